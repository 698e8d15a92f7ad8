package com.dalvovia.common.api.pkcs11;

/**
 * Connection settings of a hardware crypto profile: the PKCS#11 library (module), the slot, the
 * user PIN and the device options.
 */
public class ASC_HsmProfileInfoVO
{
	private String	m_strProfileId;
	private long	m_lSlotNo;
	private String	m_strPin;
	private String	m_strModule;
	private String	m_strUserID;
	private String	m_strUserPIN;
	private Boolean	m_bEnableFipsMode			= Boolean.FALSE;
	private boolean	m_bCommonCriteriaCertified;
	private String	m_strCryptoSourceVendor;
	private String	m_strWrappingKeyAlias;

	/**
	 * @param a_lSlotNo slot list index (ASC_HsmManager.getAllSlots); -1 takes the first slot
	 * @param a_strModule path of the PKCS#11 library
	 */
	public ASC_HsmProfileInfoVO(String a_strProfileId, long a_lSlotNo, String a_strPin, String a_strModule)
	{
		m_strProfileId = a_strProfileId;
		m_lSlotNo = a_lSlotNo;
		m_strPin = a_strPin;
		m_strModule = a_strModule;
	}

	public String getProfileId() { return m_strProfileId; }
	public long getSlotNo() { return m_lSlotNo; }
	public String getPin() { return m_strPin; }
	public String getModule() { return m_strModule; }
	public String getUserID() { return m_strUserID; }
	public void setUserID(String a_strUserID) { m_strUserID = a_strUserID; }
	public String getUserPIN() { return m_strUserPIN; }
	public void setUserPIN(String a_strUserPIN) { m_strUserPIN = a_strUserPIN; }
	public Boolean getEnableFipsMode() { return m_bEnableFipsMode; }
	public void setEnableFipsMode(Boolean a_bEnableFipsMode) { m_bEnableFipsMode = a_bEnableFipsMode; }
	public boolean isCommonCriteriaCertified() { return m_bCommonCriteriaCertified; }
	public void setCommonCriteriaCertified(boolean a_bCertified) { m_bCommonCriteriaCertified = a_bCertified; }
	public String getCryptoSourceVendor() { return m_strCryptoSourceVendor; }
	public void setCryptoSourceVendor(String a_strVendor) { m_strCryptoSourceVendor = a_strVendor; }
	public String getWrappingKeyAlias() { return m_strWrappingKeyAlias; }
	public void setWrappingKeyAlias(String a_strAlias) { m_strWrappingKeyAlias = a_strAlias; }

	/**
	 * The settings without the PIN.
	 */
	public String toString()
	{
		return "HSM profile [id=" + m_strProfileId + ", module=" + m_strModule + ", slot=" + m_lSlotNo + ", fips=" + m_bEnableFipsMode + "]";
	}
}
