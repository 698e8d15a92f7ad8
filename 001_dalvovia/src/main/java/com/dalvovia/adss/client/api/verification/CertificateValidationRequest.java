/*
 * Builds a certificate validation request in one of three wire forms and turns server replies into
 * VerificationResponse objects. Callers add CertificateInfo entries and set flags first. toXML
 * then returns a VerifyRequestType document when m_iRequestMode is XML and otherwise delegates to
 * toDSS for an OASIS DSS VerifyRequest; toHTTP separately builds a multipart body of certificate
 * parts plus a JSON header part. Both document paths cache their result in m_objRequestDoc. Under
 * Peppol compliance toDSS also rewrites m_strOriginatorId, m_isReturnVerificationTimeInfo and
 * m_lstRespondWithItems, so a later toHTTP call sees those changed values.
 */
package com.dalvovia.adss.client.api.verification;

import com.dalvovia.adss.client.api.Response;
import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.protocol.dss.AnyType;
import com.dalvovia.adss.protocol.dss.Base64Signature;
import com.dalvovia.adss.protocol.dss.ClaimedIdentity;
import com.dalvovia.adss.protocol.dss.RequesterIdentity;
import com.dalvovia.adss.protocol.dss.SignatureObject;
import com.dalvovia.adss.protocol.dss.UseVerificationTimeType;
import com.dalvovia.adss.protocol.dss.VerifyRequest;
import com.dalvovia.adss.protocol.dss.dssx.vr.ReturnVerificationReport;
import com.dalvovia.adss.protocol.dss.peppol.QualityLevelType;
import com.dalvovia.adss.protocol.saml.NameIdentifierType;
import com.dalvovia.adss.protocol.verification.xml.CVType;
import com.dalvovia.adss.protocol.verification.xml.CertificateInfoType;
import com.dalvovia.adss.protocol.verification.xml.CertificateToValidateType;
import com.dalvovia.adss.protocol.verification.xml.CertificateTypeEnum;
import com.dalvovia.adss.protocol.verification.xml.CertificatesType;
import com.dalvovia.adss.protocol.verification.xml.ObjectFactory;
import com.dalvovia.adss.protocol.verification.xml.OriginatorInfoType;
import com.dalvovia.adss.protocol.verification.xml.QualityLevelRequestType;
import com.dalvovia.adss.protocol.verification.xml.RequestType;
import com.dalvovia.adss.protocol.verification.xml.RespondWithEnum;
import com.dalvovia.adss.protocol.verification.xml.VerifyRequestType;
import com.dalvovia.common.api.multipart.HttpMultipartComposer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Properties;
import java.util.UUID;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;

import org.json.simple.JSONObject;
import org.w3c.dom.Document;

public class CertificateValidationRequest extends VerificationRequest
{

	/**
	 * Raw list of CertificateInfo in insertion order. The XML form sends every entry, the DSS form
	 * only the first, and the HTTP form each as a numbered part.
	 */
	private ArrayList				m_lstCertificateInfo				= new ArrayList();

	/**
	 * Set by setReturnVerificationTimeInfo or forced true by toDSS under Peppol; nothing here
	 * resets it to false.
	 */
	private boolean					m_isReturnVerificationTimeInfo		= false;

	/**
	 * The version passed to the superclass is fixed at "2.0" and is written into the XML form's
	 * Version element.
	 */
	public CertificateValidationRequest(String a_strOriginatorId, String a_strTransactionId) throws Exception
	{
		super(a_strOriginatorId, "2.0", a_strTransactionId);
	}

	/**
	 * No null check: a null entry fails later, as a NullPointerException in the XML loop or as the
	 * "not present" Exception in the DSS and HTTP paths.
	 */
	public void addCertificateInfo(CertificateInfo a_objCertificateInfo)
	{
		m_lstCertificateInfo.add(a_objCertificateInfo);
	}

	
	/**
	 * Hands the superclass's response signing certificates to the new response before it parses
	 * the returned document.
	 */
	protected Response parseResponse(Object a_objDocument)
	{
		VerificationResponse obj_verificationResponse = new VerificationResponse(m_objResponseSigningCertificates);
		obj_verificationResponse.parse(a_objDocument);
		return obj_verificationResponse;
	}
	
	
	/**
	 * Builds an error response from the message and exception without parsing any document.
	 */
	protected Response parseResponse(String a_strErrorMessage, Exception a_objException)
	{
		return new VerificationResponse(a_strErrorMessage, a_objException);
	}
	
	/**
	 * A one-way switch; the flag cannot be cleared through this class.
	 */
	public void setReturnVerificationTimeInfo()
	{
		m_isReturnVerificationTimeInfo = true;
	}
	
	@Override
	protected Document toXML() throws Exception 
	{
		// Once either path has built a document it is returned as is, so setters called after the
		// first toXML call do not change the request.
		if(m_objRequestDoc != null)
		{
			return m_objRequestDoc;
		}
		// Creating XML if Request Mode is 1.
		if(m_iRequestMode == XML)
		{
			VerifyRequestType obj_verifyRequest = new VerifyRequestType();
			obj_verifyRequest.setTransactionID(m_strTransactionId);
			obj_verifyRequest.setVersion(m_strVersion);
			obj_verifyRequest.setTimeInstant(m_calTimeInstant);
			
			OriginatorInfoType obj_originatorInfo = new OriginatorInfoType();
			obj_originatorInfo.setOriginatorID(m_strOriginatorId);
			obj_originatorInfo.setRespondAddress(m_strRespondAddress);
			obj_verifyRequest.setOriginatorInfo(obj_originatorInfo);
			
			QualityLevelRequestType obj_qualityLevelRequestType = new QualityLevelRequestType();
			
			// The two levels are joined with a comma, e.g. certificate level "3" and assurance "2"
			// give "3,2". An assurance level without a certificate level is dropped in this form.
			if(m_strCertificateQualityLevel != null && !m_strCertificateQualityLevel.equalsIgnoreCase(""))
			{
				if(m_strIndependentAssuranceLevel != null && !m_strIndependentAssuranceLevel.equalsIgnoreCase(""))
				{
					obj_qualityLevelRequestType.setCertificateQualityLevel(m_strCertificateQualityLevel + "," + m_strIndependentAssuranceLevel);	
				}
				else
				{
					obj_qualityLevelRequestType.setCertificateQualityLevel(m_strCertificateQualityLevel);
				}
			}
			// Same joining rule: public key level "2" with hash level "1" gives "2,1"; a hash
			// level alone is dropped.
			if(m_strPublicKeyAlgQualityLevel != null && !m_strPublicKeyAlgQualityLevel.equalsIgnoreCase(""))
			{
				if(m_strHashAlgoQualityLevel != null && !m_strHashAlgoQualityLevel.equalsIgnoreCase(""))
				{
					obj_qualityLevelRequestType.setSignatureQualityLevel(m_strPublicKeyAlgQualityLevel + "," + m_strHashAlgoQualityLevel);	
				}
				else
				{
					obj_qualityLevelRequestType.setSignatureQualityLevel(m_strPublicKeyAlgQualityLevel);
				}
			}
			// Setting Quality Level if Qualtiy Levels are specified.
			if(m_strCertificateQualityLevel != null || m_strIndependentAssuranceLevel != null || 
					m_strPublicKeyAlgQualityLevel != null || m_strHashAlgoQualityLevel != null)
			{
				obj_verifyRequest.setQualityLevelRequest(obj_qualityLevelRequestType);
			}
			
			// Each item must exactly match a RespondWithEnum constant name, otherwise valueOf
			// throws IllegalArgumentException and no document is built.
			for(int i = 0; i < m_lstRespondWithItems.size(); i++)
			{
				obj_verifyRequest.getRespondWith().add(RespondWithEnum.valueOf((String)m_lstRespondWithItems.get(i)));
			}
			
			if(m_calHistoricalValidation != null)
			{
				obj_verifyRequest.setHistoricalValidationTimeInstant(m_calHistoricalValidation);
			}
			
			
			CertificatesType obj_certificatesType = new CertificatesType();
			for(int i = 0; i < m_lstCertificateInfo.size(); i++)
			{
				CertificateInfo obj_certificateInfo = (CertificateInfo)m_lstCertificateInfo.get(i);
				CertificateInfoType obj_certificateInfoType = new CertificateInfoType();
				obj_certificateInfoType.setId(obj_certificateInfo.getCertificateId());
				// The certificate type string must match a CertificateTypeEnum constant; an
				// unknown name throws IllegalArgumentException and a null one throws
				// NullPointerException.
				obj_certificateInfoType.setCertificateType(CertificateTypeEnum.valueOf(obj_certificateInfo.getCertificateType()));
				
				ArrayList lst_respondWithItems = obj_certificateInfo.getRespondWithItems();
				for(int j = 0; j < lst_respondWithItems.size(); j++)
				{
					obj_certificateInfoType.getRespondWith().add(RespondWithEnum.valueOf((String)lst_respondWithItems.get(j)));
				}
				
				// The CertificateToValidate element is attached even when the entry has no
				// certificate bytes, leaving it empty.
				CertificateToValidateType obj_certificateToValidateType = new CertificateToValidateType();
				if(obj_certificateInfo.getCertificateToValidate() != null)
				{
					obj_certificateToValidateType.setCertificate(obj_certificateInfo.getCertificateToValidate());
				}
				
				if(obj_certificateInfo.isHistoricalValidationSet())
				{
					obj_certificateInfoType.setHistoricalValidationTimeInstant(obj_certificateInfo.getHistoricalValidation());
				}
				obj_certificateInfoType.setCertificateToValidate(obj_certificateToValidateType);
				obj_certificatesType.getCertificateInfo().add(obj_certificateInfoType);
			}
				
			CVType obj_cvType = new CVType();
			obj_cvType.setCertificates(obj_certificatesType);
			
			RequestType obj_requestType = new RequestType();
			obj_requestType.setCV(obj_cvType);
			
			obj_verifyRequest.setRequest(obj_requestType);
			
			JAXBContext obj_jc = JAXBContext.newInstance("com.dalvovia.adss.protocol.verification.xml");
			Marshaller obj_marshaller = obj_jc.createMarshaller();
			m_objRequestDoc = Util.createDocument();
			
			// The ObjectFactory wrapper supplies the root element name so the marshaller can write
			// the object into the new DOM document.
			JAXBElement<com.dalvovia.adss.protocol.verification.xml.VerifyRequestType> obj_verifyRequestType = new ObjectFactory().createVerifyRequest(obj_verifyRequest);
			obj_marshaller.marshal(obj_verifyRequestType, m_objRequestDoc);
			
			return m_objRequestDoc;
		}
		else
		{
			return toDSS();
		}
	}

	@SuppressWarnings("unchecked")
	private Document toDSS() throws Exception
	{
		// All optional settings go into one AnyType container, in the order they are added below.
		VerifyRequest obj_verifyRequest = new VerifyRequest();
		AnyType obj_optionalInputs = new AnyType();
		if(m_bPeppolCompliance)
		{
			// Under Peppol the subject DN of the first SSL certificate replaces the originator id
			// in the field itself, so it also feeds the request ID below and toHTTP's
			// ORIGINATOR_ID header.
			if(m_objSslCerts != null && m_objSslCerts.length > 0)
			{
				m_strOriginatorId = m_objSslCerts[0].getSubjectDN().getName();
			}
			NameIdentifierType obj_nameIdentifierType = new NameIdentifierType();
			obj_nameIdentifierType.setValue(m_strOriginatorId);
			RequesterIdentity obj_requesterIdentity = new RequesterIdentity();
			obj_requesterIdentity.setName(obj_nameIdentifierType);
			obj_optionalInputs.getAny().add(obj_requesterIdentity);
		}
		else
		{
			NameIdentifierType obj_nameIdentifierType = new NameIdentifierType();
			obj_nameIdentifierType.setValue(m_strOriginatorId);
			ClaimedIdentity obj_claimedIdentity = new ClaimedIdentity();
			obj_claimedIdentity.setName(obj_nameIdentifierType);
			obj_optionalInputs.getAny().add(obj_claimedIdentity);
		}
		
		if(m_bPeppolCompliance)
		{
			// The request ID is the originator id directly followed by a random UUID with no
			// separator; the transaction id is not used in this branch.
			String strUID = UUID.randomUUID().toString();
			obj_verifyRequest.setRequestID(m_strOriginatorId+strUID);
			obj_verifyRequest.setProfile("urn:oasis:names:tc:dss:1.0:profiles:extended-validation");
			m_isReturnVerificationTimeInfo = true;
		}
		else
		{
			obj_verifyRequest.setRequestID(m_strTransactionId);
			if(m_strProfileID != null)
			{
				obj_verifyRequest.setProfile(m_strProfileID);
			}
		}
		
		UseVerificationTimeType obj_useVerificationTimeType = null;
		// A historical time takes precedence over current-time validation, so at most one
		// UseVerificationTime element is added.
		if(m_calHistoricalValidation != null)
		{
			obj_useVerificationTimeType = new UseVerificationTimeType();
			obj_useVerificationTimeType.setSpecificTime(m_calHistoricalValidation);
			
			// The cast through raw JAXBElement adapts the factory's return type to the declared
			// generic type.
			JAXBElement< UseVerificationTimeType> obj_useVerificationTime = (JAXBElement< UseVerificationTimeType>)(JAXBElement)new com.dalvovia.adss.protocol.dss.ObjectFactory().createUseVerificationTime(obj_useVerificationTimeType);
			obj_optionalInputs.getAny().add(obj_useVerificationTime);
		}
		else if(m_bCurrentTimeValidation)
		{
			obj_useVerificationTimeType = new UseVerificationTimeType();
			obj_useVerificationTimeType.setCurrentTime("");
			JAXBElement< UseVerificationTimeType> obj_useVerificationTime = (JAXBElement< UseVerificationTimeType>)(JAXBElement)new com.dalvovia.adss.protocol.dss.ObjectFactory().createUseVerificationTime(obj_useVerificationTimeType);
			obj_optionalInputs.getAny().add(obj_useVerificationTime);
		}
		
		// bool_flat records whether any level was set. Under Peppol every missing level defaults
		// to "0", so with only hash level "2" set the element carries "0", "0", "0" and "2".
		QualityLevelType obj_qualityLevelType = new QualityLevelType();
		boolean bool_flat = false;
		if(m_strCertificateQualityLevel != null && !m_strCertificateQualityLevel.equals(""))
		{
			bool_flat = true;
			obj_qualityLevelType.setCertificateQuality(m_strCertificateQualityLevel);
		}
		else if(m_bPeppolCompliance)
		{
			bool_flat = true;
			obj_qualityLevelType.setCertificateQuality("0");
		}
		
		if(m_strIndependentAssuranceLevel != null && !m_strIndependentAssuranceLevel.equals(""))
		{
			bool_flat = true;
			obj_qualityLevelType.setIndependentAssurance(m_strIndependentAssuranceLevel);
		}
		else if(m_bPeppolCompliance)
		{
			bool_flat = true;
			obj_qualityLevelType.setIndependentAssurance("0");//default value in case of peppol compliance
		}
		
		if(m_strPublicKeyAlgQualityLevel != null && !m_strPublicKeyAlgQualityLevel.equals(""))
		{
			bool_flat = true;
			obj_qualityLevelType.setPublicKeyAlgQuality(m_strPublicKeyAlgQualityLevel);
		}
		else if(m_bPeppolCompliance)
		{
			bool_flat = true;
			obj_qualityLevelType.setPublicKeyAlgQuality("0");//default value in case of peppol compliance
		}
		
		if(m_strHashAlgoQualityLevel != null && !m_strHashAlgoQualityLevel.equals(""))
		{
			bool_flat = true;
			obj_qualityLevelType.setHashAlgQuality(m_strHashAlgoQualityLevel);
		}
		else if(m_bPeppolCompliance)
		{
			bool_flat = true;
			obj_qualityLevelType.setHashAlgQuality("0");//default value in case of peppol compliance
		}
		
		// Setting Quality Level if Qualtiy Levels are specified.
		if(bool_flat)
		{
			obj_optionalInputs.getAny().add(new com.dalvovia.adss.protocol.dss.peppol.ObjectFactory().createQualityLevelRequirements(obj_qualityLevelType));
		}
		
		if(m_isReturnVerificationTimeInfo)
		{
			// Null is passed as content, so the element carries no value and only signals the
			// option.
			obj_optionalInputs.getAny().add(new com.dalvovia.adss.protocol.dss.ObjectFactory().createReturnVerificationTimeInfo(null));
		}
		
		// Report detail level is sent only when set; the four boolean options are always written.
		if(m_bIsReturnVarificationReport)
		{
			ReturnVerificationReport obj_returnVerificationReport = new ReturnVerificationReport();
			if(m_strReportDetailLevel != null)
			{
				obj_returnVerificationReport.setReportDetailLevel(m_strReportDetailLevel);
			}
			obj_returnVerificationReport.setExpandBinaryValues(m_bExpandBinaryValues);
			obj_returnVerificationReport.setIncludeCertificateValues(m_bIncludeCertificateValues);
			obj_returnVerificationReport.setIncludeRevocationValues(m_bIncludeRevocationValues);
			obj_returnVerificationReport.setIncludeVerifier(m_bIncludeVerifier);
			obj_optionalInputs.getAny().add(obj_returnVerificationReport);
		}
		
		if(m_bPeppolCompliance)
		{
			// The items are appended to the shared list, so they persist after this call; the
			// contains checks keep repeated calls from adding duplicates.
			if(!m_lstRespondWithItems.contains("SUBJECT"))
			{
				m_lstRespondWithItems.add("SUBJECT");
			}
			if(!m_lstRespondWithItems.contains("ISSUER_NAME"))
			{
				m_lstRespondWithItems.add("ISSUER_NAME");
			}
			if(!m_lstRespondWithItems.contains("CERTIFICATE_SERIAL_NUMBER"))
			{
				m_lstRespondWithItems.add("CERTIFICATE_SERIAL_NUMBER");
			}
		}
		
		for(int i = 0; i < m_lstRespondWithItems.size(); i++)
		{
			// Names are resolved against the peppol RespondWithEnum, so an item valid in the XML
			// form may still throw IllegalArgumentException here.
			JAXBElement< com.dalvovia.adss.protocol.dss.peppol.RespondWithEnum> obj_jaxbElement = 
					new com.dalvovia.adss.protocol.dss.peppol.ObjectFactory().createRespondWith( com.dalvovia.adss.protocol.dss.peppol.RespondWithEnum.valueOf((String)m_lstRespondWithItems.get(i)));
			obj_optionalInputs.getAny().add(obj_jaxbElement);
			
		}
		obj_verifyRequest.setOptionalInputs(obj_optionalInputs);
		
		SignatureObject obj_SignatureObject = null;
		Base64Signature obj_Base64Signature = null;
		
		// The first certificate to validate is sent in the Base64Signature element of the signature object.
		if(m_lstCertificateInfo != null && m_lstCertificateInfo.size() > 0)
		{
			CertificateInfo obj_certificateInfo = (CertificateInfo)m_lstCertificateInfo.get(0);
			if(obj_certificateInfo != null)
			{
				obj_SignatureObject = new SignatureObject();
				if(obj_certificateInfo.getCertificateToValidate() != null)
				{
					obj_Base64Signature = new Base64Signature();
					obj_Base64Signature.setValue(obj_certificateInfo.getCertificateToValidate());
					// A type of "X_509" in any letter case becomes "X509"; any other type leaves
					// the signature type unset.
					if(obj_certificateInfo.getCertificateType() != null && obj_certificateInfo.getCertificateType().equalsIgnoreCase("X_509"))
					{
						obj_Base64Signature.setType("X509");
					}
					obj_SignatureObject.setBase64Signature(obj_Base64Signature);
					obj_verifyRequest.setSignatureObject(obj_SignatureObject);
				}
				else
				{
					throw new Exception("Certificate Info. is not present");
				}
			}
			else
			{
				throw new Exception("Certificate Info. is not present");
			}
		}
		else
		{
			throw new Exception("Certificate Info. is not present");
		}
		
		// VerifyRequest is marshalled directly, without an ObjectFactory wrapper, using a context
		// over the three listed packages.
		JAXBContext obj_jaxbContext = JAXBContext.newInstance("com.dalvovia.adss.protocol.dss.dssx.vr:com.dalvovia.adss.protocol.dss.dssx.dalvovia:com.dalvovia.adss.protocol.dss.peppol");
		Marshaller obj_marshaller = obj_jaxbContext.createMarshaller();
		
		m_objRequestDoc = Util.createDocument();
		obj_marshaller.marshal(obj_verifyRequest, m_objRequestDoc);
		
		return m_objRequestDoc;
	}
	
	@Override
	protected HttpMultipartComposer toHTTP(HttpMultipartComposer a_objHttpMultipartComposer) throws Exception 
	{
		// Request settings are gathered as name/value pairs here and sent as one JSON part at the
		// end.
		Properties obj_propHeaders = new Properties();
		
		if(m_strOriginatorId != null)
		{
			obj_propHeaders.put("ORIGINATOR_ID", m_strOriginatorId);
		}
		
		if(m_strTransactionId != null)
		{
			obj_propHeaders.put("REQUEST_ID", m_strTransactionId);
		}
		
		if(m_strProfileID != null)
		{
			obj_propHeaders.put("VERIFICATION_PROFILE", m_strProfileID);
		}
		if(m_calHistoricalValidation != null)
		{
			// The XML calendar is converted to a Date and then formatted with
			// Util.convertDateToString for the header value.
			obj_propHeaders.put("USE_VERIFICATION_TIME", Util.convertDateToString(Util.convertXmlCalendar(m_calHistoricalValidation).getTime()));
		}
		
		if(m_isReturnVerificationTimeInfo)
		{
			obj_propHeaders.put("RETURN_VERIFICATION_TIME_INFO", "TRUE");
		}
		
		// Only the seven listed item names map to header flags; other names are ignored, and a
		// repeated name just sets the same key again.
		for(int i = 0; i <m_lstRespondWithItems.size(); i++)
		{
			if(m_lstRespondWithItems.get(i).equals("SUBJECT"))
			{
				obj_propHeaders.put("RETURN_SIGNER_IDENTITY", "TRUE");
			}
			else if(m_lstRespondWithItems.get(i).equals("VALID_FROM"))
			{
				obj_propHeaders.put("RETURN_VALID_FROM", "TRUE");
			}
			else if(m_lstRespondWithItems.get(i).equals("VALID_TO"))
			{
				obj_propHeaders.put("RETURN_VALID_TO", "TRUE");
			}
			else if(m_lstRespondWithItems.get(i).equals("CERTIFICATE_SERIAL_NUMBER"))
			{
				obj_propHeaders.put("RETURN_SERIAL_NUMBER", "TRUE");
			}
			else if(m_lstRespondWithItems.get(i).equals("CRL_NUMBER"))
			{
				obj_propHeaders.put("RETURN_CRL_NUMBER", "TRUE");
			}
			else if(m_lstRespondWithItems.get(i).equals("ISSUER_NAME"))
			{
				obj_propHeaders.put("RETURN_ISSUER_NAME", "TRUE");
			}
			else if(m_lstRespondWithItems.get(i).equals("LEI_INFO"))
			{
				obj_propHeaders.put("RETURN_LEI_INFO", "TRUE");
			}
			
		}
		
		if(m_lstCertificateInfo != null && m_lstCertificateInfo.size() > 0)
		{
			CertificateInfo obj_certificateInfo = null;
			// Certificates become parts "Part 1", "Part 2" and so on. A null entry or one without
			// certificate bytes stops composition with an Exception, and parts added before it
			// remain in the composer.
			for(int i = 0; i < m_lstCertificateInfo.size(); i++)
			{
				obj_certificateInfo = (CertificateInfo)m_lstCertificateInfo.get(i);
				if(obj_certificateInfo == null)
				{
					throw new Exception("Certificate Info. is not present");
				}
				if(obj_certificateInfo.getCertificateToValidate() == null)
				{
					throw new Exception("Certificate Info. is not present");
				}
				Properties obj_propParameters = new Properties();
				// The part content type is "X509" whatever certificate type the entry holds.
				obj_propParameters.put("Content-Type", "X509");
				if(obj_certificateInfo.getCertificateId() != null)
				{
					obj_propParameters.put("Content-ID", obj_certificateInfo.getCertificateId());
				}
				a_objHttpMultipartComposer.setParameter("Part " + (i+1), obj_propParameters, obj_certificateInfo.getCertificateToValidate());
			}				
			
		}
		// The header part is added only if some header was set; the JSON text is encoded as UTF-8
		// bytes.
		if(!obj_propHeaders.isEmpty())
		{
			Properties obj_propParameters = new Properties();
			JSONObject obj = new JSONObject(obj_propHeaders);
			byte[] byte_data = obj.toString().getBytes(StandardCharsets.UTF_8);
			obj_propParameters.put("Content-ID", "HTTPRequestParameters");
			obj_propParameters.put("Content-Type", "RequestParameters");
			a_objHttpMultipartComposer.setParameter("HTTPRequestParameters", obj_propParameters, byte_data);
		}
		
		// The composer passed in is returned, now holding the added parts.
		return a_objHttpMultipartComposer;
	}

	
}
