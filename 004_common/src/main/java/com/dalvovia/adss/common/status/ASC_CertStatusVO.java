package com.dalvovia.adss.common.status;

import java.util.Date;

/**
 * Status of one certificate, together with details of the CRL it was checked against.
 */
public class ASC_CertStatusVO
{
    /**
     * private member holds crl no of the respected crl.
     */
    private String m_strCrlNo = null;

    /**
     * private member holds this update time of the respected crl.
     */
    private Date m_thisUpdate = null;

    /**
     * private member holds next update time of the respected crl.
     */
    private Date m_nextUpdate = null;

    /**
     * private member holds crl status of the certificate.
     */
    private String m_strCrlStatus = null;

    /**
     * private member holds crl resource address of the respected crl.
     */
    private String m_strCrlResourceAddress = null;

    /**
     * private member holds serial number no of the certificate.
     */
    private String m_strSerialNo = null;

    /**
     * private member holds revocation status of the certificate.
     */
    private String m_revocationStatus = ASC_CertStatusVO.CERT_STATUS_GOOD;

    /**
     * private member holds revocation reason code of the certificate.
     */
    private int m_iReasonCode = 0;

    /**
     * private member holds revocation date of the certificate.
     */
    private Date m_revocationDate = null;

    /**
     * status for the certificate returned in case of 'good' status.
     */
    public static final String CERT_STATUS_GOOD = "good";

    /**
     * status for the certificate returned in case if certificate is revoked.
     */
    public static final String CERT_STATUS_REVOKED = "revoked";

    /**
     * status for the certificate returned in case if certificate status is 'unknown'.
     */
    public static final String CERT_STATUS_UNKNOWN = "unknown";


    /**
     * function to set the serial number of the certificate for which status is being requested.
     *
     * @param a_strSerialNo		- serial number of the certificate.
     */
    public void setSerialNo(String a_strSerialNo)
    {
        m_strSerialNo = a_strSerialNo;
    }
    /**
     * function to set the crl no of the respected crl.
     *
     * @param a_strCrlNo		- crl no of the revocation info.
     */
    public void setCrlNo(String a_strCrlNo)
    {
        m_strCrlNo = a_strCrlNo;
    }

    /**
     * function to set the crl status of the respected crl.
     *
     * @param a_strCrlStatus - status of the crl.
     */
    public void setCrlStatus(String a_strCrlStatus)
    {
        m_strCrlStatus = a_strCrlStatus;
    }

    /**
     * function to set the status of the certificate.
     *
     * @param a_revocationStatus			- status of the certificate
     */
    public void setRevocationStatus(String a_revocationStatus)
    {
        m_revocationStatus = a_revocationStatus;
    }

    /**
     * function to set the a_iReasonCode of the certificate.
     *
     * @param a_iReasonCode			- a_iReasonCode of the certificate
     */
    public void setReasonCode(int a_iReasonCode)
    {
        m_iReasonCode = a_iReasonCode;
    }

    /**
     * function to set the a_revocationDate of the certificate.
     *
     * @param a_revocationDate			- a_revocationDate of the certificate
     */
    public void setRevocationDate(Date a_revocationDate)
    {
        // Date objects are stored as given, not copied, so later changes to the caller's Date show
        // through.
        m_revocationDate = a_revocationDate;
    }

    /**
     * function to set this update time of the crl.
     *
     * @param a_thisUpdate			- this update time of the crl
     */
    public void setThisUpdate(Date a_thisUpdate)
    {
        m_thisUpdate = a_thisUpdate;
    }

    /**
     * function to set next update time of the crl.
     *
     * @param a_thisUpdate			- next update time of the crl
     */
    public void setNextUpdate(Date a_thisUpdate)
    {
        m_nextUpdate = a_thisUpdate;
    }

    /**
     * function to set crl resource address of the certificate.
     *
     * @param a_strCrlResourceAddress			- a_strCrlResourceAddress of the certificate
     */
    public void setCrlResourceAddress(String a_strCrlResourceAddress)
    {
        m_strCrlResourceAddress = a_strCrlResourceAddress;
    }


    /**
     * function returns the serial number of the certificate.
     *
     * @return String	- returns the serial number of the certificate.
     */
    public String getSerialNo()
    {
        return m_strSerialNo;
    }
    /**
     * function returns the crl no of the certificate.
     *
     * @return String	- returns the crl no of the certificate.
     */
    public String getCrlNo()
    {
        return m_strCrlNo;
    }

    /**
     * function to get the crl status of the respected crl.
     *
     * @return STRING - The crl status of the crl.
     */
    public String getCrlStatus()
    {
        return m_strCrlStatus;
    }

    /**
     * function returns the revocation status of the certificate.
     *
     * @return String	- returns the revocation status of the certificate.
     */
    public String getRevocationStatus()
    {
        return m_revocationStatus;
    }

    /**
     * function returns the revocation m_iReasonCode of the certificate.
     *
     * @return int	- returns the revocation m_iReasonCode of the certificate.
     */
    public int getReasonCode()
    {
        return m_iReasonCode;
    }

    /**
     * function returns the revocation date of the certificate.
     *
     * @return Date	- returns the revocation date of the certificate.
     */
    public Date getRevocationDate()
    {
        return m_revocationDate;
    }

    /**
     * function returns this update time of the crl.
     *
     * @return Date	- returns this update time of the crl.
     */
    public Date getThisUpdate()
    {
        return m_thisUpdate;
    }

    /**
     * function returns the next update time of the crl.
     *
     * @return Date	- returns the next update time of the crl.
     */
    public Date getNextUpdate()
    {
        return m_nextUpdate;
    }

    /**
     * function returns the crl resource address of the certificate.
     *
     * @return String	- returns crl resource address of the certificate.
     */
    public String getCrlResourceAddress()
    {
        return m_strCrlResourceAddress;
    }
}
