/*
 * Holds the input of the SPOC profile console page in two sets of fields: one for the profile
 * being created or edited, and a parallel set of search filters that sits beside the paging state
 * inherited from ASC_CommonForm. The constructor and reset() blank the edit fields. reset() also
 * clears the search filters and paging, but only when the current method is "initSearch".
 * validate() runs only for INSERT and UPDATE requests and walks a fixed chain of checks, stopping
 * at the first failure after storing a warning message key in the session and an error text on the
 * calling action. The external CA alias check depends on a list of strings that must already be in
 * the session under "list_reg_cvca".
 */
package com.dalvovia.adss.console.spoc.sp;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.List;

import javax.servlet.http.HttpSession;

public class ASC_ManageSpocProfilesForm extends ASC_CommonForm
{
	/**
	 * Used only to record exceptions caught and swallowed by validate().
	 */
	private static final ASC_LogManager	m_objLogManager	= new ASC_LogManager(ASC_ManageSpocProfilesForm.class);
	public static final String			REQUEST_MODE	= "REQUEST_MODE";
	public static final String			CA_ALIAS		= "CA_ALIAS";
	/**
	 * Request mode read by reset() and validate(), and compared case-insensitively with
	 * "initSearch", INSERT and UPDATE.
	 */
	private String						method			= null;
	private String						profileID		= null;
	public static final String			MODULE_ID		= "ADSS.Module.SPOC_SERVICE";
	public static final String			SUB_MODULE_ID	= "ADSS.SubModule.SPOC_SERVICE.SPOC_PROFILES";
	public static final String			INSERT			= "INSERT";
	public static final String			UPDATE			= "UPDATE";
	public static final String			DELETE			= "DELETE";
	private String						spocProfileID	= null;
	private String						spocProfileName	= null;
	private String						description		= null;
	/**
	 * Has no initializer, but the constructor's reset() sets it to an empty string; validate()
	 * accepts only ACTIVE or INACTIVE.
	 */
	private String						status;
	/**
	 * Each entry must be one of the three request labels checked in validate(); reset() leaves
	 * both target arrays untouched.
	 */
	private String[]					targetRequestAuto;
	private String[]					targetRequestManual;
	private String selectedMode = null;
	private boolean requestDomesticCertificate          = false;
	private boolean requestForeignCertificate           = false;
	private boolean requestCACertificates               = false;
	/**
	 * Search filters, kept apart from the edit fields above. reset() clears only some of them, and
	 * only in initSearch mode, so searchRequestAuto, searchRequestManual and the two searchTarget
	 * arrays keep their values across resets.
	 */
	private String searchStatus;
	private String searchSpocProfileID;
	private String searchSpocProfileName;
	private boolean searchRequestDomesticCertificate    = false;
	private boolean searchRequestForeignCertificate     = false;
	private boolean searchRequestCACertificates         = false;
	private String searchSelectedMode = null;
	private String searchCvca;
	private String searchRequestAuto;
	private String searchRequestManual;
	private String[] searchTargetRequestAuto;
	private String[] searchTargetRequestManual;
	private String automaticRequest;
	private String manualRequest;
	/**
	 * Alias of the CA chosen on the page; validate() requires it to be non-empty, not "none",
	 * listed in the session's registered CVCA list, and within 50 characters.
	 */
	private String externalCAAlias;

	public String getSearchCvca() {
		return searchCvca;
	}

	public void setSearchCvca(String searchCvca) {
		this.searchCvca = searchCvca;
	}

	public String[] getSearchTargetRequestAuto() {
		return searchTargetRequestAuto;
	}

	public void setSearchTargetRequestAuto(String[] searchTargetRequestAuto) {
		this.searchTargetRequestAuto = searchTargetRequestAuto;
	}

	public String[] getSearchTargetRequestManual() {
		return searchTargetRequestManual;
	}

	public void setSearchTargetRequestManual(String[] searchTargetRequestManual) {
		this.searchTargetRequestManual = searchTargetRequestManual;
	}

	public String getSearchRequestAuto() {
		return searchRequestAuto;
	}

	public void setSearchRequestAuto(String searchRequestAuto) {
		this.searchRequestAuto = searchRequestAuto;
	}

	public String getSearchRequestManual() {
		return searchRequestManual;
	}

	public void setSearchRequestManual(String searchRequestManual) {
		this.searchRequestManual = searchRequestManual;
	}

	public String getExternalCAAlias() {
		return externalCAAlias;
	}

	public void setExternalCAAlias(String externalCAAlias) {
		this.externalCAAlias = externalCAAlias;
	}

	/**
	 * Limits passed to validateLength for the profile name and the description.
	 */
	public static final Integer			PROFILE_NAME_DB_LENGTH										= 100;
	public static final Integer			DESCRIPTION_DB_LENGTH										= 500;

	/**
	 * At construction the method is still null, so reset() clears only the edit fields, and the
	 * search fields keep their Java defaults of null strings and false flags.
	 */
	public ASC_ManageSpocProfilesForm()
	{
		reset();
	}
	

	public void setSpocProfileID(String spocProfileID) {
		this.spocProfileID = spocProfileID;
	}

	public void setSpocProfileName(String spocProfileName) {
		this.spocProfileName = spocProfileName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void setMethod(String method)
	{
		this.method = method;
	}

	public void setProfileID(String profileID)
	{
		this.profileID = profileID;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSpocProfileID() {
		return spocProfileID;
	}

	public String getSpocProfileName() {
		return spocProfileName;
	}

	public String getDescription() {
		return description;
	}

	public String[] getTargetRequestAuto() {
		return targetRequestAuto;
	}

	public void setTargetRequestAuto(String[] targetRequestAuto) {
		this.targetRequestAuto = targetRequestAuto;
	}

	public String[] getTargetRequestManual() {
		return targetRequestManual;
	}

	public void setTargetRequestManual(String[] targetRequestManual) {
		this.targetRequestManual = targetRequestManual;
	}

	public String getAutomaticRequest() {
		return automaticRequest;
	}

	public void setAutomaticRequest(String automaticRequest) {
		this.automaticRequest = automaticRequest;
	}

	public String getManualRequest() {
		return manualRequest;
	}

	public void setManualRequest(String manualRequest) {
		this.manualRequest = manualRequest;
	}

	@Override
	public void reset()
	{
		setSpocProfileID("") ;
		setStatus("");
		setSpocProfileName("");
		setDescription("");
		setRequestDomesticCertificate(false);
		setRequestCACertificates(false);
		setRequestForeignCertificate(false);
		setFetchDirection("");
		
		// The null check keeps reset() usable before a method has been set; paging and search
		// filters are cleared only when a new search is being started.
		if (getMethod() != null && getMethod().equalsIgnoreCase("initSearch"))
		{
			setTotalPages(0L);
			setCurrentPageNo(0L);
			setSearchSpocProfileID("");
			setSearchSpocProfileName("");
			setSearchStatus("");
			setSearchRequestCACertificates(false);
			setSearchRequestDomesticCertificate(false);
			setSearchRequestForeignCertificate(false);
			setSearchSelectedMode("");
			setSearchCvca("");
		}
	}

	@Override
	public String getMethod()
	{
		return method;
	}

	public String getProfileID()
	{
		return profileID;
	}

	public String getStatus()
	{
		return status;
	}
	
	public String getSearchStatus()
	{
		return searchStatus;
	}
	
	public void setSearchStatus(String searchStatus)
	{
		this.searchStatus = searchStatus;
	}
	
	/**
	 * Check order matters: each failing check sets the session warning key, adds the action error
	 * and returns, so at most one problem is reported per call and later fields go unchecked. Any
	 * exception thrown inside is logged and swallowed, leaving no error on the action.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session)
	{
		try
		{
			// Other methods, such as DELETE or a search, skip validation entirely.
			if (!getMethod().equalsIgnoreCase(ASC_ManageSpocProfilesForm.INSERT) && !getMethod().equalsIgnoreCase(ASC_ManageSpocProfilesForm.UPDATE))
			{
				return;
			}
			
			if (ASC_Util.isNullOrEmpty(getStatus()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.reg.cvca.status.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.reg.cvca.status.required"));
				return;
			}
			
			// Membership is decided by ASC_Validation.exists against the two allowed values; a
			// failure reuses the same message key as a missing status.
			if (!ASC_Validation.exists(getStatus(), new String[] {"ACTIVE", "INACTIVE"}))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.reg.cvca.status.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.reg.cvca.status.required"));
				return;
			}

			// A true result from validateLength is treated as too long, here beyond 20 characters;
			// the same reading applies to every later validateLength call.
			if (ASC_FormValidations.validateLength(getStatus(), 20))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.reg.cvca.status.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.reg.cvca.status.length"));
				return;
			}

			if (ASC_Util.isNullOrEmpty(getSpocProfileID()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.profile.id.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.profile.id.required"));
				return;
			}
			if (ASC_Util.isNullOrEmpty(getSpocProfileName()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.profile.name.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.profile.name.required"));
				return;
			}

			if (ASC_FormValidations.validateLength(getSpocProfileName(), PROFILE_NAME_DB_LENGTH))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.profile.name.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.profile.name.length"));
				return;
			}

			// The description is optional: a null or empty value skips the length check against
			// DESCRIPTION_DB_LENGTH.
			if (!ASC_Util.isNullOrEmpty(getDescription()) && ASC_FormValidations.validateLength(getDescription(), DESCRIPTION_DB_LENGTH))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.profile.description.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.profile.description.length"));
				return;
			}

			// The comparison with "none" ignores case, so "NONE" is also rejected as no selection.
			if (ASC_Util.isNullOrEmpty(getExternalCAAlias()) || getExternalCAAlias().equalsIgnoreCase("none"))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.profile.externalCaAlias.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.profile.externalCaAlias.required"));
				return;
			}

			// The alias must also match an entry of the session list read by
			// validateCvcaCertificate, compared with case-sensitive equals. An unmatched alias or
			// a missing list reports the same required message as an empty alias.
			if (!validateCvcaCertificate(session))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.profile.externalCaAlias.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.profile.externalCaAlias.required"));
				return;
			}

			if (ASC_FormValidations.validateLength(getExternalCAAlias(), 50))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "spoc.profile.externalCaAlias.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("spoc.profile.externalCaAlias.length"));
				return;
			}

			// Each selected automatic target must be exactly one of the three labels below, so a
			// change to those label texts has to be made here too. The loop bound comes from the
			// getter while each element is read from the field, which is the same array.
			if(!ASC_Util.isNullOrEmpty(getTargetRequestAuto()))
			{
				for (int i = 0; i < getTargetRequestAuto().length; i++)
				{
					String str_targetRequestAuto = targetRequestAuto[i];
					if (!ASC_Validation.exists(str_targetRequestAuto,new String[] {"CA Certificate Request", "Domestic Certificate Request", "Foriegn Certificate Request" }))
					{
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.spoc.auto.req.validate");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.spoc.auto.req.validate"));
						return;
					}
				}
			}

			// The same label rule applies to manual targets, reported with their own message key.
			if(!ASC_Util.isNullOrEmpty(getTargetRequestManual()))
			{
				for (String str_targetRequestManual:getTargetRequestManual())
				{
					if (!ASC_Validation.exists(str_targetRequestManual,new String[] {"CA Certificate Request", "Domestic Certificate Request", "Foriegn Certificate Request" }))
					{
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.spoc.manual.req.validate");
						a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.spoc.manual.req.validate"));
						return;
					}
				}
			}

			// The entries are joined with commas and the joined text is limited to 500 characters.
			// For example, all three labels give 22 + 28 + 27 characters plus 2 commas, 79 in
			// total; duplicates pass the label check, so only repeated entries can approach the
			// limit.
			if(!ASC_Util.isNullOrEmpty(getTargetRequestAuto()) && ASC_FormValidations.validateLength(String.join(",", getTargetRequestAuto()), 500))
			{

				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.spoc.auto.req.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.spoc.auto.req.length"));
				return;
			}

			// This is the last check, so no return is needed after recording its error.
			if(!ASC_Util.isNullOrEmpty(getTargetRequestManual()) && ASC_FormValidations.validateLength(String.join(",", getTargetRequestManual()),500))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.spoc.manual.req.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.spoc.manual.req.length"));
			}
		}

		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getLocalizedMessage(), ex);
		}

	}

	/**
	 * Returns false when the session has no "list_reg_cvca" attribute. The attribute is cast to a
	 * list of strings without checking its type, so any other content throws ClassCastException,
	 * which validate() logs and swallows.
	 */
	private boolean validateCvcaCertificate(HttpSession session) {
		boolean isValid = false;
		List<String> reg_cvca_cert = (List<String>) session.getAttribute("list_reg_cvca");
		if (reg_cvca_cert != null) {
			for (String obj_rgCV: reg_cvca_cert) {
				if (obj_rgCV.equals(this.getExternalCAAlias())) {
					isValid = true;
					break;
				}
			}
		}
		return isValid;
	}

	/**
	 * Accessors for the search filters; in initSearch mode reset() blanks the ID, name, status,
	 * mode, CVCA and certificate flags.
	 */
	public String getSearchSpocProfileID() {
		return searchSpocProfileID;
	}

	public void setSearchSpocProfileID(String searchSpocProfileID) {
		this.searchSpocProfileID = searchSpocProfileID;
	}

	public String getSearchSpocProfileName() {
		return searchSpocProfileName;
	}

	public void setSearchSpocProfileName(String searchSpocProfileName) {
		this.searchSpocProfileName = searchSpocProfileName;
	}

	public String getSelectedMode() {
		return selectedMode;
	}

	public void setSelectedMode(String selectedMode) {
		this.selectedMode = selectedMode;
	}

	public String getSearchSelectedMode() {
		return searchSelectedMode;
	}

	public void setSearchSelectedMode(String searchSelectedMode) {
		this.searchSelectedMode = searchSelectedMode;
	}

	public boolean isSearchRequestDomesticCertificate() {
		return searchRequestDomesticCertificate;
	}

	public void setSearchRequestDomesticCertificate(boolean searchRequestDomesticCertificate) {
		this.searchRequestDomesticCertificate = searchRequestDomesticCertificate;
	}

	public boolean isSearchRequestForeignCertificate() {
		return searchRequestForeignCertificate;
	}

	public void setSearchRequestForeignCertificate(boolean searchRequestForeignCertificate) {
		this.searchRequestForeignCertificate = searchRequestForeignCertificate;
	}

	public boolean isSearchRequestCACertificates() {
		return searchRequestCACertificates;
	}

	public void setSearchRequestCACertificates(boolean searchRequestCACertificates) {
		this.searchRequestCACertificates = searchRequestCACertificates;
	}

	/**
	 * Edit-side certificate flags, set to false by every reset().
	 */
	public boolean isRequestDomesticCertificate() {
		return requestDomesticCertificate;
	}

	public void setRequestDomesticCertificate(boolean requestDomesticCertificate) {
		this.requestDomesticCertificate = requestDomesticCertificate;
	}

	public boolean isRequestForeignCertificate() {
		return requestForeignCertificate;
	}

	public void setRequestForeignCertificate(boolean requestForeignCertificate) {
		this.requestForeignCertificate = requestForeignCertificate;
	}

	public boolean isRequestCACertificates() {
		return requestCACertificates;
	}

	public void setRequestCACertificates(boolean requestCACertificates) {
		this.requestCACertificates = requestCACertificates;
	}

}
