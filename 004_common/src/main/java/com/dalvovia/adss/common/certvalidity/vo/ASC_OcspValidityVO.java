/*
 * Holds the outcome of checking one OCSP response: a boolean status with error message and code,
 * the raw request and response bytes, the responder ID and produced-at time, the certificate
 * identifiers (serial number, issuer name and key hashes, hash algorithm), the
 * thisUpdate/nextUpdate pair, the signature algorithm, and two ASC_ResultVO results for signature
 * and format. Every accessor stores or returns the reference it is given, with no copying, so
 * arrays, dates and the list are shared with the caller. The responder validity list can be
 * replaced whole, or grown one entry at a time, in which case it is created on first use.
 */
package com.dalvovia.adss.common.certvalidity.vo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ASC_OcspValidityVO
{

    /**
     * A boolean field defaults to false, so getStatus reports false until setStatus(true) is
     * called.
     */
    private boolean                    m_bStatus;
    private String                     m_strErrorMessage;
    private String                     m_strErrorCode;
    private String                     m_strOcspResponderID;
    /**
     * getOcspProducedAt returns the same instance that was set.
     */
    private Date                       m_dtOcspProducedAt;
    /**
     * Kept as the array passed in, so later writes to the caller's array show through
     * getOcspRequestValue.
     */
    private byte[]                     m_byteArrOcspRequestValue;
    /**
     * Same sharing rule as the request bytes: getOcspValue returns the exact array given to
     * setOcspValue.
     */
    private byte[]                     m_byteArrOcspValue;
    private ASC_ResultVO               m_SignatureOK;
    private ASC_ResultVO               m_FormatOK;
    /**
     * Starts null, so getOcspResponderValidity returns null until setOcspResponderValidity or
     * addOcspResponderValidity has run.
     */
    private List<ASC_CertificateValidityVO>    m_lstOcspResponderValidity;

    private String                     m_strReqCertSerialNumber;
    /**
     * Neither setter compares thisUpdate with nextUpdate, so any pair of dates, including nulls,
     * is stored as given.
     */
    private Date                       m_dtThisUpdate;
    private Date                       m_dtNextUpdate;
    private String                     m_strIssuerKeyHash;
    private String                     m_strIssuerNameHash;
    private String                     m_strHashAlgorithm;
    private String                     m_strSignatureAlgorithm;

    public ASC_ResultVO getSignatureOK()
    {
        return m_SignatureOK;
    }

    public void setSignatureOK( ASC_ResultVO a_SignatureOK )
    {
        m_SignatureOK = a_SignatureOK;
    }

    public void setOcspResponderID( String a_strOcspResponderID )
    {
        m_strOcspResponderID = a_strOcspResponderID;
    }

    public void setOcspProducedAt( Date a_dtOcspProducedAt )
    {
        m_dtOcspProducedAt = a_dtOcspProducedAt;
    }

    public void setOcspValue( byte[] a_byteArrOcspValue )
    {
        m_byteArrOcspValue = a_byteArrOcspValue;
    }

    public byte[] getOcspValue()
    {
        return m_byteArrOcspValue;
    }

    public Date getOcspProducedAt()
    {
        return m_dtOcspProducedAt;
    }

    public String getOcspResponderID()
    {
        return m_strOcspResponderID;
    }

    public void setOcspRequestValue( byte[] a_byteArrOcspRequestValue )
    {
        m_byteArrOcspRequestValue = a_byteArrOcspRequestValue;
    }

    public byte[] getOcspRequestValue()
    {
        return m_byteArrOcspRequestValue;
    }

    public String getReqCertSerialNumber()
    {
        return m_strReqCertSerialNumber;
    }

    public String getIssuerNameHash()
    {
        return m_strIssuerNameHash;
    }

    public String getIssuerKeyHash()
    {
        return m_strIssuerKeyHash;
    }

    public void setHashAlgorithm( String a_strHashAlgorithm )
    {
        m_strHashAlgorithm = a_strHashAlgorithm;
    }

    public void setReqCertSerialNumber( String a_strReqCertSerialNumber )
    {
        m_strReqCertSerialNumber = a_strReqCertSerialNumber;
    }

    public void setIssuerNameHash( String a_strIssuerNameHash )
    {
        m_strIssuerNameHash = a_strIssuerNameHash;
    }

    public void setIssuerKeyHash( String a_strIssuerKeyHash )
    {
        m_strIssuerKeyHash = a_strIssuerKeyHash;
    }

    public String getHashAlgorithm()
    {
        return m_strHashAlgorithm;
    }

    public Date getThisUpdate()
    {
        return m_dtThisUpdate;
    }

    public void setNextUpdate( Date a_dtNextUpdate )
    {
        m_dtNextUpdate = a_dtNextUpdate;
    }

    public void setThisUpdate( Date a_dtThisUpdate )
    {
        m_dtThisUpdate = a_dtThisUpdate;
    }

    public Date getNextUpdate()
    {
        return m_dtNextUpdate;
    }

    public void setSignatureAlgorithm( String a_signatureAlgorithm )
    {
        this.m_strSignatureAlgorithm = a_signatureAlgorithm;
    }

    public String getSignatureAlgorithm()
    {
        return m_strSignatureAlgorithm;
    }

    public boolean getStatus()
    {
        return m_bStatus;
    }

    public void setStatus( boolean a_bStatus )
    {
        this.m_bStatus = a_bStatus;
    }

    public void setErrorMessage( String a_strErrorMessage )
    {
        m_strErrorMessage = a_strErrorMessage;
    }

    public String getErrorMessage()
    {
        return m_strErrorMessage;
    }

    public void setErrorCode( String a_strErrorCode )
    {
        m_strErrorCode = a_strErrorCode;
    }

    public String getErrorCode()
    {
        return m_strErrorCode;
    }

    public void setFormatOK( ASC_ResultVO a_FormatOK )
    {
        m_FormatOK = a_FormatOK;
    }

    public ASC_ResultVO getFormatOK()
    {
        return m_FormatOK;
    }

    /**
     * The list reference itself is stored, so later addOcspResponderValidity calls append to the
     * caller's own list.
     */
    public void setOcspResponderValidity( List<ASC_CertificateValidityVO> a_lstOcspResponderValidity )
    {
        m_lstOcspResponderValidity = a_lstOcspResponderValidity;
    }

    public List<ASC_CertificateValidityVO> getOcspResponderValidity()
    {
        return m_lstOcspResponderValidity;
    }

    /**
     * Appends to the current list, or creates an ArrayList when none exists yet; for example, two
     * calls on a fresh object leave a list of size two. A null argument is added as an element
     * without a check.
     */
    public void addOcspResponderValidity( ASC_CertificateValidityVO a_objCertificateValidityVO )
    {
        if( m_lstOcspResponderValidity != null )
        {
            m_lstOcspResponderValidity.add( a_objCertificateValidityVO );
        }
        else
        {
            m_lstOcspResponderValidity = new ArrayList<ASC_CertificateValidityVO>();
            m_lstOcspResponderValidity.add( a_objCertificateValidityVO );
        }
    }
}
