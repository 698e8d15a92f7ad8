package com.dalvovia.adss.common.hmac;

import com.dalvovia.adss.common.ASC_EventLogger;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.wrapper.util.ASC_DateManager;

import iaik.pkcs.pkcs11.provider.keys.IAIKPKCS11SecretKey;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;

/**
 * Holds all HMAC state in static fields: the table mapping read from hmac.properties, the shared
 * Mac and the secret key. init() must run first, because the lookup methods fail with
 * NullPointerException while the mappings are null.
 */
public class ASC_HmacManager
{
	/**
	 * Set only on the last line of init(), so it stays false if init() throws before that.
	 */
	private static boolean m_bPerformHMAC = false;
	private static boolean m_bKeyStoreInitializedLocal = false;
	private static boolean m_bPerformaHamcBySetup = false;
	private static boolean m_bInitialized = false;
	
	private static final String UNINITIALIZED = "UNINITIALIZED";
	public static final String IMPORT_CONFIGURATION = "IMPORT_CONFIGURATION";
	public static final String DB_UPGRADE_PERFORMED = "DB_UPGRADE_PERFORMED";

	private static Mac m_objMac = null;

	private static Properties m_objHmacProperties = null;
	private static Properties m_objClassTableMapping = null; // class name mapped to table name
	private static Hashtable m_objTablePropertiesMapping = null; // table name mapped to its properties
	private static Properties m_objGlobalSettingProps = null;

	private static Hashtable m_objParentChildAssociationPropertiesMapping = null;
	private static Properties m_objParentChildAssociationProperties = null;

	private static ArrayList m_listTableNames;	
	private static SecretKey m_objSecretKey = null;
	
	private static ASC_LogManager m_objLogManager = new ASC_LogManager("com.dalvovia.adss.logger.hmac");
	
	/**
	 * Empty constructor to avoid creation of instances of this class.
	 */
	private ASC_HmacManager() {}
	
	public static boolean isHmacEnabled()
	{
		return m_bPerformHMAC;
	}
	
	/**
	 * Loads the global settings and the table mapping from hmac.properties, 
	 * then loads the existing HMAC key or creates and stores a new one.
	 * 
	 * @throws Exception
	 * 
	 */
	public static void init() throws Exception
	{
		ASC_CommonDAO obj_comonDAO = null;
				
		try
		{
			// This session is used only to read the global settings, and the finally block always
			// closes it.
			obj_comonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			m_objGlobalSettingProps = obj_comonDAO.getGlobalSettings();
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			if (obj_comonDAO != null)
			{
				obj_comonDAO.clearSession();
				obj_comonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		
		//= hmac.properties is the properties file that holds the entire mapping
		//= of hmac properties of all database tables.
		m_objHmacProperties = ASC_Util.getResourceBundle("hmac", null);

		//= Get all the key of the hmac.properties. This enumeration variable now holds
		//= the key names as in the properties file.
		Enumeration enum_hmacKeys = m_objHmacProperties.keys();

		//= Table names is that ArrayList which will hold all the table names whose
		//= properties are available in hmac.properties file.
		m_listTableNames = new ArrayList();

		//= Temporary string buffers that will hold the temp values.
		//= str_key will hold the string value fetched from enum_hmacKeys above.
		String str_key = null;
		String str_tableName = null;

		//= Go through all the keys values in the enumeration variable and 
		//= extract the table names. This table name extraction logic works 
		//= on the fact that each table property starts with the table name only.
		//= For example the table name tbl_users would have its properties starting 
		//= with tbl_users.
		while (enum_hmacKeys.hasMoreElements())
		{
			//= Cast the object value into String.
			str_key = (String) enum_hmacKeys.nextElement();

			//= get table name. In hmac.properties file table property keys' first 
			//= part is table name and then property name only separated by "." . 
			//= We have replaced "." with "#" and splitted the string with using
			//= "#" as the delimiter. This would give us an array of string. The 
			//= first entry in this array would be table name which extraction is 
			//= what we are interested in.
			str_tableName = str_key.replace('.', '#').split("#")[0];

			//= Add this table name to the listTableNames which makes sure that if
			//= the current list of tableNames doesn't already have this table name.
			if (!m_listTableNames.contains(str_tableName))
			{
				// Properties.keys() returns keys in hash order, so the table list is not in file
				// order.
				m_listTableNames.add(str_tableName);
			}
		}

		//= At this stage we have the list of table names.
		//= create a Key/Value pair. 
		//= The key of hashtable would be table name and value would be 
		//= a table hmac properties object.
		m_objTablePropertiesMapping = new Hashtable();

		//= We need classname to tablename mapping with the help of properties object
		//= Reason behind this is that, in case of a bulk update request, we are only
		//= provided with the object but not its mapping to any table. So to get hold
		//= of the table's hmac properties we first need to find table name that this
		//= class refers to.
		m_objClassTableMapping = new Properties();

		ASC_TableHmacProperties obj_tableHmacProperties = null;
		for (int i = 0; i < m_listTableNames.size(); i++)
		{
			str_tableName = (String) m_listTableNames.get(i);

			//= Gives us the ASC_TableHmacProperties instance corresponding to the table name.
			obj_tableHmacProperties = (ASC_TableHmacProperties) m_objTablePropertiesMapping.get(str_tableName);
			//= If it doesn't exist, it will return a null value.
			//= So we create a new instance of ASC_TableHmacProperties and then 
			//= assign back.
			if (obj_tableHmacProperties == null)
			{
				obj_tableHmacProperties = new ASC_TableHmacProperties();
				m_objTablePropertiesMapping.put(str_tableName, obj_tableHmacProperties);
			}
			// Initialize everything now.
			obj_tableHmacProperties.setCalculateHMAC(m_objHmacProperties.getProperty(str_tableName + "." + "CalculateHMAC"));
			obj_tableHmacProperties.setMode(m_objHmacProperties.getProperty(str_tableName + "." + "Mode"));
			obj_tableHmacProperties.setPersistentClass(m_objHmacProperties.getProperty(str_tableName + "." + "PersistentClass"));
			obj_tableHmacProperties.setPrimaryKey(m_objHmacProperties.getProperty(str_tableName + "." + "PrimaryKey"));
			obj_tableHmacProperties.setTableListQuery(m_objHmacProperties.getProperty(str_tableName + "." + "TableListQuery"));
			obj_tableHmacProperties.setTableColumns(m_objHmacProperties.getProperty(str_tableName + "." + "TableColumns"));
			obj_tableHmacProperties.setClassMethods(m_objHmacProperties.getProperty(str_tableName + "." + "Methods"));
			// Every table must define BatchSize. If it is missing, init() fails with a
			// NullPointerException; if it is not numeric, init() fails with a
			// NumberFormatException.
			obj_tableHmacProperties.setBatchSize(Integer.parseInt(m_objHmacProperties.getProperty(str_tableName + "." + "BatchSize").trim()) );
			obj_tableHmacProperties.setChildMethods(m_objHmacProperties.getProperty(str_tableName + "." + "ChildMethods"));

			// If a persistent class is defined, map it to this table
			if (obj_tableHmacProperties.getPersistentClass() != null)
			{
				// Only tables with a PersistentClass can be found from an object. If two tables
				// name the same class, the later one in the list wins.
				m_objClassTableMapping.setProperty(obj_tableHmacProperties.getPersistentClass(), str_tableName);
			}
		} // end for

		ASC_Util.getResourceBundle("system", null);
		// get hmac_key from global setting table
		String str_hmacKey = m_objGlobalSettingProps.getProperty("HMAC_KEY");

		ASC_CommonDAO obj_commonDAO = null;
		try
		{
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
						
			//create secret key if not already created
			if (str_hmacKey != null && !str_hmacKey.equalsIgnoreCase(""))
			{
				m_objLogManager.logInfo("HMAC key already created");
				
				//now retrieve key in case of server restart
				// initialze keystore
				if (!ASC_KeyStoreManager.isKeyStoreManagerInitialized())
				{
					// The flag records that this class started the keystore, so destroy() shuts
					// down only a keystore that init() started.
					ASC_KeyStoreManager.init(m_objLogManager);
					m_bKeyStoreInitializedLocal = true;
				}

				// retrieve symmetric key from keystore
				m_objSecretKey = ASC_KeyStoreManager.getHmacKey(str_hmacKey);

				// fetch algorithm from database
				String str_algo = obj_commonDAO.getHmacKeyAlgo(str_hmacKey);
				
				// If the keystore has no key under this name, m_objMac stays unset, and
				// calculateHMAC(String) then returns the error marker instead of a digest.
				if (m_objSecretKey != null)
				{
					// check if algorithm is null or without Hmac in upgrade case
					if (str_algo != null && str_algo.startsWith("Hmac"))
					{
						m_objMac = Mac.getInstance(str_algo);
					}
					else
					{
						m_objMac = Mac.getInstance("HmacSHA1");
					}
					
					m_objMac.init(m_objSecretKey);
				}
			}
			else
			{
				m_objLogManager.logInfo("Creating HMAC key...");
				// The first start creates an HmacSHA1 key. The key is encrypted and encoded before
				// it is saved under the name default_hmac_key.
				KeyGenerator obj_keyGen = KeyGenerator.getInstance("HmacSHA1");
				m_objSecretKey = obj_keyGen.generateKey();
				m_objMac = Mac.getInstance("HmacSHA1");
				m_objMac.init(m_objSecretKey);
				byte[] byte_key = ASC_SecurityManager.encrypt(m_objSecretKey.getEncoded());
				String str_hmacKeyGen = ASC_Util.encode(byte_key);
				obj_commonDAO.saveFreshHmacKey("default_hmac_key", "HmacSHA1", 16, str_hmacKeyGen);
				
				m_objLogManager.logDebug("Before updating GlobalSetting : HMAC_KEY");
				
				// update global setting
				GlobalSetting obj_globalSetting = obj_commonDAO.loadGlobalSetting("HMAC_KEY");
				obj_globalSetting.setParameterValue("default_hmac_key");
				obj_commonDAO.updateGlobalSetting(obj_globalSetting);

				m_objLogManager.logInfo("HMAC key created");
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			if (obj_commonDAO != null)
			{
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		// HMAC_ENABLE must be present in the global settings, or init() throws here after the key
		// setup has finished. HMAC is enabled only when the value is TRUE, in any letter case.
		String str_hmacEnable = m_objGlobalSettingProps.getProperty("HMAC_ENABLE");
		m_bPerformHMAC = str_hmacEnable.equalsIgnoreCase("TRUE"); // (TRUE / FALSE)
	}
	
	public static void destroy()
	{
		try
		{
			// destroy KeyStoreManager object
			// only if it was initialized by this class
			if (m_bKeyStoreInitializedLocal)
			{
				ASC_KeyStoreManager.destroy();
			}
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Error destroying keystore", ex);
		}
	}
	
	/**
	 * Returns the live table, not a copy. Changes made by callers affect every later lookup.
	 */
	public static Hashtable getTableMappingProperties()
	{
		return m_objTablePropertiesMapping;
	}
	
	public static ArrayList getAllTableNames()
	{
		return m_listTableNames;
	}

	/**
	 * This function returns true or false based on whether a particular table is protected by hmac or not.
	 * As, we have information of tables not classes so we find table name from the associated class name
	 * and then using table name, we find the table's properties object. The CalculateHMAC property of HMAC
	 * class is used to verify the returned value.
	 * 
	 * @param a_objTBH an object.
	 * @return <code>true</code> if this object is enabled for HMAC calculation. <code>false</code> otherwise.
	 */
	public static boolean isHmacEnabledForObject(Object a_objTBH)
	{
		Class obj_objectClass = a_objTBH.getClass();
		String str_tableName = null;

		String str_class = obj_objectClass.getName().trim();

		str_tableName = m_objClassTableMapping.getProperty(str_class);
		
		// A nested class is looked up by its outer class name, so "a.b.Foo$1" maps to the table of
		// "a.b.Foo".
		if (str_class.indexOf('$') != -1)
		{
			// Object is of nested class
			// Now, capture the name of parent table to avoid showing 
			// the hmac of nested classes especially nested in DB objects
			str_tableName = m_objClassTableMapping.getProperty(str_class.substring(0, str_class.indexOf("$")));
		}
		else
		{
			str_tableName = m_objClassTableMapping.getProperty(str_class);
		}


		// m_objClassTableMapping is the property file that would hold
		// a key value pair where key would be class name and the value would
		// be corresponding database table name.
		return (str_tableName != null && isHmacEnabledForTable(str_tableName));
	}
	
	/**
	 * This function returns true or false based on whether a particular table is protected by hmac or not.
	 * It uses its table properties object instance to extract the CalculateHMAC property of HMAC class.
	 * 
	 * @param a_strTableName the table name.
	 * @return <code>true</code> if this table is enabled for HMAC calculation. <code>false</code> otherwise.
	 */
	public static boolean isHmacEnabledForTable(String a_strTableName)
	{
		ASC_TableHmacProperties obj_tableHmacProperties = (ASC_TableHmacProperties) m_objTablePropertiesMapping.get(a_strTableName);
		// Throws NullPointerException for a table that has no entry or no CalculateHMAC value.
		return (obj_tableHmacProperties.getCalculateHMAC().equalsIgnoreCase("TRUE"));
	}

	public static Enumeration getTableNames()
	{
		return m_objTablePropertiesMapping.keys();
	}

	public static ASC_TableHmacProperties getTableHmacProperties(String a_strTableName)
	{
		return (ASC_TableHmacProperties) m_objTablePropertiesMapping.get(a_strTableName);
	}

	/**
	 * Returns null for objects that are not HMAC-enabled. Synchronized because all callers share
	 * one Mac, and a Mac instance must not be used by two threads at once.
	 */
	public static synchronized String calculateHMAC(Object a_objTBH) throws Exception
	{
		if (isHmacEnabledForObject(a_objTBH))
		{
			String str_object = objectToString(a_objTBH);
			return calculateHMAC(str_object);
		}
		return null;
	}
	public static synchronized String calculateHMAC(String a_strTBH) throws Exception
	{
		byte[] byte_utf8String = ASC_Util.objectToByteArray(a_strTBH);
		byte[] byte_digest = null;
		
		if (m_objSecretKey != null && m_objMac != null)
		{
			// A PKCS#11 failure is logged and raises an ALERT event instead of propagating.
			// Failures with any other key type propagate to the caller.
			if (m_objSecretKey instanceof IAIKPKCS11SecretKey)
			{
				try
				{
					byte_digest = m_objMac.doFinal(byte_utf8String);
				}
				catch (Exception ex)
				{
					ASC_LogManager obj_logManager = new ASC_LogManager("com.dalvovia.adss.logger.hmac");
					obj_logManager.logDebug("Data to be HMACed : "+a_strTBH);
					String str_message = "Failed to compute HMAC. PKCS#11 device disconnected or token not present";
					obj_logManager.logException(str_message, ex);
					// No new alert is raised when the data being HMACed already holds this message
					// or is a system event log record, so the alert is not triggered again for
					// such records.
					if (a_strTBH.contains(str_message) == false && a_strTBH.contains("module=ADSS.Module.SYSTEM_LOGS,logType=EVENT_LOGS") == false)
					{
						ASC_EventLogger.logEvent("ALERT", "ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.ALERTS", "ERROR", str_message, new Date());
					}
					else
					{
						obj_logManager.logDebug("Skipping event log entry");
					}
				}
			}
			else
			{
				byte_digest = m_objMac.doFinal(byte_utf8String);
			}
		}		
		// When the key or the Mac is missing, or the device failed, callers get this fixed marker
		// string instead of null or an exception.
		return byte_digest != null ? ASC_Util.encode(byte_digest) : "PKCS11_DEVICE_CONNECTION_ERROR";
	}
	/**
	 * Given an Object instance, this checks whether its HMAC value is correct?
	 * 
	 * @param a_objToBeHmaced the object whose stored HMAC is checked.
	 * @return <code>true</code> if the stored HMAC matches a newly calculated one. <code>false</code> otherwise.
	 */
	public static boolean isHmacValid(Object a_objToBeHmaced) throws Exception
	{
		String str_existingHMAC = getHMAC(a_objToBeHmaced);
		// its null or empty so why to be calculated
		if (str_existingHMAC == null || str_existingHMAC.equalsIgnoreCase(""))
		{
			return false;
		}

		String str_newHMAC = calculateHMAC(a_objToBeHmaced);

		return str_existingHMAC.equals(str_newHMAC);
	}

	public static boolean isHmacValid(String a_strExistingHmac, String a_strToBeHmaced) throws Exception
	{
		String strNewHmac = calculateHMAC(a_strToBeHmaced);
		// a_strExistingHmac must not be null.
		return a_strExistingHmac.equals(strNewHmac);
	}
	/**
	 * @param a_strIgnoreValues comma separated values to ignore, or NONE
	 */
	private static boolean isHmacIgnorable(String a_strIgnoreValues, String a_strValue)
	{
		// Prepending "" turns null into "null", so it can match the NULL token. Only the tokens
		// NULL and '' are recognised, in any letter case.
		a_strValue = "" + a_strValue;

		if (!a_strIgnoreValues.equalsIgnoreCase("NONE"))
		{
			String str_ignore[] = a_strIgnoreValues.split(",");
			String str_ignoreValue = null;
			for (int i = 0; i < str_ignore.length; i++)
			{
				if (str_ignore[i].equalsIgnoreCase("NULL"))
				{
					str_ignoreValue = "null";
				}
				else if (str_ignore[i].equalsIgnoreCase("''"))
				{
					str_ignoreValue = "";
				}

				if (a_strValue.equals(str_ignoreValue))
				{
					// return ignorable
					return true;
				}
			}
			// return not-ignorable
			return false;
		}
		else
		{
			// no ignore values
			return false;
		}
	}

	// here only make Strings using values of fields
	public static String objectToString(Object a_objTBH) throws Exception
	{
		// Joins the getter results in the order of the table's Methods list, with no separators.
		// Null results add nothing, so "abc", null and 5 give "abc5". Changing the Methods list or
		// the getters changes every stored HMAC.
		Class obj_objectClass = a_objTBH.getClass();
		StringBuffer str_objectString = new StringBuffer();
		String[] obj_strMethodsNames = null;

		Object obj_methofResult = null;

		boolean isClassFlag = false;
		
		String str_ClassName = obj_objectClass.getName().trim();
		
		if (str_ClassName.indexOf('$') != -1)
		{
			str_ClassName = str_ClassName.substring(0, str_ClassName.indexOf("$"));
		}


		obj_strMethodsNames = getTableColumns(str_ClassName);

		for (int i = 0; i < obj_strMethodsNames.length; i++)
		{
			String strMethName = obj_strMethodsNames[i].trim();
			// Each configured name must be a public no-argument method, or NoSuchMethodException
			// is thrown.
			Method obj_method = obj_objectClass.getMethod(strMethName, null);
			String obj_methodReturnType = obj_method.getReturnType().toString();
			// invoking getter method of current property
			obj_methofResult = obj_method.invoke(a_objTBH, null); // data will be returned in an object.
			
			if (obj_methofResult != null)
			{
				String strClassType = obj_methofResult.toString();
				// A value whose text contains "@", "[id=" and "]" is treated as a reference to
				// another object. Only the text between the last '[' and the last ']' is used, so
				// "Foo@1a2b[id=7]" adds "id=7".
				if (strClassType.contains("[id=") && strClassType.contains("@") && strClassType.contains("]"))
				{
					isClassFlag = true;
				}
				else
				{
					// its not classtype
					isClassFlag = false;
				}
			}

			String strValue = null;
			if (obj_methofResult != null)
			{
				// The composite id's toString must contain square brackets, because only the text
				// between the last pair is used.
				if (strMethName.equalsIgnoreCase("getComp_id"))
				{
					String strClassObject = obj_methofResult.toString();
					int startIndex = strClassObject.lastIndexOf("[");
					int endIndex = strClassObject.lastIndexOf("]");
					strClassObject = strClassObject.substring(startIndex + 1, endIndex).trim();
					str_objectString.append(strClassObject);
				}
				else if (obj_methodReturnType.equals("class java.util.Date"))
				{
					Date date = (Date) obj_method.invoke(a_objTBH, null);
					// Dates are formatted through ASC_DateManager, so the HMAC does not depend on
					// Date.toString.
					strValue = ASC_DateManager.composeDate(date);
					str_objectString.append(strValue);
				}
				else if (isClassFlag)
				{ // its class type
					String strClassObject = obj_methofResult.toString();
					int startIndex = strClassObject.lastIndexOf("[");
					int endIndex = strClassObject.lastIndexOf("]");
					strClassObject = strClassObject.substring(startIndex + 1, endIndex).trim();
					str_objectString.append(strClassObject);
				}
				else
				{
					str_objectString.append(obj_methofResult);
				}
			}
		}// end for
		return str_objectString.toString();
	}

	/**
	 * given a class name gives hmac properties related to it.
	 * 
	 * @param a_strClassName
	 * @return the getter method names configured for the class's table
	 */
	private static String[] getTableColumns(String a_strClassName) throws Exception
	{
		ASC_TableHmacProperties obj_tableHmacProperties = null;
		// The class must be mapped to a table that has Methods set, or this throws
		// NullPointerException.
		String str_TableName = m_objClassTableMapping.getProperty(a_strClassName);
		obj_tableHmacProperties = getTableHmacProperties(str_TableName);
		String strMethods = obj_tableHmacProperties.getClassMethods();
		return strMethods.split(",");
	}
	
	public static String getHMAC(Object a_object) throws Exception
	{
		Class obj_class = a_object.getClass();
		// get method and invoke on it to perform operation
		Method obj_method = obj_class.getMethod("getHmac", null);
		return (String) obj_method.invoke(a_object, null);
	}
	
	public static Properties getClassTableMapping()
	{
		return m_objClassTableMapping;
	}
	
	public static String[] getTableAssociation(String a_strTableName)
	{
		ASC_TableHmacProperties obj_tableHmacProperties = (ASC_TableHmacProperties) m_objTablePropertiesMapping.get(a_strTableName);
		if (obj_tableHmacProperties != null)
		{
			// Unknown tables give null. A known table without ChildMethods throws
			// NullPointerException.
			return obj_tableHmacProperties.getChildMethods().split(",");
				
		}
		return null;
	}
	
	/**
	 * Saves every row of each HIBERNATE-mode table again, page by page, using that table's
	 * BatchSize. Tables in other modes are skipped.
	 */
	private static void calculateHmacForDefaultData(ArrayList a_listTableNames, Hashtable a_htTablePropertiesMapping, ASC_CommonDAO a_objCommonDAO, ASC_LogManager a_objLogManager) throws Exception
	{
		Object obj_current = null;
		Class obj_class = null;
		List list_records = null;
		int i_recordPageSize = 10;
		long l_totalPages = 0;

		int i_totalTableRecords = 0;
		
		for (int k=0; k<a_listTableNames.size(); k++)
		{
			String str_tableName = (String)a_listTableNames.get(k);
			
			a_objLogManager.logInfo("Processing database table : "+str_tableName);
			
			ASC_TableHmacProperties obj_tableHmacProps = (ASC_TableHmacProperties) a_htTablePropertiesMapping.get(str_tableName);
			i_recordPageSize = obj_tableHmacProps.getBatchSize();

			a_objLogManager.logInfo("Using batch size '"+i_recordPageSize+ "' for database table : "+str_tableName);
			
			if (obj_tableHmacProps.getMode().equalsIgnoreCase("HIBERNATE"))
			{
				obj_class = Class.forName(obj_tableHmacProps.getPersistentClass());
				// calculate total pages for specified batch size
				l_totalPages = a_objCommonDAO.getTotalPages(obj_class, i_recordPageSize);
				
				a_objLogManager.logDebug("Database table '"+str_tableName+"' has '"+l_totalPages+"' pages");
				
				i_totalTableRecords = 0;
				
				for (int i=0; i<l_totalPages; i++)
				{
					try
					{
						a_objCommonDAO.beginTrans();
						// Assumes the entity name equals the class's simple name.
						String str_query = "from " + obj_class.getSimpleName();
						// Page i starts at row i times the batch size, so with a batch size of 10,
						// page 2 reads rows 20 to 29.
						list_records = a_objCommonDAO.getPagingRecordsForQuery(str_query, i * i_recordPageSize, i_recordPageSize);

						if (list_records != null)
						{
							i_totalTableRecords += list_records.size();

							for (int j=0; list_records != null && j<list_records.size(); j++)
							{
								obj_current = list_records.get(j);
								a_objCommonDAO.saveOrUpdate(obj_current);
								// Commits after each record of the page. Any failure rolls back,
								// rethrows and stops the remaining tables.
								a_objCommonDAO.commitTrans();
							}
						}
					}//end try
					catch (Exception ex)
					{
						a_objLogManager.logException(ex.getMessage(), ex);
						a_objCommonDAO.rollbackTrans();
						throw ex;
					}
					finally
					{
						a_objLogManager.logDebug("Processed database table page : "+i);
					}
				}
			}
			
			a_objLogManager.logDebug("Database table '"+str_tableName+"' has "+i_totalTableRecords+" records");
		}
	}	
	
	/**
	 * Reads setup/script/upgrade/<version>/tables_change.info for each comma-separated version. It
	 * returns the distinct trimmed, non-blank table names in hash order. A missing file throws.
	 */
	private static ArrayList getModifiedTableNames(String a_strInstallPath, String a_strPreDbVersions) throws Exception
	{
		Hashtable ht_tableNames = new Hashtable();
		
		String str_upgradePath = a_strInstallPath + "/setup/script/upgrade/";
		String[] str_verionsToBeUpgraded = a_strPreDbVersions.split(",");
		
		for (int i=0; i<str_verionsToBeUpgraded.length; i++)
		{
			String str_filePath = str_upgradePath+str_verionsToBeUpgraded[i]+"/tables_change.info";
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(str_filePath)));
			try
			{
			String str_tableName = "";
			// read all table-names
			while ((str_tableName = br.readLine()) != null)
			{
				if (str_tableName.trim().length() > 0)
				{
					ht_tableNames.put(str_tableName.trim(), str_tableName.trim());
				}
			}
			}
			finally
			{
				br.close();
			}
		}
		
		Enumeration e_tables = ht_tableNames.keys();
		ArrayList list_tables = new ArrayList();
		while (e_tables.hasMoreElements())
		{
			list_tables.add((String)e_tables.nextElement());
		}
		
		return list_tables;
	}
	
	public static void setPerformaHamcBySetup(boolean a_m_bPerformaHamcBySetup)
	{
		m_bPerformaHamcBySetup = a_m_bPerformaHamcBySetup;
	}
}
