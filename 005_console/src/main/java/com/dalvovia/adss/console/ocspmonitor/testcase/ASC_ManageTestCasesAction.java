/*
 * Struts 2 action for OCSP monitor test cases. It lists and searches them with paging, prepares
 * the insert and edit forms, and submits insert, update and delete through the inherited
 * processUpdate. It also shows a test case and its certificates, and checks uploaded target,
 * issuer or PKCS#7 chain certificates. Every method works on the one ASC_ManageTestCasesForm
 * model, and the HTTP session carries state between requests: certificate bytes, scenario maps,
 * the hash algorithm map and certificate lists. initInsert or load must run before insert or
 * update, and checkFileValid before a submit that uses new uploads, because the later calls read
 * session attributes the earlier ones write.
 */
package com.dalvovia.adss.console.ocspmonitor.testcase;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_TestingServiceUrlThread;
import com.dalvovia.adss.console.ocspmonitor.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.OcspMonitorScenario;
import com.dalvovia.adss.database.OcspMonitorScenarioTestCase;
import com.dalvovia.adss.database.OcspMonitorTestCase;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.TestCaseCertificate;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.pkcs.PKCS7CertList;
import iaik.utils.ASN1InputStream;
import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.io.FileInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

/**
 * Because it implements ValidationErrorAware, a failed validation routes to the result name
 * returned by actionErrorOccurred, which validate sets beforehand. The result then depends on
 * which action method was requested.
 */
public class ASC_ManageTestCasesAction extends ASC_CommonAction implements ValidationErrorAware{

	private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageTestCasesAction.class);
	int intFetchRecSize;
	String str_query = "";
	String str_pagingQuery = "";
	Map pageMap = new HashMap<>();
	/**
	 * Null until populateAlgoHashMap runs. load reads labels from it, so populateAlgoHashMap must
	 * be called earlier in the same request.
	 */
	Map<String, String> m_mapHashAlgos;

	/**
	 * Returned by getModel, so request parameters are bound to this instance. It is created once
	 * in the constructor and shared by every action method on this object.
	 */
	private final ASC_ManageTestCasesForm m_objManageTestCasesForm;
	/**
	 * Result name used when validation fails. It stays "input" unless validate switches it to
	 * "insert" or "update".
	 */
	private String m_errorResult ="input";
	/**
	 * Runs before the requested action method. The form adds its errors to this action, and the
	 * switch below picks the result name.
	 */
	@Override
	public void validate() {
		String actionMethod = null;
		// The result choice depends on the "method" request parameter, not on which Java method is
		// invoked, so a page must send it.
		actionMethod = ActionContext.getContext().getParameters().get("method").getValue().toString();
		// getSession(false) does not create a session, so the form receives null if the user has
		// none.
		m_objManageTestCasesForm.validate(this, request.getSession(false));
		// On validation errors, insert goes back to the "insert" result and update to the "update"
		// result; every other method keeps the default "input".
		if(hasActionErrors()) {
			switch (actionMethod) {
			case "insert":
				m_errorResult = "insert";
				break;

			case "update":
				m_errorResult = "update";
				break;
			default:
				break;
			}					 
		}		
	}

	/**
	 * The error message argument is not used. Only the result name stored by validate matters.
	 */
	public String actionErrorOccurred(String a_strErrorMessage) {
		return m_errorResult;
	}

	@Override
	public ASC_ManageTestCasesForm getModel() {
		return m_objManageTestCasesForm;
	}

	public ASC_ManageTestCasesAction() {
		m_objManageTestCasesForm = new ASC_ManageTestCasesForm();
	}

	/**
	 * Sort parameters are copied only when present, so a request without them keeps the form's
	 * current sort. The alert type is always overwritten, and becomes null when "getAlerts" is
	 * absent.
	 */
	public String list() throws Exception {
		m_objManageTestCasesForm.setAlertType(request.getParameter("getAlerts"));

		if (request.getParameter("sortColumn") != null) {
			m_objManageTestCasesForm.setSortedColumn(request.getParameter("sortColumn"));
		}
		if (request.getParameter("sortOrder") != null) {
			m_objManageTestCasesForm.setSortedOrder(request.getParameter("sortOrder"));
		}
		doSearch();
		return "list";
	}

	@SuppressWarnings("unchecked")
	private List fillActionFromObject(List a_listTestCases, ASC_ConsoleDAO a_objDao) {
		List list_newTestCases = new ArrayList();
		ASC_ManageTestCasesForm obj_manageTestCaseActionForm = null;
		OcspMonitorTestCase obj_testCase = null;

		try {
			if (a_listTestCases != null) {
				for (int i = 0; i < a_listTestCases.size(); i++) {
					obj_testCase = (OcspMonitorTestCase) a_listTestCases.get(i);
					obj_manageTestCaseActionForm = new ASC_ManageTestCasesForm();
					obj_manageTestCaseActionForm.setTestCaseId(obj_testCase.getId());
					obj_manageTestCaseActionForm.setTestCaseName(obj_testCase.getName());
					obj_manageTestCaseActionForm.setExpectedResult(obj_testCase.getExpectedResult());
					obj_manageTestCaseActionForm.setStatus(obj_testCase.getStatus());
					// A test case with no stored hash algorithm is shown with the OID that
					// populateAlgoHashMap labels SHA256.
					if (obj_testCase.getHashAlgo()!= null) {
						obj_manageTestCaseActionForm.setHashAlgo(obj_testCase.getHashAlgo());
					} else {
						obj_manageTestCaseActionForm.setHashAlgo("2.16.840.1.101.3.4.2.1");
					}
					obj_manageTestCaseActionForm.setHmac(obj_testCase.getHmac());

					List list_testScenarios = a_objDao.getScenarioTestCasesByTestCaseId(obj_testCase.getId().toString());
					// The LinkedHashMap keeps the DAO's order. Entries are keyed by scenario ID,
					// so a scenario linked twice appears once.
					Map<String, String> map_testScenarios = new LinkedHashMap<>();
					Iterator it = list_testScenarios.iterator();
					while (it.hasNext()) {
						OcspMonitorScenarioTestCase obj_stc = (OcspMonitorScenarioTestCase) it.next();
						map_testScenarios.put(obj_stc.getOcspMonitorScenario().getId(), obj_stc.getOcspMonitorScenario().getName());
					}

					obj_manageTestCaseActionForm.setTestScenariosList(map_testScenarios);
					list_newTestCases.add(obj_manageTestCaseActionForm);
				}
			}
		} catch (Exception exception) {
			m_objLogManager.logException("Error loading TestCase list", exception);
		}
		return list_newTestCases;
	}

	@SuppressWarnings("unchecked")
	public String initInsert() throws Exception {
		m_objManageTestCasesForm.setMethod("insert");
		HttpSession obj_session = request.getSession(false);

		// The licence check runs before any database work. An expired sub-module sends the user
		// back to the list with an error message and creates no form.
		if(ASC_LicensingManager.isSubModuleExpired("OCSPMONITOR_SERVICE", "TEST_CASES")) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "12027");
			return "moveToList";
		}

		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		// Pre-assigns an ID from getTestCaseProfileID so the form can show it.
		m_objManageTestCasesForm.setTestCaseId(ASC_ManageTestCasesAction.getTestCaseProfileID());
		m_objManageTestCasesForm.setCertificateType("EXISTING");
		m_objManageTestCasesForm.setHashAlgo("2.16.840.1.101.3.4.2.1");
		m_objManageTestCasesForm.setHashAlgoLabel("SHA256");

		Map<String, String> map_certs = obj_DAO.getOcspCertificates("OCSP_REQUEST_SIGNING");
		// The certificate list is stored only when it is non-empty. Otherwise any value from an
		// earlier request stays in the session.
		if (map_certs != null && map_certs.size() > 0) {
			obj_session.setAttribute("ocspCertList", map_certs);
		}
		// Also fills m_sessionHashAlgoList, which insert later reads to label the chosen
		// algorithm.
		populateAlgoHashMap(obj_session);

		Map<String, String> map_testCaseCerts = getTestCaseCertificatesList(obj_DAO);
		obj_session.removeAttribute("m_sessionTestCertList");
		obj_session.setAttribute("m_sessionTestCertList", map_testCaseCerts);

		Map<String, String> map_scenariosList = getAvailableScenariosList(obj_DAO);
		obj_session.removeAttribute("m_sessionAvailableScenarios");
		obj_session.setAttribute("m_sessionAvailableScenarios", map_scenariosList);

		// No scenarios are selected at first. insert treats a missing map as empty.
		obj_session.removeAttribute("m_sessionSelectedScenarios");

		// Removing the uploaded certificate bytes means a new test case starts without files until
		// checkFileValid stores new ones.
		obj_session.removeAttribute("targetCertFile");
		obj_session.removeAttribute("issuerCertFile");
		obj_session.removeAttribute("chainCertFile");

		obj_DAO.clearSession();
		obj_DAO.closeSession();

		return "insert";
	}

	@SuppressWarnings({"unchecked"})
	public String insert() throws Exception {
		if (! isValidToken()) {
			return "notAuthorized";
		}
		m_objManageTestCasesForm.setTestCaseId(ASC_ManageTestCasesAction.getTestCaseProfileID());
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		OcspMonitorTestCase obj_testCase = obj_DAO.loadTestCaseByName(m_objManageTestCasesForm.getTestCaseName());
		// Name uniqueness is checked here, before processUpdate. The early return closes the DAO
		// session itself because the normal cleanup at the end is skipped.
		if (obj_testCase != null) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
			        "12004");
			obj_DAO.clearSession();
			obj_DAO.closeSession();
			return "insert";
		}	

		// checkFileValid stores these bytes. A value is null when that kind of file was never
		// uploaded in this session.
		m_objManageTestCasesForm.setTargetCertBytes((byte[])obj_session.getAttribute("targetCertFile"));
		m_objManageTestCasesForm.setIssuerCertBytes((byte[])obj_session.getAttribute("issuerCertFile"));
		m_objManageTestCasesForm.setPkcs7ChainBytes((byte[])obj_session.getAttribute("chainCertFile"));

		if (m_objManageTestCasesForm.getSelectedScenarios() != null && m_objManageTestCasesForm.getSelectedScenarios().length > 0) {
			Map<String, String> map_selectedScenarios = (Map<String, String>) obj_session.getAttribute("m_sessionSelectedScenarios");
			Map<String, String> map_availableScenarios = (Map<String, String>) obj_session.getAttribute("m_sessionAvailableScenarios");
			// Selected entries go in first and available ones second. putAll keeps a key's first
			// position and replaces only its value. For example, selected {S2} and available {S1,
			// S3} merge in the order S2, S1, S3. A submission of [S3, S2] then becomes [S2, S3],
			// and submitted IDs found in neither map are dropped.
			Map<String, String> map_allScenarios = new LinkedHashMap<>();
			Optional.ofNullable(map_selectedScenarios).ifPresent(map_selected -> map_allScenarios.putAll(map_selected));
			Optional.ofNullable(map_availableScenarios).ifPresent(map_available -> map_allScenarios.putAll(map_available));
			m_objManageTestCasesForm.setSelectedScenariosNames(
			        fillArray(map_allScenarios, m_objManageTestCasesForm.getSelectedScenarios()));
		}
		// The ID is requested again just before submission and replaces the value set at the top
		// of the method.
		m_objManageTestCasesForm.setTestCaseId(ASC_ManageTestCasesAction.getTestCaseProfileID());
		Map<String, String> map_hashAlgos =  (LinkedHashMap<String, String>) obj_session.getAttribute("m_sessionHashAlgoList");
		// The label comes from the session map written by populateAlgoHashMap. It is "" when that
		// map is missing or empty, and null when the chosen OID is not in the map.
		m_objManageTestCasesForm.setHashAlgoLabel(map_hashAlgos != null && ! map_hashAlgos.isEmpty()? map_hashAlgos.get(m_objManageTestCasesForm.getHashAlgo()): "");

		// The operation name passed is "INSERT". processUpdate gets the session user, the current
		// time and m_strBeforeStateXML. Its return value selects the message below.
		int result = processUpdate("ADSS.Module.OCSPMONITOR_SERVICE", 
		        "ADSS.SubModule.OCSPMONITOR_SERVICE.TEST_CASES", "insert".toUpperCase(), 
		        m_objManageTestCasesForm, (String) obj_session.getAttribute("user"), 
		        new Date(), m_strBeforeStateXML, request);
		// A result other than pending, completed or failed sets no message, and the user still
		// returns to the list.
		if(result ==  OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "ocspmonitor.update.success");
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "12001");
		}
		obj_DAO.clearSession();
		obj_DAO.closeSession();
		return "moveToList";
	}

	@SuppressWarnings("unchecked")
	public String load() throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		// Must run before the label lookups below, which read m_mapHashAlgos.
		populateAlgoHashMap(obj_session);
		OcspMonitorTestCase obj_testCase = null;

		// The hmac value comes from the request-bound form. Both special values only add a
		// warning, and loading continues.
		if (m_objManageTestCasesForm.getHmac().equals("TAMPERED")) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
			        "manage.warning.hmac");
		}else if(m_objManageTestCasesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
			        "manage.warning.hmac.unavailable");
		}

		m_objManageTestCasesForm.setTestCaseId(request.getParameter("selectedProfileId"));
		obj_testCase = obj_DAO.loadTestCase(m_objManageTestCasesForm.getTestCaseId());
		// An unknown ID is logged, and the user returns to the list without an error message.
		if (obj_testCase == null) {
			m_objLogManager.logError("No record found for provided ID: "
					+ m_objManageTestCasesForm.getTestCaseId());
			obj_DAO.clearSession();
			obj_DAO.closeSession();
			return "moveToList";
		}
		m_objManageTestCasesForm.setStatus(obj_testCase.getStatus());
		m_objManageTestCasesForm.setTestCaseName(obj_testCase.getName());
		m_objManageTestCasesForm.setDescription(obj_testCase.getDescription());
		m_objManageTestCasesForm.setExpectedResult(obj_testCase.getExpectedResult());
		// As in the list view, a missing algorithm defaults to the OID labelled SHA256, so the
		// label lookup always has a key in the map.
		if (obj_testCase.getHashAlgo()!=null) {
			m_objManageTestCasesForm.setHashAlgo(obj_testCase.getHashAlgo());
			m_objManageTestCasesForm.setHashAlgoLabel(m_mapHashAlgos.get(obj_testCase.getHashAlgo()));
		} else {
			m_objManageTestCasesForm.setHashAlgo("2.16.840.1.101.3.4.2.1");
			m_objManageTestCasesForm.setHashAlgoLabel(m_mapHashAlgos.get("2.16.840.1.101.3.4.2.1"));
		}

		TestCaseCertificate obj_tcCert = obj_testCase.getTestCaseCertificate();
		if (obj_tcCert != null) {
			// The certificate type decides which form field gets the certificate ID. For EXISTING
			// and CHAIN only the ID and DNs are set. For INDIVIDUAL the stored certificate strings
			// are also put into the session as bytes, so an update without a new upload still
			// submits them. String.getBytes uses the platform default charset.
			if (obj_testCase.getCertificateType().equalsIgnoreCase("EXISTING")) {
				m_objManageTestCasesForm.setTestCaseCertId(obj_tcCert.getId());
			} else if (obj_testCase.getCertificateType().equalsIgnoreCase("INDIVIDUAL")) {
				m_objManageTestCasesForm.setIndividualCertId(obj_tcCert.getId());
				m_objManageTestCasesForm.setTargetCertDn(ASC_CommonUtil.getFormattedDN(obj_tcCert.getSubjectName()));
				m_objManageTestCasesForm.setIssuerCertDn(ASC_CommonUtil.getFormattedDN(obj_tcCert.getIssuerDn()));

				obj_session.setAttribute("targetCertFile", obj_tcCert.getCertificate().getBytes());
				m_objManageTestCasesForm.setTargetCertBytes(obj_tcCert.getCertificate().getBytes());
				obj_session.setAttribute("issuerCertFile", obj_tcCert.getCertificateIssuer().getBytes());
				m_objManageTestCasesForm.setIssuerCertBytes(obj_tcCert.getCertificateIssuer().getBytes());
			} else if (obj_testCase.getCertificateType().equalsIgnoreCase("CHAIN")) {
				m_objManageTestCasesForm.setChainCertId(obj_tcCert.getId());
				m_objManageTestCasesForm.setChainTargetDn(ASC_CommonUtil.getFormattedDN(obj_tcCert.getSubjectName()));
				m_objManageTestCasesForm.setChainIssuerDn(ASC_CommonUtil.getFormattedDN(obj_tcCert.getIssuerDn()));
			}
		}

		m_objManageTestCasesForm.setCertificateType(obj_testCase.getCertificateType());
		// These flags are stored as strings. Only a case-insensitive "TRUE" sets the form flag.
		// Null or any other value leaves the form's default.
		if (obj_testCase.getNonce() != null && obj_testCase.getNonce().equalsIgnoreCase("TRUE")) {
			m_objManageTestCasesForm.setNonce(true);
		}

		if (obj_testCase.getServiceLocator() != null && obj_testCase.getServiceLocator().equalsIgnoreCase("TRUE")) {
			m_objManageTestCasesForm.setServiceLocator(true);
		}

		// The request-signing flag comes from whether a signing certificate is linked, not from a
		// stored flag string.
		if (obj_testCase.getServiceCertificateOcspRequestSignCert() != null) {
			m_objManageTestCasesForm.setSignOcspRequest(true);
			m_objManageTestCasesForm.setOcspRequestSigningCert(obj_testCase
			        .getServiceCertificateOcspRequestSignCert().getId());
		}

		if (obj_testCase.getVerifyOcspResponseSig() != null
		        && obj_testCase.getVerifyOcspResponseSig().equalsIgnoreCase("TRUE")) {
			m_objManageTestCasesForm.setVerifyOcspRespSign(true);
		}

		if (obj_testCase.getVerifyOcspResponder() != null
		        && obj_testCase.getVerifyOcspResponder().equalsIgnoreCase("TRUE")) {
			m_objManageTestCasesForm.setVerifyOcspRespCA(true);
		}
		Map<String, String> map_certs = obj_DAO.getOcspCertificates("OCSP_REQUEST_SIGNING");
		if (map_certs != null && map_certs.size() > 0) {
			obj_session.setAttribute("ocspCertList", map_certs);
		}

		Map<String, String> map_testCaseCerts = getTestCaseCertificatesList(obj_DAO);
		obj_session.removeAttribute("m_sessionTestCertList");
		obj_session.setAttribute("m_sessionTestCertList", map_testCaseCerts);

		// All scenarios are loaded here. makeAvailableItemsMap then receives both the full map and
		// the selected map, and its result becomes the available list.
		Map<String, String> map_availableScenarios = getAvailableScenariosList(obj_DAO);
		Map<String, String> map_selectedScenarios = new LinkedHashMap<>();
		obj_session.removeAttribute("m_sessionSelectedScenarios");
		Set set_selectedScenarios = obj_testCase.getOcspMonitorScenarios();
		// The selected map goes into the session only when the test case has linked scenarios.
		// Otherwise the attribute stays removed and update treats it as empty.
		if (set_selectedScenarios != null && set_selectedScenarios.size() > 0) {
			map_selectedScenarios = getSelectedScenariosList(set_selectedScenarios);
			obj_session.setAttribute("m_sessionSelectedScenarios", map_selectedScenarios);
		}

		obj_session.removeAttribute("m_sessionAvailableScenarios");
		obj_session.setAttribute("m_sessionAvailableScenarios", 
		        ASC_CommonUtil.makeAvailableItemsMap(map_availableScenarios, map_selectedScenarios));

		// map_selectedScenarios is never null at this point, so the names are always set. They are
		// scenario IDs, and the array is empty when nothing is linked.
		Optional.ofNullable(map_selectedScenarios).ifPresent(map_selectedScenario -> 
		m_objManageTestCasesForm.setSelectedScenariosNames(
		        map_selectedScenario.keySet().toArray(new String[map_selectedScenario.size()])));

		// Serialised after every field is filled, so the snapshot matches the stored record as
		// shown. update hands it to processUpdate as the before-state.
		m_strBeforeStateXML = null;
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageTestCasesForm, null);

		obj_DAO.clearSession();
		obj_DAO.closeSession();
		return "update";
	}

	@SuppressWarnings("unchecked")
	public String update() throws Exception {
		if (! isValidToken()) {
			return "notAuthorized";
		}

		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();

		m_objManageTestCasesForm.setTargetCertBytes((byte[])obj_session.getAttribute("targetCertFile"));
		m_objManageTestCasesForm.setIssuerCertBytes((byte[])obj_session.getAttribute("issuerCertFile"));
		m_objManageTestCasesForm.setPkcs7ChainBytes((byte[])obj_session.getAttribute("chainCertFile"));

		Map<String, String> map_hashAlgos =  (LinkedHashMap<String, String>) obj_session.getAttribute("m_sessionHashAlgoList");
		m_objManageTestCasesForm.setHashAlgoLabel(map_hashAlgos != null && ! map_hashAlgos.isEmpty()? map_hashAlgos.get(m_objManageTestCasesForm.getHashAlgo()): "");
		if (m_objManageTestCasesForm.getSelectedScenarios() != null && m_objManageTestCasesForm.getSelectedScenarios().length > 0) {
			Map<String, String> map_selectedScenarios = (Map<String, String>) obj_session.getAttribute("m_sessionSelectedScenarios");
			Map<String, String> map_availableScenarios = (Map<String, String>) obj_session.getAttribute("m_sessionAvailableScenarios");
			// Same merge rule as in insert: the selected entries keep their position first, and
			// the available ones follow. fillArray then keeps only submitted IDs found in the
			// merged map, in its order.
			Map<String, String> map_selectedAvailableScenarios = new LinkedHashMap<>();
			if(map_selectedScenarios != null && map_selectedScenarios.size() > 0) {
				map_selectedAvailableScenarios.putAll(map_selectedScenarios);
			}
			if(map_availableScenarios != null && map_availableScenarios.size() > 0) {
				map_selectedAvailableScenarios.putAll(map_availableScenarios);
			}
			m_objManageTestCasesForm.setSelectedScenariosNames(
			        fillArray(map_selectedAvailableScenarios, m_objManageTestCasesForm.getSelectedScenarios()));
		}

		setObjectHandler(null);

		int result = processUpdate("ADSS.Module.OCSPMONITOR_SERVICE", 
		        "ADSS.SubModule.OCSPMONITOR_SERVICE.TEST_CASES", "update".toUpperCase(), 
		        m_objManageTestCasesForm, (String) obj_session.getAttribute("user"), 
		        new Date(), m_strBeforeStateXML, request);
		if(result ==  OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "ocspmonitor.update.success");
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "12002");
		}

		// The session warning is kept only when the update failed. After a pending or completed
		// result it is cleared.
		if (obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED) {
			obj_session.removeAttribute("warning_message");
		}
		obj_DAO.clearSession();
		obj_DAO.closeSession();

		return "moveToList";
	}

	/**
	 * Builds the fixed OID-to-label map in the order SHA1, SHA224, SHA256, SHA384, SHA512. The
	 * same map instance goes into the field and the session, replacing any earlier one.
	 */
	private void populateAlgoHashMap(HttpSession a_objSession) {
		m_mapHashAlgos = new LinkedHashMap<>();

		m_mapHashAlgos.put("1.3.14.3.2.26", "SHA1");
		m_mapHashAlgos.put("2.16.840.1.101.3.4.2.4", "SHA224");
		m_mapHashAlgos.put("2.16.840.1.101.3.4.2.1", "SHA256");
		m_mapHashAlgos.put("2.16.840.1.101.3.4.2.2", "SHA384");
		m_mapHashAlgos.put("2.16.840.1.101.3.4.2.3", "SHA512");

		a_objSession.removeAttribute("m_sessionHashAlgoList");
		a_objSession.setAttribute("m_sessionHashAlgoList", m_mapHashAlgos);
	}

	/**
	 * Returns the map's keys that also appear in the selected array, in the map's order.
	 * Duplicates in the array collapse because map keys are unique, and values not in the map are
	 * lost. Callers pass a non-empty array. A null array would throw when Arrays.asList runs.
	 */
	private String[] fillArray(Map<String, String> a_mapProfile, String[] a_strArrSelectedScenarios) {
		List<String> lst_selected = a_mapProfile.keySet().stream()
		        .filter(key -> Arrays.asList(a_strArrSelectedScenarios).contains(key)).collect(Collectors.toList());
		return lst_selected.toArray(new String[lst_selected.size()]);
	}

	@SuppressWarnings("unchecked")
	public String delete() throws Exception {
		if (! isValidToken()) {
			return "notAuthorized";
		}

		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		loadBeforeStateXml(m_objManageTestCasesForm.getTestCaseId());
		int result = processUpdate("ADSS.Module.OCSPMONITOR_SERVICE", 
		        "ADSS.SubModule.OCSPMONITOR_SERVICE.TEST_CASES", "delete".toUpperCase(), 
		        m_objManageTestCasesForm, (String) obj_session.getAttribute("user"), new Date(), 
		        m_strBeforeStateXML, request);
		if(result ==  OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "ocspmonitor.update.success");
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "12003");
		}
		obj_DAO.clearSession();
		obj_DAO.closeSession();
		return "moveToList";
	}

	/**
	 * Uses a separate form so the snapshot holds only stored values and leaves the request model
	 * untouched.
	 */
	private OcspMonitorTestCase loadBeforeStateXml(String a_strTestCaseID) throws Exception {
		ASC_ManageTestCasesForm a_objManageTestCaseForm = new ASC_ManageTestCasesForm();
		a_objManageTestCaseForm.setTestCaseId(a_strTestCaseID);
		OcspMonitorTestCase obj_registeredUser = loadTestCase(a_objManageTestCaseForm);
		m_strBeforeStateXML = ASC_BeanToXML.createXML(a_objManageTestCaseForm, null);
		return obj_registeredUser;
	}

	/**
	 * Copies a stored test case into the given form. Boolean.valueOf yields true only for a
	 * case-insensitive "true", and null yields false. Unlike load, it sets no default hash
	 * algorithm, and it fills the selected scenario names with scenario names rather than IDs. The
	 * finally block closes the DAO session whether the copy succeeds or throws.
	 */
	private OcspMonitorTestCase loadTestCase(ASC_ManageTestCasesForm a_objManageTestCaseForm) throws Exception {
		ASC_ConsoleDAO obj_consoleDAO = null;
		OcspMonitorTestCase obj_testCase = null;

		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			obj_testCase = obj_consoleDAO.loadTestCase(a_objManageTestCaseForm.getTestCaseId());
			a_objManageTestCaseForm.setStatus(obj_testCase.getStatus());
			a_objManageTestCaseForm.setExpectedResult(obj_testCase.getExpectedResult());
			a_objManageTestCaseForm.setTestCaseId(obj_testCase.getId());
			a_objManageTestCaseForm.setTestCaseName(obj_testCase.getName());
			a_objManageTestCaseForm.setDescription(obj_testCase.getDescription());
			a_objManageTestCaseForm.setCertificateType(obj_testCase.getCertificateType());
			a_objManageTestCaseForm.setNonce(Boolean.valueOf(obj_testCase.getNonce()));
			a_objManageTestCaseForm.setServiceLocator(Boolean.valueOf(obj_testCase.getServiceLocator()));
			a_objManageTestCaseForm.setSignOcspRequest(Boolean.valueOf(obj_testCase.getSignOcspRequest()));
			a_objManageTestCaseForm.setOcspRequestSigningCert(obj_testCase.getRequestSigningCert());
			a_objManageTestCaseForm.setVerifyOcspRespSign(Boolean.valueOf(obj_testCase.getVerifyOcspResponseSig()));
			a_objManageTestCaseForm.setVerifyOcspRespCA(Boolean.valueOf(obj_testCase.getVerifyOcspResponder()));
			a_objManageTestCaseForm.setHashAlgo(obj_testCase.getHashAlgo());
			TestCaseCertificate obj_tcCert = obj_testCase.getTestCaseCertificate();
			// Same per-type rule as load, but the certificate bytes go only into the given form,
			// never into the session.
			if (obj_tcCert != null) {
				if (obj_testCase.getCertificateType().equalsIgnoreCase("EXISTING")) {
					a_objManageTestCaseForm.setTestCaseCertId(obj_tcCert.getId());
				} else if (obj_testCase.getCertificateType().equalsIgnoreCase("INDIVIDUAL")) {
					a_objManageTestCaseForm.setIndividualCertId(obj_tcCert.getId());
					a_objManageTestCaseForm.setTargetCertDn(ASC_CommonUtil.getFormattedDN(obj_tcCert.getSubjectName()));
					a_objManageTestCaseForm.setIssuerCertDn(ASC_CommonUtil.getFormattedDN(obj_tcCert.getIssuerDn()));
					a_objManageTestCaseForm.setTargetCertBytes(obj_tcCert.getCertificate().getBytes());
					a_objManageTestCaseForm.setIssuerCertBytes(obj_tcCert.getCertificateIssuer().getBytes());
				} else if (obj_testCase.getCertificateType().equalsIgnoreCase("CHAIN")) {
					a_objManageTestCaseForm.setChainCertId(obj_tcCert.getId());
					a_objManageTestCaseForm.setChainTargetDn(ASC_CommonUtil.getFormattedDN(obj_tcCert.getSubjectName()));
					a_objManageTestCaseForm.setChainIssuerDn(ASC_CommonUtil.getFormattedDN(obj_tcCert.getIssuerDn()));
				}
			}
			List<String> lst_scenarioNames = new ArrayList<>();
			// Each element of the set is cast to OcspMonitorScenarioTestCase. The scenario's name
			// is collected, in the set's iteration order.
			obj_testCase.getOcspMonitorScenarios().forEach(x ->lst_scenarioNames.add(((OcspMonitorScenarioTestCase) x).getOcspMonitorScenario().getName()));
			a_objManageTestCaseForm.setSelectedScenariosNames(lst_scenarioNames.toArray(new String[lst_scenarioNames.size()]));
		} catch (Exception e) {
			throw e;
		} finally {
			if (null != obj_consoleDAO) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return obj_testCase;
	}

	public String initSearch() throws Exception {
		// The method is set to "list" and the form is reset, so the search page opens with empty
		// criteria.
		m_objManageTestCasesForm.setMethod("list");
		m_objManageTestCasesForm.reset();
		return "search";
	}

	public String search() throws Exception {
		doSearch();
		return "list";
	}

	/**
	 * The DAO builds criteria from the form, and processPagingTraverse applies paging before
	 * getRecordsList fetches the page. Expiry warnings and HMAC checks cover only the records on
	 * that page.
	 */
	private void doSearch() throws Exception {
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);

		Criteria obj_criteria = obj_consoleDAO.getTestCaseSearchCriteria(m_objManageTestCasesForm);
		processPagingTraverse(m_objManageTestCasesForm, obj_criteria);
		List<OcspMonitorTestCase> list_newData = getRecordsList(
		        m_objManageTestCasesForm, obj_criteria);

		String str_alertMessage = null;
		List lst_expiredCerts = null, lst_toBeExpiredCerts = null;

		// A record counts as expired only when checkValidity throws CertificateExpiredException.
		// Any other failure, including a record without a certificate, is treated as not expired.
		lst_expiredCerts = list_newData.stream().filter(test -> {
			try {
				ASC_Util.decodeCertificate(test.getTestCaseCertificate().getCertificate()).checkValidity();
			} catch (CertificateExpiredException ex) {
				return true;
			} catch (Exception e) {
				return false;
			}
			return false;
		}).collect(Collectors.toList());

		lst_toBeExpiredCerts = obj_consoleDAO.getTotalTestCasesToExpire(list_newData);

		// The combined message takes precedence. For example, one expired and zero soon-to-expire
		// records give "adss.console.tc.certificate.expired", while one of each gives the combined
		// key.
		if (lst_expiredCerts != null && !lst_expiredCerts.isEmpty() && lst_toBeExpiredCerts != null
		        && !lst_toBeExpiredCerts.isEmpty()) {
			str_alertMessage = "adss.console.tc.certificate.expired.tobeexpired";
		} else if (lst_toBeExpiredCerts != null && !lst_toBeExpiredCerts.isEmpty()) {
			str_alertMessage = "adss.console.tc.certificate.tobeexpired";
		} else if (lst_expiredCerts != null && !lst_expiredCerts.isEmpty()) {
			str_alertMessage = "adss.console.tc.certificate.expired";
		}

		if (str_alertMessage != null && !str_alertMessage.isEmpty()) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", str_alertMessage);
		}

		// verifyHmacForGrid runs before conversion, and fillActionFromObject then copies getHmac()
		// from the same entity objects. On an empty page the form's list is not set and keeps its
		// previous value.
		if (list_newData != null && list_newData.size() > 0) {
			verifyHmacForGrid(list_newData);
			List ls_testCases = fillActionFromObject(list_newData, obj_consoleDAO);
			m_objManageTestCasesForm.setListTestCaseData(ls_testCases);
		}

		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession();
	}

	@Override
	public String testService() throws Exception {
		HttpSession obj_session = request.getSession(false);
		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL", m_objManageTestCasesForm.getServiceURL());
		obj_session.removeAttribute("service");
		obj_session.setAttribute("service", request.getParameter("service"));

		ASC_TestingServiceUrlThread objTestingLdapUrlThread = new ASC_TestingServiceUrlThread(
		        m_objManageTestCasesForm, request.getParameter("urlAddress"), obj_session);
		objTestingLdapUrlThread.start();
		return "test_url";
	}

	/**
	 * Read-only view of one test case by the "testCaseId" parameter. When no record exists, the ID
	 * is set to null so the view can tell.
	 */
	public String viewTestCase() throws Exception {
		m_objLogManager.logDebug("Viewing Test Case Info");
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			OcspMonitorTestCase obj_testCase = null;
			request.getSession(false);
			obj_testCase = obj_DAO.loadTestCase(request.getParameter("testCaseId"));
			if (obj_testCase != null) {
				m_objManageTestCasesForm.setTestCaseId(obj_testCase.getId());
				m_objManageTestCasesForm.setTestCaseName(obj_testCase.getName());
				m_objManageTestCasesForm.setDescription(obj_testCase.getDescription());
				m_objManageTestCasesForm.setExpectedResult(obj_testCase.getExpectedResult());
				m_objManageTestCasesForm.setStatus(obj_testCase.getStatus());
				// testCaseCertId holds the certificate's formatted subject DN here, not an ID.
				if (obj_testCase.getTestCaseCertificate() != null) {
					m_objManageTestCasesForm
					        .setTestCaseCertId(ASC_CommonUtil.getFormattedDN(
					                obj_testCase.getTestCaseCertificate().getSubjectName()));
				}
				m_objManageTestCasesForm.setNonce(Boolean.valueOf(obj_testCase.getNonce()));
				m_objManageTestCasesForm.setServiceLocator(
				        Boolean.valueOf(obj_testCase.getServiceLocator()));
				if(obj_testCase.getServiceCertificateOcspRequestSignCert() != null) {
					m_objManageTestCasesForm.setOcspRequestSigningCert(
							obj_testCase.getServiceCertificateOcspRequestSignCert().getId());
				}
				else {
					// "N/A" is shown when no request-signing certificate is linked.
					m_objManageTestCasesForm.setOcspRequestSigningCert("N/A");
				}
				m_objManageTestCasesForm
				        .setVerifyOcspRespSign(Boolean.valueOf(obj_testCase.getVerifyOcspResponseSig()));
				m_objManageTestCasesForm
				        .setVerifyOcspRespCA(Boolean.valueOf(obj_testCase.getVerifyOcspResponder()));
			} else {
				m_objLogManager.logError("No record found for provided ID: " + request.getParameter("testCaseId"));
				m_objManageTestCasesForm.setTestCaseId(null);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return "view_test_case";
	}

	/**
	 * The "show" parameter picks which stored string to display. "chain" shows the certificate
	 * field, like "target". A missing or other value passes null to loadCertificate. The parsed
	 * result replaces any earlier "certInfo" in the session.
	 */
	public String viewTestCaseCertificate() throws Exception {
		m_objLogManager.logDebug("Viewing Test Case Certificate");
		String str_certId = request.getParameter("certificateId");
		String str_show = request.getParameter("show");
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			TestCaseCertificate cert = null;
			String str_certificate = null;
			HttpSession obj_session = request.getSession(false);
			cert = obj_DAO.loadTestCaseCertificate(str_certId);
			if (str_show != null && str_show.equalsIgnoreCase("target")) {
				str_certificate = cert.getCertificate();
			} else if (str_show != null && str_show.equalsIgnoreCase("issuer")) {
				str_certificate = cert.getCertificateIssuer();
			} else if (str_show != null && str_show.equalsIgnoreCase("chain")) {
				str_certificate = cert.getCertificate();
			}
			ASC_CertificateViewerForm obj_CertActionForm = new ASC_CertificateViewerForm();
			m_objLogManager.logDebug("Loading Test Case certificate");
			obj_CertActionForm.loadCertificate(str_certificate);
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


	/**
	 * The certificate ID comes from the form's ocspRequestSigningCert. The viewer result goes into
	 * "certInfo", the same attribute the test-case certificate view uses.
	 */
	public String viewOcspCertificate() throws Exception {
		m_objLogManager.logDebug("Viewing OCSP certificate");
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			ServiceCertificate cert = null;
			HttpSession obj_session = request.getSession(false);
			cert = obj_DAO.loadServiceCertificate(m_objManageTestCasesForm.getOcspRequestSigningCert());
			ASC_CertificateViewerForm obj_CertActionForm = new ASC_CertificateViewerForm();
			m_objLogManager.logDebug("Loading OCSP certificate");
			obj_CertActionForm.loadCertificate(cert.getCertificate());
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

	/**
	 * Returns the form's sourcePage as the result name on both success and failure, so the same
	 * insert or edit page is shown again with any error message. On success it stores certificate
	 * bytes and DNs in the session and form for a later insert or update. For INDIVIDUAL it checks
	 * each uploaded file alone, then cross-checks the pair. For CHAIN it checks the PKCS#7 chain.
	 */
	public String checkFileValid() throws Exception {
		HttpSession m_objSession = request.getSession(false);

		m_objManageTestCasesForm.setMethod(m_objManageTestCasesForm.getSourcePage());

		X509Certificate obj_TargetCertificate = null;
		X509Certificate obj_IssuerCertificate = null;

		if (m_objManageTestCasesForm.getCertificateType() != null) {
			if (m_objManageTestCasesForm.getCertificateType().equalsIgnoreCase("INDIVIDUAL")) {
				if (m_objManageTestCasesForm.getTargetCert() != null) {
					byte[] byte_certificate = ASC_Util.readFile(m_objManageTestCasesForm.getTargetCert());

					try {
						obj_TargetCertificate = new X509Certificate(byte_certificate);

						if (obj_TargetCertificate != null) {
							try {
								// checkValidity throws for both expired and not-yet-valid
								// certificates, and both cases are reported with the expired
								// message code.
								obj_TargetCertificate.checkValidity();
							} catch (Exception exception) {
								m_objLogManager.logException("Target Certificate is expired", exception);
								ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "12023");
								return m_objManageTestCasesForm.getMethod();
							}
							m_objManageTestCasesForm
							        .setTargetCertDn(
							                ASC_CommonUtil.getFormattedDN(
							                        obj_TargetCertificate.getSubjectDN().toString()));
							m_objManageTestCasesForm.setTargetCertBytes(byte_certificate);
							m_objSession.setAttribute("targetCertFile", byte_certificate);
						}
					} catch (Exception ex) {
						m_objLogManager.logException("Invalid Target Certificate", ex);
						ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "11014");
						return m_objManageTestCasesForm.getMethod();
					}
				}

				// Checked the same way as the target. An issuer can be uploaded alone and is
				// stored without being compared with a target until both DNs are present.
				if (m_objManageTestCasesForm.getIssuerCert() != null) {
					byte[] byte_certificate = ASC_Util.readFile(m_objManageTestCasesForm.getIssuerCert());
					try {
						obj_IssuerCertificate = new X509Certificate(byte_certificate);
						if (obj_IssuerCertificate != null) {
							try {
								obj_IssuerCertificate.checkValidity();
							} catch (Exception exception) {
								m_objLogManager.logException("Issuer Certificate is expired", exception);
								ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "12024");
								return m_objManageTestCasesForm.getMethod();
							}
							m_objManageTestCasesForm
							        .setIssuerCertDn(ASC_CommonUtil
							                .getFormattedDN(obj_IssuerCertificate.getSubjectDN().toString()));
							m_objManageTestCasesForm.setIssuerCertBytes(byte_certificate);
							m_objSession.setAttribute("issuerCertFile", byte_certificate);
						}
					} catch (Exception ex) {
						m_objLogManager.logException("Invalid Issuer Certificate", ex);
						ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "11014");
						return m_objManageTestCasesForm.getMethod();
					}
				}
			} else if (m_objManageTestCasesForm.getCertificateType().equalsIgnoreCase("CHAIN")) {
				if (m_objManageTestCasesForm.getPkcs7Chain() != null) {
					try {
						FileInputStream obj_chainStream = new FileInputStream(m_objManageTestCasesForm.getPkcs7Chain());
						PKCS7CertList obj_pkcs7;
						try {
							// The stream is closed in finally even when parsing fails. The parse
							// error then reaches the outer catch as an invalid chain.
							obj_pkcs7 = new PKCS7CertList(
							        new ASN1InputStream(obj_chainStream));
						} finally {
							obj_chainStream.close();
						}

						m_objLogManager.logInfo("Valid Certificate Chain");
						// Index 0 is taken as the target and index 1 as its issuer. A chain with
						// fewer than two certificates throws here, and that is reported as an
						// invalid chain.
						X509Certificate[] arrangedCertList = Util.arrangeCertificateChain(obj_pkcs7.getCertificateList(), false);
						obj_TargetCertificate = arrangedCertList[0];
						obj_IssuerCertificate = arrangedCertList[1];
						String str_targetSubjectDn = obj_TargetCertificate.getSubjectDN().toString();
						String str_targetIssuerDn = obj_TargetCertificate.getIssuerDN().toString();
						String str_issuerSubjectDn = obj_IssuerCertificate.getSubjectDN().toString();

						// The DN strings are compared before the signature check, so a name
						// mismatch is reported without any cryptographic work.
						if (!str_targetIssuerDn.equals(str_issuerSubjectDn)) {
							ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "12026");
							return m_objManageTestCasesForm.getMethod();
						}
						try {
							obj_TargetCertificate.verify(obj_IssuerCertificate.getPublicKey());
						} catch (Exception ex) {
							m_objLogManager.logException("Invalid Issuer", ex);
							ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "12026");
							return m_objManageTestCasesForm.getMethod();
						}

						m_objManageTestCasesForm.setPkcs7ChainBytes(obj_pkcs7.toByteArray());
						// For a chain, issuerCertFile and chainCertFile both hold the whole PKCS#7
						// encoding, not a single issuer certificate.
						m_objSession.setAttribute("issuerCertFile", m_objManageTestCasesForm.getPkcs7ChainBytes());
						m_objSession.setAttribute("chainCertFile", m_objManageTestCasesForm.getPkcs7ChainBytes());
						m_objManageTestCasesForm.setChainTargetDn(ASC_CommonUtil.getFormattedDN(str_targetSubjectDn));
						m_objManageTestCasesForm.setChainIssuerDn(ASC_CommonUtil.getFormattedDN(str_issuerSubjectDn));
					} catch (Exception ex) {
						m_objLogManager.logException("Invalid Certificate Chain", ex);
						ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "12026");
						return m_objManageTestCasesForm.getMethod();
					}
				}
			}
			// Runs only when both individual DN fields are non-empty, which includes values bound
			// from the request. Both certificates are read again from the session instead of the
			// local variables, so a file uploaded in an earlier request can take part.
			if (m_objManageTestCasesForm.getTargetCertDn() != null
			        && !m_objManageTestCasesForm.getTargetCertDn().isEmpty()
			        && m_objManageTestCasesForm.getIssuerCertDn() != null
			        && !m_objManageTestCasesForm.getIssuerCertDn().isEmpty()) {
				try {
					obj_TargetCertificate = new X509Certificate(
					        (byte[]) m_objSession.getAttribute("targetCertFile"));
				} catch (CertificateException certificateException) {
					m_objLogManager.logException("Invalid Target Certificate", certificateException);
					ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "11014");
					return m_objManageTestCasesForm.getMethod();
				}
				
				try {
					if(m_objSession.getAttribute("issuerCertFile") != null) {
						obj_IssuerCertificate = new X509Certificate(
							(byte[]) m_objSession.getAttribute("issuerCertFile"));
					}
				} catch (CertificateException certificateException) {
					m_objLogManager.logException("Invalid Issuer Certificate", certificateException);
					ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "11014");
					return m_objManageTestCasesForm.getMethod();
				}

				String str_targetIssuerDn = obj_TargetCertificate.getIssuerDN().getName();
				// With no issuer bytes in the session, the comparison uses "". Any target whose
				// issuer DN is non-empty then fails with the mismatch message.
				String str_issuerSubjectDn = obj_IssuerCertificate != null? obj_IssuerCertificate.getSubjectDN().getName(): "";
				// The comparison is exact string equality of getName() results, so DNs that differ
				// only in formatting are treated as different.
				if (!str_targetIssuerDn.equals(str_issuerSubjectDn)) {
					ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "12025");
					return m_objManageTestCasesForm.getMethod();
				}

				try {
					// The signature is verified only when an issuer certificate was loaded. A
					// verification failure reports the same message as a DN mismatch.
					if (obj_IssuerCertificate != null) {
						obj_TargetCertificate.verify(obj_IssuerCertificate.getPublicKey());
					}
				} catch (Exception ex) {
					m_objLogManager.logException("Invalid Issuer", ex);
					ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "12025");
					return m_objManageTestCasesForm.getMethod();
				}
			}
		}
		return m_objManageTestCasesForm.getMethod();
	}

	@SuppressWarnings("unchecked")
	private Map<String, String> getTestCaseCertificatesList(ASC_ConsoleDAO a_dao) {
		try {
			List<TestCaseCertificate> list_testCaseCertificates = a_dao.loadTestCaseCertificates();

			if (list_testCaseCertificates != null && list_testCaseCertificates.size() > 0) {
				LinkedHashMap<String, String> map_testCaseCertificates =
				        new LinkedHashMap<>(list_testCaseCertificates.size());

				for (TestCaseCertificate testCaseCertificate : list_testCaseCertificates) {
					map_testCaseCertificates.put(testCaseCertificate.getId(), testCaseCertificate.getSubjectName());
				}

				return map_testCaseCertificates;
			}
		} catch (Exception e) {
			m_objLogManager.logException("Error getting Test Case Certificates List", e);
		}

		return new HashMap<>();
	}

	@SuppressWarnings("unchecked")
	private Map<String, String> getAvailableScenariosList(ASC_ConsoleDAO a_dao) {
		Map<String, String> map_availableScenarios = new LinkedHashMap<>();
		try {
			List list_scenarios = a_dao.loadTestScenarios();
			if (list_scenarios != null && list_scenarios.size() > 0) {
				for (Iterator it = list_scenarios.iterator(); it.hasNext();) {
					OcspMonitorScenario obj_tsc = (OcspMonitorScenario) it.next();
					map_availableScenarios.put(obj_tsc.getId(), obj_tsc.getName() + " (" + obj_tsc.getId() + ")");
				}
			}

		} catch (Exception e) {
			m_objLogManager.logException("Error getting Available Scenarios List", e);
		}

		return map_availableScenarios;
	}

	@SuppressWarnings("unchecked")
	private Map<String, String> getSelectedScenariosList(Set a_list) {
		Map<String, String> map_selectedScenarios = new LinkedHashMap<>();
		try {
			Set list_scenarios = a_list;
			if (list_scenarios != null && list_scenarios.size() > 0) {
				for (Iterator it = list_scenarios.iterator(); it.hasNext();) {
					OcspMonitorScenarioTestCase obj_tsc = (OcspMonitorScenarioTestCase) it.next();
					map_selectedScenarios.put(obj_tsc.getOcspMonitorScenario().getId(),
					        obj_tsc.getOcspMonitorScenario().getName() + " ("
					                + obj_tsc.getOcspMonitorScenario().getId() + ")");
				}
			}
		} catch (Exception e) {
			m_objLogManager.logException("Error getting Selected Scenarios List", e);
		}

		return map_selectedScenarios;
	}

	/**
	 * The given ID, or the DAO's max ID when none is given, is passed to getMaxID together with
	 * the key "trustmonitor:ocsp:testcase". The DAO session is closed whether the lookup succeeds
	 * or throws.
	 */
	public static String getTestCaseProfileID(String a_strID) throws Exception {
		// Falls back to the current max ID when no ID is given
		if (ASC_Util.isNullOrEmpty(a_strID)) {
			ASC_ConsoleDAO obj_consoleDAO = null;
			try {
				obj_consoleDAO = new ASC_ConsoleDAO();
				a_strID = obj_consoleDAO.getMaxID();
			} catch (Exception ex) {
				throw ex;
			} finally {
				if (obj_consoleDAO != null) {
					obj_consoleDAO.clearSession();
					obj_consoleDAO.closeSession();
				}
			}
		}

		return getMaxID(a_strID, "trustmonitor:ocsp:testcase");
	}

	/**
	 * Passing null always takes the fallback path, which reads the DAO's current max ID first.
	 */
	public static String getTestCaseProfileID() throws Exception {
		return getTestCaseProfileID(null);
	}

}
