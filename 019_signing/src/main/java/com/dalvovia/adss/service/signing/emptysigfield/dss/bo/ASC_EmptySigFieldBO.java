/*
 * Handles a DSS sign request that asks for an empty signature field to be added to a PDF, from the
 * incoming SOAP envelope through to the response document. verifyRequest checks the envelope,
 * verifies its enveloped signature when one is present, and unmarshals the body into a
 * SignRequest. authenticateRequest sends the profile, claimed identity, key alias and certificates
 * to the access-control manager. emptySigField combines that manager's answer with the request and
 * runs the empty-signature-field engine. generateResponse marshals the engine's result into a
 * SignResponse DOM. The signer certificate is kept in instance state by verifyRequest and read
 * later by authenticateRequest, so both calls must go to the same instance, in that order.
 */
package com.dalvovia.adss.service.signing.emptysigfield.dss.bo;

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
import com.dalvovia.adss.protocol.dss.dssx.vissig.GeneralVisibleSignaturePositionType;
import com.dalvovia.adss.protocol.dss.dssx.vissig.VisibleSignatureConfigurationType;
import com.dalvovia.adss.protocol.signing.xml.DocumentHash;
import com.dalvovia.adss.service.signing.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.signing.constants.ASC_SigningErrorCodes;
import com.dalvovia.adss.service.signing.emptysigfield.ac.facade.ASC_EmptySigAccessControlManager;
import com.dalvovia.adss.service.signing.emptysigfield.ac.vo.ASC_EmptySigAccessControlRequestVO;
import com.dalvovia.adss.service.signing.emptysigfield.ac.vo.ASC_EmptySigAccessControlResponseVO;
import com.dalvovia.adss.service.signing.emptysigfield.engine.ASC_EmptySigFieldEngine;
import com.dalvovia.adss.service.signing.emptysigfield.engine.vo.ASC_EmptySigFieldRequestVO;
import com.dalvovia.adss.service.signing.emptysigfield.engine.vo.ASC_EmptySigFieldResponseVO;
import com.dalvovia.adss.service.signing.vo.ASC_PdfSignatureSettingsVO;
import com.dalvovia.adss.service.signing.vo.ASC_PreferredSignatureLocationVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.soap.ASC_SOAPEnvelope;
import com.dalvovia.common.api.soap.ASC_SOAPFault;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ASC_EmptySigFieldBO {

	/**
	 * Set only when verifyRequest has verified a signed envelope on this instance, and null
	 * otherwise; authenticateRequest and getSignerCertificate read it.
	 */
	private X509Certificate m_signerCert = null;
	ASC_LogManager m_objLogger = new ASC_LogManager(getClass());

	/**
	 * Returns either the unmarshalled SignRequest or a SOAP fault Document (null if the fault
	 * itself cannot be built), so callers must test the result with instanceof; on each fault path
	 * the matching error code is also written to the transaction log.
	 */
	public Object verifyRequest(ASC_SOAPEnvelope a_objSoapEnveop, JAXBContext a_objJaxbContext, SigningTransactionLog a_objSigningTransactionLog) {
		Element obj_elementRequestWithoutSig = null;
		if (!a_objSoapEnveop.isEnvelopedSigned()) {
			m_objLogger.logInfo("Unsigned request received from client application");
			// An unsigned request is rejected only when the REQUEST_SIGNATURE service setting
			// equals "true", compared ignoring case; any other value lets unsigned requests
			// through.
			if (ASC_BootStrap.getSigningServiceSetting("REQUEST_SIGNATURE").equalsIgnoreCase("true")) {
				m_objLogger.logDebug(ASC_ErrorMessage.getFormattedMessage("41022"));
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41022"));
				return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41022"));
			}
			obj_elementRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
		} else {
			m_objLogger.logInfo("Signed request received from client application");
			try {
				// Any exception in this block gives fault 41024, including an
				// ArrayIndexOutOfBoundsException at certChain[0] when verification returns an
				// empty chain.
				java.security.cert.X509Certificate[] x509TempCerts = a_objSoapEnveop.verifyEnvelopedDocument();
				iaik.x509.X509Certificate[] certChain = Util.convertCertificateChain(x509TempCerts);
				certChain = Util.arrangeCertificateChain(certChain, false);
				// The first element of the arranged chain is taken as the signer certificate that
				// authenticateRequest later forwards to access control.
				m_signerCert = certChain[0];
				m_objLogger.logInfo("Signed request verified");
			} catch (Exception ex) {
				m_objLogger.logDebug(ASC_ErrorMessage.getFormattedMessage("41024"));
				a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41024"));
				return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41024"));
			}
			// Both branches continue with the same enveloped document element, so signed and
			// unsigned requests are unmarshalled the same way.
			obj_elementRequestWithoutSig = a_objSoapEnveop.getEnvelopedDocument().getDocumentElement();
		}
		SignRequest obj_SignRequest = null;
		try {
			// Fault 41023 is raised when unmarshalling fails and also when the root element maps
			// to a type other than SignRequest, because the cast inside ValidateRequest then
			// throws.
			obj_SignRequest = ValidateRequest(obj_elementRequestWithoutSig, a_objJaxbContext);
		} catch (Exception ex) {
			m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("41023"), ex);
			a_objSigningTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("41023"));
			return generateSoapFault("Server", ASC_ErrorMessage.getFormattedMessage("41023"));
		}
		return obj_SignRequest;
	}
	
	/**
	 * Synchronized on this instance and builds a fresh Unmarshaller on every call, so only the
	 * shared JAXBContext is reused between requests.
	 */
	private synchronized SignRequest ValidateRequest(Element a_objElementRequestWithoutSig, JAXBContext a_objJaxbContext) throws Exception {
		m_objLogger.logDebug("Root element name : " + a_objElementRequestWithoutSig.getNodeName());
		return (SignRequest) a_objJaxbContext.createUnmarshaller().unmarshal(a_objElementRequestWithoutSig);
	}

	/**
	 * Builds the engine request from three sources: the SignRequest (request id, visible signature
	 * configurations, document), the access-control response (profile, originator, certificate
	 * alias), and the mere presence of a KeySelector. It then runs the engine synchronously and
	 * returns the engine's response object.
	 */
	public ASC_EmptySigFieldResponseVO emptySigField(SignRequest a_objSignRequest, ASC_EmptySigAccessControlResponseVO a_objEmptySigAccessCtrlResponseVO) {
		VisibleSignatureConfigurationType obj_visibleSignatureConfigurationType = null;
		List<VisibleSignatureConfigurationType> obj_lstVisibleSignatureConfigurationType = null;
		ASC_EmptySigFieldResponseVO obj_emptySigFieldResponseVO = null;
		ASC_EmptySigFieldRequestVO obj_emptySigFieldRequestVO = new ASC_EmptySigFieldRequestVO();
		
		obj_emptySigFieldRequestVO.setRequestID(a_objSignRequest.getRequestID());
			
		obj_emptySigFieldRequestVO.setProfileID(a_objEmptySigAccessCtrlResponseVO.getEmptySigProfile());

		AnyType obj_anyTypeOptionalInputs = a_objSignRequest.getOptionalInputs();
		ClaimedIdentity obj_claimedIdentity = null;
		KeySelector obj_keySelector = null;
		
		if (obj_anyTypeOptionalInputs != null) {
			JAXBElement obj_jaxb = null;
			List obj_lstOptionalInputs = obj_anyTypeOptionalInputs.getAny();
			Object obj_optionalInputObject = null;
			
			// When several ClaimedIdentity or KeySelector inputs are present, the last one wins.
			// Every JAXBElement that wraps a VisibleSignatureConfigurationType is appended,
			// keeping request order.
			for (int i = 0; i < obj_lstOptionalInputs.size(); i++) {
				obj_optionalInputObject = obj_lstOptionalInputs.get(i);
				if (obj_optionalInputObject instanceof ClaimedIdentity) {
					obj_claimedIdentity = (ClaimedIdentity) obj_optionalInputObject;
				} else if (obj_optionalInputObject instanceof KeySelector) {
					obj_keySelector = (KeySelector) obj_optionalInputObject;
					m_objLogger.logDebug("Key : " + (obj_keySelector.getKeyInfo() != null ? obj_keySelector.getKeyInfo().getId() : null));
				} else if (obj_optionalInputObject instanceof JAXBElement) {
					obj_jaxb = (JAXBElement)obj_optionalInputObject;
					if (obj_jaxb.getValue() instanceof VisibleSignatureConfigurationType) {
						m_objLogger.logDebug("Visible signature configuration type : " + obj_jaxb.getValue());
						obj_visibleSignatureConfigurationType = (VisibleSignatureConfigurationType) obj_jaxb.getValue();
						if (obj_lstVisibleSignatureConfigurationType == null) {
							obj_lstVisibleSignatureConfigurationType = new ArrayList<VisibleSignatureConfigurationType>();
							obj_lstVisibleSignatureConfigurationType.add(obj_visibleSignatureConfigurationType);
						} else {
							obj_lstVisibleSignatureConfigurationType.add(obj_visibleSignatureConfigurationType);
						}
					}
				}
			}
		}
		
		// Only the first configuration's position decides the outcome. If that position is null,
		// no PDF signature setting is set at all, even when later entries carry positions.
		if (obj_lstVisibleSignatureConfigurationType != null && obj_lstVisibleSignatureConfigurationType.size() > 0) {
			if(obj_lstVisibleSignatureConfigurationType.get(0).getVisibleSignaturePosition() != null){
				obj_emptySigFieldRequestVO.setPdfSignatureSetting(setVisibleSignaturePosition(obj_lstVisibleSignatureConfigurationType));
			}
		}
		
		// Profile attributes are always an empty table here, never values taken from the request.
		obj_emptySigFieldRequestVO.setProfileAttributes(new Hashtable<String, String>());
		obj_emptySigFieldRequestVO.setOriginatorID(a_objEmptySigAccessCtrlResponseVO.getOriginatorId());

		InputDocuments obj_inputDocuments = a_objSignRequest.getInputDocuments();
		List list_inputDocuments = obj_inputDocuments.getDocumentOrTransformedDataOrDocumentHash();
		Base64Data obj_base64Data = null;
		DocumentType obj_xmlDocument = null;
		Document obj_document = null;
		DocumentHash obj_documentHash = null;
		Object obj_documentOrHash = null;
		String strDocType = "";
		
		// Only DocumentType entries are examined, and each one overwrites obj_base64Data. The last
		// DocumentType therefore decides: with [A carrying Base64Data, B carrying none],
		// obj_base64Data ends as null and the engine receives no document.
		for (int i = 0; i < list_inputDocuments.size(); i++) {
			obj_documentOrHash = list_inputDocuments.get(i);
			if (obj_documentOrHash instanceof DocumentType) {
				obj_xmlDocument = (DocumentType) obj_documentOrHash;
				obj_base64Data = obj_xmlDocument.getBase64Data();
				if (obj_base64Data != null) strDocType = obj_base64Data.getMimeType();
			}
		}
		obj_emptySigFieldRequestVO.setDocument(obj_base64Data != null ? obj_base64Data.getValue() : null);
		// The KeySelector only decides whether an alias is sent. The alias itself is the
		// certificate alias returned by access control, not the KeyInfo id from the request.
		if(obj_keySelector != null){
			obj_emptySigFieldRequestVO.setKeyAlias(a_objEmptySigAccessCtrlResponseVO.getCertificateAlias());
			
			obj_emptySigFieldRequestVO.setPassword(null);
			obj_emptySigFieldRequestVO.setPKCS12(null);
			
		}else{
			m_objLogger.logDebug("Signer info not provided in request");
			obj_emptySigFieldRequestVO.setSigningProfileID(null);
			obj_emptySigFieldRequestVO.setKeyAlias(null);
			obj_emptySigFieldRequestVO.setPassword(null);
		}
		
		
		// A new engine is created for each call; process must run before getResponse returns the
		// result.
		ASC_EmptySigFieldEngine obj_emptySigFieldEngine =  new ASC_EmptySigFieldEngine(obj_emptySigFieldRequestVO);
		obj_emptySigFieldEngine.process();
		
		obj_emptySigFieldResponseVO = obj_emptySigFieldEngine.getResponse();
		return obj_emptySigFieldResponseVO;
	}
	
	/**
	 * A null request id or profile becomes an empty string in the response. Status is compared to
	 * "SUCCESS" ignoring case. On success the engine's document goes back as PDF Base64Data inside
	 * a DocumentWithSignature in OptionalOutputs. Otherwise the result major and minor codes come
	 * from the engine's error code.
	 */
	public Document generateResponse(ASC_EmptySigFieldResponseVO a_objEmptySigFieldResponseVO, JAXBContext a_objJaxbContext) {
		ObjectFactory obj_objectFactory = new ObjectFactory();
		SignResponse obj_signResponse = new SignResponse();
		
		if(a_objEmptySigFieldResponseVO.getRequestID() != null){
			obj_signResponse.setRequestID(a_objEmptySigFieldResponseVO.getRequestID());
		}else{
			obj_signResponse.setRequestID("");
		}
		
		if(a_objEmptySigFieldResponseVO.getProfileID() != null){
			obj_signResponse.setProfile(a_objEmptySigFieldResponseVO.getProfileID());
		}else{
			obj_signResponse.setProfile("");
		}
		
		Result obj_result = obj_objectFactory.createResult();
		if (a_objEmptySigFieldResponseVO.getStatus().equalsIgnoreCase("SUCCESS")) {
			obj_result.setResultMajor("urn:oasis:names:tc:dss:1.0:resultmajor.Success");
			obj_signResponse.setResult(obj_result);
				
			Base64Data obj_base64DataXml = obj_objectFactory.createBase64Data();
			obj_base64DataXml.setMimeType("PDF");
			obj_base64DataXml.setValue(a_objEmptySigFieldResponseVO.getDocument());
			
			DocumentType obj_documentXml =  obj_objectFactory.createDocumentType();
			obj_documentXml.setBase64Data(obj_base64DataXml);
			
			DocumentWithSignature obj_documentWithSignatureXml = obj_objectFactory.createDocumentWithSignature();
			obj_documentWithSignatureXml.setDocument(obj_documentXml);
			
			AnyType obj_optionalOutputsXml =  obj_objectFactory.createAnyType();
			obj_optionalOutputsXml.getAny().add(obj_documentWithSignatureXml);
			
			obj_signResponse.setOptionalOutputs(obj_optionalOutputsXml);

		} else {
			obj_result.setResultMajor(ASC_SigningErrorCodes.getResultMajor(a_objEmptySigFieldResponseVO.getErrorCode()));
			obj_result.setResultMinor(ASC_SigningErrorCodes.getResultMinor(a_objEmptySigFieldResponseVO.getErrorCode()));
			InternationalStringType obj_errorMessageXml = obj_objectFactory.createInternationalStringType();
			// The message joins code and text with a comma and no space, for example code E1 with
			// message "bad profile" gives "Error code : E1,bad profile".
			obj_errorMessageXml.setValue("Error code : " + a_objEmptySigFieldResponseVO.getErrorCode() + "," + a_objEmptySigFieldResponseVO.getMessage());
			obj_result.setResultMessage(obj_errorMessageXml);
			obj_signResponse.setResult(obj_result);
		}
		Document obj_docEmptySigFieldResponse = null;
		// If marshalling fails, this method returns a SOAP fault document.
		try {
			obj_docEmptySigFieldResponse = ValidateResponse(obj_signResponse, a_objJaxbContext);
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
			obj_docEmptySigFieldResponse = generateSoapFault("Server", "Failed to create empty signature field response");
		}
		return obj_docEmptySigFieldResponse;
	}
	
	/**
	 * Marshals into a newly created empty DOM Document and lets any marshalling exception
	 * propagate to generateResponse.
	 */
	private synchronized Document ValidateResponse(SignResponse a_objSignResponseType, JAXBContext a_objJaxbContext) throws Exception {
		m_objLogger.logDebug("Marshall the response object");
		Document obj_docAssemblyResponse = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		ObjectFactory m_objXmlObjFactory = new ObjectFactory();
		SignResponse obj_signResponseXml = m_objXmlObjFactory.createSignResponse();
		// The object created by the factory on the previous line is replaced here, so the
		// SignResponse that gets marshalled is the caller's argument.
		obj_signResponseXml = a_objSignResponseType;
		a_objJaxbContext.createMarshaller().marshal(obj_signResponseXml, obj_docAssemblyResponse);
		return obj_docAssemblyResponse;
	}

	/**
	 * Returns null instead of throwing when the fault document cannot be built, so verifyRequest
	 * and generateResponse can both hand null to their callers.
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
	 * Fills an access-control request from the SignRequest and this instance's verified signer
	 * certificate, together with the caller-supplied SSL client certificate. It runs the
	 * access-control manager and returns its response as an Object; exceptions from the manager
	 * propagate to the caller.
	 */
	public Object authenticateRequest(SignRequest a_objSignRequest, String a_strSSLClientCertificate) throws Exception {
		Object obj_emptySigAccessCtrlResponseVO = null;
		ASC_EmptySigAccessControlRequestVO obj_emptySigAccessCtrlRequestVO = new ASC_EmptySigAccessControlRequestVO();
		m_objLogger.logDebug("Getting Originator Id, certificate alias and profile Id from empty signature field request");
		// This value is overwritten by the profile check further down, which is where a null or
		// empty profile is turned into null.
		obj_emptySigAccessCtrlRequestVO.setEmptySigProfile(a_objSignRequest.getProfile());

		AnyType obj_anyTypeOptionalInputs = a_objSignRequest.getOptionalInputs();
		ClaimedIdentity obj_claimedIdentity = null;
		KeySelector obj_keySelector = null;
		if (obj_anyTypeOptionalInputs != null) {
			List obj_lstOptionalInputs = obj_anyTypeOptionalInputs.getAny();
			Object obj_optionalInputObject = null;
			// As in emptySigField, the last ClaimedIdentity and the last KeySelector in the
			// optional inputs are the ones used.
			for (int i = 0; i < obj_lstOptionalInputs.size(); i++) {
				obj_optionalInputObject = obj_lstOptionalInputs.get(i);
				if (obj_optionalInputObject instanceof ClaimedIdentity) {
					obj_claimedIdentity = (ClaimedIdentity) obj_optionalInputObject;
				} else if (obj_optionalInputObject instanceof KeySelector) {
					obj_keySelector = (KeySelector) obj_optionalInputObject;
				}
			}
		}
		// The originator id is left unset when there is no ClaimedIdentity or it has no name.
		if (obj_claimedIdentity != null && obj_claimedIdentity.getName() != null) {
			obj_emptySigAccessCtrlRequestVO.setOriginatorId(obj_claimedIdentity.getName().getValue());
		}
		// The signing certificate is non-null only if verifyRequest verified a signed envelope
		// earlier on this same instance.
		if (m_signerCert != null) {
			obj_emptySigAccessCtrlRequestVO.setSigningCertificate(ASC_Util.encodeCertificate(m_signerCert));
		} else {
			obj_emptySigAccessCtrlRequestVO.setSigningCertificate(null);
		}

		obj_emptySigAccessCtrlRequestVO.setSslClientCertificate(a_strSSLClientCertificate);
		
		if(a_objSignRequest.getProfile() != null && !a_objSignRequest.getProfile().equalsIgnoreCase("")){
			m_objLogger.logDebug("Signing profile : " + a_objSignRequest.getProfile());
			obj_emptySigAccessCtrlRequestVO.setEmptySigProfile(a_objSignRequest.getProfile());
		}else{
			obj_emptySigAccessCtrlRequestVO.setEmptySigProfile(null);
		}
		
		// The certificate alias is the KeyInfo id from the KeySelector, and stays null when either
		// the selector or its KeyInfo is absent.
		if(obj_keySelector != null){
			if(obj_keySelector.getKeyInfo() != null){
				obj_emptySigAccessCtrlRequestVO.setCertificateAlias(obj_keySelector.getKeyInfo().getId());
			}else{
				obj_emptySigAccessCtrlRequestVO.setCertificateAlias(null);
			}
		}else{
			obj_emptySigAccessCtrlRequestVO.setCertificateAlias(null);
		}
		
		ASC_EmptySigAccessControlManager obj_accessCtrlManager = new ASC_EmptySigAccessControlManager(obj_emptySigAccessCtrlRequestVO);
		// The manager logs through this object's logger, so its entries appear under this class.
		obj_accessCtrlManager.setLogManager(m_objLogger);
		obj_accessCtrlManager.process();
		obj_emptySigAccessCtrlResponseVO = obj_accessCtrlManager.getResponse();
		
		return obj_emptySigAccessCtrlResponseVO;
	}

	/**
	 * Returns null for unsigned requests or when verifyRequest has not been called on this
	 * instance.
	 */
	public X509Certificate getSignerCertificate() {
		return this.m_signerCert;
	}
	
	/**
	 * Turns each configuration into a preferred signature location carrying the field name,
	 * appearance id, height, width, x, y and page. Each entry must have a
	 * GeneralVisibleSignaturePositionType position and an Other element whose first item is a
	 * JAXBElement, otherwise the casts or get(0) throw. An empty list yields null.
	 */
	private ASC_PdfSignatureSettingsVO setVisibleSignaturePosition(List<VisibleSignatureConfigurationType> a_lstVisibleSignatureConfigurationType){
		m_objLogger.logDebug("signature position empty signature &&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& ");
		VisibleSignatureConfigurationType a_objVisibleSignatureConfigurationType = null;
		ASC_PreferredSignatureLocationVO obj_prefSigLocationVO = null;
		ASC_PdfSignatureSettingsVO obj_pdfSigSetting = null;
		GeneralVisibleSignaturePositionType obj_generalVisibleSignaturePositionType = null;
		JAXBElement obj_jaxb = null;
		Vector vt_preferedSiglocation = new Vector();
		
		for(int i=0;i<a_lstVisibleSignatureConfigurationType.size();i++){
			a_objVisibleSignatureConfigurationType = a_lstVisibleSignatureConfigurationType.get(i);
			// The double cast through Object is needed because the declared type of the position
			// differs; it throws ClassCastException unless the runtime object is a
			// GeneralVisibleSignaturePositionType.
			obj_generalVisibleSignaturePositionType = (GeneralVisibleSignaturePositionType)(Object)a_objVisibleSignatureConfigurationType.getVisibleSignaturePosition();
		
			obj_prefSigLocationVO = new ASC_PreferredSignatureLocationVO();
			obj_prefSigLocationVO.setSignatureName(a_objVisibleSignatureConfigurationType.getFieldName());
			m_objLogger.logDebug("Signature Name : " + a_objVisibleSignatureConfigurationType.getFieldName());
		
			obj_jaxb = (JAXBElement)a_objVisibleSignatureConfigurationType.getOther().getAny().get(0);
			// The appearance id is set only when the wrapped value is a String; for any other
			// value it is left unset.
			if(obj_jaxb.getValue() instanceof String){
				obj_prefSigLocationVO.setSignatureAppearanceId(((String)obj_jaxb.getValue()));
				m_objLogger.logDebug("Signature Appearance Id : " + ((String)obj_jaxb.getValue()));
			}
			obj_prefSigLocationVO.setHeight(obj_generalVisibleSignaturePositionType.getHeight());
			m_objLogger.logDebug("Height : " + obj_generalVisibleSignaturePositionType.getHeight());
			obj_prefSigLocationVO.setWidth(obj_generalVisibleSignaturePositionType.getWidth());
			m_objLogger.logDebug("Width : " + obj_generalVisibleSignaturePositionType.getWidth());
			obj_prefSigLocationVO.setX(obj_generalVisibleSignaturePositionType.getX());
			m_objLogger.logDebug("x-axis : " + obj_generalVisibleSignaturePositionType.getX());
			obj_prefSigLocationVO.setY(obj_generalVisibleSignaturePositionType.getY());
			m_objLogger.logDebug("y-axis : " + obj_generalVisibleSignaturePositionType.getY());
			obj_prefSigLocationVO.setSigningPage(obj_generalVisibleSignaturePositionType.getPageNumber());
			m_objLogger.logDebug("Signing Page : " + obj_generalVisibleSignaturePositionType.getPageNumber());
		
			vt_preferedSiglocation.add(obj_prefSigLocationVO);
		}
		// The vector is never null here, so settings are created exactly when at least one
		// configuration was processed.
		if(vt_preferedSiglocation != null && vt_preferedSiglocation.size() > 0){
			obj_pdfSigSetting = new ASC_PdfSignatureSettingsVO();
			obj_pdfSigSetting.setPreciseSignatureLocations(vt_preferedSiglocation);
			m_objLogger.logDebug("set Signature setting for empty signature: ");
		}
		return obj_pdfSigSetting;
	}
	
	
}
