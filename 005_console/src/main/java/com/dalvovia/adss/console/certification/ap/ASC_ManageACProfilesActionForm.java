/*
 * Holds the console form state for an attribute certificate profile: its id, name, description,
 * status, validity period and unit, attribute authority alias, signature algorithm, per-extension
 * include and critical flags, and search filters. The constructor fills the accepted
 * signature-algorithm keys, sets the module and sub-module identifiers, then calls reset() to load
 * defaults. validate() receives the calling action and the session. It checks the status first,
 * then the id, then a fixed sequence of field rules, and stops at the first failure. Each failure
 * is recorded both as a session warning key and as an action error.
 */
package com.dalvovia.adss.console.certification.ap;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.certification.cp.ASC_ManageCertificationProfilesActionForm;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.HashMap;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.EnumUtils;

/***
 * 
 * This class is the Form Bean for Attribute Certificate Profiles
 *
 */
public class ASC_ManageACProfilesActionForm extends ASC_CommonForm {

	/**
	 * Logger whose only use in this class is validate's catch block, which records any exception
	 * raised during validation.
	 */
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageACProfilesActionForm.class);

	private static final long serialVersionUID = 486590303952450231L;

	public static final String TRUE = "TRUE";
	public static final String FALSE = "FALSE";

	private String method = null;

	// Module Information related variables
	public static final String MODULE_ID = "ADSS.Module.CERTIFICATION_SERVICE";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.CERTIFICATION_SERVICE.ATTRIBUTE_PROFILES";

	// Methods
	public static final String INSERT = "INSERT";
	public static final String UPDATE = "UPDATE";
	public static final String DELETE = "DELETE";

	// Constants
	public static final Integer PROFILE_NAME_DB_LENGTH = 100;
	/**
	 * These limits, like the 100 for the profile name, are the values validate passes to
	 * validateLength for description and content-version text; the validity period check uses a
	 * literal 500 instead.
	 */
	public static final Integer DESCRIPTION_DB_LENGTH = 500;
	public static final Integer CONTENT_VERSION_DB_LENGTH = 500;

	// Hash Map of Signature Algorithms
	HashMap<String, String> map_hashAlgorithms = new HashMap<String, String>();

	// Constants
	public static final String VIEW_CERTIFICATE = "view_certificate";
	public static final String AA_ALIAS = "AA_ALIAS";
	public static final String VALIDITY_PERIOD = "VALIDITY_PERIOD";
	public static final String VALIDITY_PERIOD_UNIT = "VALIDITY_PERIOD_UNIT";
	public static final String HASH_ALGORITHM = "HASH_ALGORITHM";
	public static final String AuditIdentity = "AuditIdentity";
	public static final String NoRevAvail = "NoRevAvail";
	public static final String AutonomousCert = "AutonomousCert";
	public static final String FriendlyName = "FriendlyName";
	public static final String ContentVersion = "ContentVersion";
	public static final String AuthorityKeyIdentifier = "AuthorityKeyIdentifier";
	public static final String AuthorityInformationAccess = "AuthorityInformationAccess";
	public static final String CRLDistributionPoints = "CRLDistributionPoints";
	public static final String LIST_ATTRIBUTE_AUTHORITIES_KEY = "list_aAuthorities";

	private String id = null;
	private String name = null;
	private String description = null;
	private String status = null;
	private String validityPeriodUnit = null;
	private boolean overrideableValidityPeriodUnit = false;
	private String aaAlias = null;
	private boolean overrideableAaAlias = false;
	private String validityPeriod = null;
	private boolean overrideableValidityPeriod = false;
	private String extensions = null;
	/**
	 * Each extension has an include flag and a separate critical flag; reset clears both members
	 * of every pair.
	 */
	private boolean auditIdentity = false;
	private boolean criticalAuditIdentity = false;
	private boolean noRevAvail = false;
	private boolean criticalNoRevAvail = false;
	private boolean autonomousCert = false;
	private boolean criticalAutonomousCert = false;
	private boolean friendlyName = false;
	private boolean criticalFriendlyName = false;
	private boolean contentVersion = false;
	/**
	 * Starts as an empty string rather than null, matching what reset assigns.
	 */
	private String contentVersionVal = "";
	private boolean criticalContentVersion = false;
	private boolean aki = false;
	private boolean criticalAki = false;
	private boolean aia = false;
	private boolean criticalAia = false;
	private boolean cdp = false;
	private boolean criticalCdp = false;
	/**
	 * To pass validate, this must equal a key of map_hashAlgorithms; reset sets it to SHA256.
	 */
	private String signatureAlgorithm;
	private boolean overrideableSignatureAlgorithm = false;

	// Search Parameters
	private String searchStatus;
	/**
	 * The search filters are touched by neither reset nor validate, so they keep their values
	 * across a reset.
	 */
	private String searchAttributeProfileID;
	private String searchAttributeProfileName;
	private String searchAttributeAuthorityName;
	private String searchValidityPeriod;
	private String searchValidityPeriodUnit;

	public String getSearchValidityPeriodUnit() {
		return searchValidityPeriodUnit;
	}

	public void setSearchValidityPeriodUnit(String searchValidityPeriodUnit) {
		this.searchValidityPeriodUnit = searchValidityPeriodUnit;
	}

	public String getSearchStatus() {
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}

	public String getSearchAttributeProfileID() {
		return searchAttributeProfileID;
	}

	public void setSearchAttributeProfileID(String searchAttributeProfileID) {
		this.searchAttributeProfileID = searchAttributeProfileID;
	}

	public String getSearchAttributeProfileName() {
		return searchAttributeProfileName;
	}

	public void setSearchAttributeProfileName(String searchAttributeProfileName) {
		this.searchAttributeProfileName = searchAttributeProfileName;
	}

	public String getSearchAttributeAuthorityName() {
		return searchAttributeAuthorityName;
	}

	public void setSearchAttributeAuthorityName(String searchAttributeAuthorityName) {
		this.searchAttributeAuthorityName = searchAttributeAuthorityName;
	}

	public String getSearchValidityPeriod() {
		return searchValidityPeriod;
	}

	public void setSearchValidityPeriod(String searchValidityPeriod) {
		this.searchValidityPeriod = searchValidityPeriod;
	}

	public boolean isOverrideableSignatureAlgorithm() {
		return overrideableSignatureAlgorithm;
	}

	public void setOverrideableSignatureAlgorithm(boolean overrideableSignatureAlgorithm) {
		this.overrideableSignatureAlgorithm = overrideableSignatureAlgorithm;
	}

	public String getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	public void setSignatureAlgorithm(String signatureAlgorithm) {
		this.signatureAlgorithm = signatureAlgorithm;
	}

	/**
	 * Constructor of the class, used to set the Map of Algorithms, Module ID and
	 * sub-module ID and also makes a call to reset method which would set the
	 * initial values of the variables
	 */
	public ASC_ManageACProfilesActionForm() {
		// validate consults only the keys of this map, never its values. "GOST" is accepted but
		// the text "GOST3410 - 2001" is not. Matching is exact and case-sensitive, because HashMap
		// compares String keys with equals.
		map_hashAlgorithms.put("SHA1", "SHA1");
		map_hashAlgorithms.put("SHA224", "SHA224");
		map_hashAlgorithms.put("SHA256", "SHA256");
		map_hashAlgorithms.put("SHA384", "SHA384");
		map_hashAlgorithms.put("SHA512", "SHA512");
		map_hashAlgorithms.put("GOST", "GOST3410 - 2001");

		// Module and sub-module identifiers are stored in fields inherited from ASC_CommonForm.
		this.m_strModule = MODULE_ID;
		this.m_strSubModule = SUB_MODULE_ID;
		// reset() runs after the map is filled and loads the defaults; its SHA256 default is one
		// of the keys just added.
		reset();
	}

	public String getAaAlias() {
		return aaAlias;
	}

	public void setAaAlias(String aaAlias) {
		this.aaAlias = aaAlias;
	}

	public boolean isAia() {
		return aia;
	}

	public void setAia(boolean aia) {
		this.aia = aia;
	}

	public boolean isAki() {
		return aki;
	}

	public void setAki(boolean aki) {
		this.aki = aki;
	}

	public boolean isAuditIdentity() {
		return auditIdentity;
	}

	public void setAuditIdentity(boolean auditIdentity) {
		this.auditIdentity = auditIdentity;
	}

	public boolean isAutonomousCert() {
		return autonomousCert;
	}

	public void setAutonomousCert(boolean autonomousCert) {
		this.autonomousCert = autonomousCert;
	}

	public boolean isCdp() {
		return cdp;
	}

	public void setCdp(boolean cdp) {
		this.cdp = cdp;
	}

	public boolean isContentVersion() {
		return contentVersion;
	}

	public void setContentVersion(boolean contentVersion) {
		this.contentVersion = contentVersion;
	}

	public String getContentVersionVal() {
		return contentVersionVal;
	}

	public void setContentVersionVal(String contentVersionVal) {
		this.contentVersionVal = contentVersionVal;
	}

	public boolean isCriticalAia() {
		return criticalAia;
	}

	public void setCriticalAia(boolean criticalAia) {
		this.criticalAia = criticalAia;
	}

	public boolean isCriticalAki() {
		return criticalAki;
	}

	public void setCriticalAki(boolean criticalAki) {
		this.criticalAki = criticalAki;
	}

	public boolean isCriticalAuditIdentity() {
		return criticalAuditIdentity;
	}

	public void setCriticalAuditIdentity(boolean criticalAuditIdentity) {
		this.criticalAuditIdentity = criticalAuditIdentity;
	}

	public boolean isCriticalAutonomousCert() {
		return criticalAutonomousCert;
	}

	public void setCriticalAutonomousCert(boolean criticalAutonomousCert) {
		this.criticalAutonomousCert = criticalAutonomousCert;
	}

	public boolean isCriticalCdp() {
		return criticalCdp;
	}

	public void setCriticalCdp(boolean criticalCdp) {
		this.criticalCdp = criticalCdp;
	}

	public boolean isCriticalContentVersion() {
		return criticalContentVersion;
	}

	public void setCriticalContentVersion(boolean criticalContentVersion) {
		this.criticalContentVersion = criticalContentVersion;
	}

	public boolean isCriticalFriendlyName() {
		return criticalFriendlyName;
	}

	public void setCriticalFriendlyName(boolean criticalFriendlyName) {
		this.criticalFriendlyName = criticalFriendlyName;
	}

	public boolean isCriticalNoRevAvail() {
		return criticalNoRevAvail;
	}

	public void setCriticalNoRevAvail(boolean criticalNoRevAvail) {
		this.criticalNoRevAvail = criticalNoRevAvail;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExtensions() {
		return extensions;
	}

	public void setExtensions(String extensions) {
		this.extensions = extensions;
	}

	public boolean isFriendlyName() {
		return friendlyName;
	}

	public void setFriendlyName(boolean friendlyName) {
		this.friendlyName = friendlyName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isNoRevAvail() {
		return noRevAvail;
	}

	public void setNoRevAvail(boolean noRevAvail) {
		this.noRevAvail = noRevAvail;
	}

	public boolean isOverrideableAaAlias() {
		return overrideableAaAlias;
	}

	public void setOverrideableAaAlias(boolean overrideableAaAlias) {
		this.overrideableAaAlias = overrideableAaAlias;
	}

	public boolean isOverrideableValidityPeriod() {
		return overrideableValidityPeriod;
	}

	public void setOverrideableValidityPeriod(boolean overrideableValidityPeriod) {
		this.overrideableValidityPeriod = overrideableValidityPeriod;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getValidityPeriod() {
		return validityPeriod;
	}

	public void setValidityPeriod(String validityPeriod) {
		this.validityPeriod = validityPeriod;
	}

	public String getValidityPeriodUnit() {
		return validityPeriodUnit;
	}

	public void setValidityPeriodUnit(String validityPeriodUnit) {
		this.validityPeriodUnit = validityPeriodUnit;
	}

	public boolean isOverrideableValidityPeriodUnit() {
		return overrideableValidityPeriodUnit;
	}

	public void setOverrideableValidityPeriodUnit(boolean overrideableValidityPeriodUnit) {
		this.overrideableValidityPeriodUnit = overrideableValidityPeriodUnit;
	}

	/**
	 * This is used to validate the input fields used in this form. It performs
	 * the necessary validation and sets the appropriate error messages.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) {
		try {
			// Only the id goes through validateInjection; the other fields are checked only by the
			// length, numeric, enum and map rules below. An exception thrown here lands in the
			// catch and ends validation with no further checks.
			this.validateInjection(a_objCommonAction, new String[] { this.getId() });

			// Status is checked before the id. A freshly reset form, whose status is "", therefore
			// fails here with the status key and never reaches the id-required branch. Every
			// failure branch writes its message key into the session under WARNING_MESSAGE, adds
			// the resolved text as an action error and returns, so each call reports at most one
			// error.
			if (ASC_Util.isNullOrEmpty(this.getStatus()) || !ASC_Validation.isValidProfileStatus(this.getStatus())) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"certification.profile.status.invalid");
				a_objCommonAction.addActionError(
						a_objCommonAction.getText("certification.profile.status.invalid"));
				return;
			} else if (!ASC_Util.isNullOrEmpty(this.getId())) {
				// The name must be non-empty, and validateLength against the 100 limit must return
				// false. Throughout this chain, a true result from validateLength is treated as a
				// violation.
				if (ASC_Util.isNullOrEmpty(this.getName()) || ASC_FormValidations.validateLength(this.getName(), PROFILE_NAME_DB_LENGTH)) {
					ASC_WebUtil.setActionMessage(session,"WARNING_MESSAGE","attribute.profile.name.length.validate");
					a_objCommonAction.addActionError(a_objCommonAction.getText("attribute.profile.name.length.validate"));
					return;
				}else if(ASC_FormValidations.validateLength(this.getDescription(), DESCRIPTION_DB_LENGTH)){
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "attribute.profile.description.length.validate");
					a_objCommonAction.addActionError(a_objCommonAction.getText("attribute.profile.description.length.validate"));
					return;
				}else if(ASC_FormValidations.validateLength(this.getContentVersionVal(), CONTENT_VERSION_DB_LENGTH)){
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "attribute.profile.contentversion.length.validate");
					a_objCommonAction.addActionError(a_objCommonAction.getText("attribute.profile.contentversion.length.validate"));
					return;
				}
				else if(ASC_FormValidations.validateLength(this.getValidityPeriod(), 500)){
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certification.profile.validity.length.validate");
					a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.validity.length.validate"));
					return;
				} else if (!ASC_Util.isNullOrEmpty(this.getValidityPeriod())
						&& !ASC_Util.isNumber(this.getValidityPeriod())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"certification.profile.validity.number.validate");
					a_objCommonAction.addActionError(
							a_objCommonAction.getText("certification.profile.validity.number.validate"));
					return;
				} 
				else if ("insert".equals(getMethod()) && !ASC_Validation.isAttributeCaExists(getAaAlias())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"attribute.profile.selected.aacertificate.invalid");
					a_objCommonAction.addActionError(
							a_objCommonAction.getText("attribute.profile.selected.aacertificate.invalid"));
					return;
				} else if (!EnumUtils.isValidEnum(ASC_ManageCertificationProfilesActionForm.ValidityUnit.class, getValidityPeriodUnit())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"certification.profile.validityPeriodUnit.invalid");
					a_objCommonAction.addActionError(
							a_objCommonAction.getText("certification.profile.validityPeriodUnit.invalid"));
					return;
				} else if (!map_hashAlgorithms.containsKey(this.signatureAlgorithm)) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
							"attribute.profile.selected.signatureAlgorithm.invalid");
					a_objCommonAction.addActionError(
							a_objCommonAction.getText("attribute.profile.selected.signatureAlgorithm.invalid"));
					return;
				}
				// Reaching this point means every rule passed and no error was added.
				return;
			} else {
				// An empty id is reported only after the status has passed, because the status
				// check comes first.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"certification.profile.id.required");
				a_objCommonAction
						.addActionError(a_objCommonAction.getText("certification.profile.id.required"));
				return;
			}
		} catch (Exception ex) {
			// The exception is logged and swallowed, so validate returns normally. Callers see
			// only the errors added before the throw, which may be none.
			m_objLogManager.logException(ex.getLocalizedMessage(), ex);
		}
	}

	/**
	 * This method is used to set all the initial values to the fields and variables
	 */
	@Override
	public void reset() {
		// Sets every editable profile field to its default. The search filters, the extensions
		// string and the method field are left untouched.
		this.setId("");
		this.setName("");
		this.setDescription("");
		this.setAaAlias("");
		this.setOverrideableAaAlias(false);

		// The default validity period is the digit string "1440", and it is not overrideable by
		// default.
		this.setValidityPeriod("1440");
		this.setOverrideableValidityPeriod(false);

		this.setAia(false);
		this.setCriticalAia(false);
		this.setCdp(false);
		this.setCriticalCdp(false);
		this.setAki(false);
		this.setCriticalAki(false);
		this.setContentVersion(false);
		this.setContentVersionVal("");
		this.setCriticalContentVersion(false);
		this.setFriendlyName(false);
		this.setCriticalFriendlyName(false);
		this.setAutonomousCert(false);
		this.setCriticalAutonomousCert(false);
		this.setNoRevAvail(false);
		this.setCriticalNoRevAvail(false);
		this.setAuditIdentity(false);
		this.setCriticalAuditIdentity(false);
		// Status and unit both default to "". validate rejects both values, so they must be filled
		// in before a validation can pass.
		this.setStatus("");
		this.setValidityPeriodUnit("");
		this.setOverrideableValidityPeriodUnit(false);
		// SHA256 is a key of map_hashAlgorithms, so the default algorithm passes the signature
		// check in validate.
		this.setSignatureAlgorithm("SHA256");
		this.setOverrideableSignatureAlgorithm(false);
	}

}
