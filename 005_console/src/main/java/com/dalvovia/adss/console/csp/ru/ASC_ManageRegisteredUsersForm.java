/*
 * Holds the state of a console form for registered users. It keeps the fields of one user record,
 * filters for the user list, filters for one user's certificate list, and the paging and sort
 * settings inherited from ASC_CommonForm. The constructor sets the inherited module and sub-module
 * IDs. validate checks the record fields in a fixed order and reports only the first failure.
 * reset and resetSearchUserCertificates return the two lists to their default sort and clear their
 * filters, while the getters and setters read and write fields with no checks.
 */
package com.dalvovia.adss.console.csp.ru;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.io.Serializable;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class ASC_ManageRegisteredUsersForm extends ASC_CommonForm implements Serializable
{
	// Module and Sub Module ID for which we are performing operations
	public static final String MODULE_ID = "ADSS.Module.CSP_SERVICE";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.CSP_SERVICE.REGISTERED_USERS";
	/**
	 * A second sub-module ID; the constructor assigns SUB_MODULE_ID, not this one, to the
	 * inherited sub-module field.
	 */
	public static final String SUB_MODULE_ID_USER_KEYS = "ADSS.SubModule.CSP_SERVICE.USER_CERTS";

	public static final String LIST = "list";

	public static final String LOAD = "load";

	public static final String PRELOAD = "preload";

	public static final String SEARCH = "search";

	public static final String REGISTERED_USERS_LIST = "registeredUsersList";
	public static final String REGISTERED_USER_CERTIFICATES = "registeredUserCertificates";
	
	public static final String LIST_USER_CERTS = "listUserCertificates";
	public static final String TO_LIST_USER_CERTS = "tolistUserCertificates";
	public static final String SEARCH_USER_CERTS = "searchUserCerts";
	public static final String VIEW_USER = "viewUser";
	public static final String UPDATE_USER = "UPDATE_USER";
	public static final String DELETE = "delete";

	/**
	 * Length limits passed to ASC_FormValidations.validateLength in validate, one per checked
	 * field; profileId, relyingPartyId and applicationName have no limit checked here.
	 */
	public static final Integer STATUS_ID_DB_LENGTH = 20;
	public static final Integer USER_ID_DB_LENGTH = 50;
	public static final Integer USERNAME_DB_LENGTH = 50;
	public static final Integer EMAIL_DB_LENGTH = 500;

	/**
	 * Fields of the user record being viewed or edited; validate checks status, userId, userName
	 * and email, and reset sets most of these fields to null.
	 */
	private String userId;
	private String userName;
	private String profileId;
	private String email;
	private String status;
	private String relyingPartyId;
	private String createdAt;
	private String applicationName;
	
	/**
	 * Creation date range kept as text alongside the record fields; reset leaves it and createdAt
	 * unchanged.
	 */
	private String createdAtFrom;   
	
	private String createdAtTo;
	
	/**
	 * Application names offered to the view, keyed and valued as strings; neither validate nor
	 * reset touches this map.
	 */
	private Map<String, String> listAvailableApplicationNames;

	/**
	 * Filters for the registered user list; reset sets each of them to null.
	 */
	private String searchUserId;
	private String searchUserName;
	private String searchProfileId;
	private String searchEmail;
	private String searchStatus;
	private String searchRelyingPartyId;
	private String searchApplicationName;
	private String searchCreatedAtFrom;
	private String searchCreatedAtTo;

	/**
	 * Filters for a user's certificate list, cleared by resetSearchUserCertificates rather than by
	 * reset; certId is cleared by neither.
	 */
	private String searchSAMUserId;
	private String searchCertAlias;
	private String searchValidFrom;
	private String searchValidTo;
	private String certId;

	public ASC_ManageRegisteredUsersForm()
	{
		super();
		// m_strModule and m_strSubModule are inherited fields; assigning them after super() makes
		// these values the ones the base form keeps.
		m_strModule = MODULE_ID;
		m_strSubModule = SUB_MODULE_ID;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getProfileId()
	{
		return profileId;
	}

	public void setProfileId(String profileId)
	{
		this.profileId = profileId;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getRelyingPartyId()
	{
		return relyingPartyId;
	}

	public void setRelyingPartyId(String relyingPartyId)
	{
		this.relyingPartyId = relyingPartyId;
	}

	public String getCreatedAt()
	{
		return createdAt;
	}

	public void setCreatedAt(String createdAt)
	{
		this.createdAt = createdAt;
	}

	public String getApplicationName()
	{
		return applicationName;
	}

	public void setApplicationName(String appName)
	{
		this.applicationName = appName;
	}

	public String getCreatedAtFrom()
	{
		return createdAtFrom;
	}

	public void setCreatedAtFrom(String createdAtFrom)
	{
		this.createdAtFrom = createdAtFrom;
	}

	public String getCreatedAtTo()
	{
		return createdAtTo;
	}

	public void setCreatedAtTo(String createdAtTo)
	{
		this.createdAtTo = createdAtTo;
	}

	public Map<String, String> getListAvailableApplicationNames()
	{
		return listAvailableApplicationNames;
	}

	public void setListAvailableApplicationNames(Map<String, String> listAvailableApplicationNames)
	{
		this.listAvailableApplicationNames = listAvailableApplicationNames;
	}

	public String getSearchUserId()
	{
		return searchUserId;
	}

	public void setSearchUserId(String searchUserId)
	{
		this.searchUserId = searchUserId;
	}

	public String getSearchUserName()
	{
		return searchUserName;
	}

	public void setSearchUserName(String searchUserName)
	{
		this.searchUserName = searchUserName;
	}

	public String getSearchProfileId()
	{
		return searchProfileId;
	}

	public void setSearchProfileId(String searchProfileId)
	{
		this.searchProfileId = searchProfileId;
	}

	public String getSearchEmail()
	{
		return searchEmail;
	}

	public void setSearchEmail(String searchEmail)
	{
		this.searchEmail = searchEmail;
	}

	public String getSearchStatus()
	{
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus)
	{
		this.searchStatus = searchStatus;
	}

	public String getSearchRelyingPartyId()
	{
		return searchRelyingPartyId;
	}

	public void setSearchRelyingPartyId(String searchRelyingPartyId)
	{
		this.searchRelyingPartyId = searchRelyingPartyId;
	}

	public String getSearchApplicationName()
	{
		return searchApplicationName;
	}

	public void setSearchApplicationName(String searchApplicationName)
	{
		this.searchApplicationName = searchApplicationName;
	}

	public String getSearchCreatedAtFrom()
	{
		return searchCreatedAtFrom;
	}

	public void setSearchCreatedAtFrom(String searchCreatedAtFrom)
	{
		this.searchCreatedAtFrom = searchCreatedAtFrom;
	}

	public String getSearchCreatedAtTo()
	{
		return searchCreatedAtTo;
	}

	public void setSearchCreatedAtTo(String searchCreatedAtTo)
	{
		this.searchCreatedAtTo = searchCreatedAtTo;
	}

	public String getSearchSAMUserId()
	{
		return searchSAMUserId;
	}

	public void setSearchSAMUserId(String searchSAMUserId)
	{
		this.searchSAMUserId = searchSAMUserId;
	}

	public String getSearchCertAlias()
	{
		return searchCertAlias;
	}

	public void setSearchCertAlias(String searchCertAlias)
	{
		this.searchCertAlias = searchCertAlias;
	}

	public String getSearchValidFrom()
	{
		return searchValidFrom;
	}

	public void setSearchValidFrom(String searchValidFrom)
	{
		this.searchValidFrom = searchValidFrom;
	}

	public String getSearchValidTo()
	{
		return searchValidTo;
	}

	public void setSearchValidTo(String searchValidTo)
	{
		this.searchValidTo = searchValidTo;
	}

	public String getCertId()
	{
		return certId;
	}

	public void setCertId(String certId)
	{
		this.certId = certId;
	}

	/**
	 * Runs an injection check on userId, then one if-else chain over the record fields, so each
	 * call adds at most one error from the chain. Each failure both stores a warning key in the
	 * session through setActionMessage and adds the resolved text as an action error on the given
	 * action. Order matters: status is checked before userId, so a form missing both reports only
	 * the status error.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) throws Exception
	{
		// validateInjection is called before the chain and outside it, so whatever it adds does
		// not stop the field checks below.
		validateInjection(a_objCommonAction, new String[] { this.userId });

		if (ASC_Util.isNullOrEmpty(this.getStatus()))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.csp.ru.status.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.csp.ru.status.required"));
		} 
		else if(!ASC_Validation.isValidUserStatus(this.getStatus())) 
		{
			// A status that is present but fails isValidUserStatus gets the same required key as a
			// missing one, so both cases show the same message.
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.csp.ru.status.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.csp.ru.status.required"));
		} 
		else if (ASC_FormValidations.validateLength(this.getStatus(), STATUS_ID_DB_LENGTH))
		{
			// A true result from validateLength is handled as a length failure; here the limit is
			// STATUS_ID_DB_LENGTH, which is 20.
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.csp.ru.status.length");
			a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.csp.ru.status.length"));
		}
		else if (ASC_Util.isNullOrEmpty(this.getUserId()))
		{
			// userId is required; this branch is reached only after status has passed its
			// presence, validity and length checks.
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.csp.ru.userid.required");
			a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.csp.ru.userid.required"));
		}
		else if (ASC_FormValidations.validateLength(this.getUserId(), USER_ID_DB_LENGTH))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.csp.ru.userid.length");
			a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.csp.ru.userid.length"));
		}
		else if (ASC_FormValidations.validateLength(this.getUserName(), USERNAME_DB_LENGTH))
		{
			// userName is optional, so only its length is checked against 50, and only after
			// status and userId have passed.
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "csp.registered.users.username.length.validate");
			a_objCommonAction.addActionError(a_objCommonAction.getText("csp.registered.users.username.length.validate"));
		}
		else if (ASC_FormValidations.validateLength(this.getEmail(), EMAIL_DB_LENGTH))
		{
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "csp.registered.users.email.length.validate");
			a_objCommonAction.addActionError(a_objCommonAction.getText("csp.registered.users.email.length.validate"));
		}
		else if (!ASC_Util.isNullOrEmpty(this.getEmail()) && !ASC_FormValidations.validateEmail(this.getEmail()))
		{
			// The format check applies only to a non-empty email that has already passed the 500
			// length check; an empty email is accepted.
			ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "csp.ru.registered.users.email.invalid");
			a_objCommonAction.addActionError(a_objCommonAction.getText("csp.ru.registered.users.email.invalid"));
		}
	}

	/**
	 * Returns the user list to its starting state: no fetch direction, sorted by createdAt
	 * descending, record pointers and page number at zero, and the record and search fields
	 * cleared.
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

		// Record fields are cleared here, but createdAt and the createdAt range are not among
		// them.
		this.setStatus(null);
		this.setUserId(null);
		this.setUserName(null);
		this.setEmail(null);
		this.setProfileId(null);
		this.setRelyingPartyId(null);
		this.setApplicationName(null);
		
		// Clears each user list filter; the certificate filters are left for
		// resetSearchUserCertificates.
		this.setSearchStatus(null);
		this.setSearchUserId(null);
		this.setSearchUserName(null);
		this.setSearchEmail(null);
		this.setSearchProfileId(null);
		this.setSearchRelyingPartyId(null);
		this.setSearchProfileId(null);
		this.setSearchApplicationName(null);
		this.setSearchCreatedAtFrom(null);
		this.setSearchCreatedAtTo(null);
	}
	
	/**
	 * Resets only the certificate list. It sets the child sort column and order, so the user
	 * list's sort and paging stay as they were, though the shared fetch direction is cleared too.
	 */
	public void resetSearchUserCertificates(){
		this.setFetchDirection("");
		this.setChildSortedColumn("createdAt");
		this.setChildSortedOrder("desc");

		this.setSearchSAMUserId(null);
		this.setSearchCertAlias(null);
		this.setSearchValidFrom(null);
		this.setSearchValidTo(null);
	}
}
