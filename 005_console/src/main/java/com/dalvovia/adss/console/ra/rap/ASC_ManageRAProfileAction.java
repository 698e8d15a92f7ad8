/*
 * Serves the console pages that list, search, create, copy, edit and delete RA profiles, using one
 * ASC_ManageRAProfileForm model that request values populate and every method reads and writes.
 * Listing and searching restrict results to categories the session user may access, page the
 * query, and turn each RaProfile plus its attribute rows into a row form stored in the session as
 * raProfilesList. The init methods and load fill the form and put lists for the page (categories,
 * certificate lists, address lists) into session attributes. Insert, update and delete hand the
 * form to processUpdate and map its pending, completed or failed result to a session message. Load
 * records the form as before-state XML in m_strBeforeStateXML, which update passes on and delete
 * rebuilds itself. Each method opens its own ASC_ConsoleDAO and clears and closes it in a finally
 * block.
 */
package com.dalvovia.adss.console.ra.rap;

import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.common.enums.ASC_ECDSAKeySizesEnum;
import com.dalvovia.adss.common.enums.ASC_RSAKeySizesEnum;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_TestingServiceUrlThread;
import com.dalvovia.adss.console.ra.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.RaCategory;
import com.dalvovia.adss.database.RaCategoryOperator;
import com.dalvovia.adss.database.RaProfile;
import com.dalvovia.adss.database.RaProfileAttribute;
import com.dalvovia.adss.database.RaServiceSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

/**
 * Implements ValidationErrorAware so that a validation failure is routed to the result name that
 * validate stored in m_errorResult.
 */
public class ASC_ManageRAProfileAction extends ASC_CommonAction implements ValidationErrorAware {
    /**
     * LOG
     */
    private final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageRAProfileAction.class);
    /**
     * Cleared by initInsert and initDuplicateRAProfile before a new profile ID is computed; no
     * other shown method reads or fills it.
     */
    Map pageMap = new HashMap();
    /**
     * Key sizes offered to the page. It holds the RSA list from getRsaKeySizes or all ECDSA enum
     * values, depending on which method last set it and on the KEY_TYPE attribute it read.
     */
    private List list_EEKeySizes;
    /**
     * Holds the raw query results for the current page inside doSearch, then the RaProfile copies,
     * and finally the converted row forms.
     */
    List m_listRAProfiles;

    //~ Instance fields --------------------------------------------------------------------------------------------------
    private ASC_ManageRAProfileForm obj_manageRAProfileForm = null;

    /**
     * Result returned when validation reports action errors
     */
    private String m_errorResult = "input";

    //~ Constructors -----------------------------------------------------------------------------------------------------
    /**
     * Creates a new ASC_ManageRAProfileAction object.
     */
    public ASC_ManageRAProfileAction() {
        // getModel returns this same instance, so request values, validation and every action
        // method in this class share one form object per action instance.
        this.obj_manageRAProfileForm = new ASC_ManageRAProfileForm();
    }

    //~ Methods ----------------------------------------------------------------------------------------------------------
    /**
     * @see com.opensymphony.xwork2.ModelDriven#getModel()
     */
    @Override
    public ASC_ManageRAProfileForm getModel() {
        return this.obj_manageRAProfileForm;
    }

    /**
     * @see com.opensymphony.xwork2.interceptor.ValidationErrorAware#actionErrorOccurred(java.lang.String)
     */
    public String actionErrorOccurred(String message) {
        // Returns "update" or "insert" when validate set it for those methods, and otherwise the
        // default "input".
        return m_errorResult;
    }

    /**
     * @see com.opensymphony.xwork2.ValidationAware#validate()
     */
    public void validate() {
        try {
            // The request's method parameter decides below which page a failed validation goes
            // back to.
            String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
            // The form checks itself against the existing session; getSession(false) never creates
            // a new session here.
            this.obj_manageRAProfileForm.validate(this, request.getSession(false));
            if (hasActionErrors()) {
                // If actionMethod is null, switching on it throws NullPointerException, which the
                // catch below only logs. Method names other than "update" and "insert" leave
                // m_errorResult at "input".
                switch (actionMethod) {
                    case "update":
                        // The update and insert pages both need a key-size list when redisplayed
                        // with errors, so the RSA sizes are reloaded before the result name is
                        // chosen.
                        list_EEKeySizes = getRsaKeySizes();
                        m_errorResult = "update";
                        break;

                    case "insert":
                        list_EEKeySizes = getRsaKeySizes();
                        m_errorResult = "insert";
                        break;
                }
            }
        } catch (Exception ex) {
            // Validation problems found so far stay recorded, but the exception itself is only
            // logged and does not stop the request.
            m_objLogManager.logException(ex.getMessage(), ex);
        }
    }

    /**
     * Executes the action
     *
     * @return java.lang.String values which defines the forwarding link
     *
     * @throws java.lang.Exception all exception caused during action
     */
    public String list() throws Exception {
        // One DAO serves the whole search and is cleared and closed in finally, whichever way the
        // method exits.
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
            HttpSession obj_session = request.getSession(false);
            // Category IDs the logged-in user may see; getListCategories returns an empty list on
            // error, so a failure shows the same empty page as having no access.
            List ls_profileCategory = getListCategories((String) obj_session.getAttribute("user"));
            // Sort column and order are copied onto the form before doSearch builds its criteria
            // from that form.
            if (request.getParameter("sortColumn") != null) {
                obj_manageRAProfileForm.setSortedColumn(request.getParameter("sortColumn"));
            }
            if (request.getParameter("sortOrder") != null) {
                obj_manageRAProfileForm.setSortedOrder(request.getParameter("sortOrder"));
            }
            // Removing raProfilesList keeps the page from showing rows left over from an earlier
            // search.
            if (ls_profileCategory == null || ls_profileCategory.isEmpty()) {
                obj_session.removeAttribute("raProfilesList");
                return "list";
            }
            doSearch(obj_DAO, obj_session, ls_profileCategory);
        } catch (Exception e) {
            m_objLogManager.logException("Failed to list RA profiles", e);
            // Any failure still returns the list page; only the log records the cause.
            return "list";
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
        return "list";
    }

    /**
     * Builds the criteria from the form and allowed categories, applies paging, then fetches the
     * page of records. The session list is removed first, so an empty result leaves no stale rows
     * behind.
     */
    private void doSearch(ASC_ConsoleDAO obj_consoleDAO, HttpSession obj_session, List a_listCategories)
            throws Exception {
        Criteria criteria = obj_consoleDAO.getRAProfileCriteriaQuery(obj_manageRAProfileForm, a_listCategories);
        processPagingTraverse(obj_manageRAProfileForm, criteria);
        m_listRAProfiles = getRecordsList(obj_manageRAProfileForm, criteria);
        obj_session.removeAttribute("raProfilesList");
        if (m_listRAProfiles != null && m_listRAProfiles.size() > 0) {
            List list_raProfile = new ArrayList();
            // Each record is cast to RaProfile. A record of another type throws
            // ClassCastException, which reaches the catch in list or search.
            m_listRAProfiles.stream().map((m_listRAProfile) -> (RaProfile) m_listRAProfile).forEach((arr_object) -> {
                list_raProfile.add(arr_object);
            });
            m_listRAProfiles = list_raProfile;
        }
        if (m_listRAProfiles != null && m_listRAProfiles.size() > 0) {
            // Runs before fillActionFromObject, which copies each RaProfile's getHmac() value into
            // its row form.
            verifyHmacForGrid(m_listRAProfiles);
            m_listRAProfiles = this.fillActionFromObject(m_listRAProfiles, obj_session);
            obj_session.setAttribute("raProfilesList", m_listRAProfiles);
        }
    }

    /**
     * Builds one new form per RaProfile with id, name, category name, status and hmac, then maps
     * that profile's attribute rows by attribute ID; IDs not listed below are ignored. The address
     * lists in the session are overwritten per profile, so after the loop they hold the values of
     * the last profile on the page that had the attribute. On any exception the forms built so far
     * are returned, so a page can come back shorter than the query.
     */
    private List fillActionFromObject(List a_devicesList, HttpSession a_objSession) {
        List list_newList = new ArrayList();
        ASC_ManageRAProfileForm obj_raProfileActionForm = null;
        RaProfile obj_raProfile = null;
        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO();
            if (a_devicesList != null) {
                for (Object a_devicesList1 : a_devicesList) {
                    obj_raProfile = (RaProfile) a_devicesList1;
                    obj_raProfileActionForm = new ASC_ManageRAProfileForm();
                    obj_raProfileActionForm.setRaProfileID(obj_raProfile.getId());
                    obj_raProfileActionForm.setRaProfileName(obj_raProfile.getName());
                    obj_raProfileActionForm.setProfileCategory(obj_raProfile.getCategory().getName());
                    obj_raProfileActionForm.setStatus(obj_raProfile.getStatus());
                    obj_raProfileActionForm.setHmac(obj_raProfile.getHmac());

                    // The profile ID is trimmed before the attribute lookup, so padding around a
                    // stored ID does not stop its attributes from being found.
                    List list_raProfileAtt = obj_DAO.getRaProfileAttributes(obj_raProfileActionForm.getRaProfileID().trim());

                    for (Object list_raProfileAtt1 : list_raProfileAtt) {
                        RaProfileAttribute obj_raProfileAttribute = (RaProfileAttribute) list_raProfileAtt1;
                        String str_attrId = obj_raProfileAttribute.getComp_id().getAttributeId();
                        if (str_attrId.equals("CERTIFICATION_SERVICE_ADDRESS")) {
                            // The stored value is a comma-separated list; for example "a,b" gives
                            // two addresses, each shown as a label/value pair with both parts
                            // equal.
                            obj_raProfileActionForm.setCertificationServiceAddresses(obj_raProfileAttribute.getAttributeValue().split(","));

                            a_objSession.removeAttribute("list_certificationAddresses");
                            ArrayList lbTargetList = new ArrayList();
                            for (String strTargetAddres : obj_raProfileActionForm.getCertificationServiceAddresses()) {
                                ASC_LabelValueBean objLbTargetBean = new ASC_LabelValueBean(strTargetAddres, strTargetAddres);
                                lbTargetList.add(objLbTargetBean);
                            }
                            a_objSession.setAttribute("list_certificationAddresses", lbTargetList);

                        } else if (str_attrId.equals("CERTIFICATION_SERVICE_PROFILE")) {
                            obj_raProfileActionForm.setCertificationProfile(obj_raProfileAttribute.getAttributeValue());

                        } else if (str_attrId.equals("CA_SERVICE_CLIENT_ID")) {
                            obj_raProfileActionForm.setCertificationProfileClientId(obj_raProfileAttribute.getAttributeValue());

                        } else if (str_attrId.equals("CERTIFICATION_SERVICE_SSL_CLIENT_CERT")) {
                            // The attribute's presence alone marks the profile as requiring SSL,
                            // whatever its value.
                            obj_raProfileActionForm.setCertificationServiceRequireSSL(true);
                            obj_raProfileActionForm.setCertificationSSLCertificate(obj_raProfileAttribute.getAttributeValue());
                        } else if (str_attrId.equals("KEY_TYPE")) {
                            obj_raProfileActionForm.setKeyType(obj_raProfileAttribute.getAttributeValue());
                            // Only the exact value "RSA" selects RSA sizes; any other value,
                            // including "rsa", selects ECDSA sizes. The list is a single field, so
                            // the last profile processed decides it.
                            if (
                                obj_raProfileAttribute.getAttributeValue().equals("RSA")
                            ) {
                                setList_EEKeySizes(getRsaKeySizes());
                            } else {
                                setList_EEKeySizes(Arrays.asList(ASC_ECDSAKeySizesEnum.values()));
                            }
                        } else if (str_attrId.equals("KEY_SIZE")) {
                            obj_raProfileActionForm.setSize(obj_raProfileAttribute.getAttributeValue());

                        } else if (str_attrId.equals("DISTINGUISHED_NAME")) {
                            obj_raProfileActionForm.setdName(obj_raProfileAttribute.getAttributeValue());

                        } else if (str_attrId.equals("VALIDITY_PERIOD")) {
                            obj_raProfileActionForm.setValidityPeriod(obj_raProfileAttribute.getAttributeValue());

                        } else if (str_attrId.equals("VALIDITY_UNIT")) {
                            // "MINS" in any case becomes "Minutes". This changes the loaded
                            // attribute object itself rather than a copy.
                            if (obj_raProfileAttribute.getAttributeValue().equalsIgnoreCase("MINS")) {
                                obj_raProfileAttribute.setAttributeValue("Minutes");
                            }
                            String lowerCaseUnit = obj_raProfileAttribute.getAttributeValue().toLowerCase();
                            // Capitalizes the first letter and lowercases the rest: "DAYS" becomes
                            // "Days" and "minutes" becomes "Minutes". An empty value makes
                            // substring throw, which ends the loop through the outer catch.
                            lowerCaseUnit = lowerCaseUnit.substring(0, 1).toUpperCase() + lowerCaseUnit.substring(1).toLowerCase();
                            obj_raProfileActionForm.setValidityPeriodUnit(lowerCaseUnit);

                        } else if (str_attrId.equals("NOTIFICATION_CERT_RENEWAL")) {
                            // Only the exact string "TRUE" sets the flag; "true" or any other
                            // value clears it. The two flags below follow the same rule.
                            if (obj_raProfileAttribute.getAttributeValue().equals("TRUE")) {
                                obj_raProfileActionForm.setRenewalNotification(true);
                            } else {
                                obj_raProfileActionForm.setRenewalNotification(false);
                            }
                        } else if (str_attrId.equals("ALLOW_SYNC_CERT_GENERATION")) {
                            if (obj_raProfileAttribute.getAttributeValue().equals("TRUE")) {
                                obj_raProfileActionForm.setSynchronous(true);
                            } else {
                                obj_raProfileActionForm.setSynchronous(false);
                            }
                        } else if (str_attrId.equals("ALLOW_RAS")) {
                            if (obj_raProfileAttribute.getAttributeValue().equals("TRUE")) {
                                obj_raProfileActionForm.setAllowRAS(true);
                            } else {
                                obj_raProfileActionForm.setAllowRAS(false);
                            }
                        } else if (str_attrId.equals("RAS_SERVICE_ADDRESSES")) {
                            // A blank address value leaves both the form and any earlier session
                            // list unchanged.
                            if (!Util.isNullOrEmptyString(obj_raProfileAttribute.getAttributeValue())) {
                                a_objSession.removeAttribute("list_rasAddresses");
                                obj_raProfileActionForm.setRasServiceAddresses(obj_raProfileAttribute.getAttributeValue().split(","));
                                ArrayList lbTargetList = new ArrayList();
                                for (String strTargetAddres : obj_raProfileActionForm.getRasServiceAddresses()) {
                                    ASC_LabelValueBean objLbTargetBean = new ASC_LabelValueBean(strTargetAddres, strTargetAddres);
                                    lbTargetList.add(objLbTargetBean);
                                }
                                a_objSession.setAttribute("list_rasAddresses", lbTargetList);
                            }
                        } else if (str_attrId.equalsIgnoreCase("RAS_PROFILE")) {
                            obj_raProfileActionForm.setRasProfile(obj_raProfileAttribute.getAttributeValue());
                        } else if (str_attrId.equalsIgnoreCase("ORIGINATOR_ID")) {
                            obj_raProfileActionForm.setOriginatorId(obj_raProfileAttribute.getAttributeValue());
                        } else if (str_attrId.equalsIgnoreCase("CA_SSL_CLIENT_CERT")) {
                            // An empty or missing certificate turns SSL communication with the CA
                            // off for this row.
                            if (!Util.isNullOrEmptyString(obj_raProfileAttribute.getAttributeValue())) {
                                obj_raProfileActionForm.setCommunicateOverSSL(true);
                                obj_raProfileActionForm.setSslCertificate(obj_raProfileAttribute.getAttributeValue());
                            } else {
                                obj_raProfileActionForm.setCommunicateOverSSL(false);
                            }
                        }
                    }

                    // Profiles without a VALIDITY_UNIT row get "MONTHS", in upper case, unlike the
                    // capitalized form that stored units are converted to above.
                    if (ASC_Util.isNullOrEmpty(obj_raProfileActionForm.getValidityPeriodUnit())) {
                        obj_raProfileActionForm.setValidityPeriodUnit("MONTHS");
                    }
                    list_newList.add(obj_raProfileActionForm);
                }
            }
        } catch (Exception exception) {
            m_objLogManager.logException("Error loading RaProfile list", exception);
            // The forms built before the failure are still returned and displayed.
            return list_newList;
        } finally {
            if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }
        return list_newList;
    }
    
    /**
     * Collects the category ID of each RaCategoryOperator row allowed for the user. A user with no
     * rows, or a failed lookup, yields an empty list.
     */
    private List getListCategories(String a_userId){
        List list_profileCategories = new ArrayList();
        ASC_ConsoleDAO obj_dao = null;
        try{
            obj_dao = new ASC_ConsoleDAO();

            List list_categories = obj_dao.getAllowedCategories(a_userId);
            
            if(list_categories != null && list_categories.size() > 0){
                Iterator it = list_categories.iterator();
                while(it.hasNext()){
                    RaCategoryOperator obj_op = (RaCategoryOperator)it.next();
                    list_profileCategories.add(obj_op.getCategory().getId());
                }
            }
                
        }catch(Exception ex){
            m_objLogManager.logException("Failed to get category list", ex);
            // The list collected before the failure, often empty, is returned rather than the
            // exception.
            return list_profileCategories;
        }finally{
            if(obj_dao != null){
                obj_dao.clearSession();
                obj_dao.closeSession();
            }
        }
        return list_profileCategories;
    }

    /**
     * Executes the action
     *
     * @return java.lang.String values which defines the forwarding link
     *
     * @throws java.lang.Exception all exception caused during action
     */
    public String initSearch() throws Exception {
        // Resets the form and sets its method to "list" so that the search page starts empty and
        // submits to the listing.
        obj_manageRAProfileForm.setMethod("list");
        obj_manageRAProfileForm.reset();
        return "search";
    }

    /**
     * Executes the action
     *
     * @return java.lang.String values which defines the forwarding link
     *
     * @throws java.lang.Exception all exception caused during action
     */
    public String search() throws Exception {
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
             HttpSession obj_session = request.getSession(false);
        // Unlike list, this does not read sort parameters from the request, and with no allowed
        // categories it returns without removing an earlier raProfilesList.
        List ls_profileCategory = getListCategories((String) obj_session.getAttribute("user"));
            if (ls_profileCategory == null || ls_profileCategory.isEmpty()) {
                return "list";
            }
            doSearch(obj_DAO, obj_session, ls_profileCategory);
        } catch (Exception e) {
            m_objLogManager.logException("Failed to search RA profiles", e);
            return "list";
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
        return "list";
    }

    /**
     * Executes the action
     *
     * @return java.lang.String values which defines the forwarding link
     *
     * @throws java.lang.Exception all exception caused during action
     */
    public String initInsert() throws Exception {
        // When the licence for the profiles submodule has expired, an error message code is stored
        // and the user is sent back to the list.
        if (ASC_LicensingManager.isSubModuleExpired("RA_SERVICE", "PROFILES")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "14013");
            return "moveToList";
        }
        obj_manageRAProfileForm.setMethod("list");
        obj_manageRAProfileForm.reset();
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
            // Orders IDs by length first, so "adss:ra:profile:1000" (20 characters) comes before
            // "adss:ra:profile:999" (19). This keeps numeric order once numbers outgrow the
            // three-digit padding, and makes the first row the highest ID.
            String str_query2 = "select rap.id from RaProfile as rap order by length(rap.id) desc, rap.id desc";
            if (pageMap != null) {
                pageMap.clear();
            }
            // Only the first row of the ordered query is used to derive the next ID.
            String str_newID = ASC_ManageRAProfileAction.getRaProfileMaxID(obj_DAO.loadByQuery(str_query2));
            obj_manageRAProfileForm.setRaProfileID(str_newID);
            obj_manageRAProfileForm.setRaProfileName(null);
            obj_manageRAProfileForm.setDescription(null);
            // New profiles start as RSA; the visible size and the hidden size field are given
            // separate defaults.
            obj_manageRAProfileForm.setKeyType("RSA");
            obj_manageRAProfileForm.setSize("1024");
            obj_manageRAProfileForm.setKeySizeHidden("2048");
            list_EEKeySizes = getRsaKeySizes();
            HttpSession obj_session = request.getSession(false);
            fillProfileCategoryList(obj_session, obj_DAO);
            // A non-null CERT_EXPIRY value enables the renewal notification option. If the setting
            // row is missing, calling getParameterValue on the result throws and the catch
            // rethrows it.
            if (obj_DAO.loadRaServiceSetting("CERT_EXPIRY").getParameterValue() != null) {
                obj_manageRAProfileForm.setEnableRenewalNotification(true);
            } else {
                obj_manageRAProfileForm.setEnableRenewalNotification(false);
            }
            fillServiceCertificateList(obj_session, obj_DAO);
            obj_manageRAProfileForm.setChkMode("insert");
            // Clears address lists left by a previously loaded profile so the new form shows none.
            obj_session.removeAttribute("list_rasAddresses");
            obj_session.removeAttribute("list_certificationAddresses");
        } catch (Exception e) {
            // The exception is rethrown unchanged; the finally block still releases the DAO.
            throw e;
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
        return "insert";
    }

    /**
     * Prepares a new RA profile as a copy of the selected one
     *
     * @return java.lang.String values which defines the forwarding link
     *
     * @throws java.lang.Exception all exception caused during action
     */
    public String initDuplicateRAProfile() throws Exception {
        // Checks the licence of the RAS_SERVICE profiles submodule and stores its own message code
        // before returning to the list.
        if (ASC_LicensingManager.isSubModuleExpired("RAS_SERVICE", "PROFILES")) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "33021");
            return "moveToList";
        }
        HttpSession obj_session = request.getSession(false);
        // loadRaProfile below reads getRaProfileID() after this reset, so the selected source ID
        // must survive reset for the copy to find its profile.
        obj_manageRAProfileForm.reset();
        ASC_ConsoleDAO obj_DAO = null;
        try {
            obj_DAO = new ASC_ConsoleDAO();
            RaProfile obj_raProfile = obj_DAO.loadRaProfile(obj_manageRAProfileForm.getRaProfileID());
            // Name and description are cleared so the copy needs new ones; status, category and
            // attributes are taken from the source.
            obj_manageRAProfileForm.setRaProfileName(null);
            obj_manageRAProfileForm.setDescription(null);
            obj_manageRAProfileForm.setStatus(obj_raProfile.getStatus());
            fillProfileCategoryList(obj_session, obj_DAO);
            obj_manageRAProfileForm.setProfileCategory(obj_raProfile.getCategory().getId());
            // Attributes are read by the source profile's ID, so this must run before the ID is
            // replaced with a new one below.
            fillProfileAttributes(obj_manageRAProfileForm, obj_DAO, obj_session);
            if (obj_DAO.loadRaServiceSetting("CERT_EXPIRY").getParameterValue() != null) {
                obj_manageRAProfileForm.setEnableRenewalNotification(true);
            } else {
                obj_manageRAProfileForm.setEnableRenewalNotification(false);
            }
            fillServiceCertificateList(obj_session, obj_DAO);
            String str_query2 = "select rap.id from RaProfile as rap order by length(rap.id) desc, rap.id desc";
            if (pageMap != null) {
                pageMap.clear();
            }
            String str_newID = ASC_ManageRAProfileAction.getRaProfileMaxID(obj_DAO.loadByQuery(str_query2));
            // From here on the form carries a fresh ID, so the copy is saved as a new profile.
            obj_manageRAProfileForm.setRaProfileID(str_newID);
            obj_manageRAProfileForm.setChkMode("insert");
            // Both flags point the submitted form at insert, which runs the duplicate-name check
            // and creates the profile.
            obj_manageRAProfileForm.setMethod("insert");
        } catch (Exception e) {
            throw e;
        } finally {
            if (obj_DAO != null) {
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }
        return "insert";
    }

    /**
     * Maps category ID (as a string) to category name, keeping the DAO's order for the page's
     * dropdown. A repeated ID keeps its first position but takes the later name.
     */
    private Map getCategoryMap(List a_list) {
        // Map of category ID to category name, in list order.
        LinkedHashMap obj_map = new LinkedHashMap();
        if (a_list != null && a_list.size() > 0) {
            Iterator it = a_list.iterator();
            while(it.hasNext()){
                RaCategoryOperator obj_op = (RaCategoryOperator)it.next();
                String str_catId = obj_op.getCategory().getId() + "";
                String str_catName = obj_op.getCategory().getName();
                
                obj_map.put(str_catId, str_catName);
            }
        }

        return obj_map;
    }

    /**
     * Get the next RA profile ID after the highest existing one
     *
     * @param a_listProfileID
     *
     * @return Next profile ID
     */
    private static String getRaProfileMaxID(List a_listProfileID) {
        // Takes the number after the last colon of the highest ID, adds one, and rebuilds the ID
        // with the fixed "adss:ra:profile:" prefix and zero padding to three digits.
        String str_oldData = null;
        String str_newData = null;
        // With no profiles yet, the query gives an empty list, and numbering starts at
        // "adss:ra:profile:001".
        if (a_listProfileID != null && a_listProfileID.size() > 0 && a_listProfileID.get(0) != null) {
            // get the first object
            str_oldData = a_listProfileID.get(0).toString();

            str_newData = str_oldData.substring(
                str_oldData.lastIndexOf(":") + 1, str_oldData.length()
            );
            // A suffix that is not a number makes parseInt throw NumberFormatException, which
            // propagates to the calling init method.
            int i_newData = Integer.parseInt(str_newData);
            // Pre-increment happens before the comparisons: "adss:ra:profile:009" gives 10 and
            // "adss:ra:profile:010"; "adss:ra:profile:099" gives 100 and "adss:ra:profile:100";
            // "adss:ra:profile:999" gives 1000 and "adss:ra:profile:1000".
            if (++i_newData <= 9) {
                str_newData = "adss:ra:profile:00" + i_newData;
            } else if (i_newData <= 99) {
                str_newData = "adss:ra:profile:0" + i_newData;
            } else {
                str_newData = "adss:ra:profile:" + i_newData;
            }
        } else {
            str_newData = "adss:ra:profile:001";
        }
        return str_newData;
    }

    /**
     * Insert the information into the database
     *
     * @return java.lang.String values which defines the forwarding link
     *
     * @throws java.lang.Exception all exception caused during action
     */
    public String insert() throws Exception {
        // Steps run in order: token check, RAS reset, duplicate-name check, category name lookup,
        // then processUpdate. The DAO is created before the token check, so the finally block
        // closes it on every path.
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
            
            HttpSession obj_session = request.getSession(false);
            // A failed token check returns before anything is read or written.
            if (!isValidToken()) {
                return "notAuthorized";
            }
            
            // When RAS is not allowed, resetRASServiceSettings runs before the form is passed to
            // processUpdate.
            if (!obj_manageRAProfileForm.isAllowRAS()) {
                obj_manageRAProfileForm.resetRASServiceSettings();
            }
            
            Object obj_profile = null;
            // A null name skips the duplicate check entirely.
            if (obj_manageRAProfileForm.getRaProfileName() != null) {
                obj_profile = obj_DAO.loadRaProfileByName(obj_manageRAProfileForm.getRaProfileName());
            }
            // A profile with the same name already exists: the key-size list is refilled and the
            // insert page is shown again with an error message.
            if (obj_profile != null) {
                list_EEKeySizes = getRsaKeySizes();
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "14020");
                return "insert";
            }

            // Looks up the chosen category by ID and stores its name on the form passed to
            // processUpdate. An unknown ID returns null, and the next line then throws.
            RaCategory obj_RaCategory = (RaCategory) obj_DAO.get(RaCategory.class, obj_manageRAProfileForm.getProfileCategory());
            obj_manageRAProfileForm.setProfileCategoryName(obj_RaCategory.getName());

            // Submits the INSERT operation with module and submodule names, the user, the current
            // time and the before-state XML; the returned status is compared with the inherited
            // OPERATION_* constants.
            int result = processUpdate(
                "ADSS.Module.RA_SERVICE",
                "ADSS.SubModule.RA_SERVICE.RA_PROFILES",
                "insert".toUpperCase(),
                obj_manageRAProfileForm, (String) obj_session.getAttribute("user"),
                new Date(), m_strBeforeStateXML, request
            );

            // A status matching none of these branches sets no message, but the user is still sent
            // to the list.
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "ra.profile.create.success");
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "14014");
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
     * Fills the form from the database for editing, then stores the filled form as before-state
     * XML. Any exception is logged and the update page is still returned.
     */
    public String load() throws Exception {
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
        try {
            HttpSession obj_session = request.getSession(false);

            // Shows a warning when the profile's hmac status reports tampering or an unavailable
            // PKCS#11 device. A null hmac value makes the switch throw, which the catch below
            // logs.
            switch (obj_manageRAProfileForm.getHmac()) {
                case "TAMPERED":
                    ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
                    break;
                case "PKCS11_DEVICE_CONNECTION_ERROR":
                    ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                    break;
                    default:
                        break;
            }

            // fillProfileAttributes sets the RAS address list only for non-blank values, so the
            // old list is removed first.
            obj_session.removeAttribute("list_rasAddresses");
            loadServiceProfile(obj_manageRAProfileForm, obj_session);
            // Profiles stored without a validity unit are shown with "MONTHS".
            if (ASC_Util.isNullOrEmpty(obj_manageRAProfileForm.getValidityPeriodUnit())) {
                obj_manageRAProfileForm.setValidityPeriodUnit("MONTHS");
            }
            fillServiceCertificateList(obj_session, obj_DAO);
            obj_manageRAProfileForm.setChkMode("load");
            obj_manageRAProfileForm.setMode("update");
            m_strBeforeStateXML = null;
            // The field is set to null first, so if createXML throws, no snapshot of an earlier
            // profile remains.
            m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_manageRAProfileForm, null);
        } catch (Exception e) {
            m_objLogManager.logException(
                "Failed to load RA profile", e
            );
            return "update";
        } finally {
            obj_DAO.clearSession();
            obj_DAO.closeSession();
        }
        return "update";
    }
    
    /**
     * Puts the SSL client-authentication certificate map and the RA certificate list in the
     * session for the page. A null or empty result removes the attribute instead, so old entries
     * never linger.
     */
    private void fillServiceCertificateList(HttpSession a_objSession, ASC_ConsoleDAO a_objConsoleDao) throws Exception{
        Map list_sslClientAuthCert = a_objConsoleDao.getServiceCertificateMap(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);

        if (list_sslClientAuthCert != null && !list_sslClientAuthCert.isEmpty()) {
            a_objSession.removeAttribute("list_sslClientAuthCertificates");
            a_objSession.setAttribute("list_sslClientAuthCertificates", list_sslClientAuthCert);
        } else {
            a_objSession.removeAttribute("list_sslClientAuthCertificates");
        }
        
        //Load list of RA certificate.
        List m_objRaCertList = a_objConsoleDao.getRaServiceCertificates("RA_CERTIFICATE");
        if (m_objRaCertList != null && !m_objRaCertList.isEmpty()) {
            a_objSession.removeAttribute("lst_raCertificates");
            a_objSession.setAttribute("lst_raCertificates", m_objRaCertList);
        } else {
            a_objSession.removeAttribute("lst_raCertificates");
        }
    }
    
    /**
     * Replaces list_raCategories with the map of categories the session user may access.
     */
    private void fillProfileCategoryList(HttpSession a_objSession, ASC_ConsoleDAO a_objConsoleDao) throws Exception{
        List list_categories = a_objConsoleDao.getAllowedCategories((String)a_objSession.getAttribute("user"));
        Map mp_categories = getCategoryMap(list_categories);
        if (a_objSession.getAttribute("list_raCategories") != null) {
            a_objSession.removeAttribute("list_raCategories");
        }
        a_objSession.setAttribute("list_raCategories", mp_categories);
    }

    /*
     * Loads the RA profile from the database into the form
     *
     * @param a_objManageRaProfileForm
     * @param a_objSession
     *
     * @return RaProfile
     *
     * @throws Exception
     */
    private RaProfile loadServiceProfile(ASC_ManageRAProfileForm a_objManageRaProfileForm, HttpSession a_objSession) throws Exception {
        // Loads the profile named by raProfileIDHidden into the form and returns the entity. The
        // shown caller passes the action's own form, so the field and the parameter refer to one
        // object. Exceptions are rethrown after the DAO is released.
        ASC_ConsoleDAO obj_consoleDAO = null;
        RaProfile obj_raProfile = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            
            fillProfileCategoryList(a_objSession, obj_consoleDAO);
            
            if (obj_consoleDAO.loadRaServiceSetting("CERT_EXPIRY").getParameterValue() != null) {
                obj_manageRAProfileForm.setEnableRenewalNotification(true);
            } else {
                obj_manageRAProfileForm.setEnableRenewalNotification(false);
            }
            
            // The hidden ID field is the source of the profile to load; delete copies the visible
            // ID into it before calling load.
            obj_manageRAProfileForm.setRaProfileID(obj_manageRAProfileForm.getRaProfileIDHidden());
            // If no profile has that ID, the status call on the next line throws and the exception
            // is rethrown to load.
            obj_raProfile = obj_consoleDAO.loadRaProfile(obj_manageRAProfileForm.getRaProfileID());
            obj_manageRAProfileForm.setStatus(obj_raProfile.getStatus());
            obj_manageRAProfileForm.setRaProfileID(obj_raProfile.getId());
            obj_manageRAProfileForm.setRaProfileName(obj_raProfile.getName());
            obj_manageRAProfileForm.setDescription(obj_raProfile.getDescription());
            obj_manageRAProfileForm.setProfileCategory(obj_raProfile.getCategory().getId());
            // The category is loaded again by ID only to read its name for the form.
            RaCategory obj_RaCategory = (RaCategory) obj_consoleDAO.get(RaCategory.class, obj_raProfile.getCategory().getId());
            obj_manageRAProfileForm.setProfileCategoryName(obj_RaCategory.getName());
            fillProfileAttributes(obj_manageRAProfileForm, obj_consoleDAO, a_objSession);
        } catch (Exception e) {
            throw e;
        } finally {
            if (null != obj_consoleDAO) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        return obj_raProfile;
    }
    
    /**
     * Copies attribute rows for the form's profile ID onto the form. Unlike fillActionFromObject,
     * it stores VALIDITY_UNIT unchanged, also copies KEY_SIZE into the hidden size field, and
     * reads CA_REQUEST_SIGNATURE; other IDs are ignored. Values are written to the action's form
     * field while the ID is read from the parameter, which are the same object in every shown
     * call.
     */
    private void fillProfileAttributes(ASC_ManageRAProfileForm a_objManageRaProfileForm, ASC_ConsoleDAO a_objConsoleDAO, HttpSession a_objSession){
        List<RaProfileAttribute> list_raProfileAtt = a_objConsoleDAO.getRaProfileAttributes(a_objManageRaProfileForm.getRaProfileID());
        for (RaProfileAttribute obj_raProfileAttribute : list_raProfileAtt) {
            String str_attrId = obj_raProfileAttribute.getComp_id().getAttributeId();
            if (str_attrId.equals("CERTIFICATION_SERVICE_ADDRESS")) {
                obj_manageRAProfileForm.setCertificationServiceAddresses(obj_raProfileAttribute.getAttributeValue().split(","));
                
                a_objSession.removeAttribute("list_certificationAddresses");
                ArrayList lbTargetList = new ArrayList();
                for (String strTargetAddres : obj_manageRAProfileForm.getCertificationServiceAddresses()) {
                    ASC_LabelValueBean objLbTargetBean = new ASC_LabelValueBean(strTargetAddres, strTargetAddres);
                    lbTargetList.add(objLbTargetBean);
                }
                a_objSession.setAttribute("list_certificationAddresses", lbTargetList);
                
            } else if (str_attrId.equals("CERTIFICATION_SERVICE_PROFILE")) {
                obj_manageRAProfileForm.setCertificationProfile(obj_raProfileAttribute.getAttributeValue());
                
            } else if (str_attrId.equals("CA_SERVICE_CLIENT_ID")) {
                obj_manageRAProfileForm.setCertificationProfileClientId(obj_raProfileAttribute.getAttributeValue());
                
            } else if (str_attrId.equals("CERTIFICATION_SERVICE_SSL_CLIENT_CERT")) {
                obj_manageRAProfileForm.setCertificationServiceRequireSSL(true);
                obj_manageRAProfileForm.setCertificationSSLCertificate(obj_raProfileAttribute.getAttributeValue());
            } else if (str_attrId.equals("KEY_TYPE")) {
                obj_manageRAProfileForm.setKeyType(obj_raProfileAttribute.getAttributeValue());
                if (
                    obj_raProfileAttribute.getAttributeValue().equals("RSA")
                ) {
                    setList_EEKeySizes(getRsaKeySizes());
                } else {
                    setList_EEKeySizes(Arrays.asList(ASC_ECDSAKeySizesEnum.values()));
                }

            } else if (str_attrId.equals("KEY_SIZE")) {
                obj_manageRAProfileForm.setSize(obj_raProfileAttribute.getAttributeValue());
                // The hidden size field keeps the stored size alongside the visible one.
                obj_manageRAProfileForm.setKeySizeHidden(obj_raProfileAttribute.getAttributeValue());
            } else if (str_attrId.equals("DISTINGUISHED_NAME")) {
                obj_manageRAProfileForm.setdName(obj_raProfileAttribute.getAttributeValue());
                
            } else if (str_attrId.equals("VALIDITY_PERIOD")) {
                obj_manageRAProfileForm.setValidityPeriod(obj_raProfileAttribute.getAttributeValue());
                
            } else if (str_attrId.equals("VALIDITY_UNIT")) {
                // The unit is stored as saved, for example "MONTHS", without the capitalization
                // applied in the list view.
                obj_manageRAProfileForm.setValidityPeriodUnit(obj_raProfileAttribute.getAttributeValue());
                
            } else if (str_attrId.equals("NOTIFICATION_CERT_RENEWAL")) {
                if (obj_raProfileAttribute.getAttributeValue().equals("TRUE")) {
                    obj_manageRAProfileForm.setRenewalNotification(true);
                } else {
                    obj_manageRAProfileForm.setRenewalNotification(false);
                }
            } else if (str_attrId.equals("ALLOW_SYNC_CERT_GENERATION")) {
                if (obj_raProfileAttribute.getAttributeValue().equals("TRUE")) {
                    obj_manageRAProfileForm.setSynchronous(true);
                } else {
                    obj_manageRAProfileForm.setSynchronous(false);
                }
            } else if (str_attrId.equals("ALLOW_RAS")) {
                if (obj_raProfileAttribute.getAttributeValue().equals("TRUE")) {
                    obj_manageRAProfileForm.setAllowRAS(true);
                } else {
                    obj_manageRAProfileForm.setAllowRAS(false);
                }
            } else if (str_attrId.equals("RAS_SERVICE_ADDRESSES")) {
                if (!Util.isNullOrEmptyString(obj_raProfileAttribute.getAttributeValue())) {
                    a_objSession.removeAttribute("list_rasAddresses");
                    obj_manageRAProfileForm.setRasServiceAddresses(obj_raProfileAttribute.getAttributeValue().split(","));
                    ArrayList lbTargetList = new ArrayList();
                    for (String strTargetAddres : obj_manageRAProfileForm.getRasServiceAddresses()) {
                        ASC_LabelValueBean objLbTargetBean = new ASC_LabelValueBean(strTargetAddres, strTargetAddres);
                        lbTargetList.add(objLbTargetBean);
                    }
                    a_objSession.setAttribute("list_rasAddresses", lbTargetList);
                }
            } else if (str_attrId.equalsIgnoreCase("RAS_PROFILE")) {
                obj_manageRAProfileForm.setRasProfile(obj_raProfileAttribute.getAttributeValue());
            } else if (str_attrId.equalsIgnoreCase("ORIGINATOR_ID")) {
                obj_manageRAProfileForm.setOriginatorId(obj_raProfileAttribute.getAttributeValue());
            } else if (str_attrId.equalsIgnoreCase("CA_SSL_CLIENT_CERT")) {
                if (!Util.isNullOrEmptyString(obj_raProfileAttribute.getAttributeValue())) {
                    obj_manageRAProfileForm.setCommunicateOverSSL(true);
                    obj_manageRAProfileForm.setSslCertificate(obj_raProfileAttribute.getAttributeValue());
                } else {
                    obj_manageRAProfileForm.setCommunicateOverSSL(false);
                }
            } else if (str_attrId.equals("CA_REQUEST_SIGNATURE")) {
                // Signing is on when the value is present, not "FALSE" in any case, and not empty;
                // the value itself is then taken as the signing certificate. For example "FALSE"
                // gives signing off and an empty certificate.
                if (obj_raProfileAttribute.getAttributeValue() != null && !obj_raProfileAttribute.getAttributeValue().equalsIgnoreCase("FALSE") && !obj_raProfileAttribute.getAttributeValue().equals("")) {
                    obj_manageRAProfileForm.setSignCertificationRequest(true);
                    obj_manageRAProfileForm.setRequestSigningCertificate(obj_raProfileAttribute.getAttributeValue());
                } else {
                    obj_manageRAProfileForm.setSignCertificationRequest(false);
                    obj_manageRAProfileForm.setRequestSigningCertificate("");
                }
            }
        }
    }

    /**
     * Update the information into the database
     *
     * @return java.lang.String values which defines the forwarding link
     *
     * @throws java.lang.Exception all exception caused during action
     */
    public String update() throws Exception {
        // A failed token check returns before the session, DAO or form are touched.
        if (!isValidToken()) {
            return "notAuthorized";
        }
        HttpSession obj_session = request.getSession(false);

        // Repeats load's hmac warnings so they also appear after the update; a null hmac value
        // throws before the DAO is created.
        switch (obj_manageRAProfileForm.getHmac()) {
            case "TAMPERED":
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
                break;
            case "PKCS11_DEVICE_CONNECTION_ERROR":
                ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                break;
                default:
                    break;
        }
        if (!obj_manageRAProfileForm.isAllowRAS()) {
            obj_manageRAProfileForm.resetRASServiceSettings();
        }
        ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();

        try {
            // The name may stay in use only by this same profile, compared by ID ignoring case. A
            // match on another profile returns the "Page1" result with an error message.
            Object obj_profile = obj_DAO.loadRaProfileByName(obj_manageRAProfileForm.getRaProfileName());
            if (obj_profile != null) {
                RaProfile obj_profile1 = (RaProfile) obj_profile;
                if (!obj_profile1.getId().equalsIgnoreCase(obj_manageRAProfileForm.getRaProfileID())) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "14020");
                    return "Page1";
                }
            }

            RaCategory obj_RaCategory = (RaCategory) obj_DAO.get(RaCategory.class, obj_manageRAProfileForm.getProfileCategory());
            obj_manageRAProfileForm.setProfileCategoryName(obj_RaCategory.getName());
            // Clears the signing certificate when signing is off, and below the CA SSL certificate
            // when SSL is not required, so processUpdate receives empty strings instead of
            // leftover selections.
            if (!obj_manageRAProfileForm.isSignCertificationRequest()) {
                obj_manageRAProfileForm.setRequestSigningCertificate("");
            }

            if (!obj_manageRAProfileForm.isCertificationServiceRequireSSL()) {
                obj_manageRAProfileForm.setCertificationSSLCertificate("");
            }
            
            // Submits the UPDATE operation with the before-state recorded when the profile was
            // loaded.
            int result = processUpdate(
                "ADSS.Module.RA_SERVICE",
                "ADSS.SubModule.RA_SERVICE.RA_PROFILES",
                "update".toUpperCase(),
                obj_manageRAProfileForm, (String) obj_session.getAttribute("user"),
                new Date(), m_strBeforeStateXML, request
            );

            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "ra.service.success.update.deleted");
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "14015");
            }
            // Any status other than OPERATION_FAILED, including an unrecognised one, removes the
            // pending warning_message attribute.
            if (obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED) {
                obj_session.removeAttribute("warning_message");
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
     * Delete the selected RA profile
     *
     * @return java.lang.String values which defines the forwarding link
     *
     * @throws java.lang.Exception all exception caused during action
     */
    public String delete() throws Exception {
        // Deletes through processUpdate after reloading the profile, so the operation carries the
        // full stored state rather than only the submitted ID.
        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession obj_session = request.getSession(false);

        obj_manageRAProfileForm.setMethod("delete");
        // loadServiceProfile reads the hidden ID, so the visible ID is copied there before load
        // runs.
        obj_manageRAProfileForm.setRaProfileIDHidden(obj_manageRAProfileForm.getRaProfileID());
        // load's return value is ignored; its hmac warnings and session lists still take effect.
        this.load();
        // Rebuilt after load because load swallows its own errors and can leave the field null;
        // this records whatever the form now holds.
        m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_manageRAProfileForm, null);
        int result = processUpdate(
            "ADSS.Module.RA_SERVICE",
            "ADSS.SubModule.RA_SERVICE.RA_PROFILES",
            "delete".toUpperCase(),
            obj_manageRAProfileForm, (String) obj_session.getAttribute("user"),
            new Date(), m_strBeforeStateXML, request
        );
        if (result == OPERATION_PENDING) {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        } else if (result == OPERATION_COMPLETED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "ra.service.success.update.deleted");
        } else if (result == OPERATION_FAILED) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "14049");
        } else if (result == OPERATION_FAILED_CUSTOME) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "14016");
        }
        return "moveToList";
    }

    /**
     * Copies the CA_SSL_CLIENT_CERT setting onto the form before the inherited test runs. A
     * missing setting leaves the form unchanged, and a lookup error is logged without stopping the
     * test.
     */
    @Override
    public String testService() throws Exception {
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        try {
            RaServiceSetting obj_raServiceSetting = obj_consoleDAO.loadRaServiceSetting("CA_SSL_CLIENT_CERT");
            if (obj_raServiceSetting != null) {
                obj_manageRAProfileForm.setSslClientCertificate(obj_raServiceSetting.getParameterValue());
            }
        } catch (Exception e) {
            m_objLogManager.logException("Unable to check client SSL certificate", e);
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }
        return super.testService();
    }

    /**
     * Stores the service URL and service name in the session, appends client_id and profile_id as
     * query parameters when given, and starts the test on a separate thread.
     */
    public String testUrl() throws Exception {
        HttpSession obj_session = request.getSession(false);
        String str_RASAddress = request.getParameter("RASAddress");

        obj_session.removeAttribute("ServiceURL");
        obj_session.setAttribute("ServiceURL", obj_manageRAProfileForm.getServiceURL());

        obj_session.removeAttribute("service");
        obj_session.setAttribute("service", request.getParameter("service"));

        Map<String, String> m_objCriteria = new HashMap<>();
        if (!ASC_Util.isNullOrEmpty(request.getParameter("clientID"))) {
            m_objCriteria.put("client_id", request.getParameter("clientID"));
        }
        if (!ASC_Util.isNullOrEmpty(request.getParameter("profileID"))) {
            m_objCriteria.put("profile_id", request.getParameter("profileID"));
        }
        // The first parameter is joined with "?" and later ones with "&". HashMap iteration order
        // is unspecified, so the two parameters can appear in either order.
        if (!m_objCriteria.isEmpty()) {
            int i_count = 0;
            for (String a_strKey : m_objCriteria.keySet()) {
                str_RASAddress += (i_count++ == 0 ? "?" : "&");
                // URLEncoder encodes spaces as "+", which is replaced by "%20": a client ID "my
                // client" becomes "client_id=my%20client".
                str_RASAddress += a_strKey + "=" + URLEncoder.encode(m_objCriteria.get(a_strKey), "UTF-8").replaceAll("\\+", "%20");
            }
        }
        
        // The thread receives the form, the address and the session; start returns at once, so
        // test_url is shown without waiting for the test to finish.
        ASC_TestingServiceUrlThread objOcspTestURLThread = new ASC_TestingServiceUrlThread(obj_manageRAProfileForm, str_RASAddress, obj_session);
        objOcspTestURLThread.start();
        return "test_url";
    }

    /**
     * Builds a new mutable list on each call. When isCCEnabled is true, KEY_SIZE_1024 is left out;
     * otherwise every RSA enum value is kept in declaration order.
     */
    private List<ASC_RSAKeySizesEnum> getRsaKeySizes() {
        List list_final = new ArrayList();
        if (isCCEnabled) {
            List<ASC_RSAKeySizesEnum> list_temp = Arrays.asList(ASC_RSAKeySizesEnum.values());
            list_temp.stream().filter((a_scheme) -> a_scheme != ASC_RSAKeySizesEnum.KEY_SIZE_1024).forEach((a_scheme) -> {
                list_final.add(a_scheme);
            });
        } else {
            list_final.addAll(Arrays.asList(ASC_RSAKeySizesEnum.values()));
        }
        return list_final;
    }

    /**
     * @return the list_EEKeySizes
     */
    public List getList_EEKeySizes() {
        // Read by the page to fill the key-size selector.
        return list_EEKeySizes;
    }

    /**
     * @param list_EEKeySizes the list_EEKeySizes to set
     */
    public void setList_EEKeySizes(List list_EEKeySizes) {
        // Also called by fillActionFromObject and fillProfileAttributes when they read a KEY_TYPE
        // attribute.
        this.list_EEKeySizes = list_EEKeySizes;
    }
}
