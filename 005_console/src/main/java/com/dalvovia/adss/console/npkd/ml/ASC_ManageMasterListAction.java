/*
 * Runs the console screens for CSCA master lists: listing and searching stored lists, creating and
 * editing domestic lists, importing foreign lists from a ZIP upload, publishing, marking a
 * default, deleting, exporting and keeping the signing settings. Each action method opens its own
 * ASC_ConsoleDAO, reads what it needs and clears and closes the DAO in a finally block. Changes
 * are not written here: the shared form and an XML before-state snapshot go to processUpdate, and
 * its result code picks a pending, success or error message. Creating or editing swaps the chosen
 * trusted-authority ids for their certificates before generateMasterList encodes the list and, if
 * asked, signs it through a remote signing service. Importing takes two calls: importMasterList
 * parses every ZIP entry into a cloned form kept in the session, and importMasterListConfirm
 * submits the chosen forms and then drops that session list.
 */
package com.dalvovia.adss.console.npkd.ml;

import com.dalvovia.adss.client.api.signing.SigningRequest;
import com.dalvovia.adss.client.api.signing.SigningResponse;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.enums.ASC_HashAlgorithmEnum;
import com.dalvovia.adss.common.enums.npkd.ASC_MasterListErrorEnum;
import com.dalvovia.adss.common.enums.npkd.ASC_NpkdServiceSettingsEnum;
import com.dalvovia.adss.common.npkd.ASC_MasterList;
import com.dalvovia.adss.common.npkd.ASC_MasterListSignedData;
import com.dalvovia.adss.common.npkd.ASC_MasterListValidator;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CountryLabelValueBean;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.npkd.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.MasterList;
import com.dalvovia.adss.database.MasterListCertificate;
import com.dalvovia.adss.database.NpkdServiceSetting;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.cms.ASC_CMSManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.Name;
import iaik.asn1.structures.RDN;
import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpSession;

import org.apache.commons.io.IOUtils;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.hibernate.Criteria;

/**
 * Struts action whose model is one ASC_ManageMasterListForm per instance; every action method
 * reads request input through that form, and the modifying ones end with list() or moveToList() so
 * the refreshed grid is shown.
 */
public class ASC_ManageMasterListAction extends ASC_CommonAction implements ValidationErrorAware {

	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageMasterListAction.class);
	
	/**
	 * The one form returned by getModel; methods overwrite its fields in place, so the order of
	 * setters before processUpdate decides what is stored and audited.
	 */
	private final ASC_ManageMasterListForm m_objManageMasterListForm;
	/**
	 * All hash algorithm constants, fixed at construction and offered to the settings page through
	 * getHashAlogrithmsList.
	 */
	private final List<ASC_HashAlgorithmEnum> list_HashAlogrithm;
	/**
	 * Message text generateMasterList throws when no signer certificate is configured; insert and
	 * update compare the caught exception message with it to show message 37025 instead of the
	 * generic error.
	 */
	private static final String SIGNING_SETTINGS_NOT_CONFIGUERD = "SIGNING_SETTINGS_NOT_CONFIGUERD";
	/**
	 * Result name handed back by actionErrorOccurred; it stays "input" unless validate maps the
	 * submitted method to a page to show again.
	 */
	private String m_errorResult = "input";
	
	/**
	 * The form and the hash list are created once per action instance, so nothing in them is
	 * shared between instances.
	 */
	public ASC_ManageMasterListAction() {
		super();
		this.m_objManageMasterListForm = new ASC_ManageMasterListForm();
		this.list_HashAlogrithm = Arrays.asList(ASC_HashAlgorithmEnum.values());
	}
	
	@Override
	public ASC_ManageMasterListForm getModel() {
		return this.m_objManageMasterListForm;
	}
	
	/**
	 * Called by the validation interceptor when errors exist, so the result name chosen in
	 * validate decides which page is rebuilt.
	 */
	@Override
	public String actionErrorOccurred(String currentResultName) {
		return m_errorResult;
	}
		
	@Override
	public void validate() {
		
		try {
			// Names the action method that was submitted; it is read before form validation so a
			// failure can send the user back to the page that posted it.
			final String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
			// The form records its field errors on this action; getSession(false) passes the
			// existing session and never creates a new one.
			m_objManageMasterListForm.validate(this, this.request.getSession(false));
								
			if(this.hasErrors()) {
				
				// Each submit method is mapped to its own init page, both as form method and as
				// result name; for example a failing insert yields initInsert, so the creation
				// form is built again. Any other method keeps the default result.
				switch(actionMethod) {
					
					case "insert":
						
						m_objManageMasterListForm.setMethod("initInsert");
						m_errorResult = "initInsert";
						break;
					case "update":
						
						m_objManageMasterListForm.setMethod("initUpdate");
						m_errorResult = "initUpdate";
						break;
					case "importMasterList":
						
						m_objManageMasterListForm.setMethod("initImportMasterList");
						m_errorResult = "initImportMasterList";
						break;
					case "updateSigningSettings":
						
						m_objManageMasterListForm.setMethod("load_settings");
						m_errorResult = "load_settings";
						break;
				}
			}
			
		} catch (Exception ex) {
			// A failure here is only logged, leaving the errors already recorded and the current
			// result name as they are.
			m_objLogManager.logException(ex.getMessage(), ex);
		}
	}
	
	public List<ASC_HashAlgorithmEnum> getHashAlogrithmsList() {
		return this.list_HashAlogrithm;
	}
	
	/**
	 * Prepares the edit page for one stored list: splits the verifying CAs into available and
	 * already selected ones, puts the list and its certificates into request attributes and
	 * records the before-state XML for the audit trail.
	 */
	public String initUpdate() throws Exception {
		
		ASC_ConsoleDAO obj_DAO = null;
		
		try {
			
			obj_DAO = new ASC_ConsoleDAO();
			// LinkedHashMap keeps the order the DAO returned, so both pick lists show the
			// authorities in that order.
			HashMap<String, String> obj_availableCerts = new LinkedHashMap<>();
			HashMap<String, String> obj_selectedCerts = new LinkedHashMap<>();
			HashMap<String, String> obj_hashMap = new HashMap<>();			
			List<TrustedAuthority> lst_trustedAuthorities = obj_DAO.getMasterListSignerVerifyingCAs();
			List<MasterListCertificate> lst_masterListCerts = obj_DAO.getMasterListCerificates(m_objManageMasterListForm.getId());
			List<ASC_MasterListCertificateVO> lst_MasterListCertificateVO = new ArrayList<>();
			
			for (TrustedAuthority ta : lst_trustedAuthorities) {
				
				// A subject such as CN=Alice,O=Org,C=DE splits on = into CN, Alice,O, Org,C and
				// DE, so the common name is the second part up to its first comma, Alice; subjects
				// that do not start with CN stay out of the pick list.
				String[] str_value = ta.getSubjectName().split("=");
				
				if(str_value[0].equals("CN")) {
					
					X509Certificate obj_x509Cert = new X509Certificate(ASC_Util.decode(ta.getCertificate()));
					obj_availableCerts.put(ta.getId(), str_value[1].split(",")[0]);
					// Maps the URL-safe Base64 SHA-256 of the encoded certificate to the authority
					// id, so the stored hash of each master list certificate can be traced back to
					// its authority in the loop below.
					obj_hashMap.put(Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(obj_x509Cert.getEncoded())), ta.getId());
				}
			}
			
			MasterList obj_masterList = (MasterList) obj_DAO.getRecordForId(MasterList.class, m_objManageMasterListForm.getId());
			List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
			
			// Replaces the stored country code on the loaded entity with its display label; if no
			// country matches, the code is left as it is.
			for (ASC_CountryLabelValueBean country : list_countries) {
				
				if(country.getValue().equals(obj_masterList.getSignerCountry())) {
					obj_masterList.setSignerCountry(country.getLabel());
					break;
				}
			}
			
			String str_status = obj_masterList.getStatus();				
			List<String> obj_commonName = new ArrayList<>();
			
			for (MasterListCertificate masterListCert : lst_masterListCerts) {
				
				final String[] str_value = masterListCert.getSubjectDN().split("=");
				
				if(str_value[0].equals("CN")) {
					// Selected entries are keyed by the authority id found through the certificate
					// hash, the same keys the available map uses.
					obj_selectedCerts.put(obj_hashMap.get(masterListCert.getComp_id().getCertHash()), str_value[1].split(",")[0]);
					obj_commonName.add(str_value[1].split(",")[0]);
				}			
				// Every stored certificate goes into the table, whether or not its subject starts
				// with CN.
				lst_MasterListCertificateVO.add(new ASC_MasterListCertificateVO(masterListCert));
			}
			
			// Removing the selected ids from the available map means no authority appears in both
			// lists.
			obj_availableCerts.keySet().removeAll(obj_selectedCerts.keySet());
			request.setAttribute("list_availableCscaCerts", obj_availableCerts);
			request.setAttribute("list_selectedCscaCerts", obj_selectedCerts);
			
			// A null status is treated like DRAFT and stays editable; any other status makes the
			// page read-only.
			if(null != str_status && !str_status.equals(MasterList.Status.DRAFT.name())) {
				request.setAttribute("readOnly", true);
			} else {
				request.setAttribute("readOnly", false);
			}
			
			request.setAttribute("ml", obj_masterList);
			request.setAttribute("mlCerts", lst_MasterListCertificateVO);
			// oldId travels back with the form so update can refuse a submission whose id no
			// longer matches the record.
			m_objManageMasterListForm.setOldId(m_objManageMasterListForm.getId());
			// Stored in List.toString form, for example [Alice, Bob], which is what the audit
			// snapshot shows.
			m_objManageMasterListForm.setCscaCerts(obj_commonName.toString());	
			m_objManageMasterListForm.setStatus(str_status);
			m_strBeforeStateXML = null;
			// Snapshot of the form as loaded, kept in m_strBeforeStateXML as the before-state
			// handed to processUpdate.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageMasterListForm, new ASC_ObjectHandlerImpl());
			
		} catch (Exception e) {
			throw e;
		} finally {
			
			if(null != obj_DAO) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		
		return "form_domestic";
	}
	
	/**
	 * Checks the chosen certificates of one stored list and passes them to processUpdate as a
	 * MAKE_TRUST_ANCHOR operation, then shows the list grid.
	 */
	public String makeTrustAnchor() throws Exception {

		final HttpSession sess_httpSession = request.getSession(false);

		// The token is checked before any parameter is read, so a rejected request leaves the form
		// untouched.
		if(!isValidToken()) {
			return "notAuthorized";
		}
		
		final String ids = request.getParameter("ids");		
		m_objManageMasterListForm.setId(request.getParameter("mlId"));
		
		// ids is comma-separated, for example h1,h2 gives two entries; validateCSCACertificates
		// compares each entry with the stored certificate hashes of this list.
		final String[] cscaCertsIds = ids.split(",");
		m_objManageMasterListForm.setSelectedCscaCerts(cscaCertsIds);		

		try {
			
			// Throws a RuntimeException when a selected certificate is missing or a self-signed
			// one lacks a trusted link certificate; the catch below turns that into the generic
			// error and processUpdate is never called.
			validateCSCACertificates();
			final int result =  processUpdate("ADSS.Module.NPKD_SERVICE", "ADSS.SubModule.NPKD_SERVICE.MASTER_LISTS", 
                "MAKE_TRUST_ANCHOR", m_objManageMasterListForm, (String) sess_httpSession.getAttribute("user"), new Date(), m_strBeforeStateXML,
                request);
			
			// After processUpdate the request attribute authority_already_exist is read as the
			// authorities that were already present; each is logged, and a non-empty list turns
			// the success message into a warning.
			List<TrustedAuthority> list_duplicateTAs = (List<TrustedAuthority>) request.getAttribute("authority_already_exist");
			list_duplicateTAs.stream().forEach(obj_ta -> 
				m_objLogManager.logInfo(obj_ta.getId() + " Certificate already added into Trust Manager.")
				);
			
			// Code 2 is reported as pending, 1 as done and 3 as failed; any other code sets no
			// message.
			if (result == 2) {
				ASC_WebUtil.setActionMessage(sess_httpSession, "PENDING_MESSAGE", "dual.control.success");
			}
			else if (result == 1){
				if(list_duplicateTAs.size() > 0)
					ASC_WebUtil.setActionMessage(sess_httpSession, "WARNING_MESSAGE", "mc.add.certs.tm.warning");
				else
					ASC_WebUtil.setActionMessage(sess_httpSession, "ALERT_MESSAGE", "mc.add.certs.tm.success");
			}
			else if (result == 3){
				ASC_WebUtil.setActionMessage(sess_httpSession, "ERROR_MESSAGE", "global.error.message");
			} 
			
		} catch (RuntimeException ex) {		
			// Only runtime failures are caught here; checked exceptions from the calls above
			// propagate to the framework.
			ASC_WebUtil.setActionMessage(sess_httpSession, "ERROR_MESSAGE", "global.error.message");
			m_objLogManager.logException("", ex);
		}
		
		return list();
	}

	/**
	 * Read-only detail page: loads the list, replaces its signer country code with the label and
	 * wraps each stored certificate in a view object.
	 */
	public String viewDetail() throws Exception {

		ASC_ConsoleDAO obj_DAO = null;

		try {

			obj_DAO = new ASC_ConsoleDAO();
			MasterList obj_masterList = (MasterList) obj_DAO.getRecordForId(MasterList.class, m_objManageMasterListForm.getId());
			List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
			
			for (ASC_CountryLabelValueBean country : list_countries) {		
				if (country.getValue().equals(obj_masterList.getSignerCountry())) {
					obj_masterList.setSignerCountry(country.getLabel());
					break;
				}
			}
			
			List<ASC_MasterListCertificateVO> lst_MasterListCertificateVO = new ArrayList<>();			
			final List<MasterListCertificate> lst_masterListCerts = obj_DAO.getMasterListCerificates(m_objManageMasterListForm.getId());				
			
			for (MasterListCertificate masterListCert : lst_masterListCerts) {
				lst_MasterListCertificateVO.add(new ASC_MasterListCertificateVO(masterListCert));
			}
			
			request.setAttribute("ml", obj_masterList);
			request.setAttribute("mlCerts", lst_MasterListCertificateVO);
			
		} catch (Exception e) {
			throw e;
		} finally {

			if (null != obj_DAO) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}

		return "foreign_detail";
	}

	/**
	 * Clears the form and offers every verifying CA whose subject starts with CN as a selectable
	 * certificate for a new domestic list.
	 */
	public String initInsert() throws Exception {

		m_objManageMasterListForm.reset();
		ASC_ConsoleDAO obj_DAO = null;

		try {

			obj_DAO = new ASC_ConsoleDAO();
			List<TrustedAuthority> lst_trustedAuthorities = obj_DAO.getMasterListSignerVerifyingCAs();
			// A plain HashMap, so unlike the edit page this pick list has no fixed order.
			HashMap<String, String> obj_availableCerts = new HashMap<>();
			
			for (TrustedAuthority ta : lst_trustedAuthorities) {
				
				String[] str_value = ta.getSubjectName().split("=");
				
				if (str_value[0].equals("CN")) {
					obj_availableCerts.put(ta.getId(), str_value[1].split(",")[0]);
				}
			}

			request.setAttribute("list_availableCscaCerts", obj_availableCerts);
			// Null makes sure the page shows no preselected certificates.
			request.setAttribute("list_selectedCscaCerts", null);
			// Marks the form as a creation so the page submits to insert.
			m_objManageMasterListForm.setMethod("INSERT");
			
		} catch (Exception e) {
			throw e;
		} finally {
			
			if (null != obj_DAO) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}			
		}
		
		return "form_domestic";
	}

	/**
	 * Resets the form and shows the grid; every modifying action finishes through here.
	 */
	public String moveToList() throws Exception {
		
		m_objLogManager.logDebug("'moveToList()'");
		m_objManageMasterListForm.reset();
		return list();
	}

	/**
	 * Fills in the request type default and any sort parameters, then delegates to search.
	 */
	public String list() throws Exception {

		// A null or empty request type falls back to DOMESTIC, which also picks the domestic
		// result page in search.
		if (m_objManageMasterListForm.getRequestType() == null || m_objManageMasterListForm.getRequestType().isEmpty()) {
			m_objManageMasterListForm.setRequestType(MasterList.Type.DOMESTIC.name());
		}

		// Sort values are taken only when sent, so a request without them keeps the order already
		// held in the form.
		if (request.getParameter("sortColumn") != null) {
			m_objManageMasterListForm.setSortedColumn(request.getParameter("sortColumn"));
		}

		if (request.getParameter("sortOrder") != null) {
			m_objManageMasterListForm.setSortedOrder(request.getParameter("sortOrder"));
		}

		return search();
	}

	/**
	 * Clears every search filter and refreshes the country list in the session before showing the
	 * search page for the current request type.
	 */
	public String initSearch() throws Exception {

		m_objManageMasterListForm.setSearchId(null);
		m_objManageMasterListForm.setSearchIssuerDN(null);
		m_objManageMasterListForm.setSearchSignerDN(null);
		m_objManageMasterListForm.setSearchSignerCountry(null);
		m_objManageMasterListForm.setSearchSigningTime(null);
		m_objManageMasterListForm.setSearchStatus(null);
		m_objManageMasterListForm.setSearchSource(null);

		final HttpSession obj_session = request.getSession(false);
		final List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
		
		if (obj_session.getAttribute("list_countries") != null) {
			obj_session.removeAttribute("list_countries");
		}

		obj_session.setAttribute("list_countries", list_countries);

		// Any request type other than DOMESTIC opens the foreign search page.
		if (m_objManageMasterListForm.getRequestType().equals(MasterList.Type.DOMESTIC.name())) {
			return "search_domestic";
		} else {
			return "search_foreign";
		}
	}

	/**
	 * Builds Hibernate criteria from the form, applies paging, fetches the current page of records
	 * and formats them for display.
	 */
	public String search() throws Exception {

		m_objLogManager.logDebug("'search()'");
		ASC_ConsoleDAO obj_consoleDAO = null;

		try {

			// Removed first so an empty result leaves no grid behind from earlier in the same
			// request.
			request.removeAttribute("list_masterlist");
			obj_consoleDAO = new ASC_ConsoleDAO();			
			final Criteria obj_criteria = obj_consoleDAO.getMasterListSearchCriteria(m_objManageMasterListForm);
			
			// Paging is applied to the criteria before fetching, so getRecordsList returns only
			// the current page.
			this.processPagingTraverse(m_objManageMasterListForm, obj_criteria);
			final List<MasterList> list_records = this.getRecordsList(m_objManageMasterListForm, obj_criteria);

			if (list_records != null && list_records.size() > 0) {
				
				// The HMAC check runs on the records as loaded, before the display changes below
				// alter country and DN values.
				verifyHmacForGrid(list_records);
				
				for (int i = 0; i < list_records.size(); i++) {
					
					final MasterList masterList = list_records.get(i);
					
					if (masterList.getSignerCountry() != null) {
						// Turns a code such as DE into its label, or N/A when the code is unknown.
						masterList.setSignerCountry(getCountryNameFromCode(masterList.getSignerCountry()));						
					}
					
					if (masterList.getSignerDN() != null) {
						// Adds a space after each comma for readability, for example CN=A,C=DE
						// becomes CN=A, C=DE.
						masterList.setSignerDN(masterList.getSignerDN().replace(",", ", "));
					}
					
					if (masterList.getIssuerDN() != null) {
						masterList.setIssuerDN(masterList.getIssuerDN().replace(",", ", "));
					}
					
					masterList.setSource(masterList.getSource());
					masterList.setStatus(masterList.getStatus());						
				}

				request.setAttribute("list_masterlist", list_records);
			}
			
		} catch (Exception e) {
			throw e;
		} finally {
			
			if (null != obj_consoleDAO) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}

		// As in initSearch, any type other than DOMESTIC selects the foreign result.
		if (m_objManageMasterListForm.getRequestType().equals(MasterList.Type.DOMESTIC.name())) {
			return "list_domestic";
		} else {
			return "list_foreign";
		}
	}

	/**
	 * Saves changes to a DRAFT domestic list: checks the record, resolves the chosen authority ids
	 * to certificates, rebuilds and optionally signs the encoded list, and passes the form to
	 * processUpdate as UPDATE.
	 */
	public String update() throws Exception {

		if(!isValidToken()) {
			return "notAuthorized"; 
		}
		
		ASC_ConsoleDAO obj_consoleDAO = null;

		try {
			
			obj_consoleDAO = new ASC_ConsoleDAO();
			MasterList obj_masterList = (MasterList) obj_consoleDAO.getRecordForId(MasterList.class, m_objManageMasterListForm.getId());
			
			// When no record is found for the id, both checks are skipped and the save continues.
			if (obj_masterList != null) {
				
				// Refuses the save with 37022 when the stored id differs from the oldId set by
				// initUpdate, compared without regard to case.
				if(!obj_masterList.getId().equalsIgnoreCase(m_objManageMasterListForm.getOldId())) {
					
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "37022");
					return moveToList();
				}
				
				// Only DRAFT lists can be edited; any other status is refused with
				// operation.not.allowed.
				if(!obj_masterList.getStatus().equals(MasterList.Status.DRAFT.name())){
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "operation.not.allowed");
					return moveToList();
				}				
			}
			
			// At this point getSelectedCscaCerts still holds the authority ids chosen on the page.
			final List<TrustedAuthority> tas = obj_consoleDAO.getTrustedAuthoritiesByIds(Arrays.asList(m_objManageMasterListForm.getSelectedCscaCerts()));
			List<String> obj_commonName = new ArrayList<>();
			
			for (TrustedAuthority ta : tas) {
				
			    String[] str_value = ta.getSubjectName().split("=");
			    
			    if (str_value[0].equals("CN")) {
			    	obj_commonName.add(str_value[1].split(",")[0]);
			    }
			}
			
			m_objManageMasterListForm.setCscaCerts(obj_commonName.toString());			
			// The ids are replaced by the authorities' certificates in the DAO's order;
			// generateMasterList reads this field, so the swap must happen first.
			final String[] lst_strCSCACertificates = tas.stream().map(ta -> ta.getCertificate()).toArray(String[]::new);
			m_objManageMasterListForm.setSelectedCscaCerts(lst_strCSCACertificates);
			
			// The encoded list is stored as listData; generateMasterList also sets status and,
			// when signing, the signer fields on the form.
			m_objManageMasterListForm.setListData(ASC_Util.encode(generateMasterList(obj_consoleDAO)));
			final HttpSession sess_httpSession = request.getSession(false);
            final int result =  processUpdate("ADSS.Module.NPKD_SERVICE", "ADSS.SubModule.NPKD_SERVICE.MASTER_LISTS", 
                    "UPDATE", m_objManageMasterListForm, (String) sess_httpSession.getAttribute("user"), new Date(), m_strBeforeStateXML,
                    request);

			if (result == 2) {
				ASC_WebUtil.setActionMessage(sess_httpSession, "PENDING_MESSAGE", "dual.control.success");
			}
			else if (result == 1){
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "adss.console.npkd.masterlist.update");
			}
			else if (result == 3){
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "global.error.message");
			} 
			
		} catch (Exception e) {
			
			m_objLogManager.logException("Failed to sign the Master List", e);
			
			// A missing signer certificate gets its own message, 37025; every other failure,
			// including a signing service error, gets the generic message.
			if(SIGNING_SETTINGS_NOT_CONFIGUERD.equals(e.getMessage())) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "37025");
			} else {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "global.error.message");
			}		
		} finally {
			
			if (null != obj_consoleDAO) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		
		return moveToList();
	}

			
	/**
	 * Creates a new domestic list with the same steps as update, but refuses an id that already
	 * exists and passes INSERT to processUpdate.
	 */
	public String insert() throws Exception {

		if(!isValidToken()) {
			return "notAuthorized"; 
		}
		
		ASC_ConsoleDAO obj_consoleDAO = null;

		try {

			obj_consoleDAO = new ASC_ConsoleDAO();
			MasterList obj_masterList = (MasterList) obj_consoleDAO.getRecordForId(MasterList.class, m_objManageMasterListForm.getId());

			// An existing record with this id counts as a duplicate, so nothing is built or
			// signed.
			if (obj_masterList != null) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "37022");
				return moveToList();
			}
			
			final List<TrustedAuthority> tas = obj_consoleDAO.getTrustedAuthoritiesByIds(Arrays.asList(m_objManageMasterListForm.getSelectedCscaCerts()));
		    List<String> obj_commonName = new ArrayList<>();
			
		    for (TrustedAuthority ta : tas) {
		    	
		    	String[] str_value = ta.getSubjectName().split("=");
		    	
		    	if (str_value[0].equals("CN")) {
		    		obj_commonName.add(str_value[1].split(",")[0]);
		    	}			    	
		    }			    	
		    m_objManageMasterListForm.setCscaCerts(obj_commonName.toString());			    			    	
		    final String[] lst_strCSCACertificates = tas.stream().map(ta -> ta.getCertificate()).toArray(String[]::new);
		    m_objManageMasterListForm.setSelectedCscaCerts(lst_strCSCACertificates);
   
		    m_objManageMasterListForm.setListData(ASC_Util.encode(generateMasterList(obj_consoleDAO)));
		    final HttpSession sess_httpSession = request.getSession(false);
		    final int result =  processUpdate("ADSS.Module.NPKD_SERVICE", "ADSS.SubModule.NPKD_SERVICE.MASTER_LISTS",
		            "INSERT", m_objManageMasterListForm, (String) sess_httpSession.getAttribute("user"), new Date(), m_strBeforeStateXML,
		            request);

		    if (result == 2) {
		        ASC_WebUtil.setActionMessage(sess_httpSession, "PENDING_MESSAGE", "dual.control.success");
		    }
		    else if (result == 1){
		        ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "adss.console.npkd.masterlist.create");
		    }
		    else if (result == 3){
		        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "global.error.message");
		    } 
		    			
		} catch (Exception e) {
			
			m_objLogManager.logException("Failed to sign the Master List", e);
			
			if(SIGNING_SETTINGS_NOT_CONFIGUERD.equals(e.getMessage())) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "37025");
			} else {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "global.error.message");
			}		
		} finally {
			
			if (null != obj_consoleDAO) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		
		return moveToList();
	}
	
	/**
	 * Submits a signed list for publication through processUpdate as PUBLISH_MASTERLIST_TO_ICAO;
	 * DRAFT lists are refused with message 37024.
	 */
	public String publishToICAO() throws Exception {	    
		
		if(!isValidToken()) {
			return "notAuthorized";
		}			
		
		ASC_ConsoleDAO obj_consoleDAO = null;

		try {

			obj_consoleDAO = new ASC_ConsoleDAO();
			final HttpSession sess_httpSession = request.getSession(false);
			MasterList obj_masterList = (MasterList) obj_consoleDAO.getRecordForId(MasterList.class, m_objManageMasterListForm.getId());

			// Status is compared without regard to case; a null status is let through.
			if(obj_masterList.getStatus() != null && obj_masterList.getStatus().equalsIgnoreCase(MasterList.Status.DRAFT.name())) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "37024");
				return moveToList();
			}

			final List<MasterListCertificate> lst_masterListCerts = obj_consoleDAO.getMasterListCerificates(m_objManageMasterListForm.getId());
			List<String> lst_masterListSubjectDN = new ArrayList<>();
			
			for (MasterListCertificate masterListCert : lst_masterListCerts) {
				
				final String[] str_value = masterListCert.getSubjectDN().split("=");				
				
				if (str_value[0].equals("CN")) {
					lst_masterListSubjectDN.add(str_value[1].split(",")[0]);
				}				
			}
			
			// Certificate names are added so the audit snapshot below lists them.
			m_objManageMasterListForm.setCscaCerts(lst_masterListSubjectDN.toString());
			// The before-state is the submitted form plus the names, taken just before
			// processUpdate.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageMasterListForm, null);
			
			int result = processUpdate("ADSS.Module.NPKD_SERVICE", "ADSS.SubModule.NPKD_SERVICE.MASTER_LISTS",
            	"PUBLISH_MASTERLIST_TO_ICAO", m_objManageMasterListForm, (String) sess_httpSession.getAttribute("user"), 
            	new Date(), m_strBeforeStateXML, request);
            
			if (result == OPERATION_PENDING) {
				ASC_WebUtil.setActionMessage(sess_httpSession, "PENDING_MESSAGE", "dual.control.success");
			}
			else if (result == OPERATION_COMPLETED){
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "adss.console.npkd.masterlist.published");
			}
			else if (result == OPERATION_FAILED){
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "global.error.message");
			} 
			
		} catch(Exception ex) {			
			
			m_objLogManager.logException(ex.getLocalizedMessage(), ex);
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "global.error.message");
			
		} finally {
			
			if (null != obj_consoleDAO) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		
		return moveToList();
	}
	
	/**
	 * Marks a non-draft list as the default through processUpdate as UPDATE_DEFAUL_MASTERLIST;
	 * DRAFT lists are refused with message 37026.
	 */
	public String makeDefault() throws Exception {
		
		if(!isValidToken()) {
			return "notAuthorized";
		}		
		
		ASC_ConsoleDAO obj_dao = null;
		
		try {
					
			request.removeAttribute("list_masterlist");
			final HttpSession sess_httpSession = request.getSession(false);
			obj_dao = new ASC_ConsoleDAO();
			
			MasterList obj_masterList = (MasterList) obj_dao.getRecordForId(MasterList.class, m_objManageMasterListForm.getId());
			
			if(obj_masterList.getStatus() != null && obj_masterList.getStatus().equalsIgnoreCase(MasterList.Status.DRAFT.name())) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "37026");
				return moveToList();
			}
			
			final List<MasterListCertificate> lst_masterListCerts = obj_dao.getMasterListCerificates(m_objManageMasterListForm.getId());
			List<String> lst_masterListSubjectDN = new ArrayList<>();
			
			for (MasterListCertificate masterListCert : lst_masterListCerts) {
				final String[] str_value = masterListCert.getSubjectDN().split("=");
				
				if (str_value[0].equals("CN")) {
					lst_masterListSubjectDN.add(str_value[1].split(",")[0]);
				}
			}
			
			m_objManageMasterListForm.setCscaCerts(lst_masterListSubjectDN.toString());
			m_objManageMasterListForm.setSignerCountry(obj_masterList.getSignerCountry());
			m_objManageMasterListForm.setStatus(obj_masterList.getStatus());			
			// The snapshot is taken before isDefault is set, so the stored status, country and
			// names form the before-state and only the form passed to processUpdate carries the
			// true flag.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageMasterListForm, null);
			
			m_objManageMasterListForm.setIsDefault(true);
			int result =  processUpdate("ADSS.Module.NPKD_SERVICE", "ADSS.SubModule.NPKD_SERVICE.MASTER_LISTS", "UPDATE_DEFAUL_MASTERLIST", 
                m_objManageMasterListForm, (String) sess_httpSession.getAttribute("user"), new Date(), m_strBeforeStateXML,
                request);
						
			if (result == OPERATION_PENDING) {
				ASC_WebUtil.setActionMessage(sess_httpSession, "PENDING_MESSAGE", "dual.control.success");
			}
			else if (result == OPERATION_COMPLETED){
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "adss.console.npkd.masterlist.default");
			}
			else if (result == OPERATION_FAILED){
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "global.error.message");
			} 
			
		} catch (Exception e) {	
			// Any failure rolls back the DAO transaction and shows the generic error.
			obj_dao.rollbackTrans();
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "global.error.message");
		} finally {
			if (null != obj_dao) {
				obj_dao.clearSession();
				obj_dao.closeSession();
			}
		}
		
		return moveToList();
	}
	
	/**
	 * Turns the err parameter, a comma-separated list of error constant names such as
	 * INVALID_MASTER_LIST_STRUCTURE,SIGNATURE_VERIFICATION_FAILED, into enum values for the error
	 * page.
	 */
	public String viewErrors() throws Exception {
		
		final String str_errors = request.getParameter("err");
		final String[] arr_errors = str_errors.split(",");
		List<ASC_MasterListErrorEnum> errors = new ArrayList<>();
		
		for (String error : arr_errors) {
			// trim allows spaces after the commas; valueOf throws IllegalArgumentException for a
			// name that is not a constant.
			errors.add(ASC_MasterListErrorEnum.valueOf(error.trim()));
		}
		
		request.setAttribute("errors", errors);
		request.setAttribute("fileName", request.getParameter("fileName"));
		
		return "view_errors";
	}
	
	/**
	 * Streams the stored list as a download named after its id with the .ml extension; listData is
	 * stored encoded and turned back into raw bytes with ASC_Util.decode.
	 */
	public void export() throws Exception {

		ASC_ConsoleDAO obj_dao = null;
		ServletOutputStream outStream = null;
		
		try {
			
			obj_dao = new ASC_ConsoleDAO();
			MasterList obj_masterList = (MasterList) obj_dao.getRecordForId(MasterList.class, m_objManageMasterListForm.getId());
			// Headers are set before the output stream is written, since they cannot change once
			// the body is committed.
			response.setContentType("application/octet-stream");
			response.setHeader("Content-disposition", "attachment; filename=" + obj_masterList.getId() + ".ml");
			outStream = response.getOutputStream();
			outStream.write(ASC_Util.decode(obj_masterList.getListData()));
			outStream.flush();	
			
		} catch(Exception e) {
			throw e;
		} finally {
			
			if(null != obj_dao) {
				if(null != outStream) {
					outStream.close();
				}
				
				obj_dao.clearSession();
				obj_dao.closeSession();
			}
		}
	}
	
	/**
	 * Deletes a list through processUpdate after recording the stored record as the before-state;
	 * foreign lists use the DELETE_FML operation, all others DELETE.
	 */
	public String delete() throws Exception {
		
		if(!isValidToken()) {
			return "notAuthorized";
		}	
	 
		final HttpSession sess_httpSession = request.getSession(false);
		
		try {
			
            // The before-state is built from the database rather than from the posted form, so the
            // audit trail shows the record being removed.
            loadBeforeStateXML();
            
            // Compared without regard to case, so foreign and FOREIGN both pick DELETE_FML.
            final int result =  processUpdate("ADSS.Module.NPKD_SERVICE", "ADSS.SubModule.NPKD_SERVICE.MASTER_LISTS", 
            		m_objManageMasterListForm.getRequestType().equalsIgnoreCase("foreign") ? "DELETE_FML" : "DELETE", 
            		m_objManageMasterListForm, (String) sess_httpSession.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

   			if (result == 2) {
   				ASC_WebUtil.setActionMessage(sess_httpSession, "PENDING_MESSAGE", "dual.control.success");
   			}
   			else if (result == 1){
   				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "adss.console.npkd.masterlist.delete");
   			}
   			else if (result == 3){
   				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "global.error.message");
   			} 
			
		} catch (RuntimeException ex) {
			m_objLogManager.logException("", ex);
		}		
		
		return moveToList();
	}
		
	/**
	 * Writes the bytes to the file, replacing any earlier content because the stream is not opened
	 * in append mode.
	 */
	public static void writeToFile(File a_objFile, byte[] a_byteData) throws Exception {
		
		FileOutputStream obj_fos = new FileOutputStream(a_objFile);
		obj_fos.write(a_byteData);
		obj_fos.close();		
	}

	/**
	 * Encodes the selected CSCA certificates as a master list; when the form asks for signing it
	 * gets a signature from the remote service and returns the signed data, otherwise it returns
	 * the unsigned encoding and marks the form DRAFT. Expects getSelectedCscaCerts to hold
	 * certificates, not ids, and sets the form's type, status and signer fields as a side effect.
	 */
	private byte[] generateMasterList(ASC_ConsoleDAO a_DAO) throws Exception {

		m_objManageMasterListForm.setType(MasterList.Type.DOMESTIC.name());
		// The certificates are encoded in the order the caller left them in the form.
		ASC_MasterList masterList = new ASC_MasterList(0, Arrays.asList(m_objManageMasterListForm.getSelectedCscaCerts()));
		byte[] listData = masterList.getEncoded();

		if (m_objManageMasterListForm.isSign()) {
			
			X509Certificate[] arrangedCertificateChain = null;		
			// All signing settings are read up front; only the signer certificate is checked
			// before use.
			final NpkdServiceSetting obj_signingServiceAddress = a_DAO.getNpkdServiceSetting(ASC_NpkdServiceSettingsEnum.SIGNING_SERVICE_ADDRESSES.name());
			final NpkdServiceSetting obj_hashAlgo = a_DAO.getNpkdServiceSetting(ASC_NpkdServiceSettingsEnum.HASH_ALGO.name());
			final NpkdServiceSetting obj_signingProfile = a_DAO.getNpkdServiceSetting(ASC_NpkdServiceSettingsEnum.SIGNING_PROFILE_ID.name());
			final NpkdServiceSetting obj_clientID = a_DAO.getNpkdServiceSetting(ASC_NpkdServiceSettingsEnum.CLIENT_ID.name());
			final NpkdServiceSetting obj_tlClientCert = a_DAO.getNpkdServiceSetting(ASC_NpkdServiceSettingsEnum.TLS_CLIENT_CERT.name());			
			final NpkdServiceSetting obj_masterListSigningCert = a_DAO.getNpkdServiceSetting(ASC_NpkdServiceSettingsEnum.MASTER_LIST_SIGNER_CERT.name());
			
			// A missing or empty signer certificate aborts with the marker message that insert and
			// update turn into message 37025.
			if(obj_masterListSigningCert == null || ASC_Util.isNullOrEmpty(obj_masterListSigningCert.getParameterValue())) {
				throw new RuntimeException(SIGNING_SETTINGS_NOT_CONFIGUERD);
			}
							
			final X509Certificate obj_x509SignerCert =  new X509Certificate(ASC_Util.decode(obj_masterListSigningCert.getParameterValue()));
			final ASC_TrustManager obj_trustMngr = new ASC_TrustManager(new X509Certificate[]{obj_x509SignerCert});
			obj_trustMngr.setLogManager(m_objLogManager);
			
			// The trusted chain is used when trust can be built; otherwise the untrusted chain is
			// taken.
			if (obj_trustMngr.buildTrust()) {
				arrangedCertificateChain = obj_trustMngr.getTrustedCertificateChain();
			} else {
				arrangedCertificateChain = obj_trustMngr.getUnTrustedCertificateChain();
			}

			// Falling back to the signer certificate alone lets the list still be signed when no
			// chain comes back.
			if (arrangedCertificateChain == null) {
				arrangedCertificateChain = new X509Certificate[] { obj_x509SignerCert };
			}
			
			// The first element of the arranged chain becomes the signer certificate below, so
			// this ordering must come first.
			arrangedCertificateChain = Util.arrangeCertificateChain(arrangedCertificateChain, false);			
			final ASC_MasterListSignedData obj_SignedData = new ASC_MasterListSignedData(listData);
			obj_SignedData.setCertChain(arrangedCertificateChain);
			obj_SignedData.setSignerCert(arrangedCertificateChain[0]);
			
			if (null != obj_hashAlgo && !ASC_Util.isNullOrEmpty(obj_hashAlgo.getParameterValue())) {
				obj_SignedData.setDigestAlgo(obj_hashAlgo.getParameterValue());
			}			
			
			// The service receives the to-be-signed bytes prepared from the signed data, not the
			// whole encoded list.
			listData = obj_SignedData.toBeSignedData();			
			final SigningRequest obj_signingRequest = new SigningRequest(obj_clientID.getParameterValue(), listData, "HASH");
			obj_signingRequest.setRequestMode(3);
			
			if (null != obj_signingProfile && !ASC_Util.isNullOrEmpty(obj_signingProfile.getParameterValue())) {				
				obj_signingRequest.setProfileId(obj_signingProfile.getParameterValue());				
			}
			
			// The TLS key and chain are attached only when a TLS client certificate is configured;
			// its setting value is what ASC_KeyStoreManager uses to find both.
			if (obj_tlClientCert != null && obj_tlClientCert.getParameterValue() != null) {	
				
                final PrivateKey obj_privateKey = ASC_KeyStoreManager.getPrivateKey(obj_tlClientCert.getParameterValue());
				final X509Certificate[] arr_certChain = ASC_KeyStoreManager.getCertificateChain(obj_tlClientCert.getParameterValue(), 0);
				obj_signingRequest.setSslClientCredentials(obj_privateKey, arr_certChain);				
			}
			
			SigningResponse obj_signingResponse = null;
			// Addresses are tried in order until one answers. With a,b: if a throws, the error is
			// logged and b is tried; if b throws too, that exception leaves the method. Any
			// response that arrives, successful or not, ends the loop.
			final String[] arr_strSigningServiceAddresses = obj_signingServiceAddress.getParameterValue().split(",");
				
			for (int i = 0; i < arr_strSigningServiceAddresses.length; i++) {						
				try {
					m_objLogManager.logInfo("Sending request to signing service at: '" + arr_strSigningServiceAddresses[i] + "'");
					obj_signingResponse = (SigningResponse) obj_signingRequest.send(arr_strSigningServiceAddresses[i]);
					break;
				} catch (Exception e) {
					m_objLogManager.logException(e.getMessage(), e);
					if (i == arr_strSigningServiceAddresses.length - 1) {
						// no secondary signing address left to be used. Throwing exception
						throw e;
					}
					continue;
				}
			}

			// An unsuccessful response becomes a RuntimeException carrying the service's error
			// text.
			if (obj_signingResponse.isSuccessful()) {
				
				listData = obj_signingResponse.getDocument();
				// The returned signature is combined with the prepared signed data to give the
				// complete signed list.
				listData = obj_SignedData.getSignature(listData);
				
				m_objManageMasterListForm.setStatus(MasterList.Status.SIGNED.name());
				// Country code, country label, DNs and signing time come from the signer
				// certificate so the stored record shows who signed it; the import fields are
				// cleared because the list is domestic.
				m_objManageMasterListForm.setSignerCountry(((Name) obj_SignedData.getSignerCert().getSubjectDN()).getRDN(ObjectID.country));
				m_objManageMasterListForm.setSignerCountryName(getCountryNameFromCode((Name) obj_SignedData.getSignerCert().getSubjectDN()));
				m_objManageMasterListForm.setSignerDN(obj_SignedData.getSignerCert().getSubjectDN().toString());
				m_objManageMasterListForm.setIssuerDN(obj_SignedData.getSignerCert().getIssuerDN().toString());
				m_objManageMasterListForm.setSigningTime(obj_SignedData.getSigningTime());
				m_objManageMasterListForm.setValidationStatus(null);
				m_objManageMasterListForm.setImportedFrom(null);

			} else {
				throw new RuntimeException(obj_signingResponse.getErrorMessage());
			}
		} else {

			// Unsigned lists stay DRAFT, which is the status update requires for later edits.
			m_objManageMasterListForm.setStatus(MasterList.Status.DRAFT.name());
		}
		
		return listData;
	}
	
	/**
	 * Second step of an import: selCertIds names, by id, the forms to take from the session list
	 * that importMasterList built, and each match is sent to processUpdate as INSERT_IMPORT_ML.
	 */
	public String importMasterListConfirm() throws Exception {	    
		
		
		if(!isValidToken()) {
			return "notAuthorized";
		}		
		
		final HttpSession sess_httpSession = request.getSession(false);
		final String[] ids = request.getParameter("selCertIds").split(",");
		final List<ASC_ManageMasterListForm> lst_form = (List<ASC_ManageMasterListForm>) sess_httpSession.getAttribute("imported_list");
		

		try {		
			int result = 0;
			for (String id : ids) {
				
				// Ids without a matching form are skipped.
				final ASC_ManageMasterListForm obj_form = lst_form.stream().filter(form -> id.equals(form.getId())).findAny().orElse(null);
				if (null != obj_form) {
					result = processUpdate("ADSS.Module.NPKD_SERVICE", "ADSS.SubModule.NPKD_SERVICE.MASTER_LISTS",
			            "INSERT_IMPORT_ML", obj_form, (String) sess_httpSession.getAttribute("user"), new Date(), m_strBeforeStateXML,
			            request);
				}
			}

		    // The message reflects only the result of the last form processed; if no id matched,
		    // result stays 0 and no message is set.
		    if (result == OPERATION_PENDING) {
		        ASC_WebUtil.setActionMessage(sess_httpSession, "PENDING_MESSAGE", "dual.control.success");
		    }
		    else if (result == OPERATION_COMPLETED){
		        ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "adss.console.npkd.masterlist.import");
		    }
		    else if (result == OPERATION_FAILED){
		        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "global.error.message");
		    }  	    			
		} catch (Exception ex) {			
			
			m_objLogManager.logException("", ex);
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "global.error.message");
		} finally {
			// The session list is dropped on every path, so the same upload cannot be confirmed
			// twice.
			sess_httpSession.removeAttribute("imported_list");
		}
			
		return moveToList();
	}
	
	/**
	 * First step of an import: treats the upload as a ZIP file, parses every entry as a signed
	 * master list and keeps one form copy per entry in the session for the import report.
	 */
	public String importMasterList() throws Exception {
		
		final HttpSession sess_httpSession = request.getSession(false);		
		// Any list left from an earlier upload is discarded before parsing starts.
		sess_httpSession.removeAttribute("imported_list");
		ZipFile zipFile = null;
		InputStream stream = null;
		byte[] masterlist_bytes = null;
		List<ASC_ManageMasterListForm> lst_form = new ArrayList<>();
		
		try {
			
			// Every entry is treated as one master list, whatever its name.
			zipFile = new ZipFile(m_objManageMasterListForm.getMasterListFile());
			final Enumeration<? extends ZipEntry> entries = zipFile.entries();

			while (entries.hasMoreElements()) {
				final ZipEntry entry = entries.nextElement();
				stream = zipFile.getInputStream(entry);
				masterlist_bytes = IOUtils.toByteArray(stream);
				// The shared form is reset and reused for each entry, and the clone taken after
				// parsing keeps that entry's result, so the order reset, parse, clone matters.
				m_objManageMasterListForm.reset();
				m_objManageMasterListForm.setFileName(entry.getName());				
				parseMasterList(masterlist_bytes);
				lst_form.add(m_objManageMasterListForm.clone());				
			}			
			
			sess_httpSession.setAttribute("imported_list", lst_form);	
			return "import_report";
			
		} catch (Exception ex) {			
			// Any failure, such as an upload that is not a ZIP file, discards all entries parsed
			// so far, since the session list is only set after the loop.
			m_objLogManager.logException("", ex);
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "global.error.message");
		} finally {
			
			if (zipFile != null) {
				
				try {
					if (stream != null) {
						stream.close();
					}
				    zipFile.close();
				} catch (IOException e) { 
					m_objLogManager.logException("", e); 
				}				
			}				
		}
		
		return moveToList();
	}
	
	public String initImportMasterList() throws Exception {
		return "init_import";
	}
	
	/**
	 * Shows the signer certificate embedded in a stored list's signed data, reading the decoded
	 * listData with ASC_CMSManager.
	 */
	public String viewSignerCertificate() throws Exception {

		final HttpSession m_sessionViewCertificate = request.getSession(false);

		// The previous certificate is removed first, so a failure leaves no stale certificate in
		// the session.
		m_sessionViewCertificate.removeAttribute("certInfo");
		ASC_ConsoleDAO obj_DAO = null;

		try {

			obj_DAO = new ASC_ConsoleDAO();
			
			final MasterList obj_masterList = (MasterList) obj_DAO.getRecordForId(MasterList.class, m_objManageMasterListForm.getId());
			final ASC_CMSManager obj_cmCMSManager = new ASC_CMSManager(ASC_Util.decode(obj_masterList.getListData()));
			final ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();			
			viewer.loadCertificate(ASC_Util.encode(obj_cmCMSManager.getSignerCertificate().getEncoded()));
			m_sessionViewCertificate.setAttribute("certInfo", viewer);
			
		} catch (Exception e) {
			throw e;
		} finally {
			
			if (null != obj_DAO) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}

		return "view_certificate";
	}
	
	/**
	 * Shows the configured signer certificate; its setting value goes to the viewer in the same
	 * ASC_Util encoding that generateMasterList decodes.
	 */
	public String viewSigningCertificate() throws Exception {

		final HttpSession m_sessionViewCertificate = request.getSession(false);

		m_sessionViewCertificate.removeAttribute("certInfo");
		ASC_ConsoleDAO obj_DAO = null;

		try {

			obj_DAO = new ASC_ConsoleDAO();
			final ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();			
			viewer.loadCertificate(obj_DAO.getNpkdServiceSetting(ASC_NpkdServiceSettingsEnum.MASTER_LIST_SIGNER_CERT.name()).getParameterValue());
			m_sessionViewCertificate.setAttribute("certInfo", viewer);
			
		} catch (Exception e) {
			throw e;
		} finally {
			
			if (null != obj_DAO) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}

		return "view_certificate";
	}
	
	/**
	 * Builds the before-state for delete from the stored record: status, signer country, default
	 * flag, id and certificate names, serialized to XML.
	 */
	private void loadBeforeStateXML() throws Exception {
		
		final ASC_ManageMasterListForm a_objMasterListForm = new ASC_ManageMasterListForm();
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		List<String> lst_masterListSubjectDN = null;
		
		try {
			
			// Any failure inside this block is ignored; the snapshot then keeps the id and
			// whatever names were collected, for example [] if the certificate query failed.
			lst_masterListSubjectDN = new ArrayList<>();
			final List<MasterListCertificate> lst_masterListCerts = obj_DAO.getMasterListCerificates(m_objManageMasterListForm.getId());
		
			for (MasterListCertificate masterListCert : lst_masterListCerts) {
				final String[] str_value = masterListCert.getSubjectDN().split("=");		
				
				if (str_value[0].equals("CN")) {
					lst_masterListSubjectDN.add(str_value[1].split(",")[0]);
				}
			}
						
			final MasterList obj_masterList = (MasterList) obj_DAO.getRecordForId(MasterList.class, m_objManageMasterListForm.getId());			
			a_objMasterListForm.setStatus(obj_masterList.getStatus());
			a_objMasterListForm.setSignerCountry(obj_masterList.getSignerCountry());
			a_objMasterListForm.setIsDefault(obj_masterList.getIsDefault());			
						
		} catch (Exception e) {
			//do nothing
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		
		a_objMasterListForm.setId(m_objManageMasterListForm.getId());
		a_objMasterListForm.setCscaCerts(lst_masterListSubjectDN.toString());
		m_strBeforeStateXML = ASC_BeanToXML.createXML(a_objMasterListForm, new ASC_ObjectHandlerImpl());
	}

	/**
	 * Loads each signing setting that has a value into the reset form, puts the address and TLS
	 * certificate choices into the session and records the loaded state as the before-state XML.
	 */
	public String loadSigningSettings() throws Exception {
	
		final HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = null;
		
		try {
			
			obj_DAO = new ASC_ConsoleDAO();
			m_objManageMasterListForm.reset();
			final NpkdServiceSetting obj_signingServiceAddress = obj_DAO.getNpkdServiceSetting(ASC_NpkdServiceSettingsEnum.SIGNING_SERVICE_ADDRESSES.name());
			final NpkdServiceSetting obj_hashAlgo = obj_DAO.getNpkdServiceSetting(ASC_NpkdServiceSettingsEnum.HASH_ALGO.name());
			final NpkdServiceSetting obj_signingProfile = obj_DAO.getNpkdServiceSetting(ASC_NpkdServiceSettingsEnum.SIGNING_PROFILE_ID.name());
			final NpkdServiceSetting obj_clientID = obj_DAO.getNpkdServiceSetting(ASC_NpkdServiceSettingsEnum.CLIENT_ID.name());
			final NpkdServiceSetting obj_tlClientCert = obj_DAO.getNpkdServiceSetting(ASC_NpkdServiceSettingsEnum.TLS_CLIENT_CERT.name());			
			final NpkdServiceSetting obj_masterListSigningCert = obj_DAO.getNpkdServiceSetting(ASC_NpkdServiceSettingsEnum.MASTER_LIST_SIGNER_CERT.name());
			
			if (obj_signingServiceAddress != null && !ASC_Util.isNullOrEmpty(obj_signingServiceAddress.getParameterValue())) {			
				// The comma-separated addresses, the same format generateMasterList splits, become
				// an array; the session copy feeds the page.
				m_objManageMasterListForm.setSigningServiceAddresses(obj_signingServiceAddress.getParameterValue().split(","));
				obj_session.setAttribute("list_signingAddresses", m_objManageMasterListForm.getSigningServiceAddresses());
			}
			
			if (obj_hashAlgo != null && !ASC_Util.isNullOrEmpty(obj_hashAlgo.getParameterValue())) {		
				m_objManageMasterListForm.setHashAlgorithm(obj_hashAlgo.getParameterValue());
			}
			
			if (obj_signingProfile != null && !ASC_Util.isNullOrEmpty(obj_signingProfile.getParameterValue())) {		
				m_objManageMasterListForm.setSigningProfile(obj_signingProfile.getParameterValue());
			}
			
			if (obj_clientID != null && !ASC_Util.isNullOrEmpty(obj_clientID.getParameterValue())) {		
				m_objManageMasterListForm.setClientId(obj_clientID.getParameterValue());
			}
			
			// A configured TLS client certificate also switches communicateOverSSL on.
			if(obj_tlClientCert != null && !ASC_Util.isNullOrEmpty(obj_tlClientCert.getParameterValue())) {
				m_objManageMasterListForm.setTlsCertificate(obj_tlClientCert.getParameterValue());
 				m_objManageMasterListForm.setCommunicateOverSSL(true);
 			}
			
			if(obj_masterListSigningCert != null && !ASC_Util.isNullOrEmpty(obj_masterListSigningCert.getParameterValue())) {
				m_objManageMasterListForm.setSigningCertBytes(obj_masterListSigningCert.getParameterValue());
			} else {
				m_objManageMasterListForm.setSigningCertBytes(null);
			}
			
			final Map<String, String> map_sslClientAuthCertLabelValueBeans = obj_DAO.getServiceCertificateMap(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);
			
			// The session entry is always removed first and set again only when SSL client
			// authentication certificates exist.
			if (null != map_sslClientAuthCertLabelValueBeans && !map_sslClientAuthCertLabelValueBeans.isEmpty()) {
                obj_session.removeAttribute("list_sslClientAuthCertificates");
                obj_session.setAttribute("list_sslClientAuthCertificates", map_sslClientAuthCertLabelValueBeans);	            
 			} else {
                obj_session.removeAttribute("list_sslClientAuthCertificates");
 			}
			
		} catch(Exception e) {
			throw e;
		} finally {
			
			if(null != obj_DAO) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		
		// Taken after the DAO is closed so it reflects exactly the settings just loaded.
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageMasterListForm, null);
		return "load_settings";
	}
	
	/**
	 * Saves the signing settings through processUpdate as UPDATE_SIGNING_SETTINGS after checking
	 * that any uploaded signer certificate parses, then reloads the settings page.
	 */
	public String updateSigningSettings() throws Exception {

		if (!isValidToken()) {
			return "notAuthorized";
		}

		boolean validateCert = true;

		// The check runs only when a signing certificate was uploaded; it parses
		// getSigningCertBytes, and a CertificateException clears the bytes, shows a warning and
		// skips the save.
		if (m_objManageMasterListForm.getSigningCert() != null) {
			
			m_objManageMasterListForm.setSigningCert(m_objManageMasterListForm.getSigningCert());
			
			try {		
				
				final X509Certificate obj_certificate = new X509Certificate(ASC_Util.decode(m_objManageMasterListForm.getSigningCertBytes()));
				final ASC_TrustManager obj_trustMngr = new ASC_TrustManager(obj_certificate);
				obj_trustMngr.setLogManager(m_objLogManager);				
				
			} catch (CertificateException ex) {
				
				m_objLogManager.logException("Invalid Certificate Selected", ex);
				m_objManageMasterListForm.setSigningCertBytes(null);				
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "ras.certificate.invalid");
				validateCert = false;
			}
		}

		if (validateCert) {

			try {

				final HttpSession sess_httpSession = request.getSession(false);
                final int result =  processUpdate("ADSS.Module.NPKD_SERVICE", "ADSS.SubModule.NPKD_SERVICE.MASTER_LISTS", 
                		"UPDATE_SIGNING_SETTINGS", m_objManageMasterListForm, (String) sess_httpSession.getAttribute("user"), new Date(), m_strBeforeStateXML,
                        request);
       			if (result == 2) {
       				ASC_WebUtil.setActionMessage(sess_httpSession, "PENDING_MESSAGE", "dual.control.success");
       			}
       			else if (result == 1){
       				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "adss.console.npkd.masterlist.settings.updated");
       			}
       			else if (result == 3){
       				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "global.error.message");
       			} 
                
				// The address list is removed after the save; loadSigningSettings sets it again
				// when addresses exist.
				sess_httpSession.removeAttribute("list_signingAddresses");			
				
			} catch (Exception e) {
								
				m_objLogManager.logException("Failed to sign the Master List", e);				
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "global.error.message");
			}
		}
		
		return loadSigningSettings();
	}
	
	/**
	 * Validates one signed list and, when it is importable, fills the shared form with a new
	 * foreign id, its CSCA certificates, signer details and the raw bytes; lists that cannot be
	 * imported keep only their errors and file name.
	 */
	private void parseMasterList(byte[] masterListSignedData) throws Exception {
		
		List<ASC_MasterListErrorEnum> list_errors = ASC_MasterListValidator.validate(masterListSignedData);		
		m_objManageMasterListForm.setErrors(list_errors);
		
		// Blocking errors are checked in this order and only the first one found is logged; the
		// decode error blocks only when it is the sole error. Any other mix, such as no errors or
		// only SIGNER_INFO_NOT_PRESENT, marks the form importable.
		if (list_errors.size() == 1 && list_errors.contains(ASC_MasterListErrorEnum.MASTER_LIST_NOT_DECODED)) {
			m_objLogManager.logWarning(m_objManageMasterListForm.getFileName() + " is not decodable");
		} else if (list_errors.contains(ASC_MasterListErrorEnum.INVALID_MASTER_LIST_STRUCTURE)) {
			m_objLogManager.logWarning(m_objManageMasterListForm.getFileName() + " content contains unparseable master list strucutre");
		} else if (list_errors.contains(ASC_MasterListErrorEnum.MASTER_LIST_CONTAINS_INVALID_DATA)) {
			m_objLogManager.logWarning(m_objManageMasterListForm.getFileName() + " does not contain x509 CSCA Certs");
		}  else if (list_errors.contains(ASC_MasterListErrorEnum.SIGNATURE_VERIFICATION_FAILED)) {
			m_objLogManager.logWarning(m_objManageMasterListForm.getFileName() + " contains invalid signature");
		} else {
			m_objManageMasterListForm.setImportable(true);
		}
		
		if(!m_objManageMasterListForm.isImportable()) {
			return;
		}
				
		List<String> lst_cscaCerts = new ArrayList<>();
		List<X509Certificate> lst_x509Certificates = new ArrayList<>();
		
		final ASC_CMSManager obj_cmCMSManager = new ASC_CMSManager(masterListSignedData);
		// The signed content is read as a sequence whose element at index 1 is the set of CSCA
		// certificates; the element at index 0 is not used.
		final ASN1Sequence obj_sequence = ASN1Sequence.getInstance(obj_cmCMSManager.getContent());
		final ASN1Set ojb_cscaCertsSet = ASN1Set.getInstance(obj_sequence.getObjectAt(1));
		final Enumeration enm_cscaCerts = ojb_cscaCertsSet.getObjects();
		
		while (enm_cscaCerts.hasMoreElements()) {
			
			// Each set member is re-encoded and parsed as an X.509 certificate; the stored string
			// is ASC_Util.encode of those same bytes.
			final byte[] cscaCertBytes = ((ASN1Sequence) enm_cscaCerts.nextElement()).getEncoded();			
	        final X509Certificate obj_cscaCert = new X509Certificate(cscaCertBytes);						
	        lst_x509Certificates.add(obj_cscaCert);
	        lst_cscaCerts.add(ASC_Util.encode(cscaCertBytes));			
		}						

		// A freshly generated foreign id is used, so importing the same file twice yields two
		// records.
		m_objManageMasterListForm.setId(ASC_CommonUtil.genrateForeignMasterListId());
		m_objManageMasterListForm.setSelectedCscaCerts(lst_cscaCerts.toArray(new String[lst_cscaCerts.size()]));
		m_objManageMasterListForm.setType(MasterList.Type.FOREIGN.name());
		m_objManageMasterListForm.setSource(MasterList.Source.MANUAL.name());
		
		// Signer fields are filled only when signer information was found; otherwise they stay as
		// the reset left them.
		if(!list_errors.contains(ASC_MasterListErrorEnum.SIGNER_INFO_NOT_PRESENT)) {
			m_objManageMasterListForm.setSignerCountry(((Name) obj_cmCMSManager.getSignerCertificate().getSubjectDN()).getRDN(ObjectID.country));
			m_objManageMasterListForm.setSignerCountryName(getCountryNameFromCode((Name) obj_cmCMSManager.getSignerCertificate().getSubjectDN()));
			m_objManageMasterListForm.setSignerDN(obj_cmCMSManager.getSignerCertificate().getSubjectDN().toString());
			m_objManageMasterListForm.setIssuerDN(obj_cmCMSManager.getSignerCertificate().getIssuerDN().toString());			
		}
		
		m_objManageMasterListForm.setSigningTime(obj_cmCMSManager.getSigningTime());						
		// "true" only when validation found no errors at all; an importable list with non-blocking
		// errors gets "false".
		m_objManageMasterListForm.setValidationStatus(list_errors.isEmpty() ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
		m_objManageMasterListForm.setImportedFrom(null);
		
		List<String> obj_commonName = new ArrayList<>();
		
		for (X509Certificate obj_x509Certificate : lst_x509Certificates) {
			
	        final String[] str_value = obj_x509Certificate.getSubjectDN().toString().split("=");
	        
	        if(str_value[0].equals("CN")) {
	        	obj_commonName.add(str_value[1].split(",")[0]);
	        }	              
		}
		
		m_objManageMasterListForm.setCscaCerts(obj_commonName.toString());		
		// The signed bytes are kept exactly as uploaded, whereas domestic lists are rebuilt by
		// generateMasterList.
		m_objManageMasterListForm.setListData(ASC_Util.encode(masterListSignedData));		
	}
	
	/**
	 * Checks the certificates chosen in makeTrustAnchor against this list's stored certificates.
	 * Each selected hash must exist; a self-signed one also needs a link certificate with the same
	 * subject DN but a different hash, and ASC_TrustManager must build trust for that link
	 * certificate. Certificates that are not self-signed pass without further checks.
	 */
	private void validateCSCACertificates() throws Exception {
		
		ASC_ConsoleDAO obj_DAO = null;
		
		try {
		
			obj_DAO = new ASC_ConsoleDAO();
			final List<MasterListCertificate> lst_masterListCerts = obj_DAO.getMasterListCerificates(m_objManageMasterListForm.getId());
					
			// Each selected value is compared with the stored certHash of every certificate of
			// this list.
			for (String certHash : m_objManageMasterListForm.getSelectedCscaCerts()) {
				
				MasterListCertificate csca_cert = null;			
				MasterListCertificate link_cert = null;
				
				for (MasterListCertificate masterListCertificate : lst_masterListCerts) {
					
					if(masterListCertificate.getComp_id().getCertHash().equals(certHash)) {
						csca_cert = masterListCertificate;
						break;
					}
				}
				
				if(null == csca_cert) {
					throw new RuntimeException("One of the selected CSCA certificate not found in DB");
				}
								
				//check if certificate self signed or not
				try {
					// Verifying with its own public key succeeds only for a self-signed
					// certificate; any exception, including one from parsing, moves on to the next
					// hash.
					final X509Certificate csca_X509Cert = new X509Certificate(ASC_Util.decode(csca_cert.getCertificate()));
					csca_X509Cert.verify(csca_X509Cert.getPublicKey());					
				} catch (Exception ex) {
					//certificate is not self-signed
					continue;
				}			
				
				for (MasterListCertificate masterListCertificate : lst_masterListCerts) {
					
					// For example, a self-signed root with subject CN=CSCA,C=DE and hash h1 is
					// linked by another stored certificate with the same subject and hash h2.
					if(csca_cert.getSubjectDN().equals(masterListCertificate.getSubjectDN()) 
							&& !csca_cert.getComp_id().getCertHash().equals(masterListCertificate.getComp_id().getCertHash())) {
						link_cert = masterListCertificate;
						break;
					}
				}
						
				if(null == link_cert) {
					throw new RuntimeException("Link certificate is not present for CSCA Certificate [" + csca_cert.getSubjectDN() + "]");				
				}
				
				final ASC_TrustManager obj_trustMngr = new ASC_TrustManager(new X509Certificate(ASC_Util.decode(link_cert.getCertificate())));
				obj_trustMngr.setLogManager(m_objLogManager);				
				
				// The first certificate to fail any check stops the whole validation with a
				// RuntimeException naming it.
				if(!obj_trustMngr.buildTrust()) {
					throw new RuntimeException("Link certificate [" + link_cert.getSubjectDN() + "] is not trusted");				
				}
			}
			
		} catch(Exception e) {
			throw e;
		} finally {
			
			if (null != obj_DAO) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
	}
	
	/**
	 * Returns the label for the first C attribute among the RDNs, or N/A when there is none or its
	 * code is unknown; an RDN C=DE splits into C and DE, so DE is looked up.
	 */
	private String getCountryNameFromCode(Name subjectDn) {
		
		String str_countryName = "N/A";		
		final List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
		
		for(RDN a_objRDN : subjectDn.getRDNs()) {
		  final String[] str_value = a_objRDN.toString().split("=");
		  		  
	        if (str_value[0].equals("C")) {
	        	
	            for (ASC_CountryLabelValueBean country : list_countries) {
	            	
	                if (country.getValue().equals(str_value[1])) {
	                	str_countryName = country.getLabel();
	                	break;
	                }
	            }
	            // Stops at the first country RDN even when its code found no label.
	            break;
	        }	     	       
		}
		
		return str_countryName;
	}
	
	/**
	 * Looks up the label for a country code by exact match; an unknown code gives N/A.
	 */
	private String getCountryNameFromCode(String a_strCountryCode) {
		
		String str_countryName = "N/A";
		final List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
		
        for (ASC_CountryLabelValueBean country : list_countries) {
        	
            if (country.getValue().equals(a_strCountryCode)) {
            	str_countryName = country.getLabel();
            	break;
            }
        }
	
		return str_countryName;
	}
}
