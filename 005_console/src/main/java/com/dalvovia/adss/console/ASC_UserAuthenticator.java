/*
 * Authenticates a console operator by client X.509 certificate and, on success, fills the HTTP
 * session with the operator's identity, permissions and display settings. authenticate() gets a
 * common data-access object by reflection, maps the certificate to a user ID, and refuses unknown
 * users, users already logged in and users with leftover login info. It can also check certificate
 * revocation before it loads the license, role, system-user record and module lists. Each outcome
 * is one of the int constants. Unknown users, failed revocation checks and successful logins are
 * written as operational log entries. The getters only return what authenticate() stored, so they
 * are meaningful after it has run.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.adss.common.ASC_AccessControlVO;
import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.console.shared.ac.ASC_ManageSystemUserForm;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.Role;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * One instance serves one login attempt: the constructor takes its inputs and authenticate() fills
 * the remaining fields as it progresses.
 */
public class ASC_UserAuthenticator
{
	/**
	 * Request whose session is created or reused on success to hold the operator's attributes.
	 */
	private HttpServletRequest m_objServletRequest = null;
	private X509Certificate m_objUserCertificate = null;
	private String m_strUserId = null;
	/**
	 * Module IDs that passed the license filter in loadUserModules; null until authenticate() gets
	 * that far.
	 */
	private String[] m_strUserModules = null;
	private String[] m_strUserSubModules = null;
	/**
	 * Stays null on a fresh instance until the role is loaded late in authenticate(), so the
	 * revocation-failure log entry records a null role name.
	 */
	private String m_strUserRole = null;
	private String m_strUserEmail = null;
	private boolean m_bUserRoleReadOnly = false;
	private ASC_AccessControl m_objAccessControl = null;
	/**
	 * Name of the logging method invoked reflectively on the common DAO instance; used by all
	 * three log entries.
	 */
	private String m_strSaveOperationalLog_methodName="saveOperationalLogs";
	
	ASC_LogManager m_logger = new ASC_LogManager(getClass());
	
	/**
	 * Result codes of authenticate(); every return path in it yields exactly one of these eight
	 * values.
	 */
	public static final int USER_NOT_AUTHENTICATED = 1;
	public static final int USER_ALREADY_LOGGED_IN = 2;
	public static final int USER_AUTHENTICATED = 3;
	public static final int USER_AUTHENTICATION_ERROR = 4;
	public static final int USER_SESSION_EXPIRED = 5;
	public static final int USER_CERTIFICATE_REVOKED = 6;
	public static final int DATABASE_ERROR = 7;
	public static final int USER_CERTIFICATE_INDETERMINATE = 8;
	
	public ASC_UserAuthenticator(X509Certificate a_objCertificate, HttpServletRequest a_objRequest)
	{
		m_objUserCertificate = a_objCertificate;
		m_objServletRequest = a_objRequest;
	}
	
	/**
	 * Checks run in a fixed order and the first failing one decides the result: user lookup,
	 * existing login, leftover login info, optional revocation, then license and profile loading.
	 * The common DAO instance obtained at the start is closed in the finally block whichever code
	 * is returned.
	 */
	public int authenticate()
	{
		Object obj_AFISManager_resultantObject=null;
		ASC_ConsoleDAO obj_consoleDAO = null;
		
		try
		{
			m_objServletRequest.getContextPath();
			String str_className = "com.dalvovia.adss.common.dao.ASC_CommonDAO";
			ASC_ManageSystemUserForm obj_form = new ASC_ManageSystemUserForm();
			obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.ACCESS_CONTROL_CONSOLE");
			
			Class obj_class = null;
			Method obj_method = null;
			// The common DAO class is loaded by name and its static getInstance is called with the
			// COMMON module key; every later DAO call goes through ASC_Util reflection on that
			// returned object.
			obj_class=Class.forName(str_className);
			obj_AFISManager_resultantObject=ASC_Util.invokeStaticMethod(obj_class, "getInstance", new Class[]{String.class}, new String[]{"ADSS.Module.COMMON"});
			
			m_logger.logDebug("Authenticating user certificate : " + m_objUserCertificate.getSubjectDN().toString());
			// Maps the certificate to a user ID; the result drives every branch below and is
			// reused as the session user and log user.
			m_strUserId = (String) ASC_Util.invokeMethod(obj_AFISManager_resultantObject, "getUser", new Class[]{X509Certificate.class}, new Object[]{m_objUserCertificate});
			if(ASC_Util.isNullOrEmpty(m_strUserId))
			{
				m_logger.logInfo("User not found against the certificate '" + m_objUserCertificate.getSubjectDN().toString() + "'");
			}
			else
			{
				m_logger.logInfo("User '" + m_strUserId + "' found against the certificate");
			}
			
			// Only a null ID counts as unknown here; the user gets no session, only an ERROR log
			// entry.
			if (m_strUserId == null)
	        {
				/* *****************************
				 * LOGGING USER INFO IN DB ===> START
				 * *****************************/
				ASC_UserInfo obj_userInfo = new ASC_UserInfo();
				Date a_createdAt = new Date();
				String str_xml;
				// The certificate's DER bytes are encoded with ASC_Util.encode and embedded in the
				// log XML so the attempt can be traced to the certificate used.
				obj_userInfo.setCertificate(ASC_Util.encode(m_objUserCertificate.getEncoded()));
				obj_userInfo.setRoleName(null);
				obj_userInfo.setUserId(null);
				obj_userInfo.setLogoutTime(null);
				obj_userInfo.setLoginTime(a_createdAt.toString());
				str_xml = ASC_BeanToXML.createXML(obj_userInfo, new ASC_ObjectHandlerImpl());
				
				// Parameter types and values are built side by side for the nine-argument logging
				// call: eight Strings then a Date, so both arrays must stay in step if an argument
				// is added or moved.
				Class obj_arr_ClassParams_OperationalLog[] = new Class[9];
				obj_arr_ClassParams_OperationalLog[0] = String.class;
				obj_arr_ClassParams_OperationalLog[1] = String.class;
				obj_arr_ClassParams_OperationalLog[2] = String.class;
				obj_arr_ClassParams_OperationalLog[3] = String.class;
				obj_arr_ClassParams_OperationalLog[4] = String.class;
				obj_arr_ClassParams_OperationalLog[5] = String.class;
				obj_arr_ClassParams_OperationalLog[6] = String.class;
				obj_arr_ClassParams_OperationalLog[7] = String.class;
				obj_arr_ClassParams_OperationalLog[8] = Date.class;
				Object obj_arr_ClassParams_OperationalLog_Values[] = new Object[9];
				obj_arr_ClassParams_OperationalLog_Values[0] = "INSERT_LOGIN";
				obj_arr_ClassParams_OperationalLog_Values[1] = "ADSS.Module.COMMON";
				obj_arr_ClassParams_OperationalLog_Values[2] = null;
				obj_arr_ClassParams_OperationalLog_Values[3] = null;
				obj_arr_ClassParams_OperationalLog_Values[4] = str_xml;
				obj_arr_ClassParams_OperationalLog_Values[5] = "ERROR";
				obj_arr_ClassParams_OperationalLog_Values[6] = "User not Logged in";
				obj_arr_ClassParams_OperationalLog_Values[7] = null;
				obj_arr_ClassParams_OperationalLog_Values[8] = new Date();
				
				ASC_Util.invokeMethod(obj_AFISManager_resultantObject, m_strSaveOperationalLog_methodName, obj_arr_ClassParams_OperationalLog, obj_arr_ClassParams_OperationalLog_Values);
				
				m_logger.logDebug("Operational log created");
				/* *****************************
				 * LOGGING USER INFO IN DB ===> END
				 * *****************************/
	        	return USER_NOT_AUTHENTICATED;
	        }
	        else if (ASC_UserManager.containsUser(m_strUserId))
	        {
	            return USER_ALREADY_LOGGED_IN;
	        }
	        else if ( ASC_UserManager.isUserLoginInfoPresent(m_strUserId) )
	        {
	        	return USER_SESSION_EXPIRED;
	        }
	        else
	        {
				Properties obj_GSProp   = (Properties)ASC_Util.invokeMethod(obj_AFISManager_resultantObject, "getGlobalSettings", null, null);
				// Boolean.valueOf is true only for "true" in any letter case; a missing property
				// or any other text skips the revocation check.
				boolean b_checkOperatorRev = Boolean.valueOf(obj_GSProp.getProperty("CHECK_OPERATOR_REVOCATION"));
				if (b_checkOperatorRev)
				{
					m_logger.logInfo("Checking revocation status of user certificate");
					
					// The JDK certificate is re-parsed from its encoded bytes as an IAIK
					// certificate for the status manager, which logs through this class's logger.
					ASC_StatusManager obj_StatusManager = new ASC_StatusManager(new iaik.x509.X509Certificate(m_objUserCertificate.getEncoded()));
					obj_StatusManager.setLogManager(m_logger);
					int status = obj_StatusManager.checkStatus();
					// 1 = good certificate
					if ( status == 1)
					{
						m_logger.logInfo("User '" + m_strUserId + "' certificate Revocation status is GOOD");
					}
					else
					{
						// Any status other than 1 is refused after logging; 3 maps to
						// USER_CERTIFICATE_INDETERMINATE and every other value, including
						// unexpected ones, to USER_CERTIFICATE_REVOKED.
						m_logger.logInfo("User '" + m_strUserId + "' certificate Revocation status is either UNKNOWN or REVOKED");
						/* *****************************
						 * LOGGING USER INFO IN DB ===> START
						 * *****************************/
						ASC_UserInfo obj_userInfo = new ASC_UserInfo();
						Date a_createdAt = new Date();
						String str_xml;
						obj_userInfo.setCertificate(ASC_Util.encode(m_objUserCertificate.getEncoded()));
						obj_userInfo.setRoleName(m_strUserRole);
						obj_userInfo.setUserId(m_strUserId);
						obj_userInfo.setLogoutTime(null);
						obj_userInfo.setLoginTime(a_createdAt.toString());
						str_xml = ASC_BeanToXML.createXML(obj_userInfo, new ASC_ObjectHandlerImpl());
						Class obj_arr_ClassParams_OperationalLog[] = new Class[9];
						obj_arr_ClassParams_OperationalLog[0] = String.class;
						obj_arr_ClassParams_OperationalLog[1] = String.class;
						obj_arr_ClassParams_OperationalLog[2] = String.class;
						obj_arr_ClassParams_OperationalLog[3] = String.class;
						obj_arr_ClassParams_OperationalLog[4] = String.class;
						obj_arr_ClassParams_OperationalLog[5] = String.class;
						obj_arr_ClassParams_OperationalLog[6] = String.class;
						obj_arr_ClassParams_OperationalLog[7] = String.class;
						obj_arr_ClassParams_OperationalLog[8] = Date.class;
						
						Object obj_arr_ClassParams_OperationalLog_Values[] = new Object[9];
						obj_arr_ClassParams_OperationalLog_Values[0] = "INSERT_LOGIN";
						obj_arr_ClassParams_OperationalLog_Values[1] = "ADSS.Module.COMMON";
						obj_arr_ClassParams_OperationalLog_Values[2] = null;
						obj_arr_ClassParams_OperationalLog_Values[3] = null;
						obj_arr_ClassParams_OperationalLog_Values[4] = str_xml;
						obj_arr_ClassParams_OperationalLog_Values[5] = "ERROR";
						obj_arr_ClassParams_OperationalLog_Values[6] = "User not Logged in";
						// Unlike the unknown-user entry, this one carries the user ID in the
						// eighth argument because the certificate did map to a user.
						obj_arr_ClassParams_OperationalLog_Values[7] = m_strUserId;
						obj_arr_ClassParams_OperationalLog_Values[8] = new Date();
						ASC_Util.invokeMethod(obj_AFISManager_resultantObject, m_strSaveOperationalLog_methodName, obj_arr_ClassParams_OperationalLog, obj_arr_ClassParams_OperationalLog_Values);
						
						m_logger.logDebug("Operational log created");
						/* *****************************
						 * LOGGING USER INFO IN DB ===> END
						 * *****************************/
						// 3 = indeterminate status
						if ( status == 3 )
						{
				        	return USER_CERTIFICATE_INDETERMINATE;
						}
						else
						{
				        	return USER_CERTIFICATE_REVOKED;
						}
					}
				}
				
				// Any exception from license loading through session setup, including an
				// InvocationTargetException from a reflective call, is caught here and becomes
				// USER_AUTHENTICATION_ERROR, not DATABASE_ERROR.
				try
				{
					Properties obj_systemProps = ASC_AdvancedSettings.get("system");
					
					// The license file is read fully into memory from the console folder under the
					// installation directory taken from the "system" advanced settings.
					byte b_ArrLicenseData[] = ASC_Util.readFile(obj_systemProps.getProperty("ADSS_INSTALLATION_DIR")+"/console/license.xml");
					ByteArrayInputStream obj_fis = new ByteArrayInputStream(b_ArrLicenseData);
					
					//load licensed module data
					Hashtable m_htModuleCount = (Hashtable)ASC_Util.invokeMethod(obj_AFISManager_resultantObject, "getLicenseDat", new Class[]{InputStream.class}, new Object[]{obj_fis});
					// The first stream is consumed by getLicenseDat, which returns the per-module
					// license table later used to filter modules.
					obj_fis.close();
					
					//set the start time of license.
					String str_startTime = HouseKeeper.getHouseRecord("STARTUP_DATETIME", "SECURE_INFO");
					// The stored value is parsed as epoch milliseconds for the Date constructor; a
					// non-numeric value throws NumberFormatException and ends in
					// USER_AUTHENTICATION_ERROR. When absent, the table goes to the licensing
					// manager without a start time.
					if(str_startTime!=null){
						Date dt_startTime = new Date(Long.parseLong(str_startTime));
						m_htModuleCount.put("STARTUP_DATETIME", dt_startTime);
					}

					// The module table, start time included, is serialized to bytes so it can be
					// handed to the licensing manager as a second stream.
					ByteArrayInputStream obj_fis2 = new ByteArrayInputStream(ASC_Util.objectToByteArray(m_htModuleCount));
					
					// A fresh stream over the same bytes is needed because the first one was
					// already read to its end.
					obj_fis = new ByteArrayInputStream(b_ArrLicenseData);
					ASC_LicensingManager.loadXmlLicense(obj_fis, obj_fis2);
					
					obj_fis.close();
					obj_fis2.close();
					b_ArrLicenseData = null;
				
					// set user related information in session object member 
					m_logger.logDebug("Loading user Roles");
					
					// A null role is not checked here; its getName() below would throw and end in
					// USER_AUTHENTICATION_ERROR.
					Role obj_role = (Role) ASC_Util.invokeMethod(obj_AFISManager_resultantObject, "getUserRole", new Class[]{String.class}, new Object[]{m_strUserId});
					
					obj_form.setOperatorID(m_strUserId);
					
					SystemUser obj_systemUser = null;
					try
					{
						// A failure loading the system user returns at once; the finally block
						// still clears and closes the console DAO session first.
						obj_systemUser = obj_consoleDAO.loadSystemUser(obj_form.getOperatorID());
					}
					catch (Exception ex)
					{
						m_logger.logException("", ex);
						return USER_AUTHENTICATION_ERROR;
					}
					finally
					{
						obj_consoleDAO.clearSession();
						obj_consoleDAO.closeSession("ADSS.Module.ACCESS_CONTROL_CONSOLE");
					}
					
					m_strUserRole = obj_role.getName();
					m_strUserEmail = obj_systemUser.getEmailAddress();
					// The role's module definitions are decoded and parsed into the access-control
					// object that both module loaders read.
					m_objAccessControl = new ASC_AccessControl(ASC_Util.decode(obj_role.getRoleModules()));
					
					m_logger.logDebug("Loading user Modules");
					// Must run before the module lists are put in the session, since
					// getUserModules() returns null until this fills it.
					loadUserModules(m_objAccessControl, m_htModuleCount);
					m_logger.logDebug("Loading user Sub Modules");
					loadUserSubModules(m_objAccessControl);
	
					m_logger.logDebug("Loading user Session timeout");
					
					// The timeout setting object is fetched reflectively and its value read
					// through a second reflective getter.
					Object obj_globalSettings=ASC_Util.invokeMethod(obj_AFISManager_resultantObject, "loadGlobalSetting", new Class[]{String.class}, new Object[]{"CONSOLE_SESSION_TIMEOUT"});
					String str_timeout=(String)ASC_Util.invokeMethod(obj_globalSettings, "getParameterValue", null, null);
					
					// Passing true creates a session when the request has none, so the attributes
					// below always have a target.
					HttpSession obj_session = m_objServletRequest.getSession(true);
					
					ASC_DualControlManager obj_dualControlManager = new ASC_DualControlManager();
					obj_dualControlManager.setDualControlGlobalSetting(m_objAccessControl);
					// The dual-control manager is configured from the operator's access control
					// before being stored for later requests.
					obj_session.setAttribute("dualControlManager", obj_dualControlManager);
					
					m_logger.logInfo("Setting session timeout (secs): " + str_timeout);
					// Value is in seconds, e.g. "900" gives 15 minutes; per the Servlet API a
					// negative value disables the timeout, and non-numeric text throws
					// NumberFormatException, caught as USER_AUTHENTICATION_ERROR.
					obj_session.setMaxInactiveInterval(Integer.valueOf(str_timeout));
					obj_session.setAttribute("user", m_strUserId);
					obj_session.setAttribute("userRole", m_strUserRole);
					obj_session.setAttribute("userEmail", m_strUserEmail);
					Date dt_userLoginTime = new Date();
					// Login time is stored as a formatted date string, not as a Date object.
					obj_session.setAttribute("userLoginTime", ASC_CommonUtil.composeDateYYYYMMDD(dt_userLoginTime));
					
					ASC_UserDisplaySettings objUserDisplaySettings = new ASC_UserDisplaySettings(m_strUserId);
					obj_session.setAttribute("userDisplaySettings", objUserDisplaySettings);
					
					/* *****************************
					 * LOGGING USER INFO IN DB ===> START
					 * *****************************/
					ASC_UserInfo obj_userInfo = new ASC_UserInfo();
					Date a_createdAt = new Date();
					String str_xml;
					obj_userInfo.setCertificate(ASC_Util.encode(m_objUserCertificate.getEncoded()));
					obj_userInfo.setRoleName(m_strUserRole);
					obj_userInfo.setUserId(m_strUserId);
					obj_userInfo.setLogoutTime(null);
					obj_userInfo.setLoginTime(a_createdAt.toString());
					str_xml = ASC_BeanToXML.createXML(obj_userInfo, new ASC_ObjectHandlerImpl());
					// The same bean that was serialized into the log XML is kept in the session.
					obj_session.setAttribute("UserInfoBean",obj_userInfo);

					m_logger.logDebug("User module list for GUI started: "+new Date().getTime());
					// Both lists are built from the license-filtered module IDs, so an unlicensed
					// module never appears in the GUI menus.
					obj_session.setAttribute("list_modules", ASC_UserModule.getModuleList(getUserModules()));
					obj_session.setAttribute("list_commonModules", ASC_UserModule.getCommonModuleList(getUserModules()));
					m_logger.logDebug("User module list for GUI ended: "+new Date().getTime());
					
					Class obj_arr_ClassParams_OperationalLog[] = new Class[9];
					obj_arr_ClassParams_OperationalLog[0] = String.class;
					obj_arr_ClassParams_OperationalLog[1] = String.class;
					obj_arr_ClassParams_OperationalLog[2] = String.class;
					obj_arr_ClassParams_OperationalLog[3] = String.class;
					obj_arr_ClassParams_OperationalLog[4] = String.class;
					obj_arr_ClassParams_OperationalLog[5] = String.class;
					obj_arr_ClassParams_OperationalLog[6] = String.class;
					obj_arr_ClassParams_OperationalLog[7] = String.class;
					obj_arr_ClassParams_OperationalLog[8] = Date.class;
					Object obj_arr_ClassParams_OperationalLog_Values[] = new Object[9];
					obj_arr_ClassParams_OperationalLog_Values[0] = "INSERT_LOGIN";
					obj_arr_ClassParams_OperationalLog_Values[1] = "ADSS.Module.COMMON";
					obj_arr_ClassParams_OperationalLog_Values[2] = null;
					obj_arr_ClassParams_OperationalLog_Values[3] = null;
					obj_arr_ClassParams_OperationalLog_Values[4] = str_xml;
					obj_arr_ClassParams_OperationalLog_Values[5] = "INFO";
					obj_arr_ClassParams_OperationalLog_Values[6] = "User Successfully Logged in";
					obj_arr_ClassParams_OperationalLog_Values[7] = m_strUserId;
					// Uses the same instant as the bean's login time, whereas the failure entries
					// take a new Date().
					obj_arr_ClassParams_OperationalLog_Values[8] = a_createdAt;
					
					ASC_Util.invokeMethod(obj_AFISManager_resultantObject, m_strSaveOperationalLog_methodName, obj_arr_ClassParams_OperationalLog, obj_arr_ClassParams_OperationalLog_Values);
					
					m_logger.logDebug("Operational log created");  
					/* *****************************
					 * LOGGING USER INFO IN DB ===> END
					 * *****************************/
					m_logger.logDebug("User session is maintained");
					return USER_AUTHENTICATED;
				}
				catch(Exception ex)
				{
					m_logger.logException("", ex);
					return USER_AUTHENTICATION_ERROR;
				}
	        }
		}
		catch (InvocationTargetException jdbcex)
		{
			m_logger.logException(jdbcex.getMessage(), jdbcex);
			return ASC_UserAuthenticator.DATABASE_ERROR;
		}
		catch (Exception ex)
		{
			// Covers other early failures such as ClassNotFoundException from Class.forName or a
			// failed revocation check.
			m_logger.logException(ex.getMessage(), ex);
			return ASC_UserAuthenticator.USER_AUTHENTICATION_ERROR;
		}
		finally
		{
			try
			{
				// Closes only if an instance was obtained; a close failure is logged and never
				// replaces the return code already chosen. The console DAO's session is closed on
				// every exit too (a refused or repeated login would otherwise keep its connection).
				if (obj_AFISManager_resultantObject!=null) {
					ASC_Util.invokeMethod(obj_AFISManager_resultantObject, "closeSession", new Class[]{String.class}, new String[]{"ADSS.Module.COMMON"});
				}
				if (obj_consoleDAO != null && obj_consoleDAO.getSession().isOpen()) {
					obj_consoleDAO.closeSession("ADSS.Module.ACCESS_CONTROL_CONSOLE");
				}
			} 
			catch (Exception ex) 
			{
				m_logger.logException(ex.getMessage(), ex);
			}
		}
	}
	
	public String getUserId()
	{
		return m_strUserId;
	}
	
	/**
	 * Returns the stored array itself; null until authenticate() has loaded modules.
	 */
	public String[] getUserModules()
	{
		return m_strUserModules;
	}
	
	/**
	 * Null until authenticate() has loaded sub-modules.
	 */
	public String[] getUserSubModules()
	{
		return m_strUserSubModules;
	}
	
	public String getUserRole()
	{
		return m_strUserRole;
	}
	
	public boolean isUserRoleReadOnly()
	{
		return m_bUserRoleReadOnly;
	}
	
	/**
	 * Null until authenticate() has built it from the user's role.
	 */
	public ASC_AccessControl getUserAccessControl()
	{
		return m_objAccessControl;
	}
	
	/**
	 * Keeps each role module that is always shown, that is enabled by a named license flag, or
	 * whose ID without its "ADSS.Module." prefix is a key in the license table. For example,
	 * "ADSS.Module.MSS_SERVICE" is kept only if MSSP_SERVICE is enabled, and "ADSS.Module.FOO"
	 * only if "FOO" is a key. Role order is preserved and duplicates are kept.
	 */
	private void loadUserModules(ASC_AccessControl a_objAccessControl, Map a_htModuleCount) throws Exception
	{
		List<String> v_userRoles = new ArrayList<String>();
		ASC_AccessControlVO obj_accessControlVO;
		
		for (int i = 0; i < a_objAccessControl.getUserModules().size(); i++)
		{
			obj_accessControlVO = a_objAccessControl.getUserModules().get(i);
			// Each && binds tighter than ||, so each license check applies only to the module ID
			// on its own line; GLOBAL_SETTINGS, SERVICE_MANAGER and SYSTEM_LOGS need no license.
			if ( "ADSS.Module.GLOBAL_SETTINGS".equalsIgnoreCase(obj_accessControlVO.getModuleId()) ||
				 "ADSS.Module.CRLMANAGER_SERVICE".equalsIgnoreCase(obj_accessControlVO.getModuleId()) && ASC_LicensingManager.isModuleEnabled("CRLMANAGER_SERVICE") ||
				 "ADSS.Module.MSS_SERVICE".equalsIgnoreCase(obj_accessControlVO.getModuleId()) && ASC_LicensingManager.isModuleEnabled("MSSP_SERVICE") ||  
				 "ADSS.Module.RELYING_PARTIES".equalsIgnoreCase(obj_accessControlVO.getModuleId()) && ASC_LicensingManager.isModuleEnabled("RELYING_PARTIES") ||
				 "ADSS.Module.APPROVAL_MANAGER".equalsIgnoreCase(obj_accessControlVO.getModuleId()) && ASC_LicensingManager.isModuleEnabled("APPROVAL_MANAGER") ||
			     "ADSS.Module.SERVICE_MANAGER".equalsIgnoreCase(obj_accessControlVO.getModuleId()) ||				 				 
				 "ADSS.Module.SYSTEM_LOGS".equalsIgnoreCase(obj_accessControlVO.getModuleId()) ||
				 a_htModuleCount.containsKey(obj_accessControlVO.getModuleId().replaceFirst("ADSS.Module.", ""))
				)
				v_userRoles.add(obj_accessControlVO.getModuleId());
		}

		// Sizing the array exactly lets toArray fill it in place, so the field holds the filtered
		// IDs in role order.
		m_strUserModules = new String[v_userRoles.size()];
		v_userRoles.toArray(m_strUserModules);
	}
	
	/**
	 * Copies every sub-module ID from the access control with no license filtering, unlike
	 * loadUserModules.
	 */
	private void loadUserSubModules(ASC_AccessControl a_objAccessControl) throws Exception
	{
		List<String> v_userRoles = new ArrayList<String>();
		ASC_AccessControlVO obj_accessControlVO;
		
		for (int i = 0; i < a_objAccessControl.getUserSubModules().size(); i++)
		{
			obj_accessControlVO = (ASC_AccessControlVO) a_objAccessControl.getUserSubModules().get(i);
				v_userRoles.add(obj_accessControlVO.getModuleId());
		}
		
		m_strUserSubModules = new String[v_userRoles.size()];
		v_userRoles.toArray(m_strUserSubModules);
	}
}
