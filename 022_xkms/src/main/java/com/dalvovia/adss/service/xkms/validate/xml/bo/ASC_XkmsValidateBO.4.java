package com.dalvovia.adss.service.xkms.validate.xml.bo;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.service.xkms.ac.facade.ASC_XkmsAccessControlManager;
import com.dalvovia.adss.service.xkms.ac.vo.ASC_XkmsAccessControlRequestVO;
import com.dalvovia.adss.service.xkms.ac.vo.ASC_XkmsAccessControlResponseVO;
import com.dalvovia.adss.service.xkms.bootstrap.ASC_XkmsBootStrap;
import com.dalvovia.adss.service.xkms.validate.vo.ASC_CompoundRequestVO;
import com.dalvovia.adss.service.xkms.validate.vo.ASC_ValidateRequestVO;
import com.dalvovia.adss.service.xkms.validate.vo.ASC_ValidateResultVO;
import com.dalvovia.adss.service.xkms.vo.ASC_XkmsProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.xmldigsig.ASC_XMLSigningManager;
import iaik.utils.Util;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.SubjectKeyIdentifier;

import java.io.ByteArrayOutputStream;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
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
 *
 * Validate XKMS request/response processing delegator
 *
 */
public class ASC_XkmsValidateBO {
	private ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());
	/**
	 * This is the default overall status written for any result whose status is false.
	 */
	private String m_strCertValidationOverAllStatus = "NOT TRUSTED";

	/**
	 * Creates and returns Subject public key identifier of certificate if
	 * certificate version is greater than or equal to v3 else returns null
	 * 
	 * @param a_objCertificate
	 * @return subject public key identifier as byte array NULL if version less
	 *         than v3
	 */
	private byte[] getSubjectPublicKeyIdentifier(X509Certificate a_objCertificate) {
		byte[] obj_byteArrSPKI = null;

		try {
			// as SPK Identifier resides in certificate extension of version 3
			if (a_objCertificate.getVersion() < 3) {
				m_objLogManager.logDebug("Target certificate version '" + a_objCertificate.getVersion() + "'");
			} else {
				// Returns null when the extension is absent. Any exception is logged and also
				// gives null, as do certificates below version 3.
				SubjectKeyIdentifier obj_spki = (SubjectKeyIdentifier) a_objCertificate.getExtension(SubjectKeyIdentifier.oid);
				if (obj_spki != null) {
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
		ASC_ValidateRequestVO obj_validateRequestVO = null;
		ASC_XkmsAccessControlRequestVO obj_xkmsAccessControlRequestVO = new ASC_XkmsAccessControlRequestVO();
		// A compound request carries the profile and originator itself; otherwise they come from
		// entry 0 of the validate request list, which must hold at least one entry.
		// obj_validateRequestVO stays null on the compound path, and the later branch relies on
		// isCompoundRequest() giving the same answer.
		if (a_objCompoundRequestVO.isCompoundRequest()) {
			obj_xkmsAccessControlRequestVO.setXkmsProfile(a_objCompoundRequestVO.getProfileId());
			obj_xkmsAccessControlRequestVO.setOriginatorId(a_objCompoundRequestVO.getOriginatorId());
		} // validate request
		else {
			ArrayList obj_lstValidateRequest = a_objCompoundRequestVO.getValidateRequest();
			obj_validateRequestVO = (ASC_ValidateRequestVO) obj_lstValidateRequest.get(0);
			obj_xkmsAccessControlRequestVO.setXkmsProfile(obj_validateRequestVO.getProfileId());
			obj_xkmsAccessControlRequestVO.setOriginatorId(obj_validateRequestVO.getOriginatorId());
		}

		obj_xkmsAccessControlRequestVO.setSslClientCertificate(a_strSSLClientCertificate);
		obj_xkmsAccessControlRequestVO.setSigningCertificate(a_strRpSigningCertificate);

		ASC_XkmsAccessControlManager obj_accessControlManager = new ASC_XkmsAccessControlManager(
				obj_xkmsAccessControlRequestVO);

		obj_accessControlManager.setLogManager(m_objLogManager);
		obj_accessControlManager.process();
		ASC_XkmsAccessControlResponseVO obj_xkmsAccessControlResponseVO = obj_accessControlManager.getResponse();

		// set profile
		if (a_objCompoundRequestVO.isCompoundRequest()) {
			if (obj_xkmsAccessControlResponseVO.getXkmsProfile() != null) {
				a_objCompoundRequestVO.setProfileId(obj_xkmsAccessControlResponseVO.getXkmsProfile());
			}

			if (a_objCompoundRequestVO.getOriginatorId() == null) {
				a_objCompoundRequestVO.setOriginatorId(obj_xkmsAccessControlResponseVO.getOriginatorId());
			}
		} // validate request
		else {
			if (obj_xkmsAccessControlResponseVO.getXkmsProfile() != null) {
				obj_validateRequestVO.setProfileId(obj_xkmsAccessControlResponseVO.getXkmsProfile());
			}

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
		String str_responseSigningCertAlias = ASC_XkmsBootStrap.getXkmsServiceSetting("RESPONSE_SIGNING_CERT");
		Hashtable obj_htRosponseSigningInfo = new Hashtable();

		// Null, empty and "NONE" in any case all mean no signing certificate is configured, and
		// the keystore is never consulted in that case.
		if (str_responseSigningCertAlias == null || str_responseSigningCertAlias.equalsIgnoreCase("")
				|| str_responseSigningCertAlias.equalsIgnoreCase("NONE"))
			throw new Exception("XKMS Response signing certificate not configured");

		// The keys "Key" and "Certificates" are read back and cast in generateSignedXmlResponse,
		// so renaming them breaks signing.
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
		X509Certificate[] obj_responseSigningCert = null;
		PrivateKey obj_privateKey = null;
		Hashtable obj_htResponseSigningInfo = loadResponseSigningInfo();

		// get signing key and response signing certificate
		obj_privateKey = (PrivateKey) obj_htResponseSigningInfo.get("Key");

		obj_responseSigningCert = (X509Certificate[]) obj_htResponseSigningInfo.get("Certificates");

		// Key and chain must both be present. If either is missing, an alert is sent and signing
		// is refused.
		if (obj_privateKey != null && obj_responseSigningCert != null) {
			m_objLogManager.logDebug("XKMS response signing key and certificate found");
		} 
		else {
			m_objLogManager.logInfo("XKMS response signing key/certificate not found");
			// send general error alert
			try {
				ASC_AlertManager.sendGeneralErrorAlert("XKMS", "XKMS response signing key/certificate not found",new Date(), null);
			} 
			catch (Exception ex) {
				m_objLogManager.logException(ex.getMessage(), ex);
			}
			throw new Exception("XKMS response signing key/certificate not found");
		}
		// The expiry and revocation checks below and the signer passed to sign() all take index 0
		// as the response signing certificate, so they depend on the order this call produces.
		obj_responseSigningCert = Util.arrangeCertificateChain(obj_responseSigningCert, false);

		try {
			m_objLogManager.logInfo("Checking XKMS response signing certificate expiry");
			// checkValidity() tests against the current time and throws for both not-yet-valid and
			// expired certificates; both cases are reported as expired.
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

		// Revocation is checked only when this global setting equals "TRUE" in any case; a missing
		// or other value skips the check.
		String str_localCertRevocationRequired = ASC_XkmsBootStrap.getGlobalSetting("CHECK_INFRASTRUCTURE_CERTS_REVOCATION");
		if (str_localCertRevocationRequired != null && str_localCertRevocationRequired.equalsIgnoreCase("TRUE")) {

			m_objLogManager.logInfo("Checking XKMS response signing certificate revocation status information");
			String strCertStatus = "";
			ASC_StatusManager obj_statusManager = new ASC_StatusManager(obj_responseSigningCert[0]);
			obj_statusManager.setLogManager(m_objLogManager);
			// Only CERTIFICATE_GOOD lets signing go on. REVOKED and every other status code are
			// reported as failures, and anything not GOOD or REVOKED is logged as "INDETERMINATE".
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
		// The digest algorithm changes only when the setting is present; otherwise the signing
		// manager's default is used. It must be set before sign() is called.
		ASC_XMLSigningManager obj_signingManager = new ASC_XMLSigningManager(a_objDocResult);
		if (strHashAlgo != null) {
			ASC_XMLSigningManager.setDigestAlgorithm(strHashAlgo);
		}

		// The passed document is signed in place, and the same instance is returned.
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
		// Any failure, including a null list, is logged and not rethrown. The caller then gets
		// whatever bytes were written, possibly an empty array, never null.
		ByteArrayOutputStream obj_ByteArrayOutputStream = new ByteArrayOutputStream();

		try {
			DocumentBuilderFactory obj_dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder obj_docBuilder = obj_dbFactory.newDocumentBuilder();

			// root elements
			Document obj_document = obj_docBuilder.newDocument();
			Element ele_XkmsTransactionsDetail = obj_document.createElement("XkmsTransactionsDetail");

			// Results that give no element are skipped, so the root can be written with no
			// children.
			for (ASC_ValidateResultVO obj_xkmsResultVO : a_listValidateResultVO) {
				 Element ele_XkmsTransactionDetail = getXkmsTransactonDetailElement(obj_xkmsResultVO, obj_document);
				 if(ele_XkmsTransactionDetail != null)
				 {
					 ele_XkmsTransactionsDetail.appendChild(ele_XkmsTransactionDetail);
				 }
			}

			obj_document.appendChild(ele_XkmsTransactionsDetail);

			// Use a Transformer for output
			TransformerFactory tranFactory = TransformerFactory.newInstance();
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
		// The defaults are "" so that if the chain's first certificate is null, the summary
		// elements are still written, with empty text.
		String strSubjectName = "";
		String strValidFrom = "";
		String strValidTo = "";
		String strSerialNumber = "";
		String strIssuerName = "";

		String strTrustedCaFriendlyName = "";
		String strCaValidationPolicy = "";
		Element ele_XkmsTransactionDetail=null;
		ASC_CertificateValidatorResponseVO obj_certificateValidationResponseVO = a_objValidateResultVO.getCertificateValidatorResponseVO();
		// An element is built only when there is path validity detail or, failing that, a
		// non-empty untrusted chain. Otherwise null is returned and getTransactionLogDetail skips
		// this result.
		if (obj_certificateValidationResponseVO != null) {
			List<ASC_CertificateValidityVO> obj_lstCertPathValidationDetail = obj_certificateValidationResponseVO.getCertPathValidationDetail();
			strTrustedCaFriendlyName = obj_certificateValidationResponseVO.getTrustedCaFriendlyName();
			m_objLogManager.logDebug("Trusted CA friendly name "+strTrustedCaFriendlyName);
			if (obj_lstCertPathValidationDetail != null && obj_lstCertPathValidationDetail.size() > 0) 
			{
				ele_XkmsTransactionDetail = obj_document.createElement("XkmsTransactionDetail");
				m_objLogManager.logDebug("CertPathValidationDetail size : " + obj_lstCertPathValidationDetail.size());
				ASC_CertificateValidityVO obj_certificateValidityVO = obj_lstCertPathValidationDetail.get(0);			
				

				//Start Of certificatePathValidationSummary 
				m_objLogManager.logDebug("certificatePathValidationSummary");
				
				
				// The summary describes the first certificate of the trusted chain, whereas the
				// wrap-up status at the end is read from the first path validity entry.
				X509Certificate obj_X509Cert = obj_certificateValidationResponseVO.getTrustedCertificateChain()[0];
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
					
					// The serial is written in hex with no leading zeros, e.g. serial 255 becomes
					// "ff" and 4096 becomes "1000".
					strSerialNumber = obj_X509Cert.getSerialNumber().toString(16);
					m_objLogManager.logDebug("Target certificate serial number "+strSerialNumber);
					
					strIssuerName = obj_X509Cert.getIssuerDN().getName();
					m_objLogManager.logDebug("Target certificate isssuer name "+strIssuerName);
					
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
				
				// CaFriendlyName is added only when the trusted CA friendly name is non-empty.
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
				for(int i = 0; i < obj_lstCertPathValidationDetail.size(); i++)
				{
					ASC_CertificateValidityVO obj_certValidityVO = obj_lstCertPathValidationDetail.get(i);
					// Null entries are skipped, but the index in the debug log still counts them.
					if (obj_certValidityVO != null)
					{
						m_objLogManager.logDebug("certificateValidity element - "+i);
						Element ele_CertificateValidity = getCertValidityElement(obj_certValidityVO, obj_document);
						ele_CertificatePathValidityDetail.appendChild(ele_CertificateValidity);
					}
				}
				
				// Overall status
				String strOverallStatus = m_strCertValidationOverAllStatus;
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

}
