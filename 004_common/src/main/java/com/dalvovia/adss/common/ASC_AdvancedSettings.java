package com.dalvovia.adss.common;

import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>Advanced settings of the instance, grouped by setting type ("system", "console",
 * "archiving", ...) as held in the AdvancedSettings table. The "system" group starts from the
 * system bundle (system.properties, which names ADSS_INSTALLATION_DIR) and takes the table's
 * "system" rows over it.</p>
 */
public class ASC_AdvancedSettings
{
	/**
	 * Settings of the "system" group read through {@link #get(General)}.
	 */
	public enum General
	{
		ENABLE_CA_VALIDATION_CHECK,
		SDK_REQUEST_TIMEOUT
	}

	public static final String GROUP_SYSTEM = "system";

	private static final Map<String, Properties> m_mapGroups = new ConcurrentHashMap<String, Properties>();

	private static final String SELECT_SETTINGS = "SELECT SettingType, ParameterId, ParameterValue FROM AdvancedSettings";

	/**
	 * Reads every row of the AdvancedSettings table over JDBC, with the connection settings of
	 * hibernate.cfg.xml (driver, url, username, password), and replaces the groups held so far.
	 */
	public static synchronized void load(Properties a_objDBSettings, ASC_LogManager a_objLogger) throws Exception
	{
		Map<String, Properties> map_groups = new ConcurrentHashMap<String, Properties>();
		map_groups.put(GROUP_SYSTEM, getSystemBundle());

		String str_driverClass = a_objDBSettings.getProperty("hibernate.connection.driver_class");
		if (str_driverClass != null)
		{
			Class.forName(str_driverClass);
		}
		try (Connection obj_connection = DriverManager.getConnection(a_objDBSettings.getProperty("hibernate.connection.url"),
				a_objDBSettings.getProperty("hibernate.connection.username"), a_objDBSettings.getProperty("hibernate.connection.password"));
			 PreparedStatement obj_statement = obj_connection.prepareStatement(SELECT_SETTINGS);
			 ResultSet obj_resultSet = obj_statement.executeQuery())
		{
			while (obj_resultSet.next())
			{
				String str_group = obj_resultSet.getString(1);
				String str_value = obj_resultSet.getString(3);
				if (str_group == null || obj_resultSet.getString(2) == null || str_value == null)
				{
					continue;
				}
				Properties obj_group = map_groups.get(str_group);
				if (obj_group == null)
				{
					obj_group = new Properties();
					map_groups.put(str_group, obj_group);
				}
				obj_group.setProperty(obj_resultSet.getString(2), str_value);
			}
		}
		m_mapGroups.putAll(map_groups);
		m_mapGroups.keySet().retainAll(map_groups.keySet());
		if (a_objLogger != null)
		{
			a_objLogger.logDebug("Advanced settings loaded: " + m_mapGroups.keySet());
		}
	}

	/**
	 * @return the settings of a group; an empty set for a group with no settings (the "system"
	 *         group is taken from the system bundle until {@link #load} has run)
	 */
	public static Properties get(String a_strGroup)
	{
		Properties obj_group = m_mapGroups.get(a_strGroup);
		if (obj_group == null)
		{
			obj_group = GROUP_SYSTEM.equals(a_strGroup) ? getSystemBundle() : new Properties();
			m_mapGroups.put(a_strGroup, obj_group);
		}
		return obj_group;
	}

	/**
	 * @return the value of a "system" setting, or null when it is not set
	 */
	public static String get(General a_enumSetting)
	{
		return get(GROUP_SYSTEM).getProperty(a_enumSetting.name());
	}

	/**
	 * @return the timeout in milliseconds of the requests the console sends through the client
	 *         SDK (system setting SDK_REQUEST_TIMEOUT), 0 (no limit) when not set or not a number
	 */
	public static int getSdkRequestTimeOut()
	{
		try
		{
			return Integer.parseInt(get(General.SDK_REQUEST_TIMEOUT).trim());
		}
		catch (Exception ex)
		{
			return 0;
		}
	}

	private static Properties getSystemBundle()
	{
		try
		{
			return ASC_Util.getResourceBundle(GROUP_SYSTEM, null);
		}
		catch (Exception ex)
		{
			return new Properties();
		}
	}
}
