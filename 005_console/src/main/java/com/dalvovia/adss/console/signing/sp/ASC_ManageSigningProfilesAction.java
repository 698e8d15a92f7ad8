/*
 * Drives the console screens that list, search, create, edit, duplicate and delete signing
 * profiles, as a Struts2 action whose form lives in the session under one fixed scope key. list
 * and search build Hibernate criteria from the form through the DAO, page through the records,
 * verify their HMACs and store the grid in the session. initInsert, duplicate and load fill the
 * form, call startWizard to load the choice lists and reset the "PageMap" session entry of
 * reachable pages, and record the before-state XML. processPage moves between wizard pages and
 * widens that map. insert, update and delete check the token, submit the change through
 * processUpdate and return to the list with a message, and each method opens its own DAO and
 * clears and closes it in a finally block.
 */
package com.dalvovia.adss.console.signing.sp;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_ConsoleErrorCodes;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.signing.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.SigningProfile;
import com.dalvovia.adss.database.SigningProfileAttribute;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

/**
 * Action handling the manage signing profiles screens: listing and searching the profiles, the
 * three-page insert, update and duplicate wizard (Page1, Page2, Page3) and deletion. Changes go
 * through processUpdate with before-state XML, so dual control applies.
 */
@SuppressWarnings({"serial"})
public class ASC_ManageSigningProfilesAction extends ASC_CommonAction implements ScopedModelDriven<ASC_CommonForm>,
	ValidationErrorAware
{
	// Logger used by validate to record exceptions it catches instead of propagating them.
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageSigningProfilesAction.class);

	/**
	 * Scale between PDF points and the drawing of a page in the console; the same ratio as the
	 * preferred signature location screen.
	 */
	public static Double m_dSignatureDrawRatio = 1.4166666;

	// The ScopedModelDriven interceptor stores the form in the session under this key, so values
	// entered on one wizard page are still in the form on the next request.
	public static final String SIGNING_PROFILE_SESSION_KEY = "manageSigningProfilesForm";

	// Page names the user may open in the wizard, keys equal to values. The same map object is
	// stored in the session as "PageMap", and processPage reloads it from there because the field
	// starts empty in each new action instance.
	Map pageMap = new HashMap();

	// Stays INPUT unless validate picks a wizard page for the failed method.
	private String m_errorResult = INPUT;

	/**
	 * Model Driven Approach
	 */
	private ASC_ManageSigningProfilesForm m_objManageSigningProfilesForm;

	// Returns the session-scoped form the interceptor passed to setModel; it is null until
	// setModel has run.
	public ASC_ManageSigningProfilesForm getModel()
	{
		return m_objManageSigningProfilesForm;
	}

	public String getScopeKey()
	{
		return SIGNING_PROFILE_SESSION_KEY;
	}

	public void setModel(ASC_CommonForm a_objCommonForm)
	{
		// The scoped object must be an ASC_ManageSigningProfilesForm, otherwise this cast throws
		// ClassCastException.
		m_objManageSigningProfilesForm = (ASC_ManageSigningProfilesForm) a_objCommonForm;
	}

	// The scope key is fixed by getScopeKey, so any key supplied here is ignored.
	public void setScopeKey(String a_strScopeKey)
	{
	}

	// Called by the validation workflow when validate left errors; returning m_errorResult sends a
	// failed wizard step back to its own page instead of the generic input result.
	public String actionErrorOccurred(String currentResultName)
	{
		return m_errorResult;
	}

	/**
	 * Validates the form; on errors insert, update and processPage go back to the current wizard
	 * page, any other method to INPUT.
	 */
	public void validate()
	{
		try
		{
			// The method name is read from the "method" request parameter, not from the method
			// Struts invokes; a null value skips the page choice below.
			String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
			// The form records its field errors on this action, which is why hasErrors is checked
			// right after.
			m_objManageSigningProfilesForm.validate(this, request.getSession(false));
			if (hasErrors() && actionMethod != null)
			{
				switch (actionMethod)
				{
					case ASC_ManageSigningProfilesForm.INSERT:
					case ASC_ManageSigningProfilesForm.PROCESS_PAGE:
						// currentPage still names the submitted page, because processPage changes
						// it only after validation passes. For example, errors while posting Page2
						// re-render "Page2".
						m_errorResult = m_objManageSigningProfilesForm.getCurrentPage();
						break;
					case ASC_ManageSigningProfilesForm.UPDATE:
						// The method goes back to LOAD so the redisplayed page is in the same
						// state load() leaves it for an existing profile.
						m_objManageSigningProfilesForm.setMethod(ASC_ManageSigningProfilesForm.LOAD);
						m_errorResult = m_objManageSigningProfilesForm.getCurrentPage();
						break;
					default:
						break;
				}
			}
		}
		catch (Exception ex)
		{
			// Failures are only logged, so validation continues as if there were no errors and
			// m_errorResult keeps its value.
			m_objLogManager.logException(ex.getMessage(), ex);
		}
	}

	public String list() throws Exception
	{
		// Taking the session with false never creates one; the list screen relies on the session
		// that holds the scoped form.
		HttpSession obj_session = request.getSession(false);
		// The page map belongs to the wizard, so it is dropped when returning to the list.
		obj_session.removeAttribute("PageMap");
		// Sort parameters overwrite the form only when sent, so paging links without them keep the
		// earlier sort.
		if (request.getParameter("sortColumn") != null)
		{
			m_objManageSigningProfilesForm.setSortedColumn(request.getParameter("sortColumn"));
		}
		if (request.getParameter("sortOrder") != null)
		{
			m_objManageSigningProfilesForm.setSortedOrder(request.getParameter("sortOrder"));
		}
		doSearch();
		return ASC_ManageSigningProfilesForm.LIST;
	}

	public String initSearch() throws Exception
	{
		// reset runs with the method at LIST, the same order initInsert follows before it switches
		// to INSERT.
		m_objManageSigningProfilesForm.setMethod(ASC_ManageSigningProfilesForm.LIST);
		m_objManageSigningProfilesForm.setSearchProfileID("");
		m_objManageSigningProfilesForm.setSearchName("");
		m_objManageSigningProfilesForm.setSearchStatus("");
		m_objManageSigningProfilesForm.setSearchType("");
		m_objManageSigningProfilesForm.reset();
		return ASC_ManageSigningProfilesForm.SEARCH;
	}

	public String search() throws Exception
	{
		doSearch();
		return ASC_ManageSigningProfilesForm.LIST;
	}

	private void doSearch() throws Exception
	{
		// A new DAO is made for every search, and the finally block clears and closes its session
		// even when the query throws.
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
			HttpSession obj_session = request.getSession(false);
			// Removed first so that a search with no results leaves no stale grid in the session.
			obj_session.removeAttribute(ASC_ManageSigningProfilesForm.SIGNING_PROFILES_LIST);
			// The criteria come from the form's search fields, so initSearch's cleared fields give
			// an unfiltered search.
			Criteria obj_criteria = obj_DAO.getSigningProfilesSearchCriteria(m_objManageSigningProfilesForm);
			// Paging is processed on the same form and criteria before getRecordsList reads the
			// records of the page.
			processPagingTraverse(m_objManageSigningProfilesForm, obj_criteria);
			List list_newData = getRecordsList(m_objManageSigningProfilesForm, obj_criteria);
			if (list_newData != null && list_newData.size() > 0)
			{
				// Each row's HMAC is checked before the grid is stored, so the list can flag
				// altered rows; an empty result stores nothing.
				verifyHmacForGrid(list_newData);
				obj_session.setAttribute(ASC_ManageSigningProfilesForm.SIGNING_PROFILES_LIST, list_newData);
			}
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
	}

	/**
	 * Starts the insert wizard on Page1 with a blank profile, unless the profiles licence has
	 * expired.
	 */
	public String initInsert() throws Exception
	{
		// The licence check comes before any change to the form, so an expired licence returns to
		// the list with an error and leaves the form untouched.
		if (ASC_LicensingManager.isSubModuleExpired("SIGNING_SERVICE", "PROFILES"))
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", ASC_ConsoleErrorCodes.SIGNING_PROFILES_LICENSE_EXPIRE);
			return ASC_ManageSigningProfilesForm.MOVE_TO_LIST;
		}
		m_objManageSigningProfilesForm.setMethod(ASC_ManageSigningProfilesForm.LIST);
		m_objManageSigningProfilesForm.reset();
		m_objManageSigningProfilesForm.setMethod(ASC_ManageSigningProfilesForm.INSERT);
		m_objManageSigningProfilesForm.setMode(ASC_ManageSigningProfilesForm.INSERT);
		m_objManageSigningProfilesForm.setChkMode(ASC_ManageSigningProfilesForm.INSERT);
		m_objManageSigningProfilesForm.setCurrentPage("Page1");
		startWizard();
		// The XML of the blank form is the before state that insert later passes to processUpdate.
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageSigningProfilesForm, null);
		return "Page1";
	}

	/**
	 * Starts the insert wizard with the values of the selected profile under no id, so a new
	 * profile is made from it.
	 */
	public String duplicate() throws Exception
	{
		if (ASC_LicensingManager.isSubModuleExpired("SIGNING_SERVICE", "PROFILES"))
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", ASC_ConsoleErrorCodes.SIGNING_PROFILES_LICENSE_EXPIRE);
			return ASC_ManageSigningProfilesForm.MOVE_TO_LIST;
		}
		// The stored values of the chosen profile become the starting values of the new one.
		fillFormFromProfile(getSelectedProfileId());
		// Id, hidden id and name are cleared so the user supplies new ones. A null name also makes
		// isNameUsedByOtherProfile return false until a name is entered.
		m_objManageSigningProfilesForm.setSigningProfileID(null);
		m_objManageSigningProfilesForm.setSigningProfileIDHidden(null);
		m_objManageSigningProfilesForm.setSigningProfileName(null);
		m_objManageSigningProfilesForm.setMethod(ASC_ManageSigningProfilesForm.INSERT);
		m_objManageSigningProfilesForm.setMode(ASC_ManageSigningProfilesForm.INSERT);
		// Mode stays INSERT, so saving creates a profile, while chkMode DUPLICATE tells the pages
		// this insert began as a copy.
		m_objManageSigningProfilesForm.setChkMode(ASC_ManageSigningProfilesForm.DUPLICATE);
		m_objManageSigningProfilesForm.setCurrentPage("Page1");
		startWizard();
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageSigningProfilesForm, null);
		return "Page1";
	}

	/**
	 * Loads the selected profile into the form for editing and returns "update".
	 */
	public String load() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		// The hmac checked here is the value the form held before this call, because
		// fillFormFromProfile below replaces it with a fresh check.
		if ("TAMPERED".equals(m_objManageSigningProfilesForm.getHmac()))
		{
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
		else if ("PKCS11_DEVICE_CONNECTION_ERROR".equals(m_objManageSigningProfilesForm.getHmac()))
		{
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		// The hidden id takes precedence over the id when choosing which profile to load.
		fillFormFromProfile(getSelectedProfileId());
		m_objManageSigningProfilesForm.setMethod(ASC_ManageSigningProfilesForm.LOAD);
		m_objManageSigningProfilesForm.setMode(ASC_ManageSigningProfilesForm.UPDATE);
		m_objManageSigningProfilesForm.setChkMode(ASC_ManageSigningProfilesForm.LOAD);
		m_objManageSigningProfilesForm.setCurrentPage("Page1");
		startWizard();
		// Every page of a stored profile is reachable.
		pageMap.put("Page2", "Page2");
		// pageMap is the same object startWizard stored in the session, so these entries reach the
		// session without storing the map again.
		pageMap.put("Page3", "Page3");
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageSigningProfilesForm, null);
		// Unlike insert and duplicate, which return "Page1", editing opens through the UPDATE
		// result.
		return ASC_ManageSigningProfilesForm.UPDATE;
	}

	/**
	 * Moves the wizard to nextPage. The profile name must not belong to another profile; a clash
	 * keeps the user on the current page.
	 */
	public String processPage() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
			// The name is checked on every step, so a clash is reported on the page where it was
			// typed rather than only at save time.
			if (isNameUsedByOtherProfile(obj_DAO))
			{
				ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", ASC_ConsoleErrorCodes.SIGNING_PROFILE_NAME_ALREADY_EXISTS);
				// Returning the current page keeps the user there, and the page map stays
				// unchanged.
				return m_objManageSigningProfilesForm.getCurrentPage();
			}
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		// currentPage moves to nextPage only after the check passes, which validate relies on to
		// choose the page after an error.
		m_objManageSigningProfilesForm.setCurrentPage(m_objManageSigningProfilesForm.getNextPage());
		// Going to a page makes the page after it reachable.
		pageMap = (HashMap) obj_session.getAttribute("PageMap");
		if (pageMap == null)
		{
			pageMap = new HashMap();
		}
		// Moving to Page2 also opens Page3. For example, a map of {Page1} becomes {Page1, Page2,
		// Page3}, so the user can jump from Page2 straight to Page3.
		if ("Page2".equalsIgnoreCase(m_objManageSigningProfilesForm.getNextPage()))
		{
			pageMap.put("Page3", "Page3");
		}
		pageMap.put(m_objManageSigningProfilesForm.getNextPage(), m_objManageSigningProfilesForm.getNextPage());
		// The map is stored back so the next request sees the pages opened here.
		obj_session.setAttribute("PageMap", pageMap);
		return m_objManageSigningProfilesForm.getNextPage();
	}

	public String insert() throws Exception
	{
		// An invalid token ends the request before any database access or change.
		if (!isValidToken())
		{
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
			// A name owned by another profile and an id already in use are both reported as the
			// name-exists error, and the user stays on the current page with the page map kept.
			if (isNameUsedByOtherProfile(obj_DAO) || obj_DAO.loadSigningProfile(m_objManageSigningProfilesForm.getSigningProfileID().trim()) != null)
			{
				ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", ASC_ConsoleErrorCodes.SIGNING_PROFILE_NAME_ALREADY_EXISTS);
				return m_objManageSigningProfilesForm.getCurrentPage();
			}
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		// The operation name passed to processUpdate is "INSERT"; the before state is the XML
		// recorded when the wizard started.
		int result = processUpdate(ASC_ManageSigningProfilesForm.MODULE_ID, ASC_ManageSigningProfilesForm.SUB_MODULE_ID, "insert".toUpperCase(),
				m_objManageSigningProfilesForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
		// 2: waits for dual-control approval, 1: created, 3: failed.
		if (result == OPERATION_PENDING)
		{
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if (result == OPERATION_COMPLETED)
		{
			ASC_WebUtil.setActionMessage(obj_session, "ALERT_MESSAGE", "signing.profile.create.success");
		}
		else if (result == OPERATION_FAILED)
		{
			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", ASC_ConsoleErrorCodes.SIGNING_PROFILES_INSERT_FAILURE);
		}
		// The wizard has ended whatever the result, so its page map is dropped before going back
		// to the list.
		obj_session.removeAttribute("PageMap");
		return ASC_ManageSigningProfilesForm.MOVE_TO_LIST;
	}

	public String update() throws Exception
	{
		if (!isValidToken())
		{
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
			// Only the name is checked, because an update keeps the id of the profile that load
			// filled in.
			if (isNameUsedByOtherProfile(obj_DAO))
			{
				ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", ASC_ConsoleErrorCodes.SIGNING_PROFILE_NAME_ALREADY_EXISTS);
				return m_objManageSigningProfilesForm.getCurrentPage();
			}
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		int result = processUpdate(ASC_ManageSigningProfilesForm.MODULE_ID, ASC_ManageSigningProfilesForm.SUB_MODULE_ID, "update".toUpperCase(),
				m_objManageSigningProfilesForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
		if (result == OPERATION_PENDING)
		{
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if (result == OPERATION_COMPLETED)
		{
			// A completed update shows the same message key as a completed delete.
			ASC_WebUtil.setActionMessage(obj_session, "ALERT_MESSAGE", "signing.service.success.update.deleted");
		}
		else if (result == OPERATION_FAILED)
		{
			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", ASC_ConsoleErrorCodes.SIGNING_PROFILES_UPDATE_FAILURE);
		}
		obj_session.removeAttribute("PageMap");
		return ASC_ManageSigningProfilesForm.MOVE_TO_LIST;
	}

	public String delete() throws Exception
	{
		if (!isValidToken())
		{
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		// The stored values, not the submitted ones, are the before-state of the audit record.
		fillFormFromProfile(getSelectedProfileId());
		// This before state replaces any earlier one, so the audit record holds the profile as it
		// was just read from the database.
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageSigningProfilesForm, null);
		int result = processUpdate(ASC_ManageSigningProfilesForm.MODULE_ID, ASC_ManageSigningProfilesForm.SUB_MODULE_ID, "delete".toUpperCase(),
				m_objManageSigningProfilesForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
		if (result == OPERATION_PENDING)
		{
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if (result == OPERATION_COMPLETED)
		{
			ASC_WebUtil.setActionMessage(obj_session, "ALERT_MESSAGE", "signing.service.success.update.deleted");
		}
		else if (result == OPERATION_FAILED)
		{
			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", ASC_ConsoleErrorCodes.SIGNING_PROFILES_DELETE_FAILURE);
		}
		return ASC_ManageSigningProfilesForm.MOVE_TO_LIST;
	}

	/**
	 * @return the id of the profile the list page chose: the hidden id when sent, else the id
	 */
	private String getSelectedProfileId()
	{
		// For example, a hidden id "P1" with any id gives "P1"; an empty or null hidden id gives
		// the id field, which may itself be null.
		return ASC_Util.isNullOrEmpty(m_objManageSigningProfilesForm.getSigningProfileIDHidden())
				? m_objManageSigningProfilesForm.getSigningProfileID() : m_objManageSigningProfilesForm.getSigningProfileIDHidden();
	}

	/**
	 * @return true when the form's profile name belongs to a profile of another id (ignoring case)
	 */
	private boolean isNameUsedByOtherProfile(ASC_ConsoleDAO a_objDAO)
	{
		// An empty or null name never clashes; field validation decides whether a name is
		// required.
		if (ASC_Util.isNullOrEmpty(m_objManageSigningProfilesForm.getSigningProfileName()))
		{
			return false;
		}
		// The name is trimmed before the lookup, and the ids are compared ignoring case. For
		// example, a name owned by "sp1" with the form id "SP1" is the same profile and gives
		// false. In a duplicate the form id is null, so any existing profile with that name gives
		// true.
		SigningProfile obj_profile = a_objDAO.loadSigningProfileByName(m_objManageSigningProfilesForm.getSigningProfileName().trim());
		return obj_profile != null && !obj_profile.getId().equalsIgnoreCase(m_objManageSigningProfilesForm.getSigningProfileID());
	}

	/**
	 * Puts the choice lists of the wizard pages into the session (signing certificates,
	 * signature appearances, authorisation profiles, time stamping authorities, preferred
	 * signature locations) and starts a new page map with Page1 reachable.
	 */
	private void startWizard() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
			// The certificate maps become label/value lists for the select boxes, one list for
			// document signing and one for SSL client authentication.
			obj_session.setAttribute(ASC_ManageSigningProfilesForm.SIGNING_CERT_LIST, toLabelValueList(obj_DAO.getServiceCertificateMap(ASC_PurposeEnum.DOCUMENT_SIGNING)));
			obj_session.setAttribute(ASC_ManageSigningProfilesForm.SSL_CLIENT_AUTH_CERTS_LIST_KEY, toLabelValueList(obj_DAO.getServiceCertificateMap(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION)));
			obj_session.setAttribute(ASC_ManageSigningProfilesForm.SIGNATURE_APPEARANCE_SETTINGS, obj_DAO.loadSignatureApperance());
			obj_session.setAttribute(ASC_ManageSigningProfilesForm.AUTH_PROFILES_LIST_KEY, obj_DAO.loadAuthorisationProfiles());
			obj_session.setAttribute(ASC_ManageSigningProfilesForm.PREF_SIG_LOC_LIST_KEY, obj_DAO.getPreferredSignatureLocation());

			// Authorities already chosen for the profile are offered only in the selected list.
			List<ASC_LabelValueBean> list_available = new ArrayList<ASC_LabelValueBean>();
			List<ASC_LabelValueBean> list_selected = new ArrayList<ASC_LabelValueBean>();
			String[] arr_selected = m_objManageSigningProfilesForm.getSelectedTsaProfiles();
			// Every authority goes into exactly one of the two lists, in the order the DAO returns
			// them. For example, with T1, T2, T3 and selected {"T2"}, the selected list is [T2]
			// and the available list is [T1, T3]. With no selection, all go to the available list.
			for (ASC_LabelValueBean obj_tsa : obj_DAO.loadTimeStampingAuthorities())
			{
				boolean b_selected = false;
				for (int i = 0; arr_selected != null && i < arr_selected.length; i++)
				{
					// The inner loop does not stop at a match; once b_selected is true it stays
					// true.
					b_selected = b_selected || obj_tsa.getValue().equals(arr_selected[i]);
				}
				(b_selected ? list_selected : list_available).add(obj_tsa);
			}
			obj_session.setAttribute(ASC_ManageSigningProfilesForm.AVAIL_TSA_PROFILES_LIST_KEY, list_available);
			obj_session.setAttribute(ASC_ManageSigningProfilesForm.SEL_TSA_PROFILES_LIST_KEY, list_selected);
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		// A new map replaces any earlier one, so pages opened in a previous wizard run are no
		// longer reachable.
		pageMap = new HashMap();
		pageMap.put("Page1", "Page1");
		obj_session.setAttribute("PageMap", pageMap);
	}

	private static List<ASC_LabelValueBean> toLabelValueList(Map a_mapCerts)
	{
		// A null map gives an empty list rather than null.
		List<ASC_LabelValueBean> list_certs = new ArrayList<ASC_LabelValueBean>();
		if (a_mapCerts != null)
		{
			for (Iterator it = a_mapCerts.entrySet().iterator(); it.hasNext();)
			{
				Map.Entry obj_entry = (Map.Entry) it.next();
				// The first argument is built from the map value and the second from the key, each
				// through String.valueOf, so a null entry becomes the text "null".
				list_certs.add(new ASC_LabelValueBean(String.valueOf(obj_entry.getValue()), String.valueOf(obj_entry.getKey())));
			}
		}
		return list_certs;
	}

	/**
	 * Copies the stored profile of the given id, its attributes and its time stamping
	 * authorities into the form (the reverse of the DAO's insert mapping).
	 */
	private void fillFormFromProfile(String a_strProfileId) throws Exception
	{
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
			SigningProfile obj_profile = obj_DAO.loadSigningProfile(a_strProfileId);
			ASC_ManageSigningProfilesForm obj_form = m_objManageSigningProfilesForm;
			// Both the visible and the hidden id are set, so getSelectedProfileId finds this
			// profile on the next request through the hidden id.
			obj_form.setSigningProfileID(obj_profile.getId());
			obj_form.setSigningProfileIDHidden(obj_profile.getId());
			obj_form.setSigningProfileName(obj_profile.getName());
			obj_form.setSigningProfileType(obj_profile.getType());
			obj_form.setSigningProfileTypeHidden(obj_profile.getType());
			// the long-term type is the last of longTermSigTypes the stored type names: HASH_PDF_SIG is HASH_PDF, FILE_SIG_CADES_T is CADES, FILE_SIG and FILE_SIG_PKCS7 are FILE
			obj_form.setLongTermSigType(null);
			for (String str_longTermSigType : ASC_ManageSigningProfilesForm.longTermSigTypes)
			{
				if (obj_profile.getType().contains(str_longTermSigType))
				{
					obj_form.setLongTermSigType(str_longTermSigType);
				}
			}
			obj_form.setDescription(obj_profile.getDescription());
			obj_form.setStatus(obj_profile.getStatus());
			obj_form.setXmlPreferences(obj_profile.getXmlPreferences());
			obj_form.setHashAlgorithm(obj_profile.getHashAlgorithm());
			obj_form.setHashAlgoHidden(obj_profile.getHashAlgorithm());
			// Only a stored "TRUE", in any case, turns the flag on; null or any other text turns
			// it off.
			obj_form.setSignerBcCheck("TRUE".equalsIgnoreCase(obj_profile.getSignerBcCheck()));
			// The key-usage check is on when a value is stored and it is not NONE, and that stored
			// value itself becomes dsAndOr. For example, "AND" gives true and "AND", while "NONE"
			// or null gives false and null.
			obj_form.setSignerKuCheck(obj_profile.getSignerKuCheck() != null && !"NONE".equalsIgnoreCase(obj_profile.getSignerKuCheck()));
			obj_form.setDsAndOr(obj_form.getSignerKuCheck() ? obj_profile.getSignerKuCheck() : null);
			obj_form.setSetExplicitPolicy("TRUE".equalsIgnoreCase(obj_profile.getSetExplicitPolicy()));
			obj_form.setExplicitPolicyOid(obj_profile.getExplicitPolicyOid());
			obj_form.setExplicitPolicySpUri(obj_profile.getExpliciyPolicySpUri());
			// Each checkbox is derived from whether its text is non-empty, because the profile
			// stores only the text.
			obj_form.setExplicitPolicySpUriCheck(!ASC_Util.isNullOrEmpty(obj_profile.getExpliciyPolicySpUri()));
			obj_form.setExplicitPolicyUserNotice(obj_profile.getExplicitPolicyUserNotice());
			obj_form.setExplicitPolicyUserNoticeCheck(!ASC_Util.isNullOrEmpty(obj_profile.getExplicitPolicyUserNotice()));
			obj_form.setSignatureConversion("TRUE".equalsIgnoreCase(obj_profile.getSignatureConversion()));
			// One stored grace period fills all four per-level fields and the hidden one; a
			// missing period becomes 0.
			int i_gracePeriod = obj_profile.getSignatureGracePeriod() == null ? 0 : obj_profile.getSignatureGracePeriod().intValue();
			obj_form.setGracePeriodC(i_gracePeriod);
			obj_form.setGracePeriodX(i_gracePeriod);
			obj_form.setGracePeriodXL(i_gracePeriod);
			obj_form.setGracePeriodXA(i_gracePeriod);
			obj_form.setGracePeriodHidden(i_gracePeriod);
			obj_form.setSigningCertID(obj_profile.getServiceCertificate() == null ? null : obj_profile.getServiceCertificate().getId());
			// A profile without an authorisation profile shows the NONE choice instead of an empty
			// selection.
			obj_form.setAuthoriseProfileId(obj_profile.getAuthorisationProfiles() == null ? ASC_ManageSigningProfilesForm.NONE : obj_profile.getAuthorisationProfiles().getId());
			// The result of the HMAC check is kept in the form, and load reads it to decide its
			// warning.
			obj_form.setHmac(verifyHmacForSingleObject(obj_profile));

			Map<String, SigningProfileAttribute> map_attributes = new HashMap<String, SigningProfileAttribute>();
			if (obj_profile.getSigningProfileAttributes() != null)
			{
				for (Object obj_attribute : obj_profile.getSigningProfileAttributes())
				{
					// Attributes are keyed by attribute id, so the lookups below read a single
					// entry each; if an id occurred twice, the later entry would replace the
					// earlier one.
					map_attributes.put(((SigningProfileAttribute) obj_attribute).getComp_id().getAttributeId(), (SigningProfileAttribute) obj_attribute);
				}
			}
			// the engine's MANUAL back to the console's choice: MANUAL2 with a signing field, else MANUAL1
			String str_inputType = ASC_ManageSigningProfilesForm.MANUAL.equals(obj_profile.getInputType()) ? (map_attributes.containsKey(ASC_ManageSigningProfilesForm.SIGNING_FIELD) ? ASC_ManageSigningProfilesForm.MANUAL2 : ASC_ManageSigningProfilesForm.MANUAL1) : obj_profile.getInputType();
			obj_form.setInputType(str_inputType);
			obj_form.setInputTypeHidden(str_inputType);
			obj_form.setSigningArea(value(map_attributes, ASC_ManageSigningProfilesForm.SIGNING_AREA));
			obj_form.setSigningAreaOver(overrideable(map_attributes, ASC_ManageSigningProfilesForm.SIGNING_AREA));
			obj_form.setSigningLocation(value(map_attributes, ASC_ManageSigningProfilesForm.SIGNING_LOCATION));
			obj_form.setSigningLocationOver(overrideable(map_attributes, ASC_ManageSigningProfilesForm.SIGNING_LOCATION));
			obj_form.setContactInfo(value(map_attributes, ASC_ManageSigningProfilesForm.CONTACT_INFO));
			obj_form.setContactInfoOver(overrideable(map_attributes, ASC_ManageSigningProfilesForm.CONTACT_INFO));
			obj_form.setSigningReason(value(map_attributes, ASC_ManageSigningProfilesForm.SIGNING_REASON));
			obj_form.setSigningReasonOver(overrideable(map_attributes, ASC_ManageSigningProfilesForm.SIGNING_REASON));
			obj_form.setSigningPage(value(map_attributes, ASC_ManageSigningProfilesForm.SIGNING_PAGE));
			obj_form.setSigningPageOver(overrideable(map_attributes, ASC_ManageSigningProfilesForm.SIGNING_PAGE));
			obj_form.setSigningField(value(map_attributes, ASC_ManageSigningProfilesForm.SIGNING_FIELD));
			obj_form.setSigningFieldOver(overrideable(map_attributes, ASC_ManageSigningProfilesForm.SIGNING_FIELD));
			obj_form.setVisibility(value(map_attributes, ASC_ManageSigningProfilesForm.VISIBILITY));
			String str_image = value(map_attributes, ASC_ManageSigningProfilesForm.COMPANY_LOGO);
			// Stored images are text that ASC_Util.decode turns into bytes; a missing attribute
			// leaves the image null.
			obj_form.setCompanyLogoImgBytes(str_image == null ? null : ASC_Util.decode(str_image));
			str_image = value(map_attributes, ASC_ManageSigningProfilesForm.HAND_SIGNATURE);
			obj_form.setHandSignatureImgBytes(str_image == null ? null : ASC_Util.decode(str_image));
			obj_form.setDefaultSignatureAppearance(value(map_attributes, ASC_ManageSigningProfilesForm.SIGNATURE_APPEARANCE_ID));
			// The blank appearance starts out equal to the default appearance.
			obj_form.setBlankSignatureAppearance(obj_form.getDefaultSignatureAppearance());
			obj_form.setEmbedFont(isTrue(map_attributes, ASC_ManageSigningProfilesForm.EMBED_SIGNATURE_APPEARANCE_FONT));
			obj_form.setCertifyOptions(value(map_attributes, ASC_ManageSigningProfilesForm.CERTIFIED_SIGNATURE_RESTRICTION));
			obj_form.setTsaRIError(value(map_attributes, ASC_ManageSigningProfilesForm.ERROR_ON_REVOCATION_INFO_UNAVAILABLE));
			obj_form.setSigningProfileAttribute(value(map_attributes, ASC_ManageSigningProfilesForm.DOCUMENT_SIGNATURE_RELATIONSHIP));
			obj_form.setSignerCertRevCheck(isTrue(map_attributes, ASC_ManageSigningProfilesForm.SIGNER_CHECK_REVOCATION));
			obj_form.setPdfSignatureDictionarySize(value(map_attributes, ASC_ManageSigningProfilesForm.SIGNATURE_DICTIONARY_SIZE));
			obj_form.setComputeHashAtSigning(isTrue(map_attributes, ASC_ManageSigningProfilesForm.COMPUTE_HASH_AT_SIGNING_TIME));
			obj_form.setPreferredSigLocation(value(map_attributes, ASC_ManageSigningProfilesForm.PREFERRED_SIGNATURE_LOCATION_ID));
			obj_form.setAllowDocConversion(isTrue(map_attributes, ASC_ManageSigningProfilesForm.DOCUMENT_CONVERSTION));
			obj_form.setPdfArchiveFormat(value(map_attributes, ASC_ManageSigningProfilesForm.PDF_ARCHIVE_FORMAT));
			obj_form.setSignedAttributeSignaturePolicy(value(map_attributes, ASC_ManageSigningProfilesForm.SIGNED_ATTRIBUTE_SIGNATURE_POLICY));
			obj_form.setDocumentLevelPermissions(value(map_attributes, ASC_ManageSigningProfilesForm.DOCUMENT_LEVEL_PERMISSION));
			obj_form.setSignXmlDocumentInParts(isTrue(map_attributes, ASC_ManageSigningProfilesForm.SIGN_XML_DOCUMENT_IN_PARTS));
			obj_form.setXmlSigningElementName(value(map_attributes, ASC_ManageSigningProfilesForm.XML_SIGNING_ELEMENT_NAME));
			obj_form.setSigningXmlXpathExpression(value(map_attributes, ASC_ManageSigningProfilesForm.SIGNING_XML_XPATH_EXPRESSION));
			obj_form.setSigningPartUnavailableError(isTrue(map_attributes, ASC_ManageSigningProfilesForm.SIGNING_PART_UNAVAILABLE_ERROR));
			obj_form.setAllowRAS(isTrue(map_attributes, ASC_ManageSigningProfilesForm.ALLOW_RAS));
			// Address lists are stored as comma-separated text and split into arrays by values.
			obj_form.setRasServiceAddresses(values(map_attributes, ASC_ManageSigningProfilesForm.RAS_SERVICE_ADDRESSES));
			obj_form.setRasProfile(value(map_attributes, ASC_ManageSigningProfilesForm.RAS_PROFILE));
			obj_form.setOriginatorId(value(map_attributes, ASC_ManageSigningProfilesForm.ORIGINATOR_ID));
			obj_form.setSslCertificate(value(map_attributes, ASC_ManageSigningProfilesForm.CA_SSL_CLIENT_CERT));
			// SSL communication counts as on exactly when a client certificate attribute is
			// stored.
			obj_form.setCommunicateOverSSL(obj_form.getSslCertificate() != null);
			obj_form.setRemoteSigningType(value(map_attributes, ASC_ManageSigningProfilesForm.REMOTE_SIGNING));
			// Remote signing counts as on exactly when a remote signing type is stored.
			obj_form.setRemoteSigning(obj_form.getRemoteSigningType() != null);
			obj_form.setSigningServiceAddresses(values(map_attributes, ASC_ManageSigningProfilesForm.SIGNING_SERVER_ADDRESS));
			obj_form.setClientSecret(value(map_attributes, ASC_ManageSigningProfilesForm.CLIENT_SECRET));
			obj_form.setAllowRemoteSigning(isTrue(map_attributes, ASC_ManageSigningProfilesForm.ALLOW_REMOTE_SIGNING_PROXY));

			// The stored authorities fill the one TSA list the pages show and post. The save stores
			// the union of the form's TSA lists, so the lists no page posts are left empty.
			String[] arr_tsaIds = obj_DAO.loadSigningProfileTsaIds(obj_profile.getId());
			obj_form.setSelectedTsaProfiles(arr_tsaIds);
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
	}

	private static String value(Map<String, SigningProfileAttribute> a_mapAttributes, String a_strId)
	{
		SigningProfileAttribute obj_attribute = a_mapAttributes.get(a_strId);
		// A missing attribute gives null, not an empty string, which the presence checks above
		// rely on.
		return obj_attribute == null ? null : obj_attribute.getAttributeValue();
	}

	private static String[] values(Map<String, SigningProfileAttribute> a_mapAttributes, String a_strId)
	{
		String str_value = value(a_mapAttributes, a_strId);
		// For example, "a,b" gives ["a", "b"]. String.split drops trailing empty strings, so "a,"
		// gives ["a"].
		return str_value == null ? null : str_value.split(",");
	}

	private static boolean isTrue(Map<String, SigningProfileAttribute> a_mapAttributes, String a_strId)
	{
		// A missing attribute gives false, because equalsIgnoreCase returns false for null.
		return ASC_ManageSigningProfilesForm.TRUE.equalsIgnoreCase(value(a_mapAttributes, a_strId));
	}

	private static String overrideable(Map<String, SigningProfileAttribute> a_mapAttributes, String a_strId)
	{
		SigningProfileAttribute obj_attribute = a_mapAttributes.get(a_strId);
		// A missing attribute or a missing flag both count as not overrideable, so the form never
		// receives null here.
		return obj_attribute == null || obj_attribute.getOverrideable() == null ? ASC_ManageSigningProfilesForm.FALSE : obj_attribute.getOverrideable();
	}
}
