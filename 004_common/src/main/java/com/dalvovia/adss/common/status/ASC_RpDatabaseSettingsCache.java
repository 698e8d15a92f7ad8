/*
 * Holds the revocation-publisher database settings in static fields, so one load serves every
 * caller in the process. loadDbConfig() fills them from the CRL manager service settings through a
 * DAO session it opens and always closes. It must run before ASC_RpConnectionPoolManager.setup(),
 * which builds the JDBC URL and credentials from the static getters.
 */
package com.dalvovia.adss.common.status;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.common.api.secure.ASC_SecurityManager;

import java.util.Properties;

class ASC_RpDatabaseSettingsCache {

	private static String m_strIsRealTimeDBConfigure;
	private static String m_strDatabaseType;
	private static String m_strMachineAddress;
	private static String m_strPort;
	private static String m_strDatabaseName;
	private static String m_strUserName;
	private static String m_strUserPassword;
	/**
	 * Not set by loadDbConfig, so getTableName() returns null unless it is assigned elsewhere.
	 */
	private static String m_strTableName;
	
	public void loadDbConfig() throws Exception{
	
		ASC_CommonDAO obj_dao = null;
		
		try {

			obj_dao = new ASC_CommonDAO("ADSS.Module.COMMON");
			Properties obj_propCrlManagerServiceSetting = obj_dao.getServiceSettings("ADSS.Module.CRLMANAGER_SERVICE");

			// With no settings found, the fields keep whatever values they had before, which is
			// null on a first load.
			if (obj_propCrlManagerServiceSetting != null) {
			
				m_strIsRealTimeDBConfigure = obj_propCrlManagerServiceSetting.getProperty("USE_RT_DB");
				m_strDatabaseType = obj_propCrlManagerServiceSetting.getProperty("RT_DB_TYPE");
				m_strMachineAddress = obj_propCrlManagerServiceSetting.getProperty("RT_DB_MACHINE_ADDRESS");
				m_strPort = obj_propCrlManagerServiceSetting.getProperty("RT_DB_PORT");
				m_strDatabaseName = obj_propCrlManagerServiceSetting.getProperty("RT_DB_NAME");
				m_strUserName = obj_propCrlManagerServiceSetting.getProperty("RT_DB_USER_NAME");
				// The password is taken from the secure store rather than the service settings.
				m_strUserPassword = ReadSecureDbPassWord();
			}

		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_dao != null){
				try{
					// Close failures are swallowed so they cannot replace an exception already
					// thrown from the try block.
					obj_dao.closeSession("ADSS.Module.COMMON");
				}catch(Exception ex){
				}
			}
		}

	}

	public boolean isRealTimeDbSettingConfigured(){
		
		// Only a case-insensitive "TRUE" counts; null, empty or any other text means not
		// configured.
		if(m_strIsRealTimeDBConfigure!=null && !m_strIsRealTimeDBConfigure.equals("") && m_strIsRealTimeDBConfigure.equalsIgnoreCase("TRUE"))
			return true;
		
		return false;
	}
	
	private static String ReadSecureDbPassWord() {
		
		return ASC_SecurityManager.getSecureInfo("RP_DB_PASSWORD");
	}

	public static String getDatabasetype() {
		return m_strDatabaseType;
	}

	public static String getMachineAddress() {
		return m_strMachineAddress;
	}

	public static String getPort() {
		return m_strPort;
	}

	public static String getDatabaseName() {
		return m_strDatabaseName;
	}

	public static String getUserName() {
		return m_strUserName;
	}

	public static String getUserPassword() {
		return m_strUserPassword;
	}

	public static String getTableName() {
		return m_strTableName;
	}
	
}
