/*
 * Backs the console pages for the PKD upload and download settings and for manual PKD downloads.
 * upload() and download() load stored settings into the shared form bean, snapshot it into
 * m_strBeforeStateXML and put page and certificate data in the HTTP session. updateUPKD() and
 * updateDPKD() later send the edited form to processUpdate together with that snapshot.
 * manualDownload() builds the session country map that manualDownloadConfirm() later reads and
 * changes, so it must run first in the same session. testLdap() starts an LDAP connection test
 * with the submitted values.
 */
package com.dalvovia.adss.console.npkd.pkd;

import com.dalvovia.adss.common.npkd.ASC_CrlListPublisher;
import com.dalvovia.adss.common.npkd.ASC_DocumentSignerPublisher;
import com.dalvovia.adss.common.npkd.ASC_MasterListPublisher;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CountryLabelValueBean;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.npkd.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.console.shared.mca.common.ASC_TestingLdapServerThread;
import com.dalvovia.adss.database.IcaoPkdSetting;
import com.dalvovia.adss.database.NpkdServiceSetting;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.meta.calta.HouseKeeper;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.asn1.structures.Name;
import iaik.asn1.structures.RDN;
import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class ASC_ManagePKDAction extends ASC_CommonAction implements ValidationErrorAware {

    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManagePKDAction.class);
    /**
     * Model for Struts' getModel(), so request parameters are bound into this form; every action
     * method reads and writes it.
     */
    private ASC_ManagePKDForm m_objManagePkdForm;
    /**
     * Page marker map that upload() and download() clear, fill with one key and store in the
     * session as "PageMap".
     */
    Map<String, String> pageMap = new HashMap<>();

    public ASC_ManagePKDAction() {
        this.m_objManagePkdForm = new ASC_ManagePKDForm();
    }

    @Override
    public ASC_ManagePKDForm getModel() {
        return m_objManagePkdForm;
    }

    /**
     * Result returned by actionErrorOccurred when validation leaves errors; stays "input" unless
     * validate() matches one of its three method names.
     */
    private String m_errorResult = "input";

    /**
     * Struts calls this in place of its default input result when validation has failed, so the
     * page chosen in validate() is shown again.
     */
    public String actionErrorOccurred(String currentResultName) {
        return m_errorResult;
    }

    @Override
    public void validate() {
        try {
            String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
            m_objManagePkdForm.validate(this, request.getSession(false));
            // The form's method and the error result are changed only when errors exist; for any
            // other method name the default "input" is kept.
            if (hasErrors()) {
                switch (actionMethod) {
                    case "updateUPKD":
                        m_objManagePkdForm.setMethod("upload");
                        m_errorResult = "upload";
                        break;
                    case "updateDPKD":
                        m_objManagePkdForm.setMethod("download");
                        m_errorResult = "download";
                        break;
                    case "manualDownloadConfirm":
                        m_objManagePkdForm.setMethod("manualDownloadConfirm");
                        m_errorResult = "manual_download";
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
    }

    /**
     * Loads the upload settings into the form and returns "upload_pkd". Checked exceptions from
     * the DAO propagate; a RuntimeException is logged and the page is still returned, with the
     * form only partly filled.
     */
    @SuppressWarnings("unused")
    public String upload() throws Exception {
        HttpSession obj_session = request.getSession(false);

        try (ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO()) {
            List<String> lst_serverAddress = new ArrayList<String>();
            try {
                List<IcaoPkdSetting> lst_uploadSetting = obj_consoleDAO.getAllPKDUploadSetttings();
                if (lst_uploadSetting != null) {
                    // The HMAC check runs on the whole list before any value is copied; its result
                    // is only acted on after the loop.
                    String str_hmacResult = verifyHmacForObjectList(lst_uploadSetting);
                    lst_uploadSetting.stream().forEach((pkdSetting) -> {
                        if (pkdSetting.getParameterId().equals("UPLOAD_PKD_SERVER_PORT")) {
                            m_objManagePkdForm.setUploadPkdServerPort(pkdSetting.getParameterValue());
                        } else if (pkdSetting.getParameterId().equals("UPLOAD_PKD_SERVER_USER")) {
                            m_objManagePkdForm.setUploadPkdServerUser(pkdSetting.getParameterValue());
                        } else if (pkdSetting.getParameterId().equals("UPLOAD_PKD_TLS_CERT")) {
                            m_objManagePkdForm.setUploadPkdTlsCert(pkdSetting.getParameterValue());
                            // The TLS setting turns SSL off when it is empty or the literal text
                            // "null" in any case, and on for any other value; when the value is
                            // null, the SSL flag is left as it was.
                            if (m_objManagePkdForm.getUploadPkdTlsCert() != null) {
                                if (m_objManagePkdForm.getUploadPkdTlsCert().equalsIgnoreCase("null") || m_objManagePkdForm.getUploadPkdTlsCert().equalsIgnoreCase("")) {
                                    m_objManagePkdForm.setUploadCommunicateOverSSL(false);
                                } else {
                                    m_objManagePkdForm.setUploadCommunicateOverSSL(true);
                                    m_objManagePkdForm.setUploadPkdTlsCert(pkdSetting.getParameterValue());
                                }
                            }
                        } else if (pkdSetting.getParameterId().contains("UPLOAD_PKD_SERVER_ADDRESS")) {
                            lst_serverAddress.add(pkdSetting.getParameterValue());
                        }
                    });

                    // The form never receives the stored password itself, only
                    // ASC_Util.encodeToString of HouseKeeper.record over its bytes; updateUPKD and
                    // testLdap compare submitted values against this same derived text.
                    String str_pkdUploadServerPassword = HouseKeeper.getHouseRecord("UPLOAD_PKD_SERVER_PASSWORD", "SECURE_INFO");
                    if (!ASC_Util.isNullOrEmpty(str_pkdUploadServerPassword)) {
                        m_objManagePkdForm.setUploadPkdServerPassword(ASC_Util.encodeToString(HouseKeeper.record(str_pkdUploadServerPassword.getBytes())));
                    } else {
                        // With no stored password the field is cleared, so a value left in the
                        // form is not shown.
                        m_objManagePkdForm.setUploadPkdServerPassword(null);
                    }

                    m_objManagePkdForm.setUploadPkdServerAddresses(lst_serverAddress
                            .toArray(new String[lst_serverAddress.size()]));
                    // A null result gives no warning; any other result except "VERIFIED" adds the
                    // warning message and sets the form's hmac flag to "true".
                    if (str_hmacResult != null && !str_hmacResult.equals("VERIFIED")) {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE","manage.warning.hmac");
                        m_objManagePkdForm.setHmac(String.valueOf(Boolean.TRUE));
                    }
                }
                // The SSL client certificate map is put in the session only when it has entries;
                // otherwise the attribute is removed so the page does not see an older list.
                Map<String, String> list_sslClientAuthCertLabelValueBeans = obj_consoleDAO.getServiceCertificateMap((ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION));
                if ((list_sslClientAuthCertLabelValueBeans != null) && (!list_sslClientAuthCertLabelValueBeans.isEmpty())) {
                    obj_session.removeAttribute("list_sslClientAuthCertificates");
                    obj_session.setAttribute("list_sslClientAuthCertificates", list_sslClientAuthCertLabelValueBeans);
                } else {
                    obj_session.removeAttribute("list_sslClientAuthCertificates");
                }
                m_strBeforeStateXML = null;
                // Snapshot of the form as loaded, before the user edits it; updateUPKD passes
                // m_strBeforeStateXML to processUpdate.
                m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManagePkdForm, null);
                if (pageMap != null) {
                    pageMap.clear();
                }
                // Only "Page1" is left in the map that goes into the session.
                pageMap.put("Page1", "Page1");
                obj_session.setAttribute("PageMap", pageMap);
            } catch (RuntimeException ex) {
                m_objLogManager.logException("", ex);
            }
        }
        return "upload_pkd";
    }

    /**
     * Same flow as upload() for the download settings, plus interval, retry and object type flags,
     * and it returns "download_pkd".
     */
    @SuppressWarnings("unused")
    public String download() throws Exception {
        HttpSession obj_session = request.getSession(false);

        try (ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO()) {
            List<String> lst_serverAddress = new ArrayList<String>();
            try {
                List<IcaoPkdSetting> lst_downloadSetting = obj_consoleDAO.getAllPKDDownloadSetttings();
                if (lst_downloadSetting != null) {
                    String str_hmacResult = verifyHmacForObjectList(lst_downloadSetting);
                    lst_downloadSetting.forEach((pkdSetting) -> {
                        if (pkdSetting.getParameterId().equals("DOWNLOAD_PKD_SERVER_PORT")) {
                            m_objManagePkdForm.setDownloadPkdServerPort(pkdSetting.getParameterValue());
                        } else if (pkdSetting.getParameterId().equals("DOWNLOAD_PKD_SERVER_USER")) {
                            m_objManagePkdForm.setDownloadPkdServerUser(pkdSetting.getParameterValue());
                        } else if (pkdSetting.getParameterId().equals("DOWNLOAD_PKD_TLS_CERT")) {
                            m_objManagePkdForm.setDownloadPkdTlsCert(pkdSetting.getParameterValue());
                            // Unlike upload(), only a non-empty value sets SSL on; an empty value
                            // leaves the SSL flag as it was, and the text "null" counts as a
                            // value.
                            if (!ASC_Util.isNullOrEmpty(pkdSetting.getParameterValue())) {
                                m_objManagePkdForm.setDownloadCommunicateOverSSL(true);
                            }
                        } else if (pkdSetting.getParameterId().contains("DOWNLOAD_PKD_SERVER_ADDRESS")) {
                            lst_serverAddress.add(pkdSetting.getParameterValue());
                        } else if (pkdSetting.getParameterId().equals("DOWNLOAD_PKD_INTERVAL")) {
                            // An empty stored interval becomes "1440", and an empty stored retry
                            // becomes "60" just below.
                            if (pkdSetting.getParameterValue() != null && !pkdSetting.getParameterValue().isEmpty()) {
                                m_objManagePkdForm.setDownloadPkdInterval(pkdSetting.getParameterValue());
                            } else {
                                m_objManagePkdForm.setDownloadPkdInterval("1440");
                            }
                        } else if (pkdSetting.getParameterId().equals("DOWNLOAD_PKD_RETRY")) {
                            if (pkdSetting.getParameterValue() != null && !pkdSetting.getParameterValue().isEmpty()) {
                                m_objManagePkdForm.setDownloadPkdRetry(pkdSetting.getParameterValue());
                            } else {
                                m_objManagePkdForm.setDownloadPkdRetry("60");
                            }
                        } else if (pkdSetting.getParameterId().equals("DOWNLOAD_PKD_NON_CONFORMANT_OBJECT")) {
                            // Boolean.parseBoolean gives true only for "true" in any case; null or
                            // any other text gives false.
                            m_objManagePkdForm.setDownloadNonConformant(Boolean.parseBoolean(pkdSetting.getParameterValue()));
                        } else if (pkdSetting.getParameterId().equals("DOWNLOAD_PKD_MASTER_LISTS")) {
                            m_objManagePkdForm.setDownloadMasterLists(Boolean.parseBoolean(pkdSetting.getParameterValue()));
                        } else if (pkdSetting.getParameterId().equals("DOWNLOAD_PKD_CRLS")) {
                            m_objManagePkdForm.setDownloadCRLs(Boolean.parseBoolean(pkdSetting.getParameterValue()));
                        } else if (pkdSetting.getParameterId().equals("DOWNLOAD_PKD_DS_CERTIFICATES")) {
                            m_objManagePkdForm.setDownloadDsCertificates(Boolean.parseBoolean(pkdSetting.getParameterValue()));
                        }
                    });

                    String str_pkdDownloadServerPassword = HouseKeeper.getHouseRecord("DOWNLOAD_PKD_SERVER_PASSWORD",
                            "SECURE_INFO");

                    if (!ASC_Util.isNullOrEmpty(str_pkdDownloadServerPassword)) {
                        // When no password is stored, the form's password field is not changed
                        // here.
                        m_objManagePkdForm.setDownloadPkdServerPassword(ASC_Util
                                .encodeToString(HouseKeeper.record(str_pkdDownloadServerPassword.getBytes())));
                    }

                    // Addresses from the settings win. Without any, a first form entry such as
                    // "hostA, hostB" is split on commas and trimmed to ["hostA", "hostB"];
                    // otherwise the addresses are cleared.
                    if (!lst_serverAddress.isEmpty()) {
                        m_objManagePkdForm.setDownloadPkdServerAddresses(lst_serverAddress
                                .toArray(new String[lst_serverAddress.size()]));
                    } else if (m_objManagePkdForm.getDownloadPkdServerAddresses() != null
                            && m_objManagePkdForm.getDownloadPkdServerAddresses().length > 0
                            && !m_objManagePkdForm.getDownloadPkdServerAddresses()[0].isEmpty()) {
                        m_objManagePkdForm.setDownloadPkdServerAddresses(Arrays
                                .stream(m_objManagePkdForm.getDownloadPkdServerAddresses()[0].split(",")).map(String::trim)
                                .toArray(String[]::new));
                    } else {
                        m_objManagePkdForm.setDownloadPkdServerAddresses(null);
                    }

                    if (str_hmacResult != null && !str_hmacResult.equals("VERIFIED")) {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE","manage.warning.hmac");
                        m_objManagePkdForm.setHmac(String.valueOf(Boolean.TRUE));
                    }
                }
                Map<String, String> list_sslClientAuthCertLabelValueBeans = obj_consoleDAO
                        .getServiceCertificateMap(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);
                if (list_sslClientAuthCertLabelValueBeans != null && !list_sslClientAuthCertLabelValueBeans.isEmpty()) {
                    obj_session.removeAttribute("list_sslClientAuthCertificates");
                    obj_session.setAttribute("list_sslClientAuthCertificates", list_sslClientAuthCertLabelValueBeans);
                } else {
                    obj_session.removeAttribute("list_sslClientAuthCertificates");
                }
                m_strBeforeStateXML = null;
                m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManagePkdForm, null);
                if (pageMap != null) {
                    pageMap.clear();
                }
                // Marks Page2 both in the session map and in the form, which pageOnClick returns
                // as its result.
                pageMap.put("Page2", "Page2");
                m_objManagePkdForm.setCurrentPage("Page2");
                obj_session.setAttribute("PageMap", pageMap);
            } catch (RuntimeException ex) {
                m_objLogManager.logException("", ex);
            }
        }
        // These defaults also cover the case where no setting row or an exception left the value
        // empty; the retry default here is "5", not the "60" used in the loop.
        if (ASC_Util.isNullOrEmpty(m_objManagePkdForm.getDownloadPkdInterval())) {
            m_objManagePkdForm.setDownloadPkdInterval("1440");
        }
        if (ASC_Util.isNullOrEmpty(m_objManagePkdForm.getDownloadPkdRetry())) {
            m_objManagePkdForm.setDownloadPkdRetry("5");
        }
        return "download_pkd";
    }

    /**
     * Saves the upload settings and always returns "upload"; a failed token check returns
     * "notAuthorized" before anything is read or changed.
     */
    @SuppressWarnings("unused")
    public String updateUPKD() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }
        HttpSession sess_httpSession = request.getSession(false);
        try {
            // A submitted password equal to the derived text of the stored one is kept as it is,
            // since it is what upload() put in the form. Any other non-empty value, or any value
            // when none is stored, is replaced by its own derived text. An empty value is passed
            // on unchanged.
            if (!ASC_Util.isNullOrEmpty(m_objManagePkdForm.getUploadPkdServerPassword())) {
                String str_pkdUploadServerPassword = HouseKeeper.getHouseRecord("UPLOAD_PKD_SERVER_PASSWORD", "SECURE_INFO");
                if (ASC_Util.isNullOrEmpty(str_pkdUploadServerPassword) || !m_objManagePkdForm.getUploadPkdServerPassword().equals(ASC_Util.encodeToString(HouseKeeper.record(str_pkdUploadServerPassword.getBytes())))) {
                    m_objManagePkdForm.setUploadPkdServerPassword(ASC_Util.encodeToString(HouseKeeper.record(m_objManagePkdForm.getUploadPkdServerPassword().getBytes())));
                }
            }
                int result = processUpdate("ADSS.Module.NPKD_SERVICE",
                        "ADSS.SubModule.NPKD_SERVICE.ICAO_PKD", "UPDATE_UPLOAD", m_objManagePkdForm,
                        (String) sess_httpSession.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
                // Each of the three result codes sets its own message; any other value sets none.
                if (result == OPERATION_PENDING) {
                    ASC_WebUtil.setActionMessage(sess_httpSession, "PENDING_MESSAGE", "dual.control.success");
                } else if (result == OPERATION_COMPLETED) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "pkd.upload.update.success");
                } else if (result == OPERATION_FAILED) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "37011");
                }
        } catch (RuntimeException ex) {
            m_objLogManager.logException("", ex);
        }
        return "upload";
    }

    /**
     * Download counterpart of updateUPKD, with the same password handling; it sends
     * UPDATE_DOWNLOAD and returns "download".
     */
    @SuppressWarnings("unused")
    public String updateDPKD() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }
        HttpSession sess_httpSession = request.getSession(false);
        try {
            if (!ASC_Util.isNullOrEmpty(m_objManagePkdForm.getDownloadPkdServerPassword())) {
                String str_pkdDownloadServerPassword = HouseKeeper.getHouseRecord("DOWNLOAD_PKD_SERVER_PASSWORD", "SECURE_INFO");
                if (ASC_Util.isNullOrEmpty(str_pkdDownloadServerPassword) || !m_objManagePkdForm.getDownloadPkdServerPassword().equals(ASC_Util.encodeToString(HouseKeeper.record(str_pkdDownloadServerPassword.getBytes())))) {
                    m_objManagePkdForm.setDownloadPkdServerPassword(ASC_Util.encodeToString(HouseKeeper.record(m_objManagePkdForm.getDownloadPkdServerPassword().getBytes())));
                }
            }
                int result = processUpdate("ADSS.Module.NPKD_SERVICE",
                        "ADSS.SubModule.NPKD_SERVICE.ICAO_PKD", "UPDATE_DOWNLOAD", m_objManagePkdForm,
                        (String) sess_httpSession.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
                if (result == OPERATION_PENDING) {
                    ASC_WebUtil.setActionMessage(sess_httpSession, "PENDING_MESSAGE", "dual.control.success");
                } else if (result == OPERATION_COMPLETED) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "pkd.download.update.success");
                } else if (result == OPERATION_FAILED) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "37012");
                }
        } catch (RuntimeException ex) {
            m_objLogManager.logException("", ex);
        }
        return "download";
    }

    /**
     * Uses the form's current page value, such as "Page2" from download() or "Page3" from
     * manualDownloadConfirm(), as the Struts result name.
     */
    @SuppressWarnings("unused")
    public String pageOnClick() throws Exception {
        return m_objManagePkdForm.getCurrentPage();
    }

    /**
     * Builds the session map "countryListPKD" of country code to label, taken from certificates of
     * trusted authorities whose trust type contains "ML"; the home country setting is left out.
     */
    @SuppressWarnings("unused")
    public String manualDownload() throws Exception {
        // Two DAOs are opened: one reads the home country setting, the other the trusted
        // authorities; both are closed when the block ends.
        try (ASC_ConsoleDAO cd = new ASC_ConsoleDAO(); ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO()) {
        NpkdServiceSetting obj = cd.getNpkdServiceSetting("NPKD_HOME_COUNTRY");
        HttpSession sess_httpSession = request.getSession(false);
        sess_httpSession.removeAttribute("countryListPKD");
        List<TrustedAuthority> list_trustedAuthorities = obj_consoleDAO.getTrustedAuthorities();
        Map<String, String> map_countries = new HashMap<String, String>();
        for (TrustedAuthority trustedAuthority : list_trustedAuthorities) {
            if (trustedAuthority.getTrustType().contains("ML")) {
                // The stored certificate text is decoded with ASC_Util.decode before parsing; a
                // parsing failure leaves this method with the exception.
                X509Certificate obj_X509Certificate = new X509Certificate(ASC_Util.decode(trustedAuthority.getCertificate()));

                if (obj_X509Certificate.getSubjectDN() != null) {
                    List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
                    Name subjectDn = (Name) obj_X509Certificate.getSubjectDN();
                    for (RDN a_objRDN : subjectDn.getRDNs()) {
                        // Each RDN is split on "=", so "C=AA" gives ["C", "AA"] and only the first
                        // country RDN of a subject is used, because of the break after it.
                        String str_value[] = a_objRDN.toString().split("=");
                        if (str_value[0].equals("C")) {
                            for (ASC_CountryLabelValueBean country : list_countries) {
                                // A country is added only if it differs from the home country and
                                // matches the certificate's code. With home "BB" and certificates
                                // for "AA" and "BB", the map holds AA and its label only.
                                if (!country.getValue().equals(obj.getParameterValue())) {
                                    if (country.getValue().equals(str_value[1])) {
                                        map_countries.put(str_value[1], country.getLabel());
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        // The "all" entry is added only when at least one country was found, so an empty map stays
        // empty in the session.
        if (!map_countries.isEmpty()) {
            map_countries.put("all", "All");
        }
        sess_httpSession.setAttribute("countryListPKD", map_countries);
        return "manual_download";
        }
    }

    /**
     * Runs the manual download for the chosen country or countries and type, counts the successes
     * and always ends on "Page3", even after an error.
     */
    @SuppressWarnings("unused")
    public String manualDownloadConfirm() throws Exception {
        if (!isValidToken()) {
            return "notAuthorized";
        }
        HttpSession sess_httpSession = request.getSession(false);
        int i_downloadCount = 0;
        try {
            List<String> countryCodes = new ArrayList<String>();

            // For "ALL" the codes come from the session map of manualDownload(); "all" is removed
            // from that same map, so the session copy loses that entry too.
            if (m_objManagePkdForm.getManualContry().equalsIgnoreCase("ALL")) {

                HashMap countryCodesMap = (HashMap) sess_httpSession.getAttribute("countryListPKD");
                countryCodesMap.remove("all");
                countryCodesMap.entrySet().stream().forEach((entry) -> {
                    countryCodes.add((String) ((Map.Entry) entry).getKey());
                });
            } else {
                countryCodes.add(m_objManagePkdForm.getManualContry());
            }

            // "ALL" runs all three publishers on the same country list and adds up their counts.
            if (m_objManagePkdForm.getManualType().equals("ALL")) {
                // document signer
                i_downloadCount += ASC_DocumentSignerPublisher.getInstance(m_objLogManager)
                        .downloadDsCertificates(countryCodes, m_objManagePkdForm.getManualPkdVersion(),
                                m_objManagePkdForm.isManualNonConformant(),
                                (String) sess_httpSession.getAttribute("user"));

                // master list
                i_downloadCount += ASC_MasterListPublisher.getInstance(m_objLogManager)
                        .downloadMasterList(countryCodes, m_objManagePkdForm.getManualPkdVersion(),
                                m_objManagePkdForm.isManualNonConformant(),
                                (String) sess_httpSession.getAttribute("user"));

                // crl list
                i_downloadCount += ASC_CrlListPublisher.getInstance(m_objLogManager).downloadCrlList(countryCodes,
                        m_objManagePkdForm.getManualPkdVersion(), m_objManagePkdForm.isManualNonConformant(),
                        (String) sess_httpSession.getAttribute("user"));

                // Full success needs every publisher to count every country: with 2 countries the
                // sum must be 6, and 5 gives the warning.
                if (i_downloadCount == (countryCodes.size() * 3)) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "adss.console.npkd.all.download");
                } else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.npkd.all.warning");
                }
            } else {
                // Type names are matched exactly, except "CRL", which ignores case; a type
                // matching none of them downloads nothing and sets no message.
                if (m_objManagePkdForm.getManualType().equals("DS_CERT")) {
                    i_downloadCount = ASC_DocumentSignerPublisher.getInstance(m_objLogManager)
                            .downloadDsCertificates(countryCodes, m_objManagePkdForm.getManualPkdVersion(),
                                    m_objManagePkdForm.isManualNonConformant(),
                                    (String) sess_httpSession.getAttribute("user"));
                    if (i_downloadCount == countryCodes.size()) {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "adss.console.npkd.dsc.download");
                    } else {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.npkd.dsc.warning");
                    }
                }
                if (m_objManagePkdForm.getManualType().equals("MASTER_LIST")) {
                    i_downloadCount = ASC_MasterListPublisher.getInstance(m_objLogManager).downloadMasterList(
                            countryCodes, m_objManagePkdForm.getManualPkdVersion(),
                            m_objManagePkdForm.isManualNonConformant(), (String) sess_httpSession.getAttribute("user"));
                    if (i_downloadCount == countryCodes.size()) {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "adss.console.npkd.masterlist.download");
                    } else {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.npkd.masterlist.warning");
                    }
                }
                if (m_objManagePkdForm.getManualType().equalsIgnoreCase("CRL")) {
                    i_downloadCount = ASC_CrlListPublisher.getInstance(m_objLogManager).downloadCrlList(countryCodes,
                            m_objManagePkdForm.getManualPkdVersion(), m_objManagePkdForm.isManualNonConformant(),
                            (String) sess_httpSession.getAttribute("user"));
                    if (i_downloadCount == countryCodes.size()) {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "adss.console.npkd.crllist.download");
                    } else {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.npkd.crllist.warning");
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception, including a missing session map or null form values, is logged and
            // shown as the general error message.
            m_objLogManager.logException(ex.getLocalizedMessage(), ex);
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "global.error.message");
        }
        m_objManagePkdForm.setCurrentPage("Page3");
        return "Page3";
    }

    /**
     * Starts an LDAP connection test from request parameters and returns "test_url" right after
     * start() returns. The service URL and name are kept in the session for the result page.
     */
    public String testLdap() throws Exception {
        HttpSession obj_session = request.getSession(false);
        String str_ldapUserPassword = null;
        try {
            obj_session.removeAttribute("ServiceURL");
            obj_session.removeAttribute("service");
            obj_session.setAttribute("ServiceURL", request.getParameter("serviceUrl"));
            obj_session.setAttribute("service", request.getParameter("service"));
            String ldapServerHost = request.getParameter("ldapServerHost");
            String ldapServerPort = request.getParameter("ldapServerPort");
            String ldapUserName = request.getParameter("ldapUserName");
            String ldapUserPassword = request.getParameter("ldapUserPassword");

            // The "service" value chooses which stored password is read: "UploadPKD-LDAP" in any
            // case selects upload, any other value selects download.
            boolean b_upload = request.getParameter("service").equalsIgnoreCase("UploadPKD-LDAP");
            if (b_upload) {
                str_ldapUserPassword = HouseKeeper.getHouseRecord("UPLOAD_PKD_SERVER_PASSWORD", "SECURE_INFO");
            } else {
                str_ldapUserPassword = HouseKeeper.getHouseRecord("DOWNLOAD_PKD_SERVER_PASSWORD", "SECURE_INFO");
            }
            // When the submitted password equals the derived text shown on the page, the real
            // stored password is used, but only if the host is one of the configured addresses;
            // otherwise the submitted text is used as typed.
            if (!ASC_Util.isNullOrEmpty(ldapUserPassword) && !ASC_Util.isNullOrEmpty(str_ldapUserPassword) && ldapUserPassword.equals(ASC_Util.encodeToString(HouseKeeper.record(str_ldapUserPassword.getBytes())))) {
                if (isConfiguredPkdHost(b_upload, ldapServerHost)) {
                    ldapUserPassword = str_ldapUserPassword;
                }
            }
            ASC_TestingLdapServerThread objLdapUrlTest;
            objLdapUrlTest = new ASC_TestingLdapServerThread(obj_session, ldapServerHost, ldapServerPort, ldapUserName,
                    ldapUserPassword);
            objLdapUrlTest.start();
        } catch (Exception e) {
            throw e;
        }

        m_objLogManager.logDebug("Process code " + m_objManagePkdForm.getProgressCode());
        return "test_url";
    }

    /**
     * True only when a_host matches an address in the upload or download settings whose id
     * contains the matching address prefix; a null or empty host gives false.
     */
    private boolean isConfiguredPkdHost(boolean a_upload, String a_host) throws Exception {
        if (ASC_Util.isNullOrEmpty(a_host)) {
            return false;
        }
        String str_prefix = a_upload ? "UPLOAD_PKD_SERVER_ADDRESS" : "DOWNLOAD_PKD_SERVER_ADDRESS";
        try (ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO()) {
            List<IcaoPkdSetting> lst_settings = a_upload ? obj_consoleDAO.getAllPKDUploadSetttings()
                    : obj_consoleDAO.getAllPKDDownloadSetttings();
            if (lst_settings != null) {
                for (IcaoPkdSetting pkdSetting : lst_settings) {
                    if (pkdSetting.getParameterId() != null && pkdSetting.getParameterId().contains(str_prefix)
                            && pkdSetting.getParameterValue() != null) {
                        // A value may hold several addresses split by commas; each is trimmed and
                        // compared ignoring case, so "hostA, hostB" matches " HOSTB".
                        for (String str_address : pkdSetting.getParameterValue().split(",")) {
                            if (str_address.trim().equalsIgnoreCase(a_host.trim())) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        // Reached when no setting matches or the DAO returns no list.
        return false;
    }
}
