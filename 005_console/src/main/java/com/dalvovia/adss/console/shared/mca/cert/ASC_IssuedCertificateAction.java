/*
 * Serves the console's issued-certificate pages as a form-backed web action. Most public methods
 * handle one request: they read ids from request parameters or the bound
 * ASC_IssuedCertificateForm, load rows through ASC_ConsoleDAO, and return a result name that
 * selects the next view. Methods that change data (key import, revoke, activate, delete, bulk
 * import from a zip plus spreadsheet) first check the user's role and the request token, then pass
 * the filled form to processUpdate, which reports completed, pending or failed. search stores its
 * result list and a map of older instances in the HTTP session for the list view, and the MODULE
 * session attribute ("lca" or another value) selects sub-module ids and result names. DAO sessions
 * are cleared and closed in finally blocks in most methods.
 */
package com.dalvovia.adss.console.shared.mca.cert;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_UserManager;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.database.IssuedCertificateDetail;
import com.dalvovia.adss.database.IssuedCertificatePK;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.pkcs.PKCS7CertList;
import iaik.pkcs.pkcs12.PKCS12;
import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.hibernate.Criteria;

/**
 * This Action class performs all operations related to IssuedCertificate like
 * prerevoke, revoke, loading all IssuedCertificates, deleting IssuedCertificate
 * and many more other tasks.
 */
public class ASC_IssuedCertificateAction extends ASC_CommonAction implements ValidationErrorAware { 
	/**
	 * Snapshot of the form as XML, taken before a change; revoke, activate and deleteCert fill it
	 * and pass it to processUpdate as the prior state.
	 */
	String str_beforeStateXML = null;
	String str_afterStateXML = null;
	String str_information = null;
	String str_exception = null;
	int intFetchRecSize;
	String str_pagingQry = "";
	String str_CriteriaQry = "";
	/**
	 * Model that request parameters are bound to, as returned by getModel; validate and the action
	 * methods all read input from, and write output into, this one instance.
	 */
	private ASC_IssuedCertificateForm m_issuedCertificateForm = null;
	/**
	 * Result name used when validation errors stop the request; it starts as input, and validate
	 * changes it only when the revoke method is called.
	 */
	private String m_errorResult = "input";

	/**
	 * The form is created up front so that getModel returns the same instance for the whole
	 * request.
	 */
	public ASC_IssuedCertificateAction() {
		this.m_issuedCertificateForm = new ASC_IssuedCertificateForm();
	}

	@Override
	public ASC_IssuedCertificateForm getModel() {
		return this.m_issuedCertificateForm;
	}

	/**
	 * Called when validation leaves errors; returning m_errorResult sends a failed revoke back to
	 * its module's prerevoke page instead of the default input result.
	 */
	public String actionErrorOccurred(String currentResultName) {
		return m_errorResult;
	}

	/**
	 * Runs before the action method: it reads the method name from the "method" parameter, resets
	 * all errors, and lets the form add its own. On errors it changes only the revoke result, e.g.
	 * MODULE "lca" gives prerevoke_lca.
	 */
	public void validate() {
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
		clearErrors();
		clearActionErrors();
		this.m_issuedCertificateForm.validate(this);
		String str_moduleId = (String) request.getSession(false).getAttribute("MODULE");
		if (hasErrors()) {
			switch (actionMethod) {
			case "revoke":
				m_errorResult = "prerevoke_" + str_moduleId;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shared by all instances and used for debug, info and exception logging throughout the
	 * action.
	 */
	private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_IssuedCertificateAction.class);

	/**
	 * Copies the optional sortColumn and sortOrder parameters into the form, then runs search, so
	 * the sort choice reaches the query through the form.
	 */
	public String list() throws Exception {
		m_objLogManager.logDebug("Loading Issued Certificates");
		if (request.getParameter("sortColumn") != null) {
			this.m_issuedCertificateForm.setSortedColumn(request.getParameter("sortColumn"));
		}
		if (request.getParameter("sortOrder") != null) {
			this.m_issuedCertificateForm.setSortedOrder(request.getParameter("sortOrder"));
		}
		return search();
	}

	/**
	 * Loads one IssuedCertificate per id through the given DAO, using the id's toString as the
	 * key; the output keeps the input order, and an empty list gives an empty result.
	 */
	public ArrayList<IssuedCertificate> popluateIssuedCertificatesList(List obj_list, ASC_ConsoleDAO obj_consoleDAO) {
		ArrayList<IssuedCertificate> ls_certs = new ArrayList<IssuedCertificate>();
		if (obj_list.size() > 0) {
			for (Object certId : obj_list) {
				ls_certs.add((IssuedCertificate) obj_consoleDAO.getRecordForId(IssuedCertificate.class, certId.toString()));
			}
		}
		return ls_certs;
	}

	/**
	 * Prepares the import-key page. It stores a map of relying party ids, each mapped to itself,
	 * in the session as list_rlyingParties, then clears and closes the common DAO session.
	 */
	public String preloadImportPFX() throws Exception {
		HttpSession obj_session = request.getSession(false);

		ASC_CommonDAO obj_commonDAO = ASC_CommonDAO.getInstance("ADSS.Module.COMMON");
		List list_rlyingParties = obj_commonDAO.getAllRelyingParty();
		Map<String, String> list_rlyingParty = this.getRlyingPartyList(list_rlyingParties);
		obj_session.setAttribute("list_rlyingParties", list_rlyingParty);
		obj_commonDAO.clearSession();
		obj_commonDAO.closeSession("ADSS.Module.COMMON");
		return "importKey";

	}

	/**
	 * Imports a key and certificate for the external CA whose alias search stored in the session
	 * as external_ca. It rejects a duplicate alias and client pair, parses the PKCS#12 upload, and
	 * reads the certificate upload as one certificate or as a PKCS#7 list. It then checks that the
	 * issuer matches the subject of the CA's trusted authority certificate and inserts the record
	 * through processUpdate. Each failure sets an error code and returns importKey.
	 */
	public String saveImportKey() throws Exception {

		HttpSession obj_session = request.getSession(false);
		// role check goes here
		if (ASC_UserManager.isRoleReadOnly((String) obj_session.getAttribute("user"), null, "ADSS.SubModule.MANAGE_CAS.EXTERNAL_CAS", "UPDATE")) {
			ASC_CommonAction.logAccessDeniedEvent((String) obj_session.getAttribute("user"), "ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.EXTERNAL_CAS", m_objLogManager);
			return "accessDenied";
		}
		// The token is checked only after the role check, so a read-only user gets accessDenied
		// even without a valid token.
		if (!isValidToken())
			return "notAuthorized";
		// The DAO is obtained through getInstance here, while other methods construct one; the
		// finally block below clears and closes it on every return path after this point.
		ASC_ConsoleDAO obj_consoleDao = ASC_ConsoleDAO.getInstance("ADSS.Module.MANAGE_CAS_CONSOLE");
		try {
		String str_clientId = null;
		String str_certAlias = null;
		String str_systemUser = null;
		String str_externalCaAlias = (String) obj_session.getAttribute("external_ca");
		byte[] byte_encodedPKCS12 = null;
		PKCS12 obj_pkcs12 = null;
		byte[] byte_X509Cert = null;
		X509Certificate obj_X509Cert = null;
		X509Certificate[] arr_X509Certs = null;

		// Both values are trimmed, so the duplicate check and the stored record use the same alias
		// and client id; a null field throws here.
		str_clientId = this.m_issuedCertificateForm.getClientID().trim();
		str_certAlias = this.m_issuedCertificateForm.getCertificateAlias().trim();

		// check for Duplicate Alias
		IssuedCertificatePK issuedCertificatePK = new IssuedCertificatePK(str_certAlias, str_clientId);
		// A record already stored under this alias and client id counts as a duplicate and stops
		// the import with 30018.
		IssuedCertificate obj_issuedCert = obj_consoleDao.loadIssuedCertificate(issuedCertificatePK);

		if (obj_issuedCert != null) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30018");
			return "importKey";
		}

		// pkcs12 file
		if (Files.readAllBytes(m_issuedCertificateForm.getPkcs12File().toPath()) == null || Files.readAllBytes(m_issuedCertificateForm.getPkcs12File().toPath()).length <= 0) {
		} else {
			// The upload is first passed through ASC_Util.decodeByteArray and then parsed. The
			// fallback parses whatever the variable holds at that point: the raw bytes when
			// decoding threw, or the decoded bytes when only parsing threw. A second failure
			// reports 30016.
			try {
				byte_encodedPKCS12 = Files.readAllBytes(m_issuedCertificateForm.getPkcs12File().toPath());
				byte_encodedPKCS12 = ASC_Util.decodeByteArray(byte_encodedPKCS12);
				obj_pkcs12 = new PKCS12(new ByteArrayInputStream(byte_encodedPKCS12));
				m_objLogManager.logInfo("Valid PKCS#12 File");
			} catch (Exception ex) {
				try {
					obj_pkcs12 = new PKCS12(new ByteArrayInputStream(byte_encodedPKCS12));
					m_objLogManager.logInfo("Valid PKCS#12 File");
				} catch (Exception excep) {
					m_objLogManager.logException(excep.getMessage(), excep);
					m_objLogManager.logInfo("Invalid PKCS#12 File");
					ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "30016");
					return "importKey";
				}
			}
		}

		// p7b file
		String str_trustedCaId = obj_consoleDao.getExternalAuthoritiesSettings(str_externalCaAlias).getProperty("TRUSTED_AUTHORITY_ID");
		TrustedAuthority obj_trustedAuthority = obj_consoleDao.getTrustAuthority(str_trustedCaId);
		String str_cert = obj_trustedAuthority.getCertificate();
		X509Certificate obj_cert = new X509Certificate(str_cert.getBytes());
		// A missing or empty certificate upload stops the import with 30017 before any parsing.
		if (m_issuedCertificateForm.getP7bFile() == null || Files.readAllBytes(m_issuedCertificateForm.getP7bFile().toPath()) == null || Files.readAllBytes(m_issuedCertificateForm.getP7bFile().toPath()).length <= 0) {
			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "30017");
			return "importKey";

		} else {

			try {
				// The upload is first read as one X.509 certificate, which gives a one-element
				// array. If that fails, it is read as a PKCS#7 certificate list and arranged with
				// Util.arrangeCertificateChain. In both cases element 0 is the certificate checked
				// next.
				byte_X509Cert = Files.readAllBytes(m_issuedCertificateForm.getP7bFile().toPath());
				obj_X509Cert = new X509Certificate(byte_X509Cert);
				arr_X509Certs = new X509Certificate[1];
				arr_X509Certs[0] = obj_X509Cert;

				m_objLogManager.logInfo("Valid PKCS#7 File");
			} catch (Exception ex) {
				try {
					ByteArrayInputStream in = new ByteArrayInputStream(byte_X509Cert);
					PKCS7CertList obj_cerList = new PKCS7CertList(in);
					X509Certificate[] obj_chain = obj_cerList.getCertificateList();
					arr_X509Certs = Util.arrangeCertificateChain(obj_chain, false);
					m_objLogManager.logInfo("Valid PKCS#7 File");
				} catch (Exception ex1) {
					m_objLogManager.logException(ex.getMessage(), ex1);
					m_objLogManager.logInfo("Invalid PKCS#7 File");
					ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "30017");
					return "importKey";

				}
			}
		}

		// The issuer DN of element 0 must equal the subject DN of the trusted CA's certificate,
		// otherwise the import stops with 30020; e.g. a certificate issued by CN=Root is rejected
		// when the CA subject is CN=Sub.
		if (!obj_cert.getSubjectDN().equals(arr_X509Certs[0].getIssuerDN())) {
			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "30020");
			return "importKey";
		}
		str_systemUser = (String) obj_session.getAttribute("user");
		// The form is completed with the external CA alias, source IMPORT_KEY and status ACTIVE;
		// processUpdate then stores it under operation INSERT_IMPORTPFX.
		m_issuedCertificateForm.setExternalAuthority(str_externalCaAlias);
		m_issuedCertificateForm.setSource("IMPORT_KEY");
		m_issuedCertificateForm.setStatus("ACTIVE");

		int result = processUpdate("ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.EXTERNAL_CAS", "INSERT_IMPORTPFX", this.m_issuedCertificateForm, str_systemUser, new Date(), null, request);
		// The alias is removed after the update whatever its result, so a retry needs search to
		// store it again; the earlier error returns leave it in place.
		obj_session.removeAttribute("external_ca");

		// Failure returns to the import page with 30019. Pending means the change awaits dual
		// control. Completed and pending results both go to importKeyList.
		if (result == OPERATION_FAILED) {

			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "30019");
			return "importKey";
		} else if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		return "importKeyList";
		} finally {
			obj_consoleDao.clearSession();
			obj_consoleDao.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
		}

	}

	/**
	 * Builds a map in which each relying party id is both key and value, for a selection list.
	 * Null or empty input gives an empty map, duplicate ids collapse into one entry, and HashMap
	 * keeps no order.
	 */
	private Map<String, String> getRlyingPartyList(List<RelyingParty> list_rlyingParty) {

		Map<String, String> list_rlyingParties = new HashMap<String, String>();
		if (list_rlyingParty != null && list_rlyingParty.size() > 0) {

			for (RelyingParty obj_rp : list_rlyingParty) {
				list_rlyingParties.put(obj_rp.getId(), obj_rp.getId());
			}
		}
		return list_rlyingParties;

	}

	/**
	 * Opens the revoke page for the certificate named by the certID parameter: after the UPDATE
	 * role check on the module's sub-module, it stores that id in the form and returns
	 * prerevoke_<MODULE>.
	 */
	public String prerevoke() throws Exception {
		String str_certificateID = this.request.getParameter("certID");
		String str_moduleId = (String) this.request.getSession().getAttribute("MODULE");
		// role check goes here
		if (ASC_UserManager.isRoleReadOnly((String) this.request.getSession(false).getAttribute("user"), null, getSubModuleId(str_moduleId), "UPDATE")) {
			ASC_CommonAction.logAccessDeniedEvent((String) this.request.getSession(false).getAttribute("user"), "ADSS.Module.MANAGE_CAS", getSubModuleId(str_moduleId), m_objLogManager);
			return "accessDenied";
		}
		this.m_issuedCertificateForm.setCertificateID(str_certificateID);

		return "prerevoke_" + str_moduleId;
	}

	/**
	 * Revokes the certificate named by the form's certificate id and client id. It looks for a
	 * current IssuedCertificate first and falls back to an IssuedCertificateDetail row, then
	 * snapshots the form. It refuses a certificate already revoked for any reason other than
	 * certificateHold (03025); otherwise it sets REVOKED and calls processUpdate with operation
	 * UPDATE. Past the checks it returns revoke and reports each outcome as a session message.
	 */
	public String revoke() throws Exception {
		String str_moduleId = (String) this.request.getSession().getAttribute("MODULE");
		// role check goes here
		if (ASC_UserManager.isRoleReadOnly((String) this.request.getSession(false).getAttribute("user"), null, getSubModuleId(str_moduleId), "UPDATE")) {
			ASC_CommonAction.logAccessDeniedEvent((String) this.request.getSession(false).getAttribute("user"), "ADSS.Module.MANAGE_CAS", getSubModuleId(str_moduleId), m_objLogManager);
			return "accessDenied";
		}
		if (!isValidToken())
			return "notAuthorized";

		// A new DAO per request; the finally block clears and closes its session even when a
		// lookup throws, and the catch rethrows unchanged.
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
		HttpSession obj_session = this.request.getSession(false);

		try {
			IssuedCertificatePK issuedCertificatePK = new IssuedCertificatePK(this.m_issuedCertificateForm.getCertificateID(), this.m_issuedCertificateForm.getClientID());
			IssuedCertificate obj_cert = obj_consoleDAO.loadIssuedCertificate(issuedCertificatePK);
			IssuedCertificateDetail obj_certDetail = null;
			// The form's id is replaced by the stored id and its status by the stored status in
			// upper case, so the snapshot reflects the database; the revocation date is set to the
			// current time in milliseconds.
			if (obj_cert != null) {
				this.m_issuedCertificateForm.setCertificateID(obj_cert.getComp_id().getId());
				this.m_issuedCertificateForm.setStatus(obj_cert.getStatus().toUpperCase());
				m_issuedCertificateForm.setCertRevocationDate(System.currentTimeMillis());
			} else {
				// Without a current record, the id and client id are looked up among older
				// instances, and that row's serial number becomes the form's certificate id.
				obj_certDetail = obj_consoleDAO.loadIssuedCertificateDetail(m_issuedCertificateForm.getCertificateID(), m_issuedCertificateForm.getClientID());
				this.m_issuedCertificateForm.setCertificateID(obj_certDetail.getSerialNo());
				this.m_issuedCertificateForm.setStatus(obj_certDetail.getStatus().toUpperCase());
				m_issuedCertificateForm.setCertRevocationDate(System.currentTimeMillis());
			}
			try {
				// The snapshot is taken while the form still holds the stored status, before
				// REVOKED is set. A serialisation failure is only logged, and the field keeps
				// whatever it held before.
				str_beforeStateXML = ASC_BeanToXML.createXML(this.m_issuedCertificateForm, null);
			} catch (Exception ex) {
				m_objLogManager.logException(ex.getMessage(), ex);
			}

			// Comparisons ignore case. For example, status Revoked with reason keyCompromise is
			// refused with 03025, while status Revoked with reason certificateHold reaches the
			// else branch and is revoked again.
			if (obj_cert != null && obj_cert.getStatus().equalsIgnoreCase("Revoked") && !obj_cert.getRevocationReason().equalsIgnoreCase("certificateHold")) {
				// a revoked certificate can only be revoked again when it is on hold
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03025");
			} else if (obj_certDetail != null && obj_certDetail.getStatus().equalsIgnoreCase("Revoked") && !obj_certDetail.getRevocationReason().equalsIgnoreCase("certificateHold")) {
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03025");
			} else {
				// The new status is set only here, after the snapshot, so the before and after
				// states passed on differ.
				this.m_issuedCertificateForm.setStatus("Revoked".toUpperCase());
				try {
					// Unlike activate and deleteCert, processUpdate gets a null sub-module id
					// here. An exception from it is logged and reported as 03026 instead of
					// propagating.
					int result = processUpdate("ADSS.Module.MANAGE_CAS", null, "UPDATE", this.m_issuedCertificateForm, (String) obj_session.getAttribute("user"), new Date(), str_beforeStateXML, this.request);
					if (result == OPERATION_PENDING) {
						ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
					} else if (result == OPERATION_COMPLETED) {
						ASC_WebUtil.setActionMessage(this.request.getSession(false), "SUCCESS_MESSAGE", "issue.certificate.revoke.success");
					} else if (result == OPERATION_FAILED) {
						ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03026");
					}
				} catch (Exception ex) {
					m_objLogManager.logException("exception on revoking certificate:", ex);
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03026");
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
		}
		return "revoke";
	}

	/**
	 * Sets a certificate back to ACTIVE. It resolves the current or older row as revoke does and
	 * snapshots the form. It refuses a certificate whose source is EXTERNAL (03024) or that is
	 * already ACTIVE (03027), and a current row revoked for a reason other than certificateHold
	 * (03127). Otherwise it calls processUpdate with ACTIVATE and reports the result as a session
	 * message.
	 */
	public String activate() throws Exception {
		String str_moduleId = (String) this.request.getSession().getAttribute("MODULE");
		// role check goes here
		if (ASC_UserManager.isRoleReadOnly((String) this.request.getSession(false).getAttribute("user"), null, getSubModuleId(str_moduleId), "UPDATE")) {
			ASC_CommonAction.logAccessDeniedEvent((String) this.request.getSession(false).getAttribute("user"), "ADSS.Module.MANAGE_CAS", getSubModuleId(str_moduleId), m_objLogManager);
			return "accessDenied";
		}
		if (!isValidToken())
			return "notAuthorized";

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
		try {
			HttpSession obj_session = this.request.getSession(false);
			IssuedCertificatePK issuedCertificatePK = new IssuedCertificatePK(this.m_issuedCertificateForm.getCertificateID(), this.m_issuedCertificateForm.getClientID());
			IssuedCertificate obj_cert = obj_consoleDAO.loadIssuedCertificate(issuedCertificatePK);
			IssuedCertificateDetail obj_certDetail = null;
			if (obj_cert != null) {
				this.m_issuedCertificateForm.setCertificateID(obj_cert.getComp_id().getId());
				// The current row's status is copied as stored, while the detail row's status
				// below is upper-cased.
				this.m_issuedCertificateForm.setStatus(obj_cert.getStatus());
				m_issuedCertificateForm.setCertRevocationDate(System.currentTimeMillis());
			} else {
				obj_certDetail = obj_consoleDAO.loadIssuedCertificateDetail(m_issuedCertificateForm.getCertificateID(), m_issuedCertificateForm.getClientID());
				this.m_issuedCertificateForm.setCertificateID(obj_certDetail.getSerialNo());
				this.m_issuedCertificateForm.setStatus(obj_certDetail.getStatus().toUpperCase());
				m_issuedCertificateForm.setCertRevocationDate(System.currentTimeMillis());
			}
			try {
				str_beforeStateXML = ASC_BeanToXML.createXML(this.m_issuedCertificateForm, null);
			} catch (Exception ex) {
				m_objLogManager.logException(ex.getMessage(), ex);
			}
			if (obj_cert != null) {
				String source = obj_cert.getSource();
				// external certificates cannot be activated
				if (source.equals("EXTERNAL")) {
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03024");
					return "activate";
				}
			}

			if (obj_cert != null && obj_cert.getStatus().equalsIgnoreCase("ACTIVE")) {
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03027");
			} else if (obj_cert != null && obj_cert.getStatus().equals("REVOKED") && !obj_cert.getRevocationReason().equals("certificateHold")) {

				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03127");
			} else {
				// A detail row gets the same EXTERNAL and ACTIVE checks in this branch; no
				// revocation-reason check applies to it.
				if (obj_certDetail != null) {
					String source = obj_certDetail.getSource();
					// external certificates cannot be activated
					if (source.equals("EXTERNAL")) {
						ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03024");
						return "activate";
					}
				}
				if (obj_certDetail != null && obj_certDetail.getStatus().equalsIgnoreCase("ACTIVE")) {
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03027");
				} else {
					this.m_issuedCertificateForm.setStatus("ACTIVE");
					try {
						String str_subModuleId = null;
						// Only the lca module passes a sub-module id; for any other module,
						// processUpdate receives null.
						if (str_moduleId.equalsIgnoreCase("lca")) {
							str_subModuleId = "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA";
						}
						int result = processUpdate("ADSS.Module.MANAGE_CAS", str_subModuleId, "ACTIVATE", this.m_issuedCertificateForm, (String) obj_session.getAttribute("user"), new Date(), str_beforeStateXML, this.request);
						if (result == OPERATION_PENDING) {
							ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
						} else if (result == OPERATION_COMPLETED) {
							ASC_WebUtil.setActionMessage(this.request.getSession(false), "SUCCESS_MESSAGE", "issue.certificate.activate.success");
						} else if (result == OPERATION_FAILED) {
							ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03028");
						}
					} catch (Exception ex) {
						// Exceptions here are only logged; unlike in revoke, no error message is
						// set for the page.
						m_objLogManager.logException("exception on activating certificate", ex);
					}
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
		}
		return "activate";
	}

	/**
	 * Deletes a certificate after the DELETE role check and token check. The stored status is
	 * copied into the form and becomes EXPIRED when the validity period has ended. If the system
	 * setting ENABLE_VALID_CERTIFICATE_DELETION is true, the certificate is deleted directly;
	 * otherwise only expired certificates are deleted, and not-yet-valid or current ones get an
	 * error message.
	 */
	public String deleteCertificate() throws Exception {
		String str_moduleId = (String) this.request.getSession().getAttribute("MODULE");
		// role check goes here
		if (ASC_UserManager.isRoleReadOnly((String) this.request.getSession(false).getAttribute("user"), null, getSubModuleId(str_moduleId), "DELETE")) {
			ASC_CommonAction.logAccessDeniedEvent((String) this.request.getSession(false).getAttribute("user"), "ADSS.Module.MANAGE_CAS", getSubModuleId(str_moduleId), m_objLogManager);
			return "accessDenied";
		}
		if (!isValidToken())
			return "notAuthorized";

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
		HttpSession obj_session = this.request.getSession(false);
		IssuedCertificateDetail obj_certDetail = null;
		try {
			IssuedCertificatePK issuedCertificatePK = new IssuedCertificatePK(m_issuedCertificateForm.getCertificateID(),
					m_issuedCertificateForm.getClientID());
			IssuedCertificate obj_cert = obj_consoleDAO.loadIssuedCertificate(issuedCertificatePK);

			if (obj_cert != null) {
				try {
					X509Certificate obj_tempCert = null;
					// Decodes the stored certificate and checks its dates against now. Only expiry
					// changes the status; any other failure, including not-yet-valid, keeps the
					// stored status.
					obj_tempCert = new X509Certificate(ASC_Util.decode(obj_cert.getCertificate()));
					obj_tempCert.checkValidity();
					m_issuedCertificateForm.setStatus(obj_cert.getStatus());
				} catch (CertificateExpiredException exp) {
					m_issuedCertificateForm.setStatus("EXPIRED");
				} catch (Exception e) {
					m_issuedCertificateForm.setStatus(obj_cert.getStatus());
				}
				m_issuedCertificateForm.setCertificateID(obj_cert.getComp_id().getId());
			} else {
				// For an older instance, the stored status is set first and is overwritten with
				// EXPIRED only on expiry; every other exception from the check is ignored.
				obj_certDetail = obj_consoleDAO.loadIssuedCertificateDetail(m_issuedCertificateForm.getCertificateID(), m_issuedCertificateForm.getClientID());
				m_issuedCertificateForm.setCertificateID(obj_certDetail.getSerialNo());
				m_issuedCertificateForm.setStatus(obj_certDetail.getStatus());
				try {
					X509Certificate obj_tempCert = null;
					obj_tempCert = new X509Certificate(ASC_Util.decode(obj_certDetail.getCertificate()));
					obj_tempCert.checkValidity();
				} catch (CertificateExpiredException exp) {
					m_issuedCertificateForm.setStatus("EXPIRED");
				} catch (Exception e) {
				}
			}
			Properties obj_consoleProps = ASC_AdvancedSettings.get("system");
			// $$ ENABLE_VALID_CERTIFICATE_DELETION set to true allows deleting certificates that are still valid. $$
			boolean b_isDeleteValidCert = Boolean.valueOf(obj_consoleProps.getProperty("ENABLE_VALID_CERTIFICATE_DELETION"));
			if (b_isDeleteValidCert) {
				deleteCert(m_issuedCertificateForm, request, obj_session);
			} else /* only expired certificates can be deleted */ {
				X509Certificate obj_tempCert = null;
				if (obj_cert != null) {
					obj_tempCert = new X509Certificate(ASC_Util.decode(obj_cert.getCertificate()));
				} else if (obj_certDetail != null) {
					obj_tempCert = new X509Certificate(ASC_Util.decode(obj_certDetail.getCertificate()));
				}

				// The three date tests are independent. An ended period deletes, a future
				// notBefore gives 03046, and now strictly inside the period gives 03045. A
				// certificate whose notBefore equals the current instant matches none of them, and
				// nothing is reported.
				if (obj_tempCert.getNotAfter().before(new Date())) {
					deleteCert(m_issuedCertificateForm, request, obj_session);
				}
				if (obj_tempCert.getNotBefore().after(new Date())) {
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03046");
				}
				if (obj_tempCert.getNotBefore().before(new Date()) && obj_tempCert.getNotAfter().after(new Date())) {
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "03045");
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
		}
		return "deleteCertificate";
	}

	/**
	 * Snapshots the form and maps MODULE lca or eca, in any case, to its sub-module id; any other
	 * value, null included, is passed on unchanged. It then calls processUpdate with
	 * DELETE_ISSUED_CERT and turns the result into a pending, success or 03023 message.
	 */
	private void deleteCert(ASC_IssuedCertificateForm a_objForm, HttpServletRequest a_objRequest, HttpSession a_objSession) throws Exception {
		try {
			str_beforeStateXML = ASC_BeanToXML.createXML(a_objForm, null);
		} catch (Exception ex) {
			this.m_objLogManager.logException(ex.getMessage(), ex);
		}
		String str_moduleId = (String) a_objSession.getAttribute("MODULE");
		m_objLogManager.logInfo("ModuleId: " + str_moduleId);
		if (str_moduleId != null && str_moduleId.equalsIgnoreCase("lca")) {
			str_moduleId = "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA";
		} else if (str_moduleId != null && str_moduleId.equalsIgnoreCase("eca")) {
			str_moduleId = "ADSS.SubModule.MANAGE_CAS.EXTERNAL_CAS";
		}
		int result = this.processUpdate("ADSS.Module.MANAGE_CAS", str_moduleId, "DELETE_ISSUED_CERT", a_objForm, (String) a_objSession.getAttribute("user"), new Date(), str_beforeStateXML, a_objRequest);
		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(a_objSession, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(a_objRequest.getSession(false), "SUCCESS_MESSAGE", "issue.certificate.delete.success");
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(a_objRequest.getSession(false), "ERROR_MESSAGE", "03023");
		}
	}

	/**
	 * Loads the current certificate named by the revokeId and relyingPartyId parameters and fills
	 * the form's display fields. The invalidity date is formatted as yyyy-MM-dd HH:mm:ss, and the
	 * revocation reason and hold instruction code are copied; each field shows N/A when the value
	 * is absent. Only the current table is searched here.
	 */
	public String view() throws Exception {
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
		try {
			this.m_issuedCertificateForm.setCertificateID(this.request.getParameter("revokeId"));
			this.m_issuedCertificateForm.setClientID(this.request.getParameter("relyingPartyId"));
			IssuedCertificatePK issuedCertificatePK = new IssuedCertificatePK(this.m_issuedCertificateForm.getCertificateID(), this.m_issuedCertificateForm.getClientID());
			IssuedCertificate obj_cert = obj_consoleDAO.loadIssuedCertificate(issuedCertificatePK);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				// A formatting exception falls back to N/A and is logged, so the page still opens.
				if (obj_cert.getInvalidityDate() != null) {
					this.m_issuedCertificateForm.setInvalidityDate(dateFormat.format(obj_cert.getInvalidityDate()));
				} else {
					this.m_issuedCertificateForm.setInvalidityDate("N/A");
				}
			} catch (Exception e) {

				this.m_issuedCertificateForm.setInvalidityDate("N/A");
				m_objLogManager.logException("Exception occurred while parsing string to date  ", e);
			}

			this.m_issuedCertificateForm.setCertificateID(obj_cert.getComp_id().getId());

			if (obj_cert.getRevocationReason() != null) {
				this.m_issuedCertificateForm.setReasonCode(obj_cert.getRevocationReason());
			} else {
				this.m_issuedCertificateForm.setReasonCode("N/A");
			}

			if (obj_cert.getHoldInstructionCode() != null) {
				this.m_issuedCertificateForm.setHoldInstructionCode(obj_cert.getHoldInstructionCode());
			} else {
				this.m_issuedCertificateForm.setHoldInstructionCode("N/A");
			}
		} catch (Exception e) {
			throw e;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
		}
		return "view";

	}

	/**
	 * 
	 * Method to view the certificate
	 * 
	 * @return the name of the result to show
	 * @throws Exception
	 * 
	 * 
	 */
	public String viewCertificate() throws Exception {
		// The alias and relyingPartyId parameters together form the key looked up below.
		String str_alias = this.request.getParameter("alias");
		String str_relyingPartyId = this.request.getParameter("relyingPartyId");
		m_objLogManager.logDebug("Alias is  : " + str_alias);
		HttpSession m_sessionViewCertificate = this.request.getSession(false);
		// The previous certInfo is removed first, so a failed load leaves no certificate from an
		// earlier request in the session.
		m_sessionViewCertificate.removeAttribute("certInfo");
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
		ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
		try {
			IssuedCertificatePK issuedCertificatePK = new IssuedCertificatePK(str_alias, str_relyingPartyId);
			IssuedCertificate obj_cert = obj_consoleDAO.loadIssuedCertificate(issuedCertificatePK);
			String str_certificate;
			// The current record is preferred; without one, the older-instance detail row supplies
			// the certificate text.
			if (obj_cert != null) {
				str_certificate = obj_cert.getCertificate();
			} else {
				IssuedCertificateDetail obj_certDetail = obj_consoleDAO.loadIssuedCertificateDetail(str_alias, str_relyingPartyId);
				str_certificate = obj_certDetail.getCertificate();
			}
			viewer.loadCertificate(str_certificate);
			m_sessionViewCertificate.setAttribute("certInfo", viewer);
		} catch (Exception ex) {

			// Errors are logged, and the same view result is returned, so the page opens without
			// certInfo.
			m_objLogManager.logException("Unable to View Certificate", ex);
			return "view_certificate";
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
		}
		return "view_certificate";
	}

	/**
	 * Resets every search filter to an empty string and puts a map of source codes to display
	 * labels in the session as cert_sources. TreeMap orders the entries by code, e.g.
	 * CERTIFICATION_SERVICE before DIRECTORY. Returns search_<MODULE>.
	 */
	public String initSearch() throws Exception {
		String str_moduleId = (String) this.request.getSession(false).getAttribute("MODULE");
		this.m_issuedCertificateForm.setSearchCertificateID("");
		this.m_issuedCertificateForm.setSearchSerialNo("");
		this.m_issuedCertificateForm.setSearchSubjectDN("");
		this.m_issuedCertificateForm.setSearchStatus("");
		this.m_issuedCertificateForm.setSearchSource("");
		this.m_issuedCertificateForm.setSearchValidFrom("");
		this.m_issuedCertificateForm.setSearchValidTo("");

		TreeMap<String, String> certSources = new TreeMap<String, String>();
		certSources.put("KEY_MANAGER", "Key Manager");
		certSources.put("MANUAL", "Manual Certification");
		certSources.put("DIRECTORY", "Directory");
		certSources.put("CERTIFICATION_SERVICE", "Certification Service");
		certSources.put("EXTERNAL_CA", "External CA");
		certSources.put("IMPORT_KEY", "Import Key");
		this.request.getSession(false).setAttribute("cert_sources", certSources);
		return "search_" + str_moduleId;
	}

	/**
	 * Runs the issued-certificate query for the module and CA id stored in the session and puts
	 * the results in the session for the list page. An empty, null or REVOKED status filter loads
	 * only the selected page; any other status loads all matching rows and then filters them by
	 * the certificate's dates. For each listed certificate, its older instances are collected into
	 * map_oldCertDetail, keyed by certificate id.
	 */
	public String search() throws Exception {

		String str_moduleId = (String) this.request.getSession(false).getAttribute("MODULE");
		String str_caId = (String) this.request.getSession(false).getAttribute("CAID");
		ASC_ConsoleDAO obj_consoleDAO = null;

		HttpSession obj_session = this.request.getSession(false);

		try {
			obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
			// For modules other than lca, the CA id is kept as external_ca, which saveImportKey
			// later reads as the external CA alias.
			if (!str_moduleId.equalsIgnoreCase("lca")) {
				obj_session.setAttribute("external_ca", str_caId);
			}

			Criteria obj_criteria = obj_consoleDAO.getIssuedCertificatesCriteria(str_moduleId, str_caId, this.m_issuedCertificateForm);

			List obj_list;
			if ((m_issuedCertificateForm.getSearchStatus() == null) || (m_issuedCertificateForm.getSearchStatus().equals("")) || (m_issuedCertificateForm.getSearchStatus().equalsIgnoreCase("REVOKED"))) {
				processPagingTraverse(m_issuedCertificateForm, obj_criteria);
				//$$ Load the records from DB and return the only records of particular page depending upon user selected page and its size. $$
				obj_list = getRecordsList(m_issuedCertificateForm, obj_criteria);
			} else {
				// Status filters other than REVOKED load every matching row without paging, so the
				// date filtering below works on the whole result.
				obj_list = obj_criteria.list();
			}
			boolean isSearchForOldCert = false;
			// This applies only when a serial number was searched and the main query found
			// nothing. If older instances with that serial exist, their parent record is appended,
			// and the flag switches the later old-instance lookup to the serial-number query.
			if (!ASC_Util.isNullOrEmpty(m_issuedCertificateForm.getSearchSerialNo()) && ASC_Util.isNullorEmpty(obj_list)) { //$$ Search request is for old certificate? $$
				List obj_listICD = obj_consoleDAO.getIssuedCertificatesDetailList(m_issuedCertificateForm.getSearchSerialNo());
				if (!ASC_Util.isNullorEmpty(obj_listICD)) { //$$ Old Certificates exists? 
					obj_list.add(obj_consoleDAO.getParentOfIssuedCertDetail(obj_listICD));  //$$ Get only parent record of obj_listICD. 
					isSearchForOldCert = true;
				}
			}

			List lst_tempCert = new ArrayList();
			X509Certificate obj_tempCert = null;
			IssuedCertificate obj_issuedCertificate = null;

			if (!obj_list.isEmpty()) {
				verifyHmacForGrid(obj_list);
				// The first row's relying party id becomes the form's client id.
				obj_issuedCertificate = (IssuedCertificate) obj_list.get(0);
				this.m_issuedCertificateForm.setClientID(obj_issuedCertificate.getComp_id().getRelyingPartyId());

				// The Expired filter keeps only rows whose certificate throws
				// CertificateExpiredException and marks them EXPIRED; valid and not-yet-valid rows
				// are dropped.
				if ((m_issuedCertificateForm.getSearchStatus() != null) && (m_issuedCertificateForm.getSearchStatus().equalsIgnoreCase("Expired"))) {
					for (int i = 0; i < obj_list.size(); i++) {
						obj_issuedCertificate = (IssuedCertificate) obj_list.get(i);
						obj_tempCert = new X509Certificate(ASC_Util.decode(obj_issuedCertificate.getCertificate()));
						try {
							obj_tempCert.checkValidity();
						} catch (CertificateExpiredException exp) {
							obj_issuedCertificate.setStatus("EXPIRED");
							lst_tempCert.add(obj_issuedCertificate);
						} catch (Exception e) {
							// take no action
						}
					}
					obj_list = lst_tempCert;
				} else if ((m_issuedCertificateForm.getSearchStatus() != null) && ((m_issuedCertificateForm.getSearchStatus().equalsIgnoreCase("NOTYETVALID")))) {
					for (int i = 0; i < obj_list.size(); i++) {
						obj_issuedCertificate = (IssuedCertificate) obj_list.get(i);
						obj_tempCert = new X509Certificate(ASC_Util.decode(obj_issuedCertificate.getCertificate()));
						try {
							obj_tempCert.checkValidity();
						} catch (CertificateNotYetValidException exp) {
							obj_issuedCertificate.setStatus("NOTYETVALID");
							lst_tempCert.add(obj_issuedCertificate);
						} catch (Exception e) {
							// take no action
						}
					}
					obj_list = lst_tempCert;
				} else if ((m_issuedCertificateForm.getSearchStatus() != null) && ((m_issuedCertificateForm.getSearchStatus().equalsIgnoreCase("Active")))) {
					for (int i = 0; i < obj_list.size(); i++) {
						obj_issuedCertificate = (IssuedCertificate) obj_list.get(i);
						obj_tempCert = new X509Certificate(ASC_Util.decode(obj_issuedCertificate.getCertificate()));
						try {
							obj_tempCert.checkValidity();
							lst_tempCert.add(obj_issuedCertificate);
						} catch (CertificateNotYetValidException exp) {
							this.m_issuedCertificateForm.setStatus("NOTYETVALID");
						} catch (CertificateExpiredException exp) {
							this.m_issuedCertificateForm.setStatus("EXPIRED");
						}
					}
					obj_list = lst_tempCert;
				} else {
					// All Certificates
					for (int i = 0; i < obj_list.size(); i++) {
						// With no filter, every row is kept and only its displayed status changes:
						// a future notBefore gives NotYetValid, and any failure of checkValidity
						// is treated as expiry and gives EXPIRED.
						obj_issuedCertificate = (IssuedCertificate) obj_list.get(i);
						// a pending request has no certificate yet and keeps its status
						if (obj_issuedCertificate != null && obj_issuedCertificate.getCertificate() != null) {
							obj_tempCert = new X509Certificate(ASC_Util.decode(obj_issuedCertificate.getCertificate()));
							try {
								if (obj_tempCert.getNotBefore().after(new Date())) {// Certificate is not yet valid
									obj_issuedCertificate.setStatus("NotYetValid");
								} else {

									obj_tempCert.checkValidity();
								}

							} catch (Exception exp) /* Certificate is expired */ {
								obj_issuedCertificate.setStatus("EXPIRED");
							}
						}
					}
				}
			}

			// Maps each listed certificate id to its older instances; the loop below fills it, and
			// it is stored in the session for the list view.
			final Map<String, List<IssuedCertificateDetail>> map_oldCertDetail = new HashMap<>(1);
			if (obj_list.size() > 0) {

				// Effectively final copies let the lambda use the DAO and the old-certificate
				// flag.
				final ASC_ConsoleDAO obj_DAO = obj_consoleDAO;
				final boolean isSearchForOldCert2 = isSearchForOldCert;
				obj_list.forEach((obj_issuedCert) -> {
					try {

						IssuedCertificate obj_tempissuedCert = (IssuedCertificate) obj_issuedCert;
						List list_oldInstances;
						if (isSearchForOldCert2) { //$$ Search request is for old certificate? $$
							// In the old-certificate case, every row gets the same list found by
							// the searched serial number. Otherwise each row's older instances are
							// loaded by its id and relying party. A failure for one row is logged
							// and leaves that row out of the map.
							list_oldInstances = obj_DAO.getIssuedCertificatesDetailList(m_issuedCertificateForm.getSearchSerialNo());
						} else {
							list_oldInstances = obj_DAO.getAllOldCertificatInstance(obj_tempissuedCert.getComp_id().getId(), obj_tempissuedCert.getComp_id().getRelyingPartyId());
						}
						this.verifyHmacForGrid(list_oldInstances);
						map_oldCertDetail.put(obj_tempissuedCert.getComp_id().getId(), list_oldInstances);
					} catch (Exception ex1) {
						m_objLogManager.logException("Failed to load old Certificates instances", ex1);
					}
				});

				// $$ Remove old list if exist. $$
				obj_session.removeAttribute("issuedCertificateList");
				obj_session.removeAttribute("map_oldCertDetail"); //$$ Remove Map that contains old versions of Certificates $$
				// Status filters other than REVOKED pass the filtered list through getCertificates
				// before it is stored; an empty or REVOKED filter stores the paged list unchanged.
				if ((m_issuedCertificateForm.getSearchStatus() != null) && !m_issuedCertificateForm.getSearchStatus().equals("") && !m_issuedCertificateForm.getSearchStatus().equalsIgnoreCase("REVOKED")) {

					List arr_archiveList = getCertificates(m_issuedCertificateForm, m_issuedCertificateForm.getSearchStatus(), obj_list);
					obj_session.setAttribute("issuedCertificateList", arr_archiveList);
				} else {
					obj_session.setAttribute("issuedCertificateList", obj_list); //$$ It contains records as per page size and page user selected. $$
				}

				obj_session.setAttribute("map_oldCertDetail", map_oldCertDetail); // $$ Put Map that contains old versions of Certificates $$
			} else {

				// $$ Remove old list if exist. $$
				obj_session.removeAttribute("issuedCertificateList");
				obj_session.removeAttribute("map_oldCertDetail");
			}
			this.m_issuedCertificateForm.setCertificateID(null);
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				// Unlike the other methods, this one closes the DAO session without passing a
				// module name.
				obj_consoleDAO.closeSession();
			}
		}

		return "list_" + str_moduleId;

	}

	/**
	 * Opens the bulk import page; only the UPDATE role check is applied here, with no token check.
	 */
	public String initImportCertificates() throws Exception {
		String str_moduleId = (String) this.request.getSession().getAttribute("MODULE");
		// role check goes here
		if (ASC_UserManager.isRoleReadOnly((String) this.request.getSession(false).getAttribute("user"), null, getSubModuleId(str_moduleId), "UPDATE")) {
			ASC_CommonAction.logAccessDeniedEvent((String) this.request.getSession(false).getAttribute("user"), "ADSS.Module.MANAGE_CAS", getSubModuleId(str_moduleId), m_objLogManager);
			return "accessDenied";
		}
		return "preImportCert";
	}

	public String cancelImportCertificates() throws Exception {
		return "moveToIssuedCertificates";
	}

	/**
	 * Bulk-imports certificates issued by the session's local CA from two uploads: a zip of
	 * certificate files and a spreadsheet with one row per certificate. Each data row gives an
	 * alias (column 0), a creation date (1), a file name inside the zip (2), an optional
	 * revocation date (4) and a reason (5). Rows whose certificate verifies against the CA key are
	 * merged in batches of 100; other rows are skipped. Unexpected failures report 30022 and
	 * return to the import page.
	 */
	public String importCertificates() throws Exception {
		String str_moduleId = (String) this.request.getSession().getAttribute("MODULE");
		// role check goes here
		if (ASC_UserManager.isRoleReadOnly((String) this.request.getSession(false).getAttribute("user"), null, getSubModuleId(str_moduleId), "UPDATE")) {
			ASC_CommonAction.logAccessDeniedEvent((String) this.request.getSession(false).getAttribute("user"), "ADSS.Module.MANAGE_CAS", getSubModuleId(str_moduleId), m_objLogManager);
			return "accessDenied";
		}
		if (!isValidToken()) {
			return "notAuthorized";
		}

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
		try {
			// unzip certificates and store in file system
			Hashtable ht_certificatesMetaData = null;
			try {
				// An empty zip is turned into an exception, so it gets the same 30023 message as
				// an unreadable one.
				ht_certificatesMetaData = this.unZipCertificates(Files.readAllBytes(m_issuedCertificateForm.getCertZipFile().toPath()));
				if (ht_certificatesMetaData == null || ht_certificatesMetaData.size() <= 0) {
					throw new Exception("Certificates Zip is empty");
				}
			} catch (Exception exception) {
				m_objLogManager.logException(exception.getMessage(), exception);
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "30023", exception.getMessage());
				return "preImportCert";
			}

			String str_subModule = getSubModuleId((String) this.request.getSession().getAttribute("MODULE"));
			ArrayList list_issuedCertificates = new ArrayList();
			// CA certificate used to verify the imported certificates
			String str_caId = (String) this.request.getSession(false).getAttribute("CAID");
			// The local CA's service certificate supplies the public key that each imported
			// certificate must verify against.
			LocalCertificateAuthority obj_localCertificateAuthority = obj_consoleDAO.loadCertificateAuthority(str_caId);
			X509Certificate obj_caCertificate = new X509Certificate(ASC_Util.decode(obj_localCertificateAuthority.getServiceCertificate().getCertificate()));

			XSSFWorkbook obj_XSSFWorkbook = null;
			// read excel file
			try {
				obj_XSSFWorkbook = new XSSFWorkbook(new ByteArrayInputStream(Files.readAllBytes(m_issuedCertificateForm.getCertDetailFile().toPath())));
			} catch (Exception ex) {
				this.m_objLogManager.logException(ex.getMessage(), ex);
				ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "30024", ex.getMessage());
				return "preImportCert";
			}

			XSSFSheet obj_XSSFSheet = obj_XSSFWorkbook.getSheetAt(0);
			Iterator<Row> rowIterator = obj_XSSFSheet.iterator();
			// The first row is the header and is skipped; a sheet with no rows at all makes next
			// throw, which the outer catch reports as 30022.
			Row obj_row = rowIterator.next();/*
											 * skip first row which contains header
											 */
			while (rowIterator.hasNext()) {
				obj_row = rowIterator.next();
				Cell obj_cell = obj_row.getCell(0);
				// skip rows without a first cell
				if (obj_cell == null) {
					continue;
				}
				// Each row starts as an ACTIVE MANUAL certificate of this CA with composite alias
				// TRUE; the revocation column below can change the status to REVOKED.
				IssuedCertificate obj_issuedCertificate = new IssuedCertificate();
				obj_issuedCertificate.setLocalCertificateAuthority(obj_localCertificateAuthority);
				obj_issuedCertificate.setSource("MANUAL");
				obj_issuedCertificate.setStatus("ACTIVE");
				obj_issuedCertificate.setCompositeAlias("TRUE");
				obj_consoleDAO.getSystemUser((String) this.request.getSession().getAttribute("user"));
				// Iterate over cells (columns) in each row to get data
				Iterator<Cell> cellIterator = obj_row.cellIterator();
				// iterate over each cell in row
				while (cellIterator.hasNext()) {
					obj_cell = cellIterator.next();
					switch (obj_cell.getColumnIndex()) {
					case 0:
						// excel sheet contain alias in string format or numberic format
						if (obj_cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
							// A numeric alias cell is cut to its integer part, e.g. 1042.0 becomes
							// "1042"; the second part of the key is always MANUAL.
							obj_issuedCertificate.setComp_id(new IssuedCertificatePK("" + new Double(obj_cell.getNumericCellValue()).intValue(), "MANUAL"));
						} else if (obj_cell.getCellType() == Cell.CELL_TYPE_STRING) {
							obj_issuedCertificate.setComp_id(new IssuedCertificatePK(obj_cell.getStringCellValue(), "MANUAL"));
						}
						break;
					case 1:
						obj_issuedCertificate.setCreatedAt(obj_cell.getDateCellValue());
						break;
					case 2:
						// Column 2 names a zip entry and is looked up exactly as unZipCertificates
						// stored it, that is, with the entry name trimmed; a name not found in the
						// zip leaves the row without a certificate, so the row is skipped.
						String str_certFilePath = (String) ht_certificatesMetaData.get(obj_cell.getStringCellValue());
						if (str_certFilePath != null) {
							// create certificate object from certificate file with for loading data
							X509Certificate obj_X509Certificate = new X509Certificate(Files.readAllBytes(new File(str_certFilePath).toPath()));
							try {
								// Verification comes first, so a certificate that fails it sets
								// none of the fields below and its row is dropped.
								obj_X509Certificate.verify(obj_caCertificate.getPublicKey());
								// The serial number is stored as lower-case hexadecimal, e.g.
								// serial 255 becomes ff; the subject DN is passed through
								// replaceObjectIdentifier before storage.
								obj_issuedCertificate.setSerialNo(obj_X509Certificate.getSerialNumber().toString(16));
								obj_issuedCertificate.setSubjectName(replaceObjectIdentifier(obj_X509Certificate.getSubjectDN().toString()));
								obj_issuedCertificate.setCertificate(ASC_Util.encodeCertificate(obj_X509Certificate));
								obj_issuedCertificate.setValidFrom(obj_X509Certificate.getNotBefore());
								obj_issuedCertificate.setValidTo(obj_X509Certificate.getNotAfter());
								// generate p7b
								String str_certChain = this.getCertificateChain(obj_X509Certificate);
								if (str_certChain != null) {
									obj_issuedCertificate.setCertificateChain(str_certChain);
								}
							} catch (Exception ex) {
								// certificate is invalid or not issued by caCertificate. skip
								// certificate
								System.out.println("Skiping Certificate " + obj_cell.getStringCellValue());
							}
						}
						break;
					case 4:
						// A non-blank column 4 with text marks the certificate REVOKED, and the
						// parsed date fills both the invalidity date and the last-updated time.
						// Text that does not parse throws and ends the import with 30022, while
						// batches merged earlier stay saved.
						if (obj_cell.getCellType() != Cell.CELL_TYPE_BLANK) {
							if (!obj_cell.getStringCellValue().isEmpty()) {
								String str_revocationDate = obj_cell.getStringCellValue();
								obj_issuedCertificate.setInvalidityDate(composeDateForDataBase(str_revocationDate));
								obj_issuedCertificate.setLastUpdatedAt(composeDateForDataBase(str_revocationDate));
								obj_issuedCertificate.setStatus("REVOKED");
							}

						}

						break;
					case 5:
						// if certificate is revoked then put reason other wise null
						if (obj_issuedCertificate.getInvalidityDate() != null) {
							obj_issuedCertificate.setRevocationReason(obj_cell.getStringCellValue());
						}
						break;
					}
				}
				if (obj_issuedCertificate != null) {
					if (obj_issuedCertificate.getCertificate() != null) {
						list_issuedCertificates.add(obj_issuedCertificate);
					}
				}
				// save issued certificates list when reach to 100
				if (list_issuedCertificates.size() == 100) {
					saveOrUpdateIssuedCertificates(obj_consoleDAO, list_issuedCertificates.toArray());
					list_issuedCertificates.clear();
				}
			}
			// The remainder is saved after the last row, e.g. 250 accepted rows give batches of
			// 100, 100 and 50.
			if (list_issuedCertificates.size() > 0) {
				saveOrUpdateIssuedCertificates(obj_consoleDAO, list_issuedCertificates.toArray());
				list_issuedCertificates.clear();
			}
			// The log entry names the operator and the module label, followed by " > " and the
			// sub-module label when that label is not empty.
			m_objLogManager.logInfo("Import Certificates done by operator '" + (String) this.request.getSession(false).getAttribute("user")
					+ "' at " + getModuleLabel("ADSS.Module.MANAGE_CAS") + (ASC_Util.isNullOrEmpty(getModuleLabel(str_subModule)) ? ""
							: " > " + getModuleLabel(str_subModule)) + "");

		} catch (Exception ex) {
			this.m_objLogManager.logException(ex.getMessage(), ex);
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "30022", ex.getMessage());
			return "preImportCert";
		} finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
			}
		}
		return "moveToIssuedCertificates";
	}

	/**
	 * Merges each non-null element between beginTrans and commitTrans on the given DAO; an
	 * exception from merge leaves the method before the commit.
	 */
	private void saveOrUpdateIssuedCertificates(ASC_ConsoleDAO a_objConsoleDAO, Object[] a_objIssuedCertificates) throws Exception {
		a_objConsoleDAO.beginTrans();
		for (int i = 0; i < a_objIssuedCertificates.length; i++) {
			if (a_objIssuedCertificates[i] != null) {
				a_objConsoleDAO.merge(a_objIssuedCertificates[i]);
			}
		}
		a_objConsoleDAO.commitTrans();
	}

	/**
	 * Method for unzip file of certificates and store file in file system from
	 * where they are later loaded for import.
	 *
	 * @param a_arrZipFileData the zip file content
	 * @return map of entry name to stored file path
	 * @throws Exception
	 */
	private Hashtable unZipCertificates(byte[] a_arrZipFileData) throws Exception {
		Hashtable ht_certificatesMetaData = new Hashtable();
		ZipInputStream obj_zipInputStream = null;

		try {
			String str_filePath = "";
			// create output directory is it does not exist
			String str_outputPath = m_objSystemProps.getProperty("ADSS_INSTALLATION_DIR") + "/temp/certificates/";
			File outputDir = new File(str_outputPath);
			if (!outputDir.exists()) {
				if (!outputDir.mkdir()) {
					throw new Exception("Failed to create output directory '" + str_outputPath + "'");
				}
			}

			obj_zipInputStream = new ZipInputStream(new ByteArrayInputStream(a_arrZipFileData));
			byte[] buffer = new byte[1024];
			ZipEntry obj_zipEntry = null;
			while ((obj_zipEntry = obj_zipInputStream.getNextEntry()) != null) {
				str_filePath = str_outputPath + obj_zipEntry.getName();
				File obj_newFile = new File(str_filePath);
				// reject entries that would be written outside the output directory
				if (!obj_newFile.getCanonicalPath().startsWith(outputDir.getCanonicalPath() + File.separator)) {
					// For example, an entry named ../x.cer resolves outside the output directory
					// and aborts the whole unzip.
					throw new Exception("Invalid zip entry '" + obj_zipEntry.getName() + "'");
				}
				FileOutputStream obj_fileOutputStream = new FileOutputStream(obj_newFile);
				try {
					int size;
					// Copies the current entry in chunks of up to 1024 bytes until read returns -1
					// at the end of the entry.
					while ((size = obj_zipInputStream.read(buffer)) >= 0) {
						obj_fileOutputStream.write(buffer, 0, size);
					}
					obj_fileOutputStream.flush();
				} finally {
					obj_fileOutputStream.close();
				}
				// Maps the trimmed entry name to the stored path; a later entry with the same name
				// overwrites both the file and the map value.
				ht_certificatesMetaData.put(obj_zipEntry.getName().trim(), str_filePath);
			}
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (obj_zipInputStream != null) {
				obj_zipInputStream.closeEntry();
				obj_zipInputStream.close();
			}
		}
		return ht_certificatesMetaData;
	}

	public String cancel() throws Exception {
		return "cancel";
	}

	/**
	 * Builds a chain for the certificate with ASC_TrustManager. It uses the trusted chain when
	 * trust is built and the untrusted chain otherwise, and falls back to the certificate alone
	 * when neither is available. The result is returned as an encoded PKCS#7 certificate list, or
	 * null when encoding gives no bytes.
	 */
	private String getCertificateChain(X509Certificate a_objX509Certificate) throws Exception {
		// build trust and get certificate chain
		X509Certificate[] arr_X509CertificateChain = null;
		ASC_TrustManager obj_tm = new ASC_TrustManager(new X509Certificate[] { a_objX509Certificate });
		obj_tm.setLogManager(m_objLogManager);
		if (obj_tm.buildTrust()) {
			arr_X509CertificateChain = obj_tm.getTrustedCertificateChain();
		} else {
			arr_X509CertificateChain = obj_tm.getUnTrustedCertificateChain();
		}
		if (arr_X509CertificateChain == null) {
			arr_X509CertificateChain = new X509Certificate[] { a_objX509Certificate };
		}
		// generate p7b
		PKCS7CertList obj_p7bCertList = new PKCS7CertList();
		obj_p7bCertList.setCertificateList(arr_X509CertificateChain);
		byte[] arr_byteArrPKCS7 = obj_p7bCertList.toByteArray();
		if (arr_byteArrPKCS7 != null) {
			// return encoded p7b
			return ASC_Util.encode(arr_byteArrPKCS7);
		}
		return null;
	}

	/**
	 * Replaces, one after another, each dotted identifier shown here with the name shown next to
	 * it in a DN string; text without them is returned unchanged.
	 */
	private static String replaceObjectIdentifier(String str_inputString) {
		String str_replacedString = str_inputString;
		String str_bc = str_replacedString.replaceAll("2.5.4.15", "businessCategory");
		String sre_evL = str_bc.replaceAll("1.3.6.1.4.1.311.60.2.1.1", "EVL");
		String str_evS = sre_evL.replaceAll("1.3.6.1.4.1.311.60.2.1.2", "EVS");
		String str_evC = str_evS.replaceAll("1.3.6.1.4.1.311.60.2.1.3", "EVC");
		return str_evC;
	}

	/**
	 * A new formatter is made on each call for the pattern dd/MM/yyyy HH:mm:ss; text that does not
	 * match throws ParseException to the caller.
	 */
	private Date composeDateForDataBase(String a_strDate) throws Exception {
		SimpleDateFormat obj_sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		return obj_sdf.parse(a_strDate);
	}

	/**
	 * Maps the MODULE value to a sub-module id: lca in any case gives the local CA id, and every
	 * other value gives the external CA id; a null value throws.
	 */
	private String getSubModuleId(String a_strSubModuleName) {
		String strSubModuleId = "";
		if (a_strSubModuleName.equalsIgnoreCase("lca")) {
			strSubModuleId = "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CA";
		} else {
			strSubModuleId = "ADSS.SubModule.MANAGE_CAS.EXTERNAL_CAS";
		}
		m_objLogManager.logDebug("SUB-MODULE ID : " + strSubModuleId);

		return strSubModuleId;
	}
}
