/*
 * Runs one connectivity or path check on a background thread and reports the outcome as a numeric
 * progress code. The code is set on the shared form and copied into the HTTP session attribute
 * "ProgressCode", where another request can poll it. The constructor fixes the form, target
 * string, check type and session, and setUseSsl must be called before start() to affect the email
 * test. run() resets the code to 0, publishes it, and dispatches on the type string, ignoring
 * case, to a file, directory, URL, email, SNMP or SMS check. It then waits one second and
 * publishes the final code in its finally block; the email, SNMP and SMS checks read their
 * settings from the form cast to ASC_ManageGlobalSettingsForm.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.common.alert.ASC_SmsManager;
import com.dalvovia.adss.common.alert.ASC_SnmpManager;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.console.shared.gs.ASC_ManageGlobalSettingsForm;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.email.ASC_SMTPEmailManager;
import com.dalvovia.common.api.ldap.ASC_LdapSearch;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.servlet.http.HttpSession;

public class ASC_TestingCommonPathThread extends Thread {
	private static final ASC_LogManager m_logger = new ASC_LogManager( ASC_TestingCommonPathThread.class );
	private  String m_strPath;
	private String m_strType;
	/**
	 * Passed unchanged as a string to every SMTP manager constructor; it stays "FALSE" unless
	 * setUseSsl is called.
	 */
	private String m_strUseSsl = "FALSE";
	private ASC_CommonForm m_objCommonForm;
	/**
	 * Written by run() and again by each network test method, so the session may briefly hold an
	 * intermediate code before run() publishes the final one.
	 */
	private final HttpSession m_session;
    
	public ASC_TestingCommonPathThread( ASC_CommonForm a_objCommonForm ,String a_strPath,String a_strType, HttpSession a_session){
		this.m_objCommonForm=a_objCommonForm;
		this.m_strPath = a_strPath;
		this.m_strType=a_strType;
		this.m_session=a_session;
	}
	/**
	 * Only testEmailConnection reads this value, and it reads it on the worker thread, so the
	 * value must be set before start().
	 */
	public void setUseSsl(String a_strUseSsl) {
		this.m_strUseSsl = a_strUseSsl;
	}

	@Override
	public void run() {
		try {
			// Resetting and publishing 0 first keeps a poller from reading a code left in the
			// session by an earlier test.
			m_objCommonForm.setProgressCode(0);
			m_session.setAttribute("ProgressCode", m_objCommonForm.getProgressCode());
			// With a null type, or a type matching no branch, no check runs and 0 is what gets
			// published after the pause.
			if(m_strType != null){
			// "file" requires an existing, writable regular file: 101 when that holds, 102
			// otherwise.
			if(m_strType.equalsIgnoreCase("file")){				
				if(!isFileExists(m_strPath)){
					m_objCommonForm.setProgressCode(102);
				}else {
					m_objCommonForm.setProgressCode(101);
				}
			}
			else if(m_strType.equalsIgnoreCase("dir")){
				// "dir" yields 103 when the path is an existing directory, 104 otherwise.
				if(!isDirecotryExists(m_strPath)){
					m_objCommonForm.setProgressCode(104);
				}else {
					m_objCommonForm.setProgressCode(103);
				}
			}
			else if(m_strType.equalsIgnoreCase("url")){
				m_objCommonForm.setProgressCode(0);
				if (m_strPath.contains("http")) {
					testHttpUrl(m_strPath);
				}else if (m_strPath.contains("ldap")) {
					testLdapUrl(m_strPath);
				}
				
			}

			else if(m_strType.equalsIgnoreCase("email")){
		
					// The cast inside testEmailConnection happens before its try, so a form of
					// another type throws out to this catch and the code becomes 10.
					testEmailConnection();
			}
			else if(m_strType.equalsIgnoreCase("snmp")){
				
					testSnmpConnection();
			}
			else if(m_strType.equalsIgnoreCase("sms")){
				
					testSmsConnection();
			}
			else if(m_strType.equalsIgnoreCase("filePath")){
			// "filePath" only requires that something exists at the path, directory or file,
			// unlike "file", which also requires a writable regular file.
			if(!checkFileExists(m_strPath)){
				m_objCommonForm.setProgressCode(102);
			}else {
						m_objCommonForm.setProgressCode(101);
					}
			}
			
			}
			// The final code reaches the session only after this one-second pause; an interruption
			// here lands in the catch below and sets 10.
			this.sleep(1000);
		} catch (Exception ex) {
			// Any exception escaping a check, including InterruptedException from the sleep,
			// overwrites whatever code the check set with 10.
			m_objCommonForm.setProgressCode(10);
			m_logger.logException("Test FilePath Exception :", ex);
		} finally {
			// Runs on every path, so the session always ends up holding the form's last code, even
			// after an exception.
			m_session.setAttribute("ProgressCode", m_objCommonForm.getProgressCode());
		}
	}	
	
	/**
	 * Method checks whether the directory exists or not.
	 * @param a_strFilePath - Directory path.
	 * @return true - if directory exists, false - otherwise. 
	*/
	private boolean isDirecotryExists(String a_strFilePath){
		boolean b_exists = false;

		// A null or empty path returns false without touching the file system.
		if (a_strFilePath != null && !a_strFilePath.equals( "" )){
			try {
				File obj_file = new File ( a_strFilePath );
				if ( obj_file.exists() && obj_file.isDirectory()){
					b_exists = true;
				}
			}catch (Exception ex) {
				m_logger.logException("File path problem", ex);
				return false;
			}
		}
		return b_exists;
	}
	// Checks that the file path points to an existing, writable file.
	private boolean isFileExists(String a_strFilePath) {
		boolean b_exists = false;
		FileOutputStream fos= null;
		try {
			File obj_file = new File ( a_strFilePath );
			// isFile() excludes directories, and canWrite() checks permission for this process. A
			// null path makes the File constructor throw NullPointerException, which is caught, so
			// the result is false.
			b_exists = obj_file.isFile() && obj_file.canWrite();
		} catch (Exception ex) {
			m_logger.logException("File path problem", ex);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {}
		}
		return b_exists;
	}
	/**
	 * Method checks whether the file exists or not.
	 * @param a_strFilePath - file path.
	 * @return true - if file exists, false - otherwise. 
	*/
	private boolean checkFileExists( String a_strFilePath ) {
		boolean b_exists = false;
		// Here the File constructor sits outside the try, so a null path throws
		// NullPointerException up to run(), which sets code 10. exists() is also true for
		// directories.
		File file = new File(a_strFilePath);
		try {
			b_exists = file.exists();
		} catch (Exception ex) {
			m_logger.logException("File not exist at path " + a_strFilePath, ex);
		}
		return b_exists;
	}
	
	/**
	 * Sets 26 when the send returns status 200, and 1 for any other status or an exception. It
	 * publishes in its own finally, and run() publishes the same value again later.
	 */
	private void testHttpUrl(String a_strUrl) {
		// Initialize HTTP Transporter to send HTTP Message to the specified address.
		ASC_HttpTransporter obj_httpTransporter = ASC_TransportFactory.getHttpTransporter(a_strUrl);
		obj_httpTransporter.setRequestMethod (2);
		
		ASC_HttpMessage message = new ASC_HttpMessage();
		// A fixed probe body is sent; only the returned status decides the result.
		message.setBody("hello".getBytes());

		int i_status = 0;
		try {
			i_status = obj_httpTransporter.send(message);
			
			//number 200 refers to success code of HTTP request
			if (i_status == 200){
				m_objCommonForm.setProgressCode(26);
			}
			else{
				m_objCommonForm.setProgressCode(1);
			}
		} catch (Exception ex) {
			m_logger.logException ("url problem", ex);
			m_objCommonForm.setProgressCode(1);
		}finally {
			m_session.setAttribute("ProgressCode", m_objCommonForm.getProgressCode());
		}
	}
	/**
	 * Sets 22 when connect() returns true, and 23 when it returns false or anything throws.
	 */
	private void testLdapUrl(String a_strUrl) {	
		ASC_LdapSearch obj_ldap = null;
		try {
			obj_ldap = new ASC_LdapSearch(a_strUrl,true, 60);
			if (obj_ldap.connect()) {
				m_logger.logDebug("LDAP connection tested successfully.");
				m_objCommonForm.setProgressCode(22);
			} else {
				m_logger.logDebug("LDAP connection testing failed.");
				m_objCommonForm.setProgressCode(23);
			}
		} catch (Exception ex) {
			m_logger.logException("LDAP url problem", ex);
			m_objCommonForm.setProgressCode(23);
		} finally {
			try {
				// Publishing comes before disconnect inside the same try, so the code reaches the
				// session even when disconnect throws; that exception is discarded.
				m_session.setAttribute("ProgressCode", m_objCommonForm.getProgressCode());
				obj_ldap.disconnect();
			} catch (Exception e) {}			
		}
	}
        
        /**
         * <p>tests the functionality of email connection
         */
	public void testEmailConnection() throws Exception{
	ASC_ConsoleDAO obj_DAO = null;
	SystemUser objSysUser = null;
		ASC_ManageGlobalSettingsForm obj_form = (ASC_ManageGlobalSettingsForm)m_objCommonForm;
		try 
		{
			obj_DAO = new ASC_ConsoleDAO( "ADSS.Module.GLOBAL_SETTINGS_CONSOLE" );
			String email = obj_form.getEmailAddress();
			String url = obj_form.getEmailServerAddress();
			String user=obj_form.getLoggedInUser();
			String port=obj_form.getEmailPort();
			// The test mail goes to the logged-in operator's own stored address, and the sender is
			// the address entered on the form.
			objSysUser	= obj_DAO.getSystemUser(user);
			int serverPort=-1;
			// A null or non-numeric port throws NumberFormatException, which the catch below turns
			// into code 106.
			serverPort=Integer.parseInt(port);
			ASC_SMTPEmailManager m_objSmtpEmailManager;
 			// One of four constructors is chosen: SMTP credentials are passed only when
 			// isEnableEmailTemp() is true, and proxy properties only when the transport factory
 			// reports a proxy.
 			if (obj_form.isEnableEmailTemp()) {
				if (ASC_TransportFactory.isProxyEnabled()) {
					m_objSmtpEmailManager = new ASC_SMTPEmailManager(url, serverPort, obj_form.getSmtpAuthUser(), obj_form.getSmtpAuthPassword(), m_strUseSsl, ASC_TransportFactory.getProxyProperties());
				} else {
					m_objSmtpEmailManager = new ASC_SMTPEmailManager(url, serverPort, obj_form.getSmtpAuthUser(), obj_form.getSmtpAuthPassword(), m_strUseSsl);
				}
			} else {
				if (ASC_TransportFactory.isProxyEnabled()) {
					m_objSmtpEmailManager = new ASC_SMTPEmailManager(url, serverPort, m_strUseSsl, ASC_TransportFactory.getProxyProperties());
				} else {
					m_objSmtpEmailManager = new ASC_SMTPEmailManager(url, serverPort, m_strUseSsl);
				}
			}
			m_objSmtpEmailManager.setDebug(false);
			String toEmail = objSysUser.getEmailAddress();
			String fromEmail=email;
			m_logger.logDebug("Server : " +url);
			m_logger.logDebug("Port : " +serverPort);
			m_logger.logDebug("User : " +obj_form.getSmtpAuthUser());
			m_logger.logDebug("SMTP Required SSL : " +m_strUseSsl);
			m_logger.logInfo("Test email sending ... ");

			String str_testEmailMessage = "This is an e-mail message sent automatically by ADSS " +
					"Server while testing the settings for your POP3 account. " +
					"Please do not reply to this message.";
			m_objSmtpEmailManager.sendMail( fromEmail, toEmail, "Test Email", str_testEmailMessage );
			m_logger.logInfo("Test email has been sent successfully");
			// 105 is reached only after sendMail returns; every failure in the try gives 106
			// instead.
			m_objCommonForm.setProgressCode(105);
		} catch( Exception ex ) {
			m_logger.logException("Failed to test Email connection settings", ex);
			m_objCommonForm.setProgressCode(106);
		} finally {
			m_session.setAttribute("ProgressCode", m_objCommonForm.getProgressCode());
			// The DAO session is released under the same module name used to open it, after the
			// code has been published.
			if ( obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession( "ADSS.Module.GLOBAL_SETTINGS_CONSOLE" );
			}
		}
	}
        
        /**
         * <p>tests the functionality of SNMP connection
         */
	public void testSnmpConnection() {
		// Port, version, retries and timeout are parsed as ints. A parse failure, a failed send or
		// a wrong form type (the cast is inside this try) all give 108; success gives 107.
		try {
			ASC_ManageGlobalSettingsForm obj_form = (ASC_ManageGlobalSettingsForm)m_objCommonForm;
			ASC_SnmpManager.send(
					obj_form.getAgentIpAddress(),
					Integer.parseInt( obj_form.getAgentPort()),
					Integer.parseInt( obj_form.getSnmpVersion() ),
					obj_form.getVariableOid(),
					obj_form.getCommunityString(),
					Integer.parseInt( obj_form.getSnmpFailureRetries() ),
					Integer.parseInt( obj_form.getSnmpTimeOut() ),
					"Test SNMP Message from ADSS Server" );
			m_objCommonForm.setProgressCode(107);
		} catch( Exception ex ) {
			m_logger.logException("Failed to test SNMP connection settings", ex);
			m_objCommonForm.setProgressCode(108);
		} finally {
			m_session.setAttribute("ProgressCode", m_objCommonForm.getProgressCode());
		}
	}
        
        /**
         * <p>tests the functionality of sms connection.  
         */
	public void testSmsConnection() {
		// Loads the logged-in operator to get the mobile number. The generic path runs when the
		// gateway value is non-numeric and equals "Other", ignoring case; otherwise a server
		// address is required, followed by either the access-token route or the
		// user/password/vendor route. Success gives 109, and every failure gives 110.
		ASC_ConsoleDAO obj_DAO = null;
		SystemUser objSysUser	= null; 
		try 
		{			
			ASC_ManageGlobalSettingsForm obj_actionForm = ( ASC_ManageGlobalSettingsForm )m_objCommonForm;
			obj_DAO = new ASC_ConsoleDAO( "ADSS.Module.GLOBAL_SETTINGS_CONSOLE" );
			objSysUser	= obj_DAO.getSystemUser(obj_actionForm.getLoggedInUser());

			// call generic sms
			if(!ASC_Util.isNumber(obj_actionForm.getSmsGateway()) && "Other".equalsIgnoreCase(obj_actionForm.getSmsGateway())) {
				/*GENERIC SMS GATEWAY*/
				try {
					// Generic Header Key-Value Pairs
					HashMap<String, String> headerMap = new HashMap<String, String>();
					headerMap.put("Content-Type", obj_actionForm.getGenericSmsContentType());
					
					// "BEARER_TOKEN" adds "Bearer <token>", and "BASIC" adds "Basic " plus the
					// encoded UTF-8 bytes of "user:password", for example "a:b". Any other value
					// adds no Authorization header.
					if(obj_actionForm.getGenericSmsAuthorization().equalsIgnoreCase("BEARER_TOKEN")) {
						headerMap.put("Authorization", "Bearer "+obj_actionForm.getGenericSmsPasswordToken());	
					}else if(obj_actionForm.getGenericSmsAuthorization().equalsIgnoreCase("BASIC")) {
						headerMap.put("Authorization", "Basic " + com.dalvovia.adss.ras.client.api.util.ASC_Util.encode(((obj_actionForm.getGenericSmsUserId()+":"+obj_actionForm.getGenericSmsUserPassword()).getBytes( StandardCharsets.UTF_8))));
					}
					
					if(!ASC_Util.isNullOrEmpty(obj_actionForm.getGenericHeaderKeys())) {
						// Keys and values are paired by index from parallel arrays. A later put
						// with the same key overwrites an earlier one, so a custom "Content-Type"
						// replaces the one set above.
						for(int iter=0; iter<obj_actionForm.getGenericHeaderKeys().length;iter++) {
							headerMap.put(obj_actionForm.getGenericHeaderKeys()[iter], obj_actionForm.getGenericHeaderValues()[iter]);
						}
					}
					
					// Generic request parameter Key-Value Pairs
					HashMap<String, Object> requestparamsMap = new HashMap<String, Object>();
					// To,Content_Field
					if(obj_actionForm.getGenericSmsParamNum().contains("[")) {
						// When the number parameter name contains "[", the key is the text between
						// the first "[" and the next "]", and the number is wrapped in a
						// one-element array. For example, "to[recipient]" gives key "recipient"
						// with String[]{mobile}.
						requestparamsMap.put(obj_actionForm.getGenericSmsParamNum().split(Pattern.quote("["))[1].split(Pattern.quote("]"))[0], new String[] {objSysUser.getMobileNo()});
					}else {
						requestparamsMap.put(obj_actionForm.getGenericSmsParamNum(), objSysUser.getMobileNo());
					}
					// The message text is fixed. The HTTP method travels inside the parameter map
					// under "SMS_HTTP_METHOD" rather than as a separate argument.
					requestparamsMap.put(obj_actionForm.getGenericSmsParamContent(),"Test SMS from ADSS Server");
					// For HTTP Method
					requestparamsMap.put("SMS_HTTP_METHOD", obj_actionForm.getGenericSmsHttpMethod());
					
					if(!ASC_Util.isNullOrEmpty(obj_actionForm.getGenericParamKeys())) {
						for(int iter=0; iter<obj_actionForm.getGenericParamKeys().length;iter++) {
							// Extra parameters are added last, so they can overwrite the number,
							// content or method entries.
							requestparamsMap.put(obj_actionForm.getGenericParamKeys()[iter], obj_actionForm.getGenericParamValues()[iter]);
						}
					}
					
					ASC_SmsManager.sendGenericSMSGateway(obj_actionForm.getGenericSmsServerAddress(),headerMap,requestparamsMap);
					m_objCommonForm.setProgressCode(109);
				}catch(Exception ex) {
					// Generic-gateway failures stop here with 110 and are not rethrown to the
					// outer catch.
					m_logger.logInfo("Failed to test SMS settings");
					m_logger.logException(ex.getMessage(), ex);
					m_objCommonForm.setProgressCode(110);
				}
			}else {
			// Both non-generic routes need a server address; without one the test fails with 110
			// before any send.
			if(ASC_Util.isNullOrEmpty(obj_actionForm.getSmsServerAddress())){
				m_logger.logInfo("Failed to test SMS connection settings");
				m_objCommonForm.setProgressCode(110);
			}else{	
				// A non-empty access token selects the token route: Twilio when the gateway equals
				// "Twilio" ignoring case, and Clickatell for any other value.
				if (!ASC_Util.isNullOrEmpty(obj_actionForm.getSmsAccessToken())){
					if (!ASC_Util.isNullOrEmpty(objSysUser.getMobileNo())){	
						if (obj_actionForm.getSmsGateway().equalsIgnoreCase("Twilio")){
							ASC_SmsManager.sendTwilio(
									new String[] { objSysUser.getMobileNo() },
									"Test SMS from ADSS Server",
									obj_actionForm.getSmsServerAddress(),
									obj_actionForm.getSmsAccessToken(),
									obj_actionForm.getSmsAccountSID(),
									obj_actionForm.getSmsSenderNumber());
						}else{
							// send sms
							ASC_SmsManager.sendClickatell( 
									new String[] { objSysUser.getMobileNo() },
									"Test SMS from ADSS Server",
									obj_actionForm.getSmsServerAddress(),
									obj_actionForm.getSmsAccessToken());
						}
						m_objCommonForm.setProgressCode(109);
					}else{
						m_logger.logInfo("Mobile Number not provided in Access Control > Manage Operators > admin");
						m_objCommonForm.setProgressCode(110);

					}
				}
				else 	if (!ASC_Util.isNullOrEmpty(obj_actionForm.getSmsUserID()) && !ASC_Util.isNullOrEmpty(obj_actionForm.getSmsPassword()) && !ASC_Util.isNullOrEmpty(obj_actionForm.getSmsVendorID())){
					// This route runs only when user ID, password and vendor ID are all non-empty,
					// and it still requires the operator's mobile number.
					if (!ASC_Util.isNullOrEmpty(objSysUser.getMobileNo())){
						ASC_SmsManager.send(obj_actionForm.getSmsServerAddress(),
								obj_actionForm.getSmsUserID(),
								obj_actionForm.getSmsPassword(),
								obj_actionForm.getSmsVendorID(), 
								objSysUser.getMobileNo(),
							"Test SMS from ADSS Server");
						
						m_objCommonForm.setProgressCode(109);
					} else{
						m_logger.logInfo("Mobile Number not provided in Access Control > Manage Operators > admin");
						m_objCommonForm.setProgressCode(110);
					}
				}
				else{				
				// Reached when neither a token nor the full user/password/vendor set is present.
				m_logger.logInfo("Failed to test SMS connection settings");
				m_objCommonForm.setProgressCode(110);
				}
			}
			}
		} catch( Exception ex ) {
			// Any exception outside the generic branch, such as a null operator record when its
			// mobile number is read, ends here with 110.
			m_logger.logException("Failed to test SMS connection settings", ex);
			m_objCommonForm.setProgressCode(110);
		} finally {
			// Publishes the code first, then releases the DAO session if it was opened, so a
			// failing DAO constructor still leaves a published code.
			m_session.setAttribute("ProgressCode", m_objCommonForm.getProgressCode());
			if ( obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession( "ADSS.Module.GLOBAL_SETTINGS_CONSOLE" );
			}
		}
	}
}
