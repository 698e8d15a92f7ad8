/*
 * Builds and parses the DER form of an SCVP validation response. The values-based constructor plus
 * the add/set methods fill the fields, and getEncoded turns them into one SEQUENCE through
 * cvResponse and its helper builders. The byte-array constructor does the reverse: parseResponse
 * walks the decoded SEQUENCE with a position cursor and fills the same fields, so encoding and
 * parsing share one field set and one element order. Two static methods work on the CMS-signed
 * wrapper and on the signer's certificate usages, and main runs a build-encode-parse round trip.
 */
package com.dalvovia.adss.protocol.scvp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.Security;
import java.security.cert.CertStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.asn1.ASN1UTF8String;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class ScvpValidationResponse {

	private int m_iVersion;
	/**
	 * -1 means "not set". cvResponse refuses to encode while it is -1, so a real configuration ID
	 * of -1 cannot be written.
	 */
	private long m_lServerConfigurationID = -1;
	private Date m_dtProducedAt;
	/**
	 * -1 marks an unset status, the same way as the configuration ID; any other value, including
	 * 0, is encoded.
	 */
	private int m_iStatusCode = -1;
	private String m_strErrorMessage;
	private String m_strResponseValidationPolicy;
	/**
	 * When both this and the full request are set, requestReference writes only the hash.
	 */
	private byte[] m_byteRequestHash;
	/**
	 * Keys are GeneralName tag numbers as decimal strings and values are the name text. Because
	 * this is a Hashtable there is at most one name per tag, so adding a second name with the same
	 * tag replaces the first.
	 */
	private Hashtable<String, String> m_htRequestorRef;
	/**
	 * Same key/value shape as the requestor references. Encoding order follows Hashtable key
	 * enumeration, not insertion order.
	 */
	private Hashtable<String, String> m_htRequestorNames;
	private byte[] m_byteResNonce;
	/**
	 * Null until setReplyObjects is called or a tag [4] element is parsed; parsing replaces the
	 * list with a new one.
	 */
	private List<CertReply> m_listReplyObjects;
	/**
	 * Raw bytes given to the parsing constructor, kept exactly as passed.
	 */
	private byte[] m_byteScvpResponse;
	private byte[] m_byteFullRequest;

	/**
	 * Set by parsing when the algorithm OID is the basic one. When building, any non-null value
	 * selects the basic algorithm, whatever its text.
	 */
	private String m_strBasicValidationAlgorithmOid;
	private String m_strNameValidationAlgorithmOid;
	/**
	 * Each entry is a distinguished-name string such as "CN=x,C=AU", written as a directoryName
	 * GeneralName and read back in the same text form.
	 */
	private List<String> m_listGeneralNames;

	private List<String> m_listUserPolicySet;
	private boolean m_boolInhibitPolicyMapping;
	private boolean m_boolRequireExplicitPolicy;
	private boolean m_boolInhibitAnyPolicy;
	/**
	 * Each entry is a comma-separated list of key-usage bit indices, for example "0,2". One entry
	 * becomes one KeyUsage value.
	 */
	private List<String> m_listKeyUsages;
	private List<String> m_listExtendedKeyUsages;
	private List<String> m_listSpecifiedKeyUsages;

	private String m_strRequestorText;
	private List<X509Certificate> m_listTrustAnchors;
	/**
	 * OID string for the request-hash AlgorithmIdentifier; null or empty means hashValue uses its
	 * built-in default OID.
	 */
	private String m_strHashAlgorithm;

	/**
	 * Constructor for building a response. All collections start empty so the add methods need no
	 * null checks. m_iVersion stays 0 here, which does not matter because cvResponse always writes
	 * version 1.
	 */
	public ScvpValidationResponse(long a_lServerConfigurationID, Date a_dtProducedAt, int a_iStatusCode) {
		super();

		m_lServerConfigurationID = a_lServerConfigurationID;
		m_dtProducedAt = a_dtProducedAt;
		m_iStatusCode = a_iStatusCode;

		m_htRequestorRef = new Hashtable<String, String>();
		m_htRequestorNames = new Hashtable<String, String>();
		
		m_listGeneralNames = new ArrayList<String>();
		m_listUserPolicySet = new ArrayList<String>();
		m_listKeyUsages = new ArrayList<String>();
		m_listExtendedKeyUsages = new ArrayList<String>();
		m_listSpecifiedKeyUsages = new ArrayList<String>();
		m_listTrustAnchors = new ArrayList<X509Certificate>();
	}
	
	public String getHashAlgorithm() {
		return m_strHashAlgorithm;
	}

	public void setHashAlgorithm(String a_strHashAlgorithm) {
		this.m_strHashAlgorithm = a_strHashAlgorithm;
	}
	
	public void addSpecifiedKeyUsage(String a_strSKU) {
		m_listSpecifiedKeyUsages.add(a_strSKU);
	}
	
	public List<String> getSpecifiedKeyUsages() {
		return m_listSpecifiedKeyUsages;
	}

	public void addExtendedKeyUsage(String a_strEKU) {
		m_listExtendedKeyUsages.add(a_strEKU);
	}
	
	public List<String> getExtendedKeyUsages() {
		return m_listExtendedKeyUsages;
	}

	public void addKeyUsage(String a_strKeyUsage) {
		m_listKeyUsages.add(a_strKeyUsage);
	}
	
	public List<String> getKeyUsages() {
		return m_listKeyUsages;
	}

	public void addTrustAnchor(X509Certificate a_objTrustAnchorCert) {
		m_listTrustAnchors.add(a_objTrustAnchorCert);
	}
	
	public List<X509Certificate> getTrustAnchors() {
		return m_listTrustAnchors;
	}

	public void setInhibitPolicyMapping(boolean a_boolInhibitPolicyMapping) {
		m_boolInhibitPolicyMapping = a_boolInhibitPolicyMapping;
	}
	
	public boolean isInhibitPolicyMapping() {
		return m_boolInhibitPolicyMapping;
	}

	public void setRequireExplicitPolicy (boolean a_boolRequireExplicitPolicy) {
		m_boolRequireExplicitPolicy = a_boolRequireExplicitPolicy;
	}
	
	public boolean isRequireExplicitPolicy() {
		return m_boolRequireExplicitPolicy;
	}

	public void setInhibitAnyPolicy (boolean a_boolInhibitAnyPolicy) {
		m_boolInhibitAnyPolicy = a_boolInhibitAnyPolicy;
	}
	
	public boolean isInhibitAnyPolicy() {
		return m_boolInhibitAnyPolicy;
	}

	public void addUserPolicySet (String a_strUserPolicySet) {
		m_listUserPolicySet.add(a_strUserPolicySet);
	}
	
	public List<String> getUserPolicySet() {
		return m_listUserPolicySet;
	}
	
	public void addValidationName (String a_strValidationName) {
		m_listGeneralNames.add(a_strValidationName);
	}
	
	public List<String> getValidationNames() {
		return m_listGeneralNames;
	}
	
	public String getBasicValidationAlgorithmOid() {
		return m_strBasicValidationAlgorithmOid;
	}

	public void setBasicValidationAlgorithmOid(String a_strBasicValidationAlgorithmOid) {
		m_strBasicValidationAlgorithmOid = a_strBasicValidationAlgorithmOid;
	}

	public String getNameValidationAlgorithmOid() {
		return m_strNameValidationAlgorithmOid;
	}

	public void setNameValidationAlgorithmOid(String m_strNameValidationAlgorithmOid) {
		this.m_strNameValidationAlgorithmOid = m_strNameValidationAlgorithmOid;
	}

	public String getRequestorText() {
		return m_strRequestorText;
	}

	public void setRequestorText(String a_strRequestorText) {
		this.m_strRequestorText = a_strRequestorText;
	}

	/**
	 * Parsing constructor. The collections are created before parsing so that optional elements
	 * absent from the input leave empty lists and tables rather than null. Any structural problem
	 * surfaces as an Exception from parseResponse.
	 */
	public ScvpValidationResponse(byte[] a_byteScvpResponse) throws Exception{
		super();
		m_htRequestorRef = new Hashtable<String, String>();
		m_htRequestorNames = new Hashtable<String, String>();
		m_listGeneralNames = new ArrayList<String>();
		m_listUserPolicySet = new ArrayList<String>();
		m_listKeyUsages = new ArrayList<String>();
		m_listExtendedKeyUsages = new ArrayList<String>();
		m_listSpecifiedKeyUsages = new ArrayList<String>();
		m_listTrustAnchors = new ArrayList<X509Certificate>();
		m_byteScvpResponse = a_byteScvpResponse;
		this.parseResponse(m_byteScvpResponse);
	}
	
	public int getVersion() {
		return m_iVersion;
	}
	
	public long getServerConfigurationId() {
		return m_lServerConfigurationID;
	}
	
	public Date getProducedAt() {
		return m_dtProducedAt;
	}
	
	public int getStatusCode() {
		return m_iStatusCode;
	}
	
	public void setErrorMessage(String a_strErrorMessage) {
		this.m_strErrorMessage = a_strErrorMessage;
	}
	
	public String getErrorMessage() {
		return m_strErrorMessage;
	}
	
	public void setResponseValidationPolicy(String a_strResponseValidationPolicy) {
		this.m_strResponseValidationPolicy = a_strResponseValidationPolicy;
	}
	
	public String getResponseValidationPolicy() {
		return m_strResponseValidationPolicy;
	}
	
	public void setRequestHash(byte[] a_byteRequestHash) {
		this.m_byteRequestHash = a_byteRequestHash;
	}
	
	public void setFullRequest(byte[] a_byteFullRequest) {
		this.m_byteFullRequest = a_byteFullRequest;
	}
	
	public byte[] getFullRequest() {
		return m_byteFullRequest;
	}
	
	public byte[] getRequestHash() {
		return m_byteRequestHash;
	}
	
	public void addRequestorRef(String a_strRquestorRefKey,String a_strRquestorRefValue) {
		this.m_htRequestorRef.put(a_strRquestorRefKey, a_strRquestorRefValue);
	}
	
	public Hashtable<String, String> getRequestorRefs(){
		return this.m_htRequestorRef;
	}
	
	public void addRequestorName(String a_strRquestorRefKey,String a_strRquestorRefValue) {
		this.m_htRequestorNames.put(a_strRquestorRefKey, a_strRquestorRefValue);
	}
	
	public Hashtable<String, String> getRequestorNames(){
		return this.m_htRequestorNames;
	}
	
	
	public void setResNonce(byte[] a_byteResNonce) {
		this.m_byteResNonce = a_byteResNonce;
	}
	
	public byte[] getResNonce() {
		return this.m_byteResNonce;
	}
	
	public void setReplyObjects(List<CertReply> a_listReplyObjects) {
		this.m_listReplyObjects = a_listReplyObjects;
	}
	
	public List<CertReply> getReplyObjects() {
		return this.m_listReplyObjects;
	}
	
	/**
	 * Produces the DER bytes. toByteArray is taken before close, and the ByteArrayOutputStream
	 * already holds everything writeObject wrote.
	 */
	public byte[] getEncoded() throws Exception {
		DERSequence obj_cvResponse = cvResponse();
		
		ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
		ASN1OutputStream obj_outputStream = ASN1OutputStream.create(obj_baos, ASN1Encoding.DER);
		
		obj_outputStream.writeObject(obj_cvResponse);
		byte[] obj_byteArrSCVPResponse = obj_baos.toByteArray();
		
		obj_outputStream.close();
		obj_baos.close();
		
		return obj_byteArrSCVPResponse;
	}
	
	/**
	 * Builds the top-level SEQUENCE: version, configuration ID, producedAt and status are
	 * required, then the optional context tags 0, 1, 2, 3, 4, 5 and 8 are added in ascending
	 * order. parseResponse expects exactly this order. Every tag is implicit (explicit flag
	 * false), so the reader must use getInstance(tagged, false).
	 */
	private DERSequence cvResponse() throws Exception{
		
		ASN1EncodableVector v_cvResponse = new ASN1EncodableVector();
		
		// Always version 1, independent of m_iVersion.
		ASN1Integer cvResponseVersion = new ASN1Integer(1);
		v_cvResponse.add(cvResponseVersion);
		
		
		if(m_lServerConfigurationID!=-1) {
			
			// Going through the decimal string gives the same value as BigInteger.valueOf; for
			// example 0L encodes as INTEGER 0.
			BigInteger obj_bigInt = new BigInteger(Long.toString(m_lServerConfigurationID));
			
			ASN1Integer serverConfigurationID = new ASN1Integer(obj_bigInt);
		
			v_cvResponse.add(serverConfigurationID);
		}else{
			throw new Exception(" Required Element 'serverConfigurationID' is missing");
		}
		
		if(m_dtProducedAt!=null) {
			DERGeneralizedTime obj_validationTime = new DERGeneralizedTime(m_dtProducedAt);
			v_cvResponse.add(obj_validationTime);
		}else{
			throw new Exception(" Required Element 'producedAt' is missing");
		}
		
		if(m_iStatusCode!=-1) {
			v_cvResponse.add(this.responseStatus());
		}else{
			throw new Exception(" Required Element 'statusCode' is missing");
		}
		
		//response validation policy added as tagged object
		if(m_strResponseValidationPolicy!=null) {
			// The whole ValidationPolicy, including the algorithm, booleans, trust anchors and
			// usage lists, is written only when a policy OID is set. Without it those fields are
			// dropped from the output.
			DERTaggedObject obj_validationPolicyTaggedObject = new DERTaggedObject(false, 0, this.validationPolicySeq(m_strResponseValidationPolicy));
			v_cvResponse.add(obj_validationPolicyTaggedObject);
		}
		
		//hash value or full request added as tagged object
		if(m_byteRequestHash!=null || m_byteFullRequest!=null ) {
			DERTaggedObject obj_requestRefTaggedObject = new DERTaggedObject(false, 1, this.requestReference());
			v_cvResponse.add(obj_requestRefTaggedObject);	
		}
		
		
		
		if(m_htRequestorRef!=null && m_htRequestorRef.size()>0) {
			DERTaggedObject obj_requestRefTaggedObject = new DERTaggedObject(false, 2, this.requestorRef());
			v_cvResponse.add(obj_requestRefTaggedObject);	
		}
		
		if(m_htRequestorNames!=null && m_htRequestorNames.size()>0) {
			DERTaggedObject obj_requestRefTaggedObject = new DERTaggedObject(false, 3, this.requestorName());
			v_cvResponse.add(obj_requestRefTaggedObject);	
		}
		
		
		// replyObjects returns null for an empty list, so this size check must stay in front of
		// it.
		if(m_listReplyObjects!=null && m_listReplyObjects.size()>0) {
			DERTaggedObject obj_replyObjectsTaggedObject = new DERTaggedObject(false, 4, this.replyObjects());
			v_cvResponse.add(obj_replyObjectsTaggedObject);	
		}
		
		//response nonce added as tagged object
		if(m_byteResNonce!=null && m_byteResNonce.length>0) {
			DEROctetString obj_respNonce = new DEROctetString(m_byteResNonce);
			DERTaggedObject obj_respNonceTaggedObject = new DERTaggedObject(false, 5, obj_respNonce);
			v_cvResponse.add(obj_respNonceTaggedObject);	
		}
		
		//requestor text added as tagged object
		if(m_strRequestorText!=null && m_strRequestorText.length()>0) {
			DERUTF8String obj_requestorTextUTF8String = new DERUTF8String(m_strRequestorText);
			DERTaggedObject obj_requestorTextTaggedObject = new DERTaggedObject(false, 8, obj_requestorTextUTF8String);
			v_cvResponse.add(obj_requestorTextTaggedObject);	
		}
		
		DERSequence obj_cvResponseSequence = new DERSequence(v_cvResponse);
		
		return obj_cvResponseSequence;
	}
	
	/**
	 * Encodes each CertReply through its toASN1Object in list order. Any failure inside a reply
	 * propagates out of getEncoded.
	 */
	private DERSequence replyObjects()  throws Exception{
		
		DERSequence replyObjectsSequence = null;
		 ASN1EncodableVector v_replyObjects = new ASN1EncodableVector();
		
		if(m_listReplyObjects!=null && m_listReplyObjects.size()>0) {
			for(int i=0; i<m_listReplyObjects.size(); i++) {
				v_replyObjects.add(m_listReplyObjects.get(i).toASN1Object());
			}
			replyObjectsSequence = new DERSequence(v_replyObjects);
		}
		
		return replyObjectsSequence;
	}
	
	/**
	 * Same GeneralNames construction as requestorRef(), but it reads m_htRequestorNames. Each
	 * table entry goes through requestorRef(key, value) to become one GeneralName.
	 */
	private DERSequence requestorName()  throws Exception{
		ASN1EncodableVector v_generalNames = new ASN1EncodableVector();

		Enumeration obj_enumRequestorName = this.m_htRequestorNames.keys();
	
		String str_key = null;
		
		while(obj_enumRequestorName.hasMoreElements()) {
		str_key = (String) obj_enumRequestorName.nextElement();
		v_generalNames.add(requestorRef(str_key, this.m_htRequestorNames.get(str_key)));
		}
		
		DERSequence obj_requestorNameSequence = new DERSequence(v_generalNames);
		return obj_requestorNameSequence;
}
	
	/**
	 * Builds a GeneralNames SEQUENCE from m_htRequestorRef, one GeneralName per table entry, in
	 * key-enumeration order.
	 */
	private DERSequence requestorRef() throws Exception{
		
		ASN1EncodableVector v_generalNames = new ASN1EncodableVector();

		Enumeration obj_enumRequestorRef = this.m_htRequestorRef.keys();
	
		String str_key = null;
		
		while(obj_enumRequestorRef.hasMoreElements()) {
			str_key = (String) obj_enumRequestorRef.nextElement();
			v_generalNames.add(requestorRef(str_key, this.m_htRequestorRef.get(str_key)));
		}
		
		DERSequence obj_requestorRefSequence = new DERSequence(v_generalNames);
		return obj_requestorRefSequence;
	}
	
	/**
	 * The key chooses the GeneralName choice and must parse as an int, otherwise
	 * NumberFormatException is thrown. For example, key "4" (GeneralName.directoryName) with value
	 * "CN=a,C=AU" produces a directory name built from that string.
	 */
	private GeneralName requestorRef(String a_requestorRefKey,String a_requestorRefValue) {
		GeneralName requestorName = new GeneralName(Integer.parseInt(a_requestorRefKey),a_requestorRefValue);
		return requestorName;
	}
	
	/**
	 * Wraps the OID twice, SEQUENCE { SEQUENCE { OID } }. This is one level deeper than
	 * validationPolRefSeq.
	 */
	private DERSequence validationPolRef(String a_strValidationPolRef) {
		
		ASN1ObjectIdentifier obj_validationPolRef = new ASN1ObjectIdentifier(a_strValidationPolRef);
		ASN1EncodableVector v_validationPolRef = new ASN1EncodableVector();
		v_validationPolRef.add(obj_validationPolRef);
		DERSequence obj_validationPolRefSequence = new DERSequence(v_validationPolRef);
		
		ASN1EncodableVector v_validationPolicy = new ASN1EncodableVector();
		v_validationPolicy.add(obj_validationPolRefSequence);
		DERSequence obj_validationPolicySequence = new DERSequence(v_validationPolicy);
		
		return obj_validationPolicySequence;
	}
	
	
	/**
	 * ENUMERATED status code, followed by a UTF8String only when an error message is set.
	 * parseResponseStatus reads the same two positions.
	 */
	private DERSequence responseStatus() throws Exception {
		
		ASN1EncodableVector v_responseStatus = new ASN1EncodableVector();
		
		ASN1Enumerated enum_cvStatusCode = new ASN1Enumerated(this.m_iStatusCode);
		v_responseStatus.add(enum_cvStatusCode);
		
		if(this.m_strErrorMessage!=null){
			DERUTF8String obj_statusString = new DERUTF8String(this.m_strErrorMessage);
			v_responseStatus.add(obj_statusString);	
		}
		
		DERSequence obj_responseStatusSequence = new DERSequence(v_responseStatus);
		
		return obj_responseStatusSequence;
	}
	
	/**
	 * Returns a SEQUENCE that holds either [0] hash value or [1] full request, both implicit. The
	 * hash wins when both are non-empty, and neither is added when both are empty.
	 */
	private DERSequence requestReference() throws Exception {
		
		ASN1EncodableVector obj_requestReference = new ASN1EncodableVector();
		
		if(this.m_byteRequestHash!=null && this.m_byteRequestHash.length>0) {
			DERTaggedObject obj_HashedRequestTaggedObject = new DERTaggedObject(false, 0, this.hashValue());
			obj_requestReference.add(obj_HashedRequestTaggedObject);	
		}else if(this.m_byteFullRequest!=null && this.m_byteFullRequest.length>0) {
			DERTaggedObject obj_fullRequestTaggedObject = new DERTaggedObject(false, 1, this.fullRequest());
			obj_requestReference.add(obj_fullRequestTaggedObject);	
		}
		
		DERSequence obj_reqRefSeq = new DERSequence(obj_requestReference);
		
		return obj_reqRefSeq;
	}
	
	
	/**
	 * AlgorithmIdentifier without parameters followed by an OCTET STRING of the stored hash bytes.
	 * The algorithm OID comes from m_strHashAlgorithm when it is non-empty, otherwise from the
	 * fixed default below.
	 */
	private DERSequence hashValue() throws Exception {
		
		ASN1EncodableVector v_hashValue = new ASN1EncodableVector();
		String str_hashAlgo = "1.3.14.3.2.26";
		if(this.m_strHashAlgorithm != null && this.m_strHashAlgorithm.length() > 0) {
			str_hashAlgo = this.m_strHashAlgorithm;
		}
		AlgorithmIdentifier hashValueAlgoIdentifier = new AlgorithmIdentifier(new ASN1ObjectIdentifier(str_hashAlgo));
		v_hashValue.add(hashValueAlgoIdentifier);
		
		v_hashValue.add(new DEROctetString(this.m_byteRequestHash));
		
		DERSequence obj_hashValueSequence = new DERSequence(v_hashValue);
		
		return obj_hashValueSequence;
	}
	
	/**
	 * Re-reads the stored full request so it can be embedded as ASN.1. The bytes must start with a
	 * SEQUENCE or the cast throws, and only the first object in them is used.
	 */
	private ASN1Sequence fullRequest() throws Exception {
		ASN1InputStream obj_inputStream = new ASN1InputStream(this.m_byteFullRequest);
		ASN1Sequence obj_seqScvpResponse = (ASN1Sequence) obj_inputStream.readObject();
		obj_inputStream.close();
		
		return obj_seqScvpResponse;
	}
	
	/**
	 * The first four elements are read by position, and each read sits in its own try, so a wrong
	 * type or a short sequence is reported as that element "missing". Each optional element after
	 * them is taken only when the object at the cursor is tagged with the expected number;
	 * otherwise the cursor stays put for the next check. For example, a response whose fifth
	 * element is [4] passes the [0]–[3] checks without consuming anything and is read as reply
	 * objects.
	 */
	private void parseResponse(byte[] a_byteScvpResponse) throws Exception{
		
		ASN1InputStream obj_inputStream = new ASN1InputStream(a_byteScvpResponse);
		ASN1Sequence obj_seqScvpResponse = (ASN1Sequence) obj_inputStream.readObject();
		obj_inputStream.close();

		// Total element count, used to keep every optional read inside the sequence.
		int i_scvpResponseTotalObjects = obj_seqScvpResponse.size();
		int i_scvpResponseStartIndex = 0;
		
		try{
			ASN1Integer obj_cvResponseVersion = (ASN1Integer) obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex);
			m_iVersion = obj_cvResponseVersion.getValue().intValue();
			i_scvpResponseStartIndex++;
		}catch(Exception ex){
			throw new Exception(" required element 'cvResponseVersion' is missing ");
		}
			
		try{
			ASN1Integer obj_serverConfigurationID = (ASN1Integer) obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex);
			BigInteger obj_bigInt = obj_serverConfigurationID.getValue();
			// longValue keeps only the low 64 bits of the INTEGER.
			m_lServerConfigurationID = obj_bigInt.longValue();
			i_scvpResponseStartIndex++;
		}catch(Exception ex){
			throw new Exception(" required element 'serverConfigurationID' is missing ");
		}
			
		try{
			ASN1GeneralizedTime obj_producedAt = (ASN1GeneralizedTime) obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex);
			// A time that fails to convert throws inside the try and is reported as a missing
			// producedAt.
			m_dtProducedAt = obj_producedAt.getDate();
			i_scvpResponseStartIndex++;
		}catch(Exception ex){
			throw new Exception(" required element 'producedAt' is missing ");
		}
			
		try{
			ASN1Sequence obj_responseStatusSequence = (ASN1Sequence) obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex);
			// parseResponseStatus runs inside the try, so a malformed status sequence is also
			// reported as missing rather than as its own error.
			this.parseResponseStatus(obj_responseStatusSequence);
			i_scvpResponseStartIndex++;
		}catch(Exception ex){
			throw new Exception(" required element 'responseStatus' is missing ");
		}
		
		
		if(i_scvpResponseTotalObjects > i_scvpResponseStartIndex && obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex)!=null && obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex) instanceof ASN1TaggedObject){
			// reading response validation policy seq as tagged object
			ASN1TaggedObject obj_respValidationPolicyTaggedObject = (ASN1TaggedObject) obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex);
			
			if(obj_respValidationPolicyTaggedObject.getTagNo()==0) {
				this.parseValidationPolicy(obj_respValidationPolicyTaggedObject);
				i_scvpResponseStartIndex++;
			}
		}
		
		if(i_scvpResponseTotalObjects > i_scvpResponseStartIndex && obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex)!=null && obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex) instanceof ASN1TaggedObject){
			// reading request reference as tagged object
			ASN1TaggedObject obj_requestRefTaggedObject = (ASN1TaggedObject) obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex);
			if(obj_requestRefTaggedObject.getTagNo()==1) {
				this.parseRequestRef(obj_requestRefTaggedObject);
				i_scvpResponseStartIndex++;
			}

		}
		
		
		if(i_scvpResponseTotalObjects > i_scvpResponseStartIndex && obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex)!=null && obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex) instanceof ASN1TaggedObject){
			// reading requestor references as tagged object
			ASN1TaggedObject obj_requestorRefTaggedObject = (ASN1TaggedObject) obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex);
			if(obj_requestorRefTaggedObject.getTagNo()==2) {
				// Replaces the table from the constructor, so only names from this response
				// remain.
				m_htRequestorRef = new Hashtable<String, String>();
				this.parseGeneralNames(obj_requestorRefTaggedObject,m_htRequestorRef);
				i_scvpResponseStartIndex++;
			}
		}
		
		if(i_scvpResponseTotalObjects > i_scvpResponseStartIndex && obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex)!=null && obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex) instanceof ASN1TaggedObject){
			// reading requestor names as tagged object
			ASN1TaggedObject obj_requestorNameTaggedObject = (ASN1TaggedObject) obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex);
			if(obj_requestorNameTaggedObject.getTagNo()==3) {
				m_htRequestorNames = new Hashtable<String, String>();
				this.parseGeneralNames(obj_requestorNameTaggedObject,m_htRequestorNames);
				i_scvpResponseStartIndex++;
			}

		}
		
		if(i_scvpResponseTotalObjects > i_scvpResponseStartIndex && obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex)!=null && obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex) instanceof ASN1TaggedObject){
			// reading reply objects as tagged object
			ASN1TaggedObject obj_replyObjectsTaggedObject = (ASN1TaggedObject) obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex);
			
			if(obj_replyObjectsTaggedObject.getTagNo()==4) {
				
				// The reply list is an implicitly tagged SEQUENCE, hence the false flag.
				ASN1Sequence obj_certReplySequence = DERSequence.getInstance(obj_replyObjectsTaggedObject, false);
				this.parseCertReplyMany(obj_certReplySequence);
				i_scvpResponseStartIndex++;
			}
		}
		
		//reading response nonce from SCVP response as tagged object
		if(i_scvpResponseTotalObjects > i_scvpResponseStartIndex && obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex)!=null && obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex) instanceof ASN1TaggedObject){
			ASN1TaggedObject obj_respNonceTaggedObject = (ASN1TaggedObject) obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex);
			if(obj_respNonceTaggedObject.getTagNo()==5) {
				// The nonce is an implicit OCTET STRING; its raw octets are stored.
				ASN1OctetString obj_respNonce = DEROctetString.getInstance(obj_respNonceTaggedObject, false);
				m_byteResNonce = obj_respNonce.getOctets();
				i_scvpResponseStartIndex++;
			}
		}
		
		//reading requestor text from SCVP response as tagged object
		if(i_scvpResponseTotalObjects > i_scvpResponseStartIndex && obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex)!=null && obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex) instanceof ASN1TaggedObject){
			ASN1TaggedObject obj_requestorTextTaggedObject = (ASN1TaggedObject) obj_seqScvpResponse.getObjectAt(i_scvpResponseStartIndex);
			if(obj_requestorTextTaggedObject.getTagNo()==8) {
				// Requestor text is read only if tag 8 is at the cursor after every earlier
				// optional element has been consumed or skipped.
				ASN1UTF8String obj_requestorTextUTF8String = ASN1UTF8String.getInstance(obj_requestorTextTaggedObject, false);
				m_strRequestorText = obj_requestorTextUTF8String.getString();
				i_scvpResponseStartIndex++;
			}
		}
	}
	
	/**
	 * Each element must itself be a SEQUENCE (otherwise ClassCastException) and is handed whole to
	 * the CertReply constructor. The previous list is discarded.
	 */
	private void parseCertReplyMany(ASN1Sequence a_certReplySequence)  throws Exception{
		m_listReplyObjects = new ArrayList<CertReply>();
		for(int i=0; i<a_certReplySequence.size(); i++) {
			ASN1Sequence obj_certReplySequence = (ASN1Sequence) a_certReplySequence.getObjectAt(i);
			CertReply obj_certReply = new CertReply(obj_certReplySequence);
			m_listReplyObjects.add(obj_certReply);
		}
	}
	
	/**
	 * Fills the given table with one entry per GeneralName: the key is the tag number as text and
	 * the value is getName().toString(). Two names with the same tag leave only the later one; for
	 * example, two directory names both land under key "4".
	 */
	private void parseGeneralNames(ASN1TaggedObject a_requestorRef, Hashtable<String, String> obj_requestorNameOrRef) {
		
		ASN1Sequence obj_requestorNameSequence = DERSequence.getInstance(a_requestorRef, false);
		for(int i=0;i<obj_requestorNameSequence.size();i++){
			GeneralName obj_generalName = GeneralName.getInstance(obj_requestorNameSequence.getObjectAt(i));
			obj_requestorNameOrRef.put(String.valueOf(obj_generalName.getTagNo()), obj_generalName.getName().toString());
		}
	}
	
	/**
	 * The inner element's tag decides the branch: tag 1 stores the full request re-encoded, and
	 * any other tag is treated as a hash value. For a hash, index 1 of the inner sequence holds
	 * the OCTET STRING and index 0 is the algorithm identifier, which is not read, so
	 * m_strHashAlgorithm is left unchanged.
	 */
	private void parseRequestRef(ASN1TaggedObject a_requestRef) throws Exception{
		ASN1Sequence obj_requestRefSequence = DERSequence.getInstance(a_requestRef, false);
		if(obj_requestRefSequence!=null && obj_requestRefSequence.getObjectAt(0) instanceof ASN1TaggedObject){
			ASN1TaggedObject obj_tempTaggedObject = (ASN1TaggedObject) obj_requestRefSequence.getObjectAt(0);
			if(obj_tempTaggedObject.getTagNo()==1){
				ASN1Sequence obj_fullRequestSequence = DERSequence.getInstance(obj_tempTaggedObject, false);
				m_byteFullRequest = obj_fullRequestSequence.getEncoded();
			}else{
				ASN1Sequence obj_requestHashSequence = DERSequence.getInstance(obj_tempTaggedObject, false);
				ASN1OctetString obj_value = (ASN1OctetString) obj_requestHashSequence.getObjectAt(1);
				m_byteRequestHash = obj_value.getOctets();
			}
			
		}
		
	}
	
	/**
	 * Uses the same cursor pattern as parseResponse. The policy reference is required at position
	 * 0, and each later element is consumed only when it is tagged with the expected number. Any
	 * exception is printed and rethrown unchanged to the caller.
	 */
	private void parseValidationPolicy(ASN1TaggedObject a_respValidationPolicy) throws Exception{	
		ASN1Sequence a_validationPolicySequence = DERSequence.getInstance(a_respValidationPolicy, false);
		
		try{
			
			int i_index = 0;
			int i_totalValPolSeqSize = a_validationPolicySequence.size();
			
			// first sequence from validation policy sequence is validationPolRef sequence since it contains valid ObjectIdentifier
			ASN1Sequence validationPolRefSequence = (ASN1Sequence) a_validationPolicySequence.getObjectAt(i_index);
			// i_index is still 0 here, so this reads the first element of the inner reference
			// SEQUENCE, matching the single nesting that validationPolRefSeq writes.
			ASN1ObjectIdentifier obj_ObjectIdentifierValPolId = (ASN1ObjectIdentifier) validationPolRefSequence.getObjectAt(i_index);
			m_strResponseValidationPolicy = obj_ObjectIdentifierValPolId.toString();
			i_index++;

			// second sequence from validation policy sequence is either basicValidationAlgorithmSequence or nameValidationAlgorithmSequence
			String str_valAlgorithm = null;
			// The algorithm element is taken only when it carries tag 0. Any other algorithm OID
			// sets neither OID field, but the cursor still advances past it.
			if(i_index<i_totalValPolSeqSize && a_validationPolicySequence.getObjectAt(i_index)!=null && a_validationPolicySequence.getObjectAt(i_index) instanceof ASN1TaggedObject) {
				ASN1TaggedObject obj_valPolAlgTaggedObject = (ASN1TaggedObject) a_validationPolicySequence.getObjectAt(i_index);
				if(obj_valPolAlgTaggedObject.getTagNo()==0) {
					ASN1Sequence obj_valPolAlgSequence = DERSequence.getInstance(obj_valPolAlgTaggedObject, false);
				
					ASN1ObjectIdentifier obj_OidValPolAlg = (ASN1ObjectIdentifier) obj_valPolAlgSequence.getObjectAt(0);
					str_valAlgorithm = obj_OidValPolAlg.toString();
				
					// The name-validation OID requires a parameter SEQUENCE at index 1 whose first
					// element is the name comparison OID.
					if(str_valAlgorithm!=null && "1.3.6.1.5.5.7.19.2".equals(str_valAlgorithm)) {
						m_strNameValidationAlgorithmOid = str_valAlgorithm;		// OID value
						ASN1Sequence obj_valPolParamSeq = (ASN1Sequence) obj_valPolAlgSequence.getObjectAt(1);
						ASN1ObjectIdentifier obj_OidNmeCompAlgId = (ASN1ObjectIdentifier) obj_valPolParamSeq.getObjectAt(0);
				
						//reading general names from name validation algorithm parms
						if(obj_valPolParamSeq.size() > 1 && obj_valPolParamSeq.getObjectAt(1)!=null) {
							 m_listGeneralNames = new ArrayList<String>();
							ASN1Sequence obj_generalNamesSeq = (ASN1Sequence) obj_valPolParamSeq.getObjectAt(1);
	
							for (int i = 0; i < obj_generalNamesSeq.size(); i++) {
								GeneralName gn_validationName = GeneralName.getInstance(obj_generalNamesSeq.getObjectAt(i));
	
								// wrap the name in a sequence and take it back out to get the directory name sequence
								DERSequence obj_seq1 = new DERSequence(gn_validationName.getName().toASN1Primitive());
								ASN1Sequence obj_seq2 = (ASN1Sequence) obj_seq1.getObjectAt(0);
								X509Name obj_x509Name = X509Name.getInstance(DERSequence.getInstance(obj_seq2));
	
								// Stored as text such as "CN=x,C=AU" so it can be written again as
								// a directoryName by generalNamesSeq.
								m_listGeneralNames.add(getPrintableName(obj_x509Name.getOIDs(), obj_x509Name.getValues()));
							}
						}else{
							throw new Exception("Required element 'NameValidationAlgParms' does not contain 'GeneralNames'");
						}
					}else if(str_valAlgorithm!=null && "1.3.6.1.5.5.7.19.3".equals(str_valAlgorithm)){
						m_strBasicValidationAlgorithmOid = str_valAlgorithm;
					}
		
					i_index++;
				}
			}
				
			// user policy set
			if(i_index<i_totalValPolSeqSize && a_validationPolicySequence.getObjectAt(i_index)!=null && a_validationPolicySequence.getObjectAt(i_index) instanceof ASN1TaggedObject) {
				
				// The list is reset as soon as a tagged object sits at the cursor, before its tag
				// is checked. For example, a [2] boolean here leaves the user policy set empty and
				// is then read by the next block.
				m_listUserPolicySet = new ArrayList<String>();
				ASN1TaggedObject obj_userPolicySetTaggedObject = (ASN1TaggedObject) a_validationPolicySequence.getObjectAt(i_index);
				if(obj_userPolicySetTaggedObject.getTagNo()==1) {

					ASN1Sequence obj_userPolicySetSequence = DERSequence.getInstance(obj_userPolicySetTaggedObject, false);
					
					for (int i = 0; i < obj_userPolicySetSequence.size(); i++) {
						ASN1ObjectIdentifier obj_OidUserPolicySet = (ASN1ObjectIdentifier) obj_userPolicySetSequence.getObjectAt(i);
						m_listUserPolicySet.add(obj_OidUserPolicySet.getId());
					}
					
					i_index++;
				}
			}
				
			//reading inhibit policy mapping boolean value from SCVP response
			if(i_index<i_totalValPolSeqSize && a_validationPolicySequence.getObjectAt(i_index)!=null && a_validationPolicySequence.getObjectAt(i_index) instanceof ASN1TaggedObject) {
				ASN1TaggedObject obj_inhibitPolicyTaggedObject = (ASN1TaggedObject) a_validationPolicySequence.getObjectAt(i_index);
				if(obj_inhibitPolicyTaggedObject.getTagNo()==2) {
					// Implicit BOOLEAN, read with the false flag; setInhibitPolicyMapping stores
					// its value.
					ASN1Boolean obj_booleanInhibitPolMap = ASN1Boolean.getInstance(obj_inhibitPolicyTaggedObject, false);
					this.setInhibitPolicyMapping(obj_booleanInhibitPolMap.isTrue());
					
					i_index++;
				}
				
			}
			
			
			//reading explicit policy boolean value from SCVP response
			if(i_index<i_totalValPolSeqSize && a_validationPolicySequence.getObjectAt(i_index)!=null && a_validationPolicySequence.getObjectAt(i_index) instanceof ASN1TaggedObject) {
				ASN1TaggedObject obj_requireExplicitPolicyTaggedObject = (ASN1TaggedObject) a_validationPolicySequence.getObjectAt(i_index);
				if(obj_requireExplicitPolicyTaggedObject.getTagNo()==3) {
					ASN1Boolean obj_boolRequireExplicitPolicy = ASN1Boolean.getInstance(obj_requireExplicitPolicyTaggedObject, false);
					this.setRequireExplicitPolicy(obj_boolRequireExplicitPolicy.isTrue());
					i_index++;
				}
			}
			
			//reading any-policy inhibit boolean value from SCVP response
			if(i_index<i_totalValPolSeqSize && a_validationPolicySequence.getObjectAt(i_index)!=null && a_validationPolicySequence.getObjectAt(i_index) instanceof ASN1TaggedObject) {
				ASN1TaggedObject obj_inhibitAnyPolicyTaggedObject = (ASN1TaggedObject) a_validationPolicySequence.getObjectAt(i_index);
				if(obj_inhibitAnyPolicyTaggedObject.getTagNo()==4) {
					ASN1Boolean obj_boolInhibitAnyPolicy = ASN1Boolean.getInstance(obj_inhibitAnyPolicyTaggedObject, false);
					this.setInhibitAnyPolicy(obj_boolInhibitAnyPolicy.isTrue());
					i_index++;
				}
			}
				
			//reading trust anchors from SCVP response
			if(i_index<i_totalValPolSeqSize && a_validationPolicySequence.getObjectAt(i_index)!=null && a_validationPolicySequence.getObjectAt(i_index) instanceof ASN1TaggedObject) {
				ASN1TaggedObject obj_trustAnchorsTaggedObject = (ASN1TaggedObject) a_validationPolicySequence.getObjectAt(i_index);
				if(obj_trustAnchorsTaggedObject.getTagNo()==5) {
					// Trust anchors under [5] form an implicitly tagged SEQUENCE of tagged
					// certificates.
					ASN1Sequence obj_pkcRefsSequence = DERSequence.getInstance(obj_trustAnchorsTaggedObject, false);
					this.parseTrustAnchors(obj_pkcRefsSequence);
					i_index++;
				}
			}
				
			//reading key usages from SCVP response
			if(i_index<i_totalValPolSeqSize && a_validationPolicySequence.getObjectAt(i_index)!=null && a_validationPolicySequence.getObjectAt(i_index) instanceof ASN1TaggedObject) {
				ASN1TaggedObject obj_keyUsagesTaggedObject = (ASN1TaggedObject) a_validationPolicySequence.getObjectAt(i_index);
				// Reset before the tag check, like the user policy set.
				m_listKeyUsages = new ArrayList<String>();
				if(obj_keyUsagesTaggedObject.getTagNo()==6) {
					ASN1Sequence obj_keyUsagesSequence = DERSequence.getInstance(obj_keyUsagesTaggedObject, false);
					for(int i=0;i<obj_keyUsagesSequence.size();i++){
						ASN1BitString obj_keyUsgesBitString = (ASN1BitString) obj_keyUsagesSequence.getObjectAt(i);
						// The bit string is read as an int and rendered in binary for parseKuOIDs.
						// For example, KeyUsage 160 (bits 0 and 2) is stored as the byte 0xA0,
						// giving intValue 160, binary "10100000" and the entry "0,2".
						Integer i_oid = new Integer(obj_keyUsgesBitString.intValue());
						String str_oids = this.parseKuOIDs(Integer.toBinaryString(i_oid));
						m_listKeyUsages.add(str_oids);
					}
					i_index++;
				}
			}

			//reading extended key usages from SCVP response
			if(i_index<i_totalValPolSeqSize && a_validationPolicySequence.getObjectAt(i_index)!=null && a_validationPolicySequence.getObjectAt(i_index) instanceof ASN1TaggedObject) {
				
				ASN1TaggedObject obj_extendedKeyUsagesTaggedObject = (ASN1TaggedObject) a_validationPolicySequence.getObjectAt(i_index);
				// Reset before the tag check; the entries are stored as dotted OID strings.
				m_listExtendedKeyUsages = new ArrayList<String>();
				if(obj_extendedKeyUsagesTaggedObject.getTagNo()==7) {
					ASN1Sequence obj_extendedKeyUsagesSequence = DERSequence.getInstance(obj_extendedKeyUsagesTaggedObject, false);
					for(int i=0;i<obj_extendedKeyUsagesSequence.size();i++){
						ASN1ObjectIdentifier obj_extKeyUsageOID = (ASN1ObjectIdentifier) obj_extendedKeyUsagesSequence.getObjectAt(i);
						m_listExtendedKeyUsages.add(obj_extKeyUsageOID.getId());
					}
					i_index++;
				}
			}

			//reading specified key usages from SCVP response
			if(i_index<i_totalValPolSeqSize && a_validationPolicySequence.getObjectAt(i_index)!=null && a_validationPolicySequence.getObjectAt(i_index) instanceof ASN1TaggedObject) {

				ASN1TaggedObject obj_specifiedKeyUsagesTaggedObject = (ASN1TaggedObject) a_validationPolicySequence.getObjectAt(i_index);
				// Reset before the tag check, like the other usage lists.
				m_listSpecifiedKeyUsages = new ArrayList<String>();
				if(obj_specifiedKeyUsagesTaggedObject.getTagNo()==8) {
					ASN1Sequence obj_specifiedKeyUsagesSequence = DERSequence.getInstance(obj_specifiedKeyUsagesTaggedObject, false);
					for(int i=0;i<obj_specifiedKeyUsagesSequence.size();i++){

						ASN1ObjectIdentifier obj_specifiedKeyUsageOID = (ASN1ObjectIdentifier) obj_specifiedKeyUsagesSequence.getObjectAt(i);
						m_listSpecifiedKeyUsages.add(obj_specifiedKeyUsageOID.getId());

						i_index++;
					}
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
			throw ex;
		}
	}
	
	
	/**
	 * Turns the binary text of a KeyUsage int into comma-separated bit indices, where character j
	 * set to '1' means bit j. Strings shorter than 8 are left-padded to 8. A 16-character string
	 * means the second byte's top bit (index 8) was set: "8," is added and only the first byte's 8
	 * characters are scanned. For example, 32768 becomes "1000000000000000", which gives "8". No
	 * set bits gives an empty string.
	 */
	private String parseKuOIDs(String a_strKuBinay){
		
		String strCommaSepKuOIDs = "";
		int i_loopRange = a_strKuBinay.length();
		
		// Left-pads to 8 characters so that index 0 always maps to the most significant bit of the
		// first byte. For example, 64 ("1000000") becomes "01000000", which gives "1".
		if(a_strKuBinay.length()<8){
			StringBuilder sb = new StringBuilder(a_strKuBinay);
			if(sb.length() == 7){
				sb.insert(0, "0");
				i_loopRange = 8;
			}else if(sb.length() == 6){
				sb.insert(0, "00");
				i_loopRange = 8;
			}else if(sb.length() == 5){
				sb.insert(0, "000");
				i_loopRange = 8;
			}else if(sb.length() == 4){
				sb.insert(0, "0000");
				i_loopRange = 8;
			}else if(sb.length() == 3){
				sb.insert(0, "00000");
				i_loopRange = 8;
			}else if(sb.length() == 2){
				sb.insert(0, "000000");
				i_loopRange = 8;
			}else if(sb.length() == 1){
				sb.insert(0, "0000000");
				i_loopRange = 8;
			}
			
			a_strKuBinay=sb.toString();
		}
		
		
		// With KeyUsage's byte order, bit 8 sits in the upper byte of intValue. For example,
		// 0x8080 (32896) becomes "1000000010000000", which gives "8,0".
		if(a_strKuBinay.length()==16){
			i_loopRange = a_strKuBinay.length()/2;
			strCommaSepKuOIDs+="8,";
			a_strKuBinay = a_strKuBinay.substring(8, a_strKuBinay.length());
		}


		for(int j=0;j<i_loopRange; j++){
			
			char char_OidBit = a_strKuBinay.charAt(j);
			
			if(j==0 && char_OidBit=='1'){
				strCommaSepKuOIDs+="0,";
			}else if(j==1 && char_OidBit=='1'){
				strCommaSepKuOIDs+="1,";
			}else if(j==2 && char_OidBit=='1'){
				strCommaSepKuOIDs+="2,";
			}else if(j==3 && char_OidBit=='1'){
				strCommaSepKuOIDs+="3,";
			}else if(j==4 && char_OidBit=='1'){
				strCommaSepKuOIDs+="4,";
			}else if(j==5 && char_OidBit=='1'){
				strCommaSepKuOIDs+="5,";
			}else if(j==6 && char_OidBit=='1'){
				strCommaSepKuOIDs+="6,";
			}else if(j==7 && char_OidBit=='1'){
				strCommaSepKuOIDs+="7,";
			}else if(j==8 && char_OidBit=='1'){
				strCommaSepKuOIDs+="8,";
			}
		}
		
		// Removes the trailing separator left by the loop, for example "0,2," becomes "0,2".
		if(strCommaSepKuOIDs.endsWith(",")){
			strCommaSepKuOIDs = strCommaSepKuOIDs.substring(0, strCommaSepKuOIDs.length()-1);
		}
		return strCommaSepKuOIDs;
	}
	
	/**
	 * Joins matching OID and value positions as "label=value" pairs separated by commas. The
	 * values must be Strings or the cast throws. Order follows the X509Name, so the OIDs [C, CN]
	 * with the values [AU, x] produce "C=AU,CN=x".
	 */
	private String getPrintableName(Vector a_vecGNameOIDS, Vector a_vecGNameVal) {

		String strGeneralName = "";

		for (int i = 0; i < a_vecGNameOIDS.size(); i++) {
			ASN1ObjectIdentifier obj_OID = (ASN1ObjectIdentifier) a_vecGNameOIDS.get(i);
			String strGNVal = (String) a_vecGNameVal.get(i);

			strGeneralName = strGeneralName + getSymbolAgainstOID(obj_OID.getId()) + "=" + strGNVal + ",";
		}

		String strTemp = strGeneralName.substring(strGeneralName.length() - 1);
		if (",".equalsIgnoreCase(strTemp)) {
			strGeneralName = strGeneralName.substring(0, strGeneralName.length() - 1);
		}

		return strGeneralName;
	}
	
	/**
	 * Maps the listed X509Name attribute OIDs to their short labels. Any other OID gives an empty
	 * label, which yields a pair like "=value".
	 */
	private String getSymbolAgainstOID(String a_strOID) {

		String str_symbol = "";

		if (X509Name.C.getId().equals(a_strOID)) {
			str_symbol = "C";
		} else if (X509Name.CN.getId().equals(a_strOID)) {
			str_symbol = "CN";
		} else if (X509Name.E.getId().equals(a_strOID)) {
			str_symbol = "E";
		} else if (X509Name.EmailAddress.getId().equals(a_strOID)) {
			str_symbol = "EmailAddress";
		} else if (X509Name.L.getId().equals(a_strOID)) {
			str_symbol = "L";
		} else if (X509Name.O.getId().equals(a_strOID)) {
			str_symbol = "O";
		} else if (X509Name.OU.getId().equals(a_strOID)) {
			str_symbol = "OU";
		} else if (X509Name.SN.getId().equals(a_strOID)) {
			str_symbol = "SN";
		} else if (X509Name.ST.getId().equals(a_strOID)) {
			str_symbol = "ST";
		} else if (X509Name.SURNAME.getId().equals(a_strOID)) {
			str_symbol = "SURNAME";
		} else if (X509Name.T.getId().equals(a_strOID)) {
			str_symbol = "T";
		}
		return str_symbol;
	}
	

	/**
	 * The status code is required at index 0; the optional message at index 1 must be a UTF8String
	 * or the cast throws.
	 */
	private void parseResponseStatus(ASN1Sequence a_responseStatusSequence){
		
		ASN1Enumerated obj_cvStatusCode = (ASN1Enumerated) a_responseStatusSequence.getObjectAt(0);
		m_iStatusCode = obj_cvStatusCode.getValue().intValue();
		
		if(a_responseStatusSequence.size()>1){
			ASN1UTF8String obj_errorMessage = (ASN1UTF8String) a_responseStatusSequence.getObjectAt(1);
			if(obj_errorMessage!=null) {
				m_strErrorMessage = obj_errorMessage.getString();
			}
		}
	}
	
	/*
		ValidationPolicy ::= SEQUENCE
			{
				validationPolRef ValidationPolRef,
				validationAlgorithm [0] ValidationAlg,
				userPolicySet [1] IMPLICIT SEQUENCE OF OBJECT IDENTIFIER
				 OPTIONAL,
				inhibitPolicyMapping [2] IMPLICIT BOOLEAN,
				requireExplicitPolicy [3] IMPLICIT BOOLEAN,
				inhibitAnyPolicy [4] IMPLICIT BOOLEAN,
				trustAnchors [5] TrustAnchors OPTIONAL,
				keyUsages [6] IMPLICIT SEQUENCE SIZE (1..MAX) OF KeyUsage
				 OPTIONAL,
				extendedKeyUsages [7] IMPLICIT SEQUENCE SIZE (1..MAX) OF
				 OBJECT IDENTIFIER OPTIONAL,
				specifiedKeyUsages [8] IMPLICIT SEQUENCE SIZE (1..MAX) OF
				 OBJECT IDENTIFIER OPTIONAL
			}
	 */
	private DERSequence validationPolicySeq(String a_strValidationPolRef) throws Exception {
		
		// The policy reference comes first, as parseValidationPolicy expects.
		ASN1EncodableVector v_validationPolicy = new ASN1EncodableVector();
		v_validationPolicy.add(this.validationPolRefSeq(a_strValidationPolRef));
		
		// The algorithm is always written, defaulting to the basic algorithm when neither OID
		// field is set.
		DERTaggedObject obj_validationAlgSeqTaggedObject = new DERTaggedObject(false, 0, this.validationAlgorithmSeq());
		v_validationPolicy.add(obj_validationAlgSeqTaggedObject);
		
		if(m_listUserPolicySet!=null && m_listUserPolicySet.size()>0){
			DERTaggedObject obj_userPolicySetSeqTaggedObject = new DERTaggedObject(false, 1, this.userPolicySetSeq());
			v_validationPolicy.add(obj_userPolicySetSeqTaggedObject);
		}
		
		// The three booleans are always written, with false values included, and in tag order 2,
		// 3, 4 so the parser's cursor meets them in sequence.
		if(m_boolInhibitPolicyMapping){
			DERTaggedObject obj_inhibitPolicyMappingBooleanTaggedObject = new DERTaggedObject(false, 2, ASN1Boolean.getInstance(true));
			v_validationPolicy.add(obj_inhibitPolicyMappingBooleanTaggedObject);
		}else{
			DERTaggedObject obj_inhibitPolicyMappingBooleanTaggedObject = new DERTaggedObject(false, 2, ASN1Boolean.getInstance(false));
			v_validationPolicy.add(obj_inhibitPolicyMappingBooleanTaggedObject);
		}
		
		if(m_boolRequireExplicitPolicy){
			DERTaggedObject obj_inhibitPolicyMappingBooleanTaggedObject = new DERTaggedObject(false, 3, ASN1Boolean.getInstance(true));
			v_validationPolicy.add(obj_inhibitPolicyMappingBooleanTaggedObject);
		}else{
			DERTaggedObject obj_inhibitPolicyMappingBooleanTaggedObject = new DERTaggedObject(false, 3, ASN1Boolean.getInstance(false));
			v_validationPolicy.add(obj_inhibitPolicyMappingBooleanTaggedObject);
		}
		
		if(m_boolInhibitAnyPolicy){
			DERTaggedObject obj_inhibitAnyPolicyBooleanTaggedObject = new DERTaggedObject(false, 4, ASN1Boolean.getInstance(true));
			v_validationPolicy.add(obj_inhibitAnyPolicyBooleanTaggedObject);
		}else{
			DERTaggedObject obj_inhibitAnyPolicyBooleanTaggedObject = new DERTaggedObject(false, 4, ASN1Boolean.getInstance(false));
			v_validationPolicy.add(obj_inhibitAnyPolicyBooleanTaggedObject);
		}
		
		// The lists from [5] onward are written only when non-empty, in ascending tag order.
		if(m_listTrustAnchors != null && m_listTrustAnchors.size() > 0) {
			DERTaggedObject obj_trustAnchorsTaggedObject = new DERTaggedObject(false, 5, this.trustAnchorsSeq());
			v_validationPolicy.add(obj_trustAnchorsTaggedObject);
		}
		
		if(m_listKeyUsages != null && m_listKeyUsages.size() > 0) {
		DERTaggedObject obj_keyUsagesTaggedObject = new DERTaggedObject(false, 6, this.keyUsagesSequence());
		v_validationPolicy.add(obj_keyUsagesTaggedObject);
		}
		
		if(m_listExtendedKeyUsages != null && m_listExtendedKeyUsages.size() > 0) {
		DERTaggedObject obj_extendedKeyUsagesTaggedObject = new DERTaggedObject(false, 7, this.extendedKeyUsages());
		v_validationPolicy.add(obj_extendedKeyUsagesTaggedObject);
		}
		
		if(m_listSpecifiedKeyUsages != null && m_listSpecifiedKeyUsages.size() > 0) {
			DERTaggedObject obj_keyUsagesTaggedObject = new DERTaggedObject(false, 8, this.sepcifiedKeyUsages());
			v_validationPolicy.add(obj_keyUsagesTaggedObject);
		}
		
		DERSequence obj_validationPolicySequence = new DERSequence(v_validationPolicy);
		
		return obj_validationPolicySequence;
	}
	
	
/**
 * Each element must be a tagged object wrapping a certificate SEQUENCE; its tag number is not
 * checked. The structure is re-encoded and converted by the JCA X.509 CertificateFactory, and the
 * previous anchors are replaced.
 */
private void parseTrustAnchors(ASN1Sequence obj_pkcRefsSequence) throws Exception{
		
		m_listTrustAnchors = new ArrayList<X509Certificate>(); 
		X509Certificate trustAnchorCert = null;
		
		for(int i=0;i<obj_pkcRefsSequence.size();i++){
			ASN1TaggedObject obj_certSequence = (ASN1TaggedObject) obj_pkcRefsSequence.getObjectAt(i);
			ASN1Sequence obj_sequenceCert1 = DERSequence.getInstance(obj_certSequence,false);
			
			X509CertificateStructure obj_bcX509Cert = new X509CertificateStructure(obj_sequenceCert1);
			byte[] a_byteArrayCert = obj_bcX509Cert.getEncoded();
			
			CertificateFactory obj_cf = CertificateFactory.getInstance("X.509");
			ByteArrayInputStream obj_is = new ByteArrayInputStream(a_byteArrayCert);
			trustAnchorCert = (X509Certificate) obj_cf.generateCertificate(obj_is);
			obj_is.close();
			m_listTrustAnchors.add(trustAnchorCert);
		}
	}
	
	/**
	 * Each anchor is written under implicit tag [0], which parseTrustAnchors accepts because it
	 * reads any tag.
	 */
	private DERSequence trustAnchorsSeq() throws Exception {

		ASN1EncodableVector v_pkcRef = new ASN1EncodableVector();

		for (int i = 0; i < m_listTrustAnchors.size(); i++) {
			DERTaggedObject obj_cert = new DERTaggedObject(false, 0, cert(m_listTrustAnchors.get(i)));
			v_pkcRef.add(obj_cert);
		}

		DERSequence obj_pkcRefSequence = new DERSequence(v_pkcRef);
		return obj_pkcRefSequence;
	}
	
	/**
	 * Decodes the certificate's own encoding back into an ASN1Sequence so it can be placed inside
	 * a tagged object.
	 */
	private ASN1Sequence cert(X509Certificate a_x509Cert) throws Exception{
		
		ASN1InputStream aIn = new ASN1InputStream(new ByteArrayInputStream(a_x509Cert.getEncoded()));
		ASN1Sequence obj_certSeq = (ASN1Sequence) aIn.readObject();
		aIn.close();
		return obj_certSeq;
	}
	
	/**
	 * Each stored entry, such as "0,2", becomes one KeyUsage BIT STRING via
	 * getKuIntValueWithORing, in list order.
	 */
	private DERSequence keyUsagesSequence() {
		
		ASN1EncodableVector v_keyUsage = new ASN1EncodableVector();
		
		if(m_listKeyUsages != null && m_listKeyUsages.size() > 0) {
			for(String strKuVal : m_listKeyUsages) {
				int i_kuOIDs = this.getKuIntValueWithORing(strKuVal);
				v_keyUsage.add(new KeyUsage(i_kuOIDs));				
			}
		}
		
		DERSequence keyUsageSeq = new DERSequence(v_keyUsage);
		return keyUsageSeq;
		
	}
	
	/**
	 * ORs the flag of every index in the string. For example, "0,2" gives 128 | 32 = 160 and "8,0"
	 * gives 32768 | 128 = 32896. A non-numeric part throws NumberFormatException, and an empty
	 * string fails on its first element.
	 */
	private int getKuIntValueWithORing(String a_strKuOID) {
		int i_kuOIDs = 0;
		String[] strArray = a_strKuOID.split(",");
		i_kuOIDs = getKuIntVal(Integer.parseInt(strArray[0]));
		
		if(strArray.length>1) {
			for(int i=1; i< strArray.length; i++)
				i_kuOIDs = i_kuOIDs | getKuIntVal(Integer.parseInt(strArray[i]));
		}
		return i_kuOIDs;
	}
	
	/**
	 * Indices 0–7 map to 128 >> index, covering the bits of the first byte from most to least
	 * significant. Index 8 maps to 32768, which KeyUsage places in the second byte. This is the
	 * inverse of parseKuOIDs.
	 */
	private int getKuIntVal(int a_iOID) {
		if(a_iOID == 0)
			return 128;
		else if(a_iOID == 1)
			return 64;
		else if(a_iOID == 2)
			return 32;
		else if(a_iOID == 3)
			return 16;
		else if(a_iOID == 4)
			return 8;
		else if(a_iOID == 5)
			return 4;
		else if(a_iOID == 6)
			return 2;
		else if(a_iOID == 7)
			return 1;
		else if(a_iOID == 8)
			return 32768;

		// return invalid value
		return -1;
	}
	
	/**
	 * Each stored string is turned into an OID and wrapped as a KeyPurposeId. A malformed OID
	 * string throws an IllegalArgumentException from ASN1ObjectIdentifier.
	 */
	private DERSequence extendedKeyUsages() {

		ASN1EncodableVector v_extKeyUsage = new ASN1EncodableVector();
		ASN1ObjectIdentifier obj_OID = null;

		if (m_listExtendedKeyUsages != null && m_listExtendedKeyUsages.size() > 0) {
			for (String strEKUVal : m_listExtendedKeyUsages) {
				obj_OID = new ASN1ObjectIdentifier(strEKUVal);
				v_extKeyUsage.add(KeyPurposeId.getInstance(obj_OID));
			}
		}

		DERSequence extKeyUsageSeq = new DERSequence(v_extKeyUsage);
		return extKeyUsageSeq;
	}
	
	
	/**
	 * Encodes specified key usages the same way as extendedKeyUsages, as KeyPurposeId OIDs in list
	 * order.
	 */
	private DERSequence sepcifiedKeyUsages() {

		ASN1EncodableVector v_sKeyUsage = new ASN1EncodableVector();
		ASN1ObjectIdentifier obj_OID = null;

		if (m_listSpecifiedKeyUsages != null && m_listSpecifiedKeyUsages.size() > 0) {
			for (String strEKUVal : m_listSpecifiedKeyUsages) {
				obj_OID = new ASN1ObjectIdentifier(strEKUVal);
				v_sKeyUsage.add(KeyPurposeId.getInstance(obj_OID));
			}
		}

		DERSequence sKeyUsageSeq = new DERSequence(v_sKeyUsage);
		return sKeyUsageSeq;
	}
	
	/**
	 * A single SEQUENCE holding the policy OID, which is the nesting parseValidationPolicy reads
	 * at index 0.
	 */
	private DERSequence validationPolRefSeq(String a_strValidationPolRef) {
		
		ASN1EncodableVector v_validationPolRef = new ASN1EncodableVector();
		
		ASN1ObjectIdentifier obj_valPolId = new ASN1ObjectIdentifier(a_strValidationPolRef);
		v_validationPolRef.add(obj_valPolId);
		
		DERSequence obj_validationPolRefSequence = new DERSequence(v_validationPolRef);
		
		return obj_validationPolRefSequence;
	}
	
	/*
		Builds the validation algorithm sequence: the basic validation algorithm OID
		by default, or the name validation algorithm OID followed by its parameters.
	 */
	private DERSequence validationAlgorithmSeq() {
		
		// If both OID fields are set, the basic algorithm wins. If only the name field is set, the
		// name-validation OID is used and its parameters are appended.
		String strValAlgId = "1.3.6.1.5.5.7.19.3";
		
		if(m_strBasicValidationAlgorithmOid!=null) {
			strValAlgId = "1.3.6.1.5.5.7.19.3";
		}else if(m_strNameValidationAlgorithmOid!=null) {
			strValAlgId = "1.3.6.1.5.5.7.19.2";
		}
		
		ASN1EncodableVector v_validationAlg = new ASN1EncodableVector();
		v_validationAlg.add(new ASN1ObjectIdentifier(strValAlgId));
		
		if("1.3.6.1.5.5.7.19.2".equals(strValAlgId)){
			v_validationAlg.add(this.nameValidationAlgParmsSeq());
		}
		
		DERSequence obj_validationAlgSequence = new DERSequence(v_validationAlg);
		return obj_validationAlgSequence;
	}

	
	/*
		NameValidationAlgParms ::= SEQUENCE {
			nameCompAlgId OBJECT IDENTIFIER,
			validationNames GeneralNames }
	 */
	private DERSequence nameValidationAlgParmsSeq() {
		
		ASN1EncodableVector v_nameValidationAlgParms = new ASN1EncodableVector();
		
		//nameComparisonAlg
		v_nameValidationAlgParms.add(new ASN1ObjectIdentifier("1.3.6.1.5.5.7.19.4"));
		
		//generalNames
		if(m_listGeneralNames!=null && m_listGeneralNames.size()>0){
			v_nameValidationAlgParms.add(this.generalNamesSeq());
		}
		
		DERSequence nameValidationAlgParmSeq = new DERSequence(v_nameValidationAlgParms);
		return nameValidationAlgParmSeq;
		
	}
	
	
	/**
	 * Each string is handed to GeneralName as a directoryName, which parses it as a distinguished
	 * name, for example "CN=a,C=AU".
	 */
	private DERSequence generalNamesSeq() {
		
		ASN1EncodableVector v_generalNames = new ASN1EncodableVector();
		
		for(String strVal : m_listGeneralNames) {
			v_generalNames.add(new GeneralName(GeneralName.directoryName,strVal));	
		}
		
		DERSequence generalNamesSeq = new DERSequence(v_generalNames);
		return generalNamesSeq;
		
	}
	
	/**
	 * Writes the policy OIDs in list order. A malformed OID string throws during encoding.
	 */
	private DERSequence userPolicySetSeq(){
		
		 ASN1EncodableVector v_userPolicySet = new ASN1EncodableVector();
		
		 for(int i=0;i<m_listUserPolicySet.size();i++){
			ASN1ObjectIdentifier obj_ObjectIdentifierWantBack = new ASN1ObjectIdentifier( m_listUserPolicySet.get(i));
			v_userPolicySet.add(obj_ObjectIdentifierWantBack);
		 }
	
		DERSequence obj_userPolicySetSequence = new DERSequence(v_userPolicySet);
		
		return obj_userPolicySetSequence;
	}

	/**
	 * Reads a CMS ContentInfo and refuses the unsigned response content type. For each signer it
	 * collects the certificates matching the signer ID and verifies the signature with the first
	 * one. After each successful check it appends every other certificate from the store and
	 * rebuilds the returned array, so the chain of the last verified signer is returned. If no
	 * signer verifies, it throws, so a normal return is never null.
	 */
	public static X509Certificate[] verifyResponseSignature(byte[] a_byteScvpResponse)
			throws Exception {

		X509Certificate[] obj_x509CertChain = null;

		ASN1InputStream obj_inputStream = new ASN1InputStream(a_byteScvpResponse);
		ASN1Sequence obj_seqCmsContentInfo = (ASN1Sequence) obj_inputStream.readObject();
		obj_inputStream.close();

		// get the ContentType OID value from BER encoded CMS Content Info object
		ASN1ObjectIdentifier obj_ObjectIdentifierContentInfo = (ASN1ObjectIdentifier) obj_seqCmsContentInfo.getObjectAt(0);

		// throw Exception if the content type is a plain SCVP validation response,
		// as an unsigned SCVP response cannot be verified
		if (obj_ObjectIdentifierContentInfo.getId().equalsIgnoreCase("1.2.840.113549.1.9.16.1.11")) {
			throw new Exception("Response is unsigned, cannot verify signature");
		} 
		else {
			ContentInfo obj_contentInfoTemp = ContentInfo.getInstance(obj_seqCmsContentInfo);
			CMSSignedData signedData = new CMSSignedData(obj_contentInfoTemp);

			// interate through CMS SignerInformation
			org.bouncycastle.util.Store certs = signedData.getCertificates();
			SignerInformationStore signers = signedData.getSignerInfos();
			Collection signerCollection = signers.getSigners();

			Iterator signerIterator = signerCollection.iterator();

			int verified = 0;

			while (signerIterator.hasNext()) {
				X509Certificate cert = null;

				SignerInformation signer = (SignerInformation) signerIterator.next();
				Collection certCollection = new ArrayList();
				// Only certificates whose identifier matches this signer are collected first,
				// which keeps the signing certificate at the front of the list.
				for (Object obj_holder : certs.getMatches(signer.getSID())) {
					certCollection.add(new JcaX509CertificateConverter().getCertificate((X509CertificateHolder) obj_holder));
				}

				Iterator certIt = certCollection.iterator();
				if (!certIt.hasNext()) {
					// A signer without a matching certificate is skipped; it does not count toward
					// the verified total.
					continue;
				}

				// Typically you need to validate the chain of the signing certificate but we'll just assume the first certificate is it
				// Also it is resquired to extract the CERT chain from SCVP resposne
				cert = (X509Certificate) certIt.next();
				System.out.println("Response signing cert: " + cert.getSubjectDN().getName());
				
				// The signature is checked with the certificate's public key only; this call does
				// not validate the certificate's own chain.
				if(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert.getPublicKey()))) {
					verified++;
					// A null selector matches every certificate in the Bouncy Castle store. The
					// contains check compares certificates with X509Certificate.equals, so the
					// signing certificate is not added a second time.
					for (Object obj_holder : certs.getMatches(null)) {
						X509Certificate obj_chainCert = new JcaX509CertificateConverter().getCertificate((X509CertificateHolder) obj_holder);
						if (!certCollection.contains(obj_chainCert)) {
							certCollection.add(obj_chainCert);
						}
					}
					Iterator certChainIt = certCollection.iterator();
					int i = 0;
					// create array of the signer's cert chain to be returned
					obj_x509CertChain = new X509Certificate[certCollection.size()];
					while (certChainIt.hasNext()) {
						obj_x509CertChain[i++] = (X509Certificate) certChainIt.next();
					}
				}
			}
			// Zero means no signer both had a matching certificate and passed verification.
			if(verified==0) {
				throw new Exception("Unbale to verify signature of response signing certificate.");
			}
		}
		return obj_x509CertChain;
	}

	public static boolean isScvpResponseAuthenticated( X509Certificate a_objX509Certificate) throws Exception {

		// return false if the certificate has key usages but neither digitalSignature nor nonRepudiation,
		// or has extended key usages but neither of the below OIDs
		// 1.3.6.1.5.5.7.3.15 id-kp-scvpResponder
		// 2.5.29.37.0 anyExtendedKeyUsage
		
		boolean[] b_keyUsage = a_objX509Certificate.getKeyUsage();
		// Index 0 is digitalSignature and index 1 is nonRepudiation in the JDK key-usage array. A
		// certificate without the extension returns null and passes this check.
		if(b_keyUsage!=null && b_keyUsage.length>1 && (!b_keyUsage[0] && !b_keyUsage[1])){
			System.out.println("Failed to authenticate SCVP response, required key usage OID does not exist in response signing certificate.");
			return false; 
		}
		
		List<String> obj_lstExtendKeyUsages = a_objX509Certificate.getExtendedKeyUsage();
		// A certificate without the extension passes. If the extension is present, it needs at
		// least one of the two OIDs listed above. getExtendedKeyUsage can throw
		// CertificateParsingException, which propagates.
		if(obj_lstExtendKeyUsages!=null && obj_lstExtendKeyUsages.size()>0 && (!obj_lstExtendKeyUsages.contains("1.3.6.1.5.5.7.3.15")&& (!obj_lstExtendKeyUsages.contains("2.5.29.37.0")))){
			System.out.println("Failed to authenticate SCVP response, required extended key usage OID does not exist in response signing certificate.");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Round trip: builds a response from sample certificates, CRLs and settings, encodes it,
	 * writes it to a file, reads it back, parses it, and prints a count from the first reply.
	 */
	public static void main(String[] args) throws Exception {

		System.out.println(" ::::: scvp response object generation :::::: ");
		// Registers the Bouncy Castle provider before any certificate factory is created.
		Security.addProvider(new BouncyCastleProvider());

		CertificateFactory obj_cf = CertificateFactory.getInstance("X.509");
		InputStream obj_inStream= new FileInputStream("e:/testdata/scvp/testcerts/test_cert_02.cer");
		X509Certificate issuerCert = (X509Certificate) obj_cf.generateCertificate(obj_inStream);
		obj_inStream.close();
		
		
		ScvpValidationResponse obj_scvpValidationResponse = new ScvpValidationResponse(0L, new Date(),0);
		// The full request is set right after this, but getEncoded writes only the hash because
		// requestReference prefers it.
		obj_scvpValidationResponse.setRequestHash("abc".getBytes());
		
		FileInputStream obj_fis = new FileInputStream("e:/testdata/scvp/reqResp/na_req.dat");
		byte[] obj_requestArrayFullRequest = new byte[obj_fis.available()];
		obj_fis.read(obj_requestArrayFullRequest);
		obj_fis.close();

		obj_scvpValidationResponse.setFullRequest(obj_requestArrayFullRequest);
		
		CertReply obj_certReply = new CertReply();
		
		
		obj_certReply.setCertificate(issuerCert);
		obj_certReply.setReplyCheckOID("1.2.3.5.7");
		obj_certReply.setReplyCheckStatus(1);
		obj_certReply.addValidationError("1.2.3.5.7.9");
		obj_certReply.setNextUpdate(new Date());
		
		obj_fis = new FileInputStream("e:/testdata/scvp/testcerts/root_ca.cer");
		byte[] obj_caCert = new byte[obj_fis.available()];
		obj_fis.read(obj_caCert);
		obj_fis.close();
		
		obj_fis = new FileInputStream("e:/testdata/scvp/testcerts/sub_ca.cer");
		byte[] obj_subCaCert = new byte[obj_fis.available()];
		obj_fis.read(obj_subCaCert);
		obj_fis.close();
		
		obj_fis = new FileInputStream("e:/testdata/scvp/testcerts/endEntity.cer");
		byte[] obj_endEntityCert = new byte[obj_fis.available()];
		obj_fis.read(obj_endEntityCert);
		obj_fis.close();

		
		obj_fis = new FileInputStream("e:/testdata/scvp/testcerts/adss_default_ca_der.crl");
		byte[] obj_crlFromRootCA = new byte[obj_fis.available()];
		obj_fis.read(obj_crlFromRootCA);
		obj_fis.close();
		
		obj_fis = new FileInputStream("e:/testdata/scvp/testcerts/adss_samples_testca_der.crl");
		byte[] obj_crl_fromIntermediateCA = new byte[obj_fis.available()];
		obj_fis.read(obj_crl_fromIntermediateCA);
		obj_fis.close();

		
		CertificateFactory obj_cf1 = CertificateFactory.getInstance("X.509");
		
		ByteArrayInputStream obj_is = new ByteArrayInputStream(obj_caCert);
		X509Certificate cACert = (X509Certificate) obj_cf1.generateCertificate(obj_is);
		obj_is.close();
		
		CertificateFactory obj_cf2 = CertificateFactory.getInstance("X.509");
		obj_is = new ByteArrayInputStream(obj_subCaCert);
		X509Certificate subCACert = (X509Certificate) obj_cf2.generateCertificate(obj_is);
		obj_is.close();
		
		CertificateFactory obj_cf3 = CertificateFactory.getInstance("X.509");
		obj_is = new ByteArrayInputStream(obj_endEntityCert);
		X509Certificate endEntityCert = (X509Certificate) obj_cf3.generateCertificate(obj_is);
		obj_is.close();
		
		
		obj_certReply.addWantBack("1.3.6.1.5.5.7.18.1");
		obj_certReply.addWantBack("1.3.6.1.5.5.7.18.12");
		
		List<X509Certificate> m_lstTargetCertChain = new ArrayList<X509Certificate>();
		m_lstTargetCertChain.add(endEntityCert);
		m_lstTargetCertChain.add(subCACert);
		m_lstTargetCertChain.add(cACert);
		
		obj_certReply.setTargetCertChain(m_lstTargetCertChain);
		
		List<Hashtable> m_lstRevocationInfos = new ArrayList<Hashtable>();
		Hashtable htFromCA = new Hashtable();
		htFromCA.put("crl",obj_crlFromRootCA);
		
		Hashtable htFromSubCA = new Hashtable();
		htFromSubCA.put("crl",obj_crl_fromIntermediateCA);

		m_lstRevocationInfos.add(htFromSubCA);
		m_lstRevocationInfos.add(htFromCA);
		
		obj_certReply.setRevocationInfos(m_lstRevocationInfos);
		
		obj_certReply.setReplyCheckStatus(1);
		obj_certReply.setReplyValidationTime(new Date());
		
		
		ArrayList<CertReply> obj_lCertReply = new ArrayList<CertReply>();
		obj_lCertReply.add(obj_certReply);
		obj_scvpValidationResponse.setResponseValidationPolicy("1.2.3.5");
		obj_scvpValidationResponse.setReplyObjects(obj_lCertReply);
		// Key "2" picks GeneralName choice 2, and the string is passed to that choice's
		// constructor.
		obj_scvpValidationResponse.addRequestorRef("2","CN=requestorRef, ST=Victoria, C=AU");
		obj_scvpValidationResponse.addRequestorName("2","CN=requestorName, ST=Victoria, C=AU");
		
		System.out.println("=============================== Newly added =====================================");
		obj_scvpValidationResponse.setRequestorText("this is requestor text");
		// Only the name OID is set, so validationAlgorithmSeq writes the name-validation algorithm
		// along with the name added next.
		obj_scvpValidationResponse.setNameValidationAlgorithmOid("1.3.6.1.5.5.7.19.2");
		obj_scvpValidationResponse.addValidationName("CN=GNrequestor1,C=AU1,ST=Victoria1");
		
		obj_scvpValidationResponse.addUserPolicySet("1.2.3.5.6");
		obj_scvpValidationResponse.addUserPolicySet("1.2.3.5.7");
		
		// Two separate entries become two KeyUsage values, 64 and then 128, rather than one
		// combined value.
		obj_scvpValidationResponse.addKeyUsage("1");
		obj_scvpValidationResponse.addKeyUsage("0");
		
		obj_scvpValidationResponse.addExtendedKeyUsage("1.3.6.1.5.5.7.3.1");
		obj_scvpValidationResponse.addExtendedKeyUsage("1.3.6.1.5.5.7.3.3");
		
		obj_scvpValidationResponse.addSpecifiedKeyUsage("1.3.6.1.5.5.7.3.8");

		X509Certificate trustAncCert1 = (X509Certificate) obj_cf.generateCertificate(new FileInputStream("e:/testdata/scvp/testcerts/test_cert_02.cer"));
		X509Certificate trustAncCert2 = (X509Certificate) obj_cf.generateCertificate(new FileInputStream("e:/testdata/scvp/testcerts/test_cert.cer"));
		obj_scvpValidationResponse.addTrustAnchor(trustAncCert1);
		obj_scvpValidationResponse.addTrustAnchor(trustAncCert2);
		
		// Inhibit policy mapping and inhibit any policy are true and require explicit policy is
		// false; all three are encoded because the policy OID is set.
		obj_scvpValidationResponse.setInhibitPolicyMapping(true);
		obj_scvpValidationResponse.setRequireExplicitPolicy(false);
		obj_scvpValidationResponse.setInhibitAnyPolicy(true);
		
		
		byte[] obj_respArrayBytes = obj_scvpValidationResponse.getEncoded();
		
		FileOutputStream fos = new FileOutputStream("e:/testdata/scvp/reqResp/resp_bytes.dat");

		fos.write(obj_respArrayBytes);
		fos.close();
		
		
		obj_fis = new FileInputStream("e:/testdata/scvp/reqResp/resp_bytes.dat");
		byte[] obj_respArray = new byte[obj_fis.available()];
		obj_fis.read(obj_respArray);
		obj_fis.close();
		
		System.out.println(" ::::: parsing scvp response ::::: ");
		
		// Parsing the bytes just written reads back every element this class encoded, so the [4]
		// reply list is present for the print below.
		ScvpValidationResponse obj_scvpValidationResponseParsing = new ScvpValidationResponse(obj_respArray);
		
		System.out.println(" ---------------------- reply objects info -----------------------");
		System.out.println("  " + obj_scvpValidationResponseParsing.getReplyObjects().get(0).getWantAllCertPaths().size());
		
	}
}
