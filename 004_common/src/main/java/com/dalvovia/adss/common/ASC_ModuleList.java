/*
 * Builds the lists of access-control modules and sub-modules for display by joining the
 * "access_control" resource bundle with the names the licensing manager reports as enabled. Module
 * and sub-module ids are the string constants below. The bundle maps each id to its label and,
 * under id + ".Operations", to its operations. The constructor loads the bundle and fills a
 * license-name-to-module-id mapping once, and getModules and getSubModules read both on every
 * call. Static helpers provide the same mapping, reverse lookups, a default-module test and sorted
 * label maps that load the bundle again on each call.
 */
package com.dalvovia.adss.common;

import java.util.TreeMap;
import java.util.Map;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Instance state is set once in the constructor, except for the logger, so one instance can serve
 * repeated getModules and getSubModules calls. Those calls use the bundle it loaded then, while
 * the static label-map methods call getResourceBundle again each time.
 */
public class ASC_ModuleList {
	
		private ASC_LogManager			m_objLogger			= null ;
		
		/**
		 * Holds the "access_control" bundle, with module and sub-module ids as keys and their
		 * labels as values. It also holds attribute keys formed by appending to an id, such as id
		 * + ".Operations". Loaded once by the constructor and never replaced.
		 */
		private Properties				m_objAccessControlProperties 	= null;
		/**
		 * Maps license module names (e.g. "KEY_MANAGER") to access-control ids (e.g.
		 * "ADSS.Module.KEY_MANAGER"), filled by populateAdssLicenseModuleMapping in the
		 * constructor. getModules reads it forward and getLicenseModuleId reads it backward.
		 */
		private Properties				m_objAdssLicenseModuleMapping 	= null;
		
		/**
		 * Module ids have the form "ADSS.Module.<NAME>" and their sub-module ids the form
		 * "ADSS.SubModule.<NAME>.<PART>". getSubModules and getSubModuleLabelsMap rely on this:
		 * they derive a module's sub-module prefix by replacing ".Module." with ".SubModule.". A
		 * new sub-module id must therefore keep its module's name as the middle segment.
		 */
		public static final String	ADSS_Module_COMMON=							"ADSS.Module.COMMON";
		public static final String	ADSS_Module_KEY_MANAGER=					"ADSS.Module.KEY_MANAGER";
		public static final String ADSS_SubModule_KEY_MANAGER_CRYPTO_SOURCE = "ADSS.SubModule.KEY_MANAGER.CRYPTO_SOURCE";
		public static final String ADSS_SubModule_KEY_MANAGER_KEY_MANAGER = "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER";
		public static final String ADSS_SubModule_KEY_MANAGER_CERTIFICATE_TEMPLATES = "ADSS.SubModule.KEY_MANAGER.CERTIFICATE_TEMPLATES";
		public static final String ADSS_SubModule_KEY_MANAGER_CERTIFICATE_GROUP = "ADSS.SubModule.KEY_MANAGER.CERTIFICATE_GROUP";
		public static final String ADSS_SubModule_KEY_MANAGER_AUTO_RENEW_CERTIFICATES = "ADSS.SubModule.KEY_MANAGER.AUTO_RENEW_CERTIFICATES";
		public static final String ADSS_SubModule_KEY_MANAGER_ALERTS = "ADSS.SubModule.KEY_MANAGER.ALERTS";
		
		public static final String	ADSS_Module_TRUST_MANAGER=					"ADSS.Module.TRUST_MANAGER";
		
		public static final String	ADSS_Module_ACCESS_CONTROL=					"ADSS.Module.ACCESS_CONTROL";
		public static final String	ADSS_SubModule_ACCESS_CONTROL_SYSTEM_USERS=					"ADSS.SubModule.ACCESS_CONTROL.SYSTEM_USERS";
		public static final String	ADSS_SubModule_ACCESS_CONTROL_ROLES=					"ADSS.SubModule.ACCESS_CONTROL.ROLES";
		
		public static final String	ADSS_Module_GLOBAL_SETTINGS = "ADSS.Module.GLOBAL_SETTINGS";
		public static final String	ADSS_SubModule_GLOBAL_SETTINGS_SYSTEM_CERTIFICATES = "ADSS.SubModule.GLOBAL_SETTINGS.SYSTEM_CERTIFICATES";
		public static final String	ADSS_SubModule_GLOBAL_SETTINGS_DEFAULT_DNAME = "ADSS.SubModule.GLOBAL_SETTINGS.DEFAULT_DNAME";
		public static final String	ADSS_SubModule_GLOBAL_SETTINGS_ALERT_SETTINGS = "ADSS.SubModule.GLOBAL_SETTINGS.ALERT_SETTINGS";
		public static final String	ADSS_SubModule_GLOBAL_SETTINGS_MISC = "ADSS.SubModule.GLOBAL_SETTINGS.MISC";
		public static final String	ADSS_SubModule_GLOBAL_SETTINGS_TIME_STAMPING = "ADSS.SubModule.GLOBAL_SETTINGS.TIME_STAMPING";
		
		public static final String	ADSS_SubModule_GLOBAL_SETTINGS_ALERTS= "ADSS.SubModule.GLOBAL_SETTINGS.ALERTS";		
		public static final String	ADSS_SubModule_GLOBAL_SETTINGS_AUTH_PROFILES= "ADSS.SubModule.GLOBAL_SETTINGS.AUTH_PROFILES";
		public static final String	ADSS_SubModule_GLOBAL_SETTINGS_IMPORT_EXPORT= "ADSS.SubModule.GLOBAL_SETTINGS.IMPORT_EXPORT";
		public static final String  ADSS_SubModule_GLOBAL_SETTINGS_NTP_SERVERS  = "ADSS.SubModule.GLOBAL_SETTINGS.NTP_SERVERS";

		public static final String	ADSS_Module_RELYING_PARTIES=				"ADSS.Module.RELYING_PARTIES";
		
		public static final String  ADSS_Module_APPROVAL_MANAGER=				"ADSS.Module.APPROVAL_MANAGER";		
		
		public static final String	ADSS_Module_SYSTEM_LOGS=					"ADSS.Module.SYSTEM_LOGS";
		public static final String ADSS_SubModule_SYSTEM_LOGS_OPERATIONAL_LOGS = "ADSS.SubModule.SYSTEM_LOGS.OPERATIONAL_LOGS";
		public static final String ADSS_SubModule_SYSTEM_LOGS_EVENT_LOGS = "ADSS.SubModule.SYSTEM_LOGS.EVENT_LOGS";
		public static final String ADSS_SubModule_SYSTEM_LOGS_ARCHIVING = "ADSS.SubModule.SYSTEM_LOGS.ARCHIVING";
		
		public static final String	ADSS_Module_CRLMANAGER_SERVICE=			"ADSS.Module.CRLMANAGER_SERVICE";
		public static final String ADSS_SubModule_CRLMANAGER_SERVICE_SERVICE_MANAGER = "ADSS.SubModule.CRLMANAGER_SERVICE.SERVICE_MANAGER";
		public static final String ADSS_SubModule_CRLMANAGER_SERVICE_HA_CONFIGURATIONS = "ADSS.SubModule.CRLMANAGER_SERVICE.HA_CONFIGURATIONS";
		public static final String ADSS_SubModule_CRLMANAGER_SERVICE_CRL_VIEWER = "ADSS.SubModule.CRLMANAGER_SERVICE.CRL_VIEWER";
		public static final String ADSS_SubModule_CRLMANAGER_SERVICE_CRL_LOGS = "ADSS.SubModule.CRLMANAGER_SERVICE.CRL_LOGS";
		public static final String ADSS_SubModule_CRLMANAGER_SERVICE_ARCHIVING = "ADSS.SubModule.CRLMANAGER_SERVICE.ARCHIVING";
		public static final String ADSS_SubModule_CRLMANAGER_SERVICE_ALERTS = "ADSS.SubModule.CRLMANAGER_SERVICE.ALERTS";
		public static final String ADSS_SubModule_CRLMANAGER_SERVICE_REPORTS = "ADSS.SubModule.CRLMANAGER_SERVICE.REPORTS";
		public static final String ADSS_SubModule_CRLMANAGER_SERVICE_CRL_MONITOR = "ADSS.SubModule.CRLMANAGER_SERVICE.CRL_MONITOR";
		public static final String ADSS_SubModule_CRLMANAGER_SERVICE_REAL_TIME_REVOCATION = "ADSS.SubModule.CRLMANAGER_SERVICE.REAL_TIME_REVOCATION";
	
				
		public static final String	ADSS_Module_CERTIFICATION_SERVICE=			"ADSS.Module.CERTIFICATION_SERVICE";
		public static final String ADSS_SubModule_CERTIFICATION_SERVICE_SERVICE_MANAGER = "ADSS.SubModule.CERTIFICATION_SERVICE.SERVICE_MANAGER";
		public static final String ADSS_SubModule_CERTIFICATION_SERVICE_CERTIFICATION_PROFILES = "ADSS.SubModule.CERTIFICATION_SERVICE.CERTIFICATION_PROFILES";
		public static final String ADSS_SubModule_CERTIFICATION_SERVICE_ISSUED_CERTIFICATES = "ADSS.SubModule.CERTIFICATION_SERVICE.ISSUED_CERTIFICATES";
		public static final String ADSS_SubModule_CERTIFICATION_SERVICE_CERTIFICATE_TEMPLATES = "ADSS.SubModule.CERTIFICATION_SERVICE.CERTIFICATE_TEMPLATES";
		public static final String ADSS_SubModule_CERTIFICATION_SERVICE_TRANSACTION_LOGS = "ADSS.SubModule.CERTIFICATION_SERVICE.TRANSACTION_LOGS";
		public static final String ADSS_SubModule_CERTIFICATION_SERVICE_ARCHIVING = "ADSS.SubModule.CERTIFICATION_SERVICE.ARCHIVING";
		public static final String ADSS_SubModule_CERTIFICATION_SERVICE_ALERTS = "ADSS.SubModule.CERTIFICATION_SERVICE.ALERTS";
		public static final String ADSS_SubModule_CERTIFICATION_SERVICE_REPORTS = "ADSS.SubModule.CERTIFICATION_SERVICE.REPORTS";		

		public static final String	ADSS_Module_SIGNING_SERVICE=				"ADSS.Module.SIGNING_SERVICE";
		public static final String ADSS_SubModule_SIGNING_SERVICE_SERVICE_MANAGER ="ADSS.SubModule.SIGNING_SERVICE.SERVICE_MANAGER";
		public static final String ADSS_SubModule_SIGNING_SERVICE_SIGNING_PROFILES ="ADSS.SubModule.SIGNING_SERVICE.SIGNING_PROFILES";
		public static final String ADSS_SubModule_SIGNING_SERVICE_TRANSACTION_LOGS ="ADSS.SubModule.SIGNING_SERVICE.TRANSACTION_LOGS";	
		public static final String ADSS_SubModule_SIGNING_SERVICE_ARCHIVING ="ADSS.SubModule.SIGNING_SERVICE.ARCHIVING";	
		public static final String ADSS_SubModule_SIGNING_SERVICE_ALERTS ="ADSS.SubModule.SIGNING_SERVICE.ALERTS";	
		public static final String ADSS_SubModule_SIGNING_SERVICE_REPORTS ="ADSS.SubModule.SIGNING_SERVICE.REPORTS";
		public static final String ADSS_SubModule_SIGNING_SERVICE_SIGNATURE_APPEARANCE ="ADSS.SubModule.SIGNING_SERVICE.SIGNATURE_APPEARANCE";
			
		public static final String	ADSS_Module_VERIFICATION_SERVICE=			"ADSS.Module.VERIFICATION_SERVICE";
		public static final String ADSS_SubModule_VERIFICATION_SERVICE_SERVICE_MANAGER ="ADSS.SubModule.VERIFICATION_SERVICE.SERVICE_MANAGER";
		public static final String ADSS_SubModule_VERIFICATION_SERVICE_PROFILES ="ADSS.SubModule.VERIFICATION_SERVICE.PROFILES";
		/**
		 * The constant name drops "_SERVICE", but the string keeps the VERIFICATION_SERVICE
		 * segment, and that segment places it among that module's sub-modules. Prefix matching
		 * sees only the string, never the constant name.
		 */
		public static final String ADSS_SubModule_VERIFICATION_KEY_QUALITY ="ADSS.SubModule.VERIFICATION_SERVICE.KEY_QUALITY";
		public static final String ADSS_SubModule_VERIFICATION_HASH_QUALITY ="ADSS.SubModule.VERIFICATION_SERVICE.HASH_QUALITY";
		public static final String ADSS_SubModule_VERIFICATION_SERVICE_TRANSACTION_LOGS ="ADSS.SubModule.VERIFICATION_SERVICE.TRANSACTION_LOGS";	
		public static final String ADSS_SubModule_VERIFICATION_SERVICE_ARCHIVING ="ADSS.SubModule.VERIFICATION_SERVICE.ARCHIVING";
		public static final String ADSS_SubModule_VERIFICATION_SERVICE_ALERTS ="ADSS.SubModule.VERIFICATION_SERVICE.ALERTS";	
		public static final String ADSS_SubModule_VERIFICATION_SERVICE_REPORTS ="ADSS.SubModule.VERIFICATION_SERVICE.REPORTS";	

		
		public static final String	ADSS_Module_OCSP_SERVICE=					"ADSS.Module.OCSP_SERVICE";
		public static final String ADSS_SubModule_OCSP_SERVICE_SERVICE_MANAGER ="ADSS.SubModule.OCSP_SERVICE.SERVICE_MANAGER";
		public static final String ADSS_SubModule_OCSP_SERVICE_CA_MANAGER ="ADSS.SubModule.OCSP_SERVICE.CA_MANAGER";
		public static final String ADSS_SubModule_OCSP_SERVICE_ADVANCED_SETTINGS ="ADSS.SubModule.OCSP_SERVICE.ADVANCED_SETTINGS";
		public static final String ADSS_SubModule_OCSP_SERVICE_MANUAL_ROUTING="ADSS.SubModule.OCSP_SERVICE.MANUAL_ROUTING";
		public static final String ADSS_SubModule_OCSP_SERVICE_TRANSACTION_LOGS="ADSS.SubModule.OCSP_SERVICE.TRANSACTION_LOGS";
		public static final String ADSS_SubModule_OCSP_SERVICE_ARCHIVING="ADSS.SubModule.OCSP_SERVICE.ARCHIVING";
		public static final String ADSS_SubModule_OCSP_SERVICE_ALERTS="ADSS.SubModule.OCSP_SERVICE.ALERTS";
		public static final String ADSS_SubModule_OCSP_SERVICE_REPORTS="ADSS.SubModule.OCSP_SERVICE.REPORTS";
		public static final String ADSS_SubModule_OCSP_SERVICE_ACCESS_CONTROL="ADSS.SubModule.OCSP_SERVICE.ACCESS_CONTROL";
		
		public static final String	ADSS_Module_TSA_SERVICE=					"ADSS.Module.TSA_SERVICE";
		public static final String ADSS_SubModule_TSA_SERVICE_SERVICE_MANAGER ="ADSS.SubModule.TSA_SERVICE.SERVICE_MANAGER";
		public static final String ADSS_SubModule_TSA_SERVICE_POLICIES ="ADSS.SubModule.TSA_SERVICE.POLICIES";
		public static final String ADSS_SubModule_TSA_SERVICE_TRANSACTION_LOGS ="ADSS.SubModule.TSA_SERVICE.TRANSACTION_LOGS";
		public static final String ADSS_SubModule_TSA_SERVICE_ARCHIVING ="ADSS.SubModule.TSA_SERVICE.ARCHIVING";
		public static final String ADSS_SubModule_TSA_SERVICE_ALERTS ="ADSS.SubModule.TSA_SERVICE.ALERTS";
		public static final String ADSS_SubModule_TSA_SERVICE_ACCESS_CONTROL="ADSS.SubModule.TSA_SERVICE.ACCESS_CONTROL";
		public static final String ADSS_SubModule_TSA_SERVICE_REPORTS ="ADSS.SubModule.TSA_SERVICE.REPORTS";
		
		public static final String	ADSS_Module_SERVICE_MANAGER=				"ADSS.Module.SERVICE_MANAGER";
		
		public static final String	ADSS_Module_XKMS_SERVICE=					"ADSS.Module.XKMS_SERVICE";
		public static final String ADSS_SubModule_XKMS_SERVICE_SERVICE_MANAGER ="ADSS.SubModule.XKMS_SERVICE.SERVICE_MANAGER";
		/**
		 * The id ends in XKMS_PROFILES, not PROFILES as the constant name suggests, so code
		 * comparing ids has to use the constant rather than rebuild the string from the name.
		 */
		public static final String ADSS_SubModule_XKMS_SERVICE_PROFILES="ADSS.SubModule.XKMS_SERVICE.XKMS_PROFILES";
		public static final String ADSS_SubModule_XKMS_SERVICE_TRANSACTION_LOGS ="ADSS.SubModule.XKMS_SERVICE.TRANSACTION_LOGS";
		public static final String ADSS_SubModule_XKMS_SERVICE_ARCHIVING ="ADSS.SubModule.XKMS_SERVICE.ARCHIVING";
		public static final String ADSS_SubModule_XKMS_SERVICE_ALERTS ="ADSS.SubModule.XKMS_SERVICE.ALERTS";
		public static final String ADSS_SubModule_XKMS_SERVICE_ACCESS_CONTROL="ADSS.SubModule.XKMS_SERVICE.ACCESS_CONTROL";
		public static final String ADSS_SubModule_XKMS_SERVICE_REPORTS="ADSS.SubModule.XKMS_SERVICE.REPORTS";
		

		public static final String	ADSS_Module_LTAN_SERVICE=					"ADSS.Module.LTAN_SERVICE";
		public static final String ADSS_SubModule_LTAN_SERVICE_SERVICE_MANAGER ="ADSS.SubModule.LTAN_SERVICE.SERVICE_MANAGER";
		public static final String  ADSS_SubModule_LTAN_SERVICE_TRANSACTION_LOGS ="ADSS.SubModule.LTAN_SERVICE.TRANSACTION_LOGS";
		public static final String  ADSS_SubModule_LTAN_SERVICE_ARCHIVING ="ADSS.SubModule.LTAN_SERVICE.ARCHIVING";   
		public static final String  ADSS_SubModule_LTAN_SERVICE_ALERTS ="ADSS.SubModule.LTAN_SERVICE.ALERTS";
		public static final String  ADSS_SubModule_LTAN_SERVICE_REPORTS = "ADSS.SubModule.LTAN_SERVICE.REPORTS";
		public static final String  ADSS_SubModule_LTAN_SERVICE_LTAN_PROFILES = "ADSS.SubModule.LTAN_SERVICE.LTAN_PROFILES";
		public static final String ADSS_SubModule_LTAN_SERVICE_ARCHIVED_DATA = "ADSS.SubModule.LTAN_SERVICE.ARCHIVED_DATA";
		
		public static final String	ADSS_Module_DECRYPTION_SERVICE=					"ADSS.Module.DECRYPTION_SERVICE";
		public static final String 	ADSS_SubModule_DECRYPTION_SERVICE_SERVICE_MANAGER ="ADSS.SubModule.DECRYPTION_SERVICE.SERVICE_MANAGER";
		public static final String 	ADSS_SubModule_DECRYPTION_SERVICE_DECRYPTION_PROFILES ="ADSS.SubModule.DECRYPTION_SERVICE.DECRYPTION_PROFILES";
		public static final String	ADSS_SubModule_DECRYPTION_SERVICE_TRANSACTION_LOGS ="ADSS.SubModule.DECRYPTION_SERVICE.TRANSACTION_LOGS";	
		
		public static final String  ADSS_SubModule_DECRYPTION_SERVICE_ARCHIVING = "ADSS.SubModule.DECRYPTION_SERVICE.ARCHIVING";
		public static final String  ADSS_SubModule_DECRYPTION_SERVICE_ALERTS = "ADSS.SubModule.DECRYPTION_SERVICE.ALERTS";
	
		public static final String	ADSS_Module_SCVP_SERVICE					="ADSS.Module.SCVP_SERVICE";
		public static final String 	ADSS_SubModule_SCVP_SERVICE_SERVICE_MANAGER ="ADSS.SubModule.SCVP_SERVICE.SERVICE_MANAGER";
		public static final String 	ADSS_SubModule_SCVP_SERVICE_SCVP_PROFILES ="ADSS.SubModule.SCVP_SERVICE.SCVP_PROFILES";
		public static final String	ADSS_SubModule_SCVP_SERVICE_TRANSACTION_LOGS ="ADSS.SubModule.SCVP_SERVICE.TRANSACTION_LOGS";	
		public static final String	ADSS_SubModule_SCVP_SERVICE_ARCHIVING ="ADSS.SubModule.SCVP_SERVICE.ARCHIVING";	
		public static final String	ADSS_SubModule_SCVP_SERVICE_ALERTS ="ADSS.SubModule.SCVP_SERVICE.ALERTS";	
		public static final String	ADSS_SubModule_SCVP_SERVICE_ACCESS_CONTROL="ADSS.SubModule.SCVP_SERVICE.ACCESS_CONTROL";
		public static final String	ADSS_SubModule_SCVP_SERVICE_REPORTS   ="ADSS.SubModule.SCVP_SERVICE.REPORTS";
	
		public static final String  ADSS_Module_MANAGE_CAS ="ADSS.Module.MANAGE_CAS";
		public static final String 	ADSS_SubModule_MANAGE_CAS_CONFIGURE_LOCAL_CA = "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA";
		public static final String 	ADSS_SubModule_MANAGE_CAS_EXTERNAL_CAS  ="ADSS.SubModule.MANAGE_CAS.EXTERNAL_CAS";
	    public static final String 	ADSS_SubModule_MANAGE_CAS_IMPORT_PKCS10 = "ADSS.SubModule.MANAGE_CAS.IMPORT_PKCS10";
	    public static final String 	ADSS_SubModule_MANAGE_CAS_CERTIFICATE_TEMPLATES = "ADSS.SubModule.MANAGE_CAS.CERTIFICATE_TEMPLATES";
	    
	    public static final String	ADSS_Module_GATEWAY_SERVICE="ADSS.Module.GATEWAY_SERVICE";
		public static final String 	ADSS_SubModule_GATEWAY_SERVICE_SERVICE_MANAGER 	="ADSS.SubModule.GATEWAY_SERVICE.SERVICE_MANAGER";
		public static final String 	ADSS_SubModule_GATEWAY_SERVICE_TRANSACTION_LOGS ="ADSS.SubModule.GATEWAY_SERVICE.TRANSACTION_LOGS";
		public static final String 	ADSS_SubModule_GATEWAY_SERVICE_ARCHIVING		="ADSS.SubModule.GATEWAY_SERVICE.ARCHIVING";
		public static final String 	ADSS_SubModule_GATEWAY_SERVICE_ALERTS			="ADSS.SubModule.GATEWAY_SERVICE.ALERTS";
		
					
		/**
		 * Throws whatever ASC_Util.getResourceBundle throws, so no instance exists when the bundle
		 * cannot be read. The license mapping is filled after the bundle load and before any
		 * getter can run.
		 */
		public ASC_ModuleList()throws Exception
		{
			// Read Access Control properties from .properties file.
			m_objAccessControlProperties = ASC_Util.getResourceBundle("access_control", null);
			
			// A fresh Properties for each instance. populateAdssLicenseModuleMapping only adds
			// entries, so the mapping holds exactly the entries that method sets.
			m_objAdssLicenseModuleMapping = new Properties();
			populateAdssLicenseModuleMapping(m_objAdssLicenseModuleMapping);
			
		}
		
		public void setLogManager(ASC_LogManager a_objLogger)
		{
			m_objLogger = a_objLogger;
		}

		/**
		 * Returns ASC_ModuleBean entries: first the three default modules in fixed order, then one
		 * per enabled license name that has a mapping, in the order getEnabledModuleNames returns
		 * them. Example: if licensing reports "OCSP_SERVICE" and "UNKNOWN", the list is
		 * GLOBAL_SETTINGS, SYSTEM_LOGS, SERVICE_MANAGER, OCSP_SERVICE, and "UNKNOWN" is dropped
		 * for lack of a mapping.
		 */
		public ArrayList getModules() 
		{
			Enumeration enum_keys = m_objAccessControlProperties.keys();
			ArrayList list_modules = new ArrayList();
			
			String str_key = null;
			ASC_ModuleBean obj_moduleBean = null;
			String str_operations = null;
			// Default Modules To be always added  - Default Modules
			String[] str_defaultModules = {ADSS_Module_GLOBAL_SETTINGS, ADSS_Module_SYSTEM_LOGS,ADSS_Module_SERVICE_MANAGER };
			
			// Default modules are added whatever the license state. Each label is the bundle value
			// for the id and is null if the bundle lacks that key.
			for (int i = 0; i < str_defaultModules.length; i++) 
			{
				str_key = str_defaultModules[i];
				obj_moduleBean = new ASC_ModuleBean(str_key, m_objAccessControlProperties.getProperty(str_key));

				// Operations are attached only when the bundle has a non-empty value under id +
				// ".Operations". Otherwise the bean keeps whatever its constructor set.
				str_operations = m_objAccessControlProperties.getProperty(str_key + ".Operations");
				if(str_operations != null  && !str_operations.equalsIgnoreCase(""))
					obj_moduleBean.setModuleOperations(str_operations);
						
				list_modules.add(obj_moduleBean);
			}
			
			// Apart from the defaults, a module is listed only when licensing names it.
			// APPROVAL_MANAGER is not a default here, so it is listed only when enabled, although
			// isDefaultModule counts it as default.
			String[] str_enabledModules = ASC_LicensingManager.getEnabledModuleNames();
			
			for(int i = 0 ; i < str_enabledModules.length ; i++)
			{
				// Translates a license name into an access-control module id. A null result means
				// the name has no entry in the mapping, and it is skipped rather than added with a
				// null id.
				str_key = m_objAdssLicenseModuleMapping.getProperty(str_enabledModules[i]);
				if(str_key != null)
				{
					obj_moduleBean = new ASC_ModuleBean(str_key, m_objAccessControlProperties.getProperty(str_key));
					
					str_operations = m_objAccessControlProperties.getProperty(str_key + ".Operations");
					if(str_operations != null  && !str_operations.equalsIgnoreCase(""))
						obj_moduleBean.setModuleOperations(str_operations);
							
					list_modules.add(obj_moduleBean);
				}				
			}		
				
			return list_modules;
		}

		/**
		 * Scans every bundle key, so the result follows the bundle's hash-table enumeration order,
		 * not the order of the constants. Each kept key becomes an ASC_ModuleBean with its label
		 * and, when present and non-empty, its operations.
		 */
		public ArrayList getSubModules(String a_strModuleId) 
		{
			// replaceAll takes a regular expression, so each "." matches any character. For an id
			// such as "ADSS.Module.TSA_SERVICE" it gives "ADSS.SubModule.TSA_SERVICE". A null id
			// throws NullPointerException here.
			String str_subModulePrefix = a_strModuleId.replaceAll(".Module.", ".SubModule.");

			Enumeration enum_keys = m_objAccessControlProperties.keys();
			ArrayList list_modules = new ArrayList();
			String str_key = null;
			ASC_ModuleBean obj_moduleBean = null;
			String str_operations = null;
			while (enum_keys.hasMoreElements()) 
			{
				str_key = (String) enum_keys.nextElement();
				// The prefix has no trailing dot, so every key that starts with that text is
				// taken. Keys ending in "Targets" or "Operations" and the ".Allowed*" method lists
				// (ASC_UserManager) are attributes of a sub-module, not sub-modules, and are skipped.
				if (str_key.startsWith(str_subModulePrefix) && !str_key.endsWith("Targets") && !str_key.endsWith("Operations") && !str_key.contains(".Allowed")) 
				{
					obj_moduleBean = new ASC_ModuleBean(str_key, m_objAccessControlProperties.getProperty(str_key));
					
					// The attribute key is the sub-module id plus ".Operations", the same
					// convention getModules uses for modules.
					str_operations = m_objAccessControlProperties.getProperty(str_key + ".Operations");
					if(str_operations != null  && !str_operations.equalsIgnoreCase(""))
						obj_moduleBean.setModuleOperations(str_operations);
						
					list_modules.add(obj_moduleBean);
				}
			}
			
			checkAndUpdateAllowedSubModule(a_strModuleId, list_modules);
			
			
			return list_modules;
		}
		
		private void checkAndUpdateAllowedSubModule(String a_strModuleId , ArrayList a_objList)
		{
			// getLicenseModuleId returns null for ids without a license mapping, such as the three
			// default modules, and that null is then passed on to getEnabledSubModuleNames.
			String str_licenseModuleId =  getLicenseModuleId(a_strModuleId);
			String[] str_enabledSubModules =  ASC_LicensingManager.getEnabledSubModuleNames(str_licenseModuleId);
			
			// A null or empty answer from licensing returns at once, leaving the list exactly as
			// getSubModules built it.
			if(str_enabledSubModules == null || str_enabledSubModules.length == 0)
				return;
			
			String str_subModuleIdToCheck = null;
				
			if(str_subModuleIdToCheck == null)
				return;
			
			boolean b_subModuleFound = false;
			
			for (int i = 0; i < str_enabledSubModules.length; i++) 
			{
				if(str_subModuleIdToCheck.equalsIgnoreCase(str_enabledSubModules[i]))
				{	
					b_subModuleFound = true;
					break;
				}
			}			
			if(!b_subModuleFound)
			{
				String str_moduleIdToRemove = str_licenseModuleId + "." + str_subModuleIdToCheck;
				String str_key = m_objAdssLicenseModuleMapping.getProperty(str_moduleIdToRemove);		
				ASC_ModuleBean obj_bean = new ASC_ModuleBean(str_key, m_objAccessControlProperties.getProperty(str_key));
				a_objList.remove(obj_bean);
			}			
		}

		/**
		 * Keys are license names as the licensing manager reports them, and values are
		 * access-control ids. "VERIFICATION_GATEWAY" maps to the GATEWAY_SERVICE id, and
		 * "CRLMANAGER_SERVICE.REAL_TIME" uses a "<license module>.<sub-module>" key that maps to a
		 * sub-module id. The method is static so other code can build the same mapping into its
		 * own Properties for the static getLicenseModuleId.
		 */
		public static void populateAdssLicenseModuleMapping(Properties a_objProps)
		{
			a_objProps.setProperty("TRUST_MANAGER", ADSS_Module_TRUST_MANAGER);
			a_objProps.setProperty("KEY_MANAGER", ADSS_Module_KEY_MANAGER);
			a_objProps.setProperty("RELYING_PARTIES", ADSS_Module_RELYING_PARTIES);
			a_objProps.setProperty("ACCESS_CONTROL", ADSS_Module_ACCESS_CONTROL);
			
			a_objProps.setProperty("CRLMANAGER_SERVICE", ADSS_Module_CRLMANAGER_SERVICE);
			a_objProps.setProperty("CERTIFICATION_SERVICE", ADSS_Module_CERTIFICATION_SERVICE);
			a_objProps.setProperty("SIGNING_SERVICE", ADSS_Module_SIGNING_SERVICE);
			a_objProps.setProperty("VERIFICATION_SERVICE", ADSS_Module_VERIFICATION_SERVICE);
			a_objProps.setProperty("OCSP_SERVICE", ADSS_Module_OCSP_SERVICE);
			a_objProps.setProperty("TSA_SERVICE", ADSS_Module_TSA_SERVICE);	
			a_objProps.setProperty("APPROVAL_MANAGER",ADSS_Module_APPROVAL_MANAGER);
		    a_objProps.setProperty("XKMS_SERVICE", ADSS_Module_XKMS_SERVICE);
			a_objProps.setProperty("LTAN_SERVICE", ADSS_Module_LTAN_SERVICE);
			
			// DECRYPTION SERVICE MODULE
			a_objProps.setProperty("DECRYPTION_SERVICE", ADSS_Module_DECRYPTION_SERVICE);
			
			// SCVP SERVICE MODULE
			a_objProps.setProperty("SCVP_SERVICE", ADSS_Module_SCVP_SERVICE);
			
			// Verification Gateway MODULE
			a_objProps.setProperty("VERIFICATION_GATEWAY", ADSS_Module_GATEWAY_SERVICE);
						
			// CRLMANAGER_SERVICE - SUB MODULES
			a_objProps.setProperty("CRLMANAGER_SERVICE.REAL_TIME", ADSS_SubModule_CRLMANAGER_SERVICE_REAL_TIME_REVOCATION);
		
			// Insertion order has no effect on lookups: Properties is a hash table, and
			// getLicenseModuleId finds keys by scanning values, so entries may be added anywhere
			// in this method.
			a_objProps.setProperty("MANAGE_CAS", ADSS_Module_MANAGE_CAS);

		}

		/**
		 * Maps license sub-module names to the access-control sub-module ids whose use the
		 * license governs (reverse lookup with getLicenseModuleId, as for the module mapping).
		 */
		public static void populateAdssSubModuleLicenseMapping(Properties a_objProps)
		{
			// Keys here are bare sub-module license names without a module prefix. Example:
			// getLicenseModuleId(props, ADSS_SubModule_CRLMANAGER_SERVICE_REAL_TIME_REVOCATION)
			// gives "REAL_TIME" on this mapping, while on the module mapping the same id gives
			// "CRLMANAGER_SERVICE.REAL_TIME".
			a_objProps.setProperty("AUTHORISATION_PROFILES", ADSS_SubModule_GLOBAL_SETTINGS_AUTH_PROFILES);
			a_objProps.setProperty("REAL_TIME", ADSS_SubModule_CRLMANAGER_SERVICE_REAL_TIME_REVOCATION);
		}
		
		/**
		 * Reverse lookup on the instance mapping that returns the license name whose value is the
		 * given id. Example: "ADSS.Module.VERIFICATION_SERVICE" gives "VERIFICATION_SERVICE",
		 * "ADSS.Module.GATEWAY_SERVICE" gives "VERIFICATION_GATEWAY", and
		 * "ADSS.Module.GLOBAL_SETTINGS" gives null.
		 */
		public String getLicenseModuleId(String a_strAccessControlModuleName)
		{	
			// containsValue compares with equals, so this gate is case-sensitive: an id that
			// differs only in case returns null here, although the loop below compares ignoring
			// case. A null argument makes containsValue throw NullPointerException.
			if(m_objAdssLicenseModuleMapping.containsValue(a_strAccessControlModuleName) == false)
				return null;
			// Every value in the module mapping is distinct, so at most one key matches, and the
			// enumeration order cannot change the result.
			Enumeration enum_keys = m_objAdssLicenseModuleMapping.keys();
			String str_key = null;
			while (enum_keys.hasMoreElements()) 
			{
				str_key = (String) enum_keys.nextElement();
				if(m_objAdssLicenseModuleMapping.getProperty(str_key).equalsIgnoreCase(a_strAccessControlModuleName))
					return str_key;
			}
			return null;
			
		}
		
		/**
		 * Runs the same lookup over a mapping the caller supplies, such as one filled by
		 * populateAdssLicenseModuleMapping or populateAdssSubModuleLicenseMapping. If that mapping
		 * holds one value under several keys, the key returned depends on hash-table enumeration
		 * order.
		 */
		public static String getLicenseModuleId(Properties a_objAdssLicenseModuleMapping , String a_strAccessControlModuleName)
		{	
			String str_key = null;
			if(a_objAdssLicenseModuleMapping.containsValue(a_strAccessControlModuleName) == false)
				return null;
			Enumeration enum_keys = a_objAdssLicenseModuleMapping.keys();
			while (enum_keys.hasMoreElements()) 
			{
				str_key = (String) enum_keys.nextElement();
				if(a_objAdssLicenseModuleMapping.getProperty(str_key).equalsIgnoreCase(a_strAccessControlModuleName))
					return str_key;
			}			
			return null;
			
		}
		
		/**
		 * Case-insensitive test of the whole string against four ids. Example:
		 * "adss.module.system_logs" gives true, and ADSS_SubModule_SYSTEM_LOGS_EVENT_LOGS gives
		 * false because it is no exact match. A null argument gives false, since
		 * equalsIgnoreCase(null) is false.
		 */
		public static boolean isDefaultModule(String a_strModule)
		{
			boolean flag = false;
			// Default Modules
			String[] str_defaultModules = {ADSS_Module_APPROVAL_MANAGER, ADSS_Module_GLOBAL_SETTINGS, ADSS_Module_SYSTEM_LOGS, ADSS_Module_SERVICE_MANAGER };
		
			for (int i = 0; i < str_defaultModules.length; i++) 
			{
				if (str_defaultModules[i].equalsIgnoreCase(a_strModule)) 
				{
					flag = true;
					break;
				}
			}
			
			return flag;
		}

		/**
		 * Returns the display labels of the modules of the "access_control" bundle by module id
		 * (e.g. "ADSS.Module.TRUST_MANAGER"), sorted by id.
		 */
		public static Map<String, String> getModuleLabelsMap() throws Exception
		{
			// Every module id contains ".Module.". Attribute keys such as "<id>.Operations"
			// contain it too, and the suffix filters in getLabelsMap drop them.
			return getLabelsMap(".Module.");
		}

		/**
		 * Returns the display labels of the sub-modules of the module by sub-module id, sorted by
		 * id.
		 */
		public static Map<String, String> getSubModuleLabelsMap(String a_strModuleId) throws Exception
		{
			// Appends "." after the derived prefix, whereas getSubModules uses the prefix without
			// it. Example: "ADSS.Module.TSA_SERVICE" becomes "ADSS.SubModule.TSA_SERVICE.". As in
			// getSubModules, the regex dots match any character.
			return getLabelsMap(a_strModuleId.replaceAll(".Module.", ".SubModule.") + ".");
		}

		/**
		 * Loads the bundle on each call and uses no instance state, so the label methods work
		 * without constructing ASC_ModuleList. Throws whatever getResourceBundle throws.
		 */
		private static Map<String, String> getLabelsMap(String a_strIdPart) throws Exception
		{
			Properties obj_accessControlProperties = ASC_Util.getResourceBundle("access_control", null);
			// TreeMap keeps keys in natural String order, which gives the sorted-by-id result. No
			// key can repeat, because bundle keys are unique.
			Map<String, String> map_labels = new TreeMap<String, String>();
			for (String str_key : obj_accessControlProperties.stringPropertyNames())
			{
				// contains matches the part anywhere in the key, not only at its start. ".Module."
				// never matches "ADSS.SubModule.X", since the character before "Module" there is
				// "b". The trailing "." means "ADSS.SubModule.OCSP_SERVICE." matches
				// "ADSS.SubModule.OCSP_SERVICE.ALERTS" but no module whose name merely begins with
				// OCSP_SERVICE. The exclusions are the same as in getSubModules.
				if (str_key.contains(a_strIdPart) && !str_key.endsWith("Targets") && !str_key.endsWith("Operations") && !str_key.contains(".Allowed"))
				{
					// stringPropertyNames yields only keys whose key and value are both Strings,
					// so getProperty here returns that label and never null.
					map_labels.put(str_key, obj_accessControlProperties.getProperty(str_key));
				}
			}
			return map_labels;
		}
}
