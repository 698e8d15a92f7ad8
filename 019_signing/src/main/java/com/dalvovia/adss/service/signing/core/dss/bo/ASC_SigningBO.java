/*
 * Turns a DSS SignRequest carried in a SOAP envelope into per-document signing jobs, then builds
 * the SignResponse that reports their results. verifyRequest checks any enveloped signature, or
 * lets an unsigned request through when the REQUEST_SIGNATURE setting is not TRUE, and unmarshals
 * the body with JAXB. authenticateRequest collects the claimed identity, the key name alias, the
 * profile and the signer certificate that verifyRequest captured, and passes them to the access
 * control manager. sign starts one thread per input document, each with a request VO built from
 * the optional inputs, and gathers the thread results into a Hashtable. generateResponse marshals
 * either one output entry per document or a Result describing the first failure. Most failures in
 * verifyRequest and generateResponse come back as SOAP fault documents rather than exceptions, and
 * verifyRequest must run before authenticateRequest for the signer certificate to reach access
 * control.
 */
package com.dalvovia.adss.service.signing.core.dss.bo;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.protocol.dss.AnyType;
import com.dalvovia.adss.protocol.dss.Base64Data;
import com.dalvovia.adss.protocol.dss.ClaimedIdentity;
import com.dalvovia.adss.protocol.dss.DocumentHash;
import com.dalvovia.adss.protocol.dss.DocumentType;
import com.dalvovia.adss.protocol.dss.DocumentWithSignature;
import com.dalvovia.adss.protocol.dss.InputDocuments;
import com.dalvovia.adss.protocol.dss.InternationalStringType;
import com.dalvovia.adss.protocol.dss.KeySelector;
import com.dalvovia.adss.protocol.dss.ObjectFactory;
import com.dalvovia.adss.protocol.dss.Properties;
import com.dalvovia.adss.protocol.dss.PropertiesType;
import com.dalvovia.adss.protocol.dss.Property;
import com.dalvovia.adss.protocol.dss.Result;
import com.dalvovia.adss.protocol.dss.SignRequest;
import com.dalvovia.adss.protocol.dss.SignResponse;
import com.dalvovia.adss.protocol.dss.ades.DocFormatType;
import com.dalvovia.adss.protocol.dss.ades.DocsFormatType;
import com.dalvovia.adss.protocol.dss.ades.RequestedCommitment;
import com.dalvovia.adss.protocol.dss.ades.RequestedSignatureProductionPlace;
import com.dalvovia.adss.protocol.dss.ades.RequestedSignerRole;
import com.dalvovia.adss.protocol.dss.dssx.dalvovia.SignedAuthorisationsType;
import com.dalvovia.adss.protocol.dss.dssx.vissig.GeneralVisibleSignaturePositionType;
import com.dalvovia.adss.protocol.dss.dssx.vissig.ItemNameEnum;
import com.dalvovia.adss.protocol.dss.dssx.vissig.ItemValueImageType;
import com.dalvovia.adss.protocol.dss.dssx.vissig.ItemValueStringType;
import com.dalvovia.adss.protocol.dss.dssx.vissig.ItemValueType;
import com.dalvovia.adss.protocol.dss.dssx.vissig.ItemValueURIType;
import com.dalvovia.adss.protocol.dss.dssx.vissig.VisibleSignatureConfigurationType;
import com.dalvovia.adss.protocol.dss.dssx.vissig.VisibleSignatureItemType;
import com.dalvovia.adss.protocol.dss.dssx.vissig.VisibleSignatureItemsConfigurationType;
import com.dalvovia.adss.protocol.dss.dssx.vissig.VisibleSignaturePolicyType;
import com.dalvovia.adss.protocol.xades.SignatureProductionPlaceType;
import com.dalvovia.adss.protocol.xades.SignerRoleType;
import com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.signing.constants.ASC_SigningErrorCodes;
import com.dalvovia.adss.service.signing.core.ac.facade.ASC_SigningAccessControlManager;
import com.dalvovia.adss.service.signing.core.ac.vo.ASC_SigningAccessControlRequestVO;
import com.dalvovia.adss.service.signing.core.ac.vo.ASC_SigningAccessControlResponseVO;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningRequestVO;
import com.dalvovia.adss.service.signing.core.engine.vo.ASC_SigningResponseVO;
import com.dalvovia.adss.service.signing.core.thread.ASC_SigningRequestThread;
import com.dalvovia.adss.service.signing.vo.ASC_PdfSignatureSettingsVO;
import com.dalvovia.adss.service.signing.vo.ASC_PreferredSignatureLocationVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileAttributeVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.soap.ASC_SOAPFault;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class ASC_SigningBO {
	/**
	 * One logger per instance, created with the runtime class; it is also handed to the access
	 * control manager in authenticateRequest.
	 */
	ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());
	/**
	 * Set only by the signed branch of verifyRequest, and read by authenticateRequest and
	 * getSignerCertificate. It stays null until this instance has verified a signed request, and
	 * the unsigned branch does not clear it.
	 */
	private X509Certificate m_signerCert = null;


	/**
	 * This method verifies the XML signed request and performs the XML parsing of incoming request
	 * 
	 * @param a_objSoapEnveop
	 * @param a_objJaxbContext
	 * @param a_objSigningTransactionLog
	 * @return SignRequest object or Document containing SOAPFault
	 */
	public Object verifyRequest(ASC_SOAPEnvelope a_objSoapEnveop, JAXBContext a_objJaxbContext, SigningTransactionLog a_objSigningTransactionLog)
	{
		// check enveloped signature. if signed then unmarshal signed document. return request object
		Element obj_elementRequestWithoutSig = null;
		// Two paths set the request element: unsigned envelopes go through the REQUEST_SIGNATURE
		// check, and signed ones must pass signature verification first.
		if(!a_objSoapEnveop.isEnvelopedSigned())
		{
			// Request is not signed. check REQUEST_SIGNATURE. if true then generate SOAPFault else allow TLS client certificate based authentication
			m_objLogManager.logInfo("Unsigned request received from client application");
			// The setting is compared to TRUE without regard to case, so "true" or "True" also
			// reject unsigned requests; any other value lets the request through to be
			// authenticated later with the TLS client certificate.
			if(ASC_BootStrap.getSigningServiceSetting("REQUEST_SIGNATURE").equalsIgnoreCase("TRUE"))
			{
				m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41022"));
				// The error code is recorded on the transaction log before the fault is built, so
				// the log shows the reason even though the caller only receives a fault document.
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41022"));
				// The return type is Object because this path returns a Document rather than a
				// SignRequest; callers must test the type of the result to tell a fault from a
				// parsed request.
				return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41022"));
			}
			// allow request through SSL client certificate based authentication
			obj_elementRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
		}
		else
		{
			m_objLogManager.logInfo("Signed request received from client application");
			// enveloped signature found. check signature. if signature verification failed then generate soap fault else get response object
			try
			{
				// Any exception from verification or from the certificate handling below, such as
				// a failed signature, lands in the catch and becomes fault 41024.
				java.security.cert.X509Certificate[] arrJavaCerts = a_objSoapEnveop.verifyEnvelopedDocument();
				// The Java certificate chain is converted to IAIK certificates so the IAIK
				// utilities can order it.
				X509Certificate[] arrIaikCerts = Util.convertCertificateChain(arrJavaCerts);
				// Element 0 of the arranged chain is kept as the signer certificate. An empty
				// chain makes this index throw, which the catch also reports as 41024.
				m_signerCert = Util.arrangeCertificateChain(arrIaikCerts, false)[0];

				m_objLogManager.logInfo("Signed request verified");
			}
			catch(Exception ex)
			{
				// The same message id is used for the log line, the transaction log error code and
				// the fault text.
				m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("41024"));
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41024"));
				return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41024"));
			}
			// Both branches hand the same kind of input to the parser: the root element of the
			// enveloped document.
			obj_elementRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
		}
		// Parse request using JAXB
		SignRequest obj_SignRequest = null;
		try
		{
			// An unmarshalling failure, including a root element that does not map to SignRequest,
			// is reported as fault 41023 and logged with its stack trace.
			obj_SignRequest = ValidateRequest(obj_elementRequestWithoutSig, a_objJaxbContext);
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ASC_ErrorMessage.getFormattedMessage("41023"),ex);
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41023"));
			return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41023"));
		}
		// A non-null SignRequest is returned only when every step above succeeded.
		return obj_SignRequest;
		
	}
	
	/**
	 * Unmarshals the request element into a SignRequest.
	 * 
	 * @param a_objElementRequestWithoutSig
	 * @param a_objJaxbContext
	 * @return SignRequest
	 * @throws Exception
	 */
	private synchronized SignRequest ValidateRequest(Element a_objElementRequestWithoutSig, JAXBContext a_objJaxbContext) throws Exception {
		// The method is synchronized on this instance, and a new Unmarshaller is created for each
		// call rather than kept between calls.
		m_objLogManager.logDebug("Root element name : " + a_objElementRequestWithoutSig.getNodeName());
		// The cast requires the JAXB root object to be a SignRequest; any other root type throws
		// ClassCastException, which verifyRequest turns into fault 41023.
		return (SignRequest)a_objJaxbContext.createUnmarshaller().unmarshal(a_objElementRequestWithoutSig);
	}

	
	
	/**
	 * This method returns hash table which contain list of input documents and list of input document hash.
	 * It will also tell that all input are documents or hash of documents.
	 *  
	 * Hash table will have following key / value
	 * 
	 *   isDocument  : ("TRUE" or "FALSE")
	 *   documentOrHash : List of bytes[]
	 *   
	 * @param a_objSignRequest
	 * @return Hash table containing list of document or document hash
	 * @see Hashtable
	 */
	public Hashtable getAllInputDocumentOrHash(SignRequest a_objSignRequest) {
		// The raw Hashtable holds two keys: isDocument maps to a String and documentOrHash maps to
		// a List of byte arrays.
		Hashtable obj_ht = new Hashtable();
		
		// The flag starts as TRUE and is overwritten by every document or hash entry, so the last
		// such entry decides it. For example, a document followed by a hash gives FALSE, and a
		// hash followed by a document gives TRUE.
		String strIsDocument = "TRUE";
		// This list is created only when the request has at least one input entry.
		List<byte[]> obj_lstInputDocuments = null;
		
		InputDocuments obj_inputDocuments = a_objSignRequest.getInputDocuments();
		if(obj_inputDocuments != null)
		{
			List obj_lstInputDocument = obj_inputDocuments.getDocumentOrTransformedDataOrDocumentHash();
			// Both a null list and an empty list skip the loop and leave the byte list unset.
			if(obj_lstInputDocument != null && obj_lstInputDocument.size() > 0)
			{
				obj_lstInputDocuments = new ArrayList<byte[]>();
				
				for(int i=0; i < obj_lstInputDocument.size();i++)
				{
					Object obj_objectDocOrHash = obj_lstInputDocument.get(i);
					// Only DocumentType and DocumentHash entries are handled; any other entry type
					// in the list is neither added nor allowed to change the flag.
					if(obj_objectDocOrHash instanceof DocumentType )
					{
						strIsDocument = "TRUE";
						
						DocumentType obj_inputDocument = (DocumentType) obj_objectDocOrHash;
						Base64Data obj_Base64Data = obj_inputDocument.getBase64Data();
						// Base64Data is preferred. When it is absent, the document's Base64XML
						// bytes are used instead.
						if(obj_Base64Data != null)
						{
							obj_lstInputDocuments.add(obj_Base64Data.getValue());							
						}
						else
						{
							obj_lstInputDocuments.add(obj_inputDocument.getBase64XML());
						}
					}
					else if (obj_objectDocOrHash instanceof DocumentHash)
					{						
						strIsDocument = "FALSE";
						
						DocumentHash obj_inputDocumentHash = (DocumentHash) obj_objectDocOrHash;
						// Only the digest bytes are kept, so the digest algorithm named in the
						// hash entry is not passed on.
						obj_lstInputDocuments.add(obj_inputDocumentHash.getDigestValue());
					}
				}
			}
		}
		obj_ht.put("isDocument", strIsDocument);
		obj_ht.put("documentOrHash", obj_lstInputDocuments);
		return obj_ht;
	}

	/**
	 * ASC Extension : Product signing authorisation
	 * 
	 * Client application specifies signature and list of
	 * documents to sign. ADSS Server will match documents list against
	 * signature and will start signing process.
	 * 
	 * This protocol element will come  inside <AnyType> 
	 * 
	 * <AnyType>
	 * -<?xml version="1.0" encoding="UTF-8"?>
     * -<AuthorisedSignature xmlns="urn:oasis:names:tc:dss:1.0:profiles:dalvovia-extensions">
     * --<Signature xmlns="http://www.w3.org/2000/09/xmldsig#">
     * etc.
     * --</Signature>
     * -</AuthorisedSignature>
     * </AnyType>
	 * 
	 * @param a_objSignRequest SignRequest containing SignedAuthorisations in optional inputs
	 * @return List of parsed authorisation signature documents
	 */
	public List<Document> getAuthorisedSignature(SignRequest a_objSignRequest) throws Exception {
		// This stays null when the request has no SignedAuthorisations element, so callers receive
		// null rather than an empty list.
		List<Document> obj_lstAuthorisedSignature = null;
		
		AnyType obj_OptionalInput = a_objSignRequest.getOptionalInputs();
		if(obj_OptionalInput != null)
		{
			List obj_lstOptionalInput = obj_OptionalInput.getAny();
			if(obj_lstOptionalInput != null && obj_lstOptionalInput.size() > 0)
			{
				for(int i=0; i<obj_lstOptionalInput.size(); i++)
				{
					Object obj_ObjcetOptionalInput = obj_lstOptionalInput.get(i);
					// Optional inputs that JAXB maps to named elements arrive wrapped in
					// JAXBElement, so the wrapped value is what gets tested.
					if(obj_ObjcetOptionalInput instanceof JAXBElement<?> )
					{
						JAXBElement obj_jaxb = (JAXBElement) obj_ObjcetOptionalInput;
						if(obj_jaxb.getValue() instanceof SignedAuthorisationsType)
						{
							// A new list is created for each SignedAuthorisations element found,
							// so only the entries of the last one survive. An element with no
							// authorisations yields an empty, non-null list.
							obj_lstAuthorisedSignature = new ArrayList<Document>();
							
							SignedAuthorisationsType obj_AuthoriserSignaturesType = (SignedAuthorisationsType)obj_jaxb.getValue();
							
							List obj_lstAuthSignature = obj_AuthoriserSignaturesType.getAuthorisation();
							if(obj_lstAuthSignature != null && obj_lstAuthSignature.size() > 0)
							{
								for(int j=0; j<obj_lstAuthSignature.size(); j++)
								{
									// Each authorisation is an XML document carried as a string,
									// and the cast requires the entries to be Strings.
									String strAuthSig = (String)obj_lstAuthSignature.get(j);
									
									// A new factory is built for each entry. Namespace awareness
									// keeps namespace URIs on the parsed elements, such as the
									// xmldsig namespace in the Javadoc example.
									DocumentBuilderFactory obj_docBuilderFactory = DocumentBuilderFactory.newInstance();
									obj_docBuilderFactory.setNamespaceAware(true);
									// client supplied XML: reject DOCTYPE declarations to prevent external entity resolution
									obj_docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
									DocumentBuilder obj_DocumentBuilder = obj_docBuilderFactory.newDocumentBuilder();
									// A malformed authorisation string makes parse throw, and the
									// exception leaves this method without being caught.
									Document obj_docAuthSignature = obj_DocumentBuilder.parse(new InputSource(new StringReader(strAuthSig)));
									
									obj_lstAuthorisedSignature.add(obj_docAuthSignature);
								}
							}
						}
					}
				}
			}			
		}
		return obj_lstAuthorisedSignature;
	}
	
	/**
	 * This method reads signing request information into an ASC_SigningRequestVO.
	 * 
	 * @param a_objSignRequestType
	 * @return always null
	 */
	private ASC_SigningRequestVO getRequestInfo(SignRequest a_objSignRequestType) {
		a_objSignRequestType.getRequestID();
		a_objSignRequestType.getProfile();
		a_objSignRequestType.getOptionalInputs();
		a_objSignRequestType.getInputDocuments();
		
		Object obj_optionalInputObject = null;
		
		// The VO is filled in below from the same signed properties that sign reads, using the
		// same identifier checks.
		ASC_SigningRequestVO obj_SigningRequestVO = new ASC_SigningRequestVO();
		// Get Request information
		obj_SigningRequestVO.setRequestId(a_objSignRequestType.getRequestID());
		
		AnyType obj_anyTypeOptionalInputs = a_objSignRequestType.getOptionalInputs();
		// getAny() is called on the optional inputs, and an empty list skips all the processing
		// below.
		if(obj_anyTypeOptionalInputs != null && obj_anyTypeOptionalInputs.getAny().size()>0)
		{
			List obj_lstOptionalInputs  = obj_anyTypeOptionalInputs.getAny();
			for(int i=0; i<obj_lstOptionalInputs.size(); i++)
			{
				obj_optionalInputObject = obj_lstOptionalInputs.get(i);
				if(obj_optionalInputObject instanceof ClaimedIdentity)
				{
					ClaimedIdentity obj_claimedIdentity = (ClaimedIdentity) obj_optionalInputObject;
					m_objLogManager.logDebug("Claimed identity : " + obj_claimedIdentity.getName().getValue());
				}
				else if(obj_optionalInputObject instanceof KeySelector)
				{
					KeySelector obj_keySelector = (KeySelector)obj_optionalInputObject;
					m_objLogManager.logDebug("Key : " + obj_keySelector.getKeyInfo().getId());
				}
				else if(obj_optionalInputObject instanceof Properties)
				{
					Properties obj_properties = (Properties)obj_optionalInputObject;
					PropertiesType obj_signedProperties = obj_properties.getSignedProperties();
					List<Property> obj_lstSignedProperty = obj_signedProperties.getProperty();
					if(obj_lstSignedProperty != null && obj_lstSignedProperty.size()>0)
					{
						for(int j=0; j<obj_lstSignedProperty.size(); j++)
						{
							Property obj_property = obj_lstSignedProperty.get(j);
							// Identifiers are matched exactly, with case, and each check is a
							// separate if, so a property matching one URN sets only that feature.
							if(obj_property.getIdentifier().equals("urn:oasis:names:tc:dss:1.0:profiles:AdES:SigningTime"))
							{
								obj_SigningRequestVO.setSigningTimeRequired(true);
							}
							if(obj_property.getIdentifier().equals("urn:oasis:names:tc:dss:1.0:profiles:AdES:AllDataObjectsTimeStamp"))
							{
								obj_SigningRequestVO.setContentTimeStampRequired(true);
							}
							if(obj_property.getIdentifier().equals("urn:oasis:names:tc:dss:1.0:profiles:AdES:SignatureProductionPlace"))
							{
								AnyType obj_anyType = obj_property.getValue();
								// Only the first element of the property value is examined; the
								// other elements are ignored.
								Object obj_signedAttrValue = obj_anyType.getAny().get(0);
								if(obj_signedAttrValue instanceof RequestedSignatureProductionPlace)
								{
									RequestedSignatureProductionPlace obj_reqSigProductionPlace  = (RequestedSignatureProductionPlace)obj_signedAttrValue; 
									// A non-empty binary value takes precedence over the
									// structured production place, and the structured fields are
									// read only when no binary value is present.
									if(obj_reqSigProductionPlace.getBinaryValue() != null && obj_reqSigProductionPlace.getBinaryValue().length > 0)
									{
										obj_SigningRequestVO.setCadesSignatureProductionPlace(obj_reqSigProductionPlace.getBinaryValue());										
									}
									else
									{
										SignatureProductionPlaceType obj_signatureProductionPlaceType = obj_reqSigProductionPlace.getSignatureProductionPlace(); 
										obj_SigningRequestVO.setCity(obj_signatureProductionPlaceType.getCity());
										obj_SigningRequestVO.setCountryName(obj_signatureProductionPlaceType.getCountryName());
										obj_SigningRequestVO.setPostalCode(obj_signatureProductionPlaceType.getPostalCode());
										obj_SigningRequestVO.setStateOrProvince(obj_signatureProductionPlaceType.getStateOrProvince());
									}
								}
							}
							if(obj_property.getIdentifier().equals("urn:oasis:names:tc:dss:1.0:profiles:AdES:SignerRole"))
							{
								AnyType obj_anyType = obj_property.getValue();
								Object obj_signedAttrValue = obj_anyType.getAny().get(0);
								if(obj_signedAttrValue instanceof RequestedSignerRole)
								{
									RequestedSignerRole obj_reqSignerRole  = (RequestedSignerRole)obj_signedAttrValue;
									SignerRoleType obj_signerRoleType = obj_reqSignerRole.getSignerRole();
									if(obj_reqSignerRole.getBinaryValue() != null && obj_reqSignerRole.getBinaryValue().length > 0)
									{
										obj_SigningRequestVO.setCadesSignerRole(obj_reqSignerRole.getBinaryValue());
									}
									else
									{
										// Only the first claimed role is used, and its text comes
										// from the first content node, which must be a DOM
										// Element.
										com.dalvovia.adss.protocol.xades.AnyType obj_anyTypeRole = obj_signerRoleType.getClaimedRoles().getClaimedRole().get(0);
										Element obj_eleRole = (Element)obj_anyTypeRole.getContent().get(0);
										obj_SigningRequestVO.setSignerRole(obj_eleRole.getTextContent()); // only first role will be consider.
									}
								}
							}
							if(obj_property.getIdentifier().equals("urn:oasis:names:tc:dss:1.0:profiles:AdES:DataObjectFormat"))
							{
								AnyType obj_anyType = obj_property.getValue();
								Object obj_signedAttrValue = obj_anyType.getAny().get(0);
								
								if(obj_signedAttrValue instanceof JAXBElement<?> )
								{
									JAXBElement obj_jaxb = (JAXBElement) obj_signedAttrValue;
									if(obj_jaxb.getValue() instanceof DocsFormatType)
									{
										DocsFormatType obj_docsFormat = (DocsFormatType)obj_jaxb.getValue();
										if(obj_docsFormat.getBinaryValue() != null && obj_docsFormat.getBinaryValue().length > 0)
										{
											obj_SigningRequestVO.setCadesDcoumentFormat(obj_docsFormat.getBinaryValue());
										}
										else
										{
											// Only the MIME type of the first DocFormat entry is
											// used.
											obj_SigningRequestVO.setDocumentFormat(obj_docsFormat.getDocFormat().get(0).getDataObjectFormat().getMimeType());
										}
									}
								}
							}
							if(obj_property.getIdentifier().equals("urn:oasis:names:tc:dss:1.0:profiles:AdES:CommitmentTypeIndication"))
							{
								AnyType obj_anyType = obj_property.getValue();
								Object obj_signedAttrValue = obj_anyType.getAny().get(0);
								// Here only the binary commitment value is taken; the structured
								// form that sign reads is not read in this method.
								if(obj_signedAttrValue instanceof RequestedCommitment)
								{
									RequestedCommitment obj_reqCommitment = (RequestedCommitment)obj_signedAttrValue;
									if(obj_reqCommitment.getBinaryValue() != null && obj_reqCommitment.getBinaryValue().length > 0)
									{
										obj_SigningRequestVO.setCadesCommitmentTypeIndication(obj_reqCommitment.getBinaryValue());
									}
								}
							}
						}
					}
				}				
			}
		}
		return null;
	}
	
	
	/**
	 * As per specification of SignResponse, On per-document basis, a signature will be returned.
	 * If there are multiple documents in request, the response will contain a signature for each document being signed.
	 * 
	 * That means if we have 5 input documents then, SignResponse will contain 5 signatures as against each document.
	 * 
	 * To do so i am using multithreading and send each input document separately to Signing Engine.
	 *  
	 * @param a_objSignRequestType
	 * @param a_objSigningAccessCtrlResponseVO
	 * @return Hashtable containing overall status, failed response and all responses
	 */
	public Hashtable sign(SignRequest a_objSignRequestType, ASC_SigningAccessControlResponseVO a_objSigningAccessCtrlResponseVO) {
		// The result holds OverAllStatus ("SUCCESS" or "FAILED") and AllResponseVO (responses in
		// input order), plus FailedVO when at least one response failed.
		Hashtable obj_ht = new Hashtable();
		//
		// created a group of threads
		//
		ThreadGroup obj_threadGroup = new ThreadGroup("SignGroup");
		// After the threads finish, their responses are copied here in the same order the
		// documents appeared.
		List<ASC_SigningResponseVO> obj_lstAllSigningResponseVO = new ArrayList<ASC_SigningResponseVO>();
		
		// Thread references are kept in start order so they can be joined and their responses read
		// in document order.
		List<ASC_SigningRequestThread> obj_lstAllThreadRef= new ArrayList<ASC_SigningRequestThread>();
		ASC_SigningRequestVO obj_SigningRequestVO = null;
		
		// Get Request information
		
		AnyType obj_anyTypeOptionalInputs = a_objSignRequestType.getOptionalInputs();
		// These values are collected once from the optional inputs and then copied into every
		// per-document VO. When an input type appears more than once, the later occurrence
		// overwrites the earlier one.
		ClaimedIdentity obj_claimedIdentity = null;
		KeySelector obj_keySelector = null;
		VisibleSignatureConfigurationType obj_visibleSignatureConfigurationType = null;
		List<VisibleSignatureConfigurationType> obj_lstVisibleSignatureConfigurationType = null;
		String strSignatureForm = null;
		
		String obj_strCity = null;
		String obj_strCountryName = null;
		String obj_strPostalCode = null;
		String obj_strStateOrProvince = null;
		String obj_strSignerRole = null;
		String obj_strDocumentFormat = null;
		String str_commitmentTypeIndication = null;
		boolean b_signingTimeRequired = false;
		boolean b_contentTimeStampRequired = false;
		
		byte[] byte_signatureProductionPlace = null;
		byte[] byte_signerRole = null;
		byte[] byte_documentFormat = null;
		byte[] byte_commitmentTypeIndication = null;
		// Without optional inputs, every collected value stays null or false, and each VO gets
		// those defaults.
		if(obj_anyTypeOptionalInputs != null)
		{		
			List obj_lstOptionalInputs  = obj_anyTypeOptionalInputs.getAny();
			Object obj_optionalInputObject = null;
			JAXBElement obj_jaxb = null;
			
			for(int i=0; i<obj_lstOptionalInputs.size(); i++)
			{
				obj_optionalInputObject = obj_lstOptionalInputs.get(i);
				if(obj_optionalInputObject instanceof ClaimedIdentity)
				{
					obj_claimedIdentity = (ClaimedIdentity) obj_optionalInputObject;
					m_objLogManager.logDebug("Claimed identity : " + obj_claimedIdentity.getName().getValue());
				}
				else if(obj_optionalInputObject instanceof KeySelector)
				{
					obj_keySelector = (KeySelector)obj_optionalInputObject;
					m_objLogManager.logDebug("Key : " + obj_keySelector.getKeyInfo().getId());
				}
				else if(obj_optionalInputObject instanceof Properties)
				{
					Properties obj_properties = (Properties)obj_optionalInputObject;
					PropertiesType obj_signedProperties = obj_properties.getSignedProperties();
					List<Property> obj_lstSignedProperty = obj_signedProperties.getProperty();
					if(obj_lstSignedProperty != null && obj_lstSignedProperty.size()>0)
					{
						for(int j=0; j<obj_lstSignedProperty.size(); j++)
						{
							Property obj_property = obj_lstSignedProperty.get(j);
							// The presence of a SigningTime property sets the flag, and the
							// property's value is not read.
							if(obj_property.getIdentifier().equals("urn:oasis:names:tc:dss:1.0:profiles:AdES:SigningTime"))
							{
								b_signingTimeRequired = true;
							}
							// A content timestamp is requested just by the property being present.
							if(obj_property.getIdentifier().equals("urn:oasis:names:tc:dss:1.0:profiles:AdES:AllDataObjectsTimeStamp"))
							{
								b_contentTimeStampRequired = true;
							}
							if(obj_property.getIdentifier().equals("urn:oasis:names:tc:dss:1.0:profiles:AdES:SignatureProductionPlace"))
							{
								AnyType obj_anyType = obj_property.getValue();
								Object obj_signedAttrValue = obj_anyType.getAny().get(0);
								if(obj_signedAttrValue instanceof RequestedSignatureProductionPlace)
								{
									RequestedSignatureProductionPlace obj_reqSigProductionPlace  = (RequestedSignatureProductionPlace)obj_signedAttrValue; 
									// A non-empty binary form wins; otherwise the four structured
									// place fields are read from the production place type.
									if(obj_reqSigProductionPlace.getBinaryValue() != null && obj_reqSigProductionPlace.getBinaryValue().length > 0)
									{
										byte_signatureProductionPlace = obj_reqSigProductionPlace.getBinaryValue();	
										
									}
									else
									{
										SignatureProductionPlaceType obj_signatureProductionPlaceType = obj_reqSigProductionPlace.getSignatureProductionPlace(); 
										obj_strCity = obj_signatureProductionPlaceType.getCity();
										obj_strCountryName = obj_signatureProductionPlaceType.getCountryName();
										obj_strPostalCode = obj_signatureProductionPlaceType.getPostalCode();
										obj_strStateOrProvince = obj_signatureProductionPlaceType.getStateOrProvince();
									}
								}
							}
							if(obj_property.getIdentifier().equals("urn:oasis:names:tc:dss:1.0:profiles:AdES:SignerRole"))
							{
								AnyType obj_anyType = obj_property.getValue();
								Object obj_signedAttrValue = obj_anyType.getAny().get(0);
								if(obj_signedAttrValue instanceof RequestedSignerRole)
								{
									RequestedSignerRole obj_reqSignerRole  = (RequestedSignerRole)obj_signedAttrValue;
									SignerRoleType obj_signerRoleType = obj_reqSignerRole.getSignerRole();
									// A binary signer role takes precedence; otherwise the text of
									// the first claimed role is used.
									if(obj_reqSignerRole.getBinaryValue() != null && obj_reqSignerRole.getBinaryValue().length > 0)
									{
										byte_signerRole = obj_reqSignerRole.getBinaryValue();
									}
									else
									{
										com.dalvovia.adss.protocol.xades.AnyType obj_anyTypeRole = obj_signerRoleType.getClaimedRoles().getClaimedRole().get(0);
										Element obj_eleRole = (Element)obj_anyTypeRole.getContent().get(0);
										obj_strSignerRole = obj_eleRole.getTextContent();
									}
								}
							}
							if(obj_property.getIdentifier().equals("urn:oasis:names:tc:dss:1.0:profiles:AdES:DataObjectFormat"))
							{
								AnyType obj_anyType = obj_property.getValue();
								Object obj_signedAttrValue = obj_anyType.getAny().get(0);
								
								// The DataObjectFormat value must be a JAXBElement wrapping
								// DocsFormatType; any other shape leaves both format values unset.
								if(obj_signedAttrValue instanceof JAXBElement<?> )
								{
									JAXBElement obj_jaxb1 = (JAXBElement) obj_signedAttrValue;
									if(obj_jaxb1.getValue() instanceof DocsFormatType)
									{
										DocsFormatType obj_docsFormat = (DocsFormatType)obj_jaxb1.getValue();
										if(obj_docsFormat.getBinaryValue() != null && obj_docsFormat.getBinaryValue().length > 0)
										{
											byte_documentFormat = obj_docsFormat.getBinaryValue();
										}
										else
										{
											// Only the MIME type of the first DocFormat entry is
											// kept.
											obj_strDocumentFormat = obj_docsFormat.getDocFormat().get(0).getDataObjectFormat().getMimeType();
										}
									}
								}
							}
							if(obj_property.getIdentifier().equals("urn:oasis:names:tc:dss:1.0:profiles:AdES:CommitmentTypeIndication"))
							{
								AnyType obj_anyType = obj_property.getValue();
								Object obj_signedAttrValue = obj_anyType.getAny().get(0);
								if(obj_signedAttrValue instanceof RequestedCommitment)
								{
									RequestedCommitment obj_reqCommitment = (RequestedCommitment)obj_signedAttrValue;
									if(obj_reqCommitment.getBinaryValue() != null && obj_reqCommitment.getBinaryValue().length > 0)
									{
										byte_commitmentTypeIndication = obj_reqCommitment.getBinaryValue();
									}
									else
									{
										// Unlike in getRequestInfo, the structured commitment is
										// read here, as the value of the commitment type
										// identifier.
										str_commitmentTypeIndication = obj_reqCommitment.getCommitmentTypeIndication().getCommitmentTypeId().getIdentifier().getValue();
									}
								}
							}
						}
					}				
				}
				else if(obj_optionalInputObject instanceof JAXBElement)
				{
					// A JAXBElement here is either a visible signature configuration or a String
					// value, which is taken as the signature form.
					obj_jaxb  = (JAXBElement)obj_optionalInputObject;
					if(obj_jaxb.getValue() instanceof VisibleSignatureConfigurationType)
					{
						m_objLogManager.logDebug("Visible signature configuration type : " + obj_jaxb.getValue());
						obj_visibleSignatureConfigurationType = (VisibleSignatureConfigurationType)obj_jaxb.getValue();
						// Every configuration is kept in the order received, and all of them are
						// later passed on for position settings.
						if(obj_lstVisibleSignatureConfigurationType == null){
							obj_lstVisibleSignatureConfigurationType = new ArrayList();
							obj_lstVisibleSignatureConfigurationType.add(obj_visibleSignatureConfigurationType);
						}else {
							obj_lstVisibleSignatureConfigurationType.add(obj_visibleSignatureConfigurationType);
						}
					}
					else if(obj_jaxb.getValue() instanceof String )
					{
						// Any JAXBElement with a String value is taken as the signature form,
						// whatever its element name, and a later one replaces an earlier one.
						strSignatureForm = obj_jaxb.getValue().toString();
					}
				}
				else if(obj_optionalInputObject instanceof Element)
				{
					// Inputs that JAXB leaves as raw DOM elements are matched only by local name,
					// compared without regard to case.
					Element obj_element = (Element)obj_optionalInputObject;
					m_objLogManager.logDebug("Local name : " + obj_element.getLocalName());
					
					if("SignatureForm".equalsIgnoreCase(obj_element.getLocalName()))
					{
						m_objLogManager.logDebug("Node name : " + obj_element.getNodeName());
						strSignatureForm = obj_element.getTextContent();
						m_objLogManager.logDebug("Text content : " + strSignatureForm);
					}
				}
			}
		}
				
		// Get Input document from sign request
		InputDocuments obj_inputDocuments = a_objSignRequestType.getInputDocuments();
		// InputDocuments must be present; a missing element would make this call throw before any
		// thread starts.
		List list_inputDocuments = obj_inputDocuments.getDocumentOrTransformedDataOrDocumentHash();
		
		Base64Data obj_base64Data = null;
		DocumentType obj_xmlDocument = null;
		DocumentHash obj_documentHash = null;
		Object obj_documentOrHash = null;
		
		String strDocType = "";
		
		// Each input entry gets its own VO and thread, named RequestThread0, RequestThread1 and so
		// on by index.
		for(int i=0; i < list_inputDocuments.size();i++)
		{
			obj_documentOrHash = list_inputDocuments.get(i);
			// A fresh VO per document keeps each thread's request separate; the values gathered
			// above are copied into each one.
			obj_SigningRequestVO = new ASC_SigningRequestVO();
			
			// Get Request information
			obj_SigningRequestVO.setRequestId(a_objSignRequestType.getRequestID());
			// The profile and certificate alias come from the access control result, not from the
			// request, so authenticateRequest must run first.
			obj_SigningRequestVO.setProfileId(a_objSigningAccessCtrlResponseVO.getSigningProfile());
			obj_SigningRequestVO.setSigningTimeRequired(b_signingTimeRequired);
			obj_SigningRequestVO.setContentTimeStampRequired(b_contentTimeStampRequired);
			// Each property has a binary (CAdES) form and a structured form, and the binary one
			// wins when present. For example, a binary production place leaves city, country,
			// postal code and state unset.
			if(byte_signatureProductionPlace != null)
			{
				obj_SigningRequestVO.setCadesSignatureProductionPlace(byte_signatureProductionPlace);
			}
			else
			{ 
				obj_SigningRequestVO.setCity(obj_strCity);
				obj_SigningRequestVO.setCountryName(obj_strCountryName);
				obj_SigningRequestVO.setPostalCode(obj_strPostalCode);
				obj_SigningRequestVO.setStateOrProvince(obj_strStateOrProvince);
			}
			if(byte_signerRole != null)
			{
				obj_SigningRequestVO.setCadesSignerRole(byte_signerRole);
			}
			else
			{
				obj_SigningRequestVO.setSignerRole(obj_strSignerRole);
			}
			if(byte_documentFormat != null)
			{
				obj_SigningRequestVO.setCadesDcoumentFormat(byte_documentFormat);
			}
			else
			{
				obj_SigningRequestVO.setDocumentFormat(obj_strDocumentFormat);
			}
			if(byte_commitmentTypeIndication != null)
			{
				obj_SigningRequestVO.setCadesCommitmentTypeIndication(byte_commitmentTypeIndication);
			}
			else
			{
				obj_SigningRequestVO.setCommitmentTypeIndication(str_commitmentTypeIndication);
			}
			obj_SigningRequestVO.setCertificateAlias(a_objSigningAccessCtrlResponseVO.getCertificateAlias());
			
			// Without a ClaimedIdentity, the requestor id is set to null explicitly.
			if(obj_claimedIdentity != null)
			{
				obj_SigningRequestVO.setRequestorId(obj_claimedIdentity.getName().getValue());				
			}
			else
			{
				obj_SigningRequestVO.setRequestorId(null);
			}
			// When a KeySelector is present, the PFX password is set to null; nothing else in this
			// method sets the password.
			if(obj_keySelector != null)
			{
				m_objLogManager.logDebug("PFX password not present");
				obj_SigningRequestVO.setPfxPassword(null);
			}
			// With several configurations, the first one, not the last one seen in the loop,
			// drives the policy and the overridable attributes. For example, given configurations
			// A and B, the policy comes from A.
			if(obj_lstVisibleSignatureConfigurationType != null && obj_lstVisibleSignatureConfigurationType.size() > 0)
			{
				obj_visibleSignatureConfigurationType = obj_lstVisibleSignatureConfigurationType.get(0);
			}
			if(obj_visibleSignatureConfigurationType !=  null)
			{
				// The policy is a non-null string only for GENERAL_POLICY; any other policy gives
				// null.
				obj_SigningRequestVO.setVisibleSignaturePolicy(getVisibleSignaturePolicy(obj_visibleSignatureConfigurationType.getVisibleSignaturePolicy()));
				// Get visibleSignature overridables.
				m_objLogManager.logDebug("Getting visible signature policy configurations");
				// The overridable attributes are recomputed for each document, and each pass gives
				// the same table because the inputs do not change.
				Hashtable obj_htVisibleSigAtt = getOverridableAttributes(obj_visibleSignatureConfigurationType, obj_SigningRequestVO.getProfileId());
				// An empty attribute table is stored as null, the same as when there is no
				// configuration.
				if(obj_htVisibleSigAtt != null && !obj_htVisibleSigAtt.isEmpty())
				{
					obj_SigningRequestVO.setProfileAttributes(obj_htVisibleSigAtt);
				}
				else
				{
					obj_SigningRequestVO.setProfileAttributes(null);
				}
			}
			else
			{
				m_objLogManager.logDebug("Visible signature policy configuration type NULL");
				obj_SigningRequestVO.setProfileAttributes(null);
			}
			
			// Position settings are built only when the first configuration has a position, but
			// every configuration in the list is then converted.
			if(obj_lstVisibleSignatureConfigurationType != null && obj_lstVisibleSignatureConfigurationType.size() > 0)
				if(obj_lstVisibleSignatureConfigurationType.get(0).getVisibleSignaturePosition() != null)
				{
					obj_SigningRequestVO.setPdfSignatureSetting( setVisibleSignaturePosition(obj_lstVisibleSignatureConfigurationType));
				}
			// email client can request for signature only.
			obj_SigningRequestVO.setSignatureForm(strSignatureForm);
			

			// signing formats other than PDF
			if(obj_documentOrHash instanceof DocumentType)
			{
				// A DocumentType without Base64Data is treated as XML and its Base64XML bytes are
				// signed; otherwise the Base64Data MIME type becomes the document type.
				obj_xmlDocument = (DocumentType) obj_documentOrHash;
				obj_base64Data = obj_xmlDocument.getBase64Data();					
				if(obj_base64Data == null)
				{
					strDocType = "XML";
					obj_SigningRequestVO.setDocType("XML");
					obj_SigningRequestVO.setDocument(obj_xmlDocument.getBase64XML());	
				}
				else
				{
					strDocType = obj_base64Data.getMimeType();
					obj_SigningRequestVO.setDocType(obj_base64Data.getMimeType());
					obj_SigningRequestVO.setDocument(obj_base64Data.getValue());
				}
			}
			else if (obj_documentOrHash instanceof DocumentHash)
			{
				// A hash entry carries only its digest value and is marked with the document type
				// HASH.
				DocumentHash obj_docHash = (DocumentHash)obj_documentOrHash;
				obj_SigningRequestVO.setDocumentHash(obj_docHash.getDigestValue());
				obj_SigningRequestVO.setDocType("HASH");
				
			}
			
			// Each thread receives its own VO and joins the shared group created above.
			ASC_SigningRequestThread obj_SigningRequestProcessingThread = new ASC_SigningRequestThread(obj_SigningRequestVO,obj_threadGroup, "RequestThread" + i);
			// generate signature.
			obj_SigningRequestProcessingThread.start();
			// Threads start as they are created, so the documents are signed concurrently while
			// later VOs are still being built.
			obj_lstAllThreadRef.add(obj_SigningRequestProcessingThread);
		}
		// Wait for child threads to complete their work
		for(int i=0;i<obj_lstAllThreadRef.size();i++)
		{
			try
			{
				// Joins happen in start order, and the total wait is set by the slowest thread.
				obj_lstAllThreadRef.get(i).join();
			}
			catch(Exception ex){}
		}
		try
		{
			// The group is destroyed only after all joins, because ThreadGroup.destroy throws when
			// the group still has live threads; that exception is caught here.
			if(!obj_threadGroup.isDestroyed())
				obj_threadGroup.destroy();
		}
		catch(Exception ex){}
		// setting overall success of sign request
		obj_ht.put("OverAllStatus", "SUCCESS");
		// The status starts as SUCCESS, and any response not equal to SUCCESS, ignoring case, sets
		// FAILED. FailedVO then holds the last failing response: with three documents where the
		// second and third fail, it is the third. generateResponse, by contrast, reports the first
		// failure.
		for(int i=0; i<obj_lstAllThreadRef.size();i++)
		{
			ASC_SigningRequestThread obj_signingReqThread = obj_lstAllThreadRef.get(i);
			ASC_SigningResponseVO obj_signRespVO = obj_signingReqThread.getResponse();
			// Each thread must leave a response with a non-null status after join, or this
			// comparison throws.
			if(!obj_signRespVO.getResponseStatus().equalsIgnoreCase("SUCCESS"))
			{
				// this request thread failed due to certain reason
				obj_ht.put("OverAllStatus", "FAILED");
				obj_ht.put("FailedVO", obj_signRespVO);
			}
			// All responses are kept, including failed ones, in input order.
			obj_lstAllSigningResponseVO.add(obj_signRespVO);
		}
		obj_ht.put("AllResponseVO", obj_lstAllSigningResponseVO);
		return obj_ht;
	}

	/**
	 * Method to log overridable profile attributes.
	 * 
	 * @param ht
	 */
	public void checkAndRemove(Hashtable ht) {
		// Only the six keys are read and logged, and nothing is removed from the table. The casts
		// expect String values, with a byte array for COMPANY_LOGO; any other value type throws
		// ClassCastException.
		String signReason = (String)ht.get("SIGNING_REASON");
		m_objLogManager.logDebug("Signing reason : " + signReason);
		String signHandSig = (String)ht.get("HAND_SIGNATURE");
		m_objLogManager.logDebug("Hand signature : " + signHandSig);
		String signProdPlace = (String)ht.get("SIGNING_LOCATION");
		m_objLogManager.logDebug("Signing location : " + signProdPlace);
		byte[] bArray = (byte[])ht.get("COMPANY_LOGO");
		// Concatenating a byte array logs its type and identity hash, not its contents.
		m_objLogManager.logDebug("Company logo : " + bArray);
		String signcontactInfo = (String)ht.get("CONTACT_INFO");
		m_objLogManager.logDebug("Contact info : " + signcontactInfo);
		String signField = (String)ht.get("SIGNING_FIELD");
		m_objLogManager.logDebug("Signing field : " + signField);
	}
	
	/**
	 * This method accepts signature generation results. Once signature is ready, then this metod will
	 * accept list of signatures as against list of documents.
	 * 
	 * Following operations are performed in this method
	 * 
	 * 	1- Create SignResponseType 
	 * 	2- Put all signed document or signature bytes in DocumentWithSignature
	 * 	3- Add DocumentWithSignature with SignResponseType
	 * 
	 * @param a_lstSigningResponseVO
	 * @return Document containing SignResponse or SOAPFault
	 */
	public Document generateResponse(List<ASC_SigningResponseVO> a_lstSigningResponseVO, JAXBContext a_objJaxbContext) {
		// All response objects below are built through the JAXB ObjectFactory.
		ObjectFactory obj_factory = new ObjectFactory(); // XML OBJECT FACTORY
		SignResponse obj_SignResponseType = new SignResponse();

		// The first response supplies the request id, the profile and the document type for the
		// whole response, so the list must not be empty and all entries are assumed to share one
		// document type.
		ASC_SigningResponseVO obj_signResponseVO = a_lstSigningResponseVO.get(0);

		// A null request id or profile becomes an empty string in the response rather than being
		// left unset.
		if(obj_signResponseVO.getRequestId() != null)
			obj_SignResponseType.setRequestID(obj_signResponseVO.getRequestId());
		else 
			obj_SignResponseType.setRequestID("");

		if(obj_signResponseVO.getProfileId() != null)
		{
			obj_SignResponseType.setProfile(obj_signResponseVO.getProfileId());
		}
		else 
			obj_SignResponseType.setProfile("");
		//
		// for each signing response entry, we must have a document
		// with signature entry in response
		// pdf/pkcs7/xml / SMIME / Hash
		//

		String strDocType = obj_signResponseVO.getDocType();

		/**
		 * Now look for failed signing request. If we found a failed signing response then 
		 * it is not necessary to include output for signing reuqest with success status, in SignResponse
		 * message.
		 * 
		 * If any signing request failed, then it will return Result object containing error information
		 *   
		 */
		String str_overAllStatus = "SUCCESS";
		// The first response not equal to SUCCESS, ignoring case, is chosen and the loop stops
		// there. For example, if documents 2 and 3 fail, document 2's error is reported.
		ASC_SigningResponseVO obj_failedSigningResponseVO = null;
		// loop till end and look for failed signing response
		for(int i = 0; i < a_lstSigningResponseVO.size(); i++)
		{
			ASC_SigningResponseVO obj_SignRespVO = a_lstSigningResponseVO.get(i);
			if(!obj_SignRespVO.getResponseStatus().equalsIgnoreCase("SUCCESS"))
			{
				// this request thread failed due to certain reason
				str_overAllStatus = "FAILED";
				obj_failedSigningResponseVO = obj_SignRespVO;
				break;
			}
		}
		// A single Result object carries either the success URN or the failure codes.
		Result obj_result = obj_factory.createResult();
		if(str_overAllStatus.equals("SUCCESS"))
		{
			//			Create Result object containing SUCCESS
			obj_result.setResultMajor("urn:oasis:names:tc:dss:1.0:resultmajor.Success");
			obj_SignResponseType.setResult(obj_result);
			/*
			Here we create Optional output document containing all signature and add them as sibling node in one Any.
			The format of each DocuemntWithSignature will be 

				<ns3:OptionalOutputs>
					<ns3:Any>
						<ns2:DocumentWithSignature>
							<dss:Document>
								<dss:Base64Data>
								</dss:Base64Data>
							</dss:Document>
						</ns2:DocumentWithSignature>
						<ns2:DocumentWithSignature>
							<dss:Document>
								<dss:Base64Data>
								</dss:Base64Data>
							</dss:Document>
						</ns2:DocumentWithSignature>
					</ns3:Any>
				</ns3:OptionalOutputs>
			 */
			AnyType obj_optionalOutputsXml = obj_factory.createAnyType();
			// On success, each response adds one DocumentWithSignature, in list order, as a
			// sibling under a single OptionalOutputs Any.
			for(int i=0;i<a_lstSigningResponseVO.size();i++)
			{
				ASC_SigningResponseVO obj_signingResponseVO = a_lstSigningResponseVO.get(i);
				// The document type is compared without regard to case; a type matching none of
				// the branches adds no entry for that response, which can leave OptionalOutputs
				// empty.
				if(strDocType.equalsIgnoreCase("PDF") )
				{
					Base64Data obj_base64DataXml = obj_factory.createBase64Data();
					// Signed PDFs are returned as Base64Data labelled PDF.
					obj_base64DataXml.setMimeType("PDF");
					obj_base64DataXml.setValue(obj_signingResponseVO.getSignedDocument());
					
					DocumentType obj_documentXml = obj_factory.createDocumentType();
					obj_documentXml.setBase64Data(obj_base64DataXml);
					
					DocumentWithSignature obj_documentWithSignatureXml = obj_factory.createDocumentWithSignature();
					obj_documentWithSignatureXml.setDocument(obj_documentXml);
					
					obj_optionalOutputsXml.getAny().add(obj_documentWithSignatureXml);
					
				}
				else if(strDocType.equalsIgnoreCase("XML"))
				{
					DocumentType obj_documentXmlType = obj_factory.createDocumentType();
					// Signed XML goes back as Base64XML with no MIME type, mirroring how XML input
					// is read in sign.
					obj_documentXmlType.setBase64XML(obj_signingResponseVO.getSignedDocument());
					
					DocumentWithSignature obj_documentWithSignatureXml = obj_factory.createDocumentWithSignature();
					obj_documentWithSignatureXml.setDocument(obj_documentXmlType);									
					obj_optionalOutputsXml.getAny().add(obj_documentWithSignatureXml);
					
				} 
				else if(strDocType.equalsIgnoreCase("FILE") || strDocType.equalsIgnoreCase("PKCS7"))
				{
					// FILE and PKCS7 inputs both come back labelled PKCS7.
					Base64Data obj_base64DataXml = obj_factory.createBase64Data();
					obj_base64DataXml.setMimeType("PKCS7");
					obj_base64DataXml.setValue(obj_signingResponseVO.getSignedDocument());
					
					DocumentType obj_documentXmlType = obj_factory.createDocumentType();
					obj_documentXmlType.setBase64Data(obj_base64DataXml);
					
					DocumentWithSignature obj_documentWithSignatureXml = obj_factory.createDocumentWithSignature();
					obj_documentWithSignatureXml.setDocument(obj_documentXmlType);									
					obj_optionalOutputsXml.getAny().add(obj_documentWithSignatureXml);
					
				} 
				else if(strDocType.equalsIgnoreCase("MIME"))
				{
					// MIME inputs come back labelled SMIME.
					Base64Data obj_base64DataXml = obj_factory.createBase64Data();
					obj_base64DataXml.setMimeType("SMIME");
					obj_base64DataXml.setValue(obj_signingResponseVO.getSignedDocument());
					
					DocumentType obj_documentXmlType = obj_factory.createDocumentType();
					obj_documentXmlType.setBase64Data(obj_base64DataXml);
					
					DocumentWithSignature obj_documentWithSignatureXml = obj_factory.createDocumentWithSignature();
					obj_documentWithSignatureXml.setDocument(obj_documentXmlType);									
					obj_optionalOutputsXml.getAny().add(obj_documentWithSignatureXml);
					
				}
				else if(strDocType.equalsIgnoreCase("HASH"))
				{
					// For a hash input there is no signed document; the response carries the
					// signature bytes, and the MIME type field carries the signature type.
					Base64Data obj_base64DataXml = obj_factory.createBase64Data();
					obj_base64DataXml.setMimeType(obj_signingResponseVO.getSignatureType()); // MIME Type will contain sign type
					obj_base64DataXml.setValue(obj_signingResponseVO.getSignature()); // Value will contain signature value
					
					DocumentType obj_documentXmlType = obj_factory.createDocumentType();
					obj_documentXmlType.setBase64Data(obj_base64DataXml);
					
					DocumentWithSignature obj_documentWithSignatureXml = obj_factory.createDocumentWithSignature();
					obj_documentWithSignatureXml.setDocument(obj_documentXmlType);									
					obj_optionalOutputsXml.getAny().add(obj_documentWithSignatureXml);
				}
			}
			
			// OptionalOutputs is set only on the success path.
			obj_SignResponseType.setOptionalOutputs(obj_optionalOutputsXml);
		}
		else
		{
			// failed to perform signing.
			// set Result 
			obj_result.setResultMajor(ASC_SigningErrorCodes.getResultMajor(obj_failedSigningResponseVO.getErrorCode()));
			// The major and minor codes are both derived from the failed response's error code.
			// Successful outputs are left out entirely, so one failure hides the other documents'
			// signatures.
			obj_result.setResultMinor(ASC_SigningErrorCodes.getResultMinor(obj_failedSigningResponseVO.getErrorCode()));
			InternationalStringType obj_errorMessageXml = obj_factory.createInternationalStringType();
			obj_errorMessageXml.setValue(obj_failedSigningResponseVO.getMessage());
			obj_result.setResultMessage(obj_errorMessageXml);
			obj_SignResponseType.setResult(obj_result);
		}

		//
		// now marshal signature response created above.
		//
		Document obj_docAssemblyResponse = null;
		try
		{
			// A marshalling failure becomes a SOAP fault whose text includes the exception
			// message.
			obj_docAssemblyResponse = ValidateResponse(obj_SignResponseType, a_objJaxbContext);
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(),ex);
			return generateSoapFault("Server", "Failed to create signing response. " + ex.getMessage());
		}		
		return obj_docAssemblyResponse;	
	}

	/**
	 * This method marshals the signature response into a DOM document.
	 *  
	 * @param a_objSignResponseType
	 * @param a_objJaxbContext
	 * @return Document containing SignResponse
	 * @throws Exception
	 */
	private synchronized Document ValidateResponse(SignResponse a_objSignResponseType, JAXBContext a_objJaxbContext) throws Exception {
		// Synchronized on this instance, like the unmarshalling helper, and a new Marshaller is
		// created for each call.
		m_objLogManager.logDebug("Marshalling the response object");
		// The SignResponse is marshalled as the root of a new empty DOM document.
		Document obj_docAssemblyResponse = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		
		ObjectFactory m_objXmlObjFactory = new ObjectFactory();
		SignResponse obj_signResponseXml = m_objXmlObjFactory.createSignResponse();
		obj_signResponseXml = a_objSignResponseType;
		
		// The response passed in is what gets marshalled; the object created by the factory just
		// above is replaced by it.
		a_objJaxbContext.createMarshaller().marshal(obj_signResponseXml, obj_docAssemblyResponse);
		
		return obj_docAssemblyResponse;
	}

	/**
	 * This method will generate SOAPFault message in XML format inside SOAPEnvelop.
	 * 
	 * @param a_strFaultCode
	 * @param a_strFaultMessage
	 * @return Document containing SOAPFault XML
	 * @see Document
	 */
	public Document generateSoapFault(String a_strFaultCode,String a_strFaultMessage) {
		try
		{
			m_objLogManager.logDebug("Generating SOAP fault message");
			// The SOAP fault wrapper builds the envelope and fault elements from the code and
			// message it is given.
			ASC_SOAPFault obj_soapFault = new ASC_SOAPFault(a_strFaultCode, a_strFaultMessage);
			return obj_soapFault.getDocument();
		}
		catch (Exception ex) 
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			// When building the fault fails, null is returned, so callers of verifyRequest and
			// generateResponse can receive null instead of a Document.
			return null;
		}  
	}
	
	/**
	 * @param a_objSignRequestType
	 * @param a_strSSLClientCertificate
	 * 
	 * Perform all type request authentication.
	 * 
	 * 1- SSL Client certificate based authentication (only in case of unsigned request)
	 * 2- Signature based authentication (only in case of signed request)
	 * 3- Static user-name/password based authentication (in either case signed or unsigned request)
	 * 
	 * @return ASC_SigningAccessControlResponseVO 
	 * @exception Exception 
	 * @see ASC_SigningAccessControlResponseVO
	 */
	public Object authenticateRequest(SignRequest a_objSignRequestType, String a_strSSLClientCertificate) throws Exception {
		// Whatever the access control manager returns is passed back as Object; sign later expects
		// it to be an ASC_SigningAccessControlResponseVO.
		Object obj_signingAccessCtrlResponseVO = null;
		ASC_SigningAccessControlRequestVO obj_signingAccessCtrlRequestVO = new ASC_SigningAccessControlRequestVO();

		m_objLogManager.logDebug("Getting Originator Id, certificate alias and profile Id from signing request");
		
		AnyType obj_anyTypeOptionalInputs = a_objSignRequestType.getOptionalInputs();
		ClaimedIdentity obj_claimedIdentity = null;
		KeySelector obj_keySelector = null;
		if(obj_anyTypeOptionalInputs != null)
		{		
			List obj_lstOptionalInputs  = obj_anyTypeOptionalInputs.getAny();
			Object obj_optionalInputObject = null;
			for(int i=0; i<obj_lstOptionalInputs.size(); i++)
			{
				obj_optionalInputObject = obj_lstOptionalInputs.get(i);
				// When several ClaimedIdentity or KeySelector inputs appear, the last one of each
				// type is used.
				if(obj_optionalInputObject instanceof ClaimedIdentity)
				{
					obj_claimedIdentity = (ClaimedIdentity) obj_optionalInputObject;
				}
				else if(obj_optionalInputObject instanceof KeySelector)
				{
					obj_keySelector = (KeySelector)obj_optionalInputObject;
				}
			}
		}			
		if(obj_claimedIdentity != null){
			m_objLogManager.logDebug("Originator Id : " + obj_claimedIdentity.getName().getValue());
			obj_signingAccessCtrlRequestVO.setOriginatorId(obj_claimedIdentity.getName().getValue());
		}
		// Only the first KeyInfo content item is inspected. It yields an alias only when it is a
		// JAXBElement whose local name is KeyName, compared without regard to case, and whose
		// value is a String.
		if((obj_keySelector != null) && (obj_keySelector.getKeyInfo() != null) && (obj_keySelector.getKeyInfo().getContent().get(0) instanceof JAXBElement)){
			JAXBElement obj_jaxbElement = (JAXBElement)obj_keySelector.getKeyInfo().getContent().get(0);
			if(obj_jaxbElement.getName().getLocalPart().equalsIgnoreCase("KeyName")){
				String str_certAlias = (String)obj_jaxbElement.getValue();
				m_objLogManager.logDebug("Certificate alias : " + str_certAlias);
				obj_signingAccessCtrlRequestVO.setCertificateAlias(str_certAlias);
			}
		}
		// An empty profile string is treated the same as no profile, and the signing profile is
		// left unset.
		if(a_objSignRequestType.getProfile() != null && (!a_objSignRequestType.getProfile().equalsIgnoreCase(""))){
			m_objLogManager.logDebug("Signing profile : " + a_objSignRequestType.getProfile());
			obj_signingAccessCtrlRequestVO.setSigningProfile(a_objSignRequestType.getProfile());
		}
		// The certificate captured by verifyRequest is encoded and passed on; it is null when this
		// instance has not verified a signed request.
		if(m_signerCert != null)
			obj_signingAccessCtrlRequestVO.setSigningCertificate(ASC_Util.encodeCertificate(m_signerCert));
		else
			obj_signingAccessCtrlRequestVO.setSigningCertificate(null);
		
		// The TLS client certificate string is passed on as received, and unsigned requests depend
		// on it for authentication.
		obj_signingAccessCtrlRequestVO.setSslClientCertificate(a_strSSLClientCertificate);
		
		// preparing request for Signing Access Control component
		m_objLogManager.logDebug("Sending request to authentication component");
		// process must be called before getResponse. The manager is created per request and shares
		// this object's logger.
		ASC_SigningAccessControlManager obj_accessCtrlManager = new ASC_SigningAccessControlManager(obj_signingAccessCtrlRequestVO);
		obj_accessCtrlManager.setLogManager(m_objLogManager);
		obj_accessCtrlManager.process();
		obj_signingAccessCtrlResponseVO = obj_accessCtrlManager.getResponse();
		
		// Returning response
		return obj_signingAccessCtrlResponseVO;
		
	}
	
	/**
	 * @return Certificate that contain Non-repudiation certificate of signer
	 * if signed request is submitted otherwise it will return null.
	 */
	public X509Certificate getSignerCertificate(){
		// Returns the certificate captured during verifyRequest, or null when this instance has
		// not verified a signed request.
		return m_signerCert;
	}
		
	/**
	 * This method return visible signature attributes 
	 * 
	 * @return Hashtable containing overridable attributes
	 */
	public Hashtable getOverridableAttributes(VisibleSignatureConfigurationType a_objVisibleSignatureConfigurationType, String strProfileId){
		// Combines the overridable item attributes with the signing field name, and stays null
		// when neither is present. For example, with no items and field "Sig1", the table holds
		// only SIGNING_FIELD.
		Hashtable obj_htVisibleSignAttr = null;
		try{
			
			m_objLogManager.logDebug("Populating visible signature overridable attributes");
			// Populating visible signature items
			obj_htVisibleSignAttr = populateVisibleSignatureItems(a_objVisibleSignatureConfigurationType.getVisibleSignatureItemsConfiguration());
			// getting and populating signing field name
			String strSigningField = getSigningField(a_objVisibleSignatureConfigurationType, strProfileId);
			// Only a null field name is skipped here, so an empty name returned by getSigningField
			// is still stored.
			if(strSigningField != null){
				if(obj_htVisibleSignAttr != null){					
					ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
					obj_ascSigningProfileAttributeVO.setAttributeID("SIGNING_FIELD");
			        obj_ascSigningProfileAttributeVO.setAttributeValue(strSigningField);
			        // SIGNING_FIELD overwrites any entry under that key, but no item name maps to
			        // this key, so items never compete with it.
			        obj_htVisibleSignAttr.put("SIGNING_FIELD", obj_ascSigningProfileAttributeVO);
				}else{
					obj_htVisibleSignAttr = new Hashtable();
					ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
					obj_ascSigningProfileAttributeVO.setAttributeID("SIGNING_FIELD");
			        obj_ascSigningProfileAttributeVO.setAttributeValue(strSigningField);
			        obj_htVisibleSignAttr.put("SIGNING_FIELD", obj_ascSigningProfileAttributeVO);
				}
			}
			return obj_htVisibleSignAttr;
		}catch(Exception ex){
			// After an exception, whatever was built so far is returned rather than null.
			m_objLogManager.logException("Failed to populate visible signature overridable attributes", ex);
			return obj_htVisibleSignAttr;
		}
	}
	
	/**
	 * This method returns visible signature attributes 
	 * 
	 * @return Hashtable containing overridable attributes
	 */
	public Hashtable populateVisibleSignatureItems(VisibleSignatureItemsConfigurationType a_objVisibleSignatureItemsConfigurationType){
		Hashtable obj_htVisibleSigAttr = null;
		String strVisibleSigItemName = "";
		String strVisibleSigItemVal = "";
		try{
			if(a_objVisibleSignatureItemsConfigurationType != null){
				List obj_lstVisibleSignatureItem = a_objVisibleSignatureItemsConfigurationType.getVisibleSignatureItem();
				// The table is created only for a non-empty item list, so a null configuration or
				// an empty list returns null.
				if(obj_lstVisibleSignatureItem != null && obj_lstVisibleSignatureItem.size()>0){
					obj_htVisibleSigAttr = new Hashtable();
					for(int i=0; i< obj_lstVisibleSignatureItem.size(); i++){
						VisibleSignatureItemType obj_visibleSignatureItemType = (VisibleSignatureItemType)obj_lstVisibleSignatureItem.get(i);
					    ItemNameEnum obj_itemNameEnum = obj_visibleSignatureItemType.getItemName();
					 	
					    // The enum constant's name is what gets mapped to a profile attribute key.
					    strVisibleSigItemName = obj_itemNameEnum.name();
					    m_objLogManager.logDebug("Visible signature item name : " + strVisibleSigItemName);
					    String strItemName = getAllowedVisibleSignatureItem(strVisibleSigItemName);
					    m_objLogManager.logDebug("Allowed visible signature item name : " + strItemName);
					    // Items whose names do not map to an allowed attribute are skipped without
					    // being stored.
					    if(strItemName != null){
					    	 ItemValueType objItemValueType = obj_visibleSignatureItemType.getItemValue();
							 // Going through Object lets the instanceof checks and casts compile
							 // whatever the declared relation between these generated value types.
							 if((Object) objItemValueType instanceof ItemValueStringType){
							 	ItemValueStringType obj_itemValueString = (ItemValueStringType) (Object) objItemValueType;
							 	strVisibleSigItemVal = obj_itemValueString.getItemValue();
							 	m_objLogManager.logDebug("Item value : " + strVisibleSigItemVal);
							 	ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
							 	obj_ascSigningProfileAttributeVO.setAttributeID(strItemName);
							 	obj_ascSigningProfileAttributeVO.setAttributeValue(strVisibleSigItemVal);
							    // Values are stored as attribute VOs keyed by the mapped name, so
							    // a repeated item name replaces the earlier entry.
							    obj_htVisibleSigAttr.put(strItemName, obj_ascSigningProfileAttributeVO);
							 }else if((Object) objItemValueType instanceof ItemValueImageType){
							 	ItemValueImageType objItemValueImageType = (ItemValueImageType) (Object) objItemValueType;
								// Image items store their bytes through setImage rather than as an
								// attribute value string.
								byte[] byteArrImage = objItemValueImageType.getBase64Data().getValue();
								ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
							 	obj_ascSigningProfileAttributeVO.setAttributeID(strItemName);
							 	obj_ascSigningProfileAttributeVO.setImage(byteArrImage);
							 	m_objLogManager.logDebug("Image byteArray : " + byteArrImage);
							 	obj_htVisibleSigAttr.put(strItemName, obj_ascSigningProfileAttributeVO);
							 }else if((Object) objItemValueType instanceof ItemValueURIType){
							 	ItemValueURIType objItemValueURIType = (ItemValueURIType) (Object) objItemValueType;
							 	strVisibleSigItemVal = objItemValueURIType.getItemValue();
							 	m_objLogManager.logDebug("Item value : " + strVisibleSigItemVal);
							 	ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
							 	obj_ascSigningProfileAttributeVO.setAttributeID(strItemName);
							 	obj_ascSigningProfileAttributeVO.setAttributeValue(strVisibleSigItemVal);
								obj_htVisibleSigAttr.put(strItemName, obj_ascSigningProfileAttributeVO);
							 }else{
							 	// Value types other than string, image and URI are logged and left
							 	// out of the table.
							 	m_objLogManager.logDebug("ItemValueType is not supported");
							 }
					    }
					}
				}
			}
			return obj_htVisibleSigAttr;
		}catch(Exception ex){
			// After an exception, the partly filled table is returned.
			m_objLogManager.logException(ex.getMessage(), ex);
			return obj_htVisibleSigAttr;
		}
	}

	/**
	 * Maps a visible signature item name to its profile attribute name.
	 * 
	 * @param strItemName
	 * @return profile attribute name, or null if the item is not allowed
	 */
	public  String getAllowedVisibleSignatureItem(String strItemName) {
		// Names are compared without regard to case. Five item names map to attribute keys; for
		// example, CUSTOM_TEXT maps to COMPANY_LOGO and SIGNER_IMAGE maps to HAND_SIGNATURE.
		if("SIGNATURE_REASON".equalsIgnoreCase(strItemName))
			return "SIGNING_REASON";
		if ("CUSTOM_TEXT".equalsIgnoreCase(strItemName))
			return "COMPANY_LOGO"; 
		if("SIGNATURE_PRODUCTION_PLACE".equalsIgnoreCase(strItemName))
			return "SIGNING_LOCATION";
		if("SIGNER_IMAGE".equalsIgnoreCase(strItemName))
			return "HAND_SIGNATURE";
		if("SIGNER_CONTACT_INFO".equalsIgnoreCase(strItemName))
			return "CONTACT_INFO";		
		// Any other item name returns null, and populateVisibleSignatureItems then drops that
		// item.
		return null;
	}

	/**
	 * This method returns visible signature policy.
	 * Currently only GENERAL_POLICY is considered as policy.
	 * 
	 * @return String containing visible signature policy name
	 */
	public String getVisibleSignaturePolicy(VisibleSignaturePolicyType a_objVisibleSignaturePolicyType){
		String strVisibleSigPolicy = null;
		m_objLogManager.logDebug("Getting visible signature policy");
		try{
			// Only GENERAL_POLICY, compared without regard to case, passes; a null policy or any
			// other value gives null.
			if((a_objVisibleSignaturePolicyType != null) && ("GENERAL_POLICY".equalsIgnoreCase(a_objVisibleSignaturePolicyType.value()))){
				// The policy's own value string is returned, so its case is whatever the policy
				// type reports.
				strVisibleSigPolicy = a_objVisibleSignaturePolicyType.value();
				m_objLogManager.logDebug("Visible signature policy name : " + strVisibleSigPolicy);
			}
			return strVisibleSigPolicy;
		}catch(Exception ex){
			m_objLogManager.logException("Failed to get visible signature policy ", ex);
			return null;
		}
	}
	
	/**
	 * This method returns name of field that can be signed.
	 * 
	 * @return String containing name of signing field.
	 */
	public String getSigningField(VisibleSignatureConfigurationType a_objVisibleSignatureConfigurationType, String strProfileId){
		String strFieldName = null;
		m_objLogManager.logDebug("Getting Signing field name");
		try{
			m_objLogManager.logDebug("Profile Id : " + strProfileId);
			// The request may supply the field name only when the profile's SIGNING_FIELD
			// attribute has overridable set to "true", ignoring case. For example, with
			// overridable TRUE and field "Sig1" the result is "Sig1"; with overridable false it is
			// null.
			ASC_SigningProfileVO obj_signingProfileVO = ASC_BootStrap.getProfile(strProfileId);
			// Any exception here, such as one from an unknown profile, is logged and gives null.
			ASC_SigningProfileAttributeVO obj_signingProfileAttributeVO = (ASC_SigningProfileAttributeVO)obj_signingProfileVO.getProfileAttributes().get("SIGNING_FIELD");
			if(obj_signingProfileAttributeVO != null && "true".equalsIgnoreCase(obj_signingProfileAttributeVO.getOverridable())){
				strFieldName = a_objVisibleSignatureConfigurationType.getFieldName();
				if(strFieldName != null && !strFieldName.equalsIgnoreCase("")){
					m_objLogManager.logDebug("Signing field name : " + strFieldName);
					return strFieldName;
				}
			}		
			// An empty field name comes back as an empty string rather than null.
			return strFieldName;
		}catch(Exception ex){
			m_objLogManager.logException("Failed to get visible signature field name ", ex);
			return null;
		}
	}
		
	/**
	 * This method sets visible signature position contained in signData
	 * 
	 * @return ASC_PdfSignatureSettingsVO containing visible signature positions
	 * @param a_lstVisibleSignatureConfigurationType 
	 * 
	 */
	private ASC_PdfSignatureSettingsVO setVisibleSignaturePosition(
			List<VisibleSignatureConfigurationType> a_lstVisibleSignatureConfigurationType) {
		// Each configuration becomes one preferred location, in list order, and they are all
		// placed in one PDF settings object.
		m_objLogManager.logDebug("adding signature position ");
		
		ASC_PdfSignatureSettingsVO obj_pdfSigSetting = null;
		
		Vector vt_preferedSiglocation = new Vector();
		
		for(int i = 0; i < a_lstVisibleSignatureConfigurationType.size(); i++)
		{
			
			VisibleSignatureConfigurationType a_objVisibleSignatureConfigurationType = a_lstVisibleSignatureConfigurationType.get(i);
			
			// Each configuration must carry a general position. The Other entry is optional, but
			// when present its first element must be a JAXBElement. Otherwise the cast throws,
			// and nothing in sign() catches it.
			GeneralVisibleSignaturePositionType obj_generalVisibleSignaturePositionType = (GeneralVisibleSignaturePositionType) (Object) a_objVisibleSignatureConfigurationType.getVisibleSignaturePosition();
			
			// A new location VO is made for each configuration.
			ASC_PreferredSignatureLocationVO obj_prefSigLocationVO = new ASC_PreferredSignatureLocationVO();
			// The configuration's field name doubles as the signature name of the location.
			obj_prefSigLocationVO.setSignatureName(a_objVisibleSignatureConfigurationType.getFieldName());
			m_objLogManager.logDebug("Signature Name : " + a_objVisibleSignatureConfigurationType.getFieldName());
			
			
			
			JAXBElement obj_jaxb = null;
			// Only the first Other entry is examined, and an appearance id is set only when its
			// value is a String.
			if(a_objVisibleSignatureConfigurationType.getOther() != null && !a_objVisibleSignatureConfigurationType.getOther().getAny().isEmpty())
				obj_jaxb = (JAXBElement)a_objVisibleSignatureConfigurationType.getOther().getAny().get(0);
			if(obj_jaxb != null && obj_jaxb.getValue() instanceof String){
				obj_prefSigLocationVO.setSignatureAppearanceId((String)obj_jaxb.getValue());
				m_objLogManager.logDebug("Signature Appearance Id : " + obj_jaxb.getValue());
			}
			// Height, width, the X and Y coordinates and the page number are copied from the
			// general position without conversion.
			obj_prefSigLocationVO.setHeight(obj_generalVisibleSignaturePositionType.getHeight());
			m_objLogManager.logDebug("Height : " + obj_generalVisibleSignaturePositionType.getHeight());
			obj_prefSigLocationVO.setWidth(obj_generalVisibleSignaturePositionType.getWidth());
			m_objLogManager.logDebug("Width : " + obj_generalVisibleSignaturePositionType.getWidth());
			obj_prefSigLocationVO.setX(obj_generalVisibleSignaturePositionType.getX());
			m_objLogManager.logDebug("x-axis : " + obj_generalVisibleSignaturePositionType.getX());
			obj_prefSigLocationVO.setY(obj_generalVisibleSignaturePositionType.getY());
			m_objLogManager.logDebug("y-axis : " + obj_generalVisibleSignaturePositionType.getY());
			obj_prefSigLocationVO.setSigningPage(obj_generalVisibleSignaturePositionType.getPageNumber());
			m_objLogManager.logDebug("Signing Page : " + obj_generalVisibleSignaturePositionType.getPageNumber());
			
			vt_preferedSiglocation.add(obj_prefSigLocationVO);
		}
		
		// A settings object is created only when at least one location was added; an empty input
		// list returns null.
		if(vt_preferedSiglocation != null && vt_preferedSiglocation.size() > 0)
		{
			obj_pdfSigSetting = new ASC_PdfSignatureSettingsVO();
			obj_pdfSigSetting.setPreciseSignatureLocations(vt_preferedSiglocation);
			
			m_objLogManager.logDebug("set Signature setting : ");
		}
		
		
		
		return obj_pdfSigSetting;
	}
}
