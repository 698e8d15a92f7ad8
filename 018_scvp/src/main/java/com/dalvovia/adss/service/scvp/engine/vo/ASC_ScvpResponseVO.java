/*
 * Holds the outcome of one certificate validation: a pass or fail status, error code and message,
 * reply time, target issuer and serial as strings, trusted and untrusted chains, per-certificate
 * validity details, a summary result, processing-detail vectors and revocation info. A second
 * group holds policy and key-usage values, with the policy flags kept as strings and the lists
 * untyped. Setters store references unchanged, and getters return them. There is no check that
 * status, error fields and details agree with one another.
 */
package com.dalvovia.adss.service.scvp.engine.vo;

import com.dalvovia.adss.common.certvalidity.vo.ASC_CertRevocationInfoVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_ResultVO;

import iaik.x509.X509Certificate;

import java.util.Date;
import java.util.List;
import java.util.Vector;

public class ASC_ScvpResponseVO
{
	/**
	 * Defaults to false, so a response reads as failed until setStatus(true) is called.
	 */
	private boolean							m_bStatus;
	private String							m_strErrorMessage;
	private String							m_strErrorCode;
	private Date							m_dtReplyValTime;
	private String							m_strTargetCertIssuerName;
	private String							m_strTargetCertSerialNumber;
	/**
	 * Raw Vector, so no element type is fixed here for either processing-detail vector.
	 */
	private Vector							m_vPathBuildingProcessingDetail;
	/**
	 * The trusted and untrusted chains are set separately, so either can be null while the other
	 * is filled.
	 */
	private X509Certificate[]             m_certTrustedCertificateChain;
	private X509Certificate[]             m_certUntrustedCertificateChain;
	/**
	 * The field is typed but its setter and getter use a raw List, so element types are not
	 * checked when the list is stored.
	 */
	private List<ASC_CertificateValidityVO> m_lstCertPathValidationDetail;
	private ASC_ResultVO						m_objPathValidationSummary;
	private Vector							m_vPathValidationProcessingDetail;
	  
	/**
	 * The maximum path length is held as text, not as a number.
	 */
	private String							m_strMaxPathLength;    
	private List<String>					userPolicySet;
	/**
	 * These flags are Strings, unlike the booleans in the request object, and stay null until set.
	 */
	private String							inhibitPolicyMapping;
	private String							requireExplicitPolicy;
	private String							inhibitAnyPolicy;
	private List<X509Certificate>			trustAnchors;
	private List<String>					keyUsages;
	private List<String>					extendedKeyUsages;
	private List<String>					specifiedKeyUsages;
	private List<String>					permittedSubjectNames;
	private List<String>					excludedSubjectNames;
    /**
     * Has no access modifier, so classes in the same package can read it directly as well as
     * through the accessors.
     */
    String caFreindlyName;

    public String getCaFreindlyName() {
        return caFreindlyName;
    }

    public void setCaFreindlyName(String caFreindlyName) {
        this.caFreindlyName = caFreindlyName;
    }
	/**
	 * Revocation entries are set as a whole list by setCertRevocationInfo and never appended here.
	 */
	private List<ASC_CertRevocationInfoVO> m_lstCertRevocationInfo;
	
	 
    public List<ASC_CertRevocationInfoVO> getCertRevocationInfo()
    {
    	return m_lstCertRevocationInfo;
    }
    
    public void setCertRevocationInfo(List<ASC_CertRevocationInfoVO> a_lstCertRevocationInfo)
    {
    	m_lstCertRevocationInfo = a_lstCertRevocationInfo;
    }
    
     
	public void setReplyValTime(Date a_dtReplyValTime)
	{
		m_dtReplyValTime = a_dtReplyValTime;
	}
	
	public Date getReplyValTime()
	{
		return m_dtReplyValTime;
	}
	
	public boolean getStatus()
	{
		return m_bStatus;
	}
	
	public void  setStatus(boolean a_bStatus)
	{
		m_bStatus = a_bStatus;
	}
	
	 
	/**
	 * Setting an error message or code does not change the status flag; callers set each one.
	 */
	public void   setErrorMessage( String a_strErrorMessage)
	{
		m_strErrorMessage = a_strErrorMessage;
	}
	
	
	public String getErrorMessage()
	{
		return m_strErrorMessage;
	}
	
	 
	public void   setErrorCode( String a_strErrorCode)
	{
		m_strErrorCode = a_strErrorCode;
	}
	
	
	public String getErrorCode()
	{
		return m_strErrorCode;
	}
	
	 
	/**
	 * Replaces the whole vector reference and does not merge with any earlier value.
	 */
	public void    setPathValidationProcessingDetail  (Vector a_vProcessingDetail )
	{
		m_vPathValidationProcessingDetail = a_vProcessingDetail;
	}
	 
	public Vector  getPathValidationProcessingDetail()
	{
		return m_vPathValidationProcessingDetail;
	}
  	 
	public void    setPathBuildingProcessingDetail  (Vector a_vProcessingDetail )
	{
		m_vPathBuildingProcessingDetail = a_vProcessingDetail;
	}
	 
	public Vector  getPathBuildingProcessingDetail()
	{
		return m_vPathBuildingProcessingDetail;
	}
	
	 
	 
	public void    setUntrustedCertificateChain(X509Certificate[] a_certUntrustedCertificateChain )
	{
		m_certUntrustedCertificateChain = a_certUntrustedCertificateChain;
	} 
	
	public void    setTrustedCertificateChain( X509Certificate[] a_certTrustedCertificateChain )
	{
		m_certTrustedCertificateChain = a_certTrustedCertificateChain;
	}
	 
	public X509Certificate[]  getTrustedCertificateChain()
	{
		return m_certTrustedCertificateChain;
	}
	
	public X509Certificate[]  getUntrustedCertificateChain()
	{
		return m_certUntrustedCertificateChain;
	}
	
	 
	 
	/**
	 * Any List is accepted here because the parameter is raw.
	 */
	public void    setCertPathValidationDetail( List a_lstCertPathValidationDetail )
	{
		m_lstCertPathValidationDetail = a_lstCertPathValidationDetail;
	}
	 
	public List  getCertPathValidationDetail()
	{
		return m_lstCertPathValidationDetail;
	}
	
	 
	 
	public void    setPathValidationSummary( ASC_ResultVO a_objPathValidationSummary )
	{
		m_objPathValidationSummary = a_objPathValidationSummary;
	}
	 
	public ASC_ResultVO  getPathValidationSummary()
	{
		return m_objPathValidationSummary;
	}
	
	
		 
	
	/**
	 * Issuer and serial are plain strings, set independently of the certificate chains.
	 */
	public String getTargetCertSerialNumber()
	{
		return m_strTargetCertSerialNumber;
	}
	public String getTargetCertIssuerName()
	{
		return m_strTargetCertIssuerName;
	}
	public void    setTargetCertSerialNumber( String a_strTargetCertSerialNumber )
	{
		m_strTargetCertSerialNumber = a_strTargetCertSerialNumber;
	}
	public void    setTargetCertIssuerName( String a_strTargetCertIssuerName )
	{
		m_strTargetCertIssuerName = a_strTargetCertIssuerName;
	}
	
	 /**
	  * The parameter shadows the field, so the this qualifier is needed for the assignment.
	  */
	 public void setMaxPathLength(String m_strMaxPathLength) {
	        this.m_strMaxPathLength = m_strMaxPathLength;
	    }

	    public String getMaxPathLength() {
	        return m_strMaxPathLength;
	    }
   
    /**
     * Returns the stored list untyped, so callers must cast its elements.
     */
    public List getUserPolicySet() 
    {
        return userPolicySet;
    }
       
    public List getTrustAnchors() 
    {
        return trustAnchors;
    }
        
    public List getSpecifiedKeyUsages() 
    {
        return specifiedKeyUsages;
    }
                
    public String getRequireExplicitPolicy() 
    {
        return requireExplicitPolicy;
    }
       
    public List getPermittedSubjectNames() 
    {
        return permittedSubjectNames;
    }
    
    public List getKeyUsages() 
    {
        return keyUsages;
    }
    
    public String getInhibitPolicyMapping() 
    {
        return inhibitPolicyMapping;
    }
    
    public String getInhibitAnyPolicy() 
    {
        return inhibitAnyPolicy;
    }
    
    public List getExtendedKeyUsages() 
    {
        return extendedKeyUsages;
    }
    
       
    /**
     * Each of these setters stores the caller's list or string reference without copying it.
     */
    public void setExcludedSubjectNames( List excludedSubjectNames )
    {
       this.excludedSubjectNames = excludedSubjectNames;
    }
    
    public void setUserPolicySet( List userPolicySet )
    {
       this.userPolicySet = userPolicySet;
    }
       
    /**
     * With a raw List, elements of any type can be stored, even though the field is declared for
     * certificates.
     */
    public void setTrustAnchors( List trustAnchors )
    {
       this.trustAnchors = trustAnchors;
    }
                 
    public void setSpecifiedKeyUsages( List specifiedKeyUsages )
    {
       this.specifiedKeyUsages = specifiedKeyUsages;
    }
                   
    public void setRequireExplicitPolicy(String requireExplicitPolicy )
    {
       this.requireExplicitPolicy = requireExplicitPolicy;
    }
       
    public void setPermittedSubjectNames( List permittedSubjectNames )
    {
       this.permittedSubjectNames = permittedSubjectNames;
    }
    
    public void setKeyUsages( List keyUsages )
    {
       this.keyUsages = keyUsages;
    }
    
    public void setInhibitPolicyMapping( String inhibitPolicyMapping )
    {
       this.inhibitPolicyMapping = inhibitPolicyMapping;
    }
    
    public void setInhibitAnyPolicy( String inhibitAnyPolicy )
    {
       this.inhibitAnyPolicy = inhibitAnyPolicy;
    }
    
    public void setExtendedKeyUsages( List extendedKeyUsages )
    {
       this.extendedKeyUsages = extendedKeyUsages;
    }
    
     
    /**
     * Returns null unless setExcludedSubjectNames was called.
     */
    public List getExcludedSubjectNames() 
    {
        return excludedSubjectNames;
    }

}
