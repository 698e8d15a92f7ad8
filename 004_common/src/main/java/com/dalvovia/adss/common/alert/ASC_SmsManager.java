/*
 * Sends SMS alerts through HTTP gateways, using static state set up by init. init loads the
 * gateway URL, user, vendor id and enable flag from the database global settings, the password
 * from the secure store, and the map from notification id to message file. The notification send
 * methods look up the message file and read it with getNotificationMessageFile. They fill in
 * placeholders with ASC_Util.formatNotification, cut the text to 466 characters and call the
 * query-string gateway send once per number. sendTwilio, sendClickatell and sendGenericSMSGateway
 * take all settings as arguments and throw on any non-2xx status; they share helpers for logging,
 * status checks and URL encoding.
 */
package com.dalvovia.adss.common.alert;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ASC_SmsManager {

	/**
	 * Static, so every caller shares one configuration. The notification methods need init to have
	 * run first; otherwise they fail with NullPointerException on the logger or the system
	 * properties.
	 */
	static ASC_LogManager	m_objLogManager	= null;
	static String m_strServerAddress = null, m_strUserName = null, m_strPassword = null , m_strVendorId = null ;
	static boolean m_bEnableSMS = false;
	static Properties m_systemProps = null;
	/**
	 * Created once and loaded on each init call, so a repeated init adds to and overwrites entries
	 * rather than clearing them.
	 */
	static Properties m_notificationProps = new Properties();

	/**
	 * Gateway settings come from the global settings in the database, the password from the
	 * secure store, where the alert settings page keeps it. The map from notification id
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
			m_strPassword = ASC_SecurityManager.getSecureInfo("SMS_AUTH_PASSWORD");
			m_strVendorId = props_smsSettings.getProperty("SMS_VENDOR_ID");
			m_bEnableSMS = Boolean.parseBoolean(props_smsSettings.getProperty("ENABLE_SMS"));
			m_objLogManager.logInfo("SMS alerts enabled : " + m_bEnableSMS);
			m_systemProps=ASC_Util.getResourceBundle("system", null);
			// A missing install-dir property produces the path "null/conf/...", which fails to
			// open and makes init throw.
			try (FileInputStream obj_notificationStream = new FileInputStream(m_systemProps.getProperty("ADSS_INSTALLATION_DIR")+"/conf/notifications/notifications.properties")) {
				m_notificationProps.load(obj_notificationStream);
			}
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
		// An id without a ".Message" entry gives null, which is passed on as the file name "null".
		String str_fileName = m_notificationProps.getProperty(a_strNotificationId + ".Message");
		String  str_message=getNotificationMessageFile(str_fileName);
		str_message = ASC_Util.formatNotification(str_message,a_objProperties);
				
		// Example: a filled-in text of 500 characters is sent as its first 466; shorter text is
		// sent whole.
		if (str_message.length() > 466){
			str_message = str_message.substring(0, 466);
		}
		// Each number gets its own request; an exception from one request stops the remaining
		// numbers.
		for(int i = 0 ; i < a_arr_strServiceUserMobileNo.length ;i++){
			send(m_strServerAddress, m_strUserName, m_strPassword, m_strVendorId, a_arr_strServiceUserMobileNo[i], str_message);	
		}
		
	}
	/**
	 * Sends only when the ALERT_TYPE in the entry under key "0" of the multi-address properties is
	 * enabled for the named service. No other entries are read, and a null or empty set sends
	 * nothing. A DAO session is opened for the check and closed in finally.
	 */
	public static void send(String a_strServiceName, String a_strNotificationId, String a_arr_strServiceUserMobileNo[],Properties a_objProperties,Properties a_objMultiAddressProperties) throws Exception {
		ASC_CommonDAO obj_commonDAO = null;	
		try {	
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			String str_fileName = m_notificationProps.getProperty(a_strNotificationId + ".Message");
			// The file is read before the enable check, so a missing message file throws even when
			// the alert would not be sent.
			String  str_message=getNotificationMessageFile(str_fileName);			
			boolean b_alertEnable = false;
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
	  * Lines are read in the platform default charset and joined with no separator, so a file
	  * holding "Cert" and "expired" on two lines yields "Certexpired".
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
 			  // A null install dir becomes the text "null" in the path, and the isFile check then
 			  // rejects it unless such a file exists.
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
				// When the isFile check throws, both readers are still null. The first close then
				// throws NullPointerException, which this catch absorbs, so the original exception
				// reaches the caller.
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
	/**
	 * Credentials, vendor id, number and text all go URL-encoded in the query of a GET request.
	 * Only status 200 counts as success; any other status is logged, not thrown, so only transport
	 * exceptions reach the caller.
	 */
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

		obj_tsp.setRequestMethod(ASC_HttpTransporter.GET);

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

	/**
	 * Sends the text to each number through the Twilio REST API: a form POST of To, From and Body
	 * to &lt;server address&gt;/Accounts/&lt;account SID&gt;/Messages.json, authenticated with the
	 * account SID and access token. A status other than 2xx is thrown.
	 */
	public static void sendTwilio(String a_arrStrMobileNo[], String a_strText, String a_strServerAddress, String a_strAccessToken,
			String a_strAccountSID, String a_strSenderNumber) throws Exception {
		// Drops one trailing slash, so both "base/" and "base" give
		// "base/Accounts/<SID>/Messages.json".
		String str_url = a_strServerAddress.endsWith("/") ? a_strServerAddress.substring(0, a_strServerAddress.length() - 1) : a_strServerAddress;
		str_url = str_url + "/Accounts/" + a_strAccountSID + "/Messages.json";
		for (String str_to : a_arrStrMobileNo) {
			logSending(str_to, str_url);
			ASC_HttpTransporter obj_tsp = new ASC_HttpTransporter(str_url);
			obj_tsp.setRequestMethod(ASC_HttpTransporter.POST);
			obj_tsp.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
			// The Basic credential is the Base64 of "<SID>:<token>" encoded in UTF-8.
			obj_tsp.setRequestHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString((a_strAccountSID + ":" + a_strAccessToken).getBytes(StandardCharsets.UTF_8)));
			// Example: the number "+15550100" and the text "Disk full" give
			// "To=%2B15550100&From=...&Body=Disk+full".
			String str_body = "To=" + encodeParam(str_to) + "&From=" + encodeParam(a_strSenderNumber) + "&Body=" + encodeParam(a_strText);
			// checkSent throws on the first non-2xx reply, so later numbers are not sent.
			checkSent(obj_tsp.send(str_body.getBytes(StandardCharsets.UTF_8)));
		}
	}

	/**
	 * Sends the text to the numbers through the Clickatell platform REST API: a JSON POST of
	 * content and to to the server address, authorised with the API key. A status other than 2xx
	 * is thrown.
	 */
	public static void sendClickatell(String a_arrStrMobileNo[], String a_strText, String a_strServerAddress, String a_strAccessToken) throws Exception {
		// One request carries all the numbers, e.g. {"content":"Disk full","to":["111","222"]}.
		logSending(String.join(",", a_arrStrMobileNo), a_strServerAddress);
		JsonObject obj_message = new JsonObject();
		obj_message.addProperty("content", a_strText);
		JsonArray obj_to = new JsonArray();
		for (String str_to : a_arrStrMobileNo) {
			obj_to.add(str_to);
		}
		obj_message.add("to", obj_to);
		ASC_HttpTransporter obj_tsp = new ASC_HttpTransporter(a_strServerAddress);
		obj_tsp.setRequestMethod(ASC_HttpTransporter.POST);
		obj_tsp.setRequestHeader("Content-Type", "application/json");
		obj_tsp.setRequestHeader("Accept", "application/json");
		// The key is sent as given, with no scheme prefix added.
		obj_tsp.setRequestHeader("Authorization", a_strAccessToken);
		checkSent(obj_tsp.send(obj_message.toString().getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Sends through a configured HTTP gateway. The headers go as given. The parameters (String or
	 * String[] values) go as a JSON object when the Content-Type header names JSON, else as form
	 * fields; SMS_HTTP_METHOD among them (GET or POST, default POST) picks the method, and GET puts
	 * the fields in the query. A status other than 2xx is thrown.
	 */
	public static void sendGenericSMSGateway(String a_strServerAddress, Map<String, String> a_mapHeaders, Map<String, Object> a_mapParams) throws Exception {
		// Copies the parameters so that removing SMS_HTTP_METHOD does not change the caller's map;
		// the copy keeps the source map's iteration order.
		Map<String, Object> map_params = new LinkedHashMap<String, Object>(a_mapParams);
		// A missing method key gives null, which is not "GET", so POST is the default.
		boolean b_get = "GET".equalsIgnoreCase((String) map_params.remove("SMS_HTTP_METHOD"));
		String str_contentType = a_mapHeaders.get("Content-Type");
		// GET never uses JSON, because its fields have to go into the query string.
		boolean b_json = !b_get && str_contentType != null && str_contentType.toLowerCase().contains("json");
		String str_body;
		if (b_json) {
			str_body = new Gson().toJson(map_params);
		} else {
			StringBuilder obj_form = new StringBuilder();
			for (Map.Entry<String, Object> obj_param : map_params.entrySet()) {
				Object obj_value = obj_param.getValue();
				// Array values repeat the key: to=["111","222"] with the text "hi there" gives
				// "to=111&to=222&text=hi+there".
				for (Object obj_item : obj_value instanceof Object[] ? (Object[]) obj_value : new Object[] { obj_value }) {
					obj_form.append(obj_form.length() == 0 ? "" : "&").append(encodeParam(obj_param.getKey())).append("=").append(encodeParam(String.valueOf(obj_item)));
				}
			}
			str_body = obj_form.toString();
		}
		// Uses "&" when the address already has a query, e.g. "gw?k=1" becomes "gw?k=1&to=111".
		String str_url = b_get ? a_strServerAddress + (a_strServerAddress.contains("?") ? "&" : "?") + str_body : a_strServerAddress;
		// Only the parameter names are logged, not their values.
		logSending(String.valueOf(map_params.keySet()), str_url);
		ASC_HttpTransporter obj_tsp = new ASC_HttpTransporter(str_url);
		obj_tsp.setRequestMethod(b_get ? ASC_HttpTransporter.GET : ASC_HttpTransporter.POST);
		for (Map.Entry<String, String> obj_header : a_mapHeaders.entrySet()) {
			obj_tsp.setRequestHeader(obj_header.getKey(), obj_header.getValue());
		}
		// For GET, the same fields are also passed to send as the body.
		checkSent(obj_tsp.send(str_body.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * The null check on the logger lets the REST senders run before init.
	 */
	private static void logSending(String a_strTo, String a_strUrl) {
		if (m_objLogManager != null) {
			m_objLogManager.logInfo("Sending SMS to '" + a_strTo + "' using gateway : " + a_strUrl);
		}
	}

	/**
	 * Any status from 200 to 299 passes, so 201 or 202 from a REST gateway counts as sent, while
	 * 302 or 400 throws.
	 */
	private static void checkSent(int a_iHttpCode) throws Exception {
		if (a_iHttpCode < 200 || a_iHttpCode > 299) {
			throw new Exception("Failed to send SMS. HTTP error code : " + a_iHttpCode);
		}
		if (m_objLogManager != null) {
			m_objLogManager.logDebug("SMS successfully sent");
		}
	}

	/**
	 * A null value becomes the text "null"; in UTF-8, spaces become "+" and other reserved
	 * characters become percent escapes.
	 */
	private static String encodeParam(String a_strValue) throws Exception {
		return URLEncoder.encode(String.valueOf(a_strValue), "UTF-8");
	}

}
