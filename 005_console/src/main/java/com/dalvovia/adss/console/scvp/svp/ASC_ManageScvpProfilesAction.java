/*
 * Struts 2 action behind the console screens that list, create, edit and delete SCVP validation
 * profiles, using a session-scoped wizard form as its model. A profile is read through
 * ASC_ConsoleDAO as one ScvpProfile row plus ScvpProfileAttribute rows keyed by attribute ID.
 * load() unpacks those rows into form fields and into session lists of label/value beans that the
 * wizard pages display. Wizard pages are tracked in a "PageMap" session map: initInsert() or
 * load() seeds it, and processPage() with menuController() unlocks one more page each time the
 * user moves forward. Insert, update and delete each check a request token, then pass the form to
 * the inherited processUpdate(), whose result chooses a pending, completed or failed message.
 * Every method that opens a DAO clears and closes its session in a finally block.
 */
package com.dalvovia.adss.console.scvp.svp;

import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.ASC_TestingLdapUrlThreadNew;
import com.dalvovia.adss.console.ASC_TestingOcspUrlThread;
import com.dalvovia.adss.console.scvp.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ScvpLdapAuthAddress;
import com.dalvovia.adss.database.ScvpProfile;
import com.dalvovia.adss.database.ScvpProfileAttribute;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.transporter.ASC_HttpMessage;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;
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
 * This class is for action related pages.
 */
public class ASC_ManageScvpProfilesAction extends ASC_CommonAction implements ScopedModelDriven<ASC_CommonForm>, ValidationErrorAware {

    /**
     * One logger shared by all instances, used for debug traces of loaded attributes and for
     * logging the exceptions that findPath and viewCertificate swallow.
     */
    private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageScvpProfilesAction.class);

    int m_iFetchRecSize;
    /**
     * Pages of the wizard the user may reach, keyed and valued by page name. With the Struts 2
     * default of a new action per request, this map starts empty on each request unless a method
     * reloads it from the "PageMap" session attribute, as processPage() does.
     */
    Map pageMap = new HashMap();
    /**
     * Result name handed back when validation fails. validate() replaces the default "input" with
     * the wizard page the user was on, so errors redisplay that page.
     */
    private String m_errorResult = "input";

    /**
     * Session-scoped model injected through setModel(). Every action method reads and writes
     * wizard state on this one object, so values entered on earlier pages are still there on later
     * requests of the same wizard.
     */
    private ASC_ManageScvpProfilesForm m_objManageScvpProfilesForm;

    /**
     * Session attribute name under which the scoped-model interceptor keeps the form;
     * getScopeKey() returns it unchanged.
     */
    public static final String SCVP_PROFILE_SESSION_KEY = "manageScvpProfilesForm";

    public ASC_ManageScvpProfilesForm getModel() {
        return m_objManageScvpProfilesForm;
    }

    public String getScopeKey() {
        return SCVP_PROFILE_SESSION_KEY;
    }

    /**
     * The cast requires the scoped model stored under the key to be an ASC_ManageScvpProfilesForm;
     * any other ASC_CommonForm subclass there raises ClassCastException.
     */
    public void setModel(ASC_CommonForm a_objCommonForm) {
        this.m_objManageScvpProfilesForm = (ASC_ManageScvpProfilesForm) a_objCommonForm;
    }

    /**
     * Ignores the supplied key, so the scope key stays fixed at SCVP_PROFILE_SESSION_KEY.
     */
    public void setScopeKey(String a_strKey) {
    }

    /**
     * Called by the framework when validation has left errors; returns the page name validate()
     * stored, or "input" when no method-specific page applied.
     */
    public String actionErrorOccurred(String currentResultName) {
        return m_errorResult;
    }
    
    public void validate() {
        ActionContext m_actionContext = ActionContext.getContext();
        // Reads the "method" request parameter to learn which action method this validation pass
        // precedes, because the page to return to on error depends on it.
        String actionMethod = m_actionContext.getParameters().get("method").getValue();

        // The form validates itself against this action, adding its errors to it; the session is
        // fetched with false, so no new session is created here.
        m_objManageScvpProfilesForm.validate(this, request.getSession(false));

        // A return page is chosen only when errors exist; unknown method names fall to the default
        // branch and keep the "input" result.
        if (this.hasErrors() && actionMethod != null) {
            switch (actionMethod) {
                case "insert":
                    m_errorResult = m_objManageScvpProfilesForm.getCurrentPage();
                    break;
                case "pageOnClick":
                    // Errors raised while leaving Page0 send the user to Page1 instead of back to
                    // the landing page; any other previous page keeps the current page as it is.
                    if (m_objManageScvpProfilesForm.getPreviousPage().equalsIgnoreCase("Page0")) {
                        m_objManageScvpProfilesForm.setCurrentPage("Page1");
                    }
                    m_errorResult = m_objManageScvpProfilesForm.getCurrentPage();
                    break;
                case "processPage":
                    m_errorResult = m_objManageScvpProfilesForm.getCurrentPage();
                    break;
                case "update":
                    // The method field is set back to "load" so that the page redisplayed after a
                    // failed update carries that value instead of "update".
                    m_objManageScvpProfilesForm.setMethod("load");
                    m_errorResult = m_objManageScvpProfilesForm.getCurrentPage();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * List VPs
     */
    public String list() throws Exception {

        // Dropping PageMap ends any wizard in progress, so a later edit or insert starts from a
        // freshly seeded page map.
        HttpSession obj_session = request.getSession(false);
        obj_session.removeAttribute("PageMap");

        // Sort column and order are taken from the request only when present; otherwise the values
        // kept on the session-scoped form from an earlier listing are reused.
        if (request.getParameter("sortColumn") != null) {
            m_objManageScvpProfilesForm.setSortedColumn(request.getParameter("sortColumn"));
        }
        if (request.getParameter("sortOrder") != null) {
            m_objManageScvpProfilesForm.setSortedOrder(request.getParameter("sortOrder"));
        }

        // Paging restarts at the first page before the search runs.
        m_objManageScvpProfilesForm.setCurrentPage("Page1"); 
        doSearch();

        return "list";
    }

    /*
     * Resets the form and lists the profiles.
     */
    public String listProfile() throws Exception {

        HttpSession obj_session = request.getSession(false);
        obj_session.removeAttribute("PageMap");

        if (request.getParameter("sortColumn") != null) {
            m_objManageScvpProfilesForm.setSortedColumn(request.getParameter("sortColumn"));
        }
        if (request.getParameter("sortOrder") != null) {
            m_objManageScvpProfilesForm.setSortedOrder(request.getParameter("sortOrder"));
        }
        // Unlike list(), this resets the form before searching and does not move the current page
        // back to Page1.
        m_objManageScvpProfilesForm.reset();
        
        doSearch();

        return "list";
    }

    /**
     * Prepares the wizard for a new profile.
     */
    public String initInsert() throws Exception {
        HttpSession obj_session = request.getSession(false);
        // When the profiles sub-module licence has expired, the wizard does not open: an error
        // message is queued in the session and the user is sent back to the list.
        if (ASC_LicensingManager.isSubModuleExpired("SCVP_SERVICE", "PROFILES")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "07022");
            return "moveToList";
        } else {
            // Clears the previous wizard's page map; it is rebuilt with the first three pages
            // further down.
            obj_session.removeAttribute("PageMap");

            // Mode "insert", together with chkMode "insert" set at the end, is what pageOnClick()
            // and processPage() test to apply the new-profile rules.
            m_objManageScvpProfilesForm.setMode("insert");
            m_objManageScvpProfilesForm.setMethod("list");

            // Set hash Algo oid to 2.16.840.1.101.3.4.2.1 (Sha256)
            m_objManageScvpProfilesForm.setNonRegisteredCaHashAlgo("2.16.840.1.101.3.4.2.1");
            m_objManageScvpProfilesForm.reset();
            m_objManageScvpProfilesForm.setVerificationProfileName("");
            m_objManageScvpProfilesForm.setDescription("");
            // Session lists from any earlier wizard are removed so the new profile does not
            // inherit their trust anchors or LDAP addresses.
            obj_session.removeAttribute("list_SelectedTrustAnchors");
            obj_session.removeAttribute("list_availableTrustAnchors");
            obj_session.removeAttribute("m_sessionLdapAddress");
            
            // Defaults for a new profile: configuration 1, basic path discovery and validation,
            // building up to the root CA, and local validation for non-registered CAs;
            // subject-name and key-usage checks and the profile ID start empty.
            m_objManageScvpProfilesForm.setConfigurationId("1");
            m_objManageScvpProfilesForm.setPathDiscovery("BASIC");
            m_objManageScvpProfilesForm.setBuildAndValidateRegCACert("UPTO_ROOT_CA");
            m_objManageScvpProfilesForm.setPathValidation("BASIC");
            m_objManageScvpProfilesForm.setValPolNonRegCA("LOCAL_NON_REG_CA");
            m_objManageScvpProfilesForm.setExcludedSubjectNames(null);
            m_objManageScvpProfilesForm.setPermittedSubjectNames(null);
            m_objManageScvpProfilesForm.setKeyUsageExtChecks(null);
            m_objManageScvpProfilesForm.setExtendedKeyUsageExtChecks(null);
            m_objManageScvpProfilesForm.setVerificationProfileID(null);
            List list_selectedTrustAnchors = null;
            
            ASC_ConsoleDAO obj_DAO = null;
            try {
                obj_DAO = new ASC_ConsoleDAO();
                
                // Every existing trust anchor is listed as selected for a new profile.
                // fillListTrustAnchors turns each {id, status} row into a label/value bean; when
                // there are no anchors the attribute stays removed.
                list_selectedTrustAnchors = obj_DAO.getAllTrustAnchors();
                if (list_selectedTrustAnchors != null && list_selectedTrustAnchors.size() > 0) {
                    list_selectedTrustAnchors = fillListTrustAnchors(list_selectedTrustAnchors);
                    obj_session.setAttribute("list_SelectedTrustAnchors", list_selectedTrustAnchors);
                }

                // Certificates usable for signing OCSP requests are published for the page's
                // drop-down; when none exist the attribute is removed so no list from an earlier
                // wizard remains.
                List list_objOcspRequestSignCertList = obj_DAO.getXkmsCertificates("OCSP_REQUEST_SIGNING");

                if (list_objOcspRequestSignCertList != null && list_objOcspRequestSignCertList.size() > 0) {
                    obj_session.removeAttribute("ca_ocsprequestsigncert_list");
                    obj_session.setAttribute("ca_ocsprequestsigncert_list", list_objOcspRequestSignCertList);
                } else {
                    obj_session.removeAttribute("ca_ocsprequestsigncert_list");
                }
                
                // Same publishing rule for the certificates that can sign requests sent to a peer
                // SCVP server.
                List list_objPeerRequestSignCertList = obj_DAO.getXkmsCertificates("SCVP_REQUEST_SIGNING");

                if (list_objPeerRequestSignCertList != null && list_objPeerRequestSignCertList.size() > 0) {
                    obj_session.removeAttribute("request_signcert_list_4_peer");
                    obj_session.setAttribute("request_signcert_list_4_peer", list_objPeerRequestSignCertList);
                } else {
                    obj_session.removeAttribute("request_signcert_list_4_peer");
                }
                if (pageMap != null) {
                    pageMap.clear();
                }
                // A new profile starts with only Page0 to Page2 reachable; menuController() adds
                // later pages as the user advances.
                pageMap.put("Page0", "Page0");
                pageMap.put("Page1", "Page1");
                pageMap.put("Page2", "Page2");

                obj_session.setAttribute("PageMap", pageMap);

            } 
            catch (Exception e) {
                // Exceptions are rethrown unchanged; the finally block below still clears and
                // closes the DAO session on both success and failure.
                throw e;
            } finally {
                if (obj_DAO != null) {
                    obj_DAO.clearSession();
                    obj_DAO.closeSession();
                }
            }
            // chkMode and the "manageVPForm" request attribute expose the prepared form to the
            // first wizard page.
            m_objManageScvpProfilesForm.setChkMode("insert");
            request.setAttribute("manageVPForm", m_objManageScvpProfilesForm);
            return "insert";
        }
    }

    /**
     * Inserts a new profile.
     */
    public String insert() throws Exception {

        // Returns "notAuthorized" when the inherited token check fails, before anything is read or
        // written.
        if (!isValidToken()) {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);
        
        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO();
            // Profile IDs must be unique: when a profile with the entered ID already exists, an
            // error is queued and the "insert" view is shown again without inserting.
            ScvpProfile objScvpProfile = obj_DAO.loadScvpProfile(m_objManageScvpProfilesForm.getVerificationProfileID());
            if (objScvpProfile != null) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "07011");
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

        // processUpdate receives the module and sub-module keys, the operation name "INSERT", the
        // form, the user name stored in the session, the current time and a null before-state,
        // whereas update() and delete() pass m_strBeforeStateXML there.
        int result = processUpdate("ADSS.Module.SCVP_SERVICE", "ADSS.SubModule.SCVP_SERVICE.SCVP_PROFILES", "insert".toUpperCase(), m_objManageScvpProfilesForm, (String) obj_session.getAttribute("user"), new Date(), null, request);

        // A pending result shows the dual-control message and a completed one the success alert; a
        // failure shows an error, and any other value adds no message.
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "scvp.service.success.update.deleted");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "07012");
        }

        // The list is shown whatever the outcome, carrying the message set above.
        return "moveToList";
    }

    /**
     * @return secured random number.
     */
    public static String getSecureRandom() {
        SecureRandom obj_random = new SecureRandom();
        long l_value = obj_random.nextLong();

        // Negative values are flipped by multiplying by -1 before decimal formatting; for example,
        // nextLong() returning -42 yields "42".
        if (l_value < 0) {
            l_value = (-1) * l_value;
        }

        return "" + l_value;
    }

    /**
     * Load val profiles 
     */
    public String load() throws Exception {
        HttpSession obj_session = request.getSession(false);
        
        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO();
            
            List list_verificationProfileAtt = null;
            ScvpProfile obj_scvpProfile = null;
            ScvpProfileAttribute obj_verificationProfileAttribute = null;
            String str_attrId = null;
            String[] temp1 = null;
            
            // Session lists from an earlier edit are removed first, so lists this profile does not
            // fill are not shown with another profile's entries.
            obj_session.removeAttribute("m_sessionTargetAdd");
            obj_session.removeAttribute("m_sessionLdapAddress");
            obj_session.removeAttribute("m_sessionCertPolicy");
            obj_session.removeAttribute("list_availableTrustAnchors");
            obj_session.removeAttribute("addPermitSn");
            obj_session.removeAttribute("addExcludeSn");
            obj_session.removeAttribute("ext_key_usage_ext_checks_in_session");
            obj_session.removeAttribute("key_usage_ext_checks_in_session");

            // HMAC status is checked before reset(): "TAMPERED" and
            // "PKCS11_DEVICE_CONNECTION_ERROR" each queue a warning but do not stop the profile
            // from loading. getHmac() must not return null here.
            if (m_objManageScvpProfilesForm.getHmac().equals("TAMPERED")) {
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
            } else if (m_objManageScvpProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
            }

            // reset() runs before any stored value is copied in, so fields that no attribute row
            // of this profile mentions keep whatever reset() leaves.
            m_objManageScvpProfilesForm.setMethod("list");
            m_objManageScvpProfilesForm.reset();

            m_objLogManager.logDebug("Selected Profile ID : " + m_objManageScvpProfilesForm.getSelectedProfileId());

            // The profile ID chosen on the list page is used directly, and the returned profile
            // has no null check, so the ID must match an existing row.
            obj_scvpProfile = obj_DAO.loadScvpProfile(m_objManageScvpProfilesForm.getSelectedProfileId());

            m_objManageScvpProfilesForm.setVerificationProfileID(obj_scvpProfile.getId());
            m_objManageScvpProfilesForm.setConfigurationId(obj_scvpProfile.getConfigurationId());
            m_objManageScvpProfilesForm.setStatus(obj_scvpProfile.getStatus());
            m_objManageScvpProfilesForm.setVerificationProfileName(obj_scvpProfile.getName());
            m_objManageScvpProfilesForm.setDescription(obj_scvpProfile.getDescription());
            // Parsed with Boolean.valueOf, so only a case-insensitive "true" ticks the box; null
            // or any other text gives false.
            m_objManageScvpProfilesForm.setTrustAnyNewAuthorities(Boolean.valueOf(obj_scvpProfile.getAutoAssignTrustedAuthority()));

            // HQL with a named parameter fetches every attribute row of this profile; each row's
            // attribute ID then selects which form field it fills.
            String str_query = "from ScvpProfileAttribute as vpa where ProfileId=:profileId";
            HashMap m_queryParam = new HashMap();
            m_queryParam.put("profileId", m_objManageScvpProfilesForm.getVerificationProfileID());

            list_verificationProfileAtt = obj_DAO.loadByQuery(str_query, m_queryParam);

            for (int i = 0; i < list_verificationProfileAtt.size(); i++) {
                obj_verificationProfileAttribute = (ScvpProfileAttribute) list_verificationProfileAtt.get(i);
                str_attrId = obj_verificationProfileAttribute.getComp_id().getAttributeId();

                if (str_attrId.equals("PATH_BUILDING_SETTINGS")) {
                    m_objManageScvpProfilesForm.setBuildAndValidateRegCACert(obj_verificationProfileAttribute.getAttributeValue());
                } else if (str_attrId.equals("NON_LOCAL_CA_VALIDATION_POLICY")) {
                    // Any validation-policy row selects local validation, while a
                    // NON_LOCAL_CA_PEER_SCVP_SERVER_ADDRESS row sets PEER_SERVER, so the final
                    // value depends on which of those rows the query returns last.
                    m_objManageScvpProfilesForm.setValPolNonRegCA("LOCAL_NON_REG_CA");
                    
                    // The value is a comma-separated list of revocation sources; for example
                    // "AIA,CDP" gives two entries, which become both the selected target array and
                    // the list shown on the page.
                    temp1 = obj_verificationProfileAttribute.getAttributeValue().split(",");
                    m_objManageScvpProfilesForm.setTargetOcspAddress(temp1);
                    
                    List lbTargetList = new ArrayList();
                    ASC_LabelValueBean objLbTargetBean = null;
                    if (temp1 != null) {
                        for (int loopIndex = 0; loopIndex < temp1.length; loopIndex++) {

                            String strTargetSecAddressText = temp1[loopIndex];
                            
                            // Known tokens get readable labels; any other token is shown as it is,
                            // and the bean value is the raw token in every case.
                            if ((temp1[loopIndex]).equalsIgnoreCase("AIA")) {
                                strTargetSecAddressText = "OCSP (using AIA extension)";
                            } else if (temp1[loopIndex].equalsIgnoreCase("CDP")) {
                                strTargetSecAddressText = "CRLs (using CDP extension)";
                            } else if (temp1[loopIndex].equalsIgnoreCase("OCSP_CONFIG")) {
                                strTargetSecAddressText = "OCSP (configured address)";
                            } else if (temp1[loopIndex].equalsIgnoreCase("PEER_SERVER")) {
                                strTargetSecAddressText = "SCVP (for full certificate validation)";
                            }
                            objLbTargetBean = new ASC_LabelValueBean(strTargetSecAddressText, temp1[loopIndex]);
                            lbTargetList.add(objLbTargetBean);
                        }
                        request.getSession(false).setAttribute("m_sessionTargetAdd", lbTargetList);
                    }

                } else if (str_attrId.equals("NON_LOCAL_CA_OCSP_RESPONDER")) {
                    m_objManageScvpProfilesForm.setOcspResponderAddress(obj_verificationProfileAttribute.getAttributeValue());
                    
                } else if (str_attrId.equals("NON_LOCAL_CA_ADD_OCSP_NONCE")) {
                    // Boolean.valueOf gives false for null or any text other than a
                    // case-insensitive "true", and the same holds for the other flag rows below.
                    m_objManageScvpProfilesForm.setAddNonceExt(Boolean.valueOf(obj_verificationProfileAttribute.getAttributeValue()));
                    
                } else if (str_attrId.equals("NON_LOCAL_CA_OCSP_REQUEST_HASH_ALGORITHM")) {
                    m_objManageScvpProfilesForm.setNonRegisteredCaHashAlgo(obj_verificationProfileAttribute.getAttributeValue());
                    
                } else if (str_attrId.equals("NON_LOCAL_CA_ADD_OCSP_SERVICE_LOCATOR")) {
                    m_objManageScvpProfilesForm.setAddServiceLocatorExt(Boolean.valueOf(obj_verificationProfileAttribute.getAttributeValue()));
                    
                } else if (str_attrId.equals("NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE")) {
                    m_objManageScvpProfilesForm.setSigningCertificate(obj_verificationProfileAttribute.getAttributeValue());
                    
                } else if (str_attrId.equals("NON_LOCAL_CA_OCSP_RESPONDER_REVOCATION")) {
                    m_objManageScvpProfilesForm.setCheckResponderRevocation(Boolean.valueOf(obj_verificationProfileAttribute.getAttributeValue()));
                    
                } else if (str_attrId.equals("NON_LOCAL_CA_OCSP_RESPONDER_AUTHORIZATION")) {
                    m_objManageScvpProfilesForm.setOcspResponderAuthCA(Boolean.valueOf(obj_verificationProfileAttribute.getAttributeValue()));
                    
                } else if (str_attrId.equals("NON_LOCAL_CA_OCSP_RESPONSE_TIMEOUT")) {
                    // Timeout and clock tolerance are stored as text; Integer.valueOf throws
                    // NumberFormatException on a non-numeric value, which propagates out of
                    // load().
                    m_objManageScvpProfilesForm.setResponseTimeout(Integer.valueOf(obj_verificationProfileAttribute.getAttributeValue()).intValue());
                    
                } else if (str_attrId.equals("NON_LOCAL_CA_OCSP_CLOCK_TOLERANCE")) {
                    m_objManageScvpProfilesForm.setOcspClockTolerance(Integer.valueOf(obj_verificationProfileAttribute.getAttributeValue()).intValue());
                    
                } else if (str_attrId.equals("ALLOW_HISTORICAL_TIME_REQUEST")) {
                    m_objManageScvpProfilesForm.setAllowHistoricalVerReq(Boolean.valueOf(obj_verificationProfileAttribute.getAttributeValue()));
                    
                } else if (str_attrId.equals("NON_LOCAL_CA_PEER_SIGN_SCVP_CERTIFICATE")) {
                    m_objManageScvpProfilesForm.setRequestSigningCert4Peer(obj_verificationProfileAttribute.getAttributeValue());
                    
                } else if (str_attrId.equals("NON_LOCAL_CA_PEER_SCVP_SERVER_ADDRESS")) {
                    m_objManageScvpProfilesForm.setServerAddress(obj_verificationProfileAttribute.getAttributeValue());
                    // A stored peer server address also switches non-registered-CA validation to
                    // the peer-server option.
                    m_objManageScvpProfilesForm.setValPolNonRegCA("PEER_SERVER");
                } else if (str_attrId.equals("ACCEPTABLE_CERTIFICATE_POLICY_OIDS")) {
                    // Policy OIDs, subject-name constraints and key-usage checks are unpacked by
                    // the helpers below, which also publish their session lists and overridable
                    // flags.
                    splitAndPopulateAllPolicyOIDs(m_objManageScvpProfilesForm, obj_verificationProfileAttribute, obj_session);
                    
                } else if (str_attrId.equals("PERMITTED_SUBJECT_NAMES")) {
                    splitAndPopulateAllSN(m_objManageScvpProfilesForm, obj_verificationProfileAttribute, obj_session);
                    
                } else if (str_attrId.equals("EXCLUDED_SUBJECT_NAMES")) {
                    splitAndPopulateAllExcludedSN(m_objManageScvpProfilesForm, obj_verificationProfileAttribute, obj_session);
                    
                } else if (str_attrId.equals("SIGNER_KU_CHECK")) {
                    splitAndPopulateAllKU(m_objManageScvpProfilesForm, obj_verificationProfileAttribute, obj_session);
                    
                } else if (str_attrId.equals("SIGNER_EKU_CHECK")) {
                    splitAndPopulateAllEKU(m_objManageScvpProfilesForm, obj_verificationProfileAttribute, obj_session);
                    
                } else if (str_attrId.equals("INHIBIT_POLICY_MAPPINGS")) {
                    // The three policy flags and their overridable flags are only ever set to true
                    // here; a false value comes from the state reset() left.
                    if ("TRUE".equalsIgnoreCase(obj_verificationProfileAttribute.getAttributeValue())) {
                        m_objManageScvpProfilesForm.setInhibitPolicyMapping(true);
                    }
                    if ("TRUE".equalsIgnoreCase(obj_verificationProfileAttribute.getOverridable())) {
                        m_objManageScvpProfilesForm.setInhibitPolMapOverridable(true);
                    }
                } else if (str_attrId.equals("INHIBIT_ANYPOLICY")) {
                    if ("TRUE".equalsIgnoreCase(obj_verificationProfileAttribute.getAttributeValue())) {
                        m_objManageScvpProfilesForm.setInhibitAnyPolicy(true);
                    }
                    if ("TRUE".equalsIgnoreCase(obj_verificationProfileAttribute.getOverridable())) {
                        m_objManageScvpProfilesForm.setInhibitAnyPolOverridable(true);
                    }
                } else if (str_attrId.equals("REQUIRE_EXPLICIT_POLICY")) {
                    if ("TRUE".equalsIgnoreCase(obj_verificationProfileAttribute.getAttributeValue())) {
                        m_objManageScvpProfilesForm.setRequireExplicitPolicy(true);
                    }
                    if ("TRUE".equalsIgnoreCase(obj_verificationProfileAttribute.getOverridable())) {
                        m_objManageScvpProfilesForm.setReqExplicitPolOverridable(true);
                    }
                }

                // Runs after the if/else chain has already copied the alias: request signing
                // counts as enabled exactly when a non-empty signing certificate alias is stored.
                if (str_attrId.equals("NON_LOCAL_CA_SIGN_OCSP_CERTIFICATE")) {
                    if (obj_verificationProfileAttribute.getAttributeValue() != null && !"".equals(obj_verificationProfileAttribute.getAttributeValue())) {
                        m_objManageScvpProfilesForm.setSignRequest(true);
                    } else {
                        m_objManageScvpProfilesForm.setSignRequest(false);
                    }
                }
                // Same rule for signing requests sent to the peer SCVP server: a stored non-empty
                // certificate alias ticks the option.
                if (str_attrId.equals("NON_LOCAL_CA_PEER_SIGN_SCVP_CERTIFICATE")) {
                    if (obj_verificationProfileAttribute.getAttributeValue() != null && !"".equals(obj_verificationProfileAttribute.getAttributeValue())) {
                        m_objManageScvpProfilesForm.setSignReq4PeerServer(true);
                    } else {
                        m_objManageScvpProfilesForm.setSignReq4PeerServer(false);
                    }
                }

                // Only an exact, case-sensitive "ADVANCED" enables advanced discovery and triggers
                // the LDAP lookup; anything else, null included, falls back to BASIC.
                if (str_attrId.equals("PATH_DISCOVERY_ALGORITHM")) {
                    if (obj_verificationProfileAttribute.getAttributeValue() != null && obj_verificationProfileAttribute.getAttributeValue().equals("ADVANCED")) {
                        m_objManageScvpProfilesForm.setPathDiscovery("ADVANCED");

                        // LDAP addresses live in their own table keyed by profile, so they are
                        // queried separately with the same profile ID parameter.
                        String strquery = "from ScvpLdapAuthAddress as vpa where ProfileId=:profileId";
                        HashMap queryParam = new HashMap();
                        queryParam.put("profileId", m_objManageScvpProfilesForm.getVerificationProfileID());

                        List list_scvpLdapAuthAddress = obj_DAO.loadByQuery(strquery, queryParam);

                        if (list_scvpLdapAuthAddress != null && list_scvpLdapAuthAddress.size() > 0) {
                            /* let know front-layout that locally configured ldap address exists */
                            m_objManageScvpProfilesForm.setLocallyConfiguredLDAP(true);

                            ScvpLdapAuthAddress obj_scvpLdapAuthAddress = null;
                            List lstLdapAddresses = new ArrayList();

                            // The loop reuses str_attrId to hold each LDAP address, so for the
                            // rest of this iteration it holds the last address rather than the
                            // attribute ID.
                            for (int j = 0; j < list_scvpLdapAuthAddress.size(); j++) {
                                obj_scvpLdapAuthAddress = (ScvpLdapAuthAddress) list_scvpLdapAuthAddress.get(j);
                                str_attrId = obj_scvpLdapAuthAddress.getComp_id().getLdapAddress();
                                lstLdapAddresses.add(str_attrId);
                            }

                            // The addresses go to the form as the selected array and to the
                            // session as label/value beans for the list box.
                            m_objManageScvpProfilesForm.setLdapAddresses(fillSelectedValues1(lstLdapAddresses));
                            obj_session.setAttribute("m_sessionLdapAddress", fillList(lstLdapAddresses));
                        } else {
                            // With no stored LDAP addresses the selection is cleared, and the
                            // locally-configured flag stays as reset() left it.
                            m_objManageScvpProfilesForm.setLdapAddresses(null);
                        }
                    } else {
                        m_objManageScvpProfilesForm.setPathDiscovery("BASIC");
                    }
                }

                // Same rule as discovery: only an exact "ADVANCED" selects advanced validation,
                // and anything else selects BASIC.
                if (str_attrId.equals("PATH_VALIDATION_ALGORITHM")) {
                    if (obj_verificationProfileAttribute.getAttributeValue() != null && obj_verificationProfileAttribute.getAttributeValue().equals("ADVANCED")) {
                        m_objManageScvpProfilesForm.setPathValidation("ADVANCED");
                    } else {
                        m_objManageScvpProfilesForm.setPathValidation("BASIC");
                    }
                }

            }

            // Set hash Algo oid to 2.16.840.1.101.3.4.2.1 (Sha256)
            if (m_objManageScvpProfilesForm.getNonRegisteredCaHashAlgo() == null || m_objManageScvpProfilesForm.getNonRegisteredCaHashAlgo().equals("")) {
                // Profiles without a stored hash algorithm get the same default OID that
                // initInsert() uses.
                m_objManageScvpProfilesForm.setNonRegisteredCaHashAlgo("2.16.840.1.101.3.4.2.1");
            }

            // selected trusted authorities
            String strProfileId = m_objManageScvpProfilesForm.getSelectedProfileId();

            // getSelectedScvpTrustAnchors returns {id, status} rows for the anchors tied to this
            // profile, the shape fillListTrustAnchors and fillSelectedValues expect.
            List listTrustAnchors = obj_DAO.getSelectedScvpTrustAnchors(strProfileId);
            List list_selectedTrustAnchors = null;
            List list_allAvailableTrustAnchors = null;
            List list_availableTrustAnchors = null;

            
            if (listTrustAnchors != null && listTrustAnchors.size() > 0) {

                // With selected anchors, the form gets their IDs as the selection, and the session
                // holds the selected list plus the remaining anchors returned by
                // getTrustAnchors(profileId).
                list_selectedTrustAnchors = fillListTrustAnchors(listTrustAnchors);
                m_objManageScvpProfilesForm.setSelectedTrustAnchors(fillSelectedValues(listTrustAnchors));
                obj_session.setAttribute("list_SelectedTrustAnchors", list_selectedTrustAnchors);

                // now let check for un-assigned trust anchors
                list_allAvailableTrustAnchors = obj_DAO.getTrustAnchors(strProfileId);

                if (list_allAvailableTrustAnchors != null && list_allAvailableTrustAnchors.size() > 0) {
                    list_availableTrustAnchors = fillListTrustAnchors(list_allAvailableTrustAnchors);
                    obj_session.setAttribute("list_availableTrustAnchors", list_availableTrustAnchors);
                }

            } else {
                // A profile with no selected anchors shows every anchor as available and none as
                // selected.
                obj_session.removeAttribute("list_availableTrustAnchors");
                obj_session.removeAttribute("list_SelectedTrustAnchors");

                list_allAvailableTrustAnchors = obj_DAO.getAllTrustAnchors();
                if (list_allAvailableTrustAnchors != null && list_allAvailableTrustAnchors.size() > 0) {
                    list_selectedTrustAnchors = fillListTrustAnchors(list_allAvailableTrustAnchors);
                    obj_session.setAttribute("list_availableTrustAnchors", list_selectedTrustAnchors);
                }
            }

            List list_objOcspRequestSignCertList = obj_DAO.getXkmsCertificates("OCSP_REQUEST_SIGNING");

            if (list_objOcspRequestSignCertList != null && list_objOcspRequestSignCertList.size() > 0) {
                obj_session.removeAttribute("ca_ocsprequestsigncert_list");
                obj_session.setAttribute("ca_ocsprequestsigncert_list", list_objOcspRequestSignCertList);
            } else {
                obj_session.removeAttribute("ca_ocsprequestsigncert_list");
            }
            
            List list_objPeerRequestSignCertList = obj_DAO.getXkmsCertificates("SCVP_REQUEST_SIGNING");
            if (list_objPeerRequestSignCertList != null && list_objPeerRequestSignCertList.size() > 0) {
                obj_session.removeAttribute("request_signcert_list_4_peer");
                obj_session.setAttribute("request_signcert_list_4_peer", list_objPeerRequestSignCertList);
            } else {
                obj_session.removeAttribute("request_signcert_list_4_peer");
            }

            // An existing profile can jump to any of its pages, so Page0 to Page7 are all unlocked
            // at once, unlike the three pages a new profile starts with.
            pageMap.put("Page0", "Page0");
            pageMap.put("Page1", "Page1");
            pageMap.put("Page2", "Page2");
            pageMap.put("Page3", "Page3");
            pageMap.put("Page4", "Page4");
            pageMap.put("Page5", "Page5");
            pageMap.put("Page6", "Page6");
            pageMap.put("Page7", "Page7");

            obj_session.setAttribute("PageMap", pageMap);

            // The configuration ID is kept in the session until update() removes it.
            obj_session.setAttribute("scvpConfigId", m_objManageScvpProfilesForm.getConfigurationId());

            /* save before load xml stream */
            m_objManageScvpProfilesForm.setChkMode("load");
            // The mode is switched before serialising, so the snapshot records the form exactly as
            // loaded; update() passes this XML to processUpdate as the before-state.
            m_objManageScvpProfilesForm.setMode("update");
            m_strBeforeStateXML = null;
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageScvpProfilesForm, new ASC_ObjectHandlerImpl());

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
     * Stored EKU checks are colon-separated; for example "X:Y" becomes a two-element array on the
     * form and two label/value beans in the session. A null or empty value publishes no list, but
     * an overridable flag of "true", in any case, still ticks the overridable box.
     */
    public void splitAndPopulateAllEKU(ASC_ManageScvpProfilesForm m_objManageScvpProfilesForm, ScvpProfileAttribute obj_scvpProfileAttribute, HttpSession obj_session) {
        String str_eku = "";
        String[] str_arrEKU;
        str_eku = obj_scvpProfileAttribute.getAttributeValue();
        m_objLogManager.logDebug("EKU " + str_eku);
        if (str_eku != null && !"".equals(str_eku)) {
            str_arrEKU = str_eku.split(":");
            m_objLogManager.logDebug("EKU length " + str_arrEKU.length);
            m_objManageScvpProfilesForm.setExtendedKeyUsageExtChecks(str_arrEKU);

            if ("TRUE".equalsIgnoreCase(obj_scvpProfileAttribute.getOverridable())) {
                m_objManageScvpProfilesForm.setEkuOverridable(true);
            }

            List list_ekuSubjectDnAttribute = new ArrayList();
            ASC_LabelValueBean obj_labelValueBean = null;
            for (String strVal : str_arrEKU) {
                obj_labelValueBean = new ASC_LabelValueBean(strVal, strVal);
                list_ekuSubjectDnAttribute.add(obj_labelValueBean);
                obj_labelValueBean = null;
            }
            obj_session.removeAttribute("ext_key_usage_ext_checks_in_session");
            obj_session.setAttribute("ext_key_usage_ext_checks_in_session", list_ekuSubjectDnAttribute);
        } else if ("true".equalsIgnoreCase(obj_scvpProfileAttribute.getOverridable())) {
            m_objManageScvpProfilesForm.setEkuOverridable(true);
        }
    }

    /**
     * Same parsing as the EKU helper: colon-separated key-usage checks go to the form array and to
     * the session list, and the overridable flag is honoured even when no checks are stored.
     */
    public void splitAndPopulateAllKU(ASC_ManageScvpProfilesForm m_objManageScvpProfilesForm, ScvpProfileAttribute obj_scvpProfileAttribute, HttpSession obj_session) {

        String str_ku = "";
        String[] str_arrKU;
        str_ku = obj_scvpProfileAttribute.getAttributeValue();
        m_objLogManager.logDebug("KU " + str_ku);
        if (str_ku != null && !"".equals(str_ku)) {
            str_arrKU = str_ku.split(":");
            m_objLogManager.logDebug("KU length " + str_arrKU.length);
            m_objManageScvpProfilesForm.setKeyUsageExtChecks(str_arrKU);

            if ("TRUE".equalsIgnoreCase(obj_scvpProfileAttribute.getOverridable())) {
                m_objManageScvpProfilesForm.setKuOverridable(true);
            }

            List list_kuSubjectDnAttribute = new ArrayList();
            ASC_LabelValueBean obj_labelValueBean = null;
            for (String strVal : str_arrKU) {
                obj_labelValueBean = new ASC_LabelValueBean(strVal, strVal);
                list_kuSubjectDnAttribute.add(obj_labelValueBean);
                obj_labelValueBean = null;
            }
            obj_session.removeAttribute("key_usage_ext_checks_in_session");
            obj_session.setAttribute("key_usage_ext_checks_in_session", list_kuSubjectDnAttribute);

        } else if ("true".equalsIgnoreCase(obj_scvpProfileAttribute.getOverridable())) {
            m_objManageScvpProfilesForm.setKuOverridable(true);
        }
    }

    /**
     * Policy OIDs are comma-separated, unlike the colon-separated KU, EKU and subject-name lists;
     * for example "1.2.3,1.2.4" gives two OIDs and ticks the policy-allowed box, while an empty
     * value unticks it.
     */
    public void splitAndPopulateAllPolicyOIDs(ASC_ManageScvpProfilesForm m_objManageScvpProfilesForm, ScvpProfileAttribute obj_scvpProfileAttribute, HttpSession obj_session) {

        String str_policyOIDs = "";
        String[] str_arrPolOIDs;

        str_policyOIDs = obj_scvpProfileAttribute.getAttributeValue();
        if (str_policyOIDs != null && !"".equals(str_policyOIDs)) {
            str_arrPolOIDs = str_policyOIDs.split(",");
            m_objManageScvpProfilesForm.setCertPolicyOIDs(str_arrPolOIDs);
            m_objManageScvpProfilesForm.setCertPolicyOidAllowed(true);

            if ("TRUE".equalsIgnoreCase(obj_scvpProfileAttribute.getOverridable())) {
                m_objManageScvpProfilesForm.setCertPolOidAllowedOveridable(true);
            }
            // Arrays.asList wraps the split array so fillList can build the label/value beans
            // shown in the page's list.
            obj_session.setAttribute("m_sessionCertPolicy", fillList(Arrays.asList(str_arrPolOIDs)));
        } else {
            m_objManageScvpProfilesForm.setCertPolicyOidAllowed(false);
            if ("true".equalsIgnoreCase(obj_scvpProfileAttribute.getOverridable())) {
                m_objManageScvpProfilesForm.setCertPolOidAllowedOveridable(true);
            }
        }
    }

    public void splitAndPopulateAllSN(ASC_ManageScvpProfilesForm m_objManageScvpProfilesForm, ScvpProfileAttribute obj_scvpProfileAttribute, HttpSession obj_session) {

        String str_permittedSN = "";
        String[] str_arrPermittedSN;

        str_permittedSN = obj_scvpProfileAttribute.getAttributeValue();
        m_objLogManager.logDebug("Permitted SN " + str_permittedSN);
        if (str_permittedSN != null && !"".equals(str_permittedSN)) {
            // Names are colon-separated because each DN already uses commas between its
            // attributes; for example "CN=A,O=B:CN=C" yields two subject names.
            str_arrPermittedSN = str_permittedSN.split(":");
            m_objLogManager.logDebug("Permitted SN length " + str_arrPermittedSN.length);

            m_objManageScvpProfilesForm.setPermittedSubjectNames(str_arrPermittedSN);
            m_objManageScvpProfilesForm.setPermittedSN(true);

            m_objManageScvpProfilesForm.setPermittedSN(true);

            if ("TRUE".equalsIgnoreCase(obj_scvpProfileAttribute.getOverridable())) {
                m_objManageScvpProfilesForm.setPermittedSNOverridable(true);
            }
            List list_permitedSubjectDnAttribute = new ArrayList();
            ASC_LabelValueBean obj_labelValueBean = null;
            for (String strVal : str_arrPermittedSN) {
                obj_labelValueBean = new ASC_LabelValueBean(strVal, strVal);
                list_permitedSubjectDnAttribute.add(obj_labelValueBean);
                obj_labelValueBean = null;
            }
            obj_session.removeAttribute("addPermitSn");
            obj_session.setAttribute("addPermitSn", list_permitedSubjectDnAttribute);

        } else {
            m_objManageScvpProfilesForm.setPermittedSN(false);

            if ("true".equalsIgnoreCase(obj_scvpProfileAttribute.getOverridable())) {
                m_objManageScvpProfilesForm.setPermittedSNOverridable(true);
            }
        }
    }

    /**
     * Same parsing as the permitted-name helper, except that an empty value here also clears the
     * overridable flag explicitly instead of honouring the stored one.
     */
    public void splitAndPopulateAllExcludedSN(ASC_ManageScvpProfilesForm m_objManageScvpProfilesForm, ScvpProfileAttribute obj_scvpProfileAttribute, HttpSession obj_session) {
        String str_excludedSN = "";
        String[] str_arrExcludeSN;
        str_excludedSN = obj_scvpProfileAttribute.getAttributeValue();
        m_objLogManager.logDebug("Excluded SN " + str_excludedSN);
        if (str_excludedSN != null && !"".equals(str_excludedSN)) {
            str_arrExcludeSN = str_excludedSN.split(":");
            m_objLogManager.logDebug("Excluded SN length " + str_arrExcludeSN.length);

            m_objManageScvpProfilesForm.setExcludedSN(true);
            m_objManageScvpProfilesForm.setExcludedSubjectNames(str_arrExcludeSN);
            m_objManageScvpProfilesForm.setExcludedSN(true);

            if ("TRUE".equalsIgnoreCase(obj_scvpProfileAttribute.getOverridable())) {
                m_objManageScvpProfilesForm.setExcludedSNOverridable(true);
            }

            List list_excludedSubjectDnAttribute = new ArrayList();
            ASC_LabelValueBean obj_labelValueBean = null;
            for (String strVal : str_arrExcludeSN) {
                obj_labelValueBean = new ASC_LabelValueBean(strVal, strVal);
                list_excludedSubjectDnAttribute.add(obj_labelValueBean);
                obj_labelValueBean = null;
            }

            obj_session.removeAttribute("addExcludeSn");
            obj_session.setAttribute("addExcludeSn", list_excludedSubjectDnAttribute);

        } else {
            m_objManageScvpProfilesForm.setExcludedSN(false);
            m_objManageScvpProfilesForm.setExcludedSNOverridable(false);
        }
    }

    /**
     * Handles a jump to a wizard page from the page menu: it rechecks the identity rules before
     * letting the user leave the current page and, when they pass, returns the form's current page
     * as the result name.
     */
    public String pageOnClick() throws Exception {
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            String[] str_arrLdapAddress = null;

            obj_consoleDAO = new ASC_ConsoleDAO();
 
            // For a new profile with an entered ID, an ID that already exists forces the user back
            // to Page1 with an error, matching the check in processPage().
            if ("insert".equalsIgnoreCase(m_objManageScvpProfilesForm.getChkMode()) && (m_objManageScvpProfilesForm.getVerificationProfileID() != null) && !("".equals(m_objManageScvpProfilesForm.getVerificationProfileID()))) {
                List lst_profileIdFromScvpProfile = obj_consoleDAO.checkProfileIdExist(m_objManageScvpProfilesForm.getVerificationProfileID());
                if (lst_profileIdFromScvpProfile != null && lst_profileIdFromScvpProfile.size() > 0) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "07021");
                    m_objManageScvpProfilesForm.setCurrentPage("Page1");
                    return "Page1";
                }
            }

            // Selected LDAP addresses posted with the page are turned back into the session list,
            // so the list box still shows them on the target page.
            str_arrLdapAddress = m_objManageScvpProfilesForm.getLdapAddresses();

            if (str_arrLdapAddress != null && str_arrLdapAddress.length > 0) {
                List list_ldapAddress = Arrays.asList(str_arrLdapAddress);

                request.getSession(false).removeAttribute("m_sessionLdapAddress");
                list_ldapAddress = fillList(list_ldapAddress);
                request.getSession(false).setAttribute("m_sessionLdapAddress", list_ldapAddress);
            }

            if (m_objManageScvpProfilesForm.getHmac().equals("TAMPERED")) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
            } else if (m_objManageScvpProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
            }

            String strChkMode = m_objManageScvpProfilesForm.getChkMode();

            // When editing, the name must stay unique and the configuration must match: a
            // different profile with the same name, or this profile stored under another
            // configuration ID, returns to Page1 with an error. Both comparisons ignore case.
            if (strChkMode != null && strChkMode.equals("load")) {
                ScvpProfile objScvpProfile = obj_consoleDAO.loadScvpProfileByName(m_objManageScvpProfilesForm.getVerificationProfileName());
                if (objScvpProfile != null) {
                    if (!objScvpProfile.getId().equalsIgnoreCase(m_objManageScvpProfilesForm.getVerificationProfileID())) {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "07026");
                        return "Page1";
                    } else if (!objScvpProfile.getConfigurationId().equalsIgnoreCase(m_objManageScvpProfilesForm.getConfigurationId())) {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "07029");
                        return "Page1";
                    }
                }
            }

        } catch (Exception e) {
            throw e;
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        return m_objManageScvpProfilesForm.getCurrentPage();
    }

    /**
     * Moves the wizard to the form's nextPage: it checks ID and name rules, records the new
     * current page, unlocks the following page, and for a new profile resets the options of the
     * page being entered.
     */
    public String processPage() throws Exception {
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO();

            // HMAC warnings are queued only when editing a loaded profile; a new profile has no
            // stored HMAC to report on.
            if (m_objManageScvpProfilesForm.getChkMode() != null) {
                if (m_objManageScvpProfilesForm.getChkMode().equals("load")) {

                    if (m_objManageScvpProfilesForm.getHmac().equals("TAMPERED")) {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
                    } else if (m_objManageScvpProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                    }
                }
            }

            // Same ID-uniqueness rule as pageOnClick(): a duplicate ID in insert mode sends the
            // user back to Page1 whatever page was requested.
            if ("insert".equalsIgnoreCase(m_objManageScvpProfilesForm.getChkMode()) && (m_objManageScvpProfilesForm.getVerificationProfileID() != null) && !("".equals(m_objManageScvpProfilesForm.getVerificationProfileID()))) {

                List lst_profileIdFromScvpProfile = obj_consoleDAO.checkProfileIdExist(m_objManageScvpProfilesForm.getVerificationProfileID());

                if (lst_profileIdFromScvpProfile != null && lst_profileIdFromScvpProfile.size() > 0) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "07021");
                    m_objManageScvpProfilesForm.setCurrentPage("Page1");
                    return "Page1";
                }
            }

            // Before Page2 is shown, the entered name must not belong to another profile; on a
            // clash, compared ignoring case, the user stays on the current page.
            if (m_objManageScvpProfilesForm.getChkMode() != null) {
                 if (m_objManageScvpProfilesForm.getChkMode().equals("load") || m_objManageScvpProfilesForm.getChkMode().equals("insert")) {
                    String nextPage = m_objManageScvpProfilesForm.getNextPage();
                    if (nextPage.equalsIgnoreCase("Page2")) {
                        ScvpProfile objScvpProfile = obj_consoleDAO.loadScvpProfileByName(m_objManageScvpProfilesForm.getVerificationProfileName());
                        if (objScvpProfile != null && !objScvpProfile.getId().equalsIgnoreCase(m_objManageScvpProfilesForm.getVerificationProfileID())) {
                            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "07026");
                            return (m_objManageScvpProfilesForm.getCurrentPage());
                        }
                    }
                }
            }

            // Both edit and insert modes advance currentPage to the requested next page; any other
            // mode leaves it unchanged.
            if (m_objManageScvpProfilesForm.getChkMode() != null) {
                if (m_objManageScvpProfilesForm.getChkMode().equals("load")) {
                    m_objManageScvpProfilesForm.setCurrentPage(m_objManageScvpProfilesForm.getNextPage());
                } else if (m_objManageScvpProfilesForm.getChkMode().equals("insert")) {
                    m_objManageScvpProfilesForm.setCurrentPage(m_objManageScvpProfilesForm.getNextPage());
                }
            }

            // The page map is reloaded from the session because the field starts empty on each
            // request. "PageMap" must exist, seeded by initInsert() or load(), or menuController()
            // fails on a null map.
            pageMap = (HashMap) obj_session.getAttribute("PageMap");
            menuController(m_objManageScvpProfilesForm);
            obj_session.setAttribute("PageMap", pageMap);

            // Only a new profile gets the options of the page being entered reset to defaults, so
            // moving forward again in insert mode discards values entered earlier on that page;
            // editing keeps the loaded values.
            if (m_objManageScvpProfilesForm.getChkMode() != null) {
                if (m_objManageScvpProfilesForm.getChkMode().equals("insert")) {
                    if (!m_objManageScvpProfilesForm.getChkMode().equals("load")) {
                        String nextPage = m_objManageScvpProfilesForm.getNextPage();
                        if (nextPage.equalsIgnoreCase("Page2")) {
                            // Page2: trust-anchor selections and the trust-new-authorities flag
                            // start cleared.
                            m_objManageScvpProfilesForm.setTrustAnyNewAuthorities(false);
                            m_objManageScvpProfilesForm.setAvailableTrustAnchors(null);
                            m_objManageScvpProfilesForm.setSelectedTrustAnchors(null);
                        } else if (m_objManageScvpProfilesForm.getNextPage().equalsIgnoreCase("Page3")) {
                            // Page3: the flag records whether LDAP addresses were submitted, then
                            // the address selection is cleared.
                            String[] str_arrLdapAddress = m_objManageScvpProfilesForm.getLdapAddresses();
                            if (str_arrLdapAddress != null && str_arrLdapAddress.length > 0) {
                                m_objManageScvpProfilesForm.setLocallyConfiguredLDAP(true);
                            } else {
                                m_objManageScvpProfilesForm.setLocallyConfiguredLDAP(false);
                            }
                            m_objManageScvpProfilesForm.setLdapAddresses(null);
                        } else if (m_objManageScvpProfilesForm.getNextPage().equalsIgnoreCase("Page4")) {

                            // Page4: submitted LDAP addresses are kept in the session list, and
                            // every policy, subject-name and key-usage option is reset together
                            // with its session list, so Page4 opens with all constraints off.
                            String[] str_arrLdapAddress = m_objManageScvpProfilesForm.getLdapAddresses();
                            if (str_arrLdapAddress != null && str_arrLdapAddress.length > 0) {
                                m_objManageScvpProfilesForm.setLocallyConfiguredLDAP(true);

                                List list_ldapAddress = Arrays.asList(str_arrLdapAddress);

                                obj_session.removeAttribute("m_sessionLdapAddress");
                                list_ldapAddress = fillList(list_ldapAddress);
                                obj_session.setAttribute("m_sessionLdapAddress", list_ldapAddress);
                            }

                            m_objManageScvpProfilesForm.setInhibitPolicyMapping(false);
                            m_objManageScvpProfilesForm.setInhibitPolMapOverridable(false);

                            m_objManageScvpProfilesForm.setRequireExplicitPolicy(false);
                            m_objManageScvpProfilesForm.setReqExplicitPolOverridable(false);

                            m_objManageScvpProfilesForm.setInhibitAnyPolicy(false);
                            m_objManageScvpProfilesForm.setInhibitAnyPolOverridable(false);

                            m_objManageScvpProfilesForm.setCertPolicyOidAllowed(false);
                            m_objManageScvpProfilesForm.setCertPolOidAllowedOveridable(false);

                            m_objManageScvpProfilesForm.setPermittedSN(false);
                            m_objManageScvpProfilesForm.setPermittedSubjectNames(null);
                            m_objManageScvpProfilesForm.setPermittedSNOverridable(false);

                            m_objManageScvpProfilesForm.setExcludedSN(false);
                            m_objManageScvpProfilesForm.setExcludedSubjectNames(null);
                            m_objManageScvpProfilesForm.setExcludedSNOverridable(false);

                            m_objManageScvpProfilesForm.setKuOverridable(false);
                            m_objManageScvpProfilesForm.setEkuOverridable(false);

                            obj_session.removeAttribute("m_sessionCertPolicy");
                            obj_session.removeAttribute("addExcludeSn");
                            obj_session.removeAttribute("addPermitSn");
                            obj_session.removeAttribute("key_usage_ext_checks_in_session");
                            obj_session.removeAttribute("ext_key_usage_ext_checks_in_session");

                        } else if (m_objManageScvpProfilesForm.getNextPage().equalsIgnoreCase("Page5")) {

                            // Page5: the policy OIDs and KU/EKU choices made on Page4 are
                            // republished to the session before the OCSP and peer-server options
                            // are reset.
                            String[] str_certPolicyOID = m_objManageScvpProfilesForm.getCertPolicyOIDs();
                            if (str_certPolicyOID != null && str_certPolicyOID.length > 0) {
                                List list_certPolicyOID = Arrays.asList(str_certPolicyOID);

                                obj_session.removeAttribute("m_sessionCertPolicy");
                                list_certPolicyOID = fillList(list_certPolicyOID);
                                obj_session.setAttribute("m_sessionCertPolicy", list_certPolicyOID);
                            }

                            if (m_objManageScvpProfilesForm.getKeyUsageExtChecks() != null && m_objManageScvpProfilesForm.getKeyUsageExtChecks().length > 0) {
                                String[] str_keyUsageExtChecks = m_objManageScvpProfilesForm.getKeyUsageExtChecks();
                                List list_kuSubjectDnAttribute = new ArrayList();
                                ASC_LabelValueBean obj_labelValueBean = null;
                                for (String strVal : str_keyUsageExtChecks) {
                                    obj_labelValueBean = new ASC_LabelValueBean(strVal, strVal);
                                    list_kuSubjectDnAttribute.add(obj_labelValueBean);
                                    obj_labelValueBean = null;
                                }
                                obj_session.removeAttribute("key_usage_ext_checks_in_session");
                                obj_session.setAttribute("key_usage_ext_checks_in_session", list_kuSubjectDnAttribute);
                            }

                            if (m_objManageScvpProfilesForm.getExtendedKeyUsageExtChecks() != null && m_objManageScvpProfilesForm.getExtendedKeyUsageExtChecks().length > 0) {
                                String[] str_extKeyUsageExtChecks = m_objManageScvpProfilesForm.getExtendedKeyUsageExtChecks();
                                List list_ekuSubjectDnAttribute = new ArrayList();
                                ASC_LabelValueBean obj_labelValueBean = null;
                                for (String strVal : str_extKeyUsageExtChecks) {
                                    obj_labelValueBean = new ASC_LabelValueBean(strVal, strVal);
                                    list_ekuSubjectDnAttribute.add(obj_labelValueBean);
                                    obj_labelValueBean = null;
                                }
                                obj_session.removeAttribute("ext_key_usage_ext_checks_in_session");
                                obj_session.setAttribute("ext_key_usage_ext_checks_in_session", list_ekuSubjectDnAttribute);
                            }

                            obj_session.removeAttribute("m_sessionTargetAdd");
                            m_objManageScvpProfilesForm.setOcspResponderAddress(null);
                            m_objManageScvpProfilesForm.setAddNonceExt(false);
                            m_objManageScvpProfilesForm.setAddServiceLocatorExt(false);
                            m_objManageScvpProfilesForm.setSignRequest(false);
                            m_objManageScvpProfilesForm.setSigningCertificate(null);
                            m_objManageScvpProfilesForm.setCheckResponderRevocation(false);
                            m_objManageScvpProfilesForm.setOcspResponderAuthCA(false);
                            // Defaults for the OCSP settings: a response timeout of 10 and a clock
                            // tolerance of 100, in whatever units the form and validator use.
                            m_objManageScvpProfilesForm.setResponseTimeout(10);
                            m_objManageScvpProfilesForm.setOcspClockTolerance(100);

                            m_objManageScvpProfilesForm.setValPolNonRegCA("LOCAL_NON_REG_CA");
                            m_objManageScvpProfilesForm.setSignReq4PeerServer(false);
                            m_objManageScvpProfilesForm.setServerAddress(null);
                            m_objManageScvpProfilesForm.setRequestSigningCert4Peer(null);

                            // Only the AIA and CDP sources are offered as default targets; the
                            // configured-OCSP and peer-server targets that load() can show are not
                            // added here.
                            List nonRegCAsTargetList = new ArrayList();
                            ASC_LabelValueBean objLbTargetBean = null;

                            String strTargetSecAddressText = "OCSP (using AIA extension)";
                            String strTargetSecAddressValue = "AIA";

                            objLbTargetBean = new ASC_LabelValueBean(strTargetSecAddressText, strTargetSecAddressValue);
                            nonRegCAsTargetList.add(objLbTargetBean);

                            strTargetSecAddressText = "CRLs (using CDP extension)";
                            strTargetSecAddressValue = "CDP";

                            objLbTargetBean = new ASC_LabelValueBean(strTargetSecAddressText, strTargetSecAddressValue);
                            nonRegCAsTargetList.add(objLbTargetBean);

                            obj_session.removeAttribute("m_sessionTargetAdd");
                            request.getSession(false).setAttribute("m_sessionTargetAdd", nonRegCAsTargetList);
                        } else if (m_objManageScvpProfilesForm.getNextPage().equalsIgnoreCase("Page6")) {
                            // Page6: historical-time requests start disallowed for a new profile.
                            m_objManageScvpProfilesForm.setAllowHistoricalVerReq(false);
                        }
                    }
                }
            }

        } catch (Exception e) {
            throw e;
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
            obj_consoleDAO = null;
        }
        // The result name is the next page, so the view mapped to that page name is rendered.
        return m_objManageScvpProfilesForm.getNextPage();
    }

    /**
     * menu controller method in wizard.
     * 
     */
    public void menuController(ASC_Form form) {

        // Each forward move unlocks the page after the target: going to Page2 adds Page3, Page3
        // adds Page4 and Page4 adds Page5. No other target unlocks anything here, so Page6 and
        // Page7 come only from load() seeding the map.
        if (m_objManageScvpProfilesForm.getNextPage().equalsIgnoreCase("Page2")) {
            pageMap.put("Page3", "Page3");
        } else if (m_objManageScvpProfilesForm.getNextPage().equalsIgnoreCase("Page3")) {
            pageMap.put("Page4", "Page4");
        } else if (m_objManageScvpProfilesForm.getNextPage().equalsIgnoreCase("Page4")) {
            pageMap.put("Page5", "Page5");
        }

        // The map is written back to the session here, and processPage() writes it again after
        // this call.
        request.getSession(false).setAttribute("PageMap", pageMap);

    }

    /**
     * Test folder path or url
     */
    public String testFolderPath() throws Exception {

        String str_filePath = request.getParameter("folderPath");
        String str_testType = request.getParameter("test");
        boolean b_exists = false;
        String strSuccessMsg = null;
        String strFailureMsg = null;

        // A "file" test succeeds only for an existing directory; a "url" test probes the address
        // over HTTP. Any other test value leaves both messages null and b_exists false.
        if (str_testType.equalsIgnoreCase("file")) {
            b_exists = findPath(str_filePath);

            strSuccessMsg = "manageca.crlpublishing.address.success";
            strFailureMsg = "08013";
        } else if (str_testType.equalsIgnoreCase("url")) {
            strSuccessMsg = "arc.urlpath.error.valid";
            strFailureMsg = "07019";
            
            ASC_HttpTransporter obj_httpTransporter = ASC_TransportFactory.getHttpTransporter(str_filePath);
            // Request method code 2 is set on the transporter and a fixed "hello" body is sent;
            // only HTTP status 200 counts as reachable.
            obj_httpTransporter.setRequestMethod(2);
            ASC_HttpMessage message = new ASC_HttpMessage();
            message.setBody("hello".getBytes());
            int iStatusCode = 0;
            try {
                iStatusCode = obj_httpTransporter.send(message);
            } catch (Exception ex) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", strFailureMsg);
            }
            if (iStatusCode == 200) {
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
     * Test scvp server url
     */
    public String testScvpServerURL() throws Exception {
        // Stores the caller's action URL and the service name "SCVP" in the session, then starts
        // an ASC_ScvpUrlTest thread with the server address, the form, the session and the posted
        // signing certificate. The action returns "test_url" without waiting for the thread.
        HttpSession obj_session = request.getSession(false);
        String str_xkmsServerAddress = request.getParameter("xkmsUrl");
        String str_actionUrl = request.getParameter("actionUrl");

        obj_session.removeAttribute("ServiceURL");
        obj_session.setAttribute("ServiceURL", str_actionUrl);
        obj_session.removeAttribute("service");
        obj_session.setAttribute("service", "SCVP");
        String str_cert = request.getParameter("signCertCertificate");

        ASC_ScvpUrlTest objTimeStampingUrlTest = new ASC_ScvpUrlTest(str_xkmsServerAddress, m_objManageScvpProfilesForm, obj_session, str_cert);
        objTimeStampingUrlTest.start();

        return "test_url";
    }

    /**
     * Returns true only for a path naming an existing directory. A regular file, a missing path,
     * null or an empty string give false, and an exception from the file checks is logged and also
     * gives false.
     */
    private boolean findPath(String a_strFilePath) {

        boolean b_exists = false;

        if (a_strFilePath != null && !(a_strFilePath.equals(""))) {

            try {
                File obj_file = new File(a_strFilePath);
                if (obj_file.exists()) {
                    if (obj_file.isDirectory()) {
                        b_exists = true;
                    }

                }
            } catch (Exception ex) {
                m_objLogManager.logException("File path problem", ex);
                return false;
            }
        }
        return b_exists;

    }

    /**
     * Same pattern as testScvpServerURL: ServiceURL comes from the form and service from the
     * request, and an ASC_TestingOcspUrlThread receives the form, the urlAddress parameter and the
     * session and runs in the background.
     */
    public String testOcspResponder() throws Exception {
        HttpSession obj_session = request.getSession(false);

        obj_session.removeAttribute("ServiceURL");
        obj_session.setAttribute("ServiceURL", m_objManageScvpProfilesForm.getServiceURL());
        obj_session.removeAttribute("service");
        obj_session.setAttribute("service", request.getParameter("service"));

        ASC_TestingOcspUrlThread objTestingOcspUrlThread = new ASC_TestingOcspUrlThread(m_objManageScvpProfilesForm, request.getParameter("urlAddress"), obj_session);
        objTestingOcspUrlThread.start();

        return "test_url";
    }

    /**
     * LDAP counterpart of testOcspResponder, starting an ASC_TestingLdapUrlThreadNew with the same
     * form, urlAddress parameter and session.
     */
    public String testLdapResponder() throws Exception {
        HttpSession obj_session = request.getSession(false);

        obj_session.removeAttribute("ServiceURL");
        obj_session.setAttribute("ServiceURL", m_objManageScvpProfilesForm.getServiceURL());
        obj_session.removeAttribute("service");
        obj_session.setAttribute("service", request.getParameter("service"));

        ASC_TestingLdapUrlThreadNew objTestingLdapUrlThread = new ASC_TestingLdapUrlThreadNew(m_objManageScvpProfilesForm, request.getParameter("urlAddress"), obj_session);
        objTestingLdapUrlThread.start();

        return "test_url";
    }

    public String update() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(false);

        // HMAC warnings are queued but do not block the update.
        if (m_objManageScvpProfilesForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
        } else if (m_objManageScvpProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
        }

        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            // The name must not belong to another profile, compared by ID ignoring case; on a
            // clash the user stays on the current wizard page and nothing is saved.
            ScvpProfile objScvpProfile = obj_consoleDAO.loadScvpProfileByName(m_objManageScvpProfilesForm.getVerificationProfileName());
            if (objScvpProfile != null && !objScvpProfile.getId().equalsIgnoreCase(m_objManageScvpProfilesForm.getVerificationProfileID())) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "07026");
                return m_objManageScvpProfilesForm.getCurrentPage();
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
            obj_consoleDAO = null;
        }

        // The before-state is the XML snapshot that load() took, so processUpdate can compare it
        // with the form as edited.
        int result = processUpdate("ADSS.Module.SCVP_SERVICE", "ADSS.SubModule.SCVP_SERVICE.SCVP_PROFILES", "update".toUpperCase(), m_objManageScvpProfilesForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "scvp.service.success.update.deleted");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "07013");
        }

        // warning_message is cleared only when the update did not fail, so after a failure it
        // survives for the next page.
        if (obj_session.getAttribute("warning_message") != null) {
            if (result != OPERATION_FAILED) {
                obj_session.removeAttribute("warning_message");
            }
        }

        // Ends the edit by removing the configuration ID that load() placed in the session.
        if (obj_session.getAttribute("scvpConfigId") != null) {
            obj_session.removeAttribute("scvpConfigId");
        }
        return "moveToList";
    }

    /**
     * Clear fields and go to search page.
     */
    public String initSearch() throws Exception {
        // Clears the name, ID and status filters before showing the search page, so the next
        // search starts unfiltered.
        m_objManageScvpProfilesForm.setMethod("list");
        m_objManageScvpProfilesForm.setVerificationProfileName("");
        m_objManageScvpProfilesForm.setVerificationProfileID("");
        m_objManageScvpProfilesForm.setStatus("");
        m_objManageScvpProfilesForm.reset();
        return "search";
    }

    /**
     * Runs the search with the filters and sort order currently on the form; unlike list(), the
     * current page is not moved back to Page1.
     */
    public String search() throws Exception {
        doSearch();
        return "list";
    }

    private void doSearch() throws Exception {

        // The DAO is created outside the try, so the finally block can clear and close it without
        // a null check.
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();

        try {
            HttpSession obj_session = request.getSession(false);

            // The old result is removed first, so an empty result leaves no listScvpProfileData
            // attribute rather than stale rows.
            obj_session.removeAttribute("listScvpProfileData");

            // The DAO builds a Hibernate Criteria from the form's filters; the inherited paging
            // helpers then apply the page position and fetch that page's rows.
            Criteria obj_criteria = obj_consoleDAO.getScvpProfilesSearchCriteria(m_objManageScvpProfilesForm);
            
            processPagingTraverse(m_objManageScvpProfilesForm, obj_criteria);

            List list_newData = getRecordsList(m_objManageScvpProfilesForm, obj_criteria);

            if (list_newData != null && list_newData.size() > 0) {

                // verify hmac section
                verifyHmacForGrid(list_newData);

                // HMAC verification above runs on the ScvpProfile rows before this conversion,
                // which copies each row's hmac value onto its grid bean.
                list_newData = getScvpProfilesWithFullSignatureTypes(list_newData);

                obj_session.setAttribute("listScvpProfileData", list_newData);
            }

        }
        catch (Exception e) {
            throw e;
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }
    }

    // Delete verification profiles
    public String delete() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(false);
        // load() reads the profile chosen in the list into the form, resetting its session lists
        // and page map on the way; the form is then serialised again without an object handler,
        // and that XML is the before-state of the DELETE.
        load();
        m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageScvpProfilesForm, null);

        int result = processUpdate("ADSS.Module.SCVP_SERVICE", "ADSS.SubModule.SCVP_SERVICE.SCVP_PROFILES", "delete".toUpperCase(), m_objManageScvpProfilesForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "scvp.service.success.update.deleted");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "07014");
        }

        return "moveToList";
    }

    /**
     * Converts each ScvpProfile into a new form bean carrying only ID, status, name, description
     * and HMAC, in the same order, for the list grid.
     */
    private List getScvpProfilesWithFullSignatureTypes(List list_verificationProfiles) {

        List list_newVerificationProfiles = new ArrayList();
        ASC_ManageScvpProfilesForm obj_verificationProfileForm = null;
        ScvpProfile obj_verificationProfile = null;

        for (int i = 0; i < list_verificationProfiles.size(); i++) {
            obj_verificationProfile = (ScvpProfile) list_verificationProfiles.get(i);
            obj_verificationProfileForm = new ASC_ManageScvpProfilesForm();

            obj_verificationProfileForm.setVerificationProfileID(obj_verificationProfile.getId());
            obj_verificationProfileForm.setStatus(obj_verificationProfile.getStatus());
            obj_verificationProfileForm.setVerificationProfileName(obj_verificationProfile.getName());
            obj_verificationProfileForm.setDescription(obj_verificationProfile.getDescription());
            obj_verificationProfileForm.setHmac(obj_verificationProfile.getHmac());

            list_newVerificationProfiles.add(obj_verificationProfileForm);

            obj_verificationProfile = null;
            obj_verificationProfileForm = null;
        }

        return list_newVerificationProfiles;
    }

    public String viewCertificate() throws Exception {

        // Looks up the certificate stored under the alias parameter and parses it into a viewer
        // bean kept in the session as "certInfo".
        String str_alias = request.getParameter("alias");

        HttpSession m_sessionViewCertificate = request.getSession(false);
        m_sessionViewCertificate.removeAttribute("certInfo");
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
            try {
                String str_certificate = obj_consoleDAO.getCertificate(str_alias);
                viewer.loadCertificate(str_certificate);
                m_sessionViewCertificate.setAttribute("certInfo", viewer);
            } catch (Exception ex) {
                m_objLogManager.logException("Unable to View Certificate", ex);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
            obj_consoleDAO = null;
        }

        return "view_certificate";
    }

    /**
     * Uses each element's toString() as both label and value; for example ["A","B"] gives two
     * beans. The result is a new ArrayList, so callers may add or remove entries even when the
     * input came from Arrays.asList.
     */
    private ArrayList fillList(List a_profileList) {

        ArrayList list_temp = new ArrayList();
        ASC_LabelValueBean obj_tempBean = null;

        for (int i = 0; i < a_profileList.size(); i++) {
            obj_tempBean = new ASC_LabelValueBean(a_profileList.get(i).toString(), a_profileList.get(i).toString());
            list_temp.add(obj_tempBean);
            obj_tempBean = null;
        }

        return list_temp;
    }

    /**
     * Rows are Object arrays with the anchor ID at index 0 and its status at index 1. An INACTIVE
     * status, in any case, changes only the label, so the submitted value stays the plain ID:
     * {"TA1","INACTIVE"} becomes label "TA1 [Inactive]" and value "TA1".
     */
    private ArrayList fillListTrustAnchors(List a_profileList) {

        ArrayList list_temp = new ArrayList();
        ASC_LabelValueBean obj_tempBean = null;
        Object[] arr_temp;
        String str_id = "";
        String str_status = "";

        for (int i = 0; i < a_profileList.size(); i++) {
            arr_temp = (Object[]) a_profileList.get(i);
            str_id = String.valueOf(arr_temp[0]);
            str_status = String.valueOf(arr_temp[1]);
            if (str_status.equalsIgnoreCase("INACTIVE")) {
                obj_tempBean = new ASC_LabelValueBean(str_id + " [Inactive]", str_id);
            } else {
                obj_tempBean = new ASC_LabelValueBean(str_id, str_id);
            }
            list_temp.add(obj_tempBean);
            obj_tempBean = null;
        }

        return list_temp;
    }

    /**
     * Converts each element with String.valueOf; a null or empty list gives null rather than an
     * empty array.
     */
    private String[] fillSelectedValues1(List a_profileList) {
        String[] arr_temp = null;

        if (a_profileList != null && a_profileList.size() > 0) {
            arr_temp = new String[a_profileList.size()];

            for (int i = 0; i < a_profileList.size(); i++) {
                arr_temp[i] = String.valueOf(a_profileList.get(i));
            }
        }

        return arr_temp;
    }

    /**
     * Takes the first column of each Object[] row, the trust anchor ID; a null or empty list gives
     * null.
     */
    private String[] fillSelectedValues(List a_profileList) {
        String[] arr_temp = null;
        Object[] arr_objTemp;

        if (a_profileList != null && a_profileList.size() > 0) {
            arr_temp = new String[a_profileList.size()];

            for (int i = 0; i < a_profileList.size(); i++) {
                arr_objTemp = (Object[]) a_profileList.get(i);
                arr_temp[i] = String.valueOf(arr_objTemp[0]);
            }
        }

        return arr_temp;
    }

    /**
     * Splits the DN on commas and keeps the text after the last '=' of each part; all five fields
     * are blanked first, so attributes missing from the DN end empty. Example:
     * "CN=Test,O=Org,C=GB" sets common name "Test", organisation "Org" and country "GB". Any part
     * starting with "E" goes to the e-mail field, and a comma inside a value splits it into two
     * parts.
     */
    private ASC_ManageScvpProfilesForm setDNAttributes(ASC_ManageScvpProfilesForm m_objManageScvpProfilesForm, String a_strTarget) {

        m_objLogManager.logDebug("Set DN attributes " + a_strTarget);

        String str_temp = a_strTarget;
        String[] atrArr_dnAttributes = str_temp.split(",");
        String str_filter = "";

        m_objManageScvpProfilesForm.setSubjectCommonName("");
        m_objManageScvpProfilesForm.setSubjectOrganisationUnit("");
        m_objManageScvpProfilesForm.setSubjectOrganisation("");
        m_objManageScvpProfilesForm.setSubjectCountry("");
        m_objManageScvpProfilesForm.setEmailAddress("");

        for (int i = 0; i < atrArr_dnAttributes.length; i++) {
            str_temp = atrArr_dnAttributes[i];
            str_filter = str_temp.substring(str_temp.lastIndexOf("=") + 1);

            if (str_temp.startsWith("CN=")) {
                m_objManageScvpProfilesForm.setSubjectCommonName(str_filter);
            } else if (str_temp.startsWith("OU=")) {
                m_objManageScvpProfilesForm.setSubjectOrganisationUnit(str_filter);
            } else if (str_temp.startsWith("O=")) {
                m_objManageScvpProfilesForm.setSubjectOrganisation(str_filter);
            } else if (str_temp.startsWith("C=")) {
                m_objManageScvpProfilesForm.setSubjectCountry(str_filter);
            } else if (str_temp.startsWith("E")) {
                m_objManageScvpProfilesForm.setEmailAddress(str_filter);
            }
        }
        return m_objManageScvpProfilesForm;
    }

    /**
     * Replaces one edited DN in the permitted or excluded list and returns to Page4, rebuilding
     * both lists from the arrays posted with the page.
     */
    public String updateDNattributes() throws Exception {

        HttpSession obj_session = request.getSession(false);

        List list_permitedSubjectDnAttribute = null;
        List list_excludedSubjectDnAttribute = null;

        String[] str_permittedSubjectNames = m_objManageScvpProfilesForm.getPermittedSubjectNames();
        String[] str_excludedSubjectNames = m_objManageScvpProfilesForm.getExcludedSubjectNames();

        int i_tempIndex = 0;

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

        // For an edit, the entry whose value equals previousDNattributes is removed and the DN
        // rebuilt from the form fields is inserted at the same index, so the list keeps its order.
        if (m_objManageScvpProfilesForm.getAddEditAttributeIn().equals("editPermitSn")) {
            if (list_permitedSubjectDnAttribute == null) {
                list_permitedSubjectDnAttribute = new ArrayList();
            }

            i_tempIndex = getIndexofRecordFromList(m_objManageScvpProfilesForm.getPreviousDNattributes(), list_permitedSubjectDnAttribute);
            list_permitedSubjectDnAttribute.remove(i_tempIndex);

            list_permitedSubjectDnAttribute.add(i_tempIndex, getLabelValueObject(m_objManageScvpProfilesForm));
        } else if (m_objManageScvpProfilesForm.getAddEditAttributeIn().equals("editExcludeSn")) {
            if (list_excludedSubjectDnAttribute == null) {
                list_excludedSubjectDnAttribute = new ArrayList();
            }

            i_tempIndex = getIndexofRecordFromList(m_objManageScvpProfilesForm.getPreviousDNattributes(), list_excludedSubjectDnAttribute);
            list_excludedSubjectDnAttribute.remove(i_tempIndex);

            list_excludedSubjectDnAttribute.add(i_tempIndex, getLabelValueObject(m_objManageScvpProfilesForm));
        }

        // Both lists are written even when null; the servlet API treats setAttribute with a null
        // value as a removal.
        obj_session.setAttribute("addPermitSn", list_permitedSubjectDnAttribute);
        obj_session.setAttribute("addExcludeSn", list_excludedSubjectDnAttribute);

        if (m_objManageScvpProfilesForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
        } else if (m_objManageScvpProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
        }

        m_objLogManager.logDebug("Updation Done");

        m_objManageScvpProfilesForm.setFromSNAttributes(true);

        // Republishes the policy OID list and then the KU and EKU lists, so Page4 shows every one
        // of its lists after the edit.
        setUpdatedPolicyOIDs(m_objManageScvpProfilesForm, request);

        return "Page4";
    }

    /**
     * Returns the index of the bean whose value matches, or 500 when none does.
     */
    private int getIndexofRecordFromList(String a_strTarget, List a_targetList) {

        // Linear search comparing bean values with equals; the first match wins, so duplicate DNs
        // resolve to the earliest entry.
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
     * Builds one DN in the fixed order CN, OU, O, C, E from the non-empty form fields and uses it
     * as both label and value; for example common name "Test" and country "GB" give
     * "CN=Test,C=GB". When every field is empty the bean holds empty strings.
     */
    private ASC_LabelValueBean getLabelValueObject(ASC_ManageScvpProfilesForm m_objManageScvpProfilesForm) {
        String str_label = "";
        String str_value = "";
        String temp = "";
        ASC_LabelValueBean obj_labelValueBean = null;

        temp = m_objManageScvpProfilesForm.getSubjectCommonName();

        if (temp != null && !(temp.equals(""))) {
            str_label += "CN=" + temp + ",";
            str_value += "CN=" + temp + ",";
        }

        temp = m_objManageScvpProfilesForm.getSubjectOrganisationUnit();

        if (temp != null && !(temp.equals(""))) {

            str_label += "OU=" + temp + ",";
            str_value += "OU=" + temp + ",";
        }

        temp = m_objManageScvpProfilesForm.getSubjectOrganisation();

        if (temp != null && !(temp.equals(""))) {

            str_label += "O=" + temp + ",";
            str_value += "O=" + temp + ",";
        }

        temp = m_objManageScvpProfilesForm.getSubjectCountry();

        if (temp != null && !(temp.equals(""))) {

            str_label += "C=" + temp + ",";
            str_value += "C=" + temp + ",";
        }

        temp = m_objManageScvpProfilesForm.getEmailAddress();

        if (temp != null && !(temp.equals(""))) {

            str_label += "E=" + temp + ",";
            str_value += "E=" + temp + ",";
        }

        // Each appended attribute ends with a comma, so only the final trailing comma is cut.
        if (str_label.endsWith(",")) {

            str_label = str_label.substring(0, str_label.lastIndexOf(","));
        }

        if (str_value.endsWith(",")) {

            str_value = str_value.substring(0, str_value.lastIndexOf(","));
        }

        obj_labelValueBean = new ASC_LabelValueBean(str_label, str_value);

        return obj_labelValueBean;
    }

    public String initUpdateDNattributes() throws Exception {

        // For either list kind, previousDNattributes is split back into the separate editor fields
        // by setDNAttributes(); any other addEditAttributeIn value leaves the fields as they are.
        if (m_objManageScvpProfilesForm.getAddEditAttributeIn().equals("editPermitSn")) {

            m_objLogManager.logDebug("Previous DN attributes " + m_objManageScvpProfilesForm.getPreviousDNattributes());

            m_objManageScvpProfilesForm = setDNAttributes(m_objManageScvpProfilesForm, m_objManageScvpProfilesForm.getPreviousDNattributes());

        } else if (m_objManageScvpProfilesForm.getAddEditAttributeIn().equals("editExcludeSn")) {

            m_objManageScvpProfilesForm = setDNAttributes(m_objManageScvpProfilesForm, m_objManageScvpProfilesForm.getPreviousDNattributes());
        }

        request.getSession(false);

        if (m_objManageScvpProfilesForm.getHmac() != null) {

            m_objManageScvpProfilesForm.setHmac(m_objManageScvpProfilesForm.getHmac());
        }

        // getHmac() must not be null here, since equals is called on it directly.
        if (m_objManageScvpProfilesForm.getHmac().equals("TAMPERED")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
        } else if (m_objManageScvpProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
        }

        return "initUpdateDNattributes";
    }

    public String initInsertDNattributes() throws Exception {

        // Blanks the five DN fields to null so the editor opens empty for a new entry.
        m_objManageScvpProfilesForm.setSubjectCommonName(null);
        m_objManageScvpProfilesForm.setSubjectCountry(null);
        m_objManageScvpProfilesForm.setSubjectOrganisation(null);
        m_objManageScvpProfilesForm.setSubjectOrganisationUnit(null);
        m_objManageScvpProfilesForm.setEmailAddress(null);

        request.getSession(false);

        if (m_objManageScvpProfilesForm.getHmac() != null) {

            m_objManageScvpProfilesForm.setHmac(m_objManageScvpProfilesForm.getHmac());
        }

        if (m_objManageScvpProfilesForm.getHmac().equals("TAMPERED")) {

            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");

        } else if (m_objManageScvpProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {

            ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
        }

        return "initInsertDNattributes";
    }

    /**
     * Rebuilds both subject-name lists from the arrays posted with Page4 and appends the DN built
     * from the editor fields to the list named by addEditAttributeIn, either "addPermitSn" or
     * "addExcludeSn".
     */
    public String addDNattributes() throws Exception {

        HttpSession obj_session = request.getSession(false);
        List list_permittedSubjectNames = null;
        List list_excludedSubjectNames = null;

        String[] str_permittedSubjectNames = m_objManageScvpProfilesForm.getPermittedSubjectNames();
        String[] str_excludedSubjectNames = m_objManageScvpProfilesForm.getExcludedSubjectNames();

        if (str_permittedSubjectNames != null && str_permittedSubjectNames.length > 0) {
            list_permittedSubjectNames = Arrays.asList(str_permittedSubjectNames);

            obj_session.removeAttribute("addPermitSn");

            list_permittedSubjectNames = fillList(list_permittedSubjectNames);

            if (m_objManageScvpProfilesForm.getAddEditAttributeIn().equals("addPermitSn")) {
                list_permittedSubjectNames.add(getLabelValueObject(m_objManageScvpProfilesForm));
            }

            obj_session.setAttribute("addPermitSn", list_permittedSubjectNames);

        } else {
            // With no posted entries the list starts empty, so an added DN becomes its only entry
            // and otherwise the session gets an empty list.
            list_permittedSubjectNames = new ArrayList();

            if (m_objManageScvpProfilesForm.getAddEditAttributeIn().equals("addPermitSn")) {
                list_permittedSubjectNames.add(getLabelValueObject(m_objManageScvpProfilesForm));
            }

            obj_session.setAttribute("addPermitSn", list_permittedSubjectNames);
        }

        if (str_excludedSubjectNames != null && str_excludedSubjectNames.length > 0) {
            list_excludedSubjectNames = Arrays.asList(str_excludedSubjectNames);

            obj_session.removeAttribute("addExcludeSn");

            list_excludedSubjectNames = fillList(list_excludedSubjectNames);

            if (m_objManageScvpProfilesForm.getAddEditAttributeIn().equals("addExcludeSn")) {
                list_excludedSubjectNames.add(getLabelValueObject(m_objManageScvpProfilesForm));
            }

            obj_session.setAttribute("addExcludeSn", list_excludedSubjectNames);

        } else {
            list_excludedSubjectNames = new ArrayList();

            if (m_objManageScvpProfilesForm.getAddEditAttributeIn().equals("addExcludeSn")) {
                list_excludedSubjectNames.add(getLabelValueObject(m_objManageScvpProfilesForm));
            }

            obj_session.setAttribute("addExcludeSn", list_excludedSubjectNames);
        }

        // Clears the record of removed items once the lists have been rebuilt from the posted
        // arrays.
        m_objManageScvpProfilesForm.setRemovedItems("");
        obj_session.setAttribute("addPermitSn", list_permittedSubjectNames);
        obj_session.setAttribute("addExcludeSn", list_excludedSubjectNames);

        // Flags that the user is coming back from the DN editor, as updateDNattributes() and
        // cancel() also do.
        m_objManageScvpProfilesForm.setFromSNAttributes(true);

        setUpdatedPolicyOIDs(m_objManageScvpProfilesForm, request);

        return "Page4";
    }

    /**
     * Leaves the DN editor without changes: the lists are rebuilt from the posted arrays as they
     * were, and a list whose array is empty keeps the session list it already had.
     */
    public String cancel() throws Exception {

        m_objManageScvpProfilesForm.setFromSNAttributes(true);

        List list_permittedSubjectNames = null;
        List list_excludedSubjectNames = null;

        String[] str_permittedSubjectNames = m_objManageScvpProfilesForm.getPermittedSubjectNames();
        String[] str_excludedSubjectNames = m_objManageScvpProfilesForm.getExcludedSubjectNames();

        if (str_permittedSubjectNames != null && str_permittedSubjectNames.length > 0) {
            list_permittedSubjectNames = Arrays.asList(str_permittedSubjectNames);

            request.getSession(false).removeAttribute("addPermitSn");

            list_permittedSubjectNames = fillList(list_permittedSubjectNames);

            request.getSession(false).setAttribute("addPermitSn", list_permittedSubjectNames);
        }
        if (str_excludedSubjectNames != null && str_excludedSubjectNames.length > 0) {
            list_excludedSubjectNames = Arrays.asList(str_excludedSubjectNames);

            request.getSession(false).removeAttribute("addExcludeSn");

            list_excludedSubjectNames = fillList(list_excludedSubjectNames);
            request.getSession(false).setAttribute("addExcludeSn", list_excludedSubjectNames);
        }

        setUpdatedPolicyOIDs(m_objManageScvpProfilesForm, request);

        return "Page4";
    }

    /**
     * Republishes the policy OID list when the form has any OIDs and always goes on to the KU and
     * EKU lists; with no OIDs the previous session list stays in place.
     */
    public void setUpdatedPolicyOIDs(ASC_ManageScvpProfilesForm m_objManageScvpProfilesForm, HttpServletRequest request) {

        List list_certPolicyOID;
        String[] str_certPolicyOID;

        str_certPolicyOID = m_objManageScvpProfilesForm.getCertPolicyOIDs();
        if (str_certPolicyOID != null && str_certPolicyOID.length > 0) {
            m_objLogManager.logDebug("policy oids lenght : " + str_certPolicyOID.length);
            list_certPolicyOID = Arrays.asList(str_certPolicyOID);

            request.getSession(false).removeAttribute("m_sessionCertPolicy");
            list_certPolicyOID = fillList(list_certPolicyOID);
            m_objLogManager.logDebug("policy oids lenght : " + list_certPolicyOID.size());
            request.getSession(false).setAttribute("m_sessionCertPolicy", list_certPolicyOID);
        }
        setUpdatedKuAndEku(m_objManageScvpProfilesForm, request);

    }

    /**
     * Each non-empty array becomes label/value beans with the same text as label and value; an
     * empty or null array leaves the existing session attribute untouched, as in the Page5 branch
     * of processPage().
     */
    public void setUpdatedKuAndEku(ASC_ManageScvpProfilesForm m_objManageScvpProfilesForm, HttpServletRequest request) {

        if (m_objManageScvpProfilesForm.getKeyUsageExtChecks() != null && m_objManageScvpProfilesForm.getKeyUsageExtChecks().length > 0) {
            m_objLogManager.logDebug("KU Length : " + m_objManageScvpProfilesForm.getKeyUsageExtChecks().length);
            String[] str_keyUsageExtChecks = m_objManageScvpProfilesForm.getKeyUsageExtChecks();
            List list_kuSubjectDnAttribute = new ArrayList();
            ASC_LabelValueBean obj_labelValueBean = null;

            for (String strVal : str_keyUsageExtChecks) {
                obj_labelValueBean = new ASC_LabelValueBean(strVal, strVal);
                list_kuSubjectDnAttribute.add(obj_labelValueBean);
                obj_labelValueBean = null;
            }
            request.getSession(false).removeAttribute("key_usage_ext_checks_in_session");
            request.getSession(false).setAttribute("key_usage_ext_checks_in_session", list_kuSubjectDnAttribute);
            m_objLogManager.logDebug("KU Length : " + list_kuSubjectDnAttribute.size());
        }

        if (m_objManageScvpProfilesForm.getExtendedKeyUsageExtChecks() != null && m_objManageScvpProfilesForm.getExtendedKeyUsageExtChecks().length > 0) {
            m_objLogManager.logDebug("EKU Length : " + m_objManageScvpProfilesForm.getExtendedKeyUsageExtChecks().length);
            String[] str_extKeyUsageExtChecks = m_objManageScvpProfilesForm.getExtendedKeyUsageExtChecks();
            List list_ekuSubjectDnAttribute = new ArrayList();
            ASC_LabelValueBean obj_labelValueBean = null;
            for (String strVal : str_extKeyUsageExtChecks) {
                obj_labelValueBean = new ASC_LabelValueBean(strVal, strVal);
                list_ekuSubjectDnAttribute.add(obj_labelValueBean);
                obj_labelValueBean = null;
            }
            request.getSession(false).removeAttribute("ext_key_usage_ext_checks_in_session");
            request.getSession(false).setAttribute("ext_key_usage_ext_checks_in_session", list_ekuSubjectDnAttribute);
            m_objLogManager.logDebug("EKU Length : " + list_ekuSubjectDnAttribute.size());
        }
    }
}
