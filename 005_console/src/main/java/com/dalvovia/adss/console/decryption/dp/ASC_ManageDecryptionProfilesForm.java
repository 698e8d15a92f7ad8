/*
 * Holds the fields of a decryption profile edit form and of its search form, and checks them
 * before a profile is inserted or updated. The constructor calls reset, so the profile fields
 * start as empty strings rather than null. validate first checks that a chosen encryption
 * certificate stored as a service certificate is within its validity period, whatever the method.
 * Then, only for insert and update, it walks a fixed chain of field checks. Each failed check
 * stores a warning message key in the session, adds the same text as an action error and stops, so
 * only the first problem is reported.
 */
package com.dalvovia.adss.console.decryption.dp;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.decryption.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import iaik.x509.X509Certificate;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpSession;

public class ASC_ManageDecryptionProfilesForm extends ASC_CommonForm {

	public static final String MODULE_ID = "ADSS.Module.DECRYPTION_SERVICE";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.DECRYPTION_SERVICE.DECRYPTION_PROFILES";
	
	public static final String DECRYPTION_CERT_LIST = "decryptionCertList";
	public static final String EVIDENCE_EXPIRY = "evidencexpiry";
	public static final String EVIDENCE_AFTER = "evidenceafter";
	public static final String EVIDENCE_MANUALLY = "evidencemanually";
	public static final String LIST = "list";
	public static final String LOAD = "load";
	public static final String ALL_PROFILES = "allprofiles";
	public static final String DECRYPTION_PROFILES_LIST = "decryptionProfilesList";
	
	public static final String PROFILE_TYPE = "profileType";
	public static final String MOVE_TO_LIST = "moveToList";
	/**
	 * validate compares the method with INSERT and UPDATE ignoring case, so "Update" also runs the
	 * field checks; any other method only gets the certificate validity check.
	 */
	public static final String INSERT = "insert";
	public static final String UPDATE = "update";

	public static final String SEARCH = "search";
	public static final String DELETE = "delete";
	
	private String profileId;
	private String profileName;
	private String description;
	private String status;
	private String encryptionCertId;
	private String encryptionType;
	private String method;
		
	
	private String searchProfileId;
	private String searchProfileName;
	private String searchStatus;

	/**
	 * The only status values accepted on insert or update, checked through ASC_Validation.isValid
	 * after the length checks.
	 */
	private final List<String> statusOptions = Arrays.asList("INACTIVE", "ACTIVE");

	public ASC_ManageDecryptionProfilesForm() {
		reset();
	}
	
	public void setProfileId(String a_profileId) {
		profileId = a_profileId;
	}
	
	public void setProfileName(String a_profileName) {
		profileName = a_profileName;
	}
	public void setDescription(String a_description) {
		description = a_description;
	}
	
	public void setStatus(String a_status) {
		status = a_status;
	}
	
	@Override
	public void setMethod(String a_method) {
		method = a_method;
	}
	
	public void setEncryptionType(String a_encryptionType) {
		encryptionType = a_encryptionType;
	}
	
	public void setEncryptionCertId(String a_encryptionCertId) {
		encryptionCertId = a_encryptionCertId;
	}

	
	public String getProfileId() {
		return profileId;
	}

	public String getProfileName() {
		return profileName;
	}
	public String getDescription() {
		return description;
	}
	public String getStatus() {
		return status;
	}
	
	@Override
	public String getMethod() {
		return method;
	}
	
	public String getEncryptionType() {
		return encryptionType;
	}
	
	public String getEncryptionCertId() {
		return encryptionCertId;
	}

	public String getSearchProfileId() {
		return searchProfileId;
	}
	
	public void setSearchProfileId(String a_searchProfileId) {
		searchProfileId = a_searchProfileId;
	}
	
	public String getSearchProfileName() {
		return searchProfileName;
	}
	
	public void setSearchProfileName(String a_searchProfileName) {
		searchProfileName = a_searchProfileName;
	}
	
	public String getSearchStatus() {
		return searchStatus;
	}
	
	public void setSearchStatus(String a_searchStatus) {
		searchStatus = a_searchStatus;
	}

	@Override
	public void reset() {
		setFetchDirection("");
		setProfileId("");
		setDescription("");
		setStatus("");
		setProfileName("");
		setEncryptionCertId("");
		setEncryptionType("");
	}
	
	/**
	 * Returns nothing: results are recorded only as session warning messages, action errors or a
	 * field error on obj_commonAction.
	 */
	public void validate(ASC_CommonAction obj_commonAction, HttpSession session) {
		try {
			ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO();
			
			// An expired encryption certificate throws here and is reported by the catch block
			if(this.getEncryptionCertId() !=null && !this.getEncryptionCertId().equalsIgnoreCase("")) {
				ServiceCertificate obj_serviceCertificate = objDAO.loadServiceCertificate(this.getEncryptionCertId());
				
				// A certificate ID that finds no stored service certificate skips the validity
				// check here; on insert or update the purpose check at the end of the chain may
				// still reject it.
				if(obj_serviceCertificate != null) {
					// A certificate that cannot be parsed also lands in the catch block.
					X509Certificate obj_x509Certificate = new X509Certificate(ASC_Util.decode(obj_serviceCertificate.getCertificate()));
					
					obj_x509Certificate.checkValidity();
				}
			}
			
			if (getMethod().equalsIgnoreCase(INSERT) || getMethod().equalsIgnoreCase(UPDATE)) {
				// Status is checked before the profile ID, so an empty status with an empty
				// profile ID reports only the missing status.
				if (ASC_Util.isNullOrEmpty(getStatus())) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.decryption.status.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.decryption.status.required"));
					return;
				} else if(!ASC_Util.isNullOrEmpty(getProfileId())) {
					// Limits used below: status 20, profile name 50, description 500, encryption
					// type 20, certificate ID 50; a true result from validateLength ends
					// validation with the matching length message.
					if(ASC_FormValidations.validateLength(this.getStatus(), 20)) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.decryption.status.length");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.decryption.status.length"));
						return;
					} else if (ASC_Util.isNullOrEmpty(getProfileName())) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.decryption.dp.profileName.required");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.decryption.dp.profileName.required"));						
						return;
					} else if(ASC_FormValidations.validateLength(this.getProfileName(), 50)) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.decryption.dp.profileName.length.validate");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.decryption.dp.profileName.length.validate"));						
						return;
					} else if(!ASC_Util.isNullOrEmpty(getDescription()) && ASC_FormValidations.validateLength(this.getDescription(), 500)) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.decryption.dp.description.length");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.decryption.dp.description.length"));						
						return;
					} else if(ASC_Util.isNullOrEmpty(getEncryptionType()) || getEncryptionType().equalsIgnoreCase("none")) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.decryption.dp.encryptionType.required");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.decryption.dp.encryptionType.required"));						
						return;
					} else if(ASC_FormValidations.validateLength(this.getEncryptionType(), 20)) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.decryption.dp.encryptionType.legth");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.decryption.dp.encryptionType.legth"));						
						return;
					} else if(!ASC_Util.isNullOrEmpty(getEncryptionCertId()) && ASC_FormValidations.validateLength(this.getEncryptionCertId(), 50)) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.decryption.dp.encryptionCertId.length");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.decryption.dp.encryptionCertId.length"));						
						return;
					} else if (!ASC_Validation.isValid(statusOptions, getStatus())) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.decryption.status.invalid");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.decryption.status.invalid"));
						return;
					} else if (!this.getEncryptionType().equals("XML")) {
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.decryption.type.invalid");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.decryption.type.invalid"));						
						return;
					} else if (!ASC_Util.isNullOrEmpty(encryptionCertId) && !"none".equalsIgnoreCase(encryptionCertId) 
							&& !ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.DOCUMENT_ENCRYPTION, encryptionCertId)) {

						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.decryption.encryptionCertId.invalid");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.decryption.encryptionCertId.invalid"));						
						return;
					}
				}else {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE","adss.console.decryption.dp.profileId.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.decryption.dp.profileId.required"));
					return;
				}
			}
		}catch(Exception ex) {
			// Every exception thrown in validate, not only an expired certificate, reaches this
			// block and is reported on the encryptionCertId field with the expired-certificate
			// text.
			m_objLogManager.logException("Decryption profile validation failed", ex);
			obj_commonAction.addFieldError("encryptionCertId", obj_commonAction.getText("managegs.cert.expired"));
		}
	}
	
}
