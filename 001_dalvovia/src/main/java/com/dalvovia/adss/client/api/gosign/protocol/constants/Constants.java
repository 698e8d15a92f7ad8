/*
 * Gathers the fixed name strings for GoSign request and response messages, plus five integer codes
 * for placement areas, as public static final constants with no state or methods. Names ending in
 * _ATTR hold lowercase strings and the others are mostly capitalized, so the suffix marks the
 * lowercase group rather than a different value format. Because the strings are compared by exact
 * text, changing any value changes the names that code using it produces or expects.
 */
package com.dalvovia.adss.client.api.gosign.protocol.constants;

public class Constants
{
	public static final String ID = "id";
	public static final String BLANK_FIELDS = "BlankFields";
	public static final String EMAIL_ADDRESS = "EmailAddress";
	public static final String SIGNATURE = "Signature";
	public static final String ALGORITHM = "Algorithm";
	public static final String GOSIGN_REQUEST = "GoSignRequest";
	/**
	 * Holds the same text, "type", as TYPE_ATTR further down, so the two constants can be used
	 * interchangeably and changing only one makes them differ.
	 */
	public static final String REQUEST_TYPE_ATTR = "type";
	public static final String WORK_FLOW_ATTR = "workflow";
	public static final String DOCUMENT_INFO = "DocumentInfo";
	public static final String DOCUMENT_ID = "DocumentId";
	public static final String DOCUMENT_TYPE = "DocumentType";
	public static final String FIELD = "Field";
	public static final String CREATE_ATTR = "create";
	public static final String ORDER = "Order";
	/**
	 * Differs from ORDER only by case ("order" against "Order"), so the two are distinct strings
	 * under an exact, case-sensitive comparison.
	 */
	public static final String ORDER_ATTR = "order";
	public static final String NAME = "Name";
	public static final String PAGE = "Page";
	public static final String TO_BE_SIGNED_BY = "ToBeSignedBy";
	public static final String CONTACT = "Contact";
	public static final String CONTACTS = "Contacts";
	public static final String POSITION = "Position";
	/**
	 * These four geometry names are lowercase like the _ATTR group, although they carry no such
	 * suffix.
	 */
	public static final String X = "x";
	public static final String Y = "y";
	public static final String WIDTH = "width";
	public static final String HEIGHT = "height";
	public static final String SIGNING_PARAMETERS = "SigningParameters";
	public static final String AREA = "Area";
	/**
	 * The five area codes run 1 to 5 with no gaps or repeats, so a value outside that range
	 * matches none of them.
	 */
	public static final int TOP_LEFT = 1;
	public static final int TOP_RIGHT = 2;
	public static final int CENTER = 3;
	public static final int BOTTOM_LEFT = 4;
	public static final int BOTTOM_RIGHT = 5;
	public static final String CERTIFICATE_ALIAS = "CertificateAlias";
	public static final String REASON = "Reason";
	public static final String LOCATION = "Location";
	public static final String CONTACT_INFO = "ContactInfo";
	public static final String PASSWORD = "Password";
	public static final String X509Data = "X509Data";
	public static final String X509CERTIFICATE = "X509Certificate";
	public static final String SIGNATURES = "Signatures";
	public static final String HASH_INFO = "HashInfo";
	public static final String VALUE = "Value";
	public static final String SIGNATURE_VALUE = "SignatureValue";
	public static final String KEY_INFO = "KeyInfo";
	public static final String KEY_BAG = "KeyBag";
	public static final String KEY_NAME = "KeyName";
	public static final String PUBLIC_KEY = "PublicKey";
	public static final String PKCS10 = "PKCS10";
	public static final String RESPOND_WITH = "RespondWith";	
	public static final String RESPONSE_ITEM = "ResponseItem";
	/**
	 * Shares its "type" value with REQUEST_TYPE_ATTR, so both refer to the same name.
	 */
	public static final String TYPE_ATTR = "type";
	public static final String DOCUMENT = "Document";
	public static final String BASIC_CONSTRAINTS = "BasicConstraints";	
	public static final String GROUP = "Group";
	public static final String LOCK = "lock";
	public static final String DECLINED = "declined";
	public static final String GOSIGN_RESPONSE = "GoSignResponse";
	public static final String REQUEST_ID = "RequestId";

	/**
	 * The three result constants share the "Result" prefix, giving "ResultMajor", "ResultMinor"
	 * and "ResultMessage".
	 */
	public static final String RESULT_MAJOR = "ResultMajor";
	public static final String RESULT_MINOR = "ResultMinor";
	public static final String RESULT_MESSAGE = "ResultMessage";

	public static final String RESPONSE_DATA = "ResponseData";
	public static final String RESPONSE_ITEMS = "ResponseItems";
	public static final String SIGNATURE_TYPE = "SignatureType";
	public static final String X509CRLS = "X509CRLs";
	public static final String X509CRL = "X509CRL";	
	public static final String OCSP_RESPONSES = "OCSPResponses";
	public static final String OCSP_RESPONSE = "OCSPResponse";
	public static final String SIGNATURE_VERIFY_INFO = "SignatureVerifyInfo";
	public static final String SIGNATURE_ASSERTION_STATUS = "AssertionStatus";
	/**
	 * The constant names carry a CERTIFICATE_ prefix that the values lack, so
	 * CERTIFICATE_VALID_FROM yields just "ValidFrom".
	 */
	public static final String CERTIFICATE_VALID_FROM = "ValidFrom";
	public static final String CERTIFICATE_VALID_TO = "ValidTo";
	public static final String CERTIFICATE_ISSUER_NAME = "IssuerName";
	public static final String CERTIFICATE_KEY_USAGE = "KeyUsage";
	public static final String FAILURE_REASON = "FailureReason";

	/**
	 * The logged-in user constants follow the "UserInfo" name in the same capitalized style.
	 */
	public static final String USER_INFO = "UserInfo";
	public static final String LOGGED_IN_USER_ID = "LoggedInUserId";
	public static final String LOGGED_IN_USER_NAME = "LoggedInUserName";
}
