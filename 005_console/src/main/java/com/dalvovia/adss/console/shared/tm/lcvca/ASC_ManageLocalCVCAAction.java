/*
 * Struts action behind the console pages that list, add, edit, preview, view and delete domestic
 * CV trusted-authority records. Each request binds its fields to one form object, which carries
 * data into the DAO calls, the certificate parser and processUpdate. processUpdate may finish a
 * change, leave it pending or fail, and each outcome is shown as a session message. The HTTP
 * session carries state between steps: the grid list, the parsed preview certificate, the country
 * list, the selected request id and a page map. preUploadCertificate must run before
 * viewCvCertificate can show a preview, and initUpdate records the before-state XML that update
 * later passes to processUpdate.
 */
package com.dalvovia.adss.console.shared.tm.lcvca;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_CVCertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.console.shared.mca.common.ASC_TestingFilePathThread;
import com.dalvovia.adss.database.CvTrustedAuthorities;
import com.dalvovia.adss.database.LocalCVCA;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificate;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificateManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.nio.file.Files;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * Implementing ValidationErrorAware lets actionErrorOccurred pick the result name used when
 * validate() leaves errors.
 */
public class ASC_ManageLocalCVCAAction extends ASC_CommonAction implements ValidationErrorAware {

	int intFetchRecSize;

	String requestID;
	String str_criteriaQuery = "";
	String str_clrDetailcriteriaQuery = "";
	String str_pagingQuery = "";
	String tableName;
	/**
	 * One form instance per action. The constructor also registers it as the common form, so
	 * inherited helpers such as paging and processUpdate read the same object.
	 */
	private ASC_ManageLocalCVCAForm m_objManageLocalCvcaForm;
	/**
	 * Starts as "input"; validate() replaces it with "initInsert" or "initUpdate" when insert or
	 * update fails validation.
	 */
	private String m_errorResult = "input";
	/**
	 * Every method that writes this map stores only the key "Page2", so the session's "PageMap"
	 * attribute ends up as {Page2=Page2}; the map object itself is placed in the session, not a
	 * copy.
	 */
	Map<String, String> pageMap = new HashMap<String, String>();
	private final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageLocalCVCAAction.class);

	public ASC_ManageLocalCVCAAction() {
		// Created before setCommonForm so the superclass never holds a null form.
		m_objManageLocalCvcaForm = new ASC_ManageLocalCVCAForm();
		setCommonForm(m_objManageLocalCvcaForm);
	}

	/**
	 * Returns the same instance the request parameters are bound into, so values set by the
	 * interceptors and by the action methods share one object.
	 */
	@Override
	public ASC_ManageLocalCVCAForm getModel() {
		return m_objManageLocalCvcaForm;
	}
	/**
	 * Ignores the failed result name and returns the value chosen in validate(), so an invalid
	 * insert goes back to the insert form rather than to "input".
	 */
	public String actionErrorOccurred(String currentResultName) {
		return m_errorResult;
	}

	public void validate() {
		// The "method" request parameter names the action method being called; only "insert" and
		// "update" trigger form validation.
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();

		switch (actionMethod) {
		case "insert":
			m_objManageLocalCvcaForm.validate(this, request.getSession(false));
			break;
		case "update":
			// The edited record's id is read from "requestId" and set before validating, so
			// form-level checks can tell which record is being changed.
			m_objManageLocalCvcaForm.setId(request.getParameter("requestId"));
			m_objManageLocalCvcaForm.validate(this, request.getSession(false));
			break;
		default:
			break;
		}

		if (hasErrors()) {
			switch (actionMethod) {
			case "insert":
				m_errorResult = "initInsert";
				break;
			case "update":
				m_errorResult = "initUpdate";
				break;
			default:
				break;
			}
		}

		// Runs whether or not validation passed, so the error page is also rendered as Page2 with
		// the old page kept as previous.
		HttpSession obj_Session = request.getSession(false);
		if (pageMap != null) {
			pageMap.clear();
		}
		pageMap.put("Page2", "Page2");
		obj_Session.removeAttribute("PageMap");
		obj_Session.setAttribute("PageMap", pageMap);
		m_objManageLocalCvcaForm.setPreviousPage(m_objManageLocalCvcaForm.getCurrentPage());
		m_objManageLocalCvcaForm.setCurrentPage("Page2");
	}

	/**
	 * A request parameter takes precedence over a request attribute of the same name, for both
	 * sort column and sort order; if neither is present, the form keeps its earlier sort settings.
	 */
	public String list() throws Exception {
		if (request.getParameter("sortColumn") != null) {
			m_objManageLocalCvcaForm.setSortedColumn(request.getParameter("sortColumn"));
		} else if (request.getAttribute("sortColumn") != null) {
			m_objManageLocalCvcaForm.setSortedColumn((String) request.getAttribute("sortColumn"));
		}

		if (request.getParameter("sortOrder") != null)
			m_objManageLocalCvcaForm.setSortedOrder(request.getParameter("sortOrder"));
		else if (request.getAttribute("sortOrder") != null)
			m_objManageLocalCvcaForm.setSortedOrder((String) request.getAttribute("sortOrder"));

		return search();
	}

	public String search() throws Exception {
		m_objLogManager.logDebug("'search()'");
		ASC_ConsoleDAO obj_consoleDAO = null;
		List<CvTrustedAuthorities> list_domesticCVCAs = null;
		HttpSession sess_httpSession = request.getSession(false);
		try {
			// Removed before the query, so a failed or empty query leaves no stale grid list in
			// the session.
			sess_httpSession.removeAttribute("domesticCvcaList");
			obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");

			// Restricts the grid to rows whose type column holds the DOMESTIC enum name.
			Criteria obj_criteria = obj_consoleDAO.getSession().createCriteria(CvTrustedAuthorities.class, "lcvca")
					.add(Restrictions.eq("lcvca.type", CvTrustedAuthorities.Type.DOMESTIC.name()));

			// Inherited paging helpers apply the form's page position and sort settings to the
			// criteria and then fetch just that page of rows.
			processPagingTraverse(m_objManageLocalCvcaForm, obj_criteria);

			list_domesticCVCAs = getRecordsList(m_objManageLocalCvcaForm, obj_criteria);

			if (null != list_domesticCVCAs && list_domesticCVCAs.size() > 0) {
				// Grid rows get their integrity status checked before their countries are
				// rewritten.
				verifyHmacForGrid(list_domesticCVCAs);
				// Replace the two-letter country code with its display name
				for (Iterator<CvTrustedAuthorities> iterator = list_domesticCVCAs.iterator(); iterator.hasNext();) {
					CvTrustedAuthorities obj_record = iterator.next();
					// A Locale built from only a country code returns that country's name in the
					// JVM default locale; for example, "DE" becomes "Germany" under an English
					// default, and the name replaces the code on the entity.
					Locale l = new Locale("", obj_record.getCountry());
					obj_record.setCountry(l.getDisplayCountry());
				}
				// Only set when at least one row came back, so an empty result leaves the
				// attribute absent, not an empty list.
				sess_httpSession.setAttribute("domesticCvcaList", list_domesticCVCAs);
			}
		} catch (Exception ex) {
			// Query errors are logged and swallowed; the method still returns "list" with whatever
			// the session holds.
			m_objLogManager.logException(ex.getMessage(), ex);
		} finally {
			// The DAO is null only if its constructor threw, so cleanup is skipped in that case.
			if (null != obj_consoleDAO) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
			}
		}
		if (pageMap != null) {
			pageMap.clear();
		}
		pageMap.put("Page2", "Page2");
		sess_httpSession.setAttribute("PageMap", pageMap);
		m_objManageLocalCvcaForm.setCurrentPage("Page2");

		return "list";
	}

	public String initInsert() throws Exception {

		m_objLogManager.logDebug("'initInsert()'");

		// chkMode tells preUploadCertificate which form to return to after a preview.
		m_objManageLocalCvcaForm.setChkMode("insert");
		HttpSession sess_httpSession = request.getSession(false);
		try {

			sess_httpSession.removeAttribute("countriesTwoAlphaCode");
			sess_httpSession.setAttribute("countriesTwoAlphaCode", getCountriesList());

		} catch (Exception exp) {
			m_objLogManager.logException("Failed to initialize insertion of Domestic CVCA", exp);
			return "initInsert";
		} finally {

			// Runs in finally, so the page state is set even when loading the countries fails.
			pageMap.put("Page2", "Page2");
			sess_httpSession.setAttribute("PageMap", pageMap);
			m_objManageLocalCvcaForm.setPreviousPage(m_objManageLocalCvcaForm.getCurrentPage());
			m_objManageLocalCvcaForm.setCurrentPage("Page2");
		}
		return "initInsert";
	}

	public String preUploadCertificate() {
		HttpSession sess_httpSession = request.getSession(false);
		sess_httpSession.removeAttribute("preCvcaCert");
		// Reset first, so a failed upload never leaves an earlier preview marked as present.
		sess_httpSession.setAttribute("isPreCvcaCertificateExist", false);
		try {
			if (m_objManageLocalCvcaForm.getCertificateFile() != null) {
				try {
					m_objManageLocalCvcaForm
							.setPreCvcaCertificate(Files.readAllBytes(m_objManageLocalCvcaForm.getCertificateFile().toPath()));
					// An empty file throws a bare Exception, which lands in the catch below and is
					// reported as an invalid certificate.
					if (m_objManageLocalCvcaForm.getPreCvcaCertificate().length > 0) {
						try {
							
							// The file may hold Base64 text or raw bytes. If decoding fails, the
							// raw bytes are kept and parsed as they are.
							m_objManageLocalCvcaForm.setPreCvcaCertificate(Base64.getDecoder().decode(m_objManageLocalCvcaForm.getPreCvcaCertificate()));
						}catch (Exception e) {
							// Not Base64 encoded; keep the raw bytes
						}
						ASC_CVCertificate ob_cvCert = ASC_CVCertificateManager.getInstance()
								.parseCertificate(m_objManageLocalCvcaForm.getPreCvcaCertificate());
						try {
							
							// An expired or not-yet-valid certificate only adds an action error;
							// it is still stored in the session below as the preview, and the
							// existence flag is set to true.
							ob_cvCert.checkValidity();
						} catch (CertificateExpiredException exp) {
							
							m_objLogManager.logException("Expired Certificate Selected",exp);
							addActionError(getText("foreign.cvca.certificate.expired"));
						}catch (CertificateNotYetValidException exp) {
							
							addActionError(getText("foreign.cvca.certificate.notyetvalid"));
							m_objLogManager.logInfo("The certificate has a future valid from date");

						}

						sess_httpSession.setAttribute("preCvcaCert", ob_cvCert);
						sess_httpSession.setAttribute("isPreCvcaCertificateExist", true);
					} else
						throw new Exception();
				} catch (Exception ex) {
					m_objLogManager.logException("Invalid Certificate Selected",ex);
					addActionError(getText("foreign.cvca.certificate.invalid"));
				}
			} else {
				addActionError("Please select a CVCA certificate");
			}
		}

		catch (Exception e) {
			m_objLogManager.logException("Error occured while parsing certificate",e);
		}

		pageMap.put("Page2", "Page2");
		sess_httpSession.setAttribute("PageMap", pageMap);
		m_objManageLocalCvcaForm.setCurrentPage("Page2");
		// The mode set by initInsert or initUpdate decides which form page shows the preview
		// result.
		if (m_objManageLocalCvcaForm.getChkMode().equals("insert")) {
			return "initInsert";
		} else {
			return "initUpdate";
		}
	}

	/**
	 * Gathers key-store aliases held for the CVCA and DVCA purposes, drops those whose CV service
	 * certificate type is LINKED_CERTIFICATE and those already used by a LocalCVCA, and returns
	 * the rest as label/value pairs with the alias as both label and value.
	 */
	private List getCvCaCertificatesList() throws Exception {

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
		try {
		List<LocalCVCA> list_localCertificateAuthority = obj_consoleDAO.getAllLocalCVCAs();

		List<String> list_ofCVCAsAlias = new ArrayList<String>();

		list_ofCVCAsAlias.addAll(ASC_KeyStoreManager.getCertificateAliasesByPurposeForCVCA(ASC_PurposeEnum.COUNTRY_VERIFYING_CA.name()));
		list_ofCVCAsAlias.addAll(ASC_KeyStoreManager.getCertificateAliasesByPurposeForCVCA(ASC_PurposeEnum.DOCUMENT_VERIFIER_CA.name()));

		List list_Aliases = new ArrayList();
		if (list_ofCVCAsAlias != null && !list_ofCVCAsAlias.isEmpty()) {
			for (int i = 0; i < list_ofCVCAsAlias.size(); i++) {
				if (!obj_consoleDAO.getCVServiceCertbyId(list_ofCVCAsAlias.get(i)).getType()
						.equalsIgnoreCase("LINKED_CERTIFICATE")) {
					if (isCvCaCertAlreadyConfigured(list_localCertificateAuthority, list_ofCVCAsAlias.get(i)) == false) {
						obj_consoleDAO.getCVServiceCertbyId(list_ofCVCAsAlias.get(i));
						list_Aliases.add(new ASC_LabelValueBean(list_ofCVCAsAlias.get(i), list_ofCVCAsAlias.get(i)));
					}
				}
			}
		}
		return list_Aliases;
		} finally {
			// Runs after the return value is computed, so the DAO session is closed on both
			// success and failure.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
		}
	}

	/**
	 * Compares the alias case-insensitively with each LocalCVCA's CV service certificate id and
	 * stops at the first match; a null or empty list gives false.
	 */
	private boolean isCvCaCertAlreadyConfigured(List a_listLocalCVCAs, String a_strCertAlias) {
		boolean flag = false;
		if (a_listLocalCVCAs != null && a_listLocalCVCAs.size() > 0) {
			for (int i = 0; i < a_listLocalCVCAs.size(); i++) {

				if (((LocalCVCA) a_listLocalCVCAs.get(i)).getCvServiceCertificate().getId()
						.equalsIgnoreCase(a_strCertAlias)) {
					flag = true;
					return flag;
				}
			}
		}

		return flag;
	}
	
	public String testFilePath() throws Exception {
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		try {
			obj_session.removeAttribute("ServiceURL");
			obj_session.removeAttribute("service");
			// Old values are removed first, then the service URL and service name are stored in
			// the session before the test thread starts.
			obj_session.setAttribute("ServiceURL", m_objManageLocalCvcaForm.getServiceURL());
			obj_session.setAttribute("service", request.getParameter("service"));
			String filePath = request.getParameter("filePath");

			// The thread gets the session and the path and runs on its own; this method does not
			// wait for it and returns "test_url" right away.
			ASC_TestingFilePathThread objFilePathTest = new ASC_TestingFilePathThread(obj_session, filePath);
			objFilePathTest.start();
		} catch (Exception e) {
			throw e;

		} finally {

			obj_DAO.clearSession();
			obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		}

		System.out.println("Process code " + m_objManageLocalCvcaForm.getProgressCode());
		return "test_url";
	}

	public String insert() throws Exception {

		// Any request without a valid token stops here, before the database is touched.
		if (!isValidToken()) {
			return "notAuthorized";
		}

		ASC_ConsoleDAO obj_consoleDAO = null;
		HttpSession sess_httpSession = request.getSession(false);
		try {
			obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
			CvTrustedAuthorities obj_cvtrustedAutorities = (CvTrustedAuthorities) obj_consoleDAO
					.getRecordForId(CvTrustedAuthorities.class, m_objManageLocalCvcaForm.getId());
			// A record already stored under the form's id blocks the insert with message 30038.
			// Because this return is inside try, finally still closes the DAO, and search() is not
			// called.
			if (obj_cvtrustedAutorities != null) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30038");
				return "initInsert";

			}
			if (m_objManageLocalCvcaForm.getCertificateFile() != null) {
				ASC_CVCertificate ob_cvCert = null;
				try {
					// The uploaded bytes are parsed as they are, with no Base64 step. A parse
					// failure gives message 30041 and a return to the insert form.
					ob_cvCert = ASC_CVCertificateManager.getInstance()
							.parseCertificate(Files.readAllBytes(m_objManageLocalCvcaForm.getCertificateFile().toPath()));
				} catch (Exception e) {
					m_objLogManager.logInfo("Invalid file type");

					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
							"30041");

					return "initInsert";
				}

				String str_caReference = ob_cvCert.getCAReference().toString();
				String str_holderReference = ob_cvCert.getHolderReference().toString();
				String str_type = CvTrustedAuthorities.Type.DOMESTIC.name();

				// A DOMESTIC record with the same CA reference and holder reference counts as a
				// duplicate and is rejected with message 30034.
				List<CvTrustedAuthorities> list_cvTrustedAuthorities = obj_consoleDAO
						.findDuplicateCvTrustAuthority(str_caReference, str_holderReference, str_type);

				if (!ASC_Util.isNullorEmpty(list_cvTrustedAuthorities)) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30034");
					return "initInsert";
				}
				m_objManageLocalCvcaForm.setCertificate(ob_cvCert.getCertificate());
				m_objManageLocalCvcaForm.setCaReference(ob_cvCert.getCAReference().toString());
				m_objManageLocalCvcaForm.setHolderReference(ob_cvCert.getHolderReference().toString());
				m_objManageLocalCvcaForm.setCertificate(ob_cvCert.getCertificate());
				m_objManageLocalCvcaForm.setValidFrom(ob_cvCert.getValidFrom());
				m_objManageLocalCvcaForm.setValidTo(ob_cvCert.getValidTo());
				m_objManageLocalCvcaForm.setType(CvTrustedAuthorities.Type.FOREIGN.name());
				m_objManageLocalCvcaForm.setReadAccessRights(ob_cvCert.getAccessRigths());

			}
			// processUpdate gets the operation code, the form, the session user, the current time
			// and the before-state XML. Its result selects the message: pending means the change
			// awaits approval, completed shows success, and failed shows 30025.
			int result = processUpdate("ADSS.Module.TRUST_MANAGER", null, "INSERT_DCV",
					m_objManageLocalCvcaForm, (String) sess_httpSession.getAttribute("user"), new Date(),
					m_strBeforeStateXML, request);

			if (result == OPERATION_PENDING) {
				ASC_WebUtil.setActionMessage(sess_httpSession, "PENDING_MESSAGE", "dual.control.success");
			} else if (result == OPERATION_COMPLETED) {
				ASC_WebUtil.setActionMessage(sess_httpSession, "ALERT_MESSAGE", "manageca.update.success");
			} else if (result == OPERATION_FAILED) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30025");
			}

		} catch (Exception e) {
			// Any other error is logged and reported as 30025; control then passes through finally
			// and on to search(), so the user lands on the refreshed list.
			m_objLogManager.logException("", e);
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30025");
		} finally {
			if (null != obj_consoleDAO) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
			}

			pageMap.put("Page2", "Page2");
			sess_httpSession.setAttribute("PageMap", pageMap);
			m_objManageLocalCvcaForm.setPreviousPage(m_objManageLocalCvcaForm.getPreviousPage());
			m_objManageLocalCvcaForm.setCurrentPage("Page2");
		}
		// Only reached on normal completion or after a caught error. The early returns above send
		// the user back to the insert form instead.
		return this.search();
	}

	public String initUpdate() throws Exception {
		m_objLogManager.logDebug("'initUpdate()'");

		m_objManageLocalCvcaForm.setChkMode("update");
		// getSession() here creates a session if none exists, unlike the getSession(false) calls
		// elsewhere.
		HttpSession sess_httpSession = request.getSession();

		// The form's hmac value, bound from the request, decides which integrity warning, if any,
		// is shown above the edit form.
		switch (m_objManageLocalCvcaForm.getHmac()) {

		case "TAMPERED":
			ASC_WebUtil.setActionMessage(sess_httpSession, "WARNING_MESSAGE", "manage.warning.hmac");
			break;
		case "PKCS11_DEVICE_CONNECTION_ERROR":
			ASC_WebUtil.setActionMessage(sess_httpSession, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			break;
		default:
			break;
		}

		ASC_ConsoleDAO obj_consoleDAO = null;
		try {
			// Without a requestId, only an error message is set; the method still returns the
			// update form, with empty record fields.
			if (request.getParameter("requestId") == null) {
				ASC_WebUtil.setActionMessage(sess_httpSession, "ERROR_MESSAGE", "manage.error.cvca.id");
			} else {
				obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
				CvTrustedAuthorities domesticCVCA = obj_consoleDAO.getForeignCvca(request.getParameter("requestId"));
				m_objManageLocalCvcaForm.setId(domesticCVCA.getId() + "");
				m_objManageLocalCvcaForm.setStatus(domesticCVCA.getStatus());
				m_objManageLocalCvcaForm.setCountry(domesticCVCA.getCountry());
				m_objManageLocalCvcaForm.setDescription(domesticCVCA.getDescription());
				m_objManageLocalCvcaForm.setCaReference(domesticCVCA.getCaReference());
				m_objManageLocalCvcaForm.setHolderReference(domesticCVCA.getHolderReference());
				m_objManageLocalCvcaForm.setCertificate(domesticCVCA.getCertificate());
				m_objManageLocalCvcaForm.setValidFrom(domesticCVCA.getValidFrom());
				m_objManageLocalCvcaForm.setValidTo(domesticCVCA.getValidTo());
				m_strBeforeStateXML = null;
				// The before-state snapshot is taken after the stored values are copied into the
				// form; update() later passes m_strBeforeStateXML to processUpdate.
				m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageLocalCvcaForm, null);
				sess_httpSession.removeAttribute("countriesTwoAlphaCode");
				sess_httpSession.setAttribute("countriesTwoAlphaCode", getCountriesList());
				// The chosen record id is kept in the session as well as in the form.
				sess_httpSession.setAttribute("requestId", request.getParameter("requestId"));
			}

			// Runs on both branches, so the snapshot is always rebuilt from the form's current
			// contents, overwriting the one taken above.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageLocalCvcaForm, null);

		} catch (Exception e) {
			// Rethrown after finally has closed the DAO and set the page state.
			throw e;
		} finally {
			if (null != obj_consoleDAO) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
			}

			pageMap.put("Page2", "Page2");
			sess_httpSession.setAttribute("PageMap", pageMap);
			m_objManageLocalCvcaForm.setCurrentPage("Page2");
		}
		return "initUpdate";
	}

	public String update() throws Exception {

		if (!isValidToken()) {
			return "notAuthorized";
		}

		HttpSession sess_httpSession = request.getSession(false);

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
		ASC_CVCertificate ob_cvCert = null;
		try {
			// With no new file, the stored certificate fields are reloaded from the database, so
			// processUpdate gets the full existing certificate along with the edited fields.
			if (m_objManageLocalCvcaForm.getCertificateFile() == null) {
				CvTrustedAuthorities domesticCVCA = obj_consoleDAO.getForeignCvca(request.getParameter("requestId"));

				m_objManageLocalCvcaForm.setCaReference(domesticCVCA.getCaReference());
				m_objManageLocalCvcaForm.setHolderReference(domesticCVCA.getHolderReference());
				m_objManageLocalCvcaForm.setCertificate(domesticCVCA.getCertificate());
				m_objManageLocalCvcaForm.setValidFrom(domesticCVCA.getValidFrom());
				m_objManageLocalCvcaForm.setValidTo(domesticCVCA.getValidTo());
				m_objManageLocalCvcaForm.setReadAccessRights(domesticCVCA.getReadAccessRights());

			} else {

				byte[] bytes_fileCertificate = Files
						.readAllBytes(m_objManageLocalCvcaForm.getCertificateFile().toPath());
				// A zero-length file skips parsing and leaves the certificate fields as they were
				// bound from the request.
				if (bytes_fileCertificate.length > 0) {
					try {
						ob_cvCert = ASC_CVCertificateManager.getInstance().parseCertificate(bytes_fileCertificate);

					} catch (Exception e) {
						m_objLogManager.logInfo("Invalid file type");

						ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
								"30041");

						// finally still runs on this return, closing the DAO and clearing the
						// preview attributes from the session.
						return "initUpdate";
					}
					if (ob_cvCert != null) {
						m_objManageLocalCvcaForm.setCertificate(ob_cvCert.getCertificate());
						m_objManageLocalCvcaForm.setCaReference(ob_cvCert.getCAReference().toString());
						m_objManageLocalCvcaForm.setHolderReference(ob_cvCert.getHolderReference().toString());
						m_objManageLocalCvcaForm.setCertificate(ob_cvCert.getCertificate());
						m_objManageLocalCvcaForm.setValidFrom(ob_cvCert.getValidFrom());
						m_objManageLocalCvcaForm.setValidTo(ob_cvCert.getValidTo());
						m_objManageLocalCvcaForm.setType(CvTrustedAuthorities.Type.FOREIGN.name());
						m_objManageLocalCvcaForm.setReadAccessRights(ob_cvCert.getAccessRigths());

					}
				}

			}
			// Uses the same result handling as insert, under the UPDATE_DCV operation code.
			int result = processUpdate("ADSS.Module.TRUST_MANAGER", null, "UPDATE_DCV",
					m_objManageLocalCvcaForm, (String) sess_httpSession.getAttribute("user"), new Date(),
					m_strBeforeStateXML, request);
			if (result == OPERATION_PENDING) {
				ASC_WebUtil.setActionMessage(sess_httpSession, "PENDING_MESSAGE", "dual.control.success");
			} else if (result == OPERATION_COMPLETED) {
				ASC_WebUtil.setActionMessage(sess_httpSession, "ALERT_MESSAGE", "manageca.update.success");
			} else if (result == OPERATION_FAILED) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30025");
			}
		} catch (Exception ex) {
			// Errors here are only logged; no error message is set before the list is shown again.
			m_objLogManager.logException("Unable to Update Certificate", ex);

		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
			pageMap.put("Page2", "Page2");
			sess_httpSession.setAttribute("PageMap", pageMap);
			m_objManageLocalCvcaForm.setPreviousPage(m_objManageLocalCvcaForm.getCurrentPage());
			m_objManageLocalCvcaForm.setCurrentPage("Page2");
			// The preview certificate and its flag are dropped on every exit path, so a later
			// visit does not show a stale preview.
			sess_httpSession.removeAttribute("isPreCvcaCertificateExist");
			sess_httpSession.removeAttribute("preCvcaCert");
		}

		return this.search();

	}

	public String delete() throws Exception {

		if (!isValidToken()) {
			return "notAuthorized";
		}

		HttpSession sess_httpSession = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = null;
		try {
			obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
			// The usage check runs before the null check on requestId, and a record still
			// referenced by registered CVCAs is refused with message 30040.
			boolean b_profileUsed = obj_consoleDAO.getRegisteredCvcasByDomesticCVCA(request.getParameter("requestId"));
			m_objLogManager.logDebug("CVCA used in Registered CVCAs: " + b_profileUsed);
			if (b_profileUsed) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
						"30040");
				m_objLogManager.logInfo(getFormattedMessage("30040"));
				// Returns "list" straight away without calling search(), so the grid keeps its
				// last session contents.
				return "list";
			} else {

				if (request.getParameter("requestId") == null) {
					ASC_WebUtil.setActionMessage(sess_httpSession, "ERROR_MESSAGE", "manage.error.cvca.id");
					return "list";
				} else {
					m_objManageLocalCvcaForm.setHmac("hmac");
					m_objManageLocalCvcaForm.setId(request.getParameter("requestId") + "");
					// Every stored field is copied into the form so the before-state XML and the
					// processUpdate call describe the whole record being deleted.
					CvTrustedAuthorities domesticCvca = (CvTrustedAuthorities) obj_consoleDAO
							.getRecordForId(CvTrustedAuthorities.class, request.getParameter("requestId"));
					m_objManageLocalCvcaForm.setDescription(domesticCvca.getDescription());
					m_objManageLocalCvcaForm.setStatus(domesticCvca.getStatus());
					m_objManageLocalCvcaForm.setCaReference(domesticCvca.getCaReference());
					m_objManageLocalCvcaForm.setHolderReference(domesticCvca.getHolderReference());
					m_objManageLocalCvcaForm.setCertificate(domesticCvca.getCertificate());
					m_objManageLocalCvcaForm.setCountry(domesticCvca.getCountry());
					m_objManageLocalCvcaForm.setValidFrom(domesticCvca.getValidFrom());
					m_objManageLocalCvcaForm.setValidTo(domesticCvca.getValidTo());
					m_objManageLocalCvcaForm.setReadAccessRights(domesticCvca.getReadAccessRights());

					m_strBeforeStateXML = null;
					m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageLocalCvcaForm, null);
					// The snapshot is taken right before the call, so the before-state always
					// matches the record being deleted.
					int result = processUpdate("ADSS.Module.TRUST_MANAGER", null, "DELETE_DCV",
							m_objManageLocalCvcaForm, (String) sess_httpSession.getAttribute("user"), new Date(),
							m_strBeforeStateXML, request);

					if (result == OPERATION_PENDING) {
						ASC_WebUtil.setActionMessage(sess_httpSession, "PENDING_MESSAGE", "dual.control.success");
					} else if (result == OPERATION_COMPLETED) {
						ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "local.cvca.delete.success");
					} else if (result == OPERATION_FAILED) {
						ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30029");
					}

				}
			}

		} catch (Exception exception) {
			// Errors are logged without a message; the list is still refreshed by search() below.
			m_objLogManager.logException("", exception);
		} finally {
			if (null != obj_consoleDAO) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
			}

			pageMap.put("Page2", "Page2");
			sess_httpSession.setAttribute("PageMap", pageMap);
			m_objManageLocalCvcaForm.setPreviousPage(m_objManageLocalCvcaForm.getCurrentPage());
			m_objManageLocalCvcaForm.setCurrentPage("Page2");
		}
		return this.search();

	}

	public String showIssuedCvCertificates() throws Exception {
		HttpSession obj_session = request.getSession(false);

		// These session values tell the issued-certificate list page which module and which CA to
		// show.
		obj_session.setAttribute("MODULE", "lcvca");
		obj_session.setAttribute("CVCAID", m_objManageLocalCvcaForm.getSelectedCa());
		return "viewIssuedCvCertList";
	}

	public String viewCvCertificate() throws Exception {
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
		try {
			String str_alias = request.getParameter("alias");
			String str_certificate = "";

			m_objLogManager.logDebug("Selected Certificate ID : " + str_alias);

			HttpSession sess_httpSession = request.getSession(false);

			// Removed first, so a failed load leaves no earlier certificate details for the view
			// to show.
			sess_httpSession.removeAttribute("certInfo");
			// The alias "preCvCert" (any letter case) shows the preview certificate that
			// preUploadCertificate stored in the session; any other alias is looked up in the
			// database as a record id.
			if (str_alias.equalsIgnoreCase("preCvCert")) {
				str_certificate = ((ASC_CVCertificate) sess_httpSession.getAttribute("preCvcaCert")).getCertificate();

			} else {
				CvTrustedAuthorities obj_domesticCVCA = obj_consoleDAO.getDomesticCvcaById(str_alias);
				str_certificate = obj_domesticCVCA.getCertificate();
			}

			ASC_CVCertificateViewerForm viewer = new ASC_CVCertificateViewerForm();
			viewer.loadCertificate(str_certificate, sess_httpSession);
			sess_httpSession.setAttribute("certInfo", viewer);
		} catch (Exception ex) {
			m_objLogManager.logException("Unable to View Certificate", ex);
			// The view result is returned on failure too; the page then finds no "certInfo"
			// attribute.
			return "view_cv_certificate";
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
		}

		return "view_cv_certificate";
	}
}
