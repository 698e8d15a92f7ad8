package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.adss.common.ASC_AccessControlVO;
import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_ModuleList;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
This class defines methods that updates and retrieves user's information from the ServletContext.
*/
public class ASC_UserManager
{
	//--
	private static ServletContext		m_objServletContext		= null;
	private static ASC_LogManager		m_objLogger				= new ASC_LogManager(ASC_UserManager.class);
	//--

	private static Properties				m_objAdssLicenseModuleMapping = null;

	/**
	 * ServletContext attribute key for the list kept by setSslSessionId and isSslSessionIdExist.
	 */
	private static final String SSL_SESSION_IDS_BLACK_LIST = "SSL_SESSION_IDS_BLACK_LIST";
	public static final String INSERT = "INSERT";
	public static final String UPDATE = "UPDATE";
	public static final String DELETE = "DELETE";
	public static final String TRUE = "true";
	private static HttpServletRequest m_objHttpRequest = null;
	
	static
	{
		// The license module mapping is filled once at class load and reused by every licence
		// check.
		m_objAdssLicenseModuleMapping = new Properties();
		ASC_ModuleList.populateAdssLicenseModuleMapping(m_objAdssLicenseModuleMapping);
	}
	
	//--
	private ASC_UserManager()
	{
	}
	//--
	
    /**
    Saves ServletContext locally.
    
    @param a_objContext ServletContext
    */
	public static void init(ServletContext a_objContext)
	{
    	// This must run before any other method, since every lookup goes through this context. The
    	// context is shared by all users, so all state here is application-wide.
    	m_objServletContext = a_objContext;
    }


  /**
    Loads the page targets for all user viewable modules in respective enumerations and creates
  a User Authorization object with provided information and places it in ServletContext as an attribute.
    
    @param a_strUserId ID of logged in user
    @param a_strRole Role of logged in user
    @param a_objAccessControl Custom Access Control object for each User
    @param a_strModules List of modules against logged in user
    @param a_strSubModules List of sub modules against logged in user
    @param a_strUserSessionID Session ID of logged in user
  */
	public static void loginUser(String a_strUserId, String a_strRole, ASC_AccessControl a_objAccessControl, String[] a_strModules, String[] a_strSubModules, String a_strUserSessionID)
	{
		ASC_UserAuthorizationInfo obj_userAuthInfo = new ASC_UserAuthorizationInfo();
		obj_userAuthInfo.role = a_strRole;
		obj_userAuthInfo.accessControl = a_objAccessControl;
		obj_userAuthInfo.modules = a_strModules;
		obj_userAuthInfo.submodules = a_strSubModules;
		obj_userAuthInfo.pages = new ArrayList<>();
		obj_userAuthInfo.protectedPages = new ArrayList<>();

		
		try
		{

			m_objLogger.logDebug("Loading resource : access_control");

			ASC_AdvancedSettings.get("system");

			Properties obj_roleProperties = ASC_Util.getResourceBundle("access_control", null);
			
			// ADSS.Module.COMMON is put first so its targets are granted to every user, ahead of
			// the modules passed in. Each entry here, common included, must have a ".Targets"
			// property. A missing one makes getProperty return null, and contains then throws.
			String[] str_modules = new String[a_strModules.length + 1];
			str_modules[0] = "ADSS.Module.COMMON";
			System.arraycopy(a_strModules, 0, str_modules, 1, a_strModules.length);

			String str_moduleString = null;
			String str_subModuleString = null;
			String[] str_modulePages = null;
			String[] str_subModulePages = null;
			
			String str_moduleMethod = null;
			String[] str_moduleMethods = null;
			String str_subModuleMethod = null;
			String[] str_subModuleMethods = null;
			String str_protectedTargets = null;
			
			for (String str_module : str_modules)
			{
				m_objLogger.logDebug("Loading module targets : " + str_module);
				
				str_moduleString = obj_roleProperties.getProperty(str_module+".Targets");
				if(str_moduleString.contains(","))
				{
					m_objLogger.logDebug("Contains multiple pages");
					// Split entries are added as they are, without trim, so spaces around commas
					// become part of the page name. Method names and protected targets are
					// trimmed.
					str_modulePages = str_moduleString.split(",");
					for (String str_modulePage : str_modulePages)
					{
						// A target containing "_*" is expanded once per allowed method, and every
						// '*' is replaced. For example, "certs_*" with AllowedMethods "list,view"
						// gives "certs_list" and "certs_view".
						if(str_modulePage.contains("_*"))
						{
							// For modules, AllowedMethods must exist whenever a target has "_*". A
							// null value throws and ends loading.
							str_moduleMethod = obj_roleProperties.getProperty(str_module+".AllowedMethods");
							
							if(str_moduleMethod.contains(","))
							{
								str_moduleMethods = str_moduleMethod.split(",");
							
								for (String str_method : str_moduleMethods)
									obj_userAuthInfo.pages.add(str_modulePage.replace("*", str_method.trim()));
							}
							else
								obj_userAuthInfo.pages.add(str_modulePage.replace("*", str_moduleMethod.trim()));
							
							// Insert and delete methods are added only when the user's access
							// control enables them for this module. A module with no access
							// control entry gets only AllowedMethods.
							ASC_AccessControlVO obj_moduleAccessControl = a_objAccessControl.getModuleById(str_module);
							if(obj_moduleAccessControl != null)
							{
								//Since, the update functionality requires INSERT methods, we add INSERT methods in the update if user has update roles assigned
								if(obj_moduleAccessControl.isAddUpdateEnable())
								{
									str_moduleMethod = obj_roleProperties.getProperty(str_module+".AllowedInsert");
									if(str_moduleMethod != null)
									{
										if(str_moduleMethod.contains(","))
										{
											str_moduleMethods = str_moduleMethod.split(",");	
											for (String str_method : str_moduleMethods)
												obj_userAuthInfo.pages.add(str_modulePage.replace("*", str_method.trim()));
										}
										else
											obj_userAuthInfo.pages.add(str_modulePage.replace("*", str_moduleMethod.trim()));
									}
								}
								if(obj_moduleAccessControl.isDeleteEnable())
								{
									str_moduleMethod = obj_roleProperties.getProperty(str_module+".AllowedDelete");
									if(str_moduleMethod != null)
									{
										if(str_moduleMethod.contains(","))
										{
											str_moduleMethods = str_moduleMethod.split(",");
											for (String str_method : str_moduleMethods)
												obj_userAuthInfo.pages.add(str_modulePage.replace("*", str_method.trim()));
										}
										else
											obj_userAuthInfo.pages.add(str_modulePage.replace("*", str_moduleMethod.trim()));
									}
								}
							}
						}
						else
							obj_userAuthInfo.pages.add(str_modulePage);
					}
				}
				else
				{
					if(str_moduleString.contains("_*"))
					{
						str_moduleMethod = obj_roleProperties.getProperty(str_module+".AllowedMethods");
						//--
						if(str_moduleMethod.contains(","))
						{
							str_moduleMethods = str_moduleMethod.split(",");
							for (String str_method : str_moduleMethods)
								obj_userAuthInfo.pages.add(str_moduleString.replace("*", str_method.trim()));
						}
						else
							obj_userAuthInfo.pages.add(str_moduleString.replace("*", str_moduleMethod.trim()));
						
						
						ASC_AccessControlVO obj_moduleAccessControl = a_objAccessControl.getModuleById(str_module);
						if(obj_moduleAccessControl != null)
						{
							//Since, the update functionality requires INSERT methods, we add INSERT methods in the update if user has update roles assigned
							if(obj_moduleAccessControl.isAddUpdateEnable())
							{
								str_moduleMethod = obj_roleProperties.getProperty(str_module+".AllowedInsert");
								if(str_moduleMethod != null)
								{
									if(str_moduleMethod.contains(","))
									{
										str_moduleMethods = str_moduleMethod.split(",");	
										for (String str_method : str_moduleMethods)
											obj_userAuthInfo.pages.add(str_moduleString.replace("*", str_method.trim()));
									}
									else
										obj_userAuthInfo.pages.add(str_moduleString.replace("*", str_moduleMethod.trim()));
								}
							}
							if(obj_moduleAccessControl.isDeleteEnable())
							{
								str_moduleMethod = obj_roleProperties.getProperty(str_module+".AllowedDelete");
								if(str_moduleMethod != null)
								{
									if(str_moduleMethod.contains(","))
									{
										str_moduleMethods = str_moduleMethod.split(",");
										for (String str_method : str_moduleMethods)
											obj_userAuthInfo.pages.add(str_moduleString.replace("*", str_method.trim()));
									}
									else
										obj_userAuthInfo.pages.add(str_moduleString.replace("*", str_moduleMethod.trim()));
								}
							}
						}
					}
					else
						obj_userAuthInfo.pages.add(str_moduleString);
				}
				
				// Protected targets are read for every module, independent of the Targets handling
				// above.
				str_protectedTargets = obj_roleProperties.getProperty(str_module + ".ProtectedTargets");
				if(!ASC_Util.isNullOrEmpty(str_protectedTargets))
				{
					String[] arr_protectedTargets = str_protectedTargets.split(",");
					for (String str_protectedTarget : arr_protectedTargets)
						obj_userAuthInfo.protectedPages.add(str_protectedTarget.trim());
				}
			}
			for (String str_subModule : a_strSubModules)
			{
				m_objLogger.logDebug("Loading subModule targets : " + str_subModule);
				str_subModuleString = obj_roleProperties.getProperty(str_subModule+".Targets");
				// A sub-module with a missing or empty Targets value adds no pages, but its
				// ProtectedTargets are still read below.
				if(str_subModuleString != null && !str_subModuleString.equalsIgnoreCase(""))
				{
					if(str_subModuleString.contains(","))
					{
						str_subModulePages = str_subModuleString.split(",");
						for (String str_subModulePage : str_subModulePages)
						{
							if(str_subModulePage.contains("_*"))
							{
								// In this multi-target branch a missing AllowedMethods throws. The
								// single-target branch below skips it instead.
								str_subModuleMethod = obj_roleProperties.getProperty(str_subModule+".AllowedMethods");
								
								if(str_subModuleMethod.contains(","))
								{
									str_subModuleMethods = str_subModuleMethod.split(",");
									
									for (String str_method : str_subModuleMethods)
										obj_userAuthInfo.pages.add(str_subModulePage.replace("*", str_method.trim()));
								}
								else
									obj_userAuthInfo.pages.add(str_subModulePage.replace("*", str_subModuleMethod.trim()));
								
								ASC_AccessControlVO obj_subModuleAccessControl = a_objAccessControl.getSubModuleById(str_subModule);
								if(obj_subModuleAccessControl != null)
								{
									//Since, the update functionality requires INSERT methods, we add INSERT methods in the update if user has update roles assigned
									if(obj_subModuleAccessControl.isAddUpdateEnable())
									{
										str_subModuleMethod = obj_roleProperties.getProperty(str_subModule + ".AllowedInsert");
										if(str_subModuleMethod != null)
										{
											if(str_subModuleMethod.contains(","))
											{
												str_subModuleMethods = str_subModuleMethod.split(",");	
												for (String str_method : str_subModuleMethods)
													obj_userAuthInfo.pages.add(str_subModulePage.replace("*", str_method.trim()));
											}
											else
												obj_userAuthInfo.pages.add(str_subModulePage.replace("*", str_subModuleMethod.trim()));
										}
									}
									if(obj_subModuleAccessControl.isDeleteEnable())
									{
										str_subModuleMethod = obj_roleProperties.getProperty(str_subModule + ".AllowedDelete");
										if(str_subModuleMethod != null)
										{
											if(str_subModuleMethod.contains(","))
											{
												str_subModuleMethods = str_subModuleMethod.split(",");
												for (String str_method : str_subModuleMethods)
													obj_userAuthInfo.pages.add(str_subModulePage.replace("*", str_method.trim()));
											}
											else
												obj_userAuthInfo.pages.add(str_subModulePage.replace("*", str_subModuleMethod.trim()));
										}
									}
								}
							}
							else
								obj_userAuthInfo.pages.add(str_subModulePage);
						}
					}
					else
					{
						if(str_subModuleString.contains("_*"))
						{
							str_subModuleMethod = obj_roleProperties.getProperty(str_subModule + ".AllowedMethods");
							// A missing AllowedMethods here only skips the base methods; insert
							// and delete may still be added.
							if(str_subModuleMethod != null) 
							{
								if(str_subModuleMethod.contains(","))
								{
									str_subModuleMethods = str_subModuleMethod.split(",");
									for (String str_method : str_subModuleMethods)
										obj_userAuthInfo.pages.add(str_subModuleString.replace("*", str_method.trim()));
								}

								else
									obj_userAuthInfo.pages.add(str_subModuleString.replace("*", str_subModuleMethod.trim()));
							}
							
							ASC_AccessControlVO obj_subModuleAccessControl = a_objAccessControl.getSubModuleById(str_subModule);
							if(obj_subModuleAccessControl != null)
							{
								//Since, the update functionality requires INSERT methods, we add INSERT methods in the update if user has update roles assigned
								if(obj_subModuleAccessControl.isAddUpdateEnable())
								{
									str_subModuleMethod = obj_roleProperties.getProperty(str_subModule + ".AllowedInsert");
									if(str_subModuleMethod != null)
									{
										if(str_subModuleMethod.contains(","))
										{
											str_subModuleMethods = str_subModuleMethod.split(",");	
											for (String str_method : str_subModuleMethods)
												obj_userAuthInfo.pages.add(str_subModuleString.replace("*", str_method.trim()));
										}
										else
											obj_userAuthInfo.pages.add(str_subModuleString.replace("*", str_subModuleMethod.trim()));
									}
								}
								if(obj_subModuleAccessControl.isDeleteEnable())
								{
									str_subModuleMethod = obj_roleProperties.getProperty(str_subModule + ".AllowedDelete");
									if(str_subModuleMethod != null)
									{
										if(str_subModuleMethod.contains(","))
										{
											str_subModuleMethods = str_subModuleMethod.split(",");
											for (String str_method : str_subModuleMethods)
												obj_userAuthInfo.pages.add(str_subModuleString.replace("*", str_method.trim()));
										}
										else
											obj_userAuthInfo.pages.add(str_subModuleString.replace("*", str_subModuleMethod.trim()));
									}
								}
							}
						}
						else
							obj_userAuthInfo.pages.add(str_subModuleString);
					}
					
				}
				
				str_protectedTargets = obj_roleProperties.getProperty(str_subModule + ".ProtectedTargets");
				if(!ASC_Util.isNullOrEmpty(str_protectedTargets))
				{
					String[] arr_protectedTargets = str_protectedTargets.split(",");
					for (String str_protectedTarget : arr_protectedTargets)
						obj_userAuthInfo.protectedPages.add(str_protectedTarget.trim());
				}
			}
		}
		catch (Exception ex)
		{
			// Any failure while loading (a missing property, a null access control) is only
			// logged. The lists keep whatever pages were added before the failure, and the user is
			// still stored below with that partial set.
			m_objLogger.logException("", ex);
		}
		
		// Two ServletContext attributes are kept per user: the user ID holds the authorization
		// info, and the ID plus "-login" holds the session ID. A second login with the same ID
		// replaces both.
		m_objServletContext.setAttribute(a_strUserId, obj_userAuthInfo);
		m_objServletContext.setAttribute(a_strUserId+"-login", a_strUserSessionID);
	}
	
    /**
    Get logged in user's session ID.
    
    @param a_strUserID User ID
    */
	public static String getUserSessionID(String a_strUserID)
	{
		String a_strUserSessionID = null;
		a_strUserSessionID = (String)m_objServletContext.getAttribute(a_strUserID+"-login");
		return a_strUserSessionID;
	}

    
    /**
    Removes the User Authorization object of logged out user from ServletContext. 
    
    @param a_strUserId User ID    
    */
	public static void logoutUser(String a_strUserId)
	{
		// Only the authorization info is removed. The "-login" session ID stays until
		// removeUserLoginInfo is called. The before and after loops only log the attribute names.
		Enumeration enum_attribs = m_objServletContext.getAttributeNames();
		while(enum_attribs.hasMoreElements())
			m_objLogger.logDebug("Before Attribute : " + enum_attribs.nextElement().toString());
		
		m_objServletContext.removeAttribute(a_strUserId);
		
		enum_attribs = m_objServletContext.getAttributeNames();
		while(enum_attribs.hasMoreElements())
			m_objLogger.logDebug("After Attribute : " + enum_attribs.nextElement().toString());

	}
	
    /**
    Removes the stored login session ID of the user from ServletContext. 
    
    @param a_strUserId User ID    
    */
	public static void removeUserLoginInfo(String a_strUserId)
	{
		Enumeration enum_attribs = m_objServletContext.getAttributeNames();
		while(enum_attribs.hasMoreElements())
			m_objLogger.logDebug("Before Attribute : " + enum_attribs.nextElement().toString());
		
		m_objLogger.logDebug("Removing user login info for : " + a_strUserId);
		
		// Removes only the session ID. The authorization info stays until logoutUser.
		m_objServletContext.removeAttribute(a_strUserId+"-login");
		
		enum_attribs = m_objServletContext.getAttributeNames();
		
		while(enum_attribs.hasMoreElements())
			m_objLogger.logDebug("After Attribute : " + enum_attribs.nextElement().toString());
	}
	
	
	public static boolean isUserLoginInfoPresent(String a_strUserId) {
		// True only while the "-login" attribute exists, whatever its value.
		Object obj_loginInfo = m_objServletContext.getAttribute(a_strUserId+"-login");
		return obj_loginInfo!= null;
    }
	
    /**
    Checks if user already exist in ServletContext.
    
    @param a_strUserId User ID
    
    @return Returns true if objServletContext is not empty, otherwise false
    */
	public static boolean containsUser(String a_strUserId)
	{
        // Looks only at the authorization info attribute, not the "-login" one.
        return m_objServletContext.getAttribute(a_strUserId) != null;
    }
    
    
    /**
    Checks if required page is authorized for current user.
    
    @param a_strUser ID of logged in user
    @param a_strRequestedPage Name of page, against which authorization is required
    
    @return Returns true if requested page present in User Authorization object, otherwise false
    
    @throws Exception 
    */
	public static boolean isPageAuthorized(String a_strUser, String a_strRequestedPage) throws Exception
	{
		// With no authorization info this throws, unlike isPageProtected, which returns false.
		ASC_UserAuthorizationInfo obj_uai = (ASC_UserAuthorizationInfo) m_objServletContext.getAttribute(a_strUser);
		
		if(obj_uai == null)
		{
			m_objLogger.logDebug("User authorisation info is NULL");
			throw new Exception("User authorisation info is NULL");
		}
		
		List<String> v_authorizedPages = obj_uai.pages;
		
		if(v_authorizedPages != null)
		{
			// This is an exact, case-sensitive match against the expanded page names.
			return v_authorizedPages.contains(a_strRequestedPage);
		}
		
		m_objLogger.logInfo("Object containing authorized pages is NULL");
		return false;
	}
	
	public static boolean isPageProtected(String a_strUser, String a_strRequestedPage) throws Exception
	{
		ASC_UserAuthorizationInfo obj_uai = (ASC_UserAuthorizationInfo) m_objServletContext.getAttribute(a_strUser);
		
		if(obj_uai == null)
		{
			return false;
		}
		
		List<String> v_protectedPages = obj_uai.protectedPages;
		
		if(v_protectedPages != null)
		{
			// Only pages listed under ProtectedTargets of the user's modules and sub-modules
			// count. With no stored user the answer is false.
			return v_protectedPages.contains(a_strRequestedPage);
		}
		return false;
	}
	
    /**
    Checks if required module is assigned to current user.
    
    @param a_strUser ID of logged in user
    @param a_strModule Name of module, against which authorization is required
    
    @return Returns true if requested module present in User Authorization object, otherwise false
    */
	public static boolean isModuleAuthorized(String a_strUser, String a_strModule)
	{
		Object obj_user = m_objServletContext.getAttribute(a_strUser);
		if(obj_user != null){
			// Only the modules passed at login are checked. COMMON is not in this array unless the
			// caller passed it.
			String[] str_modules = ((ASC_UserAuthorizationInfo) m_objServletContext.getAttribute(a_strUser)).modules;
			
			for (String str_module : str_modules)
			{
				// The name match ignores case. Default modules need no licence; any other module
				// also needs its licence module enabled.
				if(str_module.equalsIgnoreCase(a_strModule)){
					if(ASC_ModuleList.isDefaultModule(a_strModule)){
						return true;
					}
					if(ASC_LicensingManager.isModuleEnabled(ASC_ModuleList.getLicenseModuleId(m_objAdssLicenseModuleMapping, a_strModule))){
						return true;
					}
				}
			}
		}
		
			
		return false;
	}
	
	public static boolean isModuleLicensed(String a_strModule)
	{
		return ASC_LicensingManager.isModuleEnabled(ASC_ModuleList.getLicenseModuleId(m_objAdssLicenseModuleMapping, a_strModule));
	}

	public static boolean isSubModuleLicensed(String a_strSubModule)
	{
		
		// Dots are turned into hyphens before splitting, so "A.B" and "A-B" both give module "A"
		// and sub-module "B". The mapped ID needs at least two parts, or the index below throws.
		String[] arr_strTemp = ASC_ModuleList.getLicenseModuleId(m_objAdssLicenseModuleMapping, a_strSubModule).replace(".","-").split("-");
		
		return ASC_LicensingManager.isSubModuleEnabled(arr_strTemp[0],arr_strTemp[1]);
	}
	

	
    /**
    Checks if required submodule is assigned to current user.
    
    @param a_strUser ID of logged in user
    @param a_strSubModule Name of submodule, against which authorization is required
    
    @return Returns true if requested submodule present in User Authorization object, otherwise false
    */
	public static boolean isSubModuleAuthorized(String a_strUser, String a_strModule, String a_strSubModule)
	{
		// The user must be logged in, since the cast result is used without a null check.
		// a_strModule is not used in the match.
		String[] str_submodules = ((ASC_UserAuthorizationInfo) m_objServletContext.getAttribute(a_strUser)).submodules;
		
		for (String str_submodule : str_submodules)
		{
			// Sub-module names match ignoring case, with no licence check.
			if(str_submodule.equalsIgnoreCase(a_strSubModule))
				return true;
		}
		return false;
	}
	
    /**
    Checks if the requested operation is read only for current user.
    
    @param a_strUser ID of logged in user
    @param str_moduleId Name of module, against which authorization is required
    @param str_subModuleId Name of subModule, against which authorization is required
    @param str_operationId Name of function, against which authorization is required
    
    @return Returns false if the requested operation is enabled in the user's access control for the module or submodule, otherwise true
    */
	public static boolean isRoleReadOnly(String a_strUser, String str_moduleId, String str_subModuleId, String str_operationId)
	{
		// The user must be logged in. If no module or sub-module entry is found, the operation is
		// read only.
		ASC_AccessControl obj_accessControl = ((ASC_UserAuthorizationInfo) m_objServletContext.getAttribute(a_strUser)).accessControl;
		ASC_AccessControlVO obj_accessControlVO = null;
		boolean flag = true;

		// A module ID takes precedence; the sub-module ID is used only when the module ID is null.
		if (str_moduleId != null) {
			obj_accessControlVO = obj_accessControl.getModuleById(str_moduleId);
		} else if (str_subModuleId != null) {
			obj_accessControlVO = obj_accessControl.getSubModuleById(str_subModuleId);
		}
		
		if (obj_accessControlVO != null) {
			// INSERT and UPDATE share the add/update flag. Any other operation name stays read
			// only. str_operationId must be non-null once an entry is found.
			if((str_operationId.equalsIgnoreCase(INSERT) || str_operationId.equalsIgnoreCase(UPDATE)) && obj_accessControlVO.isAddUpdateEnable()) {
				flag = false;
			}
			else if(str_operationId.equalsIgnoreCase(DELETE) && obj_accessControlVO.isDeleteEnable()) {
				flag = false;
			}
		}
		
		return flag;

	}
	
	public static synchronized void setSslSessionId(String a_strSslSessionId)
	{
		// The list lives in the ServletContext, so it is shared by all users and grows with every
		// call. Duplicates are appended again.
		ArrayList list_tempSslSessionId = (ArrayList)m_objServletContext.getAttribute(SSL_SESSION_IDS_BLACK_LIST);
		
		if (list_tempSslSessionId == null)
		{
			list_tempSslSessionId = new ArrayList();
		}

		list_tempSslSessionId.add(a_strSslSessionId);
		// Stored again so that a list created above is saved; an existing list is the same object.
		m_objServletContext.setAttribute(SSL_SESSION_IDS_BLACK_LIST, list_tempSslSessionId);
	}
	
	public static synchronized boolean isSslSessionIdExist(String a_strSslSessionId)
	{
		boolean flag = false;
		ArrayList list_tempSslSessionId = (ArrayList)m_objServletContext.getAttribute(SSL_SESSION_IDS_BLACK_LIST);

		// Matching uses equals on the stored IDs. With no list yet, nothing is found.
		if (list_tempSslSessionId != null && list_tempSslSessionId.contains(a_strSslSessionId))
		{
			flag = true;
		}
		
		return flag;
	}
	
	public static boolean isTrustMonitorLicensed() {
		boolean flag = false;
		String str_productName = ASC_LicensingManager.getProductName();
			
		// This is a case-sensitive substring test on the licensed product name. A null or empty
		// name gives false.
		if (str_productName != null && !str_productName.isEmpty() && str_productName.contains("Trust Monitor")) {
			flag = true;
		}
		
		return flag;
	}
	
	public static void setHttpRequest(HttpServletRequest a_objHttpRequest){
		m_objHttpRequest = a_objHttpRequest;
	}
}
