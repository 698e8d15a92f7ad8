/*
 * Backs the console pages that issue certificates by hand from uploaded PKCS#10 requests, and lets
 * operators view and download the results. preGenerateCertificate puts lists of licensed
 * templates, local CAs and external authorities in the session for the form. getNameConstraints
 * verifies the uploaded request and writes JSON that merges its name constraints with the chosen
 * template's allowed kinds. generateCertificate checks the alias and request, then hands the form
 * to processUpdate; the alias it saves under "certificatealias" is what the view and download
 * methods read later in the same session. Each method that opens a DAO clears and closes it in its
 * own finally.
 */
package com.dalvovia.adss.console.shared.mca.mc;

import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.console.ASC_CertSigningRequestViewerForm;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.console.shared.vo.ASC_NameConstraintsVO;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.database.IssuedCertificatePK;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.Attribute;
import iaik.asn1.structures.GeneralName;
import iaik.asn1.structures.GeneralSubtree;
import iaik.pkcs.PKCS7CertList;
import iaik.pkcs.PKCSParsingException;
import iaik.pkcs.pkcs10.CertificateRequest;
import iaik.pkcs.pkcs9.ExtensionRequest;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.NameConstraints;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.bouncycastle.asn1.x509.Extension;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Model-driven action: getModel exposes the form so request parameters bind to it, and
 * ValidationErrorAware lets validate choose the result returned when validation fails.
 */
public class ASC_ManualCertificateAction extends ASC_CommonAction implements ValidationErrorAware {

	/**
	 * Replaced with a fresh DAO at the start of each data method and closed in that method's
	 * finally, so no method relies on a DAO left open by another.
	 */
	ASC_ConsoleDAO m_objConsoleDAO = null;	
	private ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManualCertificateAction.class);

	private ASC_ManualCertificateForm m_objManualCertificateForm;
	
	/**
	 * Result name handed back by actionErrorOccurred; stays "input" unless validate finds errors
	 * for one of the mapped method names.
	 */
	private String m_errorResult = "input";
	
	public ASC_ManualCertificateAction() 
	{		
		// Request fields and the uploaded file bind into this single form instance through
		// getModel.
		m_objManualCertificateForm = new ASC_ManualCertificateForm();
	}

	@Override
	public ASC_ManualCertificateForm getModel() 
	{		
		return m_objManualCertificateForm;
	}
	/**
	 * Called when validation errors exist; returns the result picked in validate in place of the
	 * current result name.
	 */
	public String actionErrorOccurred(String currentResultName) 
    {
        return m_errorResult;
    }
	
	/**
	 * Loads the manual certificate named by the session alias into a viewer form stored as
	 * "certInfo".
	 */
	public String viewCertificate() throws Exception
    {
		// Uses the existing session only; the alias read below was placed there by
		// generateCertificate.
		HttpSession m_sessionViewCertificate = request.getSession(false);
		// Cleared first so a failed load leaves no viewer from an earlier certificate for the page
		// to show.
		m_sessionViewCertificate.removeAttribute("certInfo");
		m_objConsoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
		ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
		try 
		{
			// Manual issues are keyed by alias plus the fixed type "MANUAL"; a missing alias
			// attribute throws here and is logged by the catch.
			IssuedCertificatePK obj_issuedCertificatePK = new IssuedCertificatePK(m_sessionViewCertificate.getAttribute("certificatealias").toString(), "MANUAL");
			IssuedCertificate obj_cert = m_objConsoleDAO.loadIssuedCertificate(obj_issuedCertificatePK);
			String str_certificate = obj_cert.getCertificate();
			viewer.loadCertificate(str_certificate);
			m_sessionViewCertificate.setAttribute("certInfo", viewer);
		} 
		catch (Exception ex) 
		{
			m_objLogManager.logException("Unable to View Certificate", ex);
			// Errors are logged and the same view result is returned, so the page renders without
			// certInfo.
			return "view_certificate";
		}
		finally 
		{
			// clearSession then closeSession run on every exit, including the early return from
			// the catch.
			m_objConsoleDAO.clearSession();
			m_objConsoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
		}
		return "view_certificate";
    }
	
	/**
	 * Leaves the certificate bytes and a file name in the session under "file" and "fileName" for
	 * the saveCertificate result to send.
	 */
	public String downloadCertificate() throws Exception 
	{
		HttpSession m_objSession = request.getSession(false);
		m_objConsoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
		try 
		{
			IssuedCertificatePK obj_issuedCertificatePK = new IssuedCertificatePK(m_objSession.getAttribute("certificatealias").toString(), "MANUAL");
			IssuedCertificate obj_cert = m_objConsoleDAO.loadIssuedCertificate(obj_issuedCertificatePK);
			// File name comes from the stored id, trimmed, then with spaces turned into
			// underscores: " my cert " becomes "my_cert", then "my_cert.cer".
			String str_fileName = obj_cert.getComp_id().getId().trim();
			str_fileName = str_fileName.replace(" ", "_");

			// The stored text is decoded and parsed as a certificate and re-encoded with
			// getEncoded, so a value that does not parse fails here, before the session is
			// touched.
			X509Certificate x509Certificate = new X509Certificate(ASC_Util.decode(obj_cert.getCertificate()));
			m_objSession.setAttribute("file", x509Certificate.getEncoded());
			m_objSession.setAttribute("fileName", str_fileName + ".cer");
		} 
		catch (Exception e) 
		{
			// Rethrown unchanged; the finally still closes the DAO before it propagates.
			throw e;
		} 
		finally 
		{
			m_objConsoleDAO.clearSession();
			m_objConsoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
		}
		return "saveCertificate";
	}
	
	
	/**
	 * Builds a PKCS#7 certificate list for the issued certificate and stores it for download in
	 * the same session slots as downloadCertificate.
	 */
	public String downloadCertificateChain() throws Exception 
	{
		HttpSession m_objSession = request.getSession(false);
		m_objConsoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
		try 
		{
			IssuedCertificate obj_issuedCertificate = m_objConsoleDAO.getIssuedCertificate(m_objSession.getAttribute("certificatealias").toString(), "MANUAL");
			String str_fileName = obj_issuedCertificate.getComp_id().getId().trim();

			X509Certificate obj_x509Certificate = new X509Certificate(ASC_Util.decode(obj_issuedCertificate.getCertificate()));

			// The trust manager starts from the issued certificate alone and tries to build a
			// chain from it.
			ASC_TrustManager obj_tm = new ASC_TrustManager(new X509Certificate[] { obj_x509Certificate });
			obj_tm.setLogManager(m_objLogManager);

			X509Certificate[] x509CertificateChain;
			// The trusted chain is used when buildTrust succeeds and the untrusted one otherwise,
			// so the download goes ahead even when trust cannot be built.
			if(obj_tm.buildTrust())
			{
				x509CertificateChain = obj_tm.getTrustedCertificateChain();
	        }
			else
			{
				x509CertificateChain = obj_tm.getUnTrustedCertificateChain();
	        }

			PKCS7CertList obj_pkcs7CertList;
			// Only when the trust manager yields no chain at all does it fall back to the chain
			// stored with the record, decoded and parsed as PKCS#7.
			if (x509CertificateChain == null) 
			{
				obj_pkcs7CertList = new PKCS7CertList(new ByteArrayInputStream(ASC_Util.decode(obj_issuedCertificate.getCertificateChain())));
			}
			else
			{
				obj_pkcs7CertList = new PKCS7CertList();
				obj_pkcs7CertList.setCertificateList(x509CertificateChain);
			}
			m_objSession.setAttribute("file", obj_pkcs7CertList.toByteArray());
			// Same file name rule as downloadCertificate, with a .p7b suffix.
			m_objSession.setAttribute("fileName", str_fileName.replace(" ", "_") + ".p7b");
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
		return "saveCertificate";
	}	
	

	/**
	 * Fills the session lists the generation form needs: templates under "certTemplateList", local
	 * CAs under "caCertificates", external authorities under "ecaCertificates".
	 */
	public String preGenerateCertificate() throws Exception 
	{				
		m_objConsoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
		try 
		{			
			HttpSession obj_session = request.getSession(false);
			// The start pointer is converted through Long to the int offset the DAO call takes.
			int intStartRecPointer = (new Long(m_objManualCertificateForm.getStartRecordPointer())).intValue();
			List<CertificateTemplate> listCertTemplate = null;
			HashMap<String, String> listTemplateVB = null;
			// Only one page of templates is loaded, starting at that offset and holding at most
			// getIntFetchRecSize entries.
			listCertTemplate = m_objConsoleDAO.loadLicensedTempaltes(intStartRecPointer, m_objManualCertificateForm.getIntFetchRecSize(), null, null);
			if (listCertTemplate != null && !listCertTemplate.isEmpty())
			{
				// CSCA-purpose templates are dropped first, whatever the license; this match
				// ignores case, unlike the purpose checks below.
				listCertTemplate.removeIf(template -> template.getCertificatePurpose().equalsIgnoreCase("CSCA"));
				// LinkedHashMap keeps the loaded order, keyed by template id with the name as
				// label.
				listTemplateVB = new LinkedHashMap<String, String>();
				for (int i = 0; i < listCertTemplate.size(); i++) 
				{
					// With EPASSPORT_CSCA licensed only DS and MASTER_LIST_SIGNING templates
					// qualify; without it, exactly those two are left out. Example: purposes DS
					// and OTHER give {DS} when licensed and {OTHER} when not.
					if (ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_CSCA"))
					{
						if (listCertTemplate.get(i).getCertificatePurpose().equals("DS") || listCertTemplate.get(i).getCertificatePurpose().equals("MASTER_LIST_SIGNING"))
						{
							listTemplateVB.put(listCertTemplate.get(i).getId(), listCertTemplate.get(i).getName());
						}
					}
					else
					{
						if(!listCertTemplate.get(i).getCertificatePurpose().equals("DS") && !listCertTemplate.get(i).getCertificatePurpose().equals("MASTER_LIST_SIGNING"))
						{
							listTemplateVB.put(listCertTemplate.get(i).getId(), listCertTemplate.get(i).getName());
						}
					}
					// When X509_CERTIFICATES is licensed as well, every template that survived the
					// CSCA filter is put in, overriding the check above; putting the same id twice
					// just replaces the label.
					if(ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_CSCA") && ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "X509_CERTIFICATES"))
					{
						listTemplateVB.put(listCertTemplate.get(i).getId(), listCertTemplate.get(i).getName());
					}
				}

				// The template list is only replaced when templates were loaded; an empty page
				// leaves the earlier session value in place.
				obj_session.removeAttribute("certTemplateList");
				obj_session.setAttribute("certTemplateList", listTemplateVB);
			}

			// Local CAs come from the inherited licence-aware loader and are reset in the session
			// on each successful call, even when the map is null.
			HashMap<String, String> lstTempLocalAuthorities = loadLicensedBasedConfiguredLocalCAs(m_objConsoleDAO);

			obj_session.removeAttribute("caCertificates");
			obj_session.setAttribute("caCertificates", lstTempLocalAuthorities);

			List<ExternalAuthorityAddress> lstExternalAuthorities = m_objConsoleDAO.getExternalAuthorityAddresses();
			HashMap<String, String> lstTempExternalAuthorities = null;
			if (lstExternalAuthorities != null && !lstExternalAuthorities.isEmpty())
			{

				// SPOC authorities are removed unless EPASSPORT_DVCA is licensed; when it is
				// licensed but X509_CERTIFICATES is not, all non-SPOC authorities go instead.
				// Example: types SPOC and OfflineCA with only DVCA licensed leave just SPOC.
				lstExternalAuthorities.removeIf(ca -> ca.getType().equals("SPOC") && !ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_DVCA"));
				lstExternalAuthorities.removeIf(ca -> !ca.getType().equals("SPOC") && ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "EPASSPORT_DVCA") && !ASC_LicensingManager.isSubModuleEnabled("MANAGE_CAS", "X509_CERTIFICATES"));

				lstTempExternalAuthorities = new HashMap<String, String>();
				for (Object obj : lstExternalAuthorities) 
				{
					ExternalAuthorityAddress objExternalAuthorityAddress = (ExternalAuthorityAddress)obj;

					// OfflineCA entries are never offered; this match ignores case.
					if(!objExternalAuthorityAddress.getType().equalsIgnoreCase("OfflineCA"))
					{
						
						// The id serves as both key and label, and a HashMap gives no stable
						// order.
						lstTempExternalAuthorities.put(objExternalAuthorityAddress.getId(), objExternalAuthorityAddress.getId());
					}
				}
			}

			// Set to null when no external authorities were returned, replacing any earlier list.
			obj_session.removeAttribute("ecaCertificates");
			obj_session.setAttribute("ecaCertificates", lstTempExternalAuthorities);			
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
		return "preGenerateCertificate";
	}

	/**
	 * Checks the submitted alias and PKCS#10 request, then submits the form through processUpdate,
	 * whose result code picks the message and the page.
	 */
	public String generateCertificate() throws Exception {
		// The token check runs before any session or database work, so a rejected post changes
		// nothing.
		if (!isValidToken()) 
		{
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		// The alias is saved before the checks, so view and download later read the last submitted
		// alias even when generation stops early.
		obj_session.setAttribute("certificatealias", m_objManualCertificateForm.getCertificateAlias());
		m_objConsoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
		try 
		{
			// An existing MANUAL record with this alias blocks generation with message 21029.
			IssuedCertificate obj_issuedCertificate = m_objConsoleDAO.loadIssuedCertificate(new IssuedCertificatePK(m_objManualCertificateForm.getCertificateAlias(), "MANUAL"));
			if (obj_issuedCertificate != null) 
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21029");
				return "preGenerateCertificate";
			}
			// The uploaded file is read fully and parsed; a parse failure lands in the outer catch
			// as message 03040.
			CertificateRequest obj_certificateRequest = new CertificateRequest(Files.readAllBytes(m_objManualCertificateForm.getFile().toPath()));
			// The parsed request is re-encoded into the form so processUpdate receives the request
			// bytes through the form.
			m_objManualCertificateForm.setFileInBytes(obj_certificateRequest.toByteArray());
			try 
			{
				// A false result is turned into SignatureException, so a bad signature and a
				// thrown one both end with message 03072.
				if (!obj_certificateRequest.verify()) {
					throw new SignatureException();
				}
			} catch (SignatureException ex) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03072");
				return "preGenerateCertificate";
			}
		}
		catch (Exception ex) 
		{			
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03040");
			return "preGenerateCertificate";
		}
		finally 
		{
			// Runs on every exit from this block, including the early returns, so the DAO is
			// closed before processUpdate is called.
			m_objConsoleDAO.clearSession();
			m_objConsoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
		}
		
		try 
		{
			// Submitted as an INSERT under the IMPORT_PKCS10 sub-module, with the session user and
			// the current time.
			int result = processUpdate(
					"ADSS.Module.MANAGE_CAS",
					"ADSS.SubModule.MANAGE_CAS.IMPORT_PKCS10",
					"INSERT",
					m_objManualCertificateForm,
					(String)obj_session.getAttribute("user"),new Date(),null,request);
			
			// A pending result returns generateCertificate, but without setting
			// certificateGenerated.
			if (result == OPERATION_PENDING) 
			{
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
				return "generateCertificate";
			} 
			else if (result == OPERATION_COMPLETED) 
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "manual.certification.success");
			}
			else if (result == OPERATION_FAILED) 
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30001");
				return "preGenerateCertificate";
			}
			else if (result == OPERATION_NO_CHANGE) 
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21040");
				return "preGenerateCertificate";
			}
			else if (result == 5) 
			{
				// Codes 5 to 11 each map to a fixed message key and send the user back to the
				// form.
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21041");
				return "preGenerateCertificate";
			}
			else if (result == 6) 
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21038");
				return "preGenerateCertificate";
			}
			else if (result == 7) 
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21039");
				return "preGenerateCertificate";
			}
			else if (result == 8) 
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03069");
				return "preGenerateCertificate";
			}
			else if (result == 9) 
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03070");
				return "preGenerateCertificate";
			}
			else if (result == 10) 
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03076");
				return "preGenerateCertificate";
			}
			else if (result == 11) 
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03077");
				return "preGenerateCertificate";
			}
			else if (result != OPERATION_COMPLETED) 
			{
				// Any code not handled above becomes its own message key as its decimal string.
				ASC_WebUtil.setActionMessage(request.getSession(false),
						"ERROR_MESSAGE", String.valueOf(result));
				return "preGenerateCertificate";
			}
			// Reached only for OPERATION_COMPLETED, since every other branch has returned.
			obj_session.setAttribute("certificateGenerated", "true");
		} catch (Exception ex) {
			// A thrown error is logged and reported as 03039, yet the method still returns
			// generateCertificate, without the certificateGenerated flag.
			m_objLogManager.logException(ex.getMessage(), ex);
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "03039");
		}
		return "generateCertificate";
	}

	/**
	 * Shows the service certificate of the local CA named by the alias request parameter, using
	 * the same certInfo slot and view result as viewCertificate.
	 */
	public String viewCaCertificate() throws Exception 
	{			
		String str_alias = request.getParameter("alias");
		HttpSession m_sessionViewCertificate = request.getSession(false);
		m_sessionViewCertificate.removeAttribute("certInfo");
		m_objConsoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
		ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
		try 
		{
			// Any failure in the lookup, cast or parse is logged and the view is still returned.
			viewer.loadCertificate(((LocalCertificateAuthority) m_objConsoleDAO.getRecordForId(
					LocalCertificateAuthority.class, str_alias)).getServiceCertificate().getCertificate());
			m_sessionViewCertificate.setAttribute("certInfo", viewer);			
		}
		catch (Exception ex) 
		{
			m_objLogManager.logException("Unable to View Certificate", ex);
			return "view_certificate";
		}
		finally 
		{
			m_objConsoleDAO.clearSession();
			m_objConsoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
		}
		return "view_certificate";
    }
	public String cancel() throws Exception 
	{
		return "preGenerateCertificate";
	}
	
	/**
	 * Resolves the external authority named by the id parameter to its trusted authority through
	 * the TRUSTED_AUTHORITY_ID setting, then loads that certificate into certInfo; unlike the
	 * other viewers, errors are rethrown.
	 */
	public String viewTrustedCertificate() throws Exception 
	{
		HttpSession m_objSession = request.getSession(false);
		m_objSession.removeAttribute("certInfo");
		m_objConsoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
		try 
		{
			 String str_trustedCA =  m_objConsoleDAO.getExternalAuthoritiesSettings(request.getParameter("id")).getProperty("TRUSTED_AUTHORITY_ID");
			 // Only the certificate string is copied onto this new object before it is viewed.
			 TrustedAuthority m_objCertificate = new TrustedAuthority();
			 TrustedAuthority objServiceCertificate =  m_objConsoleDAO.getTrustAuthority(str_trustedCA);
			 m_objCertificate.setCertificate(objServiceCertificate.getCertificate());
	
			 ASC_CertificateViewerForm objCertActionForm = new ASC_CertificateViewerForm();
			 objCertActionForm.loadCertificate(m_objCertificate.getCertificate());
			m_objSession.setAttribute("certInfo", objCertActionForm);	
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
		return "viewTrustedCertificate";

	}
	
	/**
	 * Returns the result name without reading or changing any state.
	 */
	public String viewCSR() throws Exception 
	{
		return "view_certSigningRequest";
    }
	
	/**
	 * Writes its answer straight to the response and returns null, so no result page is rendered:
	 * plain-text messages on failure, JSON of name constraints otherwise.
	 */
	public String getNameConstraints() throws Exception
    {
		String str_profileId = request.getParameter("templateId");
		ASC_NameConstraintsVO obj_nameConstraintsVO = new ASC_NameConstraintsVO();
		ASC_GenericConsoleDAO obj_consoleDAO = null;
		HttpSession session = request.getSession(false);
		try 
		{
			// Uses the COMMON module DAO, which the finally closes only if it was created.
			obj_consoleDAO = new ASC_GenericConsoleDAO("ADSS.Module.COMMON");
			CertificateRequest obj_certificateRequest = null;
			try
			{
				// IOException and PKCS parse failures give "Invalid PKCS#10 File." and a bad
				// signature gives its own message; both end before any database query.
				obj_certificateRequest = new CertificateRequest(Files.readAllBytes(m_objManualCertificateForm.getFile().toPath()));
				try
				{
					if (!obj_certificateRequest.verify()) {
						throw new SignatureException();
					}
				}
				catch (SignatureException ex)
				{
                    m_objLogManager.logDebug("Failed to verify PKCS#10 certificate request.");
					response.setContentType("text");
					response.getWriter().print("Failed to verify PKCS#10 certificate request.");
					return null;
				}
			}
			catch (IOException | PKCSParsingException ex)
			{
				response.setContentType("text");
				response.getWriter().print("Invalid PKCS#10 File.");
				return null;
			}

			// Requested extensions sit in the PKCS#9 extensionRequest attribute; without that
			// attribute the empty value object created above is kept.
			Attribute obj_attr = obj_certificateRequest.getAttribute(ExtensionRequest.oid);
			
			if(obj_attr != null)
			{
				ExtensionRequest obj_extensionReq = (ExtensionRequest)obj_attr.getAttributeValue();
				// Returns null when the extension request carries no NameConstraints extension.
				obj_nameConstraintsVO = addNameConstraintsExtensionValues(obj_extensionReq);
			}
			List<LocalCertificateAuthority> list_localCertificateAuthority = obj_consoleDAO.getAllLocalCertificateAuthorities();
			List<String> lstTempLocalAuthorities = null;
			
			// The template comes from the templateId parameter; if none is found, no template
			// flags or CA list are added.
			CertificateTemplate m_objCertTemplate = obj_consoleDAO.loadCertificateTemplate(str_profileId);
			if (m_objCertTemplate != null) 
			{
				// A null from the extension parse is replaced here, so a found template always
				// yields a value object.
				if(obj_nameConstraintsVO == null)
				{
					obj_nameConstraintsVO = new ASC_NameConstraintsVO();
				}
				if (list_localCertificateAuthority != null && list_localCertificateAuthority.size() > 0)
				{
					lstTempLocalAuthorities = new ArrayList<String>();
					for(LocalCertificateAuthority obj_localCertificateAuthority : list_localCertificateAuthority)
					{	
						// The CA id is taken from the detached copy, while the purpose check reads
						// the managed entity.
						LocalCertificateAuthority obj_localCertificationAuthority = getDetachedLocalCertificateAuth(obj_localCertificateAuthority);

						// getCAByCertPurpose compares the CA's own template purpose with the
						// selected template's purpose mapped through ASC_PurposeEnum; valueOf
						// throws for a name not in the enum, which ends in the outer catch.
						if(getCAByCertPurpose(obj_localCertificateAuthority.getServiceCertificate().getCertificateTemplate().getCertificatePurpose(), ASC_PurposeEnum.valueOf(m_objCertTemplate.getCertificatePurpose()).getValue()))
						{
							lstTempLocalAuthorities.add(obj_localCertificationAuthority.getId());
						}
					}
				}
				obj_nameConstraintsVO = getNameConstraintsOfXmlTemplate(obj_nameConstraintsVO, m_objCertTemplate.getTemplate());
				// Stays null when there are no local CAs, not an empty list.
				obj_nameConstraintsVO.setLocalAuthorities(lstTempLocalAuthorities);
			}
			ASC_CertSigningRequestViewerForm obj_certSigReqActionForm = new ASC_CertSigningRequestViewerForm();
			// The parsed request is also kept in the session as a viewer under
			// "certificateRequest".
			obj_certSigReqActionForm.loadCertSigningRequest(obj_certificateRequest, "", "", "");
			session.setAttribute("certificateRequest", obj_certSigReqActionForm);
		}
		catch (Exception exception) 
		{
            m_objLogManager.logException("Error getting name constraints from certificate template ", exception);
			response.setContentType("text");
			response.getWriter().print("Error getting name constraints from certificate template");
			return null;
		}
		finally 
		{
			if (obj_consoleDAO != null) 
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.COMMON");
			}
		}
		// Null only when the request had an extension attribute without NameConstraints and no
		// template was found; then nothing is written.
		if(obj_nameConstraintsVO != null)
		{
			response.getWriter().write(obj_nameConstraintsVO.convertJavaToJson());
		}
		return null;
    }
	
/**
 * The BouncyCastle OID constant is converted to an IAIK ObjectID so the IAIK extension request can
 * be searched; returns null when the extension is absent.
 */
public ASC_NameConstraintsVO addNameConstraintsExtensionValues(ExtensionRequest a_objExtensionRequest) throws Exception
{
	ASC_NameConstraintsVO obj_nameConstraintsVO = null;
	
	//NAME CONSTRAINTS
	ObjectID objectId = new ObjectID(Extension.nameConstraints.getId());
	NameConstraints obj_nameConstraints = (NameConstraints) a_objExtensionRequest.getExtension(objectId);
	if(obj_nameConstraints != null)
	{
		obj_nameConstraintsVO = parseNameConstraintsExt(obj_nameConstraints);
	}
	return obj_nameConstraintsVO;
}

/**
 * Sorts each permitted and excluded subtree base by GeneralName type into four lists per side (RFC
 * 822, DNS, IP, directory name); other types are skipped. Lists are created on first use, so a
 * kind with no entries leaves its setter uncalled.
 */
private ASC_NameConstraintsVO parseNameConstraintsExt(NameConstraints a_objNameConstraints) throws Exception
{
	ASC_NameConstraintsVO obj_nameConstraintsVO = new ASC_NameConstraintsVO();
	GeneralSubtree[] arr_permittedSubtrees = a_objNameConstraints.getPermittedSubtrees();
	GeneralSubtree[] arr_excludedSubtrees = a_objNameConstraints.getExcludedSubtrees();
	GeneralName obj_generalName;
	Object otherName = null;
	
	String[] strArr_permittedNameConstraintDns = null;
	String[] strArr_permittedNameConstraintIP = null;
	String[] strArr_permittedNameConstraintRFC822 = null;
	String[] strArr_permittedNameConstraintDirectoryName = null;
	
	String[] strArr_excludedNameConstraintDns  = null;
	String[] strArr_excludedNameConstraintIP = null;
	String[] strArr_excludedNameConstraintRFC822 = null;
	String[] strArr_excludedNameConstraintDirectoryName = null;
	
	List lst_permittedNameConstraintDns = null;
	List  lst_permittedNameConstraintRFC288 = null;
	List lst_permittedNameConstraintIP = null;
	List lst_permittedNameConstraintDirectoryName = null;
	
	List lst_excludedNameConstraintDns = null;
	List  lst_excludedNameConstraintRFC288 = null;
	List lst_excludedNameConstraintIP = null;
	List lst_excludedNameConstraintDirectoryName = null;	
	if(arr_permittedSubtrees != null)
	{for (GeneralSubtree arr_permittedSubtree : arr_permittedSubtrees) {
		obj_generalName = arr_permittedSubtree.getBase();
		if(obj_generalName.getType() == GeneralName.rfc822Name)
		{
			// Each name is stored through toString, in subtree order.
			otherName = obj_generalName.getName();
			if(lst_permittedNameConstraintRFC288 == null)
			{
				lst_permittedNameConstraintRFC288 = new ArrayList();
			}
			lst_permittedNameConstraintRFC288.add(otherName.toString());
		}
		else if(obj_generalName.getType() == GeneralName.dNSName)
		{
			otherName = obj_generalName.getName();
			if(lst_permittedNameConstraintDns == null)
			{
				lst_permittedNameConstraintDns = new ArrayList();;
			}
			lst_permittedNameConstraintDns.add(otherName.toString());
		}
		else if(obj_generalName.getType() == GeneralName.iPAddress)
		{
			otherName = obj_generalName.getName();
			if(lst_permittedNameConstraintIP == null)
			{
				lst_permittedNameConstraintIP = new ArrayList();;
			}
			lst_permittedNameConstraintIP.add(otherName.toString());
		}
		else if(obj_generalName.getType() == GeneralName.directoryName)
		{
			otherName = obj_generalName.getName();
			if(lst_permittedNameConstraintDirectoryName == null)
			{
				lst_permittedNameConstraintDirectoryName = new ArrayList();;
			}
			lst_permittedNameConstraintDirectoryName.add(otherName.toString());
		}
	}}
	if(arr_excludedSubtrees != null)
	{for (int i = 0; i < arr_excludedSubtrees.length; i++)
	{
		obj_generalName = arr_excludedSubtrees[i].getBase();
		if(obj_generalName.getType() == GeneralName.rfc822Name)
		{
			otherName = obj_generalName.getName();
			if(lst_excludedNameConstraintRFC288 == null)
			{
				lst_excludedNameConstraintRFC288 = new ArrayList();
			}
			
			lst_excludedNameConstraintRFC288.add(otherName.toString().equals("") ? "excluded" : otherName.toString());
		}
		else if(obj_generalName.getType() == GeneralName.dNSName)
		{
			otherName = obj_generalName.getName();
			if(lst_excludedNameConstraintDns == null)
			{
				lst_excludedNameConstraintDns = new ArrayList();;
			}
			lst_excludedNameConstraintDns.add(otherName.toString().equals("") ? "excluded" : otherName.toString());
		}
		else if(obj_generalName.getType() == GeneralName.iPAddress)
		{
			otherName = obj_generalName.getName();
			if(lst_excludedNameConstraintIP == null)
			{
				lst_excludedNameConstraintIP = new ArrayList();;
			}
			lst_excludedNameConstraintIP.add(otherName.toString().equals("0.0.0.0") ? "excluded" : otherName.toString());
		}
		else if(obj_generalName.getType() == GeneralName.directoryName)
		{
			otherName = obj_generalName.getName();
			if(lst_excludedNameConstraintDirectoryName == null)
			{
				lst_excludedNameConstraintDirectoryName = new ArrayList();;
			}
			lst_excludedNameConstraintDirectoryName.add(otherName.toString().equals("") ? "excluded" : otherName.toString());
		}
	}
		}
		// Each list is copied to a String array in order; the casts rely on every element having
		// been added as a String above.
		if(lst_permittedNameConstraintDns != null && lst_permittedNameConstraintDns.size() > 0)
		{
			strArr_permittedNameConstraintDns = new String[lst_permittedNameConstraintDns.size()];
			for (int i = 0; i < lst_permittedNameConstraintDns.size(); i++) 
			{
				strArr_permittedNameConstraintDns[i] = (String) lst_permittedNameConstraintDns.get(i);
			}
			obj_nameConstraintsVO.setPermittedNameConstraintDns(strArr_permittedNameConstraintDns);
		}
		
		if(lst_permittedNameConstraintIP != null && lst_permittedNameConstraintIP.size() > 0)
		{
			strArr_permittedNameConstraintIP = new String[lst_permittedNameConstraintIP.size()];
			for (int i = 0; i < lst_permittedNameConstraintIP.size(); i++) 
			{
				strArr_permittedNameConstraintIP[i] = (String) lst_permittedNameConstraintIP.get(i);
			}
			obj_nameConstraintsVO.setPermittedNameConstraintIP(strArr_permittedNameConstraintIP);
		}
		
		if(lst_permittedNameConstraintRFC288 != null && lst_permittedNameConstraintRFC288.size() > 0)
		{
			strArr_permittedNameConstraintRFC822 = new String[lst_permittedNameConstraintRFC288.size()];
			for (int i = 0; i < lst_permittedNameConstraintRFC288.size(); i++) 
			{
				strArr_permittedNameConstraintRFC822[i] = (String) lst_permittedNameConstraintRFC288.get(i);
			}
			obj_nameConstraintsVO.setPermittedNameConstraintRFC822(strArr_permittedNameConstraintRFC822);
		}
		
		if(lst_permittedNameConstraintDirectoryName != null && lst_permittedNameConstraintDirectoryName.size() > 0)
		{
			strArr_permittedNameConstraintDirectoryName = new String[lst_permittedNameConstraintDirectoryName.size()];
			for (int i = 0; i < lst_permittedNameConstraintDirectoryName.size(); i++) 
			{
				strArr_permittedNameConstraintDirectoryName[i] = (String) lst_permittedNameConstraintDirectoryName.get(i);
			}
			obj_nameConstraintsVO.setPermittedNameConstraintDirectoryName(strArr_permittedNameConstraintDirectoryName);
		}
		
		
		if(lst_excludedNameConstraintDns != null && lst_excludedNameConstraintDns.size() > 0)
		{
			strArr_excludedNameConstraintDns = new String[lst_excludedNameConstraintDns.size()];
			for (int i = 0; i < lst_excludedNameConstraintDns.size(); i++) 
			{
				strArr_excludedNameConstraintDns[i] = (String) lst_excludedNameConstraintDns.get(i);
			}
			obj_nameConstraintsVO.setExcludedNameConstraintDns(strArr_excludedNameConstraintDns);
		}
		
		if(lst_excludedNameConstraintIP != null && lst_excludedNameConstraintIP.size() > 0)
		{
			strArr_excludedNameConstraintIP = new String[lst_excludedNameConstraintIP.size()];
			for (int i = 0; i < lst_excludedNameConstraintIP.size(); i++) 
			{
				strArr_excludedNameConstraintIP[i] = (String) lst_excludedNameConstraintIP.get(i);
			}
			obj_nameConstraintsVO.setExcludedNameConstraintIP(strArr_excludedNameConstraintIP);
		}
		
		if(lst_excludedNameConstraintRFC288 != null && lst_excludedNameConstraintRFC288.size() > 0)
		{
			strArr_excludedNameConstraintRFC822 = new String[lst_excludedNameConstraintRFC288.size()];
			for (int i = 0; i < lst_excludedNameConstraintRFC288.size(); i++) 
			{
				strArr_excludedNameConstraintRFC822[i] = (String) lst_excludedNameConstraintRFC288.get(i);
			}
			obj_nameConstraintsVO.setExcludedNameConstraintRFC822(strArr_excludedNameConstraintRFC822);
		}
		
		if(lst_excludedNameConstraintDirectoryName != null && lst_excludedNameConstraintDirectoryName.size() > 0)
		{
			strArr_excludedNameConstraintDirectoryName = new String[lst_excludedNameConstraintDirectoryName.size()];
			for (int i = 0; i < lst_excludedNameConstraintDirectoryName.size(); i++) 
			{
				strArr_excludedNameConstraintDirectoryName[i] = (String) lst_excludedNameConstraintDirectoryName.get(i);
			}
			obj_nameConstraintsVO.setExcludedNameConstraintDirectoryName(strArr_excludedNameConstraintDirectoryName);
		}
		return obj_nameConstraintsVO;
}


/**
 * Walks the template XML from the root's Extensions children to NameConstraints and sets boolean
 * flags on the given value object, which is also returned. Expected shape: Extensions, then
 * NameConstraints with a Critical attribute and PermittedNames or ExcludedNames children whose
 * text names a kind.
 */
private ASC_NameConstraintsVO getNameConstraintsOfXmlTemplate(ASC_NameConstraintsVO a_objNameConstraintsVO, String a_strTemplate)throws Exception
{
	Iterator it_extensionsChildren = null;
	try
	{
		SAXBuilder obj_saxBuilder = new SAXBuilder();
		Document obj_document = null;
		try
		{
			// do not resolve external entities or DTDs from the template
			obj_saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			obj_saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			obj_saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			obj_document = obj_saxBuilder.build(new ByteArrayInputStream(a_strTemplate.getBytes("UTF-8")));
		}
		catch (Exception ex)
		{
			// Parse errors are only logged here; the traversal below then throws, and the outer
			// catch logs that, returning the value object as passed in.
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		Element obj_rootElement = obj_document.getRootElement();
		List list_templateChildren = obj_rootElement.getChildren();
		Iterator it_templateChildren = list_templateChildren.iterator();
		while(it_templateChildren.hasNext())
		{
			Element obj_templateChildrenElement = (Element)it_templateChildren.next();	
			
			// Only direct children of the root named Extensions are read.
			if(obj_templateChildrenElement.getName().equals("Extensions"))
			{
				List list_extensionsChildren = obj_templateChildrenElement.getChildren();
				for (it_extensionsChildren = list_extensionsChildren.iterator(); it_extensionsChildren.hasNext();)
				{
					Element obj_extensionsChildElement = (Element)it_extensionsChildren.next();	
					if(obj_extensionsChildElement.getName().equals("NameConstraints"))
					{
						// Critical must be present; exactly "TRUE" sets the flag, and any other
						// value, including other cases, clears it.
						if(obj_extensionsChildElement.getAttribute("Critical").getValue().equals("TRUE"))
						{
						a_objNameConstraintsVO.setNameConstraint(true);
						}
						else
						{
							a_objNameConstraintsVO.setNameConstraint(false);
						}
						List list_nameConstraintsChildren = obj_extensionsChildElement.getChildren();
						for(Iterator it = list_nameConstraintsChildren.iterator(); it.hasNext();)
						{
							Element el_child = (Element)it.next();
							if(el_child.getName().equals("PermittedNames"))
							{
								List list_permittedNames = el_child.getChildren();
								for(Iterator it1 = list_permittedNames.iterator(); it1.hasNext();)
								{
									Element el_child1 = (Element)it1.next();
									// Kinds match on element text, case-sensitively: rfc822Name,
									// dNSName, DirectoryName with a capital D, and iPAddress;
									// other text is ignored, and flags here are only ever set to
									// true.
									if(el_child1.getText().equals("rfc822Name"))
									{
										a_objNameConstraintsVO.setPermittedRfcName(true);
									}
									else if(el_child1.getText().equals("dNSName"))
									{
										a_objNameConstraintsVO.setPermittedDnsName(true);
									}
									else if(el_child1.getText().equals("DirectoryName"))
									{
										a_objNameConstraintsVO.setPermittedDirectoryName(true);
									}
									else if(el_child1.getText().equals("iPAddress"))
									{
										a_objNameConstraintsVO.setPermittedIpAddress(true);
									}
								}
							}
							else if(el_child.getName().equals("ExcludedNames"))
							{
								List list_excludedNames = el_child.getChildren();
								for(Iterator it1 = list_excludedNames.iterator(); it1.hasNext();)
								{
									Element el_child1 = (Element)it1.next();
									if(el_child1.getText().equals("rfc822Name"))
									{
										a_objNameConstraintsVO.setExcludedRfcName(true);
									}
									else if(el_child1.getText().equals("dNSName"))
									{
										a_objNameConstraintsVO.setExcludedDnsName(true);
									}
									else if(el_child1.getText().equals("DirectoryName"))
									{
										a_objNameConstraintsVO.setExcludedDirectoryName(true);
									}
									else if(el_child1.getText().equals("iPAddress"))
									{
										a_objNameConstraintsVO.setExcludedIpAddress(true);
									}
								}
							}

						}
					}
				}
			}
			
		}
	}
	catch (Exception exception)
	{
        // Any failure ends the walk, and flags set so far are kept in the returned object.
        m_objLogManager.logException("Error getting certificate template ", exception);
	}
	return a_objNameConstraintsVO;
}
	
	 /**
	  * Clears earlier errors, lets the form validate itself against this action and the session,
	  * and on errors picks the result that actionErrorOccurred will return.
	  */
	 public void validate() 
	 {
		// The method parameter decides that result: insert and generateCertificate go back to
		// preGenerateCertificate, update goes to generateCertificate, and other names keep the
		// current m_errorResult.
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
        clearErrors();
        clearActionErrors();
		m_objManualCertificateForm.validate(this, request.getSession(false));
		if (hasErrors()) {
			switch (actionMethod) {
				case "insert":
					m_errorResult = "preGenerateCertificate";
					break;
				case "update":
					m_errorResult = "generateCertificate";
					break;
				case "generateCertificate":
					m_errorResult = "preGenerateCertificate";
					break;
			}
		}
	}
}
