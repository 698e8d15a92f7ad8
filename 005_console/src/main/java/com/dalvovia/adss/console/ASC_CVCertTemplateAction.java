/*
 * Serves the console pages that list, view, create, duplicate, update and delete CV certificate
 * templates under three module codes: KM, MCA and CERTIFICATION. Every handler works on one shared
 * form object. Most handlers check the user's rights through ASC_UserManager, open a DAO on
 * "ADSS.Module.COMMON" and close it again, and pass changes to processUpdate, which reports the
 * change as completed, failed or pending. State moves between requests through session attributes.
 * processViewCvCertButton stores the loaded template's ID, name and purpose, validate compares
 * them against the submitted form on a KM update, and processUpdateCvCertButton removes them
 * afterwards. When validation finds errors, actionErrorOccurred returns the result name that
 * validate chose.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.enums.cvcert.ASC_CvCertAccessRights;
import com.dalvovia.adss.database.CvCertificateTemplate;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * Action for CV certificate templates. Success results are built by appending the raw moduleId to
 * a prefix, so "KM" leads to "list_KM" or "load_cv_cert_template_KM".
 */
public class ASC_CVCertTemplateAction extends ASC_CommonAction implements ValidationErrorAware{
	
	/**
	 * Passed to processPagingTraverse as the fetch size, while the DAO query itself uses the fetch
	 * size held by the form.
	 */
	private int intFetchRecSize;
	/**
	 * Shared logger for access-denied events, debug traces and caught failures.
	 */
	private static final ASC_LogManager m_logger = new ASC_LogManager(ASC_CertTemplateAction.class);
	/**
	 * Short module code such as "KM", "MCA" or "CERTIFICATION". It is mapped to full IDs by
	 * getModuleId(String) and getSubModuleId, and to a display name by getLabel.
	 */
	private String moduleId;
	/**
	 * Single form instance created per action object, read and written by every handler and by
	 * validate.
	 */
	private ASC_CVCertTemplateForm m_objCertTemplateForm = null;
	/**
	 * Result name that actionErrorOccurred returns. It starts as "input" and is overwritten only
	 * by the module and method matches in validate.
	 */
	private String m_errorResult = "input";
	
	/**
	 * Registers the same form with the base class, so the common code and this class see one
	 * object.
	 */
	public ASC_CVCertTemplateAction() {
		m_objCertTemplateForm = new ASC_CVCertTemplateForm();
		setCommonForm(m_objCertTemplateForm);
	}
	
	/**
	 * Returns the form created in the constructor, which is the object that both validation and
	 * the handlers operate on.
	 */
	@Override
	public ASC_CVCertTemplateForm getModel() {
			return m_objCertTemplateForm;
	}
	
	/**
	 * @return moduleId
	 */
	public String getModuleId()
	{
		return moduleId;
	}
	
	/**
	 * @param moduleId
	 */
	public void setModuleId(String moduleId)
	{
		this.moduleId = moduleId;
	}
	/**
	 * Returns whatever validate left in m_errorResult, so a failed save goes back to the module's
	 * template page instead of "input" when a case matched.
	 */
	@Override
	public String actionErrorOccurred(String currentResultName) {
	    return m_errorResult;
	}
	
	/**
	 * Builds the template grid: checks access, applies paging and sorting, loads one page of
	 * templates, hides purposes that are not licensed, and stores the results in the session for
	 * the list page.
	 */
	public String processLoadManageCvCertPage() throws Exception
	{
		// The DAO is created before the try block so that the finally block closes it on every
		// path, including the accessDenied return.
		ASC_GenericConsoleDAO obj_DAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");
		try
		{
		HttpSession m_session = this.request.getSession(false);
		// Falls back to the session "module" attribute when the request carries no module, as
		// happens when another handler here calls this method. An existing session is expected,
		// because getSession(false) returns null otherwise.
		if (this.getModuleId() == null || this.getModuleId().isEmpty())
			this.setModuleId((String) m_session.getAttribute("module"));
		
		// Rights are checked with the full IDs. For example, "MCA" maps to
		// "ADSS.Module.MANAGE_CAS" and "ADSS.SubModule.MANAGE_CAS.CV_CERTIFICATE_TEMPLATES".
		if (!ASC_UserManager.isSubModuleAuthorized((String) this.request.getSession(false).getAttribute("user"),this.getModuleId(this.getModuleId()), this.getSubModuleId(this.getModuleId())))
		{
			logAccessDeniedEvent((String) this.request.getSession(false).getAttribute("user"), this.getModuleId(getModuleId()), this.getSubModuleId(getModuleId()), m_logger);
			return "accessDenied";
		} 
		else 
		{
			// Page traverse (paging)
			this.processPagingTraverse(this.request, this.m_objCertTemplateForm, this.getModuleId(getModuleId()), "CvCertificateTemplate", this.intFetchRecSize, "");
			// The start pointer is read after processPagingTraverse has updated the form, and is
			// narrowed from a long to an int.
			int intStartRecPointer = new Long(this.m_objCertTemplateForm.getStartRecordPointer()).intValue();
			
			// Sort settings are overwritten only when the request carries them, so the previous
			// column and order stay in effect otherwise.
			if (this.request.getParameter("sortColumn") != null)
			{
				this.m_objCertTemplateForm.setSortedColumn(this.request.getParameter("sortColumn"));
			}
			
			if (this.request.getParameter("sortOrder") != null)
			{
				this.m_objCertTemplateForm.setSortedOrder(this.request.getParameter("sortOrder"));
			}
			
			m_session.setAttribute("displayLabel", getLabel(getModuleId()));
			// Filtering runs after the page is fetched, so a page can hold fewer rows than the
			// fetch size once unlicensed templates are removed.
			List<ASC_PurposeEnum> list_certificatePurpose = getCvCertTemplatePurposeList();
			List<CvCertificateTemplate> list_CertificateTemplates = obj_DAO.loadCvCertTempaltes(intStartRecPointer, this.m_objCertTemplateForm.getIntFetchRecSize(), this.m_objCertTemplateForm.getSortedColumn(), this.m_objCertTemplateForm.getSortedOrder());
			// Hide ePassport templates and purposes that are not licensed for the module
			switch(this.getModuleId().toUpperCase())
			{
				// The switch works on the upper-cased code, so "mca" matches as well. In each
				// module the EPASSPORT_CVCA license gates COUNTRY_VERIFYING_CA and EPASSPORT_DVCA
				// gates INSPECTION_SYSTEM, both in the grid rows and in the purpose list. Any
				// other code skips filtering.
				case "MCA":
					if(!ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_CVCA"))
					{
						list_CertificateTemplates.removeIf(template -> template.getCertificatePurpose().equals(ASC_PurposeEnum.COUNTRY_VERIFYING_CA.name()));
						list_certificatePurpose.removeIf(purpose -> purpose.name().equals(ASC_PurposeEnum.COUNTRY_VERIFYING_CA.name()));
					}
					if(!ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_DVCA"))
					{
						list_CertificateTemplates.removeIf(template -> template.getCertificatePurpose().equals(ASC_PurposeEnum.INSPECTION_SYSTEM.name()));
						list_certificatePurpose.removeIf(purpose -> purpose.name().equals(ASC_PurposeEnum.INSPECTION_SYSTEM.name()));
					}
					break;
				// Same two license checks, made against the KEY_MANAGER module.
				case "KM":
					if(!ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "EPASSPORT_CVCA"))
					{
						list_CertificateTemplates.removeIf(template -> template.getCertificatePurpose().equals(ASC_PurposeEnum.COUNTRY_VERIFYING_CA.name()));
						list_certificatePurpose.removeIf(purpose -> purpose.name().equals(ASC_PurposeEnum.COUNTRY_VERIFYING_CA.name()));
					}
					if(!ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "EPASSPORT_DVCA"))
					{
						list_CertificateTemplates.removeIf(template -> template.getCertificatePurpose().equals(ASC_PurposeEnum.INSPECTION_SYSTEM.name()));
						list_certificatePurpose.removeIf(purpose -> purpose.name().equals(ASC_PurposeEnum.INSPECTION_SYSTEM.name()));
					}
					break;
				// Same two license checks, made against the CERTIFICATION_SERVICE module.
				case "CERTIFICATION":
					if(!ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "EPASSPORT_CVCA"))
					{
						list_CertificateTemplates.removeIf(template -> template.getCertificatePurpose().equals(ASC_PurposeEnum.COUNTRY_VERIFYING_CA.name()));
						list_certificatePurpose.removeIf(purpose -> purpose.name().equals(ASC_PurposeEnum.COUNTRY_VERIFYING_CA.name()));
					}
					if(!ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "EPASSPORT_DVCA"))
					{
						list_CertificateTemplates.removeIf(template -> template.getCertificatePurpose().equals(ASC_PurposeEnum.INSPECTION_SYSTEM.name()));
						list_certificatePurpose.removeIf(purpose -> purpose.name().equals(ASC_PurposeEnum.INSPECTION_SYSTEM.name()));
					}
					break;
			}
			
			m_session.setAttribute("listCVCertTemplatePurpose", list_certificatePurpose);
			
			// HMAC verification runs on the already filtered list, before that list is stored in
			// the session.
			verifyHmacForGrid(list_CertificateTemplates);
			
			m_session.removeAttribute("cv_cert_templates");
			m_session.setAttribute("cv_cert_templates", list_CertificateTemplates);
			
			m_session.setAttribute("listCertAccessRights", getListCvCertAccessRights());
			
			// The result name keeps the case of moduleId as given, for example "list_MCA".
			return "list_" + this.getModuleId();
		}
		}
		finally
		{
			// Runs on success, on the accessDenied return and on exceptions alike.
			obj_DAO.clearSession();
			obj_DAO.closeSession("ADSS.Module.COMMON");
		}
	}
	
	/**
	 * Opens an empty template form when the user's role allows INSERT on this submodule.
	 */
	public String initInsert() throws Exception
	{
		HttpSession m_session = this.request.getSession(false);
		if (ASC_UserManager.isRoleReadOnly((String) this.request.getSession(false).getAttribute("user"), null, this.getSubModuleId(getModuleId()), "INSERT")) 
		{
			logAccessDeniedEvent((String) this.request.getSession(false).getAttribute("user"), this.getModuleId(getModuleId()), this.getSubModuleId(getModuleId()), m_logger);
			return "accessDenied";
		}
		else
		{
			m_session.setAttribute("displayLabel", getLabel(getModuleId()));
			// validate() of the save reads the module the page was opened for
			m_session.setAttribute("module", getModuleId());
			// The default is given without a "With" suffix, which is the same short form that
			// processViewCvCertButton produces.
			m_objCertTemplateForm.setSelectedSignatureAlgorithm("SHA256");
			return "load_cv_cert_template_" + this.getModuleId();
		}
	}
	
	/**
	 * Loads an existing template through processViewCvCertButton, then clears its ID, name and
	 * description, so the page offers a copy that keeps the loaded purpose, validity and
	 * algorithm.
	 */
	public String initDuplicateCvCertTemplate() throws Exception
	{
		HttpSession m_session = this.request.getSession(false);
		if (ASC_UserManager.isRoleReadOnly((String) this.request.getSession(false).getAttribute("user"), null, this.getSubModuleId(getModuleId()), "INSERT")) 
		{
			logAccessDeniedEvent((String) this.request.getSession(false).getAttribute("user"), this.getModuleId(getModuleId()), this.getSubModuleId(getModuleId()), m_logger);
			return "accessDenied";
		}
		else
		{
			m_session.setAttribute("listCertAccessRights", getListCvCertAccessRights());

			processViewCvCertButton();
			
			// Keep the loaded settings but clear the identity of the copy
			this.m_objCertTemplateForm.setTemplateId(null);
			this.m_objCertTemplateForm.setTemplateName(null);
			this.m_objCertTemplateForm.setTemplateDescription(null);
			// Drops the before-state snapshot that processViewCvCertButton just took, because that
			// snapshot describes the source template and not the copy.
			this.m_strBeforeStateXML = null;
			
			return "load_cv_cert_template_" + this.getModuleId();
		}
	}
	
	/**
	 * Loads the template named by the form's rdRequestID into the form for editing. It also stores
	 * its ID, name and purpose in the session for validate, and snapshots the filled form as XML,
	 * which later serves as the before-state for processUpdate.
	 */
	public String processViewCvCertButton() throws Exception 
	{
		if (!ASC_UserManager.isSubModuleAuthorized((String) this.request.getSession(false).getAttribute("user"),this.getModuleId(this.getModuleId()), this.getSubModuleId(this.getModuleId())))
		{
			logAccessDeniedEvent((String) this.request.getSession(false).getAttribute("user"), this.getModuleId(getModuleId()), this.getSubModuleId(getModuleId()), m_logger);
			return "accessDenied";
		}
		ASC_GenericConsoleDAO obj_DAO = null;	
		CvCertificateTemplate m_objCertTemplate = null;
		
		try
		{
			HttpSession m_session = this.request.getSession(false);
			obj_DAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");
			/*
			 * Hmac Values Warning System 
			 */
			if (m_objCertTemplateForm.getHmac().equals("TAMPERED"))
			{
				ASC_WebUtil.setActionMessage(m_session, "WARNING_MESSAGE", "manage.warning.hmac");
			}
			else if (m_objCertTemplateForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR"))
			{
				ASC_WebUtil.setActionMessage(m_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			}
			
			/*
			 * Load the selected CV certificate template
			 */
	
			m_objCertTemplate = obj_DAO.loadCvCertificateTemplate(m_objCertTemplateForm.getRdRequestID());
			
			//always contains in the case of modify "UPDATE"
			m_objCertTemplateForm.setRequestType("UPDATE");
			m_session.setAttribute("displayLabel", getLabel(this.getModuleId()));
			m_session.setAttribute("module", this.getModuleId());
			
			// These three session keys are what validate compares against the submitted form when
			// a KM update is saved.
			m_session.setAttribute("templateId", m_objCertTemplate.getId());
			m_session.setAttribute("templateName", m_objCertTemplate.getName());
			m_session.setAttribute("certificatePurpose", m_objCertTemplate.getCertificatePurpose());
			/*
			 * put the values in the CertTemplate Form to update the page
			 */
			m_objCertTemplateForm.setTemplateId(m_objCertTemplate.getId());
			m_objCertTemplateForm.setTemplateName(m_objCertTemplate.getName());
			m_objCertTemplateForm.setTemplateDescription(m_objCertTemplate.getDescription());
			m_objCertTemplateForm.setCertificatePurpose(m_objCertTemplate.getCertificatePurpose());
			m_logger.logDebug("" + m_objCertTemplate.getCertificatePurpose());
			m_logger.logDebug("Loaded validity period : "+ m_objCertTemplate.getValidityPeriod());
			m_objCertTemplateForm.setCertValidityPeriod(m_objCertTemplate.getValidityPeriod() + "");
			m_objCertTemplateForm.setCertValidityPeriodUnit(m_objCertTemplate.getValidityPeriodUnit());
			
			// Check and Remove With string
			if (m_objCertTemplate.getSignatureAlgorithm().contains("With"))
			{
				int i_index = m_objCertTemplate.getSignatureAlgorithm().indexOf("With");
				m_objCertTemplate.setSignatureAlgorithm(m_objCertTemplate.getSignatureAlgorithm().substring(0, i_index));
			}
			m_objCertTemplateForm.setSelectedSignatureAlgorithm(m_objCertTemplate.getSignatureAlgorithm());
			
			m_objCertTemplateForm.setReadAccessRights(m_objCertTemplate.getReadAccessRights());
			
			m_session.setAttribute("listCertAccessRights", getListCvCertAccessRights());
			
			this.m_strBeforeStateXML = null;
			// The snapshot is taken only after every field is set, so it records the full state
			// before any edit.
			this.m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objCertTemplateForm, new ASC_ObjectHandlerImpl());
		}
		catch (Exception e) 
		{
			// Rethrown unchanged. The catch block exists only so that the finally block still
			// closes the DAO.
			throw e;
		}
		finally
		{
			if (obj_DAO != null) 
			{
				obj_DAO.clearSession();
				obj_DAO.closeSession("ADSS.Module.COMMON");
			}
		}
		return "load_cv_cert_template_" + this.getModuleId();		
	}
	
	/**
	 * Deletes a template after a token check and a DELETE rights check. processViewCvCertButton
	 * first refills the form and the before-state from storage. The list page is always returned
	 * afterwards.
	 */
	public String processDeleteCvCertTemplate() throws Exception
	{
		if (!isValidToken())
		{
			return "notAuthorized";
		}
  		    HttpSession obj_session = this.request.getSession(false);
		    if (ASC_UserManager.isRoleReadOnly((String)this.request.getSession(false).getAttribute("user"), null, this.getSubModuleId(getModuleId()), "DELETE"))
		    {
		    	logAccessDeniedEvent((String)this.request.getSession(false).getAttribute("user"), this.getModuleId(getModuleId()), this.getSubModuleId(getModuleId()), m_logger);
				return "accessDenied";
		    }
		    
			this.processViewCvCertButton();	
			ASC_GenericConsoleDAO obj_consoleDAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");
			try
			{
				// A template that is still in use is not deleted; error 24042 is shown and
				// processUpdate is never called.
				if(!obj_consoleDAO.isCvCertTemplateBeingUsed(this.m_objCertTemplateForm.getTemplateId()))
				{
					int result = processUpdate(this.getModuleId(getModuleId()), this.getSubModuleId(getModuleId()), "DELETE", m_objCertTemplateForm, (String)obj_session.getAttribute("user"), new Date(), this.m_strBeforeStateXML, this.request);
					// Each of the three known outcomes maps to one message. Any other value shows
					// no message.
					if (result == OPERATION_PENDING) 
					{
						ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
					}
					else if (result == OPERATION_COMPLETED)
					{
						ASC_WebUtil.setActionMessage(this.request.getSession(false), "SUCCESS_MESSAGE", "managecvcerttemplate.delete.success");
					}
					else if (result == OPERATION_FAILED) 
					{
						ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "24038");
					}
				}
				else
				{
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "24042");
				}
			}
			catch(Exception e)
			{
				// A failure is logged and shown as error 24038 rather than thrown, so the list
				// page still loads.
				m_logger.logException("Failed to delete cv certificate template", e);
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "24038");
			}
			finally
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.COMMON");
			}
			return this.processLoadManageCvCertPage();	
	}	
	
	/**
	 * Shows a read-only detail page for the ID given in the request parameter "template". Stored
	 * enum names are turned into display values here, unlike the edit path, which keeps the raw
	 * names.
	 */
	public String viewCvCertTemplate() throws Exception
	{
		if (!ASC_UserManager.isSubModuleAuthorized((String) this.request.getSession(false).getAttribute("user"),this.getModuleId(this.getModuleId()), this.getSubModuleId(this.getModuleId())))
		{
			logAccessDeniedEvent((String) this.request.getSession(false).getAttribute("user"), this.getModuleId(getModuleId()), this.getSubModuleId(getModuleId()), m_logger);
			return "accessDenied";
		}
		ASC_GenericConsoleDAO obj_DAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");
		String str_templateID = this.request.getParameter("template");
		this.m_objCertTemplateForm.setTemplateId(str_templateID);
		m_logger.logDebug("CV Certificate template ID: " + this.m_objCertTemplateForm.getTemplateId());
		CvCertificateTemplate m_objCertTemplate = obj_DAO.loadCvCertificateTemplate(this.m_objCertTemplateForm.getTemplateId());
		// An unknown ID closes the DAO and returns to the list with error 24041.
		if (m_objCertTemplate == null)
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession("ADSS.Module.COMMON");
			m_logger.logError("Invalid CV certificate template ID");
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "24041");
			return this.processLoadManageCvCertPage();
		}
		/*
		 * put the values in the CertTemplate Form to view the details
		 */
		this.m_objCertTemplateForm.setTemplateId(m_objCertTemplate.getId());
		this.m_objCertTemplateForm.setTemplateName(m_objCertTemplate.getName());
		this.m_objCertTemplateForm.setTemplateDescription(m_objCertTemplate.getDescription());
		// Enum valueOf throws IllegalArgumentException when the stored name matches no constant.
		this.m_objCertTemplateForm.setCertificatePurpose(ASC_PurposeEnum.valueOf(m_objCertTemplate.getCertificatePurpose()).getValue());
		this.m_objCertTemplateForm.setCertValidityPeriod(m_objCertTemplate.getValidityPeriod() + "");
		this.m_objCertTemplateForm.setCertValidityPeriodUnit(ASC_Labels.getLabel(m_objCertTemplate.getValidityPeriodUnit()));
		this.m_objCertTemplateForm.setSelectedSignatureAlgorithm(m_objCertTemplate.getSignatureAlgorithm());
		this.m_objCertTemplateForm.setReadAccessRights(ASC_CvCertAccessRights.valueOf(m_objCertTemplate.getReadAccessRights()).getValue());
		m_logger.logDebug("CV Certificate template loaded");
		obj_DAO.clearSession();
		obj_DAO.closeSession("ADSS.Module.COMMON");
		return "viewCvCertTemplate";
	}
	
	/**
	 * Inserts a new template after a token check and an INSERT rights check. The insert goes ahead
	 * only when neither the template ID nor the template name exists yet. Otherwise error 24039 is
	 * shown and the form is returned.
	 */
	public String processInsertCvCertButton() throws Exception {
		if (!isValidToken())
		{
			return "notAuthorized";
		}
		HttpSession obj_session = this.request.getSession(false);
		if (ASC_UserManager.isRoleReadOnly((String) this.request.getSession(false).getAttribute("user"),null, this.getSubModuleId(getModuleId()), "INSERT"))
		{
			logAccessDeniedEvent((String) this.request.getSession(false).getAttribute("user"), getModuleId(this.getModuleId()), getSubModuleId(this.getModuleId()), m_logger);
			return "accessDenied";
		
		}
		else 
		{
			ASC_GenericConsoleDAO obj_DAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");
			// Keeps only the first comma-separated value. For example, "SHA256,SHA384" becomes
			// "SHA256".
			this.m_objCertTemplateForm.setSelectedSignatureAlgorithm(this.m_objCertTemplateForm.getSelectedSignatureAlgorithm().split(",")[0]);
			CvCertificateTemplate obj_list = obj_DAO.loadCvCertificateTemplate(this.m_objCertTemplateForm.getTemplateId());
			// Neither the ID nor the name may already be in use
			if (obj_list == null && obj_DAO.loadCvCertificateTemplateByName(this.m_objCertTemplateForm.getTemplateName()) == null) 
			{
				// The DAO is closed before processUpdate runs, because it was needed only for the
				// duplicate check.
				obj_DAO.clearSession();
				obj_DAO.closeSession("ADSS.Module.COMMON");
				int result = processUpdate(this.getModuleId(getModuleId()), this.getSubModuleId(getModuleId()), "INSERT", m_objCertTemplateForm, (String)obj_session.getAttribute("user"), new Date(), this.m_strBeforeStateXML, this.request);
				if (result == OPERATION_PENDING) 
				{
					ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
				}
				else if (result == OPERATION_COMPLETED)
				{
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "SUCCESS_MESSAGE", "managecvcerttemplate.insert.success");
				}
				else if (result == OPERATION_FAILED) 
				{
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "24040");
				}
				// After any outcome, the list page is rebuilt so that it shows the new message and
				// data.
				return this.processLoadManageCvCertPage();
			}
			else 
			{
				ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "24039");
				obj_DAO.clearSession();
				obj_DAO.closeSession("ADSS.Module.COMMON");
				// The user goes back to the entry page with the submitted values still in the
				// form.
				return "load_cv_cert_template_" + this.getModuleId();
			}
		}
	}	
	
	/**
	 * Saves edits to a template that already exists. The purpose and name are forced back to the
	 * stored values, and the session keys set by processViewCvCertButton are removed afterwards.
	 */
	public String processUpdateCvCertButton() throws Exception 
	{
		if (!isValidToken())
		{
			return "notAuthorized";
		}
		
		HttpSession obj_session = request.getSession(false);
		int i_ResponseCode = 0;
		
		if (ASC_UserManager.isRoleReadOnly((String) this.request.getSession(false).getAttribute("user"), null, this.getSubModuleId(getModuleId()), "UPDATE")) 
		{
			logAccessDeniedEvent((String) this.request.getSession(false).getAttribute("user"), this.getModuleId(this.getModuleId()), this.getSubModuleId(this.getModuleId()),  m_logger);
			return "accessDenied";
		}
		else 
		{
			// Copies the ID into the request-ID field that processViewCvCertButton loads by, so
			// the two fields agree.
			this.m_objCertTemplateForm.setRdRequestID(this.m_objCertTemplateForm.getTemplateId());
			
			ASC_GenericConsoleDAO obj_DAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");
			try 
			{
				CvCertificateTemplate m_objCertTemplate = obj_DAO.loadCvCertificateTemplate(this.m_objCertTemplateForm.getTemplateId());
				
				if (m_objCertTemplate == null)
				{
					m_logger.logError("Invalid CV certificate template ID");
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "24041");
					// This early return still passes through the finally block, which closes the
					// DAO.
					return this.processLoadManageCvCertPage();
				}
				
				// Purpose and name are taken from the stored template, not from the request
				this.m_objCertTemplateForm.setCertificatePurpose(m_objCertTemplate.getCertificatePurpose());
			
				obj_DAO.closeSession();
				
				// Same first-value split as in processInsertCvCertButton.
				this.m_objCertTemplateForm.setSelectedSignatureAlgorithm(this.m_objCertTemplateForm.getSelectedSignatureAlgorithm().split(",")[0]);
				
				this.m_objCertTemplateForm.setTemplateName(m_objCertTemplate.getName());
				
				i_ResponseCode = processUpdate(this.getModuleId(getModuleId()), this.getSubModuleId(getModuleId()), "UPDATE", m_objCertTemplateForm, (String)obj_session.getAttribute("user"), new java.util.Date(), this.m_strBeforeStateXML, request);
	
				if (i_ResponseCode == OPERATION_PENDING)
				{
					ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
				}
				else if (i_ResponseCode == OPERATION_COMPLETED)
				{
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "SUCCESS_MESSAGE", "managecvcerttemplate.update.success");
				}
				else if (i_ResponseCode == OPERATION_FAILED) 
				{
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "24041");
				}
				
				// Removing these keys means another KM update is rejected by validate until the
				// template is opened again through processViewCvCertButton.
				if(obj_session.getAttribute("templateId") != null)
				{
					obj_session.removeAttribute("templateId");
				}
				if(obj_session.getAttribute("templateName") != null)
				{
					obj_session.removeAttribute("templateName");
				}
				if(obj_session.getAttribute("certificatePurpose") != null)
				{
					obj_session.removeAttribute("certificatePurpose");
				}
			}
			catch(Exception e)
			{
				// A failure is logged and reported as error 24041, and the list page is still
				// returned.
				m_logger.logException("Failed to update cv certificate template", e);
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "24041");
			}
			finally
			{
				obj_DAO.closeSession();
			}
			
			return processLoadManageCvCertPage();
		}		
	}

	/**
	 * Case-insensitive match on the short module code. A null or unknown code gives null.
	 */
	@Override
	public String getLabel(String module) {
		String displayLabel = null;
		if (module != null)
		{
			if (module.equalsIgnoreCase("KM"))
			{
				displayLabel = "Key Manager";
			}
			else if (module.equalsIgnoreCase("MCA"))
			{
				displayLabel = "Manage CAs";
			}
			else if (module.equalsIgnoreCase("CERTIFICATION"))
			{
				displayLabel = "Certification Service";
			}
			
		}
		return displayLabel;
	}
	
	/**
	 * Maps a short code to its full module ID, matching case-insensitively. An unknown code gives
	 * "", and a null argument throws NullPointerException from equalsIgnoreCase.
	 */
	private String getModuleId(String a_moduleName) 
	{
		String strModuleId = "";
		if (a_moduleName.equalsIgnoreCase("KM")) 
			strModuleId = "ADSS.Module.KEY_MANAGER";
		else if (a_moduleName.equalsIgnoreCase("MCA"))
			strModuleId = "ADSS.Module.MANAGE_CAS";
		else if (a_moduleName.equalsIgnoreCase("CERTIFICATION")) 
			strModuleId = "ADSS.Module.CERTIFICATION_SERVICE";
	
		m_logger.logDebug("MODULE ID : " + strModuleId);
		
		return strModuleId;
	}
	
	/**
	 * Maps a short code to its CV certificate template submodule ID, following the same rules as
	 * getModuleId(String).
	 */
	private String getSubModuleId(String a_moduleName) 
	{
		String strSubModuleId = "";
		if (a_moduleName.equalsIgnoreCase("KM"))
			strSubModuleId = "ADSS.SubModule.KEY_MANAGER.CV_CERTIFICATE_TEMPLATES";
		else if (a_moduleName.equalsIgnoreCase("MCA")) 
			strSubModuleId = "ADSS.SubModule.MANAGE_CAS.CV_CERTIFICATE_TEMPLATES";
		else if (a_moduleName.equalsIgnoreCase("CERTIFICATION"))
			strSubModuleId = "ADSS.SubModule.CERTIFICATION_SERVICE.CV_CERTIFICATE_TEMPLATES";
	
		m_logger.logDebug("SUB-MODULE ID : " + strSubModuleId);
		
		return strSubModuleId;
	}
	
	/**
	 * Runs the form's own checks. For a KM update, it also compares the ID, name and purpose
	 * against the session copies set when the template was loaded. It then picks the error result
	 * that actionErrorOccurred returns.
	 */
	@Override
	public void validate() 
	{
		// The handler name comes from the "method" request parameter and selects which checks and
		// error results apply.
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
		clearErrors();
		clearActionErrors();
		HttpSession m = request.getSession(false);
		
		// Session attribute names are case-sensitive, so "MODULE" here is a separate key from the
		// "module" attribute read below.
		m.setAttribute("MODULE", this.getModuleId());
		
		// The form adds its field and action errors through this action, which is why the
		// hasErrors calls below see them.
		this.m_objCertTemplateForm.validate(this, request.getSession(false));
					
		// On update, the ID, name and purpose must match the template that was loaded
		if (actionMethod.equals("processUpdateCvCertButton"))
		{
			// These checks run only when the form passed its own validation and the session module
			// is exactly "km".
			if (!hasErrors() && m.getAttribute("module").equals("km"))
			{
				// A missing key means the template was not opened for editing in this session, so
				// the save is rejected.
				if (m.getAttribute("templateId") == null || m.getAttribute("templateName") == null || m.getAttribute("certificatePurpose") == null)
				{
					this.m_errorResult = "load_cv_cert_template_km";
					addActionError(getText("adss.console.km.ct.templateId.invalid"));
					return;
				}
				// The first mismatch wins, and the form field is reset to the stored value. For
				// example, a form ID of "T2" against a stored "T1" adds the error and sets the ID
				// back to "T1".
				String str_templateId = m.getAttribute("templateId").toString();
				String str_templateName = m.getAttribute("templateName").toString();
				String str_certificatePurpose = m.getAttribute("certificatePurpose").toString();
				this.m_errorResult = "load_cv_cert_template_km";
				if (!str_templateId.equals(this.m_objCertTemplateForm.getTemplateId()))
				{
					ASC_WebUtil.setActionMessage(m, "WARNING_MESSAGE", "adss.console.km.ct.templateId.invalid");
					addActionError(getText("adss.console.km.ct.templateId.invalid"));
					this.m_objCertTemplateForm.setTemplateId(str_templateId);
					
					return;
				}else if (!str_templateName.equals(this.m_objCertTemplateForm.getTemplateName()))
				{
					ASC_WebUtil.setActionMessage(m, "WARNING_MESSAGE", "adss.console.km.ct.templateName.invalid");
					addActionError(getText("adss.console.km.ct.templateName.invalid"));
					this.m_objCertTemplateForm.setTemplateName(str_templateName);
					
					return;
				}else if (!str_certificatePurpose.equals(this.m_objCertTemplateForm.getCertificatePurpose()))
				{
					ASC_WebUtil.setActionMessage(m, "WARNING_MESSAGE", "adss.console.km.ct.certificatePurpose.invalid");
					addActionError(getText("adss.console.km.ct.certificatePurpose.invalid"));
					this.m_objCertTemplateForm.setCertificatePurpose(str_certificatePurpose);
					
					return;
				}
			}
		 }  
	
		// The error result is chosen by an exact, lowercase match on the session module. If
		// nothing matches, m_errorResult keeps its current value.
		if (hasErrors() && m.getAttribute("module").equals("km")) 
		{
			// Insert and update share one error page per module, and other handler names leave
			// m_errorResult unchanged.
			switch (actionMethod) 
			{
				case "processInsertCvCertButton":
					this.m_errorResult = "load_cv_cert_template_km";
					break;
				case "processUpdateCvCertButton":
					this.m_errorResult = "load_cv_cert_template_km";
					break;
			}
		}
		else if (hasErrors() && m.getAttribute("module").equals("certification")) 
		{
			switch (actionMethod) 
			{
				case "processInsertCvCertButton":
					this.m_errorResult = "load_cv_cert_template_certification";
					break;
				case "processUpdateCvCertButton":
					this.m_errorResult = "load_cv_cert_template_certification";
					break;
			}
		}
		else if (hasErrors() && m.getAttribute("module").equals("mca")) 
		{
			switch (actionMethod) 
			{
				case "processInsertCvCertButton":
					this.m_errorResult = "load_cv_cert_template_mca";
					break;
				case "processUpdateCvCertButton":
					this.m_errorResult = "load_cv_cert_template_mca";
					break;
			}
		}
	}
}
