/*
 * Carries data between the issued CV certificate action and its pages. This includes the
 * certificate ID and status submitted for an operation, the search filters, the current page of
 * IssuedCvCertificate rows, the selected CVCA reference, the first row's client ID and the paging
 * page names. Its constants supply the operation codes the action hands to processUpdate and the
 * result names it returns. The constructor calls reset, which clears the status, validity dates,
 * source, row list and inherited paging state. validate adds no errors.
 */
package com.dalvovia.adss.console.shared.tm.lcvca;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_ValidateableForm;
import com.dalvovia.adss.database.IssuedCvCertificate;

import java.util.ArrayList;
import java.util.List;

public class ASC_IssuedCvCertificateForm extends ASC_CommonForm implements ASC_ValidateableForm {
	public static final String UPDATE = "UPDATE";
	public static final String DELETE = "DELETE";
	/**
	 * DELETE_ISSUED_CERT, ACTIVATE and SUSPEND are the operation codes the action passes to
	 * processUpdate for delete, activate and suspend.
	 */
	public static final String DELETE_ISSUED_CERT = "DELETE_ISSUED_CERT";
	public static final String ACTIVATE = "ACTIVATE";
	public static final String SUSPEND = "SUSPEND";
	public static final String INTERNAL = "INTERNAL";
	public static final String EXTERNAL = "EXTERNAL";

	/**
	 * These values are result names returned by the action's initSearch ("search") and search
	 * ("list") methods.
	 */
	public static final String LIST = "list";
	public static final String SEARCH = "search";
	/**
	 * The value is the same session key the action reads with the literal "CVCAID".
	 */
	public static final String CVCAID = "CVCAID";

	// Certificate Sources
	public static final String KEY_MANAGER = "Key Manager";
	/**
	 * These labels match the display values that initSearch puts in the "cert_sources" map.
	 */
	public static final String MANUAL = "Manual Certification";
	public static final String DIRECTORY = "Directory";
	public static final String CERTIFICATION_SERVICE = "Certification Service";

	// Issued Cert
	private long certificateID;
	/**
	 * The action never reads this field. Its status operations use the separate status field.
	 */
	private String certStatus;

	/**
	 * activate and suspend overwrite this with "ACTIVE" or "SUSPENDED" before calling
	 * processUpdate. The temporary copy used for the before-state keeps the old value.
	 */
	private String status = null;
	private String validFrom;
	private String validTo;
	private String source = null;

	/**
	 * This starting list does not survive construction, because reset sets it to null. A new form
	 * therefore returns null from getListOfIssuedCvCerts until search stores a non-empty page.
	 */
	private List<IssuedCvCertificate> list_issuedCvCerts = new ArrayList<IssuedCvCertificate>();

	/**
	 * search copies this from the session's "CVCAID" and uses it as the caReference filter.
	 */
	private String selectedCVCA;
	/**
	 * search sets this to the relying party ID of the first row on the page.
	 */
	private String clientID;

	// for cert search
	private String searchCertificateID;
	/**
	 * initSearch sets all five search filters to empty strings.
	 */
	private String searchStatus;
	private String searchSource;
	private String searchValidFrom;
	private String searchValidTo;

	/**
	 * search sets currentPage to "Page2". None of the four page names are cleared by reset.
	 */
	private String currentPage;
	private String lastPage;
	private String nextPage;
	private String previousPage;

	public ASC_IssuedCvCertificateForm() {
		super();
		reset();
	}

	public void setCertificateID(long certificateID) {
		this.certificateID = certificateID;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setValidFrom(String validFrom) {
		this.validFrom = validFrom;
	}

	public void setValidTo(String validTo) {
		this.validTo = validTo;
	}

	public long getCertificateID() {
		return certificateID;
	}

	/**
	 * The certificate ID as text: the system-change alerts name the record through String getters.
	 */
	public String getIssuedCertificateID() {
		// For example, ID 42 becomes "42", and the default ID of 0 becomes "0".
		return String.valueOf(certificateID);
	}

	public String getStatus() {
		return status;
	}

	public String getValidFrom() {
		return validFrom;
	}

	public String getValidTo() {
		return validTo;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSearchCertificateID() {
		return searchCertificateID;
	}

	public void setSearchCertificateID(String searchCertificateId) {
		searchCertificateID = searchCertificateId;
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

	public List<IssuedCvCertificate> getListOfIssuedCvCerts() {
		return list_issuedCvCerts;
	}

	public void setListOfIssuedCvCerts(List<IssuedCvCertificate> list_issuedCvCerts) {
		this.list_issuedCvCerts = list_issuedCvCerts;
	}

	public String getSelectedCVCA() {
		return selectedCVCA;
	}

	public void setSelectedCVCA(String selectedCVCA) {
		this.selectedCVCA = selectedCVCA;
	}

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public String getCertStatus() {
		return certStatus;
	}

	public void setCertStatus(String certStatus) {
		this.certStatus = certStatus;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public String getLastPage() {
		return lastPage;
	}

	public void setLastPage(String lastPage) {
		this.lastPage = lastPage;
	}

	public String getNextPage() {
		return nextPage;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

	public String getPreviousPage() {
		return previousPage;
	}

	public void setPreviousPage(String previousPage) {
		this.previousPage = previousPage;
	}

	@Override
	public void reset() {
		setFetchDirection(null);
		setStatus(null);
		setValidFrom(null);
		setValidTo(null);
		setTotalPages(0);
		setCurrentPageNo(0);
		setListOfIssuedCvCerts(null);
		setSource(null);
	}

	@Override
	public void validate(ASC_CommonAction obj_commonAction) {
		// Not used
	}

}
