package com.dalvovia.adss.common.alert;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.net.URLEncoder;
import java.util.Properties;

/**
 * Static helper. init must run once before any send, because gateway settings and the notification
 * file map live in static fields.
 */
public class ASC_SmsManager {

	static ASC_LogManager	m_objLogManager	= null;
	static String m_strServerAddress = null, m_strUserName = null, m_strPassword = null , m_strVendorId = null ;
	static boolean m_bEnableSMS = false;
	static Properties m_systemProps = null;
	static Properties m_notificationProps = new Properties();

	/**
	 * Gateway settings come from the global settings in the database. The map from notification id
	 * to message file comes from the installation's notifications.properties. The DAO session is
	 * closed in finally, even when loading fails.
	 */
	public static void init(ASC_LogManager a_objLogManager) throws Exception {
		ASC_CommonDAO obj_commonDAO = null;		
		try {
			m_objLogManager = a_objLogManager;
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			Properties props_smsSettings = obj_commonDAO.getGlobalSettings();
			m_strServerAddress = props_smsSettings.getProperty("SMS_SERVER_ADDRESS");
			m_strUserName = props_smsSettings.getProperty("SMS_AUTH_USER");
			m_strPassword = props_smsSettings.getProperty("SMS_AUTH_PASSWORD");
			m_strVendorId = props_smsSettings.getProperty("SMS_VENDOR_ID");
			m_bEnableSMS = Boolean.parseBoolean(props_smsSettings.getProperty("ENABLE_SMS"));
			m_objLogManager.logInfo("SMS alerts enabled : " + m_bEnableSMS);
			m_systemProps=ASC_Util.getResourceBundle("system", null);
			m_notificationProps.load(new FileInputStream(m_systemProps.getProperty("ADSS_INSTALLATION_DIR")+"/conf/notifications/notifications.properties"));
		}catch(Exception ex) {
			throw ex;
		} finally {			
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
	}
	
	public static void send(String a_strNotificationId, String a_arr_strServiceUserMobileNo[],Properties a_objProperties) throws Exception {
		// The notification id is looked up as "<id>.Message". The value is a file name under
		// conf/notifications/sms.
		String str_fileName = m_notificationProps.getProperty(a_strNotificationId + ".Message");
		String  str_message=getNotificationMessageFile(str_fileName);
		str_message = ASC_Util.formatNotification(str_message,a_objProperties);
				
		// Messages longer than 466 characters are cut to their first 466 before sending.
		if (str_message.length() > 466){
			str_message = str_message.substring(0, 466);
		}
		// The same text goes to each number in turn. An exception for one number stops the numbers
		// after it.
		for(int i = 0 ; i < a_arr_strServiceUserMobileNo.length ;i++){
			send(m_strServerAddress, m_strUserName, m_strPassword, m_strVendorId, a_arr_strServiceUserMobileNo[i], str_message);	
		}
		
	}
	public static void send(String a_strServiceName, String a_strNotificationId, String a_arr_strServiceUserMobileNo[],Properties a_objProperties,Properties a_objMultiAddressProperties) throws Exception {
		ASC_CommonDAO obj_commonDAO = null;	
		try {	
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			String str_fileName = m_notificationProps.getProperty(a_strNotificationId + ".Message");
			String  str_message=getNotificationMessageFile(str_fileName);			
			boolean b_alertEnable = false;
			// The alert goes out only when the entry keyed "0" has an ALERT_TYPE enabled for this
			// service. If the properties are null or empty, or that entry is missing, this is
			// logged and nothing is sent.
			if (a_objMultiAddressProperties != null && a_objMultiAddressProperties.size() > 0){			
				Properties obj_values = (Properties)a_objMultiAddressProperties.get("0");							
				if (obj_values != null){	
					String str_alertType = obj_values.getProperty("ALERT_TYPE");				
					if (obj_commonDAO.isInternalErrorAlertEnabled(a_strServiceName, str_alertType)){
						b_alertEnable = true;
					}
				}
			}			
			if(b_alertEnable){
				str_message = ASC_Util.formatNotification(str_message,a_objProperties);
				if (str_message.length() > 466){
					str_message = str_message.substring(0, 466);
				}
				for(int i = 0 ; i < a_arr_strServiceUserMobileNo.length ;i++){
					send(m_strServerAddress, m_strUserName, m_strPassword, m_strVendorId, a_arr_strServiceUserMobileNo[i], str_message);					
				}
			}else{
				m_objLogManager.logInfo("Alert for CRL Monior not configured");
			}
		} catch(Exception ex) {
			throw ex;
		}finally{
			if (obj_commonDAO != null) {
				obj_commonDAO.clearSession();
				obj_commonDAO.closeSession("ADSS.Module.COMMON");
			}
		}
	}
	 /**
	  * Lines are joined with no separator, so template line breaks vanish. For example, "a" and
	  * "b" on two lines become "ab". A missing file raises an exception that names it.
	  */
	 public static String getNotificationMessageFile(String a_fileName)throws Exception{
			String notificationMsg ="";
			FileReader obj_readFile = null;
			BufferedReader obj_bufferedReader = null;
			try{
				String str_AdssInstallDir=m_systemProps.getProperty("ADSS_INSTALLATION_DIR");
 			   if(str_AdssInstallDir != null) {
 				  str_AdssInstallDir=str_AdssInstallDir.trim();
 			   }
 			  File targetFile = new File(str_AdssInstallDir+"/conf/notifications/sms/"+a_fileName);
 			 if(! targetFile.isFile()){
 					throw new Exception("Failed to load file : "+a_fileName);
 			    }
				   obj_readFile = new FileReader(targetFile);
				   obj_bufferedReader = new BufferedReader(obj_readFile);				   
				   String temp = obj_bufferedReader.readLine();
					while ( temp != null){						
						notificationMsg += temp;
						temp = obj_bufferedReader.readLine();
					}
			}catch(Exception ex){
				throw ex;
			}
			finally{
				// Failures while closing are ignored, so they never replace an exception thrown
				// from the try block.
				try{
					obj_readFile.close();
					obj_bufferedReader.close();
				}catch(Exception ex){
					obj_bufferedReader = null;
					obj_readFile       = null;
				}
			}		
			return notificationMsg;
		}
	public static void send(String str_url, String user, String password,
			String api_id, String to, String text) throws Exception {

		m_objLogManager.logInfo("Sending SMS alert at mobile number '"+ to +"' using gateway : " + str_url);

		ASC_HttpTransporter obj_tsp = new ASC_HttpTransporter(str_url +
														"?user="+ encodeParam(user) +
														"&password="+ encodeParam(password) +
														"&api_id="+ encodeParam(api_id) +
														"&to="+ encodeParam(to) +
														"&text="+ encodeParam(text)+
														"&concat=3");

		// A non-200 status is only logged, not thrown. Callers cannot tell that a send failed.
		obj_tsp.setRequestMethod(1); // GET request

		try {
			int i_httpCode = obj_tsp.send("sms".getBytes());
			if (i_httpCode == 200){
				m_objLogManager.logDebug("SMS alert successfully sent");
			}else{
				m_objLogManager.logInfo("Failed to send SMS alert. HTTP error code : " + i_httpCode);
			}			
		} catch (Exception ex) {
			throw ex;
		}

	}

	private static String encodeParam(String a_strValue) throws Exception {
		// String.valueOf turns a null value into the text "null" before encoding.
		return URLEncoder.encode(String.valueOf(a_strValue), "UTF-8");
	}

}
