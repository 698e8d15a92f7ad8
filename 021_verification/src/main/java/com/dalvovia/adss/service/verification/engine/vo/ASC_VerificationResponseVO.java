package com.dalvovia.adss.service.verification.engine.vo;

import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_ResultVO;

import iaik.x509.X509Certificate;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Plain holder for the fields of a verification response. No setter checks, copies or converts its
 * argument, so each field stays null, false or as last set, and mutable values are shared with the
 * caller.
 */
public class ASC_VerificationResponseVO
{
	private String 						m_strProfileId;
	private String 						m_strRequestId;
	private String 						m_strRequestorId;
	private String						m_strResponseType;
	/**
	 * Date is mutable and stored by reference, so a caller that changes the Date it passed in also
	 * changes this value.
	 */
	private Date					m_dtSignatureVerificationTime;
	/**
	 * Defaults to false until setStatus is called; nothing here ties it to the error code or error
	 * message fields.
	 */
	private boolean						m_bStatus;
	private String 						m_strErrorCode;
	private String 						m_strErrorMessage;
	/**
	 * Raw Vector whose element type is whatever the caller stored, so readers must cast.
	 */
	private Vector 						m_vPathBuildingProcessingDetail;
	/**
	 * The trusted and untrusted chains are separate fields; setting one never clears or alters the
	 * other.
	 */
	private X509Certificate[]			m_certTrustedCertificateChain;
	private X509Certificate[]			m_certUntrustedCertificateChain;
	/**
	 * Raw Hashtables: keys and values are untyped, and Hashtable rejects null keys and null values
	 * on put.
	 */
	private Hashtable 					m_objHtRespondWith;
	private Hashtable 					m_objHtPropertiesDetails;
	private ASC_CertificatePathValidatorResponseVO 	m_objCertificatePathValidity;
	private String						m_strVasID;
	/**
	 * Unlike the Date fields this is an XMLGregorianCalendar, so comparing it with them needs a
	 * conversion first.
	 */
	private XMLGregorianCalendar 				m_objHistoricalTime;
	private ASC_ResultVO 				m_resultFormatOK;
	private ASC_ResultVO 				m_resultSignatureOK;
	private String						m_strSignatureAlgorithm;
	private String						m_strSignatureHashAlgorithm;
	/**
	 * Byte arrays are held by reference; writing into the passed array after the setter call
	 * changes this response.
	 */
	private byte[] 						m_byteArrSignatureValue;
	private byte[] 						m_byteArrSignatureContent;
	private String						m_strTrustedCaFriendlyName;
	private String						m_strSignerRole;
	private String						m_strProductionPlaceCity;
	private String 						m_strProductionPlaceCountryName;
	private String 						m_strProductionPlacePostalCode;
	private String 						m_strProductionPlaceStateOrProvince;
	private String						m_strLocation;
	private String 						m_strCertQualityLevel;
	private String 						m_strIndependenceAssuranceLevel;
	private String 						m_strHashAlgoQualityLevel;
	private String 						m_strKeyAlgoQualityLevel;
	/**
	 * Defaults to false until setQualityOK is called; the four quality level strings are never
	 * consulted for it.
	 */
	private boolean 					m_bQualityOK;
	private ASC_CertificateValidatorResponseVO m_objCertificateVerificationDetail;
	private Date					m_dtSigningTime;
	/**
	 * Spelled SignatueID here and in both accessors, so callers must use the same spelling.
	 */
	private String 						m_strSignatueID;
	private String 						m_strSignatureType;
	
	/**
	 * @param a_strLocation the m_strLocation to set
	 */
	public void setLocation(String a_strLocation)
	{
		this.m_strLocation = a_strLocation;
	}

	/**
	 * @return the m_strLocation
	 */
	public String getLocation()
	{
		return m_strLocation;
	}

	/**
	 * @param a_strSignerRole the m_strSignerRole to set
	 */
	public void setSignerRole(String a_strSignerRole)
	{
		this.m_strSignerRole = a_strSignerRole;
	}

	/**
	 * @return the m_strSignerRole
	 */
	public String getSignerRole()
	{
		return m_strSignerRole;
	}

	/**
	 * @param a_strProductionPlaceCity the m_strProductionPlaceCity to set
	 */
	public void setProductionPlaceCity(String a_strProductionPlaceCity)
	{
		this.m_strProductionPlaceCity = a_strProductionPlaceCity;
	}

	/**
	 * @return the m_strProductionPlaceCity
	 */
	public String getProductionPlaceCity()
	{
		return m_strProductionPlaceCity;
	}

	/**
	 * @param a_strProductionPlaceCountryName the m_strProductionPlaceCountryName to set
	 */
	public void setProductionPlaceCountryName(String a_strProductionPlaceCountryName)
	{
		this.m_strProductionPlaceCountryName = a_strProductionPlaceCountryName;
	}

	/**
	 * @return the m_strProductionPlaceCountryName
	 */
	public String getProductionPlaceCountryName()
	{
		return m_strProductionPlaceCountryName;
	}

	/**
	 * @param a_strProductionPlacePostalCode the m_strProductionPlacePostalCode to set
	 */
	public void setProductionPlacePostalCode(String a_strProductionPlacePostalCode)
	{
		this.m_strProductionPlacePostalCode = a_strProductionPlacePostalCode;
	}

	/**
	 * @return the m_strProductionPlacePostalCode
	 */
	public String getProductionPlacePostalCode()
	{
		return m_strProductionPlacePostalCode;
	}

	/**
	 * @param a_strProductionPlaceStateOrProvince the m_strProductionPlaceStateOrProvince to set
	 */
	public void setProductionPlaceStateOrProvince(
			String a_strProductionPlaceStateOrProvince)
	{
		this.m_strProductionPlaceStateOrProvince = a_strProductionPlaceStateOrProvince;
	}

	/**
	 * @return the m_strProductionPlaceStateOrProvince
	 */
	public String getProductionPlaceStateOrProvince()
	{
		return m_strProductionPlaceStateOrProvince;
	}

	/**
	 * @param a_objHtRespondWith the m_objHtRespondWith to set
	 */
	public void setRespondWith(Hashtable a_objHtRespondWith)
	{
		// The table is kept by reference, so entries the caller adds later are visible through
		// getRespondWith.
		this.m_objHtRespondWith = a_objHtRespondWith;
	}
	
	/**
	 * @return the m_objHtRespondWith
	 */
	public Hashtable getRespondWith()
	{
		return m_objHtRespondWith;
	}

	/**
	 * 
	 * @param a_strVasID
	 */
	public void setVasID(String a_strVasID)
	{
		this.m_strVasID = a_strVasID;
	}

	public String getVasID()
	{
		return m_strVasID;
	}

	/**
	 * 
	 * @param a_strResponseType
	 */
	public void setResponseType(String a_strResponseType)
	{
		this.m_strResponseType = a_strResponseType;
	}
	
	/**
	 * 
	 * @return the response type
	 */
	public String getResponseType()
	{
		return m_strResponseType;
	}

	/**
	 * 
	 * @param a_strErrorCode The error code to be set
	 */
	public void setErrorCode(String a_strErrorCode)
	{
		this.m_strErrorCode = a_strErrorCode;
	}
	
	/**
	 * 
	 * @return the error code from the response
	 */
	public String getErrorCode()
	{
		return m_strErrorCode;
	}

	/**
	 * 
	 * @param a_strProfileId
	 */
	public void setProfileId(String a_strProfileId)
	{
		this.m_strProfileId = a_strProfileId;
	}

	/**
	 * 
	 * @return the profile id from the response
	 */
	public String getProfileId()
	{
		return m_strProfileId;
	}

	/**
	 * @param a_strRequestId the Request id to be set
	 */
	public void setRequestId(String a_strRequestId)
	{
		this.m_strRequestId = a_strRequestId;
	}

	/**
	 * 
	 * @return the request id from the response
	 */
	public String getRequestId()
	{
		return m_strRequestId;
	}
	
	/**
	 * 
	 * @param a_strRequestorId the requestor id set over the response
	 */
	public void setRequestorId(String a_strRequestorId)
	{
		this.m_strRequestorId = a_strRequestorId;
	}

	/**
	 * 
	 * @return the requestor id from the response
	 */
	public String getRequestorId()
	{
		return m_strRequestorId;
	}
	

	/**
	 * @return the m_bStatus
	 */
	public boolean getStatus()
	{
		// Returns false when setStatus was never called.
		return m_bStatus;
	}

	/**
	 * @param a_bStatus The m_bStatus to set
	 */
	public void setStatus(boolean a_bStatus)
	{
		this.m_bStatus = a_bStatus;
	}
	
	/**
	 * Set the error message to the response
	 * @param a_strErrorMessage The a_strErrorMessage to set
	 */
	public void setErrorMessage(String a_strErrorMessage)
	{
		this.m_strErrorMessage = a_strErrorMessage;
	}

	/**
	 * 
	 * @return return the error message 
	 */
	public String getErrorMessage()
	{
		return m_strErrorMessage;
	}
	
	/**
	 * @param a_vProcessingDetail the m_vPathBuildingProcessingDetail to set
	 */
	public void setPathBuildingProcessingDetail(Vector a_vProcessingDetail)
	{
		// Stores the Vector itself, so later additions made through either reference show up in
		// both.
		this.m_vPathBuildingProcessingDetail = a_vProcessingDetail;
	}
	
	/**
	 * @return the m_vPathBuildingProcessingDetail
	 */
	public Vector getPathBuildingProcessingDetail()
	{
		// Returns the stored Vector, not a copy, so changes the caller makes alter this response.
		return m_vPathBuildingProcessingDetail;
	}
	
	/**
	 * set the untrusted certificate chain
	 * @param a_certUntrustedCertificateChain
	 */
	public void setUntrustedCertificateChain(X509Certificate[] a_certUntrustedCertificateChain)
	{
		// Stores the array itself, not a copy; null is accepted and read back as null.
		this.m_certUntrustedCertificateChain = a_certUntrustedCertificateChain;
	}

	/**
	 * set x509 Certificate chain
	 * @param a_certTrustedCertificateChain The certificate chain to be set
	 */
	public void setTrustedCertificateChain(X509Certificate[] a_certTrustedCertificateChain)
	{
		// Accepts null, which getTrustedCertificateChain then returns unchanged.
		this.m_certTrustedCertificateChain = a_certTrustedCertificateChain;
	}

	/**
	 * @return Returns the m_certTrustedCertificateChain.
	 */
	public X509Certificate[] getTrustedCertificateChain()
	{
		// Returns the stored array, so replacing an element in it changes the chain held here.
		return m_certTrustedCertificateChain;
	}
	
	/**
	 * @return Returns the untrusted certificate chain as an array of X509Certificates
	 */
	public X509Certificate[] getUntrustedCertificateChain()
	{
		return m_certUntrustedCertificateChain;
	}
	
	/**
	 * @param a_objHtPropertiesDetails the m_objHtPropertiesDetails to set
	 */
	public void setPropertiesDetails(Hashtable a_objHtPropertiesDetails)
	{
		// The table is kept by reference; entries added later by either side are seen by both.
		this.m_objHtPropertiesDetails = a_objHtPropertiesDetails;
	}
	
	/**
	 * @return the m_objHtPropertiesDetails
	 */
	public Hashtable getPropertiesDetails()
	{
		return m_objHtPropertiesDetails;
	}
	
	/**
	 * @param a_objCertificatePathValidator the m_objCertificatePathValidity to set
	 */
	public void setCertificatePathValidity(ASC_CertificatePathValidatorResponseVO a_objCertificatePathValidator)
	{
		this.m_objCertificatePathValidity = a_objCertificatePathValidator;
	}

	/**
	 * @return the m_objCertificatePathValidity
	 */
	public ASC_CertificatePathValidatorResponseVO getCertificatePathValidity()
	{
		return m_objCertificatePathValidity;
	}

	/**
	 * @param a_historicalTime the m_objHistoricalTime to set
	 */
	public void setHistoricalTime(XMLGregorianCalendar a_historicalTime)
	{
		// Stored as given; null leaves the historical time unset.
		this.m_objHistoricalTime = a_historicalTime;
	}

	/**
	 * @return the m_objHistoricalTime
	 */
	public XMLGregorianCalendar getHistoricalTime()
	{
		return m_objHistoricalTime;
	}

	/**
	 * @return the m_strSignatureAlgorithm
	 */
	public String getSignatureAlgorithm() 
	{
		return m_strSignatureAlgorithm;
	}

	/**
	 * 
	 * @return the signatureHashAlgorithm
	 */
	public String getSignatureHashAlgorithm()
	{
		return m_strSignatureHashAlgorithm;
	}
	
	/**
	 * @return the m_dtSignatureVerificationTime, may be null
	 */
	public Date getSignatureVerificationTime()
	{
		return m_dtSignatureVerificationTime;
	}

	/**
	 * @return the m_resultSignatureOK
	 */
	public ASC_ResultVO getSignatureOK()
	{
		// Null until setSignatureOK is called.
		return m_resultSignatureOK;
	}

	/**
	 * @param a_resultFormatOK the m_resultFormatOK to set
	 */
	public void setFormatOK(ASC_ResultVO a_resultFormatOK) 
	{
		this.m_resultFormatOK = a_resultFormatOK;
	}

	/**
	 * 
	 * @param a_strSignatureAlgorithm the signatureAlgorithm to set
	 */
	public void setSignatureAlgorithm(String a_strSignatureAlgorithm)
	{
		this.m_strSignatureAlgorithm = a_strSignatureAlgorithm;
	}

	/**
	 * 
	 * @param a_strSignatureHashAlgorithm the signatureHashAlgorithm to set
	 */
	public void setSignatureHashAlgorithm(String a_strSignatureHashAlgorithm)
	{
		this.m_strSignatureHashAlgorithm = a_strSignatureHashAlgorithm;
	}

	/**
	 * @param a_ResultSignatureOK the m_resultSignatureOK to set
	 */
	public void setSignatureOK(ASC_ResultVO a_ResultSignatureOK)
	{
		this.m_resultSignatureOK = a_ResultSignatureOK;
	}

	/**
	 * @return the m_resultFormatOK
	 */
	public ASC_ResultVO getFormatOK() 
	{
		return m_resultFormatOK;
	}

	/**
	 * @param a_dtSignatureVerificationTime the m_dtSignatureVerificationTime to set
	 */
	public void setSignatureVerificationTime(Date a_dtSignatureVerificationTime) 
	{
		// The value given here is returned unchanged by getSignatureVerificationTime; passing null
		// is what makes that getter return null.
		this.m_dtSignatureVerificationTime = a_dtSignatureVerificationTime;
	}

	/**
	 * @param a_byteArrSignatureValue the m_byteArrSignatureValue to set
	 */
	public void setSignatureValue(byte[] a_byteArrSignatureValue) 
	{
		this.m_byteArrSignatureValue = a_byteArrSignatureValue;
	}

	/**
	 * @return the m_byteArrSignatureValue
	 */
	public byte[] getSignatureValue() 
	{
		// Returns the stored array, so writing into it alters the signature value held here.
		return m_byteArrSignatureValue;
	}

	/**
	 * @return the m_byteArrSignatureContent
	 */
	public byte[] getSignatureContent() 
	{
		return m_byteArrSignatureContent;
	}

	
	/**
	 * @param a_byteArrSignatureContent the m_byteArrSignatureContent to set
	 */
	public void setSignatureContent(byte[] a_byteArrSignatureContent) 
	{
		// Stores the array itself; it is kept apart from the signature value and never checked
		// against it.
		this.m_byteArrSignatureContent = a_byteArrSignatureContent;
	}

	/**
	 * @return the m_strKeyAlgoQualityLevel
	 */
	public String getKeyAlgoQualityLevel() 
	{
		return m_strKeyAlgoQualityLevel;
	}

	/**
	 * @return the m_strIndependenceAssuranceLevel
	 */
	public String getIndependenceAssuranceLevel() 
	{
		return m_strIndependenceAssuranceLevel;
	}

	/**
	 * @return the m_strHashAlgoQualityLevel
	 */
	public String getHashAlgoQualityLevel() 
	{
		return m_strHashAlgoQualityLevel;
	}

	/**
	 * @param a_strCertQualityLevel the m_strCertQualityLevel to set
	 */
	public void setCertQualityLevel(String a_strCertQualityLevel) 
	{
		this.m_strCertQualityLevel = a_strCertQualityLevel;
	}

	/**
	 * @param a_strKeyAlgoQualityLevel the m_strKeyAlgoQualityLevel to set
	 */
	public void setKeyAlgoQualityLevel(String a_strKeyAlgoQualityLevel) 
	{
		this.m_strKeyAlgoQualityLevel = a_strKeyAlgoQualityLevel;
	}

	/**
	 * @param a_strIndependenceAssuranceLevel the m_strIndependenceAssuranceLevel to set
	 */
	public void setIndependenceAssuranceLevel(String a_strIndependenceAssuranceLevel) 
	{
		this.m_strIndependenceAssuranceLevel = a_strIndependenceAssuranceLevel;
	}

	/**
	 * @param a_strHashAlgoQualityLevel the m_strHashAlgoQualityLevel to set
	 */
	public void setHashAlgoQualityLevel(String a_strHashAlgoQualityLevel) 
	{
		this.m_strHashAlgoQualityLevel = a_strHashAlgoQualityLevel;
	}

	/**
	 * @return the m_strCertQualityLevel
	 */
	public String getCertQualityLevel() 
	{
		return m_strCertQualityLevel;
	}

	/**
	 * @param a_bQualityOK the m_bQualityOK to set
	 */
	public void setQualityOK(boolean a_bQualityOK) 
	{
		this.m_bQualityOK = a_bQualityOK;
	}

	/**
	 * @return the m_bQualityOK
	 */
	public boolean isQualityOK() 
	{
		// Returns false when setQualityOK was never called.
		return m_bQualityOK;
	}

	/**
	 * @param a_objCertificateVerificationDetail the m_objCertificateVerificationDetail to set
	 */
	public void setCertificateVerificationDetail(
			ASC_CertificateValidatorResponseVO a_objCertificateVerificationDetail)
	{
		// Stored by reference and kept apart from the path validity object.
		this.m_objCertificateVerificationDetail = a_objCertificateVerificationDetail;
	}

	/**
	 * @return the m_objCertificateVerificationDetail
	 */
	public ASC_CertificateValidatorResponseVO getCertificateVerificationDetail() 
	{
		return m_objCertificateVerificationDetail;
	}

	/**
	 * @param a_dtSigningTime the m_dtSigningTime to set
	 */
	public void setSigningTime(Date a_dtSigningTime)
	{
		// The Date is stored by reference, as with the verification time.
		this.m_dtSigningTime = a_dtSigningTime;
	}

	/**
	 * @return the m_dtSigningTime
	 */
	public Date getSigningTime() 
	{
		return m_dtSigningTime;
	}
	
	/**
	 * @param a_strSignatueID the m_strSignatueID to set
	 */
	public void setSignatueID(String a_strSignatueID) 
	{
		this.m_strSignatueID = a_strSignatueID;
	}
	
	/**
	 * @return the m_strSignatueID
	 */
	public String getSignatueID() 
	{
		return m_strSignatueID;
	}
	
	/**
	 * @param a_strSignatureType the m_strSignatureType to set
	 */
	public void setSignatureType(String a_strSignatureType) 
	{
		this.m_strSignatureType = a_strSignatureType;
	}
	
	/**
	 * @return the m_strSignatureType
	 */
	public String getSignatureType() 
	{
		return m_strSignatureType;
	}

	/**
	 * @param a_strTrustedCaFriendlyName the m_strTrustedCaFriendlyName to set
	 */
	public void setTrustedCaFriendlyName(String a_strTrustedCaFriendlyName) 
	{
		this.m_strTrustedCaFriendlyName = a_strTrustedCaFriendlyName;
	}

	/**
	 * @return the m_strTrustedCaFriendlyName
	 */
	public String getTrustedCaFriendlyName() 
	{
		return m_strTrustedCaFriendlyName;
	}
}
