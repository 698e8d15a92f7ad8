/*
 * Builds SCVP certificate-validation requests and reads them back, as DER-encoded ASN.1 through
 * Bouncy Castle. One object works in both directions. The list constructor and the add and set
 * methods fill the fields, and getEncoded walks CVRequest, query and the smaller builders to
 * produce bytes. The byte-array constructor runs parseRequest, which fills the same fields through
 * parseQuery, parseValidationPolicy and the other parse helpers. Optional elements are written
 * with implicit context tags and read back by checking tag numbers in ascending order while an
 * index moves forward. Key usages travel as comma-separated bit positions in both directions, and
 * requestor and responder names are keyed by their GeneralName tag number.
 */
package com.dalvovia.adss.protocol.scvp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.ASN1UTF8String;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.asn1.x509.X509Name;

/**
 * Mutable request model. Its getters hand out the live lists and tables, so whatever a caller
 * changes in them is what getEncoded writes next.
 */
public class ScvpValidationRequest {

	/**
	 * Certificates to validate, written as the CertReferences of the query. The list constructor
	 * stores the caller's list itself, so later changes to that list show up in getEncoded.
	 * parsePkcRefs replaces it with a new list.
	 */
	private List<X509Certificate> m_objCertToValidate;
	/**
	 * Filled only by parseRequest from the first element of a parsed request. CVRequest ignores it
	 * and always writes version 1.
	 */
	private int m_iVersion;
	private String m_strCertCheckOID;
	
	/**@see ScvpValidationRequest#setNonce(byte[]) */
	private byte[] m_byteNonce;

	/**
	 * Want-back OIDs, written under tag [1] in the query. parseWantback replaces the whole list.
	 */
	private List<String> m_listWantBacks;
	/**
	 * Dotted OID of the validation policy reference. While it is null, query leaves out the whole
	 * ValidationPolicy element.
	 */
	private String m_strValidationPolicyRef;
	
	/**@see ScvpValidationRequest#setValidationTime(Date) */
	private Date m_dtValidationTime;
	
	/**
	 * Certificates sent as the [4] cert bundle of the query. parsecertBundle replaces this list
	 * when a bundle is present.
	 */
	private List<X509Certificate> m_objIntermediateCerts;

	/**
	 * Raw bytes given to the parsing constructor, kept exactly as passed in.
	 */
	private byte[] m_byteScvpRequest;
	
	/**@see ScvpValidationRequest#addRequestorRef(String, String) */
	private Hashtable<String, String> m_htRequestorRef;
	
	/**@see ScvpValidationRequest#setRequestorName(String, String) */
	private GeneralName m_gnRequestorName;
	
	/**@see ScvpValidationRequest#setResponderName(String, String) */
	private GeneralName m_gnResponderName;

	/**@see ScvpValidationRequest#setFullRequestInResponse(boolean) */
	private boolean m_boolFullRequestInResponse = false;
	
	/**@see ScvpValidationRequest#setResponseValidationPolByRef(boolean) */
	private boolean m_boolResponseValidationPolByRef = true;
	
	/**@see ScvpValidationRequest#setProtectResponse(boolean) */
	private boolean m_boolProtectResponse = true;
	
	/**@see ScvpValidationRequest#setCachedResponse(boolean) */
	private boolean m_boolCachedResponse = true;
	
	/**
	 * Becomes true once any of the four response-flag setters runs. Only then does query write the
	 * ResponseFlags sequence, using the field defaults above for flags that were not set.
	 * parseResponseFlags fills the four flags but leaves this false.
	 */
	private boolean m_boolIsResponseFlags;
	
	
	/**@see ScvpValidationRequest#setBasicValidationAlgorithmOid(String) */
	private String m_strBasicValidationAlgorithmOid;
	
	/**@see ScvpValidationRequest#setNameValidationAlgorithmOid(String) */
	private String m_strNameValidationAlgorithmOid;
	
	/**@see ScvpValidationRequest#addValidationName(String) */
	private List<String> m_listGeneralNames;
	
	/**@see ScvpValidationRequest#addUserPolicySet(String) */
	private List<String> m_listUserPolicySet;
	
	/**@see ScvpValidationRequest#setInhibitPolicyMapping(boolean) */
	private boolean m_boolInhibitPolicyMapping;
	
	/**@see ScvpValidationRequest#setRequireExplicitPolicy(boolean) */
	private boolean m_boolRequireExplicitPolicy;
	
	/**@see ScvpValidationRequest#setInhibitAnyPolicy(boolean) */
	private boolean m_boolInhibitAnyPolicy;
	
	/**@see ScvpValidationRequest#addTrustAnchor(X509Certificate) */
	private List<X509Certificate> m_listTrustAnchors;
	
	/**@see ScvpValidationRequest#addKeyUsage(String) */
	private List<String> m_listKeyUsages;
	
	/**@see ScvpValidationRequest#addExtendedKeyUsage(String) */
	private List<String> m_listExtendedKeyUsages;
	
	/**@see ScvpValidationRequest#addSpecifiedKeyUsage(String) */
	private List<String> m_listSpecifiedKeyUsages;
	
	/**@see ScvpValidationRequest#setSignatureAlgorithm(String) */
	private String m_strSignatureAlgorithm;
	
	/**@see ScvpValidationRequest#setHashAlgorithm(String) */
	private String m_strHashAlgorithm;
	
	/**@see ScvpValidationRequest#setRequestorText(String) */
	private String m_strRequestorText;
	
	
	
	/**
	 * Cert-check OIDs. query throws instead of encoding when this list is null or empty.
	 */
	private List<String> m_listCertChecks;
	
	
	//=========================================================================
	public ScvpValidationRequest(List<X509Certificate> a_objCertToValidate)
	{
		// Keeps a reference to the caller's list. Every other list starts empty, so add methods
		// and getters work at once on a request that is being built.
		m_objCertToValidate = a_objCertToValidate;
		m_objIntermediateCerts = new ArrayList<X509Certificate>();
		m_listWantBacks = new ArrayList<String>();
		m_htRequestorRef = new Hashtable<String, String>();
		m_listGeneralNames = new ArrayList<String>();
		m_listUserPolicySet = new ArrayList<String>();
		m_listTrustAnchors = new ArrayList<X509Certificate>();
		m_listKeyUsages = new ArrayList<String>();
		m_listExtendedKeyUsages = new ArrayList<String>();
		m_listSpecifiedKeyUsages = new ArrayList<String>();
		m_listCertChecks = new ArrayList<String>();
	}
	//=========================================================================
	public ScvpValidationRequest(byte[] a_byteScvpRequest) throws IOException , Exception
	{
		// This constructor leaves every list null unless parseRequest finds the matching element,
		// so getters on a parsed object can return null. That is why each add method creates its
		// list on demand.
		m_byteScvpRequest = a_byteScvpRequest;
		// Any decoding failure surfaces here as an Exception, mostly carrying a 'missing element'
		// message. The constructor then throws, so no object is returned.
		parseRequest(m_byteScvpRequest);
	}
	//=========================================================================
	public void addCertChecks(String a_strCertCheck)
	{
		// Lazy creation covers objects built by the byte-array constructor, whose lists may still
		// be null. Duplicates are kept, and each entry becomes one OID in CertChecks.
		if(m_listCertChecks == null)
		{
			m_listCertChecks = new ArrayList<String>();
		}
		m_listCertChecks.add(a_strCertCheck);
	}
	/**
	 * Returns the live list, not a copy, so a caller that modifies it changes what getEncoded
	 * writes.
	 */
	public List<String> getCertChecks()
	{
		return m_listCertChecks;
	}
	//=========================================================================
	public void addSpecifiedKeyUsage(String a_strSKU)
	{
		if(m_listSpecifiedKeyUsages == null)
		{
			m_listSpecifiedKeyUsages = new ArrayList<String>();
		}
		m_listSpecifiedKeyUsages.add(a_strSKU);
	}
	public List<String> getSpecifiedKeyUsages()
	{
		return m_listSpecifiedKeyUsages;
	}
	//=========================================================================
	public void addExtendedKeyUsage(String a_strEKU)
	{
		if(m_listExtendedKeyUsages == null)
		{
			m_listExtendedKeyUsages = new ArrayList<String>();
		}
		m_listExtendedKeyUsages.add(a_strEKU);
	}
	public List<String> getExtendedKeyUsages()
	{
		return m_listExtendedKeyUsages;
	}
	//=========================================================================
	public void addKeyUsage(String a_strKeyUsage)
	{
		if(m_listKeyUsages == null)
		{
			m_listKeyUsages = new ArrayList<String>();
		}
		m_listKeyUsages.add(a_strKeyUsage);
	}
	public List<String> getKeyUsages()
	{
		return m_listKeyUsages;
	}
	//=========================================================================
	public void addTrustAnchor(X509Certificate a_objTrustAnchorCert)
	{
		if(m_listTrustAnchors == null)
		{
			m_listTrustAnchors = new ArrayList<X509Certificate>();
		}
		m_listTrustAnchors.add(a_objTrustAnchorCert);
	}
	public List<X509Certificate> getTrustAnchors()
	{
		return m_listTrustAnchors;
	}
	//=========================================================================
	public void setInhibitPolicyMapping(boolean a_boolInhibitPolicyMapping)
	{
		m_boolInhibitPolicyMapping = a_boolInhibitPolicyMapping;
	}
	public boolean isInhibitPolicyMapping()
	{
		return m_boolInhibitPolicyMapping;
	}
	//=========================================================================
	public void setRequireExplicitPolicy(boolean a_boolRequireExplicitPolicy)
	{
		m_boolRequireExplicitPolicy = a_boolRequireExplicitPolicy;
	}
	public boolean isRequireExplicitPolicy()
	{
		return m_boolRequireExplicitPolicy;
	}
	//=========================================================================
	public void setInhibitAnyPolicy(boolean a_boolInhibitAnyPolicy)
	{
		m_boolInhibitAnyPolicy = a_boolInhibitAnyPolicy;
	}
	public boolean isInhibitAnyPolicy()
	{
		return m_boolInhibitAnyPolicy;
	}
	//=========================================================================
	public void addUserPolicySet(String a_strUserPolicySet)
	{
		if(m_listUserPolicySet == null)
		{
			m_listUserPolicySet = new ArrayList<String>();
		}
		m_listUserPolicySet.add(a_strUserPolicySet);
	}
	public List<String> getUserPolicySet()
	{
		return m_listUserPolicySet;
	}
	//=========================================================================
	public void addValidationName(String a_strValidationName)
	{
		if(m_listGeneralNames == null)
		{
			m_listGeneralNames = new ArrayList<String>();
		}
		m_listGeneralNames.add(a_strValidationName);
	}
	public List<String> getValidationNames()
	{
		return m_listGeneralNames;
	}
	//=========================================================================
	public String getBasicValidationAlgorithmOid()
	{
		// After parsing, this holds the basic-algorithm OID only when the request named that
		// algorithm. Otherwise it stays null.
		return m_strBasicValidationAlgorithmOid;
	}
	public void setBasicValidationAlgorithmOid(String a_strBasicValidationAlgorithmOid)
	{
		// Any non-null value makes validationAlgorithmSeq pick the basic algorithm OID, even when
		// a name algorithm is also set. The string itself is never written.
		m_strBasicValidationAlgorithmOid = a_strBasicValidationAlgorithmOid;
	}
	//=========================================================================
	public String getNameValidationAlgorithmOid()
	{
		return m_strNameValidationAlgorithmOid;
	}
	public void setNameValidationAlgorithmOid(String a_strNameValidationAlgorithmOid)
	{
		// Takes effect only while the basic OID is null. Any non-null value then selects the name
		// validation algorithm, and the string itself is not written.
		m_strNameValidationAlgorithmOid = a_strNameValidationAlgorithmOid;
	}
	//=========================================================================
	public String getSignatureAlgorithm()
	{
		return m_strSignatureAlgorithm;
	}
	public void setSignatureAlgorithm(String a_strSignatureAlgorithm)
	{
		// Dotted OID, written under tag [5] of the request as an AlgorithmIdentifier with no
		// parameters.
		m_strSignatureAlgorithm = a_strSignatureAlgorithm;
	}
	//=========================================================================
	public String getHashAlgorithm()
	{
		return m_strHashAlgorithm;
	}
	public void setHashAlgorithm(String a_strHashAlgorithm)
	{
		// Dotted OID, written as a bare object identifier under tag [6] of the request.
		m_strHashAlgorithm = a_strHashAlgorithm;
	}
	//=========================================================================
	public String getRequestorText()
	{
		return m_strRequestorText;
	}
	public void setRequestorText(String a_strRequestorText)
	{
		// Written as a UTF8String under [7] only when non-empty. Both null and "" leave the
		// element out.
		m_strRequestorText = a_strRequestorText;
	}
	//=========================================================================
	public String GetCertCheckOID()
	{
		return m_strCertCheckOID;
	}
	//=========================================================================
	public int getVersion()
	{
		return m_iVersion;
	}
	/**
	 * Not longer that 128 octets
	 * @param a_byteNonce
	 */
	public void setNonce(byte[] a_byteNonce)
	{
		// Stored as given, with no length check in this class. CVRequest writes it as an octet
		// string under [1] only when it is non-null and non-empty.
		m_byteNonce = a_byteNonce;
	}
	/**
	 * Not longer that 128 octets
	 */
	public byte[] getNonce()
	{
		return m_byteNonce;
	}
	//=========================================================================
	public void setValidationTime(Date a_dtValidationTime)
	{
		// Written as a GeneralizedTime under [3] of the query. null leaves it out.
		m_dtValidationTime = a_dtValidationTime;
	}
	public Date getValidationTime()
	{
		return m_dtValidationTime;
	}
	//=========================================================================
	public void addWantBack(String a_strWantBack)
	{
		// Dotted OID strings. Duplicates are kept, and each becomes one OID in the [1] want-back
		// sequence.
		if(m_listWantBacks == null)
		{
			m_listWantBacks = new ArrayList<String>();
		}
		m_listWantBacks.add(a_strWantBack);
	}
	public List<String> getWantBacks()
	{
		return m_listWantBacks;
	}
	//=========================================================================
	public void addRequestorRef(String a_strRquestorRefKey , String a_strRquestorRefValue)
	{
		// The key is a GeneralName tag number as a decimal string. A second put with the same key
		// replaces the value, so at most one reference per name type is kept. The key is only
		// parsed when encoding, so a non-numeric key fails later in getEncoded with
		// NumberFormatException.
		if(m_htRequestorRef == null)
		{
			m_htRequestorRef = new Hashtable<String, String>();
		}
		m_htRequestorRef.put(a_strRquestorRefKey, a_strRquestorRefValue);
	}
	/**
	 * returns hashtable key as tag number of GeneralNames (as String tag number)
	 * 1=RFC822Name, 2=DNSName, 4=DirectoryName, 6=URL, 7=IP
	 */
	public Hashtable<String, String> getRequestorRef()
	{
		// Returns the live table. After parsing it holds what parseRequestorRef stored, and it is
		// null when the request had no [0] element.
		return m_htRequestorRef;
	}
	//=========================================================================
	public void setRequestorName(String a_strRequestorName , String a_strRequestorValue)
	{
		// Unlike addRequestorRef, the GeneralName is built at once, so a bad tag number fails
		// here. A later call replaces the earlier name.
		m_gnRequestorName = requestorRef(a_strRequestorName , a_strRequestorValue);
	}
	/**
	 * returned Hashtable has just one entry and its key has tag number of GeneralNames (as tag number)
	 * i.e. 1=RFC822Name, 2=DNSName, 4=DirectoryName, 6=URL, 7=IP
	 */
	public Hashtable getRequestorName()
	{
		if(m_gnRequestorName != null)
		{
			// Builds a fresh one-entry table on each call. For a directory name the key is "4" and
			// the value is the name's toString form.
			String str_id = String.valueOf(m_gnRequestorName.getTagNo());
			String str_value = m_gnRequestorName.getName().toString();
			Hashtable<String, String> ht_requestorName = new Hashtable<String, String>();
			ht_requestorName.put(str_id, str_value);
			return ht_requestorName;
		}
		// No requestor name has been set or parsed.
		return null;
	}
	//=========================================================================
	public void setValidationPolicyRef(String a_strValidationPolicyRef)
	{
		// Dotted OID. validationPolRefSeq trims surrounding whitespace before writing it, so "
		// 1.2.3 " encodes as 1.2.3.
		m_strValidationPolicyRef = a_strValidationPolicyRef;
	}
	public String getValidationPolicyRef()
	{
		return m_strValidationPolicyRef;
	}
	//=========================================================================
	public void addIntermediateCertificate(X509Certificate a_objIntermediateCert)
	{
		// Lazy creation covers parsed objects that had no cert bundle. Each certificate is later
		// re-read from its encoding by certBundle.
		if(m_objIntermediateCerts == null)
		{
			m_objIntermediateCerts = new ArrayList<X509Certificate>();
		}
		m_objIntermediateCerts.add(a_objIntermediateCert);
	}
	public List<X509Certificate> getIntermediateCerts()
	{
		return m_objIntermediateCerts;
	}
	//=========================================================================
	public List<X509Certificate> getCertToValidate()
	{
		// Returns the live list. On a parsed object it holds the certificates that parsePkcRefs
		// built.
		return m_objCertToValidate;
	}
	//=========================================================================
	public void setResponderName(String a_strRequestorName , String a_strRequestorValue)
	{
		// Builds the GeneralName at once through requestorRef, just like setRequestorName.
		// CVRequest writes it under tag [3].
		m_gnResponderName = requestorRef(a_strRequestorName , a_strRequestorValue);
	}
	/**
	 * returned Hashtable has just one entry and its key has tag number of GeneralNames (as tag number)
	 * i.e. 1=RFC822Name, 2=DNSName, 4=DirectoryName, 6=URL, 7=IP
	 */
	public Hashtable getResponderName()
	{
		// Same shape as getRequestorName: a fresh table whose single key is the tag number.
		// Returns null when no responder name exists.
		if(m_gnResponderName != null)
		{
			String str_id = String.valueOf(m_gnResponderName.getTagNo());
			String str_value = m_gnResponderName.getName().toString();
			Hashtable<String, String> ht_requestorName = new Hashtable<String, String>();
			ht_requestorName.put(str_id, str_value);
			return ht_requestorName;
		}
		return null;
	}
	//=========================================================================
	public void setFullRequestInResponse(boolean a_boolFullRequestInResponse)
	{
		// Each of the four flag setters also sets m_boolIsResponseFlags. Calling any one of them
		// therefore makes query write all four flags, with the others at their defaults.
		m_boolFullRequestInResponse = a_boolFullRequestInResponse;
		m_boolIsResponseFlags = true;
	}
	public boolean isFullRequestInResponse()
	{
		return m_boolFullRequestInResponse;
	}
	//=========================================================================
	public void setResponseValidationPolByRef(boolean a_boolResponseValidationPolByRef)
	{
		// Marks that ResponseFlags must be written. The default of this flag is true.
		m_boolIsResponseFlags = true;
		m_boolResponseValidationPolByRef = a_boolResponseValidationPolByRef;
	}
	public boolean isResponseValidationPolByRef()
	{
		return m_boolResponseValidationPolByRef;
	}
	//=========================================================================
	public void setProtectResponse(boolean a_boolProtectResponse)
	{
		// Marks that ResponseFlags must be written. The default of this flag is true.
		m_boolIsResponseFlags = true;
		m_boolProtectResponse = a_boolProtectResponse;
	}
	public boolean isProtectResponse()
	{
		return m_boolProtectResponse;
	}
	//=========================================================================
	public void setCachedResponse(boolean a_boolCachedResponse)
	{
		// Marks that ResponseFlags must be written. The default of this flag is true.
		m_boolIsResponseFlags = true;
		m_boolCachedResponse = a_boolCachedResponse;
	}
	public boolean isCachedResponse()
	{
		return m_boolCachedResponse;
	}
	//=========================================================================
	//=========================================================================
	public byte[] getEncoded() throws Exception
	{
		// The whole ASN.1 tree is built first, so a missing CertReferences or CertChecks throws
		// before any bytes are produced.
		DERSequence obj_cvRequest = CVRequest();
        
        ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
        // DER output gives a single definite encoding for the tree.
        ASN1OutputStream obj_outputStream = ASN1OutputStream.create(obj_baos, ASN1Encoding.DER);
        obj_outputStream.writeObject(obj_cvRequest);
        
        // The bytes are copied out before the streams are closed. Closing a ByteArrayOutputStream
        // does not clear its buffer.
        byte[] obj_byteArrSCVPRequest = obj_baos.toByteArray();
        
        obj_outputStream.close();
        obj_baos.close();
        
        return obj_byteArrSCVPRequest;
	}
	
	//=========================================================================
 	//=========================================================================
	private void parseRequest(byte[] a_byteScvpRequest) throws IOException , Exception
	{
		// Only the first top-level object is read, and any trailing bytes are ignored. Input that
		// does not start with a sequence throws ClassCastException here, outside the
		// message-wrapping catches below.
		ASN1InputStream obj_inputStream = new ASN1InputStream(a_byteScvpRequest);
		ASN1Sequence obj_scvpRequestSequence = (ASN1Sequence) obj_inputStream.readObject();
		obj_inputStream.close();
		
		int i_scvpRequestTotalObjects = obj_scvpRequestSequence.size();
		// Index of the next top-level element to read. Each step advances it only when it consumes
		// an element.
		int i_scvpRequestStartIndex = 0;
		
		//========================================================================
		/* The cvRequestVersion field must contain the integer value of "1". */
		
		try
		{
			// The version is read but never compared with 1. Any failure here, such as a
			// non-integer first element or an empty sequence, is replaced by the 'missing'
			// message.
			ASN1Integer obj_cvRequestVersion = (ASN1Integer) obj_scvpRequestSequence.getObjectAt(i_scvpRequestStartIndex);
			
			m_iVersion = obj_cvRequestVersion.getValue().intValue();
			
			i_scvpRequestStartIndex++;
		}
		catch(Exception ex)
		{
			throw new Exception("required element 'cvRequestVersion' is missing" );
		}
		
		//========================================================================
		
		try
		{
			// Any exception from parseQuery, including its own more specific messages, is printed
			// and replaced by the 'query' message. The detail then appears only in the stack trace
			// output.
			ASN1Sequence obj_querySequence = (ASN1Sequence) obj_scvpRequestSequence.getObjectAt(i_scvpRequestStartIndex);
			
			parseQuery(obj_querySequence);
			
			i_scvpRequestStartIndex++;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			throw new Exception("required element 'query' is missing");
		}
		
		//========================================================================
		//========================================================================
		if(i_scvpRequestStartIndex < i_scvpRequestTotalObjects)
		{
			// Optional elements must follow in ascending tag order from [0] to [7]. Each block
			// consumes the element only when its tag matches; otherwise the index stays, and the
			// next block sees the same element.
			if(
				(obj_scvpRequestSequence.getObjectAt(i_scvpRequestStartIndex) != null)
				&& (obj_scvpRequestSequence.getObjectAt(i_scvpRequestStartIndex) instanceof ASN1TaggedObject)
			)
			{
				ASN1TaggedObject obj_requestorRefTaggedObject = (ASN1TaggedObject) obj_scvpRequestSequence.getObjectAt(i_scvpRequestStartIndex);
				
				if(obj_requestorRefTaggedObject.getTagNo() == 0)
				{
					// Implicit tag: the content of [0] is read directly as a sequence of
					// GeneralNames.
					ASN1Sequence obj_requestorRefSequence = DERSequence.getInstance(obj_requestorRefTaggedObject, false);
					
					parseRequestorRef(obj_requestorRefSequence);
					
					i_scvpRequestStartIndex++;
				}
			} //if(
		} //if(i_scvpRequestStartIndex < i_scvpRequestTotalObjects)
		//========================================================================
		if(i_scvpRequestStartIndex < i_scvpRequestTotalObjects)
		{
			if(
					(obj_scvpRequestSequence.getObjectAt(i_scvpRequestStartIndex) != null)
					&& (obj_scvpRequestSequence.getObjectAt(i_scvpRequestStartIndex) instanceof ASN1TaggedObject)
				)
				{
					
			
					ASN1TaggedObject obj_requestNonceTaggedObject = (ASN1TaggedObject) obj_scvpRequestSequence.getObjectAt(i_scvpRequestStartIndex);
					
					if(obj_requestNonceTaggedObject.getTagNo() == 1)
					{
						// Implicit tag: the content of [1] is read as an octet string and stored
						// as the nonce without a length check.
						ASN1OctetString obj_requestNonce = DEROctetString.getInstance(obj_requestNonceTaggedObject , false);
						
						m_byteNonce = obj_requestNonce.getOctets();
						
						i_scvpRequestStartIndex++;
					}
				}
		} //if(i_scvpRequestStartIndex < i_scvpRequestTotalObjects)
		//========================================================================
		if(i_scvpRequestStartIndex < i_scvpRequestTotalObjects)
		{
			if(
					(obj_scvpRequestSequence.getObjectAt(i_scvpRequestStartIndex) != null)
					&& (obj_scvpRequestSequence.getObjectAt(i_scvpRequestStartIndex) instanceof ASN1TaggedObject)
				)
				{
					
			
					ASN1TaggedObject obj_requestorNameTaggedObject = (ASN1TaggedObject) obj_scvpRequestSequence.getObjectAt(i_scvpRequestStartIndex);
					
					if(obj_requestorNameTaggedObject.getTagNo() == 2)
					{
						// The content of [2] is read as a sequence, and only its first element
						// becomes the requestor GeneralName.
						ASN1Sequence obj_requestorNameSequence = DERSequence.getInstance(obj_requestorNameTaggedObject , false);
						
						m_gnRequestorName = GeneralName.getInstance(obj_requestorNameSequence.getObjectAt(0));
						
						i_scvpRequestStartIndex++;
					}
				}
		} //if(i_scvpRequestStartIndex < i_scvpRequestTotalObjects)
		//========================================================================
		//========================================================================
		if(i_scvpRequestStartIndex < i_scvpRequestTotalObjects)
		{
			if(
					(obj_scvpRequestSequence.getObjectAt(i_scvpRequestStartIndex) != null)
					&& (obj_scvpRequestSequence.getObjectAt(i_scvpRequestStartIndex) instanceof ASN1TaggedObject)
				)
				{
					
			
					ASN1TaggedObject obj_responderNameTaggedObject = (ASN1TaggedObject) obj_scvpRequestSequence.getObjectAt(i_scvpRequestStartIndex);
					
					if(obj_responderNameTaggedObject.getTagNo() == 3)
					{
						// Same handling as the requestor name: the first element of the [3]
						// content becomes the responder GeneralName.
						ASN1Sequence obj_responderNameSequence = DERSequence.getInstance(obj_responderNameTaggedObject , false);
						
						m_gnResponderName = GeneralName.getInstance(obj_responderNameSequence.getObjectAt(0));
						
						i_scvpRequestStartIndex++;
					}
				}
		} //if(i_scvpRequestStartIndex < i_scvpRequestTotalObjects)
		//========================================================================
		//========================================================================
		if(i_scvpRequestStartIndex < i_scvpRequestTotalObjects)
		{
			if(
					(obj_scvpRequestSequence.getObjectAt(i_scvpRequestStartIndex) != null)
					&& (obj_scvpRequestSequence.getObjectAt(i_scvpRequestStartIndex) instanceof ASN1TaggedObject)
				)
				{
					
			
					// No block handles tag [4]. An element with that tag is not consumed, so the
					// blocks for [5] to [7] all find it at the index and skip.
					ASN1TaggedObject obj_signatureAlgTaggedObject = (ASN1TaggedObject) obj_scvpRequestSequence.getObjectAt(i_scvpRequestStartIndex);
					
					if(obj_signatureAlgTaggedObject.getTagNo() == 5)
					{
						// Only the algorithm OID is kept; any parameters are dropped.
						AlgorithmIdentifier obj_signatureAlg = AlgorithmIdentifier.getInstance(obj_signatureAlgTaggedObject , false);
						
						m_strSignatureAlgorithm = obj_signatureAlg.getAlgorithm().getId();
						
						i_scvpRequestStartIndex++;
					}
				}
		} //if(i_scvpRequestStartIndex < i_scvpRequestTotalObjects)
		//========================================================================
		if(i_scvpRequestStartIndex < i_scvpRequestTotalObjects)
		{
			if(
					(obj_scvpRequestSequence.getObjectAt(i_scvpRequestStartIndex) != null)
					&& (obj_scvpRequestSequence.getObjectAt(i_scvpRequestStartIndex) instanceof ASN1TaggedObject)
				)
				{
					
			
					ASN1TaggedObject obj_hashAlgTaggedObject = (ASN1TaggedObject) obj_scvpRequestSequence.getObjectAt(i_scvpRequestStartIndex);
					
					if(obj_hashAlgTaggedObject.getTagNo() == 6)
					{
						// Implicit tag: the content of [6] is read as an object identifier and
						// stored in dotted form.
						ASN1ObjectIdentifier obj_hashAlgorithm = ASN1ObjectIdentifier.getInstance(obj_hashAlgTaggedObject , false);
						
						m_strHashAlgorithm = obj_hashAlgorithm.getId();
						
						i_scvpRequestStartIndex++;
					}
				}
		} //if(i_scvpRequestStartIndex < i_scvpRequestTotalObjects)
		//========================================================================
		if(i_scvpRequestStartIndex < i_scvpRequestTotalObjects)
		{
			if(
					(obj_scvpRequestSequence.getObjectAt(i_scvpRequestStartIndex) != null)
					&& (obj_scvpRequestSequence.getObjectAt(i_scvpRequestStartIndex) instanceof ASN1TaggedObject)
				)
				{
					
			
					ASN1TaggedObject obj_requestorTextTaggedObject = (ASN1TaggedObject) obj_scvpRequestSequence.getObjectAt(i_scvpRequestStartIndex);
					
					if(obj_requestorTextTaggedObject.getTagNo() == 7)
					{
						// Implicit tag: the content of [7] is read as a UTF8String.
						ASN1UTF8String obj_requestorTextUTF8String = ASN1UTF8String.getInstance(obj_requestorTextTaggedObject , false);
						
						m_strRequestorText = obj_requestorTextUTF8String.getString();
						
						i_scvpRequestStartIndex++;
					}
				}
		} //if(i_scvpRequestStartIndex < i_scvpRequestTotalObjects)
		//========================================================================
	} //private void parseRequest(byte[] a_byteScvpRequest)
 	//========================================================================================
	private void parseRequestorRef(ASN1Sequence a_requestorRef)
	{
		// Replaces the table. The key is the tag number as a decimal string, so a directory name
		// "CN=x" is stored under "4". Two names with the same tag leave only the later one.
		m_htRequestorRef = new Hashtable<String, String>();
		 
		for(int i=0 ; i<a_requestorRef.size() ; i++)
		{
			GeneralName obj_generalName = GeneralName.getInstance(a_requestorRef.getObjectAt(i));
			m_htRequestorRef.put(String.valueOf(obj_generalName.getTagNo()), obj_generalName.getName().toString());
		}
		
	}
	//=========================================================================
	private void parseQuery(ASN1Sequence obj_querySequence) throws Exception
	{
		int i_queryTotalObjects = obj_querySequence.size();
		// Index of the next query element; the same consume-on-match scheme as parseRequest.
		int i_queryStartIndex = 0;
		//====================================================================
		try 
		{
			// The first query element must be a context-tagged sequence of certificate references.
			// Any failure, including a certificate that cannot be decoded, gets the
			// 'CertReferences' message.
			ASN1TaggedObject obj_pkcRefsTaggedObject = (ASN1TaggedObject) obj_querySequence.getObjectAt(i_queryStartIndex);
			
			ASN1Sequence obj_pkcRefsSequence = DERSequence.getInstance(obj_pkcRefsTaggedObject, false);
			
			parsePkcRefs(obj_pkcRefsSequence);
			
			i_queryStartIndex++;
		}
		catch(Exception ex)
		{
			throw new Exception("required element 'CertReferences' is missing");
		}
		//====================================================================
		ASN1Sequence obj_certChecksSequence = (ASN1Sequence) obj_querySequence.getObjectAt(i_queryStartIndex);
			
		// CertChecks is read without a tag check or a try block, so a non-sequence here throws
		// ClassCastException. An empty sequence does not advance the index, so the
		// ValidationPolicy step then reads that empty sequence and fails with the
		// 'ValidationPolicy' message.
		if(obj_certChecksSequence != null && obj_certChecksSequence.size() > 0)
		{
			if(m_listCertChecks == null)
			{
				m_listCertChecks = new ArrayList<String>();
			}
			
			for(int i=0 ; i<obj_certChecksSequence.size() ; i++)
			{
				// Every element must be an OID; anything else throws ClassCastException. Entries
				// are appended after any already present.
				ASN1ObjectIdentifier obj_ObjectIdentifierCertCheck = (ASN1ObjectIdentifier) obj_certChecksSequence.getObjectAt(i);
				m_listCertChecks.add(obj_ObjectIdentifierCertCheck.getId());
			}
			
			i_queryStartIndex++;
		}
		//=========================================================================
		if(i_queryStartIndex < i_queryTotalObjects)
		{
			if(obj_querySequence.getObjectAt(i_queryStartIndex) != null)
			{
				if(obj_querySequence.getObjectAt(i_queryStartIndex) instanceof ASN1TaggedObject)
				{
					ASN1TaggedObject obj_wantBackTaggedObject = (ASN1TaggedObject) obj_querySequence.getObjectAt(i_queryStartIndex);
					
					// Want-back is optional and recognised only by tag [1]. Any other tag leaves
					// the element for the steps below.
					if(obj_wantBackTaggedObject.getTagNo() == 1)
					{
						ASN1Sequence obj_wantBackSequence = DERSequence.getInstance(obj_wantBackTaggedObject, false);
						
						parseWantback(obj_wantBackSequence);
						
						i_queryStartIndex++;
					}
				}
			}
		}
		//===========================================================================
		try
		{
			// Required. A missing or non-sequence element, or a failure inside
			// parseValidationPolicy, raises this message.
			ASN1Sequence obj_validationPolicySequence = (ASN1Sequence) obj_querySequence.getObjectAt(i_queryStartIndex);
			
			parseValidationPolicy(obj_validationPolicySequence);
			
			i_queryStartIndex++;
		}
		catch(Exception ex)
		{
			throw new Exception("required element 'ValidationPolicy' is missing");
		}
		//==============================================================================
		if(i_queryStartIndex < i_queryTotalObjects)
		{
			// ResponseFlags is the only optional query element without a tag. It is recognised by
			// being a sequence at this position.
			if(
					(obj_querySequence.getObjectAt(i_queryStartIndex) != null)
					&& (obj_querySequence.getObjectAt(i_queryStartIndex) instanceof ASN1Sequence)
				)
			{
				ASN1Sequence obj_responseFlagsSequence = (ASN1Sequence) obj_querySequence.getObjectAt(i_queryStartIndex);
					
				// parseResponseFlags reads positions 0 to 3, so a flags sequence with fewer than
				// four entries throws and the request fails to parse.
				parseResponseFlags(obj_responseFlagsSequence);
				
				i_queryStartIndex++;
			}
		}
		//==============================================================================
		if(i_queryStartIndex < i_queryTotalObjects)
		{
			if(
					(obj_querySequence.getObjectAt(i_queryStartIndex) != null)
					&& (obj_querySequence.getObjectAt(i_queryStartIndex) instanceof ASN1TaggedObject)
				)
			{
				ASN1TaggedObject obj_validationTimeTaggedObject = (ASN1TaggedObject) obj_querySequence.getObjectAt(i_queryStartIndex);
				
				// Tag [3] marks the validation time. getDate throws ParseException on a malformed
				// time, and parseRequest's catch turns that into the 'query' message.
				if(obj_validationTimeTaggedObject.getTagNo() == 3)
				{
					ASN1GeneralizedTime obj_validationTime = null;
					obj_validationTime = ASN1GeneralizedTime.getInstance(obj_validationTimeTaggedObject, false);
					m_dtValidationTime = obj_validationTime.getDate();
					
					i_queryStartIndex++;
				}
			}
		}
		//==============================================================================
		if(i_queryStartIndex < i_queryTotalObjects)
		{
			if(
					(obj_querySequence.getObjectAt(i_queryStartIndex) != null)
					&& (obj_querySequence.getObjectAt(i_queryStartIndex) instanceof ASN1TaggedObject)
				)
			{
				ASN1TaggedObject obj_certBundleTaggedObject = (ASN1TaggedObject) obj_querySequence.getObjectAt(i_queryStartIndex);
				
				// Tag [4] marks the cert bundle. It is the last query element read, so the index
				// is not advanced afterwards.
				if(obj_certBundleTaggedObject.getTagNo() == 4)
				{
					ASN1Sequence obj_certBundleSequence = DERSequence.getInstance(obj_certBundleTaggedObject, false);
					parsecertBundle(obj_certBundleSequence);
				}
			}
		}
		
	} //private void parseQuery(ASN1Sequence obj_querySequence)
	//========================================================================================
	private void parsecertBundle(ASN1Sequence a_certBundleSequence) throws Exception
	{
		// Each element is an untagged certificate sequence. It is re-encoded through
		// X509CertificateStructure and handed to the JCA CertificateFactory to get an
		// X509Certificate. A bad certificate throws CertificateException.
		m_objIntermediateCerts = new ArrayList<X509Certificate>();
		 
		for(int i=0 ; i<a_certBundleSequence.size() ; i++)
		{
			ASN1Sequence obj_sequenceCert1 = (ASN1Sequence) a_certBundleSequence.getObjectAt(i);
			
			X509CertificateStructure obj_bcX509Cert = new X509CertificateStructure(obj_sequenceCert1);
			byte[] a_byteArrayCert = obj_bcX509Cert.getEncoded();
			
			// A factory is fetched for each element; the type "X.509" is always available in the
			// JCA.
			CertificateFactory obj_cf = CertificateFactory.getInstance("X.509");
			
	        ByteArrayInputStream obj_is = new ByteArrayInputStream(a_byteArrayCert);
			X509Certificate intermediateCert = (X509Certificate)obj_cf.generateCertificate(obj_is);
	        obj_is.close();
	        
	        m_objIntermediateCerts.add(intermediateCert);	        
		}
		
	}
	//========================================================================================
	private void parseResponseFlags(ASN1Sequence a_responseFlagsSequence)
	{
		// Flags are read by position and are not checked by tag: position 0 is
		// fullRequestInResponse, 1 responseValidationPolByRef, 2 protectResponse, 3
		// cachedResponse. This matches the fixed order in which responseFlags writes them.
		ASN1TaggedObject obj_fullRequestInResponseTaggedObject = (ASN1TaggedObject) a_responseFlagsSequence.getObjectAt(0);
		ASN1Boolean obj_fullRequestInResponse = ASN1Boolean.getInstance(obj_fullRequestInResponseTaggedObject, false);
		m_boolFullRequestInResponse = obj_fullRequestInResponse.isTrue();
		
		
		ASN1TaggedObject obj_responseValidationPolByRefTaggedObject = (ASN1TaggedObject) a_responseFlagsSequence.getObjectAt(1);
		ASN1Boolean obj_responseValidationPolByRef = ASN1Boolean.getInstance(obj_responseValidationPolByRefTaggedObject, false);
		m_boolResponseValidationPolByRef = obj_responseValidationPolByRef.isTrue();
		
		ASN1TaggedObject obj_protectResponseTaggedObject = (ASN1TaggedObject) a_responseFlagsSequence.getObjectAt(2);
		ASN1Boolean obj_protectResponse = ASN1Boolean.getInstance(obj_protectResponseTaggedObject, false);
		m_boolProtectResponse = obj_protectResponse.isTrue();
		
		
		ASN1TaggedObject obj_cachedResponseTaggedObject = (ASN1TaggedObject) a_responseFlagsSequence.getObjectAt(3);
		ASN1Boolean obj_cachedResponse = ASN1Boolean.getInstance(obj_cachedResponseTaggedObject, false);
		m_boolCachedResponse = obj_cachedResponse.isTrue();
	}
	//========================================================================================
	private void parseValidationPolicy(ASN1Sequence a_validationPolicySequence) throws Exception
	{
		try
		{
			// Index into the ValidationPolicy sequence, moved forward only when a block consumes
			// an element.
			int i_index = 0;
			
			int i_totalValPolSeqSize = a_validationPolicySequence.size();
			
			// The ValidationPolRef sequence sits at index 0 and its OID is also at index 0, so
			// i_index serves both reads before moving to 1. Any parameters of the reference are
			// not read.
			ASN1Sequence validationPolRefSequence = (ASN1Sequence) a_validationPolicySequence.getObjectAt(i_index);
			
			ASN1ObjectIdentifier obj_ObjectIdentifierValPolId = (ASN1ObjectIdentifier) validationPolRefSequence.getObjectAt(i_index);
			// toString on an OID gives the dotted form, for example "1.2.3.4.5".
			m_strValidationPolicyRef = obj_ObjectIdentifierValPolId.toString();
			
			i_index++;
			//=================================================================
			
			String str_valAlgorithm = null;
			
			if(i_index < i_totalValPolSeqSize)
			{
				if(
						(a_validationPolicySequence.getObjectAt(i_index) != null)
						&& (a_validationPolicySequence.getObjectAt(i_index) instanceof ASN1TaggedObject)
					)
					
					{
						ASN1TaggedObject obj_valPolAlgTaggedObject = (ASN1TaggedObject) a_validationPolicySequence.getObjectAt(i_index);
						
						// Tag [0] carries the ValidationAlg sequence: an algorithm OID followed by
						// optional parameters.
						if(obj_valPolAlgTaggedObject.getTagNo() == 0)
						{
							//=======================================================================
							ASN1Sequence obj_valPolAlgSequence = DERSequence.getInstance(obj_valPolAlgTaggedObject, false);
							
							ASN1ObjectIdentifier obj_OidValPolAlg = (ASN1ObjectIdentifier) obj_valPolAlgSequence.getObjectAt(0);
				            str_valAlgorithm = obj_OidValPolAlg.toString();
				            
				            // Name validation: the parameter sequence is at index 1. Its first
				            // entry must be an OID that is read but not stored, and its second
				            // entry must hold the GeneralNames.
				            if(str_valAlgorithm != null && "1.3.6.1.5.5.7.19.2".equals(str_valAlgorithm)){
				            	m_strNameValidationAlgorithmOid = str_valAlgorithm;
				            	ASN1Sequence obj_valPolParamSeq = (ASN1Sequence) obj_valPolAlgSequence.getObjectAt(1);
								ASN1ObjectIdentifier obj_OidNmeCompAlgId = (ASN1ObjectIdentifier) obj_valPolParamSeq.getObjectAt(0);
								
								if((obj_valPolParamSeq.size() > 1) && (obj_valPolParamSeq.getObjectAt(1) != null)){
									// Replaces any earlier names with those from the request.
									m_listGeneralNames = new ArrayList<String>();
									
									ASN1Sequence obj_generalNamesSeq = (ASN1Sequence) obj_valPolParamSeq.getObjectAt(1);
									for(int i=0 ; i<obj_generalNamesSeq.size() ; i++)
									{
										
										GeneralName gn_validationName = GeneralName.getInstance(obj_generalNamesSeq.getObjectAt(i));
										
										// Wrapping the name's primitive in a one-element sequence
										// and taking it out again returns the primitive itself.
										// The cast to ASN1Sequence succeeds only for directory
										// names, so any other GeneralName type throws and the
										// request fails to parse.
										DERSequence obj_seq1 = new DERSequence(gn_validationName.getName().toASN1Primitive());
										ASN1Sequence obj_seq2 = (ASN1Sequence) obj_seq1.getObjectAt(0);
										
										X509Name obj_x509Name = X509Name.getInstance(DERSequence.getInstance(obj_seq2)); 
										
										// A name with the attributes CN, C and ST, for example, is
										// stored as "CN=...,C=...,ST=..." in the order X509Name
										// returns them.
										m_listGeneralNames.add(this.getPrintableName(obj_x509Name.getOIDs(), obj_x509Name.getValues()));
									}
									
								}
								else{
									// This exception is rethrown by the catch at the end of this
									// method, so the request fails to parse.
									throw new Exception("Required element 'NameValidationAlgParms' does not contain 'GeneralNames'");
								}
				            }
				            else if(str_valAlgorithm != null && "1.3.6.1.5.5.7.19.3".equals(str_valAlgorithm))
				            {
				            	// Any OID other than the two checked here sets neither field, but
				            	// the [0] element is still consumed.
				            	m_strBasicValidationAlgorithmOid = str_valAlgorithm;
				            }
							//=======================================================================
							
				            i_index++;
						}
					}
			} //if(i_index < i_totalValPolSeqSize)
			
			//=================================================================
			
		
			
			if(i_index < i_totalValPolSeqSize)
			{
				if(
						(a_validationPolicySequence.getObjectAt(i_index) != null)
						&& (a_validationPolicySequence.getObjectAt(i_index) instanceof ASN1TaggedObject)
					)
				{
					// The list is replaced whenever a tagged element sits here, even when its tag
					// is not [1]. In that case getUserPolicySet returns an empty list rather than
					// null.
					m_listUserPolicySet = new ArrayList<String>();
					
					ASN1TaggedObject obj_userPolicySetTaggedObject = (ASN1TaggedObject) a_validationPolicySequence.getObjectAt(i_index);
					
					if(obj_userPolicySetTaggedObject.getTagNo() == 1)
					{
						// Implicit tag [1]: a sequence of policy OIDs, stored in dotted form.
						ASN1Sequence obj_userPolicySetSequence = DERSequence.getInstance(obj_userPolicySetTaggedObject, false);
						
						for(int i=0 ; i<obj_userPolicySetSequence.size() ; i++)
						{
							ASN1ObjectIdentifier obj_OidUserPolicySet = (ASN1ObjectIdentifier) obj_userPolicySetSequence.getObjectAt(i);
							
							m_listUserPolicySet.add(obj_OidUserPolicySet.getId());
						}
						
						i_index++;
					}
				}
			} //if(i_index < i_totalValPolSeqSize)
			
			//=================================================================
			if(i_index < i_totalValPolSeqSize)
			{
				if(
						(a_validationPolicySequence.getObjectAt(i_index) != null)
						&& (a_validationPolicySequence.getObjectAt(i_index) instanceof ASN1TaggedObject)
					)
				{
					ASN1TaggedObject obj_inhibitPolicyTaggedObject = (ASN1TaggedObject) a_validationPolicySequence.getObjectAt(i_index);
					
					if(obj_inhibitPolicyTaggedObject.getTagNo() == 2)
					{
						// Implicit tag [2]: the content is a BOOLEAN, stored through the setter.
						ASN1Boolean obj_booleanInhibitPolMap = ASN1Boolean.getInstance(obj_inhibitPolicyTaggedObject, false);
						setInhibitPolicyMapping(obj_booleanInhibitPolMap.isTrue());
						
						i_index++;
					}
				}
			} //if(i_index < i_totalValPolSeqSize)
			
			//=================================================================
			if(i_index < i_totalValPolSeqSize)
			{
				if(
						(a_validationPolicySequence.getObjectAt(i_index) != null)
						&& (a_validationPolicySequence.getObjectAt(i_index) instanceof ASN1TaggedObject)
					)
				{
					ASN1TaggedObject obj_requireExplicitPolicyTaggedObject = (ASN1TaggedObject) a_validationPolicySequence.getObjectAt(i_index);
					
					if(obj_requireExplicitPolicyTaggedObject.getTagNo() == 3)
					{
						// Implicit tag [3]: the content is a BOOLEAN, stored through the setter.
						ASN1Boolean obj_boolRequireExplicitPolicy = ASN1Boolean.getInstance(obj_requireExplicitPolicyTaggedObject, false);
						setRequireExplicitPolicy(obj_boolRequireExplicitPolicy.isTrue());
						
						i_index++;
					}
				}
			} //if(i_index < i_totalValPolSeqSize)
			
			//=================================================================
			if(i_index < i_totalValPolSeqSize)
			{
				if(
						(a_validationPolicySequence.getObjectAt(i_index) != null)
						&& (a_validationPolicySequence.getObjectAt(i_index) instanceof ASN1TaggedObject)
					)
				{
					ASN1TaggedObject obj_inhibitAnyPolicyTaggedObject = (ASN1TaggedObject) a_validationPolicySequence.getObjectAt(i_index);
					
					if(obj_inhibitAnyPolicyTaggedObject.getTagNo() == 4)
					{
						// Implicit tag [4]: the content is a BOOLEAN, stored through the setter.
						ASN1Boolean obj_boolInhibitAnyPolicy = ASN1Boolean.getInstance(obj_inhibitAnyPolicyTaggedObject, false);
						setInhibitAnyPolicy(obj_boolInhibitAnyPolicy.isTrue());
						
						i_index++;
					}
				}
			} //if(i_index < i_totalValPolSeqSize)
			
			//=================================================================
			if(i_index < i_totalValPolSeqSize)
			{
				if(
						(a_validationPolicySequence.getObjectAt(i_index) != null)
						&& (a_validationPolicySequence.getObjectAt(i_index) instanceof ASN1TaggedObject)
					)
				{
					ASN1TaggedObject obj_trustAnchorsTaggedObject = (ASN1TaggedObject) a_validationPolicySequence.getObjectAt(i_index);
					
					if(obj_trustAnchorsTaggedObject.getTagNo() == 5)
					{
						// Implicit tag [5]: a sequence of [0]-tagged certificates, decoded by
						// parseTrustAnchors.
						ASN1Sequence obj_pkcRefsSequence = DERSequence.getInstance(obj_trustAnchorsTaggedObject, false);
						
						parseTrustAnchors(obj_pkcRefsSequence);
						
						i_index++;
					}
				}
			} //if(i_index < i_totalValPolSeqSize)
			
			//=================================================================
			if(i_index < i_totalValPolSeqSize)
			{
				if(
						(a_validationPolicySequence.getObjectAt(i_index) != null)
						&& (a_validationPolicySequence.getObjectAt(i_index) instanceof ASN1TaggedObject)
					)
				{
					ASN1TaggedObject obj_keyUsagesTaggedObject = (ASN1TaggedObject) a_validationPolicySequence.getObjectAt(i_index);
					// Replaced as soon as any tagged element is here, even when the tag is not
					// [6], so the parsed list can be empty but not null.
					m_listKeyUsages = new ArrayList<String>();
					
					if(obj_keyUsagesTaggedObject.getTagNo() == 6)
					{
						ASN1Sequence obj_keyUsagesSequence = DERSequence.getInstance(obj_keyUsagesTaggedObject, false);
						
						for(int i=0 ; i<obj_keyUsagesSequence.size() ; i++)
						{
							
							// Each KeyUsage bit string becomes a binary string and then a list of
							// set positions. For example, the binary string "11000000" gives
							// "0,1".
							ASN1BitString obj_keyUsgesBitString = (ASN1BitString) obj_keyUsagesSequence.getObjectAt(i);
							Integer i_oid = new Integer(obj_keyUsgesBitString.intValue());
							String str_oids = parseKuOIDs(Integer.toBinaryString(i_oid));
							
							m_listKeyUsages.add(str_oids);
						}
						
						i_index++;
					}
				}
			}
			
			//=================================================================
			if(i_index < i_totalValPolSeqSize)
			{
				if(
						(a_validationPolicySequence.getObjectAt(i_index) != null)
						&& (a_validationPolicySequence.getObjectAt(i_index) instanceof ASN1TaggedObject)
					)
				{
					ASN1TaggedObject obj_extendedKeyUsagesTaggedObject = (ASN1TaggedObject) a_validationPolicySequence.getObjectAt(i_index);
					// Replaced as soon as any tagged element is here, even when the tag is not
					// [7].
					m_listExtendedKeyUsages = new ArrayList<String>();
					
					if(obj_extendedKeyUsagesTaggedObject.getTagNo() == 7)
					{
						ASN1Sequence obj_extendedKeyUsagesSequence = DERSequence.getInstance(obj_extendedKeyUsagesTaggedObject, false);
						
						for(int i=0 ; i<obj_extendedKeyUsagesSequence.size() ; i++)
						{
							// Each element must be an OID; its dotted form is stored.
							ASN1ObjectIdentifier obj_extKeyUsageOID = (ASN1ObjectIdentifier) obj_extendedKeyUsagesSequence.getObjectAt(i);
							m_listExtendedKeyUsages.add(obj_extKeyUsageOID.getId());
						}
						
						i_index++;
					}
				}
			}
			
			//=================================================================
			if(i_index < i_totalValPolSeqSize)
			{
				if(
						(a_validationPolicySequence.getObjectAt(i_index) != null)
						&& (a_validationPolicySequence.getObjectAt(i_index) instanceof ASN1TaggedObject)
					)
				{
					ASN1TaggedObject obj_specifiedKeyUsagesTaggedObject = (ASN1TaggedObject) a_validationPolicySequence.getObjectAt(i_index);
					// Replaced as soon as any tagged element is here, even when the tag is not
					// [8].
					m_listSpecifiedKeyUsages = new ArrayList<String>();
					
					if(obj_specifiedKeyUsagesTaggedObject.getTagNo() == 8)
					{
						ASN1Sequence obj_specifiedKeyUsagesSequence = DERSequence.getInstance(obj_specifiedKeyUsagesTaggedObject, false);
						
						for(int i=0 ; i<obj_specifiedKeyUsagesSequence.size() ; i++)
						{
							ASN1ObjectIdentifier obj_specifiedKeyUsageOID = (ASN1ObjectIdentifier) obj_specifiedKeyUsagesSequence.getObjectAt(i);
							m_listSpecifiedKeyUsages.add(obj_specifiedKeyUsageOID.getId());
							
							i_index++;
						}
					}
				}
			}
			
			//=================================================================
		}
		catch(Exception ex)
		{
			// Any failure inside the validation policy ends up here; it is printed and rethrown,
			// so the request fails to parse.
			ex.printStackTrace();
			throw ex;
		}
		
	} //private void parseValidationPolicy(ASN1Sequence a_validationPolicySequence)
	//=========================================================================
	/**
	 * This function will take the binary string of a key usage bit string value, e.g. '10000000' (digitalSignature).
	 * It will parse this string and return the set key usage bit positions comma separated in a single String object
	 * @param a_strKuBinay
	 */
	private String parseKuOIDs(String a_strKuBinay){
		// The result lists positions from the left of an eight-character window, separated by
		// commas, and is "" when no bit is set.
		String strCommaSepKuOIDs = "";
		int i_loopRange = a_strKuBinay.length();
		// Strings shorter than 8 characters are left-padded with zeros to 8, so index 0 is always
		// the highest of eight bits. "1" becomes "00000001" and yields "7"; "0" becomes "00000000"
		// and yields "".
		if(a_strKuBinay.length() < 8)
		{
			StringBuilder sb = new StringBuilder(a_strKuBinay);
			
			
			if(sb.length() == 7){
				sb.insert(0, "0");
				i_loopRange = 8;
			}
			else if(sb.length() == 6){
				sb.insert(0, "00");
				i_loopRange = 8;
			}
			else if(sb.length() == 5){
				sb.insert(0, "000");
				i_loopRange = 8;
			}
			else if(sb.length() == 4){
				sb.insert(0, "0000");
				i_loopRange = 8;
			}
			else if(sb.length() == 3){
				sb.insert(0, "00000");
				i_loopRange = 8;
			}
			else if(sb.length() == 2){
				sb.insert(0, "000000");
				i_loopRange = 8;
			}
			else if(sb.length() == 1){
				sb.insert(0, "0000000");
				i_loopRange = 8;
			}
			a_strKuBinay = sb.toString();
		}
		// A 16-character string always adds "8" first, whatever its first eight characters hold,
		// and then only its last eight are scanned. "1000000011000000" gives "8,0,1".
		if(a_strKuBinay.length() == 16)
		{
			i_loopRange = a_strKuBinay.length()/2;
			strCommaSepKuOIDs = strCommaSepKuOIDs + "8,";
			a_strKuBinay = a_strKuBinay.substring(8, a_strKuBinay.length());
		}
		// Each '1' at index j appends j. Strings of 9 to 15 or more than 16 characters are scanned
		// over their full length, but only indexes 0 to 8 are reported.
		for(int j=0 ; j< i_loopRange ; j++ )
		{
			char char_OidBit = a_strKuBinay.charAt(j);
			
			if(j==0 && char_OidBit == '1')
			{
				strCommaSepKuOIDs = strCommaSepKuOIDs + "0,";
			}
			else if(j==1 && char_OidBit=='1')
			{
				strCommaSepKuOIDs = strCommaSepKuOIDs + "1,";
			}
			else if(j==2 && char_OidBit=='1')
			{
				strCommaSepKuOIDs = strCommaSepKuOIDs + "2,";
			}
			else if(j==3 && char_OidBit=='1')
			{
				strCommaSepKuOIDs = strCommaSepKuOIDs + "3,";
			}
			else if(j==4 && char_OidBit=='1')
			{
				strCommaSepKuOIDs = strCommaSepKuOIDs + "4,";
			}
			else if(j==5 && char_OidBit=='1')
			{
				strCommaSepKuOIDs = strCommaSepKuOIDs + "5,";
			}
			else if(j==6 && char_OidBit=='1')
			{
				strCommaSepKuOIDs = strCommaSepKuOIDs + "6,";
			}
			else if(j==7 && char_OidBit=='1')
			{
				strCommaSepKuOIDs = strCommaSepKuOIDs + "7,";
			}
			else if(j==8 && char_OidBit=='1')
			{
				strCommaSepKuOIDs = strCommaSepKuOIDs + "8,";
			}
		} // for(int j=0 ; j< i_loopRange ; j++ )
		
		// Drops the trailing comma, so "0,1," becomes "0,1". An all-zero input has nothing to
		// drop.
		if(strCommaSepKuOIDs.endsWith(","))
		{
			strCommaSepKuOIDs = strCommaSepKuOIDs.substring(0, strCommaSepKuOIDs.length() - 1);
		}
		
		return strCommaSepKuOIDs;
	}
	//=========================================================================
	private String getPrintableName(Vector a_vecGNameOIDS, Vector a_vecGNameVal)
	    {
	        // Joins each attribute as "SYMBOL=value," and then strips the last comma. OIDs and
	        // values are paired by index, and each value must be a String or the cast throws.
	        String strGeneralName = "";
	        for(int i=0 ; i<a_vecGNameOIDS.size() ; i++)
	        {
	            ASN1ObjectIdentifier obj_OID = (ASN1ObjectIdentifier) a_vecGNameOIDS.get(i);
	            String strGNVal = (String) a_vecGNameVal.get(i);
	            strGeneralName += getSymbolAgainstOID(obj_OID.getId()) + "=" + strGNVal + ",";
	        }
	        // With no attributes the string is empty, and substring(-1) throws
	        // StringIndexOutOfBoundsException.
	        String strTemp = strGeneralName.substring(strGeneralName.length()-1);
	        if(",".equalsIgnoreCase(strTemp))
	        {
	            strGeneralName = strGeneralName.substring(0, strGeneralName.length()-1);
	        }
	        
	        return strGeneralName;
	    }
	//=========================================================================
	 private String getSymbolAgainstOID(String a_strOID)
	    {
	        // The first matching X509Name constant decides the symbol. An OID outside this list
	        // gives "", which makes getPrintableName write "=value".
	        String str_symbol = "";
	        if(
	                (X509Name.C.getId()).equals(a_strOID))
	        {
	            str_symbol = "C";
	            
	        }
	        else if((X509Name.CN.getId()).equals(a_strOID))
	        {
	            str_symbol = "CN";
	        }
	        else if((X509Name.E.getId()).equals(a_strOID))
	        {
	            str_symbol = "E";
	        }
	        else if((X509Name.EmailAddress.getId()).equals(a_strOID))
	        {
	            str_symbol = "EmailAddress";
	        }
	        else if((X509Name.L.getId()).equals(a_strOID))
	        {
	            str_symbol = "L";
	        }
	        else if((X509Name.O.getId()).equals(a_strOID))
	        {
	            str_symbol = "O";
	        }
	        else if((X509Name.OU.getId()).equals(a_strOID))
	        {
	            str_symbol = "OU";
	        }
	        else if((X509Name.SN.getId()).equals(a_strOID))
	        {
	            str_symbol = "SN";
	        }
	        else if((X509Name.ST.getId()).equals(a_strOID))
	        {
	            str_symbol = "ST";
	        }
	        else if((X509Name.SURNAME.getId()).equals(a_strOID))
	        {
	            str_symbol = "SURNAME";
	        }
	        else if((X509Name.T.getId()).equals(a_strOID))
	        {
	            str_symbol = "T";
	        }
	        
	        return str_symbol;

	    }
	//=========================================================================
	private void parseTrustAnchors(ASN1Sequence obj_pkcRefsSequence) throws Exception
	{
		// Replaces the list. Each entry must be a context-tagged certificate sequence, as
		// trustAnchorsSeq writes it; the tag number itself is not checked.
		m_listTrustAnchors = new ArrayList<X509Certificate>();
			 
			for(int i=0 ; i<obj_pkcRefsSequence.size() ; i++)
			{
				ASN1TaggedObject obj_certSequence = (ASN1TaggedObject) obj_pkcRefsSequence.getObjectAt(i);
				ASN1Sequence obj_sequenceCert1 = DERSequence.getInstance(obj_certSequence, false);
				
	            
				X509CertificateStructure obj_bcX509Cert = new X509CertificateStructure(obj_sequenceCert1);
				byte[] a_byteArrayCert = obj_bcX509Cert.getEncoded();
				
				CertificateFactory obj_cf = CertificateFactory.getInstance("X.509");
				
		        ByteArrayInputStream obj_is = new ByteArrayInputStream(a_byteArrayCert);
				X509Certificate trustAnchorCert = (X509Certificate)obj_cf.generateCertificate(obj_is);
		        obj_is.close();
		        
		        m_listTrustAnchors.add(trustAnchorCert);	        
			}
	}
	//=========================================================================
	private void parseWantback(ASN1Sequence a_wantbackSequence)
	{
		// Replaces the list with the dotted OIDs. A non-OID element throws ClassCastException and
		// the request fails to parse.
		m_listWantBacks = new ArrayList<String>();
		for(int i=0 ; i< a_wantbackSequence.size() ; i++)
		{
			ASN1ObjectIdentifier obj_ObjectIdentifierWantBack = (ASN1ObjectIdentifier) a_wantbackSequence.getObjectAt(i);
			m_listWantBacks.add(obj_ObjectIdentifierWantBack.getId());
		}
	}
	//=========================================================================
    private void parsePkcRefs(ASN1Sequence obj_pkcRefsSequence) throws Exception
	{
		// Replaces the list. Each entry must be a context-tagged certificate sequence; its tag
		// number is not checked, and the certificate goes through the same re-encode and
		// CertificateFactory path as parsecertBundle.
		m_objCertToValidate = new ArrayList<X509Certificate>();
		 
		for(int i=0 ; i<obj_pkcRefsSequence.size() ; i++)
		{
			ASN1TaggedObject obj_certSequence = (ASN1TaggedObject) obj_pkcRefsSequence.getObjectAt(i);
			ASN1Sequence obj_sequenceCert1 = DERSequence.getInstance(obj_certSequence, false);
			
            
			X509CertificateStructure obj_bcX509Cert = new X509CertificateStructure(obj_sequenceCert1);
			byte[] a_byteArrayCert = obj_bcX509Cert.getEncoded();
			
			CertificateFactory obj_cf = CertificateFactory.getInstance("X.509");
			
	        ByteArrayInputStream obj_is = new ByteArrayInputStream(a_byteArrayCert);
			X509Certificate intermediateCert = (X509Certificate)obj_cf.generateCertificate(obj_is);
	        obj_is.close();
	        
	        m_objCertToValidate.add(intermediateCert);	        
		}
		
	}

	//========================================================================================
	/**
	 * Overall request 
	 */
	private DERSequence CVRequest() throws Exception
	{
		// Top-level CVRequest: version, query, and then the optional elements in tag order [0],
		// [1], [2], [3], [5], [6], [7]. parseRequest expects exactly that order.
		ASN1EncodableVector v_CVRequest = new ASN1EncodableVector();
		
        // Always 1, whatever m_iVersion holds.
        ASN1Integer cvRequestVersion = new ASN1Integer(1);
        v_CVRequest.add(cvRequestVersion);
        
        v_CVRequest.add(query());
		
		if((m_htRequestorRef != null) && (m_htRequestorRef.size() > 0))
		{
			ASN1EncodableVector v_requestorRefs = new ASN1EncodableVector();
			
			// Hashtable enumeration order is unspecified, so the references may be written in any
			// order. parseRequestorRef rebuilds the same table regardless, because it keys by tag
			// number.
			Enumeration obj_enumRequestorRef = m_htRequestorRef.keys();
			
			while(obj_enumRequestorRef.hasMoreElements())
	        {
	        	String str_key = (String) obj_enumRequestorRef.nextElement();
	        	// Each key goes through Integer.parseInt, so a non-numeric key throws
	        	// NumberFormatException here.
	        	v_requestorRefs.add(requestorRef(str_key , m_htRequestorRef.get(str_key)));
	        }
	        
	        DERSequence obj_requestorRefSequenceGeneralNames = new DERSequence(v_requestorRefs);
	        // Implicit tag [0] around the sequence of GeneralNames.
	        v_CVRequest.add(new DERTaggedObject(false, 0, obj_requestorRefSequenceGeneralNames));
	        
		} //if((m_htRequestorRef != null) && (m_htRequestorRef.size() > 0))
        
        if((m_byteNonce != null) && (m_byteNonce.length > 0))
        {
            DEROctetString requestNonce = new DEROctetString(m_byteNonce);
            v_CVRequest.add(new DERTaggedObject(false, 1, requestNonce));
        }
        
        if(m_gnRequestorName != null)
        {
        	v_CVRequest.add(new DERTaggedObject(false, 2, m_gnRequestorName));
        }
        
        if(m_gnResponderName != null)
        {
        	v_CVRequest.add(new DERTaggedObject(false, 3, m_gnResponderName));
        }
        
        if(m_strSignatureAlgorithm != null)
        {
        	ASN1ObjectIdentifier obj_dERObjectIdentifier = new ASN1ObjectIdentifier(m_strSignatureAlgorithm);
        	AlgorithmIdentifier obj_AlgorithmIdentifier = new AlgorithmIdentifier(obj_dERObjectIdentifier);
        	
        	v_CVRequest.add(new DERTaggedObject(false, 5, obj_AlgorithmIdentifier));
        }
        
        if(m_strHashAlgorithm != null)
        {
        	ASN1ObjectIdentifier obj_hashAlgorithm = new ASN1ObjectIdentifier(m_strHashAlgorithm);
        	v_CVRequest.add(new DERTaggedObject(false, 6, obj_hashAlgorithm));
        }
        
        if(m_strRequestorText != null && m_strRequestorText.length() > 0)
        {
        	DERUTF8String obj_requestorTextUTF8String = new DERUTF8String(m_strRequestorText);
        	v_CVRequest.add(new DERTaggedObject(false, 7, obj_requestorTextUTF8String));
        	
        	
        }
        
        DERSequence obj_CVRequestSequence = new DERSequence(v_CVRequest);
		return obj_CVRequestSequence;
	}
	//========================================================================================
	private DERSequence query() throws Exception
	{
		// Query order: CertReferences, CertChecks, want-back [1], ValidationPolicy, ResponseFlags,
		// validation time [3], cert bundle [4]. Both required lists are checked first, with
		// CertReferences before CertChecks.
		ASN1EncodableVector v_query = new ASN1EncodableVector();
		//====================================================================
		if(
				m_objCertToValidate != null
				&&
				m_objCertToValidate.size() > 0
		  )
		{
			// pkcRefs already returns the [0]-tagged wrapper, which is the form parseQuery expects
			// at the first position.
			v_query.add(pkcRefs());
			
			if(
					m_listCertChecks != null
					&&
					m_listCertChecks.size() > 0
			  )
			{
				v_query.add(certChecks());
				
				//=======================================================
				if(m_listWantBacks != null && m_listWantBacks.size() > 0)
				{
					v_query.add(new DERTaggedObject(false, 1, wantBack()));
				}
				//=======================================================
				if(m_strValidationPolicyRef != null)
				{
					// With no policy reference set, the ValidationPolicy element is left out, and
					// parseRequest reports such bytes with the 'query' message.
					v_query.add(validationPolicySeq(m_strValidationPolicyRef));
				}
				//=======================================================
				if(m_boolIsResponseFlags)
				{
					// An untagged sequence; parseQuery recognises it only by being a sequence
					// after the ValidationPolicy.
					v_query.add(responseFlags(m_boolFullRequestInResponse,
							m_boolResponseValidationPolByRef ,
							m_boolProtectResponse ,
							m_boolCachedResponse));
				}
				//=======================================================
				if(m_dtValidationTime != null)
				{
					// java.util.Date has millisecond precision, and the GeneralizedTime built from
					// it carries that time.
					DERGeneralizedTime obj_validationTime = new DERGeneralizedTime(m_dtValidationTime);
					v_query.add(new DERTaggedObject(false, 3, obj_validationTime));
				}
				//=======================================================
				if(m_objIntermediateCerts != null && m_objIntermediateCerts.size() > 0)
				{
					// The bundle certificates are written untagged inside implicit tag [4].
					v_query.add(new DERTaggedObject(false, 4, certBundle()));
				}
				//=======================================================
				
				
				DERSequence obj_querySequence = new DERSequence(v_query);
				return obj_querySequence;
			}
			else
			{
				throw new Exception("Required element 'CertChecks' is missing");
			}
			
		}
		else
		{
			throw new Exception("Required element 'CertReferences' is missing");
		}
		
		//====================================================================
	}
	//========================================================================================
	private ASN1Encodable pkcRefs() throws Exception
	{
		// Each certificate gets its own implicit [0] tag, and the whole sequence gets another
		// implicit [0]. Two certificates give [0]{[0]cert1, [0]cert2}.
		ASN1EncodableVector v_pkcRef = new ASN1EncodableVector();
		
		for(int i=0 ; i<m_objCertToValidate.size() ; i++)
		{
			DERTaggedObject obj_cert = new DERTaggedObject(false, 0, cert(m_objCertToValidate.get(i)));
			v_pkcRef.add(obj_cert);
		}
		
		DERSequence obj_pkcRefSequence = new DERSequence(v_pkcRef);
		ASN1Encodable obj_pkcRefs = new DERTaggedObject(false, 0, obj_pkcRefSequence);
		return obj_pkcRefs;
	}
	//========================================================================================
	private ASN1Sequence cert(X509Certificate a_x509Cert) throws Exception
	{
		// Re-reads the certificate's DER encoding as an ASN.1 sequence so it can sit inside a
		// tagged object. getEncoded can throw CertificateEncodingException.
		ASN1InputStream aIn = new ASN1InputStream(new ByteArrayInputStream(a_x509Cert.getEncoded()));
		ASN1Sequence obj_certSeq = (ASN1Sequence) aIn.readObject();
		aIn.close();

		return obj_certSeq;
	}
    
    //========================================================================================
	private DERSequence certChecks()
	{
		// Each dotted string becomes an OID. A malformed string makes the ASN1ObjectIdentifier
		// constructor throw IllegalArgumentException.
		ASN1EncodableVector v_certChecks = new ASN1EncodableVector();
		
		for(int i=0 ; i< m_listCertChecks.size() ; i++)
		{
			ASN1ObjectIdentifier obj_ObjectIdentifierCertCheck = new ASN1ObjectIdentifier(m_listCertChecks.get(i));
			v_certChecks.add(obj_ObjectIdentifierCertCheck);			
		}
		
		DERSequence obj_certChecksSequence = new DERSequence(v_certChecks);
		return obj_certChecksSequence;
	}
    //========================================================================================
	private DERSequence wantBack()
	{
		// Same conversion as certChecks, for the want-back OIDs. The caller adds the [1] tag.
		ASN1EncodableVector v_wantBack = new ASN1EncodableVector();
		
		for(int i=0 ; i< m_listWantBacks.size() ; i++)
		{
			ASN1ObjectIdentifier obj_ObjectIdentifierWantBack = new ASN1ObjectIdentifier(m_listWantBacks.get(i));
			v_wantBack.add(obj_ObjectIdentifierWantBack);			
		}
		
		DERSequence obj_wantBackSequence = new DERSequence(v_wantBack);
		return obj_wantBackSequence;
	}
	//========================================================================================
	
	/**
	 * Uses in 'm_htRequestorRef' containing GeneralNames that may optionally be used to identify the 
		requestor.  When additional-identification information is not present, the server is assumed 
		to know what to search for if information is requested.
		
	GeneralName tag numbers
	1=RFC822Name, 2=DNSName, 4=DirectoryName, 6=URL, 7=IP
	 */
	private GeneralName requestorRef(String a_requestorRefKey , String a_requestorRefValue)
	{
		// The key must parse as an int and name a tag that GeneralName(int, String) accepts. ("4",
		// "CN=x,C=y"), for example, gives a directory name.
		GeneralName requestorName = new GeneralName(Integer.parseInt(a_requestorRefKey), a_requestorRefValue);
		
		return requestorName;
	}
    //========================================================================================
	
	private DERSequence certBundle() throws Exception
	{
		// Untagged certificate sequences in list order. The [4] tag is added by query.
		ASN1EncodableVector v_certBundle = new ASN1EncodableVector();
		
		if(m_objIntermediateCerts != null && m_objIntermediateCerts.size() > 0)
		{
			for(int i=0 ; i< m_objIntermediateCerts.size() ; i++)
			{
				ASN1InputStream aIn = new ASN1InputStream(new ByteArrayInputStream(m_objIntermediateCerts.get(i).getEncoded()));
				ASN1Sequence obj_certSeq = (ASN1Sequence) aIn.readObject();
				aIn.close();
	          
				v_certBundle.add(obj_certSeq);
			}
			
		}
		
		DERSequence obj_certBundleSequence = new DERSequence(v_certBundle);
		return obj_certBundleSequence;
	}
	//========================================================================================
	
	private DERSequence validationPolicySeq(String a_strValidationPolRef) throws Exception
	{
		// The ValidationAlg [0] and the three policy booleans [2], [3] and [4] are always written.
		// The user policy set [1], trust anchors [5] and the three key-usage lists [6], [7] and
		// [8] appear only when non-empty.
		ASN1EncodableVector v_validationPolicy = new ASN1EncodableVector();
		
		v_validationPolicy.add(validationPolRefSeq(a_strValidationPolRef));
		
		v_validationPolicy.add(new DERTaggedObject(false, 0, validationAlgorithmSeq()));
		
		if(m_listUserPolicySet != null && m_listUserPolicySet.size() > 0)
		{
			v_validationPolicy.add(new DERTaggedObject(false, 1, userPolicySetSeq()));
		}
		
		// Writing false explicitly keeps positions stable, although parseValidationPolicy looks
		// these up by tag.
		if(m_boolInhibitPolicyMapping){
			v_validationPolicy.add(new DERTaggedObject(false, 2, ASN1Boolean.getInstance(true)));
		}
		else {
			v_validationPolicy.add(new DERTaggedObject(false, 2, ASN1Boolean.getInstance(false)));
		}
			
		if(m_boolRequireExplicitPolicy){
			v_validationPolicy.add(new DERTaggedObject(false, 3, ASN1Boolean.getInstance(true)));
		}
		else {
			v_validationPolicy.add(new DERTaggedObject(false, 3, ASN1Boolean.getInstance(false)));
		}
		
		if(m_boolInhibitAnyPolicy){
			v_validationPolicy.add(new DERTaggedObject(false, 4, ASN1Boolean.getInstance(true)));
		}
		else {
			v_validationPolicy.add(new DERTaggedObject(false, 4, ASN1Boolean.getInstance(false)));
		}
		
		if(m_listTrustAnchors != null && m_listTrustAnchors.size() > 0)
		{
			v_validationPolicy.add(new DERTaggedObject(false, 5, trustAnchorsSeq()));
		}
		
		if(m_listKeyUsages != null && m_listKeyUsages.size() > 0)
		{
			v_validationPolicy.add(new DERTaggedObject(false, 6, keyUsagesSequence()));
		}
		
		if(m_listExtendedKeyUsages != null && m_listExtendedKeyUsages.size() > 0)
		{
			v_validationPolicy.add(new DERTaggedObject(false, 7, extendedKeyUsages()));
		}
		
		if(m_listSpecifiedKeyUsages != null && m_listSpecifiedKeyUsages.size() > 0)
		{
			v_validationPolicy.add(new DERTaggedObject(false, 8, sepcifiedKeyUsages()));
		}
		
		DERSequence obj_validationPolicySequence = new DERSequence(v_validationPolicy);
		return obj_validationPolicySequence;
	}
	//	========================================================================================
	
	private DERSequence trustAnchorsSeq() throws Exception
	{
		// Each trust anchor gets an implicit [0] tag inside this sequence, the same shape that
		// parseTrustAnchors reads. The caller adds the outer [5].
		ASN1EncodableVector v_pkcRef = new ASN1EncodableVector();
		
		for(int i=0 ; i<m_listTrustAnchors.size() ; i++)
		{
			DERTaggedObject obj_cert = new DERTaggedObject(false, 0, cert(m_listTrustAnchors.get(i)));
			v_pkcRef.add(obj_cert);
		}
		
		DERSequence obj_pkcRefSequence = new DERSequence(v_pkcRef);
		return obj_pkcRefSequence;
	}
	//========================================================================================
	private DERSequence keyUsagesSequence()
	{
		// One KeyUsage element per list entry. The entries "0,1" and "5" give two bit strings:
		// digitalSignature with nonRepudiation, and keyCertSign.
		ASN1EncodableVector v_keyUsage = new ASN1EncodableVector();
		
		if(m_listKeyUsages != null && m_listKeyUsages.size() > 0)
		{
			int i_kuOIDs;
			for(String strKuVal: m_listKeyUsages)
			{
				i_kuOIDs = getKuIntValueWithORing(strKuVal);
				v_keyUsage.add(new KeyUsage(i_kuOIDs));
			}
		}
		
		DERSequence keyUsageSeq = new DERSequence(v_keyUsage);
		return keyUsageSeq;
	}
	//========================================================================================
	/**
	 * 
	 * @param a_strKuOID : String representation of Integer value for key usages values ('0' <-> digitalSignature, '1' <-> nonRepudiation and so on)
	 * @return : oring value of all key-usage oids
	 */
	private int getKuIntValueWithORing(String a_strKuOID)
	{
		// Splits on commas and ORs the constant for each position. "0,1" gives
		// KeyUsage.digitalSignature | KeyUsage.nonRepudiation.
		int i_kuOIDs = 0;
		String[] strArray = a_strKuOID.split(",") ;
		// An empty entry or one with spaces, such as "0, 1", makes parseInt throw
		// NumberFormatException.
		i_kuOIDs = getKuIntVal(Integer.parseInt(strArray[0]));
		if(strArray.length > 1){
			for(int i=1; i<strArray.length; i++){
				i_kuOIDs |= getKuIntVal(Integer.parseInt(strArray[i]));
			}
		}
		return i_kuOIDs;
		
	}
	//========================================================================================
	private int getKuIntVal(int a_iOID)
	{
		// Maps positions 0 to 8 to the Bouncy Castle KeyUsage constants. Any other number returns
		// -1, and OR-ing -1 sets every bit of the result.
		if(a_iOID == 0){
			return KeyUsage.digitalSignature;
		}
		else if(a_iOID == 1){
			return KeyUsage.nonRepudiation;
		}
		else if(a_iOID == 2){
			return KeyUsage.keyEncipherment;
		}
		else if(a_iOID == 3){
			return KeyUsage.dataEncipherment;
		}
		else if(a_iOID == 4){
			return KeyUsage.keyAgreement;
		}
		else if(a_iOID == 5){
			return KeyUsage.keyCertSign;
		}
		else if(a_iOID == 6){
			return KeyUsage.cRLSign;
		}
		else if(a_iOID == 7){
			return KeyUsage.encipherOnly;
		}
		else if(a_iOID == 8){
			return KeyUsage.decipherOnly;
		}
		
		return -1;
	}
	//========================================================================================
	private DERSequence extendedKeyUsages()
	{
		// Each dotted string becomes a KeyPurposeId, so any syntactically valid OID is accepted.
		ASN1EncodableVector v_extKeyUsage = new ASN1EncodableVector();
		
		if(m_listExtendedKeyUsages != null && m_listExtendedKeyUsages.size() > 0)
		{
			ASN1ObjectIdentifier obj_OID = null;
			for(String strEKUVal: m_listExtendedKeyUsages)
			{
				obj_OID = new ASN1ObjectIdentifier(strEKUVal);
				// Each string must be a dotted OID. ASN1ObjectIdentifier rejects other text.
				v_extKeyUsage.add(KeyPurposeId.getInstance(obj_OID));
			}
		}
		
		DERSequence extKeyUsageSeq = new DERSequence(v_extKeyUsage);
		return extKeyUsageSeq;
	}
	//========================================================================================
	private DERSequence sepcifiedKeyUsages()
	{
		// Same conversion as extendedKeyUsages, applied to the specified key-usage list for tag
		// [8].
		ASN1EncodableVector v_sKeyUsage = new ASN1EncodableVector();
		
		if(m_listSpecifiedKeyUsages != null && m_listSpecifiedKeyUsages.size() > 0)
		{
			ASN1ObjectIdentifier obj_OID = null;
			for(String strEKUVal: m_listSpecifiedKeyUsages)
			{
				obj_OID = new ASN1ObjectIdentifier(strEKUVal);
				v_sKeyUsage.add(KeyPurposeId.getInstance(obj_OID));
			}
		}
		
		DERSequence sKeyUsageSeq = new DERSequence(v_sKeyUsage);
		return sKeyUsageSeq;
	}
	//========================================================================================
	private DERSequence validationPolRefSeq(String a_strValidationPolRef)
	{
		// ValidationPolRef holds only the trimmed OID and no parameters.
		ASN1EncodableVector v_validationPolRef = new ASN1EncodableVector();
		
		ASN1ObjectIdentifier obj_valPolId = new ASN1ObjectIdentifier(a_strValidationPolRef.trim());	
		v_validationPolRef.add(obj_valPolId);
		
		DERSequence obj_validationPolRefSequence = new DERSequence(v_validationPolRef);
		
		return obj_validationPolRefSequence;
	}
	//========================================================================================
	private DERSequence validationAlgorithmSeq()
	{
		// The basic algorithm is the default. The name algorithm is chosen only when the basic
		// field is null and the name field is not; with both set, basic wins.
		String strValAlgId = "1.3.6.1.5.5.7.19.3";
		
		if(m_strBasicValidationAlgorithmOid != null) //id by default
		{
			strValAlgId = "1.3.6.1.5.5.7.19.3";
		}
		else if(m_strNameValidationAlgorithmOid != null) 
		{
			strValAlgId = "1.3.6.1.5.5.7.19.2";
		}
		
		ASN1EncodableVector v_validationAlg = new ASN1EncodableVector();
		v_validationAlg.add(new ASN1ObjectIdentifier(strValAlgId));
		// Only the name algorithm carries parameters.
		if("1.3.6.1.5.5.7.19.2".equals(strValAlgId))
		{
			v_validationAlg.add(nameValidationAlgParmsSeq());
		}
		DERSequence obj_validationAlgSequence = new DERSequence(v_validationAlg);
		
		return obj_validationAlgSequence;
	}
	//========================================================================================
	private DERSequence nameValidationAlgParmsSeq()
	{
		ASN1EncodableVector v_nameValidationAlgParms = new ASN1EncodableVector();
		
		// A fixed OID is always the first parameter. The names follow only when the list is
		// non-empty, and parseValidationPolicy rejects parameters without names, so encoding the
		// name algorithm with no names gives bytes this class cannot parse back.
		v_nameValidationAlgParms.add(new ASN1ObjectIdentifier("1.3.6.1.5.5.7.19.4"));
		if(m_listGeneralNames != null && m_listGeneralNames.size() > 0)
		{
			v_nameValidationAlgParms.add(generalNamesSeq());
		}
		
		DERSequence nameValidationAlgParmSeq = new DERSequence(v_nameValidationAlgParms);
		return nameValidationAlgParmSeq;
	}
	//========================================================================================
	private DERSequence generalNamesSeq()
	{
		// Each string is parsed as an X.500 directory name, for example "CN=a,C=b", and wrapped as
		// a directoryName GeneralName.
		ASN1EncodableVector v_generalNames = new ASN1EncodableVector();	
		for(String strVal: m_listGeneralNames)
		{
			v_generalNames.add(new GeneralName(GeneralName.directoryName , strVal));
		}
		
		DERSequence generalNamesSeq = new DERSequence(v_generalNames);
		return generalNamesSeq;
	}
	//========================================================================================
	private DERSequence userPolicySetSeq()
	{
		// Each dotted string becomes one OID, in list order.
		ASN1EncodableVector v_userPolicySet = new ASN1EncodableVector();
		
		for(int i=0; i<m_listUserPolicySet.size() ; i++)
		{
			ASN1ObjectIdentifier obj_ObjectIdentifierWantBack = new ASN1ObjectIdentifier(m_listUserPolicySet.get(i));
			v_userPolicySet.add(obj_ObjectIdentifierWantBack);
		}
		
		DERSequence obj_userPolicySetSequence = new DERSequence(v_userPolicySet);
		return obj_userPolicySetSequence;
	}
	//========================================================================================
	private DERSequence responseFlags(boolean fullRequestInResponse , boolean responseValidationPolByRef , boolean protectResponse , boolean cachedResponse)
	{
        // Always writes four implicitly tagged booleans, [0] to [3] in order, which is the
        // positional layout parseResponseFlags reads.
        ASN1EncodableVector v_responseFlags = new ASN1EncodableVector();
        
        if(fullRequestInResponse)
        {
        	ASN1Boolean obj_fullRequestInResponse = ASN1Boolean.getInstance(true);
        	v_responseFlags.add(new DERTaggedObject(false, 0, obj_fullRequestInResponse));
        }
        else {
        	ASN1Boolean obj_fullRequestInResponse = ASN1Boolean.getInstance(false);
        	v_responseFlags.add(new DERTaggedObject(false, 0, obj_fullRequestInResponse));
        }
        
        if(responseValidationPolByRef)
        {
        	ASN1Boolean obj_responseValidationPolByRef = ASN1Boolean.getInstance(true);
        	v_responseFlags.add(new DERTaggedObject(false, 1, obj_responseValidationPolByRef));
        }
        else {
        	ASN1Boolean obj_responseValidationPolByRef = ASN1Boolean.getInstance(false);
        	v_responseFlags.add(new DERTaggedObject(false, 1, obj_responseValidationPolByRef));
        }
        
        if(protectResponse)
        {
        	ASN1Boolean obj_protectResponse = ASN1Boolean.getInstance(true);
        	v_responseFlags.add(new DERTaggedObject(false, 2, obj_protectResponse));
        }
        else {
        	ASN1Boolean obj_protectResponse = ASN1Boolean.getInstance(false);
        	v_responseFlags.add(new DERTaggedObject(false, 2, obj_protectResponse));
        }
        
        if(cachedResponse)
        {
        	ASN1Boolean obj_cachedResponse = ASN1Boolean.getInstance(true);
        	v_responseFlags.add(new DERTaggedObject(false, 3, obj_cachedResponse));
        }
        else {
        	ASN1Boolean obj_cachedResponse = ASN1Boolean.getInstance(false);
        	v_responseFlags.add(new DERTaggedObject(false, 3, obj_cachedResponse));
        }
        
        DERSequence obj_v_responseFlagsSequence = new DERSequence(v_responseFlags);
        return obj_v_responseFlagsSequence;
		
	}
    //========================================================================================
	//========================================================================================
	
	
	public static void main(String[] args) 
	{
		
		// Round-trip demonstration: it builds a request from two certificate files, encodes it to
		// a file, reads that file back and prints what the parser recovered. Any failure is
		// printed.
		try
		{
			//generating request===================================================================================
			CertificateFactory obj_cf = CertificateFactory.getInstance("X.509");
			
			InputStream obj_inStream = new FileInputStream("e:/data/certs/ee_cert.cer");
	        X509Certificate issuerCert = (X509Certificate)obj_cf.generateCertificate(obj_inStream);
	        
	        InputStream obj_inStream2 = new FileInputStream("e:/data/certs/test_cert_02.cer");
	        X509Certificate anotherCert = (X509Certificate)obj_cf.generateCertificate(obj_inStream2);
	        obj_inStream2.close();
	        obj_inStream.close();
	        
	        // Raw-typed list. It holds only the certificate to validate; the second certificate is
	        // used only as a trust anchor.
	        List list_cert = new ArrayList<X509Certificate>();
	        list_cert.add(issuerCert);
	        
	        ScvpValidationRequest obj_scvpValidationRequest = new ScvpValidationRequest(list_cert);
	        
	        // Tag "2" makes a dNSName GeneralName holding this string as it stands.
	        obj_scvpValidationRequest.setRequestorName("2", "CN=requester,C=AU,ST=Victoria");
	        obj_scvpValidationRequest.addWantBack("1.3.6.1.5.5.7.18.12");
	        obj_scvpValidationRequest.setCachedResponse(true);
	        obj_scvpValidationRequest.setFullRequestInResponse(true);
	        obj_scvpValidationRequest.setValidationTime(new Date());
	        obj_scvpValidationRequest.setValidationPolicyRef("1.2.3.4.5");
	        
	        // At least one cert check is needed, or getEncoded throws.
	        obj_scvpValidationRequest.addCertChecks(ASC_Constants.id_stc_build_pkc_path);
	        obj_scvpValidationRequest.setSignatureAlgorithm("1.2.840.113549.1.1.13");
	        
	        obj_scvpValidationRequest.setHashAlgorithm("1.3.14.3.2.26");
	        obj_scvpValidationRequest.setRequestorText("requestor text");
	        // The basic OID is not set, so this selects the name validation algorithm and the two
	        // names below are written in its parameters.
	        obj_scvpValidationRequest.setNameValidationAlgorithmOid("1.3.6.1.5.5.7.19.2");
	        obj_scvpValidationRequest.addValidationName("CN=GNrequestor1,C=AU1,ST=Victoria1");
	        obj_scvpValidationRequest.addValidationName("CN=GNrequestor2,C=AU2,ST=Victoria2");
	        obj_scvpValidationRequest.addUserPolicySet("1.2.3.5.6");
	        obj_scvpValidationRequest.addUserPolicySet("1.2.3.5.7");
	        
	        // Two separate entries, so two KeyUsage elements are written: one for digitalSignature
	        // and one for nonRepudiation.
	        obj_scvpValidationRequest.addKeyUsage("0");
	        obj_scvpValidationRequest.addKeyUsage("1");
	        
	        obj_scvpValidationRequest.addExtendedKeyUsage("1.3.6.1.5.5.7.3.1");
	        obj_scvpValidationRequest.addExtendedKeyUsage("1.3.6.1.5.5.7.3.3");
	        
	        obj_scvpValidationRequest.addSpecifiedKeyUsage("1.3.6.1.5.5.7.3.8");
	        
	        obj_scvpValidationRequest.addTrustAnchor(issuerCert);
	        obj_scvpValidationRequest.addTrustAnchor(anotherCert);	       
	     
	        obj_scvpValidationRequest.setInhibitPolicyMapping(true);
	        obj_scvpValidationRequest.setRequireExplicitPolicy(false);
	        obj_scvpValidationRequest.setInhibitAnyPolicy(true);
	        // Throws here if CertReferences or CertChecks is empty.
	        byte[] obj_scvpRequestArray = obj_scvpValidationRequest.getEncoded();
	      //=============================================================================================
	        
	        FileOutputStream fos = new FileOutputStream("e:/testdata/scvp/reqResp/na_req.dat");
	        fos.write(obj_scvpRequestArray);
	        fos.close();
	        
	        //=============================================================================================
	        FileInputStream obj_fis = new FileInputStream("e:/testdata/scvp/reqResp/na_req.dat");
	        // The buffer is sized from available() and filled by a single read call.
	        byte[] obj_requestArray = new byte[obj_fis.available()];
	        obj_fis.read(obj_requestArray);
	        obj_fis.close();
	        
	        // Parses the bytes just written, through the byte-array constructor.
	        ScvpValidationRequest obj_scvpValidationRequestParsing = new ScvpValidationRequest(obj_requestArray);
	        System.out.println("============================= get values ============================================");
	        System.out.println("Basic Alg OID : " + obj_scvpValidationRequestParsing.getBasicValidationAlgorithmOid());
	        System.out.println("Name Alg OID : " + obj_scvpValidationRequestParsing.getNameValidationAlgorithmOid());
	        System.out.println("validation names : " + obj_scvpValidationRequestParsing.getValidationNames());
	        System.out.println("user policy set : " + obj_scvpValidationRequestParsing.getUserPolicySet());
	        System.out.println("inhibit policy mapping : " + obj_scvpValidationRequestParsing.isInhibitPolicyMapping());
	        System.out.println("required explicit policy mapping : " + obj_scvpValidationRequestParsing.isRequireExplicitPolicy());
	        System.out.println("inhibit any policy  : " + obj_scvpValidationRequestParsing.isInhibitAnyPolicy());
	        System.out.println("Cert checks  : " + obj_scvpValidationRequestParsing.getCertChecks());
	        
	        List<X509Certificate> lst_certs = obj_scvpValidationRequestParsing.getTrustAnchors();
	        // A parsed request has a null trust-anchor list when the validation policy had no [5]
	        // element, hence the null check.
	        if((lst_certs != null) && (lst_certs.size() > 0))
	        {
	        	for(X509Certificate cert : lst_certs)
	        	{
	        		System.out.println("trust anchors : " + cert.getSubjectDN().getName());
	        	}
	        }
	        
	        System.out.println("key usages : " + obj_scvpValidationRequestParsing.getKeyUsages());
	        System.out.println("ext key usages : " + obj_scvpValidationRequestParsing.getExtendedKeyUsages());
	        System.out.println("specified key usages : " + obj_scvpValidationRequestParsing.getSpecifiedKeyUsages());
		
	        
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}

}
