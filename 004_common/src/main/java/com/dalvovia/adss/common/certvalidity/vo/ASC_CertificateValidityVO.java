/*
 * Holds the result of validating one X.509 certificate, as a plain value object that the
 * validation code fills through setters and reads back through getters. It stores the certificate
 * with its issuer name and serial number, five per-check ASC_ResultVO outcomes, and revocation
 * details from CRL or OCSP. It also stores the intermediate outcomes of path processing: name
 * constraints, policy, key usage, extension checks, the working public key and the stage statuses.
 * Nothing here computes or cross-checks values, so the overall status, the per-check results and
 * the string flags agree only if the caller sets them consistently.
 */
package com.dalvovia.adss.common.certvalidity.vo;

import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class ASC_CertificateValidityVO
{
	/**
	 * Overall outcome, false until setStatus is called; it is not derived from the ASC_ResultVO
	 * check fields below.
	 */
	private boolean			m_bStatus;
	private String			m_strErrorMessage;
	private String			m_strErrorCode;
	/**
	 * The issuer name and serial number fields are set independently of this certificate, so
	 * replacing the certificate does not update them.
	 */
	private X509Certificate	m_objCert;
	private String			m_strIssuerName;
	private String			m_strCertSerialNumber;
	/**
	 * Results of the five separate checks; each is null until its setter runs, so readers must
	 * handle a missing result.
	 */
	private ASC_ResultVO	m_objValidityPeriodOK;
	private ASC_ResultVO	m_objChainOK;
	private ASC_ResultVO	m_objExtensionOK;
	private ASC_ResultVO	m_objSignatureOK;
	private ASC_ResultVO	m_objCertStatusOK;
	/**
	 * Revocation fields start as null; the explicit nulls match Java's default, and null means no
	 * revocation details were recorded.
	 */
	private String			m_strRevocationSource;
	private Date			m_dtRevocationDate =null;
	private String			m_strRevocationReason = null;
	private String			m_strRevocationReasonCode =null;

	/**
	 * Nested CRL and OCSP results; a CRL result can carry its own list of certificate results for
	 * the CRL issuer, so these objects can nest more than one level deep.
	 */
	private ASC_CrlValidityVO 	m_objCrlValidity;
	private ASC_OcspValidityVO 	m_objOcspValidity;
	
	// Extra Fields

	private Properties		m_propCertificateExtension;

	private String 			m_strNotSupportedExtension;

	private String 			m_strCertificatePolicyOID;

	/**
	 * Defaults to false, the same as not being a root or trusted CA, until setRootCaOrTrustedCA is
	 * called.
	 */
	private boolean 		m_bRootCaOrTrustedCA;

	/**
	 * The processing outcomes from here on are kept as free text rather than booleans; null means
	 * the step did not record a result, and the class does not check the text.
	 */
	private String			m_strBasicCertificateProcessingStatus; 
	private String 			m_strIsSelfSigned;
	private String 			m_strExistInPermittedSubjectNames;
	/**
	 * Starts as an empty list, so the getter returns a non-null list until
	 * setPermittedSubjectNames stores another list or null.
	 */
	private List<ASC_SubjectDnVO> m_lstPermittedSubjectNames = new ArrayList<ASC_SubjectDnVO>();
	
	private String 			m_strExistInExcludedSubjectNames;
	private List<ASC_SubjectDnVO> m_lstExcludedSubjectNames = new ArrayList<ASC_SubjectDnVO>();
	
	private String 			m_strSubjectIssuerNameCheck;
	private String 			m_strIsPolicyMappingExtensionPresent;
	private String 			m_strIsAnyPolicyNotPresentInSubjectIssuerDomain;	
	private String 			m_strIsCaCertificate;
	private String 			m_strIsMaxPathLengthValid;
	private String			m_strIsKeyCertSignBitExist;
	private String			m_strIsCriticalAndNonCriticalExtensionsCheck;
	/**
	 * Unlike the subject name lists, these extension lists start null until their setters are
	 * called.
	 */
	private List<String> 	m_lstCriticalAndNonCriticalExtensions;
	private String 			m_strIsExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull; 
	private String 			m_strIsContainRequiredKuExtensions; 	
	private List<String> 	m_lstRequiredKuExtensions;
	private String 			m_strIsContainRequiredEkuExtension;	
	private List<String> 	m_lstRequiredEkuExtensions;
	private String 			m_strIsContainRequiredSpecifiedkuExtension;	
	private List<String> 	m_lstRequiredSpecifiedkuExtensions;
	
	
	// Working public key
	private byte[] m_byteArrWorkingPublicKey;
	private String m_strWorkingPublicKeyParameters;
	private String m_strWorkingPublicKeyAlgorithm;
	
	private String m_strPrepareForNextCertificateProcessed;
	
	private String m_strWrapupStatus;
	
	



	/**
	 * Returns only the stored flag; it does not look at the per-check results.
	 */
	public boolean getStatus()
	{
		return this.m_bStatus;
	}

	public void setStatus(boolean a_bStatus)
	{
		this.m_bStatus = a_bStatus;
	}

	public void setErrorCode( String a_strErrorCode )
	{
		this.m_strErrorCode = a_strErrorCode;
	}

	public String getErrorCode()
	{
		return this.m_strErrorCode;
	}

	public void setErrorMessage( String a_strErrorMessage )
	{
		this.m_strErrorMessage = a_strErrorMessage;
	}

	public String getErrorMessage()
	{
		return this.m_strErrorMessage;
	}

	public void setRevocationSource( String a_strRevocationSource )
	{
		this.m_strRevocationSource = a_strRevocationSource;
	}

	public void setIssuerName( String a_strIssuerName )
	{
		this.m_strIssuerName = a_strIssuerName;
	}

	public void setCertSerialNumber( String a_strCertSerialNumber )
	{
		this.m_strCertSerialNumber = a_strCertSerialNumber;
	}

	public void setValidityPeriodOK(ASC_ResultVO a_objValidityPeriodOK)
	{
		this.m_objValidityPeriodOK = a_objValidityPeriodOK;
	}

	public void setSignatureOK(ASC_ResultVO a_objSignatureOK)
	{
		this.m_objSignatureOK = a_objSignatureOK;
	}

	public void setExtensionOK(ASC_ResultVO a_objExtensionOK)
	{
		this.m_objExtensionOK = a_objExtensionOK;
	}

	public void setChainOK(ASC_ResultVO a_objChainOK)
	{
		this.m_objChainOK = a_objChainOK;
	}

	public void setCertStatusOK(ASC_ResultVO a_objCertStatusOK)
	{
		this.m_objCertStatusOK = a_objCertStatusOK;
	}

	/**
	 * Replaces only the certificate; getIssuerName and getCertSerialNumber keep their previous
	 * values.
	 */
	public void setCert( X509Certificate a_objCert )
	{
		this.m_objCert = a_objCert;
	}

	public X509Certificate getCert()
	{
		return this.m_objCert;
	}

	public ASC_ResultVO getCertStatusOK()
	{
		return this.m_objCertStatusOK;
	}

	public ASC_ResultVO getChainOK()
	{
		return this.m_objChainOK;
	}

	public ASC_ResultVO getExtensionOK()
	{
		return this.m_objExtensionOK;
	}

	public ASC_ResultVO getSignatureOK()
	{
		return this.m_objSignatureOK;
	}

	public ASC_ResultVO getValidityPeriodOK()
	{
		return this.m_objValidityPeriodOK;
	}

	public String getCertSerialNumber()
	{
		return this.m_strCertSerialNumber;
	}

	public String getIssuerName()
	{
		return this.m_strIssuerName;
	}

	public String getRevocationSource()
	{
		return this.m_strRevocationSource;
	}

	// Extra Fields

	public void setCertificateExtension( Properties a_propCertificateExtension )
	{
		this.m_propCertificateExtension = a_propCertificateExtension;
	}

	public Properties getCertificateExtension()
	{
		return this.m_propCertificateExtension;
	}

	public ASC_OcspValidityVO getOcspValidity()
	{
		return this.m_objOcspValidity;
	}

	public void setCrlValidity(ASC_CrlValidityVO a_objCrlValidator )
	{
		this.m_objCrlValidity = a_objCrlValidator;
	}
	
	public void setOcspValidity(ASC_OcspValidityVO a_objOcspValidator )
	{
		this.m_objOcspValidity = a_objOcspValidator;
	}

	public ASC_CrlValidityVO getCrlValidity()
	{
		return this.m_objCrlValidity;
	}
	
	public void setNotSupportedExtension( String m_strNotSupportedExtension )
	{
		// The parameter has the same name as the field, so the this. qualifier is what makes the
		// value reach the field; without it the parameter would be assigned to itself.
		this.m_strNotSupportedExtension = m_strNotSupportedExtension;
	}

	public String getNotSupportedExtension()
	{
		return this.m_strNotSupportedExtension;
	}

	public void setCertificatePolicyOID( String m_CertificatePolicyOID )
	{
		// The parameter name starts with m_ but does not match the field name, so the assignment
		// goes to the field.
		this.m_strCertificatePolicyOID = m_CertificatePolicyOID;
	}

	public String getCertificatePolicyOID()
	{
		return this.m_strCertificatePolicyOID;
	}

	public void setRootCaOrTrustedCA( boolean a_bRootCaOrTrustedCA )
	{
		this.m_bRootCaOrTrustedCA = a_bRootCaOrTrustedCA;
	}

	public boolean isRootCaOrTrustedCA()
	{
		return this.m_bRootCaOrTrustedCA;
	}
	public List<String> getRequiredKuExtensions()
	{
		return m_lstRequiredKuExtensions;
	}

	public List<String> getRequiredEkuExtensions()
	{
		return m_lstRequiredEkuExtensions;
	}


	/**
	 * Returns the list itself, not a copy, so adding to it changes this object's stored names.
	 */
	public List<ASC_SubjectDnVO> getPermittedSubjectNames()
	{
		return m_lstPermittedSubjectNames;
	}

	public List<ASC_SubjectDnVO> getExcludedSubjectNames()
	{
		return m_lstExcludedSubjectNames;
	}

	public List<String> getCriticalAndNonCriticalExtensions()
	{
		return m_lstCriticalAndNonCriticalExtensions;
	}
	
	/**
	 * Despite the is prefix, this returns the stored String, and it may be null.
	 */
	public String isSubjectIssuerNameCheck()
	{
		return m_strSubjectIssuerNameCheck;
		
	}
	
	public String isSelfSigned()
	{
		return m_strIsSelfSigned;
	}
	
	public String isPolicyMappingExtensionPresent()
	{
		return m_strIsPolicyMappingExtensionPresent;
	}
	
	public String isMaxPathLengthValid()
	{
		return m_strIsMaxPathLengthValid;
	}
	
	public String isKeyCertSignBitExist()
	{
		return m_strIsKeyCertSignBitExist;
	}
	
	public String isExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull()
	{
		return m_strIsExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull;
	}
	
	public String isCriticalAndNonCriticalExtensionsCheck()
	{
		return m_strIsCriticalAndNonCriticalExtensionsCheck;
	}
	
	
	
	
	public String isContainRequiredKuExtensions()
	{
		return m_strIsContainRequiredKuExtensions;
	}
	
	
	public String isContainRequiredEkuExtension()
	{
		return m_strIsContainRequiredEkuExtension;
	}
	
	
	public String isCaCertificate()
	{
		return m_strIsCaCertificate;
	}
	
	public String isAnyPolicyNotPresentInSubjectIssuerDomain()
	{
		return m_strIsAnyPolicyNotPresentInSubjectIssuerDomain;	
	}
	
	public String isExistInPermittedSubjectNames()
	{
		return m_strExistInPermittedSubjectNames;
	}
	
	public void setExistInExcludedSubjectNames(String a_strExistInExcludedSubjectNames )
	{
		this.m_strExistInExcludedSubjectNames = a_strExistInExcludedSubjectNames;
	}
	
	public void setRequiredKuExtensions( List<String> a_lstRequiredKuExtensions )
	{
		this.m_lstRequiredKuExtensions = a_lstRequiredKuExtensions;
	}
	
	
	public void setRequiredEkuExtensions( List<String> a_lstRequiredEkuExtensions )
	{
		this.m_lstRequiredEkuExtensions = a_lstRequiredEkuExtensions;
	}
	
	/**
	 * Takes a raw List and stores it by reference; element types are not checked on the way in, so
	 * an element of the wrong type only causes a ClassCastException when it is later read as
	 * ASC_SubjectDnVO.
	 */
	public void setPermittedSubjectNames(List a_lstPermittedSubjectNames )
	{
		this.m_lstPermittedSubjectNames = a_lstPermittedSubjectNames;
	}
	
	public void setExcludedSubjectNames( List a_lstExcludedSubjectNames )
	{
		this.m_lstExcludedSubjectNames = a_lstExcludedSubjectNames;
	}
	
	/**
	 * A raw List stored as is; passing null makes getCriticalAndNonCriticalExtensions return null.
	 */
	public void setCriticalAndNonCriticalExtensions(List a_lstCriticalAndNonCriticalExtensions )
	{
		this.m_lstCriticalAndNonCriticalExtensions = a_lstCriticalAndNonCriticalExtensions;
	}
	
	public void setSubjectIssuerNameCheck( String a_strSubjectIssuerNameCheck )
	{
		this.m_strSubjectIssuerNameCheck = a_strSubjectIssuerNameCheck;
	}
	
	public void setIsSelfSigned(String a_strIsSelfSigned )
	{
		this.m_strIsSelfSigned = a_strIsSelfSigned;
	}
	
	
	public void setIsPolicyMappingExtensionPresent( String a_strIsPolicyMappingExtensionPresent )
	{
		this.m_strIsPolicyMappingExtensionPresent = a_strIsPolicyMappingExtensionPresent;
	}
	
	public void setIsMaxPathLengthValid(String a_strIsMaxPathLengthValid )
	{
		this.m_strIsMaxPathLengthValid = a_strIsMaxPathLengthValid;
	}
	
	public void setIsKeyCertSignBitExist( String a_strIsKeyCertSignBitExist )
	{
		this.m_strIsKeyCertSignBitExist = a_strIsKeyCertSignBitExist;
	}
	
	public void setIsExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull(String a_strIsExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull )
	{
		this.m_strIsExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull = a_strIsExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull;
	}
	
	public void setIsCriticalAndNonCriticalExtensionsCheck(String a_strIsCriticalAndNonCriticalExtensionsCheck )
	{
		this.m_strIsCriticalAndNonCriticalExtensionsCheck = a_strIsCriticalAndNonCriticalExtensionsCheck;
	}
	
	public void setIsContainRequiredKuExtensions( String a_strIsContainRequiredKuExtensions )
	{
		this.m_strIsContainRequiredKuExtensions = a_strIsContainRequiredKuExtensions;
	}
	
	public void setIsContainRequiredEkuExtension(String a_strIsContainRequiredEkuExtension )
	{
		this.m_strIsContainRequiredEkuExtension = a_strIsContainRequiredEkuExtension;
	}
	
	public void setIsCaCertificate( String a_strIsCaCertificate )
	{
		this.m_strIsCaCertificate = a_strIsCaCertificate;
	}
	
	public void setIsAnyPolicyNotPresentInSubjectIssuerDomain(String a_strIsAnyPolicyNotPresentInSubjectIssuerDomain ) 
	{
		this.m_strIsAnyPolicyNotPresentInSubjectIssuerDomain = a_strIsAnyPolicyNotPresentInSubjectIssuerDomain;	
	}
	
	public void setExistInPermittedSubjectNames(String a_strExistInPermittedSubjectNames )
	{
		this.m_strExistInPermittedSubjectNames = a_strExistInPermittedSubjectNames;
	}
	
	public String isExistInExcludedSubjectNames()
	{
		return m_strExistInExcludedSubjectNames;
	}

	public String getWorkingPublicKeyParameters()
	{
		return m_strWorkingPublicKeyParameters;
	}

	public String getWorkingPublicKeyAlgorithm()
	{
		return m_strWorkingPublicKeyAlgorithm;
	}
	
	
	/**
	 * The array is kept, not copied, so later changes the caller makes to it show through
	 * getWorkingPublicKey.
	 */
	public void setWorkingPublicKey( byte[] a_byteArrWorkingPublicKey)
	{
		this.m_byteArrWorkingPublicKey = a_byteArrWorkingPublicKey;
	}
	
	public void setWorkingPublicKeyParameters( String a_strWorkingPublicKeyParameters)
	{
		this.m_strWorkingPublicKeyParameters = a_strWorkingPublicKeyParameters;
	}
	
	
	public void setWorkingPublicKeyAlgorithm( String a_strWorkingPublicKeyAlgorithm)
	{
		this.m_strWorkingPublicKeyAlgorithm = a_strWorkingPublicKeyAlgorithm;
	}
	

	public byte[] getWorkingPublicKey()
	{
		return m_byteArrWorkingPublicKey;
	}

	public String getRevocationReasonCode()
	{
		return m_strRevocationReasonCode;
	}

	public String getRevocationReason()
	{
		return m_strRevocationReason;
	}

	public void setRevocationDate( Date m_dtRevocationDate )
	{
		// The parameter shadows the field of the same name, so the this. qualifier is needed for
		// the field to be set.
		this.m_dtRevocationDate = m_dtRevocationDate;
	}

	public void setRevocationReasonCode( String m_strRevocationReasonCode )
	{
		this.m_strRevocationReasonCode = m_strRevocationReasonCode;
	}

	public void setRevocationReason( String m_strRevocationReason )
	{
		this.m_strRevocationReason = m_strRevocationReason;
	}
	


	public Date getRevocationDate()
	{
		return this.m_dtRevocationDate;
	}

	/**
	 * Pairs with setRequiredSpecifiedKuExtensions; it returns null until that setter runs.
	 */
	public List<String> getRequiredSpecifiedkuExtensions()
	{
		return m_lstRequiredSpecifiedkuExtensions;
	}
	
	
	public void setIsContainRequiredSpecifiedkuExtension(String a_strIsContainRequiredSpecifiedkuExtension )
	{
		this.m_strIsContainRequiredSpecifiedkuExtension = a_strIsContainRequiredSpecifiedkuExtension;
	}

	public void setRequiredSpecifiedKuExtensions( List<String> a_lstRequiredSpecifiedkuExtensions )
	{
		this.m_lstRequiredSpecifiedkuExtensions = a_lstRequiredSpecifiedkuExtensions;
	}
	
	public String isContainRequiredSpecifiedKuExtension()
	{
		return m_strIsContainRequiredSpecifiedkuExtension;
	}

	/**
	 * Stage statuses are stored as text for each step of processing; the class does not enforce
	 * the order in which the steps are recorded.
	 */
	public void setPrepareForNextCertificateProcessed(String a_strPrepareForNextCertificateProcessed )
	{
		this.m_strPrepareForNextCertificateProcessed = a_strPrepareForNextCertificateProcessed;
	}
	
	public String getPrepareForNextCertificateProcessed() 
	{
		return this.m_strPrepareForNextCertificateProcessed;
	}
 
	public void setBasicCertificateProcessingStatus(String a_strBasicCertificateProcessingStatus )
	{
		this.m_strBasicCertificateProcessingStatus = a_strBasicCertificateProcessingStatus;
	}
	
	public String getBasicCertificateProcessingStatus() 
	{
		return this.m_strBasicCertificateProcessingStatus;
	}
	
	public void setWrapupStatus(String a_strWrapupStatus )
	{
		this.m_strWrapupStatus = a_strWrapupStatus;
	}
	
	public String getWrapupStatus() 
	{
		return this.m_strWrapupStatus;
	}
	
	
}
