/*
 * Both constructors call load, which reads the local CVCA record, its service certificate and key,
 * and the CV certificate template in one DAO session and keeps what later steps need in fields;
 * the session is closed before any certificate work starts. generate and
 * generateForeginDVCertificate pass a role to issue, which builds and signs a certificate from the
 * request given to the first constructor, while generateAuthenticateRequest re-signs the request
 * given to the second. Each method needs its matching constructor, since the other one leaves that
 * request field null. The three public methods catch every exception and return it as an error
 * message in the result instead of throwing.
 */
package com.dalvovia.adss.common.cvcert;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.cvcert.ca.ASC_CvCertificationAuthorityVO;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.CvCertificateTemplate;
import com.dalvovia.adss.database.CvServiceCertificate;
import com.dalvovia.adss.database.LocalCVCA;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.common.api.cv.certificate.ASC_CVAuthenticatedRequest;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificate;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificateManager;
import com.dalvovia.common.api.cv.certificate.vo.ASC_CAReferenceVO;
import com.dalvovia.common.api.cv.certificate.vo.ASC_CVAuthenticationRequestVO;
import com.dalvovia.common.api.cv.certificate.vo.ASC_CVCertificateVO;
import com.dalvovia.common.api.cv.certificate.vo.ASC_HolderReferenceVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Issues card verifiable certificates with a local CVCA: the CVCA's service certificate and key
 * sign, the CV certificate template gives the role, access rights, validity and digest. The
 * certificate's CA reference is the CVCA certificate's holder reference.
 */
public class ASC_CvCertificateGeneratorWrapper {

	private ASC_LogManager m_objLogger = null;
	/**
	 * Set only by the certificate constructor and read by issue.
	 */
	private ASC_CVCertificate m_objRequest = null;
	/**
	 * Set only by the authenticated-request constructor and read by generateAuthenticateRequest.
	 */
	private ASC_CVAuthenticatedRequest m_objAuthenticatedRequest = null;
	private int m_iValidityPeriod = 0;
	private String m_strValidityPeriodUnit = null;
	private CvCertificateTemplate m_objTemplate = null;
	private CvServiceCertificate m_objCaCertificate = null;
	/**
	 * Kept as the stored string and parsed again each time the CA reference or the chain is built.
	 */
	private String m_strCaCertificate = null;
	private ServiceKey m_objCaKey = null;
	/**
	 * Joined after the template's digest with "With": a template digest "SHA256" and key algorithm
	 * "ECDSA" give "SHA256WithECDSA".
	 */
	private String m_strCaKeyAlgorithm = null;
	// crypto source of the CVCA key, null for a key kept in the database
	private String m_strCryptoSource = null;

	/**
	 * A validity of zero or less, or no unit, means the template's validity period.
	 */
	public ASC_CvCertificateGeneratorWrapper(ASC_CVCertificate a_objRequest, int a_iValidityPeriod, String a_strValidityPeriodUnit,
			String a_strCvCertificateTemplateID, String a_strLocalCaId, ASC_LogManager a_objLogger) throws Exception {
		m_objLogger = a_objLogger;
		m_objRequest = a_objRequest;
		m_iValidityPeriod = a_iValidityPeriod;
		m_strValidityPeriodUnit = a_strValidityPeriodUnit;
		load(a_strCvCertificateTemplateID, a_strLocalCaId);
	}

	// an authenticated request to be signed again by the local CVCA
	public ASC_CvCertificateGeneratorWrapper(ASC_CVAuthenticatedRequest a_objRequest, String a_strCvCertificateTemplateID, String a_strLocalCaId,
			ASC_LogManager a_objLogger) throws Exception {
		m_objLogger = a_objLogger;
		m_objAuthenticatedRequest = a_objRequest;
		load(a_strCvCertificateTemplateID, a_strLocalCaId);
	}

	private void load(String a_strCvCertificateTemplateID, String a_strLocalCaId) throws Exception {
		// The same module name is passed to closeSession below.
		ASC_CommonDAO obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
		try {
			m_objLogger.logInfo("Loading local CVCA : " + a_strLocalCaId);
			LocalCVCA obj_localCvca = (LocalCVCA) obj_commonDAO.getRecordForId(LocalCVCA.class, a_strLocalCaId);
			// A CVCA without a service certificate is treated like a missing one, since every
			// later step needs that certificate and its key.
			if (obj_localCvca == null || obj_localCvca.getCvServiceCertificate() == null) {
				throw new Exception("Local CVCA not found : " + a_strLocalCaId);
			}
			m_objCaCertificate = obj_localCvca.getCvServiceCertificate();
			m_strCaCertificate = m_objCaCertificate.getCertificate();
			m_objCaKey = m_objCaCertificate.getServiceKey();
			// the key's settings are read while the session is open
			m_strCaKeyAlgorithm = m_objCaKey.getAlgorithm();
			m_objTemplate = (CvCertificateTemplate) obj_commonDAO.getRecordForId(CvCertificateTemplate.class, a_strCvCertificateTemplateID);
			if (m_objTemplate == null) {
				throw new Exception("CV certificate template not found : " + a_strCvCertificateTemplateID);
			}
			// Without a hardware crypto profile the source stays null, which selects the software
			// key path and the default certificate manager.
			if (m_objCaKey.getHardwareCryptoProfile() != null) {
				m_strCryptoSource = m_objCaKey.getHardwareCryptoProfile().getCryptoSource();
			}
		} finally {
			// Runs also when a lookup throws, so a missing CVCA or template does not leave the
			// session open; the constructor then throws that same exception.
			obj_commonDAO.closeSession("ADSS.Module.COMMON");
		}
	}

	/**
	 * A domestic certificate: the role follows the template's purpose (CVCA, DV or IS).
	 */
	public ASC_CvCertificationAuthorityVO generate() {
		ASC_CVCertificateVO.ASC_AuthorizationRoleEnum enum_role = null;
		// The comparisons ignore case; a purpose matching none of the three leaves the role null,
		// and issue still runs with it.
		String str_purpose = m_objTemplate.getCertificatePurpose();
		if ("COUNTRY_VERIFYING_CA".equalsIgnoreCase(str_purpose)) {
			enum_role = ASC_CVCertificateVO.ASC_AuthorizationRoleEnum.CVCA;
		} else if ("DOCUMENT_VERIFIER_CA".equalsIgnoreCase(str_purpose)) {
			enum_role = ASC_CVCertificateVO.ASC_AuthorizationRoleEnum.DV_DOMESTIC;
		} else if ("INSPECTION_SYSTEM".equalsIgnoreCase(str_purpose)) {
			enum_role = ASC_CVCertificateVO.ASC_AuthorizationRoleEnum.IS;
		}
		return issue(enum_role);
	}

	/**
	 * A certificate for the document verifier of another country.
	 */
	public ASC_CvCertificationAuthorityVO generateForeginDVCertificate() {
		return issue(ASC_CVCertificateVO.ASC_AuthorizationRoleEnum.DV_FOREIGN);
	}

	/**
	 * Signs the request again (outer signature) with the local CVCA's key, naming the CVCA
	 * certificate's holder as CA reference.
	 */
	public ASC_CvCertificationAuthorityVO generateAuthenticateRequest() {
		// The status stays false unless every step succeeds, since it is set only as the last step
		// of the try block.
		ASC_CvCertificationAuthorityVO obj_response = new ASC_CvCertificationAuthorityVO();
		try {
			ASC_CVAuthenticationRequestVO obj_requestVO = new ASC_CVAuthenticationRequestVO();
			obj_requestVO.setCertificateRequest(ASC_Util.encodeToString(m_objAuthenticatedRequest.getRequest().getDEREncoded()));
			obj_requestVO.setSignerKey(getCaPrivateKey());
			// Uses the same digest-plus-key-algorithm name that issue builds.
			obj_requestVO.setSignatureAlgorithm(m_objTemplate.getSignatureAlgorithm() + "With" + m_strCaKeyAlgorithm);
			obj_requestVO.setCAReference(getCaReference());
			obj_response.setAuthenticatedRequest(getManager().generateAuthenticatedRequest(obj_requestVO));
			obj_response.setResponseStatus(true);
		} catch (Exception ex) {
			m_objLogger.logException("Failed to create authentication request", ex);
			obj_response.setErrorMessage("Failed to create authentication request : " + ex.getMessage());
		}
		return obj_response;
	}

	private ASC_CvCertificationAuthorityVO issue(ASC_CVCertificateVO.ASC_AuthorizationRoleEnum a_enumRole) {
		ASC_CvCertificationAuthorityVO obj_response = new ASC_CvCertificationAuthorityVO();
		try {
			ASC_CVCertificateVO obj_certificateVO = new ASC_CVCertificateVO();
			obj_certificateVO.setCAReference(getCaReference());
			ASC_HolderReferenceVO obj_holder = m_objRequest.getHolderReference();
			obj_certificateVO.setCertificateHolderRef(obj_holder);
			obj_certificateVO.setPublicKey(m_objRequest.getPublicKey());
			obj_certificateVO.setSignerKey(getCaPrivateKey());
			obj_certificateVO.setAuthorizationRole(a_enumRole);
			// valueOf needs the template's value to be an exact constant name; any other text
			// throws IllegalArgumentException, which is caught and reported as the error message.
			obj_certificateVO.setAccessRights(ASC_CVCertificateVO.ASC_AccessRightEnum.valueOf(m_objTemplate.getReadAccessRights()));
			obj_certificateVO.setSignatureAlgorithm(m_objTemplate.getSignatureAlgorithm() + "With" + m_strCaKeyAlgorithm);
			obj_certificateVO.setValidFrom(new Date());
			// A caller validity is used only when it is positive and has a unit; for example 0
			// with any unit, or 12 with no unit, falls back to the template's period and unit.
			if (m_iValidityPeriod > 0 && m_strValidityPeriodUnit != null) {
				obj_certificateVO.setValidTo(ASC_Util.calculateValidityPeriod(m_iValidityPeriod, m_strValidityPeriodUnit));
			} else {
				obj_certificateVO.setValidTo(ASC_Util.calculateValidityPeriod(m_objTemplate.getValidityPeriod(), m_objTemplate.getValidityPeriodUnit()));
			}
			ASC_CVCertificate obj_certificate = getManager().generateCertificate(obj_certificateVO);
			m_objLogger.logInfo("CV certificate issued for holder : " + obj_holder);

			// Two entries, the new certificate first and then the CVCA certificate, matching the
			// chain order the result VO documents.
			List list_chain = new ArrayList();
			list_chain.add(obj_certificate);
			// The CVCA certificate is parsed again from its stored string rather than taken from
			// getCaReference.
			list_chain.add(getManager().parseCertificate(m_strCaCertificate));
			obj_response.setCertificate(obj_certificate);
			obj_response.setCertificateChain(list_chain);
			obj_response.setResponseStatus(true);
		} catch (Exception ex) {
			m_objLogger.logException("Failed to generate CV certificate", ex);
			obj_response.setErrorMessage("Failed to generate CV certificate : " + ex.getMessage());
		}
		return obj_response;
	}

	// the CA reference of what the CVCA signs: its own certificate's holder reference
	private ASC_CAReferenceVO getCaReference() throws Exception {
		// Copies country, mnemonic and sequence number from the CVCA holder reference, so the
		// issued certificate names its signer exactly as the signer names itself.
		ASC_HolderReferenceVO obj_caHolder = getManager().parseCertificate(m_strCaCertificate).getHolderReference();
		return new ASC_CAReferenceVO(obj_caHolder.getCountry(), obj_caHolder.getMnemonic(), obj_caHolder.getSequenceNumber());
	}

	// keys on a crypto device are read directly, software keys through the key store cache
	private PrivateKey getCaPrivateKey() throws Exception {
		return m_strCryptoSource != null ? ASC_KeyStoreManager.getPrivateKeyImpl(m_objCaKey.getId())
				: ASC_KeyStoreManager.getPrivateKey(m_objCaKey.getId());
	}

	// the signing provider follows the crypto source of the CVCA key
	private ASC_CVCertificateManager getManager() {
		String str_source = m_strCryptoSource;
		// Only two crypto source names select a named manager instance; any other source, and null
		// for a software key, falls through to the default instance.
		if ("AZURE_KEY_VAULT".equalsIgnoreCase(str_source)) {
			return ASC_CVCertificateManager.getInstance("AZURE_KEY_VAULT");
		} else if ("AWS_CLOUD_HSM".equalsIgnoreCase(str_source)) {
			return ASC_CVCertificateManager.getInstance("Cavium");
		}
		return ASC_CVCertificateManager.getInstance();
	}
}
