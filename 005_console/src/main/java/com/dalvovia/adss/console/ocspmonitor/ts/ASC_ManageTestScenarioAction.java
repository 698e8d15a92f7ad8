/*
 * Handles the console screens for OCSP monitor test scenarios: searching and listing, preparing
 * and submitting new scenarios, loading and submitting edits, deleting, viewing a scenario or a
 * trusted authority certificate, and starting a responder URL test. All request data goes through
 * one form object, which handlers fill from OcspMonitorScenario records loaded through
 * ASC_ConsoleDAO. Each handler opens its own DAO and clears and closes its session before
 * returning. initInsert and load store the available and selected trust anchors, test cases and
 * operators as id-to-label maps in the HTTP session, and insert and update read those maps back to
 * order the submitted selections. Changes are handed to the inherited processUpdate, whose
 * pending, completed or failed result chooses the message shown on the list page.
 */
package com.dalvovia.adss.console.ocspmonitor.ts;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ocspmonitor.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.OcspMonScenTrustAnchor;
import com.dalvovia.adss.database.OcspMonitorScenario;
import com.dalvovia.adss.database.OcspMonitorScenarioTestCase;
import com.dalvovia.adss.database.OcspMonitorTestCase;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.meta.calta.HouseKeeper;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

/**
 * @see com.dalvovia.adss.console.ocspmonitor.ts.ASC_ManageTestScenarioForm
 */
public class ASC_ManageTestScenarioAction extends ASC_CommonAction implements
		ValidationErrorAware {
	/**
	 * Static logger shared by every instance and by the static helper getTestCases.
	 */
	private static ASC_LogManager m_objLogManager = new ASC_LogManager(
			ASC_ManageTestScenarioAction.class);
	/**
	 * The single form every handler reads request values from and writes display values into; it
	 * is created in the constructor and returned by getModel.
	 */
	private ASC_ManageTestScenarioForm m_objManageTestScenarioActionForm;
	String m_strQuery = "";
	String m_strPagingQuery = "";
	int m_iFetchRecSize;

	/**
	 * constructor
	 */
	public ASC_ManageTestScenarioAction() {
		m_objManageTestScenarioActionForm = new ASC_ManageTestScenarioForm();
	}

	/**
	 * @return the form backing this action
	 */
	@Override
	public ASC_ManageTestScenarioForm getModel() {
		return m_objManageTestScenarioActionForm;
	}

	/**
	 * Result name that actionErrorOccurred returns after validation fails; validate changes it to
	 * "insert" or "update" for those two methods, and any other method keeps "input".
	 */
	private String m_errorResult = "input";

	public void validate() {
		// Reads the method request parameter to learn which handler is about to run, because the
		// form's validate is shared by all of them.
		String actionMethod = ActionContext.getContext().getParameters()
				.get("method").getValue();
		m_objManageTestScenarioActionForm.validate(this,
				request.getSession(false));
		// When validation fails for insert or update, the form's method is switched to the step
		// that prepares that page (initInsert or load), and m_errorResult names the page to return
		// to; other methods leave both unchanged.
		if (hasActionErrors()) {
			switch (actionMethod) {
			case "insert": {
				m_objManageTestScenarioActionForm.setMethod("initInsert");
				m_errorResult = "insert";
				break;
			}
			case "update": {
				m_objManageTestScenarioActionForm.setMethod("load");
				m_errorResult = "update";
				break;
			}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.opensymphony.xwork2.interceptor.ValidationErrorAware#
	 * actionErrorOccurred(java.lang.String)
	 */
	@Override
	public String actionErrorOccurred(String message) {
		// Returns the result chosen in validate, so a failed insert or update goes back to its own
		// page instead of the generic input result.
		return m_errorResult;
	}

	public String list() throws Exception {
		// Sort column and order are only overwritten when the request carries them; otherwise the
		// form's current values are used by doSearch.
		if (null != request.getParameter("sortColumn")) {
			m_objManageTestScenarioActionForm.setSortedColumn(request
					.getParameter("sortColumn"));
		}
		if (null != request.getParameter("sortOrder")) {
			m_objManageTestScenarioActionForm.setSortedOrder(request
					.getParameter("sortOrder"));
		}
		doSearch();
		return "list";
	}

	/**
	 * @param list_testScenarios
	 *            list of OcspMonitorScenario
	 * @return list of ASC_ManageTestScenarioForm
	 */
	private List fillActionFromObject(List list_testScenarios) {
		// Converts loaded scenario entities into fresh form objects for the list page; a null
		// input gives an empty list. The local form variable shadows the field, so the action's
		// own form is left untouched.
		List list_newTestScenarios = new ArrayList();
		ASC_ManageTestScenarioForm m_objManageTestScenarioActionForm = null;
		OcspMonitorScenario obj_testScenario = null;
		OcspMonitorScenarioTestCase obj_stc = null;
		if (list_testScenarios != null) {
			for (int i = 0; i < list_testScenarios.size(); i++) {
				obj_testScenario = (OcspMonitorScenario) list_testScenarios
						.get(i);
				m_objManageTestScenarioActionForm = new ASC_ManageTestScenarioForm();

				// Only id, name, start and stop time, frequency, status and hmac are copied;
				// description, responder and authentication fields stay empty in these list
				// entries.
				m_objManageTestScenarioActionForm.setTestScenarioId(obj_testScenario
						.getId());
				m_objManageTestScenarioActionForm.setTestScenarioName(obj_testScenario
						.getName());
				m_objManageTestScenarioActionForm.setStartTime(obj_testScenario
						.getStartTime());
				m_objManageTestScenarioActionForm.setStopTime(obj_testScenario
						.getStopTime());
				m_objManageTestScenarioActionForm.setFrequency(Integer
						.toString(obj_testScenario.getFrequency()));
				m_objManageTestScenarioActionForm.setStatus(obj_testScenario
						.getStatus());
				m_objManageTestScenarioActionForm.setHmac(obj_testScenario
						.getHmac());
				Set list_testCases = obj_testScenario.getOcspMonitorTestCases();
				// Maps each linked test case id to its name; a HashMap keeps one entry per id and
				// has no fixed order.
				HashMap<String, String> map_tsc = new HashMap<String, String>();
				for (Iterator it = list_testCases.iterator(); it.hasNext();) {
					obj_stc = (OcspMonitorScenarioTestCase) it.next();
					map_tsc.put(obj_stc.getOcspMonitorTestCase().getId(),
							obj_stc.getOcspMonitorTestCase().getName());
				}
				m_objManageTestScenarioActionForm.setTestCasesList(map_tsc);
				list_newTestScenarios.add(m_objManageTestScenarioActionForm);
			}
		}
		return list_newTestScenarios;
	}

	/**
	 * @param list_testScenarios
	 *            list of scenario ids
	 * @return list of ASC_ManageTestScenarioForm
	 * @throws Exception
	 */
	private List fillActionFromObjectForSearchRecords(List list_testScenarios)
			throws Exception {
		// Loads each scenario by id through one DAO and copies its summary fields into the
		// action's form before adding it. An exception stops the loop and is only logged, so the
		// caller gets the entries built so far; the DAO session is closed either way.
		List list_newTestScenarios = new ArrayList();
		OcspMonitorScenario obj_testScenario = null;
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			for (int i = 0; i < list_testScenarios.size(); i++) {

				obj_testScenario = obj_DAO
						.loadTestScenario((String) list_testScenarios.get(i));

				m_objManageTestScenarioActionForm.setTestScenarioId(obj_testScenario
						.getId());
				m_objManageTestScenarioActionForm.setTestScenarioName(obj_testScenario
						.getName());
				m_objManageTestScenarioActionForm.setStartTime(obj_testScenario
						.getStartTime());
				m_objManageTestScenarioActionForm.setStopTime(obj_testScenario
						.getStopTime());
				m_objManageTestScenarioActionForm.setFrequency(Integer
						.toString(obj_testScenario.getFrequency()));
				m_objManageTestScenarioActionForm.setStatus(obj_testScenario
						.getStatus());
				m_objManageTestScenarioActionForm.setHmac(obj_testScenario
						.getHmac());
				list_newTestScenarios.add(m_objManageTestScenarioActionForm);
			}
		} catch (Exception exception) {
			m_objLogManager.logException("", exception);
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}

		return list_newTestScenarios;
	}

	/**
	 * This method is used to delete test scenario against given Id.
	 * 
	 * @return result name
	 * @throws Exception
	 */
	public String delete() throws Exception {
		// Rejects the request before touching any data when the inherited token check fails.
		if(!isValidToken())
		{
			return "notAuthorized";
		}
		// This DAO is not used for the delete itself; it is only cleared and closed at the end.
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		// No before-state is recorded for a delete; the form is passed to processUpdate as the
		// change itself.
		m_strBeforeStateXML = null;
		int result = this.processUpdate(
				"ADSS.Module.OCSPMONITOR_SERVICE",
				"ADSS.SubModule.OCSPMONITOR_SERVICE.TEST_SCENARIOS",
				"delete".toUpperCase(),
				m_objManageTestScenarioActionForm,
				(String) obj_session.getAttribute("user"), new Date(),
				m_strBeforeStateXML, request);
		// OPERATION_PENDING means the change was held for dual control, so a pending message is
		// shown instead of success; every outcome ends at the list page.
		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session,
					"PENDING_MESSAGE",
					"dual.control.success");
		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ALERT_MESSAGE",
					"ocspmonitor.update.success");
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "12005");
		}
		obj_DAO.clearSession();
		obj_DAO.closeSession();
		return "moveToList";
	}

	public String initSearch() throws Exception {
		// Clears the name, id and status criteria and resets the form, and sets method to list for
		// the search page.
		m_objManageTestScenarioActionForm
				.setMethod("list");
		m_objManageTestScenarioActionForm.setTestScenarioName("");
		m_objManageTestScenarioActionForm.setTestScenarioId("");
		m_objManageTestScenarioActionForm.setStatus("");
		m_objManageTestScenarioActionForm.reset();
		return "search";
	}

	public String sortData() throws Exception {
		// Resets the form before searching; which fields reset clears is decided by the form.
		m_objManageTestScenarioActionForm.reset();
		return this.search();
	}

	public String search() throws Exception {
		doSearch();
		
		return "list";
	}

	/**
	 * Runs the search on the form's criteria and stores the converted page of results in the
	 * session for the list page.
	 */
	private void doSearch() throws Exception {
		List list_newData = null;
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try {
			HttpSession obj_session = request.getSession(false);
			// The previous result is removed first, so when the search finds nothing the list page
			// sees no listTestScenarioData attribute rather than stale rows.
			obj_session.removeAttribute("listTestScenarioData");
			Criteria obj_criteria = obj_consoleDAO
					.getTestScenarioSearchCriteria(m_objManageTestScenarioActionForm);
			// processPagingTraverse is called with the same criteria before getRecordsList fetches
			// the records for the form's current page.
			processPagingTraverse(m_objManageTestScenarioActionForm,
					obj_criteria);
			list_newData = this.getRecordsList(
					m_objManageTestScenarioActionForm, obj_criteria);
			if (list_newData != null && list_newData.size() > 0) {
				// HMAC checks run on the entities before conversion; fillActionFromObject then
				// copies each entity's hmac value into its form.
				verifyHmacForGrid(list_newData);
				list_newData = this.fillActionFromObject(list_newData);
				obj_session.setAttribute("listTestScenarioData", list_newData);
			}
		} catch (Exception e) {
			// Errors propagate to the caller; the finally block still clears and closes the DAO
			// session.
			throw e;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
	}

	/**
	 * @return String
	 * @throws Exception
	 */
	public String initInsert() throws Exception {

		List list_availableTAs = null;
		List list_availableOperatorsList = null;
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		// checking the license primary
		if (!ASC_LicensingManager.isSubModuleExpired(
				"OCSPMONITOR_SERVICE",
				"TEST_SCENARIOS")) {
		} else {
			// The empty if branch lets the method continue while the submodule licence is valid;
			// once it has expired, error 12015 is queued and the user is sent back to the list.
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "12015");
			return "moveToList";
		}

		// The current highest scenario id is fetched and passed to getTestScenarioMaxID, which
		// derives the id shown for the new scenario; insert computes it again at submit time.
		String str_query2 = "select max(ts.id) from OcspMonitorScenario as ts";
		String strScenarioId = getTestScenarioMaxID(obj_DAO
				.loadByQuery(str_query2));
		m_objManageTestScenarioActionForm.setTestScenarioId(strScenarioId);
		// TAs
		obj_session.removeAttribute("m_sessionAvailableTAsList");
		obj_session.removeAttribute("m_sessionSelectedTAsList");
		// Every trusted authority goes into the selected TA map and none into the available map,
		// so a new scenario starts with all authorities selected; both key and label are the id.
		list_availableTAs = obj_DAO.getAllTrustedAuthorties();
		if (null != list_availableTAs && list_availableTAs.size() > 0) {
			TrustedAuthority obj_tsc = null;
			Iterator it = list_availableTAs.iterator();
			HashMap<String, String> map_list_TAs = new HashMap<String, String>();
			while (it.hasNext()) {
				obj_tsc = (TrustedAuthority) it.next();
				map_list_TAs.put(obj_tsc.getId(), obj_tsc.getId());
			}
			obj_session.setAttribute("m_sessionSelectedTAsList", map_list_TAs);
		}
		// Test Cases.
		obj_session.removeAttribute("m_sessionAvailableTestCasesList");
		obj_session.removeAttribute("m_sessionSelectedTestCasesList");
		// The list variable is reused for test cases; they all go to the available map with labels
		// like "name (id)", leaving the selected map empty.
		list_availableTAs = obj_DAO.loadAllTestCases();
		if (null != list_availableTAs && list_availableTAs.size() > 0) {
			OcspMonitorTestCase obj_tsc = null;
			Iterator it = list_availableTAs.iterator();
			HashMap<String, String> map_list_tcs = new HashMap<String, String>();
			while (it.hasNext()) {
				obj_tsc = (OcspMonitorTestCase) it.next();
				map_list_tcs.put(obj_tsc.getId(), obj_tsc.getName() + " ("
						+ obj_tsc.getId() + ")");
			}
			obj_session.setAttribute("m_sessionAvailableTestCasesList",
					map_list_tcs);
		}
		obj_session.removeAttribute("m_sessionAvailableOperatorsList");
		obj_session.removeAttribute("m_sessionSelectedOperatorsList");
		// Operators are system users of the OCSP monitor module, labelled "id (status: lowercased
		// status) (email: address)"; all of them start as available.
		list_availableOperatorsList = obj_DAO
				.loadSystemUserByModule("ADSS.Module.OCSPMONITOR_SERVICE");
		if (null != list_availableOperatorsList
				&& list_availableOperatorsList.size() > 0) {
			SystemUser obj_tsc = null;
			Iterator it = list_availableOperatorsList.iterator();
			HashMap<String, String> map_list_sus = new HashMap<String, String>();
			while (it.hasNext()) {
				obj_tsc = (SystemUser) it.next();
				map_list_sus.put(obj_tsc.getId(), obj_tsc.getId()
						+ " (status: " + obj_tsc.getStatus().toLowerCase()
						+ ") " + "(email: " + obj_tsc.getEmailAddress() + ")");
			}
			obj_session.setAttribute("m_sessionAvailableOperatorsList",
					map_list_sus);
		}
		obj_DAO.clearSession();
		obj_DAO.closeSession();
		return "insert";
	}

	/**
	 * @return String
	 * @throws Exception
	 */
	public String insert() throws Exception {
		// Same token check as delete; nothing is read or written when it fails.
		if(!isValidToken())
		{
			return "notAuthorized";
		}
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		// The id is recomputed from the database at submit time, overwriting whatever the form
		// carried, because getTestCaseMaxID always queries.
		m_objManageTestScenarioActionForm.setTestScenarioId(getTestCaseMaxID());

		OcspMonitorScenario obj_scenario = obj_DAO
				.loadTestScenarioByName(m_objManageTestScenarioActionForm
						.getTestScenarioName());
		// A scenario with the same name blocks the insert: error 12016 is queued and the method is
		// set back to initInsert before returning to the insert page.
		if (obj_scenario != null) {
			m_objLogManager.logInfo("duplicateName");
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "12016");

			obj_DAO.clearSession();
			obj_DAO.closeSession();
			m_objManageTestScenarioActionForm.setMethod("initInsert");
			return "insert";
		}
		// When the DAO's check of the stop time against the daily summary time returns false,
		// error 12029 is shown with that summary time appended in brackets and the insert page is
		// returned.
		if (obj_DAO.isScenarioStopTimeLessThanDailySummaryTime(m_objManageTestScenarioActionForm
				.getStopTime()) == false) {
			String str_dailySummaryTime = obj_DAO.getDailySummaryReportTime();
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "12029", "("
							+ str_dailySummaryTime + ")");
			m_objManageTestScenarioActionForm.setMethod("initInsert");
			obj_DAO.clearSession();
			obj_DAO.closeSession();
			return "insert";

		}

		// The submitted selection ids are reordered from the session maps before processUpdate
		// receives the form.
		setDualControlValues(m_objManageTestScenarioActionForm, obj_session);
		// m_strBeforeStateXML is passed as it stands; nothing in insert sets it.
		int result = processUpdate(
				"ADSS.Module.OCSPMONITOR_SERVICE",
				"ADSS.SubModule.OCSPMONITOR_SERVICE.TEST_SCENARIOS",
				"insert".toUpperCase(),
				m_objManageTestScenarioActionForm,
				(String) obj_session.getAttribute("user"), new Date(),
				m_strBeforeStateXML, request);
		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session,
					"PENDING_MESSAGE",
					"dual.control.success");
		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ALERT_MESSAGE",
					"ocspmonitor.update.success");
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "12017");
		}

		obj_DAO.clearSession();
		obj_DAO.closeSession();
		return "moveToList";
	}

	/**
	 * @return String
	 * @throws Exception
	 */
	public String load() throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		OcspMonitorScenario obj_scenario = null;

		// The hmac value on the form selects a warning: TAMPERED gives the tamper warning,
		// PKCS11_DEVICE_CONNECTION_ERROR gives the unavailable warning, and any other value shows
		// none.
		if (m_objManageTestScenarioActionForm.getHmac().equals(
				"TAMPERED")) {
			// hmac is tampered, throw warning message
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"WARNING_MESSAGE",
					"manage.warning.hmac");
		} else if (m_objManageTestScenarioActionForm.getHmac().equals(
				"PKCS11_DEVICE_CONNECTION_ERROR")) {
			// PKCS11 is not configure properly, throw warning message
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"WARNING_MESSAGE",
					"manage.warning.hmac.unavailable");
		}

		// The id comes from the selectedProfileId request parameter, replacing any id already in
		// the form.
		m_objManageTestScenarioActionForm.setTestScenarioId(request
				.getParameter("selectedProfileId"));
		obj_scenario = obj_DAO.loadTestScenario(m_objManageTestScenarioActionForm
				.getTestScenarioId());
		// A missing record logs the id and returns to the list without touching the session lists.
		if (obj_scenario == null) {
			m_objLogManager.logError("No record found for provided ID: "
					+ m_objManageTestScenarioActionForm.getTestScenarioId());
			obj_DAO.clearSession();
			obj_DAO.closeSession();
			return "moveToList";
		}
		m_objManageTestScenarioActionForm.setStatus(obj_scenario.getStatus());
		m_objManageTestScenarioActionForm
				.setTestScenarioName(obj_scenario.getName());
		m_objManageTestScenarioActionForm
				.setDescription(obj_scenario.getDescription());
		m_objManageTestScenarioActionForm.setOcspResponderAddress(obj_scenario
				.getResponderUrl());
		// Numeric fields become strings by concatenation with an empty string, e.g. a timeout of
		// 30 becomes "30".
		m_objManageTestScenarioActionForm.setTimeout(obj_scenario
				.getResponseTimeOut() + "");
		m_objManageTestScenarioActionForm.setFreshnessThreshold(obj_scenario
				.getThreshold() + "");
		m_objManageTestScenarioActionForm.setClockTolerance(obj_scenario
				.getClockTolerance() + "");
		
		m_objManageTestScenarioActionForm.setAuthenticationScheme(obj_scenario.getAuthScheme());
		// Load Server Authentication Information
		if (obj_scenario.getAuthHost() != null
				&& !obj_scenario.getAuthHost().isEmpty()) {
			// Server authentication counts as on only when an auth host is stored; credentials are
			// loaded only inside that case and only when a user name is stored.
			m_objManageTestScenarioActionForm.setServerAuthentication(true);
			m_objManageTestScenarioActionForm.setHostName(obj_scenario
					.getAuthHost());
			m_objManageTestScenarioActionForm.setPort(obj_scenario
					.getAuthPort() + "");

			// Load Credentials
			if (obj_scenario.getUserName() != null
					&& !obj_scenario.getUserName().isEmpty()) {
				// The password is not a scenario column; it is read from the HouseKeeper record
				// named OCSP_SERVER_PASSWORD_ plus the scenario id, in the SECURE_INFO group.
				m_objManageTestScenarioActionForm.setUseCredentials(true);
				// load password from house keeping.
				m_objManageTestScenarioActionForm
						.setPassword(HouseKeeper.getHouseRecord(
								"OCSP_SERVER_PASSWORD_"
										+ obj_scenario.getId(),
								"SECURE_INFO"));
				m_objManageTestScenarioActionForm.setUserName(obj_scenario
						.getUserName());
				m_objManageTestScenarioActionForm.setDomainName(obj_scenario
						.getDomainName());
			}
		}

		m_objManageTestScenarioActionForm.setStartTime(obj_scenario
				.getStartTime());
		m_objManageTestScenarioActionForm
				.setStopTime(obj_scenario.getStopTime());
		m_objManageTestScenarioActionForm.setFrequency(obj_scenario
				.getFrequency() + "");

		// Load Checkboxes
		m_objManageTestScenarioActionForm.setSendScenarioSummary(Boolean.valueOf(obj_scenario
				.getSendScenarioSummary()));
		m_objManageTestScenarioActionForm.setRunAtWeekend(Boolean.valueOf(obj_scenario
				.getRunOnWeekends()));
		m_objManageTestScenarioActionForm.setIncludeInReport(Boolean.valueOf(obj_scenario
				.getEndDaySummary()));
		m_objManageTestScenarioActionForm.setTrustAnyNewAuthorities(Boolean.valueOf(obj_scenario
				.getAutoAssignTrustedAuthority()));
		// Available and selected TA maps are both keyed and labelled by TA id; the available map
		// stored in the session is derived from both through ASC_CommonUtil.makeAvailableItemsMap.
		Map map_availableTAs = getAvailableTAsLabelValueList(obj_DAO);
		Map map_selectedTAs = getSelectedTAsLabelValueList(obj_scenario
				.getOcspMonitorScenarioTrustAnchor());
		obj_session.removeAttribute("m_sessionSelectedTAsList");
		obj_session.setAttribute("m_sessionSelectedTAsList",
				map_selectedTAs);
		obj_session.removeAttribute("m_sessionAvailableTAsList");
		obj_session.setAttribute("m_sessionAvailableTAsList", ASC_CommonUtil
				.makeAvailableItemsMap(map_availableTAs,
						map_selectedTAs));

		// Selected Trust Anchor
		String[] arr_strTestCases1 = null;
		int i_count = 0;
		// Selected keys are copied into an array in map iteration order; with nothing selected,
		// the form's names array is left as it was.
		if (map_selectedTAs != null && (map_selectedTAs.size() > 0)) {
			arr_strTestCases1 = new String[map_selectedTAs.size()];
			String key = null;

			// Get an iterator
			Iterator it = map_selectedTAs.entrySet().iterator();

			// Collect the keys
			while (it.hasNext()) {
				Map.Entry me = (Map.Entry) it.next();
				key = (String) me.getKey();
				arr_strTestCases1[i_count++] = key;
			}
			m_objManageTestScenarioActionForm
					.setSelectedTrustAnchorsNames(arr_strTestCases1);
		}

		// Test cases follow the same pattern as trust anchors, with "name (id)" labels on both
		// maps.
		Map map_availableTestCases = getAvailableTestCasesLabelValueList(obj_DAO);
		Map map_selectedTestCases = getSelectedTestCasesLabelValueList(obj_scenario
				.getOcspMonitorTestCases());
		obj_session.removeAttribute("m_sessionSelectedTestCasesList");
		obj_session.setAttribute("m_sessionSelectedTestCasesList",
				map_selectedTestCases);
		obj_session.removeAttribute("m_sessionAvailableTestCasesList");
		obj_session.setAttribute("m_sessionAvailableTestCasesList",
				ASC_CommonUtil.makeAvailableItemsMap(
						map_availableTestCases,
						map_selectedTestCases));

		// Selected Test Cases
		String[] arr_strTestCases2 = null;
		int i_count2 = 0;
		if (map_selectedTestCases != null && (map_selectedTestCases.size() > 0)) {
			arr_strTestCases2 = new String[map_selectedTestCases.size()];
			String key = null;

			// Get an iterator
			Iterator it = map_selectedTestCases.entrySet().iterator();

			// Collect the keys
			while (it.hasNext()) {
				Map.Entry me = (Map.Entry) it.next();
				key = (String) me.getKey();
				arr_strTestCases2[i_count2++] = key;
			}
			m_objManageTestScenarioActionForm
					.setSelectedTestCasesNames(arr_strTestCases2);
		}

		// Available Operator
		Map map_availableOperators = getAvailableOperatorsLabelValueList(obj_DAO);
		// Selected Operator
		Map map_selectedOperators = new HashMap();
		// The selected operators attribute is removed up front and set again only when the
		// scenario has recipients, so for a scenario without them it stays absent and the selected
		// map stays empty.
		obj_session.removeAttribute("m_sessionSelectedOperatorsList");
		String str_recipients = obj_scenario.getReportRecipients();
		if (str_recipients != null && !str_recipients.isEmpty()) {
			List listtemp = new ArrayList();
			// Recipients are stored as one comma-separated string of user ids; e.g. "u1,u2" gives
			// u1 and u2. The parts are not trimmed, so " u2" would not match a user id.
			String op_arr[] = str_recipients.split(",");
			for (int i = 0; i < op_arr.length; i++) {
				String str = op_arr[i];
				listtemp.add(str);
			}
			// Only ids belonging to current OCSP monitor module users survive, so a recipient no
			// longer in that module drops out of the selection.
			map_selectedOperators = getSelectedOperatorsLabelValueList(
					listtemp, obj_DAO
							.loadSystemUserByModule("ADSS.Module.OCSPMONITOR_SERVICE"));
			obj_session.setAttribute("m_sessionSelectedOperatorsList",
					map_selectedOperators);
		}

		obj_session.removeAttribute("m_sessionAvailableOperatorsList");
		obj_session.setAttribute("m_sessionAvailableOperatorsList", ASC_CommonUtil
				.makeAvailableItemsMap(map_availableOperators,
						map_selectedOperators));

		// Selected Operators in the Space
		String[] arr_strTestCases3 = null;
		int i_count3 = 0;
		if (map_selectedOperators != null && (map_selectedOperators.size() > 0)) {
			arr_strTestCases3 = new String[map_selectedOperators.size()];
			String key = null;

			// Get an iterator
			Iterator it = map_selectedOperators.entrySet().iterator();

			// Collect the keys
			while (it.hasNext()) {
				Map.Entry me = (Map.Entry) it.next();
				key = (String) me.getKey();
				arr_strTestCases3[i_count3++] = key;
			}
			m_objManageTestScenarioActionForm
					.setSelectedOperatorsNames(arr_strTestCases3);
		}
		// The before-state XML is taken after every field and selection has been filled, so it
		// reflects the scenario as loaded for later comparison by processUpdate.
		m_strBeforeStateXML = null;
		// capture the state before update
		m_strBeforeStateXML = ASC_BeanToXML.createXML(
				m_objManageTestScenarioActionForm, null);
		obj_DAO.clearSession();
		obj_DAO.closeSession();
		return "update";
	}

	/**
	 * @return String
	 * @throws Exception
	 */
	public String update() throws Exception {
		if(!isValidToken())
		{
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		
		// Same stop-time check as insert; on failure the method goes back to load and the update
		// page is returned.
		if (obj_DAO
				.isScenarioStopTimeLessThanDailySummaryTime(m_objManageTestScenarioActionForm
						.getStopTime()) == false) {
			String str_dailySummaryTime = obj_DAO.getDailySummaryReportTime();
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "12029", "("
							+ str_dailySummaryTime + ")");
			m_objManageTestScenarioActionForm
					.setMethod("load");
			obj_DAO.clearSession();
			obj_DAO.closeSession();
			return "update";

		}
		
		// With no user name, the authentication scheme is cleared so that no scheme is sent for a
		// scenario without credentials.
		if (ASC_Util
				.isNullOrEmpty(m_objManageTestScenarioActionForm
						.getUserName())) {
			m_objManageTestScenarioActionForm
			.setAuthenticationScheme(null);
		}

		setDualControlValues(m_objManageTestScenarioActionForm, obj_session);
		int result = processUpdate(
				"ADSS.Module.OCSPMONITOR_SERVICE",
				"ADSS.SubModule.OCSPMONITOR_SERVICE.TEST_SCENARIOS",
				"update".toUpperCase(),
				m_objManageTestScenarioActionForm,
				(String) obj_session.getAttribute("user"), new Date(),
				m_strBeforeStateXML, request);
		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session,
					"PENDING_MESSAGE",
					"dual.control.success");
		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ALERT_MESSAGE",
					"ocspmonitor.update.success");
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "12018");
		}
		// A warning_message left in the session is removed unless the update failed, in which case
		// it stays.
		if (obj_session
				.getAttribute("warning_message") != null) {
			if (result != OPERATION_FAILED) {
				obj_session.removeAttribute("warning_message");
			}
			
		}

		obj_DAO.clearSession();
		obj_DAO.closeSession();
		return "moveToList";
	}

	/**
	 * For trust anchors, test cases and operators in turn, if the user submitted any ids, builds
	 * one ordered map from the selected session map followed by the available one and stores the
	 * submitted ids, reordered by fillArray, in the matching names array. A key in both maps keeps
	 * its position from the selected map. A group with nothing submitted keeps its names array.
	 * The parameter shadows the field, and both callers pass the field itself.
	 */
	private void setDualControlValues(
			ASC_ManageTestScenarioForm m_objManageTestScenarioActionForm,
			HttpSession obj_session) {
		// add data in selected TA to sent to dual control
		if (m_objManageTestScenarioActionForm.getSelectedTrustAnchors() != null
				&& m_objManageTestScenarioActionForm.getSelectedTrustAnchors().length > 0) {
			Map map_selTimestampAuths = (Map) obj_session
					.getAttribute("m_sessionSelectedTAsList");
			Map map_avlTimestampAuths = (Map) obj_session
					.getAttribute("m_sessionAvailableTAsList");
			Map map_finalList = new LinkedHashMap();
			if (map_selTimestampAuths != null
					&& map_selTimestampAuths.size() > 0) {
				map_finalList.putAll(map_selTimestampAuths);
			}
			if (map_avlTimestampAuths != null
					&& map_avlTimestampAuths.size() > 0) {
				map_finalList.putAll(map_avlTimestampAuths);
			}
			m_objManageTestScenarioActionForm
					.setSelectedTrustAnchorsNames(fillArray(map_finalList,
							m_objManageTestScenarioActionForm
									.getSelectedTrustAnchors()));
		}
		
		// add data in selected Test Cases to sent to dual control
		if (m_objManageTestScenarioActionForm.getSelectedTestCases() != null
				&& m_objManageTestScenarioActionForm.getSelectedTestCases().length > 0) {
			Map map_selTimestampAuths = (Map) obj_session
					.getAttribute("m_sessionSelectedTestCasesList");
			Map map_avlTimestampAuths = (Map) obj_session
					.getAttribute("m_sessionAvailableTestCasesList");
			Map map_finalList = new LinkedHashMap();
			if (map_selTimestampAuths != null
					&& map_selTimestampAuths.size() > 0) {
				map_finalList.putAll(map_selTimestampAuths);
			}
			if (map_avlTimestampAuths != null
					&& map_avlTimestampAuths.size() > 0) {
				map_finalList.putAll(map_avlTimestampAuths);
			}
			m_objManageTestScenarioActionForm
					.setSelectedTestCasesNames(fillArray(map_finalList,
							m_objManageTestScenarioActionForm
									.getSelectedTestCases()));
		}

		// add data in selected Operator to sent to dual control
		if (m_objManageTestScenarioActionForm.getSelectedOperators() != null
				&& m_objManageTestScenarioActionForm.getSelectedOperators().length > 0) {
			Map map_selTimestampAuths = (Map) obj_session
					.getAttribute("m_sessionSelectedOperatorsList");
			Map map_avlTimestampAuths = (Map) obj_session
					.getAttribute("m_sessionAvailableOperatorsList");
			Map map_finalList = new LinkedHashMap();
			if (map_selTimestampAuths != null
					&& map_selTimestampAuths.size() > 0) {
				map_finalList.putAll(map_selTimestampAuths);
			}
			if (map_avlTimestampAuths != null
					&& map_avlTimestampAuths.size() > 0) {
				map_finalList.putAll(map_avlTimestampAuths);
			}
			m_objManageTestScenarioActionForm
					.setSelectedOperatorsNames(fillArray(map_finalList,
							m_objManageTestScenarioActionForm
									.getSelectedOperators()));
		}

	}

	/**
	 * @param a_profileMap
	 * @param a_strArrTimeStampAuth
	 * @return the selected keys in the order of the map
	 */
	private String[] fillArray(Map a_profileMap, String[] a_strArrTimeStampAuth) {
		// The result has the length of the submitted array and is filled by walking the map, so
		// ids come out in map order: for map keys A, B, C and submitted C, A the result is A, C. A
		// submitted id missing from the map, or repeated, leaves a null at the end, e.g. submitted
		// C, X gives C, null.
		String[] str_arrTimeStampingAuthrities = new String[a_strArrTimeStampAuth.length];
		int i_count = 0;
		for (Iterator it = a_profileMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String str_authortiyIdKey = (String) entry.getKey();
			for (int j = 0; j < a_strArrTimeStampAuth.length; j++) {
				String strTimeStampAuth = a_strArrTimeStampAuth[j];
				if (str_authortiyIdKey.equals(strTimeStampAuth)) {
					str_arrTimeStampingAuthrities[i_count++] = str_authortiyIdKey;
					break;
				}
			}
		}
		return str_arrTimeStampingAuthrities;
	}

	/**
	 * This method will be called for viewing a trusted authority certificate
	 * 
	 * @return String view_certificate
	 * @throws Exception
	 */
	public String viewCertificate() throws Exception {
		m_objLogManager.logDebug("Viewing  Certificate");
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			TrustedAuthority obj_ta = null;
			String cert = null;
			HttpSession obj_session = request.getSession(false);
			// The authority is looked up by the taId request parameter; when none is found,
			// loadCertificate is handed null.
			obj_ta = (TrustedAuthority) obj_DAO.getRecordForId(
					TrustedAuthority.class, request.getParameter("taId"));

			if (obj_ta != null) {
				cert = obj_ta.getCertificate();
			}

			ASC_CertificateViewerForm obj_CertActionForm = new ASC_CertificateViewerForm();
			m_objLogManager.logDebug("Loading  certificate");
			obj_CertActionForm.loadCertificate(cert);
			// The loaded certificate form is stored under certInfo for the view_certificate page.
			obj_session.removeAttribute("certInfo");
			obj_session.setAttribute("certInfo", obj_CertActionForm);
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}

		return "view_certificate";
	}

	public String testUrl() throws Exception {
		HttpSession obj_session = request.getSession(false);
		// The URL test runs on its own thread, given this form and the session, and the action
		// returns without waiting for it to finish.
		ASC_OcspTestURLThread objOcspTestURLThread = new ASC_OcspTestURLThread(
				m_objManageTestScenarioActionForm, obj_session);
		objOcspTestURLThread.start();

		// The service URL and the service request parameter are saved in the session for the
		// test_url page.
		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL",
				m_objManageTestScenarioActionForm.getServiceURL());

		obj_session.removeAttribute("service");
		obj_session.setAttribute("service", request.getParameter("service"));
		return "test_url";
	}

	/**
	 * @return Map
	 */
	private Map getAvailableTAsLabelValueList(ASC_ConsoleDAO a_dao) {
		// Keys and labels are both the authority id. Any exception is logged and the map built so
		// far is returned, so a failing lookup shows a shorter list instead of an error page.
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			List list_scenarios = a_dao.getAllTrustedAuthorties();
			if (list_scenarios != null && list_scenarios.size() > 0) {
				TrustedAuthority obj_tsc = null;
				Iterator it = list_scenarios.iterator();
				while (it.hasNext()) {
					obj_tsc = (TrustedAuthority) it.next();
					map.put(obj_tsc.getId(), obj_tsc.getId());
				}
			}
		} catch (Exception e) {
			m_objLogManager.logException("Error getting Available TAs List", e);
		}
		return map;
	}

	/**
	 * @param a_list
	 * @return Map
	 */
	private Map getSelectedTAsLabelValueList(Set a_list) {
		// Maps each linked trust anchor's authority id to itself; a null or empty set gives an
		// empty map, and exceptions are logged.
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			Set list_scenarios = a_list;
			if (list_scenarios != null && list_scenarios.size() > 0) {
				Iterator it = list_scenarios.iterator();
				OcspMonScenTrustAnchor obj_tsc = null;
				while (it.hasNext()) {
					obj_tsc = (OcspMonScenTrustAnchor) it.next();
					map.put(obj_tsc.getTrustedAuthority().getId(), obj_tsc
							.getTrustedAuthority().getId());
				}
			}
		} catch (Exception e) {
			m_objLogManager.logException("Error getting Selected TAs List", e);
		}
		return map;
	}

	/**
	 * @return Map
	 */
	private Map getAvailableTestCasesLabelValueList(ASC_ConsoleDAO a_dao) {
		// Labels each test case as "name (id)", the same form used for selected test cases, so the
		// two maps share keys and labels.
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			List list_scenarios = a_dao.loadAllTestCases();
			if (list_scenarios != null && list_scenarios.size() > 0) {
				OcspMonitorTestCase obj_tsc = null;
				Iterator it = list_scenarios.iterator();
				while (it.hasNext()) {
					obj_tsc = (OcspMonitorTestCase) it.next();
					map.put(obj_tsc.getId(),
							obj_tsc.getName() + " (" + obj_tsc.getId() + ")");
				}
			}
		} catch (Exception e) {
			m_objLogManager.logException("Error getting Available Test Cases List", e);
		}
		return map;
	}

	/**
	 * @param a_list
	 * @return Map
	 */
	private Map getSelectedTestCasesLabelValueList(Set a_list) {
		// Builds labels from each link's test case in the same "name (id)" form as the available
		// list; a null or empty set gives an empty map.
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			Set list_scenarios = a_list;
			if (list_scenarios != null && list_scenarios.size() > 0) {
				Iterator it = list_scenarios.iterator();
				OcspMonitorScenarioTestCase obj_tsc = null;
				while (it.hasNext()) {
					obj_tsc = (OcspMonitorScenarioTestCase) it.next();
					map.put(obj_tsc.getOcspMonitorTestCase().getId(), obj_tsc.getOcspMonitorTestCase().getName() + " (" + obj_tsc.getOcspMonitorTestCase().getId()
							+ ")");
				}
			}
		} catch (Exception e) {
			m_objLogManager.logException("Error getting Selected Test Cases List", e);
		}
		return map;
	}

	private Map getAvailableOperatorsLabelValueList(ASC_ConsoleDAO a_dao) {
		// Uses the same operator label format as initInsert and
		// getSelectedOperatorsLabelValueList; errors are logged and a partial map returned.
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			List list_scenarios = a_dao
					.loadSystemUserByModule("ADSS.Module.OCSPMONITOR_SERVICE");
			if (list_scenarios != null && list_scenarios.size() > 0) {
				SystemUser obj_tsc = null;
				Iterator it = list_scenarios.iterator();
				while (it.hasNext()) {
					obj_tsc = (SystemUser) it.next();
					map.put(obj_tsc.getId(), obj_tsc.getId() + " (status: "
							+ obj_tsc.getStatus().toLowerCase() + ") "
							+ "(email: " + obj_tsc.getEmailAddress() + ")");
				}
			}
		} catch (Exception e) {
			m_objLogManager.logException("Error getting Available Operators List", e);
		}
		return map;
	}

	private Map getSelectedOperatorsLabelValueList(List a_list,
			List a_availableList) {
		// Keeps only users from the available list whose id equals one of the given ids, labelled
		// in the operator format; ids with no matching user are dropped. A null or empty available
		// list gives an empty map without reading a_list.
		HashMap<String, String> map = new HashMap<String, String>();
		if (a_availableList != null && a_availableList.size() > 0) {
			for (int i = 0; i < a_availableList.size(); i++) {
				SystemUser obj_su = (SystemUser) a_availableList.get(i);
				for (int j = 0; j < a_list.size(); j++) {
					if (obj_su.getId().equals(a_list.get(j))) {
						map.put(obj_su.getId(), obj_su.getId() + " (status: "
								+ obj_su.getStatus().toLowerCase() + ") "
								+ "(email: " + obj_su.getEmailAddress() + ")");
					}
				}
			}

		}
		return map;
	}

	/**
	 * Reuses a prefetched max-id result when it has rows; a null or empty list triggers a fresh
	 * max(id) query on a DAO opened and closed here. The inherited getMaxID then derives the new
	 * id from that result and the scenario prefix.
	 */
	private static String getTestScenarioMaxID(List a_listProfileID)
			throws Exception {

		// If Scenario ID has not been loaded yet, query it from database.
		if (ASC_Util.isNullorEmpty(a_listProfileID)) {

			ASC_ConsoleDAO obj_consoleDAO = null;
			try {
				obj_consoleDAO = new ASC_ConsoleDAO();

				a_listProfileID = obj_consoleDAO
						.loadByQuery("select max(ts.id) from OcspMonitorScenario as ts");
			} catch (Exception ex) {
				throw ex;
			} finally {
				if (obj_consoleDAO != null) {
					obj_consoleDAO.clearSession();
					obj_consoleDAO.closeSession();
				}
			}
		}

		return getMaxID(a_listProfileID,
				"trustmonitor:ocsp:scenario");
	}

	/**
	 * Passes null, so the max scenario id is always read fresh from the database.
	 */
	private static String getTestCaseMaxID() throws Exception {
		return getTestScenarioMaxID(null);
	}

	/**
	 * Returns the scenario-to-test-case link entities of the scenario with the given id. An
	 * unknown id gives an empty list, and an exception is logged with whatever was collected still
	 * returned.
	 */
	public static List getTestCases(String a_strId) {
		m_objLogManager.logInfo("insideGetTestCases");
		List list_testCases = new ArrayList();
		ASC_ConsoleDAO obj_dao = null;
		OcspMonitorTestCase obj_tc = null;
		try {
			obj_dao = new ASC_ConsoleDAO();
			OcspMonitorScenario obj_scenario = obj_dao
					.loadTestScenario(a_strId);
			if (obj_scenario != null) {
				Set set_testCases = obj_scenario
						.getOcspMonitorTestCases();
				OcspMonitorScenarioTestCase obj_stc = null;
				for (Iterator it = set_testCases.iterator(); it.hasNext();) {
					obj_stc = (OcspMonitorScenarioTestCase) it.next();
					list_testCases.add(obj_stc);
				}
			}
		} catch (Exception exception) {
			m_objLogManager.logException("", exception);
		} finally {
			obj_dao.clearSession();
			obj_dao.closeSession();
		}
		m_objLogManager.logInfo("end-insideGetTestCases");
		return list_testCases;
	}
	
	/**
	 * This method is used to view test scenario
	 * 
	 * @return result name
	 * @throws Exception
	 */
	public String viewTestScenario() throws Exception {
		
		ASC_ConsoleDAO obj_DAO = null;	
		try {
			obj_DAO = new ASC_ConsoleDAO();

			OcspMonitorScenario obj_scenario = null;
			request.getSession(false);
		
			// The scenario id comes from the testScenarioId request parameter.
			obj_scenario = obj_DAO.loadTestScenario(request.getParameter("testScenarioId"));
			if(obj_scenario!=null)
			{
				m_objManageTestScenarioActionForm.setTestScenarioId(obj_scenario.getId());
				m_objManageTestScenarioActionForm.setTestScenarioName(obj_scenario.getName());
				m_objManageTestScenarioActionForm.setStatus(obj_scenario.getStatus());
				m_objManageTestScenarioActionForm.setOcspResponderAddress(obj_scenario.getResponderUrl());
				// Values are formatted for display with units, e.g. a timeout of 30 becomes "30
				// sec(s)" and a frequency of 5 becomes "5 min(s)"; unlike load, no credentials or
				// selection lists are loaded.
				m_objManageTestScenarioActionForm.setTimeout(obj_scenario.getResponseTimeOut() + " sec(s)");
				m_objManageTestScenarioActionForm.setFreshnessThreshold(obj_scenario.getThreshold() + " sec(s)");
				m_objManageTestScenarioActionForm.setClockTolerance(obj_scenario.getClockTolerance() + " sec(s)");
				m_objManageTestScenarioActionForm.setStartTime(obj_scenario.getStartTime());
				m_objManageTestScenarioActionForm.setStopTime(obj_scenario.getStopTime());
				m_objManageTestScenarioActionForm.setFrequency(obj_scenario.getFrequency() + " min(s)");
				
				if (obj_scenario.getAuthHost() != null
						&& !obj_scenario.getAuthHost().isEmpty()) {
					m_objManageTestScenarioActionForm.setServerAuthentication(true);
				}
				// set checkboxes
				m_objManageTestScenarioActionForm
					.setSendScenarioSummary(Boolean.valueOf(obj_scenario.getSendScenarioSummary()));
				m_objManageTestScenarioActionForm
						.setRunAtWeekend(Boolean.valueOf(obj_scenario.getRunOnWeekends()));
				m_objManageTestScenarioActionForm
						.setIncludeInReport(Boolean.valueOf(obj_scenario.getEndDaySummary()));
			}
			else
			{
				// A missing scenario is logged and the form id set to null, and the view result is
				// still returned.
				m_objLogManager.logError("No record found for provided ID: " + request.getParameter("testScenarioId"));
				m_objManageTestScenarioActionForm.setTestScenarioId(null);
			}
			
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return "viewTestScenario";
	}
}
