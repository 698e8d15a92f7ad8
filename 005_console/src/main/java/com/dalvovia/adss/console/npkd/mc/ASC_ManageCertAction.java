/*
 * Backs the console screens that list, search, import, inspect, delete, trust and publish CSCA and
 * DS certificates, as a Struts action whose model is one ASC_ManageCertForm. List requests build a
 * Hibernate Criteria from the form, page it, pass the rows to verifyHmacForGrid and copy them into
 * fresh form beans for the page. Imports take two requests: a preview reads the .cer entries of an
 * uploaded ZIP, checks them, and caches report rows and candidate records in the HTTP session; a
 * save step filters those cached lists by the posted ids and hands each remaining record to
 * processUpdate. Delete, trust-anchor and publish actions also go through processUpdate after a
 * token check, and turn its result code into a session message.
 */
package com.dalvovia.adss.console.npkd.mc;

import com.dalvovia.adss.common.enums.npkd.ASC_NpkdServiceSettingsEnum;
import com.dalvovia.adss.common.enums.npkd.ASC_PkdCertificateErrorEnum;
import com.dalvovia.adss.common.enums.npkd.SourceEnum;
import com.dalvovia.adss.common.enums.npkd.StatusEnum;
import com.dalvovia.adss.common.npkd.ASC_PkdCertificateValidator;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CountryLabelValueBean;
import com.dalvovia.adss.console.npkd.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.NpkdServiceSetting;
import com.dalvovia.adss.database.PkdCscaCertificate;
import com.dalvovia.adss.database.PkdDsCertificate;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.asn1.structures.Name;
import iaik.asn1.structures.RDN;
import iaik.x509.X509Certificate;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.servlet.http.HttpSession;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.WordUtils;
import org.hibernate.Criteria;

/**
 * Action for managing CSCA and DS certificates.
 */
public class ASC_ManageCertAction extends ASC_CommonAction implements ValidationErrorAware {

    /**
     * Class-wide logger; most catch blocks here log through it and then carry on to a normal
     * result instead of rethrowing.
     */
    private final static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageCertAction.class);

    /**
     * The one model object that request parameters are bound into through getModel. Action methods
     * read user input from it, write display values back into it, and several audit snapshots
     * serialise it whole, so fields set by one step stay visible to the next within the same
     * action instance.
     */
    private final ASC_ManageCertForm m_objManageCertForm;
    /**
     * Page marker published to the session under PageMap. loadCSCA and loadDS empty it and put a
     * single Page1 or Page2 entry, so the session map names only the list that was loaded last.
     */
    Map<String, String> pageMap = new HashMap<String, String>();
    /**
     * Result name handed back by actionErrorOccurred when validation leaves errors. It starts as
     * input, and validate switches it to the matching preload result for the two import previews,
     * so a bad upload returns the user to the upload form instead of the generic input page.
     */
    private String m_errorResult = "input";
    /**
     * Every SourceEnum constant in declaration order, built once per instance and exposed through
     * getSearchTypes for the search form's source choices.
     */
    private List<SourceEnum> list_SearchTypes;

    /**
     * The form and the search-type list are created here, so getModel and getSearchTypes never
     * return null.
     */
    public ASC_ManageCertAction() {
        this.m_objManageCertForm = new ASC_ManageCertForm();
        this.list_SearchTypes = Arrays.asList(SourceEnum.values());
    }

    /**
     * Raw List view of the SourceEnum values; callers receive the same fixed-size list instance
     * each time.
     */
    public List getSearchTypes() {
        return list_SearchTypes;
    }

    /**
     * Supplies the shared form as the model, so parameters posted by the pages are written onto
     * m_objManageCertForm.
     */
    @Override
    public ASC_ManageCertForm getModel() {
        return m_objManageCertForm;
    }

    /**
     * Called by the validation workflow through ValidationErrorAware when errors exist; returning
     * m_errorResult lets validate choose the page instead of the default input result.
     */
    @Override
    public String actionErrorOccurred(String currentResultName) {
        return m_errorResult;
    }

    /**
     * Validation method to validate the manage certificate form
     */
    public void validate() {
        // Runs before the action method. It reads the requested method name and lets the form add
        // its own errors to this action. Only when errors exist are the two import previews
        // rerouted back to their preload pages; every other method keeps the input result.
        try {
            // The method parameter names the action method being invoked, for example
            // previewImportDsCertificate, and it drives the switch below.
            String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
            // Check the current form valid or not
            m_objManageCertForm.validate(this, request.getSession(false));
            if (this.hasErrors()) {
                switch (actionMethod) {
                    case "previewImportCertificate":
                        // The form's method field and the result name are both pointed at the
                        // preload step, so the redisplayed form and the chosen result agree on
                        // where the user is.
                        m_objManageCertForm.setMethod("preloadImportCertificate");
                        m_errorResult = "preloadImportCertificate";
                        break;
                    case "previewImportDsCertificate":
                        m_objManageCertForm.setMethod("preloadImportDsCertificate");
                        m_errorResult = "preloadImportDsCertificate";
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            // An exception raised while validating is only logged; errors already added to the
            // action still take effect through actionErrorOccurred.
            m_objLogManager.logException(ex.getMessage(), ex);
        }
    }

    /**
     * Move To the List
     *
     * @return CSCA list
     *
     * @throws Exception in case of any error.
     */
    public String moveToCscaList() throws Exception {
        // Entry point for the CSCA list: resetting the form drops earlier form state before
        // loadCSCA runs the query.
        m_objLogManager.logDebug("'moveToCscaList()'");
        m_objManageCertForm.reset();
        return loadCSCA();

    }

    /**
     * Move To the List
     *
     * @return DS list
     *
     * @throws Exception in case of any error.
     */
    public String moveToDsList() throws Exception {
        // DS counterpart of moveToCscaList; Page2 is set before loadDS so the form names the DS
        // list page from the start.
        m_objLogManager.logDebug("'moveToDsList()'");
        m_objManageCertForm.reset();
        m_objManageCertForm.setCurrentPage("Page2");
        return loadDS();
    }

    /**
     * Loads the CSCA certificate list page.
     *
     * @return success.
     *
     * @throws Exception in case of any error.
     */
    public String loadCSCA() throws Exception {
        // Sort column and order are copied only when present, so a plain reload keeps the sort
        // already on the form.
        if (request.getParameter("sortColumn") != null) {
            m_objManageCertForm.setSortedColumn(request.getParameter("sortColumn"));
        }
        if (request.getParameter("sortOrder") != null) {
            m_objManageCertForm.setSortedOrder(request.getParameter("sortOrder"));
        }
        // getSession(false) does not create a session, so this method expects the user's session
        // to exist already.
        HttpSession obj_session = request.getSession(false);
        if (pageMap != null) {
            pageMap.clear();
        }
        // PageMap now holds just Page1.
        pageMap.put("Page1", "Page1");
        obj_session.setAttribute("PageMap", pageMap);
        // Dropping the cached preview data matters: the import preview methods reuse allCertData
        // from the session whenever it is present, so a stale entry would make the next import
        // show old certificates instead of reading the newly uploaded ZIP.
        if (obj_session.getAttribute("allCertData") != null) {
            obj_session.removeAttribute("allCertData");
        }
        if (obj_session.getAttribute("listCertificates") != null) {
            obj_session.removeAttribute("listCertificates");
        }

        // Page1 is set here as well as in search, so the marker is in place even if search throws
        // before reaching its own assignment.
        m_objManageCertForm.setCurrentPage("Page1");
        return search();

    }

    /**
     * Method to initialize CSCA search.
     *
     * @return Initialize search.
     *
     * @throws Exception in case of any exception.
     */
    public String initSearch() throws Exception {
        // Prepares the CSCA search screen by rebuilding the country choices and storing them in
        // the session as list_countries.
        HttpSession obj_session = request.getSession(false);
        m_objManageCertForm.reset();
        List<ASC_CountryLabelValueBean> list_countries = getCountriesList();

        if (obj_session.getAttribute("list_countries") != null) {
            obj_session.removeAttribute("list_countries");
        }

        // A TreeMap keyed and valued by the country label sorts the choices alphabetically by
        // label and collapses duplicate labels into one entry.
        Map<String, String> map_countries = new TreeMap<String, String>();

        list_countries
                .stream()
                .forEach(countryLabelBean -> map_countries.put(countryLabelBean.getLabel(), countryLabelBean.getLabel()));
        obj_session.setAttribute("list_countries", map_countries);

        return "searchCsca";
    }

    /**
     * Method to initialize DS search.
     *
     * @return Initialize search.
     *
     * @throws Exception in case of any exception.
     */
    public String initDsSearch() throws Exception {

        // Same preparation as initSearch, ending at the DS search result instead.
        m_objManageCertForm.reset();
        HttpSession obj_session = request.getSession(false);
        m_objManageCertForm.reset();
        List<ASC_CountryLabelValueBean> list_countries = getCountriesList();

        if (obj_session.getAttribute("list_countries") != null) {
            obj_session.removeAttribute("list_countries");
        }

        // Same label-to-label TreeMap as in initSearch, so both search screens present countries
        // in one alphabetical order.
        Map<String, String> map_countries = new TreeMap<String, String>();

        list_countries
                .stream()
                .forEach(countryLabelBean -> map_countries.put(countryLabelBean.getLabel(), countryLabelBean.getLabel()));
        obj_session.setAttribute("list_countries", map_countries);

        return "searchDs";
    }

    /**
     * Search through the specified criteria and pass the criteria with module and sub module name to DAO layer
     *
     * @return success if all goes fine.
     *
     * @throws Exception in case of any exception.
     */
    public String search() throws Exception {

        // Runs the CSCA query for the current form: the DAO builds a Criteria from the form's
        // filters, the inherited paging step is applied, and the fetched entities are turned into
        // display forms and placed in the request as list_csca.
        m_objLogManager.logDebug("'search()'");
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            // Removing list_csca first means an empty result leaves no rows from an earlier
            // forward in this request, so the page shows none.
            request.removeAttribute("list_csca");
            obj_consoleDAO = new ASC_ConsoleDAO();

            Criteria obj_criteria = obj_consoleDAO.getCSCACertificatesSearchCriteria(m_objManageCertForm);
            // The form and Criteria go through the inherited processPagingTraverse before
            // getRecordsList reads rows from the same Criteria.
            this.processPagingTraverse(m_objManageCertForm, obj_criteria);

            List list_records = this.getRecordsList(m_objManageCertForm, obj_criteria);

            // A null or empty result skips HMAC checking, conversion and display formatting, and
            // sets no list_csca attribute.
            if (list_records != null && list_records.size() > 0) {
                verifyHmacForGrid(list_records);
                list_records = fillActionFromObject(list_records);
                ASC_ManageCertForm obj_pkdCscaCertificate = null;
                for (int i = 0; i < list_records.size(); i++) {
                    obj_pkdCscaCertificate = (ASC_ManageCertForm) list_records.get(i);
                    // Sources other than the literal ICAO are passed through ASC_Util.toCamelCase
                    // for display; ICAO keeps its stored form.
                    if (!obj_pkdCscaCertificate.getSource().equals("ICAO")) {
                        obj_pkdCscaCertificate.setSource(ASC_Util.toCamelCase(obj_pkdCscaCertificate.getSource()));
                    }
                    list_records.set(i, obj_pkdCscaCertificate);
                }
                request.setAttribute("list_csca", list_records);
            }

        } catch (Exception e) {
            // The exception is rethrown unchanged, and the finally block clears and closes the DAO
            // session whether the query succeeded or failed.
            throw e;
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        // Page1 marks the CSCA list, which pageOnClick later uses as the result name.
        m_objManageCertForm.setCurrentPage("Page1");
        return "csca_certificate";
    }

    /**
     * Search through the specified criteria and pass the criteria with module and sub module name to DAO layer
     *
     * @return success if all goes fine.
     *
     * @throws Exception in case of any exception.
     */
    public String searchDS() throws Exception {
        // DS counterpart of search, using the DS criteria and placing the converted rows in the
        // request as list_ds.
        m_objLogManager.logDebug("'search()'");
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            request.removeAttribute("list_ds");

            obj_consoleDAO = new ASC_ConsoleDAO();

            Criteria obj_criteria = obj_consoleDAO.getDSCertificatesSearchCriteria(m_objManageCertForm);
            this.processPagingTraverse(m_objManageCertForm, obj_criteria);

            List list_records = this.getRecordsList(m_objManageCertForm, obj_criteria);


            if (list_records != null && list_records.size() > 0) {
                verifyHmacForGrid(list_records);
                list_records = fillActionFromDSObject(list_records);
                ASC_ManageCertForm obj_pkdDsCertificate = null;
                for (int i = 0; i < list_records.size(); i++) {
                    obj_pkdDsCertificate = (ASC_ManageCertForm) list_records.get(i);
                    // Same ICAO check as in search, applied to the DS source field.
                    if (!obj_pkdDsCertificate.getDsSource().equals("ICAO")) {
                        obj_pkdDsCertificate.setDsSource(ASC_Util.toCamelCase(obj_pkdDsCertificate.getDsSource()));
                    }
                    //Convert a two-letter country code to the country name
                    if (obj_pkdDsCertificate.getDsCountry().length() == 2) {
                        // A two-letter value is looked up through getCountryNameFromCode, so a
                        // code present in the country list becomes its label and an unknown code
                        // becomes N/A; values of any other length are shown as stored.
                        obj_pkdDsCertificate.setDsCountry(getCountryNameFromCode(obj_pkdDsCertificate.getDsCountry()));
                    }
                    list_records.set(i, obj_pkdDsCertificate);
                }
                request.setAttribute("list_ds", list_records);

            }

        } catch (Exception e) {
            throw e;
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        // Page2 marks the DS list for pageOnClick.
        m_objManageCertForm.setCurrentPage("Page2");
        return "ds_certificate";
    }

    /**
     * Fills forms from CSCA certificate records
     *
     * @param a_listCscaCerts list of CSCA certificates
     *
     * @return list
     */
    private List fillActionFromObject(List<PkdCscaCertificate> a_listCscaCerts) {
        // Copies each CSCA entity into a new ASC_ManageCertForm using the CSCA-named fields,
        // including the HMAC. An exception part way is logged and the forms built so far are
        // returned, so the page can show a partial list.
        List list_cscaCerts = new ArrayList();
        try {
            if (a_listCscaCerts != null) {
                a_listCscaCerts.forEach(obj_cscaCert -> {
                    ASC_ManageCertForm obj_cscaCertForm = new ASC_ManageCertForm();
                    obj_cscaCertForm.setId(obj_cscaCert.getId());
                    obj_cscaCertForm.setSubjectDN(obj_cscaCert.getSubjectDN());
                    obj_cscaCertForm.setIssuerDN(obj_cscaCert.getIssuerDN());
                    obj_cscaCertForm.setValidFrom(obj_cscaCert.getValidFrom());
                    obj_cscaCertForm.setValidTo(obj_cscaCert.getValidTo());
                    obj_cscaCertForm.setCountry(obj_cscaCert.getCountry());
                    obj_cscaCertForm.setSource(obj_cscaCert.getSource());
                    obj_cscaCertForm.setStatus(obj_cscaCert.getStatus());
                    obj_cscaCertForm.setHmac(obj_cscaCert.getHmac());
                    list_cscaCerts.add(obj_cscaCertForm);
                });
            }
        } catch (Exception exception) {
            m_objLogManager.logException("Error loading CspProfile list", exception);
        }
        return list_cscaCerts;
    }

    /**
     * Fills forms from DS certificate records
     *
     * @param a_listDsCerts list of DS certificates
     *
     * @return list
     */
    private List fillActionFromDSObject(List<PkdDsCertificate> a_listDsCerts) {
        // DS version of fillActionFromObject: the Ds-prefixed form fields are filled instead, the
        // HMAC goes on the shared field, and a failure likewise returns the forms built so far.
        List list_dsCerts = new ArrayList();
        try {
            if (a_listDsCerts != null) {
                a_listDsCerts.forEach(obj_dsCert -> {
                    ASC_ManageCertForm obj_dsCertForm = new ASC_ManageCertForm();
                    obj_dsCertForm.setDsId(obj_dsCert.getId());
                    obj_dsCertForm.setDsSubjectDN(obj_dsCert.getSubjectDN());
                    obj_dsCertForm.setDsIssuerDN(obj_dsCert.getIssuerDN());
                    obj_dsCertForm.setDsValidFrom(obj_dsCert.getValidFrom());
                    obj_dsCertForm.setDsValidTo(obj_dsCert.getValidTo());
                    obj_dsCertForm.setDsCountry(obj_dsCert.getCountry());
                    obj_dsCertForm.setDsSource(obj_dsCert.getSource());
                    obj_dsCertForm.setDsStatus(obj_dsCert.getStatus());
                    obj_dsCertForm.setHmac(obj_dsCert.getHmac());
                    list_dsCerts.add(obj_dsCertForm);
                });
            }
        } catch (Exception exception) {
            m_objLogManager.logException("Error loading DS Certificates list", exception);
        }
        return list_dsCerts;
    }

    public String loadDS() throws Exception {
        // Loads the DS list: it records the form as before-state XML, marks Page2 in PageMap and
        // on the form, drops the import preview caches, then runs searchDS. A RuntimeException
        // during this preparation is logged and the search still runs.
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        try {

            m_strBeforeStateXML = null;

            // The snapshot goes into the inherited m_strBeforeStateXML, which update later passes
            // to processUpdate together with the edited form.
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageCertForm, null);
            if (pageMap != null) {
                pageMap.clear();
            }
            // PageMap now holds just Page2.
            pageMap.put("Page2", "Page2");
            obj_session.setAttribute("PageMap", pageMap);
            if (obj_session.getAttribute("allCertData") != null) {
                obj_session.removeAttribute("allCertData");
            }
            if (obj_session.getAttribute("listCertificates") != null) {
                obj_session.removeAttribute("listCertificates");
            }
            m_objManageCertForm.setCurrentPage("Page2");
        } catch (RuntimeException ex) {
            m_objLogManager.logException("", ex);
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }
        return searchDS();
    }

    public String update() throws Exception {
        // Submits the form as an UPDATE_UPLOAD change through processUpdate and maps its result to
        // a session message: pending, completed and failed each have their own key, and a result
        // matching none of them sets no message. The upload result is returned in every case,
        // including after a logged RuntimeException.
        HttpSession sess_httpSession = request.getSession(false);
        try {
            int result = this.processUpdate("ADSS.Module.NPKD_SERVICE",
                    "ADSS.SubModule.NPKD_SERVICE.ICAO_PKD", "UPDATE_UPLOAD", m_objManageCertForm,
                    (String) sess_httpSession.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(sess_httpSession, "PENDING_MESSAGE",
                        "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {

                ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
                        "pkd.upload.update.success");

            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                        "37011");
            }

        } catch (RuntimeException ex) {
            m_objLogManager.logException("", ex);
        }
        return "upload";
    }

    public String pageOnClick() throws Exception {

        // The form's current page name is used directly as the result name, so the page the user
        // was on decides where the navigation goes.
        return m_objManageCertForm.getCurrentPage();
    }

    public String preloadImportCertificate() throws Exception {
        // Opens a fresh CSCA upload: both preview caches are removed, so previewImportCertificate
        // reads the uploaded ZIP instead of reusing session data.
        HttpSession sess_httpSession = request.getSession(false);
        if (sess_httpSession.getAttribute("allCertData") != null) {
            sess_httpSession.removeAttribute("allCertData");
        }
        if (sess_httpSession.getAttribute("listCertificates") != null) {
            sess_httpSession.removeAttribute("listCertificates");
        }
        return "preloadImportCertificate";
    }

    public String preloadImportDsCertificate() throws Exception {
        // DS upload counterpart; it also marks Page2 so later navigation returns to the DS list.
        HttpSession sess_httpSession = request.getSession(false);
        if (sess_httpSession.getAttribute("allCertData") != null) {
            sess_httpSession.removeAttribute("allCertData");
        }
        if (sess_httpSession.getAttribute("listCertificates") != null) {
            sess_httpSession.removeAttribute("listCertificates");
        }
        m_objManageCertForm.setCurrentPage("Page2");
        return "preloadImportDsCertificate";
    }

    public String previewImportCertificate() throws Exception {
        // First half of a CSCA import. Certificates come either from allCertData already in the
        // session or from the .cer entries of the uploaded ZIP. They are checked, and per-file
        // rows for the preview page are built and cached in the session, where
        // saveImportCertificate later picks up the user's selection.
        HttpSession sess_httpSession = request.getSession(false);
        File obj_file = null;
        ZipEntry obj_zipEntry;
        String str_filePath = null;
        List<X509Certificate> list_X509Certificate = new ArrayList<X509Certificate>();
        byte[] arr_certBytes;
        Map<String, List<String>> map_certReport;
        Map map_allCscaCertificates;
        String[] str_files = null;
        String[] arr_tempStrFile;
        String str_fileExtension = null;
        int i_skippedFiles = 0;
        int i;
        ZipFile obj_zipFile = null;
        InputStream is_inputStream = null;
        try {
            i = 0;
            // A cached allCertData is rebuilt into certificates in its stored order, so a
            // redisplayed preview needs no new upload; the file names come from the same rows,
            // keeping names and certificates aligned by index.
            if (sess_httpSession.getAttribute("allCertData") != null) {
                List allCertData = (List) sess_httpSession.getAttribute("allCertData");
                str_files = new String[allCertData.size()];
                for (Object obj : allCertData) {
                    HashMap certHashMap = (HashMap) obj;
                    String fileName = (String) certHashMap.get("fileName");
                    CertificateVO certificateVO = (CertificateVO) certHashMap.get("certificate");
                    list_X509Certificate.add(new X509Certificate(certificateVO.getCertificate().getBytes()));
                    str_files[i] = fileName;
                    i++;
                }
            } else {
                obj_file = m_objManageCertForm.getCscaFile();
                //Read File contents
                obj_zipFile = new ZipFile(obj_file);

                // A ZIP with no entries gets message 37013 and goes back to the CSCA list through
                // back().
                if (obj_zipFile.size() < 1) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                            "37013");
                    m_objLogManager.logException("Selected ZIP file is invalid", new IOException("Invalid ZIP selected"));
                    return back();
                }

                Enumeration<? extends ZipEntry> entries = obj_zipFile.entries();
                // The array is sized for every entry, but only .cer entries are written into it,
                // packed from index 0 in ZIP order; the unused tail is cut off after the loop.
                str_files = new String[obj_zipFile.size()]; // initialized string array for file names
                i = 0;
                while (entries.hasMoreElements()) {
                    obj_zipEntry = entries.nextElement();
                    str_filePath = obj_zipEntry.getName();

                    // The last four characters of the entry name are compared ignoring case, so
                    // both a.cer and dir/B.CER are read, while directories and other files only
                    // count as skipped.
                    str_fileExtension = str_filePath.substring(str_filePath.length() - 4, str_filePath.length());
                    if (str_fileExtension.equalsIgnoreCase(".cer")) {
                        is_inputStream = obj_zipFile.getInputStream(obj_zipEntry);
                        arr_certBytes = IOUtils.toByteArray(is_inputStream);
                        // The certificate and its name are added in the same step, so list
                        // position n and str_files[n] describe one entry, which the conformance
                        // check relies on.
                        list_X509Certificate.add(new X509Certificate(arr_certBytes));
                        str_files[i] = str_filePath;
                        i++;

                    } else {
                        i_skippedFiles++;
                    }
                }
                if (i_skippedFiles > 0) {
                    // Trim example: entries a.cer, notes.txt and b.cer give size 3 with 1 skipped,
                    // so the names [a.cer, b.cer, null] are cut to [a.cer, b.cer].
                    int i_tempLength = (obj_zipFile.size() - i_skippedFiles);
                    arr_tempStrFile = new String[i_tempLength];
                    System.arraycopy(str_files, 0, arr_tempStrFile, 0, arr_tempStrFile.length);
                    str_files = new String[arr_tempStrFile.length];
                    System.arraycopy(arr_tempStrFile, 0, str_files, 0, str_files.length);
                }
            }

            // With no usable certificates the user returns to the upload page with message 37013
            // and Page1 marked.
            if (ASC_Util.isNullorEmpty(list_X509Certificate)) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                        "37013");
                m_objLogManager.logException("Invalid certificates selected", new IOException("Invalid Certificates Selected"));
                m_objManageCertForm.setCurrentPage("Page1");
                return "preloadImportCertificate" ;
            }

            // Besides returning one report per file name, this call replaces the form's
            // certificate list with VOs for the non-duplicate certificates only, so that list must
            // be read after it, as the next line does.
            map_certReport = checkCscaCertificatesConformantForICAO(list_X509Certificate, str_files, true);
            List<CertificateVO> list_certificateVO = m_objManageCertForm.getList_certificates();
            map_allCscaCertificates = new HashMap<String, Object>();
            List list_allData = new ArrayList();
            boolean duplicateRecord = false;
            List list_nonConformities;
            i = 0;

            // Files and VOs are walked together, but a duplicate has a report and no VO, so i must
            // not stay ahead after one. Trace for files a, b and c where b repeats a's serial: a
            // uses VO 0 and i becomes 1; b is skipped, i becomes 2 and the flag is set; c lowers i
            // back to 1 and uses VO 1.
            for (String str_file : str_files) {

                list_nonConformities = map_certReport.get(str_file);
                if (ASC_Util.isNullorEmpty(list_nonConformities)) {
                    // An empty report marks the VO conformant; a non-empty report that is not a
                    // duplicate keeps the flag the check already set and still gets a row.
                    list_certificateVO.get(i).setIcaoConformant(true);

                } else if(list_nonConformities.get(0).equals(ASC_PkdCertificateErrorEnum.DUPLICATE_CERTIFICATE) ) {
                    i++;
                    duplicateRecord = true;
                    continue;
                }

                if(duplicateRecord){
                    i--;
                    duplicateRecord = false;
                }

                // Each row is a new map with the keys fileName, certificate, isValid and
                // conformantIssues; the cache branch at the top reads fileName and certificate
                // back from this shape.
                map_allCscaCertificates.put("fileName", str_file);
                map_allCscaCertificates.put("certificate", list_certificateVO.get(i));
                map_allCscaCertificates.put("isValid", list_certificateVO.get(i).getIcaoConformant());
                map_allCscaCertificates.put("conformantIssues", getNonConformitiesString(list_nonConformities));
                list_allData.add(map_allCscaCertificates);
                map_allCscaCertificates = new HashMap<String, Object>();
                i++;

            }
            // The rows are kept in the session for redisplay and also put in the request for this
            // render; listCertificates holds the VOs that the save and view steps look up by id.
            sess_httpSession.setAttribute("allCertData", list_allData);
            sess_httpSession.setAttribute("listCertificates", m_objManageCertForm.getList_certificates());
            request.setAttribute("allCertData", list_allData);
        } catch (IOException e) {
            // A read failure on the ZIP shows message 37013 and returns to the upload page.
            m_objLogManager.logException(e.getMessage(), e);
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                    "37013");
            return "preloadImportCertificate";
        } finally {
            // Close failures are ignored; the stream closed here is the last one opened in the
            // entry loop.
            if (obj_zipFile != null && is_inputStream != null) {
                try {
                    is_inputStream.close();
                    obj_zipFile.close();
                } catch (IOException ex) {
                }
            }
        }
        return "previewImportCertificate";
    }

    /**
     * This method is setting the certificate issues detail.
     *
     * @return string
     *
     * @throws Exception
     */
    public String previewCertificateNonConformants() throws Exception {
        // Shows the issues of one certificate from the current preview. The id parameter is
        // matched against the VOs cached in listCertificates; the match is re-checked as a
        // first-time import and its details are copied into the Ds-prefixed form fields that the
        // issues page displays.
        HttpSession sess_httpSession = null;
        X509Certificate obj_X509Certificate = null;
        Map<String, List<String>> map_certReport;
        List<String> list_conformantIssues;
        List<CertificateVO> allCertificates;
        CertificateVO obj_selectedCertificate = null;
        String certId;
        try {
            sess_httpSession = request.getSession(false);
            sess_httpSession.removeAttribute("certInfo");
            certId = request.getParameter("id");
            allCertificates = (List<CertificateVO>) sess_httpSession.getAttribute("listCertificates");

            // VO ids are the hexadecimal serial numbers set during the preview check, so the
            // posted id must use that same form to match.
            for (CertificateVO certificateVO : allCertificates) {
                if (String.valueOf(certificateVO.getId()).equals(certId)) {
                    obj_selectedCertificate = certificateVO;
                    break;
                }
            }

            // An id that is not in the cache returns to the preview with message 37013 instead of
            // going on with no certificate.
            if (obj_selectedCertificate == null) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                        "37013");
                m_objLogManager.logException("Invalid certificate is selected", new IOException("Invalid Certificate Selected"));
                m_objManageCertForm.setCurrentPage("Page1");
                return "previewImportCertificate";
            }

            // The cached certificate text is decoded with ASC_Util.decode before parsing, the
            // reverse of the ASC_Util.encode used when the VO was built.
            obj_X509Certificate = new X509Certificate(ASC_Util.decode(obj_selectedCertificate.getCertificate()));
            // The check is keyed by the id, so the issues are read back under the same id; it also
            // stores a VO on the form through setSelectedCertificateVO.
            map_certReport = checkCscaCertificateConformantForICAO(obj_X509Certificate, certId, true);
            list_conformantIssues = map_certReport.get(certId);
            m_objManageCertForm.setDsId(obj_selectedCertificate.getId());
            m_objManageCertForm.setSerialNumber(obj_selectedCertificate.getSerialNumber());
            m_objManageCertForm.setDsSubjectDN(obj_selectedCertificate.getSubjectDN());
            m_objManageCertForm.setDsIssuerDN(obj_selectedCertificate.getIssuerDN());
            m_objManageCertForm.setLinkCertificate((obj_selectedCertificate.isLinkCertificate()) ? "TRUE" : "FALSE");
            m_objManageCertForm.setDsValidFrom(obj_selectedCertificate.getValidFrom());
            m_objManageCertForm.setDsValidTo(obj_selectedCertificate.getValidTo());
            m_objManageCertForm.setDsCountry(obj_selectedCertificate.getCountry());
            m_objManageCertForm.setDsSource(obj_selectedCertificate.getSource());
            m_objManageCertForm.setDsStatus(obj_selectedCertificate.getStatus());
            m_objManageCertForm.setDsIcaoConformant(String.valueOf(obj_selectedCertificate.getIcaoConformant()));
            m_objManageCertForm.setDsIcaoPkdVersion(String.valueOf(obj_selectedCertificate.getIcaoPkdVersion()));
            //setting other properties
            m_objManageCertForm.setPublishedTo(obj_selectedCertificate.getPublishedTo());
            m_objManageCertForm.setPublishedAt(obj_selectedCertificate.getPublishedAt());
            m_objManageCertForm.setPublishedBy(obj_selectedCertificate.getPublishedBy());
            // A null checkPage sets this view apart from showCertificateNonConformants and
            // showDsCertificateNonConformants, which set listCsca and listDs.
            m_objManageCertForm.setCheckPage(null);

            request.setAttribute("NonConformants", list_conformantIssues);
        } catch (CertificateException | NoSuchAlgorithmException ex) {
            // Parse and digest failures are logged and the issues page is still returned, without
            // a NonConformants attribute.
            m_objLogManager.logException("Unable to View Certificate", ex);

        }
        return "previewCertificateNonConformants";

    }

    /**
     * This method is setting the certificate issues detail.
     *
     * @return string
     *
     * @throws Exception
     */
    public String showCertificateNonConformants() throws Exception {
        // Shows the issues of a stored CSCA certificate. It is loaded by the id parameter,
        // re-checked as not a first-time import, and its fields are copied into the Ds-prefixed
        // form fields used by the issues page; the DAO is closed by try-with-resources.
        HttpSession sess_httpSession = null;
        X509Certificate obj_X509Certificate = null;
        PkdCscaCertificate obj_cscaCert;
        Map<String, List<String>> map_certReport;
        List<String> list_conformantIssues;
        String certId;
        try (ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO()) {
            sess_httpSession = request.getSession(false);
            sess_httpSession.removeAttribute("certInfo");
            certId = request.getParameter("id");

            //Function to get the Csca Certificate
            obj_cscaCert = obj_consoleDAO.getCscaCertById(certId);
            // An unknown id shows message 37013 and reloads the CSCA list instead of the issues
            // page.
            if (obj_cscaCert == null) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                        "37013");
                m_objLogManager.logException("Invalid certificate is selected", new IOException("Invalid Certificate Selected"));
                m_objManageCertForm.setCurrentPage("Page1");
                return loadCSCA();
            }

            obj_X509Certificate = new X509Certificate(ASC_Util.decode(obj_cscaCert.getCertificate()));
            map_certReport = checkCscaCertificateConformantForICAO(obj_X509Certificate, certId, false);
            list_conformantIssues = map_certReport.get(certId);
            //setting other properties
            m_objManageCertForm.setDsId(obj_cscaCert.getId());
            // The serial number field is filled with the stored id, and the link flag below
            // becomes the text TRUE or FALSE for display.
            m_objManageCertForm.setSerialNumber(obj_cscaCert.getId());
            m_objManageCertForm.setDsSubjectDN(obj_cscaCert.getSubjectDN());
            m_objManageCertForm.setDsIssuerDN(obj_cscaCert.getIssuerDN());
            m_objManageCertForm.setLinkCertificate(obj_cscaCert.getLinkCertificate() ? "TRUE" : "FALSE");
            m_objManageCertForm.setDsValidFrom(obj_cscaCert.getValidFrom());
            m_objManageCertForm.setDsValidTo(obj_cscaCert.getValidTo());
            m_objManageCertForm.setDsCountry(obj_cscaCert.getCountry());
            m_objManageCertForm.setDsSource(obj_cscaCert.getSource());
            m_objManageCertForm.setDsStatus(obj_cscaCert.getStatus());
            m_objManageCertForm.setDsIcaoConformant(String.valueOf(obj_cscaCert.getIcaoConformant()));
            m_objManageCertForm.setDsIcaoPkdVersion(String.valueOf(obj_cscaCert.getIcaoPkdVersion()));
            // listCsca marks the stored CSCA list as the origin of this view.
            m_objManageCertForm.setCheckPage("listCsca");
            request.setAttribute("NonConformants", list_conformantIssues);
        } catch (CertificateException | NoSuchAlgorithmException ex) {
            m_objLogManager.logException("Unable to View Certificate", ex);

        }
        return "previewCertificateNonConformants";

    }

    /**
     * This method is setting the certificate issues detail.
     *
     * @return string
     *
     * @throws Exception
     */
    public String showDsCertificateNonConformants() throws Exception {
        // DS counterpart of showCertificateNonConformants. Two-letter countries become names,
        // non-ICAO sources are camel-cased, and a missing PKD version is shown as 0.
        HttpSession sess_httpSession = null;
        X509Certificate obj_X509Certificate = null;
        PkdDsCertificate obj_dsCert;
        Map<String, List<String>> map_certReport;
        List<String> list_conformantIssues;
        String certId;
        try (ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO()) {
            sess_httpSession = request.getSession(false);
            sess_httpSession.removeAttribute("certInfo");
            certId = request.getParameter("id");
            //Function to get the Ds Certificate
            obj_dsCert = obj_consoleDAO.getDsCertById(certId);
            // An unknown id shows message 37013 and reloads the DS list.
            if (obj_dsCert == null) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                        "37013");
                m_objLogManager.logException("Invalid certificate is selected", new IOException("Invalid Certificate Selected"));
                m_objManageCertForm.setCurrentPage("Page1");
                return loadDS();
            }

            obj_X509Certificate = new X509Certificate(ASC_Util.decode(obj_dsCert.getCertificate()));
            map_certReport = checkDsCertificateConformantForICAO(obj_X509Certificate, certId, false);
            list_conformantIssues = map_certReport.get(certId);
            //setting other properties
            m_objManageCertForm.setDsId(obj_dsCert.getId());
            m_objManageCertForm.setSerialNumber(obj_dsCert.getId());
            m_objManageCertForm.setDsSubjectDN(obj_dsCert.getSubjectDN());
            m_objManageCertForm.setDsIssuerDN(obj_dsCert.getIssuerDN());
            m_objManageCertForm.setLinkCertificate(obj_dsCert.getLinkCertificate() ? "TRUE".toUpperCase() : "FALSE".toUpperCase());
            m_objManageCertForm.setDsValidFrom(obj_dsCert.getValidFrom());
            m_objManageCertForm.setDsValidTo(obj_dsCert.getValidTo());
            m_objManageCertForm.setDsCountry((obj_dsCert.getCountry().length() == 2) ? getCountryNameFromCode(obj_dsCert.getCountry()) : obj_dsCert.getCountry());
            m_objManageCertForm.setDsSource((obj_dsCert.getSource().equals("ICAO")) ? obj_dsCert.getSource() : ASC_Util.toCamelCase(obj_dsCert.getSource()));
            m_objManageCertForm.setDsStatus(obj_dsCert.getStatus());
            m_objManageCertForm.setDsIcaoConformant(String.valueOf(obj_dsCert.getIcaoConformant()).toUpperCase());
            // A null version becomes the int 0, so String.valueOf gives "0" instead of "null".
            m_objManageCertForm.setDsIcaoPkdVersion(String.valueOf((obj_dsCert.getIcaoPkdVersion() == null) ? 0 : obj_dsCert.getIcaoPkdVersion()));
            // listDs marks the stored DS list as the origin of this view.
            m_objManageCertForm.setCheckPage("listDs");

            request.setAttribute("NonConformants", list_conformantIssues);
        } catch (CertificateException | NoSuchAlgorithmException ex) {
            m_objLogManager.logException("Unable to View Certificate", ex);

        }
        return "previewDsCertificateNonConformants";

    }

    /**
     * saves the selected CSCA Certificates
     *
     * @return the list view
     *
     * @throws Exception
     */
    public String saveImportCertificate() throws Exception {
        // Second half of a CSCA import: after the token check, the certSelId list decides which
        // previewed certificates are saved, each with its own processUpdate call, and the CSCA
        // list is then reloaded.
        if (!isValidToken()) {
            return "notAuthorized";   // CSRF token check
        }
        HttpSession sess_httpSession = null;
        String str_certId;
        String str_selectedCertIds = null;
        String str_selectedCertIds1 = null;
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO();

            sess_httpSession = request.getSession(false);
            str_selectedCertIds = request.getParameter("certSelId");
            str_selectedCertIds1 = request.getParameter("certSelId");

            // This is the list object stored in the session, so the removals below change the
            // session's copy as well.
            List<CertificateVO> list_certificateVO = (List<CertificateVO>) sess_httpSession.getAttribute("listCertificates");
            Iterator<CertificateVO> iter_listCertificateVO = list_certificateVO.iterator();
            while (iter_listCertificateVO.hasNext()) {
                CertificateVO certificate = iter_listCertificateVO.next();
                str_certId = certificate.getId();
                // Selected means listed among the comma-separated ids of certSelId. Unselected
                // certificates, and selected ones already stored, are removed from the list in
                // place.
                if (!Arrays.asList(str_selectedCertIds.split(",")).contains(str_certId)) {
                    iter_listCertificateVO.remove();
                } else {
                    PkdCscaCertificate obj = obj_consoleDAO.getPkdCscaCertificatebyId(str_certId);
                    if (obj != null) {
                        iter_listCertificateVO.remove();
                    }
                }
            }
            // If nothing selectable remains, for example because every selected id is already
            // stored, message 37027 is shown and back() redisplays the CSCA list.
            if (list_certificateVO.isEmpty()) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                        "37027");
                m_objLogManager.logException("Invalid/Duplicate certificate is selected", new IOException("Invalid Certificate Selected"));
                m_objManageCertForm.setCurrentPage("Page1");
                return back();
            }
            m_objManageCertForm.setList_certificates(list_certificateVO);

            // The records actually saved come from listCscaImportedCerts, so the same selection
            // and already-stored filter is applied to them, matched on the CSCA id that holds the
            // hexadecimal serial. Example: certSelId "1a,2b" with previewed ids 1a, 2b and 3c,
            // where 2b is already stored, leaves only 1a in both lists.
            List<ASC_ManageCertForm> list_CscaCerts = (List<ASC_ManageCertForm>) sess_httpSession.getAttribute("listCscaImportedCerts");
            Iterator<ASC_ManageCertForm> iter_list_CscaCerts = list_CscaCerts.iterator();
            while (iter_list_CscaCerts.hasNext()) {
                ASC_ManageCertForm form = iter_list_CscaCerts.next();
                String str_certId1 = form.getCscaId();
                {
                    if (!Arrays.asList(str_selectedCertIds1.split(",")).contains(str_certId1)) {
                        iter_list_CscaCerts.remove();
                    } else {
                        PkdCscaCertificate obj = obj_consoleDAO.getPkdCscaCertificatebyId(str_certId1);
                        if (obj != null) {
                            iter_list_CscaCerts.remove();
                        }
                    }
                }
            }
            for (ASC_ManageCertForm obj_form : list_CscaCerts) {
                // Status comes from the conformance flag set during the preview: conformant
                // records are saved as VALID, the rest as INVALID.
                obj_form.setStatus(obj_form.isIcaoConformant() ? StatusEnum.VALID.getValue() : StatusEnum.INVALID.getValue());
                try {
                    // Each certificate is submitted separately, so a RuntimeException from one
                    // insert is logged and the loop goes on with the rest.
                    int result = this.processUpdate("ADSS.Module.NPKD_SERVICE",
                            "ADSS.SubModule.NPKD_SERVICE.MANAGE_CERT", "INSERT_IMPORT_CSCA_CERTIFICATES",
                            obj_form, (String) sess_httpSession.getAttribute("user"), new Date(),
                            m_strBeforeStateXML, request);
                    if (result == OPERATION_PENDING) {
                        ASC_WebUtil.setActionMessage(sess_httpSession, "PENDING_MESSAGE",
                                "dual.control.success");
                    } else if (result == OPERATION_COMPLETED) {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
                                "mc.upload.certs.success");
                    } else if (result == OPERATION_FAILED) {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                                "37013");
                    }

                } catch (RuntimeException ex) {
                    m_objLogManager.logException(ex.getMessage(), ex);
                }
            }

        } catch (Exception e) {
            // Other exceptions are only logged, so after the finally block releases the DAO the
            // method still goes on to loadCSCA.
            m_objLogManager.logException(e.getMessage(), e);
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        // loadCSCA also drops allCertData and listCertificates from the session, ending the cached
        // import state.
        return loadCSCA();
    }

    /**
     * This method is checking the selected DS certificates for issues.
     *
     * @return string
     *
     * @throws Exception
     */
    public String previewImportDsCertificate() throws Exception {
        // DS version of previewImportCertificate: same cache reuse, ZIP reading, duplicate
        // handling and row building, with the DS check, message 37017 and the Page2 marker.
        HttpSession sess_httpSession = request.getSession(false);
        File obj_file = null;
        ZipEntry obj_zipEntry;
        String str_filePath = null;
        String str_fileExtension = null;
        int i_skippedFiles = 0;
        List<X509Certificate> list_X509Certificate = new ArrayList<X509Certificate>();
        byte[] arr_certBytes;
        Map<String, List<String>> map_certReport;
        Map map_allDsCertificates;
        String[] str_files = null;
        String[] arr_tempStrFile;
        ZipFile obj_zipFile = null;
        int i;
        InputStream is_inputStream = null;
        try {
            i = 0;
            //Reuse the certificates already held in the session
            if (sess_httpSession.getAttribute("allCertData") != null) {
                List allCertData = (List) sess_httpSession.getAttribute("allCertData");
                str_files = new String[allCertData.size()];
                for (Object obj : allCertData) {
                    HashMap certHashMap = (HashMap) obj;
                    String fileName = (String) certHashMap.get("fileName");
                    CertificateVO certificateVO = (CertificateVO) certHashMap.get("certificate");
                    list_X509Certificate.add(new X509Certificate(certificateVO.getCertificate().getBytes()));
                    str_files[i] = fileName;
                    i++;
                }
            } else {
                //Get the ZIP
                obj_file = m_objManageCertForm.getDsFile();
                //Read File contents
                obj_zipFile = new ZipFile(obj_file);

                // An empty ZIP gets message 37017 and returns through back().
                if (obj_zipFile.size() < 1) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                            "37017");
                    m_objLogManager.logException("Selected ZIP file is invalid", new IOException("Invalid ZIP selected"));
                    return back();
                }

                Enumeration<? extends ZipEntry> entries = obj_zipFile.entries();
                str_files = new String[obj_zipFile.size()]; // initialized string array for file names
                i = 0;
                while (entries.hasMoreElements()) {
                    obj_zipEntry = entries.nextElement();
                    str_filePath = obj_zipEntry.getName();

                    //validating .cer files only
                    str_fileExtension = str_filePath.substring(str_filePath.length() - 4, str_filePath.length());
                    if (str_fileExtension.equalsIgnoreCase(".cer")) {
                        is_inputStream = obj_zipFile.getInputStream(obj_zipEntry);
                        arr_certBytes = IOUtils.toByteArray(is_inputStream);
                        list_X509Certificate.add(new X509Certificate(arr_certBytes));
                        str_files[i] = str_filePath;
                        i++;

                    } else {
                        i_skippedFiles++;
                    }
                }
                if (i_skippedFiles > 0) {
                    // Same trim as in the CSCA preview: only the packed .cer names are kept.
                    int i_tempLength = (obj_zipFile.size() - i_skippedFiles);
                    arr_tempStrFile = new String[i_tempLength]; // initialized array with (size of files-skippedfiles) for file names
                    System.arraycopy(str_files, 0, arr_tempStrFile, 0, arr_tempStrFile.length);
                    str_files = new String[arr_tempStrFile.length];
                    System.arraycopy(arr_tempStrFile, 0, str_files, 0, str_files.length);
                }
            }

            // With no usable certificates the user returns to the DS upload page with message
            // 37017.
            if (ASC_Util.isNullorEmpty(list_X509Certificate)) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                        "37017");
                m_objLogManager.logException("Invalid certificates selected", new IOException("Invalid Certificates Selected"));
                m_objManageCertForm.setCurrentPage("Page1");
                return "preloadImportDsCertificate";
            }

            // As in the CSCA preview, this call also resets the form's certificate list to the
            // non-duplicate VOs, which the next line reads.
            map_certReport = checkDsCertificatesConformantForICAO(list_X509Certificate, str_files, true);
            List<CertificateVO> list_certificateVO = m_objManageCertForm.getList_certificates();
            map_allDsCertificates = new HashMap<String, Object>();
            List list_allData = new ArrayList();
            List list_nonConformities;
            boolean duplicateRecord = false;
            i = 0;
            // Same index handling as the CSCA preview: i skips ahead on a duplicate and steps back
            // one on the next certificate, keeping file names and VOs paired.
            for (String str_file : str_files) {

                list_nonConformities = map_certReport.get(str_file);
                if (ASC_Util.isNullorEmpty(list_nonConformities)) {
                    list_certificateVO.get(i).setIcaoConformant(true);

                } else if(list_nonConformities.get(0).equals(ASC_PkdCertificateErrorEnum.DUPLICATE_CERTIFICATE)) {
                    i++;
                    duplicateRecord =true;
                    continue;
                }

                if(duplicateRecord){
                  i--;
                  duplicateRecord = false;
                }

                map_allDsCertificates.put("fileName", str_file);
                map_allDsCertificates.put("certificate", list_certificateVO.get(i));
                map_allDsCertificates.put("isValid", list_certificateVO.get(i).getIcaoConformant());
                map_allDsCertificates.put("conformantIssues", getNonConformitiesString(list_nonConformities));
                list_allData.add(map_allDsCertificates);
                map_allDsCertificates = new HashMap<String, Object>();
                i++;
            }
            sess_httpSession.setAttribute("allCertData", list_allData);
            sess_httpSession.setAttribute("listCertificates", m_objManageCertForm.getList_certificates());
            request.setAttribute("allCertData", list_allData);
        } catch (IOException e) {
            // Unlike the CSCA preview, a ZIP read failure does not return early: the message is
            // set and the method still ends on the preview result with Page2.
            m_objLogManager.logException(e.getMessage(), e);
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                    "37017");
        } finally {
            if (obj_zipFile != null && is_inputStream != null) {
                try {
                    is_inputStream.close();
                    obj_zipFile.close();
                } catch (IOException ex) {
                }
            }
        }
        m_objManageCertForm.setCurrentPage("Page2");
        return "previewImportDsCertificate";
    }

    /**
     * This method shows Non-ICAO conformity issues for Ds certificates
     *
     * @throws Exception
     */
    public String previewDsCertificateNonConformants() throws Exception {
        // DS counterpart of previewCertificateNonConformants. It formats status and source for
        // display, and it catches every exception, so any failure still ends on the issues page.
        HttpSession sess_httpSession = null;
        X509Certificate obj_X509Certificate = null;
        Map<String, List<String>> map_certReport;
        List<String> list_conformantIssues;
        List<CertificateVO> allCertificates;
        CertificateVO obj_selectedCertificate = null;
        String certId;
        try {
            sess_httpSession = request.getSession(false);
            sess_httpSession.removeAttribute("certInfo");
            certId = request.getParameter("id");

            allCertificates = (List<CertificateVO>) sess_httpSession.getAttribute("listCertificates");

            for (CertificateVO certificateVO : allCertificates) {
                if (String.valueOf(certificateVO.getId()).equals(certId)) {
                    obj_selectedCertificate = certificateVO;
                    break;
                }
            }

            // An unknown id gives message 37017 and a return to the DS preview with Page2 marked.
            if (obj_selectedCertificate == null) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                        "37017");
                m_objLogManager.logException("Invalid certificate is selected", new IOException("Invalid Certificate Selected"));
                m_objManageCertForm.setCurrentPage("Page2");
                return "previewImportDsCertificate";
            }

            obj_X509Certificate = new X509Certificate(ASC_Util.decode(obj_selectedCertificate.getCertificate()));
            map_certReport = checkDsCertificateConformantForICAO(obj_X509Certificate, certId, true);
            list_conformantIssues = map_certReport.get(certId);
            m_objManageCertForm.setDsId(obj_selectedCertificate.getId());
            m_objManageCertForm.setSerialNumber(obj_selectedCertificate.getSerialNumber());
            m_objManageCertForm.setDsSubjectDN(obj_selectedCertificate.getSubjectDN());
            m_objManageCertForm.setDsIssuerDN(obj_selectedCertificate.getIssuerDN());
            m_objManageCertForm.setDsValidFrom(obj_selectedCertificate.getValidFrom());
            m_objManageCertForm.setDsValidTo(obj_selectedCertificate.getValidTo());
            m_objManageCertForm.setDsCountry(obj_selectedCertificate.getCountry());
            // Status is camel-cased here, while the CSCA preview view shows it as stored.
            m_objManageCertForm.setDsStatus(ASC_Util.toCamelCase(obj_selectedCertificate.getStatus()));
            m_objManageCertForm.setDsSource((obj_selectedCertificate.getSource().equals("ICAO")) ? obj_selectedCertificate.getSource() : ASC_Util.toCamelCase(obj_selectedCertificate.getSource()));
            m_objManageCertForm.setDsIcaoConformant(String.valueOf(obj_selectedCertificate.getIcaoConformant()).toUpperCase());
            m_objManageCertForm.setDsIcaoPkdVersion(String.valueOf((obj_selectedCertificate.getIcaoPkdVersion() == null) ? 0 : obj_selectedCertificate.getIcaoPkdVersion()));
            //setting other properties
            m_objManageCertForm.setPublishedTo(obj_selectedCertificate.getPublishedTo());
            m_objManageCertForm.setPublishedAt(obj_selectedCertificate.getPublishedAt());
            m_objManageCertForm.setPublishedBy(obj_selectedCertificate.getPublishedBy());

            request.setAttribute("NonConformants", list_conformantIssues);
        } catch (Exception ex) {
            m_objLogManager.logException("Unable to View Certificate", ex);

        }
        return "previewDsCertificateNonConformants";

    }

    /**
     * saves the selected DS Certs
     *
     * @return the list view
     *
     * @throws Exception
     */
    public String saveImportDsCertificate() throws Exception {
        // DS counterpart of saveImportCertificate: the same selection filtering runs on
        // listCertificates and listDsImportedCerts, the inserts use INSERT_IMPORT_DS_CERTIFICATES,
        // and the method ends on the Page2 result instead of reloading a list.
        if (!isValidToken()) {
            return "notAuthorized";   // CSRF token check
        }

        HttpSession sess_httpSession = null;
        String str_certId;
        String str_selectedCertIds = null;
        String str_selectedCertIds1 = null;
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO();

            sess_httpSession = request.getSession(false);
            str_selectedCertIds = request.getParameter("certSelId");
            str_selectedCertIds1 = request.getParameter("certSelId");

            List<CertificateVO> list_certificateVO = (List<CertificateVO>) sess_httpSession.getAttribute("listCertificates");
            Iterator<CertificateVO> iter_listCertificateVO = list_certificateVO.iterator();
            while (iter_listCertificateVO.hasNext()) {
                CertificateVO certificate = iter_listCertificateVO.next();
                str_certId = certificate.getId();
                if (!Arrays.asList(str_selectedCertIds.split(",")).contains(str_certId)) {
                    iter_listCertificateVO.remove();
                } else {
                    PkdDsCertificate obj = obj_consoleDAO.getPkdDsCertificatebyId(str_certId);
                    if (obj != null) {
                        iter_listCertificateVO.remove();
                    }

                }
            }
            // Nothing left to save gives message 37017 and a return through backToDs.
            if (list_certificateVO.isEmpty()) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                        "37017");
                m_objLogManager.logException("Invalid/Duplicate certificate is selected", new IOException("Invalid Certificate Selected"));
                m_objManageCertForm.setCurrentPage("Page2");
                return backToDs();
            }
            m_objManageCertForm.setList_certificates(list_certificateVO);

            // The saved records are filtered the same way, matched on the DS id that holds the
            // hexadecimal serial.
            List<ASC_ManageCertForm> list_DsCerts = (List<ASC_ManageCertForm>) sess_httpSession.getAttribute("listDsImportedCerts");
            Iterator<ASC_ManageCertForm> iter_list_DsCerts = list_DsCerts.iterator();
            while (iter_list_DsCerts.hasNext()) {
                ASC_ManageCertForm form = iter_list_DsCerts.next();
                String str_certId1 = form.getDsId();
                {
                    if (!Arrays.asList(str_selectedCertIds1.split(",")).contains(str_certId1)) {
                        iter_list_DsCerts.remove();
                    } else {
                        PkdDsCertificate obj = obj_consoleDAO.getPkdDsCertificatebyId(str_certId1);
                        if (obj != null) {
                            iter_list_DsCerts.remove();
                        }
                    }
                }
            }

            for (ASC_ManageCertForm obj_form : list_DsCerts) {
                obj_form.setStatus(obj_form.isIcaoConformant() ? StatusEnum.VALID.getValue() : StatusEnum.INVALID.getValue());
                try {
                    //to save only chosen certificate
                    int result = this.processUpdate("ADSS.Module.NPKD_SERVICE",
                            "ADSS.SubModule.NPKD_SERVICE.MANAGE_CERT", "INSERT_IMPORT_DS_CERTIFICATES",
                            obj_form, (String) sess_httpSession.getAttribute("user"), new Date(),
                            m_strBeforeStateXML, request);
                    if (result == OPERATION_PENDING) {
                        ASC_WebUtil.setActionMessage(sess_httpSession, "PENDING_MESSAGE",
                                "dual.control.success");
                    } else if (result == OPERATION_COMPLETED) {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
                                "mc.upload.certs.success");
                    } else if (result == OPERATION_FAILED) {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                                "37017");
                    }
                } catch (RuntimeException ex) {
                    m_objLogManager.logException("", ex);
                }
            }

        } catch (Exception e) {
            m_objLogManager.logException(e.getMessage(), e);
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        // No list is reloaded here, so the import caches stay in the session.
        m_objManageCertForm.setCurrentPage("Page2");
        return "Page2";
    }

    /**
     * Move To the List
     *
     * @return CSCA list
     *
     * @throws Exception in case of any error.
     */
    public String back() throws Exception {
        // Returns to the CSCA list by rerunning search with the current form, so the form's
        // filters and sort still apply and the session caches are left as they are.
        return search();

    }

    /**
     * Move To the List
     *
     * @return DS list
     *
     * @throws Exception in case of any error.
     */
    public String backToDs() throws Exception {
        // Only marks Page2 and returns that result; no query runs here.
        m_objManageCertForm.setCurrentPage("Page2");
        return "Page2";

    }

    /**
     * Used to view a certificate
     *
     * @return String result
     *
     * @throws Exception
     */
    public String viewCertificate() throws Exception {
        // Loads a stored CSCA certificate, chosen by the alias parameter as its id, into a viewer
        // form kept in the session as certInfo. certInfo is removed first, so on a failure the
        // viewer page finds no certificate instead of the previous one.
        String str_alias = request.getParameter("alias");
        HttpSession m_sessionViewCertificate = request.getSession(false);
        m_sessionViewCertificate.removeAttribute("certInfo");
        ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            PkdCscaCertificate objPkdCscaCertificate = obj_consoleDAO.getPkdCscaCertificatebyId(str_alias);
            viewer.loadCertificate(objPkdCscaCertificate.getCertificate());
            m_sessionViewCertificate.setAttribute("certInfo", viewer);
        } catch (Exception ex) {
            m_objLogManager.logException("Unable to View Certificate", ex);
            return "view_certificate";
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        return "view_certificate";
    }

    /**
     * This method will show the certificate data from ui.
     *
     * @return the certificate data
     *
     * @throws Exception
     */
    public String viewCertificateFromPreview() throws Exception {
        // Shows a certificate from the import preview. certSelId is looked up among the cached
        // VOs; if none matches, the ZIP at the session's tempFilePath is searched instead, and a
        // certificate found either way is loaded into certInfo.
        String str_filePath = null;
        File obj_file = null;
        ZipFile obj_zipFile = null;
        ZipEntry obj_zipEntry;
        InputStream is_inputStream = null;
        byte[] cert_bytes;
        X509Certificate obj_X509Certificate = null;
        String str_certificate = null;
        String str_tempFilePath = null;
        HttpSession sess_httpSession = null;
        String str_certId = null;
        ASC_CertificateViewerForm viewer = null;
        try {
            sess_httpSession = request.getSession(false);
            viewer = new ASC_CertificateViewerForm();

            str_certId = request.getParameter("certSelId");
            // Look up the certificate in the session
            List allCerts = (List) sess_httpSession.getAttribute("listCertificates");
            CertificateVO certData;
            for (int i = 0; i < allCerts.size(); i++) {
                if (allCerts.get(i) != null) {
                    certData = (CertificateVO) allCerts.get(i);
                    // Both sides are trimmed, so padding around the posted id does not stop a
                    // match; null entries in the list are passed over.
                    if (String.valueOf(certData.getId()).trim().equals(str_certId.trim())) {
                        str_certificate = certData.getCertificate();
                        break;
                    }
                }
            }

            if (ASC_Util.isNullOrEmpty(str_certificate)) {
                // This fallback needs tempFilePath to be set in the session.
                str_tempFilePath = sess_httpSession.getAttribute("tempFilePath").toString();

                //Get the ZIP
                obj_file = new File(str_tempFilePath);
                //Read File contents
                obj_zipFile = new ZipFile(obj_file);

                Enumeration<? extends ZipEntry> entries = obj_zipFile.entries();
                while (entries.hasMoreElements()) {
                    obj_zipEntry = entries.nextElement();
                    str_filePath = obj_zipEntry.getName();

                    // Entries are matched by substring, ignoring case, and the first hit wins: id
                    // 1a matches both certs/CSCA_1A.cer and x1ab.cer, whichever the ZIP lists
                    // first.
                    if (str_filePath.toLowerCase().contains(str_certId.toLowerCase())) {
                        is_inputStream = obj_zipFile.getInputStream(obj_zipEntry);
                        cert_bytes = IOUtils.toByteArray(is_inputStream);
                        obj_X509Certificate = new X509Certificate(cert_bytes);
                        // The parsed certificate is re-encoded with ASC_Util.encode, so both
                        // sources reach the viewer in the same text form as the cached VOs.
                        str_certificate = ASC_Util.encode(obj_X509Certificate.getEncoded());

                        is_inputStream.close();
                        obj_zipFile.close();
                        break;
                    }
                }
            }
            // If neither source yields a certificate, certInfo keeps whatever was stored before,
            // since it is only replaced here on success.
            if (!ASC_Util.isNullOrEmpty(str_certificate)) {
                ASC_CertificateViewerForm obj_CertActionForm = new ASC_CertificateViewerForm();
                obj_CertActionForm.loadCertificate(str_certificate);
                sess_httpSession.removeAttribute("certInfo");
                sess_httpSession.setAttribute("certInfo", obj_CertActionForm);
                viewer.loadCertificate(str_certificate);
            }

        } catch (IOException | CertificateException ex) {
            // Read and parse failures are logged and the viewer result is still returned.
            m_objLogManager.logException("Unable to View Certificate", ex);
        }
        return "view_certificate";
    }

    /**
     * Used to view a certificate
     *
     * @return String result
     *
     * @throws Exception
     */
    public String viewCscaCertificateDetails() throws Exception {
        // Fills the CSCA-named form fields with a stored certificate's details for the details
        // page, looked up by the alias parameter. The creator's last name is used for both
        // imported-by and published-by, and published-to is set to ICAO.
        String str_alias = request.getParameter("alias");
        HttpSession m_sessionViewCertificate = request.getSession(false);
        m_sessionViewCertificate.removeAttribute("certInfo");
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            PkdCscaCertificate objPkdCscaCertificate = obj_consoleDAO.getPkdCscaCertificatebyId(str_alias);
            m_objManageCertForm.setId(objPkdCscaCertificate.getId());
            m_objManageCertForm.setSubjectDN(objPkdCscaCertificate.getSubjectDN());
            m_objManageCertForm.setIssuerDN(objPkdCscaCertificate.getIssuerDN());
            m_objManageCertForm.setValidFrom(objPkdCscaCertificate.getValidFrom());
            m_objManageCertForm.setValidTo(objPkdCscaCertificate.getValidTo());
            m_objManageCertForm.setCountry(objPkdCscaCertificate.getCountry());
            m_objManageCertForm.setSource((objPkdCscaCertificate.getSource().equals("ICAO")) ? objPkdCscaCertificate.getSource() : ASC_Util.toCamelCase(objPkdCscaCertificate.getSource()));
            m_objManageCertForm.setDsIcaoConformant(String.valueOf(objPkdCscaCertificate.getIcaoConformant()).toUpperCase());
            m_objManageCertForm.setDsIcaoPkdVersion(String.valueOf(objPkdCscaCertificate.getIcaoPkdVersion()));
            m_objManageCertForm.setStatus(objPkdCscaCertificate.getStatus());
            m_objManageCertForm.setIsLinkCertificate(String.valueOf(objPkdCscaCertificate.getLinkCertificate()));
            m_objManageCertForm.setImportedAt(objPkdCscaCertificate.getCreatedAt());
            m_objManageCertForm.setImportedBy(objPkdCscaCertificate.getCreatedBy().getLastName());
            m_objManageCertForm.setPublishedTo("ICAO");
            m_objManageCertForm.setPublishedBy(objPkdCscaCertificate.getCreatedBy().getLastName());
        } catch (Exception ex) {
            // Any failure, including an unknown alias, is logged and the details page is still
            // shown with whatever fields were set before it.
            m_objLogManager.logException("Unable to View Certificate", ex);
            return "view_csca_cert_details";
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        return "view_csca_cert_details";
    }

    /**
     * Used to view a certificate
     *
     * @return String result
     *
     * @throws Exception
     */
    public String viewDsCertificateDetails() throws Exception {
        // DS details: the Ds-prefixed fields are filled, two-letter countries become names,
        // non-ICAO sources are camel-cased, a missing PKD version shows as 0, and published-by is
        // the publisher's last name or null when there is none.
        String str_alias = request.getParameter("alias");
        HttpSession m_sessionViewCertificate = request.getSession(false);
        m_sessionViewCertificate.removeAttribute("certInfo");
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            PkdDsCertificate objPkdDsCertificate = obj_consoleDAO.getPkdDsCertificatebyId(str_alias);
            m_objManageCertForm.setDsId(objPkdDsCertificate.getId());
            m_objManageCertForm.setDsSubjectDN(objPkdDsCertificate.getSubjectDN());
            m_objManageCertForm.setDsIssuerDN(objPkdDsCertificate.getIssuerDN());
            m_objManageCertForm.setDsValidFrom(objPkdDsCertificate.getValidFrom());
            m_objManageCertForm.setDsValidTo(objPkdDsCertificate.getValidTo());
            m_objManageCertForm.setDsCountry((objPkdDsCertificate.getCountry().length() == 2) ? getCountryNameFromCode(objPkdDsCertificate.getCountry()) : objPkdDsCertificate.getCountry());
            m_objManageCertForm.setDsSource((objPkdDsCertificate.getSource().equals("ICAO")) ? objPkdDsCertificate.getSource() : ASC_Util.toCamelCase(objPkdDsCertificate.getSource()));
            m_objManageCertForm.setDsStatus(objPkdDsCertificate.getStatus());
            m_objManageCertForm.setDsIcaoConformant(String.valueOf(objPkdDsCertificate.getIcaoConformant()).toUpperCase());
            m_objManageCertForm.setDsIcaoPkdVersion(String.valueOf((objPkdDsCertificate.getIcaoPkdVersion() == null) ? 0 : objPkdDsCertificate.getIcaoPkdVersion()));
            m_objManageCertForm.setDsImportedAt(objPkdDsCertificate.getCreatedAt());
            m_objManageCertForm.setDsImportedBy(objPkdDsCertificate.getCreatedBy().getLastName());
            //setting other properties
            m_objManageCertForm.setPublishedTo(objPkdDsCertificate.getPublishedTo());
            m_objManageCertForm.setPublishedAt(objPkdDsCertificate.getPublishedAt());
            m_objManageCertForm.setPublishedBy(
                    (objPkdDsCertificate.getPublishedBy() == null) ? null : objPkdDsCertificate.getPublishedBy().getLastName());

        } catch (Exception ex) {
            m_objLogManager.logException("Unable to View Certificate", ex);
            return "view_ds_cert_details";
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        return "view_ds_cert_details";
    }

    /**
     * Used to view a certificate
     *
     * @return String result
     *
     * @throws Exception
     */
    public String viewDSCertificate() throws Exception {
        // DS counterpart of viewCertificate, loading the stored DS certificate chosen by alias
        // into certInfo.
        String str_alias = request.getParameter("alias");
        HttpSession m_sessionViewCertificate = request.getSession(false);
        m_sessionViewCertificate.removeAttribute("certInfo");
        ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            PkdDsCertificate objPkdDsCertificate = obj_consoleDAO.getPkdDsCertificatebyId(str_alias);
            viewer.loadCertificate(objPkdDsCertificate.getCertificate());
            m_sessionViewCertificate.setAttribute("certInfo", viewer);
        } catch (Exception ex) {
            m_objLogManager.logException("Unable to View Certificate", ex);
            return "view_certificate";
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        return "view_certificate";
    }

    /**
     * deletes multiple certificates
     *
     * @return String result
     *
     * @throws Exception
     */
    public String deleteCscaCertificates() throws Exception {
        // Deletes the CSCA certificates listed in selCertIds through a single
        // DELETE_CSCA_CERTIFICATES request. Before submitting, each certificate's country, DNs,
        // source and status are read so the snapshot records them, and the result code becomes a
        // session message.
        if (!isValidToken()) {
            return "notAuthorized";   // CSRF token check
        }
        HttpSession sess_httpSession = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            String cscaCerts = request.getParameter("selCertIds");
            String[] cscaCertsIds = cscaCerts.split(",");
            // Remove any empty values
            cscaCertsIds = Arrays.stream(cscaCertsIds).filter(value -> !ASC_Util.isNullOrEmpty(value)).toArray(size -> new String[size]);
            m_objManageCertForm.setCscaCerts(cscaCertsIds);
            PkdCscaCertificate obj;
            obj_consoleDAO = new ASC_ConsoleDAO();
            //fetching data of multiselection for audit
            String[] cscaCountry = new String[cscaCertsIds.length];
            String[] cscaIssuerDN = new String[cscaCertsIds.length];
            String[] cscaSource = new String[cscaCertsIds.length];
            String[] cscaStatus = new String[cscaCertsIds.length];
            String[] cscaSubjectDN = new String[cscaCertsIds.length];

            // The five arrays run parallel to the id array, so position n of each describes the
            // nth selected certificate.
            for (int i = 0; i < cscaCertsIds.length; i++) {
                obj = obj_consoleDAO.getPkdCscaCertificatebyId(cscaCertsIds[i]);
                cscaCountry[i] = obj.getCountry();
                cscaIssuerDN[i] = obj.getIssuerDN();
                cscaSource[i] = obj.getSource();
                cscaStatus[i] = obj.getStatus();
                cscaSubjectDN[i] = obj.getSubjectDN();
            }
            // The values are joined with commas into the form's single-valued fields, for example
            // countries X and Y become "X,Y", so the snapshot taken next records all selected
            // certificates.
            m_objManageCertForm.setCountry(String.join(",", cscaCountry));
            m_objManageCertForm.setIssuerDN(String.join(",", cscaIssuerDN));
            m_objManageCertForm.setSource(String.join(",", cscaSource));
            m_objManageCertForm.setStatus(String.join(",", cscaStatus));
            m_objManageCertForm.setSubjectDN(String.join(",", cscaSubjectDN));
            // The snapshot is taken after the fields are filled, so processUpdate receives a
            // before-state that lists the certificates being deleted.
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageCertForm, null);

            int result = this.processUpdate("ADSS.Module.NPKD_SERVICE",
                    "ADSS.SubModule.NPKD_SERVICE.MANAGE_CERT", "DELETE_CSCA_CERTIFICATES",
                    m_objManageCertForm, (String) sess_httpSession.getAttribute("user"), new Date(),
                    m_strBeforeStateXML, request);
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(sess_httpSession, "PENDING_MESSAGE",
                        "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
                        "mc.delete.certs.success");
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                        "37014");
            }

        } catch (RuntimeException ex) {
            // A RuntimeException is logged and the Page1 result is still returned, with no message
            // set.
            m_objLogManager.logException("", ex);
            return "Page1";
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        return "Page1";
    }

    //Deleting DS certificates
    public String deleteDsCertificates() throws Exception {
        // DS counterpart of deleteCscaCertificates; it reuses the same country, DN, source and
        // status fields for the DS details and submits DELETE_DS_CERTIFICATES.
        if (!isValidToken()) {
            return "notAuthorized";   // CSRF token check
        }
        HttpSession sess_httpSession = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            String DsCerts = request.getParameter("selCertIds");
            String[] dsCerts = DsCerts.split(",");
            // Remove any empty values
            dsCerts = Arrays.stream(dsCerts).filter(value -> !ASC_Util.isNullOrEmpty(value)).toArray(size -> new String[size]);

            m_objManageCertForm.setDsCerts(dsCerts);
            PkdDsCertificate obj;
            //fetching data of multiselection for audit
            String[] dscaCountry = new String[dsCerts.length];
            String[] dscaIssuerDN = new String[dsCerts.length];
            String[] dscaSource = new String[dsCerts.length];
            String[] dscaStatus = new String[dsCerts.length];
            String[] dscaSubjectDN = new String[dsCerts.length];

            for (int i = 0; i < dsCerts.length; i++) {
                obj = obj_consoleDAO.getPkdDsCertificatebyId(dsCerts[i]);
                dscaCountry[i] = obj.getCountry();
                dscaIssuerDN[i] = obj.getIssuerDN();
                dscaSource[i] = obj.getSource();
                dscaStatus[i] = obj.getStatus();
                dscaSubjectDN[i] = obj.getSubjectDN();
            }

            m_objManageCertForm.setCountry(String.join(",", dscaCountry));
            m_objManageCertForm.setIssuerDN(String.join(",", dscaIssuerDN));
            m_objManageCertForm.setSource(String.join(",", dscaSource));
            m_objManageCertForm.setStatus(String.join(",", dscaStatus));
            m_objManageCertForm.setSubjectDN(String.join(",", dscaSubjectDN));
            // Page2 is set before the snapshot, so the recorded form already points at the DS
            // list.
            m_objManageCertForm.setCurrentPage("Page2");
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageCertForm, null);

            int result = this.processUpdate("ADSS.Module.NPKD_SERVICE",
                    "ADSS.SubModule.NPKD_SERVICE.MANAGE_CERT", "DELETE_DS_CERTIFICATES",
                    m_objManageCertForm, (String) sess_httpSession.getAttribute("user"), new Date(),
                    m_strBeforeStateXML, request);
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(sess_httpSession, "PENDING_MESSAGE",
                        "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
                        "mc.delete.certs.success");
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                        "37016");
            }

        } catch (RuntimeException ex) {
            m_objLogManager.logException("", ex);
            return "Page2";
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        return "Page2";

    }

    /**
     * Adds the selected CSCA certificates to the trust manager.
     *
     * @return String result
     *
     * @throws Exception
     */
    public String makeTrustAnchor() throws Exception {
        // Submits one INSERT_MAKE_TRUST_ANCHOR request per selected CSCA certificate. Ids not
        // found in the database are skipped without a message, and empty ids are not filtered out
        // here as they are in the delete actions.
        if (!isValidToken()) {
            return "notAuthorized";   // CSRF token check
        }
        HttpSession sess_httpSession = request.getSession(false);
        String cscaCerts = request.getParameter("selCertIds");
        String[] cscaCertsIds = cscaCerts.split(",");
        m_objManageCertForm.setCscaCerts(cscaCertsIds);
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            for (String cscaCert : cscaCertsIds) {
                PkdCscaCertificate objPkdCscaCertificate = obj_consoleDAO.getPkdCscaCertificatebyId(cscaCert);
                if (objPkdCscaCertificate != null) {
                    // The form's fields are overwritten for each certificate and the snapshot is
                    // retaken each time, so every request carries only its own certificate.
                    m_objManageCertForm.setId(objPkdCscaCertificate.getId());
                    m_objManageCertForm.setCscaId(objPkdCscaCertificate.getId());
                    m_objManageCertForm.setSubjectDN(objPkdCscaCertificate.getSubjectDN());
                    m_objManageCertForm.setCscaCertificate(objPkdCscaCertificate.getCertificate());
                    m_objManageCertForm.setIssuerDN(objPkdCscaCertificate.getIssuerDN());
                    m_objManageCertForm.setValidFrom(objPkdCscaCertificate.getValidFrom());
                    m_objManageCertForm.setValidTo(objPkdCscaCertificate.getValidTo());
                    m_objManageCertForm.setCountry(objPkdCscaCertificate.getCountry());
                    m_objManageCertForm.setSource(objPkdCscaCertificate.getSource().equals("ICAO")
                            ? objPkdCscaCertificate.getSource() : ASC_Util.toCamelCase(objPkdCscaCertificate.getSource()));
                    m_objManageCertForm.setDsIcaoConformant(String.valueOf(objPkdCscaCertificate.getIcaoConformant()).toUpperCase());
                    m_objManageCertForm.setDsIcaoPkdVersion(String.valueOf(objPkdCscaCertificate.getIcaoPkdVersion()));
                    m_objManageCertForm.setStatus(objPkdCscaCertificate.getStatus());
                    m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageCertForm, null);

                    try {
                        int result = this.processUpdate("ADSS.Module.NPKD_SERVICE",
                                "ADSS.SubModule.NPKD_SERVICE.MANAGE_CERT", "INSERT_MAKE_TRUST_ANCHOR",
                                m_objManageCertForm, (String) sess_httpSession.getAttribute("user"), new Date(),
                                m_strBeforeStateXML, request);

                        // After processUpdate, the request attribute authority_already_exist holds
                        // the authorities that already existed; each is logged, and on a completed
                        // result their presence turns the success message into a warning.
                        List<TrustedAuthority> list_duplicateTAs = (List<TrustedAuthority>) request.getAttribute("authority_already_exist");
                        if (list_duplicateTAs != null && list_duplicateTAs.size() > 0) {
                            list_duplicateTAs.stream().forEach(obj_ta -> m_objLogManager
                                    .logInfo(obj_ta.getId() + " Certificate already added into Trust Manager."));
                        }
                        if (result == OPERATION_PENDING) {
                            ASC_WebUtil.setActionMessage(sess_httpSession, "PENDING_MESSAGE",
                                    "dual.control.success");

                        } else if (result == OPERATION_COMPLETED) {
                            if (list_duplicateTAs != null && list_duplicateTAs.size() > 0) {
                                ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
                                        "mc.add.certs.tm.warning");
                            } else {
                                ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
                                        "mc.add.certs.tm.success");
                            }
                        } else if (result == OPERATION_FAILED) {
                            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                                    "37015");
                        }
                    } catch (RuntimeException ex) {
                        m_objLogManager.logException("", ex);
                    }
                }

            }
        } catch (Exception ex) {
            m_objLogManager.logException("", ex);
            return "Page1";
        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        return "Page1";
    }

    /**
     * Publishes the selected DS certificates of the home country to ICAO.
     *
     * @return String result
     * @throws Exception
     */
    public String publishToICAO() throws Exception {
        // Publishes the selected DS certificates: empty ids are dropped, the rest are narrowed to
        // those publishable for the home country, and the remaining ids go to a single
        // PUBLISH_DS_TO_ICAO request.
        if (!isValidToken()) {
            return "notAuthorized";   // CSRF token check
        }
        HttpSession sess_httpSession = null;
        // Get all DSCerts from UI
        String str_cscaCerts;
        String[] arr_dsCertsIds;
        String[] arr_filteredCerts;
        List list_pkdDsCertificateIDs = null;
        String str_npkdHomeCountryCode = null;
        String str_npkdHomeCountry = null;

        try {
            sess_httpSession = request.getSession(false);
            str_cscaCerts = request.getParameter("selCertIds");
            arr_dsCertsIds = str_cscaCerts.split(",");
            // Remove any empty values
            arr_dsCertsIds = Arrays.stream(arr_dsCertsIds).filter(value -> !ASC_Util.isNullOrEmpty(value)).toArray(size -> new String[size]);
            // With no ids left, message 37023 is shown and nothing is submitted.
            if (arr_dsCertsIds.length == 0) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                        "37023");
                m_objLogManager.logException("No valid certificate is selected", new IOException("No valid certificate is selected"));
                return "Page2";
            } else {
                //fetching home country status on id basis
                list_pkdDsCertificateIDs = getFilteredHomeCountryCertificates(arr_dsCertsIds,
                        str_npkdHomeCountry, str_npkdHomeCountryCode);
            }
            // The helper throws instead of returning an empty list, so at least one id remains
            // here; the null name and code passed to it are only working variables inside it,
            // since Java passes references by value.
            arr_filteredCerts = (String[]) list_pkdDsCertificateIDs.toArray(new String[list_pkdDsCertificateIDs.size()]);

            // Only the filtered ids reach the form, so the snapshot and the publish request name
            // just the publishable certificates.
            m_objManageCertForm.setDsCerts(arr_filteredCerts);

            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageCertForm, null);

            int result = this.processUpdate("ADSS.Module.NPKD_SERVICE",
                    "ADSS.SubModule.NPKD_SERVICE.MANAGE_CERT", "PUBLISH_DS_TO_ICAO",
                    m_objManageCertForm, (String) sess_httpSession.getAttribute("user"), new Date(),
                    m_strBeforeStateXML, request);
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "PENDING_MESSAGE",
                        "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
                        "adss.console.npkd.pkd.dsCertificate.publish.success");
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                        "global.error.message");
            }
        } catch (RuntimeException ex) {
            // The helper's RuntimeExceptions, such as an unconfigured home country or nothing
            // publishable, end up here and show message 37023.
            m_objLogManager.logException(ex.getMessage(), ex);
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
                    "37023");
            return "Page2";
        } finally {

            return "Page2";

        }

    }

    //Utilities related Functions
    private Map<String, List<String>> checkCscaCertificatesConformantForICAO(List< X509Certificate> list_X509Certificate, String[] files,
            boolean isFirstTimeImport) throws Exception {

        // Checks every certificate from a CSCA ZIP. It records a report per file name, builds a
        // display VO and an insert form for each certificate that is not a duplicate, and stores
        // the VOs on the form and in the session and the forms under listCscaImportedCerts. files
        // must list the names in the same order as the certificates.
        Map<String, List<String>> map_certificatesReports = new HashMap<>();
        X509Certificate obj_x509Certificate = null;
        HttpSession sess_httpSession = request.getSession(false);
        List list_cscaCertificateNonConformities = new ArrayList();
        List<CertificateVO> list_certificates = new ArrayList();

        List<ASC_ManageCertForm> list_form = new ArrayList<>();

        boolean b_isIcaoConformant = true;
        boolean b_isLinkCertificate = false;
        boolean b_isTrusted = false;
        boolean b_duplicateCertificate = false;
        String str_country = null;
        int i = 0;
        // i advances once per certificate in both branches, so it equals j and files[i] names the
        // current certificate.
        for (int j = 0; j < list_X509Certificate.size(); j++) {
            obj_x509Certificate = list_X509Certificate.get(j);

            // A certificate is a duplicate if an earlier one has the same serial number
            for (int k = 0; k < list_X509Certificate.size(); k++) {
                if (k == j) {
                    b_duplicateCertificate = false;
                    break;
                }
                // Example: serials 5, 7, 5 give no duplicate at j=0 and j=1, while j=2 matches
                // index 0 and is reported as a duplicate.
                if (obj_x509Certificate.getSerialNumber().equals(list_X509Certificate.get(k).getSerialNumber())) {
                    b_duplicateCertificate = true;
                    break;
                }
            }

            // A duplicate gets a one-item report holding DUPLICATE_CERTIFICATE and no VO or form,
            // which is why the caller's index has to skip it.
            if (b_duplicateCertificate) {
                list_cscaCertificateNonConformities = new ArrayList<>();
                list_cscaCertificateNonConformities.add(ASC_PkdCertificateErrorEnum.DUPLICATE_CERTIFICATE);
                map_certificatesReports.put(files[i], list_cscaCertificateNonConformities);
                i++;

            } else {
                // Equal issuer and subject DN text marks a self-issued CSCA, checked with
                // validateCertificateCSCA; any other certificate is treated as a link certificate
                // and checked with the link rules.
                if (obj_x509Certificate.getIssuerDN().toString().equals(obj_x509Certificate.getSubjectDN().toString())) {
                    list_cscaCertificateNonConformities
                            = ASC_PkdCertificateValidator.validateCertificateCSCA(obj_x509Certificate, isFirstTimeImport);
                    b_isLinkCertificate = false;
                } else {
                    list_cscaCertificateNonConformities
                            = ASC_PkdCertificateValidator.validateLinkCertificateCSCA(obj_x509Certificate, isFirstTimeImport);
                    b_isLinkCertificate = true;
                }
                //getting conformance status
                b_isIcaoConformant = ASC_Util.isNullorEmpty(list_cscaCertificateNonConformities);

                // Trusted when the issues contain CERTIFICATE_ISSUER_PRESENT, or contain neither
                // CERTIFICATE_ISSUER_NOT_DECODED nor CERTIFICATE_ISSUER_NOT_TRUSTED. So an empty
                // list is trusted, a list holding only CERTIFICATE_ISSUER_NOT_TRUSTED is not, and
                // adding CERTIFICATE_ISSUER_PRESENT to that list makes it trusted.
                b_isTrusted = (list_cscaCertificateNonConformities.contains(ASC_PkdCertificateErrorEnum.CERTIFICATE_ISSUER_PRESENT))
                        || (!list_cscaCertificateNonConformities.contains(ASC_PkdCertificateErrorEnum.CERTIFICATE_ISSUER_NOT_DECODED)
                        && !list_cscaCertificateNonConformities.contains(ASC_PkdCertificateErrorEnum.CERTIFICATE_ISSUER_NOT_TRUSTED));

                //country, its getting from Subject's C field.
                //Get the Names of Countries
                List<ASC_CountryLabelValueBean> list_countries = getCountriesList();

                if (obj_x509Certificate.getSubjectDN() != null) {

                    Name subjectDn = (Name) obj_x509Certificate.getSubjectDN();
                    for (RDN a_objRDN : subjectDn.getRDNs()) {
                        // Each RDN's text is split on "=", so C=DE gives the code DE, which is
                        // matched against the country values to pick a label; the first C RDN ends
                        // the scan.
                        String[] str_value = a_objRDN.toString().split("=");
                        if (str_value[0].equals("C")) {
                            for (ASC_CountryLabelValueBean country : list_countries) {
                                if (country.getValue().equals(str_value[1])) {
                                    str_country = country.getLabel();
                                    break;
                                }
                            }
                            break;

                        }
                    }
                } else {
                    str_country = "-";
                }

                //setting values from chosen certificate.
                CertificateVO obj_CertificateVoCSCA = new CertificateVO();
                // The VO keeps the DER encoding through ASC_Util.encode, the SHA256 fingerprint
                // encoded the same way, and the serial in hexadecimal; for example serial 255
                // becomes ff.
                obj_CertificateVoCSCA.setCertificate(ASC_Util.encode(obj_x509Certificate.getEncoded()));
                obj_CertificateVoCSCA.setCertHash(ASC_Util.encode(obj_x509Certificate.getFingerprint("SHA256")));
                obj_CertificateVoCSCA.setSerialNumber(obj_x509Certificate.getSerialNumber().toString(16));
                obj_CertificateVoCSCA.setCountry(ASC_Util.isNullOrEmpty(str_country) ? "-" : str_country);
                obj_CertificateVoCSCA.setIcaoConformant(b_isIcaoConformant);
                obj_CertificateVoCSCA.setLinkCertificate(b_isLinkCertificate);
                obj_CertificateVoCSCA.setTrusted(b_isTrusted);
                obj_CertificateVoCSCA.setIssuerDN(obj_x509Certificate.getIssuerDN() == null ? ""
                        : obj_x509Certificate.getIssuerDN().toString());
                // New imports start with status ACTIVE and source MANUAL.
                obj_CertificateVoCSCA.setStatus("ACTIVE");
                //setting Subject DN
                obj_CertificateVoCSCA.setSubjectDN(obj_x509Certificate.getSubjectDN() == null ? ""
                        : obj_x509Certificate.getSubjectDN().toString());
                obj_CertificateVoCSCA.setSource("MANUAL");
                obj_CertificateVoCSCA.setValidFrom(obj_x509Certificate.getNotBefore());
                obj_CertificateVoCSCA.setValidTo(obj_x509Certificate.getNotAfter());
                //getting /setting Serial Number of Certificate
                obj_CertificateVoCSCA.setId(obj_x509Certificate.getSerialNumber() == null ? null
                        : obj_x509Certificate.getSerialNumber().toString(16));
                // The VO id set just above is the hexadecimal serial, the value the preview pages
                // post back as id and certSelId.
                list_certificates.add(obj_CertificateVoCSCA);
                map_certificatesReports.put(files[i], list_cscaCertificateNonConformities);
                // Resetting to null detaches the stored report from the variable used by the next
                // iteration.
                list_cscaCertificateNonConformities = null;
                i++;

                //Storing certificates to insert in database
                ASC_ManageCertForm obj_form = new ASC_ManageCertForm();
                obj_form.setCscaCertificate(ASC_Util.encode(obj_x509Certificate.getEncoded()));
                obj_form.setCertHash(ASC_Util.encode(obj_x509Certificate.getFingerprint("SHA256")));
                obj_form.setSerialNumber(obj_x509Certificate.getSerialNumber().toString(16));
                obj_form.setCountry(ASC_Util.isNullOrEmpty(str_country) ? "-" : str_country);
                obj_form.setIcaoConformant(b_isIcaoConformant);
                obj_form.setIslinkCertificate(b_isLinkCertificate);
                obj_form.setTrusted(b_isTrusted);
                obj_form.setIssuerDN((obj_x509Certificate.getIssuerDN() == null) ? "" : obj_x509Certificate.getIssuerDN().toString());
                obj_form.setStatus("ACTIVE");
                obj_form.setSubjectDN((obj_x509Certificate.getSubjectDN() == null) ? "" : obj_x509Certificate.getSubjectDN().toString());
                obj_form.setSource("MANUAL");
                obj_form.setValidFrom(obj_x509Certificate.getNotBefore());
                obj_form.setValidTo(obj_x509Certificate.getNotAfter());
                //getting /setting Serial Number of Certificate
                obj_form.setCscaId(obj_x509Certificate.getSerialNumber() == null ? null : obj_x509Certificate.getSerialNumber().toString(16));
                list_form.add(obj_form);

            }
        }
        // list_certificates is a separate session key from listCertificates, which the preview
        // methods set from the form list after this returns.
        m_objManageCertForm.setList_certificates(list_certificates);
        sess_httpSession.setAttribute("list_certificates", m_objManageCertForm.getList_certificates());
        sess_httpSession.setAttribute("listCscaImportedCerts", list_form);
        return map_certificatesReports;
    }

    private Map<String, List<String>> checkCscaCertificateConformantForICAO(X509Certificate a_objX509Certificate, String str_fileName,
            boolean isFirstTimeImport) throws CertificateEncodingException, NoSuchAlgorithmException {
        // Checks one CSCA certificate for the issues views and stores its VO on the form through
        // setSelectedCertificateVO. The report is keyed by the given name, which callers fill with
        // the certificate id; self-issued certificates use the CSCA rules and others the link
        // rules, as in the list check.
        Map<String, List<String>> map_certificatesReports = new HashMap<>();
        String str_country = null;
        boolean b_isIcaoConformant = true;
        List list_cscaCertificateNonConformities = null;
        if (a_objX509Certificate.getIssuerDN().toString().equals(a_objX509Certificate.getSubjectDN().toString())) {
            list_cscaCertificateNonConformities
                    = ASC_PkdCertificateValidator.validateCertificateCSCA(a_objX509Certificate, isFirstTimeImport);
        } else {
            list_cscaCertificateNonConformities
                    = ASC_PkdCertificateValidator.validateLinkCertificateCSCA(a_objX509Certificate, isFirstTimeImport);
        }
        //getting conformance status
        b_isIcaoConformant = ASC_Util.isNullorEmpty(list_cscaCertificateNonConformities);

        //country, its getting from Subject's C field.
        if (a_objX509Certificate.getSubjectDN() != null) {
            List<ASC_CountryLabelValueBean> list_countries = getCountriesList();

            Name subjectDn = (Name) a_objX509Certificate.getSubjectDN();
            for (RDN a_objRDN : subjectDn.getRDNs()) {
                String[] str_value = a_objRDN.toString().split("=");
                if (str_value[0].equals("C")) {
                    for (ASC_CountryLabelValueBean country : list_countries) {
                        if (country.getValue().equals(str_value[1])) {
                            str_country = country.getLabel();
                            break;
                        }
                    }
                    break;

                }
            }
        } else {
            str_country = "-";
            // Without a subject DN the country is "-" and the certificate is marked non-conformant
            // even if the validator found nothing.
            b_isIcaoConformant = false;
        }
        //trustedStatus
        boolean isTrusted = !list_cscaCertificateNonConformities.contains(ASC_PkdCertificateErrorEnum.CERTIFICATE_ISSUER_NOT_TRUSTED)
                && !list_cscaCertificateNonConformities.contains(ASC_PkdCertificateErrorEnum.CERTIFICATE_ISSUER_NOT_TRUSTED.getValue());

        //setting values from chosen certificate.
        CertificateVO obj_CertificateCsca = new CertificateVO();
        // The trust flag computed just above tests for both the CERTIFICATE_ISSUER_NOT_TRUSTED
        // constant and its getValue text, so a list holding either form marks the certificate
        // untrusted.
        obj_CertificateCsca.setCertificate(ASC_Util.encode(a_objX509Certificate.getEncoded()));
        obj_CertificateCsca.setCertHash(ASC_Util.encode(a_objX509Certificate.getFingerprint("SHA256")));
        obj_CertificateCsca.setSerialNumber(a_objX509Certificate.getSerialNumber().toString(16));
        obj_CertificateCsca.setIcaoConformant(b_isIcaoConformant);
        obj_CertificateCsca.setCountry(str_country);
        obj_CertificateCsca.setLinkCertificate(false);
        obj_CertificateCsca.setTrusted(isTrusted);
        obj_CertificateCsca.setIssuerDN(a_objX509Certificate.getIssuerDN() == null ? "" : a_objX509Certificate.getIssuerDN().toString());
        obj_CertificateCsca.setStatus("ACTIVE");
        obj_CertificateCsca.setSubjectDN(a_objX509Certificate.getSubjectDN() == null ? ""
                : a_objX509Certificate.getSubjectDN().toString());
        obj_CertificateCsca.setSource("MANUAL");
        obj_CertificateCsca.setValidFrom(a_objX509Certificate.getNotBefore());
        obj_CertificateCsca.setValidTo(a_objX509Certificate.getNotAfter());
        //getting /setting Serial Number of Certificate
        obj_CertificateCsca.setId(a_objX509Certificate.getSerialNumber() == null ? null : a_objX509Certificate.getSerialNumber().toString(16));
        map_certificatesReports.put(str_fileName, list_cscaCertificateNonConformities);
        m_objManageCertForm.setSelectedCertificateVO(obj_CertificateCsca);
        return map_certificatesReports;
    }

    private Map<String, List<String>> checkDsCertificatesConformantForICAO(List< X509Certificate> list_X509Certificate, String[] files,
            boolean isFirstTimeImport) throws Exception {
        // DS version of the list check. Duplicates are found and reported as in the CSCA check,
        // every other certificate goes through validateCertificateDS, and the VOs and insert forms
        // are stored on the form, in list_certificates and under listDsImportedCerts.
        HttpSession sess_httpSession = request.getSession(false);
        Map<String, List<String>> map_certificatesReports = new HashMap<>();
        X509Certificate obj_x509Certificate = null;
        List list_dsCertificateNonConformities = new ArrayList();
        List<CertificateVO> list_certificates = new ArrayList();
        List<ASC_ManageCertForm> list_form = new ArrayList<>();

        String str_country = null;
        boolean b_isIcaoConformant = true;
        boolean b_duplicateCertificate = false;
        int i = 0;
        for (int j = 0; j < list_X509Certificate.size(); j++) {
            obj_x509Certificate = list_X509Certificate.get(j);

            // A certificate is a duplicate if an earlier one has the same serial number
            for (int k = 0; k < list_X509Certificate.size(); k++) {
                if (k == j) {
                    b_duplicateCertificate = false;
                    break;
                }
                if (obj_x509Certificate.getSerialNumber().equals(list_X509Certificate.get(k).getSerialNumber())) {
                    b_duplicateCertificate = true;
                    break;
                }
            }

            if (b_duplicateCertificate) {
                list_dsCertificateNonConformities = new ArrayList<>();
                list_dsCertificateNonConformities.add(ASC_PkdCertificateErrorEnum.DUPLICATE_CERTIFICATE);
                map_certificatesReports.put(files[i], list_dsCertificateNonConformities);
                i++;

            } else {
                list_dsCertificateNonConformities
                        = ASC_PkdCertificateValidator.validateCertificateDS(obj_x509Certificate, isFirstTimeImport);
                //getting conformance status
                b_isIcaoConformant = ASC_Util.isNullorEmpty(list_dsCertificateNonConformities);

                //country, its getting from Subject's C field.
                //Get the Names of Countries
                List<ASC_CountryLabelValueBean> list_countries = getCountriesList();

                if (obj_x509Certificate.getSubjectDN() != null) {

                    Name subjectDn = (Name) obj_x509Certificate.getSubjectDN();
                    // RDNs met before the C RDN set the country to "-"; the first C RDN ends the
                    // scan and replaces it with the matching label when its code is in the country
                    // list.
                    for (RDN a_objRDN : subjectDn.getRDNs()) {
                        String[] str_value = a_objRDN.toString().split("=");
                        if (str_value[0].equals("C")) {
                            for (ASC_CountryLabelValueBean country : list_countries) {
                                if (country.getValue().equals(str_value[1])) {
                                    str_country = country.getLabel();
                                    break;
                                }
                            }
                            break;
                        } else {
                            str_country = "-";
                        }
                    }
                } else {
                    str_country = "-";
                }

                //setting values from chosen certificate.
                CertificateVO obj_CertificateVoDS = new CertificateVO();
                //getting /setting Serial Number of Certificate
                obj_CertificateVoDS.setId(obj_x509Certificate.getSerialNumber().toString(16));
                obj_CertificateVoDS.setCertificate(ASC_Util.encode(obj_x509Certificate.getEncoded()));
                obj_CertificateVoDS.setCertHash(ASC_Util.encode(obj_x509Certificate.getFingerprint("SHA256")));
                obj_CertificateVoDS.setSerialNumber(obj_x509Certificate.getSerialNumber().toString(16));
                obj_CertificateVoDS.setIcaoConformant(b_isIcaoConformant);
                obj_CertificateVoDS.setCountry(str_country);
                obj_CertificateVoDS.setLinkCertificate(false);
                // Trusted here means only that CERTIFICATE_ISSUER_NOT_TRUSTED is absent; the CSCA
                // check also looks at the not-decoded and present markers.
                obj_CertificateVoDS
                        .setTrusted(!(list_dsCertificateNonConformities.contains(ASC_PkdCertificateErrorEnum.CERTIFICATE_ISSUER_NOT_TRUSTED)));
                obj_CertificateVoDS.setIssuerDN(obj_x509Certificate.getIssuerDN() == null ? "" : obj_x509Certificate.getIssuerDN().toString());
                obj_CertificateVoDS.setStatus("ACTIVE");
                //setting Subject DN
                obj_CertificateVoDS.setSubjectDN(obj_x509Certificate.getSubjectDN() == null ? ""
                        : obj_x509Certificate.getSubjectDN().toString());
                obj_CertificateVoDS.setSource("MANUAL");
                obj_CertificateVoDS.setValidFrom(obj_x509Certificate.getNotBefore());
                obj_CertificateVoDS.setValidTo(obj_x509Certificate.getNotAfter());
                list_certificates.add(obj_CertificateVoDS);

                //Storing certificates to insert in database
                ASC_ManageCertForm obj_form = new ASC_ManageCertForm();
                obj_form.setDsId(obj_x509Certificate.getSerialNumber().toString(16));
                // The DS certificate's encoding goes in the form's cscaCertificate field and the
                // hexadecimal serial in dsId, which saveImportDsCertificate matches against
                // certSelId.
                obj_form.setCscaCertificate(ASC_Util.encode(obj_x509Certificate.getEncoded()));
                obj_form.setCertHash(ASC_Util.encode(obj_x509Certificate.getFingerprint("SHA256")));
                obj_form.setSerialNumber(obj_x509Certificate.getSerialNumber().toString(16));
                obj_form.setIcaoConformant(b_isIcaoConformant);
                obj_form.setCountry(str_country);
                obj_form.setIslinkCertificate(false);
                obj_form.setTrusted(!list_dsCertificateNonConformities.contains(ASC_PkdCertificateErrorEnum.CERTIFICATE_ISSUER_NOT_TRUSTED));
                obj_form.setIssuerDN((obj_x509Certificate.getIssuerDN() == null) ? "" : obj_x509Certificate.getIssuerDN().toString());
                obj_form.setStatus("ACTIVE");
                obj_form.setSubjectDN((obj_x509Certificate.getSubjectDN() == null) ? "" : obj_x509Certificate.getSubjectDN().toString());
                obj_form.setSource("MANUAL");
                obj_form.setValidFrom(obj_x509Certificate.getNotBefore());
                obj_form.setValidTo(obj_x509Certificate.getNotAfter());
                list_form.add(obj_form);

                // The report is stored under the current file name after the VO and form are
                // built, so files[i] and the certificate stay paired.
                map_certificatesReports.put(files[i], list_dsCertificateNonConformities);
                list_dsCertificateNonConformities = null;
                i++;
            }
        }
        m_objManageCertForm.setList_certificates(list_certificates);
        sess_httpSession.setAttribute("list_certificates", m_objManageCertForm.getList_certificates());
        sess_httpSession.setAttribute("listDsImportedCerts", list_form);
        return map_certificatesReports;
    }

    private Map<String, List<String>> checkDsCertificateConformantForICAO(X509Certificate a_objX509Certificate, String str_fileName,
            boolean isFirstTimeImport) throws Exception {
        // Checks one DS certificate for the issues views, keys the report by the given name and
        // stores the VO through setSelectedCertificateVO; country and trust follow the rules of
        // the DS list check.
        Map<String, List<String>> map_certificatesReports = new HashMap<>();
        String str_country = null;
        boolean b_isIcaoConformant = true;
        List list_dsCertificateNonConformities = null;
        list_dsCertificateNonConformities = ASC_PkdCertificateValidator.validateCertificateDS(a_objX509Certificate, isFirstTimeImport);

        //getting conformance status
        b_isIcaoConformant = ASC_Util.isNullorEmpty(list_dsCertificateNonConformities);

        //country, its getting from Subject's C field.
        //Get the Names of Countries
        List<ASC_CountryLabelValueBean> list_countries = getCountriesList();

        if (a_objX509Certificate.getSubjectDN() != null) {
            Name subjectDn = (Name) a_objX509Certificate.getSubjectDN();
            for (RDN a_objRDN : subjectDn.getRDNs()) {
                String[] str_value = a_objRDN.toString().split("=");
                if (str_value[0].equals("C")) {
                    for (ASC_CountryLabelValueBean country : list_countries) {
                        if (country.getValue().equals(str_value[1])) {
                            str_country = country.getLabel();
                            break;
                        }
                    }
                    break;
                } else {
                    str_country = "-";
                }
            }
        } else {
            str_country = "-";
        }

        boolean isTrusted = !(list_dsCertificateNonConformities.contains(ASC_PkdCertificateErrorEnum.CERTIFICATE_ISSUER_NOT_TRUSTED));

        //setting values from chosen certificate.
        CertificateVO obj_CertificateDS = new CertificateVO();
        obj_CertificateDS.setId(a_objX509Certificate.getSerialNumber().toString(16));

        obj_CertificateDS.setCertificate(ASC_Util.encode(a_objX509Certificate.getEncoded()));
        obj_CertificateDS.setCertHash(ASC_Util.encode(a_objX509Certificate.getFingerprint("SHA256")));
        obj_CertificateDS.setSerialNumber(a_objX509Certificate.getSerialNumber().toString(16));
        obj_CertificateDS.setIcaoConformant(b_isIcaoConformant);
        obj_CertificateDS.setCountry(str_country);
        obj_CertificateDS.setLinkCertificate(false);
        obj_CertificateDS.setTrusted(isTrusted);
        obj_CertificateDS.setIssuerDN(a_objX509Certificate.getIssuerDN() == null ? "" : a_objX509Certificate.getIssuerDN().toString());
        obj_CertificateDS.setStatus("ACTIVE");
        //setting Subject DN
        obj_CertificateDS.setSubjectDN(a_objX509Certificate.getSubjectDN() == null ? ""
                : a_objX509Certificate.getSubjectDN().toString());
        // This VO is marked with source IMPORT, while the ZIP preview check marks new DS
        // certificates MANUAL.
        obj_CertificateDS.setSource("IMPORT");
        obj_CertificateDS.setValidFrom(a_objX509Certificate.getNotBefore());
        obj_CertificateDS.setValidTo(a_objX509Certificate.getNotAfter());

        map_certificatesReports.put(str_fileName, list_dsCertificateNonConformities);
        m_objManageCertForm.setSelectedCertificateVO(obj_CertificateDS);

        return map_certificatesReports;
    }

    /**
     * Turns an issue list into display text. Each element is cast to ASC_PkdCertificateErrorEnum
     * and its value formatted with capitalizeFully, using underscore as the word break, before
     * underscores become spaces. Values such as KEY_USAGE_MISSING and BAD_DATE would give "Key
     * Usage Missing, Bad Date" once the trailing ", " is cut. A null or empty list gives "".
     */
    private String getNonConformitiesString(List list_nonConformities) {
        if (!ASC_Util.isNullorEmpty(list_nonConformities)) {
            List<String> list_strNonConformities = new ArrayList<>();
            list_nonConformities.stream().forEach(errorEnum -> {
                ASC_PkdCertificateErrorEnum certificateErrorEnum = (ASC_PkdCertificateErrorEnum) errorEnum;
                list_strNonConformities.add(certificateErrorEnum.getValue());
            });
            String str_nonConformities = "";
            str_nonConformities = list_strNonConformities.stream()
                    .map(nonConformity -> WordUtils.capitalizeFully(nonConformity, new char[]{'_'})
                    .replaceAll("_", " ") + ", ")
                    .reduce(str_nonConformities, String::concat);
            str_nonConformities = str_nonConformities.substring(0, str_nonConformities.length() - 2);
            return str_nonConformities;
        }
        return "";
    }

    /**
     * Filters the DS certificate IDs down to those publishable for the configured home country.
     *
     * @param a_strArrDsCertIDs selected DS certificate IDs
     * @param a_strHomeCountry home country name
     * @param a_strHomeCountryCode home country code
     *
     * @return Filtered DS Cert IDs
     *
     */
    private List getFilteredHomeCountryCertificates(String[] a_strArrDsCertIDs, String a_strHomeCountry, String a_strHomeCountryCode) throws Exception {
        // Resolves the home country and narrows the ids to those the DAO reports as publishable
        // for it. The NPKD_HOME_COUNTRY setting holds a country code, which is turned into its
        // label, and the label is what the DAO query receives. A RuntimeException is thrown when
        // the setting is missing or empty, when the code has no label, or when no id is left.
        List list_pkdDsCertificateIDs;

        try (ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO()) {

            NpkdServiceSetting obj_homeCountry = (NpkdServiceSetting) obj_consoleDAO.getRecordForId(NpkdServiceSetting.class,
                    ASC_NpkdServiceSettingsEnum.NPKD_HOME_COUNTRY.name());

            if (obj_homeCountry != null && !ASC_Util.isNullOrEmpty(obj_homeCountry.getParameterValue())) {
                //Home country configured is in Code format
                a_strHomeCountryCode = obj_homeCountry.getParameterValue();
            } else {
                throw new RuntimeException("NPKD home country is not configured");
            }

            // Get the Names of Countries
            List<ASC_CountryLabelValueBean> list_countries = getCountriesList();

            for (ASC_CountryLabelValueBean country : list_countries) {
                if (country.getValue().equals(a_strHomeCountryCode)) {
                    a_strHomeCountry = country.getLabel();
                    break;
                }
            }
            if (ASC_Util.isNullOrEmpty(a_strHomeCountry)) {
                throw new RuntimeException("Invalid NPKD home country is configured");
            }

            list_pkdDsCertificateIDs
                    = obj_consoleDAO.getPublishablePkdDsCertificateIDs(a_strArrDsCertIDs, a_strHomeCountry);
            if (ASC_Util.isNullorEmpty(list_pkdDsCertificateIDs)) {
                throw new RuntimeException("All certificate are either already published or belongs to different home country.");
            } else {
                // Logs how many ids survived, for example "2 of 5 certificates are being
                // published" when three of five selected ids are filtered out.
                m_objLogManager.logInfo(list_pkdDsCertificateIDs.size() + " of " + a_strArrDsCertIDs.length + " certificates are being published.");
            }

        }
        // returning list that belongs to current country only
        return list_pkdDsCertificateIDs;

    }

    /**
     * Linear lookup of a code in the country list, returning its label, or N/A when the code is
     * absent; the list is fetched again on each call.
     */
    private String getCountryNameFromCode(String a_strCountryCode) {
        String str_countryName = "N/A";
        List<ASC_CountryLabelValueBean> list_countries = getCountriesList();

        for (ASC_CountryLabelValueBean country : list_countries) {
            if (country.getValue().equals(a_strCountryCode)) {
                str_countryName = country.getLabel();
                break;
            }
        }

        return str_countryName;
    }

}
