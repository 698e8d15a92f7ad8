/*
 * Drives the console page that shows and controls the CRL manager service. preload picks which
 * configured service address to show, asks that address for its status, and loads report settings
 * and operator lists into the form and the session. update, start, stop, restart and restart-all
 * each check the request token, pass the form to the inherited processUpdate under an action name,
 * and turn the outcome into a session message. The form is the action's model and is shared by
 * every method. preload serialises the form into m_strBeforeStateXML, the value the other methods
 * hand to processUpdate as the prior state.
 */
package com.dalvovia.adss.console.crlmanager.svc;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_TestingCommonPathThread;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.console.crlmanager.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CrlManagerServiceSetting;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpSession;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ASC_ManageServiceAction extends ASC_CommonAction implements ValidationErrorAware {

    private static final long serialVersionUID = 486590303952459112L;

    // Logger keyed by the runtime class; it is also handed to the status client in preload.
    ASC_LogManager m_objLogManager  = new ASC_LogManager(this.getClass());
    private ASC_ManageServiceForm obj_manageCRLForm = null;
    private List<String> list_WebServiceAddresses;
    // Result returned on validation errors: "input" by default, switched by validate to
    // "movetoservicesettings" when the failing call is update.
    private String m_errorResult = "input";

    public ASC_ManageServiceAction() {
        obj_manageCRLForm = new ASC_ManageServiceForm();
    }

    @Override
    public ASC_ManageServiceForm getModel() {
        return obj_manageCRLForm;
    }

    // Ignores the result the framework proposes and returns the one validate chose, so update
    // errors go back to the settings page rather than the input view.
    public String actionErrorOccurred(String result) {
        return m_errorResult;
    }

    public void validate() {
        // The requested method name is read first because it alone decides which error result
        // applies.
        String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
        // The form checks its own fields and records failures as action errors on this action,
        // which hasActionErrors then sees.
        obj_manageCRLForm.validate(this, request.getSession(false));
        if (this.hasActionErrors()) {
            // Only "update" changes the error result; every other method keeps "input".
            switch (actionMethod) {
                case "update":
                    m_errorResult = "movetoservicesettings";
                    break;
                default:
                    break;
            }
        }
    }

    public String preload() throws Exception
    {
        ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO();
        HttpSession obj_session = request.getSession(false);

        // The address list is loaded first because it is both the fallback default and the
        // whitelist for the status query below.
        list_WebServiceAddresses = getWebServiceAddressesList(objDAO);

        // A non-empty address from the request wins; otherwise the first configured address is
        // used. For example, with no address given and a list [a, b], the form shows a. With an
        // empty list the address stays as it was.
        if (obj_manageCRLForm.getCrlManagerAddress() != null && !obj_manageCRLForm.getCrlManagerAddress().equals(""))
        {
            obj_manageCRLForm.setCrlManagerAddress(obj_manageCRLForm.getCrlManagerAddress());
        }
        else if (list_WebServiceAddresses != null && list_WebServiceAddresses.size() > 0)
        {
            obj_manageCRLForm.setCrlManagerAddress(list_WebServiceAddresses.get(0));
        }

        // CRLManager service status
        try
        {
            // The user's certificate from the session user-info bean is passed to the service
            // manager client; a missing bean throws and lands in the catch below.
            String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();

            // Four outcomes: null or "none" gives WSNotConnected; an address not in the configured
            // list gives WSNotConnected without any network call; "ALL" gives status "ALL" without
            // a call; a listed address is queried.
            if (obj_manageCRLForm.getCrlManagerAddress() != null && !obj_manageCRLForm.getCrlManagerAddress().equals("none"))
            {
                if (!obj_manageCRLForm.getCrlManagerAddress().equals("ALL") && (list_WebServiceAddresses == null || !list_WebServiceAddresses.contains(obj_manageCRLForm.getCrlManagerAddress())))
                {
                    obj_manageCRLForm.setCrlManagerStatus("WSNotConnected");
                }
                else if (!obj_manageCRLForm.getCrlManagerAddress().equals("ALL"))
                {
                    ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient("CRLMANAGER", obj_manageCRLForm.getCrlManagerAddress(), str_userCert);
                    obj_smCient.setLogManager(m_objLogManager);
                    String str_serviceStats = obj_smCient.getServiceStatus();
                    // A null or empty reply from the service counts as not connected.
                    obj_manageCRLForm.setCrlManagerStatus(str_serviceStats != null && !str_serviceStats.isEmpty() ? str_serviceStats : "WSNotConnected");
                }
                else
                {
                    obj_manageCRLForm.setCrlManagerStatus("ALL");
                }
            }
            else
            {
                obj_manageCRLForm.setCrlManagerStatus("WSNotConnected");
            }
        }
        catch (Exception excrl)
        {
            // Any failure while resolving the status is logged and shown as WSNotConnected, so the
            // page still loads.
            m_objLogManager.logException(excrl.getMessage(), excrl);
            obj_manageCRLForm.setCrlManagerStatus("WSNotConnected");
        }

        // Settings are loaded before the snapshot so the before-state XML includes the report
        // settings and selected operators.
        this.loadCrlServiceSetting(objDAO, obj_session);
        m_strBeforeStateXML = null;
        m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_manageCRLForm, null);

        // The DAO session is cleared and closed only after all loads that use it are done.
        objDAO.clearSession();
        objDAO.closeSession();
        return "preload";
    }

    // Does nothing unless the ADVANCED_REPORTING sub-module is licensed; in that case the form's
    // report fields and the session operator lists are left as they were. Otherwise it reads three
    // setting rows, checks their HMAC, and rebuilds the operator maps.
    private void loadCrlServiceSetting(ASC_ConsoleDAO a_objDao, HttpSession a_objSession) throws Exception
    {
        // Advance Reporting And Notification
        if (ASC_LicensingManager.isSubModuleEnabled("CRLMANAGER_SERVICE", "ADVANCED_REPORTING"))
        {
            obj_manageCRLForm.setAdvanceReportingEnabled(true);
            // Collects the three setting rows so their HMACs are verified together.
            List list_temp = new ArrayList();
            CrlManagerServiceSetting obj_crlManagerServiceSetting = a_objDao.loadCrlServiceSetting("REPORT_LOCATION");
            list_temp.add(obj_crlManagerServiceSetting);
            obj_manageCRLForm.setReportLocation(obj_crlManagerServiceSetting.getParameterValue());

            obj_crlManagerServiceSetting = a_objDao.loadCrlServiceSetting("REPORT_CREATION_TIME");
            list_temp.add(obj_crlManagerServiceSetting);
            obj_manageCRLForm.setGenerationTime(obj_crlManagerServiceSetting.getParameterValue());
            
            obj_crlManagerServiceSetting = a_objDao.loadCrlServiceSetting("REPORT_ALERT_RECIPIENTS");
            list_temp.add(obj_crlManagerServiceSetting);
            String str_temp = obj_crlManagerServiceSetting.getParameterValue();

            if(str_temp != null)
            {
                // Recipients are stored as one comma-separated value: "u1,u2" becomes ["u1",
                // "u2"], with no trimming. A null value leaves the form's selection unchanged.
                String [] str_arrRecipients = str_temp.split(",");
                obj_manageCRLForm.setSelectedOperators(str_arrRecipients);
            }

            // A null result or "VERIFIED" means no warning. A device-connection error gets its own
            // message, any other result gets the general integrity warning, and both set the
            // form's hmac flag to "TRUE".
            String str_hmacVerify = this.verifyHmacForObjectList(list_temp);
            if (str_hmacVerify != null && !str_hmacVerify.equals("VERIFIED"))
            {
                if (str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR"))
                {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                }
                else
                {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
                }
                obj_manageCRLForm.setHmac("TRUE");
            }
            
            // Candidate recipients are the system users assigned to the CRL manager service
            // module.
            List list_availableOperatorsDB = a_objDao.loadSystemUserByModule("ADSS.Module.CRLMANAGER_SERVICE");
            List list_selectedOperatorsDB = new ArrayList();
            if (obj_manageCRLForm.getSelectedOperators() != null)
            {
                list_selectedOperatorsDB = Arrays.asList(obj_manageCRLForm.getSelectedOperators());
            }

            // The selected map keeps only recipients that match an available user. For example,
            // stored [u1, u9] against available [u1, u2] gives {u1}.
            Map list_selectedOperators = this.getSelectedOperatorsMap(list_selectedOperatorsDB, list_availableOperatorsDB);
            Map list_availableOperators = this.getAvailableOperatorsMap(list_availableOperatorsDB);

            // Both session attributes are replaced on every load so the page never shows lists
            // from an earlier load.
            a_objSession.removeAttribute("list_availableOperators");
            a_objSession.removeAttribute("list_selectedOperators");
            
            a_objSession.setAttribute("list_selectedOperators", list_selectedOperators);
            a_objSession.setAttribute("list_availableOperators",ASC_CommonUtil.makeAvailableItemsMap(list_availableOperators, list_selectedOperators));
        }
    } 

    // Saves the report settings. processUpdate returns pending, completed or failed, and each
    // result sets a different message type. The page always returns to the service settings view
    // unless the token check fails.
    public String update() throws Exception {

        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(false);
        
        int result = processUpdate("ADSS.Module.CRLMANAGER_SERVICE", "ADSS.SubModule.CRLMANAGER_SERVICE.SERVICE_MANAGER", "UPDATE_REPORT_SETTINGS", obj_manageCRLForm, (String)obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        if(result == OPERATION_PENDING)
        {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        }
        else if(result == OPERATION_COMPLETED)
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "service.updated.success");
        }
        else if(result == OPERATION_FAILED)
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23014");
        }

        // A leftover warning_message is cleared after a pending or completed update but kept when
        // the update failed.
        if (obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED)
        {
            obj_session.removeAttribute("warning_message");
        }
        
        return "movetoservicesettings";
    }

    // Stores the service URL and service name from the request in the session, then starts a
    // background thread with the form, folder path, test type and session. It returns "test_url"
    // at once without waiting for the thread.
    public String testFolderPath() throws Exception {
        HttpSession obj_session = request.getSession(false);
        String str_filePath = request.getParameter("folderPath");
        String str_testType = request.getParameter("test");

        obj_session.setAttribute("ServiceURL", request.getParameter("serviceUrl"));
        obj_session.setAttribute("service", request.getParameter("service"));

        ASC_TestingCommonPathThread obj_CommonThread = new ASC_TestingCommonPathThread(obj_manageCRLForm, str_filePath, str_testType, obj_session);
        obj_CommonThread.start();
        return "test_url";
    }

    // Starts the service at the form's address. The address must be in the configured list before
    // any client is built. The outcome is recorded through processUpdate whatever status comes
    // back.
    public String startCRLManager() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }

        if (!isConfiguredAddress(obj_manageCRLForm.getCrlManagerAddress()))
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23015");
            return "startCRLManager";
        }
        
        HttpSession obj_session = request.getSession(false);
        boolean b_operationFailed = false;
        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
        // This uses the console package's service manager client, not the common one used in
        // preload.
        com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("CRLMANAGER", obj_manageCRLForm.getCrlManagerAddress(), str_userCert);
        String str_status = obj_smCient.start();
        obj_manageCRLForm.setCrlManagerStatus(str_status);

        int result = processUpdate("ADSS.Module.CRLMANAGER_SERVICE", "ADSS.SubModule.CRLMANAGER_SERVICE.SERVICE_MANAGER", "START", obj_manageCRLForm, (String)obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        // Success needs processUpdate to report completed and the service to answer RUNNING in any
        // case. A pending result therefore also takes the failure path.
        if(result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING"))
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.start.success");
        }
        else
        {
            b_operationFailed = true;
        }

        if(b_operationFailed)
        {
            // The failure message depends on whether the address names this machine, meaning it
            // contains "localhost" or the local host name: 23027 if so, otherwise 23015.
            if(obj_manageCRLForm.getCrlManagerAddress().contains("localhost") || obj_manageCRLForm.getCrlManagerAddress().contains(InetAddress.getLocalHost().getHostName()))
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23027");    
            }
            else
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23015");
            }
        } 

        // The response is held for two seconds before the page is shown.
        Thread.sleep(2000);
        return "startCRLManager";
    }

    // Stops the service at the form's address, with the same checks and message rules as
    // startCRLManager but its own codes, 23016 and 23028.
    public String stopCRLManager() throws Exception {

        if (!isValidToken()) {
            return "notAuthorized";
        }

        if (!isConfiguredAddress(obj_manageCRLForm.getCrlManagerAddress()))
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23016");
            return "stopCRLManager";
        }

        HttpSession obj_session = request.getSession(false);
        boolean b_operationFailed = false;
        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
        com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("CRLMANAGER", obj_manageCRLForm.getCrlManagerAddress(), str_userCert);
        String str_status = obj_smCient.stop();
        obj_manageCRLForm.setCrlManagerStatus(str_status);
        int result = processUpdate("ADSS.Module.CRLMANAGER_SERVICE", "ADSS.SubModule.CRLMANAGER_SERVICE.SERVICE_MANAGER", "STOP", obj_manageCRLForm, (String)obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        // A stop also counts as successful when the service is no longer reachable, given as the
        // exact string WSNotConnected.
        if(result == OPERATION_COMPLETED && (str_status.equalsIgnoreCase("STOPPED") || str_status.equals("WSNotConnected")))
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.stop.success");
        }
        else
        {
            b_operationFailed = true;
        }

        if(b_operationFailed)
        {
            if(obj_manageCRLForm.getCrlManagerAddress().contains("localhost") || obj_manageCRLForm.getCrlManagerAddress().contains(InetAddress.getLocalHost().getHostName()))
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23028");    
            }
            else
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23016");
            }
        } 
        Thread.sleep(2000);
        return "stopCRLManager";
    }

    // Restarts the service at the form's address, with the same success rule as start and codes
    // 23017 and 23029. Both the guard and the normal path return the "startCRLManager" result.
    public String restartCRLManager() throws Exception 
    {
        if (!isValidToken()) {
            return "notAuthorized";
        }

        if (!isConfiguredAddress(obj_manageCRLForm.getCrlManagerAddress()))
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23017");
            return "startCRLManager";
        }
        
        HttpSession obj_session = request.getSession(false);

        boolean b_operationFailed = false;

        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
        com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("CRLMANAGER", obj_manageCRLForm.getCrlManagerAddress(), str_userCert);
        String str_status = obj_smCient.restart();
        obj_manageCRLForm.setCrlManagerStatus(str_status);

        int result = processUpdate("ADSS.Module.CRLMANAGER_SERVICE", "ADSS.SubModule.CRLMANAGER_SERVICE.SERVICE_MANAGER", "RESTART", obj_manageCRLForm, (String)obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        if(result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING"))
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.restart.success");
        }
        else
        {
            b_operationFailed = true;
        }

        if(b_operationFailed)
        {
            if(obj_manageCRLForm.getCrlManagerAddress().contains("localhost") || obj_manageCRLForm.getCrlManagerAddress().contains(InetAddress.getLocalHost().getHostName()))
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23029");    
            }
            else
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23017");
            }
        } 

        Thread.sleep(2000);
        return "startCRLManager";
    }

    // Restarts every configured address one after another and sorts each into a success or failure
    // list by whether it answers RUNNING. It records a single RESTART_ALL operation, ignores that
    // call's result, and reloads the settings before returning the preload view.
    public String restartAllWebService() throws Exception {
        m_objLogManager.logDebug("Restarting All CrlManager services");
        if (!isValidToken()) {
            return "notAuthorized";
        }
        
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        // The try covers all DAO use so the finally block always clears and closes the DAO
        // session, even when a restart throws.
        try {
        list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);

        ArrayList list_success = new ArrayList();
        ArrayList list_fauiler = new ArrayList();

        String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
        com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = null;
        for (String list_WebServiceAddresse : list_WebServiceAddresses)
        {
            obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("CRLMANAGER", list_WebServiceAddresse, str_userCert);
            String str_status = obj_smCient.restart();
            if (str_status.equalsIgnoreCase("RUNNING"))
            {
                list_success.add(list_WebServiceAddresse);
            }
            else
            {
                list_fauiler.add(list_WebServiceAddresse);
            }
        }

        // Each list is set as a request attribute only when non-empty. With no configured
        // addresses, neither attribute is set.
        if(list_success.size() > 0)
        {
            request.setAttribute("list_success", list_success);
        }

        if(list_fauiler.size() > 0)
        {
            request.setAttribute("list_fauiler", list_fauiler);
        }

        // Status "ALL" marks the page as showing every instance and is part of the form state
        // passed to processUpdate.
        obj_manageCRLForm.setCrlManagerStatus("ALL");

        processUpdate("ADSS.Module.CRLMANAGER_SERVICE", "ADSS.SubModule.CRLMANAGER_SERVICE.SERVICE_MANAGER", "RESTART_ALL", obj_manageCRLForm, (String)request.getSession(false).getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        loadCrlServiceSetting(obj_DAO, obj_session);
        } finally {
        obj_DAO.clearSession();
        obj_DAO.closeSession();
        }

        return "preload";
    }

    // Opens a separate DAO session just for this check and always closes it in finally. A null
    // address or a null list gives false, and only exact string matches count.
    private boolean isConfiguredAddress(String a_address) throws Exception
    {
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try
        {
            List list_addresses = getWebServiceAddressesList(obj_DAO);
            return a_address != null && list_addresses != null && list_addresses.contains(a_address);
        }
        finally
        {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
    }

    // Builds an id to label map for each available user whose id appears in the selection.
    // Duplicate ids in the selection collapse onto one map key.
    private Map getSelectedOperatorsMap(List a_list, List a_availableList)
    {
        Map obj_Hm = new HashMap();

        if (a_availableList != null && a_availableList.size() > 0)
        {
            for (Object obj_availableItem : a_availableList)
            {
                SystemUser obj_su = (SystemUser) obj_availableItem;
                a_list.stream().filter((a_list1) -> (obj_su.getId().equals(a_list1))).forEach((_item) -> {
                    obj_Hm.put(obj_su.getId(), obj_su.getId() + " (status: " + obj_su.getStatus().toLowerCase() + ") (email: " + obj_su.getEmailAddress() + ")");
                });
            }
        }

        return obj_Hm;
    }

    // Builds id to label entries for every available user. Any exception is logged and the entries
    // built so far are returned, so the page still gets a map.
    private Map getAvailableOperatorsMap(List a_list)
    {
        Map obj_Hm = new HashMap();

        try
        {
            if (a_list != null && a_list.size() > 0)
            {
                Iterator it = a_list.iterator();
                while (it.hasNext())
                {
                    SystemUser obj_tsc = (SystemUser) it.next();
                    obj_Hm.put(obj_tsc.getId(), obj_tsc.getId() + " (status: " + obj_tsc.getStatus().toLowerCase(Locale.getDefault()) + ") (email: " + obj_tsc.getEmailAddress() + ")");
                }
            }
        }
        catch (Exception e)
        {
            m_objLogManager.logException("Error getting Available Operators List", e);
        }
        return obj_Hm;
    }

    // Null until preload or restartAllWebService fills it.
    public List<String> getList_WebServiceAddresses() {
        return list_WebServiceAddresses;
    }

}
