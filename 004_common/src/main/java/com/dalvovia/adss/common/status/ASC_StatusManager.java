package com.dalvovia.adss.common.status;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRL;
import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRLProcessor;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.adss.database.OcspTemplate;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.ValidationPolicy;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.CRLDistributionPoints;
import iaik.x509.extensions.CRLNumber;
import java.net.InetAddress;
import java.security.PrivateKey;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Checks a target certificate's revocation status by CRL or OCSP. The static caches and settings
 * it relies on are filled by load(), so load() must run before any instance does a check.
 */
public class ASC_StatusManager {

    private String m_strRevocationSource = null;

    private byte[] m_byteArrCRL = null;

    private String m_strCrlNo = null;

    private Date m_dtThisUpdate = null;

    private Date m_dtNextUpdate = null;

    public static final String OCSP_METHOD = "OCSP";
    public static final String CRL_METHOD = "CRL";
    public static final String PEER_SERVER_XKMS = "XKMS";
    public static final String PEER_SERVER_SCVP = "SCVP";

    private static final String OCSP_CONFIG_ADDRESS = "OCSP_CONFIG";
    private static final String AIA_ADDRESS = "AIA";
    private static final String CDP = "CDP";
    private static final String CRL_CACHE = "CRL_CACHE";
    private static final String CRL_EXPIRED = "EXPIRED";
    private static final String CRL_CURRENT = "CURRENT";
    private static final String CRL_PENDING = "PENDING";
    private static final String TARGET_CERTIFICATE = "TARGET";
    private static final String RESPONDER_CERTIFICATE = "RESPONDER";

    private static final String STATUS_ACTIVE = "Active";
    private static final String VALUE_TRUE = "true";

    /**
     * Status results are 1 to 4. Error codes start at 7000, so the two sets of values never
     * overlap.
     */
    public static int CERTIFICATE_GOOD = 1;
    public static int CERTIFICATE_REVOKED = 2;
    public static int CERTIFICATE_INDETERMINATE = 3;
    public static int UPDATE_PENDING_CRL = 4;

    public static int INTERNAL_ERROR = 7000;
    public static int COMMUNICATION_ERROR = 7010;
    public static int CRL_NOT_FOUND_ERROR = 7020;
    public static int CERTIFICATE_NOT_TRUSTED_ERROR = 7030;
    public static int UPDATE_PENDING_CRL_ERROR = 7040;
    public static int VALIDATION_POLICY_NOT_FOUND_ERROR = 7050;
    public static int CRL_EXPIRE_ERROR = 7060;
    public static int OCSP_SERVER_ADDRESS_NOT_FOUND_ERROR = 7070;
    public static int OCSP_RESPONSE_FAIL_ERROR = 7080;
    public static int INVALID_ISSUER_CERTIFICATE_ERROR = 7090;
    public static int PRIMARY_METHOD_NOT_FOUND_ERROR = 7100;
    public static int FUTURE_DATE_ERROR = 7110;
    public static int CDP_EXTENSION_NOT_EXIST_IN_CERTIFICATE = 7120;
    public static int DISTRIBUTION_POINTS_VALIDATION_FAILED = 7121;

    // static variables
    private static Hashtable m_htTrustedAuhorities = null;

    private static Properties m_propCaUseRtRevocation = null;

    private Date m_dtHistoricalValidationDateTime = null;
    private X509Certificate m_certTargetCertificate = null;
    private X509Certificate m_certIssuerCertificate = null;
    private X509Certificate m_certIndirectCrlIssuerCertificate = null;
    private ASC_TrustManager m_objTrustManager = null;
    private static ASC_LogManager m_objLogManager = null;
    private boolean m_isRevocationObjValidationRequired = true;
    private boolean m_bResponderRevocation = true;
    private boolean m_bResponderChainRevocation;
    private ASC_StatusDetail obj_StatusDetail = null;
    Vector m_vStatusDetail = new Vector();
    boolean b_isHistoricalCrlRevocation = true;
    private PrivateKey m_sslPvtKey = null;
    private java.security.cert.X509Certificate[] m_sslCertChain = null;
    private ASC_NonRegisteredCaRevocationSetting m_objNonRegisteredCaRevocationSetting = null;

    // Hashtables To Cache OCSP/CRL for Non-Registered CA
    private static Hashtable m_objHtNonRegisteredCaCRL = null;
    private static Hashtable m_objHtNonRegisteredCaOCSP = null;

    // for search in database
    private String m_strAuthorityId;
    private String m_strCertSerial;

    public static final String CRL_CACHE_ENABLE = "ENABLE";
    public static final String CRL_CACHE_DISABLE = "DISABLE";

    private static ASC_CrlCacheManager m_objCrlCacheManager = null;
    /**
     * These defaults stay fixed. load() fills m_strHostDName and m_strHostIp separately from the
     * local host lookup.
     */
    private static String m_strLocalhostName = "localhost";
    private static String m_strLocalhostIp = "127.0.0.1";
    private static String m_strHostDName = null;
    private static String m_strHostIp = null;
    private static HashMap<String, ASC_CrlInfoVO> m_hmCacheCrlData = new HashMap<String, ASC_CrlInfoVO>();
    private static ASC_CrlOcspCacheMonitoringThread m_objCrlOcspMonitorThread = null;
    private boolean m_bIsFromCDP;

    /**
     * @return the isFromCDP
     */
    public boolean isFromCDP() {
        return m_bIsFromCDP;
    }

    private static String m_strEnableCrlOcspCache;
    private static String m_strPkixComplianceMode = null;
    /**
     * Defaults to "TRUE" on every new instance.
     */
    private String m_strDirectCRL = "TRUE";
    private static String m_strConfiguredLdapAddress = null;

    /**
     * @return the m_certIndirectCrlIssuerCertificate
     */
    public X509Certificate getIndirectCrlIssuerCertificate() {
        return m_certIndirectCrlIssuerCertificate;
    }

    // Constructor
    public ASC_StatusManager(String a_strAuthorityId, String a_strCertSerial) {
        // This constructor holds only an authority id and a serial number for a database lookup.
        // No certificate or trust manager is set.
        m_strAuthorityId = a_strAuthorityId;
        m_strCertSerial = a_strCertSerial;
    }

    public ASC_StatusManager(X509Certificate a_certTargetCertificate)
    {
        m_certTargetCertificate = a_certTargetCertificate;

        X509Certificate[] obj_cert = new X509Certificate[1];
        obj_cert[0] = a_certTargetCertificate;
        // Trust is checked only up to a registered CA, the same default the two-argument form uses
        // when a_bTrustUpToRootCA is false.
        m_objTrustManager = new ASC_TrustManager(obj_cert, "UPTO_REGISTERED_CA");
    }

    public ASC_StatusManager(X509Certificate a_certTargetCertificate,
                             boolean a_bTrustUpToRootCA)
    {
        m_certTargetCertificate = a_certTargetCertificate;

        X509Certificate[] obj_cert = new X509Certificate[1];
        obj_cert[0] = a_certTargetCertificate;
        if (a_bTrustUpToRootCA) {
            m_objTrustManager = new ASC_TrustManager(obj_cert, "UPTO_ROOT_CA");
        } else {
            m_objTrustManager = new ASC_TrustManager(obj_cert, "UPTO_REGISTERED_CA");
        }
    }

    public ASC_StatusManager(X509Certificate a_certTargetCertificate,
                             X509Certificate a_certIssuerCertificate) {
        // With the issuer supplied, no trust manager is built, so m_objTrustManager stays null for
        // this instance.
        m_certTargetCertificate = a_certTargetCertificate;
        m_certIssuerCertificate = a_certIssuerCertificate;
    }

    public ASC_StatusManager(X509Certificate a_certTargetCertificate,
                             X509Certificate a_certIssuerCertificate,
                             ASC_NonRegisteredCaRevocationSetting a_objNonRegisteredCaRevocationSetting) {
        m_certTargetCertificate = a_certTargetCertificate;
        m_certIssuerCertificate = a_certIssuerCertificate;

        // These settings are used for CAs that have no registered validation policy.
        m_objNonRegisteredCaRevocationSetting = a_objNonRegisteredCaRevocationSetting;
    }

    // Load Trusted Authority
    public static void load(ASC_LogManager a_objLogManager) throws Exception {
        // Sets process-wide static state shared by every instance. Calling it again rebuilds the
        // policy map, the caches and the real-time revocation flags, and registers another
        // monitoring thread.
        m_objLogManager = a_objLogManager;

        ASC_CommonDAO obj_CommonDAO = null;

        // initialize the variables
        m_propCaUseRtRevocation = new Properties();

        try {
            // get the system properties
            // set the property whether CRL caching is enabled or not.
            m_strEnableCrlOcspCache = ASC_Util.getResourceBundle("system",
                    null).getProperty("ENABLE_CRL_OCSP_CACHING");

            // set the PKIX Compliance mode
            m_strPkixComplianceMode = ASC_Util.getResourceBundle("system",
                    null).getProperty("PKIX_COMPLIANCE_MODE");

            // ldap address configured on ADSS
            m_strConfiguredLdapAddress = ASC_Util.getResourceBundle("system",
                    null).getProperty("PKIX_GLOBAL_LDAP_ADDRESS");

            // get localhost name and ip address

            InetAddress obj_inetAddress = InetAddress.getLocalHost();
            // Host name and address come from InetAddress.getLocalHost(). An unresolvable local
            // host throws here and stops the load.
            m_strHostDName = obj_inetAddress.getHostName();
            m_strHostIp = obj_inetAddress.getHostAddress();

            // open common data access class session

            obj_CommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");

            // load all CA validation policies ...

            m_htTrustedAuhorities = obj_CommonDAO.getAllCaValidationPolicies();

            // load DB settings for the RealTime DB
            ASC_RpDatabaseSettingsCache obj_rpDatabaseSettingsCache = new ASC_RpDatabaseSettingsCache();
            obj_rpDatabaseSettingsCache.loadDbConfig();

            // Setup the connection pool manager if enabled
            if (obj_rpDatabaseSettingsCache.isRealTimeDbSettingConfigured()) {
                ASC_RpConnectionPoolManager obj_rpConnectionPoolMgr = new ASC_RpConnectionPoolManager();
                obj_rpConnectionPoolMgr.setup();

                ASC_RpProfileSettingCache obj_rpProfileSettings = new ASC_RpProfileSettingCache();
                obj_rpProfileSettings.load();
            }

            // for each trusted authority ...
            Enumeration obj_enum = m_htTrustedAuhorities.elements();
            while (obj_enum.hasMoreElements()) {
                TrustedAuthority obj_TrustedAuthority = (TrustedAuthority) obj_enum.nextElement();
                ValidationPolicy obj_validationPolicy = obj_TrustedAuthority.getValidationPolicy();

                // Properties is a Hashtable, so a null CA id or a null real-time flag throws
                // NullPointerException here and aborts the whole load.
                m_propCaUseRtRevocation.put(obj_validationPolicy.getCertificationAuthorityId(),
                        obj_validationPolicy.getUseRealTimeRevocation());
            }

            // initialize ASC_CrlCacheManager class.
            m_objCrlCacheManager = new ASC_CrlCacheManager();
            m_objCrlCacheManager.process(m_objLogManager);

            // The non-registered CA caches are created only after the CRL cache manager has
            // processed successfully. If anything earlier throws, these stay null.
            m_objHtNonRegisteredCaCRL = new Hashtable();
            m_objHtNonRegisteredCaOCSP = new Hashtable();

            m_objCrlOcspMonitorThread = new ASC_CrlOcspCacheMonitoringThread(m_objLogManager);
            // The monitoring thread is registered and started last, once the caches above exist.
            ASC_ProcessManager.addProcess(m_objCrlOcspMonitorThread);
            ASC_ProcessManager.startProcess(m_objCrlOcspMonitorThread.getName());

        } catch (Exception ex) {
            // The exception is only rethrown. The finally block still closes the DAO session on
            // both success and failure.
            throw ex;
        } finally {
            if (obj_CommonDAO != null) {
                obj_CommonDAO.closeSession("ADSS.Module.COMMON");
            }
        }
    }

    // Compose OCSP template from the non-registered CA revocation settings
    private OcspTemplate ComposeOcspTemplateForNonRegisteredCA(ASC_NonRegisteredCaRevocationSetting a_objNonRegisteredCaRevocationSetting)
            throws Exception {
        // a_objNonRegisteredCaRevocationSetting must not be null. Options that are switched off
        // are left unset on the template, not set to "false".
        OcspTemplate obj_ocspTemplate = new OcspTemplate();

        // Add Nonce Extension
        if (a_objNonRegisteredCaRevocationSetting.isAddNonceExtension()) {
            obj_ocspTemplate.setNonce(VALUE_TRUE);
        }

        // Add Service Locator Extension
        if (a_objNonRegisteredCaRevocationSetting.isAddServiceLocatorExtension()) {
            obj_ocspTemplate.setServiceLocator(VALUE_TRUE);
        }

        // OCSP Request Signing Configuration
        String strSigningCertID = null;
        if (a_objNonRegisteredCaRevocationSetting.isSignOcspRequest()) {
            obj_ocspTemplate.setSignOcspRequest(VALUE_TRUE);
            // The signing certificate id stays null unless request signing is enabled. That null
            // is passed on to composeOcspRequest.
            strSigningCertID = a_objNonRegisteredCaRevocationSetting.getSigningCertificate();
        }

        // check if the Responder Certificate is authorized to issue OCSP for
        // Target Certificate
        if (a_objNonRegisteredCaRevocationSetting.isCheckOcspResponderAuthorized()) {
            obj_ocspTemplate.setPerformAuthorityCheck(VALUE_TRUE);
        }

        obj_ocspTemplate.setResponseTimeOut(a_objNonRegisteredCaRevocationSetting.getResponseTimeOut());
        obj_ocspTemplate.setThreshold(a_objNonRegisteredCaRevocationSetting.getOcspResponseClockTolerance());

        // The request is built for this instance's target and issuer certificates, not for
        // anything held in the settings object.
        composeOcspRequest(m_certTargetCertificate,
                m_certIssuerCertificate, obj_ocspTemplate,
                strSigningCertID);

        return obj_ocspTemplate;
    }

    /**
     * this method will first check CDP from target certificate and download its CRL.
     * Then it will check target certificate revocation status using that CRL.
     *
     * @return int revoked status.
     */
    private int checkCertStatusFromCDP() {

        int i_certStatus = CERTIFICATE_INDETERMINATE;

        // The target certificate must not be null. Its subject DN is read here, before the try, so
        // a null target throws instead of giving INDETERMINATE.
        m_objLogManager.logInfo("Checking revocation status of ["
                + this.m_certTargetCertificate.getSubjectDN().toString()
                + "] using CDP extension");

        try {

            CRLDistributionPoints obj_crlDistributionPoints = (CRLDistributionPoints) m_certTargetCertificate.getExtension(CRLDistributionPoints.oid);

            if (obj_crlDistributionPoints != null) {
                m_objLogManager.logInfo("Downloading CRL for ["
                        + this.m_certTargetCertificate.getSubjectDN().toString()
                        + "]");

                // Any exception from the download, the distribution point check or the CRL lookup
                // falls to the catch below. There it becomes INDETERMINATE with INTERNAL_ERROR
                // instead of reaching the caller.
                X509CRL obj_dpCRL = downloadCrlFromCDP(m_certTargetCertificate,
                        m_certIssuerCertificate);

                if (obj_dpCRL != null) {
                    // This is set as soon as a CRL is obtained, so it stays true even when the
                    // distribution point check below rejects that CRL.
                    m_bIsFromCDP = true;

                    // Validating certificate and distribution point availability
                    if(!checkDistributionPointValidation(obj_dpCRL.getEncoded())) {
                        m_objLogManager.logInfo("Certificate ["
                                + this.m_certTargetCertificate.getSubjectDN().toString()
                                + "] and crl distribution point validation failed");

                        m_strRevocationSource = CRL_METHOD;

                        i_certStatus = CERTIFICATE_INDETERMINATE;
                        obj_StatusDetail = new ASC_StatusDetail();
                        obj_StatusDetail.setType(CRL_METHOD);

                        m_objLogManager.logInfo("Revocation status of ["
                                + this.m_certTargetCertificate.getSubjectDN().toString()
                                + "] is unknown");
                        obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
                        obj_StatusDetail.setErrorCode(DISTRIBUTION_POINTS_VALIDATION_FAILED);
                        obj_StatusDetail.setMessage("Certificate ["
                                + this.m_certTargetCertificate.getSubjectDN().toString()
                                + "] and crl distribution point validation failed");

                        m_vStatusDetail.add(obj_StatusDetail);
                        return CERTIFICATE_INDETERMINATE;
                    }

                    byte[] obj_byteArrCRL = obj_dpCRL.getEncoded();

                    m_objLogManager.logInfo("Checking revocation status of ["
                            + this.m_certTargetCertificate.getSubjectDN().toString()
                            + "] using CRL");

                    if (checkCertificateExistInCRL(m_certTargetCertificate, obj_byteArrCRL)) {
                        m_objLogManager.logInfo("Certificate ["
                                + this.m_certTargetCertificate.getSubjectDN().toString()
                                + "] is revoked");

                        m_strRevocationSource = CRL_METHOD;

                        // The CRL number is optional in a CRL. Without it m_strCrlNo keeps
                        // whatever it held before, which is null on a fresh instance.
                        if (obj_dpCRL.getExtension(CRLNumber.oid) != null) {
                            CRLNumber obj_crlNumber = (CRLNumber) obj_dpCRL.getExtension(CRLNumber.oid);
                            m_strCrlNo = obj_crlNumber.getCRLNumber().toString();
                        }

                        m_dtThisUpdate = obj_dpCRL.getThisUpdate();
                        m_dtNextUpdate = obj_dpCRL.getNextUpdate();
                        m_byteArrCRL = obj_byteArrCRL;

                        obj_StatusDetail = new ASC_StatusDetail();

                        obj_StatusDetail.setStatus(CERTIFICATE_REVOKED);
                        m_vStatusDetail.add(obj_StatusDetail);
                        return CERTIFICATE_REVOKED;

                    } else {
                        m_objLogManager.logInfo("Certificate ["
                                + this.m_certTargetCertificate.getSubjectDN().toString()
                                + "] is not revoked");

                        m_strRevocationSource = CRL_METHOD;

                        if (obj_dpCRL.getExtension(CRLNumber.oid) != null) {
                            CRLNumber obj_crlNumber = (CRLNumber) obj_dpCRL.getExtension(CRLNumber.oid);
                            m_strCrlNo = obj_crlNumber.getCRLNumber().toString();
                        }
                        m_dtThisUpdate = obj_dpCRL.getThisUpdate();
                        m_dtNextUpdate = obj_dpCRL.getNextUpdate();
                        m_byteArrCRL = obj_byteArrCRL;

                        obj_StatusDetail = new ASC_StatusDetail();
                        obj_StatusDetail.setStatus(CERTIFICATE_GOOD);
                        m_vStatusDetail.add(obj_StatusDetail);

                        return CERTIFICATE_GOOD;
                    }

                } else {
                    m_objLogManager.logInfo("Failed to download CRL for ["
                            + this.m_certTargetCertificate.getSubjectDN().toString()
                            + "] using CDP extension");
                    m_strRevocationSource = CRL_METHOD;

                    i_certStatus = CERTIFICATE_INDETERMINATE;
                    obj_StatusDetail = new ASC_StatusDetail();
                    obj_StatusDetail.setType(CRL_METHOD);

                    m_objLogManager.logInfo("Revocation status of ["
                            + this.m_certTargetCertificate.getSubjectDN().toString()
                            + "] is unknown");
                    obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
                    obj_StatusDetail.setErrorCode(CRL_NOT_FOUND_ERROR);
                    obj_StatusDetail.setMessage("Failed to download CRL using CDP extension");

                    m_vStatusDetail.add(obj_StatusDetail);
                }

            } else {
                m_objLogManager.logInfo("Certificate ["
                        + this.m_certTargetCertificate.getSubjectDN().toString()
                        + "] does not contain CDP extension");
                // With no CDP extension, no CRL was consulted, so the source is "N/A" rather than
                // CRL_METHOD. The failure and exception paths report CRL_METHOD.
                m_strRevocationSource = "N/A";

                i_certStatus = CERTIFICATE_INDETERMINATE;
                obj_StatusDetail = new ASC_StatusDetail();
                obj_StatusDetail.setType(CRL_METHOD);

                m_objLogManager.logInfo("Revocation status of ["
                        + this.m_certTargetCertificate.getSubjectDN().toString()
                        + "] is unknown");
                obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
                obj_StatusDetail.setErrorCode(CDP_EXTENSION_NOT_EXIST_IN_CERTIFICATE);
                obj_StatusDetail.setMessage("Certificate does not contain CDP extension");

                m_vStatusDetail.add(obj_StatusDetail);

            }

        } catch (Exception ex) {
            m_objLogManager.logException("Failed to check revocation status of ["
                            + this.m_certTargetCertificate.getSubjectDN().toString()
                            + "] using CDP extension",
                    ex);
            m_strRevocationSource = CRL_METHOD;

            i_certStatus = CERTIFICATE_INDETERMINATE;
            obj_StatusDetail = new ASC_StatusDetail();
            obj_StatusDetail.setType(CRL_METHOD);

            m_objLogManager.logInfo("Revocation status of ["
                    + this.m_certTargetCertificate.getSubjectDN().toString()
                    + "] is unknown");
            obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
            obj_StatusDetail.setErrorCode(INTERNAL_ERROR);
            obj_StatusDetail.setMessage("Failed to check revocation status using CDP extension. "
                    + ex.getMessage());

            m_vStatusDetail.add(obj_StatusDetail);
        }

        return i_certStatus;

    }

    /**
     * this method will compose ASC_X509CRL object from byte array.
     *
     * @param a_byteArrCRL encoded CRL
     * @return ASC_X509CRL ASC_X509CRL object
     * @throws Exception
     */
    private ASC_X509CRL getCrlObjectFromByte(byte[] a_byteArrCRL) throws Exception {
        // The CRL is parsed against m_certIssuerCertificate, so the issuer must be set before this
        // is called.
        ASC_CrlParser obj_crlParser = new ASC_CrlParser(a_byteArrCRL, m_certIssuerCertificate);

        ASC_X509CRLProcessor obj_crlProcessor = new ASC_X509CRLProcessor(obj_crlParser);
        // processCRL must run before getX509CRL, which returns the result of that processing.
        obj_crlProcessor.processCRL();

        ASC_X509CRL obj_ascX509CRL = obj_crlProcessor.getX509CRL();

        return obj_ascX509CRL;
    }

}
