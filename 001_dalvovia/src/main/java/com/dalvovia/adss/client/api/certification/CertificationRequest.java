package com.dalvovia.adss.client.api.certification;

import com.dalvovia.adss.client.api.Request;
import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.exception.ParsingException;
import com.dalvovia.adss.client.api.util.SubjectAlternativeNameElement;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.certification.cmc.ASC_CmcEnrollmentRequest;
import com.dalvovia.adss.protocol.certification.cmc.ASC_CmcRevocationRequest;
import com.dalvovia.adss.protocol.certification.xml.AlternativeNameType;
import com.dalvovia.adss.protocol.certification.xml.AlternativeNameTypeEnum;
import com.dalvovia.adss.protocol.certification.xml.AttributeIDEnum;
import com.dalvovia.adss.protocol.certification.xml.AttributeValueType;
import com.dalvovia.adss.protocol.certification.xml.CertificateElementType;
import com.dalvovia.adss.protocol.certification.xml.CertificateInfoElementIDEnum;
import com.dalvovia.adss.protocol.certification.xml.CertificateInfoElementType;
import com.dalvovia.adss.protocol.certification.xml.CertificateInfoType;
import com.dalvovia.adss.protocol.certification.xml.CertificateRequestType;
import com.dalvovia.adss.protocol.certification.xml.DistinguishedName;
import com.dalvovia.adss.protocol.certification.xml.ObjectFactory;
import com.dalvovia.adss.protocol.certification.xml.OriginatorInfoType;
import com.dalvovia.adss.protocol.certification.xml.ProfileAttributeType;
import com.dalvovia.adss.protocol.certification.xml.ProfileAttributesType;
import com.dalvovia.adss.protocol.certification.xml.RDNEntryType;
import com.dalvovia.adss.protocol.certification.xml.RDNEnum;
import com.dalvovia.adss.protocol.certification.xml.RequestTypeEnum;
import com.dalvovia.adss.protocol.certification.xml.RespondWithType;
import com.dalvovia.adss.protocol.certification.xml.ResponseItemIDEnum;
import com.dalvovia.adss.protocol.certification.xml.SCTsInfo;
import com.dalvovia.adss.protocol.certification.xml.SubjectAlternativeNameType;
import com.dalvovia.common.api.multipart.HttpMultipartComposer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;

import org.jdom.Element;
import org.jdom.transform.JDOMSource;
import org.w3c.dom.Document;


/**
 * Certification request sent to the server, as XML or CMC.
 * 
 */
public final class CertificationRequest extends Request {
	
	/**
	 * Request modes. XML, the default, marshals with JAXB. CMC posts a binary CMC message as
	 * multipart. XML_NON_JAXB builds XML by hand with JDOM. Send routes both XML modes through
	 * toXML, which picks the builder.
	 */
	public static final int XML = 1;
	public static final int CMC = 2;
	public static final int XML_NON_JAXB = 3;

	/**
	 * Changed only through setRequestMode, which rejects modes that isRequestModeValid refuses, so
	 * this keeps either the default or a validated value.
	 */
	private int m_iRequestMode = XML;

	/**
	 * CMC sub-modes. Send compares m_strPKIRequestMode with SIMPLE ignoring case. Any other value,
	 * the FULL default included, is posted as a PKCS#7 part, and toCMC also passes the raw value
	 * to ASC_CmcEnrollmentRequest.
	 */
	public static final String FULL_PKI_REQUEST = "FULL";
	public static final String SIMPLE_PKI_REQUEST = "SIMPLE";
	private String m_strPKIRequestMode = FULL_PKI_REQUEST;

	/**
	 * Keys for overrideProfileAttribute. toXML turns each key into AttributeIDEnum.valueOf, so a
	 * key must match one of that enum's constant names exactly, case included. Only SUBJECT_DN is
	 * parsed into RDN entries; every other key is sent as a plain string value.
	 */
	public static final String SUBJECT_DN = "SUBJECT_DN";
	public static final String KEY_SIZE = "KEY_SIZE";
	public static final String KEY_TYPE = "KEY_TYPE";
	public static final String CURVE_TYPE = "CURVE_TYPE";
	public static final String VALIDITY_PERIOD = "VALIDITY_PERIOD";
	public static final String VALIDITY_UNIT = "VALIDITY_UNIT";
	public static final String VALID_TO = "VALID_TO";

	/**
	 * Values for the VALIDITY_UNIT profile attribute. They are sent unchanged as string values and
	 * are never checked here.
	 */
	public static final String VALIDITY_UNIT_MINUTES = "MINS";
	public static final String VALIDITY_UNIT_HOURS = "HOURS";
	public static final String VALIDITY_UNIT_DAYS = "DAYS";
	public static final String VALIDITY_UNIT_MONTHS = "MONTHS";
	public static final String VALIDITY_UNIT_YEARS = "YEARS";

	public static final String RESPOND_WITH_CERTIFICATE = "CERTIFICATE";
	public static final String RESPOND_WITH_PKCS_7 = "PKCS_7";
	public static final String RESPOND_WITH_PKCS_12 = "PKCS_12";
	public static final String RESPOND_WITH_PKCS_10 = "PKCS_10";
	public static final String RESPOND_WITH_EXPIRY_DATE = "EXPIRY_DATE";
	public static final String RESPOND_WITH_PASSWORD = "PASSWORD";

	/**
	 * Request type names. The JAXB path passes the type to RequestTypeEnum.valueOf, which matches
	 * exactly, while the branches in this class compare it ignoring case. Types should therefore
	 * be given exactly as these constants.
	 */
	public static final String REQUEST_TYPE_CREATE_CERTIFICATE = "CREATE";
	public static final String REQUEST_TYPE_RENEW_CERTIFICATE = "RENEW";
	public static final String REQUEST_TYPE_REKEY_CERTIFICATE = "REKEY";
	public static final String REQUEST_TYPE_CHANGE_PASSWORD = "CHANGE_PASSWORD";
	public static final String REQUEST_TYPE_DELETE_CERTIFICATE = "DELETE";
	public static final String REQUEST_TYPE_RECOVER_KEY = "RECOVER_KEY";
	public static final String REQUEST_TYPE_REVOKE = "REVOKE";
	public static final String REQUEST_TYPE_IMPORT_CERTIFICATE = "IMPORT";
	public static final String REQUEST_TYPE_AUTHORIZE_CERTIFICATE = "AUTHORIZE";
	public static final String REQUEST_TYPE_GET_PROFILE_INFO = "GET_PROFILE_INFO";
	public static final String REQUEST_TYPE_UNAUTHORIZE_CERTIFICATE = "UNAUTHORIZE";
	public static final String REQUEST_TYPE_SEND_SCT = "SEND_SCT";

	// Certificate Revocation Constants
	public static final String REVOCATION_REASON_UNSPECIFIED = "unspecified";
	public static final String REVOCATION_REASON_KEYCOMPROMISE = "keyCompromise";
	public static final String REVOCATION_REASON_CACOMPROMISE = "cACompromise";
	public static final String REVOCATION_REASON_AFFILIATIONCHANGED = "affiliationChanged";
	public static final String REVOCATION_REASON_SUPERSEDED = "superseded";
	public static final String REVOCATION_REASON_CESSATION_OF_OPERATION = "cessationOfOperation";
	public static final String REVOCATION_REASON_CERTIFICATE_HOLD = "certificateHold";
	public static final String REVOCATION_REASON_REMOVE_FROM_CRL = "removeFromCRL";
	public static final String REVOCATION_REASON_PRIVILEGEWITHDRAWN = "privilegeWithdrawn";
	public static final String REVOCATION_REASON_AACOMPROMISE = "aACompromise";

	/**
	 * Codes for setOnholdInstructionCode. They are read only when the revocation reason is
	 * certificateHold; the field starts as the "none" code.
	 */
	public static final String HOLD_INSTRUCTION_NONE = "id-holdinstruction-none";
	public static final String HOLD_INSTRUCTION_CALLISSUER = "id-holdinstruction-callissuer";
	public static final String HOLD_INSTRUCTION_REJECT = "id-holdinstruction-reject";

	// alternative name types
	public static final String DNS_NAME = AlternativeNameTypeEnum.D_NS_NAME.value();
	/**
	 * These constants are taken from the enum's own values, so the case-insensitive SAN matching
	 * in toXML compares against the same strings that the enum uses. DNS_NAME above is built the
	 * same way.
	 */
	public static final String RFC_822_NAME = AlternativeNameTypeEnum.RFC_822_NAME.value();
	public static final String IP_ADDRESS = AlternativeNameTypeEnum.I_P_ADDRESS.value();
	public static final String UNIFORM_RESOURCE_IDENTIFIER = AlternativeNameTypeEnum.UNIFORM_RESOURCE_IDENTIFIER.value();
	public static final String OTHER_NAME = AlternativeNameTypeEnum.OTHER_NAME.value();
	public static final String DIRECTORY_NAME = AlternativeNameTypeEnum.DIRECTORY_NAME.value();

	/**
	 * Used by the JAXB path only. toXML assigns a new instance for each SUBJECT_DN override before
	 * getSubjectValues and createSubjectDN append entries to it.
	 */
	private DistinguishedName m_objSubjectDN;
	private String m_strProfileId;
	/**
	 * Sent as the ALIAS certificate element. For a CMC revocation, toCMC reads it instead as the
	 * decimal serial number of the certificate.
	 */
	private String m_strCertAlias;
	private String m_strUserId;
	private X509Certificate m_objCertificate;
	private String m_strPKCS12Password;
	private String m_strPKCS12NewPassword;
	/**
	 * Maps attribute id to value. Hashtable rejects null keys and values, and its enumeration
	 * order is unspecified, so profile attributes may not appear in the order they were set.
	 */
	private Hashtable m_htAttributesTBOverridden;
	/**
	 * Response item names in the order they were added; duplicates are kept and sent twice.
	 */
	private ArrayList m_listRespondWithItems;
	private String m_strRequestType;

	private byte[] m_byteArrPKCS12;
	private byte[] m_byteArrPKCS7;
	private byte[] m_byteArrPKCS10;

	/**
	 * Starts as "unspecified", so a REVOKE request carries a reason element unless the reason is
	 * set to null.
	 */
	private String m_strRevocationReason = REVOCATION_REASON_UNSPECIFIED;
	/**
	 * Written only by the JAXB path, and only for REVOKE requests, as the INVALIDITY_DATE element.
	 */
	private String m_strInvalidityDate;
	private String m_strOnholdInstructionCode = HOLD_INSTRUCTION_NONE;

	// issuer DN for CMC revocation requests
	private String m_strIssuerDN;

	// subject alternative names, as SubjectAlternativeNameElement entries
	private ArrayList m_subjectAlterName;

	/**
	 * Sent by toXML as the AUTHORISATION_ALIAS certificate element.
	 */
	private String m_strAuthCertAlias;

	private String m_strCertificateId;
	
	/**
	 * Created eagerly; toXML writes an SCTsInfo element only when at least one SCT was added.
	 */
	private ArrayList<SctInfo> m_listSCTs = new ArrayList<>();
	
	/**
	 * Raw public-key bytes, sent as the PUBLIC_KEY element.
	 */
	private byte[] m_byteArrPublicKey;

	/**
	 * For requests built around an existing certificate. A null certificate is rejected with a
	 * plain Exception; the alias and profile id stay null until they are set.
	 */
	public CertificationRequest(String a_strOriginatorId, String a_strRequestType, X509Certificate a_objCert) throws Exception {
		super(a_strOriginatorId);
		if (a_objCert == null)
			throw new Exception("certification path is required");
		m_strRequestType = a_strRequestType;
		m_objCertificate = a_objCert;
		m_listRespondWithItems = new ArrayList();
		m_htAttributesTBOverridden = new Hashtable();
	}

	/**
	 * The meaning of the third argument depends on the type. For GET_PROFILE_INFO it becomes the
	 * profile id, which send then requires; for any other type it is the certificate alias. The
	 * type must be non-null because equals is called on it.
	 */
	public CertificationRequest(String a_strOriginatorId, String a_strRequestType, String a_strCertAlias) {
		super(a_strOriginatorId);
		m_strRequestType = a_strRequestType;
		if (a_strRequestType.equals(REQUEST_TYPE_GET_PROFILE_INFO)) {
			m_strProfileId = a_strCertAlias;
		} else {
			m_strCertAlias = a_strCertAlias;
		}
		m_listRespondWithItems = new ArrayList();
		m_htAttributesTBOverridden = new Hashtable();
	}

	public void setProfileId(String a_strProfileId) {
		m_strProfileId = a_strProfileId;
	}

	public void setUserId(String a_strUserId) {
		m_strUserId = a_strUserId;
	}

	public void setCertificateId(String a_strCertificateId) {
		m_strCertificateId = a_strCertificateId;
	}

	public void setPkcs12Password(String a_strPKCS12Password) {
		m_strPKCS12Password = a_strPKCS12Password;
	}

	public void setPkcs12NewPassword(String a_strPKCS12NewPassword) {
		m_strPKCS12NewPassword = a_strPKCS12NewPassword;
	}

	/**
	 * Replaces any certificate given earlier. Unlike the first constructor this accepts null,
	 * which drops the CERTIFICATE element from the request.
	 */
	public void setCertificate(X509Certificate a_objCertificate) throws Exception {
		m_objCertificate = a_objCertificate;
	}

	/**
	 * Parses the certificate from the file through Util.parseCertificate; parse failures propagate
	 * to the caller.
	 */
	public void setCertificate(String a_strCertificateFilePath) throws Exception {
		m_objCertificate = Util.parseCertificate(a_strCertificateFilePath);
	}

	public void setPKCS12(byte[] a_byteArrPKCS12) throws Exception {
		m_byteArrPKCS12 = a_byteArrPKCS12;
	}

	/**
	 * Loads the whole file as bytes. Both overloads share one field, so the most recent call wins.
	 */
	public void setPKCS12(String a_strPKCS12FilePath) throws Exception {
		m_byteArrPKCS12 = Util.readFile(a_strPKCS12FilePath);
	}

	public void setPKCS7(byte[] a_byteArrPKCS7) throws Exception {
		m_byteArrPKCS7 = a_byteArrPKCS7;
	}

	/**
	 * Loads the whole file; replaces any bytes set through the other overload.
	 */
	public void setPKCS7(String a_strPKCS7FilePath) throws Exception {
		m_byteArrPKCS7 = Util.readFile(a_strPKCS7FilePath);
	}

	public void setPKCS10(byte[] a_byteArrPKCS10) throws Exception {
		m_byteArrPKCS10 = a_byteArrPKCS10;
	}

	/**
	 * Loads the whole file. In CMC mode these bytes are the input a CREATE request needs in toCMC.
	 */
	public void setPKCS10(String a_strPKCS10FilePath) throws Exception {
		m_byteArrPKCS10 = Util.readFile(a_strPKCS10FilePath);
	}

	public void setRevocationReason(String a_strRevocationReason) {
		m_strRevocationReason = a_strRevocationReason;
	}

	public String getInvalidityDate() {
		return m_strInvalidityDate;
	}

	public void setInvalidityDate(String a_strInvalidityDate) {
		m_strInvalidityDate = a_strInvalidityDate;
	}

	public void setOnholdInstructionCode(String a_strOnholdInstructionCode) {
		m_strOnholdInstructionCode = a_strOnholdInstructionCode;
	}

	/**
	 * An invalid mode throws IllegalArgumentException and leaves the current mode in place.
	 */
	public void setRequestMode(int a_iRequestMode) throws Exception {
		if (!isRequestModeValid(a_iRequestMode))
			throw new IllegalArgumentException("Invalid request mode");
		m_iRequestMode = a_iRequestMode;
	}

	/**
	 * Not validated; see m_strPKIRequestMode for how send and toCMC read the value.
	 */
	public void setCmcRequestMode(String a_strPKIRequestMode) {
		m_strPKIRequestMode = a_strPKIRequestMode;
	}

	/**
	 * Required by toCMC for a REVOKE request in CMC mode, together with a non-null revocation
	 * reason.
	 */
	public void setIssuerDN(String a_strIssuerDN) {
		m_strIssuerDN = a_strIssuerDN;
	}

	public void setAuthCertAlias(String a_strAuthCertAlias) {
		m_strAuthCertAlias = a_strAuthCertAlias;
	}
	
	/**
	 * SCTs are kept in the order added, and toXML copies each one into its own SCT element.
	 */
	public void addSCT(SctInfo a_objSctInfo){
		m_listSCTs.add(a_objSctInfo);
	}

	/**
	 * The first call creates the list, and from then on toXML emits a SUBJECT_ALTERNATIVE_NAME
	 * element. The key is matched ignoring case against the six name-type constants.
	 */
	public void addSubjectAlternativeName(String a_strKey, String a_strValue) {
		if (m_subjectAlterName == null)
			m_subjectAlterName = new ArrayList();
		m_subjectAlterName.add(new SubjectAlternativeNameElement(a_strKey, a_strValue));
	}
	
	public void setPublicKey(byte[] a_byteArrPublicKey) throws Exception {
		m_byteArrPublicKey = a_byteArrPublicKey;
	}

	public void setPublicKey(String a_strPublicKeyFilePath) throws Exception {
		m_byteArrPublicKey = Util.readFile(a_strPublicKeyFilePath);
	}

	/**
	 * Receives the list that send builds: reply at index 0, mode at index 1, request type at index
	 * 2. It hands that list, with the inherited response-signing certificates, to
	 * CertificationResponse.parse.
	 */
	@Override
	protected Response parseResponse(Object a_objDocument) {
		// parse the response
		CertificationResponse obj_certificationResponse = new CertificationResponse(m_objResponseSigningCertificates);
		obj_certificationResponse.parse(a_objDocument);
		// finally return the response
		return obj_certificationResponse;
	}

	/**
	 * Used when the reply could not be parsed. The error is carried inside a response object
	 * instead of being thrown.
	 */
	@Override
	protected Response parseResponse(String a_strErrorMessage, Exception ex) {
		return new CertificationResponse(a_strErrorMessage, ex);
	}

	/**
	 * Validates the request, then sends it in the current mode and returns the parsed reply.
	 * Network and encoding errors propagate, except parsing errors in the XML modes, which come
	 * back as a CertificationResponse built from the error.
	 */
	@Override
	public Response send(String a_strUrl) throws Exception {
		ArrayList obj_list = new ArrayList();

		// Profile lookups must name both the originator and the profile; this check runs before
		// any encoding or connection work.
		if (m_strRequestType.equals(REQUEST_TYPE_GET_PROFILE_INFO)) {
			if (Util.isNullOrEmptyString(m_strOriginatorId))
				throw new Exception("Client id is required");

			if (Util.isNullOrEmptyString(m_strProfileId))
				throw new Exception("Profile Id is required");
		}

		// CMC path: encode, post as multipart over HTTP or HTTPS, then base64-decode the whole
		// reply body.
		if (m_iRequestMode == CMC) {
			CertificationHttpConnection obj_certificationHttpConnection = null;

			// Encoding comes first, so an unsupported request type or missing input throws before
			// any connection is opened.
			byte[] byteArr_requestCMC = toCMC();

			// Standard base64 without line breaks is used for the multipart request part.
			java.util.Base64.Encoder obj_base64Encoder = java.util.Base64.getEncoder();
			HttpURLConnection obj_conn = null;

			HttpsURLConnection obj_httpsConn = null;

			// HTTPS is detected by the scheme of the URL. A client certificate is used only
			// when both the PFX path and its password are set.
			if ("https".equalsIgnoreCase(new URL(a_strUrl).getProtocol())) {
				// The keystore is read as PKCS12 with the given password, and the same password
				// unlocks the private key in kmf.init. Passing null trust managers to ctx.init
				// makes JSSE use its default trust store for the server certificate.
				if ((m_strClientPfxPath != null) && (m_strClientPfxPassword != null)) {
					SSLSocketFactory factory = null;
					char[] passphrase = m_strClientPfxPassword.toCharArray();
					SSLContext ctx = SSLContext.getInstance("TLS");
					KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
					KeyStore ks = KeyStore.getInstance("PKCS12");
					// try-with-resources closes the PFX file even if the keystore load fails.
					try (FileInputStream obj_pfxStream = new FileInputStream(m_strClientPfxPath)) {
						ks.load(obj_pfxStream, passphrase);
					}

					kmf.init(ks, passphrase);
					ctx.init(kmf.getKeyManagers(), null, null);
					factory = ctx.getSocketFactory();

					obj_httpsConn = (HttpsURLConnection) new URL(a_strUrl).openConnection();
					obj_httpsConn.setSSLSocketFactory(factory);

					obj_certificationHttpConnection = new CertificationHttpConnection(obj_httpsConn);
				} else {
					// Without a client certificate the connection keeps its default SSL socket
					// factory.
					obj_httpsConn = (HttpsURLConnection) new URL(a_strUrl).openConnection();
					obj_certificationHttpConnection = new CertificationHttpConnection(obj_httpsConn);
				}

			} else {
				// Any non-https URL is opened as plain HTTP; the cast requires an HTTP-family URL.
				obj_conn = (HttpURLConnection) new URL(a_strUrl).openConnection();
				obj_certificationHttpConnection = new CertificationHttpConnection(obj_conn);
			}

			// The composer writes its parts through the chosen connection wrapper, so the
			// connection must be fully set up before this point.
			HttpMultipartComposer obj_httpMultipartComposer = new HttpMultipartComposer(obj_certificationHttpConnection);

			// SIMPLE posts the request as "request.p10" with the profile whenever one is set. Full
			// mode posts "request.p7m" and sends the profile only for CREATE.
			if (m_strPKIRequestMode.equalsIgnoreCase(SIMPLE_PKI_REQUEST)) {
				obj_httpMultipartComposer.setParameter("request", "request.p10", obj_base64Encoder.encodeToString(byteArr_requestCMC).getBytes(), "application/pkcs10");
				if (m_strProfileId != null)
					obj_httpMultipartComposer.setParameter("certificate_profile", m_strProfileId.getBytes(), "text/plain");
			} else {
				obj_httpMultipartComposer.setParameter("request", "request.p7m", obj_base64Encoder.encodeToString(byteArr_requestCMC).getBytes(), "application/pkcs7-mime");
				if (m_strRequestType.equalsIgnoreCase(REQUEST_TYPE_CREATE_CERTIFICATE) && m_strProfileId != null) {
					obj_httpMultipartComposer.setParameter("certificate_profile", m_strProfileId.getBytes(), "text/plain");
				}

			}

			// Parts are written before the reply is read, because reading the input stream
			// completes the HTTP exchange.
			obj_httpMultipartComposer.send();

			byte[] byteArr_response = null;

			// The scheme is tested again so the reply is read from the same connection variable
			// that was opened above; the other variable is still null.
			if ("https".equalsIgnoreCase(new URL(a_strUrl).getProtocol())) {
				byteArr_response = Util.readInputStream(obj_httpsConn.getInputStream());
			} else {
				byteArr_response = Util.readInputStream(obj_conn.getInputStream());
			}

			// The MIME decoder skips line separators, so a reply wrapped into base64 lines of, for
			// example, 76 characters still decodes.
			java.util.Base64.Decoder obj_base64Decoder = java.util.Base64.getMimeDecoder();

			byteArr_response = obj_base64Decoder.decode(byteArr_response);

			obj_list.add(byteArr_response);

		} else {
			// Both XML modes enter here; toXML decides between JAXB and JDOM.
			Document obj_requestDocument = toXML();

			// send to Adss and return response document from it
			Document obj_responseDocument = null;
			// Only ParsingException is turned into an error response; any other failure from
			// xmlSend is thrown to the caller.
			try {
				obj_responseDocument = xmlSend(obj_requestDocument, a_strUrl);
			} catch (ParsingException ex) {
				// exception has been occurred while parsing, return an object of certification
				// response
				// and don't go further

				return parseResponse(ex.getMessage(), ex);
			}

			obj_list.add(obj_responseDocument);
		}

		// The mode and type follow the reply in a fixed order, and CertificationResponse.parse
		// depends on that order.
		obj_list.add(new Integer(m_iRequestMode));
		obj_list.add(m_strRequestType);

		// parse the response
		return parseResponse(obj_list);
	}

	/**
	 * Builds the request as a DOM Document. The JAXB path stores its result in m_objRequestDoc and
	 * returns it on later calls, ignoring setters called since; the JDOM path builds a new
	 * document on every call.
	 */
	@Override
	protected Document toXML() throws Exception {
		if (m_objRequestDoc != null)
			return m_objRequestDoc;

		if (m_iRequestMode == XML_NON_JAXB) {
			return toDomXML();
		}

		CertificateRequestType obj_certRequest = new CertificateRequestType();
		obj_certRequest.setProfileID(m_strProfileId);
		obj_certRequest.setRequestID(m_strRequestId);
		obj_certRequest.setCertificateID(m_strCertificateId);

		// RequestTypeEnum.valueOf throws IllegalArgumentException for a type that is not an exact
		// constant name.
		obj_certRequest.setRequestType(RequestTypeEnum.valueOf(m_strRequestType));

		OriginatorInfoType obj_originatorInfo = new OriginatorInfoType();
		obj_originatorInfo.setOriginatorID(m_strOriginatorId);
		obj_originatorInfo.setApplicationName(m_strApplicationName);
		obj_originatorInfo.setRespondAddress(m_strRespondAddress);

		obj_certRequest.setOriginatorInfo(obj_originatorInfo);

		// set ProfileAttributes only for create, renew and rekey requests
		if (m_strRequestType.equalsIgnoreCase(REQUEST_TYPE_CREATE_CERTIFICATE)
			|| m_strRequestType.equalsIgnoreCase(REQUEST_TYPE_RENEW_CERTIFICATE)
			|| m_strRequestType.equalsIgnoreCase(REQUEST_TYPE_REKEY_CERTIFICATE)) {
			// For these three types a ProfileAttributes element is written even when no attribute
			// was overridden.
			ProfileAttributesType obj_profileAttributes = new ProfileAttributesType();

			// Hashtable enumeration order decides the order of the profile attributes, not the
			// order of the override calls.
			Enumeration obj_enumeration = m_htAttributesTBOverridden.keys();
			ProfileAttributeType obj_profileAttribute = null;
			AttributeValueType obj_profileAttributeValue = null;

			while (obj_enumeration.hasMoreElements()) {
				obj_profileAttribute = new ProfileAttributeType();
				obj_profileAttributeValue = new AttributeValueType();

				String str_attributeId = obj_enumeration.nextElement().toString();
				String obj_attributeValue = (String) m_htAttributesTBOverridden.get(str_attributeId);

				// The key must be an exact AttributeIDEnum constant name, or valueOf throws and no
				// document is built.
				obj_profileAttribute.setAttributeID(AttributeIDEnum.valueOf(str_attributeId));

				if (str_attributeId.equals(SUBJECT_DN)) {
					// A new DistinguishedName is needed because getSubjectValues only appends RDN
					// entries to this field.
					m_objSubjectDN = new DistinguishedName();
					getSubjectValues(obj_attributeValue);
					obj_profileAttributeValue.setSubjectDN(m_objSubjectDN);
				} else {
					obj_profileAttributeValue.setStringValue(obj_attributeValue);
				}

				obj_profileAttribute.setAttributeValue(obj_profileAttributeValue);

				obj_profileAttributes.getProfileAttribute().add(obj_profileAttribute);
			}

			obj_certRequest.setProfileAttributes(obj_profileAttributes);
		}

		RespondWithType obj_respondWith = new RespondWithType();

		// Inserting at index i is the same as appending, since the list holds exactly i items at
		// that point, so the request order is preserved.
		for (int i = 0; i < m_listRespondWithItems.size(); i++) {
			obj_respondWith.getResponseItemID().add(i, ResponseItemIDEnum.valueOf((String) m_listRespondWithItems.get(i)));
		}

		obj_certRequest.setRespondWith(obj_respondWith);
		
		if(!m_listSCTs.isEmpty()){
			
			SCTsInfo obj_sctInfo = new SCTsInfo();
			List<SCTsInfo.SCT> list_scts = new ArrayList<>();
			// Each SctInfo contributes one SCT element with its log id, version, timestamp,
			// signature and server address copied over.
			for(int i = 0; i < m_listSCTs.size(); i++){
				SCTsInfo.SCT obj_sct = new SCTsInfo.SCT();
				obj_sct.setSctLogID(m_listSCTs.get(i).getSctId());
				obj_sct.setSctVersion(m_listSCTs.get(i).getSctVersion());
				obj_sct.setSctTimestamp(m_listSCTs.get(i).getSctTimestamp());
				obj_sct.setSctSignature(m_listSCTs.get(i).getSctSignature());
				obj_sct.setSctSeverAddress(m_listSCTs.get(i).getSctServerAddress());
				
				list_scts.add(obj_sct);
			}
			obj_sctInfo.getSCT().addAll(list_scts);
			obj_certRequest.setSCTsInfo(obj_sctInfo);
		}

		CertificateInfoElementType obj_certInfoElement = null;
		CertificateElementType obj_certElement = null;

		// Certificate info elements are added in a fixed order: alias, user id, authorisation
		// alias, password, certificate, new password, PKCS#12, PKCS#7, PKCS#10, public key,
		// alternative names, then revocation data.
		CertificateInfoType obj_certInfo = new CertificateInfoType();

		if (m_strCertAlias != null) {
			obj_certInfoElement = new CertificateInfoElementType();
			obj_certElement = new CertificateElementType();

			obj_certInfoElement.setElementID(CertificateInfoElementIDEnum.ALIAS);
			obj_certElement.setStringValue(m_strCertAlias);
			obj_certInfoElement.setCertificateElement(obj_certElement);

			obj_certInfo.getCertificateInfoElement().add(obj_certInfoElement);
		}

		if (m_strUserId != null) {
			obj_certInfoElement = new CertificateInfoElementType();
			obj_certElement = new CertificateElementType();

			obj_certInfoElement.setElementID(CertificateInfoElementIDEnum.USER_ID);
			obj_certElement.setStringValue(m_strUserId);
			obj_certInfoElement.setCertificateElement(obj_certElement);

			obj_certInfo.getCertificateInfoElement().add(obj_certInfoElement);
		}

		if (m_strAuthCertAlias != null) {
			obj_certInfoElement = new CertificateInfoElementType();
			obj_certElement = new CertificateElementType();

			obj_certInfoElement.setElementID(CertificateInfoElementIDEnum.AUTHORISATION_ALIAS);
			obj_certElement.setStringValue(m_strAuthCertAlias);
			obj_certInfoElement.setCertificateElement(obj_certElement);

			obj_certInfo.getCertificateInfoElement().add(obj_certInfoElement);
		}

		if (m_strPKCS12Password != null) {
			obj_certInfoElement = new CertificateInfoElementType();
			obj_certElement = new CertificateElementType();

			obj_certInfoElement.setElementID(CertificateInfoElementIDEnum.PASSWORD);
			obj_certElement.setStringValue(m_strPKCS12Password);
			obj_certInfoElement.setCertificateElement(obj_certElement);
			obj_certInfo.getCertificateInfoElement().add(obj_certInfoElement);
		}

		// getEncoded returns the DER encoding of the certificate, which becomes the element's
		// binary value.
		if (m_objCertificate != null) {
			obj_certInfoElement = new CertificateInfoElementType();
			obj_certElement = new CertificateElementType();

			obj_certInfoElement.setElementID(CertificateInfoElementIDEnum.CERTIFICATE);
			obj_certElement.setBase64Value(m_objCertificate.getEncoded());
			obj_certInfoElement.setCertificateElement(obj_certElement);
			obj_certInfo.getCertificateInfoElement().add(obj_certInfoElement);
		}

		// This element depends only on the request type, not on whether a new password was set.
		if (m_strRequestType.equalsIgnoreCase(REQUEST_TYPE_CHANGE_PASSWORD)) {
			obj_certInfoElement = new CertificateInfoElementType();
			obj_certElement = new CertificateElementType();

			obj_certInfoElement.setElementID(CertificateInfoElementIDEnum.NEW_PASSWORD);
			obj_certElement.setStringValue(m_strPKCS12NewPassword);
			obj_certInfoElement.setCertificateElement(obj_certElement);
			obj_certInfo.getCertificateInfoElement().add(obj_certInfoElement);
		}

		if (m_byteArrPKCS12 != null) {
			obj_certInfoElement = new CertificateInfoElementType();
			obj_certInfoElement.setElementID(CertificateInfoElementIDEnum.PKCS_12);

			obj_certElement = new CertificateElementType();
			obj_certElement.setBase64Value(m_byteArrPKCS12);

			obj_certInfoElement.setCertificateElement(obj_certElement);
			obj_certInfo.getCertificateInfoElement().add(obj_certInfoElement);
		}

		if (m_byteArrPKCS7 != null) {
			obj_certInfoElement = new CertificateInfoElementType();
			obj_certInfoElement.setElementID(CertificateInfoElementIDEnum.PKCS_7);

			obj_certElement = new CertificateElementType();
			obj_certElement.setBase64Value(m_byteArrPKCS7);

			obj_certInfoElement.setCertificateElement(obj_certElement);
			obj_certInfo.getCertificateInfoElement().add(obj_certInfoElement);
		}

		if (m_byteArrPKCS10 != null) {
			obj_certInfoElement = new CertificateInfoElementType();
			obj_certInfoElement.setElementID(CertificateInfoElementIDEnum.PKCS_10);

			obj_certElement = new CertificateElementType();
			obj_certElement.setBase64Value(m_byteArrPKCS10);

			obj_certInfoElement.setCertificateElement(obj_certElement);
			obj_certInfo.getCertificateInfoElement().add(obj_certInfoElement);
		}
		
		if (m_byteArrPublicKey != null) {
			obj_certInfoElement = new CertificateInfoElementType();
			obj_certInfoElement.setElementID(CertificateInfoElementIDEnum.PUBLIC_KEY);

			obj_certElement = new CertificateElementType();
			obj_certElement.setBase64Value(m_byteArrPublicKey);

			obj_certInfoElement.setCertificateElement(obj_certElement);
			obj_certInfo.getCertificateInfoElement().add(obj_certInfoElement);
		}

		// All alternative names go into a single element, in the order addSubjectAlternativeName
		// received them.
		if (m_subjectAlterName != null) {
			obj_certInfoElement = new CertificateInfoElementType();

			obj_certInfoElement.setElementID(CertificateInfoElementIDEnum.SUBJECT_ALTERNATIVE_NAME);

			obj_certElement = new CertificateElementType();
			SubjectAlternativeNameType obj_subjectAlternativeNameType = new SubjectAlternativeNameType();

			for (Object obj : m_subjectAlterName) {
				SubjectAlternativeNameElement obj_subjectAltName = (SubjectAlternativeNameElement) obj;

				AlternativeNameType obj_alternativeNameType = new AlternativeNameType();

				// A name that matches none of the six constants leaves the type unset, and its
				// value is still added.
				if (RFC_822_NAME.equalsIgnoreCase(obj_subjectAltName.getElementName())) {
					obj_alternativeNameType.setType(AlternativeNameTypeEnum.RFC_822_NAME);
				} else if (DNS_NAME.equalsIgnoreCase(obj_subjectAltName.getElementName())) {
					obj_alternativeNameType.setType(AlternativeNameTypeEnum.D_NS_NAME);
				} else if (IP_ADDRESS.equalsIgnoreCase(obj_subjectAltName.getElementName())) {
					obj_alternativeNameType.setType(AlternativeNameTypeEnum.I_P_ADDRESS);
				} else if (UNIFORM_RESOURCE_IDENTIFIER.equalsIgnoreCase(obj_subjectAltName.getElementName())) {
					obj_alternativeNameType.setType(AlternativeNameTypeEnum.UNIFORM_RESOURCE_IDENTIFIER);
				} else if (OTHER_NAME.equalsIgnoreCase(obj_subjectAltName.getElementName())) {
					obj_alternativeNameType.setType(AlternativeNameTypeEnum.OTHER_NAME);
				} else if (DIRECTORY_NAME.equalsIgnoreCase(obj_subjectAltName.getElementName())) {
					obj_alternativeNameType.setType(AlternativeNameTypeEnum.DIRECTORY_NAME);
				}

				obj_alternativeNameType.setValue(obj_subjectAltName.getElementValue());
				obj_subjectAlternativeNameType.getAlternativeName().add(obj_alternativeNameType);
			}

			obj_certElement.setSubjectAlternativeName(obj_subjectAlternativeNameType);

			obj_certInfoElement.setCertificateElement(obj_certElement);
			obj_certInfo.getCertificateInfoElement().add(obj_certInfoElement);

		}

		// for Certificate Revocation Request
		if (m_strRequestType.equalsIgnoreCase(REQUEST_TYPE_REVOKE)) {
			// The reason starts as "unspecified", so this element is present unless the reason was
			// set to null.
			if (m_strRevocationReason != null) {
				obj_certInfoElement = new CertificateInfoElementType();

				obj_certInfoElement.setElementID(CertificateInfoElementIDEnum.REVOCATION_REASON);

				obj_certElement = new CertificateElementType();

				if (m_strRevocationReason.equalsIgnoreCase(REVOCATION_REASON_CERTIFICATE_HOLD)) {
					obj_certElement.setStringValue(m_strRevocationReason + "," + m_strOnholdInstructionCode);
				} else {
					obj_certElement.setStringValue(m_strRevocationReason);
				}

				obj_certInfoElement.setCertificateElement(obj_certElement);
				obj_certInfo.getCertificateInfoElement().add(obj_certInfoElement);
			}
			// The invalidity date is sent as given; it is never parsed or checked here.
			if (m_strInvalidityDate != null) {
				obj_certInfoElement = new CertificateInfoElementType();

				obj_certInfoElement.setElementID(CertificateInfoElementIDEnum.INVALIDITY_DATE);

				obj_certElement = new CertificateElementType();
				obj_certElement.setStringValue(m_strInvalidityDate);

				obj_certInfoElement.setCertificateElement(obj_certElement);
				obj_certInfo.getCertificateInfoElement().add(obj_certInfoElement);
			}

		}

		obj_certRequest.setCertificateInfo(obj_certInfo);

		// The JAXB context is created from the package name on each uncached call.
		JAXBContext obj_jc = JAXBContext.newInstance("com.dalvovia.adss.protocol.certification.xml");
		Marshaller obj_marshaller = obj_jc.createMarshaller();

		// The new document is stored in the cache field before marshalling, so the next call
		// returns this same instance.
		m_objRequestDoc = Util.createDocument();

		// ObjectFactory wraps the request in its root CertificateRequest element, which the
		// marshaller needs to emit a root element.
		JAXBElement<CertificateRequestType> obj_resultType = new ObjectFactory().createCertificateRequest(obj_certRequest);
		obj_marshaller.marshal(obj_resultType, m_objRequestDoc);
		return m_objRequestDoc;
	}
	
	/**
	 * Builds the request by hand as a JDOM tree, with every element in the protocol namespace,
	 * then converts it to a W3C DOM document. Children are written in the order they are added, so
	 * the addContent order sets the element order in the XML. Nothing is cached, so each call
	 * builds a fresh tree.
	 */
	private Document toDomXML() throws Exception {
        Element obj_originatorID = new Element("OriginatorID", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
        obj_originatorID.setText(m_strOriginatorId);
 
        Element obj_respondAddress = new Element("RespondAddress", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
        obj_respondAddress.setText(m_strRespondAddress);
 
        Element obj_originatorInfo = new Element("OriginatorInfo", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
        obj_originatorInfo.addContent(obj_originatorID);
        obj_originatorInfo.addContent(obj_respondAddress);
 
        Element obj_requestType = new Element("RequestType", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
        obj_requestType.setText(m_strRequestType);
 
        Element obj_certificateRequest = new Element("CertificateRequest", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
 
        // These identifiers are written as attributes of the root element, and only when they are
        // non-null.
        if (m_strProfileId != null) {
            obj_certificateRequest.setAttribute("ProfileID", m_strProfileId);
        }
        if (m_strRequestId != null) {
            obj_certificateRequest.setAttribute("RequestID", m_strRequestId);
        }
        if (m_strCertificateId != null) {
            obj_certificateRequest.setAttribute("CertificateID", m_strCertificateId);
        }
 
        obj_certificateRequest.addContent(obj_originatorInfo);
        obj_certificateRequest.addContent(obj_requestType);
 
 
        // Profile attributes are written only for the same three request types that the JAXB path
        // handles.
        if (m_strRequestType.equalsIgnoreCase(REQUEST_TYPE_CREATE_CERTIFICATE)
                || m_strRequestType.equalsIgnoreCase(REQUEST_TYPE_RENEW_CERTIFICATE)
                || m_strRequestType.equalsIgnoreCase(REQUEST_TYPE_REKEY_CERTIFICATE)) {
 
            Element obj_attributeValueElem = null;
            Element obj_profileAttributes = new Element("ProfileAttributes", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
 
            Enumeration obj_enumeration = m_htAttributesTBOverridden.keys();
            while (obj_enumeration.hasMoreElements()) {
                String str_attributeId = obj_enumeration.nextElement().toString();
                String obj_attributeValue = (String) m_htAttributesTBOverridden.get(str_attributeId);
 
                Element obj_attributeID = new Element("AttributeID", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
                obj_attributeID.setText(str_attributeId);
 
                if (str_attributeId.equals(SUBJECT_DN)) {
                    Element obj_subjectDN = new Element("SubjectDN", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
                    // Each comma-separated piece must contain '=', and only the text between the
                    // first and second '=' is used. For example, "CN=a, O=b" gives RDN "CN" with
                    // value "a" and RDN "O" with value "b".
                    String[] str_rdns = obj_attributeValue.split(",");
                    for (int i = 0; i < str_rdns.length; i++) {
 
                        String[] str_rdn = str_rdns[i].split("=");
 
                        Element obj_rdn = new Element("RDN", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
                        // Both the name and the value are trimmed, so " O = b" becomes "O" and
                        // "b".
                        obj_rdn.setText(str_rdn[0].trim());
 
                        Element obj_rdnValue = new Element("RDNValue", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
                        obj_rdnValue.setText(str_rdn[1].trim());
 
                        Element obj_rdnEntry = new Element("RDNEntry", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
                        obj_rdnEntry.addContent(obj_rdn);
                        obj_rdnEntry.addContent(obj_rdnValue);
                        obj_subjectDN.addContent(obj_rdnEntry);
 
                    }
                    obj_attributeValueElem = new Element("AttributeValue", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
                    obj_attributeValueElem.addContent(obj_subjectDN);
                } else {
 
                    Element obj_stringVal = new Element("StringValue", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
                    obj_stringVal.setText(obj_attributeValue);
 
                    obj_attributeValueElem = new Element("AttributeValue", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
                    obj_attributeValueElem.addContent(obj_stringVal);
                }
 
                Element obj_profileAttribute = new Element("ProfileAttribute", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
                obj_profileAttribute.addContent(obj_attributeID);
                obj_profileAttribute.addContent(obj_attributeValueElem);
                obj_profileAttributes.addContent(obj_profileAttribute);
 
            }
            obj_certificateRequest.addContent(obj_profileAttributes);
        }
 
        Element obj_respondWith = new Element("RespondWith", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
 
        for (int i = 0; i < m_listRespondWithItems.size(); i++) {
            Element obj_responseItemId = new Element("ResponseItemID", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            // Items are written as given, with no check against the response item enum.
            obj_responseItemId.setText((String) m_listRespondWithItems.get(i));
            obj_respondWith.addContent(obj_responseItemId);
        }
        obj_certificateRequest.addContent(obj_respondWith);
        
        Element obj_certificateInfo = new Element("CertificateInfo", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
 
        if (m_strCertAlias != null) {
            Element obj_stringValue = new Element("StringValue", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_stringValue.setText(m_strCertAlias);
 
            Element obj_certificateElement = new Element("CertificateElement", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_certificateElement.addContent(obj_stringValue);
 
            Element obj_elementId = new Element("ElementID", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            // ElementID texts are literal strings here, whereas the JAXB path takes them from
            // CertificateInfoElementIDEnum.
            obj_elementId.setText("ALIAS");
 
            Element obj_certificateInfoElement = new Element("CertificateInfoElement", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_certificateInfoElement.addContent(obj_elementId);
            obj_certificateInfoElement.addContent(obj_certificateElement);
            obj_certificateInfo.addContent(obj_certificateInfoElement);
        }
        
        if (m_strPKCS12Password != null) {
            Element obj_stringValue = new Element("StringValue", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_stringValue.setText(m_strPKCS12Password);
 
            Element obj_certificateElement = new Element("CertificateElement", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_certificateElement.addContent(obj_stringValue);
 
            Element obj_elementId = new Element("ElementID", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_elementId.setText("PASSWORD");
 
            Element obj_certificateInfoElement = new Element("CertificateInfoElement", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_certificateInfoElement.addContent(obj_elementId);
            obj_certificateInfoElement.addContent(obj_certificateElement);
            obj_certificateInfo.addContent(obj_certificateInfoElement);
        }

	if (m_objCertificate != null) {
            Element obj_base64Value = new Element("Base64Value", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            // The certificate is sent as base64 of its DER encoding, with no line breaks.
            obj_base64Value.setText(java.util.Base64.getEncoder().encodeToString(m_objCertificate.getEncoded()));
 
            Element obj_certificateElement = new Element("CertificateElement", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_certificateElement.addContent(obj_base64Value);
 
            Element obj_elementId = new Element("ElementID", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_elementId.setText("CERTIFICATE");
 
            Element obj_certificateInfoElement = new Element("CertificateInfoElement", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_certificateInfoElement.addContent(obj_elementId);
            obj_certificateInfoElement.addContent(obj_certificateElement);
            obj_certificateInfo.addContent(obj_certificateInfoElement);
        }

	// As in the JAXB path, this element depends only on the request type.
	if (m_strRequestType.equalsIgnoreCase(REQUEST_TYPE_CHANGE_PASSWORD)) {
            Element obj_stringValue = new Element("StringValue", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_stringValue.setText(m_strPKCS12NewPassword);
 
            Element obj_certificateElement = new Element("CertificateElement", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_certificateElement.addContent(obj_stringValue);
 
            Element obj_elementId = new Element("ElementID", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_elementId.setText("NEW_PASSWORD");
 
            Element obj_certificateInfoElement = new Element("CertificateInfoElement", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_certificateInfoElement.addContent(obj_elementId);
            obj_certificateInfoElement.addContent(obj_certificateElement);
            obj_certificateInfo.addContent(obj_certificateInfoElement);
        }
	
	if (m_byteArrPKCS12 != null) {
            Element obj_base64Value = new Element("Base64Value", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_base64Value.setText(java.util.Base64.getEncoder().encodeToString(m_byteArrPKCS12));
 
            Element obj_certificateElement = new Element("CertificateElement", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_certificateElement.addContent(obj_base64Value);
 
            Element obj_elementId = new Element("ElementID", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_elementId.setText("PKCS_12");
 
            Element obj_certificateInfoElement = new Element("CertificateInfoElement", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_certificateInfoElement.addContent(obj_elementId);
            obj_certificateInfoElement.addContent(obj_certificateElement);
            obj_certificateInfo.addContent(obj_certificateInfoElement);
        }
	
	if (m_byteArrPKCS7 != null) {
            Element obj_base64Value = new Element("Base64Value", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_base64Value.setText(java.util.Base64.getEncoder().encodeToString(m_byteArrPKCS7));
 
            Element obj_certificateElement = new Element("CertificateElement", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_certificateElement.addContent(obj_base64Value);
 
            Element obj_elementId = new Element("ElementID", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_elementId.setText("PKCS_7");
 
            Element obj_certificateInfoElement = new Element("CertificateInfoElement", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_certificateInfoElement.addContent(obj_elementId);
            obj_certificateInfoElement.addContent(obj_certificateElement);
            obj_certificateInfo.addContent(obj_certificateInfoElement);
        }
	
	if (m_byteArrPKCS10 != null) {
            Element obj_base64Value = new Element("Base64Value", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_base64Value.setText(java.util.Base64.getEncoder().encodeToString(m_byteArrPKCS10));
 
            Element obj_certificateElement = new Element("CertificateElement", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_certificateElement.addContent(obj_base64Value);
 
            Element obj_elementId = new Element("ElementID", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_elementId.setText("PKCS_10");
 
            Element obj_certificateInfoElement = new Element("CertificateInfoElement", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_certificateInfoElement.addContent(obj_elementId);
            obj_certificateInfoElement.addContent(obj_certificateElement);
            obj_certificateInfo.addContent(obj_certificateInfoElement);
        }
	
	if (m_byteArrPublicKey != null) {
            Element obj_base64Value = new Element("Base64Value", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_base64Value.setText(java.util.Base64.getEncoder().encodeToString(m_byteArrPublicKey));
 
            Element obj_certificateElement = new Element("CertificateElement", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_certificateElement.addContent(obj_base64Value);
 
            Element obj_elementId = new Element("ElementID", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_elementId.setText("PUBLIC_KEY");
 
            Element obj_certificateInfoElement = new Element("CertificateInfoElement", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
            obj_certificateInfoElement.addContent(obj_elementId);
            obj_certificateInfoElement.addContent(obj_certificateElement);
            obj_certificateInfo.addContent(obj_certificateInfoElement);
        }

	// Only the revocation reason is written here; the hold instruction is appended as in toXML.
	if (m_strRequestType.equalsIgnoreCase(REQUEST_TYPE_REVOKE)) {
            if (m_strRevocationReason != null) {
 
                Element obj_stringValue = new Element("StringValue", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
                if (m_strRevocationReason.equalsIgnoreCase(REVOCATION_REASON_CERTIFICATE_HOLD)) {
                    obj_stringValue.setText(m_strRevocationReason + "," + m_strOnholdInstructionCode);
                } else {
                    obj_stringValue.setText(m_strRevocationReason);
                }
 
                Element obj_certificateElement = new Element("CertificateElement", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
                obj_certificateElement.addContent(obj_stringValue);
 
                Element obj_elementId = new Element("ElementID", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
                obj_elementId.setText("REVOCATION_REASON");
 
                Element obj_certificateInfoElement = new Element("CertificateInfoElement", "http://www.dalvovia.com/products/adss/protocol/certification/xml");
                obj_certificateInfoElement.addContent(obj_elementId);
                obj_certificateInfoElement.addContent(obj_certificateElement);
                obj_certificateInfo.addContent(obj_certificateInfoElement);
            }
        }
 
        obj_certificateRequest.addContent(obj_certificateInfo);
        // The identity transformer copies the JDOM tree into a DOMResult, and its node is the
        // resulting W3C Document.
        org.jdom.Document obj_doc = new org.jdom.Document(obj_certificateRequest);
        DOMResult obj_output = new DOMResult();
        TransformerFactory.newInstance().newTransformer().transform(new JDOMSource(obj_doc), obj_output);
        return (Document) obj_output.getNode();
 
    }

	/**
	 * Encodes the request as CMC. Only CREATE, which needs PKCS#10 bytes, and REVOKE, which needs
	 * an issuer DN, a reason and a serial number in the alias, are supported; any other type
	 * throws.
	 */
	private byte[] toCMC() throws Exception {

		ASC_CmcEnrollmentRequest obj_cmcEnrollmentRequest = null;
		ASC_CmcRevocationRequest obj_cmcRevocationRequest = null;
		byte[] obj_byteArrCMCRequest = null;

		if (m_strRequestType.equalsIgnoreCase(REQUEST_TYPE_CREATE_CERTIFICATE)) {
			if (m_byteArrPKCS10 == null) {
				throw new Exception("PKCS10 is not available");
			}
			// The PKI mode string travels into the enrollment request unchanged.
			obj_cmcEnrollmentRequest = new ASC_CmcEnrollmentRequest(m_byteArrPKCS10, m_strPKIRequestMode);
			obj_byteArrCMCRequest = obj_cmcEnrollmentRequest.getEncoded();
		} else if (m_strRequestType.equalsIgnoreCase(REQUEST_TYPE_REVOKE)) {
			// The issuer DN and the reason are checked here, but the alias is not checked until it
			// is parsed below.
			if ((m_strIssuerDN == null) || (m_strRevocationReason == null)) {
				throw new Exception("Required properties are missing i.e. issuerDN ");
			}

			// the certificate alias holds the serial number of the certificate to revoke
			BigInteger obj_m_strSerialNumber = new BigInteger(m_strCertAlias);

			// BigInteger(String) reads the alias as decimal, so an alias of "4660" revokes serial
			// 4660, and a hex alias such as "1A2B" throws NumberFormatException.
			obj_cmcRevocationRequest = new ASC_CmcRevocationRequest(m_strIssuerDN, obj_m_strSerialNumber, m_strRevocationReason);
			obj_byteArrCMCRequest = obj_cmcRevocationRequest.getEncoded();
		} else {
			// CMC covers only creation and revocation; every other request type fails here, before
			// send opens a connection.
			throw new Exception("Request Type  is not supported");
		}

		return obj_byteArrCMCRequest;
	}

	/**
	 * A repeated id replaces the earlier value, and Hashtable throws NullPointerException on a
	 * null id or value. Overrides are sent only for CREATE, RENEW and REKEY requests.
	 */
	public void overrideProfileAttribute(String a_strAttributeId, String a_strAttributeValue) {
		m_htAttributesTBOverridden.put(a_strAttributeId, a_strAttributeValue);
	}

	/**
	 * Splits the DN on every comma and rebuilds m_objSubjectDN one RDN entry at a time. The field
	 * must already hold a fresh DistinguishedName. A token without '=' is joined back onto the
	 * previous entry. For example, "CN=Sales, Support,O=Example" gives the tokens "CN=Sales", "
	 * Support" and "O=Example", which become CN "Sales, Support" and O "Example". Names are
	 * trimmed, so in "CN=a, O=b" the second name is "O". A value is split at its first '=', so
	 * later '=' signs stay in the value.
	 */
	private void getSubjectValues(String a_strCertSubjectDN) {
		StringTokenizer a_objST = new StringTokenizer(a_strCertSubjectDN, ",");
		while (a_objST.hasMoreTokens()) {
			String str_RDN = a_objST.nextToken();

			String a_strPropertyName;
			String a_strPropertyValue;

			if (str_RDN.indexOf("=") != -1) {
				a_strPropertyName = str_RDN.substring(0, str_RDN.indexOf('=')).trim();
				// The value is not trimmed, so "CN= a" gives the value " a".
				a_strPropertyValue = str_RDN.substring(str_RDN.indexOf('=') + 1, str_RDN.length());
			} else {
				// token without '=' continues the previous RDN value that contained a comma
				RDNEntryType rdnEntry = m_objSubjectDN.getRDNEntry().get(m_objSubjectDN.getRDNEntry().size() - 1);

				a_strPropertyName = rdnEntry.getRDN().value();
				a_strPropertyValue = rdnEntry.getRDNValue() + "," + str_RDN;
				// The previous entry is removed so that the merged entry, which createSubjectDN
				// appends, takes its place at the end of the list.
				m_objSubjectDN.getRDNEntry().remove(m_objSubjectDN.getRDNEntry().size() - 1);
			}
			createSubjectDN(a_strPropertyName, a_strPropertyValue);
		}
	}

	/**
	 * Maps a few long attribute names to the short codes this protocol uses, ignoring case. For
	 * example, "givenName" becomes "G" and "STREET" becomes "ST". Any other name, such as "CN",
	 * passes through as typed. The entry is then appended to m_objSubjectDN.
	 */
	private void createSubjectDN(String a_strRDN, String a_strValue) {
		RDNEntryType rdnEntry = new RDNEntryType();

		if (a_strRDN.equalsIgnoreCase("email"))
			a_strRDN = "E";
		else if (a_strRDN.equalsIgnoreCase("serialNumber"))
			a_strRDN = "SERIALNUMBER";
		else if (a_strRDN.equalsIgnoreCase("givenName"))
			a_strRDN = "G";
		else if (a_strRDN.equalsIgnoreCase("STREET"))
			a_strRDN = "ST";
		else if (a_strRDN.equalsIgnoreCase("postalCode"))
			a_strRDN = "P";
		else if (a_strRDN.equalsIgnoreCase("businessCategory"))
			a_strRDN = "B";
		else if (a_strRDN.equalsIgnoreCase("1.3.6.1.4.1.311.60.2.1.1"))// (Jurisdiction of Incorporation or
																			// Registration Locality)
			a_strRDN = "EVL";
		else if (a_strRDN.equalsIgnoreCase("1.3.6.1.4.1.311.60.2.1.2"))// (Jurisdiction of Incorporation or
																			// Registration State)
			a_strRDN = "EVS";
		else if (a_strRDN.equalsIgnoreCase("1.3.6.1.4.1.311.60.2.1.3"))// (Jurisdiction of Incorporation or
																			// Registration Country)
			a_strRDN = "EVC";
		else if (a_strRDN.equalsIgnoreCase("2.5.4.97"))// (Organization Identifier)
			a_strRDN = "OI";

		// RDNEnum.fromValue receives the mapped or original name; names unknown to the enum are
		// not handled here.
		rdnEntry.setRDN(RDNEnum.fromValue(a_strRDN));
		rdnEntry.setRDNValue(a_strValue);

		m_objSubjectDN.getRDNEntry().add(rdnEntry);
	}

	/**
	 * Appends at the end, so items keep their call order and duplicates are kept.
	 */
	public void addRespondWithItem(String a_strRespondWith) {
		m_listRespondWithItems.add(m_listRespondWithItems.size(), a_strRespondWith);
	}
}
