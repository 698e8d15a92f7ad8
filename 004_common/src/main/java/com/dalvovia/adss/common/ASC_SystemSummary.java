/*
 * Gathers a one-shot snapshot of an ADSS server for display: product and host details, the license
 * holder, database connection details, per-service status strings and a list of alert entries. The
 * single-argument constructor reads a version resource, the operating system, global settings and
 * database metadata through a common DAO. It also fills a static Properties table that
 * getSystemProperties exposes to any caller. The two-argument constructor runs it first, then uses
 * the loaded global settings and the user certificate to query each service's status, builds
 * alerts from licensing data and DAO counts, and records the machine start time. Each step logs
 * failures instead of throwing, so fields it never reaches stay null or "N/A".
 */
package com.dalvovia.adss.common;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.common.svc.ASC_ServiceResponse;
import com.dalvovia.adss.common.svc.ASC_ServiceStats;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_XmlUtil;

import java.net.InetAddress;
import java.sql.DatabaseMetaData;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

/**
 * Class containing Summary of different system parameters
 */

public class ASC_SystemSummary
{
	/**
	 * GOST algorithms are offered only when an installed security provider signs with them.
	 */
	public static boolean gostAlgorithmEnabled = java.security.Security.getAlgorithms("Signature").contains("GOST3411WITHECGOST3410");

	/**
	 * Keys under which the constructors publish values into the static table returned by
	 * getSystemProperties.
	 */
	public static final String HOST_NAME_IP="HOST_NAME_IP";
	public static final String FRIENDLY_NAME="FRIENDLY_NAME";
	public static final String PRODUCT_VERSION="PRODUCT_VERSION";
	public static final String PRODUCT_BUILD_NO="PRODUCT_BUILD_NO";
	public static final String OPERATING_SYSTEM="OPERATING_SYSTEM";	
	public static final String PRODUCT_NAME="PRODUCT_NAME";
	public static final String OPERATING_SYSTEM_VERSION="OPERATING_SYSTEM_VERSION";
	public static final String LICENSE_TYPE="LICENSE_TYPE";
	public static final String CONTACT_EMAIL="CONTACT_EMAIL";
	public static final String CONTACT_NAME="CONTACT_NAME";
	public static final String COMPANY_NAME="COMPANY_NAME";
	public static final String SYSTEM_STARTUP_TIME="SYSTEM_STARTUP_TIME";
	public static final String DBMS_NAME="DBMS_NAME";
	public static final String DBMS_HOST_PORT="DBMS_HOST_PORT";
	public static final String DB_NAME="DB_NAME";
	public static final String DB_USER="DB_USER";
    /**
     * From here the constants serve as ids or names of AlertMetaData entries rather than property
     * keys.
     */
    public static final String GOING_TO_EXPIRE="GOING_TO_EXPIRE";
    public static final String EXPIRE="EXPIRE";
    public static final String SERVICE="SERVICE";
    public static final String HARDWARE="HARDWARE";
    public static final String SYSTEM_INTEGRITY="SYSTEM_INTEGRITY";
    public static final String OPERATOR_CERTIFICATE="OPERATOR_CERTIFICATE";
    public static final String TRUST_ANCHORS = "TRUST_ANCHORS";
    public static final String RELYING_PARTIES_CERTS = "RELYING_PARTIES_CERTS";
    public static final String CRL_POOLING = "CRL_POOLING";
    public static final String CRL_EXPIRE = "CRL_EXPIRE";
    public static final String ARCHIVING_FAILURE = "ARCHIVING_FAILURE";
    public static final String PROFILES_NOT_IN_USE = "PROFILES_NOT_IN_USE";
    public static final String ADSS_CERTIFICATE = "ADSS_CERTIFICATE";
    public static final String ADSS_KEYS = "ADSS_KEYS";
    public static final String MANAGE_CAS = "MANAGE_CAS";
    // basis information
	private String hostName;
	
	private String operatingSystemName;
	private String operatingSystemVersion;
	private String productName;
	private String productVersion;
	private String productBuild;
	private String friendlyName;
	private String systemStartupTime;
	
	
	/**
	 * Each service status field holds one of Running, Disabled, Stopped, Offline or Not Licensed
	 * as returned by getServiceStats, or null if the two-argument constructor never reached it.
	 */
	private String crlManagerServiceStatus;

	private String certificationServiceStatus;

	private String signingServiceStatus;

	private String verificationServiceStatus;

	private String ocspServiceStatus;

	private String tsaServiceStatus;

	private String xkmsServiceStatus;

	private String ltanServiceStatus;

	private String decryptionServiceStatus;

	private String scvpServiceStatus;

	private String gatewayServiceStatus;

	//license information
	private String companyName;
	private String licenseType;
	private String companyContactName;
	private String companyContactEmail;

	//database information
	private String dbmsNameVersion;
	/**
	 * The three database fields start as N/A and keep it when the JDBC URL cannot be parsed or the
	 * database matches none of the handled types.
	 */
	private String dbmsHostPort = "N/A";;
	private String databaseUser = "N/A";
	private String databaseName = "N/A";
	
	//logged in user
	private String userName;
	private String userRole;
	private String userLoginTime;
	
	/**
	 * Counts kept as text, built by the single-argument constructor from the DAO's registered
	 * counts.
	 */
	private String trustedAnchorsCount;
	private String relyingPartiesCount;
	
	/**
	 * Day window for certificate going-to-expire checks, read from the console bundle by the
	 * two-argument constructor.
	 */
	private int certificateExpiryThreshold;
	/**
	 * Raw list of AlertMetaData; entries appear in the order the constructor runs its checks.
	 */
	private ArrayList alerts;
		
	/**
	 * Static, so one table is shared by all instances and replaced on each construction.
	 */
	private static Properties m_propSystemProperties;
	/**
	 * Loaded by the single-argument constructor and read later by getServiceStats and the console
	 * instance lookup; null if that load failed.
	 */
	private Properties m_objGlobalSettingsProperties;
	/**
	 * Passed to every service manager client; stays null under single-argument construction, which
	 * makes no service calls.
	 */
	private String m_strUserCertificate = null;
	/**
	 * Every failure in this class is logged through this logger rather than thrown.
	 */
	ASC_LogManager m_logger = null;

	/**
	 * Constructor
	 */
	public ASC_SystemSummary(String a_strUserCertificate, ASC_LogManager a_logger) {
		// Runs first so that m_objGlobalSettingsProperties, the static table and the logger are
		// set; getServiceStats below reads the global settings, and if they were never loaded it
		// throws into the outer catch, skipping alerts and startup time.
		this(a_logger);
		// Stored before any getServiceStats call, because each service manager client built there
		// receives m_strUserCertificate.
		this.m_strUserCertificate  = a_strUserCertificate;
		
		// Declared outside the try so the finally block can clear and close its session whichever
		// step fails.
		ASC_CommonDAO obj_commonDAO = null;
		
		try {
			ASC_ServiceManagerClient obj_serviceManagerClient = null;
			ASC_ServiceStats obj_serviceStats = null;
			
			// Each call pairs a licensing module id with the service id the service manager client
			// uses; the pairs differ in places, e.g. LTAN_SERVICE queries LTAP and
			// DECRYPTION_SERVICE queries ENCRYPTION, so adding a service needs both names.
			crlManagerServiceStatus = getServiceStats("CRLMANAGER_SERVICE", "CRLMANAGER");						
			certificationServiceStatus = getServiceStats("CERTIFICATION_SERVICE", "CERTIFICATION");
			signingServiceStatus = getServiceStats("SIGNING_SERVICE", "SIGNING");
			verificationServiceStatus = getServiceStats("VERIFICATION_SERVICE", "VERIFICATION");
			ocspServiceStatus = getServiceStats("OCSP_SERVICE", "OCSP");
			tsaServiceStatus = getServiceStats("TSA_SERVICE", "TSA");
			xkmsServiceStatus = getServiceStats("XKMS_SERVICE", "XKMS");
			ltanServiceStatus = getServiceStats("LTAN_SERVICE", "LTAP");
			decryptionServiceStatus = getServiceStats("DECRYPTION_SERVICE", "ENCRYPTION");
			scvpServiceStatus = getServiceStats("SCVP_SERVICE", "SCVP");
			gatewayServiceStatus = getServiceStats("VERIFICATION_GATEWAY", "GATEWAY");
			
			// Opened only after the status queries; from here the finally block is responsible for
			// closing its session.
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
		    // Created empty before any check, so a failure part way leaves the alerts added so far
		    // rather than null.
		    alerts = new ArrayList();
		    
		    Properties obj_consoleProps = ASC_Util.getResourceBundle("console", null);
		    
		    // Integer.valueOf throws NumberFormatException when the key is missing or not a
		    // number, which ends the whole alert pass in the outer catch with an empty list.
		    certificateExpiryThreshold = Integer.valueOf(obj_consoleProps.getProperty("ALERT_CERTIFICATE_VALIDITY_THRESHOLD"));
			
		    AlertMetaData obj_alertMetaData = null;
		    // Reused for each DAO count below; each count comes back as a string and is compared
		    // with "0".
		    String str_temp = "0";
		    
		    // Only enabled, unexpired module names ending in SERVICE are checked, and each gets an
		    // alert when getModuleGoingToExpireInDays returns non-zero.
		    String[] str_modules = ASC_LicensingManager.getEnabledModuleNames();
		    for (int i = 0; i < str_modules.length; i++) {
		    	if (str_modules[i].endsWith("SERVICE") && ASC_LicensingManager.isModuleEnabled(str_modules[i]) && !ASC_LicensingManager.isModuleExpired(str_modules[i])) {
		    		// The license threshold is re-read and parsed on every pass; a missing key
		    		// throws just as the certificate threshold does above.
		    		int daysLeft = getModuleGoingToExpireInDays(str_modules[i], Integer.valueOf(obj_consoleProps.getProperty("ALERT_LICENSE_VALIDITY_THRESHOLD")));
		    		if(daysLeft != 0) {
		    			obj_alertMetaData = new AlertMetaData();
		    			obj_alertMetaData.setMetaDataId(SERVICE);
		    			// The name is the text before _SERVICE in lower case, e.g. SIGNING_SERVICE
		    			// becomes signing; the value is the day count as text.
		    			obj_alertMetaData.setMetaDataName(str_modules[i].substring(0, str_modules[i].indexOf("_SERVICE")).toLowerCase());
		    			obj_alertMetaData.setMetaDataValue(String.valueOf(daysLeft));
		    			alerts.add(obj_alertMetaData);
		    		}
		    	}
		    }
		    
		    // Boolean.valueOf returns false for a missing key, so every check in this block is
		    // skipped unless SHOW_HOME_SCREEN_ALERTS reads true in any case.
		    boolean b_isShowHomeScreenAlerts = Boolean.valueOf(obj_consoleProps.getProperty("SHOW_HOME_SCREEN_ALERTS"));
		    if(b_isShowHomeScreenAlerts) {
			    // MANAGE_CAS does not end in SERVICE, so the loop above skips it and it is checked
			    // here; its alert carries an id and value but no name.
			    if(ASC_LicensingManager.isModuleEnabled(MANAGE_CAS) && !ASC_LicensingManager.isModuleExpired(MANAGE_CAS)) {
			    	int daysLeft = getModuleGoingToExpireInDays(MANAGE_CAS, Integer.valueOf(obj_consoleProps.getProperty("ALERT_LICENSE_VALIDITY_THRESHOLD")));
			    	if(daysLeft != 0) {
		    			obj_alertMetaData = new AlertMetaData();
		    			obj_alertMetaData.setMetaDataId(MANAGE_CAS);
		    			obj_alertMetaData.setMetaDataValue(String.valueOf(daysLeft));
		    			alerts.add(obj_alertMetaData);
			    	}
			    }
			    
			    // Boolean DAO checks add an alert whose value is the text true; false adds
			    // nothing.
			    boolean b_temp = obj_commonDAO.getAlteredRecordsPresent();
			    if (b_temp) {
			    	obj_alertMetaData = new AlertMetaData();
			    	obj_alertMetaData.setMetaDataId(SYSTEM_INTEGRITY);
			    	obj_alertMetaData.setMetaDataValue(String.valueOf(b_temp));
			    	alerts.add(obj_alertMetaData);
			    }
			    
			    // Count checks share one rule: any string other than "0", compared ignoring case,
			    // adds an alert carrying that string as its value. The id names the category and,
			    // where set, the name separates EXPIRE from GOING_TO_EXPIRE, so one category can
			    // appear twice.
			    str_temp = obj_commonDAO.getTotalOperatorWithExpireCertificates();
			    if (!str_temp.equalsIgnoreCase("0"))
			    {
			    	obj_alertMetaData = new AlertMetaData();
			    	obj_alertMetaData.setMetaDataId(OPERATOR_CERTIFICATE);
			    	obj_alertMetaData.setMetaDataName(EXPIRE);
			    	obj_alertMetaData.setMetaDataValue(str_temp);
			    	alerts.add(obj_alertMetaData);
			    }
			    
			    // Going-to-expire counts take certificateExpiryThreshold, the day window read from
			    // the console bundle above.
			    str_temp = obj_commonDAO.getTotalOperatorCertificatesGoingToExpire(certificateExpiryThreshold);
			    if (!str_temp.equalsIgnoreCase("0"))
			    {
			    	obj_alertMetaData = new AlertMetaData();
			    	obj_alertMetaData.setMetaDataId(OPERATOR_CERTIFICATE);
			    	obj_alertMetaData.setMetaDataName(GOING_TO_EXPIRE);
			    	obj_alertMetaData.setMetaDataValue(str_temp);
			    	alerts.add(obj_alertMetaData);
			    }
			    
			    str_temp = obj_commonDAO.getTotalCasUsingExpireCRL();
			    if (!str_temp.equalsIgnoreCase("0"))
			    {
			    	obj_alertMetaData = new AlertMetaData();
			    	obj_alertMetaData.setMetaDataId(CRL_EXPIRE);
			    	obj_alertMetaData.setMetaDataValue(str_temp);
			    	alerts.add(obj_alertMetaData);
			    }
			    
			    str_temp = obj_commonDAO.getAllCAsWithPoolingFauiler();
			    if (!str_temp.equalsIgnoreCase("0"))
			    {
			    	obj_alertMetaData = new AlertMetaData();
			    	obj_alertMetaData.setMetaDataId(CRL_POOLING);
			    	obj_alertMetaData.setMetaDataValue(str_temp);
			    	alerts.add(obj_alertMetaData);
			    }
			    
			    str_temp = obj_commonDAO.getTotalCertificatesGoingToExpire(certificateExpiryThreshold);
			    if (!str_temp.equalsIgnoreCase("0"))
			    {
			    	obj_alertMetaData = new AlertMetaData();
			    	obj_alertMetaData.setMetaDataId(ADSS_CERTIFICATE);
			    	obj_alertMetaData.setMetaDataName(GOING_TO_EXPIRE);
			    	obj_alertMetaData.setMetaDataValue(str_temp);
			    	alerts.add(obj_alertMetaData);
			    }
			    
			    str_temp = obj_commonDAO.getTotalExpiredCertificates();
			    if (!str_temp.equalsIgnoreCase("0"))
			    {
			    	obj_alertMetaData = new AlertMetaData();
			    	obj_alertMetaData.setMetaDataId(ADSS_CERTIFICATE);
			    	obj_alertMetaData.setMetaDataName(EXPIRE);
			    	obj_alertMetaData.setMetaDataValue(str_temp);
			    	alerts.add(obj_alertMetaData);
			    }
			    
			    str_temp = obj_commonDAO.getTotalExpiredTrustAnchors();
			    if (!str_temp.equalsIgnoreCase("0"))
			    {
			    	obj_alertMetaData = new AlertMetaData();
			    	obj_alertMetaData.setMetaDataId(TRUST_ANCHORS);
			    	obj_alertMetaData.setMetaDataName(EXPIRE);
			    	obj_alertMetaData.setMetaDataValue(str_temp);
			    	alerts.add(obj_alertMetaData);
			    }
			    
			    str_temp = obj_commonDAO.getTotalTrustAnchorsGoingToExpire(certificateExpiryThreshold);
			    if (!str_temp.equalsIgnoreCase("0"))
			    {
			    	obj_alertMetaData = new AlertMetaData();
			    	obj_alertMetaData.setMetaDataId(TRUST_ANCHORS);
			    	obj_alertMetaData.setMetaDataName(GOING_TO_EXPIRE);
			    	obj_alertMetaData.setMetaDataValue(str_temp);
			    	alerts.add(obj_alertMetaData);
			    }
			    
			    str_temp = obj_commonDAO.getTotalRelyingPartyWithExpireCertificates();
			    if (!str_temp.equalsIgnoreCase("0"))
			    {
			    	obj_alertMetaData = new AlertMetaData();
			    	obj_alertMetaData.setMetaDataId(RELYING_PARTIES_CERTS);
			    	obj_alertMetaData.setMetaDataName(EXPIRE);
			    	obj_alertMetaData.setMetaDataValue(str_temp);
			    	alerts.add(obj_alertMetaData);
			    }
			    
			    str_temp = obj_commonDAO.getTotalRelyingPartyWithCertificatesGoingToExpire(certificateExpiryThreshold);
			    if (!str_temp.equalsIgnoreCase("0"))
			    {
			    	obj_alertMetaData = new AlertMetaData();
			    	obj_alertMetaData.setMetaDataId(RELYING_PARTIES_CERTS);
			    	obj_alertMetaData.setMetaDataName(GOING_TO_EXPIRE);
			    	obj_alertMetaData.setMetaDataValue(str_temp);
			    	alerts.add(obj_alertMetaData);
			    }
			    
			    b_temp = obj_commonDAO.getArchivingFauilerRecordsPresent();
			    if (b_temp)
			    {
			    	obj_alertMetaData = new AlertMetaData();
			    	obj_alertMetaData.setMetaDataId(ARCHIVING_FAILURE);
			    	obj_alertMetaData.setMetaDataValue(String.valueOf(b_temp));
			    	alerts.add(obj_alertMetaData);
			    }
			    
			    str_temp = obj_commonDAO.getTotalKeysNotInUse();
			    if (!str_temp.equalsIgnoreCase("0"))
			    {
			    	obj_alertMetaData = new AlertMetaData();
			    	obj_alertMetaData.setMetaDataId(ADSS_KEYS);
			    	obj_alertMetaData.setMetaDataValue(str_temp);
			    	alerts.add(obj_alertMetaData);
			    }
			    
			    // The five unassigned-profile checks share the PROFILES_NOT_IN_USE id and differ
			    // only by the profile type written into the name.
			    str_temp = obj_commonDAO.getTotalUnAssignedSigningProfiles();
			    if (!str_temp.equalsIgnoreCase("0"))
			    {
			    	obj_alertMetaData = new AlertMetaData();
			    	obj_alertMetaData.setMetaDataId(PROFILES_NOT_IN_USE);
			    	obj_alertMetaData.setMetaDataName("Signing");
			    	obj_alertMetaData.setMetaDataValue(str_temp);
			    	alerts.add(obj_alertMetaData);
			    }
			    
			    str_temp = obj_commonDAO.getTotalUnAssignedVerificationProfiles();
			    if (!str_temp.equalsIgnoreCase("0"))
			    {
			    	obj_alertMetaData = new AlertMetaData();
			    	obj_alertMetaData.setMetaDataId(PROFILES_NOT_IN_USE);
			    	obj_alertMetaData.setMetaDataName("Verification");
			    	obj_alertMetaData.setMetaDataValue(str_temp);
			    	alerts.add(obj_alertMetaData);
			    }
			    
			    str_temp = obj_commonDAO.getTotalUnAssignedCertificationProfiles();
			    if (!str_temp.equalsIgnoreCase("0"))
			    {
			    	obj_alertMetaData = new AlertMetaData();
			    	obj_alertMetaData.setMetaDataId(PROFILES_NOT_IN_USE);
			    	obj_alertMetaData.setMetaDataName("Certification");
			    	obj_alertMetaData.setMetaDataValue(str_temp);
			    	alerts.add(obj_alertMetaData);
			    }
			    
			    str_temp = obj_commonDAO.getTotalUnAssignedDecryptionProfiles();
			    if (!str_temp.equalsIgnoreCase("0"))
			    {
			    	obj_alertMetaData = new AlertMetaData();
			    	obj_alertMetaData.setMetaDataId(PROFILES_NOT_IN_USE);
			    	obj_alertMetaData.setMetaDataName("Decryption");
			    	obj_alertMetaData.setMetaDataValue(str_temp);
			    	alerts.add(obj_alertMetaData);
			    }
			    
			    str_temp = obj_commonDAO.getTotalUnAssignedArchivingProfiles();
			    if (!str_temp.equalsIgnoreCase("0"))
			    {
			    	obj_alertMetaData = new AlertMetaData();
			    	obj_alertMetaData.setMetaDataId(PROFILES_NOT_IN_USE);
			    	obj_alertMetaData.setMetaDataName("LTANS");
			    	obj_alertMetaData.setMetaDataValue(str_temp);
			    	alerts.add(obj_alertMetaData);
			    }
			    
			    // Last check; the order of these blocks is the order alerts appear in the list
			    // returned by getAlerts.
			    str_temp = obj_commonDAO.getAllDisconnectedCryptoSources();
			    if (!str_temp.equalsIgnoreCase("0"))
			    {
			    	obj_alertMetaData = new AlertMetaData();
			    	obj_alertMetaData.setMetaDataId(HARDWARE);
			    	obj_alertMetaData.setMetaDataValue(str_temp);
			    	alerts.add(obj_alertMetaData);
			    }
			}
			
			// Runs whether or not home-screen alerts are shown. Only the first address in the
			// comma-separated ADSS_CONSOLE_INSTANCE setting is used, e.g. "a,b" uses a; a missing
			// setting throws into the outer catch and leaves systemStartupTime null.
			obj_serviceManagerClient = new ASC_ServiceManagerClient("CONFIGURATIONS",
					m_objGlobalSettingsProperties.getProperty("ADSS_CONSOLE_INSTANCE").split(",")[0],a_strUserCertificate);
			obj_serviceManagerClient.setLogManager(m_logger);
			obj_serviceManagerClient.setClientId("CONSOLE");
			
			// When connect returns false the startup time is simply not set and nothing else is
			// recorded.
			if(obj_serviceManagerClient.connect()) {
				ASC_ServiceResponse obj_response = obj_serviceManagerClient.getResponse();
				
				SimpleDateFormat sdf_dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				
				// MACHINE_START_TIME is cast to Date from the response stats; the inner try keeps
				// a formatting or storing failure to a logged message.
				Date dt_systemStartupTime = (Date)obj_response.getStats().get("MACHINE_START_TIME");
					
				try {
					systemStartupTime = ASC_CommonUtil.composeDateYYYYMMDD(dt_systemStartupTime);										
					// Written into the static table, so that key exists only after a two-argument
					// construction has connected.
					m_propSystemProperties.setProperty(SYSTEM_STARTUP_TIME, systemStartupTime);
				}
				catch(Exception ex) {
					this.m_logger.logException(ex.getMessage(), ex);
				}
			}
		} 
		catch (Exception exp) {
			// Any failure in the steps above is logged and swallowed; the constructor still
			// returns, with later fields left as they were.
			this.m_logger.logException(exp.getMessage(), exp);
		} finally {
			if (obj_commonDAO != null) {
	    		 // The session is cleared before it is closed; a close failure is logged so it
	    		 // cannot replace the result of the work above.
	    		 obj_commonDAO.clearSession();
				try {
					obj_commonDAO.closeSession("ADSS.Module.COMMON");
				}
				catch(Exception exp) {
					this.m_logger.logException(exp.getMessage(), exp);
				}
		    }
		}
	    
	}
	
	/**
	 * Collects host, product, license and database details. Each step runs in order inside one
	 * try, so the first failure skips every later step; fields not reached stay null, or N/A for
	 * the three database defaults.
	 */
	public ASC_SystemSummary(ASC_LogManager a_logger) {
		m_logger = a_logger;		
		
		ASC_CommonDAO obj_commonDAO = null;
		
		try {
			Properties obj_versionProps = new Properties();
			// A fresh table on every construction; getSystemProperties then returns the table of
			// the most recent instance, even one whose construction stopped part way.
			m_propSystemProperties = new Properties();
			// Read from the classpath root; a missing resource gives a null stream, and loading
			// from it throws into the catch below.
			java.io.InputStream obj_versionStream = getClass().getResourceAsStream("/adss.version");
			try {
				obj_versionProps.load(obj_versionStream);
			}
			finally {
				if (obj_versionStream != null) {
					obj_versionStream.close();
				}
			}
			
			productName = "Advanced Digital Signature Services (ADSS) Server";
			// Joined with dots, e.g. major 6, minor 2, patch 1 gives 6.2.1; a missing key appears
			// as the text null in its place.
			productVersion = obj_versionProps.getProperty("ADSS_MAJOR_VERSION") + "." + obj_versionProps.getProperty("ADSS_MINOR_VERSION") + "." + obj_versionProps.getProperty("ADSS_PATCH_LEVEL");
			productBuild = obj_versionProps.getProperty("ADSS_BUILD_NO");
			// The host name and IP address of the local machine joined by " / ".
			hostName = InetAddress.getLocalHost().getHostName() + " / " + InetAddress.getLocalHost().getHostAddress();	
			operatingSystemName = System.getProperty("os.name");
			operatingSystemVersion = System.getProperty("os.version");
			obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			// Kept in a field because the two-argument constructor reads the service and console
			// instance addresses from it afterwards.
			m_objGlobalSettingsProperties = obj_commonDAO.getGlobalSettings();
			friendlyName = m_objGlobalSettingsProperties.getProperty("ADSS_FRIENDLY_NAME");
		
			// Properties rejects null values, so a null here, such as a missing
			// ADSS_FRIENDLY_NAME, throws and ends the constructor's work at this point.
			m_propSystemProperties.setProperty(PRODUCT_NAME, productName);
			m_propSystemProperties.setProperty(PRODUCT_VERSION, productVersion);
			m_propSystemProperties.setProperty(PRODUCT_BUILD_NO, productBuild);
			m_propSystemProperties.setProperty(HOST_NAME_IP, hostName);				
			m_propSystemProperties.setProperty(OPERATING_SYSTEM, operatingSystemName);
			m_propSystemProperties.setProperty(OPERATING_SYSTEM_VERSION, operatingSystemVersion);				
			m_propSystemProperties.setProperty(FRIENDLY_NAME, friendlyName);				
			
			companyName = ASC_LicensingManager.getCompanyName();
			licenseType = ASC_LicensingManager.getLicenseType();
			companyContactName = ASC_LicensingManager.getCompanyContactName();
			companyContactEmail = ASC_LicensingManager.getCompanyContactEmailAddress();
			
            // Hibernate DAO - Create database session		
			DatabaseMetaData obj_dbMetaData = obj_commonDAO.getSession().connection().getMetaData();
			// For Oracle only the product version is kept; other databases get the product name, a
			// space and the version.
			if(obj_dbMetaData.getDatabaseProductName().contains("Oracle")) {
				dbmsNameVersion = obj_dbMetaData.getDatabaseProductVersion();
			}
			else {
				dbmsNameVersion = obj_dbMetaData.getDatabaseProductName() + " " + obj_dbMetaData.getDatabaseProductVersion();
			}
			
			m_propSystemProperties.setProperty(COMPANY_NAME, companyName);
			m_propSystemProperties.setProperty(CONTACT_NAME, companyContactName);
			m_propSystemProperties.setProperty(LICENSE_TYPE, licenseType);
			m_propSystemProperties.setProperty(CONTACT_EMAIL, companyContactEmail);
			
			String str_jdbcURL = obj_dbMetaData.getURL();
			// Tested on the composed string, which for non-Oracle databases begins with the
			// product name; databases matching no branch keep N/A for host, port and name.
			if(dbmsNameVersion.contains("Oracle")) {						
				
				try
				{
		        	// Expects host:port:name after the @, e.g. jdbc:oracle:thin:@dbhost:1521:ORCL
		        	// yields dbhost, 1521 and ORCL, giving "dbhost / 1521" and ORCL. Fewer parts
		        	// throw an index error, which is only logged; a field already set keeps its
		        	// value.
		        	String[] str_urlParts = str_jdbcURL.split("@");
		        	String[] str_urlPart1SubParts = str_urlParts[1].split(":");
		        	String[] str_urlParts0 = str_urlParts[0].split(":");
		        		        	
		        	dbmsHostPort = str_urlPart1SubParts[0] + " / " + str_urlPart1SubParts[1];
		        	databaseName = str_urlPart1SubParts[2];
				}
				catch(Exception ex) {
					this.m_logger.logException(ex.getMessage(), ex);
				}
			}
			else if (dbmsNameVersion.contains("MySQL") || dbmsNameVersion.contains("PostgreSQL") || dbmsNameVersion.contains("SQL Server")){											
				try
				{
				String[] str_urlParts = str_jdbcURL.split("/");
				dbmsHostPort = str_urlParts[2].split(":")[0] + " / " + str_urlParts[2].split(":")[1];
	        	databaseName = str_urlParts[3];
				}
				catch(Exception ex) {
					// A URL in another shape throws an index error above, which is logged and
					// leaves the remaining fields at their defaults.
					this.m_logger.logException(ex.getMessage(), ex);
				}
			}			
						
			Properties obj_systemProps = ASC_Util.getResourceBundle("system", null);
			// The database user comes not from the JDBC metadata but from hibernate.cfg.xml under
			// the installation directory named in the system bundle.
			String str_hibernateConfigFilePath = obj_systemProps.getProperty("ADSS_INSTALLATION_DIR") + "/conf/hibernate.cfg.xml";
			Properties obj_hibernateProps = ASC_XmlUtil.readCfgDocument(str_hibernateConfigFilePath);
			
			databaseUser = obj_hibernateProps.getProperty("hibernate.connection.username");
			
			// Counts become strings by concatenation with an empty string.
			trustedAnchorsCount = "" + obj_commonDAO.getRegisteredTrustedAnchorsCount();
			relyingPartiesCount = "" + obj_commonDAO.getRegisteredRelyingPartiesCount();
			
			// Database fields are published last, so a failure in any earlier step leaves all four
			// keys absent from the static table.
			m_propSystemProperties.setProperty(DBMS_NAME, dbmsNameVersion);
			m_propSystemProperties.setProperty(DBMS_HOST_PORT, dbmsHostPort);
			m_propSystemProperties.setProperty(DB_NAME, databaseName);
			m_propSystemProperties.setProperty(DB_USER, databaseUser);	
		}
		catch(Exception ex) {
			// Any failure above lands here with one fixed message; the instance is still created.
			this.m_logger.logException("Failed to load database metadata", ex);
		} finally {
			if (obj_commonDAO != null) {
	    		 obj_commonDAO.clearSession();
				try {
					obj_commonDAO.closeSession("ADSS.Module.COMMON");
				}
				catch(Exception exp) {
					this.m_logger.logException(exp.getMessage(), exp);
				}
		    }		
		}
	}
	
	/**
	 * Returns the days to report for a module's license, 0 meaning nothing to report. In the
	 * renewal period the remaining renewal days are returned as they are. Otherwise remaining
	 * expiry days are returned only when not -1 and below the threshold: with a threshold of 30,
	 * 12 days left gives 12 and 45 gives 0. A module with 0 days left also gives 0, as does any
	 * exception, which is logged.
	 */
	private int getModuleGoingToExpireInDays(String a_strModuleId, int a_iExpiryThreshold) {
    	int daysLeft = 0;
		
		try {		    
			if(ASC_LicensingManager.isModuleInRenewalPeriod(a_strModuleId)) {
				daysLeft = ASC_LicensingManager.getRemainingRenewalDays(a_strModuleId);
			}
			else {
				int i_remainingDays = ASC_LicensingManager.getRemainingExpiryDays(a_strModuleId);
				if(i_remainingDays != -1 && i_remainingDays < a_iExpiryThreshold) {
					daysLeft = i_remainingDays;
				}
			}
		} 
	    catch (Exception ex) {
	    	this.m_logger.logException("Failed to get Expiry for Module " + a_strModuleId, ex);
		}
		
		return daysLeft;
	}
	
    /**
     * returns status of a service which is stopped by default
     * @param a_moduleId
     * @param a_strServiceId
     * @return service status
     */
	private String getServiceStats(String a_moduleId, String a_strServiceId) {
		// Kept when the service answered but reported neither Running nor Disabled, or returned no
		// stats.
		String str_status = "Stopped";
		
		// A missing or empty ADSS_SERVICE_INSTANCE gives Offline without contacting anything;
		// otherwise only the first comma-separated address is used.
		if((m_objGlobalSettingsProperties.getProperty("ADSS_SERVICE_INSTANCE") != null && !m_objGlobalSettingsProperties.getProperty("ADSS_SERVICE_INSTANCE").equalsIgnoreCase("")) ) {			
			String str_ServiceInstanceAddress = m_objGlobalSettingsProperties.getProperty("ADSS_SERVICE_INSTANCE").split(",")[0];
			
			ASC_ServiceManagerClient obj_serviceManagerClient = null;
			ASC_ServiceStats obj_serviceStats = null; 
			
			// Unlicensed modules give Not Licensed without any connection; only licensed ones are
			// queried.
			if(ASC_LicensingManager.isModuleEnabled(a_moduleId)) {
				obj_serviceManagerClient = new ASC_ServiceManagerClient(a_strServiceId,
						str_ServiceInstanceAddress,m_strUserCertificate);
				obj_serviceManagerClient.setLogManager(this.m_logger);
				
				if(obj_serviceManagerClient.connect()) {
					obj_serviceStats = obj_serviceManagerClient.getStats();
					
					if (obj_serviceStats != null)
					{
						// SERVICE_STATUS is cast to String and compared ignoring case; this method
						// catches nothing, so an exception here reaches the caller's catch.
						if(((String)obj_serviceStats.get("SERVICE_STATUS")).equalsIgnoreCase("Running")) {
							str_status = "Running";
						}
						else if(((String)obj_serviceStats.get("SERVICE_STATUS")).equalsIgnoreCase("Disabled")) {
							str_status = "Disabled";
						}
					}
				}
				else {
					// A failed connect is reported as Offline, the same as when no instance is
					// configured.
					str_status = "Offline";
				}
			}
			else {
				str_status = "Not Licensed";
			}
		}
		else {
			str_status = "Offline";
		}	
		return str_status;
	}
	
	/**
	 * @param product name
	 * @return void
	 */
	public void setProductName(String productName) {
		// Setters change only this instance's fields; the static table returned by
		// getSystemProperties keeps what construction wrote.
		this.productName = productName;
	}
	
    /**
     * @param product version
     * @return void
     */
	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}
	
	/**
	 * @param system startup time
	 * @return void
	 */
	public void setSystemStartupTime(String systemStartupTime) {
		this.systemStartupTime = systemStartupTime;
	}
	
	/**
	 * @param user name
	 * @return void
	 */
	public void setUserName(String userName) {
		// userName, userRole and userLoginTime are never filled by either constructor; they hold
		// only what these setters store.
		this.userName = userName;
	}
	
	/**
	 * @param user role
	 * @return void
	 */
	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}
	
	/**
	 * @param DBMS name and version
	 * @return void
	 */
	public void setDbmsNameVersion(String dbmsName) {
		this.dbmsNameVersion = dbmsName;
	}
	/**
	 * @param Database user
	 * @return void
	 */
	public void setDatabaseUser(String databaseUser) {
		this.databaseUser = databaseUser;
	}

	/**
	 * @param Database name
	 * @return void
	 */
	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}
	
	/**
	 * @param service status
	 * @return void
	 */
	public void setCrlManagerServiceStatus(String crlManagerServiceStatus) {
		this.crlManagerServiceStatus = crlManagerServiceStatus;
	}

	/**
	 * @param service status
	 * @return void
	 */
	public void setCertificationServiceStatus(String certificationServiceStatus) {
		this.certificationServiceStatus = certificationServiceStatus;
	}

	/**
	 * @param service status
	 * @return void
	 */
	public void setSigningServiceStatus(String signingServiceStatus) {
		this.signingServiceStatus = signingServiceStatus;
	}

	/**
	 * @param service status
	 * @return void
	 */
	public void setVerificationServiceStatus(String verificationServiceStatus) {
		this.verificationServiceStatus = verificationServiceStatus;
	}

	/**
	 * @param trusted anchors certificates count
	 * @return void
	 */
	public void setTrustedAnchorsCount(String trustedAnchorsCount) {
		// Kept as text, matching the strings the constructor builds from the DAO counts.
		this.trustedAnchorsCount = trustedAnchorsCount;
	}
	
	/**
	 * @param relying parties certificates count
	 * @return void
	 */
	public void setRelyingPartiesCount(String relyingPartiesCount) {
		this.relyingPartiesCount = relyingPartiesCount;
	}
	
	/**
	 * @param Adss instance friendly name
	 * @return void
	 */
	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}
	
	/**
	 * @param database host and port
	 * @return void
	 */
	public void setDbmsHostPort(String dbmsMachine) {
		// Stored as given; the constructor uses the form host / port, and N/A when unknown.
		this.dbmsHostPort = dbmsMachine;
	}
	
	/**
	 * @param host name and IP Address
	 * @return void
	 */
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	
	/**
	 * @param host operating system name
	 * @return void
	 */
	public void setOperatingSystemName(String hostOperatingSystem) {
		operatingSystemName = hostOperatingSystem;
	}
	
	/**
	 * @param operating system version
	 * @return void
	 */
	public void setOperatingSystemVersion(String memoryStatus) {
		operatingSystemVersion = memoryStatus;
	}
	
	/**
	 * @param product build
	 * @return void
	 */
	public void setProductBuild(String productBuild) {
		this.productBuild = productBuild;
	}
	
	/**
	 * @param company name
	 * @return void
	 */
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	
	/**
	 * @param license type
	 * @return void
	 */
	public void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}
	
	/**
	 * @param contact name
	 * @return void
	 */
	public void setCompanyContactName(String contactInfo) {
		this.companyContactName = contactInfo;
	}
	
	/**
	 * @param user login time
	 * @return void
	 */
	public void setUserLoginTime(String userLoginTime) {
		this.userLoginTime = userLoginTime;
	}
	
    /**
     * @param Company emailid
     * @return void
     */
	public void setCompanyContactEmail(String companyContactEmail) {
		this.companyContactEmail = companyContactEmail;
	}
	
	/**
	 * @param service status
	 * @return void
	 */
	public void setOcspServiceStatus(String ocspServiceStatus) {
		this.ocspServiceStatus = ocspServiceStatus;
	}

	/**
	 * @param service status
	 * @return void
	 */
	public void setTsaServiceStatus(String tsaServiceStatus) {
		this.tsaServiceStatus = tsaServiceStatus;
	}

	/**
	 * @param service status
	 * @return void
	 */
	public void setXkmsServiceStatus(String xkmsServiceStatus) {
		this.xkmsServiceStatus = xkmsServiceStatus;
	}

	/**
	 * @param service status
	 * @return void
	 */
	public void setLtanServiceStatus(String ltanServiceStatus) {
		this.ltanServiceStatus = ltanServiceStatus;
	}

	/**
	 * @param service status
	 * @return void
	 */
	public void setDecryptionServiceStatus(String decryptionServiceStatus) {
		this.decryptionServiceStatus = decryptionServiceStatus;
	}

	/**
	 * @param service status
	 * @return void
	 */
	public void setScvpServiceStatus(String scvpServiceStatus) {
		this.scvpServiceStatus = scvpServiceStatus;
	}

	/**
	 * @param service status
	 * @return void
	 */
	public void setGatewayServiceStatus(String gatewayServiceStatus) {
		this.gatewayServiceStatus = gatewayServiceStatus;
	}
	
	/**
	 * @return Product name
	 */
	public String getProductName() {
		return productName;
	}
	
    /**
     * @return product version
     */
	public String getProductVersion() {
		return productVersion;
	}
	
	/**
	 * @return system startup time
	 */
	public String getSystemStartupTime() {
		// Formatted by composeDateYYYYMMDD; null unless the two-argument constructor connected to
		// the console instance.
		return systemStartupTime;
	}
	
	/**
	 * @return user name
	 */
	public String getUserName() {
		return userName;
	}
	
	/**
	 * @return user role
	 */
	public String getUserRole() {
		return userRole;
	}
	
	/**
	 * @return DBMS name and version
	 */
	public String getDbmsNameVersion() {
		return dbmsNameVersion;
	}
	/**
	 * @return Database user
	 */
	public String getDatabaseUser() {
		return databaseUser;
	}
	/**
	 * @return Database name
	 */
	public String getDatabaseName() {
		return databaseName;
	}
	
	/**
	 * @return Service status
	 */
	public String getCrlManagerServiceStatus() {
		return crlManagerServiceStatus;
	}

	/**
	 * @return Service status
	 */
	public String getCertificationServiceStatus() {
		return certificationServiceStatus;
	}

	/**
	 * @return Service status
	 */
	public String getSigningServiceStatus() {
		return signingServiceStatus;
	}

	/**
	 * @return Service status
	 */
	public String getVerificationServiceStatus() {
		return verificationServiceStatus;
	}

	/**
	 * @return trusted anchors certificates count
	 */
	public String getTrustedAnchorsCount() {
		// Null if the single-argument constructor failed before the DAO count queries.
		return trustedAnchorsCount;
	}
	
	/**
	 * @return relying parties certificates count
	 */
	public String getRelyingPartiesCount() {
		return relyingPartiesCount;
	}
	
	/**
	 * @return Adss instance friendly name
	 */
	public String getFriendlyName() {
		return friendlyName;
	}
	
	/**
	 * @return database host and port
	 */
	public String getDbmsHostPort() {
		// N/A unless the JDBC URL was parsed.
		return dbmsHostPort;
	}
	
	/**
	 * @return host name and IP Address
	 */
	public String getHostName() {
		return hostName;
	}
	
	/**
	 * @return host operating system name
	 */
	public String getOperatingSystemName() {
		return operatingSystemName;
	}
	
	/**
	 * @return operating system version
	 */
	public String getOperatingSystemVersion() {
		return operatingSystemVersion;
	}
	
	/**
	 * @return product build
	 */
	public String getProductBuild() {
		return productBuild;
	}
	
	/**
	 * @return company name
	 */
	public String getCompanyName() {
		return companyName;
	}
	
	/**
	 * @return license type
	 */
	public String getLicenseType() {
		return licenseType;
	}
	
	/**
	 * @return contact name
	 */
	public String getCompanyContactName() {
		return companyContactName;
	}
	
	/**
	 * @return user login time
	 */
	public String getUserLoginTime() {
		return userLoginTime;
	}
	
	/**
	 * @return Company emailid
	 */
	public String getCompanyContactEmail() {
		return companyContactEmail;
	}
	
	/**
	 * @return Service status
	 */
	public String getOcspServiceStatus() {
		return ocspServiceStatus;
	}

	/**
	 * @return Service status
	 */
	public String getTsaServiceStatus() {
		return tsaServiceStatus;
	}

	/**
	 * @return Service status
	 */
	public String getXkmsServiceStatus() {
		return xkmsServiceStatus;
	}

	/**
	 * @return Service status
	 */
	public String getLtanServiceStatus() {
		return ltanServiceStatus;
	}

	/**
	 * @return Service status
	 */
	public String getDecryptionServiceStatus() {
		return decryptionServiceStatus;
	}

	/**
	 * @return Service status
	 */
	public String getScvpServiceStatus() {
		return scvpServiceStatus;
	}

	/**
	 * @return Service status
	 */
	public String getGatewayServiceStatus() {
		return gatewayServiceStatus;
	}
		
	/**
	 * set warning messages
	 * @param alerts
	 * @return void
	 */
	public void setAlerts(ArrayList alerts) {
		// Replaces the whole list; the raw ArrayList accepts any element type, while the
		// constructor only adds AlertMetaData.
		this.alerts = alerts;
	}
	
	/**
	 * Null for an instance built with the single-argument constructor, or when the two-argument
	 * one failed before creating the list.
	 */
	public ArrayList getAlerts() {
		return alerts;
	}
	
	/**
	 * set certificate expiry treshhold
	 * @param certificateExpiryThreshold
	 * @return void
	 */
	public void setCertificateExpiryThreshold(int certificateExpiryThreshold) {
		this.certificateExpiryThreshold = certificateExpiryThreshold;
	}
	
	/**
	 * 0 unless the two-argument constructor read ALERT_CERTIFICATE_VALIDITY_THRESHOLD or the
	 * setter was called.
	 */
	public int getCertificateExpiryThreshold() {
		return certificateExpiryThreshold;
	}
	
	/** 
	 * returns System Properties
	 * @return system properties
	 */
	public static Properties getSystemProperties() {
		// Static, so it returns null before any instance is constructed and afterwards the table
		// of the most recently constructed instance.
		return m_propSystemProperties;
	}
	
	/**
	 * One alert entry: the id names the category, the name refines it (EXPIRE, GOING_TO_EXPIRE, a
	 * profile type or a module name) and may be null, and the value holds a count, a day count or
	 * the text true. Being a non-static inner class, it can only be created through an enclosing
	 * ASC_SystemSummary, as the constructor does.
	 */
	public class AlertMetaData
	{		
		private String metaDataId;
		private String metaDataName;
		private String metaDataValue;
		/**
		 * @param metaDataId the metaDataId
		 */
		public void setMetaDataId(String metaDataId) {
			this.metaDataId=metaDataId;
		}
		public String getMetaDataId() {
			return this.metaDataId;
		}
		
		public void setMetaDataName(String metaDataName) {
			this.metaDataName=metaDataName;
		}
		public String getMetaDataName() {
			return this.metaDataName;
		}
		
		public void setMetaDataValue(String metaDataValue) {
			this.metaDataValue=metaDataValue;
		}
		public String getMetaDataValue() {
			return this.metaDataValue;
		}
	}
}
