/*
 * Serves the console screens that search, create, duplicate, edit and delete SPOC profiles, and
 * shows the CV certificate of a registered CVCA. It runs as a Struts2 action: request parameters
 * fill the form returned by getModel, and the form is then the working record for every handler.
 * The init methods load or prepare that form and put request-type lists, the registered CVCA names
 * and a mode marker into the HTTP session for the page. Insert, update and delete check the
 * request token and pass the form to processUpdate, which reports a pending, completed or failed
 * outcome. Most handlers open their own ASC_ConsoleDAO and clear and close it in finally, but
 * search keeps it open in the session when it finds rows.
 */
package com.dalvovia.adss.console.spoc.sp;

import com.dalvovia.adss.common.enums.spoc.ASC_SpocProfileAttributes;
import com.dalvovia.adss.console.ASC_CVCertificateViewerForm;
import com.dalvovia.adss.console.ASC_CertSigningRequestViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_CountryLabelValueBean;
import com.dalvovia.adss.console.spoc.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.RegisteredCvca;
import com.dalvovia.adss.database.SpocProfile;
import com.dalvovia.adss.database.SpocProfileAttribute;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

/**
 * Validation errors are routed through actionErrorOccurred, so a failed insert or update goes back
 * to the entry screen rather than to the default input result.
 */
public class ASC_ManageSpocProfilesAction extends ASC_CommonAction implements ValidationErrorAware
{
	private final static ASC_LogManager	m_objLogManager					= new ASC_LogManager(ASC_ManageSpocProfilesAction.class);

	/**
	 * Built once in the constructor and returned by getModel, so the same instance receives the
	 * request parameters, is checked by validate and is read by every handler.
	 */
	private final ASC_ManageSpocProfilesForm m_objManageSpocProfileForm;

	String								str_information					= null;

	String								str_exception					= null;

	int									intFetchRecSize;

	String								str_pagingQry					= "";

	String								str_CriteriaQry					= "";

	/**
	 * Stays null unless validate finds errors on an "update" or "insert" call.
	 */
	private String						m_errorResult;

	/**
	 * populateRequestList appends to this list and publishes it in the session under
	 * automaticTypeListKey.
	 */
	public ArrayList<String> auto_type_list = new ArrayList<String>();

	public ArrayList<String> manual_type_list = new ArrayList<String>();

	public ASC_ManageSpocProfilesAction()
	{
		m_objManageSpocProfileForm = new ASC_ManageSpocProfilesForm();
	}


	@Override
	public ASC_CommonForm getModel()
	{
		return m_objManageSpocProfileForm;
	}


	/**
	 * Returns the result that validate chose, so both insert and update errors lead to the
	 * "initInsert" result.
	 */
	public String actionErrorOccurred(String currentResultName) {
		return m_errorResult;
	}


	/**
	 * The form's own validate records its errors on this action, so hasErrors below sees them.
	 */
	public void validate()
	{
		// get action method name from the request parameters
		final String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();

		// validate the form
		m_objManageSpocProfileForm.validate(this, request.getSession(false));

		// For "update", the form method is set back to initUpdate so the page reopens in edit
		// mode, although the result name is still "initInsert". Any other method name leaves
		// m_errorResult unchanged.
		if (hasErrors())
		{
			// switch on action name
			switch (actionMethod)
			{
				case "update":
					m_objManageSpocProfileForm.setMethod("initUpdate");
					m_errorResult = "initInsert";
					break;

				case "insert":
					m_objManageSpocProfileForm.setMethod("initInsert");
					m_errorResult = "initInsert";
					break;
			}

		}
	}


	/**
	 * Use to initialize search screen for spoc profiles
	 * 
	 * @return String targeted result search
	 */
	public String initSearch() throws Exception
	{
		// Resets the form, then publishes the request-type lists and the CVCA names for the search
		// page. A failure is only logged, and "initSearch" is returned either way.
		ASC_ConsoleDAO obj_consoleDAO = null;
		try
		{
			final HttpSession obj_session = request.getSession(false);
			obj_consoleDAO = new ASC_ConsoleDAO();

			m_objLogManager.logDebug("Calling initSearch() of Spoc Profile");
			m_objManageSpocProfileForm.reset();
			populateRequestList(obj_session);
			fillCertificateList(obj_session,obj_consoleDAO);
		}
		catch (final Exception e)
		{
			m_objLogManager.logException("Unable to initialise search page for spoc profile", e);
			return "initSearch";
		}
		finally
		{
			if (obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}

		return "initSearch";
	}


	/**
	 * Use to initialize addition form for spoc profiles
	 * 
	 * @return String targeted result add
	 */
	public String initInsert() throws Exception
	{

		// The licence check runs before any DAO is opened. An expired sub-module returns "insert"
		// with error 38047.
		if (ASC_LicensingManager.isSubModuleExpired("SPOC_SERVICE", "PROFILES"))
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38047");
			return "insert";
		}

		ASC_ConsoleDAO obj_consoleDAO = null;
		final HttpSession obj_session = request.getSession(false);
		boolean success = false;

		m_objLogManager.logDebug("Calling initInsert() of Spoc Profile");

		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();

			// Gives the new record the next ID derived from the highest ID now in the database.
			// The session "value" attribute tells the page which mode it is in.
			m_objManageSpocProfileForm.setSpocProfileID(getSpocProfileID());
			m_objManageSpocProfileForm.setMethod("initInsert"); // set method
																// for insert

			obj_session.setAttribute("value", "initInsert");

			m_objLogManager.logDebug("Profile ID : " + m_objManageSpocProfileForm.getSpocProfileID());

			populateRequestList(obj_session);
			fillCertificateList(obj_session,obj_consoleDAO);

		}
		catch (final Exception ex1)
		{
			m_objLogManager.logException("Unable to initiallise page for spoc profile", ex1);
			return "initInsert";
		}
		finally
		{
			if (obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}

		return "initInsert";
	}

	/**
	 * Use to initialize addition form for spoc profiles
	 * 
	 * @return String targeted result add
	 */
	public String initDuplicateProfile() throws Exception
	{

		if (ASC_LicensingManager.isSubModuleExpired("SPOC_SERVICE", "PROFILES"))
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38047");
			return "insert";
		}

		ASC_ConsoleDAO obj_consoleDAO = null;
		final HttpSession obj_session = request.getSession(false);
		// Copies an existing profile into a new-profile screen. The form is reset first so that
		// fields of an earlier request do not leak into the copy.
		m_objManageSpocProfileForm.reset();
		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();
			
			// initUpdate loads the profile named by the requestId parameter and logs its own load
			// errors. The lines after it turn the loaded record into a new one: a fresh ID, insert
			// mode, and a blank name and description that the user must fill in.
			initUpdate();
			m_objManageSpocProfileForm.setSpocProfileID(getSpocProfileID());
			m_objManageSpocProfileForm.setMethod("initInsert"); // set method
			m_objManageSpocProfileForm.setSpocProfileName(null);
			m_objManageSpocProfileForm.setDescription(null);
			obj_session.setAttribute("value", "initInsert");

			m_objLogManager.logDebug("Profile ID : " + m_objManageSpocProfileForm.getSpocProfileID());
			
			// Drops the snapshot initUpdate just took, because the screen now creates a profile
			// instead of changing the one that was loaded.
			m_strBeforeStateXML = null;
		}
		catch (final Exception ex1)
		{
			m_objLogManager.logException("Unable to initiallise page for spoc profile", ex1);
			return "initInsert";
		}
		finally
		{
			if (obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}

		return "initInsert";
	}


	/**
	 * List all spoc profiles records
	 * 
	 * @return String targeted result list
	 * @throws Exception
	 */
	public String list() throws Exception
	{
		// Sort parameters are copied into the form only when present, so paging without them keeps
		// the previous sort, and then the normal search runs.
		if (request.getParameter("sortColumn") != null)
		{
			m_objManageSpocProfileForm.setSortedColumn(request.getParameter("sortColumn"));
		}
		if (request.getParameter("sortOrder") != null)
		{
			m_objManageSpocProfileForm.setSortedOrder(request.getParameter("sortOrder"));
		}
		m_objLogManager.logDebug("'list()'");
		return search();
	}


	/**
	 * Delete spoc profile record against selected check box
	 * 
	 * @return String targeted result delete
	 */
	public String delete() throws Exception
	{
		// The token check comes before any database access, so a request with an invalid token
		// changes nothing.
		if (!isValidToken())
		{
			return "notAuthorized";
		}
		ASC_ConsoleDAO obj_consoleDAO = null;
		final HttpSession obj_session = request.getSession(false);

		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();
			// A profile that the client manager still references is never deleted. Error 38012 is
			// shown and no change is submitted.
			final boolean b_profileUsed = obj_consoleDAO.isProfileUsedinClientManager(m_objManageSpocProfileForm.getSpocProfileID());

			m_objLogManager.logDebug("SPOC profile used in client manager: " + b_profileUsed);
			if (b_profileUsed)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38012");
				m_objLogManager.logInfo(getFormattedMessage("38012"));
				return "delete";
			}

			// The stored profile is loaded into the form so that the before-state XML and the
			// DELETE request describe the full record, not just the submitted ID.
			final SpocProfile obj_profile = obj_consoleDAO.loadSpocProfile(m_objManageSpocProfileForm.getSpocProfileID());

			// set values in form bean
			m_objManageSpocProfileForm.setSpocProfileID(obj_profile.getId());
			m_objManageSpocProfileForm.setSpocProfileName(obj_profile.getName());
			m_objManageSpocProfileForm.setDescription(obj_profile.getDescription());
			m_objManageSpocProfileForm.setStatus(obj_profile.getStatus());
			// check for spoc profile attributes
			for (Iterator<SpocProfileAttribute> it_profileAttributes = obj_profile.getSpocProfileAttributes().iterator(); it_profileAttributes.hasNext();)
			{
				// Attribute values hold comma-separated request types: for example "A,B" becomes
				// the array [A, B] and a session list of two entries. A null value leaves those
				// fields as they were.
				final SpocProfileAttribute obj_pAtt = it_profileAttributes.next();
				// get automatic attribute values and make ArrayList to set in
				// session

				if (obj_pAtt.getComp_id().getAttributeId().equals(ASC_SpocProfileAttributes.AUTO.name()))
				{
					if (obj_pAtt.getAttributeValue() != null)
					{
						m_objManageSpocProfileForm.setAutomaticRequest(obj_pAtt.getAttributeValue());
						m_objManageSpocProfileForm.setTargetRequestAuto(m_objManageSpocProfileForm.getAutomaticRequest().split(","));
						final ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList(m_objManageSpocProfileForm.getAutomaticRequest().split(",")));
						obj_session.setAttribute("automaticTypeListKey", arrayList);
					}
				}
				// get manual attribute values and make ArrayList to set in
				// session
				else if (obj_pAtt.getComp_id().getAttributeId().equalsIgnoreCase(ASC_SpocProfileAttributes.MANUAL.name()))
				{
					if (obj_pAtt.getAttributeValue() != null)
					{
						m_objManageSpocProfileForm.setManualRequest(obj_pAtt.getAttributeValue());
						m_objManageSpocProfileForm.setTargetRequestManual(m_objManageSpocProfileForm.getManualRequest().split(","));
						final ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList(m_objManageSpocProfileForm.getManualRequest().split(",")));
						obj_session.setAttribute("manualTypeListKey", arrayList);
					}
				}
				else if (obj_pAtt.getComp_id().getAttributeId().equalsIgnoreCase(ASC_SpocProfileAttributes.CA_ALIAS.name()))
				{
					m_objManageSpocProfileForm.setExternalCAAlias(obj_pAtt.getAttributeValue());
				}
			}

			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageSpocProfileForm, null);
			// With dual control the change may wait for approval (OPERATION_PENDING); otherwise it
			// completes or fails, and each case sets its own message.
			int result = processUpdate("ADSS.Module.SPOC_SERVICE", "ADSS.SubModule.SPOC_SERVICE.SPOC_PROFILES", "DELETE", m_objManageSpocProfileForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
		
			if (result == OPERATION_PENDING)
			{
					ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			}
			else if (result == OPERATION_COMPLETED)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "spoc.profile.update.success");
			}
			else if (result == OPERATION_FAILED)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38012");
			}
		}
		catch (Exception ex)
		{
			// Any exception is logged and reported as error 38012, and the result is still
			// "delete".
			m_objLogManager.logException(ex.getMessage(), ex);
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38012");
		}
		finally
		{
			if (obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}

		return "delete";
	}


	/**
	 * Use to insert spoc profile record in database
	 * 
	 * @return String targeted result insert
	 * @throws Exception
	 */
	public String insert() throws Exception
	{
		if (!isValidToken())
		{
			return "notAuthorized";
		}

		// The ID is taken again at submit time from the current highest ID, so it can differ from
		// the one shown on the entry screen.
		m_objManageSpocProfileForm.setSpocProfileID(getSpocProfileID());

		ASC_ConsoleDAO obj_consoleDAO = null;
		final HttpSession obj_session = request.getSession(false);
		// Joins the selected request types into the form's strings before the form is submitted.
		setCommaSeparatedRequestValues();

		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();
			// Names are compared after trimming, so " X " clashes with an existing "X". There is
			// no catch here: a DAO exception propagates after finally closes the session.
			final SpocProfile obj_profile = obj_consoleDAO.loadSpocProfileByName(m_objManageSpocProfileForm.getSpocProfileName().trim());
			// if profile already exists with this name, an error is raised
			if (obj_profile != null)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38014");
				return "initInsert";
			}
		}
		finally
		{
			if (obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}

		// Passes whatever before-state snapshot the action holds, which initDuplicateProfile sets
		// to null.
		int result = processUpdate("ADSS.Module.SPOC_SERVICE", "ADSS.SubModule.SPOC_SERVICE.SPOC_PROFILES", "INSERT", m_objManageSpocProfileForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		if (result == OPERATION_PENDING)
		{
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if (result == OPERATION_COMPLETED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "spoc.profile.create.success");
		}
		else if (result == OPERATION_FAILED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38013");
		}
		return "insert";
	}


	/**
	 * Use to initialize update spoc profile screen
	 * 
	 * @return String targeted result update
	 */
	public String initUpdate() throws Exception
	{
		ASC_ConsoleDAO obj_consoleDAO = null;
		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();
			final HttpSession obj_session = request.getSession(false);
			// An HMAC state of TAMPERED or a device connection error only adds a warning; loading
			// continues. Other states add no message.
			switch (m_objManageSpocProfileForm.getHmac())
			{
				case "TAMPERED":
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
					break;

				case "PKCS11_DEVICE_CONNECTION_ERROR":
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
					break;
			}

			// reset session attributes before loading the profile
			obj_session.removeAttribute("value");
			obj_session.removeAttribute("automaticTypeListKey");
			obj_session.removeAttribute("manualTypeListKey");
			fillCertificateList(obj_session,obj_consoleDAO);
			try
			{
				// The ID comes from the requestId parameter. If loading fails, the inner catch
				// logs it and the method still returns "initUpdate" with a partly filled form.
				m_objManageSpocProfileForm.setSpocProfileID(request.getParameter("requestId"));
				final SpocProfile obj_profile = obj_consoleDAO.loadSpocProfile(m_objManageSpocProfileForm.getSpocProfileID());
				// set values in form bean
				m_objManageSpocProfileForm.setSpocProfileID(obj_profile.getId());
				m_objManageSpocProfileForm.setStatus(obj_profile.getStatus());
				m_objManageSpocProfileForm.setSpocProfileName(obj_profile.getName());
				m_objManageSpocProfileForm.setDescription(obj_profile.getDescription());
				// check for spoc profile attributes
				for (Iterator<SpocProfileAttribute> it_profileAttributes = obj_profile.getSpocProfileAttributes().iterator(); it_profileAttributes.hasNext();)
				{
					final SpocProfileAttribute obj_pAtt = it_profileAttributes.next();
					// get automatic attribute values and make ArrayList to set
					// in session
					if (obj_pAtt.getComp_id().getAttributeId().equals(ASC_SpocProfileAttributes.AUTO.name()))
					{
						if (obj_pAtt.getAttributeValue() != null)
						{
							m_objManageSpocProfileForm.setAutomaticRequest(obj_pAtt.getAttributeValue());
							m_objManageSpocProfileForm.setTargetRequestAuto(m_objManageSpocProfileForm.getAutomaticRequest().split(","));
							final ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList(m_objManageSpocProfileForm.getAutomaticRequest().split(",")));
							obj_session.setAttribute("automaticTypeListKey", arrayList);
						}
					}// get manual attribute values and make ArrayList to set
						// in
						// session
					else if (obj_pAtt.getComp_id().getAttributeId().equalsIgnoreCase(ASC_SpocProfileAttributes.MANUAL.name()))
					{
						if (obj_pAtt.getAttributeValue() != null)
						{
							m_objManageSpocProfileForm.setManualRequest(obj_pAtt.getAttributeValue());
							m_objManageSpocProfileForm.setTargetRequestManual(m_objManageSpocProfileForm.getManualRequest().split(","));
							final ArrayList<String> arrayList = new ArrayList<String>(Arrays.asList(m_objManageSpocProfileForm.getManualRequest().split(",")));
							obj_session.setAttribute("manualTypeListKey", arrayList);
						}
					}
					else if (obj_pAtt.getComp_id().getAttributeId().equalsIgnoreCase(ASC_SpocProfileAttributes.CA_ALIAS.name()))
					{
						m_objManageSpocProfileForm.setExternalCAAlias(obj_pAtt.getAttributeValue());
					}
				}

				try
				{
					// The snapshot is taken after all fields are loaded, and update later passes
					// it to processUpdate. A failure here is only logged, and the earlier snapshot
					// is kept.
					m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageSpocProfileForm, null);
				}
				catch (Exception ex)
				{
					m_objLogManager.logException(ex.getMessage(), ex);
				}
				m_objManageSpocProfileForm.setMethod("initUpdate"); // set
																	// method for
																	// update
				obj_session.setAttribute("value", "initUpdate");
				obj_consoleDAO.clearSession();
			}
			catch (final Exception ex)
			{
				m_objLogManager.logException("Unable to initUpdate of Spoc Profile", ex);
			}
		}
		catch (final Exception e)
		{
			m_objLogManager.logException("Unable to initUpdate of Spoc Profile", e);
			return "initUpdate";
		}
		finally
		{
			if (obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "initUpdate";
	}


	/**
	 * Use to update spoc profile record in database
	 * 
	 * @return String targeted result update
	 * @throws Exception
	 */
	public String update() throws Exception
	{

		if (!isValidToken())
		{
			return "notAuthorized";
		}

		ASC_ConsoleDAO obj_consoleDAO = null;
		
		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();
			final HttpSession obj_session = request.getSession(false);
			switch (m_objManageSpocProfileForm.getHmac())
			{
				case "TAMPERED":
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
					break;

				case "PKCS11_DEVICE_CONNECTION_ERROR":
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
					break;
			}
			// A name clash is an error only when the match has a different ID. Saving profile P
			// under its own name passes, because the IDs are compared ignoring case.
			final SpocProfile obj_profile = obj_consoleDAO.loadSpocProfileByName(m_objManageSpocProfileForm.getSpocProfileName().trim());
			// if another profile already exists with this name, an error is raised
			if (obj_profile != null && !obj_profile.getId().equalsIgnoreCase(m_objManageSpocProfileForm.getSpocProfileID()))
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38014");
				return "initUpdate";
			}

			
			// The join happens after the duplicate check, so a rejected update leaves the form's
			// joined strings unchanged.
			setCommaSeparatedRequestValues();
			
			int result = processUpdate("ADSS.Module.SPOC_SERVICE", "ADSS.SubModule.SPOC_SERVICE.SPOC_PROFILES", "UPDATE", m_objManageSpocProfileForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
		
			if (result == OPERATION_PENDING)
			{
					ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			}
			else if (result == OPERATION_COMPLETED)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "spoc.profile.update.success");
			}
			else if (result == OPERATION_FAILED)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38015");
			}
			
			// A pending warning_message is cleared only when the update did not fail.
			if (obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED)
			{
				obj_session.removeAttribute("warning_message");
			}
		}
		catch(final Exception e)
		{
			m_objLogManager.logException("Unable to update spoc profile", e);
			// Any exception is reported as error 38015 and leads to the "update" result.
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38015");
			return "update";
		}
		finally
		{
			if (obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "update";
	}


	/**
	 * Call this method to get new spoc profile id based on last profile id
	 * 
	 * @param str_profileID
	 *            - last profile id
	 * @return String - new profile id
	 * @throws Exception
	 */
	public static String getSpocProfileID(String str_profileID) throws Exception
	{
		// if profile id is null then get id from database
		if (ASC_Util.isNullOrEmpty(str_profileID))
		{
			ASC_ConsoleDAO obj_consoleDAO = null;
			try
			{
				obj_consoleDAO = new ASC_ConsoleDAO();
				str_profileID = obj_consoleDAO.getMaxID();
			}
			catch (Exception ex)
			{
				throw ex;
			}
			finally
			{
				if (obj_consoleDAO != null)
				{
					obj_consoleDAO.clearSession();
					obj_consoleDAO.closeSession();
				}
			}
		}
		return getMaxID(str_profileID, "adss:spoc:profile");
	}


	/**
	 * Call this method to get new spoc profile id based on last profile id
	 * 
	 * @return String - new profile id
	 * @throws Exception
	 */
	public static String getSpocProfileID() throws Exception
	{
		return getSpocProfileID(null);
	}


	/**
	 * Search spoc profile from list of spoc profile based on targeted criteria.
	 * If all -> returns all spoc profile list
	 * 
	 * @return String list
	 * @throws Exception
	 */
	public String search() throws Exception
	{
		m_objLogManager.logDebug("'search()'");

		ASC_ConsoleDAO obj_consoleDAO = null;
		List<SpocProfile> list_records = null;
		try
		{
			HttpSession obj_session = request.getSession(false);
			// The old result list is removed first, so a search with no hits leaves no rows from
			// an earlier search.
			obj_session.removeAttribute("spocProfilesList");
			obj_consoleDAO = new ASC_ConsoleDAO();
			// The search strings must be built before the criteria are created, because
			// getSpocProfileSearchCriteria reads them from the form.
			setCommaSeperatedSearchRequestTypeValues();
			final Criteria obj_criteria = obj_consoleDAO.getSpocProfileSearchCriteria(m_objManageSpocProfileForm);

			// Paging is applied to the criteria before the page of records is fetched.
			processPagingTraverse(m_objManageSpocProfileForm, obj_criteria);
			list_records = getRecordsList(m_objManageSpocProfileForm, obj_criteria);
			if (list_records != null && list_records.size() > 0)
			{
				// Rows are checked for HMAC integrity before they are published. The DAO is stored
				// next to them, and finally leaves it open in that case.
				verifyHmacForGrid(list_records);
				obj_session.setAttribute("spocProfilesList", list_records);
				obj_session.setAttribute("dao_object", obj_consoleDAO);
			}
			// The country list is refreshed in the session on every successful search.
			final List<ASC_CountryLabelValueBean> list_countries = getCountriesList();

			if (obj_session.getAttribute("list_countries") != null)
			{
				obj_session.removeAttribute("list_countries");
			}

			obj_session.setAttribute("list_countries", list_countries);

		}
		catch (Exception e)
		{
			// Rethrown after finally has run. list_records is cleared here, so the DAO is closed
			// and not left in the session.
			list_records = null;
			request.getSession(false).removeAttribute("dao_object");
			throw e;
		}
		finally
		{
			// the DAO stays open in session when records are shown
			if ((list_records == null || list_records.isEmpty()))
			{
				if (obj_consoleDAO != null)
				{
					obj_consoleDAO.clearSession();
					obj_consoleDAO.closeSession();
				}
			}
		}
		return "list";
	}



	/**
	 * Publishes the names of all registered CVCAs, in load order, under list_reg_cvca. When none
	 * exist the attribute is removed, so the page finds no list rather than an empty one. The
	 * caller owns the DAO and closes it.
	 */
	private void fillCertificateList(HttpSession a_objSession, ASC_ConsoleDAO a_objConsoleDao) throws Exception
	{
		List<RegisteredCvca> reg_cvca_cert = a_objConsoleDao.loadRegisteredCVCAs();
		List<String> aliasList = null;
		
		if (reg_cvca_cert != null && !reg_cvca_cert.isEmpty())
		{
			aliasList = new ArrayList<String>();
			for (int i = 0; i < reg_cvca_cert.size(); i++) {
				aliasList.add(i, reg_cvca_cert.get(i).getCvcaName());
			}
		}
		
		if (aliasList != null && !aliasList.isEmpty())
		{
			a_objSession.removeAttribute("list_reg_cvca");
			a_objSession.setAttribute("list_reg_cvca", aliasList);
		}
		else
		{
			a_objSession.removeAttribute("list_reg_cvca");
		}
	}


	/**
	 * Set comma separated string values for automatic and manual request type
	 * for managing spoc profile record
	 */
	private void setCommaSeparatedRequestValues()
	{
		// concat automatic types in single string to save in database
		m_objManageSpocProfileForm.setAutomaticRequest("");
		if (m_objManageSpocProfileForm.getTargetRequestAuto() != null)
		{

			if (m_objManageSpocProfileForm.getTargetRequestAuto().length > 1)
			{
				Arrays.sort(m_objManageSpocProfileForm.getTargetRequestAuto());
				for (String targetRequestAuto : m_objManageSpocProfileForm.getTargetRequestAuto())
				{
					m_objManageSpocProfileForm.setAutomaticRequest((m_objManageSpocProfileForm.getAutomaticRequest() + "" + targetRequestAuto) + ",");
				}
			}
			else if (m_objManageSpocProfileForm.getTargetRequestAuto().length == 1)
			{
				m_objManageSpocProfileForm.setAutomaticRequest(m_objManageSpocProfileForm.getAutomaticRequest() + "" + m_objManageSpocProfileForm.getTargetRequestAuto()[0]);
			}
		}

		// concat manual types in single string to save in database
		m_objManageSpocProfileForm.setManualRequest("");
		if (m_objManageSpocProfileForm.getTargetRequestManual() != null)
		{

			if (m_objManageSpocProfileForm.getTargetRequestManual().length > 1)
			{
				Arrays.sort(m_objManageSpocProfileForm.getTargetRequestManual());
				for (String targetRequestManual : m_objManageSpocProfileForm.getTargetRequestManual())
				{
					m_objManageSpocProfileForm.setManualRequest((m_objManageSpocProfileForm.getManualRequest() + "" + targetRequestManual) + ",");
				}
			}
			else if (m_objManageSpocProfileForm.getTargetRequestManual().length == 1)
			{
				m_objManageSpocProfileForm.setManualRequest(m_objManageSpocProfileForm.getManualRequest() + "" + m_objManageSpocProfileForm.getTargetRequestManual()[0]);
			}
		}
	}


	/**
	 * Looks up the CVCA named by the id parameter. A status of "PENDING" (any case) shows its
	 * domestic certificate in the signing-request viewer. Any other status shows it in the CV
	 * certificate viewer. If no record is found, an empty viewer is stored.
	 */
	public String viewCertificate() throws Exception
	{
		 HttpSession m_objSession = request.getSession(false);
		// removing certificate viewer bean
		m_objSession.removeAttribute("certInfo");
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try
		{
		RegisteredCvca objSPOCCVCertificate = obj_consoleDAO.getCvSPOCCertificatebyId(request.getParameter("id"));
		if (objSPOCCVCertificate != null && objSPOCCVCertificate.getStatus() != null && objSPOCCVCertificate.getStatus().equalsIgnoreCase("PENDING"))
		{
			ASC_CertSigningRequestViewerForm obj_certSigReqForm = new ASC_CertSigningRequestViewerForm();
			obj_certSigReqForm.loadCertSigningRequest(objSPOCCVCertificate.getDomesticCvca().getCertificate(), objSPOCCVCertificate.getCvcaName()+"","","");
			m_objSession.setAttribute("certificateRequest", obj_certSigReqForm);
			return "view_certSigningRequest";
		}
		ASC_CVCertificateViewerForm objCertViewerForm = new ASC_CVCertificateViewerForm();
		if (objSPOCCVCertificate != null)
		{
			objCertViewerForm.loadCertificate(objSPOCCVCertificate.getDomesticCvca().getCertificate() ,m_objSession);
		}

		m_objSession.setAttribute("certInfo", objCertViewerForm);
		
		return "view_cv_certificate";
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		}
	}
	
	/**
	 * Set the comma seperated values for search in spoc profile screen. Its for
	 * automatic and manual request types.
	 */
	private void setCommaSeperatedSearchRequestTypeValues()
	{
		// concat automatic types in single string for the search criteria
		m_objManageSpocProfileForm.setSearchRequestAuto("");
		if (m_objManageSpocProfileForm.getSearchTargetRequestAuto() != null)
		{

			if (m_objManageSpocProfileForm.getSearchTargetRequestAuto().length > 1)
			{
				Arrays.sort(m_objManageSpocProfileForm.getSearchTargetRequestAuto());
				for (String searchTargetRequestAuto : m_objManageSpocProfileForm.getSearchTargetRequestAuto())
				{
					m_objManageSpocProfileForm.setSearchRequestAuto((m_objManageSpocProfileForm.getSearchRequestAuto() + "" + searchTargetRequestAuto) + ",");
				}
			}
			else if (m_objManageSpocProfileForm.getSearchTargetRequestAuto().length == 1)
			{
				m_objManageSpocProfileForm.setSearchRequestAuto(m_objManageSpocProfileForm.getSearchRequestAuto() + "" + m_objManageSpocProfileForm.getSearchTargetRequestAuto()[0]);
			}
		}

		// concat manual types in single string for the search criteria
		m_objManageSpocProfileForm.setSearchRequestManual("");
		if (m_objManageSpocProfileForm.getSearchTargetRequestManual() != null)
		{

			if (m_objManageSpocProfileForm.getSearchTargetRequestManual().length > 1)
			{
				Arrays.sort(m_objManageSpocProfileForm.getSearchTargetRequestManual());
				for (String searchTargetRequestManual : m_objManageSpocProfileForm.getSearchTargetRequestManual())
				{
					m_objManageSpocProfileForm.setSearchRequestManual((m_objManageSpocProfileForm.getSearchRequestManual() + "" + searchTargetRequestManual) + ",");
				}
			}
			else if (m_objManageSpocProfileForm.getSearchTargetRequestManual().length == 1)
			{
				m_objManageSpocProfileForm.setSearchRequestManual(m_objManageSpocProfileForm.getSearchRequestManual() + "" + m_objManageSpocProfileForm.getSearchTargetRequestManual()[0]);
			}
		}
	}
	
	/**
	 * Put the automatic and manual request type lists in session
	 * 
	 * @param obj_session
	 */
	private void populateRequestList(HttpSession obj_session)
	{
		
		auto_type_list.add(ASC_SpocProfileAttributes.REQUEST_CA_CERTIFICATES.getLabel());
		auto_type_list.add(ASC_SpocProfileAttributes.REQUEST_DOMESTIC_CERTIFICATE.getLabel());
		auto_type_list.add(ASC_SpocProfileAttributes.REQUEST_FOREIGN_CERTIFICATE.getLabel());
		obj_session.setAttribute("automaticTypeListKey", auto_type_list);
		obj_session.setAttribute("manualTypeListKey", manual_type_list);
	}
}
