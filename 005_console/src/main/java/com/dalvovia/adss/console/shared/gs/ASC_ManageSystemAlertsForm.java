/*
 * Validates a form that holds four alert settings on an update request: database monitoring,
 * certificate expiry, configuration change and system health. Each setting has an enable flag, a
 * users array, an "Assign" users array and, for two of them, a period. Setters fill the fields and
 * then validate is called. For each enabled section, validate joins that section's assigned users
 * with commas and checks the result with a length limit of 500, then checks the period where the
 * section has one. The first failure posts a warning to the session and an action error, and stops
 * the remaining checks.
 */
package com.dalvovia.adss.console.shared.gs;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import javax.servlet.http.HttpSession;

public class ASC_ManageSystemAlertsForm extends ASC_CommonForm
{

	/**
	 * validate compares getMethod() with UPDATE, ignoring case, so any other method value,
	 * PRE_LOAD included, passes with no checks at all.
	 */
	public static final String PRE_LOAD="preload";
	public static final String UPDATE="update";
	
	/**
	 * Each of these key constants holds a string equal to its own name.
	 */
	public static final String ENABLE_DB_MONITORING_ALERTS = "ENABLE_DB_MONITORING_ALERTS";
	public static final String DB_MONITORING_ALERT_TARGET_SYSTEM_USERS = "DB_MONITORING_ALERT_TARGET_SYSTEM_USERS";
	public static final String ALERT_CERTIFICATE_EXPIRY = "ALERT_CERTIFICATE_EXPIRY";
	public static final String ALERT_CERTIFICATE_EXPIRY_PERIOD = "ALERT_CERTIFICATE_EXPIRY_PERIOD";
	public static final String ALERT_CERTIFICATE_EXPIRY_USERS = "ALERT_CERTIFICATE_EXPIRY_USERS";
	public static final String ALERT_SYSTEM_CHANGE = "ALERT_SYSTEM_CHANGE";
	public static final String ALERT_SYSTEM_CHANGE_USERS = "ALERT_SYSTEM_CHANGE_USERS";
	public static final String ALERT_SYSTEM_HEALTH_ENABLE = "ALERT_SYSTEM_HEALTH_ENABLE";
	public static final String ALERT_SYSTEM_HEALTH_PERIOD = "ALERT_SYSTEM_HEALTH_PERIOD";
	public static final String ALERT_SYSTEM_HEALTH_USERS = "ALERT_SYSTEM_HEALTH_USERS";
	/**
	 * The fields form four groups of a flag, a users array and an Assign array, and validate reads
	 * only the flag and the Assign array of each group.
	 */
	private boolean enableDatabaseMonitoringAlerts;
	private String[] targetSystemUsers;
	/**
	 * validate checks the length of this array's joined values only when
	 * enableDatabaseMonitoringAlerts is true, and it never looks at targetSystemUsers.
	 */
	private String[] targetSystemUsersAssign;
	
	private boolean enableCertificateExpiryAlerts;
	/**
	 * Starts at 30, so the period check passes unless a setter stores zero or a negative value
	 * while certificate expiry alerts are enabled.
	 */
	private int certExpiryPeriod=30;
	private String[] certificateExpirySystemUsers;
	private String[] certificateExpirySystemUsersAssign;
	
	private boolean enableConfigurationChangeAlerts;
	private String[] configurationChangeSystemUsers;
	private String[] configurationChangeSystemUsersAssign;
	
	private boolean enableSystemHealthAlerts;
	/**
	 * Starts at 6, and like certExpiryPeriod it is rejected only when it is zero or below and its
	 * section is enabled.
	 */
	private int healthCheckPeriod=6;
	private String[] healthCheckSystemUsers;
	private String[] healthCheckSystemUsersAssign;
	
	public boolean isEnableSystemHealthAlerts() {
		return enableSystemHealthAlerts;
	}

	public void setEnableSystemHealthAlerts(boolean enableSystemHealthAlerts) {
		this.enableSystemHealthAlerts = enableSystemHealthAlerts;
	}

	public int getHealthCheckPeriod() {
		return healthCheckPeriod;
	}

	public void setHealthCheckPeriod(int healthCheckPeriod) {
		this.healthCheckPeriod = healthCheckPeriod;
	}

	public String[] getHealthCheckSystemUsers() {
		return healthCheckSystemUsers;
	}

	public void setHealthCheckSystemUsers(String[] healthCheckSystemUsers) {
		this.healthCheckSystemUsers = healthCheckSystemUsers;
	}

	public String[] getHealthCheckSystemUsersAssign() {
		return healthCheckSystemUsersAssign;
	}

	public void setHealthCheckSystemUsersAssign(
			String[] healthCheckSystemUsersAssign) {
		this.healthCheckSystemUsersAssign = healthCheckSystemUsersAssign;
	}

	public boolean isEnableDatabaseMonitoringAlerts() {
		return enableDatabaseMonitoringAlerts;
	}

	public void setEnableDatabaseMonitoringAlerts(
			boolean enableDatabaseMonitoringAlerts) {
		this.enableDatabaseMonitoringAlerts = enableDatabaseMonitoringAlerts;
	}

	public String[] getTargetSystemUsers() {
		return targetSystemUsers;
	}

	public void setTargetSystemUsers(String[] targetSystemUsers) {
		this.targetSystemUsers = targetSystemUsers;
	}

	public String[] getTargetSystemUsersAssign() {
		return targetSystemUsersAssign;
	}

	public void setTargetSystemUsersAssign(String[] targetSystemUsersAssign) {
		this.targetSystemUsersAssign = targetSystemUsersAssign;
	}

	public int getCertExpiryPeriod() {
		return certExpiryPeriod;
	}

	public void setCertExpiryPeriod(int certExpiryPeriod) {
		this.certExpiryPeriod = certExpiryPeriod;
	}

	public String[] getCertificateExpirySystemUsers() {
		return certificateExpirySystemUsers;
	}

	public void setCertificateExpirySystemUsers(
			String[] certificateExpirySystemUsers) {
		this.certificateExpirySystemUsers = certificateExpirySystemUsers;
	}

	public String[] getCertificateExpirySystemUsersAssign() {
		return certificateExpirySystemUsersAssign;
	}

	public void setCertificateExpirySystemUsersAssign(
			String[] certificateExpirySystemUsersAssign) {
		this.certificateExpirySystemUsersAssign = certificateExpirySystemUsersAssign;
	}

	public boolean isEnableCertificateExpiryAlerts() {
		return enableCertificateExpiryAlerts;
	}

	public void setEnableCertificateExpiryAlerts(
			boolean enableCertificateExpiryAlerts) {
		this.enableCertificateExpiryAlerts = enableCertificateExpiryAlerts;
	}

	public String[] getConfigurationChangeSystemUsers() {
		return configurationChangeSystemUsers;
	}

	public void setConfigurationChangeSystemUsers(
			String[] configurationChangeSystemUsers) {
		this.configurationChangeSystemUsers = configurationChangeSystemUsers;
	}

	public String[] getConfigurationChangeSystemUsersAssign() {
		return configurationChangeSystemUsersAssign;
	}

	public void setConfigurationChangeSystemUsersAssign(
			String[] configurationChangeSystemUsersAssign) {
		this.configurationChangeSystemUsersAssign = configurationChangeSystemUsersAssign;
	}

	public boolean isEnableConfigurationChangeAlerts() {
		return enableConfigurationChangeAlerts;
	}

	public void setEnableConfigurationChangeAlerts(
			boolean enableConfigurationChangeAlerts) {
		this.enableConfigurationChangeAlerts = enableConfigurationChangeAlerts;
	}

	public void validate( ASC_CommonAction obj_commonAction, HttpSession  objSession)
	{
		// Checks run in a fixed order: database users, certificate users then period,
		// configuration users, health users then period.
		if(this.getMethod().equalsIgnoreCase(UPDATE))
		{
			// This string is reset at the start of each section, so each 500 limit is checked against
			// that section's assigned users joined on their own.
			String str_sysUsers="";
			// A null or empty Assign array skips the join, so no assigned users never triggers the
			// length warning.
			if(this.isEnableDatabaseMonitoringAlerts() && getTargetSystemUsersAssign()!=null && getTargetSystemUsersAssign().length>0)
			{
				for(int i=0; i<getTargetSystemUsersAssign().length; i++)
				{
					// The last element gets no trailing comma, so {"a","bb","c"} joins to
					// "a,bb,c", 6 characters, which is the string handed to the length check.
					if((i+1)==getTargetSystemUsersAssign().length)
						str_sysUsers+=getTargetSystemUsersAssign()[i];
					else
						str_sysUsers+=getTargetSystemUsersAssign()[i]+",";
				}
				// A true result from validateLength with limit 500 counts as a failure here, and
				// the same message key is posted both as a session WARNING_MESSAGE and as a
				// localized action error.
				if(ASC_FormValidations.validateLength(str_sysUsers, 500))
				{
					ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.systemalerts.targetSystemUsersAssign.length.validate"); 
					obj_commonAction.addActionError( obj_commonAction.getText("adss.console.gs.systemalerts.targetSystemUsersAssign.length.validate") );
					// Returning here means later sections go unchecked, so at most one error is
					// reported per validate call.
					return;
				}
			}
			
			// Inside this block, the period is checked even when no users are assigned, as long as
			// certificate expiry alerts are enabled.
			if(this.isEnableCertificateExpiryAlerts())
			{
				// This section's users are joined on their own, starting from an empty string.
				if(getCertificateExpirySystemUsersAssign()!=null && getCertificateExpirySystemUsersAssign().length>0)
				{
					str_sysUsers="";
					for(int i=0; i<getCertificateExpirySystemUsersAssign().length; i++)
					{
						if((i+1)==getCertificateExpirySystemUsersAssign().length)
							str_sysUsers+=getCertificateExpirySystemUsersAssign()[i];
						else
							str_sysUsers+=getCertificateExpirySystemUsersAssign()[i]+",";
					}
					if(ASC_FormValidations.validateLength(str_sysUsers, 500))
					{
						ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.systemalerts.certificateExpirySystemUsersAssign.length.validate"); 
						obj_commonAction.addActionError( obj_commonAction.getText("adss.console.gs.systemalerts.certificateExpirySystemUsersAssign.length.validate") );
						return;
					}
				}
				// A period of 0, for example, fails here with the "required" key, and
				// isValidInteger is consulted only for positive periods.
				if(this.getCertExpiryPeriod() <=0)
				{
					ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.sa.certExpiryPeriod.required"); 
					obj_commonAction.addActionError( obj_commonAction.getText("adss.console.gs.sa.certExpiryPeriod.required") );
					return;
				}
				else if(!ASC_FormValidations.isValidInteger(this.getCertExpiryPeriod()))
				{
					// This invalid-period message is the second and last certificate check, so a
					// positive period that isValidInteger rejects stops validation here.
					ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.sa.certExpiryPeriod.invalid"); 
					obj_commonAction.addActionError( obj_commonAction.getText("adss.console.gs.sa.certExpiryPeriod.invalid") );
					return;
				}
			}
			
			// This section has no period, so it is checked only when the flag is true and there
			// are users to join.
			if(this.isEnableConfigurationChangeAlerts() && getConfigurationChangeSystemUsersAssign()!=null && getConfigurationChangeSystemUsersAssign().length>0)
			{
				str_sysUsers="";
				for(int i=0; i<getConfigurationChangeSystemUsersAssign().length; i++)
				{
					if((i+1)==getConfigurationChangeSystemUsersAssign().length)
						str_sysUsers+=getConfigurationChangeSystemUsersAssign()[i];
					else
						str_sysUsers+=getConfigurationChangeSystemUsersAssign()[i]+",";
				}
				if(ASC_FormValidations.validateLength(str_sysUsers, 500))
				{
					ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.systemalerts.configurationChangeSystemUsersAssign.length.validate"); 
					obj_commonAction.addActionError( obj_commonAction.getText("adss.console.gs.systemalerts.configurationChangeSystemUsersAssign.length.validate") );
					return;
				}
			}
			
			// Ordered last, this section is reached only when every earlier enabled section
			// passed.
			if(this.isEnableSystemHealthAlerts())
			{
				if(getHealthCheckSystemUsersAssign()!=null && getHealthCheckSystemUsersAssign().length>0)
				{
					str_sysUsers="";
					for(int i=0; i<getHealthCheckSystemUsersAssign().length; i++)
					{
						if((i+1)==getHealthCheckSystemUsersAssign().length)
							str_sysUsers+=getHealthCheckSystemUsersAssign()[i];
						else
							str_sysUsers+=getHealthCheckSystemUsersAssign()[i]+",";
					}
					// The health users are joined from an empty string just like the other
					// sections, so earlier sections' users never count toward this limit.
					if(ASC_FormValidations.validateLength(str_sysUsers, 500))
					{
						ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.systemalerts.healthCheckSystemUsersAssign.length.validate"); 
						obj_commonAction.addActionError( obj_commonAction.getText("adss.console.gs.systemalerts.healthCheckSystemUsersAssign.length.validate") );
						return;
					}
				}
				// As with the certificate period, a value of zero or below reports the "required"
				// key and stops.
				if(this.getHealthCheckPeriod()<=0)
				{
					ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.sa.healthCheckPeriod.required"); 
					obj_commonAction.addActionError( obj_commonAction.getText("adss.console.gs.sa.healthCheckPeriod.required") );
					return;
				}
				else if(!ASC_FormValidations.isValidInteger(this.getHealthCheckPeriod()))
				{
					// This is the final check in validate, so nothing runs after it whether or not
					// it returns.
					ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.gs.sa.healthcheckperiod.invalid"); 
					obj_commonAction.addActionError( obj_commonAction.getText("adss.console.gs.sa.healthcheckperiod.invalid") );
				}
			}
		}
	}
}
