/*
 * Backs the console page that views and manages the XKMS service and its service-manager
 * instances. preload reads the stored settings rows, copies four of them into the shared form,
 * checks the HMAC over the collected rows, asks the chosen instance for its status and saves an
 * XML snapshot of the form in m_strBeforeStateXML. The start, stop, restart, restart-all and
 * update operations first check the request token, act on the address held in the form, and pass
 * that snapshot to processUpdate. Validation failures are routed through m_errorResult.
 */
package com.dalvovia.adss.console.xkms.svc;

import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_TestingOcspUrlThread;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.console.xkms.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.XkmsServiceSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class ASC_ManageServiceAction extends ASC_CommonAction 
implements ValidationErrorAware {

	ASC_LogManager m_objLogger= new ASC_LogManager(this.getClass());
	/**
	 * Result name handed back when validation fails; validate switches it to "preload" for the
	 * update method so the page reloads its data.
	 */
	private String m_errorResult = "input";
	private ASC_ManageServiceForm obj_manageServiceForm = new ASC_ManageServiceForm();
    
	@Override
	public ASC_ManageServiceForm getModel() {
		return obj_manageServiceForm;
	}
    
	/**
	 * Called when validation has left errors on this action; the returned string is used as the
	 * result name instead of running the requested method.
	 */
	public String actionErrorOccurred(String toThrowOrReturn) {
		return m_errorResult;
	}
	
	public void validate() {
		ActionContext ac = ActionContext.getContext();
		// Name of the requested action method, read from the "method" request parameter and used
		// only to choose the error result.
		String actionMethod = ac.getParameters().get("method").getValue();
		// The form validates its own fields and records any errors on this action, so hasErrors
		// reflects them.
		obj_manageServiceForm.validate(this, request.getSession(false));
		if (this.hasErrors()) {			
			// Only "update" is redirected to the preload result; every other method keeps "input".
			switch (actionMethod) {
				case "update":
					 m_errorResult = "preload";					
					break;
			}
		}
	}
	
    /**
    * Returns the addresses of the XKMS service instances.
    *
    * @return the addresses, or null if they could not be read
    * @throws Exception
    */
   public List getInstanceAddresses() throws Exception {
        // A fresh DAO per call; the finally block clears and closes its session whether the lookup
        // succeeds or fails.
        ASC_ConsoleDAO objDAO  = new ASC_ConsoleDAO();
    
        try {
            return getWebServiceAddressesList(objDAO);
        } catch(Exception e) {
        	// Any failure is swallowed and reported as null, so callers must handle a null list.
        	return null;
        } finally {
            objDAO.clearSession();
            objDAO.closeSession();
        }
    }

	public String preload() throws Exception {

		ASC_ConsoleDAO obj_consoleDAO = null;
		

		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			HttpSession obj_session = request.getSession(false);
	
			
			List m_objXkmsList						= null;
			List list_temp							= new ArrayList();
			
			
			// All XKMS setting rows; the loop below picks out the ones this page uses.
			m_objXkmsList 							= obj_consoleDAO.getXkmsServiceSettings();
			List<String> list_WebServiceAddresses	= getWebServiceAddressesList(obj_consoleDAO);
			Map map_xKMSCert 						= null;
			
			// The old certificate map is removed first so a stale one does not survive when the
			// query returns nothing.
			obj_session.removeAttribute("xKMSCertList");
			
			map_xKMSCert = obj_consoleDAO.getXkmsCertificates("XKMS_RESPONSE_SIGNING");
			if( map_xKMSCert != null && map_xKMSCert.size() > 0){
				obj_session.setAttribute("xKMSCertList", map_xKMSCert);
			}
			
			
			List list_clientProfile = null;
			
			obj_session.removeAttribute("clientProfile");
			
			list_clientProfile = obj_consoleDAO.getXkmsProfile();
			// Copies the profile list, casting each element to String; a non-String element raises
			// ClassCastException and a null list raises NullPointerException.
			list_clientProfile = fillActionFromObject(list_clientProfile);

			
			if( list_clientProfile != null && list_clientProfile.size() > 0){
				obj_session.setAttribute("clientProfile", list_clientProfile);
			}
			
			
			request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
			// An address already posted in the form is kept; otherwise the first known instance
			// becomes the default. With no addresses at all the field stays as it was.
			if( obj_manageServiceForm.getXkmsServiceAddress() != null && !obj_manageServiceForm.getXkmsServiceAddress().equals("")){
				obj_manageServiceForm.setXkmsServiceAddress(obj_manageServiceForm.getXkmsServiceAddress());
			}else if( list_WebServiceAddresses != null && list_WebServiceAddresses.size() > 0){
				obj_manageServiceForm.setXkmsServiceAddress(list_WebServiceAddresses.get(0));
			}
			
			// Parameter ids are matched without regard to case. Four rows feed form fields,
			// UPDATED_AT and UPDATED_BY are only collected, and rows with other ids are neither
			// used nor HMAC-checked. list_temp therefore holds exactly the rows whose integrity is
			// verified.
			for (Object obj : m_objXkmsList) {
				XkmsServiceSetting obj_xkmsServiceSettings = (XkmsServiceSetting) obj;
				
				if( obj_xkmsServiceSettings.getParameterId().equalsIgnoreCase("REQUEST_SIGNATURE") ){
					// Only the text "true" in any case gives true; for example "TRUE" becomes true
					// and "yes" becomes false.
					obj_manageServiceForm.setSignedXKMS(Boolean.valueOf(obj_xkmsServiceSettings.getParameterValue().toLowerCase()));
					list_temp.add(obj_xkmsServiceSettings);
				}else if( obj_xkmsServiceSettings.getParameterId().equalsIgnoreCase("RESPONSE_SIGNING_CERT")){
					obj_manageServiceForm.setResponseSigningCertificate(obj_xkmsServiceSettings.getParameterValue());
					list_temp.add(obj_xkmsServiceSettings);
				}else if( obj_xkmsServiceSettings.getParameterId().equalsIgnoreCase("UNAUTHENTICATED_CLIENT_PROFILE")){
					obj_manageServiceForm.setUnAuthenticatedClientProfile(obj_xkmsServiceSettings.getParameterValue());
					list_temp.add(obj_xkmsServiceSettings);
				}else if( obj_xkmsServiceSettings.getParameterId().equalsIgnoreCase("RESPONSE_SIGNING_HASH_ALGORITHM")){
					obj_manageServiceForm.setHashAlgorithm(obj_xkmsServiceSettings.getParameterValue());
					list_temp.add(obj_xkmsServiceSettings);
				}else if (obj_xkmsServiceSettings.getParameterId().equalsIgnoreCase("UPDATED_AT")) {
					list_temp.add(obj_xkmsServiceSettings);
				}else if (obj_xkmsServiceSettings.getParameterId().equalsIgnoreCase("UPDATED_BY")) {
					list_temp.add(obj_xkmsServiceSettings);
				}				
			}
			
			/**Verify hmac of all object list
			 *
			 */
			String 			str_hmacVerify 		= verifyHmacForObjectList(list_temp);
			// A null result or "VERIFIED" shows no warning. A device connection error and any
			// other result each set their own warning and hmac marker in the form, which update
			// later reads to repeat the warning.
			if( str_hmacVerify != null && !str_hmacVerify.equals("VERIFIED")){
				if(str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR")){
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE","manage.warning.hmac.unavailable");
					obj_manageServiceForm.setHmac("PKCS11_DEVICE_CONNECTION_ERROR");
				}else{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE","manage.warning.hmac");				
					obj_manageServiceForm.setHmac("TAMPERED");
				}
			}
			
			// Status lookup has its own try so an unreachable instance does not abort the page
			// load; the error is logged and the status shown as WSNotConnected.
			try{
				// A null address or "none" means no instance; "ALL" is shown as-is without
				// contacting anything. A single address is queried with the logged-in user's
				// certificate, and an empty or null reply counts as WSNotConnected.
				if ( obj_manageServiceForm.getXkmsServiceAddress() != null && !obj_manageServiceForm.getXkmsServiceAddress().equals("none")) {
					String str_userCert = ( (ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
					if( !obj_manageServiceForm.getXkmsServiceAddress().equals("ALL")){
						ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient("XKMS",obj_manageServiceForm.getXkmsServiceAddress(),str_userCert);
						obj_smCient.setLogManager(m_objLogger);
						String str_serviceStats = obj_smCient.getServiceStatus();
						obj_manageServiceForm.setXkmsServiceManagerStatus((str_serviceStats == null || str_serviceStats.isEmpty()) ? "WSNotConnected" : str_serviceStats);
					}else{
						obj_manageServiceForm.setXkmsServiceManagerStatus("ALL");
					}
				} else {
					obj_manageServiceForm.setXkmsServiceManagerStatus("WSNotConnected");
				}
			}catch(Exception ex){
				m_objLogger.logException(ex.getMessage(), ex);
				obj_manageServiceForm.setXkmsServiceManagerStatus("WSNotConnected");
			}			
			// Snapshot of the form as loaded, used as the before-state in later processUpdate
			// calls.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_manageServiceForm, null);
		} catch(Exception e){			
			// Rethrown unchanged; the finally block still closes the DAO session.
			throw e;
		} finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "preload";
	}
	
	private List fillActionFromObject(List list_xkmsProfiles){
		List list_newXkmsProfiles = new ArrayList();
		for (int i = 0; i < list_xkmsProfiles.size(); i++) 
		{
			  String str = (String)list_xkmsProfiles.get(i);
			  list_newXkmsProfiles.add(str);
		}
		return list_newXkmsProfiles;
	}
	/**This is the function for starting the web-services
	 *
	 * @return
	 * @throws Exception
	 */
	public String startWebService() throws Exception {
		
		// The token is checked before any service is contacted; a bad token returns without side
		// effects.
		if (!isValidToken()) {
			return "notAuthorized";
		}

		HttpSession obj_session = request.getSession(false);
		boolean b_operationFailed=false;

		String str_userCert = ( (ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
		com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new  com.dalvovia.adss.console.ASC_ServiceManagerClient("XKMS",obj_manageServiceForm.getXkmsServiceAddress(),str_userCert);
		String str_status = obj_smCient.start();
		this.obj_manageServiceForm.setXkmsServiceManagerStatus(str_status);

		// The START operation is recorded whatever status the service returned.
		int result = this.processUpdate("ADSS.Module.XKMS_SERVICE", "ADSS.SubModule.XKMS_SERVICE.SERVICE_MANAGER", "START", obj_manageServiceForm,(String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		// Success needs both a completed update and a RUNNING status (case-insensitive); any other
		// combination sets the failure flag.
		if(result==OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING")){
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.start.success");
		}else if(result==OPERATION_FAILED){			
			b_operationFailed=true;
		}else{
			b_operationFailed=true;
		}
		
		if(b_operationFailed){
			// The error code depends on whether the address names this machine: an address
			// containing "localhost" or the local host name gives 06020, anything else 06010.
			// Resolving the local host name may throw, and that exception propagates.
			if(this.obj_manageServiceForm.getXkmsServiceAddress().contains("localhost") || this.obj_manageServiceForm.getXkmsServiceAddress().contains(InetAddress.getLocalHost().getHostName()))
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "06020");
			else
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "06010");
		}
		
		return "startWebService";
	}

	/**This is the function for stopping the web-services
	 *
	 * @return
	 * @throws Exception
	 */
	public String stopWebService() throws Exception {

		if (!isValidToken()) {
			return "notAuthorized";
		}

		HttpSession obj_session = request.getSession(false);
		boolean b_operationFailed=false;
		
		String str_userCert = ( (ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
		com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new  com.dalvovia.adss.console.ASC_ServiceManagerClient("XKMS",obj_manageServiceForm.getXkmsServiceAddress(),str_userCert);
		String str_status = obj_smCient.stop();
		this.obj_manageServiceForm.setXkmsServiceManagerStatus(str_status);

		int result = this.processUpdate("ADSS.Module.XKMS_SERVICE", "ADSS.SubModule.XKMS_SERVICE.SERVICE_MANAGER", "STOP",obj_manageServiceForm,(String) obj_session.getAttribute("user"),new Date(), m_strBeforeStateXML, request);       

		// Here an unreachable service (WSNotConnected) also counts as a successful stop; both
		// strings are compared with exact case.
		if(result==OPERATION_COMPLETED && (str_status.equals("STOPPED")||str_status.equals("WSNotConnected"))){
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.stop.success");
		}else if(result==OPERATION_FAILED){			
			b_operationFailed=true;
		}else{
			b_operationFailed=true;
		}
		
		if(b_operationFailed){
			// Same local-versus-remote test as start, choosing 06021 or 06011.
			if(this.obj_manageServiceForm.getXkmsServiceAddress().contains("localhost") || this.obj_manageServiceForm.getXkmsServiceAddress().contains(InetAddress.getLocalHost().getHostName()))
				 ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "06021");
			else
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "06011");
		}
		
		return "stopWebService";
	}

	/**This is the function for restarting the XKMS web service
	 *
	 * @return
	 * @throws Exception
	 */
	public String restartWebService() throws Exception {

		if (!isValidToken()) {
			return "notAuthorized";
		}

		HttpSession obj_session = request.getSession(false);
		boolean b_operationFailed=false;
		String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
		com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("XKMS",this.obj_manageServiceForm.getXkmsServiceAddress(),str_userCert);
		String str_status = obj_smCient.restart();
		this.obj_manageServiceForm.setXkmsServiceManagerStatus(str_status);

		int result = this.processUpdate("ADSS.Module.XKMS_SERVICE", "ADSS.SubModule.XKMS_SERVICE.SERVICE_MANAGER", "RESTART", obj_manageServiceForm, (String) obj_session.getAttribute("user"),new Date(), m_strBeforeStateXML, request);	          

		// Success needs a completed update and a RUNNING status, as for start.
		if(result==OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING")){
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.restart.success");
		}else if(result==OPERATION_FAILED){			
			b_operationFailed=true;
		}else{
			b_operationFailed=true;
		}
		
		if(b_operationFailed){
			// Same local-versus-remote test, choosing 06022 or 06012.
			if(this.obj_manageServiceForm.getXkmsServiceAddress().contains("localhost") || this.obj_manageServiceForm.getXkmsServiceAddress().contains(InetAddress.getLocalHost().getHostName()))
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "06022");
			else
				 ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "06012");
		}
		
		return "restartWebService";
	}
	
	/**
	 * Restarts all the XKMS web services
	 * @return
	 * @throws Exception
	 */
	public String restartAllWebService() throws Exception {
		// This debug line is written before the token check, so it also appears for rejected
		// requests.
		m_objLogger.logDebug("Restarting All XKMS services");
		if (!isValidToken()) {
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = null;		
		try{
			obj_DAO = new ASC_ConsoleDAO();
			List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);			
			ArrayList list_success = new ArrayList();
			ArrayList list_fauiler = new ArrayList();
			String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
			com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = null;
			// Instances are restarted one after another, each through its own client; an address
			// goes to the success list only when its reply is RUNNING (case-insensitive).
			for (int i = 0; i < list_WebServiceAddresses.size(); i++) {
				obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("XKMS",list_WebServiceAddresses.get(i),str_userCert);
				String str_status = obj_smCient.restart();
				if(str_status.equalsIgnoreCase("RUNNING")){
					list_success.add(list_WebServiceAddresses.get(i));
				}else{
					list_fauiler.add(list_WebServiceAddresses.get(i));
				}
			}	
			// The lists are put in the request only when non-empty, so the view can tell "none" by
			// their absence.
			if(list_success.size() > 0){
				request.setAttribute("list_success", list_success);
			}
			if( list_fauiler.size() > 0){
				request.setAttribute("list_fauiler", list_fauiler);
			}
			// Status "ALL" is stored before recording; the processUpdate result is ignored and
			// restartService is returned either way.
			obj_manageServiceForm.setXkmsServiceManagerStatus("ALL");
			this.processUpdate("ADSS.Module.XKMS_SERVICE", "ADSS.SubModule.XKMS_SERVICE.SERVICE_MANAGER", "RESTART_ALL", obj_manageServiceForm, (String) request.getSession(false).getAttribute("user"),new Date(), m_strBeforeStateXML, request);
		}catch(Exception e){
			throw e;
		}finally {
			if(obj_DAO != null){
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return "restartService";
	}
	
	public String viewXkmsCert() throws Exception {
		m_objLogger.logDebug("Viewing XKMS Signing certificate");
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			ServiceCertificate cert = null;
		    HttpSession obj_session = request.getSession(false);

			// The certificate is looked up by the value held in the form's
			// response-signing-certificate field.
			cert = obj_DAO.loadServiceCertificate(obj_manageServiceForm.getResponseSigningCertificate());

			
			ASC_CertificateViewerForm obj_CertActionForm = new ASC_CertificateViewerForm();
            m_objLogger.logDebug("Loading TSA certificate");
            obj_CertActionForm.loadCertificate(cert.getCertificate());
			// Any earlier parsed certificate is replaced by the one just loaded, for the
			// certificate viewing page.
			obj_session.removeAttribute("certInfo");
			obj_session.setAttribute("certInfo", obj_CertActionForm);

		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}   
		
		return "view_certificate";
	}
	
	public String update() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}
		
		HttpSession obj_session = request.getSession(false);
		
		// The hmac marker set during preload is re-checked so the integrity warning is shown
		// again; the update still goes ahead.
		if (obj_manageServiceForm.getHmac().equals("TAMPERED")){
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
		} else if ( obj_manageServiceForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		
		// processUpdate reports pending (dual control), completed or failed, and each of these
		// sets its own message; any other value sets none.
		int result = this.processUpdate("ADSS.Module.XKMS_SERVICE", "ADSS.SubModule.XKMS_SERVICE.SERVICE_MANAGER", "UPDATE",obj_manageServiceForm,(String) obj_session.getAttribute("user"),new Date(), m_strBeforeStateXML, request);

		if (result==OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}else if(result == OPERATION_COMPLETED){
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "service.updated.success");			
		}else if(result==OPERATION_FAILED){
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "06013");
		}
		
		// A leftover warning_message is cleared unless the update failed.
		if( obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED ) {
			obj_session.removeAttribute("warning_message");
		}
		
		return "update";
	}

	public String testOcspResponder() throws Exception {
		
		HttpSession obj_session = request.getSession(false);
		
		// The target URL and the "service" request parameter are stored in the session before the
		// test thread starts.
		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL", obj_manageServiceForm.getServiceURL());

		obj_session.removeAttribute("service");
		obj_session.setAttribute("service",request.getParameter("service"));
		
		// The test runs on its own thread with the form, the urlAddress parameter and the session;
		// the action returns test_url without waiting for it to finish.
		ASC_TestingOcspUrlThread objTestingOcspUrlThread = new ASC_TestingOcspUrlThread(obj_manageServiceForm, request.getParameter("urlAddress"), obj_session);
		objTestingOcspUrlThread.start();
		return "test_url";
	}
	
}
