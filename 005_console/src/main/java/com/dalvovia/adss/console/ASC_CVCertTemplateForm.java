/*
 * Holds the fields of the console's CV certificate template form and checks them before a template
 * is inserted or updated. The setters are filled from the request. validate then maps the
 * session's MODULE value to module and submodule keys and runs an injection check on the template
 * ID. It next walks one fixed chain of checks and records the first failure as both a session
 * warning message and an action error. The three option lists hold the accepted values for the
 * validity unit, hash algorithm and read access rights, and reset clears most fields between uses.
 */
package com.dalvovia.adss.console;

import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpSession;

public class ASC_CVCertTemplateForm extends ASC_CommonForm {

	public static final String LOAD_CV_TEMPLATE = "load_cv_cert_template_";

	public static final String CV_CERT_TEMPLATE_PURPOSE_LIST_KEY = "listCVCertTemplatePurpose";
	public static final String CV_CERT_TEMPLATES_LIST_KEY = "cv_cert_templates";
	public static final String CV_CERT_ACCESS_RIGHTS_LIST_KEY = "listCertAccessRights";

	public static final String INSPECTION_SYSTEM = "INSPECTION_SYSTEM";
	public static final String COUNTRY_VERIFYING_CA = "COUNTRY_VERIFYING_CA";

	public static final String KM_MODULE = "KM";
	public static final String MCA_MODULE = "MCA";
	public static final String CERTIFICATION_MODULE = "CERTIFICATION";
	public static final String ADSS_Module_KEY_MANAGER = "ADSS.Module.KEY_MANAGER";
	public static final String ADSS_Module_MANAGE_CAS = "ADSS.Module.MANAGE_CAS";

	public static final String OPERATION_ID_INSERT = "INSERT";
	public static final String OPERATION_ID_UPDATE = "UPDATE";
	public static final String OPERATION_ID_DELETE = "DELETE";

	private String templateId;
	private String templateName;
	private String templateDescription;
	private String certificatePurpose;
	private String certValidityPeriod;
	private String certValidityPeriodUnit;
	private String selectedSignatureAlgorithm;
	private String readAccessRights;
	private String rdRequestID;
	private String requestType;

	/**
	 * Accepted validity units; validate compares certValidityPeriodUnit against this list through
	 * ASC_Validation.isValid once the unit is present and within length.
	 */
	public final List<String> validityPeriodUnitOptions = Arrays.asList("DAYS", "MONTHS", "YEARS");
	/**
	 * Accepted hash names; only the part of selectedSignatureAlgorithm before the first comma is
	 * tested against them, so "SHA256,ECDSA" is checked as "SHA256".
	 */
	public final List<String> hashAlgoOptions = Arrays.asList("SHA224", "SHA256", "SHA384", "SHA512");
	/**
	 * Accepted read access rights; validate checks readAccessRights against this list only after a
	 * signature algorithm has been chosen and has passed its own checks.
	 */
	public final List<String> readAccessRightsOptions = Arrays.asList("READ_ACCESS_DG3", "READ_ACCESS_DG4", "READ_ACCESS_DG3_AND_DG4", "READ_ACCESS_NONE");

	
	/**
	 * Calls reset so that a new form follows the same clearing rule as a reused one.
	 */
	public ASC_CVCertTemplateForm() {
		super();
		reset();
	}

	@Override
	public void reset() {
		// Fields are cleared only once a method name is set; certificatePurpose and requestType
		// keep their values, and the fetch direction becomes an empty string rather than null.
		if (this.getMethod() != null) {
			this.setFetchDirection("");
			templateId = null;
			templateName = null;
			templateDescription = null;
			certValidityPeriod = null;
			certValidityPeriodUnit = null;
			selectedSignatureAlgorithm = null;
			rdRequestID = null;
			readAccessRights = null;
		}
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getTemplateDescription() {
		return templateDescription;
	}

	public void setTemplateDescription(String templateDescription) {
		this.templateDescription = templateDescription;
	}

	public String getCertificatePurpose() {
		return certificatePurpose;
	}

	public void setCertificatePurpose(String certificatePurpose) {
		this.certificatePurpose = certificatePurpose;
	}

	public String getCertValidityPeriod() {
		return certValidityPeriod;
	}

	public void setCertValidityPeriod(String certValidityPeriod) {
		this.certValidityPeriod = certValidityPeriod;
	}

	public String getCertValidityPeriodUnit() {
		return certValidityPeriodUnit;
	}

	public void setCertValidityPeriodUnit(String certValidityPeriodUnit) {
		this.certValidityPeriodUnit = certValidityPeriodUnit;
	}

	public String getSelectedSignatureAlgorithm() {
		return selectedSignatureAlgorithm;
	}

	public void setSelectedSignatureAlgorithm(String selectedSignatureAlgorithm) {
		this.selectedSignatureAlgorithm = selectedSignatureAlgorithm;
	}

	public String getRdRequestID() {
		return rdRequestID;
	}

	public void setRdRequestID(String rdRequestID) {
		this.rdRequestID = rdRequestID;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getReadAccessRights() {
		return readAccessRights;
	}

	public void setReadAccessRights(String readAccessRights) {
		this.readAccessRights = readAccessRights;
	}

	/**
	 * Checks run as one else-if chain in a fixed order, so each call adds at most one warning and
	 * skips every field after the first failure. Each failure writes its message key to the
	 * session as WARNING_MESSAGE and also adds it, resolved through getText, as an action error.
	 * The method returns nothing, so callers must read these messages to learn the outcome.
	 */
	void validate(ASC_CommonAction obj_commonAction, HttpSession session) {
		try {

			// MODULE is trimmed and compared ignoring case, so " km " selects the key manager
			// keys; any other value leaves m_strModule and m_strSubModule as they were.
			if (session.getAttribute("MODULE") != null) {
				String str_module = ((String) session.getAttribute("MODULE")).trim();

				if (str_module.equalsIgnoreCase("certification")) {
					m_strModule = "ADSS.Module.CERTIFICATION_SERVICE";
					m_strSubModule = "ADSS.SubModule.CERTIFICATION_SERVICE.CV_CERTIFICATE_TEMPLATES";
				} else if (str_module.equalsIgnoreCase("km")) {
					m_strModule = "ADSS.Module.KEY_MANAGER";
					m_strSubModule = "ADSS.SubModule.KEY_MANAGER.CV_CERTIFICATE_TEMPLATES";
				} else if (str_module.equalsIgnoreCase("mca")) {
					m_strModule = "ADSS.Module.MANAGE_CAS";
					m_strSubModule = "ADSS.SubModule.MANAGE_CAS.CV_CERTIFICATE_TEMPLATES";
				}
			}

			// Only the template ID goes through the injection check; the other fields are checked
			// only for presence, length or membership in a list below.
			validateInjection(obj_commonAction, new String[] { templateId });

			if (ASC_Util.isNullOrEmpty(getTemplateId())) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.ct.templateId.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.ct.templateId.required"));
			} else if (ASC_FormValidations.validateLength(getTemplateId(), 50)) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.ct.templateId.length");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.ct.templateId.length"));
			} else if (ASC_Util.isNullOrEmpty(getTemplateName())) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.ct.templateName.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.ct.templateName.required"));
			} else if (ASC_FormValidations.validateLength(getTemplateName(), 100)) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.ct.templateName.length");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.ct.templateName.length"));
			} else if (ASC_FormValidations.validateLength(getTemplateDescription(), 500)) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.ct.templateDescription.length");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.ct.templateDescription.length"));
			} else if (getMethod().equalsIgnoreCase("processInsertCvCertButton") && ASC_Util.isNullOrEmpty(getCertificatePurpose())) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.ct.certificatePurpose.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.ct.certificatePurpose.required"));
			} else if (getMethod().equalsIgnoreCase("processInsertCvCertButton") && !ASC_Validation.isCVCertificateTemplateExists(certificatePurpose)) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.ct.certificatePurpose.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.ct.certificatePurpose.required"));
			} else if (ASC_FormValidations.validateLength(getCertificatePurpose(), 50)) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.ct.certificatePurpose.length");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.ct.certificatePurpose.length"));
			} else if (ASC_Util.isNullOrEmpty(getCertValidityPeriod())) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.ct.certValidityPeriod.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.ct.certValidityPeriod.required"));
			} else if (!ASC_FormValidations.isValidInteger(getCertValidityPeriod())) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.ct.certValidityPeriod.required.numeric");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.ct.certValidityPeriod.required.numeric"));
			} else if (ASC_Util.isNullOrEmpty(getCertValidityPeriodUnit())) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.ct.certValidityPeriodunit.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.ct.certValidityPeriodunit.required"));
			} else if (ASC_FormValidations.validateLength(getCertValidityPeriodUnit(), 50)) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.ct.certValidityPeriodunit.length");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.ct.certValidityPeriodunit.length"));
			} else if (!ASC_Validation.isValid(validityPeriodUnitOptions, certValidityPeriodUnit)) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.cvct.validityUnit.invalid");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cvct.validityUnit.invalid"));
			} else if (!ASC_Util.isNullOrEmpty(getSelectedSignatureAlgorithm()) && !getSelectedSignatureAlgorithm().equals(", ")) {
				// the hash algorithm is the first comma-separated part of the selected value
				if (ASC_FormValidations.validateLength(getSelectedSignatureAlgorithm(), 50)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.ct.hashAlgorithm.length");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.ct.hashAlgorithm.length"));
				} else if (!ASC_Validation.isValid(hashAlgoOptions, selectedSignatureAlgorithm.split(",")[0])) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.cvct.hashAlgorithm.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cvct.hashAlgorithm.invalid"));
				} else if (!ASC_Validation.isValid(readAccessRightsOptions, readAccessRights)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.cvct.readAccessRights.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cvct.readAccessRights.invalid"));
				}
			} else {
				// Reached for null, empty or the placeholder ", ", which all count as no algorithm
				// selected.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.km.ct.hashAlgorithm.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.ct.hashAlgorithm.required"));
			}

		} catch (Exception e) {
			// An exception thrown by any check is logged and not rethrown, so messages already
			// added stay and the remaining checks do not run.
			m_objLogManager.logException(e.getLocalizedMessage(), e);
		}
	}

}
