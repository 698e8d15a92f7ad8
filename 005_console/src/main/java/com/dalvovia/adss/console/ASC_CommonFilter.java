/*
 * Servlet filter that gates console requests: it forces UTF-8, turns requests away while the
 * installation is blocked or the server is still starting, and can refuse a reused TLS session. A
 * request with no logged-in user in its HTTP session is authenticated from the client TLS
 * certificate through ASC_UserAuthenticator, registered with ASC_UserManager and forwarded to the
 * index page. A request from an existing session goes down the chain only when ASC_UserManager
 * maps the user to this same session id and authorises the requested page. Logging in with the
 * default admin certificate can start a one-week countdown, after which the installation blocks
 * itself and remote instances are stopped.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.init.ASC_StartupServlet;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.meta.calta.HouseKeeper;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import java.util.Base64;

public class ASC_CommonFilter implements Filter
{
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

	public void destroy() { }

	public void init(FilterConfig filerConfig) throws ServletException
	{
		// Initialises the static ASC_UserManager with the servlet context once, before doFilter
		// runs its login, session and page checks.
		ASC_UserManager.init(filerConfig.getServletContext());
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException 
	{
		HttpServletRequest obj_request = (HttpServletRequest)request; 
		HttpServletResponse obj_response = (HttpServletResponse)response;
		// getSession(false) creates no session, so a first visit yields null and is treated below
		// as not logged in.
		HttpSession obj_session = obj_request.getSession(false);
		ASC_UserAuthenticator obj_authenticator 	= null;
		X509Certificate obj_certificate 			= null;
		
	    boolean m_bLoginPerformed					= false;

		m_objLogger.logDebug("Character Encoding for Request : " + obj_request.getCharacterEncoding());
		m_objLogger.logDebug("Character Encoding for Response : " + obj_response.getCharacterEncoding());
		// The encoding is set before any parameter is read; the debug lines around it log the
		// container's values before and after.
		obj_request.setCharacterEncoding("UTF-8");
		obj_response.setCharacterEncoding("UTF-8");
		m_objLogger.logDebug("Character Encoding for Request : " + request.getCharacterEncoding());
		m_objLogger.logDebug("Character Encoding for Response : " + obj_response.getCharacterEncoding());
		
		// Only the presence of this record matters, not its value; blockInstallation writes it
		// once the default admin week has passed, so from then on every request is turned away
		// here first.
		String str_installationBlocked = HouseKeeper.getHouseRecord("INSTALLATION_BLOCKED", "SECURE_INFO");
		
		if (str_installationBlocked != null) {
			obj_request.getRequestDispatcher("/installation_blocked.jsp").forward(request, response);
			obj_request.getSession().invalidate();
			return;
		}
		
		String str_invalidateSslSession = "";
		ASC_CommonDAO obj_commonDAO = null;
		try
		{
			Properties props = ASC_AdvancedSettings.get( "console" );
			if( null != props )
			{
				// Missing console settings and a missing key both count as FALSE; the value is
				// trimmed and compared ignoring case, so " true " turns the check on.
				str_invalidateSslSession = props.getProperty( "INVALIDATE_SSL_ON_LOGOUT", "FALSE" ).trim();
			}
			else
			{
				str_invalidateSslSession = "FALSE";
			}
			m_objLogger.logDebug("invalidate SSL session on logout: " + str_invalidateSslSession);
			m_objLogger.logDebug("ADSS Server start up completed: " + ASC_StartupServlet.isStartupCompleted());
			
			if(str_invalidateSslSession.equalsIgnoreCase("TRUE")) {
				// This standard servlet attribute carries the container's TLS session id for the
				// connection.
				String str_sslSessionId = (String) request.getAttribute( "javax.servlet.request.ssl_session_id" );
				// An id that ASC_UserManager already knows is refused; otherwise it is stored on
				// the HTTP session, which getSession() creates if none exists.
				if (ASC_UserManager.isSslSessionIdExist(str_sslSessionId)) {
					obj_request.getRequestDispatcher("/unauthorized.jsp?reason=ssl_session_exist").forward(request, response);
					obj_request.getSession().invalidate();
					return;
				} else {
					obj_request.getSession().setAttribute("ssl_session_id", str_sslSessionId);
				}
			}
		
			// Requests wait on the loading page only while startup is unfinished and its progress
			// code is 5 or less; from code 6 an unfinished startup no longer holds requests back.
			if (!ASC_StartupServlet.isStartupCompleted() && ASC_StartupServlet.getStartupProgressCode() <= 5) {
				
				obj_request.getRequestDispatcher("/loading.jsp").forward(request, response);
				obj_request.getSession().invalidate();
				return;
			}
			
		} catch(Exception ex) {
			// Any failure in the settings or startup checks ends the request on the internal error
			// page and drops the session.
			m_objLogger.logException(ex.getMessage(), ex);
			obj_request.getRequestDispatcher("/internal_error.jsp").forward(request, response);
			obj_request.getSession().invalidate();
			return;
		} finally {
			try {
				if(obj_commonDAO!=null){ 
					obj_commonDAO.clearSession();
					obj_commonDAO.closeSession("ADSS.Module.COMMON");
				}
				
			} catch (Exception e) {m_objLogger.logException("Exception occur ", e); }
		}

		// No session, or a session without a user attribute, means this request must log in from
		// its client certificate.
		if (obj_session == null || obj_session.getAttribute("user") == null)
		{
			obj_certificate = getUserCertificate(request);

			if (obj_certificate == null)
			{
				m_objLogger.logInfo("NO certificate in HTTP request");
				obj_request.getRequestDispatcher("/unauthorized.jsp?reason=certificate").forward(request, response);
				obj_request.getSession().invalidate();
				return;
			}
			obj_authenticator = new ASC_UserAuthenticator(obj_certificate, obj_request);
			// Each failure code has its own page and invalidates the session; an expired session
			// instead goes to the logout action with the user id, and any other code counts as
			// success.
			int i_result = obj_authenticator.authenticate();
			if (i_result == ASC_UserAuthenticator.USER_NOT_AUTHENTICATED)
			{
				m_objLogger.logInfo("User certificate is not authenticated");
				obj_request.getRequestDispatcher("/unauthorized.jsp?reason=user").forward(request, response);
				obj_request.getSession().invalidate();
				return;
			}
			else if (i_result == ASC_UserAuthenticator.USER_CERTIFICATE_REVOKED)
			{
				m_objLogger.logInfo("User certificate is revoked");
				obj_request.getRequestDispatcher("/unauthorized.jsp?reason=revoked").forward(request, response);
				obj_request.getSession().invalidate();
				return;
			}
			else if (i_result == ASC_UserAuthenticator.USER_CERTIFICATE_INDETERMINATE)
			{
				m_objLogger.logInfo("User certificate is unknown");
				obj_request.getRequestDispatcher("/unauthorized.jsp?reason=unknown").forward(request, response);
				obj_request.getSession().invalidate();
				return;
			}
			else if (i_result == ASC_UserAuthenticator.DATABASE_ERROR)
			{
				m_objLogger.logInfo("Database is not available");
				obj_request.getRequestDispatcher("/database_error.jsp").forward(request, response);
				obj_request.getSession().invalidate();
				return;
			}
			else if (i_result == ASC_UserAuthenticator.USER_AUTHENTICATION_ERROR)
			{
				m_objLogger.logInfo("Error occurred while authenticating user");
				obj_request.getRequestDispatcher("/internal_error.jsp").forward(request, response);
				obj_request.getSession().invalidate();
				return;
			}
			else if (i_result == ASC_UserAuthenticator.USER_SESSION_EXPIRED)
			{	
				m_objLogger.logInfo("User session has been expired");
				obj_request.getRequestDispatcher("/logout.do?user=" + obj_authenticator.getUserId()).forward(request, response);
				return;
			}
			else
			{
				m_bLoginPerformed = true;
				// The session is read again because the earlier lookup may have returned null; the
				// user attribute is read from it next, so a successful authenticate call must have
				// left one with that attribute on the request.
				obj_session = obj_request.getSession(false);
				m_objLogger.logInfo("User is authenticated successfully!");
				// Will check installation block in case of Default User
			}
		}

		String str_userId = (String) obj_session.getAttribute("user");

		String str_module = obj_request.getContextPath();

		// A fresh login never reaches the rest of the chain here: it is registered and forwarded
		// to the index page, whatever page was requested.
		if (m_bLoginPerformed == true)
		{
			// Check if the installation must be blocked for the default user
			if (blockInstallation(obj_certificate, obj_request, obj_response)) {
				obj_request.getRequestDispatcher("/installation_blocked.jsp").forward(request, response);
				obj_request.getSession().invalidate();
				return;
			}
			m_objLogger.logDebug("str_module : " + str_module);
			// The role, access control, modules and sub-modules from the authenticator are
			// recorded against the current session id; later requests are checked against this
			// entry.
			ASC_UserManager.loginUser(str_userId, obj_authenticator.getUserRole(), obj_authenticator.getUserAccessControl(), obj_authenticator.getUserModules(), obj_authenticator.getUserSubModules() ,obj_session.getId());

			m_objLogger.logInfo("User '" + str_userId + "' logged in ");
			obj_request.getRequestDispatcher("/index.jsp").forward(request, response);
		}
		else
		{
			String str_requestURI = obj_request.getRequestURI();
			m_objLogger.logDebug("Requested URI is   : " + str_requestURI);
			
			// The context path and the following slash are cut off: with context "/console",
			// "/console/users.jsp" gives "users.jsp", and "/console/" gives an empty string, which
			// becomes index.jsp.
			String str_requestedPage = str_requestURI.substring(str_module.length() + 1, str_requestURI.length());
			if (str_requestedPage.length() < 1){
				str_requestedPage = "index.jsp";
			}
			m_objLogger.logDebug("Requested Page : " + str_requestedPage);
			// Get the session id of the logged in user
			if (ASC_UserManager.getUserSessionID(str_userId) != null && ASC_UserManager.getUserSessionID(str_userId).equalsIgnoreCase(obj_session.getId()))
			{
				// Reached only when the session id ASC_UserManager holds for this user equals the
				// current one, ignoring case; no entry or a different id goes to the enforce_login
				// branch instead.
				try
				{
					boolean b_isPageAuth = ASC_UserManager.isPageAuthorized(str_userId, str_requestedPage);


					// A denied page is told apart by the session state: a request that carried a
					// session id the container no longer accepts is logged out, while any other
					// denial shows access_denied.jsp and keeps the session.
					if (b_isPageAuth)
					{
						m_objLogger.logDebug("Requested Page " + str_requestedPage + " is authorised : " + b_isPageAuth);
						
						chain.doFilter(request, response);
					}
					// If session is invalidated, then we redirect user to de-authenticated page
					else if (isSessionInvalid(obj_request))
					{
						m_objLogger.logInfo("Session has been invalidated  ");
						obj_request.getRequestDispatcher("/logout.jsp").forward(request, response);
						obj_request.getSession().invalidate();
					}
					else
					{
						m_objLogger.logInfo("Access is denied to the requested page " + str_requestedPage);
						obj_request.getRequestDispatcher("/access_denied.jsp").forward(request, response);
					}
				}
				catch (Exception ex)
				{
					// An error while checking authorisation is handled as a logout, not as an
					// access denial.
					m_objLogger.logException("Failed to check page authorisation", ex);
					obj_request.getRequestDispatcher("/logout.jsp").forward(request, response);
					obj_request.getSession().invalidate();
				}
				finally
				{
					try {
						if(obj_commonDAO!=null){ 
							obj_commonDAO.clearSession();
							obj_commonDAO.closeSession("ADSS.Module.COMMON");
						}
						
					} catch (Exception e) {m_objLogger.logException("Exception occur ", e); }
				}
			}
			else
			{
				// The enforceLogin flag is on the session while enforce_login.jsp renders during
				// the forward; the session is invalidated only afterwards.
				obj_request.getSession().setAttribute("enforceLogin", "true");
				obj_request.getRequestDispatcher("/enforce_login.jsp").forward(request, response);
				obj_request.getSession().invalidate();
			}			
		}
	}

	/**
	 * Returns the first entry of the chain the container stores under the standard servlet
	 * attribute, which is the client's own certificate; null when the attribute is absent or is
	 * not an X509Certificate array.
	 */
	private X509Certificate getUserCertificate(ServletRequest a_objRequest)
	{
		// Get the user certificate from the access request
		Object obj_certs = a_objRequest.getAttribute("javax.servlet.request.X509Certificate");
		if (obj_certs != null)
		{
			if (obj_certs instanceof X509Certificate[])
				return ((X509Certificate[])obj_certs)[0];
			else
				return null;
		}
		else
			return null;
	}

	/**
	 * True only when the client sent a session id that the container no longer accepts, such as an
	 * expired session cookie; a request carrying no session id gives false.
	 */
	private boolean isSessionInvalid(HttpServletRequest httpServletRequest)
	{
		boolean sessionInValid = ((httpServletRequest.getRequestedSessionId() != null) && !httpServletRequest.isRequestedSessionIdValid());
		return sessionInValid;
	}
	
	/**
	 * Runs once for each server name: CONSOLE or CORE ids get a CONFIGURATIONS client tagged with
	 * that id and stop(), every other id gets a SERVICES client and disableService(). Each outcome
	 * is added to the success or failure list as "server (id)", for example "host1 (CORE)".
	 */
	private void stopInstance(String a_strInstanceId, String[] a_strArrServerNames, String a_strUserCert, ArrayList a_listSuccess, ArrayList a_listFauiler) {
		ASC_ServiceManagerClient obj_serviceManagerClient = null;
		boolean b_success = false;
		for (int i = 0; i < a_strArrServerNames.length; i++) {
			if (a_strInstanceId.equalsIgnoreCase("CONSOLE") || a_strInstanceId.equalsIgnoreCase("CORE")) {
				obj_serviceManagerClient = new ASC_ServiceManagerClient("CONFIGURATIONS", a_strArrServerNames[i], a_strUserCert);
				obj_serviceManagerClient.setClientId(a_strInstanceId);
				b_success = obj_serviceManagerClient.stop();
			} else {
				obj_serviceManagerClient = new ASC_ServiceManagerClient("SERVICES", a_strArrServerNames[i], a_strUserCert);
				b_success = obj_serviceManagerClient.disableService();
			}
			obj_serviceManagerClient.setLogManager(m_objLogger);
			try {
				if (b_success) {
					a_listSuccess.add(a_strArrServerNames[i] + " (" + a_strInstanceId + ")");
				} else {
					a_listFauiler.add(a_strArrServerNames[i] + " (" + a_strInstanceId + ")");
				}
			} catch (Exception ex) {
				m_objLogger.logException(ex.getMessage(), ex);
			}
		}
	}

	/**
	 * Returns true only for the default admin certificate once the block is on and a week has
	 * passed since startup and every database and stop step has completed. On the way it writes
	 * the block record and stops or disables the listed instances; on a database error it forwards
	 * to database_error.jsp itself and returns false.
	 */
	private boolean blockInstallation(X509Certificate aobjCertificate, HttpServletRequest a_objRequest, HttpServletResponse a_objResponse) throws ServletException, IOException {
		String str_defaultSubjectDN = "CN=ADSS Default Admin,OU=Example Software Distribution,O=Example Corp,C=GB";
		String str_defaultIssuerDN = "CN=ADSS Default Root CA,OU=Example Software Distribution,O=Example Corp,C=GB";
		String str_blockInstallation = "FALSE";
		boolean b_block = false;
		
		// Both DNs must equal the default admin text exactly as the provider formats them; any
		// other certificate returns false without reading settings.
		if(aobjCertificate.getSubjectDN().getName().equals(str_defaultSubjectDN) && 
				aobjCertificate.getIssuerDN().getName().equals(str_defaultIssuerDN))
		{
			m_objLogger.logInfo("Default Certificate detected");
			
			Properties props = ASC_AdvancedSettings.get( "system" );
			if( null != props )
			{
				// Unlike the console setting, only the exact upper-case "TRUE" counts in the check
				// below; the licence sub-module can also switch the countdown on.
				str_blockInstallation = props.getProperty( "BLOCK_INSTALLATION", "FALSE" );
			}

			// One week duration for Default Admin
			if (str_blockInstallation.equals("TRUE") || ASC_LicensingManager.isSubModuleEnabled("SAM_SERVICE", "COMMON_CRITERIA_MODE")) {
				String str_startupTime = HouseKeeper.getHouseRecord("STARTUP_DATETIME", "SECURE_INFO");
				if (str_startupTime != null) {
					// STARTUP_DATETIME holds epoch milliseconds, and 604800000 is 7 × 24 × 3600 ×
					// 1000, one week: a startup at 1,000,000,000,000 gives a deadline of
					// 1,000,604,800,000. With no startup record, nothing is blocked.
					long millis = Long.parseLong(str_startupTime) + 604800000L;
					long currentMillis = System.currentTimeMillis();
					if (currentMillis > millis) {
						
						// The block record is written before remote instances are stopped, so the
						// check at the top of doFilter turns later requests away even if stopping
						// fails.
						HouseKeeper.setHouseRecord("INSTALLATION_BLOCKED", "", "SECURE_INFO");
						ASC_CommonDAO obj_commonDAO = null;
						try {
							obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
							obj_commonDAO.setSecureInfo(HouseKeeper.getPreservedSubject("SECURE_INFO"),
									"SECURE_INFO");
							
							ArrayList list_success = new ArrayList();
							ArrayList list_failure = new ArrayList();
							Base64.Encoder obj_encoder = Base64.getMimeEncoder();
							// The MIME encoder wraps its output into lines, and that text is
							// what reaches the service manager clients.
							String str_cert = obj_encoder.encodeToString(aobjCertificate.getEncoded());
							
							// Each global setting holds a comma-separated list of server names;
							// CORE instances are stopped, and the SERVICE id falls into the
							// disableService branch of stopInstance.
							GlobalSetting obj_globalSetting = obj_commonDAO.loadGlobalSetting("ADSS_CORE_INSTANCE");
							if (obj_globalSetting.getParameterValue() != null) {
								String[] strArr = obj_globalSetting.getParameterValue().split(",");
								stopInstance("CORE", strArr, str_cert, list_success, list_failure);
							}
							
							obj_globalSetting = obj_commonDAO.loadGlobalSetting("ADSS_SERVICE_INSTANCE");
							if (obj_globalSetting.getParameterValue() != null) {
								String[] strArr = obj_globalSetting.getParameterValue().split(",");
								stopInstance("SERVICE", strArr, str_cert, list_success, list_failure);
							}
							
							b_block = true;
						} catch (Exception exception) {
							m_objLogger.logInfo("Database is not available");
							m_objLogger.logException(exception.getMessage(), exception);
							a_objRequest.getRequestDispatcher("/database_error.jsp").forward(a_objRequest, a_objResponse);
							a_objRequest.getSession().invalidate();
						} finally {
							try {
								if(obj_commonDAO!=null){ 
									obj_commonDAO.clearSession();
									obj_commonDAO.closeSession("ADSS.Module.COMMON");
								}
								
							} catch (Exception e) {m_objLogger.logException("Exception occur ", e); }
						}
					} else {
						// Inside the week the login goes ahead, and the session is marked with a
						// defaultCert attribute.
						a_objRequest.getSession().setAttribute("defaultCert", "");
					}
				}
			}
		}
		
		return b_block;
	}
}
