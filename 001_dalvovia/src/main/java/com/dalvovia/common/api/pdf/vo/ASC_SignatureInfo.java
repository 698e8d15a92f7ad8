package com.dalvovia.common.api.pdf.vo;

import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * The Class ASC_SignatureInfo.
 */
public class ASC_SignatureInfo implements Comparable {

	/**
	 * Stored as given; nothing in this class checks the name against ASC_SignatureConstants or any
	 * digest provider.
	 */
	private String m_strHashAlgorithm;
	private X509Certificate m_objSignerCert;
	/**
	 * The hash fields, content and revision bytes are filled only through their setters and kept
	 * as the arrays passed in, not copied. Later changes to a caller's array show up here.
	 */
	private byte[] m_byteArrDefaultHash;
	private byte[] m_byteContentHash;
	private byte[] m_byteContentReHash;
	private byte[] m_byteContent;
	private byte[] m_btRevisionBytes;
	private String m_strFilter;
	/**
	 * Typed as Object, so a reader must cast the value back to whatever type the caller stored.
	 */
	private Object m_objValidationResult;
	private byte[] m_bytePKCS7;
	/**
	 * Stays false until set; this class never runs a verification itself.
	 */
	private boolean m_bVerified = false;
	/**
	 * -1 marks a revision that has not been set, so valid revisions are expected to be 0 or more.
	 */
	private int m_iRevision = -1;
	/**
	 * False by default, so an unset signature does not count as covering the whole document.
	 */
	private boolean m_bSigCoverageWhole = false;
	private X509Certificate[] m_objSignerCertificateChain;
	private String m_strLocation;
	private Date m_dtSigningTime;
	private String m_strFieldName;
	/**
	 * Defaults to false, which marks an ordinary signature unless set otherwise.
	 */
	private boolean m_bDocTimeStamp;

	/**
	 * Sets the date of signing.
	 * 
	 * @param a_dtSigningTime
	 *            date of signing
	 */
	public void setSigningTime(Date a_dtSigningTime) {
		// The Date is kept by reference. Changing the caller's Date afterwards also changes this
		// value and where this object sorts.
		this.m_dtSigningTime = a_dtSigningTime;
	}

	/**
	 * Gets the date of signing.
	 * 
	 * @return the date of signing
	 */
	public Date getSigningTime() {
		return m_dtSigningTime;
	}

	/**
	 * Sets the location value.
	 * 
	 * @param a_strLocation
	 *            location of signing authority
	 */
	public void setLocation(String a_strLocation) {
		this.m_strLocation = a_strLocation;
	}

	/**
	 * Gets the location value
	 * 
	 * @return location of signing authority
	 */
	public String getLocation() {
		return m_strLocation;
	}

	/**
	 * Sets the hash algorithm.
	 * 
	 * @param a_strHashAlgorithm
	 */
	public void setHashAlgorithm(String a_strHashAlgorithm) {
		this.m_strHashAlgorithm = a_strHashAlgorithm;
	}

	/**
	 * Gets the hash algorithm.
	 * 
	 * @return hash algorithm
	 */
	public String getHashAlgorithm() {
		return m_strHashAlgorithm;
	}

	/**
	 * Sets the certificate chain of signer.
	 * 
	 * @param a_objSignerCertificateChain
	 */
	public void setSignerCertificateChain(X509Certificate[] a_objSignerCertificateChain) {
		// The array is shared with the caller, and element order is whatever the caller supplied.
		this.m_objSignerCertificateChain = a_objSignerCertificateChain;
	}

	/**
	 * Gets the certificate chain of signer.
	 * 
	 * @return signer certificate chain
	 */
	public X509Certificate[] getSignerCertificateChain() {
		return m_objSignerCertificateChain;
	}

	/**
	 * Sets the content hash.
	 * 
	 * @param a_byteContentHash
	 *            the content hash
	 */
	public void setContentHash(byte[] a_byteContentHash) {
		this.m_byteContentHash = a_byteContentHash;
	}

	/**
	 * Sets the content re-hash.
	 * 
	 * @param a_byteContentReHash
	 */
	public void setContentReHash(byte[] a_byteContentReHash) {
		this.m_byteContentReHash = a_byteContentReHash;
	}

	/**
	 * Gets the content hash.
	 * 
	 * @return content hash
	 */
	public byte[] getContentHash() {
		return m_byteContentHash;
	}

	/**
	 * Gets the content re-hash.
	 * 
	 * @return content re-hash
	 */
	public byte[] getContentReHash() {
		return m_byteContentReHash;
	}

	/**
	 * Sets the content.
	 * 
	 * @param a_byteContent
	 */
	public void setOriginalPDFContent(byte[] a_byteContent) {
		this.m_byteContent = a_byteContent;
	}

	/**
	 * Gets the content.
	 * 
	 * @return content
	 */
	public byte[] getOriginalPDFContent() {
		return m_byteContent;
	}

	/**
	 * Sets the pkcs7
	 * 
	 * @param a_bytePKCS7
	 */
	public void setPKCS7(byte[] a_bytePKCS7) {
		this.m_bytePKCS7 = a_bytePKCS7;
	}

	/**
	 * Gets the pkcs7
	 * 
	 * @return pkcs7
	 */
	public byte[] getPKCS7() {
		return m_bytePKCS7;
	}

	/**
	 * Gets the revision.
	 * 
	 * @return the revision
	 */
	public int getRevision() {
		return this.m_iRevision;
	}

	/**
	 * Sets the revision.
	 * 
	 * @param a_iRevision
	 */
	public void setRevision(int a_iRevision) {
		this.m_iRevision = a_iRevision;
	}

	/**
	 * Sets the revision bytes.
	 * 
	 * @param a_btRevisionBytes
	 */
	public void setRevisionBytes(byte[] a_btRevisionBytes) {
		this.m_btRevisionBytes = a_btRevisionBytes;
	}

	/**
	 * Gets the revision bytes.
	 * 
	 * @return the revisionBytes
	 */
	public byte[] getRevisionBytes() {
		return this.m_btRevisionBytes;
	}

	/**
	 * Sets the filter.
	 * 
	 * @param a_strFilter
	 */
	public void setFilter(String a_strFilter) {
		this.m_strFilter = a_strFilter;
	}

	/**
	 * Gets the filter.
	 * 
	 * @return the pDF digital signature dictionary's <code>Filter</code> entry
	 */
	public String getFilter() {
		return this.m_strFilter;
	}

	/**
	 * Sets the "signature coverage whole document" property of PDF document
	 * signature.
	 * 
	 * @param a_bSigCoverageWhole
	 */
	public void setSignatureCoverageWholeDocument(boolean a_bSigCoverageWhole) {
		this.m_bSigCoverageWhole = a_bSigCoverageWhole;
	}

	/**
	 * Returns the "signature coverage whole document" property of a PDF
	 * document signature
	 * 
	 * @return the "signature coverage whole document" property of a PDF
	 *         document signature
	 */
	public boolean getSignatureCoverageWholeDocument() {
		return this.m_bSigCoverageWhole;
	}

	/**
	 * Sets the Signature SignatureValidationDetails object.
	 * 
	 * @param a_objValidationResult
	 */
	public void setValidationResult(Object a_objValidationResult) {
		this.m_objValidationResult = a_objValidationResult;
	}

	/**
	 * Returns the Signature SignatureValidationDetails object
	 * 
	 * @return the Signature SignatureValidationDetails object
	 */
	public Object getValidationResult() {
		return this.m_objValidationResult;
	}

	/**
	 * Sets the certificate of signer
	 * 
	 * @param a_objSignerCert
	 */
	public void setSignerCertificate(X509Certificate a_objSignerCert) {
		this.m_objSignerCert = a_objSignerCert;
	}

	/**
	 * Gets the certificate of signer.
	 * 
	 * @return the certificate of signer
	 */
	public X509Certificate getSignerCertificate() {
		return m_objSignerCert;
	}

	/**
	 * Sets the field name.
	 * 
	 * @param a_strFieldName
	 *            name of field e.g "Signature1"
	 */
	public void setFieldName(String a_strFieldName) {
		this.m_strFieldName = a_strFieldName;
	}

	/**
	 * Returns the field name.
	 * 
	 * @return name of field e.g "Signature1"
	 */
	public String getFieldName() {
		return m_strFieldName;
	}

	/**
	 * Sets the default content hash.
	 * 
	 * @param a_byteArrDefaultHash
	 *            default content hash
	 */
	public void setDefaultContentHash(byte[] a_byteArrDefaultHash) {
		this.m_byteArrDefaultHash = a_byteArrDefaultHash;
	}

	/**
	 * Returns the default content hash.
	 * 
	 * @return default content hash
	 */
	public byte[] getDefaultContentHash() {
		return m_byteArrDefaultHash;
	}

	/**
	 * Sets the Document TimeStamp
	 * 
	 * @param a_bDocTimeStamp
	 *            document timestamp
	 */
	public void setDocumentTimeStamp(boolean a_bDocTimeStamp) {
		this.m_bDocTimeStamp = a_bDocTimeStamp;
	}

	/**
	 * Returns whether the signature is a document timestamp
	 * 
	 * @return true if the signature is a document timestamp
	 */
	public boolean isDocumentTimeStamp() {
		return m_bDocTimeStamp;
	}

	/**
	 * Allow comparison of two SignatureInfo signing date values to maintain
	 * order.
	 * 
	 */
	@Override
	public int compareTo(Object a_objSigInfo) {
		// Only another ASC_SignatureInfo can be compared. Any other type, including a
		// subclass-free Object, gets a ClassCastException.
		if (!(a_objSigInfo instanceof ASC_SignatureInfo))
			throw new ClassCastException("SignatureInfo object expected");
		Date dt_this = this.getSigningTime();
		Date dt_anotherDate = ((ASC_SignatureInfo) a_objSigInfo).getSigningTime();
		// Sorts newest first: an earlier signing time returns 1 and so goes later in the order.
		// Equal times return 0. Both objects need a signing time,
		// because a null Date on either side makes before() throw.
		if (dt_this.before(dt_anotherDate))
			return 1;
		if (dt_anotherDate.before(dt_this))
			return -1;
		return 0;
	}

}
