/*
 * Holds the values bound from the language manager page for the GoSign service and checks them
 * before an insert or update. The constructor tags each instance with a fixed module and
 * sub-module pair. validate runs an injection check on languageId for every method. For insert and
 * update it then walks an ordered chain of required-field and length rules, stopping at the first
 * failure. reset clears the record fields between uses but leaves the search criteria alone.
 */
package com.dalvovia.adss.console.gosign.lm;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.io.File;

import javax.servlet.http.HttpSession;

/**
 * 
 * Form class will hold the values given from the JSP
 * 
 */
@SuppressWarnings("serial")
public class ASC_ManageGoSignLanguageForm extends ASC_CommonForm {

	/**
	 * The constructor copies these into the inherited m_strModule and m_strSubModule fields, so
	 * every instance carries this module pair before any request data is bound.
	 */
	public static final String MODULE_ID = "ADSS.Module.GOSIGN_SERVICE";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.GOSIGN_SERVICE.LANGUAGE_MANAGER";

	/**
	 * Action method names compared against getMethod(); only INSERT and UPDATE are consulted in
	 * this class, and they switch on the field rules in validate.
	 */
	public static final String LIST = "list";
	public static final String LOAD = "load";
	public static final String PRELOAD = "preload";
	public static final String MOVE_TO_LIST = "moveToList";
	public static final String INSERT = "insert";
	public static final String UPDATE = "update";
	public static final String SEARCH = "search";
	public static final String DELETE = "delete";
	
	/**
	 * Limits passed to ASC_FormValidations.validateLength for the language name, short name and
	 * description; a true result from that call is reported as a length error.
	 */
	public static final Integer LANGUAGE_NAME_DB_LENGTH = 100;
	public static final Integer SHORT_NAME_DB_LENGTH = 20;
	public static final Integer DESCRIPTION_DB_LENGTH = 500;

	private String languageIdHidden;
	private String languageId;
	private String languageName;
	private String shortName;
	private String description;
	private String languageFile;
	private String localizationInstance;
	private String createdAt;
	private String createdBy;
	private String lastUpdatedAt;
	private String lastUpdatedBy;
	private String status;
	private File importFile;

	/**
	 * The search criteria are separate from the record fields, and reset leaves them untouched, so
	 * an active filter survives a reset of the edit fields.
	 */
	private String searchLanguageId;
	private String searchLanguageName;
	private String searchShortName;
	private String searchStatus;
	
	public ASC_ManageGoSignLanguageForm(){
		m_strModule = MODULE_ID;
		m_strSubModule = SUB_MODULE_ID;
	}
	
	/**
	 * Reports each problem twice under the same message key: once as a session warning and once as
	 * an action error. The caller judges the outcome from those errors rather than from a return
	 * value.
	 */
	public void validate(ASC_CommonAction action, HttpSession p_objSession) throws Exception {
		
		// This check runs for every method, including list and search, but covers only languageId.
		validateInjection(action, new String[] {languageId});
		
		// The match is case-sensitive, so a method of "INSERT" or "Update" skips every field rule
		// below.
		if(getMethod() != null && (getMethod().equals(UPDATE) || getMethod().equals(INSERT))){
			// The rules form one else-if chain, so at most one error is reported per call. For
			// example, an invalid status together with an empty languageId yields only the status
			// message; the id message appears only after the status is corrected.
			if (ASC_Util.isNullOrEmpty(getStatus())) {
				ASC_WebUtil.setActionMessage(p_objSession, "WARNING_MESSAGE", "managelm.languagefile.status.required");
				action.addActionError(action.getText("managelm.languagefile.status.required"));
			} else if (!ASC_Validation.isValidProfileStatus(status)) {
				ASC_WebUtil.setActionMessage(p_objSession, "WARNING_MESSAGE", "managelm.languagefile.status.required");
				action.addActionError(action.getText("managelm.languagefile.status.required"));
			}else if (ASC_Util.isNullOrEmpty(getLanguageId())) {
				ASC_WebUtil.setActionMessage(p_objSession, "WARNING_MESSAGE", "managelm.languagefile.id.required");
				action.addActionError(action.getText("managelm.languagefile.id.required"));
			} else if (ASC_Util.isNullOrEmpty(getLanguageName())) {
				ASC_WebUtil.setActionMessage(p_objSession, "WARNING_MESSAGE", "managelm.languagefile.name.required");
				action.addActionError(action.getText("managelm.languagefile.name.required"));
			} else if (ASC_FormValidations.validateLength(getLanguageName(), LANGUAGE_NAME_DB_LENGTH)) {
				ASC_WebUtil.setActionMessage(p_objSession, "WARNING_MESSAGE", "managelm.languagefile.langname.length.validate");
				action.addActionError(action.getText("managelm.languagefile.langname.length.validate"));
			} 
			else if (ASC_Util.isNullOrEmpty(getShortName())) {
				ASC_WebUtil.setActionMessage(p_objSession, "WARNING_MESSAGE", "managelm.languagefile.shortname.required");
				action.addActionError(action.getText("managelm.languagefile.shortname.required"));
			} 
			else if (ASC_FormValidations.validateLength(getShortName(), SHORT_NAME_DB_LENGTH)) {
				ASC_WebUtil.setActionMessage(p_objSession, "WARNING_MESSAGE", "managelm.languagefile.shortname.length.validate");
				action.addActionError(action.getText("managelm.languagefile.shortname.length.validate"));
			}
			else if (ASC_FormValidations.validateLength(getDescription(), DESCRIPTION_DB_LENGTH)) {
				ASC_WebUtil.setActionMessage(p_objSession, "WARNING_MESSAGE", "managelm.languagefile.description.length.validate");
				action.addActionError(action.getText("managelm.languagefile.description.length.validate"));
			} else {
				// The import file is demanded only on insert, and only after every other rule has
				// passed. On update a null importFile is accepted.
				if (getMethod().equalsIgnoreCase(INSERT) && importFile == null) {
					ASC_WebUtil.setActionMessage(p_objSession, "WARNING_MESSAGE", "managelm.languagefile.required");
					action.addActionError(action.getText("managelm.languagefile.required"));
				}
			}
			
		}
	}

	// Reset

	@Override
	public void reset() {
		// Clears the record fields and importFile so a reused form instance does not carry the
		// previous record into the next request. Fetch direction is set to an empty string rather
		// than null.
		setFetchDirection("");
		setLanguageIdHidden(null);
		setLanguageId(null);
		setLanguageName(null);
		setShortName(null);
		setDescription(null);
		setStatus(null);
		setLanguageFile(null);
		setLocalizationInstance(null);
		setCreatedAt(null);
		setCreatedBy(null);
		setLastUpdatedAt(null);
		setLastUpdatedBy(null);
		setImportFile(null);
	}

	public String getLanguageIdHidden() {
		return languageIdHidden;
	}

	public void setLanguageIdHidden(String languageIdHidden) {
		this.languageIdHidden = languageIdHidden;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLanguageFile() {
		return languageFile;
	}

	public void setLanguageFile(String languageFile) {
		this.languageFile = languageFile;
	}

	public String getLanguageId() {
		return languageId;
	}

	public void setLanguageId(String languageId) {
		this.languageId = languageId;
	}

	public String getLanguageName() {
		return languageName;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}

	public String getLastUpdatedAt() {
		return lastUpdatedAt;
	}

	public void setLastUpdatedAt(String lastUpdatedAt) {
		this.lastUpdatedAt = lastUpdatedAt;
	}

	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public String getLocalizationInstance() {
		return localizationInstance;
	}

	public void setLocalizationInstance(String localizationInstance) {
		this.localizationInstance = localizationInstance;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public File getImportFile() {
		return importFile;
	}

	public void setImportFile(File importFile) {
		this.importFile = importFile;
	}

	public String getSearchLanguageId() {
		return searchLanguageId;
	}

	public void setSearchLanguageId(String searchLanguageId) {
		this.searchLanguageId = searchLanguageId;
	}

	public String getSearchLanguageName() {
		return searchLanguageName;
	}

	public void setSearchLanguageName(String searchLanguageName) {
		this.searchLanguageName = searchLanguageName;
	}

	public String getSearchShortName() {
		return searchShortName;
	}

	public void setSearchShortName(String searchShortName) {
		this.searchShortName = searchShortName;
	}

	public String getSearchStatus() {
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}
}
