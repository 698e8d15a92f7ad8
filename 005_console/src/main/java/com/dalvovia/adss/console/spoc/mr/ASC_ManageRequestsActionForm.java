/*
 * Holds the state of a request-management console screen. It carries the fields of one request,
 * the parts of the holder and CA references, two uploaded certificate files whose bytes are read
 * as soon as each file is set, and the search filters with paging. reset clears the per-request
 * fields, and it clears the search filters and paging only when the current method is initSearch.
 * validate checks that an approve or decline call carries the matching status. When the status
 * does not match, validate writes a warning into the given session and adds an error to the given
 * action.
 */
package com.dalvovia.adss.console.spoc.mr;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.io.File;

import javax.servlet.http.HttpSession;

public class ASC_ManageRequestsActionForm extends ASC_CommonForm {

    /**
     * Code that keys on these constants sees their values, not their names: APPROVE and DECLINE
     * carry an UPDATE_ prefix, and LIST and LIST_REQUESTS are lowercase while the rest are
     * uppercase.
     */
    public static final String LIST = "list";
    public static final String SEARCH = "SEARCH";
    public static final String VIEW = "VIEW";
    public static final String EXPORT = "EXPORT";
    public static final String IMPORT = "IMPORT";
    public static final String PROCESS = "PROCESS";
    public static final String DELETE = "DELETE";
    public static final String APPROVE = "UPDATE_APPROVE";
    public static final String DECLINE = "UPDATE_DECLINE";
    public static final String LIST_REQUESTS = "list_requests";
    /**
     * Identifiers of the module and sub-module, kept as literal strings.
     */
    public static final String MODULE_ID = "ADSS.Module.SPOC_SERVICE";  
    public static final String SUB_MODULE_ID = "ADSS.SubModule.SPOC_SERVICE.MANAGE_REQUESTS";

    /**
     * Primitive long, so it reads 0 until set, and reset never touches it.
     */
    private long id;
    private String messageId;
    
    private String operation;
    private String clientId;
    private String cvRequest;
    private String foreignCAR;
    private String spocProfile;
    private String requestTime;
    private String status;
    private String responseUrl;
    private String reqType;
    
    private String publicKey;
    private String certificateType;
    private String holderReferenceCountry;
    private String holderReferenceMnemonics;
    private String holderReferenceSequence;
    
    private String caReferenceCountry;
    private String caReferenceMnemonics;
    private String caReferenceSequence;
    
    /**
     * Each of these two uploaded files has a byte field beside it, and that byte field is filled
     * when the file's setter is called, not when the bytes are read.
     */
    private File file_importCertificate;
    private File file_import_issuer_certificate;
    private String caReference;
    /**
     * These bytes can come from a file setter or from their own setter, so they may not match the
     * stored file if both are used.
     */
    private byte[] certToImportBytes;
    private byte[] issuer_certToImportBytes;
    /**
     * Both display flags start true and keep their value across reset, which never sets them.
     */
    private boolean displayCertificateDetail = true;

    public boolean isDisplayOtherDetail() {
        return displayOtherDetail;
    }

    public void setDisplayOtherDetail(boolean displayOtherDetail) {
        this.displayOtherDetail = displayOtherDetail;
    }
    private boolean displayOtherDetail = true;
    
    public String getReqType() {
        return reqType;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getCvRequest() {
        return cvRequest;
    }

    public void setCvRequest(String cvRequest) {
        this.cvRequest = cvRequest;
    }

    public String getForeignCAR() {
        return foreignCAR;
    }

    public void setForeignCAR(String foreignCAR) {
        this.foreignCAR = foreignCAR;
    }

    

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getSpocProfile() {
        return spocProfile;
    }

    public void setSpocProfile(String spocProfile) {
        this.spocProfile = spocProfile;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResponseUrl() {
        return responseUrl;
    }

    public void setResponseUrl(String ResponseUrl) {
        this.responseUrl = ResponseUrl;
    }

    public boolean isDisplayCertificateDetail() {
        return displayCertificateDetail;
    }

    public void setDisplayCertificateDetail(boolean displayCertificateDetail) {
        this.displayCertificateDetail = displayCertificateDetail;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getHolderReferenceCountry() {
        return holderReferenceCountry;
    }

    public void setHolderReferenceCountry(String holderReferenceCountry) {
        this.holderReferenceCountry = holderReferenceCountry;
    }

    public String getHolderReferenceMnemonics() {
        return holderReferenceMnemonics;
    }

    public void setHolderReferenceMnemonics(String holderReferenceMnemonics) {
        this.holderReferenceMnemonics = holderReferenceMnemonics;
    }

    public String getHolderReferenceSequence() {
        return holderReferenceSequence;
    }

    public void setHolderReferenceSequence(String holderReferenceSequence) {
        this.holderReferenceSequence = holderReferenceSequence;
    }

    public String getCaReferenceCountry() {
        return caReferenceCountry;
    }

    public void setCaReferenceCountry(String caReferenceCountry) {
        this.caReferenceCountry = caReferenceCountry;
    }

    public String getCaReferenceSequence() {
        return caReferenceSequence;
    }

    public void setCaReferenceSequence(String caReferenceSequence) {
        this.caReferenceSequence = caReferenceSequence;
    }

    public String getCaReferenceMnemonics() {
        return caReferenceMnemonics;
    }

    public void setCaReferenceMnemonics(String caReferenceMnemonics) {
        this.caReferenceMnemonics = caReferenceMnemonics;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public File getFile_importCertificate() {
        return file_importCertificate;
    }

    /**
     * Reads the whole file into certToImportBytes before storing the file. If the read fails, the
     * cause is wrapped in a RuntimeException and the file field keeps its old value. A null file
     * leaves the earlier bytes in place: setting file A, then null, keeps A's bytes while
     * getFile_importCertificate returns null.
     */
    public void setFile_importCertificate(File file_importCertificate) {
        if (file_importCertificate != null) {
            try {
                this.certToImportBytes = ASC_Util.readFile(file_importCertificate);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
        this.file_importCertificate = file_importCertificate;
    }

    public File getFile_import_issuer_certificate() {
        return file_import_issuer_certificate;
    }

    /**
     * Same rule as the certificate file setter, applied to the issuer file and
     * issuer_certToImportBytes: bytes are read first, a failure is rethrown unchecked, and a null
     * file keeps the earlier bytes.
     */
    public void setFile_import_issuer_certificate(File file_import_issuer_certificate) {
        if (file_import_issuer_certificate != null) {
            try {
                this.issuer_certToImportBytes = ASC_Util.readFile(file_import_issuer_certificate);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
        this.file_import_issuer_certificate = file_import_issuer_certificate;
    }

    public byte[] getCertToImportBytes() {
        return certToImportBytes;
    }

    /**
     * Replaces the bytes without touching file_importCertificate, so the getters for the file and
     * the bytes can then describe different content.
     */
    public void setCertToImportBytes(byte[] certToImportBytes) {
        this.certToImportBytes = certToImportBytes;
    }

    public byte[] getIssuer_certToImportBytes() {
        return issuer_certToImportBytes;
    }

    /**
     * Same as setCertToImportBytes, for the issuer bytes; file_import_issuer_certificate is left
     * as it is.
     */
    public void setIssuer_certToImportBytes(byte[] issuer_certToImportBytes) {
        this.issuer_certToImportBytes = issuer_certToImportBytes;
    }

    @Override
    public void reset() {
        // Sets the request fields to empty strings and requestTime to null. id, reqType,
        // cvRequest, foreignCAR, the key and reference parts, caReference, the files and their
        // bytes are not cleared here, so they carry over to the next use of the form.
        this.setMessageId("");
        this.setStatus("");

        this.setOperation("");
        this.setMessageId("");
        this.setOperation("");
        this.setClientId("");
        this.setSpocProfile("");
        this.setRequestTime(null);
        this.setStatus("");
        this.setResponseUrl("");
        // fetchDirection is cleared on every reset, whatever the method, unlike the search filters
        // below.
        this.setFetchDirection("");
        // The null check comes first because equalsIgnoreCase is called on getMethod(). The paging
        // counters and search filters are cleared only for initSearch, matched in any letter case.
        // For any other method, such as a page fetch, the earlier filters and page number stay in
        // effect.
        if (this.getMethod() != null && this.getMethod().equalsIgnoreCase("initSearch")) {
            this.setTotalPages(0L);
            this.setCurrentPageNo(0L);
            this.setSearchMessageId("");
            this.setSearchOperationName("");
            this.setSearchClientId("");
            this.setSearchRequestTimeFrom(null);
            this.setSearchRequestTimeTo(null);
            this.setSearchSpocProfile("");
        }
    }
    /**
     * Search filters, kept apart from the request fields so that a plain reset does not lose them.
     */
    private String searchMessageId;
    private String searchSpocProfile;
    private String searchOperationName;
    private String searchClientId;

    public String getSearchMessageId() {
        return searchMessageId;
    }

    public void setSearchMessageId(String searchMessageId) {
        this.searchMessageId = searchMessageId;
    }

    public String getSearchOperationName() {
        return searchOperationName;
    }

    public void setSearchOperationName(String searchOperationName) {
        this.searchOperationName = searchOperationName;
    }

    public String getSearchSpocProfile() {
        return searchSpocProfile;
    }

    public void setSearchSpocProfile(String searchSpocProfile) {
        this.searchSpocProfile = searchSpocProfile;
    }

    public String getSearchClientId() {
        return searchClientId;
    }

    public void setSearchClientId(String searchClientId) {
        this.searchClientId = searchClientId;
    }

    /**
     * The time bounds are held as strings, not parsed here, and they become null, not empty, after
     * an initSearch reset.
     */
    private String searchRequestTimeFrom;
    private String searchRequestTimeTo;

    public String getSearchRequestTimeFrom() {
        return searchRequestTimeFrom;
    }

    public void setSearchRequestTimeFrom(String searchRequestTimeFrom) {
        this.searchRequestTimeFrom = searchRequestTimeFrom;
    }

    public String getSearchRequestTimeTo() {
        return searchRequestTimeTo;
    }

    public void setSearchRequestTimeTo(String searchRequestTimeTo) {
        this.searchRequestTimeTo = searchRequestTimeTo;
    }

    public String getCaReference() {
        return caReference;
    }

    public void setCaReference(String caReference) {
        this.caReference = caReference;
    }
    
    /**
     * Only approveRequest and declineRequest are checked, with the method name matched in any
     * letter case; every other method passes with no message. Any exception raised in this block,
     * including one from a null method name, is logged and not rethrown, and in that case no error
     * is added.
     */
    public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) {
        try {
            // The status must equal "APPROVED" exactly, letter case included: a status of
            // "approved" or "DECLINED" with approveRequest gives both the session warning and the
            // action error.
            if (this.getMethod().equalsIgnoreCase("approveRequest")) {
                if (!"APPROVED".equals(this.getStatus())) {
                    ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.spoc.mr.invalid.action");
                    a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.spoc.mr.invalid.action"));
                }
            } else {
                // The status must equal "DECLINED" exactly, and a mismatch reports the
                // decline-specific message key in both places.
                if (this.getMethod().equalsIgnoreCase("declineRequest")) {
                    if (!"DECLINED".equals(this.getStatus())) {
                        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.spoc.mr.invalid.decline.action");
                        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.spoc.mr.invalid.decline.action"));
                    }
                }
            }
        } catch (Exception ex) {
            // Uses the log manager inherited from the base form; the caller gets no signal that
            // validation stopped early.
            m_objLogManager.logException(ex.getLocalizedMessage(), ex);
        }
    }
}
