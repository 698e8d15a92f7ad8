/*
 * Builds syslog alert text from notification template files and writes it to the alerts logger.
 * init must run first: it stores the caller's logger for diagnostics, loads the system resource
 * bundle and reads notifications.properties from the installation directory into shared static
 * state. Each send looks up a template file name under the key '<id>.Message', reads that file
 * from conf/notifications/syslog, fills it with the event properties through
 * ASC_Util.formatNotification and logs it at info level. The four-argument send does this only
 * when the DAO reports the alert type as enabled for the service.
 */
package com.dalvovia.adss.common.alert;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.util.Properties;

public class ASC_SysLogManager
{
	/**
	 * Set by init and used for debug and status messages; the alert text goes to
	 * m_objSysLogManager instead.
	 */
	private static ASC_LogManager	m_objLogManager		= null;
	/**
	 * Null until init runs; getNotificationMessageFile reads ADSS_INSTALLATION_DIR from it on
	 * every call.
	 */
	private static Properties		m_systemProps			= null;
	/**
	 * Maps '<notificationId>.Message' keys to template file names. The object is created once and
	 * load adds to it, so a second init call merges entries and later values replace earlier ones.
	 */
	private static Properties		m_notificationProps 	= new Properties();		
	/**
	 * Alerts are written through the logger named "com.dalvovia.adss.logger.alerts". Where they
	 * end up depends on that logger's configuration, not on m_objLogManager.
	 */
	private static ASC_LogManager	m_objSysLogManager		= new ASC_LogManager("com.dalvovia.adss.logger.alerts");


	public static void init(ASC_LogManager a_objLogManager) throws Exception
	{
		FileInputStream obj_notificationStream = null;
		try
		{	
			m_objLogManager = a_objLogManager;
			
			// Load system properties...
			m_systemProps = ASC_Util.getResourceBundle("system", null);			

			// Load notifications properties...
			obj_notificationStream = new FileInputStream(m_systemProps.getProperty("ADSS_INSTALLATION_DIR") + "/conf/notifications/notifications.properties");
			m_notificationProps.load(obj_notificationStream);
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			if(obj_notificationStream != null)
			{
				try
				{
					obj_notificationStream.close();
				}
				catch (Exception ex2)
				{
					// A failure to close is swallowed so that it does not replace the outcome of
					// the load.
					obj_notificationStream = null;
				}
			}
		}
	}
	
	/**
	 * Sends a SysLog alert.
	 * 
	 * @param a_strNotificationId Notification ID.
	 * @param a_objProperties Notification/Event properties.
	 * 
	 * @throws Exception
	 */
	public static void send(String a_strNotificationId, Properties a_objProperties) throws Exception
	{
		m_objLogManager.logDebug("Sending SysLog alert...");			
		
		// An unknown id gives null here, and null becomes the text 'null' in the file path, so the
		// file check normally throws 'Failed to load file : null'.
		String str_fileName = m_notificationProps.getProperty(a_strNotificationId+ ".Message");

		String str_message = getNotificationMessageFile(str_fileName);

		str_message = ASC_Util.formatNotification(str_message, a_objProperties);
		
		// Send the SysLog Alert...
		m_objSysLogManager.logInfo(str_message);
	}
	
	/**
	 * Sends a SysLog alert if the alert type is enabled for the service.
	 * 
	 * @param a_strServiceName ADSS Service name.
	 * @param a_strNotificationId Notification ID.
	 * @param a_objProperties Notification/Event properties.
	 * @param a_objMultiAddressProperties addresses
	 * 
	 * @throws Exception
	 */
	public static void send(String a_strServiceName, String a_strNotificationId, Properties a_objProperties, Properties a_objMultiAddressProperties) throws Exception
	{
		m_objLogManager.logDebug("Sending SysLog alert...");	
		ASC_CommonDAO obj_commonDAO = null;
		
		try 
		{
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			
			String str_fileName = m_notificationProps.getProperty(a_strNotificationId+ ".Message");
	
			String str_message = getNotificationMessageFile(str_fileName);
			
			boolean b_alertEnable = false;
			
			// Only the entry under key "0" is consulted, and it must be a Properties object
			// holding ALERT_TYPE; without such an entry the alert stays disabled.
			if(a_objMultiAddressProperties != null && a_objMultiAddressProperties.size() > 0) 
			{
				Properties obj_values = (Properties)a_objMultiAddressProperties.get("0");
				if(obj_values != null) 
				{
					String str_alertType = obj_values.getProperty("ALERT_TYPE");									
					if (obj_commonDAO.isInternalErrorAlertEnabled(a_strServiceName, str_alertType))
					{
						b_alertEnable = true;	
					}
				}
			}
							
			if(b_alertEnable) 
			{
				str_message = ASC_Util.formatNotification(str_message, a_objProperties);
				// Send the SysLog Alert...
				m_objSysLogManager.logInfo(str_message);
			}
			else
			{
				m_objLogManager.logInfo("SysLog alert for CRL Monitor not configured");
			}
		} 
		catch(Exception ex) 
		{
			throw ex;
		}
		finally
		{
			// Each call opens its own DAO session and clears and closes it here, even when the
			// lookup or the formatting throws.
			if(obj_commonDAO != null)
			{
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		
	}	
	public static String getNotificationMessageFile(String a_fileName) throws Exception
	{
		String notificationMsg = "";
		
		FileReader obj_readFile = null;
		BufferedReader obj_bufferedReader = null;
		
		try
		{
			String str_AdssInstallDir = m_systemProps.getProperty("ADSS_INSTALLATION_DIR");
			if(str_AdssInstallDir != null) str_AdssInstallDir = str_AdssInstallDir.trim();
			
			// Names resolve under the trimmed installation directory, so 'x.txt' becomes
			// '<dir>/conf/notifications/syslog/x.txt'.
			File targetFile = new File(str_AdssInstallDir + "/conf/notifications/syslog/"+ a_fileName);
			
			if (!targetFile.isFile())
			{
				throw new Exception("Failed to load file : " + a_fileName);
			}

			obj_readFile = new FileReader(targetFile);
			obj_bufferedReader = new BufferedReader(obj_readFile);
			
			String temp = obj_bufferedReader.readLine();

			// Lines are joined with no separator, so a template with lines 'A' and 'B' yields
			// 'AB'; an empty file yields the empty string.
			while (temp != null)
			{
				notificationMsg = notificationMsg.concat(temp);
				temp = obj_bufferedReader.readLine();
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			// Close the readers and set objects to null...
			try
			{
				obj_readFile.close();
				obj_bufferedReader.close();
			}
			catch (Exception ex2)
			{
				obj_readFile = null;
				obj_bufferedReader = null;
			}
		}

		return notificationMsg;
	}
}
