/*
 * Carries the inputs of one gateway request as plain mutable state: identifiers, response-option
 * flags, quality-level strings, the signatures, content or content hashes to work on, and a
 * historical time. It holds no logic, and each field is set and read only through its own setter
 * and getter. Nothing checks that fields agree with each other or that any of them are filled.
 * Setters keep the references they are given, so a caller that later changes a list, array, table
 * or date also changes what this object returns.
 */
package com.dalvovia.adss.service.gateway.engine.vo;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class ASC_GatewayRequestVO
{
    private String m_strProfileId;
    private String m_strRequestId;
    private String m_strOriginatorId;
    private String m_strRequestorId;
    /**
     * Raw Hashtable with no type parameters, so callers get keys and values back as Object and
     * must cast them. Hashtable also refuses null keys and values on put.
     */
    private Hashtable m_htRespondWith;
    private String m_strCertQualityLevel;
    private String m_strIndependenceAssuranceLevel;
    private String m_strHashAlgoQualityLevel;
    private String m_strKeyAlgoQualityLevel;
    /**
     * Each boolean field starts as false, so its is-getter returns false until the matching setter
     * is called. The String fields start as null in the same way.
     */
    private boolean m_bDssPeppolComplenceRequest;
    private boolean m_bReturnTimeStampSignature;
    private boolean m_bReturnVerificationTimeInfo;
    private boolean m_bReturnSigningTimeInfo;
    private boolean m_bReturnSignerIdentity;
    /**
     * Unlike the neighbouring return options this one is a String, not a boolean, so its getter
     * returns null rather than false when it was never set.
     */
    private String m_strReturnUpdatedSignature;
    private String m_strReportDetailLevel;
    private boolean m_bReturnVerificationReport;
    
    
    /**
     * The signatures, the content and the content hashes are separate fields with no rule tying
     * them together; any mix of them may be set or left null.
     */
    private List<byte[]> m_lstSignatures;
    private byte[] m_byteArrContent;
    private List<byte[]> m_lstContentHashes;
    private String m_strSignatureType;
    private String m_strHashAlgo;
    private String m_strContentType;
    private Date m_dtHistoricalTime;
    private String m_strGatewayRequestorId;
    
    public String getHashAlgo() 
    {
    	return m_strHashAlgo;
    }
    
    public void setHashAlgo(String a_strHashAlgo) 
    {
    	m_strHashAlgo = a_strHashAlgo;
    }
    
    public void setContentType(String a_strContentType) 
    {
    	m_strContentType = a_strContentType;
    }
    
    public String getContentType() 
    {
    	return m_strContentType;
    }
    
    public void setProfileId(String a_strProfileId)
    {
        m_strProfileId = a_strProfileId;
    }
    
    public String getProfileId()
    {
        return m_strProfileId;
    }

    
    public void  setRequestId(String a_strRequestId)
    {
        m_strRequestId = a_strRequestId;
    }
    
    public String getRequestId()
    {
        return m_strRequestId;
    }
    
    public void setSignatures(List<byte[]> a_lstSignatures){
    	m_lstSignatures = a_lstSignatures;
    }
    
    public List<byte[]> getSignatures(){
    	return m_lstSignatures;
    }
    
    public void setContent(byte[] a_byteArrContent){
    	m_byteArrContent = a_byteArrContent;
    }
    
    public byte[] getContent(){
    	return m_byteArrContent;
    }
    
    public void setContentHashes(List<byte[]> a_lstContentHashes){
    	m_lstContentHashes = a_lstContentHashes;
    }
    
    public List<byte[]> getContentHashes(){
    	return m_lstContentHashes;
    }
    
    public void setSignatureType(String a_strSignatureType){
    	m_strSignatureType = a_strSignatureType;
    }
    
    public String getSignatureType(){
    	return m_strSignatureType;
    }
    
    public void setRequestorId(String a_strRequestorId) 
    {
    	m_strRequestorId = a_strRequestorId;
    }
    
    public String getRequestorId()
    {
    	return m_strRequestorId;
    }

	public void setRespondWith(Hashtable a_htRespondWith) 
	{
		m_htRespondWith = a_htRespondWith;
	}
	
	public Hashtable getRespondWith()
	{
		return m_htRespondWith;
	}

	public void setHistoricalTime(Date a_historicalTime) 
	{
		m_dtHistoricalTime = a_historicalTime;
	}
	
	public Date getHistoricalTime()
	{
		return m_dtHistoricalTime;
	}
    
	/**
	 * The four quality-level values are plain Strings with no checked range, and each getter
	 * returns exactly what its setter received, including null.
	 */
	public String getKeyAlgoQualityLevel() 
	{
		return m_strKeyAlgoQualityLevel;
	}

	public String getIndependenceAssuranceLevel() 
	{
		return m_strIndependenceAssuranceLevel;
	}

	public String getHashAlgoQualityLevel()
	{
		return m_strHashAlgoQualityLevel;
	}
	
	public void setCertQualityLevel(String a_strCertQualityLevel) {
		m_strCertQualityLevel = a_strCertQualityLevel;
	}

	public void setKeyAlgoQualityLevel(String a_strKeyAlgoQualityLevel) {
		m_strKeyAlgoQualityLevel = a_strKeyAlgoQualityLevel;
	}
	  
	/**
	 * The parameter has the field's own name, so the this. prefix is what makes the assignment
	 * reach the field. Without it the parameter would be assigned to itself and the field would
	 * stay null.
	 */
	public void setIndependenceAssuranceLevel(String m_strIndependenceAssuranceLevel) {
		this.m_strIndependenceAssuranceLevel = m_strIndependenceAssuranceLevel;
	}

	/**
	 * Same shadowing as in setIndependenceAssuranceLevel, so this. is needed for the field to
	 * change.
	 */
	public void setHashAlgoQualityLevel(String m_strHashAlgoQualityLevel) {
		this.m_strHashAlgoQualityLevel = m_strHashAlgoQualityLevel;
	}
	
	public String getCertQualityLevel() 
	{
		return m_strCertQualityLevel;
	}

	public void setOriginatorId(String a_strOriginatorId) 
	{
		m_strOriginatorId = a_strOriginatorId;
	}
	
	public String getOriginatorId()
	{
	    return m_strOriginatorId;
	}

	public void setReturnTimeStampSignature(boolean a_bReturnTimeStampSignature) {
		m_bReturnTimeStampSignature = a_bReturnTimeStampSignature;
	}

	public void setReturnVerificationTimeInfo(boolean a_bReturnVerificationTimeInfo) {
		m_bReturnVerificationTimeInfo = a_bReturnVerificationTimeInfo;
	}

	public void setReturnSigningTimeInfo(boolean a_bReturnSigningTimeInfo) {
		m_bReturnSigningTimeInfo = a_bReturnSigningTimeInfo;
	}

	public void setReturnSignerIdentity(boolean a_bReturnSignerIdentity) {
		m_bReturnSignerIdentity = a_bReturnSignerIdentity;
	}

	public void setReturnUpdatedSignature(String a_strReturnUpdatedSignature) {
		m_strReturnUpdatedSignature = a_strReturnUpdatedSignature;
	}

	public void setReportDetailLevel(String a_strReportDetailLevel) {
		m_strReportDetailLevel = a_strReportDetailLevel;
	}

	public void setReturnVerificationReport(boolean a_bReturnVerificationReport) {
		m_bReturnVerificationReport = a_bReturnVerificationReport;
	}

	public boolean isReturnTimeStampSignature() {
		return m_bReturnTimeStampSignature;
	}

	public boolean isReturnVerificationTimeInfo() {
		return m_bReturnVerificationTimeInfo;
	}

	public boolean isReturnSigningTimeInfo() {
		return m_bReturnSigningTimeInfo;
	}

	public boolean isReturnSignerIdentity() {
		return m_bReturnSignerIdentity;
	}

	public String getReturnUpdatedSignature() {
		return m_strReturnUpdatedSignature;
	}

	public String getReportDetailLevel() {
		return m_strReportDetailLevel;
	}
	
	public boolean isReturnVerificationReport() {
		return m_bReturnVerificationReport;
	}
	
	public void setGatewayRequestorId(String a_strGatewayRequestorId) 
	{
		m_strGatewayRequestorId = a_strGatewayRequestorId;
	}
	
	public String getGatewayRequestorId()
	{
		return m_strGatewayRequestorId;
	}

	/**
	 * Returns false unless setDssPeppolComplenceRequest(true) was called, since nothing else
	 * writes this field.
	 */
	public boolean isDssPeppolComplenceRequest() {
		return m_bDssPeppolComplenceRequest;
	}

	/**
	 * The parameter shadows the field again, so without this. the flag would keep its default of
	 * false.
	 */
	public void setDssPeppolComplenceRequest(boolean m_bDssPeppolComplenceRequest) {
		this.m_bDssPeppolComplenceRequest = m_bDssPeppolComplenceRequest;
	}
}
