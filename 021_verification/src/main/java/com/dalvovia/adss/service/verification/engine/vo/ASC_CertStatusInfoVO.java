package com.dalvovia.adss.service.verification.engine.vo;

import com.dalvovia.adss.common.certvalidity.vo.ASC_ResultVO;

import iaik.x509.X509CRL;
import iaik.x509.ocsp.BasicOCSPResponse;

/**
 * Holds certificate status and revocation source.
 */
public class ASC_CertStatusInfoVO {

    /**
     * All fields start null, so a status built without its setters reports no source, CRL, OCSP
     * response or message.
     */
    private String m_strRevocationSource = null;
	/**
	 * A CRL and an OCSP response can both be held at once; setting one never clears the other.
	 */
	private X509CRL m_objCrl = null;
	private BasicOCSPResponse m_OcspResponse = null;
    private String m_strStatus;
    private String m_strMessage = null;
    /**
     * This result object is kept separately from the plain status string. The two are set
     * independently, and nothing here keeps them in agreement.
     */
    private ASC_ResultVO m_objCertStatus;
    /** Empty constructor. */
	public ASC_CertStatusInfoVO() {
    }

    /**
	 * Returns the revocation info source.
	 * @return source type for revocation info. 
	 **/
	public String getRevocationSource() {
		return m_strRevocationSource;
	}

    /**
	 * Puts the revocation info source.
	 * @param a_strRevocationSource source type for revocation info.
	 **/
	public void setRevocationSource(String a_strRevocationSource) {
		m_strRevocationSource = a_strRevocationSource;
	}

    /**
	 * Returns the CRL used in certificate status validation.
	 * @return X509CRL CRL used in certificate status validation
	 */
	public X509CRL getCrl() {
		return m_objCrl;
	}

	/**
	 * Puts the CRL used in certificate status validation.
	 * @param a_objX509Crl CRL used in certificate status validation.
	 */
	public void setCrl(X509CRL a_objX509Crl) {
		m_objCrl = a_objX509Crl;
	}

    /**
     * Gets message for certificates status.
     * @return String message.
     */
    public String getMessage() {
        return m_strMessage;
    }

    /**
     * Sets message for certificate status.
     * @param a_strMessage
     */
    public void setMessage(String a_strMessage) {
        m_strMessage = a_strMessage;
    }

    /**
     * Gets OcspResponse.
     * @return BasicOCSPResponse.
     */
    public BasicOCSPResponse getOcspResponse() {
        return m_OcspResponse;
    }

    /**
     * Sets basic OcspResponse.
     * @param a_objOcspResponse
     */
    public void setOcspResponse(BasicOCSPResponse a_objOcspResponse) {
        m_OcspResponse = a_objOcspResponse;
    }

    /**
     * Gets certificate status.
     * @return String Certificate status.
     */
    public String getStatus() {
        return m_strStatus;
    }

    /**
     * Sets certificate status.
     * @param a_strStatus
     */
    public void setStatus(String a_strStatus) {
        m_strStatus = a_strStatus;
    }
    
     /**
     * Sets certificate status result.
     * @param a_objStatus
     */
    public void setCertStatus(ASC_ResultVO a_objStatus){
        m_objCertStatus = a_objStatus;
    }
    
    /**
     * Returns the result given to setCertStatus, or null if it was never set.
     */
    public ASC_ResultVO getCertStatus(){
        return m_objCertStatus;
    }
}
