/*
 * Drives the RA device screens. The list and search actions rebuild the session's device list
 * through doSearch. initInsert and load fill the form and snapshot it as before-state XML, and
 * insert, update and delete pass the form to processUpdate, whose int result reportResult turns
 * into a session message. The form returned by getModel is the state every method shares: request
 * values land on it, validate checks it, and the per-device lists read its idHidden. Each database
 * step opens its own ASC_ConsoleDAO and clears and closes it in a finally block, and the session's
 * "user" limits both searches and category choices to that operator's allowed categories.
 */
package com.dalvovia.adss.console.ra.dcm;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_ConsoleErrorCodes;
import com.dalvovia.adss.console.ra.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.RaCategoryOperator;
import com.dalvovia.adss.database.RaDevice;
import com.dalvovia.adss.database.RaProfile;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

/**
 * Console action of the RA device certificates screens: listing, searching, creating, editing
 * and deleting RA devices within the operator's allowed categories, and the lists of a device's
 * certificate requests and issued certificates. Changes go through processUpdate with
 * before-state XML.
 */
public class ASC_ManageDeviceCertificatesAction extends ASC_CommonAction implements ValidationErrorAware
{
	private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageDeviceCertificatesAction.class);

	/**
	 * The model object: the methods below read and write its fields, and ASC_BeanToXML serializes
	 * it as the before-state.
	 */
	private ASC_ManageDeviceCertificatesForm m_objManageDeviceCertificatesForm;

	/**
	 * Result name handed back by actionErrorOccurred; it stays "input" unless validate finds
	 * errors during an insert or update request.
	 */
	private String m_errorResult = "input";

	public ASC_ManageDeviceCertificatesAction()
	{
		super();
		m_objManageDeviceCertificatesForm = new ASC_ManageDeviceCertificatesForm();
	}

	@Override
	public ASC_ManageDeviceCertificatesForm getModel()
	{
		return m_objManageDeviceCertificatesForm;
	}

	/**
	 * Ignores the result name it receives and returns whatever validate left in m_errorResult.
	 */
	public String actionErrorOccurred(String errorMessage)
	{
		return m_errorResult;
	}

	/**
	 * The form's validation errors send "insert" and "update" back to their own pages; any other
	 * method goes to "input".
	 */
	public void validate()
	{
		try
		{
			// The "method" request parameter picks the error page; it is read before the form is
			// validated.
			String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
			// getSession(false) never creates a session, so the form gets null when the request
			// has none.
			m_objManageDeviceCertificatesForm.validate(this, request.getSession(false));
			if (hasActionErrors() && actionMethod != null)
			{
				if (actionMethod.equals(ASC_ManageDeviceCertificatesForm.INSERT))
				{
					m_errorResult = ASC_ManageDeviceCertificatesForm.INSERT;
				}
				else if (actionMethod.equals(ASC_ManageDeviceCertificatesForm.UPDATE))
				{
					m_errorResult = ASC_ManageDeviceCertificatesForm.UPDATE;
				}
			}
		}
		catch (Exception ex)
		{
			// A failure is only logged, so the request goes on with whatever action errors were
			// added before it.
			m_objLogManager.logException(ex.getMessage(), ex);
		}
	}

	public String list() throws Exception
	{
		// Each sort parameter is applied only when present; otherwise the form keeps its previous
		// sort column and order.
		if (request.getParameter("sortColumn") != null)
		{
			m_objManageDeviceCertificatesForm.setSortedColumn(request.getParameter("sortColumn"));
		}
		if (request.getParameter("sortOrder") != null)
		{
			m_objManageDeviceCertificatesForm.setSortedOrder(request.getParameter("sortOrder"));
		}
		doSearch();
		return ASC_ManageDeviceCertificatesForm.LIST;
	}

	public String initSearch() throws Exception
	{
		// The method is set to the list action before reset, and fillCategoryList then refreshes
		// the category and profile maps in the session.
		m_objManageDeviceCertificatesForm.setMethod(ASC_ManageDeviceCertificatesForm.LIST);
		m_objManageDeviceCertificatesForm.reset();
		fillCategoryList(request.getSession(false));
		return ASC_ManageDeviceCertificatesForm.SEARCH;
	}

	public String search() throws Exception
	{
		doSearch();
		return ASC_ManageDeviceCertificatesForm.LIST;
	}

	/**
	 * Lists the devices of the operator's allowed categories matching the search fields.
	 */
	private void doSearch() throws Exception
	{
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
			HttpSession obj_session = request.getSession(false);
			// The old list is removed first because the new one is stored only when non-empty, so
			// an empty search leaves no stale rows behind.
			obj_session.removeAttribute(ASC_ManageDeviceCertificatesForm.RA_DEVICES_LIST);
			// The same DAO session builds the allowed category ids and the device criteria, so the
			// search never reaches categories the operator lacks.
			Criteria obj_criteria = obj_DAO.getRAProfileDevices(m_objManageDeviceCertificatesForm, getAllowedCategoryIds(obj_DAO, obj_session));
			// Paging is applied to the criteria before getRecordsList reads the rows.
			processPagingTraverse(m_objManageDeviceCertificatesForm, obj_criteria);
			// the criteria joins the profile alias: the rows are the devices alone
			obj_criteria.setResultTransformer(Criteria.ROOT_ENTITY);
			List list_newData = getRecordsList(m_objManageDeviceCertificatesForm, obj_criteria);
			if (list_newData != null && list_newData.size() > 0)
			{
				verifyHmacForGrid(list_newData);
				obj_session.setAttribute(ASC_ManageDeviceCertificatesForm.RA_DEVICES_LIST, list_newData);
			}
		}
		finally
		{
			// Runs on success and on failure alike, so each search releases its DAO session.
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
	}

	public String initInsert() throws Exception
	{
		m_objManageDeviceCertificatesForm.setMethod(ASC_ManageDeviceCertificatesForm.INSERT);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
			m_objManageDeviceCertificatesForm.setDeviceId(obj_DAO.getRaDeviceMaxID());
			fillCategoryList(request.getSession(false));
			// The snapshot is taken after the id and category maps are set, so it records the form
			// as the insert page first shows it.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageDeviceCertificatesForm, null);
		}
		catch (Exception e)
		{
			// A failure is logged and the insert page is still returned, possibly with an
			// incomplete form.
			m_objLogManager.logException("Failed to init RA device", e);
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return ASC_ManageDeviceCertificatesForm.INSERT;
	}

	public String insert() throws Exception
	{
		// The token check comes before any database work; on failure nothing is changed and
		// "notAuthorized" is returned.
		if (!isValidToken())
		{
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
			// Device names are unique.
			if (obj_DAO.loadRaDeviceByName(m_objManageDeviceCertificatesForm.getDeviceName()) != null)
			{
				// A taken name returns to the insert page without calling processUpdate; the
				// finally block still closes the DAO on this early return.
				ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", ASC_ConsoleErrorCodes.RA_SERVICE_DEVICE_CERTIFICATES_NAME_ALREADY_EXISTS);
				return ASC_ManageDeviceCertificatesForm.INSERT;
			}
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		// processUpdate gets the upper-cased operation name, the form, the session user, the
		// current time, the before-state and the request; whatever its result, the user is sent to
		// the list.
		reportResult(processUpdate(ASC_ManageDeviceCertificatesForm.MODULE_ID, ASC_ManageDeviceCertificatesForm.SUB_MODULE_ID, "insert".toUpperCase(),
				m_objManageDeviceCertificatesForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request),
				ASC_ConsoleErrorCodes.RA_SERVICE_DEVICE_CERTIFICATES_INSERT_FAILURE);
		return ASC_ManageDeviceCertificatesForm.MOVE_TO_LIST;
	}

	/**
	 * Loads the device chosen on the list (idHidden) into the form and returns "update".
	 */
	public String load() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		// An HMAC status on the form only adds a warning; the device is still loaded and shown.
		if ("TAMPERED".equals(m_objManageDeviceCertificatesForm.getHmac()))
		{
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
		else if ("PKCS11_DEVICE_CONNECTION_ERROR".equals(m_objManageDeviceCertificatesForm.getHmac()))
		{
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
			// The device is looked up by the id chosen on the list, not by the form's device id.
			RaDevice obj_device = obj_DAO.loadRaDevice(m_objManageDeviceCertificatesForm.getIdHidden());
			m_objManageDeviceCertificatesForm.setDeviceId(obj_device.getId());
			m_objManageDeviceCertificatesForm.setDeviceName(obj_device.getName());
			m_objManageDeviceCertificatesForm.setStatus(obj_device.getStatus());
			m_objManageDeviceCertificatesForm.setDeviceDetail(obj_device.getDescription());
			m_objManageDeviceCertificatesForm.setAdminName(obj_device.getAdminName());
			// The Old fields hold the stored admin name and email next to the editable copies.
			m_objManageDeviceCertificatesForm.setAdminNameOld(obj_device.getAdminName());
			m_objManageDeviceCertificatesForm.setEmail(obj_device.getEmail());
			m_objManageDeviceCertificatesForm.setEmailOld(obj_device.getEmail());
			m_objManageDeviceCertificatesForm.setEncryptionAlgorithm(obj_device.getEncryptionAlgorithm());
			m_objManageDeviceCertificatesForm.setIpAddress(obj_device.getIpAddress());
			m_objManageDeviceCertificatesForm.setDeviceDn(obj_device.getDeviceDn());
			// Profile and category are optional. With no profile, the form's profile and category
			// fields keep their previous values.
			if (obj_device.getProfileId() != null)
			{
				m_objManageDeviceCertificatesForm.setProfileId(obj_device.getProfileId().getId());
				m_objManageDeviceCertificatesForm.setProfileName(obj_device.getProfileId().getName());
				if (obj_device.getProfileId().getCategory() != null)
				{
					m_objManageDeviceCertificatesForm.setCategory(obj_device.getProfileId().getCategory().getId());
				}
			}
			// The issued certificate count and the PENDING request count come from the same DAO
			// session as the device.
			m_objManageDeviceCertificatesForm.setTotalIssuedCerts(obj_DAO.getTotalIssuedCertsForDevice(obj_device.getId()));
			m_objManageDeviceCertificatesForm.setTotalPendingRequests(obj_DAO.getTotalRequestsForDevice(obj_device.getId(), "PENDING"));
			fillCategoryList(obj_session);
			// The method is set to UPDATE before the snapshot, so the before-state XML includes
			// it.
			m_objManageDeviceCertificatesForm.setMethod(ASC_ManageDeviceCertificatesForm.UPDATE);
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageDeviceCertificatesForm, null);
		}
		catch (Exception e)
		{
			// The failure is logged and rethrown so callers such as delete stop before
			// processUpdate; the finally block still closes the DAO.
			m_objLogManager.logException("Failed to load RA device", e);
			throw e;
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return ASC_ManageDeviceCertificatesForm.UPDATE;
	}

	public String update() throws Exception
	{
		if (!isValidToken())
		{
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		reportResult(processUpdate(ASC_ManageDeviceCertificatesForm.MODULE_ID, ASC_ManageDeviceCertificatesForm.SUB_MODULE_ID, "update".toUpperCase(),
				m_objManageDeviceCertificatesForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request),
				ASC_ConsoleErrorCodes.RA_SERVICE_DEVICE_CERTIFICATES_UPDATE_FAILURE);
		return ASC_ManageDeviceCertificatesForm.MOVE_TO_LIST;
	}

	public String delete() throws Exception
	{
		if (!isValidToken())
		{
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		// The stored values, not the submitted ones, are the before-state of the audit record.
		load();
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageDeviceCertificatesForm, null);
		// Because load replaced the form's fields, processUpdate receives the stored values of the
		// device named by idHidden, not the posted ones.
		reportResult(processUpdate(ASC_ManageDeviceCertificatesForm.MODULE_ID, ASC_ManageDeviceCertificatesForm.SUB_MODULE_ID, "delete".toUpperCase(),
				m_objManageDeviceCertificatesForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request),
				ASC_ConsoleErrorCodes.RA_SERVICE_DEVICE_CERTIFICATES_DELETE_FAILURE);
		return ASC_ManageDeviceCertificatesForm.MOVE_TO_LIST;
	}

	/**
	 * Puts the pending certificate requests of the device (idHidden) into the session.
	 */
	public String listPending() throws Exception
	{
		// Same flow as listDeclined; only the status, the session key and the result name differ.
		return listRequests("PENDING", ASC_ManageDeviceCertificatesForm.RA_PENDING_REQUESTS_LIST, ASC_ManageDeviceCertificatesForm.FORWARD_LIST_PENDING);
	}

	/**
	 * Puts the declined certificate requests of the device (idHidden) into the session.
	 */
	public String listDeclined() throws Exception
	{
		return listRequests("DECLINED", ASC_ManageDeviceCertificatesForm.RA_DECLINED_REQUESTS_LIST, ASC_ManageDeviceCertificatesForm.FORWARD_LIST_DECLINED);
	}

	private String listRequests(String a_strStatus, String a_strSessionKey, String a_strResult) throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
			// The key is cleared first, so a device with no requests does not show the requests of
			// a device viewed earlier.
			obj_session.removeAttribute(a_strSessionKey);
			// Requests are filtered by the device from idHidden and by the exact status string
			// passed in.
			List list_requests = obj_DAO.getRaCertificateRequests(m_objManageDeviceCertificatesForm.getIdHidden(), a_strStatus);
			if (list_requests != null && list_requests.size() > 0)
			{
				verifyHmacForGrid(list_requests);
				obj_session.setAttribute(a_strSessionKey, list_requests);
			}
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return a_strResult;
	}

	/**
	 * Puts the issued certificates of the device (idHidden) into the session.
	 */
	public String listCertificate() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
			// Cleared before the query for the same reason as in listRequests.
			obj_session.removeAttribute(ASC_ManageDeviceCertificatesForm.RA_DEVICE_ISSUED_CERT_LIST);
			List list_certs = obj_DAO.getRaDeviceIssuedCertificate(m_objManageDeviceCertificatesForm.getIdHidden());
			if (list_certs != null && list_certs.size() > 0)
			{
				verifyHmacForGrid(list_certs);
				obj_session.setAttribute(ASC_ManageDeviceCertificatesForm.RA_DEVICE_ISSUED_CERT_LIST, list_certs);
			}
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return ASC_ManageDeviceCertificatesForm.FORWARD_LIST_CERTIFICATE;
	}

	/**
	 * @return the RA profiles (RaProfile) of a category as profile id to profile name
	 */
	public Map<String, String> getProfileMap(List a_listProfiles)
	{
		// A LinkedHashMap keeps the DAO's order. A repeated id keeps its first position but takes
		// the later name: ids A, B, A give the order A, B, with A showing its second name.
		Map<String, String> map_profiles = new LinkedHashMap<String, String>();
		if (a_listProfiles != null)
		{
			for (Object obj_profile : a_listProfiles)
			{
				// Every element must be a RaProfile; any other type throws ClassCastException.
				map_profiles.put(((RaProfile) obj_profile).getId(), ((RaProfile) obj_profile).getName());
			}
		}
		return map_profiles;
	}

	/**
	 * 2 means queued for dual control, 1 applied and 3 failed; any other value sets no message.
	 */
	private void reportResult(int a_iResult, String a_strFailureCode)
	{
		HttpSession obj_session = request.getSession(false);
		if (a_iResult == 2)
		{
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if (a_iResult == 1)
		{
			ASC_WebUtil.setActionMessage(obj_session, "ALERT_MESSAGE", "ra.service.success.update.deleted");
		}
		else if (a_iResult == 3)
		{
			// Each caller passes its own failure code, so insert, update and delete failures show
			// different messages.
			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", a_strFailureCode);
		}
	}

	/**
	 * @return the ids of the active categories the session's operator may use
	 */
	private List getAllowedCategoryIds(ASC_ConsoleDAO a_objDAO, HttpSession a_objSession) throws Exception
	{
		List list_ids = new ArrayList();
		// The same allowed-category query as fillCategoryList, but the ids are kept in their own
		// type here, while fillCategoryList turns them into strings.
		List list_categories = a_objDAO.getAllowedCategories((String) a_objSession.getAttribute("user"));
		if (list_categories != null)
		{
			for (Iterator it = list_categories.iterator(); it.hasNext();)
			{
				list_ids.add(((RaCategoryOperator) it.next()).getCategory().getId());
			}
		}
		return list_ids;
	}

	/**
	 * Puts the operator's allowed categories (id to name) under "list_raCategories", which the
	 * form's category check reads, and their profiles (id to name) under "list_raProfiles", which
	 * the page offers for the profile.
	 */
	private void fillCategoryList(HttpSession a_objSession) throws Exception
	{
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
			Map<String, String> map_categories = new LinkedHashMap<String, String>();
			Map<String, String> map_profiles = new LinkedHashMap<String, String>();
			List list_categories = obj_DAO.getAllowedCategories((String) a_objSession.getAttribute("user"));
			if (list_categories != null)
			{
				for (Iterator it = list_categories.iterator(); it.hasNext();)
				{
					RaCategoryOperator obj_op = (RaCategoryOperator) it.next();
					// Concatenating "" makes the key a string, so category 7 becomes the key "7",
					// and the same string is used to fetch that category's profiles.
					map_categories.put(obj_op.getCategory().getId() + "", obj_op.getCategory().getName());
					// putAll merges the profiles of all allowed categories into one map; a profile
					// id met under two categories keeps the name from the later one.
					map_profiles.putAll(getProfileMap(obj_DAO.getRaProfilesForCategory(obj_op.getCategory().getId() + "")));
				}
			}
			// Both maps are stored even when empty, replacing any maps left in the session by an
			// earlier screen.
			a_objSession.setAttribute("list_raCategories", map_categories);
			a_objSession.setAttribute("list_raProfiles", map_profiles);
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
	}
}
