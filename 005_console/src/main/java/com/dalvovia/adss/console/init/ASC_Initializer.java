/*
 * Starts the console service in a fixed order and exposes its progress as a numeric code that
 * other threads can poll. run() reads database settings from hibernate.cfg.xml and takes the
 * password from secure.dat. It then makes up to ten JDBC attempts a minute apart, loading settings
 * and Hibernate inside each attempt. After that it verifies the license against an embedded
 * signing certificate, initialises the key store, trust, status, transport, alert and timestamp
 * managers, and registers background processes with ASC_ProcessManager. isStartupCompleted and
 * getProgressCode report how run() ended, and the two stop methods tear the managers down unless
 * startup stopped at the database stage.
 */
package com.dalvovia.adss.console.init;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_FileSynchronizeThread;
import com.dalvovia.adss.common.ASC_GlobalSettings;
import com.dalvovia.adss.common.ASC_HealthStatsThread;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_SystemSummary;
import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.dao.ASC_DAOManager;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.common.transporter.ASC_Util;
import com.dalvovia.adss.common.tsp.ASC_TimeStampManager;
import com.dalvovia.adss.console.ASC_Labels;
import com.dalvovia.adss.console.ASC_ScheduledRestartThread;
import com.dalvovia.adss.console.ha.ASC_HighAvailability;
import com.dalvovia.adss.console.ha.ASC_HighAvailabilityHosts;
import com.dalvovia.adss.console.svc.ASC_ConsoleManagerServlet;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_XmlUtil;
import com.dalvovia.common.meta.calta.HouseKeeper;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.Security;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletConfig;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * This component is used to start ADSS Server and its various sub modules.
 * 
 */
public class ASC_Initializer {
    // FIELDS

    /**
     * This member variable holds system initialisation properties
     */
    private Properties m_objPropertes = null;

    /**
     * This member variable holds configured ASC_LogManager object to log debug and error
     * messages.
     */
    private ASC_LogManager m_objLogger = null;

    /**
     * Static, so it is shared by every instance, and each new ASC_Initializer overwrites it with
     * its own servlet config.
     */
    public static ServletConfig m_objServletConfig = null;

    /**
     * This member variable holds database config settings through hibernate.cfg.xml
     * configurations
     */
    private Properties m_objPropertiesDBSettings = null;

    /**
     * This member variable holds system startup time
     */
    private static Date m_objStartupTime = null;

    /**
     * This member variable indicates whether start up is completed or not
     */
    private boolean m_bStartupCompleted = false;

    /**
     * This member variable to hold high availability
     */
    private boolean m_bStartHighAvailability = true;

    /**
     * This member variable to hold hibernate initialization
     */
    private boolean m_bInitializeHibernate = true;

    /**
     * This member variable stores startup progress code
     */
    private int m_iProgressCode = 0;

    /**
     * This static number indicates system is delayed for some time
     */
    public final static int STARTUP_DELAY = 0;

    /**
     * This static number indicates system is connecting database
     */
    public final static int CONNECTING_DATABASE = 1;

    /**
     * This static number indicates system could not connect database
     */
    public final static int DATABASE_CONNECTION_FAILURE = 2;

    /**
     * This static number indicates system is loading software license
     */
    public final static int LOADING_LICENSE = 3;

    /**
     * This static number indicates system is creating ASC_CommonDAO object
     */
    public final static int CREATING_COMMON_DAO = 4;

    /**
     * This static number indicates system is initializing pre-requisite configurations
     */
    public final static int INITIALIZING_PREREQUISITE_CONFIGURATION = 5;

    /**
     * This static number indicates system is initializing miscellaneous configurations
     */
    public final static int INITIALIZING_MISC_CONFIGURATION = 6;

    /**
     * This static number indicates system is starting various services
     */
    public final static int STARTING_SERVICES = 7;

    /**
     * This static number indicates system is starting internal processes
     */
    public final static int STARTING_INTERNAL_PROCESSES = 8;

    /**
     * This static number indicates system was successfully started
     */
    public final static int STARTUP_SUCCESSFUL = 9;

    public static final String CONSOLE = "CONSOLE";

    /*
     * This member variable holds binary contents of license.xml file
     */
    private byte[] m_byteArrlicenseXMLFile = null;

    /*
     * This member variable holds binary contents of license.xsd file
     */
    private byte[] m_byteArrlicenseXSDFile = null;

    /**
     * This member variable to hold
     * ASC_FileSynchronizeThread instance
     */
    private ASC_FileSynchronizeThread obj_fileSynchronizeThread = null;

    /**
     * Set only when this run registers and starts the ScheduledRestart process on a master
     * console; otherwise it stays null.
     */
    private ASC_ScheduledRestartThread obj_scheduledRestartThread = null;

    /**
     * This Member variable will hold the instance of ASC_HealthStatsThread
     */
    private ASC_HealthStatsThread obj_healthStatsThread = null;

    /**
     * This member variable holds the console labels
     */
    public ASC_Labels labels = null;

    /**
     * CONSTRUCTOR
     * 
     * Creates new instance of ASC_Initializer class.
     * 
     * @param a_objServletConfig
     *            servlet's configurations
     * @param a_objPropertes
     *            object of properties containing the configurations stored in ADSS Server
     *            configuration file
     * @param a_objLogger
     *            object of common log manager to perform logging
     * @param a_bStartHighAvailability
     *            whether ADSS High Availability is required or not
     * @throws Exception
     *             on error
     */
    public ASC_Initializer(ServletConfig a_objServletConfig, Properties a_objPropertes, ASC_LogManager a_objLogger,
            boolean a_bStartHighAvailability) throws Exception {
        // The startup time is static, so each new instance resets the value returned by
        // getSystemStartupTime; run() later copies it into the system summary properties.
        m_objStartupTime = new Date();
        m_objServletConfig = a_objServletConfig;
        m_objPropertes = a_objPropertes;
        m_objLogger = a_objLogger;
        m_bStartupCompleted = false;
        // The code stays at STARTUP_DELAY (0) until run() begins reading the database settings.
        m_iProgressCode = STARTUP_DELAY;
        m_bStartHighAvailability = a_bStartHighAvailability;
        // Each instance gets its own console labels object, held in the public labels field.
        labels = new ASC_Labels();
    }

    /**
     * When true, run() calls ASC_DAOManager.load inside each connection attempt; it must be set
     * before run() is called to take effect.
     */
    public boolean isInitializeHibernate() {
        return m_bInitializeHibernate;
    }

    /**
     * Call before run(); changing it afterwards has no effect on the current startup.
     */
    public void setInitializeHibernate(boolean a_bInitializeHibernate) {
        this.m_bInitializeHibernate = a_bInitializeHibernate;
    }

    /**
     * Runs the whole startup on the calling thread and blocks; with the retry waits it can sleep
     * up to nine minutes before giving up on the database. Errors are caught and logged, not
     * thrown, so callers learn the outcome only from getProgressCode, isStartupCompleted and the
     * log.
     */
    public void run() {
        FileInputStream obj_inputStream = null;
        ASC_CommonDAO obj_commonDAO = null;
        try {

            // Error messages get the logger first, so failures in any later step can be reported
            // through it.
            ASC_ErrorMessage.init(m_objLogger);
            m_objLogger.logInfo("Starting ADSS Server Console");
            // The CV certificate pages take BouncyCastle by its name ("BC"), licence or not.
            Security.addProvider(new BouncyCastleProvider());

            // If reading hibernate.cfg.xml throws, the outer catch ends startup and the code stays
            // at CONNECTING_DATABASE rather than DATABASE_CONNECTION_FAILURE.
            m_iProgressCode = CONNECTING_DATABASE;
            m_objPropertiesDBSettings = ASC_XmlUtil.readCfgDocument(m_objPropertes.getProperty("ADSS_INSTALLATION_DIR")
                    + "/conf/hibernate.cfg.xml");

            // The attempt counter starts at 1; the loop below runs while it is at most 10 and no
            // attempt has fully succeeded.
            int i_retries = 1;
            boolean b_notConnectedToDatabase = true;

            String str_password = null;
            String str_userName = m_objPropertiesDBSettings.getProperty("hibernate.connection.username");
            String str_installationPath = m_objPropertes.getProperty("ADSS_INSTALLATION_DIR");
            // This stream stays open for the whole run and is closed in the outer finally block.
            obj_inputStream = new FileInputStream(str_installationPath + "/conf/secure.dat");

            // updating password here
            HouseKeeper.prepareHome(obj_inputStream, "SECURE_DAT_FILE");

            // The password from the SECURE_DAT_FILE record replaces any password in
            // hibernate.cfg.xml, so the settings passed to ASC_AdvancedSettings and
            // ASC_GlobalSettings carry it too.
            m_objPropertiesDBSettings.setProperty("hibernate.connection.password",
                    HouseKeeper.getHouseRecord("DB_PASSWORD", "SECURE_DAT_FILE"));
            str_password = m_objPropertiesDBSettings.getProperty("hibernate.connection.password");

            // Trace: attempt 1 connects without waiting, and each later attempt first sleeps 60
            // seconds. If all ten fail, i_retries ends at 11, the loop exits and the check after
            // it aborts startup, after nine one-minute waits in total.
            while (i_retries <= 10 && b_notConnectedToDatabase) {
                Connection obj_connection = null;
                Statement obj_stat = null;
                try {
                    if (i_retries != 1) {
                        m_objLogger.logInfo("Waiting for one minute before trying to reconnect database");
                        Thread.sleep(1000 * 60);
                    }

                    String str_driverClass = m_objPropertiesDBSettings.getProperty("hibernate.connection.driver_class");
                    m_objLogger.logDebug("JDBC Driver Class : " + str_driverClass);
                    String str_connectionURL = m_objPropertiesDBSettings.getProperty("hibernate.connection.url");
                    m_objLogger.logInfo("Database connection URL : " + str_connectionURL);

                    // The driver class is loaded explicitly before DriverManager is asked for a
                    // connection; a class that cannot be found throws here and counts as a failed
                    // attempt.
                    Class.forName(str_driverClass);

                    m_objLogger.logInfo("Connecting to database");
                    obj_connection = DriverManager.getConnection(str_connectionURL, str_userName, str_password);
                    obj_stat = obj_connection.createStatement();
                    String str_query = "";

                    // The result is ignored; the query only proves that the SystemUsers table can
                    // be read, and if it throws, the attempt counts as failed.
                    str_query = "select Id from SystemUsers where Id = 'admin'";
                    obj_stat.executeQuery(str_query);

                    // ADSS_CONSOLE_INSTANCE is filled in only while its row exists with a NULL
                    // value, so once a value is stored, later startups leave it alone.
                    str_query = "Select * from GlobalSettings where ParameterId='ADSS_CONSOLE_INSTANCE' and ParameterValue IS NULL";
                    ResultSet rs_result = obj_stat.executeQuery(str_query);
                    String[] str_arrNetworkAddress = null;
                    if (null != rs_result && rs_result.next()) {
                        str_arrNetworkAddress = ASC_CommonUtil.getNetworkIpAddress(obj_connection);
                        // The stored value is element 1 of the address array, a slash, then
                        // element 0, as returned by ASC_CommonUtil.getNetworkIpAddress for this
                        // connection.
                        str_query = " UPDATE GlobalSettings SET ParameterValue='" + str_arrNetworkAddress[1] + "/"
                                + str_arrNetworkAddress[0] + "' WHERE ParameterId='ADSS_CONSOLE_INSTANCE' ";
                        obj_stat.execute(str_query);
                    }

                    // Settings and Hibernate are loaded inside the attempt, so an exception from
                    // them is also logged as a failed attempt and retried after the one-minute
                    // wait.
                    ASC_AdvancedSettings.load(m_objPropertiesDBSettings, m_objLogger);
                    ASC_GlobalSettings.load(m_objPropertiesDBSettings, m_objLogger);

                    if (isInitializeHibernate()) {
                        m_objLogger.logInfo("Initialising Hibernate");
                        ASC_DAOManager.load();
                    }
                    // This line is reached only after every step above succeeded, which ends the
                    // loop with i_retries still at the successful attempt's number.
                    b_notConnectedToDatabase = false;
                }

                catch (InterruptedException ie) {
                    // The interrupt flag is restored before returning, and the outer finally still
                    // runs, so isStartupCompleted becomes true with DATABASE_CONNECTION_FAILURE as
                    // the code.
                    Thread.currentThread().interrupt();
                    m_objLogger.logException("Interrupted while waiting to reconnect database", ie);
                    m_iProgressCode = DATABASE_CONNECTION_FAILURE;
                    return;
                }
                catch (Exception ex) {
                    // Any other exception counts as a failed attempt, including a JDBC driver class that
                    // cannot be loaded, so such errors also go through all ten attempts.
                    b_notConnectedToDatabase = true;
                    m_objLogger.logException("Failed to connect to database : attempt '" + i_retries + "'", ex);
                    i_retries++;
                }
                finally {
                    // The probe connection is closed after every attempt, successful or not; later
                    // database work goes through the DAO layer instead.
                    if (obj_stat != null) {
                        obj_stat.close();
                    }
                    if (obj_connection != null) {
                        obj_connection.close();
                    }
                }
            }

            // i_retries exceeds 10 only when all ten attempts failed, because a success leaves it
            // at 10 or lower.
            if (i_retries > 10) {
                m_objLogger
                        .logInfo("ADSS Server startup aborting. Failed to connect to database after 10 attempts. Please check whether database server is up and running and accessible from ADSS Server machine");
                // DATABASE_CONNECTION_FAILURE makes both stop methods skip all manager teardown,
                // since none of the managers were initialised.
                m_iProgressCode = DATABASE_CONNECTION_FAILURE;
                return;
            }

            m_iProgressCode = CREATING_COMMON_DAO;
            m_objLogger.logInfo("Verifying database schema integrity");
            ASC_DAOManager.setLogger(m_objLogger);
            // The module key given here must match the one passed to closeSession in the outer
            // finally block.
            obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");

            m_objLogger.logInfo("Verifying license");
            // The signing certificate is set before any license is loaded, so loadXmlLicense below
            // can check the license against it.
            ASC_LicensingManager.setSigningCertificate(getCommercialCertificate());
            // The code moves from CREATING_COMMON_DAO (4) back to LOADING_LICENSE (3) here, so
            // callers cannot assume the progress code only grows.
            m_iProgressCode = LOADING_LICENSE;
            // Both license files are read through the DAO, and either may come back null or empty,
            // which the checks below handle.
            m_byteArrlicenseXMLFile = ASC_Util.getLicenseXmlFile(obj_commonDAO, m_objLogger);
            m_byteArrlicenseXSDFile = ASC_Util.getLicenseXsdFile(obj_commonDAO, m_objLogger);
            // An XSD from the database overwrites console/license.xsd; if there is none, the XSD
            // path set below still points at whatever file is already on disk.
            if (m_byteArrlicenseXSDFile != null && m_byteArrlicenseXSDFile.length > 0) {
                try (FileOutputStream fos = new FileOutputStream(m_objPropertes.getProperty("ADSS_INSTALLATION_DIR")
                        + "/console/license.xsd")) {
                    fos.write(m_byteArrlicenseXSDFile);
                }
            }
            ASC_LicensingManager.setXsdPath(m_objPropertes.getProperty("ADSS_INSTALLATION_DIR") + "/console/license.xsd");

            InputStream obj_fis1 = null;
            // A license held in the database wins: it is written to console/license.xml and also
            // read from memory; otherwise the file already on disk is used.
            if (m_byteArrlicenseXMLFile != null && m_byteArrlicenseXMLFile.length > 0) {
                try (FileOutputStream fos = new FileOutputStream(m_objPropertes.getProperty("ADSS_INSTALLATION_DIR")
                        + "/console/license.xml")) {
                    fos.write(m_byteArrlicenseXMLFile);
                }
                obj_fis1 = new ByteArrayInputStream(m_byteArrlicenseXMLFile);
            }
            else {
                m_objLogger.logDebug("Getting license.xml from adss-console");
                obj_fis1 = new FileInputStream(m_objPropertes.getProperty("ADSS_INSTALLATION_DIR") + "/console/license.xml");
            }
            // The returned object is treated as a Map of license data and is later cast to
            // Hashtable for serialization, so it must be a Hashtable or startup fails at that
            // cast.
            Object obj = obj_commonDAO.getLicenseDat(obj_fis1);
            Map m_htModuleCount = (Map) obj;

            // The first stream has been consumed by getLicenseDat, so the license is reopened from
            // disk; at this point the file holds the database copy if one existed.
            obj_fis1.close();
            obj_fis1 = new FileInputStream(m_objPropertes.getProperty("ADSS_INSTALLATION_DIR") + "/console/license.xml");

            // HSM_SECURE_INFO is loaded from the database into HouseKeeper so that its
            // STARTUP_DATETIME record can be read next.
            String str_hsmSecureInfo = obj_commonDAO.loadSecureInfo("HSM_SECURE_INFO");
            HouseKeeper.prepareHome(str_hsmSecureInfo, "HSM_SECURE_INFO");
            String str_startTime = HouseKeeper.getHouseRecord("STARTUP_DATETIME", "HSM_SECURE_INFO");
            if (str_startTime != null) {
                // The record is parsed as milliseconds since the epoch; for example "0" becomes
                // the epoch itself, and a non-numeric value throws and ends startup.
                Date dt_startTime = new Date(Long.parseLong(str_startTime));
                m_htModuleCount.put("STARTUP_DATETIME", dt_startTime);
            }

            // The license data map, with the optional startup date added, is serialized to bytes
            // and passed as the second stream to loadXmlLicense.
            ByteArrayInputStream obj_fis2 = new ByteArrayInputStream(
                    com.dalvovia.common.api.util.ASC_Util.objectToByteArray((Hashtable) m_htModuleCount));

            ASC_LicensingManager.loadXmlLicense(obj_fis1, obj_fis2);

            obj_fis2.close();
            // A bare Exception jumps to the outer catch, so the rest of startup is skipped, the
            // code stays at LOADING_LICENSE and the license-loaded flag remains false.
            if (ASC_CommonUtil.checkCompanyRevocation(ASC_LicensingManager.getSignatureValue())) {
                m_objLogger
                        .logError("License file has been revoked - contact sales@vendor.example to request a new license file");
                throw new Exception();
            }

            // The startup servlet's license flag is raised only after the license has loaded and
            // passed the revocation check.
            ASC_StartupServlet.m_bLicenseLoaded = true;

            m_objLogger.logInfo("Initialising Keystore Manager");
            // Key store and security manager are set up right after the license and before any
            // manager that may need keys or security checks.
            ASC_KeyStoreManager.init(m_objLogger);

            m_objLogger.logInfo("Initialising Security Manager");
            ASC_CommonUtil.initSecurityManager(m_objLogger);

            // set all properties init
            m_iProgressCode = INITIALIZING_PREREQUISITE_CONFIGURATION;
            // The progress code has just moved to INITIALIZING_PREREQUISITE_CONFIGURATION, and it
            // stays there through the rest of a successful run.
            m_objLogger.logInfo("Initialising system summary data");
            ASC_SystemSummary objSysSummary = new ASC_SystemSummary(m_objLogger);
            // SYSTEM_STARTUP_TIME records the time taken in the constructor, formatted by
            // composeDateYYYYMMDD, not the moment this line runs.
            objSysSummary.getSystemProperties().setProperty("SYSTEM_STARTUP_TIME",
                    ASC_CommonUtil.composeDateYYYYMMDD(m_objStartupTime));

            m_objLogger.logInfo("Initialising HMAC Manager");
            ASC_HmacManager.init();

            m_objLogger.logInfo("Initialising startup data");
            // Default role-module records are written through the same common DAO session that is
            // closed in the outer finally block.
            obj_commonDAO.insertDefaultRoleModulesIfNotPresent();

            m_objLogger.logInfo("Initialising Trust Manager");
            ASC_TrustManager.loadTrustedAuthorities(m_objLogger);

            m_objLogger.logInfo("Initialising Status Manager");
            // The CRL cache is destroyed before loading, so a second startup in the same JVM
            // starts the status manager from an empty cache.
            ASC_StatusManager.destroyCrlCache();
            ASC_StatusManager.load(m_objLogger);

            m_objLogger.logInfo("Initialising Transport Factory");
            ASC_TransportFactory.initialize(m_objLogger);

            // start other internal services
            m_objLogger.logInfo("Initialising Alert Manager");
            ASC_AlertManager.init(m_objLogger);

            m_objLogger.logInfo("Initialising Timestamp Manager");
            ASC_TimeStampManager.load();

            m_objLogger.logInfo("Initialising File Synchronisation process");
            // The thread is tagged as a console instance; when isCoreLocal reports the core on
            // this machine, it is dropped without starting, and stop() then has nothing to stop.
            obj_fileSynchronizeThread = new ASC_FileSynchronizeThread(m_objLogger);
            obj_fileSynchronizeThread.setInstanceType(ASC_GlobalSettings.ParameterID.ADSS_CONSOLE_INSTANCE);
            if (obj_fileSynchronizeThread.isCoreLocal()) {
                m_objLogger.logInfo("Core is running on same machine - file synchronisation processing not required");
                obj_fileSynchronizeThread = null;
            }
            else {
                obj_fileSynchronizeThread.start();
            }

            // High availability runs only when the constructor flag asks for it; it is started by
            // the name "HighAvailabilityManager", which stop() uses to halt it.
            if (m_bStartHighAvailability) {
                /* Creating ASC_HighAvailability ProcessManager instance */
                ASC_HighAvailability obj_highAvailabilityThread = new ASC_HighAvailability();
                ASC_ProcessManager.addProcess(obj_highAvailabilityThread);
                ASC_ProcessManager.startProcess("HighAvailabilityManager");
            }

            /** Instance Health check process operations */
            if (ASC_ProcessManager.isProcessRegistered("HealthStatsCollection")) {
                // When a health stats process is already registered, for example from an earlier
                // startup in the same JVM, it is reused and re-initialised rather than a second
                // one being added.
                obj_healthStatsThread = (ASC_HealthStatsThread) ASC_ProcessManager.getRegisteredProcess(
                        "HealthStatsCollection").getInternalProcess();
                obj_healthStatsThread.initialize();
                m_objLogger.logInfo("Instance Health check Process is already running");
            }
            else {
                obj_healthStatsThread = new ASC_HealthStatsThread(m_objLogger);
                // Starting ASC_HealthStatsThread
                ASC_ProcessManager.addProcess(obj_healthStatsThread);
                ASC_ProcessManager.startProcess("HealthStatsCollection");
                m_objLogger.logInfo("Instance Health check Process started");
            }

            /* Scheduled Restart process operations */
            if (ASC_ProcessManager.isProcessRegistered("ScheduledRestart")) {
                // When the process is already registered, the field is left null and no new thread
                // is created.
                m_objLogger.logInfo("Schedule Restart Process is already running");
            }
            else {
                /* Initializing ASC_ScheduledRestartThread variable */
                obj_scheduledRestartThread = new ASC_ScheduledRestartThread();

                /* Checking environment where ADSS Server Console is deployed */
                try {
                    // Only a master console instance registers and starts ScheduledRestart; on any
                    // other instance the field is reset to null.
                    if (obj_scheduledRestartThread.isConsoleLocal()) {
                        m_objLogger.logInfo("Initialising Schedule Restart process at ADSS Console (Master) instance");
                        ASC_ProcessManager.addProcess(obj_scheduledRestartThread);
                        ASC_ProcessManager.startProcess("ScheduledRestart");
                    }
                    else {
                        m_objLogger.logDebug("Local Console is not a Master Console Instance");
                        /* If its not Master Console then assigning null to the variable */
                        obj_scheduledRestartThread = null;
                    }
                }
                catch (NullPointerException ne) {
                    /* Starting Schedule Restart Process if some error occurred */
                    m_objLogger.logInfo("Initialising Schedule Restart process at ADSS Console (Master) instance");
                    // A NullPointerException from isConsoleLocal is treated like the master case,
                    // so the restart process is registered and started anyway.
                    ASC_ProcessManager.addProcess(obj_scheduledRestartThread);
                    ASC_ProcessManager.startProcess("ScheduledRestart");
                }

            }
            /** End for Scheduled Restart process operations */
            m_objLogger.logInfo("ADSS Server Console startup completed");

        }
        catch (Exception ex) {
            // Any failure after the database stage ends startup here; the progress code keeps the
            // last stage reached.
            m_objLogger.logException("Failed to start ADSS Server Console", ex);
        }
        finally {
            // Set on every path, including failures and the interrupted wait, so it means that
            // run() has finished, not that it succeeded.
            m_bStartupCompleted = true;
            try {
                // secure.dat is closed first, then the common DAO session is cleared and closed;
                // errors here are logged and not rethrown.
                obj_inputStream.close();
                if (obj_commonDAO != null) {
                    obj_commonDAO.clearSession();
                    obj_commonDAO.closeSession("ADSS.Module.COMMON");
                }
            }
            catch (Exception ex) {
                m_objLogger.logException("", ex);
            }
        }
    }

    /**
     * True once run() has returned for any reason; read it together with getProgressCode to tell
     * success from failure.
     */
    public boolean isStartupCompleted() {
        return m_bStartupCompleted;
    }

    /**
     * Returns the last stage constant run() set; after a full start this is
     * INITIALIZING_PREREQUISITE_CONFIGURATION.
     */
    public int getProgressCode() {
        return m_iProgressCode;
    }

    /**
     * This method destroys initialized ADSS Server and its sub-modules and clean up
     * resources
     * 
     * @param b_stopHA
     *            whether ADSS High Availability Thread is required to be stop or not
     * @throws Exception
     *             on error
     */
    public void stop(boolean b_stopHA) throws Exception {
        // When the database never connected, nothing was initialised, so only the final log line
        // runs.
        if (m_iProgressCode != DATABASE_CONNECTION_FAILURE) {
            if (b_stopHA) {
                // Marking this console host as STOPPED in the High Availability hosts
                String str_hostName = InetAddress.getLocalHost().getHostName();
                ASC_ProcessManager.stopProcess("HighAvailabilityManager");
                ASC_HighAvailabilityHosts.UpdateHaHostsStatus(str_hostName, "STOPPED");

            }
            ASC_StatusManager.destroyCrlCache();
            ASC_HmacManager.destroy();
            ASC_KeyStoreManager.destroy();
            ASC_AlertManager.stop();
            // The no-argument destroy is always called here, including when a ScheduledRestart
            // process is registered.
            ASC_ProcessManager.destroy();

            if (obj_fileSynchronizeThread != null) {
                obj_fileSynchronizeThread.stopThread();
            }
        }
        m_objLogger.logInfo("ADSS Server stopped");
    }

    /**
     * Same as stop(boolean), except for ScheduledRestart: if it is registered and
     * b_stopScheduleRestart is false, ASC_ProcessManager is not destroyed at all and every
     * registered process keeps running.
     */
    public void stop(boolean b_stopHA, boolean b_stopScheduleRestart) throws Exception {
        if (m_iProgressCode != DATABASE_CONNECTION_FAILURE) {
            if (b_stopHA) {
                // Marking this console host as STOPPED in the High Availability hosts
                String str_hostName = InetAddress.getLocalHost().getHostName();
                ASC_ProcessManager.stopProcess("HighAvailabilityManager");
                ASC_HighAvailabilityHosts.UpdateHaHostsStatus(str_hostName, "STOPPED");

            }
            ASC_StatusManager.destroyCrlCache();
            ASC_HmacManager.destroy();
            ASC_KeyStoreManager.destroy();
            ASC_AlertManager.stop();

            /* Stopping Schedule Restart Process */
            if (ASC_ProcessManager.isProcessRegistered("ScheduledRestart")) {
                if (b_stopScheduleRestart) {
                    // destroy is called with true here, since this branch is reached only when
                    // b_stopScheduleRestart is true.
                    ASC_ProcessManager.destroy(b_stopScheduleRestart);
                }
            }
            else {
                // Without a registered ScheduledRestart, all processes are destroyed whatever
                // b_stopScheduleRestart says.
                ASC_ProcessManager.destroy();
            }

            if (obj_fileSynchronizeThread != null) {
                obj_fileSynchronizeThread.stopThread();
            }
        }
        m_objLogger.logInfo("ADSS Server stopped");
    }

    /**
     * Returns a fixed Base64 certificate, which run() passes to ASC_LicensingManager as the
     * license signing certificate.
     */
    private String getCommercialCertificate() {
        String str_cert = "MIIGHjCCBQagAwIBAgIBEDANBgkqhkiG9w0BAQUFADCBhDELMAkGA1UEBhMCR0IxETAPBgNVBAoTCEFzY2VydGlhMRcwFQYDVQQLEw5Tb2Z0d2FyZSBTYWxlczEmMCQGA1UEAxMdQXNjZXJ0aWEgQURTUyBTZXJ2ZXIgdjMuNHBsdXMxITAfBgkqhkiG9w0BCQEWEnNhbGVzQGFzY2VydGlhLmNvbTAeFw0wODA3MzExNTI3NDlaFw0xODEyMzExNjIyMTFaMIGEMQswCQYDVQQGEwJHQjERMA8GA1UEChMIQXNjZXJ0aWExFzAVBgNVBAsTDlNvZnR3YXJlIFNhbGVzMSYwJAYDVQQDEx1Bc2NlcnRpYSBBRFNTIFNlcnZlciB2My40cGx1czEhMB8GCSqGSIb3DQEJARYSc2FsZXNAYXNjZXJ0aWEuY29tMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAq3wrzkkf+nIH/m6Jky/R71RTrVafCVNrtVacegWcbSudAMloS6bps3zhKNeQeik3v7TvykQrw7DLXV5mj0giDouRdua1tdZNbf6I702f5PeUrQbcmo/bZfa6a/QIuvTBntYhDjKlLe9/E2UOVV2KzK0GiXEFSjtE8AGjt2cShtd11WJAY7YP5MejAmaCRYHWHTUG/S3+0CK9RMSmMuUUBgJvYVPdbx8DZaVHmJW3H3VM82hE3I+H1/kCDTXTIhAnW5WxsXF286BEeywnCg2REQmwNYFG9Fh61Emdi5IfqRzlse8uBQhxfdX0dOf2YYx0jBETrDa3n336z2PP65aSwwIDAQABo4IClzCCApMwDgYDVR0PAQH/BAQDAgH+MA8GA1UdEwEB/wQFMAMBAf8wggEzBgNVHQ4EggEqBIIBJjCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAKt8K85JH/pyB/5uiZMv0e9UU61WnwlTa7VWnHoFnG0rnQDJaEum6bN84SjXkHopN7+078pEK8Owy11eZo9IIg6LkXbmtbXWTW3+iO9Nn+T3lK0G3JqP22X2umv0CLr0wZ7WIQ4ypS3vfxNlDlVdisytBolxBUo7RPABo7dnEobXddViQGO2D+THowJmgkWB1h01Bv0t/tAivUTEpjLlFAYCb2FT3W8fA2WlR5iVtx91TPNoRNyPh9f5Ag010yIQJ1uVsbFxdvOgRHssJwoNkREJsDWBRvRYetRJnYuSH6kc5bHvLgUIcX3V9HTn9mGMdIwRE6w2t599+s9jz+uWksMCAwEAATCCATcGA1UdIwSCAS4wggEqgIIBJjCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAKt8K85JH/pyB/5uiZMv0e9UU61WnwlTa7VWnHoFnG0rnQDJaEum6bN84SjXkHopN7+078pEK8Owy11eZo9IIg6LkXbmtbXWTW3+iO9Nn+T3lK0G3JqP22X2umv0CLr0wZ7WIQ4ypS3vfxNlDlVdisytBolxBUo7RPABo7dnEobXddViQGO2D+THowJmgkWB1h01Bv0t/tAivUTEpjLlFAYCb2FT3W8fA2WlR5iVtx91TPNoRNyPh9f5Ag010yIQJ1uVsbFxdvOgRHssJwoNkREJsDWBRvRYetRJnYuSH6kc5bHvLgUIcX3V9HTn9mGMdIwRE6w2t599+s9jz+uWksMCAwEAATANBgkqhkiG9w0BAQUFAAOCAQEAGp7XbHXU83EBMDPuLzmclbW5Gn+IXfu3kGEdjmDu2n/Zgt36q0Y4vBUZ701khIZCU9R6dcyEsnDjhbqHbIMg7pEXVpEYlbY4phlm2nnoYHuoR7DELjc/vjkCU+uEjvU58n8104e7bWAgvVfauDFJXyRk5Jogq+t9nw5OM8YcD/CP09EZOPu/dzDQkLUpIF/dEf8KEmSBbutSlkCzh1YMegnavNcFA7hABPzYdf/DDKH+/Bd3UTZSzBkg3XVNZxSEU+1iPw/KFebVdmDi9UllJBvBkB+WYHGD+YMEkAH1L54PRqlWa+Oen6AX3Dx6Zpe3T6QUHwbuR2LctlH2GcSIcg==";
        return str_cert;
    }

    private void printLicenseInfo() {
        // Reads values from ASC_LicensingManager, so it only reports meaningful data after
        // loadXmlLicense has run.
        m_objLogger.logInfo("License type : " + ASC_LicensingManager.getLicenseType());
        m_objLogger.logInfo("Company name : " + ASC_LicensingManager.getCompanyName());
    }

    private void setServiceManager(String a_strType, Object a_objServiceManager) {
        // Registers the object under a type key in the console servlet's shared process map;
        // putting a second object with the same key replaces the first.
        ASC_ConsoleManagerServlet.getInternalProcesses().put(a_strType, a_objServiceManager);
    }

    public static Date getSystemStartupTime() {
        // Static, so it returns the time set by the most recently constructed instance, or null if
        // none has been constructed.
        return m_objStartupTime;
    }
}
