/*
 * Determines whether an X.509 certificate is good, revoked or of unknown status. It can use CRLs
 * fetched from CDP URLs or a global LDAP server, CRLs held in memory or in the database, OCSP
 * responders, SCVP or XKMS peers, and a real-time revocation table. The static load() reads system
 * properties and per-CA validation policies, prepares the real-time database, starts the CRL cache
 * manager and monitor thread, and must run before any check. checkStatus() is the main entry
 * point: it resolves the issuer through the trust manager, then takes the non-local CA policy
 * list, the historical CRL path, or the issuer CA's primary and secondary methods. Every path
 * appends ASC_StatusDetail records to m_vStatusDetail and sets the source, CRL, OCSP and
 * update-date fields that the getters read afterwards. A separate constructor and
 * checkCertStatus() check a bare serial number against a CA's cached or stored CRL.
 */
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
import java.security.SignatureException;
import java.util.Set;
import iaik.x509.ocsp.OCSPRequest;
import com.dalvovia.adss.client.api.scvp.CertReply;
import com.dalvovia.adss.client.api.scvp.ScvpRequest;
import com.dalvovia.adss.client.api.scvp.ScvpResponse;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import iaik.utils.Util;
import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.OCSPResponse;
import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.util.List;
import com.dalvovia.adss.client.api.xkms.ValidateRequest;
import com.dalvovia.adss.client.api.xkms.ValidateResult;
import java.util.UUID;
import com.dalvovia.adss.database.CrlMaster;
import java.util.Iterator;
import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.common.ocsp.ASC_OcspRequestComposer;
import com.dalvovia.adss.common.ocsp.ASC_OcspResponseVerifier;
import com.dalvovia.adss.common.ocsp.ASC_ResponderRevocationInfoVO;
import com.dalvovia.adss.database.OcspResponder;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;
import iaik.x509.ocsp.SingleResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import com.dalvovia.adss.database.CachedCrl;
import com.dalvovia.common.api.ldap.ASC_LdapSearch;
import iaik.asn1.structures.DistributionPoint;
import iaik.asn1.structures.GeneralName;
import iaik.asn1.structures.GeneralNames;
import iaik.pkcs.PKCS7CertList;
import iaik.x509.X509ExtensionInitException;
import java.io.InputStream;
import netscape.ldap.LDAPUrl;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AccessDescription;
import iaik.security.provider.IAIK;
import iaik.x509.RevokedCertificate;
import iaik.x509.V3Extension;
import iaik.x509.extensions.AuthorityInfoAccess;
import iaik.x509.stream.RevokedCertificatesCRLListener;
import iaik.x509.stream.X509CRLStream;
import java.io.FileInputStream;
import java.security.Security;
import iaik.asn1.structures.RDN;
import iaik.x509.extensions.BasicConstraints;
import iaik.x509.extensions.IssuingDistributionPoint;

/**
 * Checks a target certificate's revocation status by CRL or OCSP. The static caches and settings
 * it relies on are filled by load(), so load() must run before any instance does a check.
 * <p>
 * This revocation checking depends on the availability of the revocation information; it uses
 * CRLs, OCSP responders and historical validation.
 * <p>
 * Per-instance fields describe one target certificate and its issuer. Static fields, such as the
 * CRL cache and the host names, are shared by every instance. Every check appends to
 * m_vStatusDetail and overwrites the source, CRL, OCSP and update-date fields, so a reused
 * instance keeps results from earlier calls.
 */
public class ASC_StatusManager {

    /**
     * Mechanism behind the latest result: "CRL", "OCSP", or "N/A" when no source applied. Each
     * check method overwrites it, so after a chain of attempts it names the last attempt made,
     * which is not always the one that decided the returned status.
     */
    private String m_strRevocationSource = null;

    /**
     * Encoded CRL behind the last CRL-based result. getCRL returns it directly after a historical
     * check; after a current-time check getCRL first tries to reload the CA's latest cached CRL
     * from the database and uses this value only if that yields nothing.
     */
    private byte[] m_byteArrCRL = null;

    /**
     * CRL number as text, taken from the CRLNumber extension of a downloaded CRL or from the
     * stored CRL record; a downloaded CRL without the extension leaves the value an earlier check
     * stored.
     */
    private String m_strCrlNo = null;

    /**
     * thisUpdate of whatever the last result came from. CRL and OCSP paths both write it, so
     * getRevocationSource is needed to know which kind of data the date describes.
     */
    private Date m_dtThisUpdate = null;

    /**
     * nextUpdate counterpart of m_dtThisUpdate, written by the same paths; it may be null when the
     * CRL or OCSP response carries no next update.
     */
    private Date m_dtNextUpdate = null;

    /**
     * Public names of the two revocation mechanisms and the two peer protocols. The check methods
     * compare and set the literal strings "OCSP" and "CRL" directly, so these constants and those
     * literals have to keep the same spelling.
     */
    public static final String OCSP_METHOD = "OCSP";
    public static final String CRL_METHOD = "CRL";
    public static final String PEER_SERVER_XKMS = "XKMS";
    public static final String PEER_SERVER_SCVP = "SCVP";

    /**
     * Tokens and state names used by the policies: "CDP", "AIA", "OCSP_CONFIG" and "CRL_CACHE"
     * appear in the comma-separated policy address lists, and "PENDING" is a CRL master status.
     * The methods match them as literals, ignoring case.
     */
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
     * Status codes returned by the check methods: 1 good, 2 revoked, 3 indeterminate. Code 4 comes
     * only from the stored-CRL path when the current CRL is update-pending and such CRLs are not
     * allowed; because it is not 3, checkStatus treats it as a final answer and returns it.
     */
    public static int CERTIFICATE_GOOD = 1;
    public static int CERTIFICATE_REVOKED = 2;
    public static int CERTIFICATE_INDETERMINATE = 3;
    public static int UPDATE_PENDING_CRL = 4;

    /**
     * Error codes written to ASC_StatusDetail records to explain an indeterminate or pending
     * result. The check methods never return them; callers read them from getStatusDetails.
     */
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

    /**
     * Maps each CA authority id to its policy's use-real-time-revocation value. load fills it from
     * the trusted-authority table, and isRealTimeRevocationRequired reads it.
     */
    private static Properties m_propCaUseRtRevocation = null;

    /**
     * When non-null, checkStatus validates against the cached CRL for this moment instead of
     * checking at the current time. Null, the default, means a current-time check.
     */
    private Date m_dtHistoricalValidationDateTime = null;
    /**
     * Certificate whose revocation is being checked. Every constructor except the serial-number
     * one sets it, and nearly every method dereferences it for logging.
     */
    private X509Certificate m_certTargetCertificate = null;
    /**
     * Issuer of the target. It is either passed in or resolved by the trust manager in checkStatus
     * or isNeedToCheckCertStatus, and it is the key used to find the CA's TrustedAuthority.
     */
    private X509Certificate m_certIssuerCertificate = null;
    /**
     * Set only when a downloaded CRL fails to verify with the issuer's key but verifies with a
     * certificate fetched from LDAP or from the AIA caIssuers address.
     */
    private X509Certificate m_certIndirectCrlIssuerCertificate = null;
    /**
     * Created only by the two target-only constructors. checkStatus calls it whenever no issuer
     * certificate was supplied, and isNeedToCheckCertStatus always calls it.
     */
    private ASC_TrustManager m_objTrustManager = null;
    /**
     * Static, so the latest setLogManager or load call sets the logger for every instance at once.
     */
    private static ASC_LogManager m_objLogManager = null;
    /**
     * True by default. When true, a downloaded CRL must pass signature, validity-window and
     * critical-extension checks; when false, an unverified or expired downloaded CRL may still be
     * returned and used.
     */
    private boolean m_isRevocationObjValidationRequired = true;
    /**
     * One of the two switches for checking the OCSP responder's own certificate. The other is the
     * policy's check-responder-revocation value, and both must allow it.
     */
    private boolean m_bResponderRevocation = true;
    /**
     * Matters only when responder revocation checking is switched on in
     * getCertificateOcspResponseStatus; it then asks the verifier to check the responder's chain
     * as well.
     */
    private boolean m_bResponderChainRevocation;
    /**
     * Scratch record. Methods assign a new ASC_StatusDetail here before filling it and adding it
     * to m_vStatusDetail, so the field holds only the latest record created.
     */
    private ASC_StatusDetail obj_StatusDetail = null;
    /**
     * One record per attempt, including failed and indeterminate ones, in the order the methods
     * ran. It is never cleared, so a reused instance keeps records from earlier checks.
     */
    Vector m_vStatusDetail = new Vector();
    /**
     * Starts true and is set by checkStatus to true for historical checks and false for
     * current-time checks. getCRL reads it to decide whether to reload the CA's current CRL.
     */
    boolean b_isHistoricalCrlRevocation = true;
    /**
     * Client key and chain handed to the HTTP transporter on every OCSP POST this instance sends;
     * they are set through setSslClientCredentials.
     */
    private PrivateKey m_sslPvtKey = null;
    private java.security.cert.X509Certificate[] m_sslCertChain = null;
    /**
     * Set only by the three-argument constructor. When present, checkStatus ignores the
     * trusted-authority policies and follows this setting's own comma-separated policy list.
     */
    private ASC_NonRegisteredCaRevocationSetting m_objNonRegisteredCaRevocationSetting = null;

    // Hashtables To Cache OCSP/CRL for Non-Registered CA
    private static Hashtable m_objHtNonRegisteredCaCRL = null;
    /**
     * Static caches for non-local CAs, created in load and shared by all instances. The OCSP map
     * holds successful responses keyed by issuer DN text followed by the serial; the CRL map,
     * keyed by CDP URL, is read by downloadCrlFromCDP.
     */
    private static Hashtable m_objHtNonRegisteredCaOCSP = null;

    // for search in database
    private String m_strAuthorityId;
    /**
     * Used only by the serial-number constructor and checkCertStatus. The cached revocation map is
     * looked up elsewhere with BigInteger.toString(16), so a serial given in another text form
     * would not match those keys.
     */
    private String m_strCertSerial;

    /**
     * Values of an ASC_CrlInfoVO's CRL status. A cached entry is used only when its status equals
     * "ENABLE" ignoring case, and isCrlCacheNeedToUpdate switches an outdated entry to "DISABLE".
     */
    public static final String CRL_CACHE_ENABLE = "ENABLE";
    public static final String CRL_CACHE_DISABLE = "DISABLE";

    /**
     * Created and started in load through process(), and stopped by destroyCrlCache.
     */
    private static ASC_CrlCacheManager m_objCrlCacheManager = null;
    /**
     * Fragments that isLocalAddress looks for in a URL. The host name and address below stay null
     * until load resolves the local host.
     */
    private static String m_strLocalhostName = "localhost";
    private static String m_strLocalhostIp = "127.0.0.1";
    private static String m_strHostDName = null;
    private static String m_strHostIp = null;
    /**
     * In-memory CRL data per CA authority id. updateCacheCrl and isCrlCacheNeedToUpdate
     * synchronize on this map; the lookups in the check methods read it without that lock.
     */
    private static HashMap<String, ASC_CrlInfoVO> m_hmCacheCrlData = new HashMap<String, ASC_CrlInfoVO>();
    /**
     * Background process registered and started in load and stopped by name in destroyCrlCache.
     */
    private static ASC_CrlOcspCacheMonitoringThread m_objCrlOcspMonitorThread = null;
    /**
     * Set true once checkCertStatusFromCDP obtains a CRL. Nothing resets it, so it stays true on a
     * reused instance.
     */
    private boolean m_bIsFromCDP;

    /**
     * @return the isFromCDP
     */
    public boolean isFromCDP() {
        return m_bIsFromCDP;
    }

    /**
     * Value of the ENABLE_CRL_OCSP_CACHING system property. It is compared with "TRUE" ignoring
     * case and is read directly in the OCSP path, so load must have set it first.
     */
    private static String m_strEnableCrlOcspCache;
    /**
     * Value of PKIX_COMPLIANCE_MODE. When it is "TRUE", checkDistributionPointValidation enforces
     * issuer-name and distribution-point matching; any other value, or null, lets every CRL pass
     * that check.
     */
    private static String m_strPkixComplianceMode = null;
    /**
     * checkStatus resets this to "TRUE" and sets it to "FALSE" when the CA's CRL master names an
     * indirect CRL issuer. With "FALSE", the CRL issuer DN need not equal the target's issuer DN.
     */
    private String m_strDirectCRL = "TRUE";
    /**
     * Value of PKIX_GLOBAL_LDAP_ADDRESS. Null or "NONE" disables the configured-LDAP lookups;
     * downloadCrlFromCDP may append a trailing slash to this static value in place.
     */
    private static String m_strConfiguredLdapAddress = null;

    /**
     * @return the m_certIndirectCrlIssuerCertificate
     */
    public X509Certificate getIndirectCrlIssuerCertificate() {
        return m_certIndirectCrlIssuerCertificate;
    }

    // Constructor
    public ASC_StatusManager(String a_strAuthorityId, String a_strCertSerial) {
        // This constructor leaves the target certificate and the trust manager null, so an
        // instance built this way can only serve checkCertStatus.
        m_strAuthorityId = a_strAuthorityId;
        m_strCertSerial = a_strCertSerial;
    }

    /**
     * With no issuer given, checkStatus resolves the issuer through a trust manager created here
     * in mode UPTO_REGISTERED_CA.
     */
    public ASC_StatusManager(X509Certificate a_certTargetCertificate)
    {
        m_certTargetCertificate = a_certTargetCertificate;

        X509Certificate[] obj_cert = new X509Certificate[1];
        obj_cert[0] = a_certTargetCertificate;
        m_objTrustManager = new ASC_TrustManager(obj_cert, "UPTO_REGISTERED_CA");
    }

    /**
     * Same as the one-argument form, except that a_bTrustUpToRootCA true creates the trust manager
     * in mode UPTO_ROOT_CA.
     */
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

    /**
     * The issuer is known, so no trust manager is created: checkStatus skips trust building, while
     * isNeedToCheckCertStatus, which always calls the trust manager, needs one of the target-only
     * constructors.
     */
    public ASC_StatusManager(X509Certificate a_certTargetCertificate,
                             X509Certificate a_certIssuerCertificate) {
        m_certTargetCertificate = a_certTargetCertificate;
        m_certIssuerCertificate = a_certIssuerCertificate;
    }

    /**
     * Supplying the setting routes checkStatus into checkCertStatusForNonRegisteredCA right after
     * the self-signed test.
     */
    public ASC_StatusManager(X509Certificate a_certTargetCertificate,
                             X509Certificate a_certIssuerCertificate,
                             ASC_NonRegisteredCaRevocationSetting a_objNonRegisteredCaRevocationSetting) {
        m_certTargetCertificate = a_certTargetCertificate;
        m_certIssuerCertificate = a_certIssuerCertificate;

        m_objNonRegisteredCaRevocationSetting = a_objNonRegisteredCaRevocationSetting;
    }

    // Load Trusted Authority
    public static void load(ASC_LogManager a_objLogManager) throws Exception {
        // Must run once before any check. The check methods read the static settings and tables
        // filled here directly, and the logger set here is the one every instance uses until
        // setLogManager replaces it.
        m_objLogManager = a_objLogManager;

        ASC_CommonDAO obj_CommonDAO = null;

        // initialize the variables
        m_propCaUseRtRevocation = new Properties();

        // The steps run in this order: properties and host names, CA policies, real-time database
        // setup, per-CA real-time flags, CRL cache manager, non-local caches and finally the
        // monitor thread. A failure rethrows and leaves every later static unset.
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
            // The host name and address are kept for isLocalAddress, which compares OCSP URLs
            // against them.
            m_strHostDName = obj_inetAddress.getHostName();
            m_strHostIp = obj_inetAddress.getHostAddress();

            // open common data access class session

            obj_CommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");

            // load all CA validation policies ...

            m_htTrustedAuhorities = obj_CommonDAO.getAllCaValidationPolicies();

            // load DB settings for the RealTime DB
            ASC_RpDatabaseSettingsCache obj_rpDatabaseSettingsCache = new ASC_RpDatabaseSettingsCache();
            // The database config must be loaded before isRealTimeDbSettingConfigured is asked.
            // The connection pool and profile cache that the real-time checks use are only set up
            // when a real-time database is configured.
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
            // Each CA's real-time flag is recorded under its authority id. Properties is a
            // Hashtable, so a policy with a null flag would make put throw and abort load.
            while (obj_enum.hasMoreElements()) {
                TrustedAuthority obj_TrustedAuthority = (TrustedAuthority) obj_enum.nextElement();
                ValidationPolicy obj_validationPolicy = obj_TrustedAuthority.getValidationPolicy();

                m_propCaUseRtRevocation.put(obj_validationPolicy.getCertificationAuthorityId(),
                        obj_validationPolicy.getUseRealTimeRevocation());
            }

            // initialize ASC_CrlCacheManager class.
            m_objCrlCacheManager = new ASC_CrlCacheManager();
            // Hands the shared logger to the CRL cache manager; destroyCrlCache later stops it.
            m_objCrlCacheManager.process(m_objLogManager);

            // Fresh maps are made on every load, so calling load again drops any cached non-local
            // CRLs and OCSP responses.
            m_objHtNonRegisteredCaCRL = new Hashtable();
            m_objHtNonRegisteredCaOCSP = new Hashtable();

            m_objCrlOcspMonitorThread = new ASC_CrlOcspCacheMonitoringThread(m_objLogManager);
            // The monitor thread is registered with the process manager and started by its name;
            // destroyCrlCache stops it by the same name.
            ASC_ProcessManager.addProcess(m_objCrlOcspMonitorThread);
            ASC_ProcessManager.startProcess(m_objCrlOcspMonitorThread.getName());

        } catch (Exception ex) {
            // The exception is rethrown unchanged; the finally block still closes the DAO session
            // opened above.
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
        // Flags are stored as the string "true" because composeOcspRequest and
        // getCertificateOcspResponseStatus compare them with equalsIgnoreCase("true"). Flags left
        // unset stay null, which those comparisons treat as false.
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
        // The signing certificate id is read only when request signing is on; otherwise
        // composeOcspRequest receives null and builds an unsigned request.
        if (a_objNonRegisteredCaRevocationSetting.isSignOcspRequest()) {
            obj_ocspTemplate.setSignOcspRequest(VALUE_TRUE);
            strSigningCertID = a_objNonRegisteredCaRevocationSetting.getSigningCertificate();
        }

        // check if the Responder Certificate is authorized to issue OCSP for
        // Target Certificate
        if (a_objNonRegisteredCaRevocationSetting.isCheckOcspResponderAuthorized()) {
            obj_ocspTemplate.setPerformAuthorityCheck(VALUE_TRUE);
        }

        // The response timeout is copied onto the template unchanged.
        obj_ocspTemplate.setResponseTimeOut(a_objNonRegisteredCaRevocationSetting.getResponseTimeOut());
        // The clock tolerance goes into the template's threshold, which
        // getCertificateOcspResponseStatus later passes to the verifier as its clock tolerance.
        obj_ocspTemplate.setThreshold(a_objNonRegisteredCaRevocationSetting.getOcspResponseClockTolerance());

        // The composed request is not kept; only the template is returned. A composition failure
        // still propagates to the caller as an exception.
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

        // Outcomes: revoked or good when a CRL was obtained and passed the distribution point
        // check. Otherwise the result is indeterminate, with
        // DISTRIBUTION_POINTS_VALIDATION_FAILED, CRL_NOT_FOUND_ERROR,
        // CDP_EXTENSION_NOT_EXIST_IN_CERTIFICATE or INTERNAL_ERROR recorded. Every outcome adds
        // exactly one detail record.
        int i_certStatus = CERTIFICATE_INDETERMINATE;

        m_objLogManager.logInfo("Checking revocation status of ["
                + this.m_certTargetCertificate.getSubjectDN().toString()
                + "] using CDP extension");

        try {

            // The extension is read here only to tell a certificate without a CDP apart from a
            // failed download; downloadCrlFromCDP reads it again itself.
            CRLDistributionPoints obj_crlDistributionPoints = (CRLDistributionPoints) m_certTargetCertificate.getExtension(CRLDistributionPoints.oid);

            if (obj_crlDistributionPoints != null) {
                m_objLogManager.logInfo("Downloading CRL for ["
                        + this.m_certTargetCertificate.getSubjectDN().toString()
                        + "]");

                // Null means no CRL could be obtained, or one failed the signature, validity or
                // critical-extension checks while validation was required. Both cases surface
                // below as CRL_NOT_FOUND_ERROR.
                X509CRL obj_dpCRL = downloadCrlFromCDP(m_certTargetCertificate,
                        m_certIssuerCertificate);

                if (obj_dpCRL != null) {
                    // Marks that a CRL came from the CDP even if the distribution point check
                    // below then rejects it.
                    m_bIsFromCDP = true;

                    // Validating certificate and distribution point availability
                    if(!checkDistributionPointValidation(obj_dpCRL.getEncoded())) {
                        m_objLogManager.logInfo("Certificate ["
                                + this.m_certTargetCertificate.getSubjectDN().toString()
                                + "] and crl distribution point validation failed");

                        // The source is reported as CRL even though the result is indeterminate,
                        // because a CRL was obtained.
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

                    // The same encoded bytes feed the streaming revocation lookup and are then
                    // stored as m_byteArrCRL for getCRL.
                    byte[] obj_byteArrCRL = obj_dpCRL.getEncoded();

                    m_objLogManager.logInfo("Checking revocation status of ["
                            + this.m_certTargetCertificate.getSubjectDN().toString()
                            + "] using CRL");

                    // checkCertificateExistInCRL also fills the revocation date and reason fields
                    // when the target is listed, and throws on a CRL it cannot parse, which the
                    // catch below turns into INTERNAL_ERROR.
                    if (checkCertificateExistInCRL(m_certTargetCertificate, obj_byteArrCRL)) {
                        m_objLogManager.logInfo("Certificate ["
                                + this.m_certTargetCertificate.getSubjectDN().toString()
                                + "] is revoked");

                        m_strRevocationSource = CRL_METHOD;

                        // CRLNumber is optional; without it m_strCrlNo keeps whatever an earlier
                        // check set on this instance.
                        if (obj_dpCRL.getExtension(CRLNumber.oid) != null) {
                            CRLNumber obj_crlNumber = (CRLNumber) obj_dpCRL.getExtension(CRLNumber.oid);
                            m_strCrlNo = obj_crlNumber.getCRLNumber().toString();
                        }

                        m_dtThisUpdate = obj_dpCRL.getThisUpdate();
                        m_dtNextUpdate = obj_dpCRL.getNextUpdate();
                        m_byteArrCRL = obj_byteArrCRL;

                        // The revoked and good records carry only a status, with no type, address
                        // or message, so isAlertRequired does not count them among OCSP records.
                        obj_StatusDetail = new ASC_StatusDetail();

                        obj_StatusDetail.setStatus(CERTIFICATE_REVOKED);
                        m_vStatusDetail.add(obj_StatusDetail);
                        return CERTIFICATE_REVOKED;

                    } else {
                        m_objLogManager.logInfo("Certificate ["
                                + this.m_certTargetCertificate.getSubjectDN().toString()
                                + "] is not revoked");

                        m_strRevocationSource = CRL_METHOD;

                        // Same bookkeeping as the revoked branch: CRL number, update dates and
                        // bytes are stored so the getters describe the CRL that proved the
                        // certificate good.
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
                    // A failed download still reports CRL as the source, unlike a missing CDP,
                    // which reports N/A.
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
                // N/A tells callers that no revocation source applied, because the certificate
                // names no CDP at all.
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
            // Any exception, such as a failed extension parse or CRL scan, ends in indeterminate
            // with INTERNAL_ERROR and the exception message on the record.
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
        // The CRL is parsed against the issuer certificate and processed before the processed CRL
        // is returned; checkDistributionPointValidation runs the same three steps inline.
        ASC_CrlParser obj_crlParser = new ASC_CrlParser(a_byteArrCRL, m_certIssuerCertificate);

        ASC_X509CRLProcessor obj_crlProcessor = new ASC_X509CRLProcessor(obj_crlParser);
        obj_crlProcessor.processCRL();

        return obj_crlProcessor.getX509CRL();
    }
	
	/**
	 * Fetches the CRL of the target's issuer from the globally configured LDAP server. It builds
	 * "<base>/<issuer DN>?certificateRevocationList;binary", falls back to the
	 * authorityRevocationList attribute, then checks signature, validity window and critical
	 * extensions. It returns null whenever a required check fails. The caller must make sure the
	 * global address is set, which checkCertStatusFromConfiguredLdap does.
	 */
	private X509CRL ldapDownloadCRL() throws Exception {
		byte[] byte_arrCRL = null;
		X509CRL obj_crl = null;
		String strLdapServerAddressURI = null;
		String strIssuerDN = m_certTargetCertificate.getIssuerDN().getName();
		strLdapServerAddressURI = m_strConfiguredLdapAddress;


		// The separator is added to a local copy so the DN can be appended; the static setting
		// itself is not changed here.
		if (!strLdapServerAddressURI.endsWith("/")) {
			strLdapServerAddressURI = strLdapServerAddressURI + "/";
		}
		String strCrlLdapAddressURI = strLdapServerAddressURI + strIssuerDN + "?certificateRevocationList;binary";
		m_objLogManager.logInfo("Downloading CRL from LDAP resource address : " + strCrlLdapAddressURI);
		try {
			
			//Download the CRL from LDAP, falling back to the ARL
			
			byte_arrCRL = downloadCRLFromLDAP(strCrlLdapAddressURI, 60);
			// downloadCRLFromLDAP returns null instead of throwing when the entry is missing or
			// LDAP fails, and that null is what triggers the ARL attempt.
			if (byte_arrCRL == null) {
				String strArlLdapAddressURI = strLdapServerAddressURI + strIssuerDN + "?authorityRevocationList;binary";
				m_objLogManager.logInfo("Downloading ARL from LDAP resource address : " + strArlLdapAddressURI);
				byte_arrCRL = downloadCRLFromLDAP(strArlLdapAddressURI, 60);
			}

			if (byte_arrCRL == null) {
				m_objLogManager.logInfo("No CRL/ARL found from LDAP server : " + strLdapServerAddressURI);
				return null;
			}

			//Now Verify the CRL using the issuer certificate
			obj_crl = new X509CRL(byte_arrCRL);
			boolean signatureVerified=false;
			// The issuer certificate of the target is tried first. If its key fails, the CRL may
			// have been signed by another authority, so the certificates published under the CRL's
			// own issuer DN are fetched and tried.
			try {
				
				obj_crl.verify(m_certIssuerCertificate.getPublicKey());
				signatureVerified=true;
				
			} catch (Exception ex) {
				
				m_objLogManager.logInfo("Downloaded CRL signature can not be verified using target issuer certificate");
				String strCrlIssuer = obj_crl.getIssuerDN().getName();
				String strCaCertLdapAddressURI = strLdapServerAddressURI + strCrlIssuer + "?cacertificate;binary";

				m_objLogManager.logInfo("Getting CRL issuer certificate(s) from LDAP " + strCaCertLdapAddressURI);
				X509Certificate[] obj_certChainCrlIssuer = downloadCertificateFromLDAP(strCaCertLdapAddressURI, 60);

				if (obj_certChainCrlIssuer != null && obj_certChainCrlIssuer.length > 0) {
					// The first downloaded certificate whose key verifies the CRL is kept as the
					// indirect CRL issuer. A failed verification is swallowed so the loop can move
					// on to the next candidate.
					for (int i = 0; i < obj_certChainCrlIssuer.length; i++) {
						try {
							obj_crl.verify(obj_certChainCrlIssuer[i].getPublicKey());
							m_certIndirectCrlIssuerCertificate = obj_certChainCrlIssuer[i];
							m_objLogManager.logInfo("Downloaded CRL signature verified using certificate downloaded from LDAP");
							signatureVerified = true;
							break;
						} catch (Exception ex1) {
							// try the next certificate of the chain
						}
					}
				} else {
					m_objLogManager.logInfo("CRL issuer certificate(s) not found from LDAP : " + strCaCertLdapAddressURI);
				}
			}

			m_objLogManager.logInfo("CRL validation required : " + m_isRevocationObjValidationRequired);
			// A signature failure blocks the CRL only when validation is required. With validation
			// off, the CRL is returned right away and the window and extension checks are skipped.
			if (m_isRevocationObjValidationRequired && !signatureVerified) {
				m_objLogManager.logInfo("Downloaded CRL signature can not be verified");
				return null;
			}

			if (m_isRevocationObjValidationRequired == false)
				return obj_crl;

			// isValidCRL also rejects a CRL that has no nextUpdate.
			if (isValidCRL(obj_crl) == false) {
				m_objLogManager.logInfo("Downloaded CRL is invalid/expired");
				return null;
			}

			m_objLogManager.logInfo("Checking CRL extensions");

			// Only the two OIDs removed below may be critical; downloadCrlFromCDP accepts the same
			// pair and names them CRL number and issuing distribution point. For example, a
			// critical set of exactly those two becomes empty and the CRL is returned; any third
			// OID is logged and the result is null.
			Set obj_criticExtSet = obj_crl.getCriticalExtensionOIDs();
			if (obj_criticExtSet == null || obj_criticExtSet.size() <= 0)
				return obj_crl;

			boolean b_isRemoved = obj_criticExtSet.remove("2.5.29.20");
			b_isRemoved = obj_criticExtSet.remove("2.5.29.28");

			if (obj_criticExtSet.size() <= 0)
				return obj_crl;

			Object[] obj_arr = obj_criticExtSet.toArray();
			for (int i = 0; i < obj_arr.length; i++)
				m_objLogManager.logInfo("Unable to process critical extension of CRL : " + obj_arr[i]);

			return null;

		} catch (SignatureException ex) {
			
			m_objLogManager.logInfo("Downloaded CRL signature can not be verified" + ex.getMessage());
			return null;
			
		} catch (Exception ex) {
			m_objLogManager.logInfo("Failed to download CRL from LDAP/LDAPS resource address '" + strLdapServerAddressURI + "'");
			m_objLogManager.logException(ex.getMessage(), ex);
			if (m_isRevocationObjValidationRequired)
				return null;
			return obj_crl;
		}
	}
	
	/**
	 * Same result shape as checkCertStatusFromCDP, but the CRL comes from ldapDownloadCRL and no
	 * distribution point check is made. An unconfigured address (null or "NONE") gives
	 * indeterminate with CDP_EXTENSION_NOT_EXIST_IN_CERTIFICATE, a missing CRL gives
	 * CRL_NOT_FOUND_ERROR, and an exception gives INTERNAL_ERROR.
	 */
	private int checkCertStatusFromConfiguredLdap() {
		
		int i_certStatus = CERTIFICATE_INDETERMINATE;
		m_objLogManager.logInfo("Checking revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] using Configured LDAP address");

		try {
			
			if(m_strConfiguredLdapAddress == null || m_strConfiguredLdapAddress.equals("NONE"))
			{
				m_objLogManager.logInfo("LDAP address is not configured");
				m_strRevocationSource = "N/A";
				i_certStatus = CERTIFICATE_INDETERMINATE;

				obj_StatusDetail = new ASC_StatusDetail();
				obj_StatusDetail.setType("CRL");
				m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
				obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
				obj_StatusDetail.setErrorCode(CDP_EXTENSION_NOT_EXIST_IN_CERTIFICATE);
				obj_StatusDetail.setMessage("LDAP address is not configured");
				m_vStatusDetail.add(obj_StatusDetail);
				return CERTIFICATE_INDETERMINATE;
			}
			
			// Get CRL from LDAP server
			m_objLogManager.logInfo("Downloading CRL for [" + m_certTargetCertificate.getSubjectDN().toString() + "]");
			X509CRL obj_dpCRL = ldapDownloadCRL();

			if (obj_dpCRL != null) {
			
				// The CRL has already been verified, when required, inside ldapDownloadCRL; here
				// it is only encoded for the streaming lookup and for getCRL.
				byte[] obj_byteArrCRL = obj_dpCRL.getEncoded();
				m_objLogManager.logInfo("Checking revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] using CRL");
				
				if (checkCertificateExistInCRL(m_certTargetCertificate, obj_byteArrCRL)) {
					m_objLogManager.logInfo("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] is revoked");
					m_strRevocationSource = "CRL";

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
				}
				
				m_objLogManager.logInfo("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] is not revoked");

				m_strRevocationSource = "CRL";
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

			} else {
				m_objLogManager.logInfo("Failed to download CRL for ["+ m_certTargetCertificate.getSubjectDN().toString() + "] using configured LDAP address");
			}

			// Reached only when the download returned null; the source stays CRL while the result
			// is indeterminate.
			m_strRevocationSource = "CRL";
			i_certStatus = CERTIFICATE_INDETERMINATE;

			obj_StatusDetail = new ASC_StatusDetail();
			obj_StatusDetail.setType("CRL");
			m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
			obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
			obj_StatusDetail.setErrorCode(CRL_NOT_FOUND_ERROR);
			obj_StatusDetail.setMessage("Failed to download CRL using configured LDAP address");
			m_vStatusDetail.add(obj_StatusDetail);

		}  catch (Exception ex) {
			// The log and message text name the CDP extension although this path used the
			// configured LDAP address; the error code is INTERNAL_ERROR.
			m_objLogManager.logException("Failed to check revocation status of ["+ m_certTargetCertificate.getSubjectDN().toString() + "] using CDP extension", ex);

			m_strRevocationSource = "CRL";
			i_certStatus = CERTIFICATE_INDETERMINATE;

			obj_StatusDetail = new ASC_StatusDetail();
			obj_StatusDetail.setType("CRL");
			m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
			obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
			obj_StatusDetail.setErrorCode(INTERNAL_ERROR);
			obj_StatusDetail.setMessage("Failed to check revocation status using CDP extension. " + ex.getMessage());
			m_vStatusDetail.add(obj_StatusDetail);
		}
		
		return i_certStatus;
	}

	// Tries each configured validation policy for a non-local CA in turn until one gives a definite status.
	private int checkCertStatusForNonRegisteredCA() {
		m_objLogManager.logInfo("Checking revocation status of certificate [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] issued by a non-local CA");
		// Returns the first status that is not indeterminate. When every step ends indeterminate,
		// each attempt has left its own detail record, and the method returns indeterminate.
		int i_certStatus = ASC_StatusManager.CERTIFICATE_INDETERMINATE;
		if (this.m_objNonRegisteredCaRevocationSetting != null) {
			String strNonRegdCaValidationPolicy = this.m_objNonRegisteredCaRevocationSetting.getNonRegisteredCaValidationPolicy();
			if (strNonRegdCaValidationPolicy != null) {
				// LDAP_CONFIG is appended whenever a global LDAP address is set, so it always runs
				// last. For example, the policy "AIA,CDP" becomes "AIA,CDP,LDAP_CONFIG" and is
				// tried in that order.
				if ((m_strConfiguredLdapAddress != null) && !m_strConfiguredLdapAddress.equals("NONE")) {
					strNonRegdCaValidationPolicy = strNonRegdCaValidationPolicy + ",LDAP_CONFIG";
				}
				// Tokens are matched ignoring case but are not trimmed, so "CDP, AIA" yields "
				// AIA", which lands in the invalid-option branch.
				String[] strArrValidationPolicy = strNonRegdCaValidationPolicy.split(",");
				if ((strArrValidationPolicy != null) && (strArrValidationPolicy.length > 0)) {
					for (int i = 0; i < strArrValidationPolicy.length; i++) {
						if (strArrValidationPolicy[i].equalsIgnoreCase("CDP")) {
							i_certStatus = checkCertStatusFromCDP();
							if (i_certStatus != ASC_StatusManager.CERTIFICATE_INDETERMINATE) {
								return i_certStatus;
							}
						} else if (strArrValidationPolicy[i].equalsIgnoreCase("AIA")) {
							//checking revocation status using OCSP
							m_objLogManager.logInfo("Checking revocation status of [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] using AIA extension");
							try {
								// Each AIA attempt builds a fresh template from the setting in the
								// same way as ComposeOcspTemplateForNonRegisteredCA, then asks the
								// first OCSP URL in the target's AIA extension.
								this.m_strRevocationSource = "OCSP";

								OcspTemplate obj_ocspTemplate = new OcspTemplate();
								if (this.m_objNonRegisteredCaRevocationSetting.isAddNonceExtension()) {
									obj_ocspTemplate.setNonce("true");
								}
								if (this.m_objNonRegisteredCaRevocationSetting.isAddServiceLocatorExtension()) {
									obj_ocspTemplate.setServiceLocator("true");
								}
								String strSigningCertID = null;
								if (this.m_objNonRegisteredCaRevocationSetting.isSignOcspRequest()) {
									obj_ocspTemplate.setSignOcspRequest("true");
									strSigningCertID = this.m_objNonRegisteredCaRevocationSetting.getSigningCertificate();
								}
								if (this.m_objNonRegisteredCaRevocationSetting.isCheckOcspResponderAuthorized()) {
									obj_ocspTemplate.setPerformAuthorityCheck("true");
								}
								obj_ocspTemplate.setResponseTimeOut(this.m_objNonRegisteredCaRevocationSetting.getResponseTimeOut());
								obj_ocspTemplate.setThreshold(this.m_objNonRegisteredCaRevocationSetting.getOcspResponseClockTolerance());
								OCSPRequest obj_ocspRequest = composeOcspRequest(this.m_certTargetCertificate, this.m_certIssuerCertificate, obj_ocspTemplate, strSigningCertID);

								// The result is null when the target has no AIA extension or no
								// OCSP access description, which leads to the
								// OCSP_SERVER_ADDRESS_NOT_FOUND_ERROR record below.
								String strOcspServerAdd = getAiaAddressFromCertificate(this.m_certTargetCertificate);
								if ((strOcspServerAdd != null) && !strOcspServerAdd.equals("")) {
									m_objLogManager.logInfo("Checking revocation status of [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] using OCSP responder : " + strOcspServerAdd);
									// The responder-revocation choice is passed as the text "true"
									// or "false", because getCertificateOcspResponseStatus
									// compares it as a string.
									if (this.m_objNonRegisteredCaRevocationSetting.isCheckResponderRevocation()) {
										i_certStatus = getCertificateOcspResponseStatus(strOcspServerAdd, obj_ocspRequest, obj_ocspTemplate, "true");
									} else {
										i_certStatus = getCertificateOcspResponseStatus(strOcspServerAdd, obj_ocspRequest, obj_ocspTemplate, "false");
									}
									m_objLogManager.logInfo("Revocation checking result : " + i_certStatus);
									if (i_certStatus != ASC_StatusManager.CERTIFICATE_INDETERMINATE) {
										return i_certStatus;
									}
								} else {
									m_objLogManager.logInfo("Certificate [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] does not contain AIA extension");
									i_certStatus = ASC_StatusManager.CERTIFICATE_INDETERMINATE;
									m_strRevocationSource = "N/A";
									//setting list of all status response
									obj_StatusDetail = new ASC_StatusDetail();
									obj_StatusDetail.setType("OCSP");
									m_objLogManager.logInfo("Revocation status of [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
									obj_StatusDetail.setStatus(ASC_StatusManager.CERTIFICATE_INDETERMINATE);
									obj_StatusDetail.setErrorCode(OCSP_SERVER_ADDRESS_NOT_FOUND_ERROR);
									obj_StatusDetail.setMessage("Certificate does not contain AIA extension");
									m_vStatusDetail.add(obj_StatusDetail);
								}
							} catch (Exception ex) {
								m_objLogManager.logException("Failed to check revocation status of [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] using AIA extension", ex);
								i_certStatus = ASC_StatusManager.CERTIFICATE_INDETERMINATE;
								//setting list of all status response
								obj_StatusDetail = new ASC_StatusDetail();
								obj_StatusDetail.setType("OCSP");
								m_objLogManager.logInfo("Revocation status of [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
								obj_StatusDetail.setStatus(ASC_StatusManager.CERTIFICATE_INDETERMINATE);
								obj_StatusDetail.setErrorCode(INTERNAL_ERROR);//7000 - stands for internal error
								obj_StatusDetail.setMessage("Failed to check revocation status using AIA extension. " + ex.getMessage());
								m_vStatusDetail.add(obj_StatusDetail);

							}
						} else if (strArrValidationPolicy[i].equalsIgnoreCase("OCSP_CONFIG")) {
							//checking revocation status using OCSP
							m_objLogManager.logInfo("Checking revocation status of [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] using configured OCSP responder address");
							try {
								// Same steps as the AIA branch, except that the single responder
								// address comes from the setting rather than from the certificate.
								this.m_strRevocationSource = "OCSP";

								OcspTemplate obj_ocspTemplate = new OcspTemplate();
								if (this.m_objNonRegisteredCaRevocationSetting.isAddNonceExtension()) {
									obj_ocspTemplate.setNonce("true");
								}
								if (this.m_objNonRegisteredCaRevocationSetting.isAddServiceLocatorExtension()) {
									obj_ocspTemplate.setServiceLocator("true");
								}
								String strSigningCertID = null;
								if (this.m_objNonRegisteredCaRevocationSetting.isSignOcspRequest()) {
									obj_ocspTemplate.setSignOcspRequest("true");
									strSigningCertID = this.m_objNonRegisteredCaRevocationSetting.getSigningCertificate();
								}
								if (this.m_objNonRegisteredCaRevocationSetting.isCheckOcspResponderAuthorized()) {
									obj_ocspTemplate.setPerformAuthorityCheck("true");
								}
								obj_ocspTemplate.setResponseTimeOut(this.m_objNonRegisteredCaRevocationSetting.getResponseTimeOut());
								obj_ocspTemplate.setThreshold(this.m_objNonRegisteredCaRevocationSetting.getOcspResponseClockTolerance());

								OCSPRequest obj_ocspRequest = composeOcspRequest(this.m_certTargetCertificate, this.m_certIssuerCertificate, obj_ocspTemplate, strSigningCertID);
								String strOcspServerAdd = null;
								// Only one configured responder is tried here, unlike the
								// trusted-CA path, which walks a list of responders.
								strOcspServerAdd = this.m_objNonRegisteredCaRevocationSetting.getOcspResponder();
								if ((strOcspServerAdd != null) && !strOcspServerAdd.equals("")) {
									m_objLogManager.logInfo("Checking revocation status of [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] using OCSP responder : " + strOcspServerAdd);
									if (this.m_objNonRegisteredCaRevocationSetting.isCheckResponderRevocation()) {
										i_certStatus = getCertificateOcspResponseStatus(strOcspServerAdd, obj_ocspRequest, obj_ocspTemplate, "true");
									} else {
										i_certStatus = getCertificateOcspResponseStatus(strOcspServerAdd, obj_ocspRequest, obj_ocspTemplate, "false");
									}
									m_objLogManager.logInfo("Revocation checking result : " + i_certStatus);
									if (i_certStatus != ASC_StatusManager.CERTIFICATE_INDETERMINATE) {
										return i_certStatus;
									}
								} else {
									m_objLogManager.logInfo("No OCSP responder address configured");
									i_certStatus = ASC_StatusManager.CERTIFICATE_INDETERMINATE;
									//setting list of all status response
									obj_StatusDetail = new ASC_StatusDetail();
									obj_StatusDetail.setType("OCSP");
									m_objLogManager.logInfo("Revocation status of [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
									obj_StatusDetail.setStatus(ASC_StatusManager.CERTIFICATE_INDETERMINATE);
									obj_StatusDetail.setErrorCode(OCSP_SERVER_ADDRESS_NOT_FOUND_ERROR);
									obj_StatusDetail.setMessage("No OCSP responder address configured");
									m_vStatusDetail.add(obj_StatusDetail);

								}
							} catch (Exception ex) {
								m_objLogManager.logException("Failed to check revocation status of [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] using configured OCSP responder address", ex);
								i_certStatus = ASC_StatusManager.CERTIFICATE_INDETERMINATE;
								//setting list of all status response
								obj_StatusDetail = new ASC_StatusDetail();
								obj_StatusDetail.setType("OCSP");
								m_objLogManager.logInfo("Revocation status of [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
								obj_StatusDetail.setStatus(ASC_StatusManager.CERTIFICATE_INDETERMINATE);
								obj_StatusDetail.setErrorCode(INTERNAL_ERROR);//7000 - stands for internal error
								obj_StatusDetail.setMessage("Failed to check revocation status using configured OCSP responder address. " + ex.getMessage());
								m_vStatusDetail.add(obj_StatusDetail);

							}
						} else if (strArrValidationPolicy[i].equalsIgnoreCase("PEER_SERVER")) {
							// The forwarding protocol picks XKMS or SCVP. A null peer address or
							// an unknown protocol id only logs and moves on, with no detail record
							// added.
							if ((this.m_objNonRegisteredCaRevocationSetting.getPeerProviderAddress() != null) && (this.m_objNonRegisteredCaRevocationSetting.getPeerForwardingProtocol() == ASC_NonRegisteredCaRevocationSetting.m_iPeerXKMS)) {
								m_objLogManager.logInfo("Validating certificate using XKMS server");
								i_certStatus = checkCertStatusForNonRegisteredCAToPeerXkms();
								if (i_certStatus != ASC_StatusManager.CERTIFICATE_INDETERMINATE) {
									return i_certStatus;
								}
							} else if ((this.m_objNonRegisteredCaRevocationSetting.getPeerProviderAddress() != null) && (this.m_objNonRegisteredCaRevocationSetting.getPeerForwardingProtocol() == ASC_NonRegisteredCaRevocationSetting.m_iPeerSCVP)) {
								m_objLogManager.logInfo("Validating certificate using SCVP responder");
								i_certStatus = checkCertStatusForNonRegisteredCAToPeerSCVP();
								if (i_certStatus != ASC_StatusManager.CERTIFICATE_INDETERMINATE) {
									return i_certStatus;
								}
							} else {
								m_objLogManager.logInfo("Either peer server address not found or invalid peer forwarding protocol ID.");
								m_objLogManager.logDebug("Peer server address " + this.m_objNonRegisteredCaRevocationSetting.getPeerProviderAddress());
								m_objLogManager.logDebug("Protocol ID " + this.m_objNonRegisteredCaRevocationSetting.getPeerForwardingProtocol());
							}
						} else if (strArrValidationPolicy[i].equalsIgnoreCase("LDAP_CONFIG")) {
							m_objLogManager.logInfo("Validating certificate using configured LDAP server");
							// Runs the same global LDAP lookup as any trusted-CA check; an
							// indeterminate result lets the loop go on to any later token.
							i_certStatus = checkCertStatusFromConfiguredLdap();
							if (i_certStatus != ASC_StatusManager.CERTIFICATE_INDETERMINATE) {
								return i_certStatus;
							}
						} else {
							//invalid option set in configuration
							this.m_strRevocationSource = "N/A";
							m_objLogManager.logInfo("Invalid validation policy option for non registered CA");
						}
					}
					m_objLogManager.logInfo("Failed to check revocation status of [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] using configured policy for non-local CA");
					m_objLogManager.logInfo("Revocation status of [" + this.m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
					return ASC_StatusManager.CERTIFICATE_INDETERMINATE;
				} else {
					m_objLogManager.logInfo("No configuration available in validation policy for non-local CA");
				}
			} else {
				m_objLogManager.logInfo("Validation policy not configured for non-local CA");
			}
		} else {
			m_objLogManager.logInfo("Validation policy not configured for non-local CA");
		}
		// Reached when the setting or its policy string is missing; no detail record is added in
		// that case.
		return i_certStatus;
	}
		
	/**
	 * Encoded OCSP response behind the last OCSP result. It is also set when an SCVP reply carries
	 * an OCSP response.
	 */
	private byte [] m_byteArrOcspResponse = null;
	
	
	/**
	 * contact peer device through SCVP Object to validate the certificate.
	 * 
	 * @return status of certificate
	 */
	private int  checkCertStatusForNonRegisteredCAToPeerSCVP() {
		// Sends a one-certificate SCVP request to the peer, signed with keystore credentials when
		// an alias is configured. The answer is accepted only if the response is protected and its
		// leading signer certificate checks out as good in a nested status check. Reply status 6
		// maps to revoked, 7 to indeterminate and 0 to good; any other status, or no reply object,
		// returns indeterminate without a detail record.
		m_objLogManager.logInfo("Checking revocation status of certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] issued by a non-local CA");
		int i_certStatus = CERTIFICATE_INDETERMINATE; 

		if(m_objNonRegisteredCaRevocationSetting  != null) {
		
			try {
				// This guards direct calls; checkCertStatusForNonRegisteredCA has already matched
				// the protocol before calling.
				if(m_objNonRegisteredCaRevocationSetting.getPeerForwardingProtocol() != ASC_NonRegisteredCaRevocationSetting.m_iPeerSCVP) {
					m_objLogManager.logInfo("Checking revocation using SCVP responder not configured");
					return i_certStatus;
				}
			
				String str_serverAddress = m_objNonRegisteredCaRevocationSetting.getPeerProviderAddress();
				String str_signingReqCert = m_objNonRegisteredCaRevocationSetting.getPeerRequestSigningCertAlias();
			
				if(str_serverAddress == null || str_serverAddress.length() <= 0) {
					m_objLogManager.logInfo("SCVP responder address not available");
					return i_certStatus;
				}
			
				m_objLogManager.logInfo("Checking revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] using SCVP responder");

			 	CertificateFactory certfact = CertificateFactory.getInstance("X.509");
			 	// The SCVP client API takes a JCA certificate, so the IAIK target is re-encoded
			 	// and parsed by the standard X.509 certificate factory.
			 	java.security.cert.X509Certificate javaCertX509TargetCert = (java.security.cert.X509Certificate)certfact.generateCertificate(new ByteArrayInputStream(m_certTargetCertificate.getEncoded()));

				ScvpRequest obj_scvpRequest = new ScvpRequest(javaCertX509TargetCert, "1.3.6.1.5.5.7.19.1");
				
				obj_scvpRequest.addCertChecks("1.3.6.1.5.5.7.17.3");
			
				obj_scvpRequest.addWantBack("1.3.6.1.5.5.7.18.13");
			
				PrivateKey						obj_privateKey = null;
				java.security.cert.X509Certificate[] 	obj_sslCertChain = null;
			
				// signing request
				
				if(str_signingReqCert != null && str_signingReqCert.length() > 0)
				{
					// Signing happens only when an alias is configured, and it is skipped without
					// error if either the key or the chain cannot be loaded.
					m_objLogManager.logInfo("Signing SCVP request using certificate : " + str_signingReqCert);
					
					// get the key and cert from the signing cert
					obj_privateKey = ASC_KeyStoreManager.getPrivateKey(str_signingReqCert, 0, null);
					obj_sslCertChain = ASC_KeyStoreManager.getCertificateChain(str_signingReqCert, 0);
					
					// add the signing key and cert
					
					if(obj_privateKey != null && obj_sslCertChain != null)
						obj_scvpRequest.setSigningCredentials(obj_privateKey, obj_sslCertChain);
				}
			
				m_objLogManager.logInfo("Sending certificate validation request for [" + m_certTargetCertificate.getSubjectDN().toString() + "] to SCVP responder : " + str_serverAddress);
				
				// send the request to the configured SCVP responder
				ScvpResponse obj_scvpResponse = (ScvpResponse) obj_scvpRequest.send(str_serverAddress);

				// An unsuccessful response is still examined when it is protected and carries
				// signer certificates; otherwise it ends in indeterminate. A successful response
				// reaches the protection check below directly.
				if(obj_scvpResponse.isSuccessfull() != true) {
					
					// response is not signed. So it is an error
					// response
					if(obj_scvpResponse.isProtectedResp() != true)  {
						setValuesOfRequiredFields();
						return CERTIFICATE_INDETERMINATE;
					}
					else {
						if(obj_scvpResponse.getSigningCertificates() == null || obj_scvpResponse.getSigningCertificates().length == 0) {
							m_objLogManager.logInfo("SCVP response signature verification failed");
							setValuesOfRequiredFields();
							return CERTIFICATE_INDETERMINATE;
						}
					}
				}
				
				// check if the response is protected
				if(obj_scvpResponse.isProtectedResp()) {
				
					// A protected response counts only if its signer chain passes
					// validateSignerCert; an unprotected response, successful or not, always
					// yields indeterminate.
					java.security.cert.X509Certificate[] obj_x509SignerCertChain = null;
				
					if(obj_scvpResponse.getSigningCertificates() != null && obj_scvpResponse.getSigningCertificates().length > 0) {
					
						obj_x509SignerCertChain = obj_scvpResponse.getSigningCertificates();
					
						if(validateSignerCert(obj_x509SignerCertChain) == false){
							setValuesOfRequiredFields();
							return CERTIFICATE_INDETERMINATE;
						}
					
					}
					else {
						setValuesOfRequiredFields();
						return CERTIFICATE_INDETERMINATE;
					}
				}
				else {
					m_objLogManager.logInfo("SCVP response is not signed");
					setValuesOfRequiredFields();
					return CERTIFICATE_INDETERMINATE;
				}
			

				// get the reply objects
				// since the request contains only one certificate
				// the reply will contain only one object
				List<CertReply> obj_listReplyObjects = obj_scvpResponse.getReplyObjects();
				// Only the first reply is read, because the request holds a single certificate.
				CertReply obj_replyObject = null;
			
				byte[] byte_crl = null;
			
				if(obj_listReplyObjects != null && obj_listReplyObjects.size() > 0) {
					obj_replyObject = obj_listReplyObjects.get(0);
               

					if(obj_replyObject.getEndEntityRevocationInfo() != null && obj_replyObject.getEndEntityRevocationInfo().size() > 0) {
						// Each want-back entry may hold an "ocsp" or a "crl" value, and "ocsp"
						// wins within one entry. CRL bytes are kept and parsed after the loop, so
						// when both kinds appear the CRL's dates overwrite the OCSP dates.
						for(int i = 0; i < obj_replyObject.getEndEntityRevocationInfo().size(); i++) {
							
							Hashtable obj_htWantBackEndEntityRevocationInfo = obj_replyObject.getEndEntityRevocationInfo().get(i);
							
							if(obj_htWantBackEndEntityRevocationInfo != null && obj_htWantBackEndEntityRevocationInfo.containsKey("ocsp") ==true) {
								byte [] byte_ocsp =  (byte[]) obj_htWantBackEndEntityRevocationInfo.get("ocsp");
								if(byte_ocsp != null) {
									OCSPResponse obj_ocspResponse = new OCSPResponse(byte_ocsp);
		                              BasicOCSPResponse obj = (BasicOCSPResponse) obj_ocspResponse.getResponse();
		                              
		                              // Only the first single response is read for the update
		                              // dates; the OCSP data is stored but not verified here.
		                              m_dtThisUpdate = obj.getSingleResponses()[0].getThisUpdate();
		                              m_dtNextUpdate = obj.getSingleResponses()[0].getNextUpdate();
		                              
		                              m_byteArrOcspResponse = byte_ocsp;
		                              m_strRevocationSource = "OCSP";
		                              m_objLogManager.logDebug("Response from OCSP " + byte_ocsp.length);
								}
							}
							
							else if(obj_htWantBackEndEntityRevocationInfo != null && obj_htWantBackEndEntityRevocationInfo.containsKey("crl") ==true) {
								byte_crl =  (byte[]) obj_htWantBackEndEntityRevocationInfo.get("crl");
								m_strRevocationSource = "CRL";
							}
						}
					}
					else {
						m_objLogManager.logInfo("Failed check revocation of [" + m_certTargetCertificate.getSubjectDN().toString() + "] using SCVP responder");
					}
			
					// The CRL is parsed only to record its number, dates and bytes; it is not
					// searched, and the reply status alone decides the result.
					if(byte_crl != null && byte_crl.length > 0) {
						// build CRL object
						byte [] obj_byteArrCRL =	 byte_crl ;

						m_objLogManager.logDebug("CRL size : "+obj_byteArrCRL.length);
						X509CRL obj_crl = new X509CRL(obj_byteArrCRL);
						
						if(obj_crl.getExtension(CRLNumber.oid) != null) {
							CRLNumber obj_crlNumber = (CRLNumber) obj_crl.getExtension(CRLNumber.oid);
							m_strCrlNo =  obj_crlNumber.getCRLNumber().toString();
						}
						
                      m_dtThisUpdate = obj_crl.getThisUpdate();
                      m_dtNextUpdate = obj_crl.getNextUpdate();
                      
						m_byteArrCRL = obj_byteArrCRL;
					}
					else {
						m_objLogManager.logDebug("SCVP response doesn't contain a CRL or an OCSP response");
					}
				}	
				obj_StatusDetail = new ASC_StatusDetail();

				// Only reply status values 6, 7 and 0 are mapped; anything else falls through to
				// the indeterminate return at the end without a detail record.
				if(obj_replyObject != null && obj_replyObject.getReplyStatus() == 6) {
					m_objLogManager.logInfo("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] is revoked");
					
					i_certStatus = CERTIFICATE_REVOKED;
					
					obj_StatusDetail.setStatus(CERTIFICATE_REVOKED);
					obj_StatusDetail.setMessage("Certificate is revoked");
					
               	m_vStatusDetail.add(obj_StatusDetail);

						return CERTIFICATE_REVOKED;
				}
				else if(obj_replyObject != null && obj_replyObject.getReplyStatus() == 7) {
					
					m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
					
					i_certStatus = CERTIFICATE_INDETERMINATE;
					
					obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
					obj_StatusDetail.setMessage("Certificate revocation status is unknown");
					
               	m_vStatusDetail.add(obj_StatusDetail);
						
					return CERTIFICATE_INDETERMINATE;
				}
				else if(obj_replyObject != null && obj_replyObject.getReplyStatus() == 0) {
					m_objLogManager.logInfo("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] is not revoked");
					
					i_certStatus = CERTIFICATE_GOOD;
					
					obj_StatusDetail = new ASC_StatusDetail();
					obj_StatusDetail.setStatus(CERTIFICATE_GOOD);
               	m_vStatusDetail.add(obj_StatusDetail);

						return CERTIFICATE_GOOD;
				}
			
			}
			catch(Exception ex) {
				// Any exception, including a failed send or parse, gives indeterminate with
				// INTERNAL_ERROR. The record is typed "OCSP", so isAlertRequired counts it among
				// OCSP attempts.
				m_objLogManager.logException("Failed to check revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] using SCVP responder", ex);
				i_certStatus = CERTIFICATE_INDETERMINATE;
			
				obj_StatusDetail = new ASC_StatusDetail();
				obj_StatusDetail.setType("OCSP");
				
				m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
				
				obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
				obj_StatusDetail.setErrorCode(INTERNAL_ERROR);
				obj_StatusDetail.setMessage("Failed to check revocation status using configured SCVP responder. " + ex.getMessage());
    			
              	m_vStatusDetail.add(obj_StatusDetail);
			}	
		}
		else {
			m_objLogManager.logInfo("Validation policy not configured for non-local CA");
		}
		
		return i_certStatus;
	}	
	
	/**
	 * Method sets the values of required fields if response is not successful
	 */
	public void setValuesOfRequiredFields(){
		// The record has no type or error code. Being untyped, it is not counted by
		// isAlertRequired.
		obj_StatusDetail = new ASC_StatusDetail();
		m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
		obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
		obj_StatusDetail.setMessage("Certificate revocation status is unknown");
   	m_vStatusDetail.add(obj_StatusDetail);
	}
	
	/**
	 * Method validates the certificate chain returned in SCVP response
	 * 
	 * @param 	a_objSignerCertChain containing the certificate chain
	 * @return	true if chain is valid, otherwise false
	 */
	public boolean validateSignerCert(java.security.cert.X509Certificate[] a_objSignerCertChain){
		// The chain is converted to IAIK certificates and arranged, and element 0 is taken as the
		// signer. Any exception, including a conversion failure, returns false after logging.
		try {
			
			X509Certificate[] obj_arrangedSignerCertChain = null;
			
			if(a_objSignerCertChain != null && a_objSignerCertChain.length > 0) {
			
				obj_arrangedSignerCertChain = Util.arrangeCertificateChain( Util.convertCertificateChain(a_objSignerCertChain), false);
			}
			else {
				m_objLogManager.logInfo("Signer certificate chain is empty");
				return false;
			}
			
			// verify signer certificate
			if(obj_arrangedSignerCertChain != null && obj_arrangedSignerCertChain.length > 0) {
				// The nested instance uses the single-certificate constructor, so it resolves the
				// signer's issuer through registered CAs and applies that CA's own policy. Its
				// detail records are not copied into this instance.
				ASC_StatusManager obj_statusManager = new ASC_StatusManager(obj_arrangedSignerCertChain[0]);
				
				obj_statusManager.setLogManager(m_objLogManager);
				// Only good accepts the signer; revoked and indeterminate both reject the SCVP
				// response.
				int i_certStatus = obj_statusManager.checkStatus();
				
				if(i_certStatus == CERTIFICATE_GOOD){
					m_objLogManager.logInfo("SCVP response signing certificate [" + obj_arrangedSignerCertChain[0].getSubjectDN().getName() + "] status is good");
					return true;
				}
				else if(i_certStatus == CERTIFICATE_REVOKED)
				{
					m_objLogManager.logInfo("SCVP response signing certificate [" + obj_arrangedSignerCertChain[0].getSubjectDN().getName() + "] status is revoked");
					return false;
				}
				else
				{
					m_objLogManager.logInfo("SCVP response signing certificate [" + obj_arrangedSignerCertChain[0].getSubjectDN().getName() + "] status is indeterminate");
					return false;
				}
			}
			else {
				m_objLogManager.logInfo("Signer certificate chain is empty");
				return false;
			}
		}
		catch(Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
			return false;
		}
	}
	
	//As per configuration check status from the peer XKMS server
	private int checkCertStatusForNonRegisteredCAToPeerXkms( )
	{
		// Sends an XKMS validate request and requires signer certificates on the result plus a
		// trust chain for them. The reasons are then mapped in order: any invalid reason means
		// revoked, otherwise any indeterminate reason means unknown, otherwise any valid reason
		// means good. No reasons at all returns indeterminate without a detail record.
		m_objLogManager.logInfo("Checking revocation status of certificate [" + 
				m_certTargetCertificate.getSubjectDN().toString() + "] issued by a non-local CA");
			
		int i_certStatus = CERTIFICATE_INDETERMINATE;
		
		if(m_objNonRegisteredCaRevocationSetting != null)
		{
			//Check revocation status from the peer XKMS server
			try
			{
				if(m_objNonRegisteredCaRevocationSetting.getPeerForwardingProtocol() == ASC_NonRegisteredCaRevocationSetting.m_iPeerXKMS)
				{
					String str_serverAddress = m_objNonRegisteredCaRevocationSetting.getPeerProviderAddress();
					String str_signingReqCert = m_objNonRegisteredCaRevocationSetting.getPeerRequestSigningCertAlias();
					
					if(str_serverAddress != null && str_serverAddress.length() > 0)
					{
						m_objLogManager.logInfo("Checking revocation status of [" + 
								m_certTargetCertificate.getSubjectDN().toString() + "] using XKMS server");
						
						//create validate request
						ValidateRequest obj_validateRequest = new ValidateRequest(ValidateRequest.RESPONDWITH_X509CERT);
						
						// Set respond to address
						obj_validateRequest.setRespondAddress(str_serverAddress);
						
						// A random UUID followed by an underscore gives every request a distinct
						// id.
						obj_validateRequest.setRequestId(UUID.randomUUID().toString() + "_");
						obj_validateRequest.addRespondWith(ValidateRequest.RESPONDWITH_X509CRL);
						obj_validateRequest.addRespondWith(ValidateRequest.RESPONDWITH_X509CHAIN);
						obj_validateRequest.addRespondWith(ValidateRequest.RESPONDWITH_KEYNAME);
						obj_validateRequest.addRespondWith(ValidateRequest.RESPONDWITH_KEYVALUE);
						
						// The key info is the DER encoding of the target certificate.
						obj_validateRequest.setKeyInfo(m_certTargetCertificate.getEncoded());
						
						//sign the request if a signing certificate is configured
						PrivateKey obj_privateKey = null;
						java.security.cert.X509Certificate[] obj_sslCertChain = null;
						
						if(str_signingReqCert != null && str_signingReqCert.length() > 0)//signing req
						{
							m_objLogManager.logInfo("Signing XKMS request using certificate : " + str_signingReqCert);
							
							//get certificate chain and private key of certficate to sign request data
							obj_privateKey = ASC_KeyStoreManager.getPrivateKey(str_signingReqCert, 0, null);
							obj_sslCertChain = ASC_KeyStoreManager.getCertificateChain(str_signingReqCert, 0);

							if(obj_privateKey != null && obj_sslCertChain != null)//signing request
							{
								obj_validateRequest.setSigningCredentials(obj_privateKey,obj_sslCertChain );
							}
						}
						
						m_objLogManager.logInfo("Sending certificate validation request for [" + 
								m_certTargetCertificate.getSubjectDN().toString() + "] to XKMS server : " + str_serverAddress);
						
						//send validation request
						ValidateResult  obj_validateResult = (ValidateResult )obj_validateRequest.send(str_serverAddress);
						
						//verify the XKMS response signature
						m_objLogManager.logInfo("Verifying peer XKMS server response signature");
						
						X509Certificate[] obj_signerCertChain = null;
						
						try
						{
							// Only the presence of signer certificates is checked here; trust in
							// them is settled by the trust-manager step below. A missing chain is
							// turned into an exception so the shared catch records the failure.
							if(obj_validateResult.getSigningCertificates() != null && obj_validateResult.getSigningCertificates().length > 0)
							{
								obj_signerCertChain = Util.arrangeCertificateChain(Util.convertCertificateChain(obj_validateResult.getSigningCertificates()), false);
								
								m_objLogManager.logInfo("Peer XKMS server response signature verified");
							}
							else
							{
								throw new Exception("Peer XKMS server response signature verification failed");
							}
						}
						catch(Exception ex)
						{
							m_objLogManager.logException("Peer XKMS server response signature verification failed", ex);
							
							m_objLogManager.logInfo("Revocation status of [" + 
									m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");

							i_certStatus = CERTIFICATE_INDETERMINATE;
							
							obj_StatusDetail = new ASC_StatusDetail();
							obj_StatusDetail.setStatus(ASC_StatusManager.CERTIFICATE_INDETERMINATE);
							obj_StatusDetail.setMessage("Certificate revocation status is unknown, Peer XKMS server response signature verification failed.");	
				    		m_vStatusDetail.add(obj_StatusDetail);
							
							return ASC_StatusManager.CERTIFICATE_INDETERMINATE;
						}
						
						//build trust
						m_objLogManager.logInfo("Trust building for peer XKMS server response signing certificate");
						try
						{
							// The signer chain is checked in the same UPTO_REGISTERED_CA mode as
							// the single-certificate constructor; both false and an exception lead
							// to indeterminate.
							ASC_TrustManager obj_trustManager = new ASC_TrustManager(obj_signerCertChain, "UPTO_REGISTERED_CA");
							obj_trustManager.setLogManager(m_objLogManager);
							
							if(obj_trustManager.buildTrust() == false)
							{
								m_objLogManager.logInfo("Trust building for peer XKMS server response signing certificate failed");

								m_objLogManager.logInfo("Revocation status of [" + 
										m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");

								i_certStatus = CERTIFICATE_INDETERMINATE;
								
								obj_StatusDetail = new ASC_StatusDetail();
								obj_StatusDetail.setStatus(ASC_StatusManager.CERTIFICATE_INDETERMINATE);
								obj_StatusDetail.setMessage("Certificate revocation status is unknown, Trust building for peer XKMS server response signing certificate failed.");	
					    		m_vStatusDetail.add(obj_StatusDetail);
								
								return ASC_StatusManager.CERTIFICATE_INDETERMINATE;
							}
							else
							{
								m_objLogManager.logInfo("Trust built for peer XKMS server response signing certificate");
							}
							
						}
						catch(Exception ex)
						{
							m_objLogManager.logInfo("Trust building for peer XKMS server response signing certificate failed");
							m_objLogManager.logException("Trust building for peer XKMS server response signing certificate failed", ex);

							m_objLogManager.logInfo("Revocation status of [" + 
									m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
							
							i_certStatus = CERTIFICATE_INDETERMINATE;
							
							obj_StatusDetail = new ASC_StatusDetail();
							obj_StatusDetail.setStatus(ASC_StatusManager.CERTIFICATE_INDETERMINATE);
							obj_StatusDetail.setMessage("Certificate revocation status is unknown, Trust building for peer XKMS server response signing certificate failed.");		
				    		m_vStatusDetail.add(obj_StatusDetail);
							
							return ASC_StatusManager.CERTIFICATE_INDETERMINATE;
						}
									
						m_objLogManager.logDebug("XKMS response status successful : " + obj_validateResult.isSuccessfull());
						m_objLogManager.logDebug("XKMS response resut major :  " + obj_validateResult.getResultMajor());
						
						List<String>  lst_validReason = obj_validateResult.getValidReason();
						if(lst_validReason != null && lst_validReason.size() > 0)
						{
							for(int i = 0; i < lst_validReason.size(); i++)
							{
								m_objLogManager.logDebug("Certificate valid reason : " + lst_validReason.get(i));
							}
						}
						
						List<String>  lst_inValidReason = obj_validateResult.getInvalidReason();
						if(lst_inValidReason != null && lst_inValidReason.size() > 0)
						{
							for(int i = 0; i < lst_inValidReason.size(); i++)
							{
								m_objLogManager.logDebug("Certificate invalid reason : " + lst_inValidReason.get(i));
							}
						}
						
						List<String>  lst_indetermidateReason = obj_validateResult.getIndeterminateReason();
						if(lst_indetermidateReason != null && lst_indetermidateReason.size() > 0)
						{
							for(int i = 0; i < lst_indetermidateReason.size(); i++)
							{
								m_objLogManager.logDebug("Certificate indeterminate reason : " + lst_indetermidateReason.get(i));
							}
						}
			    		
						obj_StatusDetail = new ASC_StatusDetail();
						
			    		// Invalid reasons are tested first, so they win over indeterminate and
			    		// valid reasons in the same result.
			    		if(lst_inValidReason != null && lst_inValidReason.size() > 0)
			    		{
			    			m_objLogManager.logInfo("Certificate [" + 
			    					m_certTargetCertificate.getSubjectDN().toString() + "] is revoked");

			    			m_strRevocationSource = "CRL";
			    			i_certStatus = CERTIFICATE_REVOKED;
			        		
			    			// A revoked result adds a detail record and CRL fields only when a CRL
			    			// came back; without one the method returns revoked with no record.
			    			// The good branch below behaves the same way.
			    			if(obj_validateResult.getCRLs() != null && obj_validateResult.getCRLs().size() > 0)
			    			{
				        		byte[] obj_byteArrCRL = (byte[])obj_validateResult.getCRLs().get(0) ;
				        		
				        		X509CRL obj_crl = new X509CRL(obj_byteArrCRL);
				        		
				        		if(obj_crl.getExtension(CRLNumber.oid) != null)
				        		{
				        			CRLNumber obj_crlNumber = (CRLNumber) obj_crl.getExtension(CRLNumber.oid);
				        			m_strCrlNo = obj_crlNumber.getCRLNumber().toString();
				        		}
				        		
				        		m_dtThisUpdate = obj_crl.getThisUpdate();
				        		m_dtNextUpdate = obj_crl.getNextUpdate();
				        		m_byteArrCRL = obj_byteArrCRL;
				        		
				        		obj_StatusDetail = new ASC_StatusDetail();
				        		obj_StatusDetail.setStatus(ASC_StatusManager.CERTIFICATE_REVOKED);
				        		obj_StatusDetail.setMessage("Certificate is revoked. " + lst_inValidReason.get(0));	
					    		m_vStatusDetail.add(obj_StatusDetail);

			    			}
			    			
			    			// Revoked is returned whether or not a CRL was attached; only the
			    			// first invalid reason goes into the message.
			    			return ASC_StatusManager.CERTIFICATE_REVOKED;
			    		}
			    		else if(lst_indetermidateReason != null && lst_indetermidateReason.size() > 0)
			    		{
			    			m_objLogManager.logInfo("Revocation status of [" + 
									m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
			    			
			    			i_certStatus = CERTIFICATE_INDETERMINATE;
			    			
			    			obj_StatusDetail.setStatus(ASC_StatusManager.CERTIFICATE_INDETERMINATE);
			    			obj_StatusDetail.setMessage("Certificate revocation status is unknown. " + lst_indetermidateReason.get(0));	
				    		m_vStatusDetail.add(obj_StatusDetail);
				    		
				    		return ASC_StatusManager.CERTIFICATE_INDETERMINATE;
			    		}
			    		else if(lst_validReason != null && lst_validReason.size() > 0)
			    		{
			    			m_objLogManager.logInfo("Certificate [" + 
			    					m_certTargetCertificate.getSubjectDN().toString() + "] is not revoked");
			    			
			    			i_certStatus = CERTIFICATE_GOOD;
			    			
			    			m_strRevocationSource = "CRL";
			    			
			    			if(obj_validateResult.getCRLs() != null && obj_validateResult.getCRLs().size() > 0)
			    			{
			    				byte[] obj_byteArrCRL = (byte[])obj_validateResult.getCRLs().get(0) ;
				        		
				        		X509CRL obj_crl = new X509CRL(obj_byteArrCRL);
				        		
				        		if(obj_crl.getExtension(CRLNumber.oid) != null)
				        		{
				        			CRLNumber obj_crlNumber = (CRLNumber) obj_crl.getExtension(CRLNumber.oid);
				        			m_strCrlNo = obj_crlNumber.getCRLNumber().toString();
				        		}
				        		
				        		m_dtThisUpdate = obj_crl.getThisUpdate();
				        		m_dtNextUpdate = obj_crl.getNextUpdate();
				        		m_byteArrCRL = obj_byteArrCRL;
				        		
				        		obj_StatusDetail.setStatus(ASC_StatusManager.CERTIFICATE_GOOD);
					    		m_vStatusDetail.add(obj_StatusDetail);    		
			    			}
			    			
			    			return ASC_StatusManager.CERTIFICATE_GOOD;
			    		}
			    		else
			    		{
			    			// No reasons of any kind: the status stays indeterminate and no record
			    			// is added.
			    			return i_certStatus;
			    		}				
					}
					else
					{
						m_objLogManager.logInfo("XKMS server address not available");
						
						return i_certStatus;
					}
				}
				else
				{
					m_objLogManager.logInfo("Checking revocation using XKMS server not configured");
					
					return i_certStatus;
				}
			}
			catch(Exception ex)
			{
				// Any exception, such as a failed send or CRL parse, gives indeterminate with
				// INTERNAL_ERROR on a record typed "OCSP".
				m_objLogManager.logException("Failed to check revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] using XKMS server", ex);
				
				i_certStatus = ASC_StatusManager.CERTIFICATE_INDETERMINATE;
				
				obj_StatusDetail = new ASC_StatusDetail();
	    		obj_StatusDetail.setType("OCSP");
	    		
	    		m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
	    		
	        	obj_StatusDetail.setStatus(ASC_StatusManager.CERTIFICATE_INDETERMINATE);
	        	obj_StatusDetail.setErrorCode(ASC_StatusManager.INTERNAL_ERROR);
	        	obj_StatusDetail.setMessage("Failed to check revocation status using configured XKMS server. " + ex.getMessage());

	    		m_vStatusDetail.add(obj_StatusDetail);
			}
		}
		else
		{
			m_objLogManager.logInfo("Validation policy not configured for non-local CA");
		}
		
		return i_certStatus;	
	}
	
	
	public void setResponderRevocationRequired(boolean a_bResponderRevocation)
	{
		// True by default; false suppresses responder revocation checks whatever the policy says.
		m_bResponderRevocation = a_bResponderRevocation;
	}
	
	
	/**
	 * Sets revocation data validation required on or off
	 * @param a_isRevocationObjValidationRequired validation flag
	 */
	public void setRevocationDataValidationRequired(boolean a_isRevocationObjValidationRequired)
	{
		// This flag affects only downloadCrlFromCDP and ldapDownloadCRL; CRLs from the in-memory
		// cache or the database are not re-verified through it.
		m_isRevocationObjValidationRequired = a_isRevocationObjValidationRequired;
	}
	
	/**
	 * Checks whether revocation data validation is required or not
	 * @return true or false
	 */
	public boolean isRevocationDataValidationRequired()
	{
		return m_isRevocationObjValidationRequired; 
	}
	
	/**
	 * Sets log manager
	 * @param a_objLogger log manager 
	 */
	public void setLogManager(ASC_LogManager a_objLogger)
	{
		// m_objLogManager is static, so this changes the logger of every instance; the trust
		// manager, when there is one, gets the same logger.
		m_objLogManager = a_objLogger;
		
		if(m_objTrustManager != null)
		{
			m_objTrustManager.setLogManager(m_objLogManager);
		}
	}
	
	public void setSslClientCredentials(PrivateKey a_sslPvtKey, X509Certificate [] a_sslCertChain)
	{
		// The key and chain are stored as given and sent with every OCSP request from this
		// instance.
		m_sslPvtKey = a_sslPvtKey;
		m_sslCertChain = a_sslCertChain;
	}
	
	/**
	 * Returns all trusted CA authorities
	 * @return trusted authorities table
	 */
	public static Hashtable getAllTrustedCaAuthorities()
	{
		// Returns the shared table itself, keyed by CA certificate, which load fills.
		return m_htTrustedAuhorities;		
	}
	
	/**
	 * checks whether Real Time revocation is required or not for a CA
	 * @param a_strCaID Authority ID of CA for which revocation policy requested
	 * @return configured value for the supplied CA authority ID, or null
	 */
	public static String isRealTimeRevocationRequired(String a_strCaID)
	{
		// Returns null when load has not filled the table or the CA has no entry. checkCertStatus
		// parses the value with Boolean.valueOf, so null counts as false there.
		if(m_propCaUseRtRevocation != null && m_propCaUseRtRevocation.size() > 0)
		{
			return m_propCaUseRtRevocation.getProperty(a_strCaID);
		}
		
		return null;
	}
    
    /**
     * OCSP addresses tried by the latest OCSP pass of checkStatus, returned by
     * getAllOCSPResponderAddresses.
     */
    private Vector                  m_vAllOcspResponderAddress              = null;
    
    //determines the revocation status of the target certificate
    public int checkStatus() {

        // Order of resolution: find the issuer, returning good for a directly trusted or
        // self-signed certificate; divert to the non-local CA policy if one is set; use historical
        // CRL checking when a date is set; otherwise run the CA's primary method, then its
        // secondary method when the primary gives indeterminate. For example, primary OCSP with
        // secondary CRL and address "CDP,CRL_CACHE" tries every OCSP responder, then the CDP
        // download, then the stored CRL.
        String str_primaryRevMethod     = null;
        String str_secondaryRevMethod   = null;
        String str_primaryRevAddrress   = null;
        String str_secondaryRevAddress  = null;
        // Reset on every call; it is set to FALSE below when the CA uses an indirect CRL issuer,
        // which relaxes the issuer-name match in checkDistributionPointValidation.
        m_strDirectCRL = "TRUE";
        
        if (m_certIssuerCertificate == null) {

            // Trust building resolves the issuer. A certificate that cannot be chained gives
            // indeterminate with CERTIFICATE_NOT_TRUSTED_ERROR.
            if (!m_objTrustManager.buildTrust()) {

                m_objLogManager.logDebug("Certificate [" 
                        + m_certTargetCertificate.getSubjectDN().toString() 
                        + "] is not trusted. Revocation status is unknown");
                
                this.obj_StatusDetail = new ASC_StatusDetail();
                this.obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
                this.obj_StatusDetail.setErrorCode(CERTIFICATE_NOT_TRUSTED_ERROR);
                m_vStatusDetail.add(obj_StatusDetail);                    
                return CERTIFICATE_INDETERMINATE;
            }
            String trustMode = m_objTrustManager.getTrustMode();
            // A directly trusted certificate is reported good without any revocation lookup or
            // detail record.
            if (trustMode.equalsIgnoreCase("Direct")) {

                m_objLogManager.logInfo("Certificate [" 
                        + m_certTargetCertificate.getSubjectDN().toString() 
                        + "] is directly trusted. Revocation status is good");
                return CERTIFICATE_GOOD;
            } else {

                // The resolved issuer is kept in the field, so a second checkStatus on this
                // instance skips trust building.
                m_certIssuerCertificate = m_objTrustManager.getTrustedCaCertificate();
                if (m_certTargetCertificate.equals(m_certIssuerCertificate)) {

                    m_objLogManager.logInfo("Certificate [" 
                            + m_certTargetCertificate.getSubjectDN().toString() 
                            + "] is self-signed. Revocation status is good");
                    return CERTIFICATE_GOOD;
                }

                m_objLogManager.logInfo("Found the issuer certificate [" 
                        + m_certIssuerCertificate.getSubjectDN().toString() 
                        + "] for target certificate [" + m_certTargetCertificate
                        + "]");
            }
        } else {

            m_objLogManager.logDebug("Issuer certificate available [" 
                    + m_certIssuerCertificate.getSubjectDN().toString() + "]");
            
            //sanity check for self signed cert, if target is same as issuer then status = good
            if (m_certTargetCertificate.equals(m_certIssuerCertificate)) {

                m_objLogManager.logInfo("Certificate [" 
                      + m_certTargetCertificate.getSubjectDN().toString() 
                      + "] is self-signed. Revocation status is good");
                return CERTIFICATE_GOOD;
            }
        }       
        
        //------ Checking if CA not registered in ADSS Server Application ------//
        if (m_objNonRegisteredCaRevocationSetting != null) {
            
            m_objLogManager.logInfo("Certificate [" 
                    + m_certTargetCertificate.getSubjectDN().toString() 
                    + "] is issued by a non-local CA");
            
            m_objLogManager.logInfo("Validating certificate using policy for non-local CAs");
            // The non-local policy overrides both historical validation and the trusted-authority
            // policies.
            return checkCertStatusForNonRegisteredCA();
        }
        
        // historical validation when a validation date/time is set
        if (m_dtHistoricalValidationDateTime != null)  {
           
            // The trusted-authority table is keyed by CA certificate, so the lookup uses the
            // issuer certificate object. A CA missing from the table gives indeterminate with
            // source N/A and no detail record.
            TrustedAuthority obj_TrustedAuthority = (TrustedAuthority) m_htTrustedAuhorities.get(m_certIssuerCertificate);
            if (obj_TrustedAuthority == null) {
                
                m_objLogManager.logInfo("Certificate [" 
                        + m_certTargetCertificate.getSubjectDN().toString() 
                        + "] is not trusted. Revocation status is unknown");
                
                m_strRevocationSource = "N/A"; 
                return CERTIFICATE_INDETERMINATE;
            }
            
            ValidationPolicy  obj_ValidationPolicy = obj_TrustedAuthority.getValidationPolicy();
            str_primaryRevMethod = obj_ValidationPolicy.getTargetPrimaryRevMethod();
            str_secondaryRevMethod = obj_ValidationPolicy.getTargetSecondryRevMethod();
            // Historical checks use cached CRLs only, so an OCSP primary is accepted only with a
            // CRL secondary. For example, OCSP/CRL goes on to the historical check, while
            // OCSP/NONE returns indeterminate.
            if (str_primaryRevMethod.equalsIgnoreCase("OCSP") && !(str_secondaryRevMethod.equalsIgnoreCase("CRL"))) {
            
                m_objLogManager.logInfo("Historical validation not possible when OCSP responders used as primary source. Revocation status is unknown");
                m_strRevocationSource = "N/A";
                return CERTIFICATE_INDETERMINATE;
            }
            
            // Marks the result as historical, so getCRL returns the CRL this check stored instead
            // of reloading the current one.
            b_isHistoricalCrlRevocation = true;
            m_objLogManager.logInfo("Validating certificate [" 
                    + m_certTargetCertificate.getSubjectDN().toString() 
                    + "] at date/time : " + m_dtHistoricalValidationDateTime.toString());
            
            return checkCertificateHistoricalRevocation(
                    m_certTargetCertificate, 
                    m_certIssuerCertificate, 
                    m_dtHistoricalValidationDateTime);
        } else {
            
            // Current-time path: getCRL will prefer the CA's latest cached CRL from the database.
            b_isHistoricalCrlRevocation = false;
        }
        
        try {
            
            m_objLogManager.logInfo("Validating certificate [" 
                    + m_certTargetCertificate.getSubjectDN().toString() 
                    + "] at current time");

            // Same table lookup as the historical branch, repeated for the current-time path.
            TrustedAuthority obj_TrustedAuthority = (TrustedAuthority) m_htTrustedAuhorities.get(m_certIssuerCertificate);
            if (obj_TrustedAuthority == null) {
                
                m_objLogManager.logInfo("Certificate [" 
                        + m_certTargetCertificate.getSubjectDN().toString() 
                        + "] is not trusted. Revocation status is unknown");
                
                m_strRevocationSource = "N/A"; 
                return CERTIFICATE_INDETERMINATE;
            }
            
            String  strOcspCertID   = null;
            // The OCSP service certificate id, when the CA has one, is the keystore alias used to
            // sign OCSP requests if the template asks for signing.
            if (obj_TrustedAuthority.getServiceCertificateByOcspCertId() != null) {
                
                strOcspCertID = obj_TrustedAuthority.getServiceCertificateByOcspCertId().getId();
            } 
            
            // The CA's id is the key for the in-memory CRL cache, the stored CRL records and the
            // real-time profile.
            String  strCaFriendlyName   = obj_TrustedAuthority.getId();
                    
            ValidationPolicy  obj_ValidationPolicy  = obj_TrustedAuthority.getValidationPolicy();
            CrlMaster obj_crlMaster = obj_TrustedAuthority.getCrlMasterByCertificationAuthorityId();
            // A CRL master that names an indirect CRL issuer means the CA's CRLs may be signed by
            // another authority.
            if (obj_crlMaster != null) {
                if (obj_crlMaster.getTrustedAuthorityByIndirectCrlIssuer() != null) {
                    m_strDirectCRL = "FALSE";    
                }
            }
            str_primaryRevMethod    = obj_ValidationPolicy.getTargetPrimaryRevMethod();
            str_primaryRevAddrress  = obj_ValidationPolicy.getTargetPrimaryRevAddress();
            str_secondaryRevMethod  = obj_ValidationPolicy.getTargetSecondryRevMethod();
            str_secondaryRevAddress = obj_ValidationPolicy.getTargetSecondryRevAddress();
            
            Set set_ocspResponders  = obj_TrustedAuthority.getOcspResponders();
            
            // The template may be null when the CA has none; composeOcspRequest and the verifier
            // then skip the nonce, service locator, signing, clock tolerance and authority check
            // settings.
            OcspTemplate obj_ocspTemplate = getOcspTemplate(obj_TrustedAuthority);
            
            // Without a primary method nothing is tried; the result is indeterminate with
            // VALIDATION_POLICY_NOT_FOUND_ERROR.
            if (str_primaryRevMethod == null) {
                m_objLogManager.logInfo("Primary revocation checking method not configured. Revocation status of [" 
                    + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
                
                this.obj_StatusDetail = new ASC_StatusDetail();
                m_objLogManager.logInfo("Primary revocation checking method not configured. Revocation status of [" 
                    + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
                this.obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
                this.obj_StatusDetail.setErrorCode(VALIDATION_POLICY_NOT_FOUND_ERROR);
                this.obj_StatusDetail.setMessage("Primary revocation checking method not configured");
                m_vStatusDetail.add(obj_StatusDetail);
                return CERTIFICATE_INDETERMINATE;
            } 
             
            // For a CRL primary, the primary address is a comma list of CDP and CRL_CACHE tried in
            // order, and the first non-indeterminate result wins. The method returns after this
            // list; the secondary method is passed to the cache check for logging only and is
            // never run.
            if (str_primaryRevMethod.equalsIgnoreCase("CRL")) {
              m_objLogManager.logInfo("Primary revocation checking method : CRL");
              int i_certStatus = CERTIFICATE_INDETERMINATE;
                                 
                if (str_primaryRevAddrress != null) {
                    String[] str_arrPrimaryRevAddress = str_primaryRevAddrress.split(",");
                    for (String str_addressMethod : str_arrPrimaryRevAddress) {
                        if (str_addressMethod.equalsIgnoreCase("CDP")) {
                            i_certStatus = checkCertStatusFromCDP();
                            if (i_certStatus != CERTIFICATE_INDETERMINATE) {
                                return i_certStatus;
                            }
                        } else if (str_addressMethod.equalsIgnoreCase("CRL_CACHE")) {
                            i_certStatus = checkCertStatusFromLocalCacheCRL(obj_ValidationPolicy, 
                                                                            str_secondaryRevMethod, 
                                                                            strCaFriendlyName, 
                                                                            true);
                            if (i_certStatus != CERTIFICATE_INDETERMINATE) {
                                return i_certStatus;
                            }
                        }
                    }
                } else {
                    m_objLogManager.logInfo("Provide certificate revocation status checking address either CDP or Local cached CRL in trusted authority");
                }                    
              // Indeterminate when every listed source was indeterminate or the address list was
              // absent.
              return i_certStatus;  
            } else if (str_primaryRevMethod.equalsIgnoreCase("OCSP")) {
                
                m_objLogManager.logInfo("Primary revocation checking method : OCSP");
                // One request is composed up front and reused for every responder, so a nonce,
                // when requested, is the same for all of them.
                OCSPRequest obj_OCSPRequest = composeOcspRequest(
                                                    m_certTargetCertificate, 
                                                    m_certIssuerCertificate, 
                                                    obj_ocspTemplate, 
                                                    strOcspCertID); 

                // The primary address decides which sources fill the list and in what order; see
                // getAllOcspServerAddresses.
                Vector v_AllOcspServerAddresses = getAllOcspServerAddresses(
                                                                str_primaryRevAddrress, 
                                                                set_ocspResponders, 
                                                                m_certTargetCertificate);
                m_vAllOcspResponderAddress = v_AllOcspServerAddresses;
                String  strCheckResponderRev = obj_ValidationPolicy.getCheckResponderRev(); 
                
                int i_certStatus;
                // Responders are tried in list order: good or revoked returns at once, and
                // indeterminate moves on to the next one.
                for (int i=0; i<v_AllOcspServerAddresses.size(); i++) {

                    String  strServerAddress    = (String)v_AllOcspServerAddresses.elementAt(i);
                    m_objLogManager.logInfo("Checking revocation status of [" 
                            + m_certTargetCertificate.getSubjectDN().toString() 
                            + "] using OCSP responder : " + strServerAddress);
                    
                    i_certStatus = getCertificateOcspResponseStatus(strServerAddress, 
                                                                    obj_OCSPRequest, 
                                                                    obj_ocspTemplate,
                                                                    strCheckResponderRev);
                    
                    if (i_certStatus == CERTIFICATE_INDETERMINATE) {
                        
                        m_objLogManager.logInfo("Revocation status of [" 
                                                + m_certTargetCertificate.getSubjectDN().toString() 
                                                + "] is unknown");                      
                    } else if (i_certStatus == CERTIFICATE_GOOD) {
                        
                        m_objLogManager.logInfo("Certificate [" 
                                + m_certTargetCertificate.getSubjectDN().toString() 
                                + "] is not revoked");
                        return i_certStatus;
                    } else {
                        
                        m_objLogManager.logInfo("Certificate [" 
                                + m_certTargetCertificate.getSubjectDN().toString() 
                                + "] is revoked");
                        return i_certStatus;                       
                    }
                }
       
                // With no secondary method the result is indeterminate. A no-responder record is
                // added only when the address list was empty, since otherwise each responder
                // already added its own record.
                if (str_secondaryRevMethod == null ||
                    str_secondaryRevMethod.equals("") || 
                    str_secondaryRevMethod.equalsIgnoreCase("NONE")) {
                    
                    m_objLogManager.logInfo("Secondary revocation checking method not configured. Revocation status of [" 
                        + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");

                    if (v_AllOcspServerAddresses.size() < 1) {
                        
                        obj_StatusDetail = new ASC_StatusDetail();
                        obj_StatusDetail.setType("OCSP");
                        m_objLogManager.logInfo("No OCSP responder address found. Revocation status of [" 
                                + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
                        obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
                        obj_StatusDetail.setErrorCode(OCSP_SERVER_ADDRESS_NOT_FOUND_ERROR);
                        obj_StatusDetail.setMessage("No OCSP responder address found");
                        m_vStatusDetail.add(obj_StatusDetail);
                    }
                    return CERTIFICATE_INDETERMINATE;
                } 
                
                m_objLogManager.logInfo("Certificate revocation status of [" 
                                + m_certTargetCertificate.getSubjectDN().toString() 
                                + "] found to be unknown using OCSP. Checking revocation using secondary revocation checking method"); 
            } 
            
           // Reached after an indeterminate OCSP primary, or directly when the primary is neither
           // CRL nor OCSP, in which case the secondary acts as the only method. The secondary CRL
           // list works like the primary one but without fallback logging.
           if (str_secondaryRevMethod.equalsIgnoreCase("CRL")) {               
              
              m_objLogManager.logInfo("Secondary revocation checking method : CRL");
              int i_certStatus = CERTIFICATE_INDETERMINATE;
                                 
                if (str_secondaryRevAddress != null) {
                    String[] str_arrSecondaryRevAddress = str_secondaryRevAddress.split(",");
                    for (String str_addressMethod : str_arrSecondaryRevAddress) {
                        if (str_addressMethod.equalsIgnoreCase("CDP")) {
                            i_certStatus = checkCertStatusFromCDP();
                            if (i_certStatus != CERTIFICATE_INDETERMINATE) {
                                return i_certStatus;
                            }
                        } else if (str_addressMethod.equalsIgnoreCase("CRL_CACHE")) {
                            i_certStatus = checkCertStatusFromLocalCacheCRL(obj_ValidationPolicy, 
                                                                            null, 
                                                                            strCaFriendlyName, 
                                                                            false);
                            if (i_certStatus != CERTIFICATE_INDETERMINATE) {
                                return i_certStatus;
                            }
                        }
                    }
                } else {
                    m_objLogManager.logInfo("Provide certificate revocation status checking address either CDP or Local cached CRL in trusted authority");
                }                    
              return i_certStatus;  
           } 
           
            // Secondary revocation checking using OCSP responders
            m_objLogManager.logInfo("Secondary revocation checking method : OCSP");     
            // Any secondary value other than CRL is handled as OCSP with the secondary address
            // list, so after an OCSP primary the same responders may be asked a second time.
            m_strRevocationSource = "OCSP";
            OCSPRequest obj_OCSPRequest = composeOcspRequest(
                                                m_certTargetCertificate, 
                                                m_certIssuerCertificate, 
                                                obj_ocspTemplate,
                                                strOcspCertID); 
                            
            Vector v_AllOcspServerAddresses = getAllOcspServerAddresses(
                                                                str_secondaryRevAddress, 
                                                                set_ocspResponders, 
                                                                m_certTargetCertificate);
            m_vAllOcspResponderAddress = v_AllOcspServerAddresses;
            String  strCheckResponderRev = obj_ValidationPolicy.getCheckResponderRev(); 
                
            for (int i=0; i<v_AllOcspServerAddresses.size(); i++) {
                String  strServerAddress    = (String)v_AllOcspServerAddresses.elementAt(i);
                m_objLogManager.logInfo("Checking revocation status of [" 
                        + m_certTargetCertificate.getSubjectDN().toString() 
                        + "] using OCSP responder : " + strServerAddress);
                    
                int i_certStatus = getCertificateOcspResponseStatus(strServerAddress, 
                                                                obj_OCSPRequest, 
                                                                obj_ocspTemplate,
                                                                strCheckResponderRev);
                    
               if (i_certStatus == CERTIFICATE_INDETERMINATE) {
                     m_objLogManager.logInfo("Revocation status of [" 
                                + m_certTargetCertificate.getSubjectDN().toString() 
                                + "] is unknown");                      
                } else if (i_certStatus == CERTIFICATE_GOOD) {
                        
                    m_objLogManager.logInfo("Certificate [" 
                            + m_certTargetCertificate.getSubjectDN().toString() 
                            + "] is not revoked");
                    return i_certStatus;
                } else {
                        
                    m_objLogManager.logInfo("Certificate [" 
                        + m_certTargetCertificate.getSubjectDN().toString() 
                        + "] is revoked");
                    return i_certStatus;                       
                }
            }

            // Same rule as for the primary: the no-responder record is added only when no address
            // was found.
            if (v_AllOcspServerAddresses.size() < 1) {
                        
                obj_StatusDetail = new ASC_StatusDetail();
                obj_StatusDetail.setType("OCSP");
                m_objLogManager.logInfo("No OCSP responder address found. Revocation status of [" 
                        + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
                obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
                obj_StatusDetail.setErrorCode(OCSP_SERVER_ADDRESS_NOT_FOUND_ERROR);
                obj_StatusDetail.setMessage("No OCSP responder address found");
                m_vStatusDetail.add(obj_StatusDetail);
            } 
                return CERTIFICATE_INDETERMINATE;

        } catch (Exception ex) {

            // An exception anywhere in the current-time path, for example while composing the OCSP
            // request or building the address list, gives indeterminate with INTERNAL_ERROR.
            m_objLogManager.logException("Failed to check revocation status of [" 
                    + m_certTargetCertificate.getSubjectDN().toString() + "]", ex);
            
            this.obj_StatusDetail = new ASC_StatusDetail();
            m_objLogManager.logInfo("No OCSP responder address found. Revocation status of [" 
                + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
            this.obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
            this.obj_StatusDetail.setErrorCode(INTERNAL_ERROR);
            this.obj_StatusDetail.setMessage("Failed to check revocation status. "
                    + ex.getMessage());
            m_vStatusDetail.add(obj_StatusDetail);
            return CERTIFICATE_INDETERMINATE;
        }
    }   
    
    /**
     * Checks the CA's current CRL, from the memory cache or the database. A good or on-hold result
     * is then handed to the real-time table when the CA's policy enables real-time revocation. For
     * example, the CRL lists the target with reason 6 and real time is TRUE, so
     * checkRealTimeRevocation decides, and a real-time row with reason 8 makes it good.
     * a_bFallBack only changes the logging: every path returns the status unchanged.
     */
    private int checkCertStatusFromLocalCacheCRL(ValidationPolicy a_objValidationPolicy, 
                                                 String a_strSecondaryRevMethod,
                                                 String a_strCaFriendlyName,
                                                 boolean a_bFallBack) {
        ASC_CertificateStatus obj_certStatus = 
                checkCertificateRevocationFromCurrentCRL(m_certTargetCertificate, a_strCaFriendlyName);
            
        if (obj_certStatus.getCertStatus() == CERTIFICATE_GOOD || 
            (obj_certStatus.getCertStatus() == CERTIFICATE_REVOKED && obj_certStatus.getRevocationReason() == 6)) {
            // good or on hold: check revocation status from the realtime database
            if (a_objValidationPolicy.getUseRealTimeRevocation().equalsIgnoreCase("TRUE")) {
                
                m_objLogManager.logInfo("Revocation status of certificate [" 
                        + m_certTargetCertificate.getSubjectDN().toString() 
                        + "] is either good or onHold. Checking revocation using realtime database ");
                    
                // m_strCrlNo was just set by checkCertificateRevocationFromCurrentCRL, so the
                // real-time log names the CRL being overridden.
                return checkRealTimeRevocation(obj_certStatus, a_strCaFriendlyName, m_strCrlNo);
            } else {
                m_objLogManager.logInfo("Realtime revocation checking configurations not available for CA ["
                        + m_certIssuerCertificate.getSubjectDN().toString() + "]"); 
            }
        }
        if (a_bFallBack) {
            if (obj_certStatus.getCertStatus() == CERTIFICATE_INDETERMINATE) {
                if (a_strSecondaryRevMethod == null ||
                a_strSecondaryRevMethod.equals("") || 
                a_strSecondaryRevMethod.equalsIgnoreCase("NONE")) {
                    m_objLogManager.logInfo("Secondary revocation checking method not configured. Revocation status of [" 
                    + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
                return  obj_certStatus.getCertStatus();
                } 
                m_objLogManager.logInfo("Certificate revocation status of [" 
                        + m_certTargetCertificate.getSubjectDN().toString() 
                        + "] found to be unknown using CRL. Checking revocation using secondary revocation checking method"); 
            } else { 
                if (obj_certStatus.getCertStatus() == CERTIFICATE_GOOD) {
                    m_objLogManager.logInfo("Certificate [" 
                            + m_certTargetCertificate.getSubjectDN().toString() 
                            + "] is not revoked");
                } else {
                    m_objLogManager.logInfo("Certificate [" 
                            + m_certTargetCertificate.getSubjectDN().toString() 
                            + "] is revoked");
                }
                    return  obj_certStatus.getCertStatus();
            }
        }
        // Reached when real time was not applied and a_bFallBack is false; this is the same status
        // the fallback branches return.
        return obj_certStatus.getCertStatus();
    }
     
    //Function to load OCSP template
    private OcspTemplate getOcspTemplate(TrustedAuthority a_objTrustedAuthority) {
        // Picks the first template whose certificate type is TARGET. If none is TARGET, the last
        // template the iterator produced is returned; with no templates at all the result is null.
        m_objLogManager.logDebug("Loading OCSP request template");
        OcspTemplate obj_OcspTemplate = null;
        Set setOcspTemps = a_objTrustedAuthority.getOcspTemplates();
            
        if (setOcspTemps != null && !setOcspTemps.isEmpty()) {
            
            Iterator it_OcspTemps = setOcspTemps.iterator();
            while (it_OcspTemps.hasNext()) {
            
                obj_OcspTemplate = (OcspTemplate)it_OcspTemps.next();
                if (obj_OcspTemplate != null) {
                    
                    if (obj_OcspTemplate.getComp_id().getCertificateType().equalsIgnoreCase("TARGET")){
                    m_objLogManager.logDebug("Found the required OCSP request template");
                    break;
                    }
                }
            }
        }
        return obj_OcspTemplate;
    }	
	//	Revocation Date: the date at which the certificate was revoked.
	private Date m_dtRevocationDate           = null;
	
	//	If certificate status is "revoked" then specifies the reason for revocation.  
	private String m_strRevocationReason      = null;
	/**
	 * Reason code as text, written by whichever check found the revocation. A later check that
	 * finds the certificate good does not clear it.
	 */
	private String m_strRevocationReasonCode  = null;
	
	/**
	 * Encoded request of the last good or revoked OCSP answer; unknown answers and failures leave
	 * it unchanged.
	 */
	private byte[] m_byteArrOcspRequest  = null;
	
	/**
	 * Responder address of the last good or revoked OCSP answer.
	 */
	private String 	m_strOcspAddress 	= null;
	
	/**
	 * Sends one OCSP request to one responder, or reuses a cached response for the same issuer DN
	 * and serial, verifies it, and maps the verifier's GOOD, REVOKED and UNKNOWN to the
	 * CERTIFICATE_* codes. A good answer also adds one record per responder revocation detail. An
	 * HTTP status other than 200, an unsuccessful OCSP status or an exception gives indeterminate.
	 */
	private int getCertificateOcspResponseStatus (String a_strServerAddress, OCSPRequest a_objOCSPRequest, OcspTemplate a_objOcspTemplate,String a_strCheckResponderRev)
	{		
	    int i_certStatus = 0;
	    //	byte array of OCSP Request object.
	    byte [] byteArr_ocspRequest = null;
	    
	    //	byte array of OCSP Response object.
	    byte [] byteArr_ocspResponse = null;

	    Date dt_requestTime = null;
	    Date dt_responseTime = null;
	    
		// The record is created first so that the address and request bytes are on it even if
		// sending fails.
		obj_StatusDetail = new ASC_StatusDetail ();
		
		obj_StatusDetail.setType ("OCSP");
		
		m_strRevocationSource = "OCSP";
		
		obj_StatusDetail.setAddress (a_strServerAddress);
		
		try
		{
		  // A request that cannot be encoded is logged and left off the record; the send below
		  // encodes it again and would then fail into the outer catch.
		  byteArr_ocspRequest = a_objOCSPRequest.getEncoded();
			
		  obj_StatusDetail.setOcspRequest (byteArr_ocspRequest);
		} catch(Exception ex){
		  
		  byteArr_ocspRequest = null;
		  
		  m_objLogManager.logException (ex.getMessage (), ex);
		}
		
    try 
		{
      OCSPResponse obj_bufferedOcspResponse = null;
      
      int i_OcspResponseStatus = 0;
      
      ASC_HttpTransporter obj_HttpTransporter = null;
      
      // The cache key is the issuer DN text followed by the decimal serial; for example, an issuer
      // DN string X and serial 255 give "X255".
      String str_certIDForOcsp = m_certTargetCertificate.getIssuerDN().getName() + 
                                 m_certTargetCertificate.getSerialNumber();
      
      // The key does not include the responder address, so a cached response answers for any
      // responder and is treated as HTTP 200.
      if(m_objHtNonRegisteredCaOCSP!=null && 
         m_objHtNonRegisteredCaOCSP.containsKey(str_certIDForOcsp))
      {
         obj_bufferedOcspResponse = (OCSPResponse) m_objHtNonRegisteredCaOCSP.get(str_certIDForOcsp);
         
         //	a cached response is treated as a successful HTTP response.
         i_OcspResponseStatus = 200;
      }
      
      if (obj_bufferedOcspResponse == null)
      {
			  // The request is sent as a POST with the OCSP request content type and this
			  // instance's SSL client credentials. The request and response times bracket only the
			  // network call, so they stay null for a cached response.
			  obj_HttpTransporter = ASC_TransportFactory.getHttpTransporter (a_strServerAddress);
        
        obj_HttpTransporter.setContentType ("application/ocsp-request");
        
        obj_HttpTransporter.setRequestMethod (ASC_HttpTransporter.POST);
        
        obj_HttpTransporter.setRequestHeader ("User-agent", "application/dalvovia-adss");

        obj_HttpTransporter.setSslClientCredentials (m_sslPvtKey, m_sslCertChain);
        
        dt_requestTime = new Date();
        
        i_OcspResponseStatus = obj_HttpTransporter.send (a_objOCSPRequest.getEncoded());
        
        dt_responseTime = new Date();
      }
		
			OCSPResponse obj_OCSPResponse = null;
					
			if (i_OcspResponseStatus == 200) 
			{
			    //	Use the cached response or parse the received one.
			    if (obj_bufferedOcspResponse == null)
			    	obj_OCSPResponse = new OCSPResponse (obj_HttpTransporter.getResponseBody());
			    else
					obj_OCSPResponse = obj_bufferedOcspResponse;
						 
				// The response status name is logged before the status is checked, whether the
				// response came from cache or network.
				m_objLogManager.logInfo("OCSP response status : " + obj_OCSPResponse.getResponseStatusName());
						
				// Status 0 is a successful OCSP response. It is cached as soon as it is
				// recognised, when caching is enabled, ahead of the verification below.
				if(obj_OCSPResponse.getResponseStatus() == 0)
				{
				  //	cache the successful response if caching is enabled.
					if (m_strEnableCrlOcspCache.equalsIgnoreCase ("TRUE"))
					 m_objHtNonRegisteredCaOCSP.put (str_certIDForOcsp, obj_OCSPResponse);
					
          try
          {
            // If encoding fails the response bytes stay null, which then leaves
            // m_byteArrOcspResponse and the record's response empty.
            byteArr_ocspResponse = obj_OCSPResponse.getEncoded ();
          }catch (Exception ex)
          {
            byteArr_ocspResponse = null;
            
            m_objLogManager.logException ("Failed to encode OCSP response", ex);
          }
				
				  //	verify Ocsp Response object.
				  ASC_OcspResponseVerifier obj_OcspResponseVerifier = new ASC_OcspResponseVerifier (a_objOCSPRequest,obj_OCSPResponse);
         
         obj_OcspResponseVerifier.setLogManager (m_objLogManager);
         
         // Without a template the verifier keeps its own clock tolerance and does not check
         // responder authorization.
         if (a_objOcspTemplate != null)
         {
            //	set the clock tolerance from the ocsp template.
            obj_OcspResponseVerifier.setClockToleranceTime (a_objOcspTemplate.getThreshold());
            
            //	set the authority check based on the value set in ocsp template.
            if (a_objOcspTemplate.getPerformAuthorityCheck() != null && a_objOcspTemplate.getPerformAuthorityCheck().equalsIgnoreCase ("true"))
              obj_OcspResponseVerifier.checkResponderAuthorization (true);
          }
         
         // Responder revocation is checked only when this instance's flag and the policy's "true"
         // agree; chain revocation additionally needs m_bResponderChainRevocation.
         if (m_bResponderRevocation && a_strCheckResponderRev != null && a_strCheckResponderRev.equalsIgnoreCase ("true"))
         {
           obj_OcspResponseVerifier.checkResponderRevocation (true);
           
           if(m_bResponderChainRevocation)
           {
             obj_OcspResponseVerifier.setResponderChainRevocation(true);
           }
         }
         
         //	Verify the ocsp response: 0 = good, 1 = revoked, 2 = unknown
         int i_OcspStatus = obj_OcspResponseVerifier.verifyOcspResponse();
         
          if (i_OcspStatus == ASC_OcspResponseVerifier.GOOD) 
          {						
            // Good stores the request, response, address and the verifier's update dates so the
            // getters describe this answer.
            m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] from OCSP response : good");
  					i_certStatus = CERTIFICATE_GOOD;
  					m_strRevocationSource = "OCSP";
  					
  					//	keep the OCSP request and response details.
  					m_byteArrOcspRequest         = byteArr_ocspRequest;
  					
  					m_byteArrOcspResponse        = byteArr_ocspResponse;
  					
  					m_strOcspAddress             = a_strServerAddress;
  					
  					//	OCSP next Update Time and This Update Time.
  					m_dtThisUpdate               = obj_OcspResponseVerifier.getThisUpdate();
  					m_dtNextUpdate               = obj_OcspResponseVerifier.getNextUpdate();
  					
            obj_StatusDetail.setStatus (CERTIFICATE_GOOD);
            obj_StatusDetail.setOcspRequestTime(dt_requestTime);
            obj_StatusDetail.setOcspResponse (byteArr_ocspResponse);
            obj_StatusDetail.setOcspResponseTime(dt_responseTime);
            
            m_vStatusDetail.add (obj_StatusDetail);
                        
            //	get responder revocation details
            Vector vt_revocationDetails = obj_OcspResponseVerifier.getResponderRevocationDetails();
            
            // Each responder revocation result becomes its own typed record carrying either OCSP
            // request and response data or the CRL number and dates, so callers can see how the
            // responder certificate was checked.
            if(vt_revocationDetails != null && vt_revocationDetails.size() > 0)
            {
            	for(int i = 0 ; i < vt_revocationDetails.size() ; i++)
            	{
            		ASC_ResponderRevocationInfoVO obj_responderRevoInfo = (ASC_ResponderRevocationInfoVO) vt_revocationDetails.get(i);
            		
            		// obj_StatusDetail is reassigned in this loop, so after it the field points at
            		// the last responder record, not at the target's record.
            		obj_StatusDetail = new ASC_StatusDetail();
            		
                    if (obj_responderRevoInfo.getRevocationSource().equalsIgnoreCase("OCSP"))
                    {
                      obj_StatusDetail.setOcspRequest(obj_responderRevoInfo.getOcspRequest().getEncoded());
                      obj_StatusDetail.setOcspResponse(obj_responderRevoInfo.getOcspResponse().getEncoded());
                      obj_StatusDetail.setOcspRequestTime(obj_responderRevoInfo.getOcspRequestTime());
                      obj_StatusDetail.setOcspResponseTime(obj_responderRevoInfo.getOcspResponseTime());
                      
                      obj_StatusDetail.setAddress (obj_responderRevoInfo.getOcspAddress());
                    }
            		
            		else if (obj_responderRevoInfo.getRevocationSource().equalsIgnoreCase("CRL"))
            		{
                  obj_StatusDetail.setAddress (obj_responderRevoInfo.getCrlAddress());
                  
                  obj_StatusDetail.setCrlInfo (obj_responderRevoInfo.getCrlNo());
                  obj_StatusDetail.setThisUpdate (obj_responderRevoInfo.getCrlThisUpdate());
                  obj_StatusDetail.setNextUpdate (obj_responderRevoInfo.getCrlNextUpdate());
            		}
            		
                obj_StatusDetail.setType (obj_responderRevoInfo.getRevocationSource());
                
 		            if (obj_responderRevoInfo.getCertStatus().equalsIgnoreCase("good"))
		            {
		            	m_objLogManager.logInfo("Revocation status of OCSP responder certificate : good");
		                obj_StatusDetail.setStatus (CERTIFICATE_GOOD);
		            }
		            else if (obj_responderRevoInfo.getCertStatus().equalsIgnoreCase("revoked"))
		            {
		            	m_objLogManager.logInfo("Revocation status of OCSP responder certificate : revoked");
		            	obj_StatusDetail.setStatus (CERTIFICATE_REVOKED);
		            }
		            else
		            {
		            	m_objLogManager.logInfo("Revocation status of OCSP responder certificate : unknown");
		            	obj_StatusDetail.setStatus (CERTIFICATE_INDETERMINATE);
		            }
            		
                    // The nested status manager the verifier used for the responder is kept on the
                    // record.
                    obj_StatusDetail.setStatusManager (obj_responderRevoInfo.getStatusManager());
            		
                    m_vStatusDetail.add (obj_StatusDetail);
            	}
            }
              
          } 
          else if (i_OcspStatus == ASC_OcspResponseVerifier.REVOKED) 
          {  
          	m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] from OCSP response : revoked");
  					
  					i_certStatus = CERTIFICATE_REVOKED;
  					
  					m_strRevocationSource = "OCSP";
  					
  					//  get complete details of OCSP response.
  					m_byteArrOcspRequest         = a_objOCSPRequest.getEncoded();
  					
            m_byteArrOcspResponse        = byteArr_ocspResponse;
            
            m_strOcspAddress             = a_strServerAddress;
            
            //  OCSP next Update Time and This Update Time.
            m_dtThisUpdate               = obj_OcspResponseVerifier.getThisUpdate();
            m_dtNextUpdate               = obj_OcspResponseVerifier.getNextUpdate();
            
            //	get the revocation details from single response.
            SingleResponse obj_singleResponse = obj_OcspResponseVerifier.getSingleResponse();
            
            // Revocation time and reason are optional in the single response; each is copied only
            // when present, and the reason code is stored as its decimal number.
            if (obj_singleResponse != null && obj_singleResponse.getCertStatus().getRevokedInfo() != null)
            {
              if (obj_singleResponse.getCertStatus().getRevokedInfo().getRevocationTime() != null)
              {
                m_dtRevocationDate = obj_singleResponse.getCertStatus().getRevokedInfo().getRevocationTime();
                m_objLogManager.logInfo ("Certificate revocation date/time : " + m_dtRevocationDate);
              }
              
              if (obj_singleResponse.getCertStatus().getRevokedInfo().getRevocationReason() != null)
              {
                m_strRevocationReasonCode = obj_singleResponse.getCertStatus().getRevokedInfo().getRevocationReason().getReasonCode() + "";
                m_strRevocationReason = obj_singleResponse.getCertStatus().getRevokedInfo().getRevocationReason().getReasonCodeName();
                
                m_objLogManager.logInfo ("Certificate revocation reason : " + m_strRevocationReason);
              }
            }
  					
            // The revoked record keeps the request bytes set at the top and adds the response and
            // timing.
            obj_StatusDetail.setStatus (CERTIFICATE_REVOKED);
              
            obj_StatusDetail.setOcspRequestTime(dt_requestTime);
            obj_StatusDetail.setOcspResponse (byteArr_ocspResponse);
            obj_StatusDetail.setOcspResponseTime(dt_responseTime);
  					
  					m_vStatusDetail.add (obj_StatusDetail);
          }
          else if (i_OcspStatus == ASC_OcspResponseVerifier.UNKNOWN) 
          {  
            m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] from OCSP responder : unknown");  
  					// Unknown leaves the stored request, response, address and dates from any
  					// earlier answer untouched.
  					i_certStatus = CERTIFICATE_INDETERMINATE;
  					obj_StatusDetail.setStatus (CERTIFICATE_INDETERMINATE);

            obj_StatusDetail.setOcspRequestTime(dt_requestTime);
            obj_StatusDetail.setOcspResponse (byteArr_ocspResponse);
            obj_StatusDetail.setOcspResponseTime(dt_responseTime);
            
  					obj_StatusDetail.setErrorCode (INVALID_ISSUER_CERTIFICATE_ERROR);
  					obj_StatusDetail.setMessage ("Failed get revocation status");
  					
  					m_vStatusDetail.add (obj_StatusDetail);
          }
            
        } 
				else
				{
					// A parsed response with a non-successful status, such as a responder error,
					// is indeterminate with OCSP_RESPONSE_FAIL_ERROR and the status name as
					// message.
					i_certStatus = CERTIFICATE_INDETERMINATE;
					obj_StatusDetail.setStatus (CERTIFICATE_INDETERMINATE);

          obj_StatusDetail.setOcspRequestTime(dt_requestTime);
          obj_StatusDetail.setOcspResponse (byteArr_ocspResponse);
          obj_StatusDetail.setOcspResponseTime(dt_responseTime);
          
					obj_StatusDetail.setErrorCode (OCSP_RESPONSE_FAIL_ERROR);
					obj_StatusDetail.setMessage ("OCSP response status : " + obj_OCSPResponse.getResponseStatusName());
					
					m_vStatusDetail.add (obj_StatusDetail);
				}
      }
      else
	    {
          // Any HTTP status other than 200 means no OCSP response was parsed; the code is
          // COMMUNICATION_ERROR.
          m_objLogManager.logInfo("Failed to connect with OCSP responder. HTTP error code : " + i_OcspResponseStatus);
          i_certStatus = CERTIFICATE_INDETERMINATE;
          obj_StatusDetail.setStatus (CERTIFICATE_INDETERMINATE);

          obj_StatusDetail.setOcspRequestTime(dt_requestTime);
          obj_StatusDetail.setOcspResponse (byteArr_ocspResponse);
          obj_StatusDetail.setOcspResponseTime(dt_responseTime);
          
          obj_StatusDetail.setErrorCode (COMMUNICATION_ERROR);
          obj_StatusDetail.setMessage ("Failed to connect with OCSP responder. HTTP error code : " + i_OcspResponseStatus);
          
          m_vStatusDetail.add (obj_StatusDetail);
      }
		} catch (Exception ex) 
		{
		  	// Parsing, verification and transport exceptions all end here with INTERNAL_ERROR.
		  	m_objLogManager.logException("Failed to check revocation using OCSP responder : " + a_strServerAddress, ex);
		  	i_certStatus = CERTIFICATE_INDETERMINATE;
		  	
		    obj_StatusDetail.setStatus (CERTIFICATE_INDETERMINATE);
        obj_StatusDetail.setOcspRequestTime(dt_requestTime);
        obj_StatusDetail.setOcspResponse (byteArr_ocspResponse);
        obj_StatusDetail.setOcspResponseTime(dt_responseTime);
        
		    obj_StatusDetail.setErrorCode (INTERNAL_ERROR);
		    obj_StatusDetail.setMessage ("Failed to check revocation using OCSP responder. " + ex.getMessage());
		    
		    m_vStatusDetail.add (obj_StatusDetail);
		}
		
		return  i_certStatus;
	}
				
	/**
	 * Sets the request details based on the db values provided in the OCSP 
	 * template 
	 *
	 * @param : a_certTarget whose certificate is to be checked.
	 * @param : a_certIssuer the certificate issuer of the end entity.
   * @param : a_objOcspTemplate Input parameter containing the OCSP template information
	 * @return the generated OCSP request object as {@link iaik.x509.ocsp.OCSPRequest}.
	 */
	private OCSPRequest composeOcspRequest (X509Certificate a_certTarget,X509Certificate a_certIssuer,OcspTemplate a_objOcspTemplate, String a_strOcspCertID) throws Exception
	{	
	    // Template flags take effect only when they equal "true" ignoring case. Signing needs both
	    // the sign flag and a certificate id; with the flag but no id the request goes out
	    // unsigned. Any failure, including a missing key in the keystore, is wrapped in "Failed to
	    // compose OCSP request".
	    OCSPRequest obj_OcspRequest = null;
	 
	    try
		{
      //	create an instance of the composer with the end certificate and it
	      // associated issuer certificate.
			ASC_OcspRequestComposer obj_OcspRequestComposer = new ASC_OcspRequestComposer (a_certTarget,a_certIssuer);
			
			if (a_objOcspTemplate != null)
			{
          //	Sets nonce to be included in the request.
			    if (a_objOcspTemplate.getNonce() != null && a_objOcspTemplate.getNonce().equalsIgnoreCase ("true"))
					obj_OcspRequestComposer.setNonce (true);
                
          //	Sets the ServiceLocator to be included in the request.
			    if (a_objOcspTemplate.getServiceLocator() != null && a_objOcspTemplate.getServiceLocator().equalsIgnoreCase ("true"))
					obj_OcspRequestComposer.setServiceLocator (true);
                
				//	check to see if the ocsp request needs to be signed.
			    if (a_objOcspTemplate.getSignOcspRequest() != null && a_objOcspTemplate.getSignOcspRequest().equalsIgnoreCase ("true"))
			    {
			      if (a_strOcspCertID != null)
			      {
			      	//	set the private key to be used for signing OCSP request.
    		    	obj_OcspRequestComposer.setPrivateKey (getOcspPrivateKey (a_strOcspCertID));
    				
    		      //	if sign ocsp request is set to true then cert chain is also sent
    				  obj_OcspRequestComposer.setCertChain (getOcspCertChain (a_strOcspCertID));
			   	}
			   }
			}
          
      // obtain the OCSPRequest object.
      obj_OcspRequest = obj_OcspRequestComposer.composeOcspRequest (); 
          
		}catch (Exception ex)
		{
      throw new Exception ("Failed to compose OCSP request", ex);
    }
        
    return obj_OcspRequest;
	}
		
	/**
	 * Return PrivateKey that is used to sign OCSP request
	 * 
	 * @param a_strCaAlias Name of the CA whose certificate is used for signing the OCSP request
	 * @return PrivateKey that is used to sign OCSP request.
	 * @throws Exception
	 */
	private PrivateKey getOcspPrivateKey (String a_strCaAlias) throws Exception
	{
		// Keystore lookup by alias, with the same fixed extra arguments that the SCVP and XKMS
		// signing paths pass.
		return ASC_KeyStoreManager.getPrivateKey (a_strCaAlias, 0, null);
	}
	
	/**
	 * Return cert chain that is used to sign OCSP request.
	 * 
	 * @param a_strCaAlias Name of the CA whose certificate is used for signing the OCSP request
	 * @return cert chain that is sent with the signed OCSP request.
	 * @throws Exception
	 */
	private X509Certificate[] getOcspCertChain (String a_strCaAlias) throws Exception
	{
		// Returns the chain stored under the alias; composeOcspRequest attaches it to a signed
		// request.
		return ASC_KeyStoreManager.getCertificateChain (a_strCaAlias, 0);
	}
	
	/**
	 * Collects all possible OCSP server address for checking revocation status of certificate.
	 * OCSP server address may lie in certificate AIA extension or OCSP profile configuration.
	 * 
	 * @param a_strRevMechanism Indicated allowed revocation mechanism.
	 * @param a_setOcspResponders OCSP responder information.
	 * @param a_CertTarget Target certificate.
	 * @return Vector of all possible OCSP server addresses for checking revocation status of certificates.
	 */
	private Vector getAllOcspServerAddresses (String a_strRevMechanism,Set a_setOcspResponders, X509Certificate a_CertTarget)
	{
		// Only the first two tokens of the comma list count, each being AIA or OCSP_CONFIG. AIA
		// adds the target's first OCSP URL; OCSP_CONFIG adds the CA's responders in processing
		// order, skipping empty slots. For example, "OCSP_CONFIG,AIA" with responders of order 0
		// and 1 gives [responder0, responder1, aiaUrl]. Duplicates are not removed.
		Vector v_AllOcspServerAddress = new Vector ();
		
		if (a_strRevMechanism != null)
		{
			String[] strArrOcspRevMechanism = a_strRevMechanism.split(",");
			
			if (strArrOcspRevMechanism != null && strArrOcspRevMechanism.length > 0)
			{
              if (strArrOcspRevMechanism[0].equalsIgnoreCase ("AIA"))
              {
              	String strAiaServerAddress = getAiaAddressFromCertificate (a_CertTarget);
              	
    			if (strAiaServerAddress != null && !strAiaServerAddress.equalsIgnoreCase (""))
    			{
					v_AllOcspServerAddress.add (strAiaServerAddress);
    			}
              }else if (strArrOcspRevMechanism[0].equalsIgnoreCase ("OCSP_CONFIG") && a_setOcspResponders!=null && !a_setOcspResponders.isEmpty())
              {
                //	order the configured responders by their processing order.
                String[] strArr_temp = new String[a_setOcspResponders.size()];
                
                Iterator it_OcspResponders = a_setOcspResponders.iterator();
                
                while (it_OcspResponders.hasNext())
                {
                   OcspResponder obj_OcspResponder = (OcspResponder) it_OcspResponders.next();
                   
                   if (obj_OcspResponder != null)
                   {
                      // The processing order is used directly as the array index, so the orders
                      // must run from 0 to size-1. A value outside that range throws, and two
                      // responders with the same order keep only the later one.
                      int i_temp = obj_OcspResponder.getProcessingOrder();
                      strArr_temp[i_temp] = obj_OcspResponder.getComp_id().getOcspResponderAddress();
                   }
                }
                
                for (int i = 0; i < strArr_temp.length; i++)
                {
                	if(strArr_temp[i] != null && !strArr_temp[i].equalsIgnoreCase(""))
                	{
                		v_AllOcspServerAddress.add (strArr_temp[i]);
                	}
                }
              }
			  		
              // The second token is handled exactly like the first and its addresses come after
              // the first token's; a third or later token is ignored.
              if(strArrOcspRevMechanism.length > 1)
              {
                if (strArrOcspRevMechanism[1].equalsIgnoreCase ("AIA"))
                {
                	String strAiaServerAddress = getAiaAddressFromCertificate (a_CertTarget);
                	
      			    if (strAiaServerAddress != null && !strAiaServerAddress.equalsIgnoreCase (""))
      			    {
					  v_AllOcspServerAddress.add (strAiaServerAddress);
      			    }
                }else if (strArrOcspRevMechanism[1].equalsIgnoreCase("OCSP_CONFIG") && a_setOcspResponders!=null && !a_setOcspResponders.isEmpty())
                {
                  String[] strArr_temp = new String[a_setOcspResponders.size()];
                  
                  Iterator it_OcspResponders = a_setOcspResponders.iterator();
                  
                  while (it_OcspResponders.hasNext())
                  {
                     OcspResponder obj_OcspResponder = (OcspResponder) it_OcspResponders.next();
                     
                     if (obj_OcspResponder != null)
                     {
                        int i_temp = obj_OcspResponder.getProcessingOrder();
                        strArr_temp[i_temp] = obj_OcspResponder.getComp_id().getOcspResponderAddress();
                     }
                  }
                  
                  for (int i = 0; i < strArr_temp.length; i++)
                  {
					  if(strArr_temp[i] != null && !strArr_temp[i].equalsIgnoreCase(""))
					  {
						  v_AllOcspServerAddress.add (strArr_temp[i]);
					  }
                  }
                }
              }
            }
          }
          
		return v_AllOcspServerAddress;
	}
	
	/**
	 * Checks Real Time Revoked table for revocation status for given serial number.
	 * 
	 * @param a_objCertStatus Target certificate revocation details.
	 * @param a_strCaFriendlyName Name of the CA whose real time revocation table need to be checked for given serial number.
	 * @return real time revocation status of target certificate.
	 */
	private int checkRealTimeRevocation (ASC_CertificateStatus a_objCertStatus, String a_strCaFriendlyName, String a_strCrlNo )
	{
    // The table name is first read from RpProfile and then replaced by the cached profile's name
    // when a profile exists, so the queried name matters only without a cached profile.
    m_objLogManager.logDebug ("Checking realtime revocation for CA : " + a_strCaFriendlyName);
    
    String str_RtRevocationInfoTableName = getRtRevocationInfoTableName (a_strCaFriendlyName);
    
    ASC_RpProfileVO obj_rpProfile = getRpCaProfileSettings (a_strCaFriendlyName);
    
    //	prefer the table name from the RP profile, if one exists.
    if (obj_rpProfile != null)
      str_RtRevocationInfoTableName = obj_rpProfile.getTableName ();
    
		// The serial comes from the CRL result object, and the CRL status is what stays in force
		// when the real-time table has no row.
		return checkTargetCertRtRevocation (str_RtRevocationInfoTableName, a_objCertStatus.getSerialNumber (), a_objCertStatus.getCertStatus(),a_strCrlNo);
	}

    private String getRtRevocationInfoTableName (String a_strCaFriendlyName)
    {
    	// Queries RpProfile by CA id through the real-time connection pool; with several rows the
    	// last one wins, and any error returns null after logging.
    	String str_RtRevocationInfoTableName = null;

    	Connection obj_conn = null;
		PreparedStatement obj_stm = null;
		ResultSet obj_rs = null;

		try
		{
			String str_query = "select TableName from RpProfile where id =?";

			obj_conn = ASC_RpConnectionPoolManager.getConnection ();
			obj_stm = obj_conn.prepareStatement (str_query);
			obj_stm.setString (1, a_strCaFriendlyName);

			obj_rs = obj_stm.executeQuery ();

			while (obj_rs.next ())
			{
				str_RtRevocationInfoTableName = obj_rs.getString ("TableName");
			}
		}
		catch (Exception ex)
		{
			m_objLogManager.logException ("Failed to get database table name for realtime revocation information checking", ex);
		}
		finally
		{
			// Each resource is closed in its own try so that one failed close does not stop the
			// others.
			if (obj_rs != null)
			{
				try
				{
					obj_rs.close ();
				}
				catch (Exception ex)
				{

				}
			}

			if (obj_stm != null)
			{
				try
				{
					obj_stm.close ();
				}
				catch (Exception ex)
				{

				}
			}

			if (obj_conn != null)
			{
				try
				{
					obj_conn.close ();
				}
				catch (Exception ex)
				{

				}
			}
		}

    	return str_RtRevocationInfoTableName;
    }

    private int checkTargetCertRtRevocation (String a_strRtRevInfoTableName, String a_strSerialNo
    		, int certStatusFromCRL, String a_strCrlNo)
    {
    	// Looks up the serial in the real-time table named by configuration. The first row
    	// decides: reason 8 (a removal from hold, per the comment below) gives good and any other
    	// reason gives revoked. No row, or an error such as a null table name making the query
    	// fail, keeps the CRL status.
    	int certStatus = certStatusFromCRL;

    	Connection obj_conn = null;
		PreparedStatement obj_stm = null;
		ResultSet obj_rs = null;

		try
		{
			String str_query = "select * from " + a_strRtRevInfoTableName + " where serialNo =?";

			obj_conn = ASC_RpConnectionPoolManager.getConnection ();
			obj_stm = obj_conn.prepareStatement (str_query);
			obj_stm.setString (1, a_strSerialNo);

			obj_rs = obj_stm.executeQuery ();

			while (obj_rs.next ())
			{
				int i_reasonCode = obj_rs.getInt ("RevocationReason");

				// search for remove from hold revoked certificates
				if (i_reasonCode == 8)
				{
					m_objLogManager.logInfo ("Valid realtime revocation status 'good' found for certificate serial No. '" + a_strSerialNo
							+ "'. This information will be used instead of the revocation information in "
							+ "current CRL '" + a_strCrlNo + "'");

					certStatus = CERTIFICATE_GOOD;
				}
				else
				{
					m_objLogManager.logInfo ("Valid realtime revocation status 'revoked' found for certificate serial No. '" + a_strSerialNo
							+ "'. This information will be used instead of the revocation information in "
							+ "current CRL '" + a_strCrlNo + "'");

					certStatus = CERTIFICATE_REVOKED;
				}

				break;
			}
		}
		catch (Exception ex)
		{
			certStatus = certStatusFromCRL;

			m_objLogManager.logException ("Failed to check realtime revocation information", ex);
		}
		finally
		{
			if (obj_rs != null)
			{
				try
				{
					obj_rs.close ();
				}
				catch (Exception ex)
				{

				}
			}

			if (obj_stm != null)
			{
				try
				{
					obj_stm.close ();
				}
				catch (Exception ex)
				{

				}
			}

			if (obj_conn != null)
			{
				try
				{
					obj_conn.close ();
				}
				catch (Exception ex)
				{

				}
			}
		}

    	return certStatus;
    }
	
	/**
	 * Address of the CRL behind the last CRL result. downloadCrlFromCDP writes it for each CDP URL
	 * it tries, before the download is known to succeed.
	 */
	private String m_strCrlAddress = null;
	
	/**
	 * Looks up the target in the CA's current CRL, preferring the in-memory cache entry when its
	 * status is ENABLE, and otherwise reading the CRL master record and detail table from the
	 * database. Returns good, revoked, UPDATE_PENDING_CRL or indeterminate, together with the
	 * revocation data that the real-time check may override. Exactly one detail record is added in
	 * every outcome.
	 */
	private ASC_CertificateStatus checkCertificateRevocationFromCurrentCRL(X509Certificate a_CertTarget, String a_strCaFriendlyName)
	{
		m_objLogManager.logDebug("Checking revocation for CA '" + a_strCaFriendlyName + "' using current CRL");
		
		String strCacheCRLDetailTableName = null;
		String strCrlSerialNo = null;
		CrlMaster obj_CaCrlMasterSetting = null;
		obj_StatusDetail = new ASC_StatusDetail();
		obj_StatusDetail.setType("CRL");
		m_strRevocationSource = "CRL";
		ASC_CommonDAO obj_CommonDAO = null;
		ASC_CertificateStatus obj_certStatus = new ASC_CertificateStatus();
		
		try
		{
			ASC_CrlInfoVO obj_crlInfoVO = m_hmCacheCrlData.get(a_strCaFriendlyName);
			//check for CRL caching is enabled or not
			if(obj_crlInfoVO != null && obj_crlInfoVO.getCrlStatus().equalsIgnoreCase("ENABLE"))
			{
				obj_StatusDetail.setAddress(obj_crlInfoVO.getCrlResourceAddress());
				obj_StatusDetail.setCrlInfo(a_strCaFriendlyName + " - " + obj_crlInfoVO.getCrlNo());
				m_strRevocationSource = "CRL";
				
				// The cache fields are copied before the CRL bytes are examined, so even the
				// missing-CRL outcome reports the cached number, dates and address.
				m_strCrlNo = obj_crlInfoVO.getCrlNo();
				m_dtThisUpdate = obj_crlInfoVO.getThisUpdate();
				m_dtNextUpdate = obj_crlInfoVO.getNextUpdate();
				m_strCrlAddress = obj_crlInfoVO.getCrlResourceAddress();
				
				// Revocation entries are keyed by the serial in lowercase hex, as
				// BigInteger.toString(16) produces; for example, serial 255 is looked up as "ff".
				String str_certSerial = a_CertTarget.getSerialNumber().toString(16);
				
				m_byteArrCRL = obj_crlInfoVO.getCrl();
				
				byte[] obj_byteArrBufferedCRL = obj_crlInfoVO.getCrl();
				if(obj_byteArrBufferedCRL == null)
				{
					m_objLogManager.logDebug("No CRL available for CA : " + a_strCaFriendlyName);
					
					obj_certStatus.setCertStatus(CERTIFICATE_INDETERMINATE);
					obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
					obj_StatusDetail.setErrorCode(CRL_NOT_FOUND_ERROR);
					obj_StatusDetail.setMessage("No CRL available for CA " + a_strCaFriendlyName);
					m_vStatusDetail.add(obj_StatusDetail);
					return obj_certStatus;
				}
				
				// The memory path checks distribution points but not the thisUpdate/nextUpdate
				// window, which only the database path below tests.
				if(!checkDistributionPointValidation(obj_byteArrBufferedCRL))
				{
					m_objLogManager.logInfo("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] and crl distribution point validation failed");
					m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
					
					obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
					obj_StatusDetail.setErrorCode(DISTRIBUTION_POINTS_VALIDATION_FAILED);
					obj_StatusDetail.setMessage("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] and crl distribution point validation failed");
					m_vStatusDetail.add(obj_StatusDetail);
					
					obj_certStatus.setCertStatus(CERTIFICATE_INDETERMINATE);
					return obj_certStatus;
				}
				
				ASC_RevocationInfoVO obj_revocationInfoVO = null;
				if(obj_crlInfoVO.getRevocationInfo().get(str_certSerial) != null)
				{
					obj_revocationInfoVO = (ASC_RevocationInfoVO)obj_crlInfoVO.getRevocationInfo().get(str_certSerial);
				}
				
				if(obj_revocationInfoVO != null)
				{
					obj_certStatus.setCertStatus(CERTIFICATE_REVOKED);
					obj_StatusDetail.setStatus(CERTIFICATE_REVOKED);
					
					obj_certStatus.setCertStatusRevoked(true);
					obj_certStatus.setSerialNumber(obj_revocationInfoVO.getSerialNumber());
					obj_certStatus.setRevocationDate(obj_revocationInfoVO.getRevocationDate());
					obj_certStatus.setRevocationReason(obj_revocationInfoVO.getRevocationReason());
					m_vStatusDetail.add(obj_StatusDetail);
					
					m_strRevocationReasonCode = obj_revocationInfoVO.getRevocationReason() + "";
					m_dtRevocationDate = obj_revocationInfoVO.getRevocationDate();
				}
				else
				{
					obj_certStatus.setCertStatus(CERTIFICATE_GOOD);
					obj_StatusDetail.setStatus(CERTIFICATE_GOOD);
					m_vStatusDetail.add(obj_StatusDetail);
				}
				
				return obj_certStatus;
			}
			
			// The DAO is opened only when the memory cache was not used; the finally block closes
			// it.
			obj_CommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
			
			//get the current CRL for this CA
			obj_CaCrlMasterSetting = obj_CommonDAO.getCaCurrentlyCrlMasterSetting(a_strCaFriendlyName);
			
			if(obj_CaCrlMasterSetting != null)
			{
				obj_StatusDetail.setAddress(obj_CaCrlMasterSetting.getCrlAddress());
				obj_StatusDetail.setCrlInfo(a_strCaFriendlyName + " - " + obj_CaCrlMasterSetting.getCrlNo());
				strCrlSerialNo = obj_CaCrlMasterSetting.getCrlNo();
				
				// A PENDING CRL is used only when the CA allows update-pending CRLs. Otherwise the
				// result is UPDATE_PENDING_CRL, which checkStatus returns as final because it is
				// not indeterminate.
				if(obj_CaCrlMasterSetting.getCrlStatus().equalsIgnoreCase("PENDING") && !(obj_CaCrlMasterSetting.getUseUpdatePendingCrl().equalsIgnoreCase("true")))
				{
					m_objLogManager.logInfo("Status of current CRL is update-pending");
					
					obj_certStatus.setCertStatus(UPDATE_PENDING_CRL);
					m_strRevocationSource = "CRL";
					
					m_strCrlNo = obj_CaCrlMasterSetting.getCrlNo();
					m_dtThisUpdate = obj_CaCrlMasterSetting.getCrlThisUpdate();
					m_dtNextUpdate = obj_CaCrlMasterSetting.getCrlNextUpdate();
					m_strCrlAddress = obj_CaCrlMasterSetting.getCrlAddress();
					
					obj_StatusDetail.setStatus(UPDATE_PENDING_CRL);
					obj_StatusDetail.setErrorCode(UPDATE_PENDING_CRL_ERROR);
					m_vStatusDetail.add(obj_StatusDetail);
					
					return obj_certStatus;
				}
				
				//check validity of the current CRL for this CA
				Date obj_currentDate = new Date();
				// The window is exclusive at both ends: now must be strictly after thisUpdate and
				// strictly before nextUpdate.
				if(obj_CaCrlMasterSetting.getCrlThisUpdate().before(obj_currentDate) && obj_currentDate.before(obj_CaCrlMasterSetting.getCrlNextUpdate()))
				{
					strCacheCRLDetailTableName = obj_CaCrlMasterSetting.getCachedCrlDetailTable();
					String strCertSerialNo = a_CertTarget.getSerialNumber().toString(16);
					
					// The CRL bytes are fetched for the distribution point check and for getCRL;
					// the revocation lookup itself uses the detail table.
					byte[] obj_byteArrCRL = obj_CommonDAO.getCachedCrlOfCA(a_strCaFriendlyName, strCrlSerialNo);
					if(obj_byteArrCRL == null)
					{
						m_objLogManager.logDebug("No CRL available for CA : " + a_strCaFriendlyName);
						
						obj_certStatus.setCertStatus(CERTIFICATE_INDETERMINATE);
						obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
						obj_StatusDetail.setErrorCode(CRL_NOT_FOUND_ERROR);
						obj_StatusDetail.setMessage("No CRL available for CA " + a_strCaFriendlyName);
						m_vStatusDetail.add(obj_StatusDetail);
						return obj_certStatus;
					}
					
					if(!checkDistributionPointValidation(obj_byteArrCRL))
					{
						m_objLogManager.logInfo("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] and crl distribution point validation failed");
						m_strRevocationSource = "CRL";
						
						m_strCrlNo = obj_CaCrlMasterSetting.getCrlNo();
						m_dtThisUpdate = obj_CaCrlMasterSetting.getCrlThisUpdate();
						m_dtNextUpdate = obj_CaCrlMasterSetting.getCrlNextUpdate();
						m_strCrlAddress = obj_CaCrlMasterSetting.getCrlAddress();
						m_byteArrCRL = obj_byteArrCRL;
						
						m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
						
						obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
						obj_StatusDetail.setErrorCode(DISTRIBUTION_POINTS_VALIDATION_FAILED);
						obj_StatusDetail.setMessage("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] and crl distribution point validation failed");
						m_vStatusDetail.add(obj_StatusDetail);
						
						obj_certStatus.setCertStatus(CERTIFICATE_INDETERMINATE);
						return obj_certStatus;
					}
					
					//check revocation status of target certificate from current CRL
					obj_certStatus = obj_CommonDAO.checkTargetCertificateRevocation(strCacheCRLDetailTableName, strCertSerialNo);
					if(obj_certStatus.isCertStatusRevoked())
					{
						obj_certStatus.setCertStatus(CERTIFICATE_REVOKED);
						m_strRevocationSource = "CRL";
						
						m_strCrlNo = obj_CaCrlMasterSetting.getCrlNo();
						m_dtThisUpdate = obj_CaCrlMasterSetting.getCrlThisUpdate();
						m_dtNextUpdate = obj_CaCrlMasterSetting.getCrlNextUpdate();
						m_strCrlAddress = obj_CaCrlMasterSetting.getCrlAddress();
						
						obj_StatusDetail.setStatus(CERTIFICATE_REVOKED);
						m_vStatusDetail.add(obj_StatusDetail);
						
						m_strRevocationReasonCode = obj_certStatus.getRevocationReason() + "";
						m_dtRevocationDate = obj_certStatus.getRevocationDate();
						// Here the reason text is the numeric reason turned into a string, the
						// same value as the code field.
						m_strRevocationReason = obj_certStatus.getRevocationReason() + "";
					}
					else
					{
						obj_certStatus.setCertStatus(CERTIFICATE_GOOD);
						m_strRevocationSource = "CRL";
						
						m_strCrlNo = obj_CaCrlMasterSetting.getCrlNo();
						m_dtThisUpdate = obj_CaCrlMasterSetting.getCrlThisUpdate();
						m_dtNextUpdate = obj_CaCrlMasterSetting.getCrlNextUpdate();
						m_strCrlAddress = obj_CaCrlMasterSetting.getCrlAddress();
						
						obj_StatusDetail.setStatus(CERTIFICATE_GOOD);
						m_vStatusDetail.add(obj_StatusDetail);
					}
				}
				
				//current CRL for this CA has expired or is not yet valid
				else
				{
					// An expired or not-yet-valid CRL gives indeterminate with CRL_EXPIRE_ERROR,
					// which lets checkStatus try the next source.
					m_objLogManager.logDebug("Current CRL for CA '" + a_strCaFriendlyName + "' has been expired or not yet valid");
					m_strRevocationSource = "CRL";
					
					obj_certStatus.setCertStatus(CERTIFICATE_INDETERMINATE);
					obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
					obj_StatusDetail.setErrorCode(CRL_EXPIRE_ERROR);
					obj_StatusDetail.setMessage("Current CRL for CA has been expired or not yet valid");
					m_vStatusDetail.add(obj_StatusDetail);
				}
			}
			else
			{
				m_objLogManager.logDebug("No CRL available for CA : " + a_strCaFriendlyName);
				obj_certStatus.setCertStatus(CERTIFICATE_INDETERMINATE);
				obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
				obj_StatusDetail.setErrorCode(CRL_NOT_FOUND_ERROR);
				obj_StatusDetail.setMessage("No CRL available for CA");
				m_vStatusDetail.add(obj_StatusDetail);
			}
		}
		catch(Exception ex)
		{
			// Any exception, including a DAO failure, gives indeterminate with INTERNAL_ERROR.
			m_objLogManager.logException("Failed to check revocation status using current CRL", ex);
			
			obj_certStatus.setCertStatus(CERTIFICATE_INDETERMINATE);
			obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
			obj_StatusDetail.setErrorCode(INTERNAL_ERROR);
			obj_StatusDetail.setMessage("Failed to check revocation status using current CRL. " + ex.getMessage());
			m_vStatusDetail.add(obj_StatusDetail);
		}
		finally
		{
			try
			{
				if(obj_CommonDAO != null)
				{
					obj_CommonDAO.closeSession("ADSS.Module.COMMON");
				}
			}
			catch(Exception ex)
			{
				obj_CommonDAO = null;
				m_objLogManager.logException(ex.getMessage(), ex);
			}
		}
		return obj_certStatus;
	}

    private int checkCertificateHistoricalRevocation(X509Certificate a_certTarget, X509Certificate a_certIssuer, Date a_dtHistoricalValidationDateTime) {
        // Uses the first cached CRL that getLatestHistoricalCrlInfo returns for the given time,
        // after a distribution point check. A future validation time gives FUTURE_DATE_ERROR, and
        // a missing CRL or any exception gives CRL_NOT_FOUND_ERROR. The real-time table is not
        // consulted on this path.
        TrustedAuthority obj_TrustedAuthority = (TrustedAuthority) m_htTrustedAuhorities.get(a_certIssuer);
        if (obj_TrustedAuthority == null) {
            m_objLogManager.logInfo("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] not trusted. Revocation status is unknown");
            m_strRevocationSource = "N/A";
            return CERTIFICATE_INDETERMINATE;
        } else {
            String strCaFriendlyName = obj_TrustedAuthority.getId();
            Date dt_currentDateTime = new Date();
            obj_StatusDetail = new ASC_StatusDetail();
            obj_StatusDetail.setType("CRL");
            try {
                //if historical validation time is before current time, historical checking will be done
                if (a_dtHistoricalValidationDateTime.before(dt_currentDateTime)) {
                    m_objLogManager.logInfo("Historical revocation checking method : CRL");
                    CachedCrl obj_LatestCachedCrl = getLatestHistoricalCrlInfo(strCaFriendlyName, a_dtHistoricalValidationDateTime);
                    if (obj_LatestCachedCrl != null) {
                        // Cached CRLs are stored as a string and decoded to bytes here; the same
                        // bytes feed the distribution point check, the revocation lookup and
                        // getCRL.
                        byte[] byteArr_crl = ASC_Util.decode(obj_LatestCachedCrl.getCrl());
                        obj_StatusDetail.setAddress(obj_LatestCachedCrl.getCrlAddress());
                        obj_StatusDetail.setCrlInfo(obj_LatestCachedCrl.getComp_id().getCertificationAuthorityId() + " - " + obj_LatestCachedCrl.getComp_id().getCrlNo());
                        //check distribution point validation
                        if (!checkDistributionPointValidation(byteArr_crl)) {
                            m_objLogManager.logInfo("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] and crl distribution point validation failed");
                            m_strRevocationSource = "CRL";
                            m_strCrlNo = obj_LatestCachedCrl.getComp_id().getCrlNo();
                            m_dtThisUpdate = obj_LatestCachedCrl.getThisUpdate();
                            m_dtNextUpdate = obj_LatestCachedCrl.getNextUpdate();
                            m_strCrlAddress = obj_LatestCachedCrl.getCrlAddress();
                            m_byteArrCRL = byteArr_crl;
                            m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
                            obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
                            obj_StatusDetail.setErrorCode(DISTRIBUTION_POINTS_VALIDATION_FAILED);
                            obj_StatusDetail.setMessage("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] and crl distribution point validation failed");
                            m_vStatusDetail.add(obj_StatusDetail);
                            return CERTIFICATE_INDETERMINATE;
                        }

                        // checkCertificateExistInCRL also sets the revocation date and reason
                        // fields when the target is listed.
                        if (checkCertificateExistInCRL(a_certTarget, byteArr_crl)) {
                            m_objLogManager.logInfo("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] was revoked at historical time");
                            m_strRevocationSource = "CRL";
                            m_strCrlNo = obj_LatestCachedCrl.getComp_id().getCrlNo();
                            m_dtThisUpdate = obj_LatestCachedCrl.getThisUpdate();
                            m_dtNextUpdate = obj_LatestCachedCrl.getNextUpdate();
                            m_strCrlAddress = obj_LatestCachedCrl.getCrlAddress();
                            m_byteArrCRL = byteArr_crl;
                            obj_StatusDetail.setStatus(CERTIFICATE_REVOKED);
                            m_vStatusDetail.add(obj_StatusDetail);
                            return CERTIFICATE_REVOKED;
                        }
                        m_objLogManager.logInfo("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] was not revoked at historical time");
                        m_strRevocationSource = "CRL";
                        m_strCrlNo = obj_LatestCachedCrl.getComp_id().getCrlNo();
                        m_dtThisUpdate = obj_LatestCachedCrl.getThisUpdate();
                        m_dtNextUpdate = obj_LatestCachedCrl.getNextUpdate();
                        m_strCrlAddress = obj_LatestCachedCrl.getCrlAddress();
                        m_byteArrCRL = byteArr_crl;
                        obj_StatusDetail.setStatus(CERTIFICATE_GOOD);
                        m_vStatusDetail.add(obj_StatusDetail);
                        return CERTIFICATE_GOOD;
                    } else {
                        m_objLogManager.logInfo("Failed to check historical revocation status. No CRL found which was valid at the historical validation time");
                        obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
                        obj_StatusDetail.setErrorCode(CRL_NOT_FOUND_ERROR);
                        obj_StatusDetail.setMessage("Failed to check historical revocation status. No CRL found which was valid at the historical validation time");
                        m_vStatusDetail.add(obj_StatusDetail);

                        return CERTIFICATE_INDETERMINATE;
                    }
                } else {
                    m_objLogManager.logInfo("Failed to check historical revocation status. Historical validation time is after current time");
                    obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
                    obj_StatusDetail.setErrorCode(FUTURE_DATE_ERROR);
                    obj_StatusDetail.setMessage("Failed to check historical revocation status. Historical validation time is after current time");
                    m_vStatusDetail.add(obj_StatusDetail);
                    return CERTIFICATE_INDETERMINATE;
                }
            } catch (Exception ex) {
                m_objLogManager.logException("Failed to check historical revocation status", ex);
                obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
                obj_StatusDetail.setErrorCode(CRL_NOT_FOUND_ERROR);
                obj_StatusDetail.setMessage("Failed to check historical revocation status. " + ex.getMessage());
                m_vStatusDetail.add(obj_StatusDetail);
                return CERTIFICATE_INDETERMINATE;
            }
        }
    }

    private CachedCrl getLatestHistoricalCrlInfo(String a_strCaFriendlyName, Date a_dtHistoricalValidationDateTime) throws Exception {
        // Element 0 of the DAO's list is taken as the CRL to use; the ordering comes from
        // getAllCachedCrlsOfCA. A query failure is rethrown wrapped, after closing the session
        // both in the catch and again in finally, each close failure only logged.
        CachedCrl obj_LatestCachedCrl = null;
        ASC_CommonDAO obj_CommonDAO = null;
        try {
            obj_CommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
            List list_HistoricalCrlsOfCA = obj_CommonDAO.getAllCachedCrlsOfCA(a_strCaFriendlyName, a_dtHistoricalValidationDateTime);
            if (list_HistoricalCrlsOfCA != null && !list_HistoricalCrlsOfCA.isEmpty()) {
                obj_LatestCachedCrl = (CachedCrl) list_HistoricalCrlsOfCA.get(0);
            } else {
                m_objLogManager.logDebug("No CRL found against provided date/time : " + a_dtHistoricalValidationDateTime);
            }
        } catch (Exception ex) {
            m_objLogManager.logException("Failed to find historical CRL", ex);
            try {
                obj_CommonDAO.closeSession("ADSS.Module.COMMON");
            } catch (Exception ex1) {
                m_objLogManager.logException("Failed to close database session", ex1);
            }
            throw new Exception("Failed to query historical CRL", ex);
        } finally {
            try {
                obj_CommonDAO.closeSession("ADSS.Module.COMMON");
            } catch (Exception ex1) {
                m_objLogManager.logException("Failed to close database session", ex1);
            }
        }
        return obj_LatestCachedCrl;
    }
    // base LDAP address; the distribution point name is appended to it when the CDP holds no CRL address

    private X509CRL downloadCrlFromCDP(X509Certificate a_targetCert, X509Certificate a_issuerCert) throws Exception {
        // Walks every distribution point of the target. For each one it takes the first URI, or
        // builds an LDAP URL from the global address and the last directory name seen, then loads
        // the CRL from the non-local cache, from LDAP, or through the point's own stream. The loop
        // does not stop after a success, so the returned CRL comes from the last point processed,
        // and a failed required check on any point returns null.
        CRLDistributionPoints cRLDistributionPoints = null;
        X509CRL obj_crl = null;
        try {
            //get CRL Distribution Points extension
            cRLDistributionPoints = (CRLDistributionPoints) a_targetCert.getExtension(CRLDistributionPoints.oid);
        } catch (X509ExtensionInitException ex) {
            // A CDP that cannot be parsed is logged and treated as absent, so the method returns
            // null.
            m_objLogManager.logException("Failed to parse CDP extension", ex);
        }
        if (cRLDistributionPoints != null) {
            boolean bCdpContainName = false;
            String strDN = null;
            for (Enumeration e = cRLDistributionPoints.getDistributionPoints(); e.hasMoreElements(); ) {
                DistributionPoint dp = (DistributionPoint) e.nextElement();
                // strDN keeps the last general name of any full-name point; it carries over to
                // later points and is used only when a point has no URI.
                if (dp.getDistributionPointName() != null) {
                    if (dp.getDistributionPointName() instanceof GeneralNames) {
                        GeneralNames obj_certDpGeneralNames = new GeneralNames(((GeneralNames) dp.getDistributionPointName()).toASN1Object());
                        m_objLogManager.logDebug("Cert distribution Point is full Name type : " + obj_certDpGeneralNames.toString());
                        Enumeration obj_enum = obj_certDpGeneralNames.getNames();
                        GeneralName obj_gen;
                        while (obj_enum.hasMoreElements()) {
                            obj_gen = (GeneralName) obj_enum.nextElement();
                            strDN = obj_gen.getName().toString();
                            bCdpContainName = true;
                            m_objLogManager.logDebug(" Distribution Point : " + obj_gen.getName().toString());
                        }
                    }
                }
                // The first URI is used and any others are only logged.
                String[] str_cdpAddresses = dp.getDistributionPointNameURIs();
                String str_cdpUrl = null;
                if (str_cdpAddresses != null && str_cdpAddresses.length > 0) {
                    str_cdpUrl = str_cdpAddresses[0];
                    for (int i = 0; i < str_cdpAddresses.length; i++) {
                        m_objLogManager.logInfo("CRL address found from CDP : " + str_cdpAddresses[i]);
                    }
                } else {
                    if (strDN != null && m_strConfiguredLdapAddress != null) {
                        if (!m_strConfiguredLdapAddress.endsWith("/")) {
                            // The trailing slash is added to the static setting itself, so later
                            // calls see the changed value.
                            m_strConfiguredLdapAddress += "/";
                        }
                        str_cdpUrl = m_strConfiguredLdapAddress + strDN + "?certificateRevocationList;binary";
                    }
                }
                if (str_cdpUrl != null) {
                    try {
                        m_strCrlAddress = str_cdpUrl;
                        // A CRL cached for this exact URL skips the download and the signature and
                        // extension checks; only the validity window below is checked, and only
                        // when validation is required.
                        if (m_objHtNonRegisteredCaCRL != null && m_objHtNonRegisteredCaCRL.containsKey(str_cdpUrl)) {
                            m_objLogManager.logInfo("Using CRL from CRL cache");
                            obj_crl = (X509CRL) m_objHtNonRegisteredCaCRL.get(str_cdpUrl);
                        } else {
                            m_objLogManager.logInfo("Downloading CRL from address : " + str_cdpUrl);
                            byte[] byteArrCrl = null;
                            if (str_cdpUrl != null && str_cdpUrl.startsWith("ldap://")) {
                                //download CRL from LDAP
                                byteArrCrl = downloadCRLFromLDAP(str_cdpUrl, 60);
                                // The ARL fallback needs both the global LDAP address and a
                                // directory name from the CDP.
                                if (m_strConfiguredLdapAddress != null && bCdpContainName && byteArrCrl == null) {
                                    String strArlUrl = m_strConfiguredLdapAddress + strDN + "?authorityRevocationList;binary";
                                    byteArrCrl = downloadCRLFromLDAP(strArlUrl, 60);
                                }
                                // If neither a CRL nor an ARL was found, building from null bytes
                                // throws, and the general catch below only logs it, leaving
                                // obj_crl as it was.
                                obj_crl = new X509CRL(byteArrCrl);
                                m_objLogManager.logInfo("CRL downloaded successfully ");
                                boolean signatureVerified = false;
                                try {
                                    obj_crl.verify(a_issuerCert.getPublicKey());
                                    signatureVerified = true;
                                } catch (Exception ex) {
                                    m_objLogManager.logInfo("Downloaded CRL signature can not be verified using target issuer certificate");
                                    //CRL issuer certificate can be on the source LDAP
                                    String strCrlIssuer = obj_crl.getIssuerDN().getName();
                                    // The issuer certificate lookup reuses the host and port of
                                    // the CDP URL, not the configured global address.
                                    LDAPUrl ldap_url = new LDAPUrl(str_cdpUrl);
                                    if (ldap_url.getHost() == null) {
                                        throw new Exception("Invalid Host");
                                    }
                                    String strLdapServerAddressURI = "ldap://" + ldap_url.getHost() + ":" + ldap_url.getPort() + "/";
                                    String strCaCertLdapAddressURI = strLdapServerAddressURI + strCrlIssuer + "?cacertificate;binary";
                                    m_objLogManager.logInfo("Getting CRL issuer certificate(s) from LDAP " + strCaCertLdapAddressURI);
                                    //Download CA certificate
                                    X509Certificate[] obj_certChainCrlIssuer = downloadCertificateFromLDAP(strCaCertLdapAddressURI, 60);
                                    if (obj_certChainCrlIssuer != null && obj_certChainCrlIssuer.length > 0) {
                                        for (int i = 0; i < obj_certChainCrlIssuer.length; i++) {
                                            try {
                                                // A candidate must itself verify under the target's
                                                // issuer or a registered CA before it may vouch for
                                                // the CRL.
                                                if (!isIssuedByKnownAuthority(obj_certChainCrlIssuer[i], a_issuerCert)) {
                                                    continue;
                                                }
                                                obj_crl.verify(obj_certChainCrlIssuer[i].getPublicKey());
                                                m_certIndirectCrlIssuerCertificate = obj_certChainCrlIssuer[i];
                                                m_objLogManager.logInfo("Downloaded CRL signature verified using certificate downloaded from LDAP");
                                                signatureVerified = true;
                                                break;
                                            } catch (Exception ex1) {
                                                //dont throw, it will allow us to find correct certificate from array
                                            }
                                        }

                                    } else {
                                        m_objLogManager.logInfo("CRL issuer certificate(s) not found from LDAP : " + strCaCertLdapAddressURI);
                                    }
                                }
                                if (m_isRevocationObjValidationRequired && !signatureVerified) {
                                    m_objLogManager.logInfo("Downloaded CRL signature can not be verified");
                                    return null;
                                }
                            } else {
                                //download CRL using DistributionPoint stream
                                InputStream obj_is = dp.loadCrlStream();
                                byteArrCrl = ASC_Util.readStream(obj_is);
                                obj_crl = new X509CRL(byteArrCrl);
                                m_objLogManager.logInfo("CRL downloaded successfully ");
                                boolean signatureVerified = false;
                                try {
                                    obj_crl.verify(a_issuerCert.getPublicKey());
                                    signatureVerified = true;
                                } catch (Exception ex) {
                                    m_objLogManager.logInfo("Downloaded CRL signature can not be verified using target issuer certificate");
                                    //Find issuer certificate using AIA extension
                                    String strCAIAddress = getCertAuthorityIssuerAddressFromCertificateAIA(a_targetCert);
                                    if (strCAIAddress != null) {
                                        m_objLogManager.logInfo("Getting CRL issuer certificate(s) from address " + strCAIAddress);
                                        X509Certificate[] obj_certChainCrlIssuer = null;
                                        if (strCAIAddress.startsWith("ldap://")) {
                                            //Download CA certificate from LDAP
                                            obj_certChainCrlIssuer = downloadCertificateFromLDAP(strCAIAddress, 60);
                                        } else if (strCAIAddress.startsWith("http://")) {
                                            // An http caIssuers address is read as a PKCS#7
                                            // certificate bundle; any other scheme leaves the
                                            // candidate list null.
                                            ASC_HttpTransporter obj_transporter = ASC_TransportFactory.getHttpTransporter(strCAIAddress);
                                            byte[] obj_p7c = obj_transporter.download();
                                            ByteArrayInputStream obj_bais = new ByteArrayInputStream(obj_p7c);
                                            PKCS7CertList pkcs7 = new PKCS7CertList(obj_bais);
                                            obj_certChainCrlIssuer = pkcs7.getCertificateList();
                                        }
                                        if (obj_certChainCrlIssuer != null && obj_certChainCrlIssuer.length > 0) {
                                            for (int i = 0; i < obj_certChainCrlIssuer.length; i++) {
                                                try {
                                                    if (!isIssuedByKnownAuthority(obj_certChainCrlIssuer[i], a_issuerCert)) {
                                                        continue;
                                                    }
                                                    obj_crl.verify(obj_certChainCrlIssuer[i].getPublicKey());
                                                    m_certIndirectCrlIssuerCertificate = obj_certChainCrlIssuer[i];
                                                    m_objLogManager.logInfo("Downloaded CRL signature verified using certificate downloaded from LDAP");
                                                    signatureVerified = true;
                                                    break;
                                                } catch (Exception ex1) {
                                                    //dont throw, it will allow us to find correct certificate from array
                                                }
                                            }

                                        } else {
                                            m_objLogManager.logInfo("CRL issuer certificate(s) not found from : " + strCAIAddress);
                                        }
                                    }
                                }
                                if (m_isRevocationObjValidationRequired && !signatureVerified) {
                                    m_objLogManager.logInfo("Downloaded CRL signature can not be verified");
                                    return null;
                                }
                            }
                            m_objLogManager.logInfo("CRL validation required : " + m_isRevocationObjValidationRequired);
                            // These window and extension checks run only for freshly downloaded
                            // CRLs; the block after them also covers cached ones.
                            if (m_isRevocationObjValidationRequired) {
                                //after successfully downloaded CRL verify it's validity
                                if (!isValidCRL(obj_crl)) {
                                    m_objLogManager.logInfo("Downloaded CRL is invalid/expired");
                                    return null;
                                }
                                //check CRL extensions; only CRL number and issuing distribution point may be critical
                                m_objLogManager.logInfo("Checking CRL extensions");
                                // Only the CRL number and issuing distribution point OIDs may be
                                // critical; any other critical extension rejects the CRL.
                                Set obj_criticExtSet = obj_crl.getCriticalExtensionOIDs();
                                if (obj_criticExtSet != null && obj_criticExtSet.size() > 0) {
                                    boolean b_isRemoved = obj_criticExtSet.remove("2.5.29.20");
                                    b_isRemoved = obj_criticExtSet.remove("2.5.29.28");
                                    if (obj_criticExtSet.size() > 0) {
                                        Object[] obj_arr = obj_criticExtSet.toArray();
                                        for (int i = 0; i < obj_arr.length; i++) {
                                            m_objLogManager.logInfo("Unable to process critical extension of CRL : " + obj_arr[i]);
                                        }
                                        return null;
                                    }
                                }
                                if (m_strEnableCrlOcspCache.equalsIgnoreCase("TRUE")) {
                                }
                                m_objLogManager.logDebug("CRL successfully cached");
                            }
                        }
                        // Applies to both cached and downloaded CRLs: an expired or not-yet-valid
                        // CRL is rejected, which repeats the window check for a fresh download.
                        if (m_isRevocationObjValidationRequired) {
                            if (!isValidCRL(obj_crl)) {
                                m_objLogManager.logInfo("Cached CRL is invalid/expired");
                                return null;
                            }
                        }
                    } catch (SignatureException ex) {
                        m_objLogManager.logInfo("Downloaded CRL signature can not be verified");
                        return null;
                    } catch (Exception ex) {
                        // Other failures, such as a failed stream load, are logged and leave
                        // obj_crl holding whatever an earlier point produced.
                        m_objLogManager.logException("Failed to download/parse CRL from CDP", ex);
                    }
                } else {
                    m_objLogManager.logInfo("CDP extension in [" + a_targetCert.getSubjectDN().toString() + "] does not contain CRL addresses");
                }
            }
        } else {
            m_objLogManager.logInfo("Certificate [" + a_targetCert.getSubjectDN().toString() + "] does not contain CDP extention");
        }
        return obj_crl;
    }

    /**
     * Accepts a certificate whose signature verifies with the target issuer's key, or with the key
     * of any trusted-authority table key that is a JCA X509Certificate. Only signatures are
     * compared; names and validity dates are not checked.
     */
    private boolean isIssuedByKnownAuthority(X509Certificate a_cert, X509Certificate a_issuerCert) {
        try {
            a_cert.verify(a_issuerCert.getPublicKey());
            return true;
        } catch (Exception ex) {
            //not issued by the target issuer, check registered authorities
        }
        if (m_htTrustedAuhorities != null) {
            for (Enumeration e = m_htTrustedAuhorities.keys(); e.hasMoreElements(); ) {
                Object obj_key = e.nextElement();
                if (obj_key instanceof java.security.cert.X509Certificate) {
                    try {
                        a_cert.verify(((java.security.cert.X509Certificate) obj_key).getPublicKey());
                        return true;
                    } catch (Exception ex) {
                        //try next authority
                    }
                }
            }
        }
        m_objLogManager.logInfo("CRL issuer certificate [" + a_cert.getSubjectDN().toString() + "] is not issued by a known authority");
        return false;
    }

    public X509Certificate[] downloadCertificateFromLDAP(String a_strLdapAddress, int a_iTimeOut) throws Exception {
        ASC_LdapSearch obj_ldapSearch;
        // Connects with the fixed value 60, not a_iTimeOut, and returns the certificates of the
        // matching entry, or null when nothing is found or any error occurs. Errors are logged,
        // not thrown.
        X509Certificate[] obj_certChain = null;
        try {
            obj_ldapSearch = new ASC_LdapSearch(a_strLdapAddress, false, 60);
            obj_ldapSearch.connect();
            if (obj_ldapSearch.doSearch()) {
                m_objLogManager.logDebug("Getting certificate(s)");
                obj_certChain = obj_ldapSearch.getCertificates();
                if (obj_certChain != null && obj_certChain.length > 0) {
                    return obj_certChain;
                }
            } else {
                m_objLogManager.logInfo("No entry found on LDAP specified resource URL : " + a_strLdapAddress);
                return null;
            }
        } catch (Exception ex) {
            m_objLogManager.logInfo("Failed to download Certificate(s) from LDAP resource address '" + a_strLdapAddress + "'. " + ex.getMessage());
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        return obj_certChain;
    }
	/**
	 * Method to download CRL from LDAP resource address.
	 * 
	 * @param a_strLdapAddress
	 *        LDAP resource address.
	 * @param a_iTimeOut
	 *        Time out value of LDAP connection in seconds (not used; a fixed value of 60 is applied).
	 * @return byte[] CRL/ARL from the LDAP.
	 * @throws Exception
	 *         Exception while downloading CRL via LDAP.
	 */
	public byte[] downloadCRLFromLDAP (String a_strLdapAddress, int a_iTimeOut) throws Exception
	{
		// Prefers the CRL attribute and falls back to the ARL attribute of the same entry, taking
		// the first value of each. For example, an entry with no CRL values but one ARL returns
		// that ARL's bytes.
		byte[] byte_arrCRL = null;
		try
		{
			ASC_LdapSearch obj_ldapSearch = new ASC_LdapSearch (a_strLdapAddress, false, 60);
			obj_ldapSearch.connect ();

			if (obj_ldapSearch.doSearch ())
			{
				m_objLogManager.logDebug ("Getting CRLs");
				Vector v_fetchedCRLs = obj_ldapSearch.getCRLsByArrayOfByteArray ();

				if (v_fetchedCRLs != null && v_fetchedCRLs.size () > 0)
					byte_arrCRL = (byte[]) v_fetchedCRLs.elementAt (0);

				if (byte_arrCRL == null)
				{
					m_objLogManager.logDebug ("Getting ARLs");
					Vector v_fetchedARLs = obj_ldapSearch.getARLsByArrayOfByteArray ();

					if (v_fetchedARLs != null && v_fetchedARLs.size () > 0)
						byte_arrCRL = (byte[]) v_fetchedARLs.elementAt (0);
				}
			}
			else
			{
				m_objLogManager.logInfo ("No entry found on LDAP specified resource URL : " + a_strLdapAddress);
				byte_arrCRL = null;
			}
		}
		catch (Exception ex)
		{
			m_objLogManager.logInfo ("Failed to download CRL from LDAP/LDAPS resource address '" + a_strLdapAddress + "'. " + ex.getMessage ());
			m_objLogManager.logException (ex.getMessage (), ex);
		}
		return byte_arrCRL;
	}
	private boolean isValidCRL (X509CRL a_objX509CRL)
	{
		// Valid only when nextUpdate is present and now lies strictly between thisUpdate and
		// nextUpdate; a CRL without nextUpdate is always rejected.
		Date obj_currentDate = new Date ();
		if (a_objX509CRL.getNextUpdate () != null && a_objX509CRL.getThisUpdate ().before (obj_currentDate) && obj_currentDate.before (a_objX509CRL.getNextUpdate ()))
			return true;
		return false;
	}

	/**
	 * This method extracts first OCSP responder address specified in the AIA extension of the certificate.
	 * 
	 * @param a_cert
	 *        Certificate.
	 * @return First OCSP responder address found in the AIA extension of the certificate.
	 */
	private String getAiaAddressFromCertificate (X509Certificate a_cert)
	{
		// Returns the first access description whose method is OCSP, trimmed. A missing extension
		// logs and gives null, and parse failures are logged and also give null.
		String str_AiaAddress = null;
		try
		{
			AuthorityInfoAccess obj_AuthorityInfoAccess = (AuthorityInfoAccess) a_cert.getExtension (AuthorityInfoAccess.oid);

			if (obj_AuthorityInfoAccess != null)
			{
				Enumeration obj_Enumeration = obj_AuthorityInfoAccess.getAccessDescriptions ();

				if (obj_Enumeration != null)
				{
					int i_count = 0;
					while (obj_Enumeration.hasMoreElements ())
					{
						AccessDescription objAccessDescription = (AccessDescription) obj_Enumeration.nextElement ();

						if (objAccessDescription != null && objAccessDescription.getAccessMethod () != null)
						{
							if (objAccessDescription.getAccessMethod ().equals (ObjectID.ocsp) && objAccessDescription.getAccessLocation () != null && objAccessDescription.getAccessLocation ().getName () != null)
							{
								str_AiaAddress = objAccessDescription.getAccessLocation ().getName ().toString ().trim ();
								break;
							}
						}
					}
				}
			}
			else
			{
				m_objLogManager.logInfo ("Certifiate [" + a_cert.getSubjectDN ().toString () + "] doesn contain AIA extension");
			}
		}
		catch (Exception ex)
		{
			m_objLogManager.logException ("Failed to get/parse AIA extension", ex);
		}
		return str_AiaAddress;
	}
	/**
	 * This method extracts CA's issuer certificate address specified in the AIA extension of the certificate.
	 * 
	 * @param a_cert
	 *        Certificate.
	 * @return First CA issuers address found in the AIA extension of the certificate.
	 */
	private String getCertAuthorityIssuerAddressFromCertificateAIA (X509Certificate a_cert)
	{
		// Same walk as getAiaAddressFromCertificate, but for the caIssuers access method;
		// downloadCrlFromCDP uses it to find an alternative CRL signer.
		String str_AiaAddress = null;
		try
		{
			AuthorityInfoAccess obj_AuthorityInfoAccess = (AuthorityInfoAccess) a_cert.getExtension (AuthorityInfoAccess.oid);

			if (obj_AuthorityInfoAccess != null)
			{
				Enumeration obj_Enumeration = obj_AuthorityInfoAccess.getAccessDescriptions ();
				if (obj_Enumeration != null)
				{
					int i_count = 0;
					while (obj_Enumeration.hasMoreElements ())
					{
						AccessDescription objAccessDescription = (AccessDescription) obj_Enumeration.nextElement ();

						if (objAccessDescription != null && objAccessDescription.getAccessMethod () != null)
						{
							if (objAccessDescription.getAccessMethod ().equals (ObjectID.caIssuers) && objAccessDescription.getAccessLocation () != null && objAccessDescription.getAccessLocation ().getName () != null)
							{
								str_AiaAddress = objAccessDescription.getAccessLocation ().getName ().toString ().trim ();
								break;
							}
						}
					}
				}
			}
			else
			{
				m_objLogManager.logInfo ("Certifiate [" + a_cert.getSubjectDN ().toString () + "] doesn contain AIA extension");
			}
		}
		catch (Exception ex)
		{
			m_objLogManager.logException ("Failed to get/parse AIA extension", ex);
		}
		return str_AiaAddress;
	}
	/**
	 * Method to check the revoked certificate, exists in the CRL Stream or not.
	 * 
	 * @param a_certTarget
	 *        Certificate.
	 * @param a_byteArrCrl
	 *        CRL in byte array.
	 * @return boolean flag
	 * @throws Exception
	 *         Exception while getting revoked certificate from CRL.
	 */
	public boolean checkCertificateExistInCRL (X509Certificate a_certTarget, byte[] a_byteArrCrl) throws Exception
	{
		// Streams the CRL through a listener that keeps entries for the target only, then looks
		// the target up in the result. When found, it sets the revocation date and reason fields;
		// when not found, those fields keep their earlier values.
		boolean b_certExist = false;
		try
		{
			RevokedCertificatesCRLListener listener = new RevokedCertificatesCRLListener (new X509Certificate[]
			{a_certTarget}, null);

			X509CRLStream obj_crlStream = new X509CRLStream (listener);
			obj_crlStream.parse (new ByteArrayInputStream (a_byteArrCrl));
			Hashtable revCertsTable = listener.getRevokedCertificates ();

			RevokedCertificate obj_revokedCert = null;
			// Get the Revoked certificate if exists
			if (revCertsTable != null)
			{
				obj_revokedCert = (RevokedCertificate) revCertsTable.get (a_certTarget);
			}
			// If Revoked certificate exist in Hashtable, then set cert revocation
			// date and revocation reason.
			if (obj_revokedCert != null)
			{
				b_certExist = true;
				// Revocation date of revoked cerificate.
				if (obj_revokedCert.getRevocationDate () != null)
				{
					m_dtRevocationDate = obj_revokedCert.getRevocationDate ();
				}
				// Extract the extension of Revoked certificate
				ObjectID obj_ReasonCode = new ObjectID ("2.5.29.21");
				V3Extension obj_extReasonCode = obj_revokedCert.getExtension (obj_ReasonCode);
				// if revocation code for Revoked certificate exist.
				if (obj_extReasonCode != null)
				{
					// Revocation reason
					m_strRevocationReason = obj_extReasonCode.getName ();
					// Revocation reason code
					if (obj_extReasonCode.getObjectID () != null)
					{
						m_strRevocationReasonCode = obj_extReasonCode.getObjectID ().getID ();
					}
				}
			}
		}
		catch (Exception ex)
		{
			// Any parse failure is rethrown wrapped; callers turn it into an indeterminate result.
			throw new Exception ("Failed to check certificate revocation from CRL", ex);
		}
		return b_certExist;
	}
	/**
	 * This method will return a vector of type  <b>StatusDetails </b> object
	 * 
	 * @return Vector containing all information regarding certificate status
	 */
	public Vector getStatusDetails ()
	{
		// Returns the live vector, so records from later checks on this instance appear in it too.
		return m_vStatusDetail;
	}
	/**
	 * Method to get the source of revocation information.
	 * 
	 * @return String containing the name of certificate status source property
	 */
	public String getRevocationSource ()
	{
		return m_strRevocationSource;
	}
	/**
	 * method to get revocation date in the form of date
	 * 
	 * @return a Date representing certificate revocation date
	 */
	public Date getRevocationDate ()
	{
		return m_dtRevocationDate;
	}
	/**
	 * method to get revocation reason in the form of String
	 * 
	 * @return a String representing certificate revocation reason
	 */
	public String getRevocationReason ()
	{
		return m_strRevocationReason;
	}
	/**
	 * method to get revocation reason code in the form of String
	 * 
	 * @return a String representing certificate revocation reason code
	 */
	public String getRevocationReasonCode ()
	{
		return m_strRevocationReasonCode;
	}

	/**
	 * Method to get the CRL as String.
	 * 
	 * @return CRL
	 */
	public String getCRLAsString ()
	{
		// Ignores the result of any check and returns the CA's latest cached CRL for the current
		// time, in its stored string form. It is null when the issuer is unknown or nothing is
		// cached, and it needs m_certIssuerCertificate, so it belongs after checkStatus has
		// resolved the issuer.
		Date dt_CurentDateTime = new Date ();
		/* Reading CRL for Target certificate */

		TrustedAuthority obj_TrustedAuthority = (TrustedAuthority) m_htTrustedAuhorities.get (m_certIssuerCertificate);
		if (obj_TrustedAuthority == null)
		{
			m_objLogManager.logInfo ("Certificate [" + m_certTargetCertificate + "] not trusted");
			return null;
		}
		String strCaFriendlyName = obj_TrustedAuthority.getId ();
		CachedCrl obj_CachedCrl = null;
		try
		{
			obj_CachedCrl = getLatestHistoricalCrlInfo (strCaFriendlyName, dt_CurentDateTime);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException ("Failed to get CRL", ex);
			return null;
		}
		if (obj_CachedCrl != null)
		{
			try
			{
				return obj_CachedCrl.getCrl ();
			}
			catch (Exception ex)
			{
				m_objLogManager.logException ("Failed to get CRL", ex);
				return null;
			}
		}
		return null;
	}
	public byte[] getCRL ()
	{
		// After a current-time check (flag false) this returns the latest cached CRL from the
		// database when there is one, falling back to m_byteArrCRL. After a historical check, or
		// before any check since the flag starts true, it returns m_byteArrCRL.
		if (!b_isHistoricalCrlRevocation)
		{
			Date dt_CurentDateTime = new Date ();
			/* Reading CRL for Target certificate */

			TrustedAuthority obj_TrustedAuthority = (TrustedAuthority) m_htTrustedAuhorities.get (m_certIssuerCertificate);
			if (obj_TrustedAuthority == null)
			{
				m_objLogManager.logInfo ("Certificate [" + m_certTargetCertificate + "] not trusted");
				return null;
			}
			String strCaFriendlyName = obj_TrustedAuthority.getId ();
			CachedCrl obj_CachedCrl = null;
			try
			{
				obj_CachedCrl = getLatestHistoricalCrlInfo (strCaFriendlyName, dt_CurentDateTime);
			}
			catch (Exception ex)
			{
				m_objLogManager.logException ("Failed to get CRL", ex);
				return null;
			}
			if (obj_CachedCrl != null)
			{
				try
				{
					return ASC_Util.decode (obj_CachedCrl.getCrl ());
				}
				catch (Exception ex)
				{
					m_objLogManager.logException ("Failed to get CRL", ex);
					return null;
				}
			}
		}
		return m_byteArrCRL;
	}
	public byte[] getOcspRequest ()
	{
		return m_byteArrOcspRequest;
	}
	public byte[] getOcspResponse ()
	{
		return m_byteArrOcspResponse;
	}
	/**
	 * Method to get CRL Address.
	 * 
	 * @return CRL Address
	 */
	public String getCrlAddress ()
	{
		return m_strCrlAddress;
	}
	
	/**
	 * This method returns OCSP address.
	 * 
	 * @return OCSP address
	 */
	public String getOcspAddress ()
	{
		return m_strOcspAddress;
	}
	/**
	 * Method to get CRL Number.
	 * 
	 * @return CRL Number
	 */
	public String getCrlNo ()
	{
		return m_strCrlNo;
	}
	/**
	 * Method to get CRL This Update Date.
	 * 
	 * @return CRL thisUpdate
	 */
	public Date getThisUpdate ()
	{
		return m_dtThisUpdate;
	}
	/**
	 * Method to get CRL Next Update Date.
	 * 
	 * @return CRL nextUpdate
	 */
	public Date getNextUpdate ()
	{
		return m_dtNextUpdate;
	}

	public void setHistoricalValidationDateTime (Date a_dtHistoricalValidationDateTime)
	{
		// Must be set before checkStatus. Any non-null date diverts it to the historical CRL path,
		// but a non-local CA setting takes precedence.
		m_dtHistoricalValidationDateTime = a_dtHistoricalValidationDateTime;
	}
	/**
	 * A separate holder for callers; checkStatus neither reads nor writes it.
	 */
	private int i_certificateStatus;

	/**
	 * This method will return vector of Ocsp Responder Address.
	 * 
	 * @return Vector
	 */
	public Vector getAllOCSPResponderAddresses ()
	{
		return m_vAllOcspResponderAddress;
	}
	/**
	 * This is setter method of certificate status
	 * 
	 * @param a_iStatus
	 */

	public void setCertStatus (int a_iStatus)
	{
		i_certificateStatus = a_iStatus;
	}

	/**
	 * This is getter method of certificate status
	 * 
	 * @return certificate status
	 */

	public int getCertStatus ()
	{
		return i_certificateStatus;
	}
	/** Method to test the instance of StatusManger Class. */
	public static void main (String[] args) throws Exception
	{
		// Manual harness: registers the IAIK provider, parses a CA certificate and a CRL from
		// local files, and prints fields of the processed CRL. It does not exercise any status
		// check.
		try
		{

			Security.addProvider (new IAIK ());
			X509Certificate obj_issuer1 = new X509Certificate (new FileInputStream ("E:/data/PKITS_data/certs/distributionPoint1CACert.crt"));
			iaik.x509.X509CRL obj = new iaik.x509.X509CRL (new FileInputStream ("E:/data/PKITS_data/crls/distributionPoint1CACRL.crl"));
			System.out.println (" nane " + obj_issuer1.getSubjectDN ().getName ());
			ASC_CrlParser obj_crlParser = new ASC_CrlParser (obj.getEncoded (), obj_issuer1);
			ASC_X509CRLProcessor obj_crlProcessor = new ASC_X509CRLProcessor (obj_crlParser);
			obj_crlProcessor.processCRL ();
			ASC_X509CRL obj_ascX509CRL = obj_crlProcessor.getX509CRL ();
			System.out.println (" CRL Issuer   " + obj_ascX509CRL.getIssuerDN ().getName ());
			System.out.println (" CRL No.   " + obj_ascX509CRL.getCRLNo ());
			System.out.println (" extensions   " + obj_ascX509CRL.getExtensions ().countExtensions ());
			System.out.println ("Status Manager Application Started...");
		}
		catch (Exception ex)
		{
			ex.printStackTrace ();
		}
	}
	/**
	 * method to check alert is required. <br>
	 * Returns true when every OCSP status detail has an indeterminate status.
	 */
	public boolean isAlertRequired ()
	{
		// Counts records typed "OCSP", and among them the indeterminate ones; the alert is raised
		// when the two counts are equal, which also holds when there are no OCSP records at all.
		// For example, two OCSP records that are both indeterminate give true, and one good answer
		// makes it false.
		boolean bOcspResponderFail = false;
		int i_ocspResponderCount = 0;
		int i_ocspResponderFailCount = 0;
		Vector v_statusDetail = getStatusDetails ();
		for (int i = 0; i < v_statusDetail.size (); i++)
		{
			ASC_StatusDetail obj_StatusDetail = (ASC_StatusDetail) v_statusDetail.get (i);
			if (obj_StatusDetail.getType () == "OCSP")
				i_ocspResponderCount++;
		}
		for (int i = 0; i < v_statusDetail.size (); i++)
		{
			ASC_StatusDetail obj_StatusDetail = (ASC_StatusDetail) v_statusDetail.get (i);
			if (obj_StatusDetail.getType () == "OCSP" && obj_StatusDetail.getStatus () == CERTIFICATE_INDETERMINATE)
				i_ocspResponderFailCount++;
		}
		if (i_ocspResponderCount == i_ocspResponderFailCount)
			bOcspResponderFail = true;

		return bOcspResponderFail;
	}
	/**
	 * method to get target certificate
	 * 
	 * @return target certificate
	 */
	public X509Certificate getTargetCertificate ()
	{
		return m_certTargetCertificate;
	}
	/**
	 * method to get issuer certificate
	 * 
	 * @return issuer certificate
	 */
	public X509Certificate getIssuerCertificate ()
	{
		return m_certIssuerCertificate;
	}
	/**
	 * method sets the responder chain revocation flag
	 * 
	 * @param a_bResponderChainRevocation
	 *        responder chain revocation flag
	 */
	public void setResponderChainRevocation (boolean a_bResponderChainRevocation)
	{
		m_bResponderChainRevocation = a_bResponderChainRevocation;
	}
	/**
	 * method returns the m_bResponderChainRevocation
	 * 
	 * @return m_bResponderChainRevocation
	 */
	public boolean isResponderChainRevocation ()
	{
		return m_bResponderChainRevocation;
	}

	/**
	 * This method returns Revocation Publisher CA profile settings for specified CA
	 * 
	 * @param a_strCaID
	 *        CA friendly name
	 * @return Revocation Publisher CA profile settings
	 */
	public ASC_RpProfileVO getRpCaProfileSettings (String a_strCaID)
	{
		// Reads the profile cache that load fills when a real-time database is configured.
		return ASC_RpProfileSettingCache.getRevocationPublisherProfile (a_strCaID);
	}
	/**
	 * This method returns cached CRL for none registered CAs.
	 * 
	 * @return Cached CRL for none registered CAs.
	 */
	public static Hashtable getCachedCrlForNonRegistedCA ()
	{
		// Returns the shared map itself, created by load.
		return m_objHtNonRegisteredCaCRL;
	}
	/**
	 * This method returns cached OCSP response for none registered CAs.
	 * 
	 * @return Cached OCSP response for none registered CAs.
	 */
	public static Hashtable getCachedOcspResponseForNonRegistedCA ()
	{
		// Returns the shared map of cached OCSP responses, keyed by issuer DN text plus serial.
		return m_objHtNonRegisteredCaOCSP;
	}
	
	/**
	 * Checks the revocation status of the serial number, using cached CRL data of the CA when it is enabled,
	 * otherwise the current CRL stored for the CA.
	 * 
	 * @return certificate status
	 */
	public ASC_CertStatusVO checkCertStatus ()
	{
		// Serial-number check used with the (authority id, serial) constructor. An enabled cache
		// entry answers directly and skips the real-time table. Otherwise the stored CRL is
		// checked, and a good or on-hold result may be overridden by the real-time table when the
		// CA's flag parses as true. For example, with the cache disabled and the CRL saying
		// revoked with reason 6, a real-time row with reason 8 gives "good".
		ASC_CertStatusVO obj_certStatus = null;
		ASC_CrlInfoVO obj_crlInfoVO = m_hmCacheCrlData.get (m_strAuthorityId);
		// The cache path does not test the CRL's update window, and the CRL status reported is the
		// cached entry's status.
		if ((obj_crlInfoVO != null) && (obj_crlInfoVO.getCrlStatus ().equalsIgnoreCase ("ENABLE")))
		{
			obj_certStatus = new ASC_CertStatusVO ();
			obj_certStatus.setSerialNo (m_strCertSerial);
			obj_certStatus.setRevocationStatus ("unknown");
			m_objLogManager.logInfo ("Checking revocation status of serial number '" + m_strCertSerial + "' using CRL of local CA : " + m_strAuthorityId);
			ASC_RevocationInfoVO obj_revocationInfoVO = null;
			if (obj_crlInfoVO.getRevocationInfo ().get (m_strCertSerial) != null)
				obj_revocationInfoVO = (ASC_RevocationInfoVO) (obj_crlInfoVO.getRevocationInfo ().get (m_strCertSerial));
			obj_certStatus.setCrlNo (obj_crlInfoVO.getCrlNo ());
			obj_certStatus.setCrlResourceAddress (obj_crlInfoVO.getCrlResourceAddress ());
			obj_certStatus.setCrlStatus (obj_crlInfoVO.getCrlStatus ());
			obj_certStatus.setThisUpdate (obj_crlInfoVO.getThisUpdate ());
			obj_certStatus.setNextUpdate (obj_crlInfoVO.getNextUpdate ());
			if (obj_revocationInfoVO != null)
			{
				obj_certStatus.setSerialNo (obj_revocationInfoVO.getSerialNumber ());
				obj_certStatus.setRevocationStatus ("revoked");
				obj_certStatus.setRevocationDate (obj_revocationInfoVO.getRevocationDate ());
				obj_certStatus.setReasonCode (obj_revocationInfoVO.getRevocationReason ());
			}
			else
			{
				obj_certStatus.setSerialNo (m_strCertSerial);
				obj_certStatus.setRevocationStatus ("good");
			}
		}
		else
		{
			obj_certStatus = checkCertStatusFromCurrentCRL ();
			// Good certificates and those on hold (reason code 6) are re-checked in real time when enabled
			if (obj_certStatus.getRevocationStatus ().equals ("good") || obj_certStatus.getRevocationStatus ().equals ("revoked") && obj_certStatus.getReasonCode ()==6)
			{
				// A missing flag parses as false, so real-time checking is skipped for unknown
				// CAs.
				boolean b_isRealTimeEnabled = (Boolean.valueOf(ASC_StatusManager.isRealTimeRevocationRequired(this.m_strAuthorityId))).booleanValue();
				if (b_isRealTimeEnabled)
				{
					checkRealTimeRevStatus(obj_certStatus, m_strAuthorityId);
				}
			}
		}
		return obj_certStatus;
	}
	
	private ASC_CertStatusVO checkCertStatusFromCurrentCRL ()
	{

		// Like the database branch of checkCertificateRevocationFromCurrentCRL, but keyed by the
		// stored authority id and serial text, with no distribution point or update-pending check,
		// and with text results "good", "revoked" or "unknown". A CRL number of "0" counts as no
		// CRL.
		m_objLogManager.logInfo ("Checking revocation status of serial number '" + m_strCertSerial + "' using CRL of local CA : " + m_strAuthorityId);
		String strCacheCRLDetailTableName = null;
		CrlMaster obj_CaCrlMasterSetting = null;
		ASC_CommonDAO obj_CommonDAO = null;
		ASC_CertificateStatus obj_revokeStatus = null;

		ASC_CertStatusVO obj_certStatus = new ASC_CertStatusVO ();
		obj_certStatus.setSerialNo (m_strCertSerial);
		obj_certStatus.setRevocationStatus ("unknown");

		try
		{
			obj_CommonDAO = new ASC_CommonDAO ("ADSS.Module.COMMON");
			obj_CaCrlMasterSetting = obj_CommonDAO.getCaCurrentlyCrlMasterSetting (m_strAuthorityId);
			// A missing master record and a CRL number "0" both lead to "unknown" with no CRL
			// details filled in.
			if (obj_CaCrlMasterSetting != null && !(obj_CaCrlMasterSetting.getCrlNo ().equalsIgnoreCase ("0")))
			{
				obj_certStatus.setCrlNo (obj_CaCrlMasterSetting.getCrlNo ());
				obj_certStatus.setCrlResourceAddress (obj_CaCrlMasterSetting.getCrlAddress ());
				obj_certStatus.setCrlStatus (obj_CaCrlMasterSetting.getCrlStatus ());
				obj_certStatus.setThisUpdate (obj_CaCrlMasterSetting.getCrlThisUpdate ());
				obj_certStatus.setNextUpdate (obj_CaCrlMasterSetting.getCrlNextUpdate ());

				Date obj_currentDate = new Date ();
				// If current date time lies between CRL's thisUpdate and
				// nextUpdate date time then check revocation status of target
				// certificate else make status unknown.
				if (obj_CaCrlMasterSetting.getCrlThisUpdate ().before (obj_currentDate) && obj_currentDate.before (obj_CaCrlMasterSetting.getCrlNextUpdate ()))
				{
					strCacheCRLDetailTableName = obj_CaCrlMasterSetting.getCachedCrlDetailTable ();
					obj_revokeStatus = obj_CommonDAO.checkTargetCertificateRevocation (strCacheCRLDetailTableName, m_strCertSerial);
					if (obj_revokeStatus.isCertStatusRevoked ())
					{
						obj_certStatus.setRevocationStatus ("revoked");
						obj_certStatus.setRevocationDate (obj_revokeStatus.getRevocationDate ());
						obj_certStatus.setReasonCode (obj_revokeStatus.getRevocationReason ());
					}
					else
						obj_certStatus.setRevocationStatus ("good");
				}
				else
				{
					obj_certStatus.setRevocationStatus ("unknown");
					m_objLogManager.logInfo ("Current CRL for CA '" + m_strAuthorityId + "' has been expired or not yet valid. Revocation status of serial number '" + m_strCertSerial + "' is unknown");
				}
			}
			else
			{
				obj_certStatus.setRevocationStatus ("unknown");
				m_objLogManager.logInfo ("No CRL found for for CA '" + m_strAuthorityId + "'. Revocation status of serial number '" + m_strCertSerial + "' is unknown");
			}
		}
		catch (Exception ex)
		{
			obj_certStatus.setRevocationStatus ("unknown");
			m_objLogManager.logException ("Failed to check revocation for serial number : " + m_strCertSerial, ex);
		}
		finally
		{
			try
			{
				if (obj_CommonDAO != null)
					obj_CommonDAO.closeSession ("ADSS.Module.COMMON");
				obj_revokeStatus = null;
				obj_CaCrlMasterSetting = null;
			}
			catch (Exception ex)
			{
				obj_CommonDAO = null;
				m_objLogManager.logException ("Failed to close database session", ex);
			}
		}

		return obj_certStatus;
	}

    private void checkRealTimeRevStatus(ASC_CertStatusVO obj_certStatus, String a_strCaFriendlyName) {

        // Unlike checkRealTimeRevocation, this queries RpProfile only when no cached profile
        // exists.
        m_objLogManager.logInfo("Checking realtime revocation using CRL '" + obj_certStatus.getCrlNo() + "' of CA : " + a_strCaFriendlyName);

        // ### RT revocation table info according to CA
        String str_RtRevocationInfoTableName = null;
        ASC_RpProfileVO obj_rpProfile = getRpCaProfileSettings(a_strCaFriendlyName);
        if (obj_rpProfile != null) {
            //# CA friendly name specific table
            str_RtRevocationInfoTableName = obj_rpProfile.getTableName();
        } else {
            //# default table
            str_RtRevocationInfoTableName = getRtRevocationInfoTableName(a_strCaFriendlyName);
        }
        checkTargetCertRtStatus(str_RtRevocationInfoTableName, obj_certStatus);
    }

    private void checkTargetCertRtStatus(String a_strRtRevInfoTableName, ASC_CertStatusVO obj_certStatus) {

        // Only the first row is read. It overwrites the date and reason on the status object and
        // sets good for reason 8, revoked otherwise. No row leaves the CRL-based values, and
        // errors are logged and leave them too; a row with a null RevocationDate fails before any
        // field is set.
        ResultSet obj_rs = null;
        PreparedStatement obj_stm = null;
        Connection obj_conn = null;
        try {
            String str_query = "select RevocationDate, RevocationReason from " + a_strRtRevInfoTableName + " where serialNo = ?";

            obj_conn = ASC_RpConnectionPoolManager.getConnection();
            obj_stm = obj_conn.prepareStatement(str_query);
            obj_stm.setString(1, String.valueOf(obj_certStatus.getSerialNo()));
            obj_rs = obj_stm.executeQuery();
            if (obj_rs.next()) {
                m_objLogManager.logDebug("Realtime revocation satuts record found for serial number '" + obj_certStatus.getSerialNo() + "'. This information will be used instead of current CRL'" + obj_certStatus.getCrlNo() + "'");
                int i_reasonCode = obj_rs.getInt("RevocationReason");
                java.util.Date dt_revocationDate = new java.util.Date(obj_rs.getTimestamp("RevocationDate").getTime());
                obj_certStatus.setRevocationDate(dt_revocationDate);
                obj_certStatus.setReasonCode(i_reasonCode);
                if (i_reasonCode == 8) {
                    obj_certStatus.setRevocationStatus("good");
                } else {
                    obj_certStatus.setRevocationStatus("revoked");
                }
            }
        } catch (Exception ex) {
            m_objLogManager.logException("Failed to check realtime revocation status", ex);
        } finally {
            try {
                if (obj_rs != null) {
                    obj_rs.close();
                }
                if (obj_stm != null) {
                    obj_stm.close();
                }
                if (obj_conn != null) {
                    obj_conn.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    public static void updateCacheCrl(String a_strCaId, ASC_CrlInfoVO a_objCrlInfoVO) throws Exception {
        // The entry for the CA is replaced under the map's lock; isCrlCacheNeedToUpdate uses the
        // same lock.
        synchronized (m_hmCacheCrlData) {
            m_hmCacheCrlData.put(a_strCaId, a_objCrlInfoVO);
        }
    }

    public static boolean isCrlCacheNeedToUpdate(String a_strCaId, Date a_dtThisUpdate) throws Exception {
        synchronized (m_hmCacheCrlData) {
            // Answers true when there is no entry or the offered thisUpdate is strictly later than
            // the cached one, and in the latter case marks the cached entry DISABLE so that
            // lookups use the database until updateCacheCrl stores the new entry. For example,
            // cached time T and offered T plus one hour give true and a disabled entry; offered T
            // gives false.
            boolean b_update = true;
            if (m_hmCacheCrlData.get(a_strCaId) != null) {
                b_update = a_dtThisUpdate.after(m_hmCacheCrlData.get(a_strCaId).getThisUpdate());
            }
            if (m_hmCacheCrlData.get(a_strCaId) != null && b_update == true) {
                m_hmCacheCrlData.get(a_strCaId).setCrlStatus("DISABLE");
            }
            return b_update;
        }
    }

    public static void destroyCrlCache() {
        // Stops the cache manager, empties the in-memory CRL data and stops the monitor thread;
        // the non-local CRL and OCSP maps are left as they are.
        if (m_objCrlCacheManager != null) {
            m_objCrlCacheManager.stop(true);
        }
        if (m_hmCacheCrlData != null) {
            m_hmCacheCrlData.clear();
        }
        if (m_objCrlOcspMonitorThread != null) {
            ASC_ProcessManager.stopProcess(m_objCrlOcspMonitorThread.getName());
        }
    }


    public boolean isNeedToCheckCertStatus() throws Exception {

        // Returns false when the target is self-signed, or when its CA's primary method is OCSP
        // and the first OCSP address is local. Untrusted certificates and every other case return
        // true. As a side effect it sets m_certIssuerCertificate when trust is built.
        boolean b_checkStatus = true;

        if (m_objTrustManager.buildTrust()) {

            m_certIssuerCertificate = m_objTrustManager.getTrustedCaCertificate();

            //### CERTIFICATE STATUS NEED NOT TO BE CHECKED IF CERTIFICATE IS SELF SIGNED
            if (m_certTargetCertificate.equals(m_certIssuerCertificate)) {

                m_objLogManager.logDebug("Certificate is self-signed");
                b_checkStatus = false;

            } else {

                TrustedAuthority obj_TrustedAuthority = (TrustedAuthority) m_htTrustedAuhorities.get(m_certIssuerCertificate);
                if (obj_TrustedAuthority != null) {

                    //### GET THE VALIDATION POLICY
                    ValidationPolicy obj_ValidationPolicy = obj_TrustedAuthority.getValidationPolicy();

                    String strPrimaryRevMethod = obj_ValidationPolicy.getTargetPrimaryRevMethod();
                    if (strPrimaryRevMethod.equalsIgnoreCase("OCSP")) {

                        String strPrimaryRevAddress = obj_ValidationPolicy.getTargetPrimaryRevAddress();

                        Set setOcspResponders = obj_TrustedAuthority.getOcspResponders();
                        Vector v_AllOcspServerAddresses = getAllOcspServerAddresses(strPrimaryRevAddress, setOcspResponders, m_certTargetCertificate);
                        if (v_AllOcspServerAddresses != null && v_AllOcspServerAddresses.size() > 0) {
                            String strServerAddress = (String) v_AllOcspServerAddresses.elementAt(0);
                            m_objLogManager.logDebug("OCSP responder address : " + strServerAddress);
                            // Only the first address of the list is tested; isLocalAddress
                            // compares it against the local host names found by load.
                            if (isLocalAddress(strServerAddress)) {
                                b_checkStatus = false;
                            }
                        }

                        // Clears the shared address vector left by an earlier checkStatus; the
                        // vector built in this method is local and is not stored.
                        if (m_vAllOcspResponderAddress != null) {
                            m_vAllOcspResponderAddress.clear();
                        }
                    }
                }
            }
        } else {
            m_objLogManager.logDebug("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] not trusted");
            b_checkStatus = true;
        }

        return b_checkStatus;
    }

    public boolean isLocalAddress(String a_strUrl) {
        boolean b_flag = false;
        if (a_strUrl.contains(m_strLocalhostName) == true || a_strUrl.contains(m_strLocalhostIp) == true
                || a_strUrl.contains(m_strHostDName) == true
                || a_strUrl.contains(m_strHostIp)) {
            b_flag = true;
        }
        return b_flag;
    }

    private boolean checkDistributionPointValidation(byte[] a_byteArrCRL) throws Exception {

        // Runs only in PKIX compliance mode and otherwise accepts any CRL. It parses the CRL with
        // the issuer certificate, requires the CRL issuer DN to equal the target's issuer DN for
        // direct CRLs, compares the certificate's CDP name with the CRL's issuing distribution
        // point, and checks the onlyContains flags against the target's CA flag.
        m_objLogManager.logInfo("PKIX compliance mode : " + m_strPkixComplianceMode);

        if (m_strPkixComplianceMode != null && m_strPkixComplianceMode.equalsIgnoreCase("TRUE")) {

            ASC_CrlParser obj_crlParser = new ASC_CrlParser(a_byteArrCRL, m_certIssuerCertificate);

            ASC_X509CRLProcessor obj_crlProcessor = new ASC_X509CRLProcessor(obj_crlParser);
            obj_crlProcessor.processCRL();
            ASC_X509CRL obj_ascX509CRL = obj_crlProcessor.getX509CRL();

            m_objLogManager.logDebug("CRL issuer DN from cert : " + m_certIssuerCertificate.getSubjectDN().getName());
            m_objLogManager.logDebug("CRL issuer DN from CRL : " + obj_ascX509CRL.getIssuerDN().getName());

            String strIssuerDNFromCRL = obj_ascX509CRL.getIssuerDN().getName();
            String strIssuerDNFromEE = m_certTargetCertificate.getIssuerDN().getName();

            // Direct CRLs need a case-insensitive match of the whole DN text; indirect CRLs,
            // flagged by checkStatus, skip this test.
            if (m_strDirectCRL.equalsIgnoreCase("TRUE")) {
                if (!strIssuerDNFromCRL.equalsIgnoreCase(strIssuerDNFromEE)) {
                    m_objLogManager.logInfo("Certificate issuer DN and crl issuer DN does not have matching name");
                    return false;
                }
            }

            boolean b_isCertContainDistributionPointName = false;
            boolean b_isCrlContainDistributionPointName = false;
            boolean b_isCertDpGeneralName = false;
            boolean b_isCertDpRDN = false;
            boolean b_isCrlDpGeneralName = false;
            boolean b_isCrlDpRDN = false;
            boolean b_isCrlOnlyContainsUserCerts = false;
            boolean b_isCrlOnlyContainsCaCerts = false;
            boolean b_isCrlOnlyContainsAttributeCerts = false;
            boolean b_isCaCertificate = false;

            GeneralNames obj_certDpGeneralNames = null;
            GeneralNames obj_crlDpGeneralNames = null;
            RDN obj_certDpRDN = null;
            RDN obj_crlDpRDN = null;

            // A target without BasicConstraints counts as an end-entity certificate.
            V3Extension obj_extBasicConstraints = m_certTargetCertificate.getExtension(BasicConstraints.oid);

            if (obj_extBasicConstraints != null) {

                BasicConstraints obj_basicConstraints = (BasicConstraints) obj_extBasicConstraints;
                b_isCaCertificate = obj_basicConstraints.ca();
            }

            //### TARGET CERT DP
            CRLDistributionPoints obj_crlDistributionPoints = (CRLDistributionPoints) m_certTargetCertificate.getExtension(CRLDistributionPoints.oid);
            if (obj_crlDistributionPoints != null) {

                Enumeration e = obj_crlDistributionPoints.getDistributionPoints();
                // With several distribution points, the last one that has a name overwrites the
                // earlier name values.
                while (e.hasMoreElements()) {

                    DistributionPoint dp = (DistributionPoint) e.nextElement();
                    if (dp.getDistributionPointName() != null) {

                        b_isCertContainDistributionPointName = true;

                        m_objLogManager.logDebug("DPNAME class type : " + dp.getDistributionPointName().getClass().toString());

                        if (dp.getDistributionPointName() instanceof GeneralNames) {

                            obj_certDpGeneralNames = new GeneralNames(dp.getDistributionPointName().toASN1Object());
                            m_objLogManager.logDebug("Cert distribution Point is full Name type : " + obj_certDpGeneralNames.toString());
                            b_isCertDpGeneralName = true;

                        } else if (dp.getDistributionPointName() instanceof RDN) {

                            obj_certDpRDN = new RDN(dp.getDistributionPointName().toASN1Object());
                            m_objLogManager.logDebug("Cert distribution Point is RDN type : " + obj_certDpRDN.toString());
                            b_isCertDpRDN = true;
                        }
                    }
                }
            }

            //### CRL IDP
            IssuingDistributionPoint obj_idp = (IssuingDistributionPoint) obj_ascX509CRL.getExtension(IssuingDistributionPoint.oid);
            if (obj_idp != null) {

                if (obj_idp.getDistributionPointName() != null) {

                    b_isCrlContainDistributionPointName = true;
                    m_objLogManager.logDebug("Issuing distribution point exist in crl");
                    m_objLogManager.logDebug(" CRL IDP : " + obj_idp.getDistributionPointName());


                    if (obj_idp.getDistributionPointName() instanceof GeneralNames) {

                        obj_crlDpGeneralNames = new GeneralNames(obj_idp.getDistributionPointName().toASN1Object());
                        m_objLogManager.logDebug("CRL distribution point is full name type  : " + obj_crlDpGeneralNames.toString());
                        b_isCrlDpGeneralName = true;

                    } else if (obj_idp.getDistributionPointName() instanceof RDN) {

                        obj_crlDpRDN = new RDN(obj_idp.getDistributionPointName().toASN1Object());
                        m_objLogManager.logDebug("CRL distribution point is RDN type  : " + obj_crlDpRDN.toString());
                        b_isCrlDpRDN = true;
                    }

                }

                if (obj_idp.getOnlyContainsUserCerts()) {

                    b_isCrlOnlyContainsUserCerts = true;
                }

                if (obj_idp.getOnlyContainsCaCerts()) {
                    b_isCrlOnlyContainsCaCerts = true;
                }

                if (obj_idp.getOnlyContainsAttributeCerts()) {

                    b_isCrlOnlyContainsAttributeCerts = true;
                }
            }

            m_objLogManager.logDebug("b_isCertContainDistributionPointName : " + b_isCertContainDistributionPointName);
            m_objLogManager.logDebug("b_isCrlContainDistributionPointName  : " + b_isCrlContainDistributionPointName);
            m_objLogManager.logDebug("b_isCertDpGeneralName : " + b_isCertDpGeneralName);
            m_objLogManager.logDebug("b_isCertDpRDN : " + b_isCertDpRDN);
            m_objLogManager.logDebug("b_isCrlDpGeneralName : " + b_isCrlDpGeneralName);
            m_objLogManager.logDebug("b_isCrlDpRDN : " + b_isCrlDpRDN);
            m_objLogManager.logDebug("b_isCaCertificate : " + b_isCaCertificate);
            m_objLogManager.logDebug("b_isCrlOnlyContainsCaCerts : " + b_isCrlOnlyContainsCaCerts);
            m_objLogManager.logDebug("b_isCrlOnlyContainsUserCerts : " + b_isCrlOnlyContainsUserCerts);

            // Name comparison: two full names must be equal, two RDNs must be equal, and the mixed
            // forms pass when the lowercase text of the full name contains the RDN text. For
            // example, full-name text "x, cn=dp1" and RDN text "cn=dp1" match.
            if (b_isCertContainDistributionPointName && b_isCrlContainDistributionPointName) {

                if (b_isCertDpGeneralName && b_isCrlDpGeneralName) {

                    if (!obj_certDpGeneralNames.equals(obj_crlDpGeneralNames)) {

                        m_objLogManager.logInfo("Certificate and CRL does not have matching distributionPoint[full name]");
                        return false;
                    } else {

                        m_objLogManager.logDebug("Certificate and CRL have matching distributionPoint [full name]");
                    }

                } else if (b_isCertDpRDN && b_isCrlDpRDN) {

                    if (!obj_certDpRDN.equals(obj_crlDpRDN)) {

                        m_objLogManager.logInfo("Certificate and CRL does not have matching distributionPoint [RDN]");
                        return false;
                    } else {

                        m_objLogManager.logDebug("Certificate and CRL have matching distributionPoint [RDN] ");
                    }

                } else if (b_isCertDpGeneralName && b_isCrlDpRDN) {

                    String strCertGeneralNameDP = obj_certDpGeneralNames.toString().trim().toLowerCase();
                    String strCrlRDN = obj_crlDpRDN.toString().trim().toLowerCase();

                    if (!strCertGeneralNameDP.contains(strCrlRDN)) {

                        m_objLogManager.logDebug("Certificate and CRL does not have matching distributionPoint [full name, RDN]");
                        return false;
                    } else {

                        m_objLogManager.logDebug("Certificate and CRL have matching distributionPoint [full name, RDN]");
                    }

                } else if (b_isCertDpRDN && b_isCrlDpGeneralName) {


                    String strCertRDN = obj_certDpRDN.toString().trim().toLowerCase();
                    String strCrlGeneralNames = obj_crlDpGeneralNames.toString().trim().toLowerCase();

                    if (!strCrlGeneralNames.contains(strCertRDN)) {

                        m_objLogManager.logInfo("Certificate and CRL does not have matching distributionPoint [RDN, full name]");
                        return false;
                    } else {

                        m_objLogManager.logDebug("Certificate and CRL have matching distributionPoint [RDN, full name]");
                    }
                }
            } else if (b_isCrlContainDistributionPointName && !b_isCertContainDistributionPointName) {

                m_objLogManager.logDebug("CRL contain IssuingDistributionPoint and certificate does not contain distribution Point");

                // Compare crl issuer DN with crl IDP

                m_objLogManager.logDebug("Compare CRL issuer DN with CRL issuing distribution Point");

                String strCrlIssuerDN = obj_ascX509CRL.getIssuerDN().getName().trim().toLowerCase();

                String strCrlDpDN = null;
                if (b_isCrlDpGeneralName) {

                    strCrlDpDN = obj_crlDpGeneralNames.toString().trim().toLowerCase();

                } else if (b_isCrlDpRDN) {

                    strCrlDpDN = obj_crlDpRDN.toString().trim().toLowerCase();
                }

                if (!strCrlDpDN.contains(strCrlIssuerDN)) {

                    m_objLogManager.logInfo("Crl IssuingDistribution point name does not match CRL issuer DN");
                    return false;
                } else {
                    m_objLogManager.logDebug("Crl IssuingDistribution point name match CRL issuer DN");
                }

            } else if (!b_isCrlContainDistributionPointName && b_isCertContainDistributionPointName) {

                m_objLogManager.logDebug("No need for checking any thing regarding distributionPoint name");
            }

            //### CHECK CA FLAG ENABLE

            if (b_isCrlOnlyContainsCaCerts && !b_isCrlOnlyContainsUserCerts) {

                if (!b_isCaCertificate) {
                    m_objLogManager.logInfo("EE certificate can not validate through CRL having extension 'onlyContainsCaCerts'");
                    return false;
                } else {
                    m_objLogManager.logDebug("CA certificate can validate through CRL having extension 'onlyContainsCaCerts'");
                }

            }

            //### CHECK USER FLAG ENABLE
            if (!b_isCrlOnlyContainsCaCerts && b_isCrlOnlyContainsUserCerts) {

                if (b_isCaCertificate) {
                    m_objLogManager.logInfo("CA certificate can not validate through CRL having extension 'onlyContainsUserCerts'");
                    return false;
                } else {
                    m_objLogManager.logDebug("EE certificate can validate through CRL having extension 'onlyContainsUserCerts'");
                }
            }

            if (b_isCrlOnlyContainsAttributeCerts) {

                m_objLogManager.logInfo("Certificate can not validate through CRL having extension 'OnlyContainsAttributeCerts'");
                return false;
            }

            if (!b_isCrlOnlyContainsCaCerts && !b_isCrlOnlyContainsUserCerts) {
                m_objLogManager.logDebug("Every certificate[CA,EE] can validate through CRL");
            }
        }

        // Reached when the compliance mode is off or every applicable check passed.
        return true;
    }
}
