/*
 * Loads, edits and tests three groups of global settings through one shared form object: system
 * certificates, miscellaneous and proxy options, and alert channels (email, SMS, SNMP). Each
 * preload method fills the form from the settings table, ASC_GlobalSettings properties or
 * HouseKeeper records. It runs an HMAC check on the loaded rows to raise a warning, keeps an XML
 * snapshot of the form in m_strBeforeStateXML and closes its DAO session. Each update method
 * checks the request token, rewrites secrets and clears disabled sections, then hands the form and
 * snapshot to processUpdate and turns its outcome into a session message. Test methods copy
 * request parameters into the form and start a background thread.
 */
package com.dalvovia.adss.console.shared.gs;

import com.dalvovia.adss.common.ASC_GlobalSettings;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_TestingCommonPathThread;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.InstanceHaQueue;
import com.dalvovia.adss.database.Role;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;
import com.dalvovia.common.meta.calta.HouseKeeper;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

/**
 * Console action whose public String methods each return a result name for the framework to route
 * on. They share one form instance, which validation, the preload, update and test methods all
 * read and write.
 */
public class ASC_ManageGlobalSettingsAction extends ASC_CommonAction implements ValidationErrorAware {
	private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageGlobalSettingsAction.class);
	int intFetchRecSize;
	String str_query = "";
	String str_pagingQuery = "";
	@SuppressWarnings("rawtypes")
	private Vector intermediateItems;
	
	/**
	 * Result name handed back by actionErrorOccurred when validation fails. It stays empty for
	 * methods that validate does not map.
	 */
	private String m_errorResult = "";
	/**
	 * The single form instance returned by getModel. Request values are read from it and loaded
	 * settings are written into it, so every method here works on this one object.
	 */
	private ASC_ManageGlobalSettingsForm m_objManageGlobalSettingsForm = new ASC_ManageGlobalSettingsForm();
	@Override
	public ASC_ManageGlobalSettingsForm getModel() {
		return m_objManageGlobalSettingsForm;
	}
	
	@Override 
    public String actionErrorOccurred(String currentResultName) {
		return m_errorResult;
    }
	
	@Override
	public void validate() {
		// Reads the "method" request parameter to learn which action method is being validated.
		// That name picks the page to return to when the form has errors.
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
		// Form-level validation reports errors through this action. hasErrors below reflects
		// whatever it added.
		m_objManageGlobalSettingsForm.validate(this, request.getSession(false));
		
		if(hasErrors()) {
			switch(actionMethod) {
			// All three certificate methods fall back to the certificate preload page on error, so
			// the user sees the certificate form again rather than a blank view.
			case "updateSC":
				m_errorResult = "preloadSC";
				break;
			case "viewSSLCert":
				m_errorResult = "preloadSC";
				break;
			case "viewLogCert":
				m_errorResult = "preloadSC";
				break;
			case "updateMISC":
				m_errorResult = "preloadMISC";
				break;
			case "updateAS":
				// Before returning to the alert page after a failed alert update, the integration
				// type is forced to REST. This way the form shows the REST variant on redisplay.
				m_objManageGlobalSettingsForm.setIntegrationType("REST");
				m_errorResult = "preloadAS";
				break;
			// Other method names leave m_errorResult empty.
			default:
				break;
			}	
		}
	}
	
	public String preloadSC() throws Exception {
		// The DAO is opened under the console module name, and the same name is passed to
		// closeSession at the end of the method.
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		GlobalSetting obj_gs = null;
		HttpSession obj_session = request.getSession(false);
		List list_certs = null;
		List<GlobalSetting> list_temp = new ArrayList<>();
		
		// Both list attributes are removed first so that a certificate list left over from an
		// earlier request does not remain when the new lookup finds nothing.
		obj_session.removeAttribute("sslSigningCertsList");
		obj_session.removeAttribute("logSigningCertsList");
		
		// The SSL choice list joins server-authentication and EV TLS server-authentication
		// certificates into one list. The first DAO result is extended in place by addAll.
		list_certs = obj_DAO.getServiceCertificatesList(ASC_PurposeEnum.SSL_SERVER_AUTHENTICATION);
		list_certs.addAll(obj_DAO.getServiceCertificatesList(ASC_PurposeEnum.EV_TLS_SERVER_AUTHENTICATION));
		// The SSL list is published to the session only when non-empty, so the page sees either a
		// populated attribute or none.
		if (list_certs != null && list_certs.size() > 0) {
			obj_session.setAttribute("sslSigningCertsList", list_certs);
		}
		list_certs = obj_DAO.getServiceCertificatesList(ASC_PurposeEnum.LOG_SIGNING);
		if (list_certs != null && list_certs.size() > 0) {
			obj_session.setAttribute("logSigningCertsList", list_certs);
		}
		
		// Each loaded setting is copied into the form and also collected in list_temp. That list
		// is then HMAC-verified as a group.
		obj_gs = obj_DAO.loadGlobalSetting("SSL_SIGNING_CERT");
		m_objManageGlobalSettingsForm.setSslServerCert(obj_gs.getParameterValue());
		list_temp.add(obj_gs);
		
		obj_gs = obj_DAO.loadGlobalSetting("LOG_SIGNING_CERT");
		m_objManageGlobalSettingsForm.setLogSigningCert(obj_gs.getParameterValue());
		list_temp.add(obj_gs);
		
		obj_gs = obj_DAO.loadGlobalSetting("ENABLE_LOG_SIGNING");
		// The enable flag is lowercased before it reaches the form, so a stored "TRUE" shows as
		// "true".
		m_objManageGlobalSettingsForm.setSignLogArchives(obj_gs.getParameterValue().toLowerCase());
		list_temp.add(obj_gs);
		
		obj_gs = obj_DAO.loadGlobalSetting("LOG_SIGNING_HASH_ALGORITHM");
		// The hash algorithm is only copied when the stored value is non-null, so a null leaves
		// the form's existing value in place.
		if (obj_gs.getParameterValue() != null) {
			m_objManageGlobalSettingsForm.setLogSigningHashAlgo(obj_gs.getParameterValue());
		}
		list_temp.add(obj_gs);
		
		// Any result other than "VERIFIED" raises a warning. PKCS11_DEVICE_CONNECTION_ERROR gets
		// its own "unavailable" message, and a null result raises no message at all.
		String str_hmacVerify = verifyHmacForObjectList(list_temp);
		if (str_hmacVerify != null && !str_hmacVerify.equals("VERIFIED")) {
			if (str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			}
			else {
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
			}
		}
		
		// The before-state snapshot is taken after all settings are loaded, so it records what the
		// page shows. updateSC later passes it to processUpdate as the before state.
		m_strBeforeStateXML = null;
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageGlobalSettingsForm, null);
		
		// The DAO session is cleared and then closed. After this point no further DAO calls are
		// made in the method.
		obj_DAO.clearSession();
		obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		
		return "preloadSC";
	}
	
	public String updateSC() throws Exception {
		// An invalid token stops the update before any setting is touched.
		if (!isValidToken()) {
			return "notAuthorized";
		}

		HttpSession obj_session = request.getSession(false);

		// processUpdate receives the module, the submodule, the upper-cased method name
		// "UPDATESC", the edited form, the session user, the current time and the preload
		// snapshot. Its int result decides which message is shown.
		int result = processUpdate("ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.SYSTEM_CERTIFICATES", "updateSC".toUpperCase(),
				m_objManageGlobalSettingsForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		String str_customizeMessage = "managegs.update.success";
		String str_message = "ALERT_MESSAGE";
		// When the session flag notCoreConnected is "true" (any case), a successful update is
		// reported with a warning-level message instead of the usual alert.
		String str_notCoreConnected = (String) obj_session.getAttribute("notCoreConnected");
		if (str_notCoreConnected != null && str_notCoreConnected.equalsIgnoreCase("true")) {
			str_customizeMessage = "manageca.update.success.core.problem";
			str_message = "WARNING_MESSAGE";
		}

		// OPERATION_PENDING means the change waits for another approver, so a dual-control message
		// is shown instead of a success message.
		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if (result == OPERATION_COMPLETED) {
			// A completed update where the request marks the SSL certificate as changed always
			// gets the SSL-specific alert. This happens even when notCoreConnected chose the
			// warning text above.
			if (request.getParameter("sslCertValChanged").equalsIgnoreCase("true")) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managegs.system.ssl.cert.update.success");
			}
			else {
				ASC_WebUtil.setActionMessage(request.getSession(false), str_message, str_customizeMessage);
			}
		}
		else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "24015");
		}

		// The flag is removed after use so that it only affects this one response.
		obj_session.removeAttribute("notCoreConnected");

		m_objLogManager.logDebug("System Certs Updation DONE");

		// Returns the preload result so the page is reloaded with current values.
		return "preloadSC";
	}
	
	public String viewSSLCert() throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		GlobalSetting obj_gs = null;
		ServiceCertificate cert = null;
		HttpSession obj_session = request.getSession(false);
		// The certificate is looked up by the SSL certificate value currently held on the form.
		cert = obj_DAO.getSigningCertificate(m_objManageGlobalSettingsForm.getSslServerCert());
		obj_DAO.clearSession();
		obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		ASC_CertificateViewerForm obj_CertActionForm = new ASC_CertificateViewerForm();
		// When no certificate is found, an empty viewer form is still published, so the viewer
		// page always has a certInfo attribute.
		if (cert != null) {
			obj_CertActionForm.loadCertificate(cert.getCertificate());
		}
		
		// certInfo is replaced on every call and read by the view_certificate page.
		obj_session.removeAttribute("certInfo");
		obj_session.setAttribute("certInfo", obj_CertActionForm);
		return "view_certificate";
	}
	
	public String viewLogCert() throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		GlobalSetting obj_gs = null;
		ServiceCertificate cert = null;
		HttpSession obj_session = request.getSession(false);
		// Same flow as viewSSLCert, but the lookup key is the log-signing certificate value held
		// on the form.
		cert = obj_DAO.getSigningCertificate(m_objManageGlobalSettingsForm.getLogSigningCert());
		obj_DAO.clearSession();
		obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		ASC_CertificateViewerForm obj_CertActionForm = new ASC_CertificateViewerForm();
		if (cert != null) {
			obj_CertActionForm.loadCertificate(cert.getCertificate());
		}
		
		obj_session.removeAttribute("certInfo");
		obj_session.setAttribute("certInfo", obj_CertActionForm);
		return "view_certificate";
	}
	
	public String preloadMISC() throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		GlobalSetting obj_gs = null;
		List<GlobalSetting> list_temp = new ArrayList<>();
		
		HttpSession obj_session = request.getSession(false);
		// ServiceURL is set to this request's URL, replacing any earlier value.
		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL", request.getRequestURL().toString());
		
		// Every table-backed setting is both copied into the form and added to list_temp for the
		// HMAC check further down.
		obj_gs = obj_DAO.loadGlobalSetting("ADSS_FRIENDLY_NAME");
		list_temp.add(obj_gs);
		m_objManageGlobalSettingsForm.setFriendlyName(obj_gs.getParameterValue());
		
		obj_gs = obj_DAO.loadGlobalSetting("NO_OF_RECORDS");
		list_temp.add(obj_gs);
		m_objManageGlobalSettingsForm.setNoOfRecords(obj_gs.getParameterValue());
		
		obj_gs = obj_DAO.loadGlobalSetting("CONSOLE_SESSION_TIMEOUT");
		list_temp.add(obj_gs);
		m_objManageGlobalSettingsForm.setConsoleSessionTimeout(obj_gs.getParameterValue());
		
		obj_gs = obj_DAO.loadGlobalSetting("PROXY_USE");
		list_temp.add(obj_gs);
		// Boolean.valueOf returns true only for "true" in any case, so null or any other stored
		// text shows as unchecked.
		m_objManageGlobalSettingsForm.setProxyUse(Boolean.valueOf(obj_gs.getParameterValue()));
		
		obj_gs = obj_DAO.loadGlobalSetting("PROXY_AUTH_TYPE");
		list_temp.add(obj_gs);
		m_objManageGlobalSettingsForm.setProxyAuthType(obj_gs.getParameterValue());
		
		obj_gs = obj_DAO.loadGlobalSetting("PROXY_HOST");
		list_temp.add(obj_gs);
		m_objManageGlobalSettingsForm.setProxyHost(obj_gs.getParameterValue());
		
		obj_gs = obj_DAO.loadGlobalSetting("PROXY_PORT");
		list_temp.add(obj_gs);
		m_objManageGlobalSettingsForm.setProxyPort(obj_gs.getParameterValue());
		
		obj_gs = obj_DAO.loadGlobalSetting("PROXY_USE_AUTH");
		list_temp.add(obj_gs);
		m_objManageGlobalSettingsForm.setUseProxyAuth(Boolean.valueOf(obj_gs.getParameterValue()));
		
		obj_gs = obj_DAO.loadGlobalSetting("PROXY_USER");
		list_temp.add(obj_gs);
		m_objManageGlobalSettingsForm.setProxyUser(obj_gs.getParameterValue());
		
		// The proxy password comes from a HouseKeeper record rather than the settings table, so it
		// is not part of list_temp or the HMAC check. The key is used exactly as written here and
		// in updateMISC.
		String str_proxy = HouseKeeper.getHouseRecord("PROXY_PASSOWRD", "SECURE_INFO");
		
		// The form receives the stored record passed through HouseKeeper.record and
		// encodeToString, not the raw record. updateMISC compares submissions against that same
		// string.
		if (!ASC_Util.isNullOrEmpty(str_proxy)) {
			m_objManageGlobalSettingsForm.setProxyPassword(ASC_Util.encodeToString(HouseKeeper.record(str_proxy.getBytes())));
		}
		
		obj_gs = obj_DAO.loadGlobalSetting("PROXY_AUTH_SCHEME");
		list_temp.add(obj_gs);
		m_objManageGlobalSettingsForm.setProxyAuthScheme(obj_gs.getParameterValue());
		
		obj_gs = obj_DAO.loadGlobalSetting("PROXY_AUTH_DOMAIN");
		list_temp.add(obj_gs);
		m_objManageGlobalSettingsForm.setAuthDomain(obj_gs.getParameterValue());
		
		obj_gs = obj_DAO.loadGlobalSetting("CHECK_REVOCATION");
		list_temp.add(obj_gs);
		m_objManageGlobalSettingsForm.setCheckRevocation(Boolean.valueOf(obj_gs.getParameterValue()));
		
		obj_gs = obj_DAO.loadGlobalSetting("CHECK_CLIENT_REVOCATION");
		list_temp.add(obj_gs);
		m_objManageGlobalSettingsForm.setCheckRevocationClient(Boolean.valueOf(obj_gs.getParameterValue()));
		
		obj_gs = obj_DAO.loadGlobalSetting("CHECK_OPERATOR_REVOCATION");
		list_temp.add(obj_gs);
		m_objManageGlobalSettingsForm.setCheckRevocationOperator(Boolean.valueOf(obj_gs.getParameterValue()));
		
		obj_gs = obj_DAO.loadGlobalSetting("CHECK_SSL_SERVER_REVOCATION");
		list_temp.add(obj_gs);
		m_objManageGlobalSettingsForm.setCheckRevocationForSslCerts(Boolean.valueOf(obj_gs.getParameterValue()));
		
		obj_gs = obj_DAO.loadGlobalSetting("CHECK_INFRASTRUCTURE_CERTS_REVOCATION");
		list_temp.add(obj_gs);
		m_objManageGlobalSettingsForm.setCheckRevocationForAdssCerts(Boolean.valueOf(obj_gs.getParameterValue()));
		
		// The HMAC result is handled exactly as in preloadSC: a non-"VERIFIED" value raises a
		// warning, with a separate message for a PKCS11 device connection error.
		String str_hmacVerify = verifyHmacForObjectList(list_temp);
		if (str_hmacVerify != null && !str_hmacVerify.equals("VERIFIED")) {
			if (str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			}
			else {
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
			}
		}
		
		// The snapshot is taken after the form holds the transformed proxy password, so an
		// unchanged password compares equal in the before and after states.
		m_strBeforeStateXML = null;
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageGlobalSettingsForm, null);
		
		obj_DAO.clearSession();
		obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		
		m_objLogManager.logDebug("Misc Pre Loading DONE");
		
		return "preloadMISC";
	}
	
	public String updateMISC() throws Exception {
		// An invalid token stops the update before the form or any stored setting is changed.
		if (!isValidToken()) {
			return "notAuthorized";
		}

		HttpSession obj_session = request.getSession(false);
		
		// Turning the proxy off blanks every proxy field before saving. With the proxy on but
		// authentication off, only the credentials and auth scheme are blanked.
		if (!m_objManageGlobalSettingsForm.getProxyUse()) {
			resetProxySettingValues();
		}
		else if (!m_objManageGlobalSettingsForm.getUseProxyAuth()) {
			m_objManageGlobalSettingsForm.setProxyUser("");
			m_objManageGlobalSettingsForm.setProxyPassword("");
			m_objManageGlobalSettingsForm.setProxyAuthScheme("");
		}
		else if (!ASC_Util.isNullOrEmpty(m_objManageGlobalSettingsForm.getProxyPassword())) {
			String str_proxy = HouseKeeper.getHouseRecord("PROXY_PASSOWRD", "SECURE_INFO");
			if (ASC_Util.isNullOrEmpty(str_proxy) || !m_objManageGlobalSettingsForm.getProxyPassword().equals(ASC_Util.encodeToString(HouseKeeper.record(str_proxy.getBytes())))) {
				// When validateLength returns true for the 500 limit, the length error is both set
				// as a session warning and added as an action error. The method then returns to
				// the MISC page without calling processUpdate.
				if (ASC_FormValidations.validateLength(m_objManageGlobalSettingsForm.getProxyPassword(), 500)) {
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "adss.console.gs.misc.password.length.validate");
					addActionError(getText("adss.console.gs.misc.password.length.validate"));
					return "moveToPreloadMISC";
				}

				// A new password is passed through HouseKeeper.record and encodeToString before it
				// goes to processUpdate, the same transform preloadMISC applies to the stored one.
				m_objManageGlobalSettingsForm.setProxyPassword(ASC_Util.encodeToString(HouseKeeper.record(m_objManageGlobalSettingsForm.getProxyPassword().getBytes())));
			}
		}

		// Same processUpdate contract as updateSC, using the MISC submodule and "UPDATEMISC".
		int result = processUpdate("ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.MISC", "updateMISC".toUpperCase(),
				m_objManageGlobalSettingsForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managegs.update.success");
		}
		else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "24015");
		}

		m_objLogManager.logDebug("Misc Updating DONE");

		// Returns moveToPreloadMISC whatever the processUpdate outcome, and the message set above
		// tells the user what happened.
		return "moveToPreloadMISC";
	}
	
	/**
	 * Blanks every proxy-related field except the proxy-use and use-auth flags themselves.
	 */
	private void resetProxySettingValues() {
		m_objManageGlobalSettingsForm.setProxyAuthType("");
		m_objManageGlobalSettingsForm.setProxyHost("");
		m_objManageGlobalSettingsForm.setProxyPort("");
		m_objManageGlobalSettingsForm.setProxyUser("");
		m_objManageGlobalSettingsForm.setProxyPassword("");
		m_objManageGlobalSettingsForm.setProxyAuthScheme("");
	}
	
	/**
	 * Resets the email section to disabled with blank fields. preloadAS uses it when ENABLE_EMAIL
	 * is not "TRUE".
	 */
	private void resetEmailSettingValues() {
		m_objManageGlobalSettingsForm.setEnableEmail(false);
		m_objManageGlobalSettingsForm.setEmailAddress("");
		m_objManageGlobalSettingsForm.setEmailServerAddress("");
		m_objManageGlobalSettingsForm.setEmailPort("");
		m_objManageGlobalSettingsForm.setEmailSleepInterval("");
		m_objManageGlobalSettingsForm.setEmailFailureRetries("");
	}
	
	/**
	 * Resets the SNMP section to disabled with blank fields. preloadAS uses it when ENABLE_SNMP is
	 * not "TRUE".
	 */
	private void resetSnmpSettingValues() {
		m_objManageGlobalSettingsForm.setEnableSnmp(false);
		m_objManageGlobalSettingsForm.setSnmpVersion("");
		m_objManageGlobalSettingsForm.setAgentIpAddress("");
		m_objManageGlobalSettingsForm.setAgentPort("");
		m_objManageGlobalSettingsForm.setVariableOid("");
		m_objManageGlobalSettingsForm.setCommunityString("");
		m_objManageGlobalSettingsForm.setSnmpTimeOut("");
		m_objManageGlobalSettingsForm.setSnmpFailureRetries("");
	}
	
	public String preloadAS() throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		GlobalSetting obj_gs = null;
		
		/* email settings loading */
		if (ASC_GlobalSettings.getProperty("ENABLE_EMAIL").equalsIgnoreCase("TRUE")) {
			// Email, SMTP, SMS and SNMP values here come from ASC_GlobalSettings properties.
			// SMS_GATEWAY is the only setting this method reads through the DAO.
			m_objManageGlobalSettingsForm.setEnableEmail(true);
			m_objManageGlobalSettingsForm.setEmailAddress(ASC_GlobalSettings.getProperty("FROM_EMAIL_ADDRESS"));
			m_objManageGlobalSettingsForm.setEmailServerAddress(ASC_GlobalSettings.getProperty("SMTP_MAIL_SERVER_ADDRESS"));
			m_objManageGlobalSettingsForm.setEmailPort(ASC_GlobalSettings.getProperty("SMTP_MAIL_SERVER_PORT"));
			m_objManageGlobalSettingsForm.setEmailSleepInterval(ASC_GlobalSettings.getProperty("EMAIL_SLEEP_INTERVAL"));
			m_objManageGlobalSettingsForm.setEmailFailureRetries(ASC_GlobalSettings.getProperty("EMAIL_FAILURE_RETRIES"));
		}
		else {
			resetEmailSettingValues();
		}
		
		if (ASC_GlobalSettings.getProperty("SMTP_AUTH_USE").equalsIgnoreCase("TRUE")) {
			m_objManageGlobalSettingsForm.setSmtpAuthUse(true);
			m_objManageGlobalSettingsForm.setSmtpAuthUser(ASC_GlobalSettings.getProperty("SMTP_AUTH_USER"));
			// When the SMTP password record is non-empty, it is shown in transformed form;
			// otherwise the form password is null. If SMTP authentication is off, the password
			// field is left as it was.
			if (!ASC_Util.isNullOrEmpty(HouseKeeper.getHouseRecord("SMTP_PASSWORD", "SECURE_INFO"))) {
				m_objManageGlobalSettingsForm.setSmtpAuthPassword(
						ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("SMTP_PASSWORD", "SECURE_INFO").getBytes())));
			}
			else {
				m_objManageGlobalSettingsForm.setSmtpAuthPassword(null);
			}
		}
		else {
			m_objManageGlobalSettingsForm.setSmtpAuthUse(false);
		}
		
		if (ASC_GlobalSettings.getProperty("SMTP_AUTH_SSL").equalsIgnoreCase("TRUE")) {
			m_objManageGlobalSettingsForm.setSmtpSslAuth(true);
		}
		else {
			m_objManageGlobalSettingsForm.setSmtpSslAuth(false);
		}
		
		// smtpServerAuth is true when either SSL or SMTP authentication is on. For example, SSL
		// "TRUE" with SMTP_AUTH_USE "FALSE" still gives true.
		if (!m_objManageGlobalSettingsForm.isSmtpSslAuth() && !m_objManageGlobalSettingsForm.getSmtpAuthUse()) {
			m_objManageGlobalSettingsForm.setSmtpServerAuth(false);
		}
		else {
			m_objManageGlobalSettingsForm.setSmtpServerAuth(true);
		}
		
		/* SMS Settings Loading */
		if (ASC_GlobalSettings.getProperty("ENABLE_SMS").equalsIgnoreCase("TRUE")) {
			m_objManageGlobalSettingsForm.setEnableSMS(true);
		}
		else {
			m_objManageGlobalSettingsForm.setEnableSMS(false);
		}
		
		// Gateway-specific fields are filled only when SMS is enabled. A gateway value other than
		// Clickatell, Twilio or Other gets only the gateway and server address.
		if (m_objManageGlobalSettingsForm.isEnableSMS()) {
			obj_gs = obj_DAO.loadGlobalSetting("SMS_GATEWAY");
			m_objManageGlobalSettingsForm.setSmsGateway(obj_gs.getParameterValue());
			m_objManageGlobalSettingsForm.setSmsServerAddress(ASC_GlobalSettings.getProperty("SMS_SERVER_ADDRESS"));
			if (obj_gs.getParameterValue().equalsIgnoreCase("Clickatell")) {
					String str_smsAuthType = ASC_GlobalSettings.getProperty("SMS_AUTH_TYPE");
				// For Clickatell, an SMS_AUTH_TYPE of "rest" (any case) selects token-based REST
				// and blanks the HTTP credentials. Any other or empty value selects HTTP with
				// user, vendor and password.
				if (!ASC_Util.isNullOrEmpty(str_smsAuthType) && str_smsAuthType.equalsIgnoreCase("rest")) {
					String str_smsAccessToken = HouseKeeper.getHouseRecord("SMS_AUTH_ACCESS_TOKEN", "SECURE_INFO");
					// A null access-token record is passed on as null rather than transformed, so
					// the form shows an empty token.
					if (str_smsAccessToken != null) {
						str_smsAccessToken = ASC_Util.encodeToString(HouseKeeper.record(str_smsAccessToken.getBytes()));
					}
					
					m_objManageGlobalSettingsForm.setSmsAccessToken(str_smsAccessToken);
					m_objManageGlobalSettingsForm.setIntegrationType("REST");
					m_objManageGlobalSettingsForm.setSmsUserID("");
					m_objManageGlobalSettingsForm.setSmsVendorID("");
					m_objManageGlobalSettingsForm.setSmsPassword("");
				}
				else {
					
					m_objManageGlobalSettingsForm.setSmsAccessToken("");
					m_objManageGlobalSettingsForm.setIntegrationType("HTTP");
					String str_smsPassword = HouseKeeper.getHouseRecord("SMS_AUTH_PASSWORD", "SECURE_INFO");
					
					// A non-empty password record is shown transformed. Otherwise the plain
					// SMS_AUTH_PASSWORD property is used as it stands.
					if(!ASC_Util.isNullOrEmpty(str_smsPassword)) {
						m_objManageGlobalSettingsForm.setSmsPassword(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("SMS_AUTH_PASSWORD", "SECURE_INFO").getBytes())));	
					}
					else {
						m_objManageGlobalSettingsForm.setSmsPassword(ASC_GlobalSettings.getProperty("SMS_AUTH_PASSWORD"));
					}

					// User ID and vendor ID are shown only when some password was found. Without
					// one they are blanked, so a half-configured HTTP login is not shown.
					if (!ASC_Util.isNullOrEmpty(m_objManageGlobalSettingsForm.getSmsPassword())) {
						m_objManageGlobalSettingsForm.setSmsUserID(ASC_GlobalSettings.getProperty("SMS_AUTH_USER"));
						m_objManageGlobalSettingsForm.setSmsVendorID(ASC_GlobalSettings.getProperty("SMS_VENDOR_ID"));
					}
					else {
						m_objManageGlobalSettingsForm.setSmsUserID("");
						m_objManageGlobalSettingsForm.setSmsVendorID("");
					}
					
				}
				
				
			}
			else if (obj_gs.getParameterValue().equalsIgnoreCase("Twilio")) {
				// Twilio always uses the access token, account SID and sender number, and blanks
				// the Clickatell-style user, vendor and password fields.
				String str_smsAccessToken = HouseKeeper.getHouseRecord("SMS_AUTH_ACCESS_TOKEN", "SECURE_INFO");
				if (str_smsAccessToken != null) {
					str_smsAccessToken = ASC_Util.encodeToString(HouseKeeper.record(str_smsAccessToken.getBytes()));
				}
				
				m_objManageGlobalSettingsForm.setSmsAccessToken(str_smsAccessToken);
				m_objManageGlobalSettingsForm.setSmsAccountSID(ASC_GlobalSettings.getProperty("SMS_ACCOUNT_SID"));
				m_objManageGlobalSettingsForm.setSmsSenderNumber(ASC_GlobalSettings.getProperty("SMS_SENDER_NUMBER"));
				m_objManageGlobalSettingsForm.setSmsUserID("");
				m_objManageGlobalSettingsForm.setSmsVendorID("");
				m_objManageGlobalSettingsForm.setSmsPassword("");
			}
			else if (obj_gs.getParameterValue().equalsIgnoreCase("Other")) {
				m_objManageGlobalSettingsForm.setGenericSmsServerAddress(ASC_GlobalSettings.getProperty("SMS_SERVER_ADDRESS"));
				m_objManageGlobalSettingsForm.setGenericSmsHttpMethod(ASC_GlobalSettings.getProperty("SMS_HTTP_METHOD"));
				m_objManageGlobalSettingsForm.setGenericSmsAuthorization(ASC_GlobalSettings.getProperty("SMS_AUTH_TYPE"));
				
				// For the generic gateway, BASIC shows the user and transformed password, while
				// BEARER_TOKEN shows the transformed access token. The authorization type is read
				// from SMS_AUTH_TYPE.
				if("BASIC".equalsIgnoreCase(m_objManageGlobalSettingsForm.getGenericSmsAuthorization())) {
					m_objManageGlobalSettingsForm.setGenericSmsUserId(ASC_GlobalSettings.getProperty("SMS_AUTH_USER"));
					m_objManageGlobalSettingsForm.setGenericSmsUserPassword(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("SMS_AUTH_PASSWORD", "SECURE_INFO").getBytes())));
				} else if ("BEARER_TOKEN".equalsIgnoreCase(m_objManageGlobalSettingsForm.getGenericSmsAuthorization())) {
					m_objManageGlobalSettingsForm.setGenericSmsPasswordToken(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("SMS_AUTH_ACCESS_TOKEN", "SECURE_INFO").getBytes())));
				}
				
				m_objManageGlobalSettingsForm.setGenericSmsContentType(ASC_GlobalSettings.getProperty("SMS_HEADER_CONTENT_TYPE"));
				
				m_objManageGlobalSettingsForm.setGenericSmsParamNum(ASC_GlobalSettings.getProperty("SMS_PARAM_NUMBER"));
				m_objManageGlobalSettingsForm.setGenericSmsParamContent(ASC_GlobalSettings.getProperty("SMS_PARAM_MESSAGE"));
				
				// Collects every property whose key starts with SMS_HEADER_, except the
				// content-type key handled above, into header name to value. The name is the text
				// after the prefix, so SMS_HEADER_Accept becomes Accept.
				Map<String, String> map_genericSmsHeaders = (Map) ASC_GlobalSettings.getProperties()
												   .entrySet()
												   .stream()
												   .filter(x -> ((String) x.getKey()).startsWith("SMS_HEADER_") && !"SMS_HEADER_CONTENT_TYPE".equalsIgnoreCase((String) x.getKey()))
												   .collect(Collectors.toMap(x -> ((String) x.getKey()).split("SMS_HEADER_")[1], x -> x.getValue()));
												   
				m_objManageGlobalSettingsForm.setGenericHeaderKeys(map_genericSmsHeaders.keySet().toArray(new String[map_genericSmsHeaders.keySet().size()]));
				m_objManageGlobalSettingsForm.setGenericHeaderValues(map_genericSmsHeaders.values().toArray(new String[map_genericSmsHeaders.values().size()]));
				
				// A single header named "null" is treated as no headers, and both key and value
				// arrays are set to null.
				if (m_objManageGlobalSettingsForm.getGenericHeaderKeys().length == 1 && m_objManageGlobalSettingsForm.getGenericHeaderKeys()[0].equals("null")) {
					m_objManageGlobalSettingsForm.setGenericHeaderKeys(null);
					m_objManageGlobalSettingsForm.setGenericHeaderValues(null);
				}
				
				// Extra request parameters are collected the same way from the SMS_PARAM_ prefix.
				// The number and message parameters are left out because they have their own form
				// fields.
				Map<String, String> map_genericSmsParams = (Map) ASC_GlobalSettings.getProperties()
														 .entrySet()
														 .stream()
														 .filter(x -> ((String) x.getKey()).startsWith("SMS_PARAM_") && !"SMS_PARAM_NUMBER".equalsIgnoreCase((String) x.getKey()) && !"SMS_PARAM_MESSAGE".equalsIgnoreCase((String) x.getKey()))
														 .collect(Collectors.toMap(x -> ((String) x.getKey()).split("SMS_PARAM_")[1], x -> x.getValue()));
														 
				m_objManageGlobalSettingsForm.setGenericParamKeys(map_genericSmsParams.keySet().toArray(new String[map_genericSmsParams.keySet().size()]));
				m_objManageGlobalSettingsForm.setGenericParamValues(map_genericSmsParams.values().toArray(new String[map_genericSmsParams.values().size()]));
				
				// As with headers, a single parameter named "null" clears both parameter arrays.
				if (m_objManageGlobalSettingsForm.getGenericParamKeys().length == 1 && m_objManageGlobalSettingsForm.getGenericParamKeys()[0].equals("null")) {
					m_objManageGlobalSettingsForm.setGenericParamKeys(null);
					m_objManageGlobalSettingsForm.setGenericParamValues(null);
				}
			}
		}
		else {
			// With SMS disabled, every SMS field is blanked and the integration type defaults to
			// REST, the same default validate applies on error.
			m_objManageGlobalSettingsForm.setIntegrationType("REST");
			m_objManageGlobalSettingsForm.setSmsGateway("");
			m_objManageGlobalSettingsForm.setSmsServerAddress("");
			m_objManageGlobalSettingsForm.setSmsAccessToken("");
			m_objManageGlobalSettingsForm.setSmsUserID("");
			m_objManageGlobalSettingsForm.setSmsPassword("");
			m_objManageGlobalSettingsForm.setSmsVendorID("");
			m_objManageGlobalSettingsForm.setSmsSenderNumber("");
			m_objManageGlobalSettingsForm.setSmsAccountSID("");
		}
		
		// SNMP fields are copied only when ENABLE_SNMP is "TRUE" (any case); otherwise
		// resetSnmpSettingValues blanks them and disables SNMP.
		if (ASC_GlobalSettings.getProperty("ENABLE_SNMP").equalsIgnoreCase("TRUE")) {
			m_objManageGlobalSettingsForm.setEnableSnmp(true);
			m_objManageGlobalSettingsForm.setSnmpVersion(ASC_GlobalSettings.getProperty("SNMP_VERSION"));
			m_objManageGlobalSettingsForm.setAgentIpAddress(ASC_GlobalSettings.getProperty("SNMP_AGENT_IP_ADDRESS"));
			m_objManageGlobalSettingsForm.setAgentPort(ASC_GlobalSettings.getProperty("SNMP_AGENT_PORT"));
			m_objManageGlobalSettingsForm.setVariableOid(ASC_GlobalSettings.getProperty("SNMP_VARIABLE_OID"));
			m_objManageGlobalSettingsForm.setCommunityString(ASC_GlobalSettings.getProperty("SNMP_COMMUNITY_STRING"));
			m_objManageGlobalSettingsForm.setSnmpTimeOut(ASC_GlobalSettings.getProperty("SNMP_TIME_OUT"));
			m_objManageGlobalSettingsForm.setSnmpFailureRetries(ASC_GlobalSettings.getProperty("SNMP_FAILURE_RETRIES"));
		}
		else {
			resetSnmpSettingValues();
		}

		// Unlike the other preloads, this HMAC check covers every GlobalSetting row returned by a
		// Criteria on the DAO session, not just the rows loaded above. It must run before the
		// session is closed.
		Criteria obj_criteria = obj_DAO.getSession().createCriteria(GlobalSetting.class);
		String str_hmacVerify = verifyHmacForObjectList(obj_criteria.list());
		if (str_hmacVerify != null && !str_hmacVerify.equals("VERIFIED")) {
			if (str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			}
			else {
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
			}
		}
		
		// The snapshot includes transformed secrets, so unchanged secrets match between before and
		// after states in processUpdate.
		m_strBeforeStateXML = null;
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageGlobalSettingsForm, null);
		
		
		obj_DAO.clearSession();
		obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		
		m_objLogManager.logDebug("Alert Pre Loading DONE");
		
		return "preloadAS";
	}
	
	public String updateAS() throws Exception {
		// An invalid token stops the update before any secret is transformed.
		if (!isValidToken()) {
			return "notAuthorized";
		}

		HttpSession obj_session = request.getSession(false);
		
		
		// The SMTP password is only examined when SMTP authentication is on.
		if ((m_objManageGlobalSettingsForm.getSmtpAuthUse())) {
			if ((HouseKeeper.getHouseRecord("SMTP_PASSWORD", "SECURE_INFO") == null) && !ASC_Util.isNullOrEmpty(m_objManageGlobalSettingsForm.getSmtpAuthPassword())
					|| HouseKeeper.getHouseRecord("SMTP_PASSWORD", "SECURE_INFO") != null && !ASC_Util.isNullOrEmpty(m_objManageGlobalSettingsForm.getSmtpAuthPassword())
							&& !m_objManageGlobalSettingsForm.getSmtpAuthPassword()
									.equals(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("SMTP_PASSWORD", "SECURE_INFO").getBytes())))) {
				m_objManageGlobalSettingsForm.setSmtpAuthPassword(ASC_Util.encodeToString(HouseKeeper.record(m_objManageGlobalSettingsForm.getSmtpAuthPassword().getBytes())));
			}
		}
		
		
		// Each secret below follows one rule, read with && binding tighter than ||. A non-empty
		// submission is transformed when no record exists, or when a record exists and the
		// submission differs from its transformed form. For example, a user who leaves the
		// preloaded masked value untouched submits exactly that string, so it is kept as is.
		if ((HouseKeeper.getHouseRecord("SMS_AUTH_PASSWORD", "SECURE_INFO") == null) && !ASC_Util.isNullOrEmpty(m_objManageGlobalSettingsForm.getSmsPassword())
				|| HouseKeeper.getHouseRecord("SMS_AUTH_PASSWORD", "SECURE_INFO") != null && !ASC_Util.isNullOrEmpty(m_objManageGlobalSettingsForm.getSmsPassword())
						&& !m_objManageGlobalSettingsForm.getSmsPassword()
								.equals(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("SMS_AUTH_PASSWORD", "SECURE_INFO").getBytes())))) {
			m_objManageGlobalSettingsForm.setSmsPassword(ASC_Util.encodeToString(HouseKeeper.record(m_objManageGlobalSettingsForm.getSmsPassword().getBytes())));
		}

		// Disabled SMS blanks the generic method and authorization. An enabled non-"Other" gateway
		// also blanks the generic number, message and content-type fields, so only the chosen
		// gateway's values are saved.
		if(!m_objManageGlobalSettingsForm.isEnableSMS()) {
			m_objManageGlobalSettingsForm.setGenericSmsHttpMethod("");
			m_objManageGlobalSettingsForm.setGenericSmsAuthorization("");
		} else {
			if(!m_objManageGlobalSettingsForm.getSmsGateway().equalsIgnoreCase("Other")) {
				m_objManageGlobalSettingsForm.setGenericSmsHttpMethod("");
				m_objManageGlobalSettingsForm.setGenericSmsAuthorization("");
				m_objManageGlobalSettingsForm.setGenericSmsParamNum("");
				m_objManageGlobalSettingsForm.setGenericSmsParamContent("");
				m_objManageGlobalSettingsForm.setGenericSmsContentType("");
			}
		}
		
		// The generic BASIC password is compared against the same SMS_AUTH_PASSWORD record as the
		// Clickatell HTTP password, since both are shown from that record in preloadAS.
		if ((HouseKeeper.getHouseRecord("SMS_AUTH_PASSWORD", "SECURE_INFO") == null) && !ASC_Util.isNullOrEmpty(m_objManageGlobalSettingsForm.getGenericSmsUserPassword())
				|| HouseKeeper.getHouseRecord("SMS_AUTH_PASSWORD", "SECURE_INFO") != null && !ASC_Util.isNullOrEmpty(m_objManageGlobalSettingsForm.getGenericSmsUserPassword())
						&& !m_objManageGlobalSettingsForm.getGenericSmsUserPassword()
								.equals(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("SMS_AUTH_PASSWORD", "SECURE_INFO").getBytes())))) {
			m_objManageGlobalSettingsForm.setGenericSmsUserPassword(ASC_Util.encodeToString(HouseKeeper.record(m_objManageGlobalSettingsForm.getGenericSmsUserPassword().getBytes())));
		}

		/* SMS Access Token */
		if ((HouseKeeper.getHouseRecord("SMS_AUTH_ACCESS_TOKEN", "SECURE_INFO") == null) && !ASC_Util.isNullOrEmpty(m_objManageGlobalSettingsForm.getSmsAccessToken())
				|| HouseKeeper.getHouseRecord("SMS_AUTH_ACCESS_TOKEN", "SECURE_INFO") != null && !ASC_Util.isNullOrEmpty(m_objManageGlobalSettingsForm.getSmsAccessToken())
						&& !m_objManageGlobalSettingsForm.getSmsAccessToken()
								.equals(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("SMS_AUTH_ACCESS_TOKEN", "SECURE_INFO").getBytes())))) {
			// The access token uses the same changed-or-new rule against the SMS_AUTH_ACCESS_TOKEN
			// record.
			m_objManageGlobalSettingsForm.setSmsAccessToken(ASC_Util.encodeToString(HouseKeeper.record(m_objManageGlobalSettingsForm.getSmsAccessToken().getBytes())));
		}


		// The generic bearer token is compared against the same SMS_AUTH_ACCESS_TOKEN record as
		// the REST access token.
		if ((HouseKeeper.getHouseRecord("SMS_AUTH_ACCESS_TOKEN", "SECURE_INFO") == null) && !ASC_Util.isNullOrEmpty(m_objManageGlobalSettingsForm.getGenericSmsPasswordToken())
				|| HouseKeeper.getHouseRecord("SMS_AUTH_ACCESS_TOKEN", "SECURE_INFO") != null && !ASC_Util.isNullOrEmpty(m_objManageGlobalSettingsForm.getGenericSmsPasswordToken())
						&& !m_objManageGlobalSettingsForm.getGenericSmsPasswordToken()
								.equals(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("SMS_AUTH_ACCESS_TOKEN", "SECURE_INFO").getBytes())))) {
			m_objManageGlobalSettingsForm.setGenericSmsPasswordToken(ASC_Util.encodeToString(HouseKeeper.record(m_objManageGlobalSettingsForm.getGenericSmsPasswordToken().getBytes())));
		}
		
		
		// Same processUpdate contract as the other updates, using the alert-settings submodule and
		// "UPDATEAS".
		int result = processUpdate("ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.ALERT_SETTINGS", "updateAS".toUpperCase(),
				m_objManageGlobalSettingsForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managegs.update.success");
		}
		else if (result == OPERATION_FAILED) {
			// A failed alert update uses its own error message key rather than the code used by
			// the other two updates.
			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "managegs.update.error");
		}
	
		
		m_objLogManager.logDebug("System Alerts Settings updated successfully");

		// Returns moveToPreloadAS so the alert page reloads after the update.
		return "moveToPreloadAS";
	}

	/**
	 * Looks through the users of each given role for someone other than a_strUserName who could
	 * approve a request. It returns true at the first user who is not that name (ignoring case),
	 * has a non-empty stored certificate and has status "ACTIVE"; otherwise it returns false.
	 */
	public boolean manageDualControl(List a_listRoles,ASC_ConsoleDAO a_objConsoleDAO,String a_strUserName) {
		Iterator it_roles;
		Role obj_role;
		boolean b_CertificateExist = true;
		X509Certificate obj_cert = null;
		String str_issuerCertificate = "";
		X509Certificate obj_issuerCert = null;
		boolean b_certValid = false;
		
		/* find parallel approvals */
		m_objLogManager.logDebug("ROLES SIZE APPROVAL MANAGER : " + a_listRoles.size());
		// Roles are visited in list order and users in their collection order, so the first
		// qualifying user ends the search.
		it_roles = a_listRoles.iterator();
		m_objLogManager.logDebug("ITERATING ROLES");
		while (it_roles.hasNext()) {
			obj_role = (Role) it_roles.next();
			Iterator it_systemUsers = obj_role.getSystemUsers().iterator();
			while (it_systemUsers.hasNext()) {
				SystemUser obj_systemUser = (SystemUser) it_systemUsers.next();
				// An empty certificate string marks the user as having no certificate, and that
				// user cannot qualify.
				if (obj_systemUser.getCertificate().length() == 0) {
					b_CertificateExist = false;
				}
				else {
					obj_cert = null;
					obj_issuerCert = null;
					b_certValid = false;

					// Parsing and validity failures for the user certificate are only logged.
					// b_certValid stays false and the issuer lookup is skipped.
					try {
						/* Load User's of role certificate */
						obj_cert = new X509Certificate(ASC_Util.decode(obj_systemUser.getCertificate()));
						obj_cert.checkValidity();
						b_certValid = true;
					} catch (Exception ex) {
						m_objLogManager.logException("Exception occurred while generating system user certificate or Certificate expired ", ex);
					}

					if (b_certValid) {
						// The issuer certificate is looked up by the user certificate's issuer DN.
						// An empty string from the DAO means no trusted authority was found, and
						// the issuer check is skipped.
						str_issuerCertificate = a_objConsoleDAO.loadTrustedAuthority(obj_cert.getIssuerDN().toString());

						if (!str_issuerCertificate.equals("")) {
							try {
								m_objLogManager.logDebug("GENERATE ISSUER CERTIFICATE");
								obj_issuerCert = new X509Certificate(ASC_Util.decode(str_issuerCertificate));
								obj_issuerCert.checkValidity();
								b_certValid = true;
							} catch (Exception ex) {
								m_objLogManager.logException("Exception occurred while generating Issuer Certificate or certificate expired", ex);
							}
						}
					}
					// Any non-empty certificate sets b_CertificateExist to true whatever the parse
					// and validity results above, so only emptiness, the user name and the status
					// decide qualification.
					b_CertificateExist = true;
				}

				if (!a_strUserName.equalsIgnoreCase(obj_systemUser.getId()) && b_CertificateExist && obj_systemUser.getStatus().equalsIgnoreCase("ACTIVE")) {
					m_objLogManager.logDebug("There exists a valid user that can approve the requests");
					return true;
				}
			}
			
		}
		return false;
	}
	
	/**
	 * Only logs the call and returns the certificate-template result; no settings are read.
	 */
	public String preloadCT() throws Exception {
		
		m_objLogManager.logDebug("Called preloadCT");
		
		return "movetoCertificateTemplate";
	}
	
	public String testSmsConnection() throws Exception {

		HttpSession obj_session = request.getSession(false);

		/* Alerts Settings */
		m_objManageGlobalSettingsForm.setLoggedInUser((String) request.getSession(false).getAttribute("user"));
		// The test runs on values taken from request parameters, not from stored settings, so
		// unsaved edits can be tested.
		m_objManageGlobalSettingsForm.setSmsServerAddress(request.getParameter("url"));
		m_objManageGlobalSettingsForm.setSmsUserID(request.getParameter("user"));
		String smsPassword = request.getParameter("password");

		// With no stored SMS password, the submitted password is used. With one stored, an empty
		// submission or one equal to its transformed form means unchanged, and the raw stored
		// record is used so the test sees the real secret.
		if (ASC_Util.isNullOrEmpty(HouseKeeper.getHouseRecord("SMS_AUTH_PASSWORD", "SECURE_INFO"))) {
			m_objManageGlobalSettingsForm.setSmsPassword(smsPassword);
		}
		else {
			if ((HouseKeeper.getHouseRecord("SMS_AUTH_PASSWORD", "SECURE_INFO") == null) || ASC_Util.isNullOrEmpty(smsPassword) || smsPassword.equals(ASC_Util
					.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("SMS_AUTH_PASSWORD", "SECURE_INFO").getBytes())))) {
				m_objManageGlobalSettingsForm.setSmsPassword(HouseKeeper.getHouseRecord("SMS_AUTH_PASSWORD", "SECURE_INFO"));
			}
			else {
				m_objManageGlobalSettingsForm.setSmsPassword(smsPassword);
			}
		}

		String smsAcessTokenRest = request.getParameter("smsAccessToken");
		// A submitted token equal to the transformed stored token is replaced by the raw record.
		// Any other value, including empty or null, is used as submitted.
		if (!ASC_Util.isNullOrEmpty(smsAcessTokenRest)) {
			if ((HouseKeeper.getHouseRecord("SMS_AUTH_ACCESS_TOKEN", "SECURE_INFO") != null) && smsAcessTokenRest.equals(ASC_Util
					.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("SMS_AUTH_ACCESS_TOKEN", "SECURE_INFO").getBytes())))) {
				smsAcessTokenRest = HouseKeeper.getHouseRecord("SMS_AUTH_ACCESS_TOKEN", "SECURE_INFO");
			}
		}
		m_objManageGlobalSettingsForm.setSmsAccessToken(smsAcessTokenRest);
		m_objManageGlobalSettingsForm.setSmsVendorID(request.getParameter("venId"));
		m_objManageGlobalSettingsForm.setSmsGateway(request.getParameter("smsGateway"));
		m_objManageGlobalSettingsForm.setSmsAccountSID(request.getParameter("smsAccountSID"));
		
		String str_smsSenderNumber = request.getParameter("smsSenderNum");
		// A sender number starting with "00" has its first "00" replaced by "+". For example,
		// "0044123" becomes "+44123".
		if(str_smsSenderNumber.startsWith("00")) {
			str_smsSenderNumber = str_smsSenderNumber.replaceFirst("00", "+");
		}
		m_objManageGlobalSettingsForm.setSmsSenderNumber(str_smsSenderNumber);
		// The generic header and parameter arrays arrive with all entries joined by commas in
		// their first element. Each present array is rebuilt by splitting that element; for
		// example, ["a,b"] becomes ["a","b"].
		if (!ASC_Util.isNullOrEmpty(m_objManageGlobalSettingsForm.getGenericHeaderKeys())) {
			m_objManageGlobalSettingsForm.setGenericHeaderKeys(m_objManageGlobalSettingsForm.getGenericHeaderKeys()[0].split(","));
		}
		if (!ASC_Util.isNullOrEmpty(m_objManageGlobalSettingsForm.getGenericHeaderValues())) {
			m_objManageGlobalSettingsForm.setGenericHeaderValues(m_objManageGlobalSettingsForm.getGenericHeaderValues()[0].split(","));
		}
		if (!ASC_Util.isNullOrEmpty(m_objManageGlobalSettingsForm.getGenericParamKeys())) {
			m_objManageGlobalSettingsForm.setGenericParamKeys(m_objManageGlobalSettingsForm.getGenericParamKeys()[0].split(","));
		}
		if (!ASC_Util.isNullOrEmpty(m_objManageGlobalSettingsForm.getGenericParamValues())) {
			m_objManageGlobalSettingsForm.setGenericParamValues(m_objManageGlobalSettingsForm.getGenericParamValues()[0].split(","));
		}

		// A generic bearer token or BASIC password equal to its transformed stored form is swapped
		// for the raw record, the same unchanged-value rule used for the other SMS secrets.
		if(!ASC_Util.isNullOrEmpty(m_objManageGlobalSettingsForm.getGenericSmsPasswordToken()) && HouseKeeper.getHouseRecord("SMS_AUTH_ACCESS_TOKEN", "SECURE_INFO") != null && m_objManageGlobalSettingsForm.getGenericSmsPasswordToken().equals(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("SMS_AUTH_ACCESS_TOKEN", "SECURE_INFO").getBytes())))) {
			m_objManageGlobalSettingsForm.setGenericSmsPasswordToken(HouseKeeper.getHouseRecord("SMS_AUTH_ACCESS_TOKEN", "SECURE_INFO"));
		}
		
		if(!ASC_Util.isNullOrEmpty(m_objManageGlobalSettingsForm.getGenericSmsUserPassword()) && HouseKeeper.getHouseRecord("SMS_AUTH_PASSWORD", "SECURE_INFO") != null && m_objManageGlobalSettingsForm.getGenericSmsUserPassword().equals(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("SMS_AUTH_PASSWORD", "SECURE_INFO").getBytes())))) {
			m_objManageGlobalSettingsForm.setGenericSmsUserPassword(HouseKeeper.getHouseRecord("SMS_AUTH_PASSWORD", "SECURE_INFO"));
		}

		// ServiceURL and service are written to the session from request parameters before the
		// test thread starts, and the thread is given the same session.
		obj_session.setAttribute("ServiceURL", request.getParameter("serviceUrl"));
		obj_session.setAttribute("service", request.getParameter("service"));

		// The thread is given the shared form, the mode "sms" and the session, and runs on its
		// own. The method returns test_url without waiting for the test to finish.
		ASC_TestingCommonPathThread obj_commonThread = new ASC_TestingCommonPathThread(m_objManageGlobalSettingsForm, null, "sms", obj_session);
		obj_commonThread.start();

		return "test_url";

	}

	public String testEmailConnection() throws Exception {

		HttpSession obj_session = request.getSession(false);

		/* Email Configuration Settings */
		m_objManageGlobalSettingsForm.setLoggedInUser((String) request.getSession(false).getAttribute("user"));
		// Email test values come from request parameters, and the SMTP password follows the same
		// unchanged-value rule as the SMS password in testSmsConnection.
		m_objManageGlobalSettingsForm.setEmailServerAddress(request.getParameter("url"));
		m_objManageGlobalSettingsForm.setEmailPort(request.getParameter("port"));
		m_objManageGlobalSettingsForm.setEmailAddress(request.getParameter("email"));
		m_objManageGlobalSettingsForm.setSmtpAuthUser(request.getParameter("user"));
		String smtpAuthPassword = request.getParameter("password");

		if (ASC_Util.isNullOrEmpty(HouseKeeper.getHouseRecord("SMTP_PASSWORD", "SECURE_INFO"))) {
			m_objManageGlobalSettingsForm.setSmtpAuthPassword(smtpAuthPassword);
		}
		else {
			if ((HouseKeeper.getHouseRecord("SMTP_PASSWORD", "SECURE_INFO") == null) || ASC_Util.isNullOrEmpty(smtpAuthPassword) || smtpAuthPassword
					.equals(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("SMTP_PASSWORD", "SECURE_INFO").getBytes())))) {
				m_objManageGlobalSettingsForm.setSmtpAuthPassword(HouseKeeper.getHouseRecord("SMTP_PASSWORD", "SECURE_INFO"));
			}
			else {
				m_objManageGlobalSettingsForm.setSmtpAuthPassword(smtpAuthPassword);
			}
		}


		// enableEmailTemp is set to true only when smtpuse is present and equals "TRUE" in any
		// case. Otherwise it is left as it was.
		if ((request.getParameter("smtpuse") != null) && request.getParameter("smtpuse").equalsIgnoreCase("TRUE")) {
			m_objManageGlobalSettingsForm.setEnableEmailTemp(true);
		}

		
		obj_session.setAttribute("ServiceURL", request.getParameter("serviceUrl"));
		obj_session.setAttribute("service", request.getParameter("service"));

		// Runs in "email" mode. The useSsl parameter is handed to the thread as given before it
		// starts.
		ASC_TestingCommonPathThread obj_commonThread = new ASC_TestingCommonPathThread(m_objManageGlobalSettingsForm, null, "email", obj_session);
		obj_commonThread.setUseSsl(request.getParameter("useSsl"));
		obj_commonThread.start();

		return "test_url";

	}

	public String testSnmpConnection() throws Exception {

		HttpSession obj_session = request.getSession(false);
		// SNMP testing has no secrets, so every value is copied from request parameters as given
		// before the thread starts in "snmp" mode.
		obj_session.setAttribute("ServiceURL", request.getParameter("serviceUrl"));
		obj_session.setAttribute("service", request.getParameter("service"));

		m_objManageGlobalSettingsForm.setAgentIpAddress(request.getParameter("agentIpAddress"));
		m_objManageGlobalSettingsForm.setAgentPort(request.getParameter("agentPort"));
		m_objManageGlobalSettingsForm.setSnmpVersion(request.getParameter("snmpVersion"));
		m_objManageGlobalSettingsForm.setVariableOid(request.getParameter("variableOid"));
		m_objManageGlobalSettingsForm.setCommunityString(request.getParameter("communityString"));
		m_objManageGlobalSettingsForm.setSnmpFailureRetries(request.getParameter("snmpFailureRetries"));
		m_objManageGlobalSettingsForm.setSnmpTimeOut(request.getParameter("snmpTimeOut"));
		ASC_TestingCommonPathThread obj_commonThread = new ASC_TestingCommonPathThread(m_objManageGlobalSettingsForm, null, "snmp", obj_session);
		obj_commonThread.start();

		return "test_url";
	}

	@SuppressWarnings("rawtypes")
	public Vector getIntermediateItems() {
		return intermediateItems;
	}

	@SuppressWarnings("rawtypes")
	public void setIntermediateItems(Vector intermediateItems) {
		this.intermediateItems = intermediateItems;
	}
	
	/**
	 * Turns a list of InstanceHaQueue rows into a display map. Each key is the machine name,
	 * tagged Master for priority 1 and Slave otherwise, plus the status. Each value is priority,
	 * machine name, service address and status joined by "#". For example, priority 1, machine n1,
	 * address a, status UP gives key "n1 (Master)  : UP" and value "1#n1#a#UP". Rows that produce
	 * the same key overwrite earlier ones, and a null or empty list gives an empty map.
	 */
	public Map<String, String> getHAConfiguration(List a_list){
		List list_hac = a_list;
		Map<String, String> map_newhac = new HashMap<>();
		InstanceHaQueue hac = null;
		String value = "",label="";
		if(list_hac!=null && list_hac.size()>0){
			for(int i =0; i<list_hac.size(); i++){
				hac = (InstanceHaQueue)list_hac.get(i);
				value = hac.getMachineName();
				label = (hac.getComp_id()).getPriority()+"#" + hac.getMachineName()+"#"+hac.getServiceAddress()+"#"+hac.getStatus();
				if((hac.getComp_id()).getPriority().intValue()==1){
					value = value +" (Master) ";
				}
				else{
					value = value +" (Slave) ";
				}
				value = value + " : "+hac.getStatus();
				map_newhac.put(value, label);
			}
		}
		return map_newhac;
	}
	  
	/**
	 * Copies each list element into a String array of the same size and order. Every element is
	 * cast to String, and an empty list gives a zero-length array.
	 */
	private String[] fillSelectedValues(List a_profileList) {
	    String[] arr_temp = null;
	    arr_temp = new String[a_profileList.size()];
	    for (int i = 0; i < a_profileList.size(); i++) {
	          arr_temp[i] = (String)a_profileList.get(i);
	    }
	    return arr_temp;
	}

}
