package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_EventLogger;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ASC_CommonForm extends ASC_HmacForm 
{
    
    //<editor-fold defaultstate="collapsed" desc="Local Variables">

    
    public static final String TRUE = "TRUE";
    public static final String FALSE = "FALSE";
    
    /**
     * Represents the module name
     *
     * Contains the String values
     */
    protected String m_strModule = "ADSS.Module.COMMON";
    
    protected String m_strSubModule = "ADSS.Module.COMMON";
    
    /**
     * Represents the Generic Logger files
     *
     * Contains the LogManager values
     */
    protected static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_CommonForm.class);
    
    //</editor-fold>
    
    public ASC_CommonForm()
    {
        // reset() can be overridden and runs here, before a subclass's own field initializers. An
        // override must not rely on subclass fields holding their declared values.
        reset();
        // A new status map is built for each form. The keys match the ACTIVE constant and
        // "BLOCKED". HashMap gives no fixed order, so the display order of the entries is not
        // guaranteed.
        Map<String, String> listAvailableStatus = new HashMap<>();
        listAvailableStatus.put("ACTIVE", "Active");
        listAvailableStatus.put("BLOCKED", "Blocked");
        setListAvailableStatus(listAvailableStatus);
        
        // Gateway flags are read once from the database; on failure they stay off
        ASC_ConsoleDAO obj_DAO = null;
        // Both gateway flags are read with a single DAO. When the DAO cannot be created, both
        // flags keep their default of false.
        try {
            obj_DAO = new ASC_ConsoleDAO("ADSS.Module.COMMON");
            setIsVerificationGatewayON(obj_DAO.isVerificationGatewayON());
            setIsOcspGatewayON(obj_DAO.isOcspGatewayON());
        } catch (Exception e) {
            // Returning from the catch still runs the finally block, so the session opened above
            // is closed. Any flag already set keeps its value. If the OCSP read fails after the
            // verification read succeeded, only the verification flag reflects the database.
            return;
        } finally {
            if (obj_DAO != null) {
                // The session is closed under the same module name it was opened with.
                obj_DAO.closeSession("ADSS.Module.COMMON");
            }
        }
    }
    
    public String getModule() 
    {
        return m_strModule;
    }

    public void setModule(String a_strModule) 
    {
        this.m_strModule = a_strModule;
    }
    
    public String getSubModule() 
    {
        return m_strSubModule;
    }

    public void setSubModule(String a_strSubModule) 
    {
        this.m_strSubModule = a_strSubModule;
    }
    
    /**
     * Title: validateInjection
     * <p>
     * This function takes the input string and checks for the injection. If
     * detected injection so it will return IllegalArgumentException
     *
     * @param a_objCommonAction Represents the common action object
     * @param a_strInput Represents the string that contains the injection
     * @throws IllegalArgumentException If injection is detected
     */
    protected static void validateInjection(ASC_CommonAction a_objCommonAction, String a_strInput) throws IllegalArgumentException, Exception 
    {
        // The injection check runs only for some method names. Names containing INSERT, UPDATE,
        // PROCESSPAGE or PAGEONCLICK are checked anywhere in the name, ignoring case, so
        // "updateUser" and "doInsertRecord" are checked. The three certificate operations must
        // match the whole name, so "createPkcs10" is checked but "createPkcs10Request" is not. Any
        // other method, DELETE included, returns without looking at the input. A null method name
        // throws NullPointerException before any input is examined.
        if ( a_objCommonAction.getModel().getMethod().toUpperCase().contains("INSERT") 
                || a_objCommonAction.getModel().getMethod().toUpperCase().contains("UPDATE") 
                || a_objCommonAction.getModel().getMethod().toUpperCase().contains("PROCESSPAGE") 
                || a_objCommonAction.getModel().getMethod().toUpperCase().contains("PAGEONCLICK")
                || a_objCommonAction.getModel().getMethod().toUpperCase().equalsIgnoreCase("CREATEPKCS10")
                || a_objCommonAction.getModel().getMethod().toUpperCase().equalsIgnoreCase("CREATESELFSIGNEDCERTIFICATE")
                || a_objCommonAction.getModel().getMethod().toUpperCase().equalsIgnoreCase("REKEYCERTIFICATE")
            )
        {
            if(ASC_FormValidations.isInjection(a_strInput))
            {
                // The same warning goes to the session, the action errors and the event log. Each
                // one echoes the input only after escapeHtmlInjection has been applied.
                ASC_WebUtil.setActionMessage(a_objCommonAction.getRequestSession(), "WARNING_MESSAGE", "system.input.is.malicious", ASC_FormValidations.escapeHtmlInjection(a_strInput));
                a_objCommonAction.addActionError(a_objCommonAction.getText("system.input.is.malicious", new String[]{ASC_FormValidations.escapeHtmlInjection(a_strInput)}));
                
                // If writing the event fails, that exception reaches the caller instead of the
                // IllegalArgumentException below. The session warning and the action error have
                // already been recorded by then.
                try {
                    ASC_EventLogger.logEvent("MALICIOUS_INPUT_DETECTED", a_objCommonAction.getModel().getModule(), a_objCommonAction.getModel().getSubModule(), "WARNING", ASC_ErrorMessage.getHtmlFormattedMessageForConsole("system.input.is.malicious", ASC_FormValidations.escapeHtmlInjection(a_strInput)), new Date());
                } catch (Exception ex){
                    throw ex;
                }
                
                // Once malicious input is found, this method never returns normally. The caller
                // always gets either this exception or the logging failure from above.
                throw new IllegalArgumentException(ASC_ErrorMessage.getHtmlFormattedMessageForConsole("system.input.is.malicious", ASC_FormValidations.escapeHtmlInjection(a_strInput)));
            }
        }
    }
    
    /**
     * Title: validateInjection
     * <p>
     * This function takes the input String array and checks for the injection. 
     * If detected injection so it will return IllegalArgumentException
     *
     * @param a_objCommonAction   Represents the common action object
     * @param a_strArrInput Represents the string array object
     * @throws IllegalArgumentException If injection is detected
     * @throws Exception If logging the event fails
     */ 
    protected static void validateInjection(ASC_CommonAction a_objCommonAction, String[] a_strArrInput) throws IllegalArgumentException, Exception
    {
        
        // A null array is treated as no input and passes without any check.
        if(a_strArrInput != null)
        {
            // Elements are checked in array order, and the first malicious one stops the loop.
            // Elements after it are neither reported nor logged.
            for(String a_strInput : a_strArrInput)
            {
               validateInjection(a_objCommonAction, a_strInput );
            }
        }
    }
    
    @Override
    protected void reset() {
        // reset() clears only column selection, target method, progress, NTP difference, main
        // paging, sorting and alert type. It leaves child paging, the fetch size, archiving
        // fields, module names and the deprecated int pointers unchanged.
        setAvailableColumns(null);
        setSelectedColumns(null);
        setTargetMethod(null);
        setProgressCode(0);
        // The NTP time difference goes back to zero together with the progress code.
        setNtpTmeDifference(0L);
        // The fetch direction is reset to an empty string, not null, unlike the sort fields below.
        setFetchDirection("");
        setSortedOrder(null);
        setSortedColumn(null);
        setStartRecordPointer(0L);
        setEndRecordPointer(0L);
        setCurrentPageNo(0L);
        setTotalPages(0L);
        setAlertType(null);
    }
    
    //<editor-fold defaultstate="collapsed" desc="Reporting Variables">
    /**
     * Represents the Total Records linked with paging
     * 
     * Contains the Integer value
     */
    @Deprecated
    private int totalRecords;
    
    /**
     * Represents the Start Pointer linked with paging
     * 
     * Contains the Integer value
     */
    @Deprecated
    private int startPointer;
    
    /**
     * Represents the End Pointer linked with paging
     * 
     * Contains the Integer value
     */
    @Deprecated
    private int endPointer;
    
    /**
     * Represents the int Fetch Rec Size linked with paging
     * 
     * Contains the Integer value
     */
    private int intFetchRecSize;
    
    /**
     * Represents the Fetch Direction linked with paging
     * 
     * Contains the String value
     */
    private String fetchDirection;
    
    /**
     * Represents the Current Page No linked with paging
     * 
     * Contains the LONG value
     */
    private long currentPageNo;
    
    /**
     * Represents the Total Pages linked with paging
     * 
     * Contains the LONG value
     */
    private long totalPages;
    
    /**
     * Represents the Start Record Pointer linked with paging
     * 
     * Contains the LONG value
     */
    private long startRecordPointer;
    
    /**
     * Represents the End Record Pointer linked with paging
     * 
     * Contains the LONG value
     */
    private long endRecordPointer;
    
    /**
     * Represents the Sorted Column linked with paging
     * 
     * Contains the String value
     */
    private String sortedColumn;
    
    /**
     * Represents the Sorted Column's Text linked with paging
     * 
     * Contains the Map 
     */
    private Map<String, String> sortedColumnMap;
    
    /**
     * Represents the Sorted Order linked with paging
     * 
     * Contains the String value
     */
    private String sortedOrder;
    
    /**
     * This double-brace initializer creates an anonymous HashMap subclass that holds a reference
     * to this form. The keys are lower case, so a sortedOrder of "ASC" finds no label.
     * getSortedOrderMap returns this same instance, so a caller's changes show up in this form.
     */
    private final Map<String, String> sortedOrderMap = new HashMap<String, String>() {{
        put("asc", "Ascending");
        put("desc", "Descending");
    }};
    
    /**
     * Represents the Archiving Log Mode
     * 
     * Contains the String value
     */
    private String archivingLogMode;
    
    /**
     * Represents the Archiving Module
     * 
     * Contains the String value
     */
    private String archivingModule;
    
    /**
     * Represents the Archiving Log Type
     * 
     * Contains the String value
     */
    private String archivingLogType;

    /**
     * Represents the No Of Files 
     * 
     * Contains the INT value
     */
    private int noOfFiles;
    
    /**
     * Represents the Tables Name 
     * 
     * Contains the String array
     */
    private String[] tablesName;

    /**
     * Represents the Service URL 
     * 
     * Contains the String value
     */
    private String serviceURL;

    /**
     * Represents the Available Columns 
     * 
     * Contains the Generic String Array
     */
    private String[] availableColumns;

    /**
     * Represents the Selected Columns 
     *
     * Contains the Generic String Array
     */
    private String[] selectedColumns;
    
    /**
     * Represents the Module Label
     * 
     * Contains the String value
     */
    private String moduleLabel;

    // Paging of linked records
    private long childCurrentPageNo;
    /**
     * The child paging fields are independent of the main paging fields, and reset() does not
     * clear them.
     */
    private long childTotalPages;
    private long childStartRecordPointer;
    private long childEndRecordPointer;
    private String childSortedColumn;
    private String childSortedOrder;
    
    // Logs archiving & restoring
    /**
     * Represents the File that is to be archived
     * Contains the File value
     */
    private File fileLogArchiving;
    private String fileLogArchivingFileName;
    
    /**
     * Represents the Type of Alerts to view
     * 
     * Contains the String value
     */
    private String alertType;
    
    //</editor-fold>
    
    
    //<editor-fold defaultstate="collapsed" desc="Constants">

    // ADSS Modules
    /**
     * Represents the Verification module name.
     */
    public static final String VERIFICATION_MODULE = "ADSS.Module.VERIFICATION_SERVICE";
    
    /**
     * Represents the Certification module name.
     */
    public static final String CERTIFICATION_MODULE = "ADSS.Module.CERTIFICATION_SERVICE";
    
    /**
     * Represents the Signing module name.
     */
    public static final String SIGNING_MODULE = "ADSS.Module.SIGNING_SERVICE";
    
    /**
     * Represents the OCSP module name.
     */
    public static final String OCSP_MODULE = "ADSS.Module.OCSP_SERVICE";
    
    /**
     * Represents the OCSP Repeater module name.
     */
    public static final String OCSP_REPEATER_MODULE = "ADSS.Module.OCSP_REPEATER";    
    
    /**
     * Represents the TSA module name.
     */
    public static final String TSA_MODULE = "ADSS.Module.TSA_SERVICE";
    
    /**
     * Represents the CRL module name.
     */
    public static final String CRLMANAGER_MODULE = "ADSS.Module.CRLMANAGER_SERVICE";
    
    
    /**
     * Represents the Key Manager module name.
     */
    public static final String KEYMANAGER_MODULE = "KM";
    
    /**
     * Represents the System Logs
     */
    public static final String SYSTEM_LOGS = "ADSS.Module.SYSTEM_LOGS";
    
    /**
     * Represents the XKMS module name.
     */
    public static final String XKMS_MODULE = "ADSS.Module.XKMS_SERVICE";
    
    /**
     * Represents the LTAN Module name.
     */
    public static final String LTAN_MODULE = "ADSS.Module.LTAN_SERVICE";
    
    /**
     * Represents the Decryption Module name.
     */
    public static final String DECRYPTION_MODULE = "ADSS.Module.DECRYPTION_SERVICE";
    
    /**
     * Represents the Gateway Module name.
     */
    public static final String GATEWAY_MODULE = "ADSS.Module.GATEWAY_SERVICE";
    
    /**
     * Represents the MSS Module name.
     */
    public static final String MSS_MODULE = "ADSS.Module.MSS_SERVICE";
    
    /**
     * Represents the RAS Module name.
     */
    public static final String RAS_MODULE = "ADSS.Module.RAS_SERVICE";
    
    /**
     * Represents the SAM Module name.
     */
    public static final String SAM_MODULE = "ADSS.Module.SAM_SERVICE";
    
    /**
     * Represents the CSP Module name.
     */
    public static final String CSP_MODULE = "ADSS.Module.CSP_SERVICE";
    
    /**
     * Represents the HMAC Module name.
     */
    public static final String HMAC_MODULE = "ADSS.Module.HMAC_SERVICE";
    
    /**
     * Represents the NPKD Module name.
     */
    public static final String NPKD_MODULE = "ADSS.Module.NPKD_SERVICE";
    
    /**
     * Represents the SPOC Module name.
     */
    public static final String SPOC_MODULE = "ADSS.Module.SPOC_SERVICE";
    
    /**
     * Represents the OCSP MONITOR Module name.
     */
    public static final String OCSPMONITOR_MODULE = "ADSS.Module.OCSPMONITOR_SERVICE";
    
    /**
     * Represents the GOSign Module name.
     */
    public static final String GOSIGN_MODULE = "ADSS.Module.GOSIGN_SERVICE";

    /**
     * Represents the RA Module name.
     */
    public static final String RA_MODULE = "ADSS.Module.RA_SERVICE";
    
    /**
     * Represents the reporting warning message.
     */
    public static final String REPORTING_WARNING_MESSAGE = "adss.console.general.report.warning.message";

    //Public Const Variables
    /**
     * Represents the secure info message.
     */
    public static final String SECURE_INFO = "SECURE_INFO";
        
    /**
     * Represents the HTTP Request
     */
    public static final String HTTP_REQUEST = "httprequest";

    /**
     * Represents the HTTP Response
     */
    public static final String HTTP_RESPONSE = "httpresponse";

    /**
     * Represents the Crypto Profile list
     */
    public static final String LIST_CRYPTO_PROFILE = "cryptoProfileList";

    // Declaring base prefix and crypto profiles
    public static final String CRYPTO_PROFILE_PKCS11 = "PKCS_11";
    
    // Prefix of PKCS11 CC enabled crypto token
    public static final String CRYPTO_PROFILE_PKCS11_CC_ENABLED_PREFIX = "cc_enabled~";

    /**
     * The profile names are separate from the token-name prefixes declared below. A profile name
     * and a prefix are different strings and cannot be used for each other.
     */
    public static final String CRYPTO_PROFILE_AWS_CLOUD_HSM = "AWS_CLOUD_HSM";
    
    public static final String CRYPTO_PROFILE_AZURE_KEY_VAULT = "AZURE_KEY_VAULT";
       
    // Prefix of AZURE_KEY_VAULT provider crypto token
    public static final String CRYPTO_PROFILE_AZURE_KEY_VAULT_PREFIX = "azure~";

    // Prefix of AWS_CLOUDHSM provider crypto token
    public static final String CRYPTO_PROFILE_AWS_CLOUDHSM_VAULT_PREFIX = "aws~";

    /**
     * Represents the File and directory messages.
     */
    public static final int FILE_PATH_BUILDING = 100;
    /**
     * Represents the File and directory messages.
     */
    public static final int FILE_PATH_VALID = 101;
    /**
     * Represents the File and directory messages.
     */
    public static final int FILE_PATH_INVALID = 102;
    /**
     * Represents the File and directory messages.
     */
    public static final int DIRECTORY_PATH_VALID = 103;
    /**
     * Represents the File and directory messages.
     */
    public static final int DIRECTORY_PATH_INVALID = 104;
    
    /**
     * Represents the Email test messages.
     */
    public static final int EMAIL_TEST_SUCCESS = 105;
    /**
     * Represents the Email test messages.
     */
    public static final int EMAIL_TEST_FAILURE = 106;
    
    /**
     * Represents the SNMP test messages.
     */
    public static final int SNMP_TEST_SUCCESS = 107;
    /**
     * Represents the SNMP test messages.
     */
    public static final int SNMP_TEST_FAILURE = 108;
    
    /**
     * Represents the SMS test messages.
     */
    public static final int SMS_TEST_SUCCESS = 109;
    /**
     * Represents the SMS test messages.
     */
    public static final int SMS_TEST_FAILURE = 110;    
    //</editor-fold>
    
    
    //<editor-fold defaultstate="collapsed" desc="Progress Codes">

    //Progress Bar URL Messages
    public static final int URL_CONNECTION_BUILDING = 0;
    /**
     * Progress codes are not in step order. Success is 26 while failure is 1, so code values must
     * not be compared to judge how far a process got.
     */
    public static final int URL_CONNECTION_SUCCESS = 26;
    public static final int URL_CONNECTION_FAILURE = 1;
    public static final int GETTING_RESPONSE_OBJECT = 2;
    public static final int PARSING_OBJECT = 3;
    public static final int VERIFYING_RESP_OBJECT = 4;
    public static final int VERIFYING_FAILURE = 5;
    public static final int SUCCESSFULL = 6;

    /**
     * The default is URL_CONNECTION_BUILDING (0), and reset() restores the same value.
     */
    private int progressCode = URL_CONNECTION_BUILDING;
    private long ntpTmeDifference = 0;

    // Progress Bar CRL Messages
    public static final int CRL_DOWNLOADED = 7;
    public static final int CRL_DOWNLOADING_FAILURE = 8;   
    public static final int CRL_VERIFIED = 9;       
    public static final int CRL_VERIFICATION_FAILURE = 31;       
    public static final int CRL_PROCESS_UPDATE_REQUIRED = 32;       
    public static final int FAILURE = 10;

    // Progress Bar OCSP Messages
    public static final int OCSP_RESP_SUCCESS = 11;
    public static final int OCSP_RESP_VALID = 12;
    public static final int OCSP_RESP_INVALID = 30;
    public static final int OCSP_CONNECTION_FAILURE = 13; 

    // Progress Bar Timestamp Messages
    public static final int TIMESTAMP_RESP_SUCCESS = 14;
    public static final int TIMESTAMP_RESP_VALID = 15;
    public static final int TIMESTAMP_RESP_INVALID = 17;
    public static final int TIMESTAMP_CONNECTION_FAILURE = 16;
    public static final int TIMESTAMP_RESP_REJECTED = 27;
    public static final int TIMESTAMP_RESP_GRANTED_WITH_MODS = 28;
    public static final int TIMESTAMP_RESP_WAITING = 29;
    public static final int TIMESTAMP_RESP_REVOCATION_WARNING = 33;
    public static final int TIMESTAMP_RESP_REVOCATION_NOTIFICATION = 34;

    // Progress Bar Crl Imported Messages
    public static final int CRL_IMPORTED = 18;
    public static final int CRL_IMPORTED_FAILURE = 19;
    
    // Progress Bar XKMS Server Connection
    public static final int XKMS_SERVER_CONNECTION_SUCCESS = 20;
    public static final int XKMS_SERVER_CONNECTION_FAILURE = 21;

    // Progress Bar for Gateway Server Connection Messages
    public static final int GATEWAY_SERVER_CONNECTION_SUCCESS = 20;
    public static final int GATEWAY_SERVER_CONNECTION_FAILURE = 21;
    
    // Progress Bar for LDAP Server Connection Messages
    public static final int LDAP_SERVER_CONNECTION_SUCCESS = 22;
    public static final int LDAP_SERVER_CONNECTION_FAILURE = 23;
    
    // Progress Bar for Server Connection Messages
    public static final int SERVER_CONNECTION_SUCCESS = 24;
    public static final int SERVER_CONNECTION_FAILURE = 25;
    
    // Progress Bar for Azure Messages    
    public static final int AZURE_KEY_VAULT_URL_SUCCESS = 40;
    public static final int AZURE_KEY_VAULT_URL_FAILURE = 41;
    public static final int AZURE_KEY_VAULT_AUTHENTICATION_SUCCESS = 42;
    public static final int AZURE_KEY_VAULT_AUTHENTICATION_FAILURE = 43;
    public static final int CAVIUM_KEY_VAULT_AUTHENTICATION_SUCCESS = 44;
    public static final int CAVIUM_KEY_VAULT_AUTHENTICATION_FAILURE = 45;

    // Time Stamps with local trust anchor
    public static final int TIMESTAMP_RESP_LOCAL_TRUST_ANCHOR = 47;
    //</editor-fold>

    public static final String TEST_URL = "test_url";

    //Listing Log types    
    public static final String CRL_LOGS = "CRL_LOGS";
    public static final String TRANSACTION_LOGS = "TRANSACTION_LOGS";
    public static final String AUTHENTICATION_TRANSACTION_LOGS = "AUTHENTICATION_TRANSACTION_LOGS";
    public static final String MOBILE_TRANSACTION_LOGS = "MOBILE_TRANSACTION_LOGS";
    public static final String IDENTRUS_POLLING_LOGS = "IDENTRUS_POLLING_LOGS";
    public static final String OPERATIONAL_LOGS = "OPERATIONAL_LOGS";
    public static final String EVENT_LOGS = "EVENT_LOGS";
    
    public static final String EXPORT_LOGS = "exportLogs";
    
    public static final String USER_DISPLAY_SETTINGS = "userDisplaySettings";
    public static final String TOTAL_AVAILABLE_COLS = "totalAvailableCols";
    public static final String AVAILABLE_COLS = "availableCols";
    public static final String SELECTED_COLS = "selectedCols";
    public static final String CUSTOMISE_COLUMNS = "customiseColumns";
    public static final String VIEW_CUSTOMISE = "view_customise";
    public static final String SAVED_COLUMNS = "savedColumns";
    public static final String CUSTOMISE_COLS_SETTINGS = "customiseColsSettings";
    public static final String VIEW_CUSTOMISE_COLS = "viewCustomise";
    public static final String SAVED_CUSTOMISE_COLUMNS = "savedCustomiseColumns";
    public static final String VIEW_GROUP = "view_group"; 
    public static final String Module = "Module";
    
    public static final String SUCCESS = "success";
    
    public static final String LIST_AVAILABLE_COLS = "list_availableColumns";
    public static final String LIST_SELECTED_COLS = "list_selectedColumns";
    public static final String LIST_TOTAL_COLS = "listTotalAvailableColumns";
    
    public static final String WEB_SERVICE_ADDRESS_LIST_KEY = "list_WebServiceAddresses";

    //Page IDs
    public static final String JSP_PAGE_ID0 = "Page0";
    public static final String JSP_PAGE_ID1 = "Page1";
    public static final String JSP_PAGE_ID2 = "Page2";
    public static final String JSP_PAGE_ID3 = "Page3";
    public static final String JSP_PAGE_ID4 = "Page4";
    public static final String JSP_PAGE_ID5 = "Page5";
    public static final String JSP_PAGE_ID6 = "Page6";
    public static final String JSP_PAGE_ID7 = "Page7";
    public static final String JSP_PAGE_ID8 = "Page8";
    public static final String JSP_PAGE_ID9 = "Page9";
    public static final String JSP_PAGE_ID10 = "Page10";
    public static final String JSP_PAGE_ID11 = "Page11";
    public static final String ACROBAT_AUTHENTIC_DOCUMENTS = "ACROBAT_AUTHENTIC_DOCUMENTS";
    public static final String MOBILE = "mobile";
    public static final String LOG = "log";

    public static final String OTHER = "OTHER";
    public static final String HMAC = "HMAC";
    public static final String HMAC_KEY = "HMAC Key";

    /**
     * Represents the supported lists for the given Registration Service.
     */
    public static final String LIST_CERTIFICATE_TEMPLATES = "listCertificateTemplatePurpose";
    
    /**
     * Represents the ADSS_SERVER Start tag.
     */
    public static final String START = "START";
    
    /**
     * Represents the ADSS_SERVER Stop tag.
     */
    public static final String STOP = "STOP";
    
    /**
     * Represents the ADSS_SERVER Restart tag.
     */
    public static final String RESTART = "RESTART";
    
    /**
     * Represents the ADSS_SERVER Restart All tag.
     */
    public static final String RESTART_ALL = "RESTART_ALL";
    
    /**
     * Represents the ADSS_SERVER Active status <code>String</code>.
     */
    public static final String ACTIVE = "ACTIVE";
    
    /**
     * Represents the ADSS_SERVER Inactive status <code>String</code>.
     */
    public static final String INACTIVE = "INACTIVE";
    /**
     * Represents the local host address <code>String</code>.
     */
    public static final String LOCALHOST = "localhost";
    
    /**
     * Represents the service certificate type.
     */
    public static final String CERTIFICATE_TYPE = "IDENTITY";
     
    /**
     * Represents the view PKI object type.
     */   
    public static final String VIEW_CERTIFICATE = "view_certificate";

    /**
     * Represents the action result for export report.
     */   
    public static final String ACTION_RESULT_EXPORT_REPORT = "exportReport";
    
    /**
     * Represents the RA Service System Certificate
     */   
    public static final String RA_SERVICE_CERT = "RA_SERVICE_CERT";
    
    /**
     * These strings match the method keywords that trigger the injection check, except DELETE.
     * validateInjection uses its own literals and does not read these constants.
     */
    public static final String INSERT = "INSERT";
    
    public static final String UPDATE = "UPDATE";
    
    public static final String DELETE = "DELETE";
    
    public static final String LOCAL_CA = "LOCAL_CA";
    
    public static final String EXTERNAL_CA = "EXTERNAL_CA";
    
    /**
     * Represents the Archived File path  
     * Contains the String value
     */
    private String archivingZipFilePath;
    
    /**
     * Represents the Archive File process type
     * Contains the String value
     */
    private String archiveFileProcessType;
    
    private String targetMethod;
  
    /**
     * Represents the SSL Client Certificate
     * Contains the String value
     */
    private String sslClientCertificate; 
    
    /**
     * Represents the Available Relying Parties
     * 
     * Contains the Map value
     */
    private Map<String, String> listAvailableRelyingParties;
    
    /**
     * Represents the Available Service Profiles
     * 
     * Contains the Map value
     */
    private Map<String, String> listAvailableServiceProfiles;
    
    /**
     * Represents the Available Status of any operation
     * 
     * Contains the Map value
     */
    private Map<String, String> listAvailableStatus;

    /**
     * Represents the Verification Gateway status
     * Contains the boolean value
     */
    private boolean isVerificationGatewayON = false;

    /**
     * Represents the OCSP Gateway status
     * Contains the boolean value
     */
    private boolean isOcspGatewayON = false;

    public boolean isVerificationGatewayON() {
        return isVerificationGatewayON;
    }

    /**
     * The constructor calls this setter. A subclass override therefore runs before the subclass is
     * fully initialised.
     */
    public void setIsVerificationGatewayON(boolean a_verificationGatewayON) {
        this.isVerificationGatewayON = a_verificationGatewayON;
    }

    public boolean isOcspGatewayON() {
        return isOcspGatewayON;
    }

    /**
     * This setter is final, so the constructor's call to it cannot be redirected by a subclass.
     */
    public final void setIsOcspGatewayON(boolean a_ocspGatewayON) {
        this.isOcspGatewayON = a_ocspGatewayON;
    }

    /**
     * This flag is static, so it is shared by every form instance. A change made through
     * setSHOW_WARNING affects all users of this class at once.
     */
    public static boolean SHOW_WARNING = false;

    public Map<String, String> getSortedColumnMap() {
        return sortedColumnMap;
    }

    public void setSortedColumnMap(Map<String, String> sortedColumnMap) {
        this.sortedColumnMap = sortedColumnMap;
    }

    public Map<String, String> getSortedOrderMap() {
        return sortedOrderMap;
    }

    public Map<String, String> getListAvailableStatus() {
        return listAvailableStatus;
    }

    public void setListAvailableStatus(Map<String, String> listAvailableStatus) {
        this.listAvailableStatus = listAvailableStatus;
    }

    public Map<String, String> getListAvailableRelyingParties() {
        return listAvailableRelyingParties;
    }

    public void setListAvailableRelyingParties(Map<String, String> listAvailableRelyingParties) {
        this.listAvailableRelyingParties = listAvailableRelyingParties;
    }

    public Map<String, String> getListAvailableServiceProfiles() {
        return listAvailableServiceProfiles;
    }

    public void setListAvailableServiceProfiles(Map<String, String> listAvailableServiceProfiles) {
        this.listAvailableServiceProfiles = listAvailableServiceProfiles;
    }

    public long getChildCurrentPageNo() {
        return childCurrentPageNo;
    }

    public void setChildCurrentPageNo(long childCurrentPageNo) {
        this.childCurrentPageNo = childCurrentPageNo;
    }

    public long getChildTotalPages() {
        return childTotalPages;
    }

    public void setChildTotalPages(long childTotalPages) {
        this.childTotalPages = childTotalPages;
    }

    public long getChildStartRecordPointer() {
        return childStartRecordPointer;
    }

    public void setChildStartRecordPointer(long childStartRecordPointer) {
        this.childStartRecordPointer = childStartRecordPointer;
    }

    public long getChildEndRecordPointer() {
        return childEndRecordPointer;
    }

    public void setChildEndRecordPointer(long childEndRecordPointer) {
        this.childEndRecordPointer = childEndRecordPointer;
    }

    public String getChildSortedColumn() {
        return childSortedColumn;
    }

    public void setChildSortedColumn(String childSortedColumn) {
        this.childSortedColumn = childSortedColumn;
    }

    public String getChildSortedOrder() {
        return childSortedOrder;
    }

    public void setChildSortedOrder(String childSortedOrder) {
        this.childSortedOrder = childSortedOrder;
    }

    public static boolean isSHOW_WARNING() {
        return SHOW_WARNING;
    }

    public static void setSHOW_WARNING(boolean SHOW_WARNING) {
        // The parameter shadows the static field, so the assignment has to qualify it with the
        // class name.
        ASC_CommonForm.SHOW_WARNING = SHOW_WARNING;
    }

    public final long getCurrentPageNo() {
        return currentPageNo;
    }

    public final void setCurrentPageNo(long currentPageNo) {
        this.currentPageNo = currentPageNo;
    }

    public final long getTotalPages() {
        return totalPages;
    }

    public final void setTotalPages(long totalPages) {
        this.totalPages = totalPages;
    }

    public final long getStartRecordPointer() {
        return startRecordPointer;
    }

    public final void setStartRecordPointer(long startRecordPointer) {
        this.startRecordPointer = startRecordPointer;
    }

    public final long getEndRecordPointer() {
        return endRecordPointer;
    }

    public final void setEndRecordPointer(long endRecordPointer) {
        this.endRecordPointer = endRecordPointer;
    }

    public final String getFetchDirection() {
        return fetchDirection;
    }

    public final void setFetchDirection(String fetchDirection) {
        this.fetchDirection = fetchDirection;
    }

    /**
     * The deprecated int paging fields are stored separately from the long record pointers.
     * Setting one kind never updates the other.
     */
    @Deprecated
    public final int getTotalRecords() {
        return totalRecords;
    }

    @Deprecated
    public final void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    @Deprecated
    public final int getStartPointer() {
        return startPointer;
    }

    @Deprecated
    public final void setStartPointer(int startPointer) {
        this.startPointer = startPointer;
    }

    @Deprecated
    public final int getEndPointer() {
        return endPointer;
    }

    @Deprecated
    public final void setEndPointer(int endPointer) {
        this.endPointer = endPointer;
    }

    public final void setIntFetchRecSize(int intFetchRecSize) {
        this.intFetchRecSize = intFetchRecSize;
    }

    public final int getIntFetchRecSize() {
        return intFetchRecSize;
    }

    public final void setSortedColumn(String sortedColumn) {
        this.sortedColumn = sortedColumn;
    }

    public final void setSortedOrder(String sortedOrder) {
        this.sortedOrder = sortedOrder;
    }

    public final void setArchivingLogMode(String logMode) {
        archivingLogMode = logMode;
    }

    public final void setArchivingModule(String moduleMode) {
        archivingModule = moduleMode;
    }

    public final void setArchivingLogType(String logMode) {
        archivingLogType = logMode;
    }

    public void setFileLogArchiving(File filePath) {
        fileLogArchiving = filePath;
    }

    public void setTargetMethod(String targetMethod) {
        this.targetMethod = targetMethod;
    }

    public void setNoOfFiles(int noOfFiles) {
        this.noOfFiles = noOfFiles;
    }

    public void setTablesName(String[] tablesName) {
        this.tablesName = tablesName;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    public final String getSortedColumn() {
        return sortedColumn;
    }

    public final String getSortedOrder() {
        return sortedOrder;
    }

    public final String getArchivingLogMode() {
        return archivingLogMode;
    }

    public final String getArchivingModule() {
        return archivingModule;
    }

    public final String getArchivingLogType() {
        return archivingLogType;
    }

    public File getFileLogArchiving() {
        return fileLogArchiving;
    }

    public String getTargetMethod() {
        return targetMethod;
    }

    public int getNoOfFiles() {
        return noOfFiles;
    }

    /**
     * The array itself is returned, so changes made by the caller alter this form's table list.
     */
    public String[] getTablesName() {
        return tablesName;
    }

    public String getServiceURL() {
        return serviceURL;
    }

    /**
     * The array itself is returned, so changes made by the caller alter this form's selection.
     */
    public String[] getSelectedColumns() {
        return selectedColumns;
    }

    public String[] getAvailableColumns() {
        return availableColumns;
    }

    public String getModuleLabel() {
        return moduleLabel;
    }

    public int getProgressCode() {
        return progressCode;
    }

    public long getNtpTmeDifference() {
        return ntpTmeDifference;
    }

    public String getSslClientCertificate() {
        return sslClientCertificate;
    }

    public void setSelectedColumns(String[] selectedColumns) {
        this.selectedColumns = selectedColumns;
    }

    public void setAvailableColumns(String[] availableColumns) {
        this.availableColumns = availableColumns;
    }

    public void setModuleLabel(String moduleLabel) {
        this.moduleLabel = moduleLabel;
    }

    public void setProgressCode(int i_progressCode) {
        progressCode = i_progressCode;
    }

    public void setSslClientCertificate(String sslClientCertificate) {
        this.sslClientCertificate = sslClientCertificate;
    }

    public void setNtpTmeDifference(long ntpTmeDifference) {
        this.ntpTmeDifference = ntpTmeDifference;
    }

    public String getArchiveFileProcessType() {
        return archiveFileProcessType;
    }

    public void setArchiveFileProcessType(String archiveFileProcessType) {
        this.archiveFileProcessType = archiveFileProcessType;
    }

    public String getArchivingZipFilePath() {
        return archivingZipFilePath;
    }

    public void setArchivingZipFilePath(String archivingZipFilePath) {
        this.archivingZipFilePath = archivingZipFilePath;
    }

    public String getFileLogArchivingFileName() {
        return fileLogArchivingFileName;
    }

    public void setFileLogArchivingFileName(String fileLogArchivingFileName) {
        this.fileLogArchivingFileName = fileLogArchivingFileName;
    }

    public String getAlertType() {
        return alertType;
    }

    public void setAlertType(String getAlerts) {
        alertType = getAlerts;
    }

    /**
     * Tells whether the value of the given form element is sensitive and has to be masked.
     */
    public static boolean isNeedToMaskDataForElement(String a_strElementName) {
        // Suffix "Password" and suffix "Token" are matched case-sensitively, while "clientsecret"
        // and "apikey" match anywhere and "pin" matches as a suffix, all ignoring case. For
        // example "adminPassword" and "accessToken" are masked, "adminpassword" and "tokenId" are
        // not, and "userPin", "API_KEY_Value" and "ClientSecretId" are masked. A null element name
        // throws NullPointerException.
        return a_strElementName.endsWith("Password") || a_strElementName.toLowerCase().contains("clientsecret")
                || a_strElementName.toLowerCase().endsWith("PIN".toLowerCase()) || a_strElementName.endsWith("Token")
                || a_strElementName.toLowerCase().contains("apikey");
    }

}
