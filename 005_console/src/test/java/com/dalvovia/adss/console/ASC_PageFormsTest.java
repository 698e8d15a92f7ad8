package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.adss.common.ASC_GlobalSettings;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.console.spoc.gm.ASC_ManageGeneralMessagesAction;
import com.dalvovia.adss.console.spoc.mc.ASC_ManageDvCertificatesAction;
import com.dalvovia.adss.console.spoc.rcv.ACS_ManageRegisteredCvcaAction;
import com.dalvovia.adss.console.spoc.rs.ASC_ManageRegisteredSpocAction;
import com.dalvovia.adss.console.shared.km.cv.ASC_ManageCvServiceCertAction;
import com.dalvovia.adss.console.shared.mca.cvca.ASC_ManageLocalCVCAAction;
import com.dalvovia.adss.console.shared.mca.mc.cv.ASC_ManualCvCertificateAction;
import com.dalvovia.adss.console.certification.cvc.ASC_ManageCvCertificateAction;
import com.dalvovia.adss.console.certification.cvp.ASC_ManageCvProfilesAction;
import com.dalvovia.adss.console.npkd.ml.ASC_ManageMasterListForm;
import com.dalvovia.adss.console.shared.ac.ASC_ManageSystemUserAction;
import com.dalvovia.adss.console.shared.gs.ASC_ManageGlobalSettingsAction;
import com.dalvovia.adss.console.shared.gs.ap.ASC_AuthorisationProfileAction;
import com.dalvovia.adss.console.shared.km.ASC_ManageKeyManagerAction;
import com.dalvovia.adss.console.shared.mca.eca.ASC_ConfigureExternalCAAction;
import com.dalvovia.adss.console.shared.mca.mc.ASC_ManualCertificateAction;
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
import com.dalvovia.adss.database.IssuedCertificate;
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
		obj_stack.getContext().put("request", new org.apache.struts2.dispatcher.RequestMap(m_objRequest));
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

	/** Logs the operator in with insert, update and delete rights on the sub-modules named ("ADSS.SubModule.<module>.<name>"). */
	private static void logInOperatorOf(String... a_strArrSubModules) throws Exception {
		Map<String, String> map_modules = new LinkedHashMap<>();
		for (String str_subModule : a_strArrSubModules) {
			map_modules.merge("ADSS.Module." + str_subModule.split("\\.")[2], "<SubModule id=\"" + str_subModule
					+ "\"><Operations><Operation id=\"UPDATE\" value=\"TRUE\"/><Operation id=\"DELETE\" value=\"TRUE\"/></Operations></SubModule>", String::concat);
		}
		StringBuilder obj_role = new StringBuilder("<Role><Modules>");
		map_modules.forEach((str_module, str_subModules) -> obj_role.append("<Module id=\"" + str_module + "\"><SubModules>" + str_subModules + "</SubModules></Module>"));
		ASC_UserManager.init(ASC_ConsoleTestSupport.context());
		ASC_UserManager.loginUser("admin", "Administrator", new ASC_AccessControl(obj_role.append("</Modules></Role>").toString().getBytes("UTF-8")),
				map_modules.keySet().toArray(new String[0]), a_strArrSubModules, "test-session");
	}

	/** Gives the fields named to the request too, for the saves that read them with request.getParameter. */
	private void requestParameters(Map<String, Object> a_mapFields, String... a_strArrNames) {
		for (String str_name : a_strArrNames) {
			m_objRequest.setAttribute("parameter." + str_name, a_mapFields.get(str_name));
		}
	}

	/**
	 * Follows the row link of the list page (under webapp/console) to its method: the parameters the
	 * link passes, with the row's values, are posted and are the request's parameters too.
	 */
	private String postLink(ASC_CommonAction a_objAction, String a_strListPage, String a_strMethod, Map<String, Object> a_mapRow) throws Exception {
		Matcher obj_link = Pattern.compile("\"" + a_strMethod + ":([^\"]*)\"").matcher(new String(Files.readAllBytes(Paths.get("src/main/webapp/console", a_strListPage)), "UTF-8"));
		assertTrue(obj_link.find(), a_strListPage + " links no " + a_strMethod);
		Map<String, Object> map_fields = new LinkedHashMap<>();
		for (String str_pair : obj_link.group(1).split("&")) {
			if (str_pair.startsWith("?")) {
				continue; // a property the row must have, not passed
			}
			String[] arr_pair = str_pair.split("=");
			map_fields.put(arr_pair[0], arr_pair[1].startsWith("'") ? arr_pair[1].substring(1) : a_mapRow.get(arr_pair[1]));
			m_objRequest.setAttribute("parameter." + arr_pair[0], map_fields.get(arr_pair[0]));
		}
		map_fields.put("ascInfo", m_objRequest.getSession(false).getAttribute("asc_info"));
		m_setRendered = new java.util.HashSet<>(map_fields.keySet());
		return post(a_objAction, a_strMethod, map_fields);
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
	void eachFormPostsOneMethodAndAProfilePageRefusesAnEmptyName() throws Exception {
		// a form with two method fields posts both values, which no validate() matches: it checks nothing
		try (java.util.stream.Stream<java.nio.file.Path> obj_paths = Files.walk(Paths.get("src/main/webapp/WEB-INF/jspf/console"))) {
			for (java.nio.file.Path obj_path : (Iterable<java.nio.file.Path>) obj_paths.filter(obj_file -> obj_file.toString().endsWith(".jspf"))::iterator) {
				for (String str_form : new String(Files.readAllBytes(obj_path), "UTF-8").split("</form>")) {
					assertTrue(str_form.split("name=\"method\"", -1).length <= 2, "two method fields in " + obj_path);
				}
			}
		}
		// initInsert stops at its licence line: the page starts from what it sets after that line
		com.dalvovia.adss.console.decryption.dp.ASC_ManageDecryptionProfilesAction obj_init = action(new com.dalvovia.adss.console.decryption.dp.ASC_ManageDecryptionProfilesAction());
		obj_init.getModel().setMethod("insert");
		obj_init.getModel().setProfileId("adss:decryption:profile:001");
		Map<String, Object> map_fields = rendered("decryption/dp/manageDecryptionProfiles.jspf", obj_init);
		entries(map_fields, "status", "ACTIVE", "encryptionType", "PDF");
		assertEquals("[Profile name is required]", post(new com.dalvovia.adss.console.decryption.dp.ASC_ManageDecryptionProfilesAction(), "insert", map_fields));
	}

	@Test
	void multipartFormCarriesALongBeforeState() throws Exception {
		// a SAML RAS profile's edit page re-posts a before-state of 5,254 characters in its multipart form
		String str_beforeState = "<ASC_ManageRasProfileForm>" + "x".repeat(5254 - 53) + "</ASC_ManageRasProfileForm>";
		byte[] byte_body = ("--b\r\nContent-Disposition: form-data; name=\"strBeforeStateXML\"\r\n\r\n" + str_beforeState + "\r\n--b--\r\n").getBytes("UTF-8");
		java.io.ByteArrayInputStream obj_in = new java.io.ByteArrayInputStream(byte_body);
		HttpServletRequest obj_post = (HttpServletRequest) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletRequest.class }, (obj_proxy, obj_method, obj_arrArgs) -> {
			switch (obj_method.getName()) {
			case "getMethod": return "POST";
			case "getContentType": return "multipart/form-data; boundary=b";
			case "getCharacterEncoding": return "UTF-8";
			case "getContentLength": return byte_body.length;
			case "getContentLengthLong": return (long) byte_body.length;
			case "getInputStream": return new javax.servlet.ServletInputStream() {
					public int read() { return obj_in.read(); }
					public boolean isFinished() { return obj_in.available() == 0; }
					public boolean isReady() { return true; }
					public void setReadListener(javax.servlet.ReadListener a_objListener) { }
				};
			default: return obj_method.getReturnType() == boolean.class ? false : null;
			}
		});
		org.apache.struts2.dispatcher.multipart.MultiPartRequestWrapper obj_wrapper = (org.apache.struts2.dispatcher.multipart.MultiPartRequestWrapper) m_objDispatcher.wrapRequest(obj_post);
		assertEquals("[]", obj_wrapper.getErrors().toString());
		assertEquals(str_beforeState, obj_wrapper.getParameter("strBeforeStateXML"));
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

	/** Gives each operator checkbox field of the fragment the operators it shows checked (the session list it iterates checked), and ticks a_strOperator in a_strField. */
	private void operators(String a_strFragment, Map<String, Object> a_mapFields, String a_strField, String a_strOperator) throws Exception {
		Matcher obj_checked = Pattern.compile("#session\\.(\\w+)\"><input type=\"checkbox\" name=\"(\\w+)\" value=\"<s:property value=\"key\"/>\" checked").matcher(new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/jspf/console", a_strFragment)), "UTF-8"));
		while (obj_checked.find()) {
			Map<String, String> map_shown = (Map<String, String>) m_objRequest.getSession(false).getAttribute(obj_checked.group(1));
			java.util.List<String> list_ticked = new java.util.ArrayList<>(map_shown == null ? java.util.Set.of() : map_shown.keySet());
			if (obj_checked.group(2).equals(a_strField)) {
				list_ticked.add(a_strOperator);
			}
			a_mapFields.put(obj_checked.group(2), list_ticked.toArray(new String[0]));
		}
	}

	@Test
	void alertPagesKeepTheOperatorsTheyShowAndStoreTheOnesTicked() throws Throwable {
		String[] arr_users = { "DB_MONITORING_ALERT_TARGET_SYSTEM_USERS", "ALERT_CERTIFICATE_EXPIRY_USERS", "ALERT_SYSTEM_HEALTH_USERS", "ALERT_SYSTEM_CHANGE_USERS", "KM_ALERT_TARGET_SYSTEM_USERS", "GS_ALERT_TARGET_SYSTEM_USERS" };
		keepingSettings(new String[] { arr_users[0], arr_users[1], arr_users[2], arr_users[3], arr_users[4], arr_users[5], "ENABLE_DB_MONITORING_ALERTS", "ALERT_CERTIFICATE_EXPIRY",
				"ALERT_SYSTEM_HEALTH_ENABLE", "ALERT_SYSTEM_CHANGE", "KEY_ENCRYPTING_KEY", "DATA_ENCRYPTING_KEY" }, () -> {
			try {
				// admin is every alert's operator; a second operator and the key encrypting and data encrypting keys the settings name
				ASC_ConsoleTestSupport.sql("UPDATE GlobalSettings SET ParameterValue = CASE WHEN ParameterId LIKE '%USERS' THEN 'admin' WHEN ParameterId LIKE '%ENCRYPTING_KEY' THEN 'test-page-' || ParameterId ELSE 'TRUE' END"
						+ " WHERE ParameterId IN ('" + String.join("', '", arr_users) + "', 'ENABLE_DB_MONITORING_ALERTS', 'ALERT_CERTIFICATE_EXPIRY', 'ALERT_SYSTEM_HEALTH_ENABLE', 'ALERT_SYSTEM_CHANGE', 'KEY_ENCRYPTING_KEY', 'DATA_ENCRYPTING_KEY')");
				ASC_ConsoleTestSupport.sql("INSERT INTO ServiceKeys (Id, CertificatePurpose) VALUES ('test-page-KEY_ENCRYPTING_KEY', 'KEY_ENCRYPTING_KEY'), ('test-page-DATA_ENCRYPTING_KEY', 'DATA_ENCRYPTING_KEY')");
				ASC_ConsoleTestSupport.sql("INSERT INTO SystemUsers (Id, FirstName, LastName, Status, CreatedAt, RoleId) VALUES ('test-page-alerts', 'Page', 'Alerts', 'ACTIVE', now(), 'Administrator')");

				// the system alerts page, saved as shown with the second operator ticked for configuration changes
				com.dalvovia.adss.console.shared.gs.ASC_ManageSystemAlertsAction obj_system = action(new com.dalvovia.adss.console.shared.gs.ASC_ManageSystemAlertsAction());
				obj_system.preload();
				Map<String, Object> map_fields = rendered("shared/gs/manageSystemAlerts.jspf", obj_system);
				operators("shared/gs/manageSystemAlerts.jspf", map_fields, "configurationChangeSystemUsersAssign", "test-page-alerts");
				assertEquals("update", post(new com.dalvovia.adss.console.shared.gs.ASC_ManageSystemAlertsAction(), "update", map_fields));
				// the key manager's and the global settings' alert pages, saved as shown with the second operator ticked
				com.dalvovia.adss.console.shared.km.ASC_ManageAlertsAction obj_km = action(new com.dalvovia.adss.console.shared.km.ASC_ManageAlertsAction());
				obj_km.preload();
				map_fields = rendered("shared/km/manageAlerts.jspf", obj_km);
				operators("shared/km/manageAlerts.jspf", map_fields, "targetSystemUsersAssign", "test-page-alerts");
				assertEquals("update", post(new com.dalvovia.adss.console.shared.km.ASC_ManageAlertsAction(), "update", map_fields));
				com.dalvovia.adss.console.shared.gs.ASC_ManageAlertsAction obj_gs = action(new com.dalvovia.adss.console.shared.gs.ASC_ManageAlertsAction());
				obj_gs.preload();
				map_fields = rendered("shared/gs/manageAlerts.jspf", obj_gs);
				// the key choices show the keys the settings name
				entries(map_fields, "keyEncryptionKey", "test-page-KEY_ENCRYPTING_KEY", "dataEncryptionKey", "test-page-DATA_ENCRYPTING_KEY");
				operators("shared/gs/manageAlerts.jspf", map_fields, "targetSystemUsersAssign", "test-page-alerts");
				assertEquals("update", post(new com.dalvovia.adss.console.shared.gs.ASC_ManageAlertsAction(), "update", map_fields));

				assertEquals("admin admin admin admin,test-page-alerts admin,test-page-alerts admin,test-page-alerts", ASC_ConsoleTestSupport.sql("SELECT string_agg(ParameterValue, ' ' ORDER BY array_position(?::text[], ParameterId)) FROM GlobalSettings WHERE ParameterId = ANY(?::text[])",
						"{" + String.join(",", arr_users) + "}", "{" + String.join(",", arr_users) + "}"));
			} finally {
				ASC_ConsoleTestSupport.sql("DELETE FROM SystemUsers WHERE Id = 'test-page-alerts'");
				ASC_ConsoleTestSupport.sql("DELETE FROM ServiceKeys WHERE Id LIKE 'test-page-%'");
			}
		});
	}

	@Test
	void systemAlertsWithTwoAlertsOfManyOperatorsAreSavedFromTheirPage() throws Throwable {
		// every setting the page saves
		keepingSettings(new String[] { "ENABLE_DB_MONITORING_ALERTS", "DB_MONITORING_ALERT_TARGET_SYSTEM_USERS", "ALERT_CERTIFICATE_EXPIRY", "ALERT_CERTIFICATE_EXPIRY_PERIOD", "ALERT_CERTIFICATE_EXPIRY_USERS",
				"ALERT_SYSTEM_CHANGE", "ALERT_SYSTEM_CHANGE_USERS", "ALERT_SYSTEM_HEALTH_ENABLE", "ALERT_SYSTEM_HEALTH_PERIOD", "ALERT_SYSTEM_HEALTH_USERS" }, () -> {
			try {
				// twelve operators: each alert's list is under its 500 characters, the two together are over
				String[] arr_operators = new String[12];
				for (int i = 0; i < arr_operators.length; i++) {
					arr_operators[i] = String.format("test-page-alert-operator-%02d", i);
					ASC_ConsoleTestSupport.sql("INSERT INTO SystemUsers (Id, FirstName, LastName, Status, CreatedAt, RoleId) VALUES (?, 'Page', 'Operator', 'ACTIVE', now(), 'Administrator')", arr_operators[i]);
				}
				com.dalvovia.adss.console.shared.gs.ASC_ManageSystemAlertsAction obj_page = action(new com.dalvovia.adss.console.shared.gs.ASC_ManageSystemAlertsAction());
				obj_page.preload();
				Map<String, Object> map_fields = rendered("shared/gs/manageSystemAlerts.jspf", obj_page);
				entries(map_fields, "enableDatabaseMonitoringAlerts", "true", "targetSystemUsersAssign", arr_operators, "enableConfigurationChangeAlerts", "true", "configurationChangeSystemUsersAssign", arr_operators);
				assertEquals("update", post(new com.dalvovia.adss.console.shared.gs.ASC_ManageSystemAlertsAction(), "update", map_fields));
				assertEquals(String.join(",", arr_operators), setting("DB_MONITORING_ALERT_TARGET_SYSTEM_USERS"));
				assertEquals(String.join(",", arr_operators), setting("ALERT_SYSTEM_CHANGE_USERS"));
			} finally {
				ASC_ConsoleTestSupport.sql("DELETE FROM SystemUsers WHERE Id LIKE 'test-page-alert-operator-%'");
				ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.GLOBAL_SETTINGS.SYSTEM_ALERT_SETTINGS' AND AfterState LIKE '%test-page-alert-operator-%'");
			}
		});
	}

	@Test
	void keyAndDataEncryptingKeysAreMadeOnTheKeyPageAndChosenAndChangedOnTheAlertsPage() throws Throwable {
		// the key store manager, as start-up initialises it (the choice wraps the DEK with the KEK it loads)
		com.dalvovia.adss.common.ASC_KeyStoreManager.init(new com.dalvovia.common.api.log.ASC_LogManager(getClass()));
		// the HMAC key, a service key stored before, as read from its row; the stored keys and secure information are put back at the end
		byte[] byte_hmacKey = com.dalvovia.adss.common.ASC_KeyStoreManager.getHmacKeyImpl("default_hmac_key").getEncoded();
		Object obj_keys = ASC_ConsoleTestSupport.sql("SELECT json_object_agg(Id, PrivateKey) FROM ServiceKeys"), obj_secureInfo = ASC_ConsoleTestSupport.sql("SELECT Object FROM GlobalObjects WHERE Id = 'SECURE_INFO'");
		keepingSettings(new String[] { "KEY_ENCRYPTING_KEY", "DATA_ENCRYPTING_KEY", "GS_ALERT_TARGET_SYSTEM_USERS" }, () -> {
			try {
				// the key page's insert form with an AES key of each purpose typed in
				for (String str_purpose : new String[] { "KEY_ENCRYPTING_KEY", "DATA_ENCRYPTING_KEY" }) {
					Map<String, Object> map_fields = rendered("shared/km/kmList.jspf", action(new ASC_ManageKeyManagerAction()));
					entries(map_fields, "keyAlias", "test-page-" + str_purpose, "algorithm", "AES", "keyLength", "256", "purpose", str_purpose);
					assertEquals("moveToList", post(new ASC_ManageKeyManagerAction(), "insert", map_fields));
				}
				// the alerts page of the shipped data (no key chosen) saved with the two keys its lists offer
				com.dalvovia.adss.console.shared.gs.ASC_ManageAlertsAction obj_gs = action(new com.dalvovia.adss.console.shared.gs.ASC_ManageAlertsAction());
				obj_gs.preload();
				Map<String, Object> map_fields = rendered("shared/gs/manageAlerts.jspf", obj_gs);
				assertEquals("[, test-page-KEY_ENCRYPTING_KEY] [, test-page-DATA_ENCRYPTING_KEY]", options("shared/gs/manageAlerts.jspf", "keyEncryptionKey", obj_gs) + " " + options("shared/gs/manageAlerts.jspf", "dataEncryptionKey", obj_gs));
				entries(map_fields, "keyEncryptionKey", "test-page-KEY_ENCRYPTING_KEY", "dataEncryptionKey", "test-page-DATA_ENCRYPTING_KEY");
				assertEquals("update", post(new com.dalvovia.adss.console.shared.gs.ASC_ManageAlertsAction(), "update", map_fields));
				assertEquals("test-page-KEY_ENCRYPTING_KEY test-page-DATA_ENCRYPTING_KEY", setting("KEY_ENCRYPTING_KEY") + " " + setting("DATA_ENCRYPTING_KEY"));
				// a second DEK, then a second KEK, made on the key page and chosen on the alerts page
				for (String str_purpose : new String[] { "DATA_ENCRYPTING_KEY", "KEY_ENCRYPTING_KEY" }) {
					map_fields = rendered("shared/km/kmList.jspf", action(new ASC_ManageKeyManagerAction()));
					entries(map_fields, "keyAlias", "test-page-2-" + str_purpose, "algorithm", "AES", "keyLength", "256", "purpose", str_purpose);
					assertEquals("moveToList", post(new ASC_ManageKeyManagerAction(), "insert", map_fields));
					obj_gs = action(new com.dalvovia.adss.console.shared.gs.ASC_ManageAlertsAction());
					obj_gs.preload();
					map_fields = rendered("shared/gs/manageAlerts.jspf", obj_gs);
					entries(map_fields, "keyEncryptionKey", setting("KEY_ENCRYPTING_KEY"), "dataEncryptionKey", setting("DATA_ENCRYPTING_KEY"));
					entries(map_fields, str_purpose.startsWith("KEY") ? "keyEncryptionKey" : "dataEncryptionKey", "test-page-2-" + str_purpose);
					assertEquals("update", post(new com.dalvovia.adss.console.shared.gs.ASC_ManageAlertsAction(), "update", map_fields));
				}
				assertEquals("test-page-2-KEY_ENCRYPTING_KEY test-page-2-DATA_ENCRYPTING_KEY", setting("KEY_ENCRYPTING_KEY") + " " + setting("DATA_ENCRYPTING_KEY"));
				// the HMAC key, re-encrypted with the second DEK, is read, and so as the next start reads it
				assertArrayEquals(byte_hmacKey, com.dalvovia.adss.common.ASC_KeyStoreManager.getHmacKeyImpl("default_hmac_key").getEncoded());
				com.dalvovia.common.meta.calta.HouseKeeper.setHouseRecordKeeper(null);
				com.dalvovia.adss.common.ASC_CommonUtil.initSecurityManager(new com.dalvovia.common.api.log.ASC_LogManager(getClass()));
				assertArrayEquals(byte_hmacKey, com.dalvovia.adss.common.ASC_KeyStoreManager.getHmacKeyImpl("default_hmac_key").getEncoded());
			} finally {
				com.dalvovia.common.meta.calta.HouseKeeper.setHouseRecordKeeper(null);
				ASC_ConsoleTestSupport.sql("UPDATE ServiceKeys SET PrivateKey = k.value FROM json_each_text(?::json) k WHERE Id = k.key", String.valueOf(obj_keys));
				ASC_ConsoleTestSupport.sql("UPDATE GlobalObjects SET Object = ? WHERE Id = 'SECURE_INFO'", obj_secureInfo);
				ASC_ConsoleTestSupport.sql("DELETE FROM ServiceKeys WHERE Id LIKE 'test-page-%ENCRYPTING_KEY'");
				ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE AfterState LIKE '%test-page-%ENCRYPTING_KEY%'");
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
	void firstSmtpPasswordIsSavedFromTheAlertSettingsPage() throws Throwable {
		Object obj_secureInfo = ASC_ConsoleTestSupport.sql("SELECT Object FROM GlobalObjects WHERE Id = 'SECURE_INFO'");
		keepingSettings(new String[] { "ENABLE_EMAIL", "SMTP_MAIL_SERVER_ADDRESS", "SMTP_MAIL_SERVER_PORT", "FROM_EMAIL_ADDRESS", "EMAIL_SLEEP_INTERVAL",
				"EMAIL_FAILURE_RETRIES", "SMTP_AUTH_USE", "SMTP_AUTH_USER", "SMTP_AUTH_SSL", "ENABLE_SMS", "ENABLE_SNMP" }, () -> {
			try {
				// no SMTP password stored yet
				com.dalvovia.common.meta.calta.HouseKeeper.clearHouseRecord("SMTP_PASSWORD", "SECURE_INFO");
				ASC_ManageGlobalSettingsAction obj_preload = action(new ASC_ManageGlobalSettingsAction());
				obj_preload.preloadAS();
				Map<String, Object> map_fields = rendered("shared/gs/manageGlobalSettings.jspf", obj_preload);
				entries(map_fields, "enableEmail", "true", "emailServerAddress", "smtp.example.org", "emailPort", "2525", "emailAddress", "alerts@example.org",
						"emailSleepInterval", "30", "emailFailureRetries", "2", "smtpAuthUse", "true", "smtpAuthUser", "alerts", "smtpAuthPassword", "smtp secret");
				assertEquals("moveToPreloadAS", post(new ASC_ManageGlobalSettingsAction(), "updateAS", map_fields));
				// the stored secure information, as a start reads it
				com.dalvovia.common.meta.calta.HouseKeeper.prepareHome((String) ASC_ConsoleTestSupport.sql("SELECT Object FROM GlobalObjects WHERE Id = 'SECURE_INFO'"), "TEST_SECURE_INFO");
				assertEquals("TRUE alerts smtp secret", setting("SMTP_AUTH_USE") + " " + setting("SMTP_AUTH_USER") + " "
						+ com.dalvovia.common.meta.calta.HouseKeeper.getHouseRecord("SMTP_PASSWORD", "TEST_SECURE_INFO"));
			} finally {
				com.dalvovia.common.meta.calta.HouseKeeper.clearHouseRecord("SMTP_PASSWORD", "SECURE_INFO");
				ASC_ConsoleTestSupport.sql("UPDATE GlobalObjects SET Object = ? WHERE Id = 'SECURE_INFO'", obj_secureInfo);
			}
		});
	}

	/**
	 * The SMS gateway password typed on the alert settings page (kept in the secure store) is the one
	 * an SMS alert sends the gateway, a listener on this machine, after a start reads the settings.
	 */
	@Test
	void smsAlertSendsTheGatewayThePasswordSavedOnTheAlertSettingsPage() throws Throwable {
		Object obj_secureInfo = ASC_ConsoleTestSupport.sql("SELECT Object FROM GlobalObjects WHERE Id = 'SECURE_INFO'");
		com.sun.net.httpserver.HttpServer obj_gateway = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		java.util.concurrent.CompletableFuture<String> obj_query = new java.util.concurrent.CompletableFuture<>();
		obj_gateway.createContext("/sms", obj_exchange -> {
			obj_query.complete(obj_exchange.getRequestURI().getRawQuery());
			obj_exchange.sendResponseHeaders(200, -1);
			obj_exchange.close();
		});
		obj_gateway.start();
		keepingSettings(new String[] { "ENABLE_EMAIL", "ENABLE_SMS", "SMS_GATEWAY", "SMS_SERVER_ADDRESS", "SMS_AUTH_TYPE", "SMS_AUTH_USER", "SMS_VENDOR_ID", "ENABLE_SNMP" }, () -> {
			try {
				com.dalvovia.common.meta.calta.HouseKeeper.clearHouseRecord("SMS_AUTH_PASSWORD", "SECURE_INFO");
				ASC_ManageGlobalSettingsAction obj_preload = action(new ASC_ManageGlobalSettingsAction());
				obj_preload.preloadAS();
				Map<String, Object> map_fields = rendered("shared/gs/manageGlobalSettings.jspf", obj_preload);
				entries(map_fields, "enableSMS", "true", "smsGateway", "Clickatell", "integrationType", "HTTP", "smsServerAddress", "http://127.0.0.1:" + obj_gateway.getAddress().getPort() + "/sms",
						"smsUserID", "alerts", "smsVendorID", "7", "smsPassword", "sms secret");
				assertEquals("moveToPreloadAS", post(new ASC_ManageGlobalSettingsAction(), "updateAS", map_fields));
				// as a start does
				com.dalvovia.adss.common.ASC_CommonUtil.initSecurityManager(new com.dalvovia.common.api.log.ASC_LogManager(getClass()));
				com.dalvovia.adss.common.alert.ASC_SmsManager.init(new com.dalvovia.common.api.log.ASC_LogManager(getClass()));
				com.dalvovia.adss.common.alert.ASC_SmsManager.send("adss.notification.system.change.configurations", new String[] { "+4412" }, new java.util.Properties());
				assertTrue(obj_query.get(10, java.util.concurrent.TimeUnit.SECONDS).startsWith("user=alerts&password=sms+secret&api_id=7&to=%2B4412"), obj_query.get());
			} finally {
				obj_gateway.stop(0);
				com.dalvovia.common.meta.calta.HouseKeeper.clearHouseRecord("SMS_AUTH_PASSWORD", "SECURE_INFO");
				ASC_ConsoleTestSupport.sql("UPDATE GlobalObjects SET Object = ? WHERE Id = 'SECURE_INFO'", obj_secureInfo);
			}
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
				// the CVCA is chosen from the registered CVCAs the action puts in the session
				assertTrue(new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/jspf/console/spoc/sp/manageSpocProfiles.jspf")), "UTF-8")
						.contains("<s:select name=\"externalCAAlias\" list=\"#session.list_reg_cvca"));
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
				{ "status", "INACTIVE", "externalCAAlias", "page-cvca", "targetRequestAuto", new String[] { "Domestic Certificate Request" }, "targetRequestManual", new String[] { "CA Certificate Request", "Foriegn Certificate Request" } } },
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

	/** The RA profile page refuses a category the operator may not use, also for a profile requiring TLS to the certification service. */
	@Test
	void raProfileRequiringTlsIsRefusedACategoryTheOperatorMayNotUse() throws Exception {
		com.dalvovia.adss.console.ra.rap.ASC_ManageRAProfileAction obj_init = action(new com.dalvovia.adss.console.ra.rap.ASC_ManageRAProfileAction());
		obj_init.getModel().setRaProfileID("page-ra-tls");
		obj_init.getModel().setKeyType("RSA");
		obj_init.getModel().setSize("1024");
		Map<String, Object> map_fields = rendered("ra/rap/manageRAProfile.jspf", obj_init);
		entries(map_fields, "raProfileName", "Page RA TLS", "status", "ACTIVE", "certificationServiceAddresses", new String[] { "http://127.0.0.1:8778/adss/certification/csi" },
				"certificationProfile", "adss:certification:profile:001", "certificationProfileClientId", "page-ra", "profileCategory", "page-ra-other-category",
				"certificationServiceRequireSSL", "true", "certificationSSLCertificate", "page-ra-tls", "dName", "CN=Page RA", "validityPeriod", "12", "validityPeriodUnit", "MONTHS");
		String str_result = post(action(new com.dalvovia.adss.console.ra.rap.ASC_ManageRAProfileAction()), "insert", map_fields);
		assertTrue(str_result.contains("Profilecategoryvalue is not valid"), str_result);
	}

	@Test
	void twoRaDevicesAreInsertedFromTheirPage() throws Exception {
		ASC_ConsoleTestSupport.sql("INSERT INTO RaCategories (Id, Name, Status) VALUES ('page-device-category', 'Page device category', 'ACTIVE')");
		ASC_ConsoleTestSupport.sql("INSERT INTO RaCategoryOperators (CategoryId, OperatorId) VALUES ('page-device-category', 'admin')");
		ASC_ConsoleTestSupport.sql("INSERT INTO RaProfiles (Id, Name, Status, CategoryId) VALUES ('page-device-ra', 'Page device RA', 'ACTIVE', 'page-device-category')");
		try {
			for (int i = 1; i <= 2; i++) {
				com.dalvovia.adss.console.ra.dcm.ASC_ManageDeviceCertificatesAction obj_init = action(new com.dalvovia.adss.console.ra.dcm.ASC_ManageDeviceCertificatesAction());
				obj_init.initInsert();
				Map<String, Object> map_fields = rendered("ra/dcm/manageDeviceCertificates.jspf", obj_init);
				entries(map_fields, "deviceName", "Page device " + i, "adminName", "Page admin", "email", "page@example.org", "status", "ACTIVE",
						"category", "page-device-category", "profileId", "page-device-ra");
				assertEquals("moveToList", post(action(new com.dalvovia.adss.console.ra.dcm.ASC_ManageDeviceCertificatesAction()), "insert", map_fields));
			}
			assertEquals(2L, ASC_ConsoleTestSupport.sql("SELECT count(*) FROM RaDevices WHERE Name LIKE 'Page device %'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM RaDevices WHERE Name LIKE 'Page device %'");
			ASC_ConsoleTestSupport.sql("DELETE FROM RaProfiles WHERE Id = 'page-device-ra'");
			ASC_ConsoleTestSupport.sql("DELETE FROM RaCategoryOperators WHERE CategoryId = 'page-device-category'");
			ASC_ConsoleTestSupport.sql("DELETE FROM RaCategories WHERE Id = 'page-device-category'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.RA_SERVICE' AND AfterState LIKE '%Page device %'");
		}
	}

	/** A GoSign profile refused on its insert or update view goes back to that view (the currentPage the view posts), which shows the message. */
	@Test
	void refusedGoSignProfileReturnsToItsPage() throws Exception {
		for (String str_view : new String[] { "insert", "update" }) {
			com.dalvovia.adss.console.gosign.gp.ASC_ManageGoSignProfileAction obj_read = goSignAction();
			obj_read.getModel().setGoSignProfileID("page-gosign");
			Map<String, Object> map_fields = rendered("gosign/gp/manageGoSignProfiles.jspf", obj_read);
			entries(map_fields, "currentPage", str_view, "goSignProfileName", "", "operationType", "SIGNING", "type", "PDF", "goSignProfileType", "PDF_SIG",
					"signatureProcessing", "CLIENT", "sigDocRelationship", "ENVELOPED");
			com.dalvovia.adss.console.gosign.gp.ASC_ManageGoSignProfileAction obj_save = goSignAction();
			String str_result = post(obj_save, str_view, map_fields);
			assertTrue(str_result.contains("Length validate"), str_view + " " + str_result);
			assertEquals(str_view, obj_save.actionErrorOccurred("input"));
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

	/** A GoSign profile with a chain-signing profile is renamed from its page: update read the chain-signing check's attributes of the profile of the new name (none: NullPointerException). */
	@Test
	void goSignProfileWithAChainSigningProfileIsRenamed() throws Exception {
		try {
			for (String str_name : new String[] { "Page GoSign 1", "Page GoSign 2" }) {
				// initInsert stops at its licence line: the page starts from the defaults it sets after that line
				com.dalvovia.adss.console.gosign.gp.ASC_ManageGoSignProfileAction obj_init = goSignAction();
				obj_init.getModel().setGoSignProfileID("page-gosign");
				Map<String, Object> map_fields = rendered("gosign/gp/manageGoSignProfiles.jspf", obj_init);
				entries(map_fields, "goSignProfileName", str_name, "status", "ACTIVE", "operationType", "SIGNING", "type", "PDF", "goSignProfileType", "PDF_SIG", "useSignatureFieldType", "BLANK_SIG_FIELD",
						"sigDocRelationship", "ENVELOPED", "hashAlgorithm", "SHA256", "docInputSource", "SERVER", "docOutputSource", "SERVER", "signatureProcessing", "CLIENT", "clientType", "GOSIGN_DESKTOP", "sigKeyType", "MSCAPI",
						"enableChainSigning", "true", "chainSigningGoSignProfile", ASC_ConsoleTestSupport.sql("SELECT Id FROM GoSignProfiles WHERE Name = 'Page GoSign 1'"));
				assertEquals("list", post(goSignAction(), "insert", map_fields));
			}
			com.dalvovia.adss.console.gosign.gp.ASC_ManageGoSignProfileAction obj_load = goSignAction();
			obj_load.getModel().setGoSignProfileIDHidden((String) ASC_ConsoleTestSupport.sql("SELECT Id FROM GoSignProfiles WHERE Name = 'Page GoSign 2'"));
			obj_load.getModel().setHmac("");
			obj_load.load();
			Map<String, Object> map_fields = rendered("gosign/gp/manageGoSignProfiles.jspf", obj_load);
			entries(map_fields, "goSignProfileName", "Page GoSign 3", "enableChainSigning", "true", "chainSigningGoSignProfile", obj_load.getModel().getChainSigningGoSignProfile());
			assertEquals("list", post(goSignAction(), "update", map_fields));
			assertEquals(ASC_ConsoleTestSupport.sql("SELECT Id FROM GoSignProfiles WHERE Name = 'Page GoSign 1'"), ASC_ConsoleTestSupport.sql("SELECT a.AttributeValue FROM GoSignProfileAttributes a"
					+ " JOIN GoSignProfiles p ON p.Id = a.ProfileId WHERE p.Name = 'Page GoSign 3' AND a.AttributeId = 'CHAIN_SIGNING_GOSIGN_PROFILE'"));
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
			obj_init.getModel().setSigningProfileID("test-page-sp");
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
			obj_init.getModel().setXkmsConfigurationID("1");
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
			obj_init.getModel().setConfigurationId("1");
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

	/** Posts the SCVP profile insert page, as initInsert opens it, with the entries given after the id and name. */
	private String insertedScvpProfile(Object... a_objArrEntries) throws Exception {
		com.dalvovia.adss.console.scvp.svp.ASC_ManageScvpProfilesAction obj_init = action(new com.dalvovia.adss.console.scvp.svp.ASC_ManageScvpProfilesAction());
		obj_init.setModel(new com.dalvovia.adss.console.scvp.svp.ASC_ManageScvpProfilesForm());
		obj_init.getModel().setConfigurationId("1");
		Map<String, Object> map_fields = rendered("scvp/svp/manageScvpProfiles.jspf", obj_init);
		entries(map_fields, "verificationProfileID", "test-page-scvp", "verificationProfileName", "Page SCVP", "status", "ACTIVE");
		entries(map_fields, a_objArrEntries);
		com.dalvovia.adss.console.scvp.svp.ASC_ManageScvpProfilesAction obj_insert = action(new com.dalvovia.adss.console.scvp.svp.ASC_ManageScvpProfilesAction());
		obj_insert.setModel(new com.dalvovia.adss.console.scvp.svp.ASC_ManageScvpProfilesForm());
		return post(obj_insert, "insert", map_fields);
	}

	private static void removeScvpProfile() throws Exception {
		ASC_ConsoleTestSupport.sql("DELETE FROM ScvpLdapAuthAddress WHERE ProfileId = 'test-page-scvp'");
		ASC_ConsoleTestSupport.sql("DELETE FROM ScvpProfileTrustAnches WHERE ScvpProfileId = 'test-page-scvp'");
		ASC_ConsoleTestSupport.sql("DELETE FROM ScvpProfileAttributes WHERE ProfileId = 'test-page-scvp'");
		ASC_ConsoleTestSupport.sql("DELETE FROM ScvpProfiles WHERE Id = 'test-page-scvp'");
		ASC_ConsoleTestSupport.sql("DELETE FROM ProfileConfigurations WHERE ProfileId = 'test-page-scvp'");
		ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.SCVP_SERVICE' AND (AfterState LIKE '%Page SCVP%' OR BeforeState LIKE '%Page SCVP%')");
	}

	/** An SCVP profile whose id has ten stored configurations (1 to 10) is created with the eleventh. */
	@Test
	void scvpProfileIsCreatedAfterTheTenConfigurationsOfItsId() throws Exception {
		try {
			for (int i = 1; i <= 10; i++) {
				ASC_ConsoleTestSupport.sql("INSERT INTO ProfileConfigurations (ModuleId, SubModuleId, ProfileId, ConfigurationId) VALUES ('ADSS.Module.SCVP_SERVICE', 'ADSS.SubModule.SCVP_SERVICE.SCVP_PROFILES', 'test-page-scvp', ?)", String.valueOf(i));
			}
			assertEquals("moveToList", insertedScvpProfile());
			assertEquals("11", ASC_ConsoleTestSupport.sql("SELECT ConfigurationId FROM ScvpProfiles WHERE Id = 'test-page-scvp'"));
		} finally {
			removeScvpProfile();
		}
	}

	/** An SCVP profile with a locally configured LDAP address, deleted from its list, is created again with that address. */
	@Test
	void scvpProfileWithAnLdapAddressIsCreatedAgainAfterItsDelete() throws Exception {
		try {
			for (int i = 0; i < 2; i++) {
				assertEquals("moveToList", insertedScvpProfile("pathDiscovery", "ADVANCED", "locallyConfiguredLDAP", "true", "ldapAddresses", new String[] { "ldap://ldap.example.org" }));
				assertEquals("Page SCVP ldap://ldap.example.org", ASC_ConsoleTestSupport.sql("SELECT p.Name || ' ' || string_agg(a.LdapAddress, ' ') FROM ScvpProfiles p JOIN ScvpLdapAuthAddress a ON a.ProfileId = p.Id WHERE p.Id = 'test-page-scvp' GROUP BY p.Name"));
				com.dalvovia.adss.console.scvp.svp.ASC_ManageScvpProfilesAction obj_delete = action(new com.dalvovia.adss.console.scvp.svp.ASC_ManageScvpProfilesAction());
				obj_delete.setModel(new com.dalvovia.adss.console.scvp.svp.ASC_ManageScvpProfilesForm());
				obj_delete.setAscInfo("token");
				obj_delete.getModel().setSelectedProfileId("test-page-scvp");
				obj_delete.getModel().setHmac("");
				assertEquals("moveToList", obj_delete.delete());
				assertEquals(null, ASC_ConsoleTestSupport.sql("SELECT Id FROM ScvpProfiles WHERE Id = 'test-page-scvp'"));
			}
		} finally {
			removeScvpProfile();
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
	void trustedCaValidationPolicyIsCheckedAndSavedFromItsTab() throws Exception {
		try {
			ASC_TrustManagerScreensTest.addTrustedCa(m_objRequest, "page-vp-ca");
			m_objRequest.getSession(false).setAttribute("UserInfoBean", new ASC_UserInfo());
			// the list row's load link, then its page's processPage steps to the validation policy tab
			ASC_ManageTMAction obj_page = trustManagerAction();
			obj_page.getModel().setHmac("");
			m_objRequest.setAttribute("parameter.rdRequestID", "page-vp-ca");
			obj_page.load();
			Map<String, Object> map_fields = rendered("shared/tm/manageTM.jspf", obj_page);
			assertEquals("validation_policy", post(obj_page = trustManagerAction(), "processPage", map_fields));
			// the tab posts its pageName, so validate checks its methods and addresses: OCSP with the CRL cache is refused
			map_fields = rendered("shared/tm/manageTM.jspf", obj_page);
			entries(map_fields, "pageName", "validationpolicy", "hashAlgo", "2.16.840.1.101.3.4.2.1", "targetPriMethod", "OCSP", "targetPriAddr", new String[] { "CRL_CACHE" }, "targetSecMethod", "NONE", "targetThreshold", "100");
			assertEquals("[" + obj_page.getText("managevp.primary.selected.method.invalid") + "]", post(trustManagerAction(), "update", map_fields));
			entries(map_fields, "targetPriMethod", "CRL", "targetPriAddr", new String[] { "CDP" }, "targetSecMethod", "OCSP", "targetSecAddr", new String[] { "AIA" });
			assertEquals("update", post(trustManagerAction(), "update", map_fields));
			assertEquals("CRL CDP OCSP AIA", ASC_ConsoleTestSupport.sql("SELECT concat_ws(' ', TargetPrimaryRevMethod, TargetPrimaryRevAddress, TargetSecondryRevMethod, TargetSecondryRevAddress) FROM ValidationPolicies WHERE CertificationAuthorityId = 'page-vp-ca'"));
		} finally {
			ASC_TrustManagerScreensTest.removeTrustedCa("page-vp-ca");
		}
	}

	@Test
	void clearedRevocationAddressesOnTheValidationTabAreRequired() throws Exception {
		try {
			ASC_TrustManagerScreensTest.addTrustedCa(m_objRequest, "page-vpclear-ca");
			m_objRequest.getSession(false).setAttribute("UserInfoBean", new ASC_UserInfo());
			ASC_ManageTMAction obj_page = trustManagerAction();
			obj_page.getModel().setHmac("");
			m_objRequest.setAttribute("parameter.rdRequestID", "page-vpclear-ca");
			obj_page.load();
			Map<String, Object> map_fields = rendered("shared/tm/manageTM.jspf", obj_page);
			assertEquals("validation_policy", post(obj_page = trustManagerAction(), "processPage", map_fields));
			// every address cleared: the page sends only __multiselect_, which binds an empty list
			map_fields = rendered("shared/tm/manageTM.jspf", obj_page);
			entries(map_fields, "pageName", "validationpolicy", "hashAlgo", "2.16.840.1.101.3.4.2.1", "targetThreshold", "100", "targetPriMethod", "OCSP", "targetPriAddr", new String[0], "targetSecMethod", "CRL", "targetSecAddr", new String[] { "CDP" });
			assertEquals("[" + obj_page.getText("managevp.TargetPriAddress.required") + "]", post(trustManagerAction(), "update", map_fields));
			entries(map_fields, "targetPriMethod", "CRL", "targetPriAddr", new String[] { "CDP" }, "targetSecMethod", "OCSP", "targetSecAddr", new String[0]);
			assertEquals("[" + obj_page.getText("managevp.TargetSecAddress.required") + "]", post(trustManagerAction(), "update", map_fields));
			// a CRL primary may have none: it is stored without addresses
			entries(map_fields, "targetPriAddr", new String[0], "targetSecAddr", new String[] { "AIA" });
			assertEquals("update", post(trustManagerAction(), "update", map_fields));
			assertEquals("CRL OCSP AIA", ASC_ConsoleTestSupport.sql("SELECT concat_ws(' ', TargetPrimaryRevMethod, TargetPrimaryRevAddress, TargetSecondryRevMethod, TargetSecondryRevAddress) FROM ValidationPolicies WHERE CertificationAuthorityId = 'page-vpclear-ca'"));
		} finally {
			ASC_TrustManagerScreensTest.removeTrustedCa("page-vpclear-ca");
		}
	}

	@Test
	void trustedCaCrlSettingsAreSavedFromTheirTab() throws Exception {
		try {
			ASC_TrustManagerScreensTest.addTrustedCa(m_objRequest, "page-crl-ca");
			m_objRequest.getSession(false).setAttribute("UserInfoBean", new ASC_UserInfo());
			// the list row's load link, then its page's processPage steps through the tabs to the CRL settings
			ASC_ManageTMAction obj_page = trustManagerAction();
			obj_page.getModel().setHmac("");
			m_objRequest.setAttribute("parameter.rdRequestID", "page-crl-ca");
			obj_page.load();
			for (String str_tab : new String[] { "validation_policy", "crl_settings" }) {
				Map<String, Object> map_fields = rendered("shared/tm/manageTM.jspf", obj_page);
				assertEquals(str_tab, post(obj_page = trustManagerAction(), "processPage", map_fields));
			}
			Map<String, Object> map_fields = rendered("shared/tm/manageTM.jspf", obj_page);
			entries(map_fields, "chkPolling", "1", "crlResources", new String[] { "http://127.0.0.1:9083/ca.crl", "http://127.0.0.1:9084/ca.crl" }, "downloadAll", "ALL",
					"keepOldCRLsInDatabase", "true", "enable", "true", "enableArchiving", "1", "time", "22:30", "filePath", "/tmp/page-crl-archive");
			// a 24-hour time, which the archiving process can't read, is refused
			assertEquals("[" + obj_page.getText("adss.console.common.time.invalid") + "]", post(trustManagerAction(), "update", map_fields));
			entries(map_fields, "time", "10:30 PM", "enableCrlPublishing", "true", "crlFileName", "ca.crl", "crlPublishingAddress", "/tmp/page-crl-publish");
			assertEquals("update", post(trustManagerAction(), "update", map_fields));
			assertEquals("TRUE ALL TRUE TRUE ca.crl /tmp/page-crl-publish TRUE 10:30 PM /tmp/page-crl-archive", ASC_ConsoleTestSupport.sql("SELECT concat_ws(' ', m.PollingEnabled, m.DownloadAll, m.KeepOldCRLs, m.EnableCrlPublishing, "
					+ "m.CrlPublishingFileName, m.CrlPublishingAddress, a.Enable, a.Time, a.FilePath) FROM CrlMasters m JOIN AutoArchiveCrlSettings a USING (CertificationAuthorityId) WHERE CertificationAuthorityId = 'page-crl-ca'"));
			assertEquals("http://127.0.0.1:9083/ca.crl http://127.0.0.1:9084/ca.crl", ASC_ConsoleTestSupport.sql("SELECT string_agg(CrlAddress, ' ' ORDER BY ProcessingOrder) FROM CrlProviders WHERE CertificationAuthiorityId = 'page-crl-ca'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM CrlProviders WHERE CertificationAuthiorityId = 'page-crl-ca'");
			ASC_TrustManagerScreensTest.removeTrustedCa("page-crl-ca");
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

	/** The method a page's form posts (its submit). */
	private static String submit(String a_strPage) throws Exception {
		Matcher obj_matcher = Pattern.compile("submit = \"(\\w+)\"").matcher(new String(Files.readAllBytes(Paths.get("src/main/webapp/console", a_strPage)), "UTF-8"));
		assertTrue(obj_matcher.find(), a_strPage);
		return obj_matcher.group(1);
	}

	/**
	 * Pages post the method their action has for what they show, not the inherited
	 * cancelImportArchived or the list: the CRL manager service and the high availability settings saved
	 * from the page their save shows, twice (the latter with the hosts it lists); two SAM and two CSP
	 * registered users edited from their view pages; an archiving profile's evidence renewed from its
	 * page.
	 */
	@Test
	void pagesPostTheMethodOfWhatTheyShow() throws Exception {
		try (java.util.stream.Stream<java.nio.file.Path> obj_pages = Files.walk(Paths.get("src/main/webapp/console"))) {
			List<String> list_cancelling = obj_pages.map(java.nio.file.Path::toString).filter(str_page -> str_page.endsWith(".jsp") && !str_page.matches(".*/(svc/manageService/smPage|cVCertTemplate/\\w+|npkd/.*)\\.jsp"))
					.filter(str_page -> { try { return new String(Files.readAllBytes(Paths.get(str_page)), "UTF-8").contains("submit = \"cancelImportArchived\""); } catch (Exception e) { throw new RuntimeException(e); } })
					.collect(java.util.stream.Collectors.toList());
			assertTrue(list_cancelling.isEmpty(), list_cancelling.toString());
		}
		m_objRequest.getSession(false).setAttribute("UserInfoBean", new ASC_UserInfo());
		ASC_ConsoleTestSupport.sql("INSERT INTO RelyingParties (Id, Name, Status) VALUES ('test-page-client', 'Page client', 'ACTIVE')");
		ASC_ConsoleTestSupport.sql("INSERT INTO SamProfiles (Id, Name, Status) VALUES ('test-page-sam', 'Page SAM', 'ACTIVE')");
		ASC_ConsoleTestSupport.sql("INSERT INTO CspProfiles (Id, Name, Status) VALUES ('test-page-csp', 'Page CSP', 'ACTIVE')");
		try {
			// the CRL manager's settings page, then the page its save shows, each saved as rendered
			for (String str_location : new String[] { "/tmp/crl-page-1", "/tmp/crl-page-2" }) {
				com.dalvovia.adss.console.crlmanager.svc.ASC_ManageServiceAction obj_crl = action(new com.dalvovia.adss.console.crlmanager.svc.ASC_ManageServiceAction());
				obj_crl.preload();
				Map<String, Object> map_fields = rendered("crlmanager/svc/manageService.jspf", obj_crl);
				entries(map_fields, "hmac", "", "reportLocation", str_location, "generationTime", "03:15 AM");
				assertEquals("movetoservicesettings", post(new com.dalvovia.adss.console.crlmanager.svc.ASC_ManageServiceAction(), submit("crlmanager/svc/manageService/movetoservicesettings.jsp"), map_fields));
				assertEquals(str_location, ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM CrlManagerServiceSettings WHERE ParameterId = 'REPORT_LOCATION'"));
			}

			// the high availability page, then the page its save shows, with the hosts it lists (checked)
			ASC_ConsoleTestSupport.sql("INSERT INTO InstanceHaQueue (InstanceType, Priority, MachineName, ServiceAddress, Status) VALUES ('CORE', 1, 'test-page-core', 'http://core.example.org', 'ACTIVE'), ('CONSOLE', 1, 'test-page-console', 'http://console.example.org', 'ACTIVE')");
			for (String str_count : new String[] { "4", "5" }) {
				com.dalvovia.adss.console.shared.gs.ha.ASC_ManageHighAvailabilityAction obj_ha = action(new com.dalvovia.adss.console.shared.gs.ha.ASC_ManageHighAvailabilityAction());
				obj_ha.load();
				Map<String, Object> map_fields = rendered("shared/gs/ha/manageHighAvailability.jspf", obj_ha);
				entries(map_fields, "hmac", "", "coreSlaveCount", str_count, "coreHaHost", ((Map<?, ?>) m_objRequest.getSession(false).getAttribute("coreHaHosts")).keySet().toArray(new String[0]),
						"consoleHaHost", ((Map<?, ?>) m_objRequest.getSession(false).getAttribute("consoleHaHosts")).keySet().toArray(new String[0]));
				assertEquals("moveToLoadHA", post(new com.dalvovia.adss.console.shared.gs.ha.ASC_ManageHighAvailabilityAction(), submit("shared/gs/ha/manageHighAvailability/moveToLoadHA.jsp"), map_fields));
				assertEquals(str_count, ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM GlobalSettings WHERE ParameterId = 'CORE_SLAVE_COUNT'"));
			}

			// two SAM and two CSP users, each loaded on its view page and saved with a new e-mail
			for (int i = 1; i <= 2; i++) {
				ASC_ConsoleTestSupport.sql("INSERT INTO RegisteredUsers (UserId, UserName, Email, Mobile, Status, SamProfileId, RelyingPartyId, ApplicationName, CreatedAt) VALUES (?, 'Page user', 'old@example.org', '+441632960001', 'ACTIVE', 'test-page-sam', 'test-page-client', 'page-app', now())", "test-page-user-" + i);
				com.dalvovia.adss.console.sam.ru.ASC_ManageRegisteredUsersAction obj_sam = action(new com.dalvovia.adss.console.sam.ru.ASC_ManageRegisteredUsersAction());
				obj_sam.getModel().setUserId("test-page-user-" + i);
				assertEquals("viewUser", obj_sam.loadUser());
				Map<String, Object> map_fields = rendered("sam/ru/manageRegisteredUsers.jspf", obj_sam);
				entries(map_fields, "email", "sam" + i + "@example.org");
				post(new com.dalvovia.adss.console.sam.ru.ASC_ManageRegisteredUsersAction(), submit("sam/ru/manageRegisteredUsers/viewUser.jsp"), map_fields);
				assertEquals("sam" + i + "@example.org", ASC_ConsoleTestSupport.sql("SELECT Email FROM RegisteredUsers WHERE UserId = ?", "test-page-user-" + i));

				ASC_ConsoleTestSupport.sql("INSERT INTO CspRegisteredUsers (UserId, UserName, Email, Status, CspProfileId, RelyingPartyId, AppName, CreatedAt) VALUES (?, 'Page user', 'old@example.org', 'ACTIVE', 'test-page-csp', 'test-page-client', 'page-app', now())", "test-page-user-" + i);
				com.dalvovia.adss.console.csp.ru.ASC_ManageRegisteredUsersAction obj_csp = action(new com.dalvovia.adss.console.csp.ru.ASC_ManageRegisteredUsersAction());
				obj_csp.getModel().setUserId("test-page-user-" + i);
				assertEquals("viewUser", obj_csp.loadUser());
				map_fields = rendered("csp/ru/manageRegisteredUsers.jspf", obj_csp);
				entries(map_fields, "email", "csp" + i + "@example.org");
				post(new com.dalvovia.adss.console.csp.ru.ASC_ManageRegisteredUsersAction(), submit("csp/ru/manageRegisteredUsers/viewUser.jsp"), map_fields);
				assertEquals("csp" + i + "@example.org", ASC_ConsoleTestSupport.sql("SELECT Email FROM CspRegisteredUsers WHERE UserId = ?", "test-page-user-" + i));
			}

			// an archiving profile's page (its load) renews the profile's evidence
			ASC_ConsoleTestSupport.sql("INSERT INTO LtanProfiles (Id, Name, Status, HashAlgorithem, DeleteArchiveAfterValidity, RenewEvidenceManually, ArchiveValidityYears, ArchiveValidityMonths, ArchiveValidityDays, RenewEvidenceBeforeTsaExpiry, RenewEvidenceAfter, ArchivePublishSettings, ArchiveDeletionSettings) VALUES ('test-page-ltan', 'Page renewal', 'ACTIVE', 'SHA256', 'FALSE', 'TRUE', 1, 0, 0, 30, 0, 'DONOT_STORE_ARCHIVE', 'DONOT_DELETE_ARCHIVE')");
			ASC_ConsoleTestSupport.sql("INSERT INTO LtanTimeStampingProfiles (ProfileId, TimeStampingAuthorityId, Priority) VALUES ('test-page-ltan', ?, 1)",
					ASC_ConsoleTestSupport.sql("INSERT INTO TimeStampingAuthorities (Address, ResponseTimeOut, ProcessingOrder, Status) VALUES ('http://tsa.example.org/page', 30, 1, 'ACTIVE') RETURNING Id"));
			ASC_ManageArchivingProfilesAction obj_ltan = action(new ASC_ManageArchivingProfilesAction());
			m_objRequest.setAttribute("parameter.archivingProfileIDHidden", "test-page-ltan");
			obj_ltan.getModel().setHmac("");
			assertEquals("load", obj_ltan.load());
			assertTrue(new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/jspf/console/ltan/ap/manageArchivingProfile.jspf")), "UTF-8").contains("if (\"update\".equals(submit)) { %><button type=\"submit\" formaction=\"<%= request.getContextPath() + action %>_renewEvidenceManually.action\">"));
			assertEquals("update", submit("ltan/ap/manageArchivingProfile/load.jsp"));
			assertEquals("load", post(new ASC_ManageArchivingProfilesAction(), "renewEvidenceManually", rendered("ltan/ap/manageArchivingProfile.jspf", obj_ltan)));
			assertEquals("renew.manually.success", ((com.dalvovia.common.api.util.ASC_MessageBean) m_objRequest.getSession(false).getAttribute("action_message")).getMessage());
		} finally {
			Object obj_tsa = ASC_ConsoleTestSupport.sql("SELECT TimeStampingAuthorityId FROM LtanTimeStampingProfiles WHERE ProfileId = 'test-page-ltan'");
			ASC_ConsoleTestSupport.sql("DELETE FROM LtanTimeStampingProfiles WHERE ProfileId = 'test-page-ltan'");
			ASC_ConsoleTestSupport.sql("DELETE FROM LtanProfiles WHERE Id = 'test-page-ltan'");
			ASC_ConsoleTestSupport.sql("DELETE FROM TimeStampingAuthorities WHERE Id = ?", obj_tsa);
			ASC_ConsoleTestSupport.sql("UPDATE CrlManagerServiceSettings SET ParameterValue = '', Hmac = NULL WHERE ParameterId LIKE 'REPORT_%'");
			ASC_ConsoleTestSupport.sql("UPDATE GlobalSettings SET ParameterValue = '3', Hmac = NULL WHERE ParameterId = 'CORE_SLAVE_COUNT'");
			ASC_ConsoleTestSupport.sql("DELETE FROM InstanceHaQueue WHERE MachineName LIKE 'test-page-%'");
			ASC_ConsoleTestSupport.sql("DELETE FROM RegisteredUsers WHERE UserId LIKE 'test-page-user-%'");
			ASC_ConsoleTestSupport.sql("DELETE FROM CspRegisteredUsers WHERE UserId LIKE 'test-page-user-%'");
			ASC_ConsoleTestSupport.sql("DELETE FROM SamProfiles WHERE Id = 'test-page-sam'");
			ASC_ConsoleTestSupport.sql("DELETE FROM CspProfiles WHERE Id = 'test-page-csp'");
			ASC_ConsoleTestSupport.sql("DELETE FROM RelyingParties WHERE Id = 'test-page-client'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId IN ('ADSS.Module.SAM_SERVICE', 'ADSS.Module.CSP_SERVICE', 'ADSS.Module.CRLMANAGER_SERVICE', 'ADSS.Module.GLOBAL_SETTINGS') AND PerformedAt > now() - interval '1 hour'");
		}
	}

	/** A CA key and a CA template, as the key manager's pages save them. */
	private void caKeyAndTemplate(String a_strKey, String a_strAlgorithm, int a_iKeyLength, String a_strTemplate) throws Exception {
		ASC_ManageKeyManagerAction obj_key = action(new ASC_ManageKeyManagerAction());
		obj_key.setAscInfo("token");
		obj_key.getModel().setKeyAlias(a_strKey);
		obj_key.getModel().setAlgorithm(a_strAlgorithm);
		obj_key.getModel().setKeyLength(a_iKeyLength);
		obj_key.getModel().setPurpose("CERTIFICATE_CRL_SIGNING");
		obj_key.insert();
		ASC_CertTemplateAction obj_template = action(new ASC_CertTemplateAction());
		obj_template.setAscInfo("token");
		obj_template.setModuleId("km");
		obj_template.getModel().setTemplateId(a_strTemplate);
		obj_template.getModel().setTemplateName(a_strTemplate);
		obj_template.getModel().setCertificatePurpose("CERTIFICATE_CRL_SIGNING");
		obj_template.getModel().setCertValidityPeriod("365");
		obj_template.getModel().setSelectedSignatureAlgorithm("SHA256");
		obj_template.getModel().setAssignedKeyUsages(new String[] { "KEY_CERT_SIGN", "CRL_SIGN" });
		obj_template.getModel().setSelectedType("");
		obj_template.processInsertCertButton();
	}

	@Test
	void caCertificateAndLocalCaAreMadeFromTheirPages() throws Throwable {
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		try {
			caKeyAndTemplate("test-page-ca-key", "RSA", 2048, "test-page-ca-template");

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
			// the add-filter link: the parameters the page's links carry (str_acParams and the fields added to it), with the page's values
			Map<String, Object> map_link = new HashMap<>();
			Matcher obj_parameter = Pattern.compile("\"&(\\w+)=\"|\"(\\w+)\"[,}]").matcher(new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/jspf/console/ocsp/ac/manageOcspAccessControl.jspf")), "UTF-8").split("String str_acParams")[1].split("<p>")[0]);
			while (obj_parameter.find()) {
				String str_name = obj_parameter.group(1) != null ? obj_parameter.group(1) : obj_parameter.group(2);
				map_link.put(str_name, map_page.get(str_name));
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
	void accessControlFilterOnTheIssuerIsSaved() throws Exception {
		try {
			ASC_ManageOcspAccessControlAction obj_preload = action(new ASC_ManageOcspAccessControlAction());
			obj_preload.preload();
			Map<String, Object> map_fields = rendered("ocsp/ac/manageOcspAccessControl.jspf", obj_preload);
			entries(map_fields, "accessType", "filteraccess", "sslClientAccess", "true", "sslClientCertInTrustManager", "FALSE");
			// the filter the add page leaves in the list: the issuer's common name alone
			Map<String, String> map_filters = new LinkedHashMap<>();
			map_filters.put("include^IssuerCN=Page AC CA,", "include [IssuerCN=Page AC CA,");
			m_objRequest.getSession(false).setAttribute("list_sslClientCertAttribute", map_filters);
			assertEquals("moveToAccessControl", post(new ASC_ManageOcspAccessControlAction(), "update", map_fields));
			assertTrue(((String) ASC_ConsoleTestSupport.sql("SELECT Preferences FROM ServiceAccessControls WHERE Id = 'ADSS.Module.OCSP_SERVICE'")).contains("Page AC CA"));
		} finally {
			ASC_ConsoleTestSupport.sql("UPDATE ServiceAccessControls SET Preferences = NULL, LastUpdatedAt = NULL, SystemUserId = NULL, Hmac = NULL WHERE Id = 'ADSS.Module.OCSP_SERVICE'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.OCSP_SERVICE.ACCESS_CONTROL' AND PerformedAt > now() - interval '1 hour'");
		}
	}

	@Test
	void systemLogArchivingRefusesATimeTheArchivingProcessCannotRead() throws Exception {
		com.dalvovia.adss.console.shared.logs.ASC_AutoArchiveAction obj_preload = action(new com.dalvovia.adss.console.shared.logs.ASC_AutoArchiveAction());
		obj_preload.preload();
		Map<String, Object> map_fields = rendered("shared/logs/autoArchive.jspf", obj_preload);
		entries(map_fields, "enable", "true", "frequency", "5", "recordLife", "14", "time", "03:15", "filePath", "/tmp/page-archive");
		assertEquals("[Archive at is not valid]", post(new com.dalvovia.adss.console.shared.logs.ASC_AutoArchiveAction(), "update", map_fields));
		// the stored time stays one the archiving process schedules from
		String str_time = (String) ASC_ConsoleTestSupport.sql("SELECT Time FROM AutoArchiveLogSettings WHERE Module = 'ADSS.Module.SYSTEM_LOGS' AND LogType = 'EVENT_LOGS'");
		java.lang.reflect.Method obj_countSleepTime = com.dalvovia.adss.common.arc.ASC_ArchivingProcess.class.getDeclaredMethod("countSleepTime", Date.class, Date.class, int.class, String.class);
		obj_countSleepTime.setAccessible(true);
		Date obj_day = new Date(2026 - 1900, 0, 10);
		assertEquals(86400000L, obj_countSleepTime.invoke(new com.dalvovia.adss.common.arc.ASC_ArchivingProcess(true, 1, 14, "/tmp/page-archive", "ADSS.Module.SYSTEM_LOGS",
				"EVENT_LOGS", str_time, "EventLogs", null, "", "", "", obj_day, null, null, null, false), obj_day, obj_day, 1, str_time));
	}

	@Test
	void ocspDefaultPolicyWithNoResponseSigningCertificateIsSaved() throws Exception {
		try {
			com.dalvovia.adss.console.ocsp.adv.ASC_ManageAdvanceSettingsAction obj_load = action(new com.dalvovia.adss.console.ocsp.adv.ASC_ManageAdvanceSettingsAction());
			obj_load.setModel(new com.dalvovia.adss.console.ocsp.adv.ASC_ManageAdvanceSettingsForm());
			obj_load.getModel().setModuleId("defaultOCSPPolicy");
			assertEquals("loadDefaultOCSPPolicy", obj_load.loadOCSAdvanceSettings());
			Map<String, Object> map_fields = rendered("ocsp/adv/manageAdvanceSettings.jspf", obj_load);
			assertEquals("N/A", map_fields.get("responseSigningCert"));
			entries(map_fields, "timeout", "25");
			com.dalvovia.adss.console.ocsp.adv.ASC_ManageAdvanceSettingsAction obj_save = new com.dalvovia.adss.console.ocsp.adv.ASC_ManageAdvanceSettingsAction();
			obj_save.setModel(new com.dalvovia.adss.console.ocsp.adv.ASC_ManageAdvanceSettingsForm());
			assertEquals("updateDefaultOCSPPolicy", post(obj_save, "updateDefaultOCSPPolicy", map_fields));
			assertEquals("ocsp.service.success.update.deleted", ((com.dalvovia.common.api.util.ASC_MessageBean) m_objRequest.getSession(false).getAttribute("action_message")).getMessage());
			assertEquals("25 N/A", ASC_ConsoleTestSupport.sql("SELECT string_agg(ParameterValue, ' ' ORDER BY ParameterId DESC) FROM OcspBasicPolicies WHERE ParameterId IN ('TIME_OUT', 'RESPONSE_SIGNING_CERT')"));
		} finally {
			ASC_ConsoleTestSupport.sql("UPDATE OcspBasicPolicies SET ParameterValue = CASE WHEN ParameterId = 'TIME_OUT' THEN '10' ELSE ParameterValue END, Hmac = NULL");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.OCSP_SERVICE.ADVANCED_SETTINGS' AND PerformedAt > now() - interval '1 hour'");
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
			ASC_ManageTestCasesForm obj_form = obj_init.getModel();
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
		return npkdCertificate(a_strSubject, a_objKeys, a_objIssuer, a_objIssuerKey, BigInteger.valueOf(System.nanoTime()));
	}

	/** As above, with the serial number (the certificate's id in the NPKD screens). */
	private static X509Certificate npkdCertificate(String a_strSubject, KeyPair a_objKeys, X509Certificate a_objIssuer, PrivateKey a_objIssuerKey, BigInteger a_objSerial) throws Exception {
		long l_now = System.currentTimeMillis();
		X500Name obj_issuer = a_objIssuer == null ? new X500Name(a_strSubject) : X500Name.getInstance(a_objIssuer.getSubjectX500Principal().getEncoded());
		JcaX509v3CertificateBuilder obj_builder = new JcaX509v3CertificateBuilder(obj_issuer, a_objSerial,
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

			// a master list of both CSCAs signed by a signer of CSCA 1, imported from the list page's import link and its report's form
			X509Certificate obj_signer = npkdCertificate("C=DE,CN=Page ML Signer", obj_dsKeys, obj_csca1, obj_keys1.getPrivate());
			org.bouncycastle.cms.CMSSignedDataGenerator obj_cms = new org.bouncycastle.cms.CMSSignedDataGenerator();
			obj_cms.addSignerInfoGenerator(new org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder(new org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder().build())
					.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_dsKeys.getPrivate()), obj_signer));
			obj_cms.addCertificate(new org.bouncycastle.cert.jcajce.JcaX509CertificateHolder(obj_signer));
			byte[] byte_list = new org.bouncycastle.asn1.DERSequence(new org.bouncycastle.asn1.ASN1Encodable[] { new org.bouncycastle.asn1.ASN1Integer(0),
					new org.bouncycastle.asn1.DERSet(new org.bouncycastle.asn1.ASN1Encodable[] { org.bouncycastle.asn1.x509.Certificate.getInstance(obj_csca1.getEncoded()), org.bouncycastle.asn1.x509.Certificate.getInstance(obj_csca2.getEncoded()) }) }).getEncoded();
			byte[] byte_signedList = obj_cms.generate(new org.bouncycastle.cms.CMSProcessableByteArray(new org.bouncycastle.asn1.ASN1ObjectIdentifier("2.23.136.1.1.2"), byte_list), true).getEncoded();
			assertTrue(new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/jspf/console/npkd/ml/manageMasterList.jspf")), "UTF-8").contains("_initImportMasterList.action?method=initImportMasterList"));
			ASC_ManageMasterListAction obj_importPage = action(new ASC_ManageMasterListAction());
			assertEquals("init_import", obj_importPage.initImportMasterList());
			map_fields = rendered("npkd/ml/manageMasterList.jspf", obj_importPage);
			map_fields.put("masterListFile", zip("page.ml", byte_signedList));
			assertEquals("import_report", post(new ASC_ManageMasterListAction(), submitOf("npkd/ml/manageMasterList/init_import.jsp"), map_fields));
			ASC_ManageMasterListForm obj_imported = ((List<ASC_ManageMasterListForm>) m_objRequest.getSession(false).getAttribute("imported_list")).get(0);
			map_fields = rendered("npkd/ml/importReport.jspf", obj_importPage);
			map_fields.put("selCertIds", obj_imported.isImportable() ? obj_imported.getId() : "");
			assertEquals("list_domestic", postParameters(new ASC_ManageMasterListAction(), "importMasterListConfirm", map_fields));
			assertEquals("FOREIGN 2", ASC_ConsoleTestSupport.sql("SELECT m.Type || ' ' || count(c.*) FROM MasterLists m JOIN MasterListCertificates c ON c.MasterListId = m.Id WHERE m.Id = ? GROUP BY m.Id", obj_imported.getId()));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM MasterListCertificates WHERE MasterListId IN (SELECT Id FROM MasterLists WHERE Id = 'page-master-list' OR SignerDN LIKE '%Page ML Signer%')");
			ASC_ConsoleTestSupport.sql("DELETE FROM MasterLists WHERE Id = 'page-master-list' OR SignerDN LIKE '%Page ML Signer%'");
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
	void npkdCscaImportSavesOnlyTheChosenCertificate() throws Exception {
		try {
			KeyPair obj_keys = rsaKeys();
			BigInteger obj_serial = BigInteger.valueOf(System.nanoTime());
			// the chosen certificate's id is the other one's id with a digit appended
			X509Certificate obj_other = npkdCertificate("C=DE,CN=Page Chosen CSCA 1", obj_keys, null, obj_keys.getPrivate(), obj_serial);
			X509Certificate obj_chosen = npkdCertificate("C=DE,CN=Page Chosen CSCA 2", obj_keys, null, obj_keys.getPrivate(), obj_serial.shiftLeft(4).add(BigInteger.ONE));
			ASC_ManageCertAction obj_preload = action(new ASC_ManageCertAction());
			obj_preload.preloadImportCertificate();
			Map<String, Object> map_fields = rendered("npkd/mc/manageCert.jspf", obj_preload);
			map_fields.put("cscaFile", zip("csca1.cer", obj_other.getEncoded(), "csca2.cer", obj_chosen.getEncoded()));
			ASC_ManageCertAction obj_preview = new ASC_ManageCertAction();
			assertEquals("previewImportCertificate", post(obj_preview, submitOf("npkd/mc/manageCert/preloadImportCertificate.jsp"), map_fields));
			map_fields = rendered("npkd/mc/manageCert.jspf", obj_preview);
			map_fields.put("certSelId", obj_chosen.getSerialNumber().toString(16));
			assertEquals("csca_certificate", postParameters(new ASC_ManageCertAction(), submitOf("npkd/mc/manageCert/previewImportCertificate.jsp"), map_fields));
			assertEquals(obj_chosen.getSerialNumber().toString(16), ASC_ConsoleTestSupport.sql("SELECT string_agg(Id, ' ') FROM PkdCscaCertificates WHERE SubjectDN LIKE '%Page Chosen CSCA%'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM PkdCscaCertificates WHERE SubjectDN LIKE '%Page Chosen CSCA%'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.NPKD_SERVICE' AND PerformedAt > now() - interval '1 hour'");
		}
	}

	@Test
	void npkdDsCertificateOfAnUntrustedIssuerIsSavedAsUntrusted() throws Exception {
		try {
			KeyPair obj_keys = rsaKeys();
			X509Certificate obj_unknown = npkdCertificate("C=DE,CN=Page Untrusted CSCA", obj_keys, null, obj_keys.getPrivate());
			X509Certificate obj_ds = npkdCertificate("C=DE,CN=Page Untrusted DS", obj_keys, obj_unknown, obj_keys.getPrivate());
			ASC_ManageCertAction obj_preload = action(new ASC_ManageCertAction());
			obj_preload.preloadImportDsCertificate();
			Map<String, Object> map_fields = rendered("npkd/mc/manageCert.jspf", obj_preload);
			map_fields.put("dsFile", zip("ds.cer", obj_ds.getEncoded()));
			ASC_ManageCertAction obj_preview = new ASC_ManageCertAction();
			assertEquals("previewImportDsCertificate", post(obj_preview, submitOf("npkd/mc/manageCert/preloadImportDsCertificate.jsp"), map_fields));
			map_fields = rendered("npkd/mc/manageCert.jspf", obj_preview);
			map_fields.put("certSelId", obj_ds.getSerialNumber().toString(16));
			assertEquals("Page2", postParameters(new ASC_ManageCertAction(), submitOf("npkd/mc/manageCert/previewImportDsCertificate.jsp"), map_fields));
			assertEquals(false, ASC_ConsoleTestSupport.sql("SELECT Trusted FROM PkdDsCertificates WHERE SubjectDN LIKE '%Page Untrusted DS%'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM PkdDsCertificates WHERE SubjectDN LIKE '%Page Untrusted DS%'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.NPKD_SERVICE' AND PerformedAt > now() - interval '1 hour'");
		}
	}

	@Test
	void npkdTrustAnchorsOfSeveralCertificatesCloseEverySessionTheyOpen() throws Exception {
		// the open sessions per module, as the DAOs count them
		ByteArrayOutputStream obj_before = new ByteArrayOutputStream(), obj_after = new ByteArrayOutputStream();
		ASC_CommonDAO.dumpModuleConnectionStatistics(obj_before);
		assertEquals("Page1", link(new ASC_ManageCertAction(), "selCertIds", "page-none-1,page-none-2,page-none-3").makeTrustAnchor());
		ASC_CommonDAO.dumpModuleConnectionStatistics(obj_after);
		assertEquals(obj_before.toString(), obj_after.toString());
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
			assertEquals("[192.0.2.41] cn=page-upload", List.of(obj_upload.getModel().getUploadPkdServerAddresses())
					+ " " + obj_upload.getModel().getUploadPkdServerUser());
			obj_download = action(new ASC_ManagePKDAction());
			obj_download.download();
			assertEquals("[192.0.2.42, 192.0.2.43] 1440", List.of(obj_download.getModel().getDownloadPkdServerAddresses())
					+ " " + obj_download.getModel().getDownloadPkdInterval());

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

	@Test
	void npkdSigningSettingsAreSavedFromTheServiceAndMasterListPages() throws Exception {
		String str_settings = "SELECT string_agg(ParameterValue, ' ' ORDER BY ParameterId) FROM NpkdServiceSettings WHERE ParameterId IN ('SIGNING_SERVICE_ADDRESSES', 'SIGNING_PROFILE_ID', 'CLIENT_ID', 'HASH_ALGO')";
		try {
			// the NPKD service page links its signing settings page, whose form posts updateSigningSettings
			assertTrue(new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/jspf/console/npkd/svc/manageService.jspf")), "UTF-8").contains("_loadSigningSettings.action"));
			com.dalvovia.adss.console.npkd.svc.ASC_ManageServiceAction obj_service = action(new com.dalvovia.adss.console.npkd.svc.ASC_ManageServiceAction());
			assertEquals("load_settings", obj_service.loadSigningSettings());
			Map<String, Object> map_fields = rendered("npkd/svc/manageService.jspf", obj_service);
			entries(map_fields, "signingServiceAddresses", new String[] { "http://127.0.0.1:18462/adss/signing/dss" }, "signingProfile", "test-page-sp", "clientId", "test-page-client", "hashAlgorithm", "SHA256");
			assertEquals("load_settings", post(new com.dalvovia.adss.console.npkd.svc.ASC_ManageServiceAction(), submitOf("npkd/svc/manageService/load_settings.jsp"), map_fields));
			assertEquals("test-page-client SHA256 test-page-sp http://127.0.0.1:18462/adss/signing/dss", ASC_ConsoleTestSupport.sql(str_settings));

			// the master list's signing settings page, linked from its pages, reopens them and saves another address
			assertTrue(new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/jspf/console/npkd/ml/manageMasterList.jspf")), "UTF-8").contains("_loadSigningSettings.action"));
			ASC_ManageMasterListAction obj_masterList = action(new ASC_ManageMasterListAction());
			assertEquals("load_settings", obj_masterList.loadSigningSettings());
			map_fields = rendered("npkd/ml/manageMasterList.jspf", obj_masterList);
			entries(map_fields, "signingServiceAddresses", new String[] { "http://127.0.0.1:18462/adss/signing/ml" });
			assertEquals("load_settings", post(new ASC_ManageMasterListAction(), submitOf("npkd/ml/manageMasterList/load_settings.jsp"), map_fields));
			assertEquals("test-page-client SHA256 test-page-sp http://127.0.0.1:18462/adss/signing/ml", ASC_ConsoleTestSupport.sql(str_settings));
		} finally {
			ASC_ConsoleTestSupport.sql("UPDATE NpkdServiceSettings SET ParameterValue = '', Hmac = NULL WHERE ParameterId IN ('SIGNING_SERVICE_ADDRESSES', 'SIGNING_PROFILE_ID', 'CLIENT_ID', 'HASH_ALGO', 'TLS_CLIENT_CERT', 'MASTER_LIST_SIGNER_CERT')");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.NPKD_SERVICE' AND PerformedAt > now() - interval '1 hour'");
		}
	}

	@Test
	void cvTemplateListAndPkdManualDownloadPagesPostTheirMethods() throws Throwable {
		logInOperatorOf("ADSS.SubModule.KEY_MANAGER.CV_CERTIFICATE_TEMPLATES");
		try {
			// the CV template list's form reads the list again, for the module it carries (the read is not validated)
			ASC_CVCertTemplateAction obj_list = action(new ASC_CVCertTemplateAction());
			obj_list.setModuleId("km");
			assertEquals("list_km", obj_list.processLoadManageCvCertPage());
			Map<String, Object> map_fields = rendered("cVCertTemplate.jspf", obj_list);
			ASC_CVCertTemplateAction obj_relist = action(new ASC_CVCertTemplateAction());
			obj_relist.setModuleId((String) map_fields.get("moduleId"));
			assertEquals("list_km", ASC_CVCertTemplateAction.class.getMethod(submitOf("cVCertTemplate/list_km.jsp")).invoke(obj_relist));

			// the manual download page, linked from the PKD pages, offers the countries of the master list signers
			// and posts the download of the one chosen (no ICAO PKD server is set: the download is tried and fails)
			assertTrue(new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/jspf/console/npkd/pkd/managePKD.jspf")), "UTF-8").contains("_manualDownload.action"));
			KeyPair obj_keys = rsaKeys();
			ASC_ConsoleTestSupport.sql("INSERT INTO TrustedAuthorities (Id, Certificate, TrustType, Status) VALUES ('test-page-ml-signer', ?, 'ML', 'ACTIVE')",
					java.util.Base64.getEncoder().encodeToString(npkdCertificate("C=FR,CN=Page ML signer", obj_keys, null, obj_keys.getPrivate()).getEncoded()));
			ASC_ManagePKDAction obj_manual = action(new ASC_ManagePKDAction());
			assertEquals("manual_download", obj_manual.manualDownload());
			map_fields = rendered("npkd/pkd/managePKD.jspf", obj_manual);
			entries(map_fields, "manualType", "DS_CERT", "manualContry", "FR", "manualPkdVersion", "1");
			assertEquals("Page3", post(new ASC_ManagePKDAction(), submitOf("npkd/pkd/managePKD/manual_download.jsp"), map_fields));
			assertEquals("adss.console.npkd.dsc.warning", ((com.dalvovia.common.api.util.ASC_MessageBean) m_objRequest.getSession(false).getAttribute("warning_message")).getMessage());
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM TrustedAuthorities WHERE Id = 'test-page-ml-signer'");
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

	@Test
	void firstSignatureAppearanceOfAPreferredLocationIsKept() throws Exception {
		logInOperatorOf("ADSS.SubModule.SIGNING_SERVICE.PREFERRED_SIGNATURE_LOCATIONS");
		m_objRequest.setAttribute("parameter.module", "signing");
		action(new ASC_PrefSignatureLocationAction()).list();
		// a new location while no appearance is stored, then the appearance its editor makes
		assertEquals("loadXMLPreferences", link(new ASC_PrefSignatureLocationAction(), "mode", "INSERT", "id", "page-appearance-location").loadXMLPreferences());
		StringWriter obj_answer = new StringWriter();
		ASC_PrefSignatureLocationAction obj_appearance = link(new ASC_PrefSignatureLocationAction(), "mode", "insert");
		obj_appearance.setServletRequest(withBody("{\"m_strName\":\"Page appearance\",\"m_strDescription\":\"page\",\"m_fWidth\":200,\"m_fHeight\":100,\"m_htSigAppearanceFields\":{}}"));
		obj_appearance.setServletResponse(response(obj_answer));
		assertEquals(null, obj_appearance.manageSignatureAppearence());
		assertTrue(obj_answer.toString().contains("SUCCESS"), obj_answer.toString());
		List<?> list_appearances = (List<?>) m_objRequest.getSession(false).getAttribute("SIG_APPEARANCES");
		assertEquals("Page appearance", ((com.dalvovia.adss.console.signing.sp.pdfeditor.vo.ASC_SignatureAppearenceVO) list_appearances.get(0)).getId());
	}

	@Test
	void preferredSignatureLocationIsSavedAndEditedFromItsPageWithTheTokenItRendered() throws Exception {
		logInOperatorOf("ADSS.SubModule.SIGNING_SERVICE.PREFERRED_SIGNATURE_LOCATIONS");
		// the editor page's script sends the field typed as the fieldInfoVO JSON, then the save with the token the page rendered
		String str_page = new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/jspf/console/prefsiglocation/prefSignatureLocation.jspf")), "UTF-8");
		for (String str_sent : new String[] { "'uploadPdfFile'", "'loadDocumentFromXMLPreferences'", "fieldName:", "pageNumbers:", "x:", "y:", "width:", "height:",
				"post('saveXmlPreferences', JSON.stringify({ fieldInfoVO: [sent] })", "post(edit ? 'update' : 'insert', 'asc_info=' + encodeURIComponent('<s:property value=\"#session.asc_info\"/>')" }) {
			assertTrue(str_page.contains(str_sent), "the page sends " + str_sent);
		}
		File obj_file = File.createTempFile("page-location", ".pdf");
		obj_file.deleteOnExit();
		Files.write(obj_file.toPath(), pdf(612, 792, 612, 792));
		try {
			m_objRequest.setAttribute("parameter.module", "signing");
			action(new ASC_PrefSignatureLocationAction()).list();
			for (String str_save : new String[] { "insert", "update" }) {
				assertEquals("loadXMLPreferences", link(new ASC_PrefSignatureLocationAction(), "mode", str_save.toUpperCase(), "id", "page-edited-location").loadXMLPreferences());
				String str_token = (String) m_objRequest.getSession(false).getAttribute("asc_info");
				// each call of the script renews the token where its target is protected, as the token interceptor does
				java.util.function.Function<String, ASC_PrefSignatureLocationAction> obj_call = str_method -> {
					try {
						if (ASC_UserManager.isPageProtected("admin", "console/prefsiglocation/prefSignatureLocation_" + str_method + ".action")) {
							m_objRequest.getSession(false).setAttribute("asc_info", "renewed");
						}
					} catch (Exception ex) {
						throw new RuntimeException(ex);
					}
					return action(new ASC_PrefSignatureLocationAction());
				};
				// a new location loads the PDF chosen, an edit the stored one
				StringWriter obj_loaded = new StringWriter();
				ASC_PrefSignatureLocationAction obj_load = obj_call.apply(str_save.equals("insert") ? "uploadPdfFile" : "loadDocumentFromXMLPreferences");
				obj_load.setServletResponse(response(obj_loaded));
				obj_load.getModel().setFileToImport(obj_file);
				obj_load.getModel().setFileToImportFileName("two-pages.pdf");
				assertEquals(null, str_save.equals("insert") ? obj_load.uploadPdfFile() : obj_load.loadDocumentFromXMLPreferences());
				assertTrue(obj_loaded.toString().contains("\"totalNoOfPages\":2"), obj_loaded.toString());
				// the field on page 2, moved right in the edit
				StringWriter obj_saved = new StringWriter();
				ASC_PrefSignatureLocationAction obj_save = obj_call.apply("saveXmlPreferences");
				obj_save.setServletRequest(withBody("{\"fieldInfoVO\":[{\"fieldName\":\"Signature1\",\"signatureAppearenceId\":\"\",\"pageNumbers\":[\"2\"],\"x\":"
						+ (str_save.equals("insert") ? 100 : 300) + ",\"y\":100,\"width\":200,\"height\":80}]}"));
				obj_save.setServletResponse(response(obj_saved));
				obj_save.saveXmlPreferences();
				assertTrue(obj_saved.toString().contains("SUCCESS"), obj_saved.toString());
				StringWriter obj_answer = new StringWriter();
				m_objRequest.setAttribute("parameter.asc_info", str_token);
				ASC_PrefSignatureLocationAction obj_saveCall = obj_call.apply(str_save);
				obj_saveCall.setServletResponse(response(obj_answer));
				// the query string's method
				obj_saveCall.getModel().setMethod(str_save);
				assertEquals(null, obj_saveCall.getClass().getMethod(str_save).invoke(obj_saveCall));
				assertTrue(obj_answer.toString().contains("SUCCESS"), obj_answer.toString());
			}
			String str_xml = new String(com.dalvovia.common.api.util.ASC_Util.decode((String) ASC_ConsoleTestSupport.sql("SELECT XmlPreferences FROM PreferredSigLocationSettings WHERE Id = 'page-edited-location'")), "UTF-8");
			assertTrue(str_xml.contains("x=\"212.0\"") && str_xml.contains("<SignatureOnPages>2</SignatureOnPages>") && str_xml.contains("<DocumentName>two-pages.pdf</DocumentName>"), str_xml);
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM PreferredSigLocationSettings WHERE Id = 'page-edited-location'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId LIKE '%PREFERRED_SIGNATURE_LOCAT%' AND PerformedAt > now() - interval '1 hour'");
		}
	}

	@Test
	void preferredSignatureLocationIsDuplicatedFromItsRowUnderTheNameTheOperatorGives() throws Exception {
		logInOperatorOf("ADSS.SubModule.SIGNING_SERVICE.PREFERRED_SIGNATURE_LOCATIONS");
		// the row's DUPLICATE passes the source alone; the editor asks the copy's name, checks it and saves it through insert
		String str_page = new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/jspf/console/prefsiglocation/prefSignatureLocation.jspf")), "UTF-8");
		assertTrue(new String(Files.readAllBytes(Paths.get("src/main/webapp/console/prefsiglocation/prefSignatureLocation/signing.jsp")), "UTF-8").contains("\"loadXMLPreferences:mode='DUPLICATE&dupPrefId=id\""));
		assertTrue(str_page.contains("<input type=\"hidden\" name=\"mode\" value=\"DUPLICATE\"/>") && str_page.contains("b_edit = b_stored && !b_duplicate")
				&& str_page.contains("post('checkPrefSigLocNames', 'name=' + encodeURIComponent(name)"));
		File obj_file = File.createTempFile("page-location", ".pdf");
		obj_file.deleteOnExit();
		Files.write(obj_file.toPath(), pdf(612, 792, 612, 792));
		// a call of the editor's script (its query string's method): its answer
		java.util.function.BiFunction<String, String, String> obj_call = (str_method, str_body) -> {
			try {
				StringWriter obj_answer = new StringWriter();
				ASC_PrefSignatureLocationAction obj_action = action(new ASC_PrefSignatureLocationAction());
				obj_action.setServletRequest(str_body == null ? m_objRequest : withBody(str_body));
				obj_action.setServletResponse(response(obj_answer));
				obj_action.getModel().setFileToImport(obj_file);
				obj_action.getModel().setFileToImportFileName("two-pages.pdf");
				obj_action.getModel().setMethod(str_method);
				obj_action.getClass().getMethod(str_method).invoke(obj_action);
				return obj_answer.toString();
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		};
		try {
			m_objRequest.setAttribute("parameter.module", "signing");
			action(new ASC_PrefSignatureLocationAction()).list();
			// the source, made from the create form
			link(new ASC_PrefSignatureLocationAction(), "mode", "INSERT", "id", "page-source-location").loadXMLPreferences();
			obj_call.apply("uploadPdfFile", null);
			obj_call.apply("saveXmlPreferences", "{\"fieldInfoVO\":[{\"fieldName\":\"Signature1\",\"signatureAppearenceId\":\"\",\"pageNumbers\":[\"2\"],\"x\":100,\"y\":100,\"width\":200,\"height\":80}]}");
			m_objRequest.setAttribute("parameter.asc_info", m_objRequest.getSession(false).getAttribute("asc_info"));
			assertTrue(obj_call.apply("insert", null).contains("SUCCESS"));
			String str_source = (String) ASC_ConsoleTestSupport.sql("SELECT XmlPreferences FROM PreferredSigLocationSettings WHERE Id = 'page-source-location'");

			// the row's link opens the page that asks the name, whose form opens the editor on the source's PDF and field
			m_objRequest.setAttribute("parameter.id", null);
			assertEquals("loadXMLPreferences", link(new ASC_PrefSignatureLocationAction(), "mode", "DUPLICATE", "dupPrefId", "page-source-location").loadXMLPreferences());
			assertEquals(null, m_objRequest.getSession(false).getAttribute("prefrence_name"));
			for (String str_name : new String[] { "page-source-location", "page-copied-location" }) {
				assertEquals("loadXMLPreferences", link(new ASC_PrefSignatureLocationAction(), "mode", "DUPLICATE", "dupPrefId", "page-source-location", "id", str_name).loadXMLPreferences());
				String str_loaded = obj_call.apply("loadDocumentFromXMLPreferences", null);
				assertTrue(str_loaded.contains("\"totalNoOfPages\":2") && str_loaded.contains("\"fieldName\":\"Signature1\""), str_loaded);
				m_objRequest.setAttribute("parameter.name", str_name);
				// a name in use is refused before anything is saved
				if (obj_call.apply("checkPrefSigLocNames", null).contains("FAILURE")) {
					assertEquals("page-source-location", str_name);
					continue;
				}
				// the field as loaded, saved unchanged
				String str_field = com.google.gson.JsonParser.parseString(str_loaded).getAsJsonObject().get("fieldInfoVO").toString();
				assertTrue(obj_call.apply("saveXmlPreferences", "{\"fieldInfoVO\":" + str_field + "}").contains("SUCCESS"));
				m_objRequest.setAttribute("parameter.asc_info", m_objRequest.getSession(false).getAttribute("asc_info"));
				assertTrue(obj_call.apply("insert", null).contains("SUCCESS"));
			}
			assertEquals(str_source, ASC_ConsoleTestSupport.sql("SELECT XmlPreferences FROM PreferredSigLocationSettings WHERE Id = 'page-source-location'"));
			assertEquals(str_source, ASC_ConsoleTestSupport.sql("SELECT XmlPreferences FROM PreferredSigLocationSettings WHERE Id = 'page-copied-location'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM PreferredSigLocationSettings WHERE Id IN ('page-source-location', 'page-copied-location')");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId LIKE '%PREFERRED_SIGNATURE_LOCAT%' AND PerformedAt > now() - interval '1 hour'");
		}
	}

	@Test
	void authorisationProfileWithTwoAuthorisersIsCreatedAndEditedFromItsPages() throws Exception {
		File[] obj_arrFiles = { File.createTempFile("page-authoriser", ".cer"), File.createTempFile("page-authoriser", ".cer") };
		try {
			// two authoriser certificates, each a trusted root
			for (int i = 0; i < 2; i++) {
				byte[] byte_certificate = ASC_ConsoleTestSupport.certificate("CN=Page Authoriser " + i).getEncoded();
				Files.write(obj_arrFiles[i].toPath(), byte_certificate);
				ASC_ConsoleTestSupport.sql("INSERT INTO TrustedAuthorities (Id, Certificate, SubjectName, TrustType, Status) VALUES (?, ?, ?, 'CI', 'ACTIVE')",
						"page-authoriser-" + i, java.util.Base64.getEncoder().encodeToString(byte_certificate), "CN=Page Authoriser " + i);
			}
			com.dalvovia.adss.common.ASC_TrustManager.loadTrustedAuthorities();
			ASC_AuthorisationProfileAction obj_page = action(new ASC_AuthorisationProfileAction());
			obj_page.initInsert();
			// the new profile's page adds each certificate with its file input, keeping what the operator typed
			m_objRequest.setAttribute("parameter.methodValue", "insert");
			for (File obj_file : obj_arrFiles) {
				Map<String, Object> map_fields = rendered("shared/gs/ap/authorisationProfile.jspf", obj_page);
				entries(map_fields, "methodValue", "insert", "profileName", "Page authorisation", "status", "ACTIVE", "minNumberOfAuthorisersReq", "2", "authoriserCertificate", obj_file);
				obj_page = action(new ASC_AuthorisationProfileAction());
				assertEquals("addCertificate", post(obj_page, "addCertificate", map_fields));
			}
			Map<String, Object> map_fields = rendered("shared/gs/ap/authorisationProfile.jspf", obj_page);
			map_fields.put("profileName", "");
			assertEquals("[Profile name is required]", post(new ASC_AuthorisationProfileAction(), "insert", map_fields));
			map_fields.put("profileName", "Page authorisation");
			assertEquals("moveToList", post(new ASC_AuthorisationProfileAction(), "insert", map_fields));
			String str_id = (String) map_fields.get("profileId");
			assertEquals("ACTIVE 2 2", ASC_ConsoleTestSupport.sql("SELECT p.Status || ' ' || p.MinNumberOfAuthorisersReq || ' ' || count(c.*) FROM AuthorisationProfiles p"
					+ " JOIN AuthoriserCertificates c ON c.AuthorisationProfileId = p.Id WHERE p.Id = ? AND p.Name = 'Page authorisation' GROUP BY p.Id", str_id));

			// the list row's load opens the edit page, whose form saves through update
			m_objRequest.setAttribute("parameter.authorisationProfileIDHidden", str_id);
			obj_page = action(new ASC_AuthorisationProfileAction());
			obj_page.getModel().setMethod("load");
			obj_page.getModel().setHmac(""); // the hmac the list link passes for a row that verified
			assertEquals("insert", obj_page.load());
			// each listed certificate's view link opens it, and its remove control posts the page with the certificate's Base64 as rdID
			String str_page = new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/jspf/console/shared/gs/ap/authorisationProfile.jspf")), "UTF-8");
			assertTrue(str_page.contains("_viewCertificate.action?method=viewCertificate&certIndex=<s:property value=\"#c.index\"/>") && str_page.contains("_removeCertificate.action\" onclick=\"this.form.elements['method'].value = 'removeCertificate'; this.form.elements['rdID'].value = '<%= java.util.Base64"));
			m_objRequest.setAttribute("parameter.certIndex", "1");
			assertEquals("view_certificate", action(new ASC_AuthorisationProfileAction()).viewCertificate());
			assertEquals(new java.util.ArrayList<>(((Map<X509Certificate, String>) m_objRequest.getSession(false).getAttribute("certUrl")).keySet()).get(1).getSubjectDN().getName(), ((com.dalvovia.adss.console.ASC_CertificateViewerForm) m_objRequest.getSession(false).getAttribute("certInfo")).getSubjectDN());
			m_objRequest.setAttribute("parameter.methodValue", "update");
			map_fields = rendered("shared/gs/ap/authorisationProfile.jspf", obj_page);
			entries(map_fields, "methodValue", "update", "rdID", java.util.Base64.getEncoder().encodeToString(Files.readAllBytes(obj_arrFiles[0].toPath())));
			obj_page = new ASC_AuthorisationProfileAction();
			assertEquals("addCertificate", post(obj_page, "removeCertificate", map_fields));
			map_fields = rendered("shared/gs/ap/authorisationProfile.jspf", obj_page);
			entries(map_fields, "status", "INACTIVE", "minNumberOfAuthorisersReq", "1");
			assertEquals("moveToList", post(new ASC_AuthorisationProfileAction(), "update", map_fields));
			assertEquals("INACTIVE 1 1", ASC_ConsoleTestSupport.sql("SELECT p.Status || ' ' || p.MinNumberOfAuthorisersReq || ' ' || count(c.*) FROM AuthorisationProfiles p"
					+ " JOIN AuthoriserCertificates c ON c.AuthorisationProfileId = p.Id WHERE p.Id = ? GROUP BY p.Id", str_id));
		} finally {
			for (File obj_file : obj_arrFiles) {
				obj_file.delete();
			}
			ASC_ConsoleTestSupport.sql("DELETE FROM AuthoriserCertificates WHERE SubjectName LIKE 'CN=Page Authoriser%'");
			ASC_ConsoleTestSupport.sql("DELETE FROM AuthorisationProfiles WHERE Name = 'Page authorisation'");
			ASC_ConsoleTestSupport.sql("DELETE FROM TrustedAuthorities WHERE Id LIKE 'page-authoriser-%'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.GLOBAL_SETTINGS.AUTH_PROFILES' AND PerformedAt > now() - interval '1 hour'");
		}
	}

	@Test
	void newAuthorisationProfileIsOfferedTheIdAfterTheHighestNumber() throws Exception {
		try {
			ASC_ConsoleTestSupport.sql("INSERT INTO AuthorisationProfiles (Id, Name, Status, MinNumberOfAuthorisersReq) VALUES ('adss:authorisation:profile:999', 'Page 999', 'ACTIVE', 1),"
					+ " ('adss:authorisation:profile:1000', 'Page 1000', 'ACTIVE', 1)");
			ASC_AuthorisationProfileAction obj_page = action(new ASC_AuthorisationProfileAction());
			assertEquals("insert", obj_page.initInsert());
			assertEquals("adss:authorisation:profile:1001", obj_page.getModel().getProfileId());
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM AuthorisationProfiles WHERE Id IN ('adss:authorisation:profile:999', 'adss:authorisation:profile:1000')");
		}
	}

	@Test
	void operationHeldByDualControlOpensFromTheMenuAndIsApprovedByASecondOperator() throws Exception {
		try {
			// advanced settings under dual control: the operator's edit from the list row is held
			ASC_DualControlManager obj_dualControl = new ASC_DualControlManager();
			obj_dualControl.setDualControlGlobalSetting(new com.dalvovia.adss.common.ASC_AccessControl(("<Role><Modules><Module id=\"ADSS.Module.GLOBAL_SETTINGS\"><SubModules>"
					+ "<SubModule id=\"ADSS.SubModule.GLOBAL_SETTINGS.ADVANCED_SETTINGS\"><Operations><Operation id=\"DUAL_CONTROL\" value=\"TRUE\"/></Operations></SubModule></SubModules></Module></Modules></Role>").getBytes("UTF-8")));
			m_objRequest.getSession(false).setAttribute("dualControlManager", obj_dualControl);
			ASC_ManageAdvancedSettingsAction obj_list = action(new ASC_ManageAdvancedSettingsAction());
			obj_list.getModel().setSettingType("CONSOLE");
			obj_list.list();
			AdvancedSetting obj_row = ((List<AdvancedSetting>) m_objRequest.getSession(false).getAttribute("list_advProperties")).stream()
					.filter(obj_setting -> "PAGE_RECORD_SIZE_MAX".equals(obj_setting.getComp_id().getParameterId())).findFirst().get();
			Map<String, Object> map_fields = rendered("shared/gs/as/updateRows.jspf", obj_list);
			entries(map_fields, "settingType", obj_row.getComp_id().getSettingType(), "parameterId", obj_row.getComp_id().getParameterId(),
					"dataType", obj_row.getDataType(), "hmac", String.valueOf(obj_row.getHmac()), "parameterValue", "150");
			post(new ASC_ManageAdvancedSettingsAction(), "update", map_fields);
			assertEquals("100", ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM AdvancedSettings WHERE ParameterId = 'PAGE_RECORD_SIZE_MAX'"));

			// the menu's link opens the modules with operations held, whose row link lists them
			Matcher obj_link = Pattern.compile("dualControl_(\\w+)\\.action").matcher(new String(Files.readAllBytes(Paths.get("src/main/webapp/console/modules/am.jsp")), "UTF-8"));
			obj_link.find();
			com.dalvovia.adss.console.shared.am.ASC_DualControlAction obj_menu = action(new com.dalvovia.adss.console.shared.am.ASC_DualControlAction());
			obj_menu.getClass().getMethod(obj_link.group(1)).invoke(obj_menu);
			com.dalvovia.adss.console.shared.am.ASC_DualControlAction obj_held = action(new com.dalvovia.adss.console.shared.am.ASC_DualControlAction());
			obj_held.getModel().setModuleId(((List<com.dalvovia.adss.console.shared.am.ASC_DualControlForm>) m_objRequest.getSession(false).getAttribute("m_sessionListAM")).get(0).getModuleId());
			assertEquals("list", obj_held.list());
			Object obj_id = ((List<com.dalvovia.adss.database.DualControlOperationsQueue>) m_objRequest.getSession(false).getAttribute("m_sessionList")).get(0).getId();

			// its view shows the value before and after
			m_objRequest.setAttribute("parameter.requestId", String.valueOf(obj_id));
			com.dalvovia.adss.console.shared.am.ASC_DualControlAction obj_view = action(new com.dalvovia.adss.console.shared.am.ASC_DualControlAction());
			obj_view.getModel().setHmac("");
			assertEquals("view", obj_view.view());
			assertTrue(((List<com.dalvovia.adss.console.shared.am.ASC_DualControlForm>) m_objRequest.getAttribute("obj_formbean")).stream()
					.anyMatch(obj_element -> "100".equals(obj_element.getPreStateValue()) && "150".equals(obj_element.getPostStateValue())));

			// a second operator approves it, and the change is made
			ASC_ConsoleTestSupport.sql("INSERT INTO SystemUsers (Id, FirstName, LastName, Status, CreatedAt, RoleId) VALUES ('test-page-approver', 'Page', 'Approver', 'ACTIVE', now(), 'Administrator')");
			m_objRequest.getSession(false).setAttribute("user", "test-page-approver");
			com.dalvovia.adss.console.shared.am.ASC_DualControlAction obj_approve = action(new com.dalvovia.adss.console.shared.am.ASC_DualControlAction());
			obj_approve.setAscInfo("token");
			assertEquals("approve", obj_approve.approve());
			assertEquals("150", ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM AdvancedSettings WHERE ParameterId = 'PAGE_RECORD_SIZE_MAX'"));
			assertEquals(0L, ASC_ConsoleTestSupport.sql("SELECT count(*) FROM DualControlOperationsQueue WHERE Id = ?", obj_id));
		} finally {
			ASC_ConsoleTestSupport.sql("UPDATE AdvancedSettings SET ParameterValue = '100' WHERE ParameterId = 'PAGE_RECORD_SIZE_MAX'");
			ASC_ConsoleTestSupport.sql("DELETE FROM DualControlOperationsQueue WHERE SubModuleId = 'ADSS.SubModule.GLOBAL_SETTINGS.ADVANCED_SETTINGS'");
			ASC_ConsoleTestSupport.sql("DELETE FROM SystemUsers WHERE Id = 'test-page-approver'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.GLOBAL_SETTINGS.ADVANCED_SETTINGS' AND AfterState LIKE '%PAGE_RECORD_SIZE_MAX%'");
		}
	}

	@Test
	void heldNtpAndKeyManagerAlertUpdatesShowTheirValuesBeforeAndAfter() throws Throwable {
		keepingSettings(new String[] { "NTP_TIME_CHECK_INTERVAL", "KM_ALERT_CERTIFICATE_EXPIRATION_PERIOD" }, () -> {
			try {
				// the NTP servers and the key manager's alerts under dual control, each saved from its page with one value changed
				ASC_DualControlManager obj_dualControl = new ASC_DualControlManager();
				obj_dualControl.setDualControlGlobalSetting(new com.dalvovia.adss.common.ASC_AccessControl(("<Role><Modules><Module id=\"ADSS.Module.GLOBAL_SETTINGS\"><SubModules><SubModule id=\"ADSS.SubModule.GLOBAL_SETTINGS.NTP_SERVERS\"><Operations><Operation id=\"DUAL_CONTROL\" value=\"TRUE\"/></Operations></SubModule>"
						+ "</SubModules></Module><Module id=\"ADSS.Module.KEY_MANAGER\"><SubModules><SubModule id=\"ADSS.SubModule.KEY_MANAGER.ALERTS\"><Operations><Operation id=\"DUAL_CONTROL\" value=\"TRUE\"/></Operations></SubModule></SubModules></Module></Modules></Role>").getBytes("UTF-8")));
				m_objRequest.getSession(false).setAttribute("dualControlManager", obj_dualControl);
				String str_stored = setting("NTP_TIME_CHECK_INTERVAL") + " " + setting("KM_ALERT_CERTIFICATE_EXPIRATION_PERIOD");
				ASC_ManageNtpServersAction obj_ntp = action(new ASC_ManageNtpServersAction());
				obj_ntp.preload();
				Map<String, Object> map_fields = rendered("shared/gs/ntp/manageNtpServers.jspf", obj_ntp);
				String str_shown = (String) map_fields.put("ntpCheckInterval", "120");
				map_fields.put("targetSystemUsersAssign", new String[] { "admin" });
				post(new ASC_ManageNtpServersAction(), "update", map_fields);
				com.dalvovia.adss.console.shared.km.ASC_ManageAlertsAction obj_km = action(new com.dalvovia.adss.console.shared.km.ASC_ManageAlertsAction());
				obj_km.preload();
				map_fields = rendered("shared/km/manageAlerts.jspf", obj_km);
				map_fields.put("certExpPeriod", "45");
				post(new com.dalvovia.adss.console.shared.km.ASC_ManageAlertsAction(), "update", map_fields);
				assertEquals(str_stored, setting("NTP_TIME_CHECK_INTERVAL") + " " + setting("KM_ALERT_CERTIFICATE_EXPIRATION_PERIOD"));

				// the approver's view of each shows the changed value's label, before and after
				for (String[] arr_held : new String[][] { { "ADSS.SubModule.GLOBAL_SETTINGS.NTP_SERVERS", "Ntp Check Interval " + str_shown + " 120" }, { "ADSS.SubModule.GLOBAL_SETTINGS.NTP_SERVERS", "Target System Users Assign  admin" }, { "ADSS.SubModule.KEY_MANAGER.ALERTS", "Cert Exp Period " + setting("KM_ALERT_CERTIFICATE_EXPIRATION_PERIOD") + " 45" } }) {
					m_objRequest.setAttribute("parameter.requestId", String.valueOf(ASC_ConsoleTestSupport.sql("SELECT Id FROM DualControlOperationsQueue WHERE SubModuleId = ?", arr_held[0])));
					com.dalvovia.adss.console.shared.am.ASC_DualControlAction obj_view = action(new com.dalvovia.adss.console.shared.am.ASC_DualControlAction());
					obj_view.getModel().setHmac("");
					assertEquals("view", obj_view.view());
					assertTrue(((List<com.dalvovia.adss.console.shared.am.ASC_DualControlForm>) m_objRequest.getAttribute("obj_formbean")).stream()
							.anyMatch(obj_row -> arr_held[1].equals(obj_row.getElementName() + " " + obj_row.getPreStateValue() + " " + obj_row.getPostStateValue())), arr_held[0]);
				}
			} finally {
				ASC_ConsoleTestSupport.sql("DELETE FROM DualControlOperationsQueue WHERE SubModuleId IN ('ADSS.SubModule.GLOBAL_SETTINGS.NTP_SERVERS', 'ADSS.SubModule.KEY_MANAGER.ALERTS')");
			}
		});
	}

	/** A held NTP update with two operators ticked shows them to the approver on two lines (the view page's iterator over the joined value). */
	@Test
	void heldNtpUpdateShowsItsTwoOperatorsOnTwoLines() throws Exception {
		ASC_ConsoleTestSupport.sql("INSERT INTO SystemUsers (Id, FirstName, LastName, Status, CreatedAt, RoleId) VALUES ('test-page-ntp-op', 'Ntp', 'Operator', 'ACTIVE', now(), 'Administrator')");
		try {
			ASC_DualControlManager obj_dualControl = new ASC_DualControlManager();
			obj_dualControl.setDualControlGlobalSetting(new com.dalvovia.adss.common.ASC_AccessControl(("<Role><Modules><Module id=\"ADSS.Module.GLOBAL_SETTINGS\"><SubModules><SubModule id=\"ADSS.SubModule.GLOBAL_SETTINGS.NTP_SERVERS\">"
					+ "<Operations><Operation id=\"DUAL_CONTROL\" value=\"TRUE\"/></Operations></SubModule></SubModules></Module></Modules></Role>").getBytes("UTF-8")));
			m_objRequest.getSession(false).setAttribute("dualControlManager", obj_dualControl);
			ASC_ManageNtpServersAction obj_ntp = action(new ASC_ManageNtpServersAction());
			obj_ntp.preload();
			Map<String, Object> map_fields = rendered("shared/gs/ntp/manageNtpServers.jspf", obj_ntp);
			map_fields.put("targetSystemUsersAssign", new String[] { "admin", "test-page-ntp-op" });
			post(new ASC_ManageNtpServersAction(), "update", map_fields);

			m_objRequest.setAttribute("parameter.requestId", String.valueOf(ASC_ConsoleTestSupport.sql("SELECT Id FROM DualControlOperationsQueue WHERE SubModuleId = 'ADSS.SubModule.GLOBAL_SETTINGS.NTP_SERVERS'")));
			com.dalvovia.adss.console.shared.am.ASC_DualControlAction obj_view = action(new com.dalvovia.adss.console.shared.am.ASC_DualControlAction());
			obj_view.getModel().setHmac("");
			assertEquals("view", obj_view.view());
			ValueStack obj_stack = stack(obj_view, new HashMap<>());
			obj_stack.push(((List<com.dalvovia.adss.console.shared.am.ASC_DualControlForm>) m_objRequest.getAttribute("obj_formbean")).stream()
					.filter(obj_row -> "Target System Users Assign".equals(obj_row.getElementName())).findFirst().get());
			Matcher obj_lines = Pattern.compile("<s:iterator value=\"(postStateValue[^\"]*)\"").matcher(new String(Files.readAllBytes(Paths.get("src/main/webapp/console/shared/am/dualControl/view.jsp")), "UTF-8"));
			assertTrue(obj_lines.find());
			assertEquals(List.of("admin", "test-page-ntp-op"), List.of((Object[]) obj_stack.findValue(obj_lines.group(1))));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM DualControlOperationsQueue WHERE SubModuleId = 'ADSS.SubModule.GLOBAL_SETTINGS.NTP_SERVERS'");
			ASC_ConsoleTestSupport.sql("DELETE FROM SystemUsers WHERE Id = 'test-page-ntp-op'");
		}
	}

	@Test
	void ecKeyGetsACsrAndASelfSignedCertificateFromItsPages() throws Throwable {
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		try {
			caKeyAndTemplate("test-page-ec-key", "ECDSA", 256, "test-page-ec-template");

			// the key's certificates link, then the certificate page's CSR form (offline CA) and self-signed form
			m_objRequest.setAttribute("parameter.certificateAlias", "test-page-ec-key");
			action(new ASC_ManageKeyManagerAction()).certificates();
			ASC_ManageKeyManagerAction obj_preload = action(new ASC_ManageKeyManagerAction());
			obj_preload.preloadPKCS10();
			Map<String, Object> map_fields = rendered("shared/km/kmCertificate.jspf", obj_preload);
			map_fields.remove("algorithm");
			entries(map_fields, "requestPage", "create", "certificateAlias", "test-page-ec-csr", "certficateTemplateId", "test-page-ec-template", "commonName", "Page EC",
					"useCA", "EXTERNAL_CA", "externalCA", "OFFLINE_CA");
			assertEquals("downloadPKCS10", post(new ASC_ManageKeyManagerAction(), "createPKCS10", map_fields));
			map_fields = rendered("shared/km/kmCertificate.jspf", obj_preload);
			map_fields.keySet().removeAll(java.util.Arrays.asList("useCA", "localCertificateAuthority", "externalCA"));
			entries(map_fields, "requestPage", "create", "certificateAlias", "test-page-ec-cert", "certficateTemplateId", "test-page-ec-template", "commonName", "Page EC");
			assertEquals("listNewCertificates", post(new ASC_ManageKeyManagerAction(), "createSelfSignedCertificate", map_fields));
			assertEquals("ACTIVE PENDING", ASC_ConsoleTestSupport.sql("SELECT string_agg(Status, ' ' ORDER BY Id) FROM ServiceCertificates WHERE Id IN ('test-page-ec-csr', 'test-page-ec-cert')"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM ServiceCertificates WHERE Id IN ('test-page-ec-csr', 'test-page-ec-cert')");
			ASC_ConsoleTestSupport.sql("DELETE FROM CertificateTemplates WHERE Id = 'test-page-ec-template'");
			ASC_ConsoleTestSupport.sql("DELETE FROM ServiceKeys WHERE Id = 'test-page-ec-key'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE AfterState LIKE '%test-page-ec%' OR BeforeState LIKE '%test-page-ec%'");
		}
	}

	@Test
	void subjectWithAnEmailGetsACsrAndASelfSignedCertificateFromTheirPages() throws Throwable {
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		try {
			caKeyAndTemplate("test-page-mail-key", "RSA", 2048, "test-page-mail-template");
			m_objRequest.setAttribute("parameter.certificateAlias", "test-page-mail-key");
			action(new ASC_ManageKeyManagerAction()).certificates();
			ASC_ManageKeyManagerAction obj_preload = action(new ASC_ManageKeyManagerAction());
			obj_preload.preloadPKCS10();
			Map<String, Object> map_fields = rendered("shared/km/kmCertificate.jspf", obj_preload);
			entries(map_fields, "requestPage", "create", "certificateAlias", "test-page-mail-csr", "certficateTemplateId", "test-page-mail-template", "commonName", "Page Mail",
					"email", "ca@example.com", "useCA", "EXTERNAL_CA", "externalCA", "OFFLINE_CA");
			assertEquals("downloadPKCS10", post(new ASC_ManageKeyManagerAction(), "createPKCS10", map_fields));
			map_fields = rendered("shared/km/kmCertificate.jspf", obj_preload);
			map_fields.keySet().removeAll(java.util.Arrays.asList("useCA", "localCertificateAuthority", "externalCA"));
			entries(map_fields, "requestPage", "create", "certificateAlias", "test-page-mail-cert", "certficateTemplateId", "test-page-mail-template", "commonName", "Page Mail",
					"email", "ca@example.com");
			assertEquals("listNewCertificates", post(new ASC_ManageKeyManagerAction(), "createSelfSignedCertificate", map_fields));
			X509Certificate obj_certificate = (X509Certificate) java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(
					com.dalvovia.common.api.util.ASC_Util.decode((String) ASC_ConsoleTestSupport.sql("SELECT Certificate FROM ServiceCertificates WHERE Id = 'test-page-mail-cert'"))));
			assertEquals("ca@example.com", new org.bouncycastle.cert.jcajce.JcaX509CertificateHolder(obj_certificate).getSubject().getRDNs(org.bouncycastle.asn1.x500.style.BCStyle.E)[0].getFirst().getValue().toString());
			assertTrue(new org.bouncycastle.pkcs.PKCS10CertificationRequest(com.dalvovia.common.api.util.ASC_Util.decode((String) ASC_ConsoleTestSupport.sql(
					"SELECT CertificateRequest FROM ServiceCertificates WHERE Id = 'test-page-mail-csr'"))).getSubject().toString().contains("ca@example.com"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM ServiceCertificates WHERE Id IN ('test-page-mail-csr', 'test-page-mail-cert')");
			ASC_ConsoleTestSupport.sql("DELETE FROM CertificateTemplates WHERE Id = 'test-page-mail-template'");
			ASC_ConsoleTestSupport.sql("DELETE FROM ServiceKeys WHERE Id = 'test-page-mail-key'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE AfterState LIKE '%test-page-mail%' OR BeforeState LIKE '%test-page-mail%'");
		}
	}

	@Test
	void importedEcKeyGetsASelfSignedCertificate() throws Throwable {
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		File obj_file = File.createTempFile("page-ec-import", ".p12");
		try {
			// a PKCS#12 of an EC key and its CA certificate, imported from the import page (confirmed after the untrusted-chain warning)
			KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("EC");
			obj_generator.initialize(256);
			KeyPair obj_keys = obj_generator.generateKeyPair();
			X509Certificate obj_cert = new org.bouncycastle.cert.jcajce.JcaX509CertificateConverter().getCertificate(new org.bouncycastle.cert.X509v3CertificateBuilder(new X500Name("CN=Page EC import"),
					BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L), new X500Name("CN=Page EC import"), org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(obj_keys.getPublic().getEncoded()))
					.addExtension(Extension.keyUsage, true, new org.bouncycastle.asn1.x509.KeyUsage(org.bouncycastle.asn1.x509.KeyUsage.keyCertSign | org.bouncycastle.asn1.x509.KeyUsage.cRLSign))
					.build(new org.bouncycastle.operator.jcajce.JcaContentSignerBuilder("SHA256withECDSA").build(obj_keys.getPrivate())));
			java.security.KeyStore obj_store = java.security.KeyStore.getInstance("PKCS12");
			obj_store.load(null, null);
			obj_store.setKeyEntry("key", obj_keys.getPrivate(), "changeit".toCharArray(), new X509Certificate[] { obj_cert });
			try (java.io.OutputStream obj_out = Files.newOutputStream(obj_file.toPath())) {
				obj_store.store(obj_out, "changeit".toCharArray());
			}
			for (int i = 0; i < 2; i++) {
				ASC_ManageKeyManagerAction obj_import = action(new ASC_ManageKeyManagerAction());
				obj_import.setAscInfo("token");
				obj_import.getModel().setKeyAlias("test-page-ecimp-key");
				obj_import.getModel().setCertificateAlias("test-page-ecimp-ca");
				obj_import.getModel().setPurpose("CERTIFICATE_CRL_SIGNING");
				obj_import.getModel().setPrivateKeyFile(obj_file);
				obj_import.getModel().setPassword("changeit");
				obj_import.saveImportKey();
			}
			assertEquals("EC", ASC_ConsoleTestSupport.sql("SELECT Algorithm FROM ServiceKeys WHERE Id = 'test-page-ecimp-key'"));

			// the key's certificates link, then the self-signed form: the certificate verifies with its own (EC) key
			template("test-page-ecimp-template", "CERTIFICATE_CRL_SIGNING", "KEY_CERT_SIGN", "CRL_SIGN");
			m_objRequest.setAttribute("parameter.certificateAlias", "test-page-ecimp-key");
			action(new ASC_ManageKeyManagerAction()).certificates();
			ASC_ManageKeyManagerAction obj_preload = action(new ASC_ManageKeyManagerAction());
			obj_preload.preloadPKCS10();
			Map<String, Object> map_fields = rendered("shared/km/kmCertificate.jspf", obj_preload);
			map_fields.keySet().removeAll(java.util.Arrays.asList("useCA", "localCertificateAuthority", "externalCA"));
			entries(map_fields, "requestPage", "create", "certificateAlias", "test-page-ecimp-cert", "certficateTemplateId", "test-page-ecimp-template", "commonName", "Page EC self");
			assertEquals("listNewCertificates", post(new ASC_ManageKeyManagerAction(), "createSelfSignedCertificate", map_fields));
			X509Certificate obj_selfSigned = (X509Certificate) java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(
					com.dalvovia.common.api.util.ASC_Util.decode((String) ASC_ConsoleTestSupport.sql("SELECT Certificate FROM ServiceCertificates WHERE Id = 'test-page-ecimp-cert'"))));
			obj_selfSigned.verify(obj_keys.getPublic());
		} finally {
			obj_file.delete();
			m_objRequest.getSession(false).removeAttribute("m_sessionObjPkcs12");
			ASC_ConsoleTestSupport.sql("DELETE FROM ServiceCertificates WHERE Id IN ('test-page-ecimp-ca', 'test-page-ecimp-cert')");
			ASC_ConsoleTestSupport.sql("DELETE FROM CertificateTemplates WHERE Id = 'test-page-ecimp-template'");
			ASC_ConsoleTestSupport.sql("DELETE FROM ServiceKeys WHERE Id = 'test-page-ecimp-key'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE AfterState LIKE '%test-page-ecimp%' OR BeforeState LIKE '%test-page-ecimp%'");
		}
	}

	@Test
	void instantRevocationLandsInTheCaDetailTableOnce() throws Throwable {
		ASC_TrustManagerScreensTest.addTrustedCa(m_objRequest, "test-page-ir-ca");
		String str_table = (String) ASC_ConsoleTestSupport.sql("SELECT CachedCrlDetailTable FROM CrlMasters WHERE CertificationAuthorityId = 'test-page-ir-ca'");
		try {
			// the CA's detail table, as the CRL manager makes it for the CA's CRL
			com.dalvovia.adss.common.crlmanager.dao.ASC_CrlCommonDAO obj_crlDao = new com.dalvovia.adss.common.crlmanager.dao.ASC_CrlCommonDAO();
			obj_crlDao.setLogManager(new com.dalvovia.common.api.log.ASC_LogManager(getClass()));
			assertTrue(obj_crlDao.createCrlDetailTable(str_table));
			// the page's form, posted twice: the second answers that the certificate is already revoked
			for (String str_message : new String[] { "adss.console.crlm.certificate.revoke", "23036" }) {
				com.dalvovia.adss.console.crlmanager.ir.ASC_InstantRevocationAction obj_preload = action(new com.dalvovia.adss.console.crlmanager.ir.ASC_InstantRevocationAction());
				obj_preload.preload();
				Map<String, Object> map_fields = rendered("crlmanager/ir/instantRevocation.jspf", obj_preload);
				entries(map_fields, "caFriendlyName", "test-page-ir-ca", "serial", "serialNo", "certificateSerialNo", "1a2b", "reasonCode", "keyCompromise");
				assertEquals("revokeCert", post(new com.dalvovia.adss.console.crlmanager.ir.ASC_InstantRevocationAction(), "revokeCert", map_fields));
				assertEquals(str_message, ((com.dalvovia.common.api.util.ASC_MessageBean) m_objRequest.getSession(false).getAttribute("action_message")).getMessage());
			}
			assertEquals("1a2b 1 TRUE", ASC_ConsoleTestSupport.sql("SELECT string_agg(SerialNo || ' ' || RevocationReason || ' ' || InstantRevocation, ',') FROM " + str_table));
		} finally {
			ASC_ConsoleTestSupport.sql("DROP TABLE IF EXISTS " + str_table);
			ASC_ConsoleTestSupport.sql("DROP SEQUENCE IF EXISTS " + str_table + "_id_seq");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.CRLMANAGER_SERVICE' AND AfterState LIKE '%test-page-ir-ca%'");
			ASC_TrustManagerScreensTest.removeTrustedCa("test-page-ir-ca");
		}
	}
	@Test
	void instantRevocationTakesTheSerialOfTheUploadedEndEntityCertificate() throws Throwable {
		ASC_TrustManagerScreensTest.addTrustedCa(m_objRequest, "test-page-irf-ca");
		String str_table = (String) ASC_ConsoleTestSupport.sql("SELECT CachedCrlDetailTable FROM CrlMasters WHERE CertificationAuthorityId = 'test-page-irf-ca'");
		File obj_file = File.createTempFile("test-page-irf", ".cer");
		try {
			com.dalvovia.adss.common.crlmanager.dao.ASC_CrlCommonDAO obj_crlDao = new com.dalvovia.adss.common.crlmanager.dao.ASC_CrlCommonDAO();
			obj_crlDao.setLogManager(new com.dalvovia.common.api.log.ASC_LogManager(getClass()));
			assertTrue(obj_crlDao.createCrlDetailTable(str_table));
			// an end-entity certificate of the CA, uploaded through the page's multipart form
			KeyPair obj_keys = rsaKeys();
			X509Certificate obj_leaf = npkdCertificate("CN=Page IR leaf", obj_keys, ASC_ConsoleTestSupport.certificate("CN=Screen Test CA test-page-irf-ca"), obj_keys.getPrivate());
			Files.write(obj_file.toPath(), obj_leaf.getEncoded());
			assertTrue(new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/jspf/console/crlmanager/ir/instantRevocation.jspf")), "UTF-8").contains("enctype=\"multipart/form-data\""));
			com.dalvovia.adss.console.crlmanager.ir.ASC_InstantRevocationAction obj_preload = action(new com.dalvovia.adss.console.crlmanager.ir.ASC_InstantRevocationAction());
			obj_preload.preload();
			Map<String, Object> map_fields = rendered("crlmanager/ir/instantRevocation.jspf", obj_preload);
			entries(map_fields, "caFriendlyName", "test-page-irf-ca", "serial", "certSerialNo", "endEntityCert", obj_file, "reasonCode", "keyCompromise");
			assertEquals("revokeCert", post(new com.dalvovia.adss.console.crlmanager.ir.ASC_InstantRevocationAction(), "revokeCert", map_fields));
			assertEquals(obj_leaf.getSerialNumber().toString(16) + " 1", ASC_ConsoleTestSupport.sql("SELECT string_agg(SerialNo || ' ' || RevocationReason, ',') FROM " + str_table));
		} finally {
			obj_file.delete();
			ASC_ConsoleTestSupport.sql("DROP TABLE IF EXISTS " + str_table);
			ASC_ConsoleTestSupport.sql("DROP SEQUENCE IF EXISTS " + str_table + "_id_seq");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.CRLMANAGER_SERVICE' AND AfterState LIKE '%test-page-irf-ca%'");
			ASC_TrustManagerScreensTest.removeTrustedCa("test-page-irf-ca");
		}
	}

	@Test
	void signingSettingsSaveStampsWhenAndWho() throws Exception {
		try {
			m_objRequest.getSession(false).setAttribute("UserInfoBean", new ASC_UserInfo());
			com.dalvovia.adss.console.signing.svc.ASC_ManageServiceAction obj_preload = action(new com.dalvovia.adss.console.signing.svc.ASC_ManageServiceAction());
			obj_preload.preload();
			Map<String, Object> map_fields = rendered("signing/svc/manageService.jspf", obj_preload);
			entries(map_fields, "hmac", "", "signingRequest", "TRUE");
			assertEquals("preload", post(new com.dalvovia.adss.console.signing.svc.ASC_ManageServiceAction(), "update", map_fields));
			assertEquals("TRUE admin", ASC_ConsoleTestSupport.sql("SELECT string_agg(ParameterValue, ' ' ORDER BY ParameterId) FROM SigningServiceSettings WHERE ParameterId IN ('REQUEST_SIGNATURE', 'UPDATED_BY')"));
			assertTrue(((String) ASC_ConsoleTestSupport.sql("SELECT ParameterValue FROM SigningServiceSettings WHERE ParameterId = 'UPDATED_AT'")).endsWith(String.valueOf(java.time.Year.now().getValue())));
		} finally {
			ASC_ConsoleTestSupport.sql("UPDATE SigningServiceSettings SET ParameterValue = CASE WHEN ParameterId IN ('UPDATED_AT', 'UPDATED_BY') THEN '' ELSE 'FALSE' END, Hmac = NULL"
					+ " WHERE ParameterId IN ('REQUEST_SIGNATURE', 'STORE_DOCUMENT_LOG', 'UPDATED_AT', 'UPDATED_BY')");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE ModuleId = 'ADSS.Module.SIGNING_SERVICE' AND PerformedAt > now() - interval '1 hour'");
		}
	}

	@Test
	void importOfAFileThatIsNoExportIsRefusedOnTheImportPage() throws Exception {
		com.dalvovia.adss.console.shared.gs.ie.ASC_ManageImportExportAction obj_page = action(new com.dalvovia.adss.console.shared.gs.ie.ASC_ManageImportExportAction());
		assertEquals("preImportData", obj_page.preImportData());
		Map<String, Object> map_fields = rendered("shared/gs/ie/manageImportExport.jspf", obj_page);
		map_fields.keySet().retainAll(java.util.Arrays.asList("fileToImport", "ascInfo"));
		File obj_file = File.createTempFile("screen", ".txt");
		try {
			Files.write(obj_file.toPath(), "not an export".getBytes("UTF-8"));
			entries(map_fields, "fileToImport", obj_file);
			com.dalvovia.adss.console.shared.gs.ie.ASC_ManageImportExportAction obj_load = new com.dalvovia.adss.console.shared.gs.ie.ASC_ManageImportExportAction();
			post(obj_load, "loadXML", map_fields);
			// the workflow answers the import page, which shows the field's message
			assertEquals("preImportData", obj_load.actionErrorOccurred("loadXML"));
			assertEquals(List.of(obj_load.getText("managegs.fileimport.invalidfile")), obj_load.getFieldErrors().get("fileToImport1"));
		} finally {
			obj_file.delete();
		}
	}

	@Test
	void cvCertificateTemplatesAreMadeAndEditedFromTheirPages() throws Throwable {
		logInOperatorOf("ADSS.SubModule.KEY_MANAGER.CV_CERTIFICATE_TEMPLATES");
		try {
			for (String str_purpose : new String[] { "COUNTRY_VERIFYING_CA", "DOCUMENT_VERIFIER_CA" }) {
				// the list's initInsert link (moduleId km), then its page's form
				ASC_CVCertTemplateAction obj_init = action(new ASC_CVCertTemplateAction());
				obj_init.setModuleId("km");
				assertEquals("load_cv_cert_template_km", obj_init.initInsert());
				Map<String, Object> map_fields = rendered("cVCertTemplate.jspf", obj_init);
				entries(map_fields, "templateId", "test-page-cv-" + str_purpose, "templateName", "test-page-cv-" + str_purpose, "certificatePurpose", str_purpose,
						"certValidityPeriod", "2", "certValidityPeriodUnit", "YEARS", "readAccessRights", "READ_ACCESS_DG3");
				assertEquals("list_km", post(new ASC_CVCertTemplateAction(), "processInsertCvCertButton", map_fields));

				// the list's processViewCvCertButton link, then its page's form with a new validity
				ASC_CVCertTemplateAction obj_view = action(new ASC_CVCertTemplateAction());
				obj_view.setModuleId("km");
				obj_view.getModel().setRdRequestID("test-page-cv-" + str_purpose);
				obj_view.getModel().setHmac("");
				obj_view.processViewCvCertButton();
				map_fields = rendered("cVCertTemplate.jspf", obj_view);
				entries(map_fields, "certValidityPeriod", "5");
				assertEquals("list_km", post(new ASC_CVCertTemplateAction(), "processUpdateCvCertButton", map_fields));
				assertEquals(str_purpose + " 5 YEARS SHA256 READ_ACCESS_DG3", ASC_ConsoleTestSupport.sql("SELECT CertificatePurpose || ' ' || ValidityPeriod || ' ' || ValidityPeriodUnit || ' ' || SignatureAlgorithm || ' ' || ReadAccessRights FROM CvCertificateTemplates WHERE Id = ?", "test-page-cv-" + str_purpose));
			}
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM CvCertificateTemplates WHERE Id LIKE 'test-page-cv-%'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE AfterState LIKE '%test-page-cv-%' OR BeforeState LIKE '%test-page-cv-%'");
		}
	}

	@Test
	void inspectionSystemCvTemplateIsMadeFromItsPage() throws Throwable {
		logInOperatorOf("ADSS.SubModule.KEY_MANAGER.CV_CERTIFICATE_TEMPLATES");
		try {
			// the page offers the inspection system purpose, which the insert takes when its default template is shipped
			ASC_CVCertTemplateAction obj_init = action(new ASC_CVCertTemplateAction());
			obj_init.setModuleId("km");
			assertEquals("load_cv_cert_template_km", obj_init.initInsert());
			Map<String, Object> map_fields = rendered("cVCertTemplate.jspf", obj_init);
			entries(map_fields, "templateId", "test-page-cv-is", "templateName", "test-page-cv-is", "certificatePurpose", "INSPECTION_SYSTEM",
					"certValidityPeriod", "1", "certValidityPeriodUnit", "MONTHS", "readAccessRights", "READ_ACCESS_DG3");
			assertEquals("list_km", post(new ASC_CVCertTemplateAction(), "processInsertCvCertButton", map_fields));
			assertEquals("INSPECTION_SYSTEM 1 MONTHS", ASC_ConsoleTestSupport.sql("SELECT CertificatePurpose || ' ' || ValidityPeriod || ' ' || ValidityPeriodUnit FROM CvCertificateTemplates WHERE Id = 'test-page-cv-is'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM CvCertificateTemplates WHERE Id = 'test-page-cv-is'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE AfterState LIKE '%test-page-cv-is%'");
		}
	}

	/** A CV key of the purpose given, as the key manager's page saves it, opened from its certificates link on the CV certificate page. */
	private Map<String, Object> cvCertificatePage(String a_strKey, String a_strPurpose) throws Exception {
		ASC_ManageKeyManagerAction obj_key = action(new ASC_ManageKeyManagerAction());
		obj_key.setAscInfo("token");
		obj_key.getModel().setKeyAlias(a_strKey);
		obj_key.getModel().setAlgorithm("RSA");
		obj_key.getModel().setKeyLength(2048);
		obj_key.getModel().setPurpose(a_strPurpose);
		obj_key.insert();
		m_objRequest.setAttribute("parameter.certificateAlias", a_strKey);
		assertEquals("listNewCertificates", action(new ASC_ManageCvServiceCertAction()).certificates());
		m_objRequest.removeAttribute("parameter.certificateAlias");
		ASC_ManageCvServiceCertAction obj_preload = action(new ASC_ManageCvServiceCertAction());
		assertEquals("preloadPKCS10", obj_preload.preloadCVCertificate());
		return rendered("shared/km/cv/cvCertificate.jspf", obj_preload);
	}

	@Test
	void cvCertificatesOfTheKeyManagerAndManageCasAreMadeFromTheirPages() throws Throwable {
		java.security.Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
		// the key store manager, as start-up initialises it after its licence line (the CV request signs with the key it loads)
		com.dalvovia.adss.common.ASC_KeyStoreManager.init(new com.dalvovia.common.api.log.ASC_LogManager(getClass()));
		logInOperatorOf("ADSS.SubModule.KEY_MANAGER.KEY_MANAGER", "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CVCA", "ADSS.SubModule.MANAGE_CAS.MANUAL_CVCA_CERTIFICATION", "ADSS.SubModule.TRUST_MANAGER.TRUST_MANAGER");
		try {
			// the self-signed form of the CVCA key's certificate page (it offers no CA fields)
			Map<String, Object> map_fields = cvCertificatePage("test-page-cvca-key", "COUNTRY_VERIFYING_CA");
			map_fields.keySet().removeAll(java.util.Arrays.asList("useCA", "localCertificateAuthority", "certificateRequestType", "cvcaCertificate", "countryCodeExt", "mnemonicExt", "sequenceNumberExt"));
			entries(map_fields, "requestPage", "create", "certificateAlias", "test-page-cvca", "countryCode", "DE", "mnemonic", "TESTCVCA", "algo", "NUMERIC", "sequenceNumber", "00001", "externalCA", "OFFLINE_CA");
			assertEquals("listNewCertificates", post(new ASC_ManageCvServiceCertAction(), "createSelfSignedCertificate", map_fields));
			assertEquals("ACTIVE SELF_SIGNED DE/TESTCVCA/00001", ASC_ConsoleTestSupport.sql("SELECT Status || ' ' || Type || ' ' || HolderReference FROM CvServiceCertificates WHERE Id = 'test-page-cvca'"));
			// the page the save opens lists the key's CV certificates
			assertEquals("manageCvServiceCert_listCvCertificates", m_objDispatcher.getConfigurationManager().getConfiguration().getRuntimeConfiguration()
					.getActionConfig("/console/shared/km/cv", "manageCvServiceCert_createSelfSignedCertificate").getResults().get("listNewCertificates").getParams().get("actionName"));

			// the request form of the DV key's page, to an offline CA with the CVCA's reference
			map_fields = cvCertificatePage("test-page-dv-key", "DOCUMENT_VERIFIER_CA");
			entries(map_fields, "requestPage", "create", "certificateAlias", "test-page-dv", "countryCode", "DE", "mnemonic", "TESTDV", "algo", "NUMERIC", "sequenceNumber", "00001", "externalCA", "OFFLINE_CA",
					"useCA", "EXTERNAL_CA", "certificateRequestType", "DELEGATED_DOMESTIC", "countryCodeExt", "DE", "mnemonicExt", "TESTCVCA", "sequenceNumberExt", "00001");
			assertEquals("listNewCertificates", post(new ASC_ManageCvServiceCertAction(), "createCVCertificate", map_fields));
			assertEquals("PENDING DE/TESTDV/00001 DE/TESTCVCA/00001 true", ASC_ConsoleTestSupport.sql("SELECT Status || ' ' || HolderReference || ' ' || CaReference || ' ' || (CertificateRequest IS NOT NULL) FROM CvServiceCertificates WHERE Id = 'test-page-dv'"));

			// a local CVCA on the CVCA certificate; initInsert stops at its licence line, after which it offers
			// the CV certificates of the CVCA and DV keys (the DV's is PENDING), loading each by its id
			ASC_ManageLocalCVCAAction obj_init = action(new ASC_ManageLocalCVCAAction());
			obj_init.initInsert();
			List<String> list_certs = com.dalvovia.adss.common.ASC_KeyStoreManager.getCertificateAliasesByPurposeForCVCA("COUNTRY_VERIFYING_CA");
			list_certs.addAll(com.dalvovia.adss.common.ASC_KeyStoreManager.getCertificateAliasesByPurposeForCVCA("DOCUMENT_VERIFIER_CA"));
			assertEquals(List.of("test-page-cvca"), list_certs);
			m_objRequest.getSession(false).setAttribute("cvca_cert_list", new java.util.ArrayList<>(List.of(new ASC_LabelValueBean(list_certs.get(0), list_certs.get(0)))));
			map_fields = rendered("shared/mca/cvca/manageLocalCVCA.jspf", obj_init);
			// the status typed in is copied to tempStatus by the field, the default flag is ticked
			entries(map_fields, "status", "ACTIVE", "tempStatus", "ACTIVE", "tempDefaultCa", "true", "caFriendlyName", "test-page-lcvca", "caCertificate", "test-page-cvca",
					"certExpiryBeyondCaValidity", "USE_CA_VALIDITY", "publishCertificate", "false");
			requestParameters(map_fields, "tempStatus", "tempDefaultCa");
			assertEquals("moveToList", post(new ASC_ManageLocalCVCAAction(), "insert", map_fields));
			// its list's initUpdate link, then its page's form with a new description and the status emptied: refused, it
			// comes back to the initInsert page, whose form posts update for the refused edit; the status typed in there, it saves
			ASC_ManageLocalCVCAAction obj_update = action(new ASC_ManageLocalCVCAAction());
			obj_update.getModel().setSelectedCa("test-page-lcvca");
			obj_update.getModel().setHmac("");
			assertEquals("initUpdate", obj_update.initUpdate());
			map_fields = rendered("shared/mca/cvca/manageLocalCVCA.jspf", obj_update);
			entries(map_fields, "status", "", "tempStatus", "", "tempDefaultCa", "true", "description", "edited");
			ASC_ManageLocalCVCAAction obj_refused = new ASC_ManageLocalCVCAAction();
			assertEquals("[Cvca status]", post(obj_refused, "update", map_fields));
			assertEquals("initInsert", obj_refused.actionErrorOccurred("input"));
			map_fields = rendered("shared/mca/cvca/manageLocalCVCA.jspf", obj_refused);
			assertTrue(new String(Files.readAllBytes(Paths.get("src/main/webapp/console/shared/mca/cvca/manageLocalCVCA/initInsert.jsp")), "UTF-8").contains("submit = \"initUpdate\".equals(com.opensymphony.xwork2.ActionContext.getContext().getValueStack().findString(\"method\")) ? \"update\""));
			assertEquals("initUpdate", ActionContext.getContext().getValueStack().findString("method"));
			entries(map_fields, "status", "ACTIVE", "tempStatus", "ACTIVE", "tempDefaultCa", "true");
			requestParameters(map_fields, "tempStatus", "tempDefaultCa");
			assertEquals("moveToList", post(new ASC_ManageLocalCVCAAction(), "update", map_fields));
			assertEquals("ACTIVE true edited", ASC_ConsoleTestSupport.sql("SELECT Status || ' ' || IsDefault || ' ' || Description FROM LocalCVCAs WHERE Id = 'test-page-lcvca'"));

			// the manual CV certificate page takes the DV request as its file; preGenerateCvCertificate
			// offers the DV template and the local CVCA after its licence lines
			ASC_ManualCvCertificateAction obj_manual = action(new ASC_ManualCvCertificateAction());
			assertEquals("preGenerateCvCertificate", obj_manual.preGenerateCvCertificate());
			m_objRequest.getSession(false).setAttribute("certTemplateList", new HashMap<>(Map.of("DOCUMENT_VERIFIER_CA", "Document Verifier CA")));
			m_objRequest.getSession(false).setAttribute("caCertificates", new HashMap<>(Map.of("test-page-lcvca", "test-page-lcvca")));
			map_fields = rendered("shared/mca/mc/cv/manualCvCertificate.jspf", obj_manual);
			File obj_request = File.createTempFile("test-page-dv", ".cvreq");
			obj_request.deleteOnExit();
			Files.write(obj_request.toPath(), ((String) ASC_ConsoleTestSupport.sql("SELECT CertificateRequest FROM CvServiceCertificates WHERE Id = 'test-page-dv'")).getBytes("UTF-8"));
			entries(map_fields, "file", obj_request, "purpose", "DOCUMENT_VERIFIER_CA", "caCertificate", "test-page-lcvca");
			assertEquals("generateCvCertificate", post(new ASC_ManualCvCertificateAction(), "generateCvCertificate", map_fields));
			assertEquals("DE/TESTDV/00001 DE/TESTCVCA/00001", ASC_ConsoleTestSupport.sql("SELECT HolderReference || ' ' || CaReference FROM IssuedCvCertificates WHERE HolderReference = 'DE/TESTDV/00001'"));

			// the trust manager's CVCA page saves the CVCA with the certificate of its file input, and
			// its list's initUpdate link (requestId) opens the edit page, which posts the id back
			com.dalvovia.adss.console.shared.tm.lcvca.ASC_ManageLocalCVCAAction obj_tmInit = action(new com.dalvovia.adss.console.shared.tm.lcvca.ASC_ManageLocalCVCAAction());
			obj_tmInit.initInsert();
			map_fields = rendered("shared/tm/lcvca/manageLocalCVCA.jspf", obj_tmInit);
			File obj_certificate = File.createTempFile("test-page-cvca", ".cvcert");
			obj_certificate.deleteOnExit();
			Files.write(obj_certificate.toPath(), java.util.Base64.getDecoder().decode((String) ASC_ConsoleTestSupport.sql("SELECT Certificate FROM CvServiceCertificates WHERE Id = 'test-page-cvca'")));
			entries(map_fields, "certificateFile", obj_certificate, "id", "test-page-lcvca", "status", "ACTIVE", "country", "DE");
			post(new com.dalvovia.adss.console.shared.tm.lcvca.ASC_ManageLocalCVCAAction(), "insert", map_fields);
			m_objRequest.setAttribute("parameter.requestId", "test-page-lcvca");
			com.dalvovia.adss.console.shared.tm.lcvca.ASC_ManageLocalCVCAAction obj_tmUpdate = action(new com.dalvovia.adss.console.shared.tm.lcvca.ASC_ManageLocalCVCAAction());
			obj_tmUpdate.getModel().setHmac("");
			assertEquals("initUpdate", obj_tmUpdate.initUpdate());
			m_objRequest.removeAttribute("parameter.requestId");
			map_fields = rendered("shared/tm/lcvca/manageLocalCVCA.jspf", obj_tmUpdate);
			entries(map_fields, "requestId", m_objRequest.getSession(false).getAttribute("requestId"), "description", "edited");
			requestParameters(map_fields, "requestId");
			post(new com.dalvovia.adss.console.shared.tm.lcvca.ASC_ManageLocalCVCAAction(), "update", map_fields);
			assertEquals("DE/TESTCVCA/00001 edited true", ASC_ConsoleTestSupport.sql("SELECT HolderReference || ' ' || Description || ' ' || (Certificate IS NOT NULL) FROM CvTrustedAuthorities WHERE Id = 'test-page-lcvca'"));
			// its row's issued link lists the CV certificates whose CA reference is its holder reference, on the issued list its page links
			assertEquals("viewIssuedCvCertList", postLink(new com.dalvovia.adss.console.shared.tm.lcvca.ASC_ManageLocalCVCAAction(), "shared/tm/lcvca/manageLocalCVCA/list.jsp", "showIssuedCvCertificates", Map.of("holderReference", "DE/TESTCVCA/00001")));
			assertTrue(new String(Files.readAllBytes(Paths.get("src/main/webapp/console/shared/tm/lcvca/manageLocalCVCA/viewIssuedCvCertList.jsp")), "UTF-8").contains("/console/shared/tm/lcvca/issuedCvCertificate_list.action"));
			com.dalvovia.adss.console.shared.tm.lcvca.ASC_IssuedCvCertificateAction obj_issued = action(new com.dalvovia.adss.console.shared.tm.lcvca.ASC_IssuedCvCertificateAction());
			assertEquals("list", obj_issued.list());
			assertEquals("DE/TESTDV/00001", obj_issued.getModel().getListOfIssuedCvCerts().get(0).getHolderReference());
			// a registered CVCA row's view link shows the certificate of its domestic CVCA
			ASC_ConsoleTestSupport.sql("INSERT INTO RegisteredCvcas (Id, CvcaName, Status, DomesticCvcaId) VALUES ('test-page-rcvca', 'test-page-rcvca', 'ACTIVE', 'test-page-lcvca')");
			assertEquals("view_cv_certificate", postLink(new ACS_ManageRegisteredCvcaAction(), "spoc/rcv/manageRegisteredCvca/list.jsp", "viewCertificate", Map.of("domesticCvca.id", "test-page-lcvca")));
			assertEquals("TESTCVCA", ((com.dalvovia.adss.console.ASC_CVCertificateViewerForm) m_objRequest.getSession(false).getAttribute("certInfo")).getHolderName());
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM IssuedCvCertificates WHERE HolderReference = 'DE/TESTDV/00001'");
			ASC_ConsoleTestSupport.sql("DELETE FROM RegisteredCvcas WHERE Id = 'test-page-rcvca'");
			ASC_ConsoleTestSupport.sql("DELETE FROM CvTrustedAuthorities WHERE Id = 'test-page-lcvca'");
			ASC_ConsoleTestSupport.sql("DELETE FROM LocalCVCAs WHERE Id = 'test-page-lcvca'");
			ASC_ConsoleTestSupport.sql("DELETE FROM CvServiceCertificates WHERE Id IN ('test-page-cvca', 'test-page-dv')");
			ASC_ConsoleTestSupport.sql("DELETE FROM ServiceKeys WHERE Id IN ('test-page-cvca-key', 'test-page-dv-key')");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE AfterState LIKE '%test-page-cvca%' OR AfterState LIKE '%test-page-dv%'");
		}
	}

	@Test
	void cvProfilesAndCertificatesAreChangedFromTheirListLinks() throws Throwable {
		logInOperatorOf("ADSS.SubModule.CERTIFICATION_SERVICE.CV_PROFILES", "ADSS.SubModule.CERTIFICATION_SERVICE.CV_CERTIFICATES");
		try {
			ASC_ConsoleTestSupport.sql("INSERT INTO CvCertificateProfiles (Id, Name, Status) VALUES ('test-page-cvp', 'test-page-cvp', 'ACTIVE')");
			Object obj_certificateId = ASC_ConsoleTestSupport.sql("INSERT INTO IssuedCvCertificates (Status, HolderReference, CvCertificateProfileId) VALUES ('ACTIVE', 'DE/TESTLINK/00001', 'test-page-cvp') RETURNING Id");
			Map<String, Object> map_certificate = Map.of("id", obj_certificateId.toString());
			assertEquals("list", postLink(new ASC_ManageCvCertificateAction(), "certification/cvc/manageCvCertificate/list.jsp", "suspend", map_certificate));
			assertEquals("SUSPENDED", ASC_ConsoleTestSupport.sql("SELECT Status FROM IssuedCvCertificates WHERE Id = ?", obj_certificateId));
			assertEquals("list", postLink(new ASC_ManageCvCertificateAction(), "certification/cvc/manageCvCertificate/list.jsp", "activate", map_certificate));
			assertEquals("ACTIVE", ASC_ConsoleTestSupport.sql("SELECT Status FROM IssuedCvCertificates WHERE Id = ?", obj_certificateId));
			ASC_ConsoleTestSupport.sql("DELETE FROM IssuedCvCertificates WHERE Id = ?", obj_certificateId);

			assertEquals("list", postLink(new ASC_ManageCvProfilesAction(), "certification/cvp/manageCvProfiles/list.jsp", "delete", Map.of("id", "test-page-cvp")));
			assertEquals(null, ASC_ConsoleTestSupport.sql("SELECT Id FROM CvCertificateProfiles WHERE Id = 'test-page-cvp'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM IssuedCvCertificates WHERE HolderReference = 'DE/TESTLINK/00001'");
			ASC_ConsoleTestSupport.sql("DELETE FROM CvCertificateProfiles WHERE Id = 'test-page-cvp'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE AfterState LIKE '%test-page-cvp%' OR BeforeState LIKE '%test-page-cvp%'");
		}
	}

	@Test
	void registeredCvcasAndSpocsAreInsertedAndEditedFromTheirPages() throws Throwable {
		logInOperatorOf("ADSS.SubModule.SPOC_SERVICE.REGISTERED_CVCA", "ADSS.SubModule.SPOC_SERVICE.REGISTERED_SPOCS");
		try {
			// a TLS client certificate, a domestic CVCA and two foreign CVCAs of the trust manager
			ASC_ConsoleTestSupport.sql("INSERT INTO ServiceKeys (Id, CertificatePurpose) VALUES ('test-page-tls-key', 'SSL_CLIENT_AUTHENTICATION')");
			ASC_ConsoleTestSupport.sql("INSERT INTO ServiceCertificates (Id, ServiceKeyId, Status) VALUES ('test-page-tls', 'test-page-tls-key', 'ACTIVE')");
			ASC_ConsoleTestSupport.sql("INSERT INTO CvTrustedAuthorities (Id, Country, Status, Type) VALUES ('test-page-dcvca', 'DE', 'ACTIVE', 'DOMESTIC'), ('test-page-fcvca-FR', 'FR', 'ACTIVE', 'FOREIGN'), ('test-page-fcvca-IT', 'IT', 'ACTIVE', 'FOREIGN')");
			long l_updates = (Long) ASC_ConsoleTestSupport.sql("SELECT count(*) FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.SPOC_SERVICE.REGISTERED_SPOCS' AND OperationId = 'UPDATE'");
			for (String str_country : new String[] { "FR", "IT" }) {
				ACS_ManageRegisteredCvcaAction obj_init = action(new ACS_ManageRegisteredCvcaAction());
				obj_init.initInsert();
				Map<String, Object> map_fields = rendered("spoc/rcv/manageRegisteredCvca.jspf", obj_init);
				entries(map_fields, "status", "ACTIVE", "cvcaName", "test-page-rcvca-" + str_country, "cvcaCertificateAlias", "test-page-dcvca",
						"certificationServiceAddresses", "http://127.0.0.1:18432/cvca", "certificationSSLCertificate", "test-page-tls");
				post(new ACS_ManageRegisteredCvcaAction(), "insert", map_fields);
				// its list's initUpdate link (requestId), then its page's form with another address
				m_objRequest.setAttribute("parameter.requestId", "test-page-rcvca-" + str_country);
				ACS_ManageRegisteredCvcaAction obj_load = action(new ACS_ManageRegisteredCvcaAction());
				obj_load.getModel().setHmac("");
				assertEquals("initUpdate", obj_load.initUpdate());
				map_fields = rendered("spoc/rcv/manageRegisteredCvca.jspf", obj_load);
				entries(map_fields, "certificationServiceAddresses", "http://127.0.0.1:18432/cvca2");
				requestParameters(map_fields, "requestId");
				post(new ACS_ManageRegisteredCvcaAction(), "update", map_fields);
				assertEquals("ACTIVE test-page-dcvca http://127.0.0.1:18432/cvca2", ASC_ConsoleTestSupport.sql("SELECT Status || ' ' || DomesticCvcaId || ' ' || ServiceAddresses FROM RegisteredCvcas WHERE Id = ?", "test-page-rcvca-" + str_country));

				ASC_ManageRegisteredSpocAction obj_spocInit = action(new ASC_ManageRegisteredSpocAction());
				obj_spocInit.initInsert();
				map_fields = rendered("spoc/rs/manageRegisteredSpoc.jspf", obj_spocInit);
				entries(map_fields, "status", "ACTIVE", "cvcaCertificateAlias", "test-page-fcvca-" + str_country, "countryCode", str_country, "spocUrl", "http://127.0.0.1:18432/spoc");
				post(new ASC_ManageRegisteredSpocAction(), "insert", map_fields);
				m_objRequest.setAttribute("parameter.requestId", str_country);
				ASC_ManageRegisteredSpocAction obj_spocLoad = action(new ASC_ManageRegisteredSpocAction());
				obj_spocLoad.getModel().setHmac("");
				assertEquals("initUpdate", obj_spocLoad.initUpdate());
				map_fields = rendered("spoc/rs/manageRegisteredSpoc.jspf", obj_spocLoad);
				entries(map_fields, "spocUrl", "http://127.0.0.1:18432/spoc2");
				assertEquals("update", post(new ASC_ManageRegisteredSpocAction(), "update", map_fields));
				assertEquals("ACTIVE test-page-fcvca-" + str_country + " http://127.0.0.1:18432/spoc2", ASC_ConsoleTestSupport.sql("SELECT Status || ' ' || ForeignCvcaId || ' ' || SpocUrl FROM RegisteredSpocs WHERE Id = ?", str_country));
			}
			// the operational log has the SPOCs' updates
			assertEquals(l_updates + 2, ASC_ConsoleTestSupport.sql("SELECT count(*) FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.SPOC_SERVICE.REGISTERED_SPOCS' AND OperationId = 'UPDATE'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM RegisteredSpocs WHERE ForeignCvcaId LIKE 'test-page-fcvca-%'");
			ASC_ConsoleTestSupport.sql("DELETE FROM RegisteredCvcas WHERE CvcaName LIKE 'test-page-rcvca-%'");
			ASC_ConsoleTestSupport.sql("DELETE FROM CvTrustedAuthorities WHERE Id IN ('test-page-dcvca', 'test-page-fcvca-FR', 'test-page-fcvca-IT')");
			ASC_ConsoleTestSupport.sql("DELETE FROM ServiceCertificates WHERE Id = 'test-page-tls'");
			ASC_ConsoleTestSupport.sql("DELETE FROM ServiceKeys WHERE Id = 'test-page-tls-key'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId IN ('ADSS.SubModule.SPOC_SERVICE.REGISTERED_CVCA', 'ADSS.SubModule.SPOC_SERVICE.REGISTERED_SPOCS') AND PerformedAt > now() - interval '1 hour'");
		}
	}

	/**
	 * The registered SPOC's Get certificate operation (its DAO's updateCaCertificate, which processUpdate calls): the foreign SPOC's
	 * new CVCA certificate replaces the trusted one only with the link certificate that the trusted one's key signed.
	 */
	@Test
	void foreignSpocsNewCvcaCertificateIsTakenOnlyWithItsLinkFromTheTrustedOne() throws Throwable {
		java.security.Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
		obj_generator.initialize(1024);
		KeyPair obj_trustedKeys = obj_generator.generateKeyPair();
		KeyPair obj_newKeys = obj_generator.generateKeyPair();
		org.ejbca.cvc.CVCertificate obj_trusted = org.ejbca.cvc.CertificateGenerator.createTestCertificate(obj_trustedKeys.getPublic(), obj_trustedKeys.getPrivate(),
				new org.ejbca.cvc.CAReferenceField("FR", "TESTFCVCA", "00001"), new org.ejbca.cvc.HolderReferenceField("FR", "TESTFCVCA", "00001"), "SHA256WITHRSA", org.ejbca.cvc.AuthorizationRoleEnum.CVCA);
		org.ejbca.cvc.CVCertificate obj_new = org.ejbca.cvc.CertificateGenerator.createTestCertificate(obj_newKeys.getPublic(), obj_newKeys.getPrivate(),
				new org.ejbca.cvc.CAReferenceField("FR", "TESTFCVCA", "00002"), new org.ejbca.cvc.HolderReferenceField("FR", "TESTFCVCA", "00002"), "SHA256WITHRSA", org.ejbca.cvc.AuthorizationRoleEnum.CVCA);
		org.ejbca.cvc.CVCertificate obj_link = org.ejbca.cvc.CertificateGenerator.createTestCertificate(obj_newKeys.getPublic(), obj_trustedKeys.getPrivate(),
				new org.ejbca.cvc.CAReferenceField("FR", "TESTFCVCA", "00001"), new org.ejbca.cvc.HolderReferenceField("FR", "TESTFCVCA", "00002"), "SHA256WITHRSA", org.ejbca.cvc.AuthorizationRoleEnum.CVCA);
		// the foreign SPOC answering GetCACertificates with the certificates of list_reply
		List<byte[]> list_reply = new java.util.ArrayList<>();
		com.sun.net.httpserver.HttpServer obj_peer = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		obj_peer.createContext("/spoc", obj_exchange -> {
			obj_exchange.getRequestBody().readAllBytes();
			StringBuilder str_certificates = new StringBuilder();
			for (byte[] arr_certificate : list_reply) {
				str_certificates.append("<certificate>").append(java.util.Base64.getEncoder().encodeToString(arr_certificate)).append("</certificate>");
			}
			byte[] arr_response = ("<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><GetCACertificatesResponse xmlns=\"http://namespaces.unmz.cz/csn369791\">"
					+ "<certificateSequence>" + str_certificates + "</certificateSequence><result>ok_cert_available</result></GetCACertificatesResponse></S:Body></S:Envelope>").getBytes("UTF-8");
			obj_exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
			obj_exchange.sendResponseHeaders(200, arr_response.length);
			obj_exchange.getResponseBody().write(arr_response);
			obj_exchange.close();
		});
		obj_peer.start();
		try {
			ASC_ConsoleTestSupport.sql("INSERT INTO CvTrustedAuthorities (Id, Country, Status, Type, Certificate, HolderReference, CaReference) VALUES ('test-page-fcvca-link', 'FR', 'ACTIVE', 'FOREIGN', ?,"
					+ " 'FR/TESTFCVCA/00001', 'FR/TESTFCVCA/00001')", java.util.Base64.getEncoder().encodeToString(obj_trusted.getDEREncoded()));
			ASC_ConsoleTestSupport.sql("INSERT INTO RegisteredSpocs (Id, CountryCode, SpocUrl, Status, ForeignCvcaId) VALUES ('FR', 'FR', ?, 'ACTIVE', 'test-page-fcvca-link')",
					"http://127.0.0.1:" + obj_peer.getAddress().getPort() + "/spoc");
			com.dalvovia.adss.console.spoc.rs.ASC_ManageRegisteredSpocActionForm obj_form = new com.dalvovia.adss.console.spoc.rs.ASC_ManageRegisteredSpocActionForm();
			obj_form.setCountryCode("FR");

			// the new certificate alone is refused, and the trusted one stays
			list_reply.add(obj_new.getDEREncoded());
			com.dalvovia.adss.console.spoc.dao.ASC_ConsoleDAO obj_dao = new com.dalvovia.adss.console.spoc.dao.ASC_ConsoleDAO();
			try {
				org.junit.jupiter.api.Assertions.assertThrows(com.dalvovia.adss.common.exceptions.ASC_Exception.class, () -> obj_dao.updateCaCertificate(obj_form, m_objRequest, "admin", new java.util.Date()));
			} finally {
				obj_dao.clearSession();
				obj_dao.closeSession();
			}
			assertEquals("FR/TESTFCVCA/00001", ASC_ConsoleTestSupport.sql("SELECT HolderReference FROM CvTrustedAuthorities WHERE Id = 'test-page-fcvca-link'"));

			// with its link certificate it is taken
			list_reply.add(obj_link.getDEREncoded());
			com.dalvovia.adss.console.spoc.dao.ASC_ConsoleDAO obj_linkedDao = new com.dalvovia.adss.console.spoc.dao.ASC_ConsoleDAO();
			try {
				assertTrue(obj_linkedDao.updateCaCertificate(obj_form, m_objRequest, "admin", new java.util.Date()));
			} finally {
				obj_linkedDao.clearSession();
				obj_linkedDao.closeSession();
			}
			assertEquals("FR/TESTFCVCA/00002 FR/TESTFCVCA/00001", ASC_ConsoleTestSupport.sql("SELECT HolderReference || ' ' || LinkedCertCaRef FROM CvTrustedAuthorities WHERE Id = 'test-page-fcvca-link'"));
		} finally {
			obj_peer.stop(0);
			ASC_ConsoleTestSupport.sql("DELETE FROM RegisteredSpocs WHERE ForeignCvcaId = 'test-page-fcvca-link'");
			ASC_ConsoleTestSupport.sql("DELETE FROM CvTrustedAuthorities WHERE Id = 'test-page-fcvca-link'");
		}
	}

	@Test
	void generalMessageIsSentToTheTickedSpocAndDvCertificateStatusIsUpdatedFromTheirPages() throws Throwable {
		logInOperatorOf("ADSS.SubModule.SPOC_SERVICE.GENERAL_MESSAGES", "ADSS.SubModule.SPOC_SERVICE.MANAGE_CERTIFICATES");
		// a foreign SPOC answering the general message "ok"
		com.sun.net.httpserver.HttpServer obj_peer = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 18432), 0);
		java.util.List<String> list_received = new java.util.ArrayList<>();
		obj_peer.createContext("/spoc", obj_exchange -> {
			list_received.add(new String(obj_exchange.getRequestBody().readAllBytes(), "UTF-8"));
			byte[] arr_response = ("<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><GeneralMessageResponse xmlns=\"http://namespaces.unmz.cz/csn369791\">"
					+ "<result>ok</result></GeneralMessageResponse></S:Body></S:Envelope>").getBytes("UTF-8");
			obj_exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
			obj_exchange.sendResponseHeaders(200, arr_response.length);
			obj_exchange.getResponseBody().write(arr_response);
			obj_exchange.close();
		});
		obj_peer.start();
		try {
			ASC_ConsoleTestSupport.sql("INSERT INTO RegisteredSpocs (Id, CountryCode, SpocUrl, Status) VALUES ('FR', 'FR', 'http://127.0.0.1:18432/spoc', 'ACTIVE')");
			// initInsert stops at its licence line, after which it offers the registered SPOCs (spocList)
			ASC_ManageGeneralMessagesAction obj_init = action(new ASC_ManageGeneralMessagesAction());
			obj_init.initInsert();
			m_objRequest.getSession(false).setAttribute("spocList", new HashMap<>(Map.of("FR", "France SPOC")));
			Map<String, Object> map_fields = rendered("spoc/gm/manageGeneralMessages.jspf", obj_init);
			entries(map_fields, "msgSubject", "test-page-subject", "msgBody", "test-page-body", "targetSpocsUsersAssign", new String[] { "FR" });
			post(new ASC_ManageGeneralMessagesAction(), "insert", map_fields);
			assertTrue(list_received.size() == 1 && list_received.get(0).contains("test-page-body"), "the SPOC received " + list_received);
			Object obj_messageId = ASC_ConsoleTestSupport.sql("SELECT Id FROM SpocMessages WHERE Subject = 'test-page-subject'");
			assertEquals("FR", ASC_ConsoleTestSupport.sql("SELECT Country FROM SpocMessages WHERE Id = ?", obj_messageId));
			// its list's viewMessage link: the page shows the body
			m_objRequest.setAttribute("parameter.id", obj_messageId.toString());
			assertEquals("viewMessage", action(new ASC_ManageGeneralMessagesAction()).viewMessage());
			assertTrue(new String(Files.readAllBytes(Paths.get("src/main/webapp/console/spoc/gm/manageGeneralMessages/viewMessage.jsp")), "UTF-8").contains("#session.messageBody"));
			assertEquals("test-page-body", m_objRequest.getSession(false).getAttribute("messageBody"));

			// the DV certificates list posts update with the certificate's id (requestId) and its status
			Object obj_certificateId = ASC_ConsoleTestSupport.sql("INSERT INTO SpocCertificates (RequestId, HolderReference, Status, CertType, ValidFrom, ValidTo) VALUES (1, 'DE/TESTSPOCDV/00001', 'ACTIVE', 'foreign', now(), now() + interval '90 days') RETURNING Id");
			ASC_ManageDvCertificatesAction obj_list = action(new ASC_ManageDvCertificatesAction());
			obj_list.list();
			map_fields = rendered("spoc/mc/manageDvCertificates.jspf", obj_list);
			entries(map_fields, "requestId", obj_certificateId.toString(), "status", "SUSPENDED");
			requestParameters(map_fields, "requestId");
			post(new ASC_ManageDvCertificatesAction(), "update", map_fields);
			assertEquals("SUSPENDED DE/TESTSPOCDV/00001", ASC_ConsoleTestSupport.sql("SELECT Status || ' ' || HolderReference FROM SpocCertificates WHERE Id = ?", obj_certificateId));
		} finally {
			obj_peer.stop(0);
			ASC_ConsoleTestSupport.sql("DELETE FROM SpocCertificates WHERE HolderReference = 'DE/TESTSPOCDV/00001'");
			ASC_ConsoleTestSupport.sql("DELETE FROM SpocMessages WHERE Subject = 'test-page-subject'");
			ASC_ConsoleTestSupport.sql("DELETE FROM RegisteredSpocs WHERE Id = 'FR' AND SpocUrl = 'http://127.0.0.1:18432/spoc'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId IN ('ADSS.SubModule.SPOC_SERVICE.GENERAL_MESSAGES', 'ADSS.SubModule.SPOC_SERVICE.MANAGE_CERTIFICATES') AND PerformedAt > now() - interval '1 hour'");
		}
	}

	@Test
	void masterListsAndNpkdCertificatesAreDeletedFromTheirListsAndImportedFromTheReport() throws Throwable {
		logInOperatorOf("ADSS.SubModule.NPKD_SERVICE.MASTER_LISTS", "ADSS.SubModule.NPKD_SERVICE.MANAGE_CERT");
		try {
			ASC_ConsoleTestSupport.sql("INSERT INTO MasterLists (Id, Type, Status) VALUES ('test-page-ml-d', 'DOMESTIC', 'ACTIVE'), ('test-page-ml-f', 'FOREIGN', 'ACTIVE')");
			ASC_ConsoleTestSupport.sql("INSERT INTO PkdCscaCertificates (Id, Status, Country) VALUES ('test-page-csca', 'ACTIVE', 'DE')");
			ASC_ConsoleTestSupport.sql("INSERT INTO PkdDsCertificates (Id, Status, Country) VALUES ('test-page-ds', 'ACTIVE', 'DE')");
			postLink(new ASC_ManageMasterListAction(), "npkd/ml/manageMasterList/list_domestic.jsp", "delete", Map.of("id", "test-page-ml-d"));
			postLink(new ASC_ManageMasterListAction(), "npkd/ml/manageMasterList/list_foreign.jsp", "delete", Map.of("id", "test-page-ml-f"));
			postLink(new ASC_ManageCertAction(), "npkd/mc/manageCert/csca_certificate.jsp", "deleteCscaCertificates", Map.of("id", "test-page-csca"));
			postLink(new ASC_ManageCertAction(), "npkd/mc/manageCert/ds_certificate.jsp", "deleteDsCertificates", Map.of("dsId", "test-page-ds"));
			assertEquals(0L, ASC_ConsoleTestSupport.sql("SELECT (SELECT count(*) FROM MasterLists WHERE Id LIKE 'test-page-ml-%') + (SELECT count(*) FROM PkdCscaCertificates WHERE Id = 'test-page-csca')"
					+ " + (SELECT count(*) FROM PkdDsCertificates WHERE Id = 'test-page-ds')"));

			// the import report posts the ids of the master lists importMasterList read (imported_list) to import
			ASC_ManageMasterListForm obj_imported = new ASC_ManageMasterListForm();
			obj_imported.setId("test-page-ml-i");
			obj_imported.setType("FOREIGN");
			obj_imported.setStatus("ACTIVE");
			obj_imported.setImportable(true);
			obj_imported.setSelectedCscaCerts(new String[0]);
			m_objRequest.getSession(false).setAttribute("imported_list", new java.util.ArrayList<>(List.of(obj_imported)));
			Map<String, Object> map_fields = rendered("npkd/ml/importReport.jspf", action(new ASC_ManageMasterListAction()));
			entries(map_fields, "selCertIds", "test-page-ml-i");
			requestParameters(map_fields, "selCertIds");
			post(new ASC_ManageMasterListAction(), "importMasterListConfirm", map_fields);
			assertEquals("FOREIGN", ASC_ConsoleTestSupport.sql("SELECT Type FROM MasterLists WHERE Id = 'test-page-ml-i'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM MasterLists WHERE Id LIKE 'test-page-ml-%'");
			ASC_ConsoleTestSupport.sql("DELETE FROM PkdCscaCertificates WHERE Id = 'test-page-csca'");
			ASC_ConsoleTestSupport.sql("DELETE FROM PkdDsCertificates WHERE Id = 'test-page-ds'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId IN ('ADSS.SubModule.NPKD_SERVICE.MASTER_LISTS', 'ADSS.SubModule.NPKD_SERVICE.MANAGE_CERT') AND PerformedAt > now() - interval '1 hour'");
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
		selfSignedCertificate(a_strId, a_strPurpose, null);
	}

	private void selfSignedCertificate(String a_strId, String a_strPurpose, String a_strEmail) throws Exception {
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
		obj_cert.getModel().setEmail(a_strEmail);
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
	void manualCertificatePageWithoutAFileSaysSo() throws Exception {
		ASC_ManualCertificateAction obj_preload = action(new ASC_ManualCertificateAction());
		obj_preload.preGenerateCertificate();
		Map<String, Object> map_fields = rendered("shared/mca/mc/manualCertificate.jspf", obj_preload);
		entries(map_fields, "selectedCA", "LOCAL_CA", "certificateAlias", "test-page-mc-nofile");
		assertEquals("[Certificate request file is required]", post(new ASC_ManualCertificateAction(), "generateCertificate", map_fields));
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
	void deletePageOfAKeyALocalCaUsesNamesTheCa() throws Throwable {
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		try {
			localCa("test-page-keyuse");
			// the key row's deleteKeyMessage link: the key is in use, and the page names the CA using it
			m_objRequest.setAttribute("parameter.id", "test-page-keyuse-key");
			ASC_ManageKeyManagerAction obj_message = action(new ASC_ManageKeyManagerAction());
			assertEquals("deleteKeyMessage", obj_message.deleteKeyMessage());
			assertEquals("case4", obj_message.getModel().getDeleteServiceKeyMessage());
			assertEquals("[{id=test-page-keyuse}]", String.valueOf(m_objRequest.getSession(false).getAttribute("list_manageCAs")));
		} finally {
			removeLocalCa("test-page-keyuse");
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

	/** A CRL of the local CA made by localCa (its number and revoked serials), signed with its key, written to the file. */
	private static void writeCrl(File a_objFile, String a_strCa, long a_lNumber, long... a_lArrRevoked) throws Exception {
		X509Certificate obj_caCert = (X509Certificate) java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(
				com.dalvovia.common.api.util.ASC_Util.decode((String) ASC_ConsoleTestSupport.sql("SELECT Certificate FROM ServiceCertificates WHERE Id = ?", a_strCa + "-cert"))));
		X509v2CRLBuilder obj_crl = new X509v2CRLBuilder(X500Name.getInstance(obj_caCert.getSubjectX500Principal().getEncoded()), new Date());
		obj_crl.setNextUpdate(new Date(System.currentTimeMillis() + 86400000L));
		obj_crl.addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.valueOf(a_lNumber)));
		for (long l_serial : a_lArrRevoked) {
			obj_crl.addCRLEntry(BigInteger.valueOf(l_serial), new Date(), 1);
		}
		Files.write(a_objFile.toPath(), obj_crl.build(new org.bouncycastle.operator.jcajce.JcaContentSignerBuilder("SHA256withRSA")
				.build(com.dalvovia.adss.common.ASC_KeyStoreManager.getPrivateKeyImpl(a_strCa + "-key"))).getEncoded());
	}

	@Test
	void localCaImportsAndExportsACrlFromItsPages() throws Throwable {
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		File obj_file = File.createTempFile("page-lcacrl", ".crl");
		try {
			localCa("test-page-lcacrl");
			writeCrl(obj_file, "test-page-lcacrl", 4096);

			// the CA row's viewCRL link, the CRL page's initImportCRL link (selectedCA), then the import page's form
			ASC_ManageLocalCaAction obj_view = action(new ASC_ManageLocalCaAction());
			obj_view.getModel().setSelectedCA("test-page-lcacrl");
			assertEquals("viewCRL", obj_view.viewCRL());
			ASC_ManageLocalCaAction obj_init = action(new ASC_ManageLocalCaAction());
			obj_init.getModel().setSelectedCA("test-page-lcacrl");
			assertEquals("preImportCRL", obj_init.initImportCRL());
			Map<String, Object> map_fields = rendered("shared/mca/lca/importCRL.jspf", obj_init);
			entries(map_fields, "crlFile", obj_file);
			assertEquals("moveToCRLsList", post(new ASC_ManageLocalCaAction(), "importCRL", map_fields));
			assertEquals("4096", ASC_ConsoleTestSupport.sql("SELECT CrlNo FROM LocalCertificateAuthorities WHERE Id = 'test-page-lcacrl'"));
			// its answer opens viewCRL of the CA the import form posted, which lists the CA's CRLs, the imported one among them
			Map<String, String> map_result = m_objDispatcher.getConfigurationManager().getConfiguration().getRuntimeConfiguration()
					.getActionConfig("/console/shared/mca/lca", "manageLocalCa_importCRL").getResults().get("moveToCRLsList").getParams();
			assertEquals("manageLocalCa_viewCRL", map_result.get("actionName"));
			ASC_ManageLocalCaAction obj_list = action(new ASC_ManageLocalCaAction());
			obj_list.getModel().setSelectedCA(com.opensymphony.xwork2.util.TextParseUtil.translateVariables(map_result.get("selectedCA"), ActionContext.getContext().getValueStack()));
			assertEquals("viewCRL", obj_list.viewCRL());
			assertEquals("4096", ((List<com.dalvovia.adss.database.CachedCrl>) m_objRequest.getSession(false).getAttribute("m_sessionviewCRL")).get(0).getComp_id().getCrlNo());

			// the CRL row's exportCRL link (m_rdCRL): its page links the file export servlet, which sends the CRL
			m_objRequest.setAttribute("parameter.m_rdCRL", "4096");
			ASC_ManageLocalCaAction obj_export = action(new ASC_ManageLocalCaAction());
			obj_export.getModel().setM_rdCRL("4096");
			assertEquals("exportCRL", obj_export.exportCRL());
			assertTrue(java.util.Arrays.equals(Files.readAllBytes(obj_file.toPath()), (byte[]) m_objRequest.getSession(false).getAttribute("file")));
			assertTrue(new String(Files.readAllBytes(Paths.get("src/main/webapp/console/shared/mca/lca/manageLocalCa/exportCRL.jsp")), "UTF-8").contains("/fileExportServlet"));
		} finally {
			obj_file.delete();
			ASC_ConsoleTestSupport.sql("DELETE FROM CachedCrls WHERE CertificationAuthorityId = 'test-page-lcacrl (Local CA)'");
			removeLocalCa("test-page-lcacrl");
		}
	}

	@Test
	void localCaSavesTheLogServersAddedOnItsPage() throws Throwable {
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		File obj_key = File.createTempFile("page-logserver", ".der");
		try {
			localCa("test-page-ct");
			KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("EC");
			obj_generator.initialize(256);
			Files.write(obj_key.toPath(), obj_generator.generateKeyPair().getPublic().getEncoded());

			// the CA row's initUpdate link, two servers added with the page's addLogServer form, then the update form
			ASC_ManageLocalCaAction obj_init = action(new ASC_ManageLocalCaAction());
			obj_init.getModel().setSelectedCA("test-page-ct");
			obj_init.getModel().setHmac("EMPTY");
			assertEquals("initUpdate", obj_init.initUpdate());
			for (String str_address : new String[] { "ct1.example.org", "ct2.example.org" }) {
				ASC_ManageLocalCaAction obj_add = action(new ASC_ManageLocalCaAction());
				obj_add.setServletResponse(response(new StringWriter()));
				obj_add.getModel().setLogServerAddress(str_address);
				obj_add.getModel().setLogServerPK(obj_key);
				obj_add.addLogServer();
			}
			Map<String, Object> map_fields = rendered("shared/mca/lca/manageLocalCa.jspf", obj_init);
			map_fields.keySet().removeAll(java.util.Arrays.asList("logServerPK", "logServerAddress"));
			// the form posts one logServerAddresses per server listed
			entries(map_fields, "enableCertTrans", "true", "sctThreshold", "1", "logServerAddresses", new String[] { "ct1.example.org", "ct2.example.org" });
			assertEquals("moveToList", post(new ASC_ManageLocalCaAction(), "update", map_fields));
			assertEquals("ct1.example.org ct2.example.org", ASC_ConsoleTestSupport.sql("SELECT string_agg(Url, ' ' ORDER BY Priority) FROM LogServers WHERE CertificateAuthorityId = 'test-page-ct'"));
		} finally {
			obj_key.delete();
			ASC_ConsoleTestSupport.sql("DELETE FROM LogServers WHERE CertificateAuthorityId = 'test-page-ct'");
			removeLocalCa("test-page-ct");
		}
	}

	@Test
	void crlManagerImportsAndExportsACrlFromTheCasCrlPage() throws Throwable {
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		File obj_file = File.createTempFile("page-cmcrl", ".crl");
		try {
			localCa("test-page-cmcrl");
			writeCrl(obj_file, "test-page-cmcrl", 4097, 0xA02);

			// the CA row's viewCRL link (rdRequestID), the CRL page's import form with the type it shows and the file
			com.dalvovia.adss.console.crlmanager.details.ASC_CrlDetailsAction obj_view = action(new com.dalvovia.adss.console.crlmanager.details.ASC_CrlDetailsAction());
			obj_view.getModel().setRdRequestID("test-page-cmcrl (Local CA)");
			assertEquals("viewCRL", obj_view.viewCRL());
			Map<String, Object> map_fields = rendered("crlmanager/details/manageCRLdetail.jspf", obj_view);
			entries(map_fields, "importCrlType", "importCrl", "importCRL", obj_file);
			assertEquals("viewImportCRL", post(new com.dalvovia.adss.console.crlmanager.details.ASC_CrlDetailsAction(), "importCRL", map_fields));
			assertEquals("crl.import.success", ((com.dalvovia.common.api.util.ASC_MessageBean) m_objRequest.getSession(false).getAttribute("action_message")).getMessage());

			// the CRL page's viewCRLContent link (its sort column) lists its entries
			m_objRequest.setAttribute("parameter.sortColumn", "revocationDate");
			assertEquals("viewCRLContentInfo", action(new com.dalvovia.adss.console.crlmanager.details.ASC_CrlDetailsAction()).viewCRLContent());
			assertEquals("a02", ((List<com.dalvovia.adss.database.CachedCrlDetail>) m_objRequest.getSession(false).getAttribute("m_sessionViewCRLConents")).get(0).getSerialNo().toLowerCase());

			// the CRL row's exportCRL link (rdRequestID): its page links the file export servlet, which sends the CRL
			assertEquals("exportCRL", postLink(new com.dalvovia.adss.console.crlmanager.details.ASC_CrlDetailsAction(), "crlmanager/details/manageCRLdetail/viewCRL.jsp", "exportCRL", Map.of("comp_id.crlNo", "4097")));
			assertTrue(java.util.Arrays.equals(Files.readAllBytes(obj_file.toPath()), (byte[]) m_objRequest.getSession(false).getAttribute("file")));
			assertTrue(new String(Files.readAllBytes(Paths.get("src/main/webapp/console/crlmanager/details/manageCRLdetail/exportCRL.jsp")), "UTF-8").contains("/fileExportServlet"));
		} finally {
			obj_file.delete();
			ASC_ConsoleTestSupport.sql("DELETE FROM CachedCrls WHERE CertificationAuthorityId = 'test-page-cmcrl (Local CA)'");
			removeLocalCa("test-page-cmcrl");
		}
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
	void keyCertificateKeepsItsSubjectEmailOnRenewal() throws Throwable {
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		try {
			selfSignedCertificate("test-page-mail", "CERTIFICATE_CRL_SIGNING", "page.mail@example.com");
			// the certificate row's renewCertificate link: its page shows the subject's e-mail, and the renewed certificate keeps it
			Map<String, Object> map_fields = rendered("shared/km/kmCertificate.jspf", renewalPage("test-page-mail-cert"));
			assertEquals("page.mail@example.com", map_fields.get("email"));
			map_fields.keySet().removeAll(java.util.Arrays.asList("useCA", "localCertificateAuthority", "externalCA"));
			assertEquals("listNewCertificates", post(new ASC_ManageKeyManagerAction(), "createSelfSignedCertificate", map_fields));
			org.bouncycastle.asn1.x500.X500Name obj_subject = new org.bouncycastle.cert.X509CertificateHolder(java.util.Base64.getDecoder().decode(
					(String) ASC_ConsoleTestSupport.sql("SELECT Certificate FROM ServiceCertificates WHERE Id = 'test-page-mail-cert'"))).getSubject();
			assertEquals("page.mail@example.com", obj_subject.getRDNs(org.bouncycastle.asn1.x500.style.BCStyle.EmailAddress)[0].getFirst().getValue().toString());
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM ServiceCertificates WHERE ServiceKeyId = 'test-page-mail-key'");
			removeLocalCa("test-page-mail");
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

	/** The GoSign menu opens the signature appearances as the GoSign module's (module=gosign), as the signing menu opens its own. */
	@Test
	void goSignMenuOpensItsSignatureAppearances() throws Exception {
		assertTrue(new String(Files.readAllBytes(Paths.get("src/main/webapp/console/modules/gosign.jsp")), "UTF-8")
				.contains("/console/signing/sa/pdfSignatureAppearance_list.action?method=list&module=gosign\">"));
		ASC_UserManager.init(ASC_ConsoleTestSupport.context());
		ASC_UserManager.loginUser("admin", "Administrator", new ASC_AccessControl(("<Role><Modules><Module id=\"ADSS.Module.GOSIGN_SERVICE\"><SubModules>"
				+ "<SubModule id=\"ADSS.SubModule.GOSIGN_SERVICE.SIGNATURE_APPEARANCE\"/></SubModules></Module></Modules></Role>").getBytes("UTF-8")),
				new String[] { "ADSS.Module.GOSIGN_SERVICE" }, new String[] { "ADSS.SubModule.GOSIGN_SERVICE.SIGNATURE_APPEARANCE" }, "test-session");
		assertEquals("list_gosign", link(new com.dalvovia.adss.console.signing.sa.ASC_PdfSignatureAppearanceAction(), "module", "gosign").list());
	}

	/** A web application in a new folder, where the report exports write their files. */
	private static void webApp() throws Exception {
		String str_root = Files.createTempDirectory("page-report").toString();
		org.apache.struts2.ServletActionContext.setServletContext((javax.servlet.ServletContext) java.lang.reflect.Proxy.newProxyInstance(ASC_PageFormsTest.class.getClassLoader(),
				new Class[] { javax.servlet.ServletContext.class }, (obj_proxy, obj_method, obj_args) -> "getRealPath".equals(obj_method.getName()) ? str_root : null));
	}

	/**
	 * The certification usage page posted as rendered (its profile choices left at All) lists two
	 * clients' transactions and exports them; a client's row link opens viewDetail, with no count
	 * typed, and its export.
	 */
	@Test
	void certificationUsageReportListsAndExportsTheClientsOfItsPage() throws Exception {
		ASC_ConsoleTestSupport.sql("INSERT INTO RelyingParties (Id, Name, Status) VALUES ('test-page-usage-1', 'Usage 1', 'ACTIVE'), ('test-page-usage-2', 'Usage 2', 'ACTIVE')");
		ASC_ConsoleTestSupport.sql("INSERT INTO CertificationTransactionLogs (RequestType, CertificateType, ResponseStatus, RequestTime, RelyingPartyId, ProfileId) VALUES "
				+ "('CREATE', 'IDENTITY', 'SUCCESS', now() - interval '1 hour', 'test-page-usage-1', 'test-page-cp'), ('CREATE', 'IDENTITY', 'FAILED', now() - interval '1 hour', 'test-page-usage-2', 'test-page-cp')");
		try {
			Map<String, Object> map_fields = rendered("certification/report/certUsageReport.jspf", action(new com.dalvovia.adss.console.certification.report.ASC_CertUsageReportAction()));
			entries(map_fields, "fromDate", "2000-01-01 00:00:00", "toDate", "2100-01-01 00:00:00");
			requestParameters(map_fields, "fromDate", "toDate");
			com.dalvovia.adss.console.certification.report.ASC_CertUsageReportAction obj_report = new com.dalvovia.adss.console.certification.report.ASC_CertUsageReportAction();
			assertEquals("preload", post(obj_report, "preload", map_fields));
			webApp();
			assertEquals("exportReport", obj_report.export());
			String str_csv = new String(Files.readAllBytes(Paths.get((String) m_objRequest.getSession(false).getAttribute("file"))), "UTF-8");
			assertTrue(str_csv.contains("test-page-usage-1") && str_csv.contains("test-page-usage-2"), str_csv);

			Map<String, Object> map_row = new HashMap<>();
			((List<Map<String, Object>>) m_objRequest.getSession(false).getAttribute("client_trans_sublist")).stream()
					.filter(map_client -> "test-page-usage-2".equals(map_client.get("client_id"))).findFirst().get().forEach((str_key, obj_value) -> map_row.put(str_key, String.valueOf(obj_value)));
			obj_report = new com.dalvovia.adss.console.certification.report.ASC_CertUsageReportAction();
			assertEquals("viewDetail", postLink(obj_report, "../WEB-INF/jspf/console/certification/report/certUsageReport.jspf", "viewDetail", map_row));
			webApp();
			assertEquals("exportReport", obj_report.exportDetail());
			assertTrue(new String(Files.readAllBytes(Paths.get((String) m_objRequest.getSession(false).getAttribute("file"))), "UTF-8").contains("test-page-usage-2"));
			assertEquals(1, ((List<?>) m_objRequest.getSession(false).getAttribute("client_trans_sublist")).size());
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM CertificationTransactionLogs WHERE ProfileId = 'test-page-cp'");
			ASC_ConsoleTestSupport.sql("DELETE FROM RelyingParties WHERE Id LIKE 'test-page-usage-%'");
		}
	}

	/**
	 * The verification usage detail page, after a signing client's detail in between, posted again
	 * as rendered still lists the verification client's rows.
	 */
	@Test
	void verificationUsageDetailPostedAfterASigningDetailListsItsClient() throws Exception {
		ASC_ConsoleTestSupport.sql("INSERT INTO RelyingParties (Id, Name, Status) VALUES ('test-page-usage-v', 'Usage v', 'ACTIVE')");
		ASC_ConsoleTestSupport.sql("INSERT INTO SigningTransactionLogs (RequestType, ResponseStatus, RequestTime, RelyingPartyId) VALUES ('SIGN', 'SUCCESS', now() - interval '1 hour', 'test-page-usage-v')");
		ASC_ConsoleTestSupport.sql("INSERT INTO VerificationTransactionLogs (RequestType, ResponseStatus, RequestTime, OriginaterId) VALUES ('VERIFY', 'SUCCESS', now() - interval '1 hour', 'test-page-usage-v')");
		try {
			Map<String, Object> map_fields = rendered("verification/report/usageVerificationReport.jspf", action(new com.dalvovia.adss.console.verification.report.ASC_UsageVerificationReportAction()));
			entries(map_fields, "fromDate", "2000-01-01 00:00:00", "toDate", "2100-01-01 00:00:00", "clientIP", "test-page-usage-v", "totalTrans", "1");
			requestParameters(map_fields, "clientIP", "totalTrans");
			com.dalvovia.adss.console.verification.report.ASC_UsageVerificationReportAction obj_detail = new com.dalvovia.adss.console.verification.report.ASC_UsageVerificationReportAction();
			assertEquals("viewDetail", post(obj_detail, "viewDetail", map_fields));

			m_objRequest.setAttribute("parameter.totalTran", "1");
			com.dalvovia.adss.console.signing.report.ASC_SigningUsageReportAction obj_signing = action(new com.dalvovia.adss.console.signing.report.ASC_SigningUsageReportAction());
			obj_signing.getModel().setFromDate("2000-01-01 00:00:00");
			obj_signing.getModel().setToDate("2100-01-01 00:00:00");
			obj_signing.getModel().setSigningProfileName("All");
			assertEquals("viewDetail", obj_signing.viewDetail());

			m_objRequest.getSession(false).removeAttribute("client_trans_sublist");
			map_fields = rendered("verification/report/usageVerificationReport.jspf", obj_detail);
			entries(map_fields, "totalTrans", "1");
			requestParameters(map_fields, "clientIP", "totalTrans");
			assertEquals("viewDetail", post(new com.dalvovia.adss.console.verification.report.ASC_UsageVerificationReportAction(), "viewDetail", map_fields));
			assertEquals(1, ((List<?>) m_objRequest.getSession(false).getAttribute("client_trans_sublist")).size());
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM SigningTransactionLogs WHERE RelyingPartyId = 'test-page-usage-v'");
			ASC_ConsoleTestSupport.sql("DELETE FROM VerificationTransactionLogs WHERE OriginaterId = 'test-page-usage-v'");
			ASC_ConsoleTestSupport.sql("DELETE FROM RelyingParties WHERE Id = 'test-page-usage-v'");
		}
	}

	/** The verification usage detail, opened from its client's row link and moved to another page with the paging links, shows the client. */
	@Test
	void verificationUsageDetailKeepsItsClientWhenPaged() throws Exception {
		ASC_ConsoleTestSupport.sql("INSERT INTO VerificationTransactionLogs (RequestType, ResponseStatus, RequestTime, OriginaterId) VALUES ('VERIFY', 'SUCCESS', now() - interval '1 hour', 'test-page-usage-p')");
		try {
			postLink(action(new com.dalvovia.adss.console.verification.report.ASC_UsageVerificationReportAction()), "../WEB-INF/jspf/console/verification/report/usageVerificationReport.jspf", "viewDetail",
					Map.of("client_id", "test-page-usage-p", "trans_total", "1"));
			m_objRequest.removeAttribute("parameter.clientIP");
			com.dalvovia.adss.console.verification.report.ASC_UsageVerificationReportAction obj_paged = link(new com.dalvovia.adss.console.verification.report.ASC_UsageVerificationReportAction(), "fetchDirection", "next");
			assertEquals("viewDetail", obj_paged.viewDetail());
			assertEquals("test-page-usage-p", rendered("verification/report/usageVerificationReport.jspf", obj_paged).get("clientIP"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM VerificationTransactionLogs WHERE OriginaterId = 'test-page-usage-p'");
		}
	}

	/**
	 * The signing usage page as its menu link opens it (the menu's period, no profile chosen): a
	 * client's row link, with the page's period and profile as the page adds them, opens the
	 * client's detail and its export.
	 */
	@Test
	void signingUsageRowOfTheMenuPageOpensAndExportsItsDetail() throws Exception {
		ASC_ConsoleTestSupport.sql("INSERT INTO RelyingParties (Id, Name, Status) VALUES ('test-page-usage-s', 'Usage s', 'ACTIVE')");
		ASC_ConsoleTestSupport.sql("INSERT INTO SigningTransactionLogs (RequestType, ResponseStatus, RequestTime, RelyingPartyId) VALUES ('SIGN', 'SUCCESS', now() - interval '1 day', 'test-page-usage-s')");
		try {
			java.text.SimpleDateFormat obj_format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			com.dalvovia.adss.console.signing.report.ASC_SigningUsageReportAction obj_page = link(new com.dalvovia.adss.console.signing.report.ASC_SigningUsageReportAction(),
					"fromDate", obj_format.format(new Date(System.currentTimeMillis() - 30L * 86400000L)).substring(0, 10) + " 00:00:00", "toDate", obj_format.format(new Date()));
			assertEquals("preload", obj_page.preload());
			String str_count = ((List<Map<String, Object>>) m_objRequest.getSession(false).getAttribute("usageList")).stream()
					.filter(map_client -> "test-page-usage-s".equals(map_client.get("clientIp"))).findFirst().get().get("countTran").toString();
			Map<String, Object> map_link = rendered("signing/report/signingUsageReport.jspf", obj_page);
			map_link.keySet().retainAll(List.of("fromDate", "toDate", "signingProfileName", "ascInfo"));
			entries(map_link, "clientIP", "test-page-usage-s", "totalTran", str_count);
			requestParameters(map_link, "clientIP", "totalTran");
			com.dalvovia.adss.console.signing.report.ASC_SigningUsageReportAction obj_detail = new com.dalvovia.adss.console.signing.report.ASC_SigningUsageReportAction();
			assertEquals("viewDetail", post(obj_detail, "viewDetail", map_link));
			webApp();
			assertEquals("exportReport", obj_detail.exportDetail());
			assertTrue(new String(Files.readAllBytes(Paths.get((String) m_objRequest.getSession(false).getAttribute("file"))), "UTF-8").contains("test-page-usage-s"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM SigningTransactionLogs WHERE RelyingPartyId = 'test-page-usage-s'");
			ASC_ConsoleTestSupport.sql("DELETE FROM RelyingParties WHERE Id = 'test-page-usage-s'");
		}
	}

	/** The TSA log detail page, opened from its list row, shows none of the request's attributes. */
	@Test
	void tsaLogDetailShowsNoRequestAttributes() throws Exception {
		Object obj_id = ASC_ConsoleTestSupport.sql("INSERT INTO TsaTransactionLogs (RelyingPartyIp, PolicyId, ResponseStatus, RequestTime) VALUES ('192.0.2.62', 'test-page-log', 'SUCCESS', now()) RETURNING Id");
		try {
			Map<String, Object> map_row = new HashMap<>();
			entries(map_row, "id", obj_id.toString(), "class.simpleName", "TsaTransactionLog");
			com.dalvovia.adss.console.tsa.logs.ASC_ManageLogsAction obj_load = new com.dalvovia.adss.console.tsa.logs.ASC_ManageLogsAction();
			assertEquals("load", postLink(obj_load, "tsa/logs/manageLogs/list.jsp", "load", map_row));
			Map<String, Object> map_fields = rendered("tsa/logs/manageLogs.jspf", obj_load);
			assertTrue(!map_fields.toString().contains("parameter.logID"), map_fields.toString());
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM TsaTransactionLogs WHERE PolicyId = 'test-page-log'");
		}
	}

	/** An invalid CRL in an NPKD import: its preview row's link shows its errors on the error page. */
	@Test
	void invalidCrlOfAnNpkdImportShowsItsErrors() throws Exception {
		KeyPair obj_keys = rsaKeys();
		X509v2CRLBuilder obj_builder = new X509v2CRLBuilder(new X500Name("CN=Page Unknown CRL Issuer"), new Date());
		obj_builder.addExtension(Extension.cRLNumber, false, new CRLNumber(BigInteger.valueOf(5)));
		ASC_ManageCRLAction obj_initImport = action(new ASC_ManageCRLAction());
		obj_initImport.initImport();
		Map<String, Object> map_fields = rendered("npkd/crl/manageCRL.jspf", obj_initImport);
		map_fields.put("importCRLsFile", zip("page-invalid.crl", obj_builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_keys.getPrivate())).getEncoded()));
		assertEquals("importCRLs", post(new ASC_ManageCRLAction(), submitOf("npkd/crl/manageCRL/initImport.jsp"), map_fields));
		com.dalvovia.adss.console.npkd.crl.ASC_ManageCRLForm obj_preview = ((List<com.dalvovia.adss.console.npkd.crl.ASC_ManageCRLForm>) m_objRequest.getSession(false).getAttribute("preImportCrls")).get(0);
		Map<String, Object> map_row = new HashMap<>();
		entries(map_row, "crlNo", "5", "CRLFileName", "page-invalid.crl", "errors", String.join(",", obj_preview.getErrors()));
		assertEquals("view_errors_list", postLink(new ASC_ManageCRLAction(), "npkd/crl/manageCRL/importCRLs.jsp", "viewErrorDetail", map_row));
		assertEquals(java.util.Arrays.asList(obj_preview.getErrors()), java.util.Arrays.asList((String[]) m_objRequest.getAttribute("errors")));
		assertTrue(obj_preview.getErrors().length > 0 && new String(Files.readAllBytes(Paths.get("src/main/webapp/console/npkd/crl/manageCRL/view_errors_list.jsp")), "UTF-8").contains("value=\"#request.errors\""));
	}

	/** A client's HMAC settings saved with the service on and no profile are refused, naming HMAC profiles. */
	@Test
	void clientHmacSettingsWithoutAProfileAreRefusedNamingHmacProfiles() throws Exception {
		ASC_ConsoleTestSupport.sql("INSERT INTO RelyingParties (Id, Name, Status) VALUES ('test-page-rp-hmac', 'Page client', 'ACTIVE')");
		try {
			m_objRequest.getSession(false).setAttribute("requestedRpId", "test-page-rp-hmac");
			ASC_ManageRPAction obj_load = action(new ASC_ManageRPAction());
			obj_load.loadHmacServiceRpSettings();
			Map<String, Object> map_fields = rendered("shared/rp/serviceRpSettings.jspf", obj_load);
			entries(map_fields, "enableHmacService", "true", "selectedHmacProfiles", new String[0]);
			assertEquals("[Selected hmac profiles is required]", post(new ASC_ManageRPAction(), "updateHmacServiceRpSettings", map_fields));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM RpAuxiliaryInfos WHERE RelyingPartyId = 'test-page-rp-hmac'");
			ASC_ConsoleTestSupport.sql("DELETE FROM RelyingParties WHERE Id = 'test-page-rp-hmac'");
		}
	}

	/** The certificate page of a key whose certificate the test makes: the key, a template and the certificates link (ids a_strId-key, -template). */
	private ASC_ManageKeyManagerAction certificatePage(String a_strId) throws Exception {
		caKeyAndTemplate(a_strId + "-key", "RSA", 2048, a_strId + "-template");
		m_objRequest.setAttribute("parameter.certificateAlias", a_strId + "-key");
		action(new ASC_ManageKeyManagerAction()).certificates();
		ASC_ManageKeyManagerAction obj_preload = action(new ASC_ManageKeyManagerAction());
		obj_preload.preloadPKCS10();
		return obj_preload;
	}

	/** The renewal page that the certificate row's renewCertificate link opens. */
	private ASC_ManageKeyManagerAction renewalPage(String a_strCert) throws Exception {
		ASC_ManageKeyManagerAction obj_renew = action(new ASC_ManageKeyManagerAction());
		obj_renew.setAscInfo("token");
		obj_renew.getModel().setServiceCertId(a_strCert);
		assertEquals("preloadPKCS10", obj_renew.renewCertificate());
		return obj_renew;
	}

	@Test
	void renewedCertificateKeepsTheCountryOfTheDefaultName() throws Throwable {
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		keepingSettings(new String[] { "COUNTRY" }, () -> {
			try {
				ASC_ConsoleTestSupport.sql("UPDATE GlobalSettings SET ParameterValue = 'DE' WHERE ParameterId = 'COUNTRY'");
				// the self-signed form of the certificate page as the default name fills it, then its renewal page, each posted as rendered
				Map<String, Object> map_fields = rendered("shared/km/kmCertificate.jspf", certificatePage("test-page-dn"));
				map_fields.keySet().removeAll(java.util.Arrays.asList("useCA", "localCertificateAuthority", "externalCA"));
				entries(map_fields, "requestPage", "create", "certificateAlias", "test-page-dn-cert", "certficateTemplateId", "test-page-dn-template", "commonName", "Page DN");
				assertEquals("listNewCertificates", post(new ASC_ManageKeyManagerAction(), "createSelfSignedCertificate", map_fields));
				Object obj_before = ASC_ConsoleTestSupport.sql("SELECT Certificate FROM ServiceCertificates WHERE Id = 'test-page-dn-cert'");
				map_fields = rendered("shared/km/kmCertificate.jspf", renewalPage("test-page-dn-cert"));
				map_fields.keySet().removeAll(java.util.Arrays.asList("useCA", "localCertificateAuthority", "externalCA"));
				assertEquals("listNewCertificates", post(new ASC_ManageKeyManagerAction(), "createSelfSignedCertificate", map_fields));
				iaik.x509.X509Certificate obj_renewed = new iaik.x509.X509Certificate(java.util.Base64.getMimeDecoder().decode((String) ASC_ConsoleTestSupport.sql(
						"SELECT Certificate FROM ServiceCertificates WHERE Id = 'test-page-dn-cert' AND Certificate <> ?", obj_before)));
				assertTrue(obj_renewed.getSubjectDN().toString().contains("C=DE"), obj_renewed.getSubjectDN().toString());
			} finally {
				removeLocalCa("test-page-dn");
			}
		});
	}

	@Test
	void offlineCaCertificateIsRenewedIntoARequest() throws Throwable {
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		try {
			// a request for an offline CA from the certificate page, and the certificate that CA issued for it, imported
			Map<String, Object> map_fields = rendered("shared/km/kmCertificate.jspf", certificatePage("test-page-off"));
			map_fields.remove("algorithm");
			entries(map_fields, "requestPage", "create", "certificateAlias", "test-page-off-cert", "certficateTemplateId", "test-page-off-template", "commonName", "Page offline",
					"useCA", "EXTERNAL_CA", "externalCA", "OFFLINE_CA");
			assertEquals("downloadPKCS10", post(new ASC_ManageKeyManagerAction(), "createPKCS10", map_fields));
			org.bouncycastle.pkcs.PKCS10CertificationRequest obj_request = new org.bouncycastle.pkcs.PKCS10CertificationRequest(java.util.Base64.getMimeDecoder().decode(
					(String) ASC_ConsoleTestSupport.sql("SELECT CertificateRequest FROM ServiceCertificates WHERE Id = 'test-page-off-cert'")));
			KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("RSA");
			obj_generator.initialize(2048);
			KeyPair obj_caKeys = obj_generator.generateKeyPair();
			File obj_file = File.createTempFile("page-off", ".cer");
			Files.write(obj_file.toPath(), new org.bouncycastle.cert.X509v3CertificateBuilder(new X500Name("CN=Page offline CA"), BigInteger.TEN, new Date(),
					new Date(System.currentTimeMillis() + 86400000L), obj_request.getSubject(), obj_request.getSubjectPublicKeyInfo())
					.build(new JcaContentSignerBuilder("SHA256withRSA").build(obj_caKeys.getPrivate())).getEncoded());
			m_objRequest.setAttribute("parameter.newFile", "false");
			for (int i = 0; i < 2; i++) {
				ASC_ManageKeyManagerAction obj_import = action(new ASC_ManageKeyManagerAction());
				obj_import.setAscInfo("token");
				obj_import.getModel().setServiceCertId("test-page-off-cert");
				obj_import.getModel().setKeyAlias("test-page-off-key");
				obj_import.getModel().setCertificateFile(obj_file);
				obj_import.saveImportCertificate();
			}
			obj_file.delete();
			assertEquals("ACTIVE", ASC_ConsoleTestSupport.sql("SELECT Status FROM ServiceCertificates WHERE Id = 'test-page-off-cert'"));

			// its renewal page, posted as rendered, gives a new request for the offline CA
			map_fields = rendered("shared/km/kmCertificate.jspf", renewalPage("test-page-off-cert"));
			map_fields.remove("algorithm");
			assertEquals("downloadPKCS10", post(new ASC_ManageKeyManagerAction(), "createPKCS10", map_fields));
			assertEquals("PENDING", ASC_ConsoleTestSupport.sql("SELECT Status FROM ServiceCertificates WHERE Id = 'test-page-off-cert'"));
		} finally {
			removeLocalCa("test-page-off");
		}
	}

	@Test
	void cscaKeyIsRekeyedFromItsRekeyPage() throws Throwable {
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		try {
			selfSignedCertificate("test-page-rk", "CSCA");
			// the certificate row's rekey link, then its page posted as rendered with the new key's and certificate's entries
			Map<String, Object> map_row = new HashMap<>();
			entries(map_row, "id", "test-page-rk-cert", "serviceKey.id", "test-page-rk-key", "serviceKey.certificatePurpose", "CSCA", "serviceKey.algorithm", "RSA", "serviceKey.keyLength", "2048");
			ASC_ManageKeyManagerAction obj_init = new ASC_ManageKeyManagerAction();
			assertEquals("initRekeyCertificate", postLink(obj_init, "shared/km/kmList/certificates.jsp", "initRekeyCertificate", map_row));
			Map<String, Object> map_fields = rendered("shared/km/kmList.jspf", obj_init);
			entries(map_fields, "newKeyAlias", "test-page-rk-key2", "newCertAlias", "test-page-rk-cert2", "newDescription", "rekeyed", "newAlgorithm", "RSA", "newKeyLength", "2048",
					"newCryptoProfileId", "SOFTWARE");
			assertEquals("certificates", post(new ASC_ManageKeyManagerAction(), "rekeyCertificate", map_fields));
			assertEquals("test-page-rk-key2 SELF_SIGNED", ASC_ConsoleTestSupport.sql("SELECT ServiceKeyId || ' ' || Type FROM ServiceCertificates WHERE Id = 'test-page-rk-cert2'"));

			// with a template that allows a name change, the page offers the subject, and the new certificate takes the name typed there
			ASC_ConsoleTestSupport.sql("UPDATE CertificateTemplates SET Template = replace(Template, '<nameChange Add=\"FALSE\"', '<nameChange Add=\"TRUE\"') WHERE Id = 'test-page-rk-template'");
			entries(map_row, "id", "test-page-rk-cert2", "serviceKey.id", "test-page-rk-key2");
			obj_init = new ASC_ManageKeyManagerAction();
			assertEquals("initRekeyCertificate", postLink(obj_init, "shared/km/kmList/certificates.jsp", "initRekeyCertificate", map_row));
			map_fields = rendered("shared/km/kmList.jspf", obj_init);
			entries(map_fields, "commonName", "test-page-rk renamed", "newKeyAlias", "test-page-rk-key3", "newCertAlias", "test-page-rk-cert3", "newDescription", "renamed", "newAlgorithm", "RSA",
					"newKeyLength", "2048", "newCryptoProfileId", "SOFTWARE");
			assertEquals("certificates", post(new ASC_ManageKeyManagerAction(), "rekeyCertificate", map_fields));
			X509Certificate obj_renamed = (X509Certificate) java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(
					com.dalvovia.common.api.util.ASC_Util.decode((String) ASC_ConsoleTestSupport.sql("SELECT Certificate FROM ServiceCertificates WHERE Id = 'test-page-rk-cert3'"))));
			assertEquals("CN=test-page-rk renamed", obj_renamed.getSubjectX500Principal().getName());
			assertTrue(obj_renamed.getExtensionValue("2.23.136.1.1.6.1") != null, "the name change extension");
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM ServiceCertificates WHERE Id LIKE 'test-page-rk-cert2%' OR Id LIKE 'test-page-rk-cert3%'");
			ASC_ConsoleTestSupport.sql("DELETE FROM ServiceKeys WHERE Id IN ('test-page-rk-key2', 'test-page-rk-key3')");
			removeLocalCa("test-page-rk");
		}
	}

	/** The options a select of the fragment offers (its empty header first, where it has one), as its page shows them after the read method ran on a_objReadAction. */
	private List<String> options(String a_strFragment, String a_strName, ASC_CommonAction a_objReadAction) throws Exception {
		Matcher obj_select = Pattern.compile("<s:select name=\"" + a_strName + "\" list=\"([^\"]*)\"( headerKey=\"\")?").matcher(
				new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/jspf/console", a_strFragment)), "UTF-8"));
		assertTrue(obj_select.find(), a_strName + " is no choice on " + a_strFragment);
		ValueStack obj_stack = stack(a_objReadAction, new HashMap<>());
		obj_stack.getContext().put("session", new org.apache.struts2.dispatcher.SessionMap(m_objRequest));
		List<String> list_options = new java.util.ArrayList<>(obj_select.group(2) != null ? List.of("") : List.of());
		((java.util.Collection<?>) obj_stack.findValue(obj_select.group(1))).forEach(obj_option -> list_options.add(String.valueOf(obj_option)));
		return list_options;
	}

	/** The crypto profiles action with a new form (the form the session scope gives it). */
	private com.dalvovia.adss.console.shared.km.ASC_ManageCryptoProfilesAction cryptoProfiles() {
		com.dalvovia.adss.console.shared.km.ASC_ManageCryptoProfilesAction obj_action = action(new com.dalvovia.adss.console.shared.km.ASC_ManageCryptoProfilesAction());
		obj_action.setModel(new com.dalvovia.adss.console.shared.km.ASC_ManageCryptoProfilesForm());
		return obj_action;
	}

	/** The crypto profile page as initInsert leaves it after its licence line (it stops there). */
	private com.dalvovia.adss.console.shared.km.ASC_ManageCryptoProfilesAction cryptoProfileInsertPage(String a_strType) throws Exception {
		logInOperatorOf("ADSS.SubModule.KEY_MANAGER.CRYPTO_SOURCE");
		com.dalvovia.adss.console.shared.km.ASC_ManageCryptoProfilesAction obj_init = cryptoProfiles();
		obj_init.getModel().setMethodBefore("initInsert");
		obj_init.getModel().setCryptoProfileType(a_strType);
		obj_init.getModel().setStatus("ACTIVE");
		return obj_init;
	}

	@Test
	void pkcs11CryptoProfileIsInsertedAndUpdatedOnASoftHsmSlot() throws Exception {
		org.junit.jupiter.api.Assumptions.assumeTrue(Files.exists(Paths.get("/usr/lib/softhsm/libsofthsm2.so")) && System.getenv("SOFTHSM2_CONF") != null, "softhsm2 is not installed");
		// a SoftHSM token made here
		Files.write(Paths.get(System.getenv("SOFTHSM2_CONF")), ("directories.tokendir = " + Files.createTempDirectory("softhsm-tokens") + "\n").getBytes("UTF-8"));
		assertEquals(0, new ProcessBuilder("softhsm2-util", "--init-token", "--free", "--label", "page", "--so-pin", "1234", "--pin", "1234").inheritIO().start().waitFor());
		try {
			// the page's fetchSlots button, then the page it shows, saved with a slot it lists
			Map<String, Object> map_fields = rendered("shared/km/manageCS.jspf", cryptoProfileInsertPage("PKCS_11"));
			entries(map_fields, "cryptoProfileId", "test-page-p11", "cryptoModule", "/usr/lib/softhsm/libsofthsm2.so", "pin", "1234", "connectionPoolSize", "30", "monitoringInterval", "360", "kekType", "");
			// (fetchSlots is no save: struts.xml runs no validation for it)
			com.dalvovia.adss.console.shared.km.ASC_ManageCryptoProfilesAction obj_fetch = cryptoProfiles();
			map_fields.values().removeIf(java.util.Objects::isNull);
			ValueStack obj_stack = stack(obj_fetch, map_fields);
			map_fields.forEach((str_name, obj_value) -> obj_stack.setParameter(str_name, new String[] { (String) obj_value }));
			assertEquals("fetchSlots", obj_fetch.fetchSlots());
			map_fields = rendered("shared/km/manageCS.jspf", obj_fetch);
			entries(map_fields, "slot", options("shared/km/manageCS.jspf", "slot", obj_fetch).get(0), "cryptoSourceVendor", "SAFENET", "kekType", "");
			assertTrue(new String(Files.readAllBytes(Paths.get("src/main/webapp/console/shared/km/manageCS/fetchSlots.jsp")), "UTF-8").contains("findString(\"methodBefore\")) ? \"update\" : \"insert\""));
			assertEquals("moveToList", post(cryptoProfiles(), "insert", map_fields));
			assertEquals("/usr/lib/softhsm/libsofthsm2.so 0", ASC_ConsoleTestSupport.sql("SELECT Module || ' ' || Slot FROM HardwareCryptoProfiles WHERE Id = 'test-page-p11'"));
			// the console restarted with a cloud profile beside it: start-up opens the token on that slot with the page's PIN, and the key page makes a key on it
			ASC_ConsoleTestSupport.sql("INSERT INTO HardwareCryptoProfiles (Id, CryptoSource, Status) VALUES ('test-page-p11-azure', 'AZURE_KEY_VAULT', 'ACTIVE')");
			com.dalvovia.common.meta.calta.HouseKeeper.prepareHome(new com.dalvovia.adss.common.dao.ASC_CommonDAO("ADSS.Module.COMMON").loadSecureInfo("HSM_SECURE_INFO"), "HSM_SECURE_INFO");
			com.dalvovia.adss.common.ASC_KeyStoreManager.init(new com.dalvovia.common.api.log.ASC_LogManager(getClass()));
			map_fields = rendered("shared/km/kmList.jspf", action(new ASC_ManageKeyManagerAction()));
			entries(map_fields, "keyAlias", "test-page-p11-key", "algorithm", "RSA", "keyLength", "2048", "purpose", "DOCUMENT_SIGNING", "cryptoProfileId", "test-page-p11");
			assertEquals("moveToList", post(new ASC_ManageKeyManagerAction(), "insert", map_fields));
			assertTrue(com.dalvovia.adss.common.ASC_KeyStoreManager.getMultiHsmManager().getHsmManager("test-page-p11").isAliasPresent("test-page-p11-key"));

			// its list row's load link (cryptoProfileIdHidden), then its page saved
			com.dalvovia.adss.console.shared.km.ASC_ManageCryptoProfilesAction obj_load = cryptoProfiles();
			obj_load.getModel().setHmac("");
			obj_load.getModel().setCryptoProfileIdHidden("test-page-p11");
			assertEquals("update", obj_load.load());
			map_fields = rendered("shared/km/manageCS.jspf", obj_load);
			entries(map_fields, "slot", options("shared/km/manageCS.jspf", "slot", obj_load).get(0), "cryptoSourceVendor", "SAFENET", "monitoringInterval", "720", "kekType", "");
			assertEquals("moveToList", post(cryptoProfiles(), "update", map_fields));
			assertEquals(720, ASC_ConsoleTestSupport.sql("SELECT MonitoringInterval FROM HardwareCryptoProfiles WHERE Id = 'test-page-p11'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM HardwareCryptoProfileAttributes WHERE ProfileId = 'test-page-p11'");
			ASC_ConsoleTestSupport.sql("DELETE FROM HardwareCryptoProfiles WHERE Id LIKE 'test-page-p11%'");
			ASC_ConsoleTestSupport.sql("DELETE FROM ServiceKeys WHERE Id = 'test-page-p11-key'");
			com.dalvovia.adss.common.ASC_KeyStoreManager.destroy();
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE AfterState LIKE '%test-page-p11%'");
		}
	}

	@Test
	void azureCryptoProfileStoresNoVendor() throws Exception {
		try {
			Map<String, Object> map_fields = rendered("shared/km/manageCS.jspf", cryptoProfileInsertPage("AZURE_KEY_VAULT"));
			entries(map_fields, "cryptoProfileId", "test-page-azure", "keyStorageType", "SOFTWARE", "keyVaultUrl", "https://vault.example.org", "authenticationUrl", "https://login.example.org",
					"keyVaultClientId", "page-client", "keyVaultClientSecretPassword", "page-secret", "kekType", "");
			// the vendor choice left as the page shows it: the select's first option
			map_fields.put("cryptoSourceVendor", options("shared/km/manageCS.jspf", "cryptoSourceVendor", cryptoProfiles()).get(0));
			assertEquals("moveToList", post(cryptoProfiles(), "insert", map_fields));
			assertEquals("AZURE_KEY_VAULT 0", ASC_ConsoleTestSupport.sql("SELECT p.CryptoSource || ' ' || (SELECT count(*) FROM HardwareCryptoProfileAttributes a WHERE a.ProfileId = p.Id AND a.AttributeId = 'CRYPTO_SOURCE_VENDOR') FROM HardwareCryptoProfiles p WHERE p.Id = 'test-page-azure'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM HardwareCryptoProfileAttributes WHERE ProfileId = 'test-page-azure'");
			ASC_ConsoleTestSupport.sql("DELETE FROM HardwareCryptoProfiles WHERE Id = 'test-page-azure'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE AfterState LIKE '%test-page-azure%'");
		}
	}

	@Test
	void verificationProfilePage4ChecksItsKeyAlgorithmsBesideItsHashAlgorithms() throws Exception {
		// initInsert stops at its licence line: the page starts from the lists it sets before that line
		ASC_ManageVerificationProfilesAction obj_init = verificationAction();
		obj_init.initInsert();
		Map<String, Object> map_fields = rendered("verification/vp/manageVerificationProfiles.jspf", obj_init);
		entries(map_fields, "currentPage", "Page4", "nextPage", "Page5", "hashAlgorithms", new String[] { "SHA256" }, "keyAlgorithms", new String[] { "RSA2048", "RSA9999" });
		assertTrue(post(verificationAction(), "processPage", new HashMap<>(map_fields)).contains("Keyalgo is not valid"));
		entries(map_fields, "keyAlgorithms", new String[] { "RSA2048", "ECDSA256" });
		// the wizard's page map, which initInsert sets after its licence line
		m_objRequest.getSession(false).setAttribute("PageMap", new HashMap<>());
		assertEquals("Page5", post(verificationAction(), "processPage", map_fields));
	}

	@Test
	void registeredCvcaEditWithATlsCertificateWithoutKeyIsNotSaved() throws Throwable {
		logInOperatorOf("ADSS.SubModule.SPOC_SERVICE.REGISTERED_CVCA");
		try {
			// two TLS client certificates whose keys the key store does not hold, the CVCA using the first
			ASC_ConsoleTestSupport.sql("INSERT INTO ServiceKeys (Id, CertificatePurpose) VALUES ('test-page-3tls-key', 'SSL_CLIENT_AUTHENTICATION'), ('test-page-3tls2-key', 'SSL_CLIENT_AUTHENTICATION')");
			ASC_ConsoleTestSupport.sql("INSERT INTO ServiceCertificates (Id, ServiceKeyId, Status) VALUES ('test-page-3tls', 'test-page-3tls-key', 'ACTIVE'), ('test-page-3tls2', 'test-page-3tls2-key', 'ACTIVE')");
			ASC_ConsoleTestSupport.sql("INSERT INTO CvTrustedAuthorities (Id, Country, Status, Type) VALUES ('test-page-3dcvca', 'DE', 'ACTIVE', 'DOMESTIC')");
			ASC_ConsoleTestSupport.sql("INSERT INTO RegisteredCvcas (Id, CvcaName, Status, DomesticCvcaId, ServiceAddresses, TlsClientCertId) VALUES"
					+ " ('test-page-3rcvca', 'test-page-3rcvca', 'ACTIVE', 'test-page-3dcvca', 'http://127.0.0.1:18432/c', 'test-page-3tls')");
			m_objRequest.setAttribute("parameter.requestId", "test-page-3rcvca");
			ACS_ManageRegisteredCvcaAction obj_load = action(new ACS_ManageRegisteredCvcaAction());
			obj_load.getModel().setHmac("");
			assertEquals("initUpdate", obj_load.initUpdate());
			Map<String, Object> map_fields = rendered("spoc/rcv/manageRegisteredCvca.jspf", obj_load);
			// the other TLS certificate chosen, with another address: the update fails as a whole
			entries(map_fields, "certificationSSLCertificate", "test-page-3tls2", "certificationServiceAddresses", "http://127.0.0.1:18432/c2");
			requestParameters(map_fields, "requestId");
			post(new ACS_ManageRegisteredCvcaAction(), "update", map_fields);
			assertEquals("38021", ((com.dalvovia.common.api.util.ASC_MessageBean) m_objRequest.getSession(false).getAttribute("action_message")).getMessage());
			assertEquals("http://127.0.0.1:18432/c test-page-3tls", ASC_ConsoleTestSupport.sql("SELECT ServiceAddresses || ' ' || TlsClientCertId FROM RegisteredCvcas WHERE Id = 'test-page-3rcvca'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM RegisteredCvcas WHERE Id = 'test-page-3rcvca'");
			ASC_ConsoleTestSupport.sql("DELETE FROM CvTrustedAuthorities WHERE Id = 'test-page-3dcvca'");
			ASC_ConsoleTestSupport.sql("DELETE FROM ServiceCertificates WHERE Id IN ('test-page-3tls', 'test-page-3tls2')");
			ASC_ConsoleTestSupport.sql("DELETE FROM ServiceKeys WHERE Id IN ('test-page-3tls-key', 'test-page-3tls2-key')");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.SPOC_SERVICE.REGISTERED_CVCA' AND PerformedAt > now() - interval '1 hour'");
		}
	}

	@Test
	void registeredSpocEditKeepsWhenItWasRegistered() throws Throwable {
		logInOperatorOf("ADSS.SubModule.SPOC_SERVICE.REGISTERED_SPOCS");
		try {
			ASC_ConsoleTestSupport.sql("INSERT INTO CvTrustedAuthorities (Id, Country, Status, Type) VALUES ('test-page-fcvca-ES', 'ES', 'ACTIVE', 'FOREIGN')");
			ASC_ConsoleTestSupport.sql("INSERT INTO RegisteredSpocs (Id, CountryCode, SpocUrl, ForeignCvcaId, Status, CreatedAt) VALUES ('ES', 'ES', 'http://127.0.0.1:18432/es', 'test-page-fcvca-ES', 'ACTIVE', '2020-01-02 03:04:05')");
			m_objRequest.setAttribute("parameter.requestId", "ES");
			ASC_ManageRegisteredSpocAction obj_load = action(new ASC_ManageRegisteredSpocAction());
			obj_load.getModel().setHmac("");
			assertEquals("initUpdate", obj_load.initUpdate());
			Map<String, Object> map_fields = rendered("spoc/rs/manageRegisteredSpoc.jspf", obj_load);
			entries(map_fields, "spocUrl", "http://127.0.0.1:18432/es2");
			assertEquals("update", post(new ASC_ManageRegisteredSpocAction(), "update", map_fields));
			assertEquals("http://127.0.0.1:18432/es2 2020-01-02 03:04:05", ASC_ConsoleTestSupport.sql("SELECT SpocUrl || ' ' || to_char(CreatedAt, 'YYYY-MM-DD HH24:MI:SS') FROM RegisteredSpocs WHERE Id = 'ES'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM RegisteredSpocs WHERE Id = 'ES' AND ForeignCvcaId = 'test-page-fcvca-ES'");
			ASC_ConsoleTestSupport.sql("DELETE FROM CvTrustedAuthorities WHERE Id = 'test-page-fcvca-ES'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.SPOC_SERVICE.REGISTERED_SPOCS' AND PerformedAt > now() - interval '1 hour'");
		}
	}

	/** The CA's initUpdate page with a log server added by its addLogServer form and certificate transparency on. */
	private Map<String, Object> localCaPageWithALogServer(String a_strCa, File a_objKey) throws Exception {
		KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("EC");
		obj_generator.initialize(256);
		Files.write(a_objKey.toPath(), obj_generator.generateKeyPair().getPublic().getEncoded());
		ASC_ManageLocalCaAction obj_init = action(new ASC_ManageLocalCaAction());
		obj_init.getModel().setSelectedCA(a_strCa);
		obj_init.getModel().setHmac("EMPTY");
		assertEquals("initUpdate", obj_init.initUpdate());
		ASC_ManageLocalCaAction obj_add = action(new ASC_ManageLocalCaAction());
		obj_add.setServletResponse(response(new StringWriter()));
		obj_add.getModel().setLogServerAddress("ct1.example.org");
		obj_add.getModel().setLogServerPK(a_objKey);
		obj_add.addLogServer();
		Map<String, Object> map_fields = rendered("shared/mca/lca/manageLocalCa.jspf", obj_init);
		map_fields.keySet().removeAll(java.util.Arrays.asList("logServerPK", "logServerAddress"));
		entries(map_fields, "enableCertTrans", "true", "sctThreshold", "1", "logServerAddresses", new String[] { "ct1.example.org" });
		return map_fields;
	}

	@Test
	void localCaWithCertificateTransparencyNeedsItsCrlInterval() throws Throwable {
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		File obj_key = File.createTempFile("page-ctcheck", ".der");
		try {
			localCa("test-page-ctcheck");
			// the update page with certificate transparency on and the CRL interval cleared
			Map<String, Object> map_fields = localCaPageWithALogServer("test-page-ctcheck", obj_key);
			entries(map_fields, "crlPublishInterval", "");
			assertEquals("[Crlgeneration interval]", post(new ASC_ManageLocalCaAction(), "update", map_fields));
			assertEquals("24 0", ASC_ConsoleTestSupport.sql("SELECT CrlPublishInterval || ' ' || (SELECT count(*) FROM LogServers WHERE CertificateAuthorityId = 'test-page-ctcheck') FROM LocalCertificateAuthorities WHERE Id = 'test-page-ctcheck'"));
		} finally {
			obj_key.delete();
			ASC_ConsoleTestSupport.sql("DELETE FROM LogServers WHERE CertificateAuthorityId = 'test-page-ctcheck'");
			removeLocalCa("test-page-ctcheck");
		}
	}

	@Test
	void localCaCrlIsPublishedFromItsPageAfterItsLogServersWereSaved() throws Throwable {
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		File obj_key = File.createTempFile("page-ctpub", ".der");
		try {
			localCa("test-page-ctpub");
			Map<String, Object> map_fields = localCaPageWithALogServer("test-page-ctpub", obj_key);
			assertEquals("moveToList", post(new ASC_ManageLocalCaAction(), "update", new LinkedHashMap<>(map_fields)));
			// the same page's publish button, after the save let go of the session's log servers
			assertEquals("initUpdate", post(new ASC_ManageLocalCaAction(), "publishCrl", map_fields));
			assertEquals("adss.console.shared.certification.lca.configuration.crlpublish.success",
					((com.dalvovia.common.api.util.ASC_MessageBean) m_objRequest.getSession(false).getAttribute("action_message")).getMessage());
			// the CA keeps the log server the page lists
			assertEquals("ct1.example.org", ASC_ConsoleTestSupport.sql("SELECT string_agg(Url, ' ') FROM LogServers WHERE CertificateAuthorityId = 'test-page-ctpub'"));
		} finally {
			obj_key.delete();
			ASC_ConsoleTestSupport.sql("DELETE FROM CachedCrls WHERE CertificationAuthorityId = 'test-page-ctpub (Local CA)'");
			ASC_ConsoleTestSupport.sql("DELETE FROM LogServers WHERE CertificateAuthorityId = 'test-page-ctpub'");
			removeLocalCa("test-page-ctpub");
			new File(System.getProperty("java.io.tmpdir"), "test-page-ctpub.crl").delete();
		}
	}

	@Test
	void localCaExportOfACrlNoLongerCachedOffersNoFile() throws Throwable {
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		try {
			localCa("test-page-nocrl");
			m_objRequest.getSession(false).setAttribute("file", "an earlier export".getBytes("UTF-8"));
			m_objRequest.getSession(false).setAttribute("fileName", "earlier.cer");
			// the CA row's viewCRL link, then the exportCRL link of a CRL number the cache no longer holds
			ASC_ManageLocalCaAction obj_view = action(new ASC_ManageLocalCaAction());
			obj_view.getModel().setSelectedCA("test-page-nocrl");
			assertEquals("viewCRL", obj_view.viewCRL());
			ASC_ManageLocalCaAction obj_export = action(new ASC_ManageLocalCaAction());
			obj_export.getModel().setM_rdCRL("4097");
			assertEquals("exportCRL", obj_export.exportCRL());
			assertEquals(null, m_objRequest.getSession(false).getAttribute("file"));
			assertEquals(null, m_objRequest.getSession(false).getAttribute("fileName"));
		} finally {
			removeLocalCa("test-page-nocrl");
		}
	}

	@Test
	void localCaIssuedCertificateIsNotRevokedWithAnInvalidityDateOfAnotherFormat() throws Throwable {
		ASC_KeyManagerScreensTest.logInTemplateOperator();
		try {
			localCa("test-page-lid");
			template("test-page-lid-ee", "SSL_CLIENT_AUTHENTICATION", "DIGITAL_SIGNATURE");
			iaik.x509.X509Certificate obj_cert = issue(csr("CN=Page Local Dated"), "test-page-lid-ee", "test-page-lid")[0];
			ASC_ConsoleTestSupport.sql("INSERT INTO IssuedCertificates (Id, RelyingPartyId, SubjectName, Certificate, Status, Source, LocalCertificateAuthorityId, SerialNo, ValidFrom, ValidTo, CreatedAt)"
					+ " VALUES ('test-page-lid-cert', 'MANUAL', 'CN=Page Local Dated', ?, 'ACTIVE', 'MANUAL', 'test-page-lid', ?, now(), now() + interval '1 day', now())",
					java.util.Base64.getEncoder().encodeToString(obj_cert.getEncoded()), obj_cert.getSerialNumber().toString(16));
			m_objRequest.getSession(false).setAttribute("MODULE", "lca");
			logInOperatorOf("ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA");
			com.dalvovia.adss.console.shared.mca.cert.ASC_IssuedCertificateAction obj_prerevoke = action(new com.dalvovia.adss.console.shared.mca.cert.ASC_IssuedCertificateAction());
			m_objRequest.setAttribute("parameter.certID", "test-page-lid-cert");
			obj_prerevoke.getModel().setClientID("MANUAL");
			assertEquals("prerevoke_lca", obj_prerevoke.prerevoke());
			// the revoke page's form with the invalidity date typed as a date of another format
			Map<String, Object> map_fields = rendered("shared/mca/cert/issuedCertificate.jspf", obj_prerevoke);
			entries(map_fields, "reasonCode", "keyCompromise", "invalidityDate", "01/02/2024");
			assertEquals("[Revoke invalidity date]", post(new com.dalvovia.adss.console.shared.mca.cert.ASC_IssuedCertificateAction(), "revoke", map_fields));
			assertEquals("ACTIVE", ASC_ConsoleTestSupport.sql("SELECT Status FROM IssuedCertificates WHERE Id = 'test-page-lid-cert'"));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM IssuedCertificates WHERE Id LIKE 'test-page-lid-%'");
			removeLocalCa("test-page-lid");
		}
	}

	@Test
	void externalCaKeyImportWithAnEmptyChainFileAsksForTheChain() throws Exception {
		File obj_file = File.createTempFile("page-eca-pfx", ".p12");
		try {
			ASC_ConsoleTestSupport.sql("INSERT INTO TrustedAuthorities (Id, Certificate, SubjectName, TrustType, Status) VALUES ('page-ecak-root', ?, 'CN=Page ECAK Root', 'CI', 'ACTIVE')",
					java.util.Base64.getEncoder().encodeToString(ASC_ConsoleTestSupport.certificate("CN=Page ECAK Root").getEncoded()));
			ASC_ConsoleTestSupport.sql("INSERT INTO ExternalAuthorityAddress (Id, Address, Type) VALUES ('page-ecak', 'http://127.0.0.1:1/adss/certification/csi', 'ADSSCA')");
			ASC_ConsoleTestSupport.sql("INSERT INTO ExternalAuthoritiesSettings (ExternalAuthoritId, AttributeId, AttributeValue) VALUES ('page-ecak', 'TRUSTED_AUTHORITY_ID', 'page-ecak-root')");
			KeyPairGenerator obj_generator = KeyPairGenerator.getInstance("EC");
			obj_generator.initialize(256);
			KeyPair obj_keys = obj_generator.generateKeyPair();
			java.security.KeyStore obj_store = java.security.KeyStore.getInstance("PKCS12");
			obj_store.load(null, null);
			obj_store.setKeyEntry("key", obj_keys.getPrivate(), "changeit".toCharArray(), new X509Certificate[] { new JcaX509CertificateConverter().getCertificate(
					new org.bouncycastle.cert.X509v3CertificateBuilder(new X500Name("CN=Page ECAK key"), BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86400000L), new X500Name("CN=Page ECAK key"),
							org.bouncycastle.asn1.x509.SubjectPublicKeyInfo.getInstance(obj_keys.getPublic().getEncoded())).build(new JcaContentSignerBuilder("SHA256withECDSA").build(obj_keys.getPrivate()))) });
			// the PKCS#12 file in its Base64 form
			java.io.ByteArrayOutputStream obj_pfx = new java.io.ByteArrayOutputStream();
			obj_store.store(obj_pfx, "changeit".toCharArray());
			Files.write(obj_file.toPath(), java.util.Base64.getEncoder().encode(obj_pfx.toByteArray()));
			// the external CA's issued list (which names the CA), its preloadImportPFX link, then the import page's form with an empty
			// chain file, which the upload leaves unset
			logInOperatorOf("ADSS.SubModule.MANAGE_CAS.EXTERNAL_CAS");
			m_objRequest.getSession(false).setAttribute("external_ca", "page-ecak");
			com.dalvovia.adss.console.shared.mca.cert.ASC_IssuedCertificateAction obj_preload = action(new com.dalvovia.adss.console.shared.mca.cert.ASC_IssuedCertificateAction());
			assertEquals("importKey", obj_preload.preloadImportPFX());
			Map<String, Object> map_fields = rendered("shared/mca/cert/issuedCertificate.jspf", obj_preload);
			entries(map_fields, "clientID", "page-ecak-client", "certificateAlias", "page-ecak-key", "pkcs12File", obj_file);
			assertEquals("importKey", post(new com.dalvovia.adss.console.shared.mca.cert.ASC_IssuedCertificateAction(), "saveImportKey", map_fields));
			assertEquals("30017", ((com.dalvovia.common.api.util.ASC_MessageBean) m_objRequest.getSession(false).getAttribute("action_message")).getMessage());
			assertEquals(0L, ASC_ConsoleTestSupport.sql("SELECT count(*) FROM IssuedCertificates WHERE Id = 'page-ecak-key'"));
		} finally {
			obj_file.delete();
			ASC_ConsoleTestSupport.sql("DELETE FROM ExternalAuthoritiesSettings WHERE ExternalAuthoritId = 'page-ecak'");
			ASC_ConsoleTestSupport.sql("DELETE FROM ExternalAuthorityAddress WHERE Id = 'page-ecak'");
			ASC_ConsoleTestSupport.sql("DELETE FROM TrustedAuthorities WHERE Id = 'page-ecak-root'");
		}
	}
}
