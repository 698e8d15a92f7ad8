/*
 * Turns an LTAP request carried in a SOAP envelope into a request value object, runs access
 * control and the archiving engine on it, and renders the engine's result back as a marshalled
 * LTAP response document. The stages connect through their values. verifyRequest checks the
 * envelope signature and unmarshals the body into the LTAPRequest that getRequestAttributes reads.
 * authenticateRequest and archive consume the resulting ASC_LtapRequestVO, and generateResponse
 * renders the ASC_LtapResponseVO that archive returns. Failures on the request side become either
 * an LTAP rejection document from generateFaultResponse or a SOAP fault. The signer certificate
 * found during verification is the one piece of state carried between calls, and marshalling and
 * unmarshalling are synchronized on the instance. Further helpers blank or strip request data
 * before the request is re-wrapped in a SOAP envelope, and rebuild meta data and evidence-record
 * items for responses.
 */
package com.dalvovia.adss.service.ltan.ltap.xml.bo;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.LtanTransactionLog;
import com.dalvovia.adss.protocol.ltan.ArchiveData;
import com.dalvovia.adss.protocol.ltan.DataOrTransaction;
import com.dalvovia.adss.protocol.ltan.EntityIdentifier;
import com.dalvovia.adss.protocol.ltan.IA5String;
import com.dalvovia.adss.protocol.ltan.LTAPRequest;
import com.dalvovia.adss.protocol.ltan.LTAPResponse;
import com.dalvovia.adss.protocol.ltan.MessageDigest;
import com.dalvovia.adss.protocol.ltan.MetaData;
import com.dalvovia.adss.protocol.ltan.MetaItem;
import com.dalvovia.adss.protocol.ltan.ObjectFactory;
import com.dalvovia.adss.protocol.ltan.OperationResponse;
import com.dalvovia.adss.protocol.ltan.PolicyInformation;
import com.dalvovia.adss.protocol.ltan.RawData;
import com.dalvovia.adss.protocol.ltan.Request;
import com.dalvovia.adss.protocol.ltan.RequestInformation;
import com.dalvovia.adss.protocol.ltan.Response;
import com.dalvovia.adss.protocol.ltan.ServiceType;
import com.dalvovia.adss.protocol.ltan.StatusInformation;
import com.dalvovia.adss.protocol.ltan.StatusNotice;
import com.dalvovia.adss.protocol.ltan.UTF8String;
import com.dalvovia.adss.protocol.ltan.Version;
import com.dalvovia.adss.service.ltan.ac.facade.ASC_LtapAccessControlManager;
import com.dalvovia.adss.service.ltan.ac.vo.ASC_LtapAccessControlRequestVO;
import com.dalvovia.adss.service.ltan.ac.vo.ASC_LtapAccessControlResponseVO;
import com.dalvovia.adss.service.ltan.bootstrap.ASC_LtapBootStrap;
import com.dalvovia.adss.service.ltan.constants.ASC_LtapConstants;
import com.dalvovia.adss.service.ltan.ltap.engine.facade.ASC_LtapEngineFacade;
import com.dalvovia.adss.service.ltan.ltap.vo.ASC_LtapRequestVO;
import com.dalvovia.adss.service.ltan.ltap.vo.ASC_LtapResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPBody;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.soap.ASC_SOAPFault;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Instances hold a logger and the last verified signer certificate, so a single instance shares
 * that certificate across the calls made on it.
 */
public class ASC_LtapBO
{
	/**
	 * Bound to this class; authenticateRequest also hands it to the access control manager, so
	 * that manager's messages go through the same logger.
	 */
	private ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());
	/**
	 * Set only in the signed branch of verifyRequest, to the first entry of the arranged
	 * certificate chain. It is read after both branches to record the relying party signing
	 * certificate in the transaction log, and it stays null until a signed request has been
	 * verified on this instance.
	 */
	private X509Certificate m_x509SignerCert = null;

	/**
	 * Nothing to set up here, because both fields are initialised where they are declared.
	 */
	public ASC_LtapBO()
	{}

	//=================================================================================================================
	// SOAP FAULT
	//=================================================================================================================
	
	/**
	 * This function is used to generate SOAP Fault message
	 * which possibly is generated due to service errors
	 * 
	 * @param a_strFaultCode
	 * @param a_strFaultMessage
	 * @return
	 */
	public Document generateSoapFault(
			String a_strFaultCode,
			String a_strFaultMessage)
	{
		// Wraps the code and message in an ASC_SOAPFault and returns its DOM. Any construction
		// failure is logged and null is returned, so generateFaultResponse and generateResponse
		// can hand a null Document back to their callers.
		try
		{
			m_objLogManager.logDebug("Creating SOAP Fault message");
			
			ASC_SOAPFault obj_soapFault = new ASC_SOAPFault(
					a_strFaultCode,
					a_strFaultMessage
					);
			return obj_soapFault.getDocument();
		}
		catch(Exception ex)
		{
			m_objLogManager.logException("Failed to create SOAP Fault message", ex);
			return null;
		}
	}

	//=================================================================================================================
	// SOAP FAULT RESPONSE
	//=================================================================================================================
	
	/**
	 * This function is used to generate LTAP Fault Response message
	 * 
	 * @param a_strStatus
	 * @param a_strErrorInformation
	 * @param a_objJaxbContext
	 * @return
	 */
	public Document generateFaultResponse(
			String a_strStatus,
			String a_strErrorInformation,
			JAXBContext a_objJaxbContext)
	{
		// Builds a response that carries only an error notice: the status goes into the rejection
		// slot and the text into the error information, with no operation response and no data.
		// Marshalling goes through validateResponse, and if that throws, a SOAP fault with code
		// "Server" is returned instead.
		LTAPResponse obj_ltapResponse = new LTAPResponse();
		Response obj_response = new Response();
		
		StatusNotice obj_statusNotice = new StatusNotice();
		StatusInformation obj_statusInformation = new StatusInformation();
		// a_strStatus is stored in the rejection field as given; every call in verifyRequest
		// passes STATUS_REJECTION here.
		obj_statusInformation.setRejection(a_strStatus);
		obj_statusNotice.setStatus(obj_statusInformation);
		
		
		StatusNotice.ErrorInformation obj_errorInformation = new StatusNotice.ErrorInformation();
		obj_errorInformation.getContent().add(a_strErrorInformation);
		// The error text becomes the single content entry of the error information element.
		obj_statusNotice.setErrorInformation(obj_errorInformation);
				
		obj_response.setErrorNotice(obj_statusNotice);
		obj_ltapResponse.setResponse(obj_response);
		
		try
		{
			// validateResponse is synchronized on this instance, so concurrent callers sharing one
			// ASC_LtapBO marshal one at a time.
			return validateResponse(obj_ltapResponse, a_objJaxbContext);
		}
		catch(Exception ex)
		{
			m_objLogManager.logException("Failed to construct LTANS response XML", ex);
			
			// The fault text is fixed and does not include the exception message, which only
			// reaches the log.
			return generateSoapFault("Server", "Failed to construct LTANS XML response");
		}
	}
	
	//=================================================================================================================
	// MARSHAL RESPONSE
	//=================================================================================================================
	
	/**
	 * This function is used to marshal the response
	 * into a DOM document before sending it to the client
	 * 
	 * @param a_objLtapResponse
	 * @param a_objJaxbContext
	 * @return
	 * @throws Exception
	 */
	private synchronized Document validateResponse(LTAPResponse a_objLtapResponse, JAXBContext a_objJaxbContext) throws Exception
	{
		// Marshals into a fresh, empty DOM document, with a new builder and a new marshaller
		// created per call. Wrapping the object with ObjectFactory.createLTAPResponse supplies the
		// root element name that the marshaller writes.
		Document obj_docLtapResponse = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        JAXBElement<LTAPResponse> obj_ltapResponse = new ObjectFactory().createLTAPResponse(a_objLtapResponse);
        a_objJaxbContext.createMarshaller().marshal(obj_ltapResponse, obj_docLtapResponse); 
        
        return obj_docLtapResponse;
	}

	//=================================================================================================================
	// VERIFY REQUEST & VALIDATE
	//=================================================================================================================

	/**
	 * This function is used to verify signature on request and validate it
	 * 
	 * @param a_objSoapEnveop
	 * @param a_objJaxbContext
	 * @param a_objArchivingTransactionLog
	 * @return
	 */
	public Object verifyRequest(
			ASC_SOAPEnvelope a_objSoapEnveop,
			JAXBContext a_objJaxbContext,
			LtanTransactionLog a_objArchivingTransactionLog)
	{
		// Returns either the unmarshalled LTAPRequest or a rejection response Document, so callers
		// have to test the result's type. Each of the three rejection paths first sets its own
		// error code in the transaction log: unsigned while signing is required (48005), failed
		// signature verification (48008), and failed unmarshalling (48006).
		String str_errorMessage = "";
		
		// Skip signature verification if the signature element is null
		// incase no signature has been found in the request.
		Element obj_eleLtapRequestWithoutSig = null;
		// In the unsigned branch the REQUEST_SIGNATURE service setting decides. Only a
		// case-insensitive "TRUE" rejects, so "true" or "True" require signing, while any other
		// value lets the unsigned document through.
		if (!a_objSoapEnveop.isEnvelopedSigned())
		{
			m_objLogManager.logDebug("Signature not present. Unsigned request");
			
			String str_requestSignature = ASC_LtapBootStrap.getLtanServiceSetting(ASC_LtapConstants.REQUEST_SIGNATURE);
			if (str_requestSignature.equalsIgnoreCase("TRUE"))
			{
				m_objLogManager.logDebug("Request must be signed");

				// The error code string and the formatted message are both looked up by the same
				// key, so the transaction log entry and the response text describe the same error.
				a_objArchivingTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("48005"));
				str_errorMessage = ASC_ErrorMessage.getFormattedMessage("48005");
				m_objLogManager.logInfo(str_errorMessage);

				// Returning here skips unmarshalling entirely, so no LTAPRequest is produced for a
				// rejected unsigned request.
				return generateFaultResponse(
						ASC_LtapConstants.STATUS_REJECTION,
						str_errorMessage,
						a_objJaxbContext);
			}
			else
			{
				// For unsigned requests the document root of the enveloped document is what gets
				// unmarshalled.
				obj_eleLtapRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
			}
		}
		else
		{
			m_objLogManager.logDebug("Signed request");

			// Verify signature element as unsigned/signed
			try
			{
				// A throw from verifyEnvelopedDocument counts as a failed verification. On
				// success, the returned chain is converted to IAIK certificates and arranged, and
				// its first entry is kept as the signer.
				java.security.cert.X509Certificate[] certChain = a_objSoapEnveop.verifyEnvelopedDocument();
				m_x509SignerCert = Util.arrangeCertificateChain(
						Util.convertCertificateChain(certChain), 
						false)[0];
				
				m_objLogManager.logInfo("Request signature verified");
			}
			catch (Exception ex)
			{
				m_objLogManager.logException("Failed to verify rquest signature", ex);
								
				// Same lookup pattern as the unsigned rejection. The exception itself is only
				// logged and not included in the response text.
				a_objArchivingTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("48008"));
				str_errorMessage = ASC_ErrorMessage.getFormattedMessage("48008");
								
				return generateFaultResponse(
						ASC_LtapConstants.STATUS_REJECTION, 
						str_errorMessage,
						a_objJaxbContext);
			}

			// This is the same extraction as in the unsigned path; for signed requests it is
			// reached only after verification succeeded.
			obj_eleLtapRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
		}
		
		try
		{
			// Null here means no signed request has been verified on this instance yet. Encoding
			// failures are logged but do not stop the request from being processed.
			if(m_x509SignerCert != null)
			{
				a_objArchivingTransactionLog.setRelyingPartySigningCert(ASC_Util.encodeCertificate(m_x509SignerCert));				
			}
		}
		catch (Exception e)
		{
			m_objLogManager.logException("Failed to process request signature", e);
		}

		LTAPRequest obj_ltapRequest = null;
		try
		{
			// Any unmarshalling failure, including a root element the JAXB context does not know
			// or a value that is not an LTAPRequest, is caught below and turned into a rejection
			// with code 48006.
			obj_ltapRequest = ValidateRequest(obj_eleLtapRequestWithoutSig, a_objJaxbContext);
			
			return obj_ltapRequest;
		}
		catch (Exception ex)
		{
			// The formatted message is used both as the log text and, after the error code is set,
			// as the rejection text sent back.
			m_objLogManager.logException(ASC_ErrorMessage.getFormattedMessage("48006"), ex);

			a_objArchivingTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("48006"));
			str_errorMessage = ASC_ErrorMessage.getFormattedMessage("48006");

			return generateFaultResponse(
					ASC_LtapConstants.STATUS_REJECTION, 
					str_errorMessage,
					a_objJaxbContext);
		}
	}


	//*****************************************************************************************
	// UNMARSHALL REQUEST
	//*****************************************************************************************
	
	/**
	 * This function is used to un-marshal the request
	 * 
	 * @param a_objElementRequestWithoutSig
	 * @param a_objJaxbContext
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	private synchronized LTAPRequest ValidateRequest(
			Element a_objElementRequestWithoutSig,
			JAXBContext a_objJaxbContext) throws Exception
	{
		// Unmarshals the DOM element with a fresh unmarshaller from the given context. The result
		// is expected to be a JAXBElement wrapping an LTAPRequest; any other type throws a
		// ClassCastException, which verifyRequest reports as a rejection. It is synchronized on
		// the instance, like validateResponse.
		m_objLogManager.logDebug("Root Element Name : " + a_objElementRequestWithoutSig.getNodeName());

		// Transform Document to LTAPRequest type
		JAXBElement obj_jaxbValidateRequest = 
			(JAXBElement)a_objJaxbContext.createUnmarshaller().unmarshal(a_objElementRequestWithoutSig);
		// getValue strips the JAXBElement wrapper that carries the element name.
		return (LTAPRequest)obj_jaxbValidateRequest.getValue();
	}

	//*****************************************************************************************
	// AUTHENTICATE REQUEST
	//*****************************************************************************************
	
	/**
	 * This function can be used to authenticate request 
	 * along the lines of authentication configured in LTAP Profile
	 * 
	 * @param a_objLtapRequestVO
	 * @param a_strSslClientCertificate
	 * @param a_strSignerCertificate
	 * @return
	 */
	public ASC_LtapAccessControlResponseVO authenticateRequest(
			ASC_LtapRequestVO a_objLtapRequestVO,
			String a_strSslClientCertificate,
			String a_strSignerCertificate)
	{
		// Copies the operation, profile, originator and both certificate strings into an access
		// control request, runs the manager and returns its response unchanged. Whether access is
		// granted is decided inside the manager, not here.
		ASC_LtapAccessControlRequestVO obj_ltapAccessControlRequestVO = new ASC_LtapAccessControlRequestVO();
		
		if (a_objLtapRequestVO.getServiceType() != null)
        {
			// Lower-cased so that "Archive" and "archive" reach the access control check as the
			// same operation. A null service type leaves the operation unset.
			obj_ltapAccessControlRequestVO.setLtapOperation(a_objLtapRequestVO.getServiceType().toLowerCase());
        }

		obj_ltapAccessControlRequestVO.setLtapProfile(a_objLtapRequestVO.getProfile());
		obj_ltapAccessControlRequestVO.setOriginatorId(a_objLtapRequestVO.getOriginatorID());
		obj_ltapAccessControlRequestVO.setSigningCertificate(a_strSignerCertificate);
		obj_ltapAccessControlRequestVO.setSslClientCertificate(a_strSslClientCertificate);
		
		// The manager is built per call around its request and must be given the logger before
		// process is called; getResponse is read only after process.
		ASC_LtapAccessControlManager obj_accessControlManager = new ASC_LtapAccessControlManager(obj_ltapAccessControlRequestVO); 
		obj_accessControlManager.setLogManager(m_objLogManager);
		obj_accessControlManager.process();
		
		return obj_accessControlManager.getResponse();
	}

	//******************************************************************************************
	// GET REQUEST ATTRIBUTES 
	//******************************************************************************************
	
	/**
	 * Function to extract request attributes from request.
	 * 
	 * @param a_objLtapRequest
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public ASC_LtapRequestVO getRequestAttributes(LTAPRequest a_objLtapRequest) throws Exception
	{
		// Flattens the JAXB request into an ASC_LtapRequestVO. Signed or encrypted LTAP payloads
		// throw, and when none of signature, encryption or request is present the method returns
		// null. A missing service type, an extended-only service, a missing requestor ID and
		// unsupported data forms also throw, with the message naming the problem.
		ASC_LtapRequestVO obj_ltapRequestVO = null;
		Request obj_request = null;
		
		
		// Signed LTAPRequest
		if (a_objLtapRequest.getSignature() != null)
        {
            // This refers to a signature inside the LTAP payload itself, which is separate from
            // the SOAP envelope signature already handled by verifyRequest.
            throw new Exception("Signed LTAP request not suuported");
        }

        // Encrypted LTAP Request
        if (a_objLtapRequest.getEncryptedData() != null)
        {
        	throw new Exception("Encrypted LTAP request not supported");
        }

        // LTAP Simple Request
        if (a_objLtapRequest.getRequest() != null)
        {
        	m_objLogManager.logDebug("LTAP simple request received");
        	
        	obj_request = a_objLtapRequest.getRequest();
        	obj_ltapRequestVO = new ASC_LtapRequestVO();        		        
        	
        	// Transaction Identification Tag (Transaction Id - OPTIONAL)
        	IA5String obj_ia5StrTransactionIdentifier = obj_request.getTransactionIdentifier();
            // The transaction identifier is optional. Only the first content entry is read, and
            // only if it is a String, so a non-text first entry leaves the identifier unset.
            if (obj_ia5StrTransactionIdentifier != null)
            {
                List obj_lstTransactionIdentifier = obj_ia5StrTransactionIdentifier.getContent();
                if (obj_lstTransactionIdentifier != null && 
                	obj_lstTransactionIdentifier.size() > 0 && 
                	obj_lstTransactionIdentifier.get(0) instanceof String)
                {
                	String str_TransactionIdentifier = (String) obj_lstTransactionIdentifier.get(0);
                	obj_ltapRequestVO.setTransactionIdentifier(str_TransactionIdentifier);
                	m_objLogManager.logDebug("Transaction Id : " + obj_lstTransactionIdentifier.get(0));
                }
            }

            // Request Identification Tag (Information - MANDATORY)
            RequestInformation obj_requestInformation = obj_request.getInformation();
            // When the information block is absent, none of version, profile, service type or
            // requestor is set, and processing goes straight to the data section.
            if (obj_requestInformation != null)
            {
            	// INFO -> version (INTEGER)
            	Version obj_version = obj_requestInformation.getVersion();
                // The version is stored as the raw string taken from the v0 field.
                if (obj_version != null)
                {
                    String str_version = obj_version.getV0();
                    m_objLogManager.logDebug("Version : " + str_version);
                    
                    obj_ltapRequestVO.setVersion(str_version);
                }
                
                // INFO -> servicePolicyInfo (OPTIONAL)
                PolicyInformation obj_policyInformation = obj_requestInformation.getServicePolicyInfo();
                // The policy identifier becomes the profile. archive later replaces an empty or
                // "default" profile with the one returned by access control.
                if (obj_policyInformation != null)
                {
                	String str_policyID = obj_policyInformation.getPolicyIdentifier();
                	m_objLogManager.logDebug("Policy Id: " + str_policyID);
                	
                    obj_ltapRequestVO.setProfile(str_policyID);
                }
                
                // INFO -> serviceType (MANDATORY)
                ServiceType obj_serviceType = obj_requestInformation.getServiceType();
            	// Only core services are read. The first non-null of archive, delete, export,
            	// listids, status and verify wins, in that order, so if several were present the
            	// earlier one is used.
            	if (obj_serviceType == null)
                {
            		throw new Exception("Request type not found");
                }
                else
                {
                	// A service type holding only an extended service, with no core element, is
                	// rejected, and the message names the extended service.
                	ServiceType.Core obj_core = obj_serviceType.getCore(); 
                	// Currently, support for extended service ignored
                	String str_coreService = null;
                    if (obj_core == null)
                    {
                    	throw new Exception("Not supported : " + obj_serviceType.getLtapextendedservice());
                    }
                    else
                    {
                    	// The stored service type is the element's own text content, not a fixed
                    	// constant. The export test further down compares it case-insensitively.
                    	if (obj_core.getArchive() != null)
                        {
                    		str_coreService = obj_core.getArchive();

                    		m_objLogManager.logDebug("Service type : " + str_coreService);
                    		obj_ltapRequestVO.setServiceType(str_coreService);
                        }
                    	else if (obj_core.getDelete() != null)
                        {
                    		str_coreService = obj_core.getDelete();

                    		m_objLogManager.logDebug("Service type : " + str_coreService);
                    		obj_ltapRequestVO.setServiceType(str_coreService);
                        }
                    	else if (obj_core.getExport() != null)
                        {
                    		str_coreService = obj_core.getExport();

                    		m_objLogManager.logDebug("Service type : " + str_coreService);
                    		obj_ltapRequestVO.setServiceType(str_coreService);
                        }
                    	else if (obj_core.getListids() != null)
                        {
                    		str_coreService = obj_core.getListids();

                    		m_objLogManager.logDebug("Service type : " + str_coreService);
                    		obj_ltapRequestVO.setServiceType(str_coreService);
                        }
                    	else if (obj_core.getStatus() != null)
                        {
                    		str_coreService = obj_core.getStatus();
                    		m_objLogManager.logDebug("Service type : " + str_coreService);
                    		obj_ltapRequestVO.setServiceType(str_coreService);
                    	}
                    	else if (obj_core.getVerify() != null)
                        {
                    		str_coreService = obj_core.getVerify();

                    		m_objLogManager.logDebug("Service type : " + str_coreService);
                    		obj_ltapRequestVO.setServiceType(str_coreService);
                        }
                    	else
                    	{
                    		throw new Exception("Invalid request type : " + str_coreService);
                    	}
                    }                	
                }
                
                // INFO -> requestorID (MANDATORY)
                EntityIdentifier obj_entityIdentiferRequestor = obj_requestInformation.getRequestorID();
                // A missing requestorID rejects the request outright.
                if (obj_entityIdentiferRequestor == null)
                {
                    throw new Exception("Client Id not found in request");
                }
                else
                {
                	// rfc822name | dNSName | directoryName | uri | iPAddress | registeredID
                      List obj_lstRequisterID = obj_entityIdentiferRequestor.getRfc822NameOrDNSNameOrDirectoryName();

                      // Only the first identifier choice is examined. If its value is an IA5String
                      // holding text, that text becomes the originator; any other value type is
                      // rejected. If the list is empty, or its first entry is not a JAXBElement,
                      // no originator is set and no error is raised.
                      if (obj_lstRequisterID != null &&
                      	obj_lstRequisterID.size() > 0 &&
                      	obj_lstRequisterID.get(0) instanceof JAXBElement)
                      {
                          JAXBElement obj_jaxbEleRequisterID = (JAXBElement) obj_lstRequisterID.get(0);
                          if (obj_jaxbEleRequisterID.getValue() instanceof IA5String)
                          {
                              IA5String obj_IA5StringRequisterID = (IA5String)obj_jaxbEleRequisterID.getValue();
                              List obj_lstRequisterID1 = obj_IA5StringRequisterID.getContent();

                              if (obj_lstRequisterID1 != null &&
                              	obj_lstRequisterID1.size() > 0 &&
                              	obj_lstRequisterID1.get(0) instanceof String)
                              {
                                  // Only the first content entry of the IA5String is taken, so a
                                  // mixed-content identifier contributes just its leading text.
                                  String str_requisterID = (String) obj_lstRequisterID1.get(0);
                                  
                                  m_objLogManager.logDebug("Client Id : " + str_requisterID);
                                  obj_ltapRequestVO.setOriginatorID(str_requisterID);
                              }
                          }
                          else
                          {
                              throw new Exception("Client Id not found in request");
                          }
                      }
                }

                // INFO -> serviceID (OPTIONAL)
                EntityIdentifier obj_entityIdentiferServiceID = obj_requestInformation.getServiceID();
                // Follows the requestor ID pattern but is optional all the way down: non-IA5String
                // values and empty lists are ignored instead of being rejected.
                if (obj_entityIdentiferServiceID != null)
                {
                	// rfc822name | dNSName | directoryName | uri | iPAddress | registeredID
                	List obj_lstServiceID = obj_entityIdentiferServiceID.getRfc822NameOrDNSNameOrDirectoryName();

                    if (obj_lstServiceID != null &&
                    		obj_lstServiceID.size() > 0 &&
                    		obj_lstServiceID.get(0) instanceof JAXBElement)
                    {
                    	JAXBElement obj_jaxbEleServiceID = (JAXBElement) obj_lstServiceID.get(0);
                        if (obj_jaxbEleServiceID.getValue() instanceof IA5String)
                        {
                        	IA5String obj_IA5StringServiceID = (IA5String)obj_jaxbEleServiceID.getValue();
                        	List obj_lstServiceID1 = obj_IA5StringServiceID.getContent();

                            if (obj_lstServiceID1 != null &&
                            	obj_lstServiceID1.size() > 0 &&
                            	obj_lstServiceID1.get(0) instanceof String)
                            {
                                String str_serviceID = (String) obj_lstServiceID1.get(0);
                                
                                m_objLogManager.logDebug("Service Id : " + str_serviceID);
                                obj_ltapRequestVO.setServiceID(str_serviceID);
                            }
                        }
                    }
                }

                // INFO -> serial (OPTIONAL)
                BigInteger obj_biSerialNo = obj_requestInformation.getSerial();
                if (obj_biSerialNo != null)
                {
                	// longValue keeps only the low-order 64 bits, so a serial wider than a long is
                	// not kept intact. A serial of 0 is also not echoed by generateResponse, which
                	// treats 0 as absent.
                	long l_serial = obj_biSerialNo.longValue();
                	
                	m_objLogManager.logDebug("Serial no : " + l_serial);
                    obj_ltapRequestVO.setSerialNumber(l_serial);
                }

                // INFO -> nonce (OPTIONAL)
                String str_nonce = obj_requestInformation.getNonce();
                // The nonce and, below, the request time are copied through as plain strings so
                // that generateResponse can echo them in the response.
                if (str_nonce != null)
                {
                	m_objLogManager.logDebug("Nonce : " + str_nonce);
                    obj_ltapRequestVO.setNonce(str_nonce);
                }

                // INFO -> requestTime (OPTIONAL)
                String str_requestTime = obj_requestInformation.getRequestTime();
                if (str_requestTime != null)
                {
                	m_objLogManager.logDebug("Request time : " + str_requestTime);
                    obj_ltapRequestVO.setRequestTime(str_requestTime);
                }
            }

            // Archived Data Occurrence (data - OPTIONAL)
            ArchiveData obj_archiveData = obj_request.getData();
            
            // Without a data section the VO carries no data, reference, meta data or digest.
            if (obj_archiveData != null)
            {
            	List obj_lstArchiveDataElement = obj_archiveData.getElement();
            	
            	// If service type is 'export', the elements are reordered so that
            	// the element holding the reference number comes first and the
            	// export path is appended as the third entry.
            	if ("export".equalsIgnoreCase(obj_ltapRequestVO.getServiceType()))
            	{
            		// Export requests with two or more elements are reordered first.
            		// reOrderElementsInList returns the element holding the numeric reference,
            		// then the other element, then the export path string, so afterwards the list
            		// mixes elements with a String and only index 0 is read below. Example:
            		// references "/exp/out" then "42" become [element 42, element /exp/out,
            		// "/exp/out"].
            		if (obj_lstArchiveDataElement.size() > 1)
            		{
    	        		obj_lstArchiveDataElement = reOrderElementsInList(obj_archiveData.getElement());
                		// Index 2 is the path String appended by reOrderElementsInList, not an
                		// ArchiveData.Element.
                		obj_ltapRequestVO.setExportPath((String)obj_lstArchiveDataElement.get(2));
                		m_objLogManager.logDebug("Export path : " + obj_ltapRequestVO.getExportPath());
            		}
            	}
            	
            	// Currently only one ArchiveData.Element is supported
                if (obj_lstArchiveDataElement != null & obj_lstArchiveDataElement.size() > 0)
                {
                    // Only the first element is processed; any further elements, including the
                    // path element after reordering, are ignored.
                    ArchiveData.Element obj_element = (ArchiveData.Element) obj_lstArchiveDataElement.get(0);
                    if (obj_element != null)
                    {
                       	// MANDATORY : 'dataReference' OR 'anyOtherRef'
                    	DataOrTransaction obj_dataOrTransaction = obj_element.getDataReference();
                        // A missing dataReference rejects the request; the anyOtherRef alternative
                        // is not read here.
                        if (obj_dataOrTransaction == null)
                        {
                        	throw new Exception("Request does not contain data or reference");
                        }
                        else
                        {
                        	// Data and reference are stored as alternatives: raw data wins
                        	// whenever RawData is present, and otherwise the reference is used.
                        	String str_archiveReference = null;
                        	String str_requestedDataForArchive = null;
                        	
                        	// MANDATORY : 'data' OR 'reference' in 'dataReference'
                        	// only 'opaque' and 'string' data are supported
                        	RawData obj_rawData = obj_dataOrTransaction.getData();
                            if (obj_rawData != null)
                            {
                            	// Opaque content is stored as the string JAXB produced for it,
                            	// with no decoding here; string content is checked only when
                            	// opaque is absent.
                            	if (obj_rawData.getOpaque() != null)
                            	{
                            		str_requestedDataForArchive = obj_rawData.getOpaque();
                            		obj_ltapRequestVO.setData(str_requestedDataForArchive);
                            	}
                            	else if (obj_rawData.getString() != null)
                            	{
                            		// Only the first content entry of the UTF8String is kept, and
                            		// only if it is a String; otherwise the data stays unset
                            		// without an error.
                            		UTF8String obj_utf8StringData = obj_rawData.getString();
                                    if (obj_utf8StringData != null)
                                    {
                                        List obj_lstData = obj_utf8StringData.getContent();
                                        if (obj_lstData != null &&
                                        	obj_lstData.size() > 0 &&
                                        	obj_lstData.get(0) instanceof String)
                                        {
                                        	// Currently, only one object is being retrieved
                                        	str_requestedDataForArchive = (String) obj_lstData.get(0);
                                        	m_objLogManager.logDebug("Archive data");

                                        	obj_ltapRequestVO.setData(str_requestedDataForArchive);
                                        }
                                    }
                            	}
                            	else
                            	{
                                    // RawData present with neither opaque nor string content is
                                    // rejected.
                                    throw new Exception("Only archive data in 'opaque' or 'string' supported");
                                }
                            }
                            else
                            {
                            	// Reference instead of data
                                if (obj_dataOrTransaction.getReference() != null)
                                {
                                	// A reference points at previously archived data; only its
                                	// first text entry is taken.
                                	IA5String obj_IA5StringReference = obj_dataOrTransaction.getReference();
                                    List obj_lstRef = obj_IA5StringReference.getContent();
                                    
                                    if (obj_lstRef != null &&
                                    	obj_lstRef.size() > 0 &&
                                    	obj_lstRef.get(0) instanceof String)
                                    {
                                    	// Currently, only one object is being retrieved
                                    	str_archiveReference = (String) obj_lstRef.get(0);
                                        m_objLogManager.logDebug("Reference Id : " + str_archiveReference);

                                        obj_ltapRequestVO.setReference(str_archiveReference);
                                    }
                                }
                                else
                                {
                                	// Neither data nor reference means some other form, such as an
                                	// artifact, which is rejected.
                                	throw new Exception("Archive data in [artifact] not supported ");
                                }
                            }
                        }
                        
                        // OPTIONAL : ‘metaData’ (MetaData)
                        MetaData obj_metaData = obj_element.getMetaData();
                        // Raw Hashtable mapping a meta item type (String) to its values
                        // (String[]). It is attached to the VO only when non-empty, so an absent
                        // or entirely unsupported metaData section leaves the VO's meta data
                        // unset.
                        Hashtable obj_htMetaData = new Hashtable();
                        
                        if (obj_metaData != null)
                        {                        	
                        	String strMetaItemType = null;
                        	String [] strMetaItemValues = null;
                        	                            		
                        	List obj_lstMetaItem = obj_metaData.getMetaItem();
                        	int i_countMetaItem = obj_lstMetaItem.size();
                            
                            if (obj_lstMetaItem != null && 
                            	obj_lstMetaItem.size() > 0)
                            {
                            	// Type and values are reset at the top of each pass, so a skipped
                            	// item cannot inherit the previous item's type or values.
                            	for(int i=0; i<i_countMetaItem; i++)
                            	{
                            		strMetaItemType = null;
                            		strMetaItemValues = null;
                             		// List entries that are not MetaItem instances are skipped and
                             		// add nothing.
                             		if(obj_lstMetaItem.get(i) instanceof MetaItem)
                             		{
                             	    	MetaItem obj_metaItem = (MetaItem)obj_lstMetaItem.get(i);
                             	    	
                             	    	// MANDATORY : 'type'
                             	    	MetaItem.Type obj_type = obj_metaItem.getType();
                                        if (obj_type != null)
                                        {
                                            // OPTIONAL : "attribute" OR "object" OR "any"
                                            // Check for 'attribute'
                                        	UTF8String obj_utf8StrMetaItemTypeAttr = obj_type.getAttribute();
                                            // Only 'attribute'-typed items get a type name. Other
                                            // type forms leave the type null, and the item is then
                                            // dropped at the put below.
                                            if (obj_utf8StrMetaItemTypeAttr != null)
                                            {
                                                List obj_lstMetaItemTypeAttr = obj_utf8StrMetaItemTypeAttr.getContent();
                                                if (obj_lstMetaItemTypeAttr != null &&
                                                	obj_lstMetaItemTypeAttr.size() > 0 &&
                                                	obj_lstMetaItemTypeAttr.get(0) instanceof String)
                                                {
                                                	// Only the first content entry of the attribute is
                                                	// used as the hashtable key.
                                                	String str_metaItemTypeValue = (String) obj_lstMetaItemTypeAttr.get(0);
                                                	m_objLogManager.logDebug("Type :  " + str_metaItemTypeValue);
                                                	strMetaItemType = str_metaItemTypeValue;
                                                }
                                            }
                                            else
                                            	m_objLogManager.logDebug("Meta items like 'oid', 'uri' etc. not supported");
                                        }
                                        
                                        // OPTIONAL : "values" (MetaData)
                                        m_objLogManager.logDebug("Getting meta item values");
                                        // Values are read even when no usable type was found; they
                                        // only matter if a type was found.
                                        MetaItem.Values obj_values = obj_metaItem.getValues();
                                        if (obj_values != null)
                                        {                                    
                                        	List obj_lstValues = obj_values.getOidValueOrStringValueOrUriValue();
                                            if (obj_lstValues != null &&
                                            	obj_lstValues.size() > 0)
                                            {
                                            	// Create an array to return the meta item values
                                            	// Values will be String Array
                                            	strMetaItemValues = new String[obj_lstValues.size()];
                                            	
                                            	// The array has one slot per value entry, and slots
                                            	// stay null for entries that are not text. Example:
                                            	// [stringValue "A", oidValue, stringValue "C"] gives
                                            	// {"A", null, "C"}.
                                            	for(int k=0; k<obj_lstValues.size(); k++)
                                            	{ 
                                            		if(obj_lstValues.get(k) instanceof JAXBElement)
                                            		{
                                            			JAXBElement obj_jaxbEleMetaItemValues = (JAXBElement)obj_lstValues.get(k);

                                                        // Process only 'string'                                 
                                                        if(obj_jaxbEleMetaItemValues.getValue() instanceof UTF8String)
                                                        {
                                                        	UTF8String obj_UTF8StringMetaItemValue = (UTF8String)obj_jaxbEleMetaItemValues.getValue();

                                                            // Only the first content entry of each string value
                                                            // is taken.
                                                            if (obj_UTF8StringMetaItemValue.getContent() != null &&
                                                            	obj_UTF8StringMetaItemValue.getContent().size() > 0 &&
                                                            	obj_UTF8StringMetaItemValue.getContent().get(0) instanceof String)
                                                            {
                                                            	// Currently, only one object is being retrieved
                                                            	String str_metaItemValue = (String) obj_UTF8StringMetaItemValue.getContent().get(0);
                                                            	m_objLogManager.logDebug("Type value : " + str_metaItemValue);
                                                            	
                                                            	strMetaItemValues[k] = str_metaItemValue;
                                                            }
                                                        }
                                                        else
                                                        {
                                                            // Non-string value kinds are logged and leave their
                                                            // slot null; they do not reject the request.
                                                            m_objLogManager.logDebug("Meta item like 'oidValue', 'uriValue', 'integerValue', 'opaqueValue', 'composedValue' etc. not supported");
                                                        }
                                            		}
                                            	}
                                            }
                                        }
                             		}
                                        
                                    // An item is kept only when it has both a type and a non-empty
                                    // values list. A repeated type overwrites the earlier values,
                                    // so the last item with that type wins.
                                    if (strMetaItemType != null && strMetaItemValues != null)
                                    {
                                        obj_htMetaData.put(strMetaItemType, strMetaItemValues);
                                    }
                            	}
                            }
                            
                            // Set the meta data in the return object only if meta items were found
                            if (!obj_htMetaData.isEmpty())
                            {
                            	obj_ltapRequestVO.setMetaData(obj_htMetaData);
                            }                                            
                        }
                        
                        // Alternative data processing in which the request
                        // provides the digest of the data.
                        // MANDATORY : 'imprint'
                        MessageDigest obj_messageDigest = obj_element.getMessageImprint();
                        // The message imprint is read independently of data and reference, so a
                        // request may carry both. The algorithm and value are stored as the
                        // strings JAXB produced, without checking.
                        if (obj_messageDigest != null)
                        {
                        	// MANDATORY : 'algorithm' of type OID
                        	String str_digestAlgo = obj_messageDigest.getDigestAlgorithm();
                            m_objLogManager.logDebug("Hash algorithm :  " + str_digestAlgo);
                            obj_ltapRequestVO.setDigestAlgorithm(str_digestAlgo);

                            // MANDATORY : 'value' of type 'OctetString'
                            String str_digestValue = obj_messageDigest.getDigestValue();
                            m_objLogManager.logDebug("Hash value : " + str_digestValue);
                            
                            obj_ltapRequestVO.setDigestValue(str_digestValue);
                        }
                        
                        // OPTIONAL : “storageID” (EntityIdentifier)
                        // 	rfc822name |  dNSName | directoryName | ..
                        // Currently not processed any further
                    }
                }
            }
        }
		// Null when the request had no simple Request element.
		return obj_ltapRequestVO;
	}


	//*******************************************************************************************************
	// ARCHIVE
	//*******************************************************************************************************
	
	/**
	 * This function is used to perform archive, export
	 * and other basic functionalities by forwarding request
	 * details to LTAP Engine 
	 * 
	 * @param a_objLtapRequestVO
	 * @param a_objLtapAccessControlResponseVO
	 * @return
	 */
	public ASC_LtapResponseVO archive(
			ASC_LtapRequestVO a_objLtapRequestVO,
			ASC_LtapAccessControlResponseVO a_objLtapAccessControlResponseVO)
	{
		// Existing profile
		// 	- priority to access control profile
		//	- except if empty or 'default'

		if ((a_objLtapRequestVO.getProfile() == null) ||
			(a_objLtapRequestVO.getProfile().equals("")) ||
			(a_objLtapRequestVO.getProfile().equalsIgnoreCase("default")))
		{
			// The request VO passed in is changed in place. A null access-control profile leaves
			// the request profile as it was, even when that is empty or "default".
			if (a_objLtapAccessControlResponseVO.getLtanProfile() != null)
			{
				a_objLtapRequestVO.setProfile(a_objLtapAccessControlResponseVO.getLtanProfile());
			}
		}
		
		// The engine facade carries out the operation, and its response VO is returned as is.
		// Nothing is caught here, so any runtime exception from the engine reaches the caller.
		ASC_LtapEngineFacade obj_ltapEngine = new ASC_LtapEngineFacade(a_objLtapRequestVO);
		obj_ltapEngine.process();

		return obj_ltapEngine.getResponse();
	}
	
	
	
	//**********************************************************************************************
	// GENERATE RESPONSE
	//**********************************************************************************************
	
	@SuppressWarnings("unchecked")
	public Document generateResponse(ASC_LtapResponseVO obj_ltapResponseVO, JAXBContext a_objJaxbContext)
	{
		// Rebuilds an LTAP response from the engine's VO in three steps: request information
		// echoed from the VO, a data section only when the status equals STATUS_GRANTED, and then
		// a status notice. The tree is marshalled by validateResponse, falling back to a "Server"
		// SOAP fault if that throws. Empty strings count as absent throughout, so those fields are
		// omitted.
		LTAPResponse obj_ltapResponse = new LTAPResponse();
		Response obj_response = new Response();
		
		OperationResponse obj_operationResponse = new OperationResponse();		
		RequestInformation obj_requestInformation = new RequestInformation();
		
		Version obj_version = new Version();
		
		// Version, profile, identifiers, nonce and request time are each written only when
		// non-null and non-empty.
		if ((obj_ltapResponseVO.getVersion() != null) && 
			(!obj_ltapResponseVO.getVersion().equals("")))
		{
			obj_version.setV0(obj_ltapResponseVO.getVersion());
			obj_requestInformation.setVersion(obj_version);
		}
					
		PolicyInformation obj_policyInformation = new PolicyInformation();
		
		if ((obj_ltapResponseVO.getProfile() != null) && 
			(!obj_ltapResponseVO.getProfile().equals("")))
		{
			// The profile echoed here is the one the engine reports, which after archive may be
			// the access-control profile rather than the one the client sent.
			obj_policyInformation.setPolicyIdentifier(obj_ltapResponseVO.getProfile());
			obj_requestInformation.setServicePolicyInfo(obj_policyInformation);
		}
		
		ServiceType obj_serviceType = new ServiceType();
		ServiceType.Core obj_core = new ServiceType.Core();
		
		// The VO's service type is matched case-insensitively, but the element is filled with the
		// constant, so "ARCHIVE" in the VO is written as SERVICE_TYPE_ARCHIVE. An unmatched
		// non-empty type still attaches an empty Core element.
		if ((obj_ltapResponseVO.getServiceType() != null) && 
			(!obj_ltapResponseVO.getServiceType().equals("")))
		{
			if (obj_ltapResponseVO.getServiceType().equalsIgnoreCase(ASC_LtapConstants.SERVICE_TYPE_ARCHIVE))
			{
				obj_core.setArchive(ASC_LtapConstants.SERVICE_TYPE_ARCHIVE);
			}
			else if (obj_ltapResponseVO.getServiceType().equalsIgnoreCase(ASC_LtapConstants.SERVICE_TYPE_EXPORT))
			{
				obj_core.setExport(ASC_LtapConstants.SERVICE_TYPE_EXPORT);
			}
			else if (obj_ltapResponseVO.getServiceType().equalsIgnoreCase(ASC_LtapConstants.SERVICE_TYPE_DELETE))
			{
				obj_core.setDelete(ASC_LtapConstants.SERVICE_TYPE_DELETE);
			}
			else if (obj_ltapResponseVO.getServiceType().equalsIgnoreCase(ASC_LtapConstants.SERVICE_TYPE_LISTIDS))
			{
				obj_core.setListids(ASC_LtapConstants.SERVICE_TYPE_LISTIDS);
			}
			else if (obj_ltapResponseVO.getServiceType().equalsIgnoreCase(ASC_LtapConstants.SERVICE_TYPE_VERIFY))
			{
				obj_core.setVerify(ASC_LtapConstants.SERVICE_TYPE_VERIFY);
			}
			else if (obj_ltapResponseVO.getServiceType().equalsIgnoreCase(ASC_LtapConstants.SERVICE_TYPE_STATUS))
			{
				obj_core.setStatus(ASC_LtapConstants.SERVICE_TYPE_STATUS);
			}
			
			obj_serviceType.setCore(obj_core);
			obj_requestInformation.setServiceType(obj_serviceType);
		}
		
		if ((obj_ltapResponseVO.getOriginatorID() != null) && 
			(!obj_ltapResponseVO.getOriginatorID().equals("")))
		{
			EntityIdentifier obj_EntityIdentifierOriginatorID = new EntityIdentifier();
			IA5String obj_ia5StringRequisterID = new IA5String();
			
			obj_ia5StringRequisterID.getContent().add(obj_ltapResponseVO.getOriginatorID());
			// Both the originator and the service ID are written as the uniformResourceIdentifier
			// choice, whatever identifier form the request used.
			JAXBElement<IA5String> obj_jaxbEleOriginator = new ObjectFactory().createEntityIdentifierUniformResourceIdentifier(obj_ia5StringRequisterID);
			obj_EntityIdentifierOriginatorID.getRfc822NameOrDNSNameOrDirectoryName().add(obj_jaxbEleOriginator);
			
			obj_requestInformation.setRequestorID(obj_EntityIdentifierOriginatorID);
		}

		if ((obj_ltapResponseVO.getServiceID() != null) &&
			(!obj_ltapResponseVO.getServiceID().equals("")))
		{
			EntityIdentifier obj_entityIdentifierServiceID = new EntityIdentifier();
			IA5String obj_ia5StringServiceID = new IA5String();
			
			obj_ia5StringServiceID.getContent().add(obj_ltapResponseVO.getServiceID());
			JAXBElement<IA5String> obj_jaxbEleServiceID = new ObjectFactory().createEntityIdentifierUniformResourceIdentifier(obj_ia5StringServiceID);
			obj_entityIdentifierServiceID.getRfc822NameOrDNSNameOrDirectoryName().add(obj_jaxbEleServiceID);
			
			obj_requestInformation.setServiceID(obj_entityIdentifierServiceID);
		}

		// Zero counts as "no serial", so a request serial of 0 is not echoed. Going through the
		// decimal string gives the same value as the long itself.
		if (obj_ltapResponseVO.getSerialNumber() != 0)
		{
			obj_requestInformation.setSerial(new BigInteger(obj_ltapResponseVO.getSerialNumber()+""));
		}
			
		// set nonce in reponse returned by client in request.
		if ((obj_ltapResponseVO.getNonce() != null) && 
			(!obj_ltapResponseVO.getNonce().equals("")))
		{
			// Echoing the nonce lets the client match this response to its request.
			obj_requestInformation.setNonce(obj_ltapResponseVO.getNonce());
		}
									
		// set request time in reponse returned by client in request.
		if ((obj_ltapResponseVO.getRequestTime() != null) && 
			(!obj_ltapResponseVO.getRequestTime().equals("")))
		{
			obj_requestInformation.setRequestTime(obj_ltapResponseVO.getRequestTime());
		}
			
		
		// STEP : Set INFO
		obj_operationResponse.setInformation(obj_requestInformation);

		// Created up front because the listids branch may attach error information to it before
		// the status is set further down.
		StatusNotice obj_statusNotice = new StatusNotice();
		// STEP : Set DATA
		if((obj_ltapResponseVO.getStatus() != null) &&
		   (obj_ltapResponseVO.getStatus().equals(ASC_LtapConstants.STATUS_GRANTED)))
		{
			// The granted status is compared case-sensitively with equals, unlike the service type
			// checks.
			ArchiveData obj_archiveData = new ArchiveData();
			// For listids there is one element per reference id, each carrying the reference and
			// any meta data matched to that id.
			if(obj_ltapResponseVO.getServiceType().equalsIgnoreCase(ASC_LtapConstants.SERVICE_TYPE_LISTIDS))
			{
				m_objLogManager.logInfo("Generating response for LISTIDS operation");
				
				if((obj_ltapResponseVO.getReferences() != null &&
				   obj_ltapResponseVO.getReferences().size() > 0))
				 {
					
					 for (String archiveid:obj_ltapResponseVO.getReferences())
					 {
						 ArchiveData.Element obj_Element = new ObjectFactory().createArchiveDataElement();
						 DataOrTransaction obj_dataOrTransaction = new DataOrTransaction();
						 
						 IA5String obj_ia5StringReference = new IA5String();
						 obj_ia5StringReference.getContent().add(archiveid);
						 obj_dataOrTransaction.setReference(obj_ia5StringReference);
						 
						 obj_Element.setDataReference(obj_dataOrTransaction);
						 // The VO's meta data is overwritten for each id with the entries matched
						 // to it, so after the loop the VO holds only the last id's meta data.
						 // setMetaDataInResponse reads it straight back.
						 obj_ltapResponseVO.setMetaData(setMatchingMetaDataFromDB(obj_ltapResponseVO, archiveid));
						 
						 //Let's add meta as well against each archiveid
						 if (obj_ltapResponseVO.getMetaData() != null &&
							 obj_ltapResponseVO.getMetaData().size() > 0 )
						 {
							 // Elements for ids with no matching rows get no metaData child.
							 obj_Element.setMetaData(setMetaDataInResponse(obj_ltapResponseVO));
						 }
						 
						 obj_archiveData.getElement().add(obj_Element);
					 }
					// The data section is set only when at least one reference exists.
					obj_operationResponse.setData(obj_archiveData);
					m_objLogManager.logDebug("Response generated for LISTIDS operation");
				 }
				 else
				 {
					// With no references the status stays granted, but the notice gets this error
					// text and the response has no data section.
					StatusNotice.ErrorInformation obj_errorInformation = new StatusNotice.ErrorInformation();
					obj_errorInformation.getContent().add("References not available against provided meta data");
					obj_statusNotice.setErrorInformation(obj_errorInformation);
					
					m_objLogManager.logDebug("Keep meta data or data element empty in case no references available");
				 }
			}
			else
			{									
				// For other services there is a single element holding either the data, written as
				// a UTF8 string, or the reference. Data takes precedence, and when both are empty
				// the dataReference is left empty.
				ArchiveData.Element obj_Element = new ObjectFactory().createArchiveDataElement();
				DataOrTransaction obj_dataOrTransaction = new DataOrTransaction();
				if ((obj_ltapResponseVO.getData() != null) && 
					(!obj_ltapResponseVO.getData().equals("")))
				{
					// Data is written as a string here even if the request sent it as opaque.
					RawData obj_rawData = new RawData();
					UTF8String obj_utf8 = new UTF8String();
	
					obj_utf8.getContent().add(obj_ltapResponseVO.getData());
					obj_rawData.setString(obj_utf8);
					obj_dataOrTransaction.setData(obj_rawData);
				}	
				else if ((obj_ltapResponseVO.getReference() != null) && 
						 (!obj_ltapResponseVO.getReference().equals("")))
				{
					IA5String obj_ia5StringReference = new IA5String();
					obj_ia5StringReference.getContent().add(obj_ltapResponseVO.getReference());
					obj_dataOrTransaction.setReference(obj_ia5StringReference);
				}
																
				obj_Element.setDataReference(obj_dataOrTransaction);
	
				MetaData obj_mataData = new MetaData();
				// Same conversion as setMetaDataInResponse: one MetaItem per key with an attribute
				// type and one stringValue per array slot. Hashtable key order is not defined, so
				// item order in the response may differ from the request.
				if (obj_ltapResponseVO.getMetaData() != null &&
					obj_ltapResponseVO.getMetaData().size() > 0)
				{
					// Get hashtable for the all meta items
					Hashtable obj_htMetaData = obj_ltapResponseVO.getMetaData();
					
					// Get enumeration of keys i.e. meta-item types
					Enumeration obj_enumMetaItemKey = obj_htMetaData.keys();

					// Go put each item in the list one by one !!
					while(obj_enumMetaItemKey.hasMoreElements())
					{
						// A fresh UTF8String per key, because each MetaItem needs its own type
						// content list.
						UTF8String obj_utf8StringMetaItemType = new UTF8String();
						
						// Get the key i.e. item type
						String str_type = (String)obj_enumMetaItemKey.nextElement();
						// Add a new object for meta item type
						obj_utf8StringMetaItemType.getContent().add(str_type); 

						MetaItem.Type obj_type = new MetaItem.Type();
						obj_type.setAttribute(obj_utf8StringMetaItemType);
					        
						// Get the values from previous hash table
						// Currently only supported 'Values' of type string
						int i = 0;
						String[] str_arrMetaItemValues = (String[])obj_htMetaData.get(str_type);
						MetaItem.Values obj_values = new MetaItem.Values();
				    
						// Every slot, including null slots left by getRequestAttributes, becomes
						// its own stringValue entry.
						for (String strTempMetaItemVal : str_arrMetaItemValues)
						{
							UTF8String obj_utf8StrMetaItemValues = new UTF8String();
				    	
				    		// Add a new object for meta item value
							obj_utf8StrMetaItemValues.getContent().add(strTempMetaItemVal); 
				    		JAXBElement<UTF8String> obj_utf8Stringvalues = new ObjectFactory().createMetaItemValuesStringValue(obj_utf8StrMetaItemValues);
				    		obj_values.getOidValueOrStringValueOrUriValue().add(obj_utf8Stringvalues);
						}
					

					    // Create a new object for meta item
					    MetaItem obj_metaItem = new MetaItem();
					    obj_metaItem.setType(obj_type);
					    obj_metaItem.setValues(obj_values);
			    
					    // Add item to list
					    obj_mataData.getMetaItem().add(obj_metaItem);
					}
				    
				}

				//===========================================================================
				// Retrieve and add evidence record as last meta item
				//===========================================================================
				if (obj_ltapResponseVO.getEvidence() != null &&
						obj_ltapResponseVO.getEvidence().length() > 0)
				{
					// The evidence record is added after the hashtable items, so it is always the
					// last meta item.
					obj_mataData.getMetaItem().add(setEvidenceRecordAsLastMetaItem(obj_ltapResponseVO.getEvidence()));
				}

				// MetaData is attached only when it holds at least one item, so no empty metaData
				// element is emitted.
				if (obj_mataData.getMetaItem().size() > 0)
				{
					obj_Element.setMetaData(obj_mataData);
				}
	
				obj_archiveData.getElement().add(obj_Element);
				obj_operationResponse.setData(obj_archiveData);
			}
		}
		
		// STEP : Set STATUS
		if((obj_ltapResponseVO.getStatus() != null) && 
		   (!obj_ltapResponseVO.getStatus().equals("")))
		{
			// A status other than granted or rejection gives a notice with no status information,
			// though the transaction identifier is still added.
			if (obj_ltapResponseVO.getStatus().equals(ASC_LtapConstants.STATUS_GRANTED))
			{
				StatusInformation obj_statusInformation = new StatusInformation();
				obj_statusInformation.setGranted(ASC_LtapConstants.STATUS_GRANTED);
				
				obj_statusNotice.setStatus(obj_statusInformation);
			}
			else if (obj_ltapResponseVO.getStatus().equals(ASC_LtapConstants.STATUS_REJECTION))
			{
				// The rejection field is filled with the constant; the explanation comes from the
				// VO's error information just below.
				StatusInformation obj_statusInformation = new StatusInformation();
				obj_statusInformation.setRejection(ASC_LtapConstants.STATUS_REJECTION);
				obj_statusNotice.setStatus(obj_statusInformation);
				
				StatusNotice.ErrorInformation obj_errorInformation = new StatusNotice.ErrorInformation();
				obj_errorInformation.getContent().add(obj_ltapResponseVO.getErrorInformation());
				obj_statusNotice.setErrorInformation(obj_errorInformation);
			}
			
			// The client's transaction identifier is echoed inside the status notice, not in the
			// request information.
			if ((obj_ltapResponseVO.getTransactionIdentifier() != null) && 
				(!obj_ltapResponseVO.getTransactionIdentifier().equals("")))
			{
				IA5String obj_ia5StringTransactionIdentifier = new IA5String();
				
				obj_ia5StringTransactionIdentifier.getContent().add(obj_ltapResponseVO.getTransactionIdentifier());
				obj_statusNotice.setTransactionIdentifier(obj_ia5StringTransactionIdentifier);
			}
			
			// Without a status the notice, including any error information on it, is not attached
			// at all.
			obj_operationResponse.setStatus(obj_statusNotice);
		}
		
		obj_response.setOperationResponse(obj_operationResponse);
		obj_ltapResponse.setResponse(obj_response);
		
		try
		{
			return validateResponse(obj_ltapResponse, a_objJaxbContext);
		}
		catch(Exception ex)
		{
			m_objLogManager.logException("Failed to construct LTANS XML response", ex);
			
			return generateSoapFault("Server", "Failed to construct LTANS XML response");
		}
	}
	
	/**
	 * This function removes nested <data> elements found inside the <data>
	 * children of the request element and returns the request wrapped
	 * in a SOAP envelope.
	 *  
	 * @param a_objRequestElement
	 * @return
	 * @throws Exception
	 */
	public byte[] getSoapRequestWithoutDocument(Element a_objRequestElement)throws Exception
	{
		// Check if there are more than 1 <data> elements, if so remove extra
		NodeList obj_list = a_objRequestElement.getChildNodes();
		// Walks the direct element children of the request element. For each child whose local
		// name is "data", it removes that child's own child elements that are also named "data",
		// and then serialises the request inside a new SOAP envelope. The request element is
		// changed in place. Nodes built without namespace awareness have a null local name and are
		// skipped.
		for(int i=0; i<obj_list.getLength(); i++)
		{
			Node obj_node = obj_list.item(i);
			if(obj_node instanceof Element)
			{
				Element obj_elem = (Element)obj_node;
				if(obj_elem.getLocalName() != null)
				{
					if(obj_elem.getLocalName().equals("data"))
					{
						//There could be 2 data's so remove 1 data.
						NodeList obj_dataList = obj_elem.getChildNodes();
						for(int j=0; j<obj_dataList.getLength(); j++)
						{
							Node obj_dataNode = obj_dataList.item(j);
							if(obj_dataNode instanceof Element)
							{
								Element obj_dataElem = (Element)obj_dataNode;
								if(obj_dataElem.getLocalName() != null)
								{
									if(obj_dataElem.getLocalName().equals("data"))
									{
										obj_elem.removeChild(obj_dataElem);
									}										
								}
							}
						}
					}
				}
			}
		}
		
		// The changed element becomes the SOAP body, and the envelope is written to memory; those
		// bytes are returned.
		ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
		ASC_SOAPEnvelope obj_soapEnvelop = new ASC_SOAPEnvelope();
		obj_soapEnvelop.setBody(new ASC_SOAPBody(a_objRequestElement));
		obj_soapEnvelop.publish(obj_baos);
		
		return obj_baos.toByteArray();
	}
	
	
	/**
	 * Blanks the data instead of removing it. In the first dataReference in document order, if its
	 * first element child is named "data" (case-insensitively), the text content of that child's
	 * first element child is set to "", which replaces all of that child's contents. The request
	 * is then wrapped in a SOAP envelope and serialised. The element is changed in place.
	 */
	public byte[] getSoapRequestWithoutData(Element a_objRequestElement) throws Exception
	{
		NodeList obj_list = a_objRequestElement.getElementsByTagName("dataReference");
		// A request with no dataReference is serialised unchanged.
		if(obj_list != null && obj_list.getLength() != 0)
		{
			Node obj_dataNode = getFirstElementChild(obj_list.item(0));
			if(obj_dataNode != null && "data".equalsIgnoreCase(obj_dataNode.getNodeName()))
			{
				m_objLogManager.logDebug("Removing data content");
				// getFirstElementChild finds the first element inside data, for example the string
				// or opaque child that holds the payload.
				getFirstElementChild(obj_dataNode).setTextContent("");
			}
		}
		
		// Serialisation is the same as in getSoapRequestWithoutDocument.
		ByteArrayOutputStream obj_baos = new ByteArrayOutputStream();
		ASC_SOAPEnvelope obj_soapEnvelop = new ASC_SOAPEnvelope();
		obj_soapEnvelop.setBody(new ASC_SOAPBody(a_objRequestElement));
		obj_soapEnvelop.publish(obj_baos);
		
		return obj_baos.toByteArray();
	}
	
	/**
	 * Returns the first child that is an element, skipping text, comment and other nodes such as
	 * whitespace between tags; returns null when there is none.
	 */
	private Node getFirstElementChild(Node a_objNode)
	{
		Node obj_child = a_objNode.getFirstChild();
		while (obj_child != null && obj_child.getNodeType() != Node.ELEMENT_NODE)
		{
			obj_child = obj_child.getNextSibling();
		}
		return obj_child;
	}
	
	/**
	 * Converts the VO's meta data hashtable into a MetaData element, with one MetaItem per key
	 * that uses the key as the attribute type and each array entry as a stringValue. The hashtable
	 * must not be null; generateResponse checks this before calling. Item order follows the
	 * Hashtable's key enumeration, which is not sorted.
	 */
	public MetaData setMetaDataInResponse(ASC_LtapResponseVO obj_ltapResponseVO)
	{
		m_objLogManager.logDebug("Generating meta data element");
		MetaData obj_mataData = new MetaData();
		
		// Get hashtable for the all meta items
		Hashtable obj_htMetaData = obj_ltapResponseVO.getMetaData();
		
		// Get enumeration of keys i.e. meta-item types
		Enumeration obj_enumMetaItemKey = obj_htMetaData.keys();

		// Go put each item in the list one by one !!
		while(obj_enumMetaItemKey.hasMoreElements())
		{
			UTF8String obj_utf8StringMetaItemType = new UTF8String();
			
			// Get the key i.e. item type
			String str_type = (String)obj_enumMetaItemKey.nextElement();
			// Add a new object for meta item type
			obj_utf8StringMetaItemType.getContent().add(str_type); 

			MetaItem.Type obj_type = new MetaItem.Type();
			obj_type.setAttribute(obj_utf8StringMetaItemType);
		        
			// Get the values from previous hash table
			// Currently only supported 'Values' of type string
			int i = 0;
			String[] str_arrMetaItemValues = (String[])obj_htMetaData.get(str_type);
			MetaItem.Values obj_values = new MetaItem.Values();
	    
			// Each value gets its own UTF8String, wrapped as the stringValue choice through the
			// ObjectFactory.
			for (String strTempMetaItemVal : str_arrMetaItemValues)
			{
				UTF8String obj_utf8StrMetaItemValues = new UTF8String();
	    	
	    		// Add a new object for meta item value
				obj_utf8StrMetaItemValues.getContent().add(strTempMetaItemVal); 
	    		JAXBElement<UTF8String> obj_utf8Stringvalues = new ObjectFactory().createMetaItemValuesStringValue(obj_utf8StrMetaItemValues);
	    		obj_values.getOidValueOrStringValueOrUriValue().add(obj_utf8Stringvalues);
			}
	    		
		    // Create a new object for meta item
		    MetaItem obj_metaItem = new MetaItem();
		    obj_metaItem.setType(obj_type);
		    obj_metaItem.setValues(obj_values);
    
		    // Add item to list
		    obj_mataData.getMetaItem().add(obj_metaItem);
		}
		return obj_mataData;
	}
	
	//Retrieve meta data from hashtable against each reference in listids
	public Hashtable<String, String[]> setMatchingMetaDataFromDB(ASC_LtapResponseVO obj_ltapResponseVO, String archiveid)
	{
		// Builds the meta data for one listids id. Each entry of getReferenceAndMetaData is an
		// Object array read as [0] archive id, [1] meta type and [2] value. Rows whose id matches
		// case-insensitively each put a one-value array under their type, and a repeated type
		// keeps the last row's value. Example: rows {"A1","author","x"}, {"a1","title","y"},
		// {"B2","author","z"} for "A1" give {author:["x"], title:["y"]}.
		Hashtable<String, String[]> obj_tmphtMetaData = new Hashtable<String, String[]>();
		List obj_lst = obj_ltapResponseVO.getReferenceAndMetaData();
		
		m_objLogManager.logDebug("Setting meta data for each element");
		
		for(int i=0 ; i<obj_lst.size(); i++)
		{
			Object[] element = (Object[]) obj_lst.get(i);
			if (archiveid.equalsIgnoreCase((String)element[0]) )
			{
				String[] strTemp= new String[1];
				strTemp[0]=(String) element[2];
				// Each row adds exactly one value, so a type can never hold more than one value
				// here.
				obj_tmphtMetaData.put((String)element[1], strTemp);
			}
		 }

		return obj_tmphtMetaData;
	}
	
	
	/**
	 * Wraps an evidence record string in a MetaData with a single item of type "EvidenceRecord",
	 * whose single stringValue is the record.
	 */
	public MetaData setEvidenceRecordAsMetaData(String a_strErsData)
	{
		MetaData obj_metaData    = new MetaData();

		UTF8String obj_utf8StringMetaItemType = new UTF8String();
		obj_utf8StringMetaItemType.getContent().add("EvidenceRecord"); 

		MetaItem.Type obj_type = new MetaItem.Type();
		obj_type.setAttribute(obj_utf8StringMetaItemType);
	        
				MetaItem.Values obj_values = new MetaItem.Values();
			    UTF8String obj_utf8StrMetaItemValues = new UTF8String();
			    obj_utf8StrMetaItemValues.getContent().add(a_strErsData); 
			    JAXBElement<UTF8String> obj_utf8Stringvalues = new ObjectFactory().createMetaItemValuesStringValue(obj_utf8StrMetaItemValues);
			    obj_values.getOidValueOrStringValueOrUriValue().add(obj_utf8Stringvalues);

			    MetaItem obj_metaItem = new MetaItem();
			    obj_metaItem.setType(obj_type);
			    obj_metaItem.setValues(obj_values);
	    
			    // Add item to list
			    obj_metaData.getMetaItem().add(obj_metaItem);

		// attach the record into the resulting object
		return obj_metaData;
	}


	/**
	 * Builds the same "EvidenceRecord" item as setEvidenceRecordAsMetaData but returns the
	 * MetaItem on its own, so generateResponse can append it to a MetaData that already holds
	 * other items.
	 */
	public MetaItem setEvidenceRecordAsLastMetaItem(String a_strErsData)
	{
		UTF8String obj_utf8StringMetaItemType = new UTF8String();
		obj_utf8StringMetaItemType.getContent().add("EvidenceRecord"); 

		MetaItem.Type obj_type = new MetaItem.Type();
		obj_type.setAttribute(obj_utf8StringMetaItemType);
	        
		MetaItem.Values obj_values = new MetaItem.Values();
		UTF8String obj_utf8StrMetaItemValues = new UTF8String();
		obj_utf8StrMetaItemValues.getContent().add(a_strErsData); 
		JAXBElement<UTF8String> obj_utf8Stringvalues = new ObjectFactory().createMetaItemValuesStringValue(obj_utf8StrMetaItemValues);
		obj_values.getOidValueOrStringValueOrUriValue().add(obj_utf8Stringvalues);

		MetaItem obj_metaItem = new MetaItem();
		obj_metaItem.setType(obj_type);
		obj_metaItem.setValues(obj_values);

		// Return meta item containing evidence record
		return obj_metaItem;
	}
	
	/**
	 * This function is used to swap elements in export request.
	 * Both elements are expected to carry a <reference>; one holds
	 * the numeric reference and the other holds the export path.
	 * 
	 * List must contain exactly 2 <Element>, otherwise an empty
	 * list is returned.
	 * 
	 * returns a list containing the element with the numeric reference,
	 * the other element, and the export path string.
	 * 
	 * @param a_objlstArchiveDataElement
	 * @return
	 */
	public List reOrderElementsInList(List a_objlstArchiveDataElement)
	{
		// Returns an empty list unless exactly two elements are given. For two, it reads each
		// element's first reference text, keeps the original order when the first is numeric per
		// isRefNumber and swaps otherwise, then appends the non-numeric element's reference as the
		// export path. Example: "42","/exp/out" gives [e0, e1, "/exp/out"]; "/exp/out","42" gives
		// [e1, e0, "/exp/out"]. If neither reference is numeric the pair is still swapped.
		List lstTempElements = new ArrayList();
		
		try
		{
			if (a_objlstArchiveDataElement != null && a_objlstArchiveDataElement.size() == 2)
			{
				// A slot stays null for an element without a textual reference, and a null first
				// slot counts as non-numeric.
				String[] strReference = new String[2];
		        for (int i=0; i<a_objlstArchiveDataElement.size(); i++)
		        {
			        ArchiveData.Element obj_element = (ArchiveData.Element) a_objlstArchiveDataElement.get(i);
			        if (obj_element != null)
			        {
			           	// MANDATORY : 'dataReference' OR 'anyOtherRef'
		                DataOrTransaction obj_dataOrTransaction = obj_element.getDataReference();
		                if (obj_dataOrTransaction != null && obj_dataOrTransaction.getReference() != null)
		                {
		                    IA5String obj_IA5StringReference = obj_dataOrTransaction.getReference();
		                        List obj_lstRef = obj_IA5StringReference.getContent();
		                        
		                        if (obj_lstRef != null &&
		                            obj_lstRef.size() > 0 &&
		                            obj_lstRef.get(0) instanceof String)
		                        {
		                        	// Index i matches the element's position, so strReference[0]
		                        	// and strReference[1] line up with the two list entries.
		                        	strReference[i] = (String) obj_lstRef.get(0);
		                            m_objLogManager.logDebug("Reference at index : " + i + " " + strReference[i]);                            
		                        }
		                    }
		                }
			    }
		        
				// Keep the order if the first element holds the numeric reference, otherwise swap
				if (isRefNumber(strReference[0]))
				{
					// The third entry is the other element's reference, taken to be the export
					// path.
					lstTempElements.add(a_objlstArchiveDataElement.get(0));
					lstTempElements.add(a_objlstArchiveDataElement.get(1));
					lstTempElements.add(strReference[1]);
				}
				else
				{
					lstTempElements.add(a_objlstArchiveDataElement.get(1));
					lstTempElements.add(a_objlstArchiveDataElement.get(0));
					lstTempElements.add(strReference[0]);
				}
		    }
		}
		catch (Exception ex)
		{
			// Exceptions, such as a list entry that is not an ArchiveData.Element, are logged and
			// the list built so far is returned.
			m_objLogManager.logException("Failed while swapping elements ", ex);
		}

        return lstTempElements;
	}
	
	/**
	 * This function is used to check if
	 * reference number is a number or path string
	 * 
	 * @param a_strVal
	 * @return
	 */
	public boolean isRefNumber(String a_strVal)
	{
		// True only when the string parses as a signed decimal long, for example "42" or "-7".
		// "/exp/out", "4.2", "", null and numbers beyond the long range all return false.
		boolean bResult = false;
		
		if (a_strVal != null)
		{
			try
			{
				Long.parseLong(a_strVal);
				m_objLogManager.logDebug("Reference : " + a_strVal);
				
				bResult = true;
			}
			catch (Exception ex)
			{
				// A non-numeric value is logged as an export path, matching how
				// reOrderElementsInList uses the result.
				m_objLogManager.logDebug("Export path : " + a_strVal);
				bResult = false;
				return false;
			}			
		}
		
		return bResult;
	}

}
