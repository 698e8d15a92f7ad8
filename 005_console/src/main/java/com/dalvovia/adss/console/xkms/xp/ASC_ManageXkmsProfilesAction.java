/*
 * Struts 2 action behind the XKMS profile console: it lists and searches profiles, runs a
 * multi-page wizard that creates or edits one profile, deletes profiles, and starts background
 * tests of XKMS, OCSP, LDAP and folder or URL addresses. The wizard form is held in the HTTP
 * session under XKMS_PROFILE_SESSION_KEY, so each request's action method reads and changes the
 * same form object. Label/value lists for the pages are also kept as session attributes.
 * initInsert() or load() must run first: they fill the form, reset the session lists and seed the
 * "PageMap" of reachable pages. processPage() and menuController() then unlock later pages one at
 * a time. insert(), update() and delete() hand the form to processUpdate and turn its pending,
 * completed or failed result into a session message before returning "moveToList".
 */
package com.dalvovia.adss.console.xkms.xp;

import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.ASC_TestingLdapUrlThreadNew;
import com.dalvovia.adss.console.ASC_TestingOcspUrlThread;
import com.dalvovia.adss.console.xkms.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ProfileConfiguration;
import com.dalvovia.adss.database.XkmsLdapAuthAddress;
import com.dalvovia.adss.database.XkmsProfile;
import com.dalvovia.adss.database.XkmsProfileAttribute;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

/**
 * Scoped model-driven action: XWork supplies the session-held form through setModel(), and the
 * same object backs every page of the wizard across requests.
 */
public class ASC_ManageXkmsProfilesAction extends ASC_CommonAction implements
		ScopedModelDriven<ASC_CommonForm>, ValidationErrorAware {

	/**
	 * Shared class-level logger, used for debug traces and for exceptions that are logged and not
	 * rethrown.
	 */
	private static ASC_LogManager m_objLogManager = new ASC_LogManager(
			ASC_ManageXkmsProfilesAction.class);

	int m_iFetchRecSize;
	/**
	 * Pages the wizard menu may open. The same map is stored as the "PageMap" session attribute:
	 * initInsert() fills Page0-Page2, load() fills Page0-Page7, and menuController() adds one page
	 * each time processPage() moves forward during insert.
	 */
	Map pageMap = new HashMap();
	/**
	 * Result name returned when validation fails. It starts as "input", and validate() replaces it
	 * with the form's current page so the user returns to the page that held the error.
	 */
	private String m_errorResult = "input";

	private ASC_ManageXkmsProfilesForm m_objManageXkmsProfilesForm;

	/**
	 * Session key under which the form is stored; getScopeKey() always returns it, so every action
	 * method works on the same form.
	 */
	public static final String XKMS_PROFILE_SESSION_KEY = "manageXkmsProfilesForm";

	@Override
	public ASC_ManageXkmsProfilesForm getModel() {
		return m_objManageXkmsProfilesForm;
	}

	/**
	 * Fixed scope key, so the model is always looked up under "manageXkmsProfilesForm" whatever
	 * key the framework offers.
	 */
	public String getScopeKey() {
		return XKMS_PROFILE_SESSION_KEY;
	}

	@Override
	public void setModel(ASC_CommonForm a_objCommonForm) {
		// The cast requires the scoped model to be an ASC_ManageXkmsProfilesForm; any other
		// ASC_CommonForm subtype makes this throw ClassCastException.
		this.m_objManageXkmsProfilesForm = (ASC_ManageXkmsProfilesForm) (a_objCommonForm);
	}

	/**
	 * The framework's key is ignored because getScopeKey() always returns the constant.
	 */
	public void setScopeKey(String scopeKey) {
		// do nothing, we will supply our own
	}
	
	@Override
    public String actionErrorOccurred(String currentResultName) {
        // Called by the validation interceptor when errors exist. Returning m_errorResult sends
        // the user back to the page that validate() chose instead of the generic "input" result.
        return m_errorResult;
    }

	/***************************************************************************
	 * 
	 * 
	 * This will do all the needed validation for all the methods of this action
	 * class. In addition, it would set the appropriate errors to the request
	 * scope from where it would be picked to create the proper message
	 * 
	 **************************************************************************/
	public void validate() {
		// The "method" request parameter names the action method being run. It picks which page to
		// redisplay when form validation fails.
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();

        // Field-level checks live in the form. It records its errors on this action, which is why
        // hasErrors() right after reports them.
        m_objManageXkmsProfilesForm.validate(this, request.getSession(false));

        // Without errors m_errorResult keeps its default and the requested method runs. The switch
        // only changes the page shown on failure.
        if (hasErrors()) {
            switch (actionMethod) {
            case "insert": 	
                m_errorResult = m_objManageXkmsProfilesForm.getCurrentPage();
                break;

            case "update":
            	// A failed update is redisplayed with the form's method set to "load", so the page
            	// resubmits as an edit of the loaded profile.
            	m_objManageXkmsProfilesForm.setMethod("load");
                m_errorResult = m_objManageXkmsProfilesForm.getCurrentPage();
                break;

            case "processPage":
                m_errorResult = m_objManageXkmsProfilesForm.getCurrentPage();
                break;
                
            case "pageOnClick":
                // Page0 is not a form page, so an error raised while leaving it shows Page1
                // instead. For example, previous "Page0" and current "Page0" becomes current
                // "Page1".
                if (m_objManageXkmsProfilesForm.getPreviousPage().equalsIgnoreCase("Page0")) {
                    m_objManageXkmsProfilesForm.setCurrentPage("Page1");
                }
                m_errorResult = m_objManageXkmsProfilesForm.getCurrentPage();
                break;
            }
        }
    }

	/**
	 * Fresh list view: drops the wizard's PageMap, takes any sort column and order from the
	 * request, points the form at Page1, and runs the search. Sorting set earlier stays on the
	 * form when the request gives no sort parameters.
	 */
	public String list() throws Exception {
		HttpSession obj_session;
		obj_session = request.getSession(false);
		// Clearing PageMap here means wizard pages unlocked while editing an earlier profile are
		// not offered after returning to the list.
		obj_session.removeAttribute("PageMap");

		if (request.getParameter("sortColumn") != null)
			m_objManageXkmsProfilesForm.setSortedColumn(request
					.getParameter("sortColumn"));

		if (request.getParameter("sortOrder") != null)
			m_objManageXkmsProfilesForm.setSortedOrder(request
					.getParameter("sortOrder"));

		m_objManageXkmsProfilesForm.setCurrentPage("Page1");

		doSearch();

		return "list";
	}

	/**
	 * Same as list() except that it calls the form's reset() instead of forcing Page1 before
	 * searching. The sort fields are set before reset() runs.
	 */
	public String listProfile() throws Exception {

		HttpSession obj_session;
		obj_session = request.getSession(false);
		obj_session.removeAttribute("PageMap");

		if (request.getParameter("sortColumn") != null)
			m_objManageXkmsProfilesForm.setSortedColumn(request
					.getParameter("sortColumn"));

		if (request.getParameter("sortOrder") != null)
			m_objManageXkmsProfilesForm.setSortedOrder(request
					.getParameter("sortOrder"));

		m_objManageXkmsProfilesForm.reset();
		doSearch();

		return "list";

	}

	/**
	 * Turns XkmsProfile entities from a search into fresh form objects that carry only id, status,
	 * name, description and hmac, one per row, so the list page can read them. The local variable
	 * shadows the action's field, so the session form is not touched.
	 */
	private List fillActionFromObject(List list_xkmsProfiles) {
		List list_newXkmsProfiles = new ArrayList();
		ASC_ManageXkmsProfilesForm m_objManageXkmsProfilesForm = null;
		XkmsProfile obj_xkmsProfile = null;
		int i;
		// Rows keep their order. A list with three entities gives three new forms in the same
		// order, and an empty list gives an empty list.
		for (i = 0; i < list_xkmsProfiles.size(); i++) {
			obj_xkmsProfile = (XkmsProfile) list_xkmsProfiles.get(i);

			m_objManageXkmsProfilesForm = new ASC_ManageXkmsProfilesForm();
			m_objManageXkmsProfilesForm.setXkmsProfileId(obj_xkmsProfile
					.getId());
			m_objManageXkmsProfilesForm.setStatus(obj_xkmsProfile.getStatus());
			m_objManageXkmsProfilesForm.setXkmsProfileName(obj_xkmsProfile
					.getName());
			m_objManageXkmsProfilesForm.setDescription(obj_xkmsProfile
					.getDescription());
			m_objManageXkmsProfilesForm.setHmac(obj_xkmsProfile.getHmac());
			list_newXkmsProfiles.add(m_objManageXkmsProfilesForm);

		}
		return list_newXkmsProfiles;
	}

	/**
	 * Like fillActionFromObject, but the input holds profile id strings and each profile is loaded
	 * from the database with its own DAO call. The DAO's Hibernate session is cleared and closed
	 * in finally, also when a load throws.
	 */
	@SuppressWarnings("rawtypes")
	private List fillActionFromObjectForSearchRecords(List list_xkmsProfiles)
			throws Exception {

		List list_newXkmsProfiles = new ArrayList();
		ASC_ManageXkmsProfilesForm m_objManageXkmsProfilesForm = null;
		XkmsProfile obj_xkmsProfile = null;
		int i;
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();

			for (i = 0; i < list_xkmsProfiles.size(); i++) {
				// Each element must be a String id. Any other element type fails the cast with
				// ClassCastException.
				obj_xkmsProfile = obj_DAO.loadXkmsProfile((String) list_xkmsProfiles.get(i));

				m_objManageXkmsProfilesForm = new ASC_ManageXkmsProfilesForm();
				m_objManageXkmsProfilesForm.setXkmsProfileId(obj_xkmsProfile.getId());
				m_objManageXkmsProfilesForm.setStatus(obj_xkmsProfile.getStatus());
				m_objManageXkmsProfilesForm.setXkmsProfileName(obj_xkmsProfile.getName());
				m_objManageXkmsProfilesForm.setDescription(obj_xkmsProfile.getDescription());
				m_objManageXkmsProfilesForm.setHmac(obj_xkmsProfile.getHmac());

				list_newXkmsProfiles.add(m_objManageXkmsProfilesForm);

			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return list_newXkmsProfiles;
	}

	/**
	 * Opens the wizard for a new profile. It stops early with error 06015 when the profile
	 * sub-module licence has expired. Otherwise it proposes the next profile id, resets the form,
	 * fills the trust anchor and signing certificate lists, sets wizard defaults, and unlocks
	 * Page0-Page2. Any DAO failure is rethrown after the Hibernate session is closed.
	 */
	@SuppressWarnings("rawtypes")
	public String initInsert() throws Exception {
		// The licence check comes first, so nothing in the session or form changes when creation
		// is not allowed.
		if (ASC_LicensingManager.isSubModuleExpired("XKMS_SERVICE", "PROFILES")) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "06015");
			return "moveToList";
		}
		HttpSession obj_session;
		String str_query;
		String str_query2;
		ASC_ConsoleDAO obj_DAO = null;
		List list_id;
		String strProfileIdFromProfileConf;
		String strProfileId;
		int i_xkmsProfileMaxIDFromProfileConf;
		int i_xkmsProfileMaxIDFromProfile;

		obj_session = request.getSession(false);
		obj_session.removeAttribute("PageMap");
		// Mode and method are set before reset(), and chkMode "insert" is set at the end; later
		// page handlers branch on chkMode.
		m_objManageXkmsProfilesForm.setMode("insert");
		m_objManageXkmsProfilesForm.setMethod("list");
		// Default OCSP request hash algorithm OID for non-registered CAs. load() applies the same
		// value when a stored profile has none.
		m_objManageXkmsProfilesForm.setNonRegisteredCaHashAlgo("2.16.840.1.101.3.4.2.1");

		m_objManageXkmsProfilesForm.reset();
		try {
			obj_DAO = new ASC_ConsoleDAO();
			str_query2 = "select max(xp.id) from XkmsProfile as xp";
			str_query = "from ProfileConfiguration pc where pc.comp_id.moduleId='ADSS.Module.XKMS_SERVICE' and pc.comp_id.subModuleId='ADSS.SubModule.XKMS_SERVICE.XKMS_PROFILES'";
			// Loads the ProfileConfiguration rows of the XKMS profile sub-module. Their profile
			// ids are one source for the next free id.
			list_id = obj_DAO.loadByQuery(str_query);
			strProfileIdFromProfileConf = getXkmsProfileMaxIDFromProfileConf(list_id);
			// Numeric suffix after the last colon. For example "adss:xkms:profile:005" parses to
			// 5. A non-numeric suffix throws NumberFormatException, which is rethrown.
			i_xkmsProfileMaxIDFromProfileConf = Integer.parseInt(strProfileIdFromProfileConf.substring(strProfileIdFromProfileConf.lastIndexOf(":") + 1));
			strProfileId = getXkmsProfileID();
			i_xkmsProfileMaxIDFromProfile = Integer.parseInt(strProfileId.substring(strProfileId.lastIndexOf(":") + 1));

			// Both candidates are already "next" ids. The larger suffix wins, and a tie picks the
			// configuration-based one. For example, configuration rows up to :004 give :005, and
			// if getXkmsProfileID() yields :003, :005 is used.
			if (i_xkmsProfileMaxIDFromProfileConf >= i_xkmsProfileMaxIDFromProfile) {
				m_objManageXkmsProfilesForm.setXkmsProfileId(strProfileIdFromProfileConf);
			} else {
				m_objManageXkmsProfilesForm.setXkmsProfileId(strProfileId);
			}

			// New profiles always start with configuration id "1". pageOnClick() and load()
			// compare against the stored configuration id later.
			m_objManageXkmsProfilesForm.setXkmsConfigurationID("1");
			obj_session.removeAttribute("m_sessionLdapAddress");

			// When trust anchor rows exist for strProfileId, they become the selected list, their
			// ids become the form's selection, and getTrustAnchors fills the available list.
			// Otherwise every trust anchor is offered under the selected-list key and no available
			// list is stored.
			List listTrustAnchors = obj_DAO.getSelectedXkmsProfileTrustAnchors(strProfileId);
			List list_selectedTrustAnchors = null;
			List list_availableTrustAnchors = null;

			// Both lists are removed first so lists from a previously opened profile do not show
			// when the queries return nothing.
			obj_session.removeAttribute("list_SelectedTrustAnchors");
			obj_session.removeAttribute("list_availableTrustAnchors");
			if (listTrustAnchors != null && listTrustAnchors.size() > 0) {
				list_selectedTrustAnchors = fillListTrustAnchors(listTrustAnchors);
				m_objManageXkmsProfilesForm.setSelectedTrustAnchors(fillSelectedValues(listTrustAnchors));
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

			// Wizard defaults for a new profile: basic path discovery and validation, building
			// registered CA chains up to the root, and the local policy for non-registered CAs.
			m_objManageXkmsProfilesForm.setPathDiscovery("BASIC");
			m_objManageXkmsProfilesForm.setBuildAndValidateRegCACert("UPTO_ROOT_CA");
			m_objManageXkmsProfilesForm.setPathValidation("BASIC");
			m_objManageXkmsProfilesForm.setValPolNonRegCA("LOCAL_NON_REG_CA");

			// Certificates usable to sign requests to a peer XKMS server. The session attribute is
			// replaced when the map has entries and removed otherwise, so the page never sees a
			// stale map.
			Map<?, ?> map_objPeerRequestSignCertList = obj_DAO.getXkmsCertificates("XKMS_REQUEST_SIGNING");
			if (map_objPeerRequestSignCertList != null && map_objPeerRequestSignCertList.size() > 0) {
				obj_session.removeAttribute("request_signcert_list_4_peer");
				obj_session.setAttribute("request_signcert_list_4_peer", map_objPeerRequestSignCertList);
			} else {
				obj_session.removeAttribute("request_signcert_list_4_peer");
			}
			
			ASC_ManageXkmsProfilesForm m_objManageXkmsProfilesForm = this.m_objManageXkmsProfilesForm;
			// OCSP request-signing certificates follow the same replace-or-remove rule under
			// "ca_ocsprequestsigncert_list".
			Map<?, ?> map_objOcspRequestSignCertList = obj_DAO.getXkmsCertificates("OCSP_REQUEST_SIGNING");
			if (map_objOcspRequestSignCertList != null && !map_objOcspRequestSignCertList.isEmpty()) {
				obj_session.removeAttribute("ca_ocsprequestsigncert_list");
				obj_session.setAttribute("ca_ocsprequestsigncert_list", map_objOcspRequestSignCertList);
			} else {
				obj_session.removeAttribute("ca_ocsprequestsigncert_list");
			}

			// Default revocation sources for non-registered CAs: OCSP via AIA and CRLs via CDP.
			// The values "AIA" and "CDP" are the codes that load() reads back from
			// NON_LOCAL_CA_VALIDATION_POLICY.
			ArrayList lbTargetList = new ArrayList();
			ASC_LabelValueBean objLbTargetBean = new ASC_LabelValueBean("OCSP (using AIA extension)", "AIA");
			lbTargetList.add(objLbTargetBean);

			objLbTargetBean = new ASC_LabelValueBean("CRLs (using CDP extension)", "CDP");
			lbTargetList.add(objLbTargetBean);

			request.getSession(false).removeAttribute("m_sessionTargetAdd");
			request.getSession(false).setAttribute("m_sessionTargetAdd",lbTargetList);

			// The map is cleared so that a new profile starts with only Page0-Page2 reachable.
			// processPage() unlocks the rest as the user moves forward.
			if (pageMap != null)
				pageMap.clear();

			pageMap.put("Page0", "Page0");
			pageMap.put("Page1", "Page1");
			pageMap.put("Page2", "Page2");
			obj_session.setAttribute("PageMap", pageMap);

		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}

		}
		// chkMode "insert" is what processPage() and pageOnClick() test to apply new-profile
		// behaviour. The form is also exposed in request scope as "manageXPForm".
		m_objManageXkmsProfilesForm.setChkMode("insert");
		request.setAttribute("manageXPForm", m_objManageXkmsProfilesForm);
		return "insert";
	}

	/**
	 * Returns a SecureRandom long as a decimal string. A negative draw is negated first, so for
	 * example -42 gives "42".
	 */
	public static String getSecureRandom() {
		SecureRandom obj_random = new SecureRandom();
		long l_value = obj_random.nextLong();
		if (l_value < 0)
			l_value = l_value * -1;
		return "" + l_value;
	}

	/**
	 * Final submit of a new profile. It needs a valid token, recomputes the next id, refuses
	 * duplicate names with error 06023, then calls processUpdate with action "INSERT". The
	 * pending, completed or failed result becomes the session message shown on the list page.
	 */
	@SuppressWarnings("rawtypes")
	public String insert() throws Exception {

		// Without a valid token nothing is read or written and the user gets the "notAuthorized"
		// result.
		if (!isValidToken()) {
			return "notAuthorized";
		}

		HttpSession obj_session = request.getSession(false);
		List list_id;
		String str_query;
		String strProfileId;
		String strProfileIdFromProfileConf;
		int i_xkmsProfileMaxIDFromProfile;
		int i_xkmsProfileMaxIDFromProfileConf;
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			str_query = "from ProfileConfiguration pc where pc.comp_id.moduleId='ADSS.Module.XKMS_SERVICE' and pc.comp_id.subModuleId='ADSS.SubModule.XKMS_SERVICE.XKMS_PROFILES'";
			list_id = obj_DAO.loadByQuery(str_query);

			// The id is computed again at submit time, so it reflects the profile rows that exist
			// now and not when initInsert() ran, using the same larger-suffix rule.
			strProfileIdFromProfileConf = getXkmsProfileMaxIDFromProfileConf(list_id);
			i_xkmsProfileMaxIDFromProfileConf = Integer.parseInt(strProfileIdFromProfileConf.substring(strProfileIdFromProfileConf.lastIndexOf(":") + 1));
			strProfileId = getXkmsProfileID();
			i_xkmsProfileMaxIDFromProfile = Integer.parseInt(strProfileId.substring(strProfileId.lastIndexOf(":") + 1));
			if (i_xkmsProfileMaxIDFromProfileConf >= i_xkmsProfileMaxIDFromProfile) {
				m_objManageXkmsProfilesForm.setXkmsProfileId(strProfileIdFromProfileConf);
			} else {
				m_objManageXkmsProfilesForm.setXkmsProfileId(strProfileId);
			}

			// for checking unique profile name

			XkmsProfile obj_profile = obj_DAO.loadXkmsProfileByName(m_objManageXkmsProfilesForm.getXkmsProfileName());
			if (obj_profile != null) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "06023");
				return "insert";

			}

		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		// No before-state XML is passed because a new profile has no earlier state. The current
		// user comes from the session "user" attribute.
		int result = processUpdate("ADSS.Module.XKMS_SERVICE",
				"ADSS.SubModule.XKMS_SERVICE.XKMS_PROFILES",
				"insert".toUpperCase(),
				m_objManageXkmsProfilesForm, (String) obj_session.getAttribute("user"),new Date(), null,request);

		// Exactly one message is set for the three known results. Any other value sets none and
		// still returns "moveToList".
		if (result == OPERATION_PENDING) {

			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");

		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "xkms.profile.create.success");

		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "06016");

		}

		return "moveToList";
	}

	/**
	 * Stores the action URL and service type "XKMS" in the session, then starts ASC_XkmsUrlTest on
	 * its own thread for the address given in "xkmsUrl". It returns "test_url" at once without
	 * waiting for the thread.
	 */
	public String testXkmsServerURL() throws Exception {
		HttpSession obj_session = request.getSession(false);

		String str_xkmsServerAddress = request.getParameter("xkmsUrl");
		String str_actionUrl = request.getParameter("actionUrl");
		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL", str_actionUrl);
		obj_session.removeAttribute("service");
		obj_session.setAttribute("service", "XKMS");

		ASC_XkmsUrlTest objTimeStampingUrlTest = new ASC_XkmsUrlTest (str_xkmsServerAddress, m_objManageXkmsProfilesForm, obj_session);
		objTimeStampingUrlTest.start();
		return "test_url";
	}

	/**
	 * Opens an existing profile for editing. It clears the page lists left in the session, loads
	 * the profile named by selectedProfileId, and maps each stored XkmsProfileAttribute row onto
	 * form fields and session lists. It then rebuilds the trust anchor and certificate lists,
	 * unlocks Page0-Page7 and records the before-state XML that update() and delete() pass to
	 * processUpdate.
	 */
	@SuppressWarnings("rawtypes")
	public String load() throws Exception {

		HttpSession obj_session = request.getSession(false);
		List list_xkmsProfileAtt = null;
		XkmsProfile obj_xkmsProfile = null;
		XkmsProfileAttribute obj_verificationProfileAttribute = null;

		// These removals make sure lists from a previously edited profile are not shown when this
		// profile has no matching attribute row.
		obj_session.removeAttribute("m_sessionTargetAdd");
		obj_session.removeAttribute("m_sessionLdapAddress");
		obj_session.removeAttribute("list_availableTrustAnchors");
		obj_session.removeAttribute("m_sessionCertPolicy");
		obj_session.removeAttribute("addPermitSn");
		obj_session.removeAttribute("addExcludeSn");
		obj_session.removeAttribute("keyUsageExtChecks");
		obj_session.removeAttribute("extendedKeyUsageExtChecks");
		obj_session.removeAttribute("ca_ocsprequestsigncert_list");
		

		// The hmac value on the form is a status marker. "TAMPERED" and
		// "PKCS11_DEVICE_CONNECTION_ERROR" each add a warning, but loading still goes on.
		if (m_objManageXkmsProfilesForm.getHmac().equals("TAMPERED") == true) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
		} else if (m_objManageXkmsProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR") == true) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}

		m_objManageXkmsProfilesForm.setMethod("list");
		m_objManageXkmsProfilesForm.reset();

		m_objLogManager.logDebug("Selected Profile Id: " + m_objManageXkmsProfilesForm.getSelectedProfileId());

		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			// loadXkmsProfile is given the id chosen on the list page, so selectedProfileId must
			// be set before load() runs; delete() depends on this too.
			obj_xkmsProfile = obj_DAO.loadXkmsProfile(m_objManageXkmsProfilesForm.getSelectedProfileId());

			m_objManageXkmsProfilesForm.setXkmsProfileId(obj_xkmsProfile.getId());
			m_objManageXkmsProfilesForm.setStatus(obj_xkmsProfile.getStatus());
			m_objManageXkmsProfilesForm.setXkmsProfileName(obj_xkmsProfile.getName());
			m_objManageXkmsProfilesForm.setXkmsConfigurationID(obj_xkmsProfile.getConfigurationId());
			// The configuration id is also put in the session as "xKmsConfigId"; update() removes
			// it when it finishes.
			obj_session.setAttribute("xKmsConfigId", obj_xkmsProfile.getConfigurationId());

			m_objManageXkmsProfilesForm.setDescription(obj_xkmsProfile.getDescription());
			// Trust Any New Authorities
			m_objManageXkmsProfilesForm.setTrustAnyNewAuthorities(Boolean.valueOf(obj_xkmsProfile.getAutoAssignTrustedAuthority()));

			
			// The same parameter map binds :xkmsProfileId for the attribute query here and for the
			// LDAP address query further down.
			HashMap obj_param = new HashMap();
			obj_param.put("xkmsProfileId",m_objManageXkmsProfilesForm.getXkmsProfileId());
			String str_query = "from XkmsProfileAttribute as xpa where ProfileId = :xkmsProfileId";
			list_xkmsProfileAtt = obj_DAO.getRecordsForQuery(str_query,obj_param);
			
			// Each row is matched on its attribute id through an else-if chain, followed by two
			// separate if checks for the path algorithms. Ids that match nothing are ignored.
			for (int i = 0; i < list_xkmsProfileAtt.size(); i++) {
				obj_verificationProfileAttribute = (XkmsProfileAttribute) list_xkmsProfileAtt.get(i);
				String str_attrId = obj_verificationProfileAttribute.getComp_id().getAttributeId();

				if (str_attrId.equals("PATH_BUILDING_SETTINGS")) {
					m_objManageXkmsProfilesForm.setBuildAndValidateRegCACert(obj_verificationProfileAttribute.getAttributeValue());

				} else if (str_attrId.equals("INHIBIT_POLICY_MAPPINGS")) {

					// Boolean.valueOf yields true only for "true" in any case. Null or any other
					// text gives false.
					m_objManageXkmsProfilesForm.setInhibitPolicyMapping(Boolean.valueOf(obj_verificationProfileAttribute.getAttributeValue()).booleanValue());

				} else if (str_attrId.equals("REQUIRE_EXPLICIT_POLICY")) {
					m_objManageXkmsProfilesForm.setRequireExplicitPolicy(Boolean.valueOf(obj_verificationProfileAttribute.getAttributeValue()).booleanValue());

				} else if (str_attrId.equals("INHIBIT_ANYPOLICY")) {

					m_objManageXkmsProfilesForm.setInhibitAnyPolicy(Boolean.valueOf(obj_verificationProfileAttribute.getAttributeValue()).booleanValue());

				} else if (str_attrId.equals("ACCEPTABLE_CERTIFICATE_POLICY_OIDS")) {
					// Multi-valued attributes are written as one string. Policy OIDs are split on
					// commas, so "1.2.3,1.2.4" gives two entries, and each entry also becomes a
					// label/value bean in the session list. An empty or null value leaves the flag
					// and list unset.
					if (obj_verificationProfileAttribute.getAttributeValue() != null && obj_verificationProfileAttribute.getAttributeValue().length() > 0) {
						m_objManageXkmsProfilesForm.setCertPolicyOIDs(obj_verificationProfileAttribute.getAttributeValue().split(","));

						m_objManageXkmsProfilesForm.setCertPolicyOidAllowed(true);

						ArrayList lbTargetList = new ArrayList();
						ASC_LabelValueBean objLbTargetBean = null;

						String[] strTargetAddress = obj_verificationProfileAttribute.getAttributeValue().split(",");

						for (int loopIndex = 0; loopIndex < strTargetAddress.length; loopIndex++) {
							objLbTargetBean = new ASC_LabelValueBean(strTargetAddress[loopIndex], strTargetAddress[loopIndex]);
							lbTargetList.add(objLbTargetBean);
						}

						request.getSession(false).setAttribute("m_sessionCertPolicy", lbTargetList);

					}
				} else if (str_attrId.equals("PERMITTED_SUBJECT_NAMES")) {
					// Subject names are split on colons because each name is a DN that itself
					// contains commas. For example "CN=A,O=B:CN=C" gives the two names "CN=A,O=B"
					// and "CN=C".
					if (obj_verificationProfileAttribute.getAttributeValue() != null && obj_verificationProfileAttribute.getAttributeValue().length() > 0) {
						m_objManageXkmsProfilesForm.setPermittedSubjectNames(obj_verificationProfileAttribute.getAttributeValue().split(":"));

						m_objManageXkmsProfilesForm.setPermittedSN(true);

						ArrayList lbTargetList = new ArrayList();
						ASC_LabelValueBean objLbTargetBean = null;
						String[] strTargetAddress = obj_verificationProfileAttribute.getAttributeValue().split(":");

						for (int loopIndex = 0; loopIndex < strTargetAddress.length; loopIndex++) {
							objLbTargetBean = new ASC_LabelValueBean(strTargetAddress[loopIndex], strTargetAddress[loopIndex]);
							lbTargetList.add(objLbTargetBean);
						}
						
						request.getSession(false).setAttribute("addPermitSn", lbTargetList);

					}

				} else if (str_attrId.equals("EXCLUDED_SUBJECT_NAMES")) {
					
					if (obj_verificationProfileAttribute.getAttributeValue() != null && obj_verificationProfileAttribute.getAttributeValue().length() > 0) {
						m_objManageXkmsProfilesForm.setExcludedSubjectNames(obj_verificationProfileAttribute.getAttributeValue().split(":"));

						m_objManageXkmsProfilesForm.setExcludedSN(true);

						ArrayList lbTargetList = new ArrayList();
						ASC_LabelValueBean objLbTargetBean = null;
						String[] strTargetAddress = obj_verificationProfileAttribute.getAttributeValue().split(":");

						for (int loopIndex = 0; loopIndex < strTargetAddress.length; loopIndex++) {
							objLbTargetBean = new ASC_LabelValueBean(strTargetAddress[loopIndex], strTargetAddress[loopIndex]);
							lbTargetList.add(objLbTargetBean);
						}
						
						request.getSession(false).setAttribute("addExcludeSn", lbTargetList);				
					}

				} else if (str_attrId.equals("SIGNER_KU_CHECK")) {
					
					// Key usage checks use the colon separator as well and feed both the form
					// array and the "keyUsageExtChecks" session list.
					if (obj_verificationProfileAttribute.getAttributeValue() != null && obj_verificationProfileAttribute.getAttributeValue().length() > 0) {
						m_objManageXkmsProfilesForm.setKeyUsageExtChecks(obj_verificationProfileAttribute.getAttributeValue().split(":"));
						
						
						ArrayList lbTargetList = new ArrayList();
						ASC_LabelValueBean objLbTargetBean = null;

						String[] strTargetAddress = obj_verificationProfileAttribute.getAttributeValue().split(":");

						for (int loopIndex = 0; loopIndex < strTargetAddress.length; loopIndex++) {
							objLbTargetBean = new ASC_LabelValueBean(strTargetAddress[loopIndex], strTargetAddress[loopIndex]);
							lbTargetList.add(objLbTargetBean);
						}
						
						request.getSession(false).setAttribute("keyUsageExtChecks", lbTargetList);
					}

				} else if (str_attrId.equals("SIGNER_EKU_CHECK")) {
					
					if (obj_verificationProfileAttribute.getAttributeValue() != null && obj_verificationProfileAttribute.getAttributeValue().length() > 0) {
						m_objManageXkmsProfilesForm.setExtendedKeyUsageExtChecks(obj_verificationProfileAttribute.getAttributeValue().split(":"));
						
						ArrayList lbTargetList = new ArrayList();
						ASC_LabelValueBean objLbTargetBean = null;

						String[] strTargetAddress = obj_verificationProfileAttribute.getAttributeValue().split(":");

						for (int loopIndex = 0; loopIndex < strTargetAddress.length; loopIndex++) {
							objLbTargetBean = new ASC_LabelValueBean(strTargetAddress[loopIndex], strTargetAddress[loopIndex]);
							lbTargetList.add(objLbTargetBean);
						}
						
						request.getSession(false).setAttribute("extendedKeyUsageExtChecks", lbTargetList);
					}
					
				} else if (str_attrId.equals("NON_LOCAL_CA_PEER_XKMS_PROVIDER_ADDRESS")) {
					
					// A peer server address, or a peer signing certificate below, switches the
					// non-registered CA policy to PEER_SERVER. NON_LOCAL_CA_VALIDATION_POLICY sets
					// it back to LOCAL_NON_REG_CA, so the row that comes last in the query result
					// decides the final value.
					if( obj_verificationProfileAttribute.getAttributeValue() != null) {
					m_objManageXkmsProfilesForm.setServerAddress(obj_verificationProfileAttribute.getAttributeValue());
					m_objManageXkmsProfilesForm.setValPolNonRegCA("PEER_SERVER");
					}
				} else if (str_attrId.equals("NON_LOCAL_CA_PEER_SIGN_XKMS_CERTIFICATE")) {
					
					if( obj_verificationProfileAttribute.getAttributeValue() != null) {
					m_objManageXkmsProfilesForm.setRequestSigningCert4Peer(obj_verificationProfileAttribute.getAttributeValue());
					m_objManageXkmsProfilesForm.setSignReq4PeerServer(true);
					m_objManageXkmsProfilesForm.setValPolNonRegCA("PEER_SERVER");
					}
				} else if (str_attrId.equals("NON_LOCAL_CA_VALIDATION_POLICY")) {
					
					// Stored revocation source codes are split on commas and kept as values. Each
					// one gets a readable label: AIA, CDP, OCSP_CONFIG and PEER_SERVER have fixed
					// labels, and any other code is shown as-is. For example "AIA,OCSP_CONFIG"
					// gives two entries whose values remain "AIA" and "OCSP_CONFIG".
					if (obj_verificationProfileAttribute.getAttributeValue() != null && obj_verificationProfileAttribute.getAttributeValue().length() > 0) {
						String strTargetSecAddressText;
						String[] strTargetAddress = obj_verificationProfileAttribute.getAttributeValue().split(",");
						m_objManageXkmsProfilesForm.setTargetOcspAddress(strTargetAddress);
						m_objManageXkmsProfilesForm.setValPolNonRegCA("LOCAL_NON_REG_CA");

						ArrayList lbTargetList = new ArrayList();
						ASC_LabelValueBean objLbTargetBean = null;

						if(strTargetAddress!= null){
							for (int loopIndex = 0; loopIndex < strTargetAddress.length; loopIndex++) {
								strTargetSecAddressText = strTargetAddress[loopIndex];

								if (strTargetSecAddressText.equalsIgnoreCase("AIA")) {
									strTargetSecAddressText = "OCSP (using AIA extension)";
								}

								if (strTargetSecAddressText.equalsIgnoreCase("CDP")) {
									strTargetSecAddressText = "CRLs (using CDP extension)";
								}
								
	
								if (strTargetSecAddressText.equalsIgnoreCase("OCSP_CONFIG")) {
									strTargetSecAddressText = "OCSP (configured address)";
								}
	
								// for XKMS Server Address as a Peer Server will be
								// used for certificate validation.
								if (strTargetSecAddressText.equalsIgnoreCase("PEER_SERVER")) {
									strTargetSecAddressText = "XKMS (for full certificate validation)";
								}
								
	
								// The label is the readable text and the value is the original
								// code, so a resubmit sends codes and not labels.
								objLbTargetBean = new ASC_LabelValueBean(strTargetSecAddressText, strTargetAddress[loopIndex]);
								lbTargetList.add(objLbTargetBean);
							}
							
							request.getSession(false).setAttribute("m_sessionTargetAdd", lbTargetList);
						}
					}
				} else if (str_attrId.equals("NON_LOCAL_CA_OCSP_RESPONDER")) {
					m_objManageXkmsProfilesForm.setOcspResponderAddress(obj_verificationProfileAttribute.getAttributeValue());
				} else if (str_attrId.equals("NON_LOCAL_CA_ADD_OCSP_NONCE")) {
					
					m_objManageXkmsProfilesForm.setAddNonceExt(Boolean.valueOf(obj_verificationProfileAttribute.getAttributeValue()));
				
				} else if (str_attrId.equals("NON_LOCAL_CA_OCSP_REQUEST_HASH_ALGORITHM")) {
					
					m_objManageXkmsProfilesForm.setNonRegisteredCaHashAlgo(obj_verificationProfileAttribute.getAttributeValue());

				} else if (str_attrId.equals("NON_LOCAL_CA_ADD_OCSP_SERVICE_LOCATOR")) {
					
					m_objManageXkmsProfilesForm.setAddServiceLocatorExt(Boolean.valueOf(obj_verificationProfileAttribute.getAttributeValue()));
				
				} else if (str_attrId.equals("NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE")) {
					
					m_objManageXkmsProfilesForm.setSigningCertificate(obj_verificationProfileAttribute.getAttributeValue());
				
				} else if (str_attrId.equals("NON_LOCAL_CA_SIGN_OCSP_REQUEST")) {
					
					m_objManageXkmsProfilesForm.setSignRequest(Boolean.valueOf(obj_verificationProfileAttribute.getAttributeValue()));

				} else if (str_attrId.equals("NON_LOCAL_CA_OCSP_RESPONDER_REVOCATION")) {
					
					m_objManageXkmsProfilesForm.setCheckResponderRevocation(Boolean.valueOf(obj_verificationProfileAttribute.getAttributeValue()));
				
				} else if (str_attrId.equals("NON_LOCAL_CA_OCSP_RESPONDER_AUTHORIZATION")) {
					
					m_objManageXkmsProfilesForm.setOcspResponderAuthCA(Boolean.valueOf(obj_verificationProfileAttribute.getAttributeValue()));

				} else if (str_attrId.equals("NON_LOCAL_CA_OCSP_RESPONSE_TIMEOUT")) {
					
					if (obj_verificationProfileAttribute.getAttributeValue() != null) {
					// A non-numeric stored value makes Integer.valueOf throw
					// NumberFormatException. The outer catch rethrows it after the DAO session is
					// closed.
					m_objManageXkmsProfilesForm.setResponseTimeout(Integer.valueOf(obj_verificationProfileAttribute.getAttributeValue()));
					}
					
				} else	if (str_attrId.equals("NON_LOCAL_CA_OCSP_CLOCK_TOLERANCE")) {
					
					if (obj_verificationProfileAttribute.getAttributeValue() != null) {		
					m_objManageXkmsProfilesForm.setOcspClockTolerance(Integer.valueOf(obj_verificationProfileAttribute.getAttributeValue()));
					}

				} else if (str_attrId.equals("MIN_CERTIFICATE_QUALITY_LEVEL")) {
					
					if (obj_verificationProfileAttribute.getAttributeValue()!= null) { 
					m_objManageXkmsProfilesForm.setMinimumCertQualityLevel(Integer.valueOf(obj_verificationProfileAttribute.getAttributeValue()));
					}
					
				} else if (str_attrId.equals("MIN_INDEPENDENT_ASSURANCE_LEVEL")) {
				
					if (obj_verificationProfileAttribute.getAttributeValue()!= null) { 
					m_objManageXkmsProfilesForm.setMinimumIndependentAssurance(Integer.valueOf(obj_verificationProfileAttribute.getAttributeValue()));
					}
					
				} else if (str_attrId.equals("ALLOW_HISTORICAL_TIME_REQUEST")) {
					
					m_objManageXkmsProfilesForm.setAllowHistoricalVerReq(Boolean.valueOf(obj_verificationProfileAttribute.getAttributeValue()));
				}
				// Only "ADVANCED" turns on advanced discovery and loads the locally configured
				// LDAP addresses. Any other value, including null, means BASIC.
				if (str_attrId.equals("PATH_DISCOVERY_ALGORITHM")) {
					
					if (obj_verificationProfileAttribute.getAttributeValue() != null && obj_verificationProfileAttribute.getAttributeValue().equals("ADVANCED")) {
						m_objManageXkmsProfilesForm.setPathDiscovery("ADVANCED");

						String strquery = "from XkmsLdapAuthAddress"
								+ " as vpa where ProfileId = :xkmsProfileId";
						
						// LDAP addresses are stored per profile as XkmsLdapAuthAddress rows. They
						// fill both the form array and the "m_sessionLdapAddress" list; with no
						// rows the form array is cleared and the local LDAP flag is left
						// unchanged.
						List list_xkmsLdapAuthAddress = obj_DAO.getRecordsForQuery(strquery, obj_param);

						if (list_xkmsLdapAuthAddress != null && list_xkmsLdapAuthAddress.size() > 0) {
							m_objManageXkmsProfilesForm.setLocallyConfiguredLDAP(true);
							XkmsLdapAuthAddress obj_xkmsLdapAuthAddress = null;
							List lstLdapAddresses = new ArrayList();

							String[] arrLdapAddresses = new String[list_xkmsLdapAuthAddress.size()];

							for (int j = 0; j < list_xkmsLdapAuthAddress.size(); j++) {

								obj_xkmsLdapAuthAddress = (XkmsLdapAuthAddress) list_xkmsLdapAuthAddress.get(j);
								// str_attrId is reused here for the address. After this loop it
								// holds the last LDAP address when the PATH_VALIDATION_ALGORITHM
								// test below runs.
								str_attrId = obj_xkmsLdapAuthAddress.getComp_id().getLdapAddress();
								lstLdapAddresses.add(str_attrId);

								arrLdapAddresses[j] = str_attrId;
							}
							
							obj_session.setAttribute("m_sessionLdapAddress",fillList(lstLdapAddresses));
							m_objManageXkmsProfilesForm.setLdapAddresses(arrLdapAddresses);
						} else {
							m_objManageXkmsProfilesForm.setLdapAddresses(null);
						}

					} else {
						m_objManageXkmsProfilesForm.setPathDiscovery("BASIC");
					}
				}
				if (str_attrId.equals("PATH_VALIDATION_ALGORITHM")) {
					if (obj_verificationProfileAttribute.getAttributeValue() != null && obj_verificationProfileAttribute.getAttributeValue().equals("ADVANCED")) {
						m_objManageXkmsProfilesForm.setPathValidation("ADVANCED");

					} else {
						m_objManageXkmsProfilesForm.setPathValidation("BASIC");
					}
				}
			}
			
			// Profiles stored without a hash algorithm get the same default OID that initInsert()
			// sets.
			if ((m_objManageXkmsProfilesForm.getNonRegisteredCaHashAlgo() == null) || (m_objManageXkmsProfilesForm.getNonRegisteredCaHashAlgo().equals(""))) {
				m_objManageXkmsProfilesForm.setNonRegisteredCaHashAlgo("2.16.840.1.101.3.4.2.1");
			}

			String strProfileId;
			strProfileId = m_objManageXkmsProfilesForm.getSelectedProfileId();
			List listTrustAnchors = obj_DAO.getSelectedXkmsProfileTrustAnchors(strProfileId);
			List list_selectedTrustAnchors = null;
			List list_availableTrustAnchors = null;
			
			// Same split as in initInsert(): profile-bound anchors are selected and the others
			// available. When the profile has none, every trust anchor goes into the available
			// list and the selected list is removed.
			if (listTrustAnchors != null && listTrustAnchors.size() > 0) {
				list_selectedTrustAnchors = fillListTrustAnchors(listTrustAnchors);
				m_objManageXkmsProfilesForm.setSelectedTrustAnchors(fillSelectedValues(listTrustAnchors));
				obj_session.setAttribute("list_SelectedTrustAnchors",list_selectedTrustAnchors);

				listTrustAnchors = obj_DAO.getTrustAnchors(strProfileId);

				if (listTrustAnchors != null && listTrustAnchors.size() > 0) {
					list_availableTrustAnchors = fillListTrustAnchors(listTrustAnchors);
					obj_session.setAttribute("list_availableTrustAnchors",list_availableTrustAnchors);
				}
			} else {
				obj_session.removeAttribute("list_availableTrustAnchors");
				obj_session.removeAttribute("list_SelectedTrustAnchors");
				listTrustAnchors = obj_DAO.getAllTrustAnchors();
				if (listTrustAnchors != null && listTrustAnchors.size() > 0) {
					list_selectedTrustAnchors =fillListTrustAnchors(listTrustAnchors);
					obj_session.setAttribute("list_availableTrustAnchors", list_selectedTrustAnchors);
				}
			}
			Map<?, ?> map_objPeerRequestSignCertList = obj_DAO.getXkmsCertificates("XKMS_REQUEST_SIGNING");

			if (map_objPeerRequestSignCertList != null && map_objPeerRequestSignCertList.size() > 0) {
				obj_session.removeAttribute("request_signcert_list_4_peer");
				obj_session.setAttribute("request_signcert_list_4_peer",map_objPeerRequestSignCertList);
			} else {
				obj_session.removeAttribute("request_signcert_list_4_peer");
			}

			Map<?, ?> map_objOcspRequestSignCertList = obj_DAO.getXkmsCertificates("OCSP_REQUEST_SIGNING");
			if (map_objOcspRequestSignCertList != null && !map_objOcspRequestSignCertList.isEmpty()) {
				obj_session.removeAttribute("ca_ocsprequestsigncert_list");
				obj_session.setAttribute("ca_ocsprequestsigncert_list", map_objOcspRequestSignCertList);
			} else {
				obj_session.removeAttribute("ca_ocsprequestsigncert_list");
			}
			
			
			// An existing profile may open any of Page0-Page7 at once. A new profile starts with
			// Page0-Page2 only.
			pageMap.put("Page0", "Page0");
			pageMap.put("Page1", "Page1");
			pageMap.put("Page2", "Page2");
			pageMap.put("Page3", "Page3");
			pageMap.put("Page4", "Page4");
			pageMap.put("Page5", "Page5");
			pageMap.put("Page6", "Page6");
			pageMap.put("Page7", "Page7");

			obj_session.setAttribute("PageMap", pageMap);

			m_objManageXkmsProfilesForm.setChkMode("load");
			m_objManageXkmsProfilesForm.setMode("update");
			// The before-state is captured after all fields are filled, so it matches the stored
			// profile. update() and delete() pass it to processUpdate as the previous state.
			m_strBeforeStateXML = null;
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageXkmsProfilesForm, new ASC_ObjectHandlerImpl());

		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}

		}
		return "update";
	}

	/**
	 * Handles a direct jump to a wizard page from the menu. It rebuilds the LDAP session list from
	 * the form, and for an edited profile it refuses a name that belongs to another profile
	 * (06023) or a configuration id that differs from the stored one (06026), sending the user to
	 * Page1. Otherwise it returns the form's current page.
	 */
	@SuppressWarnings("rawtypes")
	public String pageOnClick() throws Exception {
		if (m_objManageXkmsProfilesForm.getHmac().equals("TAMPERED") == true) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
		} else if (m_objManageXkmsProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR") == true) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		String[] str_arrLdapAddress;
		List list_ldapAddress;

		str_arrLdapAddress = m_objManageXkmsProfilesForm.getLdapAddresses();

		// The session list is replaced only when the form holds addresses; an empty array leaves
		// the earlier list in place.
		if (str_arrLdapAddress != null && str_arrLdapAddress.length > 0) {
			list_ldapAddress = Arrays.asList(str_arrLdapAddress);
			request.getSession(false).removeAttribute("m_sessionLdapAddress");
			
			list_ldapAddress = fillList(list_ldapAddress);
			request.getSession(false).setAttribute("m_sessionLdapAddress",  list_ldapAddress);
		}

		ASC_ConsoleDAO obj_DAO = null;
		String str_mode;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			str_mode = m_objManageXkmsProfilesForm.getChkMode();

			if (str_mode != null) {
				// These checks only apply in "load" mode. For a new profile, processPage() makes
				// the name check when Page2 is entered.
				if (m_objManageXkmsProfilesForm.getChkMode().equals("load")) {
					XkmsProfile obj_profile = obj_DAO
							.loadXkmsProfileByName(m_objManageXkmsProfilesForm.getXkmsProfileName());
					if (obj_profile != null) {
						// A profile found under this name is a clash only when its id differs. The
						// edited profile finding itself passes and then has its configuration id
						// checked.
						if (!obj_profile.getId().equalsIgnoreCase(
								m_objManageXkmsProfilesForm.getXkmsProfileId())) {
							ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "06023");
							return "Page1";
						} else if (!obj_profile.getConfigurationId().equalsIgnoreCase(
								m_objManageXkmsProfilesForm .getXkmsConfigurationID())) {

							ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "06026");
							return "Page1";
						}

					}

				}

			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}

		}

		return m_objManageXkmsProfilesForm.getCurrentPage();

	}

	/**
	 * Moves the wizard from the current page to nextPage. On the way to Page2 it rejects a name
	 * used by another profile. It then makes nextPage current, unlocks the following page, and for
	 * a new profile rebuilds the session lists and resets the fields that belong to the page being
	 * entered. It returns nextPage as the result name.
	 */
	@SuppressWarnings("rawtypes")
	public String processPage() throws Exception {

		HttpSession obj_session = request.getSession(false);
		
		if (m_objManageXkmsProfilesForm.getChkMode() != null) {
			if (m_objManageXkmsProfilesForm.getChkMode().equals("load")) {
				if (m_objManageXkmsProfilesForm.getHmac().equals("TAMPERED") == true) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
				} else if (m_objManageXkmsProfilesForm.getHmac() .equals("PKCS11_DEVICE_CONNECTION_ERROR") == true) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
				}
			}
		}
		ASC_ConsoleDAO obj_DAO = null;
		String str_mode;
		try {

			obj_DAO = new ASC_ConsoleDAO();
			str_mode = m_objManageXkmsProfilesForm.getChkMode();

			String nextPage = m_objManageXkmsProfilesForm.getNextPage();

			// The name check only runs when moving to Page2, since Page1 holds the name. A clash
			// sets 06023 and keeps the user on the current page, and the page does not advance.
			if ((nextPage.equalsIgnoreCase("Page2")) && str_mode != null) {
				if (m_objManageXkmsProfilesForm.getChkMode().equals("load") || m_objManageXkmsProfilesForm.getChkMode().equals("insert")) {
					XkmsProfile obj_profile = obj_DAO
							.loadXkmsProfileByName(m_objManageXkmsProfilesForm.getXkmsProfileName());
					if (obj_profile != null) {
						if (!obj_profile.getId().equalsIgnoreCase(
								m_objManageXkmsProfilesForm.getXkmsProfileId())) {
							ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "06023");
							return m_objManageXkmsProfilesForm.getCurrentPage();
						}
					}
				}
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}

		}
		// The page only advances in "load" or "insert" mode; with any other chkMode the form's
		// current page stays the same.
		if (m_objManageXkmsProfilesForm.getChkMode() != null) {
			if (m_objManageXkmsProfilesForm.getChkMode().equals("load")) {
				m_objManageXkmsProfilesForm.setCurrentPage(m_objManageXkmsProfilesForm.getNextPage());
			} else if (m_objManageXkmsProfilesForm.getChkMode().equals("insert")) {
				m_objManageXkmsProfilesForm.setCurrentPage(m_objManageXkmsProfilesForm.getNextPage());
			}
		}
		// The map is taken from the session so pages unlocked by earlier requests are kept.
		// menuController then adds the next page and the map is stored back.
		pageMap = (HashMap) obj_session.getAttribute("PageMap");
		menuController(m_objManageXkmsProfilesForm);
		obj_session.setAttribute("PageMap", pageMap);

		// The resets below only apply when creating a profile. An edited profile keeps the values
		// that load() filled.
		if (m_objManageXkmsProfilesForm.getChkMode() != null
				&& m_objManageXkmsProfilesForm.getChkMode().equals("insert")
				&& !m_objManageXkmsProfilesForm.getChkMode().equals("load")) {

			if ((m_objManageXkmsProfilesForm.getNextPage().equalsIgnoreCase("Page2"))) {

				// Entering Page2 clears the trust anchor choices and the trust-new-authorities
				// flag, so the page starts empty for a new profile.
				m_objManageXkmsProfilesForm
						.setTrustAnyNewAuthorities(false);
				m_objManageXkmsProfilesForm.setAvailableTrustAnchors(null);
				m_objManageXkmsProfilesForm.setSelectedTrustAnchors(null);

			} else if ((m_objManageXkmsProfilesForm.getNextPage().equalsIgnoreCase("Page3"))) {

				String[] str_arrLdapAddress;
				str_arrLdapAddress = m_objManageXkmsProfilesForm.getLdapAddresses();
				// The local LDAP flag follows whether addresses are present, and the array is then
				// cleared.
				if (str_arrLdapAddress != null && str_arrLdapAddress.length > 0) {
					m_objManageXkmsProfilesForm.setLocallyConfiguredLDAP(true);
				} else {
					m_objManageXkmsProfilesForm
							.setLocallyConfiguredLDAP(false);
				}
				m_objManageXkmsProfilesForm.setLdapAddresses(null);

			} else if ((m_objManageXkmsProfilesForm.getNextPage().equalsIgnoreCase("Page4"))) {

				String[] str_arrLdapAddress;
				List list_ldapAddress;

				str_arrLdapAddress = m_objManageXkmsProfilesForm.getLdapAddresses();
				// Entering Page4 rebuilds the LDAP and trust anchor session lists from what the
				// form posted, so the menu can show them again. It then clears every policy,
				// subject name and key usage field together with their session lists.
				if (str_arrLdapAddress != null && str_arrLdapAddress.length > 0) {
					m_objManageXkmsProfilesForm.setLocallyConfiguredLDAP(true);
					list_ldapAddress = Arrays.asList(str_arrLdapAddress); 
					obj_session.removeAttribute("m_sessionLdapAddress");
					list_ldapAddress = fillList(list_ldapAddress);
					obj_session.setAttribute("m_sessionLdapAddress",  list_ldapAddress);
				}

				String[] str_selectedTrustAnch;
				List list_selectedTrustAnchors = null;

				str_selectedTrustAnch = m_objManageXkmsProfilesForm.getSelectedTrustAnchors();
				if (str_selectedTrustAnch != null && str_selectedTrustAnch.length > 0) {
					obj_session.removeAttribute("list_SelectedTrustAnchors");
					list_selectedTrustAnchors = Arrays.asList(str_selectedTrustAnch);

					list_selectedTrustAnchors = fillList(list_selectedTrustAnchors);
					obj_session.setAttribute("list_SelectedTrustAnchors", list_selectedTrustAnchors);
				}

				String[] str_availTrustAnch;
				List list_availableTrustAnchors;
				str_availTrustAnch = m_objManageXkmsProfilesForm.getAvailableTrustAnchors();

				if (str_availTrustAnch != null && str_availTrustAnch.length > 0) {
					list_availableTrustAnchors = Arrays.asList(str_availTrustAnch);
					obj_session.removeAttribute("list_availableTrustAnchors");

					list_availableTrustAnchors = fillList(list_availableTrustAnchors);
					obj_session.setAttribute("list_availableTrustAnchors",list_availableTrustAnchors);
				}
				obj_session.removeAttribute("m_sessionCertPolicy");
				obj_session.removeAttribute("addPermitSn");
				obj_session.removeAttribute("addExcludeSn");
				obj_session.removeAttribute("keyUsageExtChecks");
				obj_session.removeAttribute("extendedKeyUsageExtChecks");
								
				m_objManageXkmsProfilesForm.setInhibitPolicyMapping(false);
				m_objManageXkmsProfilesForm.setRequireExplicitPolicy(false);
				m_objManageXkmsProfilesForm.setInhibitAnyPolicy(false);
				m_objManageXkmsProfilesForm.setCertPolicyOidAllowed(false);
				m_objManageXkmsProfilesForm.setCertPolicyOID(null);
				m_objManageXkmsProfilesForm.setCertPolicyOIDs(null);
				

				m_objManageXkmsProfilesForm.setSubjectCommonName(null);
				m_objManageXkmsProfilesForm.setSubjectCountry(null);
				m_objManageXkmsProfilesForm.setSubjectOrganisation(null);
				m_objManageXkmsProfilesForm.setSubjectOrganisationUnit(null);
				m_objManageXkmsProfilesForm.setEmailAddress(null);
				

				m_objManageXkmsProfilesForm.setPermittedSN(false);
				m_objManageXkmsProfilesForm.setPermittedSubjectNames(null);
				m_objManageXkmsProfilesForm.setExcludedSN(false);
				m_objManageXkmsProfilesForm.setExcludedSubjectNames(null);
				m_objManageXkmsProfilesForm.setKeyUsageExtChecks(null);	
				m_objManageXkmsProfilesForm.setExtendedKeyUsageExtChecks(null);
			}
			// Page5
			
			else if ((m_objManageXkmsProfilesForm.getNextPage().equalsIgnoreCase("Page5"))) {

				// for certificate policy oids		
				String[] str_certPolicyOID;
				List list_certPolicyOID;

				// Entering Page5 keeps the policy OID and key usage lists for redisplay, then
				// resets the non-registered CA settings to defaults: local policy, no peer, no
				// OCSP options, timeout 10, clock tolerance 100 and quality levels 0.
				str_certPolicyOID = m_objManageXkmsProfilesForm.getCertPolicyOIDs();
				if (str_certPolicyOID != null && str_certPolicyOID.length > 0) {
					list_certPolicyOID = Arrays.asList(str_certPolicyOID);
					obj_session.removeAttribute("m_sessionCertPolicy");

					list_certPolicyOID = fillList(list_certPolicyOID);
					obj_session.setAttribute("m_sessionCertPolicy",  list_certPolicyOID);
				}

				// for Key Usage Ext Checks

				String[] str_KeyUsageExtChecks;
				List list_KeyUsageExtChecks;

				str_KeyUsageExtChecks = m_objManageXkmsProfilesForm.getKeyUsageExtChecks();
				if (str_KeyUsageExtChecks != null && str_KeyUsageExtChecks.length > 0) {
					list_KeyUsageExtChecks = Arrays.asList(str_KeyUsageExtChecks);
					obj_session.removeAttribute("keyUsageExtChecks");

					list_KeyUsageExtChecks = fillList(list_KeyUsageExtChecks);
					obj_session.setAttribute("keyUsageExtChecks",  list_KeyUsageExtChecks);
				}

				// for Extended Key Usage Ext Checks

				String[] str_ExtendedKeyUsageExtChecks;
				List list_ExtendedKeyUsageExtChecks;

				str_ExtendedKeyUsageExtChecks = m_objManageXkmsProfilesForm.getExtendedKeyUsageExtChecks();
				if (str_ExtendedKeyUsageExtChecks != null && str_ExtendedKeyUsageExtChecks.length > 0) {
					list_ExtendedKeyUsageExtChecks = Arrays.asList(str_ExtendedKeyUsageExtChecks);
					obj_session.removeAttribute("extendedKeyUsageExtChecks");

					list_ExtendedKeyUsageExtChecks = fillList(list_ExtendedKeyUsageExtChecks);
					obj_session.setAttribute("extendedKeyUsageExtChecks",  list_ExtendedKeyUsageExtChecks);
				}
				
				m_objManageXkmsProfilesForm.setValPolNonRegCA("LOCAL_NON_REG_CA");

				m_objManageXkmsProfilesForm.setServerAddress(null);
				m_objManageXkmsProfilesForm.setRequestSigningCert4Peer(null);
				
				m_objManageXkmsProfilesForm.setTargetOcspAddress(null);
				
				m_objManageXkmsProfilesForm.setOcspResponderAddress(null);
				m_objManageXkmsProfilesForm.setAddNonceExt(false);
				m_objManageXkmsProfilesForm.setAddServiceLocatorExt(false);
				m_objManageXkmsProfilesForm.setSignRequest(false);
				m_objManageXkmsProfilesForm.setSigningCertificate(null);
				m_objManageXkmsProfilesForm.setCheckResponderRevocation(false);
				m_objManageXkmsProfilesForm.setOcspResponderAuthCA(false);
				m_objManageXkmsProfilesForm.setResponseTimeout(10);
				m_objManageXkmsProfilesForm.setOcspClockTolerance(100);				
						
				m_objManageXkmsProfilesForm.setBasicConstraintExt(false);
	
				m_objManageXkmsProfilesForm.setMinimumCertQualityLevel(0);
				m_objManageXkmsProfilesForm.setMinimumIndependentAssurance(0);
				m_objManageXkmsProfilesForm.setAllowHistoricalVerReq(false);
			}
		}
		return m_objManageXkmsProfilesForm.getNextPage();

	}

	/**
	 * Unlocks the page after the one being entered and stores the map in the session. For example,
	 * nextPage "Page4" adds Page5 to the map. Page2-Page5 each unlock one more page; any other
	 * value only stores the map again.
	 */
	public void menuController(ASC_Form form1) {

		if ((m_objManageXkmsProfilesForm.getNextPage()
				.equalsIgnoreCase("Page2"))) {
			pageMap.put("Page3", "Page3");
			
		} else if ((m_objManageXkmsProfilesForm.getNextPage().equalsIgnoreCase("Page3"))) {
			pageMap.put("Page4", "Page4");
		
		} else if ((m_objManageXkmsProfilesForm.getNextPage().equalsIgnoreCase("Page4"))) {
			pageMap.put("Page5", "Page5");
			
		} else if ((m_objManageXkmsProfilesForm.getNextPage().equalsIgnoreCase("Page5"))) {
			pageMap.put("Page6", "Page6");
			
		} 
		
		request.getSession(false).setAttribute("PageMap", pageMap);

	}

	/**
	 * Stores the form's service URL and the "service" parameter in the session, then starts an
	 * OCSP test thread for "urlAddress". It returns "test_url" without waiting for the result.
	 */
	public String testOcspResponder() throws Exception {
		HttpSession obj_session = request.getSession(false);
		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL", m_objManageXkmsProfilesForm.getServiceURL());
		obj_session.removeAttribute("service");
		obj_session.setAttribute("service", request.getParameter("service"));
		ASC_TestingOcspUrlThread objTestingOcspUrlThread = new ASC_TestingOcspUrlThread(m_objManageXkmsProfilesForm, request.getParameter("urlAddress"),obj_session);
		objTestingOcspUrlThread.start();
		return "test_url";
	}

	/**
	 * Same pattern as testOcspResponder, but it starts the LDAP test thread for the posted
	 * address.
	 */
	public String testLdapResponder() throws Exception {
		HttpSession obj_session = request.getSession(false);

		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL", m_objManageXkmsProfilesForm.getServiceURL());
		obj_session.removeAttribute("service");
		obj_session.setAttribute("service", request.getParameter("service"));
		ASC_TestingLdapUrlThreadNew objTestingLdapUrlThread = new ASC_TestingLdapUrlThreadNew(m_objManageXkmsProfilesForm, request.getParameter("urlAddress"),obj_session);
		objTestingLdapUrlThread.start();
		return "test_url";
	}

	/**
	 * Final submit of an edited profile. It needs a valid token, warns on hmac status, refuses a
	 * name that belongs to another profile (06023, back to Page1), then calls processUpdate with
	 * action "UPDATE" and the before-state from load(). Finally it sets the result message and
	 * clears the session's warning and configuration id markers.
	 */
	@SuppressWarnings("rawtypes")
	public String update() throws Exception {
		
		if (!isValidToken()) {
			return "notAuthorized";
		}
		
		HttpSession obj_session = request.getSession(false);
		
		if (m_objManageXkmsProfilesForm.getHmac().equals("TAMPERED") == true) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
		} else if (m_objManageXkmsProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR") == true) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}

		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			XkmsProfile obj_profile = obj_DAO.loadXkmsProfileByName(m_objManageXkmsProfilesForm.getXkmsProfileName());
			if (obj_profile != null) {
				if (!obj_profile.getId().equalsIgnoreCase( m_objManageXkmsProfilesForm.getXkmsProfileId())) {	
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "06023");
					return "Page1";
				}
			}

		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}

		}

		int result =  processUpdate("ADSS.Module.XKMS_SERVICE",
				"ADSS.SubModule.XKMS_SERVICE.XKMS_PROFILES",
				"update".toUpperCase(),
				m_objManageXkmsProfilesForm, (String) obj_session.getAttribute("user"),new Date(), m_strBeforeStateXML,request);

		if (result == OPERATION_PENDING) {

			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			

		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "xkms.service.success.update.deleted");

		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "06017");

		}
		// A leftover "warning_message" is removed unless the update failed, so on failure the
		// warning stays for the next page.
		if ((obj_session.getAttribute("warning_message") != null) && result != OPERATION_FAILED) {
			obj_session.removeAttribute("warning_message");
		}
		if (obj_session.getAttribute("xKmsConfigId") != null) {
			obj_session.removeAttribute("xKmsConfigId");
		}
		return "moveToList";
	}

	/**
	 * Clears the search and display fields and sends the user to the search page; no database
	 * access happens here.
	 */
	public String initSearch() throws Exception {
		
		m_objManageXkmsProfilesForm.setMethod("list");
		m_objManageXkmsProfilesForm.setXkmsProfileName("");
		m_objManageXkmsProfilesForm.setXkmsProfileId("");
		m_objManageXkmsProfilesForm.setStatus("");

		m_objManageXkmsProfilesForm.setSearchStatus("");
		m_objManageXkmsProfilesForm.setSearchXkmsProfileId("");
		m_objManageXkmsProfilesForm.setSearchXkmsProfileName("");

		m_objManageXkmsProfilesForm.reset();

		return "search";
	}

	public String search() throws Exception {

		doSearch();
		return "list";
	}

	/**
	 * Builds a Hibernate Criteria from the form's search fields, lets the paging helper position
	 * it, and fetches one page of XkmsProfile rows. The rows are turned into form objects stored
	 * as "listXkmsProfileData". When nothing matches, the attribute stays removed.
	 */
	@SuppressWarnings("rawtypes")
	private void doSearch() throws Exception {

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();

		try {

			HttpSession obj_session = request.getSession(false);
			obj_session.removeAttribute("listXkmsProfileData");

			Criteria obj_criteria = obj_consoleDAO
					.getXkmsServiceProfileSearchCriteria(m_objManageXkmsProfilesForm);

			processPagingTraverse(m_objManageXkmsProfilesForm, obj_criteria);

			List list_newData = getRecordsList(m_objManageXkmsProfilesForm,
					obj_criteria);

			if (list_newData != null && list_newData.size() > 0) {
				// for security hmac
				verifyHmacForGrid(list_newData);
				list_newData = fillActionFromObject(list_newData);
				obj_session.setAttribute("listXkmsProfileData", list_newData);
			}
		} catch (Exception e) {
			throw e;
		} finally {

			// The DAO is created before try, so finally can always clear and close its session,
			// also after an exception.
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();

		}
	}

	/**
	 * Deletes the profile on the form after a token check. A profile still used by the client
	 * manager is refused with 06018. Otherwise load() fills the form from the database, the
	 * before-state is captured, and processUpdate runs with action "DELETE".
	 */
	@SuppressWarnings("rawtypes")
	public String delete() throws Exception {
		
		if (!isValidToken()) {
			return "notAuthorized";
		}

		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			HttpSession obj_session = request.getSession(false);

			boolean b_profileUsed = obj_DAO
					.isProfileUsedinClientManager(m_objManageXkmsProfilesForm
							.getXkmsProfileId());

			m_objLogManager.logDebug("XKMS profile used in client manager: "	+ b_profileUsed);
			if (b_profileUsed) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "06018");
			} else {
				// load() opens and closes its own DAO and depends on selectedProfileId. It also
				// fills the form, so the before-state below describes the stored profile and not
				// posted values.
				load();
				m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageXkmsProfilesForm, null);
				int result =  processUpdate("ADSS.Module.XKMS_SERVICE",
						"ADSS.SubModule.XKMS_SERVICE.XKMS_PROFILES",
						"delete".toUpperCase(),
						m_objManageXkmsProfilesForm,
						(String) obj_session.getAttribute("user"),new Date(), m_strBeforeStateXML,request);

				if (result == OPERATION_PENDING) {

					ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");

				} else if (result == OPERATION_COMPLETED) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "xkms.service.success.update.deleted");

				} else if (result == OPERATION_FAILED) {
					// Message 06018 covers both the in-use refusal and a failed delete.
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "06018");

				}

			}

		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}

		return "moveToList";
	}

	/**
	 * Loads the certificate for the "alias" parameter into a viewer form kept in the session as
	 * "certInfo". Any failure is logged and not rethrown, so "view_certificate" is still returned
	 * with "certInfo" absent.
	 */
	@SuppressWarnings("static-access")
	public String viewCertificate() throws Exception {
		String str_alias = request.getParameter("alias");
		HttpSession m_sessionViewCertificate;
		m_sessionViewCertificate = request.getSession(false);
		m_sessionViewCertificate.removeAttribute("certInfo");

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();

		try {
			String str_certificate = obj_consoleDAO.getCertificate(str_alias);
			viewer.loadCertificate(str_certificate);
			m_sessionViewCertificate.setAttribute("certInfo", viewer);
		} catch (Exception ex) {
			m_objLogManager.logException("Unable to View Certificate", ex);
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}

		return "view_certificate";
	}

	/**
	 * Computes the next profile id from ProfileConfiguration rows. It takes the highest numeric
	 * suffix, adds one and pads to three digits. For example suffixes 007 and 012 give 13 and
	 * "adss:xkms:profile:013", while 100 and above are not padded. A null or empty list gives
	 * ":001".
	 */
	@SuppressWarnings("rawtypes")
	private static String getXkmsProfileMaxIDFromProfileConf(List a_listProfileID) {
		String str_profileId = null;
		String str_profileNumber;
		int i_num = 0;

		if (a_listProfileID != null && a_listProfileID.size() > 0) {

			for (int i = 0; i < a_listProfileID.size(); i++) {
				ProfileConfiguration obj_profileConfiguration = null;
				obj_profileConfiguration = (ProfileConfiguration) a_listProfileID
						.get(i);

				str_profileId = obj_profileConfiguration.getComp_id()
						.getProfileId();

				str_profileNumber = str_profileId.substring(str_profileId
						.lastIndexOf(":") + 1, str_profileId.length());

				// Suffixes are compared as numbers, so "010" beats "009". A suffix that is not a
				// number throws NumberFormatException.
				if (Integer.parseInt(str_profileNumber) > i_num) {
					i_num = Integer.parseInt(str_profileNumber);
				}

			}

			i_num = i_num + 1;

			if (i_num <= 9)
				str_profileId = "adss:xkms:profile:00" + i_num;
			else if (i_num <= 99)
				str_profileId = "adss:xkms:profile:0" + i_num;
			else
				str_profileId = "adss:xkms:profile:" + i_num;
		} else {
			str_profileId = "adss:xkms:profile:001";
		}

		return str_profileId;
	}

	/**
	 * Treats the first list element as the current maximum id and returns the next one with the
	 * same three-digit padding. For example ":099" gives ":100". A null, empty or null-first list
	 * gives ":001".
	 */
	@SuppressWarnings("rawtypes")
	private static String getXkmsProfileMaxID(List a_listProfileID) {
		String str_oldData = null;
		String str_newData = null;
		if (a_listProfileID != null && a_listProfileID.size() > 0 && a_listProfileID.get(0) != null) {
			str_oldData = a_listProfileID.get(0).toString();
			str_newData = str_oldData.substring(str_oldData.lastIndexOf(":") + 1, str_oldData.length());
			int i_newData = Integer.parseInt(str_newData);
			++i_newData;
			if (i_newData <= 9) {
				str_newData = "adss:xkms:profile:00" + i_newData;

			} else if (i_newData <= 99) {
				str_newData = "adss:xkms:profile:0" + i_newData;

			} else {
				str_newData = "adss:xkms:profile:" + i_newData;

			}
		} else
			str_newData = "adss:xkms:profile:001";

		return str_newData;
	}

	/**
	 * Wraps each element's toString() as both label and value, so posted values match what is
	 * shown. A null list throws NullPointerException.
	 */
	@SuppressWarnings({ "unchecked"})
	private ArrayList fillList(List a_profileList) {
		ArrayList list_temp = new ArrayList();
		ASC_LabelValueBean obj_tempBean = null;

		for (int i = 0; i < a_profileList.size(); i++) {
			obj_tempBean = new ASC_LabelValueBean(a_profileList.get(i).toString(), a_profileList.get(i).toString());
			list_temp.add(obj_tempBean);
		}
		return list_temp;
	}

	/**
	 * Rows are Object arrays holding the trust anchor id at index 0 and its status at index 1. An
	 * INACTIVE anchor, for example id "CA1", is labelled "CA1 [Inactive]" while its value stays
	 * "CA1".
	 */
	@SuppressWarnings("unchecked")
	private ArrayList fillListTrustAnchors(List a_profileList) {
		ArrayList list_temp = new ArrayList();
		ASC_LabelValueBean obj_tempBean = null;
		String str_id;
		for (int i = 0; i < a_profileList.size(); i++) {
			Object[] arr_temp = (Object[]) a_profileList.get(i);

			String str_status;
			str_id = String.valueOf(arr_temp[0]);
			str_status = String.valueOf(arr_temp[1]);

			if (str_status
					.equalsIgnoreCase("INACTIVE")) {
				obj_tempBean = new ASC_LabelValueBean(str_id + " [Inactive]",
						str_id);
			} else {
				obj_tempBean = new ASC_LabelValueBean(str_id, str_id);
			}
			list_temp.add(obj_tempBean);
		}
		return list_temp;
	}

	/**
	 * Extracts only the ids (index 0) for the form's preselected values. It returns null, not an
	 * empty array, for a null or empty list.
	 */
	@SuppressWarnings("rawtypes")
	private String[] fillSelectedValues(List a_profileList) {
		String[] arr_temp = null;
		if (a_profileList != null && a_profileList.size() > 0) {
			arr_temp = new String[a_profileList.size()];
			for (int i = 0; i < a_profileList.size(); i++) {
				Object[] arr_objTemp = (Object[]) a_profileList
						.get(i);
				arr_temp[i] = String.valueOf(arr_objTemp[0]);
			}
		}
		return arr_temp;
	}

	/**
	 * Opens the DN attribute dialog for a new entry. It clears the five DN fields, sets include
	 * mode, warns on hmac status, and rebuilds the policy and key usage session lists so the pages
	 * behind the dialog still show them.
	 */
	public String initInsertDNattributes() throws Exception {
		// Clear the DN attribute fields
		m_objManageXkmsProfilesForm.setSubjectCommonName(null);
		m_objManageXkmsProfilesForm.setSubjectCountry(null);
		m_objManageXkmsProfilesForm.setSubjectOrganisation(null);
		m_objManageXkmsProfilesForm.setSubjectOrganisationUnit(null);
		m_objManageXkmsProfilesForm.setEmailAddress(null);
		
	    m_objManageXkmsProfilesForm.setIncexcDnAtrributes("include");
	    request.getSession(false);
	    
		if(m_objManageXkmsProfilesForm.getHmac() != null) {
			m_objManageXkmsProfilesForm.setHmac(m_objManageXkmsProfilesForm.getHmac());
		}
		
		if (m_objManageXkmsProfilesForm.getHmac().equals("TAMPERED") == true) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
		} else if (m_objManageXkmsProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR") == true) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		
		setUpdatedData(m_objManageXkmsProfilesForm, request);
		return "initInsertDNattributes";
	}
	
	/**
	 * Adds the DN built from the dialog fields to the permitted or excluded list named by
	 * addEditAttributeIn. Both lists are first rebuilt from the form's posted arrays, and both
	 * session attributes are always replaced, with an empty list when there is nothing, before
	 * returning to Page4.
	 */
	@SuppressWarnings("unchecked")
	public String addDNattributes() throws Exception {
		

		HttpSession obj_session = request.getSession(false);
		
		List list_permittedSubjectNames=null;
		List list_excludedSubjectNames=null;
		
		String[] str_permittedSubjectNames = m_objManageXkmsProfilesForm.getPermittedSubjectNames();
		String[] str_excludedSubjectNames = m_objManageXkmsProfilesForm.getExcludedSubjectNames();
	
		if (str_permittedSubjectNames != null && str_permittedSubjectNames.length > 0) {
			list_permittedSubjectNames = Arrays.asList(str_permittedSubjectNames);
			obj_session.removeAttribute("addPermitSn");

			list_permittedSubjectNames = fillList(list_permittedSubjectNames);

			// addEditAttributeIn must be set. "addPermitSn" appends to the permitted list and
			// "addExcludeSn" to the excluded list; any other value changes neither list.
			if(m_objManageXkmsProfilesForm.getAddEditAttributeIn().equals("addPermitSn")){
	    		list_permittedSubjectNames.add(getLabelValueObject(m_objManageXkmsProfilesForm));
	    	} 
			obj_session.setAttribute("addPermitSn", list_permittedSubjectNames);
		}else{
			
	    	list_permittedSubjectNames = new ArrayList();
	    	if(m_objManageXkmsProfilesForm.getAddEditAttributeIn().equals("addPermitSn")){
	    		list_permittedSubjectNames.add(getLabelValueObject(m_objManageXkmsProfilesForm));
	    	}
	    	obj_session.setAttribute("addPermitSn", list_permittedSubjectNames);
	    	
	    }
		
		if (str_excludedSubjectNames != null && str_excludedSubjectNames.length > 0) {
			list_excludedSubjectNames = Arrays.asList(str_excludedSubjectNames);
			obj_session.removeAttribute("addExcludeSn");

			list_excludedSubjectNames = fillList(list_excludedSubjectNames);

			if(m_objManageXkmsProfilesForm.getAddEditAttributeIn().equals("addExcludeSn")){
				list_excludedSubjectNames.add(getLabelValueObject(m_objManageXkmsProfilesForm));
	    	} 
			obj_session.setAttribute("addExcludeSn", list_excludedSubjectNames);
			
		}  else{
			
	    	list_excludedSubjectNames = new ArrayList();
	    	if(m_objManageXkmsProfilesForm.getAddEditAttributeIn().equals("addExcludeSn")){
	    		list_excludedSubjectNames.add(getLabelValueObject(m_objManageXkmsProfilesForm));
	    	}
	    	obj_session.setAttribute("addExcludeSn", list_excludedSubjectNames);
	    	
	    }
		m_objManageXkmsProfilesForm.setRemovedItems("");
		setUpdatedData(m_objManageXkmsProfilesForm, request);
		return "Page4";
	}

	
	/**
	 * Joins the non-empty DN fields in the fixed order CN, OU, O, C, E and drops the final comma.
	 * For example CN "Test", O "Org" and C "GB" give "CN=Test,O=Org,C=GB" as both label and value;
	 * with all fields empty both are empty strings.
	 */
	@SuppressWarnings("unused")
	private ASC_LabelValueBean getLabelValueObject(ASC_ManageXkmsProfilesForm m_objManageXkmsProfilesForm) {
		
		String str_label="";
		String str_value="";
		
		ASC_LabelValueBean obj_labelValueBean = null;
		
		String temp = m_objManageXkmsProfilesForm.getSubjectCommonName();
		
		if (temp != null && !temp.equals("")) {
			str_label+="CN="+temp+",";
			str_value+="CN="+temp+",";
		}
		
		temp = m_objManageXkmsProfilesForm.getSubjectOrganisationUnit();
		
		if (temp != null && !temp.equals("")) {
			str_label+="OU="+temp+",";
			str_value+="OU="+temp+",";
		}
		
		temp = m_objManageXkmsProfilesForm.getSubjectOrganisation();
		
		if (temp != null && !temp.equals("")) {
			str_label+="O="+temp+",";
			str_value+="O="+temp+",";
		}
		
		temp = m_objManageXkmsProfilesForm.getSubjectCountry();
		
		if (temp != null && !temp.equals("")) {
			str_label+="C="+temp+",";
			str_value+="C="+temp+",";
		}
		
		temp = m_objManageXkmsProfilesForm.getEmailAddress();
		
		if (temp != null && !temp.equals("")) {
			str_label+="E="+temp+",";
			str_value+="E="+temp+",";
		}
		
		if(str_label.endsWith(",")){
			str_label = str_label.substring(0,str_label.lastIndexOf(","));
		}
		if (str_value.endsWith(",")) {
			str_value = str_value.substring(0,str_value.lastIndexOf(","));
		}
		
		obj_labelValueBean = new ASC_LabelValueBean(str_label, str_value);
		
		return obj_labelValueBean;
	}
	
	
	/**
	 * Opens the DN dialog to edit an existing entry. For "editPermitSn" or "editExcludeSn" it
	 * splits previousDNattributes back into the five fields, then warns on hmac status and
	 * rebuilds the session lists.
	 */
	public String initUpdateDNattributes() throws Exception {
		if(m_objManageXkmsProfilesForm.getAddEditAttributeIn().equals("editPermitSn")){
			
			m_objManageXkmsProfilesForm = setDNAttributes(m_objManageXkmsProfilesForm,m_objManageXkmsProfilesForm.getPreviousDNattributes());
		}else if(m_objManageXkmsProfilesForm.getAddEditAttributeIn().equals("editExcludeSn")){
			
			m_objManageXkmsProfilesForm = setDNAttributes(m_objManageXkmsProfilesForm,m_objManageXkmsProfilesForm.getPreviousDNattributes());
		}
		
		request.getSession(false);
		if(m_objManageXkmsProfilesForm.getHmac() != null) {
			m_objManageXkmsProfilesForm.setHmac(m_objManageXkmsProfilesForm.getHmac());
		}
		
		if (m_objManageXkmsProfilesForm.getHmac().equals("TAMPERED") == true) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
		} else if (m_objManageXkmsProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR") == true) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		setUpdatedData(m_objManageXkmsProfilesForm, request);
		return "initUpdateDNattributes";
	}
	
	
	
	 /**
	  * Clears the five DN fields, then splits the DN on commas and assigns each part by its
	  * prefix. The value is taken after the last '='. For example "CN=Test,OU=Unit,C=GB" sets
	  * those three fields, and a part whose value contains a comma is cut at that comma.
	  */
	 private ASC_ManageXkmsProfilesForm setDNAttributes(
            ASC_ManageXkmsProfilesForm m_objManageXkmsProfilesForm, String a_strTarget) {
    
        
        String str_temp=a_strTarget;
        String[] atrArr_dnAttributes = str_temp.split(",");
        
        String str_filter = "";
        
        m_objManageXkmsProfilesForm.setSubjectCommonName(null);
        m_objManageXkmsProfilesForm.setSubjectOrganisationUnit(null);
        m_objManageXkmsProfilesForm.setSubjectOrganisation(null);
        m_objManageXkmsProfilesForm.setSubjectCountry(null);
        m_objManageXkmsProfilesForm.setEmailAddress(null);
        
  
        for (int i = 0; i < atrArr_dnAttributes.length; i++) {
        	str_temp = atrArr_dnAttributes[i];
            str_filter = str_temp.substring(str_temp.lastIndexOf("=") + 1);

            if (str_temp.startsWith("CN=")){
            	m_objManageXkmsProfilesForm.setSubjectCommonName(str_filter);
            } else if (str_temp.startsWith("OU=")) {
                m_objManageXkmsProfilesForm.setSubjectOrganisationUnit(str_filter);
            } else if (str_temp.startsWith("O=")) {
                m_objManageXkmsProfilesForm.setSubjectOrganisation(str_filter);
            } else if (str_temp.startsWith("C=")) {
                m_objManageXkmsProfilesForm.setSubjectCountry(str_filter);
            } else if (str_temp.startsWith("E")) {
                m_objManageXkmsProfilesForm.setEmailAddress(str_filter);
            }
        }
        
        return m_objManageXkmsProfilesForm;
    }

	
	/**
	 * Replaces the edited DN, named by previousDNattributes, with the one built from the dialog
	 * fields in the list chosen by addEditAttributeIn. The new DN keeps its position, and it is
	 * appended when the old one is not found. Both session lists are then stored, possibly as
	 * null, and the user returns to Page4.
	 */
	@SuppressWarnings("unchecked")
	public String updateDNattributes() throws Exception {
		
		HttpSession obj_session = request.getSession(false);
		int i_tempIndex=0;
		
		List list_permitedSubjectDnAttribute=null;
		List list_excludedSubjectDnAttribute=null;
		
		String[] str_permittedSubjectNames = m_objManageXkmsProfilesForm.getPermittedSubjectNames();
		String[] str_excludedSubjectNames = m_objManageXkmsProfilesForm.getExcludedSubjectNames();
		
		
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
		
		
		
		
		if(m_objManageXkmsProfilesForm.getAddEditAttributeIn().equals("editPermitSn")) {
			if(list_permitedSubjectDnAttribute == null){
				list_permitedSubjectDnAttribute =new ArrayList();
			}
			
			// The lookup gives 500 when nothing matches, which is at least the list size for lists
			// of up to 500 entries, so the new DN is appended. For example, with three entries and
			// a match at index 1, entry 1 is removed and the new DN is inserted at index 1.
			i_tempIndex = getIndexofRecordFromList(m_objManageXkmsProfilesForm.getPreviousDNattributes(),list_permitedSubjectDnAttribute);
			if (i_tempIndex < list_permitedSubjectDnAttribute.size()) {
				list_permitedSubjectDnAttribute.remove(i_tempIndex);
			} else {
				i_tempIndex = list_permitedSubjectDnAttribute.size();
			}
			list_permitedSubjectDnAttribute.add(i_tempIndex, getLabelValueObject(m_objManageXkmsProfilesForm));
		}else if(m_objManageXkmsProfilesForm.getAddEditAttributeIn().equals("editExcludeSn")){
			if(list_excludedSubjectDnAttribute == null){
				list_excludedSubjectDnAttribute =new ArrayList();
			}
			
			i_tempIndex = getIndexofRecordFromList(m_objManageXkmsProfilesForm.getPreviousDNattributes(),list_excludedSubjectDnAttribute);
			if (i_tempIndex < list_excludedSubjectDnAttribute.size()) {
				list_excludedSubjectDnAttribute.remove(i_tempIndex);
			} else {
				i_tempIndex = list_excludedSubjectDnAttribute.size();
			}
			list_excludedSubjectDnAttribute.add(i_tempIndex, getLabelValueObject(m_objManageXkmsProfilesForm));
		}
		
		obj_session.setAttribute("addPermitSn", list_permitedSubjectDnAttribute);
		obj_session.setAttribute("addExcludeSn", list_excludedSubjectDnAttribute);
		
		
		if (m_objManageXkmsProfilesForm.getHmac().equals("TAMPERED") == true) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
		} else if (m_objManageXkmsProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR") == true) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		
		m_objLogManager.logDebug("Updation Done");

		setUpdatedData(m_objManageXkmsProfilesForm, request);
		return "Page4";
	}
	
	
	/**
	 * Linear search for the first bean whose value equals the target DN. It returns that index, or
	 * 500 when nothing matches; callers treat an index at or above the list size as "not found".
	 */
	@SuppressWarnings({ "rawtypes"})
	private int getIndexofRecordFromList(String a_strTarget,List a_targetList) {
		
		ASC_LabelValueBean obj_labelValueBean = null;
		int i_index = 500;
		
		for (int i = 0; i < a_targetList.size(); i++) {
			obj_labelValueBean = (ASC_LabelValueBean) a_targetList.get(i);
			if (obj_labelValueBean.getValue().equals(a_strTarget)) {
				i_index = i;
				break;
			}
		}
		
		
		return i_index;
	}


	/**
	 * Closes the DN dialog without changes. The permitted and excluded session lists are rebuilt
	 * from the form's posted arrays, then it warns on hmac status and returns to Page4.
	 */
	public String cancel() throws Exception {
		HttpSession obj_session = request.getSession(false);
		List list_permittedSubjectNames=null;
		List list_excludedSubjectNames=null;
		
		
		String[] str_permittedSubjectNames = m_objManageXkmsProfilesForm.getPermittedSubjectNames();
		String[] str_excludedSubjectNames = m_objManageXkmsProfilesForm.getExcludedSubjectNames();
	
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
		
		
		if (m_objManageXkmsProfilesForm.getHmac().equals("TAMPERED") == true) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
		} else if (m_objManageXkmsProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR") == true) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		
		setUpdatedData(m_objManageXkmsProfilesForm, request);
		return "Page4";
	}


	/**
	 * Checks the "folderPath" parameter. With test "file" it needs an existing directory; with
	 * "url" it sends a small HTTP message and needs status 200. The outcome becomes a success or
	 * error session message, and "test_path" is returned.
	 */
	public String testFolderPath() throws Exception {

		String str_filePath = request.getParameter("folderPath");
		String str_testType = request.getParameter("test");
		boolean b_exists = false;
		String strSuccessMsg = null;
		String strFailureMsg = null;
		
		if (str_testType.equalsIgnoreCase("file")) {
			b_exists = findPath(str_filePath);
			strSuccessMsg = "manageca.crlpublishing.address.success";
			strFailureMsg = "08013";
		} else if (str_testType.equalsIgnoreCase("url")) {
			strSuccessMsg = "arc.urlpath.error.valid";
			strFailureMsg = "07019";
			ASC_HttpTransporter obj_httpTransporter = ASC_TransportFactory.getHttpTransporter(str_filePath);
			obj_httpTransporter.setRequestMethod(2);
			ASC_HttpMessage message = new ASC_HttpMessage();
			message.setBody("hello".getBytes());
			
			int i_status = 0;
			try {
				// A failed send sets the error message here and leaves the status at 0. The code
				// below then sets the failure message again.
				i_status = obj_httpTransporter.send(message);
			} catch (Exception ex) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", strFailureMsg );
			}
			
			if (i_status == 200)
			{
				b_exists = true;
			} else {
				b_exists = false;
			}
		}
		
		if (b_exists) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", strSuccessMsg);

		} else {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", strFailureMsg);

		}
		return "test_path";
	}

	/**
	 * True only for a non-empty path naming an existing directory. An existing plain file, null or
	 * an empty string gives false.
	 */
	private boolean findPath(String a_strFilePath) {
		boolean b_exists = false;
		if (a_strFilePath != null && !a_strFilePath.equals("")) {
			try {

				File obj_file = new File(a_strFilePath);
				if (obj_file.exists() && obj_file.isDirectory()) {
					b_exists = true;
				}

			} catch (Exception ex) {
				m_objLogManager.logException("File path problem", ex);
				return false;
			}
		}
		return b_exists;
	}
	
	/**
	 * Rebuilds the policy OID, key usage and extended key usage session lists from the form's
	 * arrays so the pages can show them after a dialog. An empty or null array leaves that session
	 * list as it was.
	 */
	public void setUpdatedData(ASC_ManageXkmsProfilesForm a_objManageXkmsProfilesActionForm,
			HttpServletRequest request) {
	
		
		HttpSession  obj_session = request.getSession(false);
		
		String[] str_certPolicyOID = a_objManageXkmsProfilesActionForm.getCertPolicyOIDs();
		String[] str_keyUsagesExtCheck = a_objManageXkmsProfilesActionForm.getKeyUsageExtChecks();
		String[] str_extendedKeyUsagesExtCheck = a_objManageXkmsProfilesActionForm.getExtendedKeyUsageExtChecks();
		

		if (str_certPolicyOID != null && str_certPolicyOID.length > 0) {
			List list_certPolicyOID = Arrays.asList(str_certPolicyOID);
			request.removeAttribute("m_sessionCertPolicy");

			list_certPolicyOID = fillList(list_certPolicyOID);
			obj_session.setAttribute("m_sessionCertPolicy",list_certPolicyOID);
		}

		if (str_keyUsagesExtCheck != null && str_keyUsagesExtCheck.length > 0) {
			List list_keyUsagesExtCheck = Arrays.asList(str_keyUsagesExtCheck);
			obj_session.removeAttribute("keyUsageExtChecks");

			list_keyUsagesExtCheck = fillList(list_keyUsagesExtCheck);
			obj_session.setAttribute("keyUsageExtChecks",list_keyUsagesExtCheck);
		}

		if (str_extendedKeyUsagesExtCheck != null && str_extendedKeyUsagesExtCheck.length > 0) {
			List list_extendedKeyUsagesExtCheck = Arrays.asList(str_extendedKeyUsagesExtCheck);
			obj_session.removeAttribute("extendedKeyUsageExtChecks");

			list_extendedKeyUsagesExtCheck = fillList(list_extendedKeyUsagesExtCheck);
			obj_session.setAttribute("extendedKeyUsageExtChecks",list_extendedKeyUsagesExtCheck);
		}
	}
	
	/**
	 * Generates the next XKMS Profile ID, reading the current maximum ID from
	 * the database when none is given.
	 * 
	 * @param str_profileID
	 *            XKMS Profile ID
	 * @return XKMS Profile ID
	 * @throws Exception
	 */
	public static String getXkmsProfileID(String str_profileID) throws Exception {
		// A profile id that is null or empty is replaced by the current maximum id read through a
		// short-lived DAO, whose session is closed even when the read fails. The next id is then
		// derived with getMaxID and the "adss:xkms:profile" prefix.
		if (ASC_Util.isNullOrEmpty(str_profileID)) {
			ASC_ConsoleDAO obj_consoleDAO = null;
			try {
				obj_consoleDAO = new ASC_ConsoleDAO();
				str_profileID = obj_consoleDAO.getMaxID();

			} catch (Exception ex) {
				throw ex;
			} finally {
				if (obj_consoleDAO != null) {
					obj_consoleDAO.clearSession();
					obj_consoleDAO.closeSession();
				}
			}
		}
		return getMaxID(str_profileID, "adss:xkms:profile");
	}
	
	/**
	 * Wrapper for <code>getXkmsProfileID(String)</code> method.
	 * 
	 * @return XKMS Profile ID
	 * @throws Exception
	 */
	public static String getXkmsProfileID() throws Exception {
		return getXkmsProfileID(null);
	}
}
