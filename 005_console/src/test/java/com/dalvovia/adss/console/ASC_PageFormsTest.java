package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.adss.common.ASC_GlobalSettings;
import com.dalvovia.adss.console.shared.ac.ASC_ManageSystemUserAction;
import com.dalvovia.adss.console.shared.gs.ASC_ManageGlobalSettingsAction;
import com.dalvovia.adss.console.shared.km.ASC_ManageKeyManagerAction;
import com.dalvovia.adss.console.shared.mca.lca.ASC_ManageLocalCaAction;
import com.dalvovia.adss.console.decryption.svc.ASC_ManageServiceAction;
import com.dalvovia.adss.console.ltan.ap.ASC_ManageArchivingProfilesAction;
import com.dalvovia.adss.console.ltan.ap.ASC_ManageArchivingProfilesForm;
import com.dalvovia.adss.console.ocsp.ac.ASC_ManageOcspAccessControlAction;
import com.dalvovia.adss.console.ocspmonitor.testcase.ASC_ManageTestCasesAction;
import com.dalvovia.adss.console.ocspmonitor.testcase.ASC_ManageTestCasesForm;
import com.dalvovia.adss.console.ocsp.svc.ASC_ManageOCSPAction;
import com.dalvovia.adss.console.shared.gs.as.ASC_ManageAdvancedSettingsAction;
import com.dalvovia.adss.console.shared.gs.ntp.ASC_ManageNtpServersAction;
import com.dalvovia.adss.console.shared.rp.ASC_ManageRPAction;
import com.dalvovia.adss.console.shared.tm.ASC_ManageTMAction;
import com.dalvovia.adss.console.shared.tm.ASC_ManageTMForm;
import com.dalvovia.adss.console.verification.svc.ASC_ManageServicesAction;
import com.dalvovia.adss.console.verification.vp.ASC_ManageVerificationProfilesAction;
import com.dalvovia.adss.console.verification.vp.ASC_ManageVerificationProfilesForm;
import com.dalvovia.adss.console.npkd.crl.ASC_ManageCRLAction;
import com.dalvovia.adss.console.npkd.mc.ASC_ManageCertAction;
import com.dalvovia.adss.console.npkd.mc.ASC_ManageCertForm;
import com.dalvovia.adss.console.npkd.ml.ASC_ManageMasterListAction;
import com.dalvovia.adss.console.npkd.pkd.ASC_ManagePKDAction;
import com.dalvovia.adss.console.npkd.pkd.ASC_ManagePKDForm;
import com.dalvovia.adss.console.prefsiglocation.ASC_PrefSignatureLocationAction;
import com.dalvovia.adss.database.AdvancedSetting;
import com.dalvovia.adss.database.ServiceCertificate;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;
import com.opensymphony.xwork2.util.ValueStackFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.dispatcher.Dispatcher;
import org.apache.struts2.dispatcher.HttpParameters;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CRLNumber;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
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
	 * choices, entries to add) are null until the operator fills them.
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
	void clientServiceSettingsAreSavedFromTheirPage() throws Exception {
		ASC_ConsoleTestSupport.sql("INSERT INTO SigningProfiles (Id, Name, Type, Status, CreatedAt) VALUES ('test-page-rp-sp', 'Page client signing', 'PDF', 'ACTIVE', now())");
		try {
			ASC_ManageRPAction obj_preload = action(new ASC_ManageRPAction());
			obj_preload.preload();
			Map<String, Object> map_fields = rendered("shared/rp/manageRP.jspf", obj_preload);
			entries(map_fields, "id", "test-page-rp", "friendlyName", "Page client", "status", "ACTIVE");
			post(new ASC_ManageRPAction(), "insert", map_fields);
			// the client's signing settings page, opened from its row
			m_objRequest.getSession(false).setAttribute("requestedRpId", "test-page-rp");
			ASC_ManageRPAction obj_load = action(new ASC_ManageRPAction());
			obj_load.loadSigningServiceRpSettings();
			map_fields = rendered("shared/rp/serviceRpSettings.jspf", obj_load);
			entries(map_fields, "enableSigningService", "true", "selectedSigningProfiles", new String[] { "test-page-rp-sp" }, "defaultSigningProfile", "test-page-rp-sp", "useSigningKey", "ALL");

			assertEquals("rp_signingService_updated", post(new ASC_ManageRPAction(), "updateSigningServiceRpSettings", map_fields));
			assertEquals("TRUE ALL test-page-rp-sp", ASC_ConsoleTestSupport.sql("SELECT AllowSigning || ' ' || SigningCertAccess || ' ' || SigningProfileId FROM RelyingParties WHERE Id = 'test-page-rp'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM RpSigningProfiles WHERE RelyingPartyId = 'test-page-rp'");
			ASC_ConsoleTestSupport.sql("DELETE FROM RpAuxiliaryInfos WHERE RelyingPartyId = 'test-page-rp'");
			ASC_ConsoleTestSupport.sql("DELETE FROM RelyingParties WHERE Id = 'test-page-rp'");
			ASC_ConsoleTestSupport.sql("DELETE FROM SigningProfiles WHERE Id = 'test-page-rp-sp'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.RELYING_PARTIES' AND AfterState LIKE '%test-page-rp%'");
		}
	}

	@Test
	void accessControlFilterIsAddedThroughItsLinkAndSaved() throws Exception {
		try {
			ASC_ManageOcspAccessControlAction obj_preload = action(new ASC_ManageOcspAccessControlAction());
			obj_preload.preload();
			Map<String, Object> map_page = rendered("ocsp/ac/manageOcspAccessControl.jspf", obj_preload);
			// the add-filter link: the parameters the page's links carry, with the page's values
			Map<String, Object> map_link = new HashMap<>();
			Matcher obj_parameter = Pattern.compile("\"&(\\w+)=\"").matcher(new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/jspf/console/ocsp/ac/manageOcspAccessControl.jspf")), "UTF-8").split("String str_acParams")[1].split("%>")[0]);
			while (obj_parameter.find()) {
				map_link.put(obj_parameter.group(1), map_page.get(obj_parameter.group(1)));
			}
			map_link.put("addEditAttributeIn", "addinssl");
			ASC_ManageOcspAccessControlAction obj_init = action(new ASC_ManageOcspAccessControlAction());
			ValueStack obj_stack = stack(obj_init, map_link);
			map_link.forEach((str_name, obj_value) -> obj_stack.setParameter(str_name, obj_value));
			assertEquals("initInsertDNattributes", obj_init.initInsertDNattributes());

			// the filter page, then the settings page it returns to, posted to update
			Map<String, Object> map_fields = rendered("ocsp/ac/manageOcspAccessControl.jspf", obj_init);
			entries(map_fields, "accessType", "filteraccess", "sslClientAccess", "true", "sslClientCertInTrustManager", "FALSE", "subjectCommonName", "Page AC Client");
			ASC_ManageOcspAccessControlAction obj_add = new ASC_ManageOcspAccessControlAction();
			assertEquals("preload", post(obj_add, "addDNattributes", map_fields));
			assertEquals("moveToAccessControl", post(new ASC_ManageOcspAccessControlAction(), "update", rendered("ocsp/ac/manageOcspAccessControl.jspf", obj_add)));
			assertTrue(((String) ASC_ConsoleTestSupport.sql("SELECT Preferences FROM ServiceAccessControls WHERE Id = 'ADSS.Module.OCSP_SERVICE'")).contains("<CN>Page AC Client</CN>"));
		} finally {
			ASC_ConsoleTestSupport.sql("UPDATE ServiceAccessControls SET Preferences = NULL, LastUpdatedAt = NULL, SystemUserId = NULL, Hmac = NULL WHERE Id = 'ADSS.Module.OCSP_SERVICE'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.OCSP_SERVICE.ACCESS_CONTROL' AND PerformedAt > now() - interval '1 hour'");
		}
	}

	@Test
	void clientDecryptionSettingsReopenWithTheChosenProfileMarked() throws Exception {
		ASC_ConsoleTestSupport.sql("INSERT INTO EncryptionProfiles (Id, Name, Status, CreatedAt) VALUES ('test-page-rp-ep', 'Page client decryption', 'ACTIVE', now())");
		try {
			ASC_ManageRPAction obj_preload = action(new ASC_ManageRPAction());
			obj_preload.preload();
			Map<String, Object> map_fields = rendered("shared/rp/manageRP.jspf", obj_preload);
			entries(map_fields, "id", "test-page-rp-dec", "friendlyName", "Page client", "status", "ACTIVE");
			post(new ASC_ManageRPAction(), "insert", map_fields);
			m_objRequest.getSession(false).setAttribute("requestedRpId", "test-page-rp-dec");
			ASC_ManageRPAction obj_load = action(new ASC_ManageRPAction());
			obj_load.loadDecryptionServiceRpSettings();
			map_fields = rendered("shared/rp/serviceRpSettings.jspf", obj_load);
			entries(map_fields, "enableDecryptionService", "true", "selectedDecryptionProfiles", new String[] { "test-page-rp-ep" }, "defaultDecryptionProfile", "test-page-rp-ep", "useDecryptionKey", "ALL");
			assertEquals("rp_decryption_updated", post(new ASC_ManageRPAction(), "updateDecryptionServiceRpSettings", map_fields));

			// reopened, the page marks the chosen profile in its chosen list (the select's value, or its name where it has none)
			obj_load = action(new ASC_ManageRPAction());
			obj_load.loadDecryptionServiceRpSettings();
			ValueStack obj_stack = stack(obj_load, new HashMap<>());
			obj_stack.getContext().put("request", new org.apache.struts2.dispatcher.RequestMap(m_objRequest));
			Matcher obj_select = Pattern.compile("<s:select name=\"selectedDecryptionProfiles\"[^>]*?(?: value=\"([^\"]*)\")?/>").matcher(
					new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/jspf/console/shared/rp/serviceRpSettings.jspf")), "UTF-8"));
			assertTrue(obj_select.find());
			Object obj_marked = obj_stack.findValue(obj_select.group(1) == null ? "selectedDecryptionProfiles" : obj_select.group(1));
			assertTrue(obj_marked instanceof java.util.Collection && ((java.util.Collection<?>) obj_marked).contains("test-page-rp-ep"), String.valueOf(obj_marked));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM RpEncryptionProfiles WHERE RelyingPartyId = 'test-page-rp-dec'");
			ASC_ConsoleTestSupport.sql("DELETE FROM RpAuxiliaryInfos WHERE RelyingPartyId = 'test-page-rp-dec'");
			ASC_ConsoleTestSupport.sql("DELETE FROM RelyingParties WHERE Id = 'test-page-rp-dec'");
			ASC_ConsoleTestSupport.sql("DELETE FROM EncryptionProfiles WHERE Id = 'test-page-rp-ep'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.RELYING_PARTIES' AND AfterState LIKE '%test-page-rp-dec%'");
		}
	}

	@Test
	void systemCertificatesPagePutsTheChosenTlsKeyInTheKeyStore() throws Throwable {
		java.nio.file.Path obj_keystore = Paths.get("../installation/conf/adss.keystore");
		byte[] byte_found = Files.exists(obj_keystore) ? Files.readAllBytes(obj_keystore) : null;
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		keepingSettings(new String[] { "SSL_SIGNING_CERT" }, () -> {
			try {
				// a TLS server key with a self-signed certificate, as the key manager's pages make them
				ASC_ManageKeyManagerAction obj_key = action(new ASC_ManageKeyManagerAction());
				obj_key.setAscInfo("token");
				obj_key.getModel().setKeyAlias("test-page-tls-key");
				obj_key.getModel().setAlgorithm("RSA");
				obj_key.getModel().setKeyLength(2048);
				obj_key.getModel().setPurpose("SSL_SERVER_AUTHENTICATION");
				// the software default crypto profile preload sets (DEFAULT_CRYPTO_PROFILE ships empty)
				obj_key.getModel().setCryptoProfileId("");
				obj_key.insert();
				ASC_CertTemplateAction obj_template = action(new ASC_CertTemplateAction());
				obj_template.setAscInfo("token");
				obj_template.setModuleId("km");
				obj_template.getModel().setTemplateId("test-page-tls-template");
				obj_template.getModel().setTemplateName("test-page-tls-template");
				obj_template.getModel().setCertificatePurpose("SSL_SERVER_AUTHENTICATION");
				obj_template.getModel().setCertValidityPeriod("365");
				obj_template.getModel().setSelectedSignatureAlgorithm("SHA256");
				obj_template.getModel().setAssignedKeyUsages(new String[] { "DIGITAL_SIGNATURE", "KEY_ENCIPHERMENT" });
				obj_template.getModel().setDnsName(true);
				obj_template.getModel().setSelectedType("");
				obj_template.processInsertCertButton();
				m_objRequest.setAttribute("parameter.certificateAlias", "test-page-tls-key");
				action(new ASC_ManageKeyManagerAction()).certificates();
				ASC_ManageKeyManagerAction obj_preload = action(new ASC_ManageKeyManagerAction());
				obj_preload.preloadPKCS10();
				Map<String, Object> map_fields = rendered("shared/km/kmCertificate.jspf", obj_preload);
				map_fields.keySet().removeAll(java.util.Arrays.asList("useCA", "localCertificateAuthority", "externalCA"));
				entries(map_fields, "requestPage", "create", "certificateAlias", "test-page-tls-cert", "certficateTemplateId", "test-page-tls-template", "commonName", "Page TLS");
				assertEquals("listNewCertificates", post(new ASC_ManageKeyManagerAction(), "createSelfSignedCertificate", map_fields));

				// the console's key store, re-stored with the password of the secure store
				String str_password = com.dalvovia.common.api.secure.ASC_SecurityManager.getSecureInfo("TOMCAT_KEYSTORE_PASSWORD");
				if (str_password == null) {
					str_password = "changeit";
					com.dalvovia.common.api.secure.ASC_SecurityManager.setSecureInfo("TOMCAT_KEYSTORE_PASSWORD", str_password);
				}
				java.security.KeyStore obj_store = java.security.KeyStore.getInstance("JKS");
				obj_store.load(null, null);
				try (java.io.OutputStream obj_out = Files.newOutputStream(obj_keystore)) {
					obj_store.store(obj_out, str_password.toCharArray());
				}

				// the system certificates page with the TLS certificate chosen (its change flag set as the page's field does)
				ASC_ManageGlobalSettingsAction obj_sc = action(new ASC_ManageGlobalSettingsAction());
				obj_sc.preloadSC();
				map_fields = rendered("shared/gs/manageGlobalSettings.jspf", obj_sc);
				entries(map_fields, "sslServerCert", "test-page-tls-cert", "sslCertValChanged", "true");
				assertEquals("preloadSC", postParameters(new ASC_ManageGlobalSettingsAction(), "updateSC", map_fields));
				assertEquals("test-page-tls-cert", setting("SSL_SIGNING_CERT"));
				try (java.io.InputStream obj_in = Files.newInputStream(obj_keystore)) {
					obj_store.load(obj_in, str_password.toCharArray());
				}
				assertEquals("CN=Page TLS", ((X509Certificate) obj_store.getCertificate("tomcat")).getSubjectX500Principal().getName());
				assertTrue(obj_store.isKeyEntry("tomcat"));
			} finally {
				if (byte_found == null) {
					Files.deleteIfExists(obj_keystore);
				} else {
					Files.write(obj_keystore, byte_found);
				}
				ASC_ConsoleTestSupport.sql("DELETE FROM ServiceCertificates WHERE Id = 'test-page-tls-cert'");
				ASC_ConsoleTestSupport.sql("DELETE FROM CertificateTemplates WHERE Id = 'test-page-tls-template'");
				ASC_ConsoleTestSupport.sql("DELETE FROM ServiceKeys WHERE Id = 'test-page-tls-key'");
				ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE AfterState LIKE '%test-page-tls%' OR BeforeState LIKE '%test-page-tls%'");
			}
		});
	}

	@Test
	void ocspMonitorTestCaseIsCreatedWithTheCertificatesUploadedOnItsPage() throws Exception {
		File obj_target = File.createTempFile("page-target", ".cer"), obj_issuer = File.createTempFile("page-issuer", ".cer");
		try {
			KeyPair obj_caKeys = rsaKeys();
			X509Certificate obj_ca = npkdCertificate("CN=Page Monitor CA", obj_caKeys, null, obj_caKeys.getPrivate());
			Files.write(obj_issuer.toPath(), obj_ca.getEncoded());
			Files.write(obj_target.toPath(), npkdCertificate("CN=Page Monitor Target", rsaKeys(), obj_ca, obj_caKeys.getPrivate()).getEncoded());
			// initInsert stops at its licence line: the page starts from the id and defaults it sets after that line
			ASC_ManageTestCasesAction obj_init = action(new ASC_ManageTestCasesAction());
			obj_init.initInsert();
			ASC_ManageTestCasesForm obj_form = (ASC_ManageTestCasesForm) obj_init.getModel();
			obj_form.setTestCaseId(ASC_ManageTestCasesAction.getTestCaseProfileID());
			obj_form.setCertificateType("EXISTING");
			obj_form.setHashAlgo("2.16.840.1.101.3.4.2.1");

			// the page's upload form posts its own fields: the certificate type chosen and the two files
			String str_fragment = new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/jspf/console/ocspmonitor/testcase/manageTestCases.jspf")), "UTF-8");
			java.util.Set<String> set_upload = new java.util.HashSet<>();
			Matcher obj_field = FIELD.matcher(str_fragment.substring(str_fragment.indexOf("_checkFileValid.action")));
			while (obj_field.find()) {
				set_upload.add(obj_field.group(2));
			}
			Map<String, Object> map_fields = rendered("ocspmonitor/testcase/manageTestCases.jspf", obj_init);
			entries(map_fields, "sourcePage", "insert", "certificateType", "INDIVIDUAL", "targetCert", obj_target, "issuerCert", obj_issuer);
			map_fields.keySet().retainAll(set_upload);
			ASC_ManageTestCasesAction obj_upload = new ASC_ManageTestCasesAction();
			assertEquals("insert", post(obj_upload, "checkFileValid", map_fields));

			// the insert page it returns, saved with the operator's entries
			map_fields = rendered("ocspmonitor/testcase/manageTestCases.jspf", obj_upload);
			entries(map_fields, "testCaseName", "test-page-testcase", "status", "ACTIVE", "expectedResult", "GOOD", "description", "page");
			assertEquals("moveToList", post(new ASC_ManageTestCasesAction(), "insert", map_fields));
			assertEquals("INDIVIDUAL ACTIVE", ASC_ConsoleTestSupport.sql("SELECT CertificateType || ' ' || Status FROM OcspMonitorTestCases WHERE Name = 'test-page-testcase'"));
		} finally {
			obj_target.delete();
			obj_issuer.delete();
			Object obj_certificate = ASC_ConsoleTestSupport.sql("SELECT TestCaseCertificateId FROM OcspMonitorTestCases WHERE Name = 'test-page-testcase'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OcspMonitorTestCases WHERE Name = 'test-page-testcase'");
			ASC_ConsoleTestSupport.sql("DELETE FROM TestCaseCertificates WHERE Id = ?", obj_certificate);
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.OCSPMONITOR_SERVICE' AND AfterState LIKE '%test-page-testcase%'");
		}
	}

	@Test
	void rasServiceSettingsAreSavedFromTheirPageWithoutAClientSecret() throws Exception {
		Object obj_secureInfo = ASC_ConsoleTestSupport.sql("SELECT Object FROM GlobalObjects WHERE Id = 'SECURE_INFO'");
		Object obj_rows = ASC_ConsoleTestSupport.sql("SELECT json_agg(r)::text FROM RasServiceSettings r");
		ASC_ConsoleTestSupport.sql("INSERT INTO ServiceKeys (Id, CertificatePurpose, Status) VALUES ('test-page-ras-hmac', 'HMAC', 'ACTIVE')");
		ASC_ConsoleTestSupport.sql("INSERT INTO RelyingParties (Id, Status, CreatedAt) VALUES ('test-page-ras-client', 'ACTIVE', now())");
		try {
			m_objRequest.getSession(false).setAttribute("UserInfoBean", new ASC_UserInfo());
			com.dalvovia.adss.console.ras.svc.ASC_ManageServiceAction obj_preload = action(new com.dalvovia.adss.console.ras.svc.ASC_ManageServiceAction());
			obj_preload.preload();
			Map<String, Object> map_fields = rendered("ras/svc/manageService.jspf", obj_preload);
			entries(map_fields, "hmac", "", "rasAuthorizationServiceBaseURI", "https://ras.example.org/auth", "certificationServiceAddresses", new String[] { "http://127.0.0.1:8777/adss/certification/csi" },
					"defaultClient", "test-page-ras-client", "hmacKey", "test-page-ras-hmac");
			assertEquals("preload", post(new com.dalvovia.adss.console.ras.svc.ASC_ManageServiceAction(), submitOf("ras/svc/manageService/smPage.jsp"), map_fields));
			assertEquals("test-page-ras-client", ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM RasServiceSettings WHERE ParameterId = 'DEFAULT_CLIENT'"));
		} finally {
			ASC_ConsoleTestSupport.sql("UPDATE GlobalObjects SET Object = ? WHERE Id = 'SECURE_INFO'", obj_secureInfo);
			ASC_ConsoleTestSupport.sql("DELETE FROM RelyingParties WHERE Id = 'test-page-ras-client'");
			ASC_ConsoleTestSupport.sql("DELETE FROM ServiceKeys WHERE Id = 'test-page-ras-hmac'");
			ASC_ConsoleTestSupport.sql("UPDATE RasServiceSettings a SET (ParameterValue, Hmac) = (o.ParameterValue, o.Hmac) FROM json_populate_recordset(null::RasServiceSettings, ?::json) o"
					+ " WHERE a.ParameterId = o.ParameterId", obj_rows);
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.RAS_SERVICE' AND PerformedAt > now() - interval '1 hour'");
		}
	}

	/** The method a page's form posts (the page's submit). */
	private static String submitOf(String a_strPage) throws Exception {
		Matcher obj_matcher = Pattern.compile("String submit = \"(\\w+)\"").matcher(new String(Files.readAllBytes(Paths.get("src/main/webapp/console", a_strPage)), "UTF-8"));
		assertTrue(obj_matcher.find(), a_strPage);
		return obj_matcher.group(1);
	}

	/** Posts the page's fields as post() does; the action also reads them as request parameters. */
	private String postParameters(ASC_CommonAction a_objAction, String a_strMethod, Map<String, Object> a_mapFields) throws Exception {
		a_mapFields.forEach((str_name, obj_value) -> {
			if (obj_value instanceof String) {
				m_objRequest.setAttribute("parameter." + str_name, obj_value);
			}
		});
		return post(a_objAction, a_strMethod, a_mapFields);
	}

	/** Follows a list row's link: its parameters as request parameters, the token the link carries. */
	private <T extends ASC_CommonAction> T link(T a_objAction, String... a_strArrPairs) {
		for (int i = 0; i < a_strArrPairs.length; i += 2) {
			m_objRequest.setAttribute("parameter." + a_strArrPairs[i], a_strArrPairs[i + 1]);
		}
		a_objAction.setAscInfo("token");
		return action(a_objAction);
	}

	/** A certificate of the subject on the key pair, issued by the issuer (self-signed when none). */
	private static X509Certificate npkdCertificate(String a_strSubject, KeyPair a_objKeys, X509Certificate a_objIssuer, PrivateKey a_objIssuerKey) throws Exception {
		long l_now = System.currentTimeMillis();
		X500Name obj_issuer = a_objIssuer == null ? new X500Name(a_strSubject) : X500Name.getInstance(a_objIssuer.getSubjectX500Principal().getEncoded());
		JcaX509v3CertificateBuilder obj_builder = new JcaX509v3CertificateBuilder(obj_issuer, BigInteger.valueOf(System.nanoTime()),
				new Date(l_now - 86400000L), new Date(l_now + 86400000L), new X500Name(a_strSubject), a_objKeys.getPublic());
		return new JcaX509CertificateConverter().getCertificate(obj_builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(a_objIssuerKey)));
	}

	/** A zip file of the named entries. */
	private static File zip(Object... a_objArrEntries) throws Exception {
		File obj_file = File.createTempFile("page-npkd", ".zip");
		try (ZipOutputStream obj_zip = new ZipOutputStream(Files.newOutputStream(obj_file.toPath()))) {
			for (int i = 0; i < a_objArrEntries.length; i += 2) {
				obj_zip.putNextEntry(new ZipEntry((String) a_objArrEntries[i]));
				obj_zip.write((byte[]) a_objArrEntries[i + 1]);
				obj_zip.closeEntry();
			}
		}
		obj_file.deleteOnExit();
		return obj_file;
	}

	private static KeyPair rsaKeys() throws Exception {
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(2048);
		return obj_generator.generateKeyPair();
	}

	@Test
	void npkdCertificatesCrlsAndMasterListAreMadeFromTheirPages() throws Exception {
		try {
			KeyPair obj_keys1 = rsaKeys(), obj_keys2 = rsaKeys(), obj_dsKeys = rsaKeys();
			X509Certificate obj_csca1 = npkdCertificate("C=DE,CN=Page CSCA 1", obj_keys1, null, obj_keys1.getPrivate());
			X509Certificate obj_csca2 = npkdCertificate("C=DE,CN=Page CSCA 2", obj_keys2, null, obj_keys2.getPrivate());
			String str_csca1 = obj_csca1.getSerialNumber().toString(16), str_csca2 = obj_csca2.getSerialNumber().toString(16);

			// CSCA import: the preload page's zip file, then the preview page's chosen certificates
			ASC_ManageCertAction obj_preload = action(new ASC_ManageCertAction());
			obj_preload.preloadImportCertificate();
			Map<String, Object> map_fields = rendered("npkd/mc/manageCert.jspf", obj_preload);
			map_fields.put("cscaFile", zip("csca1.cer", obj_csca1.getEncoded(), "csca2.cer", obj_csca2.getEncoded()));
			ASC_ManageCertAction obj_preview = new ASC_ManageCertAction();
			assertEquals("previewImportCertificate", post(obj_preview, submitOf("npkd/mc/manageCert/preloadImportCertificate.jsp"), map_fields));
			map_fields = rendered("npkd/mc/manageCert.jspf", obj_preview);
			map_fields.put("certSelId", str_csca1 + "," + str_csca2);
			assertEquals("csca_certificate", postParameters(new ASC_ManageCertAction(), submitOf("npkd/mc/manageCert/previewImportCertificate.jsp"), map_fields));
			assertEquals(2L, ASC_ConsoleTestSupport.sql("SELECT count(*) FROM PkdCscaCertificates WHERE SubjectDN LIKE '%Page CSCA%' AND Trusted AND Status = 'VALID'"));
			// the list row's links pass the certificate as alias
			ASC_ManageCertAction obj_details = link(new ASC_ManageCertAction(), "alias", str_csca1);
			assertEquals("view_csca_cert_details", obj_details.viewCscaCertificateDetails());
			assertEquals(obj_csca1.getSubjectX500Principal(), new javax.security.auth.x500.X500Principal(obj_details.getModel().getSubjectDN()));

			// DS import: two DS certificates of the CSCAs; one of an unknown issuer is refused with its message
			KeyPair obj_unknownKeys = rsaKeys();
			X509Certificate obj_unknown = npkdCertificate("C=DE,CN=Page Unknown CSCA", obj_unknownKeys, null, obj_unknownKeys.getPrivate());
			X509Certificate obj_ds1 = npkdCertificate("C=DE,CN=Page DS 1", obj_dsKeys, obj_csca1, obj_keys1.getPrivate());
			X509Certificate obj_ds2 = npkdCertificate("C=DE,CN=Page DS 2", obj_dsKeys, obj_csca2, obj_keys2.getPrivate());
			X509Certificate obj_ds3 = npkdCertificate("C=DE,CN=Page DS 3", obj_dsKeys, obj_unknown, obj_unknownKeys.getPrivate());
			obj_preload = action(new ASC_ManageCertAction());
			obj_preload.preloadImportDsCertificate();
			map_fields = rendered("npkd/mc/manageCert.jspf", obj_preload);
			map_fields.put("dsFile", zip("ds1.cer", obj_ds1.getEncoded(), "ds2.cer", obj_ds2.getEncoded(), "ds3.cer", obj_ds3.getEncoded()));
			obj_preview = new ASC_ManageCertAction();
			assertEquals("previewImportDsCertificate", post(obj_preview, submitOf("npkd/mc/manageCert/preloadImportDsCertificate.jsp"), map_fields));
			Map<String, String> map_issues = new HashMap<>();
			for (Map<String, Object> map_row : (List<Map<String, Object>>) m_objRequest.getSession(false).getAttribute("allCertData")) {
				map_issues.put((String) map_row.get("fileName"), map_row.get("isValid") + " " + map_row.get("conformantIssues"));
			}
			assertEquals("true ", map_issues.get("ds1.cer"));
			assertEquals("false Certificate issuer not trusted", map_issues.get("ds3.cer"));
			map_fields = rendered("npkd/mc/manageCert.jspf", obj_preview);
			map_fields.put("certSelId", obj_ds1.getSerialNumber().toString(16) + "," + obj_ds2.getSerialNumber().toString(16));
			assertEquals("Page2", postParameters(new ASC_ManageCertAction(), submitOf("npkd/mc/manageCert/previewImportDsCertificate.jsp"), map_fields));
			// the DS list shows the rows in the ds* columns its page reads, and their links view them
			assertEquals("ds_certificate", action(new ASC_ManageCertAction()).moveToDsList());
			assertEquals(2L, ((List<ASC_ManageCertForm>) m_objRequest.getAttribute("list_ds")).stream().filter(obj_row -> obj_row.getDsSubjectDN().contains("Page DS")).count());
			assertTrue(new String(Files.readAllBytes(Paths.get("src/main/webapp/console/npkd/mc/manageCert/ds_certificate.jsp")), "UTF-8").contains("\"dsSubjectDN\""));
			obj_details = link(new ASC_ManageCertAction(), "alias", obj_ds2.getSerialNumber().toString(16));
			assertEquals("view_ds_cert_details", obj_details.viewDsCertificateDetails());
			assertTrue(obj_details.getModel().getDsIssuerDN().contains("Page CSCA 2"));

			// CRLs: the import page's zip of two CRLs of the CSCAs, then the files chosen on its preview page
			byte[][] byte_arrCrls = new byte[2][];
			for (int i = 0; i < 2; i++) {
				X509v2CRLBuilder obj_crl = new X509v2CRLBuilder(X500Name.getInstance((i == 0 ? obj_csca1 : obj_csca2).getSubjectX500Principal().getEncoded()), new Date());
				obj_crl.addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.valueOf(7 + i)));
				byte_arrCrls[i] = obj_crl.build(new JcaContentSignerBuilder("SHA256withRSA").build((i == 0 ? obj_keys1 : obj_keys2).getPrivate())).getEncoded();
			}
			ASC_ManageCRLAction obj_initImport = action(new ASC_ManageCRLAction());
			obj_initImport.initImport();
			map_fields = rendered("npkd/crl/manageCRL.jspf", obj_initImport);
			map_fields.put("importCRLsFile", zip("page1.crl", byte_arrCrls[0], "page2.crl", byte_arrCrls[1]));
			ASC_ManageCRLAction obj_import = new ASC_ManageCRLAction();
			assertEquals("importCRLs", post(obj_import, submitOf("npkd/crl/manageCRL/initImport.jsp"), map_fields));
			map_fields = rendered("npkd/crl/manageCRL.jspf", obj_import);
			map_fields.put("selectedFiles", "page1.crl,page2.crl");
			assertEquals("list", post(new ASC_ManageCRLAction(), submitOf("npkd/crl/manageCRL/importCRLs.jsp"), map_fields));
			assertEquals("7 8", ASC_ConsoleTestSupport.sql("SELECT string_agg(CrlNo::text, ' ' ORDER BY CrlNo) FROM PkdCrls WHERE IssuerDN LIKE '%Page CSCA%'"));
			ASC_ManageCRLAction obj_view = action(new ASC_ManageCRLAction());
			obj_view.getModel().setId(((Number) ASC_ConsoleTestSupport.sql("SELECT Id FROM PkdCrls WHERE CrlNo = 8 AND IssuerDN LIKE '%Page CSCA 2%'")).longValue());
			assertEquals("viewDetail", obj_view.viewDetail());
			assertEquals(8, obj_view.getModel().getCrlNo());

			// master list: the CSCAs made trust anchors from their list rows, then chosen on the master list page
			assertEquals("Page1", link(new ASC_ManageCertAction(), "selCertIds", str_csca1).makeTrustAnchor());
			assertEquals("Page1", link(new ASC_ManageCertAction(), "selCertIds", str_csca2).makeTrustAnchor());
			ASC_ManageMasterListAction obj_init = action(new ASC_ManageMasterListAction());
			assertEquals("form_domestic", obj_init.initInsert());
			map_fields = rendered("npkd/ml/manageMasterList.jspf", obj_init);
			String[] str_arrCscas = ((Map<String, String>) m_objRequest.getAttribute("list_availableCscaCerts")).entrySet().stream()
					.filter(obj_entry -> obj_entry.getValue().startsWith("Page CSCA")).map(Map.Entry::getKey).toArray(String[]::new);
			assertEquals(2, str_arrCscas.length);
			entries(map_fields, "id", "page-master-list", "selectedCscaCerts", str_arrCscas);
			assertTrue(new String(Files.readAllBytes(Paths.get("src/main/webapp/console/npkd/ml/manageMasterList/form_domestic.jsp")), "UTF-8").contains("? \"insert\" : \"update\""));
			assertEquals("list_domestic", post(new ASC_ManageMasterListAction(), "insert", map_fields));
			assertEquals("DRAFT 2", ASC_ConsoleTestSupport.sql("SELECT m.Status || ' ' || count(c.*) FROM MasterLists m JOIN MasterListCertificates c ON c.MasterListId = m.Id WHERE m.Id = 'page-master-list' GROUP BY m.Id"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM MasterListCertificates WHERE MasterListId = 'page-master-list'");
			ASC_ConsoleTestSupport.sql("DELETE FROM MasterLists WHERE Id = 'page-master-list'");
			ASC_ConsoleTestSupport.sql("DELETE FROM PkdCrls WHERE IssuerDN LIKE '%Page CSCA%'");
			ASC_ConsoleTestSupport.sql("DELETE FROM PkdDsCertificates WHERE SubjectDN LIKE '%Page DS%'");
			ASC_ConsoleTestSupport.sql("DELETE FROM PkdCscaCertificates WHERE SubjectDN LIKE '%Page CSCA%'");
			for (int i = 1; i <= 2; i++) {
				Object obj_id = ASC_ConsoleTestSupport.sql("SELECT Id FROM TrustedAuthorities WHERE SubjectName LIKE ?", "%Page CSCA " + i + "%");
				if (obj_id != null) {
					ASC_TrustManagerScreensTest.removeTrustedCa((String) obj_id);
				}
			}
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.NPKD_SERVICE' AND PerformedAt > now() - interval '1 hour'");
		}
	}

	@Test
	void npkdPkdAndServiceSettingsAreSavedFromTheirPages() throws Exception {
		Object obj_secureInfo = ASC_ConsoleTestSupport.sql("SELECT Object FROM GlobalObjects WHERE Id = 'SECURE_INFO'");
		try {
			// the upload and download pages' server addresses and password: the password goes to the
			// secure store before the settings' transaction opens
			ASC_ManagePKDAction obj_upload = action(new ASC_ManagePKDAction());
			assertEquals("upload_pkd", obj_upload.upload());
			Map<String, Object> map_fields = rendered("npkd/pkd/managePKD.jspf", obj_upload);
			entries(map_fields, "uploadPkdServerAddresses", new String[] { "192.0.2.41" }, "uploadPkdServerPort", "636", "uploadPkdServerUser", "cn=page-upload",
					"uploadPkdServerPassword", "page-secret", "uploadCommunicateOverSSL", "false");
			assertEquals("upload", post(new ASC_ManagePKDAction(), submitOf("npkd/pkd/managePKD/upload_pkd.jsp"), map_fields));
			ASC_ManagePKDAction obj_download = action(new ASC_ManagePKDAction());
			assertEquals("download_pkd", obj_download.download());
			map_fields = rendered("npkd/pkd/managePKD.jspf", obj_download);
			entries(map_fields, "downloadPkdServerAddresses", new String[] { "192.0.2.42", "192.0.2.43" }, "downloadPkdServerPort", "389", "downloadPkdServerUser", "cn=page-download",
					"downloadPkdServerPassword", "page-secret", "downloadCommunicateOverSSL", "false", "downloadPkdInterval", "1440", "downloadPkdRetry", "5", "downloadCRLs", "true");
			assertEquals("download", post(new ASC_ManagePKDAction(), submitOf("npkd/pkd/managePKD/download_pkd.jsp"), map_fields));
			// reopened, the pages show what was saved
			obj_upload = action(new ASC_ManagePKDAction());
			obj_upload.upload();
			assertEquals("[192.0.2.41] cn=page-upload", List.of(((ASC_ManagePKDForm) obj_upload.getModel()).getUploadPkdServerAddresses())
					+ " " + ((ASC_ManagePKDForm) obj_upload.getModel()).getUploadPkdServerUser());
			obj_download = action(new ASC_ManagePKDAction());
			obj_download.download();
			assertEquals("[192.0.2.42, 192.0.2.43] 1440", List.of(((ASC_ManagePKDForm) obj_download.getModel()).getDownloadPkdServerAddresses())
					+ " " + ((ASC_ManagePKDForm) obj_download.getModel()).getDownloadPkdInterval());

			// the NPKD service page posts update
			m_objRequest.getSession(false).setAttribute("UserInfoBean", new ASC_UserInfo());
			com.dalvovia.adss.console.npkd.svc.ASC_ManageServiceAction obj_service = action(new com.dalvovia.adss.console.npkd.svc.ASC_ManageServiceAction());
			obj_service.preload();
			map_fields = rendered("npkd/svc/manageService.jspf", obj_service);
			entries(map_fields, "hmac", "", "npkdHomeCountry", "DE", "logNpkdTransactions", "false");
			assertEquals("preload", post(new com.dalvovia.adss.console.npkd.svc.ASC_ManageServiceAction(), submitOf("npkd/svc/manageService/smPage.jsp"), map_fields));
			assertEquals("DE", ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM NpkdServiceSettings WHERE ParameterId = 'NPKD_HOME_COUNTRY'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM IcaoPkdSettings WHERE ParameterId LIKE 'UPLOAD_PKD_%' OR ParameterId LIKE 'DOWNLOAD_PKD_%'");
			ASC_ConsoleTestSupport.sql("UPDATE GlobalObjects SET Object = ? WHERE Id = 'SECURE_INFO'", obj_secureInfo);
			ASC_ConsoleTestSupport.sql("UPDATE NpkdServiceSettings SET ParameterValue = CASE WHEN ParameterId = 'LOG_NPKD_TRANSACTIONS' THEN 'TRUE' ELSE '' END, Hmac = NULL"
					+ " WHERE ParameterId IN ('LOG_NPKD_TRANSACTIONS', 'NPKD_HOME_COUNTRY')");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.NPKD_SERVICE' AND PerformedAt > now() - interval '1 hour'");
		}
	}

	/** A PDF of the pages given as width and height in points. */
	private static byte[] pdf(float... a_fArrPageSizes) throws Exception {
		ByteArrayOutputStream obj_out = new ByteArrayOutputStream();
		com.lowagie.text.Document obj_document = new com.lowagie.text.Document(new com.lowagie.text.Rectangle(a_fArrPageSizes[0], a_fArrPageSizes[1]));
		com.lowagie.text.pdf.PdfWriter.getInstance(obj_document, obj_out);
		obj_document.open();
		for (int i = 0; i < a_fArrPageSizes.length; i += 2) {
			obj_document.setPageSize(new com.lowagie.text.Rectangle(a_fArrPageSizes[i], a_fArrPageSizes[i + 1]));
			obj_document.newPage();
			obj_document.add(new com.lowagie.text.Paragraph("page " + (i / 2 + 1)));
		}
		obj_document.close();
		return obj_out.toByteArray();
	}

	/** A response whose written text goes to a_objText. */
	private static HttpServletResponse response(StringWriter a_objText) {
		PrintWriter obj_writer = new PrintWriter(a_objText, true);
		return (HttpServletResponse) java.lang.reflect.Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(), new Class[] { HttpServletResponse.class },
				(obj_proxy, obj_method, obj_args) -> "getWriter".equals(obj_method.getName()) ? obj_writer : null);
	}

	/** The request with the body the editor sends. */
	private HttpServletRequest withBody(String a_strBody) {
		ByteArrayInputStream obj_body = new ByteArrayInputStream(a_strBody.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		return new HttpServletRequestWrapper(m_objRequest) {
			@Override
			public ServletInputStream getInputStream() {
				return new ServletInputStream() {
					public int read() { return obj_body.read(); }
					public boolean isFinished() { return obj_body.available() == 0; }
					public boolean isReady() { return true; }
					public void setReadListener(ReadListener a_objListener) { }
				};
			}
		};
	}

	@Test
	void preferredSignatureLocationsAreMadeForUploadedPdfs() throws Exception {
		// the operator who may make preferred signature locations in both modules
		ASC_UserManager.init(ASC_ConsoleTestSupport.context());
		StringBuilder obj_role = new StringBuilder("<Role><Modules>");
		for (String str_subModule : new String[] { "SIGNING_SERVICE.PREFERRED_SIGNATURE_LOCATIONS", "GOSIGN_SERVICE.PREFERRED_SIGNATURE_LOCATONS" }) {
			obj_role.append("<Module id=\"ADSS.Module.").append(str_subModule.split("\\.")[0]).append("\"><SubModules><SubModule id=\"ADSS.SubModule.").append(str_subModule)
					.append("\"><Operations><Operation id=\"UPDATE\" value=\"TRUE\"/></Operations></SubModule></SubModules></Module>");
		}
		ASC_UserManager.loginUser("admin", "Administrator", new ASC_AccessControl(obj_role.append("</Modules></Role>").toString().getBytes("UTF-8")),
				new String[] { "ADSS.Module.SIGNING_SERVICE", "ADSS.Module.GOSIGN_SERVICE" },
				new String[] { "ADSS.SubModule.SIGNING_SERVICE.PREFERRED_SIGNATURE_LOCATIONS", "ADSS.SubModule.GOSIGN_SERVICE.PREFERRED_SIGNATURE_LOCATONS" }, "test-session");
		try {
			byte[][] byte_arrPdfs = { pdf(595, 842), pdf(612, 792, 842, 595) };
			for (String str_module : new String[] { "signing", "gosign" }) {
				m_objRequest.setAttribute("parameter.module", str_module);
				assertEquals(str_module, action(new ASC_PrefSignatureLocationAction()).list());
				for (int i = 0; i < 2; i++) {
					String str_name = "page-" + str_module + "-location-" + (i + 1);
					// the list page's create form, then the editor page's PDF file
					ASC_PrefSignatureLocationAction obj_create = link(new ASC_PrefSignatureLocationAction(), "mode", "INSERT", "id", str_name);
					assertEquals("loadXMLPreferences", obj_create.loadXMLPreferences());
					Map<String, Object> map_fields = rendered("prefsiglocation/prefSignatureLocation.jspf", obj_create);
					File obj_file = File.createTempFile("page-location", ".pdf");
					obj_file.deleteOnExit();
					Files.write(obj_file.toPath(), byte_arrPdfs[i]);
					entries(map_fields, "fileToImport", obj_file, "fileToImportFileName", "document" + (i + 1) + ".pdf");
					StringWriter obj_editor = new StringWriter();
					ASC_PrefSignatureLocationAction obj_upload = new ASC_PrefSignatureLocationAction();
					obj_upload.setServletResponse(response(obj_editor));
					assertEquals(null, post(obj_upload, submitOf("prefsiglocation/prefSignatureLocation/loadXMLPreferences.jsp"), map_fields));
					assertTrue(obj_editor.toString().contains("\"totalNoOfPages\":" + (i + 1)) && obj_editor.toString().contains("\"pageHeight\":" + (i == 0 ? "842.0" : "792.0")), obj_editor.toString());

					// the editor's signature location, then the save
					StringWriter obj_saved = new StringWriter();
					ASC_PrefSignatureLocationAction obj_save = action(new ASC_PrefSignatureLocationAction());
					obj_save.setServletRequest(withBody("{\"fieldInfoVO\":[{\"fieldName\":\"Signature1\",\"pageNumbers\":[\"1\"],\"x\":100,\"y\":100,\"width\":200,\"height\":80}]}"));
					obj_save.setServletResponse(response(obj_saved));
					obj_save.saveXmlPreferences();
					assertTrue(obj_saved.toString().contains("SUCCESS"), obj_saved.toString());
					StringWriter obj_inserted = new StringWriter();
					ASC_PrefSignatureLocationAction obj_insert = new ASC_PrefSignatureLocationAction();
					obj_insert.setServletResponse(response(obj_inserted));
					assertEquals(null, post(obj_insert, "insert", rendered("prefsiglocation/prefSignatureLocation.jspf", obj_save)));
					assertTrue(obj_inserted.toString().contains("SUCCESS"), obj_inserted.toString());
				}
				action(new ASC_PrefSignatureLocationAction()).list();
				assertEquals(2L, ((List<com.dalvovia.adss.database.PreferredSigLocationSetting>) m_objRequest.getSession(false).getAttribute("prefSigLocList")).stream()
						.filter(obj_row -> obj_row.getId().startsWith("page-" + str_module)).count());
			}
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM PreferredSigLocationSettings WHERE Id LIKE 'page-%-location-%'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId LIKE '%PREFERRED_SIGNATURE_LOCAT%' AND PerformedAt > now() - interval '1 hour'");
		}
	}
}
