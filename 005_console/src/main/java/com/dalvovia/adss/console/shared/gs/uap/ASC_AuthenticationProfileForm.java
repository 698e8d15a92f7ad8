/*
 * Holds the fields of the authentication profile page in the global settings console and checks
 * them before a profile is inserted or updated. The web layer fills the fields through the
 * setters. validate then reads the current command from getMethod() and screens the profile id for
 * injection. For insert or update it walks a fixed chain of checks on status, id, name,
 * description and user authentication method, then checks the fields needed by the two directory
 * methods. The first failing check writes a warning key into the session and a localised action
 * error, then returns, so one submission reports only one problem.
 */
package com.dalvovia.adss.console.shared.gs.uap;

import com.dalvovia.adss.common.enums.ASC_AuthenticationProfileEnum;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import javax.servlet.http.HttpSession;

public class ASC_AuthenticationProfileForm extends ASC_CommonForm
{

	public static final String MODULE_ID = "ADSS.Module.GLOBAL_SETTINGS";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.GLOBAL_SETTINGS.AUTHENTICATION_PROFILES";
	public static final String AUTHENTICATION_PROFILES_LIST = "authenticationProfilesList";
	public static final String SSL_CLIENT_AUTH_CERTS_LIST_KEY = "list_sslClientAuthCertificates";

	/* command methods */
	public static final String LIST = "list";
	/**
	 * Command names compared with getMethod(). In this class only INSERT and UPDATE trigger field
	 * checks; every other command only gets the injection screen on the profile id.
	 */
	public static final String LOAD = "load";
	public static final String INIT = "initSearch";
	public static final String MOVE_TO_LIST = "moveToList";
	public static final String INSERT = "insert";
	public static final String UPDATE = "update";
	public static final String DELETE = "delete";

	/**
	 * Profile fields bound from the edit page. Which of the Azure and domain fields are required
	 * depends on c_strUserAuthMethod in validate.
	 */
	private String c_strProfileId;
	private String c_strProfileName;
	private String c_strStatus;
	private String c_strDescription;
	private String c_strUserAuthMethod;
	private String c_strAzureClientID;
	private String c_strAzureURL;
	private String c_strDomainHostname;
	private String c_strDomainPort;
	private String c_strDomainUsername;
	private String c_strDomainPassword;
	

	/**
	 * Search criteria for the profile list. validate never checks them, and reset sets them back
	 * to empty strings.
	 */
	private String c_strSearchProfileId;
	private String c_strSearchProfileName;
	private String c_strSearchStatus;
	private String c_strSearchProfileType;
	/**
	 * Not read by validate and left untouched by reset.
	 */
	private boolean communicateOverSSL;

	/**
	 * Accepted method names besides the PASSWORD enum name. They are compile-time constants, so
	 * they also serve as the case labels of the switch in validate; changing one changes both the
	 * accepted list and which branch runs.
	 */
	public static final String AZURE_ACTIVE_DIRECTORY = "AZURE_ACTIVE_DIRECTORY";
	public static final String MS_ACTIVE_DIRECTORY = "MS_ACTIVE_DIRECTORY";

	public ASC_AuthenticationProfileForm()
	{
		super();
		// Stores the module and sub-module ids in the inherited fields, so every new form is
		// tagged with this settings area.
		m_strModule = MODULE_ID;
		m_strSubModule = SUB_MODULE_ID;
	}

	public void setProfileId( String a_strProfileId )
	{
		c_strProfileId = a_strProfileId;
	}

	public void setProfileName( String a_strProfileName )
	{
		c_strProfileName = a_strProfileName;
	}

	public void setStatus( String a_strStatus )
	{
		c_strStatus = a_strStatus;
	}

	public void setDescription( String a_strDescription )
	{
		c_strDescription = a_strDescription;
	}

	public String getProfileId()
	{
		return c_strProfileId;
	}

	public String getProfileName()
	{
		return c_strProfileName;
	}

	public String getStatus()
	{
		return c_strStatus;
	}

	public String getDescription()
	{
		return c_strDescription;
	}

	public String getUserAuthMethod()
	{
		return c_strUserAuthMethod;
	}

	public void setUserAuthMethod( String a_strAuthenticationType )
	{
		c_strUserAuthMethod = a_strAuthenticationType;
	}

	public String getDomainHostname()
	{
		return c_strDomainHostname;
	}

	public void setDomainHostname( String domainHostname )
	{
		this.c_strDomainHostname = domainHostname;
	}

	public String getDomainPort()
	{
		return c_strDomainPort;
	}

	public void setDomainPort( String a_strDomainPort )
	{
		this.c_strDomainPort = a_strDomainPort;
	}

	public String getAzureClientID()
	{
		return c_strAzureClientID;
	}

	public void setAzureClientID( String strAzureClientID )
	{
		this.c_strAzureClientID = strAzureClientID;
	}

	public String getAzureURL()
	{
		return c_strAzureURL;
	}

	public void setAzureURL( String strAzureURL )
	{
		this.c_strAzureURL = strAzureURL;
	}

	public String getDomainUsername()
	{
		return c_strDomainUsername;
	}

	public void setDomainUsername( String a_strDomainUsername )
	{
		this.c_strDomainUsername = a_strDomainUsername;
	}




	public String getDomainPassword()
	{
		return c_strDomainPassword;
	}

	public void setDomainPassword( String a_strDomainPassword )
	{
		this.c_strDomainPassword = a_strDomainPassword;
	}




	public String getSearchProfileType()
	{
		return c_strSearchProfileType;
	}

	public void setSearchProfileType( String a_strSearchProfileType )
	{
		this.c_strSearchProfileType = a_strSearchProfileType;
	}

	/**
	 * Column size limits passed to validateLength, where a true result is treated as a length
	 * error. AUTH_PROFILE_ATTRIBUTES_DB_LENGTH is shared by the Azure client id, Azure URL, domain
	 * hostname and domain username checks.
	 */
	public static final Integer STATUS_DB_LENGTH = 20;
	public static final Integer PROFILE_NAME_DB_LENGTH = 50;
	public static final Integer PROFILE_ID_DB_LENGTH = 50;
	public static final Integer DESCRIPTION_DB_LENGTH = 500;
	public static final Integer AUTHENTICATION_TYPE_DB_LENGTH = 50;
	public static final Integer AUTH_PROFILE_ATTRIBUTES_DB_LENGTH = 500;

	/**
	 * Runs the field checks in a fixed order and stops at the first failure. Bad input is not
	 * returned or thrown, so callers detect failure through the action errors added to
	 * a_objCommonAction.
	 */
	public void validate( ASC_CommonAction a_objCommonAction, HttpSession a_session ) throws Exception
	{
		// Only the profile id is screened for injection, and this runs for every command,
		// including list and delete.
		String[] objectIdArray =
		{ c_strProfileId };
		validateInjection( a_objCommonAction, objectIdArray );

		// getMethod() is dereferenced here, so the command must be set before validate is called.
		if( getMethod().equals( UPDATE ) || getMethod().equals( INSERT ) )
		{
			/* validate status */
			if( ASC_Util.isNullOrEmpty( c_strStatus ) )
			{
				// Each failure uses one message key twice: once as a session warning and once as
				// an action error on the current action.
				ASC_WebUtil.setActionMessage( a_session, "WARNING_MESSAGE",
						"adss.console.gs.uap.status.required" );
				a_objCommonAction
						.addActionError( a_objCommonAction.getText( "adss.console.gs.uap.status.required" ) );
				return;
			}

			// Emptiness is checked first, so isValidProfileStatus only ever sees a non-empty
			// status.
			if( !ASC_Validation.isValidProfileStatus( getStatus() ) )
			{
				ASC_WebUtil.setActionMessage( a_session, "WARNING_MESSAGE",
						"adss.console.gs.uap.status.invalid" );
				a_objCommonAction
						.addActionError( a_objCommonAction.getText( "adss.console.gs.uap.status.invalid" ) );
				return;
			}

			// The length check comes after the status whitelist, so an accepted status must also
			// fit STATUS_DB_LENGTH.
			if( ASC_FormValidations.validateLength( c_strStatus, STATUS_DB_LENGTH ) )
			{
				ASC_WebUtil.setActionMessage( a_session, "WARNING_MESSAGE",
						"adss.console.gs.uap.status.length" );
				a_objCommonAction
						.addActionError( a_objCommonAction.getText( "adss.console.gs.uap.status.length" ) );
				return;
			}

			/* validate profile Id */
			if( ASC_Util.isNullOrEmpty( c_strProfileId ) )
			{
				// The id is required and length-limited only for insert and update. It is checked
				// after status, so a blank status is reported even when the id is also blank.
				ASC_WebUtil.setActionMessage( a_session, "WARNING_MESSAGE",
						"adss.console.gs.uap.profileId.required" );
				a_objCommonAction
						.addActionError( a_objCommonAction.getText( "adss.console.gs.uap.profileId.required" ) );
				return;
			}
			if( ASC_FormValidations.validateLength( c_strProfileId, PROFILE_ID_DB_LENGTH ) )
			{
				ASC_WebUtil.setActionMessage( a_session, "WARNING_MESSAGE",
						"adss.console.gs.uap.profileId.length" );
				a_objCommonAction
						.addActionError( a_objCommonAction.getText( "adss.console.gs.uap.profileId.length" ) );
				return;
			}

			/* validate profileName */
			if( ASC_Util.isNullOrEmpty( c_strProfileName ) )
			{
				ASC_WebUtil.setActionMessage( a_session, "WARNING_MESSAGE",
						"adss.console.gs.uap.profileName.required" );
				a_objCommonAction.addActionError(
						a_objCommonAction.getText( "adss.console.gs.uap.profileName.required" ) );
				return;
			}

			if( ASC_FormValidations.validateLength( c_strProfileName, PROFILE_NAME_DB_LENGTH ) )
			{
				ASC_WebUtil.setActionMessage( a_session, "WARNING_MESSAGE",
						"adss.console.gs.authentication.name.length.validate" );
				a_objCommonAction.addActionError( a_objCommonAction
						.getText( "adss.console.gs.authentication.name.length.validate" ) );
				return;
			}

			/* validate description */
			if( !ASC_Util.isNullOrEmpty( c_strDescription ) )
			{
				// The description is optional: a null or empty value skips its length check
				// entirely.
				if( ASC_FormValidations.validateLength( c_strDescription, DESCRIPTION_DB_LENGTH ) )
				{
					ASC_WebUtil.setActionMessage( a_session, "WARNING_MESSAGE",
							"adss.console.gs.uap.description.length" );
					a_objCommonAction.addActionError(
							a_objCommonAction.getText( "adss.console.gs.uap.description.length" ) );
					return;
				}
			}

			/* validate userauthentication method */
			if( ASC_Util.isNullOrEmpty( c_strUserAuthMethod ) )
			{
				ASC_WebUtil.setActionMessage( a_session, "WARNING_MESSAGE",
						"adss.console.gs.uap.userAuthMethod.required" );
				a_objCommonAction.addActionError(
						a_objCommonAction.getText( "adss.console.gs.uap.userAuthMethod.required" ) );
				return;
			}

			// Only three method names pass. PASSWORD needs no further fields and reaches the
			// default branch of the switch below. AZURE_ACTIVE_DIRECTORY, for example, passes here
			// and then requires a client id and a URL.
			if( !getUserAuthMethod().equals( ASC_AuthenticationProfileEnum.PASSWORD.name() ) && !getUserAuthMethod().equals( AZURE_ACTIVE_DIRECTORY )
					&& !getUserAuthMethod().equals( MS_ACTIVE_DIRECTORY ) )
			{
				ASC_WebUtil.setActionMessage( a_session, "WARNING_MESSAGE",
						"adss.console.gs.uap.userAuthMethod.invalid" );
				a_objCommonAction.addActionError(
						a_objCommonAction.getText( "adss.console.gs.uap.userAuthMethod.invalid" ) );
				return;
			}

			if( ASC_FormValidations.validateLength( c_strUserAuthMethod, AUTHENTICATION_TYPE_DB_LENGTH ) )
			{
				ASC_WebUtil.setActionMessage( a_session, "WARNING_MESSAGE",
						"managevp.profile.ocsp.length.validate" );
				a_objCommonAction.addActionError(
						a_objCommonAction.getText( "managevp.profile.ocsp.length.validate" ) );
				return;
			}

			// Method-specific checks. By this point c_strUserAuthMethod is non-null and
			// whitelisted, so the string switch cannot throw on null.
			switch( c_strUserAuthMethod )
			{
				/* if authentication type = MSAzureActiveDirectory */
				case AZURE_ACTIVE_DIRECTORY:

					// Azure needs a client id and a URL, and each must be non-empty and within the
					// attribute length limit.
					if( ASC_Util.isNullOrEmpty( c_strAzureClientID ) )
					{
						ASC_WebUtil.setActionMessage( a_session, "WARNING_MESSAGE",
								"adss.console.gs.uap.userAuthMethod.msAzureActiveDirectory.azureClientId.required" );
						a_objCommonAction.addActionError( a_objCommonAction
								.getText( "adss.console.gs.uap.userAuthMethod.msAzureActiveDirectory.azureClientId.required" ) );
						return;
					}

					if( ASC_FormValidations.validateLength( c_strAzureClientID,
							AUTH_PROFILE_ATTRIBUTES_DB_LENGTH ) )
					{
						ASC_WebUtil.setActionMessage( a_session, "WARNING_MESSAGE",
								"adss.console.gs.uap.userAuthMethod.msAzureActiveDirectory.azureClientId.length.validate" );
						a_objCommonAction.addActionError(
								a_objCommonAction.getText( "adss.console.gs.uap.userAuthMethod.msAzureActiveDirectory.azureClientId.length.validate" ) );
						return;
					}
					if( ASC_Util.isNullOrEmpty( c_strAzureURL ) )
					{
						ASC_WebUtil.setActionMessage( a_session, "WARNING_MESSAGE",
								"adss.console.gs.uap.userAuthMethod.msAzureActiveDirectory.azureURL.required" );
						a_objCommonAction
								.addActionError( a_objCommonAction.getText( "adss.console.gs.uap.userAuthMethod.msAzureActiveDirectory.azureURL.required" ) );
						return;
					}

					else if( ASC_FormValidations.validateLength( c_strAzureURL, AUTH_PROFILE_ATTRIBUTES_DB_LENGTH ) )
					{
						ASC_WebUtil.setActionMessage( a_session, "WARNING_MESSAGE",
								"adss.console.gs.uap.userAuthMethod.msAzureActiveDirectory.azureURL.length.validate" );
						a_objCommonAction
								.addActionError( a_objCommonAction.getText( "adss.console.gs.uap.userAuthMethod.msAzureActiveDirectory.azureURL.length.validate" ) );
						return;
					}
					else if( !ASC_FormValidations.validateUrl( c_strAzureURL ) )
					{
						// URL checks run in the order required, length, then format. A malformed
						// URL that is also over-long therefore reports the length error, not the
						// format error.
						ASC_WebUtil.setActionMessage( a_session, "WARNING_MESSAGE",
								"adss.console.gs.uap.userAuthMethod.msAzureActiveDirectory.azureURL.url.validate" );
						a_objCommonAction
								.addActionError( a_objCommonAction.getText( "adss.console.gs.uap.userAuthMethod.msAzureActiveDirectory.azureURL.url.validate" ) );
						return;
					}

					break;

				/* if authentication type = MS Active Directory */
				case MS_ACTIVE_DIRECTORY:

					// Domain checks run hostname, port, username, then password. Each field is
					// looked at only once the ones before it have passed.
					if( ASC_Util.isNullOrEmpty( c_strDomainHostname ) )
					{
						ASC_WebUtil.setActionMessage( a_session, "WARNING_MESSAGE",
								"adss.console.gs.uap.userAuthMethod.msActiveDirectory.domainHostname.required" );
						a_objCommonAction.addActionError(
								a_objCommonAction.getText( "adss.console.gs.uap.userAuthMethod.msActiveDirectory.domainHostname.required" ) );
						return;
					}

					else if( ASC_FormValidations.validateLength( c_strDomainHostname, AUTH_PROFILE_ATTRIBUTES_DB_LENGTH ) )
					{
						ASC_WebUtil.setActionMessage( a_session, "WARNING_MESSAGE",
								"adss.console.gs.uap.userAuthMethod.msActiveDirectory.domainHostname.length.validate" );
						a_objCommonAction.addActionError(
								a_objCommonAction.getText( "adss.console.gs.uap.userAuthMethod.msActiveDirectory.domainHostname.length.validate" ) );
						return;

					}

					if( ASC_Util.isNullOrEmpty( c_strDomainPort ) )
					{
						ASC_WebUtil.setActionMessage( a_session, "WARNING_MESSAGE",
								"adss.console.gs.uap.userAuthMethod.msActiveDirectory.domainPort.required" );
						a_objCommonAction.addActionError(
								a_objCommonAction.getText( "adss.console.gs.uap.userAuthMethod.msActiveDirectory.domainPort.required" ) );
						return;
					}

					else if( !ASC_FormValidations.isValidInteger( c_strDomainPort ) )
					{
						// The port only has to pass isValidInteger here. The default of 389 set by
						// reset passes this check.
						ASC_WebUtil.setActionMessage( a_session, "WARNING_MESSAGE",
								"adss.console.gs.uap.userAuthMethod.msActiveDirectory.domainPort.invalid" );
						a_objCommonAction.addActionError(
								a_objCommonAction.getText( "adss.console.gs.uap.userAuthMethod.msActiveDirectory.domainPort.invalid" ) );
						return;

					}

					if( ASC_Util.isNullOrEmpty( c_strDomainUsername ) )
					{
						ASC_WebUtil.setActionMessage( a_session, "WARNING_MESSAGE",
								"adss.console.gs.uap.userAuthMethod.msActiveDirectory.domainUsername.required" );
						a_objCommonAction.addActionError(
								a_objCommonAction.getText( "adss.console.gs.uap.userAuthMethod.msActiveDirectory.domainUsername.required" ) );
						return;
					}

					else if( !ASC_FormValidations.validateEmail( c_strDomainUsername ) )
					{
						// The username must pass validateEmail before its length is checked. A
						// long value that is not in email form therefore reports the format error.
						ASC_WebUtil.setActionMessage( a_session, "WARNING_MESSAGE",
								"adss.console.gs.uap.userAuthMethod.msActiveDirectory.valid.domainUsername.required" );
						a_objCommonAction.addActionError(
								a_objCommonAction.getText( "adss.console.gs.uap.userAuthMethod.msActiveDirectory.valid.domainUsername.required" ) );
						return;
					}
					else if( ASC_FormValidations.validateLength( c_strDomainUsername, AUTH_PROFILE_ATTRIBUTES_DB_LENGTH ) )
					{
						ASC_WebUtil.setActionMessage( a_session, "WARNING_MESSAGE",
								"adss.console.gs.uap.userAuthMethod.msActiveDirectory.domainUsername.length.validate" );
						a_objCommonAction.addActionError(
								a_objCommonAction.getText( "adss.console.gs.uap.userAuthMethod.msActiveDirectory.domainUsername.length.validate" ) );
						return;
					}

					if( ASC_Util.isNullOrEmpty( c_strDomainPassword ) )
					{
						// The password is only checked for presence.
						ASC_WebUtil.setActionMessage( a_session, "WARNING_MESSAGE",
								"adss.console.gs.uap.userAuthMethod.msActiveDirectory.domainPassword.required" );
						a_objCommonAction.addActionError(
								a_objCommonAction.getText( "adss.console.gs.uap.userAuthMethod.msActiveDirectory.domainPassword.required" ) );
						return;
					}

					break;

				// PASSWORD reaches this branch and needs no extra fields.
				default:
					break;
			}
		}
	}

	/**
	 * Restores list defaults and a blank profile. The Azure fields, the domain hostname, username
	 * and password, and the SSL flag are not touched, so they keep any earlier values.
	 */
	@Override
	public void reset()
	{
		setFetchDirection( "" );
		// Listing starts sorted by createdAt, newest first, with the page number and both record
		// pointers at zero.
		setSortedColumn( "createdAt" );
		setSortedOrder( "desc" );
		setStartRecordPointer( 0L );
		setEndRecordPointer( 0L );
		setCurrentPageNo( 0L );
		setProfileId( "" );
		setProfileName( "" );
		// A fresh form defaults to ACTIVE status, port 389 and the PASSWORD method, so the page
		// opens on the method that needs no directory fields.
		setStatus( "ACTIVE" );
		setDescription( "" );
		setSearchStatus( "" );
		setSearchProfileId( "" );
		setSearchProfileName( "" );
		setDomainPort( "389" );
		setSearchProfileType( "" );
		setUserAuthMethod( ASC_AuthenticationProfileEnum.PASSWORD.name() );
	}

	public String getSearchProfileId()
	{
		return c_strSearchProfileId;
	}

	public void setSearchProfileId( String a_strSearchProfileId )
	{
		this.c_strSearchProfileId = a_strSearchProfileId;
	}

	public String getSearchProfileName()
	{
		return c_strSearchProfileName;
	}

	public void setSearchProfileName( String a_strSearchProfileName )
	{
		this.c_strSearchProfileName = a_strSearchProfileName;
	}

	public String getSearchStatus()
	{
		return c_strSearchStatus;
	}

	public void setSearchStatus( String a_strSearchStatus )
	{
		this.c_strSearchStatus = a_strSearchStatus;
	}

	public boolean isCommunicateOverSSL()
	{
		return communicateOverSSL;
	}

	public void setCommunicateOverSSL( boolean a_communicateOverSSL )
	{
		this.communicateOverSSL = a_communicateOverSSL;
	}
}
