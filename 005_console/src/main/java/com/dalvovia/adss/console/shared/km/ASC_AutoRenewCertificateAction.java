package com.dalvovia.adss.console.shared.km;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.Date;

import javax.servlet.http.HttpSession;

/**
 * This is action class to handle the request for loading and updating the Auto Renew Certificate Settings
 */
public class ASC_AutoRenewCertificateAction extends ASC_CommonAction implements ValidationErrorAware {

    String m_strModuleName          = null;
    private static final ASC_LogManager m_objLogger		    = new ASC_LogManager( ASC_AutoRenewCertificateAction.class );
    String m_strModuleId            = null;
    /**
     * Result name returned when validation fails; validate() switches it to "update" for failed
     * update requests, and every other method keeps "input".
     */
    private String m_errorResult = "input";
    /**
     * This is from instance to link it with JSPs
     */
    ASC_AutoRenewCertificateForm m_objAutoRenewCertificateForm = null;
    
    /**
     * This is zero argument constructor
     */
    public ASC_AutoRenewCertificateAction() {
        m_objAutoRenewCertificateForm = new ASC_AutoRenewCertificateForm();
    }
    
    /**
     * This method implements ModelDriven interface getModel method.
     * It returns instance of @ASC_AutoRenewCertificateForm class.
     */
    @Override
    public ASC_AutoRenewCertificateForm getModel() {
        return m_objAutoRenewCertificateForm;
    }
    
    /**
     * This method implements ValidationErrorAware interface actionErrorOccurred method.
     * It returns the result to use when validation fails, 'input' by default.
     */
    public String actionErrorOccurred(String currentResultName) {
        return m_errorResult;
    }
    
    /**
     * This is starting point when an action request is received to this class.
     */
    @Override
    public void validate() {
        // The result used on a validation failure depends on which action method the request names
        // in its "method" parameter.
        final String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
        m_objAutoRenewCertificateForm.validate(this, request.getSession(false));
        if(hasErrors()) {
            switch(actionMethod) {
                case "update":  
                    m_errorResult = "update";
                    break;
            }
        }
    }
    
    /**
     * This is starting point when an load action request is received
     * to this class. It sets the fields from DB values to the UI.
     * @return load
     * @throws Exception 
     */
    public String load() throws Exception {
        String str_hmacResult = "";
        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
            GlobalSetting objGlobalSetting = obj_DAO.loadGlobalSetting(ASC_AutoRenewCertificateForm.CERTIFICATE_RENEWAL_THRESHOLD);
            
            str_hmacResult = verifyHmacForSingleObject(objGlobalSetting);
            // A null or "VERIFIED" result adds no warning. An empty result or a device connection
            // error means the HMAC could not be checked. Any other value means it did not match.
            if(str_hmacResult != null && !str_hmacResult.equals("VERIFIED")) {
                if(str_hmacResult != null && !str_hmacResult.equalsIgnoreCase("") && !str_hmacResult.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
                } else { 
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                }
            }
            // The stored value is shown even when its HMAC check fails; a failed check only adds a
            // warning message.
            m_objAutoRenewCertificateForm.setAutoRenewCertBeforeExpiry(objGlobalSetting.getParameterValue());
           
            // The rekey threshold is loaded only when CVCA or DVCA is licensed under KEY_MANAGER.
            // Otherwise the field stays null from reset(). Form.validate() uses the same
            // condition.
            if (ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER","EPASSPORT_CVCA") || ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER","EPASSPORT_DVCA")) {
                objGlobalSetting = obj_DAO.loadGlobalSetting(ASC_AutoRenewCertificateForm.CV_CERTIFICATE_REKEY_THRESHOLD);
                
                str_hmacResult = verifyHmacForSingleObject(objGlobalSetting);
                if(str_hmacResult != null && !str_hmacResult.equals("VERIFIED")) {
                    if(str_hmacResult != null && !str_hmacResult.equalsIgnoreCase("") && !str_hmacResult.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")) {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
                    } else { 
                        ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                    } 
                }
                m_objAutoRenewCertificateForm.setAutoRekeyCvCertBeforeExpiry(objGlobalSetting.getParameterValue());
            }

            m_strBeforeStateXML = null;
            // The before-state snapshot must be taken after both fields are filled. update()
            // passes it to processUpdate as the audit before state.
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objAutoRenewCertificateForm, null);
            
        } finally {
            // Runs even when loading throws, so the DAO session is always cleared and closed.
            if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            }
        }       
        return "load";
    }
    
    /**
     * This is starting point when an action request is received to update
     * the Auto Renew Certificate Settings. It gets the values of the query
     * parameters and update the values of the DB with query parameters.
     * It also prepares Audit Trail as well as record.
     * 
     * It also validates the gets the corresponding message and 
     * sets it in the session
     * 
     * @return update
     * @throws Exception 
     */
    public String update() throws Exception {
        
        final HttpSession objSession = request.getSession(false);
        
        // The token is checked before processUpdate, so an invalid token writes nothing.
        if (!isValidToken()) {
            return "notAuthorized";
        }
        
        final int result = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.AUTO_RENEW_CERTIFICATES", "update".toUpperCase(), m_objAutoRenewCertificateForm, 
                (String)objSession.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
        
        // 2 means held for dual control, 1 means saved, and 3 means failure (message "21002"). Any
        // other code sets no message.
        if (result == 2) {
            ASC_WebUtil.setActionMessage(objSession, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == 1) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "alert.update.success");
        } else if (result == 3) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21002");
        }
        
        // A leftover "warning_message" session attribute is dropped unless the update failed with
        // result 3.
        if(request.getSession(false).getAttribute("warning_message") != null && result != 3) {
            request.getSession(false).removeAttribute("warning_message");
        }
       
        return "update";
    }
}
