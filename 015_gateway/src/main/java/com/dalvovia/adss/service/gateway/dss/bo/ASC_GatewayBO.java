/*
 * Takes a DSS verify request arriving at the gateway through its first stages: envelope signature
 * check, unmarshalling, access control, and mapping into an ASC_GatewayRequestVO. verifyRequest
 * checks the SOAP envelope signature against the SIGNED_REQUEST setting and unmarshals the body
 * into a VerifyRequest, and it records the signer certificate when the envelope is signed.
 * authenticateRequest reads that certificate, so it should run after verifyRequest on the same
 * instance. getGatewayRequestInfo copies the request's signature, first input document or hash,
 * and optional inputs into a fresh VO, and enforces the extra rules of the PEPPOL
 * extended-validation profile. Failures in verifyRequest come back as SOAP fault documents, with
 * an error code set on the transaction log. Failures in getGatewayRequestInfo are thrown as
 * ASC_OptionalInputNotSupportedException carrying DSS RequesterError/NotSupported codes.
 */
package com.dalvovia.adss.service.gateway.dss.bo;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.GatewayTransactionLog;
import com.dalvovia.adss.protocol.dss.AdditionalKeyInfo;
import com.dalvovia.adss.protocol.dss.AnyType;
import com.dalvovia.adss.protocol.dss.Base64Data;
import com.dalvovia.adss.protocol.dss.Base64Signature;
import com.dalvovia.adss.protocol.dss.ClaimedIdentity;
import com.dalvovia.adss.protocol.dss.DocumentHash;
import com.dalvovia.adss.protocol.dss.DocumentType;
import com.dalvovia.adss.protocol.dss.InputDocuments;
import com.dalvovia.adss.protocol.dss.RequesterIdentity;
import com.dalvovia.adss.protocol.dss.ResponseBaseType;
import com.dalvovia.adss.protocol.dss.ReturnTransformedDocument;
import com.dalvovia.adss.protocol.dss.ReturnUpdatedSignature;
import com.dalvovia.adss.protocol.dss.SignatureObject;
import com.dalvovia.adss.protocol.dss.UseVerificationTimeType;
import com.dalvovia.adss.protocol.dss.VerifyRequest;
import com.dalvovia.adss.protocol.dss.dssx.vr.ReturnVerificationReport;
import com.dalvovia.adss.protocol.dss.peppol.IdentityType;
import com.dalvovia.adss.protocol.dss.peppol.QualityLevelType;
import com.dalvovia.adss.protocol.dss.peppol.RespondWithEnum;
import com.dalvovia.adss.service.gateway.ac.facade.ASC_GatewayAccessControlManager;
import com.dalvovia.adss.service.gateway.ac.vo.ASC_GatewayAccessControlRequestVO;
import com.dalvovia.adss.service.gateway.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.gateway.constants.ASC_GatewayConstants;
import com.dalvovia.adss.service.gateway.engine.vo.ASC_GatewayRequestVO;
import com.dalvovia.adss.service.gateway.exception.ASC_OptionalInputNotSupportedException;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.soap.ASC_SOAPFault;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ASC_GatewayBO 
{
	/**
	 * Set only when a signed envelope verifies in verifyRequest, and otherwise left as it was, so
	 * it stays null for an instance that has only seen unsigned requests; authenticateRequest then
	 * passes no signing certificate.
	 */
	private X509Certificate m_signerCert=null;
	/**
	 * Replaced by a new VO at the start of every getGatewayRequestInfo call, which also returns
	 * it.
	 */
	private ASC_GatewayRequestVO m_objGatewayRequestVO;
	/**
	 * Shared with the access control manager in authenticateRequest, so its log lines come from
	 * this class's logger.
	 */
	ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

	/**
	 * Generate fault document
	 * @param a_strFaultCode		- fault code
	 * @param a_strFaultMessage	- fault message
	 * @return					- SOAP fault document, or null if it could not be created
	 */
	public Document generateSoapFault(String a_strFaultCode, String a_strFaultMessage)
	{
		// Any exception while building the fault is logged and swallowed, so the caller receives
		// null instead of a document; verifyRequest passes that null straight back as its own
		// result.
		try
		{
			m_objLogManager.logDebug("Generating SOAP fault message");
			ASC_SOAPFault obj_soapFault = new ASC_SOAPFault(a_strFaultCode, a_strFaultMessage);

			return obj_soapFault.getDocument();
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);

			return null;
		}
	}

	/**
	 * Verify the envelope signature (if any) and unmarshal the verify request.
	 * Returns the VerifyRequest on success or a SOAP fault document on failure.
	 */
	public Object verifyRequest(ASC_SOAPEnvelope a_objSoapEnveop, JAXBContext a_objJaxbContext, GatewayTransactionLog a_objGatewayTransactionLog)
	{
		Element obj_elementRequestWithoutSig = null;

		// An unsigned envelope is accepted only when the SIGNED_REQUEST gateway setting is not
		// "TRUE" (compared case-insensitively); otherwise the request is refused with error 50008.
		if (a_objSoapEnveop.isEnvelopedSigned() == false)
		{
			m_objLogManager.logInfo("Unsigned request received from client application");

			String str_signedRequest = ASC_BootStrap.getGatewayServiceSetting("SIGNED_REQUEST");

			if (str_signedRequest.equalsIgnoreCase("TRUE"))
			{
				m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("50008"));

				// The error code is put on the transaction log before the fault is returned, so
				// the log records why the request was refused.
				a_objGatewayTransactionLog.setErrorCode( ASC_ErrorMessage.getErrorCodeString( "50008" ) );

				return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("50008"));
			}
			else
			{
				// The root element of the enveloped document is what gets unmarshalled below.
				obj_elementRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
			}
		}
		else
		{
			m_objLogManager.logInfo("Signed request received from client application");

			try
			{
				// Any exception here, whether from signature verification or from the chain
				// handling below, turns into fault 50007; an empty chain, for example, fails at
				// index 0 and lands in the same catch.
				java.security.cert.X509Certificate obj_signerCertificateChain[] = a_objSoapEnveop.verifyEnvelopedDocument();

				// The chain is converted to IAIK certificates and arranged, and its first entry is
				// kept as the signer for authenticateRequest and getSignerCertificate.
				m_signerCert = Util.arrangeCertificateChain(Util.convertCertificateChain(obj_signerCertificateChain), false)[0];
				m_objLogManager.logInfo("Signed request verified");
			}
			catch (Exception ex)
			{
				m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("50007"));

				a_objGatewayTransactionLog.setErrorCode( ASC_ErrorMessage.getErrorCodeString( "50007" ) );

				return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("50007"));
			}

			// Taken outside the try, so a failure here is not mapped to fault 50007.
			obj_elementRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
		}

		VerifyRequest obj_verifyRequest = null;
		
		try
		{
			// Any unmarshalling error, including a ClassCastException when the root is not a
			// VerifyRequest, is reported as fault 50009.
			obj_verifyRequest = ValidateRequest(obj_elementRequestWithoutSig, a_objJaxbContext);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ASC_ErrorMessage.getFormattedMessage("50009"), ex);

			a_objGatewayTransactionLog.setErrorCode( ASC_ErrorMessage.getErrorCodeString( "50009" ) );

			return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("50009"));
		}

		// The result is either a VerifyRequest on success or a SOAP fault Document (or null), so
		// callers must test its type.
		return obj_verifyRequest;
	}

	/**
	 * Validate request XML
	 * 
	 * @param a_objElementRequestWithoutSig	- Element	- request without signature.
	 * @param a_objJaxbContext				- JAXBContext - Jaxb context.
	 * @return								- VerifyRequest	 - Verify request object
	 * @throws Exception						Throws exception if exception arises.
	 */
	private synchronized VerifyRequest ValidateRequest(Element a_objElementRequestWithoutSig, JAXBContext a_objJaxbContext) throws Exception
	{
		//Unmarshall the request element
		m_objLogManager.logDebug("Root element name : " + a_objElementRequestWithoutSig.getNodeName());
		// Locks this instance and creates a new unmarshaller on each call; the cast assumes the
		// given context maps the root element to VerifyRequest.
		return (VerifyRequest) a_objJaxbContext.createUnmarshaller().unmarshal(a_objElementRequestWithoutSig);
	}

	/**
	 * Run access control for the request and return the access control response.
	 */
	public Object authenticateRequest(ASC_GatewayRequestVO a_objVerificationRequestVO,String a_strSSLClientCertificate) throws Exception
	{
		// Holds whatever the access control manager returns; its type is not known here, hence
		// Object.
		Object obj_verificationAccessCtrlResponseVO = null;

		ASC_GatewayAccessControlRequestVO obj_verificationAccessCtrlRequestVO = new ASC_GatewayAccessControlRequestVO();

		// With a non-empty SSL client certificate the requestor ID wins and the originator ID is
		// the fallback; without one the order is reversed. Example: ClaimedIdentity "A" and
		// RequesterIdentity "B" give "B" with SSL and "A" without.
		if (a_strSSLClientCertificate != null && !a_strSSLClientCertificate.equals("")) 									
		{
			obj_verificationAccessCtrlRequestVO.setSslClientCertificate(a_strSSLClientCertificate);

			if (a_objVerificationRequestVO.getRequestorId() != null)
			{
				obj_verificationAccessCtrlRequestVO.setOriginatorId(a_objVerificationRequestVO.getRequestorId());
			}
			else
			{
				obj_verificationAccessCtrlRequestVO.setOriginatorId(a_objVerificationRequestVO.getOriginatorId());
			}
		}
		else
		{
			if (a_objVerificationRequestVO.getOriginatorId() != null)
			{
				obj_verificationAccessCtrlRequestVO.setOriginatorId(a_objVerificationRequestVO.getOriginatorId());
			}
			else
			{
				obj_verificationAccessCtrlRequestVO.setOriginatorId(a_objVerificationRequestVO.getRequestorId());
			}
		}

		// The certificate comes from verifyRequest on this same instance; for unsigned envelopes
		// access control is told there is no signing certificate.
		if (m_signerCert != null)
		{
			obj_verificationAccessCtrlRequestVO.setSigningCertificate(ASC_Util.encodeCertificate(m_signerCert));
		}
		else
		{
			obj_verificationAccessCtrlRequestVO.setSigningCertificate(null);
		}

		// process must run before getResponse; any exception from process propagates to the
		// caller.
		ASC_GatewayAccessControlManager obj_accessCtrlManager = new ASC_GatewayAccessControlManager(obj_verificationAccessCtrlRequestVO);

		obj_accessCtrlManager.setLogManager(m_objLogManager);
		obj_accessCtrlManager.process();
		obj_verificationAccessCtrlResponseVO = obj_accessCtrlManager.getResponse();
		
		return obj_verificationAccessCtrlResponseVO;

	}

	/**
	 * Build the gateway request value object from the DSS verify request.
	 */
	public ASC_GatewayRequestVO getGatewayRequestInfo(VerifyRequest a_objVerifyRequest) throws ASC_OptionalInputNotSupportedException
	{
		// These flags record what the request contained; the last three are checked together at
		// the end when the PEPPOL profile applies.
		boolean b_signatureObjectExist = false;
		boolean b_peppolComplienceProfile = false;
		boolean b_QualityParameterExist = false;
		boolean b_RequesterIdentityExist = false;
		boolean b_ReturnVerificationTimeInfoExist = false;
		SignatureObject obj_signatureObject = null;

		m_objGatewayRequestVO = new ASC_GatewayRequestVO();

		// Only the extended-validation profile URN, compared case-insensitively, switches on the
		// PEPPOL rules; an absent or different profile is handled as a plain request.
		if ((a_objVerifyRequest.getProfile() != null) && a_objVerifyRequest.getProfile().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:profiles:extended-validation")) 
		{
			b_peppolComplienceProfile = true;
			m_objLogManager.logInfo("Request on DSS PEPPOL profile");
		}

		// The profile and request IDs are copied for every request; for PEPPOL requests the
		// profile ID is cleared again just below and the PEPPOL flag is set instead.
		m_objGatewayRequestVO.setProfileId(a_objVerifyRequest.getProfile());	
		m_objGatewayRequestVO.setRequestId(a_objVerifyRequest.getRequestID());	

		if (b_peppolComplienceProfile)
		{
			//if profile match with peppol complience profile then set it to true
			m_objGatewayRequestVO.setDssPeppolComplenceRequest(true); 
			m_objGatewayRequestVO.setProfileId(null);	

			// For PEPPOL, a null or empty RequestID is rejected before any other part of the
			// request is read.
			if ((a_objVerifyRequest.getRequestID() == null) || a_objVerifyRequest.getRequestID().equals("")) // Request ID is manatory
			{
				throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError", "urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Request not complaint with DSS PEPPOL profile, missing RequestID");
			}
		}

		// Only the Base64Signature form of the signature object is read. Any other form leaves
		// b_signatureObjectExist false, so the input document is then taken as the signature
		// itself.
		obj_signatureObject = a_objVerifyRequest.getSignatureObject();

		if (obj_signatureObject != null)
		{
			Base64Signature obj_base64Signature = obj_signatureObject.getBase64Signature();

			if (obj_base64Signature != null)
			{
				b_signatureObjectExist = true;

				String str_signatureType                      = obj_base64Signature.getType();
				m_objLogManager.logDebug("Signature type : "    + str_signatureType);
				m_objGatewayRequestVO.setSignatureType(str_signatureType);

				byte[] obj_byteArrSignature = obj_base64Signature.getValue();
				m_objLogManager.logDebug("Signature value : "     + obj_byteArrSignature);
				// The signature bytes are stored as a one-element list.
				ArrayList list_signatures=new ArrayList();
				list_signatures.add(obj_byteArrSignature);
				m_objGatewayRequestVO.setSignatures(list_signatures);
			}
		}

		InputDocuments obj_inputDocuments = a_objVerifyRequest.getInputDocuments();

		if (obj_inputDocuments != null)
		{
			List obj_lstInputDocumentOrHash = obj_inputDocuments.getDocumentOrTransformedDataOrDocumentHash();

			if ((obj_lstInputDocumentOrHash != null) && (obj_lstInputDocumentOrHash.size() > 0))
			{
				// Only the first entry is used; any further documents or hashes in the list are
				// ignored.
				Object obj_docOrHash = obj_lstInputDocumentOrHash.get(0);

				if (obj_docOrHash instanceof DocumentType)
				{
					DocumentType obj_docType = (DocumentType) obj_docOrHash;

					if (obj_docType.getBase64Data() != null)
					{
						Base64Data obj_64Data = obj_docType.getBase64Data();
						byte[] obj_doc = obj_64Data.getValue();
						String str_mimeType = obj_64Data.getMimeType();

						m_objLogManager.logDebug("Document MIME type : " + str_mimeType);

						// With a separate signature, the document is the signed content. Without
						// one, the document bytes become the signature and their MIME type becomes
						// the signature type.
						if (b_signatureObjectExist)		//signature exists
						{
							m_objGatewayRequestVO.setContent(obj_doc);
							m_objGatewayRequestVO.setContentType(str_mimeType);
						}
						else
						{
							ArrayList list_signatures=new ArrayList();
							list_signatures.add(obj_doc);
							m_objGatewayRequestVO.setSignatures(list_signatures);
							m_objGatewayRequestVO.setSignatureType(str_mimeType);
						}
					}
					else if (obj_docType.getBase64XML() != null)
					{
						// Same split as for Base64Data, but the type is fixed to "XML"; a
						// DocumentType with neither form sets nothing.
						byte[] obj_byteArrXml = obj_docType.getBase64XML();
						if (b_signatureObjectExist)		//signature exists
						{
							m_objGatewayRequestVO.setContent(obj_byteArrXml);
							m_objGatewayRequestVO.setContentType("XML");
						}
						else
						{
							ArrayList list_signatures=new ArrayList();
							list_signatures.add(obj_byteArrXml);
							m_objGatewayRequestVO.setSignatures(list_signatures);
							m_objGatewayRequestVO.setSignatureType("XML");
						}
					}
				}
				else if (obj_docOrHash instanceof DocumentHash)
				{
					DocumentHash obj_docHash = (DocumentHash) obj_docOrHash;
					byte[] obj_byteArrDocHash = obj_docHash.getDigestValue();

					// Algorithm and content type "HASH" are set in every case, but the digest is
					// stored as a content hash only when a signature was supplied; otherwise the
					// digest value is not kept.
					String str_hashAlgo = obj_docHash.getDigestMethod().getAlgorithm();
					m_objGatewayRequestVO.setHashAlgo(str_hashAlgo);
					m_objGatewayRequestVO.setContentType("HASH");

					if (b_signatureObjectExist)
					{
						ArrayList list_contentHashes = new ArrayList();
						list_contentHashes.add(obj_byteArrDocHash);
						m_objGatewayRequestVO.setContentHashes(list_contentHashes);
					}
				}
			}
			else
			{
				m_objLogManager.logInfo("Input document or hash not provided in request");
			}
		}

		// Collects RespondWith values keyed by their string form; it is created here for every
		// request, so the VO receives an empty table when none are sent.
		Hashtable obj_htRespondWith = new Hashtable();

		AnyType obj_optionalInputs = a_objVerifyRequest.getOptionalInputs();

		if (obj_optionalInputs != null)
		{
			List obj_lstOptionalInputs = obj_optionalInputs.getAny();

			if ((obj_lstOptionalInputs != null) && (obj_lstOptionalInputs.size() > 0))
			{
				int i_optionalInput;

				// Inputs are handled in list order and the first unsupported one throws, ending
				// the method. A repeated identity overwrites the earlier value.
				for (i_optionalInput = 0; i_optionalInput < obj_lstOptionalInputs.size(); i_optionalInput++)
				{
					Object anyOptionalInput = obj_lstOptionalInputs.get(i_optionalInput);

					// ClaimedIdentity fills the originator ID and RequesterIdentity the requestor
					// ID; authenticateRequest picks between them depending on whether an SSL
					// client certificate is present.
					if (anyOptionalInput instanceof ClaimedIdentity) //Optional inputs..
					{
						ClaimedIdentity obj_claimedIdentity = (ClaimedIdentity) anyOptionalInput;
						String originatorID         = obj_claimedIdentity.getName().getValue();
						m_objLogManager.logDebug("Originator Id : " + originatorID);
						m_objGatewayRequestVO.setOriginatorId(originatorID);
					}
					else if (anyOptionalInput instanceof RequesterIdentity)
					{
						// A RequesterIdentity is one of the three inputs a PEPPOL request must
						// contain.
						b_RequesterIdentityExist=true;
						RequesterIdentity obj_requesterIdentity = (RequesterIdentity) anyOptionalInput;
						String originatorID         = obj_requesterIdentity.getName().getValue();
						m_objLogManager.logDebug("Requester Id : " + originatorID);
						m_objGatewayRequestVO.setRequestorId(originatorID);
					}
					else if (anyOptionalInput instanceof AdditionalKeyInfo)
					{
						m_objLogManager.logDebug("AdditionalKeyInfo not supported : ");
						// Each rejected input throws with DSS RequesterError as the major code and
						// NotSupported as the minor code, plus a message naming the input.
						throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError", "urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "AdditionalKeyInfo not supported");
					}
					else if (anyOptionalInput instanceof ReturnUpdatedSignature)
					{
						ReturnUpdatedSignature obj_updatedSignature = (ReturnUpdatedSignature) anyOptionalInput;
						String str_updatedSignatureType = obj_updatedSignature.getType();
						m_objLogManager.logDebug("Upgrated signature : " + obj_updatedSignature.getType());

						// Only the requested signature type string is stored on the VO.
						m_objGatewayRequestVO.setReturnUpdatedSignature(str_updatedSignatureType);
					}
					else if (anyOptionalInput instanceof ReturnTransformedDocument)
					{
						ReturnTransformedDocument obj_returnTransformedDocument = (ReturnTransformedDocument) anyOptionalInput;
						m_objLogManager.logDebug("ReturnTransformedDocument not supported");		//when signed document transform on server and if requester want to get that transform document.
						throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError", "urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "ReturnTransformedDocument not supported");
					}

					else if (anyOptionalInput instanceof ReturnVerificationReport)
					{
						ReturnVerificationReport obj_verificationReport = (ReturnVerificationReport) anyOptionalInput;

						// Turns on the verification report and keeps the requested detail level.
						m_objGatewayRequestVO.setReturnVerificationReport(true);
						m_objGatewayRequestVO.setReportDetailLevel(obj_verificationReport.getReportDetailLevel());
					}
					else if (anyOptionalInput instanceof JAXBElement)
					{
						JAXBElement obj_jaxb = (JAXBElement) anyOptionalInput;

						// Generic elements are told apart by QName; an element with a null name is
						// skipped without error.
						if (obj_jaxb.getName() != null)
						{
							if (obj_jaxb.getName().equals(ASC_GatewayConstants._ServicePolicy_QNAME))
							{
								m_objLogManager.logDebug("ServicePolicy not supported");
								throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError", "urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "ServicePolicy not supported");
							}
							else if (obj_jaxb.getName().equals(ASC_GatewayConstants._Language_QNAME))
							{
								m_objLogManager.logDebug("Language not supported");
								throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError", "urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Language not supported");
							}
							else if (obj_jaxb.getName().equals(ASC_GatewayConstants._AdditionalProfile_QNAME))
							{
								m_objLogManager.logDebug("AdditionalProfile not supported");
								throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError", "urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "AdditionalProfile not supported");
							}
							else if (obj_jaxb.getName().equals(ASC_GatewayConstants._Schemas_QNAME))
							{
								m_objLogManager.logDebug("Schemas not supported");
								throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError", "urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Schemas not supported");
							}
							else if (obj_jaxb.getName().equals(ASC_GatewayConstants._UseVerificationTime_QNAME))
							{
								// A specific time is converted to a Date and stored as the
								// historical time; with no specific time the historical time is
								// set to null, logged as use of the current time.
								UseVerificationTimeType obj_useVerificationTime = (UseVerificationTimeType) obj_jaxb.getValue();
								XMLGregorianCalendar obj_xmlCalender = obj_useVerificationTime.getSpecificTime();

								if (obj_xmlCalender != null)
								{
									Date obj_dtSpecificTime = obj_xmlCalender.toGregorianCalendar().getTime();
									m_objLogManager.logDebug("Specific time : " + obj_dtSpecificTime);

									m_objGatewayRequestVO.setHistoricalTime(obj_dtSpecificTime);
								}
								else
								{
									m_objLogManager.logDebug("Use current time");

									m_objGatewayRequestVO.setHistoricalTime(null);
								}
							}
							else if (obj_jaxb.getName().equals(ASC_GatewayConstants._QualityLevelRequirements_QNAME))
							{
								QualityLevelType obj_qualityLevelType = (QualityLevelType) obj_jaxb.getValue();
								// Each of the four quality levels is optional for plain requests.
								// Under PEPPOL they are checked in the order certificate, hash
								// algorithm, independence, public key, so the exception names the
								// first one missing.
								b_QualityParameterExist=true;
								m_objLogManager.logDebug("Quality parameter");

								//Certificate Quality
								if(obj_qualityLevelType.getCertificateQuality()!=null)
								{
									m_objGatewayRequestVO.setCertQualityLevel(obj_qualityLevelType.getCertificateQuality());
								}
								else if (b_peppolComplienceProfile)
								{
									throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError", "urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Request not complaint with DSS PEPPOL profile, missing CertificateQuality ");
								}

								//hash algorithm
								if(obj_qualityLevelType.getHashAlgQuality()!=null)
								{
									m_objGatewayRequestVO.setHashAlgoQualityLevel(obj_qualityLevelType.getHashAlgQuality());
								}
								else if (b_peppolComplienceProfile)
								{
									throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError", "urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Request not complaint with DSS PEPPOL profile, missing HashAlgQuality ");
								}

								//Independence Assurance
								if(obj_qualityLevelType.getIndependentAssurance()!=null)
								{
									m_objGatewayRequestVO.setIndependenceAssuranceLevel(obj_qualityLevelType.getIndependentAssurance());
								}
								else if (b_peppolComplienceProfile)
								{
									throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError", "urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Request not complaint with DSS PEPPOL profile, missing IndependentAssurance ");
								}

								//Public key quality
								if(obj_qualityLevelType.getPublicKeyAlgQuality()!=null)
								{
									m_objGatewayRequestVO.setKeyAlgoQualityLevel(obj_qualityLevelType.getPublicKeyAlgQuality());
								}
								else if (b_peppolComplienceProfile)
								{
									throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError", "urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Request not complaint with DSS PEPPOL profile, missing PublicKeyAlgQuality ");
								}

							}
							else if (obj_jaxb.getName().equals(ASC_GatewayConstants._ReturnVerificationTimeInfo_QNAME))
							{
								// Turns on time info on the VO and also meets the PEPPOL
								// requirement for this input.
								b_ReturnVerificationTimeInfoExist=true;
								m_objLogManager.logDebug("ReturnverificationTimeInfo");

								m_objGatewayRequestVO.setReturnVerificationTimeInfo(true);
							}
							else if (obj_jaxb.getName().equals(ASC_GatewayConstants._ReturnVerificationTimeInfo_QNAME))
							{
								b_ReturnVerificationTimeInfoExist=true;
								m_objLogManager.logDebug("ReturnverificationTimeInfo");
								obj_htRespondWith.put("RETURN_VERIFICATION_TIME_INFO","RETURN_VERIFICATION_TIME_INFO");
							}
							else if (obj_jaxb.getName().equals(ASC_GatewayConstants._ReturnProcessingDetails_QNAME))
							{
								m_objLogManager.logDebug("Return processing details not supported");
								throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError", "urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "ReturnProcessingDetails not supported");
							}
							else if (obj_jaxb.getName().equals(ASC_GatewayConstants._ReturnSigningTimeInfo_QNAME))
							{
								m_objLogManager.logDebug("Return signing time info");

								m_objGatewayRequestVO.setReturnSigningTimeInfo(true);
							}
							else if (obj_jaxb.getName().equals(ASC_GatewayConstants._ReturnSignerIdentity_QNAME))
							{
								m_objLogManager.logDebug("Return signer identity");

								m_objGatewayRequestVO.setReturnSignerIdentity(true);
							}
							else if (obj_jaxb.getName().equals(ASC_GatewayConstants._ReturnTimestampedSignature_QNAME))
							{
								m_objLogManager.logDebug("Return timestamp signature");

								m_objGatewayRequestVO.setReturnTimeStampSignature(true);
							}
							else if (obj_jaxb.getValue() instanceof RespondWithEnum) //PEPPOL RespondWith optional input
							{
								// Keyed by the value's toString and stored as valueOf of that same
								// string, so the key must match a constant name or valueOf throws
								// IllegalArgumentException. Example: a SUBJECT value becomes key
								// "SUBJECT", which the PEPPOL check below looks for.
								obj_htRespondWith.put(obj_jaxb.getValue().toString(), RespondWithEnum.valueOf(obj_jaxb.getValue().toString()));
							}
							else if (obj_jaxb.getValue() instanceof IdentityType)
							{
								// identity elements are accepted and ignored
							}
							else
							{
								// Any other named element has its value class logged and is then
								// rejected as unknown.
								m_objLogManager.logDebug("Element class: " + obj_jaxb.getValue().getClass().getName());
								throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError", "urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Unknown optional input not supported");
							}
						}
					}
					else
					{
						// Any optional input that is none of the recognised classes and not a
						// JAXBElement is rejected.
						throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError", "urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Unknown optional input not supported");
					}
				}
			}
		}

		if (b_peppolComplienceProfile)		//if profile match with peppol complience profile then check/perform this as well
		{
			
			// A PEPPOL request must have included QualityLevelRequirements, RequesterIdentity and
			// ReturnVerificationTimeInfo among its optional inputs.
			if(!b_QualityParameterExist || !b_RequesterIdentityExist || !b_ReturnVerificationTimeInfoExist)
			{
				m_objLogManager.logDebug("Request not complaint with DSS PEPPOL profile, missing either QualityLevelRequirements, RequesterIdentity or ReturnVerificationTimeInfo");
				throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError", "urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Request not complaint with DSS PEPPOL profile");
			}

			if(obj_htRespondWith==null)
			{
				throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError", "urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Request not complaint with DSS PEPPOL profile, missing RespondWith ");
			}

			// All three keys must be present. Example: a table holding only SUBJECT and
			// ISSUER_NAME sets the flag to false and the request is rejected.
			boolean b_requiredRespondWithExist=true;
			if(!obj_htRespondWith.containsKey("SUBJECT"))
				b_requiredRespondWithExist=false;
			if(!obj_htRespondWith.containsKey("ISSUER_NAME"))
				b_requiredRespondWithExist=false;
			if(!obj_htRespondWith.containsKey("CERTIFICATE_SERIAL_NUMBER"))
				b_requiredRespondWithExist=false;

			if(!b_requiredRespondWithExist)
			{
				throw new ASC_OptionalInputNotSupportedException("urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError", "urn:oasis:names:tc:dss:1.0:resultminor:NotSupported", "Request not complaint with DSS PEPPOL profile, missing RespondWith ");
			}
		}
		
		// The table is stored for every request, not only PEPPOL ones.
		m_objGatewayRequestVO.setRespondWith(obj_htRespondWith);	//PEPPOL RespondWith optional input

		return m_objGatewayRequestVO;
	}

	/**
	 * Marshals a response element into a new, empty DOM document. It locks this instance, creates
	 * a new marshaller per call, and lets any exception propagate.
	 */
	private synchronized Document ValidateResponse(JAXBElement<ResponseBaseType> a_objJaxbVerifyResponse, JAXBContext a_objJaxbContext) 
	throws Exception
	{
		// Marshall the response object...
		Document obj_docResponse = null;

		m_objLogManager.logDebug("Marshall the response object");

		obj_docResponse = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		a_objJaxbContext.createMarshaller().marshal(a_objJaxbVerifyResponse, obj_docResponse);

		return obj_docResponse;
	}
	
	/**
	 * Returns the signer from the most recent signed envelope verified by this instance, or null
	 * if none has been verified.
	 */
	public X509Certificate getSignerCertificate()
	{
		return m_signerCert;
	}
}
