/*
 * Lists, views, deletes, activates and suspends the CV certificates issued by the CVCA whose
 * reference is held in the session under "CVCAID". search builds a Hibernate Criteria that matches
 * IssuedCvCertificate rows whose caReference equals that reference. It passes the Criteria to the
 * inherited paging helpers and puts the resulting page on the form that getModel returns. delete,
 * activate and suspend first check the request token and capture a before-state XML. They then
 * hand the form to the inherited processUpdate and turn its pending, completed or failed result
 * into a session message. Each of the three ends by calling list, so the grid is reloaded with any
 * sort order from the request.
 */
package com.dalvovia.adss.console.shared.tm.lcvca;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.console.ASC_CVCertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.IssuedCvCertificate;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificate;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificateManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * Console action for certificates issued by the CVCA whose holder reference is held in the session as "CVCAID".
 * Every handler calls getSession(false), so it needs an existing session.
 */
public class ASC_IssuedCvCertificateAction extends ASC_CommonAction implements ValidationErrorAware
{
	String str_beforeStateXML = null;
	String str_afterStateXML = null;
	String str_information = null;
	String str_exception = null;

	int intFetchRecSize;
	String str_pagingQry = "";
	String str_CriteriaQry = "";

	/**
	 * Created once in the constructor and returned by getModel, so request input and query results
	 * share this one form instance.
	 */
	private ASC_IssuedCvCertificateForm m_issuedCertificateForm;

	/**
	 * Returned by actionErrorOccurred for every validation error. Nothing in this class reassigns
	 * it, so errors always lead to the "input" result.
	 */
	private String m_errorResult = "input";
	/**
	 * Cleared and refilled on each search so that it holds only the "Page2" entry before it is
	 * stored in the session as "PageMap".
	 */
	Map<String, String> pageMap = new HashMap<String, String>();

	public ASC_IssuedCvCertificateAction() {
		super();
		m_issuedCertificateForm = new ASC_IssuedCvCertificateForm();
	}

	@Override
	public ASC_IssuedCvCertificateForm getModel() {
		return m_issuedCertificateForm;
	}

	public String actionErrorOccurred(String currentResultName) {
		return m_errorResult;
	}

	/**
	 * Errors from any earlier step are cleared before the form validates, so hasErrors reflects
	 * only what the form adds for this request.
	 */
	public void validate() {
		ActionContext ctx = ActionContext.getContext();
		String actionMethod = ctx.getParameters().get("method").getValue();

		super.clearErrors();
		super.clearActionErrors();

		m_issuedCertificateForm.validate(this);

		if (super.hasErrors()) {
			switch (actionMethod) {
			}
		}
	}

	private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_IssuedCvCertificateAction.class);

	/**
	 * Each sort parameter is applied only when the request carries it; when it is absent, the form
	 * keeps its previous sort column or order. Loading is then delegated to search.
	 */
	public String list() throws Exception {
		m_objLogManager.logDebug("Loading Issued CV Certificates");
		if (request.getParameter("sortColumn") != null) {
			m_issuedCertificateForm.setSortedColumn(request.getParameter("sortColumn"));
		}
		if (request.getParameter("sortOrder") != null) {
			m_issuedCertificateForm.setSortedOrder(request.getParameter("sortOrder"));
		}

		return search();
	}

	/**
	 * Blanks all five search filters and publishes the source choices in the session as
	 * "cert_sources". Because the map is a TreeMap, the keys come out sorted:
	 * CERTIFICATION_SERVICE, KEY_MANAGER, MANUAL.
	 */
	public String initSearch() throws Exception {
		m_issuedCertificateForm.setSearchCertificateID("");
		m_issuedCertificateForm.setSearchStatus("");
		m_issuedCertificateForm.setSearchSource("");
		m_issuedCertificateForm.setSearchValidFrom("");
		m_issuedCertificateForm.setSearchValidTo("");

		TreeMap<String, String> certSources = new TreeMap<String, String>();
		certSources.put("KEY_MANAGER", "Key Manager");
		certSources.put("MANUAL", "Manual Certification");
		certSources.put("CERTIFICATION_SERVICE", "Certification Service");

		request.getSession(false).setAttribute("cert_sources", certSources);

		return ASC_IssuedCvCertificateForm.SEARCH;
	}

	public String search() throws Exception {

		// Connect to DB and Get the list of certs that have been issued to the selected CVCA
		ASC_ConsoleDAO obj_consoleDAO = null;

		HttpSession obj_session = request.getSession(false);
		m_objLogManager.logInfo("Loading CV Certificates issued by : " + obj_session.getAttribute("CVCAID"));
		obj_session.getAttribute("CVCAID");

		// Get the CVCA ID
		m_issuedCertificateForm.setSelectedCVCA((String) obj_session.getAttribute("CVCAID"));

		try {
			// The DAO is constructed inside the try block. If the constructor throws,
			// obj_consoleDAO stays null and the finally block skips clear and close.
			obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
			// The domestic CVCA's holder reference is the CA reference of the certificates it issued.
			Criteria obj_criteria = obj_consoleDAO.getSession().createCriteria(IssuedCvCertificate.class).add(Restrictions.eq("caReference", m_issuedCertificateForm.getSelectedCVCA()));

			// call paging traverse function
			processPagingTraverse(m_issuedCertificateForm, obj_criteria);
			// call get records list function
			List<IssuedCvCertificate> list_cvCertificates = getRecordsList(m_issuedCertificateForm, obj_criteria);

			// The form is changed only when the page has rows. On an empty result or an exception,
			// the form's list and clientID keep the values they already had, which for a freshly
			// reset form means a null list.
			if (list_cvCertificates != null && !list_cvCertificates.isEmpty()) {
				verifyHmacForGrid(list_cvCertificates);
				// clientID is taken from the first row's relying party only. Other rows on the
				// page are not consulted.
				m_issuedCertificateForm.setClientID(list_cvCertificates.get(0).getRelyingPartyId());
				m_issuedCertificateForm.setListOfIssuedCvCerts(list_cvCertificates);
				m_objLogManager.logDebug("CV Certificates are successfully loaded from database.");
			}
		} catch (Exception ex) {
			m_objLogManager.logException("Internal error occured while fetching CV Certificates", ex);
			// The exception's own message is shown to the user, and the method still goes on to
			// return the list view.
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", ex.getLocalizedMessage());
		} finally {
			if (obj_consoleDAO != null) {
				// The session is cleared before it is closed, and it is closed under the same
				// module name that was used to open the DAO.
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
			}
		}
		if (pageMap != null) {
			pageMap.clear();
		}
		// After the clear, the map contains only "Page2". The form's currentPage is set to the
		// same name, so the session entry and the form agree.
		pageMap.put("Page2", "Page2");
		obj_session.setAttribute("PageMap", pageMap);
		m_issuedCertificateForm.setCurrentPage("Page2");

		return ASC_IssuedCvCertificateForm.LIST;
	}

	/**
	 * The "alias" parameter is the certificate's numeric ID. A missing or non-numeric alias makes
	 * Long.valueOf throw inside the try, which produces the "Unable to View Certificate" message.
	 */
	public String viewCvCertificate() throws Exception {
		String str_alias = request.getParameter("alias");

		m_objLogManager.logDebug("Selected Alias : " + str_alias);
		HttpSession m_sessionViewCertificate = request.getSession(false);
		// Any previously viewed certificate is removed first, so a failed load leaves no stale
		// "certInfo" in the session for the view to display.
		m_sessionViewCertificate.removeAttribute("certInfo");
		// The DAO is created outside the try block, so a failure here propagates to the caller
		// instead of becoming an error message.
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
		ASC_CVCertificateViewerForm viewer = new ASC_CVCertificateViewerForm();

		try {
			String str_certificate = obj_consoleDAO.getIssuedCvCertificate(Long.valueOf(str_alias)).getCertificate();
			viewer.loadCertificate(str_certificate, m_sessionViewCertificate);
			m_sessionViewCertificate.setAttribute("certInfo", viewer);
		} catch (Exception ex) {
			m_objLogManager.logException("Unable to View Certificate", ex);
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "Unable to View Certificate");
			return "view_cv_certificate";
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
		}
		return "view_cv_certificate";
	}

	/**
	 * Deletion is decided by the "system" setting ENABLE_VALID_CERTIFICATE_DELETION.
	 * Boolean.valueOf treats a missing or non-"true" value as false. Errors are logged and reported
	 * as an error message, and the list is then reloaded.
	 */
	public String delete() throws Exception {
		// An invalid token stops the request before any database access or change takes place.
		if (!isValidToken()) {
			return "notAuthorized";
		}
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
		try {
			HttpSession obj_session = request.getSession(false);
			// The record is loaded even when deletion of valid certificates is enabled. If this
			// lookup fails, the "03023" message is shown and nothing is deleted.
			IssuedCvCertificate obj_cert = obj_consoleDAO.getIssuedCvCertificate(m_issuedCertificateForm.getCertificateID());

			Properties obj_consoleProps = ASC_AdvancedSettings.get("system");
			boolean b_isDeleteValidCert = Boolean.valueOf(obj_consoleProps.getProperty("ENABLE_VALID_CERTIFICATE_DELETION"));

			if (b_isDeleteValidCert) {
				deleteCert(m_issuedCertificateForm, request, obj_session);
			} else {
				// The stored certificate text is parsed with the "BC" provider so its validity
				// dates can be compared with the current time.
				ASC_CVCertificateManager obj_cvCertManager = ASC_CVCertificateManager.getInstance("BC");
				ASC_CVCertificate obj_tempCert = obj_cvCertManager.parseCertificate(obj_cert.getCertificate());

				/*
				 * if certificate is valid, do not delete it.
				 */
				if (obj_tempCert.getValidTo().before(new Date())) {
					// Only an expired certificate is deleted in this branch. For example, a
					// certificate with validTo yesterday is deleted. A certificate valid from
					// yesterday until tomorrow instead reaches the 03045 message, and one whose
					// validFrom is tomorrow reaches the 03046 message. A date exactly equal to the
					// current time satisfies none of the three tests, so nothing is reported.
					deleteCert(m_issuedCertificateForm, request, obj_session);
				}
				if (obj_tempCert.getValidFrom().after(new Date())) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03046");
				}
				if (obj_tempCert.getValidFrom().before(new Date()) && obj_tempCert.getValidTo().after(new Date())) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03045");
				}
			}
		} catch (Exception e) {
			m_objLogManager.logException("Unable to delete selected certificates", e);
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03023");
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}

		return list();
	}

	/**
	 * Deletion goes through processUpdate with DELETE_ISSUED_CERT. The whole form is captured as
	 * the before-state, and the session attribute "user" is passed as the operator.
	 */
	private void deleteCert(ASC_IssuedCvCertificateForm a_objForm, HttpServletRequest a_objRequest, HttpSession a_objSession)
			throws Exception {
		try {
			m_strBeforeStateXML = ASC_BeanToXML.createXML(a_objForm, null);
		} catch (Exception ex) {
			// If XML creation fails, the failure is only logged. processUpdate still runs, with
			// whatever value m_strBeforeStateXML already holds.
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		int result = processUpdate("ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CVCA", ASC_IssuedCvCertificateForm.DELETE_ISSUED_CERT,
				a_objForm, (String) a_objSession.getAttribute("user"), new Date(), m_strBeforeStateXML, a_objRequest);
		// The three known results map to a dual-control pending message, a success message or the
		// "03023" error. Any other value leaves no message at all.
		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(a_objSession, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(a_objRequest.getSession(false), "SUCCESS_MESSAGE", "issue.certificate.delete.success");
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(a_objRequest.getSession(false), "ERROR_MESSAGE", "03023");
		}
	}

	public String activate() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}

		HttpSession obj_session = request.getSession(false);

		try {
			// create a dummy bean to store the original state.
			ASC_IssuedCvCertificateForm a_objTempForm = new ASC_IssuedCvCertificateForm();
			a_objTempForm.setCertificateID(m_issuedCertificateForm.getCertificateID());
			a_objTempForm.setStatus(m_issuedCertificateForm.getStatus());

			// New status after activation
			m_issuedCertificateForm.setStatus("ACTIVE");
			m_strBeforeStateXML = ASC_BeanToXML.createXML(a_objTempForm, null);
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
		}

		// ACTIVATE tells processUpdate which operation to perform. As in deleteCert, a pending,
		// completed or failed result becomes a dual-control, success or "03086" message.
		int result = processUpdate("ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CVCA", ASC_IssuedCvCertificateForm.ACTIVATE,
				m_issuedCertificateForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(obj_session, "SUCCESS_MESSAGE", "issued.cv.cert.activated.success");
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "03086");
		}

		return list();
	}

	/**
	 * Follows the same steps as activate, with "SUSPENDED" as the new status, SUSPEND as the
	 * operation and "03087" as the failure message.
	 */
	public String suspend() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}

		HttpSession obj_session = request.getSession(false);

		try {
			// create a dummy bean to store the original state.
			ASC_IssuedCvCertificateForm a_objTempForm = new ASC_IssuedCvCertificateForm();
			a_objTempForm.setCertificateID(m_issuedCertificateForm.getCertificateID());
			a_objTempForm.setStatus(m_issuedCertificateForm.getStatus());

			// New status after suspension
			m_issuedCertificateForm.setStatus("SUSPENDED");
			m_strBeforeStateXML = ASC_BeanToXML.createXML(a_objTempForm, null);
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
		}

		int result = processUpdate("ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CVCA", ASC_IssuedCvCertificateForm.SUSPEND,
				m_issuedCertificateForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(obj_session, "SUCCESS_MESSAGE", "issued.cv.cert.suspended.success");
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "03087");
		}

		return list();
	}

}
