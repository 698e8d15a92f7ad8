package com.dalvovia.adss.console.verification.vp;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.verification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.TimeStampingAuthority;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpSession;

/**
 * Action handling the manage verification profiles screens: form model binding, validation,
 * listing, and the initialisation of the insert and duplicate flows.
 */
@SuppressWarnings({"serial"})
public class ASC_ManageVerificationProfilesAction extends ASC_CommonAction implements ScopedModelDriven<ASC_CommonForm>,
	ValidationErrorAware {
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(
	    ASC_ManageVerificationProfilesAction.class);
    int m_iFetchRecSize;
    String m_strQuery = "";
    String m_strPagingQuery = "";

    Map pageMap = new HashMap();
    // Stays INPUT unless validate picks a wizard page for the failed method.
    private String m_errorResult = INPUT;
    /**
     * Model Driven Approach
     */
    private ASC_ManageVerificationProfilesForm m_objManageVerificationProfilesForm;

    public static final String VERIFICATION_PROFILE_SESSION_KEY = "manageVerificationProfilesForm";

    /**
     * Getters
     */
    public ASC_ManageVerificationProfilesForm getModel() {
	return m_objManageVerificationProfilesForm;
    }

    public String getScopeKey() {
	return VERIFICATION_PROFILE_SESSION_KEY;
    }

    /**
     * Setters
     */
    public void setModel(ASC_CommonForm a_objCommonForm) {
	// The scoped form must be an ASC_ManageVerificationProfilesForm, or this cast throws
	// ClassCastException.
	m_objManageVerificationProfilesForm = (ASC_ManageVerificationProfilesForm) a_objCommonForm;
    }

    // The scope key is fixed by getScopeKey, so any key supplied here is ignored.
    public void setScopeKey(String a_strScopeKey) {
    }

    /**
     * Returns the result to use when validation errors occur.
     */
    public String actionErrorOccurred(String currentResultName) {
	return m_errorResult;
    }

    /**
     * This method is used to validate the form fields
     */
    public void validate() {
	String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
	m_objManageVerificationProfilesForm.validate(this, request.getSession(false));
	if (hasErrors()) {
	    // Only runs when validation failed. "list" and any unknown method keep the default INPUT
	    // result, and the others send the user back to a wizard page.
	    switch (actionMethod) {
		case "insert":
		    m_errorResult = m_objManageVerificationProfilesForm.getCurrentPage();
		    break;
		case "update":
		    // Switching the method to "load" makes the re-shown page behave as an edit of the
		    // stored profile, not a new submission.
		    m_objManageVerificationProfilesForm.setMethod("load");
		    m_errorResult = m_objManageVerificationProfilesForm.getCurrentPage();
		    break;
		case "list":
		default:
		    break;
		case "processPage":
		    m_errorResult = m_objManageVerificationProfilesForm.getCurrentPage();
		    break;
		case "pageOnClick":// handle the result.
		    // Going back from the first page would land on Page0, so the current page moves to
		    // Page1 while the result still names the previous page.
		    if (m_objManageVerificationProfilesForm.getPreviousPage().equalsIgnoreCase("Page0")) {
			m_objManageVerificationProfilesForm.setCurrentPage("Page1");
		    }
		    m_errorResult = m_objManageVerificationProfilesForm.getPreviousPage();
		    break;
	    }
	}

    }

    /**
     * This method is used to load the verification profile records.
     * 
     * @return Result name.
     */
    public String list() throws Exception {
	HttpSession obj_session = request.getSession(false);
	// The page map belongs to the add and duplicate wizard, so it is dropped when returning to the
	// list.
	obj_session.removeAttribute("PageMap");
	// The sort column and order change only when sent, so a plain list request keeps the form's
	// previous sort.
	if (request.getParameter("sortColumn") != null) {
		m_objManageVerificationProfilesForm.setSortedColumn(request.getParameter("sortColumn"));
	}

	if (request.getParameter("sortOrder") != null) {
		m_objManageVerificationProfilesForm.setSortedOrder(request.getParameter("sortOrder"));
	}

	doSearch();  
	return "list";
    }

    /**
     * This method works as Pre-processor before adding new Verification Profile
     * 
     * @return A String denoting the result string
     * @throws Exception
     */
    public String initInsert() throws Exception {

	// An expired licence returns before any session state or form is touched, so the list page
	// shows error 02016.
	if (ASC_LicensingManager.isSubModuleExpired("VERIFICATION_SERVICE", "PROFILES")) {
	    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02016");
	    return "moveToList";
	} else {

	    // Clears wizard state left from an earlier add or edit, so the new profile starts without
	    // stale selections.
	    HttpSession obj_session = request.getSession(false);
	    obj_session.removeAttribute("m_sessionTargetAdd");
	    obj_session.removeAttribute("m_sessionCmsPolicy");
	    obj_session.removeAttribute("m_sessionXmlPolicy");
	    obj_session.removeAttribute("m_sessionCertPolicy");
	    obj_session.removeAttribute("list_SelectedTrustAnchors");
	    obj_session.removeAttribute("list_availableTrustAnchors");
	    obj_session.removeAttribute("m_sessionLdapAddress");
	    obj_session.removeAttribute("key_usage_ext_checks_in_session");
	    obj_session.removeAttribute("ext_key_usage_ext_checks_in_session");
	    obj_session.removeAttribute("addExcludeSn");
	    obj_session.removeAttribute("addPermitSn");
	    obj_session.removeAttribute("m_sessionAvailableTsas");
	    obj_session.removeAttribute("m_sessionSelectedTsas");
	    obj_session.removeAttribute("hash_algo_in_session");
	    obj_session.removeAttribute("key_algo_in_session");
	    obj_session.removeAttribute("acceptedCertsOids");
	    obj_session.removeAttribute("XKMS_REQUEST_SIGNING");
	    obj_session.removeAttribute("addPermitSn");
	    obj_session.removeAttribute("addExcludeSn");
	    obj_session.removeAttribute("ext_key_usage_ext_checks_in_session");
	    obj_session.removeAttribute("signcert_list");
	    obj_session.removeAttribute("PageMap");
	    m_objManageVerificationProfilesForm.setMode("insert");
	    m_objManageVerificationProfilesForm.setMethod("list");
	    m_objManageVerificationProfilesForm.reset();

	    ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
	    try {
		String str_queryVerProfile = "select max(vp.id) from VerificationProfile as vp";
		String str_query2 = "from ProfileConfiguration pc " + "where pc.comp_id.moduleId="
			+ "'ADSS.Module.VERIFICATION_SERVICE' " + "and pc.comp_id.subModuleId="
			+ "'ADSS.SubModule.VERIFICATION_SERVICE.PROFILES'";

		String strProfileId = getVerificationProfileMaxIDFromProfileConf(obj_DAO.loadByQuery(str_query2));
		// Both IDs carry their number from index 26 onward, so parseInt throws
		// NumberFormatException if either string is shorter or has non-digits there.
		int i_verificationProfileMaxIDFromProfileConf = Integer.parseInt(strProfileId.substring(26));
		String strProfileIdFromVerProfile = getVerificationProfileMaxID(obj_DAO
			.loadByQuery(str_queryVerProfile));
		int i_profileIdFromVerProfile = Integer.parseInt(strProfileIdFromVerProfile.substring(26));
		// The larger suffix wins and a tie keeps the profile-configuration ID. For example,
		// suffixes 7 and 9 give the VerificationProfile ID.
		if (i_verificationProfileMaxIDFromProfileConf >= i_profileIdFromVerProfile) {
		    m_objManageVerificationProfilesForm.setVerificationProfileID(strProfileId);
		} else {
		    m_objManageVerificationProfilesForm.setVerificationProfileID(strProfileIdFromVerProfile);
		}

		// Set default vlaues for Path Discovery.
		m_objManageVerificationProfilesForm.setConfigurationId("1");
		m_objManageVerificationProfilesForm.setPathDiscovery("BASIC");
		m_objManageVerificationProfilesForm.setBuildAndValidateRegCACert("UPTO_ROOT_CA");
		// Set default vlaues for Path Validation.
		m_objManageVerificationProfilesForm.setPathValidation("BASIC");
		m_objManageVerificationProfilesForm
			.setXkmsServerORLocalValidation("LOCAL_NON_REG_CA");
		List listTrustAnchors;
		List list_selectedTrustAnchors;
		List list_availableTrustAnchors;

		// Trust anchors are looked up by the profile-configuration ID. If it already has
		// selections, they are preselected and the rest are offered as available. Otherwise every
		// anchor is listed as selected and no available list is stored.
		listTrustAnchors = obj_DAO.getSelectedVerProfileTrustAnchors(strProfileId);
		if (listTrustAnchors != null && listTrustAnchors.size() > 0) {
		    list_selectedTrustAnchors = fillListTrustAnchors(listTrustAnchors);
		    m_objManageVerificationProfilesForm.setSelectedTrustAnchors(fillSelectedValues(listTrustAnchors));
		    obj_session.setAttribute("list_SelectedTrustAnchors", list_selectedTrustAnchors);
		    listTrustAnchors = obj_DAO.getTrustAnchors(strProfileId);
		    if (listTrustAnchors != null && listTrustAnchors.size() > 0) {
			list_availableTrustAnchors = fillListTrustAnchors(listTrustAnchors);
			obj_session.setAttribute("list_availableTrustAnchors", list_availableTrustAnchors);
		    }
		} else {
		    listTrustAnchors = obj_DAO.getAllTrustAnchors();
		    if (listTrustAnchors != null && listTrustAnchors.size() > 0) {
			list_selectedTrustAnchors = fillListTrustAnchors(listTrustAnchors);
			obj_session.setAttribute("list_SelectedTrustAnchors", list_selectedTrustAnchors);
		    }
		}

		Map map_objOcspRequestSignCertList = obj_DAO
			.getXkmsCertificates("OCSP_REQUEST_SIGNING");
		if (map_objOcspRequestSignCertList != null && !map_objOcspRequestSignCertList.isEmpty()) {

		    // The attribute is removed on both paths, so a list from an earlier request never
		    // survives an empty result.
		    obj_session.removeAttribute("ca_ocsprequestsigncert_list");
		    obj_session.setAttribute("ca_ocsprequestsigncert_list", map_objOcspRequestSignCertList);
		} else {
		    obj_session.removeAttribute("ca_ocsprequestsigncert_list");
		}

		ArrayList availableTsas = new ArrayList();

		List tsa_list = obj_DAO.getAllRecords(TimeStampingAuthority.class);
		Iterator a_it = tsa_list.iterator();
		TimeStampingAuthority obj_tsa = null;
		ASC_LabelValueBean obj_lb = null;
		while (a_it.hasNext()) {
		    obj_tsa = (TimeStampingAuthority) a_it.next();
		    // Label is the TSA address and value the numeric ID as text.
		    obj_lb = new ASC_LabelValueBean(obj_tsa.getAddress(), obj_tsa.getId() + "");
		    availableTsas.add(obj_lb);
		}

		// availableTsas is never null here, so this only checks for at least one TSA. With none,
		// the attribute stays absent after the earlier removal.
		if (availableTsas != null && availableTsas.size() > 0) {
		    obj_session.setAttribute("m_sessionAvailableTsas", availableTsas);
		}

		// pageMap is an instance field, so it is emptied before the three wizard pages are added
		// and the same map is put in the session.
		if (pageMap != null) {
		    pageMap.clear();
		}
		obj_session.removeAttribute("XKMS_REQUEST_SIGNING");

		List list_certAliasPurposeXKMSRequestSigning = obj_DAO
			.getServiceCertificatesList("XKMS_REQUEST_SIGNING");
		if (null != list_certAliasPurposeXKMSRequestSigning && list_certAliasPurposeXKMSRequestSigning.size() > 0) {
		    obj_session.setAttribute("signcert_list", list_certAliasPurposeXKMSRequestSigning);
		}
		pageMap.put("Page0", "Page0");
		pageMap.put("Page1", "Page1");
		pageMap.put("Page2", "Page2");
		obj_session.setAttribute("PageMap", pageMap);
	    } catch (Exception exp) {
		// The exception is rethrown unchanged. The finally block still clears and closes the DAO
		// session on every path.
		throw exp;
	    } finally {
		obj_DAO.clearSession();
		obj_DAO.closeSession();
	    }
	    m_objManageVerificationProfilesForm.setChkMode("insert");
	    request.setAttribute("manageVPForm", m_objManageVerificationProfilesForm);

	    // Hash algorithms offered on the form
	    List lst_hashAlgorithms = new ArrayList();
	    // Each hash algorithm name serves as both label and value.
	    String[] strArr_hashAlgorithms = new String[] { "SHA1", "SHA224", "SHA256", "SHA384",
		    "SHA512", "RipeMD128", "RipeMD160", "RipeMD256", "MD5" };

	    for (int j = 0; j < strArr_hashAlgorithms.length; j++) {
		lst_hashAlgorithms.add(new ASC_LabelValueBean(strArr_hashAlgorithms[j],
			strArr_hashAlgorithms[j]));
	    }

	    obj_session.removeAttribute("hash_algo_in_session");
	    obj_session.setAttribute("hash_algo_in_session", lst_hashAlgorithms);
	    // Key algorithms offered on the form, only those with a label
	    List lst_keyAlgorithms = new ArrayList();
	    String[] strArr_keyAlgorithms = new String[] { "RSA1024", "RSA2048", "RSA3072", "RSA4096",
		    "ECDSA192", "ECDSA224", "ECDSA256", "ECDSA384", "ECDSA521" };

	    for (int j = 0; j < strArr_keyAlgorithms.length; j++) {
		String str_lable = getKeyAlgorithmLabel(strArr_keyAlgorithms[j]);
		// Entries for which getKeyAlgorithmLabel returns null are left out.
		if (str_lable != null) {
		    lst_keyAlgorithms.add(new ASC_LabelValueBean(str_lable, strArr_keyAlgorithms[j]));
		}
	    }

	    obj_session.removeAttribute("key_algo_in_session");
	    obj_session.setAttribute("key_algo_in_session", lst_keyAlgorithms);

	    boolean b_pkcs7Allowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE", "PKCS7");
	    boolean b_pdfAllowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE", "PDF");
	    boolean b_xmlAllowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE", "XML");
	    boolean b_officeAllowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE", "MS_OFFICE");
	    boolean b_longTermAllowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE",
		    "LONGTERM_SIGNATURES");
	    boolean b_historicalAllowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE",
		    "HISTORICAL_VALIDATION");
	    boolean b_smimeAllowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE", "SMIME");

	    // Licence flags are stored as the strings "true" or "false", not as Boolean objects.
	    obj_session.setAttribute("VERIFICATION_PKCS7_ALLOWED", String.valueOf(b_pkcs7Allowed));
	    obj_session.setAttribute("VERIFICATION_PDF_ALLOWED", String.valueOf(b_pdfAllowed));
	    obj_session.setAttribute("VERIFICATION_XML_ALLOWED", String.valueOf(b_xmlAllowed));
	    obj_session.setAttribute("VERIFICATION_MS_OFFICE_ALLOWED", String.valueOf(b_officeAllowed));
	    obj_session.setAttribute("VERIFICATION_LONG_TERM_ALLOWED", String.valueOf(b_longTermAllowed));
	    obj_session.setAttribute("VERIFICATION_HISTORICAL_ALLOWED", String.valueOf(b_historicalAllowed));
	    obj_session.setAttribute("VERIFICATION_SMIME_ALLOWED", String.valueOf(b_smimeAllowed));

	    return "insert";
	}
    }

    /**
     * This method works as Pre-processor before Duplicating a Verification
     * Profile
     * 
     * @return A String denoting the result string
     */
    public String initDuplicateProfile() throws Exception {
	if (ASC_LicensingManager.isSubModuleExpired("VERIFICATION_SERVICE", "PROFILES")) {
	    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02016");
	    return "moveToList";
	} else {
	    HttpSession obj_session = request.getSession(false);
	    // Unlike initInsert, only the page map is cleared here before load() runs.
	    obj_session.removeAttribute("PageMap");
	    m_objManageVerificationProfilesForm.setMode("duplicate");
	    m_objManageVerificationProfilesForm.setMethod("duplicate");
	    m_objManageVerificationProfilesForm.reset();
	    ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
	    try {
		// load all data from Database
		load();
		String str_queryVerProfile = "select max(vp.id) from VerificationProfile as vp";
		String str_query2 = "from ProfileConfiguration pc " + "where pc.comp_id.moduleId="
			+ "'ADSS.Module.VERIFICATION_SERVICE' " + "and pc.comp_id.subModuleId="
			+ "'ADSS.SubModule.VERIFICATION_SERVICE.PROFILES'";

		String strProfileId = getVerificationProfileMaxIDFromProfileConf(obj_DAO.loadByQuery(str_query2));
		// Same ID rule as in initInsert: the larger numeric suffix from index 26 wins, and a tie
		// keeps the profile-configuration ID.
		int i_verificationProfileMaxIDFromProfileConf = Integer.parseInt(strProfileId.substring(26));
		String strProfileIdFromVerProfile = getVerificationProfileMaxID(obj_DAO
			.loadByQuery(str_queryVerProfile));
		int i_profileIdFromVerProfile = Integer.parseInt(strProfileIdFromVerProfile.substring(26));
		if (i_verificationProfileMaxIDFromProfileConf >= i_profileIdFromVerProfile) {
		    m_objManageVerificationProfilesForm.setVerificationProfileID(strProfileId);
		} else {
		    m_objManageVerificationProfilesForm.setVerificationProfileID(strProfileIdFromVerProfile);
		}
		// set Verification Profile Name and its Description null.
		m_objManageVerificationProfilesForm.setVerificationProfileName(null);
		m_objManageVerificationProfilesForm.setDescription(null);

		if (pageMap != null) {
		    pageMap.clear();
		}
		pageMap.put("Page0", "Page0");
		pageMap.put("Page1", "Page1");
		pageMap.put("Page2", "Page2");
		obj_session.setAttribute("PageMap", pageMap);
	    } catch (Exception exp) {
		throw exp;
	    } finally {
		obj_DAO.clearSession();
		obj_DAO.closeSession();
	    }

	    m_objManageVerificationProfilesForm.setChkMode("duplicate");

	    request.setAttribute("manageVPForm", m_objManageVerificationProfilesForm);
	    // Duplicating reuses the insert screens and is told apart only by mode and chkMode
	    // "duplicate".
	    return "insert";
	}
    }
}
