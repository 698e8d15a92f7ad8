package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_GlobalSettings;
import com.dalvovia.adss.console.shared.ac.ASC_ManageSystemUserAction;
import com.dalvovia.adss.console.shared.gs.ASC_ManageGlobalSettingsAction;
import com.dalvovia.adss.console.shared.km.ASC_ManageKeyManagerAction;
import com.dalvovia.adss.console.shared.mca.eca.ASC_ConfigureExternalCAAction;
import com.dalvovia.adss.console.shared.mca.mc.ASC_ManualCertificateAction;
import com.dalvovia.adss.console.shared.mca.lca.ASC_ManageLocalCaAction;
import com.dalvovia.adss.console.decryption.svc.ASC_ManageServiceAction;
import com.dalvovia.adss.console.ltan.ap.ASC_ManageArchivingProfilesAction;
import com.dalvovia.adss.console.ltan.ap.ASC_ManageArchivingProfilesForm;
import com.dalvovia.adss.console.ocsp.svc.ASC_ManageOCSPAction;
import com.dalvovia.adss.console.shared.gs.as.ASC_ManageAdvancedSettingsAction;
import com.dalvovia.adss.console.shared.gs.ntp.ASC_ManageNtpServersAction;
import com.dalvovia.adss.console.shared.rp.ASC_ManageRPAction;
import com.dalvovia.adss.console.shared.tm.ASC_ManageTMAction;
import com.dalvovia.adss.console.shared.tm.ASC_ManageTMForm;
import com.dalvovia.adss.console.verification.svc.ASC_ManageServicesAction;
import com.dalvovia.adss.console.verification.vp.ASC_ManageVerificationProfilesAction;
import com.dalvovia.adss.console.verification.vp.ASC_ManageVerificationProfilesForm;
import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.adss.database.AdvancedSetting;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.database.ServiceCertificate;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;
import com.opensymphony.xwork2.util.ValueStackFactory;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.dispatcher.Dispatcher;
import org.apache.struts2.dispatcher.HttpParameters;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * Edit pages saved from their own form: the fields the page's fragment renders (its s:textfield and
 * s:hidden inputs) take the values the page's read method left on the form, as the page shows them;
 * the operator's entries are added, and the whole is posted as the params and validation
 * interceptors do (type conversion, validate(), then the save method).
 */
class ASC_PageFormsTest {

	private static final Pattern FIELD = Pattern.compile("<(s:textfield|s:hidden|s:file|s:select|s:checkbox|input)[^>]* name=\"(\\w+)\"");

	private static Dispatcher m_objDispatcher;

	private HttpServletRequest m_objRequest;

	private java.util.Set<String> m_setRendered;

	@BeforeEach
	void logIn() throws Exception {
		ASC_ConsoleTestSupport.database().close();
		m_objRequest = ASC_SharedScreensTest.loggedInRequest();
		if (m_objDispatcher == null) {
			m_objDispatcher = new Dispatcher(ASC_ConsoleTestSupport.context(), new HashMap<>());
			m_objDispatcher.init();
		}
	}

	@AfterEach
	void removeContext() {
		ActionContext.setContext(null);
	}

	private ValueStack stack(Object a_objAction, Map<String, Object> a_mapParameters) {
		ValueStack obj_stack = m_objDispatcher.getContainer().getInstance(ValueStackFactory.class).createValueStack();
		obj_stack.getContext().put(ActionContext.PARAMETERS, HttpParameters.create(a_mapParameters).build());
		ActionContext.setContext(new ActionContext(obj_stack.getContext()));
		obj_stack.push(a_objAction);
		obj_stack.push(((ASC_CommonAction) a_objAction).getModel());
		return obj_stack;
	}

	/**
	 * The fields the fragment renders, with the values its page shows after the read method ran on
	 * a_objReadAction (a field with no value is posted empty); the inputs it renders empty (file inputs,
	 * entries to add) are null until the operator fills them.
	 */
	private Map<String, Object> rendered(String a_strFragment, ASC_CommonAction a_objReadAction) throws Exception {
		ValueStack obj_stack = stack(a_objReadAction, new HashMap<>());
		Map<String, Object> map_fields = new LinkedHashMap<>();
		Matcher obj_matcher = FIELD.matcher(new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/jspf/console", a_strFragment)), "UTF-8"));
		while (obj_matcher.find()) {
			boolean b_shown = obj_matcher.group(1).startsWith("s:t") || obj_matcher.group(1).startsWith("s:h");
			String str_value = b_shown ? obj_stack.findString(obj_matcher.group(2)) : null;
			map_fields.put(obj_matcher.group(2), str_value == null && b_shown ? "" : str_value);
		}
		map_fields.put("ascInfo", m_objRequest.getSession(false).getAttribute("asc_info"));
		m_setRendered = new java.util.HashSet<>(map_fields.keySet());
		return map_fields;
	}

	/** Posts the page's fields to the method of a new action; answers the action's errors, or else the method's result. */
	private String post(ASC_CommonAction a_objAction, String a_strMethod, Map<String, Object> a_mapFields) throws Exception {
		java.util.Set<String> set_missing = new java.util.HashSet<>(a_mapFields.keySet());
		set_missing.removeAll(m_setRendered);
		assertTrue(set_missing.isEmpty(), "fields the page does not render: " + set_missing);
		a_mapFields.values().removeIf(java.util.Objects::isNull);
		a_mapFields.put("method", a_strMethod);
		a_objAction.setServletRequest(m_objRequest);
		ValueStack obj_stack = stack(a_objAction, a_mapFields);
		a_mapFields.forEach((str_name, obj_value) -> obj_stack.setParameter(str_name, obj_value instanceof String ? new String[] { (String) obj_value } : obj_value));
		a_objAction.validate();
		return a_objAction.hasErrors() ? a_objAction.getActionErrors().toString() : (String) a_objAction.getClass().getMethod(a_strMethod).invoke(a_objAction);
	}

	/** Puts the operator's entries, given as name and value pairs, among the page's fields. */
	private static void entries(Map<String, Object> a_mapFields, Object... a_objArrPairs) {
		for (int i = 0; i < a_objArrPairs.length; i += 2) {
			a_mapFields.put((String) a_objArrPairs[i], a_objArrPairs[i + 1]);
		}
	}

	private <T extends ASC_CommonAction> T action(T a_objAction) {
		a_objAction.setServletRequest(m_objRequest);
		return a_objAction;
	}

	/** Runs the try with the global settings named, and puts their stored values back (rows and start-up copy) after it. */
	private static void keepingSettings(String[] a_strArrIds, Executable a_objTry) throws Throwable {
		Map<String, Object> map_stored = new HashMap<>();
		for (String str_id : a_strArrIds) {
			map_stored.put(str_id, ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM GlobalSettings WHERE ParameterId = ?", str_id));
		}
		try {
			a_objTry.execute();
		} finally {
			for (Map.Entry<String, Object> obj_entry : map_stored.entrySet()) {
				ASC_ConsoleTestSupport.sql("UPDATE GlobalSettings SET ParameterValue = ? WHERE ParameterId = ?", obj_entry.getValue(), obj_entry.getKey());
				ASC_GlobalSettings.setProperty(obj_entry.getKey(), (String) obj_entry.getValue());
			}
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.GLOBAL_SETTINGS' AND AfterState LIKE '%example.org%'");
		}
	}

	private static String setting(String a_strId) throws Exception {
		return (String) ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM GlobalSettings WHERE ParameterId = ?", a_strId);
	}

	@Test
	void ntpServersAreSavedFromTheirPage() throws Throwable {
		keepingSettings(new String[] { "ENABLE_NTP", "NTP_TIME_CHECK_INTERVAL", "NTP_RESPONSE_TIMEOUT", "ENABLE_NTP_ALERT_THRESHOLD", "NTP_ALERT_THRESHOLD", "NTP_ALERT_TARGET_SYSTEM_USERS" }, () -> {
			try {
				ASC_ManageNtpServersAction obj_preload = action(new ASC_ManageNtpServersAction());
				obj_preload.preload();
				Map<String, Object> map_fields = rendered("shared/gs/ntp/manageNtpServers.jspf", obj_preload);
				// the alert operators: any system users, here two where none were stored
				ASC_ConsoleTestSupport.sql("INSERT INTO SystemUsers (Id, FirstName, LastName, Status, CreatedAt, RoleId) VALUES ('test-page-ntp', 'Page', 'Ntp', 'ACTIVE', now(), 'Auditor')");
				entries(map_fields, "ntpUse", "true", "ntpCheckInterval", "120", "ntpTimeout", "5", "ntpAlertThresholdChkBox", "true",
						"ntpThreshold", "500", "ntpResources", new String[] { "ntp1.example.org", "192.0.2.10" }, "targetSystemUsersAssign", new String[] { "admin", "test-page-ntp" });

				assertEquals("update", post(new ASC_ManageNtpServersAction(), "update", map_fields));
				assertEquals("TRUE 120 admin,test-page-ntp", setting("ENABLE_NTP") + " " + setting("NTP_TIME_CHECK_INTERVAL") + " " + setting("NTP_ALERT_TARGET_SYSTEM_USERS"));
				assertEquals("192.0.2.10 ntp1.example.org", ASC_ConsoleTestSupport.sql("SELECT string_agg(Address, ' ' ORDER BY Address) FROM TsaNtpServers"));
				// an operator that is no system user is refused
				map_fields = rendered("shared/gs/ntp/manageNtpServers.jspf", obj_preload);
				entries(map_fields, "ntpUse", "false", "targetSystemUsersAssign", new String[] { "admin", "test-page-nobody" });
				assertEquals("[Selectedoperators is not valid]", post(new ASC_ManageNtpServersAction(), "update", map_fields));
			} finally {
				ASC_ConsoleTestSupport.sql("DELETE FROM SystemUsers WHERE Id = 'test-page-ntp'");
				ASC_ConsoleTestSupport.sql("DELETE FROM TsaNtpServers WHERE Address IN ('ntp1.example.org', '192.0.2.10')");
			}
		});
	}

	@Test
	void miscAndAlertSettingsAreSavedFromTheirPages() throws Throwable {
		keepingSettings(new String[] { "CONSOLE_SESSION_TIMEOUT", "ENABLE_EMAIL", "SMTP_MAIL_SERVER_ADDRESS", "SMTP_MAIL_SERVER_PORT", "FROM_EMAIL_ADDRESS", "EMAIL_SLEEP_INTERVAL",
				"EMAIL_FAILURE_RETRIES", "SMTP_AUTH_USE", "SMTP_AUTH_SSL", "ENABLE_SMS", "ENABLE_SNMP" }, () -> {
			ASC_ManageGlobalSettingsAction obj_preload = action(new ASC_ManageGlobalSettingsAction());
			obj_preload.preloadMISC();
			Map<String, Object> map_fields = rendered("shared/gs/manageGlobalSettings.jspf", obj_preload);
			map_fields.put("consoleSessionTimeout", "45");
			assertEquals("moveToPreloadMISC", post(new ASC_ManageGlobalSettingsAction(), "updateMISC", map_fields));
			assertEquals("45", setting("CONSOLE_SESSION_TIMEOUT"));

			obj_preload = action(new ASC_ManageGlobalSettingsAction());
			obj_preload.preloadAS();
			map_fields = rendered("shared/gs/manageGlobalSettings.jspf", obj_preload);
			entries(map_fields, "enableEmail", "true", "emailServerAddress", "smtp.example.org", "emailPort", "2525",
					"emailAddress", "alerts@example.org", "emailSleepInterval", "30", "emailFailureRetries", "2");
			assertEquals("moveToPreloadAS", post(new ASC_ManageGlobalSettingsAction(), "updateAS", map_fields));
			assertEquals("TRUE smtp.example.org 30", setting("ENABLE_EMAIL") + " " + setting("SMTP_MAIL_SERVER_ADDRESS") + " " + setting("EMAIL_SLEEP_INTERVAL"));
		});
	}

	@Test
	void clientIsCreatedFromItsPage() throws Exception {
		try {
			// preload stops at its licence line after setting the create mode
			ASC_ManageRPAction obj_preload = action(new ASC_ManageRPAction());
			obj_preload.preload();
			Map<String, Object> map_fields = rendered("shared/rp/manageRP.jspf", obj_preload);
			entries(map_fields, "id", "test-page-client", "friendlyName", "Page client", "status", "ACTIVE");
			assertEquals("view_rps", post(new ASC_ManageRPAction(), "insert", map_fields));
			assertEquals("ACTIVE Page client", ASC_ConsoleTestSupport.sql("SELECT r.Status || ' ' || a.FriendlyName FROM RelyingParties r JOIN RpAuxiliaryInfos a ON a.RelyingPartyId = r.Id WHERE r.Id = 'test-page-client'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM RpAuxiliaryInfos WHERE RelyingPartyId = 'test-page-client'");
			ASC_ConsoleTestSupport.sql("DELETE FROM RelyingParties WHERE Id = 'test-page-client'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.RELYING_PARTIES' AND AfterState LIKE '%test-page-client%'");
		}
	}

	/** The action with its form, as the scopedModelDriven interceptor gives it. */
	private ASC_ManageVerificationProfilesAction verificationAction() {
		ASC_ManageVerificationProfilesAction obj_action = action(new ASC_ManageVerificationProfilesAction());
		obj_action.setModel(new ASC_ManageVerificationProfilesForm());
		return obj_action;
	}

	@Test
	void verificationProfileIsCreatedFromItsPage() throws Exception {
		try {
			// initInsert stops at its licence line: the page starts from the defaults it sets after that line
			ASC_ManageVerificationProfilesAction obj_init = verificationAction();
			obj_init.initInsert();
			obj_init.getModel().setConfigurationId("1");
			obj_init.getModel().setPathDiscovery("BASIC");
			obj_init.getModel().setPathValidation("BASIC");
			Map<String, Object> map_fields = rendered("verification/vp/manageVerificationProfiles.jspf", obj_init);
			entries(map_fields, "verificationProfileName", "Page verification", "status", "ACTIVE");
			assertEquals("moveToList", post(verificationAction(), "insert", map_fields));
			assertEquals("1 ACTIVE", ASC_ConsoleTestSupport.sql("SELECT ConfigurationId || ' ' || Status FROM VerificationProfiles WHERE Name = 'Page verification'"));
		} finally {
			Object obj_id = ASC_ConsoleTestSupport.sql("SELECT Id FROM VerificationProfiles WHERE Name = 'Page verification'");
			ASC_ConsoleTestSupport.sql("DELETE FROM VerificationProfileAttributes WHERE ProfileId = ?", obj_id);
			ASC_ConsoleTestSupport.sql("DELETE FROM VerificationProfiles WHERE Id = ?", obj_id);
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.VERIFICATION_SERVICE.PROFILES' AND AfterState LIKE '%Page verification%'");
		}
	}

	@Test
	void archivingProfileIsCreatedFromItsPage() throws Exception {
		Object obj_tsa = ASC_ConsoleTestSupport.sql("INSERT INTO TimeStampingAuthorities (Address, ResponseTimeOut, ProcessingOrder, Status) VALUES ('http://tsa.example.org', 30, 1, 'ACTIVE') RETURNING Id");
		try {
			// initInsert stops at its licence line: the page starts from the defaults it sets after that line
			ASC_ManageArchivingProfilesAction obj_init = action(new ASC_ManageArchivingProfilesAction());
			obj_init.initInsert();
			ASC_ManageArchivingProfilesForm obj_form = (ASC_ManageArchivingProfilesForm) obj_init.getModel();
			obj_form.setRenewEvidenceAfterRadio("evidencexpiry");
			obj_form.setArchivePublishSettings("DONOT_STORE_ARCHIVE");
			obj_form.setArchiveDeletionSettings("DONOT_DELETE_ARCHIVE");
			obj_form.setHashAlgorithem("SHA256");
			obj_form.setProfileId(ASC_ManageArchivingProfilesAction.getArchivingProfileMaxID());
			Map<String, Object> map_fields = rendered("ltan/ap/manageArchivingProfile.jspf", obj_init);
			entries(map_fields, "profileName", "Page archiving", "status", "ACTIVE", "archiveValidityYears", "1", "renewEvidenceBeforeTsaExpiry", "30",
					"selectedTsaProfiles", new String[] { String.valueOf(obj_tsa) });
			assertEquals("moveToList", post(new ASC_ManageArchivingProfilesAction(), "insert", map_fields));
			assertEquals("ACTIVE DONOT_DELETE_ARCHIVE 1", ASC_ConsoleTestSupport.sql("SELECT p.Status || ' ' || p.ArchiveDeletionSettings || ' ' || count(t.*) FROM LtanProfiles p JOIN LtanTimeStampingProfiles t ON t.ProfileId = p.Id WHERE p.Name = 'Page archiving' GROUP BY p.Id"));
		} finally {
			Object obj_id = ASC_ConsoleTestSupport.sql("SELECT Id FROM LtanProfiles WHERE Name = 'Page archiving'");
			ASC_ConsoleTestSupport.sql("DELETE FROM LtanTimeStampingProfiles WHERE ProfileId = ?", obj_id);
			ASC_ConsoleTestSupport.sql("DELETE FROM LtanProfiles WHERE Id = ?", obj_id);
			ASC_ConsoleTestSupport.sql("DELETE FROM TimeStampingAuthorities WHERE Id = ?", obj_tsa);
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.LTAN_SERVICE' AND AfterState LIKE '%Page archiving%'");
		}
	}

	@Test
	void advancedSettingIsEditedFromItsListRow() throws Exception {
		try {
			ASC_ManageAdvancedSettingsAction obj_list = action(new ASC_ManageAdvancedSettingsAction());
			obj_list.getModel().setSettingType("CONSOLE");
			assertEquals("list", obj_list.list());
			// the row's form: its setting type, id and data type as listed, the value as the operator edits it
			AdvancedSetting obj_row = ((List<AdvancedSetting>) m_objRequest.getSession(false).getAttribute("list_advProperties")).stream()
					.filter(obj_setting -> "PAGE_RECORD_SIZE_MAX".equals(obj_setting.getComp_id().getParameterId())).findFirst().get();
			Map<String, Object> map_fields = rendered("shared/gs/as/updateRows.jspf", obj_list);
			entries(map_fields, "settingType", obj_row.getComp_id().getSettingType(), "parameterId", obj_row.getComp_id().getParameterId(),
					"dataType", obj_row.getDataType(), "hmac", String.valueOf(obj_row.getHmac()), "parameterValue", "150");
			assertEquals("updateList", post(new ASC_ManageAdvancedSettingsAction(), "update", map_fields));
			assertEquals("150", ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM AdvancedSettings WHERE ParameterId = 'PAGE_RECORD_SIZE_MAX'"));
		} finally {
			ASC_ConsoleTestSupport.sql("UPDATE AdvancedSettings SET ParameterValue = '100' WHERE ParameterId = 'PAGE_RECORD_SIZE_MAX'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.GLOBAL_SETTINGS.ADVANCED_SETTINGS' AND AfterState LIKE '%PAGE_RECORD_SIZE_MAX%'");
		}
	}

	private ASC_ManageTMAction trustManagerAction() {
		ASC_ManageTMAction obj_action = action(new ASC_ManageTMAction());
		obj_action.setModel(new ASC_ManageTMForm());
		return obj_action;
	}

	@Test
	void trustedCaIsAddedFromAnUploadedCertificateFile() throws Exception {
		File obj_file = File.createTempFile("page-ca", ".cer");
		try {
			Files.write(obj_file.toPath(), ASC_ConsoleTestSupport.certificate("CN=Page Test CA").getEncoded());
			// preload stops at its licence line: the page starts from the defaults it sets after that line
			ASC_ManageTMAction obj_preload = trustManagerAction();
			obj_preload.preload();
			obj_preload.getModel().setMode("insert");
			obj_preload.getModel().setChkMode("preload");
			obj_preload.getModel().setDefaultCertQuality("2");
			m_objRequest.getSession(false).setAttribute("ChkMode", "preload");
			Map<String, Object> map_fields = rendered("shared/tm/manageTM.jspf", obj_preload);
			map_fields.put("certificateFile", obj_file);
			ASC_ManageTMAction obj_upload = trustManagerAction();
			assertEquals("preload", post(obj_upload, "caCertificateAlias", map_fields));

			map_fields = rendered("shared/tm/manageTM.jspf", obj_upload);
			entries(map_fields, "status", "ACTIVE", "enableCertificateIssuance", "1", "certificateIssuance", "true", "currentPage", "general",
					"targetPriMethod", "CRL", "targetPriAddr", new String[] { "CDP" }, "targetSecMethod", "NONE");
			// the CRL settings as processPage fills them in for a new trusted CA
			entries(map_fields, "pollingPeriod", "30", "pollingPeriodAfterFailure", "15", "rdNextUpdate", "CONFIGUREABLETIME", "issueCRL", "DIRECT",
					"frequency", "1", "recordLife", "30", "deleteArchiveRecords", "false");
			assertEquals("insert", post(trustManagerAction(), "insert", map_fields));
			assertEquals("Page Test CA CN=Page Test CA CI", ASC_ConsoleTestSupport.sql("SELECT concat_ws(' ', Id, SubjectName, TrustType) FROM TrustedAuthorities WHERE SubjectName = 'CN=Page Test CA'"));

			// the list row's load link, then its page's form posted to update as it shows the trusted CA
			{
				ASC_ManageTMAction obj_load = trustManagerAction();
				obj_load.getModel().setHmac("");
				m_objRequest.setAttribute("parameter.rdRequestID", "Page Test CA");
				obj_load.load();
				map_fields = rendered("shared/tm/manageTM.jspf", obj_load);
				entries(map_fields, "status", "INACTIVE", "currentPage", "general", "targetPriAddr", new String[] { "CDP" });
				assertEquals("update", post(trustManagerAction(), "update", map_fields));
				assertEquals("INACTIVE", ASC_ConsoleTestSupport.sql("SELECT Status FROM TrustedAuthorities WHERE Id = 'Page Test CA'"));
			}
		} finally {
			obj_file.delete();
			ASC_TrustManagerScreensTest.removeTrustedCa((String) ASC_ConsoleTestSupport.sql("SELECT Id FROM TrustedAuthorities WHERE SubjectName = 'CN=Page Test CA'"));
		}
	}

	@Test
	void operatorIsCreatedWithTheCertificateFileOfItsPage() throws Exception {
		File obj_file = File.createTempFile("page-operator", ".cer");
		try {
			// an operator certificate whose issuer (itself) is trusted for system users
			byte[] byte_certificate = ASC_ConsoleTestSupport.certificate("CN=Page Operator").getEncoded();
			Files.write(obj_file.toPath(), byte_certificate);
			ASC_ConsoleTestSupport.sql("INSERT INTO TrustedAuthorities (Id, Certificate, SubjectName, TrustType, Status) VALUES ('page-operator-ca', ?, 'CN=Page Operator', 'TSU', 'ACTIVE')",
					java.util.Base64.getEncoder().encodeToString(byte_certificate));
			ASC_ManageSystemUserAction obj_init = action(new ASC_ManageSystemUserAction());
			obj_init.initInsert();
			Map<String, Object> map_fields = rendered("shared/ac/manageSystemUsers.jspf", obj_init);
			entries(map_fields, "operatorID", "page_operator", "firstName", "Page", "emailAddress", "page@example.org", "status", "ACTIVE", "selectedRole", "Administrator",
					"certificate", obj_file);
			assertEquals("list", post(new ASC_ManageSystemUserAction(), "insert", map_fields));

			// the operator row's certificate link shows that certificate
			m_objRequest.setAttribute("parameter.alias", "page_operator");
			assertEquals("view_certificate", action(new ASC_ManageSystemUserAction()).viewCertificate());
			assertEquals("CN=Page Operator", ((ASC_CertificateViewerForm) m_objRequest.getSession(false).getAttribute("certInfo")).getSubjectDN());
		} finally {
			obj_file.delete();
			ASC_ConsoleTestSupport.sql("DELETE FROM TrustedAuthorities WHERE Id = 'page-operator-ca'");
			ASC_ConsoleTestSupport.sql("DELETE FROM SystemUsers WHERE Id = 'page_operator'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.ACCESS_CONTROL.SYSTEM_USERS' AND AfterState LIKE '%page_operator%'");
		}
	}

	@Test
	void serviceSettingsPagesSaveToTheShippedRows() throws Exception {
		try {
			// verification service: the save rewrites its fourteen rows in place; the operator picks
			// a response signing certificate of the key manager
			ASC_ConsoleTestSupport.sql("INSERT INTO ServiceKeys (Id, CertificatePurpose, Status) VALUES ('test-page-verification', 'VERIFICATION_RESPONSE_SIGNING', 'ACTIVE')");
			ASC_ConsoleTestSupport.sql("INSERT INTO ServiceCertificates (Id, Certificate, ServiceKeyId, Status, SubjectName) VALUES ('test-page-verification', ?, 'test-page-verification', 'ACTIVE', 'CN=test-page-verification')",
					java.util.Base64.getEncoder().encodeToString(ASC_ConsoleTestSupport.certificate("CN=test-page-verification").getEncoded()));
			m_objRequest.getSession(false).setAttribute("UserInfoBean", new ASC_UserInfo());
			ASC_ManageServicesAction obj_verification = action(new ASC_ManageServicesAction());
			obj_verification.preload();
			Map<String, Object> map_fields = rendered("verification/svc/manageServices.jspf", obj_verification);
			// the hidden hmac posts empty for rows that verified
			entries(map_fields, "hmac", "", "responseSigningCert", "test-page-verification", "storeDocument", "false");
			assertEquals("update", post(new ASC_ManageServicesAction(), "update", map_fields));
			assertEquals("FALSE FALSE admin", ASC_ConsoleTestSupport.sql("SELECT string_agg(ParameterValue, ' ' ORDER BY ParameterId) FROM VerificationServiceSettings"
					+ " WHERE ParameterId IN ('ENABLE_GATEWAY_MODE', 'STORE_DOCUMENT_LOG', 'UPDATED_BY')"));

			// decryption service: its request-signature row
			ASC_ManageServiceAction obj_decryption = action(new ASC_ManageServiceAction());
			obj_decryption.preload();
			map_fields = rendered("decryption/svc/manageService.jspf", obj_decryption);
			entries(map_fields, "hmac", "", "signRequest", "true");
			post(new ASC_ManageServiceAction(), "update", map_fields);
			assertEquals("TRUE", ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM EncryptionServiceSettings WHERE ParameterId = 'REQUEST_SIGNATURE'"));

			// OCSP service: the service manager address
			ASC_ManageOCSPAction obj_ocsp = action(new ASC_ManageOCSPAction());
			obj_ocsp.preload();
			map_fields = rendered("ocsp/svc/manageOCSP.jspf", obj_ocsp);
			entries(map_fields, "hmac", "", "ocspServiceAddress", "127.0.0.1");
			assertEquals("updateOCSPAddress", post(new ASC_ManageOCSPAction(), "updateOCSPAddress", map_fields));
			assertEquals("127.0.0.1", ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM OcspServiceSettings WHERE ParameterId = 'SERVICE_MANAGER_ADDRESS'"));

			// CRL manager service: its report settings
			com.dalvovia.adss.console.crlmanager.svc.ASC_ManageServiceAction obj_crl = action(new com.dalvovia.adss.console.crlmanager.svc.ASC_ManageServiceAction());
			obj_crl.preload();
			map_fields = rendered("crlmanager/svc/manageService.jspf", obj_crl);
			entries(map_fields, "hmac", "", "reportLocation", "/tmp/crl-reports", "generationTime", "03:15 AM");
			assertEquals("movetoservicesettings", post(new com.dalvovia.adss.console.crlmanager.svc.ASC_ManageServiceAction(), "update", map_fields));
			assertEquals("/tmp/crl-reports 03:15 AM", ASC_ConsoleTestSupport.sql("SELECT string_agg(ParameterValue, ' ' ORDER BY ParameterId DESC) FROM CrlManagerServiceSettings WHERE ParameterId IN ('REPORT_LOCATION', 'REPORT_CREATION_TIME')"));
		} finally {
			ASC_ConsoleTestSupport.sql("UPDATE CrlManagerServiceSettings SET ParameterValue = '', Hmac = NULL WHERE ParameterId LIKE 'REPORT_%'");
			ASC_ConsoleTestSupport.sql("DELETE FROM ServiceCertificates WHERE Id = 'test-page-verification'");
			ASC_ConsoleTestSupport.sql("DELETE FROM ServiceKeys WHERE Id = 'test-page-verification'");
			ASC_ConsoleTestSupport.sql("UPDATE VerificationServiceSettings SET ParameterValue = CASE WHEN ParameterId = 'STORE_DOCUMENT_LOG' THEN 'TRUE' WHEN ParameterId = 'USE_TLS_CLIENT_CERTIFICATE' THEN 'FALSE'"
					+ " WHEN ParameterId IN ('RESPONSE_SIGNING_CERT', 'UPDATED_AT', 'UPDATED_BY') THEN '' ELSE ParameterValue END, Hmac = NULL");
			ASC_ConsoleTestSupport.sql("UPDATE EncryptionServiceSettings SET ParameterValue = 'FALSE', Hmac = NULL WHERE ParameterId = 'REQUEST_SIGNATURE'");
			ASC_ConsoleTestSupport.sql("UPDATE OcspServiceSettings SET ParameterValue = '', Hmac = NULL WHERE ParameterId = 'SERVICE_MANAGER_ADDRESS'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId IN ('ADSS.Module.VERIFICATION_SERVICE', 'ADSS.Module.DECRYPTION_SERVICE', 'ADSS.Module.OCSP_SERVICE') AND PerformedAt > now() - interval '1 hour'");
		}
	}

	@Test
	void caCertificateAndLocalCaAreMadeFromTheirPages() throws Throwable {
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		try {
			// a CA key and a CA template, as the key manager's pages save them
			ASC_ManageKeyManagerAction obj_key = action(new ASC_ManageKeyManagerAction());
			obj_key.setAscInfo("token");
			obj_key.getModel().setKeyAlias("test-page-ca-key");
			obj_key.getModel().setAlgorithm("RSA");
			obj_key.getModel().setKeyLength(2048);
			obj_key.getModel().setPurpose("CERTIFICATE_CRL_SIGNING");
			obj_key.insert();
			ASC_CertTemplateAction obj_template = action(new ASC_CertTemplateAction());
			obj_template.setAscInfo("token");
			obj_template.setModuleId("km");
			obj_template.getModel().setTemplateId("test-page-ca-template");
			obj_template.getModel().setTemplateName("test-page-ca-template");
			obj_template.getModel().setCertificatePurpose("CERTIFICATE_CRL_SIGNING");
			obj_template.getModel().setCertValidityPeriod("365");
			obj_template.getModel().setSelectedSignatureAlgorithm("SHA256");
			obj_template.getModel().setAssignedKeyUsages(new String[] { "KEY_CERT_SIGN", "CRL_SIGN" });
			obj_template.getModel().setSelectedType("");
			obj_template.processInsertCertButton();

			// the key's certificates link, then the self-signed form of the certificate page
			m_objRequest.setAttribute("parameter.certificateAlias", "test-page-ca-key");
			action(new ASC_ManageKeyManagerAction()).certificates();
			ASC_ManageKeyManagerAction obj_preload = action(new ASC_ManageKeyManagerAction());
			obj_preload.preloadPKCS10();
			Map<String, Object> map_fields = rendered("shared/km/kmCertificate.jspf", obj_preload);
			map_fields.keySet().removeAll(java.util.Arrays.asList("useCA", "localCertificateAuthority", "externalCA"));
			entries(map_fields, "requestPage", "create", "certificateAlias", "test-page-ca-cert", "certficateTemplateId", "test-page-ca-template", "commonName", "Page CA");
			assertEquals("listNewCertificates", post(new ASC_ManageKeyManagerAction(), "createSelfSignedCertificate", map_fields));
			// the page the save opens lists the key's certificates, the new one among them
			assertEquals("kmList_listCertificates", m_objDispatcher.getConfigurationManager().getConfiguration().getRuntimeConfiguration()
					.getActionConfig("/console/shared/km", "kmList_createSelfSignedCertificate").getResults().get("listNewCertificates").getParams().get("actionName"));
			action(new ASC_ManageKeyManagerAction()).listCertificates();
			assertTrue(((List<ServiceCertificate>) m_objRequest.getSession(false).getAttribute("m_sessionServiceCertList")).stream().anyMatch(obj_cert -> "test-page-ca-cert".equals(obj_cert.getId())));

			// initInsert stops at its licence line: the page starts from the hash algorithm it sets before that line
			ASC_ManageLocalCaAction obj_init = action(new ASC_ManageLocalCaAction());
			obj_init.initInsert();
			map_fields = rendered("shared/mca/lca/manageLocalCa.jspf", obj_init);
			entries(map_fields, "caFriendlyName", "test-page-ca", "caCertificate", "test-page-ca-cert", "status", "ACTIVE", "crlPublishInterval", "24", "crlPublishPeriod", "1");
			assertEquals("moveToList", post(new ASC_ManageLocalCaAction(), "insert", map_fields));
			assertEquals("ACTIVE SHA256 1", ASC_ConsoleTestSupport.sql("SELECT Status || ' ' || HashAlgorithm || ' ' || CrlPublishPeriod FROM LocalCertificateAuthorities WHERE Id = 'test-page-ca'"));
		} finally {
			ASC_TrustManagerScreensTest.removeTrustedCa("test-page-ca (Local CA)");
			ASC_ConsoleTestSupport.sql("DELETE FROM LocalCertificateAuthorities WHERE Id = 'test-page-ca'");
			ASC_ConsoleTestSupport.sql("DELETE FROM ServiceCertificates WHERE Id = 'test-page-ca-cert'");
			ASC_ConsoleTestSupport.sql("DELETE FROM CertificateTemplates WHERE Id = 'test-page-ca-template'");
			ASC_ConsoleTestSupport.sql("DELETE FROM ServiceKeys WHERE Id = 'test-page-ca-key'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE AfterState LIKE '%test-page-ca%' OR BeforeState LIKE '%test-page-ca%'");
		}
	}

	@Test
	void externalCaIsEditedAndDeletedFromItsPages() throws Exception {
		try {
			ASC_ConsoleTestSupport.sql("INSERT INTO TrustedAuthorities (Id, Certificate, SubjectName, TrustType, Status) VALUES ('page-eca-root', ?, 'CN=Page ECA Root', 'CI', 'ACTIVE')",
					java.util.Base64.getEncoder().encodeToString(ASC_ConsoleTestSupport.certificate("CN=Page ECA Root").getEncoded()));
			// initInsert stops at its licence line: the page starts from the type and validity it sets after that line
			ASC_ConfigureExternalCAAction obj_init = action(new ASC_ConfigureExternalCAAction());
			obj_init.getModel().setCaType("ADSSCA");
			obj_init.getModel().setValidityPeriod("1");
			Map<String, Object> map_fields = rendered("shared/mca/eca/configureExternalCA.jspf", obj_init);
			entries(map_fields, "caAlias", "page-eca", "caAddress", "http://127.0.0.1:1/adss/certification/csi", "trustedCACertificate", "page-eca-root", "originatorID", "page-client",
					"validityPeriodUnit", "Months");
			assertEquals("insert", post(new ASC_ConfigureExternalCAAction(), "insert", map_fields));

			// the list row's edit link, then its page's form; the page repeats the stored type in caTypeValue
			ASC_ConfigureExternalCAAction obj_edit = action(new ASC_ConfigureExternalCAAction());
			obj_edit.getModel().setHmac("");
			m_objRequest.setAttribute("parameter.requestId", "page-eca");
			assertEquals("initUpdate", obj_edit.initUpdate());
			map_fields = rendered("shared/mca/eca/configureExternalCA.jspf", obj_edit);
			map_fields.put("caTypeValue", stack(obj_edit, new HashMap<>()).findString("caType"));
			m_objRequest.setAttribute("parameter.caTypeValue", map_fields.get("caTypeValue"));
			entries(map_fields, "caAddress", "http://127.0.0.1:2/adss/certification/csi");
			assertEquals("update", post(new ASC_ConfigureExternalCAAction(), "update", map_fields));
			assertEquals("http://127.0.0.1:2/adss/certification/csi ADSSCA", ASC_ConsoleTestSupport.sql("SELECT Address || ' ' || Type FROM ExternalAuthorityAddress WHERE Id = 'page-eca'"));

			// the list row's delete link
			ASC_ConfigureExternalCAAction obj_delete = action(new ASC_ConfigureExternalCAAction());
			obj_delete.setAscInfo("token");
			obj_delete.getModel().setCaAlias("page-eca");
			assertEquals("delete", obj_delete.delete());
			assertEquals(0L, ASC_ConsoleTestSupport.sql("SELECT count(*) FROM ExternalAuthorityAddress a FULL JOIN ExternalAuthoritiesSettings s ON s.ExternalAuthoritId = a.Id WHERE 'page-eca' IN (a.Id, s.ExternalAuthoritId)"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM ExternalAuthoritiesSettings WHERE ExternalAuthoritId = 'page-eca'");
			ASC_ConsoleTestSupport.sql("DELETE FROM ExternalAuthorityAddress WHERE Id = 'page-eca'");
			ASC_ConsoleTestSupport.sql("DELETE FROM TrustedAuthorities WHERE Id = 'page-eca-root'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE AfterState LIKE '%page-eca%' OR BeforeState LIKE '%page-eca%'");
		}
	}

	/** A CA key, a CA template, the key's self-signed certificate and a local CA on it, made as their pages save them (ids a_strId-key, -template, -cert, a_strId). */
	private void localCa(String a_strId) throws Exception {
		selfSignedCertificate(a_strId, "CERTIFICATE_CRL_SIGNING");
		ASC_ManageLocalCaAction obj_ca = action(new ASC_ManageLocalCaAction());
		obj_ca.setAscInfo("token");
		obj_ca.getModel().setCaFriendlyName(a_strId);
		obj_ca.getModel().setCaCertificate(a_strId + "-cert");
		obj_ca.getModel().setStatus("ACTIVE");
		obj_ca.getModel().setHashAlgorithm("SHA256");
		obj_ca.getModel().setCrlPublishInterval("24");
		obj_ca.getModel().setCrlPublishPeriod("1");
		obj_ca.getModel().setCrlPublishingPath(System.getProperty("java.io.tmpdir") + "/" + a_strId + ".crl");
		assertEquals("moveToList", obj_ca.insert());
	}

	/** A key of the purpose, its template and its self-signed certificate, made as their pages save them (ids a_strId-key, -template, -cert). */
	private void selfSignedCertificate(String a_strId, String a_strPurpose) throws Exception {
		ASC_ManageKeyManagerAction obj_key = action(new ASC_ManageKeyManagerAction());
		obj_key.setAscInfo("token");
		obj_key.getModel().setKeyAlias(a_strId + "-key");
		obj_key.getModel().setAlgorithm("RSA");
		obj_key.getModel().setKeyLength(2048);
		obj_key.getModel().setPurpose(a_strPurpose);
		obj_key.insert();
		template(a_strId + "-template", a_strPurpose, "KEY_CERT_SIGN", "CRL_SIGN");
		m_objRequest.setAttribute("parameter.certificateAlias", a_strId + "-key");
		action(new ASC_ManageKeyManagerAction()).certificates();
		ASC_ManageKeyManagerAction obj_cert = action(new ASC_ManageKeyManagerAction());
		obj_cert.setAscInfo("token");
		obj_cert.getModel().setRequestPage("create");
		obj_cert.getModel().setCertificateAlias(a_strId + "-cert");
		obj_cert.getModel().setCertficateTemplateId(a_strId + "-template");
		obj_cert.getModel().setCommonName(a_strId);
		obj_cert.getModel().setAlgorithm("RSA");
		obj_cert.getModel().setCscaRequest("");
		assertEquals("listNewCertificates", obj_cert.createSelfSignedCertificate());
	}

	private void template(String a_strId, String a_strPurpose, String... a_strArrKeyUsages) throws Exception {
		ASC_CertTemplateAction obj_template = action(new ASC_CertTemplateAction());
		obj_template.setAscInfo("token");
		obj_template.setModuleId("km");
		obj_template.getModel().setTemplateId(a_strId);
		obj_template.getModel().setTemplateName(a_strId);
		obj_template.getModel().setCertificatePurpose(a_strPurpose);
		obj_template.getModel().setCertValidityPeriod("365");
		obj_template.getModel().setSelectedSignatureAlgorithm("SHA256");
		obj_template.getModel().setAssignedKeyUsages(a_strArrKeyUsages);
		obj_template.getModel().setSelectedType("");
		obj_template.processInsertCertButton();
	}

	/** The chain of a certificate issued for the CSR by the local CA with the template, as issuing does behind its licence line. */
	private static iaik.x509.X509Certificate[] issue(byte[] a_byteCsr, String a_strTemplate, String a_strCa) throws Exception {
		com.dalvovia.adss.common.cert.ASC_CertificateGeneratorWrapper obj_wrapper = new com.dalvovia.adss.common.cert.ASC_CertificateGeneratorWrapper(a_byteCsr,
				a_strTemplate, -1L, "MONTHS", a_strCa, new com.dalvovia.common.api.log.ASC_LogManager(), null);
		java.lang.reflect.Field obj_field = obj_wrapper.getClass().getDeclaredField("m_objCertGenerator");
		obj_field.setAccessible(true);
		com.dalvovia.common.api.certificate.ASC_CertificateGenerator obj_certGenerator = (com.dalvovia.common.api.certificate.ASC_CertificateGenerator) obj_field.get(obj_wrapper);
		obj_certGenerator.generate();
		return obj_certGenerator.getCertificateChain();
	}

	/** A CSR of a new RSA key for the subject. */
	private static byte[] csr(String a_strSubject) throws Exception {
		java.security.KeyPairGenerator obj_generator = java.security.KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		java.security.KeyPair obj_keys = obj_generator.generateKeyPair();
		return new org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder(new org.bouncycastle.asn1.x500.X500Name(a_strSubject), obj_keys.getPublic())
				.build(new org.bouncycastle.operator.jcajce.JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate())).getEncoded();
	}

	private static void removeLocalCa(String a_strId) throws Exception {
		ASC_TrustManagerScreensTest.removeTrustedCa(a_strId + " (Local CA)");
		ASC_ConsoleTestSupport.sql("DELETE FROM IssuedCertificates WHERE LocalCertificateAuthorityId = ?", a_strId);
		ASC_ConsoleTestSupport.sql("DELETE FROM LocalCertificateAuthorities WHERE Id = ?", a_strId);
		ASC_ConsoleTestSupport.sql("DELETE FROM ServiceCertificates WHERE Id = ?", a_strId + "-cert");
		ASC_ConsoleTestSupport.sql("DELETE FROM CertificateTemplates WHERE Id LIKE ?", a_strId + "-%");
		ASC_ConsoleTestSupport.sql("DELETE FROM ServiceKeys WHERE Id = ?", a_strId + "-key");
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE AfterState LIKE ? OR BeforeState LIKE ?", "%" + a_strId + "%", "%" + a_strId + "%");
	}

	@Test
	void certificateIsIssuedFromTheManualCertificatePage() throws Throwable {
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		File obj_file = File.createTempFile("page-mc", ".p10");
		try {
			localCa("test-page-mc");
			template("test-page-mc-ee", "SSL_CLIENT_AUTHENTICATION", "DIGITAL_SIGNATURE");
			Files.write(obj_file.toPath(), csr("CN=Page Manual"));

			// the page offers the templates and local CAs preGenerateCertificate lists; the operator picks the console's
			ASC_ManualCertificateAction obj_preload = action(new ASC_ManualCertificateAction());
			assertEquals("preGenerateCertificate", obj_preload.preGenerateCertificate());
			assertTrue(((Map<?, ?>) m_objRequest.getSession(false).getAttribute("certTemplateList")).containsKey("test-page-mc-ee"));
			assertTrue(((Map<?, ?>) m_objRequest.getSession(false).getAttribute("caCertificates")).containsKey("test-page-mc"));
			Map<String, Object> map_fields = rendered("shared/mca/mc/manualCertificate.jspf", obj_preload);
			entries(map_fields, "selectedCA", "LOCAL_CA", "certificateAlias", "test-page-mc-issued", "purpose", "test-page-mc-ee", "caCertificate", "test-page-mc", "file", obj_file);
			// issuing stops at its licence line: the insert fails (30001), nothing is stored
			assertEquals("preGenerateCertificate", post(new ASC_ManualCertificateAction(), "generateCertificate", map_fields));
			assertEquals("30001", ((com.dalvovia.common.api.util.ASC_MessageBean) m_objRequest.getSession(false).getAttribute("action_message")).getMessage());
			assertEquals(0L, ASC_ConsoleTestSupport.sql("SELECT count(*) FROM IssuedCertificates WHERE Id = 'test-page-mc-issued'"));

			// behind it, the generator the issuing DAO prepares for that CA and template issues the certificate
			iaik.x509.X509Certificate[] arr_chain = issue(Files.readAllBytes(obj_file.toPath()), "test-page-mc-ee", "test-page-mc");
			assertEquals("CN=Page Manual", arr_chain[0].getSubjectDN().toString());
			arr_chain[0].verify(arr_chain[arr_chain.length - 1].getPublicKey());
		} finally {
			obj_file.delete();
			removeLocalCa("test-page-mc");
		}
	}

	@Test
	void keyIsDeletedFromItsDeletePage() throws Exception {
		try {
			ASC_ManageKeyManagerAction obj_key = action(new ASC_ManageKeyManagerAction());
			obj_key.setAscInfo("token");
			obj_key.getModel().setKeyAlias("test-page-delete-key");
			obj_key.getModel().setAlgorithm("RSA");
			obj_key.getModel().setKeyLength(2048);
			obj_key.getModel().setPurpose("DOCUMENT_SIGNING");
			obj_key.insert();
			// the key row's deleteKeyMessage link (id), then the page's form posted to delete
			ASC_ManageKeyManagerAction obj_message = action(new ASC_ManageKeyManagerAction());
			m_objRequest.setAttribute("parameter.id", "test-page-delete-key");
			assertEquals("deleteKeyMessage", obj_message.deleteKeyMessage());
			Map<String, Object> map_fields = rendered("shared/km/kmList.jspf", obj_message);
			assertEquals("moveToList", post(new ASC_ManageKeyManagerAction(), "delete", map_fields));
			assertEquals(0L, ASC_ConsoleTestSupport.sql("SELECT count(*) FROM ServiceKeys WHERE Id = 'test-page-delete-key'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM ServiceKeys WHERE Id = 'test-page-delete-key'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE AfterState LIKE '%test-page-delete-key%' OR BeforeState LIKE '%test-page-delete-key%'");
		}
	}

	@Test
	void localCaPublishesItsCrlAndSavesItsAlertsFromItsPages() throws Throwable {
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		keepingSettings(new String[] { "ENABLE_CRL_PUBLISHING_FAILURE", "MANAGE_CAS_TARGET_SYSTEM_USERS" }, () -> {
			try {
				localCa("test-page-crl");
				// the CA row's publishCrlNow link
				ASC_ManageLocalCaAction obj_publish = action(new ASC_ManageLocalCaAction());
				obj_publish.setAscInfo("token");
				obj_publish.getModel().setSelectedCA("test-page-crl");
				assertEquals("moveToList", obj_publish.publishCrlNow());
				assertEquals(1L, ASC_ConsoleTestSupport.sql("SELECT count(*) FROM CachedCrls WHERE CertificationAuthorityId = 'test-page-crl (Local CA)'"));

				// the list's preloadAlert link, then the alert page's form
				ASC_ManageLocalCaAction obj_preload = action(new ASC_ManageLocalCaAction());
				assertEquals("preloadAlert", obj_preload.preloadAlert());
				Map<String, Object> map_fields = rendered("shared/mca/lca/manageLocalCaAlert.jspf", obj_preload);
				entries(map_fields, "enableCrlPublishingFailureAlerts", "true", "targetSystemUsersAssign", new String[] { "admin" });
				assertEquals("updateAlert", post(new ASC_ManageLocalCaAction(), "updateAlert", map_fields));
				assertEquals("TRUE admin", setting("ENABLE_CRL_PUBLISHING_FAILURE").toUpperCase() + " " + setting("MANAGE_CAS_TARGET_SYSTEM_USERS"));
			} finally {
				ASC_ConsoleTestSupport.sql("DELETE FROM CachedCrls WHERE CertificationAuthorityId = 'test-page-crl (Local CA)'");
				removeLocalCa("test-page-crl");
				new File(System.getProperty("java.io.tmpdir"), "test-page-crl.crl").delete();
				ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.MANAGE_CAS.ALERTS' AND PerformedAt > now() - interval '1 hour'");
			}
		});
	}

	@Test
	void certificationIssuedCertificateIsRevokedActivatedAndDeletedFromItsPages() throws Throwable {
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		try {
			localCa("test-page-ic");
			template("test-page-ic-ee", "SSL_CLIENT_AUTHENTICATION", "DIGITAL_SIGNATURE");
			iaik.x509.X509Certificate obj_cert = issue(csr("CN=Page Issued"), "test-page-ic-ee", "test-page-ic")[0];
			ASC_ConsoleTestSupport.sql("INSERT INTO IssuedCertificates (Id, RelyingPartyId, SubjectName, Certificate, Status, Source, LocalCertificateAuthorityId, SerialNo, ValidFrom, ValidTo, CreatedAt)"
					+ " VALUES ('test-page-ic-cert', 'test-page-client', 'CN=Page Issued', ?, 'ACTIVE', 'CERTIFICATION', 'test-page-ic', ?, now(), now() + interval '1 day', now())",
					java.util.Base64.getEncoder().encodeToString(obj_cert.getEncoded()), obj_cert.getSerialNumber().toString(16));
			// a request not yet issued: no certificate
			ASC_ConsoleTestSupport.sql("INSERT INTO IssuedCertificates (Id, RelyingPartyId, SubjectName, Status, Source, CertificateRequest, CreatedAt)"
					+ " VALUES ('test-page-ic-pending', 'test-page-client', 'CN=Page Pending', 'PENDING', 'CERTIFICATION', ?, now())", java.util.Base64.getEncoder().encodeToString(csr("CN=Page Pending")));

			// the list's listPendingCerts link shows the request
			assertEquals("listPendingCerts", action(new com.dalvovia.adss.console.certification.cert.ASC_IssuedCertificateAction()).listPendingCerts());
			assertTrue(((List<IssuedCertificate>) m_objRequest.getSession(false).getAttribute("issuedCertificateList")).stream().anyMatch(obj_row -> "test-page-ic-pending".equals(obj_row.getComp_id().getId())));

			// the row's prerevoke link, then its page's form, put on hold
			com.dalvovia.adss.console.certification.cert.ASC_IssuedCertificateAction obj_prerevoke = action(new com.dalvovia.adss.console.certification.cert.ASC_IssuedCertificateAction());
			m_objRequest.setAttribute("parameter.certID", "test-page-ic-cert");
			m_objRequest.setAttribute("parameter.clientID", "test-page-client");
			assertEquals("prerevoke", obj_prerevoke.prerevoke());
			Map<String, Object> map_fields = rendered("certification/cert/issuedCertificate.jspf", obj_prerevoke);
			entries(map_fields, "reasonCode", "certificateHold", "holdInstructionCode", "id-holdinstruction-none");
			assertEquals("revoke", post(new com.dalvovia.adss.console.certification.cert.ASC_IssuedCertificateAction(), "revoke", map_fields));
			assertEquals("REVOKED certificateHold", ASC_ConsoleTestSupport.sql("SELECT Status || ' ' || RevocationReason FROM IssuedCertificates WHERE Id = 'test-page-ic-cert'"));

			// a second request, its certificate imported from the pending list's initImportCert page (the issuer is trusted)
			ASC_ConsoleTestSupport.sql("INSERT INTO IssuedCertificates (Id, RelyingPartyId, SubjectName, Status, Source, CertificateRequest, CreatedAt)"
					+ " VALUES ('test-page-ic-import', 'test-page-client', 'CN=Page Import', 'PENDING', 'CERTIFICATION', ?, now())", java.util.Base64.getEncoder().encodeToString(csr("CN=Page Import")));
			File obj_file = File.createTempFile("page-import", ".cer");
			try {
				Files.write(obj_file.toPath(), issue(csr("CN=Page Import"), "test-page-ic-ee", "test-page-ic")[0].getEncoded());
				com.dalvovia.adss.common.ASC_TrustManager.loadTrustedAuthorities();
				com.dalvovia.adss.console.certification.cert.ASC_IssuedCertificateAction obj_initImport = action(new com.dalvovia.adss.console.certification.cert.ASC_IssuedCertificateAction());
				m_objRequest.setAttribute("parameter.certID", "test-page-ic-import");
				obj_initImport.getModel().setClientID("test-page-client");
				assertEquals("importCert", obj_initImport.initImportCert());
				map_fields = rendered("certification/cert/issuedCertificate.jspf", obj_initImport);
				map_fields.put("importCertificate", obj_file);
				post(new com.dalvovia.adss.console.certification.cert.ASC_IssuedCertificateAction(), "importCertificate", map_fields);
				assertEquals("ACTIVE CN=Page Import", ASC_ConsoleTestSupport.sql("SELECT Status || ' ' || SubjectName FROM IssuedCertificates WHERE Id = 'test-page-ic-import'"));
			} finally {
				obj_file.delete();
			}

			// the row's activate link, and the pending request's delete link
			com.dalvovia.adss.console.certification.cert.ASC_IssuedCertificateAction obj_activate = action(new com.dalvovia.adss.console.certification.cert.ASC_IssuedCertificateAction());
			obj_activate.setAscInfo("token");
			obj_activate.getModel().setCertificateID("test-page-ic-cert");
			obj_activate.getModel().setClientID("test-page-client");
			obj_activate.activate();
			assertEquals("ACTIVE", ASC_ConsoleTestSupport.sql("SELECT Status FROM IssuedCertificates WHERE Id = 'test-page-ic-cert'"));
			com.dalvovia.adss.console.certification.cert.ASC_IssuedCertificateAction obj_delete = action(new com.dalvovia.adss.console.certification.cert.ASC_IssuedCertificateAction());
			obj_delete.setAscInfo("token");
			m_objRequest.setAttribute("parameter.certID", "test-page-ic-pending");
			obj_delete.getModel().setClientID("test-page-client");
			obj_delete.deletePendingCertificate();
			assertEquals(0L, ASC_ConsoleTestSupport.sql("SELECT count(*) FROM IssuedCertificates WHERE Id = 'test-page-ic-pending'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM IssuedCertificates WHERE Id LIKE 'test-page-ic-%'");
			removeLocalCa("test-page-ic");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE AfterState LIKE '%test-page-ic%' OR BeforeState LIKE '%test-page-ic%'");
		}
	}

	@Test
	void certificationAttributeCertificateIsRevokedActivatedAndDeleted() throws Exception {
		java.util.Properties obj_system = com.dalvovia.adss.common.ASC_AdvancedSettings.get("system");
		Object obj_deletion = obj_system.get("ENABLE_VALID_CERTIFICATE_DELETION");
		try {
			ASC_ConsoleTestSupport.sql("INSERT INTO LocalAttributeAuthorities (Id, Status, CrlPublishCertRevocation) VALUES ('test-page-aa', 'ACTIVE', 'FALSE')");
			ASC_ConsoleTestSupport.sql("INSERT INTO AttributeCertificates (Id, Status, LocalAaNameId, SerialNo, CreatedAt) VALUES ('test-page-ac', 'ACTIVE', 'test-page-aa', '1', now())");
			// the certification menu's row prerevoke link, then its page's form
			com.dalvovia.adss.console.certification.ac.ASC_AttributeCertificateAction obj_prerevoke = action(new com.dalvovia.adss.console.certification.ac.ASC_AttributeCertificateAction());
			m_objRequest.setAttribute("parameter.certID", "test-page-ac");
			assertEquals("prerevoke", obj_prerevoke.prerevoke());
			Map<String, Object> map_fields = rendered("certification/ac/attributeCertificate.jspf", obj_prerevoke);
			entries(map_fields, "reasonCode", "certificateHold", "holdInstructionCode", "id-holdinstruction-none");
			assertEquals("revoke", post(new com.dalvovia.adss.console.certification.ac.ASC_AttributeCertificateAction(), "revoke", map_fields));
			assertEquals("REVOKED certificateHold", ASC_ConsoleTestSupport.sql("SELECT Status || ' ' || RevocationReason FROM AttributeCertificates WHERE Id = 'test-page-ac'"));
			// its activate and delete links
			com.dalvovia.adss.console.certification.ac.ASC_AttributeCertificateAction obj_activate = action(new com.dalvovia.adss.console.certification.ac.ASC_AttributeCertificateAction());
			obj_activate.setAscInfo("token");
			obj_activate.getModel().setCertificateID("test-page-ac");
			obj_activate.activate();
			assertEquals("ACTIVE", ASC_ConsoleTestSupport.sql("SELECT Status FROM AttributeCertificates WHERE Id = 'test-page-ac'"));
			obj_system.setProperty("ENABLE_VALID_CERTIFICATE_DELETION", "true");
			com.dalvovia.adss.console.certification.ac.ASC_AttributeCertificateAction obj_delete = action(new com.dalvovia.adss.console.certification.ac.ASC_AttributeCertificateAction());
			obj_delete.setAscInfo("token");
			obj_delete.getModel().setCertificateID("test-page-ac");
			obj_delete.delete();
			assertEquals(0L, ASC_ConsoleTestSupport.sql("SELECT count(*) FROM AttributeCertificates WHERE Id = 'test-page-ac'"));
		} finally {
			if (obj_deletion == null) {
				obj_system.remove("ENABLE_VALID_CERTIFICATE_DELETION");
			} else {
				obj_system.put("ENABLE_VALID_CERTIFICATE_DELETION", obj_deletion);
			}
			ASC_ConsoleTestSupport.sql("DELETE FROM AttributeCertificates WHERE Id = 'test-page-ac'");
			ASC_ConsoleTestSupport.sql("DELETE FROM LocalAttributeAuthorities WHERE Id = 'test-page-aa'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE AfterState LIKE '%test-page-ac%' OR BeforeState LIKE '%test-page-ac%'");
		}
	}

	@Test
	void defaultDistinguishedNameIsSavedFromItsPage() throws Throwable {
		keepingSettings(new String[] { "COMMON_NAME", "ORGANIZATION", "COUNTRY" }, () -> {
			try {
				// the key list's preloadDD link, then its page's form
				ASC_ManageKeyManagerAction obj_preload = action(new ASC_ManageKeyManagerAction());
				assertEquals("preloadDD", obj_preload.preloadDD());
				Map<String, Object> map_fields = rendered("shared/km/defaultDN.jspf", obj_preload);
				entries(map_fields, "commonName", "Page DN", "organization", "Page Org", "country", "GB");
				assertEquals("reloadDD", post(new ASC_ManageKeyManagerAction(), "updateDD", map_fields));
				assertEquals("Page DN Page Org GB", setting("COMMON_NAME") + " " + setting("ORGANIZATION") + " " + setting("COUNTRY"));
			} finally {
				ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.KEY_MANAGER.DEFAULT_DNAME' AND PerformedAt > now() - interval '1 hour'");
			}
		});
	}

	@Test
	void attributeAuthorityKeepsItsStatusFromItsPages() throws Throwable {
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		try {
			selfSignedCertificate("test-page-aa", "ATTRIBUTE_CERTIFICATE_CRL_SIGNING");
			// the AA page's form, as initInsert leaves it; the page copies status and default flag into its hidden temp fields on submit
			com.dalvovia.adss.console.shared.mca.aa.ASC_ManageAttributeAuthorityAction obj_init = action(new com.dalvovia.adss.console.shared.mca.aa.ASC_ManageAttributeAuthorityAction());
			Map<String, Object> map_fields = rendered("shared/mca/aa/manageAttributeAuthority.jspf", obj_init);
			entries(map_fields, "aaFriendlyName", "test-page-aa-1", "aaCertificate", "test-page-aa-cert", "status", "ACTIVE", "tempStatus", "ACTIVE", "defaultAa", "false", "tempDefaultCa", "false",
					"tempDefaultAa", "false", "crlPublishInterval", "24", "crlPublishPeriod", "1", "hashAlgorithm", "SHA256", "crlPublishMode", "PERIODIC",
					"crlPublishingPath", System.getProperty("java.io.tmpdir") + "/test-page-aa-1.crl");
			m_objRequest.setAttribute("parameter.tempStatus", "ACTIVE");
			m_objRequest.setAttribute("parameter.tempDefaultCa", "false");
			m_objRequest.setAttribute("parameter.tempDefaultAa", "false");
			post(new com.dalvovia.adss.console.shared.mca.aa.ASC_ManageAttributeAuthorityAction(), "insert", map_fields);
			assertEquals("ACTIVE", ASC_ConsoleTestSupport.sql("SELECT Status FROM LocalAttributeAuthorities WHERE Id = 'test-page-aa-1'"));

			// its edit link and page, made inactive
			com.dalvovia.adss.console.shared.mca.aa.ASC_ManageAttributeAuthorityAction obj_edit = action(new com.dalvovia.adss.console.shared.mca.aa.ASC_ManageAttributeAuthorityAction());
			obj_edit.getModel().setHmac("");
			obj_edit.getModel().setSelectedAa("test-page-aa-1");
			assertEquals("initUpdate", obj_edit.initUpdate());
			map_fields = rendered("shared/mca/aa/manageAttributeAuthority.jspf", obj_edit);
			entries(map_fields, "status", "INACTIVE", "tempStatus", "INACTIVE");
			m_objRequest.setAttribute("parameter.tempStatus", "INACTIVE");
			post(new com.dalvovia.adss.console.shared.mca.aa.ASC_ManageAttributeAuthorityAction(), "update", map_fields);
			assertEquals("INACTIVE", ASC_ConsoleTestSupport.sql("SELECT Status FROM LocalAttributeAuthorities WHERE Id = 'test-page-aa-1'"));

			// the AA row's publishCrlNow link
			com.dalvovia.adss.console.shared.mca.aa.ASC_ManageAttributeAuthorityAction obj_publish = action(new com.dalvovia.adss.console.shared.mca.aa.ASC_ManageAttributeAuthorityAction());
			obj_publish.setAscInfo("token");
			obj_publish.getModel().setSelectedAa("test-page-aa-1");
			assertEquals("moveToList", obj_publish.publishCrlNow());
			assertEquals("test-page-aa-1 (Local AA) 1", ASC_ConsoleTestSupport.sql("SELECT string_agg(CertificationAuthorityId || ' ' || CrlNo, ', ') FROM CachedCrls WHERE CertificationAuthorityId LIKE 'test-page-aa%'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM CachedCrls WHERE CertificationAuthorityId LIKE 'test-page-aa-%'");
			new File(System.getProperty("java.io.tmpdir"), "test-page-aa-1.crl").delete();
			ASC_ConsoleTestSupport.sql("DELETE FROM LocalAttributeAuthorities WHERE Id LIKE 'test-page-aa-%'");
			ASC_TrustManagerScreensTest.removeTrustedCa("test-page-aa-1 (Local AA)");
			removeLocalCa("test-page-aa");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE AfterState LIKE '%test-page-aa%' OR BeforeState LIKE '%test-page-aa%'");
		}
	}

	@Test
	void keyCertificateIsRenewedAndSetToAutoRenewFromItsPages() throws Throwable {
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		try {
			selfSignedCertificate("test-page-renew", "CERTIFICATE_CRL_SIGNING");
			Object obj_before = ASC_ConsoleTestSupport.sql("SELECT Certificate FROM ServiceCertificates WHERE Id = 'test-page-renew-cert'");
			// the certificate row's renewCertificate link, then the request page's form for an offline CA
			ASC_ManageKeyManagerAction obj_renew = action(new ASC_ManageKeyManagerAction());
			obj_renew.setAscInfo("token");
			obj_renew.getModel().setServiceCertId("test-page-renew-cert");
			assertEquals("preloadPKCS10", obj_renew.renewCertificate());
			Map<String, Object> map_fields = rendered("shared/km/kmCertificate.jspf", obj_renew);
			assertEquals("Update", map_fields.get("requestPage"));
			map_fields.keySet().removeAll(java.util.Arrays.asList("useCA", "localCertificateAuthority", "externalCA"));
			assertEquals("listNewCertificates", post(new ASC_ManageKeyManagerAction(), "createSelfSignedCertificate", map_fields));
			// the certificate is renewed in place: the same alias, a new certificate
			assertEquals(1L, ASC_ConsoleTestSupport.sql("SELECT count(*) FROM ServiceCertificates WHERE ServiceKeyId = 'test-page-renew-key' AND Id = 'test-page-renew-cert' AND Certificate <> ?", obj_before));

			// the certificate list's auto-renew form
			action(new ASC_ManageKeyManagerAction()).listCertificates();
			map_fields = rendered("shared/km/kmAutoRenew.jspf", action(new ASC_ManageKeyManagerAction()));
			entries(map_fields, "serviceCertId", "test-page-renew-cert", "editAutoRenew", "true");
			assertEquals("certificates", post(new ASC_ManageKeyManagerAction(), "editAutoRenew", map_fields));
			assertEquals("TRUE", ASC_ConsoleTestSupport.sql("SELECT upper(AutoRenew) FROM ServiceCertificates WHERE Id = 'test-page-renew-cert'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM ServiceCertificates WHERE ServiceKeyId = 'test-page-renew-key'");
			removeLocalCa("test-page-renew");
		}
	}

	@Test
	void localCaIssuedCertificateIsRevokedFromItsRevokePage() throws Throwable {
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		try {
			localCa("test-page-lic");
			template("test-page-lic-ee", "SSL_CLIENT_AUTHENTICATION", "DIGITAL_SIGNATURE");
			iaik.x509.X509Certificate obj_cert = issue(csr("CN=Page Local Issued"), "test-page-lic-ee", "test-page-lic")[0];
			ASC_ConsoleTestSupport.sql("INSERT INTO IssuedCertificates (Id, RelyingPartyId, SubjectName, Certificate, Status, Source, LocalCertificateAuthorityId, SerialNo, ValidFrom, ValidTo, CreatedAt)"
					+ " VALUES ('test-page-lic-cert', 'MANUAL', 'CN=Page Local Issued', ?, 'ACTIVE', 'MANUAL', 'test-page-lic', ?, now(), now() + interval '1 day', now())",
					java.util.Base64.getEncoder().encodeToString(obj_cert.getEncoded()), obj_cert.getSerialNumber().toString(16));
			// the local CA's issued list row prerevoke link, then its page's form
			m_objRequest.getSession(false).setAttribute("MODULE", "lca");
			ASC_UserManager.loginUser("admin", "Administrator", new ASC_AccessControl(("<Role><Modules><Module id=\"ADSS.Module.MANAGE_CAS\"><SubModules>"
					+ "<SubModule id=\"ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA\"><Operations><Operation id=\"UPDATE\" value=\"TRUE\"/></Operations></SubModule>"
					+ "</SubModules></Module></Modules></Role>").getBytes("UTF-8")), new String[] { "ADSS.Module.MANAGE_CAS" },
					new String[] { "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA" }, "test-session");
			com.dalvovia.adss.console.shared.mca.cert.ASC_IssuedCertificateAction obj_prerevoke = action(new com.dalvovia.adss.console.shared.mca.cert.ASC_IssuedCertificateAction());
			m_objRequest.setAttribute("parameter.certID", "test-page-lic-cert");
			obj_prerevoke.getModel().setClientID("MANUAL");
			assertEquals("prerevoke_lca", obj_prerevoke.prerevoke());
			// the page the result names posts revoke
			assertTrue(new String(Files.readAllBytes(Paths.get("src/main/webapp/console/shared/mca/cert/issuedCertificate/prerevoke_lca.jsp")), "UTF-8").contains("String submit = \"revoke\";"));
			Map<String, Object> map_fields = rendered("shared/mca/cert/issuedCertificate.jspf", obj_prerevoke);
			entries(map_fields, "reasonCode", "keyCompromise");
			post(new com.dalvovia.adss.console.shared.mca.cert.ASC_IssuedCertificateAction(), "revoke", map_fields);
			assertEquals("REVOKED keyCompromise", ASC_ConsoleTestSupport.sql("SELECT Status || ' ' || RevocationReason FROM IssuedCertificates WHERE Id = 'test-page-lic-cert'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM IssuedCertificates WHERE Id LIKE 'test-page-lic-%'");
			removeLocalCa("test-page-lic");
		}
	}

	@Test
	void pdfSignatureAppearanceIsSavedAsItsPageSendsIt() throws Exception {
		try {
			m_objRequest.getSession(false).setAttribute("module", "signing");
			ASC_UserManager.init(ASC_ConsoleTestSupport.context());
			ASC_UserManager.loginUser("admin", "Administrator", new ASC_AccessControl(("<Role><Modules><Module id=\"ADSS.Module.SIGNING_SERVICE\"><SubModules>"
					+ "<SubModule id=\"ADSS.SubModule.SIGNING_SERVICE.SIGNATURE_APPEARANCE\"><Operations><Operation id=\"UPDATE\" value=\"TRUE\"/></Operations></SubModule>"
					+ "</SubModules></Module></Modules></Role>").getBytes("UTF-8")), new String[] { "ADSS.Module.SIGNING_SERVICE" },
					new String[] { "ADSS.SubModule.SIGNING_SERVICE.SIGNATURE_APPEARANCE" }, "test-session");
			// the JSON the insert page's script sends: its fields, the chosen image as the hand signature field and the preview
			java.io.ByteArrayOutputStream obj_png = new java.io.ByteArrayOutputStream();
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(20, 10, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", obj_png);
			String str_image = java.util.Base64.getEncoder().encodeToString(obj_png.toByteArray());
			Map<String, Object> map_field = new LinkedHashMap<>();
			entries(map_field, "m_strName", "HAND_SIGNATURE", "m_strValue", str_image, "m_strImageName", "page.png", "m_fX", 0, "m_fY", 0, "m_fWidth", 200, "m_fHeight", 100);
			Map<String, Object> map_appearance = new LinkedHashMap<>();
			entries(map_appearance, "ascInfo", "token", "m_strName", "Page appearance", "m_strDescription", "page", "m_fWidth", 200, "m_fHeight", 100,
					"m_htSigAppearanceFields", java.util.Collections.singletonMap("HAND_SIGNATURE", map_field), "m_strPreview", str_image);
			String str_page = new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/jspf/console/signing/sa/pdfSignatureAppearanceInsert.jspf")), "UTF-8");
			for (String str_key : map_appearance.keySet()) {
				assertTrue(str_page.contains(str_key + ":"), "the page sends " + str_key);
			}
			for (String str_key : map_field.keySet()) {
				assertTrue(str_page.contains(str_key + ":"), "the page sends " + str_key);
			}
			byte[] byte_body = new com.google.gson.Gson().toJson(map_appearance).getBytes("UTF-8");
			HttpServletRequest obj_post = (HttpServletRequest) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpServletRequest.class }, (obj_proxy, obj_method, obj_args) -> {
				if (obj_method.getName().equals("getInputStream")) {
					java.io.ByteArrayInputStream obj_in = new java.io.ByteArrayInputStream(byte_body);
					return new javax.servlet.ServletInputStream() {
						public int read() { return obj_in.read(); }
						public boolean isFinished() { return obj_in.available() == 0; }
						public boolean isReady() { return true; }
						public void setReadListener(javax.servlet.ReadListener a_objListener) { }
					};
				}
				return obj_method.invoke(m_objRequest, obj_args);
			});
			java.io.StringWriter obj_answer = new java.io.StringWriter();
			java.io.PrintWriter obj_writer = new java.io.PrintWriter(obj_answer);
			com.dalvovia.adss.console.signing.sa.ASC_PdfSignatureAppearanceAction obj_insert = new com.dalvovia.adss.console.signing.sa.ASC_PdfSignatureAppearanceAction();
			obj_insert.setServletRequest(obj_post);
			obj_insert.setServletResponse((javax.servlet.http.HttpServletResponse) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class[] { javax.servlet.http.HttpServletResponse.class }, (obj_proxy, obj_method, obj_args) -> obj_method.getName().equals("getWriter") ? obj_writer : null));
			// the query string's method=insert
			obj_insert.getModel().setMethod("insert");
			stack(obj_insert, new HashMap<>());
			assertEquals(null, obj_insert.insert());
			obj_writer.flush();
			assertTrue(obj_answer.toString().contains("SUCCESS"), obj_answer.toString());
			assertEquals("page " + str_image, ASC_ConsoleTestSupport.sql("SELECT Description || ' ' || AppearanceImage FROM SignatureAppearanceSettings WHERE Id = 'Page appearance'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM SignatureAppearanceSettings WHERE Id = 'Page appearance'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE AfterState LIKE '%Page appearance%'");
		}
	}
}
