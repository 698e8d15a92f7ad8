package com.dalvovia.adss.console.shared.gs.ntp;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import javax.servlet.http.HttpSession;

/**
 * The Class ASC_ManageNtpServersForm.
 */
public class ASC_ManageNtpServersForm extends ASC_CommonForm {
	/** The Constant preload. */
	public static final String PRELOAD = "preload";

	/** Constant represents the UPDATE. */
	public static final String UPDATE = "UPDATE";

	/** The Constant ENABLE_NTP. */
	public static final String ENABLE_NTP = "ENABLE_NTP";

	/** The Constant NTP_TIME_CHECK_INTERVAL. */
	public static final String NTP_TIME_CHECK_INTERVAL = "NTP_TIME_CHECK_INTERVAL";

	/** The Constant NTP_RESPONSE_TIMEOUT. */
	public static final String NTP_RESPONSE_TIMEOUT = "NTP_RESPONSE_TIMEOUT";

	/** The Constant ENABLE_NTP_ALERT_THRESHOLD. */
	public static final String ENABLE_NTP_ALERT_THRESHOLD = "ENABLE_NTP_ALERT_THRESHOLD";

	/** The Constant NTP_ALERT_THRESHOLD. */
	public static final String NTP_ALERT_THRESHOLD = "NTP_ALERT_THRESHOLD";

	/** Constant represents the NTP_SERVICE_THRESHOLD. */
	public static final String NTP_SERVICE_THRESHOLD = "NTP_SERVICE_THRESHOLD";

	/** Constant represents the ENABLE_NTP_SERVICE_THRESHOLD. */
	public static final String ENABLE_NTP_SERVICE_THRESHOLD = "ENABLE_NTP_SERVICE_THRESHOLD";

	public static final String NTP_ALERT_TARGET_SYSTEM_USERS = "NTP_ALERT_TARGET_SYSTEM_USERS";
	
	
	/** Constant represents the ENABLE_NTP_SERVER_RETRIES. */
	public static final String ENABLE_NTP_SERVER_RETRIES = "ENABLE_NTP_SERVER_RETRIES";

	/** Constant represents the NTP_SERVER_RETRIES. */
	public static final String NTP_SERVER_RETRIES = "NTP_SERVER_RETRIES";
	
	
	/** The ntpResources. */
	private String[] ntpResources;

	/** The ntpTimeout. */
	private long ntpTimeout;

	/** The ntpThreshold. */
	private long ntpThreshold;

	/** The ntpCheckInterval. */
	private long ntpCheckInterval;

	/** The ntpServiceThreshold. */
	private long ntpServiceThreshold;

	/** The ntpUse. */
	private boolean ntpUse;

	/** The ntpAlertThresholdChkBox. */
	private boolean ntpAlertThresholdChkBox;

	/** The ntpServiceThresholdChkBox. */
	private boolean ntpServiceThresholdChkBox;

	private String targetSystemUsers[];

	private String targetSystemUsersAssign[];
	
	/** The ntpServerRetries. */
	private long ntpServerRetries;


	/** The ntpNoOfRetriesChkBox. */
	private boolean ntpNoOfRetriesChkBox;
	

	/**
	 * gets the NTP Number of Retries checkbox.
	 * 
	 * @return the NTP Number of Retries checkbox.
	 */
	public boolean isNtpNoOfRetriesChkBox() {
		return ntpNoOfRetriesChkBox;
	}

	/**
	 * sets the ntpNoOfRetriesChkBox.
	 * 
	 * @param ntpNoOfRetriesChkBox the NTP Number of Retries to be set
	 */
	public void setNtpNoOfRetriesChkBox(boolean ntpNoOfRetriesChkBox) {
		this.ntpNoOfRetriesChkBox = ntpNoOfRetriesChkBox;
	}
	

	public long getNtpServerRetries() {
		return ntpServerRetries;
	}

	public void setNtpServerRetries(long ntpServerRetries) {
		this.ntpServerRetries = ntpServerRetries;
	}

	public String[] getTargetSystemUsers() {
		return targetSystemUsers;
	}

	public String[] getTargetSystemUsersAssign() {
		return targetSystemUsersAssign;
	}

	public void setTargetSystemUsers(String[] targetSystemUsers) {
		this.targetSystemUsers = targetSystemUsers;
	}

	public void setTargetSystemUsersAssign(String[] targetSystemUsersAssign) {
		this.targetSystemUsersAssign = targetSystemUsersAssign;
	}

	/**
	 * gets the NTP service threshold.
	 * 
	 * @return the NTP service threshold.
	 */
	public long getNtpServiceThreshold() {
		return ntpServiceThreshold;
	}

	/**
	 * sets the ntpServiceThreshold.
	 * 
	 * @param ntpServiceThreshold the NTP service threshold to be set
	 */
	public void setNtpServiceThreshold(long ntpServiceThreshold) {
		this.ntpServiceThreshold = ntpServiceThreshold;
	}

	/**
	 * gets the NTP alert threshold checkbox.
	 * 
	 * @return the NTP alert threshold checkbox.
	 */
	public boolean isNtpAlertThresholdChkBox() {
		return ntpAlertThresholdChkBox;
	}

	/**
	 * sets the ntpAlertThresholdChkBox.
	 * 
	 * @param ntpAlertThresholdChkBox the NTP alert threshold checkbox to be set
	 */
	public void setNtpAlertThresholdChkBox(boolean ntpAlertThresholdChkBox) {
		this.ntpAlertThresholdChkBox = ntpAlertThresholdChkBox;
	}

	/**
	 * gets the NTP service threshold checkbox.
	 * 
	 * @return the NTP service threshold checkbox.
	 */
	public boolean isNtpServiceThresholdChkBox() {
		return ntpServiceThresholdChkBox;
	}

	/**
	 * sets the ntpServiceThresholdChkBox.
	 * 
	 * @param ntpServiceThresholdChkBox the NTP service threshold checkbox to be
	 *                                  set
	 */
	public void setNtpServiceThresholdChkBox(boolean ntpServiceThresholdChkBox) {
		this.ntpServiceThresholdChkBox = ntpServiceThresholdChkBox;
	}
	
	/** {@inheritDoc} */
	@Override
	public void reset() {
		setNtpTimeout(0);
		setNtpThreshold(0);
		setNtpCheckInterval(0);
		setNtpServiceThreshold(0);
		setNtpUse(false);
		setMethod(null);
		setNtpResources(null);
		setNtpAlertThresholdChkBox(false);
		setNtpServiceThresholdChkBox(false);
		setTargetSystemUsersAssign(null);
		setNtpNoOfRetriesChkBox(false);
		setNtpServerRetries(0);
	}

	/**
	 * Gets the use value.
	 * 
	 * @return use value.
	 */
	public boolean getNtpUse() {
		return ntpUse;
	}

	/**
	 * sets the use.
	 * 
	 * @param use the use to be set
	 */
	public void setNtpUse(boolean use) {
		this.ntpUse = use;
	}

	/**
	 * Gets the ntpCheckInterval.
	 * 
	 * @return the ntpCheckInterval.
	 */
	public long getNtpCheckInterval() {
		return ntpCheckInterval;
	}

	/**
	 * sets the ntpCheckInterval.
	 * 
	 * @param ntpCheckInterval
	 */
	public void setNtpCheckInterval(long ntpCheckInterval) {
		this.ntpCheckInterval = ntpCheckInterval;
	}

	/**
	 * Gets the NTP Resources.
	 * 
	 * @return the ntpResources
	 */
	public String[] getNtpResources() {
		return ntpResources;
	}

	/**
	 * sets the ntpResources.
	 * 
	 * @param NTPResources the NTP resources to be set
	 */
	public void setNtpResources(String[] NTPResources) {
		ntpResources = NTPResources;
	}

	/**
	 * Gets the ntpTimeout.
	 * 
	 * @return the ntpTimeout.
	 */
	public long getNtpTimeout() {
		return ntpTimeout;
	}

	/**
	 * sets the ntpTimeout.
	 * 
	 * @param ntpTimeout the ntpTimeout to be set
	 */
	public void setNtpTimeout(long ntpTimeout) {
		this.ntpTimeout = ntpTimeout;
	}

	/**
	 * Gets the ntpThreshold.
	 * 
	 * @return the ntpThreshold
	 */
	public long getNtpThreshold() {
		return ntpThreshold;
	}

	/**
	 * sets the ntpThreshold.
	 * 
	 * @param ntpThreshold the ntpThreshold to be set
	 */
	public void setNtpThreshold(long ntpThreshold) {
		this.ntpThreshold = ntpThreshold;
	}

	/**
	 * Validate.
	 * 
	 * @param obj_commonAction the common action
	 * @param objSession       the session
	 */
	public void validate(ASC_CommonAction obj_commonAction, HttpSession objSession) {
		new ASC_Validation();
		obj_commonAction.getRequestSession();
		// The same 500 limit applies to each NTP address and to the comma-joined list of assigned
		// users.
		int MAX_DNS_NAME_LENGTH = 500;
		// When NTP is not enabled, nothing else is checked and no error is raised.
		if (this.getNtpUse()) {
			// A null or empty address list with NTP enabled gives the "required" error.
			if (this.getNtpResources() != null && this.getNtpResources().length != 0) {
				// Checking stops at the first bad address, so only one address error is ever
				// reported.
				for (String value : this.getNtpResources()) {
					// An address passes if it is a valid domain, IPv4 or IPv6 address. It must
					// then also pass the length check.
					if (!ASC_FormValidations.validateDomain(value)
							&& !ASC_FormValidations.validateIPv4(value)
							&& !ASC_FormValidations.validateIPv6(value)) {
						// Every failure stores the key as a session warning and adds the text as
						// an action error, then returns. At most one problem is reported per call.
						ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ntp.ntpAddress.invalid");
						obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ntp.ntpAddress.invalid"));
						return;
					} else {
						// A true result from validateLength is treated as too long.
						if (ASC_FormValidations.validateLength(value,MAX_DNS_NAME_LENGTH)) {
							ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ntp.ntpAddress.length.validate");
							obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ntp.ntpAddress.length.validate"));
							return;
						}
						
					}
				}

			} else {
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ntp.ntpAddress.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ntp.ntpAddress.required"));
				return;
			}
			
			// The interval and the timeout are always checked while NTP is enabled, whatever the
			// checkbox states. Each long is checked through its decimal text.
			if (!ASC_FormValidations.isValidInteger(String.valueOf(this.getNtpCheckInterval()))) {
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ntp.checkInterval.length.validate");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ntp.checkInterval.length.validate"));
				return;
			} 
			
			if (!ASC_FormValidations.isValidInteger(String.valueOf(this.getNtpTimeout()))) {
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ntp.ntptimeout.length.validate");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ntp.ntptimeout.length.validate"));
				return;
			} 
			
			// At least one of the alert threshold, service threshold or retries checkboxes must be
			// ticked.
			if (!this.isNtpAlertThresholdChkBox() && !this.isNtpServiceThresholdChkBox() && !this.isNtpNoOfRetriesChkBox()) 
			{
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ntp.ntpAlertThresholdChkBox.checked");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ntp.ntpAlertThresholdChkBox.checked"));
				return;
			}
			
			// The alert threshold is validated only when its checkbox is ticked.
			if(this.isNtpAlertThresholdChkBox() && !ASC_FormValidations.isValidInteger(String.valueOf(this.getNtpThreshold())) )
			{
				ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ntp.ntpthreshold.length.validate");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ntp.ntpthreshold.length.validate"));
				return;
			}
			
			if(this.isNtpServiceThresholdChkBox())
			{
				if(!ASC_FormValidations.isValidInteger(String.valueOf(this.getNtpServiceThreshold())) )
				{
					ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ntp.ntpservicethreshold.length.validate");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ntp.ntpservicethreshold.length.validate"));
					return;
				}
				
				// Both thresholds must be enabled for this comparison, and an alert threshold of 0
				// skips it. For example, alert 60 with service 30 fails, while alert 0 or alert 30
				// with service 60 passes.
				if(this.isNtpAlertThresholdChkBox() && (this.getNtpThreshold() != 0 && this.getNtpThreshold() > this.getNtpServiceThreshold()))
				{
					ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ntp.thresholddiff");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ntp.thresholddiff"));
					return;
				}
				
			}
			
			if(this.isNtpNoOfRetriesChkBox())
			{
				// Retries are validated only when the retries checkbox is ticked.
				if(!ASC_FormValidations.isValidInteger(String.valueOf(this.getNtpServerRetries())) )
				{
					ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ntp.ntpserverretries.length.validate");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ntp.ntpserverretries.length.validate"));
					return;
				}
			}
			
			// Builds a comma-separated list of the assigned users to check its total length. For
			// ["a","b"] the loop gives "a,b,", and the trim below leaves "a,b". A single entry is
			// taken without a comma.
			if(this.getTargetSystemUsersAssign() != null && this.getTargetSystemUsersAssign().length > 0){
				String resourceList = "";
				for (String value : this.getTargetSystemUsersAssign()) {
					if(this.getTargetSystemUsersAssign().length == 1){
						resourceList = value;
					}else{
						resourceList += value + ",";
					}
				}
				//to remove the last comma at the end of resource list
				int i_lastIndex = resourceList.lastIndexOf(",");
				if( i_lastIndex != -1 ){
					resourceList = resourceList.substring(0, i_lastIndex);
				}
				// No return follows because this is the last check.
				if (ASC_FormValidations.validateLength(resourceList, MAX_DNS_NAME_LENGTH)) {
					ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.ntp.targetSystemUsersAssign.length.validate");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.gs.ntp.targetSystemUsersAssign.length.validate"));
				}	
			}
		}
	}

}
