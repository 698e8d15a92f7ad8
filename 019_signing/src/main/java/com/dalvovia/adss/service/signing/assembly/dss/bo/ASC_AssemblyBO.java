package com.dalvovia.adss.service.signing.assembly.dss.bo;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.SigningTransactionLog;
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
import com.dalvovia.adss.service.signing.assembly.ac.facade.ASC_AssemblyAccessControlManager;
import com.dalvovia.adss.service.signing.assembly.ac.vo.ASC_AssemblyAccessControlRequestVO;
import com.dalvovia.adss.service.signing.assembly.engine.ASC_AssemblyEngine;
import com.dalvovia.adss.service.signing.assembly.engine.vo.ASC_AssemblyRequestVO;
import com.dalvovia.adss.service.signing.assembly.engine.vo.ASC_AssemblyResponseVO;
import com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.signing.constants.ASC_SigningErrorCodes;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.soap.ASC_SOAPFault;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

//
// This class processes the assembly 
// requests and returns the appropriate response.
//
public class ASC_AssemblyBO {
    
    /**
     * Set only by verifyRequest when the envelope is signed. authenticateRequest reads it, so both
     * must run on the same instance in that order. The field makes an instance per-request state.
     */
    private X509Certificate m_signerCert = null;

    ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

    /**
     * This function verifies if the envelop input document is not 
     * signed by the ClientApplication, generate SOAP 
     * fault message and return to ClientApplication.
     *
     * @param a_objSoapEnveop
     * @param a_objJaxbContext
     * @param a_objSigningTransactionLog
     * @return Object
     */
    public Object verifyRequest(ASC_SOAPEnvelope a_objSoapEnveop, JAXBContext a_objJaxbContext,
            SigningTransactionLog a_objSigningTransactionLog) {

        // The return value is either a SignRequest or a SOAP fault Document. Callers must tell
        // them apart with instanceof.
        Element obj_elementRequestWithoutSig = null;
              
        // verify the envelop signature 
        if (!a_objSoapEnveop.isEnvelopedSigned()) {
        
        // An unsigned request is rejected only when the REQUEST_SIGNATURE setting equals "TRUE",
        // ignoring case. Otherwise its body is processed without a signer certificate.
        m_objLogger.logInfo("Unsigned request received from client application");
            // check the request signing setting;
            // if set reject the request with error message
            if (ASC_BootStrap.getSigningServiceSetting("REQUEST_SIGNATURE").equalsIgnoreCase("TRUE")) {
                // The error code is written to the transaction log before the fault is returned,
                // so rejected requests are still recorded.
                m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41022"));
                
                // updating transaction log for unsigned request
                a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41022"));

                return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41022"));
            }
            obj_elementRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
        
        } // signed request 
        else {
        
            m_objLogger.logInfo("Signed request received from client application");
            
            try {
                // getting client certificate of request for authentication
                java.security.cert.X509Certificate[] certChain = a_objSoapEnveop.verifyEnvelopedDocument();
                // Entry 0 of the arranged chain is kept as the signer certificate for later
                // authentication. An empty chain throws here and ends in the 41024 fault below.
                m_signerCert = Util.arrangeCertificateChain(
                        Util.convertCertificateChain(certChain), false)[0];

                m_objLogger.logInfo("Signed request verified");
            
            } catch (Exception ex) {
                
                // Every verification failure, whatever the cause, is reported as code 41024.
                m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41024"));
                
                //updating transaction log for "Unable to verify the signature of request"
                a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41024"));
                
                return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41024"));
            }
            obj_elementRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
        }

        SignRequest obj_signRequestType = null;
        // de marshall the request document 
        // and convert it to java bean
        try {
            
            // Any unmarshalling failure, including a root element that is not a SignRequest,
            // becomes fault 41023.
            obj_signRequestType = ValidateRequest(obj_elementRequestWithoutSig, a_objJaxbContext);
            return obj_signRequestType;
        
        } catch (Exception ex) {
            
            m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("41023"), ex);
            a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41023"));
            return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41023"));
        }
    }

    /**
     * A new Unmarshaller is created per call because JAXB unmarshallers are not thread-safe, while
     * the shared JAXBContext is.
     */
    private synchronized SignRequest ValidateRequest(Element a_objElementRequestWithoutSig,
            JAXBContext a_objJaxbContext) throws Exception {
        //Unmarshall the document
        return (SignRequest) a_objJaxbContext.createUnmarshaller().unmarshal(a_objElementRequestWithoutSig);

    }

    /**
     * This function recognizes the assembly 
     * request, set assembly requestVO and 
     * passing it to assembly engine.
     *
     * @param a_objSignRequestType
     * @return Assembly response VO
     */
    public ASC_AssemblyResponseVO Assemble(SignRequest a_objSignRequestType) {

        //*** Variable declarations ***//
        ASC_AssemblyRequestVO obj_AssemblyRequestVO = new ASC_AssemblyRequestVO();
        obj_AssemblyRequestVO.setRequestID(a_objSignRequestType.getRequestID());
        obj_AssemblyRequestVO.setProfileID(a_objSignRequestType.getProfile());
        AnyType obj_anyTypeOptionalInputs = a_objSignRequestType.getOptionalInputs();
        ClaimedIdentity obj_claimedIdentity = null;
        KeySelector obj_keySelector = null;

        //get the originatorId if set and certificate Alias if set
        if (obj_anyTypeOptionalInputs != null) {
            List obj_lstOptionalInputs = obj_anyTypeOptionalInputs.getAny();
            Object obj_optionalInputObject = null;

            // If several ClaimedIdentity entries are present, the last one wins.
            for (int i = 0; i < obj_lstOptionalInputs.size(); i++) {
                obj_optionalInputObject = obj_lstOptionalInputs.get(i);
                if (obj_optionalInputObject instanceof ClaimedIdentity) {
                    obj_claimedIdentity = (ClaimedIdentity) obj_optionalInputObject;
                } else if (obj_optionalInputObject instanceof KeySelector) {
                    obj_keySelector = (KeySelector) obj_optionalInputObject;
                }
            }
        }

        // get the originator id and set it into RequestVO
        if (obj_claimedIdentity != null && obj_claimedIdentity.getName() != null) {
            // The originator id is the value of the ClaimedIdentity name. It is left null when the
            // identity or its name is missing.
            obj_AssemblyRequestVO.setOriginatorID(obj_claimedIdentity.getName().getValue());
        } else {
            
            m_objLogger.logInfo("Originator Id not provided in request");
            obj_AssemblyRequestVO.setOriginatorID(null);
        } 


        //get the document from assembly request
        InputDocuments obj_inputDocuments = a_objSignRequestType.getInputDocuments();
        List list_inputDocuments = obj_inputDocuments.getDocumentOrTransformedDataOrDocumentHash();
        Base64Data obj_base64Data = null;
        DocumentType obj_xmlDocument = null;
        Document obj_document = null;
        DocumentHash obj_documentHash = null;
        Object obj_documentOrHash = null;
        String strDocType = "";

        // document for signing
        for (int i = 0; i < list_inputDocuments.size(); i++) {
            obj_documentOrHash = list_inputDocuments.get(i);
            if (obj_documentOrHash instanceof DocumentType) {
                obj_xmlDocument = (DocumentType) obj_documentOrHash;
                obj_base64Data = obj_xmlDocument.getBase64Data();
                strDocType = obj_base64Data.getMimeType();
            }
        }
        
        // set the parsed document 
        // and document id 
        // into requestVO
        obj_AssemblyRequestVO.setSignature(obj_base64Data.getValue());
        obj_AssemblyRequestVO.setDocumentID(obj_xmlDocument.getID());
        m_objLogger.logDebug("Setting document Id : "+obj_xmlDocument.getID());

        // passing signing request vo to assembly engine 
        ASC_AssemblyEngine obj_AssemblyEngine = new ASC_AssemblyEngine(obj_AssemblyRequestVO);
        // The engine runs synchronously, so its response is ready as soon as process() returns.
        obj_AssemblyEngine.process();

        return obj_AssemblyEngine.getResponse();
    }

    /**
     * This function generate the Signing response
     *
     * @param a_objAssemblyResponseVO
     * @param a_objJaxbContext
     * @return Document
     */
    public Document generateResponse(ASC_AssemblyResponseVO a_objAssemblyResponseVO, JAXBContext a_objJaxbContext) {

        //generate response document from Signing response xml
        ObjectFactory obj_objectFactory = new ObjectFactory();
        SignResponse obj_signResponseType = new SignResponse();

        // set request id
        if (a_objAssemblyResponseVO.getRequestID() != null) {
            // A null request id or profile id is written as an empty string, so both are always
            // present in the response.
            obj_signResponseType.setRequestID(a_objAssemblyResponseVO.getRequestID());
        } else {
            obj_signResponseType.setRequestID("");
        }

        // set profile id
        if (a_objAssemblyResponseVO.getProfileID() != null) {
            obj_signResponseType.setProfile(a_objAssemblyResponseVO.getProfileID());
        } else {
            obj_signResponseType.setProfile("");
        }

        //set result into result type
        Result obj_result = obj_objectFactory.createResult();

        // set document in response
        if (a_objAssemblyResponseVO.getResponseStatus().equalsIgnoreCase("SUCCESS")) {

            // Status is compared ignoring case. The returned document is always labelled
            // application/pdf, whatever MIME type the input had, and it is wrapped as
            // DocumentWithSignature in OptionalOutputs.
            obj_result.setResultMajor("urn:oasis:names:tc:dss:1.0:resultmajor.Success");
            obj_signResponseType.setResult(obj_result);

            // set the base64 data into signResponse base 64 data
            Base64Data obj_base64DataXml = obj_objectFactory.createBase64Data();
            obj_base64DataXml.setMimeType("application/pdf");
            obj_base64DataXml.setValue(a_objAssemblyResponseVO.getDocument());

            DocumentType obj_documentXml = obj_objectFactory.createDocumentType();
            obj_documentXml.setBase64Data(obj_base64DataXml);

            DocumentWithSignature obj_documentWithSignatureXml = obj_objectFactory.createDocumentWithSignature();
            obj_documentWithSignatureXml.setDocument(obj_documentXml);

            AnyType obj_optionalOutputsXml = obj_objectFactory.createAnyType();

            obj_optionalOutputsXml.getAny().add(obj_documentWithSignatureXml);
            obj_signResponseType.setOptionalOutputs(obj_optionalOutputsXml);

        } // for failed request
        else {

            // get the result major and result minor from the error code according to protocol
            obj_result.setResultMajor(ASC_SigningErrorCodes.getResultMajor(a_objAssemblyResponseVO.getErrorCode()));
            // Result major and minor both come from the same error code. The message joins code
            // and text, e.g. code 41001 with message "X" gives "Error Code: 41001,X".
            obj_result.setResultMinor(ASC_SigningErrorCodes.getResultMinor(a_objAssemblyResponseVO.getErrorCode()));
            InternationalStringType obj_errorMessageXml = obj_objectFactory.createInternationalStringType();
            obj_errorMessageXml.setValue("Error Code: " + a_objAssemblyResponseVO.getErrorCode() + ","
                    + a_objAssemblyResponseVO.getMessage());
            obj_result.setResultMessage(obj_errorMessageXml);
            obj_signResponseType.setResult(obj_result);
        }

        //convert java bean into document
        Document obj_docAssemblyResponse = null;
        try {
            
            // A marshalling failure is turned into a SOAP fault, so the caller gets a Document
            // rather than an exception.
            obj_docAssemblyResponse = ValidateResponse(obj_signResponseType, a_objJaxbContext);
            return obj_docAssemblyResponse;
        
        } catch (Exception ex) {
            
            m_objLogger.logException(ex.getMessage(), ex);
            return generateSoapFault("Server",
                    "Failed to create assembly response. " + ex.getMessage());
        }
    }

    /**
     * This function marshal java bean to Document
     *
     * @param a_objSignResponseType
     * @param a_objJaxbContext
     * @return Document
     * @throws Exception
     */
    private synchronized Document ValidateResponse(SignResponse a_objSignResponseType,
            JAXBContext a_objJaxbContext) throws Exception {

        m_objLogger.logDebug("Marshalling the response object");
        
        // Each call marshals into a fresh empty DOM document.
        Document obj_docAssemblyResponse = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

        ObjectFactory m_objXmlObjFactory = new ObjectFactory();
        SignResponse obj_signResponseXml = m_objXmlObjFactory.createSignResponse();
        obj_signResponseXml = a_objSignResponseType;

        //Marshaling the signing response object.
        a_objJaxbContext.createMarshaller().marshal(obj_signResponseXml, obj_docAssemblyResponse);

        return obj_docAssemblyResponse;
    }

    /**
     * This function generates the soap fault to be returned
     *
     * @param a_strFaultCode
     * @param a_strFaultMessage
     * @return Document
     */
    public Document generateSoapFault(String a_strFaultCode, String a_strFaultMessage) {
        // Returns null if the fault document itself cannot be built, so callers of any fault path
        // may receive null.
        try {
            m_objLogger.logDebug("Generating SOAP fault message");
            ASC_SOAPFault obj_soapFault = new ASC_SOAPFault(a_strFaultCode, a_strFaultMessage);
            return obj_soapFault.getDocument();
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * This function gets the originatorId AND Certificate Alias and passes 
     * it to authentication component
     *
     * @param a_objSignRequestType
     * @param a_strSSLClientCertificate
     * @return assembly Access Control Response VO
     * @throws Exception
     */
    public Object authenticateRequest(SignRequest a_objSignRequestType,
            String a_strSSLClientCertificate)
            throws Exception {

        //*** Variable declarations ***//
        Object obj_assemblyAccessCtrlResponseVO = null;
        // The originator id is extracted exactly as in Assemble, so authentication and assembly
        // see the same identity.
        ASC_AssemblyAccessControlRequestVO obj_assemblyAccessCtrlRequestVO = new ASC_AssemblyAccessControlRequestVO();

        //get the originatorId if set and certificate Alias if set
        m_objLogger.logDebug("Getting Originator Id, certificate alias and profile Id from assembly request");
        
        AnyType obj_anyTypeOptionalInputs = a_objSignRequestType.getOptionalInputs();
        ClaimedIdentity obj_claimedIdentity = null;
        KeySelector obj_keySelector = null;

        if (obj_anyTypeOptionalInputs != null) {
            List obj_lstOptionalInputs = obj_anyTypeOptionalInputs.getAny();
            Object obj_optionalInputObject = null;

            for (int i = 0; i < obj_lstOptionalInputs.size(); i++) {
                obj_optionalInputObject = obj_lstOptionalInputs.get(i);
                if (obj_optionalInputObject instanceof ClaimedIdentity) {
                    obj_claimedIdentity = (ClaimedIdentity) obj_optionalInputObject;
                } else if (obj_optionalInputObject instanceof KeySelector) {
                    obj_keySelector = (KeySelector) obj_optionalInputObject;
                }
            }
        }

        // get the originator id and set it into RequestVO
        if (obj_claimedIdentity != null && obj_claimedIdentity.getName() != null) {
            obj_assemblyAccessCtrlRequestVO.setOriginatorId(obj_claimedIdentity.getName().getValue());
        } else {
            m_objLogger.logInfo("Originator Id not provided in request");
            obj_assemblyAccessCtrlRequestVO.setOriginatorId(null);
        }

        //set the signing certificate
        if (m_signerCert != null) {
            // The signer certificate is null when the request was unsigned or verifyRequest was
            // not called on this instance.
            obj_assemblyAccessCtrlRequestVO.setSigningCertificate(ASC_Util.encodeCertificate(m_signerCert));
        } else {
            obj_assemblyAccessCtrlRequestVO.setSigningCertificate(null);
        }


        //set ssl certificate if exists
        obj_assemblyAccessCtrlRequestVO.setSslClientCertificate(a_strSSLClientCertificate);

        //call the authentication component
        m_objLogger.logDebug("Sending request to authentication component");
        // The access-control manager gets this BO's logger, which also meets its requirement that
        // a logger is set before process().
        ASC_AssemblyAccessControlManager obj_accessCtrlManager = new ASC_AssemblyAccessControlManager(obj_assemblyAccessCtrlRequestVO);
        obj_accessCtrlManager.setLogManager(m_objLogger);
        obj_accessCtrlManager.process();

        obj_assemblyAccessCtrlResponseVO = obj_accessCtrlManager.getResponse();

        // Authentication and authorisation failures come back as a FAILED response object, not as
        // exceptions.
        return obj_assemblyAccessCtrlResponseVO;
    }

    /**
     * This function returns signer certificate
     *
     * @return signer certificate
     */
    public X509Certificate getSignerCertificate() {
        // Returns null for an unsigned request, or when verifyRequest has not run on this
        // instance.
        return m_signerCert;
    }
}
