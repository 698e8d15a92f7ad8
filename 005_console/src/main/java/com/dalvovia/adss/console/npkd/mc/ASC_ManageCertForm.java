/*
 * Holds the state of the CSCA and DS certificate pages as plain fields with getters and setters
 * that store and return values unchanged, beside the paging and sort state kept by ASC_CommonForm.
 * Two methods hold logic. reset returns both lists to their first, unfiltered view. validate runs
 * only for the two import preview methods named by getMethod(), and it checks that the uploaded
 * file opens as a non-empty ZIP archive. Each problem it finds is written both to the session as a
 * warning message and to the action as an error.
 */
package com.dalvovia.adss.console.npkd.mc;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipFile;

import javax.servlet.http.HttpSession;

/**
 * Form behind the CSCA and DS certificate pages: it holds one CSCA certificate's fields, the Ds*
 * fields of the certificate shown on the DS and non-conformance pages, the search filters of both
 * lists, the ZIP files uploaded for an import and the certificates read from them.
 */
public class ASC_ManageCertForm extends ASC_CommonForm {

    /**
     * Used only by validate, and only to log an exception that escapes the ZIP checks.
     */
    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageCertForm.class);

    private String id;
    private String cscaId;
    private String dsId;
    private String serialNumber;
    private String subjectDN;
    private String issuerDN;
    /**
     * The certificate's validity dates are held as Date, while the search filters below hold their
     * dates as the strings typed in.
     */
    private Date validFrom;
    private Date validTo;
    private String country;
    private String source;
    private String status;
    private String certHash;
    /**
     * Base64 encoded certificate to import; the DS import reads it as well.
     */
    private String cscaCertificate;
    /**
     * A boolean here, whereas the DS counterpart dsIcaoConformant is text, so the two cannot be
     * copied into each other without a conversion.
     */
    private boolean icaoConformant;
    /**
     * Link certificate flag stored with an imported certificate.
     */
    private boolean islinkCertificate;
    /**
     * "TRUE" or "FALSE" as shown on the non-conformance pages.
     */
    private String linkCertificate;
    /**
     * Link certificate flag of a stored CSCA certificate as text, for the details page.
     */
    private String isLinkCertificate;
    /**
     * Like the other boolean fields, it reads false until a setter changes it.
     */
    private boolean trusted;
    private Date importedAt;
    private String importedBy;
    private String publishedTo;
    private Date publishedAt;
    private String publishedBy;
    /**
     * The Ds* fields are kept apart from the CSCA fields above, so one form can hold a CSCA
     * certificate and a DS certificate at the same time. dsIcaoConformant and dsIcaoPkdVersion are
     * held as text.
     */
    private String dsSubjectDN;
    private String dsIssuerDN;
    private Date dsValidFrom;
    private Date dsValidTo;
    private String dsCountry;
    private String dsSource;
    private String dsStatus;
    private String dsIcaoConformant;
    private String dsIcaoPkdVersion;
    private Date dsImportedAt;
    private String dsImportedBy;
    /**
     * List the non-conformance view returns to: "listCsca", "listDs", or null when opened from
     * the import preview.
     */
    private String checkPage;
    /**
     * Page shown: "Page1" for CSCA certificates, "Page2" for DS certificates; also the result
     * name of pageOnClick.
     */
    private String currentPage;
    /**
     * validate reads cscaFile for the CSCA preview and dsFile for the DS preview. A null value
     * means nothing was uploaded, unless an earlier preview is still in the session.
     */
    private File cscaFile;
    private File dsFile;
    /**
     * These arrays and the list below are stored and returned as the same objects, not copies, so
     * a change made through a getter's result is seen by every later reader of the form.
     */
    private String[] cscaCerts;
    private String[] dsCerts;
    private List<CertificateVO> list_certificates;
    private CertificateVO selectedCertificateVO;
    /**
     * Search filters of the CSCA list; the dates are kept as entered.
     */
    private String searchId;
    private String searchSubjectDN;
    private String searchIssuerDN;
    private String searchValidFrom;
    private String searchValidTo;
    private String searchCountry;
    private String searchSource;
    private String searchStatus;
    /**
     * Search filters of the DS list.
     */
    private String searchDsId;
    private String searchDsSubjectDN;
    private String searchDsIssuerDN;
    private String searchDsValidFrom;
    private String searchDsValidTo;
    private String searchDsCountry;
    private String searchDsSource;
    private String searchDsStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCscaId() {
        return cscaId;
    }

    public void setCscaId(String cscaId) {
        this.cscaId = cscaId;
    }

    public String getDsId() {
        return dsId;
    }

    public void setDsId(String dsId) {
        this.dsId = dsId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSubjectDN() {
        return subjectDN;
    }

    public void setSubjectDN(String subjectDN) {
        this.subjectDN = subjectDN;
    }

    public String getIssuerDN() {
        return issuerDN;
    }

    public void setIssuerDN(String issuerDN) {
        this.issuerDN = issuerDN;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    public Date getValidTo() {
        return validTo;
    }

    public void setValidTo(Date validTo) {
        this.validTo = validTo;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCertHash() {
        return certHash;
    }

    public void setCertHash(String certHash) {
        this.certHash = certHash;
    }

    public String getCscaCertificate() {
        return cscaCertificate;
    }

    public void setCscaCertificate(String cscaCertificate) {
        this.cscaCertificate = cscaCertificate;
    }

    public boolean isIcaoConformant() {
        return icaoConformant;
    }

    public void setIcaoConformant(boolean icaoConformant) {
        this.icaoConformant = icaoConformant;
    }

    /**
     * This boolean accessor belongs to islinkCertificate. It differs only in case and type from
     * getIsLinkCertificate below, which returns the text field isLinkCertificate, so check which
     * of the two a page binds to before renaming either.
     */
    public boolean isIslinkCertificate() {
        return islinkCertificate;
    }

    public void setIslinkCertificate(boolean islinkCertificate) {
        this.islinkCertificate = islinkCertificate;
    }

    public String getLinkCertificate() {
        return linkCertificate;
    }

    public void setLinkCertificate(String linkCertificate) {
        this.linkCertificate = linkCertificate;
    }

    public String getIsLinkCertificate() {
        return isLinkCertificate;
    }

    public void setIsLinkCertificate(String isLinkCertificate) {
        this.isLinkCertificate = isLinkCertificate;
    }

    public boolean isTrusted() {
        return trusted;
    }

    public void setTrusted(boolean trusted) {
        this.trusted = trusted;
    }

    public Date getImportedAt() {
        return importedAt;
    }

    public void setImportedAt(Date importedAt) {
        this.importedAt = importedAt;
    }

    public String getImportedBy() {
        return importedBy;
    }

    public void setImportedBy(String importedBy) {
        this.importedBy = importedBy;
    }

    public String getPublishedTo() {
        return publishedTo;
    }

    public void setPublishedTo(String publishedTo) {
        this.publishedTo = publishedTo;
    }

    public Date getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(Date publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getPublishedBy() {
        return publishedBy;
    }

    public void setPublishedBy(String publishedBy) {
        this.publishedBy = publishedBy;
    }

    public String getDsSubjectDN() {
        return dsSubjectDN;
    }

    public void setDsSubjectDN(String dsSubjectDN) {
        this.dsSubjectDN = dsSubjectDN;
    }

    public String getDsIssuerDN() {
        return dsIssuerDN;
    }

    public void setDsIssuerDN(String dsIssuerDN) {
        this.dsIssuerDN = dsIssuerDN;
    }

    public Date getDsValidFrom() {
        return dsValidFrom;
    }

    public void setDsValidFrom(Date dsValidFrom) {
        this.dsValidFrom = dsValidFrom;
    }

    public Date getDsValidTo() {
        return dsValidTo;
    }

    public void setDsValidTo(Date dsValidTo) {
        this.dsValidTo = dsValidTo;
    }

    public String getDsCountry() {
        return dsCountry;
    }

    public void setDsCountry(String dsCountry) {
        this.dsCountry = dsCountry;
    }

    public String getDsSource() {
        return dsSource;
    }

    public void setDsSource(String dsSource) {
        this.dsSource = dsSource;
    }

    public String getDsStatus() {
        return dsStatus;
    }

    public void setDsStatus(String dsStatus) {
        this.dsStatus = dsStatus;
    }

    public String getDsIcaoConformant() {
        return dsIcaoConformant;
    }

    public void setDsIcaoConformant(String dsIcaoConformant) {
        this.dsIcaoConformant = dsIcaoConformant;
    }

    public String getDsIcaoPkdVersion() {
        return dsIcaoPkdVersion;
    }

    public void setDsIcaoPkdVersion(String dsIcaoPkdVersion) {
        this.dsIcaoPkdVersion = dsIcaoPkdVersion;
    }

    public Date getDsImportedAt() {
        return dsImportedAt;
    }

    public void setDsImportedAt(Date dsImportedAt) {
        this.dsImportedAt = dsImportedAt;
    }

    public String getDsImportedBy() {
        return dsImportedBy;
    }

    public void setDsImportedBy(String dsImportedBy) {
        this.dsImportedBy = dsImportedBy;
    }

    public String getCheckPage() {
        return checkPage;
    }

    public void setCheckPage(String checkPage) {
        this.checkPage = checkPage;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Read by validate when getMethod() is "previewImportCertificate", in any letter case.
     */
    public File getCscaFile() {
        return cscaFile;
    }

    public void setCscaFile(File cscaFile) {
        this.cscaFile = cscaFile;
    }

    /**
     * Read by validate when getMethod() is "previewImportDsCertificate", in any letter case.
     */
    public File getDsFile() {
        return dsFile;
    }

    public void setDsFile(File dsFile) {
        this.dsFile = dsFile;
    }

    public String[] getCscaCerts() {
        return cscaCerts;
    }

    public void setCscaCerts(String[] cscaCerts) {
        this.cscaCerts = cscaCerts;
    }

    public String[] getDsCerts() {
        return dsCerts;
    }

    public void setDsCerts(String[] dsCerts) {
        this.dsCerts = dsCerts;
    }

    public List<CertificateVO> getList_certificates() {
        return list_certificates;
    }

    public void setList_certificates(List<CertificateVO> list_certificates) {
        this.list_certificates = list_certificates;
    }

    public CertificateVO getSelectedCertificateVO() {
        return selectedCertificateVO;
    }

    public void setSelectedCertificateVO(CertificateVO selectedCertificateVO) {
        this.selectedCertificateVO = selectedCertificateVO;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public String getSearchSubjectDN() {
        return searchSubjectDN;
    }

    public void setSearchSubjectDN(String searchSubjectDN) {
        this.searchSubjectDN = searchSubjectDN;
    }

    public String getSearchIssuerDN() {
        return searchIssuerDN;
    }

    public void setSearchIssuerDN(String searchIssuerDN) {
        this.searchIssuerDN = searchIssuerDN;
    }

    public String getSearchValidFrom() {
        return searchValidFrom;
    }

    public void setSearchValidFrom(String searchValidFrom) {
        this.searchValidFrom = searchValidFrom;
    }

    public String getSearchValidTo() {
        return searchValidTo;
    }

    public void setSearchValidTo(String searchValidTo) {
        this.searchValidTo = searchValidTo;
    }

    public String getSearchCountry() {
        return searchCountry;
    }

    public void setSearchCountry(String searchCountry) {
        this.searchCountry = searchCountry;
    }

    public String getSearchSource() {
        return searchSource;
    }

    public void setSearchSource(String searchSource) {
        this.searchSource = searchSource;
    }

    public String getSearchStatus() {
        return searchStatus;
    }

    public void setSearchStatus(String searchStatus) {
        this.searchStatus = searchStatus;
    }

    public String getSearchDsId() {
        return searchDsId;
    }

    public void setSearchDsId(String searchDsId) {
        this.searchDsId = searchDsId;
    }

    public String getSearchDsSubjectDN() {
        return searchDsSubjectDN;
    }

    public void setSearchDsSubjectDN(String searchDsSubjectDN) {
        this.searchDsSubjectDN = searchDsSubjectDN;
    }

    public String getSearchDsIssuerDN() {
        return searchDsIssuerDN;
    }

    public void setSearchDsIssuerDN(String searchDsIssuerDN) {
        this.searchDsIssuerDN = searchDsIssuerDN;
    }

    public String getSearchDsValidFrom() {
        return searchDsValidFrom;
    }

    public void setSearchDsValidFrom(String searchDsValidFrom) {
        this.searchDsValidFrom = searchDsValidFrom;
    }

    public String getSearchDsValidTo() {
        return searchDsValidTo;
    }

    public void setSearchDsValidTo(String searchDsValidTo) {
        this.searchDsValidTo = searchDsValidTo;
    }

    public String getSearchDsCountry() {
        return searchDsCountry;
    }

    public void setSearchDsCountry(String searchDsCountry) {
        this.searchDsCountry = searchDsCountry;
    }

    public String getSearchDsSource() {
        return searchDsSource;
    }

    public void setSearchDsSource(String searchDsSource) {
        this.searchDsSource = searchDsSource;
    }

    public String getSearchDsStatus() {
        return searchDsStatus;
    }

    public void setSearchDsStatus(String searchDsStatus) {
        this.searchDsStatus = searchDsStatus;
    }

    /**
     * Clears the search filters and the paging and sort state of both lists.
     */
    @Override
    public void reset() {
        // The paging state goes back to an empty fetch direction, sorted by "id" in descending
        // order, with both record pointers and the page number at zero. The list therefore shows
        // its first page with the highest id first.
        setFetchDirection("");
        setSortedColumn("id");
        setSortedOrder("desc");
        setStartRecordPointer(0L);
        setEndRecordPointer(0L);
        setCurrentPageNo(0L);
        // The CSCA and DS filters are cleared together, so a reset made from either list also
        // removes the other list's filters. Certificate fields, uploaded files and the certificate
        // lists are not touched here.
        setSearchId(null);
        setSearchSubjectDN(null);
        setSearchIssuerDN(null);
        setSearchValidFrom(null);
        setSearchValidTo(null);
        setSearchCountry(null);
        setSearchSource(null);
        setSearchStatus(null);
        setSearchDsId(null);
        setSearchDsSubjectDN(null);
        setSearchDsIssuerDN(null);
        setSearchDsValidFrom(null);
        setSearchDsValidTo(null);
        setSearchDsCountry(null);
        setSearchDsSource(null);
        setSearchDsStatus(null);
    }

    /**
     * Checks the uploaded ZIP of the two import previews ("previewImportCertificate" for CSCA,
     * "previewImportDsCertificate" for DS certificates); other methods add no errors. When the
     * session still holds the certificates of an earlier preview ("allCertData"), the action reads
     * those and no file is needed. Each problem is reported as a session warning message and as an
     * action error with the same key.
     */
    public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) {
        try {
            File obj_file;
            // getMethod() comes from the base form. If it is null, equalsIgnoreCase returns false
            // for both names and the method falls through to the early return, so no error is
            // added.
            if ("previewImportCertificate".equalsIgnoreCase(getMethod())) {
                obj_file = getCscaFile();
            } else if ("previewImportDsCertificate".equalsIgnoreCase(getMethod())) {
                obj_file = getDsFile();
            } else {
                // Every method other than the two previews leaves here before the session is
                // looked at, so calling validate for them never adds an error.
                return;
            }
            // This check comes after the file is chosen. As long as "allCertData" is in the
            // session, a repeated preview passes even with no file, and a newly uploaded file is
            // not checked. With a null session the check is skipped and the file checks below run.
            if (session != null && session.getAttribute("allCertData") != null) {
                return;
            }
            // A missing upload produces only the "required" error. No archive is opened in this
            // case, so "empty" and "invalid" cannot appear alongside it.
            if (obj_file == null) {
                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.mc.importCsca.file.required");
                // The text of the error is looked up by the same key as the session message. The
                // DS preview uses these importCsca keys too.
                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.mc.importCsca.file.required"));
            } else {
                // Opening the upload as a zip archive is the format check.
                try (ZipFile obj_zipFile = new ZipFile(obj_file)) {
                    // size() counts the archive's entries. An archive with zero entries fails as
                    // "empty", while one entry of any kind passes, because the entries themselves
                    // are not read here.
                    if (obj_zipFile.size() < 1) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.mc.importCsca.file.empty");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.mc.importCsca.file.empty"));
                    }
                } catch (Exception ex) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.mc.importCsca.file.invalid");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.mc.importCsca.file.invalid"));
                }
            }
        } catch (Exception ex) {
            // Only failures outside the ZIP handling reach here, for example from getMethod or the
            // "required" reporting. They are logged and validate returns normally. Any error
            // already added before the failure stays on the action.
            m_objLogManager.logException(ex.getLocalizedMessage(), ex);
        }
    }
}
