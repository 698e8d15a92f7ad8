/*
 * Backs the authorisation-profile console page: it holds the profile's own fields, the search
 * filters, an uploaded authoriser certificate, and a method string that names the action being
 * run. reset sets the editable fields back to defaults before request binding, and the method
 * decides whether the certificate list and the search filters are cleared too. validate first runs
 * an injection check on profileId. For insert and update it then checks the fields in a fixed
 * order and stops at the first failure, recording it both as a session warning and as an action
 * error. The certificate requirement is read from a "certUrl" map in the session rather than from
 * this form, so saving fails unless that session attribute already holds at least one entry.
 */
package com.dalvovia.adss.console.shared.gs.ap;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.io.File;
import java.util.LinkedHashMap;

import javax.servlet.http.HttpSession;

public class ASC_AuthorisationProfileForm extends ASC_CommonForm {

	/**
	 * Copied into the inherited module fields by the constructor, so each instance is tagged with
	 * these ids.
	 */
	public static final String MODULE_ID = "ADSS.Module.GLOBAL_SETTINGS";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.GLOBAL_SETTINGS.AUTH_PROFILES";

	public static final String AUTHORISATION_PROFILES_LIST = "authorisationProfilesList";
	
	/**
	 * Action names that are compared with getMethod(); in this class only INSERT, UPDATE and
	 * ADD_CERT are tested, all by case-sensitive equals.
	 */
	public static final String LIST = "list";
	public static final String LOAD = "load";
	public static final String INIT = "initSearch";
	public static final String MOVE_TO_LIST = "moveToList";
	public static final String INSERT = "insert";
	public static final String UPDATE = "update";
	public static final String DELETE = "delete";
	public static final String ADD_CERT = "addCertificate";
	public static final String REMOVE_CERT = "removeCertificate";
	public static final String VIEW_CERTIFICATE = "view_certificate";
	
	private String profileId;
	private String profileName;
	private String status;
	private String method;
	private String description;
	/**
	 * Upload for a single certificate; validate checks it is non-null only for the addCertificate
	 * action.
	 */
	private File authoriserCertificate;
	private String authoriserCertificateFileName;
	private byte[] authoriserCertificateBytes;
	private String[] authoriserCertificates;
	private String validFrom;
	private String validTo;
	/**
	 * A primitive int, so it reads 0 when unset, and reset also writes 0.
	 */
	private int minNumberOfAuthorisersReq;
	private String rdID;
	private String certificateStatus;
	
	/**
	 * Search filters, kept separate from the edit fields; reset clears them only when the method
	 * is "search".
	 */
	private String searchProfileId;
	private String searchProfileName;
	private String searchStatus;
	
	// Length to validate on DB
	public static final Integer STATUS_DB_LENGTH = 20;
	/**
	 * validate passes these limits to validateLength, and a true result is treated as a length
	 * failure.
	 */
	public static final Integer PROFILE_NAME_DB_LENGTH = 50;
	public static final Integer PROFILE_ID_DB_LENGTH = 50;
	public static final Integer DESCRIPTION_DB_LENGTH = 500;
	public static final Integer AUTHENTICATION_TYPE_DB_LENGTH = 50;
	public static final Integer AUTH_PROFILE_ATTRIBUTES_DB_LENGTH = 500;
	

	/**
	 * Fills the inherited module and sub-module fields so that every new form carries this page's
	 * ids.
	 */
	public ASC_AuthorisationProfileForm() {
		m_strModule = MODULE_ID;
		m_strSubModule = SUB_MODULE_ID;
	}

	/**
	 * @param profileId the profileId to set
	 */
	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	/**
	 * @param profileName the profileName to set
	 */
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param method the method to set
	 */
	@Override
	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param validFrom the validFrom to set
	 */
	public void setValidFrom(String validFrom) {
		this.validFrom = validFrom;
	}

	/**
	 * @param validTo the validTo to set
	 */
	public void setValidTo(String validTo) {
		this.validTo = validTo;
	}

	/**
	 * @param authoriserCertificates the authoriserCertificates to set
	 */
	public void setAuthoriserCertificates(String[] authoriserCertificates) {
		this.authoriserCertificates = authoriserCertificates;
	}

	/**
	 * @param minNumberOfAuthorisersReq the minNumberOfAuthorisersReq to set
	 */
	public void setMinNumberOfAuthorisersReq(int minNumberOfAuthorisersReq) {
		this.minNumberOfAuthorisersReq = minNumberOfAuthorisersReq;
	}

	/**
	 * @param authoriserCertificate the authoriserCertificate to set
	 */
	public void setAuthoriserCertificate(File authoriserCertificate) {
		this.authoriserCertificate = authoriserCertificate;
	}

	/**
	 * @param rdID the rdID to set
	 */
	public void setRdID(String rdID) {
		this.rdID = rdID;
	}

	/**
	 * @param certificateStatus the certificateStatus to set
	 */
	public void setCertificateStatus(String certificateStatus) {
		this.certificateStatus = certificateStatus;
	}

	/**
	 * @return the profileId
	 */
	public String getProfileId() {
		return profileId;
	}

	/**
	 * @return the profileName
	 */
	public String getProfileName() {
		return profileName;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return the method
	 */
	@Override
	public String getMethod() {
		return method;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return the validFrom
	 */
	public String getValidFrom() {
		return validFrom;
	}

	/**
	 * @return the validTo
	 */
	public String getValidTo() {
		return validTo;
	}

	/**
	 * @return the authoriserCertificates
	 */
	public String[] getAuthoriserCertificates() {
		return authoriserCertificates;
	}

	/**
	 * @return the minNumberOfAuthorisersReq
	 */
	public int getMinNumberOfAuthorisersReq() {
		return minNumberOfAuthorisersReq;
	}

	/**
	 * @return the authoriserCertificate
	 */
	public File getAuthoriserCertificate() {
		return authoriserCertificate;
	}

	/**
	 * @return the rdID
	 */
	public String getRdID() {
		return rdID;
	}

	/**
	 * @return the certificateStatus
	 */
	public String getCertificateStatus() {
		return certificateStatus;
	}

	/**
	 * @return the authoriserCertificateFileName
	 */
	public String getAuthoriserCertificateFileName() {
		return authoriserCertificateFileName;
	}

	/**
	 * @param authoriserCertificateFileName the authoriserCertificateFileName to set
	 */
	public void setAuthoriserCertificateFileName(String authoriserCertificateFileName) {
		this.authoriserCertificateFileName = authoriserCertificateFileName;
	}

	/**
	 * Called before binding, so any field the request leaves out keeps the default written here
	 * instead of a stale value.
	 */
	@Override
	public void reset() {
		setFetchDirection("");
		setProfileId("");
		setProfileName("");
		// A blank form defaults to ACTIVE rather than to an empty status, so the required-status
		// check passes unless the request overwrites it.
		setStatus("ACTIVE");
		setDescription("");
		setMinNumberOfAuthorisersReq(0);
		// The certificate list is dropped only when no method is set or the method is initInsert,
		// matched ignoring case; every other action keeps the list.
		if(getMethod() == null || getMethod().equalsIgnoreCase("initInsert")){
			setAuthoriserCertificates(null);
		}
		// A null method skips this block, so the filters survive unless the action is "search".
		if(getMethod() != null && getMethod().equalsIgnoreCase("search")){
			setSearchStatus("");
			setSearchProfileId("");
			setSearchProfileName("");
		}
	}
	
	/**
	 * Validate the incoming request data.
	 * @param a_objCommonAction
	 * @param session
	 * @throws Exception
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) throws Exception {
		// Runs for every method, before the action-specific checks, and covers only profileId.
		validateInjection(a_objCommonAction, new String[]{this.profileId});
		// This needs a non-null method, because equals is called on it directly.
		if(getMethod().equals(UPDATE) || getMethod().equals(INSERT)){
			// Each check follows the same pattern: set a session warning, add an action error with
			// the same message key, then return, so at most one error is reported per request.
			if(ASC_Util.isNullOrEmpty(status)){
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gs.ap.status.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.gs.ap.status.required"));
				return;
			}
			// The status is checked against the allowed profile statuses before its length is
			// tested, so an unknown value reports "invalid" rather than "length".
			if(!ASC_Validation.isValidProfileStatus(this.getStatus())){
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gs.ap.status.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.gs.ap.status.invalid"));
				return;
			}
			// Because of the return above, this length check only ever sees a status that is
			// non-empty and already accepted as valid.
			if(ASC_FormValidations.validateLength(status, STATUS_DB_LENGTH)){
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gs.ap.status.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.gs.ap.status.length"));
				return;
			}
			// profileId is required and length-limited only for insert and update, although the
			// injection check above runs for every method.
			if(ASC_Util.isNullOrEmpty(profileId)){
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gs.ap.profileId.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.gs.ap.profileId.required"));
				return;
			}
			if(ASC_FormValidations.validateLength(profileId, PROFILE_ID_DB_LENGTH)){
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gs.ap.profileId.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.gs.ap.profileId.length"));
				return;
			}
			if(ASC_Util.isNullOrEmpty(profileName)){
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gs.ap.profileName.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.gs.ap.profileName.required"));
				return;
			}
			if(ASC_FormValidations.validateLength(profileName, PROFILE_NAME_DB_LENGTH)){
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gs.ap.profileName.length.validate");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.gs.ap.profileName.length.validate"));
				return;
			}
			// Description is optional, so its length is checked only when it has a value; an empty
			// description passes.
			if(!ASC_Util.isNullOrEmpty(description) && ASC_FormValidations.validateLength(description, DESCRIPTION_DB_LENGTH)){
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gs.ap.description.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.gs.ap.description.length"));
				return;
			}
			// Certificates added earlier in the session are held in this map, and its keys and
			// values are assumed to be strings by the unchecked cast. A missing map and an empty
			// map both fail, so a profile cannot be saved without at least one certificate.
			LinkedHashMap<String, String> hm_authCertificate = (LinkedHashMap<String, String>) session.getAttribute("certUrl");			
			if (hm_authCertificate == null || hm_authCertificate.size() == 0){
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gs.ap.authoriserCertificate.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.gs.ap.authoriserCertificate.required"));			
				return;
			}
			// Acceptance of the count depends entirely on isValidInteger; note that a value never
			// bound stays at the 0 set by reset.
			if (!ASC_FormValidations.isValidInteger(minNumberOfAuthorisersReq)) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gs.ap.minNumberOfAuthorisersReq.required.greater");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.gs.ap.minNumberOfAuthorisersReq.required.greater"));
				return;
			}
		}
		// This block is separate from insert and update, and it needs only a non-null uploaded
		// file. No name or size check is made here.
		if(getMethod().equals(ADD_CERT)){			
			if(authoriserCertificate == null){
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gs.ap.authoriserCertificate.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.gs.ap.authoriserCertificate.required"));
				return;
			}			
		}
	}

	/**
	 * @return the searchProfileId
	 */
	public String getSearchProfileId() {
		return searchProfileId;
	}

	/**
	 * @param searchProfileId the searchProfileId to set
	 */
	public void setSearchProfileId(String searchProfileId) {
		this.searchProfileId = searchProfileId;
	}

	/**
	 * @return the searchProfileName
	 */
	public String getSearchProfileName() {
		return searchProfileName;
	}

	/**
	 * @param searchProfileName the searchProfileName to set
	 */
	public void setSearchProfileName(String searchProfileName) {
		this.searchProfileName = searchProfileName;
	}

	/**
	 * @return the searchStatus
	 */
	public String getSearchStatus() {
		return searchStatus;
	}

	/**
	 * @param searchStatus the searchStatus to set
	 */
	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}

}
