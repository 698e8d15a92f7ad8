/*
 * Carries the values an admin console form submits for a CV certification profile, plus separate
 * search filters and the paging state inherited from ASC_CommonForm. validate checks the profile
 * fields in a fixed order and stops at the first failure. Each failure records the same message
 * twice: in the session as a WARNING_MESSAGE, and as an action error on the calling
 * ASC_CommonAction. validate returns nothing, so callers must inspect the action's errors
 * afterwards. The validity period and unit are checked only when useValidityFrom equals
 * USE_CUSTOM.
 */
package com.dalvovia.adss.console.certification.cvp;

import com.dalvovia.adss.common.enums.cvprofile.ASC_CvProfileAttributes;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.certification.dao.ASC_ConsoleDAO;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpSession;

public class ASC_ManageCvProfilesActionForm extends ASC_CommonForm {
	private String status = null;
	private String profileId = null;
	private String name = null;
	private String description = null;
	/**
	 * To pass validate, each element must name a constant of ASC_CvProfileAttributes; null or an
	 * empty array skips that check.
	 */
	private String[] allowedAutoProcessRequest=null;
	/**
	 * Checked element by element like allowedAutoProcessRequest, and also required to be non-empty
	 * when autoProcessAuthenicatedRequest is true.
	 */
	private String[] allowedManualProcessRequest=null;
	 /**
	  * When true, validate fails unless allowedManualProcessRequest holds at least one entry.
	  */
	 private boolean autoProcessAuthenicatedRequest;
	    private String cvCertTemplate;
	    private boolean useValidityFromTemplate;
	    /**
	     * Compared against USE_CUSTOM in validate; any other value, null included, skips every
	     * validity-period and unit check.
	     */
	    private String useValidityFrom;
	    /**
	     * A primitive int, so an unset value reads as 0, which validate reports as required when
	     * USE_CUSTOM is chosen.
	     */
	    private int  validityPeriod;
	    private String  validityPeriodUnit;
	    /**
	     * validate never reads the search fields; they are only stored and returned through their
	     * accessors.
	     */
	    private String searchStatus;
	    private String searchCvProfileID;
	    private String searchCvProfileName;
	    private String searchValidityPeriod;
	    private String searchValidityPeriodUnit;
	 
	 public static final String CV_PROFILE_CV_CERT_TEMPLATES_LIST_KEY = "listCvCertTemplates";
	 public static final String CV_PROFILE_LIST_KEY = "cvCertificationProfilesList";
	 public static final String LIST_AUTO_PROCESS_REQUESTS = "list_autoProcessRequesta";
	 public static final String LIST_MANUALL_PROCESS_REQUESTS = "list_manualProcessRequesta";
	    public static final String USE_FROM_TEMPLATE="USE_FROM_TEMPLATE";
	    public static final String USE_CUSTOM="USE_CUSTOM";
	    
	 /**
	  * Allowed status values, passed to ASC_Validation.isValid after the required-status check.
	  */
	 public final List<String> statusOptions = Arrays.asList("ACTIVE", "INACTIVE");
	 /**
	  * Allowed unit values, checked only on the USE_CUSTOM path.
	  */
	 public final List<String> validityPeriodUnitOptions = Arrays.asList("DAYS", "MONTHS", "YEARS");

	/**
	 * Runs reset so the form starts with paging cleared whenever the method name already equals
	 * initSearch.
	 */
	public ASC_ManageCvProfilesActionForm() {
		reset();
	}

	@Override
	public void reset() {
		// Paging is zeroed only for initSearch, compared ignoring case; testing for null first
		// keeps equalsIgnoreCase from being called on a null method name.
		if(getMethod() != null && getMethod().equalsIgnoreCase("initSearch")) {
			setTotalPages(0);
			setCurrentPageNo(0);
		}
	}

	/**
	 * Runs one check after another and returns at the first failure, so at most one error is
	 * recorded per call. Each failure both sets a WARNING_MESSAGE in the session and adds an
	 * action error on the action.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) {

		ASC_ConsoleDAO obj_consoleDAO = null;

		//STATUS
		if (ASC_Util.isNullOrEmpty(this.getStatus())) {
			// Status comes first; a null or empty value stops validation before membership or
			// length is tested.
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certification.cv.status.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("certification.cv.status.required"));
			return;
		}

		// Membership is tested before length, so an unknown status reports as invalid even if it
		// is also too long.
		if (!ASC_Validation.isValid(statusOptions, this.status)) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certification.cv.status.invalid");
			a_objCommonAction.addActionError(a_objCommonAction.getText("certification.cv.status.invalid"));
			return;
		}

		// A true result from validateLength counts as a failure; the limit for status is 20.
		if (ASC_FormValidations.validateLength(this.getStatus(), 20)) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certification.cv.status.length");
			a_objCommonAction.addActionError(a_objCommonAction.getText("certification.cv.status.length"));
			return;
		}

		//PROFILE ID
		if (ASC_Util.isNullOrEmpty(this.getProfileId())) {
			// Profile ID is required, with a length limit of 50.
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certification.cv.profile.id.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("certification.cv.profile.id.required"));
			return;
		}

		if (ASC_FormValidations.validateLength(this.getProfileId(), 50)) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certification.cv.profile.id.length");
			a_objCommonAction.addActionError(a_objCommonAction.getText("certification.cv.profile.id.length"));
			return;
		}

		//NAME
		if (ASC_Util.isNullOrEmpty(this.getName())) {
			// Name is required, with a length limit of 50.
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certification.cv.profile.name.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("certification.cv.profile.name.required"));
			return;
		}

		if (ASC_FormValidations.validateLength(this.getName(), 50)) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certification.cv.profile.name.length");
			a_objCommonAction.addActionError(a_objCommonAction.getText("certification.cv.profile.name.length"));
			return;
		}

		//DESCRIPTION
		if (!ASC_Util.isNullOrEmpty(this.getDescription())) {
			// Description is optional; only its length, limit 500, is checked, and only when it is
			// present.
			if (ASC_FormValidations.validateLength(this.getDescription(), 500)) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certification.cv.profile.description.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("certification.cv.profile.description.length"));
				return;
			}
		}

		//CV CERT TEMPLATE
		if (ASC_Util.isNullOrEmpty(this.getCvCertTemplate())) {
			// Template is required before any lookup is made.
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certification.cv.profile.cvTemplate.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("certification.cv.profile.cvTemplate.required"));
			return;
		}

		// Existence is looked up before the length check, so an overlong template name is reported
		// as invalid rather than too long.
		if (!ASC_Validation.isCVCertificateTemplateExists(cvCertTemplate)) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certification.cv.profile.cvTemplate.invalid");
			a_objCommonAction.addActionError(a_objCommonAction.getText("certification.cv.profile.cvTemplate.invalid"));
			return;
		}

		if (ASC_FormValidations.validateLength(this.getCvCertTemplate(), 500)) {
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certification.cv.profile.cvTemplate.length");
			a_objCommonAction.addActionError(a_objCommonAction.getText("certification.cv.profile.cvTemplate.length"));
			return;
		}

		//USE VALIDITY FROM
		if (USE_CUSTOM.equals(this.getUseValidityFrom())) {
			// Comparing the decimal string with "0" amounts to validityPeriod == 0, the default of
			// an unset int.
			if (Integer.toString(this.getValidityPeriod()).equalsIgnoreCase("0")) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certification.profile.validityPeriod.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.validityPeriod.required"));
				return;
			}

			// The string form of an int is at most eleven characters, so this limit of 500 is
			// checked against that short text.
			if (ASC_FormValidations.validateLength(Integer.toString(this.getValidityPeriod()), 500)) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certification.profile.validityPeriod.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.validityPeriod.length"));
				return;
			}

			// Together with the zero check, only 1 to 99 pass. For example, 120 fails here, -5
			// gets past the zero test and fails here, and 12 passes.
			if(this.getValidityPeriod() < 0 || this.getValidityPeriod() > 99) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certification.profile.validityPeriod.positive.integer");
				a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.validityPeriod.positive.integer"));
				return;
			}
			
			// The unit is then checked in three steps: required, length limit 500, and membership
			// in validityPeriodUnitOptions.
			if (ASC_Util.isNullOrEmpty(this.getValidityPeriodUnit())) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certification.profile.validityPeriodunit.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.validityPeriodunit.required"));
				return;
			}

			if (ASC_FormValidations.validateLength(this.getValidityPeriodUnit(), 500)) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certification.profile.validityPeriodunit.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.validityPeriodunit.length"));
				return;
			}

			if (!ASC_Validation.isValid(validityPeriodUnitOptions, this.validityPeriodUnit)) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certification.profile.validityPeriodUnit.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.validityPeriodUnit.invalid"));
				return;
			}
		}

		//ALLOWED MANUAL PROCESS REQUESTS
		if (!ASC_Util.isNullOrEmpty(this.getAllowedManualProcessRequest())) {
			String[] arr_allowedManualProcessRequests = this.getAllowedManualProcessRequest();

			// Enum valueOf throws IllegalArgumentException for a name with no matching constant
			// and NullPointerException for a null element; catching Exception maps either one to
			// the message. The constant that is returned is discarded.
			for (String str_request : arr_allowedManualProcessRequests) {
				try {
					ASC_CvProfileAttributes.valueOf(str_request);
				} catch (Exception e) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "Invalid options selected for Manual Processing");
					a_objCommonAction.addActionError(a_objCommonAction.getText("Invalid options selected for Manual Processing"));
					return;
				}
			}
		}

		//ALLOWED AUTO PROCESS REQUESTS
		if (!ASC_Util.isNullOrEmpty(this.getAllowedAutoProcessRequest())) {
			String[] arr_allowedAutoProcessRequests = this.getAllowedAutoProcessRequest();

			// Same per-element enum lookup as the manual list, with its own message for automatic
			// processing.
			for (String str_request : arr_allowedAutoProcessRequests) {
				try {
					ASC_CvProfileAttributes.valueOf(str_request);
				} catch (Exception e) {
					ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "Invalid options selected for Automatic Processing");
					a_objCommonAction.addActionError(a_objCommonAction.getText("Invalid options selected for Automatic Processing"));
					return;
				}
			}
		}

		//AUTO PROCESS AUTHENTICATED REQUESTS
		if (this.isAutoProcessAuthenicatedRequest() && ASC_Util.isNullOrEmpty(this.getAllowedManualProcessRequest())) {
			// Runs only after both lists pass. Example: the flag is true and
			// allowedManualProcessRequest is null or empty, so validation fails here.
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "certification.cv.profile.manual.request.empty");
			a_objCommonAction.addActionError(a_objCommonAction.getText("certification.cv.profile.manual.request.empty"));
			return;
		}
	}

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getProfileId() {
		return profileId;
	}
	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isAutoProcessAuthenicatedRequest() {
		return autoProcessAuthenicatedRequest;
	}
	public void setAutoProcessAuthenicatedRequest(boolean autoProcessAuthenicatedRequest) {
		this.autoProcessAuthenicatedRequest = autoProcessAuthenicatedRequest;
	}
	public boolean isUseValidityFromTemplate() {
		return useValidityFromTemplate;
	}
	public void setUseValidityFromTemplate(boolean useValidityFromTemplate) {
		this.useValidityFromTemplate = useValidityFromTemplate;
	}
	/**
	 * Returns 0 until set, which validate treats as a missing period.
	 */
	public int getValidityPeriod() {
		return validityPeriod;
	}
	public void setValidityPeriod(int validityPeriod) {
		this.validityPeriod = validityPeriod;
	}
	public String getValidityPeriodUnit() {
		return validityPeriodUnit;
	}
	public void setValidityPeriodUnit(String validityPeriodUnit) {
		this.validityPeriodUnit = validityPeriodUnit;
	}
	public String getSearchStatus() {
		return searchStatus;
	}
	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}
	
	public String getSearchCvProfileID() {
		return searchCvProfileID;
	}
	public void setSearchCvProfileID(String searchCvProfileID) {
		this.searchCvProfileID = searchCvProfileID;
	}
	public String getSearchCvProfileName() {
		return searchCvProfileName;
	}
	public void setSearchCvProfileName(String searchCvProfileName) {
		this.searchCvProfileName = searchCvProfileName;
	}
	public String getSearchValidityPeriod() {
		return searchValidityPeriod;
	}
	public void setSearchValidityPeriod(String searchValidityPeriod) {
		this.searchValidityPeriod = searchValidityPeriod;
	}
	public String getSearchValidityPeriodUnit() {
		return searchValidityPeriodUnit;
	}
	public void setSearchValidityPeriodUnit(String searchValidityPeriodUnit) {
		this.searchValidityPeriodUnit = searchValidityPeriodUnit;
	}
	public String getUseValidityFrom() {
		return useValidityFrom;
	}
	public void setUseValidityFrom(String useValidityFrom) {
		this.useValidityFrom = useValidityFrom;
	}
	public String getCvCertTemplate() {
		return cvCertTemplate;
	}
	public void setCvCertTemplate(String cvCertTemplate) {
		this.cvCertTemplate = cvCertTemplate;
	}
	/**
	 * Returns the stored array reference itself, so changes through it also change the form's
	 * contents.
	 */
	public String[] getAllowedAutoProcessRequest() {
		return allowedAutoProcessRequest;
	}
	/**
	 * Keeps the caller's array reference as given; validate later walks its elements.
	 */
	public void setAllowedAutoProcessRequest(String[] allowedAutoProcessRequest) {
		this.allowedAutoProcessRequest = allowedAutoProcessRequest;
	}
	public String[] getAllowedManualProcessRequest() {
		return allowedManualProcessRequest;
	}
	/**
	 * Stores the reference as given; null or empty skips the per-element check in validate.
	 */
	public void setAllowedManualProcessRequest(String[] allowedManualProcessRequest) {
		this.allowedManualProcessRequest = allowedManualProcessRequest;
	}
}
