/*
 * Serves the console pages for operational logs: paged and sorted lists, single-record detail and
 * view, search-page preparation and export. Each handler reads request parameters into the shared
 * form model, opens its own ASC_ConsoleDAO for the system-logs console, and clears and closes it
 * before returning a result name. Results reach the pages through HttpSession and request
 * attributes. list() resolves m_strTableName through getTableName, and detail() and view() later
 * read that field, so they depend on list() or setStrTableName having run on the same instance
 * first. The view also warns when the record or its predecessor fails HMAC verification.
 */
package com.dalvovia.adss.console.shared.logs;

import com.dalvovia.adss.common.ASC_ModuleList;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.am.ASC_DualControlAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.OperationalLog;
import com.dalvovia.adss.database.OperationalLogsT;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.meta.calta.HouseKeeper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;

public class ASC_OperationalLogsAction extends ASC_CommonAction {

    /**
     * Result names the handlers can return.
     */
    public static final String ASC_LOGS_SEACRCH = "search";
    public static final String ASC_LOGS_VIEWDETAIL = "detail";
    public static final String ASC_LOGS_VIEWLIST = "list";
    public static final String ASC_LOGS_MOVE_TO_LIST = "moveToList";

    /**
     * Holds the rdRequestID parameter last read by detail().
     */
    private String requestID;

    int intFetchRecSize;

    private static final ASC_LogManager m_logger = new ASC_LogManager(ASC_OperationalLogsAction.class);

    /**
     * Paging and criteria query strings, kept across calls; list() empties both on "ShowAll" or
     * when a new sort is requested.
     */
    private String m_strCriteriaQuery = "";
    private String m_strPagingQuery = "";

    /**
     * Log table resolved by list() for the current mode; detail() and view() pass it to the DAO,
     * and it stays empty until list() or setStrTableName sets it.
     */
    private String m_strTableName = "";

    private ASC_OperationalLogsForm m_objOperationalLogsForm = null;

    /**
     * The same form object is also assigned to the inherited m_commonForm, so inherited helpers
     * and this class read and write one model.
     */
    public ASC_OperationalLogsAction() {
        m_objOperationalLogsForm = new ASC_OperationalLogsForm();
        m_commonForm = m_objOperationalLogsForm;
    }

    @Override
    public ASC_OperationalLogsForm getModel() {
        return m_objOperationalLogsForm;
    }

    /*
     * this method creates list of the modules based on which operational logs are
     * stored for pending Operations.
     */
    @Deprecated
    public String listModuleLogs() throws Exception {
        // Logs an error banner on every call before doing the work below.
        m_logger.logError("|||||||||||||||||||||||||| DEPRECATED ||||||||||||||||||||||||||");
        ASC_ConsoleDAO m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.SYSTEM_LOGS_CONSOLE");
        // Each element is an Object[] of module id, pending-operation count (cast to Integer) and
        // last-update value, in that order.
        List lstDCs = m_objActionDAO.loadOPerationalLogModule();
        List lst_actionform = new ArrayList();
        ASC_OperationalLogsForm[] arr_objOperationalLogActionForm = new ASC_OperationalLogsForm[lstDCs.size()];
        // iterate over each module entry and populate a form bean
        int i = 0;
        // The index i advances in the loop header, so array slot i and the list position stay in
        // step with the DAO rows.
        for (Iterator it = lstDCs.iterator(); it.hasNext(); i++) {
            Object[] obj = (Object[]) it.next();
            arr_objOperationalLogActionForm[i] = new ASC_OperationalLogsForm();
            arr_objOperationalLogActionForm[i].setModuleId(obj[0].toString());
            // translate the module identifier to its label
            arr_objOperationalLogActionForm[i]
                    .setModule(ASC_Util.getResourceBundle("actionform", null).getProperty(obj[0].toString()));
            arr_objOperationalLogActionForm[i].setPendingOperation((Integer) obj[1]);
            arr_objOperationalLogActionForm[i].setLastUpdate(obj[2].toString());
            lst_actionform.add(arr_objOperationalLogActionForm[i]);
        }
        HttpSession m_session = request.getSession(false);
        // The old list is always dropped; a new one is stored only when at least one module row
        // came back, so an empty result leaves the attribute absent.
        m_session.removeAttribute("m_sessionListModule");
        if (lst_actionform.size() > 0) {
            m_session.setAttribute("m_sessionListModule", lst_actionform);
        }
        m_objActionDAO.clearSession();
        m_objActionDAO.closeSession("ADSS.Module.SYSTEM_LOGS_CONSOLE");
        return "listModuleLogs";
    }

    @Deprecated
    public String search() throws Exception {
        m_logger.logError("|||||||||||||||||||||||||| DEPRECATED ||||||||||||||||||||||||||");
        return "search";
    }

    /*
     * this method gets the view detail of the selected operational log
     */
    public String detail() throws Exception {
        // A missing parameter makes the equals call throw, and a non-numeric one makes the Long
        // constructor throw.
        requestID = request.getParameter("rdRequestID");

        // An id of "0" means nothing was selected, so the list result is returned without touching
        // the DAO.
        if (requestID.equals("0")) {
            return "list";
        }

        Long id = new Long(requestID);
        ASC_ConsoleDAO obj_actionDAO = new ASC_ConsoleDAO("ADSS.Module.SYSTEM_LOGS_CONSOLE");
        try {
            // The record is read from m_strTableName, so the live or archived table chosen by the
            // last list() call decides where the id is looked up.
            Object obj_persis = obj_actionDAO.getOperationalLog(id, m_strTableName);

            HttpSession m_session = request.getSession(false);
            m_session.setAttribute("m_sessionOpLogDetail", obj_persis);
        } finally {
            obj_actionDAO.clearSession();
            obj_actionDAO.closeSession("ADSS.Module.SYSTEM_LOGS_CONSOLE");
        }
        return "detail";
    }

    /** this method returns list of operational logs from DAO */
    public String list() throws Exception {
        // "ShowAll" (any case) drops the stored paging and criteria strings so the search starts
        // from an unfiltered state.
        if (m_objOperationalLogsForm.getFetchDirection().equalsIgnoreCase("ShowAll")) {
            this.m_strPagingQuery = "";
            this.m_strCriteriaQuery = "";
        }

        HttpSession m_session = request.getSession(false);
        // Module and LogType are written to the session and the form so that archive and export
        // code can find the log type being shown.
        m_session.setAttribute("Module", "ADSS.Module.SYSTEM_LOGS");
        m_session.setAttribute("LogType", "OPERATIONAL_LOGS");
        m_objOperationalLogsForm.setArchivingModule("ADSS.Module.SYSTEM_LOGS");
        m_objOperationalLogsForm.setArchivingLogType("OPERATIONAL_LOGS");

        // A request carrying both sortColumn and sortOrder is a new sort, so the stored paging and
        // criteria strings are reset like in "ShowAll".
        if ((request.getParameter("sortColumn") != null) && (request.getParameter("sortOrder") != null)) {
            this.m_strPagingQuery = "";
            this.m_strCriteriaQuery = "";
        }

        if (request.getParameter("sortColumn") != null) {
            m_objOperationalLogsForm.setSortedColumn(request.getParameter("sortColumn"));
        }

        // The page calls the user column "performedBy", but the search sorts on "systemUser.id",
        // so the name is swapped before doSearch reads the form.
        if (!(ASC_Util.isNullOrEmpty(m_objOperationalLogsForm.getSortedColumn()))
                && m_objOperationalLogsForm.getSortedColumn().equals("performedBy")) {
            m_objOperationalLogsForm.setSortedColumn("systemUser.id");
        }
        if (request.getParameter("sortOrder") != null) {
            m_objOperationalLogsForm.setSortedOrder(request.getParameter("sortOrder"));
        }

        // logMode from the request overrides the form's mode; without it the previous mode is kept
        // and written back to the session.
        if (request.getParameter("logMode") != null) {
            m_objOperationalLogsForm.setArchivingLogMode(request.getParameter("logMode"));
        }

        m_session.setAttribute("LogMode", m_objOperationalLogsForm.getArchivingLogMode());
        m_logger.logDebug("LOG MODE : " + m_objOperationalLogsForm.getArchivingLogMode());

        // Only the first table name returned for module, log type and mode is used.
        String[] str_tables = getTableName(m_objOperationalLogsForm.getArchivingModule(),
                m_objOperationalLogsForm.getArchivingLogType(), m_objOperationalLogsForm.getArchivingLogMode());
        this.m_strTableName = str_tables[0];

        // registering Back Button
        m_objOperationalLogsForm.setEnableBackButton(true);

        // doSearch reads the sort column, mode and filters from the form, so every form change
        // above has to come before this call.
        doSearch();

        // Swaps the sort column back so the page gets the same name it sent; for example
        // "performedBy" goes to "systemUser.id" for the search and back to "performedBy" here.
        if (!(ASC_Util.isNullOrEmpty(m_objOperationalLogsForm.getSortedColumn()))
                && m_objOperationalLogsForm.getSortedColumn().equals("systemUser.id")) {
            m_objOperationalLogsForm.setSortedColumn("performedBy");
        }

        return "list";
    }

    /*
     * this method gets the audit log for single object
     */
    @SuppressWarnings("unchecked")
    public String view() throws Exception {
        // Builds the view of one log entry: loads it, turns stored ids into labels, compares
        // before and after states, and flags HMAC problems.
        ASC_ConsoleDAO m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.SYSTEM_LOGS_CONSOLE");
        try {
            Long id = new Long(request.getParameter("rdRequestID"));
            // The loaded object is read and written only through ASC_Util.invokeMethod, so the
            // same code handles whatever entity type the DAO returns for the current table.
            Object obj_persis = m_objActionDAO.loadOperationalLog(id, m_strTableName);
            Properties props = null;
            try {
                props = ASC_Util.getResourceBundle("actionform", null);
            } catch (Exception e) {
                throw e;
            }

            // str_moduleName is resolved from the module id now, before the id may be replaced by
            // the sub-module id below.
            String str_moduleId = (String) ASC_Util.invokeMethod(obj_persis, "getModuleId", null, null);

            m_logger.logDebug("Module Name : " + str_moduleId);
            String str_moduleName = props.getProperty(str_moduleId);
            String str_subModuleId;
            String str_subModuleLabelId = null;

            List lst_preState = null, lst_postState = null;
            str_subModuleId = (String) ASC_Util.invokeMethod(obj_persis, "getSubModuleId", null, null);
            m_logger.logDebug("Sub-Module : " + str_subModuleId);
            // When a sub-module is set it replaces the module id both as the label key and as the
            // prefix for the operation key and state parsing.
            if (StringUtils.isNotEmpty(str_subModuleId)) {
                str_subModuleLabelId = str_subModuleId;
                str_moduleId = str_subModuleId;
            }

            String str_operId = (String) ASC_Util.invokeMethod(obj_persis, "getOperationId", null, null);
            m_logger.logDebug("Operation ID : " + str_operId);

            // Each non-null state string is decoded, passed through HouseKeeper.recordNext and
            // deserialized back into a String; a null state stays null and drives the branches
            // below.
            String str_beforeState = (String) ASC_Util.invokeMethod(obj_persis, "getBeforeState", null, null);

            if (str_beforeState != null) {
                str_beforeState = (String) ASC_Util
                        .byteArrayToObject(HouseKeeper.recordNext(ASC_Util.decode(str_beforeState)));
            }

            String str_afterState = (String) ASC_Util.invokeMethod(obj_persis, "getAfterState", null, null);

            if (str_afterState != null) {
                str_afterState = (String) ASC_Util
                        .byteArrayToObject(HouseKeeper.recordNext(ASC_Util.decode(str_afterState)));
            }

            // Key for the operation label: module "M", sub-module "S" and operation "OP" give
            // "S.OP", and with no sub-module they give "M.OP".
            String str_operaationId = str_moduleId + "." + str_operId;

            m_logger.logDebug("Opertaion Id IN VIEW OPERATIONAL LOG : " + str_operaationId);

            String str_operation = props.getProperty(str_operaationId);

            m_logger.logDebug("MODULE ID IN view() OPERATIONAL LOGS : " + str_moduleId);
            // verifyHmacForSingleObject checks this record, and PreviousHmacStatus holds the
            // stored result for the record before it.
            String str_hmacStatus = verifyHmacForSingleObject(obj_persis);
            String m_strHmacPreviousStatus = (String) ASC_Util.invokeMethod(obj_persis, "getPreviousHmacStatus", null,
                    null);
            m_logger.logDebug("HmacPreviousStatus : " + m_strHmacPreviousStatus);

            // "TRUE" or "TAMPERED" in either case counts as a failure; the warning for this record
            // wins, and the warning for the previous record is shown only when this record's
            // status is not a failure.
            if (str_hmacStatus != null && (str_hmacStatus.equalsIgnoreCase("TRUE")
                    || str_hmacStatus.equalsIgnoreCase("TAMPERED"))) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
            } else if (m_strHmacPreviousStatus != null && (m_strHmacPreviousStatus.equalsIgnoreCase("TRUE")
                    || m_strHmacPreviousStatus.equalsIgnoreCase("TAMPERED"))) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
                        "manage.warning.previous.hmac");
            }
            /*
             * to show the list of attribute available in beforestate and afterstate which
             * will be compared by iterating over each elements in list and rendering those
             * element in UI
             */
            if (str_operId.contains("PUBLISH")
                    || (str_operId.contains("UPDATE") && !str_operId.contains("MANUALCERTIFYUPDATE"))
                    || str_operId.contains("START") || str_operId.contains("STOP") || str_operId.contains("RESTART")
                    || str_operId.contains("RELOAD") || str_operId.contains("ACTIVATE")
                    || str_operId.contains("SUSPEND") || str_operId.contains("EDIT")
                    || str_operId.contains("MAKE_DEFAULT")) {

                // If only the before state exists, an error message is set and obj_formbean
                // compares that state with itself; the block below then parses it again, and the
                // final block is skipped, so the self-comparison is what the page gets.
                if (str_afterState != null) {
                    lst_postState = ASC_DualControlAction.parseXMLElements(null, str_afterState, str_moduleId, props,
                            null);
                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "27006");
                    lst_preState = ASC_DualControlAction.parseXMLElements(str_beforeState, null, str_moduleId, props,
                            null);
                    request.setAttribute("obj_formbean",
                            ASC_DualControlAction.compareElements(lst_preState, lst_preState));
                }

                // Mirrors the case above: with no before state the after state is compared with
                // itself.
                if (str_beforeState != null) {
                    lst_preState = ASC_DualControlAction.parseXMLElements(str_beforeState, null, str_moduleId, props,
                            null);
                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "27006");
                    lst_postState = ASC_DualControlAction.parseXMLElements(null, str_afterState, str_moduleId, props,
                            null);
                    request.setAttribute("obj_formbean",
                            ASC_DualControlAction.compareElements(lst_postState, lst_postState));
                }

                // Only when both states exist does obj_formbean hold a real before-and-after
                // comparison, replacing either earlier attribute.
                if ((str_beforeState != null) && (str_afterState != null)) {
                    request.setAttribute("obj_formbean",
                            ASC_DualControlAction.compareElements(lst_preState, lst_postState));
                }

                // if operation type is INSERT:
            } else if (str_operId.contains("INSERT") || str_operId.contains("INSERT_IMPORTPFX")
                    || str_operId.contains("MANUALCERTIFYUPDATE")) {
                lst_postState = ASC_DualControlAction.parseXMLElements(null, str_afterState, str_moduleId, props,
                        "INSERT");
                request.setAttribute("obj_formbean", ASC_DualControlAction.compareElements(lst_postState, lst_postState));

                // if operation type is DELETE:
            } else if (str_operId.contains("DELETE")) {
                lst_preState = ASC_DualControlAction.parseXMLElements(str_beforeState, null, str_moduleId, props,
                        "DELETE");
                request.setAttribute("obj_formbean", ASC_DualControlAction.compareElements(lst_preState, lst_preState));
            }
            // The arrays are reused for each reflective setter call, so the type and value are set
            // again before each call.
            Class[] obj_parameterTypes = new Class[1];
            Object[] obj_argsList = new Object[1];
            obj_parameterTypes[0] = String.class;
            obj_argsList[0] = str_operation;
            // The entity's ids are overwritten with their display labels; a key missing from the
            // bundle sets null.
            ASC_Util.invokeMethod(obj_persis, "setOperationId", obj_parameterTypes, obj_argsList);
            obj_parameterTypes[0] = String.class;
            obj_argsList[0] = str_moduleName;
            ASC_Util.invokeMethod(obj_persis, "setModuleId", obj_parameterTypes, obj_argsList);
            // translate the sub-module identifier to its label in case of sub-module name

            if (str_subModuleLabelId != null && !str_subModuleLabelId.isEmpty()) {
                obj_parameterTypes[0] = String.class;
                obj_argsList[0] = ASC_Util.getResourceBundle("actionform", null).getProperty(str_subModuleLabelId);

                ASC_Util.invokeMethod(obj_persis, "setSubModuleId", obj_parameterTypes, obj_argsList);
            }
            HttpSession m_session = request.getSession(false);
            // The labelled entity is shown as obj_dc, and its id goes to the session for later
            // requests.
            request.removeAttribute("obj_dc");
            request.setAttribute("obj_dc", obj_persis);
            m_session.setAttribute("id", id);
        }

        catch (Exception e) {
            throw e;
        }

        finally {
            m_objActionDAO.clearSession();
            m_objActionDAO.closeSession("ADSS.Module.SYSTEM_LOGS_CONSOLE");
        }
        return "view";
    }

    /**
     * Prepares the search page: clears the filter fields, loads the user ids for the "performed
     * by" choice and publishes the module labels.
     */
    public String moveToSearchOperationalLogsPage() throws Exception {
        ASC_ConsoleDAO obj_actionDAO = new ASC_ConsoleDAO("ADSS.Module.SYSTEM_LOGS_CONSOLE");
        try {
            HttpSession m_session = request.getSession(false);
            m_objOperationalLogsForm.setPerformedBy("");
            m_objOperationalLogsForm.setPerformedFrom("");
            m_objOperationalLogsForm.setPerformedTo("");
            m_objOperationalLogsForm.setModuleId("");
            m_objOperationalLogsForm.setSubModuleId("");
            m_objOperationalLogsForm.setOperationId("");
            m_objOperationalLogsForm.setLogID("");
            // Only each user's id is kept for the session list, not the full SystemUser.
            List lst_systemUsers = obj_actionDAO.getSystemUsers();
            ArrayList arrlst_systemUsers = new ArrayList();
            for (Iterator it = lst_systemUsers.iterator(); it.hasNext();) {
                SystemUser obj_systemuser = (SystemUser) it.next();
                arrlst_systemUsers.add(obj_systemuser.getId());
            }

            // Sub-modules from an earlier module choice are dropped, so none show until
            // getSubModules runs for a module.
            m_session.removeAttribute("m_sessionSubModules");
            m_session.removeAttribute("m_sessionModules");
            m_session.setAttribute("m_sessionModules", ASC_ModuleList.getModuleLabelsMap());
            m_session.removeAttribute("m_sessionOpLogsSystemUsers");
            m_session.setAttribute("m_sessionOpLogsSystemUsers", arrlst_systemUsers);

        } catch (Exception e) {
            throw e;
        } finally {
            obj_actionDAO.clearSession();
            obj_actionDAO.closeSession("ADSS.Module.SYSTEM_LOGS_CONSOLE");
        }
        return "moveToSearchOperationalLogsPage";
    }

    public String getSubModules() throws Exception {
        // Starts from every sub-module label of the chosen module and removes those whose features
        // are not licensed, then stores the map in the session.
        Map<String, String> obj_mapSubModules = ASC_ModuleList.getSubModuleLabelsMap(m_objOperationalLogsForm.getModuleId());
        // These four flags are read from MANAGE_CAS; several checks below query
        // CERTIFICATION_SERVICE directly, so the two sets can differ.
        boolean b_cvcaEnabled = ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_CVCA");
        boolean b_dvcaEnabled = ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_DVCA");
        boolean b_cscaEnabled = ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_CSCA");
        boolean b_x509Enabled = ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "X509_CERTIFICATES");

        if (!(ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "ATTRIBUTE_CERTIFICATES"))) {
            obj_mapSubModules.remove("ADSS.SubModule.CERTIFICATION_SERVICE.ATTRIBUTE_CERTIFICATES");
            obj_mapSubModules.remove("ADSS.SubModule.CERTIFICATION_SERVICE.ATTRIBUTE_PROFILES");
        }

        // Certification profiles, templates and issued certificates are hidden when any ePassport
        // CA is licensed under CERTIFICATION_SERVICE but X.509 is not; for example, CSCA on with
        // X.509 off removes all three.
        if ((ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "EPASSPORT_CSCA")
                || ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "EPASSPORT_CVCA")
                || ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "EPASSPORT_DVCA"))
                && !(ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "X509_CERTIFICATES"))) {
            obj_mapSubModules.remove("ADSS.SubModule.CERTIFICATION_SERVICE.CERTIFICATION_PROFILES");
            obj_mapSubModules.remove("ADSS.SubModule.CERTIFICATION_SERVICE.CERTIFICATE_TEMPLATES");
            obj_mapSubModules.remove("ADSS.SubModule.CERTIFICATION_SERVICE.ISSUED_CERTIFICATES");
        }

        if ((!(ASC_LicensingManager.isSubModuleEnabled("NPKD_SERVICE", "ICAO_PKD")))) {
            obj_mapSubModules.remove("ADSS.SubModule.NPKD_SERVICE.ICAO_PKD");
        }

        // Authority configuration entries are removed when attribute certificates are unlicensed
        // and either MANAGE_CAS X.509 is off or any MANAGE_CAS ePassport CA is on; with attribute
        // certificates licensed they always stay.
        if (!(ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "ATTRIBUTE_CERTIFICATES"))
                && !(ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "X509_CERTIFICATES"))
                || ((!(ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "ATTRIBUTE_CERTIFICATES"))
                        && (b_dvcaEnabled || b_cvcaEnabled || b_cscaEnabled)))) {
            obj_mapSubModules.remove("ADSS.SubModule.MANAGE_CAS.CONFIGURE_AA");
            obj_mapSubModules.remove("ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_AA");
        }
        // Remove these Sub modules if directory integration is not enabled
        if (!(ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "DIRECTORY"))) {
            obj_mapSubModules.remove("ADSS.SubModule.CERTIFICATION_SERVICE.DIRECTORY_INTEGRATION");
        }

        // Remove these Sub modules if CVCA/DVCA are not enabled
        if (!(b_cvcaEnabled) && !(b_dvcaEnabled)) {
            obj_mapSubModules.remove("ADSS.SubModule.CERTIFICATION_SERVICE.CV_CERTIFICATES");
            obj_mapSubModules.remove("ADSS.SubModule.CERTIFICATION_SERVICE.CV_PROFILES");
            obj_mapSubModules.remove("ADSS.SubModule.CERTIFICATION_SERVICE.CV_CERTIFICATE_TEMPLATES");
            obj_mapSubModules.remove("ADSS.SubModule.MANAGE_CAS.CV_CERTIFICATE_TEMPLATES");
            obj_mapSubModules.remove("ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CVCA");
            obj_mapSubModules.remove("ADSS.SubModule.MANAGE_CAS.MANUAL_CVCA_CERTIFICATION");
        }

        // External CAs are hidden when CVCA or CSCA is on but neither X.509 nor DVCA is.
        if ((b_cvcaEnabled || b_cscaEnabled) && !(b_x509Enabled) && !(b_dvcaEnabled)) {
            obj_mapSubModules.remove("ADSS.SubModule.MANAGE_CAS.EXTERNAL_CAS");
        }

        // Reports are hidden for a DVCA-only certification service, that is DVCA on and X.509 off.
        if (ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "EPASSPORT_DVCA")
                && !(ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "X509_CERTIFICATES"))) {
            obj_mapSubModules.remove("ADSS.SubModule.CERTIFICATION_SERVICE.REPORTS");
        }

        if (!(ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "EPASSPORT_CVCA"))
                && !(ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "EPASSPORT_DVCA"))) {
            obj_mapSubModules.remove("ADSS.SubModule.KEY_MANAGER.CV_CERTIFICATE_TEMPLATES");
        }

        request.getSession(false).setAttribute("m_sessionSubModules", obj_mapSubModules);
        // Returns the search-page result so the page shows again with the filtered sub-modules.
        return "moveToSearchOperationalLogsPage";
    }

    public String searchViewOperationalLogs() throws Exception {
        return "moveToList";
    }

    public String back() throws Exception {
        // Going back always restores the default order: newest first by performedAt.
        m_objOperationalLogsForm.setSortedColumn("performedAt");
        m_objOperationalLogsForm.setSortedOrder("desc");
        return "operationalLogsPage";
    }

    /**
     * Builds an export query from the auto-archive settings and stores it with its column list in
     * the session, or leaves both attributes absent when no setting exists.
     */
    private void generateSQLQuery(String a_strQuery, HttpSession a_objSession) throws Exception {
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.SYSTEM_LOGS_CONSOLE");
        String str_query = "";
        String str_tableName = "";
        String str_columnNames = "";
        String str_module = (String) a_objSession.getAttribute("Module");
        String str_logType = (String) a_objSession.getAttribute("LogType");
        String str_logMode = (String) a_objSession.getAttribute("LogMode");

        a_objSession.removeAttribute("SQLQuery");
        a_objSession.removeAttribute("ColumnNames");
        AutoArchiveLogSetting obj_autoArchivelogSetting = obj_consoleDAO.loadAutoArchiveSettings(str_module,
                str_logType);
        if (obj_autoArchivelogSetting != null) {
            String str_tables = obj_autoArchivelogSetting.getTableName();
            // Settings may hold several values joined by "~", and only the first is used; for
            // example "A~B" gives "A".
            if (str_tables.contains("~")) {
                str_tableName = str_tables.substring(0, str_tables.indexOf('~'));
            } else {
                str_tableName = str_tables;
            }
            // Archived mode reads the archive table, named by appending "T"; "A" becomes "AT".
            if ("Archived".equals(str_logMode)) {
                str_tableName = str_tableName + "T";
            }
            String str_columns = obj_autoArchivelogSetting.getColumnNames();
            if (str_columns.contains("~")) {
                str_columnNames = str_columns.substring(0, str_columns.indexOf('~'));
            } else {
                str_columnNames = str_columns;
            }
            // The two substring steps remove the text up to and including the second space, so for
            // "w1 w2 rest" the tail is "rest", which is appended straight after the table name.
            String str_subQuery = a_strQuery.substring(a_strQuery.indexOf(" ") + 1, a_strQuery.length());
            str_subQuery = str_subQuery.substring(str_subQuery.indexOf(" ") + 1, str_subQuery.length());
            str_query = "select " + str_columnNames + " from " + str_tableName + str_subQuery;
            a_objSession.setAttribute("SQLQuery", str_query);
            a_objSession.setAttribute("ColumnNames", str_columnNames);
        }
        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.SYSTEM_LOGS_CONSOLE");
    }

    public String getStrTableName() {
        return this.m_strTableName;
    }

    public void setStrTableName(String a_strTableName) {
        this.m_strTableName = a_strTableName;
    }

    public String getStrCriteriaQuery() {
        return m_strCriteriaQuery;
    }

    public void setStrCriteriaQuery(String a_strCriteriaQuery) {
        m_strCriteriaQuery = a_strCriteriaQuery;
    }

    /**
     * @return the m_strPagingQuery
     */
    public String getStrPagingQuery() {
        return m_strPagingQuery;
    }

    /**
     * @param a_strPagingQuery the m_strPagingQuery to set
     */
    public void setStrPagingQuery(String a_strPagingQuery) {
        this.m_strPagingQuery = a_strPagingQuery;
    }

    /**
     * Runs the form's search and publishes the current page of records as m_sessionListOpLogs.
     */
    private void doSearch() throws Exception {
        m_logger.logDebug("Attempting to search OperationalLog");

        HttpSession m_session = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = null;
        List<OperationalLog> list_records = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.SYSTEM_LOGS_CONSOLE");
            
            // The DAO builds the criteria from the form's filters and sort; the inherited paging
            // step then limits it to the page the form asks for.
            Criteria obj_criteria = obj_consoleDAO.getOperationalLogSearchCriteria(m_objOperationalLogsForm);
            
            processPagingTraverse(m_objOperationalLogsForm, obj_criteria);
            
            list_records = this.<OperationalLog> getRecordsList(m_objOperationalLogsForm, obj_criteria);
            
            // The old list is removed before the check below, so an empty or null result leaves no
            // stale rows on the page.
            m_session.removeAttribute("m_sessionListOpLogs");
            
            if (list_records != null && list_records.size() > 0) {
                // Both HMAC checks run before replaceIdsWithLabels, so they see the records with
                // the ids as loaded.
                verifyHmacForGrid(list_records);
                verifyPreviousHMACStatus(list_records);
                
                replaceIdsWithLabels(list_records);
                m_session.setAttribute("m_sessionListOpLogs", list_records);
            }
            
        }

        catch (Exception e) {
            throw e;
        }

        finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession("ADSS.Module.SYSTEM_LOGS_CONSOLE");
            }
        }
    }

    /*
     * replacing operation log id with label
     */
    @SuppressWarnings("unchecked")
    private void replaceIdsWithLabels(List m_listOpLogs) throws Exception {
        Properties prop_actionform = ASC_Util.getResourceBundle("actionform", null);
        // In "ShowArchived" mode (any case) the records are OperationalLogsT and otherwise
        // OperationalLog, so the mode must match the table doSearch read or the casts fail.
        if ("ShowArchived".equalsIgnoreCase(m_objOperationalLogsForm.getArchivingLogMode())) {
            m_listOpLogs.stream().forEach(a_operationalLog -> {
                OperationalLogsT obj_operationalLog = (OperationalLogsT) a_operationalLog;
                String str_moduleId = obj_operationalLog.getModuleId();
                String str_subModuleId = obj_operationalLog.getSubModuleId();
                // The operation key is prefixed with the sub-module id when there is one,
                // otherwise with the module id, matching how view() builds it.
                if (StringUtils.isNotEmpty(str_subModuleId)) {
                    obj_operationalLog.setOperationId(prop_actionform
                            .getProperty(str_subModuleId + "." + obj_operationalLog.getOperationId()));
                    obj_operationalLog.setSubModuleId(prop_actionform.getProperty(str_subModuleId));
                } else {
                    obj_operationalLog.setOperationId(
                            prop_actionform.getProperty(str_moduleId + "." + obj_operationalLog.getOperationId()));
                }
                // The module id is replaced last, because the operation key above needs the raw
                // id, which was read into a local before any setter ran.
                obj_operationalLog.setModuleId(prop_actionform.getProperty(str_moduleId));
            });
        } else {
            m_listOpLogs.stream().forEach(a_operationalLog -> {
                OperationalLog obj_operationalLog = (OperationalLog) a_operationalLog;
                String str_moduleId = obj_operationalLog.getModuleId();
                String str_subModuleId = obj_operationalLog.getSubModuleId();
                if (StringUtils.isNotEmpty(str_subModuleId)) {
                    obj_operationalLog.setOperationId(prop_actionform
                            .getProperty(str_subModuleId + "." + obj_operationalLog.getOperationId()));
                    obj_operationalLog.setSubModuleId(prop_actionform.getProperty(str_subModuleId));
                } else {
                    obj_operationalLog.setOperationId(
                            prop_actionform.getProperty(str_moduleId + "." + obj_operationalLog.getOperationId()));
                }
                obj_operationalLog.setModuleId(prop_actionform.getProperty(str_moduleId));
            });
        }
    }

    @Override
    public String exportLog() throws Exception {
        m_logger.logDebug("Exporting Logs in ASC_OperationalLogsAction");
        HttpSession obj_session = request.getSession(false);
        // Clearing first means that if anything below throws, no query or column list from an
        // earlier export is left in the session.
        obj_session.removeAttribute("SQLQuery");
        obj_session.removeAttribute("ColumnNames");
        ASC_ConsoleDAO obj_commonDAO = null;
        try {
            obj_commonDAO = new ASC_ConsoleDAO("ADSS.Module.SYSTEM_LOGS_CONSOLE");
            String str_columnNames = getColumnNamesForExport("ADSS.Module.SYSTEM_LOGS", "OPERATIONAL_LOGS",
                    obj_commonDAO);
            obj_session.setAttribute("ColumnNames", str_columnNames);
            Criteria obj_criteria = obj_commonDAO.getOperationalLogSearchCriteria(m_objOperationalLogsForm);
            // Example: columns "a,b" and criteria SQL "from t where ..." give "select a,b from t
            // where ...".
            String str_query = "select " + str_columnNames + " "
                    + getCriteriaSqlForExport(obj_criteria, obj_commonDAO);
            m_logger.logInfo("SQLQuery: " + str_query);
            obj_session.setAttribute("SQLQuery", str_query);
        }

        catch (Exception e) {
            throw e;
        }

        finally {
            if (obj_commonDAO != null) {
                obj_commonDAO.clearSession();
                obj_commonDAO.closeSession("ADSS.Module.SYSTEM_LOGS_CONSOLE");
            }
        }

        // Runs only after the DAO is closed and the session holds the new query and columns.
        return super.exportLog();
    }

}
