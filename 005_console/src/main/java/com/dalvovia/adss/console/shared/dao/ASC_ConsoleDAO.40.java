package com.dalvovia.adss.console.shared.dao;

import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.gs.dao.ASC_RtrConsoleDAO;
import com.dalvovia.adss.console.shared.gs.ntp.ASC_ManageNtpServersForm;
import com.dalvovia.adss.console.shared.gs.rtr.ASC_RealTimeRevocationForm;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TsaNtpServer;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import org.hibernate.HibernateException;

/**
 * Console data access for global settings, NTP servers, real-time revocation database settings,
 * certificate user lookup and HA queue queries.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable
{
	static ASC_LogManager	m_objLogManager	= new ASC_LogManager(ASC_ConsoleDAO.class);

	/**
	 * Updates NTP servers settings parameters in database
	 *
	 */
	public void updateNTPServers (ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
			throws Exception
	{
		ASC_ManageNtpServersForm obj_manageNtpServersActionForm = (ASC_ManageNtpServersForm) form;
		SystemUser obj_user = getSystemUser(a_user);
		// Exactly ten settings are written below, at indexes 0 to 9; every slot must be filled
		// before updateRecords is called.
		GlobalSetting[] obj_globalSetting = new GlobalSetting[10];

		// All ten NTP settings are read, changed and saved in this one transaction.
		super.beginTrans();

		obj_globalSetting[0] = (GlobalSetting) super.get(GlobalSetting.class, "ENABLE_NTP");
		// Boolean form values are stored upper case, so true becomes "TRUE".
		obj_globalSetting[0].setParameterValue(String.valueOf(obj_manageNtpServersActionForm.getNtpUse()).toUpperCase());

		obj_globalSetting[1] = (GlobalSetting) super.get(GlobalSetting.class, "NTP_TIME_CHECK_INTERVAL");
		obj_globalSetting[1].setParameterValue(String.valueOf(obj_manageNtpServersActionForm.getNtpCheckInterval()));

		obj_globalSetting[2] = (GlobalSetting) super.get(GlobalSetting.class, "NTP_RESPONSE_TIMEOUT");
		obj_globalSetting[2].setParameterValue(String.valueOf(obj_manageNtpServersActionForm.getNtpTimeout()));

		obj_globalSetting[3] = (GlobalSetting) super.get(GlobalSetting.class, "ENABLE_NTP_ALERT_THRESHOLD");
		obj_globalSetting[3].setParameterValue(String.valueOf(obj_manageNtpServersActionForm.isNtpAlertThresholdChkBox()).toUpperCase());

		obj_globalSetting[4] = (GlobalSetting) super.get(GlobalSetting.class, "NTP_ALERT_THRESHOLD");
		obj_globalSetting[4].setParameterValue(String.valueOf(obj_manageNtpServersActionForm.getNtpThreshold()));

		obj_globalSetting[5] = (GlobalSetting) super.get(GlobalSetting.class, "ENABLE_NTP_SERVICE_THRESHOLD");
		obj_globalSetting[5].setParameterValue(String.valueOf(obj_manageNtpServersActionForm.isNtpServiceThresholdChkBox()).toUpperCase());

		obj_globalSetting[6] = (GlobalSetting) super.get(GlobalSetting.class, "NTP_SERVICE_THRESHOLD");
		obj_globalSetting[6].setParameterValue(String.valueOf(obj_manageNtpServersActionForm.getNtpServiceThreshold()));

		obj_globalSetting[7] = (GlobalSetting) super.get(GlobalSetting.class, "NTP_ALERT_TARGET_SYSTEM_USERS");
		if (obj_manageNtpServersActionForm.getTargetSystemUsersAssign() != null)
		{
			String str_systemUserIds = "";
			String[] str_systemUserIds_Arr = obj_manageNtpServersActionForm.getTargetSystemUsersAssign();

			// A single ID is stored as it is; with several IDs each gets a trailing comma, so
			// {"3","7"} becomes "3,7," and then "3,7" once the last comma is cut.
			for (String str_systemUserIdsArr : str_systemUserIds_Arr)
			{
				if(str_systemUserIds_Arr.length==1){
					str_systemUserIds = str_systemUserIdsArr;
				} else {
					str_systemUserIds += str_systemUserIdsArr + ",";
				}				
			}
			// An empty ID array leaves an empty string, which is stored.
			int i_lastIndex = str_systemUserIds.lastIndexOf(",");
			if (i_lastIndex != -1) {
				str_systemUserIds = str_systemUserIds.substring(0, i_lastIndex);
			}
			obj_globalSetting[7].setParameterValue(str_systemUserIds);
			m_objLogManager.logDebug("System user alert IDs " + str_systemUserIds);
		}
		else
		{
			// With no users assigned, the setting is stored as null.
			obj_globalSetting[7].setParameterValue(null);
			m_objLogManager.logDebug("System user alert IDs is null");
		}

		obj_globalSetting[8] = (GlobalSetting) super.get(GlobalSetting.class, "ENABLE_NTP_SERVER_RETRIES");
		obj_globalSetting[8].setParameterValue(String.valueOf(obj_manageNtpServersActionForm.isNtpNoOfRetriesChkBox()).toUpperCase());

		obj_globalSetting[9] = (GlobalSetting) super.get(GlobalSetting.class, "NTP_SERVER_RETRIES");
		obj_globalSetting[9].setParameterValue(String.valueOf(obj_manageNtpServersActionForm.getNtpServerRetries()));

		super.updateRecords(obj_globalSetting);
		super.commitTrans();

		// The server list is replaced, not merged. The settings are committed first, then every
		// existing row is deleted in its own transaction, and the new rows are inserted in a
		// third.
		deleteNtpServers();

		String[] strArr_ntpResources = obj_manageNtpServersActionForm.getNtpResources();
		// If the form gives no addresses, the table stays empty after the delete.
		if (strArr_ntpResources != null)
		{
			TsaNtpServer[] obj_ntpServers = new TsaNtpServer[strArr_ntpResources.length];
			for (int i = 0; i < strArr_ntpResources.length; i++)
			{
				TsaNtpServer obj_tsaNtpServer = new TsaNtpServer();
				obj_tsaNtpServer.setAddress(strArr_ntpResources[i]);
				obj_tsaNtpServer.setCreatedAt(new Date());
				obj_tsaNtpServer.setLastUpdatedAt(new Date());
				obj_tsaNtpServer.setTsaNtpServersByCreatedBy(obj_user);
				obj_tsaNtpServer.setTsaNtpServersByLastUpdatedBy(obj_user);
				obj_ntpServers[i] = obj_tsaNtpServer;
			}
			super.beginTrans();
			super.insertRecords(obj_ntpServers);
			super.commitTrans();
		}

	}

	/**
	 * Updates real time revocation settings parameters in database .
	 *
	 */
	public void updateRealTimeRevocationSettings (ASC_Form form, HttpServletRequest request, String a_user,
			Date a_date) throws Exception
	{
		ASC_RealTimeRevocationForm objActionForm = (ASC_RealTimeRevocationForm) form;
		GlobalSetting obj_globalSetting = null;

		super.beginTrans();

		if (objActionForm.isUseRpDb())
		{

			obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, "USE_RT_DB");
			obj_globalSetting.setParameterValue("TRUE");
			super.updateRecord(obj_globalSetting);

			obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, "RT_DB_TYPE");
			// Underscores in the form value become spaces, so "A_B" is stored as "A B".
			obj_globalSetting.setParameterValue(objActionForm.getDbType().replace("_", " "));
			super.updateRecord(obj_globalSetting);

			obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, "RT_DATABASE_SETTINGS");
			obj_globalSetting.setParameterValue(objActionForm.getDbSettings());
			super.updateRecord(obj_globalSetting);

			// Only "TYPICAL" or "ADVANCE" (any case) writes connection details; any other mode
			// leaves them as they were.
			if (objActionForm.getDbSettings().equalsIgnoreCase("TYPICAL"))
			{
				obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, "RT_DB_MACHINE_ADDRESS");
				obj_globalSetting.setParameterValue(objActionForm.getMachineAddress());
				super.updateRecord(obj_globalSetting);

				obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, "RT_DB_PORT");
				obj_globalSetting.setParameterValue(objActionForm.getDbPort());
				super.updateRecord(obj_globalSetting);

				obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, "RT_DB_AUTH_TYPE");
				// This setting may not exist yet, so it is inserted on first save and updated
				// after that.
				if (obj_globalSetting == null)
				{
					obj_globalSetting = new GlobalSetting("RT_DB_AUTH_TYPE");
					obj_globalSetting.setParameterValue(objActionForm.getDbAuthType());
					super.insertRecord(obj_globalSetting);
				}
				else
				{
					obj_globalSetting.setParameterValue(objActionForm.getDbAuthType());
					super.updateRecord(obj_globalSetting);
				}

				obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, "RT_DB_NAME");
				obj_globalSetting.setParameterValue(objActionForm.getDbName());
				super.updateRecord(obj_globalSetting);

				obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, "RT_DB_USER_NAME");
				// A null or empty user name is stored as null.
				if (!ASC_Util.isNullOrEmpty(objActionForm.getDbUserName()))
				{
					obj_globalSetting.setParameterValue(objActionForm.getDbUserName());
				}
				else
				{
					obj_globalSetting.setParameterValue(null);
				}
				super.updateRecord(obj_globalSetting);

			}
			else if (objActionForm.getDbSettings().equalsIgnoreCase("ADVANCE"))
			{
				obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, "JDBC_URL");
				obj_globalSetting.setParameterValue(objActionForm.getJdbcURL());
				super.updateRecord(obj_globalSetting);

				obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, "JDBC_DRIVER");
				obj_globalSetting.setParameterValue(objActionForm.getJdbcDriver());
				super.updateRecord(obj_globalSetting);

				obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, "JDBC_USERNAME");
				obj_globalSetting.setParameterValue(objActionForm.getJdbcUsername());
				super.updateRecord(obj_globalSetting);
			}

			obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, "USE_RT_HA_SETTINGS");
			obj_globalSetting.setParameterValue(String.valueOf(objActionForm.isUseRpHaSettings()).toUpperCase());
			super.updateRecord(obj_globalSetting);

			// The HA details are saved through the RTR DAO only when HA is enabled; the flag
			// itself is always written above.
			if (objActionForm.isUseRpHaSettings())
			{
				ASC_RtrConsoleDAO obj_rtrConsoleDAO = new ASC_RtrConsoleDAO();
				obj_rtrConsoleDAO.updateRealTimeRevocationSettings(objActionForm);
			}
		}
		else
		{

			obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, "USE_RT_DB");
			obj_globalSetting.setParameterValue("FALSE");
			super.updateRecord(obj_globalSetting);
		}

		// The audit time and user are written whether the database is enabled or not.
		obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, "UPDATED_AT");
		obj_globalSetting.setParameterValue(ASC_Util.composeDateForDatabase(a_date, super.getSession().connection()));
		super.updateRecord(obj_globalSetting);

		obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, "UPDATED_BY");
		obj_globalSetting.setParameterValue(a_user);
		super.updateRecord(obj_globalSetting);

		super.commitTrans();

		// Passwords are handled after the commit, through HouseKeeper, not through this
		// transaction.
		if (objActionForm.isUseRpDb())
		{
			if (objActionForm.getDbSettings().equalsIgnoreCase("TYPICAL"))
			{

				if (objActionForm.getDbPassword() != null && !objActionForm.getDbPassword().isEmpty()
						&& !objActionForm.getDbPassword().contains("\u2022"))
				{
					// The record is set first; setSecureInfo then saves the preserved SECURE_INFO
					// subject back to the database.
					HouseKeeper.setHouseRecord("RP_DB_PASSWORD", new String(HouseKeeper.recordNext(
							ASC_Util.decodeStringToBytes(objActionForm.getDbPassword().trim()))), "SECURE_INFO");
					// after storing values in house record, we should preserve
					// it in db again
					setSecureInfo(HouseKeeper.getPreservedSubject("SECURE_INFO"));
					// Only one password record is kept, so the other key is cleared.
					HouseKeeper.clearHouseRecord("RT_DB_PASSWORD", "SECURE_INFO");
				}

			}
			else if (objActionForm.getDbSettings().equalsIgnoreCase("ADVANCE"))
			{

				HouseKeeper.setHouseRecord("RT_DB_PASSWORD", new String(HouseKeeper.recordNext(
						ASC_Util.decodeStringToBytes(objActionForm.getJdbcPassword().trim()))), "SECURE_INFO");
				// after storing values in house record, we should preserve it
				// in db again
				setSecureInfo(HouseKeeper.getPreservedSubject("SECURE_INFO"));
				// Only one password record is kept, so the other key is cleared.
				HouseKeeper.clearHouseRecord("RP_DB_PASSWORD", "SECURE_INFO");
			}
		}
		else
		{
			// With the database disabled, both password records are cleared.
			HouseKeeper.clearHouseRecord("RT_DB_PASSWORD", "SECURE_INFO");
			HouseKeeper.clearHouseRecord("RP_DB_PASSWORD", "SECURE_INFO");
		}
	}

	/**
	 * Deletes NTP servers from database
	 *
	 */
	public void deleteNtpServers () throws Exception
	{
		List list_ntpServers = super.getAllRecords(TsaNtpServer.class);
		// When there are no rows, no transaction is opened.
		if (list_ntpServers != null && list_ntpServers.size() > 0)
		{
			Object[] obj_ntpServers = list_ntpServers.toArray();

			super.beginTrans();
			super.deleteRecords(obj_ntpServers);
			super.commitTrans();
		}
	}

	/**
	 * Loads value of global setting parameter against given ID
	 *
	 */
	@Override
	public String loadGlobalSettingParamVal (String a_strId)
	{
		try
		{
			GlobalSetting obj_globalSetting = (GlobalSetting) super.getRecordForId(GlobalSetting.class, a_strId);
			if (obj_globalSetting == null)
			{
				return null;
			}
			return obj_globalSetting.getParameterValue();
		}
		catch (HibernateException ex)
		{
			// A Hibernate error returns null, the same as an unknown ID, so callers cannot tell
			// the two apart.
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		return null;
	}

	/**
	 * Loads NTP servers from database
	 *
	 */
	public List loadAllNtpServers ()
	{
		try
		{
			return super.getAllRecords(TsaNtpServer.class);
		}
		catch (HibernateException ex)
		{
			// A Hibernate error returns null instead of a list.
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		return null;
	}

	/**
	 * Checks if a user with given certificate exists in system user table.
	 *
	 */
	public boolean isUserExist (java.security.cert.X509Certificate a_objCertificate) throws Exception
	{
		String str_encodedCertificate = "";
		String strQuery = "";
		String str_base64Cert;

		try
		{
			str_base64Cert = ASC_Util.encode(a_objCertificate.getEncoded());
			// Encoder output that already has line breaks is used as it is. Otherwise it is cut
			// into 64-character lines ending in "\r\n". For example, 130 characters give lines of
			// 64, 64 and 2.
			if (str_base64Cert.split("\n").length > 1)
			{
				str_encodedCertificate = str_base64Cert;
			}
			else
			{
				String str_64LengthString = null;

				for (int i = 0; i < str_base64Cert.length(); i += 64)
				{
					if (i + 64 > str_base64Cert.length())
					{
						str_64LengthString = str_base64Cert.substring(i, str_base64Cert.length());
					}
					else
					{
						str_64LengthString = str_base64Cert.substring(i, i + 64);
					}

					str_encodedCertificate += str_64LengthString + "\r\n";

				}
			}

		}
		catch (Exception ex)
		{
			throw ex;
		}

		// The trim drops the final "\r\n". The stored certificate must have the same line layout
		// to match.
		strQuery = "from SystemUser where certificate like '" + str_encodedCertificate.trim() + "'";

		List obj_list = super.getRecordsForQuery(strQuery);
		return !obj_list.isEmpty();

	}

	/**
	 * get instance queue records count for any Instance in HA mode
	 *
	 */
	public Long countHaQueueInstances (String instanceType)
	{
		HashMap obj_parameter = new HashMap();
		String strQuery = "";
		obj_parameter.put("instType", instanceType);

		// Without % or _ in the value, like works as an exact match. The count comes back as one
		// row and is parsed to a Long.
		strQuery = "select count(*) as TotalRecords from InstanceHaQueue as ihaq where ihaq.comp_id.instanceType like :instType ";
		try
		{
			List list = super.getRecordsForQuery(strQuery, obj_parameter);
			return Long.parseLong(list.get(0).toString());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return Long.parseLong("0");
		}
	}

	/**
	 * get priority of any Instance running in HA mode
	 *
	 */
	public Long getInstancePriority (String instanceType, String machineName)
	{
		HashMap obj_parameter = new HashMap();
		String strQuery = "";
		obj_parameter.put("instType", instanceType);
		obj_parameter.put("machinName", machineName);
		// Both the type and the machine name must match; the first matching row's priority is
		// returned.
		strQuery = "select ihaq.comp_id.priority as Priority from InstanceHaQueue as ihaq where ihaq.comp_id.instanceType like :instType and ihaq.machineName like :machinName ";
		try
		{
			List list = super.getRecordsForQuery(strQuery, obj_parameter);
			return Long.parseLong(list.get(0).toString());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return Long.parseLong("0");
		}
	}
}
