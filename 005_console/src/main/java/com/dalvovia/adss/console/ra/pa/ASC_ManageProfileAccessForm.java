/*
 * Holds one RA profile category, with its operators, and the search fields of the category list.
 * validate first runs the inherited injection check on the two id fields, then walks an else-if
 * chain over status, name and lengths. Each failure in that chain both sets a session warning and
 * adds an action error from the same message key. reset blanks the category fields only when the
 * request method is "list", but always empties the three search fields. The constructor sets the
 * inherited module and sub-module fields.
 */
package com.dalvovia.adss.console.ra.pa;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import javax.servlet.http.HttpSession;

/**
 * Form backing the RA profile access pages: one RA profile category (RaCategory) with the
 * operators assigned to it, and the category search fields.
 */
public class ASC_ManageProfileAccessForm extends ASC_CommonForm
{
	/**
	 * Copied into the inherited m_strModule by the constructor.
	 */
	public static final String MODULE_ID = "ADSS.Module.RA_SERVICE";
	/**
	 * Copied into the inherited m_strSubModule by the constructor.
	 */
	public static final String SUB_MODULE_ID = "ADSS.SubModule.RA_SERVICE.PROFILE_ACCESS";

	/**
	 * Compared with the request method in reset without regard to case, so "List" or "LIST" also
	 * match.
	 */
	public static final String LIST = "list";

	/**
	 * Upper length limits passed to validateLength in validate().
	 */
	public static final Integer CATEGORY_NAME_DB_LENGTH = 100;
	/**
	 * The description has no required check, so only this limit applies to it.
	 */
	public static final Integer DESCRIPTION_DB_LENGTH = 500;

	/**
	 * Passed with idHidden to the injection check in validate; reset never clears it.
	 */
	private String categoryId;
	private String categoryName;
	private String description;
	/**
	 * Must be non-empty and accepted by ASC_Validation.isValidProfileStatus, or validate stops at
	 * this field.
	 */
	private String status;
	/**
	 * Comma-separated operator ids, shown in the list grid.
	 */
	private String operators;
	/**
	 * Cleared together with operators when reset runs for the list method.
	 */
	private String[] selectedOperators;
	/**
	 * Checked for injection alongside categoryId in validate.
	 */
	private String idHidden;
	private String serviceURL;

	//search parameters
	private String searchCategoryId;
	/**
	 * Reset to "" rather than null, so later code can read it without a null check.
	 */
	private String searchCategoryName;
	private String searchStatus;

	/**
	 * Sets the inherited module and sub-module IDs to the RA service values.
	 */
	public ASC_ManageProfileAccessForm()
	{
		// The constructor sets these two inherited fields so the form reports the RA service
		// module.
		this.m_strModule = MODULE_ID;
		this.m_strSubModule = SUB_MODULE_ID;
	}

	/**
	 * Checks the category fields; only the first failure is reported.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) throws Exception
	{
		// Runs before the field chain and regardless of its result; only categoryId and idHidden
		// are passed to it.
		super.validateInjection(a_objCommonAction, new String[] {categoryId, idHidden});

		// Example: a form with an empty status and an empty name gets only the status error,
		// because the else-if chain stops at the first failure.
		if (ASC_Util.isNullOrEmpty(this.getStatus()))
		{
			// The same message key feeds the session warning and the action error text, so the two
			// messages stay in step.
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ocspmonitor.testcase.status.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ocspmonitor.testcase.status.required"));
		}
		else if (!ASC_Validation.isValidProfileStatus(this.getStatus()))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managevp.status.valid");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managevp.status.valid"));
		}
		else if (ASC_Util.isNullOrEmpty(this.getCategoryName()))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.profilecategoryvalue.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.profilecategoryvalue.required"));
		}
		else if (ASC_FormValidations.validateLength(this.getCategoryName(), CATEGORY_NAME_DB_LENGTH))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "managerp.profilecategoryvalue.length");
			a_objCommonAction.addActionError(a_objCommonAction.getText("managerp.profilecategoryvalue.length"));
		}
		else if (ASC_FormValidations.validateLength(this.getDescription(), DESCRIPTION_DB_LENGTH))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ra.profile.description.length.validate");
			a_objCommonAction.addActionError(a_objCommonAction.getText("ra.profile.description.length.validate"));
		}
	}

	/**
	 * On the list method the category fields are cleared; the search fields are always reset to
	 * empty strings.
	 */
	public void reset()
	{
		// The fetch direction is cleared on every reset, whatever the method.
		super.setFetchDirection("");

		// A null method skips the clearing; categoryId, status and idHidden keep their values even
		// for the list method.
		if (super.getMethod() != null && super.getMethod().equalsIgnoreCase(LIST))
		{
			this.setCategoryName(null);
			this.setDescription(null);
			this.setOperators(null);
			this.setSelectedOperators(null);
		}

		// These run for every method, so a search is never carried over into the next request.
		this.setSearchCategoryId("");
		this.setSearchCategoryName("");
		this.setSearchStatus("");
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOperators() {
		return operators;
	}

	public void setOperators(String operators) {
		this.operators = operators;
	}

	public String[] getSelectedOperators() {
		return selectedOperators;
	}

	public void setSelectedOperators(String[] selectedOperators) {
		this.selectedOperators = selectedOperators;
	}

	public String getIdHidden() {
		return idHidden;
	}

	public void setIdHidden(String idHidden) {
		this.idHidden = idHidden;
	}

	public String getServiceURL() {
		return serviceURL;
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	public String getSearchCategoryId() {
		return searchCategoryId;
	}

	public void setSearchCategoryId(String searchCategoryId) {
		this.searchCategoryId = searchCategoryId;
	}

	public String getSearchCategoryName() {
		return searchCategoryName;
	}

	public void setSearchCategoryName(String searchCategoryName) {
		this.searchCategoryName = searchCategoryName;
	}

	public String getSearchStatus() {
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}
}
