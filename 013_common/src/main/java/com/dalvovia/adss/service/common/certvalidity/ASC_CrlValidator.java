package com.dalvovia.adss.service.common.certvalidity;

import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.CRLNumber;

import java.util.Date;

/**
 * This class provide functionality to verify the CRL for given CA.
 * Class performs following modes to verify CA's CRL.<br>
 * 1. Verify CRL validity<br>
 * 2. Verify CRL signature<br> 
 *  <br>
 */
public class ASC_CrlValidator {
	
	private byte[] m_byteArrCRL;
	private String m_strCrlNumber;
	private X509Certificate m_objIssuerCertificate;
	private ASC_LogManager m_objLogger;
	private boolean m_bCrlFormatOK;
	private boolean m_bCrlValidityOK;
	private boolean m_bCrlSignatureOK;
	private Date m_dtThisUpdate;
	private Date m_dtNextUpdate;
	private String m_strCrlSigAlgorithm;
	/**
	 * The validation time. It is set only by the constructor taking
	 * a Date; when null, process checks against the current time.
	 */
	private Date m_dtCrlValidationTime;
	
	private boolean m_bIsSigVerifyReq;
	private ASC_CertificateValidityVO  obj_IssuerValidityVO;
	
 
	/**
	 * Constructs the ASC_CrlValidator object.
	 * @param a_byteArrCrl array of CRL byte array to validate.
	 * @param a_objIssuerCert CRL issuer certificate.
	 */
	public ASC_CrlValidator(byte[] a_byteArrCrl, X509Certificate a_objIssuerCert){
		this.m_byteArrCRL = a_byteArrCrl;
		this.m_objIssuerCertificate = a_objIssuerCert; 
		this.m_bIsSigVerifyReq = true;
	}

	/**
	 * Constructs the ASC_CrlValidator object.
	 * @param a_byteArrCrl array of CRL byte array to validate.
	 * @param a_objIssuerCert CRL issuer certificate.
	 * @param a_bIsSigVerifyReq whether the CRL signature has to be verified.
	 */
	public ASC_CrlValidator(byte[] a_byteArrCrl, X509Certificate a_objIssuerCert, boolean a_bIsSigVerifyReq ){
		this.m_byteArrCRL = a_byteArrCrl;
		this.m_objIssuerCertificate = a_objIssuerCert; 
		this.m_bIsSigVerifyReq = a_bIsSigVerifyReq;
	}
	/**
	 * Construct the ASC_CrlValidator object.
	 * @param a_byteArrCrl array of CRL byte array to validate.
	 * @param a_objIssuerCert CRL issuer certificate.
	 * @param a_dtValidationTime time at which the CRL validity is checked.
	 */
	public ASC_CrlValidator(byte[] a_byteArrCrl, X509Certificate a_objIssuerCert, Date a_dtValidationTime){
		this.m_byteArrCRL = a_byteArrCrl;
		this.m_objIssuerCertificate = a_objIssuerCert; 
		this.m_dtCrlValidationTime = a_dtValidationTime;
		this.m_bIsSigVerifyReq = true;
	}

	/**
	 * Construct the ASC_CrlValidator object.
	 * @param a_byteArrCrl array of CRL byte array to validate.
	 * @param a_objIssuerCert CRL issuer certificate.
	 * @param a_dtValidationTime time at which the CRL validity is checked.
	 * @param a_bIsSigVerifyReq whether the CRL signature has to be verified.
	 */
	public ASC_CrlValidator(byte[] a_byteArrCrl, X509Certificate a_objIssuerCert, Date a_dtValidationTime, boolean a_bIsSigVerifyReq){
		this(a_byteArrCrl, a_objIssuerCert, a_dtValidationTime);
		this.m_bIsSigVerifyReq = a_bIsSigVerifyReq;
	}
	
	/**
	 * Set the log manager that will be used by CRLValidator to log all information. 
	 * @param a_objLogger log manager.
	 */
	public void setLogManager(ASC_LogManager a_objLogger){ 
		this.m_objLogger = a_objLogger;
	}

	/**
	 * Parses the CRL, checks its validity period against the validation time (or the
	 * current time if none was given) and, if required, verifies its signature.
	 *  
	 */
	public void process(){
	    X509CRL  obj_crl = null;			// IAIK X.509 CRL Object.
    	try {
    		// The current time is taken before parsing and is used only when no validation time
    		// was given.
    		Date obj_dtCurrentDate = new Date(); 
    		obj_crl = new X509CRL(this.m_byteArrCRL);
    		m_bCrlFormatOK = true;
    		// The CRL number extension is optional; when it is absent getCrlNumber returns null.
    		if ( obj_crl.getExtension(CRLNumber.oid) != null ) {
    			CRLNumber obj_crlNumber = (CRLNumber) obj_crl.getExtension(CRLNumber.oid);
    			m_strCrlNumber = obj_crlNumber.getCRLNumber().toString();
    		}
    		
    		m_strCrlSigAlgorithm = obj_crl.getSigAlgName();
    		m_dtThisUpdate = obj_crl.getThisUpdate();
    		m_dtNextUpdate = obj_crl.getNextUpdate();
     
    		if(m_dtCrlValidationTime == null) {
    			// Both bounds are exclusive: a time equal to thisUpdate or nextUpdate fails the
    			// validity check.
    			if (obj_crl.getThisUpdate().before(obj_dtCurrentDate) && obj_dtCurrentDate.before(obj_crl.getNextUpdate()) ) {
        			m_bCrlValidityOK = true;
        		} else {
        			m_bCrlValidityOK = false;
        		}
    		} else {
    			if (obj_crl.getThisUpdate().before(m_dtCrlValidationTime) && m_dtCrlValidationTime.before(obj_crl.getNextUpdate()) ) {
        			m_bCrlValidityOK = true;
    			} else {
    				m_bCrlValidityOK = false;
    			}
    		}
    	} catch (Exception objEx) {
			// Any failure in this block returns early. The signature step is then skipped, and the
			// validity and signature flags keep false.
			m_bCrlFormatOK = false; 
			this.m_objLogger.logException("Failed to verify CRL information", objEx);
			return;   	
    	}
		// Verify CRL signature only if required, otherwise the signature is treated as OK.
		try {
		    // Only the constructors taking a boolean can turn verification off. With the other
		    // constructors the signature is always checked.
		    if( m_bIsSigVerifyReq ){
		    	obj_crl.verify(this.m_objIssuerCertificate.getPublicKey());
		    	m_bCrlSignatureOK = true;
		    }else{
		    	m_bCrlSignatureOK=true;
		    }
		}catch (Exception obj_efailVerfiy) {
			// A signature failure is logged and leaves the format and validity results unchanged.
			this.m_objLogger.logException("Failed to verify CRL signature", obj_efailVerfiy);
			m_bCrlSignatureOK = false;
		}	    
	}

	/**
	 * Returns CRL This Update value
	 * @return java.util.Date
	 */
	public Date getThisUpdate(){
		return this.m_dtThisUpdate;
	}
	
	/**
	 * Returns CRL Next Update value
	 * @return java.util.Date
	 */
	public Date getNextUpdate(){
		return this.m_dtNextUpdate;
	}
	
	/**
	 * Returns CRL data.
	 * @return CRL data.
	 */
	public byte[] getCRL(){
		return m_byteArrCRL;
	}
	
	/**
	 * Returns process result of CRL validity verification.
	 * @return true if CRL validity check is succeed otherwise false.
	 */
	public boolean isCrlValidityOK(){
		return (this.m_bCrlValidityOK);
	}
	
	/**
	 * Returns process result of CRL signature verification.
	 * @return true if CRL signature is valid otherwise false.
	 */
	public boolean isCrlSignatureOK(){
		return this.m_bCrlSignatureOK;
	}
	
	/**
	 * Returns process result of CRL format is ok or not.
	 * @return true if CRL format is ok otherwise false.
	 */
	public boolean isCrlFormatOK(){
		return m_bCrlFormatOK;
	}
	
    public X509Certificate getCrlIssuerCertificate() {
        return m_objIssuerCertificate;
    }
    
    /**
	 * Returns process result of CRL number.
	 * @return CRL Number.
	 */
	public String getCrlNumber(){
		return m_strCrlNumber;
	}

	/**
	 * Returns process result of CRL sig algorithm.
	 * @return CRL  Sig Algorithm.
	 */
	public String getCrlSigAlgorithm(){
		return m_strCrlSigAlgorithm;
	}
}
