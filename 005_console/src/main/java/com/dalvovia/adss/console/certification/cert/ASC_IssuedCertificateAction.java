/*
 * Backs the certification service console screens for issued certificates. It lists and searches
 * them, shows one record with its certificate or signing request, exports the request as a PEM
 * file, and drives import, manual generation, deletion, revocation and activation. Request
 * parameters and results pass through one ASC_IssuedCertificateForm, which every handler reads and
 * fills, and output reaches the pages through session attributes and action messages. Handlers
 * that touch the database open their own ASC_ConsoleDAO and clear and close its session when done.
 * Changes are not written here but handed to the inherited processUpdate with an XML snapshot of
 * the form, and its numeric outcome picks the message. Some calls feed later ones: list and
 * listPendingCerts store listType for search, prerevoke puts the id into certAlias for revoke, and
 * the init methods fill the before state and option lists their follow-up actions use.
 */
package com.dalvovia.adss.console.certification.cert;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.console.ASC_CertSigningRequestViewerForm;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.certification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CertificateProfile;
import com.dalvovia.adss.database.CertificateProfileAttribute;
import com.dalvovia.adss.database.CertificateProfileAttributePK;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.database.IssuedCertificateDetail;
import com.dalvovia.adss.database.IssuedCertificatePK;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.asn1.DerInputException;
import iaik.pkcs.PKCS7CertList;
import iaik.pkcs.PKCSParsingException;
import iaik.pkcs.pkcs10.CertificateRequest;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;

/**
 * ValidationErrorAware lets validate choose where a failed validation goes. Every handler that
 * changes data calls isValidToken first and returns notAuthorized when it fails, so no lookup or
 * update runs for a bad token. After processUpdate, OPERATION_PENDING shows dual.control.success,
 * OPERATION_COMPLETED shows the success key of that action and OPERATION_FAILED shows an error
 * code. Any other value shows nothing, except in generateCertificate.
 */
public class ASC_IssuedCertificateAction extends ASC_CommonAction implements ValidationErrorAware
{

	private static final long serialVersionUID = 486590303952450232L;
	/**
	 * One logger is shared by every instance. Being static, it is not part of the serialized
	 * state.
	 */
	private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_IssuedCertificateAction.class);
	/**
	 * Model returned by getModel and created by the constructor. All handlers read their inputs
	 * from it and write results and the update payload back into it.
	 */
	private ASC_IssuedCertificateForm m_objIssuedCertificateActionForm;
	/**
	 * Result name that actionErrorOccurred returns when validation fails. It starts as input, and
	 * validate replaces it with prerevoke only for the revoke method.
	 */
	private String m_errorResult = "input";
	String str_information = null;
	String str_exception = null;

	public ASC_IssuedCertificateAction()
	{
		m_objIssuedCertificateActionForm = new ASC_IssuedCertificateForm();
	}

	/**
	 * Ignores the result name the framework proposes and returns m_errorResult. A failed revoke
	 * validation therefore goes back to the prerevoke screen, and other methods go to input.
	 */
	@Override
	public String actionErrorOccurred(String currentResultName)
	{
		return this.m_errorResult;
	}

	@Override
	public ASC_IssuedCertificateForm getModel()
	{
		return this.m_objIssuedCertificateActionForm;
	}

	/**
	 * Reads the called handler from the method request parameter. Field and action errors are
	 * wiped before the form validates itself against this action, so errors from an earlier pass
	 * do not linger. The result is swapped only when the form reported errors.
	 */
	public void validate()
	{
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();

		this.clearErrors();
		this.clearActionErrors();

		this.m_objIssuedCertificateActionForm.validate(this);
		if (this.hasErrors())
		{
			// Only revoke has its own error result; any other method name leaves m_errorResult at
			// input.
			switch (actionMethod)
			{
			case "revoke":
				this.m_errorResult = "prerevoke";
				break;
			}
		}
	}

	/**
	 * Paging state for the list handlers. Both query strings are reset to empty whenever a listing
	 * starts without a fetch direction, that is, a fresh listing rather than a page move.
	 */
	int intFetchRecSize;
	String str_pagingQry = "";
	String str_CriteriaQry = "";

	/**
	 * Shows the issued certificate grid. A null fetch direction becomes an empty one so the
	 * equalsIgnoreCase check cannot fail, and an empty direction resets the paging strings. Sort
	 * column and order are copied only when the request carries them, so a page move keeps the
	 * previous sort. Setting listType to issued before search makes search start from the issued
	 * query. The view name search returns is ignored, and list is always returned.
	 */
	public String list() throws Exception
	{
		HttpSession obj_session = this.request.getSession(false);
		m_objLogManager.logDebug("Loading Issued Certificates");
		if (this.m_objIssuedCertificateActionForm.getFetchDirection() == null)
			this.m_objIssuedCertificateActionForm.setFetchDirection("");
		if (this.m_objIssuedCertificateActionForm.getFetchDirection().equalsIgnoreCase(""))
		{
			str_pagingQry = "";
			str_CriteriaQry = "";
		}

		if (this.request.getParameter("sortColumn") != null)
			this.m_objIssuedCertificateActionForm.setSortedColumn(this.request.getParameter("sortColumn"));
		if (this.request.getParameter("sortOrder") != null)
			this.m_objIssuedCertificateActionForm.setSortedOrder(this.request.getParameter("sortOrder"));

		obj_session.setAttribute("listType", "issued");
		search();
		return "list";
	}

	/**
	 * Same flow as list. Here listType pending makes search start from the pending query, and the
	 * pending grid view is returned whatever search returns.
	 */
	public String listPendingCerts() throws Exception
	{
		HttpSession obj_session = this.request.getSession(false);
		m_objLogManager.logDebug("Loading Pending Issued Certificates");
		if (this.m_objIssuedCertificateActionForm.getFetchDirection() == null)
			this.m_objIssuedCertificateActionForm.setFetchDirection("");
		if (this.m_objIssuedCertificateActionForm.getFetchDirection().equalsIgnoreCase(""))
		{
			str_pagingQry = "";
			str_CriteriaQry = "";
		}

		if (this.request.getParameter("sortColumn") != null)
			this.m_objIssuedCertificateActionForm.setSortedColumn(this.request.getParameter("sortColumn"));
		if (this.request.getParameter("sortOrder") != null)
			this.m_objIssuedCertificateActionForm.setSortedOrder(this.request.getParameter("sortOrder"));

		obj_session.setAttribute("listType", "pending");
		search();
		return "listPendingCerts";
	}

	/**
	 * Turns a list of ids into loaded IssuedCertificate records. It calls getRecordForId once per
	 * id with the id's toString value and keeps the input order; an empty input gives an empty
	 * list. Nothing is filtered, so a lookup that returns null adds a null entry.
	 */
	public ArrayList<IssuedCertificate> popluateIssuedCertificatesList(List obj_list, ASC_ConsoleDAO obj_consoleDAO)
	{
		ArrayList<IssuedCertificate> ls_certs = new ArrayList<IssuedCertificate>();

		if (obj_list.size() > 0)
		{
			for (Object certId : obj_list)
			{
				ls_certs.add((IssuedCertificate) obj_consoleDAO.getRecordForId(IssuedCertificate.class, certId.toString()));
			}
		}

		return ls_certs;
	}

	/**
	 * Prepares the revoke confirmation screen from the certID and clientID request parameters;
	 * nothing is loaded or changed here.
	 */
	public String prerevoke() throws Exception
	{		
		String str_certificateID = this.request.getParameter("certID");
		String str_clientID = this.request.getParameter("clientID");

		this.m_objIssuedCertificateActionForm.setCertificateID(str_certificateID);
		// revoke reads the certificate as certAlias
		this.m_objIssuedCertificateActionForm.setCertAlias(str_certificateID);
		this.m_objIssuedCertificateActionForm.setClientID(str_clientID);	
		return "prerevoke";
	}

	public String cancel() throws Exception
	{
		return "cancel";
	}

	/**
	 * Fills the form for the detail screen of the record named by the revokeId and relyingPartyId
	 * parameters. The current IssuedCertificate is looked up by its composite key first, and the
	 * older instance in IssuedCertificateDetail is used when none exists. Both branches copy the
	 * same fields, and each missing value is shown as N/A.
	 */
	public String view() throws Exception
	{
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		
		this.m_objIssuedCertificateActionForm.setCertificateID(this.request.getParameter("revokeId"));
		this.m_objIssuedCertificateActionForm.setClientID(this.request.getParameter("relyingPartyId"));
		
        // The key pairs the certificate id with the relying party id, so the same alias under two
        // relying parties is two separate records.
        IssuedCertificatePK issuedCertificatePK=new IssuedCertificatePK(this.m_objIssuedCertificateActionForm.getCertificateID(),this.m_objIssuedCertificateActionForm.getClientID());
		IssuedCertificate obj_cert = obj_consoleDAO.loadIssuedCertificate(issuedCertificatePK);	
		// Invalidity dates are shown as four-digit year, month and day followed by 24-hour time to
		// the second. The formatter is local to the call because SimpleDateFormat is not thread
		// safe.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (obj_cert == null)
		{
			IssuedCertificateDetail obj_certdetail = obj_consoleDAO.loadIssuedCertificateDetail(this.m_objIssuedCertificateActionForm.getCertificateID(),this.m_objIssuedCertificateActionForm.getClientID());
			
			// Any failure while formatting leaves the invalidity date as N/A and is only logged,
			// so the screen still opens.
			try
			{
				if (obj_certdetail.getInvalidityDate() != null)
				{
					this.m_objIssuedCertificateActionForm.setInvalidityDate(dateFormat.format(obj_certdetail.getInvalidityDate()));
				}
				else
				{
					this.m_objIssuedCertificateActionForm.setInvalidityDate("N/A");
				}

			}
			catch (Exception e)
			{
				this.m_objIssuedCertificateActionForm.setInvalidityDate("N/A");
				m_objLogManager.logException("Exception occurred while parsing string to date  ", e);
			}
			finally
			{
				// The DAO session is cleared and closed here, so the field copies after this try
				// block run with no open session.
				try
				{
					obj_consoleDAO.clearSession();
					obj_consoleDAO.closeSession("ADSS.Module.CERTIFICATION_SERVICE_CONSOLE");
				}
				catch (Exception e)
				{
					m_objLogManager.logException("Exception occur ", e);
				}
			}
			// The form's id is overwritten with the id from the parent record's composite key. The
			// alias gets the same id unless that key is missing.
			this.m_objIssuedCertificateActionForm.setCertificateID(obj_certdetail.getIssuedCertificate().getComp_id().getId());
			if (obj_certdetail.getIssuedCertificate().getComp_id() != null)
			{
				this.m_objIssuedCertificateActionForm.setCertAlias(obj_certdetail.getIssuedCertificate().getComp_id().getId());
			}
			else
			{
				this.m_objIssuedCertificateActionForm.setCertAlias("N/A");
			}

			if (obj_certdetail.getRevocationReason() != null)
			{
				this.m_objIssuedCertificateActionForm.setReasonCode(obj_certdetail.getRevocationReason());
			}
			else
			{
				this.m_objIssuedCertificateActionForm.setReasonCode("N/A");
			}

			if (obj_certdetail.getHoldInstructionCode() != null)
			{
				this.m_objIssuedCertificateActionForm.setHoldInstructionCode(obj_certdetail.getHoldInstructionCode());
			}
			else
			{
				this.m_objIssuedCertificateActionForm.setHoldInstructionCode("N/A");
			}

			if (obj_certdetail.getSerialNo() != null)
			{
				this.m_objIssuedCertificateActionForm.setSerialNo(obj_certdetail.getSerialNo());
			}
			else
			{
				this.m_objIssuedCertificateActionForm.setSerialNo("N/A");
			}

			
		}
		else
		{
			// Current-record branch: the same copying as above, with every field taken from the
			// IssuedCertificate itself.
			try
			{
				if (obj_cert.getInvalidityDate() != null)
				{
					this.m_objIssuedCertificateActionForm.setInvalidityDate(dateFormat.format(obj_cert.getInvalidityDate()));
				}
				else
				{
					this.m_objIssuedCertificateActionForm.setInvalidityDate("N/A");
				}

			}
			catch (Exception e)
			{
				this.m_objIssuedCertificateActionForm.setInvalidityDate("N/A");
				m_objLogManager.logException("Exception occurred while parsing string to date  ", e);
			}
			finally
			{
				try
				{
					obj_consoleDAO.clearSession();
					obj_consoleDAO.closeSession("ADSS.Module.CERTIFICATION_SERVICE_CONSOLE");
				}
				catch (Exception e)
				{
					m_objLogManager.logException("Exception occur ", e);
				}
			}
			this.m_objIssuedCertificateActionForm.setCertificateID(obj_cert.getComp_id().getId());
			if (obj_cert.getComp_id() != null)
			{
				this.m_objIssuedCertificateActionForm.setCertAlias(obj_cert.getComp_id().getId());
			}
			else
			{
				this.m_objIssuedCertificateActionForm.setCertAlias("N/A");
			}

			if (obj_cert.getRevocationReason() != null)
			{
				this.m_objIssuedCertificateActionForm.setReasonCode(obj_cert.getRevocationReason());
			}
			else
			{
				this.m_objIssuedCertificateActionForm.setReasonCode("N/A");
			}

			if (obj_cert.getHoldInstructionCode() != null)
			{
				this.m_objIssuedCertificateActionForm.setHoldInstructionCode(obj_cert.getHoldInstructionCode());
			}
			else
			{
				this.m_objIssuedCertificateActionForm.setHoldInstructionCode("N/A");
			}

			if (obj_cert.getSerialNo() != null)
			{
				this.m_objIssuedCertificateActionForm.setSerialNo(obj_cert.getSerialNo());
			}
			else
			{
				this.m_objIssuedCertificateActionForm.setSerialNo("N/A");
			}
		}

		return "view";
	}

	/**
	 * Offers the stored signing request for download. The old file and fileName attributes are
	 * removed first, so a failed export leaves no earlier file to be served. The stored value is
	 * decoded with ASC_Util.decode and parsed as a PKCS#10 request, so a value that does not parse
	 * ends in the catch with no file set. The parsed request is re-encoded with ASC_Util.encode
	 * and wrapped in PEM request markers. Errors are only logged, and exportCSR is returned either
	 * way.
	 */
	public String exportCSR() throws Exception
	{
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		HttpSession obj_session = this.request.getSession(false);
		obj_session.removeAttribute("file");
		obj_session.removeAttribute("fileName");
		try
		{
			this.m_objIssuedCertificateActionForm.setCertificateID(this.request.getParameter("certID"));
            // The key uses certID from the request and whatever clientID the form holds at this
            // point.
            IssuedCertificatePK issuedCertificatePK=new IssuedCertificatePK(this.m_objIssuedCertificateActionForm.getCertificateID(),this.m_objIssuedCertificateActionForm.getClientID());
			IssuedCertificate obj_cert = obj_consoleDAO.loadIssuedCertificate(issuedCertificatePK);
			CertificateRequest obj_certificateRequest = new CertificateRequest(ASC_Util.decode(obj_cert.getCertificateRequest()));

			String str_pemCert = "-----BEGIN CERTIFICATE REQUEST-----\n" + ASC_Util.encode(obj_certificateRequest.toByteArray())
					+ "\n-----END CERTIFICATE REQUEST-----";
			// The PEM text is stored as UTF-8 bytes under file. The name is the certificate id
			// plus .p10, so an id of web01 gives web01.p10.
			obj_session.setAttribute("file", str_pemCert.getBytes(StandardCharsets.UTF_8));
			obj_session.setAttribute("fileName", this.m_objIssuedCertificateActionForm.getCertificateID() + ".p10");

			// The audit entry is written only after both session attributes are set, so it records
			// only exports that produced a file.
			this.logAuditEventInfo("Export CSR alias '"
					+ this.m_objIssuedCertificateActionForm.getCertificateID() + "'", (String) obj_session.getAttribute("user"), "ADSS.Module.CERTIFICATION_SERVICE",
					"ADSS.SubModule.CERTIFICATION_SERVICE.ISSUED_CERTIFICATES");
		}
		catch (Exception e)
		{
			m_objLogManager.logException("Exporting CSR exception: ", e);
		}
		finally
		{
			try
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.CERTIFICATION_SERVICE_CONSOLE");
			}
			catch (Exception e)
			{
				m_objLogManager.logException("Exception occurred ", e);
			}
		}
		return "exportCSR";
	}

	/**
	 * Removes a pending request by calling processUpdate with the DELETE operation. The form is
	 * marked PENDING before the snapshot, so the before state names the record as pending. Nothing
	 * is loaded through the DAO here; it is only opened and closed. Exceptions are logged without
	 * a message, and initPendingList is returned in every case except a bad token.
	 */
	public String deletePendingCertificate() throws Exception
	{
		if (!this.isValidToken())
		{
			return "notAuthorized";
		}

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		HttpSession m_objSession = this.request.getSession(false);
		try
		{

			this.m_objIssuedCertificateActionForm.setCertificateID(this.request.getParameter("certID"));
			this.m_objIssuedCertificateActionForm.setStatus("PENDING");
			m_objLogManager.logInfo("Deleting pending certificate alias: " + this.m_objIssuedCertificateActionForm.getCertificateID());

			m_strBeforeStateXML = ASC_BeanToXML.createXML(this.m_objIssuedCertificateActionForm, null);
			int result = this.processUpdate("ADSS.Module.CERTIFICATION_SERVICE", "ADSS.SubModule.CERTIFICATION_SERVICE.ISSUED_CERTIFICATES", "DELETE",
					this.m_objIssuedCertificateActionForm, (String) m_objSession.getAttribute("user"), new Date(), m_strBeforeStateXML, this.request);

			// FAILED shows error code 03023. Any result other than the three handled leaves no
			// message.
			if (result == OPERATION_PENDING)
			{
				ASC_WebUtil.setActionMessage(m_objSession, "PENDING_MESSAGE", "dual.control.success");
			}
			else if (result == OPERATION_COMPLETED)
			{
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "SUCCESS_MESSAGE", "issue.certificate.delete.success");
			}
			else if (result == OPERATION_FAILED)
			{
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03023");
			}
		}
		catch (Exception e)
		{
			m_objLogManager.logException("Exception while deleting pending certificate", e);
		}
		finally
		{
			try
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.CERTIFICATION_SERVICE_CONSOLE");
			}
			catch (Exception e)
			{
				m_objLogManager.logException("Exception occurred ", e);
			}

		}
		return "initPendingList";
	}

	/**
	 * initiate import Certificate file screen
	 */
	public String initImportCert() throws Exception
	{
		// The log line shows the id the form held before certID is read. Status PENDING is set
		// before the snapshot, so m_strBeforeStateXML, which importCertificate passes to
		// processUpdate, records the pre-import state. Exceptions are only logged, and importCert
		// is always returned.
		m_objLogManager.logDebug("Initiate import certificate alias: " + this.m_objIssuedCertificateActionForm.getCertificateID());
		try
		{
			this.m_objIssuedCertificateActionForm.setCertificateID(this.request.getParameter("certID"));
			this.m_objIssuedCertificateActionForm.setStatus("PENDING");

			this.m_strBeforeStateXML = ASC_BeanToXML.createXML(this.m_objIssuedCertificateActionForm, null);
		}
		catch (Exception e)
		{
			m_objLogManager.logException("Exception: ", e);
		}
		return "importCert";
	}

	/**
	 * Import certificate of file against alias
	 */
	public String importCertificate() throws Exception
	{
		// After the token check, the uploaded file is first read as one X.509 certificate. When
		// that parse throws a CertificateException, the same file is read again as a PKCS#7
		// certificate list. Any rejection returns importCert, so the user stays on the import
		// screen with an error message. Only an accepted certificate reaches processUpdate with
		// UPDATE_CERTIFICATE, after which activate is returned whatever the result.
		if (!this.isValidToken())
		{
			return "notAuthorized";
		}
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();

		m_objLogManager.logInfo("Importing certificate/certificate chain for alias: " + this.m_objIssuedCertificateActionForm.getCertificateID());
		// Status ACTIVE is set before the checks, so the form carries it into the update if the
		// certificate is accepted.
		this.m_objIssuedCertificateActionForm.setStatus("ACTIVE");

		try
		{
			X509Certificate obj_x509Certificate = new X509Certificate(Files.readAllBytes(this.m_objIssuedCertificateActionForm.getImportCertificate().toPath()));
			// The bytes put on the form for the update are the re-encoded bytes of the parsed
			// certificate, not the raw file.
			this.m_objIssuedCertificateActionForm.setCertToImportBytes(obj_x509Certificate.toByteArray());
			// A notAfter earlier than now means the certificate has expired. It is refused with
			// 03067 before any trust check.
			if (obj_x509Certificate.getNotAfter().before(new Date()))
			{
				m_objLogManager.logInfo("Importing certificate is expired");
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03067");
				return "importCert";
			}
			else
			{
				// ASC_TrustManager gets a chain of just this one certificate. If buildTrust
				// returns false, the import is refused with 03071.
				ASC_TrustManager obj_tm = new ASC_TrustManager(new X509Certificate[]
                {obj_x509Certificate});

				obj_tm.setLogManager(m_objLogManager);
				if (!obj_tm.buildTrust())
				{
					m_objLogManager.logInfo("Importing certificate CA is not trusted");
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03071");
					return "importCert";
				}
			}
		}
		catch (CertificateException cerEx)
		{
			// PKCS#7 path: only the first certificate of the list is used, and it is checked only
			// for trust, with the same 03071 refusal.
			PKCS7CertList obj_CertChain;
			try
			{
				obj_CertChain = new PKCS7CertList(new ByteArrayInputStream(Files.readAllBytes(this.m_objIssuedCertificateActionForm.getImportCertificate().toPath())));
				X509Certificate obj_x509Certificate = obj_CertChain.getCertificateList()[0];

				ASC_TrustManager obj_tm = new ASC_TrustManager(new X509Certificate[]
                {obj_x509Certificate});
				obj_tm.setLogManager(m_objLogManager);
				if (!obj_tm.buildTrust())
				{
					m_objLogManager.logInfo("Importing certificate CA is not trusted");
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03071");
					return "importCert";
				}

			}
			catch (DerInputException dEx)
			{
				m_objLogManager.logInfo("Certificate file format is invalid");
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03068");
				return "importCert";
			}
			catch (IOException | PKCSParsingException ex)
			{
				m_objLogManager.logInfo("Certificate file format is invalid");
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03068");
				return "importCert";
			}
		}
		catch (IOException ex)
		{
			m_objLogManager.logInfo("Certificate file format is invalid");
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03068");
			return "importCert";
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}

		// Update outcome: FAILED shows 03066, and an exception is only logged.
		try
		{
			int result = this.processUpdate("ADSS.Module.CERTIFICATION_SERVICE", "ADSS.SubModule.CERTIFICATION_SERVICE.ISSUED_CERTIFICATES", "UPDATE_CERTIFICATE",
					this.m_objIssuedCertificateActionForm, (String) this.request.getSession(false).getAttribute("user"), new Date(), this.m_strBeforeStateXML, this.request);

			if (result == OPERATION_PENDING)
			{
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "PENDING_MESSAGE", "dual.control.success");
			}
			else if (result == OPERATION_COMPLETED)
			{
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "SUCCESS_MESSAGE", "issue.certificate.update.success");
			}
			else if (result == OPERATION_FAILED)
			{
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03066");
			}
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Exception occurred on updating certificate: ", ex);
		}

		return "activate";
	}

	/**
	 * initiate manual certificate where user can select extensions etc Generate action will generate certificate.
	 * 
	 * @return manualCert
	 * @throws Exception
	 */
	public String initManualCert() throws Exception
	{
		// Prepares the manual generation screen for the certID request parameter. LOCAL_CA is the
		// default authority choice, and status PENDING is set for the before-state snapshot. The
		// method fills three session option lists: certTemplateList, caCertificates and
		// ecaCertificates. The id logged is the one held before certID is read.
		m_objLogManager.logDebug("Initiate internal certificate generation for certificate alias: " + this.m_objIssuedCertificateActionForm.getCertificateID());
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();

		try
		{
			this.m_objIssuedCertificateActionForm.setCertificateID(this.request.getParameter("certID"));
			this.m_objIssuedCertificateActionForm.setSelectedCA("LOCAL_CA");

			this.m_objIssuedCertificateActionForm.setStatus("PENDING");
			HttpSession obj_session = this.request.getSession(false);

			List<CertificateTemplate> listCertTemplate = null;
			HashMap<String, String> listTemplateVB = null;

			// The LinkedHashMap keeps the templates in DAO order for the drop-down, mapping id to
			// display name. When the DAO returns none, certTemplateList is left as it was in the
			// session.
			listCertTemplate = obj_consoleDAO.loadCertificateTemplateOnLicenseBased();

			if (listCertTemplate != null && !listCertTemplate.isEmpty())
			{
				listTemplateVB = new LinkedHashMap<String, String>();
				for (int i = 0; i < listCertTemplate.size(); i++)
				{
					listTemplateVB.put(listCertTemplate.get(i).getId(), listCertTemplate.get(i).getName());
				}
				obj_session.removeAttribute("certTemplateList");
				obj_session.setAttribute("certTemplateList", listTemplateVB);

			} // end if
			obj_session.removeAttribute("caCertificates");
			obj_session.setAttribute("caCertificates", loadLicensedBasedConfiguredLocalCAs(obj_consoleDAO));

			// External authorities of type OfflineCA, compared ignoring case, are left out, and
			// the rest are listed with the id as both key and label. With no authorities the map
			// stays null, and the servlet API treats setting a null attribute as removing it.
			List lstExternalAuthorities = obj_consoleDAO.getExternalAuthorityAddresses();
			HashMap<String, String> lstTempExternalAuthorities = null;

			if (lstExternalAuthorities != null && !lstExternalAuthorities.isEmpty())
			{
				lstTempExternalAuthorities = new HashMap<String, String>();
				for (Object obj : lstExternalAuthorities)
				{
					ExternalAuthorityAddress objExternalAuthorityAddress = (ExternalAuthorityAddress) obj;
					if (!objExternalAuthorityAddress.getType().equalsIgnoreCase("OfflineCA"))
					{
						lstTempExternalAuthorities.put(objExternalAuthorityAddress.getId(), objExternalAuthorityAddress.getId());
					}
				}
			}
			obj_session.removeAttribute("ecaCertificates");
			obj_session.setAttribute("ecaCertificates", lstTempExternalAuthorities);
			// The snapshot is taken last, after certID, LOCAL_CA and PENDING are on the form.
			// generateCertificate passes it as the before state.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(this.m_objIssuedCertificateActionForm, null);
		}
		catch (RuntimeException e)
		{
			m_objLogManager.logException("Exception while initManualCert CSR ", e);
			return "manualCert";
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "manualCert";
	}

	/**
	 * Generate the certificate based on value of certificate extensions. Dual control for this action.
	 * 
	 * @return activate, or manualCert if the generation is rejected
	 * @throws Exception
	 */
	public String generateCertificate() throws Exception
	{
		// The alias is saved in the certificatealias session attribute before the update, and the
		// form is marked ACTIVE so the update carries the new status. processUpdate runs
		// UPDATE_GEN_CERTIFICATE. PENDING and COMPLETED continue to the activate result, and every
		// other outcome returns manualCert.
		if (!this.isValidToken())
		{
			return "notAuthorized";
		}

		m_objLogManager.logDebug("Internal certificate generation for certificate alias: " + this.m_objIssuedCertificateActionForm.getCertAlias());
		HttpSession obj_session = this.request.getSession(false);

		obj_session.setAttribute("certificatealias", this.m_objIssuedCertificateActionForm.getCertAlias());
		this.m_objIssuedCertificateActionForm.setStatus("ACTIVE");

		try
		{
			int result = this.processUpdate("ADSS.Module.CERTIFICATION_SERVICE", "ADSS.SubModule.CERTIFICATION_SERVICE.ISSUED_CERTIFICATES", "UPDATE_GEN_CERTIFICATE",
					this.m_objIssuedCertificateActionForm, (String) obj_session.getAttribute("user"), new Date(), this.m_strBeforeStateXML, this.request);

			if (result == OPERATION_PENDING)
			{
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			}

			else if (result == OPERATION_COMPLETED)
			{
				// On completion the session also gets certificateGenerated set to the text true.
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "SUCCESS_MESSAGE", "manual.certification.success");
				// mark the certificate as generated
				obj_session.setAttribute("certificateGenerated", "true");
			}

			else if (result == OPERATION_FAILED)
			{
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "30001");
				return "manualCert";
			}

			else if (result == OPERATION_NO_CHANGE)
			{
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "21040");
				return "manualCert";
			}
			else if (result == 5)
			{
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "21041");
				return "manualCert";
			}
			else if (result == 6)
			{
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "21038");
				return "manualCert";
			}
			else if (result == 7)
			{
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "21039");
				return "manualCert";
			}
			else if (result == 8)
			{
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03069");
				return "manualCert";
			}
			else if (result == 9)
			{
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03070");
				return "manualCert";
			}
			else if (result == 10)
			{
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03076");
				return "manualCert";
			}
			else if (result == 11)
			{
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03077");
				return "manualCert";
			}
			else
			{
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", String.valueOf(result));
				return "manualCert";
			}
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03039");
			return "activate";
		}
		return "activate";
	}

	/**
	 * Shows the signing request stored for the form's certAlias under the relyingPartyId
	 * parameter, read with getRecordForId and the composite key. A stored request is parsed into
	 * an ASC_CertSigningRequestViewerForm kept under certificateRequest. A null request, or the
	 * text EMPTY in any case, removes that attribute instead. An exception also removes it, so the
	 * page never shows the request of an earlier record.
	 */
	public String viewRequest() throws Exception
	{
		String str_tranId = this.m_objIssuedCertificateActionForm.getCertAlias();
		HttpSession session = this.request.getSession(false);
		String str_relyingPartyId = this.request.getParameter("relyingPartyId");
	
		m_objLogManager.logDebug("Loading CertificateRequest object against Alias: " + str_tranId);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
            IssuedCertificatePK obj_issuedCertificatePK=new IssuedCertificatePK(str_tranId,str_relyingPartyId);
			IssuedCertificate obj_issuedCertificate = (IssuedCertificate) obj_DAO.getRecordForId(IssuedCertificate.class, obj_issuedCertificatePK);

			if (obj_issuedCertificate.getCertificateRequest() != null && !obj_issuedCertificate.getCertificateRequest().equalsIgnoreCase("EMPTY"))
			{
				ASC_CertSigningRequestViewerForm obj_certSigReqActionForm = new ASC_CertSigningRequestViewerForm();
				obj_certSigReqActionForm.loadCertSigningRequest(obj_issuedCertificate.getCertificateRequest(), str_tranId, "", "");
				session.setAttribute("certificateRequest", obj_certSigReqActionForm);
			}
			else
			{
				session.removeAttribute("certificateRequest");
			}
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("", ex);
			session.removeAttribute("certificateRequest");
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return "view_certSigningRequest";
	}

	/**
	 * Shows the certificate for the alias and relyingPartyId parameters. certInfo is removed
	 * before the lookup, so a failed load leaves the page without certificate details rather than
	 * with the previous ones. The current record's certificate is used when that record exists;
	 * otherwise the older instance in IssuedCertificateDetail supplies it. Errors are logged, and
	 * view_certificate is returned in every case.
	 */
	public String viewCertificate() throws Exception
	{
		String str_alias = this.request.getParameter("alias");
		String str_relyingPartyId = this.request.getParameter("relyingPartyId");
		
		m_objLogManager.logDebug("Alias is  : " + str_alias);
		HttpSession m_sessionViewCertificate = this.request.getSession(false);
		m_sessionViewCertificate.removeAttribute("certInfo");

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		IssuedCertificate obj_cert = null;
		ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();

		try
		{
            IssuedCertificatePK issuedCertificatePK=new IssuedCertificatePK(str_alias,str_relyingPartyId);
			obj_cert = obj_consoleDAO.loadIssuedCertificate(issuedCertificatePK);
			String str_certificate = "";

			if (obj_cert != null)
			{
				str_certificate = obj_cert.getCertificate();
			}
			else
			{
				IssuedCertificateDetail obj_certDetail = obj_consoleDAO.loadIssuedCertificateDetail(str_alias,str_relyingPartyId);
				str_certificate = obj_certDetail.getCertificate();
			}

			viewer.loadCertificate(str_certificate);
			m_sessionViewCertificate.setAttribute("certInfo", viewer);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Unable to View Certificate", ex);
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "view_certificate";
	}

	/**
	 * Delete the selected issued certificate. Valid certificates are deleted only when the global property allows it,
	 * otherwise only expired ones are deleted.
	 */
	public String delete() throws Exception
	{
		// After the token check, the record named by the form's certificateID and clientID is
		// loaded from the current table, or else from IssuedCertificateDetail. Its status, chain,
		// certificate and issuing authority are copied onto the form that deleteCert sends.
		if (!this.isValidToken())
		{
			return "notAuthorized";
		}

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		IssuedCertificate obj_cert = null;
		IssuedCertificateDetail obj_certDetail = null;
		try
		{
			HttpSession obj_session = this.request.getSession(false);
            IssuedCertificatePK issuedCertificatePK=new IssuedCertificatePK(this.m_objIssuedCertificateActionForm.getCertificateID(),this.m_objIssuedCertificateActionForm.getClientID());
			obj_cert = obj_consoleDAO.loadIssuedCertificate(issuedCertificatePK);
			if (obj_cert != null)
			{
				this.m_objIssuedCertificateActionForm.setStatus(obj_cert.getStatus());
				this.m_objIssuedCertificateActionForm.setCertificateID(obj_cert.getComp_id().getId());
				this.m_objIssuedCertificateActionForm.setCertificateChain(obj_cert.getCertificateChain());
				this.m_objIssuedCertificateActionForm.setX509Certificate(obj_cert.getCertificate());
				// The authority choice is LOCAL_CA when a local authority is linked, else
				// EXTERNAL_CA when an external address is linked. With neither, selectedCA keeps
				// its earlier value.
				if (obj_cert.getLocalCertificateAuthority() != null)
				{
					this.m_objIssuedCertificateActionForm.setSelectedCA("LOCAL_CA");
					this.m_objIssuedCertificateActionForm.setCaCertificate(obj_cert.getLocalCertificateAuthority().getId());

				}
				else if (obj_cert.getExternalAuthorityAddress() != null)
				{
					this.m_objIssuedCertificateActionForm.setSelectedCA("EXTERNAL_CA");
					this.m_objIssuedCertificateActionForm.setExternalCA(obj_cert.getExternalAuthorityAddress().getId());
				}
			}
			else
			{
				// For an older instance, the form's certificateID becomes the serial number of
				// that detail record.
				obj_certDetail = obj_consoleDAO.loadIssuedCertificateDetail(this.m_objIssuedCertificateActionForm.getCertificateID(),this.m_objIssuedCertificateActionForm.getClientID());
				this.m_objIssuedCertificateActionForm.setCertificateID(obj_certDetail.getSerialNo());
				this.m_objIssuedCertificateActionForm.setStatus(obj_certDetail.getStatus());
				this.m_objIssuedCertificateActionForm.setCertificateChain(obj_certDetail.getCertificateChain());
				this.m_objIssuedCertificateActionForm.setX509Certificate(obj_certDetail.getCertificate());
				if (obj_certDetail.getLocalCertificateAuthority() != null)
				{
					this.m_objIssuedCertificateActionForm.setSelectedCA("LOCAL_CA");
					this.m_objIssuedCertificateActionForm.setCaCertificate(obj_certDetail.getLocalCertificateAuthority().getId());
				}
				else if (obj_certDetail.getExternalAuthorityAddress() != null)
				{
					this.m_objIssuedCertificateActionForm.setSelectedCA("EXTERNAL_CA");
					this.m_objIssuedCertificateActionForm.setExternalCA(obj_certDetail.getExternalAuthorityAddress().getId());
				}
			}

			// Boolean.valueOf gives true only for the text true in any case. A missing property
			// counts as false, so by default only expired certificates are removed.
			Properties obj_consoleProps = ASC_AdvancedSettings.get("system");
			boolean b_isDeleteValidCert = Boolean.valueOf(obj_consoleProps.getProperty("ENABLE_VALID_CERTIFICATE_DELETION"));

			if (b_isDeleteValidCert)
			{
				deleteCert(this.m_objIssuedCertificateActionForm, this.request, obj_session);
			}
			else
			{
				// The three date checks are independent. A certificate whose notAfter is before
				// now is deleted, one whose notBefore is after now gets 03046, and one inside its
				// period gets 03045 and is kept. A certificate that expired yesterday is deleted
				// with no error, while one valid until next year only shows 03045.
				X509Certificate obj_tempCert = null;
				if (obj_cert != null)
				{
					obj_tempCert = new X509Certificate(ASC_Util.decode(obj_cert.getCertificate()));
				}
				else if (obj_certDetail != null)
				{
					obj_tempCert = new X509Certificate(ASC_Util.decode(obj_certDetail.getCertificate()));
				}

				if (obj_tempCert != null && obj_tempCert.getNotAfter().before(new Date()))
				{
					deleteCert(this.m_objIssuedCertificateActionForm, this.request, obj_session);
				}
				if (obj_tempCert != null && obj_tempCert.getNotBefore().after(new Date()))
				{
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03046");
				}
				if (obj_tempCert != null && obj_tempCert.getNotBefore().before(new Date()) && obj_tempCert.getNotAfter().after(new Date()))
				{
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03045");
				}
			}
		}
		catch (Exception e)
		{
			m_objLogManager.logException("Unable to delete selected certificates", e);
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "delete";
	}

	/**
	 * Snapshots the form as the before state, hands it to processUpdate with DELETE and maps the
	 * result to a message. A snapshot failure is only logged, and the update still runs with the
	 * value m_strBeforeStateXML already held. Exceptions from processUpdate reach the caller,
	 * where delete logs them.
	 */
	private void deleteCert(ASC_IssuedCertificateForm a_objForm, HttpServletRequest a_objRequest, HttpSession a_objSession) throws Exception
	{
		try
		{
			this.m_strBeforeStateXML = ASC_BeanToXML.createXML(a_objForm, null);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
		}

		int result = this.processUpdate("ADSS.Module.CERTIFICATION_SERVICE", "ADSS.SubModule.CERTIFICATION_SERVICE.ISSUED_CERTIFICATES", "DELETE", a_objForm,
				(String) a_objSession.getAttribute("user"), new Date(), this.m_strBeforeStateXML, a_objRequest);

		if (result == OPERATION_PENDING)
		{
			ASC_WebUtil.setActionMessage(a_objSession, "PENDING_MESSAGE", "dual.control.success");
		}
		else if (result == OPERATION_COMPLETED)
		{
			ASC_WebUtil.setActionMessage(a_objRequest.getSession(false), "SUCCESS_MESSAGE", "issue.certificate.delete.success");
		}
		else if (result == OPERATION_FAILED)
		{
			ASC_WebUtil.setActionMessage(a_objRequest.getSession(false), "ERROR_MESSAGE", "03023");
		}

	}
	
	/**
	 * Revokes the certificate whose id prerevoke stored in certAlias; that value is copied into
	 * certificateID before the key is built. The stored status is upper-cased with the default
	 * locale for the snapshot, and the revocation time is set to the current milliseconds. Loading
	 * errors are not caught here, but the finally block still closes the DAO.
	 */
	public String revoke() throws Exception
	{
		if (!this.isValidToken())
		{
			return "notAuthorized";
		}
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		HttpSession obj_session = this.request.getSession(false);
		this.m_objIssuedCertificateActionForm.setCertificateID(this.m_objIssuedCertificateActionForm.getCertAlias());
		m_objLogManager.logDebug("Revoking Certificate Alias: " + this.m_objIssuedCertificateActionForm.getCertificateID());

        IssuedCertificatePK obj_issuedCertificatePK=new IssuedCertificatePK(this.m_objIssuedCertificateActionForm.getCertificateID(),this.m_objIssuedCertificateActionForm.getClientID());
		try
		{
        IssuedCertificate obj_cert = obj_consoleDAO.loadIssuedCertificate(obj_issuedCertificatePK);
		this.m_objIssuedCertificateActionForm.setCertificateID(obj_cert.getComp_id().getId());
		this.m_objIssuedCertificateActionForm.setStatus(obj_cert.getStatus().toUpperCase(Locale.getDefault()));
		this.m_objIssuedCertificateActionForm.setCertRevocationDate(System.currentTimeMillis());
		
		// capture before state
		try
		{
			m_strBeforeStateXML = ASC_BeanToXML.createXML(this.m_objIssuedCertificateActionForm, null);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
		}

		// A certificate already revoked, in any case, for a reason other than certificateHold is
		// refused with 03025. A certificate revoked with reason certificateHold passes this check
		// and can be revoked again.
		if (obj_cert.getStatus().equalsIgnoreCase("Revoked") && !obj_cert.getRevocationReason().equalsIgnoreCase("certificateHold"))
		{
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03025");
		}
		else
		{
			// The new status is REVOKED. An exception from the update is logged and shown as
			// 03026, the same code as a failed result.
			this.m_objIssuedCertificateActionForm.setStatus("Revoked".toUpperCase(Locale.getDefault()));

			try
			{
				int result = this.processUpdate("ADSS.Module.CERTIFICATION_SERVICE", "ADSS.SubModule.CERTIFICATION_SERVICE.ISSUED_CERTIFICATES", "UPDATE",
						this.m_objIssuedCertificateActionForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, this.request);
				if (result == OPERATION_PENDING)
				{
					ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
				}
				else if (result == OPERATION_COMPLETED) // revoke
				{
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "SUCCESS_MESSAGE", "issue.certificate.revoke.success");
				}
				else if (result == OPERATION_FAILED)
				{
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03026");
				}

			}
			catch (Exception ex)
			{
				m_objLogManager.logException("exception on revoking certificate:", ex);
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03026");
			}
		}
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "revoke";
	}
	

	/**
	 * Clears every search filter, then fills the option lists of the search form. Local
	 * authorities are listed with the id as both key and label, and certificate profiles map id to
	 * name. Each list is removed from the session when empty, so no stale options remain. The
	 * source list is a TreeMap ordered by key: CERTIFICATION_SERVICE, DIRECTORY, EXTERNAL_CA,
	 * MANUAL.
	 */
	public String initSearch() throws Exception
	{
		this.m_objIssuedCertificateActionForm.setSearchStatus("");
		this.m_objIssuedCertificateActionForm.setSearchCertificateID("");
		this.m_objIssuedCertificateActionForm.setSearchClientID("");	
		this.m_objIssuedCertificateActionForm.setSearchLocalCaAuthority("");
		this.m_objIssuedCertificateActionForm.setSearchCertificateProfile("");
		this.m_objIssuedCertificateActionForm.setSearchSerialNo("");
		this.m_objIssuedCertificateActionForm.setSearchSubjectDN("");
		this.m_objIssuedCertificateActionForm.setSearchSource("");
		this.m_objIssuedCertificateActionForm.setSearchValidFrom("");
		this.m_objIssuedCertificateActionForm.setSearchValidTo("");
		HttpSession obj_session = this.request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		HashMap<String, String> list_certificateAuthorities = new HashMap<String, String>();
		
		List list_lca = obj_consoleDAO.loadConfiguredCA(LocalCertificateAuthority.class);
		if (list_lca != null && list_lca.size() > 0)
		{
			for (int i = 0; i < list_lca.size(); i++)
			{
				LocalCertificateAuthority obj_localCertificateAuthority = (LocalCertificateAuthority) list_lca.get(i);
				list_certificateAuthorities.put(obj_localCertificateAuthority.getId(), obj_localCertificateAuthority.getId());
			}
			obj_session.setAttribute("list_certificateAuthorities", list_certificateAuthorities);
		}
		else
		{
			obj_session.removeAttribute("list_certificateAuthorities");
		}
		HashMap<String, String> list_certificateProfile = new HashMap<String, String>();
		List list_lcaProfile = obj_consoleDAO.loadCertificateProfiles();
		if (list_lcaProfile != null && list_lcaProfile.size() > 0)
		{
			for (int i = 0; i < list_lcaProfile.size(); i++)
			{
				CertificateProfile obj_localCertificateProfile = (CertificateProfile) list_lcaProfile.get(i);
				list_certificateProfile.put(obj_localCertificateProfile.getId(), obj_localCertificateProfile.getName());
			}
			obj_session.setAttribute("list_certificateProfile", list_certificateProfile);
		}
		else
		{
			obj_session.removeAttribute("list_certificateProfile");
		}
		TreeMap<String, String> certSources = new TreeMap<String, String>();
		certSources.put("DIRECTORY", "Directory");
		certSources.put("CERTIFICATION_SERVICE", "Certification Service");
		certSources.put("EXTERNAL_CA", "External CA");
		certSources.put("MANUAL", "Manual");
		this.request.getSession(false).setAttribute("cert_sources", certSources);

		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession();
		return "search";
	}

	/**
	 * Clears only the four filters the pending search form uses; no option lists are loaded.
	 */
	public String initSearchPendingCerts() throws Exception
	{
		this.m_objIssuedCertificateActionForm.setSearchStatus("");
		this.m_objIssuedCertificateActionForm.setSearchCertificateID("");
		this.m_objIssuedCertificateActionForm.setSearchSubjectDN("");
		this.m_objIssuedCertificateActionForm.setSearchClientID("");

		return "searchPending";
	}

	/**
	 * Builds the grid for the current filters and listType and stores it in the session. The DAO
	 * starts from the list-type criteria when listType is set and then adds the form's filters.
	 * After loading, status filters are applied in memory from the certificate dates, HMACs are
	 * checked and each row's shown status is recomputed. The older instances of every listed
	 * certificate are then gathered into map_oldCertDetail.
	 */
	@SuppressWarnings({"unchecked", "rawtypes", "null"})
	public String search() throws Exception
	{
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		HttpSession obj_session = this.request.getSession(false);
		Criteria obj_criteria = null;
		try
		{

		if (obj_session.getAttribute("listType") != null)
		{
			obj_criteria = obj_consoleDAO.getIssuedCertificatesListCriteria((String) obj_session.getAttribute("listType"));
		}

		obj_criteria = obj_consoleDAO.getIssuedCertificatesCriteria(obj_criteria, this.m_objIssuedCertificateActionForm);
		List obj_list = null;
		
		// With a status filter other than REVOKED, the whole result is read without paging, so the
		// in-memory filtering below and getCertificates see every matching row. Otherwise the
		// paging helpers move to the requested page and read only that page.
		if (this.m_objIssuedCertificateActionForm.getSearchStatus() != null && !this.m_objIssuedCertificateActionForm.getSearchStatus().equals("")
				&& !this.m_objIssuedCertificateActionForm.getSearchStatus().equalsIgnoreCase("REVOKED"))
		{
			obj_list = obj_criteria.list();
		}
		else
		{
			processPagingTraverse(this.m_objIssuedCertificateActionForm, obj_criteria);
			obj_list = getRecordsList(this.m_objIssuedCertificateActionForm, obj_criteria);
		}
		
		boolean isSearchForOldCert = false;
		List obj_listICD = null;
		// A serial number that matches no current record is looked up among older instances. When
		// one is found, its parent record is added to the list, and isSearchForOldCert makes the
		// old-instance step below load by serial number.
		if(!ASC_Util.isNullOrEmpty(this.m_objIssuedCertificateActionForm.getSearchSerialNo()) && ASC_Util.isNullorEmpty(obj_list)){
			obj_listICD=obj_consoleDAO.getIssuedCertificatesDetailList(this.m_objIssuedCertificateActionForm.getSearchSerialNo());
			if(!ASC_Util.isNullorEmpty(obj_listICD)){
				obj_list.add(obj_consoleDAO.getParentOfIssuedCertDetail(obj_listICD));
				isSearchForOldCert = true;
			}
		}
		
		List lst_tempCert = new ArrayList();
		X509Certificate obj_tempCert = null;
		IssuedCertificate obj_issuedCertificate = null;
		

		// Date-based status filters, compared ignoring case. Expired keeps rows whose
		// checkValidity throws CertificateExpiredException, Active keeps rows where it throws
		// nothing, and notyetvalid keeps rows where it throws CertificateNotYetValidException. Any
		// other status leaves the list as the query returned it.
		if (!ASC_Util.isNullOrEmpty(this.m_objIssuedCertificateActionForm.getSearchStatus()) && this.m_objIssuedCertificateActionForm.getSearchStatus().equalsIgnoreCase("Expired"))
		{
			for (int i = 0; i < obj_list.size(); i++)
			{
				obj_issuedCertificate = (IssuedCertificate) (obj_list.get(i));
				obj_tempCert = new X509Certificate(ASC_Util.decode(obj_issuedCertificate.getCertificate()));
				try
				{
					obj_tempCert.checkValidity();

				}
				catch (java.security.cert.CertificateExpiredException exp)
				{
					lst_tempCert.add(obj_issuedCertificate);
				}
				catch (java.security.cert.CertificateNotYetValidException exp1)
				{
				}

			}
			obj_list = lst_tempCert;
		}
		else if (!ASC_Util.isNullOrEmpty(this.m_objIssuedCertificateActionForm.getSearchStatus()) && this.m_objIssuedCertificateActionForm.getSearchStatus().equalsIgnoreCase("Active"))
		{
			for (int i = 0; i < obj_list.size(); i++)
			{
				obj_issuedCertificate = (IssuedCertificate) (obj_list.get(i));
				obj_tempCert = new X509Certificate(ASC_Util.decode(obj_issuedCertificate.getCertificate()));
				try
				{
					obj_tempCert.checkValidity();
					lst_tempCert.add(obj_issuedCertificate);
				}
				catch (java.security.cert.CertificateNotYetValidException exp)
				{
				}
				catch (java.security.cert.CertificateExpiredException exp1)
				{
				}

			}
			obj_list = lst_tempCert;
		}
		else if (!ASC_Util.isNullOrEmpty(this.m_objIssuedCertificateActionForm.getSearchStatus()) && this.m_objIssuedCertificateActionForm.getSearchStatus().equalsIgnoreCase("notyetvalid"))
		{
			for (int i = 0; i < obj_list.size(); i++)
			{
				obj_issuedCertificate = (IssuedCertificate) (obj_list.get(i));
				obj_tempCert = new X509Certificate(ASC_Util.decode(obj_issuedCertificate.getCertificate()));
				try
				{
					obj_tempCert.checkValidity();

				}
				catch (java.security.cert.CertificateNotYetValidException exp)
				{
					lst_tempCert.add(obj_issuedCertificate);
				}
				catch (java.security.cert.CertificateExpiredException exp1)
				{
				}

			}
			obj_list = lst_tempCert;
		}

		// HMACs of the listed rows are checked, and the first row's relying party id becomes the
		// form's clientID.
		if (obj_list.size() > 0)
		{
			verifyHmacForGrid(obj_list);
			
				 obj_issuedCertificate = (IssuedCertificate) (obj_list.get(0));
				 this.m_objIssuedCertificateActionForm.setClientID(obj_issuedCertificate.getComp_id().getRelyingPartyId());
				

		}
		for (int i = 0; i < obj_list.size(); i++)
		{
			obj_issuedCertificate = (IssuedCertificate) (obj_list.get(i));
			
			obj_issuedCertificate.setCertificate(obj_issuedCertificate.getCertificate());

			obj_issuedCertificate.setCertificateChain(obj_issuedCertificate.getCertificateChain());

			CertificateProfile obj_profile = obj_issuedCertificate.getCertificateProfile();
			// A record with no hardware crypto profile gets a new HardwareCryptoProfile with id
			// SAM when its profile has the attribute ALLOW_RAS set to true, ignoring case. The
			// loop stops at the first match.
			if (obj_issuedCertificate.getHardwareCryptoProfile() != null)
			{
				obj_issuedCertificate.setHardwareCryptoProfile(obj_issuedCertificate.getHardwareCryptoProfile());
			}
			else
			{
				if (obj_profile != null)
				{
					Set obj_profileAttributes = obj_profile.getCertificateProfileAttributes();
					for (Object object : obj_profileAttributes)
					{
						CertificateProfileAttribute obj_certificateProfileAttribute = (CertificateProfileAttribute) object;
						if (obj_certificateProfileAttribute.getComp_id().getAttributeId().equals("ALLOW_RAS") && obj_certificateProfileAttribute.getAttributeValue().equalsIgnoreCase("true"))
						{
							HardwareCryptoProfile obj_hardwareCryptoProfile = new HardwareCryptoProfile();
							obj_hardwareCryptoProfile.setId("SAM");
							obj_issuedCertificate.setHardwareCryptoProfile(obj_hardwareCryptoProfile);
							break;

						}

					}
				}

			}

			if (obj_profile != null)
			{
				Iterator obj_iterator = obj_profile.getCertificateProfileAttributes().iterator();
				while (obj_iterator.hasNext())
				{
					CertificateProfileAttribute obj_certificateProfileAttribute = (CertificateProfileAttribute) obj_iterator.next();
					CertificateProfileAttributePK obj_certificateProfileAttributePK = obj_certificateProfileAttribute.getComp_id();

					obj_certificateProfileAttributePK.setAttributeId(obj_certificateProfileAttributePK.getAttributeId());
					obj_certificateProfileAttributePK.setProfileId(obj_certificateProfileAttributePK.getProfileId());
					obj_certificateProfileAttribute.setComp_id(obj_certificateProfileAttributePK);
					obj_certificateProfileAttribute.setAttributeValue(obj_certificateProfileAttribute.getAttributeValue());

				}
			}
			obj_issuedCertificate.setCertificateProfile(obj_profile);
			obj_issuedCertificate.setCertificateRequest(obj_issuedCertificate.getCertificateRequest());
			obj_issuedCertificate.setCreatedAt(obj_issuedCertificate.getCreatedAt());
			obj_issuedCertificate.setExternalAuthorityAddress(obj_issuedCertificate.getExternalAuthorityAddress());
			obj_issuedCertificate.setHardwareCryptoProfile(obj_issuedCertificate.getHardwareCryptoProfile());
			obj_issuedCertificate.setHmac(obj_issuedCertificate.getHmac());
			obj_issuedCertificate.setHoldInstructionCode(obj_issuedCertificate.getHoldInstructionCode());
			obj_issuedCertificate.setComp_id(obj_issuedCertificate.getComp_id());
			obj_issuedCertificate.setInvalidityDate(obj_issuedCertificate.getInvalidityDate());
			obj_issuedCertificate.setLastUpdatedAt(obj_issuedCertificate.getLastUpdatedAt());
			obj_issuedCertificate.setLocalCertificateAuthority(obj_issuedCertificate.getLocalCertificateAuthority());
			obj_issuedCertificate.setPkcs12(obj_issuedCertificate.getPkcs12());
			obj_issuedCertificate.setRevocationReason(obj_issuedCertificate.getRevocationReason());
			obj_issuedCertificate.setSerialNo(obj_issuedCertificate.getSerialNo());
			obj_issuedCertificate.setSource(obj_issuedCertificate.getSource());
			obj_issuedCertificate.setSubjectName(obj_issuedCertificate.getSubjectName());
			obj_issuedCertificate.setValidFrom(obj_issuedCertificate.getValidFrom());
			obj_issuedCertificate.setValidTo(obj_issuedCertificate.getValidTo());
			
			// The shown status is derived from the certificate dates on top of the stored one. A
			// certificate not valid yet becomes NotYetValid and one past notAfter becomes EXPIRED.
			// One inside its validity period keeps its stored value, such as REVOKED. A pending
			// request has no certificate yet and keeps its status.
			if (obj_issuedCertificate.getCertificate() != null)
			try
			{
				obj_tempCert = new X509Certificate(ASC_Util.decode(obj_issuedCertificate.getCertificate()));

				if (obj_tempCert.getNotBefore().after(new Date()))
				{
					obj_issuedCertificate.setStatus("NotYetValid");
				}
				else
				{
					obj_tempCert.checkValidity();
				}

			}
			catch (CertificateExpiredException | CertificateNotYetValidException exp)
			{
				obj_issuedCertificate.setStatus("EXPIRED");
			}
		}

		// Old instances per certificate id, stored under map_oldCertDetail. An empty result
		// removes both session attributes, so the grid shows nothing from an earlier search.
		Map<String, List<IssuedCertificateDetail>> map_oldCertDetail = new HashMap<String, List<IssuedCertificateDetail>>(1);
		if (obj_list.size() <= 0)
		{
			obj_session.removeAttribute("map_oldCertDetail");
			obj_session.removeAttribute("issuedCertificateList");
		}
		else
		{
			obj_session.removeAttribute("issuedCertificateList");
			// The same non-REVOKED status filter that skipped paging is now passed to
			// getCertificates, whose result replaces the list.
			if (m_objIssuedCertificateActionForm.getSearchStatus() != null && !m_objIssuedCertificateActionForm.getSearchStatus().equals("") && !m_objIssuedCertificateActionForm.getSearchStatus().equalsIgnoreCase("REVOKED"))
			{
				obj_list = getCertificates(this.m_objIssuedCertificateActionForm, m_objIssuedCertificateActionForm.getSearchStatus(), obj_list);
			}
			
			// Effectively final copies, because the lambda below may only capture such locals.
			ASC_ConsoleDAO obj_DAO=obj_consoleDAO;
			boolean isSearchForOldCert2=isSearchForOldCert;
			obj_list.forEach((obj_issuedCert) -> {
				try {
					IssuedCertificate obj_tempissuedCert=(IssuedCertificate) obj_issuedCert;
					List list_oldInstances = null;
					
					// In a serial-number search, every row gets the old instances found by that
					// serial number; otherwise each row's own id and relying party select them. A
					// failure for one row is logged and leaves that row out of the map without
					// stopping the rest.
					if(isSearchForOldCert2)
						list_oldInstances = obj_DAO.getIssuedCertificatesDetailList(this.m_objIssuedCertificateActionForm.getSearchSerialNo());
					else
						list_oldInstances = obj_DAO.getAllOldCertificatInstance(obj_tempissuedCert.getComp_id().getId(),obj_tempissuedCert.getComp_id().getRelyingPartyId());
					
					verifyHmacForGrid(list_oldInstances);
					map_oldCertDetail.put(obj_tempissuedCert.getComp_id().getId(), list_oldInstances);
				} catch (Exception ex) {
					m_objLogManager.logException("Failed to load old Certificates instances", ex);
				}
		    });
				
			obj_session.removeAttribute("map_oldCertDetail");
			obj_session.setAttribute("map_oldCertDetail", map_oldCertDetail);
			obj_session.setAttribute("issuedCertificateList", obj_list);
			
		}
		// After listing, the form holds no certificateID.
		this.m_objIssuedCertificateActionForm.setCertificateID(null);
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		// A form status of PENDING, in any case, selects the pending grid; anything else,
		// including null or empty, selects the issued grid. list and listPendingCerts ignore this
		// value.
		if (this.m_objIssuedCertificateActionForm.getStatus() != null && StringUtils.isNotEmpty(this.m_objIssuedCertificateActionForm.getStatus())
				&& this.m_objIssuedCertificateActionForm.getStatus().equalsIgnoreCase("PENDING"))
		{

			return "listPendingCerts";
		}
		else
		{
			return "list";
		}
	}

	/**
	 * Reactivates the certificate named by the form's certificateID and clientID. Its status,
	 * chain, certificate and authority are copied onto the form, and the snapshot taken afterwards
	 * is the before state. Loading errors propagate, while the finally block still closes the DAO.
	 */
	public String activate() throws Exception
	{
		if (!this.isValidToken())
		{
			return "notAuthorized";
		}

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();

		HttpSession obj_session = this.request.getSession(false);
        IssuedCertificatePK obj_issuedCertificatePK=new IssuedCertificatePK(this.m_objIssuedCertificateActionForm.getCertificateID(),this.m_objIssuedCertificateActionForm.getClientID());
		try
		{
		IssuedCertificate obj_cert = obj_consoleDAO.loadIssuedCertificate(obj_issuedCertificatePK);

		this.m_objIssuedCertificateActionForm.setCertificateID(obj_cert.getComp_id().getId());
		this.m_objIssuedCertificateActionForm.setStatus(obj_cert.getStatus());
		this.m_objIssuedCertificateActionForm.setCertRevocationDate(System.currentTimeMillis());
		this.m_objIssuedCertificateActionForm.setCertificateChain(obj_cert.getCertificateChain());
		this.m_objIssuedCertificateActionForm.setX509Certificate(obj_cert.getCertificate());
		if (obj_cert.getLocalCertificateAuthority() != null)
		{
			this.m_objIssuedCertificateActionForm.setSelectedCA("LOCAL_CA");
			this.m_objIssuedCertificateActionForm.setCaCertificate(obj_cert.getLocalCertificateAuthority().getId());
		}
		else if (obj_cert.getExternalAuthorityAddress() != null)
		{
			this.m_objIssuedCertificateActionForm.setSelectedCA("EXTERNAL_CA");
			this.m_objIssuedCertificateActionForm.setExternalCA(obj_cert.getExternalAuthorityAddress().getId());
		}

		// capture before state
		try
		{
			this.m_strBeforeStateXML = ASC_BeanToXML.createXML(this.m_objIssuedCertificateActionForm, null);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
		}

		// Refusal order: an EXTERNAL source gives 03024, REVOKED with any reason other than
		// certificateHold gives 03127, and an already ACTIVE certificate gives 03027. The source
		// and REVOKED checks are exact-case, while the ACTIVE check ignores case. A certificate on
		// hold, with status REVOKED and reason certificateHold, passes all three checks and is
		// activated.
		if (obj_cert.getSource().equals("EXTERNAL"))
		{
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03024");
		}
		else if (obj_cert.getStatus().equals("REVOKED") && !obj_cert.getRevocationReason().equals("certificateHold"))
		{
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03127");
		}
		else if (obj_cert.getStatus().equalsIgnoreCase("ACTIVE"))
		{
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03027");
		}
		else
		{

			// The status changes to ACTIVE only on this path. The ACTIVATE update shows 03028 on
			// FAILED, and an exception is only logged.
			this.m_objIssuedCertificateActionForm.setStatus("ACTIVE");

			try
			{
				int result = this.processUpdate("ADSS.Module.CERTIFICATION_SERVICE", "ADSS.SubModule.CERTIFICATION_SERVICE.ISSUED_CERTIFICATES", "ACTIVATE",
						this.m_objIssuedCertificateActionForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

				if (result == OPERATION_PENDING)
				{
					ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
				}
				else if (result == OPERATION_COMPLETED) // activate
				{
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "SUCCESS_MESSAGE", "issue.certificate.activate.success");
				}
				else if (result == OPERATION_FAILED)
				{
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03028");
				}
			}
			catch (Exception ex)
			{
				m_objLogManager.logException("exception on activating certificate", ex);
			}
		}
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}

		return "activate";
	}
}
