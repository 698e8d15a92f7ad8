/*
 * Struts action behind the console's CRL management screens: it lists and searches stored CRLs,
 * previews CRLs from an uploaded zip, saves chosen previews, and publishes, deletes, exports or
 * shows details of stored ones. Request values reach the methods through the shared form model
 * m_objManageCRLForm, which each method also fills for the view. Data moves between requests
 * through session attributes: initSearch stores "list_countries", importCRL stores the preview
 * list "preImportCrls" that saveCRLs and viewErrorDetail read later, and export leaves "file" and
 * "fileName" for the export result. Every change to stored data (insert, publish, delete) goes
 * through the inherited processUpdate, whose result code chooses a pending, success or error
 * message, and each of these methods ends by calling list() to redraw the grid.
 */
package com.dalvovia.adss.console.npkd.crl;

import com.dalvovia.adss.common.enums.npkd.CRLErrorEnum;
import com.dalvovia.adss.common.enums.npkd.SourceEnum;
import com.dalvovia.adss.common.enums.npkd.StatusEnum;
import com.dalvovia.adss.common.npkd.ASC_PKDCRLValidataor;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CountryLabelValueBean;
import com.dalvovia.adss.console.npkd.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.PkdCrl;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.x509.X509CRL;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.servlet.http.HttpSession;

import org.apache.commons.io.IOUtils;
import org.hibernate.Criteria;

public class ASC_ManageCRLAction extends ASC_CommonAction implements ValidationErrorAware {

    /**
     * One logger for the class; every method logs its caught exceptions here and does not rethrow
     * them.
     */
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageCRLAction.class);

    /**
     * Created fresh in the constructor and returned by getModel, so one action instance reads and
     * writes a single form for the whole request.
     */
    private ASC_ManageCRLForm m_objManageCRLForm;
    /**
     * Result name returned by actionErrorOccurred when validation fails; it starts as "input", and
     * validate changes it to "initImport" only when importCRL fails validation.
     */
    private String m_errorResult = "input";

    //CRL Error Predicates
    Predicate<CRLErrorEnum> crlAlreadyExist = e -> e.getValue().equals(CRLErrorEnum.CRL_ALREADY_EXIST.getValue());
    /**
     * Each of these five predicates, crlAlreadyExist included, matches one CRLErrorEnum by
     * comparing getValue strings; importCRL ORs all five to pick the fatal errors, which mark a
     * preview as invalid rather than just not importable.
     */
    Predicate<CRLErrorEnum> countryCodeNotExist = e -> e.getValue().equals(CRLErrorEnum.COUNTRY_CODE_NOT_PRESENT.getValue());
    Predicate<CRLErrorEnum> issuerNotTrusted = e -> e.getValue().equals(CRLErrorEnum.CRL_ISSUER_NOT_TRUSTED.getValue());
    Predicate<CRLErrorEnum> crlNumberNotExist = e -> e.getValue().equals(CRLErrorEnum.CRL_NUMBER_NOT_PRESENT.getValue());
    Predicate<CRLErrorEnum> signatureNotVerified = e -> e.getValue().equals(CRLErrorEnum.CRL_SIGNATURE_NOT_VERIFIED.getValue());

    public ASC_ManageCRLAction() {
        m_objManageCRLForm = new ASC_ManageCRLForm();
    }

    @Override
    public ASC_ManageCRLForm getModel() {
        return m_objManageCRLForm;
    }

    @Override
    public String actionErrorOccurred(String currentResultName) {
        return m_errorResult;
    }

    @Override
    public void validate() {
        try {
            // The "method" request parameter names the action method being called; it is read
            // before form validation so the error route can be picked afterwards.
            String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();

            this.m_objManageCRLForm.validate(this, request.getSession(false));

            if (this.hasErrors()) {
                // Only importCRL gets its own error route; the form's method is also set to
                // initImport so the page shown next is the import page, and every other method
                // keeps "input".
                switch (actionMethod) {
                    case "importCRL":
                        m_objManageCRLForm.setMethod("initImport");
                        this.m_errorResult = "initImport";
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
     * Copies the sort column and order from the request when they are present; when absent the
     * form keeps its earlier values, so paging through results keeps the last sort.
     */
    public String list() throws Exception {
        if (this.request.getParameter("sortColumn") != null) {
            m_objManageCRLForm.setSortedColumn(this.request.getParameter("sortColumn"));
        }
        if (this.request.getParameter("sortOrder") != null) {
            m_objManageCRLForm.setSortedOrder(this.request.getParameter("sortOrder"));
        }
        return search();
    }

    public String initSearch() throws Exception {
        // Clears all earlier search filters, then caches the country list in the session under
        // "list_countries", replacing any list from an earlier visit. getSession(false) expects a
        // session to exist already.
        m_objManageCRLForm.reset();
        HttpSession obj_session = this.request.getSession(false);
        List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
        if (obj_session.getAttribute("list_countries") != null) {
            obj_session.removeAttribute("list_countries");
        }
        obj_session.setAttribute("list_countries", list_countries);
        return "search";
    }

    @SuppressWarnings("unchecked")
    public String search() throws Exception {

        m_objLogManager.logDebug("'search()'");
        try {

            // Removed first so a search with no hits leaves no "crls" attribute from an earlier
            // search for the view to show.
            this.request.removeAttribute("crls");

            try (ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO()) {
                // The DAO builds the search criteria from the form's filters, and
                // processPagingTraverse applies the form's paging state to the same criteria
                // before any records are fetched.
                Criteria obj_criteria = obj_consoleDAO.getCrlSearchCriteria(m_objManageCRLForm);
                processPagingTraverse(m_objManageCRLForm, obj_criteria);

                List<PkdCrl> list_records = getRecordsList(m_objManageCRLForm, obj_criteria);
                if (list_records != null && list_records.size() > 0) {
                    // HMACs are checked on the raw entity records before their country codes are
                    // replaced below.
                    verifyHmacForGrid(list_records);

                    List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
                    String str_country = "-";
                    // Replaces each record's country code with its label from the country list,
                    // resetting to "-" for every record; for example a code with a matching entry
                    // takes that entry's label, and a code with no entry becomes "-".
                    for (int i = 0; i < list_records.size(); i++) {
                        str_country = "-";
                        String str_countryCode = list_records.get(i).getCountry();
                        for (ASC_CountryLabelValueBean country : list_countries) {
                            if (country.getValue().equals(str_countryCode)) {
                                str_country = country.getLabel();
                                break;
                            }
                        }
                        list_records.get(i).setCountry(str_country);
                    }
                    // Turns the entities into form beans that also carry the errors found by
                    // revalidating each stored CRL; the grid reads these beans.
                    list_records = fillActionFromObject(list_records);
                    request.setAttribute("crls", list_records);
                }
            }
        } catch (Exception e) {
            // The exception is rethrown unchanged, so callers see the DAO's own failure.
            throw (e);
        }
        return "list";
    }

    public String initImport() throws Exception {
        // Clears fields left over from an earlier use of the form before the upload page is shown.
        m_objManageCRLForm.reset();

        return "initImport";
    }

    public String backToImportCRL() throws Exception {
        // Returns to the preview page without touching the session, so the "preImportCrls" list
        // from the last upload is shown again.
        return "importCRLs";
    }

    /**
     * Reads the uploaded zip, turns each entry into a preview form with its validation errors and
     * flags, drops entries whose hash repeats one already seen, and stores the previews in the
     * session for saveCRLs. Nothing is written to the database here.
     */
    public String importCRL() throws Exception {
        m_objLogManager.logDebug("'importCRL()'");

        // Holds one preview per distinct CRL hash, in zip entry order.
        List<ASC_ManageCRLForm> list_CRLFiles = new ArrayList<>();
        HttpSession sess_httpSession = this.request.getSession(false);
        // If the upload cannot be opened as a zip, the outer catch logs it, sets error message
        // 37019 and returns the preview page without replacing "preImportCrls".
        try (ZipFile obj_zipFile = new ZipFile(m_objManageCRLForm.getImportCRLsFile())) {
            //extract the file from zip
            Enumeration<? extends ZipEntry> obj_zipEntry = obj_zipFile.entries();

            if (obj_zipFile.size() < 0) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "37020");
                return list();
            }

            //get each CRL file detail in the object
            while (obj_zipEntry.hasMoreElements()) {
                //handle any exception for this entry
                try {
                    // Each entry is handled in its own try, so a bad entry only logs, adds warning
                    // 37021 and is skipped, while the remaining entries are still read.
                    ASC_ManageCRLForm obj_manageCRLForm = new ASC_ManageCRLForm();
                    ZipEntry entry = obj_zipEntry.nextElement();
                    InputStream is_stream = obj_zipFile.getInputStream(entry);

                    //convert into x509CRL object
                    byte[] bytes_crl = IOUtils.toByteArray(is_stream);
                    // Entries that are not valid encoded CRLs fail here and are skipped through
                    // the per-entry catch.
                    X509CRL obj_x509Crl = new X509CRL(bytes_crl);

                    //validate CRL
                    List<CRLErrorEnum> list_crlErrors = ASC_PKDCRLValidataor.validateCRL(obj_x509Crl, true);

                    //Prepare CRL Object
                    obj_manageCRLForm.setCRLFileName(entry.getName());
                    // The preview keeps the entry name, CRL number, issuer, update dates and the
                    // encoded CRL; saveCRLs later matches selections by that entry name.
                    obj_manageCRLForm.setCrlNo(ASC_PKDCRLValidataor.getCRLNumber(obj_x509Crl));
                    obj_manageCRLForm.setIssuerDN(obj_x509Crl.getIssuerDN().toString());
                    obj_manageCRLForm.setThisUpdate(obj_x509Crl.getThisUpdate());
                    obj_manageCRLForm.setNextUpdate(obj_x509Crl.getNextUpdate());
                    obj_manageCRLForm.setCrl(ASC_Util.encodeCRL(obj_x509Crl));
                    // The hash is computed once and used both on the form and for the duplicate
                    // check below.
                    String str_crlHash = ASC_PKDCRLValidataor.getCRLHash(obj_x509Crl);
                    obj_manageCRLForm.setCRLHash(str_crlHash);
                    // The country list is fetched again for each entry; the CRL's country code
                    // becomes its label, or "-" when no entry matches.
                    List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
                    String str_country = "-";
                    String str_countryCode = ASC_PKDCRLValidataor.getCountryName(obj_x509Crl);
                    for (ASC_CountryLabelValueBean country : list_countries) {
                        if (country.getValue().equals(str_countryCode)) {
                            str_country = country.getLabel();
                            break;
                        }
                    }
                    obj_manageCRLForm.setCountry(str_country);
                    // CRLs brought in through this upload are always marked as manual source.
                    obj_manageCRLForm.setSource(SourceEnum.MANUAL.getValue());
                    // Status and ICAO conformance depend only on whether the validator returned
                    // any error, fatal or not.
                    if (list_crlErrors.isEmpty()) {
                        obj_manageCRLForm.setStatus(StatusEnum.VALID.getValue());
                        obj_manageCRLForm.setIcaoConformant(true);
                    } else {
                        obj_manageCRLForm.setStatus(StatusEnum.INVALID.getValue());
                        obj_manageCRLForm.setIcaoConformant(false);
                    }
                    // The error values are kept as strings so the preview page and viewErrorDetail
                    // can show them.
                    obj_manageCRLForm.setErrors(list_crlErrors.stream().map(CRLErrorEnum::getValue).toArray(String[]::new));

                    // Keeps only the errors matched by the five predicates; for example a list
                    // holding just CRL_ALREADY_EXIST gives one fatal error.
                    List<String> list_fatalError = list_crlErrors.stream()
                            .filter(crlAlreadyExist
                                    .or(countryCodeNotExist)
                                    .or(issuerNotTrusted)
                                    .or(crlNumberNotExist)
                                    .or(signatureNotVerified))
                            .map(CRLErrorEnum::getValue)
                            .collect(Collectors.toList());
                    //Set Flags on VIEW base on the Errors on CRL
                    if (!list_fatalError.isEmpty()) {
                        // Three cases: any fatal error makes the preview invalid and not
                        // importable; only non-fatal errors make it not importable but not
                        // invalid; no errors make it importable and leave invalid at the form's
                        // default. saveCRLs skips only invalid previews.
                        obj_manageCRLForm.setInvalid(true);
                        obj_manageCRLForm.setImportable(false);
                    } else if (!list_crlErrors.isEmpty()) {
                        obj_manageCRLForm.setImportable(false);
                        obj_manageCRLForm.setInvalid(false);
                    } else {
                        obj_manageCRLForm.setImportable(true);
                    }

                    //check that if there is duplicate CRL than not import it
                    if (!list_CRLFiles.stream().filter(crlForm -> crlForm.getCRLHash().equals(str_crlHash)).findFirst().isPresent()) {
                        list_CRLFiles.add(obj_manageCRLForm);
                    }

                } catch (Exception ex) {
                    m_objLogManager.logException(ex.getMessage(), ex);
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "37021");
                }
            }
            // Stored even when empty, replacing the previews from any earlier upload; saveCRLs and
            // viewErrorDetail both read this attribute.
            sess_httpSession.setAttribute("preImportCrls", list_CRLFiles);

        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "37019");
        }
        return "importCRLs";
    }

    @SuppressWarnings("unchecked")
    public String saveCRLs() throws Exception {
        //check for valid token or not else show error to user
        if (!isValidToken()) {
            return "notAuthorized";
        }

        HttpSession sess_httpSession = this.request.getSession(false);
        String fileNames = m_objManageCRLForm.getSelectedFiles();
        // Selected entry names arrive comma-separated and are matched exactly, so "a.crl,b.crl"
        // selects a.crl and b.crl, while "a.crl, b.crl" yields " b.crl", which matches no entry.
        String[] arr_fileName = fileNames.split(",");

        List<ASC_ManageCRLForm> list_CRLFiles = (List<ASC_ManageCRLForm>) sess_httpSession.getAttribute("preImportCrls");

        list_CRLFiles.stream().forEach(obj_manageCRLFrom -> {
            // Invalid previews are skipped even when selected; previews with only non-fatal errors
            // are still inserted when selected.
            if (!obj_manageCRLFrom.isInvalid() && Arrays.asList(arr_fileName).contains(obj_manageCRLFrom.getCRLFileName())) {
                try {
                    // Each CRL is its own INSERT under the NPKD manage-CRL submodule, attributed
                    // to the session's "user" and stamped with the current time.
                    int result = processUpdate("ADSS.Module.NPKD_SERVICE", "ADSS.SubModule.NPKD_SERVICE.MANAGE_CRL",
                            "INSERT", obj_manageCRLFrom, (String)sess_httpSession.getAttribute("user"), new Date(),
                            m_strBeforeStateXML, request);
                    // Pending means the change awaits dual-control approval; completed and failed
                    // set the success or 37019 error message.
                    if (result == OPERATION_PENDING) {
                        ASC_WebUtil.setActionMessage(sess_httpSession, "PENDING_MESSAGE", "dual.control.success");
                    } else if (result == OPERATION_COMPLETED) {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
                                "pkd.crl.insert.success");
                    } else if (result == OPERATION_FAILED) {
                        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "37019");
                    }
                } catch (Exception ex) {
                    // A failure on one CRL logs, sets 37019 and goes on with the next selected
                    // CRL.
                    m_objLogManager.logException(ex.getMessage(), ex);
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "37019");
                }
            }
        });
        // Redraws the grid through list(), which keeps the current sort and paging.
        return list();
    }

    /**
     * Publishes one stored CRL to ICAO through processUpdate, after a token check, and then
     * redraws the grid.
     */
    public String publishCRLToICAO() throws Exception {
        //check for valid token or not else show error to user
        if (!isValidToken()) {
            return "notAuthorized";
        }
        m_objLogManager.logInfo("PublishICAO Action Method Called");

        ASC_ConsoleDAO obj_consoleDAO = null;

        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            HttpSession sess_httpSession = this.request.getSession(false);
            // The id comes from the submitted form, and the stored values then overwrite the
            // form's fields so the update works on database values.
            PkdCrl obj_PkdCrl = obj_consoleDAO.loadCrl(m_objManageCRLForm.getId());

            //fill all parameters
            m_objManageCRLForm.setId(obj_PkdCrl.getId());
            m_objManageCRLForm.setCountry(obj_PkdCrl.getCountry());
            m_objManageCRLForm.setIssuerDN(obj_PkdCrl.getIssuerDN());
            m_objManageCRLForm.setSource(obj_PkdCrl.getSource());
            m_objManageCRLForm.setStatus(obj_PkdCrl.getStatus());
            m_objManageCRLForm.setIcaoUploadAddress(obj_PkdCrl.getIcaoUploadAddress());
            m_objManageCRLForm.setIcaoDownloadAddress(obj_PkdCrl.getIcaoDownloadAddress());
            m_objManageCRLForm.setThisUpdate(obj_PkdCrl.getThisUpdate());
            m_objManageCRLForm.setCrlNo(obj_PkdCrl.getCrlNo());
            m_objManageCRLForm.setNextUpdate(obj_PkdCrl.getNextUpdate());

            // The before-state snapshot is taken after the form is filled, so it records the
            // stored values that processUpdate receives.
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageCRLForm, null);
            int result = processUpdate("ADSS.Module.NPKD_SERVICE", "ADSS.SubModule.NPKD_SERVICE.MANAGE_CRL",
                    "PUBLISH_CRL_TO_ICAO", m_objManageCRLForm, (String)sess_httpSession.getAttribute("user"),
                    new Date(), m_strBeforeStateXML, request);
            // The three outcomes set pending, success or generic error messages; an exception also
            // gives the generic error message.
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(this.request.getSession(false), "PENDING_MESSAGE",
                        "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(this.request.getSession(false), "SUCCESS_MESSAGE",
                        "pkd.crl.published.success");
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE",
                        "global.error.message");
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE",
                    "global.error.message");
        } finally {
            // The DAO is cleared and closed in finally, so this also happens when loading or the
            // update throws.
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        return list();
    }

    /**
     * Fills the form with one stored CRL for the detail page, turning the country code into its
     * label; when no record is found the form keeps what it had. Exceptions are logged and the
     * detail page is still returned.
     */
    public String viewDetail() throws Exception {

        m_objLogManager.logDebug("'search()'");
        try {

            try (ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO()) {

                PkdCrl obj_pkdCrl = obj_consoleDAO.loadCrl(m_objManageCRLForm.getId());

                if (obj_pkdCrl != null) {
                    m_objManageCRLForm.setId(obj_pkdCrl.getId());
                    m_objManageCRLForm.setCrlNo(obj_pkdCrl.getCrlNo());
                    m_objManageCRLForm.setIssuerDN(obj_pkdCrl.getIssuerDN());
                    m_objManageCRLForm.setThisUpdate(obj_pkdCrl.getThisUpdate());
                    m_objManageCRLForm.setNextUpdate(obj_pkdCrl.getNextUpdate());
                    List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
                    String str_country = "-";
                    String str_countryCode = obj_pkdCrl.getCountry();
                    for (ASC_CountryLabelValueBean country : list_countries) {
                        if (country.getValue().equals(str_countryCode)) {
                            str_country = country.getLabel();
                            break;
                        }
                    }
                    m_objManageCRLForm.setCountry(str_country);
                    m_objManageCRLForm.setSource(obj_pkdCrl.getSource());
                    m_objManageCRLForm.setStatus(obj_pkdCrl.getStatus());
                    m_objManageCRLForm.setIcaoConformant(obj_pkdCrl.isIcaoConformant());
                    m_objManageCRLForm.setIcaoPkdVersion(obj_pkdCrl.getIcaoPkdVersion());
                    m_objManageCRLForm.setIcaoUploadAddress(obj_pkdCrl.getIcaoUploadAddress());
                    m_objManageCRLForm.setIcaoDownloadAddress(obj_pkdCrl.getIcaoDownloadAddress());
                    m_objManageCRLForm.setImportedAt(obj_pkdCrl.getImportedAt());
                    // Importer and publisher are set only when the linked user exists, and then
                    // only by last name.
                    if (obj_pkdCrl.getSystemUserByImportedBy() != null) {
                        m_objManageCRLForm.setImportedBy(obj_pkdCrl.getSystemUserByImportedBy().getLastName());
                    }
                    m_objManageCRLForm.setPublishedAt(obj_pkdCrl.getPublishedAt());
                    if (obj_pkdCrl.getSystemUserByPublishedBy() != null) {
                        m_objManageCRLForm.setPublishedBy(obj_pkdCrl.getSystemUserByPublishedBy().getLastName());
                    }
                    m_objManageCRLForm.setHmac(obj_pkdCrl.getHmac());
                }
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        return "viewDetail";
    }

    @SuppressWarnings("unchecked")
    public String viewErrorDetail() {
        HttpSession obj_session = this.request.getSession(false);
        obj_session.removeAttribute("ServiceURL");
        obj_session.removeAttribute("service");
        obj_session.setAttribute("ServiceURL", request.getParameter("serviceUrl"));
        obj_session.setAttribute("service", request.getParameter("service"));

        ASC_ManageCRLForm obj_selectedCrl = null;
        String fileName = this.request.getParameter("fileName");
        String id = this.request.getParameter("id");
        // The "errors" parameter must be present; it is split on commas, so "A,B" becomes two
        // entries for the page.
        String[] errors = this.request.getParameter("errors").split(",");
        this.request.setAttribute("errors", errors);
        this.request.setAttribute("fileName", fileName);
        List<ASC_ManageCRLForm> list_CRLFiles = (List<ASC_ManageCRLForm>) obj_session.getAttribute("preImportCrls");
        for (ASC_ManageCRLForm obj_form : list_CRLFiles) {
            // The "id" parameter is matched against each preview's CRL number, not a database id,
            // and the first match wins; Integer.parseInt throws on text that is not an integer.
            if (obj_form.getCrlNo() == Integer.parseInt(id)) {
                obj_selectedCrl = obj_form;
                break;
            }
        }

        m_objManageCRLForm.setId(obj_selectedCrl.getId());
        m_objManageCRLForm.setCrlNo(obj_selectedCrl.getCrlNo());
        m_objManageCRLForm.setIssuerDN(obj_selectedCrl.getIssuerDN());
        m_objManageCRLForm.setThisUpdate(obj_selectedCrl.getThisUpdate());
        m_objManageCRLForm.setNextUpdate(obj_selectedCrl.getNextUpdate());
        m_objManageCRLForm.setCountry(obj_selectedCrl.getCountry());
        m_objManageCRLForm.setSource(obj_selectedCrl.getSource());
        m_objManageCRLForm.setStatus(obj_selectedCrl.getStatus());
        // A null returnTo tells the error page it came from the import preview, unlike
        // viewCrlErrorDetail, which sets "list".
        m_objManageCRLForm.setReturnTo(null);

        return "view_errors_list";
    }

    /**
     * Same error page as viewErrorDetail but for a stored CRL loaded from the database by the "id"
     * parameter; returnTo is "list". Any failure is logged, and the same page is still returned.
     */
    public String viewCrlErrorDetail() {
        HttpSession obj_session = this.request.getSession(false);

        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            obj_session.removeAttribute("ServiceURL");
            obj_session.removeAttribute("service");
            obj_session.setAttribute("ServiceURL", request.getParameter("serviceUrl"));
            obj_session.setAttribute("service", request.getParameter("service"));

            String fileName = this.request.getParameter("fileName");
            String id = this.request.getParameter("id");
            String[] errors = this.request.getParameter("errors").split(",");
            this.request.setAttribute("errors", errors);
            this.request.setAttribute("fileName", fileName);

            PkdCrl loadCrl = obj_consoleDAO.loadCrl(Long.valueOf(id));

            m_objManageCRLForm.setId(loadCrl.getId());
            m_objManageCRLForm.setCrlNo(loadCrl.getCrlNo());
            m_objManageCRLForm.setIssuerDN(loadCrl.getIssuerDN());
            m_objManageCRLForm.setThisUpdate(loadCrl.getThisUpdate());
            m_objManageCRLForm.setNextUpdate(loadCrl.getNextUpdate());
            m_objManageCRLForm.setCountry(loadCrl.getCountry());
            m_objManageCRLForm.setSource(loadCrl.getSource());
            m_objManageCRLForm.setStatus(loadCrl.getStatus());
            m_objManageCRLForm.setReturnTo("list");

        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            return "view_errors_list";

        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }

        return "view_errors_list";
    }

    /**
     * Prepares a stored CRL for download by placing its stored encoded text, as bytes in the
     * platform default charset, and a file name in the session for the "exportCRL" result.
     */
    public String export() throws Exception {
        HttpSession m_session = this.request.getSession(false);

        try (ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO()) {
            try {
                PkdCrl obj_pkdCrl = obj_consoleDAO.loadCrl(m_objManageCRLForm.getId());

                if (obj_pkdCrl != null) {
                    m_session.setAttribute("file", obj_pkdCrl.getCrl().getBytes());
                    // The file name joins the stored country and CRL number, so country "FR" with
                    // CRL number 12 gives "FR_12.crl".
                    m_session.setAttribute("fileName", obj_pkdCrl.getCountry() + "_" + obj_pkdCrl.getCrlNo() + ".crl");
                } else {
                    // When the id matches no record, only an error is logged, and the session's
                    // "file" and "fileName" keep any earlier values.
                    m_objLogManager.logError("No CRL found to export");
                }
            } catch (Exception ex) {
                m_objLogManager.logException(ex.getMessage(), ex);
            }
        }
        return "exportCRL";
    }

    /**
     * Deletes one stored CRL through processUpdate after a token check, with the stored values
     * copied into the form and snapshotted first as the before state.
     */
    public String delete() throws Exception {
        //check for valid token or not else show error to user
        if (!isValidToken()) {
            return "notAuthorized";
        }
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        HttpSession sess_httpSession = this.request.getSession(false);

        PkdCrl obj_PkdCrl = obj_consoleDAO.loadCrl(m_objManageCRLForm.getId());
        // The DAO session is cleared and closed right after the load, since the rest of the method
        // only reads the loaded object's values.
        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession();
        m_objManageCRLForm.setId(obj_PkdCrl.getId());
        m_objManageCRLForm.setCountry(obj_PkdCrl.getCountry());
        m_objManageCRLForm.setIssuerDN(obj_PkdCrl.getIssuerDN());
        m_objManageCRLForm.setSource(obj_PkdCrl.getSource());
        m_objManageCRLForm.setStatus(obj_PkdCrl.getStatus());
        m_objManageCRLForm.setIcaoUploadAddress(obj_PkdCrl.getIcaoUploadAddress());
        m_objManageCRLForm.setIcaoDownloadAddress(obj_PkdCrl.getIcaoDownloadAddress());
        m_objManageCRLForm.setThisUpdate(obj_PkdCrl.getThisUpdate());
        m_objManageCRLForm.setCrlNo(obj_PkdCrl.getCrlNo());
        m_objManageCRLForm.setIcaoConformant(obj_PkdCrl.isIcaoConformant());
        m_objManageCRLForm.setNextUpdate(obj_PkdCrl.getNextUpdate());
        try {
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageCRLForm, null);
            int result = processUpdate("ADSS.Module.NPKD_SERVICE", "ADSS.SubModule.NPKD_SERVICE.MANAGE_CRL", "DELETE",
                    m_objManageCRLForm, (String)sess_httpSession.getAttribute("user"), new Date(), m_strBeforeStateXML,
                    request);
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(sess_httpSession, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(this.request.getSession(false), "SUCCESS_MESSAGE", "pkd.crl.delete.success");
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "37018");
            }
        } catch (Exception ex) {
            // A failed update is only logged here; no error message is set for it.
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        // The id is reset to 0 before list(), so the form no longer points at the deleted record.
        m_objManageCRLForm.setId(0L);
        return list();
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    private List fillActionFromObject(List<PkdCrl> a_listCrl) {

        List list_pkdCrls = new ArrayList();
        try {
            if (a_listCrl != null) {
                a_listCrl.forEach(obj_pkdCrl -> {
                    List<CRLErrorEnum> list_crlErrors = null;
                    try {
                        // If decoding or validation throws, the exception is logged and the bean
                        // is still built, just without errors.
                        list_crlErrors = ASC_PKDCRLValidataor.validateCRL(ASC_Util.decodeCRL(obj_pkdCrl.getCrl()), false);
                    } catch (Exception ex) {
                        m_objLogManager.logException("Failed to decrypt CRL", ex);
                    }
                    ASC_ManageCRLForm obj_manageCrlForm = new ASC_ManageCRLForm();
                    obj_manageCrlForm.setId(obj_pkdCrl.getId());
                    obj_manageCrlForm.setCrlNo(obj_pkdCrl.getCrlNo());
                    obj_manageCrlForm.setIssuerDN(obj_pkdCrl.getIssuerDN());
                    obj_manageCrlForm.setThisUpdate(obj_pkdCrl.getThisUpdate());
                    obj_manageCrlForm.setNextUpdate(obj_pkdCrl.getNextUpdate());
                    obj_manageCrlForm.setCountry(obj_pkdCrl.getCountry());
                    obj_manageCrlForm.setSource(obj_pkdCrl.getSource());
                    obj_manageCrlForm.setStatus(obj_pkdCrl.getStatus());
                    obj_manageCrlForm.setIcaoConformant(obj_pkdCrl.isIcaoConformant());
                    obj_manageCrlForm.setIcaoPkdVersion(obj_pkdCrl.getIcaoPkdVersion());
                    obj_manageCrlForm.setIcaoUploadAddress(obj_pkdCrl.getIcaoUploadAddress());
                    obj_manageCrlForm.setIcaoDownloadAddress(obj_pkdCrl.getIcaoDownloadAddress());
                    obj_manageCrlForm.setImportedAt(obj_pkdCrl.getImportedAt());
                    if (obj_pkdCrl.getSystemUserByImportedBy() != null) {
                        obj_manageCrlForm.setImportedBy(obj_pkdCrl.getSystemUserByImportedBy().getLastName());
                    }
                    obj_manageCrlForm.setPublishedAt(obj_pkdCrl.getPublishedAt());
                    if (obj_pkdCrl.getSystemUserByPublishedBy() != null) {
                        obj_manageCrlForm.setPublishedBy(obj_pkdCrl.getSystemUserByPublishedBy().getLastName());
                    }
                    obj_manageCrlForm.setHmac(obj_pkdCrl.getHmac());
                    // Errors are set only when validation returned some, so a clean CRL's bean
                    // keeps the form's default errors.
                    if (list_crlErrors != null && !list_crlErrors.isEmpty()) {
                        obj_manageCrlForm.setErrors(list_crlErrors.stream().map(CRLErrorEnum::getValue).toArray(String[]::new));
                    }
                    list_pkdCrls.add(obj_manageCrlForm);
                });
            }
        } catch (Exception exception) {
            // A failure outside the per-record handling is logged, and the beans built so far are
            // still returned.
            m_objLogManager.logException("Error loading PKd CRL list", exception);
        }
        return list_pkdCrls;
    }

    /**
     * Only returns the result name for the upload page; no data is loaded here.
     */
    public String uploadCRLToICAO() throws Exception {
        return "uploadCrlToICAO";
    }
}
