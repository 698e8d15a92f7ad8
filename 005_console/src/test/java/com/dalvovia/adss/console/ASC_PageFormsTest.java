package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_GlobalSettings;
import com.dalvovia.adss.console.shared.ac.ASC_ManageSystemUserAction;
import com.dalvovia.adss.console.shared.gs.ASC_ManageGlobalSettingsAction;
import com.dalvovia.adss.console.shared.km.ASC_ManageKeyManagerAction;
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
import com.dalvovia.adss.database.AdvancedSetting;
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

	/** Opens a page as its read method does, with what the read method sets after its licence line. */
	private interface Page {
		ASC_CommonAction open() throws Exception;
	}

	/**
	 * A profile page's create and edit: the page a_objInsertPage opens is posted to insert with the operator's
	 * entries of each of two profiles, then the page a_objLoadPage opens (the first profile's list link) is posted
	 * to update with the edit's entries; answers what the page a_objLoadPage opens again shows in each of its fields,
	 * choices and check boxes included. Before, the insert page posted with the first entries and a_strRequired emptied
	 * is refused with a_strRefusal.
	 */
	private Map<String, Object> createdTwiceAndEdited(String a_strFragment, java.util.function.Supplier<ASC_CommonAction> a_objNew, Page a_objInsertPage, Page a_objLoadPage,
			Object[][] a_objArrEntries, String a_strRequired, String a_strRefusal) throws Exception {
		Map<String, Object> map_fields = rendered(a_strFragment, a_objInsertPage.open());
		entries(map_fields, a_objArrEntries[0]);
		entries(map_fields, a_strRequired, "");
		assertEquals(a_strRefusal, post(a_objNew.get(), "insert", map_fields));
		for (int i = 0; i < 3; i++) {
			map_fields = rendered(a_strFragment, i < 2 ? a_objInsertPage.open() : a_objLoadPage.open());
			entries(map_fields, a_objArrEntries[i]);
			String str_result = post(a_objNew.get(), i < 2 ? "insert" : "update", map_fields);
			assertTrue(!str_result.startsWith("["), str_result);
		}
		ASC_CommonAction obj_reopened = a_objLoadPage.open();
		Map<String, Object> map_shown = rendered(a_strFragment, obj_reopened);
		ValueStack obj_stack = stack(obj_reopened, new HashMap<>());
		map_shown.replaceAll((str_name, obj_value) -> obj_stack.findString(str_name));
		return map_shown;
	}

	@Test
	void cspProfilesAreCreatedAndEditedFromTheirPage() throws Exception {
		try {
			Map<String, Object> map_fields = createdTwiceAndEdited("csp/sp/manageCspProfile.jspf", () -> new com.dalvovia.adss.console.csp.sp.ASC_ManageCspProfileAction(), () -> {
				// initInsert stops at its licence line: the page starts from what it sets after that line
				com.dalvovia.adss.console.csp.sp.ASC_ManageCspProfileAction obj_init = action(new com.dalvovia.adss.console.csp.sp.ASC_ManageCspProfileAction());
				obj_init.getModel().setCspProfileID(com.dalvovia.adss.console.csp.sp.ASC_ManageCspProfileAction.getCspProfileID(false));
				obj_init.getModel().setMinPasswordLength("10");
				return obj_init;
			}, () -> {
				com.dalvovia.adss.console.csp.sp.ASC_ManageCspProfileAction obj_load = action(new com.dalvovia.adss.console.csp.sp.ASC_ManageCspProfileAction());
				obj_load.getModel().setCspProfileID((String) ASC_ConsoleTestSupport.sql("SELECT Id FROM CspProfiles WHERE Name = 'Page CSP 1'"));
				obj_load.getModel().setHmac("");
				obj_load.load();
				return obj_load;
			}, new Object[][] {
				{ "cspProfileName", "Page CSP 1", "status", "ACTIVE", "clientId", "page-csp", "signingServiceAddresses", new String[] { "http://127.0.0.1:8778/adss/signing/dss" } },
				{ "cspProfileName", "Page CSP 2", "status", "ACTIVE", "clientId", "page-csp", "signingServiceAddresses", new String[] { "http://127.0.0.1:8778/adss/signing/dss" } },
				{ "status", "INACTIVE", "signingServiceAddresses", new String[] { "http://127.0.0.1:8778/adss/signing/dss", "http://signing.example.org/adss/signing/dss" } } },
				"signingServiceAddresses", "[Signing serviceaddress has an invalid format]");
			assertEquals("INACTIVE", map_fields.get("status"));
			assertEquals("ACTIVE INACTIVE", ASC_ConsoleTestSupport.sql("SELECT string_agg(Status, ' ' ORDER BY Name DESC) FROM CspProfiles WHERE Name LIKE 'Page CSP %'"));
			assertEquals("http://127.0.0.1:8778/adss/signing/dss,http://signing.example.org/adss/signing/dss", ASC_ConsoleTestSupport.sql("SELECT string_agg(a.AttributeValue, ' ') FROM CspProfileAttributes a JOIN CspProfiles p ON p.Id = a.ProfileId WHERE p.Name = 'Page CSP 1' AND a.AttributeValue LIKE '%example.org%'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM CspProfileAttributes WHERE ProfileId IN (SELECT Id FROM CspProfiles WHERE Name LIKE 'Page CSP %')");
			ASC_ConsoleTestSupport.sql("DELETE FROM CspProfiles WHERE Name LIKE 'Page CSP %'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.CSP_SERVICE' AND AfterState LIKE '%Page CSP %'");
		}
	}

	@Test
	void rasProfilesAreCreatedAndEditedFromTheirPage() throws Exception {
		try {
			Map<String, Object> map_fields = createdTwiceAndEdited("ras/rp/manageRasProfiles.jspf", () -> new com.dalvovia.adss.console.ras.rp.ASC_ManageRasProfileAction(), () -> {
				// initInsert stops at its licence line: the page starts from what it sets after that line
				com.dalvovia.adss.console.ras.rp.ASC_ManageRasProfileAction obj_init = action(new com.dalvovia.adss.console.ras.rp.ASC_ManageRasProfileAction());
				obj_init.getModel().setMethod("insert");
				obj_init.getModel().reset();
				obj_init.getModel().setRasProfileID(com.dalvovia.adss.console.ras.rp.ASC_ManageRasProfileAction.getRasProfileID());
				return obj_init;
			}, () -> {
				com.dalvovia.adss.console.ras.rp.ASC_ManageRasProfileAction obj_load = action(new com.dalvovia.adss.console.ras.rp.ASC_ManageRasProfileAction());
				obj_load.getModel().setRasProfileID((String) ASC_ConsoleTestSupport.sql("SELECT Id FROM RasProfiles WHERE Name = 'Page RAS 1'"));
				obj_load.getModel().setHmac("");
				obj_load.load();
				return obj_load;
			}, new Object[][] {
				{ "rasProfileName", "Page RAS 1", "status", "ACTIVE", "originatorId", "page-ras", "smsOTP", "true", "samServiceAddresses", new String[] { "http://127.0.0.1:8778/adss/sam" } },
				{ "rasProfileName", "Page RAS 2", "status", "ACTIVE", "originatorId", "page-ras", "smsOTP", "true", "samServiceAddresses", new String[] { "http://127.0.0.1:8778/adss/sam" } },
				{ "status", "INACTIVE", "samServiceAddresses", new String[] { "http://127.0.0.1:8778/adss/sam", "http://sam.example.org/adss/sam" } } },
				"samServiceAddresses", "[Samserviceaddress has an invalid format]");
			assertEquals("INACTIVE", map_fields.get("status"));
			assertEquals("ACTIVE INACTIVE", ASC_ConsoleTestSupport.sql("SELECT string_agg(Status, ' ' ORDER BY Name DESC) FROM RasProfiles WHERE Name LIKE 'Page RAS %'"));
			assertEquals("http://127.0.0.1:8778/adss/sam,http://sam.example.org/adss/sam", ASC_ConsoleTestSupport.sql("SELECT string_agg(a.AttributeValue, ' ') FROM RasProfileAttributes a JOIN RasProfiles p ON p.Id = a.ProfileId WHERE p.Name = 'Page RAS 1' AND a.AttributeValue LIKE '%example.org%'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM RasProfileAttributes WHERE ProfileId IN (SELECT Id FROM RasProfiles WHERE Name LIKE 'Page RAS %')");
			ASC_ConsoleTestSupport.sql("DELETE FROM RasProfiles WHERE Name LIKE 'Page RAS %'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.RAS_SERVICE' AND AfterState LIKE '%Page RAS %'");
		}
	}

	@Test
	void samProfilesAreCreatedAndEditedFromTheirPage() throws Exception {
		try {
			Map<String, Object> map_fields = createdTwiceAndEdited("sam/sp/manageSamProfile.jspf", () -> new com.dalvovia.adss.console.sam.sp.ASC_ManageSamProfileAction(), () -> {
				// initInsert stops at its licence line: the page starts from what it sets after that line
				com.dalvovia.adss.console.sam.sp.ASC_ManageSamProfileAction obj_init = action(new com.dalvovia.adss.console.sam.sp.ASC_ManageSamProfileAction());
				com.dalvovia.adss.console.sam.sp.ASC_ManageSamProfileForm obj_form = obj_init.getModel();
				obj_form.reset();
				obj_form.setSamProfileID(com.dalvovia.adss.console.sam.sp.ASC_ManageSamProfileAction.getSamProfileID());
				obj_form.setKeyType("RSA");
				obj_form.setKeySize("2048");
				obj_form.setBiometricRequired(true);
				obj_form.setSecureEnclaveRequired(true);
				obj_form.setComputeHashAtSigning(true);
				obj_form.setDeviceKeyType("ECDSA");
				obj_form.setDeviceKeySize("256");
				return obj_init;
			}, () -> {
				com.dalvovia.adss.console.sam.sp.ASC_ManageSamProfileAction obj_load = action(new com.dalvovia.adss.console.sam.sp.ASC_ManageSamProfileAction());
				obj_load.getModel().setSamProfileID((String) ASC_ConsoleTestSupport.sql("SELECT Id FROM SamProfiles WHERE Name = 'Page SAM 1'"));
				obj_load.getModel().setHmac("");
				obj_load.load();
				return obj_load;
			}, new Object[][] {
				{ "samProfileName", "Page SAM 1", "status", "ACTIVE", "cryptoProfileId", "Software", "signaturePaddingScheme", "PKCS1", "deviceHashAlgorithm", "SHA512",
					"bulkSigningAllowed", "true", "numberOfHashes", "5" },
				{ "samProfileName", "Page SAM 2", "status", "ACTIVE", "cryptoProfileId", "Software", "signaturePaddingScheme", "PKCS1", "deviceHashAlgorithm", "SHA256" },
				{ "status", "INACTIVE", "deviceHashAlgorithm", "SHA384", "secureEnclaveRequired", "true", "bulkSigningAllowed", "true" } },
				"samProfileName", "[Name is required]");
			assertEquals("INACTIVE SHA384 false true 5", String.join(" ", (String) map_fields.get("status"), (String) map_fields.get("deviceHashAlgorithm"),
					(String) map_fields.get("biometricRequired"), (String) map_fields.get("secureEnclaveRequired"), (String) map_fields.get("numberOfHashes")));
			assertEquals("BULK_SIGNING_ALLOWED=TRUE DEVICE_BIOMETRIC_REQUIRED=FALSE DEVICE_HASH_ALGORITHM=SHA384", ASC_ConsoleTestSupport.sql("SELECT string_agg(a.AttributeId || '=' || a.AttributeValue, ' ' ORDER BY a.AttributeId)"
					+ " FROM SamProfileAttributes a JOIN SamProfiles p ON p.Id = a.ProfileId WHERE p.Name = 'Page SAM 1' AND a.AttributeId IN ('DEVICE_HASH_ALGORITHM', 'DEVICE_BIOMETRIC_REQUIRED', 'BULK_SIGNING_ALLOWED')"));
			assertEquals("ACTIVE", ASC_ConsoleTestSupport.sql("SELECT Status FROM SamProfiles WHERE Name = 'Page SAM 2'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM SamProfileAttributes WHERE ProfileId IN (SELECT Id FROM SamProfiles WHERE Name LIKE 'Page SAM %')");
			ASC_ConsoleTestSupport.sql("DELETE FROM SamProfiles WHERE Name LIKE 'Page SAM %'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.SAM_SERVICE' AND AfterState LIKE '%Page SAM %'");
		}
	}

	@Test
	void spocProfilesAreCreatedAndEditedFromTheirPage() throws Exception {
		ASC_ConsoleTestSupport.sql("INSERT INTO RegisteredCvcas (Id, CvcaName, Status) VALUES ('page-cvca', 'page-cvca', 'ACTIVE')");
		try {
			Map<String, Object> map_fields = createdTwiceAndEdited("spoc/sp/manageSpocProfiles.jspf", () -> new com.dalvovia.adss.console.spoc.sp.ASC_ManageSpocProfilesAction(), () -> {
				// initInsert stops at its licence line: the page starts from what it sets after that line
				com.dalvovia.adss.console.spoc.sp.ASC_ManageSpocProfilesAction obj_init = action(new com.dalvovia.adss.console.spoc.sp.ASC_ManageSpocProfilesAction());
				((com.dalvovia.adss.console.spoc.sp.ASC_ManageSpocProfilesForm) obj_init.getModel()).setSpocProfileID(com.dalvovia.adss.console.spoc.sp.ASC_ManageSpocProfilesAction.getSpocProfileID());
				m_objRequest.getSession(false).setAttribute("list_reg_cvca", java.util.Arrays.asList("page-cvca"));
				return obj_init;
			}, () -> {
				com.dalvovia.adss.console.spoc.sp.ASC_ManageSpocProfilesAction obj_load = action(new com.dalvovia.adss.console.spoc.sp.ASC_ManageSpocProfilesAction());
				m_objRequest.setAttribute("parameter.requestId", ASC_ConsoleTestSupport.sql("SELECT Id FROM SpocProfiles WHERE Name = 'Page SPOC 1'"));
				obj_load.getModel().setHmac("");
				obj_load.initUpdate();
				return obj_load;
			}, new Object[][] {
				{ "spocProfileName", "Page SPOC 1", "status", "ACTIVE", "externalCAAlias", "page-cvca", "targetRequestAuto", new String[] { "Domestic Certificate Request" } },
				{ "spocProfileName", "Page SPOC 2", "status", "ACTIVE", "externalCAAlias", "page-cvca", "targetRequestAuto", new String[] { "Domestic Certificate Request" } },
				{ "status", "INACTIVE", "targetRequestAuto", new String[] { "Domestic Certificate Request" }, "targetRequestManual", new String[] { "CA Certificate Request", "Foriegn Certificate Request" } } },
				"spocProfileName", "[Name is required]");
			assertEquals("INACTIVE", map_fields.get("status"));
			assertEquals("AUTO=Domestic Certificate Request MANUAL=CA Certificate Request,Foriegn Certificate Request,", ASC_ConsoleTestSupport.sql("SELECT string_agg(a.AttributeId || '=' || a.AttributeValue, ' ' ORDER BY a.AttributeId)"
					+ " FROM SpocProfileAttributes a JOIN SpocProfiles p ON p.Id = a.ProfileId WHERE p.Name = 'Page SPOC 1' AND a.AttributeId IN ('AUTO', 'MANUAL')"));
			assertEquals("ACTIVE", ASC_ConsoleTestSupport.sql("SELECT Status FROM SpocProfiles WHERE Name = 'Page SPOC 2'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM SpocProfileAttributes WHERE ProfileId IN (SELECT Id FROM SpocProfiles WHERE Name LIKE 'Page SPOC %')");
			ASC_ConsoleTestSupport.sql("DELETE FROM SpocProfiles WHERE Name LIKE 'Page SPOC %'");
			ASC_ConsoleTestSupport.sql("DELETE FROM RegisteredCvcas WHERE Id = 'page-cvca'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.SPOC_SERVICE' AND AfterState LIKE '%Page SPOC %'");
		}
	}

	@Test
	void raCategoriesAreCreatedAndEditedFromTheirPage() throws Exception {
		try {
			Map<String, Object> map_fields = createdTwiceAndEdited("ra/pa/manageProfileAccess.jspf", () -> new com.dalvovia.adss.console.ra.pa.ASC_ManageProfileAccessAction(), () -> {
				com.dalvovia.adss.console.ra.pa.ASC_ManageProfileAccessAction obj_init = action(new com.dalvovia.adss.console.ra.pa.ASC_ManageProfileAccessAction());
				obj_init.initInsert();
				return obj_init;
			}, () -> {
				com.dalvovia.adss.console.ra.pa.ASC_ManageProfileAccessAction obj_load = action(new com.dalvovia.adss.console.ra.pa.ASC_ManageProfileAccessAction());
				obj_load.getModel().setIdHidden((String) ASC_ConsoleTestSupport.sql("SELECT Id FROM RaCategories WHERE Name = 'Page category 1'"));
				obj_load.getModel().setHmac("");
				obj_load.load();
				return obj_load;
			}, new Object[][] {
				{ "categoryName", "Page category 1", "status", "ACTIVE", "description", "first" },
				{ "categoryName", "Page category 2", "status", "ACTIVE" },
				{ "status", "INACTIVE", "description", "edited", "selectedOperators", new String[] { "admin" } } },
				"categoryName", "[Profilecategoryvalue is required]");
			assertEquals("INACTIVE edited", map_fields.get("status") + " " + map_fields.get("description"));
			// the reopened page shows the operator checked
			assertEquals("admin", ((ASC_LabelValueBean) ((List<?>) m_objRequest.getSession(false).getAttribute("SELECTED_OPERATORS_LIST")).get(0)).getValue());
			assertEquals("Page category 1 INACTIVE admin", ASC_ConsoleTestSupport.sql("SELECT c.Name || ' ' || c.Status || ' ' || o.OperatorId FROM RaCategories c JOIN RaCategoryOperators o ON o.CategoryId = c.Id WHERE c.Name LIKE 'Page category %'"));
			assertEquals("ACTIVE", ASC_ConsoleTestSupport.sql("SELECT Status FROM RaCategories WHERE Name = 'Page category 2'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM RaCategoryOperators WHERE CategoryId IN (SELECT Id FROM RaCategories WHERE Name LIKE 'Page category %')");
			ASC_ConsoleTestSupport.sql("DELETE FROM RaCategories WHERE Name LIKE 'Page category %'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.RA_SERVICE' AND AfterState LIKE '%Page category %'");
		}
	}

	@Test
	void raProfilesAreCreatedAndEditedFromTheirPage() throws Exception {
		ASC_ConsoleTestSupport.sql("INSERT INTO RaCategories (Id, Name, Status) VALUES ('page-ra-category', 'Page RA category', 'ACTIVE')");
		ASC_ConsoleTestSupport.sql("INSERT INTO RaCategoryOperators (CategoryId, OperatorId) VALUES ('page-ra-category', 'admin')");
		try {
			Map<String, Object> map_fields = createdTwiceAndEdited("ra/rap/manageRAProfile.jspf", () -> new com.dalvovia.adss.console.ra.rap.ASC_ManageRAProfileAction(), () -> {
				// initInsert stops at its licence line: the page starts from what it sets after that line (a new id)
				com.dalvovia.adss.console.ra.rap.ASC_ManageRAProfileAction obj_init = action(new com.dalvovia.adss.console.ra.rap.ASC_ManageRAProfileAction());
				obj_init.getModel().setRaProfileID((String) ASC_ConsoleTestSupport.sql("SELECT 'page-ra-' || count(*) FROM RaProfiles WHERE Name LIKE 'Page RA %'"));
				obj_init.getModel().setKeyType("RSA");
				obj_init.getModel().setSize("1024");
				return obj_init;
			}, () -> {
				com.dalvovia.adss.console.ra.rap.ASC_ManageRAProfileAction obj_load = action(new com.dalvovia.adss.console.ra.rap.ASC_ManageRAProfileAction());
				obj_load.getModel().setRaProfileIDHidden("page-ra-0");
				obj_load.getModel().setHmac("");
				obj_load.load();
				return obj_load;
			}, new Object[][] {
				{ "raProfileName", "Page RA 1", "status", "ACTIVE", "certificationServiceAddresses", new String[] { "http://127.0.0.1:8778/adss/certification/csi" }, "certificationProfile", "adss:certification:profile:001",
					"certificationProfileClientId", "page-ra", "profileCategory", "page-ra-category", "dName", "CN=Page RA", "validityPeriod", "12", "validityPeriodUnit", "MONTHS",
					"allowRAS", "true", "rasServiceAddresses", new String[] { "http://127.0.0.1:8778/adss/ras" }, "originatorId", "page-originator" },
				{ "raProfileName", "Page RA 2", "status", "ACTIVE", "certificationServiceAddresses", new String[] { "http://127.0.0.1:8778/adss/certification/csi" }, "certificationProfile", "adss:certification:profile:001",
					"certificationProfileClientId", "page-ra", "profileCategory", "page-ra-category", "dName", "CN=Page RA", "validityPeriod", "12", "validityPeriodUnit", "MONTHS" },
				{ "status", "INACTIVE", "certificationServiceAddresses", new String[] { "http://127.0.0.1:8778/adss/certification/csi", "http://ca.example.org/adss/certification/csi" },
					"rasServiceAddresses", new String[] { "http://127.0.0.1:8778/adss/ras" }, "originatorId", "page-originator-edited" } },
				"certificationProfileClientId", "[Certificateclientid is required]");
			assertEquals("INACTIVE page-ra page-originator-edited", map_fields.get("status") + " " + map_fields.get("certificationProfileClientId") + " " + map_fields.get("originatorId"));
			assertEquals("CA_SERVICE_CLIENT_ID=page-ra ORIGINATOR_ID=page-originator-edited RAS_SERVICE_ADDRESSES=http://127.0.0.1:8778/adss/ras", ASC_ConsoleTestSupport.sql("SELECT string_agg(AttributeId || '=' || AttributeValue, ' ' ORDER BY AttributeId)"
					+ " FROM RaProfileAttributes WHERE ProfileId = 'page-ra-0' AND AttributeId IN ('CA_SERVICE_CLIENT_ID', 'ORIGINATOR_ID', 'RAS_SERVICE_ADDRESSES')"));
			assertTrue(((String) ASC_ConsoleTestSupport.sql("SELECT string_agg(AttributeValue, ' ') FROM RaProfileAttributes WHERE ProfileId = 'page-ra-0'")).contains("http://ca.example.org/adss/certification/csi"));
			assertEquals("ACTIVE", ASC_ConsoleTestSupport.sql("SELECT Status FROM RaProfiles WHERE Name = 'Page RA 2'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM RaProfileAttributes WHERE ProfileId IN (SELECT Id FROM RaProfiles WHERE Name LIKE 'Page RA %')");
			ASC_ConsoleTestSupport.sql("DELETE FROM RaProfiles WHERE Name LIKE 'Page RA %'");
			ASC_ConsoleTestSupport.sql("DELETE FROM RaCategoryOperators WHERE CategoryId = 'page-ra-category'");
			ASC_ConsoleTestSupport.sql("DELETE FROM RaCategories WHERE Id = 'page-ra-category'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.RA_SERVICE' AND AfterState LIKE '%Page RA %'");
		}
	}

	/** The action with its form, as the scopedModelDriven interceptor gives it. */
	private com.dalvovia.adss.console.gosign.gp.ASC_ManageGoSignProfileAction goSignAction() {
		com.dalvovia.adss.console.gosign.gp.ASC_ManageGoSignProfileAction obj_action = action(new com.dalvovia.adss.console.gosign.gp.ASC_ManageGoSignProfileAction());
		obj_action.setModel(new com.dalvovia.adss.console.gosign.gp.ASC_ManageGoSignProfileActionForm());
		return obj_action;
	}

	@Test
	void goSignProfilesAreCreatedAndEditedFromTheirPage() throws Exception {
		try {
			Page obj_loadPage = () -> {
				com.dalvovia.adss.console.gosign.gp.ASC_ManageGoSignProfileAction obj_load = goSignAction();
				obj_load.getModel().setGoSignProfileIDHidden((String) ASC_ConsoleTestSupport.sql("SELECT Id FROM GoSignProfiles WHERE Name = 'Page GoSign 1'"));
				obj_load.getModel().setHmac("");
				obj_load.load();
				return obj_load;
			};
			Map<String, Object> map_fields = createdTwiceAndEdited("gosign/gp/manageGoSignProfiles.jspf", this::goSignAction, () -> {
				// initInsert stops at its licence line: the page starts from the defaults it sets after that line (insert takes the next id itself)
				com.dalvovia.adss.console.gosign.gp.ASC_ManageGoSignProfileAction obj_init = goSignAction();
				com.dalvovia.adss.console.gosign.gp.ASC_ManageGoSignProfileActionForm obj_form = obj_init.getModel();
				obj_form.setGoSignProfileID("page-gosign");
				obj_form.setDocInputSource("SERVER");
				obj_form.setDocOutputSource("SERVER");
				obj_form.setSignatureProcessing("CLIENT");
				obj_form.setClientType("GOSIGN_DESKTOP");
				obj_form.setSigKeyType("MSCAPI");
				return obj_init;
			}, obj_loadPage, new Object[][] {
				{ "goSignProfileName", "Page GoSign 1", "status", "ACTIVE", "operationType", "SIGNING", "type", "PDF", "goSignProfileType", "PDF_SIG", "useSignatureFieldType", "BLANK_SIG_FIELD",
					"sigDocRelationship", "ENVELOPED", "hashAlgorithm", "SHA256", "enableDocViewer", "true", "docDownload", "true" },
				{ "goSignProfileName", "Page GoSign 2", "status", "ACTIVE", "operationType", "SIGNING", "type", "PDF", "goSignProfileType", "PDF_SIG", "useSignatureFieldType", "BLANK_SIG_FIELD",
					"sigDocRelationship", "ENVELOPED", "hashAlgorithm", "SHA256" },
				{ "status", "INACTIVE", "enableDocViewer", "true", "docDownload", "true", "containsKU", "true", "keyUsageExtChecks", new String[] { "nonRepudiation", "keyEncipherment" } } },
				"goSignProfileName", "[Length validate]");
			assertEquals("INACTIVE true", map_fields.get("status") + " " + map_fields.get("docDownload"));
			assertEquals("PDF_SIG INACTIVE", ASC_ConsoleTestSupport.sql("SELECT Type || ' ' || Status FROM GoSignProfiles WHERE Name = 'Page GoSign 1'"));
			assertEquals("DOCUMENT_DOWNLOAD=TRUE FILTER_KEY_USAGE=TRUE", ASC_ConsoleTestSupport.sql("SELECT string_agg(a.AttributeId || '=' || a.AttributeValue, ' ' ORDER BY a.AttributeId)"
					+ " FROM GoSignProfileAttributes a JOIN GoSignProfiles p ON p.Id = a.ProfileId WHERE p.Name = 'Page GoSign 1' AND a.AttributeId IN ('DOCUMENT_DOWNLOAD', 'FILTER_KEY_USAGE')"));
			assertEquals("ACTIVE", ASC_ConsoleTestSupport.sql("SELECT Status FROM GoSignProfiles WHERE Name = 'Page GoSign 2'"));
			// the edit's checks run with the appearance names load left in the session (none here)
			map_fields = rendered("gosign/gp/manageGoSignProfiles.jspf", obj_loadPage.open());
			entries(map_fields, "goSignProfileName", "");
			assertEquals("[Length validate]", post(goSignAction(), "update", map_fields));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM GoSignProfileAttributes WHERE ProfileId IN (SELECT Id FROM GoSignProfiles WHERE Name LIKE 'Page GoSign %')");
			ASC_ConsoleTestSupport.sql("DELETE FROM GoSignProfiles WHERE Name LIKE 'Page GoSign %'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.GOSIGN_SERVICE' AND AfterState LIKE '%Page GoSign %'");
		}
	}

	@Test
	void signingProfileWithRemoteSigningIsCreatedFromItsPage() throws Exception {
		Object obj_tsa = ASC_ConsoleTestSupport.sql("INSERT INTO TimeStampingAuthorities (Address, ResponseTimeOut, ProcessingOrder, Status) VALUES ('http://tsa.example.org', 30, 1, 'ACTIVE') RETURNING Id");
		try {
			// initInsert stops at its licence line: the page starts from a new profile's id
			com.dalvovia.adss.console.signing.sp.ASC_ManageSigningProfilesAction obj_init = action(new com.dalvovia.adss.console.signing.sp.ASC_ManageSigningProfilesAction());
			obj_init.setModel(new com.dalvovia.adss.console.signing.sp.ASC_ManageSigningProfilesForm());
			((com.dalvovia.adss.console.signing.sp.ASC_ManageSigningProfilesForm) obj_init.getModel()).setSigningProfileID("test-page-sp");
			Map<String, Object> map_fields = rendered("signing/sp/manageSigningProfiles.jspf", obj_init);
			entries(map_fields, "signingProfileName", "Page signing", "signingProfileType", "PDF_SIG", "status", "ACTIVE", "hashAlgorithm", "SHA256",
					"allowRAS", "true", "remoteSigning", "true", "remoteSigningType", "REMOTE_SIGNING", "rasServiceAddresses", new String[] { "http://127.0.0.1:8778/adss/ras" },
					"signingServiceAddresses", new String[] { "http://127.0.0.1:8778/adss/signing/dss" }, "selectedTsaProfiles", new String[] { String.valueOf(obj_tsa) });
			com.dalvovia.adss.console.signing.sp.ASC_ManageSigningProfilesAction obj_insert = action(new com.dalvovia.adss.console.signing.sp.ASC_ManageSigningProfilesAction());
			obj_insert.setModel(new com.dalvovia.adss.console.signing.sp.ASC_ManageSigningProfilesForm());
			assertEquals("moveToList", post(obj_insert, "insert", map_fields));
			assertEquals("http://127.0.0.1:8778/adss/ras", ASC_ConsoleTestSupport.sql("SELECT AttributeValue FROM SigningProfileAttributes WHERE ProfileId = 'test-page-sp' AND AttributeId = ?",
					com.dalvovia.adss.console.signing.sp.ASC_ManageSigningProfilesForm.RAS_SERVICE_ADDRESSES));
			assertEquals("http://127.0.0.1:8778/adss/signing/dss 1", ASC_ConsoleTestSupport.sql("SELECT a.AttributeValue || ' ' || (SELECT count(*) FROM SigningTimeStampProfiles WHERE ProfileId = 'test-page-sp')"
					+ " FROM SigningProfileAttributes a WHERE a.ProfileId = 'test-page-sp' AND a.AttributeId = ?", com.dalvovia.adss.console.signing.sp.ASC_ManageSigningProfilesForm.SIGNING_SERVER_ADDRESS));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM SigningTimeStampProfiles WHERE ProfileId = 'test-page-sp'");
			ASC_ConsoleTestSupport.sql("DELETE FROM TimeStampingAuthorities WHERE Id = ?", obj_tsa);
			ASC_ConsoleTestSupport.sql("DELETE FROM SigningProfileAttributes WHERE ProfileId = 'test-page-sp'");
			ASC_ConsoleTestSupport.sql("DELETE FROM SigningProfiles WHERE Id = 'test-page-sp'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.SIGNING_SERVICE.SIGNING_PROFILES' AND AfterState LIKE '%test-page-sp%'");
		}
	}

	@Test
	void tsaPolicyIsCreatedFromItsPage() throws Exception {
		try {
			// initInsert stops at its licence line: the page starts from the defaults it sets after that line
			com.dalvovia.adss.console.tsa.pol.ASC_ManageTSAPoliciesAction obj_init = action(new com.dalvovia.adss.console.tsa.pol.ASC_ManageTSAPoliciesAction());
			obj_init.getModel().setProxyToExt("FALSE");
			obj_init.getModel().setHashAlgo("2.16.840.1.101.3.4.2.1");
			obj_init.getModel().setExternalTsaHashAlgo("SHA256");
			obj_init.getModel().setTimeSource("SERVER_CLOCK");
			Map<String, Object> map_fields = rendered("tsa/pol/manageTSAPolicies.jspf", obj_init);
			entries(map_fields, "tsaProfileID", "test-page-tsa", "policyId", "1.3.6.1.4.1.99999.22", "proxyToExt", "TRUE", "extServerAddress", "http://127.0.0.1:1/tsa",
					"externalTsaHashAlgo", "SHA384", "timeSource", "NTP_SERVERS", "isDefault", "false", "isDefaultHidden", "false", "profStatus", "ACTIVE");
			// insert reads the status as a request parameter
			m_objRequest.setAttribute("parameter.profStatus", map_fields.get("profStatus"));
			assertEquals("moveToList", post(new com.dalvovia.adss.console.tsa.pol.ASC_ManageTSAPoliciesAction(), "insert", map_fields));
			assertEquals("NTP_SERVERS SHA384", ASC_ConsoleTestSupport.sql("SELECT TimeSource || ' ' || HashAlgo FROM TsaPolicies WHERE Id = 'test-page-tsa'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM TsaPolicies WHERE Id = 'test-page-tsa'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.TSA_SERVICE' AND AfterState LIKE '%test-page-tsa%'");
		}
	}

	@Test
	void attributeCertificateProfileIsCreatedFromItsPage() throws Exception {
		ASC_ConsoleTestSupport.sql("INSERT INTO LocalAttributeAuthorities (Id, Status) VALUES ('page-aa', 'ACTIVE')");
		try {
			// initInsert stops at its licence line: the page starts from a new profile's id
			com.dalvovia.adss.console.certification.ap.ASC_ManageACProfilesAction obj_init = action(new com.dalvovia.adss.console.certification.ap.ASC_ManageACProfilesAction());
			((com.dalvovia.adss.console.certification.ap.ASC_ManageACProfilesActionForm) obj_init.getModel()).setId(com.dalvovia.adss.console.certification.ap.ASC_ManageACProfilesAction.getAttributeProfileID());
			Map<String, Object> map_fields = rendered("certification/ap/manageACProfiles.jspf", obj_init);
			entries(map_fields, "name", "Page attribute profile", "status", "ACTIVE", "aaAlias", "page-aa", "validityPeriod", "12", "validityPeriodUnit", "MONTHS",
					"signatureAlgorithm", "SHA256", "overrideableValidityPeriod", "true");
			assertEquals("insert", post(new com.dalvovia.adss.console.certification.ap.ASC_ManageACProfilesAction(), "insert", map_fields));
			assertEquals("ACTIVE 12 TRUE", ASC_ConsoleTestSupport.sql("SELECT p.Status || ' ' || a.AttributeValue || ' ' || a.Overrideable FROM AttributeProfiles p JOIN AttributeProfileAttributes a ON a.ProfileId = p.Id"
					+ " WHERE p.Name = 'Page attribute profile' AND a.AttributeId = 'VALIDITY_PERIOD'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM AttributeProfileAttributes WHERE ProfileId IN (SELECT Id FROM AttributeProfiles WHERE Name = 'Page attribute profile')");
			ASC_ConsoleTestSupport.sql("DELETE FROM AttributeProfiles WHERE Name = 'Page attribute profile'");
			ASC_ConsoleTestSupport.sql("DELETE FROM LocalAttributeAuthorities WHERE Id = 'page-aa'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.CERTIFICATION_SERVICE' AND AfterState LIKE '%Page attribute profile%'");
		}
	}

	@Test
	void ocspMonitorScenarioIsCreatedWithTheTrustAnchorsOfItsPage() throws Exception {
		try {
			// initInsert stops at its licence line: the page starts from a new scenario
			com.dalvovia.adss.console.ocspmonitor.ts.ASC_ManageTestScenarioAction obj_init = action(new com.dalvovia.adss.console.ocspmonitor.ts.ASC_ManageTestScenarioAction());
			Map<String, Object> map_fields = rendered("ocspmonitor/ts/manageTestScenario.jspf", obj_init);
			entries(map_fields, "testScenarioId", "test-page-scenario", "testScenarioName", "Page scenario", "status", "ACTIVE", "ocspResponderAddress", "http://127.0.0.1:1/ocsp",
					"freshnessThreshold", "0", "clockTolerance", "0", "timeout", "30", "startTime", "01:00 AM", "stopTime", "02:00 AM", "frequency", "5",
					"selectedTrustAnchors", new String[] { "page-ta" }, "sendScenarioSummary", "true");
			String str_result = post(new com.dalvovia.adss.console.ocspmonitor.ts.ASC_ManageTestScenarioAction(), "insert", map_fields);
			assertTrue(!str_result.startsWith("["), str_result);
			// insert takes the next id itself
			assertEquals("page-ta TRUE", ASC_ConsoleTestSupport.sql("SELECT t.CertificationAuthorityId || ' ' || s.SendScenarioSummary FROM OcspMonScenTrustAnchors t JOIN OcspMonitorScenarios s ON s.Id = t.ScenarioId WHERE s.Name = 'Page scenario'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM OcspMonScenTrustAnchors WHERE ScenarioId IN (SELECT Id FROM OcspMonitorScenarios WHERE Name = 'Page scenario')");
			ASC_ConsoleTestSupport.sql("DELETE FROM OcspMonitorScenarios WHERE Name = 'Page scenario'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.OCSPMONITOR_SERVICE' AND AfterState LIKE '%Page scenario%'");
		}
	}

	@Test
	void certificationProfileIsCreatedFromItsPage() throws Exception {
		try {
			// initInsert stops at its licence line: the page starts from a new profile's id
			com.dalvovia.adss.console.certification.cp.ASC_ManageCertificationProfilesAction obj_init = action(new com.dalvovia.adss.console.certification.cp.ASC_ManageCertificationProfilesAction());
			((com.dalvovia.adss.console.certification.cp.ASC_ManageCertificationProfilesActionForm) obj_init.getModel())
					.setCertificationProfileID(com.dalvovia.adss.console.certification.cp.ASC_ManageCertificationProfilesAction.getCertificationProfileID());
			Map<String, Object> map_fields = rendered("certification/cp/manageCertificationProfiles.jspf", obj_init);
			entries(map_fields, "certificationProfileName", "Page certification", "status", "ACTIVE", "selectedCA", "EXTERNAL_CA", "caAlias", "page-external-ca", "cryptoProfileID", "Software",
					"selectedKeyAlgorithm", "RSA", "selectedKeySize", "2048", "validityPeriod", "12", "validityPeriodUnit", "MONTHS", "validFromAtTime", "01:00 AM", "renewKeyPair", "true");
			String str_result = post(new com.dalvovia.adss.console.certification.cp.ASC_ManageCertificationProfilesAction(), "insert", map_fields);
			assertTrue(!str_result.startsWith("["), str_result);
			assertEquals("ACTIVE TRUE 01:00 AM", ASC_ConsoleTestSupport.sql("SELECT p.Status || ' ' || p.RenewKeyPair || ' ' || a.AttributeValue FROM CertificateProfiles p JOIN CertificateProfileAttributes a ON a.ProfileId = p.Id"
					+ " WHERE p.Name = 'Page certification' AND a.AttributeId = ?", com.dalvovia.adss.console.certification.cp.ASC_ManageCertificationProfilesActionForm.VALID_AT_TIME));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM CertificateProfileAttributes WHERE ProfileId IN (SELECT Id FROM CertificateProfiles WHERE Name = 'Page certification')");
			ASC_ConsoleTestSupport.sql("DELETE FROM CertificateProfiles WHERE Name = 'Page certification'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.CERTIFICATION_SERVICE' AND AfterState LIKE '%Page certification%'");
		}
	}

	@Test
	void verificationProfileIsCreatedWithTheChoicesOfItsPage() throws Exception {
		try {
			// initInsert stops at its licence line: the page starts from the defaults it sets after that line
			ASC_ManageVerificationProfilesAction obj_init = verificationAction();
			obj_init.initInsert();
			obj_init.getModel().setConfigurationId("1");
			obj_init.getModel().setPathDiscovery("BASIC");
			obj_init.getModel().setPathValidation("BASIC");
			Map<String, Object> map_fields = rendered("verification/vp/manageVerificationProfiles.jspf", obj_init);
			entries(map_fields, "verificationProfileName", "Page verification choices", "status", "ACTIVE", "selectedTrustAnchors", new String[] { "page-anchor" },
					"hashAlgorithms", new String[] { "SHA256", "SHA384" }, "checkResponderRevocation", "true");
			assertEquals("moveToList", post(verificationAction(), "insert", map_fields));
			assertEquals("page-anchor SHA256,SHA384", ASC_ConsoleTestSupport.sql("SELECT t.CertificationAuthorityId || ' ' || a.AttributeValue FROM VerificationProfiles p JOIN VerificationProfileTrustAnches t ON t.VerificationProfileId = p.Id"
					+ " JOIN VerificationProfileAttributes a ON a.ProfileId = p.Id AND a.AttributeId = 'HASH_ALGORITHMS' WHERE p.Name = 'Page verification choices'"));
		} finally {
			Object obj_id = ASC_ConsoleTestSupport.sql("SELECT Id FROM VerificationProfiles WHERE Name = 'Page verification choices'");
			ASC_ConsoleTestSupport.sql("DELETE FROM VerificationProfileTrustAnches WHERE VerificationProfileId = ?", obj_id);
			ASC_ConsoleTestSupport.sql("DELETE FROM VerificationProfileAttributes WHERE ProfileId = ?", obj_id);
			ASC_ConsoleTestSupport.sql("DELETE FROM VerificationProfiles WHERE Id = ?", obj_id);
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.VERIFICATION_SERVICE.PROFILES' AND AfterState LIKE '%Page verification choices%'");
		}
	}

	/** The action with its form, as the scopedModelDriven interceptor gives it. */
	private com.dalvovia.adss.console.xkms.xp.ASC_ManageXkmsProfilesAction xkmsAction() {
		com.dalvovia.adss.console.xkms.xp.ASC_ManageXkmsProfilesAction obj_action = action(new com.dalvovia.adss.console.xkms.xp.ASC_ManageXkmsProfilesAction());
		obj_action.setModel(new com.dalvovia.adss.console.xkms.xp.ASC_ManageXkmsProfilesForm());
		return obj_action;
	}

	@Test
	void xkmsProfileIsCreatedWithTheTrustAnchorsOfItsPage() throws Exception {
		try {
			// initInsert stops at its licence line: the page starts from the configuration the XKMS page carries
			com.dalvovia.adss.console.xkms.xp.ASC_ManageXkmsProfilesAction obj_init = xkmsAction();
			((com.dalvovia.adss.console.xkms.xp.ASC_ManageXkmsProfilesForm) obj_init.getModel()).setXkmsConfigurationID("1");
			Map<String, Object> map_fields = rendered("xkms/xp/manageXkmsProfiles.jspf", obj_init);
			entries(map_fields, "xkmsProfileName", "Page XKMS", "status", "ACTIVE", "selectedTrustAnchors", new String[] { "page-anchor" }, "checkResponderRevocation", "true");
			assertEquals("moveToList", post(xkmsAction(), "insert", map_fields));
			assertEquals("page-anchor", ASC_ConsoleTestSupport.sql("SELECT t.CertificationAuthorityId FROM XkmsProfiles p JOIN XkmsProfileTrustAnchors t ON t.XkmsProfileId = p.Id WHERE p.Name = 'Page XKMS'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM XkmsProfileTrustAnchors WHERE XkmsProfileId IN (SELECT Id FROM XkmsProfiles WHERE Name = 'Page XKMS')");
			ASC_ConsoleTestSupport.sql("DELETE FROM XkmsProfileAttributes WHERE ProfileId IN (SELECT Id FROM XkmsProfiles WHERE Name = 'Page XKMS')");
			ASC_ConsoleTestSupport.sql("DELETE FROM XkmsProfiles WHERE Name = 'Page XKMS'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.XKMS_SERVICE' AND AfterState LIKE '%Page XKMS%'");
		}
	}

	@Test
	void instantRevocationReadsTheCertificateFileOfItsPage() throws Exception {
		File obj_file = File.createTempFile("page-revoke", ".cer");
		try {
			ASC_ConsoleTestSupport.sql("INSERT INTO TrustedAuthorities (Id, Certificate, SubjectName, TrustType, Status) VALUES ('page-ir-ca', ?, 'CN=Page IR CA', 'CI', 'ACTIVE')",
					java.util.Base64.getEncoder().encodeToString(ASC_ConsoleTestSupport.certificate("CN=Page IR CA").getEncoded()));
			// a certificate the chosen CA did not issue: the upload is read and its issuer refused
			Files.write(obj_file.toPath(), ASC_ConsoleTestSupport.certificate("CN=Page IR other").getEncoded());
			com.dalvovia.adss.console.crlmanager.ir.ASC_InstantRevocationAction obj_preload = action(new com.dalvovia.adss.console.crlmanager.ir.ASC_InstantRevocationAction());
			obj_preload.preload();
			Map<String, Object> map_fields = rendered("crlmanager/ir/instantRevocation.jspf", obj_preload);
			entries(map_fields, "caFriendlyName", "page-ir-ca", "serial", "certSerialNo", "reasonCode", "keyCompromise", "endEntityCert", obj_file);
			assertEquals("revokeCert", post(new com.dalvovia.adss.console.crlmanager.ir.ASC_InstantRevocationAction(), "revokeCert", map_fields));
			assertEquals("23033", ((com.dalvovia.common.api.util.ASC_MessageBean) m_objRequest.getSession(false).getAttribute("action_message")).getMessage());
		} finally {
			obj_file.delete();
			ASC_ConsoleTestSupport.sql("DELETE FROM TrustedAuthorities WHERE Id = 'page-ir-ca'");
		}
	}

	@Test
	void certificateTemplateIsCreatedWithTheExtensionsOfItsPage() throws Exception {
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		try {
			ASC_CertTemplateAction obj_page = action(new ASC_CertTemplateAction());
			obj_page.setModuleId("km");
			Map<String, Object> map_fields = rendered("certTemplate.jspf", obj_page);
			entries(map_fields, "moduleId", "km", "templateId", "test-page-template", "templateName", "test-page-template", "certificatePurpose", "DOCUMENT_SIGNING",
					"certValidityPeriod", "365", "selectedSignatureAlgorithm", "SHA256", "assignedKeyUsages", new String[] { "DIGITAL_SIGNATURE" }, "netscapeCertType", "true", "smimeEnable", "true");
			String str_result = post(new ASC_CertTemplateAction(), "processInsertCertButton", map_fields);
			assertTrue(!str_result.startsWith("["), str_result);
			assertTrue(((String) ASC_ConsoleTestSupport.sql("SELECT Template FROM CertificateTemplates WHERE Id = 'test-page-template'")).contains("S/MIME"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM CertificateTemplates WHERE Id = 'test-page-template'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE AfterState LIKE '%test-page-template%'");
		}
	}

	@Test
	void scvpProfileIsCreatedWithTheTrustAnchorsOfItsPage() throws Exception {
		try {
			// initInsert stops at its licence line: the page starts from a new profile of the configuration
			com.dalvovia.adss.console.scvp.svp.ASC_ManageScvpProfilesAction obj_init = action(new com.dalvovia.adss.console.scvp.svp.ASC_ManageScvpProfilesAction());
			obj_init.setModel(new com.dalvovia.adss.console.scvp.svp.ASC_ManageScvpProfilesForm());
			((com.dalvovia.adss.console.scvp.svp.ASC_ManageScvpProfilesForm) obj_init.getModel()).setConfigurationId("1");
			Map<String, Object> map_fields = rendered("scvp/svp/manageScvpProfiles.jspf", obj_init);
			entries(map_fields, "verificationProfileID", "test-page-scvp", "verificationProfileName", "Page SCVP", "status", "ACTIVE", "selectedTrustAnchors", new String[] { "page-anchor" },
					"inhibitAnyPolicy", "true");
			com.dalvovia.adss.console.scvp.svp.ASC_ManageScvpProfilesAction obj_insert = action(new com.dalvovia.adss.console.scvp.svp.ASC_ManageScvpProfilesAction());
			obj_insert.setModel(new com.dalvovia.adss.console.scvp.svp.ASC_ManageScvpProfilesForm());
			assertEquals("moveToList", post(obj_insert, "insert", map_fields));
			assertEquals("page-anchor", ASC_ConsoleTestSupport.sql("SELECT t.CertificationAuthorityId FROM ScvpProfiles p JOIN ScvpProfileTrustAnches t ON t.ScvpProfileId = p.Id WHERE p.Name = 'Page SCVP'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM ScvpProfileTrustAnches WHERE ScvpProfileId IN (SELECT Id FROM ScvpProfiles WHERE Name = 'Page SCVP')");
			ASC_ConsoleTestSupport.sql("DELETE FROM ScvpProfileAttributes WHERE ProfileId IN (SELECT Id FROM ScvpProfiles WHERE Name = 'Page SCVP')");
			ASC_ConsoleTestSupport.sql("DELETE FROM ScvpProfiles WHERE Name = 'Page SCVP'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.SCVP_SERVICE' AND AfterState LIKE '%Page SCVP%'");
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
}
