/*
 * Handles the console pages for CV certificates: viewing a stored certificate chain, exporting an
 * issued certificate or its chain, listing templates and local authorities before generation,
 * uploading a CV certificate request, and submitting a generation. Results pass to the pages
 * through the HTTP session: "certInfo" holds a viewer, "file", "dataType" and "fileName" hold a
 * download, "certTemplateList" and "caCertificates" fill the generation form, and
 * "cvCertificateRequest" holds a parsed upload. The export methods read "certId" from the session,
 * so it must be set before they run. validate checks the form only for generateCvCertificate and
 * records the page to return to through actionErrorOccurred.
 */
package com.dalvovia.adss.console.shared.mca.mc.cv;

import com.dalvovia.adss.common.constants.ASC_CommonConstants;
import com.dalvovia.adss.console.ASC_CVCertRequestViewerForm;
import com.dalvovia.adss.console.ASC_CVCertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CvCertificateTemplate;
import com.dalvovia.adss.database.CvServiceCertificate;
import com.dalvovia.adss.database.IssuedCvCertificate;
import com.dalvovia.adss.database.LocalCVCA;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.nio.file.Files;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpSession;

public class ASC_ManualCvCertificateAction extends ASC_CommonAction implements ValidationErrorAware
{
	/**
	 * Only preGenerateCvCertificate uses this field; the other methods open their own local DAO.
	 */
	ASC_ConsoleDAO m_objConsoleDAO = null;

	static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManualCvCertificateAction.class);

	@Override
	public ASC_ManualCvCertificateForm getModel()
	{
		return m_objManualCertificateForm;
	}

	/**
	 * Request parameters are bound into this model object, which generateCvCertificate,
	 * uploadCvRequest and validate all share.
	 */
	private final ASC_ManualCvCertificateForm m_objManualCertificateForm = new ASC_ManualCvCertificateForm();

	/**
	 * validate sets this only when generateCvCertificate fails validation; otherwise it stays
	 * null.
	 */
	private String m_errorResult;

	public String viewCvCertificate() throws Exception
	{
		HttpSession m_sessionViewCertificate = request.getSession(false);
		// Clearing the old viewer first means a failed load below leaves no stale "certInfo" for
		// the page to show.
		m_sessionViewCertificate.removeAttribute("certInfo");
		String str_alias = request.getParameter("alias");
		String str_certType = request.getParameter("certType");
		String str_certificate = null;
		ASC_CVCertificateViewerForm viewer = new ASC_CVCertificateViewerForm();
		ASC_ConsoleDAO obj_consoleDAO = null;

		try
		{
			m_objLogManager.logDebug("Selected Alias : " + str_alias);

			obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");

			// certType picks the source of the chain: "CVCA" (any case) loads a CVCA by alias; the
			// rekey, domestic and foreign request types read alias as a numeric issued-certificate
			// id, so a non-numeric alias throws NumberFormatException; any other type reads alias
			// as a service-certificate id.
			if (str_certType.equalsIgnoreCase("CVCA"))
			{
				str_certificate = obj_consoleDAO.loadCVCA(str_alias).getCvServiceCertificate().getCertificateChain();
			}
			else if (str_certType.equals(ASC_CommonConstants.REQ_CERT_REKEY) || str_certType.equals(ASC_CommonConstants.REQ_DOMESTIC_CERT) || ASC_CommonConstants.REQ_FOREIGN_CERT.equals(str_certType))
			{
				str_certificate = obj_consoleDAO.getIssuedCvCertificate(Long.valueOf(str_alias)).getCertificateChain();
			}
			else
			{
				CvServiceCertificate cvServiceCertbyId = obj_consoleDAO.getCVServiceCertbyId(str_alias);
				str_certificate = cvServiceCertbyId.getCertificateChain();
			}
			viewer.loadCertificate(str_certificate, m_sessionViewCertificate);

			m_sessionViewCertificate.setAttribute("certInfo", viewer);
		}
		catch (Exception ex)
		{
			
			// Errors are only logged, and the view result is still returned, just without
			// "certInfo" in the session.
			m_objLogManager.logException("Unable to View Certificate", ex);
		}
		finally
		{
			// The DAO is null only if its constructor failed, so the session is closed whenever
			// one was opened.
			if (obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
			}
		}
		return "view_cv_certificate";
	}

	public String exportCvCertificate() throws Exception
	{

		HttpSession obj_session = request.getSession(false);
                ASC_ConsoleDAO obj_consoleDAO = null;
		obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
		Long obj_certId = (Long) obj_session.getAttribute("certId");

		

		IssuedCvCertificate issuedCvCertificate = obj_consoleDAO.getIssuedCvCertificate(obj_certId);

		// With no matching certificate, the download holds the text "Not Found" in place of a byte
		// array.
		if (issuedCvCertificate == null)
		{
			obj_session.setAttribute("file", "Not Found");
		}
		else
		{
			// getBytes with no argument uses the platform default charset.
			obj_session.setAttribute("file", issuedCvCertificate.getCertificate().getBytes());
		}

		obj_session.setAttribute("dataType", "memoryData");
		obj_session.setAttribute("fileName", "certificate.cvcert");

		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");

		return "saveCvCertificate";
	}

	public String exportCvCertificateChain() throws Exception
	{

		HttpSession obj_session = request.getSession(false);
                ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
		// With no "certId" in the session, String.valueOf yields "null", and Long.valueOf on the
		// next call throws NumberFormatException.
		String str_alias = String.valueOf((Long) obj_session.getAttribute("certId"));
		String str_certificate = null;

		

		IssuedCvCertificate issuedCvCertificate = obj_consoleDAO.getIssuedCvCertificate(Long.valueOf(str_alias));

		str_certificate = issuedCvCertificate.getCertificateChain();
		obj_session.setAttribute("dataType", "memoryData");

		obj_session.setAttribute("file", str_certificate.getBytes());
		// The chain is saved under the same file name as the single certificate export.
		obj_session.setAttribute("fileName", "certificate.cvcert");

		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");

		return "saveCvCertificate";
	}

	public String preGenerateCvCertificate() throws Exception
	{
		m_objConsoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
		try
		{
			HttpSession obj_session = request.getSession(false);
			obj_session.removeAttribute("certificateAlias");
			obj_session.removeAttribute("certificateChain");
			// The record pointer and fetch size page through the templates, so only one page of
			// them is listed.
			int intStartRecPointer = new Long(m_objManualCertificateForm.getStartRecordPointer()).intValue();
			List<CvCertificateTemplate> listCertTemplate = null;
			HashMap<String, String> listTemplateVB = null;

			listCertTemplate = m_objConsoleDAO.loadCvCertTempaltes(intStartRecPointer, m_objManualCertificateForm.getIntFetchRecSize(), null, null);
			CvCertificateTemplate objCertificateTemplate = null;
			// If the page holds no templates, the old "certTemplateList" in the session is left as
			// it was.
			if (listCertTemplate != null && !listCertTemplate.isEmpty())
			{
				// A LinkedHashMap keeps the DAO's order for the drop-down; keys are template ids,
				// so a template matching both checks is stored once.
				listTemplateVB = new LinkedHashMap<String, String>();
				for (int i = 0; i < listCertTemplate.size(); i++)
				{
					objCertificateTemplate = listCertTemplate.get(i);
					// Each licensed submodule unlocks one purpose: EPASSPORT_DVCA lists
					// INSPECTION_SYSTEM templates and EPASSPORT_CVCA lists DOCUMENT_VERIFIER_CA
					// templates.
					if (ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_DVCA") && objCertificateTemplate.getCertificatePurpose().equalsIgnoreCase("INSPECTION_SYSTEM"))
					{
						listTemplateVB.put(objCertificateTemplate.getId(), objCertificateTemplate.getName());
					}
					if (ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_CVCA") && objCertificateTemplate.getCertificatePurpose().equalsIgnoreCase("DOCUMENT_VERIFIER_CA"))
					{
						listTemplateVB.put(objCertificateTemplate.getId(), objCertificateTemplate.getName());
					}					
				}
				obj_session.removeAttribute("certTemplateList");
				obj_session.setAttribute("certTemplateList", listTemplateVB);
			}
			
			List lstLocalAuthorities = m_objConsoleDAO.getAllLocalCVCAs();
			HashMap<String, String> lstTempLocalAuthorities = null;
			if (lstLocalAuthorities != null && !lstLocalAuthorities.isEmpty())
			{
				LocalCVCA objLocalCertificateAuthority = null;
				lstTempLocalAuthorities = new HashMap<String, String>();
				for (Object obj : lstLocalAuthorities)
				{
					objLocalCertificateAuthority = (LocalCVCA) obj;
					// Only ACTIVE authorities are offered, mapped id to id, and only where the
					// licensed submodule matches the template id of their service certificate.
					if (objLocalCertificateAuthority.getStatus().equals("ACTIVE"))
					{						
						if (ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_CVCA") && objLocalCertificateAuthority.getCvServiceCertificate().getCvCertificateTemplate().getId().equals("COUNTRY_VERIFYING_CA"))
						{
							lstTempLocalAuthorities.put(objLocalCertificateAuthority.getId(), objLocalCertificateAuthority.getId());
						}
						
						if (ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_DVCA") && objLocalCertificateAuthority.getCvServiceCertificate().getCvCertificateTemplate().getId().equals("DOCUMENT_VERIFIER_CA"))
						{
							lstTempLocalAuthorities.put(objLocalCertificateAuthority.getId(), objLocalCertificateAuthority.getId());
						}
					}
				}
			}
			obj_session.removeAttribute("caCertificates");
			// With no authorities the map is null, and setting a null attribute removes
			// "caCertificates" from the session.
			obj_session.setAttribute("caCertificates", lstTempLocalAuthorities);
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			m_objConsoleDAO.clearSession();
			m_objConsoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
		}

		return "preGenerateCvCertificate";
	}

	public String generateCvCertificate() throws Exception
	{
		// The token check runs before anything else, so a rejected request changes no data.
		if (!isValidToken())
		{
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		try
		{
			// processUpdate performs the INSERT for the form, or queues it for dual control, with
			// the session user and the current time.
			int result = processUpdate("ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.MANUAL_CVCA_CERTIFICATION", "INSERT", m_objManualCertificateForm, (String) obj_session.getAttribute("user"), new Date(), null, request);
			if (result == OPERATION_PENDING)
			{
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
				return "generateCvCertificate";
			}
			else if (result == OPERATION_COMPLETED)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "issue.certificate.cv.manual.success");
				return "generateCvCertificate";
			}
			
			else if(result == OPERATION_FAILED)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30001");
				return "preGenerateCvCertificate";
			}
			
			else
			{
				// Other result codes become error keys with a leading zero, so a result of 3090
				// gives the message key "03090".
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "0" + result);
				return "preGenerateCvCertificate";
			}
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			// Any exception is reported under the fixed key "03094" and sends the user back to the
			// generation form.
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03094");
			return "preGenerateCvCertificate";
		}
	}

	/**
	 * The answer is plain text written straight to the response, with a null result so no page is
	 * rendered: "ok_uploaded_done" on success, or the error text.
	 */
	public String uploadCvRequest() throws Exception
	{
		HttpSession m_sessionViewCertificate = request.getSession(false);
		m_sessionViewCertificate.removeAttribute("certInfo");
		ASC_CVCertRequestViewerForm obj_certReqForm = new ASC_CVCertRequestViewerForm();
		try
		{
			m_objManualCertificateForm.setFileInBytes(Files.readAllBytes(m_objManualCertificateForm.getFile().toPath()));
			try
			{
				// The file may be Base64 text or raw binary; when decoding fails, the raw bytes
				// read above are kept.
				m_objManualCertificateForm.setFileInBytes(Base64.getDecoder().decode(m_objManualCertificateForm.getFileInBytes()));
			}
			catch(Exception ex)
			{
				// not Base64 encoded; keep the raw file bytes
			}
			if (m_objManualCertificateForm.getFileInBytes() == null || m_objManualCertificateForm.getFileInBytes().length <= 0)
			{
				throw new Exception(getText("adss.console.mca.mc.cv.file.invalid"));
			}
			try
			{
				// The bytes are encoded to Base64 again because the request viewer loads from a
				// Base64 string.
				obj_certReqForm.loadCVCertificateRequest(Base64.getEncoder().encodeToString(m_objManualCertificateForm.getFileInBytes()));
				m_sessionViewCertificate.setAttribute("cvCertificateRequest", obj_certReqForm);
			}
			catch (Exception ex)
			{
				// Any parse failure is replaced by the same invalid-file message that the
				// empty-file check uses.
				throw new Exception(getText("adss.console.mca.mc.cv.file.invalid"));
			}
		}
		catch (Exception ex)
		{
			m_objLogManager.logError("Unable upload CV Certificate request. Possible Reason: " + ex.getMessage());
			response.setContentType("text");
			response.getWriter().print(ex.getMessage());
			return null;
		}
		response.setContentType("text");
		response.getWriter().write("ok_uploaded_done");
		return null;
	}

	/**
	 * Nothing is loaded here; the request parsed by uploadCvRequest stays in the session under
	 * "cvCertificateRequest".
	 */
	public String viewCvRequest()
	{
		return "view_cvCertRequest";
	}

	public String cancel() throws Exception
	{
		return "preGenerateCvCertificate";
	}

	/**
	 * The validation workflow uses the returned name as the result when validate has added errors.
	 */
	public String actionErrorOccurred(String currentResultName)
	{
		return this.m_errorResult;
	}

	public void validate()
	{
		try
		{
			// The action method comes from the "method" request parameter, so validation runs only
			// for the named operation.
			String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
			switch (actionMethod)
			{
				case "generateCvCertificate":
					m_objManualCertificateForm.validate(this, request.getSession(false));
					break;
				default:
					break;
			}
			// Only generateCvCertificate maps to an error result, which sends the user back to the
			// generation form.
			if (hasErrors())
			{
				switch (actionMethod)
				{
					case "generateCvCertificate":
						m_errorResult = "preGenerateCvCertificate";
						return;
					default:
						break;
				}
			}
		}
		catch (Exception ex)
		{
			// An exception here is only logged and adds no field error.
			m_objLogManager.logException("Validation failed", ex);
		}
	}
}
