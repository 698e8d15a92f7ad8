/*
 * Manages RA profile categories and the system users assigned to each as operators, as a web
 * action with one form model shared by every method. Listing and searching build a paged Hibernate
 * criteria, verify HMACs on the rows and store converted form beans in the session under
 * raCategoriesList. initInsert and load fill the session lists AVAILABLE_OPERATORS_LIST and
 * SELECTED_OPERATORS_LIST and snapshot the form into the inherited m_strBeforeStateXML. insert,
 * update and delete pass that snapshot to processUpdate, whose pending, completed or failed result
 * picks the message shown on the list page. Methods that open an ASC_ConsoleDAO clear and close
 * its session in a finally block.
 */
package com.dalvovia.adss.console.ra.pa;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.ASC_TestingServiceUrlThread;
import com.dalvovia.adss.console.ra.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.RaCategory;
import com.dalvovia.adss.database.RaCategoryOperator;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

public class ASC_ManageProfileAccessAction extends ASC_CommonAction implements
		ValidationErrorAware {
	/**
	 * Shared by all instances of this action.
	 */
	private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageProfileAccessAction.class);

	/**
	 * Returned by getModel, so request values are bound into this object; fillActionFromObject
	 * replaces it, so after a search it refers to the last row's form.
	 */
	private ASC_ManageProfileAccessForm m_manageProfileAccessForm;
	Map pageMap = new HashMap();

	public ASC_ManageProfileAccessAction() {
		super();
		m_manageProfileAccessForm = new ASC_ManageProfileAccessForm();
	}

	@Override
	public ASC_ManageProfileAccessForm getModel() {
		return m_manageProfileAccessForm;
	}

	/**
	 * Result name returned when validation leaves action errors; validate switches it to the
	 * insert or update view so the user goes back to the form they submitted.
	 */
	private String m_errorResult = "input";

	public String actionErrorOccurred(String errorMessage) {
		return m_errorResult;
	}

	/**
	 * Reads the "method" request parameter to choose the error view. Any exception is logged, not
	 * thrown, and m_errorResult then keeps its previous value.
	 */
	public void validate() {
		try {
			String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
			m_manageProfileAccessForm.validate(this, request.getSession(false));
			if (hasActionErrors()) {

				switch (actionMethod) {
					case "update":
						m_errorResult = "update";
						break;
					case "insert":
						m_errorResult = "insert";
						break;
					default:
						break;
				}
			}
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
		}
	}

	public String list() throws Exception {

		// Sorting from the request is applied only when present; otherwise the form's current sort
		// settings are used.
		if (request.getParameter("sortColumn") != null)
			m_manageProfileAccessForm.setSortedColumn(request.getParameter("sortColumn"));
		if (request.getParameter("sortOrder") != null)
			m_manageProfileAccessForm.setSortedOrder(request.getParameter("sortOrder"));

		doSearch();
		return "list";
	}

	/**
	 * Converts RaCategory entities into new form beans for the grid, copying the HMAC state and
	 * joining operator ids into one comma-separated string. A null input gives an empty list; any
	 * failure is logged and rethrown as a RuntimeException.
	 */
	private List fillActionFromObject(List a_categoryList) {

		List list_newList = new ArrayList();
		RaCategory obj_raCategory = null;

		try {

			if (a_categoryList != null) {
				for (int i = 0; i < a_categoryList.size(); i++) {

					obj_raCategory = (RaCategory) a_categoryList.get(i);

					m_manageProfileAccessForm = new ASC_ManageProfileAccessForm();
					m_manageProfileAccessForm.setCategoryId(obj_raCategory.getId() + "");
					m_manageProfileAccessForm.setCategoryName(obj_raCategory.getName());
					m_manageProfileAccessForm.setDescription(obj_raCategory.getDescription());
					m_manageProfileAccessForm.setStatus(obj_raCategory.getStatus());
					m_manageProfileAccessForm.setHmac(obj_raCategory.getHmac());

					Set set_operators = obj_raCategory.getOperators();
					if (set_operators != null && set_operators.size() > 0) {

						// The array is sized to the operator set, and count fills it in iteration
						// order.
						String[] str_arr = new String[set_operators.size()];
						int count = 0;
						Iterator it = set_operators.iterator();
						while (it.hasNext()) {
							RaCategoryOperator obj_catOperator = (RaCategoryOperator) it.next();
							str_arr[count++] = obj_catOperator.getOperator().getId();
						}

						if (str_arr != null && str_arr.length > 0) {
							m_manageProfileAccessForm.setOperators(ASC_CommonUtil
									.getCommaSeparatedString(str_arr));
						}
					}

					list_newList.add(m_manageProfileAccessForm);
				}
			}
		} catch (Exception exception) {
			m_objLogManager.logException("Error loading RaCategory list", exception);
			throw new RuntimeException("Error loading RaCategory list", exception);
		}
		return list_newList;
	}

	public String initInsert() throws Exception {

		// Marks the form so later validation and submission treat it as an insert.
		m_manageProfileAccessForm.setMethod("insert");

		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try {

			// Sorting by id length first makes numeric order win over string order, so
			// "adss:ra:category:1000" comes before "adss:ra:category:999", and the first row holds
			// the highest number.
			String str_query2 = "select rc.id from RaCategory as rc order by length(rc.id) desc, rc.id desc ";
			m_objLogManager.logDebug("Using query '" + str_query2 + "' to get maximum id for RaCategory");
			String str_newID = getRaCategoryMaxID(obj_DAO.loadByQuery(str_query2));
			m_manageProfileAccessForm.setCategoryId(str_newID);

			// Both lists are cleared so operators from an earlier edit are not shown; a new
			// category starts with no selected list.
			obj_session.removeAttribute("AVAILABLE_OPERATORS_LIST");
			obj_session.removeAttribute("SELECTED_OPERATORS_LIST");

			List list_availableOperatorsList = obj_DAO
					.loadSystemUserByModule("ADSS.Module.RA_SERVICE");
			// With no RA service users, AVAILABLE_OPERATORS_LIST stays removed.
			if (list_availableOperatorsList != null && list_availableOperatorsList.size() > 0) {
				ArrayList list_sus = new ArrayList();
				Iterator it = list_availableOperatorsList.iterator();
				while (it.hasNext()) {
					SystemUser obj_tsc = (SystemUser) it.next();
					// The label reads like "op1 (status: active) (email: a@b)" with the status in
					// lower case, and the value is the bare user id.
					ASC_LabelValueBean obj_lvb = new ASC_LabelValueBean(
							obj_tsc.getId() + " (status: " + obj_tsc.getStatus().toLowerCase()
									+ ") " + "(email: " + obj_tsc.getEmailAddress() + ")",
							obj_tsc.getId());
					list_sus.add(obj_lvb);
				}

				obj_session.setAttribute("AVAILABLE_OPERATORS_LIST", list_sus);
			}

			// Snapshot of the prepared form, later handed to processUpdate as the before state.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_manageProfileAccessForm, null);

		} catch (Exception e) {
			// On failure the insert view is still returned, and the category id may be unset.
			m_objLogManager.logException("Failed to init RA profile catagory", e);
			return "insert";
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}

		return "insert";

	}

	public String insert() throws Exception {
		// A request without a valid token is refused before any database work.
		if (!isValidToken()) {
			return "notAuthorized";
		}
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try {

			HttpSession obj_session = request.getSession(false);

			String str_key = m_manageProfileAccessForm.getCategoryName();

			// Category names must be unique; a match sends the user back to the insert form with
			// message 14027.
			RaCategory obj_raCategory = obj_DAO.loadRaCategoryByName(str_key);
			if (obj_raCategory != null) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
						"14027");
				return "insert";
			}

			// The operation name is passed upper-cased, here "INSERT".
			int result = processUpdate("ADSS.Module.RA_SERVICE",
					"ADSS.SubModule.RA_SERVICE.PROFILE_ACCESS",
					"insert".toUpperCase(), m_manageProfileAccessForm,
					(String) obj_session.getAttribute("user"), new Date(),
					m_strBeforeStateXML, request);
			// Pending means the change waits for dual-control approval rather than being applied
			// now.
			if (result == OPERATION_PENDING) {
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE",
						"dual.control.success");
			} else if (result == OPERATION_COMPLETED) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
						"ra.service.success.update.deleted");
			} else if (result == OPERATION_FAILED) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
						"14028");
			}
		} catch (Exception e) {
			m_objLogManager.logException("Failed to insert RaCategory profile", e);
			return "moveToList";
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}

		return "moveToList";
	}

	/**
	 * Fills the form from the category named by idHidden, builds the operator lists for the edit
	 * page and snapshots the result. Any exception is logged and the update view is still
	 * returned.
	 */
	public String load() throws Exception {

		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try {
			HttpSession obj_session = request.getSession(false);
			// Each of the two sentinel HMAC states adds its own warning; any other value adds
			// none.
			if (m_manageProfileAccessForm.getHmac().equals("TAMPERED")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE",
						"manage.warning.hmac");
			} else if (m_manageProfileAccessForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE",
						"manage.warning.hmac.unavailable");
			}
			
			RaCategory obj_category = null;


			obj_category = obj_DAO.loadRaCategory(m_manageProfileAccessForm.getIdHidden());

			m_manageProfileAccessForm.setCategoryId(obj_category.getId() + "");
			m_manageProfileAccessForm.setCategoryName(obj_category.getName());
			m_manageProfileAccessForm.setDescription(obj_category.getDescription());
			m_manageProfileAccessForm.setStatus(obj_category.getStatus());

			List list_availableOperators = getAvailableOperatorsLabelValueList(obj_DAO);

			// Stays empty when the category has no operators, so every available user then remains
			// available.
			List list_selectedOperators = new ArrayList();
			obj_session.removeAttribute("SELECTED_OPERATORS_LIST");
			Set set_selectedOperators = obj_category.getOperators();
			if (set_selectedOperators != null && set_selectedOperators.size() > 0) {
				List listtemp = new ArrayList();
				String[] arr_operators = new String[set_selectedOperators.size()];
				int count = 0;
				Iterator it = set_selectedOperators.iterator();
				while (it.hasNext()) {
					RaCategoryOperator obj_op = (RaCategoryOperator) it.next();
					// Operator ids are read from the association's composite key.
					listtemp.add(obj_op.getComp_id().getOperatorId());
					arr_operators[count++] = obj_op.getComp_id().getOperatorId();
				}

				// fill the form
				m_manageProfileAccessForm.setSelectedOperators(arr_operators);
				// fill the list
				list_selectedOperators = getSelectedOperatorsLabelValueList(
						listtemp,
						obj_DAO.loadSystemUserByModule("ADSS.Module.RA_SERVICE"));

				obj_session.setAttribute("SELECTED_OPERATORS_LIST", list_selectedOperators);
			}
			obj_session.removeAttribute("AVAILABLE_OPERATORS_LIST");
			// Both arguments were created in this class as ArrayList, so the casts hold; the
			// available list excludes whatever is selected.
			obj_session.setAttribute("AVAILABLE_OPERATORS_LIST", makeAvailableItemsList(
					(ArrayList) list_availableOperators, (ArrayList) list_selectedOperators));

			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_manageProfileAccessForm, null);

		} catch (Exception e) {
			m_objLogManager.logException("Failed to load RaCategory", e);
			return "update";
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}

		return "update";
	}

	/**
	 * Builds label/value beans for every RA service user; an exception is logged and whatever was
	 * built so far is returned.
	 */
	private List getAvailableOperatorsLabelValueList(ASC_ConsoleDAO a_dao) {
		List new_scenarioList = new ArrayList();
		try {

			List list_scenarios = a_dao
					.loadSystemUserByModule("ADSS.Module.RA_SERVICE");
			if (list_scenarios != null && list_scenarios.size() > 0) {
				Iterator it = list_scenarios.iterator();
				while (it.hasNext()) {
					SystemUser obj_tsc = (SystemUser) it.next();
					ASC_LabelValueBean obj_lvb = new ASC_LabelValueBean(
							obj_tsc.getId() + " (status: " + obj_tsc.getStatus().toLowerCase()
									+ ") " + "(email: " + obj_tsc.getEmailAddress() + ")",
							obj_tsc.getId());
					new_scenarioList.add(obj_lvb);
				}
			}
		} catch (Exception e) {
			m_objLogManager.logException("Error getting Available Operators List", e);

		}
		return new_scenarioList;
	}

	/**
	 * Keeps only the users whose trimmed id matches an entry in a_list, in the order of
	 * a_availableList. For example, a_list [" op2", "op1"] with users [op1, op2] gives beans for
	 * op1 then op2. Ids with no matching user are dropped, and a duplicated id yields a duplicate
	 * bean.
	 */
	private List getSelectedOperatorsLabelValueList(List a_list, List a_availableList) {
		List new_scenarioList = new ArrayList();

		if (a_availableList != null && a_availableList.size() > 0) {
			for (int i = 0; i < a_availableList.size(); i++) {
				SystemUser obj_su = (SystemUser) a_availableList.get(i);
				for (int j = 0; j < a_list.size(); j++) {
					String str_id = ((a_list.get(j)).toString()).trim();
					if (obj_su.getId().trim().equals(str_id)) {
						ASC_LabelValueBean obj_lv = new ASC_LabelValueBean(obj_su.getId()
								+ " (status: " + obj_su.getStatus().toLowerCase() + ") "
								+ "(email: " + obj_su.getEmailAddress() + ")", obj_su.getId());
						new_scenarioList.add(obj_lv);
					}
				}
			}
		}

		return new_scenarioList;
	}

	/**
	 * Unlike insert and delete, no DAO is opened and no exception is caught here;
	 * m_strBeforeStateXML is passed as the before state.
	 */
	public String update() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);

		int result = processUpdate("ADSS.Module.RA_SERVICE",
				"ADSS.SubModule.RA_SERVICE.PROFILE_ACCESS",
				"update".toUpperCase(), m_manageProfileAccessForm,
				(String) obj_session.getAttribute("user"), new Date(),
				m_strBeforeStateXML, request);
		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE",
					"dual.control.success");
		} else if (result == OPERATION_COMPLETED) {

			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
					"ra.service.success.update.deleted");

		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
					"14029");
		}

		// The stored warning is dropped unless the update failed, so a failure keeps it for
		// display.
		if (obj_session.getAttribute("warning_message") != null
				&& result != OPERATION_FAILED) {
			obj_session.removeAttribute("warning_message");
		}

		return "moveToList";
	}

	/**
	 * Refuses deletion while an RA profile still uses the category, then reloads the category so
	 * the full record goes to processUpdate as the before state.
	 */
	public String delete() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try {

			HttpSession obj_session = request.getSession(false);

			// a category still referenced by an RA profile cannot be deleted
			boolean b_profileUsed = obj_DAO.isProfileUsedinClientManager(m_manageProfileAccessForm
					.getCategoryId());
			m_objLogManager.logDebug("RA category used in RA profile: " + b_profileUsed);

			if (b_profileUsed) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
						"14030");
				return "moveToList";
			}

			// Reloads the form and the session operator lists from the database; its returned view
			// name is ignored, and its own failures are only logged inside it.
			load();

			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_manageProfileAccessForm, null);
			int result = processUpdate("ADSS.Module.RA_SERVICE",
					"ADSS.SubModule.RA_SERVICE.PROFILE_ACCESS",
					"delete".toUpperCase(), m_manageProfileAccessForm,
					(String) obj_session.getAttribute("user"), new Date(),
					m_strBeforeStateXML, request);
			if (result == OPERATION_PENDING) {
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE",
						"dual.control.success");
			} else if (result == OPERATION_COMPLETED) {

				ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
						"ra.service.success.update.deleted");

			} else if (result == OPERATION_FAILED) {
				// Error code 14030 is used both here and for a category still in use.
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
						"14030");
			}

		} catch (Exception e) {
			m_objLogManager.logException("Failed to delete RaCategory.", e);
			return "moveToList";
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}

		return "moveToList";
	}

	public String initSearch() throws Exception {
		// Resetting clears earlier criteria so the search page opens empty.
		m_manageProfileAccessForm.setMethod("list");
		m_manageProfileAccessForm.reset();
		return "search";
	}

	public String search() throws Exception {
		doSearch();
		return "list";
	}

	/**
	 * Removes the previous grid first, so an empty or failed search leaves no stale rows. Paging
	 * is applied to the criteria before records are read. HMACs are verified before conversion so
	 * each row's hmac state reaches its form bean. Exceptions are rethrown after the DAO session
	 * is closed.
	 */
	private void doSearch() throws Exception {
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try {
			HttpSession obj_session = request.getSession(false);
			obj_session.removeAttribute("raCategoriesList");
			Criteria obj_criteria = obj_consoleDAO.getRAProfileCategoriesSearchCriteria(m_manageProfileAccessForm);
			processPagingTraverse(m_manageProfileAccessForm, obj_criteria);
			List list_newData = getRecordsList(m_manageProfileAccessForm, obj_criteria);
			if (list_newData != null && list_newData.size() > 0) {
				verifyHmacForGrid(list_newData);
				list_newData = fillActionFromObject(list_newData);
				obj_session.setAttribute("raCategoriesList", list_newData);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
	}


	@Override
	public String testService() throws Exception {

		HttpSession obj_session = request.getSession(false);

		// The URL and service name are stored in the session before the thread starts, for use by
		// the test view.
		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL", m_manageProfileAccessForm.getServiceURL());
		obj_session.removeAttribute("service");
		obj_session.setAttribute("service", request.getParameter("service"));
		ASC_TestingServiceUrlThread objTestingLdapUrlThread = new ASC_TestingServiceUrlThread(m_manageProfileAccessForm,request.getParameter("urlAddress"), obj_session);
		// The test runs on its own thread, so this returns "test_url" at once without waiting for
		// the result.
		objTestingLdapUrlThread.start();

		return "test_url";
	}

	/**
	 * Takes the highest existing id, parses the part after the last colon, adds one and pads it to
	 * three digits. For example, "adss:ra:category:009" gives 10 and "adss:ra:category:010", and
	 * "...:099" gives "...:100". With no rows it returns "adss:ra:category:001". A non-numeric
	 * suffix throws NumberFormatException.
	 */
	private static String getRaCategoryMaxID(List a_listProfileID) {

		String str_oldData = null;
		String str_newData = null;

		if (a_listProfileID != null && a_listProfileID.size() > 0
				&& a_listProfileID.get(0) != null) {

			str_oldData = a_listProfileID.get(0).toString();

			str_newData = str_oldData.substring(str_oldData.lastIndexOf(":") + 1,
					str_oldData.length());
			int i_newData = Integer.parseInt(str_newData.trim());
			i_newData++;
			// Padding applies only below 100; from 1000 upward the number is written in full,
			// which the query's length ordering supports.
			if (i_newData <= 9) {
				str_newData = "adss:ra:category:00" + i_newData;
			} else if (i_newData <= 99) {
				str_newData = "adss:ra:category:0" + i_newData;
			} else {
				str_newData = "adss:ra:category:" + i_newData;
			}
		} else {
			str_newData = "adss:ra:category:001";
		}

		return str_newData;
	}

}
