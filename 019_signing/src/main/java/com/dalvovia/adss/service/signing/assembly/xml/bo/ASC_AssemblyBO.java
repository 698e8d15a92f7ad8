/*
 * Takes one assembly request from its SOAP envelope to a response document. verifyRequest checks
 * the enveloped signature when there is one, applies the REQUEST_SIGNATURE setting to unsigned
 * requests, and unmarshals the root element with the caller's JAXB context. authenticateRequest
 * passes the originator id, the signer certificate and the SSL client certificate to the
 * access-control manager. Assemble copies request fields into a value object and runs the assembly
 * engine, and generateResponse marshals the engine's result into a DOM document. The signer
 * certificate is kept in a field, so verifyRequest must run on the same instance before
 * authenticateRequest for a signed request's certificate to be used.
 */
package com.dalvovia.adss.service.signing.assembly.xml.bo;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.protocol.signing.xml.AssemblyRequestType;
import com.dalvovia.adss.protocol.signing.xml.AssemblyResponseType;
import com.dalvovia.adss.protocol.signing.xml.ObjectFactory;
import com.dalvovia.adss.protocol.signing.xml.ResponseStatusEnum;
import com.dalvovia.adss.service.signing.assembly.ac.facade.ASC_AssemblyAccessControlManager;
import com.dalvovia.adss.service.signing.assembly.ac.vo.ASC_AssemblyAccessControlRequestVO;
import com.dalvovia.adss.service.signing.assembly.engine.ASC_AssemblyEngine;
import com.dalvovia.adss.service.signing.assembly.engine.vo.ASC_AssemblyRequestVO;
import com.dalvovia.adss.service.signing.assembly.engine.vo.ASC_AssemblyResponseVO;
import com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.soap.ASC_SOAPFault;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.utils.Util;
import iaik.x509.X509Certificate;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ASC_AssemblyBO {
	/**
	 * Set only when a signed envelope verifies, and never cleared by this class, so it stays null
	 * for an instance that has only seen unsigned requests.
	 */
	private X509Certificate m_signerCert = null;

	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

	/**
	 * Verifies the assembly request and unmarshals it. Returns the request
	 * object, or a SOAP fault document on failure.
	 * 
	 * @param a_objSoapEnveop
	 * @return
	 */
	public Object verifyRequest(ASC_SOAPEnvelope a_objSoapEnveop, JAXBContext a_objJaxbContext, SigningTransactionLog a_objSigningTransactionLog) {
		Element obj_elementRequestWithoutSig = null;
		if (!a_objSoapEnveop.isEnvelopedSigned()) {
			m_objLogger.logInfo("Unsigned request received from client application");
			// Unsigned requests are refused only when the setting equals TRUE, ignoring case, so
			// "true" also rejects with 41022 and any other value lets the request through.
			if (ASC_BootStrap.getSigningServiceSetting("REQUEST_SIGNATURE").equalsIgnoreCase("TRUE")) {
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41022"));
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41022"));
				return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41022"));
			}
			// With no signature to strip, the root element of the enveloped document is handed
			// straight to unmarshalling.
			obj_elementRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
		} else {
			m_objLogger.logInfo("Signed request received from client application");
			try {
				// Any exception from verification or from rearranging the returned chain lands in
				// the 41024 branch, so m_signerCert is left unset on failure.
				java.security.cert.X509Certificate certChain[] = a_objSoapEnveop.verifyEnvelopedDocument();
				// The chain is converted to the IAIK certificate type and rearranged, and its
				// first entry is kept as the signer certificate.
				m_signerCert = Util.arrangeCertificateChain(Util.convertCertificateChain(certChain), false)[0];
				m_objLogger.logInfo("Signed request verified");
			} catch (Exception ex) {
				m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("41024"));
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41024"));
				return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41024"));
			}
			obj_elementRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
		}

		AssemblyRequestType obj_assemblyRequestType = null;
		try {
			// A root element that does not map to an assembly request ends here as error 41023,
			// with the full exception logged.
			obj_assemblyRequestType = ValidateRequest(obj_elementRequestWithoutSig, a_objJaxbContext);
		} catch (Exception ex) {
			m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("41023"), ex);
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41023"));
			return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41023"));
		}
		return obj_assemblyRequestType;
	}

	/*
	 * Unmarshal the supplied assembly request
	 */
	private synchronized AssemblyRequestType ValidateRequest(Element a_objElementRequestWithoutSig, JAXBContext a_objJaxbContext) throws Exception {
		m_objLogger.logDebug("Root element name : " + a_objElementRequestWithoutSig.getNodeName());
		javax.xml.bind.Unmarshaller obj_unmarshaller = a_objJaxbContext.createUnmarshaller();
		JAXBElement obj_jaxbAssemblyRequestType = (JAXBElement) obj_unmarshaller.unmarshal(a_objElementRequestWithoutSig);
		return (AssemblyRequestType) obj_jaxbAssemblyRequestType.getValue();
	}

	/**
	 * @param a_objAssemblyRequestType
	 * @return
	 */
	public ASC_AssemblyResponseVO Assemble(AssemblyRequestType a_objAssemblyRequestType) {
		// The originator id is the one optional field: without OriginatorInfo it is set to null
		// and logged. Request, profile and document ids and the signature are copied as given. The
		// engine runs synchronously, so getResponse is read only after process returns.
		ASC_AssemblyRequestVO obj_AssemblyRequestVO = new ASC_AssemblyRequestVO();
		obj_AssemblyRequestVO.setRequestID(a_objAssemblyRequestType.getRequestID());
		obj_AssemblyRequestVO.setProfileID(a_objAssemblyRequestType.getProfileID());
		obj_AssemblyRequestVO.setDocumentID(a_objAssemblyRequestType.getDocumentID());
		if (a_objAssemblyRequestType.getOriginatorInfo() != null) {
			obj_AssemblyRequestVO.setOriginatorID(a_objAssemblyRequestType.getOriginatorInfo().getOriginatorID());
		} else {
			m_objLogger.logInfo("Originator Id not provided in request");
			obj_AssemblyRequestVO.setOriginatorID(null);
		}
		obj_AssemblyRequestVO.setSignature(a_objAssemblyRequestType.getSignature());
		
		ASC_AssemblyEngine obj_AssemblyEngine = new ASC_AssemblyEngine(obj_AssemblyRequestVO);
		obj_AssemblyEngine.process();
		return obj_AssemblyEngine.getResponse();
	}

	/**
	 * Builds the assembly response document.
	 * 
	 * @param a_objAssemblyResponseVO
	 * @param a_objJaxbContext
	 * @return
	 */
	public Document generateResponse(ASC_AssemblyResponseVO a_objAssemblyResponseVO, JAXBContext a_objJaxbContext) {
		AssemblyResponseType obj_assemblyResponseType = new AssemblyResponseType();
		if (a_objAssemblyResponseVO.getRequestID() != null) {
			obj_assemblyResponseType.setRequestID(a_objAssemblyResponseVO.getRequestID());
		} else {
			obj_assemblyResponseType.setRequestID("");
		}
		if (a_objAssemblyResponseVO.getProfileID() != null) {
			obj_assemblyResponseType.setProfileID(a_objAssemblyResponseVO.getProfileID());
		} else {
			obj_assemblyResponseType.setProfileID("");
		}

		if (a_objAssemblyResponseVO.getResponseStatus().equalsIgnoreCase("SUCCESS")) {
			obj_assemblyResponseType.setResponseStatus(ResponseStatusEnum.SUCCESS);
			obj_assemblyResponseType.setDocument(a_objAssemblyResponseVO.getDocument());
		} 
		else {
			obj_assemblyResponseType.setResponseStatus(ResponseStatusEnum.FAILED);
			obj_assemblyResponseType.setMessage(a_objAssemblyResponseVO.getErrorCode() + ", " + a_objAssemblyResponseVO.getMessage());
		}
		Document obj_docAssemblyResponse = null;
		try {
			obj_docAssemblyResponse = ValidateResponse(obj_assemblyResponseType, a_objJaxbContext);
		} 
		catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
			obj_assemblyResponseType.setResponseStatus(ResponseStatusEnum.FAILED);
			obj_assemblyResponseType.setMessage("Failed to create assembly response. " + ex.getMessage());
			// When marshalling fails, the caller gets a SOAP fault document instead of a response,
			// with the exception text added to the fault message.
			return generateSoapFault("Server", "Failed to create assembly response. " + ex.getMessage());
		}
		return obj_docAssemblyResponse;
	}

	/*
	 * Marshal the assembly response into a DOM document
	 */
	private synchronized Document ValidateResponse(AssemblyResponseType a_objAssemblyResponseType, JAXBContext a_objJaxbContext) throws Exception {
		m_objLogger.logDebug("Marshall the response object");
		Document obj_docAssemblyResponse = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		JAXBElement<AssemblyResponseType> obj_jaxbAssemblyResponseType = new ObjectFactory().createAssemblyResponse(a_objAssemblyResponseType);
		Marshaller obj_marshaller = a_objJaxbContext.createMarshaller();
		obj_marshaller.marshal(obj_jaxbAssemblyResponseType, obj_docAssemblyResponse);
		return obj_docAssemblyResponse;
	}

	/**
	 * Generate assembly response soap fault.
	 * 
	 * @param a_strFaultCode
	 * @param a_strFaultMessage
	 * @return
	 */
	public Document generateSoapFault(String a_strFaultCode, String a_strFaultMessage) {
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
	 * This method authenticates the assembly request
	 * 
	 * @param a_objAssemblyRequestType
	 * @param a_strSSLClientCertificate
	 * @return
	 * @throws Exception
	 */
	public Object authenticateRequest(AssemblyRequestType a_objAssemblyRequestType, String a_strSSLClientCertificate) throws Exception {
		Object obj_assemblyAccessCtrlResponseVO = null;
		ASC_AssemblyAccessControlRequestVO obj_assemblyAccessCtrlRequestVO = new ASC_AssemblyAccessControlRequestVO();

		m_objLogger.logDebug("Getting Originator Id, certificate alias and profile Id from signing request");

		if (a_objAssemblyRequestType.getOriginatorInfo() != null) {
			String str_originatorId = a_objAssemblyRequestType.getOriginatorInfo().getOriginatorID();
			m_objLogger.logDebug("Originator id : " + str_originatorId);
			obj_assemblyAccessCtrlRequestVO.setOriginatorId(str_originatorId);
		} else {
			obj_assemblyAccessCtrlRequestVO.setOriginatorId(null);
		}

		// use certificate in signed request if exists
		if (m_signerCert != null) {
			obj_assemblyAccessCtrlRequestVO.setSigningCertificate(ASC_Util.encodeCertificate(m_signerCert));
		} else {
			obj_assemblyAccessCtrlRequestVO.setSigningCertificate(null);
		}
		// The SSL client certificate string is passed on as received, including null.
		obj_assemblyAccessCtrlRequestVO.setSslClientCertificate(a_strSSLClientCertificate);

		m_objLogger.logDebug("Sending request to authentication component");
		ASC_AssemblyAccessControlManager obj_accessCtrlManager = new ASC_AssemblyAccessControlManager(obj_assemblyAccessCtrlRequestVO);
		// The manager logs through this instance's logger, so its entries appear under this class.
		obj_accessCtrlManager.setLogManager(m_objLogger);
		obj_accessCtrlManager.process();

		obj_assemblyAccessCtrlResponseVO = obj_accessCtrlManager.getResponse();

		return obj_assemblyAccessCtrlResponseVO;
	}

	/**
	 * Returns null until a signed request has been verified on this instance.
	 */
	public X509Certificate getSignerCertificate() {
		return m_signerCert;
	}
}
