/*
 * Builds a certificate or user-management request for a registration authority, sends it as XML
 * and wraps the reply in a RegistrationResponse. Each constructor checks the arguments its request
 * type needs and places them in fields, and setters add optional values. When send is called, it
 * runs the GET_PROFILE_INFO checks, then calls toXML, which copies every non-null field into a
 * JAXB CertificateRequestType and marshals it into a DOM Document. That Document is cached in
 * m_objRequestDoc, so setters take effect only if called before the first toXML. The subject DN
 * string is parsed at build time by getSubjectValues and createSubjectDN, which share
 * m_objSubjectDN.
 */
package com.dalvovia.adss.client.api.ra;

import com.dalvovia.adss.client.api.Request;
import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.exception.ParsingException;
import com.dalvovia.adss.client.api.util.SubjectAlternativeNameElement;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.ra.xml.AlternativeNameType;
import com.dalvovia.adss.protocol.ra.xml.AlternativeNameTypeEnum;
import com.dalvovia.adss.protocol.ra.xml.CertificateInfoType;
import com.dalvovia.adss.protocol.ra.xml.CertificateRequestType;
import com.dalvovia.adss.protocol.ra.xml.DistinguishedName;
import com.dalvovia.adss.protocol.ra.xml.HoldInstructionCodeEnum;
import com.dalvovia.adss.protocol.ra.xml.ObjectFactory;
import com.dalvovia.adss.protocol.ra.xml.RequestTypeEnum;
import com.dalvovia.adss.protocol.ra.xml.RevocationReasonEnum;
import com.dalvovia.adss.protocol.ra.xml.SubjectAlternativeNameType;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;

import org.w3c.dom.Document;

/**
 * <b>Description</b>
 * 
 * Accepts certificate request parameters and provides the required information
 * to Certificate Authority for certificate request processing.
 * <p>
 * Constructor of this class reads the following <b>mandatory</b> parameters
 * and</br> sets their validated values to their respective private members.
 * </p>
 * 
 * <p>
 * This class also provides setters methods to set values of optional
 * parameters.
 * </p>
 * 
 * For details about request parameters refer to developer doc.
 * 
 */
public final class RegistrationRequest extends Request {

	/**
	 * Marker added as the second element of the list that send hands to parseResponse, telling the
	 * response parser the reply came back as an XML document.
	 */
	public final static int XML 						= 1;

	/**Certificate DN attribute short names starts here*/
	public static final String COMMON_NAME 				= "CN";
	/**
	 * These DN short names are matched case-insensitively in createSubjectDN against the trimmed
	 * name of each RDN. "S" maps to state and "ST" to street address, so the two are easy to mix
	 * up.
	 */
	public static final String SUR_NAME 				= "SN";
	public static final String EMAIL_ADDRESS 			= "E";
	public static final String ORGANISATION_UNIT 		= "OU";
	public static final String ORGANISATION 			= "O";
	public static final String LOCALITY 				= "L";
	public static final String STATE 					= "S";
	public static final String COUNTRY 					= "C";
	public static final String SERIAL_NUMBER 			= "SERIALNUMBER";
	
	public static final String BUSINESS_CATEGORY 		= "B";
	public static final String STREET_ADDRESS 			= "ST";
	public static final String POSTAL_CODE 				= "P";
	public static final String EV_LOCALITY 				= "EVL";
	public static final String EV_STATE 				= "EVS";
	public static final String EV_COUNTRY 				= "EVC";
	public static final String G 						= "G";
	public static final String T 						= "T";
	public static final String OI 						= "OI";
	
	// XML Tags

	public static final String SUBJECT_DN 						= "SUBJECT_DN";
	
	//Request Types
	public static final String REQUEST_TYPE_CREATE_CERTIFICATE 						= "CREATE";
	/**
	 * toXML passes the request type to RequestTypeEnum.valueOf, so the value must exactly match an
	 * enum constant name. Enum.valueOf throws IllegalArgumentException for any other string,
	 * including a difference in case.
	 */
	public static final String REQUEST_TYPE_REVOKE 									= "REVOKE";
	public static final String REQUEST_TYPE_STATUS 									= "STATUS";
	public static final String REQUEST_TYPE_RENEW_CERTIFICATE 						= "RENEW";
	public static final String REQUEST_TYPE_REKEY_CERTIFICATE 						= "REKEY";
	public static final String REQUEST_TYPE_DELETE_CERTIFICATE 						= "DELETE";
	public static final String REQUEST_TYPE_IMPORT 									= "IMPORT";
	public static final String REQUEST_TYPE_REGISTER_USER 							= "REGISTER_USER";
	public static final String REQUEST_TYPE_DELETE_USER 							= "DELETE_USER";
	public static final String REQUEST_TYPE_GET_USER 								= "GET_USER";
	public static final String REQUEST_TYPE_GET_USER_DEVICES 						= "GET_USER_DEVICES";
	public static final String REQUEST_TYPE_GET_USER_CERTIFICATES 					= "GET_USER_CERTIFICATES";
	public static final String REQUEST_TYPE_GET_USERS 								= "GET_USERS";
	public static final String REQUEST_TYPE_DELETE_USER_DEVICE						= "DELETE_USER_DEVICE";
	public static final String REQUEST_TYPE_RECOVER_PASSWORD 						= "RECOVER_PASSWORD";
	public static final String REQUEST_TYPE_CONFIRM_RECOVER_PASSWORD 				= "CONFIRM_RECOVER_PASSWORD";
	public static final String REQUEST_TYPE_CHANGE_EMAIL 							= "CHANGE_EMAIL";
	public static final String REQUEST_TYPE_CONFIRM_CHANGE_EMAIL 					= "CONFIRM_CHANGE_EMAIL";
	public static final String REQUEST_TYPE_CHANGE_MOBILE 							= "CHANGE_MOBILE";
	public static final String REQUEST_TYPE_CHANGE_PASSWORD 						= "CHANGE_PASSWORD";
	public static final String REQUEST_TYPE_CONFIRM_CHANGE_MOBILE 					= "CONFIRM_CHANGE_MOBILE";
	public static final String REQUEST_TYPE_UPDATE_USER 							= "UPDATE_USER";
	public static final String REQUEST_TYPE_GET_PROFILE_INFO                        = "GET_PROFILE_INFO";

	// Revocation Reasons
	public static final String REVOCATION_REASON_UNSPECIFIED 				= "unspecified";
	/**
	 * Revocation reasons are converted with RevocationReasonEnum.fromValue, and only when the
	 * request type is REVOKE and the certificate-info block is built.
	 */
	public static final String REVOCATION_REASON_KEYCOMPROMISE 				= "keyCompromise";
	public static final String REVOCATION_REASON_CACOMPROMISE 				= "cACompromise";
	public static final String REVOCATION_REASON_AFFILIATIONCHANGED 		= "affiliationChanged";
	public static final String REVOCATION_REASON_SUPERSEDED 				= "superseded";
	public static final String REVOCATION_REASON_CESSATION_OF_OPERATION 	= "cessationOfOperation";
	public static final String REVOCATION_REASON_CERTIFICATE_HOLD 			= "certificateHold";
	public static final String REVOCATION_REASON_REMOVE_FROM_CRL 			= "removeFromCRL";
	public static final String REVOCATION_REASON_PRIVILEGEWITHDRAWN 		= "privilegeWithdrawn";
	public static final String REVOCATION_REASON_AACOMPROMISE 				= "aACompromise";

	// Hold Instruction Codes
	public static final String HOLD_INSTRUCTION_NONE 		 = "id-holdinstruction-none";
	/**
	 * Hold codes are converted with HoldInstructionCodeEnum.fromValue under the same REVOKE-only
	 * condition as the revocation reason.
	 */
	public static final String HOLD_INSTRUCTION_CALLISSUER 	 = "id-holdinstruction-callissuer";
	public static final String HOLD_INSTRUCTION_REJECT 		 = "id-holdinstruction-reject";
	
	
	//Validity Periods
	public static final String VALIDITY_UNIT_MINUTES 		 = "MINS";
	/**
	 * setValidityUnit stores whatever string it is given; this class never checks it against these
	 * constants.
	 */
	public static final String VALIDITY_UNIT_HOURS 	 		 = "HOURS";
	public static final String VALIDITY_UNIT_DAYS 		 	 = "DAYS";
	public static final String VALIDITY_UNIT_MONTHS 	 	 = "MONTHS";
	public static final String VALIDITY_UNIT_YEARS 	 		 = "YEARS";

	// Subject Alternative Name Types
	public static final String DNS_NAME 		 		 = AlternativeNameTypeEnum.D_NS_NAME.value();
	/**
	 * These values come from the JAXB enum, so toXML can compare a caller's key with them
	 * case-insensitively and map it back to the enum constant.
	 */
	public static final String RFC_822_NAME 	 		 = AlternativeNameTypeEnum.RFC_822_NAME.value();
	public static final String OTHER_NAME 		 		 = AlternativeNameTypeEnum.OTHER_NAME.value();
	public static final String IP_ADDRESS 	 		 	 = AlternativeNameTypeEnum.I_P_ADDRESS.value();
	public static final String DIRECTORY_NAME 	 		 = AlternativeNameTypeEnum.DIRECTORY_NAME.value();
	public static final String UNIFORM_RESOURCE_IDENTIFIER = AlternativeNameTypeEnum.UNIFORM_RESOURCE_IDENTIFIER.value();

	// Subject DN
	private String m_strSubjectDN;
	/**
	 * Filled only during toXML, from m_strSubjectDN, by getSubjectValues and createSubjectDN.
	 */
	private DistinguishedName m_objSubjectDN;
	private String m_strProfileId;
	private String m_strCertAlias;
	private byte[] m_byteArrCertificate;
	private String m_strPKCS12Password;
	/**
	 * Set by the constructors and never changed afterwards; it selects the constructor checks, the
	 * send-time checks and the REVOKE branch in toXML.
	 */
	private String m_strRequestType;
	private byte[] m_byteArrPKCS10;
	private String m_strChallengePassword;
	private String m_strEmailAddress;
	private String m_strTransactionID;
	private String m_strCertificateID;
	private String m_strUserName;
	private String m_strUserStatus;
	private String m_strUserID;
	private String m_strMobileNumber;
	private String m_strRevocationReason;
	private String m_strOnholdInstructionCode;
	/**
	 * Raw list of SubjectAlternativeNameElement, created by the first addSubjectAlternativeName
	 * call; while it is null, no alternative-name element is written.
	 */
	private ArrayList m_subjectAlterName;
	private String m_strMobileOtp;
	private String m_strEmailOtp;
	private String m_strDeviceID;
	private String m_strKeyAlias;
	private String m_strUserOldPassword;
	private String m_strUserNewPassword;
	private String m_strUserNewMobile;
	private String m_strUserNewEmail;
	/**
	 * Kept as a string; setValidityPeriod only stores values that Integer.parseInt accepts.
	 */
	private String m_strValidityPeriod;
	private String m_strValidityUnit;
	


	/**
	 * Constructor
	 * 
	 * @param a_strOriginatorId
	 * @param strRequestType
	 */
	public RegistrationRequest(String a_strOriginatorId, String strRequestType)
			throws Exception {

		// Java requires the super call first, so Request is built with the originator id before
		// the null or empty check below can reject it.
		super(a_strOriginatorId);
		if (Util.isNullOrEmptyString(a_strOriginatorId)) {
			throw new Exception("client id is required");
		}
		if (Util.isNullOrEmptyString(strRequestType)) {
			throw new Exception("request type is required");
		}
		// Stored only after both checks pass; the constructors that chain here rely on this field
		// being set.
		m_strRequestType = strRequestType;
	}
	
	public RegistrationRequest(String a_strOriginatorId, String strRequestType, String strUserId, String strUserMobile)
			throws Exception {

		// Chaining here rejects an empty originator or request type before any user-specific check
		// runs.
		this(a_strOriginatorId, strRequestType);
		
		if (Util.isNullOrEmptyString(strUserId)) {
			throw new Exception("User ID is required");
		}
		
		// The fourth argument means different things per request type, and being empty is rejected
		// only for these four types. For UPDATE_USER, or for any other type, an empty value passes
		// this check.
		if (Util.isNullOrEmptyString(strUserMobile)) {
			if(strRequestType.equals(REQUEST_TYPE_CHANGE_EMAIL)) {
				throw new Exception("User new email is required");
			} else if(strRequestType.equals(REQUEST_TYPE_CHANGE_MOBILE)) {
				throw new Exception("User new mobile is required");
			} else if(strRequestType.equals(REQUEST_TYPE_DELETE_USER_DEVICE)) {
				throw new Exception("Device id is required");
			} else if(strRequestType.equals(REQUEST_TYPE_REGISTER_USER)) {
				throw new Exception("User mobile number is required");
			}
		}
		
		if(strRequestType.equals(REQUEST_TYPE_CHANGE_EMAIL)) {
			m_strUserNewEmail = strUserMobile;
		} else if(strRequestType.equals(REQUEST_TYPE_CHANGE_MOBILE)) {
			m_strUserNewMobile = strUserMobile;
		} else if(strRequestType.equals(REQUEST_TYPE_DELETE_USER_DEVICE)) {
			m_strDeviceID = strUserMobile;
		} else if(strRequestType.equals(REQUEST_TYPE_REGISTER_USER)) {
			m_strMobileNumber = strUserMobile;
		} else if(strRequestType.equals(REQUEST_TYPE_UPDATE_USER)) {
			m_strUserStatus = strUserMobile;
		}
		
		// Assigned last, after all validation has passed, so a thrown exception leaves no user id
		// set.
		m_strUserID = strUserId;
	}
	
	public RegistrationRequest(String a_strOriginatorId, String strRequestType, String strUserId, String strUserOldPassword, String strUserNewPassword)
			throws Exception {

		// Handles password-change style requests; the request type is not checked here, only that
		// all three user values are present.
		this(a_strOriginatorId, strRequestType);
		
		if (Util.isNullOrEmptyString(strUserId)) {
			throw new Exception("User ID is required");
		}
		
		if (Util.isNullOrEmptyString(strUserOldPassword)) {
			throw new Exception("User old password is required");
		}
		
		if (Util.isNullOrEmptyString(strUserNewPassword)) {
			throw new Exception("User new password is required");
		}
		
		m_strUserOldPassword = strUserOldPassword;
		m_strUserNewPassword = strUserNewPassword;
		m_strUserID = strUserId;
	}
	
	/**
	 * Handles OTP confirmation requests. A request needs at least one OTP, and needs a new
	 * password only for CONFIRM_RECOVER_PASSWORD.
	 */
	public RegistrationRequest(String a_strOriginatorId, String strRequestType, String strUserId, String strEmailOtp, String strMobileOtp, String strUserNewPassword)
			throws Exception {

		this(a_strOriginatorId, strRequestType);
		
		if (Util.isNullOrEmptyString(strUserId)) {
			throw new Exception("User ID is required");
		}
		
		// Passes when either OTP is present. For example, email OTP "123456" with a null mobile
		// OTP is accepted, and toXML then omits the null mobile OTP.
		if (Util.isNullOrEmptyString(strMobileOtp) && Util.isNullOrEmptyString(strEmailOtp)) {
			throw new Exception("Email/SMS OTP is required");
		}
		
		if (strRequestType.equals(REQUEST_TYPE_CONFIRM_RECOVER_PASSWORD) && Util.isNullOrEmptyString(strUserNewPassword)) {
			throw new Exception("User new password is required");
		}
		
		m_strUserID = strUserId;
		m_strMobileOtp = strMobileOtp;
		m_strEmailOtp = strEmailOtp;
		
		// Stored even when null for other request types; toXML skips null fields, so no password
		// element is sent in that case.
		m_strUserNewPassword = strUserNewPassword;
		
		
	}
	
	

	/**
	 * Constructor
	 * 
	 * @param a_strOriginatorId
	 * @param strRequestType
	 * @param a_strCertAlias
	 */
	public RegistrationRequest(String a_strOriginatorId, String strRequestType, String a_strCertAlias) {

		// This constructor checks nothing. A null request type throws NullPointerException at the
		// equals call below, and the originator id is not tested here.
		super(a_strOriginatorId);
		
		 m_strRequestType = strRequestType;
		
		// The third argument becomes the certificate alias for every type except GET_PROFILE_INFO,
		// where it becomes the profile id. send later requires that profile id to be non-empty.
		if(!strRequestType.equals(REQUEST_TYPE_GET_PROFILE_INFO)) { 
	         m_strCertAlias = a_strCertAlias;
	    }		
		
		if(strRequestType.equals(REQUEST_TYPE_GET_PROFILE_INFO)) {      
	         m_strProfileId = a_strCertAlias;
	    }
	}
	
	/**
	 * Constructor
	 * 
	 * @param a_strOriginatorId
	 * @param strRequestType
	 * @param a_strCertAlias
	 * @param a_byteArrPKCS10
	 * @throws Exception
	 */
	public RegistrationRequest(String a_strOriginatorId, String strRequestType,
			String a_strCertAlias, byte[] a_byteArrPKCS10) throws Exception {

		// Unlike the constructor above, this one validates every argument. The PKCS#10 array is
		// only checked for null, so an empty array is accepted.
		super(a_strOriginatorId);
		if (Util.isNullOrEmptyString(a_strOriginatorId)) {
			throw new Exception("Client id is required");
		}

		if (Util.isNullOrEmptyString(strRequestType)) {
			throw new Exception("Request type is required");
		}

		if (Util.isNullOrEmptyString(a_strCertAlias)) {
			throw new Exception("Cert alias is required");
		}

		if (a_byteArrPKCS10 == null) {
			throw new Exception("Pkcs10 data is required");
		}
		m_strRequestType = strRequestType;
		m_strCertAlias = a_strCertAlias;
		m_byteArrPKCS10 = a_byteArrPKCS10;
	}

	// ------------- Public methods ------------- //

	/**
	 * Sets optional attribute profile ID
	 * 
	 * @param a_strProfileId
	 */
	public void setProfileId(String a_strProfileId) {

		m_strProfileId = a_strProfileId;
	}

	/**
	 * Sets optional attribute certificate
	 * 
	 * @param a_objCertificate
	 *            byte array of certificate
	 * @throws Exception
	 */
	public void setCertificate(byte[] a_objCertificate) throws Exception {

		// Stores the caller's array reference as is; later changes to that array show up in a
		// document built afterwards.
		m_byteArrCertificate = a_objCertificate;
	}

	/**
	 * Sets optional attribute certificate
	 * 
	 * @param a_strCertificateFilePath
	 *            name of the file including complete path
	 * @throws Exception
	 *             if any error occurred during operation
	 */
	public void setCertificate(String a_strCertificateFilePath)
			throws Exception {

		// The buffer is sized to the file length cast to int and filled with a single read call. A
		// missing file makes the RandomAccessFile constructor throw before anything is stored.
		File obj_file = new File(a_strCertificateFilePath);
		RandomAccessFile obj_randomAccessFile = new RandomAccessFile(obj_file,
				"r");
		byte[] read_file_into_buffer;
		try {
			read_file_into_buffer = new byte[(int) obj_randomAccessFile.length()];
			obj_randomAccessFile.read(read_file_into_buffer);
		} finally {
			// Closing in finally releases the file handle even when the read throws;
			// m_byteArrCertificate then keeps its previous value.
			obj_randomAccessFile.close();
		}

		m_byteArrCertificate = read_file_into_buffer;
	}

	/**
	 * Sets optional attribute pkcs12 password
	 * 
	 * @param a_strPKCS12Password
	 */
	public void setPkcs12Password(String a_strPKCS12Password) {

		m_strPKCS12Password = a_strPKCS12Password;
	}

	/**
	 * Sets optional attribute subject DN. Default value is null.
	 * 
	 * @param a_strSubjectDN
	 *            subject DN to be set
	 */
	public void setSubjectDN(String a_strSubjectDN) {
		this.m_strSubjectDN = a_strSubjectDN;
	}

	/**
	 * Sets optional certificate alias
	 * 
	 * @param a_strCertAlias
	 */
	public void setCertAlias(String a_strCertAlias) {
		this.m_strCertAlias = a_strCertAlias;
	}

	/**
	 * Sets the optional attribute PKCS#10
	 * 
	 * @param a_byteArrPKCS10
	 *            byte array of PKCS#10
	 */
	public void setPKCS10(byte[] a_byteArrPKCS10) {
		this.m_byteArrPKCS10 = a_byteArrPKCS10;
	}

	/**
	 * Sets the optional attribute PKCS#10
	 * 
	 * @param a_strPKCS10FilePath
	 *            name of the file including complete path
	 * @throws Exception
	 *             if any error occurred during operation
	 */
	public void setPKCS10(String a_strPKCS10FilePath) throws Exception {
		this.m_byteArrPKCS10 = Util.readFile(a_strPKCS10FilePath);
	}

	/**
	 * Sets the optional attribute revocation reason
	 * 
	 * @param strRevocationReason
	 *            a string constant which indicate the reason for certificate
	 *            revocation
	 */
	public void setRevocationReason(String strRevocationReason) {
		// Used only when the request type is REVOKE and toXML builds the certificate-info block.
		m_strRevocationReason = strRevocationReason;
	}

	/**
	 * Sets the optional attribute certificate hold instruction code
	 * 
	 * @param a_strOnholdInstructionCode
	 */
	public void setOnholdInstructionCode(String a_strOnholdInstructionCode) {

		m_strOnholdInstructionCode = a_strOnholdInstructionCode;
	}

	/**
	 * Sets the optional attribute Subject Alternative Name. This operation adds
	 * the name value with its name in an array list. It can be called as many
	 * times as required.
	 * 
	 * @param a_strKey
	 * @param a_strValue
	 */
	public void addSubjectAlternativeName(String a_strKey, String a_strValue) {
		// The list is created lazily, so callers that never add a name leave it null. Duplicates
		// are kept, and insertion order is the order written to the XML.
		if (m_subjectAlterName == null) {
			m_subjectAlterName = new ArrayList();
		}
		m_subjectAlterName.add(new SubjectAlternativeNameElement(a_strKey,
				a_strValue));
	}

	/**
	 * Sets optional attribute challenge password
	 * 
	 * @param a_strChallengePassword
	 */
	public void setChallengePassword(String a_strChallengePassword) {

		m_strChallengePassword = a_strChallengePassword;

	}

	/**
	 * Sets email address
	 * 
	 * @param a_strEmailAddress
	 */
	public void setEmailAddress(String a_strEmailAddress) {

		m_strEmailAddress = a_strEmailAddress;
	}

	/**
	 * Sets transaction ID
	 * 
	 * @param a_strTransactionID
	 */
	public void setTransactionID(String a_strTransactionID) {

		m_strTransactionID = a_strTransactionID;
	}

	/**
	 * Sets certificate ID
	 * 
	 * @param a_strCertificateID
	 */
	public void setCertificateID(String a_strCertificateID) {

		m_strCertificateID = a_strCertificateID;
	}

	/**
	 * @param a_strUserName
	 *            the m_strUserName to set
	 */
	public void setUserName(String a_strUserName) {
		this.m_strUserName = a_strUserName;

	}

	/**
	 * @param a_strUserStatus
	 *            the m_strUserStatus to set
	 */
	public void setUserStatus(String a_strUserStatus) {
		this.m_strUserStatus = a_strUserStatus;
	}

	/**
	 * @param a_strUserID
	 *            the m_strUserID to set
	 */
	public void setUserID(String a_strUserID) {
		this.m_strUserID = a_strUserID;

	}

	/**
	 * @param a_strMobileNumber
	 *            the m_strMobileNumber to set
	 */
	public void setMobileNumber(String a_strMobileNumber) {
		this.m_strMobileNumber = a_strMobileNumber;
	}

	/**
	 * @param m_strMobileOtp the m_strMobileOtp to set
	 */
	public void setMobileOtp(String m_strMobileOtp) {
		this.m_strMobileOtp = m_strMobileOtp;
	}

	/**
	 * @param m_strEmailOtp the m_strEmailOtp to set
	 */
	public void setEmailOtp(String m_strEmailOtp) {
		this.m_strEmailOtp = m_strEmailOtp;
	}

	/**
	 * @param m_strDeviceID the m_strDeviceID to set
	 */
	public void setDeviceID(String m_strDeviceID) {
		this.m_strDeviceID = m_strDeviceID;
	}

	/**
	 * @param m_strKeyAlias the m_strKeyAlias to set
	 */
	public void setKeyAlias(String m_strKeyAlias) {
		this.m_strKeyAlias = m_strKeyAlias;
	}

	/**
	 * @param m_strUserOldPassword the m_strUserOldPassword to set
	 */
	public void setUserOldPassword(String m_strUserOldPassword) {
		this.m_strUserOldPassword = m_strUserOldPassword;
	}

	/**
	 * @param m_strUserNewPassword the m_strUserNewPassword to set
	 */
	public void setUserNewPassword(String m_strUserNewPassword) {
		this.m_strUserNewPassword = m_strUserNewPassword;
	}

	/**
	 * @param m_strUserNewMobile the m_strUserNewMobile to set
	 */
	public void setUserNewMobile(String m_strUserNewMobile) {
		this.m_strUserNewMobile = m_strUserNewMobile;
	}

	/**
	 * @param m_strUserNewEmail the m_strUserNewEmail to set
	 */
	public void setUserNewEmail(String m_strUserNewEmail) {
		this.m_strUserNewEmail = m_strUserNewEmail;
	}

	/**
	 * @param m_strValidityPeriod the m_strValidityPeriod to set
	 */
	public void setValidityPeriod(String m_strValidityPeriod) {
		// A null argument is ignored and the earlier value kept. Parsing is the only check: "12"
		// is stored, "12a" throws NumberFormatException with the message below, and "-3" parses
		// and is stored.
		if(m_strValidityPeriod != null) {
			try {
				Integer.parseInt(m_strValidityPeriod);
				this.m_strValidityPeriod = m_strValidityPeriod;
			} catch(NumberFormatException ex) {
				throw new NumberFormatException("Validity Unit must be in number and greater than zero.");
			}
		}
		
	}

	/**
	 * @param m_strValidityUnit the m_strValidityUnit to set
	 */
	public void setValidityUnit(String m_strValidityUnit) {
		this.m_strValidityUnit = m_strValidityUnit;
	}
	
	/**
	 * Parses the response returning by ADSS CA. This class contains provision to
	 * parse response of XML type of client request
	 * 
	 * @param a_objDocument
	 * @return Response
	 */
	@Override
	protected Response parseResponse(Object a_objDocument) {
		
		// The response parser is given the signing certificates held in the base-class field. send
		// supplies a list holding the response document, the XML marker and the request type.
		RegistrationResponse obj_registrationResponse = new RegistrationResponse(m_objResponseSigningCertificates);
		obj_registrationResponse.parse(a_objDocument);
		return obj_registrationResponse;
	}

	/**
	 * @param a_strErrorMessage
	 * @param a_exception
	 */
	@Override
	protected Response parseResponse(String a_strErrorMessage,
			Exception a_exception) {
		
		// Used when xmlSend raises ParsingException; the error text and exception become a
		// RegistrationResponse instead of being thrown.
		return new RegistrationResponse(a_strErrorMessage, a_exception);
	}

	/**
	 * Sends the request to ADSS CA and receives its response and return the
	 * ClientResponse
	 * 
	 * @param a_strUrl
	 *            URL of the ADSS CA
	 * @return Response object
	 * @throws Exception
	 *             if any error occurred during operation
	 * @see com.dalvovia.adss.client.api.Request#send(java.lang.String)
	 */
	@Override
	public Response send(String a_strUrl) throws Exception {
		
		// These checks sit here because the three-argument constructor used for GET_PROFILE_INFO
		// validates nothing.
		if (m_strRequestType.equals(REQUEST_TYPE_GET_PROFILE_INFO)) {
		    if (Util.isNullOrEmptyString(m_strOriginatorId)) {
		        throw new Exception("Client id is required");
		    }
		    if (Util.isNullOrEmptyString(m_strProfileId)) {
		        throw new Exception(" RA Profile Id is required");
		    }
		}
		
		ArrayList obj_list = new ArrayList();
		// toXML runs outside the try block, so building or marshalling errors propagate to the
		// caller. Only a ParsingException from xmlSend is turned into an error response.
		Document obj_requestDocument = toXML();
		Document obj_responseDocument = null;

		try {
			obj_responseDocument = xmlSend(obj_requestDocument, a_strUrl);
		} catch (ParsingException ex) {
			return parseResponse(ex.getMessage(), ex);
		}
		// The list order is fixed: the response Document, then Integer XML, then the request type.
		// This is the shape that parseResponse passes on to RegistrationResponse.parse.
		obj_list.add(obj_responseDocument);
		obj_list.add(new Integer(XML));
		obj_list.add(m_strRequestType);
		return parseResponse(obj_list);
	}

	/**
	 * Converts RegistrationRequest object to an XML Document
	 * 
	 * @return XML Document object
	 * @throws Exception
	 *             if document is not generated successfully
	 */
	@Override
	protected Document toXML() throws Exception {
		
		CertificateRequestType obj_certRequest = null;

		// The document is built once. After the first call, including one made by send, later
		// setter calls do not change what is sent.
		if (m_objRequestDoc != null) {
			return m_objRequestDoc;
		}

		obj_certRequest = new CertificateRequestType();

		obj_certRequest.setOriginatorID(m_strOriginatorId);

		// Fails with IllegalArgumentException if the request type is not an exact RequestTypeEnum
		// constant name.
		obj_certRequest.setRequestType(RequestTypeEnum.valueOf(m_strRequestType));
		
		// m_strRequestId belongs to the base class; each optional field below is copied only when
		// non-null, so an empty string is still sent.
		if (m_strRequestId != null) {
			obj_certRequest.setRequestID(m_strRequestId);
		}
		
		if (m_strProfileId != null) {
			obj_certRequest.setProfileID(m_strProfileId);
		}
		
		if (m_strTransactionID != null) {
			obj_certRequest.setTransactionID(m_strTransactionID);
		}
		
		if (m_strCertificateID != null) {
			obj_certRequest.setCertificateID(m_strCertificateID);
		}

		if (m_strEmailAddress != null) {
			obj_certRequest.setEmailAddress(m_strEmailAddress);
		}

		if (m_strUserName != null) {
			obj_certRequest.setUserName(m_strUserName);
		} 
		
		if (m_strUserID != null) {
			obj_certRequest.setUserID(m_strUserID);
		}
		
		if (m_strDeviceID != null) {
			obj_certRequest.setDeviceID(m_strDeviceID);
		}

		if (m_strKeyAlias != null) {
			obj_certRequest.setKeyAlias(m_strKeyAlias);
		}

		if (m_strMobileNumber != null) {
			obj_certRequest.setMobileNumber(m_strMobileNumber);
		}
		
		if (m_strMobileOtp != null) {
			obj_certRequest.setMobileOTP(m_strMobileOtp);
		}
		
		if (m_strEmailOtp != null) {
			obj_certRequest.setEmailOTP(m_strEmailOtp);
		}
		
		if (m_strUserOldPassword != null) {
			obj_certRequest.setUserOldPassword(m_strUserOldPassword);
		}
		
		if (m_strUserNewPassword != null) {
			obj_certRequest.setUserNewPassword(m_strUserNewPassword);
		}
		
		if (m_strUserNewEmail != null) {
			obj_certRequest.setUserNewEmail(m_strUserNewEmail);
		}
		
		if (m_strValidityPeriod != null) {
			obj_certRequest.setValidityPeriod(m_strValidityPeriod);
		}
		
		if (m_strValidityUnit != null) {
			obj_certRequest.setValidityUnit(m_strValidityUnit);
		}
		
		if (m_strUserNewMobile != null) {
			obj_certRequest.setUserNewMobile(m_strUserNewMobile);
		}
		
		if (m_strUserStatus != null) {
			obj_certRequest.setUserStatus(m_strUserStatus);
		}

		// Unlike the fields above, the challenge password is skipped when it is empty as well as
		// when it is null.
		if (!Util.isNullOrEmptyString(m_strChallengePassword)) {
			obj_certRequest.setChallengePassword(m_strChallengePassword);
		}
		
		// The certificate-info block is built only when an alias or PKCS#12 password is set.
		// Without either, the subject DN, PKCS#10, certificate, revocation data and alternative
		// names are all left out. The PKCS#10 constructor always sets an alias, so its requests
		// include the block.
		if (m_strCertAlias != null || m_strPKCS12Password != null) {
			
			 CertificateInfoType obj_certificateInfoType = new ObjectFactory().createCertificateInfoType();
			
			if (m_strCertAlias != null) {
				obj_certificateInfoType.setAlias(m_strCertAlias);
			}

			if (m_strSubjectDN != null) {
				// A new DistinguishedName is needed before parsing because createSubjectDN appends
				// to the lists already on m_objSubjectDN.
				m_objSubjectDN = new DistinguishedName();
				getSubjectValues(m_strSubjectDN);
				obj_certificateInfoType.setSubjectDN(m_objSubjectDN);
			}

			// Skipped when empty, matching the challenge-password rule rather than the plain null
			// checks.
			if (!Util.isNullOrEmptyString(m_strPKCS12Password)) {
				obj_certificateInfoType.setPKCS12Password(m_strPKCS12Password);
			}
			
			if (m_byteArrPKCS10 != null) {
				obj_certificateInfoType.setPKCS10(m_byteArrPKCS10);
			}
			
			if (m_byteArrCertificate != null) {
				obj_certificateInfoType.setCertificate(m_byteArrCertificate);
			}

			// Revocation reason and hold code are written only for REVOKE requests, even if they
			// were set for another type.
			if (m_strRequestType.equals(REQUEST_TYPE_REVOKE)) {
				if (m_strRevocationReason != null) {
					obj_certificateInfoType.setRevocationReason(RevocationReasonEnum.fromValue(m_strRevocationReason));
				}
				
				if (m_strOnholdInstructionCode != null) {
					obj_certificateInfoType.setHoldInstructionCode(HoldInstructionCodeEnum.fromValue(m_strOnholdInstructionCode));
				}
			}

			if (m_subjectAlterName != null) {
				SubjectAlternativeNameType obj_subjectAlternativeNameType = new SubjectAlternativeNameType();

				for (Iterator iter = m_subjectAlterName.iterator(); iter.hasNext();) {
					SubjectAlternativeNameElement obj_subjectAltName = (SubjectAlternativeNameElement) iter.next();
					AlternativeNameType obj_alternativeNameType = new AlternativeNameType();

					// Keys are compared case-insensitively. A key that matches no type leaves the
					// type unset, but its value is still added below.
					if (RFC_822_NAME.equalsIgnoreCase(obj_subjectAltName.getElementName())) {
						obj_alternativeNameType.setType(AlternativeNameTypeEnum.RFC_822_NAME);
					} else if (DNS_NAME.equalsIgnoreCase(obj_subjectAltName.getElementName())) {
						obj_alternativeNameType.setType(AlternativeNameTypeEnum.D_NS_NAME);
					} else if (IP_ADDRESS.equalsIgnoreCase(obj_subjectAltName.getElementName())) {
						obj_alternativeNameType.setType(AlternativeNameTypeEnum.I_P_ADDRESS);
					} else if (UNIFORM_RESOURCE_IDENTIFIER.equalsIgnoreCase(obj_subjectAltName.getElementName())) {
						obj_alternativeNameType.setType(AlternativeNameTypeEnum.UNIFORM_RESOURCE_IDENTIFIER);
					}  else if (IP_ADDRESS.equalsIgnoreCase(obj_subjectAltName.getElementName())) {
						obj_alternativeNameType.setType(AlternativeNameTypeEnum.I_P_ADDRESS);
					}  else if (OTHER_NAME.equalsIgnoreCase(obj_subjectAltName.getElementName())) {
						obj_alternativeNameType.setType(AlternativeNameTypeEnum.OTHER_NAME);
					} else if (DIRECTORY_NAME.equalsIgnoreCase(obj_subjectAltName.getElementName())) {
						obj_alternativeNameType.setType(AlternativeNameTypeEnum.DIRECTORY_NAME);
					}

					obj_alternativeNameType.setValue(obj_subjectAltName.getElementValue());
					
					obj_subjectAlternativeNameType.getAlternativeName().add(obj_alternativeNameType);
					
					obj_certificateInfoType.setSubjectAlternativeName(obj_subjectAlternativeNameType);
				}
			}
			
			obj_certRequest.setCertificateInfo(obj_certificateInfoType);
		}

		// The context is built from the protocol package name, and the request is marshalled into
		// a new DOM Document that becomes the cached m_objRequestDoc.
		JAXBContext obj_jc = JAXBContext.newInstance( "com.dalvovia.adss.protocol.ra.xml");

		Marshaller obj_marshaller = obj_jc.createMarshaller();

		m_objRequestDoc = Util.createDocument();

		JAXBElement<CertificateRequestType> obj_resultType = new ObjectFactory().createCertificateRequest(obj_certRequest);

		//-------  Marshalling the request into the document
		obj_marshaller.marshal(obj_resultType, m_objRequestDoc);

		return m_objRequestDoc;
	}

	/***************************************************************************
	 * private methods
	 **************************************************************************/
	/*
	 * Retrieves Subject name attributes and its values
	 */
	private void getSubjectValues(String a_strCertSubjectDN) {

		// The DN is split on every comma; a token without '=' is joined back onto the previous
		// value with its comma. Names are trimmed, so in "CN=a, O=b" the second name is "O".
		StringTokenizer a_objST = new StringTokenizer(a_strCertSubjectDN, ",");
		// The name and value of the RDN being built are held here until the next token shows
		// whether more of the value follows.
		String a_strPropertyName = null;
		String a_strPropertyValue = null;
		
		while (a_objST.hasMoreElements()) {
			
			String str_RDN = a_objST.nextToken();
			
			// For "O=a, b, C=c" the tokens are "O=a", " b" and " C=c". " b" has no '=', so the
			// value grows to "a, b" before the O pair is stored.
			if (str_RDN.indexOf('=') < 0 && a_strPropertyName != null) {
				a_strPropertyValue = a_strPropertyValue + "," + str_RDN;
				continue;
			}
			// A token containing '=' starts a new RDN, so the pending pair is stored first.
			if (a_strPropertyName != null) {
				createSubjectDN(a_strPropertyName, a_strPropertyValue);
			}
			
			// The name is everything before the first '=' and the value everything after it, so
			// "CN=a=b" yields CN with value "a=b". A first token with no '=' makes indexOf return
			// -1 and substring throw StringIndexOutOfBoundsException.
			a_strPropertyName = str_RDN.substring(0, str_RDN.indexOf('=')).trim();
			
			// The value is not trimmed: "CN= a" stores " a", while its name is trimmed to "CN".
			a_strPropertyValue = str_RDN.substring(str_RDN.indexOf('=') + 1, str_RDN.length());
		}
		// The last pending pair is stored here because the loop only stores a pair when the next
		// one starts. An empty DN string yields no tokens and adds nothing.
		if (a_strPropertyName != null) {
			createSubjectDN(a_strPropertyName, a_strPropertyValue);
		}
	}

	/*
	 * Sets values of Subject DN attributes to SubjectDN object
	 */
	private void createSubjectDN(String a_strRDN, String a_strValue) {
		// Names are compared case-insensitively, and an unrecognised name is dropped silently. A
		// repeated name appends again, so "OU=x,OU=y" gives two organisation-unit entries in
		// order.
		if (COMMON_NAME.equalsIgnoreCase(a_strRDN)) {
			m_objSubjectDN.getCommonName().add(a_strValue);
		} else if (SUR_NAME.equalsIgnoreCase(a_strRDN)) {
			m_objSubjectDN.getSurName().add(a_strValue);
		} else if (EMAIL_ADDRESS.equalsIgnoreCase(a_strRDN)) {
			m_objSubjectDN.getEmailAddress().add(a_strValue);
		} else if (ORGANISATION_UNIT.equalsIgnoreCase(a_strRDN)) {
			m_objSubjectDN.getOrganisationUnit().add(a_strValue);
		} else if (ORGANISATION.equalsIgnoreCase(a_strRDN)) {
			m_objSubjectDN.getOrganisation().add(a_strValue);
		} else if (LOCALITY.equalsIgnoreCase(a_strRDN)) {
			m_objSubjectDN.getLocality().add(a_strValue);
		} else if (STATE.equalsIgnoreCase(a_strRDN)) {
			m_objSubjectDN.getState().add(a_strValue);
		} else if (COUNTRY.equalsIgnoreCase(a_strRDN)) {
			m_objSubjectDN.getCountry().add(a_strValue);
		} else if (SERIAL_NUMBER.equalsIgnoreCase(a_strRDN)) {
			m_objSubjectDN.getSubjectSerialNumber().add(a_strValue);
		} else if (BUSINESS_CATEGORY.equalsIgnoreCase(a_strRDN)) {
			m_objSubjectDN.getBusinessCategory().add(a_strValue);
		} else if (STREET_ADDRESS.equalsIgnoreCase(a_strRDN)) {
			m_objSubjectDN.getStreetAddress().add(a_strValue);
		} else if (POSTAL_CODE.equalsIgnoreCase(a_strRDN)) {
			m_objSubjectDN.getPostalCode().add(a_strValue);
		} else if (EV_LOCALITY.equalsIgnoreCase(a_strRDN)) {
			m_objSubjectDN.getEVLocality().add(a_strValue);
		} else if (EV_STATE.equalsIgnoreCase(a_strRDN)) {
			m_objSubjectDN.getEVState().add(a_strValue);
		} else if (EV_COUNTRY.equalsIgnoreCase(a_strRDN)) {
			m_objSubjectDN.getEVCountry().add(a_strValue);
		} else if (G.equalsIgnoreCase(a_strRDN)) {
			m_objSubjectDN.getGivenName().add(a_strValue);
		} else if (T.equalsIgnoreCase(a_strRDN)) {
			m_objSubjectDN.getTitle().add(a_strValue);
		} else if (OI.equalsIgnoreCase(a_strRDN)) {
			m_objSubjectDN.getOrganisationIdentifier().add(a_strValue);
		}
	}
}
