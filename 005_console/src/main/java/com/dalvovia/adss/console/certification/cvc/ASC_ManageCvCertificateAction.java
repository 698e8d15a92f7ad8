/*
 * Console action behind the screens for issued CV certificates: it lists them with sorting and
 * paging, shows one certificate chain, and deletes, activates or suspends a chosen certificate.
 * Each method works on the one form object held in m_objManageCvCertificateForm. Delete, activate
 * and suspend pass that form to processUpdate, turn its result code into a session message, and
 * then rebuild the grid through list(). search() builds criteria through a DAO and fetches one
 * page of records. It then re-derives each record's displayed status from its certificate's
 * validity period and stores the page in the session.
 */
package com.dalvovia.adss.console.certification.cvc;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.console.ASC_CVCertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.certification.cvp.ASC_ManageCvProfilesAction;
import com.dalvovia.adss.console.certification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.IssuedCvCertificate;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificate;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificateManager;
import com.dalvovia.common.api.cv.certificate.exception.ASC_CVCertificateException;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.security.Security;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

public class ASC_ManageCvCertificateAction extends ASC_CommonAction
{
	private static final ASC_LogManager m_objLogManager	= new ASC_LogManager(ASC_ManageCvProfilesAction.class);
	
	/**
	 * The constructor registers this same instance with the base action via setCommonForm, so
	 * every action method reads and changes the one shared object.
	 */
	private ASC_ManageCvCertificateForm m_objManageCvCertificateForm = new ASC_ManageCvCertificateForm();

	public ASC_ManageCvCertificateAction() {
		setCommonForm(m_objManageCvCertificateForm);
	}
	
	/**
	 * Each sort parameter is copied only when present, so a request without one keeps the sort
	 * already held in the form.
	 */
	public String list() throws Exception {
		if(request.getParameter("sortColumn") != null) {
			m_objManageCvCertificateForm.setSortedColumn(request.getParameter("sortColumn"));
		}
		if(request.getParameter("sortOrder") != null) {
			m_objManageCvCertificateForm.setSortedOrder(request.getParameter("sortOrder"));
		}

		m_objLogManager.logDebug("'list()'");
		return search();
	}
	
	/**
	 * Clears the search criteria and returns the "initSearch" result without running a query.
	 */
	public String initSearch() {
		m_objLogManager.logDebug("'initSearch()'");
		m_objManageCvCertificateForm.resetSearch();
		return "initSearch";
	}
	
	public String search() throws Exception {
		m_objLogManager.logDebug("'search()'");
		ASC_ConsoleDAO obj_consoleDAO = null;
    	List<IssuedCvCertificate> list_cvCertificates = null;
    	try {
    		HttpSession obj_session = request.getSession(false);
			// The previous list is removed first, so a failed or empty search leaves no stale grid
			// in the session.
			obj_session.removeAttribute(ASC_ManageCvCertificateForm.CV_CERTIFICATE_LIST_KEY);
    		obj_consoleDAO = new ASC_ConsoleDAO();
    		Criteria obj_cvSearchCriteria = obj_consoleDAO.getIssuedCVCertByCertService(m_objManageCvCertificateForm);
    		// Paging is applied to the same Criteria before getRecordsList fetches the records
    		// from it.
    		processPagingTraverse(m_objManageCvCertificateForm, obj_cvSearchCriteria);
    		list_cvCertificates = getRecordsList(m_objManageCvCertificateForm, obj_cvSearchCriteria);
    		// A null or empty result sets no session attribute, because of the removal above.
    		if(list_cvCertificates != null && list_cvCertificates.size() > 0){
    			verifyHmacForGrid(list_cvCertificates);
    			// Security.getProvider returns null when no "BC" provider is installed, and
    			// getName would then throw. The outer catch reports that as message 03089.
    			ASC_CVCertificateManager obj_certificateManager = ASC_CVCertificateManager.getInstance(Security.getProvider("BC").getName());
	    		for (IssuedCvCertificate obj_issuedCvCertificate : list_cvCertificates) {
					obj_issuedCvCertificate.getCvCertificateProfile().setId(obj_issuedCvCertificate.getCvCertificateProfile().getName());	
	    			ASC_CVCertificate obj_tempCert = obj_certificateManager.parseCertificate(obj_issuedCvCertificate.getCertificate());
					try {
						// checkValidity decides the displayed status. Code 90002 gives NOTYETVALID
						// and 90001 gives EXPIRED, but a SUSPENDED record keeps SUSPENDED in both
						// cases. For example, an ACTIVE record whose check raises 90001 shows
						// EXPIRED. Any other error code leaves the status unchanged.
						obj_tempCert.checkValidity();
					} catch (ASC_CVCertificateException e) {
						// suspended certificates keep their status
						if((e.getErrorCode()).equalsIgnoreCase("90002")){
							obj_issuedCvCertificate.setStatus(obj_issuedCvCertificate.getStatus().equalsIgnoreCase("SUSPENDED") ? obj_issuedCvCertificate.getStatus() : "NOTYETVALID");
						} else if((e.getErrorCode()).equalsIgnoreCase("90001")){
							obj_issuedCvCertificate.setStatus(obj_issuedCvCertificate.getStatus().equalsIgnoreCase("SUSPENDED") ? obj_issuedCvCertificate.getStatus() : "EXPIRED");
						}
					}
				}
	    		obj_session.setAttribute(ASC_ManageCvCertificateForm.CV_CERTIFICATE_LIST_KEY, list_cvCertificates);
    		}
    	} catch (Exception e) {
    		// Any failure is logged and reported as message 03089, and the same "list" result is
    		// returned.
    		m_objLogManager.logException("error while loading cv certificate list", e);
    		ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03089");
    		return "list";
    	} finally {
    		// The null check covers a failure before the DAO was assigned.
    		if (obj_consoleDAO != null) {
    			obj_consoleDAO.clearSession();
    			obj_consoleDAO.closeSession();
    		}
    	}
		return "list";
	}
	
	public String viewCvCertificate() throws Exception {
		
		// The alias is the record id. A missing or non-numeric value makes Long.valueOf throw
		// inside the try below, so the view opens with no certInfo.
		String str_alias = request.getParameter("alias");
		m_objLogManager.logDebug("Selected Alias : " + str_alias);
  
		HttpSession m_sessionViewCertificate = request.getSession(false);
		// Removing the old attribute first keeps a failed load from showing the previously viewed
		// certificate.
		m_sessionViewCertificate.removeAttribute("certInfo");
		
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		ASC_CVCertificateViewerForm obj_certificateForm = new ASC_CVCertificateViewerForm();
		
		try {
			String str_certificate = obj_consoleDAO.getIssuedCvCertificate(Long.valueOf(str_alias)).getCertificateChain();
			obj_certificateForm.loadCertificate(str_certificate, m_sessionViewCertificate);
			m_sessionViewCertificate.setAttribute("certInfo", obj_certificateForm);
		} catch (Exception ex) {
			m_objLogManager.logException("Unable to View Certificate", ex);
			return "view_cv_certificate";
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
		}
		
		return "view_cv_certificate";
	}
	
	public String delete() throws Exception {

		// The token check comes before any database access; a failed check returns
		// "notAuthorized".
		if (!isValidToken()) {
			return "notAuthorized";
		}
		ASC_CVCertificateManager obj_cvCertManager;
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try {
			HttpSession obj_session = request.getSession(false);
			IssuedCvCertificate obj_cert = obj_consoleDAO.getIssuedCvCertificate(m_objManageCvCertificateForm.getCertificateID());
			Properties obj_consoleProps = ASC_AdvancedSettings.get("system");
			// Boolean.valueOf yields true only for "true", ignoring case, so a missing setting
			// means valid certificates cannot be deleted.
			boolean b_isDeleteValidCert = Boolean.valueOf(obj_consoleProps.getProperty("ENABLE_VALID_CERTIFICATE_DELETION"));
			if (b_isDeleteValidCert) {
				deleteCert(m_objManageCvCertificateForm, request, obj_session);
			}
			else {
				// With the setting off, only a certificate whose validTo is already past is
				// deleted. A not-yet-valid one gets message 03046 and a currently valid one gets
				// 03045.
				obj_cvCertManager = ASC_CVCertificateManager.getInstance("BC");
				ASC_CVCertificate obj_tempCert = obj_cvCertManager.parseCertificate(obj_cert.getCertificate());
				if (obj_tempCert.getValidTo().before(new Date())) {
					deleteCert(m_objManageCvCertificateForm, request, obj_session);
				}
				if (obj_tempCert.getValidFrom().after(new Date())) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03046");
				}
				if (obj_tempCert.getValidFrom().before(new Date()) && obj_tempCert.getValidTo().after(new Date())) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03045");
				}
			}
		} catch (Exception e) {
			// Failures here are only logged and set no message, and the list is still rebuilt.
			m_objLogManager.logException("Unable to delete selected certificates", e);
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return list();
	}
	
	private void deleteCert(ASC_ManageCvCertificateForm a_objForm, HttpServletRequest a_objRequest, HttpSession a_objSession) throws Exception{
		try {
			// The form is captured as before-state XML. If that fails, processUpdate still runs
			// with whatever m_strBeforeStateXML already holds.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(a_objForm, null);
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		int result = processUpdate("ADSS.Module.CERTIFICATION_SERVICE", "ADSS.SubModule.CERTIFICATION_SERVICE.CV_CERTIFICATES",
				"DELETE", a_objForm, (String)a_objSession.getAttribute("user"), new Date(), m_strBeforeStateXML, a_objRequest);
				
		// The three result codes map to pending, success and error messages; any other value sets
		// no message.
		if( result == OPERATION_PENDING ){
			ASC_WebUtil.setActionMessage(a_objSession, "PENDING_MESSAGE", "dual.control.success");
		}else if(result == OPERATION_COMPLETED){
			ASC_WebUtil.setActionMessage(a_objRequest.getSession(false), "SUCCESS_MESSAGE", "issued.cv.cert.delete.success");
		}else if(result == OPERATION_FAILED){
			ASC_WebUtil.setActionMessage(a_objRequest.getSession(false), "ERROR_MESSAGE", "03023");
		}
	}
	
	public String activate( ) throws Exception {

		if (!isValidToken()) {
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		try {
			// A fresh form keeps the incoming id and status, so the before-state XML records the
			// old status. The shared form is then set to ACTIVE and passed on as the new state.
			ASC_ManageCvCertificateForm obj_form = new ASC_ManageCvCertificateForm();
			obj_form.setCertificateID(m_objManageCvCertificateForm.getCertificateID());
			obj_form.setCertStatus(m_objManageCvCertificateForm.getCertStatus());
			m_objManageCvCertificateForm.setCertStatus("ACTIVE");
			m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_form, null);
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		// Activation is submitted under the ACTIVATE operation constant, while suspend submits
		// "UPDATE".
		int result = processUpdate(	"ADSS.Module.CERTIFICATION_SERVICE", 
									"ADSS.SubModule.CERTIFICATION_SERVICE.CV_CERTIFICATES",
									ASC_ManageCvCertificateForm.ACTIVATE, m_objManageCvCertificateForm, 
									(String)obj_session.getAttribute("user"), 
									new Date(), m_strBeforeStateXML, request);
		
		if( result == OPERATION_PENDING ){
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}else if(result == OPERATION_COMPLETED){
			ASC_WebUtil.setActionMessage(obj_session, "SUCCESS_MESSAGE", "issued.cv.cert.activated.success");
		}else if(result == OPERATION_FAILED){
			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "03086");
		}
		return list();
	}
	
	public String suspend() throws Exception {
		
		if (!isValidToken()) {
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		try {
			// This follows the same pattern as activate: the old id and status go into the
			// before-state copy, and the shared form carries SUSPENDED to processUpdate.
			ASC_ManageCvCertificateForm obj_form = new ASC_ManageCvCertificateForm();
			obj_form.setCertificateID(m_objManageCvCertificateForm.getCertificateID());
			obj_form.setCertStatus(m_objManageCvCertificateForm.getCertStatus());
			m_objManageCvCertificateForm.setCertStatus("SUSPENDED");
			m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_form, null);
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		int result = processUpdate(	"ADSS.Module.CERTIFICATION_SERVICE", 
									"ADSS.SubModule.CERTIFICATION_SERVICE.CV_CERTIFICATES", 
									"UPDATE", m_objManageCvCertificateForm, 
									(String)obj_session.getAttribute("user"), 
									new Date(), m_strBeforeStateXML, request);
		
		if( result == OPERATION_PENDING ){
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}else if(result == OPERATION_COMPLETED){
			ASC_WebUtil.setActionMessage(obj_session, "SUCCESS_MESSAGE", "issued.cv.cert.suspended.success");
		}else if(result == OPERATION_FAILED){
			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "03087");

		}
		// The grid is rebuilt through list(), which reapplies any sort parameters on this request.
		return list();
	}
}
