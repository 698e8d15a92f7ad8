/*
 * Holds the fields of the RA end user certificate pages as plain Strings, String arrays and
 * boolean flags, and nothing here parses, trims or checks them. Each getter and setter reads or
 * writes its field directly. Dates, key size and the revocation codes therefore arrive as unparsed
 * text and are converted by whatever code reads them. The constructor does the only extra work,
 * writing the module identifiers into the fields inherited from ASC_CommonForm.
 */
package com.dalvovia.adss.console.ra.ec;

import com.dalvovia.adss.console.ASC_CommonForm;

/**
 * Form of the RA end user certificate screens: a pending end user certificate request (admin,
 * e-mail, alias, RA profile, subject DN and subject alternative names by type), the issued
 * certificate it turns into (CA, validity, key, PFX), its revocation fields and the search fields.
 * The ra DAO reads and fills it.
 */
public class ASC_ManageEndUserCertRequestForm extends ASC_CommonForm
{
	/**
	 * The constructor copies these two constants into the inherited module fields.
	 */
	public static final String MODULE_ID = "ADSS.Module.RA_SERVICE";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.RA_SERVICE.ENDUSER_CERTIFICATES";

	private String adminName;
	private String certAlias;
	/**
	 * The field, getter and setter all share this spelling, so request parameters and page
	 * expressions must use certtificationProfile as written.
	 */
	private String certtificationProfile;
	private String email;
	private String genCertManuallyDN;
	/**
	 * The revocation fields (hold instruction, invalidity date, reason and reason code) are kept
	 * as raw strings with no format check here.
	 */
	private String holdInstructionCode;
	private String id;
	private String invalidityDate;
	private String profileId;
	private String reason;
	private String reasonCode;
	private String status;
	private String caName;
	/**
	 * The validity dates are Strings, not Dates, so their format depends on the page and on the
	 * code that fills or reads them.
	 */
	private String certValidFrom;
	private String certValidTo;
	private String keySize;
	private String keyType;
	/**
	 * pfxExist is a String, not a boolean, so code that reads it must compare against the exact
	 * text it was given.
	 */
	private String pfxExist;
	private String request;
	private String subjectAlternativeName;
	private String pkcs12Password;
	/**
	 * Each search field is null until its request parameter is bound, and a null field puts no
	 * limit on the search here.
	 */
	private String searchAdminName;
	private String searchCategory;
	private String searchCertAlias;
	private String searchCertSerialNo;
	private String searchDateFrom;
	private String searchDateTo;
	private String searchEmail;
	private String searchProfileId;
	private String searchStatus;
	private String searchSubjectDn;
	private String searchApprovedDateFrom;
	private String searchApprovedDateTo;

	// subject alternative names: a flag per type and its values; the three otherName arrays are read at the same index
	private boolean rfc822Name;
	/**
	 * The flags start as false and are separate from the value arrays below; setting a flag
	 * neither fills nor clears its values.
	 */
	private boolean dnsName;
	private boolean ipAddress;
	private boolean directoryName;
	private boolean otherName;
	/**
	 * The arrays stay null until they are bound, so code that reads them must handle null as well
	 * as empty.
	 */
	private String[] rfc822NameValues;
	private String[] dnsNameValues;
	private String[] ipAddressValues;
	private String[] directoryNameValues;
	private String[] otherNameOidValues;
	private String[] otherNameValues;
	private String[] otherNameEncodeValues;

	/**
	 * Sets the inherited module and sub-module IDs to the RA service values.
	 */
	public ASC_ManageEndUserCertRequestForm()
	{
		// These fields are inherited from ASC_CommonForm and are set for every new form.
		this.m_strModule = MODULE_ID;
		this.m_strSubModule = SUB_MODULE_ID;
	}

	public String getAdminName() {
		return adminName;
	}

	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}

	public String getCertAlias() {
		return certAlias;
	}

	public void setCertAlias(String certAlias) {
		this.certAlias = certAlias;
	}

	public String getCerttificationProfile() {
		return certtificationProfile;
	}

	public void setCerttificationProfile(String certtificationProfile) {
		this.certtificationProfile = certtificationProfile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGenCertManuallyDN() {
		return genCertManuallyDN;
	}

	public void setGenCertManuallyDN(String genCertManuallyDN) {
		this.genCertManuallyDN = genCertManuallyDN;
	}

	public String getHoldInstructionCode() {
		return holdInstructionCode;
	}

	public void setHoldInstructionCode(String holdInstructionCode) {
		this.holdInstructionCode = holdInstructionCode;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInvalidityDate() {
		return invalidityDate;
	}

	public void setInvalidityDate(String invalidityDate) {
		this.invalidityDate = invalidityDate;
	}

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCaName() {
		return caName;
	}

	public void setCaName(String caName) {
		this.caName = caName;
	}

	public String getCertValidFrom() {
		return certValidFrom;
	}

	public void setCertValidFrom(String certValidFrom) {
		this.certValidFrom = certValidFrom;
	}

	public String getCertValidTo() {
		return certValidTo;
	}

	public void setCertValidTo(String certValidTo) {
		this.certValidTo = certValidTo;
	}

	public String getKeySize() {
		return keySize;
	}

	public void setKeySize(String keySize) {
		this.keySize = keySize;
	}

	public String getKeyType() {
		return keyType;
	}

	public void setKeyType(String keyType) {
		this.keyType = keyType;
	}

	public String getPfxExist() {
		return pfxExist;
	}

	public void setPfxExist(String pfxExist) {
		this.pfxExist = pfxExist;
	}

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public String getSubjectAlternativeName() {
		return subjectAlternativeName;
	}

	public void setSubjectAlternativeName(String subjectAlternativeName) {
		this.subjectAlternativeName = subjectAlternativeName;
	}

	public String getPkcs12Password() {
		return pkcs12Password;
	}

	public void setPkcs12Password(String pkcs12Password) {
		this.pkcs12Password = pkcs12Password;
	}

	public String getSearchAdminName() {
		return searchAdminName;
	}

	public void setSearchAdminName(String searchAdminName) {
		this.searchAdminName = searchAdminName;
	}

	public String getSearchCategory() {
		return searchCategory;
	}

	public void setSearchCategory(String searchCategory) {
		this.searchCategory = searchCategory;
	}

	public String getSearchCertAlias() {
		return searchCertAlias;
	}

	public void setSearchCertAlias(String searchCertAlias) {
		this.searchCertAlias = searchCertAlias;
	}

	public String getSearchCertSerialNo() {
		return searchCertSerialNo;
	}

	public void setSearchCertSerialNo(String searchCertSerialNo) {
		this.searchCertSerialNo = searchCertSerialNo;
	}

	public String getSearchDateFrom() {
		return searchDateFrom;
	}

	public void setSearchDateFrom(String searchDateFrom) {
		this.searchDateFrom = searchDateFrom;
	}

	public String getSearchDateTo() {
		return searchDateTo;
	}

	public void setSearchDateTo(String searchDateTo) {
		this.searchDateTo = searchDateTo;
	}

	public String getSearchEmail() {
		return searchEmail;
	}

	public void setSearchEmail(String searchEmail) {
		this.searchEmail = searchEmail;
	}

	public String getSearchProfileId() {
		return searchProfileId;
	}

	public void setSearchProfileId(String searchProfileId) {
		this.searchProfileId = searchProfileId;
	}

	public String getSearchStatus() {
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}

	public String getSearchSubjectDn() {
		return searchSubjectDn;
	}

	public void setSearchSubjectDn(String searchSubjectDn) {
		this.searchSubjectDn = searchSubjectDn;
	}

	public String getSearchApprovedDateFrom() {
		return searchApprovedDateFrom;
	}

	public void setSearchApprovedDateFrom(String searchApprovedDateFrom) {
		this.searchApprovedDateFrom = searchApprovedDateFrom;
	}

	public String getSearchApprovedDateTo() {
		return searchApprovedDateTo;
	}

	public void setSearchApprovedDateTo(String searchApprovedDateTo) {
		this.searchApprovedDateTo = searchApprovedDateTo;
	}

	public boolean isRfc822Name() {
		return rfc822Name;
	}

	/**
	 * Turning a flag off leaves its value array in place, so code that reads the values must check
	 * the flag first.
	 */
	public void setRfc822Name(boolean rfc822Name) {
		this.rfc822Name = rfc822Name;
	}

	public boolean isDnsName() {
		return dnsName;
	}

	public void setDnsName(boolean dnsName) {
		this.dnsName = dnsName;
	}

	public boolean isIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(boolean ipAddress) {
		this.ipAddress = ipAddress;
	}

	public boolean isDirectoryName() {
		return directoryName;
	}

	public void setDirectoryName(boolean directoryName) {
		this.directoryName = directoryName;
	}

	public boolean isOtherName() {
		return otherName;
	}

	public void setOtherName(boolean otherName) {
		this.otherName = otherName;
	}

	/**
	 * The getter hands back the array itself, so a caller that changes an element changes the
	 * form.
	 */
	public String[] getRfc822NameValues() {
		return rfc822NameValues;
	}

	public void setRfc822NameValues(String[] rfc822NameValues) {
		this.rfc822NameValues = rfc822NameValues;
	}

	public String[] getDnsNameValues() {
		return dnsNameValues;
	}

	public void setDnsNameValues(String[] dnsNameValues) {
		this.dnsNameValues = dnsNameValues;
	}

	public String[] getIpAddressValues() {
		return ipAddressValues;
	}

	public void setIpAddressValues(String[] ipAddressValues) {
		this.ipAddressValues = ipAddressValues;
	}

	public String[] getDirectoryNameValues() {
		return directoryNameValues;
	}

	public void setDirectoryNameValues(String[] directoryNameValues) {
		this.directoryNameValues = directoryNameValues;
	}

	public String[] getOtherNameOidValues() {
		return otherNameOidValues;
	}

	/**
	 * The setters do not compare lengths, so code that reads index i from all three otherName
	 * arrays must make sure each array is long enough.
	 */
	public void setOtherNameOidValues(String[] otherNameOidValues) {
		this.otherNameOidValues = otherNameOidValues;
	}

	public String[] getOtherNameValues() {
		return otherNameValues;
	}

	public void setOtherNameValues(String[] otherNameValues) {
		this.otherNameValues = otherNameValues;
	}

	public String[] getOtherNameEncodeValues() {
		return otherNameEncodeValues;
	}

	/**
	 * A null array clears the encodings, while the OID and value arrays keep whatever they hold.
	 */
	public void setOtherNameEncodeValues(String[] otherNameEncodeValues) {
		this.otherNameEncodeValues = otherNameEncodeValues;
	}

}
