package com.dalvovia.adss.service.common.certvalidity;

import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;
import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.CertID;
import iaik.x509.ocsp.OCSPResponse;
import iaik.x509.ocsp.ReqCert;
import iaik.x509.ocsp.SingleResponse;

import java.util.Date;

/**
 * Parses an OCSP response, extracts the first single response and the responder ID, and verifies
 * the response signature. Call setLogManager before process, because every failure path logs
 * through it.
 */
public class ASC_OcspValidator {
	
	/**
	 * Stored as given; getOcspResponse returns this same array.
	 */
	private byte[] m_byteArrOcspResponse;
	private X509Certificate m_ResponderCert;
	private X509Certificate[] m_ResponderCertChain;
	private String m_strOcspResponderID;
	private ASC_LogManager m_objLogger;
	private boolean m_bOcspFormatOK;
	private boolean m_bOcspSignatureOK;
	private Date m_dtProduceAt;
	
	private String m_strReqCertSerialNumber;
	private Date m_dtThisUpdate;
	private Date m_dtNextUpdate;

	private String m_strIssuerKeyHash;
	private String m_strIssuerNameHash;
	private String m_strHashAlgorithm;
	private String m_strSignatureAlgorithm;

	
	/**
	 * Constructs the ASC_OcspValidator object.
	 * @param a_byteArrOcspRes OCSP response byte array.
	 */
	public ASC_OcspValidator(byte[] a_byteArrOcspRes){
		this.m_byteArrOcspResponse = a_byteArrOcspRes;
	}
	
	/**
	 * Set the log manager that will be used by ASC_OcspValidator to log all information. 
	 * @param a_objLogger log manager.
	 */
	public void setLogManager(ASC_LogManager a_objLogger){
		this.m_objLogger = a_objLogger;
	}
	
	/**
	 * Process the OCSP response to retrieve the timestamp when the responder 
	 * created the OCSP response and responder Id and responder certificate chain.
	 */
	public void process(){

		
		OCSPResponse obj_ocspResponse = null;
		BasicOCSPResponse obj_basicOcspResponse = null;
		// Construct OCSP basic response object
		try {
			// Accepts either a bare BasicOCSPResponse or a full OCSPResponse that wraps one. The
			// wrapper is tried only after the bare parse has failed.
			try {
				// By default we try to construct BasicOCSPResponse object direct otherwise construct OCSPResponse object first
				obj_basicOcspResponse = new BasicOCSPResponse(this.m_byteArrOcspResponse);
			} catch ( Exception e) {
				m_objLogger.logDebug("Failed to construct BasicOCSPResponse object, now constructing OCSPResponse object");
				obj_ocspResponse = new OCSPResponse(this.m_byteArrOcspResponse);
				// If the wrapped response is not a basic response, the cast throws and the outer
				// handler marks the format as bad.
				obj_basicOcspResponse = (BasicOCSPResponse)obj_ocspResponse.getResponse();
			}
			
			m_bOcspFormatOK = true;
		} catch ( Exception p_eFailConsOcspRes) {
			this.m_objLogger.logException("Failed to construct OCSPResponse object", p_eFailConsOcspRes);
			m_bOcspFormatOK = false;
			// On a format failure no other field is filled and the signature flag stays false.
			return;
		}
		
		// Produce at OCSP response timestamp.
		m_dtProduceAt = obj_basicOcspResponse.getProducedAt();
		m_strSignatureAlgorithm = obj_basicOcspResponse.getSignatureAlgorithm().getName();
		if(obj_basicOcspResponse.getSingleResponses() != null){
			// Only the first single response is read; any further entries are ignored. thisUpdate
			// and nextUpdate are overwritten here even when the response leaves them null.
			SingleResponse obj_singleResponse = obj_basicOcspResponse.getSingleResponses()[0];
			this.m_dtThisUpdate = obj_singleResponse.getThisUpdate();
			this.m_dtNextUpdate = obj_singleResponse.getNextUpdate();
			ReqCert obj_reqCert = obj_singleResponse.getReqCert();
			CertID obj_certID = (CertID) obj_reqCert.getReqCert();
			if(obj_certID != null){
				m_strHashAlgorithm = obj_certID.getHashAlgorithm().getName();
				// The hash algorithm and serial number are stored before the hashes are encoded,
				// so they survive an encoding failure below.
				m_strReqCertSerialNumber = obj_certID.getSerialNumber().toString();
				
				try {
					if(obj_certID.getIssuerKeyHash() != null){ 
						m_strIssuerKeyHash = ASC_Util.encode(obj_certID.getIssuerKeyHash());
					}
					if(obj_certID.getIssuerNameHash() != null){ 
						m_strIssuerNameHash = ASC_Util.encode(obj_certID.getIssuerNameHash());
					}
				} catch (Exception e) {
					// An encoding failure leaves the hash that failed, and any hash after it, as
					// null; processing continues.
					this.m_objLogger.logException("Failed to extract or base-64 encode issuer key/name hash ", e);
				}
			}
		}
		// The responder ID is the name string when the responder is identified by name, and
		// otherwise the encoded key hash. If encoding fails the ID stays null and processing
		// continues.
		if(obj_basicOcspResponse.getResponderID().byName() ){
			m_strOcspResponderID = obj_basicOcspResponse.getResponderID().getName().toString();
		} else {
			try {
				m_strOcspResponderID = ASC_Util.encode(obj_basicOcspResponse.getResponderID().getKeyHash());
			} catch (Exception e) {
			    this.m_objLogger.logException("Failed to base-64 encode OCSP responder Id", e);
			}
		}
		
		// Verify OCSP signature
		try {
			// The signature is marked OK only if verify returns without throwing. The responder
			// certificate and included certificates are kept only in that case.
			this.m_ResponderCert = obj_basicOcspResponse.verify();
			this.m_ResponderCertChain = obj_basicOcspResponse.getCertificates();
			this.m_bOcspSignatureOK = true;
			if ( this.m_ResponderCert != null ){
			}
		} catch ( Exception p_eFailVerifyOCSP ) {
			this.m_objLogger.logException("Failed to verify OCSP response", p_eFailVerifyOCSP);
			m_bOcspSignatureOK = false;

		}
	}
	
	/**
	 * Returns OCSP Responder Id.
	 * @return OCSP Responder Id.
	 */
	public String getOcspResponderID(){
		return this.m_strOcspResponderID;
	}

	/**
	 * Returns OCSP produce at value.
	 * @return OCSP produce at value.
	 */
	public Date getProduceAt(){
		return this.m_dtProduceAt;
	}

	
	/**
	 * Returns OCSP response data.
	 * @return OCSP response data.
	 */
	public byte[] getOcspResponse(){
		return m_byteArrOcspResponse;
	}
	
	/**
	 * Returns process result of OCSP signature verification.
	 * @return true if OCSP signature is valid otherwise false.
	 */
	public boolean isOcspSignatureOK(){
		return this.m_bOcspSignatureOK;
	}
	
	/**
	 * Returns process result of OCSP format is ok or not.
	 * @return true if OCSP format is ok otherwise false.
	 */
	public boolean isOcspFormatOK(){
		return this.m_bOcspFormatOK;
	}
	
	/**
	 * Returns process result of OCSP responder certificate.
	 * @return X509Certificate Ocsp Responder Result Certificate.
	 */
	public X509Certificate getResponderCert(){
		return this.m_ResponderCert;
	}
	
	
	/**
	 * Returns the certificates included in the OCSP response.
	 * @return X509Certificate Ocsp Responder certificate Chain.
	 */
	public X509Certificate[] getResponderCertChain(){
		return this.m_ResponderCertChain;
	}	
	
	/**
	 * Returns OCSP This Update value
	 * @return java.util.Date
	 */
	public Date getThisUpdate(){
		return this.m_dtThisUpdate;
	}
	
	/**
     * Set the Next Update value
     * @param a_dtNextUpdate java.util.Date
     */
    public void setNextUpdate(Date a_dtNextUpdate){
        // These setters overwrite values that process extracts. Calling process afterwards
        // replaces them again whenever the response holds a single response.
        this.m_dtNextUpdate = a_dtNextUpdate;
    }

    /**
     * Set the ThisUpdate value
     * @param a_dtThisUpdate java.util.Date
     */
    public void setThisUpdate(Date a_dtThisUpdate){
        this.m_dtThisUpdate = a_dtThisUpdate;
    }	
	
	/**
     * Set the Issuer Name Hash
     * @param a_strIssuerNameHash String
     */
    public void setIssuerNameHash(String a_strIssuerNameHash){
        this.m_strIssuerNameHash = a_strIssuerNameHash;
    } 

    /**
     * Set the Issuer Key Hash
     * @param a_strIssuerKeyHash String
     */
    public void setIssuerKeyHash(String a_strIssuerKeyHash){
        this.m_strIssuerKeyHash = a_strIssuerKeyHash;
    } 

    /**
     * Set the Hash Algorithm 
     * @param a_strHashAlgorithm String
     */
    public void setHashAlgorithm(String a_strHashAlgorithm){
        this.m_strHashAlgorithm = a_strHashAlgorithm;
    } 	

    /**
     * Set the Certificate Serial Number 
     * @param a_strReqCertSerialNumber String
     */
    public void setReqCertSerialNumber(String a_strReqCertSerialNumber){
        this.m_strReqCertSerialNumber = a_strReqCertSerialNumber;
    }
    
	
	/**
	 * Returns OCSP Next Update value
	 * @return java.util.Date
	 */
	public Date getNextUpdate(){
		return this.m_dtNextUpdate;
	}

	/**
	* Returns the issuer name hash of the requested certificate Id
	* @return String
	*/
	public String getIssuerNameHash(){
		return this.m_strIssuerNameHash;
	}
	
	/**
	* Returns the issuer key hash of the requested certificate Id
	* @return String
	*/
	public String getIssuerKeyHash(){
		return this.m_strIssuerKeyHash;
	}
	
	
	/**
	* Returns OCSP Hash Algorithm
	* @return String
	*/
	public String getHashAlgorithm(){
		return this.m_strHashAlgorithm;
	}
	
	/**
	* Returns Certificate Serial Number
	* @return String
	*/
	public String getReqCertSerialNumber(){
		return this.m_strReqCertSerialNumber;
	}
	
	/**
	* Returns Ocsp Signature Algorithm Name
	* @return String
	*/
	public String getSignatureAlgorithm(){
		return this.m_strSignatureAlgorithm;
	}
}
