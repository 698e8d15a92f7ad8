/*
 * Struts action behind the console pages that list, add, edit and delete local CVCA and DVCA
 * records, test a publish file path and show CV certificates. One ASC_ManageLocalCVCAForm instance
 * is both the request model and the form registered with the superclass, so every method reads and
 * fills the same object. validate runs before insert and update and picks the page to return to on
 * errors. initInsert and initUpdate put the selectable certificate aliases into the session
 * attribute "cvca_cert_list" for the form page. insert, update and delete pass the form to
 * processUpdate and turn its pending, completed or failed result into session messages, and each
 * method that opens an ASC_ConsoleDAO clears and closes its session in a finally block.
 */
package com.dalvovia.adss.console.shared.mca.cvca;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_CVCertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.console.shared.mca.common.ASC_TestingFilePathThread;
import com.dalvovia.adss.database.CvServiceCertificate;
import com.dalvovia.adss.database.LocalCVCA;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_EvaluationCountManager;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;

/**
 * Implementing ValidationErrorAware lets the framework ask actionErrorOccurred for the result name
 * when validation fails, instead of the default "input".
 */
public class ASC_ManageLocalCVCAAction extends ASC_CommonAction implements
		ValidationErrorAware {
	int intFetchRecSize;
	String requestID;
	String str_criteriaQuery = "";
	String str_clrDetailcriteriaQuery = "";
	String str_pagingQuery = "";
	String tableName;

	/**
	 * Created in the constructor, returned by getModel and passed to setCommonForm, so request
	 * binding and the inherited helpers share this one object.
	 */
	private ASC_ManageLocalCVCAForm m_manageLocalCaForm;
	/**
	 * Starts as "input" and is changed only by validate when insert or update has errors.
	 */
	private String m_errorResult = "input";

	private static ASC_LogManager m_objLogManager = new ASC_LogManager(
			ASC_ManageLocalCVCAAction.class);

	// ================ Default Constructor =================================

	public ASC_ManageLocalCVCAAction() {
		m_manageLocalCaForm = new ASC_ManageLocalCVCAForm();
		this.setCommonForm(m_manageLocalCaForm);
	}

	@Override
	public ASC_ManageLocalCVCAForm getModel() {
		return m_manageLocalCaForm;
	}

	/**
	 * Ignores the framework's proposed result and returns whatever validate last stored.
	 */
	public String actionErrorOccurred(String currentResultName) {
		return m_errorResult;
	}

	public void validate() {

		// The "method" request parameter names the action method being called, and form validation
		// applies only when it is insert or update, compared case-insensitively.
		String actionMethod = ActionContext.getContext().getParameters()
				.get("method").getValue();

		clearErrors();
		clearActionErrors();
		if (actionMethod.equalsIgnoreCase("insert")
				|| actionMethod.equalsIgnoreCase("update")) {
			m_manageLocalCaForm
					.validate(this, super.request.getSession(false));
		}

		// On errors the form's method is switched so the page re-renders in add or edit mode, and
		// both cases route to the "initInsert" result.
		if (this.hasErrors()) {
			switch (actionMethod) {
			case "insert":
				m_manageLocalCaForm.setMethod("initInsert");
				m_errorResult = "initInsert";
				break;
			case "update":
				m_manageLocalCaForm.setMethod("initUpdate");
				m_errorResult = "initInsert";
				break;
			}
		}
	}

	/**
	 * Gets all Local Certificate Authorities
	 */
	public String list() throws Exception {

		// Removed first so that an empty result or a failed query leaves no list from an earlier
		// use of this request.
		request.removeAttribute("list_localcvcas");

		// A request parameter wins over a request attribute of the same name; if neither is
		// present the form keeps its previous sort column, and the same applies to sort order
		// below.
		if (request.getParameter("sortColumn") != null) {
			m_manageLocalCaForm.setSortedColumn(request
					.getParameter("sortColumn"));
		} else if (request.getAttribute("sortColumn") != null) {
			m_manageLocalCaForm.setSortedColumn((String) request
					.getAttribute("sortColumn"));
		}
		if (request.getParameter("sortOrder") != null) {
			m_manageLocalCaForm.setSortedOrder(request
					.getParameter("sortOrder"));
		} else if (request.getAttribute("sortOrder") != null) {
			m_manageLocalCaForm.setSortedOrder((String) request
					.getAttribute("sortOrder"));
		}

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO(
				"ADSS.Module.MANAGE_CAS_CONSOLE");
		List<LocalCVCA> list_localcvcas = null;
		List<LocalCVCA> lst_tempLocalCvca = new ArrayList<>();
		try {
			Criteria obj_criteria = obj_consoleDAO.getSession().createCriteria(
					LocalCVCA.class, "lcvca");
			// Paging is applied to the criteria before the records are read, and the service
			// certificate is join-fetched so each row's template can be read in the loop without
			// further lookups.
			processPagingTraverse(m_manageLocalCaForm, obj_criteria);
			obj_criteria.setFetchMode("cvServiceCertificate", FetchMode.JOIN);
			list_localcvcas = getRecordsList(m_manageLocalCaForm, obj_criteria);

			// A record is kept only when its template purpose matches a licensed sub-module:
			// COUNTRY_VERIFYING_CA needs EPASSPORT_CVCA and DOCUMENT_VERIFIER_CA needs
			// EPASSPORT_DVCA. For example, with both enabled and records A (CVCA), B (DVCA) and C
			// (another purpose), the grid gets A and B. With only EPASSPORT_DVCA enabled it gets B
			// alone.
			if (list_localcvcas != null && list_localcvcas.size() > 0) {

				for (LocalCVCA list_localcvca : list_localcvcas) {
					CvServiceCertificate obj_cvServiceCerts = list_localcvca
							.getCvServiceCertificate();
					if (ASC_LicensingManager.isSubModuleEnabled(
							"MANAGE_CAS",
							"EPASSPORT_CVCA")) {
						if (obj_cvServiceCerts.getCvCertificateTemplate()
								.getCertificatePurpose()
								.equals(ASC_PurposeEnum.COUNTRY_VERIFYING_CA
										.name())) {
							lst_tempLocalCvca.add(list_localcvca);
						}

					}

					if (ASC_LicensingManager.isSubModuleEnabled(
							"MANAGE_CAS",
							"EPASSPORT_DVCA")) {
						if (obj_cvServiceCerts.getCvCertificateTemplate()
								.getCertificatePurpose()
								.equals(ASC_PurposeEnum.DOCUMENT_VERIFIER_CA
										.name())) {
							lst_tempLocalCvca.add(list_localcvca);
						}

					}
				}
				// The HMAC check runs on the filtered list only, and the attribute is set only
				// when the query returned rows.
				verifyHmacForGrid(lst_tempLocalCvca);
				request.setAttribute("list_localcvcas", lst_tempLocalCvca);
			}
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
			return "list";
		} finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO
						.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
			}
		}

		return "list";
	}

	/**
	 * Prepares page to allow adding a new Local CVCA
	 */
	public String initInsert() throws Exception {
		HttpSession obj_session = request.getSession(false);
		// Once the module has expired, the message depends on the licensed count. With a count of
		// 5 and an evaluation count of 5 or more, code 30010 is shown. With an evaluation count of
		// 3, or with a count of 0, code 30008 is shown. In every expired case the alias list is
		// not built.
		if (ASC_LicensingManager
				.isModuleExpired("MANAGE_CAS")) {

			int i_moduleCount = ASC_LicensingManager
					.getModuleCount("MANAGE_CAS");

			if (i_moduleCount > 0) {
				if (i_moduleCount <= ASC_EvaluationCountManager
						.getEvaluationCount("MANAGE_CAS")) {
					ASC_WebUtil
							.setActionMessage(
									super.request.getSession(false),
									"ERROR_MESSAGE",
									"30010");
				} else {
					ASC_WebUtil
							.setActionMessage(
									super.request.getSession(false),
									"ERROR_MESSAGE",
									"30008");
				}
			} else {
				ASC_WebUtil.setActionMessage(
						super.request.getSession(false),
						"ERROR_MESSAGE",
						"30008");
			}
			return "moveToList";
		}

		// An empty alias list removes any earlier session list rather than storing an empty one.
		List list_caCertList = getCvCaCertificatesList();

		if (!(list_caCertList.size() > 0)) {
			if (obj_session.getAttribute("cvca_cert_list") != null) {
				obj_session.removeAttribute("cvca_cert_list");
			}
		} else {
			obj_session.setAttribute("cvca_cert_list", list_caCertList);
		}

		return "initInsert";
	}

	/**
	 * Collects keystore aliases of CVCA purpose and of DVCA purpose, each only when its sub-module
	 * is licensed. It then drops aliases whose CV service certificate type is "LINKED"
	 * (case-insensitive) and aliases already used by a local CVCA. Each remaining alias becomes a
	 * label-value bean with the alias as both label and value. It uses its own DAO, so a caller
	 * that already holds one works with two sessions.
	 */
	private List getCvCaCertificatesList() throws Exception {
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO(
				"ADSS.Module.MANAGE_CAS_CONSOLE");
		try {
		List<LocalCVCA> list_localCertificateAuthority = obj_consoleDAO
				.getAllLocalCVCAs();
		List<String> list_ofCVCAsAlias = new ArrayList();
		if (ASC_LicensingManager.isSubModuleEnabled(
				"MANAGE_CAS",
				"EPASSPORT_CVCA")) {
			list_ofCVCAsAlias.addAll(ASC_KeyStoreManager
					.getCertificateAliasesByPurposeForCVCA(ASC_PurposeEnum.COUNTRY_VERIFYING_CA
							.name()));
		}

		if (ASC_LicensingManager.isSubModuleEnabled(
				"MANAGE_CAS",
				"EPASSPORT_DVCA")) {
			list_ofCVCAsAlias.addAll(ASC_KeyStoreManager
					.getCertificateAliasesByPurposeForCVCA(ASC_PurposeEnum.DOCUMENT_VERIFIER_CA
							.name()));
		}
		List list_Aliases = new ArrayList();
		if (list_ofCVCAsAlias != null && !list_ofCVCAsAlias.isEmpty()) {
			for (int i = 0; i < list_ofCVCAsAlias.size(); i++) {
				// Every alias is looked up as a CV service certificate id before the
				// already-configured check runs.
				if (!obj_consoleDAO
						.getCVServiceCertbyId(list_ofCVCAsAlias.get(i))
						.getType().equalsIgnoreCase("LINKED")
						&& !isCvCaCertAlreadyConfigured(
								list_localCertificateAuthority,
								(list_ofCVCAsAlias.get(i)))) {
					obj_consoleDAO
							.getCVServiceCertbyId(list_ofCVCAsAlias.get(i));
					list_Aliases.add(new ASC_LabelValueBean(list_ofCVCAsAlias
							.get(i), list_ofCVCAsAlias.get(i)));
				}
			}
		}

		return list_Aliases;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO
					.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
		}
	}

	/**
	 * Linear scan comparing each record's service certificate id with the alias, ignoring case; a
	 * null or empty list yields false. For example, a record using "CvcaOne" makes the alias
	 * "cvcaone" count as configured.
	 */
	private boolean isCvCaCertAlreadyConfigured(List a_listLocalCVCAs,
			String a_strCertAlias) {
		boolean flag = false;
		if (a_listLocalCVCAs != null && a_listLocalCVCAs.size() > 0) {
			for (int i = 0; i < a_listLocalCVCAs.size(); i++) {
				if (((LocalCVCA) a_listLocalCVCAs.get(i)).getCvServiceCertificate()
						.getId().equalsIgnoreCase(a_strCertAlias)) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	/**
	 * Test File Path
	 * */
	public String testFilePath() throws Exception {

		// Stores the service URL from the form and the "service" parameter in the session,
		// removing old values first. It then starts ASC_TestingFilePathThread on the session and
		// the "filePath" parameter and returns "test_url" at once without waiting for the thread.
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO(
				"ADSS.Module.GLOBAL_SETTINGS_CONSOLE");

		try {

			obj_session.removeAttribute("ServiceURL");
			obj_session.removeAttribute("service");
			obj_session.setAttribute("ServiceURL",
					m_manageLocalCaForm.getServiceURL());
			obj_session.setAttribute("service", request.getParameter("service"));
			String filePath = request.getParameter("filePath");
			ASC_TestingFilePathThread objFilePathTest = new ASC_TestingFilePathThread(
					obj_session, filePath);
			objFilePathTest.start();

		} catch (Exception obj_exception) {
			throw obj_exception;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		}
		System.out.println("Process code "+this.m_manageLocalCaForm.getProgressCode());
		return "test_url";
	}

	public String insert() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}

		// Status and default flag come from the "tempStatus" and "tempDefaultCa" parameters, not
		// from bound form fields. new Boolean(String) is true only for "true" in any case, so a
		// missing or other value gives false.
		m_manageLocalCaForm.setStatus(request.getParameter("tempStatus"));
		m_manageLocalCaForm.setDefaultCa(new Boolean(request
				.getParameter("tempDefaultCa")));
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = null;
		try {
			obj_consoleDAO = new ASC_ConsoleDAO(
					"ADSS.Module.MANAGE_CAS_CONSOLE");
			// A friendly name that already loads a record is refused with code 30026, and the add
			// page is shown again without calling processUpdate.
			if (obj_consoleDAO.loadLocalCVCA(m_manageLocalCaForm
					.getCaFriendlyName()) != null) {
				ASC_WebUtil.setActionMessage(super.request.getSession(false),
						"ERROR_MESSAGE",
						"30026");
				return "initInsert";
			}
			// processUpdate receives the module and sub-module keys, the operation name, the form,
			// the session "user", the current time and the before-state XML. Its int result is
			// compared with OPERATION_PENDING, OPERATION_COMPLETED and OPERATION_FAILED below.
			int result = processUpdate(
					"ADSS.Module.MANAGE_CAS",
					"ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CVCA",
					"INSERT", m_manageLocalCaForm,
					(String) obj_session.getAttribute("user"), new Date(),
					m_strBeforeStateXML, request);

			if (result == OPERATION_PENDING) {
				ASC_WebUtil.setActionMessage(obj_session,
						"PENDING_MESSAGE", "dual.control.success");
			} else if (result == OPERATION_COMPLETED) {
				// When both sub-modules are licensed, both the CVCA and the DVCA success messages
				// are set in turn.
				if (ASC_LicensingManager.isSubModuleEnabled(
						"MANAGE_CAS",
						"EPASSPORT_CVCA")) {
					ASC_WebUtil.setActionMessage(super.request
							.getSession(false), "SUCCESS_MESSAGE",
							"local.cvca.configure.success");
				}
				if (ASC_LicensingManager.isSubModuleEnabled(
						"MANAGE_CAS",
						"EPASSPORT_DVCA")) {
					ASC_WebUtil.setActionMessage(super.request
							.getSession(false), "SUCCESS_MESSAGE",
							"local.dvca.configure.success");
				}
			} else if (result == OPERATION_FAILED) {
				ASC_WebUtil
						.setActionMessage(
								super.request.getSession(false),
								"ERROR_MESSAGE",
								"30025");
			}

		} catch (Exception e) {
			// Any exception during the duplicate check or processUpdate is logged and reported as
			// code 30025.
			m_objLogManager.logException("", e);
			ASC_WebUtil
					.setActionMessage(
							super.request.getSession(false),
							"ERROR_MESSAGE",
							"30025");
			return "moveToList";
		} finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO
						.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
			}
		}
		return "moveToList";
	}

	public String initUpdate() throws Exception {

		// getSession() creates a session if none exists. The HMAC markers only add a warning, and
		// loading the record continues either way.
		HttpSession obj_session = request.getSession();
		if (m_manageLocalCaForm.getHmac().equals("TAMPERED")) {
			ASC_WebUtil.setActionMessage(obj_session,
					"WARNING_MESSAGE", "manage.warning.hmac");
		} else if (m_manageLocalCaForm.getHmac().equals(
				"PKCS11_DEVICE_CONNECTION_ERROR")) {
			ASC_WebUtil.setActionMessage(obj_session,
					"WARNING_MESSAGE",
					"manage.warning.hmac.unavailable");
		}

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO(
				"ADSS.Module.MANAGE_CAS_CONSOLE");
		try {
			// The record is loaded by the selected CA id and copied field by field into the form
			// that the edit page shows.
			LocalCVCA obj_localCertificateAuthority = obj_consoleDAO
					.loadLocalCVCA(m_manageLocalCaForm.getSelectedCa());

			m_manageLocalCaForm.setStatus(obj_localCertificateAuthority
					.getStatus());
			m_manageLocalCaForm.setDefaultCa(false);
			if (obj_localCertificateAuthority.getIsDefault()) {
				m_manageLocalCaForm.setDefaultCa(true);
			}
			// Publishing counts as on only when a non-empty publish path is stored, and the path
			// is then copied to the form.
			if (obj_localCertificateAuthority.getPublishCertFilepath() != null
					&& !obj_localCertificateAuthority.getPublishCertFilepath()
							.isEmpty()) {
				m_manageLocalCaForm.setPublishCertificate(true);
				m_manageLocalCaForm
						.setPublishCertDirectoryPath(obj_localCertificateAuthority
								.getPublishCertFilepath());
			} else {
				m_manageLocalCaForm.setPublishCertificate(false);
			}
			m_manageLocalCaForm.setCaFriendlyName(obj_localCertificateAuthority
					.getId());
			m_manageLocalCaForm.setDescription(obj_localCertificateAuthority
					.getDescription());
			m_manageLocalCaForm.setCaCertificate(obj_localCertificateAuthority
					.getCvServiceCertificate().getId());
			m_manageLocalCaForm
					.setSelectedCaCertificate(obj_localCertificateAuthority
							.getCvServiceCertificate().getId());
			// A stored null constraint is shown as "NO_CONSTRAINT".
			if (null == obj_localCertificateAuthority
					.getCertExpiryBeyondCaValidity()) {
				m_manageLocalCaForm
						.setCertExpiryBeyondCaValidity("NO_CONSTRAINT");
			} else {
				m_manageLocalCaForm
						.setCertExpiryBeyondCaValidity(obj_localCertificateAuthority
								.getCertExpiryBeyondCaValidity());
			}

			// The before-state snapshot is taken after the form is filled with the stored values
			// and before the alias list is touched.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_manageLocalCaForm,
					null);
			// getCvCaCertificatesList leaves out aliases that are already configured, which
			// includes this record's own certificate, so that alias is appended back.
			List list_caCertificates = getCvCaCertificatesList();

			String str_certAlias = obj_localCertificateAuthority
					.getCvServiceCertificate().getId();
			// An alias wrapped in tildes is labelled as a group. For example, value "~grp~" gets
			// the label "grp [Group]", while a plain alias uses itself as its label.
			if (str_certAlias.startsWith("~") && str_certAlias.endsWith("~")) {
				list_caCertificates
						.add(new ASC_LabelValueBean(
								str_certAlias,
								str_certAlias.substring(
										str_certAlias.indexOf("~") + 1,
										str_certAlias.lastIndexOf("~"))
										+ " [Group]"));
			} else {
				list_caCertificates.add(new ASC_LabelValueBean(str_certAlias,
						str_certAlias));
			}
			obj_session.setAttribute("cvca_cert_list", list_caCertificates);

		} catch (Exception obj_exception) {
			throw obj_exception;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO
					.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
		}

		return "initUpdate";
	}

	public String update() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}

		m_manageLocalCaForm.setStatus(request.getParameter("tempStatus"));
		m_manageLocalCaForm.setDefaultCa(new Boolean(request
				.getParameter("tempDefaultCa")));
		int result;
		HttpSession obj_session = request.getSession(false);
		// When publishing is not selected, the directory path is cleared so processUpdate receives
		// null rather than a leftover path.
		if (!m_manageLocalCaForm.isPublishCertificate()) {
			m_manageLocalCaForm.setPublishCertDirectoryPath(null);
		}

		// Unlike insert, any exception from processUpdate propagates from this method instead of
		// being logged.
		result = processUpdate(
				"ADSS.Module.MANAGE_CAS",
				"ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CVCA",
				"UPDATE", m_manageLocalCaForm,
				(String) obj_session.getAttribute("user"), new Date(),
				m_strBeforeStateXML, request);
		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session,
					"PENDING_MESSAGE", "dual.control.success");
		}

		else if (result == OPERATION_COMPLETED) {
			if (ASC_LicensingManager.isSubModuleEnabled(
					"MANAGE_CAS",
					"EPASSPORT_CVCA")) {
				ASC_WebUtil.setActionMessage(super.request.getSession(false),
						"SUCCESS_MESSAGE",
						"local.cvca.update.success");
			}
			if (ASC_LicensingManager.isSubModuleEnabled(
					"MANAGE_CAS",
					"EPASSPORT_DVCA")) {
				ASC_WebUtil.setActionMessage(super.request.getSession(false),
						"SUCCESS_MESSAGE",
						"local.dvca.update.success");
			}
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil
					.setActionMessage(
							super.request.getSession(false),
							"ERROR_MESSAGE",
							"30025");
		}

		return "moveToList";
	}

	public String delete() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}

		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = null;
		try {
			obj_consoleDAO = new ASC_ConsoleDAO(
					"ADSS.Module.MANAGE_CAS_CONSOLE");
			// Deletion is refused in this order: the default CA gives code 30029, a record with
			// issued certificates gives 30030, and a record named in a certificate profile
			// attribute gives 30031. Each refusal returns before processUpdate is called.
			LocalCVCA obj_localCertificateAuthority = obj_consoleDAO
					.loadLocalCVCA(m_manageLocalCaForm.getSelectedCa());
			if (Boolean.TRUE.equals(obj_localCertificateAuthority.getIsDefault())) {

				ASC_WebUtil
						.setActionMessage(
								super.request.getSession(false),
								"ERROR_MESSAGE",
								"30029");
				return "moveToList";
			}

			if (obj_localCertificateAuthority.getIssuedCvCertificates() != null
					&& !obj_localCertificateAuthority.getIssuedCvCertificates()
							.isEmpty()) {

				ASC_WebUtil
						.setActionMessage(
								super.request.getSession(false),
								"ERROR_MESSAGE",
								"30030");
				return "moveToList";
			}

			// check if CA has some CPs
			List list_certificationProfileAttributes = obj_consoleDAO
					.createQuery(
							"from CvCertificateProfileAttribute cpa where cpa.comp_id.attributeId='CA_ALIAS' and cpa.attributeValue= :id")
					.setParameter("id", obj_localCertificateAuthority.getId())
					.list();

			if (list_certificationProfileAttributes != null
					&& list_certificationProfileAttributes.size() > 0) {
				// write an error and return
				ASC_WebUtil
						.setActionMessage(
								super.request.getSession(false),
								"ERROR_MESSAGE",
								"30031");
				return "moveToList";
			}

			// The before-state XML is rebuilt from the form as submitted, with its hmac set to the
			// fixed value "hmac".
			m_manageLocalCaForm.setHmac("hmac");
			m_strBeforeStateXML = null;
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_manageLocalCaForm,
					null);
			int result = processUpdate(
					"ADSS.Module.MANAGE_CAS",
					"ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CVCA",
					"DELETE", m_manageLocalCaForm,
					(String) obj_session.getAttribute("user"), new Date(),
					m_strBeforeStateXML, request);

			// Result handling follows insert, except that a failed result reports code 30029.
			if (result == OPERATION_PENDING) {
				ASC_WebUtil.setActionMessage(obj_session,
						"PENDING_MESSAGE", "dual.control.success");
			} else if (result == OPERATION_COMPLETED) {
				if (ASC_LicensingManager.isSubModuleEnabled(
						"MANAGE_CAS",
						"EPASSPORT_CVCA")) {
					ASC_WebUtil.setActionMessage(super.request
							.getSession(false), "SUCCESS_MESSAGE",
							"local.cvca.delete.success");
				}
				if (ASC_LicensingManager.isSubModuleEnabled(
						"MANAGE_CAS",
						"EPASSPORT_DVCA")) {
					ASC_WebUtil.setActionMessage(super.request
							.getSession(false), "SUCCESS_MESSAGE",
							"local.dvca.delete.success");
				}
			} else if (result == OPERATION_FAILED) {
				ASC_WebUtil
						.setActionMessage(
								super.request.getSession(false),
								"ERROR_MESSAGE",
								"30029");
			}

		} catch (Exception _exception) {
			// Exceptions are logged without a user message, and the list page is shown.
			m_objLogManager.logException("", _exception);
			return "moveToList";
		} finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO
						.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
			}
		}
		return "moveToList";
	}

	public String showIssuedCvCertificates() throws Exception {

		HttpSession obj_session = request.getSession(false);

		// The issued-certificate page reads the module marker "lcvca" and the selected CA id from
		// these session attributes.
		obj_session.setAttribute("MODULE", "lcvca");
		obj_session.setAttribute("CVCAID", m_manageLocalCaForm.getSelectedCa());

		return "viewIssuedCvCertList";
	}

	/**
	 * View Certificate
	 */
	public String viewCvCertificate() throws Exception {
		// The "alias" parameter selects the certificate to show. With certType "CVCA"
		// (case-insensitive), the CVCA is loaded and its service certificate chain is shown. Any
		// other type shows the single certificate of the CV service certificate with that id.
		String str_alias = request.getParameter("alias");
		String str_certType = request.getParameter("certType");
		m_objLogManager.logDebug("Selected Alias : " + str_alias);

		HttpSession m_sessionViewCertificate = request.getSession(false);
		// Cleared first so that a failed load leaves no earlier certificate in the session.
		m_sessionViewCertificate.removeAttribute("certInfo");

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO(
				"ADSS.Module.MANAGE_CAS_CONSOLE");
		ASC_CVCertificateViewerForm viewer = new ASC_CVCertificateViewerForm();

		try {
			String str_certificate;
			if (str_certType.equalsIgnoreCase("CVCA")) {
				str_certificate = obj_consoleDAO.loadCVCA(str_alias)
						.getCvServiceCertificate().getCertificateChain();
			} else {
				CvServiceCertificate cvServiceCertbyId = obj_consoleDAO
						.getCVServiceCertbyId(str_alias);
				str_certificate = cvServiceCertbyId.getCertificate();
			}
			// The viewer parses the certificate and is stored as "certInfo" only when parsing
			// succeeds; errors are logged and the same view is returned.
			viewer.loadCertificate(str_certificate, m_sessionViewCertificate);
			m_sessionViewCertificate.setAttribute("certInfo", viewer);
		} catch (Exception ex) {
			m_objLogManager.logException("Unable to View Certificate", ex);
			return "view_cv_certificate";
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO
					.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
		}
		return "view_cv_certificate";
	}
}
