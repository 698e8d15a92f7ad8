/*
 * Holds the state of a multi-page console form for creating, updating, listing and searching
 * signing profiles and their signature appearances, and checks posted values before an action uses
 * them. validate picks its rules from the method name reported by the base form and from
 * currentPage: Page1 covers identity, status and signing certificate; Page2 covers signature type,
 * hash, attribute and appearance for the chosen long-term type; Page3 covers signer checks, PDF
 * options and remote signing. Most failures are recorded twice under one message key, as a session
 * warning and as an action error. Lookups go through an ASC_ConsoleDAO that each page check opens
 * and releases in a finally block. reset clears groups of fields chosen by method, mode and
 * current page.
 */
package com.dalvovia.adss.console.signing.sp;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.signing.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CertificateGroupCert;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import iaik.x509.X509Certificate;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

/**
 * The base form supplies getMethod, validateInjection, the paging and fetch-direction setters and
 * the module fields set in the constructor. This class adds the profile fields, a validate method
 * that takes the calling action and the HTTP session, and a reset override that clears fields
 * between posts.
 */
public class ASC_ManageSigningProfilesForm extends ASC_CommonForm
{
    //<editor-fold defaultstate="collapsed" desc="VARIABLES">
    //##########################################################################
    //#                             Variables                                  #
    //##########################################################################
    public static final String MODULE_ID = "ADSS.Module.SIGNING_SERVICE";
    public static final String SUB_MODULE_ID = "ADSS.SubModule.SIGNING_SERVICE.SIGNING_PROFILES";

    public static final String SIGNER_CHECK_REVOCATION = "SIGNER_CHECK_REVOCATION";
    public static final String SIGNATURE_DICTIONARY_SIZE = "SIGNATURE_DICTIONARY_SIZE";
    public static final String COMPUTE_HASH_AT_SIGNING_TIME = "COMPUTE_HASH_AT_SIGNING_TIME";
    public static final String PREFERRED_SIGNATURE_LOCATION_ID = "PREFERRED_SIGNATURE_LOCATION_ID";

    /**
     * Page1 rejects any longTermSigType outside these eight values. Page2 has a branch for seven
     * of them; PKCS1 has no branch there, so a PKCS1 profile passes Page2 with no type, hash or
     * attribute check. On Page3, PDF takes the PDF-only path and every other value, PKCS1
     * included, takes the signer-check path.
     */
    public static final String[] longTermSigTypes =
            {
                "PDF", "HASH_PDF", "OFFICE",
                "PKCS1", "XML",
                "FILE", "CADES", "SMIME"
            };

    public static final String CLIENT_TLS_CERTIFICATE = "CLIENT_TLS_CERTIFICATE";
    public static final String SIGNING_SERVER_ADDRESS = "SIGNING_SERVER_ADDRESS";
    public static final String REQUEST_SIGNING_CERT = "REQUEST_SIGNING_CERT";
    /**
     * The string value carries a REMOTE_ prefix that the constant name lacks, so the value cannot
     * be derived from the name.
     */
    public static final String SIGNING_PROFILE_ID = "REMOTE_SIGNING_PROFILE_ID";
    public static final String ALLOW_REMOTE_SIGNING_PROXY = "ALLOW_REMOTE_SIGNING_PROXY";
    public static final String ALLOW_RAS = "ALLOW_RAS";
    public static final String RAS_SERVICE_ADDRESSES = "RAS_SERVICE_ADDRESSES";
    public static final String RAS_PROFILE = "RAS_PROFILE";
    public static final String CLIENT_SECRET = "CLIENT_SECRET";
    public static final String CA_SSL_CLIENT_CERT = "CA_SSL_CLIENT_CERT";
    public static final String ORIGINATOR_ID = "ORIGINATOR_ID";
    /**
     * XML, MANUAL1 and MANUAL2 are the only inputTypeHidden values Page2 accepts for PDF
     * appearance input; MANUAL is not among them. XML is also matched, ignoring case, against
     * inputType in the signature appearance check for INSERT_SPA and UPDATE_SPA.
     */
    public static final String XML = "XML";
    public static final String MANUAL = "MANUAL";
    public static final String MANUAL1 = "MANUAL1";
    public static final String MANUAL2 = "MANUAL2";
    /**
     * Values posted as signingProfileType. Page2 keeps a separate accepted list for each long-term
     * type, so a value accepted for one type, such as FILE_SIG under CADES, fails under another. A
     * new signature type passes validation only once it is added to the list inside the matching
     * long-term branch of validate.
     */
    public static final String HASH_PDF_SIG = "HASH_PDF_SIG";
    public static final String HASH_PDF_SIG_TS = "HASH_PDF_SIG_TS";
    public static final String HASH_PDF_SIG_TS_RI = "HASH_PDF_SIG_TS_RI";
    public static final String HASH_PKCS1_SIG = "HASH_PKCS1_SIG";
    public static final String PDF_SIG = "PDF_SIG";
    public static final String PDF_SIG_TS = "PDF_SIG_TS";
    public static final String PDF_SIG_TS_RI = "PDF_SIG_TS_RI";
    public static final String PDF_SIG_PADES_BES = "PDF_SIG_PADES_BES";
    public static final String PDF_SIG_PADES_T = "PDF_SIG_PADES_T";
    public static final String PDF_SIG_PADES_LTV = "PDF_SIG_PADES_LTV";
    public static final String PDF_SIG_PADES_LTV_A = "PDF_SIG_PADES_LTV_A";
    public static final String HASH_PDF_SIG_PADES_BES = "HASH_PDF_SIG_PADES_BES";
    public static final String HASH_PDF_SIG_PADES_T = "HASH_PDF_SIG_PADES_T";
    public static final String PDF_CERTIFY_SIG = "PDF_CERTIFY_SIG";
    public static final String PDF_CERTIFY_SIG_TS = "PDF_CERTIFY_SIG_TS";
    public static final String PDF_CERTIFY_SIG_TS_RI = "PDF_CERTIFY_SIG_TS_RI";
    public static final String PDF_DOC_TIMESTAMP = "PDF_DOC_TIMESTAMP";
    public static final String FILE_SIG = "FILE_SIG";
    public static final String FILE_SIG_CADES_T = "FILE_SIG_CADES_T";
    public static final String FILE_SIG_CADES_C = "FILE_SIG_CADES_C";
    public static final String FILE_SIG_CADES_X = "FILE_SIG_CADES_X";
    public static final String FILE_SIG_CADES_X_TYPE1 = "FILE_SIG_CADES_X_TYPE1";
    public static final String FILE_SIG_CADES_X_TYPE2 = "FILE_SIG_CADES_X_TYPE2";
    public static final String FILE_SIG_CADES_X_L = "FILE_SIG_CADES_X_L";
    public static final String FILE_SIG_CADES_X_L_TYPE1 = "FILE_SIG_CADES_X_L_TYPE1";
    public static final String FILE_SIG_CADES_X_L_TYPE2 = "FILE_SIG_CADES_X_L_TYPE2";
    public static final String XML_SIG = "XML_SIG";
    public static final String XML_SIG_XADES_T = "XML_SIG_XADES_T";
    public static final String XML_SIG_XADES_C = "XML_SIG_XADES_C";
    public static final String XML_SIG_XADES_X = "XML_SIG_XADES_X";
    public static final String XML_SIG_XADES_X_TYPE1 = "XML_SIG_XADES_X_TYPE1";
    public static final String XML_SIG_XADES_X_TYPE2 = "XML_SIG_XADES_X_TYPE2";
    public static final String XML_SIG_XADES_X_L = "XML_SIG_XADES_X_L";
    public static final String XML_SIG_XADES_X_L_TYPE1 = "XML_SIG_XADES_X_L_TYPE1";
    public static final String XML_SIG_XADES_X_L_TYPE2 = "XML_SIG_XADES_X_L_TYPE2";
    
    
    /**
     * When signXmlDocumentInParts is set on an XML profile, Page2 requires signXmlElementInXmlDoc
     * to be ELEMENT_NAME or XML_XPATH, and then requires the element name or the XPath expression
     * that matches that choice.
     */
    public static final String SIGN_XML_DOCUMENT_IN_PARTS = "SIGN_XML_DOCUMENT_IN_PARTS";
    
    public static final String XML_SIGNING_ELEMENT_NAME = "SIGNING_ELEMENT_NAME";
    public static final String SIGNING_XML_XPATH_EXPRESSION = "SIGNING_XML_XPATH_EXPRESSION";
    
    public static final String SIGNING_PART_UNAVAILABLE_ERROR = "SIGNING_PART_UNAVAILABLE_ERROR";
    public static final String FILE_SIG_PKCS7 = "FILE_SIG_PKCS7";
    public static final String FILE_SIG_CADES = "FILE_SIG_CADES";
    public static final String XML_SIG_XADES = "XML_SIG_XADES";
    public static final String SMIME = "SMIME";
    public static final String XML_SIG_XADES_A = "XML_SIG_XADES_A";
    public static final String XML_SIG_XADES_A_TYPE1 = "XML_SIG_XADES_A_TYPE1";
    public static final String XML_SIG_XADES_A_TYPE2 =	"XML_SIG_XADES_A_TYPE2";
    public static final String FILE_SIG_CADES_A = "FILE_SIG_CADES_A";
    public static final String FILE_SIG_CADES_A_TYPE1 = "FILE_SIG_CADES_A_TYPE1";
    public static final String FILE_SIG_CADES_A_TYPE2 = "FILE_SIG_CADES_A_TYPE2";
    public static final String TYPE1 = "TYPE1";
    public static final String TYPE2 = "TYPE2";
    public static final String OFFICE_SIG_XADES_T = "OFFICE_SIG_XADES_T";
    public static final String OFFICE_SIG_XADES_C = "OFFICE_SIG_XADES_C";
    public static final String OFFICE_SIG_XADES_X = "OFFICE_SIG_XADES_X";
    public static final String OFFICE_SIG_XADES_X_L = "OFFICE_SIG_XADES_X_L";
    public static final String OFFICE_SIG_XADES_X_TYPE1 = "OFFICE_SIG_XADES_X_TYPE1";
    public static final String OFFICE_SIG_XADES_X_L_TYPE1 = "OFFICE_SIG_XADES_X_L_TYPE1";
    public static final String OFFICE_SIG_XADES = "OFFICE_SIG_XADES";
    public static final String DOCUMENT_SIGNATURE_RELATIONSHIP = "DOCUMENT_SIGNATURE_RELATIONSHIP";
    public static final String ERROR_ON_REVOCATION_INFO_UNAVAILABLE = "ERROR_ON_REVOCATION_INFO_UNAVAILABLE";
    /**
     * Page2 accepts certifyOptions only from NO_CHANGES_ALLOWED, FORM_FILLING and
     * FORM_FILLING_AND_ANNOTATIONS, and asks for it only on a PDF profile with applyCertifyChanges
     * set whose type is not PDF_SIG_PADES_LTV.
     */
    public static final String CERTIFIED_SIGNATURE_RESTRICTION = "CERTIFIED_SIGNATURE_RESTRICTION";
    public static final String NO_CHANGES_ALLOWED = "NO_CHANGES_ALLOWED";
    public static final String FORM_FILLING_AND_ANNOTATIONS = "FORM_FILLING_AND_ANNOTATIONS";
    public static final String FORM_FILLING = "FORM_FILLING";
    /**
     * The Page2 attribute check accepts ENVELOPING or DETACHED for PDF, HASH_PDF, CADES, SMIME and
     * FILE profiles, and ENVELOPING or ENVELOPED for XML profiles. None of the checks in validate
     * accepts ATTACHED.
     */
    public static final String ATTACHED = "ATTACHED";
    public static final String DETACHED = "DETACHED";
    public static final String ENVELOPING = "ENVELOPING";
    public static final String ENVELOPED = "ENVELOPED";
    public static final String SIGNING_AREA = "SIGNING_AREA";
    public static final String SIGNING_LOCATION = "SIGNING_LOCATION";
    public static final String CONTACT_INFO = "CONTACT_INFO";
    public static final String VISIBILITY = "VISIBILITY";
    public static final String SIGNING_REASON = "SIGNING_REASON";
    public static final String SIGNING_PAGE = "SIGNING_PAGE";
    public static final String SIGNING_FIELD = "SIGNING_FIELD";
    public static final String COMPANY_LOGO = "COMPANY_LOGO";
    public static final String HAND_SIGNATURE = "HAND_SIGNATURE";
    public static final String SIGNATURE_APPEARANCE_ID = "SIGNATURE_APPEARANCE_ID";
    /**
     * TRUE and FALSE are the only visibility values Page2 accepts, and FALSE is the starting value
     * of the override flags. NONE is the starting signing area and the value reset gives
     * authoriseProfileId.
     */
    public static final String TRUE = "TRUE";
    public static final String FALSE = "FALSE";
    public static final String NONE = "NONE";
    public static final String EXIST = "EXIST";
    public static final String SUCCESS = "SUCCESS";
    public static final String FAILURE = "FAILURE";
    public static final String UNKNOWN = "UNKNOWN";
    public static final String TARGET_URL = "TARGET_URL";
    public static final String MODE = "MODE";
    public static final String INPUT_XML = "INPUT_XML";
    public static final String CREATE_EMPTY_SIG_MODE = "CREATE_EMPTY_SIG_MODE";
    public static final String SIG_APPEARANCES = "SIG_APPEARANCES";
    public static final String ENCODING = "UTF-8";
    /**
     * With signerKuCheck set on a non-PDF profile, Page3 requires dsAndOr to be exactly AND or OR;
     * List.contains compares case-sensitively, so "and" fails.
     */
    public static final String AND = "AND";
    public static final String OR = "OR";
    public static final String DS_AND_NR = "DS-AND-NR";
    public static final String DS_OR_NR = "DS-OR-NR";
    public static final String PRE_LOAD_SC = "preload_sc";
    public static final String VIEW_CERT = "view_certificate";
    public static final String CERT_INFO = "certInfo";
    public static final String DOCUMENT_LEVEL_PERMISSION = "DOCUMENT_LEVEL_PERMISSION";
    public static final String ALLOW_PRINTING = "PRINTING";
    public static final String ALLOW_DEGRADED_PRINTING = "DEGRADED_PRINTING";
    public static final String ALLOW_MODIFY_CONTENTS = "MODIFY_CONTENTS";
    public static final String ALLOW_ASSEMBLY = "ASSEMBLY";
    public static final String ALLOW_COPY = "COPY";
    public static final String ALLOW_SCREENREADERS = "SCREENREADERS";
    public static final String ALLOW_MODIFY_ANNOTATIONS = "MODIFY_ANNOTATIONS";
    public static final String ALLOW_FILL_IN = "FILL_IN";
    public static final String ALLOW_READ_ONLY = "READ_ONLY";

    public static final String PROFILE_TYPE = "profileType";
    public static final String SIGNING_PROFILES_LIST = "signingProfilesList";
    public static final String SIGNING_CERT_LIST = "signingCertsList";
    public static final String SIGNATURE_APPEARANCE_SETTINGS = "signatureAppearanceList";
    public static final String SSL_CLIENT_AUTH_CERT_LIST = "sslClientAuthCertsList";
    public static final String SIGNING_SERVICE_ADDRESSES_LIST_KEY = "sessionSigningServiceAddresses";

    public static final String SSL_CLIENT_AUTH_CERTS_LIST_KEY = "list_sslClientAuthCertificates";
    public static final String RAS_SERVICE_ADDRESSES_LIST_KEY = "list_rasAddresses";
    public static final String AUTH_PROFILES_LIST_KEY = "list_authProfiles";
    public static final String SEL_TSA_PROFILES_LIST_KEY = "list_selectedTsaProfiles";
    public static final String AVAIL_TSA_PROFILES_LIST_KEY = "list_availableTsaProfiles";
    public static final String PREF_SIG_LOC_LIST_KEY = "preferredSigLoc";
    public static final String FONT_LIST = "fontList";
    public static final String IMAGE_LIST = "imageList";
    public static final String DOCUMENT_SIGNING = "DOCUMENT_SIGNING";
    public static final String DS = "DS";
    public static final String MASTER_LIST_SIGNING = "MASTER_LIST_SIGNING";
    public static final String EMAIL_PROTECTION = "EMAIL_PROTECTION";

    public static final String EMBED_SIGNATURE_APPEARANCE_FONT = "EMBED_SIGNATURE_APPEARANCE_FONT";
    public static final String SIGNATURE_APPEARANCE_FONT = "SIGNATURE_APPEARANCE_FONT";

    /**
     * Building blocks of the hash lists in validate, where each long-term type accepts its own
     * subset. PDF, HASH_PDF, CADES and FILE take all five SHA names plus RipeMD128 and RipeMD160;
     * OFFICE drops SHA224 and both RipeMD names; XML drops SHA224 and RipeMD128; SMIME and the
     * Page3 compute-hash check take only the five SHA names.
     */
    public static final String SHA1 = "SHA1";
    public static final String SHA224 = "SHA224";
    public static final String SHA256 = "SHA256";
    public static final String SHA384 = "SHA384";
    public static final String SHA512 = "SHA512";

    //</editor-fold>

    // method names
    public static final String MOVE_TO_LIST = "moveToList";

    /**
     * Method names compared with getMethod. validate matches INSERT, UPDATE and PROCESS_PAGE
     * case-sensitively with equals but INSERT_SPA and UPDATE_SPA ignoring case. reset matches LIST
     * and both XML preference names ignoring case, and matches the literal "load", equal to LOAD,
     * with equals. Callers must send the exact case wherever equals is used.
     */
    public static final String LIST = "list";
    public static final String DUPLICATE = "duplicate";
    public static final String INSERT = "insert";
    public static final String INSERT_SPA = "insertSPA";
    public static final String INIT_INSERT_SPA = "initInsertSPA";
    public static final String INIT_INSERT = "initInsert";
    public static final String MANAGE_SIGAPP = "manageSigApp";
    public static final String DELETE = "delete";
    public static final String UPDATE = "update";
    public static final String PROCESS_PAGE = "processPage";
    public static final String LOAD = "load";
    public static final String INIT_UPDATE_SPA = "initUpdateSPA";
    public static final String UPDATE_SPA = "updateSPA";
    public static final String SEARCH = "search";
    public static final String INIT_SEARCH = "initSearch";
    public static final String LOAD_XML_PREFERENCES = "loadXMLPreferences";
    public static final String SAVE_XML_PREFERENCES = "saveXMLPreferences";
    /**
     * Static and not final, so one value is shared by every instance of this form and by every
     * request that touches it.
     */
    public static boolean m_bprofileLoaded = false;

    public static final String SHORT = "SHORT";
    public static final String EU = "EU";
    public static final String US = "US";
    public static final String FULL = "FULL";
    public static final String LONG = "LONG";

    public static final String LOCATION_TOP_LEFT = "TOP_LEFT";
    public static final String LOCATION_TOP_RIGHT = "TOP_RIGHT";
    public static final String LOCATION_BOTTOM_LEFT = "BOTTOM_LEFT";
    public static final String LOCATION_BOTTOM_RIGHT = "BOTTOM_RIGHT";
    public static final String LOCATION_CENTRE = "CENTRE";
    public static final String SIZE_FULL = "FULL";
    public static final String SIZE_NORMAL = "NORMAL";

    public static final String SIGNED_ATTRIBUTE_SIGNATURE_POLICY = "SIGNED_ATTRIBUTE_SIGNATURE_POLICY";

    public static final String QOPPA_KEY = "YOUR_QOPPA_LICENSE_KEY";
    public static final String DOCUMENT_CONVERSTION = "DOCUMENT_CONVERSTION";
    public static final String PDF_ARCHIVE_FORMAT = "PDF_ARCHIVE_FORMAT";

    public static final String REMOTE_AUTH = "REMOTE_AUTH";
    public static final String REMOTE_SIGNING = "REMOTE_SIGNING";

    /**
     * validate passes these limits to ASC_FormValidations.validateLength and records a length
     * error when that call returns true. For RAS service addresses, the limit applies to all
     * addresses joined with commas: three addresses of 170 characters count as 170 × 3 + 2 = 512
     * characters against SERVICE_ADDRESS_DB_LENGTH, not as 170 each.
     */
    public static final Integer PROFILE_NAME_DB_LENGTH = 50;
    public static final Integer DESCRIPTION_DB_LENGTH = 500;
    public static final Integer SIGNING_PAGE_DB_LENGTH = 500;
    public static final Integer SIGNATURE_DICTIONARY_DB_LENGTH = 500;
    public static final Integer PERMISSION_PASSWORD_DB_LENGTH = 500;
    public static final Integer SERVICE_ADDRESS_DB_LENGTH = 500;
    public static final Integer RAS_PROFILE_DB_LENGTH = 500;
    public static final Integer CLIENT_ID_DB_LENGTH = 500;

    public static final Integer CLIENT_SECRET_DB_LENGTH = 500;
    /**
     * currentPage is compared to Page1, Page2 and Page3 ignoring case. It selects both the block
     * of validate that runs and the fields reset clears; any other value, or null, runs no page
     * checks. nextPage and previousPage are only stored and returned by this class.
     */
    private String currentPage;
    private String nextPage;
    private String previousPage;

    /**
     * reset treats a mode of UPDATE, in any case, like the pageOnClick method and clears the
     * fields of the current page.
     */
    private String mode;
    private String chkMode;

    private String sslServerCert;
    private String sigProfileType;
    private String signingProfileHiddenValue;

    private String query;
    private String pagingQuery;

    private File companyLogoImg;
    private byte[] companyLogoImgBytes;

    private File handSignatureImg;
    private byte[] handSignatureImgBytes;
    private String status;
    /**
     * Page1 requires signingProfileID for INSERT, UPDATE and PROCESS_PAGE, and on UPDATE also
     * requires signingProfileIDHidden. Both values go to validateInjection before any other rule.
     */
    private String signingProfileID = null;
    private String signingProfileName = null;
    private String signingProfileType = null;
    private String signingProfileTypeHidden = null;

    private boolean signXmlDocumentInParts;
    private String signXmlElementInXmlDoc;
    private String xmlSigningElementName = null;
    private String signingXmlXpathExpression = null;
    private boolean signingPartUnavailableError;

    private String searchProfileID;
    private String searchStatus;
    private String searchName;
    private String searchType;


    /**
     * These start as lowercase type1 and reset never touches them, so each keeps its last posted
     * value across requests.
     */
    private String signatureXType = "type1";
    private String signatureXLXType = "type1";
    private String signatureAXType = "type1";
    private String description = null;
    private String inputType = null;
    /**
     * inputTypeHidden is the field Page2 checks against XML, MANUAL1 and MANUAL2. inputType is the
     * field read by the appearance check for INSERT_SPA and UPDATE_SPA. reset clears both on list
     * and Page2 posts.
     */
    private String inputTypeHidden;
    private String xmlPreferences = null;
    private String xmlAppearance = null;
    private String signingProfileAttribute = null;
    /**
     * Starts as NONE, which lies outside the "1" to "5" range Page2 requires for MANUAL1 input, so
     * a MANUAL1 post must carry a signing area to pass.
     */
    private String signingArea = NONE;
    private String signingAreaHidden;
    private String signingLocation = null;
    private String contactInfo = null;
    private String visibility = null;
    private String signingReason = null;
    private String signingPage = null;
    private String signingField = null;
    /**
     * The six override flags start as FALSE. A list reset sets all six to null. A Page2 reset sets
     * the area, field and page flags to null but sets the reason, location and contact flags back
     * to FALSE.
     */
    private String signingAreaOver = FALSE;
    private String signingLocationOver = FALSE;
    private String contactInfoOver = FALSE;
    private String signingReasonOver = FALSE;
    private String signingPageOver = FALSE;
    private String signingFieldOver = FALSE;
    private String certifyOptions = null;
    /**
     * Starts as FALSE, but list and Page2 resets set it to null; validate does not read it.
     */
    private String tsaRIError = FALSE;
    private String spaHidden = null;
    private String tsaRIErrorHidden = null;
    private String signingProfileIDHidden = null;
    private String certifyOptionsHidden = null;
    /**
     * A null value, an empty value or "None" in any case means no signing certificate and skips
     * the Page1 lookup. Any other value is loaded as a service certificate id. reset clears it on
     * list and load.
     */
    private String signingCertID = null;

    private boolean embedFont = false;
    private boolean signerBcCheck = false;
    private boolean signerKuCheck = false;
    private String dsAndOr = null;
    /**
     * When setExplicitPolicy is true, Page2 requires explicitPolicyOid to be non-empty and to pass
     * ASC_FormValidations.isValidOID. The policy URI, the user notice and their check flags are
     * only stored and cleared; validate does not check them.
     */
    private boolean setExplicitPolicy = false;
    private String explicitPolicyOid = null;
    private String explicitPolicySpUri = null;
    private String explicitPolicyUserNotice = null;
    private boolean explicitPolicySpUriCheck = false;
    private boolean explicitPolicyUserNoticeCheck = false;
    /**
     * Page2 checks hashAlgorithm against the list of the chosen long-term type. Page3 checks it
     * again against the SHA-only list when computeHashAtSigning is set on a non-PDF profile.
     * hashAlgoHidden is only stored and cleared.
     */
    private String hashAlgorithm = null;
    private String hashAlgoHidden = null;

    /**
     * Of these arrays, reset clears selectedTsaProfiles on a list post and the embed-time pair on
     * a Page2 post; the others keep their last values. validate checks none of them.
     */
    private String[] selectedTsaProfiles;
    private String[] availableTsaProfiles;

    private String[] availableTsaServersEmbedTime;
    private String[] selectedTsaServersEmbedTime;

    private String[] availableEmbedTimeStampAndC;
    private String[] selectedEmbedTimeStampAndC;

    private String[] availableEmbedTimeStampAndX;
    private String[] selectedEmbedTimeStampAndX;

    private String[] availableEmbedTimeStampAndXL;
    private String[] selectedEmbedTimeStampAndXL;

    private String[] availableEmbedTimeStampAndCA;
    private String[] selectedEmbedTimeStampAndCA;

    private String[] selectedTsaProfilesPadesT;
    private String[] availableTsaProfilesPadesT;
    private String[] selectedTsaProfilesPadesLTV;
    private String[] availableTsaProfilesPadesLTV;

    private String[] selectedTsaProfilesPDFDocTS;
    private String[] availableTsaProfilesPDFDocTS;
    private String[] timeStampingAuthorities;

    /**
     * Page2 matches defaultSignatureAppearance for MANUAL1 input, or blankSignatureAppearance for
     * MANUAL2 input, against the values of the appearances loaded through the DAO. A Page2 reset
     * clears both.
     */
    private String defaultSignatureAppearance;
    private String blankSignatureAppearance;
    /**
     * Page3 matches this against the labels of the loaded authorisation profiles. reset sets it to
     * NONE on list and Page3 posts.
     */
    private String authoriseProfileId;

    private boolean signatureConversion;
    private boolean signatureConversionHidden;

    private String methodTrack;
    /**
     * On a PDF profile, false makes Page2 run the appearance checks and true makes it check
     * certifyOptions instead, except for PDF_SIG_PADES_LTV, which always gets the appearance
     * checks.
     */
    private boolean applyCertifyChanges;
    private String longTermSigType;
    /**
     * List and Page2 resets set the four grace periods to 0; gracePeriodHidden is never reset.
     * validate does not check any of them.
     */
    private int gracePeriodC;
    private int gracePeriodX;
    private int gracePeriodXL;
    private int gracePeriodXA;
    private int gracePeriodHidden;
    /**
     * PDF permission settings. reset clears the flags, the resolution and the password on list and
     * Page3 posts, and validate checks none of them.
     */
    private boolean sealingFlagCheck = false;
    private String permissionPassword = null;
    private boolean allowPrintingCheck = false;
    private String lowOrHighResolution = null;
    private boolean allowContentModifiedCheck = false;
    private boolean allowCopyingExtractionContentCheck = false;
    private boolean allowDocumentAssemblyCheck = false;
    private boolean enableTextAccessVisuallyImpairedCheck = false;
    private boolean onlyAllowFillingFormFieldsCheck = false;
    private boolean allowCommentingCheck = false;
    private String documentLevelPermissions = null;
    private boolean signerCertRevCheck;
    /**
     * reset clears allowRAS, but the remote-service checks on Page3 are gated by remoteSigning,
     * not by this flag.
     */
    private boolean allowRAS;
    private String[] rasServiceAddresses;
    private String rasProfile;
    /**
     * With communicateOverSSL set, Page3 requires sslCertificate to pass
     * ASC_Validation.isValidServiceCertificate for SSL_CLIENT_AUTHENTICATION. reset clears the
     * flag on list and Page3 posts but never clears sslCertificate.
     */
    private boolean communicateOverSSL;
    private String sslCertificate;
    private String originatorId;
    private boolean computeHashAtSigning;

    // Signature Appearance parameters.
    private File fileToImport;
    /**
     * Signature appearance fields used by the SPA methods. A list reset clears fileToImport and
     * the appearance id, XML and description, but not fileToImportBytes.
     */
    private byte[] fileToImportBytes;
    private String sigAppearenceId;
    private String sigAppearenceDescription;
    private String sigAppearenceXml;

    /**
     * A list reset sets this to "40". For a PDF profile, Page3 requires it to be non-empty, to
     * pass the SIGNATURE_DICTIONARY_DB_LENGTH limit and to satisfy ASC_Util.isNumber, checked in
     * that order.
     */
    private String pdfSignatureDictionarySize;
    private String preferredSigLocation;
    /**
     * Page3 checks pdfArchiveFormat only when allowDocConversion is set, and then accepts "", 1a,
     * 1b, 2a, 2b or 3b. Page3 and list resets clear the flag; no reset clears the format.
     */
    private boolean allowDocConversion;
    private String pdfArchiveFormat;
    /**
     * remoteSigning gates every remote check on Page3, and remoteSigningType must then be
     * REMOTE_AUTH or REMOTE_SIGNING. allowRemoteSigning and signingServiceAddresses are only
     * stored and cleared by validate and reset.
     */
    private boolean remoteSigning;
    private boolean allowRemoteSigning;
    private String[] signingServiceAddresses;
    private String remoteSigningType;
    private String clientSecret;
    private String signedAttributeSignaturePolicy;

    public String getSignedAttributeSignaturePolicy()
    {
        return signedAttributeSignaturePolicy;
    }

    /**
     * reset runs before the module ids are assigned. It changes more than the fetch direction only
     * when the base form already reports a method, so the declared field defaults otherwise stand.
     */
    public ASC_ManageSigningProfilesForm()
    {
        super();

        reset();

        this.m_strModule = MODULE_ID;
        this.m_strSubModule = SUB_MODULE_ID;
    }

    public void setSignedAttributeSignaturePolicy(String signedAttributeSignaturePolicy)
    {
        this.signedAttributeSignaturePolicy = signedAttributeSignaturePolicy;
    }

    public String getClientSecret()
    {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret)
    {
        this.clientSecret = clientSecret;
    }

    public String getRemoteSigningType()
    {
        return remoteSigningType;
    }

    public void setRemoteSigningType(String remoteSigningType)
    {
        this.remoteSigningType = remoteSigningType;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through this form.
     */
    public void setSigningServiceAddresses(String[] signingServiceAddresses)
    {
        this.signingServiceAddresses = signingServiceAddresses;
    }

    public String[] getSigningServiceAddresses()
    {
        return this.signingServiceAddresses;
    }

    public boolean isRemoteSigning()
    {
        return remoteSigning;
    }

    public void setRemoteSigning(boolean remoteSigning)
    {
        this.remoteSigning = remoteSigning;
    }

    public boolean isAllowRemoteSigning()
    {
        return allowRemoteSigning;
    }

    public void setAllowRemoteSigning(boolean allowRemoteSigning)
    {
        this.allowRemoteSigning = allowRemoteSigning;
    }

    public boolean isAllowDocConversion()
    {
        return allowDocConversion;
    }

    public void setAllowDocConversion(boolean allowDocConversion)
    {
        this.allowDocConversion = allowDocConversion;
    }

    public String getPdfArchiveFormat()
    {
        return pdfArchiveFormat;
    }

    public void setPdfArchiveFormat(String pdfArchiveFormat)
    {
        this.pdfArchiveFormat = pdfArchiveFormat;
    }

    public boolean isSignXmlDocumentInParts()
    {
        return signXmlDocumentInParts;
    }

    public void setSignXmlDocumentInParts(boolean signXmlDocumentInParts)
    {
        this.signXmlDocumentInParts = signXmlDocumentInParts;
    }

    public String getSignXmlElementInXmlDoc()
    {
        return signXmlElementInXmlDoc;
    }

    public void setSignXmlElementInXmlDoc(String signXmlElementInXmlDoc)
    {
        this.signXmlElementInXmlDoc = signXmlElementInXmlDoc;
    }

    public String getXmlSigningElementName()
    {
        return xmlSigningElementName;
    }

    public void setXmlSigningElementName(String xmlSigningElementName)
    {
        this.xmlSigningElementName = xmlSigningElementName;
    }

    public String getSigningXmlXpathExpression()
    {
        return signingXmlXpathExpression;
    }

    public void setSigningXmlXpathExpression(String xmlSigningXpathExpression)
    {
        this.signingXmlXpathExpression = xmlSigningXpathExpression;
    }

    public boolean isSigningPartUnavailableError()
    {
        return signingPartUnavailableError;
    }

    public void setSigningPartUnavailableError(boolean signingPartUnavailableError)
    {
        this.signingPartUnavailableError = signingPartUnavailableError;
    }

    /**
     * Each failed rule is added to obj_commonAction and, for most rules, also stored as a
     * WARNING_MESSAGE in the session; the method keeps running after a failure and returns
     * nothing, so the caller must inspect the action's errors. Within each page most checks form
     * one else-if chain, so a post usually gets a single error for the first failing rule. The SPA
     * check at the end runs independently of the page checks.
     */
    public void validate(ASC_CommonAction obj_commonAction, HttpSession session) throws Exception
    {
        // Runs before any other rule, for every method, on the posted profile id and its hidden
        // copy.
        validateInjection(obj_commonAction, new String[]
        {
           signingProfileID, signingProfileIDHidden
        });

        // Matched with equals, so only these exact lowercase method names reach the page checks.
        if (this.getMethod().equals(INSERT) || this.getMethod().equals(UPDATE) || this.getMethod().equals(PROCESS_PAGE))
        {
            // The chain stops at the first failure. For example, an invalid status reports only
            // the status error, even if the profile name is also empty.
            if (this.getCurrentPage() != null && this.getCurrentPage().equalsIgnoreCase("Page1"))
            {
                if (!ASC_Validation.isValidProfileStatus(this.getStatus()))
                {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managetsa.status.invalid");
                    obj_commonAction.addActionError(obj_commonAction.getText("managetsa.status.invalid"));
                }
                // Check Signing Profile ID.
                else if (ASC_Util.isNullOrEmpty(this.getSigningProfileID()) || ((ASC_Util.isNullOrEmpty(this.getSigningProfileIDHidden()) && this.getMethod().equals(UPDATE))))
                {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.profileid.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("managesp.profileid.required"));
                }
                // Check Signing Profile Name.
                else if (ASC_Util.isNullOrEmpty(this.getSigningProfileName()))
                {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.profilename.required");
                    obj_commonAction.addActionError(obj_commonAction.getText("managesp.profilename.required"));
                }
                else if (ASC_FormValidations.validateLength(this.getSigningProfileName(), PROFILE_NAME_DB_LENGTH))
                {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "signing.profile.name.length.validate");
                    obj_commonAction.addActionError(obj_commonAction.getText("signing.profile.name.length.validate"));
                }
                else if (ASC_FormValidations.validateLength(this.getDescription(), DESCRIPTION_DB_LENGTH))
                {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "signing.profile.description.length.validate");
                    obj_commonAction.addActionError(obj_commonAction.getText("signing.profile.description.length.validate"));
                }
                // Check Long term Signature types.
                else if (!Arrays.asList(longTermSigTypes).contains(this.getLongTermSigType()))
                {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.longTermSigType.invalid");
                    obj_commonAction.addActionError(obj_commonAction.getText("managesp.longTermSigType.invalid"));
                }
                else if (this.getSigningCertID() != null && !this.getSigningCertID().equalsIgnoreCase("") && !this.getSigningCertID().equalsIgnoreCase("None"))
                {
                    ASC_ConsoleDAO obj_DAO = null;
                    try
                    {
                        obj_DAO = new ASC_ConsoleDAO();
                        ServiceCertificate obj_serviceCertificate = obj_DAO.loadServiceCertificate(this.getSigningCertID());
                        // For a group, every member certificate is decoded, parsed and checked.
                        // The first one that fails to parse or is outside its validity period
                        // throws, and the rest are skipped.
                        if (obj_serviceCertificate != null && "GROUP_CERT".equalsIgnoreCase(obj_serviceCertificate.getType()))
                        {
                            Set obj_certSet = obj_DAO.getAllCertificateInGroup(this.getSigningCertID());
                            for (Object certEntry : obj_certSet)
                            {
                                CertificateGroupCert obj_certificateGroupCert = (CertificateGroupCert) certEntry;
                                X509Certificate obj_x509Certificate = new X509Certificate(ASC_Util.decode(obj_certificateGroupCert.getServiceCertificate().getCertificate()));
                                // checkValidity throws when the current time falls before
                                // notBefore or after notAfter; the exception goes to the catch
                                // below.
                                obj_x509Certificate.checkValidity();
                            }
                        }
                        else if (obj_serviceCertificate != null && "DELEGATED".equalsIgnoreCase(obj_serviceCertificate.getType()))
                        {
                            X509Certificate obj_x509Certificate = new X509Certificate(ASC_Util.decode(obj_serviceCertificate.getCertificate()));
                            obj_x509Certificate.checkValidity();
                        }
                        else
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.signingCert.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesp.signingCert.invalid"));
                        }
                    }
                    catch (Exception ex)
                    {
                        obj_commonAction.addFieldError("signingCertID", obj_commonAction.getText("managegs.cert.expired"));
                    }
                    finally
                    {
                        // Clears and closes the DAO session whether the checks passed, failed or
                        // threw.
                        if (obj_DAO != null)
                        {
                            obj_DAO.clearSession();
                            obj_DAO.closeSession();
                        }
                    }
                }
            }
            // Page2 rules depend on the long-term type set on Page1. Each branch checks the
            // signature type, hash and attribute in its own order.
            if (this.getCurrentPage() != null && this.getCurrentPage().equalsIgnoreCase("Page2"))
            {
                // Created before the try so the finally block can release it; every branch of the
                // page shares this one instance.
                ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
                try
                {
                    // A PDF profile checks type, hash, then, unless it is a document timestamp,
                    // attribute, visibility, the appearance or certify rules, and finally the
                    // explicit policy. For example, PDF_SIG with SHA256, DETACHED, TRUE and XML
                    // input must also name a location found in the preferred-location map.
                    if (this.getLongTermSigType().equals("PDF"))
                    {
                        // Of the PDF signature constants, only these seven are accepted.
                        // PDF_SIG_PADES_LTV_A and the PDF_CERTIFY types fail here.
                        String[] pdf_sigs =
                        {
                           PDF_SIG, PDF_SIG_TS, PDF_SIG_TS_RI, PDF_SIG_PADES_BES, PDF_SIG_PADES_T, PDF_SIG_PADES_LTV, PDF_DOC_TIMESTAMP
                        };
                        String[] hashalgos =
                        {
                           SHA1, SHA224, SHA256, SHA384, SHA512, "RipeMD128", "RipeMD160"
                        };
                        // Check Signature Type.
                        if (!Arrays.asList(pdf_sigs).contains(this.getSigningProfileType()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.signatureType.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesp.signatureType.invalid"));
                        }
                        else if (!Arrays.asList(hashalgos).contains(this.getHashAlgorithm()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.hashAlgo.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesp.hashAlgo.invalid"));
                        }
                        else if (!this.getSigningProfileType().equals(PDF_DOC_TIMESTAMP))
                        {
                            // Loaded before the attribute check for the XML-input location rule
                            // below, even when that rule is never reached.
                            Map<String, String> obj_mapPrefSigLoc = obj_DAO.getPreferredSignatureLocation();
                            if (!Arrays.asList(new String[]
                            {
                                ENVELOPING, DETACHED
                            }).contains(this.getSigningProfileAttribute()))
                            {
                                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.signatureProfileAttr.invalid");
                                obj_commonAction.addActionError(obj_commonAction.getText("managesp.signatureProfileAttr.invalid"));
                            }
                            else if (!Arrays.asList(new String[]
                            {
                                TRUE, FALSE
                            }).contains(this.getVisibility()))
                            {
                                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.visibility.invalid");
                                obj_commonAction.addActionError(obj_commonAction.getText("managesp.visibility.invalid"));
                            }
                            else if (this.getSigningProfileType().equals(PDF_SIG_PADES_LTV) || !this.isApplyCertifyChanges())
                            {
                                if (!Arrays.asList(new String[]
                                {
                                    XML, MANUAL1, MANUAL2
                                }).contains(this.getInputTypeHidden()))
                                {
                                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.inputType.invalid");
                                    obj_commonAction.addActionError(obj_commonAction.getText("managesp.inputType.invalid"));
                                }
                                else if (this.getInputTypeHidden().equals(XML) && !obj_mapPrefSigLoc.containsValue(this.getPreferredSigLocation()))
                                {
                                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.location.invalid");
                                    obj_commonAction.addActionError(obj_commonAction.getText("managesp.location.invalid"));
                                }
                                else if (this.getInputTypeHidden().equals(MANUAL1))
                                {
                                    // Scans every loaded appearance without breaking on a match.
                                    // Equality is called on each appearance value, so a null
                                    // selection simply finds no match and produces the appearance
                                    // error.
                                    List<ASC_LabelValueBean> listData = obj_DAO.loadSignatureApperance();
                                    boolean sigAppearanceFound = false;
                                    for (ASC_LabelValueBean data : listData)
                                    {
                                        if (data.getValue().equals(this.getDefaultSignatureAppearance()))
                                        {
                                            sigAppearanceFound = true;
                                        }
                                    }
                                    if (!sigAppearanceFound)
                                    {
                                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.appearance.invalid");
                                        obj_commonAction.addActionError(obj_commonAction.getText("managesp.appearance.invalid"));
                                    }
                                    else if (!Arrays.asList(new String[]
                                    {
                                        "1", "2", "3", "4", "5"
                                    }).contains(this.getSigningArea()))
                                    {
                                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.signingArea.invalid");
                                        obj_commonAction.addActionError(obj_commonAction.getText("managesp.signingArea.invalid"));
                                    }
                                    else if (ASC_Util.isNullOrEmpty(this.getSigningPage()))
                                    {
                                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.signingpage.required");
                                        obj_commonAction.addActionError(obj_commonAction.getText("managesp.signingpage.required"));
                                    }
                                    else if (ASC_FormValidations.validateLength(this.getSigningPage(), SIGNING_PAGE_DB_LENGTH))
                                    {
                                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "signing.profile.signingpage.length.validate");
                                        obj_commonAction.addActionError(obj_commonAction.getText("signing.profile.signingpage.length.validate"));
                                    }
                                    else if (!ASC_Util.isNullOrEmpty(this.getSigningPage()) && !ASC_Util.isNumber(this.getSigningPage()))
                                    {
                                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "signing.profile.signingpage.number.validate");
                                        obj_commonAction.addActionError(obj_commonAction.getText("signing.profile.signingpage.number.validate"));
                                    }
                                }
                                else if (this.getInputTypeHidden().equals(MANUAL2))
                                {
                                    List<ASC_LabelValueBean> listData = obj_DAO.loadSignatureApperance();
                                    boolean sigAppearanceFound = false;
                                    for (ASC_LabelValueBean data : listData)
                                    {
                                        if (data.getValue().equals(this.getBlankSignatureAppearance()))
                                        {
                                            sigAppearanceFound = true;
                                        }
                                    }
                                    if (!sigAppearanceFound)
                                    {
                                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.appearance.invalid");
                                        obj_commonAction.addActionError(obj_commonAction.getText("managesp.appearance.invalid"));
                                    }
                                    else if (ASC_Util.isNullOrEmpty(this.getSigningField()))
                                    {
                                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.signing.sp.signingfield.required");
                                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.signing.sp.signingfield.required"));
                                    }
                                    else if (ASC_FormValidations.validateLength(this.getSigningField(), 500))
                                    {
                                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.signing.sp.signingfield.length");
                                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.signing.sp.signingfield.length"));
                                    }
                                }
                            }
                            else if (!Arrays.asList(new String[]
                            {
                                NO_CHANGES_ALLOWED, FORM_FILLING, FORM_FILLING_AND_ANNOTATIONS
                            }).contains(this.getCertifyOptions()))
                            {
                                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.restriction.invalid");
                                obj_commonAction.addActionError(obj_commonAction.getText("managesp.restriction.invalid"));
                            }

                            // Check explicit policy values
                            if (this.getSetExplicitPolicy() && ASC_Util.isNullOrEmpty(this.getExplicitPolicyOid()))
                            {
                                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.explicitPolicyOid.required");
                                obj_commonAction.addActionError(obj_commonAction.getText("managesp.explicitPolicyOid.required"));
                            }
                            else if (this.getSetExplicitPolicy() && !ASC_FormValidations.isValidOID(this.getExplicitPolicyOid()))
                            {
                                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.signing.sp.policyid.format");
                                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.signing.sp.policyid.format"));
                            }
                        }
                    }
                    else if (this.getLongTermSigType().equals("HASH_PDF"))
                    {
                        String[] pdf_sigs =
                        {
                           HASH_PDF_SIG, HASH_PDF_SIG_TS, HASH_PDF_SIG_TS_RI, HASH_PDF_SIG_PADES_BES, HASH_PDF_SIG_PADES_T
                        };
                        String[] hashalgos =
                        {
                           SHA1, SHA224, SHA256, SHA384, SHA512, "RipeMD128", "RipeMD160"
                        };
                        // Check  Signature Type.
                        if (!Arrays.asList(pdf_sigs).contains(this.getSigningProfileType()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.signatureType.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesp.signatureType.invalid"));
                        }
                        else if (!Arrays.asList(new String[]
                        {
                            ENVELOPING, DETACHED
                        }).contains(this.getSigningProfileAttribute()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.signatureProfileAttr.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesp.signatureProfileAttr.invalid"));
                        }
                        else if (!Arrays.asList(hashalgos).contains(this.getHashAlgorithm()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.hashAlgo.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesp.hashAlgo.invalid"));
                        }
                        // Check explicit policy.
                        else if (this.getSetExplicitPolicy() && ASC_Util.isNullOrEmpty(this.getExplicitPolicyOid()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.explicitPolicyOid.required");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesp.explicitPolicyOid.required"));
                        }
                        else if (this.getSetExplicitPolicy() && !ASC_FormValidations.isValidOID(this.getExplicitPolicyOid()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.signing.sp.policyid.format");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.signing.sp.policyid.format"));
                        }
                    }
                    else if (this.getLongTermSigType().equals("OFFICE"))
                    {
                        String[] pdf_sigs =
                        {
                           OFFICE_SIG_XADES, OFFICE_SIG_XADES_T, OFFICE_SIG_XADES_C, OFFICE_SIG_XADES_X, OFFICE_SIG_XADES_X_L
                        };
                        String[] hashalgos =
                        {
                           SHA1, SHA256, SHA384, SHA512
                        };

                        if (!Arrays.asList(pdf_sigs).contains(this.getSigningProfileType()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.signatureType.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesp.signatureType.invalid"));
                        }
                        else if (!Arrays.asList(hashalgos).contains(this.getHashAlgorithm()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.hashAlgo.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesp.hashAlgo.invalid"));
                        }
                    }
                    else if (this.getLongTermSigType().equals("CADES"))
                    {
                        String[] pdf_sigs =
                        {
                           FILE_SIG, FILE_SIG_CADES, FILE_SIG_CADES_T, FILE_SIG_CADES_C, FILE_SIG_CADES_X, FILE_SIG_CADES_X_L, FILE_SIG_CADES_A
                        };
                        String[] hashalgos =
                        {
                           SHA1, SHA224, SHA256, SHA384, SHA512, "RipeMD128", "RipeMD160"
                        };

                        if (!Arrays.asList(pdf_sigs).contains(this.getSigningProfileType()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.signatureType.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesp.signatureType.invalid"));
                        }
                        else if (!Arrays.asList(hashalgos).contains(this.getHashAlgorithm()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.hashAlgo.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesp.hashAlgo.invalid"));
                        }
                        else if (!Arrays.asList(new String[]
                        {
                            ENVELOPING, DETACHED
                        }).contains(this.getSigningProfileAttribute()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.signatureProfileAttr.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesp.signatureProfileAttr.invalid"));
                        }

                        else if (this.getSetExplicitPolicy() && ASC_Util.isNullOrEmpty(this.getExplicitPolicyOid()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.explicitPolicyOid.required");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesp.explicitPolicyOid.required"));
                        }
                        else if (this.getSetExplicitPolicy() && !ASC_FormValidations.isValidOID(this.getExplicitPolicyOid()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.signing.sp.policyid.format");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.signing.sp.policyid.format"));
                        }
                    }
                    else if (this.getLongTermSigType().equals("XML"))
                    {
                        // XML accepts ENVELOPED where the other branches accept DETACHED, and its
                        // hash list lacks SHA224 and RipeMD128.
                        String[] xml_sigs =
                        {
                           XML_SIG, XML_SIG_XADES, XML_SIG_XADES_T, XML_SIG_XADES_C, XML_SIG_XADES_X, XML_SIG_XADES_X_L, XML_SIG_XADES_A
                        };
                        String[] hashalgos =
                        {
                           SHA1, SHA256, SHA384, SHA512, "RipeMD160"
                        };
                        if (!Arrays.asList(xml_sigs).contains(this.getSigningProfileType()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.signatureType.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesp.signatureType.invalid"));
                        }
                        else if (!Arrays.asList(hashalgos).contains(this.getHashAlgorithm()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.hashAlgo.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesp.hashAlgo.invalid"));
                        }
                        else if (!Arrays.asList(new String[]
                        {
                            ENVELOPING, ENVELOPED
                        }).contains(this.getSigningProfileAttribute()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.signatureProfileAttr.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesp.signatureProfileAttr.invalid"));
                        }
                        else if (this.isSignXmlDocumentInParts())
                        {
                            if (!Arrays.asList(new String[]
                            {
                                "ELEMENT_NAME", "XML_XPATH"
                            }).contains(this.getSignXmlElementInXmlDoc()))
                            {
                                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.signXmlElementInXmlDoc.invalid");
                                obj_commonAction.addActionError(obj_commonAction.getText("managesp.signXmlElementInXmlDoc.invalid"));
                            }
                            else if (this.getSignXmlElementInXmlDoc().equals("ELEMENT_NAME") && ASC_Util.isNullOrEmpty(this.getXmlSigningElementName()))
                            {
                                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gosign.gp.signingelementname.required");
                                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gosign.gp.signingelementname.required"));
                            }
                            else if (this.getSignXmlElementInXmlDoc().equals("XML_XPATH") && ASC_Util.isNullOrEmpty(this.getSigningXmlXpathExpression()))
                            {
                                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gosign.gp.signingxpathname.required");
                                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gosign.gp.signingxpathname.required"));
                            }
                        }
                        else if (this.getSetExplicitPolicy() && ASC_Util.isNullOrEmpty(this.getExplicitPolicyOid()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.explicitPolicyOid.required");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesp.explicitPolicyOid.required"));
                        }
                        else if (this.getSetExplicitPolicy() && !ASC_FormValidations.isValidOID(this.getExplicitPolicyOid()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.signing.sp.policyid.format");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.signing.sp.policyid.format"));
                        }
                    }
                    else if (this.getLongTermSigType().equals("SMIME"))
                    {
                        // SMIME and FILE have no signature-type list and check only the hash and
                        // attribute.
                        String[] hashalgos =
                        {
                           SHA1, SHA224, SHA256, SHA384, SHA512
                        };

                        if (!Arrays.asList(hashalgos).contains(this.getHashAlgorithm()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.hashAlgo.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesp.hashAlgo.invalid"));
                        }
                        else if (!Arrays.asList(new String[]
                        {
                            ENVELOPING, DETACHED
                        }).contains(this.getSigningProfileAttribute()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.signatureProfileAttr.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesp.signatureProfileAttr.invalid"));
                        }
                    }
                    else if (this.getLongTermSigType().equals("FILE"))
                    {
                        String[] hashalgos =
                        {
                           SHA1, SHA224, SHA256, SHA384, SHA512, "RipeMD128", "RipeMD160"
                        };

                        if (!Arrays.asList(hashalgos).contains(this.getHashAlgorithm()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.hashAlgo.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesp.hashAlgo.invalid"));
                        }
                        else if (!Arrays.asList(new String[]
                        {
                            ENVELOPING, DETACHED
                        }).contains(this.getSigningProfileAttribute()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.signatureProfileAttr.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesp.signatureProfileAttr.invalid"));
                        }
                    }
                }
                catch (Exception e)
                {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.validate.error");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.validate.error"));
                }
                finally
                {
                    if (obj_DAO != null)
                    {
                        obj_DAO.clearSession();
                        obj_DAO.closeSession();
                    }
                }

            }
            // Page3 loads the authorisation profiles first, then runs a PDF-only chain or a signer
            // chain chosen by long-term type, and finally the remote-signing rules when no error
            // exists yet.
            if (this.getCurrentPage() != null && this.getCurrentPage().equalsIgnoreCase("Page3"))
            {
                ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
                try
                {
                    // Loaded for every long-term type, although only the non-PDF chain reads the
                    // result.
                    List<ASC_LabelValueBean> list_authorisationProfiles = obj_DAO.loadAuthorisationProfiles();
                    boolean authProfileFound = false;
                    for (ASC_LabelValueBean data : list_authorisationProfiles)
                    {
                        // Authorisation profiles are matched by label here; label and value are
                        // both the profile id, as for the appearances matched by value on Page2.
                        if (data.getLabel().equals(this.getAuthoriseProfileId()))
                        {
                            authProfileFound =  true;
                        }
                    }
                    // This list applies only to the compute-hash rule below, so a hash such as
                    // RipeMD160, accepted for a CADES profile on Page2, fails here when
                    // computeHashAtSigning is set.
                    String[] hashalgos =
                    {
                       SHA1, SHA224, SHA256, SHA384, SHA512
                    };
                    // For PDF, the chain ends with the PDF-only fields. Key usage combination,
                    // authorisation profile and compute-hash are checked only for the other
                    // long-term types; remote signing for every type, once the checks before it
                    // pass.
                    if (this.getLongTermSigType().equals("PDF"))
                    {
                        // The dictionary size must be present, within
                        // SIGNATURE_DICTIONARY_DB_LENGTH and numeric. The default "40" set by a
                        // list reset passes all three.
                        if (ASC_Util.isNullOrEmpty(this.getPdfSignatureDictionarySize()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.pdfSignatureDictionarySize.required");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesp.pdfSignatureDictionarySize.required"));
                        }

                        else if (ASC_FormValidations.validateLength(this.getPdfSignatureDictionarySize(), SIGNATURE_DICTIONARY_DB_LENGTH))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "signing.profile.signaturedictionary.length.validate");
                            obj_commonAction.addActionError(obj_commonAction.getText("signing.profile.signaturedictionary.length.validate"));
                        }
                        else if (!ASC_Util.isNullOrEmpty(this.getPdfSignatureDictionarySize()) && !ASC_Util.isNumber(this.getPdfSignatureDictionarySize()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "signing.profile.signaturedictionary.number.validate");
                            obj_commonAction.addActionError(obj_commonAction.getText("signing.profile.signaturedictionary.number.validate"));
                        }
                        else if (this.isAllowDocConversion() && !Arrays.asList(new String[]
                        {
                            "", "1a", "1b", "2a", "2b", "3b"
                        }).contains(this.getPdfArchiveFormat()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.pdfArchiveFormat.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesp.pdfArchiveFormat.invalid"));
                        }
                    }
                    else if (this.getSignerKuCheck() && !Arrays.asList(new String[]
                    {
                        AND, OR
                    }).contains(this.getDsAndOr()))
                    {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.dsAndOr.invalid");
                        obj_commonAction.addActionError(obj_commonAction.getText("managesp.dsAndOr.invalid"));
                    }
                    else if (!authProfileFound && !this.getAuthoriseProfileId().equalsIgnoreCase("") && !this.getAuthoriseProfileId().equalsIgnoreCase(NONE))
                    {
                        // An empty value or NONE, in any case, means no authorisation profile. Any
                        // other value must match a label loaded above, that is a profile id.
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.authoriseProfileId.invalid");
                        obj_commonAction.addActionError(obj_commonAction.getText("managesp.authoriseProfileId.invalid"));
                    }

                    else if (this.isComputeHashAtSigning() && !Arrays.asList(hashalgos).contains(this.getHashAlgorithm()))
                    {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.hashAlgo.invalid");
                        obj_commonAction.addActionError(obj_commonAction.getText("managesp.hashAlgo.invalid"));
                    }
                    // Action errors recorded earlier, whether from the chain above or from
                    // validateInjection, skip all remote-signing rules. Only a post that is
                    // otherwise clean has them checked.
                    if (!obj_commonAction.hasActionErrors() && this.isRemoteSigning())
                    {
                        if (!Arrays.asList(new String[]
                        {
                            REMOTE_AUTH, REMOTE_SIGNING
                        }).contains(this.getRemoteSigningType()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesp.rasMode.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesp.rasMode.invalid"));
                        }
                        else if (this.getRemoteSigningType().equals(REMOTE_AUTH) && ASC_Util.isNullOrEmpty(this.getOriginatorId()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managesvc.originatorid.required");
                            obj_commonAction.addActionError(obj_commonAction.getText("managesvc.originatorid.required"));
                        }
                        else if (this.getRemoteSigningType().equals(REMOTE_AUTH) && ASC_Util.isNullOrEmpty(this.getClientSecret()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.mca.externalca.clientSecret");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.mca.externalca.clientSecret"));
                        }
                        else if (ASC_FormValidations.validateLength(this.getRasProfile(), RAS_PROFILE_DB_LENGTH))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "signing.profile.rasprofile.length.validate");
                            obj_commonAction.addActionError(obj_commonAction.getText("signing.profile.rasprofile.length.validate"));
                        }
                        else if (ASC_FormValidations.validateLength(this.getOriginatorId(), CLIENT_ID_DB_LENGTH))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "signing.profile.clientid.length.validate");
                            obj_commonAction.addActionError(obj_commonAction.getText("signing.profile.clientid.length.validate"));
                        }
                        else if (ASC_Util.isNullOrEmpty(this.getRasServiceAddresses()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.csp.svc.cspserviceaddress.required");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.csp.svc.cspserviceaddress.required"));
                        }
                        else if (ASC_FormValidations.validateLength(String.join(",", this.getRasServiceAddresses()), SERVICE_ADDRESS_DB_LENGTH))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.signing.sp.rasserviceaddress.length");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.signing.sp.rasserviceaddress.length"));
                        }
                        else if (this.isCommunicateOverSSL() && !ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, this.getSslCertificate()))
                        {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.tls.client.invalid");
                            obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.tls.client.invalid"));
                        }

                        else if (!ASC_Util.isNullOrEmpty(this.getRasServiceAddresses()))
                        {
                            // Addresses are checked in posted order with
                            // ASC_FormValidations.validateUrl, and only after every rule above
                            // passes.
                            for (int i = 0; i < this.getRasServiceAddresses().length; i++)
                            {
                                if (!ASC_FormValidations.validateUrl(this.getRasServiceAddresses()[i]))
                                {
                                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.signing.sp.rasserviceaddress.invalid");
                                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.signing.sp.rasserviceaddress.invalid"));
                                    // Leaves validate at the first bad address, so one error is
                                    // reported however many addresses fail. The finally block
                                    // still releases the DAO.
                                    return;
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.validate.error");
                    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.common.validate.error"));
                }
                finally
                {
                    if (obj_DAO != null)
                    {
                        obj_DAO.clearSession();
                        obj_DAO.closeSession();
                    }
                }

            }


        }

        // Independent of the page checks. For the SPA methods, XML input requires non-empty XML
        // preferences; other input types get no check here.
        if (this.getMethod() != null && !this.getMethod().equals("") && (this.getMethod().equalsIgnoreCase(INSERT_SPA) || this.getMethod().equalsIgnoreCase(UPDATE_SPA)))
        {
            if (this.getInputType().equalsIgnoreCase(XML))
            {
                if ((this.getXmlPreferences() == null || this.getXmlPreferences().equals("")))
                {
                    // Recorded only as a field error on xmlPreferences, with no session warning.
                    obj_commonAction.addFieldError("xmlPreferences", obj_commonAction.getText("managesp.xml.invalid"));
                }
            }
        }
    }

    /**
     * Clears fields so that values from an earlier post do not survive into the next one. List
     * posts clear almost everything; pageOnClick posts, and posts in update mode, clear the group
     * for the current page. Every post except load then clears currentPage, so the next post must
     * send it again.
     */
    @Override
    public void reset()
    {
        // The only step taken when no method is set, as on construction.
        this.setFetchDirection("");
        if (this.getMethod() != null)
        {
            // A list post returns the whole wizard to its starting state, with the paging counters
            // reset to 0.
            if (this.getMethod().equalsIgnoreCase(LIST))
            {
                // 40 and NONE are the defaults put in place of values that are otherwise nulled.
                // 40 passes the Page3 dictionary size rules, and NONE is read by validate as no
                // authorisation profile.
                this.setPdfSignatureDictionarySize("40");
                this.setAuthoriseProfileId(NONE);
                this.setTotalPages(0L);
                this.setCurrentPageNo(0L);
                this.setFetchDirection("");
                this.setSigningProfileID(null);
                this.setSigningProfileIDHidden(null);
                this.setDescription(null);
                this.setInputType(null);
                this.setInputTypeHidden(null);
                this.setSigningProfileName(null);
                this.setSigningProfileType(null);
                this.setXmlPreferences(null);
                this.setXmlAppearance(null);
                this.setContactInfo(null);
                this.setSigningArea(null);
                this.setSigningAreaHidden(null);
                this.setSigningField(null);
                this.setSigningFieldOver(null);
                this.setSigningAreaOver(null);
                this.setSigningPageOver(null);
                this.setSigningLocation(null);
                this.setSigningPage(null);
                this.setSigningProfileAttribute(null);
                this.setSigningReason(null);
                this.setVisibility(null);
                this.setSpaHidden(null);
                this.setTsaRIError(null);
                this.setCertifyOptions(null);
                this.setCertifyOptionsHidden(null);
                this.setSigningCertID(null);
                this.setSignerBcCheck(false);
                this.setSignerKuCheck(false);
                this.setDsAndOr(null);
                this.setExplicitPolicyUserNoticeCheck(false);
                this.setExplicitPolicySpUriCheck(false);
                this.setSetExplicitPolicy(false);
                // Stored as the string "false", not a boolean; the list, Page2 and load resets all
                // use the same string.
                this.setSignedAttributeSignaturePolicy("false");
                this.setExplicitPolicyOid(null);
                this.setExplicitPolicyUserNotice(null);
                this.setExplicitPolicySpUri(null);
                this.setHashAlgorithm(null);
                this.setHashAlgoHidden(null);
                this.setSignatureConversion(false);
                this.setGracePeriodC(0);
                this.setGracePeriodX(0);
                this.setGracePeriodXA(0);
                this.setGracePeriodXL(0);
                this.setLongTermSigType(null);
                this.setSigProfileType(null);
                this.setSigningProfileHiddenValue(null);
                this.setSigningProfileTypeHidden(null);
                this.setPreferredSigLocation(null);
                this.setSealingFlagCheck(false);
                this.setLowOrHighResolution(null);
                this.setAllowContentModifiedCheck(false);
                this.setAllowCopyingExtractionContentCheck(false);
                this.setAllowDocumentAssemblyCheck(false);
                this.setEnableTextAccessVisuallyImpairedCheck(false);
                this.setAllowCommentingCheck(false);
                this.setAllowPrintingCheck(false);
                this.setPermissionPassword(null);
                this.setOnlyAllowFillingFormFieldsCheck(false);
                this.setSignerCertRevCheck(false);
                this.setSignXmlDocumentInParts(false);
                this.setSignXmlElementInXmlDoc(null);
                this.setXmlSigningElementName(null);
                this.setSigningXmlXpathExpression(null);
                this.setSigningPartUnavailableError(false);
                this.setComputeHashAtSigning(false);
                this.setAllowRAS(false);
                this.setRasServiceAddresses(null);
                this.setRasProfile(null);
                this.setCommunicateOverSSL(false);
                this.setOriginatorId(null);
                this.setFileToImport(null);
                this.setSigAppearenceId(null);
                this.setSigAppearenceXml(null);
                this.setSigAppearenceDescription(null);
                this.setAllowDocConversion(false);
                this.setSigningReasonOver(null);
                this.setSigningLocationOver(null);
                this.setContactInfoOver(null);
                this.setAllowRemoteSigning(false);
                this.setSigningServiceAddresses(null);
                this.setRemoteSigning(false);
                this.setRemoteSigningType(null);
                this.setClientSecret(null);
                this.setSelectedTsaProfiles(null);
            }

            // A page switch, or any post while mode is update, clears the fields of the page named
            // by currentPage; with no current page it clears the name and description instead.
            if (this.getMethod().equalsIgnoreCase("pageOnClick") || (this.getMode() != null && this.getMode().equalsIgnoreCase(UPDATE)))
            {
                // The helper methods listed here leave the name and description alone even when no
                // page is set, so an upload, preview, URL test or appearance action keeps the
                // values already entered.
                if (this.getCurrentPage() == null && !this.getMethod().equalsIgnoreCase(SAVE_XML_PREFERENCES) && !this.getMethod().equalsIgnoreCase(LOAD_XML_PREFERENCES) && !this.getMethod().equalsIgnoreCase("uploadPdfFile") && !this.getMethod().equalsIgnoreCase("getPageImage") && !this.getMethod().equalsIgnoreCase("initUpdateSignatureAppearence") && !this.getMethod().equalsIgnoreCase("initInsertSignatureAppearence") && !this.getMethod().equalsIgnoreCase("manageSignatureAppearence") && !this.getMethod().equalsIgnoreCase("getAppearenceImage") && !this.getMethod().equalsIgnoreCase("loadDocumentFromXMLPreferences") && !this.getMethod().equalsIgnoreCase("uploadImage") && !this.getMethod().equalsIgnoreCase("testUrl") && !this.getMethod().equalsIgnoreCase("monitorTestingUrlThread"))
                {
                    this.setDescription(null);
                    this.setSigningProfileName(null);
                }
                else if (this.getCurrentPage() != null)
                {
                    // Page1 clears only the hidden profile value, so its visible fields keep what
                    // the user typed.
                    if (this.getCurrentPage().equalsIgnoreCase("Page1"))
                    {
                        this.setSigningProfileHiddenValue(null);
                    }
                    else if (this.getCurrentPage().equalsIgnoreCase("Page2"))
                    {
                        this.setAvailableTsaServersEmbedTime(null);
                        this.setSelectedTsaServersEmbedTime(null);
                        this.setSigningProfileType(null);
                        this.setTsaRIError(null);
                        this.setVisibility(null);
                        this.setInputType(null);
                        this.setInputTypeHidden(null);
                        this.setHashAlgoHidden(null);
                        this.setHashAlgorithm(null);
                        this.setSignatureConversion(false);
                        this.setGracePeriodC(0);
                        this.setGracePeriodX(0);
                        this.setGracePeriodXA(0);
                        this.setGracePeriodXL(0);
                        this.setVisibility(null);
                        this.setApplyCertifyChanges(false);
                        this.setCertifyOptions(null);
                        this.setCertifyOptionsHidden(null);
                        this.setSigningArea(null);
                        this.setSigningAreaHidden(null);
                        this.setSigningAreaOver(null);
                        this.setSigningFieldOver(null);
                        this.setSigningPage(null);
                        this.setSigningPageOver(null);
                        this.setDefaultSignatureAppearance(null);
                        this.setSigningField(null);
                        this.setBlankSignatureAppearance(null);
                        this.setSigningReason(null);
                        this.setSigningReasonOver(FALSE);
                        this.setSigningLocation(null);
                        this.setSigningLocationOver(FALSE);
                        this.setContactInfo(null);
                        this.setContactInfoOver(FALSE);
                        this.setEmbedFont(false);
                        this.setSigningProfileAttribute(null);
                        this.setSetExplicitPolicy(false);
                        this.setSignedAttributeSignaturePolicy("false");
                        this.setExplicitPolicyOid(null);
                        this.setExplicitPolicySpUriCheck(false);
                        this.setExplicitPolicySpUri(null);
                        this.setExplicitPolicyUserNotice(null);
                        this.setExplicitPolicyUserNoticeCheck(false);
                        this.setSignXmlDocumentInParts(false);
                        this.setSignXmlElementInXmlDoc(null);
                        this.setXmlSigningElementName(null);
                        this.setSigningXmlXpathExpression(null);
                        this.setSigningPartUnavailableError(false);
                    }
                    else if (this.getCurrentPage().equalsIgnoreCase("Page3"))
                    {
                        this.setSignerKuCheck(false);
                        this.setDsAndOr(null);
                        this.setSignerBcCheck(false);
                        this.setAuthoriseProfileId(NONE);
                        this.setSealingFlagCheck(false);
                        this.setLowOrHighResolution(null);
                        this.setAllowContentModifiedCheck(false);
                        this.setAllowCopyingExtractionContentCheck(false);
                        this.setAllowDocumentAssemblyCheck(false);
                        this.setEnableTextAccessVisuallyImpairedCheck(false);
                        this.setAllowCommentingCheck(false);
                        this.setAllowPrintingCheck(false);
                        this.setPermissionPassword(null);
                        this.setOnlyAllowFillingFormFieldsCheck(false);
                        this.setSignerCertRevCheck(false);
                        this.setComputeHashAtSigning(false);
                        this.setAllowRAS(false);
                        this.setRasServiceAddresses(null);
                        this.setRasProfile(null);
                        this.setCommunicateOverSSL(false);
                        this.setOriginatorId(null);
                        this.setAllowDocConversion(false);
                        this.setAllowRemoteSigning(false);
                        this.setRemoteSigning(false);
                        this.setRemoteSigningType(null);
                        this.setClientSecret(null);
                    }
                }
            }

            // Must stay after the page-specific clearing above, which reads currentPage. On load,
            // currentPage and the hidden type survive so the loaded page can be shown again.
            if (!this.getMethod().equals("load"))
            {
                this.setSigningProfileTypeHidden(null);
                this.setCurrentPage(null);
            }

            // Load clears the signing certificate and the explicit policy fields, but not the
            // policy user notice or its check flag.
            if (this.getMethod().equals("load"))
            {
                this.setSigningCertID(null);
                this.setSetExplicitPolicy(false);
                this.setSignedAttributeSignaturePolicy("false");
                this.setExplicitPolicyOid(null);
                this.setExplicitPolicySpUriCheck(false);
                this.setExplicitPolicySpUri(null);
            }
        }
    }



    /**
     * @return the pdfSignatureDictionarySize
     */
    public String getPdfSignatureDictionarySize()
    {
        // Validated on Page3 for PDF profiles only; other long-term types never check it.
        return pdfSignatureDictionarySize;
    }

    /**
     * @param pdfSignatureDicrionarySize the pdfSignatureDictionarySize to set
     */
    public void setPdfSignatureDictionarySize(String pdfSignatureDicrionarySize)
    {
        this.pdfSignatureDictionarySize = pdfSignatureDicrionarySize;
    }

    public String getPreferredSigLocation()
    {
        return preferredSigLocation;
    }

    public void setPreferredSigLocation(String preferredSigLocation)
    {
        this.preferredSigLocation = preferredSigLocation;
    }

    public String[] getAvailableTsaProfilesPDFDocTS()
    {
        return availableTsaProfilesPDFDocTS;
    }

    public void setAvailableTsaProfilesPDFDocTS(String[] availableTsaProfilesPDFDocTS)
    {
        this.availableTsaProfilesPDFDocTS = availableTsaProfilesPDFDocTS;
    }

    public String[] getSelectedTsaProfilesPDFDocTS()
    {
        return selectedTsaProfilesPDFDocTS;
    }

    public void setSelectedTsaProfilesPDFDocTS(String[] selectedTsaProfilesPDFDocTS)
    {
        this.selectedTsaProfilesPDFDocTS = selectedTsaProfilesPDFDocTS;
    }

    /**
     * Checked on Page1 for presence and passed to validateInjection; list resets clear it.
     */
    public String getSigningProfileID()
    {
        return signingProfileID;
    }

    public void setSigningProfileID(String signingProfileID)
    {
        this.signingProfileID = signingProfileID;
    }

    public String getSigningProfileName()
    {
        return signingProfileName;
    }

    public void setSigningProfileName(String signingProfileName)
    {
        this.signingProfileName = signingProfileName;
    }

    /**
     * Page2 checks this against the list of the current long-term type. A Page2 reset sets it to
     * null, so each Page2 post must send a type.
     */
    public String getSigningProfileType()
    {
        return signingProfileType;
    }

    public void setSigningProfileType(String signingProfileType)
    {
        this.signingProfileType = signingProfileType;
    }

    public String getSigningProfileTypeHidden()
    {
        return signingProfileTypeHidden;
    }

    public void setSigningProfileTypeHidden(String signingProfileTypeHidden)
    {
        this.signingProfileTypeHidden = signingProfileTypeHidden;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Read without a null check by the SPA rule in validate when the method is INSERT_SPA or
     * UPDATE_SPA.
     */
    public String getInputType()
    {
        return inputType;
    }

    public void setInputType(String inputType)
    {
        this.inputType = inputType;
    }

    public String getSigningProfileAttribute()
    {
        return signingProfileAttribute;
    }

    public void setSigningProfileAttribute(String signingProfileAttribute)
    {
        this.signingProfileAttribute = signingProfileAttribute;
    }

    /**
     * Page2 accepts only the strings "1" to "5" here for MANUAL1 input.
     */
    public String getSigningArea()
    {
        return signingArea;
    }

    public void setSigningArea(String signingArea)
    {
        this.signingArea = signingArea;
    }

    public String getSigningLocation()
    {
        return signingLocation;
    }

    public void setSigningLocation(String signingLocation)
    {
        this.signingLocation = signingLocation;
    }

    public String getSigningReason()
    {
        return signingReason;
    }

    public void setSigningReason(String signingReason)
    {
        this.signingReason = signingReason;
    }

    public String getSigningPage()
    {
        return signingPage;
    }

    public void setSigningPage(String signingPage)
    {
        this.signingPage = signingPage;
    }

    public String getSigningField()
    {
        return signingField;
    }

    public void setSigningField(String signingField)
    {
        this.signingField = signingField;
    }

    public String getContactInfo()
    {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo)
    {
        this.contactInfo = contactInfo;
    }

    /**
     * Page2 accepts only TRUE or FALSE, in exact case, for non-timestamp PDF profiles.
     */
    public String getVisibility()
    {
        return visibility;
    }

    public void setVisibility(String visibility)
    {
        this.visibility = visibility;
    }

    public String getSigningAreaOver()
    {
        return signingAreaOver;
    }

    public void setSigningAreaOver(String signingAreaOver)
    {
        this.signingAreaOver = signingAreaOver;
    }

    public String getSigningLocationOver()
    {
        return signingLocationOver;
    }

    public void setSigningLocationOver(String signingLocationOver)
    {
        this.signingLocationOver = signingLocationOver;
    }

    public String getSigningReasonOver()
    {
        return signingReasonOver;
    }

    public void setSigningReasonOver(String signingReasonOver)
    {
        this.signingReasonOver = signingReasonOver;
    }

    public String getSigningPageOver()
    {
        return signingPageOver;
    }

    public void setSigningPageOver(String signingPageOver)
    {
        this.signingPageOver = signingPageOver;
    }

    public String getSigningFieldOver()
    {
        return signingFieldOver;
    }

    public void setSigningFieldOver(String signingFieldOver)
    {
        this.signingFieldOver = signingFieldOver;
    }

    public String getContactInfoOver()
    {
        return contactInfoOver;
    }

    public void setContactInfoOver(String contactInfoOver)
    {
        this.contactInfoOver = contactInfoOver;
    }

    public String getXmlPreferences()
    {
        return xmlPreferences;
    }

    public String getXmlAppearance()
    {
        return xmlAppearance;
    }

    public String getSpaHidden()
    {
        return spaHidden;
    }

    public String getSigningProfileIDHidden()
    {
        return signingProfileIDHidden;
    }

    public String getTsaRIError()
    {
        return tsaRIError;
    }

    public String getTsaRIErrorHidden()
    {
        return tsaRIErrorHidden;
    }

    /**
     * Only checked when applyCertifyChanges is set and the type is not PDF_SIG_PADES_LTV.
     */
    public String getCertifyOptions()
    {
        return certifyOptions;
    }

    public String getCertifyOptionsHidden()
    {
        return certifyOptionsHidden;
    }

    public void setXmlPreferences(String xmlPreferences)
    {
        this.xmlPreferences = xmlPreferences;
    }

    public void setXmlAppearance(String xmlAppearance)
    {
        this.xmlAppearance = xmlAppearance;
    }

    public void setSpaHidden(String spaHidden)
    {
        this.spaHidden = spaHidden;
    }

    public void setSigningProfileIDHidden(String signingProfileIDHidden)
    {
        this.signingProfileIDHidden = signingProfileIDHidden;
    }

    public void setTsaRIError(String tsaRIError)
    {
        this.tsaRIError = tsaRIError;
    }

    public void setTsaRIErrorHidden(String tsaRIErrorHidden)
    {
        this.tsaRIErrorHidden = tsaRIErrorHidden;
    }

    public void setCertifyOptions(String certifyOptions)
    {
        this.certifyOptions = certifyOptions;
    }

    public void setCertifyOptionsHidden(String certifyOptionsHidden)
    {
        this.certifyOptionsHidden = certifyOptionsHidden;
    }

    /**
     * Read three times on Page1: for null, for empty and for "None" in any case, before any
     * lookup.
     */
    public String getSigningCertID()
    {
        return signingCertID;
    }

    public void setSigningCertID(String signingCertID)
    {
        this.signingCertID = signingCertID;
    }

    public boolean getEmbedFont()
    {
        return embedFont;
    }

    public void setEmbedFont(boolean embedFont)
    {
        this.embedFont = embedFont;
    }

    public void setSignerBcCheck(boolean signerBcCheck)
    {
        this.signerBcCheck = signerBcCheck;
    }

    public void setSignerKuCheck(boolean signerKuCheck)
    {
        this.signerKuCheck = signerKuCheck;
    }

    public void setDsAndOr(String dsAndOr)
    {
        this.dsAndOr = dsAndOr;
    }

    public void setExplicitPolicyOid(String explicitPolicyOid)
    {
        this.explicitPolicyOid = explicitPolicyOid;
    }

    public void setExplicitPolicySpUri(String explicitPolicySpUri)
    {
        this.explicitPolicySpUri = explicitPolicySpUri;
    }

    public void setExplicitPolicyUserNotice(String explicitPolicyUserNotice)
    {
        this.explicitPolicyUserNotice = explicitPolicyUserNotice;
    }

    public void setSetExplicitPolicy(boolean setExplicitPolicy)
    {
        this.setExplicitPolicy = setExplicitPolicy;
    }

    public void setExplicitPolicySpUriCheck(boolean explicitPolicySpUriCheck)
    {
        this.explicitPolicySpUriCheck = explicitPolicySpUriCheck;
    }

    public void setExplicitPolicyUserNoticeCheck(boolean explicitPolicyUserNoticeCheck)
    {
        this.explicitPolicyUserNoticeCheck = explicitPolicyUserNoticeCheck;
    }

    public void setHashAlgorithm(String hashAlgorithm)
    {
        this.hashAlgorithm = hashAlgorithm;
    }

    public void setHashAlgoHidden(String hashAlgoHidden)
    {
        this.hashAlgoHidden = hashAlgoHidden;
    }

    public boolean getSignerBcCheck()
    {
        return signerBcCheck;
    }

    public boolean getSignerKuCheck()
    {
        return signerKuCheck;
    }

    /**
     * Only AND or OR pass when signerKuCheck is set on a non-PDF profile.
     */
    public String getDsAndOr()
    {
        return dsAndOr;
    }

    public String getExplicitPolicyOid()
    {
        return explicitPolicyOid;
    }

    public String getExplicitPolicySpUri()
    {
        return explicitPolicySpUri;
    }

    public String getExplicitPolicyUserNotice()
    {
        return explicitPolicyUserNotice;
    }

    /**
     * Gates both explicit policy rules. In the PDF and XML branches, some paths skip those rules
     * even when this is true.
     */
    public boolean getSetExplicitPolicy()
    {
        return setExplicitPolicy;
    }

    public boolean getExplicitPolicySpUriCheck()
    {
        return explicitPolicySpUriCheck;
    }

    public boolean getExplicitPolicyUserNoticeCheck()
    {
        return explicitPolicyUserNoticeCheck;
    }

    /**
     * The same field is checked on Page2 against the type's list and on Page3 against the SHA-only
     * list when computing the hash at signing time.
     */
    public String getHashAlgorithm()
    {
        return hashAlgorithm;
    }

    public String getHashAlgoHidden()
    {
        return hashAlgoHidden;
    }

    /**
     * @param selectedTsaProfiles the selectedTsaProfiles to set
     */
    public void setSelectedTsaProfiles(String[] selectedTsaProfiles)
    {
        this.selectedTsaProfiles = selectedTsaProfiles;
    }

    /**
     * @return the selectedTsaProfiles
     */
    public String[] getSelectedTsaProfiles()
    {
        // The only TSA selection a list reset clears.
        return selectedTsaProfiles;
    }

    public void setSelectedTsaProfilesPadesT(String[] selectedTsaProfilesPadesT)
    {
        this.selectedTsaProfilesPadesT = selectedTsaProfilesPadesT;
    }

    public String[] getSelectedTsaProfilesPadesT()
    {
        return selectedTsaProfilesPadesT;
    }

    public void setSelectedTsaProfilesPadesLTV(String[] selectedTsaProfilesPadesLTV)
    {
        this.selectedTsaProfilesPadesLTV = selectedTsaProfilesPadesLTV;
    }

    public String[] getSelectedTsaProfilesPadesLTV()
    {
        return selectedTsaProfilesPadesLTV;
    }

    public void setAvailableTsaProfiles(String[] availableTsaProfiles)
    {
        this.availableTsaProfiles = availableTsaProfiles;
    }

    public void setAvailableTsaProfilesPadesT(String[] availableTsaProfilesPadesT)
    {
        this.availableTsaProfilesPadesT = availableTsaProfilesPadesT;
    }

    public void setAvailableTsaProfilesPadesLTV(String[] availableTsaProfilesPadesLTV)
    {
        this.availableTsaProfilesPadesLTV = availableTsaProfilesPadesLTV;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setDefaultSignatureAppearance(String defaultSignatureAppearance)
    {
        this.defaultSignatureAppearance = defaultSignatureAppearance;
    }

    public void setBlankSignatureAppearance(String blankSignatureAppearance)
    {
        this.blankSignatureAppearance = blankSignatureAppearance;
    }

    public void setAuthoriseProfileId(String authoriseProfileId)
    {
        this.authoriseProfileId = authoriseProfileId;
    }

    public void setSignatureConversion(boolean signatureConversion)
    {
        this.signatureConversion = signatureConversion;
    }

    public void setMethodTrack(String methodTrack)
    {
        this.methodTrack = methodTrack;
    }

    public void setCurrentPage(String currentPage)
    {
        this.currentPage = currentPage;
    }

    public void setNextPage(String nextPage)
    {
        this.nextPage = nextPage;
    }

    public void setPreviousPage(String previousPage)
    {
        this.previousPage = previousPage;
    }

    public void setMode(String mode)
    {
        this.mode = mode;
    }

    public void setChkMode(String chkMode)
    {
        this.chkMode = chkMode;
    }

    public void setAvailableTsaServersEmbedTime(String[] availableTsaServersEmbedTime)
    {
        this.availableTsaServersEmbedTime = availableTsaServersEmbedTime;
    }

    public void setSelectedTsaServersEmbedTime(String[] selectedTsaServersEmbedTime)
    {
        this.selectedTsaServersEmbedTime = selectedTsaServersEmbedTime;
    }

    public void setApplyCertifyChanges(boolean applyCertifyChanges)
    {
        this.applyCertifyChanges = applyCertifyChanges;
    }

    public void setLongTermSigType(String longTermSigType)
    {
        this.longTermSigType = longTermSigType;
    }

    public void setSslServerCert(String sslServerCert)
    {
        this.sslServerCert = sslServerCert;
    }

    public void setSigProfileType(String sigProfileType)
    {
        this.sigProfileType = sigProfileType;
    }

    public void setSigningProfileHiddenValue(String signingProfileHiddenValue)
    {
        this.signingProfileHiddenValue = signingProfileHiddenValue;
    }

    public void setInputTypeHidden(String inputTypeHidden)
    {
        this.inputTypeHidden = inputTypeHidden;
    }

    public void setAvailableEmbedTimeStampAndC(String[] availableEmbedTimeStampAndC)
    {
        this.availableEmbedTimeStampAndC = availableEmbedTimeStampAndC;
    }

    public void setSelectedEmbedTimeStampAndC(String[] selectedEmbedTimeStampAndC)
    {
        this.selectedEmbedTimeStampAndC = selectedEmbedTimeStampAndC;
    }

    public void setAvailableEmbedTimeStampAndXL(String[] availableEmbedTimeStampAndXL)
    {
        this.availableEmbedTimeStampAndXL = availableEmbedTimeStampAndXL;
    }

    public void setSelectedEmbedTimeStampAndXL(String[] selectedEmbedTimeStampAndXL)
    {
        this.selectedEmbedTimeStampAndXL = selectedEmbedTimeStampAndXL;
    }

    public void setAvailableEmbedTimeStampAndCA(String[] availableEmbedTimeStampAndCA)
    {
        this.availableEmbedTimeStampAndCA = availableEmbedTimeStampAndCA;
    }

    public void setSelectedEmbedTimeStampAndCA(String[] selectedEmbedTimeStampAndCA)
    {
        this.selectedEmbedTimeStampAndCA = selectedEmbedTimeStampAndCA;
    }

    public void setAvailableEmbedTimeStampAndX(String[] availableEmbedTimeStampAndX)
    {
        this.availableEmbedTimeStampAndX = availableEmbedTimeStampAndX;
    }

    public void setSelectedEmbedTimeStampAndX(String[] selectedEmbedTimeStampAndX)
    {
        this.selectedEmbedTimeStampAndX = selectedEmbedTimeStampAndX;
    }

    public void setSignatureConversionHidden(boolean signatureConversionHidden)
    {
        this.signatureConversionHidden = signatureConversionHidden;
    }

    public void setGracePeriodHidden(int gracePeriodHidden)
    {
        this.gracePeriodHidden = gracePeriodHidden;
    }

    public void setGracePeriodC(int gracePeriodC)
    {
        this.gracePeriodC = gracePeriodC;
    }

    public void setGracePeriodX(int gracePeriodX)
    {
        this.gracePeriodX = gracePeriodX;
    }

    public void setGracePeriodXA(int gracePeriodXA)
    {
        this.gracePeriodXA = gracePeriodXA;
    }

    public void setGracePeriodXL(int gracePeriodXL)
    {
        this.gracePeriodXL = gracePeriodXL;
    }

    public void setSigningAreaHidden(String signingAreaHidden)
    {
        this.signingAreaHidden = signingAreaHidden;
    }

    public void setTimeStampingAuthorities(String[] timeStampingAuthorities)
    {
        this.timeStampingAuthorities = timeStampingAuthorities;
    }

    public void setSealingFlagCheck(boolean sealingFlagCheck)
    {
        this.sealingFlagCheck = sealingFlagCheck;
    }

    public void setPermissionPassword(String permissionPassword)
    {
        this.permissionPassword = permissionPassword;
    }

    public void setAllowPrintingCheck(boolean allowPrintingCheck)
    {
        this.allowPrintingCheck = allowPrintingCheck;
    }

    public void setLowOrHighResolution(String lowOrHighResolution)
    {
        this.lowOrHighResolution = lowOrHighResolution;
    }

    public void setAllowContentModifiedCheck(boolean allowContentModifiedCheck)
    {
        this.allowContentModifiedCheck = allowContentModifiedCheck;
    }

    public void setAllowCopyingExtractionContentCheck(boolean allowCopyingExtractionContentCheck)
    {
        this.allowCopyingExtractionContentCheck = allowCopyingExtractionContentCheck;
    }

    public void setAllowDocumentAssemblyCheck(boolean allowDocumentAssemblyCheck)
    {
        this.allowDocumentAssemblyCheck = allowDocumentAssemblyCheck;
    }

    public void setEnableTextAccessVisuallyImpairedCheck(boolean enableTextAccessVisuallyImpairedCheck)
    {
        this.enableTextAccessVisuallyImpairedCheck = enableTextAccessVisuallyImpairedCheck;
    }

    public void setOnlyAllowFillingFormFieldsCheck(boolean onlyAllowFillingFormFieldsCheck)
    {
        this.onlyAllowFillingFormFieldsCheck = onlyAllowFillingFormFieldsCheck;
    }

    public void setAllowCommentingCheck(boolean allowCommentingCheck)
    {
        this.allowCommentingCheck = allowCommentingCheck;
    }

    public void setDocumentLevelPermissions(String documentLevelPermissions)
    {
        this.documentLevelPermissions = documentLevelPermissions;
    }

    public String[] getAvailableTsaProfiles()
    {
        return availableTsaProfiles;
    }

    public String[] getAvailableTsaProfilesPadesT()
    {
        return availableTsaProfilesPadesT;
    }

    public String[] getAvailableTsaProfilesPadesLTV()
    {
        return availableTsaProfilesPadesLTV;
    }

    /**
     * Passed to ASC_Validation.isValidProfileStatus as the first Page1 rule; reset never clears
     * it.
     */
    public String getStatus()
    {
        return status;
    }

    public String getDefaultSignatureAppearance()
    {
        return defaultSignatureAppearance;
    }

    public String getBlankSignatureAppearance()
    {
        return blankSignatureAppearance;
    }

    /**
     * Page3 compares this with equalsIgnoreCase, so it relies on reset or the page having set a
     * value.
     */
    public String getAuthoriseProfileId()
    {
        return authoriseProfileId;
    }

    public boolean isSignatureConversion()
    {
        return signatureConversion;
    }

    public String getMethodTrack()
    {
        return methodTrack;
    }

    /**
     * Null after any reset except load, which means no page-specific checks until a page name is
     * posted again.
     */
    public String getCurrentPage()
    {
        return currentPage;
    }

    public String getNextPage()
    {
        return nextPage;
    }

    public String getPreviousPage()
    {
        return previousPage;
    }

    /**
     * An update mode makes every reset behave like a page switch.
     */
    public String getMode()
    {
        return mode;
    }

    public String getChkMode()
    {
        return chkMode;
    }

    public String[] getAvailableTsaServersEmbedTime()
    {
        return availableTsaServersEmbedTime;
    }

    public String[] getSelectedTsaServersEmbedTime()
    {
        return selectedTsaServersEmbedTime;
    }

    public boolean isApplyCertifyChanges()
    {
        return applyCertifyChanges;
    }

    /**
     * Selects the Page2 branch and the Page3 chain. It is set on Page1, and no page reset clears
     * it; only a list reset does.
     */
    public String getLongTermSigType()
    {
        return longTermSigType;
    }

    public String getSslServerCert()
    {
        return sslServerCert;
    }

    public String getSigProfileType()
    {
        return sigProfileType;
    }

    public String getSigningProfileHiddenValue()
    {
        return signingProfileHiddenValue;
    }

    /**
     * The appearance-input field Page2 actually checks, as opposed to inputType.
     */
    public String getInputTypeHidden()
    {
        return inputTypeHidden;
    }

    public String[] getAvailableEmbedTimeStampAndC()
    {
        return availableEmbedTimeStampAndC;
    }

    public String[] getSelectedEmbedTimeStampAndC()
    {
        return selectedEmbedTimeStampAndC;
    }

    public String[] getAvailableEmbedTimeStampAndXL()
    {
        return availableEmbedTimeStampAndXL;
    }

    public String[] getSelectedEmbedTimeStampAndXL()
    {
        return selectedEmbedTimeStampAndXL;
    }

    public String[] getAvailableEmbedTimeStampAndCA()
    {
        return availableEmbedTimeStampAndCA;
    }

    public String[] getSelectedEmbedTimeStampAndCA()
    {
        return selectedEmbedTimeStampAndCA;
    }

    public String[] getAvailableEmbedTimeStampAndX()
    {
        return availableEmbedTimeStampAndX;
    }

    public String[] getSelectedEmbedTimeStampAndX()
    {
        return selectedEmbedTimeStampAndX;
    }

    public boolean isSignatureConversionHidden()
    {
        return signatureConversionHidden;
    }

    public int getGracePeriodHidden()
    {
        return gracePeriodHidden;
    }

    public int getGracePeriodC()
    {
        return gracePeriodC;
    }

    public int getGracePeriodX()
    {
        return gracePeriodX;
    }

    public int getGracePeriodXA()
    {
        return this.gracePeriodXA;
    }

    public int getGracePeriodXL()
    {
        return gracePeriodXL;
    }

    public String getSigningAreaHidden()
    {
        return signingAreaHidden;
    }

    public String[] getTimeStampingAuthorities()
    {
        return timeStampingAuthorities;
    }

    /**
     * Keeps its lowercase type1 default until a post changes it, since reset never touches these
     * three fields.
     */
    public String getSignatureXType()
    {
        return signatureXType;
    }

    public void setSignatureXType(String signatureXType)
    {
        this.signatureXType = signatureXType;
    }

    public String getSignatureXLXType()
    {
        return signatureXLXType;
    }

    public void setSignatureXLXType(String signatureXType)
    {
        this.signatureXLXType = signatureXType;
    }

    public String getSignatureAXType()
    {
        return signatureAXType;
    }

    public void setSignatureAXType(String signatureXType)
    {
        this.signatureAXType = signatureXType;
    }

    public boolean getSealingFlagCheck()
    {
        return sealingFlagCheck;
    }

    public String getPermissionPassword()
    {
        return permissionPassword;
    }

    public boolean getAllowPrintingCheck()
    {
        return allowPrintingCheck;
    }

    public String getLowOrHighResolution()
    {
        return lowOrHighResolution;
    }

    public boolean getAllowContentModifiedCheck()
    {
        return allowContentModifiedCheck;
    }

    public boolean getAllowCopyingExtractionContentCheck()
    {
        return allowCopyingExtractionContentCheck;
    }

    public boolean getAllowDocumentAssemblyCheck()
    {
        return allowDocumentAssemblyCheck;
    }

    public boolean getEnableTextAccessVisuallyImpairedCheck()
    {
        return enableTextAccessVisuallyImpairedCheck;
    }

    public boolean getOnlyAllowFillingFormFieldsCheck()
    {
        return onlyAllowFillingFormFieldsCheck;
    }

    public boolean getAllowCommentingCheck()
    {
        return allowCommentingCheck;
    }

    public String getDocumentLevelPermissions()
    {
        return documentLevelPermissions;
    }

    public boolean isSignerCertRevCheck()
    {
        return signerCertRevCheck;
    }

    public void setSignerCertRevCheck(boolean signerCertRevCheck)
    {
        this.signerCertRevCheck = signerCertRevCheck;
    }

    public boolean isComputeHashAtSigning()
    {
        return computeHashAtSigning;
    }

    public void setComputeHashAtSigning(boolean computeHashAtSigning)
    {
        this.computeHashAtSigning = computeHashAtSigning;
    }

    public boolean isAllowRAS()
    {
        return allowRAS;
    }

    public void setAllowRAS(boolean allowRAS)
    {
        this.allowRAS = allowRAS;
    }

    /**
     * Required, length-checked as a comma-joined string, and URL-checked one by one on Page3 when
     * remoteSigning is set.
     */
    public String[] getRasServiceAddresses()
    {
        return rasServiceAddresses;
    }

    public void setRasServiceAddresses(String[] rasServiceAddresses)
    {
        this.rasServiceAddresses = rasServiceAddresses;
    }

    public String getRasProfile()
    {
        return rasProfile;
    }

    public void setRasProfile(String rasProfile)
    {
        this.rasProfile = rasProfile;
    }

    public boolean isCommunicateOverSSL()
    {
        return communicateOverSSL;
    }

    public void setCommunicateOverSSL(boolean communicateOverSSL)
    {
        this.communicateOverSSL = communicateOverSSL;
    }

    /**
     * Checked only when communicateOverSSL is set, and kept across resets.
     */
    public String getSslCertificate()
    {
        return sslCertificate;
    }

    public void setSslCertificate(String sslCertificate)
    {
        this.sslCertificate = sslCertificate;
    }

    /**
     * Required for REMOTE_AUTH and limited by CLIENT_ID_DB_LENGTH for both remote signing types.
     */
    public String getOriginatorId()
    {
        return originatorId;
    }

    public void setOriginatorId(String originatorId)
    {
        this.originatorId = originatorId;
    }

    /**
     * The only image or import file a reset clears; the logo and hand-signature files and all byte
     * arrays keep their values.
     */
    public File getFileToImport()
    {
        return fileToImport;
    }

    public void setFileToImport(File fileToImport)
    {
        this.fileToImport = fileToImport;
    }

    public byte[] getFileToImportBytes()
    {
        return fileToImportBytes;
    }

    public void setFileToImportBytes(byte[] fileToImportBytes)
    {
        this.fileToImportBytes = fileToImportBytes;
    }

    public String getSigAppearenceDescription()
    {
        return sigAppearenceDescription;
    }

    public void setSigAppearenceDescription(String sigAppearenceDescription)
    {
        this.sigAppearenceDescription = sigAppearenceDescription;
    }

    public String getSigAppearenceId()
    {
        return sigAppearenceId;
    }

    public void setSigAppearenceId(String sigAppearenceId)
    {
        this.sigAppearenceId = sigAppearenceId;
    }

    public String getSigAppearenceXml()
    {
        return sigAppearenceXml;
    }

    public void setSigAppearenceXml(String sigAppearenceXml)
    {
        this.sigAppearenceXml = sigAppearenceXml;
    }

    public File getCompanyLogoImg()
    {
        return companyLogoImg;
    }

    public void setCompanyLogoImg(File companyLogoImg)
    {
        this.companyLogoImg = companyLogoImg;
    }

    public File getHandSignatureImg()
    {
        return handSignatureImg;
    }

    public void setHandSignatureImg(File handSignatureImg)
    {
        this.handSignatureImg = handSignatureImg;
    }

    public byte[] getCompanyLogoImgBytes()
    {
        return companyLogoImgBytes;
    }

    public void setCompanyLogoImgBytes(byte[] companyLogoImgBytes)
    {
        this.companyLogoImgBytes = companyLogoImgBytes;
    }

    public byte[] getHandSignatureImgBytes()
    {
        return handSignatureImgBytes;
    }

    public void setHandSignatureImgBytes(byte[] handSignatureImgBytes)
    {
        this.handSignatureImgBytes = handSignatureImgBytes;
    }

    /**
     * The query strings are not touched by reset or validate, so they carry over from post to
     * post.
     */
    public String getQuery()
    {
        return query;
    }

    public void setQuery(String query)
    {
        this.query = query;
    }

    public String getPagingQuery()
    {
        return pagingQuery;
    }

    public void setPagingQuery(String pagingQuery)
    {
        this.pagingQuery = pagingQuery;
    }

    /**
     * Search fields are not touched by reset or validate, so a search stays in place while the
     * user moves between list and wizard pages.
     */
    public String getSearchProfileID()
    {
        return searchProfileID;
    }

    public void setSearchProfileID(String searchProfileID)
    {
        this.searchProfileID = searchProfileID;
    }

    public String getSearchStatus()
    {
        return searchStatus;
    }

    public void setSearchStatus(String searchStatus)
    {
        this.searchStatus = searchStatus;
    }

    public String getSearchName()
    {
        return searchName;
    }

    public void setSearchName(String searchName)
    {
        this.searchName = searchName;
    }

    public String getSearchType()
    {
        return searchType;
    }

    public void setSearchType(String searchType)
    {
        this.searchType = searchType;
    }

}
