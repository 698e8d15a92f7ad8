/*
 * Struts action behind the certificate-group screens. It lists groups, creates, edits and deletes
 * a group, shows one certificate, and returns a plain-text certificate list for a chosen purpose.
 * Groups are read through an ASC_ConsoleDAO that each method opens and closes itself. Every change
 * goes through processUpdate with a before-state XML, so the result can be completed, pending a
 * second approval, or failed. The edit flow depends on order: initUpdate stores groupId and
 * groupPurpose in the HTTP session, and validate, loadPurpose and update later read them back.
 * Group names are stored wrapped in "~" characters, which the code adds on lookup and strips for
 * display.
 */
package com.dalvovia.adss.console.shared.km;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CertificateGroup;
import com.dalvovia.adss.database.CertificateGroupCert;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpSession;

/**
 * Model-driven Struts action whose model is the certificate-group form. It implements
 * ValidationErrorAware so that, when validation fails, the result name chosen in validate is used
 * instead of the default one.
 */
public class ASC_ManageCertificateGroupAction extends ASC_CommonAction implements
        ValidationErrorAware {

    /**
     * Created once per action instance in the constructor. Struts fills it from the request, and
     * the action methods fill it again from the database before a screen is shown.
     */
    private ASC_ManageCertificateGroupForm m_objManageCertificateGroupForm = null;
    /**
     * Result returned when validation leaves errors. It stays "input" unless validate switches it
     * to "initInsert" or "initUpdate" for the insert and update methods.
     */
    private String m_errorResult = "input";
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageCertificateGroupAction.class);

    int intFetchRecSize;

    public ASC_ManageCertificateGroupAction() {
        this.m_objManageCertificateGroupForm = new ASC_ManageCertificateGroupForm();
    }

    @Override
    public ASC_ManageCertificateGroupForm getModel() {
        return m_objManageCertificateGroupForm;
    }

    /**
     * Ignores the result name Struts proposes and returns the one validate stored, so a failed
     * insert or update shows its own edit screen again.
     */
    @Override
    public String actionErrorOccurred(String currentResultName) {
        return m_errorResult;
    }

    @Override
    public void validate() {

        // Expects a "method" request parameter and an existing session; the switch below relies on
        // its value.
        String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
        HttpSession obj_session = request.getSession(false);

        // On update the purpose is locked to the value initUpdate saved in the session. A posted
        // purpose that differs is rejected as tampered, and a missing or empty one is filled from
        // the session. This has to happen before form validation so that the form sees the final
        // value.
        if (actionMethod.equals("update")) {

            String str_objGroupPurpose = m_objManageCertificateGroupForm.getGroupPurpose();
            String str_reqGroupPurpose = obj_session.getAttribute("groupPurpose").toString();

            //request value is tampered.
            if (str_objGroupPurpose != null && !str_reqGroupPurpose.equals(str_objGroupPurpose)) {
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "adss.console.km.cg.groupPurpose.invalid");
                addActionError(getText("adss.console.km.cg.groupPurpose.invalid"));

            } else if (str_objGroupPurpose == null || str_objGroupPurpose.isEmpty()) {
                m_objManageCertificateGroupForm.setGroupPurpose(str_reqGroupPurpose);
            }
        }

        // Runs after the purpose has been filled, so a valid update with no posted purpose is not
        // flagged by the form for that field.
        m_objManageCertificateGroupForm.validate(this, request.getSession(false));

        // if purpose value is tampered.
        List<String> enumNames = Stream.of(ASC_PurposeEnum.values()).map(Enum::name).collect(Collectors.toList());
        if (!enumNames.contains(m_objManageCertificateGroupForm.getGroupPurpose())) {
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "adss.console.km.cg.groupPurpose.invalid");
            addActionError(getText("adss.console.km.cg.groupPurpose.invalid"));
        }

        // On any error, the form is sent back to its init step. For update, loadPurpose also
        // reloads the stored name, description and purpose so the redisplayed screen shows the
        // saved group. Other methods keep the "input" result.
        if (hasErrors()) {
            switch (actionMethod) {
                case "insert":
                    m_objManageCertificateGroupForm.setMethod("initInsert");
                    m_errorResult = "initInsert";
                    break;

                case "update":
                    m_objManageCertificateGroupForm.setMethod("initUpdate");
                    this.loadPurpose();
                    m_errorResult = "initUpdate";
                    break;
                default:
                    //nothing to do.
            }
        }
    }

    /**
     * Loads every group for the grid and checks their HMACs. It also builds the licensed purpose
     * list shown in the purpose selector. The result is "list" even when loading fails.
     */
    public String list() throws Exception {

        ASC_ConsoleDAO obj_consoleDAO = null;
        List<CertificateGroup> list_certificateGroup = null;
        HttpSession obj_session = request.getSession(false);

        try {

            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
            list_certificateGroup = obj_consoleDAO.getAllCertificateGroups();

            if (list_certificateGroup != null && !list_certificateGroup.isEmpty()) {
                verifyHmacForGrid(list_certificateGroup);
                request.setAttribute("list_certificateGroup", list_certificateGroup);
            }

            // Clears certificate lists left in the session by an abandoned insert or edit, so they
            // do not appear in the next form.
            obj_session.removeAttribute("list_selectedCertificates");
            obj_session.removeAttribute("list_availableCertificates");
            obj_session.removeAttribute("listCertificateTemplatePurpose");

            // Starts from the base purposes. The CV and DV purposes are added only when their
            // sub-modules are licensed, and the list is re-sorted by getValue after each addition
            // so it stays ordered.
            List list_purpose = getPurposeEnumList();

            if (ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER",
                    "EPASSPORT_CVCA")) {
                list_purpose.addAll(getCvCertPurposeEnumList());

                Collections.sort(list_purpose, (Object o1, Object o2) -> {
                    return ((ASC_PurposeEnum) o1).getValue()
                            .compareTo(((ASC_PurposeEnum) o2).getValue());
                });
            }

            if (ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER",
                    "EPASSPORT_DVCA")) {

                list_purpose.addAll(getDvCertPurposeEnumList());

                Collections.sort(list_purpose, (Object o1, Object o2) -> {
                    return ((ASC_PurposeEnum) o1).getValue()
                            .compareTo(((ASC_PurposeEnum) o2).getValue());
                });
            }

            // Without the CSCA licence, the CSCA, DS and master-list-signing purposes are removed.
            // List.remove(Object) drops the first matching entry, and does nothing if the entry is
            // absent.
            if (!ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER",
                    "EPASSPORT_CSCA")) {
                list_purpose.remove(ASC_PurposeEnum.CSCA);
                list_purpose.remove(ASC_PurposeEnum.DS);
                list_purpose.remove(ASC_PurposeEnum.MASTER_LIST_SIGNING);
            }

            obj_session.setAttribute("listCertificateTemplatePurpose", list_purpose);
        } catch (Exception ex) {
            // A failure is logged and the list page is still returned. The finally block closes
            // the DAO session on both paths.
            m_objLogManager.logException(ex.getMessage(), ex);
            return "list";
        } finally {

            // The DAO is created inside the try block, so it may be null here if its constructor
            // threw.
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            }

        }
        return "list";
    }

    /**
     * Prepares the insert screen with DOCUMENT_SIGNING as the default purpose. It loads the
     * certificates for that purpose into the session so the page can offer them.
     */
    public String initInsert() throws Exception {

        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

        try {
            obj_session.removeAttribute("list_availableCertificates");
            obj_session.setAttribute("list_availableCertificates",
                    loadCertificates(ASC_PurposeEnum.DOCUMENT_SIGNING.name(), obj_consoleDAO));

            m_objManageCertificateGroupForm.setGroupPurpose(ASC_PurposeEnum.DOCUMENT_SIGNING.name());

        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
        }

        // Exposes the form under "manageCertificateGroup". Sort column and order are copied from
        // the request only when those parameters are present, so earlier values are otherwise
        // kept.
        request.setAttribute("manageCertificateGroup", m_objManageCertificateGroupForm);

        (new Long(m_objManageCertificateGroupForm.getStartRecordPointer())).intValue();
        if (request.getParameter("sortColumn") != null) {
            m_objManageCertificateGroupForm.setSortedColumn(request.getParameter("sortColumn"));
        }

        if (request.getParameter("sortOrder") != null) {
            m_objManageCertificateGroupForm.setSortedOrder(request.getParameter("sortOrder"));
        }

        return "initInsert";
    }

    /**
     * Rejects requests without a valid token. It then checks for a duplicate name before passing
     * the form to processUpdate as an INSERT.
     */
    public String insert() throws Exception {

        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        try {

            // Stored names are wrapped in tildes, so a new name "Signers" is looked up as
            // "~Signers~".
            CertificateGroup obj_certificateGroup = obj_consoleDAO.loadCertificateGroup("~" + m_objManageCertificateGroupForm.getGroupName() + "~");
            if (obj_certificateGroup != null) { //group name already exist.
                // The name already exists. The available certificates are reloaded for the posted
                // purpose so the insert screen can be shown again with the entered data.
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21003");
                obj_session.removeAttribute("list_availableCertificates");
                obj_session.setAttribute("list_availableCertificates",
                        loadCertificates(m_objManageCertificateGroupForm.getGroupPurpose(), obj_consoleDAO));
                m_objManageCertificateGroupForm.setMethod("initInsert");
                return "initInsert";

            } else {

                // An insert has no previous record, so the before-state is empty.
                m_strBeforeStateXML = "";

                int result = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.CERTIFICATE_GROUP", "INSERT", m_objManageCertificateGroupForm,
                        (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

                // PENDING means the change waits for a second approval. FAILED only sets an error
                // message and falls through to the list. Any other value also returns to the list,
                // with no message.
                if (result == OPERATION_PENDING) {
                    ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
                    return "moveToList";
                } else if (result == OPERATION_COMPLETED) {

                    ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
                            "managekm.certificate.group.insert.success");

                    return "moveToList";
                } else if (result == OPERATION_FAILED) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21004");
                }
            }
        } catch (Exception ex) {
            // Errors are logged and the user is sent back to the list without a message.
            m_objLogManager.logException(ex.getMessage(), ex);
            return "moveToList";
        }

        return "moveToList";
    }

    /* update method starts */
    private void loadPurpose() {

        // Reloads the group whose id initUpdate stored in the session. validate calls it after a
        // failed update to restore the saved name, description and purpose into the form. Failures
        // are logged and swallowed.
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
            HttpSession obj_session = request.getSession(false);

            CertificateGroup obj_certificateGroup = obj_consoleDAO.loadCertificateGroup((String) request.getSession(false).getAttribute("groupId"));

            // A "TAMPERED" or "PKCS11_DEVICE_CONNECTION_ERROR" HMAC value only adds a warning
            // message to the session; loading continues.
            if (m_objManageCertificateGroupForm.getHmac().equals("TAMPERED")) {

                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE",
                        "manage.warning.hmac");

            } else if (m_objManageCertificateGroupForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {

                ASC_WebUtil.setActionMessage(obj_session,
                        "WARNING_MESSAGE",
                        "manage.warning.hmac.unavailable");

            }
            String str_groupName = obj_certificateGroup.getName();
            // Strips the tilde wrapping. "~Signers~" has its first "~" at 0 and its last at 8, so
            // substring(1, 8) gives "Signers". Inner tildes are kept: "~a~b~" becomes "a~b".
            str_groupName = str_groupName.substring(str_groupName.indexOf("~") + 1, str_groupName.lastIndexOf("~"));
            m_objManageCertificateGroupForm.setGroupName(str_groupName);
            m_objManageCertificateGroupForm.setGroupDescription(obj_certificateGroup.getDescription());
            m_objManageCertificateGroupForm.setGroupPurpose(obj_certificateGroup.getCertificatePurpose());

        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
        }
    }

    /**
     * Fills the edit screen for the selected group. It also stores groupId and groupPurpose in the
     * session for validate, loadPurpose and update. It then builds the assigned and available
     * certificate lists and records the form as XML for the later update.
     */
    public String initUpdate() throws Exception {

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        HttpSession obj_session = request.getSession(false);
        try {

            // A non-empty hidden selection overrides the visible one.
            if (m_objManageCertificateGroupForm.getSelectedGroupHidden() != null && !m_objManageCertificateGroupForm.getSelectedGroupHidden().equals("")) {
                m_objManageCertificateGroupForm.setSelectedGroup(m_objManageCertificateGroupForm.getSelectedGroupHidden());
            }

            CertificateGroup obj_certificateGroup = obj_consoleDAO.loadCertificateGroup(m_objManageCertificateGroupForm.getSelectedGroup());

            if (m_objManageCertificateGroupForm.getHmac().equals("TAMPERED")) {
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE",
                        "manage.warning.hmac");

            } else if (m_objManageCertificateGroupForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
                ASC_WebUtil.setActionMessage(obj_session,
                        "WARNING_MESSAGE",
                        "manage.warning.hmac.unavailable");

            }

            String str_groupName = obj_certificateGroup.getName();
            str_groupName = str_groupName.substring(str_groupName.indexOf("~") + 1, str_groupName.lastIndexOf("~"));
            m_objManageCertificateGroupForm.setGroupName(str_groupName);
            m_objManageCertificateGroupForm.setGroupDescription(obj_certificateGroup.getDescription());
            m_objManageCertificateGroupForm.setGroupPurpose(obj_certificateGroup.getCertificatePurpose());
            // These two session values are read back by loadPurpose, validate and update, so
            // update must be preceded by this method.
            obj_session.setAttribute("groupId", m_objManageCertificateGroupForm.getSelectedGroup());

            obj_session.setAttribute("groupPurpose", obj_certificateGroup.getCertificatePurpose());

            // Builds an alias-to-label map of the certificates already in the group. A key without
            // a hardware crypto profile keeps the " [MSCAPI]" label. The map is created only on
            // the first entry, so a group with no certificates stores null under
            // list_selectedCertificates.
            Set set_selectedCertificates = obj_certificateGroup.getCertificateGroupCerts();
            Iterator itr_selectedCertsItr = set_selectedCertificates.iterator();
            // Sized to the set, and filled in the set's iteration order.
            String[] arr_strSelectedCerts = new String[set_selectedCertificates.size()];
            Map<String, String> map_selectedCerts = null;

            int i_index = 0;
            while (itr_selectedCertsItr.hasNext()) {
                String str_cryptoSource = " [MSCAPI]";
                if (i_index == 0) {
                    map_selectedCerts = new HashMap<>();
                }

                CertificateGroupCert obj_certificateGroupCert = (CertificateGroupCert) itr_selectedCertsItr.next();
                ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj_consoleDAO.getRecordForId(ServiceCertificate.class, obj_certificateGroupCert.getComp_id().getCertificateAlias());
                if (obj_serviceCertificate.getServiceKey().getHardwareCryptoProfile() != null) {
                    str_cryptoSource = " [" + obj_serviceCertificate.getServiceKey().getHardwareCryptoProfile().getId() + "]";
                }
                map_selectedCerts.put(obj_certificateGroupCert.getComp_id().getCertificateAlias(), obj_certificateGroupCert.getComp_id().getCertificateAlias() + str_cryptoSource);
                arr_strSelectedCerts[i_index] = obj_certificateGroupCert.getComp_id().getCertificateAlias();
                i_index++;
            }

            obj_session.removeAttribute("list_selectedCertificates");
            obj_session.setAttribute("list_selectedCertificates", map_selectedCerts);

            m_objManageCertificateGroupForm.setAssignedCertificates(arr_strSelectedCerts);

            obj_session.removeAttribute("list_availableCertificates");
            // Looks up the available certificates by the stored, tilde-wrapped group name and by
            // purpose. The result can be null, in which case the form's available array is left
            // unchanged.
            Map<String, String> map_availableCerts = loadCertificates(obj_certificateGroup.getName(), ASC_PurposeEnum.valueOf(obj_certificateGroup.getCertificatePurpose()), obj_consoleDAO);

            if (null != map_availableCerts && !map_availableCerts.isEmpty()) {
                String[] arr_strAvailableCerts = map_availableCerts.keySet().toArray(new String[0]);
                m_objManageCertificateGroupForm.setAvailableCertificates(arr_strAvailableCerts);
            }

            obj_session.setAttribute("list_availableCertificates", map_availableCerts);

            // Captured after the form is fully populated. It is passed to processUpdate as the
            // before-state.
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageCertificateGroupForm, null);

        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return "initUpdate";
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
        }
        return "initUpdate";
    }

    /**
     * Rejects requests without a valid token. After the HMAC warnings, it forces the purpose from
     * the session, submits an UPDATE through processUpdate and reports the outcome.
     */
    public String update() throws Exception {

        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(false);

        if (m_objManageCertificateGroupForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE",
                    "manage.warning.hmac");

        } else if (m_objManageCertificateGroupForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
            ASC_WebUtil.setActionMessage(obj_session,
                    "WARNING_MESSAGE",
                    "manage.warning.hmac.unavailable");

        }
        // A group's purpose cannot change through an edit. Whatever was posted, the value stored
        // by initUpdate is used.
        m_objManageCertificateGroupForm.setGroupPurpose(obj_session.getAttribute("groupPurpose").toString());

        int result = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.CERTIFICATE_GROUP", "UPDATE", m_objManageCertificateGroupForm,
                (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
                    "managekm.certificate.group.update.success");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21005");
        }

        // A stored warning is discarded unless the operation failed, so after a failure it stays
        // visible alongside the error.
        if ((obj_session.getAttribute("warning_message") != null) && (result != OPERATION_FAILED)) {
            obj_session.removeAttribute("warning_message");
        }

        // Drops the locked purpose so it is not carried into a later edit.
        if (obj_session.getAttribute("groupPurpose") != null) {
            obj_session.removeAttribute("groupPurpose");
        }

        return "moveToList";
    }

    /**
     * Rejects requests without a valid token. It reloads the whole group, including assigned and
     * available certificates, so the before-state XML describes the group being removed, then
     * submits a DELETE through processUpdate.
     */
    public String delete() throws Exception {

        if (!isValidToken()) {
            return "notAuthorized";
        }

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        HttpSession obj_session = request.getSession(false);
        try {

            // The group is taken from the posted selection; unlike initUpdate, no hidden-field
            // override is applied.
            CertificateGroup obj_certificateGroup = obj_consoleDAO.loadCertificateGroup(m_objManageCertificateGroupForm.getSelectedGroup());

            String str_groupName = obj_certificateGroup.getName();
            str_groupName = str_groupName.substring(str_groupName.indexOf("~") + 1, str_groupName.lastIndexOf("~"));
            m_objManageCertificateGroupForm.setGroupName(str_groupName);
            m_objManageCertificateGroupForm.setGroupDescription(obj_certificateGroup.getDescription());
            m_objManageCertificateGroupForm.setGroupPurpose(obj_certificateGroup.getCertificatePurpose());

            Set set_selectedCertificates = obj_certificateGroup.getCertificateGroupCerts();
            Iterator itr_selectedCertsItr = set_selectedCertificates.iterator();
            String[] arr_strSelectedCerts = new String[set_selectedCertificates.size()];
            int i_index = 0;
            while (itr_selectedCertsItr.hasNext()) {
                CertificateGroupCert obj_certificateGroupCert = (CertificateGroupCert) itr_selectedCertsItr.next();
                arr_strSelectedCerts[i_index] = obj_certificateGroupCert.getComp_id().getCertificateAlias();
                i_index++;
            }

            m_objManageCertificateGroupForm.setAssignedCertificates(arr_strSelectedCerts);

            Map<String, String> map_availableCerts = loadCertificates(obj_certificateGroup.getName(), ASC_PurposeEnum.valueOf(obj_certificateGroup.getCertificatePurpose()), obj_consoleDAO);

            if (map_availableCerts != null && !map_availableCerts.isEmpty()) {
                
                String[] arr_strAvailableCerts = map_availableCerts.keySet().toArray(new String[0]);
                m_objManageCertificateGroupForm.setAvailableCertificates(arr_strAvailableCerts);
            }

        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            // If the group cannot be loaded, nothing is submitted and the user returns to the
            // list.
            return "moveToList";
        } finally {

            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            }
        }

        m_strBeforeStateXML = null;
        // Built after the finally block, from the form as filled above.
        m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageCertificateGroupForm, null);

        int result = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.CERTIFICATE_GROUP", "DELETE", m_objManageCertificateGroupForm,
                (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        if (result == OPERATION_PENDING) {

            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");

        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
                    "managekm.certificate.group.delete.success");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21006");
        }
        // As in update, the warning is cleared only when the operation did not fail.
        if ((obj_session.getAttribute("warning_message") != null) && (result != OPERATION_FAILED)) {
            obj_session.removeAttribute("warning_message");
        }
        return "moveToList";
    }

    /* Action method for viewing certificate information. */
    public String viewCertificate() throws Exception {

        // Reads the certificate named by the certId parameter with index 0 and stores a viewer
        // form in the session under "certInfo". The old entry is removed first, so a failed load
        // leaves no certificate from a previous view. Errors are logged, and the view result is
        // returned either way.
        HttpSession obj_session = request.getSession(false);

        try {
            // remove the certificate information from session
            obj_session.removeAttribute("certInfo");

            // instantiate the ASC_CertificateViewerForm object
            ASC_CertificateViewerForm obj_certActionForm = new ASC_CertificateViewerForm();

            // load request parameters and the certificate information from the repository
            obj_certActionForm.loadCertificate(ASC_KeyStoreManager.getCertificate(request.getParameter("certId"), 0));

            // set certificate information into the session
            obj_session.setAttribute("certInfo", obj_certActionForm);

        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }

        return "view_certificate";
    }

    /**
     * Writes the certificates for the purposeId parameter straight to the response as plain UTF-8
     * text. Each entry is "label~alias", and entries are joined by commas. For example, {a: "a
     * [P1]", b: "b [MSCAPI]"} gives "a [P1]~a,b [MSCAPI]~b", in HashMap order. Returning null
     * tells Struts to render no result, since the response is already written.
     */
    public String getCertificates() throws Exception {

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        try {

            String str_result = "";
            Map<String, String> map_temp = loadCertificates(request.getParameter("purposeId"), obj_consoleDAO);
            if (map_temp != null && !map_temp.isEmpty()) {

                for (Map.Entry<String, String> entry : map_temp.entrySet()) {
                    str_result += entry.getValue() + "~"
                            + entry.getKey() + ",";

                }

                // Drops the trailing comma. This runs only for a non-empty map, so the string has
                // at least one character.
                str_result = str_result.substring(0, str_result.length() - 1);
            }

            response.setContentType("text/plain");
            response.setCharacterEncoding("UTF-8");
            PrintWriter out = response.getWriter();
            out.write(str_result);
            out.flush();

        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            // On failure nothing is written, so the client receives an empty body.
            return null;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
        }

        return null;
    }

    /**
     * Loads a (certificate-alias, certificate-alias [Crypto Profile]) map of
     * the Service Certificates for the given purpose.
     *
     * Certificates held in the Windows keystore are added with the
     * [MSCAPI] crypto source.
     *
     * @param a_enumPurpose to which Service Certificates have to be associated.
     * @param a_objConsoleDAO is an object of Console DAO used to interact with database.
     * @return Map containing (certificate-alias, certificate-alias [Crypto
     * Profile]).
     * @throws Exception.
     */
    private Map<String, String> loadCertificates(String a_enumPurpose, ASC_ConsoleDAO a_objConsoleDAO) throws Exception {

        // Always returns a map, possibly empty. Hardware-backed certificates for the purpose are
        // added first, labelled with their crypto profile id.
        Map<String, String> map_certificates = new HashMap<>();
        List<ServiceCertificate> list_serviceCerts = a_objConsoleDAO.getServiceCertificateByCertificatePurpose(a_enumPurpose);

        if (list_serviceCerts != null && !list_serviceCerts.isEmpty()) {
            for (ServiceCertificate list_serviceCert : list_serviceCerts) {
                map_certificates.put(list_serviceCert.getId(), list_serviceCert.getId() + " [" + list_serviceCert.getServiceKey().getHardwareCryptoProfile().getId() + "]");
            }
        }

        // Only when a Windows keystore is present, certificates not held in hardware are added,
        // and only if the keystore has a key entry for their alias. A repeated alias replaces the
        // earlier label.
        if (ASC_KeyStoreManager.getWindowsKeyStore() != null) {

            list_serviceCerts = a_objConsoleDAO.getServiceCertificateByCertificatePurposeNotInHardware(a_enumPurpose);

            if (list_serviceCerts != null && !list_serviceCerts.isEmpty()) {
                for (ServiceCertificate list_serviceCert : list_serviceCerts) {
                    if (ASC_KeyStoreManager.getWindowsKeyStore().isKeyEntryExist(list_serviceCert.getId())) {
                        map_certificates.put(list_serviceCert.getId(), list_serviceCert.getId() + " [MSCAPI]");
                    }
                }
            }
        }

        return map_certificates;
    }

    /**
     * Loads a (certificate-alias, certificate-alias [Crypto Profile]) map of
     * the Service Certificates available for the given group and purpose.
     *
     * Certificates held in the Windows keystore are added with the
     * [MSCAPI] crypto source.
     *
     * @param a_strGroupId group id.
     * @param a_enumPurpose
     * @param a_objConsoleDAO is an object of Console DAO used to interact with database.
     * @return Map containing (certificate-alias, certificate-alias [Crypto
     * Profile]), or null if no certificate is available.
     * @throws Exception.
     */
    private Map<String, String> loadCertificates(String a_strGroupId, ASC_PurposeEnum a_enumPurpose, ASC_ConsoleDAO a_objConsoleDAO) throws Exception {

        // Unlike the other overload, this returns null when neither query yields a certificate, so
        // callers must check for null.
        List<String> list_serviceCertificates = null;
        Map<String, String> map_certificates = null;

        list_serviceCertificates = a_objConsoleDAO.getAvailableServiceCertificateForCertificateGroup(a_strGroupId, a_enumPurpose);
        if (list_serviceCertificates != null && !list_serviceCertificates.isEmpty()) {
            map_certificates = new HashMap<>();
            for (String list_serviceCertificate : list_serviceCertificates) { // Id
                // Each returned id is loaded as a full record to read its crypto profile id for
                // the label.
                ServiceCertificate obj_serviceCertificate = (ServiceCertificate) a_objConsoleDAO.getRecordForId(ServiceCertificate.class, list_serviceCertificate);
                map_certificates.put(list_serviceCertificate, list_serviceCertificate + " [" + obj_serviceCertificate.getServiceKey().getHardwareCryptoProfile().getId() + "]");
            }
        }

        if (ASC_KeyStoreManager.getWindowsKeyStore() != null) {

            list_serviceCertificates = a_objConsoleDAO.getAvailableServiceCertificateForCertificateGroupNotInHardware(a_strGroupId, a_enumPurpose);
            if (list_serviceCertificates != null && !list_serviceCertificates.isEmpty()) {
                // Created here when the hardware query returned nothing, so the keystore
                // certificates still have a map to go into.
                if (map_certificates == null) {
                    map_certificates = new HashMap<>();
                }
                for (String list_serviceCertificate : list_serviceCertificates) {
                    if (ASC_KeyStoreManager.getWindowsKeyStore().isKeyEntryExist(list_serviceCertificate)) {
                        map_certificates.put(list_serviceCertificate, list_serviceCertificate + " [MSCAPI]");
                    }
                }
            }
        }

        return map_certificates;
    }

}
