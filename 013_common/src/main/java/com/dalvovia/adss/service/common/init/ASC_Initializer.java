/*
 * Brings the server's services up in a fixed order and later tears them down. run() reads the
 * database settings and secure data, then retries a test query until the database answers. It then
 * loads and verifies the license, fetching its schema and XML from the core instance and falling
 * back to local files, and initialises the shared key, trust, status, alert and transport
 * managers. Last it starts background processes and one service manager per web.xml class name.
 * m_iProgressCode records the step reached and m_bStartupCompleted is set however run() ends;
 * stop() and stop(boolean) undo the work in roughly reverse order.
 */
package com.dalvovia.adss.service.common.init;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_HealthStatsThread;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_NtpRequestProcessor;
import com.dalvovia.adss.common.ASC_SystemSummary;
import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.arc.ASC_AutoArchivingThread;
import com.dalvovia.adss.common.arc.ASC_AutoCRLArchivingThread;
import com.dalvovia.adss.common.cert.ASC_CrlGeneratorThread;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.dao.ASC_DBCPConnectionProvider;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.common.ntp.ASC_NtpTimeServerManager;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.common.svc.ASC_ServiceManager;
import com.dalvovia.adss.common.transporter.ASC_AdssRequestTransporter;
import com.dalvovia.adss.common.tsp.ASC_TimeStampManager;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.service.common.svc.ASC_ServiceManagerServlet;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.secure.ASC_SecurityManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_XmlUtil;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.ServletConfig;

/**
 * Holds the startup state that callers poll through getProgressCode() and isStartupCompleted();
 * the instance is passed to the NTP time server manager, whose stop request is served by stop().
 */
public class ASC_Initializer implements ASC_NtpRequestProcessor {

	/**
	 * Installation properties; ADSS_INSTALLATION_DIR is the root for conf/ and service/ paths, and
	 * CORE_MANAGER_PORT is the port used to reach the core instance.
	 */
	private Properties			m_objPropertes;
	private ASC_LogManager		m_objLogger;
	public static ServletConfig	m_objServletConfig	= null;
	// DB settings properties
	private Properties			m_objPropertiesDBSettings			= null;
	/**
	 * Set only when run() starts the database monitor; stop(true) stops it by its process name
	 * rather than through this reference.
	 */
	private ASC_DatabaseMonitor	obj_databaseMonitor					= null;
	/**
	 * Static, so the flag given to the most recently constructed instance governs every instance's
	 * run().
	 */
	protected static boolean	m_bStartDatabaseMonitor				= true;
	/**
	 * Static and assigned in the constructor, so getSystemStartupTime() returns null until an
	 * instance exists and then the time the latest one was constructed.
	 */
	private static Date			m_objStartupTime					= null;
	/**
	 * Global setting key whose parameter value is the host name used to reach the core instance
	 * for license files.
	 */
	public static final String	ADSS_CORE_INSTANCE					= "ADSS_CORE_INSTANCE";
	public static final String	ADSS_SERVICE_INSTANCE				= "ADSS_SERVICE_INSTANCE";
	/**
	 * Filled by getLicenseXMLFile() and getLicenseXSDFile(); null or empty means the core did not
	 * supply the file.
	 */
	private byte[]				m_byteArrlicenseXMLFile;
	private byte[]				m_byteArrlicenseXSDFile;
	private ASC_NtpTimeServerManager m_objNtpTimeServerManager;
	
	/**
	 * Set to true in run()'s finally block, so it means "run() has finished", not "run()
	 * succeeded"; check m_iProgressCode for the outcome.
	 */
	private boolean    m_bStartupCompleted = false;
	/**
	 * Holds one of the step constants below; on an uncaught exception it keeps the last step
	 * reached, so only DATABASE_CONNECTION_FAILURE and STARTUP_SUCCESSFUL are final outcomes.
	 */
	private int        m_iProgressCode     = 0;
	
	/**
	 * Startup step codes in the order run() passes through them; DATABASE_CONNECTION_FAILURE is
	 * reached only when all ten connection attempts fail.
	 */
	public static final int   STARTUP_DELAY                          = 0;
	public static final int   CONNECTING_DATABASE                    = 1;
	public static final int   DATABASE_CONNECTION_FAILURE            = 2;
	public static final int   LOADING_LICENSE                        = 3;
	public static final int   CREATING_COMMON_DAO                    = 4;
	public static final int   INITIALIZING_PREREQUISITE_CONFIGURATION= 5;
	public static final int   INITIALIZING_MISC_CONFIGURATION        = 6;
	public static final int   STARTING_SERVICES                      = 7;
	public static final int   STARTING_INTERNAL_PROCESSES            = 8;
	public static final int   STARTUP_SUCCESSFUL                     = 9;
		
	/**
	 * Only stores its inputs; no work starts until run() is called.
	 */
	public ASC_Initializer(ServletConfig a_objServletConfig , Properties a_objPropertes , 
			ASC_LogManager a_objLogger , boolean a_bStartDatabaseMonitor) throws Exception
	{
		m_objStartupTime = new Date();
		m_objServletConfig = a_objServletConfig;
		m_objPropertes = a_objPropertes;
		m_objLogger = a_objLogger;
		m_bStartupCompleted = false;
		m_iProgressCode = STARTUP_DELAY;
		m_bStartDatabaseMonitor = a_bStartDatabaseMonitor;
	}

	/**
	 * Performs the whole startup; failures are logged rather than thrown, so callers learn the
	 * result only from getProgressCode() after isStartupCompleted() becomes true.
	 */
	public void run() 
	{
		FileInputStream obj_inputStream = null;
		
		try
		{
			ASC_ErrorMessage.init(m_objLogger);
			
			m_objLogger.logInfo("Starting ADSS Server Services...");
				
			// The hibernate configuration read next supplies the driver, URL and user name used by
			// the test connection.
			m_iProgressCode = CONNECTING_DATABASE;

			m_objPropertiesDBSettings = ASC_XmlUtil.readCfgDocument(m_objPropertes.getProperty("ADSS_INSTALLATION_DIR") + "/conf/hibernate.cfg.xml");		
			
			boolean b_notConnectedToDatabase = true;
//			keeps record of number of retries for connection to database
			int i_retries = 1;
			
			String str_driverClass = m_objPropertiesDBSettings.getProperty("hibernate.connection.driver_class");
			String str_connectionURL = m_objPropertiesDBSettings.getProperty("hibernate.connection.url");
			String str_userName = m_objPropertiesDBSettings.getProperty("hibernate.connection.username");
			
			String str_installationPath = m_objPropertes.getProperty("ADSS_INSTALLATION_DIR");
			// secure.dat has to be loaded before getSecureInfo() can return the database password,
			// and the key store secrets later depend on the same loaded data.
			obj_inputStream = new FileInputStream(str_installationPath + "/conf/secure.dat");
			ASC_SecurityManager.loadData(obj_inputStream);
			obj_inputStream.close();
			
			// Storing the password back into the settings matters because the same Properties
			// object is handed to the database monitor.
			m_objPropertiesDBSettings.setProperty("hibernate.connection.password",
					ASC_SecurityManager.getSecureInfo("DB_PASSWORD"));
			
			String str_password = m_objPropertiesDBSettings.getProperty("hibernate.connection.password");
			
			// At most ten attempts. The first runs at once and each later one waits a minute, so a
			// database that never answers aborts startup after about nine minutes of waiting.
			while (i_retries <= 10 && b_notConnectedToDatabase)
			{
				Connection obj_connection = null;
				Statement obj_stat = null;
				
				try
				{
					if(i_retries != 1)
					{
						m_objLogger.logInfo("Waiting for one minute before trying to reconnect database");
						Thread.sleep(60 * 1000);
					}
																								
//					connect and test the database
					Class.forName(str_driverClass);
					m_objLogger.logInfo("Connecting to database...");
					// Success means the query ran; an empty result still counts, so a missing
					// admin row does not cause a retry.
					obj_connection = DriverManager.getConnection(str_connectionURL, str_userName, str_password);
					obj_stat = obj_connection.createStatement();				
					obj_stat.executeQuery("select Id from SystemUsers where Id = 'admin'");
					b_notConnectedToDatabase = false;
				}
				catch (InterruptedException ex)
				{
					// Rethrown so an interrupt during the one-minute wait ends the retries at once
					// and reaches the outer handler, instead of counting as a failed attempt.
					throw ex;
				}
				catch (Exception ex)
				{
					b_notConnectedToDatabase = true;
					m_objLogger.logException("Failed to connect to database : attempt '" + i_retries + "'", ex);
					i_retries++;				
				}
				finally
				{
					// Both are closed on every attempt, whether it succeeded or failed, so a retry
					// never leaves a connection open.
					if (obj_stat != null)
					{
						obj_stat.close();
					}
					if (obj_connection != null)
					{
						obj_connection.close();
					}
				}
			}
			// The early return still passes through the finally block, so isStartupCompleted()
			// becomes true with the failure code set.
			if (b_notConnectedToDatabase)
			{
				m_objLogger.logInfo("ADSS Server Service startup aborting. Failed to connect to database after 10 attempts. Please check whether database server is up and running and accessible from ADSS Server machine");
				m_iProgressCode = DATABASE_CONNECTION_FAILURE;
				return;
			}

			// The connection provider is given the logger before the common DAO is built on it,
			// and that DAO is used for every later database read.
			m_iProgressCode = LOADING_LICENSE;
//			set logger to static connection provider
			ASC_DBCPConnectionProvider.setLogManager(m_objLogger);
			
//			create common dao
			ASC_CommonDAO obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
						
			m_objLogger.logInfo("Verifying license...");
			
			// Passes the fixed certificate from getCommercialCertificate() to the licensing
			// manager for checking the license.
			ASC_LicensingManager.setSigningCertificate(getCommercialCertificate());
			
						
            // If the core returned a non-empty schema, it overwrites the local license.xsd;
            // otherwise the file already on disk is used unchanged.
            getLicenseXSDFile(obj_commonDAO);
            
            if(m_byteArrlicenseXSDFile!=null && m_byteArrlicenseXSDFile.length>0)
            {
            	m_objLogger.logDebug("License.xsd received from core");
            	FileOutputStream obj_fos = new FileOutputStream(m_objPropertes.getProperty("ADSS_INSTALLATION_DIR") + "/service/license.xsd");
            	obj_fos.write(m_byteArrlicenseXSDFile);
            	obj_fos.flush();
            	obj_fos.close();
            }
            
            boolean b_xmlReceivceFromCore=false;
						
			// The path is set whatever the fetch gave, so the schema in use is either the one just
			// written or the existing local file.
			ASC_LicensingManager.setXsdPath(m_objPropertes.getProperty("ADSS_INSTALLATION_DIR") + "/service/license.xsd");
			 
			InputStream obj_fis1 = null;

           // When the core supplies the XML, it is written to disk and also read from memory;
           // otherwise the local license.xml is opened. A missing file then throws and ends
           // startup.
           getLicenseXMLFile(obj_commonDAO);
            if( m_byteArrlicenseXMLFile != null && m_byteArrlicenseXMLFile.length>0 ) // received from core
            {            	
            	FileOutputStream obj_fos = new FileOutputStream(m_objPropertes.getProperty("ADSS_INSTALLATION_DIR") + "/service/license.xml");
            	obj_fos.write(m_byteArrlicenseXMLFile);
            	obj_fos.flush();
            	obj_fos.close();
            	obj_fis1 = new ByteArrayInputStream(m_byteArrlicenseXMLFile);
            	b_xmlReceivceFromCore=true;
            }
            else if( !b_xmlReceivceFromCore) // didnot receive from core
            {
            	m_objLogger.logDebug("Getting license.xml from adss-service");
            	obj_fis1 = new FileInputStream(m_objPropertes.getProperty("ADSS_INSTALLATION_DIR") + "/service/license.xml");
            }
			
			// Read from the file after any write above, so getLicenseDat() sees the same content
			// as obj_fis1.
			FileInputStream obj_fis = new FileInputStream(m_objPropertes.getProperty("ADSS_INSTALLATION_DIR") + "/service/license.xml");			
			Hashtable m_htModuleCount = obj_commonDAO.getLicenseDat(obj_fis);
			obj_fis.close();
			
			// STARTUP_DATETIME is stored in the secure data as milliseconds since the epoch; for
			// example "0" becomes a Date of 1 January 1970 UTC, added to the module count table.
			String str_startTime = ASC_SecurityManager.getSecureInfo("STARTUP_DATETIME");
			if(str_startTime != null)
			{
				Date dt_startTime = new Date(Long.parseLong(str_startTime));
				m_htModuleCount.put("STARTUP_DATETIME", dt_startTime);
			}
			// The module count table, plus any startup time, is serialised to bytes and passed as
			// the second license input.
			ByteArrayInputStream obj_fis2 = new ByteArrayInputStream(ASC_Util.objectToByteArray(m_htModuleCount));
						
			// Both streams are closed only after loading succeeds; an exception here leaves them
			// open and startup stops.
			ASC_LicensingManager.loadXmlLicense(obj_fis1, obj_fis2);
			obj_fis1.close();
			obj_fis2.close();
			
			printLicenseInfo();
					
			// Set as soon as loadXmlLicense() returns without throwing.
			ASC_StartupServlet.m_bLicenseLoaded = true;

			m_iProgressCode = CREATING_COMMON_DAO;
			
			m_objLogger.logInfo("Verifying database schema integrity");
			
			// the crypto profiles' PINs (HSM_PASSWORD_<id>) for the key store; the secure information,
			// under the data encryption key the key store unwraps, is loaded after it
			String str_secureInfo = obj_commonDAO.loadSecureInfo("HSM_SECURE_INFO");

			// Must follow loading the secure data and precede the key store initialisation that
			// uses it.
			ASC_SecurityManager.prepareHome(str_secureInfo, "HSM_SECURE_INFO");
			
			ASC_StartupServlet.m_bLicenseLoaded = true;
			
			m_iProgressCode = INITIALIZING_PREREQUISITE_CONFIGURATION;
			
			m_objLogger.logInfo("Initialising Keystore Manager...");
			// The key store manager comes first among these managers; stop() destroys it last
			// among the managers it releases.
			ASC_KeyStoreManager.init(m_objLogger);
			ASC_CommonUtil.initSecurityManager(m_objLogger);
			
			m_objLogger.logInfo("Initialising HMAC Manager...");
			ASC_HmacManager.init();			
						
			m_objLogger.logInfo("Initialising Trust Manager...");
			ASC_TrustManager.loadTrustedAuthorities();
			
			m_objLogger.logInfo("Initialising Status Manager...");
			ASC_StatusManager.load(m_objLogger);
			
			m_objLogger.logInfo("Initialising Alert Manager...");
			ASC_AlertManager.init(m_objLogger);
			
			m_objLogger.logInfo("Initialising system summery data...");
			// The summary object is built only for its side effects and is not kept; the startup
			// time is added to its shared system properties afterwards.
			new ASC_SystemSummary(m_objLogger);
			ASC_SystemSummary.getSystemProperties().setProperty("SYSTEM_STARTUP_TIME", m_objStartupTime.toString() );			
						
			m_objLogger.logInfo("Initialising Transport Factory...");
			ASC_TransportFactory.initialize(m_objLogger);
			
			m_objLogger.logInfo("Initialising Timestamp Manager...");
			ASC_TimeStampManager.load();		
			
			m_objLogger.logInfo("Starting health statistics, archiving and CRL generation processes...");
			// Each process is registered and then started by name, and stop() stops them by the
			// same names in reverse order, so a renamed thread must change in both places.
			ASC_ProcessManager.addProcess(new ASC_HealthStatsThread(m_objLogger));
			ASC_ProcessManager.startProcess(ASC_HealthStatsThread.THREAD_NAME);
			ASC_ProcessManager.addProcess(new ASC_AutoArchivingThread());
			ASC_ProcessManager.startProcess("AutoArchivingThread");
			ASC_ProcessManager.addProcess(new ASC_AutoCRLArchivingThread());
			ASC_ProcessManager.startProcess("AutoCRLArchivingThread");
			ASC_ProcessManager.addProcess(new ASC_CrlGeneratorThread(m_objLogger));
			ASC_ProcessManager.startProcess("CrlGeneratorThread");
			
			m_iProgressCode = STARTING_SERVICES;
			m_objLogger.logInfo("Starting services...");
//			start the service(s)
			ASC_ServiceManager obj_serviceManager = null;
			
			// Each class name comes from a servlet init parameter; a missing one makes
			// Class.forName fail, which ends startup with the services after it unstarted. start()
			// runs before registration, so a manager whose start fails is not registered for
			// stop().
			obj_serviceManager = (ASC_ServiceManager) Class.forName(m_objServletConfig.getInitParameter("CRLMANAGER_SERVICE_MANAGER")).newInstance();
			obj_serviceManager.start();
			setServiceManager("CRLMANAGER", obj_serviceManager);
			
			obj_serviceManager = (ASC_ServiceManager) Class.forName(m_objServletConfig.getInitParameter("CERTIFICATION_SERVICE_MANAGER")).newInstance();
			obj_serviceManager.start();
			setServiceManager("CERTIFICATION", obj_serviceManager);
			
			obj_serviceManager = (ASC_ServiceManager) Class.forName(m_objServletConfig.getInitParameter("SIGNING_SERVICE_MANAGER")).newInstance();
			obj_serviceManager.start();
			setServiceManager("SIGNING", obj_serviceManager);
			
			obj_serviceManager = (ASC_ServiceManager) Class.forName(m_objServletConfig.getInitParameter("VERIFICATION_SERVICE_MANAGER")).newInstance();
			obj_serviceManager.start();
			setServiceManager("VERIFICATION", obj_serviceManager);
			
			obj_serviceManager = (ASC_ServiceManager) Class.forName(m_objServletConfig.getInitParameter("OCSP_SERVICE_MANAGER")).newInstance();
			obj_serviceManager.start();
			setServiceManager("OCSP", obj_serviceManager);
			
			obj_serviceManager = (ASC_ServiceManager) Class.forName(m_objServletConfig.getInitParameter("TSA_SERVICE_MANAGER")).newInstance();
			obj_serviceManager.start();
			setServiceManager("TSA", obj_serviceManager);

			obj_serviceManager = (ASC_ServiceManager) Class.forName(m_objServletConfig.getInitParameter("XKMS_SERVICE_MANAGER")).newInstance();
			obj_serviceManager.start();
			setServiceManager("XKMS", obj_serviceManager);

			obj_serviceManager = (ASC_ServiceManager) Class.forName(m_objServletConfig.getInitParameter("LTAP_SERVICE_MANAGER")).newInstance();
			obj_serviceManager.start();
			setServiceManager("LTAP", obj_serviceManager);

			// No class of this build implements the encryption service, so it starts only when
			// web.xml names one.
			if (m_objServletConfig.getInitParameter("ENCRYPTION_SERVICE_MANAGER") != null)
			{
			obj_serviceManager = (ASC_ServiceManager) Class.forName(m_objServletConfig.getInitParameter("ENCRYPTION_SERVICE_MANAGER")).newInstance();
			obj_serviceManager.start();
			setServiceManager("ENCRYPTION", obj_serviceManager);	
			}
			
			obj_serviceManager = (ASC_ServiceManager) Class.forName(m_objServletConfig.getInitParameter("SCVP_SERVICE_MANAGER")).newInstance();
			obj_serviceManager.start();
			setServiceManager("SCVP", obj_serviceManager);			
			
			obj_serviceManager = (ASC_ServiceManager) Class.forName(m_objServletConfig.getInitParameter("GATEWAY_SERVICE_MANAGER")).newInstance();
			obj_serviceManager.start();
			setServiceManager("GATEWAY", obj_serviceManager);
												
			// Uses the static flag, set from the constructor argument.
			if(m_bStartDatabaseMonitor)
			{
				m_objLogger.logInfo("Starting database monitoring process...");
//				start the database monitoring process
				obj_databaseMonitor = new ASC_DatabaseMonitor(m_objServletConfig, m_objPropertes, m_objPropertiesDBSettings);
				ASC_ProcessManager.addProcess(obj_databaseMonitor);
				ASC_ProcessManager.startProcess("DatabaseMonitor");
			}						
    
			m_objLogger.logInfo("Starting NTP server process...");
			// This instance is passed in so the NTP manager can call stop() back; it is started
			// under whatever name the manager reports.
			m_objNtpTimeServerManager = new ASC_NtpTimeServerManager(this, ASC_NtpTimeServerManager.SERVICE);
			ASC_ProcessManager.addProcess(m_objNtpTimeServerManager);
			ASC_ProcessManager.startProcess(m_objNtpTimeServerManager.getName());				
			
			m_objLogger.logInfo("ADSS Server Services started");
			m_iProgressCode = STARTUP_SUCCESSFUL;
		}
		catch(InterruptedException ex)
		{
			// The interrupt flag is restored so the thread that called run() still sees the
			// interrupt.
			m_objLogger.logInfo("ADSS Service application startup interrupted");
			Thread.currentThread().interrupt();
		}
		catch(Exception ex)
		{
			m_objLogger.logException("Failed to start ADSS Server Services", ex);
		}
		finally
		{
			// Runs on every path out of run(): success, database failure, interruption or
			// exception.
			m_bStartupCompleted = true;
		}
	}

	/*
	 * Stops ADSS Service application on NTP time server request
	 */
	public void stop()
	{		
		// Calls stop(false), so the database monitor, the NTP server process and the alert manager
		// keep running after the services stop.
		m_objLogger.logInfo("NTP server stopping ADSS services...");
		try {
			stop(false);
		} catch (Exception ex) {
			m_objLogger.logException("Failed to stop ADSS Server Services", ex);
		}
	}
	
	/**
	 * Becomes true once run() has returned, whatever the outcome.
	 */
	public boolean isStartupCompleted()
	{
		return m_bStartupCompleted;
	}
	/**
	 * Returns one of the step constants; read it after isStartupCompleted() to tell success from a
	 * failed step.
	 */
	public int getProgressCode()
	{
		return m_iProgressCode;
	}
	
	/**
	 * Stops every registered service manager that reports it is running, then the background
	 * processes and the shared managers; a true flag also stops the monitoring threads and the
	 * alert manager.
	 */
	public void stop(boolean a_bStopMonitorThreads) throws Exception
	{
		// Walks the shared registry filled by setServiceManager(), so only managers whose start()
		// succeeded are stopped; entries that are not ASC_ServiceManager are skipped.
		Enumeration enum_serviceManagers = ASC_ServiceManagerServlet.getServiceManagers().elements();
		ASC_ServiceManager obj_serviceManager = null;
		Object obj = null;
		
		while (enum_serviceManagers.hasMoreElements())
		{
			obj = enum_serviceManagers.nextElement();
			if (obj instanceof ASC_ServiceManager)
			{
				m_objLogger.logDebug("Stopping ADSS services...");
				obj_serviceManager = (ASC_ServiceManager) obj;
				if (obj_serviceManager.isRunning())
				{
					obj_serviceManager.stop();
				}
			}
		}
		
		// Processes are stopped in the reverse of their start order in run().
		ASC_ProcessManager.stopProcess("CrlGeneratorThread");
		ASC_ProcessManager.stopProcess("AutoCRLArchivingThread");
		ASC_ProcessManager.stopProcess("AutoArchivingThread");
		ASC_ProcessManager.stopProcess(ASC_HealthStatsThread.THREAD_NAME);
		
		ASC_StatusManager.destroyCrlCache();
		ASC_HmacManager.destroy();
		ASC_KeyStoreManager.destroy();
		
		// run() registers the NTP process under its getName(), while this step stops "NTPServer";
		// the two must agree for the process to stop.
		if(a_bStopMonitorThreads)
		{
			m_objLogger.logDebug("Stopping database monitor...");
//			stop the database monitoring process
			ASC_ProcessManager.stopProcess("DatabaseMonitor");			
			
			ASC_ProcessManager.stopProcess("NTPServer");
			
			ASC_AlertManager.stop();
		}

		m_objLogger.logInfo("ADSS Server Services stopped");
	}
	
	
	/**
	 * Returns a fixed Base64 certificate that the licensing manager uses as its signing
	 * certificate; any change alters which licenses verify.
	 */
	private String getCommercialCertificate()
	{
		return "MIIGHjCCBQagAwIBAgIBEDANBgkqhkiG9w0BAQUFADCBhDELMAkGA1UEBhMCR0IxETAPBgNVBAoTCEFzY2VydGlhMRcwFQYDVQQLEw5Tb2Z0d2FyZSBTYWxlczEmMCQGA1UEAxMdQXNjZXJ0aWEgQURTUyBTZXJ2ZXIgdjMuNHBsdXMxITAfBgkqhkiG9w0BCQEWEnNhbGVzQGFzY2VydGlhLmNvbTAeFw0wODA3MzExNTI3NDlaFw0xODEyMzExNjIyMTFaMIGEMQswCQYDVQQGEwJHQjERMA8GA1UEChMIQXNjZXJ0aWExFzAVBgNVBAsTDlNvZnR3YXJlIFNhbGVzMSYwJAYDVQQDEx1Bc2NlcnRpYSBBRFNTIFNlcnZlciB2My40cGx1czEhMB8GCSqGSIb3DQEJARYSc2FsZXNAYXNjZXJ0aWEuY29tMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAq3wrzkkf+nIH/m6Jky/R71RTrVafCVNrtVacegWcbSudAMloS6bps3zhKNeQeik3v7TvykQrw7DLXV5mj0giDouRdua1tdZNbf6I702f5PeUrQbcmo/bZfa6a/QIuvTBntYhDjKlLe9/E2UOVV2KzK0GiXEFSjtE8AGjt2cShtd11WJAY7YP5MejAmaCRYHWHTUG/S3+0CK9RMSmMuUUBgJvYVPdbx8DZaVHmJW3H3VM82hE3I+H1/kCDTXTIhAnW5WxsXF286BEeywnCg2REQmwNYFG9Fh61Emdi5IfqRzlse8uBQhxfdX0dOf2YYx0jBETrDa3n336z2PP65aSwwIDAQABo4IClzCCApMwDgYDVR0PAQH/BAQDAgH+MA8GA1UdEwEB/wQFMAMBAf8wggEzBgNVHQ4EggEqBIIBJjCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAKt8K85JH/pyB/5uiZMv0e9UU61WnwlTa7VWnHoFnG0rnQDJaEum6bN84SjXkHopN7+078pEK8Owy11eZo9IIg6LkXbmtbXWTW3+iO9Nn+T3lK0G3JqP22X2umv0CLr0wZ7WIQ4ypS3vfxNlDlVdisytBolxBUo7RPABo7dnEobXddViQGO2D+THowJmgkWB1h01Bv0t/tAivUTEpjLlFAYCb2FT3W8fA2WlR5iVtx91TPNoRNyPh9f5Ag010yIQJ1uVsbFxdvOgRHssJwoNkREJsDWBRvRYetRJnYuSH6kc5bHvLgUIcX3V9HTn9mGMdIwRE6w2t599+s9jz+uWksMCAwEAATCCATcGA1UdIwSCAS4wggEqgIIBJjCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAKt8K85JH/pyB/5uiZMv0e9UU61WnwlTa7VWnHoFnG0rnQDJaEum6bN84SjXkHopN7+078pEK8Owy11eZo9IIg6LkXbmtbXWTW3+iO9Nn+T3lK0G3JqP22X2umv0CLr0wZ7WIQ4ypS3vfxNlDlVdisytBolxBUo7RPABo7dnEobXddViQGO2D+THowJmgkWB1h01Bv0t/tAivUTEpjLlFAYCb2FT3W8fA2WlR5iVtx91TPNoRNyPh9f5Ag010yIQJ1uVsbFxdvOgRHssJwoNkREJsDWBRvRYetRJnYuSH6kc5bHvLgUIcX3V9HTn9mGMdIwRE6w2t599+s9jz+uWksMCAwEAATANBgkqhkiG9w0BAQUFAAOCAQEAGp7XbHXU83EBMDPuLzmclbW5Gn+IXfu3kGEdjmDu2n/Zgt36q0Y4vBUZ701khIZCU9R6dcyEsnDjhbqHbIMg7pEXVpEYlbY4phlm2nnoYHuoR7DELjc/vjkCU+uEjvU58n8104e7bWAgvVfauDFJXyRk5Jogq+t9nw5OM8YcD/CP09EZOPu/dzDQkLUpIF/dEf8KEmSBbutSlkCzh1YMegnavNcFA7hABPzYdf/DDKH+/Bd3UTZSzBkg3XVNZxSEU+1iPw/KFebVdmDi9UllJBvBkB+WYHGD+YMEkAH1L54PRqlWa+Oen6AX3Dx6Zpe3T6QUHwbuR2LctlH2GcSIcg==";
	}

	private void printLicenseInfo()
	{
		m_objLogger.logInfo("License type : " + ASC_LicensingManager.getLicenseType());
		m_objLogger.logInfo("Company name : " + ASC_LicensingManager.getCompanyName());
	}

	/**
	 * Adds the manager to the registry shared with the service manager servlet, keyed by service
	 * type; a second put with the same key replaces the earlier entry.
	 */
	private void setServiceManager(String a_strType, Object a_objServiceManager)
	{
		ASC_ServiceManagerServlet.getServiceManagers().put(a_strType, a_objServiceManager);
	}
	
	/**
	 * Static accessor; returns null if no ASC_Initializer has been constructed yet.
	 */
	public static Date getSystemStartupTime()
	{
		return m_objStartupTime;
	}
	
	/**
	 * Asks the core manager endpoint, at the host from the ADSS_CORE_INSTANCE setting and the
	 * configured port, for the license XML. Any failure, including a missing setting, leaves the
	 * field null, and run() then falls back to the local file.
	 */
	private void getLicenseXMLFile(ASC_CommonDAO a_commonDAO) throws Exception
	{
       try{
    	   GlobalSetting obj_globalSetting  = a_commonDAO.loadGlobalSetting(ADSS_CORE_INSTANCE);
           ASC_AdssRequestTransporter obj_AdssRequestTransporter = new ASC_AdssRequestTransporter("http",obj_globalSetting.getParameterValue(), m_objPropertes.getProperty("CORE_MANAGER_PORT"), "/adss/core/manager");
           // The request body is fixed and the request name selects the file; the reply is read
           // under the same name.
           obj_AdssRequestTransporter.setRequestObject("license-file-xml",  "abc".getBytes(), "license-file-xml");
           m_objLogger.logDebug("sending request to adss-core for getting license.xml , wait ................");
    	   obj_AdssRequestTransporter.sendRequest();
           m_byteArrlicenseXMLFile = obj_AdssRequestTransporter.getResponseObject("license-file-xml");  
           if(m_byteArrlicenseXMLFile!=null )
           {
        	   m_objLogger.logDebug("License.xml received from adss-core successfully");
        	   m_objLogger.logDebug("license xml file bytes length:  "+m_byteArrlicenseXMLFile.length);
           }
     }catch(Exception ex){
    	 m_objLogger.logDebug("Fail to get license.xml from adss-core because of core down");
         m_byteArrlicenseXMLFile=null;
     }				
	}
	
	/**
	 * Works like getLicenseXMLFile() but asks for the schema under "license-file-xsd"; failures
	 * also leave the field null, so run() keeps the local license.xsd.
	 */
	private void getLicenseXSDFile(ASC_CommonDAO a_commonDAO) throws Exception
	{
       try{
    	   GlobalSetting obj_globalSetting  = a_commonDAO.loadGlobalSetting(ADSS_CORE_INSTANCE);
           ASC_AdssRequestTransporter obj_AdssRequestTransporter = new ASC_AdssRequestTransporter("http",obj_globalSetting.getParameterValue(), m_objPropertes.getProperty("CORE_MANAGER_PORT"), "/adss/core/manager");
           obj_AdssRequestTransporter.setRequestObject("license-file-xsd",  "xsd".getBytes(), "license-file-xsd");
           m_objLogger.logDebug("sending request to adss-core for getting license.xsd , wait .................");
    	   obj_AdssRequestTransporter.sendRequest();
           m_byteArrlicenseXSDFile = obj_AdssRequestTransporter.getResponseObject("license-file-xsd");           
     	  if( m_byteArrlicenseXSDFile!=null )
          {
       	  m_objLogger.logDebug("License.xsd received from adss-core successfully");
	      m_objLogger.logDebug("License.xds file bytes length:  "+m_byteArrlicenseXSDFile.length);	
          }
     }catch(Exception ex){
    	 m_objLogger.logDebug("Fail to get license.xsd for adss-core because of adss-core down");
    	 m_byteArrlicenseXSDFile = null;
     }				
	}
	
}//end ASC_Initializer
