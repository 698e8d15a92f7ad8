/*
 * Builds and parses the DER form of an SCVP certificate reply. An instance filled through setters
 * is turned into a sequence by toASN1Object. The ASN1Object constructor decodes a received reply
 * into the same fields. Serialization goes through certReply, which emits elements in a fixed
 * order and hands off to replyChecks, replyWantBacks, replyWantBack and revocationInfos. The
 * want-back values come from the target chain and revocation lists supplied by setters. Parsing
 * reads the first five elements by position and passes each substantial want-back value to
 * parseReplyWantBack, which fills a separate set of result fields read through the getWant...
 * getters.
 */
package com.dalvovia.adss.protocol.scvp;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.DERGeneralizedTime;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x509.X509CertificateStructure;

/**
 * One instance serves either as a reply being built for encoding or as the decoded form of a
 * received reply; the two roles use partly different fields.
 */
public class CertReply 
{
	private X509Certificate m_objValidatedCertificate;
	/**
	 * -1 marks the status as unset; certReply replaces it with 0 before encoding.
	 */
	private int m_iReplyStatus = -1;
	private Date m_dtReplyValidationTime;
	private String m_strReplyCheckOID;
	/**
	 * -1 marks the check status as unset; replyChecks refuses to encode any negative value.
	 */
	private int m_iReplyCheckStatus = -1;
	/**
	 * Created lazily by addWantBack, so getWantBacks returns null until the first OID is added;
	 * list order is the order of the encoded ReplyWantBack entries.
	 */
	private List<String> m_listReplyWantBacks;
	/**
	 * Optional; when non-null it is encoded as the implicit [1] element at the end of the reply.
	 */
	private Date m_htNextUpdate;
	private List<String> m_listValidationErrors;
	/**
	 * Supplied for encoding only: element 0 is used as the target certificate for the public-key
	 * and certificate want-backs, and the whole list in order for the path want-backs.
	 */
	private List<X509Certificate> m_lstTargetCertChain;
	/**
	 * Supplied for encoding only; each Hashtable maps the key "ocsp" or "crl" to DER bytes,
	 * position 0 holds the end-entity entry and later positions hold CA entries.
	 */
	private List<Hashtable> m_lstRevocationInfos;
	/**
	 * These values match the string keys that revocationInfos reads and that parseReplyWantBack
	 * writes into each Hashtable.
	 */
	public static final String REVOCATION_TYPE_OCSP = "ocsp";
	public static final String REVOCATION_TYPE_CRL  = "crl";
	
	/**
	 * This field and the six below are set only by parseReplyWantBack while decoding and stay null
	 * when the matching want-back is absent or skipped.
	 */
	private List<X509Certificate> m_lstBestPath;
	private List<Hashtable> m_lstPkcRevocationInfos;	
	/**
	 * Holds just the key bits taken from the bit string inside subjectPublicKeyInfo, not the whole
	 * encoded structure.
	 */
	private byte[] 				  m_byteWantBackPublicKey;
	private X509Certificate    	  m_objWantBackCertificate;
	private List<X509Certificate> m_lstAllCertPaths;
	private List<Hashtable> 	  m_lstEERevocationInfo;	
	private List<Hashtable> 	  m_lstCAsRevocationInfo;
	
	/**
	 * Used when a reply is assembled with setters and then encoded through toASN1Object.
	 */
	public CertReply() {

	}
	
	/**
	 * The argument must be an ASN1Sequence, otherwise the cast throws ClassCastException.
	 */
	public CertReply(ASN1Object a_certReply) throws Exception {
		// All decoding happens inside this call; if an element is missing or has the wrong type,
		// parsing stops with an exception, and fields already set stay set on the partly built
		// object.
		parseCertReply((ASN1Sequence) a_certReply);
	}
	
	public void setTargetCertChain(List<X509Certificate> a_lstTargetCertChain) {
		m_lstTargetCertChain = a_lstTargetCertChain;
	}
	
	public void setRevocationInfos(List<Hashtable> a_lstRevocationInfos) {
		m_lstRevocationInfos = a_lstRevocationInfos;
	}
	
	public X509Certificate getWantBackCert() {
		return m_objWantBackCertificate;
	}
	
	public List<X509Certificate> getWantBestCertPath() {
		return m_lstBestPath;
	}
	
	public List<Hashtable> getWantBackRevocationInfo() {
		return m_lstPkcRevocationInfos;
	}
		
	public byte[] getWantBackPublicKeyInfo() {
		return m_byteWantBackPublicKey;
	}
	
	public List<X509Certificate> getWantAllCertPaths() {
		return m_lstAllCertPaths;
	}
	
	public List<Hashtable> getWantBackEndEntityRevocationInfo() {
		return m_lstEERevocationInfo;
	}
	
	public List<Hashtable> getWantBackCAsRevocationInfo() {
		return m_lstCAsRevocationInfo;
	}
	
	public void setCertificate(X509Certificate a_objValidatedCertificate) {
		m_objValidatedCertificate = a_objValidatedCertificate;
	}
	
	public X509Certificate getCertificate() {
		return m_objValidatedCertificate;
	}
	
	public void setReplyStatus(int a_iReplyStatus) {
		m_iReplyStatus = a_iReplyStatus;
	}
	
	public int getReplyStatus() {
		return m_iReplyStatus;
	}
	
	public void setReplyValidationTime(Date a_dtReplyValidationTime) {
		m_dtReplyValidationTime = a_dtReplyValidationTime;
	}
	
	public Date getReplyValidationTime() {
		return m_dtReplyValidationTime;
	}
	
	public void setReplyCheckOID(String a_strReplyCheckOID) {
		m_strReplyCheckOID = a_strReplyCheckOID;
	}
	
	public String getReplyCheckOID() {
		return m_strReplyCheckOID;
	}
	
	public void setReplyCheckStatus(int a_iReplyCheckStatus) {
		m_iReplyCheckStatus = a_iReplyCheckStatus;
	}
	
	public int getReplyCheckStatus() {
		return m_iReplyCheckStatus;
	}
	
	/**
	 * Duplicates are kept, so adding the same OID twice produces two ReplyWantBack entries in the
	 * encoded reply.
	 */
	public void addWantBack(String a_strOid) {
		if (m_listReplyWantBacks == null) {
			m_listReplyWantBacks = new ArrayList<String>();
		}
		m_listReplyWantBacks.add(a_strOid);
	}
	
	public List<String> getWantBacks() {
		return m_listReplyWantBacks;	
	}
	
	public void setNextUpdate(Date a_htNextUpdate) {
		m_htNextUpdate = a_htNextUpdate;
	}
	
	public Date getNextUpdate(){
		return m_htNextUpdate;
	}
	
	/**
	 * Each string is later encoded as an object identifier, so it must be in dotted OID form or
	 * serialization fails.
	 */
	public void addValidationError(String a_strValidationError) {
		if (m_listValidationErrors == null) {
			m_listValidationErrors = new ArrayList<String>();
		}
		m_listValidationErrors.add(a_strValidationError);
	}
	
	public List<String> getValidationErrors() {
		return m_listValidationErrors;
	}
	
	public ASN1Object toASN1Object() throws Exception {
		return certReply();
	}
	
	/**
	 * Emits, in order: implicit [0] certificate, enumerated status, validation time, the checks,
	 * the want-backs, then the optional implicit [0] errors and [1] next update. It throws when
	 * the certificate, the time, the check or every want-back is missing.
	 */
	private DERSequence certReply() throws Exception {
		ASN1EncodableVector v_certReply = new ASN1EncodableVector();
		//Certificate.
		if (m_objValidatedCertificate == null) {
			throw new Exception("required element 'CertReference' is missing");
		}
		// Implicit tagging replaces the certificate's own SEQUENCE tag with [0]; parseCertReply
		// reverses this with getInstance(..., false).
		v_certReply.add(new DERTaggedObject(false, 0, cert(m_objValidatedCertificate)));
		
		if (m_iReplyStatus == -1) {
			// This writes back to the field, so getReplyStatus returns 0 instead of -1 after any
			// encoding attempt that gets this far.
			m_iReplyStatus = 0;
		}
		ASN1Enumerated enum_replyStatus = new ASN1Enumerated(m_iReplyStatus);
		v_certReply.add(enum_replyStatus);
		
		if (m_dtReplyValidationTime == null) {
			throw new Exception("required element 'replyValTime' is missing");
		}		
		DERGeneralizedTime obj_replyValTime = new DERGeneralizedTime(m_dtReplyValidationTime);
		v_certReply.add(obj_replyValTime);
		
		v_certReply.add(replyChecks());
		
		// An empty list counts as missing, so at least one addWantBack call is required before
		// encoding.
		if (m_listReplyWantBacks == null || m_listReplyWantBacks.size() < 1) {
			throw new Exception("required element 'replyWantBacks' is missing");
		}
		v_certReply.add(replyWantBacks());
		
		// An empty error list is left out entirely rather than encoded as an empty tagged
		// sequence.
		if (m_listValidationErrors != null && m_listValidationErrors.size() > 0) {
			v_certReply.add(new DERTaggedObject(false, 0, validationErrors()));
		}
		
		if (m_htNextUpdate != null) {
			DERGeneralizedTime obj_nextUpdate = new DERGeneralizedTime(m_htNextUpdate);
			v_certReply.add(new DERTaggedObject(false, 1, obj_nextUpdate));
		}
		
		DERSequence obj_certReplySequence = new DERSequence(v_certReply);
		return obj_certReplySequence;
	}
	
	private ASN1Sequence cert(X509Certificate a_x509Cert) throws Exception {
		// Re-reads the certificate's DER encoding as an ASN.1 sequence so it can be placed inside
		// the reply structure.
		ASN1InputStream aIn = new ASN1InputStream( new ByteArrayInputStream(a_x509Cert.getEncoded()));		
		ASN1Sequence obj_certSeq = (ASN1Sequence) aIn.readObject();
		aIn.close();
		return obj_certSeq;
	}
	
	private DERSequence replyChecks() throws Exception {
		ASN1EncodableVector v_replyChecks = new ASN1EncodableVector();
		// Only a single ReplyCheck is supported, built from the one OID and status pair; a status
		// of 0 is accepted, and -1 or lower is rejected.
		if (m_strReplyCheckOID == null || m_iReplyCheckStatus <= -1) {
			throw new Exception(" required element 'ReplyChecks' is missing ");
		}
		v_replyChecks.add(replyCheck());
		DERSequence obj_replyChecksSequence = new DERSequence(v_replyChecks);
		return obj_replyChecksSequence;
	}
	
	private DERSequence replyCheck() throws Exception {
		ASN1EncodableVector v_replyCheck = new ASN1EncodableVector();
		// replyChecks has already made sure both values are set when this is reached from
		// certReply.
		if (m_strReplyCheckOID != null && m_iReplyCheckStatus != -1) {
			ASN1ObjectIdentifier obj_check = new ASN1ObjectIdentifier(m_strReplyCheckOID);
			v_replyCheck.add(obj_check);
			ASN1Integer obj_status = new ASN1Integer(m_iReplyCheckStatus);
			v_replyCheck.add(obj_status);
		}
		DERSequence obj_replyCheckSequence = new DERSequence(v_replyCheck);
		return obj_replyCheckSequence;
	}
	
	private DERSequence replyWantBacks() throws Exception {
		ASN1EncodableVector v_replyWantBacks = new ASN1EncodableVector();
		for (int i = 0; i < m_listReplyWantBacks.size(); i++) {
			v_replyWantBacks.add(replyWantBack(m_listReplyWantBacks.get(i)));
		}
		DERSequence obj_v_replyWantBacksSequence = new DERSequence(v_replyWantBacks);
		return obj_v_replyWantBacksSequence;
	}
	
	/**
	 * Each recognised OID picks its value source, encodes that value as DER, and wraps it in an
	 * OCTET STRING. Any other OID, or a recognised one whose source is empty, gets the three-byte
	 * "N/A" placeholder. A string that is not a valid dotted OID makes the ASN1ObjectIdentifier
	 * constructor throw.
	 */
	private DERSequence replyWantBack(String a_oidReplyWantBack) throws Exception {
		String oidReplyWantBack = a_oidReplyWantBack;
		byte[] byteArr_value = null;
		//best certification path
		if (a_oidReplyWantBack.equalsIgnoreCase("1.3.6.1.5.5.7.18.1")) {
			// With a null or empty chain, byteArr_value stays null and the placeholder is emitted
			// instead.
			if (m_lstTargetCertChain != null && m_lstTargetCertChain.size() > 0) {
				ASN1EncodableVector v_certBundle = new ASN1EncodableVector();
				for (int i = 0; i < m_lstTargetCertChain.size(); i++) {
					ASN1InputStream aIn = new ASN1InputStream(
							new ByteArrayInputStream(m_lstTargetCertChain.get(i).getEncoded()));
					ASN1Sequence obj_certSeq = (ASN1Sequence) aIn.readObject();
					aIn.close();
					v_certBundle.add(obj_certSeq);
				}
				// Certificates appear in the bundle in list order, which parseReplyWantBack keeps
				// when it rebuilds m_lstBestPath.
				DERSequence obj_certBundleSequence = new DERSequence(v_certBundle);
				byteArr_value = obj_certBundleSequence.getEncoded();
			}			
		}
		
		//revocation info for the path
		if (a_oidReplyWantBack.equalsIgnoreCase("1.3.6.1.5.5.7.18.2")) {
			if (m_lstRevocationInfos != null && m_lstRevocationInfos.size() > 0) {
				// revocationInfos can return null, for example for the CA OID when only one entry
				// exists, and then the placeholder is used.
				if (revocationInfos("1.3.6.1.5.5.7.18.2") != null) {
					ASN1EncodableVector v_revInfoWantBack = new ASN1EncodableVector();
					// The revocation sequence is wrapped in one more sequence; the parser removes
					// this layer with getObjectAt(0).
					v_revInfoWantBack.add(revocationInfos("1.3.6.1.5.5.7.18.2"));
					DERSequence obj_certBundleSequence = new DERSequence(v_revInfoWantBack);
					byteArr_value = obj_certBundleSequence.getEncoded();
				}				
			}			
		}
		
		//public key info of the target certificate
		if (a_oidReplyWantBack.equalsIgnoreCase("1.3.6.1.5.5.7.18.4")) {
			if (m_lstTargetCertChain != null && m_lstTargetCertChain.size() > 0) {
							
				// Only the first chain entry is examined, so the target certificate must be at
				// index 0.
				byte[] obj_tbsCert = m_lstTargetCertChain.get(0).getTBSCertificate();
				ASN1InputStream aIn = new ASN1InputStream(new ByteArrayInputStream(obj_tbsCert));
				ASN1Sequence obj_tbsCertSeq = (ASN1Sequence) aIn.readObject();
				aIn.close();
			
				// Index 6 of the TBSCertificate is subjectPublicKeyInfo when the explicit
				// version field sits at index 0, otherwise index 5.
				int iSpkiIndex = (obj_tbsCertSeq.getObjectAt(0) instanceof ASN1TaggedObject) ? 6 : 5;
				ASN1Sequence obj_subjectPublicKeyInfo = (ASN1Sequence)obj_tbsCertSeq.getObjectAt(iSpkiIndex);
				byte[] obj_publicKey = obj_subjectPublicKeyInfo.getEncoded();
				ASN1EncodableVector v_publicKey = new ASN1EncodableVector();
				v_publicKey.add(fromByteArray(obj_publicKey));
				// The value is the complete subjectPublicKeyInfo sequence; on parsing, element 1
				// of it, the key bit string, is extracted.
				byteArr_value = obj_subjectPublicKeyInfo.getEncoded();
			}			
		}
		
		//target certificate
		if (a_oidReplyWantBack.equalsIgnoreCase("1.3.6.1.5.5.7.18.10")) {
			if (m_lstTargetCertChain != null && m_lstTargetCertChain.size() > 0) {				
				ASN1InputStream aIn = new ASN1InputStream(
						new ByteArrayInputStream(m_lstTargetCertChain.get(0).getEncoded()));
				ASN1Sequence obj_certSeq = (ASN1Sequence) aIn.readObject();
				aIn.close();
				// The value is the full DER certificate, which the parser feeds straight to
				// X509CertificateStructure.
				byteArr_value = obj_certSeq.getEncoded();
			}			
		}
		
		//all certification paths
		if (a_oidReplyWantBack.equalsIgnoreCase("1.3.6.1.5.5.7.18.12")) {
			if (m_lstTargetCertChain != null && m_lstTargetCertChain.size() > 0) {
				ASN1EncodableVector v_certBundle = new ASN1EncodableVector();
				for (int i = 0; i < m_lstTargetCertChain.size(); i++) {
					ASN1InputStream aIn = new ASN1InputStream(
							new ByteArrayInputStream(m_lstTargetCertChain.get(i).getEncoded()));
					ASN1Sequence obj_certSeq = (ASN1Sequence) aIn.readObject();
					aIn.close();
					v_certBundle.add(obj_certSeq);
				}
				DERSequence obj_certBundleSequence = new DERSequence(v_certBundle);
				// The extra outer sequence holds a single path; for example, a three-certificate
				// chain becomes SEQUENCE { SEQUENCE { c0, c1, c2 } }, and the parser reads only
				// getObjectAt(0).
				DERSequence obj_certBundlesSequence = new DERSequence(obj_certBundleSequence);
				
				byteArr_value = obj_certBundlesSequence.getEncoded();
			}			
		}
		
		//end-entity revocation info
		if (a_oidReplyWantBack.equalsIgnoreCase("1.3.6.1.5.5.7.18.13")) {
			
			if (m_lstRevocationInfos != null && m_lstRevocationInfos.size() > 0) {
				// For this OID revocationInfos always returns a value here, since the outer check
				// guarantees at least one entry.
				if (revocationInfos("1.3.6.1.5.5.7.18.13") != null) {
					ASN1EncodableVector v_revInfoWantBack = new ASN1EncodableVector();
					v_revInfoWantBack.add(revocationInfos("1.3.6.1.5.5.7.18.13"));
					DERSequence obj_certBundleSequence = new DERSequence(v_revInfoWantBack);
					byteArr_value = obj_certBundleSequence.getEncoded();
				}				
			}		
		}
		
		//CA revocation info
		if (a_oidReplyWantBack.equalsIgnoreCase("1.3.6.1.5.5.7.18.14")) {
			if (m_lstRevocationInfos != null && m_lstRevocationInfos.size() > 0) {
				// For example, with three entries only indexes 1 and 2 are emitted; with a single
				// entry revocationInfos returns null and the placeholder is used.
				if (revocationInfos("1.3.6.1.5.5.7.18.14") != null) {
					ASN1EncodableVector v_revInfoWantBack = new ASN1EncodableVector();
					v_revInfoWantBack.add(revocationInfos("1.3.6.1.5.5.7.18.14"));
					DERSequence obj_certBundleSequence = new DERSequence(v_revInfoWantBack);
					byteArr_value = obj_certBundleSequence.getEncoded();
				}				
			}			
		}
		
		ASN1EncodableVector v_replyWantBack = new ASN1EncodableVector();
		ASN1ObjectIdentifier obj_replyWantBack = new ASN1ObjectIdentifier(oidReplyWantBack);
		v_replyWantBack.add(obj_replyWantBack);

		if (byteArr_value != null && byteArr_value.length > 0) {
			DEROctetString obj_value = new DEROctetString(byteArr_value);
			v_replyWantBack.add(obj_value);
		} else {
			//placeholder when no value is available
			byte[] byteArray_value = "N/A".getBytes();
			DEROctetString obj_value = new DEROctetString(byteArray_value);
			v_replyWantBack.add(obj_value);
		}

		DERSequence obj_replyWantBackSequence = new DERSequence(v_replyWantBack);
		return obj_replyWantBackSequence;
	}
	
	/**
	 * Returns null when the list is null or empty, when the OID is none of the three handled, or
	 * for the CA OID with fewer than two entries. Each entry becomes an implicit [2] OCSP response
	 * or an implicit [0] CRL. If an entry has both keys, OCSP is used; an entry with neither key
	 * is dropped, which can leave an empty sequence.
	 */
	private DERSequence revocationInfos(String a_strOid) throws Exception {
		DERSequence obj_revocationInfosSequence = null;
		ASN1EncodableVector v_revocationInfos = null;
		if (m_lstRevocationInfos != null && m_lstRevocationInfos.size() > 0) {
			//all entries of the path
			if (a_strOid.equalsIgnoreCase("1.3.6.1.5.5.7.18.2")) {
				v_revocationInfos = new ASN1EncodableVector();
				for (int i = 0; i < m_lstRevocationInfos.size(); i++) {
					DERTaggedObject obj_revocationInfoTaggedObject = null;
					Hashtable obj_revocationInfo = m_lstRevocationInfos.get(i);
					if (obj_revocationInfo.get("ocsp") != null) {
						// The stored value must be a byte[] holding a DER SEQUENCE; anything else
						// fails with ClassCastException.
						byte[] obj_ocspResponse = (byte[]) obj_revocationInfo.get("ocsp");
						ASN1InputStream obj_inputStream = new ASN1InputStream(obj_ocspResponse);
						ASN1Sequence obj_ocspResponseSequence = (ASN1Sequence) obj_inputStream.readObject();
						obj_inputStream.close();

						// Tag 2 for OCSP and tag 0 for CRL are the same numbers parseReplyWantBack
						// tests to decide which Hashtable key to restore.
						obj_revocationInfoTaggedObject = new DERTaggedObject(false, 2, obj_ocspResponseSequence);
						v_revocationInfos.add(obj_revocationInfoTaggedObject);
					} else if (obj_revocationInfo.get("crl") != null) {
						byte[] obj_crlResponse = (byte[]) obj_revocationInfo.get("crl");
						ASN1InputStream obj_inputStream = new ASN1InputStream(obj_crlResponse);
						ASN1Sequence obj_crlSequence = (ASN1Sequence) obj_inputStream.readObject();
						obj_inputStream.close();
						obj_revocationInfoTaggedObject = new DERTaggedObject(false, 0, obj_crlSequence);
						v_revocationInfos.add(obj_revocationInfoTaggedObject);
					}
				}
				obj_revocationInfosSequence = new DERSequence(v_revocationInfos);
			}
			
			//CA entries, skipping the first (end-entity) one
			if (a_strOid.equalsIgnoreCase("1.3.6.1.5.5.7.18.14") && m_lstRevocationInfos != null && m_lstRevocationInfos.size() > 1) {
				v_revocationInfos = new ASN1EncodableVector();
				// The loop starts at 1 because entry 0 is the end-entity entry, which the CA
				// selection excludes.
				for (int i = 1; i < m_lstRevocationInfos.size(); i++) {
					DERTaggedObject obj_revocationInfoTaggedObject = null;
					Hashtable obj_revocationInfo = m_lstRevocationInfos.get(i);
					if (obj_revocationInfo.get("ocsp") != null) {
						byte[] obj_ocspResponse = (byte[]) obj_revocationInfo.get("ocsp");
						ASN1InputStream obj_inputStream = new ASN1InputStream(obj_ocspResponse);
						ASN1Sequence obj_ocspResponseSequence = (ASN1Sequence) obj_inputStream.readObject();
						obj_inputStream.close();
						obj_revocationInfoTaggedObject = new DERTaggedObject(false, 2, obj_ocspResponseSequence);
						v_revocationInfos.add(obj_revocationInfoTaggedObject);
					} else if (obj_revocationInfo.get("crl") != null) {
						byte[] obj_crlResponse = (byte[]) obj_revocationInfo.get("crl");
						ASN1InputStream obj_inputStream = new ASN1InputStream(obj_crlResponse);
						ASN1Sequence obj_crlSequence = (ASN1Sequence) obj_inputStream.readObject();
						obj_inputStream.close();
						obj_revocationInfoTaggedObject = new DERTaggedObject(false, 0, obj_crlSequence);
						v_revocationInfos.add(obj_revocationInfoTaggedObject);
					}
				}
				obj_revocationInfosSequence = new DERSequence(v_revocationInfos);
			}
			
			//first (end-entity) entry only
			if (a_strOid.equalsIgnoreCase("1.3.6.1.5.5.7.18.13") && m_lstRevocationInfos != null) {
				v_revocationInfos = new ASN1EncodableVector();
					DERTaggedObject obj_revocationInfoTaggedObject = null;
					// Only index 0 is read; the enclosing size check guarantees it exists.
					Hashtable obj_revocationInfo = m_lstRevocationInfos.get(0);
					if (obj_revocationInfo.get("ocsp") != null) {
						byte[] obj_ocspResponse = (byte[]) obj_revocationInfo.get("ocsp");
						ASN1InputStream obj_inputStream = new ASN1InputStream(obj_ocspResponse);
						ASN1Sequence obj_ocspResponseSequence = (ASN1Sequence) obj_inputStream.readObject();
						obj_inputStream.close();
						obj_revocationInfoTaggedObject = new DERTaggedObject(false, 2, obj_ocspResponseSequence);
						v_revocationInfos.add(obj_revocationInfoTaggedObject);
					} else if (obj_revocationInfo.get("crl") != null) {
						byte[] obj_crlResponse = (byte[]) obj_revocationInfo.get("crl");
						ASN1InputStream obj_inputStream = new ASN1InputStream(obj_crlResponse);
						ASN1Sequence obj_crlSequence = (ASN1Sequence) obj_inputStream.readObject();
						obj_inputStream.close();
						obj_revocationInfoTaggedObject = new DERTaggedObject(false, 0, obj_crlSequence);
						v_revocationInfos.add(obj_revocationInfoTaggedObject);
					}
				obj_revocationInfosSequence = new DERSequence(v_revocationInfos);
			}
			
			
		}
		return obj_revocationInfosSequence;	
	}
	
	/**
	 * Each stored string is turned into an object identifier, so a string that is not in dotted
	 * OID form makes serialization throw.
	 */
	private DERSequence validationErrors() throws Exception {
		ASN1EncodableVector v_validationErrors = new ASN1EncodableVector();
		for (int i = 0; i < m_listValidationErrors.size(); i++) {
			ASN1ObjectIdentifier obj_validationErrorsOB = new ASN1ObjectIdentifier(m_listValidationErrors.get(i));
			v_validationErrors.add(obj_validationErrorsOB);
		}
		DERSequence obj_validationErrorsSequence = new DERSequence(v_validationErrors);
		return obj_validationErrorsSequence;
	}
	
	private void parseCertReply(ASN1Sequence obj_certReplySequence) throws Exception {
		//CERTIFICATE===================================================================
		ASN1TaggedObject obj_certSequence = (ASN1TaggedObject) obj_certReplySequence.getObjectAt(0);
		ASN1Sequence obj_sequenceCert1 = DERSequence.getInstance(obj_certSequence, false);

		// The BouncyCastle structure is re-encoded and then parsed by the JCA CertificateFactory
		// to get a standard X509Certificate.
		X509CertificateStructure obj_bcX509Cert = new X509CertificateStructure(obj_sequenceCert1);
        byte[] a_byteArrayCert = obj_bcX509Cert.getEncoded();
        CertificateFactory obj_cf = CertificateFactory.getInstance( "X.509" );
        ByteArrayInputStream obj_is = new ByteArrayInputStream( a_byteArrayCert );
        X509Certificate obj_cert = (X509Certificate)obj_cf.generateCertificate( obj_is );
        obj_is.close();
        setCertificate(obj_cert);
        
		//ReplyStatus===================================================================
		ASN1Enumerated obj_replyStatus = (ASN1Enumerated) obj_certReplySequence.getObjectAt(1);
		// intValue keeps only the low 32 bits of the BigInteger, so out-of-range status values
		// wrap around.
		setReplyStatus(obj_replyStatus.getValue().intValue());
		
		//ReplyValTime==============================================================
		ASN1GeneralizedTime obj_replyValTime = (ASN1GeneralizedTime) obj_certReplySequence.getObjectAt(2);
		setReplyValidationTime(obj_replyValTime.getDate());
		
		//ReplyChecks=================================================================
		ASN1Sequence obj_replyChecks = (ASN1Sequence) obj_certReplySequence.getObjectAt(3);
		// Only the first ReplyCheck is read; any further checks in the sequence are ignored.
		ASN1Sequence obj_replyCheck = (ASN1Sequence) obj_replyChecks.getObjectAt(0);
		ASN1ObjectIdentifier obj_checkIdentifier = (ASN1ObjectIdentifier) obj_replyCheck.getObjectAt(0);
		setReplyCheckOID(obj_checkIdentifier.getId());
		ASN1Integer obj_status = (ASN1Integer) obj_replyCheck.getObjectAt(1);
		setReplyCheckStatus(obj_status.getValue().intValue());
		
		//ReplyWantBacks===========================================================
		ASN1Sequence obj_replyWantBacks = (ASN1Sequence) obj_certReplySequence.getObjectAt(4);
		for (int j = 0; j < obj_replyWantBacks.size(); j++) {
			ASN1Sequence obj_replyWantBack = (ASN1Sequence) obj_replyWantBacks.getObjectAt(j);
			ASN1ObjectIdentifier obj_replyWantBackIdentifier = (ASN1ObjectIdentifier) obj_replyWantBack.getObjectAt(0);
			ASN1OctetString obj_value = (ASN1OctetString) obj_replyWantBack.getObjectAt(1);
			//short values such as the "N/A" placeholder are skipped
			if (obj_value.getOctets().length > 4) {
				parseReplyWantBack(obj_replyWantBackIdentifier.getId(), obj_value);
			}
		}
		
		int startIndexFromReplyWantBacks = 5;//first index after ReplyWantBacks
		int totalSize = obj_certReplySequence.size();
		
		//now parse if exist ValidationErrors
		if (totalSize > startIndexFromReplyWantBacks
				&& obj_certReplySequence.getObjectAt(startIndexFromReplyWantBacks) != null 
				&& obj_certReplySequence.getObjectAt(startIndexFromReplyWantBacks) instanceof ASN1TaggedObject) {
			ASN1TaggedObject obj_validationErrors = (ASN1TaggedObject) obj_certReplySequence.getObjectAt(startIndexFromReplyWantBacks);
			//if exists validationErrors.
			if (obj_validationErrors.getTagNo() == 0) {
				startIndexFromReplyWantBacks++;
				ASN1Sequence obj_validationErrorsSequence = DERSequence.getInstance(obj_validationErrors, false);
				for (int i = 0; i < obj_validationErrorsSequence.size(); i++) {
					ASN1ObjectIdentifier obj_validationErrorsIdentifier = (ASN1ObjectIdentifier) obj_validationErrorsSequence
							.getObjectAt(i);
					addValidationError(obj_validationErrorsIdentifier.getId());
				}
				
				
			}
		}
		
		//NextUpdate, if present
		if (totalSize > startIndexFromReplyWantBacks
				&& obj_certReplySequence.getObjectAt(startIndexFromReplyWantBacks) != null
				&& obj_certReplySequence.getObjectAt(startIndexFromReplyWantBacks) instanceof ASN1TaggedObject) {
			ASN1TaggedObject obj_nextUpdateTaggedObject = (ASN1TaggedObject) obj_certReplySequence
					.getObjectAt(startIndexFromReplyWantBacks);
			// Tags other than 1 are ignored, so unknown trailing elements do not cause a failure.
			if (obj_nextUpdateTaggedObject.getTagNo() == 1) {
				ASN1GeneralizedTime obj_nextUpdate = ASN1GeneralizedTime.getInstance(obj_nextUpdateTaggedObject, false);
				setNextUpdate(obj_nextUpdate.getDate());
			}
		}
		
	}
	
	/**
	 * The octets must decode as one DER sequence whose layout depends on the OID. Each branch
	 * allocates a new result list, so a repeated OID replaces the earlier result instead of adding
	 * to it.
	 */
	private void parseReplyWantBack(String oid, ASN1OctetString obj_value) throws Exception {
		byte[] byteArr_value = obj_value.getOctets();
		ASN1InputStream aIn = new ASN1InputStream(byteArr_value);
		ASN1Sequence obj_octetStringSequence = (ASN1Sequence) aIn.readObject();
		aIn.close();
		
		//best certification path
		if (oid.equalsIgnoreCase("1.3.6.1.5.5.7.18.1")) {
			m_lstBestPath = new ArrayList<X509Certificate>();
			for (int i=0; i<obj_octetStringSequence.size(); i++) {
				ASN1Sequence obj_certSequence = (ASN1Sequence) obj_octetStringSequence.getObjectAt(i);	
				
		        X509CertificateStructure obj_bcX509Cert = new X509CertificateStructure(obj_certSequence);
		        byte[] a_byteArrayCertSequence = obj_bcX509Cert.getEncoded();
		        CertificateFactory obj_cf = CertificateFactory.getInstance( "X.509" );
		        ByteArrayInputStream obj_is   = new ByteArrayInputStream(a_byteArrayCertSequence);
		        X509Certificate certChain = (X509Certificate)obj_cf.generateCertificate( obj_is );
		        obj_is.close();
		        
		        m_lstBestPath.add(certChain);
			}
		}
		
		//revocation info for the path
		if (oid.equalsIgnoreCase("1.3.6.1.5.5.7.18.2")) {
			m_lstPkcRevocationInfos = new ArrayList<Hashtable>();
			// Removes the wrapping sequence added on the encoding side to reach the list of tagged
			// CRL and OCSP entries.
			ASN1Sequence revInfosSequences = (ASN1Sequence) obj_octetStringSequence.getObjectAt(0);
			for (int i = 0; i < revInfosSequences.size(); i++) {
				ASN1TaggedObject obj_revInfoTaggedObject = (ASN1TaggedObject)revInfosSequences.getObjectAt(i);
				// Tagged entries whose number is neither 0 nor 2 are skipped without error.
				if(obj_revInfoTaggedObject.getTagNo() == 0) {//if crl
					ASN1Sequence obj_crlOrOcsp = DERSequence.getInstance(obj_revInfoTaggedObject, false);
					
					byte[] obj_byteArrCrlOrOcsp = obj_crlOrOcsp.getEncoded();
					Hashtable obj_htCrl = new Hashtable();
					obj_htCrl.put("crl", obj_byteArrCrlOrOcsp);
					m_lstPkcRevocationInfos.add(obj_htCrl);
				} else if(obj_revInfoTaggedObject.getTagNo() == 2) {//if ocsp
					ASN1Sequence obj_crlOrOcsp = DERSequence.getInstance(obj_revInfoTaggedObject, false);
					byte[] obj_byteArrCrlOrOcsp = obj_crlOrOcsp.getEncoded();
					Hashtable obj_htCrl = new Hashtable();
					obj_htCrl.put("ocsp", obj_byteArrCrlOrOcsp);
					m_lstPkcRevocationInfos.add(obj_htCrl);
				}
			}
		}
		
		//public key info
		if (oid.equalsIgnoreCase("1.3.6.1.5.5.7.18.4")) {
			// In subjectPublicKeyInfo, element 0 is the algorithm identifier and element 1 is the
			// key bit string; getBytes returns its content without the unused-bits count.
			ASN1BitString obj_publicSequences = (ASN1BitString)obj_octetStringSequence.getObjectAt(1);
			m_byteWantBackPublicKey = obj_publicSequences.getBytes();
		}
		
		//certificate
		if (oid.equalsIgnoreCase("1.3.6.1.5.5.7.18.10")) {
	        // The octets are the full certificate sequence itself, with no extra wrapping.
	        X509CertificateStructure obj_bcX509Cert = new X509CertificateStructure(obj_octetStringSequence);
	        byte[] a_byteArrayCertSequence = obj_bcX509Cert.getEncoded();
	        CertificateFactory obj_cf = CertificateFactory.getInstance( "X.509" );
	        ByteArrayInputStream    obj_is   = new ByteArrayInputStream(a_byteArrayCertSequence);
	        X509Certificate cert = (X509Certificate)obj_cf.generateCertificate( obj_is );
	        obj_is.close();
	        
	        
	        m_objWantBackCertificate = cert;
		}
		
		//all certification paths
		if (oid.equalsIgnoreCase("1.3.6.1.5.5.7.18.12")) {
			m_lstAllCertPaths = new ArrayList<X509Certificate>();
			// Only the first path bundle is read, so certificates in any further bundles are
			// ignored.
			ASN1Sequence obj_certBundlesSequence = (ASN1Sequence) obj_octetStringSequence.getObjectAt(0);
			for (int i = 0; i < obj_certBundlesSequence.size(); i++) {
				ASN1Sequence obj_certSequence = (ASN1Sequence) obj_certBundlesSequence.getObjectAt(i);
				
		        X509CertificateStructure obj_bcX509Cert = new X509CertificateStructure(obj_certSequence);
		        byte[] a_byteArrayCertSequence = obj_bcX509Cert.getEncoded();
		        CertificateFactory obj_cf = CertificateFactory.getInstance( "X.509" );
		        ByteArrayInputStream obj_is   = new ByteArrayInputStream(a_byteArrayCertSequence);
		        X509Certificate certChain = (X509Certificate)obj_cf.generateCertificate( obj_is );
		        obj_is.close();
		        
		        m_lstAllCertPaths.add(certChain);
			}
		}
		
		//end-entity revocation info
		if (oid.equalsIgnoreCase("1.3.6.1.5.5.7.18.13")) {
			// Same CRL/OCSP tag handling as the path revocation branch, stored in the end-entity
			// result list.
			m_lstEERevocationInfo = new ArrayList<Hashtable>();
			ASN1Sequence revInfosSequences = (ASN1Sequence) obj_octetStringSequence.getObjectAt(0);
			for (int i = 0; i < revInfosSequences.size(); i++) {
				ASN1TaggedObject obj_revInfoTaggedObject = (ASN1TaggedObject)revInfosSequences.getObjectAt(i);
				
				if(obj_revInfoTaggedObject.getTagNo() == 0) {//if crl
					ASN1Sequence obj_crlOrOcsp = DERSequence.getInstance(obj_revInfoTaggedObject, false);
					
					byte[] obj_byteArrCrlOrOcsp = obj_crlOrOcsp.getEncoded();
					Hashtable obj_htCrl = new Hashtable();
					obj_htCrl.put("crl", obj_byteArrCrlOrOcsp);
					m_lstEERevocationInfo.add(obj_htCrl);
				} else if(obj_revInfoTaggedObject.getTagNo() == 2) {//if ocsp
					ASN1Sequence obj_crlOrOcsp = DERSequence.getInstance(obj_revInfoTaggedObject, false);
					byte[] obj_byteArrCrlOrOcsp = obj_crlOrOcsp.getEncoded();
					Hashtable obj_htCrl = new Hashtable();
					obj_htCrl.put("ocsp", obj_byteArrCrlOrOcsp);
					m_lstEERevocationInfo.add(obj_htCrl);
				}
				
				
			}
		}
		
		//CA revocation info
		if (oid.equalsIgnoreCase("1.3.6.1.5.5.7.18.14")) {
			// Same CRL/OCSP tag handling as the path revocation branch, stored in the CA result
			// list.
			m_lstCAsRevocationInfo = new ArrayList<Hashtable>();
			ASN1Sequence revInfosSequences = (ASN1Sequence) obj_octetStringSequence.getObjectAt(0);
			for (int i = 0; i < revInfosSequences.size(); i++) {
				ASN1TaggedObject obj_revInfoTaggedObject = (ASN1TaggedObject)revInfosSequences.getObjectAt(i);
				if(obj_revInfoTaggedObject.getTagNo() == 0) {//if crl
					ASN1Sequence obj_crlOrOcsp = DERSequence.getInstance(obj_revInfoTaggedObject, false);
					
					byte[] obj_byteArrCrlOrOcsp = obj_crlOrOcsp.getEncoded();
					Hashtable obj_htCrl = new Hashtable();
					obj_htCrl.put("crl", obj_byteArrCrlOrOcsp);
					m_lstCAsRevocationInfo.add(obj_htCrl);
				} else if(obj_revInfoTaggedObject.getTagNo() == 2) {//if ocsp
					ASN1Sequence obj_crlOrOcsp = DERSequence.getInstance(obj_revInfoTaggedObject, false);
					byte[] obj_byteArrCrlOrOcsp = obj_crlOrOcsp.getEncoded();
					Hashtable obj_htCrl = new Hashtable();
					obj_htCrl.put("ocsp", obj_byteArrCrlOrOcsp);
					m_lstCAsRevocationInfo.add(obj_htCrl);
				}
			}
		}
	}
	
	/**
	 * Reads only the first ASN.1 object in the bytes, and the cast requires it to be a SEQUENCE.
	 */
	private ASN1Sequence fromByteArray(byte[] a_byteArray) throws Exception {
		ASN1InputStream aIn = new ASN1InputStream(new ByteArrayInputStream(a_byteArray));
		ASN1Sequence obj_sequence = (ASN1Sequence) aIn.readObject();
		aIn.close();
		return obj_sequence;
	}
	
}
