/*
 * Handles a DSS SignRequest that asks for a document hash, from the incoming SOAP envelope to the
 * DOM response. verifyRequest checks or skips the envelope signature, stores the verified signer
 * certificate in m_signerCert and unmarshals the body into a SignRequest. authenticateRequest then
 * passes that certificate to the access control manager, along with the claimed originator, the
 * requested profile and the SSL client certificate. hash builds an ASC_HashingRequestVO from the
 * SignRequest and the signing profile that access control chose, runs ASC_HashingEngine and
 * returns its response, which generateResponse marshals into a SignResponse document. Failures
 * before hashing come back as SOAP fault documents, and failures reported in the hashing response
 * come back as a non-success Result.
 */
package com.dalvovia.adss.service.signing.hashing.dss.bo;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.protocol.digsig.X509DataType;
import com.dalvovia.adss.protocol.dss.AnyType;
import com.dalvovia.adss.protocol.dss.Base64Data;
import com.dalvovia.adss.protocol.dss.ClaimedIdentity;
import com.dalvovia.adss.protocol.dss.DocumentType;
import com.dalvovia.adss.protocol.dss.DocumentWithSignature;
import com.dalvovia.adss.protocol.dss.InputDocuments;
import com.dalvovia.adss.protocol.dss.InternationalStringType;
import com.dalvovia.adss.protocol.dss.KeySelector;
import com.dalvovia.adss.protocol.dss.ObjectFactory;
import com.dalvovia.adss.protocol.dss.Result;
import com.dalvovia.adss.protocol.dss.SignRequest;
import com.dalvovia.adss.protocol.dss.SignResponse;
import com.dalvovia.adss.protocol.signing.xml.DocumentHash;
import com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.signing.constants.ASC_SigningErrorCodes;
import com.dalvovia.adss.service.signing.hashing.ac.facade.ASC_HashingAccessControlManager;
import com.dalvovia.adss.service.signing.hashing.ac.vo.ASC_HashingAccessControlRequestVO;
import com.dalvovia.adss.service.signing.hashing.ac.vo.ASC_HashingAccessControlResponseVO;
import com.dalvovia.adss.service.signing.hashing.engine.ASC_HashingEngine;
import com.dalvovia.adss.service.signing.hashing.engine.vo.ASC_HashingRequestVO;
import com.dalvovia.adss.service.signing.hashing.engine.vo.ASC_HashingResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.soap.ASC_SOAPFault;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ASC_HashingBO 
{
	/**
	 * Only the signed branch of verifyRequest writes this field, and authenticateRequest and
	 * getSignerCertificate read it, so verifyRequest must run first on the same instance for
	 * access control to see a signer. An unsigned request does not reset it, so a reused instance
	 * keeps the certificate from an earlier signed request. On a fresh instance it stays null.
	 */
	private X509Certificate m_signerCert = null; 
	/**
	 * authenticateRequest also hands this logger to the access control manager, so both write
	 * through the same logger.
	 */
	ASC_LogManager m_objLogger = new ASC_LogManager(getClass());;
	
	/**
	 * This method will verify request
	 * @param a_objSoapEnveop
	 * @param a_objJaxbContext
	 * @param a_objSigningTransactionLog
	 * @return
	 */
	public Object verifyRequest(ASC_SOAPEnvelope a_objSoapEnveop, JAXBContext a_objJaxbContext, 
										 SigningTransactionLog a_objSigningTransactionLog)
	{
		Element obj_elementRequestWithoutSig = null;
		
		//Check if the request is signed
		if ( !a_objSoapEnveop.isEnvelopedSigned() )
		{
			m_objLogger.logInfo("Unsigned request received from client application");
			
			// An unsigned request is rejected with fault 41022 only when the REQUEST_SIGNATURE
			// setting equals TRUE, in any letter case. Any other value lets the unsigned body
			// through to unmarshalling.
			if(ASC_BootStrap.getSigningServiceSetting("REQUEST_SIGNATURE").equalsIgnoreCase("TRUE"))
			{
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41022"));
				// Each fault path records the error code in the transaction log before returning
				// the fault document, so the log shows why the request stopped.
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41022"));
				return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41022"));
			}
			
			//get unsigned request
			obj_elementRequestWithoutSig =  a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();			
		} else
		{
			m_objLogger.logInfo("Signed request received from client application");
			
			try
			{
				//verify signature
				java.security.cert.X509Certificate[] certChain = a_objSoapEnveop.verifyEnvelopedDocument();
				
				// The JDK chain is converted to IAIK certificates and reordered, and element 0 is
				// kept as the signer. An empty chain or any conversion failure throws inside this
				// try and so also ends in fault 41024.
				m_signerCert = Util.arrangeCertificateChain(Util.convertCertificateChain(certChain), false)[0]; 
				m_objLogger.logInfo("Signed request verified");
			}
			catch(Exception ex)
			{
				// Only the formatted 41024 message is logged here, not the exception itself.
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41024"));
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41024"));
				return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41024"));
			}
			
			obj_elementRequestWithoutSig =  a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
		}
		
		//unmarshall requests
		SignRequest obj_signRequestType = null;
		try
		{
			// A root element that is not a SignRequest fails the cast inside ValidateRequest and,
			// like any unmarshalling error, yields fault 41023.
			obj_signRequestType = ValidateRequest(obj_elementRequestWithoutSig, a_objJaxbContext);
		}
		catch(Exception ex)
		{
			m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("41023"), ex);
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41023"));
			return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41023"));
		}
		
		// Callers receive either this SignRequest or a fault Document, or null if the fault itself
		// could not be built, so they must check the type before casting.
		return obj_signRequestType;
	}
	 
	/**
	 * This method will convert request element into sign request object. 
	 * @param a_objElementRequestWithoutSig
	 * @param a_objJaxbContext
	 * @return
	 * @throws Exception
	 */
	private synchronized SignRequest ValidateRequest(Element a_objElementRequestWithoutSig, JAXBContext a_objJaxbContext) throws Exception
	{
		m_objLogger.logDebug("Root element name : " + a_objElementRequestWithoutSig.getNodeName());
		// A new Unmarshaller is created on every call. The method is synchronized on this
		// instance, so concurrent calls on one object run one at a time.
		return (SignRequest)a_objJaxbContext.createUnmarshaller().unmarshal(a_objElementRequestWithoutSig);
	}	
	
	/**
	 * This method will extract document from SignRequest object and 
	 * call hashing engine for processing of request
	 * @param a_objSignRequestType
	 * @param a_objHashingAccessCtrlResponseVO
	 * @return
	 */
	public ASC_HashingResponseVO hash(SignRequest a_objSignRequestType, ASC_HashingAccessControlResponseVO a_objHashingAccessCtrlResponseVO)
	{
		//create request object for processing
		ASC_HashingRequestVO obj_HashRequestVO = new ASC_HashingRequestVO();
		
		//get request id and set it to signing request object
		obj_HashRequestVO.setRequestID(a_objSignRequestType.getRequestID());
		
		//set profile id
		obj_HashRequestVO.setProfileID(a_objHashingAccessCtrlResponseVO.getSigningProfile());
		
		//get optional inputs
		AnyType obj_anyTypeOptionalInputs = a_objSignRequestType.getOptionalInputs();
		// When the optional inputs repeat a ClaimedIdentity or KeySelector, the loop below keeps
		// the last one of each. Entries of any other type are ignored.
		ClaimedIdentity obj_claimedIdentity = null;
		KeySelector obj_keySelector = null; 
		
		//verify optional inputs
		if(obj_anyTypeOptionalInputs != null)
		{
			List obj_lstOptionalInputs = obj_anyTypeOptionalInputs.getAny();
			Object obj_optionalInputObject = null;
			for (int i=0;i<obj_lstOptionalInputs.size();i++)
			{
				obj_optionalInputObject = obj_lstOptionalInputs.get(i);
				if(obj_optionalInputObject instanceof ClaimedIdentity) 
				{
					obj_claimedIdentity = (ClaimedIdentity) obj_optionalInputObject;
				} else if(obj_optionalInputObject instanceof KeySelector) 
				{
					obj_keySelector = (KeySelector) obj_optionalInputObject;
				}
			}
		}
		
		//get keyinfo
		X509Certificate[] obj_X509Certificate = null;
		// Without a KeySelector or KeyInfo content, the user certificate chain is left null.
		if (obj_keySelector != null && obj_keySelector.getKeyInfo() != null && !obj_keySelector.getKeyInfo().getContent().isEmpty())
		{
		List obj_list = obj_keySelector.getKeyInfo().getContent();
		// Only the first KeyInfo content entry is examined. If its value is not X509Data, the user
		// certificate chain stays null.
		int ii = 0;
		JAXBElement obj_JAXBElement = (JAXBElement)obj_list.get(ii);
		
		//extract user certificates
		if (obj_JAXBElement.getValue() instanceof X509DataType) {
            X509DataType x509DataType = (X509DataType) obj_JAXBElement.getValue();
            
            List obj_certList = x509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName();
            // Only X509Certificate entries of the X509 choice list are decoded as raw certificate
            // bytes; other entries are skipped.
            List<X509Certificate> obj_certs = new ArrayList<X509Certificate>();
            for(int j=0; j<obj_certList.size(); j++)
            {
            	if (!(obj_certList.get(j) instanceof JAXBElement) || !"X509Certificate".equals(((JAXBElement)obj_certList.get(j)).getName().getLocalPart())) continue;
            	JAXBElement obj_x509Certificate = (JAXBElement)obj_certList.get(j);
            	// The element value is cast to byte[] and parsed by the IAIK X509Certificate
            	// constructor.
            	byte[] obj_byteCertificate = (byte[])obj_x509Certificate.getValue();
            	try
            	{
            		obj_certs.add(new X509Certificate(obj_byteCertificate));
            	}
            	catch (Exception ex)
            	{
            		ex.printStackTrace();
            		// One unparsable certificate aborts the whole hash call. A FAILED response
            		// with error 41018 and the request and profile IDs is returned, and the
            		// hashing engine never runs.
            		ASC_HashingResponseVO obj_errorResponseVO = new ASC_HashingResponseVO();
            		obj_errorResponseVO.setRequestID(obj_HashRequestVO.getRequestID());
            		obj_errorResponseVO.setProfileID(obj_HashRequestVO.getProfileID());
            		obj_errorResponseVO.setResponseStatus("FAILED");
            		obj_errorResponseVO.setErrorCode("41018");
            		obj_errorResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41018"));
            		return obj_errorResponseVO;
            	}
            }
            // If the X509Data holds no X509Certificate entries, this is an empty array rather than
            // null, so the engine can receive either.
            obj_X509Certificate = obj_certs.toArray(new X509Certificate[obj_certs.size()]);
        }
		}
		obj_HashRequestVO.setUserCertificateChain(obj_X509Certificate);
		
		//get originator id if provided from client side
		if(obj_claimedIdentity != null && obj_claimedIdentity.getName() != null)
		{
			// The originator ID is read the same way authenticateRequest reads it, from the
			// ClaimedIdentity name value.
			obj_HashRequestVO.setOriginatorID(obj_claimedIdentity.getName().getValue());
		} else
		{
			m_objLogger.logDebug("Originator Id is not provided in request");
			obj_HashRequestVO.setOriginatorID(null);
		}
		
		//get input document
		InputDocuments obj_inputDocuments = a_objSignRequestType.getInputDocuments();
		
		//get list of objects from input document
		List list_inputDocuments = obj_inputDocuments.getDocumentOrTransformedDataOrDocumentHash();
		
		Base64Data obj_base64Data = null;
		DocumentType obj_xmlDocument = null;
		Document obj_document = null;
		DocumentHash obj_documentHash = null;
		Object obj_documentOrHash = null;
		String strDocType = "";
		
		//parse document objects
		for(int i=0 ; i<list_inputDocuments.size() ; i++)
		{
			obj_documentOrHash = list_inputDocuments.get(i);
			// Only DocumentType entries that carry Base64Data count, and when several do, the last
			// one wins. Entries of other types are skipped. If no entry qualifies, the document
			// passed to the engine is null.
			if(obj_documentOrHash instanceof DocumentType && ((DocumentType) obj_documentOrHash).getBase64Data() != null)
			{
				obj_xmlDocument = (DocumentType) obj_documentOrHash;
				obj_base64Data = obj_xmlDocument.getBase64Data();
				strDocType = obj_base64Data.getMimeType();
				
			}			
		}
		
		//set to signing request object
		obj_HashRequestVO.setDocument(obj_base64Data == null ? null : obj_base64Data.getValue());
		// The engine receives an empty attribute table rather than null, since no profile
		// attributes are filled in here.
		obj_HashRequestVO.setProfileAttributes(new Hashtable<String, String>());
		
		//process
		ASC_HashingEngine obj_AscHashingEngine = new ASC_HashingEngine(obj_HashRequestVO);
		// process must run before getResponse. The status, hash, document ID and error fields that
		// generateResponse later reads come from this response.
		obj_AscHashingEngine.process();
		
		return obj_AscHashingEngine.getResponse();		
	}
	
	/**
	 * This method will generate response which contains hash value in base64 format
	 * @param a_objAscHashingResponseVO
	 * @param a_objJaxbContext
	 * @return
	 */
	public Document generateResponse(ASC_HashingResponseVO a_objAscHashingResponseVO, JAXBContext a_objJaxbContext)
	{
		ObjectFactory obj_objectFactory = new ObjectFactory();
		
		//create new sign response type object
		SignResponse obj_SignResponseType = new SignResponse();
		obj_SignResponseType.setRequestID(a_objAscHashingResponseVO.getRequestID());
		obj_SignResponseType.setProfile(a_objAscHashingResponseVO.getProfileID());
		
		Result obj_result = obj_objectFactory.createResult();
		//check hashing response
		if(a_objAscHashingResponseVO.getResponseStatus().equalsIgnoreCase("SUCCESS"))
		{
			// The status check ignores case, so any spelling of SUCCESS takes this branch. Every
			// other status, including FAILED from hash, takes the error branch.
			obj_result.setResultMajor("urn:oasis:names:tc:dss:1.0:resultmajor.Success");
			obj_SignResponseType.setResult(obj_result);
			
			//create base64data object
			Base64Data obj_base64DataXml = obj_objectFactory.createBase64Data();
			// The hash is returned as a Base64Data document with MIME type application/hash,
			// wrapped as a DocumentWithSignature inside OptionalOutputs. It keeps the document ID
			// set by the engine.
			obj_base64DataXml.setMimeType("application/hash");
			obj_base64DataXml.setValue(a_objAscHashingResponseVO.getHash());
			
			//create new document object
			DocumentType obj_documentXml = obj_objectFactory.createDocumentType();
			obj_documentXml.setBase64Data(obj_base64DataXml);
			obj_documentXml.setID(a_objAscHashingResponseVO.getDocumentID());
			
			//create new document with signature object
			DocumentWithSignature obj_documentWithSignatureXml = obj_objectFactory.createDocumentWithSignature();
			obj_documentWithSignatureXml.setDocument(obj_documentXml);
			
			//set document with signature object in any object
			AnyType obj_optionalOutputsXml = obj_objectFactory.createAnyType();
			obj_optionalOutputsXml.getAny().add(obj_documentWithSignatureXml);
			
			obj_SignResponseType.setOptionalOutputs(obj_optionalOutputsXml);
		} else
		{
			//set result major and minor values
			obj_result.setResultMajor(ASC_SigningErrorCodes.getResultMajor(a_objAscHashingResponseVO.getErrorCode()));
			obj_result.setResultMinor(ASC_SigningErrorCodes.getResultMinor(a_objAscHashingResponseVO.getErrorCode()));
			
			//create error message object
			InternationalStringType obj_errorMessageXml = obj_objectFactory.createInternationalStringType();
			obj_errorMessageXml.setValue("Error code : " + a_objAscHashingResponseVO.getErrorCode() + "," + a_objAscHashingResponseVO.getMessage());
			obj_result.setResultMessage(obj_errorMessageXml);
			
			obj_SignResponseType.setResult(obj_result);
		}
		
		//generate response object
		Document obj_docHashingResponse = null;
		try
		{
			// If marshalling fails, the exception is only logged and null is returned, so callers
			// must handle a null Document.
			obj_docHashingResponse = ValidateResponse(obj_SignResponseType, a_objJaxbContext);
		}
		catch (Exception ex)
		{
			m_objLogger.logException("Failed to create empty signature field response", ex);
		}
		
		return obj_docHashingResponse;
	}

	/**
	 * This method will set SignResponse object to DOM document that will be returned to client application
	 * @param a_objSignResponseType
	 * @param a_objJaxbContext
	 * @return
	 * @throws Exception
	 */
	private synchronized Document ValidateResponse(SignResponse a_objSignResponseType, JAXBContext a_objJaxbContext) throws Exception
	{
		m_objLogger.logDebug("Marshall the response object");
		// Marshals into a fresh empty DOM document, so the SignResponse becomes its root element.
		// The object marshalled is the caller's SignResponse.
		Document obj_docAssemblyResponse = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		ObjectFactory m_objXmlObjFactory = new ObjectFactory();
		SignResponse obj_signResponseXml = m_objXmlObjFactory.createSignResponse();
		obj_signResponseXml = a_objSignResponseType;
		a_objJaxbContext.createMarshaller().marshal(obj_signResponseXml, obj_docAssemblyResponse);
		return obj_docAssemblyResponse;
	}
	
	/**
	 * This method will generate SOAP fault
	 * @param a_strFaultCode
	 * @param a_strFaultMessage
	 * @return
	 */
	public Document generateSoapFault(String a_strFaultCode, String a_strFaultMessage)
	{
		try 
		{
			m_objLogger.logDebug("Generating SOAP fault message");
			// Returns null instead of throwing when the fault cannot be built. That null then
			// reaches verifyRequest's callers as its return value.
			ASC_SOAPFault obj_soapFault = new ASC_SOAPFault(a_strFaultCode, a_strFaultMessage);
			return obj_soapFault.getDocument();
		} catch (Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
			return null;
		}
	}
	
	/**
	 * This method will provide certificate of signer.
	 * @return X509Certificate object.
	 */
	public X509Certificate getSignerCertificate()
	{
		// Null until a signed request has been verified on this instance.
		return m_signerCert;
	}

	/**
	 * This method will perform access control function for hashing
	 * @param a_objSignRequestType
	 * @param a_strSSLClientCertificate
	 * @return
	 * @throws Exception
	 */
	public Object authenticateRequest (SignRequest a_objSignRequestType, String a_strSSLClientCertificate) throws Exception
	{
		// Returned as the access control manager produced it, typed as Object.
		Object obj_hashingAccessCtrlResponseVO = null;
		ASC_HashingAccessControlRequestVO obj_hashingAccessCtrlRequestVO = new ASC_HashingAccessControlRequestVO();
		
		//get originator id from request
		m_objLogger.logDebug("Getting Originator Id, certificate alias and profile Id from hashing request");
		AnyType obj_anyTypeOptionalInputs = a_objSignRequestType.getOptionalInputs();
		ClaimedIdentity obj_claimedIdentity = null;
		KeySelector obj_keySelector = null; 
		
		// Same optional-input scan as in hash, with the last duplicate of each type winning.
		if(obj_anyTypeOptionalInputs != null)
		{
			List obj_lstOptionalInputs = obj_anyTypeOptionalInputs.getAny();
			Object obj_optionalInputObject = null;
			for (int i=0;i<obj_lstOptionalInputs.size();i++)
			{
				obj_optionalInputObject = obj_lstOptionalInputs.get(i);
				if(obj_optionalInputObject instanceof ClaimedIdentity) 
				{
					obj_claimedIdentity = (ClaimedIdentity) obj_optionalInputObject;
				} else if(obj_optionalInputObject instanceof KeySelector) 
				{
					obj_keySelector = (KeySelector) obj_optionalInputObject;
				}
			}
		}
		
		//get originator id if provided from client side
		if(obj_claimedIdentity != null && obj_claimedIdentity.getName() != null)
		{
			String str_originatorId = obj_claimedIdentity.getName().getValue();
			m_objLogger.logDebug("Originator Id : " + str_originatorId);
			obj_hashingAccessCtrlRequestVO.setOriginatorId(str_originatorId);
		} else
		{
			obj_hashingAccessCtrlRequestVO.setOriginatorId(null);
		}
				
		//get profile id from request
		m_objLogger.logDebug("Profile Id : " + a_objSignRequestType.getProfile());
		// The profile here comes from the request's Profile attribute, whereas hash uses the
		// signing profile returned by access control.
		obj_hashingAccessCtrlRequestVO.setSigningProfile(a_objSignRequestType.getProfile());
		
		//get signing certificate
		if(m_signerCert != null)
		{
			// The certificate is whatever verifyRequest left in m_signerCert, encoded by
			// ASC_Util.encodeCertificate. It is null when no signed request has been verified on
			// this instance.
			obj_hashingAccessCtrlRequestVO.setSigningCertificate(ASC_Util.encodeCertificate(m_signerCert));
		} else
		{
			obj_hashingAccessCtrlRequestVO.setSigningCertificate(null);
		}
		
		//set SSL client certificate
		obj_hashingAccessCtrlRequestVO.setSslClientCertificate(a_strSSLClientCertificate);
		
		//Start hashing service access control engine
		ASC_HashingAccessControlManager obj_accessCtrlManager = new ASC_HashingAccessControlManager(obj_hashingAccessCtrlRequestVO);
		// The manager logs through this object's logger, and process must run before getResponse.
		obj_accessCtrlManager.setLogManager(m_objLogger);
		obj_accessCtrlManager.process();
		obj_hashingAccessCtrlResponseVO = obj_accessCtrlManager.getResponse();
			
		return obj_hashingAccessCtrlResponseVO;
	}
}
