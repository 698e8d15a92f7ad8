package com.dalvovia.adss.console.shared.tm;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_TestingOcspUrlThread;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.console.shared.dao.ASC_RpConsoleDAO;
import com.dalvovia.adss.database.CrlProvider;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.meta.calta.HouseKeeper;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import iaik.x509.X509Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

// Handles trust manager actions such as updating a CA, testing OCSP and CRL responders,
// and preparing page state.
public class ASC_ManageTMAction extends ASC_CommonAction implements ScopedModelDriven<ASC_CommonForm>,ValidationErrorAware
{
	ASC_LogManager m_logger = new ASC_LogManager(((Object) this).getClass());
	private ASC_ManageTMForm m_objManageTMForm;

	ASC_ConsoleDAO m_objActionDAO;
	
	private String requestId;

	/**
	 * The token is checked before the form or session is touched.
	 */
	public String update() throws Exception
	{
		if(!isValidToken()){
			return "notAuthorized";
		}	
		// This reads pollingEnabled as it arrived on the form. It is recomputed from chkPolling
		// only further down.
		if (!this.m_objManageTMForm.isPollingEnabled()) {
			this.m_objManageTMForm.setNextFetch("");
		}
		m_logger.logDebug("Rekey CA check box status form : " + this.m_objManageTMForm.isEnableReKeyCA());
		m_logger.logDebug("Rekey CA crl issuer value form : " + this.m_objManageTMForm.getReKeyCACRLIssuer());
		// The session must already exist. getSession(false) does not create one.
		HttpSession m_objSession = this.request.getSession(false);
		setAvailableRevocationOptions(this.m_objManageTMForm, this.request);
		boolean b_flag = true;
		
		// Set CI flag from the stored trust type
		m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");		
		// The certificate issuance flags come from the stored trust type, not the form, so a
		// submitted value is overwritten. Any type starting with "CI" gives 1.
		TrustedAuthority load_newCA=m_objActionDAO.getCA(this.m_objManageTMForm.getId());
		if (ASC_Util.isNullOrEmpty(load_newCA.getTrustType()) == false && load_newCA.getTrustType().startsWith("CI")) {
			// CI authorized
			m_objManageTMForm.setCertificateIssuance(true);
			m_objManageTMForm.setEnableCertificateIssuance(1);
		}
		else {
			// CI not authorized
			m_objManageTMForm.setCertificateIssuance(false);
			m_objManageTMForm.setEnableCertificateIssuance(0);
		}
		
		// hmac must not be null, since a switch on a null String throws NullPointerException.
		switch (this.m_objManageTMForm.getHmac()) {
		case "TAMPERED":
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
			break;

		case "PKCS11_DEVICE_CONNECTION_ERROR":
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			break;
			
		default:
			break;
		}
		// Certificate bytes are parked under preCertFile when an earlier submit failed. They are
		// restored here only if the form brought none. b_flag false then limits the trust build
		// below to certificates not yet marked trusted.
		if(m_objSession.getAttribute("preCertFile")!=null && m_objManageTMForm.getCertificateBytes() == null){
			m_objManageTMForm.setCertificateBytes((byte[]) m_objSession.getAttribute("preCertFile"));
			b_flag=false;
		}	
		// Validity is checked only when a new certificate differs from the previous one. Expired
		// or not-yet-valid certificates return to the general page, with the bytes kept in the
		// session for the retry. Parse errors are logged and the update continues.
		if(this.m_objManageTMForm.getCertificateBytes() != null && this.m_objManageTMForm.getPrevCaCertificate() != null){
			try
			{
				X509Certificate obj_cert=new X509Certificate(this.m_objManageTMForm.getCertificateBytes());
				X509Certificate obj_prevCert=new X509Certificate(this.m_objManageTMForm.getPrevCaCertificate());
				if(!obj_prevCert.equals(obj_cert)){
					try
					{
						obj_cert.checkValidity();
					}catch(CertificateNotYetValidException | CertificateExpiredException obj_certificateException){
						m_logger.logException(obj_certificateException.getMessage(),obj_certificateException);
						this.m_objManageTMForm.setCurrentPage("general");
						ASC_WebUtil.setActionMessage(this.request.getSession(false), "WARNING_MESSAGE", "adss.console.tm.errorcode.22009");
						m_objSession.setAttribute("preCertFile",this.m_objManageTMForm.getCertificateBytes());
						return "general";	
					}
				}
			}catch(Exception ex){
				m_logger.logException(ex.getMessage(),ex);
			}
		}

		// Only 1 enables polling; any other value disables it.
		if (this.m_objManageTMForm.getChkPolling() == 1) {
			this.m_objManageTMForm.setPollingEnabled(true);
		}
		else {
			this.m_objManageTMForm.setPollingEnabled(false);
		}
		
		// The trust build runs only on the literal page "currentPage". The trusted flag is set
		// before buildTrust. So a resubmit that restores bytes from the session and already
		// carries trusted=true skips the build.
		if(this.m_objManageTMForm.getCertificateBytes() != null && this.m_objManageTMForm.getCurrentPage().equalsIgnoreCase("currentPage") && 
		   (!this.m_objManageTMForm.isTrustedCertificate()||b_flag)){
			this.m_objManageTMForm.setTrustedCertificate(true);			
			try
			{
				X509Certificate obj_cert=new X509Certificate(this.m_objManageTMForm.getCertificateBytes());
				if (!buildTrust(obj_cert)) {
					this.m_objManageTMForm.setMethod("onUpdate");
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "WARNING_MESSAGE", "adss.console.tm.errorcode.22001");
					m_objSession.setAttribute("preCertFile",this.m_objManageTMForm.getCertificateBytes());
					return "general";
				}							
			}catch(Exception ex){
				m_logger.logException(ex.getMessage(),ex);
			} 
		}
				
		// With no new upload the previous certificate is kept, so the update does not clear it.
		if (this.m_objManageTMForm.getCertificateBytes() == null) {
			this.m_objManageTMForm.setCertificateBytes(this.m_objManageTMForm.getPrevCaCertificate());
		}
		if (m_objSession.getAttribute("warning_message") != null) {
			m_objSession.removeAttribute("warning_message");
		}

		// This is the CA state before processUpdate runs. It is compared with load_newCA, which is
		// re-read afterwards, to detect a change in the TSU trust type.
		TrustedAuthority load_ca = m_objActionDAO.getCA(this.m_objManageTMForm.getId());

		if (this.m_objManageTMForm.getStatus().equalsIgnoreCase("ACTIVE")
				&& !load_ca.getStatus().equalsIgnoreCase(this.m_objManageTMForm.getStatus())) {
			m_logger.logInfo("Status changed to \'ACTIVE\' for CA \'" + this.m_objManageTMForm.getId() + "\'");
		}
		else if (this.m_objManageTMForm.getStatus().equalsIgnoreCase("INACTIVE")
				&& !load_ca.getStatus().equalsIgnoreCase(this.m_objManageTMForm.getStatus())) {
			m_logger.logInfo("Status changed to \'INACTIVE\' for CA \'" + this.m_objManageTMForm.getId() + "\'");
		}
		// LDAP credentials are kept only for "PARTITION"; any other value clears them.
		// getDownloadAll must not be null. A password equal to a provider's stored value is left
		// as submitted.
		if (this.m_objManageTMForm.getDownloadAll().equals("PARTITION")) {
			if (ASC_Util.isNullOrEmpty(this.m_objManageTMForm.getLdapPassword()) == false) {
				List<CrlProvider> set_CRLProviders = m_objActionDAO.getCrlProviders(load_ca.getId());

				for (CrlProvider obj_crlProvider : set_CRLProviders) {
					String pass = obj_crlProvider.getLdapPassword();
					if (!ASC_Util.isNullOrEmpty(pass)) {
						if (this.m_objManageTMForm.getLdapPassword().equals(pass)) {
							continue;
						}
					}
					
					this.m_objManageTMForm.setLdapPassword(ASC_Util.encodeToString(HouseKeeper.record((this.m_objManageTMForm.getLdapPassword().getBytes()))));
				}
			}
		}
		else {
			this.m_objManageTMForm.setLdapPassword(null);
			this.m_objManageTMForm.setLdapUserId(null);
		}
		m_objActionDAO.clearSession();
		m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
		
		// Selected TSA ids are resolved against the union of both session maps. The available map
		// is added last, so on a duplicate key its name wins.
		if (this.m_objManageTMForm.getSelectedTsas() != null && this.m_objManageTMForm.getSelectedTsas().length > 0) {
			Map<String, String> map_selTimestampAuths = (Map<String, String>) m_objSession.getAttribute("m_sessionSelectedTsas");
			Map<String, String> map_avlTimestampAuths = (Map<String, String>) m_objSession.getAttribute("m_sessionAvailableTsas");
			Map<String, String> map_finalList = new HashMap<String, String>();
			if (map_selTimestampAuths != null && map_selTimestampAuths.size() > 0) {
				map_finalList.putAll(map_selTimestampAuths);
			}
			if (map_avlTimestampAuths != null && map_avlTimestampAuths.size() > 0) {
				map_finalList.putAll(map_avlTimestampAuths);
			}
			this.m_objManageTMForm.setSelectedTsasNames(fillArray(map_finalList, this.m_objManageTMForm.getSelectedTsas()));
		}
		
		setObjectHandler(null);
		// Result 2 means dual control is pending, 1 means success and 3 means failure. Any other
		// value sets no message.
		int result = processUpdate("ADSS.Module.TRUST_MANAGER", "", "UPDATE", this.m_objManageTMForm, (String) 
				m_objSession.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
		
		String str_customizeMessage = "manageca.update.success";
		String str_message = "ALERT_MESSAGE";
		
		m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
		load_newCA = m_objActionDAO.getCA(this.m_objManageTMForm.getId());
		if (load_ca != null) {
			// The ssl success message is chosen when TSU is added or removed, in either direction.
			// For example, a trust type of "TSU,OCSP" before and "OCSP" after selects it.
			if (load_ca.getTrustType().contains("TSU") && load_newCA != null) {
				if (!load_newCA.getTrustType().contains("TSU")) {
					str_customizeMessage = "manageca.update.success.ssl";
				}
			}
		}
		if (load_ca != null) {
			if (!load_ca.getTrustType().contains("TSU") && load_newCA != null) {
				if (load_newCA.getTrustType().contains("TSU")) {
					str_customizeMessage = "manageca.update.success.ssl";
				}
			}
		}	
		m_objActionDAO.clearSession();
		m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
		
		// Both connection warnings replace the success text, and they are only shown when result
		// is 1. The service check runs last, so it wins if both flags are set.
		String str_notCoreConnected = (String) m_objSession.getAttribute("notCoreConnected");		
		if (str_notCoreConnected != null && str_notCoreConnected.equalsIgnoreCase("true")) {
			m_logger.logDebug("Core not connected");
			str_customizeMessage = "manageca.update.success.core.problem";
			str_message = "WARNING_MESSAGE";
		}
		
		String str_serviceNotConnected = (String) m_objSession.getAttribute("notServiceConnected");
		if (str_serviceNotConnected != null && str_serviceNotConnected.equalsIgnoreCase("true")) {
			m_logger.logDebug("Service not connected");
			str_customizeMessage = "manageca.update.success.service.problem";
			str_message = "WARNING_MESSAGE";
		}
		
		if (result == 2)
		{	
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "PENDING_MESSAGE", "dual.control.success");
		}
		else if (result == 1)
		{
			ASC_WebUtil.setActionMessage(this.request.getSession(false), str_message, str_customizeMessage);
		}
		else if (result == 3)
		{	
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "22004");
		}
		
		// The connection flags are cleared after each update so they do not affect the next
		// message.
		m_objSession.removeAttribute("notCoreConnected");
		m_objSession.removeAttribute("notServiceConnected");
		m_objSession.removeAttribute("targetPrimaryMethod");
		m_objSession.removeAttribute("targetPrimaryMethod");
		
		return "update";
	}
	
	public String Testocspresponder() throws Exception
	{
		HttpSession obj_session = this.request.getSession(false);
		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL", this.m_objManageTMForm.getServiceURL());
		obj_session.removeAttribute("service");
		obj_session.setAttribute("service", this.request.getParameter("service"));
		
		// The OCSP test runs on its own thread and is not awaited. It receives the session, and
		// the action returns at once.
		ASC_TestingOcspUrlThread objTestingOcspUrlThread = new ASC_TestingOcspUrlThread(this.m_objManageTMForm, this.request.getParameter("urlAddress"),
              this.request.getParameter("hashAlgo"), obj_session);
		objTestingOcspUrlThread.start();
		return "test_url";
	}

	public String Testcrlresponder() throws Exception
	{
		String str_url = this.request.getParameter("urlAddress");
		// crlTimeOut must be an integer. A missing or non-numeric value throws
		// NumberFormatException.
		int crlReqTimeOut = Integer.valueOf(this.request.getParameter("crlTimeOut")).intValue();
		m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
		this.m_objManageTMForm.setUrlAddress(str_url);
		
		HttpSession obj_session = this.request.getSession(false);
		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL", this.m_objManageTMForm.getServiceURL());
		obj_session.removeAttribute("service");
		obj_session.setAttribute("service", this.request.getParameter("service"));
		
		// Any URL containing "http", including https, is encoded and tagged http. Everything else
		// is tagged ldap.
		if (str_url.contains("http")) {
			str_url=ASC_Util.encodeURL(str_url);
			this.request.setAttribute("server", "http");
		}
		else {
			this.request.setAttribute("server", "ldap");
		}
		TrustedAuthority objTrustedAuthority = m_objActionDAO.getTrustAuthority(this.m_objManageTMForm.getIndirectCRLIssuer());
		
		ASC_TestingCrlURLThread objTestingCrlURLThread = new ASC_TestingCrlURLThread(this.m_objManageTMForm, m_objActionDAO, 
		         crlReqTimeOut, str_url, objTrustedAuthority, obj_session);

		objTestingCrlURLThread.start();
		m_objActionDAO.clearSession();
		m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
		return "test_url";
	}
				
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String viewCAServiceCertificate() throws Exception {
		// requestId is kept in a field, and setTSAforCA acts only when it is set.
		this.requestId = this.request.getParameter("rdRequestID");
		String str_servceKeyType = this.request.getParameter("keyType");	
		HttpSession m_sessionViewCertificate = this.request.getSession(false);
		m_sessionViewCertificate.removeAttribute("certInfo");
		ASC_ConsoleDAO obj_actionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
		List lstServiceCert=obj_actionDAO.getServiceCertficate(this.requestId, str_servceKeyType);
		ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
		if(!lstServiceCert.isEmpty()){
			ServiceCertificate serviceCertificate=(ServiceCertificate)lstServiceCert.get(0);			
			serviceCertificate.setCertificate(serviceCertificate.getCertificate());
			// A certificate stored as the text "null" counts as absent. certInfo is set on every
			// path, empty when nothing was loaded.
			if (serviceCertificate.getCertificate() != null &&  
					serviceCertificate.getCertificate().equalsIgnoreCase("null") == false) {
	            viewer.loadCertificate(serviceCertificate.getCertificate());
			}
	        m_sessionViewCertificate.setAttribute("certInfo", viewer);
			obj_actionDAO.clearSession();
			obj_actionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
	        return "view_certificate";
		}
		m_sessionViewCertificate.setAttribute("certInfo", viewer);
		obj_actionDAO.clearSession();
		obj_actionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
		return "view_certificate";
	}

	public String pageOnClick() throws Exception
	{
		
		switch (this.m_objManageTMForm.getHmac()) {
		case "TAMPERED":
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
			break;

		case "PKCS11_DEVICE_CONNECTION_ERROR":
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			break;
			
		default:
			break;
		}
		
		// The table name is looked up only while the form has none. On failure it stays empty and
		// the page still renders.
		if (this.m_objManageTMForm.getAutoTableName() == null || this.m_objManageTMForm.getAutoTableName().isEmpty()) {
			m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
			Connection obj_connnection = null;
			try {
				obj_connnection = m_objActionDAO.getConnection();
				if(obj_connnection != null) {
					this.m_objManageTMForm.setAutoTableName(new ASC_RpConsoleDAO().verifyTableNameFoWhiteListCheck(obj_connnection,m_objActionDAO.loadGlobalSetting("RT_DB_TYPE").getParameterValue(), "CertStatus1"));
				}
			} catch(Exception ex) {
				m_logger.logException("Failed to get available table name for real time revocation" , ex);
			} finally {
				m_objActionDAO.clearSession();
				m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
			}
		}			
		
		if( this.m_objManageTMForm.getCrlResources() != null && this.m_objManageTMForm.getCrlResources().length > 0)
		{
			request.getSession(false).removeAttribute("m_sessionCRLProviders");
			request.getSession(false).setAttribute("m_sessionCRLProviders", this.m_objManageTMForm.getCrlResources());
		}
		// Local CRL cache is off only when the primary is CRL, the secondary is NONE, and there is
		// no primary address or a single one other than CRL_CACHE. For example, ["CRL_CACHE"]
		// gives true, ["X"] gives false and two entries give true.
		if ( this.m_objManageTMForm.getCurrentPage()!=null &&
				this.m_objManageTMForm.getCurrentPage().equalsIgnoreCase("crl_settings")) {

			String str_targetPriMethod = this.m_objManageTMForm.getTargetPriMethod();
			String str_targetSecMethod = this.m_objManageTMForm.getTargetSecMethod();
			String[] str_priAddress = null;
			if(str_targetPriMethod!=null && str_targetPriMethod.equalsIgnoreCase("CRL") && 
					str_targetSecMethod!=null && str_targetSecMethod.equalsIgnoreCase("NONE")){
				str_priAddress = this.m_objManageTMForm.getTargetPriAddr();
				if (str_priAddress != null && str_priAddress.length > 1) {
					this.m_objManageTMForm.setLocalCrlCache(true);
				}
				else if (str_priAddress != null && str_priAddress.length == 1) {
					if (str_priAddress[0].equalsIgnoreCase("CRL_CACHE")) {
						this.m_objManageTMForm.setLocalCrlCache(true);
					}
					else {
						this.m_objManageTMForm.setLocalCrlCache(false);
					}
				}
				else {
					this.m_objManageTMForm.setLocalCrlCache(false);
				}
			}
			else {
				this.m_objManageTMForm.setLocalCrlCache(true);
			}
		}	
		
		/*** our trust source configuration ***/
		if(this.m_objManageTMForm.getCurrentPage().equalsIgnoreCase("general")) {
			// For each enable field, 1 switches the matching boolean on and anything else switches
			// it off.
			if (this.m_objManageTMForm.getEnableCertificateIssuance() == 1) {			
				this.m_objManageTMForm.setCertificateIssuance(true);
				this.request.getSession(false).setAttribute("CERTIFCIATE_ISSUANCE","TRUE");
			}
			else {
				this.m_objManageTMForm.setCertificateIssuance(false);
				this.request.getSession(false).setAttribute("CERTIFCIATE_ISSUANCE","FALSE");
			}
			
			if (this.m_objManageTMForm.getEnableOcspResponder() == 1) {	
				this.m_objManageTMForm.setOcspResponder(true);
			}
			else {
				this.m_objManageTMForm.setOcspResponder(false);
			}
			
			if (this.m_objManageTMForm.getEnableTsa() == 1) {	
				this.m_objManageTMForm.setTsa(true);
			}
			else {
				this.m_objManageTMForm.setTsa(false);
			}
			
			if (this.m_objManageTMForm.getEnableCrlIssuer() == 1) {	
				this.m_objManageTMForm.setCrlIssuer(true);
			}
			else {
				this.m_objManageTMForm.setCrlIssuer(false);
			}
		}
		
		if(this.m_objManageTMForm.getCurrentPage().equalsIgnoreCase("advanced_settings")) {			
			setcertQualityConfig(this.m_objManageTMForm,request);
		}
		
		// chkPolling mirrors pollingEnabled, the reverse of the mapping in update, so the checkbox
		// shows the stored state.
		if (this.m_objManageTMForm.isPollingEnabled()) {
			this.m_objManageTMForm.setChkPolling(1);
		} else {
			this.m_objManageTMForm.setChkPolling(0);
		}	
		
		
		setCurrentTab(this.m_objManageTMForm.getCurrentPage(), this.request);
		this.m_objManageTMForm.setLastPage(getLastTab(this.m_objManageTMForm, this.request));
		return this.m_objManageTMForm.getCurrentPage();
	}

	/**
	 * LinkedHashMap keeps the submitted order of addresses, and duplicates collapse to one entry.
	 * CRL_CACHE and OCSP_CONFIG get display labels; other values label themselves.
	 */
	public void setVPTargetPrimaryAddresses(ASC_ManageTMForm manage_ca, HttpServletRequest request) {
		if (manage_ca.getTargetPriAddr() != null) {
			LinkedHashMap<String, String> lbMap = new LinkedHashMap<String, String>();
			String[] a_targetPriAddr = null;
			String label = null;
			a_targetPriAddr = (String[]) manage_ca.getTargetPriAddr();
			for (String str_targetPriAddr : a_targetPriAddr) {
				label = null;
				String value = str_targetPriAddr;
				if (value.equalsIgnoreCase("CRL_CACHE")) {
					label = "Local CRL Cache";
					lbMap.put(str_targetPriAddr, label);

				} else if (value.equalsIgnoreCase("OCSP_CONFIG")) {
					label = "Configured OCSP Addresses";
					lbMap.put(str_targetPriAddr, label);
				} else {
					lbMap.put(str_targetPriAddr, str_targetPriAddr);
				}

			}
			request.getSession(false).removeAttribute("m_sessionTargetPriAdd");
			request.getSession(false).setAttribute("m_sessionTargetPriAdd", lbMap);
		}

		if (manage_ca.getTargetSecAddr() != null) {
			LinkedHashMap<String, String> lbMap = new LinkedHashMap<String, String>();
			String[] a_targetPriAddr = null;
			String label = null;
			a_targetPriAddr = (String[]) manage_ca.getTargetSecAddr();
			for (String str_targetPriAddr : a_targetPriAddr) {
				label = null;
				String value = str_targetPriAddr;
				if (value.equalsIgnoreCase("CRL_CACHE")) {
					label = "Local CRL Cache";
					lbMap.put(str_targetPriAddr, label);

				} else if (value.equalsIgnoreCase("OCSP_CONFIG")) {
					label = "Configured OCSP Addresses";
					lbMap.put(str_targetPriAddr, label);
				} else {
					lbMap.put(str_targetPriAddr, str_targetPriAddr);
				}

			}
			request.getSession(false).removeAttribute("m_sessionTargetSecAdd");
			request.getSession(false).setAttribute("m_sessionTargetSecAdd", lbMap);
		}
	}

	@SuppressWarnings({ "unused", "unchecked" })
	public void setTSAforCA(ASC_ManageTMForm manage_ca, HttpServletRequest request) {
		if (this.requestId != null && manage_ca.getSelectedTsas() != null ) {
			Map<String, String> lbMap = new HashMap<String, String>();
			String[] a_tsaList = null;
			String label = null;
			a_tsaList = (String[]) manage_ca.getSelectedTsas();
			for (String str_tsa : a_tsaList) {
				label = null;
				String value = str_tsa;
				if (value.equalsIgnoreCase("CRL_CACHE")) {
					label = "Local CRL Cache";
					lbMap.put(str_tsa, label);

				} else if (value.equalsIgnoreCase("OCSP_CONFIG")) {
					label = "Configured OCSP Addresses";
					lbMap.put(str_tsa, label);
				} else {
					lbMap.put(str_tsa, str_tsa);
				}

			}
			// Not Using this data yet
		}
	}

}
