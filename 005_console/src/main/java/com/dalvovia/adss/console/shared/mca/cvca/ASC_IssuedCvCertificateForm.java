/*
 * Holds one issued CV certificate's editable fields, the five search filters, the selected CVCA
 * and client ID, and the page of records that the action loads for display. The action reads the
 * certificate ID and status when it submits a change and builds its before-state XML from this
 * object. The constructor calls reset, so the record list starts out null until a search finds
 * records.
 */
package com.dalvovia.adss.console.shared.mca.cvca;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_ValidateableForm;
import com.dalvovia.adss.database.IssuedCvCertificate;

import java.util.ArrayList;
import java.util.List;

public class ASC_IssuedCvCertificateForm extends ASC_CommonForm implements
                    ASC_ValidateableForm
{
    /**
     * DELETE_ISSUED_CERT, ACTIVATE and SUSPEND equal the operation names the action passes to
     * processUpdate.
     */
    public static final String   UPDATE                 = "UPDATE";
    public static final String   DELETE                 = "DELETE";
    public static final String   DELETE_ISSUED_CERT     = "DELETE_ISSUED_CERT";
    public static final String   ACTIVATE               = "ACTIVATE";
    public static final String   SUSPEND                = "SUSPEND";
    public static final String   INTERNAL               = "INTERNAL";
    public static final String   EXTERNAL               = "EXTERNAL";
    public static final String   LIST                   = "list";
    public static final String   SEARCH                   = "search";
    public static final String   CVCAID                 = "CVCAID";
    /**
     * KEY_MANAGER, MANUAL and CERTIFICATION_SERVICE match the display texts initSearch puts in
     * cert_sources; DIRECTORY has no entry there.
     */
    public static final String   KEY_MANAGER            = "Key Manager";
    public static final String   MANUAL                 = "Manual Certification";
    public static final String   DIRECTORY              = "Directory";
    public static final String   CERTIFICATION_SERVICE  = "Certification Service";
    
    /**
     * Zero until set; the action uses it to look up the record to delete and copies it into the
     * before-state form for activate and suspend.
     */
    private long     certificateID;
    /**
     * Separate from status: reset clears status but not certStatus, and the action changes status
     * only through setStatus.
     */
    private String   certStatus;
    private String   status        = null;
    private String   validFrom;
    private String   validTo;
    private String   source        = null;
    
    /**
     * The constructor's reset replaces this empty list with null, so callers must expect null
     * until setListOfIssuedCvCerts is given records.
     */
    private List<IssuedCvCertificate> list_issuedCvCerts = new ArrayList<IssuedCvCertificate>();
    
    private String   selectedCVCA;
    private String   clientID;
    
    /**
     * reset leaves the search filters alone; initSearch sets them to empty strings.
     */
    private String   searchCertificateID;
    private String   searchStatus;
    private String   searchSource;
    private String   searchValidFrom;
    private String   searchValidTo;
    
    public ASC_IssuedCvCertificateForm()
    {
        reset();
    }
    
    public void setCertificateID(long certificateID)
    {
        this.certificateID = certificateID;
    }
    
    public void setStatus(String status)
    {
        this.status = status;
    }
    
    public void setValidFrom(String validFrom)
    {
        this.validFrom = validFrom;
    }
    
    public void setValidTo(String validTo)
    {
        this.validTo = validTo;
    }
    
    public long getCertificateID()
    {
        return certificateID;
    }
    
    /**
     * The certificate ID as text: the system-change alerts name the record through String getters.
     */
    public String getIssuedCertificateID()
    {
        return String.valueOf(certificateID);
    }
    
    public String getStatus()
    {
        return status;
    }
    
    public String getValidFrom()
    {
        return validFrom;
    }
    
    public String getValidTo()
    {
        return validTo;
    }
    
    public String getSource()
    {
        return source;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public String getSearchCertificateID() {
        return searchCertificateID;
    }

    public void setSearchCertificateID(String searchCertificateId) {
        this.searchCertificateID = searchCertificateId;
    }

    public String getSearchStatus() {
        return searchStatus;
    }

    public void setSearchStatus(String searchStatus) {
        this.searchStatus = searchStatus;
    }

    public String getSearchSource() {
        return searchSource;
    }

    public void setSearchSource(String searchSource) {
        this.searchSource = searchSource;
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

    public List<IssuedCvCertificate> getListOfIssuedCvCerts() {
        return list_issuedCvCerts;
    }
    
    public void setListOfIssuedCvCerts(List<IssuedCvCertificate> list_issuedCvCerts) {
        this.list_issuedCvCerts = list_issuedCvCerts;
    }
    
    public String getSelectedCVCA()
    {
        return selectedCVCA;
    }
    
    public void setSelectedCVCA(String selectedCVCA)
    {
        this.selectedCVCA = selectedCVCA;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getCertStatus()
    {
        return certStatus;
    }

    public void setCertStatus(String certStatus)
    {
        this.certStatus = certStatus;
    }

    /**
     * Clears the fetch direction, page counters, dates, status, source and record list. The ID,
     * certStatus, selected CVCA, client ID and search filters keep their values.
     */
    @Override
    public void reset()
    {
        setFetchDirection(null);
        setStatus(null);
        setValidFrom(null);
        setValidTo(null);
        setTotalPages(0L);
        setCurrentPageNo(0L);
        setListOfIssuedCvCerts(null);
        setSource(null);
    }
    
    @Override
    public void validate(ASC_CommonAction obj_commonAction)
    {
    }
}
