/*
 * Starts a real Struts Dispatcher over a map-backed servlet context and executes the system-users
 * list action through an ActionProxy, so the interceptor stack configured for it runs around the
 * call. First the start-up initializer runs until it stops with no licence loaded, and an operator
 * is logged in on a session built by ASC_ConsoleTestSupport. The test then checks that the read
 * method finishes without validation errors and leaves the user list in the session.
 */
package com.dalvovia.adss.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.console.init.ASC_Initializer;
import com.dalvovia.adss.console.init.ASC_StartupServlet;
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
		// Opening a connection first initialises the HMAC manager and the settings the initializer
		// reads.
		ASC_ConsoleTestSupport.database().close();
		// The console's start-up runs to its licence stop; the pages answer after it.
		ASC_StartupServlet.systemInitializer = new ASC_Initializer(null, ASC_AdvancedSettings.get("system"), new ASC_LogManager(getClass()), false);
		// The initializer runs on this thread; with no licence it must stop with m_bLicenseLoaded
		// false before the dispatcher is built.
		ASC_StartupServlet.systemInitializer.run();
		assertFalse(ASC_StartupServlet.m_bLicenseLoaded);
		ServletContext obj_context = ASC_ConsoleTestSupport.context();
		Dispatcher obj_dispatcher = new Dispatcher(obj_context, new HashMap<>());
		obj_dispatcher.init();
		// Makes this dispatcher the one the static Struts lookups on this thread find.
		Dispatcher.setInstance(obj_dispatcher);
		ASC_UserManager.init(obj_context);
		HttpSession obj_session = ASC_ConsoleTestSupport.servletObject(HttpSession.class, null);
		obj_session.setAttribute("user", "test_stack");
		// The session's user attribute and the registered login name the same operator; the role
		// XML grants no operations, while the arrays name the ACCESS_CONTROL module and the
		// SYSTEM_USERS submodule.
		ASC_UserManager.loginUser("test_stack", "Stack", new ASC_AccessControl("<Role><Modules/></Role>".getBytes("UTF-8")),
				new String[] { "ADSS.Module.ACCESS_CONTROL" }, new String[] { "ADSS.SubModule.ACCESS_CONTROL.SYSTEM_USERS" }, "test-session");
		HttpServletRequest obj_request = request(obj_session, "/adss/console/shared/ac/manageSystemUsers_list.action");

		// Namespace and action name select manageSystemUsers_list; executeResult is false, so no
		// result page is rendered, and the context map is built from the request and a map-backed
		// response.
		ActionProxy obj_proxy = obj_dispatcher.getContainer().getInstance(ActionProxyFactory.class).createActionProxy("/console/shared/ac",
				"manageSystemUsers_list", null, obj_dispatcher.createContextMap(obj_request, ASC_ConsoleTestSupport.servletObject(HttpServletResponse.class, null), null), false, true);
		obj_proxy.execute();

		// The form's save-time checks (e.g. "Status is required") stay out of the read.
		assertFalse(((ActionSupport) obj_proxy.getAction()).hasErrors());
		// Expects admin as the first entry of systemUsersList.
		assertEquals("admin", ((List<SystemUser>) obj_session.getAttribute("systemUsersList")).get(0).getId());
	}

	/** A request for the URI in the session, without parameters. */
	private static HttpServletRequest request(HttpSession a_objSession, String a_strUri) {
		// Map-backed request tied to the session; the proxy below overrides only the URI and
		// parameter calls.
		HttpServletRequest obj_request = ASC_ConsoleTestSupport.servletObject(HttpServletRequest.class, a_objSession);
		// servletObject answers null for getParameterMap and getParameterNames, so this proxy
		// answers them with empty values instead.
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class[] { HttpServletRequest.class }, (obj_p, obj_method, obj_args) -> {
			switch (obj_method.getName()) {
			case "getRequestURI": return a_strUri;
			case "getParameterMap": return Collections.emptyMap();
			case "getParameterNames": return Collections.emptyEnumeration();
			// Every other call, including getSession and attribute access, goes to the map-backed
			// request.
			default: return obj_method.invoke(obj_request, obj_args);
			}
		});
	}
}
