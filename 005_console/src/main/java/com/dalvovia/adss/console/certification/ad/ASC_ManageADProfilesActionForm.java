/*
 * Holds one directory profile as entered in the console, plus list search criteria, and checks it
 * before the caller saves it. The constructor ties the form to its module and sub-module through
 * inherited fields. reset restores blank values and connection defaults. validate runs its checks
 * in a fixed order, stops at the first failure and reports it twice: as a session warning message
 * and as an action error on the calling action. Only after every field passes does it look up the
 * originator ID and the certification profile through a DAO opened for that call.
 */
package com.dalvovia.adss.console.certification.ad;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.adss.console.certification.dao.ASC_ConsoleDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import javax.servlet.http.HttpSession;

public class ASC_ManageADProfilesActionForm extends ASC_CommonForm {
	/**
	 * Used only in validate's catch block, so exceptions raised during validation are logged
	 * against this class.
	 */
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageADProfilesActionForm.class);
	private static final long serialVersionUID = 486590303952450227L;

	/**
	 * Every value is held as text, including port, timeouts and retries; validate checks
	 * separately that these hold numbers.
	 */
	String domainName, status, description, createdAt, createdBy, lastUpdatedAt, lastUpdatedBy, hmac, password,
			machineName, useSSL, adminUser, timeCheckInterval, responseTimeout, retries, certificationProfile,
			originatorID, port_no;

	/**
	 * Copied into the inherited module fields by the constructor.
	 */
	public final static String MODULE_ID = "ADSS.Module.CERTIFICATION_SERVICE";
	public final static String SUB_MODULE_ID = "ADSS.SubModule.CERTIFICATION_SERVICE.DIRECTORY_INTEGRATION";

	public final static String INSERT = "INSERT";
	public final static String UPDATE = "UPDATE";
	public final static String DELETE = "DELETE";

	public final static String MACHINE_NAME = "MACHINE_NAME";
	public final static String USE_SSL = "USE_SSL";
	public final static String DOMAIN_NAME = "DOMAIN_NAME";
	public final static String ADMIN_USER = "ADMIN_USER";
	public final static String TIME_CHECK_INTERVAL = "TIME_CHECK_INTERVAL";
	public final static String RESPONSE_TIMEOUT = "RESPONSE_TIMEOUT";
	public final static String RETRIES = "RETRIES";
	public final static String CERTIFICATION_PROFILE = "CERTIFICATION_PROFILE";
	public final static String ORIGINATOR_ID = "ORIGINATOR_ID";
	public final static String PORT_NO = "PORT_NO";
	public final static String DIR_ADMIN_PASSWORD_ = "DIR_ADMIN_PASSWORD";
	public final static String TEST_CONNECTION = "testConn";

	/**
	 * Filter values for listing profiles; reset clears them, but validate never reads them.
	 */
	private String searchStatus, searchDirectoryProfileName, searchAdministrator, searchClientID;

	/**
	 * Limits passed to ASC_FormValidations.validateLength in validate, where a true result takes
	 * the error branch; the profile name allows 100 characters and every other field 500.
	 */
	public final static Integer PROFILE_NAME_DB_LENGTH = 100;
	public final static Integer DESCRIPTION_DB_LENGTH = 500;
	public final static Integer IP_DB_LENGTH = 500;
	public final static Integer PORT_DB_LENGTH = 500;
	public final static Integer DIRECTORY_ADMINISTRATION_DB_LENGTH = 500;
	public final static Integer PASSWORD_DB_LENGTH = 500;
	public final static Integer CONNECTION_TIMEOUT_DB_LENGTH = 500;
	public final static Integer TIME_INTERVAL_DB_LENGTH = 500;
	public final static Integer RETRIES_DB_LENGTH = 500;

	/**
	 * Each new form starts bound to the certification service module and its directory integration
	 * sub-module.
	 */
	public ASC_ManageADProfilesActionForm() {
		m_strModule = MODULE_ID;
		m_strSubModule = SUB_MODULE_ID;
	}

	public String getSearchStatus() {
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}

	public String getSearchDirectoryProfileName() {
		return searchDirectoryProfileName;
	}

	/**
	 * The parameter name differs from the field, but the value is stored as the directory profile
	 * name filter.
	 */
	public void setSearchDirectoryProfileName(String searchAttributeProfileName) {
		this.searchDirectoryProfileName = searchAttributeProfileName;
	}

	public String getSearchAdministrator() {
		return searchAdministrator;
	}

	public void setSearchAdministrator(String searchAdministrator) {
		this.searchAdministrator = searchAdministrator;
	}

	public String getSearchClientID() {
		return searchClientID;
	}

	public void setSearchClientID(String searchClientID) {
		this.searchClientID = searchClientID;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCertificationProfile() {
		return certificationProfile;
	}

	public void setCertificationProfile(String certificationProfile) {
		this.certificationProfile = certificationProfile;
	}

	public String getMachineName() {
		return machineName;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	public String getOriginatorID() {
		return originatorID;
	}

	public void setOriginatorID(String originatorID) {
		this.originatorID = originatorID;
	}

	public String getPort_no() {
		return port_no;
	}

	public void setPort_no(String port_no) {
		this.port_no = port_no;
	}

	public String getResponseTimeout() {
		return responseTimeout;
	}

	public void setResponseTimeout(String responseTimeout) {
		this.responseTimeout = responseTimeout;
	}

	public String getRetries() {
		return retries;
	}

	public void setRetries(String retries) {
		this.retries = retries;
	}

	public String getTimeCheckInterval() {
		return timeCheckInterval;
	}

	public void setTimeCheckInterval(String timeCheckInterval) {
		this.timeCheckInterval = timeCheckInterval;
	}

	public String getUseSSL() {
		return useSSL;
	}

	public void setUseSSL(String useSSL) {
		this.useSSL = useSSL;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDomainName() {
		return domainName;
	}

	/**
	 * validate reports errors on this value with the profile name message and the profile name
	 * length limit, so it serves as the profile's name.
	 */
	public void setDomainName(String AdProfileName) {
		this.domainName = AdProfileName;
	}

	public String getAdminUser() {
		return adminUser;
	}

	public void setAdminUser(String adminUser) {
		this.adminUser = adminUser;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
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

	@Override
	public void reset() {
		// Restores defaults so a fresh form passes the numeric checks without input: port "389",
		// time-check interval "60", response timeout "180", retries "3", useSSL "false". Status is
		// set to null, so validate fails on status until a status is supplied.
		domainName = null;
		description = null;
		createdAt = null;
		createdBy = null;
		lastUpdatedAt = null;
		lastUpdatedBy = null;
		hmac = null;
		// Empty rather than null; validate treats both as missing, so a form that was reset and
		// given no password fails the password check.
		password = "";
		status = null;
		machineName = null;
		useSSL = "false";
		adminUser = null;
		timeCheckInterval = "60";
		responseTimeout = "180";
		retries = "3";
		certificationProfile = null;
		originatorID = null;
		port_no = "389";

		// Search filters are cleared together with the profile values, so a reset also drops any
		// list filter.
		searchStatus = null;
		searchDirectoryProfileName = null;
		searchAdministrator = null;
		searchClientID = null;
	}

	/**
	 * Returns nothing; a failure shows up only as one session message and one action error on
	 * a_objCommonAction. Because the checks form a single else-if chain, a form with a bad status
	 * and a missing machine name reports only the status.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) {
		ASC_ConsoleDAO obj_consoleDAO = null;
		try {

			// A DAO is created for each call, before any check, so that the finally block can
			// close it on every path.
			obj_consoleDAO = new ASC_ConsoleDAO();

			// validation for injection
			validateInjection(a_objCommonAction, new String[] { getDomainName() });

			// Status comes first; an empty status short-circuits and is reported without calling
			// isValidProfileStatus.
			if (ASC_Util.isNullOrEmpty(getStatus()) || !ASC_Validation.isValidProfileStatus(getStatus())) {
				// Invalid profile status.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"certification.profile.status.invalid");
				// Each branch uses one message key for both the session warning and the action
				// error text, and any new check should follow the same pattern.
				a_objCommonAction.addActionError(a_objCommonAction.getText("certification.profile.status.invalid"));

			} else if (ASC_Util.isNullOrEmpty(getDomainName())
					|| ASC_FormValidations.validateLength(getDomainName(), PROFILE_NAME_DB_LENGTH)) {
				// Profile name missing or too long.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"directory.profile.name.length.validate");
				// A missing name and a name longer than 100 characters share this message, for
				// example a 150-character name.
				a_objCommonAction.addActionError(a_objCommonAction.getText("directory.profile.name.length.validate"));

			} else if (ASC_FormValidations.validateLength(getDescription(), DESCRIPTION_DB_LENGTH)) {
				// Description too long.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"directory.profile.description.length.validate");
				a_objCommonAction
						.addActionError(a_objCommonAction.getText("directory.profile.description.length.validate"));

			} else if (ASC_Util.isNullOrEmpty(getMachineName())
					|| ASC_FormValidations.validateLength(getMachineName(), IP_DB_LENGTH)) {
				// Machine name missing or too long.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"directory.profile.ip.length.validate");
				a_objCommonAction.addActionError(a_objCommonAction.getText("directory.profile.ip.length.validate"));

			} else if (ASC_Util.isNullOrEmpty(getPort_no())
					|| ASC_FormValidations.validateLength(getPort_no(), PORT_DB_LENGTH)) {
				// Port missing or too long.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"directory.profile.port.length.validate");
				a_objCommonAction.addActionError(a_objCommonAction.getText("directory.profile.port.length.validate"));

			} else if (!ASC_Util.isNullOrEmpty(getPort_no()) && !ASC_Util.isNumber(getPort_no())) {
				// Port number should be valid numeric value.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"directory.profile.port.number.validate");
				// Reached only when the port is present and within its length limit, for example
				// "38a"; an empty port was already reported by the branch above.
				a_objCommonAction.addActionError(a_objCommonAction.getText("directory.profile.port.number.validate"));

			} else if (ASC_Util.isNullOrEmpty(getAdminUser())
					|| ASC_FormValidations.validateLength(getAdminUser(), DIRECTORY_ADMINISTRATION_DB_LENGTH)) {
				// Directory administrator missing or too long.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"directory.profile.directoryadmin.length.validate");
				a_objCommonAction
						.addActionError(a_objCommonAction.getText("directory.profile.directoryadmin.length.validate"));

			} else if (ASC_Util.isNullOrEmpty(getPassword())
					|| ASC_FormValidations.validateLength(getPassword(), PASSWORD_DB_LENGTH)) {
				// Directory password missing or too long.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"directory.profile.password.length.validate");
				// The password is required on each validation. A form that was reset holds an
				// empty password, so it stops here until a new password is entered.
				a_objCommonAction.addActionError(a_objCommonAction.getText("directory.profile.password.length.validate"));

			} else if (ASC_Util.isNullOrEmpty(getResponseTimeout())
					|| ASC_FormValidations.validateLength(getResponseTimeout(), CONNECTION_TIMEOUT_DB_LENGTH)) {
				// Connection timeout missing or too long.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"directory.profile.connectiontimeout.length.validate");
				a_objCommonAction.addActionError(
						a_objCommonAction.getText("directory.profile.connectiontimeout.length.validate"));

			} else if (!ASC_Util.isNullOrEmpty(getResponseTimeout()) && !ASC_Util.isNumber(getResponseTimeout())) {
				// Connection-timeout should be valid numeric value.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"directory.profile.connectiontimeout.number.validate");
				// As with the port, only a present but non-numeric timeout such as "3m" lands
				// here. Numeric means whatever ASC_Util.isNumber accepts; no range is checked.
				a_objCommonAction.addActionError(
						a_objCommonAction.getText("directory.profile.connectiontimeout.number.validate"));

			} else if (ASC_Util.isNullOrEmpty(getTimeCheckInterval())
					|| ASC_FormValidations.validateLength(getTimeCheckInterval(), TIME_INTERVAL_DB_LENGTH)) {
				// Time-check interval missing or too long.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"directory.profile.timecheckinterval.length.validate");
				a_objCommonAction.addActionError(
						a_objCommonAction.getText("directory.profile.timecheckinterval.length.validate"));

			} else if (!ASC_Util.isNullOrEmpty(getTimeCheckInterval()) && !ASC_Util.isNumber(getTimeCheckInterval())) {
				// Time-Check Interval should be valid numeric value.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"directory.profile.timecheckinterval.number.validate");
				// The time-check interval follows the same two-step pattern: missing or too long
				// first, then not numeric.
				a_objCommonAction.addActionError(
						a_objCommonAction.getText("directory.profile.timecheckinterval.number.validate"));

			} else if (ASC_Util.isNullOrEmpty(getRetries())
					|| ASC_FormValidations.validateLength(getRetries(), RETRIES_DB_LENGTH)) {
				// Retries missing or too long.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"directory.profile.retries.length.validate");
				a_objCommonAction.addActionError(a_objCommonAction.getText("directory.profile.retries.length.validate"));

			} else if (!ASC_Util.isNullOrEmpty(getRetries()) && !ASC_Util.isNumber(getRetries())) {
				// Retries should be valid numeric value.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"directory.profile.retries.number.validate");
				// Retries are the last field check; after this point all remaining checks query
				// the database.
				a_objCommonAction.addActionError(a_objCommonAction.getText("directory.profile.retries.number.validate"));

			} else if (obj_consoleDAO.getRelyingPartyForID(originatorID) == null) {
				// Originator ID does not exist
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"directory.profile.clientId.invalid");
				// The database is queried only when every field check has passed. A null result
				// from the originator ID lookup is treated as an unknown client.
				a_objCommonAction.addActionError(a_objCommonAction.getText("directory.profile.clientId.invalid"));

			} else if (obj_consoleDAO.loadCertificateProfile(certificationProfile) == null) {
				// Certification profile not found.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"directory.profile.certProfile.invalid");
				// The certification profile is looked up by the value bound from the form, and a
				// null result is reported as an invalid profile.
				a_objCommonAction.addActionError(a_objCommonAction.getText("directory.profile.certProfile.invalid"));
			}
		} catch (Exception ex) {
			// Exception occurred.
			m_objLogManager.logException(ex.getLocalizedMessage(), ex);
			// String.valueOf turns a null localized message into the text "null", so an action
			// error is still added and the form still counts as failed.
			a_objCommonAction.addActionError(String.valueOf(ex.getLocalizedMessage()));
		} finally {
			// An exception from any check or lookup is logged and added as an action error, not
			// rethrown. The DAO session is cleared and closed on every
			// path. The null check covers a constructor that threw.
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
	}
}
