/*
 * Moves console configuration between database tables and delimited text. The read methods select
 * the columns named by a TableProperties and join each row into one string, with ~&~ between
 * values, NULL for null or empty ones, and m_dateFormat text for timestamps; they return a list of
 * these strings. insertRecords takes such strings back and routes each record to
 * deleteChildRecords, updateRecord or insertRecord, which split it again and bind the values
 * through prepareStatment by their declared column type. Timestamps are both written and parsed
 * with the one m_dateFormat, so an exported row can be re-imported. A few Hibernate lookups for
 * authentication and authorisation profiles use the inherited session.
 */
package com.dalvovia.adss.console.shared.gs.dao;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.enums.certification.ASC_CertificationServiceSettingEnum;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.gs.ap.ASC_AuthorisationProfileForm;
import com.dalvovia.adss.console.shared.gs.ie.RecordProcessingPointer;
import com.dalvovia.adss.console.shared.gs.ie.TableProperties;
import com.dalvovia.adss.console.shared.gs.uap.ASC_AuthenticationProfileForm;
import com.dalvovia.adss.database.AuthenticationProfile;
import com.dalvovia.adss.database.AuthenticationProfileAttribute;
import com.dalvovia.adss.database.AuthorisationProfile;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

/**
 * Each JDBC method takes its Connection from the caller and closes only the statements and result
 * sets it opens itself, so the connection and any transaction on it stay with the caller. The
 * Hibernate methods instead use the session, get, query and transaction helpers inherited from
 * ASC_GenericConsoleDAO.
 */
public class ASC_ConsoleDAO  extends ASC_GenericConsoleDAO
{
    /**
     * Used only where exceptions are caught and not rethrown. closeSession,
     * loadAuthorisationProfile and loadByQuery log through it and then carry on.
     */
    ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());
	/**
	 * Compared with ResultSetMetaData.getColumnType in the position-based readers. Only columns
	 * the driver reports as TIMESTAMP are reformatted; every other column type is exported as its
	 * getString text.
	 */
	private static final int DATETIME = java.sql.Types.TIMESTAMP;
	/**
	 * Created at the start of insertRecord, insertRole and insertRoleModuleSystemUsers and closed
	 * in their finally blocks. Because it is an instance field, each of those calls replaces
	 * whatever statement the previous call left here.
	 */
	Statement stmt = null;
	/**
	 * One pattern serves every direction. It formats exported timestamps, stamps CreatedAt and
	 * LastUpdatedAt on insert, and parses Date-typed values in prepareStatment. That shared format
	 * is what lets an exported value be parsed back without conversion.
	 */
	private SimpleDateFormat m_dateFormat = null;
    /**
     * Passes the module name to ASC_GenericConsoleDAO and then builds the shared date format. A
     * failure in the superclass constructor propagates as the declared Exception, and no instance
     * is created.
     */
    public ASC_ConsoleDAO(String a_strModule) throws Exception
    {
        super(a_strModule);
		m_dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss.SSSS");
    }

	/**
	 * Overrides the inherited closeSession only to contain its failures. Any exception is logged
	 * with its message and stack, and the caller sees a normal return.
	 */
	@Override
	public void closeSession(String a_LoginUser) {
		try
		{
			super.closeSession(a_LoginUser);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
		}
	}

	/**
	 * Exports every row of one table with no WHERE clause. Values are read by position from 1 to
	 * the number of comma-separated names, so the column list must have no empty entries and must
	 * line up with the select list. Example: columns Id,Name,Notes and a row (5, "abc", null) give
	 * the string 5~&~abc~&~NULL.
	 */
	public ArrayList getRecords(TableProperties obj_tableProperties,Connection a_conn) throws Exception
	{
		ArrayList list_records = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			 obj_stmt = a_conn.createStatement();
			 // The column list and table name are pasted into the SQL text as they stand. The
			 // split on the next line must produce the same count as the columns the database
			 // returns.
			 String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName();
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 obj_rs = obj_stmt.executeQuery(str_query);
			 while (obj_rs.next())
			 {
				 String temp = "";
				 for (int i = 1; i <= arr_columnNames.length; i++)
				 {
					 // Metadata is read again for every column of every row. A non-null value of
					 // TIMESTAMP type takes the date branch below.
					 int colType = obj_rs.getMetaData().getColumnType(i);
					 // Both null and the empty string become the NULL token. A downstream reader
					 // therefore cannot tell them apart, and updateRecord and
					 // getMetaDataInfoForInsert skip both.
					 if (obj_rs.getString(i) != null && !obj_rs.getString(i).equals(""))
					 {
						 if ( colType  == DATETIME)
						 {
							 // For CrlMaster every non-empty timestamp column is replaced by one
							 // fixed literal instead of the stored value. Parsing and then
							 // formatting it keeps the text in the same m_dateFormat shape as all
							 // other exported dates.
							 if ( obj_tableProperties.getName().equalsIgnoreCase("CrlMaster"))
							 {
								 temp = temp + m_dateFormat.format(m_dateFormat.parse("01-01-1900 00:00:00.0000")) + "~&~";
							 }
							 else
							 {
						 		  Timestamp obj_timeStamp = obj_rs.getTimestamp(i);
								  temp = temp + m_dateFormat.format(new Date(obj_timeStamp.getTime())) + "~&~";
							 }
						 }
						 else
						 {
							 // Also for CrlMaster, a non-empty CrlNo is exported as 0 and a
							 // non-empty CrlStatus as EXPIRED, whatever is stored. Columns that
							 // are null or empty still fall to the NULL token above.
							 if ( obj_tableProperties.getName().equalsIgnoreCase("CrlMaster") &&
								 (obj_rs.getMetaData().getColumnName(i).equalsIgnoreCase("CrlNo") ||
								 obj_rs.getMetaData().getColumnName(i).equalsIgnoreCase("CrlStatus")) )
							 {
								 if (obj_rs.getMetaData().getColumnName(i).equalsIgnoreCase("crlStatus"))
									 temp = temp + "EXPIRED~&~";
								 else
									 temp = temp + "0~&~";
							 }
							 else
								 temp = temp + obj_rs.getString(i) + "~&~";
						 } 
					 }
					 else
					 {
							temp = temp + "NULL~&~";
					 }
				 }
				 // A table with at least one column always leaves temp non-empty. The substring
				 // drops only the final ~&~, so a row of three values keeps exactly two
				 // separators.
				 if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
			 }
			 // The same objects are closed again in finally. JDBC defines close on an already
			 // closed Statement or ResultSet as having no effect, so the second close is harmless.
			 obj_stmt.close();
			 obj_rs.close();
		}
		catch (Exception ex)
		{
		   // Exceptions are rethrown unchanged. The finally block still releases the statement and
		   // result set before the exception leaves the method.
		   throw ex;
		}
		finally
		{
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
		return list_records;
	}

	/**
	 * Reads global settings for one console submodule. First it picks a fixed list of ParameterId
	 * values and runs one query per id, keeping only the first matching row. For the two alert
	 * submodules it then appends all rows that share a prefix. Values are read by column name with
	 * no date formatting. An unlisted submodule yields an empty list.
	 */
	public ArrayList getGlobalSettingsRecords(TableProperties obj_tableProperties,String gsModuleSubmoduleId,Connection a_conn) throws Exception
	{
		ArrayList list_records = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 ArrayList list_temp = new ArrayList();
			 // Pick the parameter ids to read for the given submodule
			 if ( gsModuleSubmoduleId.equalsIgnoreCase("ADSS.SubModule.GLOBAL_SETTINGS.SYSTEM_CERTIFICATES"))
		     {
				// The helper methods return a new list on each call, so adding to list_temp never
				// changes the source. The order of the ids becomes the order of the records
				// returned.
				list_temp = this.getGsSystemCertSettings();
			 }
			 else if ( gsModuleSubmoduleId.equalsIgnoreCase("ADSS.SubModule.KEY_MANAGER.DEFAULT_DNAME"))
		     {
				list_temp = this.getGsDefaultNameSettings();
			 }
			 else if ( gsModuleSubmoduleId.equalsIgnoreCase("ADSS.SubModule.GLOBAL_SETTINGS.ALERT_SETTINGS"))
		     {
				list_temp = this.getGsAlertSettings();
			 }			 
            else if ( gsModuleSubmoduleId.equalsIgnoreCase("ADSS.SubModule.GLOBAL_SETTINGS.MISC"))
             {
                list_temp = this.getMisSettings();
             } 	
             else if ( gsModuleSubmoduleId.equalsIgnoreCase("ADSS.SubModule.GLOBAL_SETTINGS.ALERTS"))
		     {
				list_temp = this.getSystemIntegritySettings();
			} 			 
            else if ( gsModuleSubmoduleId.equalsIgnoreCase("ADSS.Module.SERVICE_MANAGER"))
             {
                // The service manager submodule reads a single setting. The auto-renew branch
                // below reads exactly two.
                list_temp.add("ADSS_SERVERS_LIST");
             } 
            else if ( gsModuleSubmoduleId.equalsIgnoreCase("ADSS.SubModule.KEY_MANAGER.AUTO_RENEW_CERTIFICATES"))
             {
                list_temp.add("CERTIFICATE_RENEWAL_THRESHOLD");
                list_temp.add("CV_CERTIFICATE_REKEY_THRESHOLD");
             }
            else if ( gsModuleSubmoduleId.equalsIgnoreCase("ADSS.SubModule.GLOBAL_SETTINGS.SYSTEM_ALERT_SETTINGS"))
            {
               list_temp = this.getSystemAlertSettings();
            }
			 else if ( gsModuleSubmoduleId.equalsIgnoreCase("ADSS.SubModule.GLOBAL_SETTINGS.HA"))
		     {
				list_temp = this.getHASettings();
			 }
			 else if ( gsModuleSubmoduleId.equalsIgnoreCase("ADSS.SubModule.GLOBAL_SETTINGS.NTP_SERVERS"))
		     {
				list_temp = this.getNtpServerSettings();
			 }
			 else if ( gsModuleSubmoduleId.equalsIgnoreCase("ADSS.SubModule.GLOBAL_SETTINGS.REAL_TIME_REVOCATION"))
		     {
				list_temp = this.getRealTimeSettings();
			 }
			 else if ( gsModuleSubmoduleId.equalsIgnoreCase("ADSS.SubModule.MANAGE_CAS.ALERTS"))
			 {
				 list_temp = this.getManageCaAlertSettings();
			 }
		     // Ids with no row in the table are skipped silently. As a result, the position of a
		     // record in list_records does not always equal the position of its id in list_temp.
		     for(int count = 0; count < list_temp.size(); count++)
		     {
				 String parameterId = (String)list_temp.get(count);
				 // The parameter id is written into the SQL as a quoted literal. Every id comes
				 // from the fixed lists above, not from the caller.
				 String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where ParameterId='" + parameterId + "'";
				 // A new statement is opened for each id and closed at the end of the same pass.
				 // The finally block then closes only the last one, which was already closed.
				 obj_stmt = a_conn.createStatement();
				 obj_rs = obj_stmt.executeQuery(str_query);
				 // Only the first row is used even if several rows share the id.
				 if(obj_rs.next())
				 {
					 String temp = "";
					 for (int i = 0; i < arr_columnNames.length; i++)
					 {
						// Reading by column name calls getString up to three times per value. The
						// name must match a column the driver returns for this select.
						if (obj_rs.getString(arr_columnNames[i]) != null && !obj_rs.getString(arr_columnNames[i]).equals(""))
						{
								temp = temp + obj_rs.getString(arr_columnNames[i]) + "~&~";
						}
						else
						{
								temp = temp + "NULL~&~";
						}
					 }
					 if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
				 }
				 obj_stmt.close();
				 obj_rs.close();
		     }
			 // The ALERTS submodule first reads the four HMAC ids through the fixed list, then
			 // appends every row whose ParameterId begins GS_ALERT, sorted ascending. A caller
			 // sees the fixed ids first and the prefixed rows after them.
			 if ( gsModuleSubmoduleId.equalsIgnoreCase("ADSS.SubModule.GLOBAL_SETTINGS.ALERTS"))
			 {
				String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where ParameterId like 'GS_ALERT%' order by ParameterId asc";
				obj_stmt = a_conn.createStatement();
				obj_rs = obj_stmt.executeQuery(str_query);
				while (obj_rs.next())
				{
					String temp = "";
					for (int i = 0; i < arr_columnNames.length; i++)
					{
						if (obj_rs.getString(arr_columnNames[i]) != null && !obj_rs.getString(arr_columnNames[i]).equals(""))
						{
								temp = temp + obj_rs.getString(arr_columnNames[i]) + "~&~";
						}
						else
						{
								temp = temp + "NULL~&~";
						}
					}
					if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
				}
				obj_stmt.close();
				obj_rs.close();
			}
			else if ( gsModuleSubmoduleId.equalsIgnoreCase("ADSS.SubModule.KEY_MANAGER.ALERTS"))
			{
				String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where ParameterId like 'KM_ALERT%' order by ParameterId asc";
				obj_stmt = a_conn.createStatement();
				obj_rs = obj_stmt.executeQuery(str_query);
				while (obj_rs.next())
				{
					String temp = "";
					for (int i = 0; i < arr_columnNames.length; i++)
					{
						if (obj_rs.getString(arr_columnNames[i]) != null && !obj_rs.getString(arr_columnNames[i]).equals(""))
						{
								temp = temp + obj_rs.getString(arr_columnNames[i]) + "~&~";
						}
						else
						{
								temp = temp + "NULL~&~";
						}
					}
					if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
				}
				obj_stmt.close();
				obj_rs.close();
			}
		}
		catch (Exception ex)
		{
		   throw ex;
		}
		finally
		{
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
		return list_records;
	}	

	/**
	 * Exports the archive settings rows of one module. The submodule id chooses the Module filter,
	 * and for services also the LogType. Reading is by position with timestamp formatting, as in
	 * getRecords.
	 */
	public ArrayList getArchiveSettingsRecords(TableProperties obj_tableProperties,String gsSubmoduleId,Connection a_conn) throws Exception
	{
		ArrayList list_records = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 String str_query = "";
			 // System logs are filtered on Module alone, and the CRL manager uses the CRL_LOGS log
			 // type. Every other listed service uses TRANSACTION_LOGS. For an id not listed here
			 // str_query stays empty and is still handed to executeQuery.
			 if (gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.SYSTEM_LOGS.ARCHIVING"))
			 {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Module='ADSS.Module.SYSTEM_LOGS'";
			 }
			 else if (gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.SIGNING_SERVICE.ARCHIVING"))
			 {
				 str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Module='ADSS.Module.SIGNING_SERVICE' and LogType='TRANSACTION_LOGS'";
			 }
			 else if (gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.VERIFICATION_SERVICE.ARCHIVING"))
			 {
				 str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Module='ADSS.Module.VERIFICATION_SERVICE' and LogType='TRANSACTION_LOGS'";
			 }
			 else if (gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.CERTIFICATION_SERVICE.ARCHIVING"))
			 {
				 str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Module='ADSS.Module.CERTIFICATION_SERVICE' and LogType='TRANSACTION_LOGS'";
			 }
			 else if (gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.CRLMANAGER_SERVICE.ARCHIVING"))
			 {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Module='ADSS.Module.CRLMANAGER_SERVICE' and LogType='CRL_LOGS'";
			 }
			 else if (gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.OCSP_SERVICE.ARCHIVING"))
			 {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Module='ADSS.Module.OCSP_SERVICE' and LogType='TRANSACTION_LOGS'";
			 }
			 else if (gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.TSA_SERVICE.ARCHIVING"))
			 {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Module='ADSS.Module.TSA_SERVICE' and LogType='TRANSACTION_LOGS'";
			 }
			 else if (gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.XKMS_SERVICE.ARCHIVING"))
			 {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Module='ADSS.Module.XKMS_SERVICE' and LogType='TRANSACTION_LOGS'";
			 }
			 else if (gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.LTAN_SERVICE.ARCHIVING"))
			 {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Module='ADSS.Module.LTAN_SERVICE' and LogType='TRANSACTION_LOGS'";
			 }
			 else if (gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.DECRYPTION_SERVICE.ARCHIVING"))
			 {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Module='ADSS.Module.DECRYPTION_SERVICE' and LogType='TRANSACTION_LOGS'";
			 }
			 else if (gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.SCVP_SERVICE.ARCHIVING"))
			 {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Module='ADSS.Module.SCVP_SERVICE' and LogType='TRANSACTION_LOGS'";
			 }
			 else if (gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.GATEWAY_SERVICE.ARCHIVING"))
			 {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Module='ADSS.Module.GATEWAY_SERVICE' and LogType='TRANSACTION_LOGS'";
			 }
			 else if (gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.GOSIGN_SERVICE.ARCHIVING"))
			 {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Module='ADSS.Module.GOSIGN_SERVICE' and LogType='TRANSACTION_LOGS'";
			 }
			 else if (gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.OCSPMONITOR_SERVICE.ARCHIVING"))
			 {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Module='ADSS.Module.OCSPMONITOR_SERVICE' and LogType='TRANSACTION_LOGS'";
			 }
			 else if (gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.RA_SERVICE.ARCHIVING"))
			 {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Module='ADSS.Module.RA_SERVICE' and LogType='TRANSACTION_LOGS'";
			 }
			 else if (gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.MSS_SERVICE.ARCHIVING"))
			 {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Module='ADSS.Module.MSS_SERVICE' and LogType='TRANSACTION_LOGS'";
			 }
			 else if (gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.OCSP_REPEATER.ARCHIVING"))
			 {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Module='ADSS.Module.OCSP_REPEATER' and LogType='TRANSACTION_LOGS'";
			 }
			 else if (gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.RAS_SERVICE.ARCHIVING"))
			 {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Module='ADSS.Module.RAS_SERVICE' and LogType='TRANSACTION_LOGS'";
			 }
			 else if (gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.SAM_SERVICE.ARCHIVING"))
			 {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Module='ADSS.Module.SAM_SERVICE' and LogType='TRANSACTION_LOGS'";
			 }
			 else if (gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.CSP_SERVICE.ARCHIVING"))
			 {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Module='ADSS.Module.CSP_SERVICE' and LogType='TRANSACTION_LOGS'";
			 }
			 else if (gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.HMAC_SERVICE.ARCHIVING"))
			 {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Module='ADSS.Module.HMAC_SERVICE' and LogType='TRANSACTION_LOGS'";
			 }
			 else if (gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.NPKD_SERVICE.ARCHIVING"))
  			 {
  				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Module='ADSS.Module.NPKD_SERVICE' and LogType='TRANSACTION_LOGS'";
  			 }
			 else if (gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.SPOC_SERVICE.ARCHIVING"))
  			 {
  				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Module='ADSS.Module.SPOC_SERVICE' and LogType='TRANSACTION_LOGS'";
  			 }
			 obj_stmt = a_conn.createStatement();
			 obj_rs = obj_stmt.executeQuery(str_query);
			 while (obj_rs.next())
			 {
				 String temp = "";
				 // Index i is 1-based here, unlike the by-name readers, so column i of the result
				 // set matches entry i-1 of the column list.
				 for (int i = 1; i <= arr_columnNames.length; i++)
				 {
					     int colType = obj_rs.getMetaData().getColumnType(i);
						 if (obj_rs.getString(i) != null && !obj_rs.getString(i).equals(""))
							{
								if ( colType  == DATETIME)
								{
									Timestamp obj_timeStamp = obj_rs.getTimestamp(i);
									temp = temp + m_dateFormat.format(new Date(obj_timeStamp.getTime())) + "~&~";
								}
								else
								{
									temp = temp + obj_rs.getString(i) + "~&~";
								}
							}
							else
							{
									temp = temp + "NULL~&~";
							}
				 }
				if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
			 }
			 obj_stmt.close();
			 obj_rs.close();
		}
		catch (Exception ex)
		{
		   throw ex;
		}
		finally
		{
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
		return list_records;
	}

	
	/**
	 * Follows the pattern shared by the service settings readers that follow. The SERVICE_MANAGER
	 * submodule reads a fixed list of ids one query at a time, and the ALERTS submodule is
	 * delegated to getServiceAlertSettings. Here the fixed list holds two ids; any other submodule
	 * returns an empty list.
	 */
	public ArrayList getSigningServiceSettings(TableProperties obj_tableProperties,String submoduleId,Connection a_conn) throws Exception
	{
		ArrayList list_records = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 ArrayList list_temp = new ArrayList();
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.SIGNING_SERVICE.SERVICE_MANAGER"))
		     {
				list_temp.add("REQUEST_SIGNATURE");
				list_temp.add("STORE_DOCUMENT_LOG");
			 }
		     for(int count = 0; count < list_temp.size(); count++)
		     {
				 String parameterId = (String)list_temp.get(count);
				 String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where ParameterId='" + parameterId + "'";
				 obj_stmt = a_conn.createStatement();
				 obj_rs = obj_stmt.executeQuery(str_query);
				 if(obj_rs.next())
				 {
					 String temp = "";
					 for (int i = 0; i < arr_columnNames.length; i++)
					 {
						if (obj_rs.getString(arr_columnNames[i]) != null && !obj_rs.getString(arr_columnNames[i]).equals(""))
						{
								temp = temp + obj_rs.getString(arr_columnNames[i]) + "~&~";
						}
						else
						{
								temp = temp + "NULL~&~";
						}
					 }
					 if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
				 }
				 obj_stmt.close();
				 obj_rs.close();
		     }
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.SIGNING_SERVICE.ALERTS"))
			 {
				// The alert list replaces list_records rather than being appended to it. Since the
				// ALERTS id never matches SERVICE_MANAGER, the loop above added nothing and
				// nothing is lost.
				list_records = getServiceAlertSettings(obj_tableProperties,a_conn);
			}
		}
		catch (Exception ex)
		{
		   throw ex;
		}
		finally
		{
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
		return list_records;
	}

	/**
	 * Verification service variant: SERVICE_MANAGER reads eleven fixed ids, including the
	 * gateway-mode and TLS client certificate settings, and ALERTS delegates to
	 * getServiceAlertSettings.
	 */
	public ArrayList getVerificationServiceSettings(TableProperties obj_tableProperties,String submoduleId,Connection a_conn) throws Exception
	{
		ArrayList list_records = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 ArrayList list_temp = new ArrayList();
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.VERIFICATION_SERVICE.SERVICE_MANAGER"))
		     {
				list_temp.add("REQUEST_SIGNATURE");
				list_temp.add("RESPONSE_SIGNING_CERT");
				list_temp.add("RESPONSE_SIGNING_HASH_ALGORITHM");
				list_temp.add("USE_RFC3161_TIME");
				list_temp.add("CLIENT_CERT_CN_CHECK");
				
				list_temp.add("ENABLE_GATEWAY_MODE");
				list_temp.add("VERIFICATION_SERVICE_ADDRESSES");
				list_temp.add("VERIFICATION_PROFILE");
				list_temp.add("VERIFICATION_CLIENT_ID");
     			list_temp.add("USE_TLS_CLIENT_CERTIFICATE");
				list_temp.add("TLS_CLIENT_CERTIFICATE");
			 }
		     for(int count = 0; count < list_temp.size(); count++)
		     {
				 String parameterId = (String)list_temp.get(count);
				 String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() +   " where ParameterId='" + parameterId + "'";
				 obj_stmt = a_conn.createStatement();
				 obj_rs = obj_stmt.executeQuery(str_query);
				 if(obj_rs.next())
				 {
					 String temp = "";
					 for (int i = 0; i < arr_columnNames.length; i++)
					 {
						if (obj_rs.getString(arr_columnNames[i]) != null && !obj_rs.getString(arr_columnNames[i]).equals(""))
						{
								temp = temp + obj_rs.getString(arr_columnNames[i]) + "~&~";
						}
						else
						{
								temp = temp + "NULL~&~";
						}
					 }
					 if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
				 }
				 obj_stmt.close();
				 obj_rs.close();
		     }
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.VERIFICATION_SERVICE.ALERTS"))
			 {
				list_records = getServiceAlertSettings(obj_tableProperties,a_conn);
			}
		}
		catch (Exception ex)
		{
		   throw ex;
		}
		finally
		{
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
		return list_records;
	}
	
	/**
	 * Certification service variant with two fixed lists. SERVICE_MANAGER takes seven ids from the
	 * names of ASC_CertificationServiceSettingEnum constants, so renaming a constant changes the
	 * ParameterId that is queried. INTERNAL_CA uses nine literal ids.
	 */
	public ArrayList getCertificationServiceSettings(TableProperties obj_tableProperties,String submoduleId,Connection a_conn) throws Exception
	{
		ArrayList list_records = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 ArrayList list_temp = new ArrayList();
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.CERTIFICATION_SERVICE.SERVICE_MANAGER"))
		     {
				// name() yields the constant's declared identifier, which must match the
				// ParameterId stored in the table exactly.
				list_temp.add(ASC_CertificationServiceSettingEnum.REQUEST_SIGNATURE.name());
				list_temp.add(ASC_CertificationServiceSettingEnum.CERTIFICATION_SERVICE_HOME_COUNTRY.name());
				list_temp.add(ASC_CertificationServiceSettingEnum.CERTIFICATION_SERVICE_URL.name());
				list_temp.add(ASC_CertificationServiceSettingEnum.CERTIFICATION_TLS_CLIENT_CERTIFICATE.name());			
				list_temp.add(ASC_CertificationServiceSettingEnum.ENABLE_NPKD_GATEWAY.name());			
				list_temp.add(ASC_CertificationServiceSettingEnum.NPKD_GATEWAY_ADDRESSES.name());						
				list_temp.add(ASC_CertificationServiceSettingEnum.NPKD_TLS_CLIENT_CERTIFICATE.name());			
			 }
			 else if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.CERTIFICATION_SERVICE.INTERNAL_CA"))
		     {
				 list_temp.add("CERTIFICATE_RENEWAL_THRESHOLD");
				 list_temp.add("CA_SIGNING_CERT");
				 list_temp.add("UPDATED_BY");
				 list_temp.add("UPDATED_AT");
				 list_temp.add("CRL_PUBLISH_MODE");
				 list_temp.add("CRL_PUBLISH_INTERVAL");
				 list_temp.add("CRL_PUBLISH_LOCATION_LOCAL");
				 list_temp.add("CRL_PUBLISH_LOCATION_HTTP");
				 list_temp.add("CA_OCSP_ADDRESS");
			 }
		     for(int count = 0; count < list_temp.size(); count++)
		     {
				 String parameterId = (String)list_temp.get(count);
				 String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() +   " where ParameterId='" + parameterId + "'";
				 obj_stmt = a_conn.createStatement();
				 obj_rs = obj_stmt.executeQuery(str_query);
				 if(obj_rs.next())
				 {
					 String temp = "";
					 for (int i = 0; i < arr_columnNames.length; i++)
					 {
						if (obj_rs.getString(arr_columnNames[i]) != null && !obj_rs.getString(arr_columnNames[i]).equals(""))
						{
								temp = temp + obj_rs.getString(arr_columnNames[i]) + "~&~";
						}
						else
						{
								temp = temp + "NULL~&~";
						}
					 }
					 if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
				 }
				 obj_stmt.close();
				 obj_rs.close();
		     }
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.CERTIFICATION_SERVICE.ALERTS"))
			 {
				list_records = getServiceAlertSettings(obj_tableProperties,a_conn);
			}
		}
		catch (Exception ex)
		{
		   throw ex;
		}
		finally
		{
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
		return list_records;
	}


	/**
	 * CRL manager variant. HA_CONFIGURATIONS reads two interval and count ids, SERVICE_MANAGER
	 * reads three report ids, and ALERTS delegates to the shared alert reader.
	 */
	public ArrayList getCrlManagerServiceSettings(TableProperties obj_tableProperties,String submoduleId,Connection a_conn) throws Exception
	{
		ArrayList list_records = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 ArrayList list_temp = new ArrayList();
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.CRLMANAGER_SERVICE.HA_CONFIGURATIONS"))
			 {
				list_temp.add("CRL_SERVICE_SLAVE_INTERVAL");
				list_temp.add("CRL_SERVICE_SLAVE_COUNT");
			 }
			 else if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.CRLMANAGER_SERVICE.SERVICE_MANAGER"))
		     {
				list_temp.add("REPORT_LOCATION");
				list_temp.add("REPORT_CREATION_TIME");
				list_temp.add("REPORT_ALERT_RECIPIENTS");
			 }
		     for(int count = 0; count < list_temp.size(); count++)
		     {
				 String parameterId = (String)list_temp.get(count);
				 String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() +   " where ParameterId='" + parameterId + "'";
				 obj_stmt = a_conn.createStatement();
				 obj_rs = obj_stmt.executeQuery(str_query);
				 if(obj_rs.next())
				 {
					 String temp = "";
					 for (int i = 0; i < arr_columnNames.length; i++)
					 {
						if (obj_rs.getString(arr_columnNames[i]) != null && !obj_rs.getString(arr_columnNames[i]).equals(""))
						{
								temp = temp + obj_rs.getString(arr_columnNames[i]) + "~&~";
						}
						else
						{
								temp = temp + "NULL~&~";
						}
					 }
					 if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
				 }
				 obj_stmt.close();
				 obj_rs.close();
		     }
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.CRLMANAGER_SERVICE.ALERTS"))
			 {
				list_records = getServiceAlertSettings(obj_tableProperties,a_conn);
			}
		}
		catch (Exception ex)
		{
		   throw ex;
		}
		finally
		{
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
		return list_records;
	}

	/**
	 * OCSP variant with a single fixed id for SERVICE_MANAGER. OCSP advanced settings and manual
	 * routing are read by getOcspBasicPolicies instead.
	 */
	public ArrayList getOcspServiceSettings(TableProperties obj_tableProperties,String submoduleId,Connection a_conn) throws Exception
	{
		ArrayList list_records = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 ArrayList list_temp = new ArrayList();
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.OCSP_SERVICE.SERVICE_MANAGER"))
		     {
				list_temp.add("LOG_OCSP_TRANSACTIONS");
			}
		     for(int count = 0; count < list_temp.size(); count++)
		     {
				 String parameterId = (String)list_temp.get(count);
				 String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() +   " where ParameterId='" + parameterId + "'";
				 obj_stmt = a_conn.createStatement();
				 obj_rs = obj_stmt.executeQuery(str_query);
				 if(obj_rs.next())
				 {
					 String temp = "";
					 for (int i = 0; i < arr_columnNames.length; i++)
					 {
						if (obj_rs.getString(arr_columnNames[i]) != null && !obj_rs.getString(arr_columnNames[i]).equals(""))
						{
								temp = temp + obj_rs.getString(arr_columnNames[i]) + "~&~";
						}
						else
						{
								temp = temp + "NULL~&~";
						}
					 }
					 if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
				 }
				 obj_stmt.close();
				 obj_rs.close();
		     }
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.OCSP_SERVICE.ALERTS"))
			 {
				list_records = getServiceAlertSettings(obj_tableProperties,a_conn);
			}
		}
		catch (Exception ex)
		{
		   throw ex;
		}
		finally
		{
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
		return list_records;
	}

	/**
	 * OCSP repeater variant: four fixed ids for transaction logging and relay settings, plus the
	 * shared alert delegation.
	 */
	public ArrayList getOcspRepeaterServiceSettings(TableProperties obj_tableProperties,String submoduleId,Connection a_conn) throws Exception
	{
		ArrayList list_records = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 ArrayList list_temp = new ArrayList();
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.OCSP_REPEATER.SERVICE_MANAGER"))
		     {
				list_temp.add("LOG_OCSP_TRANSACTIONS");
				list_temp.add("ENABLE_OCSP_RELAY");
				list_temp.add("ENABLE_OCSP_RELAY_LOCATOR");			 
				list_temp.add("OCSP_RELAY_RESPONDER_ADDRESS");
			}
		     for(int count = 0; count < list_temp.size(); count++)
		     {
				 String parameterId = (String)list_temp.get(count);
				 String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() +   " where ParameterId='" + parameterId + "'";
				 obj_stmt = a_conn.createStatement();
				 obj_rs = obj_stmt.executeQuery(str_query);
				 if(obj_rs.next())
				 {
					 String temp = "";
					 for (int i = 0; i < arr_columnNames.length; i++)
					 {
						if (obj_rs.getString(arr_columnNames[i]) != null && !obj_rs.getString(arr_columnNames[i]).equals(""))
						{
								temp = temp + obj_rs.getString(arr_columnNames[i]) + "~&~";
						}
						else
						{
								temp = temp + "NULL~&~";
						}
					 }
					 if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
				 }
				 obj_stmt.close();
				 obj_rs.close();
		     }
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.OCSP_REPEATER.ALERTS"))
			 {
				list_records = getServiceAlertSettings(obj_tableProperties,a_conn);
			}
		}
		catch (Exception ex)
		{
		   throw ex;
		}
		finally
		{
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
		return list_records;
	}


	/**
	 * TSA variant: two fixed ids for SERVICE_MANAGER, with alerts handled as in the other service
	 * readers.
	 */
	public ArrayList getTsaServiceSettings(TableProperties obj_tableProperties,String submoduleId,Connection a_conn) throws Exception
	{
		ArrayList list_records = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 ArrayList list_temp = new ArrayList();
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.TSA_SERVICE.SERVICE_MANAGER"))
		     {
				list_temp.add("REQUEST_POLICY_ID");
				list_temp.add("LOG_TSA_TRANSACTIONS");
			}
		     for(int count = 0; count < list_temp.size(); count++)
		     {
				 String parameterId = (String)list_temp.get(count);
				 String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() +   " where ParameterId='" + parameterId + "'";
				 obj_stmt = a_conn.createStatement();
				 obj_rs = obj_stmt.executeQuery(str_query);
				 if(obj_rs.next())
				 {
					 String temp = "";
					 for (int i = 0; i < arr_columnNames.length; i++)
					 {
						if (obj_rs.getString(arr_columnNames[i]) != null && !obj_rs.getString(arr_columnNames[i]).equals(""))
						{
								temp = temp + obj_rs.getString(arr_columnNames[i]) + "~&~";
						}
						else
						{
								temp = temp + "NULL~&~";
						}
					 }
					 if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
				 }
				 obj_stmt.close();
				 obj_rs.close();
		     }
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.TSA_SERVICE.ALERTS"))
			 {
				list_records = getServiceAlertSettings(obj_tableProperties,a_conn);
			}
		}
		catch (Exception ex)
		{
		   throw ex;
		}
		finally
		{
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
		return list_records;
	}

	/**
	 * XKMS variant: four fixed ids covering request signing, response signing and the
	 * unauthenticated client profile.
	 */
	public ArrayList getXkmsServiceSettings(TableProperties obj_tableProperties,String submoduleId,Connection a_conn) throws Exception
	{
		ArrayList list_records = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 ArrayList list_temp = new ArrayList();
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.XKMS_SERVICE.SERVICE_MANAGER"))
		     {
				list_temp.add("REQUEST_SIGNATURE");
				list_temp.add("RESPONSE_SIGNING_CERT");
				list_temp.add("RESPONSE_SIGNING_HASH_ALGORITHM");
     			list_temp.add("UNAUTHENTICATED_CLIENT_PROFILE");
			}
		     for(int count = 0; count < list_temp.size(); count++)
		     {
				 String parameterId = (String)list_temp.get(count);
				 String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() +   " where ParameterId='" + parameterId + "'";
				 obj_stmt = a_conn.createStatement();
				 obj_rs = obj_stmt.executeQuery(str_query);
				 if(obj_rs.next())
				 {
					 String temp = "";
					 for (int i = 0; i < arr_columnNames.length; i++)
					 {
						if (obj_rs.getString(arr_columnNames[i]) != null && !obj_rs.getString(arr_columnNames[i]).equals(""))
						{
								temp = temp + obj_rs.getString(arr_columnNames[i]) + "~&~";
						}
						else
						{
								temp = temp + "NULL~&~";
						}
					 }
					 if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
				 }
				 obj_stmt.close();
				 obj_rs.close();
		     }
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.XKMS_SERVICE.ALERTS"))
			 {
				list_records = getServiceAlertSettings(obj_tableProperties,a_conn);
			}
		}
		catch (Exception ex)
		{
		   throw ex;
		}
		finally
		{
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
		return list_records;
	}

	/**
	 * LTAN variant, reading the same two ids as the signing service from whatever table
	 * obj_tableProperties names.
	 */
	public ArrayList getLtanServiceSettings(TableProperties obj_tableProperties,String submoduleId,Connection a_conn) throws Exception
	{
		ArrayList list_records = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 ArrayList list_temp = new ArrayList();
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.LTAN_SERVICE.SERVICE_MANAGER"))
		     {
				list_temp.add("REQUEST_SIGNATURE");
				list_temp.add("STORE_DOCUMENT_LOG");
			}
		     for(int count = 0; count < list_temp.size(); count++)
		     {
				 String parameterId = (String)list_temp.get(count);
				 String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() +   " where ParameterId='" + parameterId + "'";
				 obj_stmt = a_conn.createStatement();
				 obj_rs = obj_stmt.executeQuery(str_query);
				 if(obj_rs.next())
				 {
					 String temp = "";
					 for (int i = 0; i < arr_columnNames.length; i++)
					 {
						if (obj_rs.getString(arr_columnNames[i]) != null && !obj_rs.getString(arr_columnNames[i]).equals(""))
						{
								temp = temp + obj_rs.getString(arr_columnNames[i]) + "~&~";
						}
						else
						{
								temp = temp + "NULL~&~";
						}
					 }
					 if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
				 }
				 obj_stmt.close();
				 obj_rs.close();
		     }
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.LTAN_SERVICE.ALERTS"))
			 {
				list_records = getServiceAlertSettings(obj_tableProperties,a_conn);
			}
		}
		catch (Exception ex)
		{
		   throw ex;
		}
		finally
		{
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
		return list_records;
	}

	/**
	 * Decryption variant with one fixed id; the result has at most one record unless the submodule
	 * is ALERTS.
	 */
	public ArrayList getDecryptionServiceSettings(TableProperties obj_tableProperties,String submoduleId,Connection a_conn) throws Exception
	{
		ArrayList list_records = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 ArrayList list_temp = new ArrayList();
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.DECRYPTION_SERVICE.SERVICE_MANAGER"))
		     {
				list_temp.add("REQUEST_SIGNATURE");
			}
		     for(int count = 0; count < list_temp.size(); count++)
		     {
				 String parameterId = (String)list_temp.get(count);
				 String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() +   " where ParameterId='" + parameterId + "'";
				 obj_stmt = a_conn.createStatement();
				 obj_rs = obj_stmt.executeQuery(str_query);
				 if(obj_rs.next())
				 {
					 String temp = "";
					 for (int i = 0; i < arr_columnNames.length; i++)
					 {
						if (obj_rs.getString(arr_columnNames[i]) != null && !obj_rs.getString(arr_columnNames[i]).equals(""))
						{
								temp = temp + obj_rs.getString(arr_columnNames[i]) + "~&~";
						}
						else
						{
								temp = temp + "NULL~&~";
						}
					 }
					 if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
				 }
				 obj_stmt.close();
				 obj_rs.close();
		     }
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.DECRYPTION_SERVICE.ALERTS"))
			 {
				list_records = getServiceAlertSettings(obj_tableProperties,a_conn);
			}
		}
		catch (Exception ex)
		{
		   throw ex;
		}
		finally
		{
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
		return list_records;
	}

	/**
	 * SCVP variant with two fixed signing ids.
	 */
	public ArrayList getScvpServiceSettings(TableProperties obj_tableProperties,String submoduleId,Connection a_conn) throws Exception
	{
		ArrayList list_records = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 ArrayList list_temp = new ArrayList();
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.SCVP_SERVICE.SERVICE_MANAGER"))
		     {
				list_temp.add("REQUEST_SIGNATURE");
				list_temp.add("RESPONSE_SIGNING_CERT");
			}
		     for(int count = 0; count < list_temp.size(); count++)
		     {
				 String parameterId = (String)list_temp.get(count);
				 String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() +   " where ParameterId='" + parameterId + "'";
				 obj_stmt = a_conn.createStatement();
				 obj_rs = obj_stmt.executeQuery(str_query);
				 if(obj_rs.next())
				 {
					 String temp = "";
					 for (int i = 0; i < arr_columnNames.length; i++)
					 {
						if (obj_rs.getString(arr_columnNames[i]) != null && !obj_rs.getString(arr_columnNames[i]).equals(""))
						{
								temp = temp + obj_rs.getString(arr_columnNames[i]) + "~&~";
						}
						else
						{
								temp = temp + "NULL~&~";
						}
					 }
					 if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
				 }
				 obj_stmt.close();
				 obj_rs.close();
		     }
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.SCVP_SERVICE.ALERTS"))
			 {
				list_records = getServiceAlertSettings(obj_tableProperties,a_conn);
			}
		}
		catch (Exception ex)
		{
		   throw ex;
		}
		finally
		{
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
		return list_records;
	}

	/**
	 * Gateway variant: eight fixed ids for verification forwarding, request signing and TLS client
	 * settings.
	 */
	public ArrayList getGatewayServiceSettings(TableProperties obj_tableProperties,String submoduleId,Connection a_conn) throws Exception
	{
		ArrayList list_records = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 ArrayList list_temp = new ArrayList();
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.GATEWAY_SERVICE.SERVICE_MANAGER"))
		     {
				list_temp.add("SIGN_VERIFICATION_REQUEST");
				list_temp.add("STORE_TRANSACTION_LOGS");
				list_temp.add("VERIFICATION_SERVICE_ADDRESS");
				list_temp.add("GATEWAY_ORIGINATOR_ID");
				list_temp.add("SIGNED_REQUEST");
				list_temp.add("REQUEST_SIGNING_CERT");
				list_temp.add("SSL_AUTH_VERIFICATION_REQUEST");
				list_temp.add("SSL_CLIENT_CERT");
			}
		     for(int count = 0; count < list_temp.size(); count++)
		     {
				 String parameterId = (String)list_temp.get(count);
				 String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() +   " where ParameterId='" + parameterId + "'";
				 obj_stmt = a_conn.createStatement();
				 obj_rs = obj_stmt.executeQuery(str_query);
				 if(obj_rs.next())
				 {
					 String temp = "";
					 for (int i = 0; i < arr_columnNames.length; i++)
					 {
						if (obj_rs.getString(arr_columnNames[i]) != null && !obj_rs.getString(arr_columnNames[i]).equals(""))
						{
								temp = temp + obj_rs.getString(arr_columnNames[i]) + "~&~";
						}
						else
						{
								temp = temp + "NULL~&~";
						}
					 }
					 if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
				 }
				 obj_stmt.close();
				 obj_rs.close();
		     }
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.GATEWAY_SERVICE.ALERTS"))
			 {
				list_records = getServiceAlertSettings(obj_tableProperties,a_conn);
			}
		}
		catch (Exception ex)
		{
		   throw ex;
		}
		finally
		{
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
		return list_records;
	}


	/**
	 * GoSign variant: two fixed ids for document logging and the service address.
	 */
	public ArrayList getGoSignServiceSettings(TableProperties obj_tableProperties,String submoduleId,Connection a_conn) throws Exception
	{
		ArrayList list_records = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 ArrayList list_temp = new ArrayList();
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.GOSIGN_SERVICE.SERVICE_MANAGER"))
		     {
				list_temp.add("STORE_DOCUMENT_LOG");
				list_temp.add("GOSIGN_SERVICE_ADDRESS");
			}
		     for(int count = 0; count < list_temp.size(); count++)
		     {
				 String parameterId = (String)list_temp.get(count);
				 String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() +   " where ParameterId='" + parameterId + "'";
				 obj_stmt = a_conn.createStatement();
				 obj_rs = obj_stmt.executeQuery(str_query);
				 if(obj_rs.next())
				 {
					 String temp = "";
					 for (int i = 0; i < arr_columnNames.length; i++)
					 {
						if (obj_rs.getString(arr_columnNames[i]) != null && !obj_rs.getString(arr_columnNames[i]).equals(""))
						{
								temp = temp + obj_rs.getString(arr_columnNames[i]) + "~&~";
						}
						else
						{
								temp = temp + "NULL~&~";
						}
					 }
					 if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
				 }
				 obj_stmt.close();
				 obj_rs.close();
		     }
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.GOSIGN_SERVICE.ALERTS"))
			 {
				list_records = getServiceAlertSettings(obj_tableProperties,a_conn);
			}
		}
		catch (Exception ex)
		{
		   throw ex;
		}
		finally
		{
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
		return list_records;
	}


	/**
	 * OCSP monitor variant: three fixed ids for report timing, recipients and location.
	 */
	public ArrayList getOcspMonitorServiceSettings(TableProperties obj_tableProperties,String submoduleId,Connection a_conn) throws Exception
	{
		ArrayList list_records = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 ArrayList list_temp = new ArrayList();
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.OCSPMONITOR_SERVICE.SERVICE_MANAGER"))
		     {
				list_temp.add("REPORT_GENERATION_TIME");
				list_temp.add("REPORT_ALERT_RECIPIENTS");
				list_temp.add("SCENARIO_REPORT_LOCATION");
			}
		     for(int count = 0; count < list_temp.size(); count++)
		     {
				 String parameterId = (String)list_temp.get(count);
				 String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() +   " where ParameterId='" + parameterId + "'";
				 obj_stmt = a_conn.createStatement();
				 obj_rs = obj_stmt.executeQuery(str_query);
				 if(obj_rs.next())
				 {
					 String temp = "";
					 for (int i = 0; i < arr_columnNames.length; i++)
					 {
						if (obj_rs.getString(arr_columnNames[i]) != null && !obj_rs.getString(arr_columnNames[i]).equals(""))
						{
								temp = temp + obj_rs.getString(arr_columnNames[i]) + "~&~";
						}
						else
						{
								temp = temp + "NULL~&~";
						}
					 }
					 if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
				 }
				 obj_stmt.close();
				 obj_rs.close();
		     }
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.OCSPMONITOR_SERVICE.ALERTS"))
			 {
				list_records = getServiceAlertSettings(obj_tableProperties,a_conn);
			}
		}
		catch (Exception ex)
		{
		   throw ex;
		}
		finally
		{
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
		return list_records;
	}


	/**
	 * RA variant: five fixed ids, with alerts handled through getServiceAlertSettings.
	 */
	public ArrayList getRaServiceSettings(TableProperties obj_tableProperties, String submoduleId, Connection a_conn) throws Exception
	 {
		 ArrayList list_records = new ArrayList();
		 ResultSet obj_rs = null;
		 Statement obj_stmt = null;
		 try
		 {
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 ArrayList list_temp = new ArrayList();
			 if (submoduleId.equalsIgnoreCase("ADSS.SubModule.RA_SERVICE.SERVICE_MANAGER"))
			 {
				 list_temp.add("RA_SERVICE_CERT");
				 list_temp.add("REQUEST_SIGNATURE");
				 list_temp.add("ORIGINATOR_ID");
				 list_temp.add("CA_REQUEST_SIGNATURE");
				 list_temp.add("CA_SSL_CLIENT_CERT");
			 }
			 for (int count = 0; count < list_temp.size(); count++)
			 {
				 String parameterId = (String) list_temp.get(count);
				 String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where ParameterId='" + parameterId + "'";
				 obj_stmt = a_conn.createStatement();
				 obj_rs = obj_stmt.executeQuery(str_query);
				 if (obj_rs.next())
				 {
					 String temp = "";
					 for (int i = 0; i < arr_columnNames.length; i++)
					 {
						 if (obj_rs.getString(arr_columnNames[i]) != null && !obj_rs.getString(arr_columnNames[i]).equals(""))
						 {
							 temp = temp + obj_rs.getString(arr_columnNames[i]) + "~&~";
						 }
						 else
						 {
							 temp = temp + "NULL~&~";
						 }
					 }
					 if (!temp.equals(""))
						 list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
				 }
				 obj_stmt.close();
 				 obj_rs.close();
			}
			if (submoduleId.equalsIgnoreCase("ADSS.SubModule.RA_SERVICE.ALERTS"))
			{
				list_records = getServiceAlertSettings(obj_tableProperties, a_conn);
			}
		 }
		 catch (Exception ex)
		 {
			 throw ex;
		 }
		 finally
		 {
			 if (obj_rs != null)
			 {
				 obj_rs.close();
			 }
			 if (obj_stmt != null)
			 {
				 obj_stmt.close();
			 }
		 }
		return list_records;
	}


	/**
	 * RAS variant, with the longest fixed list among the service readers at fourteen ids.
	 */
	public ArrayList getRasServiceSettings(TableProperties obj_tableProperties, String submoduleId, Connection a_conn) throws Exception
	{
		ArrayList list_records = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			ArrayList list_temp = new ArrayList();
			if (submoduleId.equalsIgnoreCase("ADSS.SubModule.RAS_SERVICE.SERVICE_MANAGER"))
			{
				list_temp.add("CA_SSL_CLIENT_CERT");
				list_temp.add("CERTIFICATION_PROFILE");
				list_temp.add("CERTIFICATION_SERVICE_ADDRESSES");
				list_temp.add("DEFAULT_CLIENT");
				list_temp.add("HMAC_KEY_FOR_ACCESS_TOKEN");
				list_temp.add("ORIGINATOR_ID");
				list_temp.add("PUSH_NOTIFICATION_MESSAGE");
				list_temp.add("PUSH_NOTIFICATION_TITLE");
				list_temp.add("PUSH_SERVER_URL");
				list_temp.add("ENABLE_GATEWAY_MODE");
				list_temp.add("RAS_SERVICE_ADDRESSES");
				list_temp.add("RAS_PROFILE");
				list_temp.add("RAS_CLIENT_ID");
				list_temp.add("TLS_CLIENT_CERT");
			}
			for (int count = 0; count < list_temp.size(); count++)
			{
				String parameterId = (String) list_temp.get(count);
				String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where ParameterId='" + parameterId + "'";
				obj_stmt = a_conn.createStatement();
				obj_rs = obj_stmt.executeQuery(str_query);
				if (obj_rs.next())
				{
					String temp = "";
					for (int i = 0; i < arr_columnNames.length; i++)
					{
						if (obj_rs.getString(arr_columnNames[i]) != null && !obj_rs.getString(arr_columnNames[i]).equals(""))
						{
							temp = temp + obj_rs.getString(arr_columnNames[i]) + "~&~";
						}
						else
						{
							temp = temp + "NULL~&~";
						}
					}
					if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
				}
				obj_stmt.close();
				obj_rs.close();
			}
			if (submoduleId.equalsIgnoreCase("ADSS.SubModule.RAS_SERVICE.ALERTS"))
			{
				list_records = getServiceAlertSettings(obj_tableProperties, a_conn);
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
		return list_records;
	}

    /**
     * NPKD variant that reads its four service manager ids with one OR query instead of one query
     * per id. Rows therefore come back sorted by ParameterId rather than in a listed order. Values
     * are read by position with timestamp formatting, and try-with-resources closes the statement
     * and result set.
     */
    public ArrayList getNPKDServiceSettings(TableProperties obj_tableProperties,String submoduleId,Connection a_conn) throws Exception
    {
        ArrayList list_records = new ArrayList();
        try
        {
            String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
            if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.NPKD_SERVICE.SERVICE_MANAGER"))
            {
                String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where ParameterId like 'ENABLE_SERVICE' or ParameterId = 'LOG_NPKD_TRANSACTIONS' or ParameterId = 'SERVICE_MANAGER_ADDRESS' or ParameterId = 'NPKD_HOME_COUNTRY' order by ParameterId asc";
                try (Statement obj_stmt = a_conn.createStatement();ResultSet obj_rs = obj_stmt.executeQuery(str_query)) {
				while (obj_rs.next()) {
					String temp = "";
					for (int i = 1; i <= arr_columnNames.length; i++) {
						int colType = obj_rs.getMetaData().getColumnType(i);
						if (obj_rs.getString(i) != null && !obj_rs.getString(i).equals("")) {
							if (colType == DATETIME) {
								Timestamp obj_timeStamp = obj_rs.getTimestamp(i);
								temp = temp + m_dateFormat.format(new Date(obj_timeStamp.getTime())) + "~&~";
							} else {
								temp = temp + obj_rs.getString(i) + "~&~";
							}
						} else {
							temp = temp + "NULL~&~";
						}
					}
					if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
				}
			}
            }
            // Runs after the resource block, so the alert query uses its own statement. For ALERTS
            // the list built above is empty and is simply replaced.
            if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.NPKD_SERVICE.ALERTS"))
            {
               list_records = getServiceAlertSettings(obj_tableProperties,a_conn);
            }
        }
        catch (Exception ex)
        {
            throw ex;
        }
        return list_records;
    }

	/**
	 * Returns rows only for the ICAO_PKD submodule: every setting whose ParameterId starts with
	 * UPLOAD_ or DOWNLOAD_, sorted by ParameterId. Any other submodule gets an empty list without
	 * a query.
	 */
	public ArrayList getIcaoPkdSettings(TableProperties obj_tableProperties, String submoduleId, Connection a_conn) throws Exception
	{
		ArrayList list_settings = new ArrayList();
		if (submoduleId.equalsIgnoreCase("ADSS.SubModule.NPKD_SERVICE.ICAO_PKD"))
		{
			try
			{
				String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
				String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where ParameterId like 'UPLOAD_%' OR ParameterId like 'DOWNLOAD_%' order by ParameterId asc";
				try (Statement obj_stmt = a_conn.createStatement();ResultSet obj_rs = obj_stmt.executeQuery(str_query)) {
					while (obj_rs.next()) {
						String temp = "";
						for (int i = 0; i < arr_columnNames.length; i++) {
							if (obj_rs.getString(arr_columnNames[i]) != null && !obj_rs.getString(arr_columnNames[i]).equals(""))
								temp = temp + obj_rs.getString(arr_columnNames[i]) + "~&~";
							else
								temp = temp + "NULL~&~";
						}
						if (!temp.equals(""))
							list_settings.add(temp.substring(0, temp.lastIndexOf("~&~")));
					}
				}
			}
			catch (Exception ex)
			{
				throw ex;
			}
		}
		return list_settings;
	}

    /**
     * MSS variant: seven fixed ids, ending with the two flags for storing insignificant request
     * transaction logs.
     */
    public ArrayList getMssServiceSettings(TableProperties obj_tableProperties,String submoduleId,Connection a_conn) throws Exception
    {
        ArrayList list_records = new ArrayList();
        ResultSet obj_rs = null;
        Statement obj_stmt = null;
        try
        {
             String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
             ArrayList list_temp = new ArrayList();
             if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.MSS_SERVICE.SERVICE_MANAGER"))
            {
                list_temp.add("DEVICE_NOTIFICATION_SERVICE_ADDRESS");
                list_temp.add("RESPONSE_SIGNING_CERT");
                list_temp.add("RESPONSE_SIGNING_HASH_ALGORITHM");
                list_temp.add("SSL_CLIENT_CERT");
                list_temp.add("STORE_DOCUMENT_LOG");
                list_temp.add("STORE_INSIGNIFICANT_SIG_INQUIRY_REQ_TRANS_LOG");
                list_temp.add("STORE_INSIGNIFICANT_STATUS_REQ_TRANS_LOG");
            }
            for(int count = 0; count < list_temp.size(); count++)
            {
                 String parameterId = (String)list_temp.get(count);
                 String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where ParameterId='" + parameterId + "'";
                 obj_stmt = a_conn.createStatement();
                 obj_rs = obj_stmt.executeQuery(str_query);
                 if(obj_rs.next())
                 {
                     String temp = "";
                     for (int i = 0; i < arr_columnNames.length; i++)
                     {
                        if (obj_rs.getString(arr_columnNames[i]) != null && !obj_rs.getString(arr_columnNames[i]).equals(""))
                        {
                                temp = temp + obj_rs.getString(arr_columnNames[i]) + "~&~";
                        }
                        else
                        {
                                temp = temp + "NULL~&~";
                        }
                     }
                     if (!temp.equals(""))
                        list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
                 }
                 obj_stmt.close();
                 obj_rs.close();
            }
             if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.MSS_SERVICE.ALERTS"))
             {
                list_records = getServiceAlertSettings(obj_tableProperties,a_conn);
            }
        }
        catch (Exception ex)
        {
           throw ex;
        }
        finally
        {
            if (obj_rs != null)
            {
                obj_rs.close();
            }
            if (obj_stmt != null)
            {
                obj_stmt.close();
            }
        }
        return list_records;
    }
	
	
	/**
	 * Reads OCSP policy-level settings, 19 fixed ids for ADVANCED_SETTINGS and 2 for
	 * MANUAL_ROUTING. OCSP ALERTS is also routed to getServiceAlertSettings here, as it is in
	 * getOcspServiceSettings.
	 */
	public ArrayList getOcspBasicPolicies(TableProperties obj_tableProperties,String submoduleId,Connection a_conn) throws Exception
	{
		ArrayList list_records = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 ArrayList list_temp = new ArrayList();
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.OCSP_SERVICE.ADVANCED_SETTINGS"))
		     {
				list_temp.add("OCSP_REQUEST_HANDLING");
				list_temp.add("REQUEST_SIGNER_STATUS");
				list_temp.add("MAX_REQUEST_CERTS");
				list_temp.add("RP_REQUEST_EXT_NONCE");
				list_temp.add("RP_RESPONSE_EXT_CRL");
				list_temp.add("REQUEST_FORWARDING_ENABLE");
				list_temp.add("REQUEST_FORWARDING_NONCE");
				list_temp.add("RESPONDER_CERT_STATUS_CHECK");
				list_temp.add("RESPONDER_AUTHORIZATION_CHECK");
				list_temp.add("REQUEST_SIGNING_ENABLE");
				list_temp.add("REQUEST_SIGNING_CERT");
				list_temp.add("RESPONSE_SIGNING_CERT");
				list_temp.add("TIME_OUT");
				list_temp.add("CLOCK_TOLERANCE");
				list_temp.add("IDENTIFY_RESPONDER_BY");
				list_temp.add("INCLUDE_RESPONDER_CERTCHAIN");
				list_temp.add("RESPONSE_DIGEST_ALGO");
				list_temp.add("SSL_CLIENT_AUTH_ENABLE");
				list_temp.add("SSL_CLIENT_AUTH_CERT");
				
			}
			else if (submoduleId.equalsIgnoreCase("ADSS.SubModule.OCSP_SERVICE.MANUAL_ROUTING"))
			{
			     list_temp.add("MANUAL_ROUTING");
			     list_temp.add("MANUAL_ROUTING_MODE");
			}
		     for(int count = 0; count < list_temp.size(); count++)
		     {
				 String parameterId = (String)list_temp.get(count);
				 String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() +   " where ParameterId='" + parameterId + "'";
				 obj_stmt = a_conn.createStatement();
				 obj_rs = obj_stmt.executeQuery(str_query);
				 if(obj_rs.next())
				 {
					 String temp = "";
					 for (int i = 0; i < arr_columnNames.length; i++)
					 {
						if (obj_rs.getString(arr_columnNames[i]) != null && !obj_rs.getString(arr_columnNames[i]).equals(""))
						{
							temp = temp + obj_rs.getString(arr_columnNames[i]) + "~&~";
						}
						else
						{
							temp = temp + "NULL~&~";
						}
					 }
					 if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
				 }
				 obj_stmt.close();
				 obj_rs.close();
		     }
			 if ( submoduleId.equalsIgnoreCase("ADSS.SubModule.OCSP_SERVICE.ALERTS"))
			 {
				list_records = getServiceAlertSettings(obj_tableProperties,a_conn);
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
		finally
		{		
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
		return list_records;
	}

	/**
	 * Exports the distinct combinations of the listed columns, ordered by
	 * CertificationAuthorityId. That ordering column must exist in the table, and rows that differ
	 * in any listed column are kept separately.
	 */
	public ArrayList getDistinctOcspCaPolicies(TableProperties obj_tableProperties,Connection a_conn) throws Exception
	{
		ArrayList list_settings = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 String str_query = " select  distinct " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() +   " order by CertificationAuthorityId asc";
			 obj_stmt = a_conn.createStatement();
			 obj_rs = obj_stmt.executeQuery(str_query);
				while (obj_rs.next())
				{
					String temp = "";
					for (int i = 0; i < arr_columnNames.length; i++)
				    {
						 if (obj_rs.getString(arr_columnNames[i]) != null && !obj_rs.getString(arr_columnNames[i]).equals(""))
						 {
							temp = temp + obj_rs.getString(arr_columnNames[i]) + "~&~";
						 }
						 else
						 {
							temp = temp + "NULL~&~";
						 }
				    }
				    if (!temp.equals(""))
						list_settings.add(temp.substring(0, temp.lastIndexOf("~&~")));
				}
				obj_stmt.close();
				obj_rs.close();
			
		}
		catch (Exception ex)
		{
           throw ex;
		}
		finally
		{
		   if (obj_rs != null)
		   {
			    obj_rs.close();
		   }
		   if (obj_stmt != null)
		   {
			    obj_stmt.close();
		   }
		}
		return list_settings;
	}

	/**
	 * Exports the access control row of one service, matched on Id equal to the module id. Reading
	 * is by position with timestamp formatting. Any column named Preferences is wrapped in a CDATA
	 * section before it is joined.
	 */
	public ArrayList getServiceAccessControlSettings(TableProperties obj_tableProperties,String gsSubmoduleId,Connection a_conn) throws Exception
	{
		ArrayList list_records = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 String str_query = "";
			 if ( gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.OCSP_SERVICE.ACCESS_CONTROL"))
			 {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Id='ADSS.Module.OCSP_SERVICE'";
			 }
			 else if ( gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.TSA_SERVICE.ACCESS_CONTROL"))
			 {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Id='ADSS.Module.TSA_SERVICE'";
			 }
			 else if ( gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.XKMS_SERVICE.ACCESS_CONTROL"))
			 {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Id='ADSS.Module.XKMS_SERVICE'";
			 }
			 else if ( gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.SCVP_SERVICE.ACCESS_CONTROL"))
			 {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Id='ADSS.Module.SCVP_SERVICE'";
			 }
			 else if ( gsSubmoduleId.equalsIgnoreCase("ADSS.SubModule.OCSP_REPEATER.ACCESS_CONTROL"))
		     {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Id='ADSS.Module.OCSP_REPEATER'";
		     }
		     obj_stmt = a_conn.createStatement();
			 obj_rs = obj_stmt.executeQuery(str_query);
		     while (obj_rs.next())
			 {
				 String temp = "";
				 for (int i = 1; i <= arr_columnNames.length; i++)
				 {
					    int colType = obj_rs.getMetaData().getColumnType(i);
						if (obj_rs.getString(i) != null && !obj_rs.getString(i).equals(""))
						{
							if ( colType  == DATETIME)
							{
					 		  Timestamp obj_timeStamp = obj_rs.getTimestamp(i);
							  temp = temp + m_dateFormat.format(new Date(obj_timeStamp.getTime())) + "~&~";
							}
							else
							{
								// Index i is 1-based while the name array is 0-based, hence i-1.
								// prepareStatment strips the CDATA wrapper again on import, so the
								// stored text returns unchanged.
								if ( arr_columnNames[i-1].equalsIgnoreCase("Preferences"))
								{
									temp = temp + "<![CDATA[" + obj_rs.getString(i) + "]]>" + "~&~";
								}
								else
								{
					 		  		temp = temp + obj_rs.getString(i) + "~&~";
								}
							}
						}
						else
						{
							temp = temp + "NULL~&~";
						}
				 }
				if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
			 }
			 obj_stmt.close();
			 obj_rs.close();
		}
		catch (Exception ex)
		{
		   throw ex;
		}
		finally
		{	   
		   if (obj_rs != null)
		   {
		        obj_rs.close();
		   }
		   if (obj_stmt != null)
		   {
			    obj_stmt.close();
		   }
		}
		return list_records;
	}
	

	/**
	 * Shared alert reader for every service settings method: all rows of the given table whose
	 * ParameterId starts with ALERT, in ascending ParameterId order. It applies no module filter,
	 * so the caller's TableProperties decides which table's alerts are returned.
	 */
	public ArrayList getServiceAlertSettings(TableProperties obj_tableProperties,Connection a_conn) throws Exception
	{
		ArrayList list_settings = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() +   " where ParameterId like 'ALERT%' order by ParameterId asc";
			 obj_stmt = a_conn.createStatement();
			 obj_rs = obj_stmt.executeQuery(str_query);
			 while(obj_rs.next())
			 {
				 String temp = "";
				 for (int i = 0; i < arr_columnNames.length; i++)
				 {
					if (obj_rs.getString(arr_columnNames[i]) != null && !obj_rs.getString(arr_columnNames[i]).equals(""))
					{
							temp = temp + obj_rs.getString(arr_columnNames[i]) + "~&~";
					}
					else
					{
							temp = temp + "NULL~&~";
					}
				 }
				 if (!temp.equals(""))
					list_settings.add(temp.substring(0, temp.lastIndexOf("~&~")));
			 }
			 obj_stmt.close();
			 obj_rs.close();
		}
		catch (Exception ex)
		{
		   throw ex;
		}
		finally
		{		
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
		return list_settings;
	}

	/**
	 * Splits issued certificates on RelyingPartyId. The certification service's
	 * ISSUED_CERTIFICATES submodule takes rows where it is null, and any other module id takes
	 * rows where it is set.
	 */
	public ArrayList getIssuedCertificate(TableProperties obj_tableProperties,String moduleId,Connection a_conn) throws Exception
	{
		ArrayList list_records = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 String str_query = "";
			 if ( moduleId.equalsIgnoreCase("ADSS.SubModule.CERTIFICATION_SERVICE.ISSUED_CERTIFICATES"))
			 {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where RelyingPartyId IS NULL ";
			 }
			 else
			 {
				str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where RelyingPartyId IS NOT NULL ";
			 }
		     obj_stmt = a_conn.createStatement();
			 obj_rs = obj_stmt.executeQuery(str_query);
		     while (obj_rs.next())
			 {
				 String temp = "";
				 for (int i = 1; i <= arr_columnNames.length; i++)
				 {
					    int colType = obj_rs.getMetaData().getColumnType(i);
						if (obj_rs.getString(i) != null && !obj_rs.getString(i).equals(""))
						{
							if ( colType  == DATETIME)
							{
					 		  Timestamp obj_timeStamp = obj_rs.getTimestamp(i);
							  temp = temp + m_dateFormat.format(new Date(obj_timeStamp.getTime())) + "~&~";
							}
							else
							{
								temp = temp + obj_rs.getString(i) + "~&~";
							}
						}
						else
						{
							temp = temp + "NULL~&~";
						}
				 }
				if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
			 }
			 obj_stmt.close();
			 obj_rs.close();
		}
		catch (Exception ex)
		{
		   throw ex;
		}
		finally
		{		
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
		return list_records;
	}

	/**
	 * Exports the single settings row whose Id is SECURE_INFO, reading by position with timestamp
	 * formatting. The list is empty if no such row exists.
	 */
	public ArrayList getSecureInfo(TableProperties obj_tableProperties,Connection a_conn) throws Exception
	{
		ArrayList list_records = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Id='SECURE_INFO' ";
			 obj_stmt = a_conn.createStatement();
			 obj_rs = obj_stmt.executeQuery(str_query);
			 while (obj_rs.next())
			 {
					 String temp = "";
					 for (int i = 1; i <= arr_columnNames.length; i++)
					 {
							int colType = obj_rs.getMetaData().getColumnType(i);
							if (obj_rs.getString(i) != null && !obj_rs.getString(i).equals(""))
							{
								if ( colType  == DATETIME)
								{
									 Timestamp obj_timeStamp = obj_rs.getTimestamp(i);
									 temp = temp + m_dateFormat.format(new Date(obj_timeStamp.getTime())) + "~&~";
								}
								else
								{
									temp = temp + obj_rs.getString(i) + "~&~";
								}
							}
							else
							{
								temp = temp + "NULL~&~";
							}
					 }
					if (!temp.equals(""))
							list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
			 }
			 obj_stmt.close();
			 obj_rs.close();
		}
		catch (Exception ex)
		{
		   throw ex;
		}
		finally
		{
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
		return list_records;
	}

	/**
	 * Same as getSecureInfo but matches Id HSM_SECURE_INFO.
	 */
	public ArrayList getHsmSecureInfo(TableProperties obj_tableProperties,Connection a_conn) throws Exception
	{
		ArrayList list_records = new ArrayList();
		ResultSet obj_rs = null;
		Statement obj_stmt = null;
		try
		{
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(",");
			 String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName() + " where Id='HSM_SECURE_INFO' ";
			 obj_stmt = a_conn.createStatement();
			 obj_rs = obj_stmt.executeQuery(str_query);
			 while (obj_rs.next())
			 {
					 String temp = "";
					 for (int i = 1; i <= arr_columnNames.length; i++)
					 {
							int colType = obj_rs.getMetaData().getColumnType(i);
							if (obj_rs.getString(i) != null && !obj_rs.getString(i).equals(""))
							{
								if ( colType  == DATETIME)
								{
									 Timestamp obj_timeStamp = obj_rs.getTimestamp(i);
									 temp = temp + m_dateFormat.format(new Date(obj_timeStamp.getTime())) + "~&~";
								}
								else
								{
									temp = temp + obj_rs.getString(i) + "~&~";
								}
							}
							else
							{
								temp = temp + "NULL~&~";
							}
					 }
					if (!temp.equals(""))
							list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
			 }
			 obj_stmt.close();
			 obj_rs.close();
		}
		catch (Exception ex)
		{
		   throw ex;
		}
		finally
		{
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
		return list_records;
	}
	
	/**
	 * Exports time-stamp profile assignments. Each TimeStampingAuthorityId value is replaced by
	 * the authority's address and policy in the form Address!!PolicyId, via getTimeStampAuthority.
	 * On import prepareStatment turns that text back into a local Id, so the reference survives Id
	 * differences between databases.
	 */
	public ArrayList getAssignedTimeStampAuthForSigningLtanServices(TableProperties obj_tableProperties,Connection a_conn) throws Exception
	{
		 ArrayList list_records = new ArrayList();
		 ResultSet obj_rs = null;
		 Statement obj_stmt = null;
		 try
		 {
              obj_stmt = a_conn.createStatement();
			 String str_query = " select  " + obj_tableProperties.getColumnNames() + " from " + obj_tableProperties.getName();
			 String[] arr_columnNames = obj_tableProperties.getColumnNames().split(","); 
			 obj_rs = obj_stmt.executeQuery(str_query);
			 while (obj_rs.next())
			 {
				 String temp = "";
				 for (int i = 1; i <= arr_columnNames.length; i++)
				 {
					    int colType = obj_rs.getMetaData().getColumnType(i);
						if (obj_rs.getString(i) != null && !obj_rs.getString(i).equals(""))
						{
							if ( colType  == DATETIME)
							{
					 		  Timestamp obj_timeStamp = obj_rs.getTimestamp(i);
							  temp = temp + m_dateFormat.format(new Date(obj_timeStamp.getTime())) + "~&~";
							}
							else if (arr_columnNames[i-1].equalsIgnoreCase("TimeStampingAuthorityId"))
							{
								 // Opens a second prepared statement on the same connection while
								 // this result set is still being read.
								 temp = temp + getTimeStampAuthority(obj_rs.getString(i),a_conn) + "~&~";
							}
							else
							{
								 temp = temp + obj_rs.getString(i) + "~&~";
							}
						}
						else
						{
							temp = temp + "NULL~&~";
						}
				 }
				if (!temp.equals(""))
						list_records.add(temp.substring(0, temp.lastIndexOf("~&~")));
			 }
			 obj_stmt.close();
			 obj_rs.close();
		 }
		 catch(Exception ex)
		 {
			 throw ex;
		 }
		 finally
		 {
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		 }
		 return list_records;
	}	

	/**
	 * Looks up one authority by numeric Id and returns its Address, then !!, then its PolicyId, or
	 * the word null when the policy is null or empty. Example: Id 7 with address A and no policy
	 * gives A!!null. An unknown Id gives an empty string. Text that is not a number fails in
	 * Long.parseLong after trimming.
	 */
	public String getTimeStampAuthority(String authId,Connection a_conn) throws Exception
	{
				
		ResultSet obj_rs = null;
		PreparedStatement obj_stmt = null;
		String str_result = "";
		try
		{
			String str_query = " select  Address,PolicyId from TimeStampingAuthorities where Id=?";
			obj_stmt = a_conn.prepareStatement(str_query);
			obj_stmt.setLong(1, Long.parseLong(authId.trim()));
			obj_rs = obj_stmt.executeQuery();
			if (obj_rs.next())
			{
				str_result =  obj_rs.getString("Address")+ "!!";
				if ( obj_rs.getString("PolicyId") != null && !obj_rs.getString("PolicyId").equals(""))
				{
					str_result = str_result + obj_rs.getString("PolicyId");
				}	
				else
				{
					str_result = str_result + "null";
				}
			}
			obj_stmt.close();
			obj_rs.close();
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
		    if (obj_rs != null)
		    {
			     obj_rs.close();
		    }
		    if (obj_stmt != null)
		    {
		    	obj_stmt.close();
		    }
		}
		return str_result;
	 }	
	 

	/**
	 * Reverses the two-part form built above: splits on !! and returns the Id of the first
	 * authority with that address and policy, or an empty string when none matches. Input without
	 * the !! separator fails on arrTemp[1]. For A!!null the query looks for a missing policy
	 * instead of binding a second parameter.
	 */
	public String getTimeStampAuthority(String a_strValues,String a_strDbName,Connection a_conn) throws Exception
	{
		ResultSet obj_rs = null;
		PreparedStatement obj_stmt = null;
		String str_result = "";
		String str_query = "";
		try
		{
			String[] arrTemp = a_strValues.split("!!");	
			if(arrTemp[1].equalsIgnoreCase("null"))
			{
				// Only the Oracle branch drops the empty-string test; every other database also
				// matches a PolicyId stored as an empty string.
				if ( a_strDbName.contains("Oracle"))
				{ 
    		             str_query = " select  Id from TimeStampingAuthorities where Address=? and PolicyId Is NULL";
				}
				else
				{ 
    		             str_query = " select  Id from TimeStampingAuthorities where Address=? and ( PolicyId='' or PolicyId Is NULL )";
				}
			}
			else
			{
				  str_query = " select  Id from TimeStampingAuthorities where Address=? and PolicyId=?";
			}
			System.out.println(str_query);
			obj_stmt = a_conn.prepareStatement(str_query);
			obj_stmt.setString(1, arrTemp[0]);
			// The second placeholder exists only in the query that compares PolicyId, so it is
			// bound only when a real policy was given.
			if (!arrTemp[1].equalsIgnoreCase("null"))
			{
				obj_stmt.setString(2, arrTemp[1]);
			}
			obj_rs = obj_stmt.executeQuery();			
			if (obj_rs.next())
			{
				str_result = obj_rs.getString("Id");
			}
			obj_stmt.close();
			obj_rs.close();
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
		    if (obj_rs != null)
		    {
			     obj_rs.close();
		    }
		    if (obj_stmt != null)
		    {
		      	obj_stmt.close();
			}
		}
		return str_result;
	} 

	/**
	 * Tests whether a row exists with the given key values. Names are comma-separated and values
	 * are ~&~-separated, in the same order, all bound as strings. Example: names Id,Name build
	 * Select * from T where Id=? and Name=? with a trailing space. Fewer values than names fails
	 * with an index error.
	 */
	public boolean isRecordExist(String a_strTableName,String a_strIdColumnNames,String a_strIdColumnValues,Connection a_objConn) throws Exception
	{
		 ResultSet obj_rs = null;
		 PreparedStatement obj_stmt = null;
		 String str_query = "Select * from " + a_strTableName + " where";
		 try
		 {
			 String[] arr_strIdColumnNames = a_strIdColumnNames.split(",");
			 String[] arr_strIdColumnValues = a_strIdColumnValues.split("~&~");
			 for(int i=0; i<arr_strIdColumnNames.length; i++)
			 {
				 str_query += " " + arr_strIdColumnNames[i] + "=? and";
			 }	 
			 // Cuts at the last and, which is always the one appended after the final column, so
			 // any earlier and inside a column name is left alone.
			 str_query = str_query.substring(0, str_query.lastIndexOf("and"));
			 obj_stmt = a_objConn.prepareStatement(str_query);
			 for(int i=0; i<arr_strIdColumnNames.length; i++)
			 {
				 obj_stmt.setString(i + 1, arr_strIdColumnValues[i]);
			 }
			 obj_rs = obj_stmt.executeQuery();
			 if (obj_rs.next())
				 return true;
			 else
				 return false;
		 }
		 catch(Exception ex)
		 {
			 throw ex;
		 }
		 finally
		 {
			if (obj_rs != null)
			{
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
	}	
	
 	/**
 	 * Deletes the child rows that point at one parent record before that parent is updated. It
 	 * picks the parent's id columns from the delimited record and records them on the processing
 	 * pointer. It then deletes from the child table where the foreign-key column equals the id. At
 	 * least one id column must be present, or the substring calls below fail.
 	 */
 	public void deleteChildRecords(TableProperties a_objTableProperties,String a_strChildTableName,String a_strFkColumn,String a_strColumnVal,Connection a_objConn,RecordProcessingPointer a_objrecordProcessingPointer) throws Exception
 	{
		 PreparedStatement obj_stmt = null;
		 ResultSet obj_rs = null;
		 String[] arr_columns = a_objTableProperties.getColumnNames().split(",");
		 String[] arr_cloumnsTypes = a_objTableProperties.getColumnTypes().split(",");
		 String[] arr_IdColumns = a_objTableProperties.getIdColumns().split(",");
		 // The pointer is updated before any work, so an error message set later is reported
		 // against the child table.
		 a_objrecordProcessingPointer.setTableName(a_strChildTableName);
		 try
		 {
			 String str_columnVal = a_strColumnVal;
			 String[] arr_cloumnValues = str_columnVal.split("~&~");
			 String idCols = "";
  			 String idColsValue = "";
  			 String idColsTypes = "";
			 String str_query = "";
   		     for(int j=0; j<arr_columns.length; j++)
  				{
		  		     if (isIdColumn(arr_IdColumns ,arr_columns[j]))
						{ 
		  					idCols += arr_columns[j] + ",";	
							idColsValue += arr_cloumnValues[j] + "~&~";
							idColsTypes += arr_cloumnsTypes[j] + ",";
						}	
				}
   		     idCols = idCols.substring(0, idCols.lastIndexOf(","));
			 idColsValue = idColsValue.substring(0, idColsValue.lastIndexOf("~&~"));
		     idColsTypes = idColsTypes.substring(0, idColsTypes.lastIndexOf(","));
   		     a_objrecordProcessingPointer.setRecordId(idColsValue);
			 // Attaching delete query
			 if (a_strFkColumn != null && (!a_strFkColumn.equalsIgnoreCase("N/A")))
			 {
				  String[] arr_idCols = idCols.split(",");
				  String[] arr_idColsValues = idColsValue.split("~&~");
				  String[] arr_idColsTypes = idColsTypes.split(",");
 				  // Certificate aliases of local authority settings are not deleted
				  if ( a_strChildTableName.equalsIgnoreCase("LocalAuthoritiesSettings") && a_strFkColumn.equalsIgnoreCase("CertAlias"))
				  {
				  }
				  else
				  {
					  str_query = "delete from " + a_strChildTableName + " where "+ a_strFkColumn +"=?";
					  obj_stmt = a_objConn.prepareStatement(str_query);	
					  // The delete has one placeholder while every id column is bound from index 1
					  // onward, so the parent is expected to have a single id column. An empty
					  // database name keeps prepareStatment from substituting sequence values.
					  obj_stmt = prepareStatment(obj_stmt,arr_idCols,arr_idColsTypes,arr_idColsValues,1,"","");
					  obj_stmt.executeUpdate();
					  obj_stmt.close();
				  }
			 }
		 }
		 catch (Exception ex)
		 {
	    	// The message is stored on the pointer before rethrowing, so the caller can report
	    	// which table and record failed.
	    	a_objrecordProcessingPointer.setMessage(ex.getMessage());
			throw ex;
		 }
		 finally
		 {
			 if (obj_rs != null)
			 {
					obj_rs.close();
			 }
			 if (obj_stmt != null)
			 {
					obj_stmt.close();
			 }
		 }
	}	
	
 	/**
 	 * Inserts one delimited record into the table of a_objTableProperties. It decides whether the
 	 * first column is skipped, builds the statement through getMetaDataInfoForInsert, and binds it
 	 * with the database name and table name. prepareStatment can therefore supply sequence ids and
 	 * translate time-stamp authority references.
 	 */
 	public void insertRecord(TableProperties a_objTableProperties,String a_strColValues,Connection a_objConn,RecordProcessingPointer a_objrecordProcessingPointer) throws Exception
 	{
		 PreparedStatement obj_stmt = null;
		 ResultSet obj_rs = null;
		 String[] arr_columns = a_objTableProperties.getColumnNames().split(",");
		 String[] arr_cloumnsTypes = a_objTableProperties.getColumnTypes().split(",");
 		 // Product name as reported by the driver. The Oracle and PostgreSQL substring checks here
 		 // and in prepareStatment depend on it.
 		 String str_dbName = a_objConn.getMetaData().getDatabaseProductName();
		 stmt = a_objConn.createStatement();
		 try
		 {
			 a_objrecordProcessingPointer.setTableName(a_objTableProperties.getName());
			 String[] arr_cloumnValues = a_strColValues.split("~&~");
 			 Hashtable hash_info = null;
 			 
 			 // Outside Oracle and PostgreSQL the auto generated Id column of these tables is skipped
 			 if ( str_dbName.contains("Oracle") || str_dbName.contains("PostgreSQL"))
 			 {
 				 // On Oracle and PostgreSQL the first column is kept, and prepareStatment later
 				 // replaces its value with the next sequence value for the four tables with
 				 // generated Ids.
 				 hash_info = getMetaDataInfoForInsert(arr_columns,arr_cloumnsTypes,arr_cloumnValues,0,a_objTableProperties.getName(),stmt);
 			 }
 			 else
 			 {	
					if  ( a_objTableProperties.getName().equalsIgnoreCase("OcspManualRouting") || 
							  a_objTableProperties.getName().equalsIgnoreCase("KeyQualityRatings") ||  
							  a_objTableProperties.getName().equalsIgnoreCase("HashQualityRatings") ||
							  a_objTableProperties.getName().equalsIgnoreCase("TimeStampingAuthorities") )
					{
					  hash_info = getMetaDataInfoForInsert(arr_columns,arr_cloumnsTypes,arr_cloumnValues,1,a_objTableProperties.getName(),stmt);
					}
					else
					{
					  hash_info = getMetaDataInfoForInsert(arr_columns,arr_cloumnsTypes,arr_cloumnValues,0,a_objTableProperties.getName(),stmt);
					}
 			 }
    		 String[] arr_selectedColumns = (String[]) hash_info.get("selectedColumns");
			 String[] arr_selectedColumnsTypes = (String[]) hash_info.get("selectedColumnsTypes");
   			 String[] arr_selectedColumnsValues = (String[]) hash_info.get("selectedColumnValues");
   			 // The record id is taken from the full column list and raw values, not the filtered
   			 // ones, so id columns holding NULL still appear in it.
   			 a_objrecordProcessingPointer.setRecordId(getIdColumnValues(a_objTableProperties.getIdColumns().split(","),arr_columns,arr_cloumnValues));
    	     obj_stmt = a_objConn.prepareStatement((String) hash_info.get("query"));	
		     // Passing the database name and table name here is what enables sequence substitution
		     // and time-stamp authority translation. The update and delete paths pass empty
		     // strings.
		     obj_stmt = prepareStatment(obj_stmt,arr_selectedColumns,arr_selectedColumnsTypes,arr_selectedColumnsValues,1,str_dbName,a_objTableProperties.getName());
		     obj_stmt.executeUpdate();
		     obj_stmt.close();
		 }
		 catch (Exception ex)
		 {
				a_objrecordProcessingPointer.setMessage(ex.getMessage());
				throw ex;
		 }
		 finally
		 {
				if (stmt != null)
				{
					 stmt.close();
				}
				if (obj_rs != null)
				{
					 obj_rs.close();
				}
				if (obj_stmt != null)
				{
					 obj_stmt.close();
				}
		 }
	}	

 	/**
 	 * Updates one record, keyed on its id columns. Non-id columns whose value is NULL are left
 	 * out, so an update never clears a column. Example: columns Id,Name,Notes, id Id and values
 	 * 4~&~abc~&~NULL build update T set Name= ? where Id=? and bind abc at 1 and 4 at 2.
 	 */
 	public void updateRecord(TableProperties a_objTableProperties,String a_strColumnVal,Connection a_objConn,RecordProcessingPointer a_objrecordProcessingPointer) throws Exception
 	{
		 PreparedStatement obj_stmt = null;
		 ResultSet obj_rs = null;
		 String[] arr_columns = a_objTableProperties.getColumnNames().split(",");
		 String[] arr_cloumnsTypes = a_objTableProperties.getColumnTypes().split(",");
		 String[] arr_IdColumns = a_objTableProperties.getIdColumns().split(",");
		 a_objrecordProcessingPointer.setTableName(a_objTableProperties.getName());
		 try
		 {
			 String str_columnVal = a_strColumnVal;
			 String[] arr_cloumnValues = str_columnVal.split("~&~");

			 String idCols = "";
 			 String idColsValue = "";
 			 String idColsTypes = "";
 			 String colToUpdate = "";
			 String colToUpdateType = "";
 			 String colToUpdateValue = "";
			 String str_query = "";
   		     for(int j=0; j<arr_columns.length; j++)
  				{
		  		     // If column is Id column then put it in seperate array
		  			if (isIdColumn(arr_IdColumns ,arr_columns[j]))
		  			{
		  					idCols += arr_columns[j] + ",";	
							idColsValue += arr_cloumnValues[j] + "~&~";
							idColsTypes += arr_cloumnsTypes[j] + ",";
		  			}
		  			else
		  			{
		  				// Put not null values in update query
		  					if (!arr_cloumnValues[j].equalsIgnoreCase("NULL"))
		  					{
		  						colToUpdate += arr_columns[j] + ",";	
		  						colToUpdateValue += arr_cloumnValues[j] + "~&~";
		  						colToUpdateType += arr_cloumnsTypes[j] + ",";
		  					}	
		  			}
				}
   		     // A table with no id column among its columns leaves idCols empty, and this substring
   		     // then fails before any SQL runs.
   		     idCols = idCols.substring(0, idCols.lastIndexOf(","));
   		     idColsValue = idColsValue.substring(0, idColsValue.lastIndexOf("~&~"));
 			 idColsTypes = idColsTypes.substring(0, idColsTypes.lastIndexOf(","));
	   		 a_objrecordProcessingPointer.setRecordId(idColsValue);
			
 			 // When every non-id value is NULL there is nothing to set, and the method returns
 			 // without running a statement.
 			 if(!colToUpdate.equalsIgnoreCase(""))
			 {
					 colToUpdate = colToUpdate.substring(0, colToUpdate.lastIndexOf(","));
					 colToUpdateValue = colToUpdateValue.substring(0, colToUpdateValue.lastIndexOf("~&~"));		
					 colToUpdateType = colToUpdateType.substring(0, colToUpdateType.lastIndexOf(","));		
					 String[] arr_idCols = idCols.split(",");
					 String[] arr_idColsValues = idColsValue.split("~&~");
					 String[] arr_idColsTypes = idColsTypes.split(",");
					 String[] arr_colToUpdate = colToUpdate.split(",");
					 String[] arr_colToUpdateValue = colToUpdateValue.split("~&~");
					 String[] arr_colToUpdateType = colToUpdateType.split(",");
					 str_query = "update " + a_objTableProperties.getName() + " set ";
					 for(int k=0; k < arr_colToUpdate.length; k++)
					 {
						str_query = str_query + arr_colToUpdate[k] + "= ?,";	
						if ( arr_colToUpdate[k].equalsIgnoreCase("CreatedBy") )
						{
							// Audit user columns are overwritten with the console's logged-in user
							// instead of the imported value.
							arr_colToUpdateValue[k] = ASC_CommonDAO.LOGIN_USER;
						}
						else if ( arr_colToUpdate[k].equalsIgnoreCase("LastUpdatedBy") )
						{
							arr_colToUpdateValue[k] = ASC_CommonDAO.LOGIN_USER;
						}
					 }
					 str_query = str_query.substring(0, str_query.lastIndexOf(","));
					 str_query = str_query + " where ";
					 for(int k=0; k < arr_idCols.length; k++)
					 {
						str_query = str_query + arr_idCols[k] + "=? and ";
					 }
					 str_query = str_query.substring(0, str_query.lastIndexOf("and"));
					 obj_stmt = a_objConn.prepareStatement(str_query);	
					 obj_stmt = prepareStatment(obj_stmt,arr_colToUpdate,arr_colToUpdateType,arr_colToUpdateValue,1,"","");
					 // Id values are bound after the SET values, starting one past their count, to
					 // match the order of placeholders in the SQL text.
					 obj_stmt = prepareStatment(obj_stmt,arr_idCols,arr_idColsTypes,arr_idColsValues,arr_colToUpdate.length+1,"","");
					 obj_stmt.executeUpdate();
					 obj_stmt.close();
			 }
		 }
		 catch (Exception ex)
		 {
				a_objrecordProcessingPointer.setMessage(ex.getMessage());
				throw ex;
		 }
		 finally
		 {
				if (obj_rs != null)
				{
					 obj_rs.close();
				}
				if (obj_stmt != null)
				{
					 obj_stmt.close();
				}
		 }
	}	

 	/**
 	 * Inserts every record of the table properties, assumed to be roles. After each insert it
 	 * reads the role back by Name and maps the record's first raw value to that name in the
 	 * returned table. The first non-NULL value must be the Name, since it is the value bound to
 	 * the lookup.
 	 */
 	public Hashtable insertRole(TableProperties a_objTableProperties,Connection a_objConnection,RecordProcessingPointer a_objrecordProcessingPointer) throws Exception
 	{
   		 PreparedStatement obj_stmt = null;
  		 ResultSet obj_rs = null;
   		 String str_query = "";
   		 Hashtable hash_ids = new Hashtable();
   		 String[] arr_columns = a_objTableProperties.getColumnNames().split(",");
		 String[] arr_cloumnsTypes = a_objTableProperties.getColumnTypes().split(",");
		 stmt = a_objConnection.createStatement();
 		 try
   		 {
			 ArrayList list_records = a_objTableProperties.getRecords();
			 for (int i=0;i<list_records.size();i++)
		     {
				 String str_columnVal = (String)list_records.get(i);
				 String[] arr_cloumnValues = str_columnVal.split("~&~");
				 Hashtable hash_info = getMetaDataInfoForInsert(arr_columns,arr_cloumnsTypes,arr_cloumnValues,0,a_objTableProperties.getName(),stmt);
	    		 String[] arr_selectedColumns = (String[]) hash_info.get("selectedColumns");
				 String[] arr_selectedColumnsTypes = (String[]) hash_info.get("selectedColumnsTypes");
				 String[] arr_selectedColumnsValues = (String[]) hash_info.get("selectedColumnValues");
	   			 // Unlike insertRecord, the record id here is built from the filtered columns, so
	   			 // id columns holding NULL are not part of it.
	   			 a_objrecordProcessingPointer.setRecordId(this.getIdColumnValues(a_objTableProperties.getIdColumns().split(","),arr_selectedColumns,arr_selectedColumnsValues));
	    		 obj_stmt = a_objConnection.prepareStatement((String) hash_info.get("query"));	
			     obj_stmt = prepareStatment(obj_stmt,arr_selectedColumns,arr_selectedColumnsTypes,arr_selectedColumnsValues,1,"","");
			     obj_stmt.executeUpdate();
			     obj_stmt.close();
			     // Map the old role Id to the name of the inserted role
			     str_query = "select Name from Roles where Name=?";
				 obj_stmt = a_objConnection.prepareStatement(str_query);
				 obj_stmt.setString(1, arr_selectedColumnsValues[0]);
				 obj_rs = obj_stmt.executeQuery();
				 if (obj_rs.next())
				 {
					// The key is the record's first raw value; a role whose Name is not found adds
					// no entry.
					hash_ids.put(arr_cloumnValues[0], obj_rs.getString("Name"));
				 }
				 obj_rs.close();
				 obj_stmt.close();
		     }
 		 }
		 catch (Exception ex)
		 {
				a_objrecordProcessingPointer.setMessage(ex.getMessage());
				throw ex;
		 }
		 finally
		 {
				if (stmt != null)
				{
					 stmt.close();
				}
				if (obj_rs != null)
				{
					 obj_rs.close();
				}
				if (obj_stmt != null)
				{
					 obj_stmt.close();
				}
		 }
		 return hash_ids;
	}	

 	/**
 	 * Inserts every record of the table properties, one prepared insert each, in list order. No
 	 * database or table name reaches prepareStatment, so no sequence ids are drawn. a_roleIds is
 	 * not read in this body.
 	 */
 	public void insertRoleModuleSystemUsers(TableProperties a_objTableProperties,Hashtable a_roleIds,Connection a_objConn,RecordProcessingPointer a_objrecordProcessingPointer) throws Exception
 	{
		 PreparedStatement obj_stmt = null;
		 ResultSet obj_rs = null;
 		 stmt = a_objConn.createStatement();
		 String[] arr_columns = a_objTableProperties.getColumnNames().split(",");
		 String[] arr_cloumnsTypes = a_objTableProperties.getColumnTypes().split(",");
 		 try
		 {
			 ArrayList list_records = a_objTableProperties.getRecords();
			 for (int i=0;i<list_records.size();i++)
		     {
				 String str_columnVal = (String)list_records.get(i);
				 String[] arr_cloumnValues = str_columnVal.split("~&~");
 				 Hashtable hash_info = getMetaDataInfoForInsert(arr_columns,arr_cloumnsTypes,arr_cloumnValues,0,a_objTableProperties.getName(),stmt);
	 			 String[] arr_selectedColumns = (String[]) hash_info.get("selectedColumns");
				 String[] arr_selectedColumnsTypes = (String[]) hash_info.get("selectedColumnsTypes");
				 String[] arr_selectedColumnsValues = (String[]) hash_info.get("selectedColumnValues");
	   			 a_objrecordProcessingPointer.setRecordId(this.getIdColumnValues(a_objTableProperties.getIdColumns().split(","),arr_selectedColumns,arr_selectedColumnsValues));
	    		 obj_stmt = a_objConn.prepareStatement((String) hash_info.get("query"));	
			     obj_stmt = prepareStatment(obj_stmt,arr_selectedColumns,arr_selectedColumnsTypes,arr_selectedColumnsValues,1,"","");
			     obj_stmt.executeUpdate();
			     obj_stmt.close();
	     }
		 }
		 catch (Exception ex)
		 {
				a_objrecordProcessingPointer.setMessage(ex.getMessage());
				throw ex;
		 }
		 finally
		 {
				if (stmt != null)
				{
					 stmt.close();
				}
				if (obj_rs != null)
				{
					 obj_rs.close();
				}
				if (obj_stmt != null)
				{
					 obj_stmt.close();
				}
		 }
	}	
	
		
	/**
	 * Import entry point for a list of TableProperties, processed in list order. For insert
	 * tables, a record of the form existing~%%~other is treated as already present: its children
	 * are cleared and the part before ~%%~ updates the row. A record without the separator is
	 * inserted whole. Tables with any other action have every record updated.
	 */
	public void insertRecords(ArrayList a_listRecords,Connection a_objConn,RecordProcessingPointer a_objrecordProcessingPointer) throws Exception
	{
		for (int i=0; i<a_listRecords.size(); i++)
		{
			TableProperties a_objTableProperties = (TableProperties) a_listRecords.get(i);
			if ( a_objTableProperties.getAction().equalsIgnoreCase("insert"))
			{
			     ArrayList list_records = a_objTableProperties.getRecords();
			     for (int j=0;j<list_records.size();j++)
   			     {
       				  String str_columnVal = (String)list_records.get(j); 
					  // Only the part before ~%%~ is used below; arr_temp[1] serves only to show
					  // that the separator was present.
					  String[] arr_temp = str_columnVal.split("~%%~");
		              if ( arr_temp.length > 1)
   					  {
				         // Delete child records first
     					  if ( a_objTableProperties.getType().equalsIgnoreCase("parent") && a_objTableProperties.getChildTables() != null && !a_objTableProperties.getChildTables().equalsIgnoreCase("N/A") && !a_objTableProperties.getName().equals("ServiceKeys"))
						  {
       					      // Foreign-key ids and child tables are paired by position, so both
       					      // comma lists must have the same length and order.
       					      String[] a_strFkId = a_objTableProperties.getFkIds().split(",");
							  String[] arr_childTables = a_objTableProperties.getChildTables().split(",");
							  for(int childCounter=0; childCounter < arr_childTables.length; childCounter++)
							  {
								  // Delete child table first 
								  deleteChildRecords(a_objTableProperties,arr_childTables[childCounter],a_strFkId[childCounter],arr_temp[0],a_objConn,a_objrecordProcessingPointer);
 							  }
						  }

					      // Update parent record now
   				          if ( a_objTableProperties.getType().equalsIgnoreCase("parent") && (a_objTableProperties.getName().equals("OcspCaPolicies") || a_objTableProperties.getName().equals("OcspRepeaterCaPolicies")))
 					      {
					      }
 					      else
 					      {
						     // Parent OcspCaPolicies and OcspRepeaterCaPolicies records are
						     // neither updated here nor inserted in the branch below.
						     updateRecord(a_objTableProperties,arr_temp[0],a_objConn,a_objrecordProcessingPointer);
 					      }
				   }
				   else	
   				   {
					     if ( a_objTableProperties.getType().equalsIgnoreCase("parent") && (a_objTableProperties.getName().equals("OcspCaPolicies") || a_objTableProperties.getName().equals("OcspRepeaterCaPolicies")))
 					     {
   					     }
   					     else
   					     {
						     insertRecord(a_objTableProperties,str_columnVal,a_objConn,a_objrecordProcessingPointer);
   					     }
				   }
			    }
			}
			else 
			{
			     ArrayList list_records = a_objTableProperties.getRecords();
			     for (int j=0;j<list_records.size();j++)
   			     {
				    String str_columnVal = (String)list_records.get(j);
				    updateRecord(a_objTableProperties,str_columnVal,a_objConn,a_objrecordProcessingPointer);
			     }
			}
		}
	}	
	
	/**
	 * Saves one global setting through Hibernate in its own transaction. saveOrUpdate inserts or
	 * updates by ParameterId according to the mapping. An exception propagates without reaching
	 * commitTrans.
	 */
	public void insertGlobalSetting(String a_strParameterId, String a_strParameterValue)
	{
		GlobalSetting obj_globalSetting = new GlobalSetting();
		obj_globalSetting.setParameterId(a_strParameterId);
		obj_globalSetting.setParameterValue(a_strParameterValue);
		super.beginTrans();
		super.saveOrUpdate(obj_globalSetting);
		super.commitTrans();
	}
	
    /**
     * Binds values to placeholders from a_iStartCount upward, choosing the setter by the column's
     * type name. It returns the same statement so calls can be chained for SET and WHERE values.
     * Type names other than int, long, String, Date and clob bind nothing and do not advance the
     * index, so later values shift to earlier placeholders.
     */
    private PreparedStatement prepareStatment(PreparedStatement a_objStmt,String[] a_arrColumns,String[] a_arrColumnsTypes,String[] a_arrColumnValues,int a_iStartCount,String a_strDbName,String a_strTableName) throws Exception
	{
		int count = a_iStartCount;
		String autoVal = "";
		for(int k=0; k < a_arrColumns.length; k++)
  		{
			String columnType = a_arrColumnsTypes[k];
			String columnValue = a_arrColumnValues[k];
		 
		    // Sequence substitution applies only to the first bound column, so for these tables
		    // the generated Id must come first in the column list.
		    if ( k == 0 )
			{
			    // Take the auto generated Id from a sequence on Oracle and PostgreSQL
			    if ( a_strDbName.contains("Oracle") || a_strDbName.contains("PostgreSQL") )
				{
 				       if ( a_strTableName.equalsIgnoreCase("TimeStampingAuthorities") )
				       {
				           autoVal = getNextSequenceVal(a_objStmt.getConnection(),"TimeStampingAuthorities_Id_SEQ",a_strDbName);
					       columnValue = autoVal;
					   }
				       else if ( a_strTableName.equalsIgnoreCase("OcspManualRouting") )
				       {
				           autoVal = getNextSequenceVal(a_objStmt.getConnection(),"OcspManualRouting_Id_SEQ",a_strDbName);
					       columnValue = autoVal;
					   }
					   else if ( a_strTableName.equalsIgnoreCase("KeyQualityRatings") )
				       {
				           autoVal = getNextSequenceVal(a_objStmt.getConnection(),"KeyQualityRatings_Id_SEQ",a_strDbName);
					       columnValue = autoVal;
					   }
					    else if ( a_strTableName.equalsIgnoreCase("HashQualityRatings") )
				       {
				           autoVal = getNextSequenceVal(a_objStmt.getConnection(),"HashQualityRatings_Id_SEQ",a_strDbName);
					       columnValue = autoVal;
					   }
				}
		    }
			
			// Reference values in the three time-stamp profile tables arrive as Address!!PolicyId
			// from export. They are resolved to this database's authority Id before being bound.
			if ( (a_strTableName.equalsIgnoreCase("SigningTimeStampProfiles") || a_strTableName.equalsIgnoreCase("LtanTimeStampingProfiles") || a_strTableName.equalsIgnoreCase("VerificationTimeStampProfiles"))  && a_arrColumns[k].equalsIgnoreCase("TimeStampingAuthorityId") )
			{
				columnValue = getTimeStampAuthority(columnValue,a_strDbName,a_objStmt.getConnection());
			}	
			
			// Strip the CDATA wrapper added on export
 			if(  columnValue.startsWith("<![CDATA[") ) 
			{
				// Nine is the length of <![CDATA[. Example: <![CDATA[x]]> becomes x; the cut ends
				// at the last ]]>, so any earlier ]]> inside the value is kept.
				columnValue = columnValue.substring(9,(columnValue.lastIndexOf("]]>")));
			}	

	       	if (columnType.equalsIgnoreCase("int"))
			{
				a_objStmt.setInt(count,Integer.parseInt(columnValue));  
			    count = count+1;
 			}	 
 		    else if ( columnType.equalsIgnoreCase("long") )
 		 	{
	 	    	a_objStmt.setLong(count,Long.parseLong(columnValue));  
 				count = count+1;
 			}	 
    	    else if (columnType.equalsIgnoreCase("String")) 
			{ 
    	    	a_objStmt.setString(count,columnValue); 
    			count = count+1;
			}	
    	    else if (columnType.equalsIgnoreCase("Date")) 
		    {
					try
					{
						// Values from export or from getMetaDataInfoForInsert use m_dateFormat.
						// Anything that fails to parse gets a second try as a year-month-day date
						// with a midnight time.
						Timestamp obj_timeStamp = new Timestamp(m_dateFormat.parse(columnValue).getTime());
 						a_objStmt.setTimestamp(count,obj_timeStamp);  
						count = count+1;
					}
					catch(Exception ex)
					{
						// Fall back to the plain date format
						SimpleDateFormat obj_dateFormat = new SimpleDateFormat("yyyy-MM-dd");
						Timestamp obj_timeStamp = new Timestamp(obj_dateFormat.parse(columnValue).getTime());
						a_objStmt.setTimestamp(count,obj_timeStamp);  
						count = count+1;
					}
			}
      	    else if (columnType.equalsIgnoreCase("clob")) 
			{ 
				// The clob is streamed with its length in chars, so large text is not bound as a
				// plain string parameter.
				Reader bodyIn = new StringReader(columnValue);
			    a_objStmt.setCharacterStream(count, bodyIn, columnValue.length());
	  			count = count+1;
			}	
	   }
	   return a_objStmt;
	}
 

	/**
	 * Builds the INSERT for one record from index a_iStartCount onward, leaving out NULL values
	 * and filling audit columns itself. Example: columns Id,Name,CreatedAt, values NULL~&~abc~&~x
	 * and start 0 give insert into T ( Name,CreatedAt )  values( ?,? ), with values abc and the
	 * current time. A record whose values are all NULL fails at the first substring.
	 */
	private Hashtable getMetaDataInfoForInsert(String[] a_arrColumns,String[] a_arrColumnsTypes,String[] a_arrColumnValues,int a_iStartCount,String a_strTableName,Statement a_objStmt) throws Exception
	{
		Hashtable hash_info = new Hashtable();
 		String selectedColumnsToInsert = "";
    	String selectedColumnsTypes = "";
    	String selectedColumnValues = "";
		String str_query = "";
   		// The loop is bounded by the values, so the column and type arrays must be at least that
   		// long.
   		for(int l=a_iStartCount; l < a_arrColumnValues.length; l++)
	    {
			String columnValue = a_arrColumnValues[l];
			String str_columnName = a_arrColumns[l];			
	    	 if (!columnValue.equalsIgnoreCase("NULL"))
	    	{ 
	    			selectedColumnsToInsert += a_arrColumns[l] + ",";
	    			selectedColumnsTypes += a_arrColumnsTypes[l] + ",";
					if(str_columnName.equalsIgnoreCase("CreatedBy"))
					{
						// Creator and updater columns are filled with the logged-in console user,
						// and timestamps with the current time formatted by m_dateFormat. This
						// matches the parse in prepareStatment, so imported audit values are never
						// used.
						selectedColumnValues += ASC_CommonDAO.LOGIN_USER + "~&~";
					}
					else if(str_columnName.equalsIgnoreCase("LastUpdatedBy"))
					{
						selectedColumnValues += ASC_CommonDAO.LOGIN_USER + "~&~";
					}
					else if(str_columnName.equalsIgnoreCase("CreatedAt"))
					{
						selectedColumnValues += m_dateFormat.format(new Date()) + "~&~";
					}
					else if(str_columnName.equalsIgnoreCase("LastUpdatedAt"))
					{
						selectedColumnValues += m_dateFormat.format(new Date()) + "~&~";
					}
					else
	    			{
	    				selectedColumnValues += columnValue + "~&~";
	    			}
	    	}		
	    }
		selectedColumnsToInsert = selectedColumnsToInsert.substring(0, selectedColumnsToInsert.lastIndexOf(","));
		selectedColumnsTypes = selectedColumnsTypes.substring(0, selectedColumnsTypes.lastIndexOf(","));
		selectedColumnValues = selectedColumnValues.substring(0, selectedColumnValues.lastIndexOf("~&~"));
   		 // Constructing Queries
		str_query = "insert into " + a_strTableName + " ( " +  selectedColumnsToInsert + " ) ";
		String str_temp = "";
  		for(int m=0; m < selectedColumnsToInsert.split(",").length; m++)
  		{
  			str_temp += "?,";
  		}
  		// One placeholder per selected column, in the same order as the column, type and value
  		// arrays stored below.
  		str_query = str_query + " values( " + str_temp.substring(0, str_temp.lastIndexOf(",")) + " )";	
		hash_info.put("query", str_query);	
   		hash_info.put("selectedColumns", selectedColumnsToInsert.split(","));	
		hash_info.put("selectedColumnsTypes", selectedColumnsTypes.split(","));	
 		hash_info.put("selectedColumnValues", selectedColumnValues.split("~&~"));	
		return hash_info;
	}
		
	
	/**
	 * Returns the next value of the named sequence as text, or an empty string if no row comes
	 * back. Any database name not containing Oracle is given PostgreSQL nextval syntax;
	 * prepareStatment calls this only for Oracle or PostgreSQL.
	 */
	private String getNextSequenceVal(Connection a_conn,String a_strSequence,String a_strDbName) throws Exception
	{
	    String str_seqVal = "";
		String str_query = "";
		Statement obj_stmt = null;
	    ResultSet obj_rs = null;
	    try
	    {
	    	if ( a_strDbName.contains("Oracle") )
	    	{
	    		str_query = "SELECT " + a_strSequence +  ".NEXTVAL as autoVal FROM dual";
	    	}
	    	else
	    	{
	    		str_query = "select nextval('" + a_strSequence + "'::regclass) as autoVal";
	    	}
	    	obj_stmt = a_conn.createStatement();
	    	obj_rs = obj_stmt.executeQuery(str_query);
	    	if (obj_rs.next())
			{
	    		str_seqVal = obj_rs.getString("autoVal");
			}	
	    }
	    catch(Exception ex)
		{
			throw ex;
		}
	    finally
		{
			if (obj_rs != null)
			{  
				obj_rs.close();
			}
			if (obj_stmt != null)
			{
				obj_stmt.close();
			}
		}
	    return str_seqVal;
	}


	
	/**
	 * Case-insensitive membership test over the id column names; an empty list never matches.
	 */
	private boolean isIdColumn(String[] a_arrColumns,String a_strColumnName)
	{
   		boolean flag = false;
		for(int i=0; i<a_arrColumns.length; i++)
	    {
			if(a_arrColumns[i].equalsIgnoreCase(a_strColumnName))
			{
				flag = true;
				break;
			}
	    }
   		return flag;
	}
	

	/**
	 * Returns the position of the first case-insensitive match. A missing name also returns 0, the
	 * same as a match in the first column.
	 */
	private int getColumnIndex(String[] a_arrColumns,String a_strColumnName)
	{
   		 int index = 0;
		 for(int i=0; i<a_arrColumns.length; i++)
	   	 {
			if(a_arrColumns[i].equalsIgnoreCase(a_strColumnName))
	   		{
				index = i;
	   			break;
	   		}
	   	}
   		return index;
	}
		
	
	/**
	 * Joins the values of the id columns with colons, in column order. Example: id columns Id,Name
	 * over values 4,abc,x give 4:abc. No id columns gives an empty string.
	 */
	private String getIdColumnValues(String[] a_arrIdCols,String[] a_arrColumns,String[] a_arrColumnValues)
	{
		String str_result = "";
		for(int i=0; i<a_arrColumns.length; i++)
	    {
			if(isIdColumn(a_arrIdCols ,a_arrColumns[i]))
			{
				str_result += a_arrColumnValues[i] + ":";
			}
	    }
		if ( str_result.equals("") )
		{
			return str_result;
		}
		else
		{
			return str_result.substring(0, str_result.lastIndexOf(":"));
		}	
	}
	
	/**
	 * Ids read for the alert settings submodule, covering the SMTP email and SMS gateway settings;
	 * this order is the order of the exported records.
	 */
	private ArrayList getGsAlertSettings()
	{
		ArrayList list_gsAlertSettings = new ArrayList();
		list_gsAlertSettings.add("FROM_EMAIL_ADDRESS");
		list_gsAlertSettings.add("SMTP_MAIL_SERVER_ADDRESS");	
		list_gsAlertSettings.add("SMTP_MAIL_SERVER_PORT");	
		list_gsAlertSettings.add("EMAIL_SLEEP_INTERVAL");	
		list_gsAlertSettings.add("EMAIL_FAILURE_RETRIES");
		list_gsAlertSettings.add("SMTP_AUTH_USER");
		list_gsAlertSettings.add("SMTP_AUTH_USE");
		list_gsAlertSettings.add("ENABLE_EMAIL");
		list_gsAlertSettings.add("ENABLE_SMS");
		list_gsAlertSettings.add("SMS_GATEWAY");
		list_gsAlertSettings.add("SMS_SERVER_ADDRESS");
		list_gsAlertSettings.add("SMS_AUTH_USER");
		list_gsAlertSettings.add("SMS_AUTH_PASSWORD");
		list_gsAlertSettings.add("SMS_AUTH_TYPE");
		list_gsAlertSettings.add("SMS_AUTH_ACCESS_TOKEN");
		list_gsAlertSettings.add("SMS_VENDOR_ID");
		list_gsAlertSettings.add("SMS_ACCOUNT_SID");
		list_gsAlertSettings.add("SMS_SENDER_NUMBER");
		
  		return list_gsAlertSettings;
	}

	/**
	 * Three system certificate ids, read in this order.
	 */
	private ArrayList getGsSystemCertSettings()
	{
		ArrayList list_gsAlertSettings = new ArrayList();
		list_gsAlertSettings.add("SSL_SIGNING_CERT");
		list_gsAlertSettings.add("LOG_SIGNING_CERT");
		list_gsAlertSettings.add("ENABLE_LOG_SIGNING");
  		return list_gsAlertSettings;
	}

	/**
	 * Seven default distinguished-name ids, read in this order.
	 */
	private ArrayList getGsDefaultNameSettings()
	{
		ArrayList list_gsAlertSettings = new ArrayList();
		list_gsAlertSettings.add("COMMON_NAME");
		list_gsAlertSettings.add("ORGANIZATION_UNIT");
		list_gsAlertSettings.add("ORGANIZATION");
		list_gsAlertSettings.add("LOCALITY");
		list_gsAlertSettings.add("STATE");
		list_gsAlertSettings.add("COUNTRY");
		list_gsAlertSettings.add("EMAIL_ADDRESS");
  		return list_gsAlertSettings;
	}

    /**
     * Miscellaneous global settings: console behaviour, proxy configuration and the three
     * revocation check flags.
     */
    private ArrayList getMisSettings()
    {
        ArrayList list_gsAlertSettings = new ArrayList();
        list_gsAlertSettings.add("ADSS_FRIENDLY_NAME");
        list_gsAlertSettings.add("ENABLE_DUAL_CONTROL");
        list_gsAlertSettings.add("NO_OF_RECORDS");
        list_gsAlertSettings.add("CONSOLE_SESSION_TIMEOUT");
        list_gsAlertSettings.add("PROXY_USE");
        list_gsAlertSettings.add("PROXY_AUTH_TYPE");
        list_gsAlertSettings.add("PROXY_HOST");
        list_gsAlertSettings.add("PROXY_PORT");
        list_gsAlertSettings.add("PROXY_USE_AUTH");
        list_gsAlertSettings.add("PROXY_USER");
        list_gsAlertSettings.add("PROXY_DIGEST_AUTH");
        list_gsAlertSettings.add("CHECK_REVOCATION");
        list_gsAlertSettings.add("CHECK_CLIENT_REVOCATION");
        list_gsAlertSettings.add("CHECK_OPERATOR_REVOCATION");
        return list_gsAlertSettings;
    }

    /**
     * Ids for the system alert settings submodule: database monitoring alerts, certificate expiry
     * alerts and system change alerts with their target users.
     */
    private ArrayList getSystemAlertSettings()
    {
        ArrayList list_gsAlertSettings = new ArrayList();
        list_gsAlertSettings.add("ENABLE_DB_MONITORING_ALERTS");
        list_gsAlertSettings.add("DB_MONITORING_ALERT_TARGET_SYSTEM_USERS");
        list_gsAlertSettings.add("ALERT_CERTIFICATE_EXPIRY");
        list_gsAlertSettings.add("ALERT_CERTIFICATE_EXPIRY_PERIOD");
        list_gsAlertSettings.add("ALERT_CERTIFICATE_EXPIRY_USERS");
        list_gsAlertSettings.add("ALERT_SYSTEM_CHANGE");
        list_gsAlertSettings.add("ALERT_SYSTEM_CHANGE_USERS");
        return list_gsAlertSettings;
    }
	
	/**
	 * The four HMAC ids that the ALERTS submodule reads before appending its GS_ALERT rows.
	 */
	private ArrayList getSystemIntegritySettings()
	{
		ArrayList list_gsAlertSettings = new ArrayList();
		list_gsAlertSettings.add("HMAC_ENABLE");	
		list_gsAlertSettings.add("HMAC_VERIFICATION_INTERVAL");	
		list_gsAlertSettings.add("HMAC_VERIFICATION_TIME");	
		list_gsAlertSettings.add("HMAC_VERIFICATION_PERFORMED_AT");	
 		return list_gsAlertSettings;
	}	
	
	/**
	 * HA ids: interval, count and instance settings for core and console, then the HA alert target
	 * users.
	 */
	private ArrayList getHASettings()
	{
		ArrayList list_gsHASettings = new ArrayList();
		list_gsHASettings.add("CORE_SLAVE_INTERVAL");
		list_gsHASettings.add("CORE_SLAVE_COUNT");
		list_gsHASettings.add("ADSS_CORE_INSTANCE");
		list_gsHASettings.add("CONSOLE_SLAVE_INTERVAL");
		list_gsHASettings.add("CONSOLE_SLAVE_COUNT");
		list_gsHASettings.add("ADSS_CONSOLE_INSTANCE");
		list_gsHASettings.add("HA_ENABLE_ALERT_TARGET_SYSTEM_USERS");
		list_gsHASettings.add("HA_ALERT_TARGET_SYSTEM_USERS");
  		return list_gsHASettings;
	}
	
	/**
	 * NTP ids: enable flag, timing, thresholds, retries and alert targets.
	 */
	private ArrayList getNtpServerSettings()
	{
		ArrayList list_ntpSettings = new ArrayList();
		list_ntpSettings.add("ENABLE_NTP");
		list_ntpSettings.add("NTP_TIME_CHECK_INTERVAL");
		list_ntpSettings.add("NTP_RESPONSE_TIMEOUT");
		list_ntpSettings.add("ENABLE_NTP_ALERT_THRESHOLD");
		list_ntpSettings.add("NTP_ALERT_THRESHOLD");
		list_ntpSettings.add("ENABLE_NTP_SERVICE_THRESHOLD");
		list_ntpSettings.add("NTP_SERVICE_THRESHOLD");
		list_ntpSettings.add("ENABLE_NTP_SERVER_RETRIES");
		list_ntpSettings.add("NTP_SERVER_RETRIES");
		list_ntpSettings.add("NTP_ALERT_TARGET_SYSTEM_USERS");
  		return list_ntpSettings;
	}		

	/**
	 * Real-time revocation database ids read for that submodule.
	 */
	private ArrayList getRealTimeSettings()
	{
		ArrayList list_realTimeSettings = new ArrayList();
		list_realTimeSettings.add("USE_RT_DB");
		list_realTimeSettings.add("RT_DB_TYPE");
		list_realTimeSettings.add("RT_DATABASE_SETTINGS");
		list_realTimeSettings.add("RT_DB_MACHINE_ADDRESS");
		list_realTimeSettings.add("RT_DB_PORT");
		list_realTimeSettings.add("RT_DB_NAME");
		list_realTimeSettings.add("RT_DB_USER_NAME");
		list_realTimeSettings.add("JDBC_URL");
		list_realTimeSettings.add("JDBC_DRIVER");
		list_realTimeSettings.add("JDBC_USERNAME");
		list_realTimeSettings.add("USE_RT_HA_SETTINGS");
  		return list_realTimeSettings;
	}
		
	/**
	 * The two ids for the manage CAs alerts submodule.
	 */
	private ArrayList getManageCaAlertSettings()
	{
		ArrayList list_manageCaAlertSettings = new ArrayList();
		list_manageCaAlertSettings.add("ENABLE_CRL_PUBLISHING_FAILURE");
		list_manageCaAlertSettings.add("MANAGE_CAS_TARGET_SYSTEM_USERS");
  		return list_manageCaAlertSettings;
	}

	/**
	 * Loads one profile by id through the inherited get. Any exception is logged and turned into a
	 * null return, the same as a missing profile.
	 */
	public AuthorisationProfile loadAuthorisationProfile(String a_strProfileID) 
	{
		try 
		{
            return (AuthorisationProfile) super.get(AuthorisationProfile.class, a_strProfileID);
		} 
		catch (Exception ex) 
		{
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		return null;
	}
	
	/**
	 * Runs the query through the inherited getRecordsForQuery. On failure it logs and returns
	 * null, which callers must tell apart from an empty list.
	 */
	public List loadByQuery(String a_query) 
	{
		try 
		{
            return super.getRecordsForQuery(a_query);
        } 
        catch (Exception ex) 
        {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        
        return null;
	}
	
	/**
	 * Builds, without running, a criteria query on AuthorisationProfile from the form's search
	 * fields. Id and name match case-insensitively anywhere in the value, and status must match
	 * exactly. Blank fields add no restriction.
	 */
	public Criteria getAPSearchCriteria(ASC_AuthorisationProfileForm authorizationProfileForm, boolean b_flag, List ls_ids) throws Exception
	{
		Criteria obj_criteria = this.getSession().createCriteria(AuthorisationProfile.class, "ap");
	
		if (!ASC_Util.isNullOrEmpty(authorizationProfileForm.getSearchProfileId())) 
		{
			obj_criteria.add(Restrictions.ilike("ap.id", authorizationProfileForm.getSearchProfileId().trim(), MatchMode.ANYWHERE));
		}

		if (!ASC_Util.isNullOrEmpty(authorizationProfileForm.getSearchStatus())) 
		{
			obj_criteria.add(Restrictions.eq("ap.status", authorizationProfileForm.getSearchStatus().trim()));
		}

		if (!ASC_Util.isNullOrEmpty(authorizationProfileForm.getSearchProfileName())) 
		{
			obj_criteria.add(Restrictions.ilike("ap.name", authorizationProfileForm.getSearchProfileName().trim(),MatchMode.ANYWHERE));
		}
		
		// With b_flag set, results are limited to ls_ids. An empty list adds a restriction on a
		// null id instead, so the search does not fall back to every profile.
		if (b_flag) 
		{
			if (!ASC_Util.isNullorEmpty(ls_ids)) 
			{
				obj_criteria.add(Restrictions.in("ap.id", ls_ids));
			} 
			else 
			{
				obj_criteria.add(Restrictions.isNull("ap.id"));
			}
		}

		return obj_criteria;
		
	}
	
	/**
	 * Same search as getAPSearchCriteria, run on AuthenticationProfile, plus an exact match on
	 * authentication type. It has no id-list restriction.
	 */
	public Criteria getAuthenticationProfileSearchCriteria(ASC_AuthenticationProfileForm authorizationProfileForm) throws Exception
	{
		Criteria obj_criteria = this.getSession().createCriteria(AuthenticationProfile.class, "ap");
	
		if (!ASC_Util.isNullOrEmpty(authorizationProfileForm.getSearchProfileId())) 
		{
			obj_criteria.add(Restrictions.ilike("ap.id", authorizationProfileForm.getSearchProfileId().trim(), MatchMode.ANYWHERE));
		}

		if (!ASC_Util.isNullOrEmpty(authorizationProfileForm.getSearchStatus())) 
		{
			obj_criteria.add(Restrictions.eq("ap.status", authorizationProfileForm.getSearchStatus().trim()));
		}

		if (!ASC_Util.isNullOrEmpty(authorizationProfileForm.getSearchProfileName())) 
		{
			obj_criteria.add(Restrictions.ilike("ap.name", authorizationProfileForm.getSearchProfileName().trim(),MatchMode.ANYWHERE));
		}
		
		if (!ASC_Util.isNullOrEmpty(authorizationProfileForm.getSearchProfileType())) 
		{
			obj_criteria.add(Restrictions.eq("ap.authenticationType", authorizationProfileForm.getSearchProfileType().trim()));
		}

		return obj_criteria;
		
	}
	
	/**
	 * Direct load by id through the inherited get.
	 */
	public AuthenticationProfile getAuthenticationProfile(String a_strProfileId)
	{
		AuthenticationProfile obj_authenticatonProfile = null;
		obj_authenticatonProfile = (AuthenticationProfile)super.get(AuthenticationProfile.class, a_strProfileId);
		return obj_authenticatonProfile;
	}
	/**
	 * Lists all attributes whose composite key holds this profile id; Hibernate returns an empty
	 * list when none exist.
	 */
	public List<AuthenticationProfileAttribute> getAuthenticationProfileAttributes(String a_strId)
	{
		List<AuthenticationProfileAttribute> list_authenticatonProfileAttributes = null;
		list_authenticatonProfileAttributes = (List<AuthenticationProfileAttribute>)super.getSession().createCriteria(AuthenticationProfileAttribute.class).add(Restrictions.eq("comp_id.profileId", a_strId)).list();
		return list_authenticatonProfileAttributes;
	}
	
	/**
	 * Hibernate's uniqueResult returns null when no profile has the name and throws when more than
	 * one does.
	 */
	public AuthenticationProfile getAuthenticationProfileByName(String a_strProfileName)
	{
		return (AuthenticationProfile)super.getSession().createCriteria(AuthenticationProfile.class).add(Restrictions.eq("name",a_strProfileName)).uniqueResult();
	}
	/**
	 * True when at least one RpAuthenticationProfile row refers to the profile id. The id is
	 * passed as a named query parameter, and a null list counts as not used.
	 */
	public boolean isAuthenticationProfileUsedinClientManager(String a_strProfileID)
	{
		HashMap obj_parameter = new HashMap();
		obj_parameter.put("strProfileID", a_strProfileID);
		List list = super.getRecordsForQuery("from RpAuthenticationProfile as rc where rc.comp_id.profileId = :strProfileID", obj_parameter);
		if ( list != null && !list.isEmpty() )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
}
