package com.dalvovia.adss.service.signing.core.xml.bo;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.protocol.signing.xml.AnyType;
import com.dalvovia.adss.protocol.signing.xml.Base64Data;
import com.dalvovia.adss.protocol.signing.xml.Document;
import com.dalvovia.adss.protocol.signing.xml.DocumentHash;
import com.dalvovia.adss.protocol.signing.xml.DocumentWithSignature;
import com.dalvovia.adss.protocol.signing.xml.InputDocuments;
import com.dalvovia.adss.protocol.signing.xml.InternationalStringType;
import com.dalvovia.adss.protocol.signing.xml.ObjectFactory;
import com.dalvovia.adss.protocol.signing.xml.OriginatorInfoType;
import com.dalvovia.adss.protocol.signing.xml.OriginatorKeyInfoType;
import com.dalvovia.adss.protocol.signing.xml.ProfileAttributeType;
import com.dalvovia.adss.protocol.signing.xml.ProfileAttributesType;
import com.dalvovia.adss.protocol.signing.xml.Result;
import com.dalvovia.adss.protocol.signing.xml.SignRequest;
import com.dalvovia.adss.protocol.signing.xml.SignResponse;
import com.dalvovia.adss.protocol.signing.xml.SignedAuthorisationsType;
import com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.signing.constants.ASC_SigningErrorCodes;
import com.dalvovia.adss.service.signing.core.ac.facade.ASC_SigningAccessControlManager;
import com.dalvovia.adss.service.signing.core.ac.vo.ASC_SigningAccessControlRequestVO;
import com.dalvovia.adss.service.signing.core.ac.vo.ASC_SigningAccessControlResponseVO;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningRequestVO;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningResponseVO;
import com.dalvovia.adss.service.signing.core.thread.ASC_SigningRequestThread;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileAttributeVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.soap.ASC_SOAPFault;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Business object for the signing SOAP service. It checks and unmarshals a request, authenticates
 * it, hands each input document to its own signing thread, and builds the DSS response or a SOAP
 * fault. verifyRequest must run before authenticateRequest on the same instance, because the
 * signer certificate that authenticateRequest forwards is captured by verifyRequest.
 */
public class ASC_SigningBO
{
	ASC_LogManager		m_objLogManager		= new ASC_LogManager(getClass());
	/**
	 * Set only by verifyRequest after a signed envelope verifies. Read by authenticateRequest and
	 * getSignerCertificate.
	 */
	private X509Certificate	m_signerCert	= null;

	/**
	 * This api will verify incoming request, if it is signed
	 * request ,then it gets the signed object from envelop and verifies the
	 * signature.<br>
	 * <b>Conditions:</b><br>
	 * first of all it will get the signed object and verify the signature<br>
	 * if the signature will not match then a SOAP fault is returned.<br>
	 * 
	 * @param a_objSoapEnveop
	 *        SOAP envelop containing request
	 * @param a_objJaxbContext
	 *        JAXB context used to unmarshall the request
	 * @return <button>SignRequestType</button> if no error occured. This
	 *         <button>SignRequestType</button> can be used
	 *         for further processing
	 *         <button>SoapFault</button> if request is signed and
	 *         verification fails, if an unsigned request is received while
	 *         request signatures are required, or if the request cannot be
	 *         unmarshalled.
	 */
	public Object verifyRequest(ASC_SOAPEnvelope a_objSoapEnveop, JAXBContext a_objJaxbContext,
			SigningTransactionLog a_objSigningTransactionLog)
	{

		Element obj_elementRequestWithoutSig = null;
		// Get access to the root element of the SOAP document and check whether it's signed or not
		if (!a_objSoapEnveop.isEnvelopedSigned())
		{
			m_objLogManager.logInfo("Unsigned request received from client application");

			// An unsigned request is accepted unless the REQUEST_SIGNATURE setting equals "TRUE",
			// compared case-insensitively. In that case error 41022 is logged, stored in the
			// transaction log and returned as a Server fault.
			if (ASC_BootStrap.getSigningServiceSetting("REQUEST_SIGNATURE").equalsIgnoreCase("TRUE"))
			{
				m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41022"));
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41022"));
				return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41022"));
			}

			obj_elementRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
		}
		else
		{
			m_objLogManager.logInfo("Signed request received from client application");
			// verify signature of the signed request
			try
			{
				java.security.cert.X509Certificate c[] = a_objSoapEnveop.verifyEnvelopedDocument();

				X509Certificate[] x509 = Util.convertCertificateChain(c);
				x509 = Util.arrangeCertificateChain(x509, false);
				// After the chain is converted and arranged, element 0 is kept as the signer
				// certificate. Any exception from verification, conversion or arranging, including
				// an empty chain here, becomes fault 41024.
				m_signerCert = x509[0];
				m_objLogManager.logInfo("Signed request verified");
			}
			catch (Exception ex)
			{
				m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41024"));
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41024"));
				return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41024"));
			}
			obj_elementRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
		}
		SignRequest obj_SignRequest = null;
		// Any unmarshal failure becomes fault 41023. This includes a root element that maps to
		// something other than SignRequest, which fails the cast.
		try
		{
			// unmarshall the signing request
			obj_SignRequest = ValidateRequest(obj_elementRequestWithoutSig, a_objJaxbContext);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ASC_ErrorMessage.getFormattedMessage("41023"), ex);
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41023"));
			return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41023"));
		}
		// Callers receive either a SignRequest or a DOM fault document. They receive null if the
		// fault document itself could not be built, so they must test the type of the result
		// before using it.
		return obj_SignRequest;
	}

	/**
	 * Synchronized on this instance, so concurrent unmarshal calls on the same business object run
	 * one at a time.
	 */
	private synchronized SignRequest ValidateRequest(Element a_objElementRequestWithoutSig, JAXBContext a_objJaxbContext)
			throws Exception
	{
		m_objLogManager.logDebug("Root element name : " + a_objElementRequestWithoutSig.getNodeName());
		// unmarshall the signing request
		SignRequest obj_SignRequest = (SignRequest) a_objJaxbContext.createUnmarshaller().unmarshal(
				a_objElementRequestWithoutSig);
		return obj_SignRequest;
	}

	/**
	 * This api will actually do the signing. It will forward request to signing
	 * engine signing
	 * functionality
	 * 
	 * @param a_objSignRequestType
	 *        contains the signing request
	 * @param a_objSigningAccessCtrlResponseVO
	 *        contains the response from authentication component
	 * @return Hashtable containing all <button>ASC_SigningResponseVO</button>
	 *         for signed document
	 */
	public Hashtable sign(SignRequest a_objSignRequestType, ASC_SigningAccessControlResponseVO a_objSigningAccessCtrlResponseVO)
	{
		ASC_SigningRequestVO obj_SigningRequestVO = null;

		// Entries that are not JAXBElements are ignored. If an optional input type occurs more
		// than once, the last occurrence wins.
		AnyType obj_anyTypeOptionalInputs = a_objSignRequestType.getOptionalInputs();

		OriginatorInfoType obj_originatorInfo = null;
		OriginatorKeyInfoType obj_originatorKeyInfo = null;
		ProfileAttributesType obj_ProfileAttributesType = null;

		if (obj_anyTypeOptionalInputs != null)
		{
			List obj_lstOptionalInputs = obj_anyTypeOptionalInputs.getAny();

			Object obj_optionalInputObject = null;

			for (int i = 0; i < obj_lstOptionalInputs.size(); i++)
			{
				obj_optionalInputObject = obj_lstOptionalInputs.get(i);

				if (obj_optionalInputObject instanceof JAXBElement)
				{
					JAXBElement obj_jaxb = (JAXBElement) obj_optionalInputObject;

					if (obj_jaxb.getValue() instanceof OriginatorInfoType)
					{
						obj_originatorInfo = (OriginatorInfoType) obj_jaxb.getValue();
					}
					else if (obj_jaxb.getValue() instanceof OriginatorKeyInfoType)
					{
						obj_originatorKeyInfo = (OriginatorKeyInfoType) obj_jaxb.getValue();

						m_objLogManager.logDebug("Key : " + obj_originatorKeyInfo.getAlias());
					}
					else if (obj_jaxb.getValue() instanceof ProfileAttributesType)
					{
						obj_ProfileAttributesType = (ProfileAttributesType) obj_jaxb.getValue();
					}
				}
			}
		}

		// Stays null when the request has no ProfileAttributes, and each request VO then receives
		// null.
		Hashtable obj_htProfileAtributes = null;

		if (obj_ProfileAttributesType != null)
		{
			List obj_lstProfileAttribute = obj_ProfileAttributesType.getProfileAttribute();

			obj_htProfileAtributes = new Hashtable();

			Iterator iter = obj_lstProfileAttribute.iterator();
			ProfileAttributeType obj_profileAttributeType;

			while (iter.hasNext())
			{
				obj_profileAttributeType = (ProfileAttributeType) iter.next();

				// Only the nine attribute IDs tested below are copied, and any other ID is
				// ignored. A repeated ID replaces the earlier entry in the table.
				if (obj_profileAttributeType.getAttributeID().value().equals("SIGNING_AREA"))
				{
					ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
					obj_ascSigningProfileAttributeVO.setAttributeID("SIGNING_AREA");
					obj_ascSigningProfileAttributeVO.setAttributeValue(obj_profileAttributeType.getAttributeValue().getStringValue());
					obj_htProfileAtributes.put("SIGNING_AREA", obj_ascSigningProfileAttributeVO);
				}

				if (obj_profileAttributeType.getAttributeID().value().equals("SIGNING_FIELD"))
				{
					ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
					obj_ascSigningProfileAttributeVO.setAttributeID("SIGNING_FIELD");
					obj_ascSigningProfileAttributeVO.setAttributeValue(obj_profileAttributeType.getAttributeValue().getStringValue());
					obj_htProfileAtributes.put("SIGNING_FIELD", obj_ascSigningProfileAttributeVO);
				}

				if (obj_profileAttributeType.getAttributeID().value().equals("SIGNING_LOCATION"))
				{
					ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
					obj_ascSigningProfileAttributeVO.setAttributeID("SIGNING_LOCATION");
					obj_ascSigningProfileAttributeVO.setAttributeValue(obj_profileAttributeType.getAttributeValue().getStringValue());
					obj_htProfileAtributes.put("SIGNING_LOCATION", obj_ascSigningProfileAttributeVO);
				}

				if (obj_profileAttributeType.getAttributeID().value().equals("SIGNING_PAGE"))
				{
					ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
					obj_ascSigningProfileAttributeVO.setAttributeID("SIGNING_PAGE");
					obj_ascSigningProfileAttributeVO.setAttributeValue(obj_profileAttributeType.getAttributeValue().getStringValue());
					obj_htProfileAtributes.put("SIGNING_PAGE", obj_ascSigningProfileAttributeVO);
				}

				if (obj_profileAttributeType.getAttributeID().value().equals("SIGNING_REASON"))
				{
					ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
					obj_ascSigningProfileAttributeVO.setAttributeID("SIGNING_REASON");
					obj_ascSigningProfileAttributeVO.setAttributeValue(obj_profileAttributeType.getAttributeValue().getStringValue());
					obj_htProfileAtributes.put("SIGNING_REASON", obj_ascSigningProfileAttributeVO);
				}

				if (obj_profileAttributeType.getAttributeID().value().equals("VISIBILITY"))
				{
					ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
					obj_ascSigningProfileAttributeVO.setAttributeID("VISIBILITY");
					obj_ascSigningProfileAttributeVO.setAttributeValue(obj_profileAttributeType.getAttributeValue().getStringValue());
					obj_htProfileAtributes.put("VISIBILITY", obj_ascSigningProfileAttributeVO);
				}

				if (obj_profileAttributeType.getAttributeID().value().equals("CONTACT_INFO"))
				{
					ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
					obj_ascSigningProfileAttributeVO.setAttributeID("CONTACT_INFO");
					obj_ascSigningProfileAttributeVO.setAttributeValue(obj_profileAttributeType.getAttributeValue()
							.getStringValue());
					obj_htProfileAtributes.put("CONTACT_INFO", obj_ascSigningProfileAttributeVO);
				}

				// The logo and hand signature are taken from the base64 value. All other
				// attributes use the string value.
				if (obj_profileAttributeType.getAttributeID().value().equals("COMPANY_LOGO"))
				{
					ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
					obj_ascSigningProfileAttributeVO.setAttributeID("COMPANY_LOGO");
					obj_ascSigningProfileAttributeVO.setImage(obj_profileAttributeType.getAttributeValue().getBase64Value());
					obj_htProfileAtributes.put("COMPANY_LOGO", obj_ascSigningProfileAttributeVO);
				}

				if (obj_profileAttributeType.getAttributeID().value().equals("HAND_SIGNATURE"))
				{
					ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
					obj_ascSigningProfileAttributeVO.setAttributeID("HAND_SIGNATURE");
					obj_ascSigningProfileAttributeVO.setImage(obj_profileAttributeType.getAttributeValue().getBase64Value());
					obj_htProfileAtributes.put("HAND_SIGNATURE", obj_ascSigningProfileAttributeVO);
				}
			}
		}

		Hashtable obj_ht = new Hashtable();

		List<ASC_SigningRequestThread> obj_lstAllThreadRef = new ArrayList<ASC_SigningRequestThread>();
		List<ASC_SigningResponseVO> obj_lstAllSigningResponseVO = new ArrayList<ASC_SigningResponseVO>();

		InputDocuments obj_inputDocuments = a_objSignRequestType.getInputDocuments();
		List list_inputDocuments = obj_inputDocuments.getDocumentOrDocumentHash();

		Base64Data obj_base64Data = null;
		Document obj_xmlDocument = null;
		DocumentHash obj_documentHash = null;

		Object obj_documentOrHash = null;
		String strDocType = "";

		for (int i = 0; i < list_inputDocuments.size(); i++)
		{
			obj_documentOrHash = list_inputDocuments.get(i);

			// Each input entry gets its own request VO. All of them share the same profile
			// attribute table and the same originator values.
			obj_SigningRequestVO = new ASC_SigningRequestVO();
			obj_SigningRequestVO.setRequestId(a_objSignRequestType.getRequestID());
			obj_SigningRequestVO.setProfileId(a_objSigningAccessCtrlResponseVO.getSigningProfile());
			obj_SigningRequestVO.setCertificateAlias(a_objSigningAccessCtrlResponseVO.getCertificateAlias());

			if (obj_originatorInfo != null)
			{
				obj_SigningRequestVO.setRequestorId(obj_originatorInfo.getOriginatorID());
			}
			else
			{
				obj_SigningRequestVO.setRequestorId(null);
			}
			if (obj_originatorKeyInfo != null)
			{
				// The password is set only when OriginatorKeyInfo is present. The requestor id, by
				// contrast, is set to null explicitly when OriginatorInfo is absent.
				obj_SigningRequestVO.setPfxPassword(obj_originatorKeyInfo.getPassword());
			}

			obj_SigningRequestVO.setProfileAttributes(obj_htProfileAtributes);

			// The MIME type sent by the client becomes the doc type that generateResponse later
			// matches against PDF, XML, FILE, PKCS7, MIME or HASH.
			if (obj_documentOrHash instanceof Document)
			{
				obj_xmlDocument = (Document) obj_documentOrHash;
				obj_base64Data = obj_xmlDocument.getBase64Data();
				if (obj_base64Data != null)
				{
					strDocType = obj_base64Data.getMimeType();
					obj_SigningRequestVO.setDocType(obj_base64Data.getMimeType());
					obj_SigningRequestVO.setDocument(obj_base64Data.getValue());
				}
			}
			else if (obj_documentOrHash instanceof DocumentHash)
			{
				obj_documentHash = (DocumentHash) obj_documentOrHash;
				obj_SigningRequestVO.setDocumentHash(obj_documentHash.getDigestValue());
				// The doc type "HASH" makes generateResponse return the signature and its type
				// instead of a signed document.
				obj_SigningRequestVO.setDocType("HASH");
			}

			// An entry that is neither a Document nor a DocumentHash still gets a thread, carrying
			// only the ids, alias, password and attributes.
			ASC_SigningRequestThread obj_SigningRequestProcessingThread = new ASC_SigningRequestThread(obj_SigningRequestVO);
			// All threads are started before any is joined, so documents are signed in parallel.
			// The response list keeps input order because threads are stored and read back by the
			// same index.
			obj_SigningRequestProcessingThread.start();
			obj_lstAllThreadRef.add(obj_SigningRequestProcessingThread);
		}

		for (int i = 0; i < obj_lstAllThreadRef.size(); i++)
		{
			try
			{
				obj_lstAllThreadRef.get(i).join();
			}
			catch (Exception ex)
			{
				// do nothing only try to join all the thread completly to collect their responses
			}
		}

		obj_ht.put("OverAllStatus", "SUCCESS"); // initialy setting over all status is success

		for (int i = 0; i < obj_lstAllThreadRef.size(); i++)
		{
			ASC_SigningRequestThread obj_signingReqThread = obj_lstAllThreadRef.get(i);
			ASC_SigningResponseVO obj_signRespVO = obj_signingReqThread.getResponse();

			// Every failing response sets FAILED. FailedVO ends up holding the last failing
			// response in input order.
			if (!obj_signRespVO.getResponseStatus().equalsIgnoreCase("SUCCESS"))
			{
				obj_ht.put("OverAllStatus", "FAILED");
				obj_ht.put("FailedVO", obj_signRespVO);
			}

			obj_lstAllSigningResponseVO.add(obj_signRespVO);
		}

		// The returned table holds OverAllStatus and AllResponseVO, plus FailedVO only when some
		// document failed.
		obj_ht.put("AllResponseVO", obj_lstAllSigningResponseVO);

		return obj_ht;
	}

	/**
	 * This api will generate response from response list. It will extract the
	 * signed document from
	 * response list and create signing response
	 * 
	 * @param a_lstSigningResponseVO
	 *        contains the signed document list
	 * @param a_objJaxbContext
	 *        JAXB context used to marshall the response
	 * @return <button>Document</button> for Signing response
	 */
	public org.w3c.dom.Document generateResponse(List<ASC_SigningResponseVO> a_lstSigningResponseVO, JAXBContext a_objJaxbContext)
	{
		ObjectFactory obj_factory = new ObjectFactory();
		SignResponse obj_SignResponseType = new SignResponse();

		// The list must not be empty, because request id, profile and doc type all come from
		// element 0. A missing request id or profile is sent as an empty string.
		ASC_SigningResponseVO obj_signResponseVO = a_lstSigningResponseVO.get(0);

		if (obj_signResponseVO.getRequestId() != null)
		{
			obj_SignResponseType.setRequestID(obj_signResponseVO.getRequestId());
		}
		else
		{
			obj_SignResponseType.setRequestID("");
		}

		if (obj_signResponseVO.getProfileId() != null)
		{
			obj_SignResponseType.setProfile(obj_signResponseVO.getProfileId());
		}
		else
		{
			obj_SignResponseType.setProfile("");
		}

		// The doc type of the first response alone decides how every entry is wrapped. A doc type
		// outside PDF, XML, FILE, PKCS7, MIME and HASH still gives a Success result, but with
		// empty OptionalOutputs.
		String strDocType = obj_signResponseVO.getDocType();

		/*
		 * If any of the signed document has returned is failure, the over all stauts will be failure, otherwise success
		 */
		String str_overAllStatus = "SUCCESS";
		ASC_SigningResponseVO obj_failedSigningResponseVO = null;
		for (int i = 0; i < a_lstSigningResponseVO.size(); i++)
		{
			ASC_SigningResponseVO obj_SignRespVO = a_lstSigningResponseVO.get(i);
			if (!obj_SignRespVO.getResponseStatus().equalsIgnoreCase("SUCCESS"))
			{
				str_overAllStatus = "FAILED";
				obj_failedSigningResponseVO = obj_SignRespVO;
				// The first failing response in list order supplies the error code and message for
				// the Result.
				break;
			}
		}

		Result obj_result = obj_factory.createResult();

		if (str_overAllStatus.equals("SUCCESS"))
		{
			obj_result.setResultMajor("urn:oasis:names:tc:dss:1.0:resultmajor.Success");

			obj_SignResponseType.setResult(obj_result);

			AnyType obj_optionalOutputsXml = obj_factory.createAnyType();

			for (int i = 0; i < a_lstSigningResponseVO.size(); i++)
			{
				ASC_SigningResponseVO obj_signingResponseVO = a_lstSigningResponseVO.get(i);

				if (strDocType.equalsIgnoreCase("PDF"))
				{
					Base64Data obj_base64DataXml = obj_factory.createBase64Data();
					obj_base64DataXml.setMimeType("PDF");
					obj_base64DataXml.setValue(obj_signingResponseVO.getSignedDocument());

					Document obj_documentXml = obj_factory.createDocument();
					obj_documentXml.setBase64Data(obj_base64DataXml);

					DocumentWithSignature obj_documentWithSignatureXml = obj_factory.createDocumentWithSignature();
					obj_documentWithSignatureXml.setDocument(obj_documentXml);

					obj_optionalOutputsXml.getAny().add(obj_documentWithSignatureXml);
				}
				else if (strDocType.equalsIgnoreCase("XML"))
				{
					Base64Data obj_base64DataXml = obj_factory.createBase64Data();
					obj_base64DataXml.setMimeType("XML");
					obj_base64DataXml.setValue(obj_signingResponseVO.getSignedDocument());

					Document obj_documentXml = obj_factory.createDocument();
					obj_documentXml.setBase64Data(obj_base64DataXml);

					DocumentWithSignature obj_documentWithSignatureXml = obj_factory.createDocumentWithSignature();
					obj_documentWithSignatureXml.setDocument(obj_documentXml);

					obj_optionalOutputsXml.getAny().add(obj_documentWithSignatureXml);
				}
				else if (strDocType.equalsIgnoreCase("FILE") || strDocType.equalsIgnoreCase("PKCS7"))
				{
					Base64Data obj_base64DataXml = obj_factory.createBase64Data();
					obj_base64DataXml.setMimeType("PKCS7");
					obj_base64DataXml.setValue(obj_signingResponseVO.getSignedDocument());

					Document obj_documentXml = obj_factory.createDocument();
					obj_documentXml.setBase64Data(obj_base64DataXml);

					DocumentWithSignature obj_documentWithSignatureXml = obj_factory.createDocumentWithSignature();
					obj_documentWithSignatureXml.setDocument(obj_documentXml);

					obj_optionalOutputsXml.getAny().add(obj_documentWithSignatureXml);
				}
				else if (strDocType.equalsIgnoreCase("MIME"))
				{
					// The MIME doc type is reported back as SMIME. Just above, FILE and PKCS7 are
					// both reported as PKCS7.
					Base64Data obj_base64DataXml = obj_factory.createBase64Data();
					obj_base64DataXml.setMimeType("SMIME");
					obj_base64DataXml.setValue(obj_signingResponseVO.getSignedDocument());

					Document obj_documentXml = obj_factory.createDocument();
					obj_documentXml.setBase64Data(obj_base64DataXml);

					DocumentWithSignature obj_documentWithSignatureXml = obj_factory.createDocumentWithSignature();
					obj_documentWithSignatureXml.setDocument(obj_documentXml);

					obj_optionalOutputsXml.getAny().add(obj_documentWithSignatureXml);
				}
				else if (strDocType.equalsIgnoreCase("HASH"))
				{
					// For a hash, the response carries the signature and its signature type as the
					// MIME type.
					Base64Data obj_base64DataXml = obj_factory.createBase64Data();
					obj_base64DataXml.setMimeType(obj_signingResponseVO.getSignatureType());
					obj_base64DataXml.setValue(obj_signingResponseVO.getSignature());

					Document obj_documentXml = obj_factory.createDocument();
					obj_documentXml.setBase64Data(obj_base64DataXml);

					DocumentWithSignature obj_documentWithSignatureXml = obj_factory.createDocumentWithSignature();
					obj_documentWithSignatureXml.setDocument(obj_documentXml);

					obj_optionalOutputsXml.getAny().add(obj_documentWithSignatureXml);
				}
			}

			obj_SignResponseType.setOptionalOutputs(obj_optionalOutputsXml);
		}
		else
		{
			// The major and minor result codes are derived from the failed response's error code.
			// No optional outputs are sent on failure.
			obj_result.setResultMajor(ASC_SigningErrorCodes.getResultMajor(obj_failedSigningResponseVO.getErrorCode()));
			obj_result.setResultMinor(ASC_SigningErrorCodes.getResultMinor(obj_failedSigningResponseVO.getErrorCode()));

			InternationalStringType obj_errorMessageXml = obj_factory.createInternationalStringType();
			obj_errorMessageXml.setValue(obj_failedSigningResponseVO.getMessage());

			obj_result.setResultMessage(obj_errorMessageXml);

			obj_SignResponseType.setResult(obj_result);
		}

		org.w3c.dom.Document obj_docAssemblyResponse = null;

		try
		{
			// If marshalling fails, the method returns a SOAP fault document instead, with the
			// exception message appended.
			obj_docAssemblyResponse = ValidateResponse(obj_SignResponseType, a_objJaxbContext);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			// generate SOAP Fault
			return generateSoapFault("Server", "Failed to create signing response. " + ex.getMessage());
		}
		return obj_docAssemblyResponse;
	}

	// Marshalls the response object into a new DOM document
	private synchronized org.w3c.dom.Document ValidateResponse(SignResponse a_objSignResponseType, JAXBContext a_objJaxbContext)
			throws Exception
	{
		m_objLogManager.logDebug("Marshall the response object");
		// Marshall the response object
		org.w3c.dom.Document obj_docAssemblyResponse = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

		ObjectFactory m_objXmlObjFactory = new ObjectFactory();
		SignResponse obj_signResponseXml = m_objXmlObjFactory.createSignResponse();

		obj_signResponseXml = a_objSignResponseType;

		a_objJaxbContext.createMarshaller().marshal(obj_signResponseXml, obj_docAssemblyResponse);

		return obj_docAssemblyResponse;
	}

	/**
	 * This api will generate SOAP fault response and sent back to client
	 * application
	 * 
	 * @param a_strFaultCode
	 *        contains the fault code
	 * @param a_strFaultMessage
	 *        contains the fault message
	 * @return <button>Document</button> for SOAP fault
	 */
	public org.w3c.dom.Document generateSoapFault(String a_strFaultCode, String a_strFaultMessage)
	{
		// creating SOAP fault
		try
		{
			m_objLogManager.logDebug("Generating SOAP fault message");
			ASC_SOAPFault obj_soapFault = new ASC_SOAPFault(a_strFaultCode, a_strFaultMessage);
			return obj_soapFault.getDocument();
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
		}

		// Reached only when the fault itself could not be built. Callers that return this result
		// pass the null on.
		return null;
	}

	/**
	 * This api will perform the authentication of the request, it will take
	 * request arguments and send them towards authentication component for
	 * authentication and authorization of the request.
	 * 
	 * @param a_objSignRequestType
	 *        contains the signing request
	 * @param a_strSSLClientCertificate
	 *        contains the client SSL certificate
	 * @return the response of the authentication component
	 * @throws Exception
	 */
	public Object authenticateRequest(SignRequest a_objSignRequestType, String a_strSSLClientCertificate)
			throws Exception
	{
		Object obj_signingAccessCtrlResponseVO = null;

		ASC_SigningAccessControlRequestVO obj_signingAccessCtrlRequestVO = new ASC_SigningAccessControlRequestVO();

		m_objLogManager.logDebug("Getting Originator Id, certificate alias and profile Id from signing request");

		AnyType obj_anyTypeOptionalInputs = a_objSignRequestType.getOptionalInputs();
		OriginatorInfoType obj_originatorInfo = null;
		OriginatorKeyInfoType obj_originatorKeyInfo = null;

		if (obj_anyTypeOptionalInputs != null)
		{
			List obj_lstOptionalInputs = obj_anyTypeOptionalInputs.getAny();

			Object obj_optionalInputObject = null;
			for (int i = 0; i < obj_lstOptionalInputs.size(); i++)
			{
				obj_optionalInputObject = obj_lstOptionalInputs.get(i);

				if (obj_optionalInputObject instanceof JAXBElement)
				{
					JAXBElement obj_jaxb = (JAXBElement) obj_optionalInputObject;

					if (obj_jaxb.getValue() instanceof OriginatorInfoType)
					{
						obj_originatorInfo = (OriginatorInfoType) obj_jaxb.getValue();
					}
					else if (obj_jaxb.getValue() instanceof OriginatorKeyInfoType)
					{
						obj_originatorKeyInfo = (OriginatorKeyInfoType) obj_jaxb.getValue();
					}
				}
			}
		}
		if (obj_originatorInfo != null)
		{
			m_objLogManager.logDebug("Originator id : " + obj_originatorInfo.getOriginatorID());
			obj_signingAccessCtrlRequestVO.setOriginatorId(obj_originatorInfo.getOriginatorID());
		}

		if (obj_originatorKeyInfo != null)
		{
			m_objLogManager.logDebug("Certificate alias : " + obj_originatorKeyInfo.getAlias());
			obj_signingAccessCtrlRequestVO.setCertificateAlias(obj_originatorKeyInfo.getAlias());
		}

		// The profile is forwarded only when it is non-null and non-empty.
		if (a_objSignRequestType.getProfile() != null && !a_objSignRequestType.getProfile().equalsIgnoreCase(""))
		{
			m_objLogManager.logDebug("Signing profile : " + a_objSignRequestType.getProfile());
			obj_signingAccessCtrlRequestVO.setSigningProfile(a_objSignRequestType.getProfile());
		}

		// The signing certificate is present only after verifyRequest has verified a signed
		// envelope on this instance. Otherwise it is sent as null.
		if (m_signerCert != null)
		{
			obj_signingAccessCtrlRequestVO.setSigningCertificate(ASC_Util.encodeCertificate(m_signerCert));
		}
		else
		{
			obj_signingAccessCtrlRequestVO.setSigningCertificate(null);
		}

		obj_signingAccessCtrlRequestVO.setSslClientCertificate(a_strSSLClientCertificate);

		m_objLogManager.logDebug("Sending request to authentication component");

		// Get the call to authorization component here by throwing the VOs
		ASC_SigningAccessControlManager obj_accessCtrlManager = new ASC_SigningAccessControlManager(
				obj_signingAccessCtrlRequestVO);

		obj_accessCtrlManager.setLogManager(m_objLogManager);
		// The response is read only after process() returns. Any exception from the access control
		// manager propagates to the caller.
		obj_accessCtrlManager.process();

		obj_signingAccessCtrlResponseVO = obj_accessCtrlManager.getResponse();

		return obj_signingAccessCtrlResponseVO;
	}

	/**
	 * This api will return originator id contained in request.
	 * 
	 * @param a_objSignRequestType
	 *        contains the signing request
	 * @return originator id contained in the request, or null if absent
	 */
	public String getOriginatorID(SignRequest a_objSignRequestType)
	{
		AnyType obj_anyTypeOptionalInputs = a_objSignRequestType.getOptionalInputs();

		OriginatorInfoType obj_originatorInfo = null;
		OriginatorKeyInfoType obj_originatorKeyInfo = null;

		if (obj_anyTypeOptionalInputs != null)
		{
			List obj_lstOptionalInputs = obj_anyTypeOptionalInputs.getAny();

			Object obj_optionalInputObject = null;
			for (int i = 0; i < obj_lstOptionalInputs.size(); i++)
			{
				obj_optionalInputObject = obj_lstOptionalInputs.get(i);

				if (obj_optionalInputObject instanceof JAXBElement)
				{
					JAXBElement obj_jaxb = (JAXBElement) obj_optionalInputObject;

					if (obj_jaxb.getValue() instanceof OriginatorInfoType)
					{
						obj_originatorInfo = (OriginatorInfoType) obj_jaxb.getValue();
					}
					else if (obj_jaxb.getValue() instanceof OriginatorKeyInfoType)
					{
						obj_originatorKeyInfo = (OriginatorKeyInfoType) obj_jaxb.getValue();
					}
				}
			}
		}

		// If several OriginatorInfo inputs are present, the last one wins.
		if (obj_originatorInfo != null)
		{
			m_objLogManager.logDebug("Originator id : " + obj_originatorInfo.getOriginatorID());
			return (obj_originatorInfo.getOriginatorID());
		}
		return null;
	}

	/**
	 * This api will return signer certificate used to sign request.
	 * 
	 * @return Signer certificate used to sign request
	 */
	public X509Certificate getSignerCertificate()
	{
		return m_signerCert;
	}

	/**
	 * <p>
	 * This API will extracts Authorised Signature from signed
	 * request and parses the Authorised Signatures into DOM Documents
	 * </p>
	 * <p>
	 * Conditions: This API only reads OptionalInput and extracts Authorised
	 * Signature from
	 * OptionalInput.
	 * 
	 * @param a_objSignRequest
	 *        SignRequest object which contains OptionalInput having Authorised
	 *        Signature
	 * @return
	 *         Returns List of Document if Authorised Signatures are present in
	 *         request otherwise
	 *         returns null
	 * @throws Exception
	 */
	public List<org.w3c.dom.Document> getAuthorisedSignature(SignRequest a_objSignRequest) throws Exception
	{
		List<org.w3c.dom.Document> obj_lstAuthorisedSignature = null;
		AnyType obj_OptionalInput = a_objSignRequest.getOptionalInputs();
		if (obj_OptionalInput != null)
		{
			List obj_lstOptionalInput = obj_OptionalInput.getAny();
			if (obj_lstOptionalInput != null && obj_lstOptionalInput.size() > 0)
			{
				for (int i = 0; i < obj_lstOptionalInput.size(); i++)
				{
					Object obj_ObjcetOptionalInput = obj_lstOptionalInput.get(i);
					if (obj_ObjcetOptionalInput instanceof JAXBElement)
					{
						JAXBElement obj_jaxb = (JAXBElement) obj_ObjcetOptionalInput;

						if (obj_jaxb.getValue() instanceof SignedAuthorisationsType)
						{
							// List of Authorised Signature demanded
							// only create that object
							obj_lstAuthorisedSignature = new ArrayList<org.w3c.dom.Document>();

							// A new list is created for each SignedAuthorisations element, so with
							// several such elements only the documents of the last one are
							// returned. An element with no authorisations yields an empty list
							// rather than null.
							SignedAuthorisationsType obj_AuthoriserSignaturesType = (SignedAuthorisationsType) obj_jaxb.getValue();
							List obj_lstAuthSignature = obj_AuthoriserSignaturesType.getAuthorisation();
							if (obj_lstAuthSignature != null && obj_lstAuthSignature.size() > 0)
							{
								for (int j = 0; j < obj_lstAuthSignature.size(); j++)
								{
									// Each authorisation is a string, parsed directly as a
									// character stream.
									String strAuthSig = (String) obj_lstAuthSignature.get(j);

									DocumentBuilderFactory obj_docBuilderFactory = DocumentBuilderFactory.newInstance();
									obj_docBuilderFactory.setNamespaceAware(true);
									// reject DOCTYPE declarations to prevent external entity resolution
									obj_docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
									// Parse failures propagate and abort the whole call. This
									// includes a DOCTYPE rejected by the feature set above.
									org.w3c.dom.Document obj_docAuthSignature = obj_docBuilderFactory.newDocumentBuilder().parse(
											new InputSource(new StringReader(strAuthSig)));

									obj_lstAuthorisedSignature.add(obj_docAuthSignature);
								}
							}
						}
					}
				}// eof for
			}// eof if
		}// eof if
		return obj_lstAuthorisedSignature;
	}

	/**
	 * <p>
	 * This API will extracts all InputDocuments or list of InputDocuments from
	 * signed request.
	 * </p>
	 * <p>
	 * For each Document the bytes returned by <b>getValue()</b> of its
	 * Base64Data are collected; for each DocumentHash its digest value is
	 * collected.
	 * </p>
	 * 
	 * @param a_objSignRequest
	 *        SignRequest object which contains InputDocument. InputDocument can
	 *        be entire document or
	 *        Document Hash
	 * @return
	 *         returns Hashtable object which contains List of Document and Flag
	 *         whether it is a document or Hash. Key for Flag is "isDocument" its
	 *         value can
	 *         be either "TRUE" or "FALSE". Key for list of Document is
	 *         documentOrHash.
	 *         <p>
	 *         If entire document is present in Request then flag will be set with
	 *         value "TRUE"
	 *         and if documentHash is in the request then it will be set with
	 *         value "FALSE"
	 *         </p>
	 */
	public Hashtable getAllInputDocumentOrHash(SignRequest a_objSignRequest)
	{
		Hashtable obj_ht = new Hashtable();
		String strIsDocument = "TRUE";
		List<byte[]> obj_lstInputDocuments = null;

		InputDocuments obj_inputDocuments = a_objSignRequest.getInputDocuments();
		if (obj_inputDocuments != null)
		{
			List obj_lstInputDocument = obj_inputDocuments.getDocumentOrDocumentHash();
			if (obj_lstInputDocument != null && obj_lstInputDocument.size() > 0)
			{
				Object obj_objectDocOrHash = null;
				obj_lstInputDocuments = new ArrayList<byte[]>();

				for (int i = 0; i < obj_lstInputDocument.size(); i++)
				{
					// The isDocument flag reflects only the kind of the last entry, so a mixed
					// list reports whichever kind came last.
					obj_objectDocOrHash = obj_lstInputDocument.get(i);
					if (obj_objectDocOrHash instanceof Document)
					{
						strIsDocument = "TRUE";
						Document obj_inputDocument = (Document) obj_objectDocOrHash;
						Base64Data obj_Base64Data = obj_inputDocument.getBase64Data();
						// A Document without Base64Data is skipped, so the returned list can be
						// shorter than the input list.
						if (obj_Base64Data != null)
						{
							obj_lstInputDocuments.add(obj_Base64Data.getValue());
						}
					}
					else if (obj_objectDocOrHash instanceof DocumentHash)
					{
						strIsDocument = "FALSE";
						DocumentHash obj_inputDocumentHash = (DocumentHash) obj_objectDocOrHash;
						obj_lstInputDocuments.add(obj_inputDocumentHash.getDigestValue());
					}
				}
			}
		}
		obj_ht.put("isDocument", strIsDocument);
		obj_ht.put("documentOrHash", obj_lstInputDocuments);
		return obj_ht;
	}

}
