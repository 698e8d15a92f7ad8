/*
 * Drives the console screens that list, search, create, duplicate, edit and delete verification
 * profiles, as a Struts 2 action whose model is a form kept in scope under one fixed key. Entry
 * methods such as initInsert, initDuplicateProfile and load fill that form and a set of HTTP
 * session attributes: option lists, selected items, licence flags and a PageMap of the wizard
 * pages that may be opened. processPage and menuController then move between pages and unlock the
 * next one. Once their checks pass, insert, update and delete hand the form to the inherited
 * processUpdate, turn its pending, completed or failed result into a session message and return
 * moveToList. Every method that touches the database creates its own ASC_ConsoleDAO and clears and
 * closes it in a finally block.
 */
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
import com.dalvovia.adss.database.VerificationProfile;
import java.util.Date;
import com.dalvovia.adss.database.VerificationLdapAuthAddress;
import com.dalvovia.adss.database.VerificationProfileAttribute;
import com.dalvovia.adss.database.VerificationTimeStampProfile;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import java.util.Set;
import java.util.Arrays;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_TestingLdapUrlThreadNew;
import com.dalvovia.adss.console.ASC_TestingOcspUrlThread;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.common.api.util.ASC_Util;
import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import com.dalvovia.adss.database.ProfileConfiguration;
import java.security.SecureRandom;
import javax.servlet.http.HttpServletRequest;
/**
 * Action handling the manage verification profiles screens: form model binding, validation,
 * listing, and the initialisation of the insert and duplicate flows.
 */
@SuppressWarnings({"serial"})
public class ASC_ManageVerificationProfilesAction extends ASC_CommonAction implements ScopedModelDriven<ASC_CommonForm>,
	ValidationErrorAware {
    // Shared by all instances, including the static query builder
    // makeSearchVerificationProfileQuery, which logs the finished query and any failure through
    // it.
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(
	    ASC_ManageVerificationProfilesAction.class);
    int m_iFetchRecSize;
    String m_strQuery = "";
    String m_strPagingQuery = "";

    // Keys of the wizard pages the user may open, each mapped to itself, published in the session
    // as "PageMap". initInsert and initDuplicateProfile seed Page0 to Page2, load seeds Page0 to
    // Page8, and processPage replaces this field with the session copy so that menuController can
    // add the next page to it.
    Map pageMap = new HashMap();
    // Result name that actionErrorOccurred returns when validation fails. It starts as INPUT, and
    // validate() replaces it with a page name for the insert, update, processPage and pageOnClick
    // methods, so the user stays on the page that held the bad input.
    private String m_errorResult = INPUT;
    /**
     * Model Driven Approach
     */
    private ASC_ManageVerificationProfilesForm m_objManageVerificationProfilesForm;

    // getScopeKey returns this constant and setScopeKey does not store its argument, so the scoped
    // form is kept and found under this one key across the requests of the wizard.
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
	// The scoped model must be an ASC_ManageVerificationProfilesForm; any other ASC_CommonForm
	// makes this cast throw ClassCastException.
	m_objManageVerificationProfilesForm = (ASC_ManageVerificationProfilesForm) a_objCommonForm;
    }

    // The argument is not stored; getScopeKey keeps returning VERIFICATION_PROFILE_SESSION_KEY
    // whatever is passed here.
    public void setScopeKey(String a_strScopeKey) {
    }

    /**
     * Returns the result to use when validation errors occur.
     */
    public String actionErrorOccurred(String currentResultName) {
	// currentResultName is not consulted; the result chosen earlier by validate() is returned, or
	// INPUT when validate() chose none.
	return m_errorResult;
    }

    /**
     * This method is used to validate the form fields
     */
    public void validate() {
	// The "method" request parameter names the action method being run; it is read before
	// validation so that, when errors arise, the switch below can pick the page to redisplay.
	String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
	// The form checks its own fields and records any errors on this action, which hasErrors() then
	// reports.
	m_objManageVerificationProfilesForm.validate(this, request.getSession(false));
	if (hasErrors()) {
	    switch (actionMethod) {
		case "insert":
		    m_errorResult = m_objManageVerificationProfilesForm.getCurrentPage();
		    break;
		case "update":
		    // For update the form's method becomes "load" before the current page is redisplayed;
		    // for example an error raised while saving from Page5 returns "Page5".
		    m_objManageVerificationProfilesForm.setMethod("load");
		    m_errorResult = m_objManageVerificationProfilesForm.getCurrentPage();
		    break;
		// list and any method not named in this switch keep m_errorResult at INPUT.
		case "list":
		default:
		    break;
		case "processPage":
		    m_errorResult = m_objManageVerificationProfilesForm.getCurrentPage();
		    break;
		case "pageOnClick":// handle the result.
		    // Errors while returning to Page0 also move the current page to Page1: previousPage
		    // "Page0" gives currentPage "Page1" and result "Page0", while previousPage "Page3"
		    // gives result "Page3" and leaves currentPage as it was.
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
	// Dropping PageMap keeps pages unlocked during an earlier insert, duplicate or edit from
	// carrying over into the next wizard.
	obj_session.removeAttribute("PageMap");
	// Sort parameters on the request override the sort column and order held by the scoped form;
	// when they are absent, the last choice stored on the form is the one doSearch uses.
	if (request.getParameter("sortColumn") != null) {
		m_objManageVerificationProfilesForm.setSortedColumn(request.getParameter("sortColumn"));
	}

	if (request.getParameter("sortOrder") != null) {
		m_objManageVerificationProfilesForm.setSortedOrder(request.getParameter("sortOrder"));
	}

	// doSearch replaces the "listVerificationProfileData" session attribute that the "list" result
	// reads.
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

	// An expired PROFILES sub-module licence stops here, before any session or form state is
	// touched: error 02016 is queued and the list result is returned instead of the wizard.
	if (ASC_LicensingManager.isSubModuleExpired("VERIFICATION_SERVICE", "PROFILES")) {
	    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02016");
	    return "moveToList";
	} else {

	    HttpSession obj_session = request.getSession(false);
	    // Clears every pick list and selection an earlier load or insert may have left in the
	    // session, so the new profile starts with empty lists; removing an attribute that is not
	    // present has no effect.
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
	    // Mode and method are set before reset(), and the defaults further down are set after it,
	    // so reset() cannot clear those defaults.
	    m_objManageVerificationProfilesForm.setMode("insert");
	    m_objManageVerificationProfilesForm.setMethod("list");
	    m_objManageVerificationProfilesForm.reset();

	    ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
	    try {
		String str_queryVerProfile = "select max(vp.id) from VerificationProfile as vp";
		String str_query2 = "from ProfileConfiguration pc " + "where pc.comp_id.moduleId="
			+ "'ADSS.Module.VERIFICATION_SERVICE' " + "and pc.comp_id.subModuleId="
			+ "'ADSS.SubModule.VERIFICATION_SERVICE.PROFILES'";

		// Two candidate IDs are built, each already one above the highest number found: one from
		// this sub-module's ProfileConfiguration rows and one from max(vp.id). substring(26)
		// removes the 26-character prefix "adss:verification:profile:" so that only the digits are
		// compared as integers.
		String strProfileId = getVerificationProfileMaxIDFromProfileConf(obj_DAO.loadByQuery(str_query2));
		int i_verificationProfileMaxIDFromProfileConf = Integer.parseInt(strProfileId.substring(26));
		String strProfileIdFromVerProfile = getVerificationProfileMaxID(obj_DAO
			.loadByQuery(str_queryVerProfile));
		int i_profileIdFromVerProfile = Integer.parseInt(strProfileIdFromVerProfile.substring(26));
		// The larger number wins and ties go to the ProfileConfiguration candidate. For example, a
		// highest configured ID ending 004 gives "…:005" and a highest stored ID ending 007 gives
		// "…:008"; since 5 < 8, "adss:verification:profile:008" is chosen.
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

		// Trust anchors are queried with strProfileId, the ProfileConfiguration candidate. When
		// rows exist, they become both the selected session list and the form's selected IDs, and
		// the remaining anchors for that ID fill the available list; otherwise every trust anchor
		// is offered under "list_SelectedTrustAnchors".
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

		// OCSP request signing certificates are stored only when the map has entries; otherwise
		// the attribute is removed so that a list from an earlier screen is not shown.
		Map map_objOcspRequestSignCertList = obj_DAO
			.getXkmsCertificates("OCSP_REQUEST_SIGNING");
		if (map_objOcspRequestSignCertList != null && !map_objOcspRequestSignCertList.isEmpty()) {

		    obj_session.removeAttribute("ca_ocsprequestsigncert_list");
		    obj_session.setAttribute("ca_ocsprequestsigncert_list", map_objOcspRequestSignCertList);
		} else {
		    obj_session.removeAttribute("ca_ocsprequestsigncert_list");
		}

		// Each timestamping authority becomes a label/value pair of its address and its ID as
		// text, for example ID 3 gives value "3"; the list is stored only when at least one
		// authority exists.
		ArrayList availableTsas = new ArrayList();

		List tsa_list = obj_DAO.getAllRecords(TimeStampingAuthority.class);
		Iterator a_it = tsa_list.iterator();
		TimeStampingAuthority obj_tsa = null;
		ASC_LabelValueBean obj_lb = null;
		while (a_it.hasNext()) {
		    obj_tsa = (TimeStampingAuthority) a_it.next();
		    obj_lb = new ASC_LabelValueBean(obj_tsa.getAddress(), obj_tsa.getId() + "");
		    availableTsas.add(obj_lb);
		}

		if (availableTsas != null && availableTsas.size() > 0) {
		    obj_session.setAttribute("m_sessionAvailableTsas", availableTsas);
		}

		// The page map is emptied and reseeded with Page0 to Page2, so a new profile can open only
		// the first three pages until processPage unlocks more.
		if (pageMap != null) {
		    pageMap.clear();
		}
		obj_session.removeAttribute("XKMS_REQUEST_SIGNING");

		// XKMS request signing certificate aliases are stored as "signcert_list" only when at
		// least one exists.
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
		// Errors are rethrown unchanged; the finally block still clears and closes the DAO
		// session.
		throw exp;
	    } finally {
		obj_DAO.clearSession();
		obj_DAO.closeSession();
	    }
	    // chkMode "insert" makes processPage reset each page's fields as the user enters it, and
	    // makes it check the name when moving to Page2.
	    m_objManageVerificationProfilesForm.setChkMode("insert");
	    // Exposes the form to the insert page under "manageVPForm" for the rest of this request.
	    request.setAttribute("manageVPForm", m_objManageVerificationProfilesForm);

	    // Hash algorithms offered on the form
	    List lst_hashAlgorithms = new ArrayList();
	    // The nine hash algorithm names serve as both label and value, for example "SHA256" shown
	    // and submitted as "SHA256".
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
	    // Labels come from getKeyAlgorithmLabel, which has an entry for each of these nine codes,
	    // so all nine are added; for example "RSA2048" is shown as "RSA (2048 bits)". A code
	    // without a label would be skipped.
	    String[] strArr_keyAlgorithms = new String[] { "RSA1024", "RSA2048", "RSA3072", "RSA4096",
		    "ECDSA192", "ECDSA224", "ECDSA256", "ECDSA384", "ECDSA521" };

	    for (int j = 0; j < strArr_keyAlgorithms.length; j++) {
		String str_lable = getKeyAlgorithmLabel(strArr_keyAlgorithms[j]);
		if (str_lable != null) {
		    lst_keyAlgorithms.add(new ASC_LabelValueBean(str_lable, strArr_keyAlgorithms[j]));
		}
	    }

	    obj_session.removeAttribute("key_algo_in_session");
	    obj_session.setAttribute("key_algo_in_session", lst_keyAlgorithms);

	    // Each of the seven feature licences is stored in the session as the string "true" or
	    // "false"; load stores the same seven flags under the same keys.
	    boolean b_pkcs7Allowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE", "PKCS7");
	    boolean b_pdfAllowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE", "PDF");
	    boolean b_xmlAllowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE", "XML");
	    boolean b_officeAllowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE", "MS_OFFICE");
	    boolean b_longTermAllowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE",
		    "LONGTERM_SIGNATURES");
	    boolean b_historicalAllowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE",
		    "HISTORICAL_VALIDATION");
	    boolean b_smimeAllowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE", "SMIME");

	    obj_session.setAttribute("VERIFICATION_PKCS7_ALLOWED", String.valueOf(b_pkcs7Allowed));
	    obj_session.setAttribute("VERIFICATION_PDF_ALLOWED", String.valueOf(b_pdfAllowed));
	    obj_session.setAttribute("VERIFICATION_XML_ALLOWED", String.valueOf(b_xmlAllowed));
	    obj_session.setAttribute("VERIFICATION_MS_OFFICE_ALLOWED", String.valueOf(b_officeAllowed));
	    obj_session.setAttribute("VERIFICATION_LONG_TERM_ALLOWED", String.valueOf(b_longTermAllowed));
	    obj_session.setAttribute("VERIFICATION_HISTORICAL_ALLOWED", String.valueOf(b_historicalAllowed));
	    obj_session.setAttribute("VERIFICATION_SMIME_ALLOWED", String.valueOf(b_smimeAllowed));

	    // The new-profile flow and the duplicate flow both use the "insert" result.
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
	// Same expired-licence gate as initInsert: message 02016 and a return to the list.
	if (ASC_LicensingManager.isSubModuleExpired("VERIFICATION_SERVICE", "PROFILES")) {
	    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02016");
	    return "moveToList";
	} else {
	    HttpSession obj_session = request.getSession(false);
	    obj_session.removeAttribute("PageMap");
	    // Mode and method are set to "duplicate" here, but load() below sets method back to
	    // "list", mode to "update" and chkMode to "load"; only chkMode is set back to "duplicate"
	    // at the end of this method.
	    m_objManageVerificationProfilesForm.setMode("duplicate");
	    m_objManageVerificationProfilesForm.setMethod("duplicate");
	    m_objManageVerificationProfilesForm.reset();
	    ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
	    // load() reads the profile chosen by selectedProfileId into the form and session with its
	    // own DAO, fills its own page map of Page0 to Page8 and captures the before-state XML; the
	    // copy then receives a fresh ID and loses its name.
	    try {
		// load all data from Database
		load();
		String str_queryVerProfile = "select max(vp.id) from VerificationProfile as vp";
		String str_query2 = "from ProfileConfiguration pc " + "where pc.comp_id.moduleId="
			+ "'ADSS.Module.VERIFICATION_SERVICE' " + "and pc.comp_id.subModuleId="
			+ "'ADSS.SubModule.VERIFICATION_SERVICE.PROFILES'";

		// The new ID follows the same larger-candidate rule as initInsert and replaces the source
		// profile's ID that load() put on the form.
		String strProfileId = getVerificationProfileMaxIDFromProfileConf(obj_DAO.loadByQuery(str_query2));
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
		// With the name cleared just above and the description cleared here, the copy must be
		// named anew; insert refuses a name that is already in use with message 02029.
		m_objManageVerificationProfilesForm.setDescription(null);

		// load() left Page0 to Page8 in this map; clearing it and adding only Page0 to Page2 makes
		// the copy's wizard start locked, like a new profile.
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

	    // chkMode "duplicate" lets processPage advance pages without the per-page resets used in
	    // insert mode, so the copied settings survive; it also skips the name check done on the
	    // way to Page2.
	    m_objManageVerificationProfilesForm.setChkMode("duplicate");

	    request.setAttribute("manageVPForm", m_objManageVerificationProfilesForm);
	    return "insert";
	}
    }

    /**
     * Inserts the verification profile information into the database.
     * 
     * @return String result
     * @throws Exception
     *             the exception
     */
    public String insert() throws Exception
    {
        // A request that fails the inherited token check receives "notAuthorized" and nothing is
        // written.
        if (!isValidToken()) {
            return "notAuthorized";
        }

        String str_query = "";
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
            // get profile id from profile configuration table and verification profile table and then check which
            // one has last id
            String str_queryVerProfile = "select max(vp.id) from VerificationProfile as vp";
            // The profile ID is chosen again at save time with the same rule, from the rows
            // present now, so a profile stored after initInsert ran moves this one to the next
            // free number.
            str_query = "from ProfileConfiguration pc where pc.comp_id.moduleId='ADSS.Module.VERIFICATION_SERVICE' and pc.comp_id.subModuleId='ADSS.SubModule.VERIFICATION_SERVICE.PROFILES'";
            List list = obj_DAO.loadByQuery(str_query);
            String strProfileId = getVerificationProfileMaxIDFromProfileConf(list);
            int i_verificationProfileMaxIDFromProfileConf = Integer.parseInt(strProfileId.substring(26));
            list = obj_DAO.loadByQuery(str_queryVerProfile);
            String strProfileIdFromVerProfile = getVerificationProfileMaxID(list);
            int i_profileIdFromVerProfile = Integer.parseInt(strProfileIdFromVerProfile.substring(26));

            if (i_verificationProfileMaxIDFromProfileConf >= i_profileIdFromVerProfile) {
                m_objManageVerificationProfilesForm.setVerificationProfileID(strProfileId);
            } else {
                m_objManageVerificationProfilesForm.setVerificationProfileID(strProfileIdFromVerProfile);
            }

            // check if this profile is already available with this name or not.
            VerificationProfile obj_profile = obj_DAO.loadVerificationProfileByName(m_objManageVerificationProfilesForm
                    .getVerificationProfileName());
            // An existing profile with the same name, whatever its ID, rejects the insert with
            // message 02029 and returns the "insert" result.
            if (obj_profile != null) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02029");

                return "insert";
            }

            // The posted PDF, PAdES, CMS, XML and S/MIME selection arrays are copied into the
            // matching selected-signature properties of the same form before the form is passed to
            // processUpdate.
            m_objManageVerificationProfilesForm.setSelectedPDFSig(m_objManageVerificationProfilesForm
                    .getSelectedPDFSignatures());

            m_objManageVerificationProfilesForm.setSelectedPadesSig(m_objManageVerificationProfilesForm
                    .getSelectedPadesSignatures());

            m_objManageVerificationProfilesForm.setSelectedCMSSignatures(m_objManageVerificationProfilesForm
                    .getSelected_CMS_Signatures());

            m_objManageVerificationProfilesForm.setSelectedXmlSig(m_objManageVerificationProfilesForm
                    .getSelectedXmlSignatures());

            m_objManageVerificationProfilesForm.setSelectedSMIMESig(m_objManageVerificationProfilesForm
                    .getSelectedSMIMESignatures());

            // The debug block below only reads the form; each array is null-checked before its
            // length is taken, so logging works whichever settings were left empty.
            m_objLogManager
                    .logDebug("action form values before insert process start ============================================================================    ");
            // logs action values.
            m_objLogManager.logDebug("general page ****************************************************** ");
            m_objLogManager.logDebug("status  " + m_objManageVerificationProfilesForm.getStatus());
            m_objLogManager.logDebug("profile Id  " + m_objManageVerificationProfilesForm.getVerificationProfileID());
            m_objLogManager.logDebug("Configuration Id  "
                    + m_objManageVerificationProfilesForm.getConfigurationId());
            m_objLogManager.logDebug("Description  " + m_objManageVerificationProfilesForm.getDescription());
            m_objLogManager.logDebug("trust anchor ****************************************************** ");
            m_objLogManager.logDebug("available trsut anchors  "
                    + m_objManageVerificationProfilesForm.getAvailableTrustAnchors());
            m_objLogManager.logDebug("selected trsut anchors  "
                    + m_objManageVerificationProfilesForm.getSelectedTrustAnchors());
            m_objLogManager.logDebug("Trsut any new authorities  "
                    + m_objManageVerificationProfilesForm.isTrustAnyNewAuthorities());
            m_objLogManager.logDebug("signature settings ****************************************************** ");
            m_objLogManager.logDebug("Type PDF  " + m_objManageVerificationProfilesForm.isTypePdf());
            if (m_objManageVerificationProfilesForm.getSelectedPDFSignatures() != null) {
                m_objLogManager.logDebug("total type PDF selected "
                        + m_objManageVerificationProfilesForm.getSelectedPDFSignatures().length);
            }
            if (m_objManageVerificationProfilesForm.getSelectedPadesSignatures() != null) {
                m_objLogManager.logDebug("total type PAdES selected "
                        + m_objManageVerificationProfilesForm.getSelectedPadesSignatures().length);
            }
            m_objLogManager.logDebug("PAdES epes sig  " + m_objManageVerificationProfilesForm.isPadesEpesSig());
            if (m_objManageVerificationProfilesForm.getPadesSigPolicyOIDs() != null) {
                m_objLogManager.logDebug("PAdES policy oids length  "
                        + m_objManageVerificationProfilesForm.getPadesSigPolicyOIDs().length);
            }
            m_objLogManager.logDebug("type CMS  " + m_objManageVerificationProfilesForm.isTypeCMS());
            if (m_objManageVerificationProfilesForm.getSelected_CMS_Signatures() != null) {
                m_objLogManager.logDebug("total type CMS selected  "
                        + m_objManageVerificationProfilesForm.getSelected_CMS_Signatures().length);
            }
            m_objLogManager.logDebug("CMS epes sig  " + m_objManageVerificationProfilesForm.isEpesSig());
            if (m_objManageVerificationProfilesForm.getCmsSigPolicyOIDs() != null) {
                m_objLogManager.logDebug("cms policy oids length  "
                        + m_objManageVerificationProfilesForm.getCmsSigPolicyOIDs().length);
            }

            m_objLogManager.logDebug("type xml sig  " + m_objManageVerificationProfilesForm.isTypeXmldSig());
            if (m_objManageVerificationProfilesForm.getSelectedXmlSignatures() != null) {
                m_objLogManager.logDebug("total type xml selected  "
                        + m_objManageVerificationProfilesForm.getSelectedXmlSignatures().length);
            }
            m_objLogManager.logDebug("xml sig epes  " + m_objManageVerificationProfilesForm.isXmlSigEpes());
            if (m_objManageVerificationProfilesForm.getXmlSigPolicyOIDs() != null) {
                m_objLogManager.logDebug("xml policy oids  "
                        + m_objManageVerificationProfilesForm.getXmlSigPolicyOIDs().length);
            }

            if (m_objManageVerificationProfilesForm.getSelectedSMIMESignatures() != null) {
                m_objLogManager.logDebug("s/mine  "
                        + m_objManageVerificationProfilesForm.getSelectedSMIMESignatures().length);
            }

            m_objLogManager.logDebug("certificate validation settings ******************************************************************** ");
            m_objLogManager.logDebug("build trsut CA   "
                    + m_objManageVerificationProfilesForm.getBuildAndValidateRegCACert());
            m_objLogManager.logDebug("inhibit policy  "
                    + m_objManageVerificationProfilesForm.isInhibitPolicyMapping());
            m_objLogManager.logDebug("required explicit policy  "
                    + m_objManageVerificationProfilesForm.isRequireExplicitPolicy());
            m_objLogManager.logDebug("inhibit any policy  "
                    + m_objManageVerificationProfilesForm.isInhibitAnyPolicy());
            m_objLogManager.logDebug("cert policy oids  "
                    + m_objManageVerificationProfilesForm.getCertPolicyOID());
            if (m_objManageVerificationProfilesForm.getCertPolicyOIDs() != null) {
                m_objLogManager.logDebug("total certs cert oids  "
                        + m_objManageVerificationProfilesForm.getCertPolicyOIDs().length);

                String[] arr_certPolicyOIDs = m_objManageVerificationProfilesForm.getCertPolicyOIDs();
                for (int i = 0; i < arr_certPolicyOIDs.length; i++) {
                    m_objLogManager.logDebug("certs oids : " + arr_certPolicyOIDs[i]);
                }
            }

            m_objLogManager.logDebug("permitted DN  " + m_objManageVerificationProfilesForm.isPermittedSN());
            if (m_objManageVerificationProfilesForm.getPermittedSubjectNames() != null) {
                m_objLogManager.logDebug("permitted DN lenght  "
                        + m_objManageVerificationProfilesForm.getPermittedSubjectNames().length);
                String[] arr_permittedSubjectNames = m_objManageVerificationProfilesForm.getPermittedSubjectNames();
                for (int i = 0; i < arr_permittedSubjectNames.length; i++) {
                    m_objLogManager.logDebug("permitted DN oids : " + arr_permittedSubjectNames[i]);
                }
            }

            m_objLogManager.logDebug("exclude SN  " + m_objManageVerificationProfilesForm.isExcludedSN());
            if (m_objManageVerificationProfilesForm.getExcludedSubjectNames() != null) {
                m_objLogManager.logDebug("total exclude SN  "
                        + m_objManageVerificationProfilesForm.getExcludedSubjectNames().length);

                String[] arr_excludedSubjectNames = m_objManageVerificationProfilesForm.getExcludedSubjectNames();
                for (int i = 0; i < arr_excludedSubjectNames.length; i++) {
                    m_objLogManager.logDebug("excluded DN oids : " + arr_excludedSubjectNames[i]);
                }
            }

            if (m_objManageVerificationProfilesForm.getKeyUsageExtChecks() != null) {
                m_objLogManager.logDebug("key usage length  "
                        + m_objManageVerificationProfilesForm.getKeyUsageExtChecks().length);
                String[] arr_keyUsageExtChecks = m_objManageVerificationProfilesForm.getKeyUsageExtChecks();
                for (int i = 0; i < arr_keyUsageExtChecks.length; i++) {
                    m_objLogManager.logDebug("key usages : " + arr_keyUsageExtChecks[i]);
                }
            }

            if (m_objManageVerificationProfilesForm.getExtendedKeyUsageExtChecks() != null) {
                m_objLogManager.logDebug("totla extended key usage  "
                        + m_objManageVerificationProfilesForm.getExtendedKeyUsageExtChecks().length);
            }

            m_objLogManager.logDebug("advance settings ******************************************************************** ");
            m_objLogManager.logDebug("XkmsServer OR LocalValidation  "
                    + m_objManageVerificationProfilesForm.getXkmsServerORLocalValidation());
            m_objLogManager.logDebug("xkms provider address  "
                    + m_objManageVerificationProfilesForm.getXkmsProviderAddress());
            m_objLogManager.logDebug("sign xkms request  "
                    + m_objManageVerificationProfilesForm.isSignXKMSRequest());
            m_objLogManager.logDebug("xkms singing cert alias  "
                    + m_objManageVerificationProfilesForm.getXkmsSigningCertAlias());

            if (m_objManageVerificationProfilesForm.getTargetOcspAddress() != null) {
                m_objLogManager.logDebug("target ocsp address  "
                        + m_objManageVerificationProfilesForm.getTargetOcspAddress().length);
            }

            m_objLogManager.logDebug("ocsp address  "
                    + m_objManageVerificationProfilesForm.getOcspResponderAddress());
            m_objLogManager.logDebug("nonce   " + m_objManageVerificationProfilesForm.isAddNonceExt());
            m_objLogManager.logDebug("service locator  "
                    + m_objManageVerificationProfilesForm.isAddServiceLocatorExt());
            m_objLogManager.logDebug("request sign  " + m_objManageVerificationProfilesForm.isSignRequest());
            m_objLogManager.logDebug("singing cert alias  "
                    + m_objManageVerificationProfilesForm.getSigningCertificate());
            m_objLogManager.logDebug("responder revocation   "
                    + m_objManageVerificationProfilesForm.isCheckResponderRevocation());
            m_objLogManager.logDebug("ocsp responder authentication  "
                    + m_objManageVerificationProfilesForm.isOcspResponderAuthCA());
            m_objLogManager.logDebug("response time out  "
                    + m_objManageVerificationProfilesForm.getResponseTimeout());
            m_objLogManager.logDebug("ocsp clock tolerance  "
                    + m_objManageVerificationProfilesForm.getOcspClockTolerance());
            m_objLogManager.logDebug("min cert quality level  "
                    + m_objManageVerificationProfilesForm.getMinimumCertQualityLevel());
            m_objLogManager.logDebug("min hash quality level  "
                    + m_objManageVerificationProfilesForm.getMinimumHashQualityLevel());
            m_objLogManager.logDebug("min independent assurance  "
                    + m_objManageVerificationProfilesForm.getMinimumIndependentAssurance());
            m_objLogManager.logDebug("min public key quality  "
                    + m_objManageVerificationProfilesForm.getMinimumPkQualityLevel());
            m_objLogManager.logDebug("historical req  "
                    + m_objManageVerificationProfilesForm.isAllowHistoricalVerReq());
            m_objLogManager.logDebug("verify signature time  "
                    + m_objManageVerificationProfilesForm.getVerifySignatureTime());
            m_objLogManager
                    .logDebug("action form values ends ============================================================================    ");

            // When signature upgrade is allowed and at least one authority is chosen, getLables
            // receives the selected list followed by the available list from the session, so a
            // chosen ID from either list can be matched to its name. Without upgrade the names are
            // cleared; with upgrade but no selection they keep their current value.
            if (m_objManageVerificationProfilesForm.isAllowSignatureUpgrade()) {
                // put name in selected timestamp authorities.
                if (m_objManageVerificationProfilesForm.getSelectedTsas() != null
                        && m_objManageVerificationProfilesForm.getSelectedTsas().length > 0) {
                    List list_selTimestampAuths = (List) obj_session.getAttribute("m_sessionSelectedTsas");
                    List list_avlTimestampAuths = (List) obj_session.getAttribute("m_sessionAvailableTsas");
                    List list_finalList = new ArrayList<>();
                    if (list_selTimestampAuths != null && list_selTimestampAuths.size() > 0) {
                        list_finalList.addAll(list_selTimestampAuths);
                    }
                    if (list_avlTimestampAuths != null && list_avlTimestampAuths.size() > 0) {
                        list_finalList.addAll(list_avlTimestampAuths);
                    }

                    m_objManageVerificationProfilesForm.setSelectedTsasNames(getLables(list_finalList,
                            m_objManageVerificationProfilesForm.getSelectedTsas()));
                }
            } else {
                m_objManageVerificationProfilesForm.setSelectedTsasNames(null);
            }

            // processUpdate receives the module and sub-module IDs, the operation "INSERT", the
            // session user and the current time; the before-state is null because no earlier
            // version of the profile exists.
            int result = processUpdate("ADSS.Module.VERIFICATION_SERVICE",
                    "ADSS.SubModule.VERIFICATION_SERVICE.PROFILES", "insert".toUpperCase(),
                    m_objManageVerificationProfilesForm, (String) obj_session.getAttribute("user"), new Date(), null, request);

            // A pending result queues the dual-control message, and completed and failed results
            // queue their own messages; any other value queues none.
            if (result == OPERATION_PENDING) { 
            	ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
            	ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
                    "verification.profile.create.success");
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02017");
            }
        } catch (Exception e) {
            throw e;
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }

        // The list is shown whatever processUpdate returned; only the name clash above returns
        // earlier, with "insert".
        return "moveToList";
    }

	// Fills the form and session from the stored profile named by selectedProfileId, and is also
	// called by initDuplicateProfile and delete. Attribute rows are mapped one by one onto form
	// fields and session pick lists; trust anchors, certificates and timestamping authorities are
	// published; all nine pages are unlocked; mode becomes "update" and chkMode "load"; and the
	// form is captured as XML in m_strBeforeStateXML. Returns "update".
	public String load() throws Exception
	{
		HttpSession obj_session = request.getSession( false );
		// Clears the current page so the edit does not start on a page left by an earlier wizard.
		m_objManageVerificationProfilesForm.setCurrentPage( "" );
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try
		{
			List list_verificationProfileAtt = null;
			VerificationProfile obj_verificationProfile = null;
			VerificationProfileAttribute obj_verificationProfileAttribute = null;

			// Removing any previous record of sessions.

			obj_session.removeAttribute( "m_sessionTargetAdd" );
			// Lists from an earlier profile are dropped first, so an attribute missing from this
			// profile cannot leave a stale list behind; "list_SelectedTrustAnchors" is handled
			// with the trust anchors further down.
			obj_session.removeAttribute( "m_sessionPadesPolicy" );
			obj_session.removeAttribute( "m_sessionCmsPolicy" );
			obj_session.removeAttribute( "m_sessionXmlPolicy" );
			obj_session.removeAttribute( "m_sessionCertPolicy" );
			obj_session.removeAttribute( "list_availableTrustAnchors" );
			obj_session.removeAttribute( "m_sessionLdapAddress" );
			obj_session.removeAttribute( "key_usage_ext_checks_in_session" );
			obj_session.removeAttribute( "acceptedCertsOids" );
			obj_session.removeAttribute( "ext_key_usage_ext_checks_in_session" );
			obj_session.removeAttribute( "addExcludeSn" );
			obj_session.removeAttribute( "addPermitSn" );
			obj_session.removeAttribute( "m_sessionAvailableTsas" );
			obj_session.removeAttribute( "m_sessionSelectedTsas" );
			obj_session.removeAttribute("hash_algo_in_session");
			obj_session.removeAttribute("key_algo_in_session");
			obj_session.removeAttribute( "addPermitSn" );
			obj_session.removeAttribute( "addExcludeSn" );
			obj_session.removeAttribute( "ext_key_usage_ext_checks_in_session" );
			
			// equals is called on getHmac(), so the form's HMAC status must be non-null here;
			// "TAMPERED" and "PKCS11_DEVICE_CONNECTION_ERROR" each queue a warning, and loading
			// continues in both cases.
			if (m_objManageVerificationProfilesForm.getHmac().equals("TAMPERED"))
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE","manage.warning.hmac");
			}
			else if (m_objManageVerificationProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR"))
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE","manage.warning.hmac.unavailable");
			}
			
			// reset() runs before any stored value is copied in, so each field ends up either
			// taken from the database or at its reset default.
			m_objManageVerificationProfilesForm.setMethod( "list" );
			m_objManageVerificationProfilesForm.reset();

			m_objLogManager.logDebug( "Selected Profile ID : " + m_objManageVerificationProfilesForm.getSelectedProfileId() );

			// selectedProfileId, not verificationProfileID, selects the row; the loaded row's ID
			// then becomes the form's profile ID and the key for the attribute query below.
			obj_verificationProfile = obj_DAO.loadVerificationProfile( m_objManageVerificationProfilesForm.getSelectedProfileId() );

			m_objManageVerificationProfilesForm.setVerificationProfileID( obj_verificationProfile.getId() );
			
			
			// A stored configuration ID of "N/A", in any case, is shown as "1"; a null ID leaves
			// the form's value as reset() left it.
			if( obj_verificationProfile.getConfigurationId() != null && obj_verificationProfile.getConfigurationId().equalsIgnoreCase( "N/A" ) )
			{
				m_objManageVerificationProfilesForm.setConfigurationId( "1" );
			}
			else if( obj_verificationProfile.getConfigurationId() != null )
			{
				m_objManageVerificationProfilesForm.setConfigurationId( obj_verificationProfile.getConfigurationId() );
			}
			m_objManageVerificationProfilesForm.setStatus(obj_verificationProfile.getStatus());
			m_objManageVerificationProfilesForm.setVerificationProfileName( obj_verificationProfile.getName() );
			m_objManageVerificationProfilesForm.setDescription( obj_verificationProfile.getDescription() );
			// Boolean.valueOf(String) is true only for "true" ignoring case, so any other stored
			// text leaves the option unticked.
			m_objManageVerificationProfilesForm.setTrustAnyNewAuthorities( Boolean.valueOf( obj_verificationProfile.getAutoAssignTrustedAuthority() ) );
			// XKMS request signing starts off and is turned on only by a
			// NON_LOCAL_CA_PEER_SIGN_XKMS_REQUEST row with a non-null value.
			m_objManageVerificationProfilesForm.setSignXKMSRequest( false );

			HashMap obj_param1 = new HashMap();
			obj_param1.put( "verProfId", m_objManageVerificationProfilesForm.getVerificationProfileID() );
			String str_query = "from VerificationProfileAttribute as vpa where ProfileId =:verProfId";
			// The query sets no order, so when two rows of one family are present the row read
			// last decides the form value.
			list_verificationProfileAtt = obj_DAO.getRecordsForQuery( str_query, obj_param1 );
			// The long else-if chain handles each attribute row at most once; the
			// PATH_DISCOVERY_ALGORITHM, PATH_VALIDATION_ALGORITHM, HASH_ALGORITHMS and
			// KEY_ALGORITHMS checks after it are separate ifs on the same ID.
			for( int i = 0; i < list_verificationProfileAtt.size(); i++ )
			{
				obj_verificationProfileAttribute = ( VerificationProfileAttribute ) list_verificationProfileAtt.get( i );
				String str_attrId = obj_verificationProfileAttribute.getComp_id().getAttributeId();

				// Checking signature type used for verification.
				if( str_attrId.equals( "FILE_SIG_CADES_A" ) || str_attrId.equals( "FILE_SIG_CADES_X_L" ) || str_attrId.equals( "FILE_SIG_CADES_X" ) || str_attrId.equals( "FILE_SIG_CADES_C" ) || str_attrId.equals( "FILE_SIG_CADES_T" ) || str_attrId.equals( "FILE_SIG_CADES_BES" ) || str_attrId.equals( "FILE_SIG_CMS" ) )
				{
					// A stored CMS or CAdES level turns on the CMS type and selects that level
					// plus every lower one; for example FILE_SIG_CADES_T selects FILE_SIG_CMS,
					// FILE_SIG_CADES_BES and FILE_SIG_CADES_T.
					m_objManageVerificationProfilesForm.setTypeCMS( true );
					m_objManageVerificationProfilesForm.setSelected_CMS_Signatures( getFileSignatureValues( str_attrId ) );
				}
				else if( str_attrId.equals( "PDF_SIG_TS_RI" ) || str_attrId.equals( "PDF_SIG_TS" ) || str_attrId.equals( "PDF_SIG" ) )
				{
					// Plain PDF and PAdES levels both turn on the PDF type but fill separate
					// selections, so a profile may hold one level of each.
					m_objManageVerificationProfilesForm.setTypePdf( true );
					m_objManageVerificationProfilesForm.setSelectedPDFSignatures( getPdfSignatureValues( str_attrId ) );
				}
				else if( str_attrId.equals( "PDF_SIG_PADES_BES" ) || str_attrId.equals( "PDF_SIG_PADES_T" ) || str_attrId.equals( "PDF_SIG_PADES_LTV" ) )
				{
					m_objManageVerificationProfilesForm.setTypePdf( true );
					m_objManageVerificationProfilesForm.setSelectedPadesSignatures( getPdfSignatureValues( str_attrId ) );
				}
				else if( str_attrId.equals( "XML_SIG_XADES_A" ) || str_attrId.equals( "XML_SIG_XADES_X_L" ) || str_attrId.equals( "XML_SIG_XADES_X" ) || str_attrId.equals( "XML_SIG_XADES_C" ) || str_attrId.equals( "XML_SIG_XADES_T" ) || str_attrId.equals( "XML_SIG_XADES_BES" ) || str_attrId.equals( "XML_SIG" ) )
				{
					// XML levels expand the same way as CMS; for example XML_SIG_XADES_C gives
					// XML_SIG, XML_SIG_XADES_BES, XML_SIG_XADES_T and XML_SIG_XADES_C.
					m_objManageVerificationProfilesForm.setTypeXmldSig( true );
					m_objManageVerificationProfilesForm.setSelectedXmlSignatures( getXmlSignatureValues( str_attrId ) );
				}
				else if( str_attrId.equals( "MS_OFFICE_SIG_XADES_X_L" ) || str_attrId.equals( "MS_OFFICE_SIG_XADES_X" ) || str_attrId.equals( "MS_OFFICE_SIG_XADES_C" ) || str_attrId.equals( "MS_OFFICE_SIG_XADES_T" ) || str_attrId.equals( "MS_OFFICE_SIG_XADES_EPES" ) )
				{
				
					// Office levels start at MS_OFFICE_SIG_XADES_EPES, so MS_OFFICE_SIG_XADES_T
					// selects EPES and T.
					m_objManageVerificationProfilesForm.setTypeOfficeSig( true );
					m_objManageVerificationProfilesForm.setSelectedOfficeSignatures( getOfficeSignatureValues( str_attrId ) );
				}
				else if( str_attrId.equals( "SMIME_SIG" ) )
				{
					m_objManageVerificationProfilesForm.setSelectedSMIMESignatures( getSmimeSignatureValues( str_attrId ) );
				}
				else if( str_attrId.equals( "FILE_SIG_PKCS" ) )
				{
					m_objManageVerificationProfilesForm.setSelected_PKCS_Signatures( true );
				}
				else if( str_attrId.equals( "PATH_BUILDING_SETTINGS" ) )
				{
					m_objManageVerificationProfilesForm.setBuildAndValidateRegCACert( obj_verificationProfileAttribute.getAttributeValue() );
				}
				else if( str_attrId.equals( "SIGNER_BC_CHECK" ) )
				{
					m_objManageVerificationProfilesForm.setBasicConstraintExt( Boolean.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_VALIDATION_POLICY" ) )
				{
					// The stored value is a comma-separated list of revocation source codes. AIA,
					// CDP, OCSP_CONFIG and PEER_SERVER, matched ignoring case, get display labels,
					// and any other code is shown as itself; for example "AIA,CDP" yields "OCSP
					// (using AIA extension)" and "CRLs (using CDP extension)" with values AIA and
					// CDP.
					m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "LOCAL_NON_REG_CA" );
					String[] strTargetAddress = obj_verificationProfileAttribute.getAttributeValue().split( "," );
					m_objManageVerificationProfilesForm.setTargetOcspAddress( strTargetAddress );
					
					ArrayList lbTargetList = new ArrayList();
					ASC_LabelValueBean objLbTargetBean = null;
					if( strTargetAddress != null )
					{
						for( int loopIndex = 0; loopIndex < strTargetAddress.length; loopIndex++ )
						{
							String strTargetSecAddressText = strTargetAddress[loopIndex];
							if( strTargetSecAddressText.equalsIgnoreCase("AIA"))
							{
								strTargetSecAddressText = "OCSP (using AIA extension)";
							}
							if( strTargetSecAddressText.equalsIgnoreCase("CDP"))
							{
								strTargetSecAddressText = "CRLs (using CDP extension)";
							}
							if( strTargetSecAddressText.equalsIgnoreCase("OCSP_CONFIG"))
							{
								strTargetSecAddressText = "OCSP (configured address)";
							}
							if( strTargetSecAddressText.equalsIgnoreCase("PEER_SERVER"))
							{
								strTargetSecAddressText = "XKMS (for full certificate validation)";
							}
							objLbTargetBean = new ASC_LabelValueBean( strTargetSecAddressText, strTargetAddress[loopIndex] );
							lbTargetList.add(objLbTargetBean);
						}
						request.getSession(false).setAttribute("m_sessionTargetAdd", lbTargetList);
					}
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_OCSP_RESPONDER" )  && !"null".equalsIgnoreCase(obj_verificationProfileAttribute.getAttributeValue()) )
				{
					// Each NON_LOCAL_CA setting in this run of branches is skipped when its stored
					// value is the text "null" in any case, leaving the form default; the
					// validation mode set in these branches is decided again after the loop from
					// the XKMS provider address.
					m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "LOCAL_NON_REG_CA" );
					m_objManageVerificationProfilesForm.setOcspResponderAddress( obj_verificationProfileAttribute.getAttributeValue() );
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_OCSP_REQUEST_HASH_ALGORITHM" ) && !"null".equalsIgnoreCase(obj_verificationProfileAttribute.getAttributeValue()) )
				{
					m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "LOCAL_NON_REG_CA" );
					m_objManageVerificationProfilesForm.setNonRegisteredCaHashAlgo( obj_verificationProfileAttribute.getAttributeValue() );
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_ADD_OCSP_NONCE" ) && !"null".equalsIgnoreCase(obj_verificationProfileAttribute.getAttributeValue()) )
				{
					m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "LOCAL_NON_REG_CA" );
					m_objManageVerificationProfilesForm.setAddNonceExt( Boolean.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_ADD_OCSP_SERVICE_LOCATOR" ) && !"null".equalsIgnoreCase(obj_verificationProfileAttribute.getAttributeValue()) )
				{
					m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "LOCAL_NON_REG_CA" );
					m_objManageVerificationProfilesForm.setAddServiceLocatorExt( Boolean.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_SIGN_OCSP_REQUEST" ) && !"null".equalsIgnoreCase(obj_verificationProfileAttribute.getAttributeValue()) )
				{
					m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "LOCAL_NON_REG_CA" );
					m_objManageVerificationProfilesForm.setSignRequest( Boolean.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE" )&& !"null".equalsIgnoreCase(obj_verificationProfileAttribute.getAttributeValue()) )
				{
					m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "LOCAL_NON_REG_CA" );
					m_objManageVerificationProfilesForm.setSigningCertificate( obj_verificationProfileAttribute.getAttributeValue() );
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_OCSP_RESPONDER_REVOCATION" ) && !"null".equalsIgnoreCase(obj_verificationProfileAttribute.getAttributeValue()))
				{
					m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "LOCAL_NON_REG_CA" );
					m_objManageVerificationProfilesForm.setCheckResponderRevocation( Boolean.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_OCSP_RESPONDER_AUTHORIZATION" )&& !"null".equalsIgnoreCase(obj_verificationProfileAttribute.getAttributeValue()) )
				{
					m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "LOCAL_NON_REG_CA" );
					m_objManageVerificationProfilesForm.setOcspResponderAuthCA( Boolean.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_OCSP_RESPONSE_TIMEOUT" ) && !"null".equalsIgnoreCase(obj_verificationProfileAttribute.getAttributeValue()))
				{
					m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "LOCAL_NON_REG_CA" );
					// Integer.valueOf throws NumberFormatException for a non-numeric stored value,
					// which ends load() through the rethrow below; the same holds for the other
					// numeric settings read in this loop.
					m_objManageVerificationProfilesForm.setResponseTimeout( Integer.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_OCSP_CLOCK_TOLERANCE" ) && !"null".equalsIgnoreCase(obj_verificationProfileAttribute.getAttributeValue()))
				{
					m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "LOCAL_NON_REG_CA" );
					m_objManageVerificationProfilesForm.setOcspClockTolerance( Integer.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "MIN_CERTIFICATE_QUALITY_LEVEL" ) )
				{
					m_objManageVerificationProfilesForm.setMinimumCertQualityLevel( Integer.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "MIN_INDEPENDENT_ASSURANCE_LEVEL" ) )
				{
					m_objManageVerificationProfilesForm.setMinimumIndependentAssurance( Integer.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "MIN_HASH_QUALITY" ) )
				{
					m_objManageVerificationProfilesForm.setMinimumHashQualityLevel( Integer.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "MIN_PUBLIC_KEY_QUALITY" ) )
				{
					m_objManageVerificationProfilesForm.setMinimumPkQualityLevel( Integer.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "OVERRIDE_QUALITY_PARAMETERS" ) )
				{
					m_objManageVerificationProfilesForm.setAllowOverrideParameters( Boolean.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "ALLOW_HISTORICAL_TIME_REQUEST" ) )
				{
					m_objManageVerificationProfilesForm.setAllowHistoricalVerReq( Boolean.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "USE_VERIFICATION_TIME" ) )
				{
					// The stored time policy becomes a choice plus a flag: CURRENT_TIME and
					// SIGNING_TIME map to themselves with the flag off, while SIGNING_CURRENT_TIME
					// maps to SIGNING_TIME with current-time verification allowed. Any other value
					// leaves both fields unchanged.
					String strVerificationTimeValue = obj_verificationProfileAttribute.getAttributeValue();
					if( strVerificationTimeValue.equals( "CURRENT_TIME" ) )
					{
						m_objManageVerificationProfilesForm.setVerifySignatureTime( "CURRENT_TIME" );
						m_objManageVerificationProfilesForm.setAllowCurrentTimeVerification( false );
					}
					else if( strVerificationTimeValue.equals( "SIGNING_TIME" ) )
					{
						m_objManageVerificationProfilesForm.setVerifySignatureTime( "SIGNING_TIME" );
						m_objManageVerificationProfilesForm.setAllowCurrentTimeVerification( false );
					}
					else if( strVerificationTimeValue.equals( "SIGNING_CURRENT_TIME" ) )
					{
						m_objManageVerificationProfilesForm.setVerifySignatureTime( "SIGNING_TIME" );
						m_objManageVerificationProfilesForm.setAllowCurrentTimeVerification( true );
					}
				}
				else if( str_attrId.equals( "SIGNATURE_GRACE_PERIOD" ) )
				{
					m_objManageVerificationProfilesForm.setSignatureGracePeriod( Integer.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "ERROR_LONGTERM_NO_TST" ) )
				{
					m_objManageVerificationProfilesForm.setAllowLongTermWithoutTST( Boolean.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "USE_EMBEDED_REVOCATION_DATA" ) )
				{
					m_objManageVerificationProfilesForm.setAllowUseEmbeddedValidationDataAtCurrentTime( Boolean.valueOf( obj_verificationProfileAttribute.getAttributeValue() ) );
				}
				else if( str_attrId.equals( "INHIBIT_POLICY_MAPPINGS" ) )
				{
					// Only "TRUE" ignoring case ticks the option; any other value clears it, and
					// the next two policy settings follow the same rule.
					if( obj_verificationProfileAttribute.getAttributeValue().equalsIgnoreCase( "TRUE" ) )
					{
						m_objManageVerificationProfilesForm.setInhibitPolicyMapping( true );
					}
					else
					{
						m_objManageVerificationProfilesForm.setInhibitPolicyMapping( false );
					}
				}
				else if( str_attrId.equals( "INHIBIT_ANYPOLICY" ) )
				{
					if( obj_verificationProfileAttribute.getAttributeValue().equalsIgnoreCase( "TRUE" ) )
					{
						m_objManageVerificationProfilesForm.setInhibitAnyPolicy( true );
					}
					else
					{
						m_objManageVerificationProfilesForm.setInhibitAnyPolicy( false );
					}
				}
				else if( str_attrId.equals( "REQUIRE_EXPLICIT_POLICY" ) )
				{
					if( obj_verificationProfileAttribute.getAttributeValue().equalsIgnoreCase( "TRUE" ) )
					{
						m_objManageVerificationProfilesForm.setRequireExplicitPolicy( true );
					}
					else
					{
						m_objManageVerificationProfilesForm.setRequireExplicitPolicy( false );
					}
				}
				else if( str_attrId.equals( "PERMITTED_SUBJECT_NAMES" ) )
				{
					// Permitted subject names are stored as one string with ":" between names, so
					// each name may contain commas; for example "CN=A,O=B:CN=C" gives two entries,
					// each shown with identical label and value.
					if( obj_verificationProfileAttribute.getAttributeValue() != null )
					{
						m_objManageVerificationProfilesForm.setPermittedSN( true );
						String str_permittedSN = obj_verificationProfileAttribute.getAttributeValue();
						String[] strArray_permittedSN = str_permittedSN.split( ":" );
						ArrayList ls_permittedSN = new ArrayList();
						m_objManageVerificationProfilesForm.setPermittedSubjectNames( strArray_permittedSN );
						for( int j = 0; j < strArray_permittedSN.length; j++ )
						{
							ls_permittedSN.add( new ASC_LabelValueBean( strArray_permittedSN[j], strArray_permittedSN[j] ) );
						}
						obj_session.setAttribute( "addPermitSn", ls_permittedSN );
					}
				}
				else if( str_attrId.equals( "EXCLUDED_SUBJECT_NAMES" ) )
				{
					// Excluded subject names use the same ":" format and fill "addExcludeSn".
					if( obj_verificationProfileAttribute.getAttributeValue() != null )
					{
						m_objManageVerificationProfilesForm.setExcludedSN( true );
						String str_excludedSN = obj_verificationProfileAttribute.getAttributeValue();
						String[] strArray_excludedSN = str_excludedSN.split( ":" );
						m_objManageVerificationProfilesForm.setExcludedSubjectNames( strArray_excludedSN );
						ArrayList ls_excludedSN = new ArrayList();
						for( int j = 0; j < strArray_excludedSN.length; j++ )
						{
							ls_excludedSN.add( new ASC_LabelValueBean( strArray_excludedSN[j], strArray_excludedSN[j] ) );
						}
						obj_session.setAttribute( "addExcludeSn", ls_excludedSN );
					}
				}
				else if( str_attrId.equals( "SIGNER_KU_CHECK" ) )
				{
					// Key usage and extended key usage checks also use ":" as the separator, and
					// each fills both the form array and a session list of label/value pairs
					// holding the same text.
					String str_keyUsages = obj_verificationProfileAttribute.getAttributeValue();
					if( str_keyUsages != null )
					{
						String[] strArray_keyUsages = str_keyUsages.split( ":" );
						ArrayList ls_keyUsages = new ArrayList();
						m_objManageVerificationProfilesForm.setKeyUsageExtChecks( strArray_keyUsages );
						for( int j = 0; j < strArray_keyUsages.length; j++ )
						{
							ls_keyUsages.add( new ASC_LabelValueBean( strArray_keyUsages[j], strArray_keyUsages[j] ) );
						}
						obj_session.setAttribute( "key_usage_ext_checks_in_session", ls_keyUsages );
					}
				}
				else if( str_attrId.equals( "SIGNER_EKU_CHECK" ) )
				{
					String str_ExtendedKeyUsages = obj_verificationProfileAttribute.getAttributeValue();
					if( str_ExtendedKeyUsages != null )
					{
						String[] strArray_extendedKeyUsages = str_ExtendedKeyUsages.split( ":" );
						ArrayList ls_extendedKeyUsages = new ArrayList();
						m_objManageVerificationProfilesForm.setExtendedKeyUsageExtChecks( strArray_extendedKeyUsages );
						for( int j = 0; j < strArray_extendedKeyUsages.length; j++ )
						{
							ls_extendedKeyUsages.add( new ASC_LabelValueBean( strArray_extendedKeyUsages[j], strArray_extendedKeyUsages[j] ) );
						}
						obj_session.setAttribute( "ext_key_usage_ext_checks_in_session", ls_extendedKeyUsages );
					}
				}
				else if( str_attrId.equals( "ACCEPTABLE_CERTIFICATE_POLICY_OIDS" ) )
				{
					// Certificate policy OIDs use "," as the separator, unlike subject names and
					// key usages, and the "acceptedCertsOids" session list is replaced outright.
					String str_policyOids = obj_verificationProfileAttribute.getAttributeValue();
					if( str_policyOids != null )
					{
						m_objManageVerificationProfilesForm.setCertPolicyOID( true );
						String[] strArray_policyOids = str_policyOids.split( "," );
						ArrayList ls_policyOids = new ArrayList();
						if( strArray_policyOids != null && strArray_policyOids.length > 0 )
						{
							m_objManageVerificationProfilesForm.setCertPolicyOIDs( strArray_policyOids );
						}
						for( int j = 0; j < strArray_policyOids.length; j++ )
						{
							ls_policyOids.add( new ASC_LabelValueBean( strArray_policyOids[j], strArray_policyOids[j] ) );
						}
						obj_session.removeAttribute( "acceptedCertsOids" );
						obj_session.setAttribute( "acceptedCertsOids", ls_policyOids );
					}
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_PEER_XKMS_PROVIDER_ADDRESS" ) )
				{
					// A peer XKMS provider address selects PEER_SERVER; the final check after the
					// loop keeps that mode whenever the address is non-null.
					m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "PEER_SERVER" );
					m_objManageVerificationProfilesForm.setXkmsProviderAddress( obj_verificationProfileAttribute.getAttributeValue() );
				}
				else if( str_attrId.equals( "NON_LOCAL_CA_PEER_SIGN_XKMS_REQUEST" ) )
				{
					// Any non-null stored value ticks request signing, and that same value is kept
					// as the signing certificate alias.
					if( obj_verificationProfileAttribute.getAttributeValue() != null )
					{
						m_objManageVerificationProfilesForm.setSignXKMSRequest( true );
					}
					m_objManageVerificationProfilesForm.setXkmsSigningCertAlias( obj_verificationProfileAttribute.getAttributeValue() );
				}
				else if( str_attrId.equals( "ACCEPTABLE_SIGNATURE_POLICY_OIDS_CAD" ) )
				{
					// CAdES, PAdES and XAdES signature policy OIDs are comma-separated lists; each
					// turns on its EPES option and fills both the form array and a session list,
					// and the XAdES branch also turns on the XML signature type.
					if( obj_verificationProfileAttribute.getAttributeValue() != null )
					{
						m_objManageVerificationProfilesForm.setEpesSig( true );
						String str_policyOids = obj_verificationProfileAttribute.getAttributeValue();
						String[] strArray_policyOids = str_policyOids.split( "," );
						if( strArray_policyOids != null && strArray_policyOids.length > 0 )
						{
							m_objManageVerificationProfilesForm.setCmsSigPolicyOIDs( strArray_policyOids );
						}
						ArrayList ls_policyOids = new ArrayList();
						for( int j = 0; j < strArray_policyOids.length; j++ )
						{
							ls_policyOids.add( new ASC_LabelValueBean( strArray_policyOids[j], strArray_policyOids[j] ) );
						}
						obj_session.setAttribute( "m_sessionCmsPolicy", ls_policyOids );
					}
				}
				else if( str_attrId.equals( "ACCEPTABLE_SIGNATURE_POLICY_OIDS_PAD" ) )
				{
					if( obj_verificationProfileAttribute.getAttributeValue() != null )
					{
						m_objManageVerificationProfilesForm.setPadesEpesSig( true );
						String str_policyOids = obj_verificationProfileAttribute.getAttributeValue();
						String[] strArray_policyOids = str_policyOids.split( "," );
						if( strArray_policyOids != null && strArray_policyOids.length > 0 )
						{
							m_objManageVerificationProfilesForm.setPadesSigPolicyOIDs( strArray_policyOids );
						}
						ArrayList ls_policyOids = new ArrayList();
						for( int j = 0; j < strArray_policyOids.length; j++ )
						{
							ls_policyOids.add( new ASC_LabelValueBean( strArray_policyOids[j], strArray_policyOids[j] ) );
						}
						obj_session.setAttribute( "m_sessionPadesPolicy", ls_policyOids );
					}
				}
				else if( str_attrId.equals( "ACCEPTABLE_SIGNATURE_POLICY_OIDS_XAD" ) )
				{
					if( obj_verificationProfileAttribute.getAttributeValue() != null )
					{
						m_objManageVerificationProfilesForm.setTypeXmldSig( true );
						m_objManageVerificationProfilesForm.setXmlSigEpes( true );
						String str_policyOids = obj_verificationProfileAttribute.getAttributeValue();
						String[] strArray_policyOids = str_policyOids.split( "," );
						if( strArray_policyOids != null && strArray_policyOids.length > 0 )
						{
							m_objManageVerificationProfilesForm.setXmlSigPolicyOIDs( strArray_policyOids );
						}
						ArrayList ls_policyOids = new ArrayList();
						for( int j = 0; j < strArray_policyOids.length; j++ )
						{
							ls_policyOids.add( new ASC_LabelValueBean( strArray_policyOids[j], strArray_policyOids[j] ) );
						}
						obj_session.setAttribute( "m_sessionXmlPolicy", ls_policyOids );
					}
				}
				else if( str_attrId.equals( "ALLOW_SIGNATURE_UPGRADATION" ) )
				{
					// Upgrade is allowed only when the value is "TRUE" ignoring case; any other
					// value leaves the flag at its reset value.
					if( obj_verificationProfileAttribute.getAttributeValue() != null && obj_verificationProfileAttribute.getAttributeValue().equalsIgnoreCase( "TRUE" ) )
					{
						m_objManageVerificationProfilesForm.setAllowSignatureUpgrade( true );
					}
				}

				// Checking either advanced path validation and path discovery algorithm is used.
				if( str_attrId.equals( "PATH_DISCOVERY_ALGORITHM" ) )
				{
					// Only the exact text "ADVANCED" selects advanced discovery and loads the
					// profile's LDAP addresses; any other value, or null, gives "BASIC".
					if( obj_verificationProfileAttribute.getAttributeValue() != null && obj_verificationProfileAttribute.getAttributeValue().equals( "ADVANCED" ) )
					{
						m_objManageVerificationProfilesForm.setPathDiscovery( "ADVANCED" );
						HashMap obj_param2 = new HashMap();
						obj_param2.put( "verProffileId", m_objManageVerificationProfilesForm.getVerificationProfileID() );
						String strquery = "from VerificationLdapAuthAddress as vpa where ProfileId = :verProffileId";
						// Each LDAP address row of the profile fills both the session list and the
						// form array in the same order; when there are none, the addresses are set
						// to null and the locally-configured flag is left alone.
						List list_verificationLdapAuthAddress = obj_DAO.getRecordsForQuery( strquery, obj_param2 );
						if( list_verificationLdapAuthAddress != null && list_verificationLdapAuthAddress.size() > 0 )
						{
							m_objManageVerificationProfilesForm.setLocallyConfiguredLDAP( true );
							VerificationLdapAuthAddress obj_verificationLdapAuthAddress = null;
							List lstLdapAddresses = new ArrayList();
							// The array is sized to the row count, so each index from 0 to size
							// minus 1 is filled exactly once in the loop.
							String[] arrLdapAddresses = new String[list_verificationLdapAuthAddress.size()];
							for( int j = 0; j < list_verificationLdapAuthAddress.size(); j++ )
							{
								obj_verificationLdapAuthAddress = ( VerificationLdapAuthAddress ) list_verificationLdapAuthAddress.get( j );
								// str_attrId is reused here for each LDAP address, so the separate
								// ID checks that follow in this iteration compare against the last
								// address read rather than the attribute ID.
								str_attrId = obj_verificationLdapAuthAddress.getComp_id().getLdapAddress();
								lstLdapAddresses.add( str_attrId );
								arrLdapAddresses[j] = str_attrId;
							}
							obj_session.setAttribute( "m_sessionLdapAddress", fillList( lstLdapAddresses ) );
							m_objManageVerificationProfilesForm.setLdapAddresses( arrLdapAddresses );
						}
						else
						{
							m_objManageVerificationProfilesForm.setLdapAddresses( null );
						}
					}
					else
					{
						m_objManageVerificationProfilesForm.setPathDiscovery( "BASIC" );
					}
				}
				if( str_attrId.equals( "PATH_VALIDATION_ALGORITHM" ) )
				{
					// Path validation follows the same rule as discovery: the exact text
					// "ADVANCED", otherwise "BASIC".
					if( obj_verificationProfileAttribute.getAttributeValue() != null && obj_verificationProfileAttribute.getAttributeValue().equals( "ADVANCED" ) )
					{
						m_objManageVerificationProfilesForm.setPathValidation( "ADVANCED" );
					}
					else
					{
						m_objManageVerificationProfilesForm.setPathValidation( "BASIC" );
					}
				}

				// Setting hash algorithms in session.
				if( str_attrId.equals( "HASH_ALGORITHMS" ) )
				{
					// A stored hash algorithm list replaces the session list with exactly the
					// stored names as label and value; without this row the list stays removed.
					if( obj_verificationProfileAttribute.getAttributeValue() != null )
					{
						String str_hashAlgorithms = obj_verificationProfileAttribute.getAttributeValue();
						m_objLogManager.logDebug( "Hash Algorithms in database : " + str_hashAlgorithms );
						String[] strArr_hashAlgorithms = str_hashAlgorithms.split( "," );
						m_objManageVerificationProfilesForm.setHashAlgorithms( strArr_hashAlgorithms );
						List lst_hashAlgorithms = new ArrayList();
						for( int j = 0; j < strArr_hashAlgorithms.length; j++ )
						{
							lst_hashAlgorithms.add( new ASC_LabelValueBean( strArr_hashAlgorithms[j], strArr_hashAlgorithms[j] ) );
						}
						obj_session.removeAttribute( "hash_algo_in_session" );
						obj_session.setAttribute( "hash_algo_in_session", lst_hashAlgorithms );
					}
				}

				// Setting key algorithms in session.
				if( str_attrId.equals( "KEY_ALGORITHMS" ) )
				{
					// Every stored key algorithm code goes into the form array, but only codes
					// that have a label reach the session list; for example "RSA2048,ECDSA256"
					// shows "RSA (2048 bits)" and "ECDSA (256 bits)".
					if( obj_verificationProfileAttribute.getAttributeValue() != null )
					{
						String str_keyAlgorithms = obj_verificationProfileAttribute.getAttributeValue();
						m_objLogManager.logDebug( "Key Algorithms in database : " + str_keyAlgorithms );
						String[] strArr_keyAlgorithms = str_keyAlgorithms.split( "," );
						m_objManageVerificationProfilesForm.setKeyAlgorithms( strArr_keyAlgorithms );
						List lst_keyAlgorithms = new ArrayList();
						for( int j = 0; j < strArr_keyAlgorithms.length; j++ )
						{
							String str_lable = this.getKeyAlgorithmLabel( strArr_keyAlgorithms[j] );
							if( str_lable != null )
							{
								lst_keyAlgorithms.add( new ASC_LabelValueBean( str_lable, strArr_keyAlgorithms[j] ) );
							}
						}
						obj_session.removeAttribute( "key_algo_in_session" );
						obj_session.setAttribute( "key_algo_in_session", lst_keyAlgorithms );
					}
				}
			}
			// When no hash algorithm for non-registered CA OCSP requests was stored, or it was
			// empty, the form receives this fixed OID string as its default.
			if( m_objManageVerificationProfilesForm.getNonRegisteredCaHashAlgo() == null || m_objManageVerificationProfilesForm.getNonRegisteredCaHashAlgo().equals( "" ) )
			{
				m_objManageVerificationProfilesForm.setNonRegisteredCaHashAlgo( "2.16.840.1.101.3.4.2.1" );
			}

			// Setting the last selected signature of each type.
			if( m_objManageVerificationProfilesForm.getSelectedPDFSignatures() != null && m_objManageVerificationProfilesForm.getSelectedPDFSignatures().length > 0 )
			{
				// Each selection array holds a level and all lower levels with the highest last,
				// so expanding its last element gives the same array again; for example [PDF_SIG,
				// PDF_SIG_TS] expands from PDF_SIG_TS back to [PDF_SIG, PDF_SIG_TS], which is
				// copied into selectedPDFSig.
				m_objManageVerificationProfilesForm.setSelectedPDFSig( getPdfSignatureValues( m_objManageVerificationProfilesForm.getSelectedPDFSignatures()[m_objManageVerificationProfilesForm.getSelectedPDFSignatures().length - 1] ) );
			}
			if( m_objManageVerificationProfilesForm.getSelectedPadesSignatures() != null && m_objManageVerificationProfilesForm.getSelectedPadesSignatures().length > 0 )
			{
				m_objManageVerificationProfilesForm.setSelectedPadesSig( getPdfSignatureValues( m_objManageVerificationProfilesForm.getSelectedPadesSignatures()[m_objManageVerificationProfilesForm.getSelectedPadesSignatures().length - 1] ) );
			}
			if( m_objManageVerificationProfilesForm.getSelected_CMS_Signatures() != null && m_objManageVerificationProfilesForm.getSelected_CMS_Signatures().length > 0 )
			{
				m_objManageVerificationProfilesForm.setSelectedCMSSignatures( getFileSignatureValues( m_objManageVerificationProfilesForm.getSelected_CMS_Signatures()[m_objManageVerificationProfilesForm.getSelected_CMS_Signatures().length - 1] ) );
			}
			if( m_objManageVerificationProfilesForm.getSelectedXmlSignatures() != null && m_objManageVerificationProfilesForm.getSelectedXmlSignatures().length > 0 )
			{
				m_objManageVerificationProfilesForm.setSelectedXmlSig( getXmlSignatureValues( m_objManageVerificationProfilesForm.getSelectedXmlSignatures()[m_objManageVerificationProfilesForm.getSelectedXmlSignatures().length - 1] ) );
			}
			// S/MIME has a single level, so its first element is used instead of the last.
			if( m_objManageVerificationProfilesForm.getSelectedSMIMESignatures() != null && m_objManageVerificationProfilesForm.getSelectedSMIMESignatures()[0] != null )
			{
				m_objManageVerificationProfilesForm.setSelectedSMIMESig( getSmimeSignatureValues( m_objManageVerificationProfilesForm.getSelectedSMIMESignatures()[0] ) );
			}

			// Setting trust anchors in session.
			String strProfileId = m_objManageVerificationProfilesForm.getSelectedProfileId();
			// When the profile has trust anchors of its own, they become the selected list and
			// form selection, and the other anchors for the profile fill the available list. When
			// it has none, both lists are removed and every trust anchor is placed under
			// "list_availableTrustAnchors".
			List listTrustAnchors = obj_DAO.getSelectedVerProfileTrustAnchors( strProfileId );
			List list_selectedTrustAnchors = null;
			List list_availableTrustAnchors = null;
			if( listTrustAnchors != null && listTrustAnchors.size() > 0 )
			{
				list_selectedTrustAnchors = this.fillListTrustAnchors( listTrustAnchors );
				m_objManageVerificationProfilesForm.setSelectedTrustAnchors( this.fillSelectedValues( listTrustAnchors ) );
				obj_session.setAttribute( "list_SelectedTrustAnchors", list_selectedTrustAnchors );

				listTrustAnchors = obj_DAO.getTrustAnchors( strProfileId );
				if( listTrustAnchors != null && listTrustAnchors.size() > 0 )
				{
					list_availableTrustAnchors = this.fillListTrustAnchors( listTrustAnchors );
					obj_session.setAttribute( "list_availableTrustAnchors", list_availableTrustAnchors );
				}
			}
			else
			{
				obj_session.removeAttribute( "list_availableTrustAnchors" );
				obj_session.removeAttribute( "list_SelectedTrustAnchors" );
				listTrustAnchors = obj_DAO.getAllTrustAnchors();
				if( listTrustAnchors != null && listTrustAnchors.size() > 0 )
				{
					list_selectedTrustAnchors = this.fillListTrustAnchors( listTrustAnchors );
					obj_session.setAttribute( "list_availableTrustAnchors", list_selectedTrustAnchors );
				}
			}

			// Retrieving OCSP and XKMS request signing certificates and putting them into session.
			Map map_objOcspRequestSignCertList = obj_DAO.getXkmsCertificates( "OCSP_REQUEST_SIGNING" );
			// Same rule as in initInsert: the OCSP signing certificate map is stored when it has
			// entries and removed otherwise.
			if( map_objOcspRequestSignCertList != null && !map_objOcspRequestSignCertList.isEmpty() )
			{
				obj_session.removeAttribute( "ca_ocsprequestsigncert_list" );
				obj_session.setAttribute( "ca_ocsprequestsigncert_list", map_objOcspRequestSignCertList );
			}
			else
			{
				obj_session.removeAttribute( "ca_ocsprequestsigncert_list" );
			}

			List list_certAliasPurposeXKMSRequestSigning = obj_DAO.getServiceCertificatesList( "XKMS_REQUEST_SIGNING" );
			// "signcert_list" is set only when XKMS signing certificates exist; when there are
			// none, any earlier "signcert_list" in the session stays as it was.
			if( list_certAliasPurposeXKMSRequestSigning != null && list_certAliasPurposeXKMSRequestSigning.size() > 0 )
			{
				obj_session.removeAttribute( "XKMS_REQUEST_SIGNING" );
				obj_session.setAttribute( "signcert_list", list_certAliasPurposeXKMSRequestSigning );
			}
			
			
			// All timestamping authorities are read as address/ID pairs, in the same shape as in
			// initInsert.
			ArrayList availableTsas = new ArrayList();
			List tsa_list = obj_DAO.getAllRecords( TimeStampingAuthority.class );
			for( Iterator a_it = tsa_list.iterator(); a_it.hasNext(); )
			{
				TimeStampingAuthority obj_tsa = ( TimeStampingAuthority ) a_it.next();
				ASC_LabelValueBean obj_lb = new ASC_LabelValueBean( obj_tsa.getAddress(), obj_tsa.getId() + "" );
				availableTsas.add( obj_lb );
			}
			
			// The profile's linked authorities become both the selected session list and the
			// form's selectedTsas, whose entries are the authority IDs as text in the set's
			// iteration order; the array is sized to the set so every slot is filled.
			Set set_tsaList = obj_verificationProfile.getVerificationTimeStampProfiles();
			ASC_LabelValueBean objLbTsa = null;
			ArrayList lbTargetTsa = new ArrayList();
		
			String selectedTsas[] = new String[set_tsaList.size()];
			
			int i_tsaCount = 0;
			for( Iterator it = set_tsaList.iterator(); it.hasNext(); )
			{
				VerificationTimeStampProfile obj_tsa = (VerificationTimeStampProfile) it.next();
				objLbTsa = new ASC_LabelValueBean(obj_tsa.getTimeStampingAuthority().getAddress(), obj_tsa.getComp_id().getTimeStampingAuthorityId() + "");
				lbTargetTsa.add(objLbTsa);
				selectedTsas[i_tsaCount++] =objLbTsa.getValue();
			}
			m_objManageVerificationProfilesForm.setSelectedTsas(selectedTsas);

			if( lbTargetTsa != null && lbTargetTsa.size() > 0 )
			{
				obj_session.setAttribute( "m_sessionSelectedTsas", lbTargetTsa );
			}
			
			if( availableTsas != null && availableTsas.size() > 0 )
			{
				// The full authority list and the selected one are passed to
				// makeAvailableItemsList, and its result is published as the available list;
				// nothing is stored when no authority exists.
				obj_session.setAttribute( "m_sessionAvailableTsas", makeAvailableItemsList ( availableTsas, lbTargetTsa ) );
			}
			
			//Collection page variables
			this.pageMap.put("Page0","Page0");
			// An existing profile may open every page, so Page0 to Page8 are all added before the
			// map is stored in the session.
			this.pageMap.put("Page1","Page1");
			this.pageMap.put("Page2","Page2");
			this.pageMap.put("Page3","Page3");
			this.pageMap.put("Page4","Page4");
			this.pageMap.put("Page5","Page5");
			this.pageMap.put("Page6","Page6");
			this.pageMap.put("Page7","Page7");
			this.pageMap.put("Page8","Page8");
			obj_session.setAttribute("PageMap",this.pageMap);
			
			// chkMode "load" makes processPage and pageOnClick run their name-clash checks without
			// the insert-mode field resets; mode "update" marks the form as editing a stored
			// profile.
			m_objManageVerificationProfilesForm.setChkMode( "load" );
			m_objManageVerificationProfilesForm.setMode( "update" );
			
			// The validation mode is decided last, from the XKMS provider address alone,
			// overriding whatever the attribute rows set: non-null gives PEER_SERVER and null
			// gives LOCAL_NON_REG_CA.
			if(m_objManageVerificationProfilesForm.getXkmsProviderAddress() != null)
			{
				m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "PEER_SERVER" );
			}
			else
			{
				m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation( "LOCAL_NON_REG_CA" );
			}
			m_strBeforeStateXML = null;
			// The form as loaded is serialised with ASC_BeanToXML and kept as the before-state
			// that update() passes to processUpdate.
			m_strBeforeStateXML = ASC_BeanToXML.createXML( m_objManageVerificationProfilesForm, new ASC_ObjectHandlerImpl() );
			
		}
		catch( Exception e )
		{
			throw e;
		}
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
			// The licence flags are refreshed in the finally block, so they are stored even when
			// loading the profile fails.
			boolean b_pkcs7Allowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE", "PKCS7");
			boolean b_pdfAllowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE", "PDF");
			boolean b_xmlAllowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE", "XML");
			boolean b_officeAllowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE", "MS_OFFICE");
			boolean b_longTermAllowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE", "LONGTERM_SIGNATURES");
			boolean b_historicalAllowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE", "HISTORICAL_VALIDATION");
			boolean b_smimeAllowed = ASC_LicensingManager.isSubModuleEnabled("VERIFICATION_SERVICE", "SMIME");
			
			obj_session.setAttribute("VERIFICATION_PKCS7_ALLOWED", String.valueOf(b_pkcs7Allowed));
			obj_session.setAttribute("VERIFICATION_PDF_ALLOWED", String.valueOf(b_pdfAllowed));
			obj_session.setAttribute("VERIFICATION_XML_ALLOWED", String.valueOf(b_xmlAllowed));
			obj_session.setAttribute("VERIFICATION_MS_OFFICE_ALLOWED", String.valueOf(b_officeAllowed));
			obj_session.setAttribute("VERIFICATION_LONG_TERM_ALLOWED", String.valueOf(b_longTermAllowed));
			obj_session.setAttribute("VERIFICATION_HISTORICAL_ALLOWED", String.valueOf(b_historicalAllowed));
			obj_session.setAttribute("VERIFICATION_SMIME_ALLOWED", String.valueOf(b_smimeAllowed));
		}
		return "update";
	}

    /**
     * In After Clicking on ManageVerificationProfile link, first page is shown to user
     * @return Page1 if the profile name is already used by another profile, otherwise the current page
     * @throws Exception
     */
    public String pageOnClick() throws Exception {
        HttpSession obj_session = request.getSession(false);
        if (m_objManageVerificationProfilesForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
        } else if (m_objManageVerificationProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
        }
        // LDAP addresses posted on the form are rebuilt into the session list; fillList copies the
        // Arrays.asList view into a new list of label/value pairs.
        String[] str_arrLdapAddress = m_objManageVerificationProfilesForm.getLdapAddresses();
        if (str_arrLdapAddress != null && str_arrLdapAddress.length > 0) {
            List list_ldapAddress = Arrays.asList(str_arrLdapAddress);
            request.getSession(false).removeAttribute("m_sessionLdapAddress");
            list_ldapAddress = fillList(list_ldapAddress);
            request.getSession(false).setAttribute("m_sessionLdapAddress", list_ldapAddress);
        }
        String strChkMode = m_objManageVerificationProfilesForm.getChkMode();
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        try {
            // Only while editing a stored profile are the full hash and key algorithm option lists
            // published under the "_available" keys and the name checked; other modes go straight
            // to the current page.
            if ((strChkMode != null) && (strChkMode.equals("load"))) {				
                List lst_hashAlgorithms_available = new ArrayList();
                String[] strArr_hashAlgorithms = { "SHA1", "SHA224", "SHA256", "SHA384", "SHA512", "RipeMD128",
                        "RipeMD160", "RipeMD256", "MD5" };
                for (int j = 0; j < strArr_hashAlgorithms.length; j++) {
                    lst_hashAlgorithms_available.add(new ASC_LabelValueBean(strArr_hashAlgorithms[j],
                            strArr_hashAlgorithms[j]));
                }
                obj_session.removeAttribute("hash_algo_in_session_available");
                obj_session.setAttribute("hash_algo_in_session_available", lst_hashAlgorithms_available);
                List lst_keyAlgorithms_available = new ArrayList();
                String[] strArr_keyAlgorithms = { "RSA1024", "RSA2048", "RSA3072", "RSA4096", "ECDSA192", "ECDSA224",
                        "ECDSA256", "ECDSA384", "ECDSA521" };
                for (int j = 0; j < strArr_keyAlgorithms.length; j++) {
                    String str_lable = getKeyAlgorithmLabel(strArr_keyAlgorithms[j]);
                    if (str_lable == null) {
                        continue;
                    }
                    lst_keyAlgorithms_available.add(new ASC_LabelValueBean(str_lable, strArr_keyAlgorithms[j]));
                }
                obj_session.removeAttribute("key_algo_in_session_available");
                obj_session.setAttribute("key_algo_in_session_available", lst_keyAlgorithms_available);
                VerificationProfile objVerificationProfile = obj_consoleDAO.loadVerificationProfileByName(m_objManageVerificationProfilesForm.getVerificationProfileName());
                // The ID comparison ignores case, so the profile being edited may keep its own
                // name; only a different profile with the same name sends the user to Page1 with
                // message 02029.
                if ((objVerificationProfile != null)
                        && (!objVerificationProfile.getId().equalsIgnoreCase(m_objManageVerificationProfilesForm
                                .getVerificationProfileID()))) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02029");
                    return "Page1";
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }
        return m_objManageVerificationProfilesForm.getCurrentPage();
        
    }

    /**
     * Method to navigate from one page to another of this page
     * @return next page
     * @throws Exception
     */
    public String processPage() throws Exception {
        HttpSession obj_session = request.getSession(false);
        // The form validates itself again here and adds any errors to this action.
        m_objManageVerificationProfilesForm.validate(this, request.getSession(false));
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        try {
            // HMAC warnings are queued only while editing a stored profile.
            if (m_objManageVerificationProfilesForm.getChkMode() != null) {
                if (m_objManageVerificationProfilesForm.getChkMode().equals("load")) {
                    if (m_objManageVerificationProfilesForm.getHmac().equals("TAMPERED")) {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE","manage.warning.hmac");
                    } else if (m_objManageVerificationProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE","manage.warning.hmac.unavailable");
                    }
                }
            }
            // Moving to Page2 while editing or inserting checks the name against other profiles; a
            // clash queues 02029 and redisplays the current page without advancing. Duplicate mode
            // skips this check.
            if ((m_objManageVerificationProfilesForm.getChkMode() != null)
                    && (m_objManageVerificationProfilesForm.getChkMode().equals("load") || m_objManageVerificationProfilesForm	
                            .getChkMode().equals("insert"))
                    && (m_objManageVerificationProfilesForm.getNextPage().equalsIgnoreCase("Page2"))) {

                VerificationProfile objVerificationProfile = obj_consoleDAO.loadVerificationProfileByName(m_objManageVerificationProfilesForm.getVerificationProfileName());
                if ((objVerificationProfile != null)
                        && (!objVerificationProfile.getId().equalsIgnoreCase(m_objManageVerificationProfilesForm
                                .getVerificationProfileID()))) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02029");
                    return m_objManageVerificationProfilesForm.getCurrentPage();
                }
            }
            // In load, insert and duplicate modes the next page becomes the current page; any
            // other chkMode leaves it unchanged.
            if (m_objManageVerificationProfilesForm.getChkMode() != null) {
                if (m_objManageVerificationProfilesForm.getChkMode().equals("load")) {
                    m_objManageVerificationProfilesForm.setCurrentPage(m_objManageVerificationProfilesForm.getNextPage());
                } else if (m_objManageVerificationProfilesForm.getChkMode().equals("insert")) {
                    m_objManageVerificationProfilesForm.setCurrentPage(m_objManageVerificationProfilesForm.getNextPage());
                }
                else if(m_objManageVerificationProfilesForm.getChkMode().equals("duplicate")){
                	m_objManageVerificationProfilesForm.setCurrentPage(m_objManageVerificationProfilesForm.getNextPage());
                }
            }
            // The page map is read back from the session, where initInsert, initDuplicateProfile
            // or load left it; menuController then adds the page after the next one, and the map
            // is stored again.
            pageMap = (HashMap) obj_session.getAttribute("PageMap");
            this.menuController(m_objManageVerificationProfilesForm);
            obj_session.setAttribute("PageMap", pageMap);
            // Only new profiles get these resets: entering a page sets that page's fields and
            // session lists back to their defaults, so choices made on an earlier visit to the
            // same page are discarded.
            if ((m_objManageVerificationProfilesForm.getChkMode() != null)
                    && (m_objManageVerificationProfilesForm.getChkMode().equals("insert"))
                    && (!m_objManageVerificationProfilesForm.getChkMode().equals("load"))) {
                if (m_objManageVerificationProfilesForm.getNextPage().equalsIgnoreCase("Page2")) {
                    // Entering Page2 clears the trust anchor choices, the auto-trust option and
                    // the available trust anchor list.
                    obj_session.removeAttribute("list_availableTrustAnchors");
                    m_objManageVerificationProfilesForm.setTrustAnyNewAuthorities(false);
                    m_objManageVerificationProfilesForm.setAvailableTrustAnchors(null);
                    m_objManageVerificationProfilesForm.setSelectedTrustAnchors(null);
                } else if (m_objManageVerificationProfilesForm.getNextPage().equalsIgnoreCase("Page3")) {
                    // Entering Page3 clears every signature type, level selection and signature
                    // policy OID list.
                    obj_session.removeAttribute("m_sessionCmsPolicy");
                    obj_session.removeAttribute("m_sessionXmlPolicy");
                    m_objManageVerificationProfilesForm.setTypePdf(false);
                    m_objManageVerificationProfilesForm.setSelectedPDFSignatures(null);
                    m_objManageVerificationProfilesForm.setSelectedPadesSignatures(null);
                    m_objManageVerificationProfilesForm.setTypeCMS(false);
                    m_objManageVerificationProfilesForm.setSelected_CMS_Signatures(null);
                    m_objManageVerificationProfilesForm.setSelected_PKCS_Signatures(false);
                    m_objManageVerificationProfilesForm.setTypeXmldSig(false);
                    m_objManageVerificationProfilesForm.setSelectedXmlSig(null);
                    m_objManageVerificationProfilesForm.setTypePKCS7(false);
                    m_objManageVerificationProfilesForm.setTypeSmime(false);
                    m_objManageVerificationProfilesForm.setEpesSig(false);
                    m_objManageVerificationProfilesForm.setXmlSigEpes(false);
                    m_objManageVerificationProfilesForm.setCmsPolicyOID(null);
                    m_objManageVerificationProfilesForm.setCmsSigPolicyOIDs(null);
                    m_objManageVerificationProfilesForm.setPadesSigPolicyOIDs(null);
                    m_objManageVerificationProfilesForm.setXmlPolicyOID(null);
                    m_objManageVerificationProfilesForm.setXmlSigPolicyOIDs(null);
                    m_objManageVerificationProfilesForm.setSelected_PKCS_Signatures(false);
                    m_objManageVerificationProfilesForm.setSelectedSMIMESignatures(null);
                } else if (m_objManageVerificationProfilesForm.getNextPage().equalsIgnoreCase("Page4")) {
                    String[] str_arrLdapAddress = m_objManageVerificationProfilesForm.getLdapAddresses();
                    // locallyConfiguredLDAP records whether addresses were posted before they are
                    // cleared, and path building goes back to UPTO_ROOT_CA.
                    if (str_arrLdapAddress != null && str_arrLdapAddress.length > 0) {
                        m_objManageVerificationProfilesForm.setLocallyConfiguredLDAP(true);
                    } else {
                        m_objManageVerificationProfilesForm.setLocallyConfiguredLDAP(false);
                    }
                    m_objManageVerificationProfilesForm.setLdapAddresses(null);
                    m_objManageVerificationProfilesForm.setBuildAndValidateRegCACert("UPTO_ROOT_CA");
                } else if (m_objManageVerificationProfilesForm.getNextPage().equalsIgnoreCase("Page5")) {
                    String[] str_arrLdapAddress = m_objManageVerificationProfilesForm.getLdapAddresses();
                    // Entering Page5 republishes any posted LDAP addresses, then resets the
                    // certificate checks and OCSP settings; the response timeout becomes 10 and
                    // the clock tolerance 100.
                    if (str_arrLdapAddress != null && str_arrLdapAddress.length > 0) {
                        m_objManageVerificationProfilesForm.setLocallyConfiguredLDAP(true);
                        List list_ldapAddress = Arrays.asList(str_arrLdapAddress);
                        obj_session.removeAttribute("m_sessionLdapAddress");
                        list_ldapAddress = fillList(list_ldapAddress);
                        obj_session.setAttribute("m_sessionLdapAddress", list_ldapAddress);
                    }
                    obj_session.removeAttribute("m_sessionTargetAdd");
                    obj_session.removeAttribute("m_sessionCertPolicy");
                    m_objManageVerificationProfilesForm.setInhibitPolicyMapping(false);
                    m_objManageVerificationProfilesForm.setRequireExplicitPolicy(false);
                    m_objManageVerificationProfilesForm.setInhibitAnyPolicy(false);
                    m_objManageVerificationProfilesForm.setCertPolicyOID(false);
                    m_objManageVerificationProfilesForm.setPermittedSN(false);
                    m_objManageVerificationProfilesForm.setExcludedSN(false);
                    m_objManageVerificationProfilesForm.setKeyUsageExtChecks(null);
                    m_objManageVerificationProfilesForm.setOcspResponderAddress(null);
                    m_objManageVerificationProfilesForm.setAddNonceExt(false);
                    m_objManageVerificationProfilesForm.setAddServiceLocatorExt(false);
                    m_objManageVerificationProfilesForm.setSignRequest(false);
                    m_objManageVerificationProfilesForm.setSigningCertificate(null);
                    m_objManageVerificationProfilesForm.setCheckResponderRevocation(false);
                    m_objManageVerificationProfilesForm.setOcspResponderAuthCA(false);
                    m_objManageVerificationProfilesForm.setResponseTimeout(10);
                    m_objManageVerificationProfilesForm.setOcspClockTolerance(100);
                    m_objManageVerificationProfilesForm.setKeyUsageExt(false);
                    m_objManageVerificationProfilesForm.setBasicConstraintExt(false);
                    m_objManageVerificationProfilesForm.setCertPolicyOID(false);
                    m_objManageVerificationProfilesForm.setCertPolicyOIDs(null);
                    m_objManageVerificationProfilesForm.setCertificatePolicyExt(false);
                } else if (m_objManageVerificationProfilesForm.getNextPage().equalsIgnoreCase("Page6")) {
                    // Entering Page6 resets the advanced settings: local validation, current-time
                    // verification, zero grace period and quality levels, embedded validation data
                    // allowed, and a target list of AIA followed by CDP.
                    m_objManageVerificationProfilesForm.setXkmsServerORLocalValidation("LOCAL_NON_REG_CA");
                    m_objManageVerificationProfilesForm.setVerifySignatureTime("CURRENT_TIME");
                    m_objManageVerificationProfilesForm.setSignatureGracePeriod(0);
                    m_objManageVerificationProfilesForm.setMinimumCertQualityLevel(0);
                    m_objManageVerificationProfilesForm.setMinimumIndependentAssurance(0);
                    m_objManageVerificationProfilesForm.setMinimumHashQualityLevel(0);
                    m_objManageVerificationProfilesForm.setMinimumPkQualityLevel(0);
                    m_objManageVerificationProfilesForm.setAllowOverrideParameters(false);
                    m_objManageVerificationProfilesForm.setAllowHistoricalVerReq(false);
                    m_objManageVerificationProfilesForm.setAllowLongTermWithoutTST(false);
                    m_objManageVerificationProfilesForm.setAllowCurrentTimeVerification(false);
                    m_objManageVerificationProfilesForm.setAllowUseEmbeddedValidationDataAtCurrentTime(true);
                    ArrayList nonRegCAsTargetList = new ArrayList();
                    String strTargetSecAddressText = "OCSP (using AIA extension)";
                    ASC_LabelValueBean objLbTargetBean = new ASC_LabelValueBean(strTargetSecAddressText,
                            "AIA");
                    nonRegCAsTargetList.add(objLbTargetBean);
                    strTargetSecAddressText = "CRLs (using CDP extension)";
                    objLbTargetBean = new ASC_LabelValueBean(strTargetSecAddressText,
                            "CDP");
                    nonRegCAsTargetList.add(objLbTargetBean);
                    obj_session.removeAttribute("m_sessionTargetAdd");
                    request.getSession(false).setAttribute("m_sessionTargetAdd", nonRegCAsTargetList);
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }
        // The result is the page asked for, which in load, insert and duplicate modes is also the
        // page now marked current.
        return m_objManageVerificationProfilesForm.getNextPage();
    }

	/**
	 * This method is used to set session objects according to selected menu item.
	 */
	public void menuController(ASC_Form form) {
		// Going to a page makes the page after it reachable.
		if (m_objManageVerificationProfilesForm.getNextPage().equalsIgnoreCase("Page2")) {
			// For example, nextPage "Page3" adds Page4, while Page8 or any name outside Page2 to
			// Page7 adds nothing; a key already present is overwritten with the same value.
			pageMap.put("Page3", "Page3");
		} else if (m_objManageVerificationProfilesForm.getNextPage().equalsIgnoreCase("Page3")) {
			pageMap.put("Page4", "Page4");
		} else if (m_objManageVerificationProfilesForm.getNextPage().equalsIgnoreCase("Page4")) {
			pageMap.put("Page5", "Page5");
		} else if (m_objManageVerificationProfilesForm.getNextPage().equalsIgnoreCase("Page5")) {
			pageMap.put("Page6", "Page6");
		} else if (m_objManageVerificationProfilesForm.getNextPage().equalsIgnoreCase("Page6")) {
			pageMap.put("Page7", "Page7");
		} else if (m_objManageVerificationProfilesForm.getNextPage().equalsIgnoreCase("Page7")) {
			pageMap.put("Page8", "Page8");
		}

		// Finally make a attribute of these managed pages in session
		request.getSession(false).setAttribute("PageMap", pageMap);

	}

	/**
	 * Calls Method to Test Ocsp Url
	 * 
	 * @return String .
	 * @throws Exception
	 */
	public String testOcspResponder() throws Exception {
		HttpSession obj_session = request.getSession(false);
		// ServiceURL and service are replaced in the session before the test thread starts; the
		// thread receives the form, the "urlAddress" parameter and the session, and this request
		// returns "test_url" without waiting for it.
		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL",
				m_objManageVerificationProfilesForm.getServiceURL());
		obj_session.removeAttribute("service");
		obj_session.setAttribute("service", request.getParameter("service"));

		ASC_TestingOcspUrlThread objTestingOcspUrlThread = new ASC_TestingOcspUrlThread(
				m_objManageVerificationProfilesForm, request.getParameter("urlAddress"), obj_session);
		objTestingOcspUrlThread.start();

		return "test_url";
	}

	/**
	 * Calls Method to Test Ldap Url
	 * 
	 * @return String .
	 * @throws Exception
	 */
	public String testLdapResponder() throws Exception {
		HttpSession obj_session = request.getSession(false);
		// Same steps as testOcspResponder, with the LDAP test thread.
		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL",
				m_objManageVerificationProfilesForm.getServiceURL());
		obj_session.removeAttribute("service");
		obj_session.setAttribute("service", request.getParameter("service"));

		ASC_TestingLdapUrlThreadNew objTestingLdapUrlThread = new ASC_TestingLdapUrlThreadNew(
				m_objManageVerificationProfilesForm, request.getParameter("urlAddress"), obj_session);
		objTestingLdapUrlThread.start();

		return "test_url";
	}

	/**
	 * Handles Update Requests.
	 * 
	 * @return String Forwarding to the targeted Action/JSP.
	 * @throws Exception 
	 */
	public String update() throws Exception {
		// Same token gate as insert: a failing request returns "notAuthorized" before any check or
		// write.
		if (!isValidToken()) return "notAuthorized";
		
		HttpSession obj_session = request.getSession(false);

		// If any hmac is fail show this warning message on top
		// of Load or Search page .
		if (m_objManageVerificationProfilesForm.getHmac().equals("TAMPERED")) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
					"manage.warning.hmac");
		} else if (m_objManageVerificationProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
					"manage.warning.hmac.unavailable");
		}


		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		// The ID comparison ignores case, as in pageOnClick; a clash sends the user to Page1 with
		// 02029 before anything is saved.
		try {
			// a profile with the same name must not exist under another ID
			VerificationProfile obj_profile = obj_DAO.loadVerificationProfileByName(m_objManageVerificationProfilesForm
				.getVerificationProfileName());
			
			if (obj_profile != null && 
					!obj_profile.getId().equalsIgnoreCase(m_objManageVerificationProfilesForm.getVerificationProfileID())) {
				ASC_WebUtil
					.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02029");
				return "Page1";
			}
			
			// setting check box value / selected list values in the from object bean
			m_objManageVerificationProfilesForm.setSelectedPDFSig(m_objManageVerificationProfilesForm
				.getSelectedPDFSignatures());
			m_objManageVerificationProfilesForm.setSelectedPadesSig(m_objManageVerificationProfilesForm
				.getSelectedPadesSignatures());
			m_objManageVerificationProfilesForm
					.setSelectedCMSSignatures(m_objManageVerificationProfilesForm.getSelected_CMS_Signatures());
			m_objManageVerificationProfilesForm
					.setSelectedXmlSig(m_objManageVerificationProfilesForm.getSelectedXmlSignatures());
			m_objManageVerificationProfilesForm.setSelectedSMIMESig(m_objManageVerificationProfilesForm
				.getSelectedSMIMESignatures());	
			
		} catch (Exception e) {
			throw e;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		
		// Timestamping authority names are derived exactly as in insert, from the session's
		// selected list followed by its available list.
		if (m_objManageVerificationProfilesForm.isAllowSignatureUpgrade()) {
			if (m_objManageVerificationProfilesForm.getSelectedTsas() != null
					&& m_objManageVerificationProfilesForm.getSelectedTsas().length > 0) {
				List list_selTimestampAuths = (List) obj_session
						.getAttribute("m_sessionSelectedTsas");
				List list_avlTimestampAuths = (List) obj_session
						.getAttribute("m_sessionAvailableTsas");
				List list_finalList = new ArrayList();

				if (list_selTimestampAuths != null && list_selTimestampAuths.size() > 0) {
					list_finalList.addAll(list_selTimestampAuths);
				}
				if (list_avlTimestampAuths != null && list_avlTimestampAuths.size() > 0) {
					list_finalList.addAll(list_avlTimestampAuths);
				}

				m_objManageVerificationProfilesForm.setSelectedTsasNames(
						getLables(list_finalList, m_objManageVerificationProfilesForm.getSelectedTsas()));
			}
		} else {
			m_objManageVerificationProfilesForm.setSelectedTsasNames(null);
		}

		// The update goes through processUpdate with operation "UPDATE" and, as its before-state,
		// m_strBeforeStateXML, the field that load() fills with the form snapshot.
		int result = processUpdate(
				"ADSS.Module.VERIFICATION_SERVICE",
				"ADSS.SubModule.VERIFICATION_SERVICE.PROFILES", 
				"update".toUpperCase(), 
				m_objManageVerificationProfilesForm,
				(String) obj_session.getAttribute("user"), 
				new Date(), 
				m_strBeforeStateXML, 
				request);

		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
					"verification.service.success.update.deleted");
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
					"02018");
		}
		// Incase of Dual Control Message will display on page
		// in case of error Message wil Display on page.
		if (obj_session.getAttribute("warning_message") != null
				&& result != OPERATION_FAILED) {
			// A "warning_message" in the session is removed unless the update failed; after a
			// failure it stays in the session.
			obj_session.removeAttribute("warning_message");
		}
		
		return "moveToList";
	}

	/**
	 * This method resets the search form for searching.
	 * 
	 * @return String Forwarding to the targeted Action/JSP.
	 * @throws Exception Exception object.
	 */
	public String initSearch() throws Exception {
		// Both the profile fields and the search fields are blanked so that the search page opens
		// empty; reset() then runs on the form.
		m_objManageVerificationProfilesForm.setMethod("list");
		m_objManageVerificationProfilesForm.setVerificationProfileName("");
		m_objManageVerificationProfilesForm.setVerificationProfileID("");
		m_objManageVerificationProfilesForm.setStatus("");
		m_objManageVerificationProfilesForm.setSignatureType("");
		m_objManageVerificationProfilesForm.setEpesSig(false);
		m_objManageVerificationProfilesForm.setSearchVerificationProfileName("");
		m_objManageVerificationProfilesForm.setSearchVerificationProfileID("");
		m_objManageVerificationProfilesForm.setSearchStatus("");
		m_objManageVerificationProfilesForm.setSearchSignatureType("");
		m_objManageVerificationProfilesForm.setSearchEpesSig(false);

		m_objManageVerificationProfilesForm.reset();
		return "search";
	}

	/**
	 * This method prepares the list of profiles for listing.
	 * 
	 * @return String Forwarding to the targeted Action/JSP.
	 * @throws Exception Exception object.
	 */
	public String initList() throws Exception {
		// Same as list() except that reset() also runs on the form before searching.
		HttpSession obj_session = request.getSession(false);
		obj_session.removeAttribute("PageMap");

		// if sorted column and sorted order is already selected by the user
		if (request.getParameter("sortColumn") != null) {
			m_objManageVerificationProfilesForm.setSortedColumn(request.getParameter("sortColumn"));
		}
		if (request.getParameter("sortOrder") != null) {
			m_objManageVerificationProfilesForm.setSortedOrder(request.getParameter("sortOrder"));
		}

		m_objManageVerificationProfilesForm.reset();
		doSearch();
		return "list";
	}

	/**
	 * This method prepares the list of profiles with search form values.
	 * 
	 * @return String Forwarding to the targeted Action/JSP.
	 * @throws Exception Exception object.
	 */
	public String search() throws Exception {
		doSearch();
		return "list";
	}

	/**
	 * This method is used in searching and listing.
	 * 
	 * @throws Exception Exception object.
	 */
	private void doSearch() throws Exception {
		// Builds the listing that the "list" result reads from "listVerificationProfileData".
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		Criteria obj_criteria;
		List<VerificationProfile> list_verificationProfiles = null;

		try {
			// set session attributes to be used in page view
			HttpSession obj_session = request.getSession(false);
			// The old listing is removed first, so an empty search result leaves no attribute at
			// all.
			obj_session.removeAttribute("listVerificationProfileData");

			// The DAO builds the search criteria from the form, and processPagingTraverse applies
			// the form's paging to them before any order is added.
			obj_criteria = obj_consoleDAO.getVerificationServiceProfileSearchCriteria(
					m_objManageVerificationProfilesForm);
			processPagingTraverse(m_objManageVerificationProfilesForm, obj_criteria);
			//
			// Set Sorting attribute from the form.
			//
			if (!ASC_Util.isNullOrEmpty(m_objManageVerificationProfilesForm.getSortedColumn())) {
				// String.matches treats "vp.status" as a regular expression over the whole value.
				// When it matches, the order added is on vp.id: "asc" ignoring case sorts
				// ascending and any other order value sorts descending; other sort columns add no
				// order here.
				if (m_objManageVerificationProfilesForm.getSortedColumn().matches("vp.status")) {
					obj_criteria.addOrder("asc".equalsIgnoreCase(
							m_objManageVerificationProfilesForm.getSortedOrder()) ? Order.asc("vp.id") : Order
							.desc("vp.id"));
				}
			}
			// Getting list of Objects form database.
			List list_newData = getRecordsList(m_objManageVerificationProfilesForm, obj_criteria);

			// Rows come back either as VerificationProfile entities or as Object[] tuples; in the
			// tuple case every VerificationProfile inside each tuple is collected. Both paths turn
			// the profiles into summary forms before storing them.
			if (list_newData != null && list_newData.size() > 0) {
				if (list_newData.get(0) instanceof VerificationProfile) {
					// If object type is Verification Profile then set it to use on view page.

					list_newData = 
							getVerificationProfilesWithFullSignatureTypesForSearchRecords(list_newData);
					obj_session.setAttribute("listVerificationProfileData",
							list_newData);
				} else { // otherwise each record is an Object[], so collect
							// the Verification profile Objects from it.
					list_verificationProfiles = new ArrayList<>();
					Object[] arr_object;
					for (Object record : list_newData) {
						arr_object = (Object[]) record;
						for (Object value : arr_object) {
							if (value instanceof VerificationProfile) {
								list_verificationProfiles.add((VerificationProfile) value);
							}
						}
					}

					if (list_verificationProfiles != null && list_verificationProfiles.size() > 0) {
						list_verificationProfiles = 
								getVerificationProfilesWithFullSignatureTypesForSearchRecords(list_verificationProfiles);
						obj_session.setAttribute("listVerificationProfileData",
								list_verificationProfiles);
					}
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			// finally free all resources taken in try block
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
	}

	

	/**
	 * Calls Delete Method and refresh the current list and Put on session.
	 * 
	 * @return String.
	 * @throws Exception
	 */
	public String delete() throws Exception {
		if (!isValidToken()) return "notAuthorized";
		
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try {
			HttpSession obj_session = request.getSession(false);

			// Check if Profile in use by any client manager.
			boolean b_profileUsed = obj_DAO
				.isProfileUsedinClientManager(m_objManageVerificationProfilesForm.getVerificationProfileID());
			m_objLogManager.logDebug("Verification profile used in client manager ID: " + b_profileUsed);

			// The in-use check uses the form's verificationProfileID; a profile used by a client
			// manager is refused with 02019 and nothing changes.
			if (b_profileUsed) {
				ASC_WebUtil
						.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "02019");
				return "moveToList";
			}
			// To store page data prior to update
			load();
			// load() has just refilled the form from selectedProfileId; the snapshot it took is
			// replaced here by one built with a null object handler, and this snapshot is the
			// before-state for the DELETE operation.
			m_strBeforeStateXML = null;
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageVerificationProfilesForm, null);

			// if not in use then update the status to Deleted
			int result = processUpdate("ADSS.Module.VERIFICATION_SERVICE",
					"ADSS.SubModule.VERIFICATION_SERVICE.PROFILES", "delete".toUpperCase(),
					m_objManageVerificationProfilesForm,
					(String) obj_session.getAttribute("user"), new Date(),
					m_strBeforeStateXML, request);

			if (result == OPERATION_PENDING) {
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE",
						"dual.control.success");
			} else if (result == OPERATION_COMPLETED) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
						"verification.service.success.update.deleted");
			} else if (result == OPERATION_FAILED) {
				// A failed delete uses message 02019, the same code as the in-use refusal.
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
						"02019");
			}
		} catch (Exception e) {
			throw e;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return "moveToList";
	}

	/**
	 * Loading and viewing a service certificate.
	 * 
	 * @return String .
	 * @throws Exception
	 */
	public String viewCertificate() throws Exception {
		// The "certId" parameter is used as the service certificate alias.
		String str_alias = request.getParameter("certId");
		HttpSession m_sessionViewCertificate = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
		try {
			// Load the service certificate From Database
			ServiceCertificate obj_ServiceCertificate = obj_consoleDAO.loadServiceCertificate(str_alias);

			// When no certificate has that alias, the empty viewer is still stored, so the page
			// shows a blank viewer instead of an earlier certificate.
			if (obj_ServiceCertificate != null) {
				viewer = new ASC_CertificateViewerForm();
				viewer.loadCertificate(obj_ServiceCertificate.getCertificate());
			}
			m_sessionViewCertificate.setAttribute("certInfo", viewer);
		} catch (Exception ex) {
			// On failure the same view is returned, and certInfo is removed so no earlier
			// certificate is shown.
			m_sessionViewCertificate.removeAttribute("certInfo");
			m_objLogManager.logException("Unable to View Certificate", ex);
			return "view_certificate";
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "view_certificate";
	}

	/**
	 * Loading and viewing certificate of a trusted authority.
	 * 
	 * @return String .
	 * @throws Exception
	 */
	public String viewCertificateTrustedAuthorities() throws Exception {
		// Here "certId" is passed to getCertificate, which returns certificate text; a null result
		// stores the empty viewer, and an exception is logged before the same view result is
		// returned.
		String str_alias = request.getParameter("certId");
		HttpSession m_sessionViewCertificate = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
		try {
			// Load the certificate From Database
			String str_certificate = obj_consoleDAO.getCertificate(str_alias);

			if (str_certificate != null) {
				viewer = new ASC_CertificateViewerForm();
				viewer.loadCertificate(str_certificate);
			}
			m_sessionViewCertificate.setAttribute("certInfo", viewer);
		} catch (Exception ex) {
			m_objLogManager.logException("Unable to View Certificate", ex);
			return "view_certificate";
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "view_certificate";
	}

	/**
	 * Loading and viewing certificate of ServerUrl.
	 * 
	 * @return String .
	 * @throws Exception
	 */
	public String testServerUrl() throws Exception {
		// The "url" parameter is used as a service certificate alias; certInfo is removed first,
		// so an exception leaves no viewer in the session.
		String str_alias = request.getParameter("url");
		HttpSession m_sessionViewCertificate = request.getSession(false);
		m_sessionViewCertificate.removeAttribute("certInfo");

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
		try {
			// Load the service certificate From Database
			ServiceCertificate obj_ServiceCertificate = obj_consoleDAO.loadServiceCertificate(str_alias);

			if (obj_ServiceCertificate != null) {
				viewer = new ASC_CertificateViewerForm();
				viewer.loadCertificate(obj_ServiceCertificate.getCertificate());
			}
			m_sessionViewCertificate.setAttribute("certInfo", viewer);
		} catch (Exception ex) {
			m_objLogManager.logException("Unable to View Certificate", ex);
			return "view_certificate";
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "view_certificate";
	}

    // Prepares the dialog for adding a subject DN: the five DN fields are blanked so the dialog
    // opens empty, and the HMAC warnings are queued as on the other pages. equals is called on
    // getHmac(), so the HMAC status must be non-null.
    public String initInsertDNattributes() throws Exception {

        m_objManageVerificationProfilesForm.setSubjectCommonName(null);
        m_objManageVerificationProfilesForm.setSubjectCountry(null);
        m_objManageVerificationProfilesForm.setSubjectOrganisation(null);
        m_objManageVerificationProfilesForm.setSubjectOrganisationUnit(null);
        m_objManageVerificationProfilesForm.setEmailAddress(null);

        HttpSession obj_session = request.getSession(false);

        if (m_objManageVerificationProfilesForm.getHmac() != null) {
            m_objManageVerificationProfilesForm.setHmac(m_objManageVerificationProfilesForm.getHmac());
        }

        if (m_objManageVerificationProfilesForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
        } else if (m_objManageVerificationProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
                    "manage.warning.hmac.unavailable");
        }
        return "initInsertDNattributes";
    }

    // Rebuilds both DN session lists from the arrays posted on the form and appends the DN built
    // from the dialog fields to the list named by addEditAttributeIn, "addPermitSn" or
    // "addExcludeSn"; the other list is republished unchanged. Returns "Page6".
    public String addDNattributes() throws Exception {

        HttpSession obj_session = request.getSession(false);

        List list_permittedSubjectNames = null;
        List list_excludedSubjectNames = null;

        String str_permittedSubjectNames[] = m_objManageVerificationProfilesForm.getPermittedSubjectNames();
        String str_excludedSubjectNames[] = m_objManageVerificationProfilesForm.getExcludedSubjectNames();

        if (str_permittedSubjectNames != null && str_permittedSubjectNames.length > 0) {

            list_permittedSubjectNames = Arrays.asList(str_permittedSubjectNames);

            obj_session.removeAttribute("addPermitSn");

            // fillList copies the fixed-size Arrays.asList view into a new ArrayList, which is
            // what lets the add below succeed.
            list_permittedSubjectNames = fillList(list_permittedSubjectNames);

            if (m_objManageVerificationProfilesForm.getAddEditAttributeIn().equals("addPermitSn")) {
                list_permittedSubjectNames.add(getLabelValueObject(m_objManageVerificationProfilesForm));
            }
            obj_session.setAttribute("addPermitSn", list_permittedSubjectNames);
        } else {
            // With nothing posted, a fresh list is stored that holds only the new DN when this is
            // the target list; for example, no excluded names and target "addExcludeSn" yield a
            // one-entry list.
            list_permittedSubjectNames = new ArrayList();
            if (m_objManageVerificationProfilesForm.getAddEditAttributeIn().equals("addPermitSn")) {
                list_permittedSubjectNames.add(getLabelValueObject(m_objManageVerificationProfilesForm));
            }
            obj_session.setAttribute("addPermitSn", list_permittedSubjectNames);
        }

        if (str_excludedSubjectNames != null && str_excludedSubjectNames.length > 0) {

            list_excludedSubjectNames = Arrays.asList(str_excludedSubjectNames);

            obj_session.removeAttribute("addExcludeSn");
            list_excludedSubjectNames = fillList(list_excludedSubjectNames);

            if (m_objManageVerificationProfilesForm.getAddEditAttributeIn().equals("addExcludeSn")) {
                list_excludedSubjectNames.add(getLabelValueObject(m_objManageVerificationProfilesForm));
            }
            obj_session.setAttribute("addExcludeSn", list_excludedSubjectNames);
        } else {
            list_excludedSubjectNames = new ArrayList();
            if (m_objManageVerificationProfilesForm.getAddEditAttributeIn().equals("addExcludeSn")) {
                list_excludedSubjectNames.add(getLabelValueObject(m_objManageVerificationProfilesForm));
            }
            obj_session.setAttribute("addExcludeSn", list_excludedSubjectNames);
        }
        // removedItems is cleared, and the policy OID and key usage lists are republished from the
        // form through setUpdatedData.
        m_objManageVerificationProfilesForm.setRemovedItems("");
        setUpdatedData(m_objManageVerificationProfilesForm, request);

        return "Page6";
    }

    // For an edit, the DN string in previousDNattributes is split back into the dialog fields by
    // setDNAttributes; for example "CN=Test,O=Org" fills the common name and organisation and
    // blanks the rest. Any other addEditAttributeIn value leaves the fields as they are.
    public String initUpdateDNattributes() throws Exception {

        if (m_objManageVerificationProfilesForm.getAddEditAttributeIn().equals("editPermitSn")) {
            m_objLogManager.logDebug(
                    " ######## Previous DN Attributes " + m_objManageVerificationProfilesForm.getPreviousDNattributes());
            m_objManageVerificationProfilesForm = setDNAttributes(m_objManageVerificationProfilesForm,
                    m_objManageVerificationProfilesForm.getPreviousDNattributes());
        } else if (m_objManageVerificationProfilesForm.getAddEditAttributeIn().equals("editExcludeSn")) {
            m_objManageVerificationProfilesForm = setDNAttributes(m_objManageVerificationProfilesForm,
                    m_objManageVerificationProfilesForm.getPreviousDNattributes());
        }
        HttpSession obj_session = request.getSession(false);

        if (m_objManageVerificationProfilesForm.getHmac() != null) {
            m_objManageVerificationProfilesForm.setHmac(m_objManageVerificationProfilesForm.getHmac());
        }

        if (m_objManageVerificationProfilesForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
        } else if (m_objManageVerificationProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
                    "manage.warning.hmac.unavailable");
        }

        return "initUpdateDNattributes";
    }

    // Rebuilds both DN lists from the posted arrays and, in the list named by addEditAttributeIn,
    // replaces the entry whose value equals previousDNattributes with the DN now in the dialog.
    public String updateDNattributes() throws Exception {

        HttpSession obj_session = request.getSession(false);

        int i_tempIndex = 0;
        List list_permitedSubjectDnAttribute = null;
        List list_excludedSubjectDnAttribute = null;

        String str_permittedSubjectNames[] = m_objManageVerificationProfilesForm.getPermittedSubjectNames();
        String str_excludedSubjectNames[] = m_objManageVerificationProfilesForm.getExcludedSubjectNames();

        if (str_permittedSubjectNames != null && str_permittedSubjectNames.length > 0) {

            list_permitedSubjectDnAttribute = Arrays.asList(str_permittedSubjectNames);
            obj_session.removeAttribute("addPermitSn");
            list_permitedSubjectDnAttribute = fillList(list_permitedSubjectDnAttribute);
        }

        if (str_excludedSubjectNames != null && str_excludedSubjectNames.length > 0) {

            list_excludedSubjectDnAttribute = Arrays.asList(str_excludedSubjectNames);
            obj_session.removeAttribute("addExcludeSn");
            list_excludedSubjectDnAttribute = fillList(list_excludedSubjectDnAttribute);
        }

        if (m_objManageVerificationProfilesForm.getAddEditAttributeIn().equals("editPermitSn")) {
            if (list_permitedSubjectDnAttribute == null) {
                list_permitedSubjectDnAttribute = new ArrayList();
            }

            // Replaces the entry that matched the previous DN attributes in place. Remove followed
            // by add at the same index keeps the entry's position in the list shown on the page. An
            // entry that matches none is added at the end.
            i_tempIndex = getIndexofRecordFromList(m_objManageVerificationProfilesForm.getPreviousDNattributes(),
                    list_permitedSubjectDnAttribute);
            // For example, list [A, B, C] with previous value B gives index 1: B is removed and
            // the new DN is inserted at 1, giving [A, new, C]. No match gives 500, which is not
            // below the size of a shorter list, so the index becomes the size.
            if (i_tempIndex < list_permitedSubjectDnAttribute.size()) {
                list_permitedSubjectDnAttribute.remove(i_tempIndex);
            } else {
                i_tempIndex = list_permitedSubjectDnAttribute.size();
            }
            list_permitedSubjectDnAttribute.add(i_tempIndex, getLabelValueObject(m_objManageVerificationProfilesForm));
        } else if (m_objManageVerificationProfilesForm.getAddEditAttributeIn().equals("editExcludeSn")) {
            if (list_excludedSubjectDnAttribute == null) {
                list_excludedSubjectDnAttribute = new ArrayList();
            }
            i_tempIndex = getIndexofRecordFromList(m_objManageVerificationProfilesForm.getPreviousDNattributes(),
                    list_excludedSubjectDnAttribute);

            if (i_tempIndex < list_excludedSubjectDnAttribute.size()) {
                list_excludedSubjectDnAttribute.remove(i_tempIndex);
            } else {
                i_tempIndex = list_excludedSubjectDnAttribute.size();
            }
            list_excludedSubjectDnAttribute.add(i_tempIndex, getLabelValueObject(m_objManageVerificationProfilesForm));
        }
        // A list left null, because its posted array was empty and it was not the edited list, is
        // stored as null, which under the servlet API has the same effect as removing the
        // attribute.
        obj_session.setAttribute("addPermitSn", list_permitedSubjectDnAttribute);
        obj_session.setAttribute("addExcludeSn", list_excludedSubjectDnAttribute);

        if (m_objManageVerificationProfilesForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
        } else if (m_objManageVerificationProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
                    "manage.warning.hmac.unavailable");
        }
        m_objLogManager.logDebug("Updation Done");
        return "Page6";
    }

    // Closing the DN dialog without saving: the permitted and excluded lists are rebuilt from the
    // posted arrays only, so the dialog's fields are not added, and each list is republished only
    // when its array has entries.
    public String cancel() throws Exception {

        HttpSession obj_session = request.getSession(false);
        List list_permittedSubjectNames = null;
        List list_excludedSubjectNames = null;

        String str_permittedSubjectNames[] = m_objManageVerificationProfilesForm.getPermittedSubjectNames();
        String str_excludedSubjectNames[] = m_objManageVerificationProfilesForm.getExcludedSubjectNames();

        if (str_permittedSubjectNames != null && str_permittedSubjectNames.length > 0) {
            list_permittedSubjectNames = Arrays.asList(str_permittedSubjectNames);
            obj_session.removeAttribute("addPermitSn");
            list_permittedSubjectNames = fillList(list_permittedSubjectNames);
            obj_session.setAttribute("addPermitSn", list_permittedSubjectNames);
        }

        if (str_excludedSubjectNames != null && str_excludedSubjectNames.length > 0) {
            list_excludedSubjectNames = Arrays.asList(str_excludedSubjectNames);
            obj_session.removeAttribute("addExcludeSn");
            list_excludedSubjectNames = fillList(list_excludedSubjectNames);
            obj_session.setAttribute("addExcludeSn", list_excludedSubjectNames);
        }

        List<String> lst_certPolicyOids = new ArrayList<String>();
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        try {
            // Policy OIDs, key usages and extended key usages are turned into option lists by the
            // DAO's getLabelValueBean; the key usage lists are removed first and set again only
            // when the form has entries, while the OID list is touched only when OIDs exist.
            if (m_objManageVerificationProfilesForm.getCertPolicyOIDs() != null
                    && m_objManageVerificationProfilesForm.getCertPolicyOIDs().length > 0) {
                for (int i = 0; i < m_objManageVerificationProfilesForm.getCertPolicyOIDs().length; i++) {
                    lst_certPolicyOids = obj_consoleDAO
                            .getLabelValueBean(m_objManageVerificationProfilesForm.getCertPolicyOIDs());
                }
                obj_session.removeAttribute("acceptedCertsOids");
                obj_session.setAttribute("acceptedCertsOids", lst_certPolicyOids);

            }

            List<String> lst_keyUsage = new ArrayList<String>();
            obj_session.removeAttribute("key_usage_ext_checks_in_session");
            String[] strArr_keyUsage = m_objManageVerificationProfilesForm.getKeyUsageExtChecks();
            if (strArr_keyUsage != null && strArr_keyUsage.length > 0) {
                lst_keyUsage = obj_consoleDAO.getLabelValueBean(strArr_keyUsage);
                obj_session.setAttribute("key_usage_ext_checks_in_session", lst_keyUsage);
            }

            List<String> lst_extendedKeyUsage = new ArrayList<String>();
            obj_session.removeAttribute("ext_key_usage_ext_checks_in_session");
            String[] strArr_extendedKeyUsage = m_objManageVerificationProfilesForm.getExtendedKeyUsageExtChecks();
            if (strArr_extendedKeyUsage != null && strArr_extendedKeyUsage.length > 0) {
                lst_extendedKeyUsage = obj_consoleDAO.getLabelValueBean(strArr_extendedKeyUsage);
                obj_session.setAttribute("ext_key_usage_ext_checks_in_session", lst_extendedKeyUsage);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }
        return "Page6";
    }

    // The XKMS address to test comes from "xkmsUrl" and the value stored as ServiceURL from
    // "actionUrl", while service is fixed to "XKMS"; the test thread receives the address, the
    // form and the session, and the request returns "test_url" without waiting.
    public String testXkmsServerURL() throws Exception {

        HttpSession obj_session = request.getSession(false);

        String str_xkmsServerAddress = request.getParameter("xkmsUrl");
        String str_actionUrl = request.getParameter("actionUrl");

        obj_session.removeAttribute("ServiceURL");
        obj_session.setAttribute("ServiceURL", str_actionUrl);

        obj_session.removeAttribute("service");
        obj_session.setAttribute("service", "XKMS");

        ASC_XkmsUrlTest objTimeStampingUrlTest = new ASC_XkmsUrlTest(str_xkmsServerAddress,
                m_objManageVerificationProfilesForm, obj_session);
        objTimeStampingUrlTest.start();
        return "test_url";
    }

    // Takes the number after the last ":" of each configured profile ID, adds one to the largest
    // and formats the result as a profile ID. For example, IDs ending :007 and :012 give 12 + 1 =
    // 13 and "adss:verification:profile:013"; a null or empty list gives "…:001". A suffix that is
    // not an integer throws NumberFormatException.
    private static String getVerificationProfileMaxIDFromProfileConf(List a_listProfileID) {

        String str_profileId = null;
        String str_profileNumber = null;
        int i_num = 0;

        if (a_listProfileID != null && a_listProfileID.size() > 0) {

            for (int i = 0; i < a_listProfileID.size(); i++) {
                ProfileConfiguration obj_profileConfiguration = null;
                obj_profileConfiguration = (ProfileConfiguration) a_listProfileID.get(i);
                str_profileId = obj_profileConfiguration.getComp_id().getProfileId();
                str_profileNumber = str_profileId.substring(str_profileId.lastIndexOf(":") + 1, str_profileId.length());
                if (Integer.parseInt(str_profileNumber) > i_num) {
                    i_num = Integer.parseInt(str_profileNumber);
                }
            }

            // Padding: 9 gives "009", 10 to 99 get one zero ("010"), and 100 or more are written
            // as they are, so 1000 gives "…:1000". The prefix is 26 characters long, which is why
            // callers parse substring(26).
            if (++i_num <= 9) {
                str_profileId = "adss:verification:profile:00" + i_num;
            } else if (i_num <= 99) {
                str_profileId = "adss:verification:profile:0" + i_num;
            } else {
                str_profileId = "adss:verification:profile:" + i_num;
            }

        } else {
            str_profileId = "adss:verification:profile:001";
        }

        return str_profileId;
    }

    // Same numbering for the result of "select max(vp.id)", a one-element list; with no profiles
    // stored that element is null, and the get(0) check sends that case to "…:001".
    private static String getVerificationProfileMaxID(List a_listProfileID) {

        String str_profileId = null;
        String str_profileNumber = null;
        int i_num = 0;

        if (a_listProfileID != null && a_listProfileID.size() > 0 && a_listProfileID.get(0) != null) {

            for (int i = 0; i < a_listProfileID.size(); i++) {

                str_profileId = (String) a_listProfileID.get(i);
                str_profileNumber = str_profileId.substring(str_profileId.lastIndexOf(":") + 1);
                if (Integer.parseInt(str_profileNumber) > i_num) {
                    i_num = Integer.parseInt(str_profileNumber);
                }
            }

            if (++i_num <= 9) {
                str_profileId = "adss:verification:profile:00" + i_num;
            } else if (i_num <= 99) {
                str_profileId = "adss:verification:profile:0" + i_num;
            } else {
                str_profileId = "adss:verification:profile:" + i_num;
            }

        } else {
            str_profileId = "adss:verification:profile:001";
        }

        return str_profileId;
    }

    // Turns profiles, or profile IDs to be loaded, into summary forms holding ID, status, name,
    // signature type text and the stored HMAC. The local form variable shadows the action's model
    // field, so the model is not touched.
    private List getVerificationProfilesWithFullSignatureTypes(List list_verificationProfiles) throws Exception {
        List list_newVerificationProfiles = new ArrayList();
        ASC_ManageVerificationProfilesForm m_objManageVerificationProfilesForm = null;
        VerificationProfile obj_verificationProfile = null;
        Set set_verificatioProfileAtt = null;
        HashMap ht_SignatureTypes = getSignatureTypes();
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
            for (int i = 0; i < list_verificationProfiles.size(); i++) {
                if (list_verificationProfiles.get(i) instanceof VerificationProfile) {
                    obj_verificationProfile = (VerificationProfile) list_verificationProfiles.get(i);
                } else if (list_verificationProfiles.get(i) instanceof String) {
                    obj_verificationProfile = obj_DAO.loadVerificationProfile((String) list_verificationProfiles.get(i));
                }
                set_verificatioProfileAtt = obj_verificationProfile.getVerificationProfileAttributes();

                m_objManageVerificationProfilesForm = new ASC_ManageVerificationProfilesForm();
                m_objManageVerificationProfilesForm.setVerificationProfileID(obj_verificationProfile.getId());
                m_objManageVerificationProfilesForm.setStatus(obj_verificationProfile.getStatus());

                m_objManageVerificationProfilesForm.setVerificationProfileName(obj_verificationProfile.getName());
                m_objManageVerificationProfilesForm.setSelectedSignaturesTypes(
                        getSignatureTypeString(set_verificatioProfileAtt, ht_SignatureTypes));
                m_objManageVerificationProfilesForm.setHmac(obj_verificationProfile.getHmac());

                list_newVerificationProfiles.add(m_objManageVerificationProfilesForm);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }

        return list_newVerificationProfiles;
    }

    // Converts search results into the summary forms the list page receives, with the same fields
    // as getVerificationProfilesWithFullSignatureTypes except the HMAC.
    private List getVerificationProfilesWithFullSignatureTypesForSearchRecords(List list_verificationProfiles)
            throws Exception {
        List list_newVerificationProfiles = new ArrayList();
        ASC_ManageVerificationProfilesForm m_objManageVerificationProfilesForm = null;
        VerificationProfile obj_verificationProfile = null;
        Set set_verificatioProfileAtt = null;
        HashMap ht_SignatureTypes = getSignatureTypes();
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();

        try {
            for (int i = 0; i < list_verificationProfiles.size(); i++) {
                VerificationProfile arr_obj = (VerificationProfile) list_verificationProfiles.get(i);
                // Each profile is reloaded by ID through this method's own DAO session before its
                // attribute set is read, and its HMAC field is set from verifyHmacForSingleObject
                // rather than copied from the stored value.
                obj_verificationProfile = obj_DAO.loadVerificationProfile(arr_obj.getId());
                set_verificatioProfileAtt = obj_verificationProfile.getVerificationProfileAttributes();

                m_objManageVerificationProfilesForm = new ASC_ManageVerificationProfilesForm();
                m_objManageVerificationProfilesForm.setVerificationProfileID(obj_verificationProfile.getId());
                m_objManageVerificationProfilesForm.setStatus(obj_verificationProfile.getStatus());

                m_objManageVerificationProfilesForm.setVerificationProfileName(obj_verificationProfile.getName());
                m_objManageVerificationProfilesForm.setSelectedSignaturesTypes(
                        getSignatureTypeString(set_verificatioProfileAtt, ht_SignatureTypes));
                m_objManageVerificationProfilesForm
                        .setHmac(verifyHmacForSingleObject(obj_verificationProfile));

                list_newVerificationProfiles.add(m_objManageVerificationProfilesForm);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }

        return list_newVerificationProfiles;
    }

    // Builds the signature type text for the list: each signature attribute contributes its own
    // label and the labels of every lower level in its family, joined with ", ". For example
    // PDF_SIG_TS gives "PDF signature (basic), PDF signature with embedded timestamp". The text
    // follows the set's iteration order, and an empty set gives "".
    public String getSignatureTypeString(Set set_verificatioProfileAtt, HashMap ht_SignatureTypes) {
        VerificationProfileAttribute obj_verificationProfileAttribute = null;
        Iterator it_vpAtt = set_verificatioProfileAtt.iterator();

        String str_SigType = "";

        while (it_vpAtt.hasNext()) {
            obj_verificationProfileAttribute = (VerificationProfileAttribute) it_vpAtt.next();
            String str_attrId = obj_verificationProfileAttribute.getComp_id().getAttributeId();
            String arr_temp[] = null;
            String str_epes = "";

            if (str_attrId.equals("PDF_SIG_TS_RI")) {
                // The separator is added only when text already exists, so the result does not
                // start with ", ".
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("PDF_SIG") + ", "
                        + ht_SignatureTypes.get("PDF_SIG_TS") + ", "
                        + ht_SignatureTypes.get("PDF_SIG_TS_RI");
            } else if (str_attrId.equals("PDF_SIG_TS")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("PDF_SIG") + ", "
                        + ht_SignatureTypes.get("PDF_SIG_TS");
            } else if (str_attrId.equals("PDF_SIG")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("PDF_SIG");
            }

            if (str_attrId.equals("PDF_SIG_PADES_LTV")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("PDF_SIG_PADES_BES") + ", "
                        + ht_SignatureTypes.get("PDF_SIG_PADES_T") + ", "
                        + ht_SignatureTypes.get("PDF_SIG_PADES_LTV");
            } else if (str_attrId.equals("PDF_SIG_PADES_T")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("PDF_SIG_PADES_BES") + ", "
                        + ht_SignatureTypes.get("PDF_SIG_PADES_T");
            } else if (str_attrId.equals("PDF_SIG_PADES_BES")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("PDF_SIG_PADES_BES");
            }

            if (str_attrId.equals("FILE_SIG_CADES_A")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("FILE_SIG_CMS") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_BES") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_T") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_C") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_X") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_X_L") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_A");
            } else if (str_attrId.equals("FILE_SIG_CADES_X_L")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("FILE_SIG_CMS") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_BES") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_T") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_C") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_X") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_X_L");
            } else if (str_attrId.equals("FILE_SIG_CADES_X")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("FILE_SIG_CMS") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_BES") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_T") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_C") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_X");
            } else if (str_attrId.equals("FILE_SIG_CADES_C")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("FILE_SIG_CMS") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_BES") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_T") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_C");
            } else if (str_attrId.equals("FILE_SIG_CADES_T")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("FILE_SIG_CMS") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_BES") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_T");
            } else if (str_attrId.equals("FILE_SIG_CADES_BES")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("FILE_SIG_CMS") + ", "
                        + ht_SignatureTypes.get("FILE_SIG_CADES_BES");
            } else if (str_attrId.equals("FILE_SIG_CMS")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("FILE_SIG_CMS");
            }

            if (str_attrId.equals("XML_SIG_XADES_A")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("XML_SIG") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_BES") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_T") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_C") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_X") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_X_L") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_A");
            } else if (str_attrId.equals("XML_SIG_XADES_X_L")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("XML_SIG") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_BES") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_T") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_C") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_X") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_X_L");
            } else if (str_attrId.equals("XML_SIG_XADES_X")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("XML_SIG") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_BES") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_T") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_C") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_X");
            } else if (str_attrId.equals("XML_SIG_XADES_C")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("XML_SIG") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_BES") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_T") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_C");
            } else if (str_attrId.equals("XML_SIG_XADES_T")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("XML_SIG") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_BES") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_T");
            } else if (str_attrId.equals("XML_SIG_XADES_BES")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("XML_SIG") + ", "
                        + ht_SignatureTypes.get("XML_SIG_XADES_BES");
            } else if (str_attrId.equals("XML_SIG")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("XML_SIG");
            }

            if (str_attrId.equals("MS_OFFICE_SIG_XADES_X_L")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_EPES") + ", "
                        + ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_T") + ", "
                        + ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_C") + ", "
                        + ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_X") + ", "
                        + ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_X_L");
            } else if (str_attrId.equals("MS_OFFICE_SIG_XADES_X")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_EPES") + ", "
                        + ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_T") + ", "
                        + ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_C") + ", "
                        + ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_X");
            } else if (str_attrId.equals("MS_OFFICE_SIG_XADES_C")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_EPES") + ", "
                        + ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_T") + ", "
                        + ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_C");
            } else if (str_attrId.equals("MS_OFFICE_SIG_XADES_T")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_EPES") + ", "
                        + ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_T");
            } else if (str_attrId.equals("MS_OFFICE_SIG_XADES_EPES")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("MS_OFFICE_SIG_XADES_EPES");
            }

            if (str_attrId.equals("SMIME_SIG")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("SMIME_SIG");
            }

            if (str_attrId.equals("FILE_SIG_PKCS")) {
                if (str_SigType.length() > 0) {
                    str_SigType += ", ";
                }
                str_SigType += ht_SignatureTypes.get("FILE_SIG_PKCS");
            }
        }

        return str_SigType;
    }

    // Each call builds a new map through createVerificationAttributeKeys, so callers may keep or
    // change the map they receive.
    public HashMap getSignatureTypes() {
        return createVerificationAttributeKeys();
    }

    // Maps each signature attribute ID to the label getSignatureTypeString joins; every ID that
    // method looks up has an entry here.
    public HashMap createVerificationAttributeKeys() {
        HashMap ht_signautreTypes = new HashMap();
        // PDF Signature
        ht_signautreTypes.put("PDF_SIG", "PDF signature (basic)");
        ht_signautreTypes.put("PDF_SIG_TS", "PDF signature with embedded timestamp");
        ht_signautreTypes.put("PDF_SIG_TS_RI", "PDF signature with embedded timestamp and revocation info");

        ht_signautreTypes.put("PDF_SIG_PADES_BES", "PAdES-BES (basic signature - CAdES-BES incorporated)");
        ht_signautreTypes.put("PDF_SIG_PADES_T", "PAdES-BES-T (timestamped signature \u2013 CAdES-T incorporated)");
        ht_signautreTypes.put("PDF_SIG_PADES_LTV", "PAdES Part 4 long term signature with timestamped and validation information only");

        // CMS Signature
        ht_signautreTypes.put("FILE_SIG_CMS", "CMS");
        ht_signautreTypes.put("FILE_SIG_CADES_BES", "CAdES-BES");

        ht_signautreTypes.put("FILE_SIG_CADES_T", "CAdES-T");
        ht_signautreTypes.put("FILE_SIG_CADES_C", "CAdES-C");
        ht_signautreTypes.put("FILE_SIG_CADES_X", "CAdES-X");
        ht_signautreTypes.put("FILE_SIG_CADES_X_L", "CAdES-X-L");
        ht_signautreTypes.put("FILE_SIG_CADES_A", "CAdES-A");

        // XML Signature
        ht_signautreTypes.put("XML_SIG", "XMLDSig");
        ht_signautreTypes.put("XML_SIG_XADES_BES", "XAdES-BES");

        ht_signautreTypes.put("XML_SIG_XADES_T", "XAdES-T");
        ht_signautreTypes.put("XML_SIG_XADES_C", "XAdES-C");
        ht_signautreTypes.put("XML_SIG_XADES_X", "XAdES-X");
        ht_signautreTypes.put("XML_SIG_XADES_X_L", "XAdES-X-L");
        ht_signautreTypes.put("XML_SIG_XADES_A", "XAdES-A");

        // MS Office Signature
        ht_signautreTypes.put("MS_OFFICE_SIG_XADES_T", "MS Office Signature XAdES-T");
        ht_signautreTypes.put("MS_OFFICE_SIG_XADES_C", "MS Office Signature XAdES-C");
        ht_signautreTypes.put("MS_OFFICE_SIG_XADES_X", "MS Office Signature XAdES-X");
        ht_signautreTypes.put("MS_OFFICE_SIG_XADES_X_L", "MS Office Signature XAdES-X-L");
        ht_signautreTypes.put("MS_OFFICE_SIG_XADES_EPES", "MS Office Signature XAdES-EPES");

        // Other Signature Types
        ht_signautreTypes.put("SMIME_SIG", "SMIME");
        ht_signautreTypes.put("FILE_SIG_PKCS", "PKCS#7");
        ht_signautreTypes.put("UNKNOWN", "Unknown");

        return ht_signautreTypes;
    }

    // Appends a condition ending in " and " for each filter given, then cuts the text one
    // character before the last "and", dropping the trailing " and ". For example, prefix "from
    // VerificationProfile vp where " with id "12" becomes "... where vp.id LIKE '%12%'".
    private static String makeSearchVerificationProfileQuery(String query, String id, String status, String name, String sigType, boolean epesSig) {
        try {
            // single quotes are doubled so that values cannot break out of the query literals
            if (id != null && !id.trim().equals("")) {
                query += "vp.id LIKE '%" + id.trim().replace("'", "''") + "%' and ";
            }
            if (status != null && !status.trim().equals("")) {
                query += "vp.status='" + status.replace("'", "''") + "' and ";
            }
            if (name != null && !name.trim().equals("")) {
                query += "vp.name LIKE '%" + name.trim().replace("'", "''") + "%' and ";
            }

            // A signature type adds the join to vpAttr plus a set of attribute IDs: PDF types also
            // accept PDF_SIG_TS and PDF_SIG_TS_RI, XML and FILE types accept every XAdES or CAdES
            // level, and with epesSig the XML and FILE IDs carry an "EPES:" prefix.
            if (sigType != null) {
                String str_sigType = sigType.replace("'", "''");
                query += " vp.id=vpAttr.comp_id.profileId and ";
                if (sigType.startsWith("PDF")) {
                    query += "(vpAttr.comp_id.attributeId='" + str_sigType + "' "
                            + "or vpAttr.comp_id.attributeId='PDF_SIG_TS'   "
                            + "or vpAttr.comp_id.attributeId='PDF_SIG_TS_RI') and ";
                } else if (sigType.startsWith("XML")) {
                    if (epesSig) {
                        query += "(vpAttr.comp_id.attributeId='EPES:" + str_sigType + "' "
                                + "or vpAttr.comp_id.attributeId='EPES:XML_SIG_XADES_T'   "
                                + "or vpAttr.comp_id.attributeId='EPES:XML_SIG_XADES_X_L') and ";
                    } else {
                        query += "(vpAttr.comp_id.attributeId='" + str_sigType + "' "
                                + "or vpAttr.comp_id.attributeId='XML_SIG_XADES_BES'  "
                                + "or vpAttr.comp_id.attributeId='XML_SIG_XADES_T'  "
                                + "or vpAttr.comp_id.attributeId='XML_SIG_XADES_C'  "
                                + "or vpAttr.comp_id.attributeId='XML_SIG_XADES_X'  "
                                + "or vpAttr.comp_id.attributeId='XML_SIG_XADES_X_L'   "
                                + "or vpAttr.comp_id.attributeId='XML_SIG_XADES_A') and ";
                    }
                } else if (sigType.startsWith("SMIME")) {
                    query += "(vpAttr.comp_id.attributeId='" + str_sigType + "') and ";
                } else if (sigType.endsWith("PKCS")) {
                    // This test runs before the startsWith("FILE") test, so FILE_SIG_PKCS matches
                    // only its own ID and not the CAdES list.
                    query += "(vpAttr.comp_id.attributeId='" + str_sigType + "') and ";
                } else if (sigType.startsWith("FILE")) {
                    if (epesSig) {
                        query += "(vpAttr.comp_id.attributeId='EPES:" + str_sigType + "' "
                                + "or vpAttr.comp_id.attributeId='EPES:FILE_SIG_CADES_T'   "
                                + "or vpAttr.comp_id.attributeId='EPES:FILE_SIG_CADES_X_L') and ";
                    } else {
                        query += "(vpAttr.comp_id.attributeId='" + str_sigType + "' "
                                + "or vpAttr.comp_id.attributeId='FILE_SIG_CADES_BES'  "
                                + "or vpAttr.comp_id.attributeId='FILE_SIG_CADES_T'  "
                                + "or vpAttr.comp_id.attributeId='FILE_SIG_CADES_C'  "
                                + "or vpAttr.comp_id.attributeId='FILE_SIG_CADES_X'  "
                                + "or vpAttr.comp_id.attributeId='FILE_SIG_CADES_X_L'  "
                                + "or vpAttr.comp_id.attributeId='FILE_SIG_CADES_A') and ";
                    }
                }
            }

            // If no filter added text and the prefix contains no "and", the end index is negative,
            // substring throws, and the catch logs the error and returns null.
            query = query.substring(0, query.lastIndexOf("and") - 1);
            m_objLogManager.logDebug(query);
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return null;
        }

        return query;
    }
    
   
	// Expands a PDF or PAdES level into that level and all lower ones of its family, lowest first;
	// for example PDF_SIG_PADES_T gives [PDF_SIG_PADES_BES, PDF_SIG_PADES_T]. Any other ID gives
	// null.
	private String[] getPdfSignatureValues(String a_strSigType) 
	{
		String[] arr_strTemp = null;
		if (a_strSigType.equals("PDF_SIG_TS_RI")) 
		{
			arr_strTemp = new String[3];
			arr_strTemp[0] = "PDF_SIG";
			arr_strTemp[1] = "PDF_SIG_TS";
			arr_strTemp[2] = "PDF_SIG_TS_RI";
		} 
		else if (a_strSigType.equals("PDF_SIG_TS")) 
		{
			arr_strTemp = new String[2];
			arr_strTemp[0] = "PDF_SIG";
			arr_strTemp[1] = "PDF_SIG_TS";
		}
		else if (a_strSigType.equals("PDF_SIG")) 
		{
			arr_strTemp = new String[1];
			arr_strTemp[0] = "PDF_SIG";
		}
		else if (a_strSigType.equals("PDF_SIG_PADES_LTV")) 
		{
			arr_strTemp = new String[3];
			arr_strTemp[0] = "PDF_SIG_PADES_BES";
			arr_strTemp[1] = "PDF_SIG_PADES_T";
			arr_strTemp[2] = "PDF_SIG_PADES_LTV";
		} 
		else if (a_strSigType.equals("PDF_SIG_PADES_T")) 
		{
			arr_strTemp = new String[2];
			arr_strTemp[0] = "PDF_SIG_PADES_BES";
			arr_strTemp[1] = "PDF_SIG_PADES_T";
		}
		else if (a_strSigType.equals("PDF_SIG_PADES_BES")) 
		{
			arr_strTemp = new String[1];
			arr_strTemp[0] = "PDF_SIG_PADES_BES";
		}
		return arr_strTemp;
	}
	
	// CMS family with seven levels, from FILE_SIG_CMS up to FILE_SIG_CADES_A; for example
	// FILE_SIG_CADES_X gives five entries ending with itself. Any other ID gives null.
	private String[] getFileSignatureValues(String a_strSigType) 
	{
		String[] arr_strTemp = null;
		if (a_strSigType.equals("FILE_SIG_CADES_A")) 
		{
			arr_strTemp=new String[7];
			arr_strTemp[0] = "FILE_SIG_CMS";
			arr_strTemp[1] = "FILE_SIG_CADES_BES";
			arr_strTemp[2] = "FILE_SIG_CADES_T";
			arr_strTemp[3] = "FILE_SIG_CADES_C";
			arr_strTemp[4] = "FILE_SIG_CADES_X";
			arr_strTemp[5] = "FILE_SIG_CADES_X_L";
			arr_strTemp[6] = "FILE_SIG_CADES_A";
		} 
		else if (a_strSigType.equals("FILE_SIG_CADES_X_L")) 
		{
			arr_strTemp=new String[6];
			arr_strTemp[0] = "FILE_SIG_CMS";
			arr_strTemp[1] = "FILE_SIG_CADES_BES";
			arr_strTemp[2] = "FILE_SIG_CADES_T";
			arr_strTemp[3] = "FILE_SIG_CADES_C";
			arr_strTemp[4] = "FILE_SIG_CADES_X";
			arr_strTemp[5] = "FILE_SIG_CADES_X_L";
		}
		else if (a_strSigType.equals("FILE_SIG_CADES_X")) 
		{
			arr_strTemp=new String[5];
			arr_strTemp[0] = "FILE_SIG_CMS";
			arr_strTemp[1] = "FILE_SIG_CADES_BES";
			arr_strTemp[2] = "FILE_SIG_CADES_T";
			arr_strTemp[3] = "FILE_SIG_CADES_C";
			arr_strTemp[4] = "FILE_SIG_CADES_X";
		}
		else if (a_strSigType.equals("FILE_SIG_CADES_C")) 
		{
			arr_strTemp = new String[4];
			arr_strTemp[0] = "FILE_SIG_CMS";
			arr_strTemp[1] = "FILE_SIG_CADES_BES";
			arr_strTemp[2] = "FILE_SIG_CADES_T";
			arr_strTemp[3] = "FILE_SIG_CADES_C";
		}
		else if (a_strSigType.equals("FILE_SIG_CADES_T")) 
		{
			arr_strTemp=new String[3];
			arr_strTemp[0] = "FILE_SIG_CMS";
			arr_strTemp[1] = "FILE_SIG_CADES_BES";
			arr_strTemp[2] = "FILE_SIG_CADES_T";
		}
		else if (a_strSigType.equals("FILE_SIG_CADES_BES")) 
		{
			arr_strTemp=new String[2];
			arr_strTemp[0] = "FILE_SIG_CMS";
			arr_strTemp[1] = "FILE_SIG_CADES_BES";
		}
		else if (a_strSigType.equals("FILE_SIG_CMS")) 
		{
			arr_strTemp=new String[1];
			arr_strTemp[0] = "FILE_SIG_CMS";
		}
		return arr_strTemp;
	}
	

	// XML family with the same seven-step shape as CMS, from XML_SIG up to XML_SIG_XADES_A; any
	// other ID gives null.
	private String[] getXmlSignatureValues(String a_strSigType) 
	{
		String[] arr_strTemp = null;
		if (a_strSigType.equals("XML_SIG_XADES_A")) 
		{
			arr_strTemp=new String[7];
			arr_strTemp[0] = "XML_SIG";
			arr_strTemp[1] = "XML_SIG_XADES_BES";
			arr_strTemp[2] = "XML_SIG_XADES_T";
			arr_strTemp[3] = "XML_SIG_XADES_C";
			arr_strTemp[4] = "XML_SIG_XADES_X";
			arr_strTemp[5] = "XML_SIG_XADES_X_L";
			arr_strTemp[6] = "XML_SIG_XADES_A";
		} 
		else if (a_strSigType.equals("XML_SIG_XADES_X_L")) 
		{
			arr_strTemp=new String[6];
			arr_strTemp[0] = "XML_SIG";
			arr_strTemp[1] = "XML_SIG_XADES_BES";
			arr_strTemp[2] = "XML_SIG_XADES_T";
			arr_strTemp[3] = "XML_SIG_XADES_C";
			arr_strTemp[4] = "XML_SIG_XADES_X";
			arr_strTemp[5] = "XML_SIG_XADES_X_L";
		}
		else if (a_strSigType.equals("XML_SIG_XADES_X")) 
		{
			arr_strTemp=new String[5];
			arr_strTemp[0] = "XML_SIG";
			arr_strTemp[1] = "XML_SIG_XADES_BES";
			arr_strTemp[2] = "XML_SIG_XADES_T";
			arr_strTemp[3] = "XML_SIG_XADES_C";
			arr_strTemp[4] = "XML_SIG_XADES_X";
		}
		else if (a_strSigType.equals("XML_SIG_XADES_C")) 
		{
			arr_strTemp = new String[4];
			arr_strTemp[0] = "XML_SIG";
			arr_strTemp[1] = "XML_SIG_XADES_BES";
			arr_strTemp[2] = "XML_SIG_XADES_T";
			arr_strTemp[3] = "XML_SIG_XADES_C";
		}
		else if (a_strSigType.equals("XML_SIG_XADES_T")) 
		{
			arr_strTemp=new String[3];
			arr_strTemp[0] = "XML_SIG";
			arr_strTemp[1] = "XML_SIG_XADES_BES";
			arr_strTemp[2] = "XML_SIG_XADES_T";
		}
		else if (a_strSigType.equals("XML_SIG_XADES_BES")) 
		{
			arr_strTemp=new String[2];
			arr_strTemp[0] = "XML_SIG";
			arr_strTemp[1] = "XML_SIG_XADES_BES";
		}
		else if (a_strSigType.equals("XML_SIG")) 
		{
			arr_strTemp=new String[1];
			arr_strTemp[0] = "XML_SIG";
		}
		return arr_strTemp;
	}
	// Office family with five levels, lowest MS_OFFICE_SIG_XADES_EPES; for example
	// MS_OFFICE_SIG_XADES_C gives EPES, T and C. Any other ID gives null.
	private String[] getOfficeSignatureValues(String a_strSigType) 
	{
		String[] arr_strTemp = null;
		if (a_strSigType.equals("MS_OFFICE_SIG_XADES_X_L")) 
		{
			arr_strTemp=new String[5];
			arr_strTemp[0] = "MS_OFFICE_SIG_XADES_EPES";
			arr_strTemp[1] = "MS_OFFICE_SIG_XADES_T";
			arr_strTemp[2] = "MS_OFFICE_SIG_XADES_C";
			arr_strTemp[3] = "MS_OFFICE_SIG_XADES_X";
			arr_strTemp[4] = "MS_OFFICE_SIG_XADES_X_L";
		}
		else if (a_strSigType.equals("MS_OFFICE_SIG_XADES_X")) 
		{
			arr_strTemp=new String[4];
			arr_strTemp[0] = "MS_OFFICE_SIG_XADES_EPES";
			arr_strTemp[1] = "MS_OFFICE_SIG_XADES_T";
			arr_strTemp[2] = "MS_OFFICE_SIG_XADES_C";
			arr_strTemp[3] = "MS_OFFICE_SIG_XADES_X";
		}
		else if (a_strSigType.equals("MS_OFFICE_SIG_XADES_C")) 
		{
			arr_strTemp = new String[3];
			arr_strTemp[0] = "MS_OFFICE_SIG_XADES_EPES";
			arr_strTemp[1] = "MS_OFFICE_SIG_XADES_T";
			arr_strTemp[2] = "MS_OFFICE_SIG_XADES_C";
		}
		else if (a_strSigType.equals("MS_OFFICE_SIG_XADES_T")) 
		{
			arr_strTemp=new String[2];
			arr_strTemp[0] = "MS_OFFICE_SIG_XADES_EPES";
			arr_strTemp[1] = "MS_OFFICE_SIG_XADES_T";
		}
		else if (a_strSigType.equals("MS_OFFICE_SIG_XADES_EPES")) 
		{
			arr_strTemp=new String[1];
			arr_strTemp[0] = "MS_OFFICE_SIG_XADES_EPES";
		}
		return arr_strTemp;
	}
	
	// Single-level family: SMIME_SIG gives [SMIME_SIG], and any other ID gives null.
	private String[] getSmimeSignatureValues(String a_strSigType) 
	{
		String[] arr_strTemp = null;
		if (a_strSigType.equals("SMIME_SIG")) 
		{
			arr_strTemp=new String[1];
			arr_strTemp[0] = "SMIME_SIG";
		}
		return arr_strTemp;
	}
	
	// Single-level family: FILE_SIG_PKCS gives [FILE_SIG_PKCS], and any other ID gives null.
	private String[] getPKCSSignatureValues(String a_strSigType) 
	{
		String[] arr_strTemp = null;
		if (a_strSigType.equals("FILE_SIG_PKCS")) 
		{
			arr_strTemp=new String[1];
			arr_strTemp[0] = "FILE_SIG_PKCS";
		}
		return arr_strTemp;
	}
	
	// Turns each element into a label/value pair whose label and value are both its toString();
	// the returned ArrayList can grow, unlike an Arrays.asList input. A null element throws
	// NullPointerException.
	private ArrayList fillList(List a_profileList)
	{
		ArrayList list_temp = new ArrayList();
		ASC_LabelValueBean obj_tempBean = null;
		for (int i=0;i<a_profileList.size();i++)
		{
			obj_tempBean = new ASC_LabelValueBean(a_profileList.get(i).toString(), a_profileList.get(i).toString());
			list_temp.add(obj_tempBean);
		}
		return list_temp;
	}
	
	// Each row is an Object[] of trust anchor ID and status; status INACTIVE, in any case, adds "
	// [Inactive]" to the label only, so {"CA1","INACTIVE"} gives label "CA1 [Inactive]" and value
	// "CA1". String.valueOf turns a null cell into "null" rather than failing.
	private ArrayList fillListTrustAnchors(List a_profileList)
	{
		ArrayList list_temp = new ArrayList();
		ASC_LabelValueBean obj_tempBean = null;
		for (int i=0;i<a_profileList.size();i++)
		{
			Object [] arr_temp = (Object[]) a_profileList.get(i);
			String str_id = String.valueOf(arr_temp[0]) ;
			String str_status = String.valueOf(arr_temp[1]);
			if (str_status.equalsIgnoreCase("INACTIVE"))
			{
				obj_tempBean = new ASC_LabelValueBean(str_id+ " [Inactive]", str_id);
				
			}
			else 
			{
				obj_tempBean = new ASC_LabelValueBean(str_id, str_id);

			}
			list_temp.add(obj_tempBean);
		}
		return list_temp;
	}
	
	
	// Returns the first column of each row as text, in row order, or null for a null or empty
	// list.
	private String[] fillSelectedValues(List a_profileList)
	{
		String[] arr_temp=null;
		if(a_profileList!=null && a_profileList.size()>0)
		{
			arr_temp = new String[a_profileList.size()];
			
				for (int i=0;i<a_profileList.size();i++)
				{
					Object [] arr_objTemp = (Object[])a_profileList.get(i);
					arr_temp[i]=String.valueOf(arr_objTemp[0]);
				}
			
		}	
		
		return arr_temp;
	}

	// Joins the non-empty dialog fields in the fixed order CN, OU, O, C, E with commas and drops
	// the trailing comma, using the same text as label and value; for example common name "Test"
	// and country "GB" give "CN=Test,C=GB". With every field blank, both label and value are empty
	// strings.
	private ASC_LabelValueBean getLabelValueObject(ASC_ManageVerificationProfilesForm obj_manageScvpProfilesActionForm)
	{
		String str_label="";
		String str_value="";
		ASC_LabelValueBean obj_labelValueBean = null;
		String temp = obj_manageScvpProfilesActionForm.getSubjectCommonName();

		if(temp!=null && !temp.equals("") )
		{
			str_label += "CN="+temp+",";
			str_value +="CN="+temp+",";
		}
		temp = obj_manageScvpProfilesActionForm.getSubjectOrganisationUnit();
		  if(temp!=null && !temp.equals(""))
		  {
			  str_label += "OU="+temp+",";
			  str_value +="OU="+temp+",";
		  }
			temp = obj_manageScvpProfilesActionForm.getSubjectOrganisation();
			 if(temp!=null && !temp.equals(""))
			 {
				 str_label += "O="+temp+",";
				 str_value +="O="+temp+",";
			 }
			temp = obj_manageScvpProfilesActionForm.getSubjectCountry();
			 if(temp!=null && !temp.equals(""))
			 {
				 str_label += "C="+temp+",";
				 str_value +="C="+temp+",";
			 }
			 temp = obj_manageScvpProfilesActionForm.getEmailAddress();
			 if(temp!=null && !temp.equals(""))
			 {
				 str_label += "E="+temp+",";
				 str_value +="E="+temp+",";
			 }
			 if (str_label.endsWith(","))
			 {
				 str_label= str_label.substring(0, str_label.lastIndexOf(","));
			 }
			 
			 if (str_value.endsWith(","))
			 {
				 str_value= str_value.substring(0, str_value.lastIndexOf(","));
			 }
			 
			 obj_labelValueBean = new ASC_LabelValueBean(str_label, str_value);


			return obj_labelValueBean;
	}
	
	
	// Returns 500 when no entry in the list has the target value.
	private int getIndexofRecordFromList(String a_strTarget, List a_targetList)
	{
		ASC_LabelValueBean obj_labelValueBean= null;
		int i_index = 500;
		// Values are compared with equals and the loop stops at the first match, so when two
		// entries hold equal values the earlier index is returned; callers treat an index not
		// below the list size as no match.
		for(int i=0; i<a_targetList.size(); i++)
		{
			obj_labelValueBean = (ASC_LabelValueBean)a_targetList.get(i);
			if(obj_labelValueBean.getValue().equals(a_strTarget))
			{
				 i_index = i;
				 break;
			}
		}
				
		return i_index;
	}
	
    // Draws one long from a new SecureRandom and returns it in decimal, negating a negative draw
    // first; for example -42 becomes "42".
    public static String getSecureRandom()
    {
            SecureRandom obj_random = new SecureRandom();
            long l_value = obj_random.nextLong();
            if(l_value < 0)
            {
                    l_value *= -1;
            }
            return "" + l_value;
    } // getSecureRandom()
 


 // Splits the DN on "," and keeps the text after the last "=" of each part, and the part's prefix
 // picks the field; for example "CN=Test,OU=Unit" sets common name "Test" and unit "Unit". All
 // five fields are cleared first, so any component missing from the string stays null. The email
 // branch tests only for a leading "E". Returns the form it was given.
 private ASC_ManageVerificationProfilesForm setDNAttributes(ASC_ManageVerificationProfilesForm m_objManageVerificationProfilesForm,
		 String a_strTarget)
 {
	     m_objLogManager.logDebug("######## set DN attribute "+a_strTarget);
		 String str_temp = a_strTarget;
		 String [] atrArr_dnAttributes = str_temp.split(",");
		 String str_filter="";
		 
			 m_objManageVerificationProfilesForm.setSubjectCommonName(null);
			 m_objManageVerificationProfilesForm.setSubjectOrganisationUnit(null);
			 m_objManageVerificationProfilesForm.setSubjectOrganisation(null);
			 m_objManageVerificationProfilesForm.setSubjectCountry(null);
			 m_objManageVerificationProfilesForm.setEmailAddress(null);
			 
			 
		 
		 for (int i=0;i<atrArr_dnAttributes.length;i++)
		 {
			 str_temp = atrArr_dnAttributes[i];
			 str_filter = str_temp.substring(str_temp.lastIndexOf("=")+1);
			
			  if(str_temp.startsWith("CN="))
			 {
				 m_objManageVerificationProfilesForm.setSubjectCommonName(str_filter);
			
			 }
			 else if(str_temp.startsWith("OU="))
			  {
				  m_objManageVerificationProfilesForm.setSubjectOrganisationUnit(str_filter);

			  }
				 else if(str_temp.startsWith("O="))
				 {
					 m_objManageVerificationProfilesForm.setSubjectOrganisation(str_filter);

				 }
					 else if(str_temp.startsWith("C="))
					 {
						 m_objManageVerificationProfilesForm.setSubjectCountry(str_filter);

					 }
			 
						 else if(str_temp.startsWith("E"))
							 {
								 m_objManageVerificationProfilesForm.setEmailAddress(str_filter);

							 }
			
		 }
		 	
		return m_objManageVerificationProfilesForm;
 }
	
	// Republishes the certificate policy OID, key usage and extended key usage lists from the form
	// arrays as label/value pairs; an array that is null or empty leaves its session list as it
	// was.
	public void setUpdatedData(ASC_ManageVerificationProfilesForm m_objManageVerificationProfilesForm, HttpServletRequest request)
	{
		HttpSession obj_session = request.getSession(false);
		
		String[] str_certPolicyOID = m_objManageVerificationProfilesForm.getCertPolicyOIDs();
		String[] str_keyUsagesExtCheck = m_objManageVerificationProfilesForm.getKeyUsageExtChecks();
		String[] str_extendedKeyUsagesExtCheck = m_objManageVerificationProfilesForm.getExtendedKeyUsageExtChecks();
		
		if(str_certPolicyOID != null && str_certPolicyOID.length > 0)
		{
			List list_certPolicyOID = Arrays.asList(str_certPolicyOID);
			request.removeAttribute("acceptedCertsOids");
			list_certPolicyOID = fillList(list_certPolicyOID);
			obj_session.setAttribute("acceptedCertsOids", list_certPolicyOID);
		}
		
		if(str_keyUsagesExtCheck != null && str_keyUsagesExtCheck.length > 0)
		{
			List list_keyUsagesExtCheck = Arrays.asList(str_keyUsagesExtCheck);
			obj_session.removeAttribute("key_usage_ext_checks_in_session"); 
			list_keyUsagesExtCheck = fillList(list_keyUsagesExtCheck);
			obj_session.setAttribute("key_usage_ext_checks_in_session", list_keyUsagesExtCheck);
		}
		
		if(str_extendedKeyUsagesExtCheck != null && str_extendedKeyUsagesExtCheck.length > 0)
		{
			List list_extendedKeyUsagesExtCheck = Arrays.asList(str_extendedKeyUsagesExtCheck);
			obj_session.removeAttribute("ext_key_usage_ext_checks_in_session"); 
			list_extendedKeyUsagesExtCheck = fillList(list_extendedKeyUsagesExtCheck);
			obj_session.setAttribute("ext_key_usage_ext_checks_in_session", list_extendedKeyUsagesExtCheck);
		}
	} // setUpdatedData()
	
	// Maps a key algorithm code, ignoring case, to its display label, so "ecdsa384" gives "ECDSA
	// (384 bits)"; any other code gives null, which each caller in this class skips.
	private String getKeyAlgorithmLabel(String a_keyAlgoInDb)
	{
		String str_keyAlgoLabel = null;
		if(a_keyAlgoInDb.equalsIgnoreCase("RSA1024"))
		{
			str_keyAlgoLabel = "RSA (1024 bits)";
		}
		else if(a_keyAlgoInDb.equalsIgnoreCase("RSA2048"))
		{
			str_keyAlgoLabel = "RSA (2048 bits)";
		}
		else if(a_keyAlgoInDb.equalsIgnoreCase("RSA3072"))
		{
			str_keyAlgoLabel = "RSA (3072 bits)";
		}
		else if(a_keyAlgoInDb.equalsIgnoreCase("RSA4096"))
		{
			str_keyAlgoLabel = "RSA (4096 bits)";
		}
		else if(a_keyAlgoInDb.equalsIgnoreCase("ECDSA192"))
		{
			str_keyAlgoLabel = "ECDSA (192 bits)";
		}
		else if(a_keyAlgoInDb.equalsIgnoreCase("ECDSA224"))
		{
			str_keyAlgoLabel = "ECDSA (224 bits)";
		}
		else if(a_keyAlgoInDb.equalsIgnoreCase("ECDSA256"))
		{
			str_keyAlgoLabel = "ECDSA (256 bits)";
		}
		else if(a_keyAlgoInDb.equalsIgnoreCase("ECDSA384"))
		{
			str_keyAlgoLabel = "ECDSA (384 bits)";
		}
		else if(a_keyAlgoInDb.equalsIgnoreCase("ECDSA521"))
		{
			str_keyAlgoLabel = "ECDSA (521 bits)";
		}
		
		return str_keyAlgoLabel;
	}
}
