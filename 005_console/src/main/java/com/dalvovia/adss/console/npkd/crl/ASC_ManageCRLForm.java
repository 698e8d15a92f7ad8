/*
 * Carries the request state for the console screen that lists, searches, imports, exports and
 * publishes CRLs, and checks an uploaded CRL archive before it is imported. Search criteria are
 * kept as plain strings bound from the request, and reset clears them while restoring paging and
 * sort defaults. validate acts only when the form method is importCRL: it opens the uploaded file
 * as a zip and parses every entry as an X.509 CRL with the IAIK library. Each problem is reported
 * as an action error on the passed action, and most are also stored as a warning message in the
 * session.
 */
package com.dalvovia.adss.console.npkd.crl;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;

import iaik.x509.X509CRL;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.servlet.http.HttpSession;

import org.apache.commons.io.IOUtils;

public class ASC_ManageCRLForm extends ASC_CommonForm implements Cloneable {

    public static final String MODULE_ID = "ADSS.Module.NPKD_SERVICE";
    public static final String SUB_MODULE_ID = "ADSS.SubModule.NPKD_SERVICE.MANAGE_CRL";

    private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageCRLForm.class);
    public static final String SEARCH = "search";
    public static final String LIST = "list";

    /**
     * Action and result names for this screen; none of them is read inside this class, so renaming
     * one means matching every place that refers to it by value.
     */
    public static final String EXPORT_CRL = "exportCRL";
    public static final String IMPORT_CRL = "initImport";
    public static final String VIEW_DETAIL = "viewDetail";
    public static final String LIST_CRL = "crls";
    public static final String PRE_IMPORT_CRL_LIST = "preImportCrls";
    public static final String PRE_IMPORT_CRL = "importCRLs";
    public static final String PUBLISH_CRL_TO_ICAO = "PUBLISH_CRL_TO_ICAO";

    private long id;
    private int crlNo;
    private String issuerDN;
    private Date thisUpdate;
    private Date nextUpdate;
    /**
     * Uploaded archive checked by validate, which needs it to be a zip in which every entry parses
     * as a CRL.
     */
    private File importCRLsFile;
    private String crl;
    private String CRLHash;
    private String CRLFileName;
    private String country;
    private String source;
    private String status;
    private boolean icaoConformant;
    private Integer icaoPkdVersion;
    private String icaoUploadAddress;
    private String icaoDownloadAddress;
    private Date importedAt;
    private String importedBy;
    private Date publishedAt;
    private String publishedBy;
    private String hmac;
    /**
     * Error texts for a single CRL entry; this class only stores them and never fills them in.
     */
    private String[] errors;
    private boolean invalid;
    private boolean importable;
    private String selectedFiles;
    /**
     * Search values are held as raw strings, including the numeric and date ranges, so any parsing
     * or range checking happens outside this class; reset sets all ten of them back to null.
     */
    private String searchCrlNumberFrom;
    private String searchCrlNumberTo;
    private String searchIssuerDN;
    private String searchThisUpdateFrom;
    private String searchThisUpdateTo;
    private String searchNextUpdateFrom;
    private String searchNextUpdateTo;
    private String searchCountry;
    private String searchSource;
    private String searchStatus;
    private String returnTo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getReturnTo() {
        return returnTo;
    }

    public void setReturnTo(String returnTo) {
        this.returnTo = returnTo;
    }

    public int getCrlNo() {
        return crlNo;
    }

    public void setCrlNo(int crlNo) {
        this.crlNo = crlNo;
    }

    public String getIssuerDN() {
        return issuerDN;
    }

    public void setIssuerDN(String issuerDN) {
        this.issuerDN = issuerDN;
    }

    public Date getThisUpdate() {
        return thisUpdate;
    }

    public void setThisUpdate(Date thisUpdate) {
        this.thisUpdate = thisUpdate;
    }

    public Date getNextUpdate() {
        return nextUpdate;
    }

    public void setNextUpdate(Date nextUpdate) {
        this.nextUpdate = nextUpdate;
    }

    public File getImportCRLsFile() {
        return importCRLsFile;
    }

    public void setImportCRLsFile(File importCRLsFile) {
        this.importCRLsFile = importCRLsFile;
    }

    public String getCrl() {
        return crl;
    }

    public void setCrl(String crl) {
        this.crl = crl;
    }

    public String getCRLHash() {
        return CRLHash;
    }

    public void setCRLHash(String CRLHash) {
        this.CRLHash = CRLHash;
    }

    public String getCRLFileName() {
        return CRLFileName;
    }

    public void setCRLFileName(String CRLFileName) {
        this.CRLFileName = CRLFileName;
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

    public boolean isIcaoConformant() {
        return icaoConformant;
    }

    public void setIcaoConformant(boolean icaoConformant) {
        this.icaoConformant = icaoConformant;
    }

    public Integer getIcaoPkdVersion() {
        return icaoPkdVersion;
    }

    public void setIcaoPkdVersion(Integer icaoPkdVersion) {
        this.icaoPkdVersion = icaoPkdVersion;
    }

    public String getIcaoUploadAddress() {
        return icaoUploadAddress;
    }

    public void setIcaoUploadAddress(String icaoUploadAddress) {
        this.icaoUploadAddress = icaoUploadAddress;
    }

    public String getIcaoDownloadAddress() {
        return icaoDownloadAddress;
    }

    public void setIcaoDownloadAddress(String icaoDownloadAddress) {
        this.icaoDownloadAddress = icaoDownloadAddress;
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

    public String getSearchCrlNumberFrom() {
        return searchCrlNumberFrom;
    }

    public void setSearchCrlNumberFrom(String searchCrlNumberFrom) {
        this.searchCrlNumberFrom = searchCrlNumberFrom;
    }

    public String getSearchCrlNumberTo() {
        return searchCrlNumberTo;
    }

    public void setSearchCrlNumberTo(String searchCrlNumberTo) {
        this.searchCrlNumberTo = searchCrlNumberTo;
    }

    public String getSearchIssuerDN() {
        return searchIssuerDN;
    }

    public void setSearchIssuerDN(String searchIssuerDN) {
        this.searchIssuerDN = searchIssuerDN;
    }

    public String getSearchThisUpdateFrom() {
        return searchThisUpdateFrom;
    }

    public void setSearchThisUpdateFrom(String searchThisUpdateFrom) {
        this.searchThisUpdateFrom = searchThisUpdateFrom;
    }

    public String getSearchThisUpdateTo() {
        return searchThisUpdateTo;
    }

    public void setSearchThisUpdateTo(String searchThisUpdateTo) {
        this.searchThisUpdateTo = searchThisUpdateTo;
    }

    public String getSearchNextUpdateFrom() {
        return searchNextUpdateFrom;
    }

    public void setSearchNextUpdateFrom(String searchNextUpdateFrom) {
        this.searchNextUpdateFrom = searchNextUpdateFrom;
    }

    public String getSearchNextUpdateTo() {
        return searchNextUpdateTo;
    }

    public void setSearchNextUpdateTo(String searchNextUpdateTo) {
        this.searchNextUpdateTo = searchNextUpdateTo;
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

    public String[] getErrors() {
        return errors;
    }

    public void setErrors(String[] errors) {
        this.errors = errors;
    }

    public boolean isImportable() {
        return importable;
    }

    public void setImportable(boolean importable) {
        this.importable = importable;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    /**
     * Narrows the return type so callers get the form type without a cast; the copy is whatever
     * the superclass clone produces.
     */
    @Override
    public ASC_ManageCRLForm clone() throws CloneNotSupportedException {
        return (ASC_ManageCRLForm) super.clone();
    }

    public String getSelectedFiles() {
        return selectedFiles;
    }

    public void setSelectedFiles(String selectedFiles) {
        this.selectedFiles = selectedFiles;
    }

    /**
     * Restores the screen defaults: newest first by id, both record pointers at zero, an empty
     * fetch direction and no search filter. Any stored record fields such as id or crl are left as
     * they are.
     */
    @Override
    public void reset() {
        this.setFetchDirection("");

        this.setSortedColumn("id");
        this.setSortedOrder("desc");

        this.setStartRecordPointer(0);
        this.setEndRecordPointer(0);

        this.setSearchIssuerDN(null);
        this.setSearchCrlNumberFrom(null);
        this.setSearchCrlNumberTo(null);
        this.setSearchThisUpdateFrom(null);
        this.setSearchThisUpdateTo(null);
        this.setSearchNextUpdateFrom(null);
        this.setSearchNextUpdateTo(null);
        this.setSearchStatus(null);
        this.setSearchCountry(null);
        this.setSearchSource(null);
    }

    /**
     * Returns nothing; the caller must check the action's errors afterwards. For a non-null file,
     * a failure can put more than one error on the action, for example an empty-archive error
     * followed by the close-failure log.
     */
    public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) {
        // Anything thrown outside the inner handler, such as getMethod() returning null, is
        // logged and added as an action error.
        try {
            // The comparison ignores case, so IMPORTCRL also triggers the check. Any other method,
            // such as a search, passes with no errors added.
            if (getMethod().equalsIgnoreCase("importCRL")) //importCRL
            {
                // The missing-file and zip-level messages reuse the CSCA import texts, while the
                // bad-content message further down is specific to CRLs.
                if (this.getImportCRLsFile() == null) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.mc.importCsca.file.required");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.mc.importCsca.file.required"));
                } else {
                    ZipFile obj_zipFile = null;
                    try {
                        // Opening fails for anything that is not a readable zip, and the outer
                        // catch below turns that into the file-invalid error.
                        obj_zipFile = new ZipFile(this.getImportCRLsFile());
                        // An empty archive is reported here without stopping. The loop below then
                        // simply does not run, so exactly one error results.
                        if (obj_zipFile.size() < 1) {
                            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.mc.importCsca.file.empty");
                            a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.mc.importCsca.file.empty"));
                        }

                        // Each entry, including any directory entry, is read fully into memory and
                        // must parse on its own. A directory's empty byte array therefore fails as
                        // invalid content.
                        for (Enumeration<? extends ZipEntry> entries = obj_zipFile.entries(); entries.hasMoreElements();) {
                            ZipEntry obj_zipEntry = entries.nextElement();
                            InputStream is_inputStream = obj_zipFile.getInputStream(obj_zipEntry);
                            byte[] arr_certBytes = IOUtils.toByteArray(is_inputStream);
                            // The entry stream is closed before parsing. If reading throws
                            // instead, the outer catch reports file-invalid, and closing the
                            // ZipFile in the finally block also closes any entry stream still
                            // open.
                            IOUtils.closeQuietly(is_inputStream);
                            try {
                                // The parsed CRL is discarded; the constructor is used only as a
                                // content check, and any exception it throws marks the whole
                                // upload as invalid.
                                X509CRL objCRL = new X509CRL(arr_certBytes);
                            } catch (Exception e) {
                                ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.mc.importCrl.file.content.invalid");
                                a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.mc.importCrl.file.content.invalid"));
                                // Stops at the first unparseable entry, so an archive with three
                                // bad entries yields a single error. The finally block still
                                // closes the zip after this return.
                                return;
                            }
                        }
                    } catch (Exception ex) {
                        // Reached when the zip cannot be opened or an entry cannot be read, as
                        // opposed to an entry that was read but did not parse.
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.npkd.mc.importCsca.file.invalid");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.npkd.mc.importCsca.file.invalid"));
                    } finally {
                        // Null when the ZipFile constructor itself threw, in which case there is
                        // nothing to close.
                        if (obj_zipFile != null) {
                            try {
                                obj_zipFile.close();
                            } catch (Exception e) {
                                // A failure to close is only logged and adds no error, so it never
                                // blocks an otherwise valid import.
                                m_objLogManager.logException(e.getLocalizedMessage(), e);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getLocalizedMessage(), ex);
            // The raw exception text, the class name plus its message, becomes the user-visible
            // error here rather than a localised message key.
            a_objCommonAction.addActionError(ex.toString());
        }
    }

}
