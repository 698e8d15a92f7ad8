package com.dalvovia.adss.client.api.gosign.protocol;

/**
 * SignatureVerifyInfo object contains information about you signature valdiation status.
 * 
 */

public class SignatureVerifyInfo {
	
	/** The ID. */
	private String m_strId;
	
	/** The assertion status. */
	private String m_strAssertionStatus;
	
	/** The key usages. */
	private String m_strKeyUsages;
	
	/** The issuer name. */
	private String m_strIssuerName;
	
	/** The certificate valid from. */
	private String m_strValidFrom;
	
	/** The certificate valid to. */
	private String m_strValidTo;
	
	/** The failure reason. */
	private String m_strFailureReason;
	
	/**
	 * Instantiates a new signature verify info.
	 * 
	 * @param a_strId the a_str id
	 */
	public SignatureVerifyInfo(String a_strId) {
		// The id is fixed at construction. No setter exists, so it cannot change afterwards.
		m_strId = a_strId;
	}
	
	/**
	 * Set assertion status.
	 * 
	 * @param a_strAssertionStatus (String) - Assertion status
	 */
	public void setAssertionStatus(String a_strAssertionStatus) {
		// Free text. No set of allowed status values is enforced here, and null is accepted.
		this.m_strAssertionStatus = a_strAssertionStatus;
	}
	
	/**
	 * Set key usages.
	 * 
	 * @param a_strKeyUsages (String) - Key usages
	 */
	public void setKeyUsages(String a_strKeyUsages) {
		this.m_strKeyUsages = a_strKeyUsages;
	}
	
	/**
	 * Set certificate issuer name.
	 * 
	 * @param a_strIssuerName (String) - Certificate issuer name
	 */
	public void setIssuerName(String a_strIssuerName) {
		this.m_strIssuerName = a_strIssuerName;
	}
	
	/**
	 * Set certificate valid from.
	 * 
	 * @param a_strValidFrom (String) - Certificate valid from date
	 */
	public void setValidFrom(String a_strValidFrom) {
		// Dates are kept as strings with no parsing or format check, so validity comparisons must
		// be done by the caller.
		this.m_strValidFrom = a_strValidFrom;
	}
	
	/**
	 * Set certificate valid to.
	 * 
	 * @param a_strValidTo (String) - Certificate valid to date
	 */
	public void setValidTo(String a_strValidTo) {
		// Same as valid-from: stored unparsed, and no order between the two dates is checked.
		this.m_strValidTo = a_strValidTo;
	}

	/**
	 * Get ID.
	 * 
	 * @return (String) - ID
	 */
	public String getId(){
		return m_strId;
	}
	
	/**
	 * Get assertion status.
	 * 
	 * @return (String) - Assertion status
	 */
	public String getAssertionStatus(){
		return m_strAssertionStatus;
	}
	
	/**
	 * Get key usages.
	 * 
	 * @return (String) - Key usages
	 */
	public String getKeyUsages(){
		return m_strKeyUsages;
	}
	
	/**
	 * Get signer's certific issuer name.
	 * 
	 * @return (String) - Certificate issuer name
	 */
	public String getIssuerName(){
		return m_strIssuerName;
	}
	
	/**
	 * Get certificate valid from date.
	 * 
	 * @return (String) - Certificate valid from date
	 */
	public String getValidFrom(){
		return m_strValidFrom;
	}
	
	/**
	 * Get certificate valid to date.
	 * 
	 * @return (String) - Certificate valid to date
	 */
	public String getValidTo(){
		return m_strValidTo;
	}

	/**
	 * Set failure reason.
	 * 
	 * @param a_strFailureReason (String) - Failure Reason
	 */
	public void setFailureReason(String a_strFailureReason) {
		// Free text with no checks. It is independent of the assertion status, so nothing ties a
		// failure reason to a failing status.
		this.m_strFailureReason = a_strFailureReason;
	}
	
	/**
	 * Get failure reason.
	 * 
	 * @return (String) - Failure reason
	 */
	public String getFailureReason(){
		return m_strFailureReason;
	}
}
