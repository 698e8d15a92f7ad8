/*
 * Plain bean carrying certificate details and role flags, OCSP and CRL source settings, request
 * and action tags, a saved previous state as text, and paging positions for record lists. Each
 * field is reached through its own getter and setter, and the class does no checking or
 * conversion, so callers read back exactly what was set. The operation ids INSERT, UPDATE and
 * DELETE and the module id TA are public string constants.
 */
package com.dalvovia.adss.console.shared.tm;

import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.File;

public class ASC_ManageTrustAnchorActionForm {

    ASC_LogManager m_logger = new ASC_LogManager(this.getClass());

    //	For Certificates
    public final static String m_strOperationIdInsert = "INSERT", m_strOperationIdUpdate = "UPDATE", m_strOperationIdDelete = "DELETE";
    public final static String m_strModuleId = "TA";

    private String m_strOcspResponderAdd;
    private String m_url;
    /**
     * The array setters store the caller's array reference as given. Later changes to that array
     * therefore show through the matching getter.
     */
    private String[] m_strOcspResponderCAddress;
    private String[] m_strCRLCResources;
    private String friendlyname;
    /**
     * Only a java.io.File reference is kept; this class neither opens nor checks the file.
     */
    private File file;
    /**
     * The role flags start as false and stay false until their setters are called.
     */
    private boolean certificateissuance;
    private boolean ocspresponder;
    private boolean crlissuer;
    private String m_strOCSPTemplateId;
    private boolean tsa;
    private String validationpolicy;
    private String requestid;
    private String actiontag;
    private String dn;
    private String requesttype;
    private String rdoSelectedOC;
    private String actionTagValue;
    /**
     * The paging fields mix types: currentPageNo and lastFetchIndex are ints, while totalPages and
     * both record pointers are longs. A page number can therefore only go as high as the int
     * range.
     */
    private int currentPageNo;              //access the current page number from jsp
    private long totalPages;
    private long startRecordPointer;
    /**
     * The fetch direction is free text, and no values are checked here.
     */
    private String fetchDirection;
    private long endRecordPointer;          //acess the Index for last fetched record.
    private int lastFetchIndex;             //Access the Index of last fetched record on any PAGE



    public String getFriendlyname() {
        return friendlyname;
    }

    public File getFile() {
        return file;
    }

    public boolean isCertificateissuance() {
        return certificateissuance;
    }

    public boolean isOcspresponder() {
        return ocspresponder;
    }

    public boolean isCrlissuer() {
        return crlissuer;
    }

    public boolean isTsa() {
        return tsa;
    }

    public String getValidationpolicy() {
        return validationpolicy;
    }

    public String getRdoSelectedOC() {
        return rdoSelectedOC;
    }

    public String getRequestid() {
        return requestid;
    }

    public String getActiontag() {
        return actiontag;
    }

    public String getDn() {
        return dn;
    }

    public String getRequesttype() {
        return requesttype;
    }

    public void setFriendlyname(String friendlyname) {
        this.friendlyname = friendlyname;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setCertificateissuance(boolean certificateissuance) {
        this.certificateissuance = certificateissuance;
    }

    public void setOcspresponder(boolean ocspresponder) {
        this.ocspresponder = ocspresponder;
    }

    public void setCrlissuer(boolean crlissuer) {
        this.crlissuer = crlissuer;
    }

    public void setTsa(boolean tsa) {
        this.tsa = tsa;
    }

    public void setValidationpolicy(String validationpolicy) {
        this.validationpolicy = validationpolicy;
    }

    public void setRdoSelectedOC(String rdoSelectedOC) {
        this.rdoSelectedOC = rdoSelectedOC;
    }

    public void setRequestid(String requestid) {
        this.requestid = requestid;
    }

    public void setActiontag(String actiontag) {
        this.actiontag = actiontag;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public void setRequesttype(String requesttype) {
        this.requesttype = requesttype;
    }

    /**
     * These accessor names keep the field's m_ prefix, so under JavaBeans naming the bound
     * property names include it too, for example m_url.
     */
    public void setM_strOcspResponderCAddress(String[] m_strOcspResponderCAddress) {
        this.m_strOcspResponderCAddress = m_strOcspResponderCAddress;
    }

    public void setM_strCRLCResources(String[] m_strCRLCResources) {
        this.m_strCRLCResources = m_strCRLCResources;
    }

    public void setM_url(String m_url) {
        this.m_url = m_url;
    }

    public void setM_strOCSPTemplateId(String m_strOCSPTemplateId) {
        this.m_strOCSPTemplateId = m_strOCSPTemplateId;
    }

    public void setM_strOcspResponderAdd(String m_strOcspResponderAdd) {
        this.m_strOcspResponderAdd = m_strOcspResponderAdd;
    }
    /**
     * The previous state is kept as a raw XML string and is not parsed here.
     */
    private String prevStateXml;

    public void setPrevStateXml(String prevStateXml) {
        this.prevStateXml = prevStateXml;
    }

    /**
     * The setters accept any value. Nothing keeps currentPageNo within totalPages or keeps the
     * start pointer at or below the end pointer.
     */
    public void setCurrentPageNo(int currentPageNo) {
        this.currentPageNo = currentPageNo;
    }

    public void setTotalPages(long totalPages) {
        this.totalPages = totalPages;
    }

    public void setStartRecordPointer(long startRecordPointer) {
        this.startRecordPointer = startRecordPointer;
    }

    public void setFetchDirection(String fetchDirection) {
        this.fetchDirection = fetchDirection;
    }

    public void setEndRecordPointer(long endRecordPointer) {
        this.endRecordPointer = endRecordPointer;
    }

    public void setLastFetchIndex(int lastFetchIndex) {
        this.lastFetchIndex = lastFetchIndex;
    }

    public void setActionTagValue(String actionTagValue) {
        this.actionTagValue = actionTagValue;
    }

    public String[] getM_strOcspResponderCAddress() {
        return m_strOcspResponderCAddress;
    }

    public String[] getM_strCRLCResources() {
        return m_strCRLCResources;
    }

    public String getM_url() {
        return m_url;
    }

    public String getM_strOCSPTemplateId() {
        return m_strOCSPTemplateId;
    }

    public String getM_strOcspResponderAdd() {
        return m_strOcspResponderAdd;
    }

    public String getPrevStateXml() {
        return prevStateXml;
    }

    public int getCurrentPageNo() {
        return currentPageNo;
    }

    public long getTotalPages() {
        return totalPages;
    }

    public long getStartRecordPointer() {
        return startRecordPointer;
    }

    public String getFetchDirection() {
        return fetchDirection;
    }

    public long getEndRecordPointer() {
        return endRecordPointer;
    }

    public int getLastFetchIndex() {
        return lastFetchIndex;
    }

    public String getActionTagValue() {
        return actionTagValue;
    }
}
