/*
 * Struts 2 action behind the certificate template pages of three console modules, selected by the
 * short module key "KM", "MCA" or "certification". Each entry point checks the user's rights
 * against module and submodule IDs derived from that key, loads templates through the DAOs, puts
 * lists for the JSPs into the HTTP session and returns a result name ending in the module key.
 * Insert, update and delete hand the form and a before-state XML snapshot to the inherited
 * processUpdate, set a message from its status and then rebuild the list page.
 * processViewCertButton stores the loaded template in session as "certTemplate", and
 * processUpdateCertButton reads it back from there. validate runs against the bound form and picks
 * the result that actionErrorOccurred returns when errors exist.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.enums.ASC_HashAlgorithmEnum;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * Implements ValidationErrorAware so that, after validation fails, the framework asks
 * actionErrorOccurred which result to show instead of using a fixed one.
 */
public class ASC_CertTemplateAction extends ASC_CommonAction implements ValidationErrorAware { 

	/**
	 * Shared by every instance; used for debug output and for access-denied logging through
	 * logAccessDeniedEvent.
	 */
	private static final ASC_LogManager m_logger = new ASC_LogManager(ASC_CertTemplateAction.class);
	/**
	 * Passed unchanged to processPagingTraverse as the page size argument; the actual fetch later
	 * takes its size from the form's getIntFetchRecSize.
	 */
	private int intFetchRecSize;
	/**
	 * Short module key from the request or, on the list page, from the session "module" attribute;
	 * it picks permission IDs, the display label and the suffix of every result name.
	 */
	private String moduleId;
	/**
	 * Result shown after validation errors; stays "input" unless validate switches it to the
	 * template form page for insert or update.
	 */
	private String m_errorResult = "input";

	/**
	 * Returned by getModel, so request parameters bind to this form; several methods replace it
	 * with the bean returned by getFormBeanOfXmlTemplate.
	 */
	private ASC_CertTemplateForm m_objCertTemplateForm = null;

	/**
	 * The form is created per action instance, so each request starts from empty form fields
	 * before binding.
	 */
	public ASC_CertTemplateAction() {
		this.m_objCertTemplateForm = new ASC_CertTemplateForm();
	}

	@Override
	public ASC_CertTemplateForm getModel() {
		return m_objCertTemplateForm;
	}

	/**
	 * The error text is ignored; the outcome depends only on what validate stored in
	 * m_errorResult.
	 */
	@SuppressWarnings("unused")
	public String actionErrorOccurred(String a_strError) {
		return m_errorResult;
	}
	
	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}


	/**
	 * This method loads the certificate template from database and holds the 
	 * list in session. This list is used to populate the overview.jsp screen.
	 * 
	 * @throws Exception
	 */
	public String processLoadManageCertPage() throws Exception {	
		// Created before the permission check so it can be closed on the access-denied path as
		// well as at the end.
		ASC_GenericConsoleDAO obj_DAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");
		HttpSession m_session = request.getSession(false);
		List<ASC_PurposeEnum> list_certificateTemplates;
		// Without a module parameter the module stored in session is reused; if that is null too,
		// the getModuleId(String) calls below throw a NullPointerException on equalsIgnoreCase.
		if(getModuleId() == null || getModuleId().isEmpty()){
			setModuleId((String)m_session.getAttribute("module"));
		}
		// Rights are checked with the mapped IDs, for example "MCA" becomes
		// "ADSS.Module.MANAGE_CAS" and "ADSS.SubModule.MANAGE_CAS.CERTIFICATE_TEMPLATES"; an
		// unknown key maps to empty strings.
		if(!ASC_UserManager.isSubModuleAuthorized((String) request.getSession(false).getAttribute("user"),  getModuleId(getModuleId()), getSubModuleId(getModuleId()))) {
			ASC_CommonAction.logAccessDeniedEvent((String) request.getSession(false).getAttribute("user"), getModuleId(getModuleId()), getSubModuleId(getModuleId()), m_logger);
			obj_DAO.clearSession();
			obj_DAO.closeSession("ADSS.Module.COMMON");
			return "accessDenied";
		}
		// Updates the form's paging state, which is read back on the next line as the first record
		// to fetch.
		processPagingTraverse(request, m_objCertTemplateForm, getModuleId(getModuleId()), "CertificateTemplate", intFetchRecSize, "");

		// The long start pointer is narrowed to int for the DAO call.
		int intStartRecPointer = new Long(m_objCertTemplateForm.getStartRecordPointer()).intValue();

		// Sort column and order change only when the request carries them, so paging through a
		// sorted list keeps the earlier sort held in the form.
		if (request.getParameter("sortColumn") != null)
			m_objCertTemplateForm.setSortedColumn(request.getParameter("sortColumn"));

		if (request.getParameter("sortOrder") != null)
			m_objCertTemplateForm.setSortedOrder(request.getParameter("sortOrder"));


		m_session.setAttribute("displayLabel", getDisplayLabel(getModuleId()));
		// Full purpose list for the page, filtered below in step with the template rows.
		list_certificateTemplates = getPurposeEnumList();
		
		ASC_CommonDAO obj_commonDAO = ASC_CommonDAO.getInstance("ADSS.Module.COMMON");
		// Loads one page of templates, starting at the record pointer and sorted by the form's
		// column and order.
		List<CertificateTemplate> list_CertificateTemplates = obj_commonDAO.loadLicensedTempaltes(intStartRecPointer, m_objCertTemplateForm.getIntFetchRecSize(), m_objCertTemplateForm.getSortedColumn(), m_objCertTemplateForm.getSortedOrder());
		
		// Upper-casing lets "certification" match "CERTIFICATION"; any other key skips filtering.
		// In each case, when that module's EPASSPORT_CSCA submodule is not licensed, CSCA, DS and
		// MASTER_LIST_SIGNING are removed both from the rows (compared by stored purpose string)
		// and from the purpose list.
		switch (getModuleId().toUpperCase()) {
		case "MCA":
			if (!ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS","EPASSPORT_CSCA")) {
				list_CertificateTemplates.removeIf(template -> template.getCertificatePurpose().equals(ASC_PurposeEnum.CSCA.name()));
				list_certificateTemplates.removeIf(purpose -> purpose.name().equals(ASC_PurposeEnum.CSCA.name()));
				list_CertificateTemplates.removeIf(template -> template.getCertificatePurpose().equals(ASC_PurposeEnum.DS.name()));
				list_certificateTemplates.removeIf(purpose -> purpose.name().equals(ASC_PurposeEnum.DS.name()));
				list_CertificateTemplates.removeIf(template -> template.getCertificatePurpose().equals(ASC_PurposeEnum.MASTER_LIST_SIGNING.name()));
				list_certificateTemplates.removeIf(purpose -> purpose.name().equals(ASC_PurposeEnum.MASTER_LIST_SIGNING.name()));
			}
			break;

		case "KM":
			if (!ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER","EPASSPORT_CSCA")) {
				list_CertificateTemplates.removeIf(template -> template.getCertificatePurpose().equals(ASC_PurposeEnum.CSCA.name()));
				list_certificateTemplates.removeIf(purpose -> purpose.name().equals(ASC_PurposeEnum.CSCA.name()));
				list_CertificateTemplates.removeIf(template -> template.getCertificatePurpose().equals(ASC_PurposeEnum.DS.name()));
				list_certificateTemplates.removeIf(purpose -> purpose.name().equals(ASC_PurposeEnum.DS.name()));
				list_CertificateTemplates.removeIf(template -> template.getCertificatePurpose().equals(ASC_PurposeEnum.MASTER_LIST_SIGNING.name()));
				list_certificateTemplates.removeIf(purpose -> purpose.name().equals(ASC_PurposeEnum.MASTER_LIST_SIGNING.name()));
			}
			break;
		case "CERTIFICATION":
			if (!ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE","EPASSPORT_CSCA")) {
				list_CertificateTemplates.removeIf(template -> template.getCertificatePurpose().equals(ASC_PurposeEnum.CSCA.name()));
				list_certificateTemplates.removeIf(purpose -> purpose.name().equals(ASC_PurposeEnum.CSCA.name()));
				list_CertificateTemplates.removeIf(template -> template.getCertificatePurpose().equals(ASC_PurposeEnum.DS.name()));
				list_certificateTemplates.removeIf(purpose -> purpose.name().equals(ASC_PurposeEnum.DS.name()));
				list_CertificateTemplates.removeIf(template -> template.getCertificatePurpose().equals(ASC_PurposeEnum.MASTER_LIST_SIGNING.name()));
				list_certificateTemplates.removeIf(purpose -> purpose.name().equals(ASC_PurposeEnum.MASTER_LIST_SIGNING.name()));
			}
			break;
		}
		// Runs after filtering, so rows removed for licensing are not passed to it.
		verifyHmacForGrid(list_CertificateTemplates);
		m_session.removeAttribute("cert_templates");
		// The JSP reads the filtered purposes and rows from these two session attributes.
		m_session.setAttribute("listCertificateTemplatePurpose", list_certificateTemplates);
		m_session.setAttribute("cert_templates", list_CertificateTemplates);
		// Both DAOs are cleared and closed before returning; neither is used again after this
		// point.
		obj_commonDAO.clearSession();
		obj_commonDAO.closeSession("ADSS.Module.COMMON");
		obj_DAO.clearSession();
		obj_DAO.closeSession("ADSS.Module.COMMON");
		// For example module "MCA" gives the result "list_MCA".
		return "list_"+getModuleId();
	}

	/**
	 * Returns a new mutable list of every key usage except UNKNOWN; a new list is needed because
	 * callers remove assigned entries from it.
	 */
	private List<ASC_KeyUsageEnum> getAllowedKeyUsageEnumList() {
		List<ASC_KeyUsageEnum>  keyUsageListWithoutUnknown;

		keyUsageListWithoutUnknown = new ArrayList<ASC_KeyUsageEnum>(Arrays.asList(ASC_KeyUsageEnum.values()));
		keyUsageListWithoutUnknown.remove(ASC_KeyUsageEnum.UNKNOWN);
		return keyUsageListWithoutUnknown;
	}
	
	/**
	 * Copies the inherited extended key usage list before removing ACROBAT_AUTHENTIC_DOCUMENTS, so
	 * the removal, and later removals by callers, never touch the list that
	 * getExtendedKeyUsageEnumList returned.
	 */
	private List<ASC_ExtendedKeyUsageEnum> getExtendedKeyUsageEnumWithoutAcrobatCardTransList() {
		List<ASC_ExtendedKeyUsageEnum> extendedKeyUsageListWithoutUnknownAndAcrobatCardTrans = new ArrayList<ASC_ExtendedKeyUsageEnum>(getExtendedKeyUsageEnumList());
		extendedKeyUsageListWithoutUnknownAndAcrobatCardTrans.remove(ASC_ExtendedKeyUsageEnum.ACROBAT_AUTHENTIC_DOCUMENTS);
			
		
		return extendedKeyUsageListWithoutUnknownAndAcrobatCardTrans;
	}


	/**
	 * This method will display the jsp to load certificate template 
	 * for user input.
	 * 
	 * @throws Exception
	 */
	public String initInsert() throws Exception {
		
		List<ASC_PurposeEnum> list_CertificateTemplates;
		HttpSession m_session = request.getSession(false);
		
		// A read-only role for "UPDATE" on this submodule ends the request before any session
		// attribute is changed.
		if(ASC_UserManager.isRoleReadOnly((String) request.getSession(false).getAttribute("user"), null, getSubModuleId(getModuleId()), "UPDATE")){
			ASC_CommonAction.logAccessDeniedEvent((String) request.getSession(false).getAttribute("user"), getModuleId(getModuleId()), getSubModuleId(getModuleId()), m_logger);
			return "accessDenied";
		}
		// Clears lists left by an earlier view or duplicate so the insert page starts with every
		// usage unassigned.
		m_session.removeAttribute("key_usage");
	    m_session.removeAttribute("assigned_key_usage");
	    m_session.removeAttribute("certificate_types");
	    m_session.removeAttribute("assigned_certificate_types");
	    List<ASC_KeyUsageEnum> obj_allowedKeyUsages = this.getAllowedKeyUsageEnumList();
        List<ASC_ExtendedKeyUsageEnum> obj_allowedExtendedKeyUsages = this.getExtendedKeyUsageEnumWithoutAcrobatCardTransList();

		m_session.setAttribute("displayLabel", getDisplayLabel(getModuleId()));

		list_CertificateTemplates = getPurposeEnumList();
		// Here the KEY_MANAGER license decides the filtering for every module, unlike the list
		// page, which checks the current module's license.
		if(!ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER","EPASSPORT_CSCA")) {
			list_CertificateTemplates.removeIf(purpose -> purpose.name().equals(ASC_PurposeEnum.CSCA.name()));
			list_CertificateTemplates.removeIf(purpose -> purpose.name().equals(ASC_PurposeEnum.DS.name()));
			list_CertificateTemplates.removeIf(purpose -> purpose.name().equals(ASC_PurposeEnum.MASTER_LIST_SIGNING.name()));
		}
		m_session.setAttribute("listCertificateTemplatePurpose", list_CertificateTemplates);
		m_session.setAttribute("key_usage", obj_allowedKeyUsages);
		m_session.setAttribute("certificate_types", obj_allowedExtendedKeyUsages);
		// New templates start with SHA256 selected as the signature hash.
		m_objCertTemplateForm.setSelectedSignatureAlgorithm("SHA256");
		return "load_cert_template_"+getModuleId();
	}


	/**
	 * The function is called when user clicks on Duplicate button in the view.jsp screen of certificate template.
	 * It will set the input parameters into the certificateForm if the user wants to insert a new certificate template
	 * and clicks on Insert button after modifying the result.
	 * 
	 * @throws Exception
	 */
	public String initDuplicateCertTemplate() throws Exception {

		if (ASC_UserManager.isRoleReadOnly((String) request.getSession(false).getAttribute("user"), null, getSubModuleId(getModuleId()), "UPDATE")) {
			ASC_CommonAction.logAccessDeniedEvent((String) request.getSession(false).getAttribute("user"), getModuleId(getModuleId()), getSubModuleId(getModuleId()), m_logger);
			return "accessDenied";
		}

		// Fills the form and session lists from the stored template chosen by rdRequestID; its
		// returned result name is not used.
		processViewCertButton();
		// In case of duplicate, only certificate template name can be different so set certificate template id and name fields to blank.
		m_objCertTemplateForm.setTemplateId(null);
		m_objCertTemplateForm.setTemplateName(null);
		m_objCertTemplateForm.setTemplateDescription(null);
		// Same page as insert, so saving a duplicate goes through processInsertCertButton and its
		// unique-name check.
		return "load_cert_template_" + getModuleId();
	}

	/**
	 * This function is called from view.jsp screen of manage certificate template.
	 * It fetches the details of certificate template from the database for the id included in 
	 * the certificate template form. Later on these details are set in the same certificate template form
	 * and displayed on the view output screen.
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public String processViewCertButton() throws Exception {		
		// Viewing needs only submodule access; read-only roles pass this check.
		if(!ASC_UserManager.isSubModuleAuthorized((String) request.getSession(false).getAttribute("user"),  getModuleId(getModuleId()), getSubModuleId(getModuleId()))) {
			ASC_CommonAction.logAccessDeniedEvent((String) request.getSession(false).getAttribute("user"), getModuleId(getModuleId()), getSubModuleId(getModuleId()), m_logger);
			return "accessDenied";
		}
		ASC_GenericConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");
			HttpSession m_session = request.getSession(false);
			// The hmac field carries a status marker; "TAMPERED" and
			// "PKCS11_DEVICE_CONNECTION_ERROR" each add a warning, any other value adds none, and
			// a null value throws.
			if(m_objCertTemplateForm.getHmac().equals("TAMPERED")) {
				ASC_WebUtil.setActionMessage(m_session, "WARNING_MESSAGE", "manage.warning.hmac");
			}else if(m_objCertTemplateForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
				ASC_WebUtil.setActionMessage(m_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			}
			// Stale lists are removed first so the page never mixes them with this template's
			// data.
			m_session.removeAttribute("certTemplate");
			m_session.removeAttribute("key_usage");
			m_session.removeAttribute("assigned_key_usage");
			m_session.removeAttribute("certificate_types");
			m_session.removeAttribute("assigned_certificate_types");
			
			
		    // New lists for each call; assigned entries are moved out of them below.
		    List<ASC_KeyUsageEnum> list_allowedKeyUsages = this.getAllowedKeyUsageEnumList();
		    List<ASC_ExtendedKeyUsageEnum> list_allowedExtendedKeyUsages = this.getExtendedKeyUsageEnumWithoutAcrobatCardTransList();
		   

			// get the template data from DB and currently user side validity and type will be same as user has set in form.
			CertificateTemplate m_objCertTemplate = obj_DAO.loadCertificateTemplate(m_objCertTemplateForm.getRdRequestID());

			// Kept in session for processUpdateCertButton, which reads the name, purpose and
			// signature algorithm from it.
			m_session.setAttribute("certTemplate", m_objCertTemplate);
	
			// following code will make form out of db template.
			m_objCertTemplateForm.setRequestType("UPDATE");
			// The returned bean replaces the model, so later setters apply to it.
			m_objCertTemplateForm = obj_DAO.getFormBeanOfXmlTemplate(m_objCertTemplateForm, m_objCertTemplate.getTemplate());

			// Both arrays are assumed non-null here; their length only sizes the lists.
			String[] arr_assignedKeyUsages = m_objCertTemplateForm.getAssignedKeyUsages();
			List<ASC_KeyUsageEnum> list_assignedKeyUsages = new ArrayList<ASC_KeyUsageEnum>(arr_assignedKeyUsages.length);
			
			String[] arr_assignedExtendedKeyUsages = m_objCertTemplateForm.getAssignedExtendedKeyUsages();
			List<ASC_ExtendedKeyUsageEnum> list_assignedExtendedKeyUsages = new ArrayList<ASC_ExtendedKeyUsageEnum>(arr_assignedExtendedKeyUsages.length);
		
			//Filling key usages array from the key usage list
			for (String assignedKeyUsage:arr_assignedKeyUsages) {
				// Each assigned name is compared with every allowed enum; empty names are skipped,
				// a name that is not an enum constant makes valueOf throw
				// IllegalArgumentException, and UNKNOWN is never added because it is not in the
				// allowed list.
				for (ASC_KeyUsageEnum allowedKeyUsageEnum :list_allowedKeyUsages) {
					if (!ASC_Util.isNullOrEmpty(assignedKeyUsage) && allowedKeyUsageEnum == ASC_KeyUsageEnum.valueOf(assignedKeyUsage)) {
						list_assignedKeyUsages.add(allowedKeyUsageEnum);
					}
				}
			}
			//Removing assigned key usages from list
			for (ASC_KeyUsageEnum assignedKeyUsageEnum : list_assignedKeyUsages) {
				// After this the allowed list holds only unassigned usages, so the page shows two
				// disjoint lists.
				list_allowedKeyUsages.remove(assignedKeyUsageEnum);
			}
			
			
			//Filling extended key usages array from the extended key usage list
			for (String assignedExtendedKeyUsage:arr_assignedExtendedKeyUsages) {
				// Same matching as for key usages; ACROBAT_AUTHENTIC_DOCUMENTS is never added
				// because the allowed list excludes it.
				for (ASC_ExtendedKeyUsageEnum allowedExtendedKeyUsageEnum :list_allowedExtendedKeyUsages) {
					if ( !ASC_Util.isNullOrEmpty(assignedExtendedKeyUsage) &&allowedExtendedKeyUsageEnum == ASC_ExtendedKeyUsageEnum.valueOf(assignedExtendedKeyUsage)) {
						list_assignedExtendedKeyUsages.add(allowedExtendedKeyUsageEnum);
					}
				}
			}
			//Removing assigned extended key usages from list
			for (ASC_ExtendedKeyUsageEnum assignedExtendedKeyUsageEnum : list_assignedExtendedKeyUsages) {
				// Leaves only the unassigned extended key usages for the "certificate_types" list.
				list_allowedExtendedKeyUsages.remove(assignedExtendedKeyUsageEnum);
			}
			
			m_session.setAttribute("displayLabel", getDisplayLabel(getModuleId()));
			// Columns from the database row override whatever the template XML put into these
			// fields.
			m_objCertTemplateForm.setTemplateId(m_objCertTemplate.getId());
			m_objCertTemplateForm.setTemplateName(m_objCertTemplate.getName());
			m_objCertTemplateForm.setTemplateDescription(m_objCertTemplate.getDescription());
			m_objCertTemplateForm.setCertificatePurpose(m_objCertTemplate.getCertificatePurpose());
			m_logger.logDebug(""+m_objCertTemplate.getCertificatePurpose());
			m_logger.logDebug("Loaded validity period : "+m_objCertTemplate.getValidityPeriod());
			m_objCertTemplateForm.setCertValidityPeriod(m_objCertTemplate.getValidityPeriod()+"");
			// Keeps only the hash part, for example "SHA256WithRSA" becomes "SHA256", to match the
			// hash-only choices such as the SHA256 default; this changes the entity that is also
			// stored as "certTemplate".
			if(m_objCertTemplate.getSignatureAlgorithm().contains("With")){
				
				int i_index = m_objCertTemplate.getSignatureAlgorithm().indexOf("With");
				m_objCertTemplate.setSignatureAlgorithm(m_objCertTemplate.getSignatureAlgorithm().substring(0, i_index));
			}
			m_objCertTemplateForm.setSelectedSignatureAlgorithm(m_objCertTemplate.getSignatureAlgorithm());
			m_session.setAttribute("key_usage",  list_allowedKeyUsages);
			m_session.setAttribute("assigned_key_usage",  list_assignedKeyUsages);
			m_session.setAttribute("certificate_types", list_allowedExtendedKeyUsages);
			m_session.setAttribute("assigned_certificate_types", list_assignedExtendedKeyUsages);
			// Cleared so a failure before the snapshot leaves no snapshot from an earlier
			// template.
			m_strBeforeStateXML = null;
			if ("CA".equalsIgnoreCase(m_objCertTemplateForm.getSelectedType())) {
				// A stored path length of "-1" is shown as "None"; other values stay as they are.
				m_objCertTemplateForm.setPathLength("-1".equalsIgnoreCase(m_objCertTemplateForm.getPathLength()) ? "None" : m_objCertTemplateForm.getPathLength());
			}	
			// Taken after all adjustments, so the before-state matches what the page shows and is
			// later passed to processUpdate.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objCertTemplateForm, new ASC_ObjectHandlerImpl());
		}  catch (Exception e) {
			// Rethrown unchanged; the finally block closes the DAO whether loading worked or
			// failed.
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return "load_cert_template_"+getModuleId();		
	}


	/**
	 * To delete certificate template from the database on the passed id included
	 * in the certificate form.
	 * 
	 * @throws Exception
	 */
	public String processDeleteCertTemplate() throws Exception {
		// Deleting needs the "DELETE" right, checked separately from the "UPDATE" right used by
		// insert and update.
		if(ASC_UserManager.isRoleReadOnly((String) request.getSession(false).getAttribute("user"), null, getSubModuleId(getModuleId()), "DELETE")){
			ASC_CommonAction.logAccessDeniedEvent((String) request.getSession(false).getAttribute("user"), getModuleId(getModuleId()), getSubModuleId(getModuleId()), m_logger);
			return "accessDenied";
		}
		
		// The token is checked only after the role check; a failed token returns "notAuthorized"
		// before any data is loaded.
		if(!isValidToken())
			return "notAuthorized";

		HttpSession obj_session = request.getSession(false);
		ASC_GenericConsoleDAO obj_DAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");

		// The template to delete is chosen by rdRequestID and rebuilt into the form so the delete
		// carries full template data.
		CertificateTemplate loadCertificateTemplate = obj_DAO.loadCertificateTemplate(m_objCertTemplateForm.getRdRequestID());

		// following code will make form out of db template.
		m_objCertTemplateForm = obj_DAO.getFormBeanOfXmlTemplate(m_objCertTemplateForm, loadCertificateTemplate.getTemplate());
		m_objCertTemplateForm.setTemplateId(m_objCertTemplateForm.getRdRequestID());
		m_objCertTemplateForm.setTemplateName(loadCertificateTemplate.getName());
		m_objCertTemplateForm.setTemplateDescription(loadCertificateTemplate.getDescription());
		m_objCertTemplateForm.setCertValidityPeriod(loadCertificateTemplate.getValidityPeriod()+"");
		// Snapshot of the template as it is before deletion, passed as the before-state.
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objCertTemplateForm, new ASC_ObjectHandlerImpl());
		// The status is compared with the three constants below; any other value sets no message.
		int result = processUpdate(getModuleId(getModuleId()), getSubModuleId(getModuleId()), "DELETE", m_objCertTemplateForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
		if(result == OPERATION_PENDING){
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if(result == OPERATION_COMPLETED){
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managecerttemplate.delete.success");
		}
		else if(result == OPERATION_FAILED){
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "24010");
		}

		// The list page is rebuilt in the same request so the result reflects the delete or the
		// pending request.
		return processLoadManageCertPage();
	}


	/**
	 * View certificate template
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public String viewCertTemplate() throws Exception {
		if(!ASC_UserManager.isSubModuleAuthorized((String) request.getSession(false).getAttribute("user"),  getModuleId(getModuleId()), getSubModuleId(getModuleId()))) {
			ASC_CommonAction.logAccessDeniedEvent((String) request.getSession(false).getAttribute("user"), getModuleId(getModuleId()), getSubModuleId(getModuleId()), m_logger);
			return "accessDenied";
		}
		HttpSession obj_session = request.getSession(false);
		// Removed first so an invalid ID does not leave an earlier template's statements in
		// session.
		obj_session.removeAttribute("pkistatements");
		ASC_GenericConsoleDAO obj_DAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");
		// This view takes the ID from the "template" parameter, not from rdRequestID as the edit
		// paths do.
		String str_templateID = request.getParameter("template");
		m_objCertTemplateForm.setTemplateId(str_templateID);
		m_logger.logDebug("Certificate template ID: "+ m_objCertTemplateForm.getTemplateId());
		CertificateTemplate m_objCertTemplate = obj_DAO.loadCertificateTemplate(m_objCertTemplateForm.getTemplateId());
		// An unknown ID closes the DAO, sets error 24013 and falls back to the list page instead
		// of showing an empty view.
		if (m_objCertTemplate == null) {
			obj_DAO.clearSession();
			obj_DAO.closeSession("ADSS.Module.COMMON");
			m_logger.logError("Invalid certificate template ID");
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "24013");
			return processLoadManageCertPage();
		}
		// The returned bean is not kept; the view relies on the fields set on the existing form
		// here and below.
		obj_DAO.getFormBeanOfXmlTemplate(m_objCertTemplateForm, m_objCertTemplate.getTemplate());
		m_objCertTemplateForm.setTemplateId(m_objCertTemplate.getId());
		m_objCertTemplateForm.setTemplateName(m_objCertTemplate.getName());
		// The stored purpose name is turned into its display value; a stored name that is not an
		// enum constant makes valueOf throw.
		m_objCertTemplateForm.setCertificatePurpose(ASC_PurposeEnum.valueOf(m_objCertTemplate.getCertificatePurpose()).getValue());
		m_objCertTemplateForm.setCertValidityPeriod(m_objCertTemplate.getValidityPeriod()+"");
		m_objCertTemplateForm.setSelectedSignatureAlgorithm(m_objCertTemplate.getSignatureAlgorithm());
		m_objCertTemplateForm.setTemplateDescription(m_objCertTemplate.getDescription());

		// Built before the display strings; the map goes into the "pkistatements" session
		// attribute below.
		Map<Integer, List<String>> pkiDisclosureStmtMap = this.populatePkiDisclosureStmts(m_objCertTemplateForm);

		// Each helper turns form flags into a display value; most of them yield null when nothing
		// is selected, while the two key usage helpers yield an empty string.
		m_objCertTemplateForm.setBasicConstraint(this.buildBasicConstraint(m_objCertTemplateForm));
		m_objCertTemplateForm.setSubjectAlternativeName(this.buildSubjectAlternativeName(m_objCertTemplateForm));
		m_objCertTemplateForm.setIssuerAlternativeName(this.buildIssuerAlternativeName(m_objCertTemplateForm));
		m_objCertTemplateForm.setPermittedNameConstraints(this.buildPermittedNameConstraints(m_objCertTemplateForm));
		m_objCertTemplateForm.setExcludedNameConstraints(this.buildExcludedNameConstraints(m_objCertTemplateForm));
		m_objCertTemplateForm.setKeyUsages(this.buildKeyUsages(m_objCertTemplateForm));
		m_objCertTemplateForm.setExtendedKeyUsages(this.buildExtendedKeyUsages(m_objCertTemplateForm));
		m_objCertTemplateForm.setNetscapeCertTypeView(this.buildNetscapeTypeView(m_objCertTemplateForm));
		obj_session.setAttribute("pkistatements", pkiDisclosureStmtMap);
		m_logger.logDebug("Certificate template loaded");
		obj_DAO.clearSession();
		obj_DAO.closeSession("ADSS.Module.COMMON");
		return "viewCertTemplate";
	}


	/**
	 * Populate pki disclosure statements from form return as map.
	 */
	private Map<Integer, List<String>> populatePkiDisclosureStmts(ASC_CertTemplateForm m_objCertTemplateForm) {
		
		// Keys are consecutive indexes from 0 in the order the statements appear in the hidden
		// field.
		Map<Integer, List<String>> pkiDisclosureInnerStmtMap = new HashMap<Integer, List<String>>();
		List<String> list = null;
		int key = 0;
		if (m_objCertTemplateForm.isPkiDisclosureStmtEnable()) {
			String str_pdsHidden = m_objCertTemplateForm.getPdsHidden();
			
			if (str_pdsHidden != null && !str_pdsHidden.isEmpty()) {
				// PDS Hidden String is saved for qualified certificate statement containing uris and language weather qualified certificate statement is checked or not
				String[] str_arrPDSList = str_pdsHidden.split("!!"); // multiple selected PDS statements are saved with  '!!' seperator
				if (str_arrPDSList != null && str_arrPDSList.length > 0) {
					for (String str_pds : str_arrPDSList) {
						list = new ArrayList<String>();
						// Each entry is "uri,language"; for example "uriA,en!!uriB,de" gives
						// {0=[uriA, en], 1=[uriB, de]}; an entry without a comma throws
						// ArrayIndexOutOfBoundsException.
						String[] str_arrPDS = str_pds.split(",");
						list.add(str_arrPDS[0]); //0 index is url
						list.add(str_arrPDS[1]); // 1 index is language
						pkiDisclosureInnerStmtMap.put(key, list);
						key ++;
					}
				}
			}
		}
		// Empty when the flag is off or the hidden field is null or empty.
		return pkiDisclosureInnerStmtMap;
	}

	/**
	 * Function called from initInsert.jsp screen when user clicks on insert button to 
	 * insert certificate form to the database.
	 * 
	 * @throws Exception
	 */
	public String processInsertCertButton() throws Exception {
		// Same "UPDATE" right as edit; read-only roles cannot insert.
		if (ASC_UserManager.isRoleReadOnly((String) request.getSession(false).getAttribute("user"), null, getSubModuleId(getModuleId()), "UPDATE")) {
			ASC_CommonAction.logAccessDeniedEvent((String) request.getSession(false).getAttribute("user"), getModuleId(getModuleId()), getSubModuleId(getModuleId()), m_logger);
			return "accessDenied";
		}
		
		if(!isValidToken())
			return "notAuthorized";

		ASC_GenericConsoleDAO obj_DAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");
		HttpSession obj_session = request.getSession(false);

		// Names must be unique: any existing template with this name returns to the form with
		// error 24011 and nothing is saved.
		List obj_list = obj_DAO.loadCertTemplate(m_objCertTemplateForm.getTemplateName());

		if ((obj_list != null) && (!obj_list.isEmpty())) {
			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "24011");
			obj_DAO.clearSession();
			obj_DAO.closeSession("ADSS.Module.COMMON");

			return "load_cert_template_"+getModuleId();
		}
		// The DAO is closed before processUpdate, which is given only the form and request.
		obj_DAO.clearSession();
		obj_DAO.closeSession("ADSS.Module.COMMON");
		
		// Only the text before the first comma is kept; a value without a comma is kept whole.
		m_objCertTemplateForm.setSelectedSignatureAlgorithm(m_objCertTemplateForm.getSelectedSignatureAlgorithm().split(",")[0]);
		
		// Surrounding spaces are trimmed from the ID before it is saved.
		m_objCertTemplateForm.setTemplateId(m_objCertTemplateForm.getTemplateId().trim());
		// m_strBeforeStateXML is passed as it stands on this action; validate sets it to null when
		// insert validation fails.
		int result = processUpdate(getModuleId(getModuleId()), getSubModuleId(getModuleId()), "INSERT", m_objCertTemplateForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
		if(result == OPERATION_PENDING){
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if(result == OPERATION_COMPLETED){
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managecerttemplate.insert.success");
		}
		else if(result == OPERATION_FAILED){
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "24012");
		}

		return processLoadManageCertPage();
	}


	/**
	 * Function called from initDuplicateCertTemplate.jsp screen when user clicks on update button 
	 * to update the certificate form to the database.
	 * 
	 * @throws Exception
	 */
	public String processUpdateCertButton() throws Exception {

		// Update is allowed only for roles that are not read-only for "UPDATE" on this submodule.
		if (ASC_UserManager.isRoleReadOnly((String) request.getSession(false).getAttribute("user"), null, getSubModuleId(getModuleId()), "UPDATE")) {
			ASC_CommonAction.logAccessDeniedEvent((String) request.getSession(false).getAttribute("user"), getModuleId(getModuleId()), getSubModuleId(getModuleId()), m_logger);
			return "accessDenied";
		}
		 		
		if(!isValidToken())
			return "notAuthorized";

		HttpSession obj_session = request.getSession(false);
		

		// Set by processViewCertButton; when present, the stored name and purpose override the
		// submitted ones, so those two fields cannot be changed by an update.
		CertificateTemplate m_objCertTemplate = (CertificateTemplate) obj_session.getAttribute("certTemplate");
		if (m_objCertTemplate != null) {
			m_objCertTemplateForm.setTemplateName(m_objCertTemplate.getName());
			m_objCertTemplateForm.setCertificatePurpose(m_objCertTemplate.getCertificatePurpose());
			// For the three listed purposes a submitted SHA224 or SHA1 is replaced by the stored
			// algorithm, which processViewCertButton reduced to its hash part.
			if ((m_objCertTemplateForm.getCertificatePurpose().equalsIgnoreCase("EV_CODE_SIGNING") ||
					m_objCertTemplateForm.getCertificatePurpose().equalsIgnoreCase("SSL_SERVER_AUTHENTICATION") ||
					m_objCertTemplateForm.getCertificatePurpose().equalsIgnoreCase("EV_TLS_SERVER_AUTHENTICATION")) &&
					(m_objCertTemplateForm.getSelectedSignatureAlgorithm().equalsIgnoreCase(ASC_HashAlgorithmEnum.SHA224.toString()) || m_objCertTemplateForm.getSelectedSignatureAlgorithm().equalsIgnoreCase("SHA1")))
					m_objCertTemplateForm.setSelectedSignatureAlgorithm(m_objCertTemplate.getSignatureAlgorithm());
		}
		// The record being edited is identified by rdRequestID, not by a submitted template ID.
		m_objCertTemplateForm.setTemplateId(m_objCertTemplateForm.getRdRequestID());
		// As on insert, only the part before the first comma is kept.
		m_objCertTemplateForm.setSelectedSignatureAlgorithm(m_objCertTemplateForm.getSelectedSignatureAlgorithm().split(",")[0]);
		m_logger.logDebug("PDS Hidden: "+ m_objCertTemplateForm.getPdsHidden());
		
		// The unit "days" is saved as an empty string; every other unit is saved as given.
		if(m_objCertTemplateForm.getPrivateKeyValidityPeriodUnit().equals("days"))
			m_objCertTemplateForm.setPrivateKeyValidityPeriodUnit("");
		
		int result = processUpdate(getModuleId(getModuleId()), getSubModuleId(getModuleId()), "UPDATE", m_objCertTemplateForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		if(result == OPERATION_PENDING){
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if(result == OPERATION_COMPLETED){
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managecerttemplate.update.success");
		}
		else if(result == OPERATION_FAILED){
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "24013");
		}

		// Removed after processUpdate so the next update cannot reuse this template's name and
		// purpose.
		obj_session.removeAttribute("certTemplate");
		return processLoadManageCertPage();
	}

	/**
	 * Case-insensitive; null or any other key gives null, which is then stored as the
	 * "displayLabel" session attribute.
	 */
	public String getDisplayLabel(String module) {
		String displayLabel = null;
		if (module !=null){
			if (module.equalsIgnoreCase("KM"))
				displayLabel = "Key Manager";
			else if (module.equalsIgnoreCase("MCA"))
				displayLabel = "Manage CAs";
			else if(module.equalsIgnoreCase("certification"))
				displayLabel = "Certification Service";
		}
		return displayLabel;
	}
	
	/**
	 * Overloads the no-argument getter; unknown keys give an empty string and a null key throws
	 * NullPointerException.
	 */
	private String getModuleId(String a_moduleName) {
		String strModuleId = "";

		if (a_moduleName.equalsIgnoreCase("KM")) {
			strModuleId = "ADSS.Module.KEY_MANAGER";

		} else if (a_moduleName.equalsIgnoreCase("MCA")) {
			strModuleId = "ADSS.Module.MANAGE_CAS";

		}else if(a_moduleName.equalsIgnoreCase("certification")){
			strModuleId = "ADSS.Module.CERTIFICATION_SERVICE";
		}
		m_logger.logDebug("MODULE ID : "+strModuleId);

		return strModuleId;
	}

	/**
	 * Same keys and null behavior as getModuleId(String); for example "KM" gives
	 * "ADSS.SubModule.KEY_MANAGER.CERTIFICATE_TEMPLATES".
	 */
	private String getSubModuleId(String a_moduleName) {
		String strSubModuleId = "";

		if(a_moduleName.equalsIgnoreCase("KM")) {
			strSubModuleId = "ADSS.SubModule.KEY_MANAGER.CERTIFICATE_TEMPLATES";
		
		} else if (a_moduleName.equalsIgnoreCase("MCA")) {
			strSubModuleId = "ADSS.SubModule.MANAGE_CAS.CERTIFICATE_TEMPLATES";
		
		} else if(a_moduleName.equalsIgnoreCase("certification")){
			strSubModuleId = "ADSS.SubModule.CERTIFICATION_SERVICE.CERTIFICATE_TEMPLATES";
		}
		
		m_logger.logDebug("SUB-MODULE ID : "+strSubModuleId);
		return strSubModuleId;
	}

	/**
	 * "CA" gives Type and PathLength, with a trimmed "-1" shown as "None"; "End_Entity" gives only
	 * Type "End Entity"; any other type returns null. For CA the path length must not be null
	 * because it is trimmed.
	 */
	private Map<String, String> buildBasicConstraint(ASC_CertTemplateForm a_objForm) {
		Map<String, String> basicConstraintsMap = new HashMap<String, String>();
		// Build Basic Constraint
		if("CA".equalsIgnoreCase(a_objForm.getSelectedType())){
			basicConstraintsMap.put("Type", "CA");
			if(a_objForm.getPathLength().trim().equals("-1")){
				basicConstraintsMap.put("PathLength", "None");
			} else{
				basicConstraintsMap.put("PathLength", a_objForm.getPathLength());
			}	
		}else if("End_Entity".equalsIgnoreCase(a_objForm.getSelectedType())){
			basicConstraintsMap.put("Type", "End Entity");
		}else{
			return null;
		}
		return basicConstraintsMap;
	}


	/**
	 * Joins the selected name types with ", " in a fixed order; for example rfc822 and IP address
	 * give "rfc822Name, iPAddress", and no selection gives null.
	 */
	private String buildSubjectAlternativeName(ASC_CertTemplateForm a_objForm) {
		String str_subjectAltName = null;
		// When Subject Alternative Names enabled (selected alternate name types will be all enabled at one time(another time scnario should be handled)
		if(a_objForm.isRfcName()){
			str_subjectAltName = "rfc822Name"; 
		}
		if(a_objForm.isDnsName()){
			if(str_subjectAltName != null)
				str_subjectAltName = "rfc822Name"+", dNSName"; 
			else
				str_subjectAltName = "dNSName"; 
		}
		if(a_objForm.isOtherName()){
			if(str_subjectAltName != null)
				str_subjectAltName = str_subjectAltName+", "+"otherName"; 
			else
				str_subjectAltName = "otherName"; 
		}
		if(a_objForm.isIpAddress()){
			if(str_subjectAltName != null)
				str_subjectAltName = str_subjectAltName+", "+"iPAddress"; 
			else
				str_subjectAltName = "iPAddress"; 
		}

		if(a_objForm.isDirectoryName()){
			if(str_subjectAltName != null)
				str_subjectAltName = str_subjectAltName+", "+"Directory Name"; 
			else
				str_subjectAltName = "Directory Name"; 
		}
		return str_subjectAltName;
	}


	/**
	 * Same joining as the alternative names, but the directory entry is spelled "directoryName";
	 * rfc822 and DNS entries count only when the name constraint flag is set.
	 */
	private String buildPermittedNameConstraints(ASC_CertTemplateForm a_objForm) {
		String str_permittedNameConstraints = null;
		if(a_objForm.isNameConstraint()){
			if(a_objForm.isPermittedRfcName()){
				str_permittedNameConstraints = "rfc822Name"; 
			}
			if(a_objForm.isPermittedDnsName()){
				if(str_permittedNameConstraints != null)
					str_permittedNameConstraints = str_permittedNameConstraints+", dNSName"; 
				else
					str_permittedNameConstraints = "dNSName"; 
			}
		}
		if(a_objForm.isPermittedIpAddress()){
			if(str_permittedNameConstraints != null)
				str_permittedNameConstraints = str_permittedNameConstraints+", iPAddress"; 
			else
				str_permittedNameConstraints = "iPAddress"; 
		}
		if(a_objForm.isPermittedDirectoryName()){
			if(str_permittedNameConstraints != null)
				str_permittedNameConstraints = str_permittedNameConstraints+", directoryName"; 
			else
				str_permittedNameConstraints = "directoryName"; 
		}
		return str_permittedNameConstraints;
	}


	/**
	 * Mirrors buildPermittedNameConstraints, reading the excluded flags instead.
	 */
	private String buildExcludedNameConstraints(ASC_CertTemplateForm a_objForm) {
		String str_excludedNameConstraints = null;
		if(a_objForm.isNameConstraint()){
			if(a_objForm.isExcludedRfcName()){
				str_excludedNameConstraints = "rfc822Name"; 
			}
			if(a_objForm.isExcludedDnsName()){
				if(str_excludedNameConstraints != null)
					str_excludedNameConstraints = str_excludedNameConstraints+", dNSName"; 
				else
					str_excludedNameConstraints = "dNSName"; 
			}
		}
		if(a_objForm.isExcludedIpAddress()){
			if(str_excludedNameConstraints != null)
				str_excludedNameConstraints = str_excludedNameConstraints+", iPAddress"; 
			else
				str_excludedNameConstraints = "iPAddress"; 
		}
		if(a_objForm.isExcludedDirectoryName()){
			if(str_excludedNameConstraints != null)
				str_excludedNameConstraints = str_excludedNameConstraints+", directoryName"; 
			else
				str_excludedNameConstraints = "directoryName"; 
		}
		return str_excludedNameConstraints;
	}


	/**
	 * Appends each display value and ", ", then cuts the last two characters; for example two
	 * usages give "A, B, " and then "A, B". No usages give an empty string, and a name that is not
	 * an enum constant makes valueOf throw.
	 */
	private String buildKeyUsages(ASC_CertTemplateForm a_objForm) {
		String str_keyUsages = "";
		// When at least one key usage is assigned
		String[] arr_assigendKeyUsages = a_objForm.getAssignedKeyUsages();
		if(arr_assigendKeyUsages != null && arr_assigendKeyUsages.length > 0){
			for(String str_keyUsage : arr_assigendKeyUsages){
				str_keyUsages = str_keyUsages + ASC_KeyUsageEnum.valueOf(str_keyUsage).getValue()+", "; 
			}
			str_keyUsages = str_keyUsages.substring(0, str_keyUsages.length()-2);
		}
		return str_keyUsages;
	}


	/**
	 * Same joining and trimming as buildKeyUsages, using the extended key usage enum.
	 */
	private String buildExtendedKeyUsages(ASC_CertTemplateForm a_objForm) {
		String str_extendedKeyUsages = "";
		// When at least one extended key usage is assigned
		String[] arr_assigendExtendedKeyUsages = a_objForm.getAssignedExtendedKeyUsages();
		if(arr_assigendExtendedKeyUsages != null && arr_assigendExtendedKeyUsages.length > 0){
			for(String str_extKeyUsage : arr_assigendExtendedKeyUsages){
				str_extendedKeyUsages = str_extendedKeyUsages + ASC_ExtendedKeyUsageEnum.valueOf(str_extKeyUsage).getValue()+", "; 
			}
			str_extendedKeyUsages = str_extendedKeyUsages.substring(0, str_extendedKeyUsages.length()-2);
		}
		return str_extendedKeyUsages;
	}

	@SuppressWarnings("unused")
	private String[] buildCertificatePolicies(ASC_CertTemplateForm a_objForm) {
		List<String> lst_policyInformation = new ArrayList<String>();

		// When Certificate policy enabled
		if(a_objForm.isPolicyInformation1()){
			String str_policyInformation = "Object ID:"+a_objForm.getCertPolicyId();
			if(a_objForm.getCpsUri() != null){
				str_policyInformation = str_policyInformation+", CPS:"+a_objForm.getCpsUri();
			}
			if(a_objForm.getUserNoticeText() != null){
				str_policyInformation = str_policyInformation+", User Note:"+a_objForm.getUserNoticeText();
			}
			lst_policyInformation.add(str_policyInformation);
		}
		if(a_objForm.isPolicyInformation2()){
			String str_policyInformation = "Object ID:"+a_objForm.getCertPolicyId2();
			if(a_objForm.getCpsUri2() != null){
				str_policyInformation = str_policyInformation+", CPS:"+a_objForm.getCpsUri2();
			}
			if(a_objForm.getUserNoticeText2() != null){
				str_policyInformation = str_policyInformation+", User Note:"+a_objForm.getUserNoticeText2();
			}
			lst_policyInformation.add(str_policyInformation);
		}
		return Arrays.copyOf(lst_policyInformation.toArray(), lst_policyInformation.size(), String[].class);
	}


	@SuppressWarnings("unused")
	private String buildQualifiedStatements(ASC_CertTemplateForm a_objForm) {
		String str_qualifiedCertStmt = null;

		if(a_objForm.isQualifiedCertStmtEnable()){
			if(a_objForm.isSemanticInfoEnable()){
				str_qualifiedCertStmt = "SemanticsInformation(";
				if(a_objForm.isNaturalPersonEnable()){
					if(a_objForm.getNaturalURI() != null && !a_objForm.getNaturalURI().isEmpty()){
						str_qualifiedCertStmt = str_qualifiedCertStmt + "SemanticsId-Natural:"+a_objForm.getNaturalURI()+",";
					}else{
						str_qualifiedCertStmt = str_qualifiedCertStmt + "SemanticsId-Natural,";
					}
				}
				if(a_objForm.isLegalPersonEnable()){
					if(a_objForm.getLegalURI() != null && !a_objForm.getLegalURI().isEmpty()){
						str_qualifiedCertStmt = str_qualifiedCertStmt + "SemanticsId-Legal:"+a_objForm.getLegalURI();
					}else{
						str_qualifiedCertStmt = str_qualifiedCertStmt + "SemanticsId-Legal";
					}
				}
				// Closes the semantics group; with only the natural person selected, the text ends
				// in "SemanticsId-Natural,)".
				str_qualifiedCertStmt = str_qualifiedCertStmt+")";
			}
			if(a_objForm.isSecureSigCrtService()){
				str_qualifiedCertStmt = buildStringWithComma(str_qualifiedCertStmt, "SSCD");
			}
			if(a_objForm.isTransactionLimit()){
				str_qualifiedCertStmt = buildStringWithComma(str_qualifiedCertStmt, "QcEuLimitValue");
				// The limit details follow the label directly, for example
				// "QcEuLimitValue(Currency Code:c, Amount:a, Exponent:e)".
				str_qualifiedCertStmt = str_qualifiedCertStmt + "(Currency Code:"+a_objForm.getCurrencyCode()+", Amount:"+a_objForm.getAmount()+", Exponent:"+a_objForm.getExponent()+")";
			}
			if(a_objForm.isRetentionPeriod()){
				str_qualifiedCertStmt = buildStringWithComma(str_qualifiedCertStmt, "QcEuRetentionPeriod:"+a_objForm.getYears());
			}
			if(a_objForm.isPkiDisclosureStmtEnable()){
				str_qualifiedCertStmt = buildStringWithComma(str_qualifiedCertStmt, "QcEuPDS");

				// PDS Hidden String is saved for qualified certificate statement containing uris and language weather qualified certificate statement is checked or not
				String str_pdsHidden = a_objForm.getPdsHidden();
				if (str_pdsHidden != null && !str_pdsHidden.isEmpty()) {
					String[] str_arrPDSList = str_pdsHidden.split("!!"); // multiple selected PDS statements are saved with  '!!' seperator
					if (str_arrPDSList != null && str_arrPDSList.length > 0) {
						for (String str_pds : str_arrPDSList) {
							String[] str_arrPDS = str_pds.split(",");
							// Each PDS entry is appended straight after "QcEuPDS" with no
							// separator, and needs a comma in its hidden value like
							// populatePkiDisclosureStmts does.
							str_qualifiedCertStmt = str_qualifiedCertStmt+"(URL:"+str_arrPDS[0]+", Language:"+str_arrPDS[1]+")";
						}
					}
				}
			}
			if(a_objForm.isQcTypeEnable()){
				str_qualifiedCertStmt = buildStringWithComma(str_qualifiedCertStmt, "QcType");
				// Sub-types are appended with ", " after "QcType", each in the same fixed order.
				if(a_objForm.isQcTypeESignEnable()){
					str_qualifiedCertStmt = str_qualifiedCertStmt+", QcTypeESign";
				}
				if(a_objForm.isQcTypeESealEnable()){
					str_qualifiedCertStmt = str_qualifiedCertStmt+", QcTypeESeal";
				}
				if(a_objForm.isQcTypeWebEnable()){
					str_qualifiedCertStmt = str_qualifiedCertStmt+", QcTypeWeb";
				}
			}
		}
		return str_qualifiedCertStmt;
	}


	/**
	 * Lists the selected types in a fixed order; for example TLS client plus SMIME give "TLS
	 * Client Authentication, SMIME", and no selection gives null.
	 */
	private String buildNetscapeTypeView(ASC_CertTemplateForm a_objCertTemplateForm) {
		String str_netscapeType = null;
		if(a_objCertTemplateForm.isSslClient()){
			str_netscapeType = "TLS Client Authentication";
		}
		if(a_objCertTemplateForm.isSslServer()){
			str_netscapeType = buildStringWithComma(str_netscapeType, "TLS Server Authentication");
		}
		if(a_objCertTemplateForm.isSmimeEnable()){
			str_netscapeType = buildStringWithComma(str_netscapeType, "SMIME");
		}
		if(a_objCertTemplateForm.isObjectSigning()){
			str_netscapeType = buildStringWithComma(str_netscapeType, "Signature");
		}
		if(a_objCertTemplateForm.isSslCA()){
			str_netscapeType = buildStringWithComma(str_netscapeType, "TLS CA");
		}
		if(a_objCertTemplateForm.isSmimeCaEnable()){
			str_netscapeType = buildStringWithComma(str_netscapeType, "SMIME CA");
		}
		if(a_objCertTemplateForm.isObjectSigningCA()){
			str_netscapeType = buildStringWithComma(str_netscapeType, "Signature CA");
		}
		return str_netscapeType;
	}


	/**
	 * A null first value gives the second value alone; otherwise the two are joined with ", ", for
	 * example ("A", "B") gives "A, B".
	 */
	private String buildStringWithComma(String a_strToMatch, String a_strToBuild) {
		String str_netscapeType = a_strToMatch != null ? a_strToMatch+", ": "";
		str_netscapeType = str_netscapeType + a_strToBuild;

		return str_netscapeType;
	}


	/**
	 * Same joining and fixed order as buildSubjectAlternativeName, reading the issuer flags.
	 */
	private String buildIssuerAlternativeName(ASC_CertTemplateForm a_objForm) {
		String str_issuerAltName = null;

		// When Issuer Alternative Name enabled (selected alternate name types will be all enabled at one time(another time scenario should be handled)
		if(a_objForm.isIssuerRfcName()){
			str_issuerAltName = "rfc822Name"; 
		}
		if(a_objForm.isIssuerDnsName()){
			if(str_issuerAltName != null)
				str_issuerAltName = "rfc822Name"+", dNSName"; 
			else
				str_issuerAltName = "dNSName"; 
		}
		if(a_objForm.isIssuerOtherName()){
			if(str_issuerAltName != null)
				str_issuerAltName = str_issuerAltName+", "+"otherName"; 
			else
				str_issuerAltName = "otherName"; 
		}
		if(a_objForm.isIssuerIpAddress()){
			if(str_issuerAltName != null)
				str_issuerAltName = str_issuerAltName+", "+"iPAddress"; 
			else
				str_issuerAltName = "iPAddress"; 
		}
		if(a_objForm.isIssuerDirectoryName()){
			if(str_issuerAltName != null)
				str_issuerAltName = str_issuerAltName+", "+"Directory Name"; 
			else
				str_issuerAltName = "Directory Name"; 
		}
		return str_issuerAltName;
	}


	public void validate() {
		ActionContext context = ActionContext.getContext();
		// The invoked method name comes from the "method" parameter and decides which error result
		// applies below.
		String actionMethod = context.getParameters().get("method").getValue();
		HttpSession sess_httpSession = request.getSession(false);
		// Stores the module key under "MODULE" before form validation, which receives this
		// session.
		sess_httpSession.setAttribute("MODULE",getModuleId());

		// The form adds its errors to this action, so hasErrors reflects the form's checks.
		m_objCertTemplateForm.validate(this, sess_httpSession);
		if (hasErrors()) {

			// Only update and insert switch the error result to the template form page; other
			// methods keep "input". Insert also clears the before-state snapshot.
			switch (actionMethod) {
			case "processUpdateCertButton":
				this.m_errorResult = "load_cert_template_"+getModuleId();
				break;
			case "processInsertCertButton":
				this.m_strBeforeStateXML = null;
				this.m_errorResult = "load_cert_template_"+getModuleId();
				break;

			}
		}
	}
}
