/*
 * Handles one SOAP hashing request in stages. verifyRequest checks the envelope signature, or
 * rejects unsigned requests when the REQUEST_SIGNATURE setting is TRUE, and unmarshals the body
 * into a HashRequestType. authenticateRequest sends the originator, profile, signer certificate
 * and SSL client certificate to the access control manager. hash builds an engine request from the
 * request and the access-control result and runs ASC_HashingEngine, and generateResponse marshals
 * that result into a DOM document. The signer certificate found by verifyRequest is kept in
 * m_signerCert, so verifyRequest must run before authenticateRequest on the same instance for the
 * signature certificate to reach access control.
 */
package com.dalvovia.adss.service.signing.hashing.xml.bo;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.protocol.signing.xml.HashRequestType;
import com.dalvovia.adss.protocol.signing.xml.HashResponseType;
import com.dalvovia.adss.protocol.signing.xml.ObjectFactory;
import com.dalvovia.adss.protocol.signing.xml.ProfileAttributeType;
import com.dalvovia.adss.protocol.signing.xml.ResponseStatusEnum;
import com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.signing.hashing.ac.facade.ASC_HashingAccessControlManager;
import com.dalvovia.adss.service.signing.hashing.ac.vo.ASC_HashingAccessControlRequestVO;
import com.dalvovia.adss.service.signing.hashing.ac.vo.ASC_HashingAccessControlResponseVO;
import com.dalvovia.adss.service.signing.hashing.engine.ASC_HashingEngine;
import com.dalvovia.adss.service.signing.hashing.engine.vo.ASC_HashingRequestVO;
import com.dalvovia.adss.service.signing.hashing.engine.vo.ASC_HashingResponseVO;
import com.dalvovia.adss.service.signing.vo.ASC_SigningProfileAttributeVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.soap.ASC_SOAPFault;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An instance carries per-request state in m_signerCert, so one instance should serve one request;
 * sharing an instance between concurrent requests would mix their signer certificates.
 */
public class ASC_HashingBO {

    /**
     * Set only when verifyRequest verifies a signed envelope; it stays null for unsigned requests,
     * and authenticateRequest then sends a null signing certificate.
     */
    private X509Certificate m_signerCert = null;

    ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

    /**
     * Returns a HashRequestType on success or a SOAP fault Document on failure, so the caller must
     * test the result's type. Codes: 41022 when an unsigned request arrives while signatures are
     * required, 41024 when signature checking fails, 41023 when the body does not bind. Each code
     * is also written to the transaction log.
     */
    public Object verifyRequest(ASC_SOAPEnvelope a_objSoapEnveop, JAXBContext a_objJaxbContext, SigningTransactionLog a_objSigningTransactionLog)
    {
    	Element obj_elementRequestWithoutSig = null;
    	
    	if (!a_objSoapEnveop.isEnvelopedSigned())
		{
			m_objLogger.logInfo("Unsigned request received from client application");

			// check if signed request is mandatory from configuration
			if(ASC_BootStrap.getSigningServiceSetting("REQUEST_SIGNATURE").equalsIgnoreCase("TRUE"))
			{
				// Reached only when REQUEST_SIGNATURE equals TRUE in any letter case; any other
				// value lets unsigned requests continue.
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41022"));
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41022"));
				return generateSoapFault("Server",  ASC_ErrorMessage.getFormattedMessage("41022"));
			}
			else
			{
				// Without a signature, the root element of the enveloped document is taken as the
				// request as it stands.
				obj_elementRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
			}
			
		}
		else
		{
			m_objLogger.logInfo("Signed request received from client application");

			try
			{
				// Any exception from verification or chain handling, including an empty chain that
				// makes the index below fail, is caught and reported as 41024.
				java.security.cert.X509Certificate[] obj_certChain = a_objSoapEnveop.verifyEnvelopedDocument();
				
				// The chain is converted to IAIK certificates and arranged, and its first element
				// is kept as the signer certificate for later access checks.
				m_signerCert = Util.arrangeCertificateChain(Util.convertCertificateChain(obj_certChain), false)[0];

				m_objLogger.logInfo("Signed request verified");
			}
			catch(Exception ex)
			{
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41024"));
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41024"));
				return generateSoapFault("Server",  ASC_ErrorMessage.getFormattedMessage("41024"));
			}

			// Both paths hand the same kind of element to ValidateRequest, the enveloped
			// document's root, once the signature has passed.
			obj_elementRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
		}
    	
        HashRequestType obj_hashRequestType = null;
        try 
        {
			// A binding error, or a root element that does not hold a HashRequestType and so fails
			// the cast, ends here as 41023.
			obj_hashRequestType = ValidateRequest( obj_elementRequestWithoutSig,  a_objJaxbContext );
		}
        catch(Exception ex) 
        {
			m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("41023"), ex);
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41023"));
			return generateSoapFault("Server",  ASC_ErrorMessage.getFormattedMessage("41023"));
		}

        return obj_hashRequestType;
    }

    /**
     * Creates a new Unmarshaller on each call, because unmarshallers are not thread-safe while the
     * shared JAXBContext is. No schema is set on it, so this only checks that the element binds to
     * a JAXBElement holding a HashRequestType.
     */
    private synchronized HashRequestType ValidateRequest(Element a_objElementRequestWithoutSig, JAXBContext a_objJaxbContext) throws Exception
	{
		m_objLogger.logDebug("Root element name : " + a_objElementRequestWithoutSig.getNodeName());
		Unmarshaller obj_requestUnmarshaller = a_objJaxbContext.createUnmarshaller();

		// convert request document to java object
		JAXBElement obj_jaxbHashRequestType = (JAXBElement) obj_requestUnmarshaller.unmarshal(a_objElementRequestWithoutSig);

		// extract request java object
		return (HashRequestType) obj_jaxbHashRequestType.getValue();
	}

    /**
     * Copies the request ID, document, originator, profile attributes and user certificate chain
     * into an engine request. The profile ID comes from the access-control response, not from the
     * request. Returns the engine's response, or a FAILED response with 41018 when a user
     * certificate cannot be parsed.
     */
    public ASC_HashingResponseVO hash(final HashRequestType a_objHashRequestType, final ASC_HashingAccessControlResponseVO a_objHashingAccessCtrlResponseVO) 
    {
        ASC_HashingRequestVO obj_HashRequestVO = new ASC_HashingRequestVO();
        obj_HashRequestVO.setRequestID(a_objHashRequestType.getRequestID());
        obj_HashRequestVO.setProfileID(a_objHashingAccessCtrlResponseVO.getSigningProfile());

        obj_HashRequestVO.setDocument(a_objHashRequestType.getDocument());

        // Missing originator info or a missing ID both give a null originator.
        if (a_objHashRequestType.getOriginatorInfo() != null && a_objHashRequestType.getOriginatorInfo().getOriginatorID() != null) 
        {
            obj_HashRequestVO.setOriginatorID(a_objHashRequestType.getOriginatorInfo().getOriginatorID());
        }
        else 
        {
            m_objLogger.logInfo("Originator id not provided in request");
            obj_HashRequestVO.setOriginatorID(null);
        }
        // Only nine attribute IDs are kept and any other ID is ignored. Text attributes take the
        // string value, while COMPANY_LOGO and HAND_SIGNATURE take the base64 value as an image.
        if (a_objHashRequestType.getProfileAttributes() != null && a_objHashRequestType.getProfileAttributes().getProfileAttribute() != null) 
        {
            List obj_list = a_objHashRequestType.getProfileAttributes().getProfileAttribute();
            Hashtable<String, ASC_SigningProfileAttributeVO> obj_htProfileAtributes = new Hashtable<String, ASC_SigningProfileAttributeVO>();
            Iterator iter = obj_list.iterator();
            while (iter.hasNext()) 
            {
                ProfileAttributeType obj_profileAttributeType = (ProfileAttributeType) iter.next();
                // The checks are separate if statements, but a given ID can equal at most one of
                // the names, so each attribute creates at most one entry.
                if (obj_profileAttributeType.getAttributeID().value().equals("SIGNING_AREA"))
                {
                    ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
                    obj_ascSigningProfileAttributeVO.setAttributeID("SIGNING_AREA");
                    obj_ascSigningProfileAttributeVO.setAttributeValue(obj_profileAttributeType.getAttributeValue().getStringValue());
                    // The key is the attribute ID, so when a request repeats an ID the later entry
                    // replaces the earlier one.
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
                    obj_ascSigningProfileAttributeVO.setAttributeValue(obj_profileAttributeType.getAttributeValue().getStringValue());
                    obj_htProfileAtributes.put("CONTACT_INFO", obj_ascSigningProfileAttributeVO);
                }
                if (obj_profileAttributeType.getAttributeID().value().equals("COMPANY_LOGO")) 
                {
                    ASC_SigningProfileAttributeVO obj_ascSigningProfileAttributeVO = new ASC_SigningProfileAttributeVO();
                    obj_ascSigningProfileAttributeVO.setAttributeID("COMPANY_LOGO");
                    // Image attributes are stored through setImage, and no attribute value is set
                    // on them.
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
            // A present but empty attribute list gives an empty table, while an absent element
            // gives null in the else branch.
            obj_HashRequestVO.setProfileAttributes(obj_htProfileAtributes);
        }
        else 
        {
            obj_HashRequestVO.setProfileAttributes(null);
        }

        if (a_objHashRequestType.getUserCertificateChain() != null && a_objHashRequestType.getUserCertificateChain().getX509Certificate() != null) 
        {
            X509Certificate[] obj_ArrUserCertificateChain = null;
            List obj_lstUserCert = a_objHashRequestType.getUserCertificateChain().getX509Certificate();

            // An empty certificate list leaves the array null, so the engine sees the same null
            // chain as when no chain was sent.
            if (obj_lstUserCert != null && obj_lstUserCert.size() > 0) 
            {
                obj_ArrUserCertificateChain = new X509Certificate[obj_lstUserCert.size()];

                // If one certificate fails to parse, the error is logged and the request fails
                // with 41018 rather than passing a partly filled chain on.
                try 
                {
                    for (int i = 0; i < obj_lstUserCert.size(); i++) 
                    {
                        // Each entry is cast to raw certificate bytes and parsed in the order the
                        // request gives. A cast or parse failure on any entry goes to the catch
                        // below.
                        byte[] obj_byteArrUserCert = (byte[]) (obj_lstUserCert.get(i));
                        X509Certificate obj_cert = new X509Certificate(obj_byteArrUserCert);
                        obj_ArrUserCertificateChain[i] = obj_cert;
                    }
                }
                catch (Exception ex) 
                {
                	m_objLogger.logException("Failed to create certificate chain", ex);
                	// The error response repeats the request and profile IDs so generateResponse
                	// can still echo them; the engine is not run.
                	ASC_HashingResponseVO obj_errorResponseVO = new ASC_HashingResponseVO();
                	obj_errorResponseVO.setRequestID(obj_HashRequestVO.getRequestID());
                	obj_errorResponseVO.setProfileID(obj_HashRequestVO.getProfileID());
                	obj_errorResponseVO.setResponseStatus("FAILED");
                	obj_errorResponseVO.setErrorCode("41018");
                	obj_errorResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("41018"));
                	return obj_errorResponseVO;
                }
            }
            obj_HashRequestVO.setUserCertificateChain(obj_ArrUserCertificateChain);
        }
        else 
        {
            m_objLogger.logInfo("User certificate not provided in request");
            obj_HashRequestVO.setUserCertificateChain(null);
        }

        // A new engine is built per request; process must run before getResponse returns a result.
        ASC_HashingEngine obj_AscHashingEngine = new ASC_HashingEngine(obj_HashRequestVO);
        obj_AscHashingEngine.process();
        return obj_AscHashingEngine.getResponse();
    }

    /**
     * A status equal to SUCCESS in any letter case copies the document ID and hash. Any other
     * status, such as FAILED, gives a FAILED response whose message is the code and text joined by
     * a comma, for example 41018 followed by its formatted message.
     */
    public Document generateResponse(final ASC_HashingResponseVO a_objAscHashingResponseVO, final JAXBContext a_objJaxbContext) 
    {
        HashResponseType obj_hashResponseType = new HashResponseType();
        obj_hashResponseType.setRequestID(a_objAscHashingResponseVO.getRequestID());
        obj_hashResponseType.setProfileID(a_objAscHashingResponseVO.getProfileID());

        if (a_objAscHashingResponseVO.getResponseStatus().equalsIgnoreCase("SUCCESS")) 
        {
            obj_hashResponseType.setResponseStatus(ResponseStatusEnum.SUCCESS);
            obj_hashResponseType.setDocumentID(a_objAscHashingResponseVO.getDocumentID());
            obj_hashResponseType.setHash(a_objAscHashingResponseVO.getHash());
        }
        else 
        {
            obj_hashResponseType.setResponseStatus(ResponseStatusEnum.FAILED);
            obj_hashResponseType.setMessage(a_objAscHashingResponseVO.getErrorCode() + ", " + a_objAscHashingResponseVO.getMessage());
        }
        
        Document obj_docHashingResponse = null;

        try 
        {
            // When marshalling throws, the status and message are changed on the response object,
            // but no document is built from it.
            obj_docHashingResponse = ValidateResponse(obj_hashResponseType, a_objJaxbContext);
        }
        catch (Exception ex) 
        {
            m_objLogger.logException(ex.getMessage(), ex);
            m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41048", ex));
            obj_hashResponseType.setResponseStatus(ResponseStatusEnum.FAILED);
            obj_hashResponseType.setMessage(ASC_ErrorMessage.getFormattedMessage("41048", ex));
        }
        // Null when ValidateResponse threw.
        return obj_docHashingResponse;
    }

    /**
     * Builds an empty DOM document and marshals the response into it with a fresh Marshaller,
     * since marshallers are not thread-safe either.
     */
    private synchronized Document ValidateResponse(HashResponseType a_objHashResponseType, JAXBContext a_objJaxbContext) throws Exception 
    {
        m_objLogger.logDebug("Marshall the response object");
        Document obj_docHashingResponse = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

        // Wrapping the response in the JAXBElement from ObjectFactory gives the marshaller the
        // root element name.
        JAXBElement<HashResponseType> obj_jaxbHashingResponseType = new ObjectFactory().createHashResponse(a_objHashResponseType);

        // generate xml response from java object
        Marshaller obj_responseMarshaller = a_objJaxbContext.createMarshaller();
        obj_responseMarshaller.marshal(obj_jaxbHashingResponseType, obj_docHashingResponse);

        return obj_docHashingResponse;
    }

    /**
     * Every caller in this class passes the code Server. If building the fault throws, null is
     * returned, so verifyRequest can return null as well.
     */
    public Document generateSoapFault(String a_strFaultCode, String a_strFaultMessage)
	{
		try 
		{
			m_objLogger.logDebug("Generating SOAP fault message");
			
			ASC_SOAPFault obj_soapFault = new ASC_SOAPFault(a_strFaultCode, a_strFaultMessage);
			
			return obj_soapFault.getDocument();
		} 
		catch (Exception ex) 
		{
			m_objLogger.logException(ex.getMessage(), ex);
			return null;
		}
	}
    
    /**
     * Fills an access-control request and runs ASC_HashingAccessControlManager. The result comes
     * back as Object, and hash expects an ASC_HashingAccessControlResponseVO whose signing profile
     * becomes the engine's profile ID.
     */
    public Object authenticateRequest(HashRequestType a_objHashRequestType, String a_strSSLClientCertificate) throws Exception 
    {
    	Object obj_hashingAccessCtrlResponseVO = null;
    	
        ASC_HashingAccessControlRequestVO obj_hashingAccessCtrlRequestVO = new ASC_HashingAccessControlRequestVO();

        m_objLogger.logDebug("Getting Originator Id, certificate alias and profile Id from hashing request");
 
        if (a_objHashRequestType.getOriginatorInfo() != null && a_objHashRequestType.getOriginatorInfo().getOriginatorID() != null) 
        {
            String str_originatorId = a_objHashRequestType.getOriginatorInfo().getOriginatorID();
            m_objLogger.logDebug("Originator Id : " + str_originatorId);
            obj_hashingAccessCtrlRequestVO.setOriginatorId(str_originatorId);
        }
        else 
        {
            obj_hashingAccessCtrlRequestVO.setOriginatorId(null);
        }
        
        m_objLogger.logDebug("Profile Id : " + a_objHashRequestType.getProfileID());
        obj_hashingAccessCtrlRequestVO.setSigningProfile(a_objHashRequestType.getProfileID());
  
        // Non-null only if verifyRequest already verified a signed envelope on this instance. The
        // certificate is encoded by ASC_Util before it is sent.
        if (m_signerCert != null) 
        {
            obj_hashingAccessCtrlRequestVO.setSigningCertificate(ASC_Util.encodeCertificate(m_signerCert));
        }
        else 
        {
            obj_hashingAccessCtrlRequestVO.setSigningCertificate(null);
        }

        obj_hashingAccessCtrlRequestVO.setSslClientCertificate(a_strSSLClientCertificate);

        ASC_HashingAccessControlManager obj_accessCtrlManager = new ASC_HashingAccessControlManager(obj_hashingAccessCtrlRequestVO);
        // The manager logs through this object's logger, so its entries appear under this class.
        obj_accessCtrlManager.setLogManager(m_objLogger);
        obj_accessCtrlManager.process();
        obj_hashingAccessCtrlResponseVO = obj_accessCtrlManager.getResponse();
        
        return obj_hashingAccessCtrlResponseVO;
    }
    
    
    /**
     * Returns the certificate held in m_signerCert, which is null until a signed request has been
     * verified on this instance.
     */
    public X509Certificate getSignerCertificate()
    {
    	return m_signerCert;
    }

}
