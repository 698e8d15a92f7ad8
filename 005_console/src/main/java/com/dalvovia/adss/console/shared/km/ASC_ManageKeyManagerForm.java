/*
 * Carries the values posted by the key manager and service key pages (key generation, PKCS#12 key
 * import, certificate creation from a template, certificate export and subject DN updates) and
 * checks them before the action uses them. validate picks its checks from the method name on the
 * action's model and on the form. It reports each problem twice: as a session warning message and
 * as an action or field error. It also reads lookup lists and a template map that must already be
 * in the session under the key constants declared here. The constructor sets the module ids and
 * then calls reset, which clears per-request fields, and clears more of them for the preload and
 * list methods.
 */
package com.dalvovia.adss.console.shared.km;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import iaik.pkcs.pkcs12.PKCS12;
import iaik.x509.X509Certificate;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.routines.InetAddressValidator;

/**
 * The inherited ASC_CommonForm supplies getMethod, validateInjection, setFetchDirection and the
 * m_strModule and m_strSubModule fields written here; this class never sets the method itself, so
 * which checks validate runs depends on how the superclass receives it.
 */
public class ASC_ManageKeyManagerForm extends ASC_CommonForm
{
	private static final long serialVersionUID = 4130458738542189658L;
	/**
	 * Used only in validate's two catch blocks: the message text for the double-quote branch, and
	 * message plus stack trace for any other failure.
	 */
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageKeyManagerForm.class);
	
	//constants for ISSIS 
	public static final String SIGN = "SIGN";
	/**
	 * In this group each value repeats its constant name exactly, so code comparing against these
	 * values can rely on the name to know the text.
	 */
	public static final String OCSP = "OCSP";
	public static final String SSL = "SSL";
	public static final String CLIENT = "CLIENT";
	public static final String LOG = "LOG";
	public static final String SELF_SIGNED = "SELF_SIGNED";
	public static final String LINKED = "LINKED";
	public static final String LINKED_CERTIFICATE = "LINKED_CERTIFICATE";
	public static final String DELEGATED = "DELEGATED";
	
	/**
	 * Here names and values can differ: VERIFICATION_RESPONSE_SIGNING_KEY holds
	 * "VERIFICATION_RESPONSE_SIGNING" without the _KEY suffix, so a string comparison must use the
	 * value, not the constant name.
	 */
	public static final String VERIFICATION_RESPONSE_SIGNING_KEY = "VERIFICATION_RESPONSE_SIGNING";
	public static final String XKMS_RESPONSE_SIGNING = "XKMS_RESPONSE_SIGNING";
	public static final String OCSP_REQUEST_SIGNING_KEY = "OCSP_REQUEST_SIGNING";
	public static final String OCSP_RESPONSE_SIGNING = "OCSP_RESPONSE_SIGNING";
	public static final String SSL_CLIENT_AUTH_KEY = "SSL_CLIENT_AUTHENTICATION";
	public static final String SSL_SERVER_AUTH_KEY = "SSL_SERVER_AUTHENTICATION";
	public static final String LOG_SIGNING_KEY = "LOG_SIGNING";
	public static final String TIMESTAMP_RESPONSE_SIGNING = "TIMESTAMP_RESPONSE_SIGNING";
	public static final String DEFAULT_CRYPTO_PROFILE = "DEFAULT_CRYPTO_PROFILE";
	public static final String TIMESTAMPING = "OCSP_RESPONSE_SIGNING";
	public static final String SSL_SIGNING_CERT = "SSL_SIGNING_CERT";
	public static final String LOG_SIGNING_CERT = "LOG_SIGNING_CERT";
	
	/**
	 * Crypto source values; a plain equals comparison against them is case-sensitive, so
	 * "hardware" would not match CRYPTO_SRC_HARDWARE.
	 */
	public static final String CRYPTO_SRC_HARDWARE = "HARDWARE";
	public static final String CRYPTO_SRC_SOFTWARE = "SOFTWARE";
	
	//certificate use constants
	public static final String DIGITAL_SIGNATURE = "DIGITAL_SIGNATURE";
	/**
	 * Key usage option values, each equal to its constant name; the same list continues with
	 * ENCIPHER_ONLY and DECIPHER_ONLY after the extended usage group.
	 */
	public static final String NON_REPUDIATION = "NON_REPUDIATION";
	public static final String KEY_CRL_SIGN = "KEY_CRL_SIGN";
	public static final String KEY_ENCIPHERMENT = "KEY_ENCIPHERMENT";
	public static final String DATA_ENCIPHERMENT = "DATA_ENCIPHERMENT";
	public static final String KEY_AGREEMENT = "KEY_AGREEMENT";
	public static final String KEY_CERT_SIGN = "KEY_CERT_SIGN";
	public static final String CRL_SIGN = "CRL_SIGN";
	
	public static final String CLIENT_AUTH = "CLIENT_AUTH";
	public static final String SERVER_AUTH = "SERVER_AUTH";
	public static final String SCVP_CLIENT = "SCVP_CLIENT";
	public static final String SCVP_SERVER = "SCVP_SERVER";
	public static final String EMAIL_PROTECTION = "EMAIL_PROTECTION";
	public static final String CODE_SIGNING = "CODE_SIGNING";
	public static final String OCSP_SIGNING = "OCSP_SIGNING";
	public static final String TIME_STAMPING = "TIME_STAMPING";
	
	public static final String DRM_AGENT = "DRM_AGENT";
	public static final String RIGHTS_ISSUER = "RIGHTS_ISSUER";
	public static final String IP_SEC = "IP_SEC";
	public static final String IP_SEC_TUNNEL = "IP_SEC_TUNNEL";
	public static final String IP_SEC_USER = "IP_SEC_USER";

	public static final String ENCIPHER_ONLY = "ENCIPHER_ONLY";
	public static final String DECIPHER_ONLY = "DECIPHER_ONLY";

	//sessions keys for ISSIS 
	public static final String RESPONSE_SIGNING_CERT = "RESPONSE_SIGNING_CERT";

	public static final String PKCS11_CERTIFICATE_IMPORT = "PKCS11_CERTIFICATE_IMPORT"; // session key to hold pkcs11 certificate
	public static final String ISSUED_CERT_LIST = "map_oldCertDetail"; // session key to hold old certificate details

	//session keys for Key Manager
	public static final String KEY_MANAGER = "KEY_MANAGER";

	/**
	 * Of these three, reset clears only certificateChain, and only when the method is non-null;
	 * pkcs10 and privateKey keep their last value until a setter overwrites them.
	 */
	private String pkcs10;
	private String privateKey;
	private String certificateChain;

	/**
	 * Operation ids. validate's insert block compares the form method with
	 * equalsIgnoreCase("insert"), so "INSERT" also selects it. The earlier double-quote test only
	 * needs INSERT to appear somewhere in the model's method name.
	 */
	public static final String m_strOperationIdInsert = "INSERT";
	public static final String m_strOperationIdUpdate = "UPDATE";
	public static final String m_strOperationIdDelete = "DELETE";
	public static final String INSERT_PKCS10 = "INSERT_PKCS10";
	public static final String UPDATE_PKCS10 = "UPDATE_PKCS10";
	public static final String UPDATE_RENEWCERT = "UPDATE_RENEWCERT";
	public static final String DELETE_PKCS10 = "DELETE_PKCS10";
	public static final String INSERT_SELFSIGNCERT = "INSERT_SELFSIGNCERT";
	public static final String UPDATE_SELFSIGNCERT = "UPDATE_SELFSIGNCERT";
	public static final String DELETE_SELFSIGNCERT = "DELETE_SELFSIGNCERT";
	public static final String INSERT_IMPORTKEY = "INSERT_IMPORTKEY";
	/**
	 * m_strModuleId and m_strServiceKeySubModuleId hold the same text the constructor writes as
	 * literals into m_strModule and m_strSubModule, so changing one without the other puts the
	 * form out of step with these constants. m_strSubModuleId names a different sub-module, and
	 * the constructor does not assign it.
	 */
	public static final String m_strModuleId = "ADSS.Module.KEY_MANAGER";
	public static final String m_strSubModuleId = "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER";
	public static final String m_strServiceKeySubModuleId = "ADSS.SubModule.KEY_MANAGER.SERVICE_KEYS";
	public static final String CRYPTO_PROFILE_LIST = "profileList";
	public static final String CERT_TEMPLATES_LIST = "certTemplateList";
	/**
	 * Session attribute names: the value, not the constant name, is the key used in the session,
	 * and several differ from their names, for example SERVICE_KEYS_LIST_KEY is "m_sessionList"
	 * and SERVICE_CERTS_LIST_KEY is "m_sessionServiceCertList".
	 */
	public static final String SERVICE_KEYS_LIST_KEY = "m_sessionList";
	public static final String SERVICE_CERTS_LIST_KEY = "m_sessionServiceCertList";
	/**
	 * Attribute names for per-attribute lists of distinguished name values, one key per DN
	 * attribute; this class only declares the names and never puts these lists into the session.
	 */
	public static final String CERTS_CNAME_LIST_KEY = "certCommonName";
	public static final String CERTS_GNAME_LIST_KEY = "certGivenName";
	public static final String CERTS_SNAME_LIST_KEY = "certSurName";
	public static final String CERTS_TITLE_LIST_KEY = "certTitle";
	public static final String CERTS_ORG_ID_LIST_KEY = "certOrganizationIdentifier";
	public static final String CERTS_ORG_UNIT_LIST_KEY = "certOrganizationUnit";
	public static final String CERTS_ORG_LIST_KEY = "certOrganization";
	public static final String CERTS_EMAIL_LIST_KEY = "certEmail";
	public static final String CERTS_LOCALITY_LIST_KEY = "certLocality";
	public static final String CERTS_STREET_LIST_KEY = "certStreet";
	public static final String CERTS_POSTAL_CODE_LIST_KEY = "certPostalCode";
	public static final String CERTS_STATE_LIST_KEY = "certState";
	public static final String CERTS_SERIAL_NUM_LIST_KEY = "certSerialNumber";
	public static final String CERTS_BIZ_CAT_LIST_KEY = "certBusinessCategory";
	public static final String RFC822_NAME_LIST_KEY = "list_rfc822Name";
	public static final String DNS_NAME_LIST_KEY = "list_dNSName";
	public static final String RA_CERTS_LIST_KEY = "list_raCertificate";
	public static final String MSSP_RESPS_LIST_KEY = "list_msspResponse";
	public static final String CERT_GROUPS_LIST_KEY = "list_certificateGroups";
	public static final String TA_REQ_CERTS_LIST_KEY = "list_taReqCert";
	public static final String EXT_CA_CLIENT_SSL_CERTS_LIST_KEY = "list_externalCAClientSslCert";
	public static final String CERTIFICATION_SERVICE_CLIENT_SSL_CERTS_LIST_KEY = "list_certificationServiceSetting";
	public static final String SPOC_SERVICE_CLIENT_SSL_CERTS_LIST_KEY = "list_spocServiceSetting";
	public static final String SPOC_REGISTERED_CVCA_CLIENT_SSL_CERTS_LIST_KEY = "list_spocRegisteredCVCA";
	public static final String OCSP_BASIC_POLICY_CLIENT_SSL_CERTS_LIST_KEY = "list_ocspBasicPolicyClientSslCert";
	public static final String OCSP_BASIC_RESP_CERTS_LIST_KEY = "list_ocspBasicRespCert";
	public static final String OCSP_BASIC_REQ_CERTS_LIST_KEY = "list_ocspBasicReqCert";
	public static final String OCSP_RESP_CERTS_LIST_KEY = "list_ocspRespCert";
	public static final String OCSP_REQ_CERTS_LIST_KEY = "list_ocspReqCert";
	public static final String OCSP_CLIENT_SSL_CERTS_LIST_KEY = "list_ocspClientSslCert";
	/**
	 * validate reads this attribute as a List<String> of external CA ids. An empty list makes
	 * "OFFLINE_CA" the only external CA it accepts. A missing attribute makes isEmpty throw, and
	 * the generic catch turns that into the common validate error.
	 */
	public static final String EXT_AUTH_ADDRESSES_LIST_KEY = "externalAuthorityAddresses";
	/**
	 * Read by validate as a List<String> of local CA ids; a submitted id passes only on an exact,
	 * case-sensitive match with one of the entries.
	 */
	public static final String LOCAL_CERTS_AUTH_LIST_KEY = "list_localCertificateAuthorities";
	public static final String COUNTRIES_LIST_KEY = "list_countries";
	/**
	 * Read by validate as a Map<String,String> from template id to a value. A template id passes
	 * only when its mapped value is non-empty, so the map must be in the session before
	 * createPKCS10 or createSelfSignedCertificate is validated.
	 */
	public static final String CERTS_TEMPLATES_LIST_KEY = "list_certTemplates";
	public static final String SIGNING_PROFILES_LIST_KEY = "list_signingProfile";
	public static final String RP_SIGNING_PROFILES_LIST_KEY = "list_rpSigningProfile";
	public static final String VERIF_RESPS_LIST_KEY = "list_verificationResponse";
	public static final String MAN_CAS_LIST_KEY = "list_manageCAs";
	public static final String MAN_LOCAL_CVCA_LIST_KEY = "list_manageLocalCVCAs";
	public static final String MAN_AAS_LIST_KEY = "list_manageAAs";
	public static final String SERVER_AUTHS_LIST_KEY = "list_serverAuth";
	public static final String DECRYPT_PROFILES_LIST_KEY = "list_decryptionProfiles";
	public static final String RP_ENCRYPT_PROFILES_LIST_KEY = "list_rpEncryptionProfiles";
	public static final String TS_AUTHS_LIST_KEY = "list_timeStampingAuthorities";
	public static final String TSA_POLICIES_LIST_KEY = "list_tsaPolicies";
	public static final String XKMS_CERTS_LIST_KEY = "list_xkmsCert";
	public static final String XKMS_REQ_PROFILES_LIST_KEY = "list_xkmsReqProfiles";
	public static final String SCVP_CERTS_LIST_KEY = "list_scvpCert";
	public static final String SCVP_REQ_PROFILES_LIST_KEY = "list_scvpReqProfiles";
	public static final String LOGS_SIGNING_LIST_KEY = "list_logSigning";
	public static final String TS_TSA_POLICIES_LIST_KEY = "list_timeStampTsaPolicies";
	public static final String TA_SSL_CERTS_LIST_KEY = "list_taSslCert";
	public static final String INSERT_IMPORTCERTIFICATE = "INSERT_IMPORTCERTIFICATE";
	/**
	 * DN attribute identifiers. Each value repeats its constant name except COMMON_EMAIL, whose
	 * value is "EMAIL_ADDRESS", so lookups keyed by the value must use that text.
	 */
	public static final String COMMON_NAME = "COMMON_NAME";
	public static final String GIVEN_NAME = "GIVEN_NAME";
	public static final String SURNAME = "SURNAME";
	public static final String TITLE = "TITLE";
	public static final String ORGANIZATION_IDENTIFIER = "ORGANIZATION_IDENTIFIER";
	public static final String ORGANIZATION_UNIT = "ORGANIZATION_UNIT";
	public static final String ORGANIZATION = "ORGANIZATION";
	public static final String LOCALITY = "LOCALITY";
	public static final String STREET_ADDRESS = "STREET_ADDRESS";
	public static final String POSTAL_CODE = "POSTAL_CODE";
	public static final String STATE = "STATE";
	public static final String COUNTRY = "COUNTRY";
	public static final String COMMON_EMAIL = "EMAIL_ADDRESS";
	public static final String SERIAL_NUMBER = "SERIAL_NUMBER";
	public static final String BUSINESS_CATAGORY = "BUSINESS_CATAGORY";
	public static final String EV_SSL_LOCALITY = "EV_SSL_LOCALITY";
	public static final String EV_SSL_STATE = "EV_SSL_STATE";
	public static final String EV_SSL_COUNTRY = "EV_SSL_COUNTRY";
	/**
	 * From here the values are lower case and differ from the names; validate's DN update block
	 * keys on the method text "updateDD", which is not the text of UPDATE_DD.
	 */
	public static final String UPDATE_DD = "update_dd";
	/**
	 * Values for cscaRequest; that field is a free string, and nothing in this class restricts it
	 * to these three.
	 */
	public static final String CSCA_REQUEST_CREATE = "csca_create";
	public static final String CSCA_REQUEST_REKEY = "csca_rekey";
	public static final String CSCA_REQUEST_REKEY_NAME_CHANGE = "csca_rekey_name_change";
	/**
	 * Digest names. The self-signed rule compares the chosen signature algorithm with "SHA1"
	 * ignoring case, so with a DSA key only SHA1, in any case, passes that check.
	 */
	public static final String SHA1 = "SHA1";
	public static final String SHA224 = "SHA224";
	public static final String SHA256 = "SHA256";
	public static final String SHA384 = "SHA384";
	public static final String SHA512 = "SHA512";

	/**
	 * Writes the module ids before reset runs. reset always clears the fetch direction, two
	 * boolean flags and the delete message; it clears the other fields only if the inherited
	 * method value is already non-null at construction.
	 */
	public ASC_ManageKeyManagerForm()
	{
		m_strModule = "ADSS.Module.KEY_MANAGER";
		m_strSubModule = "ADSS.SubModule.KEY_MANAGER.SERVICE_KEYS";
		reset();
	}

	/**
	 * The only algorithm names the insert validation accepts, compared case-sensitively; AES for
	 * the key encrypting and data encrypting keys.
	 */
	public static final String KEY_ALGORITHM[] = { "RSA", "ECDSA", "AES", };
	/**
	 * Lengths are checked apart from the algorithm: insert only asks whether the submitted length
	 * is one of these five, so RSA with 256 or AES with 4096 passes that step. The int from
	 * getKeyLength is boxed to Integer and List.contains uses equals, so 2048 matches, while 1024
	 * or the unset 0 is reported as invalid.
	 */
	public static final Integer KEY_SIZE[] = { 2048, 3072, 4096, 256, 384 };	

	/**
	 * reset sets this to "Create" on every call with a non-null method, so a page that needs
	 * another value must set it after reset has run.
	 */
	private String requestPage;
	private String requestKeyId;
	private String keyId;
	private String keyAlias;
	/**
	 * validate sends this value to the injection check, and for REKEYCERTIFICATE also tests it for
	 * double quotes.
	 */
	private String newKeyAlias; //to perform reset,pin verification and clone key operations
	private String oldKeyAlias;
	private String certAlias; //to perform reset certificate
	private String newCertAlias; //to perform reset and clone certificate
	private String oldCertAlias;
	private String algorithm;
	private String newAlgorithm; //to perform reset and clone certificate
	/**
	 * Starts at 0; reset returns it to 0 only for preload and list. Since 0 is not in KEY_SIZE, an
	 * insert with no chosen length fails the key length check.
	 */
	private int keyLength;
	private int newKeyLength; //to perform reset and clone certificate
	/**
	 * The KAK algorithm and length are kept apart from the key's own algorithm and length, and
	 * validate checks neither KAK field.
	 */
	private String kakAlgorithm;
	private int kakLength;
	private String purpose;
	private String wrappingKeyAlias;
	private String deleteServiceKeyMessage;
	private String deleteCertificateMessage;
	private String serviceCertId;
	private String certificateAlias;	
	/**
	 * For saveImportKey this must be a non-empty upload, which is opened as PKCS#12 with password;
	 * reset sets it to null whenever the method is non-null.
	 */
	private File privateKeyFile;
	private String privateKeyFileName;
	private File certificateFile;
	private String certificateFileName;
	/**
	 * The PKCS#12 password on import: an empty value fails the first password test, and a
	 * whitespace-only value fails the later trimmed test with a different message key; reset
	 * clears it.
	 */
	private String password;
	private String purposeCert;
	/**
	 * For exportCertificate this must be exactly EXPORT_ONLY_CERTIFICATE or
	 * EXPORT_CERT_WITH_PRIVATE_KEY; the second choice also requires privateKeyPassword.
	 */
	private String checkExportOption;
	private String checkExportExtension;
	/**
	 * Must be non-blank after trimming when exporting with the private key; reset clears it on
	 * every non-null method.
	 */
	private String privateKeyPassword;
	private String publicKey;
	private String publicKAK;
	private String privateKAK;
	private boolean autoRenewal;
	private boolean autoRekey;
	/**
	 * useCA chooses the issuer kind, "LOCAL_CA" or "EXTERNAL_CA" in any case. Then
	 * localCertificateAuthority or externalCA must name an entry of the matching session list.
	 */
	private String externalCA;
	private String useCA;
	private boolean internalCA;
	/**
	 * This flag is separate from the "OFFLINE_CA" text that validate accepts in externalCA;
	 * validate reads only that text, never this flag.
	 */
	private boolean offlineCA;
	private String x509SelfSignCert;

	private String pkcsRequest;
	private String searchKeyAlias;
	private String searchAlgorithm;
	private int searchKeyLength;
	private String searchPurpose;
	/**
	 * Search query strings; reset leaves every search field unchanged except
	 * searchCertificateAutoRenew.
	 */
	private String searchKeyManagerQuery;
	private String searchKeyManagerCountQuery;
	private String cancel;
	private String searchCertificateAlias;
	private String searchCertificateStatus;
	private String searchCertificateValidFrom;
	private String searchCertificateValidTo;
	private String searchCertificateType;
	private boolean searchCertificateAutoRenew;
	private String searchServiceCertificateQuery;
	private String searchServiceCertificateQueryCount;
	private String certificateStatus;
	private String x509Certificate;
	private boolean backtoKeyManager;
	/**
	 * reset clears this on every call, whatever the method, so it is true only when it has been
	 * set after the latest reset.
	 */
	private boolean allowExportablePrivateKey;

	//Show Certificate Details Fields
	private String certKeyAlias = null;
	/**
	 * certKeyLength is held as text, unlike the int keyLength used on insert, and no check in
	 * validate reads it; certKeyAlias above goes to the injection check on every call.
	 */
	private String certKeyLength = null;
	/**
	 * Expected as a date and a time separated by a space, with the date parts joined by hyphens.
	 * The self-signed rule parses it as a point in time and requires it to lie at least 30 whole
	 * days after now.
	 */
	private String certValidityPeriod = null;
	private String selectedSignatureAlgorithm = null;
	// Create Certificate Distinguished Name(DN) Fields
	private String commonName = null;
	/**
	 * DN attribute fields. The create paths reject restricted characters in any non-empty one, and
	 * updateDD limits each to 500 characters. reset clears all of them except cdpAddress and
	 * evSslCountries.
	 */
	private String givenName = null;
	private String surname = null;
	private String title = null;
	private String organizationIdentifier = null;
	private String organizationUnit = null;
	private String organization = null;
	private String country = null;
	/**
	 * A separate text from country; validate never reads it, and reset clears it.
	 */
	private String countries = null;
	private String serialNumber;
	private String locality = null;
	private String street = null;
	private String postalCode = null;
	private String email = null;
	private String state = null;
	/**
	 * For self-signed creation, limited to 500 characters; reset does not clear it.
	 */
	private String cdpAddress = null;
	private String businessCatagory = null;
	private String evSslLocality = null;
	private String evSslState = null;
	private String evSslCountry = null;
	private String evSslCountries =null;
	
	// create Certificate Subject AlternativeName Fields
	private String alternativeName = null;
	/**
	 * Cleared by reset along with alternativeName; validate checks alternative names only through
	 * the array fields further down.
	 */
	private String alternativeNameValue = null;
	
	
	//Update Auto Renew Auto Rekey Fields
	private boolean editAutoRenew;
	/**
	 * Held apart from autoRenewal and autoRekey; neither validate nor reset touches these two
	 * flags.
	 */
	private boolean editAutoRekey;
	
	//Create Key fields
	private String description = null;

	//Create Certificate General Extensions Fields
	private boolean rfc822Name;
	/**
	 * Of the alternative name kinds, validate looks only at rfc822Name and ipAddress, each paired
	 * with its value array; reset clears none of these flags or arrays.
	 */
	private boolean dnsName;
	private boolean directoryName;
	private boolean ipAddress;
	private boolean otherName;
	/**
	 * Each array holds one entry per submitted row. validate skips rows that are blank after
	 * trimming, so an empty input next to filled ones adds no error.
	 */
	private String[] rfc822NameValues;
	private String[] dnsNameValues;
	private String[] directoryNameValues;
	private String[] ipAddressValues;
	private String[] otherNameOidValues;
	private String[] otherNameValues;
	private String[] otherNameEncodeValues;
	
	//Create Certificate Name Constraint Extension Fields
	private boolean nameConstraint;
	
	/**
	 * Name constraint flags: reset sets every permitted and excluded flag to false and every
	 * matching value array to null, and validate checks none of them.
	 */
	private boolean permittedRfcName;
	private boolean permittedDnsName;
	private boolean permittedIpAddress;
	private boolean permittedDirectoryName;
	
	private boolean excludedRfcName;
	private boolean excludedDnsName;
	private boolean excludedIpAddress;
	private boolean excludedDirectoryName;
	
	private String[] permittedRfc822NameValues;
	private String[] permittedDnsNameValues;
	private String[] permittedIpAddressValues;
	private String[] permittedDirectoryNameValues;
	
	private String[] excludedRfc822NameValues;
	private String[] excludedDnsNameValues;
	private String[] excludedIpAddressValues;
	private String[] excludedDirectoryNameValues;

	//Create Certificate Special Extensions Fields
	//Certificate Template to create certificate using SAM
	private String certTemplate;
	
	//RENEW Certificate fields
	private boolean nameChangeEnabled = false;
	/**
	 * Renewal values, with the prev* fields below. reset keeps them and validate does not check
	 * them, so they hold whatever the last setter wrote.
	 */
	private String newCommonName;
	private String prevCommonName;
	private String prevState;
	private String prevCountry;
	private String prevLocality;
	private String prevGivenName;
	private String prevSurname;
	private String prevTitle;
	private String prevOrganizationUnit;
	private String prevOrganization;
	private String prevOrganizationIdentifier;
	private String prevEmail;
	private String prevStreet;
	private String prevPostalCode;
	private String prevSerialNumber;
	private String prevBusinessCatagory;
	/**
	 * A free string; the CSCA_REQUEST_* constants give the values it may be compared with
	 * elsewhere.
	 */
	private String cscaRequest;
	
	

	public String getPublicKAK() {
		return publicKAK;
	}

	public void setPublicKAK(String publicKAK) {
		this.publicKAK = publicKAK;
	}

	public String getPrivateKAK() {
		return privateKAK;
	}

	public void setPrivateKAK(String privateKAK) {
		this.privateKAK = privateKAK;
	}

	public boolean isEditAutoRenew() {
		return editAutoRenew;
	}

	public void setEditAutoRenew(boolean editAutoRenew) {
		this.editAutoRenew = editAutoRenew;
	}

	public boolean isEditAutoRekey() {
		return editAutoRekey;
	}

	public void setEditAutoRekey(boolean editAutoRekey) {
		this.editAutoRekey = editAutoRekey;
	}

	public String getEvSslCountries() {
		return evSslCountries;
	}

	public void setEvSslCountries(String evSslCountries) {
		this.evSslCountries = evSslCountries;
	}

	//Create Certificate Basic Constraint Extension Fields
	private boolean basicConstraintExtEnable = false;
	/**
	 * reset sets every extension enable and critical flag in this block back to false whenever the
	 * method is non-null.
	 */
	private boolean basicConstraintExtCritical = false;
	
	//Create Certificate Basic Key Usage Extension Fields
	private boolean basicKeyUsageExtCritical = false;
	
	//Create Certificate Extended Key Usage Extension Fields
	private boolean extendedKeyUsageCritical = false;
	
	//Create Certificate SKI(Subject Key Identifier) Extension Fields
	private boolean skiEnable = false;
	/**
	 * The SKI and AKI selection arrays are not cleared by reset, unlike their enable and critical
	 * flags.
	 */
	private String[] selectedSKI = null;
	private boolean skiCritical = false;
	
	//Create AKI(Authority Key Identifier) Extension Fields
	private boolean akiEnable = false;
	private String[] selectedAKI = null;
	private boolean akiCritical = false;
		
	//Create Subject Alternative name extension fields
	private boolean subjectAlternativeNameEnable = false;
	private boolean subjectAlternativeNameCritical = false;
	
	//Create Policy extension fields
	private boolean certPolicyEnable = false;
	private boolean certPolicyCritical = false;
	/**
	 * When certPolicyEnable is set on a create path, all three policy fields are required, and
	 * each missing one adds its own error in the same pass.
	 */
	private String objectIdentifier = null;
	private String objectIdentifierName = null;
	private String userNotice = null;
	
	/**
	 * On insert only its length is checked, at most 50 characters, so an empty profile id passes;
	 * reset clears it for preload and list.
	 */
	private String cryptoProfileId;
	private String newCryptoProfileId;
	private String newDescription;
	/**
	 * Held as text rather than a boolean, and nothing in this class checks its value.
	 */
	private String importCertToDevice; //flag for importing certificate to HSM
	
	/**
	 * On a create path with useCA LOCAL_CA, it must be non-empty, within 50 characters and present
	 * in the local CA session list.
	 */
	private String localCertificateAuthority;
	
	/**
	 * The key looked up in the certificate templates map from the session; it must be non-empty
	 * and within 50 characters before that lookup.
	 */
	private String certficateTemplateId;
	
	private String sctReqRes; //to hold SCT Responses
	
	/**
	 * Key handles stored as long; reset leaves both unchanged, so they keep their last set value
	 * across reset calls.
	 */
	private long privateKeyHandle;
	private long publicKeyHandle;
	
	/**
	 * Exposed as subjectDN through getSubjectDN and setSubjectDN. The create paths reject it when
	 * non-empty and longer than 500 characters; it is not built from the separate DN attribute
	 * fields.
	 */
	private String m_strSubjectDN;
	
	public long getPrivateKeyHandle() {
		return privateKeyHandle;
	}

	public void setPrivateKeyHandle(long privateKeyHandle) {
		this.privateKeyHandle = privateKeyHandle;
	}

	public long getPublicKeyHandle() {
		return publicKeyHandle;
	}

	public void setPublicKeyHandle(long publicKeyHandle) {
		this.publicKeyHandle = publicKeyHandle;
	}

	/**
	 * Together with a non-null value array, this enables the per-address rfc822Name check on the
	 * create paths, but that branch is reached only when the subject email is empty.
	 */
	public boolean isRfc822Name() {
		return rfc822Name;
	}

	public void setRfc822Name(boolean rfc822Name) {
		this.rfc822Name = rfc822Name;
	}

	public boolean isDnsName() {
		return dnsName;
	}

	public void setDnsName(boolean dnsName) {
		this.dnsName = dnsName;
	}

	/**
	 * Enables the IP address check only when the subject email is empty and the rfc822Name branch
	 * was not taken, because both sit in the same else-if chain.
	 */
	public boolean isIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(boolean ipAddress) {
		this.ipAddress = ipAddress;
	}

	public boolean isOtherName() {
		return otherName;
	}

	public void setOtherName(boolean otherName) {
		this.otherName = otherName;
	}

	/**
	 * validate and reset touch none of the three otherName arrays, so their contents go to the
	 * action unchecked.
	 */
	public String[] getOtherNameOidValues() {
		return otherNameOidValues;
	}

	public void setOtherNameOidValues(String[] otherNameOidValues) {
		this.otherNameOidValues = otherNameOidValues;
	}

	public String[] getOtherNameValues() {
		return otherNameValues;
	}

	public void setOtherNameValues(String[] otherNameValues) {
		this.otherNameValues = otherNameValues;
	}

	public String[] getOtherNameEncodeValues() {
		return otherNameEncodeValues;
	}

	public void setOtherNameEncodeValues(String[] otherNameEncodeValues) {
		this.otherNameEncodeValues = otherNameEncodeValues;
	}

	/**
	 * Read by the create-path email check; blank entries are skipped, and each remaining entry
	 * must pass isValidEmail.
	 */
	public String[] getRfc822NameValues() {
		return rfc822NameValues;
	}

	public void setRfc822NameValues(String[] rfc822NameValues) {
		this.rfc822NameValues = rfc822NameValues;
	}

	public String[] getDnsNameValues() {
		return dnsNameValues;
	}

	public void setDnsNameValues(String[] dnsNameValues) {
		this.dnsNameValues = dnsNameValues;
	}

	public String[] getIpAddressValues() {
		return ipAddressValues;
	}

	public void setIpAddressValues(String[] ipAddressValues) {
		this.ipAddressValues = ipAddressValues;
	}
	
	/**
	 * Returns nothing: callers learn of failures only from the errors now held by
	 * obj_commonAction. Each block below is tied to one method name, so a method without a block
	 * passes with no checks beyond the injection and double-quote tests.
	 */
	public void validate(ASC_CommonAction obj_commonAction, HttpSession session)  
	{
		// An instance is needed because isValidEmail is called on an object here, while the null
		// checks on the same class are static.
		ASC_Validation obj_validate = new ASC_Validation();
        try
        {
        	// Every call first passes the six alias and id values to the inherited injection
        	// check, before any method-specific rule runs.
        	validateInjection(obj_commonAction, new String[]{getKeyAlias(),getKeyId(),
        			getCertKeyAlias(),getCertificateAlias(),getNewKeyAlias(),getNewCertAlias()});
        	
        	// The model's method is upper-cased and tested with contains("INSERT"), so any method
        	// name holding insert in any case gets the double-quote check on the key alias. A hit
        	// records the warning and the error, then throws, so nothing else in validate runs.
        	// The catch below only logs, so the errors already added are what the caller sees.
        	if(obj_commonAction.getModel().getMethod().toUpperCase().contains( "INSERT" ) && ASC_Util.containsDoubleQuotes(getKeyAlias()))
			{
				ASC_WebUtil.setActionMessage(obj_commonAction.getRequestSession(), "WARNING_MESSAGE", "system.input.is.malicious"
						,ASC_FormValidations.escapeHtmlInjection(getKeyAlias()));
				obj_commonAction.addActionError(obj_commonAction.getText("system.input.is.malicious",new String[]{ASC_FormValidations.escapeHtmlInjection(getKeyAlias())}));//for key alias , if its not valid then set it into error
				throw new IllegalArgumentException(ASC_ErrorMessage.getHtmlFormattedMessageForConsole("system.input.is.malicious",getKeyAlias()));
			}
        	else if ( (obj_commonAction.getModel().getMethod().toUpperCase().equalsIgnoreCase( "CREATEPKCS10" ) ||
        			obj_commonAction.getModel().getMethod().toUpperCase().equalsIgnoreCase("CREATESELFSIGNEDCERTIFICATE") ) && ASC_Util.containsDoubleQuotes(getCertificateAlias()))
			{
        		// These branches form one else-if chain after the INSERT test, so only one alias
        		// is checked per call. The two certificate creation methods check the certificate
        		// alias.
        		ASC_WebUtil.setActionMessage(obj_commonAction.getRequestSession(), "WARNING_MESSAGE", "system.input.is.malicious"
        				,ASC_FormValidations.escapeHtmlInjection(getCertificateAlias()));
				obj_commonAction.addActionError(obj_commonAction.getText("system.input.is.malicious",new String[]{ASC_FormValidations.escapeHtmlInjection(getCertificateAlias())}));//case: for certificate alias , if its not valid then set it into error
				throw new IllegalArgumentException(ASC_ErrorMessage.getHtmlFormattedMessageForConsole("system.input.is.malicious",getCertificateAlias()));
			}	
        	else if( obj_commonAction.getModel().getMethod().toUpperCase().equalsIgnoreCase( "REKEYCERTIFICATE" ) && ASC_Util.containsDoubleQuotes(getNewKeyAlias()) )
			{
				// For REKEYCERTIFICATE the new key alias is tested first. The new certificate
				// alias is reached only when the new key alias holds no double quote, so at most
				// one of them is reported.
				ASC_WebUtil.setActionMessage(obj_commonAction.getRequestSession(), "WARNING_MESSAGE", "system.input.is.malicious"
						,ASC_FormValidations.escapeHtmlInjection(getNewKeyAlias()));
				obj_commonAction.addActionError(obj_commonAction.getText("system.input.is.malicious",new String[]{ASC_FormValidations.escapeHtmlInjection(getNewKeyAlias())}));//for new key alias , if its not valid then set it into error
				throw new IllegalArgumentException(ASC_ErrorMessage.getHtmlFormattedMessageForConsole("system.input.is.malicious",getNewKeyAlias()));
			}
        	else if( obj_commonAction.getModel().getMethod().toUpperCase().equalsIgnoreCase( "REKEYCERTIFICATE" ) && ASC_Util.containsDoubleQuotes(getNewCertAlias()) )
			{
				ASC_WebUtil.setActionMessage(obj_commonAction.getRequestSession(), "WARNING_MESSAGE", "system.input.is.malicious"
						,ASC_FormValidations.escapeHtmlInjection(getNewCertAlias()));
				obj_commonAction.addActionError(obj_commonAction.getText("system.input.is.malicious",new String[]{ASC_FormValidations.escapeHtmlInjection(getNewCertAlias())}));//for new certificate alias , if its not valid then set it into error
				throw new IllegalArgumentException(ASC_ErrorMessage.getHtmlFormattedMessageForConsole("system.input.is.malicious",getNewCertAlias()));
			}
        	
        	// From here the method name comes from the form's inherited getMethod, not from the
        	// action model used above, and a null method skips every remaining check.
        	if( getMethod() != null )
            {
            	// matches needs the whole string to fit the pattern, and these names hold no regex
            	// metacharacters, so this is an exact, case-sensitive comparison, unlike the
            	// equalsIgnoreCase tests further down.
            	if( getMethod().matches( "processGenerateCertificate" ) )
                {
                	// The alias is trimmed before the check, so "   " counts as empty and adds the
                	// key alias required error.
                	if(ASC_Validation.isNullOrEmpty(getKeyAlias().trim()) || getKeyAlias().trim().length() <= 0)
                    {
                		//key alias is required
                    	obj_commonAction.addActionError(obj_commonAction.getText( "managekm.keyalias.required" ));
                    }					
                }
            	// Import of a key from a PKCS#12 file. The else-if chain stops at the first
            	// failing field, so one message is shown per submission, in this order: key alias,
            	// its length, certificate alias, its length, password, purpose, its length,
            	// description length, the file, then the file contents.
            	if( getMethod().matches( "saveImportKey" ))
            	{   
            		if( ASC_Util.isNullOrEmpty( getKeyAlias() ) || ASC_Util.isNullOrEmpty( getKeyAlias().trim() ))
                	{
            			//Please provide the key alias.
            			ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.km.keyAlias.required" );
                		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.keyAlias.required"));
                	}
            		else if( ASC_FormValidations.validateLength(getKeyAlias(), 50) )
            		{
            			//Key alias length should not be greater than 50 characters.
            			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.km.keyAlias.length" );
        				// validate treats a true result from validateLength as over the limit; for
        				// example, a 51-character alias gets this length message.
        				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.keyAlias.length"));
            		}
            		else if( ASC_Util.isNullOrEmpty( getCertificateAlias() ) || ASC_Util.isNullOrEmpty( getCertificateAlias().trim() ))
                	{
            			//Certificate alias is required
            			ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.km.certificateAlias.required" );
                		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.certificateAlias.required"));
                	}
            		else if ( ASC_FormValidations.validateLength(getCertificateAlias(), 50) )
            		{
            			//Certificate alias length should not be greater than 50 characters.
            			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.km.certificateAlias.length" );
        				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.certificateAlias.length"));
            		}
            		else if( ASC_Util.isNullOrEmpty( getPassword() ))
                	{
            			//Please provide the password
            			ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.km.password.required" );
                		// This test is on the untrimmed password, so "   " passes here and is
                		// caught later by the trimmed test with the importkeypassword message key.
                		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.password.required"));
                	}
            		else if ( ASC_Util.isNullOrEmpty( getPurpose() ))
            		{
            			//"Default Purpose" is required.
            			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.km.purpose.required");
        				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.purpose.required"));
            		}
            		else if ( ASC_FormValidations.validateLength(getPurpose(), 50) )
            		{
            			//Purpose length should not be greater than 50 characters.
            			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.cs.importKeyPurpose.length" );
        				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cs.importKeyPurpose.length"));
	  		 		}
            		else if ( ASC_FormValidations.validateLength(getDescription(), 500) )
            		{
            			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.km.description.length");
        				// Description is optional; only a text over 500 characters stops the
        				// import here.
        				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.description.length"));
            		}
            		else if (getPrivateKeyFile() == null || getPrivateKeyFile().length() <= 0 || getPrivateKeyFile().length() == 0) 
            		{
            			//Please select the file.
            			ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "managekm.importkeyfile.required" );
                		// File.length() also returns 0 for a path that does not exist, so a
                		// missing upload is reported the same way as an empty one.
                		obj_commonAction.addActionError(obj_commonAction.getText("managekm.importkeyfile.required")); 
            		}
            		else
            		{
            			// Reached only after every field above has passed; the trim catches
            			// passwords made only of spaces.
            			if ( StringUtils.isEmpty(getPassword().trim()) ) 
                		{
                			//Please provide the password
                			ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "managekm.importkeypassword.required" );
                    		obj_commonAction.addActionError(obj_commonAction.getText("managekm.importkeypassword.required")); 
                		}
                		else
                		{
            		
                			PKCS12 obj_pkcs12 = null;
                			X509Certificate arr_X509Cert[] = null;
		   		 	         
                			try
                			{
                				// A wrong password, an unreadable file or any other exception from
                				// these two calls falls to the catch below. It is reported as a
                				// field error on importpfx, not as an action error.
                				obj_pkcs12 =  ASC_Util.constructAndDecryptPKCS12( new FileInputStream( getPrivateKeyFile() ), getPassword() );
                				arr_X509Cert = ASC_Util.getCertificateChain( obj_pkcs12 );
		   			        	 
                				// checkValidity throws when the current time lies outside a
                				// certificate's validity period, whether expired or not yet valid.
                				// Both cases add the expired message. The loop carries on, so a
                				// chain with two such certificates adds two identical field
                				// errors.
                				for( X509Certificate obj_cert : arr_X509Cert ){try { obj_cert.checkValidity(); }catch (Exception e) { 
                					// no need to log the exception
                	        		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "managekm.importpfx.cert.expired" );
		   			          		obj_commonAction.addFieldError("importpfx", obj_commonAction.getText("managekm.importpfx.cert.expired")); 
		   			      		} }
                			}
                			catch( Exception e )
                			{
                				// Error code 21016 covers every failure to open the file or read
                				// its chain, whatever the cause.
                				ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.errorcode.21016" );
		   			      		obj_commonAction.addFieldError("importpfx", obj_commonAction.getText("adss.console.km.errorcode.21016"));
		   			     	}
                		}
            		}
            	}         	
            	// Both certificate creation paths share one else-if chain, so only its first
            	// failing rule is reported: template, certificate alias, common name, restricted
            	// characters per DN attribute, country code, subject DN length, CA choice, then
            	// emails and alternative names. The self-signed and policy checks after the chain
            	// are independent and can add more errors in the same pass.
            	if( getMethod().matches( "createSelfSignedCertificate" ) || getMethod().matches( "createPKCS10" ) )
                {
            		// Read before any check with an unchecked cast. If the attribute is missing,
            		// the lookup in the third branch throws, and the generic catch reports the
            		// common validate error.
            		Map<String, String> map_certTemplates = (Map<String, String>)session.getAttribute(ASC_ManageKeyManagerForm.CERTS_TEMPLATES_LIST_KEY);
		   		 	//Certificate Template is required.
            		if( ASC_Util.isNullOrEmpty( getCertficateTemplateId() ) )
            		{
            			ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.km.certificateTemplate.required" );
		   			 	obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.certificateTemplate.required")); 
		   		 	}
		   		 	//Length of template should not be greater than 50 characters.
		   		 	else if ( ASC_FormValidations.validateLength( getCertficateTemplateId(), 50) )  
		   		 	{
		   				ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.km.certificateTemplate.length" );
		   				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.certificateTemplate.length")); 
		   		 	}
		   		 	//provided template id is not valid.
		   		 	else if ( ASC_Util.isNullOrEmpty( map_certTemplates.get(getCertficateTemplateId() )) )  
		   		 	{
		   				ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.km.certificateTemplate.valid" );
		   				// The id must map to a non-empty value, so an id that maps to an empty
		   				// string is rejected just like an unknown id.
		   				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.certificateTemplate.valid")); 
		   		 	}
		   			//Certificate Alias is required.
		   		 	else if ( ASC_Util.isNullOrEmpty( getCertificateAlias() ) || ASC_Util.isNullOrEmpty( getCertificateAlias().trim() ) )
		   		 	{
		   		 		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.km.certificateAlias.required" );
		   				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.certificateAlias.required")); 
		   			}
		   		 	//Length of certificate alias should not be greater than 50 characters.
		   		 	else if(ASC_FormValidations.validateLength(getCertificateAlias(), 50))
		   			{
		   		 		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.km.certificateAlias.length" );
		   				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.certificateAlias.length")); 
		   			}
		   			// Common Name is required.
		   		 	else if (ASC_Util.isNullOrEmpty( getCommonName() ))
		   		 	{
		   		 		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.sdns.cn.required" );
		   				// Only null or empty fails here; restricted characters in the common name
		   				// are caught by the next branch.
		   				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.sdns.cn.required")); 
		   		 	}
		   		 	//check of restricted characters for common name
		   		 	else if( ASC_CommonUtil.rfcNotAllowedCharsContains( getCommonName() ))
		   		    {
		   		 		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.sdns.cn.format" );
				 		// Each optional attribute below is tested only when non-empty, and the set
				 		// of restricted characters is decided by ASC_CommonUtil, not here.
				 		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.sdns.cn.format")); 
		   		    }
		   		 	//check of restricted characters for given name
		   		 	else if( !ASC_Util.isNullOrEmpty(getGivenName()) && ASC_CommonUtil.rfcNotAllowedCharsContains( getGivenName() ) )
		   		    {
		   		 		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.sdns.gn.format" );
				 		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.sdns.gn.format")); 
		   		    }
		   		 	//check of restricted characters for surname
		   		 	else if( !ASC_Util.isNullOrEmpty(getSurname()) && ASC_CommonUtil.rfcNotAllowedCharsContains( getSurname() ) )
		   		    {
		   		 		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.sdns.sn.format" );
				 		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.sdns.sn.format")); 
		   		    }
		   		 	//check of restricted characters for title
		   		 	else if( !ASC_Util.isNullOrEmpty(getTitle()) && ASC_CommonUtil.rfcNotAllowedCharsContains( getTitle() ) )
		   		 	{
		   		 		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.sdns.title.format" );
				 		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.sdns.title.format")); 
			    	}
		   		 	//check of restricted characters for organization unit
		   		 	else if( !ASC_Util.isNullOrEmpty(getOrganizationUnit()) && ASC_CommonUtil.rfcNotAllowedCharsContains( getOrganizationUnit() ) )
		   		    { 
		   		 		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.sdns.organisationunit.format" );
				 		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.sdns.organisationunit.format"));
		   		    }
				    //check of restricted characters for organization
		   		 	else if( !ASC_Util.isNullOrEmpty(getOrganization()) && ASC_CommonUtil.rfcNotAllowedCharsContains( getOrganization() ) )
		   		    { 
		   		 		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.sdns.organisation.format" );
				 		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.sdns.organisation.format"));
		   		    }
				 	//check of restricted characters for organization identifier
		   		 	else if( !ASC_Util.isNullOrEmpty(getOrganizationIdentifier()) && ASC_CommonUtil.rfcNotAllowedCharsContains( getOrganizationIdentifier() ) )
		   		    {
		   		 		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.sdns.organizationIdentifier.format" );
				 		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.sdns.organizationIdentifier.format"));
		   		    }
                    //check of restricted characters for email
		   		 	else if ( !ASC_Util.isNullOrEmpty( getEmail() ) && ASC_CommonUtil.rfcNotAllowedCharsContains( getEmail() ) )
		   		    {
		   		 		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.sdns.email.format" );
				 		// The restricted-character test runs on the whole email text, separators
				 		// included, before the later per-address format check.
				 		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.sdns.email.format"));
		   		    }
		   		 	//check of restricted characters for locality
		   		 	else if( !ASC_Util.isNullOrEmpty(getLocality()) && ASC_CommonUtil.rfcNotAllowedCharsContains( getLocality() ) )
		   		    { 
		   		 		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.sdns.locality.format" );
				 		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.sdns.locality.format"));
		   		    }
		   		 	//check of restricted characters for street
		   		 	else if( !ASC_Util.isNullOrEmpty(getStreet()) && ASC_CommonUtil.rfcNotAllowedCharsContains( getStreet() ) )
		   		    { 
		   		 		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.sdns.street.format" );
				 		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.sdns.street.format"));
		   		    }
				 	//check of restricted characters for postal code
		   		 	else if( !ASC_Util.isNullOrEmpty(getPostalCode()) && ASC_CommonUtil.rfcNotAllowedCharsContains( getPostalCode() ) )
		   		    { 
		   		 		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.sdns.postalcode.format" );
				 		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.sdns.postalcode.format"));
		   		    }
                    //check of restricted characters for state
		   		 	else if( !ASC_Util.isNullOrEmpty(getState()) && ASC_CommonUtil.rfcNotAllowedCharsContains( getState() ) )
		   		    { 
		   		 		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.sdns.state.format" );
				 		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.sdns.state.format"));
		   		    }
		   		 	//check of restricted characters for country
		   		 	else if( !ASC_Util.isNullOrEmpty(getCountry()) && ASC_CommonUtil.rfcNotAllowedCharsContains( getCountry() ) )
		   		    {
		   		 		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.sdns.country.format" );
				 		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.sdns.country.format"));
		   		    }
		   		 	//check of valid country for country
		   		 	else if( !ASC_Util.isNullOrEmpty(getCountry()) && !ASC_FormValidations.isValidISOCountry(getCountry()) ){
		   		 		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.country.valid" );
				 		// A country passes here only when isValidISOCountry accepts it; the DN
				 		// update path checks country against the countries bundle instead.
				 		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.country.valid"));
		   		    }
		   		 	//check of restricted characters for serial number
		 		 	else if( !ASC_Util.isNullOrEmpty(getSerialNumber()) && ASC_CommonUtil.rfcNotAllowedCharsContains( getSerialNumber() ))
		   		    {
		   		 		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.sdns.serialNumber.format" );
				 		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.sdns.serialNumber.format"));
		   		    }
				 	//check of restricted characters for business category
		   		 	else if( !ASC_Util.isNullOrEmpty(getBusinessCatagory()) && ASC_CommonUtil.rfcNotAllowedCharsContains( getBusinessCatagory() ) )
		   		    {
		   		 		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.sdns.businessCatagory.format" );
				 		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.sdns.businessCatagory.format"));
		   		    }
                    //check of restricted characters for EV-SSL Locality
		   		 	else if( !ASC_Util.isNullOrEmpty(getEvSslLocality()) && ASC_CommonUtil.rfcNotAllowedCharsContains( getEvSslLocality() ) )
		   		    {
		   		 		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.sdns.evSslLocality.format" );
				 		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.sdns.evSslLocality.format"));
		   		    }
		   		 	//check of restricted characters for EV-SSL State
		   		 	else if( !ASC_Util.isNullOrEmpty(getEvSslState()) && ASC_CommonUtil.rfcNotAllowedCharsContains( getEvSslState() ) )
		   		    {
		   		 		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.sdns.evSslState.format" );
				 		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.sdns.evSslState.format"));
		   		    }
                 	//check of restricted characters for EV-SSL Country
		   		 	else if( !ASC_Util.isNullOrEmpty(getEvSslCountry()) && ASC_CommonUtil.rfcNotAllowedCharsContains( getEvSslCountry() ) )
		   		    {
		   		 		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.sdns.evSslCountry.format" );
				 		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.sdns.evSslCountry.format"));
		   		    }
		   		 	//maximum length of subject DN should not be greater than 500 characters.
		   		 	else if( !ASC_Util.isNullOrEmpty(getSubjectDN()) && getSubjectDN().length()>500)
		   		 	{
		   		 		// Counts characters of the separately set subject DN, not of the
		   		 		// individual attributes above; exactly 500 characters passes and 501
		   		 		// fails.
		   		 		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.sdns.length" );
				 		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.sdns.length"));
		   		 	}
		   		 	//local ca id is required
		   		 	else if ( !ASC_Util.isNullOrEmpty( getUseCA() ) && "LOCAL_CA".equalsIgnoreCase(getUseCA()) ) 
		   		 	{
		   		 		// Choosing LOCAL_CA or EXTERNAL_CA, in any case, ends the chain at this
		   		 		// point, so the email, rfc822Name and IP checks below are not reached in
		   		 		// that pass. The id must be non-empty and within 50 characters before the
		   		 		// session list is consulted.
		   		 		if( !ASC_Util.isNullOrEmpty( getLocalCertificateAuthority() ) && !ASC_FormValidations.validateLength(getLocalCertificateAuthority(), 50) )
			   		 	{
			   		 		List<String> ls_localcert = (List<String>) session.getAttribute(ASC_ManageKeyManagerForm.LOCAL_CERTS_AUTH_LIST_KEY);	   
				   		 	// anyMatch with a reference to equals on the submitted id, so the
				   		 	// match is exact and case-sensitive against each list entry.
				   		 	boolean isValidCA = ls_localcert.stream().anyMatch(getLocalCertificateAuthority()::equals);
				   		 	if(!isValidCA)
				   		 	{
				   		 		//invalid Local Certificate Authority
				   		    	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.km.localCaAuthority.valid" );
		                    	obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.localCaAuthority.valid"));
				   		 	}   	
			   		 	}
		                else
		                {
		                	//Local Certificate Authority is required./Length of local certificate authority should not be greater than 50 characters.
		   		    	    ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.km.localCaAuthority.length" );
		                	// One message key covers both a missing id and one that is too long.
		                	obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.localCaAuthority.length"));
		                }
		   		 	}
		   		 	else if ( !ASC_Util.isNullOrEmpty( getUseCA() ) && "EXTERNAL_CA".equalsIgnoreCase(getUseCA()) ) 
		   		 	{
		   		 		if( !ASC_Util.isNullOrEmpty( getExternalCA() ) &&!ASC_FormValidations.validateLength(getExternalCA(), 50) )
			   		 	{
			   		 		List<String> ls_externalCA = (List<String>) session.getAttribute(ASC_ManageKeyManagerForm.EXT_AUTH_ADDRESSES_LIST_KEY);
			   		 		// With no external authorities registered, the literal "OFFLINE_CA" is
			   		 		// the only accepted value. Once the list has entries, "OFFLINE_CA"
			   		 		// passes only if it is itself one of them.
			   		 		if(ls_externalCA.isEmpty())
			   		 		{
			   		 			if(getExternalCA().equals("OFFLINE_CA"))
					   		 	{
					   		 		//do nothing
					   		 	}
			   		 			else
			   		 			{
					   		 		//invalid External Certificate Authority
					   		    	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.km.externalCAAuthority.valid" );
			                    	obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.externalCAAuthority.valid"));
					   		 	}
			   		 		}
			   		 		else
			   		 		{
				   		 		boolean isValidCA = ls_externalCA.stream().anyMatch(getExternalCA()::equals);
				   		 		if(!isValidCA)
				   		 		{
				   		 			//invalid External Certificate Authority
				   		    	 	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.km.externalCAAuthority.valid" );
		                    	 	obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.externalCAAuthority.valid"));
				   		 		}
			   		 		}
			   		 	}
		                else
		                {
		                	//External Certificate Authority is required./Length of external certificate authority should not be greater than 50 characters.
		   		    	    ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.km.externalCAAuthority.length" );
		                	obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.externalCAAuthority.length"));
		                }
		   		 	}
		   		    else if(StringUtils.isNotEmpty(getEmail()))
                    {
                    	String str_arrEmails[] = getEmail().split("!!");
                        for( String str_email : str_arrEmails )
                        {
                        	if( !obj_validate.isValidEmail( str_email.trim()) )
                        	{
                        		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "managesu.emailAddress.required" );
    					   		obj_commonAction.addActionError(obj_commonAction.getText("managesu.emailAddress.required"));
                        	}
                        }	   		
                    }
		   		 	//manual validation for rfc822Name Name if added.
        		    else if( isRfc822Name() && getRfc822NameValues()!= null){
        		    	// Blank rows are skipped; this branch runs only when the subject email is
        		    	// empty, because it follows the email test in the same chain.
        		    	for( String str_email : getRfc822NameValues() )
                        {
                        	if( !ASC_Util.isNullOrEmpty(str_email.trim()) && !obj_validate.isValidEmail( str_email.trim()) )
                        	{
                        		// Invalid rfc822Name name.
                        		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "managekm.km.rfc822Name.invalid" );
        					   	obj_commonAction.addActionError(obj_commonAction.getText("managekm.km.rfc822Name.invalid"));
                        	}
                        }	   
        		 	}
		   		 	//manual validation for ip address if added.
        		    else if( isIpAddress() && getIpAddressValues()!= null){
        		    	// InetAddressValidator accepts IPv4 and IPv6 text forms; this branch is
        		    	// skipped whenever the rfc822Name branch above was taken.
        		    	InetAddressValidator ipValidator = InetAddressValidator.getInstance(); 
		   		 		for( String str_ipAddress : getIpAddressValues() )
                        {
                        	if( !ASC_Util.isNullOrEmpty(str_ipAddress.trim())  && !ipValidator.isValid( str_ipAddress.trim())  )
                        	{
                        		//Invalid IP Address name.
                        		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "managekm.km.iPAddress.invalid" );
        					   	obj_commonAction.addActionError(obj_commonAction.getText("managekm.km.iPAddress.invalid"));
                        	}
                        }
		    	    }
                    
		   		 	//if method is create self signed ceritificate and algorithm is not RSA so Dsa works with only sha1 only
                    if( getMethod().matches( "createSelfSignedCertificate" ) )
                    {
                    	// Runs after the chain whatever its outcome: a DSA key, in any case, with
                    	// any signature algorithm other than SHA1 is rejected.
                    	if( getAlgorithm().equalsIgnoreCase( "DSA" ) && !getSelectedSignatureAlgorithm().equalsIgnoreCase( "SHA1" ) )
                    	{
                    		//Signature algorithm is not supported with DSA.
                    		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "managekm.selfsigncert.algonotsupported" );
                    		obj_commonAction.addActionError(obj_commonAction.getText("managekm.selfsigncert.algonotsupported"));
                    	}
                    	else if( ASC_FormValidations.validateLength( getCdpAddress(), 500) )
                    	{
                    		//CDP Address can not be greater than 500 characters.
                    		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.gs.dd.cdpAddress.length" );
                    	    // The CDP address limit is checked only when the DSA rule above did
                    	    // not fire, so at most one of these two errors is added.
                    	    obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.dd.cdpAddress.length") );
                    	}
                    	//check that certificate period must be greater then 30 days
                    	if(StringUtils.isNotEmpty(getCertValidityPeriod()))
                        {	
                    		// The validity period rule is independent of the DSA and CDP checks,
                    		// so it can add a third error in the same pass.
                    		Date curr_date = new Date();

                        	// The time part is everything after the first space, and any further
                        	// space-separated parts are ignored. A value with no space, or with
                        	// fewer than three hyphen-separated date parts, throws an index
                        	// exception here, and the generic catch reports the common validate
                        	// error.
                        	String str_split_Date_Time[] = getCertValidityPeriod().split(" ");
                        	String str_splitDate[] = str_split_Date_Time[0].split("-");
           					
                        	// The date parts are rejoined with slashes before the time; for
                        	// example, "2030-01-15 10:00:00" becomes "2030/01/15 10:00:00" for the
                        	// Date(String) parser.
                        	String str_date_time = str_splitDate[0]+"/"+str_splitDate[1]+"/"+str_splitDate[2]+" "+str_split_Date_Time[1];
                        	
                        	Date previous_date = new Date(str_date_time);

                        	GregorianCalendar gc1 = new GregorianCalendar();
                        	GregorianCalendar gc2 = new GregorianCalendar();
                        	gc1.setTime(curr_date);
                        	gc2.setTime(previous_date);

                        	// The long millisecond difference is divided by the int 86,400,000 in
                        	// integer arithmetic, so days are truncated toward zero before
                        	// widening to double. 29 days 23 hours gives 29 and fails, 30 days 1
                        	// hour gives 30 and passes, and a past date gives 0 or less and fails.
                        	double i_days = (gc2.getTimeInMillis() - gc1.getTimeInMillis())/(1000*60*60*24);
		    			
                        	if(i_days<30)
			    			{
                        		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "managekm.certvalidity.period" );
                        	    obj_commonAction.addActionError(obj_commonAction.getText("managekm.certvalidity.period") );	
	    			        }
                        }
                    }
                    
                    //validate object identifire name, identifire and usernotice for certificate policies extension
                    if( isCertPolicyEnable() )
                    {
                    	// The three policy fields are checked in separate ifs, so every missing
                    	// one is reported in the same pass.
                    	if(ASC_Validation.isNullOrEmpty(getObjectIdentifierName()))
                        {
                        	//Object identifire name is required.
                        	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "managesu.objectidentifier.required" );
                    		obj_commonAction.addActionError(obj_commonAction.getText("managesu.objectidentifier.required") );
                        }
                    	if(ASC_Validation.isNullOrEmpty(getObjectIdentifier()))
                        {
                        	//oid is required.
                    		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "managesu.oid.required" );
                    		obj_commonAction.addActionError(obj_commonAction.getText("managesu.oid.required") );
	    				 }
                    	if(ASC_Validation.isNullOrEmpty(getUserNotice()))
                        {
                        	//User notice is required.
                    		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "managesu.usernotice.required" );
                    		obj_commonAction.addActionError(obj_commonAction.getText("managesu.usernotice.required") );
                        }
                    }
                }
            	// The method is compared ignoring case here, unlike the matches tests above.
            	if( getMethod().equalsIgnoreCase( "exportCertificate" ))
            	{
            		// List.contains compares with equals, so the option must match one of the two
            		// texts exactly; a null option also fails.
            		if (!Arrays.asList( "EXPORT_ONLY_CERTIFICATE", "EXPORT_CERT_WITH_PRIVATE_KEY" ).contains( getCheckExportOption() )) 
    			 	{
    		   			//Please choose the extension.
    		   			ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "managekm.export.option" );
    		   			obj_commonAction.addActionError(obj_commonAction.getText("managekm.export.option"));
    			 	}   
    		   		// This check is independent of the one above, so an invalid option and a
    		   		// missing password are never reported together, since the password rule needs
    		   		// the with-key option.
    		   		if("EXPORT_CERT_WITH_PRIVATE_KEY".equals(getCheckExportOption()) && ( ASC_Validation.isNullOrEmpty(getPrivateKeyPassword()) || getPrivateKeyPassword().trim().length() <= 0) )   
    			 	{
    		   			//PFX password is required.
    		   			ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "managekm.pfxpassword.required" );
    			        obj_commonAction.addActionError(obj_commonAction.getText("managekm.pfxpassword.required"));
    			    }
            	}
            	// Key creation. The chain reports only its first failure, in this order: key
            	// alias, its length, purpose, its length, crypto profile length, algorithm, its
            	// length, key length format, description length, algorithm membership, then key
            	// length membership.
            	if( getMethod().equalsIgnoreCase( "insert" ))
            	{   
            		if( ASC_Util.isNullOrEmpty( getKeyAlias() ) || ASC_Util.isNullOrEmpty( getKeyAlias().trim() ))
                	{
            			//Please provide the key alias.
            			ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.km.keyAlias.required" );
                		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.keyAlias.required"));
                	}
            		else if( ASC_FormValidations.validateLength(getKeyAlias(), 50) )
            		{
            			//Key alias length should not be greater than 50 characters.
            			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.km.keyAlias.length" );
        				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.keyAlias.length"));
            		}
            		else if ( ASC_Util.isNullOrEmpty( getPurpose() ))
            		{
            			//"Default Purpose" is required.
            			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.km.purpose.required");
        				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.purpose.required"));
            		}
            		else if ( ASC_FormValidations.validateLength(getPurpose(), 50) )
            		{
            			//Purpose length should not be greater than 50 characters.
            			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.cs.importKeyPurpose.length" );
        				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cs.importKeyPurpose.length"));
	  		 		}
            		else if ( ASC_FormValidations.validateLength(getCryptoProfileId(), 50) )
            		{
            			// Crypto Profile length should not be greater than 50 characters.
            			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.km.cryptoProfile.length" );
        				// The crypto profile is optional here; only a value over 50 characters
        				// stops the insert.
        				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.cryptoProfile.length"));
	  		 		}
            		else if( ASC_Util.isNullOrEmpty( getAlgorithm() ) )
            		{
            			// Algorithm required.
            			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.km.keyAlgorithm.required" );
        				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.keyAlgorithm.required"));
            		}
            		else if( ASC_FormValidations.validateLength(getAlgorithm(),50) )
            		{
            			// Algorithm length should not be greater than 50 characters.
            			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.km.keyAlgorithm.length" );
        				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.keyAlgorithm.length"));
            		}
            		else if( !ASC_FormValidations.isValidInteger( getKeyLength() ) )
            		{
            			// Key Length should be an integer.
            			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.km.keyLength.format" );
        				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.keyLength.format"));
            		}
            		else if ( ASC_FormValidations.validateLength(getDescription(), 500) )
            		{
            			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.km.description.length");
        				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.description.length"));
            		}
            		else if( !Arrays.asList( KEY_ALGORITHM ).contains( getAlgorithm() ) )  
            	 	{
            	 		//Invalid algorithm.
            			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.km.keyAlgorithm.inavlid" );
            	 		// Membership is checked only after the length tests; "ECDSA" passes, while
            	 		// "DSA" is rejected here even though the self-signed path has its own DSA
            	 		// rule.
            	 		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.keyAlgorithm.inavlid"));
            	 	}
            	 	else if( !Arrays.asList( KEY_SIZE ).contains( getKeyLength() ) )  
    	 			{
            	 		//Invalid key length.
            	 		ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.km.keyLength.invalid" );
    	            	obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.km.keyLength.invalid"));
    	 			}
				}          	 
            	
            	// Update of the default distinguished name. Common name is required and every
            	// attribute is limited to 500 characters. The chain stops at the first failure,
            	// and the order of the email, country and EV SSL country checks below decides
            	// which message appears when several fields are wrong.
            	if( getMethod().equalsIgnoreCase( "updateDD" ))
            	{   
            		if( ASC_Util.isNullOrEmpty( getCommonName() ) )
            		{
            			ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.gs.dd.commonName.required" );
        		   		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.dd.commonName.required")); 
        		    }
            		else if( ASC_FormValidations.validateLength( getCommonName(), 500) )
        		    {
        			 	//Common Name can not be greater than 500 characters.
        			 	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.gs.dd.commonName.length" );
        			 	obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.dd.commonName.length"));
        		    }
        		 	else if( ASC_FormValidations.validateLength( getGivenName(), 500) )
        		    {
        			 	//Given Name can not be greater than 500 characters.
        			 	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.gs.dd.givenName.length" );
        			 	obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.dd.givenName.length"));
        		    }
        		 	else if( ASC_FormValidations.validateLength( getSurname(), 500) )
        		    {
        			 	//Surname can not be greater than 500 characters.
        			 	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.gs.dd.surname.length" );
        			 	obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.dd.surname.length"));
        		    }
        		 	else if( ASC_FormValidations.validateLength( getTitle(), 500) )
        		    {
        			 	//Tile can not be greater than 500 characters.
        			 	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.gs.dd.title.length" );
        			 	obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.dd.title.length"));
        		    }
        		 	else if( ASC_FormValidations.validateLength( getOrganizationUnit(), 500) )
        		    {
        			 	//Organization Unit can not be greater than 500 characters.
        			 	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.gs.dd.organizationUnit.length" );
        			 	obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.dd.organizationUnit.length"));
        		    }
        		 	else if( ASC_FormValidations.validateLength( getOrganization(), 500) )
        		    {
        			 	//Organization Name can not be greater than 500 characters.
        			 	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.gs.dd.organization.length" );
        			 	obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.dd.organization.length"));
        		    }
        		 	else if( ASC_FormValidations.validateLength( getOrganizationIdentifier(), 500) )
        		    {
        			 	//Organization Identifier can not be greater than 500 characters.
        			 	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.gs.dd.organizationIdentifier.length" );
        			 	obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.dd.organizationIdentifier.length"));
        		    }
        		 	else if (!ASC_Util.isNullOrEmpty( getEmail() ) && !ASC_FormValidations.validateEmail( getEmail() ))
        			{
        				//Invalid Email. Please provide the valid email.
        			    ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.sam.ru.registered.users.email.invalid" );
        				// The whole email text goes to validateEmail in one call, without the "!!"
        				// split used on the create paths, and the format is checked before the
        				// length.
        				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.sam.ru.registered.users.email.invalid"));
        		    }
        		 	else if( ASC_FormValidations.validateLength( getEmail(), 500) )
        		    {
        			 	//Email can not be greater than 500 characters.
        			 	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.gs.dd.email.length" );
        			 	obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.dd.email.length"));
        		    }
        		 	else if( ASC_FormValidations.validateLength( getLocality(), 500) )
        		    {
        			 	//Locality can not be greater than 500 characters.
        			 	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.gs.dd.locality.length" );
        			 	obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.dd.locality.length"));
        		    }
        		 	else if( ASC_FormValidations.validateLength( getStreet(), 500) )
        		    {
        			 	//Street can not be greater than 500 characters.
        			 	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.gs.dd.street.length" );
        			 	obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.dd.street.length"));
        		    }
        		 	else if( ASC_FormValidations.validateLength( getPostalCode(), 500) )
        		    {
        			 	//Postal Code can not be greater than 500 characters.
        			 	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.gs.dd.postalCode.length" );
        			 	obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.dd.postalCode.length"));
        		    }
        		 	else if( ASC_FormValidations.validateLength( getState(), 500) )
        		    {
        			 	//State can not be greater than 500 characters.
        			 	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.gs.dd.state.length" );
        			 	obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.dd.state.length"));
        		    }
        		 	else if( ASC_FormValidations.validateLength( getCountry(), 500) )
        		    {
        			 	//Country can not be greater than 500 characters.
        			 	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.gs.dd.country.length" );
        				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.dd.country.length"));
        		    }
            	    else if ( !ASC_Util.isNullOrEmpty( getCountry() ) && !validateCountry(getCountry()) )
        			{
        				//Invalid country name.
        			 	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.dd.country.invalid" );
        				// Runs after the length check, so a country over 500 characters gets the
        				// length message; a shorter one must be a value in the countries bundle.
        				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.dd.country.invalid"));
        		    }
        		 	else if( ASC_FormValidations.validateLength( getSerialNumber(), 500) )
        		    {
        			 	//Serial number can not be greater than 500 characters.
        			 	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.gs.dd.serialNumber.length" );
        			 	obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.dd.serialNumber.length"));
        		    }
        		 	else if( ASC_FormValidations.validateLength( getBusinessCatagory(), 500) )
        		    {
        			 	//Business Catagory can not be greater than 500 characters.
        			 	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.gs.dd.businessCatagory.length" );
        			 	obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.dd.businessCatagory.length"));
        		    }
        		 	else if( ASC_FormValidations.validateLength( getEvSslLocality(), 500) )
        		    {
        			 	//EV SSL Locality can not be greater than 500 characters.
        			 	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.gs.dd.evSslLocality.length" );
        			 	obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.dd.evSslLocality.length"));
        		    }
        		 	else if( ASC_FormValidations.validateLength( getEvSslState(), 500) )
        		    {
        			 	//EV SSL State can not be greater than 500 characters.
        			 	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.gs.dd.evSslState.length" );
        			 	obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.dd.evSslState.length"));
        		    }
        		 	else if ( !ASC_Util.isNullOrEmpty( getEvSslCountry() ) && !validateCountry(getEvSslCountry()) )
        			{
        				//Invalid evSsl country name.
        			 	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.km.dd.evsslcountry.invalid" );
        				// The EV SSL country must be a bundle value, then within 500 characters,
        				// then accepted by isValidISOCountry, so a value that passes the bundle
        				// test can still fail the ISO check.
        				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.dd.evsslcountry.invalid"));
        		    }
        		 	else if( ASC_FormValidations.validateLength( getEvSslCountry(), 500) )
        		    {
        			 	//EV SSL Country can not be greater than 500 characters.
        			 	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.gs.dd.evSslCountry.length" );
        			 	obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.dd.evSslCountry.length"));
        		    }
        	    	else if ( !ASC_Util.isNullOrEmpty( getEvSslCountry() ) && !ASC_FormValidations.isValidISOCountry(getEvSslCountry()) )
		   		 	{
		   		 		ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.gs.dd.evSslCountry.valid" );
				 		obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.dd.evSslCountry.valid"));
		   		    }
            	}
            }
        }
        catch ( IllegalArgumentException e )
		{
			// Reached from the double-quote branches, which have already added their errors, so
			// only the message is logged; an IllegalArgumentException thrown anywhere else in the
			// try also ends here without adding an error.
			m_objLogManager.logError( e.getMessage() );
		}
        catch ( Exception ex )
        {
        	// Any other failure, such as a null reaching trim or a missing session list, adds the
        	// common validate error and logs the stack trace, so the action still carries an
        	// error.
        	ASC_WebUtil.setActionMessage( session, "WARNING_MESSAGE", "adss.console.common.validate.error" );
            obj_commonAction.addActionError( obj_commonAction.getText("adss.console.common.validate.error") );
            m_objLogManager.logException( ex.getLocalizedMessage(), ex );
        }
	}
	
	// Validate the country name against the values of the countries resource bundle
	private boolean validateCountry(String a_strCountry) 
	{
		// The countries bundle is loaded as Properties on each call, and its values, not its keys,
		// are scanned for an exact, case-sensitive match. With an entry K=V, V is accepted and K
		// is not. A missing bundle or any other exception gives false, so the caller reports an
		// invalid country.
		boolean isValid = false;
		try
		{
			Properties prop_countries = ASC_Util.getResourceBundle("countries", null);
		       
			Set<Object> countriesSet = prop_countries.keySet();

			for(Object str_countryName:countriesSet) {	
				// The loop breaks at the first matching value, so duplicate values in the bundle
				// do not change the result.
				if(prop_countries.getProperty((String) str_countryName).equals(a_strCountry))
				{
					isValid = true;
					break;
				}
			}
		}
		catch (Exception ex) {
			isValid = false;
		}
		return isValid;
	}
	
    /**
     * Always clears the fetch direction, two boolean flags and the delete message. If the
     * inherited method is null, nothing else is touched. Fields not named below, such as
     * certificateAlias, the alternative name arrays, cdpAddress or the prev* renewal values, keep
     * their values.
     */
    @Override
    public void reset()
    {
    	setFetchDirection("");
    	setSearchCertificateAutoRenew(false);
    	setAllowExportablePrivateKey(false);
    	setDeleteServiceKeyMessage(null);
    	if( getMethod() != null )
        {
        	// Only preload and list, matched exactly, also clear the key identity fields, so other
        	// methods keep the selected key alias, algorithm, length, id and CA choice.
        	if( getMethod().matches( "preload" ) || getMethod().matches( "list" ) )
            {
        		setKeyAlias(null);
            	setAlgorithm(null);
            	setKeyLength(0);
            	setPurpose(null);
            	setDeleteServiceKeyMessage(null);
            	setKeyId(null);
            	setUseCA(null);
            	setCryptoProfileId(null);
            }
        	// Clears the certificate creation, extension and DN fields for every non-null method,
        	// including preload and list.
        	setDescription(null);
            setCommonName(null);
            setCertValidityPeriod(null);
            setDeleteCertificateMessage(null);
        	setPrivateKeyFile(null);
            setPrivateKeyPassword(null);
            setCheckExportExtension(null);
            setBasicConstraintExtEnable(false);
            setBasicConstraintExtCritical(false);
            setBasicKeyUsageExtCritical(false);
            setExtendedKeyUsageCritical(false);
            setSkiEnable(false);
            setSkiCritical(false);
            setAkiEnable(false);
            setAkiCritical(false);
            setSubjectAlternativeNameEnable(false);
            setSubjectAlternativeNameCritical(false);
            setCertPolicyEnable(false);
            setCertPolicyCritical(false);
            setX509SelfSignCert(null);
            setCertificateChain(null);
            setPkcsRequest(null);
            setOrganization(null);
            setOrganizationUnit(null);
            setLocality(null);
            setStreet(null);
            setPostalCode(null);
            setState(null);
            setEmail(null);
            setCountry(null);
            setBusinessCatagory(null);
            setEvSslLocality(null);
        	setEvSslState(null);
        	setEvSslCountry(null);
        	setCountries(null);
        	setCertificateStatus(null);
        	setX509Certificate(null);
        	setPassword(null);
        	setSerialNumber(null);
        	setAlternativeName(null);
        	setAlternativeNameValue(null);
        	// Set last among the page-state values, so after any reset with a method the page
        	// starts in "Create" mode.
        	setRequestPage("Create");
        	setGivenName(null);
    		setTitle(null);
    		setSurname(null);
    		setOrganizationIdentifier(null);
    		setNameConstraint(false);
    		setPermittedRfcName(false);
            setPermittedDnsName(false);
            setPermittedIpAddress(false);
            setPermittedDirectoryName(false);
            setExcludedRfcName(false);
            setExcludedDnsName(false);
            setExcludedIpAddress(false);
            setExcludedDirectoryName(false);
            setPermittedRfc822NameValues(null);
            setPermittedDnsNameValues(null);
            setPermittedIpAddressValues(null);
            setPermittedDirectoryNameValues(null);
            setExcludedRfc822NameValues(null);
            setExcludedDnsNameValues(null);
            setExcludedIpAddressValues(null);
            setExcludedDirectoryNameValues(null);
        }
    }

	public String getRequestPage() {
		return requestPage;
	}

	public void setRequestPage(String requestPage) {
		this.requestPage = requestPage;
	}

	/**
	 * keyId goes to the injection check on every validate call and is cleared by reset only for
	 * preload and list.
	 */
	public String getKeyId() {
		return keyId;
	}

	/**
	 * The key alias is tested for double quotes whenever the model's method contains INSERT, and
	 * on insert and saveImportKey it must be non-blank and within 50 characters.
	 */
	public String getKeyAlias() {
		return keyAlias;
	}

	/**
	 * On insert the algorithm must be non-empty, within 50 characters and one of KEY_ALGORITHM; on
	 * the self-signed path it is compared with "DSA" ignoring case.
	 */
	public String getAlgorithm() {
		return algorithm;
	}

	/**
	 * An int, so an unset length reads as 0, which the KEY_SIZE membership test rejects on insert.
	 */
	public int getKeyLength() {
		return keyLength;
	}

	public String getKakAlgorithm() {
		return kakAlgorithm;
	}

	public int getKakLength() {
		return kakLength;
	}

	/**
	 * Required on insert and saveImportKey and limited to 50 characters; there is no check against
	 * any fixed list of purposes.
	 */
	public String getPurpose() {
		return purpose;
	}

	public String getDeleteServiceKeyMessage() {
		return deleteServiceKeyMessage;
	}

	public String getServiceCertId() {
		return serviceCertId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public void setKeyAlias(String keyAlias) {
		this.keyAlias = keyAlias;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	public void setKeyLength(int keyLength) {
		this.keyLength = keyLength;
	}

	/**
	 * The parameter is named algorithm but sets only the KAK algorithm; the key's own algorithm is
	 * set through setAlgorithm.
	 */
	public void setKakAlgorithm(String algorithm) {
		this.kakAlgorithm = algorithm;
	}

	public void setKakLength(int keyLength) {
		this.kakLength = keyLength;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	/**
	 * reset calls this with null on every call, twice for preload and list, so the message never
	 * survives a reset.
	 */
	public void setDeleteServiceKeyMessage(String deleteServiceKeyMessage) {
		this.deleteServiceKeyMessage = deleteServiceKeyMessage;
	}

	public void setServiceCertId(String serviceCertId) {
		this.serviceCertId = serviceCertId;
	}

	/**
	 * Whether the basic constraints extension is on; reset turns it off for any non-null method,
	 * so a page must resend it on each submission.
	 */
	public boolean isBasicConstraintExtEnable() {
		return basicConstraintExtEnable;
	}

	public void setBasicConstraintExtEnable(boolean basicConstraintExtEnable) {
		this.basicConstraintExtEnable = basicConstraintExtEnable;
	}

	public boolean isBasicConstraintExtCritical() {
		return basicConstraintExtCritical;
	}

	public void setBasicConstraintExtCritical(boolean basicConstraintExtCritical) {
		this.basicConstraintExtCritical = basicConstraintExtCritical;
	}

	public boolean isBasicKeyUsageExtCritical() {
		return basicKeyUsageExtCritical;
	}

	public void setBasicKeyUsageExtCritical(boolean basicKeyUsageExtCritical) {
		this.basicKeyUsageExtCritical = basicKeyUsageExtCritical;
	}

	public boolean isSkiEnable() {
		return skiEnable;
	}

	public void setSkiEnable(boolean skiEnable) {
		this.skiEnable = skiEnable;
	}

	/**
	 * The SKI selection stays as set even when reset turns off skiEnable.
	 */
	public String[] getSelectedSKI() {
		return selectedSKI;
	}

	public void setSelectedSKI(String[] selectedSKI) {
		this.selectedSKI = selectedSKI;
	}

	public boolean isSkiCritical() {
		return skiCritical;
	}

	public void setSkiCritical(boolean skiCritical) {
		this.skiCritical = skiCritical;
	}

	public boolean isAkiEnable() {
		return akiEnable;
	}

	public void setAkiEnable(boolean akiEnable) {
		this.akiEnable = akiEnable;
	}

	/**
	 * The AKI selection likewise survives reset, while akiEnable and akiCritical are cleared.
	 */
	public String[] getSelectedAKI() {
		return selectedAKI;
	}

	public void setSelectedAKI(String[] selectedAKI) {
		this.selectedAKI = selectedAKI;
	}

	public boolean isAkiCritical() {
		return akiCritical;
	}

	public void setAkiCritical(boolean akiCritical) {
		this.akiCritical = akiCritical;
	}
	
	public boolean isSubjectAlternativeNameEnable() {
		return subjectAlternativeNameEnable;
	}

	public void setSubjectAlternativeNameEnable(
			boolean subjectAlternativeNameEnable) {
		this.subjectAlternativeNameEnable = subjectAlternativeNameEnable;
	}

	public boolean isSubjectAlternativeNameCritical() {
		return subjectAlternativeNameCritical;
	}

	public void setSubjectAlternativeNameCritical(
			boolean subjectAlternativeNameCritical) {
		this.subjectAlternativeNameCritical = subjectAlternativeNameCritical;
	}

	/**
	 * When true on a create path, object identifier name, object identifier and user notice are
	 * all required.
	 */
	public boolean isCertPolicyEnable() {
		return certPolicyEnable;
	}

	public void setCertPolicyEnable(boolean certPolicyEnable) {
		this.certPolicyEnable = certPolicyEnable;
	}

	public boolean isCertPolicyCritical() {
		return certPolicyCritical;
	}

	public void setCertPolicyCritical(boolean certPolicyCritical) {
		this.certPolicyCritical = certPolicyCritical;
	}

	/**
	 * Only checked for presence when the policy extension is enabled; no format check on the
	 * identifier is made here.
	 */
	public String getObjectIdentifier() {
		return objectIdentifier;
	}

	public void setObjectIdentifier(String objectIdentifier) {
		this.objectIdentifier = objectIdentifier;
	}

	public String getObjectIdentifierName() {
		return objectIdentifierName;
	}

	public void setObjectIdentifierName(String objectIdentifierName) {
		this.objectIdentifierName = objectIdentifierName;
	}

	/**
	 * Required text when the policy extension is enabled; no length limit is applied to it in
	 * validate.
	 */
	public String getUserNotice() {
		return userNotice;
	}

	public void setUserNotice(String userNotice) {
		this.userNotice = userNotice;
	}

	public String getCertKeyAlias() {
		return certKeyAlias;
	}

	public void setCertKeyAlias(String certKeyAlias) {
		this.certKeyAlias = certKeyAlias;
	}

	public String getCertKeyLength() {
		return certKeyLength;
	}

	public void setCertKeyLength(String certKeyLength) {
		this.certKeyLength = certKeyLength;
	}
	
	/**
	 * Compared with "SHA1" ignoring case only when the key algorithm is DSA on the self-signed
	 * path.
	 */
	public String getSelectedSignatureAlgorithm() {
		return selectedSignatureAlgorithm;
	}

	public void setSelectedSignatureAlgorithm(String selectedSignatureAlgorithm) {
		this.selectedSignatureAlgorithm = selectedSignatureAlgorithm;
	}

	/**
	 * Read only on the self-signed path, and only when non-empty; reset clears it for any non-null
	 * method.
	 */
	public String getCertValidityPeriod() {
		return certValidityPeriod;
	}

	public void setCertValidityPeriod(String certValidityPeriod) {
		this.certValidityPeriod = certValidityPeriod;
	}

	/**
	 * Required on the create paths and on updateDD, where it is also limited to 500 characters.
	 */
	public String getCommonName() {
		return commonName;
	}

	public void setCommonName(String commonName) {
		this.commonName = commonName;
	}
	
	public String getGivenName() {
		return givenName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOrganizationIdentifier() {
		return organizationIdentifier;
	}

	public void setOrganizationIdentifier(String organizationIdentifier) {
		this.organizationIdentifier = organizationIdentifier;
	}

	public String getOrganizationUnit() {
		return organizationUnit;
	}

	public void setOrganizationUnit(String organizationUnit) {
		this.organizationUnit = organizationUnit;
	}

	public void setOrganization(String organizationName) {
		this.organization = organizationName;
	}

	public String getOrganization() {
		return organization;
	}

	/**
	 * The create paths check restricted characters and the ISO code; updateDD checks length and
	 * membership in the countries bundle values.
	 */
	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountries() {
		return countries;
	}

	public void setCountries(String countries) {
		this.countries = countries;
	}
	
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public boolean isExtendedKeyUsageCritical() {
		return extendedKeyUsageCritical;
	}

	public void setExtendedKeyUsageCritical(boolean extendedKeyUsageCritical) {
		this.extendedKeyUsageCritical = extendedKeyUsageCritical;
	}

	public String getLocality() {
		return locality;
	}

	/**
	 * Required, within 50 characters and free of double quotes on the create paths; on
	 * saveImportKey it is also required and limited to 50 characters.
	 */
	public String getCertificateAlias() {
		return certificateAlias;
	}

	/**
	 * Read twice in the saveImportKey file test, once for null and once for its byte length, then
	 * opened as the PKCS#12 source.
	 */
	public File getPrivateKeyFile() {
		return privateKeyFile;
	}

	public String getPassword() {
		return password;
	}

	public String getPurposeCert() {
		return purposeCert;
	}

	public String getDeleteCertificateMessage() {
		return deleteCertificateMessage;
	}

	/**
	 * Null when nothing was chosen, which fails the export option check because neither allowed
	 * text equals null.
	 */
	public String getCheckExportOption() {
		return checkExportOption;
	}

	public String getCheckExportExtension() {
		return checkExportExtension;
	}

	public String getPrivateKeyPassword() {
		return privateKeyPassword;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public String getPkcs10() {
		return pkcs10;
	}

	public boolean isAutoRenewal() {
		return autoRenewal;
	}

	public boolean isAutoRekey() {
		return autoRekey;
	}

	/**
	 * Compared against the external CA session list with equals, or with "OFFLINE_CA" when that
	 * list is empty.
	 */
	public String getExternalCA() {
		return externalCA;
	}
	/**
	 * Only "LOCAL_CA" and "EXTERNAL_CA", in any case, trigger a CA check; any other value skips
	 * both CA branches and lets the chain go on to the email checks.
	 */
	public String getUseCA() {
		return useCA;
	}

	public boolean isInternalCA() {
		return internalCA;
	}
	
	/**
	 * validate never reads this flag; the offline choice it checks is the "OFFLINE_CA" text in
	 * externalCA.
	 */
	public boolean isOfflineCA() {
		return offlineCA;
	}

	public void setOfflineCA(boolean offlineCA) {
		this.offlineCA = offlineCA;
	}

	public File getCertificateFile() {
		return certificateFile;
	}

	public String getX509SelfSignCert() {
		return x509SelfSignCert;
	}

	/**
	 * reset sets this to null for any non-null method, unlike pkcs10 and privateKey.
	 */
	public String getCertificateChain() {
		return certificateChain;
	}

	public String getPkcsRequest() {
		return pkcsRequest;
	}

	public String getRequestKeyId() {
		return requestKeyId;
	}

	public String getSearchKeyAlias() {
		return searchKeyAlias;
	}

	public String getSearchAlgorithm() {
		return searchAlgorithm;
	}

	public int getSearchKeyLength() {
		return searchKeyLength;
	}

	public String getSearchPurpose() {
		return searchPurpose;
	}

	public String getSearchKeyManagerQuery() {
		return searchKeyManagerQuery;
	}

	public String getSearchKeyManagerCountQuery() {
		return searchKeyManagerCountQuery;
	}

	public String getCancel() {
		return cancel;
	}

	public String getSearchCertificateAlias() {
		return searchCertificateAlias;
	}

	public String getSearchCertificateStatus() {
		return searchCertificateStatus;
	}

	public String getSearchCertificateValidFrom() {
		return searchCertificateValidFrom;
	}

	public String getSearchCertificateValidTo() {
		return searchCertificateValidTo;
	}

	public String getSearchCertificateType() {
		return searchCertificateType;
	}

	/**
	 * reset forces this to false on every call, so a search keeps the auto-renew filter only if it
	 * is set again after reset.
	 */
	public boolean isSearchCertificateAutoRenew() {
		return searchCertificateAutoRenew;
	}

	public String getSearchServiceCertificateQuery() {
		return searchServiceCertificateQuery;
	}

	public String getSearchServiceCertificateQueryCount() {
		return searchServiceCertificateQueryCount;
	}

	public boolean isBacktoKeyManager() {
		return backtoKeyManager;
	}

	public String getCertificateStatus() {
		return certificateStatus;
	}

	public String getX509Certificate() {
		return x509Certificate;
	}

	/**
	 * reset forces this to false on every call, whatever the method.
	 */
	public boolean isAllowExportablePrivateKey() {
		return allowExportablePrivateKey;
	}

	/**
	 * On insert only the length of this id is limited, to 50 characters; an empty value is
	 * allowed.
	 */
	public String getCryptoProfileId() {
		return cryptoProfileId;
	}

	public void setLocality(String locality) {
		this.locality = locality;
	}

	public void setCertificateAlias(String certificateAlias) {
		this.certificateAlias = certificateAlias;
	}

	public void setPrivateKeyFile(File privateKeyFile) {
		this.privateKeyFile = privateKeyFile;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPurposeCert(String purposeCert) {
		this.purposeCert = purposeCert;
	}

	public void setDeleteCertificateMessage(String deleteCertificateMessage) {
		this.deleteCertificateMessage = deleteCertificateMessage;
	}

	public void setCheckExportOption(String checkExportOption) {
		this.checkExportOption = checkExportOption;
	}

	public void setCheckExportExtension(String checkExportExtension) {
		this.checkExportExtension = checkExportExtension;
	}

	public void setPrivateKeyPassword(String privateKeyPassword) {
		this.privateKeyPassword = privateKeyPassword;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public void setPkcs10(String pkcs10) {
		this.pkcs10 = pkcs10;
	}

	public void setAutoRenewal(boolean autoRenewal) {
		this.autoRenewal = autoRenewal;
	}

	public void setAutoRekey(boolean autoRekey) {
		this.autoRekey = autoRekey;
	}

	public void setExternalCA(String externalCA) {
		this.externalCA = externalCA;
	}

	public void setUseCA(String useCA) {
		this.useCA = useCA;
	}
	
	public void setInternalCA(boolean internalCA) {
		this.internalCA = internalCA;
	}

	public void setCertificateFile(File certificateFile) {
		this.certificateFile = certificateFile;
	}

	public void setX509SelfSignCert(String x509SelfSignCert) {
		this.x509SelfSignCert = x509SelfSignCert;
	}

	public void setCertificateChain(String certificateChain) {
		this.certificateChain = certificateChain;
	}

	public void setPkcsRequest(String pkcsRequest) {
		this.pkcsRequest = pkcsRequest;
	}

	public void setRequestKeyId(String requestKeyId) {
		this.requestKeyId = requestKeyId;
	}

	public void setSearchKeyAlias(String searchKeyAlias) {
		this.searchKeyAlias = searchKeyAlias;
	}

	public void setSearchAlgorithm(String searchAlgorithm) {
		this.searchAlgorithm = searchAlgorithm;
	}

	public void setSearchKeyLength(int searchKeyLength) {
		this.searchKeyLength = searchKeyLength;
	}

	public void setSearchPurpose(String searchPurpose) {
		this.searchPurpose = searchPurpose;
	}

	public void setSearchKeyManagerQuery(String searchKeyManagerQuery) {
		this.searchKeyManagerQuery = searchKeyManagerQuery;
	}

	public void setSearchKeyManagerCountQuery(String searchKeyManagerCountQuery) {
		this.searchKeyManagerCountQuery = searchKeyManagerCountQuery;
	}

	public void setCancel(String cancel) {
		this.cancel = cancel;
	}

	public void setSearchCertificateAlias(String searchCertificateAlias) {
		this.searchCertificateAlias = searchCertificateAlias;
	}

	public void setSearchCertificateStatus(String searchCertificateStatus) {
		this.searchCertificateStatus = searchCertificateStatus;
	}

	public void setSearchCertificateValidFrom(String searchCertificateValidFrom) {
		this.searchCertificateValidFrom = searchCertificateValidFrom;
	}

	public void setSearchCertificateValidTo(String searchCertificateValidTo) {
		this.searchCertificateValidTo = searchCertificateValidTo;
	}

	public void setSearchCertificateType(String searchCertificateType) {
		this.searchCertificateType = searchCertificateType;
	}

	public void setSearchCertificateAutoRenew(boolean searchCertificateAutoRenew) {
		this.searchCertificateAutoRenew = searchCertificateAutoRenew;
	}

	public void setSearchServiceCertificateQuery(
			String searchServiceCertificateQuery) {
		this.searchServiceCertificateQuery = searchServiceCertificateQuery;
	}

	public void setSearchServiceCertificateQueryCount(
			String searchServiceCertificateQueryCount) {
		this.searchServiceCertificateQueryCount = searchServiceCertificateQueryCount;
	}

	public void setBacktoKeyManager(boolean backtoKeyManager) {
		this.backtoKeyManager = backtoKeyManager;
	}

	public void setCertificateStatus(String certificateStatus) {
		this.certificateStatus = certificateStatus;
	}

	public void setX509Certificate(String x509Certificate) {
		this.x509Certificate = x509Certificate;
	}

	public void setAllowExportablePrivateKey(boolean allowExportablePrivateKey) {
		this.allowExportablePrivateKey = allowExportablePrivateKey;
	}

	public void setCryptoProfileId(String cryptoProfileId) {
		this.cryptoProfileId = cryptoProfileId;
	}
	/**
	 * On the create paths the text may hold several addresses joined by "!!", each checked
	 * separately; on updateDD the whole text goes to validateEmail at once.
	 */
	public  String getEmail() {
		return email;
	}

	public  String getSerialNumber() {
		return serialNumber;
	}
	public void setEmail(String email) {
		this.email = email;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	/**
	 * The flag is text, so any non-null string is kept as is; validate does not look at it.
	 */
	public void setImportCertToDevice(String importCertToDevice) {
		this.importCertToDevice = importCertToDevice;
	}

	public String getImportCertToDevice() {
		return importCertToDevice;
	}
	
	public void setLocalCertificateAuthority(String localCertificateAuthority) {
		this.localCertificateAuthority = localCertificateAuthority;
	}

	/**
	 * Compared exactly with the entries of the local CA session list after the 50-character limit
	 * is met.
	 */
	public String getLocalCertificateAuthority() {
		return localCertificateAuthority;
	}
	
	/**
	 * Used as the key into the templates map from the session, after the required and 50-character
	 * checks.
	 */
	public String getCertficateTemplateId() {
		return certficateTemplateId;
	}

	public void setCertficateTemplateId(String certficateTemplateId) {
		this.certficateTemplateId = certficateTemplateId;
	}
	
	public String getBusinessCatagory() {
    		return businessCatagory;
    	}

    	public void setBusinessCatagory(String businessCatagory) {
    		this.businessCatagory = businessCatagory;
    	}
    	
    	/**
    	 * Limited to 500 characters on the self-signed path only; the PKCS#10 path does not check
    	 * it.
    	 */
    	public String getCdpAddress() {
		return cdpAddress;
	}

	public void setCdpAddress(String cdpAddress) {
		this.cdpAddress = cdpAddress;
	}

	/**
	 * On the create paths it is checked for restricted characters; updateDD checks it against the
	 * countries bundle, its length and the ISO list in that order.
	 */
	public String getEvSslCountry() {
		return evSslCountry;
	}

	public void setEvSslCountry(String evSslCountry) {
		this.evSslCountry = evSslCountry;
	}

	public String getEvSslLocality() {
		return evSslLocality;
	}

	public void setEvSslLocality(String evSslLocality) {
		this.evSslLocality = evSslLocality;
	}

	public String getEvSslState() {
		return evSslState;
	}

	public void setEvSslState(String evSslState) {
		this.evSslState = evSslState;
	}
	public String getPostalCode() {
    		return postalCode;
    	}

    	public void setPostalCode(String postalCode) {
    		this.postalCode = postalCode;
    	}
    	
    	public String getStreet() {
    		return street;
    	}

    	public void setStreet(String street) {
    		this.street = street;
    	}

	public String getAlternativeName() {
		return alternativeName;
	}

	public void setAlternativeName(String alternativeName) {
		this.alternativeName = alternativeName;
	}

	public String getAlternativeNameValue() {
		return alternativeNameValue;
	}

	public void setAlternativeNameValue(String alternativeNameValue) {
		this.alternativeNameValue = alternativeNameValue;
	}

	/**
	 * Neither validate nor reset touches the wrapping key alias, so it keeps whatever the last
	 * setter wrote.
	 */
	public String getWrappingKeyAlias() {
		return wrappingKeyAlias;
	}

	public void setWrappingKeyAlias(String wrappingKeyAlias) {
		this.wrappingKeyAlias = wrappingKeyAlias;
	}

	public String getSctReqRes() {
		return sctReqRes;
	}

	public void setSctReqRes(String sctReqRes) {
		this.sctReqRes = sctReqRes;
	}

	/**
	 * Limited to 500 characters on insert and saveImportKey; reset clears it for any non-null
	 * method.
	 */
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Backed by m_strSubjectDN rather than a field named subjectDN; the create paths reject it
	 * when non-empty and longer than 500 characters.
	 */
	public String getSubjectDN() {
		return m_strSubjectDN;
	}
	
	public void setSubjectDN(String a_strSubjectDN) {
		this.m_strSubjectDN = a_strSubjectDN;
	}

	/**
	 * Kept apart from the uploaded File itself; validate reads only the File.
	 */
	public String getPrivateKeyFileName() {
		return privateKeyFileName;
	}

	public void setPrivateKeyFileName(String privateKeyFileName) {
		this.privateKeyFileName = privateKeyFileName;
	}

	public String getCertificateFileName() {
		return certificateFileName;
	}

	public void setCertificateFileName(String certificateFileName) {
		this.certificateFileName = certificateFileName;
	}
	
	/**
	 * Every permitted and excluded flag below is cleared by reset for any non-null method, and
	 * validate checks none of them.
	 */
	public boolean isPermittedRfcName() {
		return permittedRfcName;
	}

	public void setPermittedRfcName(boolean permittedRfcName) {
		this.permittedRfcName = permittedRfcName;
	}

	public boolean isPermittedDnsName() {
		return permittedDnsName;
	}

	public void setPermittedDnsName(boolean permittedDnsName) {
		this.permittedDnsName = permittedDnsName;
	}

	public boolean isPermittedIpAddress() {
		return permittedIpAddress;
	}

	public void setPermittedIpAddress(boolean permittedIpAddress) {
		this.permittedIpAddress = permittedIpAddress;
	}

	public boolean isPermittedDirectoryName() {
		return permittedDirectoryName;
	}

	public void setPermittedDirectoryName(boolean permittedDirectoryName) {
		this.permittedDirectoryName = permittedDirectoryName;
	}

	public boolean isExcludedRfcName() {
		return excludedRfcName;
	}

	public void setExcludedRfcName(boolean excludedRfcName) {
		this.excludedRfcName = excludedRfcName;
	}

	public boolean isExcludedDnsName() {
		return excludedDnsName;
	}

	public void setExcludedDnsName(boolean excludedDnsName) {
		this.excludedDnsName = excludedDnsName;
	}

	public boolean isExcludedIpAddress() {
		return excludedIpAddress;
	}

	public void setExcludedIpAddress(boolean excludedIpAddress) {
		this.excludedIpAddress = excludedIpAddress;
	}

	public boolean isExcludedDirectoryName() {
		return excludedDirectoryName;
	}

	public void setExcludedDirectoryName(boolean excludedDirectoryName) {
		this.excludedDirectoryName = excludedDirectoryName;
	}

	/**
	 * reset turns the name constraint extension off together with all its permitted and excluded
	 * flags and value arrays.
	 */
	public boolean isNameConstraint() {
		return nameConstraint;
	}

	public void setNameConstraint(boolean nameConstraint) {
		this.nameConstraint = nameConstraint;
	}

	public String[] getPermittedRfc822NameValues() {
		return permittedRfc822NameValues;
	}

	/**
	 * reset sets each permitted and excluded value array to null rather than to an empty array, so
	 * readers must allow null.
	 */
	public void setPermittedRfc822NameValues(String[] permittedRfc822NameValues) {
		this.permittedRfc822NameValues = permittedRfc822NameValues;
	}

	public String[] getPermittedDnsNameValues() {
		return permittedDnsNameValues;
	}

	public void setPermittedDnsNameValues(String[] permittedDnsNameValues) {
		this.permittedDnsNameValues = permittedDnsNameValues;
	}

	public String[] getPermittedIpAddressValues() {
		return permittedIpAddressValues;
	}

	public void setPermittedIpAddressValues(String[] permittedIpAddressValues) {
		this.permittedIpAddressValues = permittedIpAddressValues;
	}

	public String[] getPermittedDirectoryNameValues() {
		return permittedDirectoryNameValues;
	}

	public void setPermittedDirectoryNameValues(String[] permittedDirectoryNameValues) {
		this.permittedDirectoryNameValues = permittedDirectoryNameValues;
	}

	public String[] getExcludedRfc822NameValues() {
		return excludedRfc822NameValues;
	}

	public void setExcludedRfc822NameValues(String[] excludedRfc822NameValues) {
		this.excludedRfc822NameValues = excludedRfc822NameValues;
	}

	public String[] getExcludedDnsNameValues() {
		return excludedDnsNameValues;
	}

	public void setExcludedDnsNameValues(String[] excludedDnsNameValues) {
		this.excludedDnsNameValues = excludedDnsNameValues;
	}

	public String[] getExcludedIpAddressValues() {
		return excludedIpAddressValues;
	}

	public void setExcludedIpAddressValues(String[] excludedIpAddressValues) {
		this.excludedIpAddressValues = excludedIpAddressValues;
	}

	public String[] getExcludedDirectoryNameValues() {
		return excludedDirectoryNameValues;
	}

	public void setExcludedDirectoryNameValues(
			String[] excludedDirectoryNameValues) {
		this.excludedDirectoryNameValues = excludedDirectoryNameValues;
	}
	
	/**
	 * Tested for double quotes on REKEYCERTIFICATE and passed to the injection check on every
	 * validate call.
	 */
	public String getNewKeyAlias() {
		return newKeyAlias;
	}

	public void setNewKeyAlias(String newKeyAlias) {
		this.newKeyAlias = newKeyAlias;
	}

	public String getCertAlias() {
		return certAlias;
	}

	public void setCertAlias(String certAlias) {
		this.certAlias = certAlias;
	}

	/**
	 * Reached by the REKEYCERTIFICATE double-quote test only when the new key alias passed it.
	 */
	public String getNewCertAlias() {
		return newCertAlias;
	}

	public void setNewCertAlias(String newCertAlias) {
		this.newCertAlias = newCertAlias;
	}

	public String getNewAlgorithm() {
		return newAlgorithm;
	}

	public void setNewAlgorithm(String newAlgorithm) {
		this.newAlgorithm = newAlgorithm;
	}

	/**
	 * An int like keyLength; validate does not check the new length against KEY_SIZE.
	 */
	public int getNewKeyLength() {
		return newKeyLength;
	}

	public void setNewKeyLength(int newKeyLength) {
		this.newKeyLength = newKeyLength;
	}

	public String getNewCryptoProfileId() {
		return newCryptoProfileId;
	}

	public void setNewCryptoProfileId(String newCryptoProfileId) {
		this.newCryptoProfileId = newCryptoProfileId;
	}

	public String getCertTemplate() {
		return certTemplate;
	}

	public void setCertTemplate(String certTemplate) {
		this.certTemplate = certTemplate;
	}

	/**
	 * Defaults to false, and reset leaves it unchanged.
	 */
	public boolean isNameChangeEnabled() {
		return nameChangeEnabled;
	}

	public void setNameChangeEnabled(boolean nameChangeEnabled) {
		this.nameChangeEnabled = nameChangeEnabled;
	}

	public String getNewCommonName() {
		return newCommonName;
	}

	public void setNewCommonName(String newCommonName) {
		this.newCommonName = newCommonName;
	}

	/**
	 * The prev* values are set and read only through these accessors; reset leaves them, and
	 * validate checks none of them.
	 */
	public String getPrevCommonName() {
		return prevCommonName;
	}

	public void setPrevCommonName(String prevCommonName) {
		this.prevCommonName = prevCommonName;
	}

	public String getNewDescription() {
		return newDescription;
	}

	public void setNewDescription(String newDescription) {
		this.newDescription = newDescription;
	}

	public String getOldCertAlias() {
		return oldCertAlias;
	}

	public void setOldCertAlias(String oldCertAlias) {
		this.oldCertAlias = oldCertAlias;
	}

	public String getOldKeyAlias() {
		return oldKeyAlias;
	}

	public void setOldKeyAlias(String oldKeyAlias) {
		this.oldKeyAlias = oldKeyAlias;
	}

	public String getPrevState() {
		return prevState;
	}

	public void setPrevState(String prevState) {
		this.prevState = prevState;
	}

	public String getPrevCountry() {
		return prevCountry;
	}

	public void setPrevCountry(String prevCountry) {
		this.prevCountry = prevCountry;
	}

	/**
	 * validate does not check directory name values, and reset clears neither this flag nor its
	 * array.
	 */
	public boolean isDirectoryName() {
		return directoryName;
	}

	public void setDirectoryName(boolean directoryName) {
		this.directoryName = directoryName;
	}

	public String[] getDirectoryNameValues() {
		return directoryNameValues;
	}

	public void setDirectoryNameValues(String[] directoryNameValues) {
		this.directoryNameValues = directoryNameValues;
	}

	public String getPrevLocality() {
		return prevLocality;
	}

	public void setPrevLocality(String prevLocality) {
		this.prevLocality = prevLocality;
	}

	public String getPrevGivenName() {
		return prevGivenName;
	}

	public void setPrevGivenName(String prevGivenName) {
		this.prevGivenName = prevGivenName;
	}

	public String getPrevSurname() {
		return prevSurname;
	}

	public void setPrevSurname(String prevSurname) {
		this.prevSurname = prevSurname;
	}

	public String getPrevTitle() {
		return prevTitle;
	}

	public void setPrevTitle(String prevTitle) {
		this.prevTitle = prevTitle;
	}

	public String getPrevOrganizationUnit() {
		return prevOrganizationUnit;
	}

	public void setPrevOrganizationUnit(String prevOrganizationUnit) {
		this.prevOrganizationUnit = prevOrganizationUnit;
	}

	public String getPrevOrganization() {
		return prevOrganization;
	}

	public void setPrevOrganization(String prevOrganization) {
		this.prevOrganization = prevOrganization;
	}

	public String getPrevOrganizationIdentifier() {
		return prevOrganizationIdentifier;
	}

	public void setPrevOrganizationIdentifier(String prevOrganizationIdentifier) {
		this.prevOrganizationIdentifier = prevOrganizationIdentifier;
	}

	public String getPrevEmail() {
		return prevEmail;
	}

	public void setPrevEmail(String prevEmail) {
		this.prevEmail = prevEmail;
	}

	public String getPrevStreet() {
		return prevStreet;
	}

	public void setPrevStreet(String prevStreet) {
		this.prevStreet = prevStreet;
	}

	public String getPrevPostalCode() {
		return prevPostalCode;
	}

	public void setPrevPostalCode(String prevPostalCode) {
		this.prevPostalCode = prevPostalCode;
	}

	public String getPrevSerialNumber() {
		return prevSerialNumber;
	}

	public void setPrevSerialNumber(String prevSerialNumber) {
		this.prevSerialNumber = prevSerialNumber;
	}

	public String getPrevBusinessCatagory() {
		return prevBusinessCatagory;
	}

	public void setPrevBusinessCatagory(String prevBusinessCatagory) {
		this.prevBusinessCatagory = prevBusinessCatagory;
	}

	/**
	 * A free string; nothing here restricts it to the CSCA_REQUEST_* values, and reset leaves it
	 * unchanged.
	 */
	public String getCscaRequest() {
		return cscaRequest;
	}

	public void setCscaRequest(String cscaRequest) {
		this.cscaRequest = cscaRequest;
	}
}
