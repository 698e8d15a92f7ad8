package com.dalvovia.adss.common;

import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * <p>The global settings (GlobalSettings table: ParameterId, ParameterValue) held in memory by
 * the instance, and the passwords of the key stores of the instance, kept in the secure
 * store.</p>
 */
public class ASC_GlobalSettings
{
	/**
	 * Global settings naming the registered instances, each a comma separated list of
	 * "host/ip" entries.
	 */
	public enum ParameterID
	{
		ADSS_CORE_INSTANCE,
		ADSS_CONSOLE_INSTANCE,
		ADSS_SERVICE_INSTANCE
	}

	/** Secure store key of the password of conf/adss.keystore. */
	public static final String TOMCAT_KEYSTORE_PASSWORD = "TOMCAT_KEYSTORE_PASSWORD";

	/** Secure store key of the password of the JDK trust store (jssecacerts). */
	public static final String JDK_KEYSTORE_PASSWORD = "JDK_KEYSTORE_PASSWORD";

	private static final String SELECT_SETTINGS = "SELECT ParameterId, ParameterValue FROM GlobalSettings";

	private static Properties m_objProperties = new Properties();

	/**
	 * Reads every row of the GlobalSettings table over JDBC, with the connection settings of
	 * hibernate.cfg.xml (driver, url, username, password), and replaces the settings held so far.
	 */
	public static synchronized void load(Properties a_objDBSettings, ASC_LogManager a_objLogger) throws Exception
	{
		Properties obj_properties = new Properties();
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
				if (obj_resultSet.getString(1) != null && obj_resultSet.getString(2) != null)
				{
					obj_properties.setProperty(obj_resultSet.getString(1), obj_resultSet.getString(2));
				}
			}
		}
		m_objProperties = obj_properties;
		if (a_objLogger != null)
		{
			a_objLogger.logDebug("Global settings loaded: " + obj_properties.size() + " parameters");
		}
	}

	public static Properties getProperties()
	{
		return m_objProperties;
	}

	public static String getProperty(String a_strParameterId)
	{
		return m_objProperties.getProperty(a_strParameterId);
	}

	public static void setProperty(String a_strParameterId, String a_strValue)
	{
		m_objProperties.setProperty(a_strParameterId, a_strValue);
	}

	/**
	 * Removes every setting whose id starts with the given prefix.
	 */
	public static void removeProperties(String a_strPrefix)
	{
		List<Object> list_keys = new ArrayList<Object>(m_objProperties.keySet());
		for (Object obj_key : list_keys)
		{
			if (((String) obj_key).startsWith(a_strPrefix))
			{
				m_objProperties.remove(obj_key);
			}
		}
	}

	/**
	 * @return true when an entry of the instance list names the host (case ignored)
	 */
	public static boolean isHostNameRegisterInGlobalSetting(String a_strHostName, ParameterID a_enumParameter)
	{
		for (String str_entry : getInstances(a_enumParameter))
		{
			if (str_entry.split("/")[0].trim().equalsIgnoreCase(a_strHostName))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the IP address of the entry of the instance list registered for this machine, or
	 *         null when none is
	 */
	public static String getRegsiteredHostIpAddress(ParameterID a_enumParameter) throws Exception
	{
		String str_localAddress = InetAddress.getLocalHost().getHostAddress();
		for (String str_entry : getInstances(a_enumParameter))
		{
			String[] arr_parts = str_entry.split("/");
			if (arr_parts.length > 1 && arr_parts[1].trim().equals(str_localAddress))
			{
				return arr_parts[1].trim();
			}
		}
		return null;
	}

	/**
	 * @return the password of conf/adss.keystore from the secure store
	 */
	public static char[] tomcat()
	{
		return toChars(ASC_SecurityManager.getSecureInfo(TOMCAT_KEYSTORE_PASSWORD));
	}

	/**
	 * @return the password of the JDK trust store from the secure store
	 */
	public static char[] jdk()
	{
		return toChars(ASC_SecurityManager.getSecureInfo(JDK_KEYSTORE_PASSWORD));
	}

	private static char[] toChars(String a_strValue)
	{
		return a_strValue == null ? null : a_strValue.toCharArray();
	}

	private static List<String> getInstances(ParameterID a_enumParameter)
	{
		List<String> list_instances = new ArrayList<String>();
		String str_value = m_objProperties.getProperty(a_enumParameter.name());
		if (str_value != null)
		{
			for (String str_entry : str_value.split(","))
			{
				if (str_entry.trim().length() > 0)
				{
					list_instances.add(str_entry.trim());
				}
			}
		}
		return list_instances;
	}
}
