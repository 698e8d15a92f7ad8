package com.dalvovia.adss.console.scvp.ac;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.scvp.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ServiceAccessControl;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Each public step returns a result name: "preload", the init* page names, "moveToAccessControl"
 * or "notAuthorized". Values for a single request live in the form. Attribute lists that must
 * survive between requests live in the HTTP session under the keys list_sslClientCertAttribute,
 * list_requestClientCertAttribute and list_ipClientCertAttribute.
 */
public class ASC_ManageScvpAccessControlAction extends ASC_CommonAction implements ValidationErrorAware {

    private static final long serialVersionUID = 4130458738542189653L;
    private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageScvpAccessControlAction.class);
    /**
     * Holds the access type, the per-section flags and trust-manager choices, and the DN and IP
     * fields of the entry being added or edited. It also holds the selected list values,
     * removedItems, hmac and xml. getModel returns it, and the helpers that take and return a form
     * hand back this same object.
     */
    private ASC_ManageScvpAccessControlActionForm m_objManageScvpAccessControlActionForm;
    /**
     * Result name that actionErrorOccurred returns when validation leaves errors.
     */
    private String m_errorResult = "input";

    public ASC_ManageScvpAccessControlAction() {
        m_objManageScvpAccessControlActionForm = new ASC_ManageScvpAccessControlActionForm();
    }

    @Override
    public ASC_ManageScvpAccessControlActionForm getModel() {
        return m_objManageScvpAccessControlActionForm;
    }

    public void validate() {

        // Reads the "method" request parameter that names the step being run.
        String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
        // The form checks its own fields and records any errors on this action; when errors are
        // present, the validation workflow calls actionErrorOccurred instead of running the step.
        m_objManageScvpAccessControlActionForm.validate(this, request.getSession(false));
        if (hasErrors()) {
            switch (actionMethod) {
                case "update":
                case "addDNattributes":
                default:
                    break;
            }
        }
    }

    /**
     * Loads the stored setting into the form and the session lists, then records a before-state
     * snapshot. It needs an existing HTTP session, because getSession(false) is used without a
     * null check. Any exception is rethrown after the DAO session has been closed.
     */
    public String preload() throws Exception {

        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            HttpSession obj_session = request.getSession(false);
            // Lists left over from an earlier edit are removed first, so parseXML starts from
            // nothing; a section missing from the stored XML then has no session list at all.
            if ((obj_session.getAttribute("list_sslClientCertAttribute") != null)) {
                obj_session.removeAttribute("list_sslClientCertAttribute");
            }

            if (obj_session.getAttribute("list_requestClientCertAttribute") != null) {
                obj_session.removeAttribute("list_requestClientCertAttribute");
            }

            if (obj_session.getAttribute("list_ipClientCertAttribute") != null) {
                obj_session.removeAttribute("list_ipClientCertAttribute");
            }

            m_objLogManager.logDebug("Loading scvp service access control settings");
            // The record is looked up by the SCVP service module key, the same key update passes
            // to processUpdate.
            ServiceAccessControl obj_serviceAccessControl = obj_consoleDAO.loadScvpAccessControlSetting("ADSS.Module.SCVP_SERVICE");
            // retrieve the xkms access control settings
            String str_xkmsAccessControlXml = obj_serviceAccessControl.getPreferences();

            // A null preference means nothing has been saved yet, so the form defaults to full
            // access and no lists are created.
            if (str_xkmsAccessControlXml != null) {

                try {
                    // The preference may be Base64-encoded. If decoding throws, for example on a
                    // character outside the Base64 alphabet, the raw preference string is used as
                    // plain XML instead.
                    str_xkmsAccessControlXml = new String(Base64.getDecoder().decode(str_xkmsAccessControlXml), StandardCharsets.UTF_8);
                    
                } catch (Exception ex) {
                    str_xkmsAccessControlXml = obj_serviceAccessControl.getPreferences();
                }
                m_objLogManager.logDebug("XML found going to parse xml");
                // Trimming removes surrounding whitespace before the SAX parser sees the text; the
                // same trimmed text is kept in the form's xml field.
                parseXML(str_xkmsAccessControlXml.trim(), obj_session);
                m_objManageScvpAccessControlActionForm.setXml(str_xkmsAccessControlXml.trim());
            } else {
                m_objManageScvpAccessControlActionForm.setAccessType("fullaccess");
            }

            // calculating and verifying HMAC
            String str_hmacResult = verifyHmacForSingleObject(obj_serviceAccessControl);
            // A null result skips every warning, and "VERIFIED" means the record matches its HMAC.
            // An empty result or PKCS11_DEVICE_CONNECTION_ERROR means the check could not be made
            // and gives the "unavailable" warning. Any other string gives the tamper warning.
            if ((str_hmacResult != null) && (!str_hmacResult.equals("VERIFIED"))) {
                if (!(str_hmacResult != null && (str_hmacResult.equalsIgnoreCase("") || str_hmacResult.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")))) {
                    ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
                } else {
                    ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                }

                // The outcome is kept on the form so that later steps, which never recompute the
                // HMAC, can repeat the same warning from the form's hmac value. Example: a result
                // of "" is stored as PKCS11_DEVICE_CONNECTION_ERROR, and any other non-VERIFIED
                // string is stored as TAMPERED.
                m_objManageScvpAccessControlActionForm.setHmac((str_hmacResult.equalsIgnoreCase("") || str_hmacResult.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")) ? "PKCS11_DEVICE_CONNECTION_ERROR" : "TAMPERED");
            }
            // The field is reset before serializing, so if createXML throws, the snapshot is null
            // rather than one left from an earlier load.
            m_strBeforeStateXML = null;
            // Serializes the loaded form as the before-state that update passes to processUpdate
            // along with the changed form. It is taken after parseXML and the HMAC step, so it
            // reflects the stored setting as loaded.
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageScvpAccessControlActionForm,
                    new ASC_ObjectHandlerImpl());

        } catch (Exception e) {
            throw e;
        } finally {
            // Runs on success and on failure, so the DAO session is cleared and closed even when
            // loading or parsing throws.
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        return "preload";
    }

    /**
     * Prepares an add page. The include/exclude choice defaults to include and the HMAC warning is
     * repeated. addinip selects the IP page, and any other addEditAttributeIn value selects the DN
     * page. The form's hmac and addEditAttributeIn must be non-null, because equals is called on
     * them directly.
     */
    public String initInsertDNattributes() throws Exception {
        m_objManageScvpAccessControlActionForm.setIncexcDnAtrributes("include");
        HttpSession obj_session = request.getSession(false);
        //Retrieve HMAC String from form!
        if (m_objManageScvpAccessControlActionForm.getHmac() != null) {
            m_objManageScvpAccessControlActionForm.setHmac(m_objManageScvpAccessControlActionForm.getHmac());
        }
        if (m_objManageScvpAccessControlActionForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
        } else if (m_objManageScvpAccessControlActionForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
        }
        if (m_objManageScvpAccessControlActionForm.getAddEditAttributeIn().equals("addinip")) {
            return "initInsertIPattributes";
        }
        return "initInsertDNattributes";
    }

    /**
     * Adds the entry described by the form fields to the session list chosen by
     * addEditAttributeIn: addinssl, addinrequest or addinip. Removals the user marked on the page
     * are applied first, to all three lists. An unknown addEditAttributeIn adds nothing, but the
     * removals still happen and the lists are still written back.
     */
    public String addDNattributes() throws Exception {

        HttpSession obj_session = request.getSession(false);
        // Entries are ASC_LabelValueBean objects kept in raw ArrayLists under three fixed session
        // keys that every step shares.
        ArrayList list_sslClientCertAttribute = (ArrayList) obj_session.getAttribute("list_sslClientCertAttribute");
        ArrayList list_requestClientCertAttribute = (ArrayList) obj_session.getAttribute("list_requestClientCertAttribute");
        ArrayList list_ipClientCertAttribute = (ArrayList) obj_session.getAttribute("list_ipClientCertAttribute");
        // removedItems holds list values joined by "~:~" and must be non-null here. The same
        // string is applied to every list, so a value present in two lists, such as one DN filter
        // in both the SSL and signing lists, is removed from both.
        if (m_objManageScvpAccessControlActionForm.getRemovedItems().length() > 0) {
            list_sslClientCertAttribute = removeRecordFromList(m_objManageScvpAccessControlActionForm.getRemovedItems(), list_sslClientCertAttribute);
            list_requestClientCertAttribute = removeRecordFromList(m_objManageScvpAccessControlActionForm.getRemovedItems(), list_requestClientCertAttribute);
            list_ipClientCertAttribute = removeRecordFromList(m_objManageScvpAccessControlActionForm.getRemovedItems(), list_ipClientCertAttribute);
        }

        if (m_objManageScvpAccessControlActionForm.getAddEditAttributeIn().equals("addinssl")) {
            // A missing list, for example when the stored XML had no such section, is created on
            // the first add.
            if (list_sslClientCertAttribute == null) {
                list_sslClientCertAttribute = new ArrayList();
            }
            // The form's current include/exclude choice and its DN or IP fields are encoded by
            // getLabelValueObject. Duplicates are not checked, so adding the same filter twice
            // gives two equal entries.
            list_sslClientCertAttribute.add(getLabelValueObject(m_objManageScvpAccessControlActionForm));
        } else if (m_objManageScvpAccessControlActionForm.getAddEditAttributeIn().equals("addinrequest")) {
            if (list_requestClientCertAttribute == null) {
                list_requestClientCertAttribute = new ArrayList();
            }
            list_requestClientCertAttribute.add(getLabelValueObject(m_objManageScvpAccessControlActionForm));
        } else if (m_objManageScvpAccessControlActionForm.getAddEditAttributeIn().equals("addinip")) {
            if (list_ipClientCertAttribute == null) {
                list_ipClientCertAttribute = new ArrayList();
            }
            list_ipClientCertAttribute.add(getLabelValueObject(m_objManageScvpAccessControlActionForm));
        }
        // removedItems is emptied once its removals are in the lists; the other steps that apply
        // removals leave it as it came in.
        m_objManageScvpAccessControlActionForm.setRemovedItems("");
        // Writing back matters for lists created above, which otherwise exist only locally; lists
        // taken from the session were already changed in place. A null list passed to setAttribute
        // removes that key, as the servlet API defines.
        obj_session.setAttribute("list_sslClientCertAttribute", list_sslClientCertAttribute);
        obj_session.setAttribute("list_requestClientCertAttribute", list_requestClientCertAttribute);
        obj_session.setAttribute("list_ipClientCertAttribute", list_ipClientCertAttribute);
        return "preload";
    }

    /**
     * Loads the entry chosen for editing back into the form's fields, with addEditAttributeIn
     * deciding which selected value to decode. editssl and editrequest run setDNAttributes on the
     * selected SSL or signing value. editip runs setIPAttributes and returns at once, so the IP
     * edit page gets no HMAC warning from this step. Any other value leaves the fields untouched
     * and opens the DN edit page.
     */
    public String initUpdateDNattributes() throws Exception {

        if (m_objManageScvpAccessControlActionForm.getAddEditAttributeIn().equals("editssl")) {
            m_objManageScvpAccessControlActionForm = setDNAttributes(m_objManageScvpAccessControlActionForm, m_objManageScvpAccessControlActionForm.getSslClientCertAttributes());
        } else if (m_objManageScvpAccessControlActionForm.getAddEditAttributeIn().equals("editrequest")) {
            m_objManageScvpAccessControlActionForm = setDNAttributes(m_objManageScvpAccessControlActionForm, m_objManageScvpAccessControlActionForm.getRequestClientCertAttributes());
        } else if (m_objManageScvpAccessControlActionForm.getAddEditAttributeIn().equals("editip")) {
            m_objManageScvpAccessControlActionForm = setIPAttributes(m_objManageScvpAccessControlActionForm, m_objManageScvpAccessControlActionForm.getIpClientCertAttributes());
            return "initUpdateIPattributes";
        }
        HttpSession obj_session = request.getSession(false);
        //Retrieve HMAC String from form!
        if (m_objManageScvpAccessControlActionForm.getHmac() != null) {
            m_objManageScvpAccessControlActionForm.setHmac(m_objManageScvpAccessControlActionForm.getHmac());
        }
        // This repeats the same warning as the add step, and the form's hmac must again be
        // non-null.
        if (m_objManageScvpAccessControlActionForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
        } else if (m_objManageScvpAccessControlActionForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
        }

        return "initUpdateDNattributes";
    }

    /**
     * Replaces an edited entry in the list chosen by addEditAttributeIn, finding it by
     * previousDNattributes, the value the entry had before editing. Removals are applied before
     * the lookup. So if the user also marked the old entry for removal, it is no longer found and
     * the edited entry is appended at the end.
     */
    public String updateDNattributes() throws Exception {

        HttpSession obj_session = request.getSession(false);
        
        int i_tempIndex = 0;
        ArrayList list_sslClientCertAttribute = (ArrayList) obj_session.getAttribute("list_sslClientCertAttribute");
        ArrayList list_requestClientCertAttribute = (ArrayList) obj_session.getAttribute("list_requestClientCertAttribute");
        ArrayList list_ipClientCertAttribute = (ArrayList) obj_session.getAttribute("list_ipClientCertAttribute");
        if (m_objManageScvpAccessControlActionForm.getRemovedItems().length() > 0) {
            list_sslClientCertAttribute = removeRecordFromList(m_objManageScvpAccessControlActionForm.getRemovedItems(), list_sslClientCertAttribute);
            list_requestClientCertAttribute = removeRecordFromList(m_objManageScvpAccessControlActionForm.getRemovedItems(), list_requestClientCertAttribute);
            list_ipClientCertAttribute = removeRecordFromList(m_objManageScvpAccessControlActionForm.getRemovedItems(), list_ipClientCertAttribute);
        }

        if (m_objManageScvpAccessControlActionForm.getAddEditAttributeIn().equals("editssl")) {
            if (list_sslClientCertAttribute == null) {
                list_sslClientCertAttribute = new ArrayList();
            }
            // Replaces the entry whose value equals previousDNattributes at the same index, so the
            // list order is kept. If the previous value is missing, the edited entry is appended.
            i_tempIndex = getIndexofRecordFromList(m_objManageScvpAccessControlActionForm.getPreviousDNattributes(), list_sslClientCertAttribute);
            // Example: with list [A, B, C] and previous value B, the index is 1, so B is removed
            // and the new entry is inserted at 1, giving [A, B', C]. With no match, the index
            // becomes the list size, 3, so the new entry lands at the end.
            if (i_tempIndex >= 0) list_sslClientCertAttribute.remove(i_tempIndex); else i_tempIndex = list_sslClientCertAttribute.size();
            list_sslClientCertAttribute.add(i_tempIndex, getLabelValueObject(m_objManageScvpAccessControlActionForm));
        } else if (m_objManageScvpAccessControlActionForm.getAddEditAttributeIn().equals("editrequest")) {
            if (list_requestClientCertAttribute == null) {
                list_requestClientCertAttribute = new ArrayList();
            }
            i_tempIndex = getIndexofRecordFromList(m_objManageScvpAccessControlActionForm.getPreviousDNattributes(), list_requestClientCertAttribute);
            if (i_tempIndex >= 0) list_requestClientCertAttribute.remove(i_tempIndex); else i_tempIndex = list_requestClientCertAttribute.size();
            list_requestClientCertAttribute.add(i_tempIndex, getLabelValueObject(m_objManageScvpAccessControlActionForm));
        } else if (m_objManageScvpAccessControlActionForm.getAddEditAttributeIn().equals("editip")) {
            if (list_ipClientCertAttribute == null) {
                list_ipClientCertAttribute = new ArrayList();
            }
            i_tempIndex = getIndexofRecordFromList(m_objManageScvpAccessControlActionForm.getPreviousDNattributes(), list_ipClientCertAttribute);
            if (i_tempIndex >= 0) list_ipClientCertAttribute.remove(i_tempIndex); else i_tempIndex = list_ipClientCertAttribute.size();
            list_ipClientCertAttribute.add(i_tempIndex, getLabelValueObject(m_objManageScvpAccessControlActionForm));
        }
        obj_session.setAttribute("list_sslClientCertAttribute", list_sslClientCertAttribute);
        obj_session.setAttribute("list_requestClientCertAttribute", list_requestClientCertAttribute);
        obj_session.setAttribute("list_ipClientCertAttribute", list_ipClientCertAttribute);
        //Retrieve HMAC String from form!

        if (m_objManageScvpAccessControlActionForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
        } else if (m_objManageScvpAccessControlActionForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
        }
        m_objLogManager.logDebug("Updation Done");
        return "preload";
    }

    /**
     * Commits the edited setting. If isValidToken fails, the step returns "notAuthorized" before
     * anything changes. Otherwise marked removals are applied and the XML is rebuilt.
     * processUpdate then gets the module and submodule keys, the UPDATE operation, the form, the
     * session's user, the current time, the before-state and the request.
     */
    public String update() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }

        m_objLogManager.logDebug("Updating SCVP access control setings");
        HttpSession obj_session = request.getSession(false);
        ArrayList list_sslClientCertAttribute = (ArrayList) obj_session.getAttribute("list_sslClientCertAttribute");
        ArrayList list_requestClientCertAttribute = (ArrayList) obj_session.getAttribute("list_requestClientCertAttribute");
        ArrayList list_ipClientCertAttribute = (ArrayList) obj_session.getAttribute("list_ipClientCertAttribute");
        // Unlike in addDNattributes, the lists are not written back here: removals act in place on
        // the session lists, which createXml reads from the session next. A list that was null
        // stays null.
        if (m_objManageScvpAccessControlActionForm.getRemovedItems().length() > 0) {
            list_sslClientCertAttribute = removeRecordFromList(m_objManageScvpAccessControlActionForm.getRemovedItems(), list_sslClientCertAttribute);
            list_requestClientCertAttribute = removeRecordFromList(m_objManageScvpAccessControlActionForm.getRemovedItems(), list_requestClientCertAttribute);
            list_ipClientCertAttribute = removeRecordFromList(m_objManageScvpAccessControlActionForm.getRemovedItems(), list_ipClientCertAttribute);
        }
        // create xml from the form and the attribute lists kept in the session
        m_objManageScvpAccessControlActionForm.setXml(createXml(m_objManageScvpAccessControlActionForm, obj_session));

        // processUpdate decides the outcome. Only the three constants compared below set a
        // message, so any other result value returns with no message.
        int result = this.processUpdate("ADSS.Module.SCVP_SERVICE",
                "ADSS.SubModule.SCVP_SERVICE.ACCESS_CONTROL", "UPDATE",
                m_objManageScvpAccessControlActionForm, (String) obj_session.getAttribute("user"),
                new Date(), m_strBeforeStateXML, request);

        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "scvp.service.success.update.deleted");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "07010");
        }
        // The lists are dropped whatever the result, so no edits linger in the session after a
        // commit, a pending request or a failure.
        obj_session.removeAttribute("list_requestClientCertAttribute");
        obj_session.removeAttribute("list_sslClientCertAttribute");
        obj_session.removeAttribute("list_ipClientCertAttribute");

        return "moveToAccessControl";
    }

    /**
     * Applies marked removals, writes the lists back, repeats the HMAC warning and returns
     * "preload". It does not reload the stored setting, so earlier adds and edits stay in the
     * session lists.
     */
    public String cancel() throws Exception {

        HttpSession obj_session = request.getSession(false);
        ArrayList list_sslClientCertAttribute = (ArrayList) obj_session.getAttribute("list_sslClientCertAttribute");
        ArrayList list_requestClientCertAttribute = (ArrayList) obj_session.getAttribute("list_requestClientCertAttribute");
        ArrayList list_ipClientCertAttribute = (ArrayList) obj_session.getAttribute("list_ipClientCertAttribute");
        if (m_objManageScvpAccessControlActionForm.getRemovedItems().length() > 0) {
            list_sslClientCertAttribute = removeRecordFromList(m_objManageScvpAccessControlActionForm.getRemovedItems(), list_sslClientCertAttribute);
            list_requestClientCertAttribute = removeRecordFromList(m_objManageScvpAccessControlActionForm.getRemovedItems(), list_requestClientCertAttribute);
            list_ipClientCertAttribute = removeRecordFromList(m_objManageScvpAccessControlActionForm.getRemovedItems(), list_ipClientCertAttribute);
        }
        obj_session.setAttribute("list_sslClientCertAttribute", list_sslClientCertAttribute);
        obj_session.setAttribute("list_requestClientCertAttribute", list_requestClientCertAttribute);
        obj_session.setAttribute("list_ipClientCertAttribute", list_ipClientCertAttribute);

        if (m_objManageScvpAccessControlActionForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
        } else if (m_objManageScvpAccessControlActionForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
        }

        return "preload";
    }

    /**
     * Parses the stored XML into the form and the session lists. Only direct children of the root
     * named FullAccess or FilteredAccess are read; the root's own name is not checked and other
     * children are ignored. Under FilteredAccess, each SigningCertificate, SslClientCertificate
     * and IpAddress element turns on its section flag and goes to a helper that stores a fresh
     * list in the session.
     */
    private void parseXML(String str_XML, HttpSession obj_session) throws Exception {

        m_objLogManager.logDebug("Start parsing xml stored in db");
        ArrayList list_sslClientCertAttribute = null;
        ArrayList list_requestClientCertAttribute = null;
        ArrayList list_ipClientCertAttribute = null;
        // A non-validating builder; with the two features turned off below, external entities
        // named in the stored text are not read.
        SAXBuilder builder = new SAXBuilder(false);
        // do not resolve external entities
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // Parse errors propagate out of preload, which still closes the DAO session.
        Document doc = builder.build(new StringReader(str_XML));
        Element root = doc.getRootElement();
        List rootChilds = root.getChildren();
        Iterator itr_rootChild = rootChilds.iterator();
        while (itr_rootChild.hasNext()) {
            Element node = (Element) itr_rootChild.next();
            // If both FullAccess and FilteredAccess appear, the later one decides accessType,
            // since each of them sets it.
            if (node.getName().equals("FullAccess")) {
                m_objManageScvpAccessControlActionForm.setAccessType("fullaccess");
            } else if (node.getName().equals("FilteredAccess")) {
                List fiterAccessChilds = node.getChildren();
                Iterator itr_filteredAccess = fiterAccessChilds.iterator();
                // accessType is set even for an empty FilteredAccess, which leaves every section
                // flag at the form's default.
                m_objManageScvpAccessControlActionForm.setAccessType("filteraccess");
                while (itr_filteredAccess.hasNext()) {
                    Element filterChildNode = (Element) itr_filteredAccess.next();
                    if (filterChildNode.getName().equals("SigningCertificate")) {
                        m_objManageScvpAccessControlActionForm.setRequestAccess(true);
                        List signingCertChilds = filterChildNode.getChildren();
                        Iterator itr_signingCertChild = signingCertChilds.iterator();
                        // A new list is made for each section element; if the same section element
                        // appears twice, the second list replaces the first in the session.
                        list_requestClientCertAttribute = new ArrayList();
                        m_objManageScvpAccessControlActionForm = setSigningCertValues(itr_signingCertChild, m_objManageScvpAccessControlActionForm, list_requestClientCertAttribute, obj_session);
                    }
                    if (filterChildNode.getName().equals("SslClientCertificate")) {
                        m_objManageScvpAccessControlActionForm.setSslClientAccess(true);
                        List sslCertChilds = filterChildNode.getChildren();
                        Iterator itr_sslCertChild = sslCertChilds.iterator();
                        list_sslClientCertAttribute = new ArrayList();
                        m_objManageScvpAccessControlActionForm = setSslCertValues(itr_sslCertChild, m_objManageScvpAccessControlActionForm, list_sslClientCertAttribute, obj_session);

                    }
                    if (filterChildNode.getName().equals("IpAddress")) {
                        m_objManageScvpAccessControlActionForm.setIpAccess(true);
                        List ipAddressChilds = filterChildNode.getChildren();
                        Iterator itr_ipAddressChild = ipAddressChilds.iterator();
                        list_ipClientCertAttribute = new ArrayList();
                        setIpAddressValues(itr_ipAddressChild, list_ipClientCertAttribute, obj_session);

                    }
                }
            }
        }
    }

    /**
     * Reads a SigningCertificate element. CertificateInTrustManager sets the trust-manager choice
     * to TRUE and FilterCriteria sets it to FALSE, so when both appear the later child wins.
     * createFilteredAccessChilds writes CertificateInTrustManager before FilterCriteria, so its
     * filtered output reads back as FALSE. Each Include child becomes an include entry and any
     * other FilterCriteria child an exclude entry.
     */
    private ASC_ManageScvpAccessControlActionForm setSigningCertValues(Iterator itr_signingCertChild,
            ASC_ManageScvpAccessControlActionForm obj_manageScvpAccessControlActionForm, ArrayList a_listSigningCertAttrs, HttpSession obj_session) {
        List list_includeNodeChildren;
        Iterator itr_includeNode;
        while (itr_signingCertChild.hasNext()) {
            Element signingCertChildNode = (Element) itr_signingCertChild.next();
            if (signingCertChildNode.getName().equals("CertificateInTrustManager")) {
                obj_manageScvpAccessControlActionForm.setRequestCertInTrustManager("TRUE");
            } else if (signingCertChildNode.getName().equals("FilterCriteria")) {
                obj_manageScvpAccessControlActionForm.setRequestCertInTrustManager("FALSE");
                List list_filterCriteriaChilds = signingCertChildNode.getChildren();
                Iterator itr_filterCriteria = list_filterCriteriaChilds.iterator();
                while (itr_filterCriteria.hasNext()) {
                    Element ele_filterCriteriaChildNode = (Element) itr_filterCriteria.next();
                    if (ele_filterCriteriaChildNode.getName().equals("Include")) {
                        list_includeNodeChildren = ele_filterCriteriaChildNode.getChildren();
                        itr_includeNode = list_includeNodeChildren.iterator();
                        // obj_temp starts as null and setSubjectIssuerDNAttributes creates it on
                        // the first child, so the SubjectDN and IssuerDN of one Include merge into
                        // one entry. An Include with no child elements leaves obj_temp null, and
                        // the marker call then throws NullPointerException.
                        ASC_ManageScvpAccessControlActionForm obj_temp = null;
                        while (itr_includeNode.hasNext()) {
                            Element ele_includeChildNode = (Element) itr_includeNode.next();
                            obj_temp = setSubjectIssuerDNAttributes(ele_includeChildNode, obj_temp);
                        }
                        obj_temp.setIncexcDnAtrributes("include");
                        a_listSigningCertAttrs.add(getLabelValueObject(obj_temp));
                    } else {
                        List list_excludeNodeChildren = ele_filterCriteriaChildNode.getChildren();
                        Iterator itr_excludeNode = list_excludeNodeChildren.iterator();
                        ASC_ManageScvpAccessControlActionForm obj_temp = null;
                        while (itr_excludeNode.hasNext()) {
                            Element ele_excludeChildNode = (Element) itr_excludeNode.next();
                            obj_temp = setSubjectIssuerDNAttributes(ele_excludeChildNode, obj_temp);
                        }
                        obj_temp.setIncexcDnAtrributes("exclude");
                        a_listSigningCertAttrs.add(getLabelValueObject(obj_temp));

                    }
                }
            }
        }
        // The list is put in the session even when no filter entries were read, as for a
        // CertificateInTrustManager-only section, so the list then exists but is empty.
        obj_session.setAttribute("list_requestClientCertAttribute", a_listSigningCertAttrs);
        return obj_manageScvpAccessControlActionForm;
    }

    /**
     * Copies the CN, OU, O and C child texts of one DN element into obj_temp, creating it when
     * null so callers can gather several DN elements into one form. An element named SubjectDN
     * fills the subject fields, and an element with any other name fills the issuer fields.
     * Unknown child names are skipped, and a repeated child overwrites the earlier value.
     */
    private ASC_ManageScvpAccessControlActionForm setSubjectIssuerDNAttributes(Element ele_tempNode,
            ASC_ManageScvpAccessControlActionForm obj_temp) {
        Iterator itr_includeNode;
        if (obj_temp == null) {
            obj_temp = new ASC_ManageScvpAccessControlActionForm();
        }

        if (ele_tempNode.getName().equals("SubjectDN")) {
            List list_subjectDNChilds = ele_tempNode.getChildren();
            itr_includeNode = list_subjectDNChilds.iterator();
            while (itr_includeNode.hasNext()) {
                Element ele_SubjectDNChildNode = (Element) itr_includeNode.next();
                if (ele_SubjectDNChildNode.getName().equals("CN")) {
                    obj_temp.setSubjectCommonName(ele_SubjectDNChildNode.getText());
                }
                if (ele_SubjectDNChildNode.getName().equals("OU")) {
                    obj_temp.setSubjectOrganisationUnit(ele_SubjectDNChildNode.getText());
                }
                if (ele_SubjectDNChildNode.getName().equals("O")) {
                    obj_temp.setSubjectOrganisation(ele_SubjectDNChildNode.getText());
                }
                if (ele_SubjectDNChildNode.getName().equals("C")) {
                    obj_temp.setSubjectCountry(ele_SubjectDNChildNode.getText());
                }
            }
        } else {
            List list_issuerDNChilds = ele_tempNode.getChildren();
            itr_includeNode = list_issuerDNChilds.iterator();
            while (itr_includeNode.hasNext()) {
                Element ele_IssuerDNChildNode = (Element) itr_includeNode.next();
                if (ele_IssuerDNChildNode.getName().equals("CN")) {
                    obj_temp.setIssuerCommonName(ele_IssuerDNChildNode.getText());
                }
                if (ele_IssuerDNChildNode.getName().equals("OU")) {
                    obj_temp.setIssuerOrganisationUnit(ele_IssuerDNChildNode.getText());
                }
                if (ele_IssuerDNChildNode.getName().equals("O")) {
                    obj_temp.setIssuerOrganisation(ele_IssuerDNChildNode.getText());
                }
                if (ele_IssuerDNChildNode.getName().equals("C")) {
                    obj_temp.setIssuerCountry(ele_IssuerDNChildNode.getText());
                }
            }
        }
        return obj_temp;
    }

    private ASC_LabelValueBean getLabelValueObject(ASC_ManageScvpAccessControlActionForm obj_manageXkmsAccessControlActionForm) {
        String str_label = obj_manageXkmsAccessControlActionForm.getIncexcDnAtrributes() + " [";
        // The value, not the label, is what setDNAttributes and setIPAttributes decode and what
        // removal and edit lookups compare, so its format must stay in step with those methods.
        String str_value = obj_manageXkmsAccessControlActionForm.getIncexcDnAtrributes() + "^";
        ASC_LabelValueBean obj_labelValueBean = null;
        String temp = obj_manageXkmsAccessControlActionForm.getSubjectCommonName();
        if ((temp != null) && (!temp.equals(""))) {
            str_label = str_label + "CN=" + temp + ",";
            str_value = str_value + "CN=" + temp + ",";
        }
        temp = obj_manageXkmsAccessControlActionForm.getSubjectOrganisationUnit();
        if ((temp != null) && (!temp.equals(""))) {
            str_label = str_label + "OU=" + temp + ",";
            str_value = str_value + "OU=" + temp + ",";
        }
        temp = obj_manageXkmsAccessControlActionForm.getSubjectOrganisation();
        if ((temp != null) && (!temp.equals(""))) {
            str_label = str_label + "O=" + temp + ",";
            str_value = str_value + "O=" + temp + ",";
        }
        temp = obj_manageXkmsAccessControlActionForm.getSubjectCountry();
        if ((temp != null) && (!temp.equals(""))) {
            str_label = str_label + "C=" + temp + ",";
            str_value = str_value + "C=" + temp + ",";
        }
        temp = obj_manageXkmsAccessControlActionForm.getIssuerCommonName();
        if ((temp != null) && (!temp.equals(""))) {
            str_label = str_label + "IssuerCN=" + temp + ",";
            str_value = str_value + "IssuerCN=" + temp + ",";
        }
        temp = obj_manageXkmsAccessControlActionForm.getIssuerOrganisationUnit();
        if ((temp != null) && (!temp.equals(""))) {
            str_label = str_label + "IssuerOU=" + temp + ",";
            str_value = str_value + "IssuerOU=" + temp + ",";
        }
        temp = obj_manageXkmsAccessControlActionForm.getIssuerOrganisation();
        if ((temp != null) && (!temp.equals(""))) {
            str_label = str_label + "IssuerO=" + temp + ",";
            str_value = str_value + "IssuerO=" + temp + ",";
        }
        temp = obj_manageXkmsAccessControlActionForm.getIssuerCountry();
        if ((temp != null) && (!temp.equals(""))) {
            str_label = str_label + "IssuerC=" + temp + ",";
            str_value = str_value + "IssuerC=" + temp + ",";
        }
        temp = obj_manageXkmsAccessControlActionForm.getIpAddress();
        if ((temp != null) && (!temp.equals(""))) {
            str_label = str_label + temp + ",";
            str_value = str_value + temp + ",";
        }
        // Only a label ending in a comma is given its closing bracket. With no field set, the
        // label stays "include [" and the value stays "include^".
        if (str_label.endsWith(",")) {
            str_label = str_label.substring(0, str_label.lastIndexOf(",")) + "]";
        }
        if (str_value.endsWith(",")) {
            str_value = str_value.substring(0, str_value.lastIndexOf(","));
        }
        obj_labelValueBean = new ASC_LabelValueBean(str_label, str_value);
        return obj_labelValueBean;
    }

    /**
     * Reads an SslClientCertificate element the same way setSigningCertValues reads a signing
     * section, but sets the SSL trust-manager choice and stores the list under the SSL list key.
     * Each Include or Exclude must have at least one child element, since otherwise obj_temp is
     * still null when its marker is set.
     */
    private ASC_ManageScvpAccessControlActionForm setSslCertValues(Iterator itr_sslCertChild,
            ASC_ManageScvpAccessControlActionForm obj_manageScvpAccessControlActionForm, ArrayList a_listSSLCertAttrs, HttpSession obj_session) {
        List list_includeNodeChildren;
        Iterator itr_includeNode;
        while (itr_sslCertChild.hasNext()) {
            Element signingCertChildNode = (Element) itr_sslCertChild.next();
            if (signingCertChildNode.getName().equals("CertificateInTrustManager")) {
                obj_manageScvpAccessControlActionForm.setSslClientCertInTrustManager("TRUE");
            } else if (signingCertChildNode.getName().equals("FilterCriteria")) {
                obj_manageScvpAccessControlActionForm.setSslClientCertInTrustManager("FALSE");
                List list_filterCriteriaChilds = signingCertChildNode.getChildren();
                Iterator itr_filterCriteria = list_filterCriteriaChilds.iterator();
                while (itr_filterCriteria.hasNext()) {
                    Element ele_filterCriteriaChildNode = (Element) itr_filterCriteria.next();
                    if (ele_filterCriteriaChildNode.getName().equals("Include")) {
                        list_includeNodeChildren = ele_filterCriteriaChildNode.getChildren();
                        itr_includeNode = list_includeNodeChildren.iterator();
                        ASC_ManageScvpAccessControlActionForm obj_temp = null;
                        while (itr_includeNode.hasNext()) {
                            Element ele_includeChildNode = (Element) itr_includeNode.next();
                            obj_temp = setSubjectIssuerDNAttributes(ele_includeChildNode, obj_temp);
                        }
                        obj_temp.setIncexcDnAtrributes("include");
                        a_listSSLCertAttrs.add(getLabelValueObject(obj_temp));
                    } else {
                        list_includeNodeChildren = ele_filterCriteriaChildNode.getChildren();
                        itr_includeNode = list_includeNodeChildren.iterator();
                        ASC_ManageScvpAccessControlActionForm obj_temp = null;
                        while (itr_includeNode.hasNext()) {
                            Element ele_includeChildNode = (Element) itr_includeNode.next();
                            obj_temp = setSubjectIssuerDNAttributes(ele_includeChildNode, obj_temp);
                        }
                        obj_temp.setIncexcDnAtrributes("exclude");
                        a_listSSLCertAttrs.add(getLabelValueObject(obj_temp));
                    }
                }
            }
        }
        obj_session.setAttribute("list_sslClientCertAttribute", a_listSSLCertAttrs);
        return obj_manageScvpAccessControlActionForm;
    }

    private void setIpAddressValues(Iterator itr_ipAddressChild, ArrayList a_listIPAddressAttrs, HttpSession obj_session) {
        while (itr_ipAddressChild.hasNext()) {
            Element ipAddressChildNode = (Element) itr_ipAddressChild.next();
            if (ipAddressChildNode.getName().equals("Include")) {
                List lst_ipAddressChilds = ipAddressChildNode.getChildren();
                Iterator itr_ipAddressChilds = lst_ipAddressChilds.iterator();
                ASC_ManageScvpAccessControlActionForm obj_temp = null;
                while (itr_ipAddressChilds.hasNext()) {
                    obj_temp = new ASC_ManageScvpAccessControlActionForm();
                    Element ele_ipAddressChildNode = (Element) itr_ipAddressChilds.next();
                    obj_temp.setIpAddress(ele_ipAddressChildNode.getText());
                    obj_temp.setIncexcDnAtrributes("include");
                    a_listIPAddressAttrs.add(getLabelValueObject(obj_temp));
                }
            } else {
                List lst_ipAddressChilds = ipAddressChildNode.getChildren();
                Iterator itr_ipAddressChilds = lst_ipAddressChilds.iterator();
                ASC_ManageScvpAccessControlActionForm obj_temp = null;
                while (itr_ipAddressChilds.hasNext()) {
                    obj_temp = new ASC_ManageScvpAccessControlActionForm();
                    Element ele_ipAddressChildNode = (Element) itr_ipAddressChilds.next();
                    obj_temp.setIpAddress(ele_ipAddressChildNode.getText());
                    obj_temp.setIncexcDnAtrributes("exclude");
                    a_listIPAddressAttrs.add(getLabelValueObject(obj_temp));
                }
            }
        }
        obj_session.setAttribute("list_ipClientCertAttribute", a_listIPAddressAttrs);
    }

    /**
     * Decodes a list value back into the form's DN fields and include/exclude choice. The text
     * before the last "^" is the marker, trimmed. The text after it is split on commas, and each
     * part's text after its last "=" goes to the field its prefix names. Example:
     * "exclude^CN=Test,IssuerO=Org" sets exclude, subject CN Test and issuer O Org. Fields not
     * named keep their current values.
     */
    private ASC_ManageScvpAccessControlActionForm setDNAttributes(ASC_ManageScvpAccessControlActionForm obj_manageScvpAccessControlActionForm, String a_strTarget) {
        // The value must contain "^"; without it, lastIndexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException.
        String str_inc_exc = a_strTarget.substring(0, a_strTarget.lastIndexOf("^"));
        String str_temp = a_strTarget.substring(a_strTarget.lastIndexOf("^") + 1);
        String[] atrArr_dnAttributes = str_temp.split(",");
        String str_filter = "";
        obj_manageScvpAccessControlActionForm.setIncexcDnAtrributes(str_inc_exc.trim());
        for (int i = 0; i < atrArr_dnAttributes.length; i++) {
            str_temp = atrArr_dnAttributes[i];
            // Because only the text after the last "=" is kept, a field value that itself contains
            // "=" keeps only its tail; a value containing "," was already split into separate
            // parts.
            str_filter = str_temp.substring(str_temp.lastIndexOf("=") + 1);
            // The prefix tests are exact: "CN=" does not match "IssuerCN=", and "O=" does not
            // match "OU=", so their order does not change the result. A part that matches no
            // prefix is ignored.
            if (str_temp.startsWith("CN=")) {
                obj_manageScvpAccessControlActionForm.setSubjectCommonName(str_filter);
            } else if (str_temp.startsWith("OU=")) {
                obj_manageScvpAccessControlActionForm.setSubjectOrganisationUnit(str_filter);
            } else if (str_temp.startsWith("O=")) {
                obj_manageScvpAccessControlActionForm.setSubjectOrganisation(str_filter);
            } else if (str_temp.startsWith("C=")) {
                obj_manageScvpAccessControlActionForm.setSubjectCountry(str_filter);
            } else if (str_temp.startsWith("IssuerCN=")) {
                obj_manageScvpAccessControlActionForm.setIssuerCommonName(str_filter);
            } else if (str_temp.startsWith("IssuerOU=")) {
                obj_manageScvpAccessControlActionForm.setIssuerOrganisationUnit(str_filter);
            } else if (str_temp.startsWith("IssuerO=")) {
                obj_manageScvpAccessControlActionForm.setIssuerOrganisation(str_filter);
            } else if (str_temp.startsWith("IssuerC=")) {
                obj_manageScvpAccessControlActionForm.setIssuerCountry(str_filter);
            }
        }
        return obj_manageScvpAccessControlActionForm;
    }

    private ASC_ManageScvpAccessControlActionForm setIPAttributes(ASC_ManageScvpAccessControlActionForm obj_manageScvpAccessControlActionForm, String a_strTarget) {
        String str_inc_exc = a_strTarget.substring(0, a_strTarget.lastIndexOf("^"));
        String str_temp = a_strTarget.substring(a_strTarget.lastIndexOf("^") + 1);
        obj_manageScvpAccessControlActionForm.setIncexcDnAtrributes(str_inc_exc);
        obj_manageScvpAccessControlActionForm.setIpAddress(str_temp);
        return obj_manageScvpAccessControlActionForm;
    }

    /**
     * For each "~:~"-separated token in a_strTarget, removes the first entry whose value equals
     * it, and returns the same list. A null or empty list is returned unchanged, so null stays
     * null. Example: values [a, b, a] with target "a~:~a" lose both a entries, leaving [b].
     */
    private ArrayList removeRecordFromList(String a_strTarget, ArrayList a_targetList) {
        if ((a_targetList != null) && (a_targetList.size() > 0)) {
            String[] arr_strTemp = a_strTarget.split("~:~");

            for (int i = 0; i < arr_strTemp.length; i++) {
                int i_recordIndex = getIndexofRecordFromList(arr_strTemp[i], a_targetList);
                // -1 is the "not found" marker from getIndexofRecordFromList, so unmatched items
                // are skipped.
                if (i_recordIndex != -1) {
                    a_targetList.remove(i_recordIndex);
                }
            }
        }
        return a_targetList;
    }

    /**
     * Returns the index of the first entry whose value equals a_strTarget exactly. It returns -1
     * as the "not found" marker.
     */
    private int getIndexofRecordFromList(String a_strTarget, ArrayList a_targetList) {
        ASC_LabelValueBean obj_labelValueBean = null;
        int i_index = -1;
        // The list must not be null; every caller either checks for null first or passes a list it
        // has just created.
        for (int i = 0; i < a_targetList.size(); i++) {
            obj_labelValueBean = (ASC_LabelValueBean) a_targetList.get(i);
            if (obj_labelValueBean.getValue().equals(a_strTarget)) {
                i_index = i;
                break;
            }
        }
        return i_index;
    }

    /**
     * Builds the XML for the current form and session lists. For full access, the AccessControl
     * root holds an empty FullAccess element. Otherwise FilteredAccess holds a SigningCertificate,
     * an SslClientCertificate and an IpAddress child for each enabled section, in that order. If
     * serializing throws, the error is logged and an empty string is returned.
     */
    private String createXml(ASC_ManageScvpAccessControlActionForm obj_manageScvpAccessControlActionForm, HttpSession a_objsession) {
        m_objLogManager.logDebug("Start creating xml from user input");
        String str_xml = "";
        Element root = new Element("AccessControl");
        // Any accessType other than "fullaccess" is treated as filtered access.
        if (obj_manageScvpAccessControlActionForm.getAccessType().equals("fullaccess")) {
            m_objLogManager.logDebug("User selects Fullaccess");
            root.addContent(createElement("FullAccess", null));
        } else {
            m_objLogManager.logDebug("User selects FilteredAccess");
            ArrayList list_temp = null;
            Element ele_filteredAccess = createElement("FilteredAccess", null);
            if (obj_manageScvpAccessControlActionForm.isRequestAccess()) {
                // When a certificate section is enabled and its trust-manager choice is not
                // "TRUE", its session list must exist, because the builder iterates it without a
                // null check.
                list_temp = (ArrayList) a_objsession.getAttribute("list_requestClientCertAttribute");
                ele_filteredAccess.addContent(createFilteredAccessChilds("SigningCertificate", obj_manageScvpAccessControlActionForm.getRequestCertInTrustManager(), obj_manageScvpAccessControlActionForm, list_temp));
            }
            if (obj_manageScvpAccessControlActionForm.isSslClientAccess()) {
                list_temp = (ArrayList) a_objsession.getAttribute("list_sslClientCertAttribute");
                ele_filteredAccess.addContent(createFilteredAccessChilds("SslClientCertificate", obj_manageScvpAccessControlActionForm.getSslClientCertInTrustManager(), obj_manageScvpAccessControlActionForm, list_temp));
            }
            if (obj_manageScvpAccessControlActionForm.isIpAccess()) {
                // The IP list is always iterated when IP access is on, so it must exist then.
                list_temp = (ArrayList) a_objsession.getAttribute("list_ipClientCertAttribute");
                ele_filteredAccess.addContent(createFilteredAccessIpAddressNode(obj_manageScvpAccessControlActionForm, list_temp));
            }
            root.addContent(ele_filteredAccess);
        }
        Document doc = new Document(root);
        try {

            // XMLOutputter with its default raw format writes the document without added
            // indentation.
            XMLOutputter serializer = new XMLOutputter();
            str_xml = serializer.outputString(doc);
        } catch (Exception ex) {
        	m_objLogManager.logException(ex.getMessage(), ex);
        }
        return str_xml;
    }

    /**
     * Text is set only for a non-null, non-empty string, so a null or empty value gives an element
     * with no content.
     */
    private Element createElement(String a_strElement, String a_strElementText) {
        Element tempElement = new Element(a_strElement);
        if (a_strElementText != null && (!a_strElementText.equals(""))) {
            tempElement.setText(a_strElementText);
        }
        return tempElement;
    }

    /**
     * Builds one certificate section. With the trust-manager choice "TRUE", it holds only
     * CertificateInTrustManager. Otherwise it holds CertificateInTrustManager followed by
     * FilterCriteria, with one Include or Exclude per list entry in list order. Each entry is
     * decoded by setDNAttributes into a fresh form. SubjectDN and IssuerDN are added only when at
     * least one of their four fields is non-empty. a_strCertInTrustManager must be non-null.
     */
    private Element createFilteredAccessChilds(String a_strElementName, String a_strCertInTrustManager,
            ASC_ManageScvpAccessControlActionForm obj_manageScvpAccessControlActionForm, ArrayList a_listAttributes) {
        Element ele_filteredAccess_Child = createElement(a_strElementName, null);
        if (a_strCertInTrustManager.equals("TRUE")) {
            ele_filteredAccess_Child.addContent(createElement("CertificateInTrustManager", null));
        } else {
            ASC_ManageScvpAccessControlActionForm obj_tempForm = null;
            // The order matters on reload: the section readers set TRUE on this element and then
            // FALSE on the FilterCriteria that follows it.
            ele_filteredAccess_Child.addContent(createElement("CertificateInTrustManager", null));
            Element ele_FilterCriteria = createElement("FilterCriteria", null);
            for (int i = 0; i < a_listAttributes.size(); i++) {
                ASC_LabelValueBean obj_labelValueBean = (ASC_LabelValueBean) a_listAttributes.get(i);
                obj_tempForm = new ASC_ManageScvpAccessControlActionForm();
                obj_tempForm = setDNAttributes(obj_tempForm, obj_labelValueBean.getValue());
                // An entry whose marker is neither include nor exclude adds nothing to
                // FilterCriteria.
                if (obj_tempForm.getIncexcDnAtrributes().equals("include")) {
                    Element ele_include = createElement("Include", null);
                    if (((obj_tempForm.getSubjectCommonName() != null) && (!obj_tempForm.getSubjectCommonName().equals("")))
                            || ((obj_tempForm.getSubjectOrganisationUnit() != null) && (!obj_tempForm.getSubjectOrganisationUnit().equals("")))
                            || ((obj_tempForm.getSubjectOrganisation() != null) && (!obj_tempForm.getSubjectOrganisation().equals("")))
                            || ((obj_tempForm.getSubjectCountry() != null) && (!obj_tempForm.getSubjectCountry().equals("")))) {
                        ele_include.addContent(createSubjectDnNode(obj_tempForm));
                    }
                    if (((obj_tempForm.getIssuerCommonName() != null) && (!obj_tempForm.getIssuerCommonName().equals("")))
                            || ((obj_tempForm.getIssuerOrganisationUnit() != null) && (!obj_tempForm.getIssuerOrganisationUnit().equals("")))
                            || ((obj_tempForm.getIssuerOrganisation() != null) && (!obj_tempForm.getIssuerOrganisation().equals("")))
                            || ((obj_tempForm.getIssuerCountry() != null) && (!obj_tempForm.getIssuerCountry().equals("")))) {
                        ele_include.addContent(createIssuerDnNode(obj_tempForm));
                    }
                    ele_FilterCriteria.addContent(ele_include);
                }
                if (obj_tempForm.getIncexcDnAtrributes().equals("exclude")) {
                    Element ele_exclude = createElement("Exclude", null);
                    if (((obj_tempForm.getSubjectCommonName() != null) && (!obj_tempForm.getSubjectCommonName().equals("")))
                            || ((obj_tempForm.getSubjectOrganisationUnit() != null) && (!obj_tempForm.getSubjectOrganisationUnit().equals("")))
                            || ((obj_tempForm.getSubjectOrganisation() != null) && (!obj_tempForm.getSubjectOrganisation().equals("")))
                            || ((obj_tempForm.getSubjectCountry() != null) && (!obj_tempForm.getSubjectCountry().equals("")))) {
                        ele_exclude.addContent(createSubjectDnNode(obj_tempForm));
                    }
                    if (((obj_tempForm.getIssuerCommonName() != null) && (!obj_tempForm.getIssuerCommonName().equals("")))
                            || ((obj_tempForm.getIssuerOrganisationUnit() != null) && (!obj_tempForm.getIssuerOrganisationUnit().equals("")))
                            || ((obj_tempForm.getIssuerOrganisation() != null) && (!obj_tempForm.getIssuerOrganisation().equals("")))
                            || ((obj_tempForm.getIssuerCountry() != null) && (!obj_tempForm.getIssuerCountry().equals("")))) {
                        ele_exclude.addContent(createIssuerDnNode(obj_tempForm));
                    }
                    ele_FilterCriteria.addContent(ele_exclude);
                }
            }
            ele_filteredAccess_Child.addContent(ele_FilterCriteria);

        }
        return ele_filteredAccess_Child;
    }

    /**
     * Writes the non-empty subject fields as CN, OU, O and C children, in that order, using the
     * names setSubjectIssuerDNAttributes reads back.
     */
    private Element createSubjectDnNode(ASC_ManageScvpAccessControlActionForm obj_manageScvpAccessControlActionForm) {

        Element ele_subjectDN = createElement("SubjectDN", null);
        if ((obj_manageScvpAccessControlActionForm.getSubjectCommonName() != null) && (!obj_manageScvpAccessControlActionForm.getSubjectCommonName().equals(""))) {
            ele_subjectDN.addContent(createElement("CN", obj_manageScvpAccessControlActionForm.getSubjectCommonName()));
        }
        if ((obj_manageScvpAccessControlActionForm.getSubjectOrganisationUnit() != null) && (!obj_manageScvpAccessControlActionForm.getSubjectOrganisationUnit().equals(""))) {

            ele_subjectDN.addContent(createElement("OU", obj_manageScvpAccessControlActionForm.getSubjectOrganisationUnit()));
        }
        if ((obj_manageScvpAccessControlActionForm.getSubjectOrganisation() != null) && (!obj_manageScvpAccessControlActionForm.getSubjectOrganisation().equals(""))) {

            ele_subjectDN.addContent(createElement("O", obj_manageScvpAccessControlActionForm.getSubjectOrganisation()));
        }
        if ((obj_manageScvpAccessControlActionForm.getSubjectCountry() != null) && (!obj_manageScvpAccessControlActionForm.getSubjectCountry().equals(""))) {

            ele_subjectDN.addContent(createElement("C", obj_manageScvpAccessControlActionForm.getSubjectCountry()));
        }
        return ele_subjectDN;
    }

    /**
     * Issuer fields use the same child names as the subject fields; only the enclosing IssuerDN
     * element tells them apart on reload.
     */
    private Element createIssuerDnNode(ASC_ManageScvpAccessControlActionForm obj_manageScvpAccessControlActionForm) {

        Element ele_issuerDN = createElement("IssuerDN", null);
        if ((obj_manageScvpAccessControlActionForm.getIssuerCommonName() != null) && (!obj_manageScvpAccessControlActionForm.getIssuerCommonName().equals(""))) {
            ele_issuerDN.addContent(createElement("CN", obj_manageScvpAccessControlActionForm.getIssuerCommonName()));
        }
        if ((obj_manageScvpAccessControlActionForm.getIssuerOrganisationUnit() != null) && (!obj_manageScvpAccessControlActionForm.getIssuerOrganisationUnit().equals(""))) {

            ele_issuerDN.addContent(createElement("OU", obj_manageScvpAccessControlActionForm.getIssuerOrganisationUnit()));
        }
        if ((obj_manageScvpAccessControlActionForm.getIssuerOrganisation() != null) && (!obj_manageScvpAccessControlActionForm.getIssuerOrganisation().equals(""))) {

            ele_issuerDN.addContent(createElement("O", obj_manageScvpAccessControlActionForm.getIssuerOrganisation()));
        }
        if ((obj_manageScvpAccessControlActionForm.getIssuerCountry() != null) && (!obj_manageScvpAccessControlActionForm.getIssuerCountry().equals(""))) {

            ele_issuerDN.addContent(createElement("C", obj_manageScvpAccessControlActionForm.getIssuerCountry()));
        }
        return ele_issuerDN;
    }

    /**
     * Builds the IpAddress section by sorting entries into include and exclude addresses. It then
     * writes one Include and one Exclude element, each only when it has addresses, with an Address
     * child per address. List order is regrouped: [include A, exclude B, include C] is written as
     * Include A, C then Exclude B, and so reloads as [A, C, B]. Entries with any other marker are
     * dropped.
     */
    private Element createFilteredAccessIpAddressNode(ASC_ManageScvpAccessControlActionForm obj_manageScvpAccessControlActionForm, ArrayList a_listAttributes) {
        Element ele_ipAddress = createElement("IpAddress", null);
        ASC_ManageScvpAccessControlActionForm obj_tempForm = null;
        ArrayList list_includeAddress = new ArrayList();
        ArrayList list_excludeAddress = new ArrayList();

        for (int i = 0; i < a_listAttributes.size(); i++) {
            ASC_LabelValueBean obj_labelValueBean = (ASC_LabelValueBean) a_listAttributes.get(i);
            obj_tempForm = new ASC_ManageScvpAccessControlActionForm();
            obj_tempForm = setIPAttributes(obj_tempForm, obj_labelValueBean.getValue());
            if (obj_tempForm.getIncexcDnAtrributes().equals("include")) {
                list_includeAddress.add(obj_tempForm.getIpAddress());
            } else if (obj_tempForm.getIncexcDnAtrributes().equals("exclude")) {
                list_excludeAddress.add(obj_tempForm.getIpAddress());
            }
        }
        if (list_includeAddress != null && list_includeAddress.size() > 0) {
            Element ele_include = createElement("Include", null);
            for (int i = 0; i < list_includeAddress.size(); i++) {
                ele_include.addContent(createElement("Address", (String) list_includeAddress.get(i)));
            }
            ele_ipAddress.addContent(ele_include);
        }

        if (list_excludeAddress != null && list_excludeAddress.size() > 0) {
            Element ele_exclude = createElement("Exclude", null);
            for (int i = 0; i < list_excludeAddress.size(); i++) {
                ele_exclude.addContent(createElement("Address", (String) list_excludeAddress.get(i)));
            }
            ele_ipAddress.addContent(ele_exclude);
        }
        return ele_ipAddress;
    }

    /**
     * Called by the validation workflow when validate left errors. The argument, the result name
     * that would otherwise be used, is ignored, and m_errorResult, "input", is returned.
     */
    public String actionErrorOccurred(String string) {
        return this.m_errorResult;
    }
}
