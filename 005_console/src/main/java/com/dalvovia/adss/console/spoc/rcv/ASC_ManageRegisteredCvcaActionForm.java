/*
 * Holds the fields of one registered CVCA entry together with the search and paging criteria for
 * listing entries, and validates them before they are saved. The constructor calls reset, which
 * clears the entry fields. reset clears the search and paging fields only when the method is
 * "initSearch". Setting importCertificate reads the file's bytes into certToImportBytes at that
 * moment. validate acts only for the exact methods "insert" and "update" and reports each problem
 * twice: as a session warning message and as an action error.
 */
package com.dalvovia.adss.console.spoc.rcv;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.shared.tm.rfcvca.ASC_ManageForeignCvcaActionForm;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.io.File;
import java.util.Date;

import javax.servlet.http.HttpSession;

public class ASC_ManageRegisteredCvcaActionForm extends ASC_CommonForm {

	/**
	 * Shared by all instances; used only to log exceptions caught in validate.
	 */
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageRegisteredCvcaActionForm.class);

	public static final String MODULE_ID = "ADSS.Module.SPOC_SERVICE";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.SPOC_SERVICE.REGISTERED_CVCA";
	public static final String INSERT = "INSERT";
	public static final String UPDATE = "UPDATE";
	public static final String DELETE = "DELETE";
	public static final String UPDATE_CA_CERTIFICATE = "UPDATE_CA_CERTIFICATE";
	public static final String LIST = "LIST";

	public static final String LIST_CVCA_CERTIFICATE = "lst_CvcaCertificates";
	public static final String CVCA_OBJECT = "cvcaObj";

	public static final Integer PROFILE_NAME_DB_LENGTH = 100;
	public static final Integer DESCRIPTION_DB_LENGTH = 500;

	private String searchCVCAName;
	private String searchStatus;
	private String cvcaName;
	private String cvcaCertificate;
	private File importCertificate;
	private String status;
	private Date validFrom;
	private Date validTo;
	private String certificationServiceAddresses;
	/**
	 * The null start value does not last, because the constructor's reset sets this field to an
	 * empty string.
	 */
	private String certificationSSLCertificate = null;
	/**
	 * Filled by setImportCertificate when it is given a non-null file, and cleared by reset.
	 */
	private byte[] certToImportBytes;
	private String certificate;
	private String caReference;
	private String readAccessRights;
	private String holderReference;
	private String certificateExists;
	private String cvcaCertificateAlias;

	public String getCvcaCertificateAlias() {
		return cvcaCertificateAlias;
	}

	public void setCvcaCertificateAlias(String cvcaCertificateAlias) {
		this.cvcaCertificateAlias = cvcaCertificateAlias;
	}

	public String getSearchStatus() {
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}

	public String getCertificateExists() {
		return certificateExists;
	}

	public void setCertificateExists(String certificateExists) {
		this.certificateExists = certificateExists;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public byte[] getCertToImportBytes() {
		return certToImportBytes;
	}

	public void setCertToImportBytes(byte[] certToImportBytes) {
		this.certToImportBytes = certToImportBytes;
	}

	/**
	 * Unless getMethod already returns "initSearch" here, reset leaves searchCVCAName and
	 * searchStatus null after construction.
	 */
	public ASC_ManageRegisteredCvcaActionForm() {
		reset();
	}

	public String getCvcaName() {
		return cvcaName;
	}

	public void setCvcaName(String cvcaName) {
		this.cvcaName = cvcaName;
	}

	public String getCvcaCertificate() {
		return cvcaCertificate;
	}

	public void setCvcaCertificate(String cvcaCertificate) {
		this.cvcaCertificate = cvcaCertificate;
	}

	public String getCertificationSSLCertificate() {
		return certificationSSLCertificate;
	}

	public void setCertificationSSLCertificate(String certificationSSLCertificate) {
		this.certificationSSLCertificate = certificationSSLCertificate;
	}

	@Override
	public void reset() {
		setCvcaName("");
		setCvcaCertificate("");
		setCertificationServiceAddresses("");
		setCertificationSSLCertificate("");
		// A null file skips the read in setImportCertificate, so certToImportBytes still holds its
		// old value until the next line clears it.
		setImportCertificate(null);
		setStatus("");
		setValidFrom(null);
		setValidTo(null);
		setCertToImportBytes(null);
		setCertificate("");
		setCaReference("");
		setReadAccessRights("");
		setHolderReference("");
		setCertificateExists("");
		setFetchDirection("");

		// Search criteria and paging survive every other reset, so a list keeps its filters and
		// page. The case-insensitive "initSearch" match starts both from scratch.
		if (getMethod() != null && getMethod().equalsIgnoreCase("initSearch")) {
			setTotalPages(0L);
			setCurrentPageNo(0L);
			setSearchCVCAName("");
			setSearchStatus("");
		}
	}

	public Date getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(Date validFrom) {
		this.validFrom = validFrom;
	}

	public Date getValidTo() {
		return validTo;
	}

	public void setValidTo(Date validTo) {
		this.validTo = validTo;
	}

	public String getCertificate() {
		return certificate;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public String getCaReference() {
		return caReference;
	}

	public void setCaReference(String caReference) {
		this.caReference = caReference;
	}

	public String getReadAccessRights() {
		return readAccessRights;
	}

	public void setReadAccessRights(String readAccessRights) {
		this.readAccessRights = readAccessRights;
	}

	public String getHolderReference() {
		return holderReference;
	}

	public void setHolderReference(String holderReference) {
		this.holderReference = holderReference;
	}

	public File getImportCertificate() {
		return importCertificate;
	}

	/**
	 * The bytes are read before the field is assigned. If the read fails, the wrapped
	 * RuntimeException leaves importCertificate unchanged, though certToImportBytes may already be
	 * changed.
	 */
	public void setImportCertificate(File importCertificate) {
		if (importCertificate != null) {
			try {
				certToImportBytes = ASC_Util.readFile(importCertificate);
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}
		this.importCertificate = importCertificate;
	}

	public String getCertificationServiceAddresses() {
		return certificationServiceAddresses;
	}

	public void setCertificationServiceAddresses(String certificationServiceAddresses) {
		this.certificationServiceAddresses = certificationServiceAddresses;
	}

	public String getSearchCVCAName() {
		return searchCVCAName;
	}

	public void setSearchCVCAName(String searchCVCAName) {
		this.searchCVCAName = searchCVCAName;
	}

	/**
	 * Collects errors on the action rather than throwing, so the caller must check the action for
	 * errors after this call.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) {
		String[] arr;
		String address;
		try {
			// Runs for every method, not just insert or update, and checks only cvcaName.
			validateInjection(a_objCommonAction, new String[] { cvcaName });
			// The match is case-sensitive, so "Insert" or "UPDATE" skip all the field checks
			// below.
			if (getMethod() != null && !getMethod().equals("")
					&& (getMethod().equals("insert") || getMethod().equals("update"))) {
				// Only the first failing check in this chain reports an error. For example, status
				// "ACTIVE" with an empty name yields only the enter.name error, and the alias and
				// address are never checked.
				if (ASC_Util.isNullOrEmpty(getStatus())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.reg.cvca.status.required");
					a_objCommonAction
							.addActionError(a_objCommonAction.getText("spoc.reg.cvca.status.required"));
				} else if (!ASC_Validation.exists(getStatus(), new String[] { "ACTIVE", "INACTIVE" })) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.reg.cvca.status.required");
					a_objCommonAction
							.addActionError(a_objCommonAction.getText("spoc.reg.cvca.status.required"));
				} else if (ASC_FormValidations.validateLength(getStatus(), 20)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.reg.cvca.status.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.reg.cvca.status.length"));
				} else if (ASC_Util.isNullOrEmpty(getCvcaName())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.reg.cvca.enter.name");
					a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.reg.cvca.enter.name"));
				} else if (ASC_FormValidations.validateLength(getCvcaName(), 100)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"spoc.reg.cvca.enter.name.validate.length");
					a_objCommonAction
							.addActionError(a_objCommonAction.getText("spoc.reg.cvca.enter.name.validate.length"));
				} else if (ASC_Util.isNullOrEmpty(getCvcaCertificateAlias())
						|| getCvcaCertificateAlias().equalsIgnoreCase("none")) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.reg.cvca.choose.cvca.cert");
					a_objCommonAction
							.addActionError(a_objCommonAction.getText("spoc.reg.cvca.choose.cvca.cert"));
				} else if (ASC_FormValidations.validateLength(getCvcaCertificateAlias(), 50)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.reg.cvca.choose.cvca.cert.length");
					a_objCommonAction
							.addActionError(a_objCommonAction.getText("spoc.reg.cvca.choose.cvca.cert.length"));
				} else if (ASC_Util.isNullOrEmpty(getCertificationServiceAddresses())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.reg.cvca.enter.address");
					a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.reg.cvca.enter.address"));
				} else if (ASC_FormValidations.validateLength(getCertificationServiceAddresses(), 500)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.reg.cvca.cert.address.limit");
					a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.reg.cvca.cert.address.limit"));
				}

				// Each comma-separated service address must be a valid URL
				if (!ASC_Util.isNullOrEmpty(getCertificationServiceAddresses())) {
					// Every entry that fails adds its own error, so a list with three entries of
					// which two fail adds the same message twice.
					arr = getCertificationServiceAddresses().split(",");
					for (String entry : arr) {
						address = entry;
						// Trimming lets entries be written with spaces after the commas.
						if (!ASC_FormValidations.validateUrl(address.trim())) {
							ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
									"spoc.reg.cvca.service.address.valid");
							a_objCommonAction
									.addActionError(a_objCommonAction.getText("spoc.reg.cvca.service.address.valid"));
						}
					}
				}

				// A separate chain from the one above, so a TLS certificate problem is reported
				// alongside any earlier field error. "none" in any case again counts as not
				// chosen.
				if (ASC_Util.isNullOrEmpty(getCertificationSSLCertificate())
						|| getCertificationSSLCertificate().equalsIgnoreCase("none")) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.reg.cvca.tls.cert.req");
					a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.reg.cvca.tls.cert.req"));
				} else if (!ASC_Validation
						.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION,
								getCertificationSSLCertificate())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.tls.client.invalid");
					a_objCommonAction
							.addActionError(a_objCommonAction.getText("adss.console.common.tls.client.invalid"));
				} else if (ASC_FormValidations.validateLength(getCertificationSSLCertificate(), 50)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.reg.cvca.tls.cert.length");
					a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.reg.cvca.tls.cert.length"));
				}

				if (getImportCertificate() != null) {
				}

			}

		} catch (Exception ex) {
			// Any exception thrown while validating, a runtime one included, is logged here and
			// not rethrown.
			m_objLogManager.logException(ex.getLocalizedMessage(), ex);
			// String.valueOf turns a null exception message into the text "null" rather than
			// adding a null error.
			a_objCommonAction.addActionError(String.valueOf(ex.getLocalizedMessage()));
		}

	}

}
