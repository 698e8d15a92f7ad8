/*
 * Fans alerts out from the server's services to as many as four channels: a syslog send, then
 * email, SMS and SNMP, each in its own try so that one failing channel is logged and the rest
 * still run. init must run first, because it stores the logger and reads ENABLE_EMAIL, ENABLE_SMS
 * and ENABLE_SNMP from the global settings into the static flags that the send methods consult.
 * Each send method builds a Properties bag of message fields, stores a fresh ASC_CommonDAO in the
 * shared static field, checks enablement and resolves recipients through it, and closes the DAO
 * session in a finally block. Recipients come either from the users linked to a service name or
 * from comma separated system user ids held in settings. Apart from stop, every method that
 * touches the shared state is synchronized on the class or runs only inside such a method, so the
 * calls are serialized.
 */
package com.dalvovia.adss.common.alert;

import com.dalvovia.adss.common.ASC_EventLogger;
import com.dalvovia.adss.common.ASC_SystemSummary;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Date;
import java.util.Properties;

public class ASC_AlertManager
{
	/**
	 * Service names that callers pass as a_strServiceName. getModuleName compares against them,
	 * ignoring case, to pick the module tag for event log entries. The same string is handed to
	 * the DAO for the enablement check and for the recipient lookups.
	 */
	public static final String SIGNING_SERVICE = "Signing";
	public static final String VERIFICATION_SERVICE = "Verification";
	public static final String CERTIFICATION_SERVICE = "Certification";
	public static final String OCSP_SERVICE = "OCSP";
	public static final String CRLMANAGER_SERVICE = "CRL Monitor";
	public static final String TIMESTAMPING_SERVICE = "TSA";
	public static final String LTAN_SERVICE = "LTANS";
	public static final String XKMS_SERVICE = "XKMS";
	public static final String SCVP_SERVICE = "SCVP";
	public static final String DECRYPTION_SERVICE = "Decryption";
	public static final String GATEWAY_SERVICE = "Gateway";

	/**
	 * Notification identifiers passed as the first argument to the syslog, email, SMS and SNMP
	 * managers to name the alert being sent. Several methods share one identifier: the TSA alert
	 * and the verification key alert both send under GENERAL_NOTIFICATION_ID.
	 */
	private static final String REVOCATION_NOTIFICATION_ID = "adss.notification.revocation.error";
	private static final String TIMESTAMP_NOTIFICATION_ID = "adss.notification.timestamp.error";
	private static final String OCSP_NOTIFICATION_ID = "adss.notification.ocsp.error";
	private static final String CRL_GENERAL_NOTIFICATION_ID = "adss.notification.crlmanager.general";
	private static final String CRL_SUCCESS_NOTIFICATION_ID = "adss.notification.crlmanager.success";
	private static final String CRL_MULTIADDRESS_NOTIFICATION_ID = "adss.notification.crlmanager.multiaddress";
	private static final String DATABASE_NOTIFICATION_ID = "adss.notification.database.error";
	private static final String GENERAL_NOTIFICATION_ID = "adss.notification.general.error";
	private static final String ARCHIVING_PERFOMED_ID = "adss.notification.archive.completed";
	private static final String ARCHIVING_FAILED_ID = "adss.notification.archive.completion.failed";
	private static final String CERTIFICATE_RENEWAL_SUCCESS_ID = "adss.notification.certificate.renewal.success";
	private static final String CERTIFICATE_EXPIRY_NOTIFICATION_ID = "adss.notification.certificate.expiry";
	private static final String HMAC_PERFORMED_ID = "adss.notification.hmac";
	private static final String NTP_NOTIFICATION_ID = "adss.notification.ntp.error";
	private static final String NTP_NOTIFICATION_SERVICE_ID = "adss.notification.ntp.service.error";
	private static final String GATEWAY_NOTIFICATION_ID = "adss.notification.gateway.error";
	private static final String CERTIFICATE_REKEY_SUCCESS_ID = "adss.notification.certificate.rekey.success";
	private static final String HA_NOTIFICATION_ID = "adss.notification.ha";
	private static final String RA_REQUEST_APPROVED_ID = "adss.notification.ra.request.approved";
	private static final String RA_REQUEST_DECLINED_ID = "adss.notification.ra.request.declined";
	
	/**
	 * Shared DAO slot. Each send method overwrites it with a new ASC_CommonDAO and closes that
	 * session in its own finally. The methods that use it are synchronized on the class, so one
	 * call's DAO is not replaced by another call's DAO while it is in use. sendToSystemUsers reads
	 * it without opening its own DAO, so a caller of that helper must set it first.
	 */
	private static ASC_CommonDAO m_objCommonDAO = null;
	/**
	 * Logger shared by all methods; only init sets it, so init must run before any alert is sent.
	 */
	private static ASC_LogManager m_objLogManager = null;
	/**
	 * Channel switches, read once in init. Boolean.parseBoolean gives false for a missing value
	 * and for anything other than "true" in any letter case, so a channel stays off unless it is
	 * configured. Syslog has no switch and is tried whenever an alert gets past its own enablement
	 * check.
	 */
	private static boolean m_bEmailEnable = false;
	private static boolean m_bSmsEnable = false;
	private static boolean m_bSnmpEnable = false;
	
	/**
	 * Sets up the class and must run before any send method. It opens a DAO, reads the three
	 * channel flags from the global settings and logs each one, then initialises the four channel
	 * managers with the same logger. Calling it again re-reads the flags and re-initialises the
	 * managers.
	 */
	public static synchronized void init(ASC_LogManager a_objLogManager) throws Exception
	{
		m_objLogManager = a_objLogManager;
		
		try
		{
	    	// The DAO is bound to the COMMON module name, and the same name is passed back to
	    	// closeSession when the session is closed.
	    	m_objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");

	    	// One settings read gives all three flags. A missing key gives false through
	    	// parseBoolean rather than an error.
	    	Properties props_globalSettings = m_objCommonDAO.getGlobalSettings();

	    	// read value to enable/disable Email Component
	    	m_bEmailEnable = Boolean.parseBoolean(props_globalSettings.getProperty("ENABLE_EMAIL"));
	    	m_objLogManager.logInfo("Email alerts enbled : " + m_bEmailEnable);
	    	
	    	// read value to enable/disable SMS Component
	    	m_bSmsEnable = Boolean.parseBoolean(props_globalSettings.getProperty("ENABLE_SMS"));
	    	m_objLogManager.logInfo("SMS alerts enbled : " + m_bSmsEnable);
	    	
	    	// read value to enable/disable SNMP Component
	    	m_bSnmpEnable = Boolean.parseBoolean(props_globalSettings.getProperty("ENABLE_SNMP"));
	    	m_objLogManager.logInfo("SNMP alerts enbled : " + m_bSnmpEnable);
	    	
	    	// The managers are initialised in this order after the flags are read. Syslog is
	    	// initialised as well, although no flag governs it.
	    	ASC_EmailManager.init(m_objLogManager);
	    	ASC_SmsManager.init(m_objLogManager);
	    	ASC_SnmpManager.init(m_objLogManager);
	    	ASC_SysLogManager.init(m_objLogManager);
		}
		catch(Exception ex)
		{
			// Rethrows the original exception unchanged so the caller sees the real cause; the
			// finally block below still runs first.
			throw ex;
		}
		finally
		{
			// Closes the session opened above whether or not the reads succeeded.
			m_objCommonDAO.closeSession("ADSS.Module.COMMON");
		}
	}
	
	/**
	 * Sends a revocation error alert for a_strServiceName only when the DAO reports internal error
	 * alerts enabled for that service. a_strServiceName, a_strErrorDetail and a_objDate must be
	 * non-null, because Properties.setProperty rejects null values and the date is turned to text.
	 * A null or empty transaction detail, requestor or certificate alias is sent as "N/A".
	 */
	public static synchronized void sendRevocationErrorAlert(String a_strServiceName,
			String a_strErrorDetail, Date a_objDate, String a_strTransactionDetail,
			String a_strRequestor, String a_strCertificateAlias ) throws Exception
	{
		String[] str_serviceUserAddresses = null;
		Properties obj_revocationProps = null;
		String[] arr_strServiceUserMobileNo = null;
		
		try
		{	    	
			// A new DAO replaces whatever the shared field held; the finally block at the end
			// closes this one.
			m_objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			
			// Enablement is looked up per service name. When it is false, nothing goes out on any
			// channel, syslog included; only an info line is logged and the method returns
			// normally.
			boolean bEnabled = m_objCommonDAO.isInternalErrorAlertEnabled(a_strServiceName);
			
			if (bEnabled)
			{
				obj_revocationProps = new Properties();
			
				obj_revocationProps.setProperty("SERVICE_NAME", a_strServiceName);
				obj_revocationProps.setProperty("ERROR_DETAIL", a_strErrorDetail);
				obj_revocationProps.setProperty("DATE", a_objDate.toString());
				
				// Null and empty both count as absent. For example, a_strTransactionDetail of ""
				// gives TRANSACTION_DETAIL=N/A, and "serial 12" is kept as given. The requestor
				// and alias checks below follow the same rule, written the other way round.
				if (a_strTransactionDetail != null && !a_strTransactionDetail.equals(""))
					obj_revocationProps.setProperty("TRANSACTION_DETAIL", a_strTransactionDetail);
				else
					obj_revocationProps.setProperty("TRANSACTION_DETAIL", "N/A");
				
				if (a_strRequestor == null || a_strRequestor.equals(""))
					obj_revocationProps.setProperty("REQUESTOR", "N/A");
				else
					obj_revocationProps.setProperty("REQUESTOR", a_strRequestor);
				
				if (a_strCertificateAlias == null || a_strCertificateAlias.equals(""))
					obj_revocationProps.setProperty("CERTIFICATE_ALIAS", "N/A");
				else
					obj_revocationProps.setProperty("CERTIFICATE_ALIAS", a_strCertificateAlias);
				
		    	//Send revocation alert
				try
				{
					// Syslog goes first and carries only the alert fields. It runs before the
					// email step merges in the system properties, so it never carries them. A
					// syslog failure is logged and the later channels still run.
					ASC_SysLogManager.send(REVOCATION_NOTIFICATION_ID, obj_revocationProps);
				}
				catch (Exception ex)
				{
					m_objLogManager.logException("Failed to send SysLog alert", ex);
				}
				
		    	// Email, SMS and SNMP each run only when their flag is set, and each logs its own
		    	// failure, so one channel's error never stops the next.
		    	if (m_bEmailEnable)
		    	{
			    	// The system summary is merged into the same Properties object that SMS and
			    	// SNMP receive later. Those channels therefore carry the system fields only
			    	// when email is enabled and the merge succeeds.
			    	try
			    	{
		    			// loading getting system properties
		    			obj_revocationProps.putAll(ASC_SystemSummary.getSystemProperties());
		    			
			    		// Recipients are the users linked to the service. A null array means there
			    		// are none and is only logged; an empty array is not checked for and goes
			    		// on to the email manager.
			    		str_serviceUserAddresses = m_objCommonDAO.getUserAddresses(a_strServiceName);
			    		
			    		if (str_serviceUserAddresses != null)
			    		{
			    			// The sender address is read from the DAO only when recipients exist.
			    			String str_fromEmailAddress = m_objCommonDAO.getFromEmailAddress();
			    			ASC_EmailManager.send(REVOCATION_NOTIFICATION_ID, str_fromEmailAddress, str_serviceUserAddresses, obj_revocationProps);	
			    			// The event log entry is written only after the email send returns
			    			// without an exception. Its module tag comes from getModuleName, which
			    			// gives an empty string for names it does not map.
			    			ASC_EventLogger.logEvent("ALERT", getModuleName(a_strServiceName), "N/A", "INFORMATION", "Email has been sent by " + a_strServiceName + " Service against " + a_strErrorDetail, new Date());
			    		}
			    		else
			    		{
			    			// no recipient addresses found for this alert ID
			    			m_objLogManager.logInfo("No recipient email address found for alert : " + REVOCATION_NOTIFICATION_ID);
			    		}
			    	}
			    	catch(Exception ex)
				    {
			    		m_objLogManager.logException("Failed to send email alert", ex);
			    	}
		    	}
		    	else
		    	{
		    		m_objLogManager.logInfo("Email alerts not enabled");
		    	}
		    
		    	if (m_bSmsEnable)
		    	{
			    	// SMS recipients are looked up from the same service name. A null result skips
			    	// the send and writes an info line.
			    	try
			    	{
			    		// get service user mobile address using service name
			    		arr_strServiceUserMobileNo = m_objCommonDAO.getUserMobileNumbers(a_strServiceName);
			    		
			    		if (arr_strServiceUserMobileNo != null)
			    		{
				    		// send SMS using service users mobile numbers who have configured for revocation alerts.	
			    			ASC_SmsManager.send(REVOCATION_NOTIFICATION_ID, arr_strServiceUserMobileNo, obj_revocationProps);
			    			ASC_EventLogger.logEvent("ALERT", getModuleName(a_strServiceName), "N/A", "INFORMATION", "SMS has been sent by " + a_strServiceName + " Service against " + a_strErrorDetail, new Date());
			    		}
			    		else
			    		{
			    			// no Mobile numbers found for this service.
			    			m_objLogManager.logInfo("No recipient mobile number found for alert : " + REVOCATION_NOTIFICATION_ID);
			    		}
			    	}
			    	catch(Exception ex)
			    	{
			    		m_objLogManager.logException("Failed to send SMS alert", ex);
			    	}
		    	}
		    	else
		    	{
		    		m_objLogManager.logInfo("SMS alerts not enabled");
		    	}
		    
			    // SNMP gets no recipients from this class; only the alert identifier and the
			    // fields are passed.
			    if (m_bSnmpEnable)
			    {
			    	try
			    	{
			    		ASC_SnmpManager.send(REVOCATION_NOTIFICATION_ID, obj_revocationProps);
			    		ASC_EventLogger.logEvent("ALERT", getModuleName(a_strServiceName), "N/A", "INFORMATION", "SNMP alert has been sent by " + a_strServiceName + " Service against " + a_strErrorDetail, new Date());
			    	}
			    	catch(Exception ex)
			    	{
			    		m_objLogManager.logException("Failed to send SNMP alert", ex);
			    	}
			    }
			    else
			    {
			    	m_objLogManager.logInfo("SNMP alerts not enabled");
			    }
			}
			else
			{
				m_objLogManager.logInfo("Alert on revocation error not enabled");
			}
		}
		catch(Exception ex)
		{
			// Failures outside the per-channel try blocks, such as building the DAO or the
			// enablement lookup, reach the caller unchanged after the finally block has run.
			throw ex;
		}
		finally
		{
			try
			{
				// Closes the session opened at the top whatever happened. A close failure is only
				// logged, so it cannot replace an exception that is already leaving the method.
				m_objCommonDAO.closeSession("ADSS.Module.COMMON");
			}
			catch(Exception ex)
			{
				m_objLogManager.logException("Failed to close DAO session", ex);
			}
		}
	}
	
	/**
	 * Timestamp error alert, sent under TIMESTAMP_NOTIFICATION_ID when internal error alerts are
	 * enabled for the service. The payload holds SERVICE_NAME, ERROR_DETAIL, DATE and REQUESTOR.
	 * The first three arguments must be non-null, for the same setProperty and toString reasons as
	 * in the revocation alert.
	 */
	public static synchronized void sendTimeStampingErrorAlert(String a_strServiceName,
			String a_strErrorDetail, Date a_objDate,String a_strRequestor) throws Exception
	{
		String[] str_serviceUserAddresses = null;
		Properties obj_timeStampProps = null;
		String[] arr_strServiceUserMobileNo = null;
		
		try
		{	    	
			m_objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			
			boolean bEnabled = m_objCommonDAO.isInternalErrorAlertEnabled(a_strServiceName);
			
			if (bEnabled)
			{
				obj_timeStampProps = new Properties();
			
				// SERVICE_NAME is also the key for the enablement check above and for the
				// recipient lookups below.
				obj_timeStampProps.setProperty("SERVICE_NAME", a_strServiceName);
				obj_timeStampProps.setProperty("ERROR_DETAIL", a_strErrorDetail);
				obj_timeStampProps.setProperty("DATE", a_objDate.toString());
				// REQUESTOR is the only optional field here. For example, a null requestor yields
				// REQUESTOR=N/A in the payload of every channel.
				if (a_strRequestor == null || a_strRequestor.equals(""))
					obj_timeStampProps.setProperty("REQUESTOR", "N/A");
				else
					obj_timeStampProps.setProperty("REQUESTOR", a_strRequestor);
				
		    	// send alert to syslog
				try
				{
					// Sent before the system properties are merged in, so syslog receives just
					// these four fields.
					ASC_SysLogManager.send(TIMESTAMP_NOTIFICATION_ID, obj_timeStampProps);
				}
				catch (Exception ex)
				{
					m_objLogManager.logException("Failed to send SysLog alert", ex);
				}
				
		    	if (m_bEmailEnable)
		    	{
			    	try
			    	{
		    			// loading getting system properties
		    			obj_timeStampProps.putAll(ASC_SystemSummary.getSystemProperties());
		    			
			    		str_serviceUserAddresses = m_objCommonDAO.getUserAddresses(a_strServiceName);
			    		
			    		if (str_serviceUserAddresses != null)
			    		{
			    			String str_fromEmailAddress = m_objCommonDAO.getFromEmailAddress();
			    			// The email goes to the service users under the timestamp identifier,
			    			// with the merged system fields included.
			    			ASC_EmailManager.send(TIMESTAMP_NOTIFICATION_ID, str_fromEmailAddress, str_serviceUserAddresses, obj_timeStampProps);	
			    			ASC_EventLogger.logEvent("ALERT", getModuleName(a_strServiceName), "N/A", "INFORMATION", "Email has been sent by " + a_strServiceName + " Service against " + a_strErrorDetail, new Date());
			    		}
			    		else
			    		{
			    			// no recipient addresses found for this alert ID
			    			m_objLogManager.logInfo("No recipient email address found for alert : " + TIMESTAMP_NOTIFICATION_ID);
			    		}
			    	}
			    	catch(Exception ex)
				    {
			    		m_objLogManager.logException("Failed to send email alert", ex);
			    	}
		    	}
		    	else
		    	{
		    		m_objLogManager.logInfo("Email alerts not enabled");
		    	}
		    
		    	if (m_bSmsEnable)
		    	{
			    	try
			    	{
			    		// get service user mobile address using service name
			    		arr_strServiceUserMobileNo = m_objCommonDAO.getUserMobileNumbers(a_strServiceName);
			    		
			    		// A null mobile list means that no user of this service has a number; the
			    		// method logs it and goes on to SNMP.
			    		if (arr_strServiceUserMobileNo != null)
			    		{
				    		// send SMS to the service users' mobile numbers
			    			ASC_SmsManager.send(TIMESTAMP_NOTIFICATION_ID, arr_strServiceUserMobileNo, obj_timeStampProps);
			    			ASC_EventLogger.logEvent("ALERT", getModuleName(a_strServiceName), "N/A", "INFORMATION", "SMS has been sent by " + a_strServiceName + " Service against " + a_strErrorDetail, new Date());
			    		}
			    		else
			    		{
			    			// no Mobile numbers found for this service.
			    			m_objLogManager.logInfo("No recipient mobile number found for alert : " + TIMESTAMP_NOTIFICATION_ID);
			    		}
			    	}
			    	catch(Exception ex)
			    	{
			    		m_objLogManager.logException("Failed to send SMS alert", ex);
			    	}
		    	}
		    	else
		    	{
		    		m_objLogManager.logInfo("SMS alerts not enabled");
		    	}
		    
			    if (m_bSnmpEnable)
			    {
			    	try
			    	{
			    		// SNMP receives the same Properties object, which also holds the system
			    		// fields if the email step merged them.
			    		ASC_SnmpManager.send(TIMESTAMP_NOTIFICATION_ID, obj_timeStampProps);
			    		ASC_EventLogger.logEvent("ALERT", getModuleName(a_strServiceName), "N/A", "INFORMATION", "SNMP alert has been sent by " + a_strServiceName + " Service against " + a_strErrorDetail, new Date());
		    		}
			    	catch(Exception ex)
			    	{
			    		m_objLogManager.logException("Failed to send SNMP alert", ex);
			    	}
			    }
			    else
			    {
			    	m_objLogManager.logInfo("SNMP alerts not enabled");
			    }
			}
			else
			{
				// A disabled alert is not an error. The method logs this line and returns normally
				// after closing the session.
				m_objLogManager.logInfo("Alert on timestamp error not enabled");
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			try
			{
				m_objCommonDAO.closeSession("ADSS.Module.COMMON");
			}
			catch(Exception ex)
			{
				m_objLogManager.logException("Failed to close DAO session", ex);
			}
		}
	}
	
	/**
	 * Database error alert under DATABASE_NOTIFICATION_ID, gated by the per-service internal error
	 * switch. When a_objException is given, its full stack trace from
	 * ASC_Util.getExceptionStackTrace is appended to the detail, so the payload and the event log
	 * messages can be long.
	 */
	public static synchronized void sendDatabaseErrorAlert(String a_strServiceName,
			String a_strErrorDetail, Date a_objDate, Exception a_objException) throws Exception
	{
		String[] str_serviceUserAddresses = null;
		Properties obj_databaseProps = null;
		String[] arr_strServiceUserMobileNo = null;
		
		try
		{	    	
			m_objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			
			boolean bEnabled = m_objCommonDAO.isInternalErrorAlertEnabled(a_strServiceName);
			
			if (bEnabled)
			{		
				obj_databaseProps = new Properties();
			
				obj_databaseProps.setProperty("SERVICE_NAME", a_strServiceName);
				
				// For example, "Query failed" with an exception becomes "Query failed:" followed
				// by the trace text; with a null exception the detail is sent as given. The
				// parameter itself is reassigned, so the event log lines below also show the
				// extended text.
				if (a_objException != null)
				{
					a_strErrorDetail = a_strErrorDetail + ":" + ASC_Util.getExceptionStackTrace(a_objException);
				}
				// a_strErrorDetail must be non-null when no exception is given, because
				// setProperty rejects null values.
				obj_databaseProps.setProperty("ERROR_DETAIL", a_strErrorDetail);
				obj_databaseProps.setProperty("DATE", a_objDate.toString());
				
				// send alerts to syslog
				try
				{
					// Syslog receives SERVICE_NAME, ERROR_DETAIL with the trace, and DATE; there
					// is no requestor field in this alert.
					ASC_SysLogManager.send(DATABASE_NOTIFICATION_ID, obj_databaseProps);
				}
				catch (Exception ex)
				{
					m_objLogManager.logException("Failed to send SysLog alert", ex);
				}
				
		    	// send alerts to individuals
		    	if (m_bEmailEnable)
		    	{
			    	try
			    	{
		    			// loading getting system properties
		    			obj_databaseProps.putAll(ASC_SystemSummary.getSystemProperties());
		    			
			    		str_serviceUserAddresses = m_objCommonDAO.getUserAddresses(a_strServiceName);
			    		
			    		if (str_serviceUserAddresses != null)
			    		{
			    			String str_fromEmailAddress = m_objCommonDAO.getFromEmailAddress();
			    			ASC_EmailManager.send(DATABASE_NOTIFICATION_ID, str_fromEmailAddress, str_serviceUserAddresses, obj_databaseProps);	
			    			// The event message repeats the whole extended detail, trace included.
			    			ASC_EventLogger.logEvent("ALERT", getModuleName(a_strServiceName), "N/A", "INFORMATION", "Email has been sent by " + a_strServiceName + " Service against " + a_strErrorDetail, new Date());
			    		}
			    		else
			    		{
			    			// no recipient addresses found for this alert ID
			    			m_objLogManager.logInfo("No recipient email address found for alert : " + DATABASE_NOTIFICATION_ID);
			    		}
			    	}
			    	catch(Exception ex)
				    {
			    		m_objLogManager.logException("Failed to send email alert", ex);
			    	}
		    	}
		    	else
		    	{
		    		m_objLogManager.logInfo("Email alerts not enabled");
		    	}
		    
		    	if (m_bSmsEnable)
		    	{
			    	try
			    	{
			    		// get service user mobile address using service name
			    		arr_strServiceUserMobileNo = m_objCommonDAO.getUserMobileNumbers(a_strServiceName);
			    		
			    		// Only a null array skips the SMS send; an empty array is passed on to the
			    		// SMS manager.
			    		if (arr_strServiceUserMobileNo != null)
			    		{
				    		// send SMS to the service users' mobile numbers
			    			ASC_SmsManager.send(DATABASE_NOTIFICATION_ID, arr_strServiceUserMobileNo, obj_databaseProps);
			    			ASC_EventLogger.logEvent("ALERT", getModuleName(a_strServiceName), "N/A", "INFORMATION", "SMS has been sent by " + a_strServiceName + " Service against " + a_strErrorDetail, new Date());
			    		}
			    		else
			    		{
			    			// no Mobile numbers found for this service.
			    			m_objLogManager.logInfo("No recipient mobile number found for alert : " + DATABASE_NOTIFICATION_ID);
			    		}
			    	}
			    	catch(Exception ex)
			    	{
			    		m_objLogManager.logException("Failed to send SMS alert", ex);
			    	}
		    	}
		    	else
		    	{
		    		m_objLogManager.logInfo("SMS alerts not enabled");
		    	}
			  
			    if (m_bSnmpEnable)
			    {
			    	try
			    	{
						// SNMP is tried last and uses the same identifier and Properties object as
						// the other channels.
						ASC_SnmpManager.send(DATABASE_NOTIFICATION_ID, obj_databaseProps);
						ASC_EventLogger.logEvent("ALERT", getModuleName(a_strServiceName), "N/A", "INFORMATION", "SNMP alert has been sent by " + a_strServiceName + " Service against " + a_strErrorDetail, new Date());					
			    	}
			    	catch(Exception ex)
			    	{
			    		m_objLogManager.logException("Failed to send SNMP alert", ex);
			    	}
			    }
			    else
			    {
			    	m_objLogManager.logInfo("SNMP alerts not enabled");
			    }
			}
			else
			{
				// Logged when the service has internal error alerts switched off; no channel is
				// tried.
				m_objLogManager.logInfo("Alert on database error not enabled");
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			try
			{
				m_objCommonDAO.closeSession("ADSS.Module.COMMON");
			}
			catch(Exception ex)
			{
				m_objLogManager.logException("Failed to close DAO session", ex);
			}
		}
	}
	
	/**
	 * General internal error alert under GENERAL_NOTIFICATION_ID, gated like the database alert by
	 * the per-service internal error switch. Only the exception's message is appended to the
	 * detail, not its stack trace.
	 */
	public static synchronized void sendGeneralErrorAlert(String a_strServiceName,
			String a_strErrorDetail, Date a_objDate, Exception a_objException) throws Exception
	{
		String[] str_serviceUserAddresses = null;
		Properties obj_generalProps = null;
		String[] arr_strServiceUserMobileNo = null;
		
		try
		{	    	
			m_objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			
			boolean bEnabled = m_objCommonDAO.isInternalErrorAlertEnabled(a_strServiceName);
			
			if (bEnabled)
			{	
				obj_generalProps = new Properties();
			
				obj_generalProps.setProperty("SERVICE_NAME", a_strServiceName);
				
				if (a_objException != null)
				{
					// String concatenation prints a null message as "null". For example, "Lookup
					// failed" with a message-less exception becomes "Lookup failed:null", and with
					// the message "timeout" it becomes "Lookup failed:timeout".
					a_strErrorDetail = a_strErrorDetail + ":" + a_objException.getMessage();
				}
				obj_generalProps.setProperty("ERROR_DETAIL", a_strErrorDetail);
				obj_generalProps.setProperty("DATE", a_objDate.toString());
				
				// send alerts to syslog
				try
				{
					// Syslog sees the combined detail before any system fields are merged in.
					ASC_SysLogManager.send(GENERAL_NOTIFICATION_ID, obj_generalProps);
				}
				catch (Exception ex)
				{
					m_objLogManager.logException("Failed to send SysLog alert", ex);
				}
				
		    	// send alerts to individuals
		    	if (m_bEmailEnable)
		    	{
			    	try
			    	{
		    			// loading getting system properties
		    			obj_generalProps.putAll(ASC_SystemSummary.getSystemProperties());
		    			
			    		str_serviceUserAddresses = m_objCommonDAO.getUserAddresses(a_strServiceName);
			    		
			    		if (str_serviceUserAddresses != null)
			    		{
			    			String str_fromEmailAddress = m_objCommonDAO.getFromEmailAddress();
			    			// The email carries the service name, the combined detail, the date
			    			// and the merged system fields.
			    			ASC_EmailManager.send(GENERAL_NOTIFICATION_ID, str_fromEmailAddress, str_serviceUserAddresses, obj_generalProps);	
			    			ASC_EventLogger.logEvent("ALERT", getModuleName(a_strServiceName), "N/A", "INFORMATION", "Email has been sent by " + a_strServiceName + " Service against " + a_strErrorDetail, new Date());
			    		}
			    		else
			    		{
			    			// no recipient addresses found for this alert ID
			    			m_objLogManager.logInfo("No recipient email address found for alert : " + GENERAL_NOTIFICATION_ID);
			    		}
			    	}
			    	catch(Exception ex)
				    {
			    		m_objLogManager.logException("Failed to send email alert", ex);
			    	}
		    	}
		    	else
		    	{
		    		m_objLogManager.logInfo("Email alerts not enabled");
		    	}
		    
		    	if (m_bSmsEnable)
		    	{
			    	try
			    	{
			    		// get service user mobile address using service name
			    		arr_strServiceUserMobileNo = m_objCommonDAO.getUserMobileNumbers(a_strServiceName);
			    		
			    		if (arr_strServiceUserMobileNo != null)
			    		{
				    		// send SMS to the service users' mobile numbers
			    			ASC_SmsManager.send(GENERAL_NOTIFICATION_ID, arr_strServiceUserMobileNo, obj_generalProps);
			    			ASC_EventLogger.logEvent("ALERT", getModuleName(a_strServiceName), "N/A", "INFORMATION", "SMS has been sent by " + a_strServiceName + " Service against " + a_strErrorDetail, new Date());
			    		}
			    		else
			    		{
			    			// no Mobile numbers found for this service.
			    			m_objLogManager.logInfo("No recipient mobile number found for alert : " + DATABASE_NOTIFICATION_ID);
			    		}
			    	}
			    	catch(Exception ex)
			    	{
			    		m_objLogManager.logException("Failed to send SMS alert", ex);
			    	}
		    	}
		    	else
		    	{
		    		m_objLogManager.logInfo("SMS alerts not enabled");
		    	}
			  
			    if (m_bSnmpEnable)
			    {
			    	try
			    	{
						// SNMP gets the same fields as SMS, including the system fields when email
						// merged them.
						ASC_SnmpManager.send(GENERAL_NOTIFICATION_ID, obj_generalProps);
						ASC_EventLogger.logEvent("ALERT", getModuleName(a_strServiceName), "N/A", "INFORMATION", "SNMP alert has been sent by " + a_strServiceName + " Service against " + a_strErrorDetail, new Date());					
			    	}
			    	catch(Exception ex)
			    	{
			    		m_objLogManager.logException("Failed to send SNMP alert", ex);
			    	}
			    }
			    else
			    {
			    	m_objLogManager.logInfo("SNMP alerts not enabled");
			    }
			}
			else
			{
				// The disabled path logs only; the session is still closed in the finally block.
				m_objLogManager.logInfo("Alert on internal error not enabled");
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			try
			{
				m_objCommonDAO.closeSession("ADSS.Module.COMMON");
			}
			catch(Exception ex)
			{
				m_objLogManager.logException("Failed to close DAO session", ex);
			}
		}
	}
	
	/**
	 * Differs from the general error alert only in the enablement lookup, which is keyed by both
	 * the service name and a_strAlertType, so each alert type of a service has its own switch. The
	 * payload layout, the appended exception message and GENERAL_NOTIFICATION_ID are the same as
	 * in the general alert.
	 */
	public static synchronized void sendTsaErrorAlert(String a_strServiceName, String a_strAlertType,
			String a_strErrorDetail, Date a_objDate, Exception a_objException) throws Exception
	{
		String[] str_serviceUserAddresses = null;
		Properties obj_generalProps = null;
		String[] arr_strServiceUserMobileNo = null;
		
		try
		{	    	
			m_objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			
			// The two-argument lookup decides for the pair: for example, the same service can have
			// one alert type on and another off.
			boolean bEnabled = m_objCommonDAO.isInternalErrorAlertEnabled(a_strServiceName, a_strAlertType);
			
			if (bEnabled)
			{	
				obj_generalProps = new Properties();
			
				obj_generalProps.setProperty("SERVICE_NAME", a_strServiceName);
				
				if (a_objException != null)
				{
					// As in the general alert, only getMessage is appended, so a null message
					// shows as ":null".
					a_strErrorDetail = a_strErrorDetail + ":" + a_objException.getMessage();
				}
				obj_generalProps.setProperty("ERROR_DETAIL", a_strErrorDetail);
				obj_generalProps.setProperty("DATE", a_objDate.toString());
				
				// send alerts to syslog
				try
				{
					// Every channel here uses GENERAL_NOTIFICATION_ID rather than
					// TIMESTAMP_NOTIFICATION_ID.
					ASC_SysLogManager.send(GENERAL_NOTIFICATION_ID, obj_generalProps);
				}
				catch (Exception ex)
				{
					m_objLogManager.logException("Failed to send SysLog alert", ex);
				}
				
		    	// send alerts to individuals
		    	if (m_bEmailEnable)
		    	{
			    	try
			    	{
		    			// loading getting system properties
		    			obj_generalProps.putAll(ASC_SystemSummary.getSystemProperties());
		    			
			    		str_serviceUserAddresses = m_objCommonDAO.getUserAddresses(a_strServiceName);
			    		
			    		if (str_serviceUserAddresses != null)
			    		{
			    			String str_fromEmailAddress = m_objCommonDAO.getFromEmailAddress();
			    			ASC_EmailManager.send(GENERAL_NOTIFICATION_ID, str_fromEmailAddress, str_serviceUserAddresses, obj_generalProps);	
			    			// The event module tag comes from getModuleName. The TSA constant maps
			    			// to the TSA module, and other names fall back to an empty tag.
			    			ASC_EventLogger.logEvent("ALERT", getModuleName(a_strServiceName), "N/A", "INFORMATION", "Email has been sent by " + a_strServiceName + " Service against " + a_strErrorDetail, new Date());
			    		}
			    		else
			    		{
			    			// no recipient addresses found for this alert ID
			    			m_objLogManager.logInfo("No recipient email address found for alert : " + GENERAL_NOTIFICATION_ID);
			    		}
			    	}
			    	catch(Exception ex)
				    {
			    		m_objLogManager.logException("Failed to send email alert", ex);
			    	}
		    	}
		    	else
		    	{
		    		m_objLogManager.logInfo("Email alerts not enabled");
		    	}
		    
		    	if (m_bSmsEnable)
		    	{
			    	try
			    	{
			    		// get service user mobile address using service name
			    		arr_strServiceUserMobileNo = m_objCommonDAO.getUserMobileNumbers(a_strServiceName);
			    		
			    		if (arr_strServiceUserMobileNo != null)
			    		{
			    			// send SMS to the service users' mobile numbers
			    			ASC_SmsManager.send(GENERAL_NOTIFICATION_ID, arr_strServiceUserMobileNo, obj_generalProps);
			    			ASC_EventLogger.logEvent("ALERT", getModuleName(a_strServiceName), "N/A", "INFORMATION", "SMS has been sent by " + a_strServiceName + " Service against " + a_strErrorDetail, new Date());
			    		}
			    		else
			    		{
			    			// no Mobile numbers found for this service.
			    			m_objLogManager.logInfo("No recipient mobile number found for alert : " + DATABASE_NOTIFICATION_ID);
			    		}
			    	}
			    	catch(Exception ex)
			    	{
			    		m_objLogManager.logException("Failed to send SMS alert", ex);
			    	}
		    	}
		    	else
		    	{
		    		m_objLogManager.logInfo("SMS alerts not enabled");
		    	}
			  
			    if (m_bSnmpEnable)
			    {
			    	try
			    	{
			    		ASC_SnmpManager.send(GENERAL_NOTIFICATION_ID, obj_generalProps);
			    		ASC_EventLogger.logEvent("ALERT", getModuleName(a_strServiceName), "N/A", "INFORMATION", "SNMP alert has been sent by " + a_strServiceName + " Service against " + a_strErrorDetail, new Date());					
			    	}
			    	catch(Exception ex)
			    	{
			    		m_objLogManager.logException("Failed to send SNMP alert", ex);
			    	}
			    }
			    else
			    {
			    	m_objLogManager.logInfo("SNMP alerts not enabled");
			    }
			}
			else
			{
				// Logged when the given service and alert type pair is switched off.
				m_objLogManager.logInfo("Alert on TSA NTP time not enabled");
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			try
			{
				m_objCommonDAO.closeSession("ADSS.Module.COMMON");
			}
			catch(Exception ex)
			{
				m_objLogManager.logException("Failed to close DAO session", ex);
			}
		}
	}
	
	/**
	 * Reports an NTP time check failure to the system users listed in the
	 * NTP_ALERT_TARGET_SYSTEM_USERS global setting. There is no enablement check and no syslog
	 * send; the channel flags alone decide what goes out. All four arguments must be non-null,
	 * since each goes straight into setProperty.
	 */
	public static synchronized void sendNtpErrorAlert(String a_strNtpServerName,
			String a_srtAdssServerTime, String a_strOffset, String a_strErrorDetail) throws Exception
	{
		String[] str_serviceUserAddresses = null;
		Properties obj_generalProps = null;
		String[] arr_strServiceUserMobileNo = null;
		
		try
		{	    	
			m_objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			
			// The payload holds only the NTP server, the local time, the deviation and the failure
			// text; it has no service name and no date field.
			obj_generalProps = new Properties();
			
			obj_generalProps.setProperty("NTP_TIME_SERVER", a_strNtpServerName);
			obj_generalProps.setProperty("SYSTEM_TIME", a_srtAdssServerTime);
			obj_generalProps.setProperty("TIME_DEVIATION", a_strOffset);
			obj_generalProps.setProperty("FAILURE_MESSAGE", a_strErrorDetail);
			
			// fetch the target system user IDs
			String str_commaSepAddr = m_objCommonDAO.loadGlobalSettingParamVal("NTP_ALERT_TARGET_SYSTEM_USERS");
			
			// The setting is split on commas with no trimming: "admin1,admin2" gives two ids, and
			// "admin1, admin2" keeps the leading space in the second one. A null or empty setting
			// leaves the id array null, and that null array is still handed to the DAO lookups
			// below. The email addresses are resolved just below, outside any channel try, so a
			// failure there leaves through the outer catch even when email is off.
			if (str_commaSepAddr != null && !str_commaSepAddr.isEmpty())
				str_serviceUserAddresses = str_commaSepAddr.split(",");
			
			// get recipient address via their user IDs
			String[] str_arrEmailAddress = m_objCommonDAO.getEmailAddresses(str_serviceUserAddresses);
			
			// send alert to individuals
	    	if (m_bEmailEnable)
	    	{
		    	// Inside this try the system fields are merged in before the null check on the
		    	// addresses, so the merge happens even when there are no addresses.
		    	try
		    	{
	    			// adds system proeprties in "properties" object
	    			obj_generalProps.putAll(ASC_SystemSummary.getSystemProperties());
	    			
		    		if (str_arrEmailAddress != null)
		    		{
		    			// The event log entries in this method use a fixed global settings module
		    			// and an NTP servers submodule, because there is no service name to map.
		    			String str_fromEmailAddress = m_objCommonDAO.getFromEmailAddress();
		    			
		    			m_objLogManager.logDebug("From " + str_fromEmailAddress);
		    			
		    			// Logs the sender and each recipient at debug level before the send, which
		    			// helps when a message does not arrive.
		    			for (String str_val : str_arrEmailAddress) {
							m_objLogManager.logDebug("To email address " + str_val);
						}
		    			
		    			// send email to individuals
		    			ASC_EmailManager.send(NTP_NOTIFICATION_ID, str_fromEmailAddress, str_arrEmailAddress, obj_generalProps);	
		    			// log event
		    			ASC_EventLogger.logEvent("ALERT", "ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.NTP_SERVERS", "INFORMATION", "Email has been sent by " + "NTP Service" + " against " + a_strErrorDetail, new Date());
		    		}
		    		else
		    		{
		    			// no recipient addresses found for this alert ID
		    			m_objLogManager.logInfo("No recipient email address found for alert : " + GENERAL_NOTIFICATION_ID);
		    		}
		    	}
		    	catch(Exception ex)
			    {
		    		m_objLogManager.logException("Failed to send email alert", ex);
		    	}
	    	}
	    	else
	    	{
	    		m_objLogManager.logInfo("Email alerts not enabled");
	    	}
	    
	    	// send alert to individuals
	    	if (m_bSmsEnable)
	    	{
		    	try
		    	{
		    		// get service user mobile address using their user ids
		    		arr_strServiceUserMobileNo = m_objCommonDAO.getMobileNumbers(str_serviceUserAddresses);
		    		
		    		// The mobile numbers come from the same user id array through
		    		// getMobileNumbers, not from the per-service lookup.
		    		if (arr_strServiceUserMobileNo != null)
		    		{
		    			// Each number is logged at debug level before the SMS manager is called.
		    			for (String str_val : arr_strServiceUserMobileNo) {
		    				m_objLogManager.logDebug("Mobile Number " + str_val);
		    			}
		    			
			    		// send SMS to the target users' mobile numbers
		    			ASC_SmsManager.send(NTP_NOTIFICATION_ID, arr_strServiceUserMobileNo, obj_generalProps);
		    			ASC_EventLogger.logEvent("ALERT", "ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.NTP_SERVERS", "INFORMATION", "SMS has been sent by " + "NTP Service" + " against " + a_strErrorDetail, new Date());
		    		}
		    		else
		    		{
		    			// no Mobile numbers found for this service.
		    			m_objLogManager.logInfo("No recipient mobile number found for alert : " + DATABASE_NOTIFICATION_ID);
		    		}
		    	}
		    	catch(Exception ex)
		    	{
		    		m_objLogManager.logException("Failed to send SMS alert", ex);
		    	}
	    	}
	    	else
	    	{
	    		m_objLogManager.logInfo("SMS alerts not enabled");
	    	}
		  
		    // SNMP goes out under NTP_NOTIFICATION_ID with the same Properties object.
		    if (m_bSnmpEnable)
		    {
		    	try
		    	{
		    		ASC_SnmpManager.send(NTP_NOTIFICATION_ID, obj_generalProps);
		    		ASC_EventLogger.logEvent("ALERT", "ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.NTP_SERVERS", "INFORMATION", "SNMP alert has been sent by " + "NTP Service" + " against " + a_strErrorDetail, new Date());					
		    	}
		    	catch(Exception ex)
		    	{
		    		m_objLogManager.logException("Failed to send SNMP alert", ex);
		    	}
		    }
		    else
		    {
		    	m_objLogManager.logInfo("SNMP alerts not enabled");
		    }
		}
		catch(Exception ex)
		{
			// A failure in the settings read or the address lookup reaches the caller after the
			// session is closed.
			throw ex;
		}
		finally
		{
			try
			{
				m_objCommonDAO.closeSession("ADSS.Module.COMMON");
			}
			catch(Exception ex)
			{
				m_objLogManager.logException("Failed to close DAO session", ex);
			}
		}
	}
	
	/**
	 * Same inputs, recipients and flow as sendNtpErrorAlert, with no enablement check and no
	 * syslog send. The email step uses NTP_NOTIFICATION_SERVICE_ID, while the SMS and SNMP steps
	 * use NTP_NOTIFICATION_ID.
	 */
	public static synchronized void sendNtpServiceErrorAlert(String a_strNtpServerName,
			String a_srtAdssServerTime, String a_strOffset, String a_strErrorDetail) throws Exception
	{
		String[] str_serviceUserAddresses = null;
		Properties obj_generalProps = null;
		String[] arr_strServiceUserMobileNo = null;
		
		try
		{	    	
			m_objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			
			// The fields are built the same way as in sendNtpErrorAlert, so the two alerts differ
			// only in the identifier used on email.
			obj_generalProps = new Properties();
			
			obj_generalProps.setProperty("NTP_TIME_SERVER", a_strNtpServerName);
			obj_generalProps.setProperty("SYSTEM_TIME", a_srtAdssServerTime);
			obj_generalProps.setProperty("TIME_DEVIATION", a_strOffset);
			obj_generalProps.setProperty("FAILURE_MESSAGE", a_strErrorDetail);
			
			// fetch the target system user IDs
			String str_commaSepAddr = m_objCommonDAO.loadGlobalSettingParamVal("NTP_ALERT_TARGET_SYSTEM_USERS");
			
			// As before, the ids are split on commas with no trimming, and an empty setting leaves
			// the array null.
			if (str_commaSepAddr != null && !str_commaSepAddr.isEmpty())
				str_serviceUserAddresses = str_commaSepAddr.split(",");
			
			// get recipient address via their user IDs
			String[] str_arrEmailAddress = m_objCommonDAO.getEmailAddresses(str_serviceUserAddresses);
			
			// send alert to individuals
	    	if (m_bEmailEnable)
	    	{
		    	try
		    	{
	    			// adds system proeprties in "properties" object
	    			obj_generalProps.putAll(ASC_SystemSummary.getSystemProperties());
	    			
		    		if (str_arrEmailAddress != null)
		    		{
		    			String str_fromEmailAddress = m_objCommonDAO.getFromEmailAddress();
		    			
		    			m_objLogManager.logDebug("From " + str_fromEmailAddress);
		    			
		    			for (String str_val : str_arrEmailAddress) {
							m_objLogManager.logDebug("To email address " + str_val);
						}
		    			
		    			// send email to individuals
		    			ASC_EmailManager.send(NTP_NOTIFICATION_SERVICE_ID, str_fromEmailAddress, str_arrEmailAddress, obj_generalProps);	
		    			// log event
		    			ASC_EventLogger.logEvent("ALERT", "ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.NTP_SERVERS", "INFORMATION", "Email has been sent by " + "NTP Service" + " against " + a_strErrorDetail, new Date());
		    		}
		    		else
		    		{
		    			// no recipient addresses found for this alert ID
		    			m_objLogManager.logInfo("No recipient email address found for alert : " + GENERAL_NOTIFICATION_ID);
		    		}
		    	}
		    	catch(Exception ex)
			    {
		    		m_objLogManager.logException("Failed to send email alert", ex);
		    	}
	    	}
	    	else
	    	{
	    		m_objLogManager.logInfo("Email alerts not enabled");
	    	}
	    
	    	// send alert to individuals
	    	if (m_bSmsEnable)
	    	{
		    	try
		    	{
		    		// get service user mobile address using their user ids
		    		arr_strServiceUserMobileNo = m_objCommonDAO.getMobileNumbers(str_serviceUserAddresses);
		    		
		    		if (arr_strServiceUserMobileNo != null)
		    		{
		    			// Each mobile number is written to the debug log before the SMS send.
		    			for (String str_val : arr_strServiceUserMobileNo) {
		    				m_objLogManager.logDebug("Mobile Number " + str_val);
		    			}
		    			
			    		// send SMS to the target users' mobile numbers
		    			ASC_SmsManager.send(NTP_NOTIFICATION_ID, arr_strServiceUserMobileNo, obj_generalProps);
		    			ASC_EventLogger.logEvent("ALERT", "ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.NTP_SERVERS", "INFORMATION", "SMS has been sent by " + "NTP Service" + " against " + a_strErrorDetail, new Date());
		    		}
		    		else
		    		{
		    			// no Mobile numbers found for this service.
		    			m_objLogManager.logInfo("No recipient mobile number found for alert : " + DATABASE_NOTIFICATION_ID);
		    		}
		    	}
		    	catch(Exception ex)
		    	{
		    		m_objLogManager.logException("Failed to send SMS alert", ex);
		    	}
	    	}
	    	else
	    	{
	    		m_objLogManager.logInfo("SMS alerts not enabled");
	    	}
		  
		    if (m_bSnmpEnable)
		    {
		    	try
		    	{
		    		ASC_SnmpManager.send(NTP_NOTIFICATION_ID, obj_generalProps);
		    		ASC_EventLogger.logEvent("ALERT", "ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.NTP_SERVERS", "INFORMATION", "SNMP alert has been sent by " + "NTP Service" + " against " + a_strErrorDetail, new Date());					
		    	}
		    	catch(Exception ex)
		    	{
		    		m_objLogManager.logException("Failed to send SNMP alert", ex);
		    	}
		    }
		    else
		    {
		    	m_objLogManager.logInfo("SNMP alerts not enabled");
		    }
		}
		catch(Exception ex)
		{
			// Rethrows failures that occur outside the channel blocks, after the finally block has
			// run.
			throw ex;
		}
		finally
		{
			try
			{
				m_objCommonDAO.closeSession("ADSS.Module.COMMON");
			}
			catch(Exception ex)
			{
				m_objLogManager.logException("Failed to close DAO session", ex);
			}
		}
	}
	
	/**
	 * Send alert when verification response signing key is not configured.
	 * 
	 * @param a_strServiceName
	 * @param a_strErrorDetail
	 * @param a_objDate
	 * @throws Exception
	 */
	public static synchronized void sendVerificationResponseSigningKeyNotConfiguredAlert(String a_strServiceName,
			String a_strErrorDetail, Date a_objDate) throws Exception
	{
		String[] str_serviceUserAddresses = null;
		Properties obj_generalProps = null;
		String[] arr_strServiceUserMobileNo = null;
		
		try
		{	    	
			m_objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			
			// Enablement comes from a DAO check dedicated to this alert, not from the internal
			// error switch, so the two can be set on and off independently.
			boolean bEnabled = m_objCommonDAO.isVerificationResponseSigningKeyAlertEnabled(a_strServiceName);
			
			if (bEnabled)
			{	
				obj_generalProps = new Properties();
			
				obj_generalProps.setProperty("SERVICE_NAME", a_strServiceName);
				// No "N/A" defaults are applied here. The detail and the date must be non-null for
				// setProperty and toString.
				obj_generalProps.setProperty("ERROR_DETAIL", a_strErrorDetail);
				obj_generalProps.setProperty("DATE", a_objDate.toString());
				
				// send alert to syslog
				try
				{
					// All channels in this method send under GENERAL_NOTIFICATION_ID, with the
					// same three base fields as the general alert.
					ASC_SysLogManager.send(GENERAL_NOTIFICATION_ID, obj_generalProps);
				}
				catch (Exception ex)
				{
					m_objLogManager.logException("Failed to send SysLog alert", ex);
				}
				
				// send alert to individuals
		    	if (m_bEmailEnable)
		    	{
			    	try
			    	{	
		    			// loading getting system properties
		    			obj_generalProps.putAll(ASC_SystemSummary.getSystemProperties());
		    			
			    		str_serviceUserAddresses = m_objCommonDAO.getUserAddresses(a_strServiceName);
			    		
			    		if (str_serviceUserAddresses != null)
			    		{
			    			String str_fromEmailAddress = m_objCommonDAO.getFromEmailAddress();
			    			ASC_EmailManager.send(GENERAL_NOTIFICATION_ID, str_fromEmailAddress, str_serviceUserAddresses, obj_generalProps);	
			    			// The event module tag comes from getModuleName, so for the
			    			// verification service it is the verification module.
			    			ASC_EventLogger.logEvent("ALERT", getModuleName(a_strServiceName), "N/A", "INFORMATION", "Email has been sent by " + a_strServiceName + " Service against " + a_strErrorDetail, new Date());
			    		}
			    		else
			    		{
			    			// no recipient addresses found for this alert ID
			    			m_objLogManager.logInfo("No recipient email address found for alert : " + GENERAL_NOTIFICATION_ID);
			    		}
			    	}
			    	catch(Exception ex)
				    {
			    		m_objLogManager.logException("Failed to send email alert", ex);
			    	}
		    	}
		    	else
		    	{
		    		m_objLogManager.logInfo("Email alerts not enabled");
		    	}
		    
		    	// send alert to individuals
		    	if (m_bSmsEnable)
		    	{
			    	try
			    	{
			    		// get service user mobile address using service name
			    		arr_strServiceUserMobileNo = m_objCommonDAO.getUserMobileNumbers(a_strServiceName);
			    		
			    		if (arr_strServiceUserMobileNo != null)
			    		{
				    		// send SMS to the service users' mobile numbers
			    			ASC_SmsManager.send(GENERAL_NOTIFICATION_ID, arr_strServiceUserMobileNo, obj_generalProps);
			    			ASC_EventLogger.logEvent("ALERT", getModuleName(a_strServiceName), "N/A", "INFORMATION", "SMS has been sent by " + a_strServiceName + " Service against " + a_strErrorDetail, new Date());
			    		}
			    		else
			    		{
			    			// no Mobile numbers found for this service.
			    			m_objLogManager.logInfo("No recipient mobile number found for alert : " + GENERAL_NOTIFICATION_ID);
			    		}
			    	}
			    	catch(Exception ex)
			    	{
			    		m_objLogManager.logException("Failed to send SMS alert", ex);
			    	}
		    	}
		    	else
		    	{
		    		m_objLogManager.logInfo("SMS alerts not enabled");
		    	}
			  
			    if (m_bSnmpEnable)
			    {
			    	try
			    	{
			    		ASC_SnmpManager.send(GENERAL_NOTIFICATION_ID, obj_generalProps);
			    		ASC_EventLogger.logEvent("ALERT", getModuleName(a_strServiceName), "N/A", "INFORMATION", "SNMP alert has been sent by " + a_strServiceName + " Service against " + a_strErrorDetail, new Date());					
			    	}
			    	catch(Exception ex)
			    	{
			    		m_objLogManager.logException("Failed to send SNMP alert", ex);
			    	}
			    }
			    else
			    {
			    	m_objLogManager.logInfo("SNMP alerts not enabled");
			    }
			}
			else
			{
				// Logged when the dedicated switch for this alert is off; nothing is sent.
				m_objLogManager.logInfo("Alert on verification response signing failure not enabled");
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			try
			{
				m_objCommonDAO.closeSession("ADSS.Module.COMMON");
			}
			catch(Exception ex)
			{
				m_objLogManager.logException("Failed to close DAO session", ex);
			}
		}
	}
	
	//OCSP Service alert
	public static synchronized void sendOcspInternalErrorAlert(String a_strServiceName,
			String a_strErrorDetail, Date a_objDate,
			String a_strRequestor ) throws Exception
	{
		// OCSP internal error alert. Its fields and flow follow the timestamp alert, under
		// OCSP_NOTIFICATION_ID. The event log entries use a fixed OCSP module tag instead of
		// getModuleName. The email entry is written at ERROR level, while the SMS and SNMP entries
		// are INFORMATION.
		String[] str_serviceUserAddresses = null;
		Properties obj_ocspProps = null;
		String[] arr_strServiceUserMobileNo = null;
		
		try
		{	    	
			m_objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");

			// Gated by the per-service internal error switch, the same lookup the revocation and
			// timestamp alerts use.
			boolean bEnabled = m_objCommonDAO.isInternalErrorAlertEnabled(a_strServiceName);
			
			if (bEnabled)
			{		
				obj_ocspProps = new Properties();
			
				obj_ocspProps.setProperty("SERVICE_NAME", a_strServiceName);
				obj_ocspProps.setProperty("ERROR_DETAIL", a_strErrorDetail);
				obj_ocspProps.setProperty("DATE", a_objDate.toString());
	
				// A null or empty requestor is sent as "N/A"; the other three fields are taken as
				// given and must be non-null.
				if (a_strRequestor == null || a_strRequestor.equals(""))
					obj_ocspProps.setProperty("REQUESTOR", "N/A");
				else
					obj_ocspProps.setProperty("REQUESTOR", a_strRequestor);
				
				/**
				 * Send ocsp error alert
				 * */
				try
				{
					ASC_SysLogManager.send(OCSP_NOTIFICATION_ID, obj_ocspProps);
				}
				catch (Exception ex)
				{
					m_objLogManager.logException("Failed to send SysLog alert", ex);
				}
				
		    	if (m_bEmailEnable)
		    	{
			    	try
			    	{
		    			// loading getting system properties
		    			obj_ocspProps.putAll(ASC_SystemSummary.getSystemProperties());
		    			
			    		str_serviceUserAddresses = m_objCommonDAO.getUserAddresses(a_strServiceName);
			    		
			    		if (str_serviceUserAddresses != null)
			    		{
			    			String str_fromEmailAddress = m_objCommonDAO.getFromEmailAddress();
			    			ASC_EmailManager.send(OCSP_NOTIFICATION_ID, str_fromEmailAddress, str_serviceUserAddresses, obj_ocspProps);	
			    			// This entry uses the ERROR level, unlike the SMS and SNMP entries of
			    			// the same alert.
			    			ASC_EventLogger.logEvent("ALERT", "ADSS.Module.OCSP_SERVICE", "N/A", "ERROR", "Email has been sent by " + a_strServiceName + " Service against " + a_strErrorDetail, new Date());
			    		}
			    		else
			    		{
			    			// no recipient addresses found for this alert ID
			    			m_objLogManager.logInfo("No recipient email address found for alert : " + OCSP_NOTIFICATION_ID);
			    		}
			    	}
			    	catch(Exception ex)
				    {
			    		m_objLogManager.logException("Failed to send email alert", ex);
			    	}
		    	}
		    	else
		    	{
		    		m_objLogManager.logInfo("Email alerts not enabled");
		    	}
		    
		    	if (m_bSmsEnable)
		    	{
			    	try
			    	{
			    		// get service user mobile address using service name
			    		arr_strServiceUserMobileNo = m_objCommonDAO.getUserMobileNumbers(a_strServiceName);
			    		
			    		if (arr_strServiceUserMobileNo != null)
			    		{
				    		// send SMS to the service users' mobile numbers
			    			ASC_SmsManager.send(OCSP_NOTIFICATION_ID, arr_strServiceUserMobileNo, obj_ocspProps);
			    			ASC_EventLogger.logEvent("ALERT", "ADSS.Module.OCSP_SERVICE", "N/A", "INFORMATION", "SMS has been sent by " + a_strServiceName + " Service against " + a_strErrorDetail, new Date());
			    		}
			    		else
			    		{
			    			// no Mobile numbers found for this service.
			    			m_objLogManager.logInfo("No recipient mobile number found for alert : " + OCSP_NOTIFICATION_ID);
			    		}
			    	}
			    	catch(Exception ex)
			    	{
			    		m_objLogManager.logException("Failed to send SMS alert", ex);
			    	}
		    	}
		    	else
		    	{
		    		m_objLogManager.logInfo("SMS alerts not enabled");
		    	}
		    
			    if (m_bSnmpEnable)
			    {
			    	try
			    	{
			    		ASC_SnmpManager.send(OCSP_NOTIFICATION_ID, obj_ocspProps);
			    		ASC_EventLogger.logEvent("ALERT", "ADSS.Module.OCSP_SERVICE", "N/A", "INFORMATION", "SNMP alert has been sent by " + a_strServiceName + " Service against " + a_strErrorDetail, new Date());
			    	}
			    	catch(Exception ex)
			    	{
			    		m_objLogManager.logException("Failed to send SNMP alert", ex);
			    	}
			    }
			    else
			    {
			    	m_objLogManager.logInfo("SNMP alerts not enabled");
			    }
			}
			else
			{
				// The disabled case logs and returns normally.
				m_objLogManager.logInfo("Alert on OCSP internal error not enabled");
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			try
			{
				m_objCommonDAO.closeSession("ADSS.Module.COMMON");
			}
			catch(Exception ex)
			{
				m_objLogManager.logException("Failed to close DAO session", ex);
			}
		}
	}
	
	/**
	 * Send Gateway error message to syslog, email,SMS and SNMP
	 * */
	public static synchronized void sendGatewayInternalErrorAlert(String a_strServiceName,String a_strErrorName,
			String a_strErrorDetail, Date a_objDate, String a_strRequestor ) throws Exception
	{
		// Gateway alert under GATEWAY_NOTIFICATION_ID. As in the TSA alert, enablement is keyed by
		// the service name and a_strErrorName. The payload holds service, detail, date and
		// requestor. The event entries use a fixed gateway module tag, since getModuleName has no
		// branch for the gateway service name.
		String[] str_serviceUserAddresses = null;
		Properties obj_gatewayProps = null;
		String[] arr_strServiceUserMobileNo = null;
		
		try
		{	    	
			m_objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");

			// The error name only selects the switch; it is not placed in the payload.
			boolean bEnabled = m_objCommonDAO.isInternalErrorAlertEnabled(a_strServiceName,a_strErrorName);
			
			if (bEnabled)
			{
				obj_gatewayProps = new Properties();
			
				obj_gatewayProps.setProperty("SERVICE_NAME", a_strServiceName);
				obj_gatewayProps.setProperty("ERROR_DETAIL", a_strErrorDetail);
				obj_gatewayProps.setProperty("DATE", a_objDate.toString());
			
				// A blank requestor becomes "N/A", exactly as in the OCSP alert.
				if (a_strRequestor == null || a_strRequestor.equals(""))
					obj_gatewayProps.setProperty("REQUESTOR", "N/A");
				else
					obj_gatewayProps.setProperty("REQUESTOR", a_strRequestor);
				
				/**
				 * Send gateway error alert to syslog
				 * */
				try
				{
					ASC_SysLogManager.send(GATEWAY_NOTIFICATION_ID, obj_gatewayProps);
				}
				catch (Exception ex)
				{
					m_objLogManager.logException("Failed to send SysLog alert", ex);
				}
				
		    	if (m_bEmailEnable)
		    	{
			    	try
			    	{
		    			// loading getting system properties
		    			obj_gatewayProps.putAll(ASC_SystemSummary.getSystemProperties());
		    			
			    		// The email recipients are found by service name alone, whatever the error
			    		// name was.
			    		str_serviceUserAddresses = m_objCommonDAO.getUserAddresses(a_strServiceName);
			    		
			    		if (str_serviceUserAddresses != null)
			    		{
			    			String str_fromEmailAddress = m_objCommonDAO.getFromEmailAddress();
			    			ASC_EmailManager.send(GATEWAY_NOTIFICATION_ID, str_fromEmailAddress, str_serviceUserAddresses, obj_gatewayProps);	
			    			// The email entry is written at ERROR level; the SMS and SNMP entries
			    			// below are INFORMATION.
			    			ASC_EventLogger.logEvent("ALERT", "ADSS.Module.GATEWAY_SERVICE", "N/A", "ERROR", "Email has been sent by " + a_strServiceName + " Service against " + a_strErrorDetail, new Date());
			    		}
			    		else
			    		{
			    			// no recipient addresses found for this alert ID
			    			m_objLogManager.logInfo("No recipient email address found for alert : " + GATEWAY_NOTIFICATION_ID);
			    		}
			    	}
			    	catch(Exception ex)
				    {
			    		m_objLogManager.logException("Failed to send email alert", ex);
			    	}
		    	}
		    	else
		    	{
		    		m_objLogManager.logInfo("Email alerts not enabled");
		    	}
		    
		    	if (m_bSmsEnable)
		    	{
			    	try
			    	{
			    		// get service user mobile address using service name
			    		arr_strServiceUserMobileNo = m_objCommonDAO.getUserMobileNumbers(a_strServiceName);
			    		
			    		if (arr_strServiceUserMobileNo != null)
			    		{
				    		// send SMS to the service users' mobile numbers
			    			ASC_SmsManager.send(GATEWAY_NOTIFICATION_ID, arr_strServiceUserMobileNo, obj_gatewayProps);
			    			ASC_EventLogger.logEvent("ALERT", "ADSS.Module.GATEWAY_SERVICE", "N/A", "INFORMATION", "SMS has been sent by " + a_strServiceName + " Service against " + a_strErrorDetail, new Date());
			    		}
			    		else
			    		{
			    			// no Mobile numbers found for this service.
			    			m_objLogManager.logInfo("No recipient mobile number found for alert : " + GATEWAY_NOTIFICATION_ID);
			    		}
			    	}
			    	catch(Exception ex)
			    	{
			    		m_objLogManager.logException("Failed to send SMS alert", ex);
			    	}
		    	}
		    	else
		    	{
		    		m_objLogManager.logInfo("SMS alerts not enabled");
		    	}
		    
			    if (m_bSnmpEnable)
			    {
			    	try
			    	{
			    		ASC_SnmpManager.send(GATEWAY_NOTIFICATION_ID, obj_gatewayProps);
			    		ASC_EventLogger.logEvent("ALERT", "ADSS.Module.GATEWAY_SERVICE", "N/A", "INFORMATION", "SNMP alert has been sent by " + a_strServiceName + " Service against " + a_strErrorDetail, new Date());
			    	}
			    	catch(Exception ex)
			    	{
			    		m_objLogManager.logException("Failed to send SNMP alert", ex);
			    	}
			    }
			    else
			    {
			    	m_objLogManager.logInfo("SNMP alerts not enabled");
			    }
			}
			else
			{
				// Logged when the service and error name pair is switched off.
				m_objLogManager.logInfo("Alert on Gateway to verification communication failure not enabled");
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			try
			{
				m_objCommonDAO.closeSession("ADSS.Module.COMMON");
			}
			catch(Exception ex)
			{
				m_objLogManager.logException("Failed to close DAO session", ex);
			}
		}
	}
	
	//CRL Manager Errors
	public static synchronized void sendCrlManagerAlert(String a_strServiceName,
			Properties a_objAlertProps, String a_strParamName) throws Exception
	{
		// CRL Monitor error alert under CRL_GENERAL_NOTIFICATION_ID. The caller supplies the
		// Properties, and this method adds missing keys and system fields to that same object, so
		// the caller's Properties is changed after the call. Enablement is keyed by the service
		// name and a_strParamName.
		String[] str_serviceUserAddresses = null;
		Properties obj_ocspProps = null;
		String[] arr_strServiceUserMobileNo = null;
		// obj_ocspProps and a_objAlertProps name one object, so the putAll made through
		// a_objAlertProps in the email step lands in what email, SMS and SNMP send.
		obj_ocspProps = a_objAlertProps;
		
		try
		{	    	
			m_objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			
			// The parameter name selects which CRL Monitor switch governs this call.
			boolean bEnabled = m_objCommonDAO.isInternalErrorAlertEnabled(a_strServiceName, a_strParamName);
			
			if (bEnabled)
			{		
				/**
			     * default missing message properties to N/A
			     * */
				if (obj_ocspProps.getProperty("MACHINE_NAME") == null)
					obj_ocspProps.setProperty("MACHINE_NAME", "N/A");
				// Together with the MACHINE_NAME check above, each of the eight expected keys that
				// is absent gets "N/A". A key that is already present is kept, even if it holds an
				// empty string. For example, a Properties object holding only DETAIL=timeout ends
				// up with seven N/A keys and DETAIL=timeout.
				if (obj_ocspProps.getProperty("CA_FRIENDLY_NAME") == null)
					obj_ocspProps.setProperty("CA_FRIENDLY_NAME", "N/A");
				if (obj_ocspProps.getProperty("CRL_ADDRESS") == null)
					obj_ocspProps.setProperty("CRL_ADDRESS", "N/A");
				if (obj_ocspProps.getProperty("CRL_NUMBER") == null)
					obj_ocspProps.setProperty("CRL_NUMBER", "N/A");
				if (obj_ocspProps.getProperty("CRL_SIZE") == null)
					obj_ocspProps.setProperty("CRL_SIZE", "N/A");
				if (obj_ocspProps.getProperty("CRL_PROCESSING_TIME") == null)
					obj_ocspProps.setProperty("CRL_PROCESSING_TIME", "N/A");
				if (obj_ocspProps.getProperty("DATE") == null)
					obj_ocspProps.setProperty("DATE", "N/A");
				if (obj_ocspProps.getProperty("DETAIL") == null)
					obj_ocspProps.setProperty("DETAIL", "N/A");
	
				/**
				 * Send CRL Manager general error alert to syslog
				 * */
				try
				{
					// Syslog receives the caller's keys plus the defaults, but no system fields
					// yet.
					ASC_SysLogManager.send(CRL_GENERAL_NOTIFICATION_ID, obj_ocspProps);
				}
				catch (Exception ex)
				{
					m_objLogManager.logException("Failed to send SysLog alert", ex);
				}
		    	/**
		    	 * Send CRL manager error alert to email
		    	 * */
				if (m_bEmailEnable)
		    	{
			    	try
			    	{
		    			// loading getting system properties
		    			a_objAlertProps.putAll(ASC_SystemSummary.getSystemProperties());
		    			
			    		str_serviceUserAddresses = m_objCommonDAO.getUserAddresses(a_strServiceName);
			    		
			    		if (str_serviceUserAddresses != null)
			    		{
			    			String str_fromEmailAddress = m_objCommonDAO.getFromEmailAddress();
			    			// The email is sent with the caller's object, which now also holds the
			    			// system summary.
			    			ASC_EmailManager.send(CRL_GENERAL_NOTIFICATION_ID, str_fromEmailAddress, str_serviceUserAddresses, obj_ocspProps);		
	
			    			// The event message is built from CA_FRIENDLY_NAME and DETAIL. After
			    			// the defaults these are never null, and the worst case reads "[N/A]
			    			// N/A". This email entry is logged at ERROR level.
			    			ASC_EventLogger.logEvent("ALERT", "ADSS.Module.CRLMANAGER_SERVICE", "N/A", "ERROR", "Email has been sent by " + a_strServiceName + " Service against [" + obj_ocspProps.getProperty("CA_FRIENDLY_NAME") + "] " + obj_ocspProps.getProperty("DETAIL"), new Date());
			    		}
			    		else
			    		{
			    			// no recipient addresses found for this alert ID
			    			m_objLogManager.logInfo("No recipient email address found for alert : " + CRL_GENERAL_NOTIFICATION_ID);
			    		}
			    	}
			    	catch(Exception ex)
				    {
			    		m_objLogManager.logException("Failed to send email alert", ex);
			    	}
		    	}
		    	else
		    	{
		    		m_objLogManager.logInfo("Email alerts not enabled");
		    	}
		    
				// send sms
		    	if (m_bSmsEnable)
		    	{
			    	try
			    	{
			    		// get service user mobile address using service name
			    		arr_strServiceUserMobileNo = m_objCommonDAO.getUserMobileNumbers(a_strServiceName);
			    		
			    		if (arr_strServiceUserMobileNo != null)
			    		{
				    		// send SMS to the service users' mobile numbers
			    			ASC_SmsManager.send(CRL_GENERAL_NOTIFICATION_ID, arr_strServiceUserMobileNo, obj_ocspProps);
			    			// The SMS event entry uses the same bracketed CA name and detail at
			    			// INFORMATION level.
			    			ASC_EventLogger.logEvent("ALERT", "ADSS.Module.CRLMANAGER_SERVICE", "N/A", "INFORMATION", "SMS has been sent by " + a_strServiceName + " Service against [" + obj_ocspProps.getProperty("CA_FRIENDLY_NAME") + "] " + obj_ocspProps.getProperty("DETAIL"), new Date());
			    		}
			    		else
			    		{
			    			// no Mobile numbers found for this service.
			    			m_objLogManager.logInfo("No recipient mobile number found for alert : " + CRL_GENERAL_NOTIFICATION_ID);
			    		}
			    	}
			    	catch(Exception ex)
			    	{
			    		m_objLogManager.logException("Failed to send SMS alert", ex);
			    	}
		    	}
		    	else
		    	{
		    		m_objLogManager.logInfo("SMS alerts not enabled");
		    	}
		    
				// send snmp trap
			    if (m_bSnmpEnable)
			    {
			    	try
			    	{
			    		// SNMP sends the same enriched caller object.
			    		ASC_SnmpManager.send(CRL_GENERAL_NOTIFICATION_ID, obj_ocspProps);
			    		ASC_EventLogger.logEvent("ALERT", "ADSS.Module.CRLMANAGER_SERVICE", "N/A", "INFORMATION", "SNMP alert has been sent by " + a_strServiceName + " Service against [" + obj_ocspProps.getProperty("CA_FRIENDLY_NAME") + "] " + obj_ocspProps.getProperty("DETAIL"), new Date());
			    	}
			    	catch(Exception ex)
			    	{
			    		m_objLogManager.logException("Failed to send SNMP alert", ex);
			    	}
			    }
			    else
			    {
			    	m_objLogManager.logInfo("SNMP alerts not enabled");
			    }
			}
			else
			{
				m_objLogManager.logInfo("Alert on CRL Monitor failure not enabled");
			}
		}
		catch(Exception ex)
		{
			// Rethrows failures that occur outside the channel blocks; the caller's Properties may
			// already hold the defaults by then.
			throw ex;
		}
		finally
		{
			try
			{				
				m_objCommonDAO.closeSession("ADSS.Module.COMMON");		
			}
			catch(Exception ex)
			{
				m_objLogManager.logException("Failed to close DAO session", ex);
			}
		}
	}
	
	//CRL Manager Success
	public static synchronized void sendCrlManagerSuccessAlert(String a_strServiceName,
			Properties a_objAlertProps, String a_strParamName) throws Exception
	{
		// Mirror of sendCrlManagerAlert for a successful CRL run, under
		// CRL_SUCCESS_NOTIFICATION_ID. It uses the same switch keyed by service name and
		// parameter, the same eight defaulted keys, and the same in-place changes to the caller's
		// Properties. Here every event entry is written at INFORMATION level.
		String[] str_serviceUserAddresses = null;
		Properties obj_ocspProps = null;
		String[] arr_strServiceUserMobileNo = null;
		// The local variable and the parameter are the same object, as in the error variant.
		obj_ocspProps = a_objAlertProps;
		
		try
		{	    	
			m_objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");

			boolean bEnabled = m_objCommonDAO.isInternalErrorAlertEnabled(a_strServiceName,a_strParamName);
			
			if (bEnabled)
			{				
				/**
			     * default missing message properties to N/A
			     * */
				if (obj_ocspProps.getProperty("MACHINE_NAME") == null)
					obj_ocspProps.setProperty("MACHINE_NAME", "N/A");
				if (obj_ocspProps.getProperty("CA_FRIENDLY_NAME") == null)
					obj_ocspProps.setProperty("CA_FRIENDLY_NAME", "N/A");
				if (obj_ocspProps.getProperty("CRL_ADDRESS") == null)
					obj_ocspProps.setProperty("CRL_ADDRESS", "N/A");
				if (obj_ocspProps.getProperty("CRL_NUMBER") == null)
					obj_ocspProps.setProperty("CRL_NUMBER", "N/A");
				if (obj_ocspProps.getProperty("CRL_SIZE") == null)
					obj_ocspProps.setProperty("CRL_SIZE", "N/A");
				if (obj_ocspProps.getProperty("CRL_PROCESSING_TIME") == null)
					obj_ocspProps.setProperty("CRL_PROCESSING_TIME", "N/A");
				if (obj_ocspProps.getProperty("DATE") == null)
					obj_ocspProps.setProperty("DATE", "N/A");
				if (obj_ocspProps.getProperty("DETAIL") == null)
					obj_ocspProps.setProperty("DETAIL", "N/A");

				/**
				 * Send CRL Manager general success alert to syslog
				 * */
				try
				{
					// Syslog uses the success identifier and gets the defaulted keys without the
					// system fields.
					ASC_SysLogManager.send(CRL_SUCCESS_NOTIFICATION_ID, obj_ocspProps);
				}
				catch (Exception ex)
				{
					m_objLogManager.logException("Failed to send SysLog alert", ex);
				}
		    	
		    	if (m_bEmailEnable)
		    	{
			    	try
			    	{
		    			// loading getting system properties
		    			a_objAlertProps.putAll(ASC_SystemSummary.getSystemProperties());
		    			
			    		str_serviceUserAddresses = m_objCommonDAO.getUserAddresses(a_strServiceName);
			    		
			    		if (str_serviceUserAddresses != null)
			    		{
			    			String str_fromEmailAddress = m_objCommonDAO.getFromEmailAddress();
			    			ASC_EmailManager.send(CRL_SUCCESS_NOTIFICATION_ID, str_fromEmailAddress, str_serviceUserAddresses, obj_ocspProps);	

			    			// The email entry here is INFORMATION level, where the error variant
			    			// logs ERROR.
			    			ASC_EventLogger.logEvent("ALERT", "ADSS.Module.CRLMANAGER_SERVICE", "N/A", "INFORMATION", "Email has been sent by " + a_strServiceName + " Service against [" + obj_ocspProps.getProperty("CA_FRIENDLY_NAME") + "] " + obj_ocspProps.getProperty("DETAIL"), new Date());
			    		}
			    		else
			    		{
			    			// no recipient addresses found for this alert ID
			    			m_objLogManager.logInfo("No recipient email address found for alert : " + CRL_SUCCESS_NOTIFICATION_ID);
			    		}
			    	}
			    	catch(Exception ex)
				    {
			    		m_objLogManager.logException("Failed to send email alert", ex);
			    	}
		    	}
		    	else
		    	{
		    		m_objLogManager.logInfo("Email alerts not enabled");
		    	}
		    
				// send sms
		    	if (m_bSmsEnable)
		    	{
			    	try
			    	{
			    		// get service user mobile address using service name
			    		arr_strServiceUserMobileNo = m_objCommonDAO.getUserMobileNumbers(a_strServiceName);
			    		
			    		if (arr_strServiceUserMobileNo != null)
			    		{
			    			// send SMS to the service users' mobile numbers
			    			ASC_SmsManager.send(CRL_SUCCESS_NOTIFICATION_ID, arr_strServiceUserMobileNo, obj_ocspProps);
			    			ASC_EventLogger.logEvent("ALERT", "ADSS.Module.CRLMANAGER_SERVICE", "N/A", "INFORMATION", "SMS has been sent by " + a_strServiceName + " Service against [" + obj_ocspProps.getProperty("CA_FRIENDLY_NAME") + "] " + obj_ocspProps.getProperty("DETAIL"), new Date());
			    		}
			    		else
			    		{
			    			// no Mobile numbers found for this service.
			    			m_objLogManager.logInfo("No recipient mobile number found for alert : " + CRL_SUCCESS_NOTIFICATION_ID);
			    		}
			    	}
			    	catch(Exception ex)
			    	{
			    		m_objLogManager.logException("Failed to send SMS alert", ex);
			    	}
		    	}
		    	else
		    	{
		    		m_objLogManager.logInfo("SMS alerts not enabled");
		    	}
		    
				// send snmp trap
			    if (m_bSnmpEnable)
			    {
			    	try
			    	{
			    		ASC_SnmpManager.send(CRL_SUCCESS_NOTIFICATION_ID, obj_ocspProps);
			    		ASC_EventLogger.logEvent("ALERT", "ADSS.Module.CRLMANAGER_SERVICE", "N/A", "INFORMATION", "SNMP alert has been sent by " + a_strServiceName + " Service against [" + obj_ocspProps.getProperty("CA_FRIENDLY_NAME") + "] " + obj_ocspProps.getProperty("DETAIL"), new Date());
			    	}
			    	catch(Exception ex)
			    	{
			    		m_objLogManager.logException("Failed to send SNMP alert", ex);
			    	}
			    }
			    else
			    {
			    	m_objLogManager.logInfo("SNMP alerts not enabled");
			    }
			}
			else
			{
				m_objLogManager.logInfo("Alert on CRL Monitor failure not enabled");
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			try
			{				
				m_objCommonDAO.closeSession("ADSS.Module.COMMON");		
			}
			catch(Exception ex)
			{
				m_objLogManager.logException("Failed to close DAO session", ex);
			}
		}
	}
	
	//CRL Multi Address
	public static synchronized void sendCrlManagerMultiAddressAlert(String a_strServiceName,
			Properties a_objAlertProps, Properties a_objIterationProps) throws Exception
	{
		// Sends one alert for a CA that has several CRL addresses. a_objAlertProps holds the
		// shared fields and a_objIterationProps the per-address data, and both, together with the
		// service name, go to the wider overloads of each channel manager. There is no enablement
		// check, so only the channel flags gate delivery, and only MACHINE_NAME, CA_FRIENDLY_NAME
		// and DATE are defaulted.
		String[] str_serviceUserAddresses = null;
		Properties obj_ocspProps = null;
		String[] arr_strServiceUserMobileNo = null;
		// Aliases the caller's object, so both the defaults and the system fields are written into
		// it.
		obj_ocspProps = a_objAlertProps;
		
		try
		{	    	
			m_objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			
			/**
		     * default missing message properties to N/A
		     * */
			if (obj_ocspProps.getProperty("MACHINE_NAME") == null)
				obj_ocspProps.setProperty("MACHINE_NAME", "N/A");
			// Only three keys are filled here, because the per-address values travel separately in
			// a_objIterationProps.
			if (obj_ocspProps.getProperty("CA_FRIENDLY_NAME") == null)
				obj_ocspProps.setProperty("CA_FRIENDLY_NAME", "N/A");
			if (obj_ocspProps.getProperty("DATE") == null)
				obj_ocspProps.setProperty("DATE", "N/A");

			/**
			 * Send CRL Manager multi address alerts to syslog
			 * */
			try
			{
				// The syslog overload takes the service name and the iteration data as well as the
				// identifier and the base fields.
				ASC_SysLogManager.send(a_strServiceName, CRL_MULTIADDRESS_NOTIFICATION_ID, obj_ocspProps, a_objIterationProps);
			}
			catch (Exception ex)
			{
				m_objLogManager.logException("Failed to send SysLog alert", ex);
			}
	    	
	    	if (m_bEmailEnable)
	    	{
		    	try
		    	{
	    			// loading getting system properties
	    			a_objAlertProps.putAll(ASC_SystemSummary.getSystemProperties());
	    			
		    		str_serviceUserAddresses = m_objCommonDAO.getUserAddresses(a_strServiceName);
		    		
		    		if (str_serviceUserAddresses != null)
		    		{
		    			String str_fromEmailAddress = m_objCommonDAO.getFromEmailAddress();
		    			// The email manager receives the service name and the iteration properties
		    			// along with the sender and the recipients.
		    			ASC_EmailManager.send(a_strServiceName,CRL_MULTIADDRESS_NOTIFICATION_ID, str_fromEmailAddress, str_serviceUserAddresses, obj_ocspProps, a_objIterationProps);
		    			// The event text names only the CA, e.g. "for CA N/A" when no friendly
		    			// name was supplied. It is logged at ERROR level for email.
		    			ASC_EventLogger.logEvent("ALERT", "ADSS.Module.CRLMANAGER_SERVICE", "N/A", "ERROR", "Email has been sent by " + a_strServiceName + " for CA " + obj_ocspProps.getProperty("CA_FRIENDLY_NAME"), new Date());
		    		}
		    		else
		    		{
		    			// no recipient addresses found for this alert ID
		    			m_objLogManager.logInfo("No recipient email address found for alert : " + CRL_MULTIADDRESS_NOTIFICATION_ID);
		    		}
		    	}
		    	catch(Exception ex)
			    {
		    		m_objLogManager.logException("Failed to send email alert", ex);
		    	}
	    	}
	    	else
	    	{
	    		m_objLogManager.logInfo("Email alerts not enabled");
	    	}
	    
			// send sms
	    	if (m_bSmsEnable)
	    	{
		    	try
		    	{
		    		// get service user mobile address using service name
		    		arr_strServiceUserMobileNo = m_objCommonDAO.getUserMobileNumbers(a_strServiceName);
		    		
		    		if (arr_strServiceUserMobileNo != null)
		    		{
		    			// send SMS to the service users' mobile numbers
		    			ASC_SmsManager.send(a_strServiceName, CRL_MULTIADDRESS_NOTIFICATION_ID, arr_strServiceUserMobileNo, obj_ocspProps, a_objIterationProps);
		    			ASC_EventLogger.logEvent("ALERT", "ADSS.Module.CRLMANAGER_SERVICE", "N/A", "INFORMATION", "SMS has been sent by " + a_strServiceName + " for CA " + obj_ocspProps.getProperty("CA_FRIENDLY_NAME"), new Date());
		    		}
		    		else
		    		{
		    			// no Mobile numbers found for this service.
		    			m_objLogManager.logInfo("No recipient mobile number found for alert : " + CRL_MULTIADDRESS_NOTIFICATION_ID);
		    		}
		    	}
		    	catch(Exception ex)
		    	{
		    		m_objLogManager.logException("Failed to send SMS alert", ex);
		    	}
	    	}
	    	else
	    	{
	    		m_objLogManager.logInfo("SMS alerts not enabled");
	    	}
	    
			// send snmp trap
		    if (m_bSnmpEnable)
		    {
		    	try
		    	{
		    		// The SNMP overload also receives the service name and the iteration data.
		    		ASC_SnmpManager.send(a_strServiceName, CRL_MULTIADDRESS_NOTIFICATION_ID, obj_ocspProps, a_objIterationProps);
		    		ASC_EventLogger.logEvent("ALERT", "ADSS.Module.CRLMANAGER_SERVICE", "N/A", "INFORMATION", "SNMP alert has been sent by " + a_strServiceName + " for CA " + obj_ocspProps.getProperty("CA_FRIENDLY_NAME"), new Date());
		    	}
		    	catch(Exception ex)
		    	{
		    		m_objLogManager.logException("Failed to send SNMP alert", ex);
		    	}
		    }
		    else
		    {
		    	m_objLogManager.logInfo("SNMP alerts not enabled");
		    }
		}
		catch(Exception ex)
		{
			// Failures outside the channel blocks, such as building the DAO, reach the caller
			// after the session is closed.
			throw ex;
		}
		finally
		{
			try
			{
				m_objCommonDAO.closeSession("ADSS.Module.COMMON");
			}
			catch(Exception ex)
			{
				m_objLogManager.logException("Failed to close DAO session", ex);
			}
		}
	}
	
	//General alert for archiving
	public static synchronized void generalArchivingAlert(Date a_objDate, String a_strModule, String a_strLogType, boolean a_bCompletedSuccessfully, String a_strErrorMessage) throws Exception
	{
		// Reports the completion or failure of archiving for a_strModule to the module's
		// ALERT_TARGET_SYSTEM_USERS. The per-outcome switch is checked inside each channel with
		// isArchPerformedAlertEnabled or isArchErrorAlertEnabled, and a disabled outcome returns
		// at once, skipping every later channel. Syslog comes first and is not gated by either
		// switch.
		String str_fromEmailAddress = "";
		Properties prop_notification = new Properties();
		String[] arr_strServiceUserMobileNo = null;
		
		try
		{	    	
			m_objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			
			// The recipients come from the settings of the archiving module itself, not from a
			// service name.
			Properties prop_serviceSettings = m_objCommonDAO.getServiceSettings(a_strModule);
			String str_systemUsers = prop_serviceSettings.getProperty("ALERT_TARGET_SYSTEM_USERS");
			// The setting is split on commas before the outcome is known. The split runs outside
			// any channel try, so the module settings are expected to hold this key.
			String[] strArrSystemUsers = str_systemUsers.split(",");
			
			// A success gives MODULE_NAME, LOG_TYPE and COMPLETED_ON. A failure gives MODULE_NAME,
			// LOG_TYPE, FAILED_ON and FAILURE_MESSAGE, so a_strErrorMessage must be non-null on
			// failure and is not read on success.
			if (a_bCompletedSuccessfully)
			{
				prop_notification.setProperty("MODULE_NAME", a_strModule);
				prop_notification.setProperty("LOG_TYPE", a_strLogType);
				prop_notification.setProperty("COMPLETED_ON", a_objDate.toString());
			}
			else
			{
				prop_notification.setProperty("MODULE_NAME", a_strModule);
				prop_notification.setProperty("LOG_TYPE", a_strLogType);
				prop_notification.setProperty("FAILED_ON", a_objDate.toString());
				prop_notification.setProperty("FAILURE_MESSAGE", a_strErrorMessage);
			}
			
			// send alert to syslog
			try
			{
				// Syslog receives ARCHIVING_PERFOMED_ID for both outcomes; the FAILED_ON and
				// FAILURE_MESSAGE fields are what mark a failure.
				ASC_SysLogManager.send(ARCHIVING_PERFOMED_ID, prop_notification);
			}
			catch (Exception ex)
			{
				m_objLogManager.logException("Failed to send SysLog alert", ex);
			}
			
			if (m_bEmailEnable)
			{
		    	try
		    	{
		    		// loading getting system properties
	    			prop_notification.putAll(ASC_SystemSummary.getSystemProperties());
	    			
		    		// The admin addresses are resolved from the user ids before either switch is
		    		// consulted.
		    		String[] strArrAdminEmailAddresses = m_objCommonDAO.getAdminEmailAddresses(strArrSystemUsers);
		    		
		    		// With no addresses, the switch is not checked in this step, so the method
		    		// goes on to SMS, where the switch is checked.
		    		if (strArrAdminEmailAddresses != null) {
		    			
		    			str_fromEmailAddress = m_objCommonDAO.getFromEmailAddress();
		    			
		    			if (a_bCompletedSuccessfully) {
		    				
		    				// The email goes out only when the switch for this module's success
		    				// alerts is on.
		    				if (m_objCommonDAO.isArchPerformedAlertEnabled(a_strModule))
		    				{
		    					ASC_EmailManager.send(ARCHIVING_PERFOMED_ID, str_fromEmailAddress, strArrAdminEmailAddresses, prop_notification);
		    					ASC_EventLogger.logEvent("ALERT", a_strModule, "N/A", "INFORMATION", "Email has been sent by " + a_strModule + " Service against " + a_strLogType, new Date());
		    				}
		    				else
		    				{
		    					m_objLogManager.logInfo("Archiving success alert not enabled for module : " + a_strModule);
		    					// This return sits inside the outer try, so the finally block
		    					// still closes the session; SMS and SNMP are skipped.
		    					return;
		    				}
		    			}
		    			else
		    			{
		    				if (m_objCommonDAO.isArchErrorAlertEnabled(a_strModule))
		    				{
		    					// Failures are sent under ARCHIVING_FAILED_ID to the same admin
		    					// addresses.
		    					ASC_EmailManager.send(ARCHIVING_FAILED_ID, str_fromEmailAddress, strArrAdminEmailAddresses, prop_notification);
		    					ASC_EventLogger.logEvent("ALERT", a_strModule, "N/A", "INFORMATION", "Email has been sent by " + a_strModule + " Service against " + a_strLogType, new Date());
		    				}
		    				else
		    				{
		    					m_objLogManager.logInfo("Archiving failure alert not enabled for module : " + a_strModule);
		    					// A disabled failure alert ends the method here, with the same
		    					// effect as the success branch.
		    					return;
		    				}
		    			}
		    		}
		    		else
		    		{
		    			m_objLogManager.logInfo("No recipient email address found for alert : " + ARCHIVING_PERFOMED_ID);
		    		}
		    	}
		    	catch(Exception ex)
			    {
		    		m_objLogManager.logException("Failed to send email alert", ex);
		    	}
			}
			else
			{
				m_objLogManager.logInfo("Email alerts not enabled");
			}
			
			// send SMS to users.
			if (m_bSmsEnable)
			{
		    	try
		    	{
		    		// The SMS step checks the switch again before looking up numbers, so a
		    		// disabled outcome returns before any mobile lookup.
		    		if (a_bCompletedSuccessfully) {
		    			
		    			if (m_objCommonDAO.isArchPerformedAlertEnabled(a_strModule))
		    			{
		    		
				    		// Mobile numbers come from the same admin user ids used for email.
				    		arr_strServiceUserMobileNo = m_objCommonDAO.getAdminMobileNumbers(strArrSystemUsers);
				    		
				    		if (arr_strServiceUserMobileNo != null)
				    		{
				    			ASC_SmsManager.send(ARCHIVING_PERFOMED_ID, arr_strServiceUserMobileNo, prop_notification);
				    			ASC_EventLogger.logEvent("ALERT", a_strModule, "N/A", "INFORMATION", "SMS has been sent by " + a_strModule + " Service against " + a_strLogType, new Date());
				    		}
				    		else
				    		{
				    			m_objLogManager.logInfo("No recipient mobile number found for alert : " + ARCHIVING_PERFOMED_ID);
				    			// As in the failure branch below, the method logs and carries on
				    			// to the SNMP step.
				    		}
		    			}
		    			else
		    			{
		    				m_objLogManager.logInfo("Archiving success alert not enabled for module : " + a_strModule);
		    				return;
		    			}
		    		}
		    		else
		    		{
		    			if (m_objCommonDAO.isArchErrorAlertEnabled(a_strModule))
		    			{
		    				// The failure branch does the same lookup and sends under the failure
		    				// identifier.
		    				arr_strServiceUserMobileNo = m_objCommonDAO.getAdminMobileNumbers(strArrSystemUsers);
				    		
				    		if (arr_strServiceUserMobileNo != null)
				    		{
				    			ASC_SmsManager.send(ARCHIVING_FAILED_ID, arr_strServiceUserMobileNo, prop_notification);
				    			ASC_EventLogger.logEvent("ALERT", a_strModule, "N/A", "INFORMATION", "SMS has been sent by " + a_strModule + " Service against " + a_strLogType, new Date());
				    		}
				    		else
				    		{
				    			m_objLogManager.logInfo("No recipient mobile number found for alert :" + ARCHIVING_FAILED_ID);
				    		}
		    			}
		   			 	else
		    			{
		   			 		m_objLogManager.logInfo("Archiving failure alert not enabled for module : " + a_strModule);
							// Returning here skips SNMP; the session is still closed.
							return;
		    			}
		    		}
		    	}
		    	catch(Exception ex)
		    	{
		    		m_objLogManager.logException("Failed to send SMS alert", ex);
		    	}
			}
			else
			{
				m_objLogManager.logInfo("SMS alerts not enabled");
			}
			
			// send snmp trap
		    if (m_bSnmpEnable)
		    {
		    	try
		    	{
		    		// SNMP checks the switch a third time, so each channel that runs confirms
		    		// enablement on its own.
		    		if (a_bCompletedSuccessfully) {
		    			
		    			if (m_objCommonDAO.isArchPerformedAlertEnabled(a_strModule))
		    			{
		    				// SNMP sends the same Properties object, with the system fields when
		    				// email merged them.
		    				ASC_SnmpManager.send(ARCHIVING_PERFOMED_ID, prop_notification);
				    		ASC_EventLogger.logEvent("ALERT", a_strModule, "N/A", "INFORMATION", "SNMP alert has been sent by " + a_strModule + " Service against " + a_strLogType, new Date());
		    			}
		    			else
		    			{
		    				m_objLogManager.logInfo("Archiving success alert not enabled for module : " + a_strModule);
		    				return;
		    			}
		    		}
		    		else
		    		{
		    			if (m_objCommonDAO.isArchErrorAlertEnabled(a_strModule))
		    			{
		    				ASC_SnmpManager.send(ARCHIVING_FAILED_ID, prop_notification);
				    		ASC_EventLogger.logEvent("ALERT", a_strModule, "N/A", "INFORMATION", "SNMP alert has been sent by " + a_strModule + " Service against " + a_strLogType, new Date());
		    			}
		    			else
		    			{
		    				m_objLogManager.logInfo("Archiving failure alert not enabled for module : " + a_strModule);
		    				return;
		    			}
		    		}
		    	}
		    	catch(Exception ex)
		    	{
		    		m_objLogManager.logException("Failed to send SNMP alert", ex);
		    	}
		    }
		    else
		    {
		    	m_objLogManager.logInfo("SNMP alerts not enabled");
		    }
		}
		catch(Exception ex)
		{
			// Failures outside the channel blocks, such as the settings read or the split, are
			// rethrown after the finally block runs.
			throw ex;
		}
		finally
		{
			// Only the local reference is cleared. The object was created in this method and is
			// not returned.
			prop_notification = null;
			try
			{
				m_objCommonDAO.closeSession("ADSS.Module.COMMON");
			}
			catch(Exception ex)
			{
				m_objLogManager.logException("Failed to close DAO session", ex);
			}
		}
	}
	
	/*
	 * Certificate renewal request generate successfully
	 */
	public static synchronized void sendCertificateRenewalSuccessAlert(String a_strServiceName,
	String a_strErrorDetail, Date a_objDate, Properties a_objproperties, String a_strSubjectDN ) throws Exception
	{
		// Certificate renewal notice built from the caller's Properties. Email goes to the key
		// manager admins named in KM_ALERT_TARGET_SYSTEM_USERS, while SMS goes to the users linked
		// to a_strServiceName. There is no enablement check: syslog always runs and the channel
		// flags decide the rest.
		String[] arr_strServiceUserMobileNo = null;
		
		try
		{	    	
			m_objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			
			// The recipients are fixed to the key manager module's settings, whichever service
			// calls.
			Properties prop_serviceSettings = m_objCommonDAO.getServiceSettings("ADSS.Module.KEY_MANAGER");
			String str_systemUsers = prop_serviceSettings.getProperty("KM_ALERT_TARGET_SYSTEM_USERS");
			// A comma list such as "km1,km2" becomes two ids, kept untrimmed.
			String[] strArrSystemUsers = str_systemUsers.split(",");
			
			/**
			 * Send renewal success alert to syslog
			 * */
			try
			{
				// The caller's properties go to syslog as they are, before any system fields are
				// added.
				ASC_SysLogManager.send(CERTIFICATE_RENEWAL_SUCCESS_ID, a_objproperties);
			}
			catch (Exception ex)
			{
				m_objLogManager.logException("Failed to send SysLog alert", ex);
			}
			
			if (m_bEmailEnable)
			{
		    	try
		    	{
		    		// The system summary is merged into the caller's own object, which is
		    		// therefore changed after the call and carries these fields on to SMS and
		    		// SNMP.
		    		a_objproperties.putAll(ASC_SystemSummary.getSystemProperties());
		    		
		    		String[] strArrAdminEmailAddresses = m_objCommonDAO.getAdminEmailAddresses(strArrSystemUsers);
		    			
		    		// The sender address is read before the recipient check, so it is fetched even
		    		// when no admin address exists.
		    		String str_fromEmailAddress = m_objCommonDAO.getFromEmailAddress();
		    		
		    		// Both a null array and an empty array skip the send.
		    		if (strArrAdminEmailAddresses != null && strArrAdminEmailAddresses.length>0)
				    {
				    	ASC_EmailManager.send(CERTIFICATE_RENEWAL_SUCCESS_ID, str_fromEmailAddress, strArrAdminEmailAddresses, a_objproperties);	
				    	// The event entry names the certificate by a_strSubjectDN under the local
				    	// CA configuration submodule.
				    	ASC_EventLogger.logEvent("ALERT", "ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA", "INFORMATION", "Renewal email for certificate [" + a_strSubjectDN + "] sent successfully", new Date());
				    }
				    else
				    {
				    	// no recipient addresses found for this alert ID
				    	m_objLogManager.logInfo("No recipient email address found for alert : " + CERTIFICATE_RENEWAL_SUCCESS_ID);
				    }
		    	}
		    	catch(Exception ex)
			    {
		    		m_objLogManager.logException("Failed to send email alert", ex);
		    	}
			}
			else
			{
				m_objLogManager.logInfo("Email alerts not enabled");
			}
			
			// Unlike email, SMS recipients are found by service name, not from the key manager
			// admin ids.
			if (m_bSmsEnable)
			{
		    	try
		    	{
		    		// get service user mobile address using service name
		    		arr_strServiceUserMobileNo = m_objCommonDAO.getUserMobileNumbers(a_strServiceName);
		    		
		    		if (arr_strServiceUserMobileNo != null)
		    		{
		    			ASC_SmsManager.send(CERTIFICATE_RENEWAL_SUCCESS_ID, arr_strServiceUserMobileNo, a_objproperties);
		    			ASC_EventLogger.logEvent("ALERT", "ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA", "INFORMATION", "Renewal SMS for certificate [" + a_strSubjectDN + "] sent successfully", new Date());
		    		}
		    		else
		    		{
		    			// no Mobile numbers found for this service.
		    			m_objLogManager.logInfo("No recipient mobile number found for alert : " + CERTIFICATE_RENEWAL_SUCCESS_ID);
		    		}
		    	}
		    	catch(Exception ex)
		    	{
		    		m_objLogManager.logException("Failed to send SMS alert", ex);
		    	}
			}
			else
			{
				m_objLogManager.logInfo("SMS alerts not enabled");
			}
			
			// send snmp trap
		    if (m_bSnmpEnable)
		    {
		    	try
		    	{
		    		// SNMP uses the renewal identifier with the enriched caller properties.
		    		ASC_SnmpManager.send(CERTIFICATE_RENEWAL_SUCCESS_ID, a_objproperties);
		    		ASC_EventLogger.logEvent("ALERT", "ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA", "INFORMATION", "Renewal SNMP alert for certificate [" + a_strSubjectDN + "] sent successfully", new Date());
		    	}
		    	catch(Exception ex)
		    	{
		    		m_objLogManager.logException("Failed to send SNMP alert", ex);
		    	}
		    }
		    else
		    {
		    	m_objLogManager.logInfo("SNMP alerts not enabled");
		    }
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			// the DAO session is closed whether or not the alert fails
			try
			{
				m_objCommonDAO.closeSession("ADSS.Module.COMMON");
			}
			catch(Exception e)
			{
				m_objLogManager.logException("Failed to close DAO session", e);
			}
			// A close failure is only logged, so it never hides an exception on its way to the
			// caller.
		}
	}

	/**
	 * Certificate expiry notice. Its recipient rules and flow match the renewal alert, under
	 * CERTIFICATE_EXPIRY_NOTIFICATION_ID: key manager admins for email, service users for SMS, no
	 * enablement check, and syslog sent first. The caller's Properties receives the system fields
	 * in place when email is on.
	 */
	public static synchronized void sendCertificateExpiryAlert(String a_strServiceName, Date a_objDate, 
			Properties a_objproperties, String a_strSubjectDN ) throws Exception
	{
		String[] arr_strServiceUserMobileNo = null;
		
		try
		{	    	
			m_objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			
			// Reads KM_ALERT_TARGET_SYSTEM_USERS from the key manager settings, as the renewal
			// alert does.
			Properties prop_serviceSettings = m_objCommonDAO.getServiceSettings("ADSS.Module.KEY_MANAGER");
			String str_systemUsers = prop_serviceSettings.getProperty("KM_ALERT_TARGET_SYSTEM_USERS");
			String[] strArrSystemUsers = str_systemUsers.split(",");
			
			/**
			 * Send certificate expiry alert to syslog
			 * */
			try
			{
				// Syslog carries just the caller's properties.
				ASC_SysLogManager.send(CERTIFICATE_EXPIRY_NOTIFICATION_ID, a_objproperties);
			}
			catch (Exception ex)
			{
				m_objLogManager.logException("Failed to send SysLog alert", ex);
			}
			
			if (m_bEmailEnable)
			{
		    	try
		    	{
		    		a_objproperties.putAll(ASC_SystemSummary.getSystemProperties());
		    		String[] strArrAdminEmailAddresses = m_objCommonDAO.getAdminEmailAddresses(strArrSystemUsers);
		    		String str_fromEmailAddress = m_objCommonDAO.getFromEmailAddress();
		    		
		    		// Null and empty address arrays are both treated as no recipient.
		    		if (strArrAdminEmailAddresses != null && strArrAdminEmailAddresses.length>0)
				    {
				    	ASC_EmailManager.send(CERTIFICATE_EXPIRY_NOTIFICATION_ID, str_fromEmailAddress, strArrAdminEmailAddresses, a_objproperties);	
				    	// The event text includes the subject DN so entries can be traced to a
				    	// certificate.
				    	ASC_EventLogger.logEvent("ALERT", "ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA", "INFORMATION", "Certificate expiry email [" + a_strSubjectDN + "] sent successfully", new Date());
				    }
				    else
				    {
				    	// no recipient addresses found for this alert ID
				    	m_objLogManager.logInfo("No recipient email address found for alert : " + CERTIFICATE_EXPIRY_NOTIFICATION_ID);
				    }
		    	}
		    	catch(Exception ex)
			    {
		    		m_objLogManager.logException("Failed to send email alert", ex);
		    	}
			}
			else
			{
				m_objLogManager.logInfo("Email alerts not enabled");
			}
			
			if (m_bSmsEnable)
			{
		    	try
		    	{
		    		// get service user mobile address using service name
		    		arr_strServiceUserMobileNo = m_objCommonDAO.getUserMobileNumbers(a_strServiceName);
		    		
		    		if (arr_strServiceUserMobileNo != null)
		    		{
		    			ASC_SmsManager.send(CERTIFICATE_EXPIRY_NOTIFICATION_ID, arr_strServiceUserMobileNo, a_objproperties);
		    			ASC_EventLogger.logEvent("ALERT", "ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA", "INFORMATION", "Certificate expiry SMS [" + a_strSubjectDN + "] sent successfully", new Date());
		    		}
		    		else
		    		{
		    			// no Mobile numbers found for this service.
		    			m_objLogManager.logInfo("No recipient mobile number found for alert : " + CERTIFICATE_EXPIRY_NOTIFICATION_ID);
		    		}
		    	}
		    	catch(Exception ex)
		    	{
		    		m_objLogManager.logException("Failed to send SMS alert", ex);
		    	}
			}
			else
			{
				m_objLogManager.logInfo("SMS alerts not enabled");
			}
			
			// send snmp trap
		    if (m_bSnmpEnable)
		    {
		    	try
		    	{
		    		// SNMP goes out under the expiry identifier after email and SMS.
		    		ASC_SnmpManager.send(CERTIFICATE_EXPIRY_NOTIFICATION_ID, a_objproperties);
		    		ASC_EventLogger.logEvent("ALERT", "ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA", "INFORMATION", "Certificate expiry SNMP alert [" + a_strSubjectDN + "] sent successfully", new Date());
		    	}
		    	catch(Exception ex)
		    	{
		    		m_objLogManager.logException("Failed to send SNMP alert", ex);
		    	}
		    }
		    else
		    {
		    	m_objLogManager.logInfo("SNMP alerts not enabled");
		    }
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			// the DAO session is closed whether or not the alert fails
			try
			{
				m_objCommonDAO.closeSession("ADSS.Module.COMMON");
			}
			catch(Exception e)
			{
				m_objLogManager.logException("Failed to close DAO session", e);
			}
		}
	}
	
	/**
	 * Sends a system change alert to the system users named in ALERT_RECIPIENTS (comma
	 * separated ids), with the notification message named in ALERT_TYPE, by email and SMS when
	 * those are enabled; nothing is sent without recipients. The caller's Properties receives the
	 * system properties in place when email is on.
	 */
	public static synchronized void sendSystemChangeAlert(Properties a_objProps) throws Exception
	{
		// ALERT_RECIPIENTS and ALERT_TYPE are read from the caller's object, so a single
		// Properties carries both the routing and the message fields.
		String str_recipients = a_objProps.getProperty("ALERT_RECIPIENTS");
		String str_alertId = a_objProps.getProperty("ALERT_TYPE");
		// The blank check trims first, so "  " counts as no recipients. The method returns before
		// any DAO is created, so there is no session to close.
		if (str_recipients == null || str_recipients.trim().length() == 0)
		{
			m_objLogManager.logInfo("No recipient found for alert : " + str_alertId);
			return;
		}
		// For example, "1,7" gives two ids; no trimming is done after the split.
		String[] strArrSystemUsers = str_recipients.split(",");
		// The DAO is created before the try, so the finally block runs only once a session exists.
		m_objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
		try
		{
			if (m_bEmailEnable)
			{
				try
				{
					// The system summary goes into the caller's Properties before the email
					// lookup, so SMS also sees it when email is on.
					a_objProps.putAll(ASC_SystemSummary.getSystemProperties());
					String[] strArrAdminEmailAddresses = m_objCommonDAO.getAdminEmailAddresses(strArrSystemUsers);
					// Null and empty arrays both skip the email.
					if (strArrAdminEmailAddresses != null && strArrAdminEmailAddresses.length > 0)
					{
						ASC_EmailManager.send(str_alertId, m_objCommonDAO.getFromEmailAddress(), strArrAdminEmailAddresses, a_objProps);
					}
					else
					{
						m_objLogManager.logInfo("No recipient email address found for alert : " + str_alertId);
					}
				}
				catch (Exception ex)
				{
					m_objLogManager.logException("Failed to send email alert", ex);
				}
			}
			if (m_bSmsEnable)
			{
				try
				{
					// Mobile numbers come from the same ids through the admin lookup.
					String[] arr_strMobileNo = m_objCommonDAO.getAdminMobileNumbers(strArrSystemUsers);
					// Only a null array skips SMS. No syslog, SNMP or event log entry is written
					// by this method.
					if (arr_strMobileNo != null)
					{
						ASC_SmsManager.send(str_alertId, arr_strMobileNo, a_objProps);
					}
					else
					{
						m_objLogManager.logInfo("No recipient mobile number found for alert :" + str_alertId);
					}
				}
				catch (Exception ex)
				{
					m_objLogManager.logException("Failed to send SMS alert", ex);
				}
			}
		}
		finally
		{
			try
			{
				// The session is closed even after a channel failure, and a close failure is only
				// logged.
				m_objCommonDAO.closeSession("ADSS.Module.COMMON");
			}
			catch (Exception e)
			{
				m_objLogManager.logException("Failed to close DAO session", e);
			}
		}
	}

	/**
	 * Tells the GS_ALERT_TARGET_SYSTEM_USERS admins that an HMAC verification ran, when
	 * GS_ALERT_HMAC_VERIFICATION_PERFORMED is "true" in any letter case. Syslog, email and SMS sit
	 * inside the null check on the target users, but SNMP sits outside it, so with the alert
	 * enabled and no target users only SNMP goes out, if it is on.
	 */
	public static synchronized void sendHmacVerificationPerformedAlert(Properties a_objProps ) throws Exception
	{
		String[] arr_strServiceUserMobileNo = null;
		
		try
		{	    	
			m_objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			
			// The switch and the recipient list both come from the global settings, not from a
			// module's settings.
			Properties prop_serviceSettings = m_objCommonDAO.getGlobalSettings();
			String str_alertEnable = prop_serviceSettings.getProperty("GS_ALERT_HMAC_VERIFICATION_PERFORMED");
			
			// The literal is the receiver, so a missing setting counts as disabled without an
			// exception; "True" and "TRUE" both enable the alert.
			if ("TRUE".equalsIgnoreCase(str_alertEnable))
			{
				String str_systemUsers = prop_serviceSettings.getProperty("GS_ALERT_TARGET_SYSTEM_USERS");
				
				// Only null is rejected. An empty setting splits to one empty id, since
				// "".split(",") gives [""].
				if (str_systemUsers != null)
				{
					String[] strArrSystemUsers = str_systemUsers.split(",");
				
					try
					{
						// Syslog is sent only when a recipient list exists.
						ASC_SysLogManager.send(HMAC_PERFORMED_ID, a_objProps);
					}
					catch (Exception ex)
					{
						m_objLogManager.logException("Failed to send SysLog alert", ex);
					}
					
					if (m_bEmailEnable)
					{
				    	try
				    	{
				    		// The caller's object receives the system fields in place.
				    		a_objProps.putAll(ASC_SystemSummary.getSystemProperties());
				    		
				    		String[] strArrAdminEmailAddresses = m_objCommonDAO.getAdminEmailAddresses(strArrSystemUsers);
				    			
				    		String str_fromEmailAddress = m_objCommonDAO.getFromEmailAddress();
				    		
				    		// Both null and empty arrays skip the email.
				    		if (strArrAdminEmailAddresses != null && strArrAdminEmailAddresses.length>0)
						    {
						    	ASC_EmailManager.send(HMAC_PERFORMED_ID, str_fromEmailAddress, strArrAdminEmailAddresses, a_objProps);	
						    	ASC_EventLogger.logEvent("ALERT", "ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.ALERT_SETTINGS", "INFORMATION", "HMAC verification email alert sent successfully", new Date());
						    }
						    else
						    {
						    	// no recipient addresses found for this alert ID
						    	m_objLogManager.logInfo("No recipient email address found for alert : " + HMAC_PERFORMED_ID);
						    }
				    	}
				    	catch(Exception ex)
					    {
				    		m_objLogManager.logException("Failed to send email alert", ex);
				    	}
					}
					else
					{
						m_objLogManager.logInfo("Email alerts not enabled");
					}
					
					if (m_bSmsEnable)
					{
				    	try
				    	{
				    		// get admin mobile numbers using their user ids
				    		arr_strServiceUserMobileNo = m_objCommonDAO.getAdminMobileNumbers(strArrSystemUsers);
				    		
				    		if (arr_strServiceUserMobileNo != null)
				    		{
				    			ASC_SmsManager.send(HMAC_PERFORMED_ID, arr_strServiceUserMobileNo, a_objProps);
				    			ASC_EventLogger.logEvent("ALERT", "ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.ALERT_SETTINGS", "INFORMATION", "HMAC verification SMS alert sent successfully", new Date());
				    		}
				    		else
				    		{
				    			// no Mobile numbers found for these users.
				    			m_objLogManager.logInfo("No recipient mobile number found for alert :" + HMAC_PERFORMED_ID);
				    		}
				    	}
				    	catch(Exception ex)
				    	{
				    		m_objLogManager.logException("Failed to send SMS alert", ex);
				    	}
					}
					else
					{
						m_objLogManager.logInfo("SMS alerts not enabled");
					}
				}
				
				// send snmp trap
			    if (m_bSnmpEnable)
			    {
			    	// This SNMP block runs whenever the alert is enabled, regardless of the
			    	// recipient check above.
			    	try
			    	{
			    		ASC_SnmpManager.send(HMAC_PERFORMED_ID, a_objProps);
			    		ASC_EventLogger.logEvent("ALERT", "ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.ALERT_SETTINGS", "INFORMATION", "HMAC verification SNMP alert sent successfully", new Date());
			    	}
			    	catch(Exception ex)
			    	{
			    		m_objLogManager.logException("Failed to send SNMP alert", ex);
			    	}
			    }
				
			}
			else
			{
				// Logged when the global switch is off; no channel is tried.
				m_objLogManager.logInfo("HMAC verification alert not enabled");
			}
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			try
			{
				m_objCommonDAO.closeSession("ADSS.Module.COMMON");
			}
			catch(Exception ex)
			{
				m_objLogManager.logException("Failed to close DAO session", ex);
			}
		}
	}
	
	/**
	 * Maps a service name, ignoring case, to the module tag used in event log entries. For
	 * example, "tsa" gives "ADSS.Module.TSA_SERVICE". Names that have no branch, the gateway
	 * service name among them, give an empty string. The name must be non-null, since it is the
	 * receiver of equalsIgnoreCase.
	 */
	private static String getModuleName(String a_strServiceName)
	{
		// Empty is the fallback tag for any unmatched name.
		String str_moduleName = "";
		
		//All Services
		if (a_strServiceName.equalsIgnoreCase(SIGNING_SERVICE))
		{
			str_moduleName = "ADSS.Module.SIGNING_SERVICE";
		}
		else if (a_strServiceName.equalsIgnoreCase(CERTIFICATION_SERVICE))
		{
			str_moduleName = "ADSS.Module.CERTIFICATION_SERVICE";
		}
		else if (a_strServiceName.equalsIgnoreCase(VERIFICATION_SERVICE))
		{
			str_moduleName = "ADSS.Module.VERIFICATION_SERVICE";
		}
		else if (a_strServiceName.equalsIgnoreCase(CRLMANAGER_SERVICE))
		{
			str_moduleName = "ADSS.Module.CRLMANAGER_SERVICE";
		}
		else if (a_strServiceName.equalsIgnoreCase(OCSP_SERVICE))
		{
			str_moduleName = "ADSS.Module.OCSP_SERVICE";
		}
		else if (a_strServiceName.equalsIgnoreCase(TIMESTAMPING_SERVICE))
		{
			// The TSA constant maps to the TSA module, whose tag does not repeat the constant's
			// text.
			str_moduleName = "ADSS.Module.TSA_SERVICE";
		}
		else if (a_strServiceName.equalsIgnoreCase(XKMS_SERVICE))
		{
			str_moduleName = "ADSS.Module.XKMS_SERVICE";
		}
		else if (a_strServiceName.equalsIgnoreCase(SCVP_SERVICE))
		{
			str_moduleName = "ADSS.Module.SCVP_SERVICE";
		}
		else if (a_strServiceName.equalsIgnoreCase(DECRYPTION_SERVICE))
		{
			str_moduleName = "ADSS.Module.DECRYPTION_SERVICE";
		}
		else if (a_strServiceName.equalsIgnoreCase(LTAN_SERVICE))
		{
			str_moduleName = "ADSS.Module.LTAN_SERVICE";
		}
		
		// The first matching branch wins; the names are distinct, so at most one branch can match.
		return str_moduleName;
	}
	

	/**
	 * Certificate rekey done: same flow and recipients (KM_ALERT_TARGET_SYSTEM_USERS of the key
	 * manager) as the renewal success alert, under the rekey identifier.
	 */
	public static synchronized void sendCertificateReKeySuccessAlert(String a_strServiceName,
	String a_strErrorDetail, Date a_objDate, Properties a_objproperties, String a_strSubjectDN ) throws Exception
	{
		// The DAO is set before the try, so the finally block closes only a session that was
		// opened. A closeSession failure is not caught here and reaches the caller.
		m_objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
		try
		{
			// The recipients come from the key manager settings, and the id list is split on
			// commas as in the renewal alert.
			String str_systemUsers = m_objCommonDAO.getServiceSettings("ADSS.Module.KEY_MANAGER").getProperty("KM_ALERT_TARGET_SYSTEM_USERS");
			// sendToSystemUsers uses the DAO just stored in the shared field, so this order must
			// be kept.
			sendToSystemUsers(CERTIFICATE_REKEY_SUCCESS_ID, str_systemUsers.split(","), a_objproperties);
			// Written after all the channels have been tried. Channel failures are logged inside
			// the helper and do not prevent this line.
			m_objLogManager.logInfo("Rekey alert for certificate [" + a_strSubjectDN + "] processed");
		}
		finally
		{
			m_objCommonDAO.closeSession("ADSS.Module.COMMON");
		}
	}

	/**
	 * High availability event of an instance (a_strInstanceType, e.g. CONSOLE), sent to the
	 * GS_ALERT_TARGET_SYSTEM_USERS of the global settings; nothing is sent without them.
	 */
	public static synchronized void sendHaAlert(String a_strInstanceType, Properties a_objProps) throws Exception
	{
		m_objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
		try
		{
			// The target users come from the global settings. A blank value, after trimming, means
			// there are no recipients.
			String str_systemUsers = m_objCommonDAO.getGlobalSettings().getProperty("GS_ALERT_TARGET_SYSTEM_USERS");
			if (str_systemUsers == null || str_systemUsers.trim().length() == 0)
			{
				m_objLogManager.logInfo("No recipient found for alert : " + HA_NOTIFICATION_ID);
				// The return inside the try still closes the session in the finally block.
				return;
			}
			// INSTANCE_TYPE is set on the caller's object before sending, so syslog and every
			// later channel carry it.
			a_objProps.setProperty("INSTANCE_TYPE", a_strInstanceType);
			// The helper sends syslog, then email, SMS and SNMP by the flags, using the DAO stored
			// just above.
			sendToSystemUsers(HA_NOTIFICATION_ID, str_systemUsers.split(","), a_objProps);
		}
		finally
		{
			m_objCommonDAO.closeSession("ADSS.Module.COMMON");
		}
	}

	/**
	 * RA service request approved: an email to the requesting user (USER_EMAIL).
	 */
	public static void sendRaServiceRequestApprovedAlert(Properties a_objProps) throws Exception
	{
		// Delegates to the shared single-recipient email path under the approved identifier.
		sendToRequestingUser(RA_REQUEST_APPROVED_ID, a_objProps);
	}

	/**
	 * RA service request declined: an email to the requesting user (USER_EMAIL).
	 */
	public static void sendRaServiceRequestDeclinedAlert(Properties a_objProps) throws Exception
	{
		// Same path as the approval alert, under the declined identifier.
		sendToRequestingUser(RA_REQUEST_DECLINED_ID, a_objProps);
	}

	/**
	 * Emails the single address in USER_EMAIL; no syslog, SMS or SNMP is sent. It returns before
	 * opening a DAO when email is off or the address is blank. This method holds the class lock,
	 * so the unsynchronized public callers are still serialized before the DAO field is touched.
	 */
	private static synchronized void sendToRequestingUser(String a_strAlertId, Properties a_objProps) throws Exception
	{
		String str_email = a_objProps.getProperty("USER_EMAIL");
		// The trim makes an address made only of spaces count as missing.
		if (!m_bEmailEnable || str_email == null || str_email.trim().length() == 0)
		{
			m_objLogManager.logInfo("Email alerts not enabled or no recipient email address found for alert : " + a_strAlertId);
			return;
		}
		m_objCommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
		try
		{
			// Surrounding spaces are trimmed before the address is sent. A send failure is not
			// caught here, so it reaches the caller after the session is closed.
			ASC_EmailManager.send(a_strAlertId, m_objCommonDAO.getFromEmailAddress(), new String[] {str_email.trim()}, a_objProps);
		}
		finally
		{
			m_objCommonDAO.closeSession("ADSS.Module.COMMON");
		}
	}

	// syslog, then email, SMS and SNMP where enabled; a channel failure is logged and skipped
	private static void sendToSystemUsers(String a_strAlertId, String[] a_arrSystemUsers, Properties a_objProps) throws Exception
	{
		// Expects m_objCommonDAO to already hold the caller's open DAO and the class lock to be
		// held; both callers create the DAO first and are synchronized. No event log entries are
		// written here.
		try
		{
			ASC_SysLogManager.send(a_strAlertId, a_objProps);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Failed to send SysLog alert", ex);
		}
		if (m_bEmailEnable)
		{
			try
			{
				// The system fields go into the caller's object before the email is sent, so SMS
				// and SNMP also carry them when email is on.
				a_objProps.putAll(ASC_SystemSummary.getSystemProperties());
				String[] arr_strEmails = m_objCommonDAO.getAdminEmailAddresses(a_arrSystemUsers);
				// Null and empty address arrays are both skipped.
				if (arr_strEmails != null && arr_strEmails.length > 0)
				{
					ASC_EmailManager.send(a_strAlertId, m_objCommonDAO.getFromEmailAddress(), arr_strEmails, a_objProps);
				}
				else
				{
					m_objLogManager.logInfo("No recipient email address found for alert : " + a_strAlertId);
				}
			}
			catch (Exception ex)
			{
				m_objLogManager.logException("Failed to send email alert", ex);
			}
		}
		if (m_bSmsEnable)
		{
			try
			{
				// The numbers come from the same user ids as the email addresses.
				String[] arr_strMobileNo = m_objCommonDAO.getAdminMobileNumbers(a_arrSystemUsers);
				if (arr_strMobileNo != null)
				{
					ASC_SmsManager.send(a_strAlertId, arr_strMobileNo, a_objProps);
				}
				else
				{
					m_objLogManager.logInfo("No recipient mobile number found for alert : " + a_strAlertId);
				}
			}
			catch (Exception ex)
			{
				m_objLogManager.logException("Failed to send SMS alert", ex);
			}
		}
		if (m_bSnmpEnable)
		{
			try
			{
				// SNMP receives the identifier and the fields only.
				ASC_SnmpManager.send(a_strAlertId, a_objProps);
			}
			catch (Exception ex)
			{
				m_objLogManager.logException("Failed to send SNMP alert", ex);
			}
		}
	}

	/**
	 * Only the email manager is torn down. The flags, the logger and the other managers keep their
	 * state, and this method is not synchronized.
	 */
	public static void stop()
	{
		ASC_EmailManager.destroy();
	}
}
