package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.console.init.ASC_Initializer;
import com.dalvovia.adss.console.init.ASC_StartupServlet;
import com.dalvovia.adss.console.verification.vp.ASC_ManageVerificationProfilesAction;
import com.dalvovia.adss.console.verification.vp.ASC_ManageVerificationProfilesForm;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.opensymphony.xwork2.ActionProxy;
import com.opensymphony.xwork2.ActionProxyFactory;
import com.opensymphony.xwork2.ActionSupport;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts2.dispatcher.Dispatcher;
import org.junit.jupiter.api.Test;

/**
 * The console's interceptor stack (struts.xml) around an action of a logged-in operator: the
 * authorisation check lets the page through and a read method runs without the save-time checks.
 */
class ASC_ConsoleStackTest {

	@Test
	@SuppressWarnings("unchecked")
	void readMethodOfGuardedActionRunsWithoutValidation() throws Exception {
		Dispatcher obj_dispatcher = loggedInDispatcher("ADSS.Module.ACCESS_CONTROL", "ADSS.SubModule.ACCESS_CONTROL.SYSTEM_USERS");
		HttpSession obj_session = ASC_ConsoleTestSupport.servletObject(HttpSession.class, null);
		obj_session.setAttribute("user", "test_stack");
		HttpServletRequest obj_request = request(obj_session, "/adss/console/shared/ac/manageSystemUsers_list.action", Collections.emptyMap());

		ActionProxy obj_proxy = obj_dispatcher.getContainer().getInstance(ActionProxyFactory.class).createActionProxy("/console/shared/ac",
				"manageSystemUsers_list", null, obj_dispatcher.createContextMap(obj_request, ASC_ConsoleTestSupport.servletObject(HttpServletResponse.class, null), null), false, true);
		obj_proxy.execute();

		// The form's save-time checks (e.g. "Status is required") stay out of the read.
		assertFalse(((ActionSupport) obj_proxy.getAction()).hasErrors());
		assertEquals("admin", ((List<SystemUser>) obj_session.getAttribute("systemUsersList")).get(0).getId());
	}

	/** The console started to its licence stop (the pages answer after it), and the operator logged in with update rights on the sub-module. */
	private Dispatcher loggedInDispatcher(String a_strModule, String a_strSubModule) throws Exception {
		ASC_ConsoleTestSupport.database().close();
		ASC_StartupServlet.systemInitializer = new ASC_Initializer(null, ASC_AdvancedSettings.get("system"), new ASC_LogManager(getClass()), false);
		ASC_StartupServlet.systemInitializer.run();
		assertFalse(ASC_StartupServlet.m_bLicenseLoaded);
		ServletContext obj_context = ASC_ConsoleTestSupport.context();
		Dispatcher obj_dispatcher = new Dispatcher(obj_context, new HashMap<>());
		obj_dispatcher.init();
		Dispatcher.setInstance(obj_dispatcher);
		ASC_UserManager.init(obj_context);
		String str_role = "<Role><Modules><Module id=\"" + a_strModule + "\"><SubModules><SubModule id=\"" + a_strSubModule + "\"><Operations><Operation id=\"UPDATE\" value=\"TRUE\"/></Operations></SubModule></SubModules></Module></Modules></Role>";
		ASC_UserManager.loginUser("test_stack", "Stack", new ASC_AccessControl(str_role.getBytes("UTF-8")), new String[] { a_strModule }, new String[] { a_strSubModule }, "test-session");
		return obj_dispatcher;
	}

	/**
	 * A key inserted from the key page (a list opened before it) lands on the key list action, whose
	 * list then holds the new key: the save's result does not show the list left in the session.
	 */
	@Test
	@SuppressWarnings("unchecked")
	void keyInsertLandsOnTheListHoldingTheNewKey() throws Exception {
		Dispatcher obj_dispatcher = loggedInDispatcher("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER");
		HttpSession obj_session = ASC_SharedScreensTest.loggedInRequest().getSession(false);
		obj_session.setAttribute("user", "test_stack");
		try {
			redirectOf(obj_dispatcher, obj_session, "kmList_list");
			assertEquals("/adss/console/shared/km/kmList_list.action", redirectOf(obj_dispatcher, obj_session, "kmList_insert", "keyAlias", "test-stack-key",
					"algorithm", "RSA", "keyLength", "2048", "purpose", "DOCUMENT_SIGNING", "description", "stack", "cryptoProfileId", ""));
			redirectOf(obj_dispatcher, obj_session, "kmList_list");
			assertTrue(((List<ServiceKey>) obj_session.getAttribute("m_sessionList")).stream().anyMatch(obj_key -> "test-stack-key".equals(obj_key.getId())));
		} finally {
			ASC_ConsoleTestSupport.sql("DELETE FROM ServiceKeys WHERE Id = 'test-stack-key'");
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.KEY_MANAGER.SERVICE_KEYS' AND AfterState LIKE '%test-stack-key%'");
		}
	}

	/** Runs a key manager page's method through the stack and its result, with the form token of the session; answers where the result redirects to. */
	private static String redirectOf(Dispatcher a_objDispatcher, HttpSession a_objSession, String a_strAction, String... a_strArrPairs) throws Exception {
		Map<String, String[]> map_parameters = new HashMap<>();
		map_parameters.put("method", new String[] { a_strAction.substring(a_strAction.indexOf('_') + 1) });
		map_parameters.put("ascInfo", new String[] { String.valueOf(a_objSession.getAttribute("asc_info")) });
		for (int i = 0; i < a_strArrPairs.length; i += 2) {
			map_parameters.put(a_strArrPairs[i], new String[] { a_strArrPairs[i + 1] });
		}
		String[] arr_location = new String[1];
		HttpServletResponse obj_response = (HttpServletResponse) Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(), new Class[] { HttpServletResponse.class }, (obj_p, obj_method, obj_args) -> {
			switch (obj_method.getName()) {
			case "encodeRedirectURL": return obj_args[0];
			case "sendRedirect": arr_location[0] = (String) obj_args[0]; return null;
			default: return obj_method.getReturnType() == boolean.class ? Boolean.FALSE : null;
			}
		});
		HttpServletRequest obj_request = request(a_objSession, "/adss/console/shared/km/" + a_strAction + ".action", map_parameters);
		a_objDispatcher.getContainer().getInstance(ActionProxyFactory.class).createActionProxy("/console/shared/km", a_strAction, null,
				a_objDispatcher.createContextMap(obj_request, obj_response, null), true, true).execute();
		return arr_location[0];
	}

	/**
	 * The verification profile page posted page by page through the stack, its form kept in the
	 * session: a profile opened after another shows and saves only its own key usages, and a key
	 * usage list emptied on Page6 (the page sends the list's marker, no entry) is stored empty.
	 */
	@Test
	void verificationProfilePagesSaveEmptiedListsAndOnlyTheOpenedProfilesEntries() throws Exception {
		Dispatcher obj_dispatcher = loggedInDispatcher("ADSS.Module.VERIFICATION_SERVICE", "ADSS.SubModule.VERIFICATION_SERVICE.PROFILES");
		HttpSession obj_session = ASC_SharedScreensTest.loggedInRequest().getSession(false);
		obj_session.setAttribute("user", "test_stack");
		String[] arr_ids = new String[2];
		try {
			for (int i = 0; i < 2; i++) {
				ASC_ManageVerificationProfilesForm obj_form = new ASC_ManageVerificationProfilesForm();
				obj_form.setVerificationProfileName("Stack verification " + i);
				obj_form.setConfigurationId("1");
				obj_form.setStatus("ACTIVE");
				obj_form.setKeyUsageExtChecks(i == 0 ? new String[] { "digitalSignature" } : null);
				ASC_ManageVerificationProfilesAction obj_insert = new ASC_ManageVerificationProfilesAction();
				obj_insert.setServletRequest(ASC_SharedScreensTest.loggedInRequest());
				obj_insert.setAscInfo("token");
				obj_insert.setModel(obj_form);
				obj_insert.insert();
				arr_ids[i] = (String) ASC_ConsoleTestSupport.sql("SELECT Id FROM VerificationProfiles WHERE Name = ?", "Stack verification " + i);
			}
			String str_keyUsages = "SELECT string_agg(AttributeValue, ',') FROM VerificationProfileAttributes WHERE ProfileId = ? AND AttributeId = 'SIGNER_KU_CHECK'";
			// the second profile opened after the first, and saved from Page7 as shown
			post(obj_dispatcher, obj_session, "load", "selectedProfileId", arr_ids[0], "hmac", "VERIFIED");
			ActionProxy obj_load = post(obj_dispatcher, obj_session, "load", "selectedProfileId", arr_ids[1], "hmac", "VERIFIED");
			assertNull(((ASC_ManageVerificationProfilesAction) obj_load.getAction()).getModel().getKeyUsageExtChecks());
			post(obj_dispatcher, obj_session, "update", "strBeforeStateXML", ((ASC_ManageVerificationProfilesAction) obj_load.getAction()).getStrBeforeStateXML(), "currentPage", "Page7", "targetOcspAddress", "CDP");
			assertNull(ASC_ConsoleTestSupport.sql(str_keyUsages, arr_ids[1]));
			// the first profile's only key usage removed on Page6
			obj_load = post(obj_dispatcher, obj_session, "load", "selectedProfileId", arr_ids[0], "hmac", "VERIFIED");
			assertEquals("digitalSignature", String.join(",", ((ASC_ManageVerificationProfilesAction) obj_load.getAction()).getModel().getKeyUsageExtChecks()));
			post(obj_dispatcher, obj_session, "processPage", "currentPage", "Page6", "nextPage", "Page7", "pathValidation", "BASIC", "__multiselect_keyUsageExtChecks", "");
			post(obj_dispatcher, obj_session, "update", "strBeforeStateXML", ((ASC_ManageVerificationProfilesAction) obj_load.getAction()).getStrBeforeStateXML(), "currentPage", "Page7", "targetOcspAddress", "CDP");
			assertNull(ASC_ConsoleTestSupport.sql(str_keyUsages, arr_ids[0]));
		} finally {
			for (String str_id : arr_ids) {
				ASC_ConsoleTestSupport.sql("DELETE FROM VerificationProfileAttributes WHERE ProfileId = ?", str_id);
				ASC_ConsoleTestSupport.sql("DELETE FROM VerificationProfiles WHERE Id = ?", str_id);
			}
			ASC_ConsoleTestSupport.sql("DELETE FROM OperationalLogs WHERE SubModuleId = 'ADSS.SubModule.VERIFICATION_SERVICE.PROFILES' AND (AfterState LIKE '%Stack verification%' OR BeforeState LIKE '%Stack verification%')");
		}
	}

	/** Posts the method of the verification profile page with the form token of the session and the name and value pairs given. */
	private static ActionProxy post(Dispatcher a_objDispatcher, HttpSession a_objSession, String a_strMethod, String... a_strArrPairs) throws Exception {
		Map<String, String[]> map_parameters = new HashMap<>();
		map_parameters.put("method", new String[] { a_strMethod });
		map_parameters.put("ascInfo", new String[] { String.valueOf(a_objSession.getAttribute("asc_info")) });
		for (int i = 0; i < a_strArrPairs.length; i += 2) {
			map_parameters.put(a_strArrPairs[i], new String[] { a_strArrPairs[i + 1] });
		}
		HttpServletRequest obj_request = request(a_objSession, "/adss/console/verification/vp/manageVerificationProfiles_" + a_strMethod + ".action", map_parameters);
		ActionProxy obj_proxy = a_objDispatcher.getContainer().getInstance(ActionProxyFactory.class).createActionProxy("/console/verification/vp",
				"manageVerificationProfiles_" + a_strMethod, null, a_objDispatcher.createContextMap(obj_request, ASC_ConsoleTestSupport.servletObject(HttpServletResponse.class, null), null), false, true);
		obj_proxy.execute();
		assertEquals("[]", ((ActionSupport) obj_proxy.getAction()).getActionErrors().toString());
		return obj_proxy;
	}

	/** A request for the URI in the session, with the parameters given. */
	private static HttpServletRequest request(HttpSession a_objSession, String a_strUri, Map<String, String[]> a_mapParameters) {
		HttpServletRequest obj_request = ASC_ConsoleTestSupport.servletObject(HttpServletRequest.class, a_objSession);
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class[] { HttpServletRequest.class }, (obj_p, obj_method, obj_args) -> {
			switch (obj_method.getName()) {
			case "getRequestURI": return a_strUri;
			case "getParameterMap": return a_mapParameters;
			case "getParameterNames": return Collections.enumeration(a_mapParameters.keySet());
			case "getParameter": return a_mapParameters.containsKey(obj_args[0]) ? a_mapParameters.get(obj_args[0])[0] : null;
			default: return obj_method.invoke(obj_request, obj_args);
			}
		});
	}
}
