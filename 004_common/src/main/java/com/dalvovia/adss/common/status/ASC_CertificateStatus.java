package com.dalvovia.adss.common.status;

import java.util.Date;

/**
 * Revocation details of one certificate.
 */
public class ASC_CertificateStatus
{
	// -------- PRIVATE VARIABLES -------- //
	/**
	 * Holds SerialNumber.
	 */
    private String m_strSerialNumber;

    /**
     * Holds RevocationDate.
     */
	private Date m_dtRevocationDate;

	/**
	 * Holds RevocationReason.
	 */
	private int m_iRevocationReason;

	/**
	 * Holds hold instruction code.
	 */
	private String m_strHoldInstructionCode;

	/**
	 * Holds invalidity date.
	 */
	private Date m_dtInvalidityDate;

	/**
	 * Holds flag whether the status is revoked or not.
	 */
	private boolean m_bCertStatusRevoked;

	/**
	 * Holds the status of the certificate.
	 */
	private int m_iCertStatus = 0;

	/**
	 * Returns the status of the Certificate.
	 * @return
	 */
	public int getCertStatus()
	{
		return m_iCertStatus;
	}

	/**
	 * Sets the status of the certificate.
	 * @param a_iCertStatus
	 */
	public void setCertStatus(int a_iCertStatus)
	{
		m_iCertStatus = a_iCertStatus;
	}

	/**
	 * @return Returns the m_bCertStatusRevoked.
	 */
	public boolean isCertStatusRevoked()
	{
		return m_bCertStatusRevoked;
	}

	/**
	 * @param a_bRevoked The m_bCertStatusRevoked to set.
	 */
	public void setCertStatusRevoked(boolean a_bRevoked)
	{
		m_bCertStatusRevoked = a_bRevoked;
	}

	/**
	 * @return Returns the m_strHoldInstructionCode.
	 */
	public String getHoldInstructionCode()
	{
		return m_strHoldInstructionCode;
	}
	/**
	 * @return Returns the m_iRevocationReason.
	 */
	public int getRevocationReason()
	{
		return m_iRevocationReason;
	}
	/**
	 * @param revocationReason The m_iRevocationReason to set.
	 */
	public void setRevocationReason(int revocationReason)
	{
		m_iRevocationReason = revocationReason;
	}
	/**
	 * @param holdInstructionCode The m_strHoldInstructionCode to set.
	 */
	public void setHoldInstructionCode(String holdInstructionCode)
	{
		m_strHoldInstructionCode = holdInstructionCode;
	}

	/**
	 * @return Returns the m_strSerialNumber.
	 */
	public String getSerialNumber()
	{
		return m_strSerialNumber;
	}

	/**
	 * @param serialNunber The m_strSerialNumber to set.
	 */
	public void setSerialNumber(String serialNunber)
	{
		this.m_strSerialNumber = serialNunber;
	}

	/**
	 * @return Returns the m_dtRevocationDate.
	 */
	public Date getRevocationDate()
	{
		return m_dtRevocationDate;
	}

	/**
	 * @param revocationDate The m_dtRevocationDate to set.
	 */
	public void setRevocationDate(Date revocationDate)
	{
		this.m_dtRevocationDate = revocationDate;
	}

	/**
	 * @return Returns the m_dtInvalidityDate.
	 */
	public Date getInvalidityDate()
	{
		return m_dtInvalidityDate;
	}

	/**
	 * @param invalidityDate The m_dtInvalidityDate to set.
	 */
	public void setInvalidityDate(Date invalidityDate)
	{
		this.m_dtInvalidityDate = invalidityDate;
	}
}
