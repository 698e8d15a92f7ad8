package com.dalvovia.adss.service.scvp.asn;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_ResultVO;
import com.dalvovia.adss.protocol.scvp.ASC_Constants;
import com.dalvovia.adss.protocol.scvp.CertReply;
import com.dalvovia.adss.service.scvp.bootstrap.ASC_ScvpBootStrap;
import com.dalvovia.adss.service.scvp.engine.vo.ASC_ScvpRequestVO;
import com.dalvovia.adss.service.scvp.engine.vo.ASC_ScvpResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Attribute;
import iaik.cms.ContentInfo;
import iaik.cms.IssuerAndSerialNumber;
import iaik.cms.SignedData;
import iaik.cms.SignerInfo;
import iaik.cms.Utils;
import iaik.cms.attributes.CMSContentType;
import iaik.cms.attributes.CMSMessageDigest;
import iaik.cms.attributes.SigningTime;
import iaik.smime.ess.SigningCertificate;
import iaik.utils.Util;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.DERObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

/**
 * Builds SCVP replies, loads and uses the response signing material, wraps
 * responses in CMS structures, and checks responder names and signing
 * certificates.
 */
@SuppressWarnings("deprecation")
public class ASC_ScvpBO {

	private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	private AlgorithmID m_hashAlgorithmId = AlgorithmID.sha1;

	/**
	 * This method populates certificate validation certReply object from
	 * related parameters
	 * 
	 * @param a_objScvpResponseVO
	 * @param a_objScvpRequestVO
	 * @return CertReply
	 * @throws Exception
	 */
	public CertReply populateCertReply(
			ASC_ScvpResponseVO a_objScvpResponseVO,
			ASC_ScvpRequestVO a_objScvpRequestVO) throws Exception {
		List<ASC_CertificateValidityVO> obj_lstCertPathValidationDetail = a_objScvpResponseVO
				.getCertPathValidationDetail();
		CertReply obj_certReply = new CertReply();
		List<Hashtable> lstRevocationInfos = new ArrayList<Hashtable>();
		ASC_CertificateValidityVO obj_certificateValidityVO = null;
		if ((obj_lstCertPathValidationDetail != null)
				&& (obj_lstCertPathValidationDetail.size() > 0)) {

			for (int k = 0; k < obj_lstCertPathValidationDetail.size(); k++) {
				ASC_CertificateValidityVO obj_certificateValidityVO4Rev = obj_lstCertPathValidationDetail
						.get(k);
				String strRvocationSource = obj_certificateValidityVO4Rev
						.getRevocationSource();
				m_objLogger.logDebug("Revocation source '" + strRvocationSource
						+ "' at index '" + k + "'");
				Hashtable obj_htRevocationInfos;

				if ("OCSP".equalsIgnoreCase(strRvocationSource)) {
					if ((obj_certificateValidityVO4Rev.getOcspValidity() != null)
							&& (obj_certificateValidityVO4Rev.getOcspValidity()
									.getOcspValue() != null)) {
						obj_htRevocationInfos = new Hashtable();
						obj_htRevocationInfos.put("ocsp",
								obj_certificateValidityVO4Rev.getOcspValidity()
										.getOcspValue());
						lstRevocationInfos.add(obj_htRevocationInfos);
						m_objLogger
								.logDebug("Revocation source bytes : "
										+ obj_certificateValidityVO4Rev
												.getOcspValidity()
												.getOcspValue());

					}
				} else if ("CRL".equalsIgnoreCase(strRvocationSource)) {
					if ((obj_certificateValidityVO4Rev.getCrlValidity() != null)
							&& (obj_certificateValidityVO4Rev.getCrlValidity()
									.getCRL() != null)) {
						obj_htRevocationInfos = new Hashtable();
						obj_htRevocationInfos.put("crl",
								obj_certificateValidityVO4Rev.getCrlValidity()
										.getCRL());
						lstRevocationInfos.add(obj_htRevocationInfos);
						m_objLogger
								.logDebug("Revocation source bytes : "
										+ obj_certificateValidityVO4Rev
												.getCrlValidity().getCRL());

					}
				} else {
					m_objLogger
							.logDebug("RevocationInfo not available at index : "
									+ k);
				}
			}
			obj_certReply.setRevocationInfos(lstRevocationInfos);
			obj_certificateValidityVO = obj_lstCertPathValidationDetail.get(0);
		} else {
			m_objLogger.logDebug("RevocationInfo is not available");
		}

		if (obj_certificateValidityVO != null) {
			if ((obj_certificateValidityVO != null)
					&& (obj_certificateValidityVO.getCrlValidity() != null)) {
				obj_certReply.setNextUpdate(obj_certificateValidityVO
						.getCrlValidity().getNextUpdate());
				m_objLogger.logDebug("Next update : "
						+ obj_certReply.getNextUpdate());
			}
		}

		iaik.x509.X509Certificate[] X509TargetCert = a_objScvpRequestVO
				.getTargetCertificateChain();

		if (X509TargetCert != null) {
			if (X509TargetCert.length > 0) {

				ByteArrayInputStream byteArrInpuStre = new ByteArrayInputStream(
						X509TargetCert[0].getEncoded());
				CertificateFactory cf = CertificateFactory
						.getInstance("X.509");
				obj_certReply
						.setCertificate((java.security.cert.X509Certificate) cf
								.generateCertificate(byteArrInpuStre));
				m_objLogger.logDebug("Set certificate ["
						+ obj_certReply.getCertificate().getSubjectDN()
								.getName() + "] in CertReply");
			}
		}

		if (a_objScvpResponseVO.getStatus()) {
			// If valid
			obj_certReply
					.setReplyCheckOID(ASC_Constants.id_stc_build_status_checked_pkc_path);
			obj_certReply.setReplyCheckStatus(0);
			obj_certReply.setReplyStatus(0);
		} else {
			// If invalid

			if ((obj_lstCertPathValidationDetail != null)
					&& (obj_lstCertPathValidationDetail.size() > 0)) {
				ASC_ResultVO obj_resultVOCertStatusOK = obj_certificateValidityVO
						.getCertStatusOK();
				if ((obj_resultVOCertStatusOK != null)
						&& !"urn:oasis:names:tc:dss:1.0:detail:valid"
								.equalsIgnoreCase(obj_resultVOCertStatusOK
										.getResultMajor())) {
					if (!"urn:oasis:names:tc:dss:1.0:detail:indetermined"
							.equalsIgnoreCase(obj_resultVOCertStatusOK
									.getResultMajor())) {
						obj_certReply.setReplyStatus(6);
						obj_certReply
								.setReplyCheckOID(ASC_Constants.id_stc_build_status_checked_pkc_path);
						obj_certReply.setReplyCheckStatus(1);

					} else {
						obj_certReply.setReplyStatus(7);
						obj_certReply
								.setReplyCheckOID(ASC_Constants.id_stc_build_status_checked_pkc_path);
						obj_certReply.setReplyCheckStatus(4);
					}

				} else {

					obj_certReply.setReplyStatus(6);
					obj_certReply
							.setReplyCheckOID(ASC_Constants.id_stc_build_status_checked_pkc_path);
					obj_certReply.setReplyCheckStatus(1);
				}
			} else {
				obj_certReply
						.setReplyCheckOID(ASC_Constants.id_stc_build_status_checked_pkc_path);
				obj_certReply.setReplyCheckStatus(1);
			}

			if ((a_objScvpResponseVO.getTrustedCertificateChain() == null)
					|| (a_objScvpResponseVO.getTrustedCertificateChain().length <= 0)) {
				obj_certReply.setReplyStatus(5);
			}

		}
		// End if for collecting and setting reply status

		obj_certReply.setReplyValidationTime(a_objScvpResponseVO.getReplyValTime());

		List<String> obj_lstWantBacks = a_objScvpRequestVO.getWantBacks();
		if (obj_lstWantBacks != null) {
			if (obj_lstWantBacks.size() > 0) {
				for (String strWantBack : obj_lstWantBacks) {
					obj_certReply.addWantBack(strWantBack);
					m_objLogger.logDebug("wantback : " + strWantBack);
				}

			}
		}

		iaik.x509.X509Certificate[] obj_X509CertChain = a_objScvpResponseVO
				.getTrustedCertificateChain();
		if (obj_X509CertChain != null) {
			if (obj_X509CertChain.length > 0) {
				m_objLogger.logDebug("Trusted cert chain length : " + obj_X509CertChain.length);
				java.security.cert.X509Certificate javaCert;
				List<java.security.cert.X509Certificate> obj_lstTargetCertChain = new ArrayList<java.security.cert.X509Certificate>(obj_X509CertChain.length);
				for (int i = 0; i < obj_X509CertChain.length; i++) {
					CertificateFactory certfact = CertificateFactory.getInstance("X.509");
					javaCert = (java.security.cert.X509Certificate) certfact.generateCertificate(new ByteArrayInputStream(obj_X509CertChain[i].getEncoded()));
					m_objLogger.logDebug("Trusted cert chain [" + javaCert.getSubjectDN().getName() + "]");
					obj_lstTargetCertChain.add(javaCert);
				}

				obj_certReply.setTargetCertChain(obj_lstTargetCertChain);
			}
		}

		// Map the error code to a validation error for failed reply statuses
		if ((obj_certReply.getReplyStatus() == 3)
				|| (obj_certReply.getReplyStatus() == 5)
				|| (obj_certReply.getReplyStatus() == 6)
				|| (obj_certReply.getReplyStatus() == 7)
				|| (obj_certReply.getReplyStatus() == 8)) {

			m_objLogger.logDebug("Error code " + a_objScvpResponseVO.getErrorCode());
			String str_validationError = null;
			if ("84017".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode())) {
				str_validationError = "1.3.6.1.5.5.7.19.2.1";
			} else if ("84021".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode())) {
				str_validationError = "1.3.6.1.5.5.7.19.3.10";
			} else if ("84022".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode())) {
				str_validationError = "1.3.6.1.5.5.7.19.3.9";
			} else if ("84007".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode())) {
				str_validationError = "1.3.6.1.5.5.7.19.3.11";
			} else if ("84009".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode())) {
				str_validationError = "1.3.6.1.5.5.7.19.3.5";
			} else if ("84004".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode())) {
				str_validationError = "1.3.6.1.5.5.7.19.3.1";
			} else if ("84003".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode())) {
				str_validationError = "1.3.6.1.5.5.7.19.3.2";
			} else if ("84001".equalsIgnoreCase(a_objScvpResponseVO.getErrorCode())) {
				if ((a_objScvpRequestVO.getTrustAnchors() != null)
						&& (a_objScvpRequestVO.getTrustAnchors().size() > 0)) {
					str_validationError = "1.3.6.1.5.5.7.19.3.3";
				} else {
					str_validationError = "1.3.6.1.5.5.7.19.3.4";
				}
			}
			if (str_validationError != null) {
				obj_certReply.addValidationError(str_validationError);
			}

			m_objLogger.logDebug("validation error : " + str_validationError);
		}

		m_objLogger.logDebug("Validation time : " + obj_certReply.getReplyValidationTime());
		m_objLogger.logDebug("ReplyCheckOID : " + obj_certReply.getReplyCheckOID());
		m_objLogger.logDebug("ReplyCheck : " + obj_certReply.getReplyCheckStatus());
		m_objLogger.logDebug("ReplyStatus : " + obj_certReply.getReplyStatus());

		return obj_certReply;
	}

	/**
	 * This method loads SCVP service response signing information
	 * 
	 * @return Hashtable containing signing cert and private key instances
	 * @throws Exception
	 */
	public Hashtable loadResponseSigningInfo() throws Exception {
		String str_responseSigningCertAlias = ASC_ScvpBootStrap
				.getScvpServiceSetting("RESPONSE_SIGNING_CERT");
		Hashtable obj_htRosponseSigningInfo = new Hashtable();
		if ((str_responseSigningCertAlias == null)
				|| (str_responseSigningCertAlias.equalsIgnoreCase(""))
				|| (str_responseSigningCertAlias.equalsIgnoreCase("NONE"))) {
			throw new Exception(
					"SCVP response signing certificate not configured");
		}
		obj_htRosponseSigningInfo.put("Key",
				ASC_KeyStoreManager.getPrivateKey(str_responseSigningCertAlias,
						0, null));
		obj_htRosponseSigningInfo.put("Certificates",
				ASC_KeyStoreManager.getCertificateChain(
						str_responseSigningCertAlias, 0));
		return obj_htRosponseSigningInfo;
	}

	/**
	 * This method creates response in protected format
	 * 
	 * @param bArrCvResponse
	 * @param a_strSignatureAlgo
	 * @return byte[] containing response CVResponse in protected format
	 * @throws Exception
	 */
	public byte[] createProtectedResponse(byte[] bArrCvResponse,
			String a_strSignatureAlgo) throws Exception {

		Hashtable obj_htResponseSigningInfo = new Hashtable();
		try {
			obj_htResponseSigningInfo = loadResponseSigningInfo();
		} catch (Exception ex) {
			m_objLogger.logException(
					"Failed to generate SCVP protected response."
							+ " SCVP response signing certificate not available",
					ex);
		}

		String str_sigAlgo = null;
		PrivateKey obj_privateKey = (PrivateKey) obj_htResponseSigningInfo
				.get("Key");
		iaik.x509.X509Certificate[] obj_respSigningCertChain = (iaik.x509.X509Certificate[]) obj_htResponseSigningInfo
				.get("Certificates");

		// We need to make sure that the certs are arranged according to their
		// hierarchy
		obj_respSigningCertChain = Util.arrangeCertificateChain(
				obj_respSigningCertChain, false);
		str_sigAlgo = obj_privateKey.getAlgorithm();

		// make and configure signeddata object for signing cv session response
		SignedData signed_data = new SignedData(bArrCvResponse,
				new ObjectID("1.2.840.113549.1.9.16.1.11"),
				1);

		// put signing cert chain in ContentInfo
		signed_data.setCertificates(obj_respSigningCertChain);

		// get issuer and serial number of signing certificate
		IssuerAndSerialNumber issuer = new IssuerAndSerialNumber(
				obj_respSigningCertChain[0]);
		AlgorithmID obj_signatureAlgo = getSignatueAlgorithm(a_strSignatureAlgo, str_sigAlgo);
		String str_hashAlgorithm = ASC_ScvpBootStrap
				.getScvpServiceSetting("RESPONSE_SIGNING_HASH_ALGORITHM");

		SignerInfo signer_info = null;
		m_objLogger.logDebug("Hash algorithm : " + str_hashAlgorithm);
		if (obj_signatureAlgo != null) {
			m_objLogger.logInfo("SCVP response signing algorithm : "
					+ obj_signatureAlgo.getName());

			AlgorithmID obj_hashAlgoId = null;
			if ((str_hashAlgorithm != null)
					&& (str_hashAlgorithm.trim().length() > 0)) {
				obj_hashAlgoId = getHashAlgorithm(str_hashAlgorithm);
			}
			if (obj_hashAlgoId == null) {
				obj_hashAlgoId = m_hashAlgorithmId;
				str_hashAlgorithm = m_hashAlgorithmId.getName();
			}

			signer_info = new SignerInfo(issuer, obj_hashAlgoId,
					obj_signatureAlgo, obj_privateKey);
		} else {
			// construct SignerInfo object which represents information about
			// signer
			AlgorithmID obj_hashAlgoId = getHashAlgorithm(str_hashAlgorithm);
			signer_info = new SignerInfo(issuer, obj_hashAlgoId, obj_privateKey);
		}

		// SignerInfo contains authenticatedAttributes in which
		// some information about signed data is given, these
		// attributes have to be set here

		Attribute[] attributes = new Attribute[4];
		try {
			CMSContentType contentType = new CMSContentType(new ObjectID(
					"1.2.840.113549.1.9.16.1.11"));
			attributes[0] = new Attribute(contentType);

			SigningTime signingTime = new SigningTime();
			attributes[1] = new Attribute(signingTime);

			SigningCertificate signingCertificate = Utils
					.makeSigningCertificate(obj_respSigningCertChain, null,
							true);
			attributes[2] = new Attribute(signingCertificate);

			// Calculate message digest attribute
			MessageDigest digest = MessageDigest.getInstance(str_hashAlgorithm);
			byte[] bArrMessageDigest = digest.digest(bArrCvResponse);

			CMSMessageDigest obj_cmsMessageDigest = new CMSMessageDigest(
					bArrMessageDigest);
			attributes[3] = new Attribute(obj_cmsMessageDigest);

		} catch (Exception ex) {
			m_objLogger.logException(
					"Failed to generate SCVP protected response", ex);
		}

		// set authenticatedAttributes to SignerInfo object
		signer_info.setSignedAttributes(attributes);

		try {
			signed_data.addSignerInfo(signer_info);
			// add signerInfo to signedData
		} catch (Exception ex) {
			m_objLogger.logException(
					"Failed to generate SCVP protected response", ex);
		}
		ContentInfo obj_contentInfo = new ContentInfo(signed_data);
		return obj_contentInfo.getEncoded();
	}

	/**
	 * This method creates response in unprotected format
	 * 
	 * @param a_bArrCVResponse
	 * @return byte[] containing the encapsulated CVResponse
	 * @throws Exception
	 */
	public byte[] createUnprotectedResponse(byte[] a_bArrCVResponse)
			throws Exception {
		m_objLogger.logDebug("Generating SCVP resoponse");
		ASN1InputStream obj_inputStream = new ASN1InputStream(a_bArrCVResponse);
		DERSequence obj_CVResponseSequence = (DERSequence) obj_inputStream
				.readObject();
		obj_inputStream.close();
		DERTaggedObject obj_derTaggedObject = new DERTaggedObject(false, 0,
				obj_CVResponseSequence);
		DERObjectIdentifier obj_derObjectID = new DERObjectIdentifier(
				"1.2.840.113549.1.9.16.1.11");
		ASN1EncodableVector obj_vEncapsulatedContentInfo = new ASN1EncodableVector();
		obj_vEncapsulatedContentInfo.add(obj_derObjectID);
		obj_vEncapsulatedContentInfo.add(obj_derTaggedObject);
		DERSequence obj_seqEncapsulatedContentInfo = new DERSequence(
				obj_vEncapsulatedContentInfo);
		return obj_seqEncapsulatedContentInfo.getEncoded();
	}

	/**
	 * This method matches SCVP Request ResponderNames with subjectDN of the
	 * SCVP Server signing certificate
	 * 
	 * @param a_htResponderName
	 * @return Boolean true if certificate matched else false
	 */
	public boolean matchResponderName(Hashtable a_htResponderName) {
		Hashtable obj_htResponseSigningInfo = new Hashtable();
		boolean bResult = false;
		try {
			obj_htResponseSigningInfo = loadResponseSigningInfo();
			iaik.x509.X509Certificate[] obj_respSigningCertChain = (iaik.x509.X509Certificate[]) obj_htResponseSigningInfo.get("Certificates");
			obj_respSigningCertChain = Util.arrangeCertificateChain(
					obj_respSigningCertChain, false);

			String strSubjectDN = obj_respSigningCertChain[0].getSubjectDN().getName();
			m_objLogger.logDebug("SCVP response signing certificate SubjectDN ["
							+ strSubjectDN + "]");
			Enumeration obj_enumMetaItemKey = a_htResponderName.keys();
			String str_responderName = null;
			while (obj_enumMetaItemKey.hasMoreElements()) {
				String str_respnderKey = (String) obj_enumMetaItemKey
						.nextElement();
				str_responderName = (String) a_htResponderName
						.get(str_respnderKey);

				m_objLogger.logInfo("Responder name in request : "
						+ str_responderName);
				if (str_responderName.equalsIgnoreCase(strSubjectDN)) {
					bResult = true;
					m_objLogger
							.logInfo("SCVP responder name matched with SCVP response signing certificate subjectDN ["
									+ str_responderName + "]");
					break;
				}
			}

			if (!bResult) {
				throw new Exception();
			}
			return bResult;
		} catch (Exception ex) {
			m_objLogger
					.logException(
							"SCVP responder name does not match with the SCVP response signing certificate subjectDN",
							ex);
		}
		return bResult;
	}

	/**
	 * This method returns SCVP Server signing certificate
	 * 
	 * @return the signing certificate, or null if it is not configured
	 */
	public iaik.x509.X509Certificate checkSigningCertExist() {
		Hashtable obj_htResponseSigningInfo = new Hashtable();
		try {
			obj_htResponseSigningInfo = loadResponseSigningInfo();
			if ((obj_htResponseSigningInfo != null)
					&& (obj_htResponseSigningInfo.size() > 0)) {
				PrivateKey obj_privateKey = (PrivateKey) obj_htResponseSigningInfo
						.get("Key");

				iaik.x509.X509Certificate[] obj_respSigningCertChain = (iaik.x509.X509Certificate[]) obj_htResponseSigningInfo
						.get("Certificates");

				// We need to make sure that the certs are arranged
				// according to their hierarchy
				obj_respSigningCertChain = Util.arrangeCertificateChain(
						obj_respSigningCertChain, false);

				if ((obj_privateKey != null)
						&& ((obj_respSigningCertChain != null) && (obj_respSigningCertChain != null))) {
					// Get an X509 Certificate object only
					m_objLogger
							.logDebug("SCVP response signing certificate subject name ["
									+ obj_respSigningCertChain[0]
											.getSubjectDN().getName() + "]");
					return obj_respSigningCertChain[0];
				} else {
					return null;
				}
			} else {
				return null;
			}
		} catch (Exception ex) {
			m_objLogger.logException(
					"SCVP response signing certificate not configured", ex);
		}
		return null;
	}
}
