package com.dalvovia.adss.common.dao;

import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.database.AutoArchiveCrlSetting;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.AutoArchiveLogSettingPK;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.SystemUser;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Data access for alert switches, alert recipients and auto-archive bookkeeping, built on
 * ASC_HmacHibernateDAO.
 */
public class ASC_CommonDAO extends ASC_HmacHibernateDAO {

	    /**
	     * This method returns a boolean value indicating if alerting is enabled or not.
	     * @param	a_strServiceName	name of the service e.g., SigningService
	     * @param	a_strParamName		name of the parameter e.g., ALERT_ENABLED
	     * @return	a boolean value indicating if alerting is enabled or not
	     * @throws	Exception
	     */
	    public boolean isAlertEnabled(String a_strServiceName, String a_strParamName) throws Exception {
	        boolean b_alertEnabled = false;
	        String str_serviceName  = null;
	        
	        // Two display names do not follow the "<name>ServiceSetting" pattern and are mapped
	        // explicitly, ignoring case. Every other name gets the suffix as given, e.g. "Signing"
	        // becomes "SigningServiceSetting".
	        if ("CRL Monitor".equalsIgnoreCase(a_strServiceName))
	        	str_serviceName  = "CrlManagerServiceSetting";
	        else if ("LTANS".equalsIgnoreCase(a_strServiceName))
	        	str_serviceName  = "LtanServiceSetting";
	        else
	        	str_serviceName = a_strServiceName + "ServiceSetting";
	        
	        String str_query = "from " + str_serviceName + "  where parameterId = '" + a_strParamName + "'";
	        @SuppressWarnings("rawtypes")
			List list_results = super.getRecordsForQuery(str_query);
	        // Only a null result leaves the default false; otherwise the first record decides.
	        if (list_results != null) {
	            try {
	                @SuppressWarnings("rawtypes")
					Class obj_cls = Class.forName(list_results.get(0).getClass().getName());
	                // The entity class differs per service, so getParameterValue is found by
	                // reflection. Any entity with that no-argument getter works.
	                Method obj_method = obj_cls.getMethod("getParameterValue", null);
	                Object obj_value = obj_method.invoke(list_results.get(0), null);
	                // The comparison ignores case: "true" or "TRUE" enables, and any other value
	                // disables.
	                b_alertEnabled = "TRUE".equalsIgnoreCase(obj_value.toString());
	            } catch (Exception ex) {
	                throw ex;
	            }
	        }
	        return b_alertEnabled;
	    }

	    /**
	     * This method returns a boolean value indicating if alerting for archiving performed, is enabled or not.
	     * @param	a_strModuleName	name of the module e.g., ADSS.Module.SIGNING_SERVICE
	     * @return	a boolean value indicating if alerting is enabled or not
	     * @throws	Exception
	     */
	    public boolean isArchPerformedAlertEnabled(String a_strModuleName) throws Exception {
	        boolean b_alertEnabled = false;
	        String str_serviceName  = null;
	        
	    	// Module names are matched ignoring case. DECRYPTION_SERVICE reads
	    	// EncryptionServiceSetting and SYSTEM_LOGS reads GlobalSetting. Only the listed
	    	// modules map to an entity.
	    	if (a_strModuleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE"))
	    		str_serviceName = "SigningServiceSetting";

			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.CERTIFICATION_SERVICE"))
				str_serviceName = "CertificationServiceSetting";

			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.TSA_SERVICE"))
				str_serviceName = "TsaServiceSetting";

			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.CRLMANAGER_SERVICE"))
				str_serviceName = "CrlManagerServiceSetting";

			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.VERIFICATION_SERVICE"))
				str_serviceName = "VerificationServiceSetting";

			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE"))
				str_serviceName = "OcspServiceSetting";
			
			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.LTAN_SERVICE"))
				str_serviceName = "LtanServiceSetting";
			
			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.XKMS_SERVICE"))
				str_serviceName = "XkmsServiceSetting";
			
			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.DECRYPTION_SERVICE"))
				str_serviceName = "EncryptionServiceSetting";
			
			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.SYSTEM_LOGS"))
				str_serviceName = "GlobalSetting";
			
			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.SCVP_SERVICE"))
				str_serviceName = "ScvpServiceSetting";
			
			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.GATEWAY_SERVICE"))
				str_serviceName = "GatewayServiceSetting";

	        // Reads the ALERT_ARCHIVING_PERFORMED flag from the first matching record. A null
	        // result leaves false.
	        String str_query = "from " + str_serviceName + "  where parameterId = '" + "ALERT_ARCHIVING_PERFORMED" + "'";
	        @SuppressWarnings("rawtypes")
			List list_results = super.getRecordsForQuery(str_query);
	        if (list_results != null) {
	            try {
	                @SuppressWarnings("rawtypes")
					Class obj_cls = Class.forName(list_results.get(0).getClass().getName());
	                Method obj_method = obj_cls.getMethod("getParameterValue", null);
	                Object obj_value = obj_method.invoke(list_results.get(0), null);
	                b_alertEnabled = "TRUE".equalsIgnoreCase(obj_value.toString());
	            } catch (Exception ex) {
	                throw ex;
	            }
	        }
	        return b_alertEnabled;
	    }

	    /**
	     * This method returns a boolean value indicating if alerting for archiving error, is enabled or not.
	     * @param	a_strModuleName	name of the module e.g., ADSS.Module.SIGNING_SERVICE
	     * @return	a boolean value indicating if alerting is enabled or not
	     * @throws	Exception
	     */
	    public boolean isArchErrorAlertEnabled(String a_strModuleName) throws Exception {
	        boolean b_alertEnabled = false;
	        String str_serviceName  = null;
	        
	    	// Same module mapping as isArchPerformedAlertEnabled; only the parameter read differs.
	    	if (a_strModuleName.equalsIgnoreCase("ADSS.Module.SIGNING_SERVICE"))
	    		str_serviceName = "SigningServiceSetting";

			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.CERTIFICATION_SERVICE"))
				str_serviceName = "CertificationServiceSetting";

			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.TSA_SERVICE"))
				str_serviceName = "TsaServiceSetting";

			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.CRLMANAGER_SERVICE"))
				str_serviceName = "CrlManagerServiceSetting";

			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.VERIFICATION_SERVICE"))
				str_serviceName = "VerificationServiceSetting";

			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.OCSP_SERVICE"))
				str_serviceName = "OcspServiceSetting";
			
			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.LTAN_SERVICE"))
				str_serviceName = "LtanServiceSetting";
			
			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.XKMS_SERVICE"))
				str_serviceName = "XkmsServiceSetting";
			
			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.DECRYPTION_SERVICE"))
				str_serviceName = "EncryptionServiceSetting";
			
			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.SYSTEM_LOGS"))
				str_serviceName = "GlobalSetting";
			
			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.SCVP_SERVICE"))
				str_serviceName = "ScvpServiceSetting";
			
			else if (a_strModuleName.equalsIgnoreCase("ADSS.Module.GATEWAY_SERVICE"))
				str_serviceName = "GatewayServiceSetting";

	        // Reads ALERT_ARCHIVING_ERROR and evaluates it the same way as
	        // isArchPerformedAlertEnabled.
	        String str_query = "from " + str_serviceName + "  where parameterId = '" + "ALERT_ARCHIVING_ERROR" + "'";
	        @SuppressWarnings("rawtypes")
			List list_results = super.getRecordsForQuery(str_query);
	        if (list_results != null) {
	            try {
	                @SuppressWarnings("rawtypes")
					Class obj_cls = Class.forName(list_results.get(0).getClass().getName());
	                Method obj_method = obj_cls.getMethod("getParameterValue", null);
	                Object obj_value = obj_method.invoke(list_results.get(0), null);
	                b_alertEnabled = "TRUE".equalsIgnoreCase(obj_value.toString());
	            } catch (Exception ex) {
	                throw ex;
	            }
	        }
	        return b_alertEnabled;
	    }

	    /**
	     * This method returns a boolean value indicating if email alerts are enabled or not.
	     * @return	a boolean value indicating if email alerts are enabled or not.
	     * @throws	Exception
	     */
	    public boolean isEmailEnabled() throws Exception {
	        boolean b_mailEnabled = false;
	        String str_tableName  = "GlobalSetting";
	        // The email and SMS switches live in GlobalSetting rather than in a per-service
	        // entity.
	        String str_query = "from " + str_tableName + "  where parameterId = '" + "ENABLE_EMAIL" + "'";
	        @SuppressWarnings("rawtypes")
			List list_results = super.getRecordsForQuery(str_query);
	        if (list_results != null) {
	            try {
	                @SuppressWarnings("rawtypes")
					Class obj_cls = Class.forName(list_results.get(0).getClass().getName());
	                Method obj_method = obj_cls.getMethod("getParameterValue", null);
	                Object obj_value = obj_method.invoke(list_results.get(0), null);
	                b_mailEnabled = "TRUE".equalsIgnoreCase(obj_value.toString());
	            } catch (Exception ex) {
	                throw ex;
	            }
	        }
	        return b_mailEnabled;
	    }
	    

	    /**
	     * This method returns a boolean value indicating if sms alerts are enabled or not.
	     * @return	a boolean value indicating if sms alerts are enabled or not.
	     * @throws	Exception
	     */
	    public boolean isSmsEnabled() throws Exception {
	        boolean b_smsEnabled = false;
	        String str_tableName  = "GlobalSetting";
	        String str_query = "from " + str_tableName + "  where parameterId = '" + "ENABLE_SMS" + "'";
	        @SuppressWarnings("rawtypes")
			List list_results = super.getRecordsForQuery(str_query);
	        if (list_results != null) {
	            try {
	                @SuppressWarnings("rawtypes")
					Class obj_cls = Class.forName(list_results.get(0).getClass().getName());
	                Method obj_method = obj_cls.getMethod("getParameterValue", null);
	                Object obj_value = obj_method.invoke(list_results.get(0), null);
	                b_smsEnabled = "TRUE".equalsIgnoreCase(obj_value.toString());
	            } catch (Exception ex) {
	                throw ex;
	            }
	        }
	        return b_smsEnabled;
	    }
	    

	    /**
	     * This method returns a boolean value indicating if alert for response signing keys errors is enabled or not.
	     * @param	a_strServiceName	name of the service (Verification, Signing etc)
	     * @return	a boolean value indicating if the response signing error alert is enabled or not.
	     * @throws	Exception
	     */
	    public boolean isVerificationResponseSigningKeyAlertEnabled(String a_strServiceName) throws Exception {
	        boolean b_alertEnabled = false;

	        // No special cases here: "Verification" becomes "VerificationServiceSetting", and "CRL
	        // Monitor" or "LTANS" are not remapped.
	        String str_serviceName  = a_strServiceName + "ServiceSetting";
	        
	        String str_query = "from " + str_serviceName + "  where parameterId = 'ALERT_RESPONSE_SIGNING_ERROR'";
	        @SuppressWarnings({ "rawtypes"})
			List list_results = super.getRecordsForQuery(str_query);
	        if (list_results != null) {
	            try {
	                @SuppressWarnings("rawtypes")
					Class obj_cls = Class.forName(list_results.get(0).getClass().getName());
	                Method obj_method = obj_cls.getMethod("getParameterValue", null);
	                Object obj_value = obj_method.invoke(list_results.get(0), null);
	                b_alertEnabled = "TRUE".equalsIgnoreCase(obj_value.toString());
	            } catch (Exception ex) {
	                throw ex;
	            }
	        }
	        return b_alertEnabled;
	    }
	    
	    /**
	     * This method returns a list of valid mail addresses of the alert target users of a given service
	     * @param	a_strServiceName	name of the service e.g., SigningService
	     * @return	an array of mail addresses. Returns null if there are no target users or no addresses.
	     * @throws	Exception
	     */
	    public String[] getUserAddresses(String a_strServiceName) throws Exception {
	        // Null when the service names no target users.
	        String[] str_serviceUsers = getServiceUserNames(a_strServiceName);
	        if (str_serviceUsers == null)
	        	return null;
			// Only non-empty addresses of users that are not INACTIVE are collected, in the order
			// the user names were listed. If none remain, the result is null, not an empty array.
			List<String> list_emailAddresses = new ArrayList<String>();
	        for(int i = 0; i < str_serviceUsers.length; i++) {
	            String str_emailAddress = getUserEmailAddress(str_serviceUsers[i]);
	            if (str_emailAddress != null && !str_emailAddress.equals(""))
	                list_emailAddresses.add(str_emailAddress);
	        }
	        return convertListToArray(list_emailAddresses);
	    }
	    
	    public String[] convertListToArray(@SuppressWarnings("rawtypes") List a_list){
	        String[] arr_strValues = null;
	        // Null or empty input yields null, never a zero-length array. Elements must be
	        // Strings, or toArray throws ArrayStoreException.
	        if (a_list != null && a_list.size() > 0){
	              arr_strValues = new String[a_list.size()];
	              a_list.toArray(arr_strValues);
	        }
	        return arr_strValues;
	     }
	    
	    
	    
	    /**
	     * This method returns a list of mobile numbers of the alert target users of a given service
	     * @param	a_strServiceName	name of the service e.g., SigningService
	     * @return	an array of mobile numbers. Returns null if there are no target users.
	     * @throws	Exception
	     */
	    public String[] getUserMobileNumbers(String a_strServiceName) throws Exception {
	        String[] str_serviceUsers = getServiceUserNames(a_strServiceName);
	        if (str_serviceUsers == null)
	        	return null;
	        // The array keeps one slot per target user, so index i always refers to user i. Users
	        // without a number leave a null slot. User status is not checked here.
	        String[] str_userMobileNumbers = new String[str_serviceUsers.length];
	        for(int i = 0; i < str_serviceUsers.length; i++) {
	            String str_mobileNumber = getUserMobileNumber(str_serviceUsers[i]);
	            if (str_mobileNumber != null && !str_mobileNumber.equals("")) {
	                str_userMobileNumbers[i] = str_mobileNumber; 
	            }
	        }
	        return str_userMobileNumbers;
	    }

	    /**
	     * This method returns a mobile number of a given system user
	     * @param	a_strUserId	ID of the system user
	     * @return	a string containing the mobile number of the system user, null if it is empty
	     */
	    private String getUserMobileNumber(String a_strUserId) {
	        SystemUser obj_systemUser = (SystemUser) super.getRecordForId(SystemUser.class, a_strUserId);
	        // An empty number is reported as null, so callers need to test only for null.
	        if (obj_systemUser.getMobileNo().equals("") || obj_systemUser.getMobileNo() == null)
	            return null;
	        return obj_systemUser.getMobileNo();
	    }

	    
	    /**
	     * This method returns names of all the users against a given service. The names are fetched from the Settings table.
	     * The table name is constructed from the provided parameter by concatenating the word 'ServiceSetting'
	     * @param	a_strServiceName	String containing the service name
	     * @return	an array of names for the users. Returns null if no record is returned
	     * @throws	Exception
	     */
	    private String[] getServiceUserNames(String a_strServiceName) throws Exception {
	        String[] str_userNames = null;
	        String str_serviceName  = null;
	        
	        // Same name mapping as isAlertEnabled, so both read the same settings entity for a
	        // given service.
	        if ("CRL Monitor".equalsIgnoreCase(a_strServiceName))
	        	str_serviceName  = "CrlManagerServiceSetting";
	        else if ("LTANS".equalsIgnoreCase(a_strServiceName))
	        	str_serviceName  = "LtanServiceSetting";
	        
	        else
	        	str_serviceName = a_strServiceName + "ServiceSetting";
	        
	        String str_query = "from " + str_serviceName + "  where parameterId = 'ALERT_TARGET_SYSTEM_USERS'";
	        @SuppressWarnings("rawtypes")
			List list_results = super.getRecordsForQuery(str_query);
	        if (list_results != null) {
	            try {
	                @SuppressWarnings("rawtypes")
					Class obj_cls = Class.forName(list_results.get(0).getClass().getName());
	                Method obj_method = obj_cls.getMethod("getParameterValue", null);
	                Object obj_value = obj_method.invoke(list_results.get(0), null);
	                // An empty value means no target users and leaves the result null.
	                if (obj_value.toString().equals("") || obj_value == null)
	                    return str_userNames;
	                // The value is a comma-separated list of user IDs, split without trimming.
	                // "admin,ops" gives "admin" and "ops", while "admin, ops" gives "admin" and "
	                // ops", and the second ID is then looked up with its leading space.
	                str_userNames = obj_value.toString().split(",");
	            } catch (Exception ex) {
	                throw ex;
	            }
	        }
	        return str_userNames;
	    }
	    
	    

	    /**
	     * This method returns a mail address for the given user name
	     * @param	a_strUserId	string containing the user ID
	     * @return	a string containing the user mail address. null if the address is empty or the user is inactive.
	     */
	    private String getUserEmailAddress(String a_strUserId) {
	        SystemUser obj_systemUser = (SystemUser) super.getRecordForId(SystemUser.class, a_strUserId);
	        // Status is compared ignoring case, so any capitalization of INACTIVE excludes the
	        // user.
	        if (obj_systemUser.getEmailAddress().equals("") || obj_systemUser.getEmailAddress() == null ||
	        						obj_systemUser.getStatus().equalsIgnoreCase("INACTIVE") ) {
	        	return null;
	        }
	        return obj_systemUser.getEmailAddress();
	    }

	    /**
	     * This method returns an email address from which alerts are sent
	     * @return	an email address from which alerts are sent
	     */
	    public String getFromEmailAddress() {
	        String str_emailAddress = null;
	        
	        String str_query = "from GlobalSetting where parameterId = 'FROM_EMAIL_ADDRESS' ";
	        @SuppressWarnings("rawtypes")
			List list_results = super.getRecordsForQuery(str_query);
	        if (list_results != null) {
	            GlobalSetting obj_globalSetting = (GlobalSetting) list_results.get(0);
	            // An empty stored value is returned as null, the same as a missing one.
	            if (obj_globalSetting.getParameterValue() != null && !obj_globalSetting.getParameterValue().equals(""))
	            	str_emailAddress = obj_globalSetting.getParameterValue();
	        }
	        return str_emailAddress;
	    }

	    /**
	     * This method fetches the name of the table in which the data to be archived will be stored.
	     * @param	a_strModuleName	name of the module for which the data is to be archived.
	     * @param	a_strLogType	log type of the module for which the data is to be archived.
	     * @return	the table name for the given module name and log type
	     * @throws Exception
	     */
	    public String getArchivingTableName(String a_strModuleName, String a_strLogType) throws Exception {
	        // Stays empty when the query yields null.
	        String str_tableName = "";
	        
	        // The trailing '%' makes both filters prefix matches, so a module argument of
	        // "ADSS.Module.TSA" matches every module starting with it. When several rows match,
	        // only the first returned is used.
	        String str_query = "from AutoArchiveLogSetting arc where arc.comp_id.module like '" + a_strModuleName +
	        								"%' and arc.comp_id.logType like '" + a_strLogType + "%'";
	        @SuppressWarnings("rawtypes")
			List list_results = super.getRecordsForQuery(str_query);
	        if (list_results != null) {
	            AutoArchiveLogSetting obj_autoArchivingSetting = (AutoArchiveLogSetting)list_results.get(0);
	            str_tableName = obj_autoArchivingSetting.getTableName();
	        }
	        return str_tableName;
	    }

	    public AutoArchiveLogSetting getAutoArchivingLogRecord(String a_strModuleName, String a_strLogType) throws Exception
	    {
	        AutoArchiveLogSetting obj_autoArchivingSetting = null;
	        
	        // Same prefix match as getArchivingTableName. Returns null when the query yields null.
	        String str_query = "from AutoArchiveLogSetting arc where arc.comp_id.module like '" + a_strModuleName +
										"%' and arc.comp_id.logType like '" + a_strLogType + "%'";
	        @SuppressWarnings("rawtypes")
			List list_results = super.getRecordsForQuery(str_query);
	        if (list_results != null) 
	            obj_autoArchivingSetting = (AutoArchiveLogSetting)list_results.get(0);
	        
	        return obj_autoArchivingSetting;
	    }

	    /**
	     * This method fetches a string of comma separated column names.
	     * The names of the columns are extracted from the AutoArchivingSetting table.
	     * The data in those columns is to be archived.
	     * @param	a_strModuleName	name of the module for which the data is to be archived.
	     * @param	a_strLogType	log type of the module for which the data is to be archived.
	     * @return	a string of comma separated column names
	     * @throws Exception
	     */
	    public String getArchivingColumns(String a_strModuleName, String a_strLogType) throws Exception {
	        // Empty string when the query yields null. Otherwise it is the stored comma-separated
	        // list, in the form getColumnsDetail takes as its column argument.
	        String str_columnNames = "";
	        
	        String str_query = "from AutoArchiveLogSetting arc where arc.comp_id.module like '" + a_strModuleName +
	        												"%' and arc.comp_id.logType like '" + a_strLogType + "%'";
	        @SuppressWarnings("rawtypes")
			List list_results = super.getRecordsForQuery(str_query);
	        if (list_results != null) {
	            AutoArchiveLogSetting obj_autoArchivingSetting = (AutoArchiveLogSetting)list_results.get(0);
	            str_columnNames = obj_autoArchivingSetting.getColumnNames();
	        }
	        return str_columnNames;
	    }

	    /**
	     * This method selects a set of columns for all the records in a given table.
	     * The columns and the table to be acted upon are determined through the passed parameters.
	     * @param	a_strTableName	name of the table to be acted upon.
	     * @param	a_strColumns	string containing the names of the columns to be read, separated by commas
	     * @return	a result set containing the records
	     * @throws Exception
	     */
	    public ResultSet getColumnsDetail(String a_strTableName, String a_strColumns) throws Exception {
	        ResultSet obj_resultSet = null;
	        // The statement is left open because closing it would also close the returned result
	        // set. The caller owns both and can reach the statement through getStatement().
	        Statement obj_statement = super.getSession().connection().createStatement();
	        String str_query = "select " +  a_strColumns + " from " + a_strTableName;
	        obj_statement.execute(str_query);
	        obj_resultSet = obj_statement.getResultSet();
	        return obj_resultSet;
	    }

	    /**
	     * This method will delete all records from a given table. 
	     * The table to be acted upon is determined through the passed parameter.
	     * @param	a_strTableName	name of the table to be acted upon.
	     * @return	boolean value indicating the result of delete operation
	     * @throws	Exception
	     */
	    public boolean deleteRecords(String a_strTableName) throws Exception {
	        boolean b_success = false;
	        String str_query = "delete from " + a_strTableName;
	        // The delete runs between its own begin and commit, so it is committed as soon as it
	        // succeeds.
	        super.beginTrans();
	        b_success = super.executeQuery(str_query);
	        super.commitTrans();
	        return b_success;
	    }

	    /**
	     * This method loads a class from the com.dalvovia.adss.database package into the JVM to be used. 
	     * @param	a_strClassName	string containing the simple class name (without package name)
	     * @return	class type specifying the loaded class
	     * @throws	Exception
	     */
	    public Class getClass(String a_strClassName) throws Exception {
	        // This overloads, not overrides, Object.getClass(), which takes no argument. Only
	        // simple names are accepted, e.g. "GlobalSetting" loads
	        // com.dalvovia.adss.database.GlobalSetting. An unknown name throws
	        // ClassNotFoundException.
	        String str_className = "com.dalvovia.adss.database." + a_strClassName;
	        @SuppressWarnings("rawtypes")
			Class obj_class = Class.forName(str_className);
	        return obj_class;
	    }
	    
	    /**
	     * This method selects all the records from AutoArchiveLogSettings table 
	     * @return	a list of AutoArchiveLogSetting objects
	     */
		public List<AutoArchiveLogSetting> getAllAutoArchiveLogSettings(){
			
			List<AutoArchiveLogSetting> list_logSettings = null;
			@SuppressWarnings("rawtypes")
			List list_allRecords = super.getAllRecords(AutoArchiveLogSetting.class);
			// No records yields null rather than an empty list, so callers must test for null.
			if(list_allRecords != null && !list_allRecords.isEmpty()){
				list_logSettings = new ArrayList<AutoArchiveLogSetting>();
				for(Object obj_singleRecord : list_allRecords){
					AutoArchiveLogSetting obj_logSetting = (AutoArchiveLogSetting) obj_singleRecord;
					list_logSettings.add(obj_logSetting);
				}				
			}
			return list_logSettings;
		}
		

		/**
	     * This method selects all the records from AutoArchiveCrlSettings table 
	     * @return	a list of AutoArchiveCrlSetting objects
	     */
		public List<AutoArchiveCrlSetting> getAllAutoCRLArchiveLogSettings() 
		{
			List<AutoArchiveCrlSetting> list_logSettings = null;
			@SuppressWarnings("rawtypes")
			List list_allRecords = super.getAllRecords(AutoArchiveCrlSetting.class);
			// As with the log settings, no records yields null rather than an empty list.
			if(list_allRecords != null && !list_allRecords.isEmpty())
			{
				list_logSettings = new ArrayList<AutoArchiveCrlSetting>();
				for(Object obj_singleRecord : list_allRecords)
				{
					AutoArchiveCrlSetting obj_logSetting = (AutoArchiveCrlSetting) obj_singleRecord;
					list_logSettings.add(obj_logSetting);
				}				
			}
			return list_logSettings;
		}
		
		/**
	     * This method updates the last archive date for a log type table.
	     * If the HMAC of the settings record is not valid, the date is written with a direct SQL update.
		 * @param a_strModule			module of the table
		 * @param a_strLogType			log type of the table
		 * @param a_dtDate				date till which the archiving was performed 
		 * @param a_bIsCRL				boolean flag indicating if the table belongs to CRL service or not.
		 * @throws Exception
		 * @return	a boolean value indicating result of the operation
		 */
		public synchronized boolean finishAutoArchiveForLogType(String a_strModule, String a_strLogType, Date a_dtDate, boolean a_bIsCRL)
															throws Exception {
			// Synchronized on this DAO instance, so two finishes through the same object never
			// interleave. The method either returns true after the commit or throws; it never
			// returns false.
			boolean b_result = false;
			
			Session obj_hibernateSession	= null;
			Transaction obj_transaction		= null;
			Connection conn				= null;
			Statement stmt				= null;
			try {
				obj_hibernateSession = super.getSession();
				// One transaction covers whichever branch runs, the entity update or the direct
				// SQL update.
				obj_transaction = obj_hibernateSession.beginTransaction();
				if(a_bIsCRL == false){
					AutoArchiveLogSettingPK obj_compositeKey = new AutoArchiveLogSettingPK();
					obj_compositeKey.setLogType(a_strLogType);
					obj_compositeKey.setModule(a_strModule);
					AutoArchiveLogSetting obj_settings = (AutoArchiveLogSetting) getRecordForId(AutoArchiveLogSetting.class, obj_compositeKey);
					
					if (ASC_HmacManager.isHmacValid(obj_settings)) {
						obj_settings.setLastArchiveDate(a_dtDate);
						updateRecord(obj_settings);
					} else {
				        // The direct update runs on the session's own connection, so it falls
				        // inside the transaction begun above and is committed or rolled back with
				        // it. It writes lastArchiveDate without passing the record through
				        // updateRecord.
				        conn = super.getSession().connection();
				        stmt = conn.createStatement();
				        String str_updateQuery = "update AutoArchiveLogSettings set lastArchiveDate = '" + composeDateForDatabase(stmt, a_dtDate)
				        	  											+ "'  where module = '" + a_strModule + "' and logType = '" + a_strLogType + "'";
				        stmt.executeUpdate(str_updateQuery);
			        }
				}
				else{
					// CRL settings are keyed by the module argument alone; the log type plays no
					// part on this branch.
					AutoArchiveCrlSetting obj_settings = (AutoArchiveCrlSetting) getRecordForId(AutoArchiveCrlSetting.class, a_strModule);
					
					if (ASC_HmacManager.isHmacValid(obj_settings)) {
						obj_settings.setLastArchiveDate(a_dtDate);
						updateRecord(obj_settings);
					} else {
						// Same direct SQL path for CRL settings; here the module argument is
						// matched against certificationAuthorityId.
						conn = super.getSession().connection();
				        stmt = conn.createStatement();
				        String str_updateQuery = "update AutoArchiveCrlSettings set lastArchiveDate = '" + composeDateForDatabase(stmt, a_dtDate)
				        													+ "'  where certificationAuthorityId = '" + a_strModule + "'";
				        stmt.executeUpdate(str_updateQuery);
			        }
				}
				obj_transaction.commit();
				b_result = true;
			} catch (Exception ex) {
	            // Any failure rolls back the whole transaction before the exception reaches the
	            // caller.
	            if (obj_transaction != null)
	                obj_transaction.rollback();
	            throw ex;
	        } finally {
	        	// Only the statement is closed; the connection belongs to the Hibernate session
	        	// and stays open for it.
	        	if (stmt != null)
	        		stmt.close();
	        }
			return b_result;
		}

}
