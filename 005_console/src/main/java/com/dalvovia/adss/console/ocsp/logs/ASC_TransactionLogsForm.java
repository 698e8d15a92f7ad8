/*
 * Holds the fields a Transaction Logs page posts and displays: the values of one OCSP transaction
 * log entry, the upload files and text criteria of the search form, and paging state inherited
 * from ASC_ManageLogsCommonForm. The constructor calls reset, which clears the entry fields and
 * paging and then calls resetSearchTransactionLogs to empty the search criteria. As a result, a
 * new form starts with null entry values and empty search strings. validate acts only when the
 * inherited method value is search. It reads the two optional uploaded certificate files and
 * reports an action error through the ASC_CommonAction when one cannot be read or parsed as an
 * X.509 certificate.
 */
package com.dalvovia.adss.console.ocsp.logs;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_ManageLogsCommonForm;
import com.dalvovia.adss.console.ASC_ValidateableForm;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.x509.X509Certificate;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;

/**
 * Form class holding user input of the Transaction Logs web pages.
 */
public class ASC_TransactionLogsForm extends ASC_ManageLogsCommonForm implements ASC_ValidateableForm {

    /**
     * Fixed version id for Java serialization of this form; changing it makes previously
     * serialized instances unreadable.
     */
    private static final long serialVersionUID      = 486590303952458955L;

    /**
     * Constructor of the class; calls reset itself.
     */
    public ASC_TransactionLogsForm() {
        super();
        // reset runs after the superclass constructor, so its calls to inherited setters such as
        // setTotalPages act on an already constructed base part.
        reset();
    }

    //############### Object Declaration section BEGIN #############################

    private static ASC_LogManager m_objLogManager   = new ASC_LogManager(ASC_TransactionLogsForm.class);

    //############### Object Declaration section END #############################


    //############### Class Member Variables Declaration section BEGIN #############################

    private long logDetailID;
    /**
     * Values of the single log entry being shown. reset sets most of them to null but leaves
     * transactionID, logDetailID, m_rdLogs, request and response as they are.
     */
    private long transactionID;
    private String clientID;
    private String caFriendlyName;
    private String ocspResponseStatus;
    private String revocationStatus;
    private String targetCertificate;
    private String certSerialNO;
    private File certSerialNoFile;
    private String fromDate;
    private String toDate;
    private String m_rdLogs;
    private String errorCode;
    private String revocationSource;
    private String request;
    private String response;
    /**
     * As a public static final String this is a compile-time constant, so classes that use it get
     * the value logsList inlined.
     */
    public static final String LOGS_LIST                 		= "logsList";

    //############### Class Member Variables Declaration section END #############################


    //############### Variables registered in part of search section BEGIN #############################

    private String targetcaFriendlyName;
    /**
     * sslCertificate is not examined by validate; the upload it checks is searchSslCertificate.
     */
    private File sslCertificate;

    // Search criteria member variables.
    private String searchLogId;
    /**
     * Text criteria are reset to empty strings rather than null, while the two search file fields
     * are reset to null, which is the value validate tests for before reading.
     */
    private String searchClientID;
    private String searchTargetcaFriendlyName;
    private String searchCaFriendlyName;
    private File searchSslCertificate;
    private String searchOcspResponseStatus;
    private String searchRevocationStatus;
    private String searchRevocationSource;
    private String searchTargetCertificate;
    private File searchCertSerialNoFile;
    private String searchCertSerialNO;
    /**
     * certificateSerialNo and x509Cert are cleared together with the search criteria in
     * resetSearchTransactionLogs.
     */
    private String certificateSerialNo;
    private String searchFromDate;
    private String searchToDate;
    private String x509Cert;

    //############### Variables registered in part of search section END #############################


    //########################### User inputs validations section BEGIN ########################

    /**
     * On search, checks that the uploaded certificate files can be parsed as certificates.
     */
    @Override
    public void validate(ASC_CommonAction obj_commonAction) {
        byte[]  bytes_fileSSLCertificate;
        byte[]  bytes_fileSerielNoCertificate;
        
        // The chained test reduces to the method being equal to search: a null method fails the
        // first check before equals is called, and any other value skips validation entirely.
        if (!(getMethod() == null) && !getMethod().equals("") && (getMethod().equals("search"))) {
            // The two uploads are checked in separate try blocks, so a bad first file still lets
            // the second be checked, and both can add an error.
            try {
                if(getSearchSslCertificate() != null){
                    // The whole file is read into memory before parsing.
                    bytes_fileSSLCertificate = Files.readAllBytes(getSearchSslCertificate().toPath());

                    // An empty upload is skipped without an error, so an empty file is treated
                    // like no file.
                    if (bytes_fileSSLCertificate.length > 0) {
                        // The IAIK constructor parses the bytes; a failure surfaces as
                        // CertificateException and reaches the outer catch.
                        X509Certificate obj_cert = new X509Certificate(bytes_fileSSLCertificate);
                        try {
                            // Validity dates only produce log entries: an expired or not-yet-valid
                            // certificate is still accepted and adds no action error. Because
                            // these two subclasses of CertificateException are caught here, the
                            // outer handler sees only read and parse failures.
                            obj_cert.checkValidity();
                        } catch (CertificateExpiredException exp) {
                            m_objLogManager.logException("Expired Certificate Selected",  exp );
                        } catch (CertificateNotYetValidException exp) {
                            m_objLogManager.logInfo("The certificate has a future valid from date");
                        }
                    }
                }
            } catch (final IOException | CertificateException ex) {
                m_objLogManager.logException("Invalid Certificate Selected",  ex );
               
                // The message is looked up by key through the action's text resources and recorded
                // as an action error on the calling action.
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ocsp.logs.sslCertificate.invalid"));
            }
            
            try {
                if(getSearchCertSerialNoFile() != null){
                    // Same steps as for the SSL certificate upload, applied to the serial-number
                    // certificate file.
                    bytes_fileSerielNoCertificate = Files.readAllBytes(getSearchCertSerialNoFile().toPath());

                    if (bytes_fileSerielNoCertificate.length > 0) {
                        X509Certificate obj_cert = new X509Certificate(bytes_fileSerielNoCertificate);
                        try {
                            obj_cert.checkValidity();
                        } catch (CertificateExpiredException exp) {
                            m_objLogManager.logException("Expired Certificate Selected",  exp );
                        } catch (CertificateNotYetValidException exp) {
                            m_objLogManager.logInfo("The certificate has a future valid from date");
                        }
                    }
                }
            } catch (final IOException | CertificateException ex) {
                m_objLogManager.logException("Invalid Certificate Selected",  ex );
               
                // This failure reports the same message key as the SSL certificate upload, so the
                // page text does not say which file was rejected.
                obj_commonAction.addActionError(obj_commonAction.getText("adss.console.ocsp.logs.sslCertificate.invalid"));
            }
        }
    }

    //########################### User inputs validations section END ########################


    //####################### Initialization/Resetting section BEGIN ################################
    /**
     * Setting class member variables set to NULL or initial empty values.
     */
    @Override
    public void reset() {
        // Entry fields go to null, while the fetch direction and target CA friendly name go to
        // empty strings and both page counters to zero.
        setCaFriendlyName(null);
        setCertSerialNO(null);
        setCertSerialNoFile(null);
        setClientID(null);
        setFromDate(null);
        setToDate(null);
        // setLogID, setFetchDirection, setTotalPages and setCurrentPageNo are not declared here
        // and come from ASC_ManageLogsCommonForm, so this reset also clears state kept in the
        // superclass.
        setLogID(null);
        setOcspResponseStatus(null);
        setRevocationStatus(null);
        setTargetCertificate(null);
        setFetchDirection("");
        setTotalPages(0L);
        setCurrentPageNo(0L);
        setErrorCode(null);
        setRevocationSource(null);
        setTargetcaFriendlyName("");

        // Search criteria are cleared last, through a package-private method that can also be
        // called alone from this package to clear only the criteria.
        resetSearchTransactionLogs();
    }

    /**
     * This method is initializing all search member variables.
     */
    void resetSearchTransactionLogs() {
        setSearchLogId("");
        setSearchClientID("");
        setSearchTargetcaFriendlyName("");
        setSearchCaFriendlyName("");
        setSearchSslCertificate(null);
        setSearchOcspResponseStatus("");
        setSearchRevocationStatus("");
        setSearchRevocationSource("");
        setSearchTargetCertificate("");
        setSearchCertSerialNO("");
        setSearchCertSerialNoFile(null);
        setSearchToDate("");
        setSearchFromDate("");
        setCertificateSerialNo("");
        setX509Cert("");
    }

    //####################### Initialization/Resetting section END ################################

    public void setlogDetailID(long a_lLogDetailID) {
        this.logDetailID = a_lLogDetailID;
    }

    public void setTransactionID(long a_lTransactionID) {
        this.transactionID = a_lTransactionID;
    }

    public void setCertSerialNO(String a_strCertSerialNO) {
        this.certSerialNO = a_strCertSerialNO;
    }

    public void setRevocationStatus(String revocationStatus) {
        this.revocationStatus = revocationStatus;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setCaFriendlyName(String caFriendlyName) {
        this.caFriendlyName = caFriendlyName;
    }

    public void setOcspResponseStatus(String ocspResponseStatus) {
        this.ocspResponseStatus = ocspResponseStatus;
    }

    public void setTargetCertificate(String targetCertificate) {
        this.targetCertificate = targetCertificate;
    }

    public void setCertSerialNoFile(File certSerialNoFile) {
        this.certSerialNoFile = certSerialNoFile;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    /**
     * JavaBeans introspection decapitalizes M_rdLogs to m_rdLogs, so binding uses the same name as
     * the field.
     */
    public void setM_rdLogs(String m_rdLogs) {

        this.m_rdLogs = m_rdLogs;
    }

    public void setTargetcaFriendlyName(String targetcaFriendlyName) {
        this.targetcaFriendlyName = targetcaFriendlyName;
    }

    public void setSslCertificate(File sslCertificate) {
        this.sslCertificate = sslCertificate;
    }

    /**
     * These override the inherited errorCode accessors and use this class's own field, which reset
     * sets to null.
     */
    @Override
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public long getlogDetailID() {
        return this.logDetailID;
    }

    public long getTransactionID() {
        return this.transactionID;
    }

    public String getCertSerialNO() {
        return this.certSerialNO;
    }

    public String getRevocationStatus() {
        return this.revocationStatus;
    }

    public String getClientID() {
        return this.clientID;
    }

    public String getCaFriendlyName() {
        return this.caFriendlyName;
    }

    public String getOcspResponseStatus() {
        return this.ocspResponseStatus;
    }

    public String getTargetCertificate() {
        return this.targetCertificate;
    }

    public File getCertSerialNoFile() {
        return this.certSerialNoFile;
    }

    public String getFromDate() {
        return this.fromDate;
    }

    public String getToDate() {
        return this.toDate;
    }

    public String getM_rdLogs() {
        return this.m_rdLogs;
    }

    public String getTargetcaFriendlyName() {
        return this.targetcaFriendlyName;
    }

    public File getSslCertificate() {
        return this.sslCertificate;
    }

    @Override
    public String getErrorCode() {
        return this.errorCode;
    }

    /**
     * revocationSource is cleared by reset along with the other entry fields.
     */
    public String getRevocationSource() {
        return revocationSource;
    }

    public void setRevocationSource(String revocationSource) {
        this.revocationSource = revocationSource;
    }

    public String getRequest() {
        return request;
    }

    /**
     * setRequest and setResponse are the only writers of these two fields within this class.
     */
    public void setRequest(String request) {
        this.request = request;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getSearchLogId() {
        return searchLogId;
    }

    public String getSearchClientID() {
        return searchClientID;
    }

    public String getSearchTargetcaFriendlyName() {
        return searchTargetcaFriendlyName;
    }

    public String getSearchCaFriendlyName() {
        return searchCaFriendlyName;
    }

    /**
     * validate reads this and getSearchCertSerialNoFile; a non-null value means there is an upload
     * to parse.
     */
    public File getSearchSslCertificate() {
        return searchSslCertificate;
    }

    public String getSearchOcspResponseStatus() {
        return searchOcspResponseStatus;
    }

    public String getSearchRevocationStatus() {
        return searchRevocationStatus;
    }

    public String getSearchRevocationSource() {
        return searchRevocationSource;
    }

    public String getSearchTargetCertificate() {
        return searchTargetCertificate;
    }

    public File getSearchCertSerialNoFile() {
        return searchCertSerialNoFile;
    }

    public String getSearchCertSerialNO() {
        return searchCertSerialNO;
    }

    public String getSearchFromDate() {
        return searchFromDate;
    }

    public String getSearchToDate() {
        return searchToDate;
    }

    public void setSearchLogId(String searchLogId) {
        this.searchLogId = searchLogId;
    }

    public void setSearchClientID(String searchClientID) {
        this.searchClientID = searchClientID;
    }

    public void setSearchTargetcaFriendlyName(String searchTargetcaFriendlyName) {
        this.searchTargetcaFriendlyName = searchTargetcaFriendlyName;
    }

    public void setSearchCaFriendlyName(String searchCaFriendlyName) {
        this.searchCaFriendlyName = searchCaFriendlyName;
    }

    /**
     * Setting a file here makes the next search validation read and parse it; null skips the
     * check.
     */
    public void setSearchSslCertificate(File searchSslCertificate) {
        this.searchSslCertificate = searchSslCertificate;
    }

    public void setSearchOcspResponseStatus(String searchOcspResponseStatus) {
        this.searchOcspResponseStatus = searchOcspResponseStatus;
    }

    public void setSearchRevocationStatus(String searchRevocationStatus) {
        this.searchRevocationStatus = searchRevocationStatus;
    }

    public void setSearchRevocationSource(String searchRevocationSource) {
        this.searchRevocationSource = searchRevocationSource;
    }

    public void setSearchTargetCertificate(String searchTargetCertificate) {
        this.searchTargetCertificate = searchTargetCertificate;
    }

    /**
     * As with the SSL upload, a non-null file is read and parsed on search, and null skips the
     * check.
     */
    public void setSearchCertSerialNoFile(File searchCertSerialNoFile) {
        this.searchCertSerialNoFile = searchCertSerialNoFile;
    }

    public void setSearchCertSerialNO(String searchCertSerialNO) {
        this.searchCertSerialNO = searchCertSerialNO;
    }

    /**
     * No text criteria, these dates included, are checked by validate; they are stored as given.
     */
    public void setSearchFromDate(String searchFromDate) {
        this.searchFromDate = searchFromDate;
    }

    public void setSearchToDate(String searchToDate) {
        this.searchToDate = searchToDate;
    }

    public String getCertificateSerialNo() {
        return certificateSerialNo;
    }

    /**
     * Cleared to an empty string by resetSearchTransactionLogs, not by the entry-field part of
     * reset.
     */
    public void setCertificateSerialNo(String certificateSerialNo) {
        this.certificateSerialNo = certificateSerialNo;
    }

    public String getX509Cert() {
        return x509Cert;
    }

    /**
     * Stored as text, unlike the uploaded certificate files, and not parsed by validate.
     */
    public void setX509Cert(String x509Cert) {
        this.x509Cert = x509Cert;
    }
    
}
