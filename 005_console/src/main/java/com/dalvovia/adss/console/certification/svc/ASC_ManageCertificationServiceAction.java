package com.dalvovia.adss.console.certification.svc;

import com.dalvovia.adss.common.enums.certification.ASC_CertificationServiceSettingEnum;
import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_TestingServiceUrlThread;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.console.certification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CertificationServiceSetting;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class ASC_ManageCertificationServiceAction extends ASC_CommonAction implements ValidationErrorAware {
	
			private static final long serialVersionUID = 486590303952450263L;
	private static final ASC_LogManager	m_objLogManager	= new ASC_LogManager(ASC_ManageCertificationServiceAction.class);
	private String   m_errorResult    = "input";
	private final ASC_ManageCertificationServiceActionForm m_objCertServiceActionForm;
	public ASC_ManageCertificationServiceAction()
	{
		this.m_objCertServiceActionForm = new ASC_ManageCertificationServiceActionForm();
	}
	
	String str_information = null;
	String str_exception = null;
	
	private List<String> list_WebServiceAddresses; 
	
	public ASC_CommonForm getModel() {
		return(this.m_objCertServiceActionForm);
	}
	
	
	
	
	public List<String> getList_WebServiceAddresses() {
		return list_WebServiceAddresses;
	}

	public String preload() throws Exception {
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try{
		HttpSession obj_session = request.getSession(false);
		m_objLogManager.logDebug("Calling preload() of Certification Service Manager");
		
		// Retrieves WebService Addresses for selected module
		this.list_WebServiceAddresses = this.getWebServiceAddressesList(obj_consoleDAO);
		
		// get service addresses
		if( this.m_objCertServiceActionForm.getWebServiceAddress() != null 
				&& !this.m_objCertServiceActionForm.getWebServiceAddress().equals("")) {
			// set selected service address as selected through UI
			this.m_objCertServiceActionForm.setWebServiceAddress(this.m_objCertServiceActionForm.getWebServiceAddress());
		}
		else{
			// set first service address
			if (this.list_WebServiceAddresses != null && this.list_WebServiceAddresses.size() > 0){
				this.m_objCertServiceActionForm.setWebServiceAddress(this.list_WebServiceAddresses.get(0));
			}
		}
		
		
		// load service settings
		Iterator it_svcSettingsList = obj_consoleDAO.loadCertificationServiceSettings().iterator();
		
		// verification main section			    
		String str_hmacResult = null;
		obj_session.removeAttribute ("list_npkdAddresses");
		while (it_svcSettingsList.hasNext())
		{
			// get parameter object
			CertificationServiceSetting obj_certificateSvcSettings = (CertificationServiceSetting) it_svcSettingsList.next();
			
			// Load Signing Certificates............
			if(obj_certificateSvcSettings.getParameterId().equalsIgnoreCase("REQUEST_SIGNATURE"))
			{
				str_hmacResult = this.verifyHmacForSingleObject(obj_certificateSvcSettings);
				m_objCertServiceActionForm.setSigningRequest(Boolean.valueOf(obj_certificateSvcSettings.getParameterValue()));	
				
				if ( str_hmacResult.equals("TAMPERED") 
						|| str_hmacResult.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
					break;
				}
				
			}//REQUEST_SIGNATURE

			//Loading Certification Service URL.
			if(obj_certificateSvcSettings.getParameterId().equalsIgnoreCase(ASC_CertificationServiceSettingEnum.CERTIFICATION_SERVICE_URL.name()))
			{
				str_hmacResult = this.verifyHmacForSingleObject(obj_certificateSvcSettings);
				m_objCertServiceActionForm.setCertServiceURL(obj_certificateSvcSettings.getParameterValue());
				
				if ( str_hmacResult == null
						|| str_hmacResult.equals("TAMPERED")
						|| str_hmacResult.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
					break;
				}
				
			}//CERTIFICATION_SERVICE_URL
			
			//Load Certification Service HOME COUNTRY.
			if(obj_certificateSvcSettings.getParameterId().equalsIgnoreCase(ASC_CertificationServiceSettingEnum.CERTIFICATION_SERVICE_HOME_COUNTRY.name()))
			{
				str_hmacResult = this.verifyHmacForSingleObject(obj_certificateSvcSettings);
				m_objCertServiceActionForm.setCertServiceHomeCountry(obj_certificateSvcSettings.getParameterValue());
				
				if ( str_hmacResult == null
						|| str_hmacResult.equals("TAMPERED")
						|| str_hmacResult.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
					break;
				}
			}//CERTIFICATION_SERVICE_HOME_COUNTRY
			
			//Load Certification Service TLS Certificate.
			if(obj_certificateSvcSettings.getParameterId().equalsIgnoreCase(ASC_CertificationServiceSettingEnum.CERTIFICATION_TLS_CLIENT_CERTIFICATE.name()))
			{
				str_hmacResult = this.verifyHmacForSingleObject(obj_certificateSvcSettings);
				m_objCertServiceActionForm.setCertServiceTlsCertificate(obj_certificateSvcSettings.getParameterValue());
				
				if ( str_hmacResult == null
						|| str_hmacResult.equals("TAMPERED")
						|| str_hmacResult.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
					break;
				}
				
			}//CERTIFICATION_TLS_CLIENT_CERTIFICATE
			if(obj_certificateSvcSettings.getParameterId().equalsIgnoreCase(ASC_CertificationServiceSettingEnum.ENABLE_NPKD_GATEWAY.name()))
			{
				str_hmacResult = this.verifyHmacForSingleObject(obj_certificateSvcSettings);
				m_objCertServiceActionForm.setGatewayNPKD(obj_certificateSvcSettings.getParameterValue());
				
				if ( str_hmacResult == null
						|| str_hmacResult.equals("TAMPERED")
						|| str_hmacResult.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
					break;
				}
				
			}//ENABLE_NPKD_GATEWAY
			if(obj_certificateSvcSettings.getParameterId().equalsIgnoreCase(ASC_CertificationServiceSettingEnum.NPKD_TLS_CLIENT_CERTIFICATE.name()))
			{
				str_hmacResult = this.verifyHmacForSingleObject(obj_certificateSvcSettings);
				m_objCertServiceActionForm.setNpkdTlsCertificate(obj_certificateSvcSettings.getParameterValue());
				
				if ( str_hmacResult == null
						|| str_hmacResult.equals("TAMPERED")
						|| str_hmacResult.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
					break;
				}
				
			}//NPKD_TLS_CLIENT_CERTIFICATE
		

			if (obj_certificateSvcSettings.getParameterId().equalsIgnoreCase(ASC_CertificationServiceSettingEnum.NPKD_GATEWAY_ADDRESSES.name()) 
					&& !ASC_Util.isNullOrEmpty(obj_certificateSvcSettings.getParameterValue()) ) {
				
				//Load NPKD Gateway Addresses.
				obj_session.removeAttribute ("list_npkdAddresses");
				
				str_hmacResult = this.verifyHmacForSingleObject(obj_certificateSvcSettings);
				m_objCertServiceActionForm.setUploadPkdServerAddresses(obj_certificateSvcSettings.getParameterValue().split(","));
				
				List<ASC_LabelValueBean> lbTargetList = new ArrayList<ASC_LabelValueBean>();
				for (String strTargetAddres: m_objCertServiceActionForm.getUploadPkdServerAddresses()) {
					ASC_LabelValueBean objLbTargetBean = new ASC_LabelValueBean(strTargetAddres,strTargetAddres);
					lbTargetList.add(objLbTargetBean);
				}
				obj_session.setAttribute ("list_npkdAddresses", lbTargetList);
				
				if ( str_hmacResult == null
						|| str_hmacResult.equals("TAMPERED")
						|| str_hmacResult.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
					break;
				}
				
			}//NPKD_GATEWAY_ADDRESSES
			
		}//while loop on CertificationServiceSettings
		
		
		// Load SSL Certificates selected for SSL Client Authentication
		Map<String, String> map_sslClientAuthCertLabelValueBeans = obj_consoleDAO.getServiceCertificateMap(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);
		if (map_sslClientAuthCertLabelValueBeans != null && !map_sslClientAuthCertLabelValueBeans.isEmpty() ) {
			// store list in session
			obj_session.removeAttribute ("list_sslClientAuthCertificates");
			obj_session.setAttribute ("list_sslClientAuthCertificates", map_sslClientAuthCertLabelValueBeans);
		}
		else {
			// clear old values
			obj_session.removeAttribute ("list_sslClientAuthCertificates");
		}
		
		// set countries drop down
		obj_session.removeAttribute ("list_countries");
		obj_session.setAttribute ("list_countries", this.getCountriesMap());
	
		// check for HMAC validation error
		if ( str_hmacResult != null && !str_hmacResult.equals("VERIFIED") )
		 {			
				if ( str_hmacResult.equalsIgnoreCase("") 
						|| str_hmacResult.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")){
					ASC_WebUtil.setActionMessage(this.request.getSession(false),"WARNING_MESSAGE", "manage.warning.hmac.unavailable");
				}
				else {
					ASC_WebUtil.setActionMessage(this.request.getSession(false),"WARNING_MESSAGE", "manage.warning.hmac");
				}
				m_objCertServiceActionForm.setHmac(str_hmacResult);
		}
		
		// Test service status
		try{
			
			// check if service address is available
			if(this.m_objCertServiceActionForm.getWebServiceAddress() == null 
					|| this.m_objCertServiceActionForm.getWebServiceAddress().equals("none")) {
				this.m_objCertServiceActionForm.setWebServiceStatus("WSNotConnected");
			}
			else{
				// connect with service
				String str_userCert = ((ASC_UserInfo)obj_session.getAttribute("UserInfoBean")).getCertificate();
				
				if(!(this.m_objCertServiceActionForm.getWebServiceAddress().equals("ALL"))){
					// single service case
					ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient("CERTIFICATION", this.m_objCertServiceActionForm.getWebServiceAddress(), str_userCert);
					
					// set log manager
					obj_smCient.setLogManager(m_objLogManager);
					
					// get current Service Status from WebService
					String str_serviceStats = obj_smCient.getServiceStatus(); 
					this.m_objCertServiceActionForm.setWebServiceStatus((str_serviceStats) != null && !str_serviceStats.isEmpty() ? str_serviceStats : "WSNotConnected");
				}
				else
				{
					// ALL services case
					this.m_objCertServiceActionForm.setWebServiceStatus("ALL");
				}
			}
		}
		catch(Exception exws){
			m_objLogManager.logException("Unable to connect with service", exws);
			// set service status to WSNotConnected
			this.m_objCertServiceActionForm.setWebServiceStatus("WSNotConnected");
		}
			
		if(!ASC_Util.isNullOrEmpty(this.m_objCertServiceActionForm.getGatewayNPKD()) ) {
			this.m_objCertServiceActionForm.setGatewayNPKD(this.m_objCertServiceActionForm.getGatewayNPKD().toLowerCase());
		}
		
		// Preparing the temporary before state xml report for pending dual control use-case  
		
	    this.m_strBeforeStateXML = ASC_BeanToXML.createXML(this.m_objCertServiceActionForm,null);
	    }
	    catch(Exception e){
	    	// loading errors are logged and propagated
	    	m_objLogManager.logException("Unable to load Certification Service settings", e);
	    	throw e;
	    }
	    finally{
	    	obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
	    }
	    
	    m_objLogManager.logDebug(this + "Certification Service Manager Loaded");
		return "preload";
	}// preload
		
	
	
	
/**
 * Function is used to update existing Certification Service settings.	
 * @functionality
 * 1: Reads values of Service Settings from related form (ASC_ManageCertificationServiceActionForm) object.
 * 2: Updates related record in Service Setting tables.
 * 3: Display error messages at UI if any error occurred during updation in the table.        
 */
	
	public String update() throws Exception
	{
		//Checking the Authentication Token.
		if(!this.isValidToken()){
			 return "notAuthorized";
		}
		
		// get session object
		HttpSession obj_session = this.request.getSession(false);
		
		// check for HMAC validation
		if (m_objCertServiceActionForm.getHmac().equals("TAMPERED")) {
			ASC_WebUtil.setActionMessage(obj_session,"WARNING_MESSAGE", "manage.warning.hmac");
		}
		else if (m_objCertServiceActionForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
			ASC_WebUtil.setActionMessage(obj_session,"WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		
		// perform audit for update action
		int update = this.processUpdate("ADSS.Module.CERTIFICATION_SERVICE", "ADSS.SubModule.CERTIFICATION_SERVICE.SERVICE_MANAGER","UPDATE",this.m_objCertServiceActionForm,(String) obj_session.getAttribute("user"),new Date(),this.m_strBeforeStateXML,request);	 
		
		if (update == OPERATION_PENDING)
		{	
			 //set success message in session to be flushed on the next UI
			 ASC_WebUtil.setActionMessage(obj_session,"PENDING_MESSAGE", "dual.control.success");
		}
		else if (update == OPERATION_COMPLETED)
		{
			//set success message in session to be flushed on the next UI
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ALERT_MESSAGE", "service.updated.success");
			
		}
		// audit failed due to some reason
		else if(update == OPERATION_FAILED)
		{
			// display failure message and audit trail failure reason
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03035");
			
		}
		
		if((obj_session.getAttribute("warning_message")!= null) && update != OPERATION_FAILED)
		{
			obj_session.removeAttribute("warning_message");
		}
		
		m_objLogManager.logDebug(this + "Updation of Certification Service done");
		
		return "UPDATE".toLowerCase(Locale.getDefault());
	}
	
	
	
	
	
	
	
	
	
	// Following section manage WebServices.
	
	
	/**
	 * Function is used when user want to start the current selected service.
	 * @functionality
	 * 1: Get User Info from session which contains user certificate.
	 * 2: Creates service manager client and sends service address and service start request from service manager.
	 * 3: Service Manager returns the starting status.
	 * 4: Actual functionality is present at ASC_ServiceManagerClient class.
	 * 5: If service is running normally then display success message to the user otherwise error.        
	 */
	public String startWebService() throws Exception
	{
		//Checking the Authentication Token.
		if(!this.isValidToken()){
			 return "notAuthorized";
		}
		
		HttpSession obj_session = this.request.getSession(false);
		
		boolean b_operationFailed = false;
		
		//Getting and Setting Current Status.
		String str_userCert = ((ASC_UserInfo)obj_session.getAttribute("UserInfoBean")).getCertificate();
		
		com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("CERTIFICATION", m_objCertServiceActionForm.getWebServiceAddress(), str_userCert);
		String str_status = obj_smCient.start();
				
		this.m_objCertServiceActionForm.setWebServiceStatus(str_status);
		
		// perform audit for START action
		int nAuditUpdate = this.processUpdate("ADSS.Module.CERTIFICATION_SERVICE", "ADSS.SubModule.CERTIFICATION_SERVICE.SERVICE_MANAGER","START",this.m_objCertServiceActionForm,(String) obj_session.getAttribute("user"),new Date(),this.m_strBeforeStateXML,request);	  
		 
		if (nAuditUpdate == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING"))
		{
			 //set success message in session to be flushed on the next UI
			 ASC_WebUtil.setActionMessage(this.request.getSession(false), "SUCCESS_MESSAGE", "service.start.success");
		}
		// audit or service start failed
		else
		{
			b_operationFailed = true;
		}
		
		// if operation failed
		if (b_operationFailed)
		{
			// request was made on local host
			if(this.m_objCertServiceActionForm.getWebServiceAddress() != null && (this.m_objCertServiceActionForm.getWebServiceAddress().contains("localhost") 
					|| this.m_objCertServiceActionForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName())))
			{
				// display failure message
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03041");
				
			}
			// request was made on remote host
			else
			{
				// display failure message
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03036");
			}
			
		}
		
		m_objLogManager.logDebug(this + "Starting Certification Service done");
		
		return "startWebService";
	}
	
	
	
	/**
	 * Function is used when user want to stop the services.
	 * @functionality
	 * 1: Get User Info from session which contains user certificate.
	 * 2: Creates service manager client and sends service address and service stop request from service manager.
	 * 3: Service Manager returns stopped status.
	 * 4: Actual functionality is present at ASC_ServiceManagerClient class.
	 * 5: If service is stopped normally then display success message to the user otherwise error.        
	 */
	public String stopWebService() throws Exception
	{
		//Checking the Authentication Token.
		if(!this.isValidToken()){
			 return "notAuthorized";
		}
		
		HttpSession obj_session = this.request.getSession(false);
		
		boolean b_operationFailed = false;
		
		// Getting and Setting Current Status.
		String str_userCert = ((ASC_UserInfo)obj_session.getAttribute("UserInfoBean")).getCertificate();
		
		com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("CERTIFICATION", this.m_objCertServiceActionForm.getWebServiceAddress(), str_userCert);
		String str_status = obj_smCient.stop();
				
		this.m_objCertServiceActionForm.setWebServiceStatus(str_status);		
		
		// perform audit for STOP action
		int nAuditUpdate  = this.processUpdate("ADSS.Module.CERTIFICATION_SERVICE", "ADSS.SubModule.CERTIFICATION_SERVICE.SERVICE_MANAGER","STOP",this.m_objCertServiceActionForm,(String) obj_session.getAttribute("user"),new Date(),this.m_strBeforeStateXML,request);	  
		if (nAuditUpdate == OPERATION_COMPLETED && (str_status.equalsIgnoreCase("STOPPED") || str_status.equals("WSNotConnected")) )
		{
			 //set success message in session to be flushed on the next UI
			 ASC_WebUtil.setActionMessage(this.request.getSession(false), "SUCCESS_MESSAGE", "service.stop.success");
		}
		// audit or service stop failed
		else
		{
			b_operationFailed = true;
		}
		
		// if operation failed
		if (b_operationFailed)
		{
			// request was made on local host
			if(this.m_objCertServiceActionForm.getWebServiceAddress() != null && (this.m_objCertServiceActionForm.getWebServiceAddress().contains("localhost") 
					|| this.m_objCertServiceActionForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName())))
			{
				// display failure message
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03042");
				
			}
			// request was made on remote host
			else
			{
				// display failure message
			 ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03037");
				
			}
			
		}
		
		return "stopWebService";
	}
	
	
	
	/**
	 * Function is used when user want to restart the services.
	 * @functionality
	 * 1: Get User Info from session which contains user certificate.
	 * 2: Creates service manager client and sends service address and service restart request from service manager.
	 * 3: Service Manager returns the restarting status.
	 * 4: Actual functionality is present at ASC_ServiceManagerClient class.
	 * 5: If service is running normally then display success message to the user otherwise error.        
	 */
	public String restartWebService() throws Exception
	{
		//Checking the Authentication Token.
		if(!this.isValidToken()){
			 return "notAuthorized";
		}
		
		HttpSession obj_session = this.request.getSession(false);
		
		boolean b_operationFailed = false;
		
		// Getting and Setting Current Status.
		String str_userCert = ((ASC_UserInfo)obj_session.getAttribute("UserInfoBean")).getCertificate();
		
		com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("CERTIFICATION", this.m_objCertServiceActionForm.getWebServiceAddress(), str_userCert);
		String str_status = obj_smCient.restart();
				
		this.m_objCertServiceActionForm.setWebServiceStatus(str_status);		
		
		// perform audit for RESTART action
		int AuditUpdate  = this.processUpdate("ADSS.Module.CERTIFICATION_SERVICE", "ADSS.SubModule.CERTIFICATION_SERVICE.SERVICE_MANAGER","RESTART",this.m_objCertServiceActionForm,(String) obj_session.getAttribute("user"),new Date(),this.m_strBeforeStateXML,request);	  
		  
		if (AuditUpdate == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING"))
		{
			 //set success message in session to be flushed on the next UI
			 ASC_WebUtil.setActionMessage(this.request.getSession(false), "SUCCESS_MESSAGE", "service.restart.success");
		}
		// audit or service restart failed
		else
		{
			b_operationFailed = true;
		}
		
		// if operation failed
		if (b_operationFailed)
		{
			// request was made on local host
			if(this.m_objCertServiceActionForm.getWebServiceAddress() != null && (this.m_objCertServiceActionForm.getWebServiceAddress().contains("localhost") 
					|| this.m_objCertServiceActionForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName())))
			{
				// display failure message
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03043");
				
			}
			// request was made on remote host
			else
			{
				// display failure message
			 ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03038");
				
			}
			
		}
		
		return "UPDATE".toLowerCase(Locale.getDefault());
	}
	
	
	public String restartAllWebService() throws Exception
	{
		m_objLogManager.logDebug ("Restarting All Certification services");
		
		//Checking the Authentication Token.
		if(!this.isValidToken()){
			 return "notAuthorized";
		}
		
		HttpSession obj_session = this.request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try {
		// Retrieves WebService Addresses for selected module
		this.list_WebServiceAddresses = this.getWebServiceAddressesList(obj_DAO);
		
		ArrayList list_success=new ArrayList();
		ArrayList list_fauiler=new ArrayList();
		// Getting and Setting Current Status.
		String str_userCert = ((ASC_UserInfo)obj_session.getAttribute("UserInfoBean")).getCertificate();
		
		com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient=null;
		for(int i=0;i<list_WebServiceAddresses.size();i++)
		{
			obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("CERTIFICATION", list_WebServiceAddresses.get(i), str_userCert);
			String status = obj_smCient.restart();
			if(status.equalsIgnoreCase("RUNNING"))
			{
				list_success.add(list_WebServiceAddresses.get(i));
			}
			else
			{
				list_fauiler.add(list_WebServiceAddresses.get(i));
			}
		}
		
		if(list_success.size()>0)
			request.setAttribute("list_success",list_success);
		if(list_fauiler.size()>0)
			request.setAttribute("list_fauiler",list_fauiler);
		
		this.m_objCertServiceActionForm.setWebServiceStatus("ALL");
		this.processUpdate("ADSS.Module.CERTIFICATION_SERVICE", "ADSS.SubModule.CERTIFICATION_SERVICE.SERVICE_MANAGER","RESTART_ALL",this.m_objCertServiceActionForm,(String) request.getSession(false).getAttribute("user"),new Date(),this.m_strBeforeStateXML,this.request);
		
		}
		finally {
		obj_DAO.clearSession();
		obj_DAO.closeSession();
		}
				
		//Loading Page for Updation.
		return this.preload();
	}
	
	
	
	
	/*
	 * Following function is used to show certificate attributes on JSP.
	 */
	public String viewTrustedCertificate() throws Exception
	{
		HttpSession m_objSession = this.request.getSession(false);
		
		// remove the old certificate viewer form, if exists
		m_objSession.removeAttribute("certInfo");
		
		com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO obj_consoleDAO = new com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO("ADSS.Module.CERTIFICATION_SERVICE_CONSOLE");
		// Retrieves External Authority Settings
		String str_trustedCA = obj_consoleDAO.getExternalAuthoritiesSettings(this.request.getParameter("id")).getProperty("TRUSTED_AUTHORITY_ID");
		
		TrustedAuthority m_objCertificate	= new TrustedAuthority();
		TrustedAuthority objServiceCertificate = obj_consoleDAO.getTrustAuthority(str_trustedCA);
		
		//set certificate to local variable
		m_objCertificate.setCertificate(objServiceCertificate.getCertificate());
		
		//load certificate into viewer form and store it in session for certificate viewer jsp
		ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
	
		objCertActionForm.loadCertificate(m_objCertificate.getCertificate());
		m_objSession.setAttribute("certInfo",objCertActionForm );
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.CERTIFICATION_SERVICE_CONSOLE");
		return "viewTrustedCertificate";
	}
	
	
	
	
	public String testUrl()throws Exception
	{
	
		HttpSession obj_session = this.request.getSession(false);
		
		String str_serviceAddress = this.request.getParameter("serverAddress");
		
		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL", this.m_objCertServiceActionForm.getServiceURL() );
		
		obj_session.removeAttribute("service");
		obj_session.setAttribute("service", this.request.getParameter("service") );
		
		ASC_TestingServiceUrlThread objOcspTestURLThread = new ASC_TestingServiceUrlThread(this.m_objCertServiceActionForm, str_serviceAddress, obj_session);
		objOcspTestURLThread.start();
		
		return "test_url";
	}
	
	
	
	@Override
	public String actionErrorOccurred(String currentResultName) {
		return this.m_errorResult;
	}
	
	
	@Override
	public void validate() {
		
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
		this.clearErrors();
		this.clearActionErrors();
		if (actionMethod!= null && actionMethod.equalsIgnoreCase("update")){
			this.m_objCertServiceActionForm.validate(this,this.request.getSession(false));
		}
		if (this.hasErrors() == true || this.hasFieldErrors()){
			switch( actionMethod ){
			case "update":
				this.m_objCertServiceActionForm.setMethod("initUpdate");
				this.m_errorResult = "initUpdate";
				break;
			}
		}// has errors
	}// validate()
	
		
	

}
