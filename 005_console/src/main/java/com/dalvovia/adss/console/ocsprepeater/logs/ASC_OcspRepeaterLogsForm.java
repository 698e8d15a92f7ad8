package com.dalvovia.adss.console.ocsprepeater.logs;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.io.File;

import org.apache.commons.lang.StringUtils;

/**
 * <code>ASC_OcspRepeaterLogsForm</code> extends common form which is used
 * to show or search all logs.
 */
public class ASC_OcspRepeaterLogsForm extends ASC_CommonForm
{
    /**
     * Shared by every instance of the form. Used only to record certificate files that fail to
     * parse.
     */
    private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_OcspRepeaterLogsForm.class);
	
    /**
     * Fields for one log entry. reset() clears most of these, while the search fields below keep
     * their values across a reset.
     */
    private String logID;
    private long logDetailID;
    private long transactionID;    
    private String clientID;
    
    private String caFriendlyName;
    private String ocspResponseStatus;
    private String revocationStatus;
    private String targetCertificate;
    
    private String certSerialNO;
    private String fromDate;
    private String toDate;
    private String m_rdLogs;
    private String errorCode;
    private String revocationSource;
    private String showMessage;
    private String targetcaFriendlyName;

    // search criteria
    private String searchLogId;
    private String searchClientIp;
    private String searchCaFriendlyName;
    private String searchTargetCaFriendlyName;
    
    private String searchOcspResponseStatus;
    private String searchRevocationStatus;
    private String searchFromDate;
    private String searchToDate;
    private String searchTargetCertificate;    
    private String searchCertSerialNO;
    
    /**
     * Uploaded files. validate() reads them on a search and writes the results into
     * strSearchSslCertificate and searchCertSerialNO.
     */
    private File searchCertSerialNoFile;
    private File searchSslCertificate;
    private String strSearchSslCertificate;
    /**
     * Get search log id.
     * @return <code>String</code> search log id
     */
    public String getSearchLogId()
    {
        return searchLogId;
    }

    /**
     * Set search log id.
     * @param  a_searchLogId <code>String</code> search log id
     */
    public void setSearchLogId(String a_searchLogId)
    {
        this.searchLogId = a_searchLogId;
    }

    /**
     * Get search client ip
     * @return <code>String</code> search client ip
     */
    public String getSearchClientIp()
    {
        return searchClientIp;
    }

    /**
     * Set search client ip.
     * @param  a_searchClientIp <code>String</code> search client ip
     */
    public void setSearchClientIp( String a_searchClientIp )
    {
        this.searchClientIp = a_searchClientIp;
    }

    /**
     * Get search ca Friendly Name.
     * @return <code>String</code> search ca Friendly Name
     */
    public String getSearchCaFriendlyName() {
        return searchCaFriendlyName;
    }

    /**
     * Set search ca Friendly Name.
     * @param searchCaFriendlyName <code>String</code> search ca Friendly Name
     */
    public void setSearchCaFriendlyName(String searchCaFriendlyName) {
        this.searchCaFriendlyName = searchCaFriendlyName;
    }

    /**
     * Get search target ca Friendly Name.
     * @return <code>String</code> search target ca Friendly Name
     */
    public String getSearchTargetCaFriendlyName() {
        return searchTargetCaFriendlyName;
    }

    /**
     * Set search target ca Friendly Name.
     * @param a_targetcaFriendlyName <code>String</code> search target ca Friendly Name
     */
    public void setSearchTargetCaFriendlyName(String a_targetcaFriendlyName) {
        this.searchTargetCaFriendlyName = a_targetcaFriendlyName;
    }
    
    /**
     * Get search OCSP response status.
     * @return <code>String</code> search OCSP response status
     */
    public String getSearchOcspResponseStatus() {
        return searchOcspResponseStatus;
    }

    /**
     * Set search OCSP response status.
     * @param a_strOcspResponseStatus <code>String</code> search OCSP response status
     */
    public void setSearchOcspResponseStatus(String a_strOcspResponseStatus) {
        this.searchOcspResponseStatus = a_strOcspResponseStatus;
    }

    /**
     * Get search revocation status.
     * @return <code>String</code> search revocation status
     */
    public String getSearchRevocationStatus() {
        return searchRevocationStatus;
    }

    /**
     * Set search revocation status.
     * @param a_strRevocationStatus <code>String</code> search revocation status
     */
    public void setSearchRevocationStatus(String a_strRevocationStatus) {
        this.searchRevocationStatus = a_strRevocationStatus;
    }

    /**
     * Get search From Date.
     * @return <code>String</code> search From Date
     */
    public String getSearchFromDate() {
        return searchFromDate;
    }

    /**
     * Set search From Date.
     * @param searchFromDate <code>String</code> search From Date
     */
    public void setSearchFromDate(String searchFromDate) {
        this.searchFromDate = searchFromDate;
    }

    /**
     * Get search To Date.
     * @return <code>String</code> search To Date.
     */
    public String getSearchToDate() {
        return searchToDate;
    }

    /**
     * Set search To Date.
     * @param searchToDate <code>String</code> search To Date.
     */
    public void setSearchToDate(String searchToDate) {
        this.searchToDate = searchToDate;
    }

    /**
     * Get Target Certificate.
     * @return Target Certificate
     */
    public String getSearchTargetCertificate() {
        return searchTargetCertificate;
    }
    
    /**
     * Set Target Certificate.
     * @param searchTargetCertificate
     */
    public void setSearchTargetCertificate(String searchTargetCertificate) {
        this.searchTargetCertificate = searchTargetCertificate;
    }

    /**
     * Get search Cert Serial NO.
     * @return <code>String</code> Cert Serial NO.
     */
    public String getSearchCertSerialNO() {
        return searchCertSerialNO;
    }
   
    /**
     * Set search Cert Serial NO.
     * @param searchCertSerialNO
     */
    public void setSearchCertSerialNO(String searchCertSerialNO) {
        // validate() also writes this from an uploaded certificate, replacing any serial the user
        // typed.
        this.searchCertSerialNO = searchCertSerialNO;
    }

    /**
     * Get search Cert Serial NO file.
     * @return <code>File</code> Cert Serial NO file.
     */
   public File getSearchCertSerialNoFile() {
        return searchCertSerialNoFile;
    }

   /**
     * set search Cert Serial NO file.
     * @param searchCertSerialNoFile
     */
    public void setSearchCertSerialNoFile(File searchCertSerialNoFile) {
        this.searchCertSerialNoFile = searchCertSerialNoFile;
    }

    /**
     * Get search SSL Certificate.
     * @return <code>File</code> SSL Certificate.
     */
    public File getSearchSslCertificate() {
        return searchSslCertificate;
    }

     /**
     * set SSL Certificate.
     * @param searchSslCertificate
     */
    public void setSearchSslCertificate(File searchSslCertificate) {
        this.searchSslCertificate = searchSslCertificate;
    }
    
     /**
     * Get encoded SSL Certificate.
     * @return <code>String</code> encoded SSL Certificate.
     */
    public String getStringSearchSslCertificate() {
        return strSearchSslCertificate;
    }

     /**
     * set encoded SSL Certificate.
     * @param m_strSslCertificate
     */
    public void setStringSearchSslCertificate(String m_strSslCertificate) {
        this.strSearchSslCertificate = m_strSslCertificate;
    }

    /**
     * get String show Message.
     * @return <code>String</code> show Message.
     */
    public String getShowMessage() {
        return showMessage;
    }

    /**
     * set String show Message
     * @param showMessage
     */
    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }

    /**
     * Validates the uploaded certificate files on search and takes the
     * encoded SSL certificate and the serial number from them.
     * @param obj_commonAction action receiving the validation errors
     */
    public void validate(ASC_CommonAction obj_commonAction)
    {
        // Only a "search" request checks the files. A null or empty method, or any other method,
        // leaves every field untouched and adds no error.
        if ((this.getMethod() != null) && (!this.getMethod().equals("")))
        {
            if (this.getMethod().equals("search"))
            {
                // A file whose path string is empty counts as not uploaded. Each file is checked
                // on its own, so one search can add two errors with the same message.
                if( (getSearchSslCertificate() != null) && (!StringUtils.isEmpty(getSearchSslCertificate().toString())) )
                {
                    try
                    {
                        // Parsing proves the file holds a certificate. The stored value comes from
                        // the parsed object's DER encoding, not from the raw file bytes.
                        iaik.x509.X509Certificate obj_certificate = new iaik.x509.X509Certificate( ASC_Util.readFile( getSearchSslCertificate() ) );
                        setStringSearchSslCertificate(ASC_Util.encode(obj_certificate.getEncoded()) );
                    }
                    catch (Exception ex)
                    {
                        // A failure becomes an action error rather than an exception, and the
                        // encoded certificate stored earlier stays as it was.
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ocsp.logs.sslCertificate.invalid"));
                        m_objLogManager.logInfo("Invalid Certificate file");
                    }
                }
                if( (getSearchCertSerialNoFile() != null) && (!StringUtils.isEmpty(getSearchCertSerialNoFile().toString())) )
                {
                    try
                    {
                        // Only the serial number is kept from this certificate.
                        iaik.x509.X509Certificate obj_certificate = new iaik.x509.X509Certificate( ASC_Util.readFile( getSearchCertSerialNoFile() ) );
                        // Lowercase hex with no prefix and no leading zeros, so serial 4095
                        // becomes "fff". This overwrites any serial the user typed.
                        setSearchCertSerialNO( obj_certificate.getSerialNumber().toString(16) );
                    }
                    catch (Exception ex)
                    {
                        // Same message key as for the SSL certificate, so the message alone does
                        // not say which upload failed.
                        obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ocsp.logs.sslCertificate.invalid"));
                        m_objLogManager.logInfo("Invalid Certificate file");
                    }
                }
            }
        }

    }
    /**
     * Reset action.
     */
    @Override
    public void reset()
    {
        // Clears the record fields and paging before the form is reused. Search criteria,
        // showMessage, m_rdLogs, logDetailID and transactionID are not touched.
        this.setCaFriendlyName(null);
        this.setCertSerialNO(null);
        this.setClientID(null);
        this.setFromDate(null);
        this.setToDate(null);
        // logID and targetcaFriendlyName become empty strings rather than null, so a null check
        // treats them as set.
        this.setLogID("");
        this.setOcspResponseStatus(null);
        this.setRevocationStatus(null);
        this.setTargetCertificate(null);
        this.setFetchDirection("");
        // Paging returns to zero and the fetch direction to empty, so the next listing starts with
        // no page position.
        this.setTotalPages(0L);
        this.setCurrentPageNo(0L);
        this.setErrorCode(null);
        this.setRevocationSource(null);
        this.setTargetcaFriendlyName("");

    }

    /**
     * Set log id.
     * @param a_lLogID log id
     */
    public void setLogID(String a_lLogID)
    {
        this.logID = a_lLogID;
    }

    /**
     * get log id.
     * @return log id
     */
    public String getLogID()
    {
        return this.logID;
    }

    /**
     * Set log detail id.
     * @param a_lLogDetailID long
     */

    public void setlogDetailID(long a_lLogDetailID)
    {
        // The lowercase "l" appears in both setlogDetailID and getlogDetailID. Renaming only one
        // breaks the pair as a single bean property.
        this.logDetailID = a_lLogDetailID;
    }

    /**
     * Set transaction ID.
     * @param a_lTransactionID transaction id
     */

    public void setTransactionID(long a_lTransactionID)
    {
        this.transactionID = a_lTransactionID;
    }

    /**
     * Set Cert Serial No.
     * @param a_strCertSerialNO certificate serial number
     */

    public void setCertSerialNO(String a_strCertSerialNO)
    {
        this.certSerialNO = a_strCertSerialNO;
    }

    /**
     * Set revocation status.
     * @param revocationStatus <code>String</code>
     */
    public void setRevocationStatus(String revocationStatus)
    {
        this.revocationStatus = revocationStatus;
    }

    /**
     * Set client id.
     * @param clientID <code>String</code>
     */

    public void setClientID(String clientID)
    {
        this.clientID = clientID;
    }

    /**
     * Set CA friendly name.
     * @param caFriendlyName CA friendly name
     */
    public void setCaFriendlyName(String caFriendlyName)
    {
        this.caFriendlyName = caFriendlyName;
    }

    /**
     * Set OCSP response status.
     * @param ocspResponseStatus <code>String</code>
     */
    public void setOcspResponseStatus(String ocspResponseStatus)
    {
        this.ocspResponseStatus = ocspResponseStatus;
    }

    /**
     * set target certificate.
     * @param targetCertificate
     *
     */
    public void setTargetCertificate(String targetCertificate)
    {
        this.targetCertificate = targetCertificate;
    }

    /**
     * Set from date.
     * @param fromDate from date
     */
    public void setFromDate(String fromDate)
    {
        this.fromDate = fromDate;
    }

    /**
     * Set to date.
     * @param  toDate
     */
    public void setToDate(String toDate)
    {
        this.toDate = toDate;
    }

    /**
     * Set m_rdLogs
     * @param m_rdLogs <code>String</code>.
     */
    public void setM_rdLogs(String m_rdLogs)
    {
        this.m_rdLogs = m_rdLogs;
    }

    /**
     * Set targetcaFriendlyName
     * @param targetcaFriendlyName <code>String</code>.
     */
    public void setTargetcaFriendlyName(String targetcaFriendlyName)
    {
        this.targetcaFriendlyName = targetcaFriendlyName;
    }

    /**
     * Set errorCode
     * @param errorCode error code
     */
    public void setErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
    }

    /**
     * Get log detail id.
     * @return long
     */
    public long getlogDetailID()
    {
        return this.logDetailID;
    }

    /**
     * get transaction ID.
     * @return transaction id
     */
    public long getTransactionID()
    {

        return this.transactionID;
    }

    /**
     * get Cert Serial No.
     * @return certificate serial number
     */
    public String getCertSerialNO()
    {
        return this.certSerialNO;
    }

    /**
     * get revocation status.
     * @return <code>String</code>
     */
    public String getRevocationStatus()
    {
        return this.revocationStatus;
    }

    /**
     * get client id.
     * @return <code>String</code>
     */
    public String getClientID()
    {
        return this.clientID;
    }

    /**
     * get CA friendly name.
     * @return CA friendly name
     */
    public String getCaFriendlyName()
    {
        return this.caFriendlyName;
    }

    /**
     * get OCSP response status.
     * @return <code>String</code>
     */
    public String getOcspResponseStatus()
    {
        return this.ocspResponseStatus;
    }

    /**
     * get target certificate.
     *
     * @return target certificate
     */
    public String getTargetCertificate()
    {
        return this.targetCertificate;
    }

    /**
     * get From Date.
     * @return from date
     */
    public String getFromDate()
    {
        return this.fromDate;
    }

    /**
     * get To date.
     * @return to date
     */
    public String getToDate()
    {
        return this.toDate;
    }

    /**
     * Get m_rdLogs
     * @return <code>String</code>
     */
    public String getM_rdLogs()
    {
        return this.m_rdLogs;
    }

    /**
     * get targetcaFriendlyName
     * @return <code>String</code>.
     */
    public String getTargetcaFriendlyName()
    {
        return this.targetcaFriendlyName;
    }

    /**
     * get errorCode error code
     * @return errorCode error code
     */
    public String getErrorCode()
    {
        return this.errorCode;
    }

    /**
     * Get revocation source
     * @return String
     */
    public String getRevocationSource()
    {
        return this.revocationSource;
    }

    /**
     * Set revocation source
     * @param revocationSource revocation source
     */
    public void setRevocationSource(String revocationSource)
    {
        this.revocationSource = revocationSource;
    }
}
