/*
 * Holds the request values for creating, updating, searching and paging CSP profiles, and checks
 * them before an insert or update. The constructor tags the form with its module and sub-module
 * ids, and the setters receive the submitted values. validate then runs the fields through an
 * ordered chain of checks and reports only the first failure, both as a session warning message
 * and as an action error. reset clears entry and search fields and restores the default paging and
 * sort order.
 */
package com.dalvovia.adss.console.csp.sp;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import javax.servlet.http.HttpSession;

public class ASC_ManageCspProfileForm extends ASC_CommonForm
{
	/**
	 * Copied into the inherited module field by the constructor, along with the sub-module id
	 * below.
	 */
	public static final String MODULE_ID = "ADSS.Module.CSP_SERVICE";

	public static final String SUB_MODULE_ID = "ADSS.SubModule.CSP_SERVICE.CSP_PROFILES";

	/**
	 * Request and action keys; INSERT and UPDATE have the same values as the literals that
	 * validate compares getMethod() against, so renaming one side without the other silently skips
	 * validation.
	 */
	public static final String PROFILE_TYPE = "profileType";
	public static final String CSP_PROFILES_LIST = "cspProfilesList";
	public static final String MOVE_TO_LIST = "moveToList";
	public static final String LIST = "list";
	public static final String INSERT = "insert";
	public static final String INIT_INSERT = "initInsert";
	public static final String DELETE = "delete";
	public static final String UPDATE = "update";
	public static final String LOAD = "load";
	public static final String SEARCH = "search";
	public static final String INIT_SEARCH = "initSearch";

	public static final String SIGNING_SERVICE_ADDRESSES_LIST_KEY = "list_signingAddresses";
	public static final String SSL_CLIENT_AUTH_CERTS_LIST_KEY = "list_sslClientAuthCertificates";

	/**
	 * Upper limits passed to validateLength in validate; a true result from that call is treated
	 * as a failure, so raising a limit here accepts longer input.
	 */
	public static final Integer STATUS_ID_DB_LENGTH = 20;
	public static final Integer PROFILE_ID_DB_LENGTH = 50;
	public static final Integer PROFILE_NAME_DB_LENGTH = 50;
	public static final Integer DESCRIPTION_DB_LENGTH = 500;
	/**
	 * Bounds the length of the minimum-password text itself, not the numeric value it holds.
	 */
	public static final Integer MIN_PASSWORD_DB_LENGTH = 500;
	public static final Integer SIGNING_PROFILE_DB_LENGTH = 500;
	public static final Integer CLIENT_ID_DB_LENGTH = 500;

	private String status;
	private String cspProfileID = null;
	private String cspProfileName = null;
	private String description = null;
	/**
	 * Kept as text; validate accepts it blank, and otherwise requires it to pass
	 * ASC_Util.isNumber.
	 */
	private String minPasswordLength;
	private boolean requiredUpperAndLowerCase;
	private boolean requiredDigitsAndSpecialChar;
	/**
	 * One or more signing service URLs; validate requires at least one entry and trims each before
	 * checking it.
	 */
	private String[] signingServiceAddresses;
	private String signingProfile;
	private String clientId;
	/**
	 * Only checked when communicateOverSSL is true; it is then trimmed and validated for SSL
	 * client authentication.
	 */
	private String tlsCertificate;
	private boolean communicateOverSSL;

	private String searchStatus;
	private String searchCspProfileID;
	private String searchCspProfileName;

	public String getSearchStatus()
	{
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus)
	{
		this.searchStatus = searchStatus;
	}

	public String getSearchCspProfileID()
	{
		return searchCspProfileID;
	}

	public void setSearchCspProfileID(String searchCspProfileID)
	{
		this.searchCspProfileID = searchCspProfileID;
	}

	public String getSearchCspProfileName()
	{
		return searchCspProfileName;
	}

	public void setSearchCspProfileName(String searchCspProfileName)
	{
		this.searchCspProfileName = searchCspProfileName;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getCspProfileID()
	{
		return cspProfileID;
	}

	public void setCspProfileID(String cspProfileID)
	{
		this.cspProfileID = cspProfileID;
	}

	public String getCspProfileName()
	{
		return cspProfileName;
	}

	public void setCspProfileName(String cspProfileName)
	{
		this.cspProfileName = cspProfileName;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getMinPasswordLength()
	{
		return minPasswordLength;
	}

	public void setMinPasswordLength(String minPasswordLength)
	{
		this.minPasswordLength = minPasswordLength;
	}

	public boolean isRequiredUpperAndLowerCase()
	{
		return requiredUpperAndLowerCase;
	}

	public void setRequiredUpperAndLowerCase(boolean requiredUpperAndLowerCase)
	{
		this.requiredUpperAndLowerCase = requiredUpperAndLowerCase;
	}

	public boolean isRequiredDigitsAndSpecialChar()
	{
		return requiredDigitsAndSpecialChar;
	}

	public void setRequiredDigitsAndSpecialChar(boolean requiredDigitsAndSpecialChar)
	{
		this.requiredDigitsAndSpecialChar = requiredDigitsAndSpecialChar;
	}

	public String[] getSigningServiceAddresses()
	{
		return signingServiceAddresses;
	}

	public void setSigningServiceAddresses(String[] signingServiceAddresses)
	{
		this.signingServiceAddresses = signingServiceAddresses;
	}

	public String getSigningProfile()
	{
		return signingProfile;
	}

	public void setSigningProfile(String signingProfile)
	{
		this.signingProfile = signingProfile;
	}

	public String getClientId()
	{
		return clientId;
	}

	public void setClientId(String clientId)
	{
		this.clientId = clientId;
	}

	public String getTlsCertificate()
	{
		return tlsCertificate;
	}

	public void setTlsCertificate(String tlsCertificate)
	{
		this.tlsCertificate = tlsCertificate;
	}

	public boolean isCommunicateOverSSL()
	{
		return communicateOverSSL;
	}

	public void setCommunicateOverSSL(boolean communicateOverSSL)
	{
		this.communicateOverSSL = communicateOverSSL;
	}

	/**
	 * Setting the module ids here ties every instance to the CSP profiles sub-module before any
	 * request values are bound.
	 */
	public ASC_ManageCspProfileForm()
	{
		super();
		m_strModule = MODULE_ID;
		m_strSubModule = SUB_MODULE_ID;
	}

	/**
	 * Adds at most one error per call, because each check is an else-if branch that runs only when
	 * every earlier check passed, and the loop returns on its first bad address.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) throws Exception
	{
		// Runs for every method, including search and list, but only the profile id is passed to
		// the injection check.
		validateInjection(a_objCommonAction, new String[] { this.cspProfileID });

		// Field checks apply only to insert and update; any other method passes with just the
		// injection check.
		if (getMethod().equals("insert") || getMethod().equals("update"))
		{
			// An empty status and a status rejected by isValidProfileStatus produce the same
			// message key, so the user cannot tell the two cases apart.
			if (ASC_Util.isNullOrEmpty(this.getStatus()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "csp.profile.status.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("csp.profile.status.required"));
			}
			else if (!ASC_Validation.isValidProfileStatus(this.getStatus()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "csp.profile.status.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("csp.profile.status.required"));
			}
			else if (ASC_FormValidations.validateLength(this.getStatus(), STATUS_ID_DB_LENGTH))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "csp.profile.status.length.validate");
				a_objCommonAction.addActionError(a_objCommonAction.getText("csp.profile.status.length.validate"));
			}
			else if (ASC_Util.isNullOrEmpty(this.getCspProfileID()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "csp.profile.id.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("csp.profile.id.required"));
			}
			else if (ASC_FormValidations.validateLength(this.getCspProfileID(), PROFILE_ID_DB_LENGTH))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "csp.profile.id.length.validate");
				a_objCommonAction.addActionError(a_objCommonAction.getText("csp.profile.id.length.validate"));
			}
			else if (ASC_Util.isNullOrEmpty(this.getCspProfileName()) || ASC_FormValidations.validateLength(this.getCspProfileName(), PROFILE_NAME_DB_LENGTH))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "csp.profile.name.length.validate");
				a_objCommonAction.addActionError(a_objCommonAction.getText("csp.profile.name.length.validate"));
			}
			else if (ASC_FormValidations.validateLength(this.getDescription(), DESCRIPTION_DB_LENGTH))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "csp.profile.description.length.validate");
				a_objCommonAction.addActionError(a_objCommonAction.getText("csp.profile.description.length.validate"));
			}
			else if (!ASC_Util.isNullOrEmpty(this.getMinPasswordLength()) && !ASC_Util.isNumber(this.getMinPasswordLength()))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "csp.profile.minpassword.number.validate");
				a_objCommonAction.addActionError(a_objCommonAction.getText("csp.profile.minpassword.number.validate"));

			}
			else if (ASC_FormValidations.validateLength(this.getMinPasswordLength(), MIN_PASSWORD_DB_LENGTH))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "csp.profile.minpassword.length.validate");
				a_objCommonAction.addActionError(a_objCommonAction.getText("csp.profile.minpassword.length.validate"));
			}
			else if (ASC_FormValidations.validateLength(this.getSigningProfile(), SIGNING_PROFILE_DB_LENGTH))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "csp.profile.signingprofile.length.validate");
				a_objCommonAction.addActionError(a_objCommonAction.getText("csp.profile.signingprofile.length.validate"));
			}
			else if (ASC_Util.isNullOrEmpty(this.getClientId()) || ASC_FormValidations.validateLength(this.getClientId(), CLIENT_ID_DB_LENGTH))
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "csp.profile.clientid.length.validate");
				a_objCommonAction.addActionError(a_objCommonAction.getText("csp.profile.clientid.length.validate"));
			}
			else if (communicateOverSSL && (tlsCertificate == null || !ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, tlsCertificate.trim()))) 
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.tls.client.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.common.tls.client.invalid"));
			} 
			else if(signingServiceAddresses == null || signingServiceAddresses.length == 0)
			{
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "csp.profile.signingServiceaddress.format");
				a_objCommonAction.addActionError(a_objCommonAction.getText("csp.profile.signingServiceaddress.format"));
			}
			else
			{
				for (String cspServiceAddresse : signingServiceAddresses)
				{
					if (!ASC_FormValidations.validateUrl(cspServiceAddresse.trim()))
					{
						ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "csp.profile.signingServiceaddress.format");
						a_objCommonAction.addActionError(a_objCommonAction.getText("csp.profile.signingServiceaddress.format"));
						return;
					}
				}
			}
		}
	}

	/**
	 * Called to clear the form between requests; paging pointers and page number go back to 0, and
	 * the list sorts by createdAt, newest first.
	 */
	@Override
	public void reset()
	{
		this.setFetchDirection("");
		this.setSortedColumn("createdAt");
		this.setSortedOrder("desc");
		this.setStartRecordPointer(0);
		this.setEndRecordPointer(0);
		this.setCurrentPageNo(0);

		// Clearing the search criteria makes the next list call unfiltered.
		this.setSearchStatus(null);
		this.setSearchCspProfileID(null);
		this.setSearchCspProfileName(null);

		// Entry fields go back to null or false, so a following initInsert starts from an empty
		// form.
		this.setStatus(null);
		this.setCspProfileID(null);
		this.setCspProfileName(null);
		this.setDescription(null);
		this.setMinPasswordLength(null);
		this.setSigningServiceAddresses(null);
		this.setSigningProfile(null);
		this.setClientId(null);
		this.setTlsCertificate(null);
		this.setRequiredUpperAndLowerCase(false);
		this.setRequiredDigitsAndSpecialChar(false);
	}
}
