/*
 * Holds the request fields for attribute certificate pages as strings: the certificate's
 * identifiers, validity, status and revocation details, plus a separate set of search criteria.
 * The constructor calls reset, so a new form starts with its certificate fields null, and reset
 * can be called again to clear them between requests. validate acts only when the inherited method
 * value equals REVOKE. It checks the invalidity date, the reason code and, for a hold, the hold
 * instruction code. Each problem is reported by adding an error message to the action passed in,
 * not by throwing.
 */
package com.dalvovia.adss.console.shared.mca.ac;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_ValidateableForm;
import com.dalvovia.adss.console.ASC_Validation;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("serial")
public class ASC_AttributeCertificateForm extends ASC_CommonForm implements ASC_ValidateableForm {

	public static final String UPDATE_ATTRIBUTE = "UPDATE_ATTRIBUTE";
	public static final String DELETE_ATTRIBUTE = "DELETE_ATTRIBUTE";
	public static final String DELETE_ATTRIBUTE_CERT = "DELETE_ATTRIBUTE_CERT";
	public static final String ACTIVATE_ATTRIBUTE = "ACTIVATE_ATTRIBUTE";
	public static final String INTERNAL = "INTERNAL";
	public static final String LIST = "list";
	public static final String PRE_REVOKE = "prerevoke";
	/**
	 * validate compares getMethod() with this value exactly and case-sensitively, so a method of
	 * "Revoke" or "revoke " skips every revocation check.
	 */
	public static final String REVOKE = "revoke";
	public static final String MOVE_TO_ACTIVATE = "activate";
	public static final String SEARCH = "search";
	public static final String VIEW_CERTIFICATE = "view_certificate";
	public static final String VIEW = "view";
	public static final String MODULE = "MODULE";
	public static final String CAID = "CAID";
	public static final String KEY_MANAGER = "Key Manager";
	public static final String MANUAL = "Manual";
	public static final String DIRECTORY = "Directory";
	public static final String CERTIFICATION_SERVICE = "Certification Service";

	private String certificateID = null;
	private String status = null;
	private String validFrom;
	private String validTo;
	private String clientID;
	private String serialNo;
	private String certAlias;
	private String invalidityDate;
	private String attributeAuthorityName;

	/**
	 * Revocation inputs read by validate: reasonCode is checked on every revoke, and
	 * holdInstructionCode only when reasonCode is certificateHold.
	 */
	private String reasonCode;
	private String holdInstructionCode;
	/**
	 * A primitive long, so it starts at 0 rather than null, and reset leaves it at whatever was
	 * last set.
	 */
	private long certRevocationDate;
	private String localAaName;
	private String auditIdentity;
        private String attributeProfile;

	/**
	 * Search criteria are stored apart from the certificate fields, and reset touches none of
	 * them, so they keep their values across a reset.
	 */
	private String searchSerialNo;
	private String searchCertAlias;
	private String searchAuditIdentity;
	private String searchClientID;
	private String searchStatus = null;
	private String searchValidFrom;
	private String searchValidTo;
	private String searchAttributeAuthorityName;

	public String getSearchSerialNo() {
		return searchSerialNo;
	}

	public void setSearchSerialNo(String searchSerialNo) {
		this.searchSerialNo = searchSerialNo;
	}

	public String getSearchCertAlias() {
		return searchCertAlias;
	}

	public void setSearchCertAlias(String searchCertAlias) {
		this.searchCertAlias = searchCertAlias;
	}

	public String getSearchAuditIdentity() {
		return searchAuditIdentity;
	}

	public void setSearchAuditIdentity(String searchAuditIdentity) {
		this.searchAuditIdentity = searchAuditIdentity;
	}

	public String getSearchClientID() {
		return searchClientID;
	}

	public void setSearchClientID(String searchClientID) {
		this.searchClientID = searchClientID;
	}

	public String getSearchStatus() {
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}

	public String getSearchValidFrom() {
		return searchValidFrom;
	}

	public void setSearchValidFrom(String searchValidFrom) {
		this.searchValidFrom = searchValidFrom;
	}

	public String getSearchValidTo() {
		return searchValidTo;
	}

	public void setSearchValidTo(String searchValidTo) {
		this.searchValidTo = searchValidTo;
	}

	public String getSearchAttributeAuthorityName() {
		return searchAttributeAuthorityName;
	}

	public void setSearchAttributeAuthorityName(String searchAttributeAuthorityName) {
		this.searchAttributeAuthorityName = searchAttributeAuthorityName;
	}

	public String getCertAlias() {
		return certAlias;
	}

	public void setCertAlias(String certAlias) {
		this.certAlias = certAlias;
	}

	public String getCertificateID() {
		return certificateID;
	}

	public void setCertificateID(String certificateID) {
		this.certificateID = certificateID;
	}

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(String validFrom) {
		this.validFrom = validFrom;
	}

	public String getValidTo() {
		return validTo;
	}

	public void setValidTo(String validTo) {
		this.validTo = validTo;
	}

	public String getAttributeAuthorityName() {
		return attributeAuthorityName;
	}

	public void setAttributeAuthorityName(String attributeAuthorityName) {
		this.attributeAuthorityName = attributeAuthorityName;
	}
	
	public String getAttributeProfile() {
		return attributeProfile;
	}

	public void setAttributeProfile(String attributeProfile) {
		this.attributeProfile = attributeProfile;
	}

	public String getInvalidityDate() {
		return invalidityDate;
	}

	public void setInvalidityDate(String invalidityDate) {
		this.invalidityDate = invalidityDate;
	}

	public String getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}

	public String getHoldInstructionCode() {
		return holdInstructionCode;
	}

	public void setHoldInstructionCode(String holdInstructionCode) {
		this.holdInstructionCode = holdInstructionCode;
	}

	public long getCertRevocationDate() {
		return certRevocationDate;
	}

	public void setCertRevocationDate(long certRevocationDate) {
		this.certRevocationDate = certRevocationDate;
	}

	/**
	 * Reads and writes the localAaName field; callers see the property as localAaAuthority, not
	 * localAaName.
	 */
	public String getLocalAaAuthority() {
		return localAaName;
	}

	public void setLocalAaAuthority(String localAaAuthority) {
		this.localAaName = localAaAuthority;
	}
	
	public String getAuditIdentity() {
		return auditIdentity;
	}

	public void setAuditIdentity(String auditIdentity) {
		this.auditIdentity = auditIdentity;
	}

	/**
	 * Calling reset here gives each field it clears an explicit starting value, including the
	 * empty fetch direction.
	 */
	public ASC_AttributeCertificateForm() {
		reset();
	}

	/**
	 * Sets the certificate and revocation fields to null and the inherited fetch direction to an
	 * empty string rather than null. The search criteria, attributeProfile and certRevocationDate
	 * keep their current values.
	 */
	public void reset() {
		setAttributeAuthorityName(null);
		setClientID(null);
		setCertAlias(null);
		setValidFrom(null);
		setValidTo(null);
		setStatus(null);
		setCertificateID(null);
		setSerialNo(null);
		setInvalidityDate(null);
		setReasonCode(null);
		setHoldInstructionCode(null);
		setLocalAaAuthority(null);
		setAuditIdentity(null);
		setFetchDirection("");
	}

	@Override
	public void validate(ASC_CommonAction obj_commonAction) {
		if (REVOKE.equals(getMethod())) {
			// The invalidity date is optional: null or the empty string skips the whole date
			// check.
			if (this.getInvalidityDate() != null && !this.getInvalidityDate().equals("")) {
				long l_currentTimeMillis = System.currentTimeMillis();
				// A new SimpleDateFormat is built on each call because the class is not
				// thread-safe. It parses in the JVM's default time zone and is lenient by default,
				// so out-of-range fields roll over instead of failing; for example, month 13
				// becomes January of the next year.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				long l_inputTime = 0;
				try {
					Date obj_inputDate = dateFormat.parse(this.getInvalidityDate());
					l_inputTime = obj_inputDate.getTime();
				} catch (Exception e) {
					e.printStackTrace();
					obj_commonAction.addActionError(obj_commonAction.getText("issue.certificate.revoke.invalidityDate"));
				}
				// Only a time strictly after now is rejected; now itself and any past time pass.
				// Example: now is 10:00:00 and the input is 10:00:01 on the same day, so the input
				// time is 1000 ms larger and the error is added.
				if (l_inputTime > l_currentTimeMillis) {
					obj_commonAction.addActionError(obj_commonAction.getText("issue.certificate.revoke.invalidityDate"));
				}
			}
			// Runs on every revoke, whether or not an invalidity date was given; which codes are
			// acceptable is decided in ASC_Validation.
			if (!ASC_Validation.isValidRevocationReasonCode(reasonCode)) {
				obj_commonAction.addActionError(obj_commonAction.getText("certificate.invalid.reasonCode"));
			}
			// Only the exact, case-sensitive reason code certificateHold triggers this check. For
			// any other reason, whatever holdInstructionCode holds is neither checked nor
			// reported.
			if ("certificateHold".equals(reasonCode)) {
				if (!ASC_Validation.isValidHoldOnInstructionCode(holdInstructionCode)) {
					obj_commonAction.addActionError(obj_commonAction.getText("certificate.invalid.HoldOnInstruction.code"));
				}
			}
		}
	}
}
