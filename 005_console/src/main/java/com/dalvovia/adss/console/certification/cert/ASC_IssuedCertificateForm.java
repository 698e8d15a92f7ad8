/*
 * Holds the console's state for an issued certificate: the fields of one certificate record, the
 * CA and import inputs, and a separate set of search criteria, all reached through plain getters
 * and setters. The constructor runs reset(), which clears the superclass fetch direction and most
 * record fields to null. reset() leaves the search criteria, the import file and bytes, the chain
 * text and several other fields as they were. validate() checks only when the form's method is
 * "revoke": it checks the invalidity date, the revocation reason code and, for a hold, the hold
 * instruction code. It reports each failure as an action error on the given action rather than
 * throwing.
 */
package com.dalvovia.adss.console.certification.cert;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_ValidateableForm;
import com.dalvovia.adss.console.ASC_Validation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ASC_IssuedCertificateForm extends ASC_CommonForm implements ASC_ValidateableForm {

	private static final long serialVersionUID = 486590303952450233L;
	private String certificateID = null;
	private String status = null;
	private String validFrom;
	private String validTo;
	private String clientID;
	/**
	 * A primitive long, so it starts at 0 rather than null, and reset() does not change it; a new
	 * form holds 0 until setCertRevocationDate is called.
	 */
	private long certRevocationDate;
	/**
	 * Kept as text; validate() parses it with the pattern yyyy-MM-dd HH:mm:ss, and only when the
	 * method is revoke.
	 */
	private String invalidityDate;
	/**
	 * validate() compares this against the literal "certificateHold", case-sensitively, to decide
	 * whether holdInstructionCode must also be checked.
	 */
	private String reasonCode;
	private String holdInstructionCode;
	private String serialNo;
	private String subjectDN;
	private String localCaAuthority;
	private String certificateProfile;
	private String certAlias;
	private String source = null;
	private File importCertificate;
	private String purpose;
	private String selectedCA;
	private String externalCA;
	private String caCertificate;
	private String x509Certificate;
	private String certificateChain;
	/**
	 * Raw bytes of a certificate to import, held alongside the File in importCertificate; reset()
	 * clears neither, so both keep their values across a reset.
	 */
	private byte[] certToImportBytes;
	private String sct;
	
	public static final String MODULE_ID = "ADSS.Module.CERTIFICATION_SERVICE";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.CERTIFICATION_SERVICE.ISSUED_CERTIFICATES";
	public static final String UPDATE = "UPDATE";
	public static final String UPDATE_CERTIFICATE = "UPDATE_CERTIFICATE";
	public static final String UPDATE_GEN_CERTIFICATE = "UPDATE_GEN_CERTIFICATE";
	public static final String DELETE = "DELETE";
	public static final String ACTIVE = "ACTIVE";
	public static final String PENDING = "PENDING";
	public static final String ACTIVATE = "ACTIVATE";
	public static final String INTERNAL = "INTERNAL";
	public static final String EXTERNAL = "EXTERNAL";
	public static final String KEY_MANAGER = "Key Manager";
	public static final String MANUAL = "Manual";
	public static final String MANUAL_CAP = "MANUAL";
	public static final String DIRECTORY = "Directory";
	public static final String CERTIFICATION_SERVICE = "Certification Service";
	public static final String EXTERNAL_CA = "External CA";
	public static final String CERT_TEMPLATE_LIST = "certTemplateList";
	public static final String EXTERNAL_CA_CERTIFICATES = "ecaCertificates";
	public static final String CA_CERTIFICATES = "caCertificates";
	public static final String INIT_GEN_CERT = "manualCert";
	public static final String LIST = "list";
	public static final String PENDING_LIST = "initPendingList";
	public static final String LIST_ACTIVE = "activate";
	public static final String VIEW_CSR = "viewCSR";
	
	
	/**
	 * Search criteria kept apart from the record fields above; reset() touches none of them, so an
	 * entered filter stays in place when the record is cleared.
	 */
	private String searchLocalCaAuthority;
	private String searchCertificateProfile;
	private String searchSerialNo;
	private String searchSubjectDN;
	private String searchCertificateID;
	private String searchStatus;
	private String searchClientID;
	private String searchSource;
	private String searchValidFrom;
	private String searchValidTo;

	/**
	 * Calls reset() so a new form and a reset form leave the same fields null. reset() is
	 * overridable, so a subclass override would run here before that subclass's own fields are
	 * initialised.
	 */
	public ASC_IssuedCertificateForm(){
		reset();
	}
	
	/**
	 * @return the x509Certificate
	 */
	public String getX509Certificate() {
		return x509Certificate;
	}

	/**
	 * @param x509Certificate the x509Certificate to set
	 */
	public void setX509Certificate(String x509Certificate) {
		this.x509Certificate = x509Certificate;
	}

	/**
	 * @return the certificateChain
	 */
	public String getCertificateChain() {
		return certificateChain;
	}

	/**
	 * @param certificateChain the certificateChain to set
	 */
	public void setCertificateChain(String certificateChain) {
		this.certificateChain = certificateChain;
	}

	/**
	 * @return the caCertificate
	 */
	public String getCaCertificate() {
		return caCertificate;
	}

	/**
	 * @param caCertificate the caCertificate to set
	 */
	public void setCaCertificate(String caCertificate) {
		this.caCertificate = caCertificate;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getSelectedCA() {
		return selectedCA;
	}

	public void setSelectedCA(String selectedCA) {
		this.selectedCA = selectedCA;
	}

	public String getExternalCA() {
		return externalCA;
	}

	public void setExternalCA(String externalCA) {
		this.externalCA = externalCA;
	}

	

	

	

	public File getImportCertificate() {
		return importCertificate;
	}

	public void setImportCertificate(File importCertificate) {
		this.importCertificate = importCertificate;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setCertificateID(String certificateID) {
		this.certificateID = certificateID;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}

	public void setCertRevocationDate(long certRevocationDate) {
		this.certRevocationDate = certRevocationDate;
	}

	public void setValidFrom(String validFrom) {
		this.validFrom = validFrom;
	}

	public void setValidTo(String validTo) {
		this.validTo = validTo;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}
	
	public void setInvalidityDate(String invalidityDate) {
		this.invalidityDate = invalidityDate;
	}

	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}

	public void setHoldInstructionCode(String holdInstructionCode) {
		this.holdInstructionCode = holdInstructionCode;
	}

	
	
	public String getCertificateID() {
		return certificateID;
	}

	public String getStatus() {
		return status;
	}

	
	

	public long getCertRevocationDate() {
		return certRevocationDate;
	}

	public String getValidFrom() {
		return validFrom;
	}

	public String getValidTo() {
		return validTo;
	}

	public String getClientID() {
		return clientID;
	}
	
	public String getInvalidityDate() {
		return invalidityDate;
	}

	public String getReasonCode() {
		return reasonCode;
	}

	public String getHoldInstructionCode() {
		return holdInstructionCode;
	}

	
	
	public String getLocalCaAuthority() {
		return localCaAuthority;
	}

	public String getCertificateProfile() {
		return certificateProfile;
	}

	public void setCertificateProfile(String certificateProfile) {
		this.certificateProfile = certificateProfile;
	}

	public void setLocalCaAuthority(String localCaAuthority) {
		this.localCaAuthority = localCaAuthority;
	}

	public String getCertAlias() {
		return certAlias;
	}

	public void setCertAlias(String certAlias) {
		this.certAlias = certAlias;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getSubjectDN() {
		return subjectDN;
	}

	public void setSubjectDN(String subjectDN) {
		this.subjectDN = subjectDN;
	}

	/**
	 * @return the sct
	 */
	public String getSct() {
		return sct;
	}

	/**
	 * @param sct the sct to set
	 */
	public void setSct(String sct) {
		this.sct = sct;
	}

	public String getSearchLocalCaAuthority() {
		return searchLocalCaAuthority;
	}

	public void setSearchLocalCaAuthority(String searchLocalCaAuthority) {
		this.searchLocalCaAuthority = searchLocalCaAuthority;
	}

	public String getSearchCertificateProfile() {
		return searchCertificateProfile;
	}

	public void setSearchCertificateProfile(String searchCertificateProfile) {
		this.searchCertificateProfile = searchCertificateProfile;
	}

	public String getSearchSerialNo() {
		return searchSerialNo;
	}

	public void setSearchSerialNo(String searchSerialNo) {
		this.searchSerialNo = searchSerialNo;
	}

	public String getSearchSubjectDN() {
		return searchSubjectDN;
	}

	public void setSearchSubjectDN(String searchSubjectDN) {
		this.searchSubjectDN = searchSubjectDN;
	}

	public String getSearchCertificateID() {
		return searchCertificateID;
	}

	public void setSearchCertificateID(String searchCertificateID) {
		this.searchCertificateID = searchCertificateID;
	}

	public String getSearchStatus() {
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}

	public String getSearchClientID() {
		return searchClientID;
	}

	public void setSearchClientID(String searchClientID) {
		this.searchClientID = searchClientID;
	}

	public String getSearchSource() {
		return searchSource;
	}

	public void setSearchSource(String searchSource) {
		this.searchSource = searchSource;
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

	/**
	 * Returns the stored array itself, not a copy, so a caller that changes its contents changes
	 * what the form holds.
	 */
	public byte[] getCertToImportBytes() {
		return certToImportBytes;
	}

	public void setCertToImportBytes(byte[] certToImportBytes) {
		this.certToImportBytes = certToImportBytes;
	}	

	@Override
	public void reset() {
		setFetchDirection(null);
		setCertificateID(null);
		setStatus(null);
		setValidFrom(null);
		setValidTo(null);
		setHoldInstructionCode(null);
		setReasonCode(null);
		setInvalidityDate(null);
		setLocalCaAuthority(null);
		setSerialNo(null);
		setSubjectDN(null);
		setSource(null);
		setSct(null);
		setPurpose(null);
		setCaCertificate(null);
		setCertificateProfile(null);
	}

	@Override
	public void validate(ASC_CommonAction obj_commonAction) {
		// Validation for Reasons for the revocation. InvalidityDate, reason Code
		if ("revoke".equals(getMethod())) {
			// A null or empty invalidity date skips both date checks, so the date is optional
			// while the reason code below is still checked.
			if (getInvalidityDate() != null && !getInvalidityDate().equals("")) {

				long l_currentTimeMillis = System.currentTimeMillis();
				// SimpleDateFormat is lenient by default and uses the default time zone, so an
				// out-of-range part such as month 13 rolls over instead of failing, and the value
				// is read in the server's zone before it is compared with the current time.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date obj_inputDate = null;
				// Stays 0 if parsing fails, which keeps the future-date check below from adding a
				// second copy of the same error.
				long l_inputTime = 0;
				try {
					obj_inputDate = dateFormat.parse(getInvalidityDate());
					l_inputTime = obj_inputDate.getTime();
				} catch (Exception e) {
					obj_commonAction.addActionError(obj_commonAction.getText("issue.certificate.revoke.invalidityDate"));
				}
				// A parsed time after now gets the same message as a parse failure; for example, a
				// date one hour ahead of the server clock adds the error, while a time equal to or
				// before now passes.
				if (l_inputTime > l_currentTimeMillis) {
					obj_commonAction.addActionError(obj_commonAction.getText("issue.certificate.revoke.invalidityDate"));
				}
			}

			// Reads the reasonCode field directly and runs on every revoke, whether or not an
			// invalidity date was given; ASC_Validation decides which codes are valid.
			if (!ASC_Validation.isValidRevocationReasonCode(reasonCode)) {
				obj_commonAction.addActionError(obj_commonAction.getText("certificate.invalid.reasonCode"));
			}
			// The hold instruction code is checked only when the reason is exactly
			// "certificateHold"; for any other reason it is ignored, even if set.
			if ("certificateHold".equals(reasonCode)
					&& !ASC_Validation.isValidHoldOnInstructionCode(holdInstructionCode)) {
				obj_commonAction.addActionError(obj_commonAction.getText("certificate.invalid.HoldOnInstruction.code"));
			}
		}
	}

}
