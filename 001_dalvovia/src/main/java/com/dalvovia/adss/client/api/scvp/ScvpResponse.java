package com.dalvovia.adss.client.api.scvp;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.scvp.ScvpValidationResponse;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DLSequence;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.SignedData;
import org.w3c.dom.Document;

/**
 *         The functions has been written here which returns the parsed values in
 *         its respective get functions. The values which are being parsed from
 *         the SCVP Response that is getting from ADSS server. The ADSS server
 *         creates the SCVP Response as defined in the RFC 5055. The SCVP server
 *         expects the SCVP Request from the SDK and upon completion it will
 *         create the response and will be sent to the SDK.
 *
 *         The SCVP Response is a simple ASN1 structure and can be parsed easily
 *         using the ASN1 parser. This will provide information of the SCVP
 *         Response as specified in the IETF RFC 5055.
 *
 *         The SCVP Response contains the Root node i.e. 'ScvpResponse' and it
 *         has several elements which are parsed and set as the property of this
 *         class. The parsed SCVP class objects such as CertReply is being set
 *         in the List variable of this class and can be retrieved if desired.
 *
 */
public class ScvpResponse extends Response {

	// SCVP status codes
	public static final int OKAY = 0;
	public static final int SKIP_UNRECOGNIZED_ITEMS = 1;
	public static final int TOO_BUSY = 10;
	public static final int INVALID_REQUEST = 11;
	public static final int INTERNAL_ERROR = 12;
	public static final int BAD_STRUCTURE = 20;
	public static final int UNSUPPORTED_VERSION = 21;
	public static final int ABORT_UNRECOGNIZED_ITEMS = 22;
	public static final int UNRECOGNIZED_SIG_KEY = 23;
	public static final int BAD_SIGNATUREORMAC = 24;
	public static final int UNABLE_TO_DECODE = 25;
	public static final int NOT_AUTHORIZED = 26;
	public static final int UNSUPPORTED_CHECKS = 27;
	public static final int UNSUPPORTED_WANT_BACKS = 28;
	public static final int UNSUPPORTED_SIGNATUREORMAC = 29;
	public static final int INVALID_SIGNATUREORMAC = 30;
	public static final int PROTECTED_RESPONSE_UNSUPPORTED = 31;
	public static final int UNRECOGNIZED_RESPONDER_NAME = 32;
	public static final int RELAYING_LOOP = 40;
	public static final int UNRECOGNIZED_VAL_POL = 50;
	public static final int UNRECOGNIZED_VAL_ALG = 51;
	public static final int FULL_REQUEST_IN_RESPONSE_UNSUPPORTED = 52;
	public static final int FULL_POL_RESPONSE_UNSUPPORTED = 53;
	public static final int INHIBIT_POLICY_MAPPING_UNSUPPORTED = 54;
	public static final int REQUIRE_EXPLICIT_POLICY_UNSUPPORTED = 55;
	public static final int INHIBIT_ANY_POLICY_UNSUPPORTED = 56;
	public static final int VALIDATION_TIME_UNSUPPORTED = 57;
	public static final int UNRECOGNIZED_CRIT_QUERY_EXT = 63;
	public static final int UNRECOGNIZED_CRIT_REQUEST_EXT = 64;

	private int m_iVersion;
	private long m_iServerConfigurationID = -1;
	private Date m_dtProducedAt;
	private int m_iStatusCode = -1;
	private String m_strResponseValidationPolicy;
	private byte[] m_byteRequestHash;
	private Hashtable<String, String> m_htRequestorRef;
	private Hashtable<String, String> m_htRequestorNames;
	private byte[] m_byteArrNonce;
	private List<CertReply> m_listReplyObjects;
	private byte[] m_byteScvpResponse;
	// Content type OID of an unprotected SCVP response
	public static final String SCVP_RESPONSE_OID = "1.2.840.113549.1.9.16.1.11";

	private String m_strBasicValidationAlgorithmOid;
	private String m_strNameValidationAlgorithmOid;
	
	// user constraints
	//InhibitPolicyMapping is true by default 
	private boolean m_boolInhibitPolicyMapping = true;
	//RequireExplicitPolicy is false by default
	private boolean m_boolRequireExplicitPolicy = false;
	//InhibitAnyPolicy is false by default
	private boolean m_boolInhibitAnyPolicy = false;
	
	private String m_strRequestorText;
	private List<String> m_listGeneralNames;
	private List<String> m_listUserPolicySet;
	private List<String> m_listKeyUsages;
	private List<String> m_listExtendedKeyUsages;
	private List<String> m_listSpecifiedKeyUsages;
	private List<X509Certificate> m_listTrustAnchors;

	private boolean m_bProtectedResp = false;

	public boolean isProtectedResp() {

		return m_bProtectedResp;
	}

	public List<String> getSpecifiedKeyUsages() {
    
		return m_listSpecifiedKeyUsages;
	}

	public List<String> getExtendedKeyUsages() {
    
		return m_listExtendedKeyUsages;
	}

	public List<String> getKeyUsages() {
    
		return m_listKeyUsages;
	}
	public List<X509Certificate> getTrustAnchors() {

		return m_listTrustAnchors;
	}
	
	public boolean isInhibitPolicyMapping() {

		return m_boolInhibitPolicyMapping;
	}
	
	public boolean isRequireExplicitPolicy() {

		return m_boolRequireExplicitPolicy;
	}
	
	public boolean isInhibitAnyPolicy() {

		return m_boolInhibitAnyPolicy;
	}
	
	public List<String> getUserPolicySet() {
		
		return m_listUserPolicySet;
	}
	
	public List<String> getValidationNames() {
		
		return m_listGeneralNames;
	}
	
	public String getBasicValidationAlgorithmOID() {

		return m_strBasicValidationAlgorithmOid;
	}
	
	public String getNameValidationAlgorithmOID() {
		
		return m_strNameValidationAlgorithmOid;
	}
	
	public String getRequestorText() {

		return m_strRequestorText;
	}
	
	/**
	 * It is the constructor which is calling its parent constructor. In this
	 * scenario, initilizes the certificates.
	 * 
	 * @param a_objSigningCertificates
	 *            is the signed certificate from the SCVP Response
	 */
	protected ScvpResponse(X509Certificate[] a_objSigningCertificates) {

		super(a_objSigningCertificates);
	}

	protected ScvpResponse() {

		super(null);
	}

	protected ScvpResponse(String a_strErrorMessage, Exception ex) {

		super(a_strErrorMessage, ex);
	}

	/**
	 * Gets the version of the SCVP Response from the SCVP Response. This value
	 * represents the version of the SCVP protocol. This version is same as in
	 * the SCVP Request.
	 * 
	 * @return Return version of the SCVP Response that is parsed from the SCVP
	 *         Response.
	 */
	public int getVersion() {

		return m_iVersion;
	}

	/**
	 * Gets the ServerConfigurationId from the SCVP Server. It is coded as the
	 * non-negative integer. As the SCVP Request doesn't contain this field so
	 * that receiver doesn't have any way of verifying wether the response is on
	 * the most up-to-date status information or not. This field identifies some
	 * specific server state/configuration version change, this is enough to void
	 * previously obtained responses valid according to the same or greater
	 * serverConfigurationID
	 * 
	 * @return Return server configuration ID that is parsed from the SCVP
	 *         Response.
	 */
	public long getServerConfigurationId() {

		return m_iServerConfigurationID;
	}

	/**
	 * Gets the time at which the SCVP Server built the SCVP response.
	 * 
	 * @return Return produced at parameter from the SCVP Response.
	 */
	public Date getProducedAt() {

		return m_dtProducedAt;
	}

	/**
	 * Gets the status code from the SCVP Server that defines the SCVP Response
	 * wether it is valid or not.
	 * 
	 * @return Return status code from the SCVP Response.
	 */
	public int getStatusCode() {

		return m_iStatusCode;
	}

	/**
	 * Gets the response Validation Policy from the SCVP Response.
	 * 
	 * @return Return the response validation policy from the SCVP Response.
	 */
	public String getResponseValidationPolicy() {

		return m_strResponseValidationPolicy;
	}

	/**
	 * Gets the request hash from SCVP Response that informs the SCVP Client
	 * wether the response is for its request or not. This request hash helps to
	 * validate the request.
	 * 
	 * @return Return the request hash from the SCVP Response.
	 */
	public byte[] getRequestHash() {

		return m_byteRequestHash;
	}

	/**
	 * RequestorRefs.
	 * 
	 * @return Return request reference from SCVP Response.
	 */
	public Hashtable<String, String> getRequestorRefs() {

		return m_htRequestorRef;
	}

	/**
	 * RequestorNames.
	 * 
	 * @return Return request names from SCVP Response
	 */
	public Hashtable<String, String> getRequestorNames() {

		return m_htRequestorNames;
	}

	/**
	 * Gets the nonce from SCVP Response.
	 * 
	 * @return Return the nonce from the SCVP Response.
	 */
	public byte[] getNonce() {

		return m_byteArrNonce;
	}

	/**
	 * Gets the Reply Objects from SCVP Response. The reply objects may be more
	 * then one in a single response.
	 * 
	 * @return Return list of reply objects from SCVP Response.
	 */
	public List<CertReply> getReplyObjects() {

		return m_listReplyObjects;
	}

	/**
	 * Parses the SCVP Response and getting all the information about it. Upon
	 * successful parsing of the Response values, it creates and maintains the
	 * java class objects that represents the SCVP Response.
	 * 
	 * @param a_objMessage
	 *            is HTTP Message that has SCVP Response into it.
	 */
	@Override
	protected void parse(Object a_objMessage) {
		
		try {
			byte[] byte_scvpResponse = ((ASC_HttpMessage) a_objMessage).getBody();

			ASN1InputStream obj_inputStream = new ASN1InputStream(byte_scvpResponse);
			ASN1Sequence obj_seqCmsContentInfo = (ASN1Sequence) obj_inputStream.readObject();
			obj_inputStream.close();

			ASN1ObjectIdentifier obj_ObjectIdentifierContentInfo = (ASN1ObjectIdentifier) obj_seqCmsContentInfo.getObjectAt(0);
			if (obj_ObjectIdentifierContentInfo.getId().equalsIgnoreCase(SCVP_RESPONSE_OID)) {
				// SCVP Response type is unprotected.
				m_bProtectedResp = false;
				ContentInfo obj_contentInfo = ContentInfo.getInstance(obj_seqCmsContentInfo);

				byte_scvpResponse = obj_contentInfo.getContent().toASN1Primitive().getEncoded("DER");
			}
			else {
				// SCVP Response is protected.
				m_bProtectedResp = true;
				ContentInfo obj_contentInfoTemp = ContentInfo.getInstance(obj_seqCmsContentInfo);
				SignedData obj_signedData = SignedData.getInstance(obj_contentInfoTemp.getContent());
				ASN1OctetString obj_contentInfo = (ASN1OctetString) obj_signedData.getEncapContentInfo().getContent();

				byte[] byteArr_value = obj_contentInfo.getOctets();

				ASN1InputStream aIn = new ASN1InputStream(byteArr_value);
				ASN1Sequence obj_octetStringSequence = (ASN1Sequence) aIn.readObject();

				aIn.close();

				byte_scvpResponse = obj_octetStringSequence.getEncoded();

				try {
					m_objSigningCertificates = ScvpValidationResponse.verifyResponseSignature(((ASC_HttpMessage) a_objMessage).getBody());

					if (!ScvpValidationResponse.isScvpResponseAuthenticated(m_objSigningCertificates[0])) {

						m_strResponseStatus = "Failed";
						m_strErrorMessage = "SCVP response authentication failure.";
						return;
					}
				} catch (Exception ex) {
					m_strResponseStatus = "Failed";
					m_strErrorMessage = "SCVP response authentication failure.";
					return;
				}
			}

			ScvpValidationResponse obj_scvpValidationResponse = new ScvpValidationResponse(byte_scvpResponse);

			m_iStatusCode = obj_scvpValidationResponse.getStatusCode();

			if (m_iStatusCode == OKAY) {

				m_strResponseStatus = "okay";

				m_iVersion = obj_scvpValidationResponse.getVersion();
				m_iServerConfigurationID = obj_scvpValidationResponse.getServerConfigurationId();
				m_dtProducedAt = obj_scvpValidationResponse.getProducedAt();
				if (obj_scvpValidationResponse.getResponseValidationPolicy() != null) {
					m_strResponseValidationPolicy = obj_scvpValidationResponse.getResponseValidationPolicy();
				}
				if (obj_scvpValidationResponse.getRequestorRefs() != null && obj_scvpValidationResponse.getRequestorRefs().size() > 0) {
					m_htRequestorRef = obj_scvpValidationResponse.getRequestorRefs();
				}
				if (obj_scvpValidationResponse.getRequestorNames() != null) {
					m_htRequestorNames = obj_scvpValidationResponse.getRequestorNames();
				}
				
				if (obj_scvpValidationResponse.getResNonce() != null && obj_scvpValidationResponse.getResNonce().length > 0) {
					m_byteArrNonce = obj_scvpValidationResponse.getResNonce();
				}
				if (obj_scvpValidationResponse.getReplyObjects() != null && obj_scvpValidationResponse.getReplyObjects().size() > 0) {
					m_listReplyObjects = new ArrayList<CertReply>();

					List<com.dalvovia.adss.protocol.scvp.CertReply> obj_listReplyObject = obj_scvpValidationResponse.getReplyObjects();
					int i_totalReplyObject = obj_listReplyObject.size();

					for (int i = 0; i < i_totalReplyObject; i++) {

						com.dalvovia.adss.protocol.scvp.CertReply obj_certReplyProtocol = obj_listReplyObject.get(i);
						CertReply obj_certReply = new CertReply(obj_certReplyProtocol);

						m_listReplyObjects.add(obj_certReply);
					}
				}
				if (obj_scvpValidationResponse.getRequestorText() != null && !"".equals(obj_scvpValidationResponse.getRequestorText())) {
					//Get requestorText name from requestor text of server
					m_strRequestorText = obj_scvpValidationResponse.getRequestorText();
				}
				if (obj_scvpValidationResponse.getUserPolicySet() != null && obj_scvpValidationResponse.getUserPolicySet().size() > 0) { 
					m_listUserPolicySet = new ArrayList<String>();
					
					for (String strVal : obj_scvpValidationResponse.getUserPolicySet()) {
						
						m_listUserPolicySet.add(strVal);
					}
				}
				//get the value of inhibit policy mapping, DEFAULT = true
				m_boolInhibitPolicyMapping = obj_scvpValidationResponse.isInhibitPolicyMapping();
				
				//get the value of explicit policy requirement, DEFAULT = false
				m_boolRequireExplicitPolicy = obj_scvpValidationResponse.isRequireExplicitPolicy();
				
				//get the value of inhibit any policy requirement
				m_boolInhibitAnyPolicy = obj_scvpValidationResponse.isInhibitAnyPolicy();
				
				if (obj_scvpValidationResponse.getKeyUsages() != null && obj_scvpValidationResponse.getKeyUsages().size() > 0) {
					m_listKeyUsages = new ArrayList<String>();
					
					for(String strVal : obj_scvpValidationResponse.getKeyUsages()) {
						
						m_listKeyUsages.add(strVal);
					}
				}
				if (obj_scvpValidationResponse.getExtendedKeyUsages() != null && obj_scvpValidationResponse.getExtendedKeyUsages().size() > 0) {
					m_listExtendedKeyUsages = new ArrayList<String>();
					
					for (String strVal :  obj_scvpValidationResponse.getExtendedKeyUsages()){
						
						m_listExtendedKeyUsages.add(strVal);
					}
				}
				if (obj_scvpValidationResponse.getSpecifiedKeyUsages() != null && obj_scvpValidationResponse.getSpecifiedKeyUsages().size() > 0) { 
					m_listSpecifiedKeyUsages = new ArrayList<String>();
					
					for (String strVal : obj_scvpValidationResponse.getSpecifiedKeyUsages()) {

						m_listSpecifiedKeyUsages.add(strVal);
					}
				}
				if (obj_scvpValidationResponse.getBasicValidationAlgorithmOid() != null && !"".equals(obj_scvpValidationResponse.getBasicValidationAlgorithmOid())) {
					
					m_strBasicValidationAlgorithmOid = obj_scvpValidationResponse.getBasicValidationAlgorithmOid();
				}
				if (obj_scvpValidationResponse.getNameValidationAlgorithmOid() != null && !"".equals(obj_scvpValidationResponse.getNameValidationAlgorithmOid())) {
					
					m_strNameValidationAlgorithmOid = obj_scvpValidationResponse.getNameValidationAlgorithmOid();
				}
				if (obj_scvpValidationResponse.getValidationNames() != null && obj_scvpValidationResponse.getValidationNames().size() > 0) {
					m_listGeneralNames = new ArrayList<String>();
					
					for(String strVal : obj_scvpValidationResponse.getValidationNames()) {
						
						m_listGeneralNames.add(strVal);
					}
				}
				if (obj_scvpValidationResponse.getTrustAnchors() != null && obj_scvpValidationResponse.getTrustAnchors().size() > 0) {
					m_listTrustAnchors = new ArrayList<X509Certificate>();
					
					for (X509Certificate obj_cert : obj_scvpValidationResponse.getTrustAnchors()) {

						m_listTrustAnchors.add(obj_cert);
					}
				}
			}
			else {
				if (obj_scvpValidationResponse.getErrorMessage() != null) {
					m_strErrorMessage = obj_scvpValidationResponse.getErrorMessage();
				}

				if (m_iStatusCode == SKIP_UNRECOGNIZED_ITEMS) {
					m_strResponseStatus = "skipUnrecognizedItems";
				}
				else if (m_iStatusCode == TOO_BUSY) {
					m_strResponseStatus = "tooBusy";
				}
				else if (m_iStatusCode == INVALID_REQUEST) {
					m_strResponseStatus = "invalidRequest";
				}
				else if (m_iStatusCode == INTERNAL_ERROR) {
					m_strResponseStatus = "internalError";
				}
				else if (m_iStatusCode == BAD_STRUCTURE) {
					m_strResponseStatus = "badStructure";
				}
				else if (m_iStatusCode == UNSUPPORTED_VERSION) {
					m_strResponseStatus = "unsupportedVersion";
				}
				else if (m_iStatusCode == ABORT_UNRECOGNIZED_ITEMS) {
					m_strResponseStatus = "abortUnrecognizedItems";
				}
				else if (m_iStatusCode == UNRECOGNIZED_SIG_KEY) {
					m_strResponseStatus = "unrecognizedSigKey";
				}
				else if (m_iStatusCode == BAD_SIGNATUREORMAC) {
					m_strResponseStatus = "badSignatureOrMAC";
				}
				else if (m_iStatusCode == UNABLE_TO_DECODE) {
					m_strResponseStatus = "unableToDecode";
				}
				else if (m_iStatusCode == NOT_AUTHORIZED) {
					m_strResponseStatus = "notAuthorized";
				}
				else if (m_iStatusCode == UNSUPPORTED_CHECKS) {
					m_strResponseStatus = "unsupportedChecks";
				}
				else if (m_iStatusCode == UNSUPPORTED_WANT_BACKS) {
					m_strResponseStatus = "unsupportedWantBacks";
				}
				else if (m_iStatusCode == UNSUPPORTED_SIGNATUREORMAC) {
					m_strResponseStatus = "unsupportedSignatureOrMAC";
				}
				else if (m_iStatusCode == INVALID_SIGNATUREORMAC) {
					m_strResponseStatus = "invalidSignatureOrMAC";
				}
				else if (m_iStatusCode == PROTECTED_RESPONSE_UNSUPPORTED) {
					m_strResponseStatus = "protectedResponseUnsupported";
				}
				else if (m_iStatusCode == UNRECOGNIZED_RESPONDER_NAME) {
					m_strResponseStatus = "unrecognizedResponderName";
				}
				else if (m_iStatusCode == RELAYING_LOOP) {
					m_strResponseStatus = "relayingLoop";
				}
				else if (m_iStatusCode == UNRECOGNIZED_VAL_POL) {
					m_strResponseStatus = "unrecognizedValPol";
				}
				else if (m_iStatusCode == UNRECOGNIZED_VAL_ALG) {
					m_strResponseStatus = "unrecognizedValAlg";
				}
				else if (m_iStatusCode == FULL_REQUEST_IN_RESPONSE_UNSUPPORTED) {
					m_strResponseStatus = "fullRequestInResponseUnsupported";
				}
				else if (m_iStatusCode == FULL_POL_RESPONSE_UNSUPPORTED) {
					m_strResponseStatus = "fullPolResponseUnsupported";
				}
				else if (m_iStatusCode == INHIBIT_POLICY_MAPPING_UNSUPPORTED) {
					m_strResponseStatus = "inhibitPolicyMappingUnsupported";
				}
				else if (m_iStatusCode == REQUIRE_EXPLICIT_POLICY_UNSUPPORTED) {
					m_strResponseStatus = "requireExplicitPolicyUnsupported";
				}
				else if (m_iStatusCode == INHIBIT_ANY_POLICY_UNSUPPORTED) {
					m_strResponseStatus = "inhibitAnyPolicyUnsupported";
				}
				else if (m_iStatusCode == VALIDATION_TIME_UNSUPPORTED) {
					m_strResponseStatus = "validationTimeUnsupported";
				}
				else if (m_iStatusCode == UNRECOGNIZED_CRIT_QUERY_EXT) {
					m_strResponseStatus = "unrecognizedCritQueryExt";
				}
				else if (m_iStatusCode == UNRECOGNIZED_CRIT_REQUEST_EXT) {
					m_strResponseStatus = "unrecognizedCritRequestExt";
				}
				super.setError(m_strErrorMessage, null);
			}
		} catch (Exception ex) {
			ex.printStackTrace();

			super.setError("Failed to parse SCVP Response : " + ex.getMessage(), ex);
		}
	}

	/**
	 * XML conversion is not supported for SCVP; returns a document holding an
	 * error element instead.
	 */
	@Override
	protected Document toXML() throws Exception {

		return Util.createDocument("<Error>This function only works for XML based protocols. SCVP doesn't support XML format</Error>");
	}
}
