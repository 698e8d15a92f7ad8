/*
 * Gathers what is reported back for one validate request: echoed request data such as ids,
 * service, opaque client data, profile and originator; major and minor result codes; a certificate
 * status string and a separate boolean status; lists of valid, invalid and indeterminate reasons;
 * key details and respond-with certificates; the certificate validator's response; and error,
 * quality and time fields. Values go in through the setters and add methods and come back out
 * through the getters. No method here derives one field from another, so keeping them consistent
 * is up to the code that fills the object.
 */
package com.dalvovia.adss.service.xkms.validate.vo;

import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidatorResponseVO;

import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

public class ASC_ValidateResultVO
{
    private String m_strID;
    private String m_strRequestID;
    private String m_strService;
    private byte[] m_byteArrOpaqueClientData;
    private String m_strResultMajor;
    private String m_strResultMinor;
    /**
     * Holds the string certificate status behind getCertStatus and setCertStatus; it is separate
     * from m_bStatus, which getStatus and setStatus use.
     */
    String m_strStatus;
    /**
     * The valid, invalid and indeterminate reason lists are independent: each add method appends
     * only to its own list, and duplicates are kept in the order added.
     */
    private ArrayList<String> m_lstValidReason;
    private ArrayList<String> m_lstInvalidReason;
    private ArrayList<String> m_lstIndeterminentReason;
    /**
     * Unlike the other lists, this one is not created by the constructor, so getRespondWith
     * returns null until setRespondWith is called.
     */
    private ArrayList<String> m_lstRespondWith;
    private ArrayList<String> m_lstKeyUsage;
    private Properties m_propUseKeyWith;       
    
    private X509Certificate[] m_objArrTargetCertChain;
    private String m_strKeyName;
    private byte[] m_byteArrKeyValue;
    /**
     * m_certRespondWith holds a single certificate and m_certChainRespondWith holds a chain; they
     * are set independently and nothing here keeps them in step.
     */
    private X509Certificate m_certRespondWith; 
    private X509Certificate[] m_certChainRespondWith; 
    private byte[] m_byetArrCRL;
    byte[] m_byteArrSubjectPublicKeyIdentifier;
    
    
    private ASC_CertificateValidatorResponseVO m_objCertificateValidatorResponseVO;

    private String m_strProfileId;
    private String m_strOriginatorId;
    
    /**
     * Boolean outcome read by getStatus; it defaults to false, so a result whose status is never
     * set reads as false.
     */
    private boolean m_bStatus;
    private String m_strErrorMessage;
    private String m_strErrorCode;
    private String m_strPeppolErrorCode;
    private String m_strCaCertificateQuality;

    private String m_strCaIndependentAssuranceLevel;

    private String m_strQualityOK;
    private Date m_dtValidationTime;

    /**
     * Creates the reason lists, the key-usage list and the use-key-with Properties up front, so
     * the add methods work on a new object without a null check; the respond-with list and all
     * other fields stay null.
     */
    public ASC_ValidateResultVO()
    {
        m_lstValidReason = new ArrayList<>();
        m_lstInvalidReason = new ArrayList<>();
        m_lstIndeterminentReason = new ArrayList<>();
        m_lstKeyUsage = new ArrayList<>();
        m_propUseKeyWith = new Properties();
    }
    
    public boolean getStatus(){ return m_bStatus; }
    public void setStatus(boolean a_bStatus){ m_bStatus = a_bStatus; }
    
    public void setErrorCode(String a_strErrorCode){ this.m_strErrorCode = a_strErrorCode; }
    public String getErrorCode() { return m_strErrorCode; }
    
    public void setErrorMessage(String a_strErrorMessage){ this.m_strErrorMessage = a_strErrorMessage; }
    public String getErrorMessage()     { return m_strErrorMessage; }
    
    public String getID(){ return m_strID; }
    public void setID(String a_strID){ m_strID = a_strID; }
    
    public String getRequestID(){ return m_strRequestID; }
    public void setRequestID(String a_strID){ m_strRequestID = a_strID; }
    
    public String getService(){ return m_strService; }
    public void setService(String a_strService){ m_strService = a_strService; }
    
    public byte[] getOpaqueClientData(){ return m_byteArrOpaqueClientData; }
    public void setOpaqueClientData(byte[] a_byteArrOpaqueClientData) { m_byteArrOpaqueClientData = a_byteArrOpaqueClientData; }
    
    public String getResultMajor(){ return m_strResultMajor; }
    public void setResultMajor(String a_strResultMajor){ m_strResultMajor = a_strResultMajor; }
    
    public String getResultMinor(){ return m_strResultMinor; }
    public void setResultMinor(String a_strResultMinor){ m_strResultMinor = a_strResultMinor; }
    
    public String getCertStatus(){ return m_strStatus; }
    public void setCertStatus(String a_strStatus){ m_strStatus = a_strStatus; }
    
    public ArrayList<String> getKeyUsage(){ return m_lstKeyUsage; }
    /**
     * Replaces the list that addKeyUsage appends to; if null is passed here, later addKeyUsage
     * calls throw.
     */
    public void setKeyUsage(ArrayList a_lstKeyUsage){m_lstKeyUsage = a_lstKeyUsage; }
    public void addKeyUsage(String a_strKeyUsage){ m_lstKeyUsage.add(a_strKeyUsage); }
    
     public Properties getUseKeyWith() { return m_propUseKeyWith; }    
    /**
     * Replaces the Properties that AddUseKeyWith writes into; passing null makes later
     * AddUseKeyWith calls throw.
     */
    public void setUseKeyWith(Properties a_propUseKeyWith){ m_propUseKeyWith = a_propUseKeyWith; }    
    /**
     * Properties keeps one value per application id, so adding the same id again overwrites its
     * identifier.
     */
    public void AddUseKeyWith(String a_strApplicationID,String a_strIdentifier){ m_propUseKeyWith.setProperty(a_strApplicationID,a_strIdentifier); }
    
    public ArrayList<String> getRespondWith(){ return m_lstRespondWith; }
    public void setRespondWith(ArrayList<String> a_lstRespondWith){ m_lstRespondWith = a_lstRespondWith; }
    
    /**
     * The getters for the reason lists return the internal lists, so a caller that adds to a
     * returned list also changes this result.
     */
    public ArrayList<String> getValidReason(){ return m_lstValidReason; }
    public void addValidReason(String a_strValidReason){ m_lstValidReason.add(a_strValidReason); }
    
    public ArrayList<String> getInvalidReason(){ return m_lstInvalidReason; }
    public void addInvalidReason(String a_strInvalidReason){ m_lstInvalidReason.add(a_strInvalidReason); }
   
    public ArrayList<String> getIndeterminentReason(){ return m_lstIndeterminentReason; }
    public void addIndeterminentReason(String a_strIndeterminentReason){ m_lstIndeterminentReason.add(a_strIndeterminentReason); }
    
    public String getKeyName(){ return m_strKeyName; }
    public void setKeyName(String a_strKeyName) { m_strKeyName = a_strKeyName; }
    public byte[] getKeyValue(){ return m_byteArrKeyValue; }
    public void setKeyValue(byte[] a_byteArrKeyValue){ m_byteArrKeyValue = a_byteArrKeyValue; }
    
    public X509Certificate getRespondWithCert() { return m_certRespondWith; }
    public void setRespondWithCert(X509Certificate obj_respondWithCert){ m_certRespondWith = obj_respondWithCert; }
   
    public X509Certificate[] getRespondWithCertChain() { return m_certChainRespondWith; }
    public void setRespondWithCertChain(X509Certificate[] obj_respondWithCertChain){ m_certChainRespondWith = obj_respondWithCertChain; }
    
    public byte[] getCRL(){ return m_byetArrCRL; }
    public void setCRL(byte[] a_byteArrCRL){ m_byetArrCRL = a_byteArrCRL; }
    
    public byte[] getSubjectPublicKeyIdentifier() { return m_byteArrSubjectPublicKeyIdentifier; }
    public void setSubjectPublicKeyIdentifier(byte[] a_byteArrSubjectPublicKeyIdentifier) { m_byteArrSubjectPublicKeyIdentifier = a_byteArrSubjectPublicKeyIdentifier; } 
    
    /**
     * Keeps the whole response from the certificate validator alongside the flat fields above;
     * nothing here copies values from it into those fields.
     */
    public void setCertificateValidatorResponseVO(ASC_CertificateValidatorResponseVO a_objCertificateValidatorResponseVO){ m_objCertificateValidatorResponseVO = a_objCertificateValidatorResponseVO; }
    public ASC_CertificateValidatorResponseVO getCertificateValidatorResponseVO() { return m_objCertificateValidatorResponseVO; }
    
    public void setProfileId(String a_strProfileId) { this.m_strProfileId = a_strProfileId; }        
    public String getProfileId() { return m_strProfileId; }
    
    public void setOriginatorId(String a_strRequestorId){ this.m_strOriginatorId = a_strRequestorId; }
    public String getOriginatorId() { return this.m_strOriginatorId; }

    public String getCaIndependentAssuranceLevel() {
        return m_strCaIndependentAssuranceLevel;
    }

    /**
     * The setters for the CA quality and assurance fields take parameters named like the fields,
     * so the this prefix is what makes the assignment reach the field instead of the parameter.
     */
    public void setCaCertificateQuality(String m_strCaCertificateQuality) {
        this.m_strCaCertificateQuality = m_strCaCertificateQuality;
    }

    public void setCaIndependentAssuranceLevel(String m_strCaIndependentAssuranceLevel) {
        this.m_strCaIndependentAssuranceLevel = m_strCaIndependentAssuranceLevel;

    }
    
    

    public String getCaCertificateQuality() {
        return m_strCaCertificateQuality;
    }

    public void setQualityOK(String a_strQualityOK) {
        m_strQualityOK = a_strQualityOK;
    }

    public String getQualityOK() {
        return m_strQualityOK;
    }

    /**
     * Stores the Date reference as given, so later changes to the caller's Date object show up
     * here.
     */
    public void setValidationTime(Date a_dtValidationTime) {
        m_dtValidationTime = a_dtValidationTime;
    }

    public Date getValidationTime() {
        return m_dtValidationTime;
    }
    
    /**
     * Kept apart from m_strErrorCode, so a result may carry both codes or only one.
     */
    public void setPeppolErrorCode(String a_strPeppolErrorCode) { m_strPeppolErrorCode = a_strPeppolErrorCode; }
    public String getPeppolErrorCode() { return m_strPeppolErrorCode;}
}
