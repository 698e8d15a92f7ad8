/*
 * Turns a certificate request carried in a SOAP envelope into a response document. verifyRequest
 * checks the envelope signature when one is present or required, then unmarshals the body into a
 * CertificateRequestType; on any failure it returns a SOAP fault Document instead.
 * authenticateRequest then hands the originator, profile, signer certificate and SSL client
 * certificate to the access-control manager. processRequest maps the request and the
 * access-control result into a value object and runs the certification engine. generateResponse
 * marshals the engine's result back to XML. The signer certificate is kept as instance state, so
 * verifyRequest must run before authenticateRequest on the same instance.
 */
package com.dalvovia.adss.service.certification.xml;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.CertificationTransactionLog;
import com.dalvovia.adss.protocol.certification.xml.CertificateElementType;
import com.dalvovia.adss.protocol.certification.xml.CertificateInfoElementType;
import com.dalvovia.adss.protocol.certification.xml.CertificateRequestType;
import com.dalvovia.adss.protocol.certification.xml.CertificateResponseType;
import com.dalvovia.adss.protocol.certification.xml.DistinguishedName;
import com.dalvovia.adss.protocol.certification.xml.ObjectFactory;
import com.dalvovia.adss.protocol.certification.xml.OriginatorInfoType;
import com.dalvovia.adss.protocol.certification.xml.ProfileAttributeType;
import com.dalvovia.adss.protocol.certification.xml.ProfileAttributesType;
import com.dalvovia.adss.protocol.certification.xml.RDNEntryType;
import com.dalvovia.adss.protocol.certification.xml.RespondWithType;
import com.dalvovia.adss.protocol.certification.xml.ResponseDataType;
import com.dalvovia.adss.protocol.certification.xml.ResponseItemIDEnum;
import com.dalvovia.adss.protocol.certification.xml.ResponseItemType;
import com.dalvovia.adss.protocol.certification.xml.ResponseStatusEnum;
import com.dalvovia.adss.service.certification.ac.facade.ASC_CertificationAccessControlManager;
import com.dalvovia.adss.service.certification.ac.vo.ASC_CertificationAccessControlRequestVO;
import com.dalvovia.adss.service.certification.ac.vo.ASC_CertificationAccessControlResponseVO;
import com.dalvovia.adss.service.certification.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.certification.engine.ASC_CertificationEngine;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateRequestVO;
import com.dalvovia.adss.service.certification.engine.vo.ASC_CertificateResponseVO;
import com.dalvovia.adss.service.certification.engine.vo.ASC_SubjectDnVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.soap.ASC_SOAPFault;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ASC_CertificationBO
{
	/**
	 * One logger per instance; authenticateRequest also passes it to the access-control manager so
	 * both log under this class.
	 */
	ASC_LogManager			m_objLogManager	= new ASC_LogManager(this.getClass());
	/**
	 * Set only in the signed branch of verifyRequest and read by authenticateRequest and
	 * getSignerCertificate; it stays null until a signed envelope has been verified on this
	 * instance.
	 */
	private X509Certificate	m_signerCert	= null;
	/**
	 * Static, so one factory is shared by every instance, and each constructor call replaces it
	 * with a fresh one.
	 */
	protected static ObjectFactory	m_objXmlObjFactory	= null;

	public ASC_CertificationBO()
	{
		m_objXmlObjFactory = new ObjectFactory();
	}

	/**
	 * Builds the engine request from the parsed XML request, runs the engine synchronously and
	 * returns its response. The profile ID is taken from the access-control result, not from the
	 * request, so authenticateRequest must have produced that result first.
	 */
	public ASC_CertificateResponseVO processRequest(
			CertificateRequestType a_objCertificateRequestType,
			ASC_CertificationAccessControlResponseVO a_objCertificationAccessCtrlResponseVO)
	{

		ASC_CertificateRequestVO obj_certificateRequestVO = new ASC_CertificateRequestVO();
		obj_certificateRequestVO.setRequestId(a_objCertificateRequestType.getRequestID());
		obj_certificateRequestVO.setProfileId(a_objCertificationAccessCtrlResponseVO.getCertificationProfile());
		obj_certificateRequestVO.setRequestType(a_objCertificateRequestType.getRequestType().value());
		obj_certificateRequestVO.setOriginatorId(a_objCertificateRequestType.getOriginatorInfo()
				.getOriginatorID());

		m_objLogManager.logInfo("Certificate request of type '" + a_objCertificateRequestType.getRequestType().value() + "' received from client '"
				+ a_objCertificateRequestType.getOriginatorInfo().getOriginatorID() + "' on Dalvovia interface");

		// Profile attributes are read only for CREATE and RENEW requests that carry them; for any
		// other type, or when they are absent, the request object gets no profile attribute table
		// at all.
		if ((obj_certificateRequestVO.getRequestType().equals("CREATE") ||
				obj_certificateRequestVO.getRequestType().equals("RENEW")) &&
				(a_objCertificateRequestType.getProfileAttributes() != null))
		{

			ProfileAttributesType obj_reqAttributes = a_objCertificateRequestType.getProfileAttributes();
			Iterator it_reqAttributes = obj_reqAttributes.getProfileAttribute().iterator();
			ProfileAttributeType obj_reqAtrribute = null;
			String str_attributeID = null;
			// Keyed by attribute ID, so a repeated attribute overwrites the earlier one and the
			// last occurrence wins; IDs other than the five handled below are silently dropped.
			Hashtable obj_htProfileAttributes = new Hashtable();
			while (it_reqAttributes.hasNext())
			{
				obj_reqAtrribute = (ProfileAttributeType) it_reqAttributes.next();
				str_attributeID = obj_reqAtrribute.getAttributeID().value();
				// The subject DN is kept as a structured object rather than a string; each RDN
				// type fills one field.
				if (str_attributeID.equals("SUBJECT_DN"))
				{
					DistinguishedName obj_subjectDN = obj_reqAtrribute.getAttributeValue().getSubjectDN();
					Iterator obj_IterSubjectDN = obj_subjectDN.getRDNEntry().iterator();
					RDNEntryType obj_rdnEntry = null;
					ASC_SubjectDnVO obj_subjectDnVO = new ASC_SubjectDnVO();
					while (obj_IterSubjectDN.hasNext())
					{
						// A repeated RDN type, such as two OU entries, keeps only the last value,
						// and RDN types not listed below are ignored.
						obj_rdnEntry = (RDNEntryType) obj_IterSubjectDN.next();
						String str_requestRDN = obj_rdnEntry.getRDN().value();
						if (str_requestRDN.equals("CN"))
						{
							obj_subjectDnVO.setCN(obj_rdnEntry.getRDNValue());
						}
						else
						if (str_requestRDN.equals("OU"))
						{
							obj_subjectDnVO.setOU(obj_rdnEntry.getRDNValue());
						}
						else
						if (str_requestRDN.equals("O"))
						{
							obj_subjectDnVO.setOrignization(obj_rdnEntry.getRDNValue());
						}
						else
						if (str_requestRDN.equals("C"))
						{
							obj_subjectDnVO.setCountry(obj_rdnEntry.getRDNValue());
						}
						else
						if (str_requestRDN.equals("E"))
						{
							obj_subjectDnVO.setEmail(obj_rdnEntry.getRDNValue());
						}
						else
						if (str_requestRDN.equals("L"))
						{
							obj_subjectDnVO.setLocation(obj_rdnEntry.getRDNValue());
						}
						else
						if (str_requestRDN.equals("S"))
						{
							obj_subjectDnVO.setState(obj_rdnEntry.getRDNValue());
						}
					}
					obj_htProfileAttributes.put("SUBJECT_DN", obj_subjectDnVO);
				}
				else
				{
					// The remaining known attributes are stored as their raw string values; no
					// parsing or range check is done here.
					if (str_attributeID.equals("KEY_SIZE"))
					{
						obj_htProfileAttributes.put
								("KEY_SIZE", obj_reqAtrribute.getAttributeValue().getStringValue());
					}
					else
					{
						if (str_attributeID.equals("KEY_TYPE"))
						{
							obj_htProfileAttributes.put
									("KEY_TYPE", obj_reqAtrribute.getAttributeValue().getStringValue());
						}
						else
						{
							if (str_attributeID.equals("VALIDITY_PERIOD"))
							{
								obj_htProfileAttributes.put
										("VALIDITY_PERIOD", obj_reqAtrribute.getAttributeValue().getStringValue());
							}
							else
							{
								if (str_attributeID.equals("CA_ALIAS"))
								{
									obj_htProfileAttributes.put
											("CA_ALIAS", obj_reqAtrribute.getAttributeValue().getStringValue());
								}
							}

						}
					}
				}
			}

			// Setting the profile attributes in certificate request vo
			obj_certificateRequestVO.setProfileAttributes(obj_htProfileAttributes);
		}

		// Setting the certificate info elements in certificate request vo
		List list_reqCertInfoElements = a_objCertificateRequestType.getCertificateInfo()
				.getCertificateInfoElement();
		CertificateInfoElementType obj_certInfoElement = null;
		// Each certificate info element fills at most one field of the request object, and only
		// when its value of the expected kind is non-null; a repeated element ID overwrites the
		// earlier value.
		for (int i = 0; i < list_reqCertInfoElements.size(); i++)
		{
			obj_certInfoElement =
					(CertificateInfoElementType) list_reqCertInfoElements.get(i);
			if (obj_certInfoElement.getElementID().value().equals("ALIAS"))
			{
				if (obj_certInfoElement.getCertificateElement().getStringValue() != null)
				{
					obj_certificateRequestVO.setAlias
							(obj_certInfoElement.getCertificateElement().getStringValue());
				}
			}
			else
			if (obj_certInfoElement.getElementID().value().equals("PASSWORD"))
			{
				if (obj_certInfoElement.getCertificateElement().getStringValue() != null)
				{
					obj_certificateRequestVO.setPassword
							(obj_certInfoElement.getCertificateElement().getStringValue());
				}
			}
			else
			if (obj_certInfoElement.getElementID().value().equals("CERTIFICATE"))
			{
				// Binary items (certificate and PKCS objects) are read from the base64 value, text
				// items from the string value.
				if (obj_certInfoElement.getCertificateElement().getBase64Value() != null)
				{
					obj_certificateRequestVO.setCertificate
							(obj_certInfoElement.getCertificateElement().getBase64Value());
				}
			}
			else
			if (obj_certInfoElement.getElementID().value().equals("PKCS_10"))
			{
				if (obj_certInfoElement.getCertificateElement().getBase64Value() != null)
				{
					obj_certificateRequestVO.setPkcs10
							(obj_certInfoElement.getCertificateElement().getBase64Value());
				}
			}
			else
			if (obj_certInfoElement.getElementID().value().equals("PKCS_12"))
			{
				if (obj_certInfoElement.getCertificateElement().getBase64Value() != null)
				{
					obj_certificateRequestVO.setPkcs12
							(obj_certInfoElement.getCertificateElement().getBase64Value());
				}
			}
			else
			if (obj_certInfoElement.getElementID().value().equals("PKCS_7"))
			{
				if (obj_certInfoElement.getCertificateElement().getBase64Value() != null)
				{
					obj_certificateRequestVO.setPkcs7
							(obj_certInfoElement.getCertificateElement().getBase64Value());
				}
			}
			else
			if (obj_certInfoElement.getElementID().value().equals("EXPIRY_DATE"))
			{
				if (obj_certInfoElement.getCertificateElement().getDateValue() != null)
				{
					XMLGregorianCalendar obj_xmlGregorianCalander =
							obj_certInfoElement.getCertificateElement().getDateValue();

					// The XML date is converted to a java.util.Date through GregorianCalendar, so
					// its time zone offset is applied in the conversion.
					obj_certificateRequestVO.setExpiryDate(obj_xmlGregorianCalander.toGregorianCalendar().getTime());
				}
			}
			else
			if (obj_certInfoElement.getElementID().value().equals("NEW_PASSWORD"))
			{
				if (obj_certInfoElement.getCertificateElement().getStringValue() != null)
				{
					obj_certificateRequestVO.setNewPassword
							(obj_certInfoElement.getCertificateElement().getStringValue());
				}
			}
			else
			if (obj_certInfoElement.getElementID().value().equals("REVOCATION_REASON"))
			{
				if (obj_certInfoElement.getCertificateElement().getStringValue() != null)
				{
					String str_revocationInfo = obj_certInfoElement.getCertificateElement().getStringValue();
					// A value with exactly one comma is split into reason and hold instruction
					// code, for example "a,b" gives reason "a" and code "b". Anything else is
					// stored whole as the reason: "a" stays "a", "a,b,c" splits into 3 parts and
					// stays whole, and "a," also stays whole because split drops trailing empty
					// strings and yields 1 part.
					if (str_revocationInfo.split(",").length == 2)
					{
						obj_certificateRequestVO.setRevocationReason(str_revocationInfo.split(",")[0]);
						obj_certificateRequestVO.setHoldInstructionCode(str_revocationInfo.split(",")[1]);
					}
					else
					{
						obj_certificateRequestVO.setRevocationReason
								(obj_certInfoElement.getCertificateElement().getStringValue());
					}
				}
			}
		}

		// Setting the Respond Item ID in certificate request vo
		RespondWithType obj_RespondWithType = a_objCertificateRequestType.getRespondWith();
		// RespondWith is optional; when it is absent or its list is empty, the request object's
		// respond-with array is left unset.
		if (obj_RespondWithType != null)
		{
			List obj_lstResponseItemID = obj_RespondWithType.getResponseItemID();
			ResponseItemIDEnum obj_responseItemIDXml = null;
			if (obj_lstResponseItemID.size() > 0)
			{
				String[] str_arrRespondWithItems = new String[obj_lstResponseItemID.size()];
				for (int i = 0; i < obj_lstResponseItemID.size(); i++)
				{
					obj_responseItemIDXml =
							(ResponseItemIDEnum) obj_lstResponseItemID.get(i);
					// Enum values are copied as their XML string forms, in the order they appear
					// in the request.
					str_arrRespondWithItems[i] = obj_responseItemIDXml.value();
				}
				// Setting respond items in certificate request vo
				obj_certificateRequestVO.setRespondWith(str_arrRespondWithItems);
			}
		}

		// Processing the certificate request
		ASC_CertificationEngine obj_certificationEngine = new ASC_CertificationEngine(obj_certificateRequestVO);
		obj_certificationEngine.process();

		return obj_certificationEngine.getCertificateResponse();
	}

	/**
	 * This function creates a soap format fault message using the supplied code and text
	 */
	public Document generateSoapFault(String a_strFaultCode, String a_strFaultMessage)
	{
		try
		{
			m_objLogManager.logDebug("Creating SOAP Fault response");
			ASC_SOAPFault obj_soapFault = new ASC_SOAPFault(a_strFaultCode, a_strFaultMessage);
			return obj_soapFault.getDocument();
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Failed to create SOAP Fault response", ex);
		}
		return null;
	}

	/**
	 * Returns either the parsed CertificateRequestType or a SOAP fault Document, so callers must
	 * check the type of the result. Each failure path also writes its error code into the
	 * transaction log.
	 */
	public Object verifyRequest(ASC_SOAPEnvelope a_objSoapEnveop, JAXBContext a_objJaxbContext, CertificationTransactionLog a_objCertificationTransactionLog)
	{
		Element obj_elementRequestWithoutSig = null;

		if (!a_objSoapEnveop.isEnvelopedSigned())
		{
			m_objLogManager.logDebug("Signature element does not exist. It is an unsigned request");
			// An unsigned envelope is rejected only when the REQUEST_SIGNATURE setting equals
			// TRUE, compared case-insensitively. The request type is logged as N/A because the
			// body has not been parsed yet.
			if (ASC_BootStrap.getCertificationServiceSetting("REQUEST_SIGNATURE").equalsIgnoreCase("TRUE"))
			{
				m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("43019"));
				a_objCertificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("43019"));
				a_objCertificationTransactionLog.setRequestType("N/A");
				return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("43019"));
			}
			obj_elementRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
		}
		else
		{
			m_objLogManager.logDebug("Signature element exists. It is a signed request");
			try
			{
				// The verified signature yields its certificate chain; after the IAIK utilities
				// convert and arrange it, the first element is taken as the signer.
				java.security.cert.X509Certificate[] certChain = a_objSoapEnveop.verifyEnvelopedDocument();
				m_signerCert = iaik.utils.Util.arrangeCertificateChain(
						iaik.utils.Util.convertCertificateChain(certChain), false)[0];
				m_objLogManager.logDebug("Signer certificate" + m_signerCert.getSubjectDN().getName());

				m_objLogManager.logInfo("Signature of certification request verified");
			}
			catch (Exception ex)
			{
				m_objLogManager.logDebug(ASC_ErrorMessage.getFormattedMessage("43020"));
				a_objCertificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("43020"));
				return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("43020"));
			}
			// Both branches unmarshal the same thing, the document element of the enveloped
			// document.
			obj_elementRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
		}

		CertificateRequestType obj_certificateRequestType = null;
		try
		{
			obj_certificateRequestType = ValidateRequest(obj_elementRequestWithoutSig, a_objJaxbContext);
			m_objLogManager.logInfo("Certification request parsed");
			return obj_certificateRequestType;
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ASC_ErrorMessage.getFormattedMessage("43021"), ex);
			a_objCertificationTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("43021"));
			return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("43021"));
		}


	}

	/**
	 * Null unless verifyRequest has verified a signed envelope on this instance.
	 */
	public X509Certificate getSignerCertificate()
	{
		return m_signerCert;
	}



	/**
	 * This function unmarshals the request element (without signature) into a certificate request object.
	 */
	private synchronized CertificateRequestType ValidateRequest(Element a_objElementRequestWithoutSig, JAXBContext a_objJaxbContext)
			throws Exception
	{
		m_objLogManager.logDebug("Certification request root element : " + a_objElementRequestWithoutSig.getNodeName());
		JAXBElement obj_jaxbElement =
				(JAXBElement) a_objJaxbContext.createUnmarshaller().unmarshal(a_objElementRequestWithoutSig);
		return (CertificateRequestType) obj_jaxbElement.getValue();
	}

	/**
	 * Fills an access-control request and returns whatever the manager produces; exceptions from
	 * the manager or certificate encoding propagate to the caller. Originator ID and profile are
	 * copied only when present, and a profile ID that is null or empty is not set at all.
	 */
	public Object authenticateRequest(
			CertificateRequestType a_objCertificateRequestType, String a_strSSLClientCertificate)
			throws Exception
	{
		Object obj_certificationAccessCtrlResponseVO = null;
		ASC_CertificationAccessControlRequestVO obj_certificationAccessCtrlRequestVO =
				new ASC_CertificationAccessControlRequestVO();

		OriginatorInfoType obj_originatorInfo = a_objCertificateRequestType.getOriginatorInfo();
		if (obj_originatorInfo != null)
		{
			m_objLogManager.logDebug("Client originator Id '" + obj_originatorInfo.getOriginatorID() + "' found in request");
			obj_certificationAccessCtrlRequestVO.setOriginatorId(obj_originatorInfo.getOriginatorID());
		}
		if (a_objCertificateRequestType.getProfileID() != null  &&  !a_objCertificateRequestType.getProfileID().equalsIgnoreCase("") )
		{
			m_objLogManager.logInfo("Request refers to certification profile : " + a_objCertificateRequestType.getProfileID());
			obj_certificationAccessCtrlRequestVO.setCertificationProfile(a_objCertificateRequestType.getProfileID());
		}
		if (m_signerCert != null)
		{
			// The signer certificate set by verifyRequest is passed encoded; for an unsigned
			// request it is explicitly null, so access control can rely on the SSL client
			// certificate alone.
			obj_certificationAccessCtrlRequestVO.setSigningCertificate(ASC_Util.encodeCertificate(m_signerCert));
		}
		else
		{
			obj_certificationAccessCtrlRequestVO.setSigningCertificate(null);
		}
		obj_certificationAccessCtrlRequestVO.setSslClientCertificate(a_strSSLClientCertificate);
		m_objLogManager.logDebug("Authenticating client");
		ASC_CertificationAccessControlManager obj_accessCtrlManager =
				new ASC_CertificationAccessControlManager(obj_certificationAccessCtrlRequestVO);
		obj_accessCtrlManager.setLogManager(m_objLogManager);
		obj_accessCtrlManager.process();
		obj_certificationAccessCtrlResponseVO = obj_accessCtrlManager.getResponse();
		return obj_certificationAccessCtrlResponseVO;
	}

	/**
	 * Assumes originator info is present; it has no null check of its own.
	 */
	public String getOriginatorID(CertificateRequestType a_objCertificateRequestType)
	{
		OriginatorInfoType obj_originatorInfo = a_objCertificateRequestType.getOriginatorInfo();			
		return obj_originatorInfo.getOriginatorID();
	}

	/**
	 * Builds the XML response from the engine result and marshals it to a DOM Document. If
	 * marshalling fails, it returns a SOAP fault Document instead, or null if that fault cannot be
	 * built either.
	 */
	public Document generateResponse(ASC_CertificateResponseVO a_objCertificateResponseVO, JAXBContext a_objJaxbContext)
	{
		CertificateResponseType obj_certResponseType = m_objXmlObjFactory.createCertificateResponseType();

		m_objLogManager.logInfo("Generating response");
		// Null request and profile IDs become empty strings, so the marshalled response always
		// carries both elements.
		if (a_objCertificateResponseVO.getRequestId() != null)
		{
			obj_certResponseType.setRequestID(a_objCertificateResponseVO.getRequestId());
		}
		else
		{
			obj_certResponseType.setRequestID("");
		}

		if (a_objCertificateResponseVO.getProfileId() != null)
		{
			obj_certResponseType.setProfileID(a_objCertificateResponseVO.getProfileId());
		}
		else
		{
			obj_certResponseType.setProfileID("");
		}

		// The status string must be non-null and must match a ResponseStatusEnum constant name
		// exactly, since valueOf throws otherwise; this happens outside the try block, so such an
		// exception leaves this method.
		if (a_objCertificateResponseVO.getResponseStatus().equals("SUCCESS"))
		{
			obj_certResponseType.setResponseStatus(ResponseStatusEnum.valueOf(a_objCertificateResponseVO.getResponseStatus()));

			ResponseDataType obj_responseDataXml = m_objXmlObjFactory.createResponseDataType();
			List obj_lstResponseDataXml = obj_responseDataXml.getResponseItem();
			Hashtable obj_htCertResponseItems = a_objCertificateResponseVO.getResponseItems();
			String str_responseItemType = null;
			ResponseItemType obj_responseItemType = null;
			CertificateElementType obj_certElementType = null;
			// With a null or empty item table, a SUCCESS response carries no ResponseData element.
			if (obj_htCertResponseItems != null  &&  obj_htCertResponseItems.size() > 0)
			{
				// Hashtable keys come out in no defined order, so the order of response items can
				// differ from the order the engine added them.
				Enumeration obj_Enum = obj_htCertResponseItems.keys();
				while (obj_Enum.hasMoreElements())
				{
					str_responseItemType = obj_Enum.nextElement().toString();
					obj_responseItemType = m_objXmlObjFactory.createResponseItemType();
					// Each key must be the exact name of a ResponseItemIDEnum constant.
					obj_responseItemType.setResponseItemID(ResponseItemIDEnum.valueOf(str_responseItemType));

					obj_certElementType = m_objXmlObjFactory.createCertificateElementType();
					// Value types are fixed by key: EXPIRY_DATE needs a GregorianCalendar,
					// PASSWORD a String, and every other key a byte array; the casts below depend
					// on this.
					if (str_responseItemType.equals("EXPIRY_DATE"))
					{
						try
						{
							XMLGregorianCalendar obj_calendar =
							DatatypeFactory.newInstance().newXMLGregorianCalendar((GregorianCalendar) obj_htCertResponseItems.get(str_responseItemType));
							obj_certElementType.setDateValue(obj_calendar);
						}
						catch (Exception ex)
						{
							m_objLogManager.logException("Failed to create response item",ex);
						}
					}
					else
					{
						if (str_responseItemType.equals("PASSWORD"))
						{
							obj_certElementType.setStringValue((String) obj_htCertResponseItems.get(str_responseItemType));
						}
						else
						{
							obj_certElementType.setBase64Value((byte[]) obj_htCertResponseItems.get(str_responseItemType));
						}
					}
					obj_responseItemType.setCertificateElement(obj_certElementType);
					obj_lstResponseDataXml.add(obj_responseItemType);
				}
				obj_certResponseType.setResponseData(obj_responseDataXml);
			}
		}
		else
		{
			// For any non-SUCCESS status, only the status, error code and message are sent, with
			// no response data.
			obj_certResponseType.setResponseStatus(ResponseStatusEnum.valueOf(a_objCertificateResponseVO.getResponseStatus()));
			obj_certResponseType.setErrorCode(a_objCertificateResponseVO.getErrorCode());
			obj_certResponseType.setMessage(a_objCertificateResponseVO.getMessage());
		}
		// The response type is wrapped in its root element so that the marshaller can write it as
		// a complete document.
		JAXBElement<CertificateResponseType> obj_jaxbCertResponseType =
				m_objXmlObjFactory.createCertificateResponse(obj_certResponseType);
		Document obj_docResponse = null;
		try
		{
			obj_docResponse = ValidateResponse(obj_jaxbCertResponseType, a_objJaxbContext);
			return obj_docResponse;
		}
		catch (Exception ex)
		{
			// The exception message is appended to the fault text returned to the client.
			m_objLogManager.logException("Failed to construct response", ex);
			return generateSoapFault("Server", "Failed to construct response. " + ex.getMessage());
		}
	}

	/**
	 * Creates a new empty DOM document and marshals the response element into it with a new
	 * marshaller on each call; synchronized on the instance like ValidateRequest.
	 */
	private synchronized Document ValidateResponse
			(JAXBElement<CertificateResponseType> a_objJaxbCertResponseType, JAXBContext a_objJaxbContext)
			throws Exception
	{
		m_objLogManager.logDebug("Marshalling response object");
		Document obj_docCertificateResponse =
				DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		a_objJaxbContext.createMarshaller().marshal(a_objJaxbCertResponseType, obj_docCertificateResponse);
		return obj_docCertificateResponse;
	}
}
