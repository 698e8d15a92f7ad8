/*
 * Carries the request data for issued certificate pages: identifiers, validity, status, revocation
 * inputs, subject DN, source, an alias, an external authority name and several File references,
 * plus a separate set of search criteria. The constructor runs reset, which sets the certificate,
 * revocation and File fields to null and the inherited page counters to 0. validate acts only when
 * the inherited method equals REVOKE. It then adds error messages to the given action for an
 * unparsable or future invalidity date, a reason code that ASC_Validation rejects, or a bad hold
 * instruction on a certificateHold revocation.
 */
package com.dalvovia.adss.console.shared.mca.cert;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_ValidateableForm;
import com.dalvovia.adss.console.ASC_Validation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("serial")
public class ASC_IssuedCertificateForm extends ASC_CommonForm implements ASC_ValidateableForm {
	public static final String UPDATE = "UPDATE";
	public static final String DELETE = "DELETE";
	public static final String DELETE_ISSUED_CERT = "DELETE_ISSUED_CERT";
	public static final String ACTIVATE = "ACTIVATE";
	public static final String INTERNAL = "INTERNAL";
	public static final String EXTERNAL = "EXTERNAL";
	public static final String LIST = "list";
	public static final String PRE_REVOKE = "prerevoke";
	/**
	 * validate reads this constant and the literal certificateHold. An exact, case-sensitive match
	 * against getMethod() turns the revocation checks on.
	 */
	public static final String REVOKE = "revoke";
	public static final String MOVE_TO_ACTIVATE = "activate";
	public static final String SEARCH = "search";
	public static final String VIEW_CERTIFICATE = "view_certificate";
	public static final String VIEW = "view";
	public static final String MODULE = "MODULE";
	public static final String CAID = "CAID";
	public static final String KEY_MANAGER = "Key Manager";
	public static final String IMPORT_PFX = "INSERT_IMPORTPFX";
	/**
	 * Holds "Manual Certification", while the attribute certificate form's MANUAL holds "Manual".
	 * The two constants have different values and cannot be swapped for each other.
	 */
	public static final String MANUAL = "Manual Certification";
	public static final String DIRECTORY = "Directory";
	public static final String CERTIFICATION_SERVICE = "Certification Service";
	public static final String EXTERNAL_CA = "External CA";
	public static final String SEARCH_IMPORT_KEY = "Import Key";
	public static final String IMPORT_KEY = "importKey";
	public static final String IMPORT_KEY_LIST = "importKeyList";

	private String certificateID = null;
	private String status = null;
	private String validFrom;
	private String validTo;
	/**
	 * Neither clientID nor certRevocationDate is cleared by reset. certRevocationDate is a
	 * primitive, so it starts at 0.
	 */
	private String clientID;
	private long certRevocationDate;
	private String invalidityDate;
	private String reasonCode;
	private String holdInstructionCode;
	private String serialNo;
	private String subjectDN;
	private String sct;
	private String source = null;
	private String certificateAlias;
	/**
	 * These File fields start as null and go back to null on reset. The form only stores the
	 * references and never reads their contents.
	 */
	private File pkcs12File;
	private File p7bFile;
	private String externalAuthority;
	private File certDetailFile;
	private File certZipFile;

	/**
	 * Search criteria are held apart from the certificate fields, and reset clears none of them,
	 * so a filter keeps its values across a reset.
	 */
	private String searchCertificateID;
	private String searchSerialNo;
	private String searchSubjectDN;
	private String searchStatus;
	private String searchSource;
	private String searchValidFrom;
	private String searchValidTo;

	/**
	 * Runs reset so the fields and page counters it clears begin from known values.
	 */
	public ASC_IssuedCertificateForm() {
		reset();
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

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSct() {
		return sct;
	}

	public void setSct(String sct) {
		this.sct = sct;
	}

	public String getCertificateAlias() {
		return certificateAlias;
	}

	public void setCertificateAlias(String certificateAlias) {
		this.certificateAlias = certificateAlias;
	}

	public File getPkcs12File() {
		return pkcs12File;
	}

	public void setPkcs12File(File pkcs12File) {
		this.pkcs12File = pkcs12File;
	}

	public File getP7bFile() {
		return p7bFile;
	}

	public void setP7bFile(File p7bFile) {
		this.p7bFile = p7bFile;
	}

	public String getExternalAuthority() {
		return externalAuthority;
	}

	public void setExternalAuthority(String externalAuthority) {
		this.externalAuthority = externalAuthority;
	}

	public File getCertDetailFile() {
		return certDetailFile;
	}

	public void setCertDetailFile(File certDetailFile) {
		this.certDetailFile = certDetailFile;
	}

	public File getCertZipFile() {
		return certZipFile;
	}

	public void setCertZipFile(File certZipFile) {
		this.certZipFile = certZipFile;
	}

	public String getSearchCertificateID() {
		return searchCertificateID;
	}

	public void setSearchCertificateID(String searchCertificateId) {
		this.searchCertificateID = searchCertificateId;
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

	public String getSearchStatus() {
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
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
	 * Differs from the attribute certificate form's reset: fetch direction becomes null rather
	 * than an empty string, and the inherited total page count and current page number go back to
	 * 0. clientID, certRevocationDate and every search field keep their values.
	 */
	public void reset() {
		setFetchDirection(null);
		setCertificateID(null);
		setStatus(null);
		setValidFrom(null);
		setValidTo(null);
		setHoldInstructionCode(null);
		setReasonCode(null);
		setInvalidityDate(null);
		setTotalPages(0);
		setCurrentPageNo(0);
		setSerialNo(null);
		setSubjectDN(null);
		setSource(null);
		setSct(null);
		setCertificateAlias(null);
		setPkcs12File(null);
		setP7bFile(null);
		setExternalAuthority(null);
		setCertDetailFile(null);
		setCertZipFile(null);
	}

	@Override
	public void validate(ASC_CommonAction obj_commonAction) {
		if (REVOKE.equals(this.getMethod())) {
			// Only a non-null, non-empty invalidity date is parsed; a blank date is accepted
			// without any date error.
			if (this.getInvalidityDate() != null && !this.getInvalidityDate().equals("")) {
				long l_currentTimeMillis = System.currentTimeMillis();
				// A fresh instance per call keeps this non-thread-safe class from being shared
				// between requests. Parsing is lenient and uses the default time zone, so day 32
				// rolls into the next month. DateFormat.parse also stops at the end of the pattern
				// and ignores any text that follows.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				long l_inputTime = 0;
				try {
					Date obj_inputDate = dateFormat.parse(this.getInvalidityDate());
					l_inputTime = obj_inputDate.getTime();
				} catch (Exception e) {
					// A parse failure prints the stack trace and adds the invalidity date error.
					// l_inputTime stays 0, so the comparison below does not add it a second time.
					e.printStackTrace();
					obj_commonAction.addActionError(obj_commonAction.getText("issue.certificate.revoke.invalidityDate"));
				}
				// Rejects only a time after the current clock. Example: an input 5000 ms ahead of
				// System.currentTimeMillis() makes l_inputTime larger, so one error is added. An
				// input equal to the current time, or earlier, adds none.
				if (l_inputTime > l_currentTimeMillis) {
					obj_commonAction.addActionError(obj_commonAction.getText("issue.certificate.revoke.invalidityDate"));
				}
			}
			// Runs on every revoke, independently of the date check; which codes pass is decided
			// in ASC_Validation.
			if (!ASC_Validation.isValidRevocationReasonCode(reasonCode)) {
				obj_commonAction.addActionError(obj_commonAction.getText("certificate.invalid.reasonCode"));
			}
			// Exact, case-sensitive match. Only then is holdInstructionCode validated; for any
			// other reason its value is ignored.
			if ("certificateHold".equals(reasonCode)) {
				if (!ASC_Validation.isValidHoldOnInstructionCode(holdInstructionCode)) {
					obj_commonAction.addActionError(obj_commonAction.getText("certificate.invalid.HoldOnInstruction.code"));
				}
			}
		}
	}
}
