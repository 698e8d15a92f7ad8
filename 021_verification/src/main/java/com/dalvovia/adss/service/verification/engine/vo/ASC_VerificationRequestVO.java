package com.dalvovia.adss.service.verification.engine.vo;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * Holds signature verification required parameters.
 */
public class ASC_VerificationRequestVO {
	
	/** Holds profile id */
	private String m_strProfileId;

	/** Holds verification request id */
	private String m_strRequestId;

	private String m_strRequestorId;
	
	/** Holds requesting verifying respond address */
	private String m_strRespondAddress;

	/** Holds signature bytes */
	private byte[] m_byteArrSignature;

	/** Holds a list of SignatureInfoVO */
	private List<ASC_SignatureInfoVO> m_lstSignatureInfo = new ArrayList<ASC_SignatureInfoVO>();

	/** Holds content bytes */
	private byte[] m_byteArrContent;

	/** Content Hash */
	private byte[] m_byteArrContentHash;
	
	/** Holds the type of the Signature */
	private String m_strSignatureType;

	/**
	 * Holds the "RespondWith" option. By default it's null.
	 */
	private Hashtable m_htRespondWith;

	/**
	 * These four levels are stored exactly as given. No value or range is checked here, and each
	 * stays null until set.
	 */
	private String m_strCertQualityLevel;
	private String m_strIndependenceAssuranceLevel;
	private String m_strHashAlgoQualityLevel;
	private String m_strKeyAlgoQualityLevel;
	private String m_strPdfSignatureFieldName;
	/**
	 * Starts empty and only grows. There is no remover or reset, so reusing one request keeps the
	 * field names added earlier.
	 */
	private List<String>  m_lstPdfSignatureFieldName  = new ArrayList<String>();

    /**
     * Held apart from m_byteArrContentHash. Neither hash is derived from the content here, so the
     * caller must set each one it needs.
     */
    private byte[] m_byteArrDefaultHash;

	/**
	 * False unless setDssPeppolComplenceRequest is called.
	 */
	private boolean m_bDssPeppolComplenceRequest = false;
	
	private String m_strContentType;

	/** Holds the certificate to be  validate */
	private byte[] m_byteArrCertToValidate;

	/** Holds the certificate type */
	private String m_strCertificateType;
	
	private String m_strVersion;
	private String m_strGatewayInfo;
	
	
	/**
	 * Date is mutable, and the getter and setter share the caller's object. A change made through
	 * either reference also changes this request's time.
	 */
	private Date m_dtHistoricalTime;
	/**
	 * This request-level id is independent of the ids on each ASC_SignatureInfoVO, and nothing
	 * here links them.
	 */
	private String m_strSignatureID;
	/**
	 * Empty constructor.
	 */
	public ASC_VerificationRequestVO() {
	}

	/**
	 * Sets the Signature Information Id.
	 * @param a_strSigInfoID
	 */
	public void setSignatureID(String a_strSigInfoID){
		m_strSignatureID = a_strSigInfoID;
	}

	/**
	 * Gets the SignatureInfoId.
	 * @return the signatureID
	 */
	public String getSignatureID(){
		return m_strSignatureID;
	}



	/**
	 * Set the certificate type.
	 * @param a_strCertificateType
	 */
	public void setCertificateType(String a_strCertificateType) {
		m_strCertificateType = a_strCertificateType;
	}

	/**
	 * Gets the certificate type.
	 * @return String
	 */
	public String getCertificateType() {
		return m_strCertificateType;
	}
	
	/**
	 * sets the certificate To Validate.
	 * 
	 * @param a_byteArrCertToValidate
	 */
	public void setCertificateToValidate(byte[] a_byteArrCertToValidate) {
		// Stores the caller's array without copying it.
		m_byteArrCertToValidate = a_byteArrCertToValidate;
	}

	/**
	 * Gets the certificate to Validate.
	 */
	public byte[] getCertificateToValidate() {
		return m_byteArrCertToValidate;
	}



    /**
     * Sets the gateway information.
     * @param a_strGatewayInfo
     */
     public void setGatewayInfo(String a_strGatewayInfo){
         this.m_strGatewayInfo = a_strGatewayInfo;
     }

     /**
      * Get the gateway information.
      */
    public String getGatewayInfo(){
        return this.m_strGatewayInfo;
    }

     /**
     * Set the version.
     * @param a_strVersion
     */
     public void setVersion(String a_strVersion){
         this.m_strVersion = a_strVersion;
     }

     /**
      * Get the version.
      */
    public String getVersion(){
        return this.m_strVersion;
    }

    /**
     * respond address.
     * @param a_strRespondAddress
     */
    public void setRespondAddress(String a_strRespondAddress){
        this.m_strRespondAddress = a_strRespondAddress;
    }


    /**
     * Get the respond address.
     */
    public String getRespondAddress(){
        return this.m_strRespondAddress;
    }

    /**
     * content type
     * @param a_strContentType
     */
    public void setContentType(String a_strContentType){
        this.m_strContentType = a_strContentType;
    }

    /**
     * Get the content type.
     * @return  content type
     */
    public String getContentType(){
        return this.m_strContentType;
    }

	/**
	 * Sets profile id for verification.
	 * 
	 * @param a_strProfileId Profile id for verification
	 */
	public void setProfileId(String a_strProfileId) {
		m_strProfileId = a_strProfileId;
	}

	/**
	 * Gets profile id for verification.
	 */
	public String getProfileId() {
		return m_strProfileId;
	}

	/**
	 * Sets verification request id.
	 * 
	 * @param a_strRequestId verification request id
	 */
	public void setRequestId(String a_strRequestId) {
		m_strRequestId = a_strRequestId;
	}

	/**
	 * Gets verification request id.
	 */
	public String getRequestId() {
		return m_strRequestId;
	}

	/**
	 * Sets signature bytes.
	 * 
	 * @param a_byteArrSignatureBytes byte[] Signature bytes
	 */
	public void setSignature(byte[] a_byteArrSignatureBytes) {
		m_byteArrSignature = a_byteArrSignatureBytes;
	}

	/**
	 * Gets Signature value for Sign & Verify, input as byte array
	 * 
	 * @return byte[]
	 */
	public byte[] getSignature() {
		return m_byteArrSignature;
	}

	/**
	 * Sets content bytes.
	 * 
	 * @param a_byteArrContent byte[] bytes
	 */
	public void setContent(byte[] a_byteArrContent) {
		m_byteArrContent = a_byteArrContent;
	}

	/**
	 * Gets Associated Original content in byte array
	 * 
	 * @return byte[]
	 */
	public byte[] getContent() {
		return m_byteArrContent;
	}

	/**
	 * Sets hash bytes of content
	 * 
	 * @param a_byteArrHash bytes
	 */
	public void setContentHash(byte[] a_byteArrHash) {
		m_byteArrContentHash = a_byteArrHash;
	}

	/**
	 * Gets Associated Original content Hash in byte array
	 * 
	 * @return byte[]
	 */
	public byte[] getContentHash() {
		return m_byteArrContentHash;
	}

	public void setDefaultContentHash(byte[] a_byteArrHash) {
		m_byteArrDefaultHash = a_byteArrHash;
	}

	public byte[] getDefaultContentHash() {
		return m_byteArrDefaultHash;
	}
	
	/**
	 * Add signature.
	 * 
	 * @param a_objSignatureInfo
	 */
	public void addSignature(ASC_SignatureInfoVO a_objSignatureInfo) {
		// The ArrayList accepts null and duplicates and keeps insertion order. The top-level
		// signature and content fields can be set as well, and nothing here decides between them
		// and this list.
		m_lstSignatureInfo.add(a_objSignatureInfo);
	}

	/**
	 * Get signatures list.
	 */
	public List<ASC_SignatureInfoVO> getSignatures() {
		// Returns the live list, so adding to it directly has the same effect as addSignature.
		return m_lstSignatureInfo;
	}

	/**
	 * Sets signature type.
	 * 
	 * @param a_strSignatureType
	 */
	public void setSignatureType(String a_strSignatureType) {
		m_strSignatureType = a_strSignatureType;
	}

	/**
	 * Gets Signature Type.
	 * 
	 * @return String
	 */
	public String getSignatureType() {
		return m_strSignatureType;
	}

	public void setRequestorId(String a_strRequestorId){
		m_strRequestorId = a_strRequestorId;
	}

	public String getRequestorId(){
		return m_strRequestorId;
	}

	/**
	 * Sets the "RespondWith" option.
	 * 
	 * @param a_htRespondWith
	 */
	public void setRespondWith(Hashtable a_htRespondWith) {
		// Stores the table itself. It is a raw Hashtable, so its key and value types are not
		// checked at compile time.
		m_htRespondWith = a_htRespondWith;
	}

	/**
	 * Gets RespondWith value.
	 */
	public Hashtable getRespondWith() {
		return m_htRespondWith;
	}
	

	/**
	 * Returns historical time
	 * @return Date returns historicalTime
	 */
	public Date getHistoricalTime() {
		return m_dtHistoricalTime;
	}

	/**
	 * Sets historical time
	 * @param  a_historicalTime
	 */
	public void setHistoricalTime(Date a_historicalTime) {
		m_dtHistoricalTime = a_historicalTime;
	}

	/**
	 * Gets key algo quality level.
	 */
	public String getKeyAlgoQualityLevel() {
		return m_strKeyAlgoQualityLevel;
	}

	/**
	 * Gets signer certificate independent assurance level.
	 */
	public String getIndependenceAssuranceLevel() {
		return m_strIndependenceAssuranceLevel;
	}

	/**
	 * Gets hash algo quality level.
	 */
	public String getHashAlgoQualityLevel() {
		return m_strHashAlgoQualityLevel;
	}

	/**
	 * Sets signer certificate quality level.
	 * @param a_strCertQualityLevel
	 */
	public void setCertQualityLevel(String a_strCertQualityLevel) {
		m_strCertQualityLevel = a_strCertQualityLevel;
	}

	/**
	 * Sets key algo quality level.
	 * @param a_strKeyAlgoQualityLevel
	 */
	public void setKeyAlgoQualityLevel(String a_strKeyAlgoQualityLevel) {
		m_strKeyAlgoQualityLevel = a_strKeyAlgoQualityLevel;
	}

	/**
	 * The parameter shadows the field, so "this." is required. Without it the assignment would
	 * only change the parameter, and the field would stay null.
	 */
	public void setIndependenceAssuranceLevel(String m_strIndependenceAssuranceLevel) {
		this.m_strIndependenceAssuranceLevel = m_strIndependenceAssuranceLevel;
	}

	/**
	 * Same shadowing as the setter above. The "this." prefix is what reaches the field.
	 */
	public void setHashAlgoQualityLevel(String m_strHashAlgoQualityLevel) {
		this.m_strHashAlgoQualityLevel = m_strHashAlgoQualityLevel;
	}

	/**
	 * Gets signer certificate quality level.
	 */
	public String getCertQualityLevel() {
		return m_strCertQualityLevel;
	}

	/**
	 * Accepts null and duplicate names and keeps them in the order they were added.
	 */
	public void addPdfSignatureFieldName(String a_strPdfSignatureFieldName){
		m_lstPdfSignatureFieldName.add(a_strPdfSignatureFieldName);
	}

	/**
	 * Returns the live list as a raw List. Its elements are the Strings given to
	 * addPdfSignatureFieldName.
	 */
	public List getPdfSignatureFieldsName(){
		return m_lstPdfSignatureFieldName;
	}
	

	/**
	 * The parameter shadows the field, so "this." is what makes the value stick.
	 */
	public void setDssPeppolComplenceRequest(boolean m_bDssPeppolComplenceRequest) {
		this.m_bDssPeppolComplenceRequest = m_bDssPeppolComplenceRequest;
	}

	public boolean isDssPeppolComplenceRequest() {
		return m_bDssPeppolComplenceRequest;
	}
}
