package com.dalvovia.adss.client.api.gosign.protocol;

/**
 * This class is used to define some signing related parameters.
 * 
 */

public class SigningParameters {
	
	/** The m_str field name. */
	private String fieldName;
	
	/** The page no. */
	private int pageNo;
	
	/** The signing area. */
	private int signingArea;
	
	/** The m_str certificate alis name. */
	private String certificateAlias;
	
	/** Reason for the signature. */
	private String reason;
	
	/** The location. */
	private String location;
	
	/** The contact info. */
	private String contactInfo;
	
	/** Certificate Password. */
	private String password;
	
	/** Document Format. */
	private String documentFormat;
	
	/** Commitment type. */
	private String commitmentType;
	
	/** City. */
	private String city;
	
	/** State or province. */
	private String stateOrProvince;
	
	/** Postal code. */
	private String postalCode;
	
	/** Country name. */
	private String countryName;
	
	/** Signer role. */
	private String signerRole;
	
	/**
	 * Set signature field name.
	 * 
	 * @param a_strFieldName the new field name
	 */
	public void setFieldName(String a_strFieldName) {
		this.fieldName = a_strFieldName;
	}
	
	/**
	 * Set signature page number.
	 * 
	 * @param a_iPageNo the new page no
	 */
	public void setPageNo(int a_iPageNo) {
		// No range check is made. An unset page number reads back as 0, the int default, which
		// cannot be told apart from an explicit 0.
		this.pageNo = a_iPageNo;
	}
	
	/**
	 * Set signing area.
	 * 
	 * @param a_iSigningArea the new signing area
	 */
	public void setSigningArea(int a_iSigningArea) {
		// An int with no bounds check. It reads back as 0 when never set.
		this.signingArea  = a_iSigningArea;
	}
	
	/**
	 * Set certificate alias name.
	 * 
	 * @param a_strCertificateAlias the new certificate alias
	 */
	public void setCertificateAlias(String a_strCertificateAlias) {
		// Stored unchanged. It is null until set, like every String field in this class.
		this.certificateAlias = a_strCertificateAlias;
	}
	
	/**
	 * Set signing purpose.
	 * 
	 * @param a_strReason the new reason
	 */
	public void setReason(String a_strReason) {
		this.reason = a_strReason;
	}
	
	/**
	 * Set signing location.
	 * 
	 * @param a_strLocation the new location
	 */
	public void setLocation(String a_strLocation) {
		this.location = a_strLocation;
	}
	
	/**
	 * Set contact info.
	 * 
	 * @param a_strContactInfo the new contact info
	 */
	public void setContactInfo(String a_strContactInfo) {
		this.contactInfo = a_strContactInfo;
	}

	/**
	 * Sets the password.
	 * 
	 * @param a_strPassword the new password
	 */
	public void setPassword(String a_strPassword) {
		// Kept as a plain String in this object, and getPassword returns it unchanged.
		this.password = a_strPassword;
	}
	
	/**
	 * Get signature field name.
	 * 
	 * @return String - Field name
	 */
	public String getFieldName() {
		return this.fieldName;
	}
	
	/**
	 * Get signature page number.
	 * 
	 * @return int - Signature page no
	 */
	public int getPageNo() {
		return this.pageNo;
	}
	
	/**
	 * Get signing area.
	 * 
	 * @return int - Signing area
	 */
	public int getSigningArea() {
		return this.signingArea;
	}
	
	
	/**
	 * Get certificate alias name.
	 * 
	 * @return String - Alias name of certificate
	 */
	public String getCertificateAlias() {
		return this.certificateAlias;
	}
	
	/**
	 * Get signing purpose.
	 * 
	 * @return String - Reason
	 */
	public String getReason() {
		return this.reason;
	}
	
	/**
	 * Get signing location.
	 * 
	 * @return String - Location
	 */
	public String getLocation() {
		return this.location;
	}
	
	/**
	 * Get contact info.
	 * 
	 * @return String - Contact info
	 */
	public String getContactInfo() {
		return this.contactInfo;
	}
	
	/**
	 * Get certificate password.
	 * 
	 * @return String - Password
	 */
	public String getPassword() {
		return this.password;
	}
	
	/**
	 * Sets the document format.
	 * 
	 * @param a_strDocumentFormat the new document format
	 */
	public void setDocumentFormat(String a_strDocumentFormat) {
		// Free text. No list of accepted formats is checked here.
		this.documentFormat = a_strDocumentFormat;
	}
	
	/**
	 * Get document format.
	 * 
	 * @return String - DocumentFormat
	 */
	public String getDocumentFormat() {
		return this.documentFormat;
	}
	
	/**
	 * Sets the commitment type.
	 * 
	 * @param a_strCommitmentType the new commitment type
	 */
	public void setCommitmentType(String a_strCommitmentType) {
		// Stored as given, with no validation of the value.
		this.commitmentType = a_strCommitmentType;
	}
	
	/**
	 * Gets the commitment type.
	 * 
	 * @return String - CommitmentType
	 */
	public String getCommitmentType() {
		return this.commitmentType;
	}
	
	/**
	 * Sets the city.
	 * 
	 * @param a_strCity the new city
	 */
	public void setCity(String a_strCity) {
		this.city = a_strCity;
	}
	
	/**
	 * Gets the city.
	 * 
	 * @return String - city
	 */
	public String getCity() {
		return this.city;
	}
	
	/**
	 * Sets the state or province.
	 * 
	 * @param a_strStateOrProvince the new state or province
	 */
	public void setStateOrProvince(String a_strStateOrProvince) {
		this.stateOrProvince = a_strStateOrProvince;
	}
	
	/**
	 * Gets the state or province.
	 * 
	 * @return String - stateOrProvince
	 */
	public String getStateOrProvince() {
		return this.stateOrProvince;
	}
	
	/**
	 * Sets the postal code.
	 * 
	 * @param a_strPostalCode the new postal code
	 */
	public void setPostalCode(String a_strPostalCode) {
		this.postalCode = a_strPostalCode;
	}
	
	/**
	 * Gets the postal code.
	 * 
	 * @return String - postalCode
	 */
	public String getPostalCode() {
		return this.postalCode;
	}
	
	/**
	 * Sets the country name.
	 * 
	 * @param a_strCountryName the new country name
	 */
	public void setCountryName(String a_strCountryName) {
		// The address fields (city, state or province, postal code, country) are independent
		// strings. None is required, and none is checked against another.
		this.countryName = a_strCountryName;
	}
	
	/**
	 * Gets the country name.
	 * 
	 * @return String - countryName
	 */
	public String getCountryName() {
		return this.countryName;
	}
	
	/**
	 * Sets the signer role.
	 * 
	 * @param a_strSignerRole the new signer role
	 */
	public void setSignerRole(String a_strSignerRole) {
		// Free text stored unchanged. Null is accepted and comes back from getSignerRole.
		this.signerRole = a_strSignerRole;
	}
	
	/**
	 * Gets the signer role.
	 * 
	 * @return String - signerRole
	 */
	public String getSignerRole() {
		return this.signerRole;
	}
}
