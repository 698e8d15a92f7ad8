package com.dalvovia.adss.console;

import iaik.x509.X509Certificate;

import java.util.Date;

/**
 * Form data for viewing one signed certificate timestamp: log id, version, issue time, log URL,
 * algorithms, signature bytes and a message, plus the certificate chain it belongs to.
 */
public class ASC_SctViewerActionForm extends ASC_CommonForm
{
    public static final String VIEWCERTIFICATE = "viewCertificate";
    public static final String VIEW_CERTIFICATE = "view_certificate";
    public static final String SCT_VIEW = "sct_view";
    public static final String LIST_SCT = "LIST_SCT";
    public static final String LIST_URLS = "LIST_URLS";
    
    private byte[] 	m_logID;
    private String 	m_version;
    private Date 	m_issuedAt;
    private String	m_logURL;
    private String	m_hashAlgorithm;
    private String	m_signatureAlgorithm;
    private byte[]	m_signatureData;
    private String	m_message;
    private String	selectedURL;
    
    private X509Certificate[] x509CertificateChain;
    
    public String getSelectedURL() {
		return selectedURL;
	}
	public void setSelectedURL(String m_selectedURL) {
		this.selectedURL = m_selectedURL;
	}
	/**
	 * @param certificateChain
	 */
	public void setCertificateChain(X509Certificate[] certificateChain) {
		// Stores the array reference as given, so later changes to the caller's array show up
		// here.
		this.x509CertificateChain = certificateChain;
	}
	
	/**
	 * @return X509Certificate[]
	 */
	public X509Certificate[] getCertificateChain() {
		return this.x509CertificateChain;
	}
    
    /**
	 * @return the logID
	 */
	public byte[] getLogID() {
		return m_logID;
	}
	/**
	 * @param a_logID the logID to set
	 */
	public void setLogID(byte[] a_logID) {
		// Stores the caller's byte array itself, so later changes to it show up in this form.
		this.m_logID = a_logID;
	}
	/**
	 * @return the version
	 */
	public String getVersion() {
		return m_version;
	}
	/**
	 * @param a_version the version to set
	 */
	public void setVersion(String a_version) {
		this.m_version = a_version;
	}
	/**
	 * @return the issuedAt
	 */
	public Date getIssuedAt() {
		return m_issuedAt;
	}
	/**
	 * @param a_issuedAt the issuedAt to set
	 */
	public void setIssuedAt(Date a_issuedAt) {
		this.m_issuedAt = a_issuedAt;
	}
	/**
	 * @return the logURL
	 */
	public String getLogURL() {
		return m_logURL;
	}
	/**
	 * @param a_logURL the logURL to set
	 */
	public void setLogURL(String a_logURL) {
		this.m_logURL = a_logURL;
	}
	/**
	 * @return the message
	 */
	public String getMessage() {
		return m_message;
	}
	/**
	 * @param a_message the message to set
	 */
	public void setMessage(String a_message) {
		this.m_message = a_message;
	}
	/**
	 * @return the hashAlgorithm
	 */
	public String getHashAlgorithm() {
		return m_hashAlgorithm;
	}
	/**
	 * @param a_hashAlgorithm the hashAlgorithm to set
	 */
	public void setHashAlgorithm(String a_hashAlgorithm) {
		this.m_hashAlgorithm = a_hashAlgorithm;
	}
	/**
	 * @return the signatureAlgorithm
	 */
	public String getSignatureAlgorithm() {
		return m_signatureAlgorithm;
	}
	/**
	 * @param a_signatureAlgorithm the signatureAlgorithm to set
	 */
	public void setSignatureAlgorithm(String a_signatureAlgorithm) {
		this.m_signatureAlgorithm = a_signatureAlgorithm;
	}
	/**
	 * @return the signatureData
	 */
	public byte[] getSignatureData() {
		return m_signatureData;
	}
	/**
	 * @param a_signatureData the signatureData to set
	 */
	public void setSignatureData(byte[] a_signatureData) {
		this.m_signatureData = a_signatureData;
	}
	
    /**
     * Clears every field except version and selectedURL, which keep their values across a reset.
     */
    @Override
    public void reset()
    {
    	setLogID(null);
    	setIssuedAt(null);
    	setHashAlgorithm(null);
    	setSignatureAlgorithm(null);
    	setSignatureData(null);
    	setLogURL(null);
        setMessage(null);
        setCertificateChain(null);
    }   
}
