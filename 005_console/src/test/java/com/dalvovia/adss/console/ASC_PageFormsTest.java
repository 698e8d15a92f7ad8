package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_GlobalSettings;
import com.dalvovia.adss.console.shared.gs.ASC_ManageGlobalSettingsAction;
import com.dalvovia.adss.console.shared.gs.ntp.ASC_ManageNtpServersAction;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;
import com.opensymphony.xwork2.util.ValueStackFactory;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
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

	private static final Pattern FIELD = Pattern.compile("<(s:textfield|s:hidden|s:file|input)[^>]* name=\"(\\w+)\"");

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
	 * a_objReadAction; the inputs it renders empty (file inputs, entries to add) are null until the
	 * operator fills them.
	 */
	private Map<String, Object> rendered(String a_strFragment, ASC_CommonAction a_objReadAction) throws Exception {
		ValueStack obj_stack = stack(a_objReadAction, new HashMap<>());
		Map<String, Object> map_fields = new LinkedHashMap<>();
		Matcher obj_matcher = FIELD.matcher(new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/jspf/console", a_strFragment)), "UTF-8"));
		while (obj_matcher.find()) {
			String str_value = obj_matcher.group(1).startsWith("s:t") || obj_matcher.group(1).startsWith("s:h") ? obj_stack.findString(obj_matcher.group(2)) : null;
			map_fields.put(obj_matcher.group(2), str_value == null && obj_matcher.group(1).startsWith("s:t") ? "" : str_value);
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
		a_mapFields.forEach((str_name, obj_value) -> obj_stack.setParameter(str_name, obj_value instanceof String[] ? obj_value : new String[] { (String) obj_value }));
		a_objAction.validate();
		return a_objAction.hasErrors() ? a_objAction.getActionErrors().toString() : (String) a_objAction.getClass().getMethod(a_strMethod).invoke(a_objAction);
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
				map_fields.put("ntpUse", "true");
				map_fields.put("ntpCheckInterval", "120");
				map_fields.put("ntpTimeout", "5");
				map_fields.put("ntpAlertThresholdChkBox", "true");
				map_fields.put("ntpThreshold", "500");
				map_fields.put("ntpResources", new String[] { "ntp1.example.org", "192.0.2.10" });

				assertEquals("update", post(new ASC_ManageNtpServersAction(), "update", map_fields));
				assertEquals("TRUE 120", setting("ENABLE_NTP") + " " + setting("NTP_TIME_CHECK_INTERVAL"));
				assertEquals("192.0.2.10 ntp1.example.org", ASC_ConsoleTestSupport.sql("SELECT string_agg(Address, ' ' ORDER BY Address) FROM TsaNtpServers"));
			} finally {
				ASC_ConsoleTestSupport.sql("DELETE FROM TsaNtpServers");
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
			map_fields.put("enableEmail", "true");
			map_fields.put("emailServerAddress", "smtp.example.org");
			map_fields.put("emailPort", "2525");
			map_fields.put("emailAddress", "alerts@example.org");
			map_fields.put("emailSleepInterval", "30");
			map_fields.put("emailFailureRetries", "2");
			assertEquals("moveToPreloadAS", post(new ASC_ManageGlobalSettingsAction(), "updateAS", map_fields));
			assertEquals("TRUE smtp.example.org 30", setting("ENABLE_EMAIL") + " " + setting("SMTP_MAIL_SERVER_ADDRESS") + " " + setting("EMAIL_SLEEP_INTERVAL"));
		});
	}
}
