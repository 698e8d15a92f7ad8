/*
 * Serves the console pages that list, search, view, export, revoke, activate and delete attribute
 * certificates stored in the database. Every action method and validate work on one shared form
 * object. The revoke, activate and delete paths turn that form into a before-state XML and pass it
 * to processUpdate, whose integer result picks a pending, success or error message in the HTTP
 * session. Those three paths first check the request token, load the certificate through an
 * ASC_ConsoleDAO, and clear and close its session in a finally block. Search results are kept in
 * the session under attributeCertificateList, and viewCertificate stores a viewer form that
 * exportCertificate later reads.
 */
package com.dalvovia.adss.console.shared.mca.ac;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.console.ASC_AttributeCertificateViewerActionForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.AttributeCertificate;
import com.dalvovia.adss.database.AttributeProfile;
import com.dalvovia.adss.database.AttributeProfileAttribute;
import com.dalvovia.adss.database.AttributeProfileAttributePK;
import com.dalvovia.adss.database.LocalAttributeAuthority;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.x509.X509Certificate;

import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

public class ASC_AttributeCertificateAction extends ASC_CommonAction implements ValidationErrorAware {
	    	     
    int intFetchRecSize;
	String str_pagingQry = "";
    String str_CriteriaQry="";
	private ASC_AttributeCertificateForm m_objAttributeCertificateForm;
	/**
	 * Result name used when validation finds errors. It starts as "input", validate may replace it
	 * for the revoke method, and actionErrorOccurred returns it.
	 */
	private String m_errorResult = "input";
	public String str_moduleName = "ADSS.Module.MANAGE_CAS";
	/**
	 * Compared case-insensitively with "laa" to choose result names, module arguments and whether
	 * attribute authorities are loaded. deleteCert overwrites it with a longer sub module name, so
	 * later "laa" checks on the same instance no longer match.
	 */
	public String str_subModuleName = "laa";
	public String str_deleteAttribute = "DELETE_ATTRIBUTE_CERT";
	public String str_updateAttribute = "UPDATE_ATTRIBUTE";
	public String str_activateAttribute = "ACTIVATE_ATTRIBUTE";
	public String str_moduleConsole = "ADSS.Module.MANAGE_CAS_CONSOLE";
	private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_AttributeCertificateAction.class);

	public ASC_AttributeCertificateAction() {
		// One form per action instance; getModel hands out this same object, so validate and every
		// action method read and write the same fields.
		m_objAttributeCertificateForm = new ASC_AttributeCertificateForm();
	}

	@Override
	public ASC_AttributeCertificateForm getModel() {
		return m_objAttributeCertificateForm;
	}

	/**
	 * If errors are occurred during validation process then it adds result name
	 * to display error
	 */
	public String actionErrorOccurred(String currentResultName) {
		// The result name proposed by the framework is ignored and whatever validate last stored
		// is used instead, so revoke errors lead back to the revocation reason page rather than
		// the default input page.
		return m_errorResult;
	}

	/**
	 * Validate the form before performing any action method
	 */
	public void validate() {

		// The "method" request parameter names the action method about to run and decides the
		// error result chosen below.
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
		// Earlier errors are cleared before the form validates itself, so only messages from this
		// validation decide hasErrors.
		clearErrors();
		clearActionErrors();
		m_objAttributeCertificateForm.validate(this);
		if (this.hasErrors()) {
			switch (actionMethod) {
				case "revoke":
					// For revoke this becomes "prerevoke_laa" when the sub module is laa and
					// "prerevoke" otherwise. Any other method keeps the current m_errorResult,
					// which is "input" unless an earlier revoke validation on this instance
					// changed it.
					m_errorResult = str_subModuleName.equalsIgnoreCase("laa") ? "prerevoke" + '_' + str_subModuleName : "prerevoke";
					break;
				default:
					break;
			}
		}

	}

	/**
	 * This method is called to display list of attribute certificates
	 */
	public String list() throws Exception {
		m_objLogManager.logDebug("Loading Attribute Certificates");
		//without a fetch direction, show certificates of every status
		if(m_objAttributeCertificateForm.getFetchDirection()==null){
			m_objAttributeCertificateForm.setFetchDirection("");
			m_objAttributeCertificateForm.setStatus("ShowAll");
		}
		// A fetch direction that is empty, whether just defaulted above or sent that way, also
		// resets the status to ShowAll. A non-empty direction keeps the status bound from the
		// request.
		if(m_objAttributeCertificateForm.getFetchDirection().equalsIgnoreCase("")){
			m_objAttributeCertificateForm.setStatus("ShowAll");
		}
	
		// Sort columns prefixed "aa.", unlike this grid's default "ac.createdAt".
		List aaListSortColumn = Arrays.asList(new String[]{"aa.id","aa.serviceCertificate.validFrom","aa.serviceCertificate.validTo","aa.crlNo","aa.isDefault","aa.status"});

			// An explicit sortColumn parameter wins. Without one, a sorted column that is one of
			// the aa columns is reset to ac.createdAt descending. For example, a form holding
			// "aa.crlNo" with no parameter ends up sorted by ac.createdAt desc, while any other
			// column is kept as is.
			if(request.getParameter("sortColumn")!=null){
				m_objAttributeCertificateForm.setSortedColumn(request.getParameter("sortColumn"));
			}
			else if (aaListSortColumn.contains(m_objAttributeCertificateForm.getSortedColumn())){
				m_objAttributeCertificateForm.setSortedColumn("ac.createdAt");
				m_objAttributeCertificateForm.setSortedOrder("desc");
			}

			// Applied last, so an explicit sortOrder also overrides the "desc" set by the reset
			// above.
			if(request.getParameter("sortOrder")!=null){
				 m_objAttributeCertificateForm.setSortedOrder(request.getParameter("sortOrder"));
			}
			    	    		    	 
		// search builds the query from the form and stores the rows in the session. Its own result
		// name is not used here.
		search();
		// Cleared again after search, which covers the case where search failed before reaching
		// its own reset.
		m_objAttributeCertificateForm.setCertificateID(null);
		// return laa if module is laa
		return str_subModuleName.equalsIgnoreCase("laa") ? "list" + '_' + str_subModuleName : "list";
	}

	/**
	 * This method is called to delete an attribute certificate
	 */

	public String delete() throws Exception {
		// Requests whose token check fails get notAuthorized before any DAO is opened; revoke and
		// activate start the same way.
		if (!isValidToken()) {
			return "notAuthorized";
		}
		// Each request opens its own DAO on the console module, and the finally block clears and
		// closes it whether or not an exception occurs.
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO(str_moduleConsole);
		try {
			HttpSession obj_session = this.request.getSession(false);
			// The stored status and ID are copied into the form so the before-state XML and
			// processUpdate describe this certificate.
			AttributeCertificate obj_cert = obj_consoleDAO.loadAttributeCertificate(this.m_objAttributeCertificateForm.getCertificateID());
			this.m_objAttributeCertificateForm.setStatus(obj_cert.getStatus());
			this.m_objAttributeCertificateForm.setCertificateID(obj_cert.getId());
			Properties obj_consoleProps = ASC_AdvancedSettings.get("system");
			// Boolean.valueOf gives true only for the text "true" in any letter case. A missing
			// property or any other value gives false, and the validity checks below then apply.
			boolean b_isDeleteValidCert = Boolean.valueOf(obj_consoleProps.getProperty("ENABLE_VALID_CERTIFICATE_DELETION"));
			if (b_isDeleteValidCert) {
				this.deleteCert(this.m_objAttributeCertificateForm, this.request, obj_session);
			}
			else {
				iaik.x509.attr.AttributeCertificate obj_tempCert = null;
				// The stored certificate is decoded and parsed to read its validity period. A
				// failure here propagates out of delete.
				obj_tempCert = new iaik.x509.attr.AttributeCertificate(ASC_Util.decode(obj_cert.getCertificate()));
	
				// The three checks are independent: a past notAfter deletes, a future notBefore
				// reports 03055, and a current validity period reports 03056. Each check compares
				// against a freshly created Date, so a bound that equals the check time exactly
				// matches none of them and no message is set.
				if (obj_tempCert.getNotAfterTime().before(new Date())) {
					this.deleteCert(this.m_objAttributeCertificateForm, this.request, obj_session);
				}
				if (obj_tempCert.getNotBeforeTime().after(new Date())) {
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03055");
				}
				if (obj_tempCert.getNotBeforeTime().before(new Date()) && obj_tempCert.getNotAfterTime().after(new Date())) {
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03056");
				}
			}
		}
		catch (Exception e) {
			// Failures are rethrown unchanged. The finally block still clears and closes the DAO
			// session.
			throw e;
		}
		finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession(str_moduleConsole);
		}
		return "delete";
	}

	private void deleteCert(ASC_AttributeCertificateForm a_objForm, HttpServletRequest a_objRequest, HttpSession a_objSession) throws Exception {

		try {
			// The form is serialised as the before-state record for processUpdate. If
			// serialisation fails, the error is only logged and the earlier value of
			// m_strBeforeStateXML is passed on.
			this.m_strBeforeStateXML = ASC_BeanToXML.createXML(a_objForm, null);
		}
		catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);		
		}
		m_objLogManager.logInfo( "ModuleId: "+str_subModuleName);
		if (str_subModuleName != null && str_subModuleName.equalsIgnoreCase("laa")) {
			// The laa value is replaced by the full sub module name before processUpdate, and the
			// field keeps the new value afterwards.
			str_subModuleName = "ADSS.SubModule.MANAGE_CAS.CONFIGURE_AA"; // sub module name used for laa
		}
		// The user name comes from the session attribute "user". The returned code chooses the
		// message below; a code other than the three handled leaves no message.
		int result = this.processUpdate(str_moduleName, str_subModuleName, str_deleteAttribute, a_objForm,
				(String) a_objSession
						.getAttribute("user"), new Date(), m_strBeforeStateXML, a_objRequest);

		if (result == OPERATION_PENDING) { // 2=dual control pending
			ASC_WebUtil.setActionMessage(a_objSession, "PENDING_MESSAGE", "dual.control.success");
		}
		else if (result == OPERATION_COMPLETED) { //1=success
			ASC_WebUtil.setActionMessage(a_objRequest.getSession(false), "SUCCESS_MESSAGE", "issue.certificate.delete.success");
		}
		else if (result == OPERATION_FAILED) { //3=Failure
			ASC_WebUtil.setActionMessage(a_objRequest.getSession(false), "ERROR_MESSAGE", "03057");
		}
	}


	/**
	 * This method is called to show input form for reason of revocation
	 */
	public String prerevoke() throws Exception {
		// The ID from the certID parameter is put into the form so the reason page carries that
		// certificate.
		String str_certificateID = this.request.getParameter("certID");
		this.m_objAttributeCertificateForm.setCertificateID(str_certificateID);
		return str_subModuleName.equalsIgnoreCase("laa") ? "prerevoke" + '_' + str_subModuleName : "prerevoke";
	}

	/**
	 * Does no work and only names the result.
	 */
	public String cancel() throws Exception {
		return "cancel";
	}

	/**
	 * This method is called to revoke attribute certificate
	 */
	public String revoke() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO(str_moduleConsole);
		try {
		HttpSession obj_session = request.getSession(false);
		AttributeCertificate obj_cert = obj_consoleDAO.loadAttributeCertificate(m_objAttributeCertificateForm.getCertificateID());
		m_objAttributeCertificateForm.setCertificateID(obj_cert.getId());
		// The stored status is uppercased before being written into the before-state XML, and the
		// revocation date is set to the current time in milliseconds.
		m_objAttributeCertificateForm.setStatus(obj_cert.getStatus().toUpperCase());
		m_objAttributeCertificateForm.setCertRevocationDate(System.currentTimeMillis());
		try {
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objAttributeCertificateForm, null);
		}
		catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		// A revoked certificate whose reason is certificateHold counts as on hold and can be
		// revoked again. Any other reason blocks the action with 03058. The comparisons here
		// ignore case.
		if ((obj_cert.getStatus().equalsIgnoreCase("Revoked")) && (!obj_cert.getRevocationReason().equalsIgnoreCase("certificateHold"))) {
			// certificate is already permanently revoked
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03058");
		}
		else {
			// Set after the before-state XML was built, so that record keeps the stored status
			// while processUpdate receives REVOKED.
			m_objAttributeCertificateForm.setStatus("Revoked".toUpperCase());
			try {
				int result;
				// With laa the sub module argument is null; otherwise fixed certification service
				// module and sub module names are used.
				if (str_subModuleName.equalsIgnoreCase("laa")) {
					result = processUpdate(str_moduleName, null, str_updateAttribute, m_objAttributeCertificateForm,
							(String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
				}
				else {
					result = processUpdate("ADSS.Module.CERTIFICATION_SERVICE", "ADSS.SubModule.CERTIFICATION_SERVICE.ATTRIBUTE_CERTIFICATES",
						str_updateAttribute, m_objAttributeCertificateForm,
							(String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
				}

				if (result == OPERATION_PENDING) { // 2=dual control pending
					ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
				}
				else if (result == OPERATION_COMPLETED) { //1=success
					ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "issue.certificate.revoke.success");
				}
				else if (result == OPERATION_FAILED) { //3=Failure
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03059");
				}
			}
			catch (Exception ex) {
				// An exception from processUpdate is only logged, so revoke still returns "revoke"
				// and no message is set.
				m_objLogManager.logException("exception on revoking certificate:", ex);
			}
		}
		}
		finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession(str_moduleConsole);
		}
		return "revoke";
	}

	/**
	 * This method is called to activate revoked certificate
	 */
	public String activate() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO(str_moduleConsole);
		try {
		HttpSession obj_session = request.getSession(false);
		// The certificate ID bound to the form selects the record to load.
		AttributeCertificate obj_cert = obj_consoleDAO.loadAttributeCertificate(m_objAttributeCertificateForm.getCertificateID());
		m_objAttributeCertificateForm.setCertificateID(obj_cert.getId());
		m_objAttributeCertificateForm.setStatus(obj_cert.getStatus());

		try {
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objAttributeCertificateForm, null);
		}
		catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
		}

		// Unlike revoke, these comparisons are case-sensitive. Only the exact status REVOKED with
		// a reason other than exactly certificateHold is refused, with 03127.
		if ((obj_cert.getStatus().equals("REVOKED")) && (!obj_cert.getRevocationReason().equals("certificateHold"))) {
			// a permanently revoked certificate cannot be re-activated
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03127");
		}
		else {
			// A status of ACTIVE in any letter case is refused with 03027. Anything else,
			// including a held certificate, moves on to be set ACTIVE.
			if (obj_cert.getStatus().equalsIgnoreCase("ACTIVE")) {
				// certificate is already active
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03027");
			}
			else {
				this.m_objAttributeCertificateForm.setStatus("ACTIVE");        // Set attribute certificate status as Active
				try {
					int result;
					// With laa the sub module argument is null; otherwise str_subModuleName is
					// passed as it stands.
					if(str_subModuleName.equalsIgnoreCase("laa")){
						result = processUpdate(str_moduleName, null, str_activateAttribute, this.m_objAttributeCertificateForm,
											(String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, this.request);
					} else{
						result = processUpdate(str_moduleName, str_subModuleName,
										str_activateAttribute, this.m_objAttributeCertificateForm, (String) obj_session.getAttribute("user"),
										new Date(), m_strBeforeStateXML, this.request);
					}
					
			
					if (result == OPERATION_PENDING) { // 2=dual control pending
						ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
					}
					else if (result == OPERATION_COMPLETED) { //1=success
						ASC_WebUtil.setActionMessage(this.request.getSession(false), "SUCCESS_MESSAGE", "issue.certificate.activate.success");
					}
					else if (result == OPERATION_FAILED) { //3=Failure
						ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03028");
					}
				}
				catch (Exception ex) {
					// As in revoke, a failure here is only logged and activate still returns
					// "activate".
					m_objLogManager.logException("exception on activating certificate", ex);
				}
			}// else ends - Check for certificate in active state
		}// else ends - Check for permanently revoked certificate
		}
		finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession(str_moduleConsole);
		}
		return "activate";
	}

	/**
	 * This method is called to display revocation detail of attribute certificates
	 */
	public String view() throws Exception {
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO(str_moduleConsole);
		// The certificate is chosen by the revokeId request parameter, not by the ID already bound
		// to the form.
		m_objAttributeCertificateForm.setCertificateID(request.getParameter("revokeId"));
		AttributeCertificate obj_cert = obj_consoleDAO.loadAttributeCertificate(m_objAttributeCertificateForm.getCertificateID());
		// The pattern gives a year-month-day date and a 24-hour time.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// A missing invalidity date, or any failure while formatting it, is shown as "N/A".
			if (obj_cert.getInvalidityDate() != null) {
				m_objAttributeCertificateForm.setInvalidityDate(dateFormat.format(obj_cert.getInvalidityDate()));
			}
			else {
				m_objAttributeCertificateForm.setInvalidityDate("N/A");
			}
		}
		catch (Exception e) {
			m_objAttributeCertificateForm.setInvalidityDate("N/A");
			m_objLogManager.logException("Exception occurred while parsing string to date  ", e);
		}
		finally {
			// Failures while closing are logged so they cannot replace the view result.
			try {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession(str_moduleConsole);
			}
			catch (Exception e) {
				m_objLogManager.logException("Exception occur ", e);
			}

		}
		// The remaining fields are read from the loaded certificate after the DAO session is
		// closed. The certificate ID also serves as the alias, and each null field is shown as
		// "N/A".
		m_objAttributeCertificateForm.setCertificateID(obj_cert.getId());
		if (obj_cert.getId() != null) {
			m_objAttributeCertificateForm.setCertAlias(obj_cert.getId());
		}
		else {
			m_objAttributeCertificateForm.setCertAlias("N/A");
		}
		if (obj_cert.getRevocationReason() != null) {
			m_objAttributeCertificateForm.setReasonCode(obj_cert.getRevocationReason());
		}
		else {
			m_objAttributeCertificateForm.setReasonCode("N/A");
		}
		if (obj_cert.getHoldInstructionCode() != null) {
			m_objAttributeCertificateForm.setHoldInstructionCode(obj_cert.getHoldInstructionCode());
		}
		else {
			m_objAttributeCertificateForm.setHoldInstructionCode("N/A");
		}
		return "view";
	}

	/**
	 * this method is called to view attribute certificate information
	 */
	public String viewCertificate() throws Exception {
		// The alias parameter is used as the certificate ID passed to loadAttributeCertificate.
		String str_alias = this.request.getParameter("alias");
		m_objLogManager.logDebug("Alias is  : " + str_alias);
		HttpSession m_sessionViewCertificate = this.request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO(str_moduleConsole);
		ASC_AttributeCertificateViewerActionForm obj_attributeCertificateViewerActionForm = new ASC_AttributeCertificateViewerActionForm();
		try {
			AttributeCertificate obj_attributeCertificate = obj_consoleDAO.loadAttributeCertificate(str_alias);
			// Both the attribute certificate and the service certificate of the authority returned
			// by getLocalAaName are decoded. The latter is parsed as an X.509 certificate and
			// handed to the viewer form together with the attribute certificate.
			obj_attributeCertificateViewerActionForm.loadCertificate(ASC_Util.decode(obj_attributeCertificate.getCertificate()),
				new X509Certificate(ASC_Util.decode(obj_attributeCertificate.getLocalAaName().getServiceCertificate().getCertificate())), true);
			// exportCertificate reads this attribute. On failure the earlier attrCertInfo entry
			// is removed and the same result is returned.
			m_sessionViewCertificate.setAttribute("attrCertInfo", obj_attributeCertificateViewerActionForm);
		}
		catch (Exception ex) {
			m_objLogManager.logException("Unable to View Certificate", ex);
			m_sessionViewCertificate.removeAttribute("attrCertInfo");
			return "viewAttrCertInfo";
		}
		finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession(str_moduleConsole);
		}
		return "viewAttrCertInfo";
	}

	/**
	 * this method is called to export attribute certificate
	 */
	public String exportCertificate() throws Exception {
		// Relies on viewCertificate having stored attrCertInfo in this session earlier. The three
		// attributes set below describe an in-memory file for the exportReport result.
		HttpSession obj_session = this.request.getSession(false);
		ASC_AttributeCertificateViewerActionForm obj_certActionForm = (ASC_AttributeCertificateViewerActionForm) obj_session
				.getAttribute("attrCertInfo");
		obj_session.setAttribute("dataType", "memoryData");
		obj_session.setAttribute("file", obj_certActionForm.getAttributeCertificate());
		obj_session.setAttribute("fileName", "attr_certificate.attr");
		return "exportReport";
	}

	/**
	 * This method is called to display search for attribute certificate
	 */

	public String initSearch() throws Exception {
		HttpSession obj_session = this.request.getSession(false);
		// All search fields are reset to empty strings so the search page opens blank.
		this.m_objAttributeCertificateForm.setSearchAttributeAuthorityName("");
		this.m_objAttributeCertificateForm.setSearchSerialNo("");
		this.m_objAttributeCertificateForm.setSearchCertAlias("");
		this.m_objAttributeCertificateForm.setSearchAuditIdentity("");
		this.m_objAttributeCertificateForm.setSearchClientID("");
		this.m_objAttributeCertificateForm.setSearchStatus("");
		this.m_objAttributeCertificateForm.setSearchValidFrom("");
		this.m_objAttributeCertificateForm.setSearchValidTo("");
		// A TreeMap keeps the sources sorted by key, so they come out in the order
		// CERTIFICATION_SERVICE, DIRECTORY, KEY_MANAGER, MANUAL.
		TreeMap<String, String> certSources = new TreeMap<String, String>();
		certSources.put("KEY_MANAGER", "Key Manager");
		certSources.put("MANUAL", "Manual");
		certSources.put("DIRECTORY", "Directory");
		certSources.put("CERTIFICATION_SERVICE", "Certification Service");
		obj_session.setAttribute("cert_sources", certSources);
		if (!str_subModuleName.equalsIgnoreCase("laa")) {
			// Outside the laa sub module, fetch list of Attribute Authorities
			com.dalvovia.adss.console.certification.dao.ASC_ConsoleDAO obj_consoleDAO = new com.dalvovia.adss.console.certification.dao.ASC_ConsoleDAO();
			// Each authority ID is used as both key and value. A HashMap gives these entries no
			// fixed display order.
			HashMap<String, String> list_certificateAuthorities = new HashMap<String, String>();
			List list_localAttributeAuth = obj_consoleDAO.loadConfiguredAA(LocalAttributeAuthority.class);
			// With no configured authorities the attribute is removed, so a list stored on an
			// earlier visit is not shown.
			if (list_localAttributeAuth != null && list_localAttributeAuth.size() > 0) {
				for (int i = 0; i < list_localAttributeAuth.size(); i++) {
					LocalAttributeAuthority obj_localAttributeAuthority = (LocalAttributeAuthority) list_localAttributeAuth.get(i);
					list_certificateAuthorities.put(obj_localAttributeAuthority.getId(), obj_localAttributeAuthority.getId());
				}
				obj_session.setAttribute("list_attributeAuthorities", list_certificateAuthorities);
			}
			else {
				obj_session.removeAttribute("list_attributeAuthorities");
			}
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}

		return str_subModuleName.equalsIgnoreCase("laa") ? "search" + '_' + str_subModuleName : "search";
	}

	/**
	 * This method is called to search attribute certificates and keep the result in the session
	 */
	public String search() throws Exception {
		// The CAID session attribute is passed to the criteria builder when present; otherwise
		// null is passed.
		String str_caId= request.getSession(false).getAttribute("CAID") != null ? (String) request.getSession(false).getAttribute("CAID") :null;
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO(str_moduleConsole);
		try {
			obj_consoleDAO.getSession().connection();
			HttpSession obj_session = this.request.getSession(false);
			Criteria obj_criteria=obj_consoleDAO.getAttributeCertificatesCriteria(str_subModuleName,str_caId,m_objAttributeCertificateForm);
			List obj_list = null;
			// An empty or REVOKED search status is paged by the database through the form's paging
			// state. Other statuses read every matching row unpaged, and filterRecords then picks
			// rows by their decoded dates.
			if(m_objAttributeCertificateForm.getSearchStatus()==null || m_objAttributeCertificateForm.getSearchStatus().equals("")
					|| m_objAttributeCertificateForm.getSearchStatus().equalsIgnoreCase("REVOKED")){
				processPagingTraverse(m_objAttributeCertificateForm, obj_criteria);
				
				obj_list = getRecordsList(m_objAttributeCertificateForm, obj_criteria);
			}
			else{
				obj_list = obj_criteria.list();
			}
				verifyHmacForGrid(obj_list);			
			if (obj_list != null && obj_list.size() > 0) {
				iaik.x509.attr.AttributeCertificate obj_tempCert = null;
				// filterRecords runs before the loop below, so its selection uses the decoded
				// dates. The loop then recomputes the shown status of the rows it kept.
				obj_list = filterRecords(m_objAttributeCertificateForm.getSearchStatus(), obj_list);
				for (int i = 0; i < obj_list.size(); i++) {
					AttributeCertificate obj_attributeCertificate = (AttributeCertificate) obj_list.get(i);
					AttributeProfile obj_attributeProfile = obj_attributeCertificate.getAttributeProfile();
					Iterator obj_iterator = obj_attributeProfile.getAttributeProfileAttributes().iterator();

					while (obj_iterator.hasNext()) {
						AttributeProfileAttribute obj_attributeProfileAttribute = (AttributeProfileAttribute) obj_iterator.next();
						AttributeProfileAttributePK obj_attributeProfileAttributePK = obj_attributeProfileAttribute.getComp_id();
						obj_attributeProfileAttributePK.setAttributeId(obj_attributeProfileAttributePK.getAttributeId());
						obj_attributeProfileAttributePK.setProfileId(obj_attributeProfileAttributePK.getProfileId());
						obj_attributeProfileAttribute.setComp_id(obj_attributeProfileAttributePK);
						obj_attributeProfileAttribute.setAttributeValue(obj_attributeProfileAttribute.getAttributeValue());
					}

					obj_attributeCertificate.setAttributeProfile(obj_attributeProfile);
					obj_attributeCertificate.setCreatedAt(obj_attributeCertificate.getCreatedAt());
					obj_attributeCertificate.setHmac(obj_attributeCertificate.getHmac());
					obj_attributeCertificate.setHoldInstructionCode(obj_attributeCertificate.getHoldInstructionCode());
					obj_attributeCertificate.setId(obj_attributeCertificate.getId());
					obj_attributeCertificate.setInvalidityDate(obj_attributeCertificate.getInvalidityDate());
					obj_attributeCertificate.setLastUpdatedAt(obj_attributeCertificate.getLastUpdatedAt());
					obj_attributeCertificate.setLocalAaName(obj_attributeCertificate.getLocalAaName());
					obj_attributeCertificate.setRelyingParty(obj_attributeCertificate.getRelyingParty());
					obj_attributeCertificate.setRevocationReason(obj_attributeCertificate.getRevocationReason());
					obj_attributeCertificate.setSerialNo(obj_attributeCertificate.getSerialNo());
					obj_attributeCertificate.setStatus(obj_attributeCertificate.getStatus());
					obj_attributeCertificate.setValidFrom(obj_attributeCertificate.getValidFrom());
					obj_attributeCertificate.setValidTo(obj_attributeCertificate.getValidTo());
					// The shown status is recomputed from the certificate's own dates and replaces
					// the stored value: a future notBefore gives NotYetValid, any checkValidity
					// failure gives EXPIRED, and otherwise the stored status stays. A certificate
					// that fails to decode throws out of the loop, and the outer catch logs it and
					// removes the session list from the previous search.
					obj_tempCert = new iaik.x509.attr.AttributeCertificate(ASC_Util.decode(obj_attributeCertificate.getCertificate()));
					try {
						if (obj_tempCert.getNotBeforeTime().after(new Date())) {
							obj_attributeCertificate.setStatus("NotYetValid");
						}
						else {
							obj_tempCert.checkValidity();
						}
					}
					catch (Exception exp) {
						obj_attributeCertificate.setStatus("EXPIRED");
					}

				}// for loop ends

				// The previous search's list is removed before the new one is stored.
				obj_session.removeAttribute("attributeCertificateList");
				// For a status other than empty or REVOKED, the in-memory filtered list is also
				// passed through getCertificates with the form before being stored.
				if(m_objAttributeCertificateForm.getSearchStatus()!=null && !m_objAttributeCertificateForm.getSearchStatus().equals("")
						&& !m_objAttributeCertificateForm.getSearchStatus().equalsIgnoreCase("REVOKED")){
					obj_list=getCertificates(m_objAttributeCertificateForm,m_objAttributeCertificateForm.getSearchStatus(), obj_list);
				}
				
				obj_session.setAttribute("attributeCertificateList", obj_list);
			}
			else {
				// A null or empty result removes the session list so the page shows no rows from
				// an earlier search.
				obj_session.removeAttribute("attributeCertificateList");
			}
			// Clearing the ID leaves no certificate selected after a successful search.
			m_objAttributeCertificateForm.setCertificateID(null);
		}
		catch (Exception e) {
			// Any failure is logged and leaves no list in the session. The usual list result is
			// still returned.
			m_objLogManager.logException("unable to search", e);
			request.getSession(false).removeAttribute("attributeCertificateList");
		}
		finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession(str_moduleConsole);
		}
		return str_subModuleName.equalsIgnoreCase("laa") ? "list" + '_' + str_subModuleName : "list";
	}

	/**
	 * this method filters attribute certificate records based on selected Status
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private List filterRecords(String a_strStatus, List a_listRecords) throws Exception {
		// Each status branch decodes a record's certificate before its try block, so a record that
		// fails to decode throws out of filterRecords. A null status, or one matching no branch,
		// returns the input list itself.
		List lst_tempCert = new ArrayList();
		iaik.x509.attr.AttributeCertificate obj_tempCert = null;
		AttributeCertificate obj_attributeCertificate=null;
		// Expired keeps only records whose notBefore has passed and whose checkValidity throws,
		// and marks them EXPIRED; a record with a future notBefore skips the check and is dropped.
		// For example, a notBefore and a notAfter both in the past make checkValidity throw, so
		// the record is kept as EXPIRED.
		if (a_strStatus != null && a_strStatus.equalsIgnoreCase("Expired")) {
			for (int i = 0; i < a_listRecords.size(); i++) {
				obj_attributeCertificate = (AttributeCertificate) a_listRecords.get(i);
				obj_tempCert = new iaik.x509.attr.AttributeCertificate(ASC_Util.decode(obj_attributeCertificate.getCertificate()));
				try {
					if (obj_tempCert.getNotBeforeTime().after(new Date())) {
					}
					else {
						obj_tempCert.checkValidity();
					}
				}
				catch (Exception exp) {
					obj_attributeCertificate.setStatus("EXPIRED");
					lst_tempCert.add(obj_attributeCertificate);
				}
			}
		}
		else if (a_strStatus != null && a_strStatus.equalsIgnoreCase("Revoked")) {
			// Revoked keeps every record that decodes, whatever checkValidity says, and leaves its
			// status as stored.
			for (int i = 0; i < a_listRecords.size(); i++) {
				obj_attributeCertificate = (AttributeCertificate) a_listRecords.get(i);
				obj_tempCert = new iaik.x509.attr.AttributeCertificate(ASC_Util.decode(obj_attributeCertificate.getCertificate()));
				try {
					obj_tempCert.checkValidity();
					lst_tempCert.add(obj_attributeCertificate);
				}

				catch (Exception exp) {
					// the database paged the revoked rows, so one outside its validity is kept too
					lst_tempCert.add(obj_attributeCertificate);
				}
			}
		}
		else if (a_strStatus != null && a_strStatus.equalsIgnoreCase("Active")) {
			// Active keeps only records inside their validity period. A not-yet-valid record is
			// dropped and marked NotYetValid, and an expired one is dropped and marked EXPIRED.
			// Any other exception from checkValidity propagates out.
			for (int i = 0; i < a_listRecords.size(); i++) {
				obj_attributeCertificate = (AttributeCertificate) a_listRecords.get(i);
				obj_tempCert = new iaik.x509.attr.AttributeCertificate(ASC_Util.decode(obj_attributeCertificate.getCertificate()));
				try {
					obj_tempCert.checkValidity();
					lst_tempCert.add(obj_attributeCertificate);
				}
				catch (CertificateNotYetValidException exp) {
					// Certificate is not yet valid
					obj_attributeCertificate.setStatus("NotYetValid");
				}
				// if current date exceeds certificate validity
				catch (CertificateExpiredException exp) {
					obj_attributeCertificate.setStatus("EXPIRED");
				}
			}

		}
		else if (a_strStatus != null && a_strStatus.equalsIgnoreCase("NotYetValid")) {
			// NotYetValid keeps only records whose notBefore is later than now and marks them
			// NotYetValid. An exception inside the check drops the record without logging.
			for (int i = 0; i < a_listRecords.size(); i++) {
				obj_attributeCertificate = (AttributeCertificate) a_listRecords.get(i);
				obj_tempCert = new iaik.x509.attr.AttributeCertificate(ASC_Util.decode(obj_attributeCertificate.getCertificate()));
				try {
					if (obj_tempCert.getNotBeforeTime().after(new Date())){
						obj_attributeCertificate.setStatus("NotYetValid");
						lst_tempCert.add(obj_attributeCertificate);
					}
				}
				catch (Exception exp) {
				}

			}
		}
		else{
			// The input list is returned unchanged, for instance when the status is empty.
			lst_tempCert=a_listRecords;
		}
		return lst_tempCert;
	}
	
}
