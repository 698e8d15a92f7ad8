/*
 * Turns XKMS validate requests into value objects, runs validation and builds the XML answer.
 * verifyRequest applies the signature policy and unmarshals the body, returning either a
 * JAXBElement or a ready fault Document. getRequestInfo maps that element to an
 * ASC_CompoundRequestVO. authenticateRequest writes resolved profile and originator ids back into
 * it, so calling it before validate lets validate and the engine see them; validate runs one
 * ASC_ValidateEngine per inner request. generateResponse marshals the results into a DOM, which
 * generateSignedXmlResponse can sign in place, and getTransactionLogDetail renders the same
 * results as detail XML.
 */
package com.dalvovia.adss.service.xkms.validate.xml.bo;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_SubjectDnVO;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.database.XkmsTransactionLog;
import com.dalvovia.adss.protocol.digsig.KeyInfoType;
import com.dalvovia.adss.protocol.digsig.KeyValueType;
import com.dalvovia.adss.protocol.digsig.RSAKeyValueType;
import com.dalvovia.adss.protocol.digsig.SPKIDataType;
import com.dalvovia.adss.protocol.digsig.X509DataType;
import com.dalvovia.adss.protocol.xkms.CompoundRequestType;
import com.dalvovia.adss.protocol.xkms.CompoundResultType;
import com.dalvovia.adss.protocol.xkms.KeyBindingType;
import com.dalvovia.adss.protocol.xkms.OpaqueClientDataType;
import com.dalvovia.adss.protocol.xkms.QueryKeyBindingType;
import com.dalvovia.adss.protocol.xkms.StatusType;
import com.dalvovia.adss.protocol.xkms.TimeInstantType;
import com.dalvovia.adss.protocol.xkms.UseKeyWithType;
import com.dalvovia.adss.protocol.xkms.ValidateRequestType;
import com.dalvovia.adss.protocol.xkms.ValidateResultType;
import com.dalvovia.adss.protocol.xkms.extensions.ValidateRequestExtType;
import com.dalvovia.adss.protocol.xkms.peppol.CertificateRevocationDetails;
import com.dalvovia.adss.protocol.xkms.peppol.EIDQualityType;
import com.dalvovia.adss.protocol.xkms.peppol.ErrorExtensionType;
import com.dalvovia.adss.protocol.xkms.peppol.ObjectFactory;
import com.dalvovia.adss.protocol.xkms.peppol.ResponderDetailsType;
import com.dalvovia.adss.protocol.xkms.peppol.ValidateResultExtLSPType;
import com.dalvovia.adss.protocol.xkms.peppol.ValidationDetailsType;
import com.dalvovia.adss.service.xkms.ac.facade.ASC_XkmsAccessControlManager;
import com.dalvovia.adss.service.xkms.ac.vo.ASC_XkmsAccessControlRequestVO;
import com.dalvovia.adss.service.xkms.ac.vo.ASC_XkmsAccessControlResponseVO;
import com.dalvovia.adss.service.xkms.bootstrap.ASC_XkmsBootStrap;
import com.dalvovia.adss.service.xkms.constants.ASC_XkmsConstants;
import com.dalvovia.adss.service.xkms.validate.engine.ASC_ValidateEngine;
import com.dalvovia.adss.service.xkms.validate.engine.bo.ASC_ValidationEngineBO;
import com.dalvovia.adss.service.xkms.validate.vo.ASC_CompoundRequestVO;
import com.dalvovia.adss.service.xkms.validate.vo.ASC_CompoundResultVO;
import com.dalvovia.adss.service.xkms.validate.vo.ASC_ValidateRequestVO;
import com.dalvovia.adss.service.xkms.validate.vo.ASC_ValidateResultVO;
import com.dalvovia.adss.service.xkms.validate.xml.servlet.ASC_XkmsValidateServlet;
import com.dalvovia.adss.service.xkms.vo.ASC_XkmsProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.soap.ASC_SOAPFault;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.xmldigsig.ASC_XMLSigningManager;
import iaik.asn1.structures.GeneralName;
import iaik.security.rsa.RSAPublicKey;
import iaik.utils.Util;
import iaik.x509.V3Extension;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.SubjectAltName;
import iaik.x509.extensions.SubjectKeyIdentifier;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Handles XKMS validate requests: building SOAP fault and validate responses,
 * verifying signed or unsigned requests, and mapping request elements onto
 * value objects.
 */
public class ASC_XkmsValidateBO {

	/**
	 * One logger per instance, tagged with the runtime class. It is also handed to the access
	 * control manager and the status manager, so their messages go to the same log.
	 */
	private ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());
	/**
	 * Set only by verifyRequest on a signed request, to the first certificate of the arranged
	 * signer chain. That method then writes it, encoded, into the transaction log as the relying
	 * party signing certificate.
	 */
	private X509Certificate m_signerCert = null;
	/**
	 * This is an instance field; getXkmsTransactonDetailElement resets it before walking each
	 * result's certificate path, so only that path's values are reported.
	 */
	private String m_strCertValidationOverAllStatus = "NOT TRUSTED";

	/**
	 * Builds a bare SOAP fault document from a code and a message. On any failure it logs and
	 * returns null, so a caller that passes this result on may hand back null instead of a
	 * Document.
	 */
	public Document generateSoapFault(String a_strFaultCode, String a_strFaultMessage) {
	    try {
	        m_objLogManager.logDebug("Generating SOAP fault message");
	        ASC_SOAPFault obj_soapFault = new ASC_SOAPFault(a_strFaultCode,
	                a_strFaultMessage);
	        // The SOAP version comes from a static field on the servlet and is compared
	        // case-insensitively. When it is not 1.2 the fault keeps whatever version
	        // ASC_SOAPFault starts with.
	        if (ASC_XkmsValidateServlet.m_saopVersion.equalsIgnoreCase(ASC_SOAPEnvelope.SOAP_VERSION_1_2)) {
	            obj_soapFault.setSOAPVersion(ASC_SOAPEnvelope.SOAP_VERSION_1_2);
	        }
	        return obj_soapFault.getDocument();
	    } catch (Exception ex) {
	        m_objLogManager.logException(ex.getMessage(), ex);
	        return null;
	    }
	}

	/**
	 * Builds a ValidateResult that reports a request-level error, used when the request could not
	 * be verified or parsed. The error reason and description travel in an LSP ErrorExtension
	 * inside the MessageExtension, and the result is marshalled through ValidateResponse. A
	 * marshalling failure falls back to a plain SOAP fault.
	 */
	public Document generateFaultResponse(String a_strResultMajor, String a_strResultMinor, String a_strServiceURI,
	        JAXBContext a_objJaxbContext, String a_strErrorDesc, String a_strErrorCode) {
	    ValidateResultType obj_validateResultType = new ValidateResultType();
	    try {
	        // Same Id scheme as generateResponse: a random UUID with a trailing underscore. No
	        // index is appended here, so the Id ends with the underscore.
	        String strID = UUID.randomUUID().toString() + "_";
	        obj_validateResultType.setId(strID);
	    } catch (Exception ex) {
	        m_objLogManager.logException(ex.getMessage(), ex);
	        // Fallback Id used only if UUID generation throws.
	        obj_validateResultType.setId("1231231231");
	    }
	    // A null or empty service URI is written as "N/A". verifyRequest always passes null, so
	    // every fault it builds reports "N/A".
	    if (a_strServiceURI != null && !a_strServiceURI.equals("")) {
	        obj_validateResultType.setService(a_strServiceURI);
	    } else {
	        obj_validateResultType.setService("N/A");
	    }

	    // The request Id is not known at this point, because the request was never read
	    // successfully, so it is fixed to "N/A".
	    obj_validateResultType.setRequestId("N/A");
	    obj_validateResultType.setResultMajor(a_strResultMajor);

	    // ResultMinor is left out entirely when the caller passes null or an empty string.
	    if (a_strResultMinor != null && !a_strResultMinor.equals("")) {
	        obj_validateResultType.setResultMinor(a_strResultMinor);
	    }

	    ValidateResultExtLSPType obj_validationResultExtLsp = new ValidateResultExtLSPType();
	    ErrorExtensionType obj_errExtensionType = new ErrorExtensionType();


	    // a_strErrorCode must not be null, since equals is called on it. Code 46034 maps to the
	    // WrongCertificateFormat reason, 46035 to WrongTimeInstant and anything else to Unknown.
	    // For example, verifyRequest passes 46004, 46005 or 46006, and all three end up with the
	    // Unknown reason.
	    if (a_strErrorCode.equals("46034")) {
	        obj_errExtensionType.setReason("http://lsp.eu/2009/04/reason#WrongCertificateFormat");
	    } else if (a_strErrorCode.equals("46035")) {
	        obj_errExtensionType.setReason("http://lsp.eu/2009/04/reason#WrongTimeInstant");
	    } else {
	        obj_errExtensionType.setReason("http://lsp.eu/2009/04/reason#Unknown");
	    }


	    // The human-readable description goes into the Detail field beside the reason.
	    obj_errExtensionType.setDetail(a_strErrorDesc);
	    obj_validationResultExtLsp.getErrorExtension().add(obj_errExtensionType);

	    // The extension object has to be wrapped in its JAXBElement from the extension
	    // ObjectFactory, because the MessageExtension list holds elements, not bare types.
	    JAXBElement<ValidateResultExtLSPType> obj_jaxbValidationResultExtLSP = new com.dalvovia.adss.protocol.xkms.peppol.ObjectFactory().createValidateResultExtLSP(obj_validationResultExtLsp);
	    obj_validateResultType.getMessageExtension().add(obj_jaxbValidationResultExtLSP);

	    // If marshalling throws, the caller gets a SOAP Server fault document instead of a
	    // ValidateResult.
	    try {
	        return ValidateResponse(obj_validateResultType, a_objJaxbContext);
	    } catch (Exception ex) {
	        m_objLogManager.logException(ex.getMessage(), ex);
	        return generateSoapFault("Server", "Failed to create validate response");
	    }
	}

	/**
	 * Marshals a ValidateResultType into a new, empty DOM Document. It creates a fresh
	 * DocumentBuilder and Marshaller on each call and is synchronized on this instance. Exceptions
	 * propagate to the caller, which turns them into a SOAP fault.
	 */
	private synchronized Document ValidateResponse(ValidateResultType a_objValidateResultType,
	        JAXBContext a_objJaxbContext) throws Exception {
	    // A new Document per call, so each response owns its own tree.
	    Document obj_docValidateResult = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	    // The ObjectFactory wraps the type in its ValidateResult root element, which the
	    // marshaller needs to know the element name.
	    JAXBElement<ValidateResultType> obj_ValidateResult = new com.dalvovia.adss.protocol.xkms.ObjectFactory()
	            .createValidateResult(a_objValidateResultType);
	    a_objJaxbContext.createMarshaller().marshal(obj_ValidateResult, obj_docValidateResult);
	    return obj_docValidateResult;
	}

	/**
	 * Same as ValidateResponse but for a CompoundResultType, wrapped as a CompoundResult root
	 * element.
	 */
	private synchronized Document CompoundResponse(CompoundResultType a_objCompoundResultType,
	        JAXBContext a_objJaxbContext) throws Exception {

	    Document obj_docValidateResult = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	    JAXBElement<CompoundResultType> obj_compoundResult = new com.dalvovia.adss.protocol.xkms.ObjectFactory()
	            .createCompoundResult(a_objCompoundResultType);
	    a_objJaxbContext.createMarshaller().marshal(obj_compoundResult, obj_docValidateResult);
	    return obj_docValidateResult;
	}

	/**
	 * The return type is Object: on success it is the unmarshalled JAXBElement, and on any refusal
	 * or failure it is a fault Document from generateFaultResponse. Callers must check which one
	 * they got. Each failure path first marks the transaction log FAILED with request id "N/A" and
	 * the matching error code.
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	public Object verifyRequest(ASC_SOAPEnvelope a_objSoapEnveop, JAXBContext a_objJaxbContext,
	        XkmsTransactionLog a_objXkmsTransactionLog, Hashtable a_htSchemaFiles) {
	    Element obj_eleValidateRequestWithoutSig = null;
	    // An unsigned request is allowed only when the REQUEST_SIGNATURE service setting is not
	    // "TRUE". That setting is read without a null check, so it must be configured.
	    if (a_objSoapEnveop.isEnvelopedSigned() == false) {
	        m_objLogManager.logInfo("Unsigned request received from client application");
	        if (ASC_XkmsBootStrap.getXkmsServiceSetting(ASC_XkmsConstants.REQUEST_SIGNATURE).equalsIgnoreCase("TRUE")) {
	            m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("46004"));
	            // The transaction log is filled before returning because no request id could be
	            // read yet; the same three fields are set on every failure path below.
	            a_objXkmsTransactionLog.setErrorCode(ASC_ErrorMessage
	                    .getErrorCodeString("46004"));
	            a_objXkmsTransactionLog.setRequestId("N/A");
	            a_objXkmsTransactionLog.setResponseStatus("FAILED");
	            // An unsigned request refused by policy is answered as Sender/Refused, in contrast
	            // to the Sender/Failure used for a bad signature or an unparseable body.
	            return generateFaultResponse(ASC_XkmsConstants.RESULT_MAJOR_SENDER,
	                    ASC_XkmsConstants.RESULT_MINOR_REFUSED, null, a_objJaxbContext,
	                    ASC_ErrorMessage.getFormattedMessage("46004"),
	                    "46004");
	        }

	        // The request body to unmarshal is the root element of the document carried inside the
	        // envelope.
	        obj_eleValidateRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();

	    } else {
	        m_objLogManager.logInfo("Signed request received from client application");
	        try {
	            // verifyEnvelopedDocument returns the signer's certificate chain. Any exception,
	            // including a failed verification, is caught below and answered with the 46006
	            // fault.
	            java.security.cert.X509Certificate[] certChain = a_objSoapEnveop.verifyEnvelopedDocument();
	            // The JDK certificates are converted to IAIK certificates and arranged into a
	            // chain. Index 0 of the arranged chain is kept as the signer; if arranging yields
	            // no array, the resulting exception also lands in the 46006 path.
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

	        // Failing to encode the signer certificate for the log is only logged; the request
	        // still goes on to be unmarshalled.
	        try {
	            if (m_signerCert != null) {
	                a_objXkmsTransactionLog.setRelyingPartySigningCert(ASC_Util.encodeCertificate(m_signerCert));
	            }
	        } catch (Exception ex) {
	            m_objLogManager.logException(ex.getMessage(), ex);
	        }

	        // The body is taken only after the signature check has passed.
	        obj_eleValidateRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();

	    }

	    JAXBElement obj_jaxbElemRequestType = null;
	    try {
	        // Any unmarshalling exception, such as XML that does not map to a known root element,
	        // becomes a Sender/Failure fault with code 46005.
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

	/**
	 * Unmarshals the request element with a fresh Unmarshaller from the shared JAXBContext. It is
	 * synchronized on this instance and lets every exception reach verifyRequest, which maps it to
	 * the 46005 fault.
	 */
	@SuppressWarnings({ "unused" })
	private synchronized JAXBElement validateRequest(Element a_objElementRequestWithoutSig,
	        JAXBContext a_objJaxbContext, Hashtable a_htSchemaFiles) throws Exception {
	    m_objLogManager.logDebug("Root element name : " + a_objElementRequestWithoutSig.getNodeName());

	    Unmarshaller obj_Unmarshaller = a_objJaxbContext.createUnmarshaller();
	    JAXBElement obj_jaxbValidateRequest = null;
	    // The cast assumes the context maps the root element to a JAXBElement wrapper, which
	    // getRequestInfo relies on as well.
	    obj_jaxbValidateRequest = (JAXBElement) obj_Unmarshaller.unmarshal(a_objElementRequestWithoutSig);
	    return obj_jaxbValidateRequest;
	}

	/**
	 * Maps an unmarshalled compound or single validate request onto a value object.
	 */
	@SuppressWarnings("unchecked")
	public ASC_CompoundRequestVO getRequestInfo(Object obj) throws Exception {

	    // obj must be the JAXBElement that verifyRequest returned on success; a fault Document
	    // here would fail the cast. The method returns null when the value is neither a compound
	    // nor a single validate request, so callers have to handle null.
	    JAXBElement obj_jaxbElement = (JAXBElement) obj;
	    ASC_CompoundRequestVO obj_compoundRequestVO = null;

	    // A compound request keeps its own Id, Service, originator and profile at the compound
	    // level; the inner requests are mapped one by one below.
	    if ((obj_jaxbElement.getValue() != null && obj_jaxbElement.getValue() instanceof CompoundRequestType)) {
	        m_objLogManager.logInfo(" Request type : Compound request ");
	        obj_compoundRequestVO = new ASC_CompoundRequestVO();
	        obj_compoundRequestVO.setCompoundRequest(true);
	        CompoundRequestType obj_compoundRequestType = (CompoundRequestType) obj_jaxbElement.getValue();
	        obj_compoundRequestVO.setId(obj_compoundRequestType.getId());
	        obj_compoundRequestVO.setService(obj_compoundRequestType.getService());

	        List obj_messageExtension = obj_compoundRequestType.getMessageExtension();
	        // Only ValidateRequestExt extensions are read, and other extensions are skipped. If
	        // several are present, each overwrites the originator and profile, so the last one
	        // wins.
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

	        // Every inner item is cast to ValidateRequestType, so the method throws
	        // ClassCastException for a compound request carrying any other inner request kind.
	        List obj_lstValidateRequests = obj_compoundRequestType
	                .getLocateRequestOrValidateRequestOrRegisterRequest();
	        if (obj_lstValidateRequests != null && obj_lstValidateRequests.size() > 0) {
	            for (int i = 0; i < obj_lstValidateRequests.size(); i++) {
	                ValidateRequestType obj_validateRequestType = (ValidateRequestType) obj_lstValidateRequests.get(i);
	                // Each inner request is converted by the same routine as a single request, so
	                // the per-request rules below apply to both.
	                ASC_ValidateRequestVO obj_validateRequestVO = getValidationRequestVO(obj_validateRequestType);
	                obj_compoundRequestVO.addValidateRequest(obj_validateRequestVO);
	            }
	        }

	    } else if (obj_jaxbElement.getValue() != null && obj_jaxbElement.getValue() instanceof ValidateRequestType) {
	        // A single validate request is still wrapped in a compound VO, flagged non-compound
	        // and holding exactly one inner request. validate and authenticateRequest read it at
	        // index 0.
	        m_objLogManager.logInfo("Request type : Validate request ");
	        obj_compoundRequestVO = new ASC_CompoundRequestVO();
	        obj_compoundRequestVO.setCompoundRequest(false);
	        ValidateRequestType obj_validateRequestType = (ValidateRequestType) obj_jaxbElement.getValue();
	        ASC_ValidateRequestVO obj_validateRequestVO = getValidationRequestVO(obj_validateRequestType);
	        obj_compoundRequestVO.addValidateRequest(obj_validateRequestVO);

	    } else {
	        // Neither type matched, so the method returns null.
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
	    // Copies a JAXB ValidateRequestType into an ASC_ValidateRequestVO. It throws the 46035
	    // message when the time instant cannot be converted, "Wrong certificate format" when a
	    // certificate does not parse, and "Invalid certificate chain" when the target certificates
	    // cannot be arranged into a chain.
	    ASC_ValidateRequestVO obj_validateRequestVO = new ASC_ValidateRequestVO();
	    obj_validateRequestVO.setID(a_objValidateRequestType.getId());
	    obj_validateRequestVO.setService(a_objValidateRequestType.getService());
	    // Only the first OpaqueData entry is carried over; any others are dropped.
	    if (a_objValidateRequestType.getOpaqueClientData() != null) {
	        obj_validateRequestVO.setOpaqueClientData(a_objValidateRequestType.getOpaqueClientData()
	                .getOpaqueData().get(0));
	    }
	    // The cast relies on JAXB backing the RespondWith list with an ArrayList.
	    obj_validateRequestVO.setRespondWith((ArrayList) a_objValidateRequestType.getRespondWith());
	    List obj_messageExtension = a_objValidateRequestType.getMessageExtension();
	    // Extensions at the single request level follow the same last-one-wins rule as the
	    // compound level. authenticateRequest later falls back to the compound values only when
	    // these are still null.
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

	    // QueryKeyBinding is dereferenced without a null check, so every validate request must
	    // carry one.
	    QueryKeyBindingType obj_queryKeyBindingType = a_objValidateRequestType.getQueryKeyBinding();
	    TimeInstantType obj_timeInstanceType = obj_queryKeyBindingType.getTimeInstant();
	    if (obj_timeInstanceType != null) {
	        // The time is converted once for the log line before the guarded conversion below.
	        m_objLogManager.logInfo("Historical Time : " + obj_timeInstanceType.getTime().toGregorianCalendar().getTime());
	        try {
	            // The XML time is turned into a java.util.Date through a GregorianCalendar,
	            // keeping any offset given in the request. A request without TimeInstant leaves
	            // the VO's time unset.
	            Date obj_dateTimeInstance = obj_timeInstanceType.getTime().toGregorianCalendar().getTime();
	            obj_validateRequestVO.setTimeInstance(obj_dateTimeInstance);

	        } catch (Exception ex) {
	        	// A conversion failure is rethrown as a plain Exception carrying the formatted
	        	// 46035 message, the code generateFaultResponse maps to WrongTimeInstant.
	        	m_objLogManager.logDebug(ASC_ErrorMessage.getFormattedMessage("46035"));
	            throw new Exception(ASC_ErrorMessage.getFormattedMessage("46035"));
	        }
	    }

	    // Only X509Data children of KeyInfo are read; KeyName, KeyValue and other KeyInfo content
	    // is ignored.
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
	                        // The array is sized to every item of the X509Data, but only items
	                        // whose value is a byte array are parsed. Slot j matches list index j,
	                        // so other item kinds leave null slots in the array.
	                        List obj_lstX509Certificates = obj_x509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName();
	                        if (obj_lstX509Certificates != null && obj_lstX509Certificates.size() > 0) {
	                            X509Certificate[] obj_ArrTargetCertificate = new X509Certificate[obj_lstX509Certificates.size()];
	                            for (int j = 0; j < obj_lstX509Certificates.size(); j++) {
	                                Object obj_type = obj_lstX509Certificates.get(j);
	                                if (obj_type instanceof JAXBElement) {
	                                    JAXBElement obj_jaxbElementCert = (JAXBElement) obj_type;
	                                    if (obj_jaxbElementCert.getValue() instanceof byte[]) {
	                                        byte[] obj_byteArrX509Certificate = (byte[]) obj_jaxbElementCert
	                                                .getValue();
	                                        X509Certificate obj_certificate = null;
	                                        try {
	                                            // Each byte array is parsed as a DER certificate. A
	                                            // parse failure logs the cause and throws "Wrong
	                                            // certificate format", which stops the whole request
	                                            // mapping.
	                                            obj_certificate = new X509Certificate(obj_byteArrX509Certificate);
	                                            obj_ArrTargetCertificate[j] = obj_certificate;
	                                        } catch (Exception ex) {
	                                        	m_objLogManager.logException(ex.getMessage(), ex);
	                                            throw new Exception("Wrong certificate format");
	                                        }
	                                    }
	                                }
	                            }
	                            // The parsed certificates are put into chain order. A null result
	                            // means no chain could be built from them and aborts with "Invalid
	                            // certificate chain". If KeyInfo holds several X509Data elements,
	                            // the chain from the last one is kept.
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
	    // The requested key usages are stored as given; getValidateResultType later checks each
	    // against the certificate.
	    obj_validateRequestVO.setKeyUsage((ArrayList) obj_queryKeyBindingType.getKeyUsage());
	    List obj_lstUseKeyWith = obj_queryKeyBindingType.getUseKeyWith();
	    if (obj_lstUseKeyWith != null && obj_lstUseKeyWith.size() > 0) {
	        // UseKeyWith pairs become Properties keyed by application URI. If the same application
	        // appears twice, the later identifier replaces the earlier one.
	        Properties obj_prop = new Properties();
	        for (int i = 0; i < obj_lstUseKeyWith.size(); i++) {
	            UseKeyWithType obj_useKeyWithType = (UseKeyWithType) obj_lstUseKeyWith.get(i);
	            obj_prop.setProperty(obj_useKeyWithType.getApplication(), obj_useKeyWithType.getIdentifier());
	        }
	        obj_validateRequestVO.setUseKeyWith(obj_prop);
	    }
	    return obj_validateRequestVO;
	}

    /*
     * This method processes the XKMS Validation Request.
     * Either it is a Simple Request or Compound request.
     * Based on request type it will further process the request
     * and will create validation result.
     * This raw result is passed to further action which will create
     * a XKMS Response in XML.
     *
     * @param a_objCompoundRequestVO
     * @param a_objXkmsTransactionLog
     * @return ASC_CompoundResultVO
     */
    public ASC_CompoundResultVO validate(ASC_CompoundRequestVO a_objCompoundRequestVO,
            XkmsTransactionLog a_objXkmsTransactionLog) {
        // Runs validation for every request in the VO and records outcomes in the transaction log.
        // The compound branch also carries Id and Service into the result; the single branch
        // leaves them to the inner result. The returned VO is what generateResponse expects.
        ASC_CompoundResultVO obj_compoundResultVO = new ASC_CompoundResultVO();

        // Check if it is a compound or simple request
        if (a_objCompoundRequestVO.isCompoundRequest()) {
            obj_compoundResultVO.setCompoundResult(true);
            obj_compoundResultVO.setRequestID(a_objCompoundRequestVO.getId());
            obj_compoundResultVO.setService(a_objCompoundRequestVO.getService());

            // The request id is logged only when the request supplied one, so a missing Id leaves
            // whatever the log already held.
            if (a_objCompoundRequestVO.getId() != null) {
                a_objXkmsTransactionLog.setRequestId(a_objCompoundRequestVO.getId());
            }

            // When a profile id is known, the configuration id of that profile is logged as well;
            // an unknown profile leaves the configuration id unset.
            if (a_objCompoundRequestVO.getProfileId() != null) {
                a_objXkmsTransactionLog.setProfileId(a_objCompoundRequestVO.getProfileId());

                ASC_XkmsProfileVO obj_xkmsProfile = ASC_XkmsBootStrap
                        .getXkmsProfile(a_objCompoundRequestVO.getProfileId());
                if (obj_xkmsProfile != null) {
                    a_objXkmsTransactionLog.setConfigurationId(obj_xkmsProfile.getConfigurationId());
                }
            }

            // Get the raw request objects
            ArrayList<ASC_ValidateRequestVO> obj_lstValidateRequestVO = a_objCompoundRequestVO.getValidateRequest();

            // The compound status starts as SUCCESS and is only ever downgraded. For example, with
            // three inner requests of which the second fails, the log ends as FAILED even though
            // the third succeeds.
            a_objXkmsTransactionLog.setResponseStatus("SUCCESS");

            // Process each request and get result
            for (int i = 0; i < obj_lstValidateRequestVO.size(); i++) {
                ASC_ValidateRequestVO obj_validateRequestVO = obj_lstValidateRequestVO.get(i);
                // A new engine per request, driven by process() and then read through
                // getResponse(); the engine is given the request VO as mapped and authenticated
                // earlier.
                ASC_ValidateEngine obj_validateEngine = new ASC_ValidateEngine(obj_validateRequestVO);
                obj_validateEngine.process();
                // Get the validation result and populate into result object
                ASC_ValidateResultVO obj_validateResultVO = obj_validateEngine.getResponse();

                if (obj_validateResultVO.getStatus() == false) {
                    a_objXkmsTransactionLog.setResponseStatus("FAILED");
                }

                obj_compoundResultVO.addValidateResult(obj_validateResultVO);
            }
        } else {
            // set simple result
            obj_compoundResultVO.setCompoundResult(false);

            // A non-compound VO holds exactly one request, as built by getRequestInfo, so index 0
            // is the request.
            ArrayList obj_lstValidateRequest = a_objCompoundRequestVO.getValidateRequest();
            ASC_ValidateRequestVO obj_validateRequestVO = (ASC_ValidateRequestVO) obj_lstValidateRequest.get(0);
            // Here the ids come from the inner request, because a single request has no
            // compound-level values.
            if (obj_validateRequestVO.getID() != null) {
                a_objXkmsTransactionLog.setRequestId(obj_validateRequestVO.getID());
            }
            // setting profile id in database object
            if (obj_validateRequestVO.getProfileId() != null) {
                a_objXkmsTransactionLog.setProfileId(obj_validateRequestVO.getProfileId());
                ASC_XkmsProfileVO obj_xkmsProfile = ASC_XkmsBootStrap
                        .getXkmsProfile(obj_validateRequestVO.getProfileId());
                if (obj_xkmsProfile != null) {
                    a_objXkmsTransactionLog.setConfigurationId(obj_xkmsProfile.getConfigurationId());
                }
            }

            ASC_ValidateEngine obj_validateEngine = new ASC_ValidateEngine(obj_validateRequestVO);
            obj_validateEngine.process();
            // Get the validation result and populate into result object

            ASC_ValidateResultVO obj_resultVO = obj_validateEngine.getResponse();

            // Unlike the compound branch, the single result sets the log status directly from this
            // one outcome.
            if (obj_resultVO.getStatus()) {
                a_objXkmsTransactionLog.setResponseStatus("SUCCESS");
            } else {
                a_objXkmsTransactionLog.setResponseStatus("FAILED");
            }
            obj_compoundResultVO.addValidateResult(obj_resultVO);
        }

        return obj_compoundResultVO;
    }

    /**
     * Converts validation results into a marshalled XKMS response DOM. A compound result becomes a
     * CompoundResult holding one ValidateResult per inner result, and a single result becomes a
     * ValidateResult. A marshalling failure returns a SOAP Server fault document instead.
     */
    public Document generateResponse(ASC_CompoundResultVO a_objCompoundResultVO, JAXBContext a_objJaxbContext) {
        // create response for validate request
        String strID = null;
        try {
            // The trailing underscore makes this a prefix; each inner result built below gets it
            // followed by its index, so every Id stays distinct.
            strID = UUID.randomUUID().toString() + "_";
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            strID = "1231231231_";
        }

        // The compound branch relies on validate having set RequestID and Service on the result
        // VO.
        if (a_objCompoundResultVO.isCompoundResult()) {
            m_objLogManager.logDebug("creating compound response");

            // create object of type CompoundResultType
            CompoundResultType obj_compoundResultType = new CompoundResultType();

            // The compound response takes the bare prefix as its Id, and inner result i takes the
            // prefix plus i. For example, prefix "u_" gives the compound "u_" and inner results
            // "u_0" and "u_1".
            obj_compoundResultType.setId(strID);

            // setting requestID for compound Response
            obj_compoundResultType.setRequestId(a_objCompoundResultVO.getRequestID());

            // setting service field in Response
            obj_compoundResultType.setService(a_objCompoundResultVO.getService());

            // Get all the validateResult objects
            ArrayList obj_lstValidateResult = a_objCompoundResultVO.getValidateResult();
            ValidateResultType obj_validateResultType = null;
            ASC_ValidateResultVO obj_validateResultVO = null;

            // ResultMajor of the compound is the logical AND of all inner statuses; once false it
            // stays false, because the guard skips further reads. For example, statuses true,
            // false, true give Sender/Failure.
            boolean b_AllValid = true;

            // Now add each validate response in compoundresult object;
            for (int i = 0; i < obj_lstValidateResult.size(); i++) {
                obj_validateResultVO = (ASC_ValidateResultVO) obj_lstValidateResult.get(i);
                // get the ValidateResultType object from ASC_ValidateResultVO
                obj_validateResultType = getValidateResultType(obj_validateResultVO, strID + i);
                // add it to ValidateResult list of Compound response object
                obj_compoundResultType.getLocateResultOrValidateResultOrRegisterResult().add(obj_validateResultType);

                if (b_AllValid == true) {
                    b_AllValid = obj_validateResultVO.getStatus();
                }
            }

            if (b_AllValid) {
                obj_compoundResultType.setResultMajor(ASC_XkmsConstants.RESULT_MAJOR_SUCCESS);
            } else {
                obj_compoundResultType.setResultMajor(ASC_XkmsConstants.RESULT_MAJOR_SENDER);
                obj_compoundResultType.setResultMinor(ASC_XkmsConstants.RESULT_MINOR_FAILURE);
            }

            Document obj_docCompoundResult = null;
            try {
                // Marshalling to DOM happens only after every inner result has been added to the
                // compound.
                obj_docCompoundResult = CompoundResponse(obj_compoundResultType, a_objJaxbContext);
                return obj_docCompoundResult;
            } catch (Exception ex) {
                m_objLogManager.logException("Failed to create compound response", ex);
                // generate soap fault
                return generateSoapFault("Server", "Failed to create compound response");
            }
        } else {
            m_objLogManager.logDebug("Creating validate response");
            Document obj_docValidateResult = null;
            // get the ASC_ValidateResultVO from compound
            ASC_ValidateResultVO obj_validateResultVO = a_objCompoundResultVO.getValidateResult()
                    .get(0);

            // get the JAXB object of type ValidateResultType
            ValidateResultType obj_validateResultType = getValidateResultType(obj_validateResultVO, strID);
            try {
                // create the DOM Document for validate result
                obj_docValidateResult = ValidateResponse(obj_validateResultType, a_objJaxbContext);
                return obj_docValidateResult;
            } catch (Exception ex) {
                m_objLogManager.logException("Failed to create validate response", ex);
                return generateSoapFault("Server", "Failed to create validate response");
            }
        }
    }

	
	/**
	 * Builds one XKMS ValidateResult from an engine result. It sets ResultMajor and ResultMinor,
	 * echoes opaque data, and, only when the VO holds a certificate validator response, adds a
	 * KeyBinding with Status reasons, KeyInfo items chosen by RespondWith, KeyUsage and
	 * UseKeyWith, plus the LSP extension. As a side effect it writes the computed Valid, Invalid
	 * or Indeterminate status back into the VO through setCertStatus.
	 */
	private ValidateResultType getValidateResultType( ASC_ValidateResultVO a_objValidateResultVO, String a_strID)
	{
		// This helper answers the key usage and UseKeyWith questions against the certificate
		// further down.
		ASC_ValidationEngineBO obj_validationEngineBO = new ASC_ValidationEngineBO();
		
		// Reasons are gathered into these three lists first and copied into the StatusType at the
		// end, where the list contents decide the status value.
		List<String> obj_listValidReason = new ArrayList<String>();
		List<String> obj_listInvalidReason = new ArrayList<String>();
		List<String> obj_listIndeterminateReason = new ArrayList<String>();
				
		// create validate result type from XKMS namespace
		ValidateResultType obj_validateResultType = new ValidateResultType();		
		
		// set response ID
		obj_validateResultType.setId( a_strID );

		// get request ID
		if( a_objValidateResultVO.getRequestID() != null)
		{
			// set it in response result type
			obj_validateResultType.setRequestId( a_objValidateResultVO.getRequestID() );			
		}
		
		// get service
		if( a_objValidateResultVO.getService() != null)
		{
			// set it in response result type
			obj_validateResultType.setService( a_objValidateResultVO.getService() );			
		}
		
		// Filled only when SPKI is requested; it serves as the test for whether the certificate
		// has a subject key identifier.
		byte[] a_bytSPKI = null;
		
		// check certificate validation status
		ASC_CertificateValidityVO obj_certValidityVO = null;
		
		// Index 0 of the path details is taken here and, later in this method, treated as the
		// end-entity certificate.
		if( a_objValidateResultVO.getCertificateValidatorResponseVO() != null &&
			a_objValidateResultVO.getCertificateValidatorResponseVO().getCertPathValidationDetail() != null &&
			a_objValidateResultVO.getCertificateValidatorResponseVO().getCertPathValidationDetail().size() > 0 )
		{
			obj_certValidityVO = (ASC_CertificateValidityVO) a_objValidateResultVO.getCertificateValidatorResponseVO().getCertPathValidationDetail().get(0);
		}

		String str_certStatus = null;
		if( obj_certValidityVO != null && obj_certValidityVO.getCertStatusOK() != null )
		{
			str_certStatus = obj_certValidityVO.getCertStatusOK().getResultMajor();	
		}
		
		// An end-entity revocation result of "indetermined" gives Receiver/TrustViolation;
		// otherwise ResultMajor follows the VO's overall status. A true status from the validator
		// response below can still replace this with Success.
		if( str_certStatus != null && str_certStatus.equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:indetermined") )
		{
			obj_validateResultType.setResultMajor( ASC_XkmsConstants.RESULT_MAJOR_RECEIVER );
			obj_validateResultType.setResultMinor( ASC_XkmsConstants.RESULT_MINOR_TRUST_VOILATION );
		}
		else
		{
			// get response status
			boolean b_AllValid = a_objValidateResultVO.getStatus();
			
			// check if status is true
			if( b_AllValid )
			{
				obj_validateResultType.setResultMajor( ASC_XkmsConstants.RESULT_MAJOR_SUCCESS );				
			}
			else
			{
				obj_validateResultType.setResultMajor( ASC_XkmsConstants.RESULT_MAJOR_SENDER );
				obj_validateResultType.setResultMinor( ASC_XkmsConstants.RESULT_MINOR_FAILURE );
			}
		}

		// The RespondWith values this method can answer. Any requested value outside this list
		// sets ResultMinor to OptionalElementNotSupported, replacing any minor set above, and the
		// loop stops at the first such value.
		List<String> lst_supportedRespondWithItems = new ArrayList<String>();
		lst_supportedRespondWithItems.add( ASC_XkmsConstants.RESPONDWITH_X509CRL );		
		lst_supportedRespondWithItems.add( ASC_XkmsConstants.RESPONDWITH_EID );
		lst_supportedRespondWithItems.add( ASC_XkmsConstants.RESPONDWITH_KEYNAME );
		lst_supportedRespondWithItems.add( ASC_XkmsConstants.RESPONDWITH_KEYVALUE );
		lst_supportedRespondWithItems.add( ASC_XkmsConstants.RESPONDWITH_OCSP_NO_CACHE );
		lst_supportedRespondWithItems.add( ASC_XkmsConstants.RESPONDWITH_SPKI );
		lst_supportedRespondWithItems.add( ASC_XkmsConstants.RESPONDWITH_VALIDATION_DETAILS );
		lst_supportedRespondWithItems.add( ASC_XkmsConstants.RESPONDWITH_X509CERT );
		lst_supportedRespondWithItems.add( ASC_XkmsConstants.RESPONDWITH_X509CHAIN );
		
		// The RespondWith list is read without a null check, so the result VO must always carry a
		// list, even an empty one.
		ArrayList<String> obj_lstRequiredRespondWith = a_objValidateResultVO.getRespondWith();
		
		for( int i = 0; i < obj_lstRequiredRespondWith.size(); i++)
		{
			if( !lst_supportedRespondWithItems.contains( obj_lstRequiredRespondWith.get( i) ) )
			{								
				obj_validateResultType.setResultMinor( ASC_XkmsConstants.RESULT_MINOR_OPTION_ELEMENT_NOT_SUPPORTED );
				break;
			}
		}
		
		// set object for opaque client data type
		if( a_objValidateResultVO.getOpaqueClientData() != null)
		{
			OpaqueClientDataType obj_opaqueClientDataType = new OpaqueClientDataType();
		
			obj_opaqueClientDataType.getOpaqueData().add( a_objValidateResultVO.getOpaqueClientData() ); 
					
			obj_validateResultType.setOpaqueClientData( obj_opaqueClientDataType );
		}
		
		// key binding
		KeyBindingType obj_keyBindingType = new KeyBindingType();
		
		// Collects error, quality, responder and validation details. It is attached to the
		// response only inside the validator-response branch near the end, so a result without a
		// validator response carries none of it.
		ValidateResultExtLSPType obj_validationResultExtLsp = new ValidateResultExtLSPType();
		 
		// A single ErrorExtensionType instance is shared by every branch below. Each setReason or
		// setDetail call overwrites the values on that one object, so the text marshalled is
		// whatever was set last.
		ErrorExtensionType obj_errExtensionType = new ErrorExtensionType();
		
		// add error extension if opaque client dta is longer than 256 bytes
		if( a_objValidateResultVO.getOpaqueClientData() != null && a_objValidateResultVO.getOpaqueClientData().length > 256 )
		{			
			obj_errExtensionType.setReason("http://lsp.eu/2009/04/reason#OpaqueClientDataTooLong");
			obj_validationResultExtLsp.getErrorExtension().add(obj_errExtensionType);
		}

		// add quality extension
		if( a_objValidateResultVO.getQualityOK() != null && a_objValidateResultVO.getQualityOK().equalsIgnoreCase("TRUE") )
		{
			m_objLogManager.logDebug("Adding quality extension in response");
			EIDQualityType obj_eidQualityType = new EIDQualityType();			
			obj_eidQualityType.setCertificateQuality( a_objValidateResultVO.getCaCertificateQuality() );
	
			// get CSP assurance
			obj_eidQualityType.setCSPAssurance( a_objValidateResultVO.getCaIndependentAssuranceLevel() );
				
			obj_validationResultExtLsp.setEIDQuality( obj_eidQualityType );
		}
		
		ResponderDetailsType obj_responderDetailType = new ResponderDetailsType(); 
		
		// Looks up the profile by the VO's profile id. An unknown profile means no
		// ConfigurationVersion in the responder details.
		ASC_XkmsProfileVO obj_xkmsProfile = ASC_XkmsBootStrap.getXkmsProfile( a_objValidateResultVO.getProfileId() );		
		  
		if( obj_xkmsProfile != null )
		{
			String strConfigurationID = obj_xkmsProfile.getConfigurationId();			
			m_objLogManager.logDebug("Configuration Id : " + strConfigurationID);

			obj_responderDetailType.setConfigurationVersion( strConfigurationID );			
		}
		
		// The responder instance name is the subject DN of the first certificate of the arranged
		// response signing chain. If the signing info cannot be loaded, for example when it is not
		// configured, this is only logged and InstanceName is left out.
		try
		{
			// load the response signing information
			Hashtable obj_htResponseSigningInfo = loadResponseSigningInfo();
			
			// load signing certificate from hashtable
			X509Certificate[] obj_responseSigningCert =( X509Certificate[]) obj_htResponseSigningInfo.get( "Certificates" );
			
			if( obj_responseSigningCert != null)
			{
				// arrange the signing certificate chain 
				obj_responseSigningCert = Util.arrangeCertificateChain( obj_responseSigningCert, false );
				
				String strInstanceName = obj_responseSigningCert[0].getSubjectDN().toString(); 				
				m_objLogManager.logDebug("Instance name : " + strInstanceName);
				
				obj_responderDetailType.setInstanceName( strInstanceName );			
			}
		}
		catch( Exception ex)
		{
			m_objLogManager.logException( ex.getMessage(), ex);
		}
		
		// The responder's instance URI repeats the service URI of the request when one is known.
		if( a_objValidateResultVO.getService() != null)
		{
			obj_responderDetailType.setInstanceURI( a_objValidateResultVO.getService() );			
		}
		
		try
		{
			// The OCSP caching interval is reported as a zero-length duration, since newDuration
			// takes milliseconds and 0 is passed.
			Duration obj_dur = DatatypeFactory.newInstance().newDuration(0L);
			obj_responderDetailType.setOCSPCachingInterval( obj_dur );
		}
		catch( DatatypeConfigurationException ex)
		{
			m_objLogManager.logException( ex.getMessage(), ex);
		}
		
		obj_validationResultExtLsp.setResponderDetails( obj_responderDetailType );
				
		// An engine error code of exactly 46035 means the request's time instant was rejected,
		// reported as WrongTimeInstant with the engine's message.
		if( a_objValidateResultVO != null && a_objValidateResultVO.getErrorCode() != null && a_objValidateResultVO.getErrorCode().equals("46035") )
		{
			obj_errExtensionType.setReason("http://lsp.eu/2009/04/reason#WrongTimeInstant");
			obj_errExtensionType.setDetail( a_objValidateResultVO.getErrorMessage() );
			obj_validationResultExtLsp.getErrorExtension().add(obj_errExtensionType);
		}
		// get certificate validation details
		ASC_CertificateValidatorResponseVO obj_certificateValidatorResponseVO = a_objValidateResultVO.getCertificateValidatorResponseVO();
		
		// Everything from here to the end, including attaching the LSP extension and the
		// KeyBinding, runs only when a validator response exists.
		if( obj_certificateValidatorResponseVO != null)
		{
			// Set when the UnknownCA error is added, so the generic Unknown error below is not
			// added as well.
			boolean b_isErrExtensionAdded = false;// added to aviod duplicate addition of errExtiontoin again
			// get trust status 
			if( obj_certificateValidatorResponseVO.getTrustedCertificateChain() != null )
			{
				obj_listValidReason.add( ASC_XkmsConstants.REASON_ISSUER_TRUST );
			}						
			else 
			{	
				if( obj_certificateValidatorResponseVO.getUntrustedCertificateChain() != null)
				{
					obj_listInvalidReason.add( ASC_XkmsConstants.REASON_ISSUER_TRUST );					
					
					obj_errExtensionType.setReason("http://lsp.eu/2009/04/reason#UnknownCA");
					obj_errExtensionType.setDetail( obj_certificateValidatorResponseVO.getErrorMessage() );
					obj_validationResultExtLsp.getErrorExtension().add(obj_errExtensionType);
					b_isErrExtensionAdded = true;
				}
			}

			// A successful validator response forces Success, even over the
			// Receiver/TrustViolation chosen above for an indetermined revocation result.
			if( obj_certificateValidatorResponseVO.getStatus() )
			{
				obj_validateResultType.setResultMajor( ASC_XkmsConstants.RESULT_MAJOR_SUCCESS );	
			}
			else
			{
				// check if major and minor are not set then set it
				if( obj_validateResultType.getResultMajor() == null)
				{
					obj_validateResultType.setResultMajor( ASC_XkmsConstants.RESULT_MAJOR_SENDER );	
				}								

				// The operator order groups this as (validator code present and containing the
				// future-date code or "84003") or (end-entity entry present and its code
				// containing either). contains() matches substrings, so a code string holding
				// several codes still matches. Either match gives the WrongTimeInstant reason with
				// the validator's message.
				if( (obj_certificateValidatorResponseVO.getErrorCode() != null) && ( obj_certificateValidatorResponseVO.getErrorCode().contains( "" + ASC_StatusManager.FUTURE_DATE_ERROR) || obj_certificateValidatorResponseVO.getErrorCode().contains("84003")) || 
						( obj_certValidityVO  != null ) && ( ( obj_certValidityVO.getErrorCode() != null ) && (obj_certValidityVO.getErrorCode().contains( "" + ASC_StatusManager.FUTURE_DATE_ERROR) || obj_certValidityVO.getErrorCode().contains("84003") ) ) )
				{				
					obj_errExtensionType.setReason("http://lsp.eu/2009/04/reason#WrongTimeInstant");
					obj_errExtensionType.setDetail( obj_certificateValidatorResponseVO.getErrorMessage() );
					obj_validationResultExtLsp.getErrorExtension().add(obj_errExtensionType);
				}
				else if( a_objValidateResultVO != null && a_objValidateResultVO.getErrorCode() != null && a_objValidateResultVO.getErrorCode().equals("46035") )
				{
					obj_errExtensionType.setReason("http://lsp.eu/2009/04/reason#WrongTimeInstant");
					obj_errExtensionType.setDetail( a_objValidateResultVO.getErrorMessage() );
					obj_validationResultExtLsp.getErrorExtension().add(obj_errExtensionType);
				}
								
				// check if already added then dont add it again
				else if( !b_isErrExtensionAdded )
				{					
					obj_errExtensionType.setReason("http://lsp.eu/2009/04/reason#Unknown");
					obj_errExtensionType.setDetail( obj_certificateValidatorResponseVO.getErrorMessage() );
					obj_validationResultExtLsp.getErrorExtension().add(obj_errExtensionType);
				}				
			}
			
			// certificate path validation details
			List<ASC_CertificateValidityVO> obj_listCertValidityVO =  obj_certificateValidatorResponseVO.getCertPathValidationDetail();
			
			if( obj_listCertValidityVO != null && obj_listCertValidityVO.size() > 0)
			{
								
				boolean b_signatureVerified = false;
				boolean b_CertPeriodValid = false;
				boolean b_CertStatusGood = false;
				
				// certificate status: 1 valid, 2 invalid, 3 indeterminate
				int i_certStatus = 0;
					
				ASC_CertificateValidityVO obj_certificateValidityVO = null;
				
				// Walks the path from index 0 and stops at the first certificate failing its
				// status, period or signature check, so the three flags describe that certificate,
				// or the last one when all pass. A check element missing on an entry keeps the
				// previous flag value, which starts false. For example, a good end entity and a
				// revoked intermediate stop at index 1 with status code 2.
				for( int i = 0; i < obj_listCertValidityVO.size(); i++)
				{
					obj_certificateValidityVO = obj_listCertValidityVO.get( i );
											
					// check certificate status
					if( obj_certificateValidityVO.getCertStatusOK() != null)
					{
						// A present status element must carry a non-null ResultMajor, since
						// equalsIgnoreCase is called on it. Results other than valid or invalid
						// count as indeterminate.
						if( obj_certificateValidityVO.getCertStatusOK().getResultMajor().equalsIgnoreCase( "urn:oasis:names:tc:dss:1.0:detail:valid" ) )
						{
							b_CertStatusGood = true;
							
							i_certStatus = 1;
						}
						else if( obj_certificateValidityVO.getCertStatusOK().getResultMajor().equalsIgnoreCase( "urn:oasis:names:tc:dss:1.0:detail:invalid" ) )
						{
							b_CertStatusGood = false;
							i_certStatus = 2;
						}
						else
						{
							b_CertStatusGood = false;
							i_certStatus = 3;
						}
					}
									
					// check if validity peiod present then set the value
					if( obj_certificateValidityVO.getValidityPeriodOK() != null )
					{
						// Unlike the status check, the period and signature comparisons are
						// case-sensitive.
						if( obj_certificateValidityVO.getValidityPeriodOK().getResultMajor().equals("urn:oasis:names:tc:dss:1.0:detail:valid") )
						{
							b_CertPeriodValid = true;
						}
						else
						{
							b_CertPeriodValid = false;
						}							
					}
					
					// check signature verification status
					if( obj_certificateValidityVO.getSignatureOK() != null)
					{
						if( obj_certificateValidityVO.getSignatureOK().getResultMajor().equals("urn:oasis:names:tc:dss:1.0:detail:valid") )
						{
							b_signatureVerified = true;
						}
						else
						{
							b_signatureVerified = false;
						}							
					}	
					
					if(  (!b_CertStatusGood || !b_CertPeriodValid || !b_signatureVerified ) )										
					{							
						break;
					}
					
				} // endfor				

				
				// check now that any one is false then set invalid status
				if( b_CertStatusGood ) 
				{
					obj_listValidReason.add( ASC_XkmsConstants.REASON_REVOCATION_STATUS );
				}
				else
				{	
					if( i_certStatus == 2)
					{
						obj_listInvalidReason.add( ASC_XkmsConstants.REASON_REVOCATION_STATUS );
					}
					else if( i_certStatus == 3 )
					{
						obj_listIndeterminateReason.add( ASC_XkmsConstants.REASON_REVOCATION_STATUS );
					}
				}
				
				// check now that any one is false then set invalid status
				if( b_CertPeriodValid ) 
				{
					obj_listValidReason.add( ASC_XkmsConstants.REASON_VALIDITY_INTERVAL );
				}
				else
				{
					obj_listInvalidReason.add( ASC_XkmsConstants.REASON_VALIDITY_INTERVAL );
				}
				
				// check now that any one is false then set invalid status
				if( b_signatureVerified ) 
				{
					obj_listValidReason.add( ASC_XkmsConstants.REASON_SIGNATURE );
				}
				else
				{
					obj_listInvalidReason.add( ASC_XkmsConstants.REASON_SIGNATURE );
				}
			}
			
			boolean b_invalidReasonExist = false;
			boolean b_indeterminentReasonExist = false;
			
			StatusType obj_statusType = new StatusType();
			// add valid reason
			if( obj_listValidReason != null && obj_listValidReason.size() > 0)
			{
				for( int i = 0; i < obj_listValidReason.size(); i++)
				{
					obj_statusType.getValidReason().add( obj_listValidReason.get( i) );
				}
			}

			if( obj_listInvalidReason != null && obj_listInvalidReason.size() > 0)
			{
				b_invalidReasonExist = true;
				for( int i = 0; i < obj_listInvalidReason.size(); i++)
				{
					obj_statusType.getInvalidReason().add( obj_listInvalidReason.get( i) );
				}
			}
			
			if( obj_listIndeterminateReason != null && obj_listIndeterminateReason.size() > 0)
			{
				b_indeterminentReasonExist = true;
				for( int i = 0; i < obj_listIndeterminateReason.size(); i++)
				{
					obj_statusType.getIndeterminateReason().add( obj_listIndeterminateReason.get( i) );
				}
			}
			
			// set value
			if( b_invalidReasonExist )
			{
				obj_statusType.setStatusValue( ASC_XkmsConstants.STATUS_INVALID );
				
				// set certificate status
				a_objValidateResultVO.setCertStatus( ASC_XkmsConstants.STATUS_INVALID );
			}
			else if( b_indeterminentReasonExist )
			{
				obj_statusType.setStatusValue( ASC_XkmsConstants.STATUS_INDETERMINATE );
				
				// set certificate status
				a_objValidateResultVO.setCertStatus( ASC_XkmsConstants.STATUS_INDETERMINATE );
			}
			else
			{
				obj_statusType.setStatusValue( ASC_XkmsConstants.STATUS_VALID );
				
				// set certificate status
				a_objValidateResultVO.setCertStatus( ASC_XkmsConstants.STATUS_VALID );
			}
			
			obj_keyBindingType.setStatus( obj_statusType );
		}

		// The trusted chain is preferred and the untrusted one is the fallback. Later code reads
		// obj_certChain[0], so one of the two chains is expected to hold at least one certificate.
		X509Certificate[] obj_certChain = null;
		
		if( obj_certificateValidatorResponseVO != null)
		{
			if( obj_certificateValidatorResponseVO.getTrustedCertificateChain() != null)
			{
				obj_certChain = obj_certificateValidatorResponseVO.getTrustedCertificateChain();
			}
			else
			{
				obj_certChain = obj_certificateValidatorResponseVO.getUntrustedCertificateChain();
			}
			
			ArrayList<String> obj_lstRespondWith = a_objValidateResultVO.getRespondWith();
			
			if( obj_lstRespondWith != null && obj_lstRespondWith.size() > 0)
			{
				m_objLogManager.logDebug("Adding required respond with in response");
				// Requested items are added in a fixed order: KeyName, KeyValue, SPKIData, then
				// X509Data, whatever order the request listed them in.
				KeyInfoType obj_keyInfoType = new KeyInfoType();
								
				if( obj_lstRespondWith.contains( ASC_XkmsConstants.RESPONDWITH_KEYNAME ) )
				{
					m_objLogManager.logDebug("Adding key name respondWith in response");
					// KeyName carries the subject DN string of the first chain certificate.
					JAXBElement obj_jaxbEleKeyName = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createKeyName( obj_certChain[0].getSubjectDN().toString() );
					
					obj_keyInfoType.getContent().add( obj_jaxbEleKeyName );  
				}
				
				if( obj_lstRespondWith.contains( ASC_XkmsConstants.RESPONDWITH_KEYVALUE) )
				{
					m_objLogManager.logDebug("Adding key value respondWith in response");
					// The encoded public key is re-read as an IAIK RSA key. A key that is not RSA
					// throws, is logged, and KeyValue is left out while the other items continue.
					byte[] obj_byteArrKeyValue = obj_certChain[ 0 ].getPublicKey().getEncoded();
					 
					// convert it to RSA public key
					try
					{
						RSAPublicKey obj_publicKey = (RSAPublicKey) RSAPublicKey.getPublicKey(obj_byteArrKeyValue );
						
						// build RSA key value from the public key
						RSAKeyValueType obj_rsaKeyValueType = new RSAKeyValueType();
						// BigInteger.toByteArray gives big-endian two's complement, so a value
						// whose top byte is 0x80 or higher gets a leading 0x00 byte. A 2048-bit
						// modulus can therefore be written as 257 bytes.
						obj_rsaKeyValueType.setExponent( obj_publicKey.getPublicExponent().toByteArray() );
						obj_rsaKeyValueType.setModulus( obj_publicKey.getModulus().toByteArray() );
						
						JAXBElement<RSAKeyValueType> obj_jaxbEleRsaKeyValue = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createRSAKeyValue( obj_rsaKeyValueType );
						
						KeyValueType obj_keyValueType = new KeyValueType();
						obj_keyValueType.getContent().add(obj_jaxbEleRsaKeyValue);
					
						JAXBElement obj_jaxbEleKeyValue = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createKeyValue( obj_keyValueType );
						
						obj_keyInfoType.getContent().add( obj_jaxbEleKeyValue );
					}
					catch( Exception ex)
					{
						// print the exception
						m_objLogManager.logException( ex.getMessage(), ex);
					}
				}				
				
				if( obj_lstRespondWith.contains( ASC_XkmsConstants.RESPONDWITH_SPKI) )
				{

					// The identifier computed from the certificate decides only whether SPKIData
					// is added. The bytes written come from the result VO's own subject public key
					// identifier.
					a_bytSPKI = getSubjectPublicKeyIdentifier( obj_certChain[ 0 ] ); 
					
					if( a_bytSPKI != null)
					{
						m_objLogManager.logDebug("Adding SPKI respondWith in response");
						JAXBElement<byte[]> obj_jaxbEleSPKISexp = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createSPKIDataTypeSPKISexp( a_objValidateResultVO.getSubjectPublicKeyIdentifier() );
						
						SPKIDataType obj_spkiDataType = new SPKIDataType();
						obj_spkiDataType.getSPKISexpAndAny().add( obj_jaxbEleSPKISexp );
											
						JAXBElement obj_jaxbEleSpkiData = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createSPKIData( obj_spkiDataType );
						
						obj_keyInfoType.getContent().add( obj_jaxbEleSpkiData );									
					}
				}
				
				// get certificate chain
				List<ASC_CertificateValidityVO> obj_listCertChainValidity = obj_certificateValidatorResponseVO.getCertPathValidationDetail();
				
				if( obj_listCertChainValidity != null && obj_listCertChainValidity.size() > 0)
				{
					// get certificate validity for end entity
					ASC_CertificateValidityVO obj_certValidityVoEE = obj_listCertChainValidity.get( 0 );
					
					// add end entity certificate only if respond with does not contain X509CHAIN
					if( !obj_lstRespondWith.contains( ASC_XkmsConstants.RESPONDWITH_X509CHAIN) )
					{
						try
						{
							X509DataType obj_x509DataType = new X509DataType();
							
							// If the end-entity entry has no certificate, the X509Data may hold
							// only revocation data or be empty.
							if( obj_certValidityVoEE.getCert() != null)
							{
								m_objLogManager.logDebug("Adding certificate respondWith in response");
								JAXBElement<byte[]> obj_x509Certificate = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createX509DataTypeX509Certificate( obj_certValidityVoEE.getCert().getEncoded() );

								obj_x509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName().add( obj_x509Certificate );
							}													
							
							// When X509CRL is requested, both a CRL and an OCSP response are
							// added, depending on the end entity's revocation source. The OCSP
							// branch below is used only when X509CRL is not requested.
							if( obj_lstRespondWith.contains( ASC_XkmsConstants.RESPONDWITH_X509CRL ) )
							{
								// The revocation source is matched case-sensitively here, so only
								// the exact strings "CRL" and "OCSP" select these branches.
								if( obj_certValidityVoEE.getRevocationSource() != null && obj_certValidityVoEE.getRevocationSource().equals( "CRL" ) && obj_certValidityVoEE.getCrlValidity() != null)
								{
									byte[] obj_byteArrCRL = obj_certValidityVoEE.getCrlValidity().getCRL();
	
									if( obj_byteArrCRL != null)
									{
										m_objLogManager.logDebug("Adding CRL respondWith in response");
										JAXBElement<byte[]> obj_x509CRL = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createX509DataTypeX509CRL( obj_byteArrCRL );								
										obj_x509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName().add( obj_x509CRL );
									}
								}																							
								
								if( obj_certValidityVoEE.getRevocationSource() != null && obj_certValidityVoEE.getRevocationSource().equals( "OCSP" ) && obj_certValidityVoEE.getOcspValidity() != null && obj_certValidityVoEE.getOcspValidity().getOcspValue() != null)
								{
									m_objLogManager.logDebug("Adding OCSP respondwith in response");
									
									// The OCSP response is carried as a DOM element named OCSP in
									// the xkms protocol namespace with prefix ns6. Its text is
									// ASC_Util.encode of the raw OCSP response bytes, and the
									// throwaway Document only serves as the element's factory.
									Document obj_doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
									Element obj_ocspElement = obj_doc.createElementNS( "http://www.dalvovia.com/products/adss/protocol/xkms", "ns6:OCSP" );
									obj_ocspElement.setTextContent( ASC_Util.encode( obj_certValidityVoEE.getOcspValidity().getOcspValue() ) );
									
									obj_x509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName().add( obj_ocspElement );									
								}
							}
							else if( obj_lstRespondWith.contains( ASC_XkmsConstants.RESPONDWITH_OCSP ) )	
							{
								if( obj_certValidityVoEE.getRevocationSource() != null && obj_certValidityVoEE.getRevocationSource().equals( "OCSP" ) && obj_certValidityVoEE.getOcspValidity() != null && obj_certValidityVoEE.getOcspValidity().getOcspValue() != null)
								{
									m_objLogManager.logDebug("Adding OCSP respondwith in response");
									
									Document obj_doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
									Element obj_ocspElement = obj_doc.createElementNS( "http://www.dalvovia.com/products/adss/protocol/xkms", "ns6:OCSP" );
									obj_ocspElement.setTextContent( ASC_Util.encode( obj_certValidityVoEE.getOcspValidity().getOcspValue() ) );
									
									obj_x509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName().add( obj_ocspElement );									
								}
							}
														
							// add certificate to key info
							JAXBElement<X509DataType> obj_jaxbEleX509Data = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createX509Data( obj_x509DataType );
						
							obj_keyInfoType.getContent().add( obj_jaxbEleX509Data );   
						}
						catch( Exception ex)
						{
							// print the exception
							m_objLogManager.logException( ex.getMessage(), ex);
						}
					}
					else 
					{										
						// With X509Chain, one X509Data element is added per path entry, in path
						// order, starting with the end entity at index 0.
						if( obj_lstRespondWith.contains( ASC_XkmsConstants.RESPONDWITH_X509CHAIN ) )
						{						
							m_objLogManager.logDebug("Adding certificate chain respondwithin response");
							// add the whole chain	
							X509DataType obj_x509DataType = null;
							
							// Cleared when an entry has no certificate or its encoding fails.
							boolean b_addRootCA = true;
							
							// a temp object for certvalidityVo
							ASC_CertificateValidityVO obj_certValidityVO_temp = null;
							
							// add each certificate in key info
							for( int i = 0; i < obj_listCertChainValidity.size(); i++ )
							{
								obj_certValidityVO_temp = obj_listCertChainValidity.get( i );
								
								try 
								{
									// A fresh X509Data for each certificate, so each one carries
									// its own CRL or OCSP data.
									obj_x509DataType = new X509DataType();
																	
									if( obj_certValidityVO_temp.getCert() != null)
									{
										JAXBElement<byte[]> obj_x509Certificate = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createX509DataTypeX509Certificate( obj_certValidityVO_temp.getCert().getEncoded() );
										obj_x509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName().add( obj_x509Certificate );
										
										// With X509CRL also requested, every entry gets its own
										// CRL or OCSP, following that entry's revocation source.
										if( obj_lstRespondWith.contains( ASC_XkmsConstants.RESPONDWITH_X509CRL ) )
										{
											if( obj_certValidityVO_temp.getRevocationSource() != null && obj_certValidityVO_temp.getRevocationSource().equals( "CRL" ) && obj_certValidityVO_temp.getCrlValidity() != null && obj_certValidityVO_temp.getCrlValidity().getCRL() != null)
											{
												JAXBElement<byte[]> obj_x509CRL = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createX509DataTypeX509CRL( obj_certValidityVO_temp.getCrlValidity().getCRL());								
												obj_x509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName().add( obj_x509CRL );
											}	
											
											if( obj_certValidityVO_temp.getRevocationSource() != null && obj_certValidityVO_temp.getRevocationSource().equals( "OCSP" ) && obj_certValidityVO_temp.getOcspValidity() != null && obj_certValidityVO_temp.getOcspValidity().getOcspValue() != null)
											{
												Document obj_doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
												
												Element obj_ocspElement = obj_doc.createElementNS( "http://www.dalvovia.com/products/adss/protocol/xkms", "ns6:OCSP" );
												obj_ocspElement.setTextContent( ASC_Util.encode( obj_certValidityVO_temp.getOcspValidity().getOcspValue() ) );
												obj_x509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName().add( obj_ocspElement );									
											}
										}										
										else if( obj_lstRespondWith.contains( ASC_XkmsConstants.RESPONDWITH_OCSP ) )
										{
											// OCSP will be present for end-entity only
											if( i == 0)
											{
												if( obj_certValidityVoEE.getRevocationSource() != null && obj_certValidityVoEE.getRevocationSource().equals( "OCSP" ) && obj_certValidityVoEE.getOcspValidity() != null && obj_certValidityVoEE.getOcspValidity().getOcspValue() != null)
												{
													m_objLogManager.logDebug("Adding OCSP respondwith in response");
													
													Document obj_doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
													
													Element obj_ocspElement = obj_doc.createElementNS( "http://www.dalvovia.com/products/adss/protocol/xkms", "ns6:OCSP" );
													obj_ocspElement.setTextContent( ASC_Util.encode(obj_certValidityVoEE.getOcspValidity().getOcspValue()) );
													obj_x509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName().add( obj_ocspElement );									
												}
											}												
										}
										
										// add certificate to key info
										JAXBElement<X509DataType> obj_jaxbEleX509Data = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createX509Data( obj_x509DataType );
									
										obj_keyInfoType.getContent().add( obj_jaxbEleX509Data );   
									}
									else
									{
										// An entry without a certificate adds nothing to KeyInfo,
										// not even its revocation data.
										b_addRootCA = false;
									}
								} 
								catch( Exception ex)
								{
									// dont add root certificate
									b_addRootCA = false;
									
									// print the exception
									m_objLogManager.logException( ex.getMessage(), ex);
								}	
							}					
						}
					}					
				}
				
				// set back keyInfo element
				obj_keyBindingType.setKeyInfo( obj_keyInfoType );

				// check if validation details needs to be added
				if( obj_lstRespondWith.contains( ASC_XkmsConstants.RESPONDWITH_VALIDATION_DETAILS ) )
				{
					m_objLogManager.logDebug("Adding validation details respondwith in response");
					
					ValidationDetailsType obj_validationDetails = new ValidationDetailsType();
					
					// set OCSPNoCache
					obj_validationDetails.setOCSPNoCache( true );
					
					// set validation model
					obj_validationDetails.setValidateModel( ASC_XkmsConstants.VALIDATION_MODEL );
															
					if( obj_listCertChainValidity != null && obj_listCertChainValidity.size() > 0)
					{
						// get certificate validity for end entity
						ASC_CertificateValidityVO obj_certValidityVoEE = obj_listCertChainValidity.get( 0 );
						
						if( obj_certValidityVoEE != null && obj_certValidityVoEE.getRevocationSource() != null)
						{
							m_objLogManager.logDebug("Revocation source :"+obj_certValidityVoEE.getRevocationSource());
							// The source is matched case-insensitively here, unlike the X509Data
							// branches; a source other than CRL or OCSP leaves the scheme unset.
							if( obj_certValidityVoEE.getRevocationSource().equalsIgnoreCase( "CRL" ) )
							{								
								obj_validationDetails.setValidateScheme( ASC_XkmsConstants.VALIDATION_SCHEME_CRL );
							}
							else if( obj_certValidityVoEE.getRevocationSource().equalsIgnoreCase( "OCSP" ) )
							{
								obj_validationDetails.setValidateScheme( ASC_XkmsConstants.VALIDATION_SCHEME_OCSP );	
							}
						}
						
						// check if certificate was revoked then add certificate revocation details
						if( obj_certValidityVoEE.getCertStatusOK() != null && obj_certValidityVoEE.getCertStatusOK().getResultMajor().equalsIgnoreCase( "urn:oasis:names:tc:dss:1.0:detail:invalid" ) && ( obj_certValidityVoEE.getRevocationDate() != null || obj_certValidityVoEE.getRevocationReasonCode() != null ) )
						{									
							// create certificate revocation details
							CertificateRevocationDetails obj_certRevocationDetail = new CertificateRevocationDetails();
							
							if( obj_certValidityVoEE.getRevocationReasonCode() != null)
							{
								obj_certRevocationDetail.setRevocationReason( obj_certValidityVoEE.getRevocationReasonCode() );
								m_objLogManager.logDebug("Revocation reason :"+obj_certValidityVoEE.getRevocationReason());
							}
							// check if revocation date is not null then set the revocation date							
							if( obj_certValidityVoEE.getRevocationDate() != null)
							{
								try
								{
									m_objLogManager.logDebug("Revocation date :"+obj_certValidityVoEE.getRevocationDate());
									// convert revocation date to XML calendar
									XMLGregorianCalendar obj_xmlGregorianCalender = DatatypeFactory.newInstance().newXMLGregorianCalendar();
									
									Calendar obj_cal = new GregorianCalendar();
									
									obj_cal.setTime( obj_certValidityVoEE.getRevocationDate() );
									obj_xmlGregorianCalender.setDay( obj_cal.get( Calendar.DATE ) );
									
									// add 1 in get month because january start from 0
									obj_xmlGregorianCalender.setMonth( obj_cal.get( Calendar.MONTH ) + 1 );
									obj_xmlGregorianCalender.setYear( obj_cal.get( Calendar.YEAR ) );									
									obj_xmlGregorianCalender.setHour( obj_cal.get( Calendar.HOUR_OF_DAY ) );
									obj_xmlGregorianCalender.setMinute( obj_cal.get( Calendar.MINUTE ) );
									obj_xmlGregorianCalender.setSecond( obj_cal.get( Calendar.SECOND ) );
									obj_xmlGregorianCalender.setMillisecond( obj_cal.get( Calendar.MILLISECOND ) );									
									
									// add revocation tiem instant
									obj_certRevocationDetail.setRevocationTimeInstant( obj_xmlGregorianCalender );
								}
								catch( Exception ex)
								{
									// print the exception
									m_objLogManager.logException( ex.getMessage(), ex);
								}
							}						
							
							obj_validationDetails.setCertificateRevocationDetails( obj_certRevocationDetail );
						}
					}
					
					// The validation time is converted the same field-by-field way, again without
					// a time zone offset.
					if( a_objValidateResultVO.getValidationTime() != null)
					{
						try 
						{
							m_objLogManager.logDebug("Validation Time :"+a_objValidateResultVO.getValidationTime());
							// convert validation time to XML calendar
							XMLGregorianCalendar obj_xmlCalender = DatatypeFactory.newInstance().newXMLGregorianCalendar();
							
							Calendar obj_cal = new GregorianCalendar();													
							obj_cal.setTime( a_objValidateResultVO.getValidationTime() );
							
							obj_xmlCalender.setDay( obj_cal.get( Calendar.DATE ) );
														
							// add 1 in get month because january start from 0
							obj_xmlCalender.setMonth( obj_cal.get( Calendar.MONTH ) + 1 );
							obj_xmlCalender.setYear( obj_cal.get( Calendar.YEAR ) );									
							obj_xmlCalender.setHour( obj_cal.get( Calendar.HOUR_OF_DAY ) );
							obj_xmlCalender.setMinute( obj_cal.get( Calendar.MINUTE ) );
							obj_xmlCalender.setSecond( obj_cal.get( Calendar.SECOND ) );
							obj_xmlCalender.setMillisecond( obj_cal.get( Calendar.MILLISECOND ) );									
								
							// add validation time
							obj_validationDetails.setValidationTime( obj_xmlCalender );
						}
						catch( DatatypeConfigurationException ex)
						{
							// print the exception
							m_objLogManager.logException( ex.getMessage(), ex);
						}
					}
					
					obj_validationResultExtLsp.setValidationDetails( obj_validationDetails );
				}
				
				// check if OCSP should not be cached
				if( obj_lstRespondWith.contains( ASC_XkmsConstants.RESPONDWITH_OCSP_NO_CACHE ) )
				{
					m_objLogManager.logDebug("adding OCSP no cache respondWith in response");					
				}
			}
			else
			{
				// add end entity certificate as default
				try 
				{
					m_objLogManager.logDebug("adding certificate as default respondWith");					
					
					// initialize key info type
					KeyInfoType obj_keyInfoType = new KeyInfoType();
					
					X509DataType obj_x509DataType = new X509DataType();
																						
					if( obj_certChain[0] != null)
					{
						JAXBElement<byte[]> obj_x509Certificate = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createX509DataTypeX509Certificate( obj_certChain[0].getEncoded() );
						obj_x509DataType.getX509IssuerSerialOrX509SKIOrX509SubjectName().add( obj_x509Certificate );
						
						// add certificate to key info
						JAXBElement<X509DataType> obj_jaxbEleX509Data = new com.dalvovia.adss.protocol.digsig.ObjectFactory().createX509Data( obj_x509DataType );
					
						obj_keyInfoType.getContent().add( obj_jaxbEleX509Data );   
						
						// set back keyInfo element
						obj_keyBindingType.setKeyInfo( obj_keyInfoType );
					}
				} 
				catch( Exception ex)
				{
					// print the exception
					m_objLogManager.logException( ex.getMessage(), ex);
				}	
			}
			
			// verify key usage and add response
			ArrayList<String> obj_arrLstKeyUsage = a_objValidateResultVO.getKeyUsage();
			
			if( obj_arrLstKeyUsage != null && obj_arrLstKeyUsage.size() > 0)
			{
				for( int i = 0; i < obj_arrLstKeyUsage.size(); i++)
				{
					String strKeyUsage = obj_arrLstKeyUsage.get( i );
					
					if( strKeyUsage.equals( ASC_XkmsConstants.KEYUSAGE_SIGNATURE) )
					{
						if( obj_validationEngineBO.isSignatureKeyUsagePresent( obj_certChain[0] ) )
						{
							obj_keyBindingType.getKeyUsage().add( ASC_XkmsConstants.KEYUSAGE_SIGNATURE );
						}						
					}
					else if( strKeyUsage.equals( ASC_XkmsConstants.KEYUSAGE_ENCRYPTION) )
					{
						if( obj_validationEngineBO.isEncryptionKeyUsagePresent( obj_certChain[0] ) )
						{
							obj_keyBindingType.getKeyUsage().add( ASC_XkmsConstants.KEYUSAGE_ENCRYPTION );
						}						
					}
					else if( strKeyUsage.equals( ASC_XkmsConstants.KEYUSAGE_EXCHANGE) )
					{
						if( obj_validationEngineBO.isExchangeKeyUsagePresent( obj_certChain[0] ) )
						{
							obj_keyBindingType.getKeyUsage().add( ASC_XkmsConstants.KEYUSAGE_EXCHANGE );
						}						
					}
					else
					{
						m_objLogManager.logDebug("Invalid key usage option");
					}
				}
			}
			else
			{
				// With no usage requested, every usage the certificate has is reported, in the
				// order Signature, Encryption, Exchange.
				m_objLogManager.logDebug("No key usage specified in request, returning all key usages");
					
				if( obj_validationEngineBO.isSignatureKeyUsagePresent( obj_certChain[0] ) )
				{
					obj_keyBindingType.getKeyUsage().add( ASC_XkmsConstants.KEYUSAGE_SIGNATURE );
				}
					
				if( obj_validationEngineBO.isEncryptionKeyUsagePresent( obj_certChain[0] ) )
				{
					obj_keyBindingType.getKeyUsage().add( ASC_XkmsConstants.KEYUSAGE_ENCRYPTION );
				}
					
				if( obj_validationEngineBO.isExchangeKeyUsagePresent( obj_certChain[0] ) )
				{
					obj_keyBindingType.getKeyUsage().add( ASC_XkmsConstants.KEYUSAGE_EXCHANGE );
				}
			}		
			
			// verify use key with and add response
			Properties obj_propUseKeyWith = a_objValidateResultVO.getUseKeyWith();
			
			if( obj_propUseKeyWith != null && obj_propUseKeyWith.size() > 0)
			{
				UseKeyWithType obj_useKeyWithType = null; 
				
				if( obj_propUseKeyWith.containsKey( ASC_XkmsConstants.USE_KEY_WITH_SMIME ) )
				{
					if( obj_validationEngineBO.isUseKeyWithPresent( obj_certChain[0], ASC_XkmsConstants.USE_KEY_WITH_SMIME, obj_propUseKeyWith.getProperty( ASC_XkmsConstants.USE_KEY_WITH_SMIME ) ) )
					{
						obj_useKeyWithType = new UseKeyWithType();
						obj_useKeyWithType.setApplication( ASC_XkmsConstants.USE_KEY_WITH_SMIME );
						obj_useKeyWithType.setIdentifier( obj_propUseKeyWith.getProperty( ASC_XkmsConstants.USE_KEY_WITH_SMIME ) );
					
						obj_keyBindingType.getUseKeyWith().add( obj_useKeyWithType );					
					}
				}
				
				if( obj_propUseKeyWith.containsKey( ASC_XkmsConstants.USE_KEY_WITH_TLS_HTTPS ) )
				{
					if( obj_validationEngineBO.isUseKeyWithPresent( obj_certChain[0], ASC_XkmsConstants.USE_KEY_WITH_TLS_HTTPS, obj_propUseKeyWith.getProperty( ASC_XkmsConstants.USE_KEY_WITH_TLS_HTTPS ) ) )
					{
						obj_useKeyWithType = new UseKeyWithType();
						obj_useKeyWithType.setApplication( ASC_XkmsConstants.USE_KEY_WITH_TLS_HTTPS );
						obj_useKeyWithType.setIdentifier( obj_propUseKeyWith.getProperty( ASC_XkmsConstants.USE_KEY_WITH_TLS_HTTPS ) );
					
						obj_keyBindingType.getUseKeyWith().add( obj_useKeyWithType );				
					}
				}
				
				if( obj_propUseKeyWith.containsKey( ASC_XkmsConstants.USE_KEY_WITH_TLS_SMTP ) )
				{
					if( obj_validationEngineBO.isUseKeyWithPresent( obj_certChain[0], ASC_XkmsConstants.USE_KEY_WITH_TLS_SMTP, obj_propUseKeyWith.getProperty( ASC_XkmsConstants.USE_KEY_WITH_TLS_SMTP ) ) )
					{
						obj_useKeyWithType = new UseKeyWithType();
						obj_useKeyWithType.setApplication( ASC_XkmsConstants.USE_KEY_WITH_TLS_SMTP );
						obj_useKeyWithType.setIdentifier( obj_propUseKeyWith.getProperty( ASC_XkmsConstants.USE_KEY_WITH_TLS_SMTP ) );
					
						obj_keyBindingType.getUseKeyWith().add( obj_useKeyWithType );					
					}
				}
				
				if( obj_propUseKeyWith.containsKey( ASC_XkmsConstants.USE_KEY_WITH_PKIX ) )
				{
					if( obj_validationEngineBO.isUseKeyWithPresent( obj_certChain[0], ASC_XkmsConstants.USE_KEY_WITH_PKIX, obj_propUseKeyWith.getProperty( ASC_XkmsConstants.USE_KEY_WITH_PKIX ) ) )
					{
						obj_useKeyWithType = new UseKeyWithType();
						obj_useKeyWithType.setApplication( ASC_XkmsConstants.USE_KEY_WITH_PKIX );
						obj_useKeyWithType.setIdentifier( obj_propUseKeyWith.getProperty( ASC_XkmsConstants.USE_KEY_WITH_PKIX ) );
					
						obj_keyBindingType.getUseKeyWith().add( obj_useKeyWithType );											
					}
				}
			}
			else
			{
				m_objLogManager.logDebug("No UseKeyWith set in request");
			}
			
			// The LSP extension and the KeyBinding are attached only here, so error and quality
			// details gathered above reach the response only when a validator response exists.
			JAXBElement<ValidateResultExtLSPType> obj_jaxbValidationResultExtLSP = new ObjectFactory().createValidateResultExtLSP( obj_validationResultExtLsp );								
			obj_validateResultType.getMessageExtension().add( obj_jaxbValidationResultExtLSP );			
			obj_validateResultType.getKeyBinding().add( obj_keyBindingType);
		}
				
		return obj_validateResultType;
	}
	

	/**
	 * Creates and returns Subject public key identifier of certificate if
	 * certificate version is greater than or equal to v3 else returns null
	 * 
	 * @param a_objCertificate
	 * @return subject public key identifier as byte array NULL if version less
	 *         than v3
	 */
	private byte[] getSubjectPublicKeyIdentifier(X509Certificate a_objCertificate) {
		// The SubjectKeyIdentifier extension exists only in v3 certificates, so older versions
		// return null without a lookup. A missing extension or any exception during the lookup
		// also returns null, the exception being logged.
		byte[] obj_byteArrSPKI = null;

		try {
			// as SPK Identifier resides in certificate extension of version 3
			if (a_objCertificate.getVersion() < 3) {
				m_objLogManager.logDebug("Target certificate version '" + a_objCertificate.getVersion() + "'");
			} else {
				SubjectKeyIdentifier obj_spki = (SubjectKeyIdentifier) a_objCertificate.getExtension(SubjectKeyIdentifier.oid);
				if (obj_spki != null) {
					// get() returns the key identifier bytes held by the extension.
					obj_byteArrSPKI = obj_spki.get();
				}
			}

		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		return obj_byteArrSPKI;
	}

	/**
	 * Authenticates the XKMS request on the basis of SSL Client Certificate or
	 * Relying Party client Certificate against configured XKMS profile's access
	 * controls.
	 * 
	 * @param a_objCompoundRequestVO
	 *            XKMS request details
	 * @param a_strSSLClientCertificate
	 *            SSL Client certificate in case of SSL client
	 *            authentication else null
	 * @param a_strRpSigningCertificate
	 *            Relying Party signing certificate in case of Relying
	 *            Party client authentication else null 
	 * @throws Exception in case any of the error occurs while authenticating/authorising the request  
	 * @return XKMS Access control response holding the resolved profile and originator id
	 */
	public ASC_XkmsAccessControlResponseVO authenticateRequest(ASC_CompoundRequestVO a_objCompoundRequestVO,
			String a_strSSLClientCertificate, String a_strRpSigningCertificate) throws Exception {
		// Stays null when the request VO holds no validate requests, and the method then returns
		// null.
		ASC_XkmsAccessControlResponseVO obj_xkmsAccessControlResponseVO = null;
		// Each validate request, the single one or each inner one of a compound request, is
		// authenticated under its own originator and profile; the compound request's own
		// extension stands in for an inner request that names none. The first refusal is
		// returned, otherwise the last request's answer.
		ArrayList obj_lstValidateRequest = a_objCompoundRequestVO.getValidateRequest();
		for (int i = 0; i < obj_lstValidateRequest.size(); i++) {
			ASC_ValidateRequestVO obj_validateRequestVO = (ASC_ValidateRequestVO) obj_lstValidateRequest.get(i);
			if (obj_validateRequestVO.getProfileId() == null) {
				obj_validateRequestVO.setProfileId(a_objCompoundRequestVO.getProfileId());
			}
			if (obj_validateRequestVO.getOriginatorId() == null) {
				obj_validateRequestVO.setOriginatorId(a_objCompoundRequestVO.getOriginatorId());
			}
			// Each inner request gets its own access control request, but all share the same SSL
			// client certificate and relying party signing certificate strings.
			ASC_XkmsAccessControlRequestVO obj_xkmsAccessControlRequestVO = new ASC_XkmsAccessControlRequestVO();
			obj_xkmsAccessControlRequestVO.setXkmsProfile(obj_validateRequestVO.getProfileId());
			obj_xkmsAccessControlRequestVO.setOriginatorId(obj_validateRequestVO.getOriginatorId());
			obj_xkmsAccessControlRequestVO.setSslClientCertificate(a_strSSLClientCertificate);
			obj_xkmsAccessControlRequestVO.setSigningCertificate(a_strRpSigningCertificate);

			ASC_XkmsAccessControlManager obj_accessControlManager = new ASC_XkmsAccessControlManager(
					obj_xkmsAccessControlRequestVO);

			obj_accessControlManager.setLogManager(m_objLogManager);
			obj_accessControlManager.process();
			obj_xkmsAccessControlResponseVO = obj_accessControlManager.getResponse();
			// Any status other than SUCCESS, compared case-insensitively, is returned at once, and
			// the requests after it are not checked.
			if (!obj_xkmsAccessControlResponseVO.getStatus().equalsIgnoreCase("SUCCESS")) {
				return obj_xkmsAccessControlResponseVO;
			}

			// set profile
			if (obj_xkmsAccessControlResponseVO.getXkmsProfile() != null) {
				obj_validateRequestVO.setProfileId(obj_xkmsAccessControlResponseVO.getXkmsProfile());
			}

			// The originator from access control is used only when neither the inner request nor
			// the compound named one.
			if (obj_validateRequestVO.getOriginatorId() == null) {
				obj_validateRequestVO.setOriginatorId(obj_xkmsAccessControlResponseVO.getOriginatorId());
			}
		}

		return obj_xkmsAccessControlResponseVO;
	}

	/**
	 * From component configuration load XKMS response signing certificate alias
	 * and fetch KeyStore entry against the alias.
	 * 
	 * @return HastTable having Key/Certificate entries of signing certificate
	 * @throws Exception in case response signing information can't be loaded
	 */
	public Hashtable loadResponseSigningInfo() throws Exception {
		// The alias comes from the RESPONSE_SIGNING_CERT service setting. A null, empty or "NONE"
		// value means no signing is configured and throws.
		String str_responseSigningCertAlias = ASC_XkmsBootStrap.getXkmsServiceSetting("RESPONSE_SIGNING_CERT");
		Hashtable obj_htRosponseSigningInfo = new Hashtable();

		if (str_responseSigningCertAlias == null || str_responseSigningCertAlias.equalsIgnoreCase("")
				|| str_responseSigningCertAlias.equalsIgnoreCase("NONE"))
			throw new Exception("XKMS Response signing certificate not configured");

		// The private key is stored under "Key" and the chain under "Certificates", the keys
		// getValidateResultType and generateSignedXmlResponse read.
		obj_htRosponseSigningInfo.put("Key",
				ASC_KeyStoreManager.getPrivateKey(str_responseSigningCertAlias, 0, null));
		obj_htRosponseSigningInfo.put("Certificates",
				ASC_KeyStoreManager.getCertificateChain(str_responseSigningCertAlias, 0));

		return obj_htRosponseSigningInfo;
	}

	/**
	 * Xml signs the response document with configured signing certificate/key.
	 * Before signing checks signing certificate validation against expiry
	 * and, if configured, revocation status
	 * 
	 * @param a_objDocResult result response document
	 * @return document signed document
	 */
	public Document generateSignedXmlResponse(Document a_objDocResult) throws Exception {
		// Signs the response document in place and returns the same object. Signing is refused
		// with an exception, after sending an alert, when the key or chain is missing, when the
		// leaf certificate is outside its validity period, or, if the global revocation check is
		// on, when its status is not GOOD.
		X509Certificate[] obj_responseSigningCert = null;
		PrivateKey obj_privateKey = null;
		Hashtable obj_htResponseSigningInfo = loadResponseSigningInfo();

		// get signing key and response signing certificate
		obj_privateKey = (PrivateKey) obj_htResponseSigningInfo.get("Key");

		obj_responseSigningCert = (X509Certificate[]) obj_htResponseSigningInfo.get("Certificates");

		if (obj_privateKey != null && obj_responseSigningCert != null) {
			m_objLogManager.logDebug("XKMS response signing key and certificate found");
		} 
		else {
			m_objLogManager.logInfo("XKMS response signing key/certificate not found");
			// send general error alert
			try {
				// An alert failure is only logged, so the original signing error is still thrown.
				ASC_AlertManager.sendGeneralErrorAlert("XKMS", "XKMS response signing key/certificate not found",new Date(), null);
			} 
			catch (Exception ex) {
				m_objLogManager.logException(ex.getMessage(), ex);
			}
			throw new Exception("XKMS response signing key/certificate not found");
		}
		// The chain is put in order so that index 0 is the certificate checked and reported below.
		obj_responseSigningCert = Util.arrangeCertificateChain(obj_responseSigningCert, false);

		try {
			m_objLogManager.logInfo("Checking XKMS response signing certificate expiry");
			// checkValidity without arguments checks against the current time and throws when the
			// certificate has expired or is not yet valid.
			obj_responseSigningCert[0].checkValidity();
			m_objLogManager.logInfo("XKMS response signing certificate is valid at current time");
		} 
		catch (Exception ex) {
			m_objLogManager.logException("XKMS response signing certificate has been expired", ex);
			// Management Alert
			try {
				ASC_AlertManager.sendGeneralErrorAlert("XKMS", "XKMS response signing certificate has been expired", new Date(), null);
			} 
			catch (Exception e) {
				m_objLogManager.logException(e.getMessage(), e);
			}

			throw new Exception("XKMS response signing certificate has been expired");
		}

		// The revocation check runs only when the CHECK_INFRASTRUCTURE_CERTS_REVOCATION global
		// setting is "TRUE" in any case.
		String str_localCertRevocationRequired = ASC_XkmsBootStrap.getGlobalSetting("CHECK_INFRASTRUCTURE_CERTS_REVOCATION");
		if (str_localCertRevocationRequired != null && str_localCertRevocationRequired.equalsIgnoreCase("TRUE")) {

			m_objLogManager.logInfo("Checking XKMS response signing certificate revocation status information");
			String strCertStatus = "";
			ASC_StatusManager obj_statusManager = new ASC_StatusManager(obj_responseSigningCert[0]);
			obj_statusManager.setLogManager(m_objLogManager);
			// checkStatus returns a code: GOOD and REVOKED are named, and any other value is
			// reported as INDETERMINATE. Anything but GOOD blocks signing.
			int i_revocationStatus = obj_statusManager.checkStatus();
			if (i_revocationStatus == ASC_StatusManager.CERTIFICATE_GOOD) {
				strCertStatus = "GOOD";
			} else if (i_revocationStatus == ASC_StatusManager.CERTIFICATE_REVOKED) {
				strCertStatus = "REVOKED";
			} else {
				strCertStatus = "INDETERMINATE";
			}

			m_objLogManager.logInfo("XKMS response signing certificate status : " + strCertStatus);

			if (i_revocationStatus != ASC_StatusManager.CERTIFICATE_GOOD) {

				// send management alert

				try {
					ASC_AlertManager.sendGeneralErrorAlert("XKMS",
							"XKMS response signing certificate status is " + strCertStatus, new Date(),
							null);
				} catch (Exception ex) {
					m_objLogManager.logException(ex.getMessage(), ex);
				}

				throw new Exception("XKMS response signing certificate status : " + strCertStatus);

			}
		}

		// set custom hash algorithm if configured
		String strHashAlgo = ASC_XkmsBootStrap.getXkmsServiceSetting("RESPONSE_SIGNING_HASH_ALGORITHM");
		ASC_XMLSigningManager obj_signingManager = new ASC_XMLSigningManager(a_objDocResult);
		// setDigestAlgorithm is a static call, so the choice is not tied to this signing manager
		// instance. With no setting configured, the signing manager's own default digest is used.
		if (strHashAlgo != null) {
			ASC_XMLSigningManager.setDigestAlgorithm(strHashAlgo);
		}

		// The document is signed with the private key and the ordered chain.
		obj_signingManager.sign(obj_privateKey, obj_responseSigningCert);
		m_objLogManager.logDebug("Response root element name : " + a_objDocResult.getDocumentElement().getLocalName());
		return a_objDocResult;
	}

	/**
	 * Generates transaction detail information of XKMS transaction against the
	 * passed in validation response.
	 * 
	 * @param a_listValidateResultVO List of validation results containing information regarding the original request & response
	 *            
	 * @return byte array containing transaction detail information in XML format
	 */
	public byte[] getTransactionLogDetail(List<ASC_ValidateResultVO> a_listValidateResultVO) {
		// Renders every result as an XkmsTransactionDetail under one XkmsTransactionsDetail root,
		// in list order. Results yielding no element are skipped. Any exception is logged and the
		// bytes written so far are returned; since output happens only in the final transform,
		// that is usually an empty array.
		ByteArrayOutputStream obj_ByteArrayOutputStream = new ByteArrayOutputStream();

		try {
			DocumentBuilderFactory obj_dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder obj_docBuilder = obj_dbFactory.newDocumentBuilder();

			// root elements
			Document obj_document = obj_docBuilder.newDocument();
			Element ele_XkmsTransactionsDetail = obj_document.createElement("XkmsTransactionsDetail");

			for (ASC_ValidateResultVO obj_xkmsResultVO : a_listValidateResultVO) {
				 // Builds each result's detail element; this also resets and updates the shared
				 // overall status field.
				 Element ele_XkmsTransactionDetail = getXkmsTransactonDetailElement(obj_xkmsResultVO, obj_document);
				 if(ele_XkmsTransactionDetail != null)
				 {
					 ele_XkmsTransactionsDetail.appendChild(ele_XkmsTransactionDetail);
				 }
			}

			// The root is attached to the document only after all children are built.
			obj_document.appendChild(ele_XkmsTransactionsDetail);

			// Use a Transformer for output
			TransformerFactory tranFactory = TransformerFactory.newInstance();
			// A default Transformer copies the DOM to the byte stream unchanged, with the
			// transformer's default output settings.
			Transformer aTransformer = tranFactory.newTransformer();

			Source src = new DOMSource(obj_document);
			Result result = new StreamResult(obj_ByteArrayOutputStream);
			aTransformer.transform(src, result);
		} 
		catch (Exception ex) {
			m_objLogManager.logException("Failed to generate transaction detail log", ex);
		}

		return obj_ByteArrayOutputStream.toByteArray();
	}

	/**
	 * Creates the transaction detail element for the XKMS transaction
	 * 
	 * @param a_objValidateResultVO validation result against the validate request
	 * @return element xkms transaction element in XML format
	 * @throws Exception
	 *             in case any error occurs while preparing the element
	 */
	private Element getXkmsTransactonDetailElement(ASC_ValidateResultVO a_objValidateResultVO, Document obj_document)
			throws Exception {
		// Returns null when the result has no validator response, or when it has neither path
		// details nor an untrusted chain. With path details it builds a summary and a
		// per-certificate detail; with only an untrusted chain it builds the trust-build-failed
		// summary.
		String strSubjectName = "";
		String strValidFrom = "";
		String strValidTo = "";
		String strSerialNumber = "";
		String strIssuerName = "";

		String strTrustedCaFriendlyName = "";
		String strCaValidationPolicy = "";
		Element ele_XkmsTransactionDetail=null;
		ASC_CertificateValidatorResponseVO obj_certificateValidationResponseVO = a_objValidateResultVO.getCertificateValidatorResponseVO();
		if (obj_certificateValidationResponseVO != null) {
			List<ASC_CertificateValidityVO> obj_lstCertPathValidationDetail = obj_certificateValidationResponseVO.getCertPathValidationDetail();
			// The trusted CA friendly name is read before checking for path details, but it is
			// used only in the path-details branch.
			strTrustedCaFriendlyName = obj_certificateValidationResponseVO.getTrustedCaFriendlyName();
			m_objLogManager.logDebug("Trusted CA friendly name "+strTrustedCaFriendlyName);
			if (obj_lstCertPathValidationDetail != null && obj_lstCertPathValidationDetail.size() > 0) 
			{
				ele_XkmsTransactionDetail = obj_document.createElement("XkmsTransactionDetail");
				m_objLogManager.logDebug("CertPathValidationDetail size : " + obj_lstCertPathValidationDetail.size());
				ASC_CertificateValidityVO obj_certificateValidityVO = obj_lstCertPathValidationDetail.get(0);			
				

				//Start Of certificatePathValidationSummary 
				m_objLogManager.logDebug("certificatePathValidationSummary");
				
				
				// The summary describes the first certificate of the trusted chain, or the first
				// path validity entry's certificate when there is no trusted chain. The wrap-up
				// status at the end is read from the first path validity entry.
				X509Certificate[] obj_arrTrustedChain = obj_certificateValidationResponseVO.getTrustedCertificateChain();
				X509Certificate obj_X509Cert = (obj_arrTrustedChain != null && obj_arrTrustedChain.length > 0) ? obj_arrTrustedChain[0] : obj_certificateValidityVO.getCert();
				if(obj_X509Cert!=null)
				{
					strSubjectName = obj_X509Cert.getSubjectDN().getName();
					m_objLogManager.logDebug("Target certificate subject name "+strSubjectName);
					
					// case: subject name absent subjectAltName is added inside subjectName
					if(strSubjectName == null || strSubjectName.isEmpty()){
						strSubjectName =  getSubjectAltName(obj_X509Cert);
						m_objLogManager.logDebug("Subject alternative name: "+strSubjectName);
					}
					
					strValidFrom = obj_X509Cert.getNotBefore().toString();
					m_objLogManager.logDebug("Target certificate valid from "+strValidFrom);
					
					strValidTo = obj_X509Cert.getNotAfter().toString();
					m_objLogManager.logDebug("Target certificate valid to "+strValidTo);
					
					// Serial numbers are written as lowercase hexadecimal. For example, serial 255
					// becomes "ff".
					strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);
					m_objLogManager.logDebug("Target certificate serial number "+strSerialNumber);
					
					strIssuerName = obj_X509Cert.getIssuerDN().getName();
					m_objLogManager.logDebug("Target certificate isssuer name "+strIssuerName);
					
					// The issuer common name is extracted only for the log.
					String strIssuerCN =  ASC_Util.getSubjectAttributeValue(strIssuerName, "CN");
					m_objLogManager.logDebug("Target certificate isssuer common name "+strIssuerCN);
					
					// decide CA Policy
					ASC_XkmsProfileVO obj_xkmsProfileVO = ASC_XkmsBootStrap.getXkmsProfile(a_objValidateResultVO.getProfileId());
					String[] str_arrCertificationAuthorityId = null;
					if(obj_xkmsProfileVO != null)
					{
						str_arrCertificationAuthorityId = obj_xkmsProfileVO.getXkmsProfileTrustAnchsName();
					}
					// CA policy is only decided when the profile has trust anchors configured
					if(str_arrCertificationAuthorityId != null && str_arrCertificationAuthorityId.length > 0)
					{
						// Starts as PEER and becomes LOCAL when a trust anchor name equals the
						// issuer DN ignoring case. For example, anchor "CN=Root A" and issuer
						// "cn=root a" give LOCAL. Without a profile or anchors, CaValidationPolicy
						// is not written.
						strCaValidationPolicy = "PEER";
						for(int i = 0; i < str_arrCertificationAuthorityId.length; i++)
						{
							if(str_arrCertificationAuthorityId[i].equalsIgnoreCase(strIssuerName))
							{
								strCaValidationPolicy = "LOCAL";
								break;
							}
						}
						m_objLogManager.logDebug("CaValidtaionPolicy = "+strCaValidationPolicy);
					}
					
				}
		
				
				Element ele_CertificatePathValidationSummary = obj_document.createElement("CertificatePathValidationSummary");
				ele_XkmsTransactionDetail.appendChild(ele_CertificatePathValidationSummary);
				
		
				Element ele_SubjectName = obj_document.createElement("SubjectName");
				ele_SubjectName.setTextContent(strSubjectName);
				ele_CertificatePathValidationSummary.appendChild(ele_SubjectName);
				
				Element ele_SerialNumber = obj_document.createElement("SerialNumber");
				ele_SerialNumber.setTextContent(strSerialNumber);
				ele_CertificatePathValidationSummary.appendChild(ele_SerialNumber);
				
				Element ele_ValidFrom = obj_document.createElement("ValidFrom");
				ele_ValidFrom.setTextContent(strValidFrom);
				ele_CertificatePathValidationSummary.appendChild(ele_ValidFrom);
				
				Element ele_ValidTo = obj_document.createElement("ValidTo");
				ele_ValidTo.setTextContent(strValidTo);
				ele_CertificatePathValidationSummary.appendChild(ele_ValidTo);
				
				Element ele_IssuerName = obj_document.createElement("IssuerName");
				ele_IssuerName.setTextContent(strIssuerName);
				ele_CertificatePathValidationSummary.appendChild(ele_IssuerName);
				
				// Optional summary elements are added only when their values are present and
				// non-empty.
				if(strTrustedCaFriendlyName != null && !strTrustedCaFriendlyName.equals(""))
				{
					Element ele_TrustedCaFriendlyName = obj_document.createElement("CaFriendlyName");
					ele_TrustedCaFriendlyName.setTextContent(strTrustedCaFriendlyName);
					ele_CertificatePathValidationSummary.appendChild(ele_TrustedCaFriendlyName);
				}
				
				if(strCaValidationPolicy != null && !strCaValidationPolicy.equals(""))
				{
					Element ele_CaValidationPolicy = obj_document.createElement("CaValidationPolicy");
					ele_CaValidationPolicy.setTextContent(strCaValidationPolicy);
					ele_CertificatePathValidationSummary.appendChild(ele_CaValidationPolicy);
				}
				
				if(a_objValidateResultVO.getValidationTime() != null)
				{
					Element ele_ValidationTime = obj_document.createElement("ValidationTime");
					m_objLogManager.logDebug("validation time : "+ a_objValidateResultVO.getValidationTime().toString());
					// The validation time is written with Date.toString, so its format and zone
					// come from the JVM default rather than an XML date type.
					ele_ValidationTime.setTextContent(a_objValidateResultVO.getValidationTime().toString());
					ele_CertificatePathValidationSummary.appendChild(ele_ValidationTime);
				}
				
				if(a_objValidateResultVO.getErrorCode() != null
							&& !a_objValidateResultVO.getErrorCode().isEmpty())
				{
					Element ele_ErrorCode = obj_document.createElement("ErrorCode");
					ele_ErrorCode.setTextContent(a_objValidateResultVO.getErrorCode());
					ele_CertificatePathValidationSummary.appendChild(ele_ErrorCode);
					
				}
				
				if(a_objValidateResultVO.getErrorMessage()  != null
							&& !a_objValidateResultVO.getErrorMessage().isEmpty())
				{
					Element ele_ErrorMessage = obj_document.createElement("ErrorMessage");
					ele_ErrorMessage.setTextContent(a_objValidateResultVO.getErrorMessage());
					ele_CertificatePathValidationSummary.appendChild(ele_ErrorMessage);
				}
				
				// Start Of CertificatePathValidityDetail
				Element ele_CertificatePathValidityDetail = obj_document.createElement("CertificatePathValidityDetail");
				ele_XkmsTransactionDetail.appendChild(ele_CertificatePathValidityDetail);
				
				// initial values of certificate validity elements
				if (obj_certificateValidationResponseVO.getExplicitPolicy() != null
						&& obj_certificateValidationResponseVO.getInhibitPolicyMapping() != null
						&& obj_certificateValidationResponseVO.getInhibitAnyPolicy() != null) {						
					ele_CertificatePathValidityDetail.appendChild(getInitialisationElement(obj_certificateValidationResponseVO, obj_document));
				}
				
				// For all certificate validity element list
				m_strCertValidationOverAllStatus = "NOT TRUSTED";
				for(int i = 0; i < obj_lstCertPathValidationDetail.size(); i++)
				{
					ASC_CertificateValidityVO obj_certValidityVO = obj_lstCertPathValidationDetail.get(i);
					if (obj_certValidityVO != null)
					{
						m_objLogManager.logDebug("certificateValidity element - "+i);
						// Building each certificate element can move the shared overall status to
						// NOT TRUSTED or INDETERMINATE, and the last certificate to set it wins.
						// For example, an indetermined end entity followed by a revoked
						// intermediate ends as NOT TRUSTED.
						Element ele_CertificateValidity = getCertValidityElement(obj_certValidityVO, obj_document);
						ele_CertificatePathValidityDetail.appendChild(ele_CertificateValidity);
					}
				}
				
				// Overall status
				String strOverallStatus = m_strCertValidationOverAllStatus;
				// A successful overall result overrides everything gathered from the certificate
				// elements with TRUSTED.
				if(a_objValidateResultVO.getStatus())
				{
					strOverallStatus = "TRUSTED";
				}
				
				Element ele_OverallStatus = obj_document.createElement("OverallStatus");
				ele_OverallStatus.setTextContent(strOverallStatus);
				ele_CertificatePathValidationSummary.appendChild(ele_OverallStatus);
				m_objLogManager.logDebug("OverAllStatus  "+strOverallStatus);
				
				
				// Quality information
				if(a_objValidateResultVO.getQualityOK() != null)
				{
					Element ele_QualityCheck = obj_document.createElement("QualityCheck");
					if(a_objValidateResultVO.getQualityOK().equalsIgnoreCase("true"))
					{
						ele_QualityCheck.setAttribute("result", "SUCCESS");
					}else
					{
						ele_QualityCheck.setAttribute("result", "FAILED");
					}
					Element ele_CertificateQuality = obj_document.createElement("CertificateQuality");
					ele_CertificateQuality.setTextContent(a_objValidateResultVO.getCaCertificateQuality());
					ele_QualityCheck.appendChild(ele_CertificateQuality);
					Element ele_IndependentAssuranceLevel = obj_document.createElement("IndependentAssuranceLevel");
					ele_IndependentAssuranceLevel.setTextContent(a_objValidateResultVO.getCaIndependentAssuranceLevel());
					ele_QualityCheck.appendChild(ele_IndependentAssuranceLevel);
					
					ele_CertificatePathValidityDetail.appendChild(ele_QualityCheck);
				}			
				
				// wrap-up status of the first certificate validity entry
				if (obj_certificateValidityVO.getWrapupStatus() != null) {
					// "true" in any case gives SUCCESS, and any other non-null value gives FAILED.
					String str_attrWrapUp = "FAILED";
					if ("true".equalsIgnoreCase(obj_certificateValidityVO.getWrapupStatus())) {
						str_attrWrapUp = "SUCCESS";
					}
					Element ele_WrapUp = obj_document.createElement("WrapUp");
					ele_WrapUp.setAttribute("result", str_attrWrapUp);
					ele_CertificatePathValidityDetail.appendChild(ele_WrapUp);
				}
			}	
			else if (obj_certificateValidationResponseVO.getUntrustedCertificateChain() != null
					&& obj_certificateValidationResponseVO.getUntrustedCertificateChain().length > 0) {
				// Trust build failed, returns untrusted chain
				X509Certificate[] obj_x509CertificateChain = obj_certificateValidationResponseVO.getUntrustedCertificateChain();
				ele_XkmsTransactionDetail =  getTrustBuildFailedElement(obj_document, obj_x509CertificateChain[0]);
			} 
		}
		
		return ele_XkmsTransactionDetail;
	}

	/**
	 * Builds a summary-only detail for a certificate whose trust chain could not be built; there
	 * is no validity detail section and the overall status is fixed to NOT TRUSTED. The
	 * certificate is dereferenced for the log line before the null check, so it must not be null.
	 */
	private Element getTrustBuildFailedElement(Document obj_document, X509Certificate a_objX509Cert) throws Exception {

		String strSubjectName = "";
		String strValidFrom = "";
		String strValidTo = "";
		String strSerialNumber = "";
		String strIssuerName = "";

		m_objLogManager.logDebug("  Trust building failed : " + a_objX509Cert.getSubjectDN().getName());

		Element ele_XkmsTransactionDetail = obj_document.createElement("XkmsTransactionDetail");

		m_objLogManager.logDebug("certificatePathValidationSummary");

		X509Certificate obj_X509Cert = a_objX509Cert;
		if (obj_X509Cert != null) {
			// subject DN
			strSubjectName = obj_X509Cert.getSubjectDN().getName();
			m_objLogManager.logDebug("Target certificate subject name : " + strSubjectName);

			if (strSubjectName == null || strSubjectName.isEmpty()) {
				strSubjectName = getSubjectAltName(obj_X509Cert);
				m_objLogManager.logDebug("Subject alternative name: " + strSubjectName);
			}

			// Valid from
			strValidFrom = obj_X509Cert.getNotBefore().toString();
			m_objLogManager.logDebug("Target certificate valid from : " + strValidFrom);

			// Valid to
			strValidTo = obj_X509Cert.getNotAfter().toString();
			m_objLogManager.logDebug("Target certificate valid to : " + strValidTo);

			// serial number
			strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);
			m_objLogManager.logDebug("Target certificate serial number : " + strSerialNumber);

			// Issuer name from Issuer's DN
			strIssuerName = obj_X509Cert.getIssuerDN().getName();
			m_objLogManager.logDebug("Target certificate isssuer name : " + strIssuerName);
		}

		Element ele_CertificatePathValidationSummary = obj_document.createElement("CertificatePathValidationSummary");
		ele_XkmsTransactionDetail.appendChild(ele_CertificatePathValidationSummary);

		Element ele_SubjectName = obj_document.createElement("SubjectName");
		ele_SubjectName.setTextContent(strSubjectName);
		ele_CertificatePathValidationSummary.appendChild(ele_SubjectName);

		Element ele_SerialNumber = obj_document.createElement("SerialNumber");
		ele_SerialNumber.setTextContent(strSerialNumber);
		ele_CertificatePathValidationSummary.appendChild(ele_SerialNumber);

		Element ele_ValidFrom = obj_document.createElement("ValidFrom");
		ele_ValidFrom.setTextContent(strValidFrom);
		ele_CertificatePathValidationSummary.appendChild(ele_ValidFrom);

		Element ele_ValidTo = obj_document.createElement("ValidTo");
		ele_ValidTo.setTextContent(strValidTo);
		ele_CertificatePathValidationSummary.appendChild(ele_ValidTo);

		Element ele_IssuerName = obj_document.createElement("IssuerName");
		ele_IssuerName.setTextContent(strIssuerName);
		ele_CertificatePathValidationSummary.appendChild(ele_IssuerName);

		Element ele_OverallStatus = obj_document.createElement("OverallStatus");
		ele_OverallStatus.setTextContent("NOT TRUSTED");
		ele_CertificatePathValidationSummary.appendChild(ele_OverallStatus);

		m_objLogManager.logDebug("OverAllStatus : NOT TRUSTED");

		return ele_XkmsTransactionDetail;
	}

	/**
	 * Reports the initial path validation inputs. The result attribute is always "success", and
	 * each optional part, permitted and excluded names, explicit policy, inhibit any-policy,
	 * policy mappings and path length, appears only when set.
	 */
	public Element getInitialisationElement(ASC_CertificateValidatorResponseVO a_objCertificateValidatorResponseVO, Document obj_document) throws Exception {
		m_objLogManager.logDebug("Initialisation Element");

		Element ele_Initialisation = obj_document.createElement("Initialisation");
		ele_Initialisation.setAttribute("result", "success");

		Element ele_ValidPolicyTree = obj_document.createElement("ValidPolicyTree");
		// ValidPolicyTree carries fixed text equal to its own element name, not a computed tree.
		ele_ValidPolicyTree.setTextContent("ValidPolicyTree");
		ele_Initialisation.appendChild(ele_ValidPolicyTree);

		List<ASC_SubjectDnVO> lst_permittedSN = a_objCertificateValidatorResponseVO.getPermittedSubjectNames();
		if (lst_permittedSN != null && lst_permittedSN.size() > 0) {
			Element ele_PermittedSubjectNames = obj_document.createElement("PermittedSubjectNames");
			for (int i = 0; i < lst_permittedSN.size(); i++) {
				Element ele_SubjectName = obj_document.createElement("SubjectName");
				// Permitted and excluded names are rendered with parseSubjectName, which keeps
				// empty attribute values.
				ele_SubjectName.setTextContent(parseSubjectName(lst_permittedSN.get(i)));
				ele_PermittedSubjectNames.appendChild(ele_SubjectName);
			}
			ele_Initialisation.appendChild(ele_PermittedSubjectNames);
		}

		List<ASC_SubjectDnVO> lst_excludedSN = a_objCertificateValidatorResponseVO.getExcludedSubjectNames();
		if (lst_excludedSN != null && lst_excludedSN.size() > 0) {
			Element ele_ExcludedSubjectNames = obj_document.createElement("ExcludedSubjectNames");
			for (int i = 0; i < lst_excludedSN.size(); i++) {
				Element ele_SubjectName = obj_document.createElement("SubjectName");
				ele_SubjectName.setTextContent(parseSubjectName(lst_excludedSN.get(i)));
				ele_ExcludedSubjectNames.appendChild(ele_SubjectName);
			}
			ele_Initialisation.appendChild(ele_ExcludedSubjectNames);
		}

		// set explicitPolicy
		if (a_objCertificateValidatorResponseVO.getExplicitPolicy() != null) {
			Element ele_ExplicitPolicy = obj_document.createElement("ExplicitPolicy");
			ele_Initialisation.appendChild(ele_ExplicitPolicy);

			Element ele_InitialValue = obj_document.createElement("InitialValue");
			ele_InitialValue.setTextContent(a_objCertificateValidatorResponseVO.getExplicitPolicy());
			ele_ExplicitPolicy.appendChild(ele_InitialValue);
		}

		// set inhibitAnyPolicy
		if (a_objCertificateValidatorResponseVO.getInhibitAnyPolicy() != null) {
			Element ele_InhibitAnyPolicy = obj_document.createElement("InhibitAnyPolicy");
			ele_Initialisation.appendChild(ele_InhibitAnyPolicy);

			Element ele_InitialValue = obj_document.createElement("InitialValue");
			ele_InitialValue.setTextContent(a_objCertificateValidatorResponseVO.getInhibitAnyPolicy());
			ele_InhibitAnyPolicy.appendChild(ele_InitialValue);
		}

		// set inhibitPolicyMapping
		if (a_objCertificateValidatorResponseVO.getInhibitPolicyMapping() != null) {
			// The element is named PolicyMappings, but it holds the inhibit policy mapping value.
			Element ele_PolicyMappings = obj_document.createElement("PolicyMappings");
			ele_Initialisation.appendChild(ele_PolicyMappings);

			Element ele_InitialValue = obj_document.createElement("InitialValue");
			ele_InitialValue.setTextContent(a_objCertificateValidatorResponseVO.getInhibitPolicyMapping());
			ele_PolicyMappings.appendChild(ele_InitialValue);
		}

		// set path length
		if (a_objCertificateValidatorResponseVO.getMaxPathLength() != null) {
			Element ele_PathLength = obj_document.createElement("PathLength");
			ele_PathLength.setTextContent(a_objCertificateValidatorResponseVO.getMaxPathLength());
			ele_Initialisation.appendChild(ele_PathLength);
		}

		return ele_Initialisation;
	}

	/**
	 * Joins the set attributes in the order CN, OU, O, C, E with commas and no spaces. Null fields
	 * are skipped, empty strings are kept. For example, CN "a" and O "b" give "CN=a,O=b".
	 * parseSubjectDnVO differs by also skipping empty values.
	 */
	private String parseSubjectName(ASC_SubjectDnVO a_SubjectDnVO) {
		// Construct the subject name by concatenating it with comma,
		String str_subjectN = new String();

		// to check whether comma is added already
		boolean isCommaInsertAlready = false;

		if (a_SubjectDnVO.getCN() != null) {
			str_subjectN += "CN=" + a_SubjectDnVO.getCN();
			isCommaInsertAlready = true;
		}

		if (a_SubjectDnVO.getOU() != null) {
			// if already added, then add comma
			if (isCommaInsertAlready) {
				str_subjectN += ",";
			}

			str_subjectN += "OU=" + a_SubjectDnVO.getOU();
			isCommaInsertAlready = true;
		}

		if (a_SubjectDnVO.getO() != null) {
			// if added, then add comma
			if (isCommaInsertAlready) {
				str_subjectN += ",";
			}

			str_subjectN += "O=" + a_SubjectDnVO.getO();
			isCommaInsertAlready = true;
		}

		if (a_SubjectDnVO.getC() != null) {
			// if added, then add comma
			if (isCommaInsertAlready) {
				str_subjectN += ",";
			}

			str_subjectN += "C=" + a_SubjectDnVO.getC();
			isCommaInsertAlready = true;
		}

		if (a_SubjectDnVO.getEmail() != null) {
			// if added, then add comma
			if (isCommaInsertAlready) {
				str_subjectN += ",";
			}

			str_subjectN += "E=" + a_SubjectDnVO.getEmail();
			isCommaInsertAlready = true;
		}
		// The subject name is ready to include in final response
		return str_subjectN;
	}

	/**
	 * Builds the CertificateValidity element for one path entry. Result starts FAILED and becomes
	 * SUCCESS when the status is valid, or when there is no status and the certificate is a root
	 * or trusted CA. A FAILED or unresolved basic processing, or a FAILED preparation step, then
	 * overrides it; a SUCCESS there never upgrades it.
	 */
	public Element getCertValidityElement(ASC_CertificateValidityVO obj_certificateValidityVO, Document obj_document)
			throws Exception {

		String strSubjectName = "";
		String strSerialNumber = "";

		X509Certificate obj_X509Cert = obj_certificateValidityVO.getCert();
		// A missing certificate yields an empty Certificate text. Base64 output is ASCII, so
		// decoding it with the default charset gives the same text.
		byte bArrayCert[] = obj_X509Cert != null ? Util.Base64Encode(obj_X509Cert.getEncoded()) : new byte[0];
		String strBase64Cert = new String(bArrayCert);

		if (obj_X509Cert != null) {
			strSubjectName = obj_X509Cert.getSubjectDN().getName();
			m_objLogManager.logDebug("subject name : " + strSubjectName);

			if (strSubjectName == null || strSubjectName.isEmpty()) {
				strSubjectName = getSubjectAltName(obj_X509Cert);
				m_objLogManager.logDebug("Subject alternative name: " + strSubjectName);
			}

			strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);
			m_objLogManager.logDebug("serial number : " + strSerialNumber);
		}

		String strAttrCertificateValidity = "FAILED";

		// check the cert.status ok element
		if (obj_certificateValidityVO.getCertStatusOK() != null) {
			m_objLogManager.logDebug("getCertStatusOK() is not null");

			if ("urn:oasis:names:tc:dss:1.0:detail:valid"
					.equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor())) {
				m_objLogManager.logDebug("getCertStatusOK() is = ok");
				strAttrCertificateValidity = "SUCCESS";

			} else {
				m_objLogManager.logDebug("getCertStatusOK() returns : "
						+ obj_certificateValidityVO.getCertStatusOK().getResultMajor());
			}

		} else {
			m_objLogManager.logDebug("getCertStatusOK() is null");
			if (obj_certificateValidityVO.isRootCaOrTrustedCA()) {
				m_objLogManager.logDebug("Root or trusted CA");
				strAttrCertificateValidity = "SUCCESS";
			}
		}

		Element ele_CertificateValidity = obj_document.createElement("CertificateValidity");

		Element ele_SubjectName = obj_document.createElement("SubjectName");
		ele_SubjectName.setTextContent(strSubjectName);
		ele_CertificateValidity.appendChild(ele_SubjectName);

		Element ele_SerialNumber = obj_document.createElement("SerialNumber");
		ele_SerialNumber.setTextContent(strSerialNumber);
		ele_CertificateValidity.appendChild(ele_SerialNumber);

		Element ele_Certificate = obj_document.createElement("Certificate");
		ele_Certificate.setTextContent(strBase64Cert);
		ele_CertificateValidity.appendChild(ele_Certificate);

		if (obj_certificateValidityVO.getBasicCertificateProcessingStatus() != null) {
			Element ele_BasicCertificateProcessing = getBasicCertificateProcessing(obj_certificateValidityVO, obj_document);
			ele_CertificateValidity.appendChild(ele_BasicCertificateProcessing);

			// For example, a valid status with basic processing "unresolved" and a SUCCESS
			// preparation step ends as unresolved.
			if ("FAILED".equalsIgnoreCase(ele_BasicCertificateProcessing.getAttribute("result"))) {
				strAttrCertificateValidity = "FAILED";
			} else if ("unresolved".equalsIgnoreCase(ele_BasicCertificateProcessing.getAttribute("result"))) {
				strAttrCertificateValidity = "unresolved";
			}
		}

		if (obj_certificateValidityVO.getPrepareForNextCertificateProcessed() != null) {
			Element ele_PreparationForNextCert = getPreparationForNextCertificate(obj_certificateValidityVO, obj_document);
			ele_CertificateValidity.appendChild(ele_PreparationForNextCert);

			if ("FAILED".equalsIgnoreCase(ele_PreparationForNextCert.getAttribute("result"))) {
				strAttrCertificateValidity = "FAILED";
			}
		}

		ele_CertificateValidity.setAttribute("result", strAttrCertificateValidity);

		return ele_CertificateValidity;
	}

	
	/**
	 * Builds the BasicCertificateProcessing element and its checks; each child check appears only
	 * when its value in the VO is non-null. For certificates that are not roots, it also moves the
	 * shared overall status to NOT TRUSTED for a revoked result and INDETERMINATE for an
	 * indetermined one.
	 */
	public Element getBasicCertificateProcessing(ASC_CertificateValidityVO obj_certificateValidityVO, Document obj_document) throws Exception
	{
		
		m_objLogManager.logDebug("BasicCertificateProcessing");
		String strValidFrom="";
		String strValidTo="";
		String strSignatureAlgorithm="";
		String strKeyLength="";
		
		X509Certificate obj_X509Cert= obj_certificateValidityVO.getCert();
		if(obj_X509Cert!=null)
		{
		strValidFrom= obj_X509Cert.getNotBefore().toString();
		m_objLogManager.logDebug("valid from : "+strValidFrom);
		strValidTo= obj_X509Cert.getNotAfter().toString();
		m_objLogManager.logDebug("valid to : "+strValidTo);
		
		strSignatureAlgorithm=obj_X509Cert.getSigAlgName();
		m_objLogManager.logDebug("signature algorithm : "+strSignatureAlgorithm);
		
		// Key length comes from ASC_Util.getKeyLength on the public key.
		int i_keyLength=ASC_Util.getKeyLength(obj_X509Cert.getPublicKey());
		strKeyLength=Integer.toString(i_keyLength);
		m_objLogManager.logDebug("Key length : "+strKeyLength);
		}
		String str_BasicCertificateProcessing = "FAILED";
		
		// "true" gives SUCCESS, "unresolved" gives unresolved, and anything else, including null,
		// gives FAILED.
		if("true".equalsIgnoreCase(obj_certificateValidityVO.getBasicCertificateProcessingStatus()))
		{
			str_BasicCertificateProcessing = "SUCCESS";
		}
		else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.getBasicCertificateProcessingStatus()))
		{
			str_BasicCertificateProcessing = "unresolved";
		}
		
		Element ele_BasicCertificateProcessing=obj_document.createElement("BasicCertificateProcessing");
		ele_BasicCertificateProcessing.setAttribute("result", str_BasicCertificateProcessing);
		
		if(obj_certificateValidityVO.getValidityPeriodOK()!=null)
		{
			m_objLogManager.logDebug("getValidityPeriodOK() is ok");
			String strAttrExpiryCheck="FAILED";
			// The expiry check has the same three outcomes: a valid result gives SUCCESS,
			// "unresolved" gives unresolved, anything else FAILED.
			if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getValidityPeriodOK().getResultMajor()))
			{
				strAttrExpiryCheck="SUCCESS";
			}
			else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.getValidityPeriodOK().getResultMajor()))
			{
				strAttrExpiryCheck="unresolved";
			}
			
			Element ele_CertificateExpiryCheck=obj_document.createElement("CertificateExpiryCheck");
			ele_CertificateExpiryCheck.setAttribute("result", strAttrExpiryCheck);
			ele_BasicCertificateProcessing.appendChild(ele_CertificateExpiryCheck);
			
			Element ele_ValidFrom=obj_document.createElement("ValidFrom");
			ele_ValidFrom.setTextContent(strValidFrom);
			ele_CertificateExpiryCheck.appendChild(ele_ValidFrom);

			Element ele_ValidTo=obj_document.createElement("ValidTo");
			ele_ValidTo.setTextContent(strValidTo);
			ele_CertificateExpiryCheck.appendChild(ele_ValidTo);
			
			
		}
		else
		{
			m_objLogManager.logDebug("getValidityPeriodOK() is null");
		}
		
		if(obj_certificateValidityVO.getSignatureOK()!=null)
		{
			m_objLogManager.logDebug("getSignatureOK() is ok");
			String strAttrCertSignatureCheck="FAILED";
			if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getSignatureOK().getResultMajor()))
			{
				strAttrCertSignatureCheck="SUCCESS";
			}
			else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.getSignatureOK().getResultMajor()))
			{
				strAttrCertSignatureCheck="unresolved";
			}
			Element ele_CertificateSignatureCheck=obj_document.createElement("CertificateSignatureCheck");
			ele_CertificateSignatureCheck.setAttribute("result", strAttrCertSignatureCheck);
			ele_BasicCertificateProcessing.appendChild(ele_CertificateSignatureCheck);
			
			Element ele_SignatureAlgorithm=obj_document.createElement("SignatureAlgorithm");
			ele_SignatureAlgorithm.setTextContent(strSignatureAlgorithm);
			ele_CertificateSignatureCheck.appendChild(ele_SignatureAlgorithm);
			
			Element ele_KeyLength=obj_document.createElement("KeyLength");
			ele_KeyLength.setTextContent(strKeyLength);
			ele_CertificateSignatureCheck.appendChild(ele_KeyLength);
			
		}
		else
		{
			m_objLogManager.logDebug("getSignatureOK() is null");
		}
		
		m_objLogManager.logDebug("Revocation source : "+obj_certificateValidityVO.getRevocationSource());
		String strAttrRevocationCheck="FAILED";
		Element ele_RevocationCheck=obj_document.createElement("RevocationCheck");

		// Only certificates with a status element that are not a root or trusted CA get a
		// CertificateStatusCheck. An unrecognised result keeps the default text GOOD but leaves
		// the check FAILED.
		if(obj_certificateValidityVO.getCertStatusOK()!=null )
		{
			if(!obj_certificateValidityVO.isRootCaOrTrustedCA())
			{
				 String strCertificateStatus="GOOD";
				 if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
				 {
					 strCertificateStatus="GOOD";
					 strAttrRevocationCheck="SUCCESS";
				 }
				 else if("urn:oasis:names:tc:dss:1.0:detail:invalid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
				 {
					 m_strCertValidationOverAllStatus="NOT TRUSTED";
					 strCertificateStatus="REVOKED";
					 strAttrRevocationCheck="FAILED";
				 }
				 else if("urn:oasis:names:tc:dss:1.0:detail:indetermined".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
				 {
					 m_strCertValidationOverAllStatus="INDETERMINATE";
					 strCertificateStatus="INDETERMINATE";
					 strAttrRevocationCheck="FAILED";
				 }
				 else
				 {
					 m_objLogManager.logDebug("CertificateStatusCheck : "+obj_certificateValidityVO.getCertStatusOK().getResultMajor());
				 }
				 
				 m_objLogManager.logDebug("OverAllStatus : "+ m_strCertValidationOverAllStatus);
				
				 Element ele_CertificateStatusCheck=obj_document.createElement("CertificateStatusCheck");
				 ele_CertificateStatusCheck.setTextContent(strCertificateStatus);
				 ele_RevocationCheck.appendChild(ele_CertificateStatusCheck);
				 
				 m_objLogManager.logDebug("CertificateStatusCheck : "+strCertificateStatus);
				 m_objLogManager.logDebug("RevocationCheck : "+strAttrRevocationCheck);
				 // The RevocationCheck is attached here only for an indeterminate status;
				 // otherwise it is attached only by the OCSP or CRL branch below. A valid
				 // certificate with neither OCSP nor CRL data therefore has no RevocationCheck
				 // element.
				 if("INDETERMINATE".equalsIgnoreCase(strCertificateStatus))
				 {
					 ele_BasicCertificateProcessing.appendChild(ele_RevocationCheck);
				 }
			}
		}
		
		ele_RevocationCheck.setAttribute("result", strAttrRevocationCheck);
		

		// The OCSP branch is chosen by the revocation source string, ignoring case, and the CRL
		// branch by the presence of CRL data. When the source is OCSP but OCSP data is missing,
		// neither branch runs.
		if("OCSP".equalsIgnoreCase(obj_certificateValidityVO.getRevocationSource()))
		{
			if(obj_certificateValidityVO.getOcspValidity()!=null)
			{
					Element ele_OCSP=obj_document.createElement("OCSP");
					ele_RevocationCheck.appendChild(ele_OCSP);
				
					String strResponderID=obj_certificateValidityVO.getOcspValidity().getOcspResponderID();
					m_objLogManager.logDebug("ResponderID : "+strResponderID);
					Element ele_ResponderID=obj_document.createElement("ResponderID");
					ele_ResponderID.setTextContent(strResponderID);
					ele_OCSP.appendChild(ele_ResponderID);
					
					
					
					// ProducedAt, ThisUpdate and NextUpdate are dereferenced without null checks,
					// so OCSP data must carry all three.
					String strProducedAt=obj_certificateValidityVO.getOcspValidity().getOcspProducedAt().toString();
					Element ele_ProducedAt=obj_document.createElement("ProducedAt");
					m_objLogManager.logDebug("ProducedAt : "+strProducedAt);
					ele_ProducedAt.setTextContent(strProducedAt);
					ele_OCSP.appendChild(ele_ProducedAt);
					
					Element ele_SingleResponse=obj_document.createElement("SingleResponse");
					ele_OCSP.appendChild(ele_SingleResponse);
					
					String strCertificateSerialNumber = obj_certificateValidityVO.getOcspValidity().getReqCertSerialNumber();
					
					if(strCertificateSerialNumber!=null &&  !"".equals(strCertificateSerialNumber))
					{
						// The requested serial number is stored as a decimal string and written in
						// hex. For example, "255" becomes "ff"; a non-decimal string throws
						// NumberFormatException.
						BigInteger bigInt_certSerialNumber = new BigInteger(strCertificateSerialNumber);
						m_objLogManager.logDebug("CertificateSerialNumber : "+bigInt_certSerialNumber.toString(16));
						
						Element ele_CertificateSerialNumber=obj_document.createElement("CertificateSerialNumber");
						ele_CertificateSerialNumber.setTextContent(bigInt_certSerialNumber.toString(16));
						ele_SingleResponse.appendChild(ele_CertificateSerialNumber);
						
					}
					
					
					String strThisUpdate=obj_certificateValidityVO.getOcspValidity().getThisUpdate().toString();
					m_objLogManager.logDebug("ThisUpdate : "+strThisUpdate);
					Element ele_ThisUpdate=obj_document.createElement("ThisUpdate");
					ele_ThisUpdate.setTextContent(strThisUpdate);
					ele_SingleResponse.appendChild(ele_ThisUpdate);
					

					
					String strNextUpdate=obj_certificateValidityVO.getOcspValidity().getNextUpdate().toString();
					m_objLogManager.logDebug("NextUpdate : "+strNextUpdate);
					Element ele_NextUpdate=obj_document.createElement("NextUpdate");
					ele_NextUpdate.setTextContent(strNextUpdate);
					ele_SingleResponse.appendChild(ele_NextUpdate);
					

					
					String strHashAlgorithm=obj_certificateValidityVO.getOcspValidity().getHashAlgorithm();
					m_objLogManager.logDebug("HashAlgorithm : "+strHashAlgorithm);
					Element ele_HashAlgorithm=obj_document.createElement("HashAlgorithm");
					ele_HashAlgorithm.setTextContent(strHashAlgorithm);
					ele_SingleResponse.appendChild(ele_HashAlgorithm);
					

					
					String strIssuerNameHash=obj_certificateValidityVO.getOcspValidity().getIssuerNameHash();
					m_objLogManager.logDebug("IssuerNameHash : "+strIssuerNameHash);
					Element ele_IssuerNameHash=obj_document.createElement("IssuerNameHash");
					ele_IssuerNameHash.setTextContent(strIssuerNameHash);
					ele_SingleResponse.appendChild(ele_IssuerNameHash);
					

					
					String strIssuerKeyHash=obj_certificateValidityVO.getOcspValidity().getIssuerKeyHash();
					m_objLogManager.logDebug("IssuerKeyHash : "+strIssuerKeyHash);
					Element ele_IssuerKeyHash=obj_document.createElement("IssuerKeyHash");
					ele_IssuerKeyHash.setTextContent(strIssuerKeyHash);
					ele_SingleResponse.appendChild(ele_IssuerKeyHash);
					
					
					
					if(obj_certificateValidityVO.getOcspValidity().getOcspRequestValue() !=null)
					{
						byte[] bArrayOcspReq=Util.Base64Encode(obj_certificateValidityVO.getOcspValidity().getOcspRequestValue());
						String strBase64OcspReq = new String(bArrayOcspReq);
						
						m_objLogManager.logDebug("OCSP request bytes : "+bArrayOcspReq);
						String strOcspRequest=strBase64OcspReq;
						Element ele_OcspRequest=obj_document.createElement("OcspRequest");
						ele_OcspRequest.setTextContent(strOcspRequest);
						ele_OCSP.appendChild(ele_OcspRequest);
						
					}
					byte[] bArrayOcspResp=Util.Base64Encode(obj_certificateValidityVO.getOcspValidity().getOcspValue());
					m_objLogManager.logDebug("Ocsp response bytes : "+ bArrayOcspResp);
					
					String strBase64OcspResp = new String(bArrayOcspResp);
					
					String strOcspResponse=strBase64OcspResp;
					Element ele_OcspResponse=obj_document.createElement("OcspResponse");
					ele_OcspResponse.setTextContent(strOcspResponse);
					ele_OCSP.appendChild(ele_OcspResponse);
					
					
					String strAttrOcspValidity="FAILED";
					
					Element ele_OcspValidity=obj_document.createElement("OcspValidity");
					ele_OCSP.appendChild(ele_OcspValidity);
					
					String strAttrOcspResponseSignatureCheck="FAILED";
					// The OCSP signature result must be present, since its ResultMajor is read
					// directly.
					if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getOcspValidity().getSignatureOK().getResultMajor()))
					{
						strAttrOcspResponseSignatureCheck="SUCCESS";
					}
					
					Element ele_OcspResponseSignatureCheck=obj_document.createElement("OcspResponseSignatureCheck");
					ele_OcspResponseSignatureCheck.setAttribute("result", strAttrOcspResponseSignatureCheck);
					
					Element ele_OcspResponseSignatureAlgorithm=obj_document.createElement("SignatureAlgorithm");
					ele_OcspResponseSignatureAlgorithm.setTextContent(obj_certificateValidityVO.getOcspValidity().getSignatureAlgorithm());
					ele_OcspResponseSignatureCheck.appendChild(ele_OcspResponseSignatureAlgorithm);
					
					ele_OcspValidity.appendChild(ele_OcspResponseSignatureCheck);
					Element ele_OcspResponderCertificateValidity=null;
					if(obj_certificateValidityVO.getOcspValidity().getOcspResponderValidity()!=null)
					{
						String strRootEleName="OcspResponderCertificateValidityDetail";
						// The responder's own certificate path is described through the issuer
						// detail helper, using the OCSP responder element names.
						ele_OcspResponderCertificateValidity=getIssuerCertificateValidityDetail(strRootEleName, obj_certificateValidityVO.getOcspValidity().getOcspResponderValidity(), obj_document);
						ele_OcspValidity.appendChild(ele_OcspResponderCertificateValidity);
					}
					
					// OcspValidity follows the response signature alone. RevocationCheck needs
					// both a valid signature and a valid certificate status, and a FAILED
					// responder certificate element forces both to FAILED. For example, a valid
					// signature and status with a responder detail of FAILED gives FAILED for
					// both.
					if("SUCCESS".equalsIgnoreCase(strAttrOcspResponseSignatureCheck) )
					{
						strAttrOcspValidity="SUCCESS";
					}
					
					if("SUCCESS".equalsIgnoreCase(strAttrOcspResponseSignatureCheck) && "urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
					{
						strAttrRevocationCheck="SUCCESS";
					
					}
					else
					{
						strAttrRevocationCheck="FAILED";
					}
					
					//a failed responder certificate fails the whole OCSP check
					if(ele_OcspResponderCertificateValidity!=null && "FAILED".equalsIgnoreCase(ele_OcspResponderCertificateValidity.getAttribute("result")))
					{
						strAttrOcspValidity="FAILED";
						strAttrRevocationCheck="FAILED";
					}
					
					ele_RevocationCheck.setAttribute("result", strAttrRevocationCheck);
					ele_OcspValidity.setAttribute("result", strAttrOcspValidity);
					
					// If the element was already attached for an indeterminate status, appendChild
					// moves it to the end of the same parent, so it is never present twice.
					ele_BasicCertificateProcessing.appendChild(ele_RevocationCheck);
					
				
			}
		}
		else if(obj_certificateValidityVO.getCrlValidity()!=null )
		{

				m_objLogManager.logDebug("Checking CrlValidityVO");
				
				Element ele_CRL=obj_document.createElement("CRL");
				ele_RevocationCheck.appendChild(ele_CRL);
				
				if(obj_certificateValidityVO.getCrlValidity().getCrlNumber() !=null )
				{
					String strCrlNumber=obj_certificateValidityVO.getCrlValidity().getCrlNumber();
					m_objLogManager.logDebug("CRL Number : "+strCrlNumber);
					
					Element ele_CrlNumber=obj_document.createElement("CrlNumber");
					ele_CrlNumber.setTextContent(strCrlNumber );
					ele_CRL.appendChild(ele_CrlNumber);
					
				}
				
				if(obj_certificateValidityVO.getCrlValidity().getCrlIssuer() !=null )
				{
					String strIssuerName=obj_certificateValidityVO.getCrlValidity().getCrlIssuer();
					m_objLogManager.logDebug("IssuerName : "+strIssuerName);
					
					Element ele_IssuerName=obj_document.createElement("IssuerName");
					ele_IssuerName.setTextContent(strIssuerName );
					ele_CRL.appendChild(ele_IssuerName);
					
				}
				
				if( obj_certificateValidityVO.getCrlValidity().getThisUpdate()!=null )
				{
					String strThisUpdate=obj_certificateValidityVO.getCrlValidity().getThisUpdate().toString();
					m_objLogManager.logDebug("ThisUpdate : "+strThisUpdate);
					
					Element ele_ThisUpdate=obj_document.createElement("ThisUpdate");
					ele_ThisUpdate.setTextContent(strThisUpdate );
					ele_CRL.appendChild(ele_ThisUpdate);
					
					
				}
				
				if(obj_certificateValidityVO.getCrlValidity().getNextUpdate() !=null )
				{
					String strNextUpdate=obj_certificateValidityVO.getCrlValidity().getNextUpdate().toString();
					m_objLogManager.logDebug("NextUpdate : "+strNextUpdate);
					
					Element ele_NextUpdate=obj_document.createElement("NextUpdate");
					ele_NextUpdate.setTextContent(strNextUpdate );
					ele_CRL.appendChild(ele_NextUpdate);
					
					
				}
					
				
				// CrlValidity is SUCCESS only when both the signature and expiry checks are
				// SUCCESS; an absent sub-check counts as FAILED.
				Element ele_CrlValidity=obj_document.createElement("CrlValidity");
				String strAttrCrlValidity="FAILED";
				String strAttrCrlExpiryCheck="FAILED";
				if(obj_certificateValidityVO.getCrlValidity().getCrlValidityOK() !=null )
				{
					if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCrlValidity().getCrlValidityOK().getResultMajor()))
					{
						strAttrCrlExpiryCheck="SUCCESS";
					}
					
					Element ele_CrlExpiryCheck=obj_document.createElement("CrlExpiryCheck");
					ele_CrlExpiryCheck.setAttribute("result", strAttrCrlExpiryCheck);
					ele_CrlValidity.appendChild(ele_CrlExpiryCheck);
					
					
				}
			
				String strAttrCrlSignatureCheck="FAILED";
				
				if(obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK()!=null )
				{
					if("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK().getResultMajor()))
					{
						strAttrCrlSignatureCheck="SUCCESS";
					}
					Element ele_CrlSignatureCheck=obj_document.createElement("CrlSignatureCheck");
					ele_CrlSignatureCheck.setAttribute("result", strAttrCrlSignatureCheck);
					
					Element ele_CrlSignatureAlgorithm=obj_document.createElement("SignatureAlgorithm");
					ele_CrlSignatureAlgorithm.setTextContent(obj_certificateValidityVO.getCrlValidity().getCrlSignatureAlgorithm());
					ele_CrlSignatureCheck.appendChild(ele_CrlSignatureAlgorithm);
					m_objLogManager.logDebug(" CRL Signature Algorithm : "+obj_certificateValidityVO.getCrlValidity().getCrlSignatureAlgorithm());

					ele_CrlValidity.appendChild(ele_CrlSignatureCheck);
				}
				
				
				
				String strRootEleName="CrlIssuerCertificateValidityDetail";
				Element ele_crlIssuerValidity=null;
				if(obj_certificateValidityVO.getCrlValidity().getCrlIssuerValidity()!=null )
				{	
					m_objLogManager.logDebug("checking crl issuer validity");
					// The CRL issuer's certificate path is described with the issuer detail helper
					// under the CRL issuer element names.
					ele_crlIssuerValidity=getIssuerCertificateValidityDetail(strRootEleName, obj_certificateValidityVO.getCrlValidity().getCrlIssuerValidity(), obj_document);
				}
				else
				{
					m_objLogManager.logDebug("getCrlValidity().getCrlIssuerValidity() is null ");
				}
				
				if(obj_certificateValidityVO.getCrlValidity().getCrlIssuerValidity()!=null )
				{
					ele_CrlValidity.appendChild(ele_crlIssuerValidity);
				}
				else
				{
					m_objLogManager.logDebug("crlIssuerValidity is null");
				}
				
				
				
				if("SUCCESS".equalsIgnoreCase(strAttrCrlSignatureCheck) && "SUCCESS".equalsIgnoreCase(strAttrCrlExpiryCheck))
				{
					strAttrCrlValidity="SUCCESS";
				} 

				
				// RevocationCheck also needs the certificate status to be valid; the status
				// element is read without a null check, so CRL data is expected only alongside a
				// status.
				if("SUCCESS".equalsIgnoreCase(strAttrCrlSignatureCheck) && "SUCCESS".equalsIgnoreCase(strAttrCrlExpiryCheck) && "urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
				{
					strAttrRevocationCheck="SUCCESS";
				}
				else
				{
					strAttrRevocationCheck="FAILED";
				}
				
				// A FAILED issuer detail forces both CrlValidity and RevocationCheck to FAILED.
				if(ele_crlIssuerValidity!=null  && "FAILED".equalsIgnoreCase(ele_crlIssuerValidity.getAttribute("result")))
				{
					strAttrCrlValidity="FAILED";
					strAttrRevocationCheck="FAILED";
				}
				
				ele_RevocationCheck.setAttribute("result", strAttrRevocationCheck);
				ele_CrlValidity.setAttribute("result", strAttrCrlValidity);
				
				ele_CRL.appendChild(ele_CrlValidity);
				ele_BasicCertificateProcessing.appendChild(ele_RevocationCheck);
		}
		else
		{
			m_objLogManager.logDebug("CrlValidityVO is null");
			
		}
		
		if(obj_certificateValidityVO.isSubjectIssuerNameCheck() !=null)
		{

			// "true" in any case gives SUCCESS, and any other non-null value gives FAILED.
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isSubjectIssuerNameCheck()))
			{
			
					String str_attrSubjectIssuerNameCheck="SUCCESS";
					Element ele_SubjectIssuerNameCheck=obj_document.createElement("SubjectIssuerNameCheck");
					ele_SubjectIssuerNameCheck.setAttribute("result", str_attrSubjectIssuerNameCheck);
					ele_BasicCertificateProcessing.appendChild(ele_SubjectIssuerNameCheck);
				
			}
			else
			{
				String str_attrSubjectIssuerNameCheck="FAILED";
				Element ele_SubjectIssuerNameCheck=obj_document.createElement("SubjectIssuerNameCheck");
				ele_SubjectIssuerNameCheck.setAttribute("result", str_attrSubjectIssuerNameCheck);
				ele_BasicCertificateProcessing.appendChild(ele_SubjectIssuerNameCheck);

			}
		
		}
		
		
		// Permitted names: "true" gives SUCCESS, "unresolved" stays unresolved, and anything else
		// FAILED. A self-signed certificate is always SUCCESS and gets a SelfSignedCertificate
		// marker.
		if(obj_certificateValidityVO.isExistInPermittedSubjectNames()!=null)
		{
			String str_attrPermittedNamesCheck = "";
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isExistInPermittedSubjectNames()))
			{
				str_attrPermittedNamesCheck="SUCCESS";
			}
			else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.isExistInPermittedSubjectNames()))
			{
				str_attrPermittedNamesCheck="unresolved";
			}
			else
			{
				str_attrPermittedNamesCheck="FAILED";
			}			
			Element ele_PermittedNamesCheck=obj_document.createElement("PermittedNamesCheck");
			
			if(obj_certificateValidityVO.isSelfSigned()!=null && "true".equalsIgnoreCase(obj_certificateValidityVO.isSelfSigned()) )
			{
				str_attrPermittedNamesCheck="SUCCESS";
				Element ele_SelfSignedCertificate=obj_document.createElement("SelfSignedCertificate");
				ele_PermittedNamesCheck.appendChild(ele_SelfSignedCertificate);
			}
			
			List<ASC_SubjectDnVO> obj_lstPermittedSubjectNames = obj_certificateValidityVO.getPermittedSubjectNames();
			if(obj_lstPermittedSubjectNames!=null && obj_lstPermittedSubjectNames.size()>0)
			{
				Element ele_SubjectNames=obj_document.createElement("SubjectNames");
				for(ASC_SubjectDnVO obj_SubjectDnVO:obj_lstPermittedSubjectNames)
				{
					Element ele_SubjectName=obj_document.createElement("SubjectName");
					ele_SubjectName.setTextContent(parseSubjectDnVO(obj_SubjectDnVO));
					ele_SubjectNames.appendChild(ele_SubjectName);
				}
				
				ele_PermittedNamesCheck.appendChild(ele_SubjectNames);
			}
			
			
			ele_PermittedNamesCheck.setAttribute("result", str_attrPermittedNamesCheck);
			
			ele_BasicCertificateProcessing.appendChild(ele_PermittedNamesCheck);
		}
		
		// The excluded-names test is inverted: "false", meaning not among the excluded names,
		// gives SUCCESS. A self-signed certificate again forces SUCCESS with a marker.
		if(obj_certificateValidityVO.isExistInExcludedSubjectNames()!=null)
		{
			String str_attrExcludedNamesCheck = "";
			if("false".equalsIgnoreCase(obj_certificateValidityVO.isExistInExcludedSubjectNames()))
			{
				str_attrExcludedNamesCheck="SUCCESS";
			}	
			else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.isExistInExcludedSubjectNames()))
			{
				str_attrExcludedNamesCheck="unresolved";
			}
			else
			{
				str_attrExcludedNamesCheck="FAILED";
			}	
		
			Element ele_ExcludedNamesCheck=obj_document.createElement("ExcludedNamesCheck");
			if(obj_certificateValidityVO.isSelfSigned()!=null && "true".equalsIgnoreCase(obj_certificateValidityVO.isSelfSigned()) )
			{
				str_attrExcludedNamesCheck="SUCCESS";
				Element ele_exSelfSignedCertificate=obj_document.createElement("SelfSignedCertificate");
				ele_ExcludedNamesCheck.appendChild(ele_exSelfSignedCertificate);
			}
			List<ASC_SubjectDnVO> obj_lstExcludedSubjectNames = obj_certificateValidityVO.getExcludedSubjectNames();
			if(obj_lstExcludedSubjectNames!=null && obj_lstExcludedSubjectNames.size()>0)
			{
				Element ele_SubjectNames=obj_document.createElement("SubjectNames");
				for(ASC_SubjectDnVO obj_SubjectDnVO:obj_lstExcludedSubjectNames)
				{
					Element ele_SubjectName=obj_document.createElement("SubjectName");
					ele_SubjectName.setTextContent(parseSubjectDnVO(obj_SubjectDnVO));
					ele_SubjectNames.appendChild(ele_SubjectName);
				}
				
				ele_ExcludedNamesCheck.appendChild(ele_SubjectNames);
			}
			ele_ExcludedNamesCheck.setAttribute("result", str_attrExcludedNamesCheck);
			ele_BasicCertificateProcessing.appendChild(ele_ExcludedNamesCheck);
			
		}
					
		if(obj_certificateValidityVO.isExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull()!=null)
		{
			String str_attrExplicitPolicyGreaterThan = "";
			// "true" in any case gives SUCCESS, any other value FAILED.
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull()))
				{
				str_attrExplicitPolicyGreaterThan="SUCCESS";
				}
			else
			{
				str_attrExplicitPolicyGreaterThan="FAILED";
			}	
			Element ele_ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull=obj_document.createElement("ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull");
			ele_ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull.setAttribute("result", str_attrExplicitPolicyGreaterThan);
			ele_BasicCertificateProcessing.appendChild(ele_ExplicitPolicyGreaterThanZeroOrValidPolicyTreeNotNull);
			
		}
		
		// KeyUsagesCheck is written only when the required key usage list is non-empty; a check
		// result alone with an empty list produces no element.
		if(obj_certificateValidityVO.isContainRequiredKuExtensions()!=null)
		{
			String strKuResult="FAILED";
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isContainRequiredKuExtensions()))
			{
				strKuResult="SUCCESS";
			}
			else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.isContainRequiredKuExtensions()))
			{
				strKuResult="unresolved";
			}
		
			
			List<String> list_ku=obj_certificateValidityVO.getRequiredKuExtensions();
			if(list_ku!=null && list_ku.size()>0)
			{
				
				Element ele_KeyUsages=obj_document.createElement("KeyUsagesCheck");
				ele_KeyUsages.setAttribute("result", strKuResult);
				for(String strVal: list_ku)
				{
					Element ele_KeyUsage=obj_document.createElement("KeyUsage");
					ele_KeyUsage.setTextContent(strVal);
					ele_KeyUsages.appendChild(ele_KeyUsage);
				}
				ele_BasicCertificateProcessing.appendChild(ele_KeyUsages);
			}
		}
		
		// Extended key usages follow the same rule: the element appears only with a non-empty
		// list.
		if(obj_certificateValidityVO.isContainRequiredEkuExtension()!=null)
		{
			String strExtKuResult="FAILED";
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isContainRequiredEkuExtension()))
			{
				strExtKuResult="SUCCESS";
			}
			else if("unresolved".equalsIgnoreCase(obj_certificateValidityVO.isContainRequiredEkuExtension()))
			{
				strExtKuResult="unresolved";
			}
			
			List<String> list_eku=obj_certificateValidityVO.getRequiredEkuExtensions();
			if(list_eku!=null && list_eku.size()>0)
			{
				Element ele_ExtededKeyUsages=obj_document.createElement("ExtendedKeyUsagesCheck");
				ele_ExtededKeyUsages.setAttribute("result", strExtKuResult);
				for(String strVal: list_eku)
				{
					Element ele_ExtendedKeyUsage=obj_document.createElement("ExtendedKeyUsage");
					ele_ExtendedKeyUsage.setTextContent(strVal);
					ele_ExtededKeyUsages.appendChild(ele_ExtendedKeyUsage);
				}
				ele_BasicCertificateProcessing.appendChild(ele_ExtededKeyUsages);
			}
			else
			{
				m_objLogManager.logDebug("Empty extended key usages list");
			}
			
		}
		else
		{
			m_objLogManager.logDebug("Extended key usage not available");
		}
		return ele_BasicCertificateProcessing;
	}

	/**
	 * This function returns PreparationForNextCertificate element.
	 * 
	 * @param obj_certificateValidityVO
	 * @param obj_document
	 * @return
	 * @throws Exception
	 */
	public Element getPreparationForNextCertificate(ASC_CertificateValidityVO obj_certificateValidityVO, Document obj_document) throws Exception
	{
		// Builds the PreparationForNextCertificate element. Its result starts from the processed
		// flag and can still be forced to FAILED by a failed any-policy check; each child check
		// appears only when its value is set.
		m_objLogManager.logDebug("PreparationForNextCertificate");
		String str_attrPreparationForNextCertificate = "FAILED";
		Element ele_PreparationForNextCertificate;
		
		if("true".equalsIgnoreCase(obj_certificateValidityVO.getPrepareForNextCertificateProcessed()))
			str_attrPreparationForNextCertificate = "SUCCESS";
		
		ele_PreparationForNextCertificate = obj_document.createElement("PreparationForNextCertificate");
		ele_PreparationForNextCertificate.setAttribute("result", str_attrPreparationForNextCertificate);

		String str_attrPolicyMappingExtensionPresent = "FAILED";
		Element ele_PolicyMappingExtensionPresent;
		
		// PolicyMappingExtensionPresent is built here, but it is attached only when the any-policy
		// check below is also set.
		if(obj_certificateValidityVO.isPolicyMappingExtensionPresent()!=null)
		{
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isPolicyMappingExtensionPresent()))
				str_attrPolicyMappingExtensionPresent = "SUCCESS";
				
			ele_PolicyMappingExtensionPresent = obj_document.createElement("PolicyMappingExtensionPresent");
			ele_PolicyMappingExtensionPresent.setAttribute("result", str_attrPolicyMappingExtensionPresent);
			
			m_objLogManager.logDebug("PolicyMappingExtensionPresent : " + str_attrPolicyMappingExtensionPresent);
			
			if(obj_certificateValidityVO.isAnyPolicyNotPresentInSubjectIssuerDomain()!=null)
			{
				String str_attrAnyPolicyNotPresentSubjectIssuerDomain = "FAILED";
				Element ele_AnyPolicyNotPresentSubjectIssuerDomain;
				if("true".equalsIgnoreCase(obj_certificateValidityVO.isAnyPolicyNotPresentInSubjectIssuerDomain()))
				{
					str_attrAnyPolicyNotPresentSubjectIssuerDomain = "SUCCESS";
					ele_AnyPolicyNotPresentSubjectIssuerDomain = obj_document.createElement("AnyPolicyNotPresentSubjectIssuerDomain"); 
					ele_AnyPolicyNotPresentSubjectIssuerDomain.setAttribute("result", str_attrAnyPolicyNotPresentSubjectIssuerDomain);
			
					ele_PolicyMappingExtensionPresent.appendChild(ele_AnyPolicyNotPresentSubjectIssuerDomain);
					ele_PreparationForNextCertificate.appendChild(ele_PolicyMappingExtensionPresent);
					m_objLogManager.logDebug("AnyPolicyNotPresentSubjectIssuerDomain");
				}
				else
				{
					// When any-policy is present in the subject or issuer domain, both the policy
					// mapping check and the whole preparation element are forced to FAILED.
					ele_PolicyMappingExtensionPresent.setAttribute("result", "FAILED");
					ele_PreparationForNextCertificate.setAttribute("result", "FAILED");
					
					ele_AnyPolicyNotPresentSubjectIssuerDomain = obj_document.createElement("AnyPolicyNotPresentSubjectIssuerDomain");
					ele_AnyPolicyNotPresentSubjectIssuerDomain.setAttribute("result", str_attrAnyPolicyNotPresentSubjectIssuerDomain);
					
					ele_PolicyMappingExtensionPresent.appendChild(ele_AnyPolicyNotPresentSubjectIssuerDomain);
					ele_PreparationForNextCertificate.appendChild(ele_PolicyMappingExtensionPresent);
					m_objLogManager.logDebug("AnyPolicyNotPresentSubjectIssuerDomain : false");
				}
			}
		}
		
		if(obj_certificateValidityVO.isCaCertificate()!=null)
		{
			String str_attrCaCertificateCheck = "FAILED";
			Element ele_CaCertificateCheck;
			// The CA check element is only reported when the certificate is a CA certificate
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isCaCertificate()))
			{
				str_attrCaCertificateCheck = "SUCCESS";
			
				ele_CaCertificateCheck = obj_document.createElement("CaCertificateCheck");
				ele_CaCertificateCheck.setAttribute("result", str_attrCaCertificateCheck);
			
				ele_PreparationForNextCertificate.appendChild(ele_CaCertificateCheck);	
				m_objLogManager.logDebug("CaCertificateCheck : " + str_attrCaCertificateCheck);
			}
		}
		
		if(obj_certificateValidityVO.isMaxPathLengthValid()!=null)
		{
			String str_attrMaxPathLengthCheck = "FAILED";
			Element ele_MaxPathLengthCheck;
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isMaxPathLengthValid()))
				str_attrMaxPathLengthCheck = "SUCCESS";
			
			ele_MaxPathLengthCheck = obj_document.createElement("MaxPathLengthCheck");
			ele_MaxPathLengthCheck.setAttribute("result", str_attrMaxPathLengthCheck);
			
			ele_PreparationForNextCertificate.appendChild(ele_MaxPathLengthCheck);	
			m_objLogManager.logDebug("MaxPathLengthCheck : " + str_attrMaxPathLengthCheck);
		}
		
		// "true" in any case gives SUCCESS, anything else FAILED.
		if(obj_certificateValidityVO.isKeyCertSignBitExist()!=null)
		{
			String str_attrKeyCertSignSet = "";
			Element ele_KeyCertSignSet;
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isKeyCertSignBitExist()))
				str_attrKeyCertSignSet = "SUCCESS";
			else
				str_attrKeyCertSignSet = "FAILED";
			
			ele_KeyCertSignSet = obj_document.createElement("KeyCertSignSet");
			ele_KeyCertSignSet.setAttribute("result", str_attrKeyCertSignSet);
			
			ele_PreparationForNextCertificate.appendChild(ele_KeyCertSignSet);	
			
			m_objLogManager.logDebug("KeyCertSignSet : " + str_attrKeyCertSignSet);
		}
		
		String str_attrCriticalAndNonCriticalExtensionsCheck = "FAILED";
		Element ele_CriticalAndNonCriticalExtensionsCheck;
		List<String> obj_lstOIDs; 
		if(obj_certificateValidityVO.isCriticalAndNonCriticalExtensionsCheck()!=null)
		{
			if("true".equalsIgnoreCase(obj_certificateValidityVO.isCriticalAndNonCriticalExtensionsCheck()))
				str_attrCriticalAndNonCriticalExtensionsCheck = "SUCCESS";
			
			ele_CriticalAndNonCriticalExtensionsCheck = obj_document.createElement("CriticalAndNonCriticalExtensionsCheck");
			ele_CriticalAndNonCriticalExtensionsCheck.setAttribute("result", str_attrCriticalAndNonCriticalExtensionsCheck);
			
			m_objLogManager.logDebug("CriticalAndNonCriticalExtensionsCheck : " + str_attrCriticalAndNonCriticalExtensionsCheck);
			
			obj_lstOIDs = obj_certificateValidityVO.getCriticalAndNonCriticalExtensions();
			
			// The extensions check is attached only when there are OIDs to list, one ExtensionOID
			// element each.
			if(obj_lstOIDs!=null && obj_lstOIDs.size()>0)
			{
				Element ele_ExtensionOID; 
				
				for(String str_val: obj_lstOIDs)
				{
					ele_ExtensionOID = obj_document.createElement("ExtensionOID");
					ele_ExtensionOID.setTextContent(str_val);
					ele_CriticalAndNonCriticalExtensionsCheck.appendChild(ele_ExtensionOID);
				}
				
				ele_PreparationForNextCertificate.appendChild(ele_CriticalAndNonCriticalExtensionsCheck);
			}
			else
				m_objLogManager.logDebug("Extensions not available");
		}
		
		return ele_PreparationForNextCertificate;
	}
	
	/**
	 * This function returns IssuerCertificateValidityDetail element.
	 * 
	 * @param strRootEleName
	 * @param obj_lstCertificateValidityVO
	 * @param obj_document
	 * @return
	 * @throws Exception
	 */
	public Element getIssuerCertificateValidityDetail(String strRootEleName, List<ASC_CertificateValidityVO> obj_lstCertificateValidityVO, Document obj_document) throws Exception
	{
		// Wraps one validity element per certificate of an OCSP responder or CRL issuer path. The
		// wrapper's result attribute is set to SUCCESS and not changed afterwards; each child
		// carries its own result.
		m_objLogManager.logDebug("CRL issuer/OCSP resoponder certificate validity");
		
		Element ele_IssuerCertificateValidityDetail = obj_document.createElement(strRootEleName);
		ele_IssuerCertificateValidityDetail.setAttribute("result", "SUCCESS"); 
		
		String str_element = "";
		
		// The child name follows the root name; any root other than the OCSP responder detail
		// gives CrlIssuerCertificateValidity children.
		if("OcspResponderCertificateValidityDetail".equalsIgnoreCase(strRootEleName))
			str_element = "OcspResponderCertificateValidity";
		else
			str_element = "CrlIssuerCertificateValidity";
	
		// The list must not be null; an empty list gives a wrapper with no children.
		for(ASC_CertificateValidityVO obj_certificateValidityVO: obj_lstCertificateValidityVO)
			ele_IssuerCertificateValidityDetail.appendChild(getIssuerCertificateValidity(str_element, obj_certificateValidityVO, obj_document));
		
		return ele_IssuerCertificateValidityDetail;
	}

	/**
	 * Method to build xml for certificate validity info.
	 * 
	 * @param strRootEleName {@link String}
	 * @param obj_certificateValidityVO {@link ASC_CertificateValidityVO}
	 * @param obj_document {@link Document}
	 * @return {@link Element}
	 * @throws Exception if any exception occurs
	 */
	public Element getIssuerCertificateValidity(String strRootEleName, ASC_CertificateValidityVO obj_certificateValidityVO, Document obj_document) throws Exception {

		// Builds a validity element for one certificate of an issuer or responder path. The final
		// result is SUCCESS only when the expiry check and the revocation check both succeed. Like
		// the end-entity elements, it can move the shared overall status to NOT TRUSTED or
		// INDETERMINATE.
		String strValidFrom = "";
		String strValidTo = "";
		String strSubjectName = "";
		String strSerialNumber = "";
		String strSignatureAlgorithm = "";
		String strKeyLength = "";
		X509Certificate obj_X509Cert = obj_certificateValidityVO.getCert();
		byte[] bArrayCert = obj_X509Cert != null ? Util.Base64Encode(obj_X509Cert.getEncoded()) : new byte[0];
		String strBase64Cert = new String(bArrayCert);

		if (obj_X509Cert != null) {
			strSubjectName = obj_X509Cert.getSubjectDN().getName();
			m_objLogManager.logDebug("SubjectName : " + strSubjectName);
			if(strSubjectName == null || strSubjectName.isEmpty()) {
				strSubjectName = getSubjectAltName(obj_X509Cert);
				m_objLogManager.logDebug("Subject alternative name: " + strSubjectName);
			}
			strValidFrom = obj_X509Cert.getNotBefore().toString();
			m_objLogManager.logDebug("ValidFrom : " + strValidFrom);
			strValidTo = obj_X509Cert.getNotAfter().toString();
			m_objLogManager.logDebug("ValidTo : " + strValidTo);
			strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);
			m_objLogManager.logDebug("SerialNumber : " + strSerialNumber);
			strSignatureAlgorithm = obj_X509Cert.getSigAlgName();
			m_objLogManager.logDebug("SignatureAlgorithm : " + strSignatureAlgorithm);
			int i_keyLength = ASC_Util.getKeyLength(obj_X509Cert.getPublicKey());
			strKeyLength = Integer.toString(i_keyLength);
			m_objLogManager.logDebug("KeyLength : " + strKeyLength);
		}

		String strAttrCertificateValidity = "FAILED";

		if (obj_certificateValidityVO.getCertStatusOK() != null) {
			m_objLogManager.logDebug("getCertStatusOK() is not null");
			if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor())) {
				m_objLogManager.logDebug("getCertStatusOK() is = ok");
				strAttrCertificateValidity = "SUCCESS";
			} else {
				m_objLogManager.logDebug("getCertStatusOK() returns : " + obj_certificateValidityVO.getCertStatusOK().getResultMajor());
			}
		} else {
			m_objLogManager.logDebug("getCertStatusOK() is null");
			if (obj_certificateValidityVO.isRootCaOrTrustedCA()) {
				m_objLogManager.logDebug("Root or trusted CA");
				strAttrCertificateValidity = "SUCCESS";
			}
		}

		Element ele_CertificateValidity = obj_document.createElement(strRootEleName);
		// This first result is overwritten at the end by the expiry and revocation outcome.
		ele_CertificateValidity.setAttribute("result", strAttrCertificateValidity);

		Element ele_SubjectName = obj_document.createElement("SubjectName");
		ele_SubjectName.setTextContent(strSubjectName);
		ele_CertificateValidity.appendChild(ele_SubjectName);

		Element ele_SerialNumber = obj_document.createElement("SerialNumber");
		ele_SerialNumber.setTextContent(strSerialNumber);
		ele_CertificateValidity.appendChild(ele_SerialNumber);

		Element ele_Certificate = obj_document.createElement("Certificate");
		ele_Certificate.setTextContent(strBase64Cert);
		ele_CertificateValidity.appendChild(ele_Certificate);

		String strAttrExpiryCheck = "FAILED";

		// A missing validity period leaves the expiry check FAILED without an element, which makes
		// the final result FAILED.
		if ((obj_certificateValidityVO.getValidityPeriodOK() != null) && (obj_certificateValidityVO.getValidityPeriodOK().getResultMajor() != null)) {
			if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getValidityPeriodOK().getResultMajor()))
				strAttrExpiryCheck = "SUCCESS";

			Element ele_CertificateExpiryCheck = obj_document.createElement("CertificateExpiryCheck");
			ele_CertificateExpiryCheck.setAttribute("result", strAttrExpiryCheck);
			ele_CertificateValidity.appendChild(ele_CertificateExpiryCheck);

			Element ele_ValidFrom = obj_document.createElement("ValidFrom");
			ele_ValidFrom.setTextContent(strValidFrom);
			ele_CertificateExpiryCheck.appendChild(ele_ValidFrom);

			Element ele_ValidTo = obj_document.createElement("ValidTo");
			ele_ValidTo.setTextContent(strValidTo);
			ele_CertificateExpiryCheck.appendChild(ele_ValidTo);
		}

		if (obj_certificateValidityVO.getSignatureOK() != null) {
			m_objLogManager.logDebug("getSignatureOK() is ok");
			String strAttrCertSignatureCheck = "FAILED";
			if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getSignatureOK().getResultMajor()))
				strAttrCertSignatureCheck = "SUCCESS";

			Element ele_CertificateSignatureCheck = obj_document.createElement("CertificateSignatureCheck");
			ele_CertificateSignatureCheck.setAttribute("result", strAttrCertSignatureCheck);
			ele_CertificateValidity.appendChild(ele_CertificateSignatureCheck);

			Element ele_SignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
			ele_SignatureAlgorithm.setTextContent(strSignatureAlgorithm);
			ele_CertificateSignatureCheck.appendChild(ele_SignatureAlgorithm);

			Element ele_KeyLength = obj_document.createElement("KeyLength");
			ele_KeyLength.setTextContent(strKeyLength);
			ele_CertificateSignatureCheck.appendChild(ele_KeyLength);
		} else {
			m_objLogManager.logDebug("getSignatureOK() is null");
		}

		String strAttrRevocationCheck = "FAILED";
		Element ele_RevocationCheck = obj_document.createElement("RevocationCheck");

		// Unlike basic processing, CRL and OCSP data are not exclusive here; both are described
		// when both exist.
		if (obj_certificateValidityVO.getCrlValidity() != null) {
			Element ele_CRL = obj_document.createElement("CRL");
			ele_RevocationCheck.appendChild(ele_CRL);

			if (obj_certificateValidityVO.getCrlValidity().getCrlNumber() != null) {
				String strCrlNumber = obj_certificateValidityVO.getCrlValidity().getCrlNumber();
				m_objLogManager.logDebug("CRL Number : " + strCrlNumber);

				Element ele_CrlNumber = obj_document.createElement("CrlNumber");
				ele_CrlNumber.setTextContent(strCrlNumber);
				ele_CRL.appendChild(ele_CrlNumber);
			}

			if (obj_certificateValidityVO.getCrlValidity().getCrlIssuer() != null) {
				String strIssuerName = obj_certificateValidityVO.getCrlValidity().getCrlIssuer();
				m_objLogManager.logDebug("IssuerName : " + strIssuerName);

				Element ele_IssuerName = obj_document.createElement("IssuerName");
				ele_IssuerName.setTextContent(strIssuerName);
				ele_CRL.appendChild(ele_IssuerName);
			}

			if (obj_certificateValidityVO.getCrlValidity().getThisUpdate() != null) {
				String strThisUpdate = obj_certificateValidityVO.getCrlValidity().getThisUpdate().toString();
				m_objLogManager.logDebug("ThisUpdate : " + strThisUpdate);

				Element ele_ThisUpdate = obj_document.createElement("ThisUpdate");
				ele_ThisUpdate.setTextContent(strThisUpdate);
				ele_CRL.appendChild(ele_ThisUpdate);
			}

			if (obj_certificateValidityVO.getCrlValidity().getNextUpdate() != null) {
				String strNextUpdate = obj_certificateValidityVO.getCrlValidity().getNextUpdate().toString();
				m_objLogManager.logDebug("NextUpdate : " + strNextUpdate);

				Element ele_NextUpdate = obj_document.createElement("NextUpdate");
				ele_NextUpdate.setTextContent(strNextUpdate);
				ele_CRL.appendChild(ele_NextUpdate);
			}

			Element ele_CrlValidity = obj_document.createElement("CrlValidity");
			String strAttrCrlValidity = "FAILED";
			String strAttrCrlSignatureCheck = "FAILED";
			if ((obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK() != null) && (obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK().getResultMajor() != null)) {

				if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK().getResultMajor()))
					strAttrCrlSignatureCheck = "SUCCESS";

				Element ele_CrlSignatureCheck = obj_document.createElement("CrlSignatureCheck");
				ele_CrlSignatureCheck.setAttribute("result", strAttrCrlSignatureCheck);

				Element ele_CrlSignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
				ele_CrlSignatureAlgorithm.setTextContent(obj_certificateValidityVO.getCrlValidity().getCrlSignatureAlgorithm());
				ele_CrlSignatureCheck.appendChild(ele_CrlSignatureAlgorithm);

				m_objLogManager.logDebug("CRL Signature Algorithm : " + obj_certificateValidityVO.getCrlValidity().getCrlSignatureAlgorithm());
				ele_CrlValidity.appendChild(ele_CrlSignatureCheck);
			}

			String strAttrCrlExpiryCheck = "FAILED";
			if ((obj_certificateValidityVO.getCrlValidity().getCrlValidityOK() != null) && (obj_certificateValidityVO.getCrlValidity().getCrlValidityOK().getResultMajor() != null)) {
				if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCrlValidity().getCrlValidityOK().getResultMajor()))
					strAttrCrlExpiryCheck = "SUCCESS";
				Element ele_CrlExpiryCheck = obj_document.createElement("CrlExpiryCheck");
				ele_CrlExpiryCheck.setAttribute("result", strAttrCrlExpiryCheck);

				ele_CrlValidity.appendChild(ele_CrlExpiryCheck);
			}
			// CrlValidity is SUCCESS only when both its expiry and signature checks succeed.
			if (("SUCCESS".equalsIgnoreCase(strAttrCrlExpiryCheck)) && ("SUCCESS".equalsIgnoreCase(strAttrCrlSignatureCheck)))
				strAttrCrlValidity = "SUCCESS";
			ele_CrlValidity.setAttribute("result", strAttrCrlValidity);
			ele_CRL.appendChild(ele_CrlValidity);

		} else {
			m_objLogManager.logDebug("obj_certificateValidityVO.getCrlValidity() is null");
		}

		if (obj_certificateValidityVO.getOcspValidity() != null) {
			Element ele_OCSP = obj_document.createElement("OCSP");
			ele_RevocationCheck.appendChild(ele_OCSP);

			String strResponderID = obj_certificateValidityVO.getOcspValidity().getOcspResponderID();
			m_objLogManager.logDebug("ResponderID : " + strResponderID);

			Element ele_ResponderID = obj_document.createElement("ResponderID");
			ele_ResponderID.setTextContent(strResponderID);
			ele_OCSP.appendChild(ele_ResponderID);

			String strProducedAt = obj_certificateValidityVO.getOcspValidity().getOcspProducedAt().toString();
			Element ele_ProducedAt = obj_document.createElement("ProducedAt");
			m_objLogManager.logDebug("ProducedAt : " + strProducedAt);
			ele_ProducedAt.setTextContent(strProducedAt);
			ele_OCSP.appendChild(ele_ProducedAt);

			Element ele_SingleResponse = obj_document.createElement("SingleResponse");
			ele_OCSP.appendChild(ele_SingleResponse);

			String strCertificateSerialNumber = obj_certificateValidityVO.getOcspValidity().getReqCertSerialNumber();
			if ((strCertificateSerialNumber != null) && !("".equals(strCertificateSerialNumber))) {
				BigInteger bigInt_certSerialNumber = new BigInteger(strCertificateSerialNumber);
				m_objLogManager.logDebug("CertificateSerialNumber : " + bigInt_certSerialNumber.toString(16));
				Element ele_CertificateSerialNumber = obj_document.createElement("CertificateSerialNumber");
				ele_CertificateSerialNumber.setTextContent(bigInt_certSerialNumber.toString(16));
				ele_SingleResponse.appendChild(ele_CertificateSerialNumber);
			}

			String strThisUpdate = obj_certificateValidityVO.getOcspValidity().getThisUpdate().toString();
			m_objLogManager.logDebug("ThisUpdate : " + strThisUpdate);

			Element ele_ThisUpdate = obj_document.createElement("ThisUpdate");
			ele_ThisUpdate.setTextContent(strThisUpdate);
			ele_SingleResponse.appendChild(ele_ThisUpdate);

			String strNextUpdate = obj_certificateValidityVO.getOcspValidity().getNextUpdate().toString();
			m_objLogManager.logDebug("NextUpdate : " + strNextUpdate);

			Element ele_NextUpdate = obj_document.createElement("NextUpdate");
			ele_NextUpdate.setTextContent(strNextUpdate);
			ele_SingleResponse.appendChild(ele_NextUpdate);

			String strHashAlgorithm = obj_certificateValidityVO.getOcspValidity().getHashAlgorithm();
			m_objLogManager.logDebug("HashAlgorithm : " + strHashAlgorithm);

			Element ele_HashAlgorithm = obj_document.createElement("HashAlgorithm");
			ele_HashAlgorithm.setTextContent(strHashAlgorithm);
			ele_SingleResponse.appendChild(ele_HashAlgorithm);

			String strIssuerNameHash = obj_certificateValidityVO.getOcspValidity().getIssuerNameHash();
			m_objLogManager.logDebug("IssuerNameHash : " + strIssuerNameHash);

			Element ele_IssuerNameHash = obj_document.createElement("IssuerNameHash");
			ele_IssuerNameHash.setTextContent(strIssuerNameHash);
			ele_SingleResponse.appendChild(ele_IssuerNameHash);

			String strIssuerKeyHash = obj_certificateValidityVO.getOcspValidity().getIssuerKeyHash();
			m_objLogManager.logDebug("IssuerKeyHash : " + strIssuerKeyHash);

			Element ele_IssuerKeyHash = obj_document.createElement("IssuerKeyHash");
			ele_IssuerKeyHash.setTextContent(strIssuerKeyHash);
			ele_SingleResponse.appendChild(ele_IssuerKeyHash);

			if (obj_certificateValidityVO.getOcspValidity().getOcspRequestValue() != null) {
				byte[] bArrayOcspReq = Util.Base64Encode(obj_certificateValidityVO.getOcspValidity().getOcspRequestValue());
				String strBase64OcspReq = new String(bArrayOcspReq);
				m_objLogManager.logDebug("OCSP request bytes : " + bArrayOcspReq);
				
				String strOcspRequest = strBase64OcspReq;

				Element ele_OcspRequest = obj_document.createElement("OcspRequest");
				ele_OcspRequest.setTextContent(strOcspRequest);
				ele_OCSP.appendChild(ele_OcspRequest);
			}

			byte[] bArrayOcspResp = Util.Base64Encode(obj_certificateValidityVO.getOcspValidity().getOcspValue());
			m_objLogManager.logDebug("OCSP response bytes : " + bArrayOcspResp);
			String strBase64OcspResp = new String(bArrayOcspResp);
			
			String strOcspResponse = strBase64OcspResp;

			Element ele_OcspResponse = obj_document.createElement("OcspResponse");
			ele_OcspResponse.setTextContent(strOcspResponse);
			ele_OCSP.appendChild(ele_OcspResponse);

			String strAttrOcspValidity = "FAILED";
			Element ele_OcspValidity = obj_document.createElement("OcspValidity");
			ele_OCSP.appendChild(ele_OcspValidity);

			String strAttrOcspResponseSignatureCheck = "FAILED";

			// Here OcspValidity follows the response signature only; the certificate status is
			// handled separately below.
			if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getOcspValidity().getSignatureOK().getResultMajor())) {
				strAttrOcspResponseSignatureCheck = "SUCCESS";
				strAttrOcspValidity = "SUCCESS";
			}

			Element ele_OcspResponseSignatureCheck = obj_document.createElement("OcspResponseSignatureCheck");
			ele_OcspResponseSignatureCheck.setAttribute("result", strAttrOcspResponseSignatureCheck);

			Element ele_OcspResponseSignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
			ele_OcspResponseSignatureAlgorithm.setTextContent(obj_certificateValidityVO.getOcspValidity().getSignatureAlgorithm());
			ele_OcspResponseSignatureCheck.appendChild(ele_OcspResponseSignatureAlgorithm);

			ele_OcspValidity.appendChild(ele_OcspResponseSignatureCheck);

			ele_OcspValidity.setAttribute("result", strAttrOcspValidity);
			
		} else {
			m_objLogManager.logDebug("obj_certificateValidityVO.getOcspValidity() is null");
		}
		
		// The status defaults to REVOKED, so a missing status element fails the revocation check
		// unless the certificate is a root or trusted CA.
		String strCertificateStatus = "REVOKED";
		
		if (obj_certificateValidityVO.getCertStatusOK() != null) {
			// The RevocationCheck, including any CRL or OCSP content built above, is attached only
			// for certificates with a status that are not a root or trusted CA.
			if (obj_certificateValidityVO.isRootCaOrTrustedCA() == false) {
				ele_CertificateValidity.appendChild(ele_RevocationCheck);
				
				if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor())) {
					strCertificateStatus = "GOOD";
				} else if ("urn:oasis:names:tc:dss:1.0:detail:invalid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor())) {
					strCertificateStatus = "REVOKED";
					this.m_strCertValidationOverAllStatus = "NOT TRUSTED";
				} else if ("urn:oasis:names:tc:dss:1.0:detail:indetermined".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor())) {
					strCertificateStatus = "INDETERMINATE";
					this.m_strCertValidationOverAllStatus = "INDETERMINATE";
				}
				m_objLogManager.logDebug("OverAllStatus : " + this.m_strCertValidationOverAllStatus);
				Element ele_CertificateStatusCheck = obj_document.createElement("CertificateStatusCheck");
				ele_CertificateStatusCheck.setTextContent(strCertificateStatus);
				ele_RevocationCheck.appendChild(ele_CertificateStatusCheck);
				m_objLogManager.logDebug("CertificateStatusCheck : " + strCertificateStatus);
			}
		} else {
			m_objLogManager.logDebug("obj_certificateValidityVO.getCertStatusOK() is null");
		}

		if ("GOOD".equalsIgnoreCase(strCertificateStatus)) {
			strAttrRevocationCheck = "SUCCESS";
		} else {
			strAttrRevocationCheck = "FAILED";
			// A root or trusted CA passes the revocation check without status data.
			if (obj_certificateValidityVO.isRootCaOrTrustedCA()) {
				m_objLogManager.logDebug("Root or trusted CA");
				strAttrRevocationCheck = "SUCCESS";
			}
		}
		ele_RevocationCheck.setAttribute("result", strAttrRevocationCheck);
		m_objLogManager.logDebug("RevocationCheck : " + strAttrRevocationCheck);

		String strAttrCrlIssuerValidity = "FAILED";
		if ( ("SUCCESS".equalsIgnoreCase(strAttrExpiryCheck)) && ("SUCCESS".equalsIgnoreCase(strAttrRevocationCheck)))
			strAttrCrlIssuerValidity = "SUCCESS";
		else
			strAttrCrlIssuerValidity = "FAILED";
		// Final result. For example, a root CA whose period is valid passes expiry, passes
		// revocation through the root rule, and ends as SUCCESS.
		ele_CertificateValidity.setAttribute("result", strAttrCrlIssuerValidity);

		return ele_CertificateValidity;
	}

	
	
	/**
	 * This method is used to generate CrlIssuerValidity element
	 * 
	 * @param strRootEleName
	 *            name of the root element to create
	 * @param obj_certificateValidityVO
	 * @param obj_document
	 * @return an CrlIssuerValidity element
	 * @throws Exception
	 */
	public Element getCrlIssuerValidity(String strRootEleName, ASC_CertificateValidityVO obj_certificateValidityVO, Document obj_document) throws Exception
	{
		// Builds a validity element for a CRL issuer certificate by the same rules as
		// getIssuerCertificateValidity, but describes only CRL data, never OCSP. The order also
		// differs, with Certificate before SerialNumber.
		m_objLogManager.logDebug("CrlIssuerValidity");
		
		String strValidFrom = "";
		String strValidTo = "";
		String strSubjectName = "";
		String strSerialNumber = "";
		String strSignatureAlgorithm = "";
		String strKeyLength = "";

		X509Certificate obj_X509Cert = obj_certificateValidityVO.getCert();
		byte[] bArrayCert = obj_X509Cert != null ? Util.Base64Encode(obj_X509Cert.getEncoded()) : new byte[0];
		String strBase64Cert = new String(bArrayCert);

		if (obj_X509Cert != null)
		{
			strSubjectName = obj_X509Cert.getSubjectDN().getName();
			m_objLogManager.logDebug("SubjectName : " + strSubjectName);
			if (strSubjectName == null || strSubjectName.isEmpty())
			{
				// If Subject DN is empty, then retrieve Subject alternative name
				strSubjectName = getSubjectAltName(obj_X509Cert);
				m_objLogManager.logDebug("Subject alternative name: " + strSubjectName);
			}

			strValidFrom = obj_X509Cert.getNotBefore().toString();
			m_objLogManager.logDebug("ValidFrom : " + strValidFrom);
			strValidTo = obj_X509Cert.getNotAfter().toString();
			m_objLogManager.logDebug("ValidTo : " + strValidTo);
			strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);
			m_objLogManager.logDebug("SerialNumber : " + strSerialNumber);
			strSignatureAlgorithm = obj_X509Cert.getSigAlgName();
			m_objLogManager.logDebug("SignatureAlgorithm : " + strSignatureAlgorithm);
			
			int i_keyLength = ASC_Util.getKeyLength(obj_X509Cert.getPublicKey());
			strKeyLength = Integer.toString(i_keyLength);
			m_objLogManager.logDebug("KeyLength : " + strKeyLength);
		}

		// No result attribute is set here; it is added only once the expiry and revocation checks
		// are known.
		Element ele_CrlIssuerValidity = obj_document.createElement(strRootEleName);
		Element ele_SubjectName = obj_document.createElement("SubjectName");
		ele_SubjectName.setTextContent(strSubjectName);
		ele_CrlIssuerValidity.appendChild(ele_SubjectName);

		Element ele_Certificate = obj_document.createElement("Certificate");
		ele_Certificate.setTextContent(strBase64Cert);
		ele_CrlIssuerValidity.appendChild(ele_Certificate);

		Element ele_SerialNumber = obj_document.createElement("SerialNumber");
		ele_SerialNumber.setTextContent(strSerialNumber);
		ele_CrlIssuerValidity.appendChild(ele_SerialNumber);

		String strAttrExpiryCheck = "FAILED";
		if (obj_certificateValidityVO.getValidityPeriodOK() != null && obj_certificateValidityVO.getValidityPeriodOK().getResultMajor() != null)
		{
			if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getValidityPeriodOK().getResultMajor()))
			{
				strAttrExpiryCheck = "SUCCESS";
			}

			Element ele_CertificateExpiryCheck = obj_document.createElement("CertificateExpiryCheck");
			ele_CertificateExpiryCheck.setAttribute("result", strAttrExpiryCheck);
			ele_CrlIssuerValidity.appendChild(ele_CertificateExpiryCheck);

			Element ele_ValidFrom = obj_document.createElement("ValidFrom");
			ele_ValidFrom.setTextContent(strValidFrom);
			ele_CertificateExpiryCheck.appendChild(ele_ValidFrom);

			Element ele_ValidTo = obj_document.createElement("ValidTo");
			ele_ValidTo.setTextContent(strValidTo);
			ele_CertificateExpiryCheck.appendChild(ele_ValidTo);
		}
		
		if (obj_certificateValidityVO.getSignatureOK() != null)
		{
			m_objLogManager.logDebug("getSignatureOK() is = ok");
			String strAttrCertSignatureCheck = "FAILED";
			if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getSignatureOK().getResultMajor()))
			{
				strAttrCertSignatureCheck = "SUCCESS";
			}

			Element ele_CertificateSignatureCheck = obj_document.createElement("CertificateSignatureCheck");
			ele_CertificateSignatureCheck.setAttribute("result", strAttrCertSignatureCheck);
			ele_CrlIssuerValidity.appendChild(ele_CertificateSignatureCheck);

			Element ele_SignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
			ele_SignatureAlgorithm.setTextContent(strSignatureAlgorithm);
			ele_CertificateSignatureCheck.appendChild(ele_SignatureAlgorithm);

			Element ele_KeyLength = obj_document.createElement("KeyLength");
			ele_KeyLength.setTextContent(strKeyLength);
			ele_CertificateSignatureCheck.appendChild(ele_KeyLength);
		}
		else
		{
			m_objLogManager.logDebug("getSignatureOK() is null");
		}

		String strAttrRevocationCheck = "FAILED";
		Element ele_RevocationCheck = obj_document.createElement("RevocationCheck");
		if (obj_certificateValidityVO.getCrlValidity() != null)
		{
			Element ele_CRL = obj_document.createElement("CRL");
			ele_RevocationCheck.appendChild(ele_CRL);

			if (obj_certificateValidityVO.getCrlValidity().getCrlNumber() != null)
			{
				String strCrlNumber = obj_certificateValidityVO.getCrlValidity().getCrlNumber();
				m_objLogManager.logDebug("CRL Number : " + strCrlNumber);
				Element ele_CrlNumber = obj_document.createElement("CrlNumber");
				ele_CrlNumber.setTextContent(strCrlNumber);
				ele_CRL.appendChild(ele_CrlNumber);
			}

			if (obj_certificateValidityVO.getCrlValidity().getCrlIssuer() != null)
			{
				String strIssuerName = obj_certificateValidityVO.getCrlValidity().getCrlIssuer();
				m_objLogManager.logDebug("IssuerName : " + strIssuerName);
				Element ele_IssuerName = obj_document.createElement("IssuerName");
				ele_IssuerName.setTextContent(strIssuerName);
				ele_CRL.appendChild(ele_IssuerName);
			}

			if (obj_certificateValidityVO.getCrlValidity().getThisUpdate() != null)
			{
				String strThisUpdate = obj_certificateValidityVO.getCrlValidity().getThisUpdate().toString();
				m_objLogManager.logDebug("ThisUpdate : " + strThisUpdate);
				Element ele_ThisUpdate = obj_document.createElement("ThisUpdate");
				ele_ThisUpdate.setTextContent(strThisUpdate);
				ele_CRL.appendChild(ele_ThisUpdate);
			}

			if (obj_certificateValidityVO.getCrlValidity().getNextUpdate() != null)
			{
				String strNextUpdate = obj_certificateValidityVO.getCrlValidity().getNextUpdate().toString();
				m_objLogManager.logDebug("NextUpdate : " + strNextUpdate);
				Element ele_NextUpdate = obj_document.createElement("NextUpdate");
				ele_NextUpdate.setTextContent(strNextUpdate);
				ele_CRL.appendChild(ele_NextUpdate);
			}

			Element ele_CrlValidity = obj_document.createElement("CrlValidity");
			
			String strAttrCrlValidity = "FAILED";
			String strAttrCrlSignatureCheck = "FAILED";
			if (obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK() != null && obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK().getResultMajor() != null)
			{
				if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCrlValidity().getCrlSignatureOK().getResultMajor()))
				{
					strAttrCrlSignatureCheck = "SUCCESS";
				}
				
				Element ele_CrlSignatureCheck = obj_document.createElement("CrlSignatureCheck");
				ele_CrlSignatureCheck.setAttribute("result", strAttrCrlSignatureCheck);
				
				Element ele_CrlSignatureAlgorithm = obj_document.createElement("SignatureAlgorithm");
				ele_CrlSignatureAlgorithm.setTextContent(obj_certificateValidityVO.getCrlValidity().getCrlSignatureAlgorithm());
				ele_CrlSignatureCheck.appendChild(ele_CrlSignatureAlgorithm);
				m_objLogManager.logDebug("CRL Signature Algorithm : " + obj_certificateValidityVO.getCrlValidity().getCrlSignatureAlgorithm());
				
				ele_CrlValidity.appendChild(ele_CrlSignatureCheck);
			}

			String strAttrCrlExpiryCheck = "FAILED";
			if (obj_certificateValidityVO.getCrlValidity().getCrlValidityOK() != null && obj_certificateValidityVO.getCrlValidity().getCrlValidityOK().getResultMajor() != null)
			{
				if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCrlValidity().getCrlValidityOK().getResultMajor()))
				{
					strAttrCrlExpiryCheck = "SUCCESS";
				}
				
				Element ele_CrlExpiryCheck = obj_document.createElement("CrlExpiryCheck");
				ele_CrlExpiryCheck.setAttribute("result", strAttrCrlExpiryCheck);
				ele_CrlValidity.appendChild(ele_CrlExpiryCheck);
			}

			if ("SUCCESS".equalsIgnoreCase(strAttrCrlExpiryCheck) && "SUCCESS".equalsIgnoreCase(strAttrCrlSignatureCheck))
			{
				strAttrCrlValidity = "SUCCESS";
			}
			ele_CrlValidity.setAttribute("result", strAttrCrlValidity);

			ele_CRL.appendChild(ele_CrlValidity);
		}
		else
		{
			m_objLogManager.logDebug("obj_certificateValidityVO.getCrlValidity() is null");
		}
		// Defaults to REVOKED as well, so only a valid status or the root or trusted CA rule
		// passes the revocation check.
		String strCertificateStatus = "REVOKED";
		if (obj_certificateValidityVO.getCertStatusOK() != null)
		{
			if (!obj_certificateValidityVO.isRootCaOrTrustedCA())
			{
				ele_CrlIssuerValidity.appendChild(ele_RevocationCheck);
				if ("urn:oasis:names:tc:dss:1.0:detail:valid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
				{
					strCertificateStatus = "GOOD";
				}
				else if ("urn:oasis:names:tc:dss:1.0:detail:invalid".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
				{
					strCertificateStatus = "REVOKED";
					m_strCertValidationOverAllStatus = "NOT TRUSTED";
				}
				else if ("urn:oasis:names:tc:dss:1.0:detail:indetermined".equalsIgnoreCase(obj_certificateValidityVO.getCertStatusOK().getResultMajor()))
				{
					strCertificateStatus = "INDETERMINATE";
					m_strCertValidationOverAllStatus = "INDETERMINATE";
				}
				m_objLogManager.logDebug("OverAllStatus : " + m_strCertValidationOverAllStatus);

				Element ele_CertificateStatusCheck = obj_document.createElement("CertificateStatusCheck");
				ele_CertificateStatusCheck.setTextContent(strCertificateStatus);
				ele_RevocationCheck.appendChild(ele_CertificateStatusCheck);
				m_objLogManager.logDebug("CertificateStatusCheck : " + strCertificateStatus);
			}
		}
		else
		{
			m_objLogManager.logDebug("obj_certificateValidityVO.getCertStatusOK() is null");
		}
		if ("GOOD".equalsIgnoreCase(strCertificateStatus))
		{
			strAttrRevocationCheck = "SUCCESS";
		}
		else
		{
			strAttrRevocationCheck = "FAILED";
			if (obj_certificateValidityVO.isRootCaOrTrustedCA())
			{
				m_objLogManager.logDebug("Root or trusted CA");
				strAttrRevocationCheck = "SUCCESS";
			}
		}
		ele_RevocationCheck.setAttribute("result", strAttrRevocationCheck);
		m_objLogManager.logDebug("RevocationCheck " + strAttrRevocationCheck);

		String strAttrCrlIssuerValidity = "FAILED";
		if ("SUCCESS".equalsIgnoreCase(strAttrExpiryCheck) && "SUCCESS".equalsIgnoreCase(strAttrRevocationCheck))
		{
			strAttrCrlIssuerValidity = "SUCCESS";
		}
		else
		{
			strAttrCrlIssuerValidity = "FAILED";
		}
		// SUCCESS only when both the expiry check and the revocation check succeeded.
		ele_CrlIssuerValidity.setAttribute("result", strAttrCrlIssuerValidity);

		return ele_CrlIssuerValidity;
	}
	
	/**
	 * Builds a comma separated DN string (CN, OU, O, C, E) from the given subject DN object.
	 * 
	 * @param a_objSubjectDnVO
	 * @return the DN string, empty if nothing is set
	 */
	public String parseSubjectDnVO(ASC_SubjectDnVO a_objSubjectDnVO)
	{
		// A null VO gives an empty string. Each non-empty attribute is added with a trailing comma
		// in the order CN, OU, O, C, E, and the final comma is cut off. For example, CN "a" and O
		// "b" become "CN=a,O=b," and then "CN=a,O=b".
		String str_subjectNams = "";
		if (a_objSubjectDnVO != null)
		{
			if (a_objSubjectDnVO.getCN() != null && !"".equals(a_objSubjectDnVO.getCN()))
			{
				str_subjectNams += "CN=" + a_objSubjectDnVO.getCN() + ",";
			}
			if (a_objSubjectDnVO.getOU() != null && !"".equals(a_objSubjectDnVO.getOU()))
			{
				str_subjectNams += "OU=" + a_objSubjectDnVO.getOU() + ",";
			}
			if (a_objSubjectDnVO.getO() != null && !"".equals(a_objSubjectDnVO.getO()))
			{
				str_subjectNams += "O=" + a_objSubjectDnVO.getO() + ",";
			}
			if (a_objSubjectDnVO.getC() != null && !"".equals(a_objSubjectDnVO.getC()))
			{
				str_subjectNams += "C=" + a_objSubjectDnVO.getC() + ",";
			}
			if (a_objSubjectDnVO.getEmail() != null && !"".equals(a_objSubjectDnVO.getEmail()))
			{
				str_subjectNams += "E=" + a_objSubjectDnVO.getEmail() + ",";
			}
			
			if (str_subjectNams.endsWith(","))
			{
				// The string ends with a comma here, so lastIndexOf finds that trailing comma;
				// commas inside values are left alone.
				str_subjectNams = str_subjectNams.substring(0, str_subjectNams.lastIndexOf(","));
			}
		}
		return str_subjectNams;
	}
	
	/**
	 * This function can be used to retrieve subject alternative name object from
	 * the given X509 Certificate.
	 *
	 * @param a_objX509Cert
	 * @return
	 * @throws Exception
	 */
	public String getSubjectAltName(X509Certificate a_objX509Cert) throws Exception
	{
		// Returns the first general name of the subject alternative name extension as text, or
		// null when the extension is absent or holds no names. Only the first name is used, even
		// when there are several.
		String str_subAltName = null;
		SubjectAltName obj_subAltName = null;
		V3Extension obj_v3Extension = a_objX509Cert.getExtension(SubjectAltName.oid);
		if (obj_v3Extension != null)
		{
			// IAIK returns the extension as its typed SubjectAltName class, so the cast gives
			// access to the general names.
			obj_subAltName = (SubjectAltName) obj_v3Extension;
			if (obj_subAltName != null)
			{
				if (obj_subAltName.getGeneralNames() != null)
				{
					final Enumeration names = obj_subAltName.getGeneralNames().getNames();

					if ((names != null) && names.hasMoreElements())
					{
						final GeneralName gn = (GeneralName) names.nextElement();
						// toString of the name object gives its text, for example an e-mail
						// address or DNS name as stored in the certificate.
						str_subAltName = gn.getName().toString();
						m_objLogManager.logDebug("Subject alternative name " + str_subAltName);
					}
				}
			}
		}
		return str_subAltName;
	}
}
