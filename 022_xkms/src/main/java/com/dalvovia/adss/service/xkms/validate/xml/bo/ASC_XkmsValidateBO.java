package com.dalvovia.adss.service.xkms.validate.xml.bo;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.XkmsTransactionLog;
import com.dalvovia.adss.protocol.digsig.KeyInfoType;
import com.dalvovia.adss.protocol.digsig.X509DataType;
import com.dalvovia.adss.protocol.xkms.CompoundRequestType;
import com.dalvovia.adss.protocol.xkms.CompoundResultType;
import com.dalvovia.adss.protocol.xkms.QueryKeyBindingType;
import com.dalvovia.adss.protocol.xkms.TimeInstantType;
import com.dalvovia.adss.protocol.xkms.UseKeyWithType;
import com.dalvovia.adss.protocol.xkms.ValidateRequestType;
import com.dalvovia.adss.protocol.xkms.ValidateResultType;
import com.dalvovia.adss.protocol.xkms.extensions.ValidateRequestExtType;
import com.dalvovia.adss.protocol.xkms.peppol.ErrorExtensionType;
import com.dalvovia.adss.protocol.xkms.peppol.ValidateResultExtLSPType;
import com.dalvovia.adss.service.xkms.bootstrap.ASC_XkmsBootStrap;
import com.dalvovia.adss.service.xkms.constants.ASC_XkmsConstants;
import com.dalvovia.adss.service.xkms.validate.vo.ASC_CompoundRequestVO;
import com.dalvovia.adss.service.xkms.validate.vo.ASC_ValidateRequestVO;
import com.dalvovia.adss.service.xkms.validate.xml.servlet.ASC_XkmsValidateServlet;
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
import java.util.Properties;
import java.util.UUID;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Handles XKMS validate requests: building SOAP fault and validate responses,
 * verifying signed or unsigned requests, and mapping request elements onto
 * value objects.
 */
public class ASC_XkmsValidateBO {

	private ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());
	/**
	 * Holds the signer of the most recent signed request verified by this instance. The unsigned
	 * path never assigns it.
	 */
	private X509Certificate m_signerCert = null;
	private String m_strCertValidationOverAllStatus = "NOT TRUSTED";

	public Document generateSoapFault(String a_strFaultCode, String a_strFaultMessage) {
	    try {
	        m_objLogManager.logDebug("Generating SOAP fault message");
	        ASC_SOAPFault obj_soapFault = new ASC_SOAPFault(a_strFaultCode,
	                a_strFaultMessage);
	        // Only a configured version of SOAP 1.2 changes the fault. Any other value leaves the
	        // version that ASC_SOAPFault sets by default.
	        if (ASC_XkmsValidateServlet.m_saopVersion.equalsIgnoreCase(ASC_SOAPEnvelope.SOAP_VERSION_1_2)) {
	            obj_soapFault.setSOAPVersion(ASC_SOAPEnvelope.SOAP_VERSION_1_2);
	        }
	        return obj_soapFault.getDocument();
	    } catch (Exception ex) {
	        m_objLogManager.logException(ex.getMessage(), ex);
	        // Callers get null when the fault cannot be built, and generateFaultResponse can pass
	        // this null on.
	        return null;
	    }
	}

	public Document generateFaultResponse(String a_strResultMajor, String a_strResultMinor, String a_strServiceURI,
	        JAXBContext a_objJaxbContext, String a_strErrorDesc, String a_strErrorCode) {
	    ValidateResultType obj_validateResultType = new ValidateResultType();
	    try {
	        // The Id is a random UUID with a trailing underscore, for example "3f2a…-…_". If
	        // generation fails, the fixed fallback below is used.
	        String strID = UUID.randomUUID().toString() + "_";
	        obj_validateResultType.setId(strID);
	    } catch (Exception ex) {
	        m_objLogManager.logException(ex.getMessage(), ex);
	        obj_validateResultType.setId("1231231231");
	    }
	    // A null or empty service URI is written as "N/A".
	    if (a_strServiceURI != null && !a_strServiceURI.equals("")) {
	        obj_validateResultType.setService(a_strServiceURI);
	    } else {
	        obj_validateResultType.setService("N/A");
	    }

	    // Fault responses never echo the request id.
	    obj_validateResultType.setRequestId("N/A");
	    obj_validateResultType.setResultMajor(a_strResultMajor);

	    // ResultMinor is left out of the response when it is null or empty.
	    if (a_strResultMinor != null && !a_strResultMinor.equals("")) {
	        obj_validateResultType.setResultMinor(a_strResultMinor);
	    }

	    ValidateResultExtLSPType obj_validationResultExtLsp = new ValidateResultExtLSPType();
	    ErrorExtensionType obj_errExtensionType = new ErrorExtensionType();


	    // The error code must not be null. Only 46034 and 46035 have a specific reason URI; every
	    // other code, including 46004, 46005 and 46006 from verifyRequest, maps to the Unknown
	    // reason.
	    if (a_strErrorCode.equals("46034")) {
	        obj_errExtensionType.setReason("http://lsp.eu/2009/04/reason#WrongCertificateFormat");
	    } else if (a_strErrorCode.equals("46035")) {
	        obj_errExtensionType.setReason("http://lsp.eu/2009/04/reason#WrongTimeInstant");
	    } else {
	        obj_errExtensionType.setReason("http://lsp.eu/2009/04/reason#Unknown");
	    }


	    obj_errExtensionType.setDetail(a_strErrorDesc);
	    obj_validationResultExtLsp.getErrorExtension().add(obj_errExtensionType);

	    JAXBElement<ValidateResultExtLSPType> obj_jaxbValidationResultExtLSP = new com.dalvovia.adss.protocol.xkms.peppol.ObjectFactory().createValidateResultExtLSP(obj_validationResultExtLsp);
	    obj_validateResultType.getMessageExtension().add(obj_jaxbValidationResultExtLSP);

	    // If marshalling fails, the caller gets a plain SOAP fault with the Server code instead of
	    // a ValidateResult.
	    try {
	        return ValidateResponse(obj_validateResultType, a_objJaxbContext);
	    } catch (Exception ex) {
	        m_objLogManager.logException(ex.getMessage(), ex);
	        return generateSoapFault("Server", "Failed to create validate response");
	    }
	}

	/**
	 * Builds a fresh Document and marshaller on each call. Because the method is synchronized on
	 * this instance, concurrent responses from one instance are serialised.
	 */
	private synchronized Document ValidateResponse(ValidateResultType a_objValidateResultType,
	        JAXBContext a_objJaxbContext) throws Exception {
	    Document obj_docValidateResult = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	    JAXBElement<ValidateResultType> obj_ValidateResult = new com.dalvovia.adss.protocol.xkms.ObjectFactory()
	            .createValidateResult(a_objValidateResultType);
	    a_objJaxbContext.createMarshaller().marshal(obj_ValidateResult, obj_docValidateResult);
	    return obj_docValidateResult;
	}

	private synchronized Document CompoundResponse(CompoundResultType a_objCompoundResultType,
	        JAXBContext a_objJaxbContext) throws Exception {

	    Document obj_docValidateResult = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	    JAXBElement<CompoundResultType> obj_compoundResult = new com.dalvovia.adss.protocol.xkms.ObjectFactory()
	            .createCompoundResult(a_objCompoundResultType);
	    a_objJaxbContext.createMarshaller().marshal(obj_compoundResult, obj_docValidateResult);
	    return obj_docValidateResult;
	}

	@SuppressWarnings({ "unused", "unchecked" })
	public Object verifyRequest(ASC_SOAPEnvelope a_objSoapEnveop, JAXBContext a_objJaxbContext,
	        XkmsTransactionLog a_objXkmsTransactionLog, Hashtable a_htSchemaFiles) {
	    Element obj_eleValidateRequestWithoutSig = null;
	    if (a_objSoapEnveop.isEnvelopedSigned() == false) {
	        m_objLogManager.logInfo("Unsigned request received from client application");
	        // Unsigned requests are refused only when this setting equals "TRUE", ignoring case.
	        // Any other value lets them through with no signer certificate, and a null setting
	        // throws NullPointerException.
	        if (ASC_XkmsBootStrap.getXkmsServiceSetting(ASC_XkmsConstants.REQUEST_SIGNATURE).equalsIgnoreCase("TRUE")) {
	            m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("46004"));
	            a_objXkmsTransactionLog.setErrorCode(ASC_ErrorMessage
	                    .getErrorCodeString("46004"));
	            a_objXkmsTransactionLog.setRequestId("N/A");
	            a_objXkmsTransactionLog.setResponseStatus("FAILED");
	            return generateFaultResponse(ASC_XkmsConstants.RESULT_MAJOR_SENDER,
	                    ASC_XkmsConstants.RESULT_MINOR_REFUSED, null, a_objJaxbContext,
	                    ASC_ErrorMessage.getFormattedMessage("46004"),
	                    "46004");
	        }

	        // Without a signature, the whole enveloped document element is passed on as the
	        // request.
	        obj_eleValidateRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();

	    } else {
	        m_objLogManager.logInfo("Signed request received from client application");
	        try {
	            // Any failure in verifying the signature, converting the chain, arranging it or
	            // taking element 0 ends in the 46006 fault below. Element 0 of the arranged chain
	            // is recorded as the signer.
	            java.security.cert.X509Certificate[] certChain = a_objSoapEnveop.verifyEnvelopedDocument();
	            m_signerCert = Util.arrangeCertificateChain(Util.convertCertificateChain(certChain), false)[0];
	            m_objLogManager.logDebug("Signer certificate" + m_signerCert.getSubjectDN().getName());
	            m_objLogManager.logInfo("Signed request verified");
	        } catch (Exception ex) {
	            m_objLogManager.logException(ASC_ErrorMessage.getFormattedMessage("46006"),
	                    ex);
	            a_objXkmsTransactionLog.setErrorCode(ASC_ErrorMessage
	                    .getErrorCodeString("46006"));
	            a_objXkmsTransactionLog.setRequestId("N/A");
	            a_objXkmsTransactionLog.setResponseStatus("FAILED");
	            return generateFaultResponse(ASC_XkmsConstants.RESULT_MAJOR_SENDER,
	                    ASC_XkmsConstants.RESULT_MINOR_FAILURE, null, a_objJaxbContext,
	                    ASC_ErrorMessage.getFormattedMessage("46006"),
	                    "46006");
	        }

	        // A failure to encode the signer certificate is only logged, and the request still
	        // goes on to be unmarshalled.
	        try {
	            if (m_signerCert != null) {
	                a_objXkmsTransactionLog.setRelyingPartySigningCert(ASC_Util.encodeCertificate(m_signerCert));
	            }
	        } catch (Exception ex) {
	            m_objLogManager.logException(ex.getMessage(), ex);
	        }

	        obj_eleValidateRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();

	    }

	    // Returns the unmarshalled JAXBElement on success but a fault Document on every failure
	    // path, so callers must check the runtime type of the result before treating it as a
	    // request.
	    JAXBElement obj_jaxbElemRequestType = null;
	    try {
	        obj_jaxbElemRequestType = validateRequest(obj_eleValidateRequestWithoutSig, a_objJaxbContext,
	                a_htSchemaFiles);
	        return obj_jaxbElemRequestType;
	    } catch (Exception ex) {
	        m_objLogManager.logException(ASC_ErrorMessage.getFormattedMessage("46005"),
	                ex);
	        a_objXkmsTransactionLog.setErrorCode(ASC_ErrorMessage
	                .getErrorCodeString("46005"));
	        a_objXkmsTransactionLog.setRequestId("N/A");
	        a_objXkmsTransactionLog.setResponseStatus("FAILED");
	        return generateFaultResponse(
	                ASC_XkmsConstants.RESULT_MAJOR_SENDER,
	                ASC_XkmsConstants.RESULT_MINOR_FAILURE,
	                null,
	                a_objJaxbContext,
	                ASC_ErrorMessage
	                        .getFormattedMessage("46005"),
	                "46005");
	    }
	}

	@SuppressWarnings({ "unused" })
	private synchronized JAXBElement validateRequest(Element a_objElementRequestWithoutSig,
	        JAXBContext a_objJaxbContext, Hashtable a_htSchemaFiles) throws Exception {
	    m_objLogManager.logDebug("Root element name : " + a_objElementRequestWithoutSig.getNodeName());

	    Unmarshaller obj_Unmarshaller = a_objJaxbContext.createUnmarshaller();
	    JAXBElement obj_jaxbValidateRequest = null;
	    // A result that is not a JAXBElement throws ClassCastException, which verifyRequest
	    // reports as fault 46005.
	    obj_jaxbValidateRequest = (JAXBElement) obj_Unmarshaller.unmarshal(a_objElementRequestWithoutSig);
	    return obj_jaxbValidateRequest;
	}

	/**
	 * Maps an unmarshalled compound or single validate request onto a value object.
	 */
	@SuppressWarnings("unchecked")
	public ASC_CompoundRequestVO getRequestInfo(Object obj) throws Exception {

	    JAXBElement obj_jaxbElement = (JAXBElement) obj;
	    ASC_CompoundRequestVO obj_compoundRequestVO = null;

	    // A request that is neither compound nor a single validate request is only logged, and the
	    // method returns null.
	    if ((obj_jaxbElement.getValue() != null && obj_jaxbElement.getValue() instanceof CompoundRequestType)) {
	        m_objLogManager.logInfo(" Request type : Compound request ");
	        obj_compoundRequestVO = new ASC_CompoundRequestVO();
	        obj_compoundRequestVO.setCompoundRequest(true);
	        CompoundRequestType obj_compoundRequestType = (CompoundRequestType) obj_jaxbElement.getValue();
	        obj_compoundRequestVO.setId(obj_compoundRequestType.getId());
	        obj_compoundRequestVO.setService(obj_compoundRequestType.getService());

	        // Extensions are applied in order, so when several ValidateRequestExtType entries
	        // exist, the originator and profile ids of the last one win.
	        List obj_messageExtension = obj_compoundRequestType.getMessageExtension();
	        if (obj_messageExtension != null && obj_messageExtension.size() > 0) {
	            m_objLogManager.logDebug("Extensions exist in compound request");
	            for (int i = 0; i < obj_messageExtension.size(); i++) {
	                if (obj_messageExtension.get(i) instanceof JAXBElement) {
	                    JAXBElement obj_jaxbExtension = (JAXBElement) obj_messageExtension.get(i);
	                    if (obj_jaxbExtension.getValue() instanceof ValidateRequestExtType) {
	                        ValidateRequestExtType obj_validateExt = (ValidateRequestExtType) obj_jaxbExtension
	                                .getValue();
	                        obj_compoundRequestVO.setOriginatorId(obj_validateExt.getOriginatorID());
	                        m_objLogManager.logInfo("Originator Id : " + obj_validateExt.getOriginatorID());
	                        obj_compoundRequestVO.setProfileId(obj_validateExt.getProfileID());
	                        m_objLogManager.logInfo("Profile Id  : " + obj_validateExt.getProfileID());

	                    }
	                }
	            }
	        }

	        List obj_lstValidateRequests = obj_compoundRequestType
	                .getLocateRequestOrValidateRequestOrRegisterRequest();
	        if (obj_lstValidateRequests != null && obj_lstValidateRequests.size() > 0) {
	            for (int i = 0; i < obj_lstValidateRequests.size(); i++) {
	                // Every entry is cast to ValidateRequestType, so a compound request holding
	                // any other request kind makes this method throw ClassCastException instead of
	                // skipping that entry.
	                ValidateRequestType obj_validateRequestType = (ValidateRequestType) obj_lstValidateRequests.get(i);
	                ASC_ValidateRequestVO obj_validateRequestVO = getValidationRequestVO(obj_validateRequestType);
	                obj_compoundRequestVO.addValidateRequest(obj_validateRequestVO);
	            }
	        }

	    } else if (obj_jaxbElement.getValue() != null && obj_jaxbElement.getValue() instanceof ValidateRequestType) {
	        m_objLogManager.logInfo("Request type : Validate request ");
	        obj_compoundRequestVO = new ASC_CompoundRequestVO();
	        obj_compoundRequestVO.setCompoundRequest(false);
	        ValidateRequestType obj_validateRequestType = (ValidateRequestType) obj_jaxbElement.getValue();
	        ASC_ValidateRequestVO obj_validateRequestVO = getValidationRequestVO(obj_validateRequestType);
	        obj_compoundRequestVO.addValidateRequest(obj_validateRequestVO);

	    } else {
	        m_objLogManager.logInfo("Invalid request type");
	    }
	    return obj_compoundRequestVO;
	}

	/**
	 * Builds a value object from a single validate request, including its
	 * extensions, time instant, target certificate chain and key binding data.
	 */
	@SuppressWarnings("unchecked")
	private ASC_ValidateRequestVO getValidationRequestVO(ValidateRequestType a_objValidateRequestType)
	        throws Exception {
	    ASC_ValidateRequestVO obj_validateRequestVO = new ASC_ValidateRequestVO();
	    obj_validateRequestVO.setID(a_objValidateRequestType.getId());
	    obj_validateRequestVO.setService(a_objValidateRequestType.getService());
	    if (a_objValidateRequestType.getOpaqueClientData() != null) {
	        // Only the first opaque data item is kept. An OpaqueClientData element with an empty
	        // list throws IndexOutOfBoundsException.
	        obj_validateRequestVO.setOpaqueClientData((byte[]) a_objValidateRequestType.getOpaqueClientData()
	                .getOpaqueData().get(0));
	    }
	    // The cast requires the list returned for RespondWith to be an ArrayList, otherwise it
	    // throws ClassCastException.
	    obj_validateRequestVO.setRespondWith((ArrayList) a_objValidateRequestType.getRespondWith());
	    List obj_messageExtension = a_objValidateRequestType.getMessageExtension();
	    if (obj_messageExtension != null && obj_messageExtension.size() > 0) {
	        m_objLogManager.logDebug("Extension exist in the validate request");
	        for (int i = 0; i < obj_messageExtension.size(); i++) {
	            if (obj_messageExtension.get(i) instanceof JAXBElement) {
	                JAXBElement obj_jaxbExtension = (JAXBElement) obj_messageExtension.get(i);
	                if (obj_jaxbExtension.getValue() instanceof ValidateRequestExtType) {
	                    ValidateRequestExtType obj_validateExt = (ValidateRequestExtType) obj_jaxbExtension.getValue();
	                    obj_validateRequestVO.setOriginatorId(obj_validateExt.getOriginatorID());
	                    m_objLogManager.logInfo("Originator Id : " + obj_validateExt.getOriginatorID());
	                    obj_validateRequestVO.setProfileId(obj_validateExt.getProfileID());
	                    m_objLogManager.logInfo("Profile Id : " + obj_validateExt.getProfileID());
	                }
	            }
	        }
	    }

	    // QueryKeyBinding must be present, because a null binding throws NullPointerException on
	    // the next line.
	    QueryKeyBindingType obj_queryKeyBindingType = a_objValidateRequestType.getQueryKeyBinding();
	    TimeInstantType obj_timeInstanceType = obj_queryKeyBindingType.getTimeInstant();
	    if (obj_timeInstanceType != null) {
	        m_objLogManager.logInfo("Historical Time : " + obj_timeInstanceType.getTime().toGregorianCalendar().getTime());
	        try {
	            Date obj_dateTimeInstance = obj_timeInstanceType.getTime().toGregorianCalendar().getTime();
	            obj_validateRequestVO.setTimeInstance(obj_dateTimeInstance);

	        } catch (Exception ex) {
	        	// A time conversion failure is reported with the 46035 message, the code that
	        	// generateFaultResponse maps to the WrongTimeInstant reason.
	        	m_objLogManager.logDebug(ASC_ErrorMessage.getFormattedMessage("46035"));
	            throw new Exception(ASC_ErrorMessage.getFormattedMessage("46035"));
	        }
	    }

	    KeyInfoType obj_keyInfoType = obj_queryKeyBindingType.getKeyInfo();
	    if (obj_keyInfoType != null) {
	        List obj_lstContents = obj_keyInfoType.getContent();
	        if (obj_lstContents != null && obj_lstContents.size() > 0) {
	            for (int i = 0; i < obj_lstContents.size(); i++) {
	                Object obj = obj_lstContents.get(i);
	                if (obj instanceof JAXBElement) {
	                    JAXBElement obj_jaxbElement = (JAXBElement) obj;
	                    if (obj_jaxbElement.getValue() instanceof X509DataType) {
	                        // Read data from X509Data.
	                        X509DataType obj_x509DataType = (X509DataType) obj_jaxbElement.getValue();
	                        List obj_lstX509Certificates = obj_x509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName();
	                        if (obj_lstX509Certificates != null && obj_lstX509Certificates.size() > 0) {
	                            // The array is sized to every entry in the list, but only entries
	                            // whose value is an encoded certificate are filled. Issuer-serial,
	                            // SKI or subject-name entries leave their slot null when the array
	                            // is passed on to be arranged.
	                            X509Certificate[] obj_ArrTargetCertificate = new X509Certificate[obj_lstX509Certificates.size()];
	                            for (int j = 0; j < obj_lstX509Certificates.size(); j++) {
	                                Object obj_type = obj_lstX509Certificates.get(j);
	                                if (obj_type instanceof JAXBElement) {
	                                    JAXBElement obj_jaxbElementCert = (JAXBElement) obj_type;
	                                    if (obj_jaxbElementCert.getValue() instanceof byte[]) {
	                                        byte[] obj_byteArrX509Certificate = (byte[]) (byte[]) obj_jaxbElementCert
	                                                .getValue();
	                                        X509Certificate obj_certificate = null;
	                                        try {
	                                            obj_certificate = new X509Certificate(obj_byteArrX509Certificate);
	                                            obj_ArrTargetCertificate[j] = obj_certificate;
	                                        } catch (Exception ex) {
	                                        	m_objLogManager.logException(ex.getMessage(), ex);
	                                            throw new Exception("Wrong certificate format");
	                                        }
	                                    }
	                                }
	                            }
	                            // A null result from arranging the chain is rejected here. When
	                            // KeyInfo holds several X509Data elements, each one overwrites the
	                            // target chain, so the last one wins.
	                            X509Certificate[] obj_X509ArrangeCert = Util.arrangeCertificateChain(obj_ArrTargetCertificate, false);
	                            if (obj_X509ArrangeCert == null) {
	                                throw new Exception("Invalid certificate chain");
	                            }
	                            obj_validateRequestVO.setTargetCertChain(obj_X509ArrangeCert);
	                        }
	                    }
	                }
	            }
	        }
	    }
	    // The same ArrayList cast applies to KeyUsage.
	    obj_validateRequestVO.setKeyUsage((ArrayList) obj_queryKeyBindingType.getKeyUsage());
	    List obj_lstUseKeyWith = obj_queryKeyBindingType.getUseKeyWith();
	    if (obj_lstUseKeyWith != null && obj_lstUseKeyWith.size() > 0) {
	        // UseKeyWith entries are keyed by application, so a repeated application keeps only
	        // its last identifier. A null application or identifier makes setProperty throw
	        // NullPointerException.
	        Properties obj_prop = new Properties();
	        for (int i = 0; i < obj_lstUseKeyWith.size(); i++) {
	            UseKeyWithType obj_useKeyWithType = (UseKeyWithType) obj_lstUseKeyWith.get(i);
	            obj_prop.setProperty(obj_useKeyWithType.getApplication(), obj_useKeyWithType.getIdentifier());
	        }
	        obj_validateRequestVO.setUseKeyWith(obj_prop);
	    }
	    return obj_validateRequestVO;
	}
}
