/*
 * Gates every Struts 2 console action. It forces UTF-8 and an HSTS header, then turns the request
 * away if the installation is blocked, startup is still early or a known TLS session id is reused,
 * each case with a named Struts result. Requests without a "user" session attribute are
 * authenticated by their TLS client certificate through ASC_UserAuthenticator, and each outcome
 * maps to its own result. After a successful login it may block the installation, registers the
 * login with ASC_UserManager and returns "index". Requests from a logged-in session must match the
 * session id registered for the user and pass the page check before the action is invoked. State
 * is shared through the HTTP session, the Struts session map and ASC_UserManager.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_EventLogger;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.init.ASC_StartupServlet;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.meta.calta.HouseKeeper;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

import java.util.Base64;

/**
 * Keeps no per-request state in fields. Everything request-specific lives in locals of intercept,
 * and the logger is the only field.
 */
public class ASC_CommonInterceptor implements Interceptor {

	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

	public void destroy() {
	}

	@Override
	public void init() {
	}

	@Override
	public String intercept(ActionInvocation actionInvocation) throws Exception {
		// ASC_UserManager is given the servlet context and the current request before any of its
		// other calls below.
		ASC_UserManager.init(ServletActionContext.getServletContext());

		HttpServletRequest obj_request = ServletActionContext.getRequest();
		ASC_UserManager.setHttpRequest(obj_request);
		HttpServletResponse obj_response = ServletActionContext.getResponse();

		// Passing false means no session is created here, so a null session marks a request that
		// has not logged in yet (see the test before certificate authentication).
		HttpSession obj_session = obj_request.getSession(false);

		Map<String, Object> obj_strutsSession = ActionContext.getContext()
				.getSession();
		// ---------------------------------------------------------------------------
		ASC_UserAuthenticator obj_authenticator = null;
		// Set only on the success branch of authentication. It later picks between registering the
		// new login and the page-authorization path.
		boolean m_bLoginPerformed = false;
		
		m_objLogger.logDebug("Character Encoding for Request : "+obj_request.getCharacterEncoding());
		m_objLogger.logDebug("Character Encoding for Response : "+obj_response.getCharacterEncoding());		

		// Must run before any parameter is read (enforceLogin is read later), because the servlet
		// API ignores a request encoding set after parameters are parsed.
		obj_request.setCharacterEncoding("UTF-8");
		obj_response.setCharacterEncoding("UTF-8");
		
		// 31536000 seconds is 365 days of HTTPS-only access for the host and its subdomains.
		obj_response.setHeader("Strict-Transport-Security",  "max-age=31536000 ; includeSubDomains ; preload");

		m_objLogger.logDebug("Character Encoding for Request : "+obj_request.getCharacterEncoding());
		m_objLogger.logDebug("Character Encoding for Response : "+obj_response.getCharacterEncoding());	
		
		// Checked before anything else, so once a value is recorded here every request only gets
		// "installationBlocked".
		String str_installationBlocked = HouseKeeper.getHouseRecord("INSTALLATION_BLOCKED", "SECURE_INFO");
		if (str_installationBlocked != null) {
			obj_request.getSession().invalidate();
			return "installationBlocked";
		}
		
		String str_invalidateSslSession = "";
		ASC_CommonDAO obj_commonDAO=null;
		// Check if ADSS Server start-up is completed
		try{
			// With no console settings, or no INVALIDATE_SSL_ON_LOGOUT key, the value is FALSE.
			// Only a case-insensitive TRUE turns on the TLS session check.
			Properties props = ASC_AdvancedSettings.get("console");
			if(null != props)
				str_invalidateSslSession = props.getProperty("INVALIDATE_SSL_ON_LOGOUT","FALSE").trim();
			else
				str_invalidateSslSession = "FALSE";
			
			m_objLogger.logDebug("invalidate SSL session on logout: " + str_invalidateSslSession);
			m_objLogger.logDebug("ADSS Server start up completed: " + ASC_StartupServlet.isStartupCompleted());
			if(str_invalidateSslSession.equalsIgnoreCase("TRUE")){		
				// Container attribute holding the TLS session id. An id already registered with
				// ASC_UserManager is refused. Otherwise the id is stored in the HTTP session.
				String str_sslSessionId = (String) obj_request.getAttribute("javax.servlet.request.ssl_session_id");
				//check if the ssl session already exists, if exists we invalidate the session
				if(ASC_UserManager.isSslSessionIdExist(str_sslSessionId)) {					
					obj_request.setAttribute(str_sslSessionId, props);
					obj_request.getSession().invalidate();
					return "sslSessionExist";
				}
				obj_request.getSession().setAttribute("ssl_session_id", str_sslSessionId);
			}		
			
			// Both conditions must hold: startup unfinished and a progress code of 5 or lower
			// gives "loading". For example, code 6 with startup unfinished lets the request
			// through.
			if(!ASC_StartupServlet.isStartupCompleted() && ASC_StartupServlet.getStartupProgressCode() <= 5) {
				obj_request.getSession().invalidate();
				return "loading";
			}
		} catch(Exception ex)
		{
			// Any exception in the settings, TLS and startup checks ends the request with
			// "internalError" and an invalidated session.
			m_objLogger.logException(ex.getMessage(), ex);
			obj_request.getSession().invalidate();
			return "internalError";
		} finally {
						
			try {
			    if (obj_commonDAO != null) {
					obj_commonDAO.clearSession();
					obj_commonDAO.closeSession("ADSS.Module.COMMON");
					}
				} catch (Exception e) {
					m_objLogger.logException("Exception occur ",e);
				}
		}
		//---------------------------------------------------------------------------
		X509Certificate obj_certificate = null;

		// Certificate authentication runs only when there is no session or no "user" attribute. A
		// session that already has a user goes straight to the page-authorization path.
		if (obj_session == null || obj_session.getAttribute("user") == null) {
			obj_certificate = getUserCertificate(obj_request);
			if (obj_certificate == null) {
				m_objLogger.logInfo("NO certificate in HTTP request");
				obj_request.getSession().invalidate();
				return "unauthorizedCertificate";
			}
			
			// Authenticate user
			obj_authenticator = new ASC_UserAuthenticator(obj_certificate, obj_request);
			int i_result = obj_authenticator.authenticate();
			// Each failure code clears the user's login info, invalidates the session and returns
			// its own result.
			if (i_result == ASC_UserAuthenticator.USER_NOT_AUTHENTICATED) {
				m_objLogger.logInfo("User certificate is not authenticated");
				ASC_UserManager.removeUserLoginInfo(obj_authenticator.getUserId());
				obj_request.getSession().invalidate();
				return "unauthorizedUser";

			} else if (i_result == ASC_UserAuthenticator.USER_CERTIFICATE_REVOKED) {
				m_objLogger.logInfo("User certificate is revoked");
				ASC_UserManager.removeUserLoginInfo(obj_authenticator.getUserId());
				obj_request.getSession().invalidate();
				return "unauthorizedRevoke";

			} else if (i_result == ASC_UserAuthenticator.USER_CERTIFICATE_INDETERMINATE) {
				m_objLogger.logInfo("User certificate is unknown");
				ASC_UserManager.removeUserLoginInfo(obj_authenticator.getUserId());
				obj_request.getSession().invalidate();
				return "unauthorizedUnknown";

			} else if (i_result == ASC_UserAuthenticator.DATABASE_ERROR) {
				m_objLogger.logInfo("Database is not available");
				ASC_UserManager.removeUserLoginInfo(obj_authenticator.getUserId());
				obj_request.getSession().invalidate();
				return "databaseError";

			} else if (i_result == ASC_UserAuthenticator.USER_ALREADY_LOGGED_IN) {
				// User is already logged in; a request with 'enforceLogin=true' replaces the existing login
				if (obj_request.getParameter("enforceLogin") != null && obj_request.getParameter("enforceLogin").equals("true")) {
					// The earlier login is logged out and its info removed. The current session is
					// kept and "login" is returned.
					ASC_UserManager.logoutUser(obj_authenticator.getUserId());
					ASC_UserManager.removeUserLoginInfo(obj_authenticator.getUserId());
					m_objLogger.logInfo("User re-login from some other place");
					return "login";
				} else {
					m_objLogger.logInfo("User already logged in, discarding login attempt ...");
					obj_request.getSession().setAttribute("enforceLogin", "true");
					obj_request.getSession().invalidate();
					return "alreadyLogin";
				}

			} else if (i_result == ASC_UserAuthenticator.USER_AUTHENTICATION_ERROR) {
				m_objLogger.logInfo("Error occurred while authenticating user");
				obj_request.getSession().invalidate();
				return "internalError";
			} else if (i_result == ASC_UserAuthenticator.USER_SESSION_EXPIRED) {
				m_objLogger.logInfo("User session has been expired");
				
				// Login info is removed only when the authenticator produced a non-empty user id.
				// Unlike the other failures, the session is not invalidated here.
				if (obj_authenticator != null && !obj_authenticator.getUserId().isEmpty()) {
					ASC_UserManager.removeUserLoginInfo(obj_authenticator.getUserId());
				}
				
				return "logout";
			} else {
				// Any code not matched above counts as a successful login.
				m_bLoginPerformed = true;

				// Get the session holding the user modules set up during authentication
				obj_session = obj_request.getSession(false);

				// put session value to ActionContext.getContext().getSession()
				// of struts-2
				if (obj_strutsSession.get("list_modules") == null) {
					// The Struts session value is copied only when it is missing, so existing
					// entries are never overwritten.
					obj_strutsSession.put("list_modules",
							obj_session.getAttribute("list_modules"));
				}
				if (obj_strutsSession.get("list_commonModules") == null) {
					obj_strutsSession.put("list_commonModules",
							obj_session.getAttribute("list_commonModules"));
				}

				m_objLogger.logInfo("User is authenticated successfully!");
			}
		}

		// obj_session is non-null here: it is either the existing session holding "user" or the
		// one re-read after a successful login.
		String str_userId = (String) obj_session.getAttribute("user");
		String str_module = obj_request.getContextPath(); // this is the context path

		// This default is replaced only by the action's own result when the page is authorized.
		String str_result = "enforceLogin";
		if (m_bLoginPerformed) {

			// Runs before loginUser, so a blocked installation never registers the login.
			if (blockInstallation(obj_certificate, obj_request, obj_response)) {
				obj_request.getSession().invalidate();
				return "installationBlocked";
			}
			
			m_objLogger.logDebug("str_module : " + str_module);

			// The session id stored here is what later requests from this user are compared
			// against, which allows one active session per user. The action itself is not invoked
			// on the login request.
			ASC_UserManager.loginUser(str_userId,
					obj_authenticator.getUserRole(),
					obj_authenticator.getUserAccessControl(),
					obj_authenticator.getUserModules(),
					obj_authenticator.getUserSubModules(), obj_session.getId());

			m_objLogger.logInfo("User '" + str_userId + "' logged in ");
			return "index";

		} else {
			String str_requestURI = obj_request.getRequestURI();
			m_objLogger.logDebug("Requested URI is   : " + str_requestURI);

			// Drops the context path and the slash after it. For example, context "/console" and
			// URI "/console/users.jsp" give "users.jsp", and "/console/" gives an empty page that
			// becomes index.jsp.
			String	str_requestedPage = str_requestURI.substring(str_module.length() + 1, str_requestURI.length());
			if (str_requestedPage.length() < 1) {
				str_requestedPage = "index.jsp";
			}

			
			m_objLogger.logDebug("Requested Page : " + str_requestedPage);

			// A missing registration, for example after a logoutUser from another login, or a
			// different session id (compared case-insensitively) forces a fresh login. The flag is
			// set on the new session created after invalidation.
			if (ASC_UserManager.getUserSessionID(str_userId)==null||!ASC_UserManager.getUserSessionID(str_userId).equalsIgnoreCase(obj_session.getId())) {
				obj_request.getSession().invalidate();
				obj_request.getSession().setAttribute("enforceLogin", "true");
				return "enforceLogin";
			}

			try {
				// Exceptions from the authorization check and from the invoked action both land in
				// the catch below, which logs the user out.
				boolean b_isPageAuth = ASC_UserManager.isPageAuthorized(str_userId, str_requestedPage);
				if (b_isPageAuth) {
					m_objLogger.logDebug("Requested Page "+ str_requestedPage+ " is authorised : "+ b_isPageAuth);
					str_result = actionInvocation.invoke();
				} else {
					// An expired session cookie gets a quiet logout. Only a valid session asking
					// for an unauthorized page logs a PRIVILEGE_ESCALATION_DETECTED event and gets
					// "accessDenied".
					if (isSessionInvalid(obj_request) == true) {
						m_objLogger.logInfo("Session has been invalidated  ");
						obj_request.getSession().invalidate();
						return "logout";
					} else {						
						// WARNING: URL: Skipped using the correct Jsp Page
						ASC_EventLogger.logEvent("PRIVILEGE_ESCALATION_DETECTED", 
								"", "", "WARNING", 
								"An operator \u2018" + str_userId + "\u2019 tried to access the module or modify its data without proper privileges: " + str_requestedPage, 
								new Date());
						m_objLogger.logError("Access Denied. The operator '"+ str_userId+ "' is either not authorised to access the page or modify its data: "+ str_requestedPage);
						return "accessDenied";
					}
				}
			} catch (Exception ex) {
				// Login info is removed only when an authenticator exists. That happens only when
				// this same request did the login, and the login path returns before reaching
				// here.
				m_objLogger.logException("Failed to check page authorisation", ex);
				if (obj_authenticator != null && !obj_authenticator.getUserId().isEmpty()) {
					ASC_UserManager.removeUserLoginInfo(obj_authenticator.getUserId());
				}
				obj_request.getSession().invalidate();
				return "logout";
			}finally {
				
				try {
				    if (obj_commonDAO != null) {
						obj_commonDAO.clearSession();
						obj_commonDAO.closeSession("ADSS.Module.COMMON");
						}
					} catch (Exception e) {
						m_objLogger.logException("Exception occur ",e);
					}
			}
		}
		return str_result;
	}

	/**
	 * Reads the servlet container's client-certificate attribute and returns element 0, the
	 * client's own certificate. A missing attribute or any other type gives null.
	 */
	private X509Certificate getUserCertificate(ServletRequest a_objRequest) {
		Object obj_certs = a_objRequest.getAttribute("javax.servlet.request.X509Certificate");
		if (obj_certs != null) {
			if (obj_certs instanceof X509Certificate[]) {
				return ((X509Certificate[]) obj_certs)[0];
			} else {
				return null;
			}
		}
		return null;
	}

	private boolean isSessionInvalid(HttpServletRequest httpServletRequest) {
		// True only when the client sent a session id that the container no longer accepts. A
		// request with no session id gives false.
		boolean sessionInvalid = (httpServletRequest.getRequestedSessionId() != null && !httpServletRequest.isRequestedSessionIdValid());
		return sessionInvalid;
	}

	/**
	 * Returns true only when all of these hold: the default admin certificate signed in, blocking
	 * or common-criteria mode is on, a startup time is recorded, more than seven days have passed,
	 * and the stop steps finished without an exception. For example, a startup at 1000000000000 ms
	 * gives a deadline of 1000604800000. A login at 1000604800001 blocks.
	 */
	private boolean blockInstallation(X509Certificate aobjCertificate, HttpServletRequest a_objRequest, HttpServletResponse a_objResponse) throws ServletException, IOException {
		String str_defaultSubjectDN = "CN=ADSS Default Admin,OU=Dalvovia Software Distribution,O=Dalvovia Limited,C=GB";
		String str_defaultIssuerDN = "CN=ADSS Default Root CA,OU=Dalvovia Software Distribution,O=Dalvovia Limited,C=GB";
		String str_blockInstallation = "FALSE";
		boolean b_block = false;

		// The subject and issuer DN strings must both match exactly. Any other certificate skips
		// blocking.
		if (aobjCertificate.getSubjectDN().getName().equals(str_defaultSubjectDN) && aobjCertificate.getIssuerDN().getName().equals(str_defaultIssuerDN)) {
			m_objLogger.logInfo("Default Certificate detected");

			Properties props = ASC_AdvancedSettings.get("system");
			if(null != props)
				str_blockInstallation = props.getProperty("BLOCK_INSTALLATION","FALSE");
				
			// setup is blocked if installation blocking or common criteria mode is enabled
			if (str_blockInstallation.equals("TRUE") || ASC_LicensingManager.isSubModuleEnabled("SAM_SERVICE","COMMON_CRITERIA_MODE")) {
				String str_startupTime = HouseKeeper.getHouseRecord("STARTUP_DATETIME", "SECURE_INFO");
				// With no recorded startup time, nothing is blocked.
				if (str_startupTime != null) {
					// 604800000 = (1000 * 60 * 60 * 24 * 7)
					long millis = Long.parseLong(str_startupTime) + 604800000L;
					long currentMillis = System.currentTimeMillis();

					if (currentMillis > millis) {
						// Records the block in the same house record that intercept checks at its
						// start, so later requests get "installationBlocked".
						HouseKeeper.setHouseRecord("INSTALLATION_BLOCKED", "","SECURE_INFO");

						ASC_CommonDAO obj_commonDAO = null;
						try {
							obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
							// The secure info has to be set on the DAO before the global settings
							// are loaded through it.
							obj_commonDAO.setSecureInfo(HouseKeeper.getPreservedSubject("SECURE_INFO"),"SECURE_INFO");

							ArrayList list_success = new ArrayList();
							ArrayList list_failure = new ArrayList();
							// The DER certificate, MIME Base64 encoded, is passed to each service
							// manager client.
							String str_cert = Base64.getMimeEncoder().encodeToString(aobjCertificate.getEncoded());

							// The setting values are comma-separated server names. CORE instances
							// are stopped first, then SERVICE instances are disabled.
							GlobalSetting obj_globalSetting = obj_commonDAO.loadGlobalSetting("ADSS_CORE_INSTANCE");

							if (obj_globalSetting.getParameterValue() != null) {
								stopInstance("CORE", obj_globalSetting.getParameterValue().split(","), str_cert,list_success, list_failure);
							}

							obj_globalSetting = obj_commonDAO.loadGlobalSetting("ADSS_SERVICE_INSTANCE");
							if (obj_globalSetting.getParameterValue() != null) {
								stopInstance("SERVICE", obj_globalSetting.getParameterValue().split(","), str_cert,list_success, list_failure);
							}
						
							b_block = true;

						} catch (Exception exception) {
							
							m_objLogger.logInfo("Database is not available");
							m_objLogger.logException(exception.getMessage(), exception);
							// On failure the request is forwarded to the database error page and
							// false is returned.
							a_objRequest.getRequestDispatcher("/database_error.jsp").forward(a_objRequest, a_objResponse);
							a_objRequest.getSession().invalidate();
						} finally {
							
							try {
							    if (obj_commonDAO != null) {
									obj_commonDAO.clearSession();
									obj_commonDAO.closeSession("ADSS.Module.COMMON");
									}
								} catch (Exception e) {
									m_objLogger.logException("Exception occur ",e);
								}
						}

					} else {
						// Within the seven-day window the session is only marked with a
						// defaultCert attribute.
						a_objRequest.getSession().setAttribute("defaultCert","");
					}
				}
			}
		}
		return b_block;
	}

	/**
	 * Builds one service manager client for each server name and sorts each outcome into the
	 * success or failure list.
	 */
	private void stopInstance(String a_strInstanceId, String[] a_strArrServerNames, String a_strUserCert, ArrayList a_listSuccess, ArrayList a_listFauiler) {
		ASC_ServiceManagerClient obj_serviceManagerClient = null;
		boolean b_success = false;
		for (int i = 0; i < a_strArrServerNames.length; i++) {
			// CONSOLE and CORE go through the CONFIGURATIONS client and stop(). Any other id, such
			// as SERVICE, goes through the SERVICES client and disableService().
			if (!a_strInstanceId.equalsIgnoreCase("CONSOLE") && !a_strInstanceId.equalsIgnoreCase("CORE")) {
				obj_serviceManagerClient = new ASC_ServiceManagerClient("SERVICES", a_strArrServerNames[i], a_strUserCert);
				b_success = obj_serviceManagerClient.disableService();
			} else {
				obj_serviceManagerClient = new ASC_ServiceManagerClient("CONFIGURATIONS", a_strArrServerNames[i], a_strUserCert);
				obj_serviceManagerClient.setClientId(a_strInstanceId);
				b_success = obj_serviceManagerClient.stop();
			}
			obj_serviceManagerClient.setLogManager(m_objLogger);
			try {
				if (b_success) {
					// Labels take the form server name plus the instance id in brackets, for
					// example "node1 (CORE)".
					a_listSuccess.add(a_strArrServerNames[i] + " ("+ a_strInstanceId + ")");
				} else {
					a_listFauiler.add(a_strArrServerNames[i] + " ("+ a_strInstanceId + ")");
				}
			} catch (Exception ex) {
				m_objLogger.logException(ex.getMessage(), ex);
			}
		}
	}
}
