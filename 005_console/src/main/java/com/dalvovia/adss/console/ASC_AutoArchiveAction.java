/*
 * Struts 2 console action that shows, saves and runs log archiving settings for one service module
 * at a time. preload works out the module from the "module" request parameter or the session
 * attribute m_strServiceNameParam and checks access. It then builds the display label, loads the
 * stored setting into the model form through ASC_GenericConsoleDAO, and keeps an XML snapshot of
 * the form. update and archiveNow take the module only from that session attribute, so preload or
 * testpath must have run earlier in the same session. Both check read-only roles and the session
 * token, validate the form, and then either pass it to ASC_CommonAction.processUpdate or archive
 * each stored log type. testpath and archiveNow call findPath, which proves the target folder is
 * writable by writing and deleting a temporary file; every method that opens a DAO clears and
 * closes its session before returning.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.validation.exceptions.ASC_OperationFailedException;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;
import com.opensymphony.xwork2.ModelDriven;

import java.io.File;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts2.interceptor.ServletRequestAware;

/**
 * Archive Module is used for archiving operational logs (transaction logs, CRL
 * logs etc.) and perform settings of auto-archiving.
 * 
 */
public class ASC_AutoArchiveAction implements ServletRequestAware, ModelDriven<ASC_AutoArchiveForm> {
	
	/**
	 * Struts result name returned by update on every path except the two denial results, and by
	 * archiveNow when a validation check fails.
	 */
	public static final String UPDATE="update";
	public static final String ARCHIVE_NOW="archive_now";
	
	/**
	 * Result name used by preload, testpath and archiveNow; it is the lower-cased module key, e.g.
	 * "TSA" gives "tsa", and is set by preload and findPath.
	 */
	String m_strForwardIdentifier=null;
	String m_strModuleName=null;
	String m_strServiceName=null;
	/**
	 * Module key as sent by the page; it is also stored in the session under the same name so that
	 * requests without a "module" parameter can recover it.
	 */
	String m_strServiceNameParam=null;
	/**
	 * XML image of the form taken at the end of preload; update passes it to processUpdate as the
	 * state before the change.
	 */
	private String m_strBeforeStateXML=null;
	ASC_GenericConsoleDAO m_objActionDAO;
	/**
	 * Log type used by preload to pick a single stored setting; only the CRL manager module
	 * switches it to "CRL_LOGS".
	 */
	String m_strLogType="TRANSACTION_LOGS";
	private final static ASC_LogManager m_objLogger=new ASC_LogManager(ASC_AutoArchiveAction.class);
	/**
	 * Model bound by Struts through getModel; it is created in the constructor so request
	 * parameters always have an object to bind into.
	 */
	private ASC_AutoArchiveForm m_objAutoArchiveForm=null;
    private HttpServletRequest request;
    private Object obj_session;
	
	public ASC_AutoArchiveAction(){
		m_objAutoArchiveForm= new ASC_AutoArchiveForm();
	}

	@Override
	public ASC_AutoArchiveForm getModel() {
		return m_objAutoArchiveForm;
	}


	/**
	 * Called by Struts before the action method; every method below reads parameters and the
	 * session through this request.
	 */
	public void setServletRequest(HttpServletRequest request) {
		this.request=request;

	}

	public String preload() throws Exception {



		// preload opens its own DAO; the try below starts before any early return, so the finally
		// block releases it even when access is denied.
		ASC_CommonAction objCommonAction= new ASC_CommonAction();
		m_objActionDAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");
		try {

		// get service module name from request or http session. 
		///////////////////////////////////////
		if (request.getParameter("module")!=null){
			// A request parameter takes priority over the session copy and replaces it, which lets
			// later update and archiveNow calls know the module.
			m_strServiceNameParam = request.getParameter("module");
			m_strModuleName = m_strServiceNameParam.toUpperCase();
			request.getSession().setAttribute("m_strServiceNameParam", m_strServiceNameParam);

		}else{

			// Without the parameter this depends on an earlier request having stored the key in
			// the session.
			m_strServiceNameParam = (String)request.getSession().getAttribute("m_strServiceNameParam");
			m_strModuleName = m_strServiceNameParam.toUpperCase();
		}

		// For example "tsa" becomes "TSA" and maps to the TSA service module id; a key that no
		// branch of getModuleId knows gives an empty id.
		m_objAutoArchiveForm.setModuleName(getModuleId(m_strModuleName));
		m_objLogger.logDebug("Module ID : "+getModuleId(m_strModuleName));
		

		// CHECK MODULE AUTHORIZATION..
		///////////////////////////////////////////////
		if(!ASC_UserManager.isSubModuleAuthorized((String)request.getSession(false).getAttribute("user"),getModuleId(m_strModuleName),getSubModuleId(m_strModuleName)))	{
			ASC_CommonAction.logAccessDeniedEvent((String)request.getSession(false).getAttribute("user"),getModuleId(m_strModuleName),getSubModuleId(m_strModuleName),m_objLogger);
			return "accessDenied";

		}
		///////////////////////////////////////////////



		// SET LABEL FOR SERVICE
		///////////////////////////////////////
		m_strLogType="TRANSACTION_LOGS";

		// Builds the page label from the raw key. For example "ltan" gives "LTANS Service",
		// "gateway" gives "Verification gateway" with the caller's casing, and an unlisted key
		// such as "signing" gives "signing Service". The spaced variants are matched after spaces
		// are removed.
		if (m_strServiceNameParam.equalsIgnoreCase("TSA")) {
			m_strServiceName=m_strServiceNameParam.toUpperCase()+" Service";
		} else if (m_strServiceNameParam.equalsIgnoreCase("OCSP")) {
			m_strServiceName=m_strServiceNameParam.toUpperCase()+" Service";
		} else if (m_strServiceNameParam.equalsIgnoreCase("XKMS")) {
			m_strServiceName=m_strServiceNameParam.toUpperCase()+" Service";
		} else if (m_strServiceNameParam.equalsIgnoreCase("LTAN")) {
			m_strServiceName=m_strServiceNameParam.toUpperCase()+"S Service";
		} else if (m_strServiceNameParam.equalsIgnoreCase("GATEWAY")) {
			m_strServiceName="Verification "+m_strServiceNameParam;
		} else if (m_strServiceNameParam.equalsIgnoreCase("SCVP")) {
			m_strServiceName=m_strServiceNameParam.toUpperCase()+" Service";
		} else if (m_strServiceNameParam.equalsIgnoreCase("RA")) {
			m_strServiceName=m_strServiceNameParam.toUpperCase()+" Service";
		} else if (m_strServiceNameParam.equalsIgnoreCase("MSS")) {
			m_strServiceName="MSSP Service";
		} else if (m_strServiceNameParam.replaceAll(" ", "").equalsIgnoreCase("CRLMANAGER")) {
			// String.replace is case-sensitive, so "CRLMANAGER" becomes "CRL MANAGER" while
			// "crlmanager" is left as is; the session copy stored earlier keeps the unspaced key
			// either way.
			m_strServiceNameParam=m_strServiceNameParam.replace("CRL", "CRL ");
			m_strServiceName="CRL Monitor";
			m_strLogType="CRL_LOGS";
		} else if (m_strServiceNameParam.equalsIgnoreCase("DECRYPTION")) {
			m_strServiceName="Decryption  Service";	
		} else if (m_strServiceNameParam.replaceAll(" ", "").equalsIgnoreCase("OCSPMONITOR")) {
			m_strServiceNameParam=m_strServiceNameParam.replace("OCSP", "OCSP ");
			m_strServiceName="OCSP Monitor";
		} else if (m_strServiceNameParam.replaceAll(" ", "").equalsIgnoreCase("OCSPREPEATER")) {
			m_strServiceNameParam=m_strServiceNameParam.replace("OCSP", "OCSP ");
			m_strServiceName="OCSP Repeater";
		} else if (m_strServiceNameParam.replaceAll(" ", "").equalsIgnoreCase("GOSIGN")) {
			m_strServiceName="Go>Sign Service";
		} 
		else if(m_strServiceNameParam.equalsIgnoreCase("RAS")){
			m_strServiceName="RAS Service";
		}
		else if(m_strServiceNameParam.equalsIgnoreCase("SAM")){
			m_strServiceName="SAM Service";
		}
		else if(m_strServiceNameParam.equalsIgnoreCase("CSP")){
			m_strServiceName="CSP Service";
		}
		else if(m_strServiceNameParam.equalsIgnoreCase("HMAC")){
			m_strServiceName="HMAC Service";
		}
		else if(m_strServiceNameParam.equalsIgnoreCase("NPKD")){
			m_strServiceName="NPKD Service";
		}
		else if(m_strServiceNameParam.equalsIgnoreCase("SPOC")){
			m_strServiceName="SPOC Service";
		}
		else {
			m_strServiceName=m_strServiceNameParam+" Service";
		}
		
		// The label is placed on the form for this response and in the session under
		// m_strSetServiceName.
		m_objAutoArchiveForm.setServiceName(m_strServiceName);
		request.getSession().setAttribute("m_strSetServiceName",m_strServiceName);
		m_objLogger.logDebug("Service Name : "+m_strServiceName);
		///////////////////////////////////////

		

		// SET FORWARD TO JSP
		///////////////////////////////////////
		m_strForwardIdentifier= m_strModuleName.toLowerCase();
		///////////////////////////////////////


		// LOAD AUTO ARCHIVE SETTINGS ...
		////////////////////////////////////////////////
		AutoArchiveLogSetting objAutoArchiveDb= m_objActionDAO.loadAutoArchiveSettings(m_objAutoArchiveForm.getModuleName(), m_strLogType);


		// HMAC VERIFICATION 
		/////////////////////////////////////////////
		String str_hmacResult= objCommonAction.verifyHmacForSingleObject(objAutoArchiveDb);
		// A null result or "VERIFIED" gives no warning. A non-empty result other than the device
		// connection error gives the integrity warning, while an empty result or that device error
		// gives the "unavailable" warning. In every warning case the form's hmac flag becomes
		// "TRUE", and update reads it back.
		if ((str_hmacResult!=null)&&(!str_hmacResult.equals("VERIFIED"))){
			
			if ((str_hmacResult!=null)&&(!str_hmacResult.equalsIgnoreCase(""))&&(!str_hmacResult.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR"))){
				
				ASC_WebUtil.setActionMessage(request.getSession(false),"WARNING_MESSAGE", "manage.warning.hmac");
			}else
				ASC_WebUtil.setActionMessage(request.getSession(false),"WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			m_objAutoArchiveForm.setHmac("TRUE");
		}
		//////////////////////////////////////////////

		if(objAutoArchiveDb!=null){
			// The OCSP service also stores a separate polling log setting, and only its enable
			// flag is copied to the form.
			if(objAutoArchiveDb.getComp_id().getModule().equalsIgnoreCase("ADSS.Module.OCSP_SERVICE")){
				AutoArchiveLogSetting objAutoArchiveDb2= m_objActionDAO.loadAutoArchiveSettings(m_objAutoArchiveForm.getModuleName(), "IDENTRUS_POLLING_LOGS");
				m_objAutoArchiveForm.setEnableIdentrustPollingLogs(objAutoArchiveDb2.getEnable().toLowerCase());
			}
			m_objAutoArchiveForm.setEnable(objAutoArchiveDb.getEnable().toUpperCase());
			m_objLogger.logDebug("ENABLE VAL : "+objAutoArchiveDb.getEnable().toLowerCase());
			// This call replaces the upper-cased value set two lines above, so the form ends with
			// lower-case "true" or "false".
			m_objAutoArchiveForm.setEnable(objAutoArchiveDb.getEnable().toLowerCase());
			m_objAutoArchiveForm.setDeleteArchiveRecords(objAutoArchiveDb.getDeleteRecords().toLowerCase());
			m_objAutoArchiveForm.setFrequency(objAutoArchiveDb.getFrequency());
			m_objAutoArchiveForm.setRecordLife(objAutoArchiveDb.getRecordLife());
			m_objAutoArchiveForm.setTime(objAutoArchiveDb.getTime());
			// A stored "N/A" path is shown as empty, so the required-path check in update forces
			// the user to enter a real folder.
			if(objAutoArchiveDb.getFilePath().equals("N/A"))
				m_objAutoArchiveForm.setFilePath("");
			else
				m_objAutoArchiveForm.setFilePath(objAutoArchiveDb.getFilePath());
		} else {
			// With no stored setting the page shows archiving as disabled and leaves the other
			// fields at their form defaults.
			m_objAutoArchiveForm.setEnable("false");
		}

		m_strBeforeStateXML=null;
		// The snapshot is taken after all fields are filled, so it reflects exactly what the page
		// displays.
		m_strBeforeStateXML=ASC_BeanToXML.createXML(m_objAutoArchiveForm, new ASC_ObjectHandlerImpl());

		return m_strForwardIdentifier;
		} finally {
			// Runs on every exit from the try block, including the access-denied return and
			// exceptions.
			m_objActionDAO.clearSession();
			m_objActionDAO.closeSession("ADSS.Module.COMMON");
		}
	}



	// UPDATE METHOD....
	//////////////////////////////////////////////
	public String update() throws Exception {

		//check the read only ...
		m_strServiceNameParam = (String)request.getSession().getAttribute("m_strServiceNameParam");
		// The module comes only from the session here; if no earlier request stored it, there is
		// nothing to upper-case.
		m_strModuleName = m_strServiceNameParam.toUpperCase();
		
		// A read-only role is refused before the token check and before any validation.
		if(ASC_UserManager.isRoleReadOnly((String)request.getSession(false).getAttribute("user"),null,getSubModuleId(m_strModuleName), "UPDATE")){
			ASC_CommonAction.logAccessDeniedEvent((String)request.getSession(false).getAttribute("user"),getModuleId(m_strModuleName),getSubModuleId(m_strModuleName),m_objLogger);
			return "accessDenied";
		}
		
		// Checking Csrf Token...
		String csrfToken = (String)request.getSession(false).getAttribute("asc_info");
		// The token stored in the session as "asc_info" must match the one posted in the form,
		// compared case-insensitively; otherwise the request ends as "notAuthorized".
		if(!csrfToken.equalsIgnoreCase(m_objAutoArchiveForm.getAscInfo())){
			return  "notAuthorized";
		}
		
		ASC_CommonAction objCommonAction= new ASC_CommonAction();
		HttpSession objSession=request.getSession(false);
		// A true result from validateLength is treated as a path longer than 500 characters.
		if(ASC_FormValidations.validateLength(m_objAutoArchiveForm.getFilePath(), 500))
		{
			ASC_WebUtil.setActionMessage(objSession,"WARNING_MESSAGE", "arc.filePath.length.validate");
			return UPDATE;
		}
		// A path is required even when archiving is disabled.
		if (ASC_Util.isNullOrEmpty(m_objAutoArchiveForm.getFilePath()))
		{
			ASC_WebUtil.setActionMessage(objSession,"WARNING_MESSAGE", "adss.console.common.arc.filePath.required");
			return UPDATE;
		}
		
		// Schedule fields are checked only when enable is "true" in any case. Frequency and record
		// life must be valid integers above zero, so 0 or -5 is rejected. The time must be
		// present, no longer than 20 characters and in 12-hour form. The first failing check puts
		// a warning in the session and returns UPDATE.
		if (!ASC_Util.isNullOrEmpty(m_objAutoArchiveForm.getEnable())){
			if (m_objAutoArchiveForm.getEnable().equalsIgnoreCase("true")){
				if(!ASC_FormValidations.isValidInteger(m_objAutoArchiveForm.getFrequency()))
				{
					ASC_WebUtil.setActionMessage(objSession,"WARNING_MESSAGE", "adss.console.shared.tm.frequency.invalid");
					return UPDATE;
				}
				if (m_objAutoArchiveForm.getFrequency()<=0)
				{
					ASC_WebUtil.setActionMessage(objSession,"WARNING_MESSAGE", "arc.frequency.number.validate");
					return UPDATE;
				}
				
				if(!ASC_FormValidations.isValidInteger(m_objAutoArchiveForm.getRecordLife()))
				{
					ASC_WebUtil.setActionMessage(objSession,"WARNING_MESSAGE", "adss.console.shared.tm.recordLife.invalid");
					return UPDATE;
				}
				
				if (m_objAutoArchiveForm.getRecordLife()<=0)
				{
					ASC_WebUtil.setActionMessage(objSession,"WARNING_MESSAGE", "arc.recordlife.number.validate");
					return UPDATE;
				}
				if (ASC_Util.isNullOrEmpty(m_objAutoArchiveForm.getTime())){
					ASC_WebUtil.setActionMessage(objSession,"WARNING_MESSAGE", "adss.console.common.arc.time.required");
					return UPDATE;
				}
				if(ASC_FormValidations.validateLength(m_objAutoArchiveForm.getTime(), 20))
				{
					ASC_WebUtil.setActionMessage(objSession,"WARNING_MESSAGE", "arc.archiveAt.length.validate");
					return UPDATE;
				}
				if(!ASC_FormValidations.validateTwelveHourTime(m_objAutoArchiveForm.getTime()))
				{
					ASC_WebUtil.setActionMessage(objSession,"WARNING_MESSAGE", "arc.archiveAt.invalid");
					return UPDATE;
				}
			}
		}

		// The integrity warning raised by preload is shown again, but it does not stop the save.
		if (m_objAutoArchiveForm.getHmac().equals("TRUE")){
			ASC_WebUtil.setActionMessage(request.getSession(false),"WARNING_MESSAGE", "manage.warning.hmac");
		}

		// The DAO is opened only after validation, so the early returns above have nothing to
		// close.
		m_objActionDAO= new ASC_GenericConsoleDAO("ADSS.Module.COMMON");
		try {

		m_objLogger.logDebug("Updating Auto Archive Settings");

		m_objAutoArchiveForm.setModuleName(getModuleId(m_strModuleName));

		// The polling flag is normalised to "TRUE" or "FALSE". Only the OCSP service can carry
		// "TRUE"; any other module is always sent with "FALSE".
		if(m_objAutoArchiveForm.getModuleName().equalsIgnoreCase("ADSS.Module.OCSP_SERVICE"))
		{
			if((m_objAutoArchiveForm.getEnableIdentrustPollingLogs()!=null)&&(m_objAutoArchiveForm.getEnableIdentrustPollingLogs().equalsIgnoreCase("TRUE"))){
				m_objAutoArchiveForm.setEnableIdentrustPollingLogs("TRUE");
			}
			else{
				m_objAutoArchiveForm.setEnableIdentrustPollingLogs("FALSE");
			}
		}
		else
			m_objAutoArchiveForm.setEnableIdentrustPollingLogs("FALSE");
		// For example, the OCSP module id gives two log types and the CRL manager id gives only
		// "CRL_LOGS".
		m_objAutoArchiveForm.setLogType(getLogsType(m_objAutoArchiveForm.getModuleName()));
		// The delete flag is read straight from the "delRecord" request parameter, so a missing
		// parameter sets it to null.
		m_objAutoArchiveForm.setDeleteArchiveRecords(request.getParameter("delRecord"));
		
		//Send update for processing
		int result=objCommonAction.processUpdate(getModuleId(m_strModuleName), getSubModuleId(m_strModuleName), "UPDATE", m_objAutoArchiveForm, (String)objSession.getAttribute("user"),new Date(), m_strBeforeStateXML,request);
		
		//2 for pending case
		if(result==ASC_CommonAction.OPERATION_PENDING){
			ASC_WebUtil.setActionMessage(objSession,"PENDING_MESSAGE", "dual.control.success");
		}
		else if(result==ASC_CommonAction.OPERATION_COMPLETED)	
			ASC_WebUtil.setActionMessage(request.getSession(false),"ALERT_MESSAGE", "arc.update.success");
		else if(result==ASC_CommonAction.OPERATION_FAILED)
			ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", getErrorCodeOnUpdateFailure(m_strModuleName));
		
		//remove warning message if any from previous state
		if(request.getSession(false).getAttribute("warning_message")!=null && result!=ASC_CommonAction.OPERATION_FAILED)
			request.getSession(false).removeAttribute("warning_message");
		
		// UPDATE is returned for the pending, completed and failed outcomes alike; the session
		// message tells them apart.
		return UPDATE;
		} finally {
			m_objActionDAO.clearSession();
			m_objActionDAO.closeSession("ADSS.Module.COMMON");
		}
	}

	public String testpath() throws Exception {

		// The parameter wins over the session copy, in the same way as in preload, and the key is
		// upper-cased before the id lookups.
		String str_module = (request.getParameter("module")!=null) ? request.getParameter("module").toUpperCase() : ((String)request.getSession().getAttribute("m_strServiceNameParam")).toUpperCase();
		// Only module access is checked here; unlike update there is no read-only or token check,
		// because nothing is saved.
		if(!ASC_UserManager.isSubModuleAuthorized((String)request.getSession(false).getAttribute("user"),getModuleId(str_module),getSubModuleId(str_module)))	{
			ASC_CommonAction.logAccessDeniedEvent((String)request.getSession(false).getAttribute("user"),getModuleId(str_module),getSubModuleId(str_module),m_objLogger);
			return "accessDenied";
		}

		// findPath also refreshes the module fields and m_strForwardIdentifier, which gives the
		// return below its value.
		boolean b_exists= findPath();

		if (b_exists){
			ASC_WebUtil.setActionMessage(request.getSession(false),"SUCCESS_MESSAGE", "arc.filepath.exists");
		}
		else{
			// "27002" is the error code shown when the folder is missing, is not a directory or
			// cannot be written.
			ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "27002");
		}
		return m_strForwardIdentifier;
	}


	// support for this class...........
	private String getModuleId(String a_moduleName){
		// Maps an upper-case module key to its module id, matching case-insensitively. An unknown
		// key returns an empty string, and so does a spaced form such as "CRL MANAGER". The keys
		// here must stay in step with getSubModuleId and getErrorCodeOnUpdateFailure.
		String strModuleId="";
		if(a_moduleName.equalsIgnoreCase("CERTIFICATION")){
			strModuleId="ADSS.Module.CERTIFICATION_SERVICE";
		}else if(a_moduleName.equalsIgnoreCase("VERIFICATION")){
			strModuleId="ADSS.Module.VERIFICATION_SERVICE";
		}else if(a_moduleName.equalsIgnoreCase("SIGNING")){
			strModuleId="ADSS.Module.SIGNING_SERVICE";
		}else if(a_moduleName.equalsIgnoreCase("CRLMANAGER")){
			strModuleId="ADSS.Module.CRLMANAGER_SERVICE";
		}else if(a_moduleName.equalsIgnoreCase("TSA")){
			strModuleId="ADSS.Module.TSA_SERVICE";
		}else if(a_moduleName.equalsIgnoreCase("OCSP")){
			strModuleId="ADSS.Module.OCSP_SERVICE";
		}else if(a_moduleName.equalsIgnoreCase("OCSPREPEATER")){
			strModuleId="ADSS.Module.OCSP_REPEATER";
		}else if(a_moduleName.equalsIgnoreCase("XKMS")){
			strModuleId="ADSS.Module.XKMS_SERVICE";
		}else if(a_moduleName.equalsIgnoreCase("LTAN")){
			strModuleId="ADSS.Module.LTAN_SERVICE";
		}else if(a_moduleName.equalsIgnoreCase("DECRYPTION")){
			strModuleId="ADSS.Module.DECRYPTION_SERVICE";
		}else if(a_moduleName.equalsIgnoreCase("SCVP")){
			strModuleId="ADSS.Module.SCVP_SERVICE";
		}else if(a_moduleName.equalsIgnoreCase("GATEWAY")){
			strModuleId="ADSS.Module.GATEWAY_SERVICE";
		}else if(a_moduleName.equalsIgnoreCase("OCSPMONITOR")){
			strModuleId="ADSS.Module.OCSPMONITOR_SERVICE";
		}else if(a_moduleName.equalsIgnoreCase("GOSIGN")){
			strModuleId="ADSS.Module.GOSIGN_SERVICE";
		}else if(a_moduleName.equalsIgnoreCase("RA")){
			strModuleId="ADSS.Module.RA_SERVICE";
		}else if(a_moduleName.equalsIgnoreCase("MSS")){
			strModuleId="ADSS.Module.MSS_SERVICE";
		}
		else if(a_moduleName.equalsIgnoreCase("RAS")){
			strModuleId="ADSS.Module.RAS_SERVICE";
		}
		else if(a_moduleName.equalsIgnoreCase("SAM")){
			strModuleId="ADSS.Module.SAM_SERVICE";
		}
		else if(a_moduleName.equalsIgnoreCase("CSP")){
			strModuleId="ADSS.Module.CSP_SERVICE";
		}
		else if(a_moduleName.equalsIgnoreCase("HMAC")){
			strModuleId="ADSS.Module.HMAC_SERVICE";
		}
		else if(a_moduleName.equalsIgnoreCase("NPKD")){
			strModuleId="ADSS.Module.NPKD_SERVICE";
		}
		else if(a_moduleName.equalsIgnoreCase("SPOC")){
			strModuleId="ADSS.Module.SPOC_SERVICE";
		}
		m_objLogger.logDebug("MODULE ID : "+strModuleId);
		return strModuleId;
	}

	private String getSubModuleId(String a_moduleName){
		// Uses the same keys as getModuleId and returns the archiving sub-module id, which the
		// access and read-only checks need; an unknown key gives an empty string.
		String strSubModuleId="";
		if(a_moduleName.equalsIgnoreCase("CERTIFICATION")){
			strSubModuleId="ADSS.SubModule.CERTIFICATION_SERVICE.ARCHIVING";
		}else if(a_moduleName.equalsIgnoreCase("VERIFICATION")){
			strSubModuleId="ADSS.SubModule.VERIFICATION_SERVICE.ARCHIVING";
		}else if(a_moduleName.equalsIgnoreCase("SIGNING")){
			strSubModuleId="ADSS.SubModule.SIGNING_SERVICE.ARCHIVING";
		}else if(a_moduleName.equalsIgnoreCase("CRLMANAGER")){
			strSubModuleId="ADSS.SubModule.CRLMANAGER_SERVICE.ARCHIVING";
		}else if(a_moduleName.equalsIgnoreCase("TSA")){
			strSubModuleId="ADSS.SubModule.TSA_SERVICE.ARCHIVING";
		}else if(a_moduleName.equalsIgnoreCase("OCSP")){
			strSubModuleId="ADSS.SubModule.OCSP_SERVICE.ARCHIVING";
		}else if(a_moduleName.equalsIgnoreCase("OCSPREPEATER")){
			strSubModuleId="ADSS.SubModule.OCSP_REPEATER.ARCHIVING";
		}else if(a_moduleName.equalsIgnoreCase("XKMS")){
			strSubModuleId="ADSS.SubModule.XKMS_SERVICE.ARCHIVING";
		}else if(a_moduleName.equalsIgnoreCase("LTAN")){
			strSubModuleId="ADSS.SubModule.LTAN_SERVICE.ARCHIVING";
		}else if(a_moduleName.equalsIgnoreCase("DECRYPTION")){
			strSubModuleId="ADSS.SubModule.DECRYPTION_SERVICE.ARCHIVING";
		}else if(a_moduleName.equalsIgnoreCase("SCVP")){
			strSubModuleId="ADSS.SubModule.SCVP_SERVICE.ARCHIVING";
		}else if(a_moduleName.equalsIgnoreCase("GATEWAY")){
			strSubModuleId="ADSS.SubModule.GATEWAY_SERVICE.ARCHIVING";
		}else if(a_moduleName.equalsIgnoreCase("OCSPMONITOR")){
			strSubModuleId="ADSS.SubModule.OCSPMONITOR_SERVICE.ARCHIVING";
		}else if(a_moduleName.equalsIgnoreCase("GOSIGN")){
			strSubModuleId="ADSS.SubModule.GOSIGN_SERVICE.ARCHIVING";
		}else if(a_moduleName.equalsIgnoreCase("RA")){
			strSubModuleId="ADSS.SubModule.RA_SERVICE.ARCHIVING";
		}else if(a_moduleName.equalsIgnoreCase("MSS")){
			strSubModuleId="ADSS.SubModule.MSS_SERVICE.ARCHIVING";
		}else if(a_moduleName.equalsIgnoreCase("RAS")){
			strSubModuleId="ADSS.SubModule.RAS_SERVICE.ARCHIVING";
		}
		else if(a_moduleName.equalsIgnoreCase("SAM")){
			strSubModuleId="ADSS.SubModule.SAM_SERVICE.ARCHIVING";
		}
		else if(a_moduleName.equalsIgnoreCase("CSP")){
			strSubModuleId="ADSS.SubModule.CSP_SERVICE.ARCHIVING";
		}
		else if(a_moduleName.equalsIgnoreCase("HMAC")){
			strSubModuleId="ADSS.SubModule.HMAC_SERVICE.ARCHIVING";
		}
		else if(a_moduleName.equalsIgnoreCase("NPKD")){
			strSubModuleId="ADSS.SubModule.NPKD_SERVICE.ARCHIVING";
		}
		else if(a_moduleName.equalsIgnoreCase("SPOC")){
			strSubModuleId="ADSS.SubModule.SPOC_SERVICE.ARCHIVING";
		}
		m_objLogger.logDebug("SUB-MODULE ID : "+strSubModuleId);
		return strSubModuleId;
	}
	
	private String getErrorCodeOnUpdateFailure(String a_moduleName){
		// Message code shown when processUpdate reports failure for the given module key; an
		// unknown key gives an empty code.
		String strErrorCode="";
		if(a_moduleName.equalsIgnoreCase("CERTIFICATION")){
			strErrorCode="03001";
		}else if(a_moduleName.equalsIgnoreCase("VERIFICATION")){
			strErrorCode="02001";
		}else if(a_moduleName.equalsIgnoreCase("SIGNING")){
			strErrorCode="01001";
		}else if(a_moduleName.equalsIgnoreCase("CRLMANAGER")){
			strErrorCode="23001";
		}else if(a_moduleName.equalsIgnoreCase("TSA")){
			strErrorCode="05001";
		}else if(a_moduleName.equalsIgnoreCase("OCSP")){
			strErrorCode="04001";
		}else if(a_moduleName.equalsIgnoreCase("OCSPREPEATER")){
			strErrorCode="32007";
		}else if(a_moduleName.equalsIgnoreCase("XKMS")){
			strErrorCode="06001";
		}else if(a_moduleName.equalsIgnoreCase("LTAN")){
			strErrorCode="08001";
		}else if(a_moduleName.equalsIgnoreCase("DECRYPTION")){
			strErrorCode="09001";
		}else if(a_moduleName.equalsIgnoreCase("SCVP")){
			strErrorCode="07001";
		}else if(a_moduleName.equalsIgnoreCase("GATEWAY")){
			strErrorCode="10010";
		}else if(a_moduleName.equalsIgnoreCase("OCSPMONITOR")){
			strErrorCode="12006";
		}else if(a_moduleName.equalsIgnoreCase("GOSIGN")){
			strErrorCode="13001";
		}else if(a_moduleName.equalsIgnoreCase("RA")){
			strErrorCode="14001";
		}else if(a_moduleName.equalsIgnoreCase("MSS")){
			strErrorCode="11021";
		}else if(a_moduleName.equalsIgnoreCase("RAS")){
			strErrorCode="33013";
		}
		else if(a_moduleName.equalsIgnoreCase("SAM")){
			strErrorCode="34013";
		}
		else if(a_moduleName.equalsIgnoreCase("CSP")){
			strErrorCode="35001";
		}
		else if(a_moduleName.equalsIgnoreCase("HMAC")){
			strErrorCode="35001";
		}
		else if(a_moduleName.equalsIgnoreCase("NPKD")){
			strErrorCode="37009";
		}
		else if(a_moduleName.equalsIgnoreCase("SPOC")){
			strErrorCode="38009";
		}
		return strErrorCode;
	}

	public String archiveNow() throws Exception{		
		
		// Unlike update, the token is checked here before the read-only role.
		String csrfToken = (String)request.getSession(false).getAttribute("asc_info");
		if(!csrfToken.equalsIgnoreCase(m_objAutoArchiveForm.getAscInfo())){
				return  "notAuthorized";
		}
		HttpSession objSession=request.getSession(false);
		
		// Repeats the validation done in update, so an archive run uses a path and schedule that
		// pass the same rules.
		if(ASC_FormValidations.validateLength(m_objAutoArchiveForm.getFilePath(), 500))
		{
			ASC_WebUtil.setActionMessage(objSession,"WARNING_MESSAGE", "arc.filePath.length.validate");
			return UPDATE;
		}
		if (ASC_Util.isNullOrEmpty(m_objAutoArchiveForm.getFilePath()))
		{
			ASC_WebUtil.setActionMessage(objSession,"WARNING_MESSAGE", "adss.console.common.arc.filePath.required");
			return UPDATE;
		}
		
		if (!ASC_Util.isNullOrEmpty(m_objAutoArchiveForm.getEnable())){
			if (m_objAutoArchiveForm.getEnable().equalsIgnoreCase("true")){
				if(!ASC_FormValidations.isValidInteger(m_objAutoArchiveForm.getFrequency()))
				{
					ASC_WebUtil.setActionMessage(objSession,"WARNING_MESSAGE", "adss.console.shared.tm.frequency.invalid");
					return UPDATE;
				}
				if (m_objAutoArchiveForm.getFrequency()<=0)
				{
					ASC_WebUtil.setActionMessage(objSession,"WARNING_MESSAGE", "arc.frequency.number.validate");
					return UPDATE;
				}
				
				if(!ASC_FormValidations.isValidInteger(m_objAutoArchiveForm.getRecordLife()))
				{
					ASC_WebUtil.setActionMessage(objSession,"WARNING_MESSAGE", "adss.console.shared.tm.recordLife.invalid");
					return UPDATE;
				}
				
				if (m_objAutoArchiveForm.getRecordLife()<=0)
				{
					ASC_WebUtil.setActionMessage(objSession,"WARNING_MESSAGE", "arc.recordlife.number.validate");
					return UPDATE;
				}
				if (ASC_Util.isNullOrEmpty(m_objAutoArchiveForm.getTime())){
					ASC_WebUtil.setActionMessage(objSession,"WARNING_MESSAGE", "adss.console.common.arc.time.required");
					return UPDATE;
				}
				if(ASC_FormValidations.validateLength(m_objAutoArchiveForm.getTime(), 20))
				{
					ASC_WebUtil.setActionMessage(objSession,"WARNING_MESSAGE", "arc.archiveAt.length.validate");
					return UPDATE;
				}
				if(!ASC_FormValidations.validateTwelveHourTime(m_objAutoArchiveForm.getTime()))
				{
					ASC_WebUtil.setActionMessage(objSession,"WARNING_MESSAGE", "arc.archiveAt.invalid");
					return UPDATE;
				}
			}
		}
		
		ASC_CommonAction objCommonAction= new ASC_CommonAction();
		// This DAO is created outside the try block below, so the read-only branch has to release
		// it itself before returning.
		m_objActionDAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");

		// get service module name from http session. 
		///////////////////////////////////////
		m_strServiceNameParam = (String)request.getSession().getAttribute("m_strServiceNameParam");
		m_strModuleName = m_strServiceNameParam.toUpperCase();
		// The read-only check uses the module read from the session just above.
		if(ASC_UserManager.isRoleReadOnly((String)request.getSession(false).getAttribute("user"),null,getSubModuleId(m_strModuleName), "UPDATE")){
			ASC_CommonAction.logAccessDeniedEvent((String)request.getSession(false).getAttribute("user"),getModuleId(m_strModuleName),getSubModuleId(m_strModuleName),m_objLogger);
			m_objActionDAO.clearSession();
			m_objActionDAO.closeSession("ADSS.Module.COMMON");
			return "accessDenied";
		}
		
		// b_flag holds the result of the last archive call and b_failed records whether any call
		// failed. Success needs both a last success and no failure. For example, results true then
		// false give an error, and an empty list leaves b_flag false, which also shows error
		// "27003".
		boolean b_flag=false;
		boolean b_failed=false;
		try	{
			// findPath reads the module again from the parameter or the session and sets the
			// forward identifier returned at the end; when the folder fails the test no archiving
			// is tried.
			boolean b_exists= findPath();
			if (!b_exists){
				m_objLogger.logInfo("Invalid file path or file not found at specified path : " + m_objAutoArchiveForm.getFilePath());
				ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "27002");
			}

			if (b_exists){
				m_objLogger.logDebug("Auto Archiving Started");

				// Fetch Settings from DB
				///////////////////////////////////////
				m_objLogger.logDebug("Loading Auto Archive Settings for module : "+getModuleId(m_strModuleName));
				// This overload returns every log setting stored for the module, not just one
				// type.
				List<AutoArchiveLogSetting> list_AutoArchive= m_objActionDAO.loadAutoArchiveSettings(getModuleId(m_strModuleName));
				// Checking list if empty
				///////////////////////////////////////
				if (!(list_AutoArchive==null||list_AutoArchive.isEmpty()))
				{
					m_objLogger.logDebug("Auto Archive Settings found for module : "+getModuleId(m_strModuleName));
					// Processing and performing archiving
					///////////////////////////////////////
					for(AutoArchiveLogSetting obj_LogSetting:list_AutoArchive){

						// The polling log type is skipped. Every other stored type is archived
						// with the form's enable flag, frequency, path and delete flag, and the
						// third argument is passed as 0. Boolean.parseBoolean treats only "true",
						// in any case, as true, so a null flag is false.
						if(!obj_LogSetting.getComp_id().getLogType().equals("IDENTRUS_POLLING_LOGS")) {
							b_flag=objCommonAction.callArchiveNow(Boolean.parseBoolean(m_objAutoArchiveForm.getEnable()),m_objAutoArchiveForm.getFrequency(),0, m_objAutoArchiveForm.getFilePath(), getModuleId(m_strModuleName), obj_LogSetting.getComp_id().getLogType(),Boolean.parseBoolean(m_objAutoArchiveForm.getDeleteArchiveRecords()));
							b_failed=b_failed||!b_flag;
						}

					}
				}

				if(b_flag&&!b_failed){
					ASC_WebUtil.setActionMessage(request.getSession(false),"SUCCESS_MESSAGE", "arc.now.performed.success");					
					// The operator and the module's label are written to the info log as a record
					// of the manual run.
					m_objLogger.logInfo("Archive records done by operator '" + (String)request.getSession(false).getAttribute("user") +"' at " + getModuleLabel(getModuleId(m_strModuleName)) + " > Logs Archiving");
				}else{
					ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "27003");
					m_objLogger.logError("Fail to perform Auto Archiving");
				}
			}


		}
		catch(ASC_OperationFailedException ex){
			// A failed operation shows its own error code, while any other exception falls through
			// to the generic "27003".
			m_objLogger.logError(ex.getMessage());
			ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE",ex.getErrorCode());
		}
		catch(Exception ex){
			ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "27003");
			m_objLogger.logInfo("Fail to perform Auto Archiving");
		}
		finally{
			m_objActionDAO.clearSession();
			m_objActionDAO.closeSession("ADSS.Module.COMMON");
		}

		// Returned after the finally block has released the DAO.
		return m_strForwardIdentifier;

	}

	/**
	 * Looks up the display label keyed by the module id, as used in the info log written by
	 * archiveNow.
	 */
	public String getModuleLabel(String a_moduleName){
		return getLabel(a_moduleName);
	}

	public String getLabel(String a_strKey){
		return ASC_Labels.getLabel(a_strKey);
	}

	/**
	 * Tests whether the path exists on the server as a directory and is writable.
	 * @return true if a test file could be written in the directory, else false.
	 *
	 */
	private boolean findPath(){
		String str_filePath;

		m_objLogger.logDebug("File Path to be tested : "+m_objAutoArchiveForm.getFilePath());
		
		
		// Besides testing the path, this refreshes the module key in the session and sets the
		// form's module id and m_strForwardIdentifier, which testpath and archiveNow rely on for
		// their result.
		if (request.getParameter("module")!=null){
			m_strServiceNameParam = request.getParameter("module");
			request.getSession().setAttribute("m_strServiceNameParam", m_strServiceNameParam);
			m_objLogger.logDebug("Module ID : "+getModuleId(m_strServiceNameParam));
		}else{
			m_strServiceNameParam = (String)request.getSession().getAttribute("m_strServiceNameParam");
		}
		m_strModuleName = m_strServiceNameParam.toUpperCase();

		m_objAutoArchiveForm.setServiceName(m_strServiceName);
		m_objAutoArchiveForm.setModuleName(getModuleId(m_strModuleName));
		m_strForwardIdentifier= m_strModuleName.toLowerCase();

		m_objAutoArchiveForm.setServiceName(m_strServiceName);
		str_filePath=m_objAutoArchiveForm.getFilePath();

		boolean b_exists=false;

		// A null or empty path returns false without touching the file system.
		if (str_filePath!=null && !str_filePath.equals("")){

			File obj_file;
			File obj_tempFile=null;
			try	{
				obj_file= new File(str_filePath);

				// The path must exist and be a directory; an existing plain file also returns
				// false.
				if(obj_file.exists()&& obj_file.isDirectory()){

					// Writing a small temporary file inside the folder proves it can be written
					// to. An exception while creating or writing it is logged and leaves the
					// result false.
					obj_tempFile= File.createTempFile("temp", ".txt", obj_file);

					ASC_Util.writeToFile(obj_tempFile, "Test Data".getBytes());
					b_exists=true;
				}
			}
			catch(Exception ex)
			{
				m_objLogger.logException("File path problem", ex);
			}
			finally
			{
				try
				{
					// The test file is removed on every path, and errors during deletion are
					// ignored so they cannot change the result.
					if(obj_tempFile!=null&&obj_tempFile.exists())
						obj_tempFile.delete();
				}
				catch(Exception ex)
				{

				}
			}
		}
		return b_exists;
	}

	private String[] getLogsType(String a_strModuleID)
	{
		// Maps a module id to the log types it archives. A null or empty id, or any id not listed,
		// gives only "TRANSACTION_LOGS"; the MSS and signing services add a second log type.
		if(!ASC_Util.isNullOrEmpty(a_strModuleID))
		{
			if(a_strModuleID.equalsIgnoreCase("ADSS.Module.CRLMANAGER_SERVICE"))
				return new String[]{"CRL_LOGS"};
			else if(a_strModuleID.equalsIgnoreCase("ADSS.Module.MSS_SERVICE"))
				return new String[]{"TRANSACTION_LOGS","MOBILE_TRANSACTION_LOGS"};
			else if(a_strModuleID.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE"))
				return new String[]{"TRANSACTION_LOGS","AUTHENTICATION_TRANSACTION_LOGS"};
			else if(a_strModuleID.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE"))
				return new String[]{"TRANSACTION_LOGS","IDENTRUS_POLLING_LOGS"};
		}
			return new String[]{"TRANSACTION_LOGS"};
	}
	
	/**
	 * @return the m_strBeforeStateXML
	 */
	public String getStrBeforeStateXML() {
		return m_strBeforeStateXML;
	}

	/**
	 * @param a_strBeforeStateXML the m_strBeforeStateXML to set
	 */
	public void setStrBeforeStateXML(String a_strBeforeStateXML) {
		m_strBeforeStateXML = a_strBeforeStateXML;
	}
}
