package com.dalvovia.adss.service.verification.dss;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_ResultVO;
import com.dalvovia.adss.common.tsp.ASC_TimeStampValidityVO;
import com.dalvovia.adss.protocol.digsig.DigestMethodType;
import com.dalvovia.adss.protocol.digsig.SignatureValueType;
import com.dalvovia.adss.protocol.digsig.X509IssuerSerialType;
import com.dalvovia.adss.protocol.dss.AnyType;
import com.dalvovia.adss.protocol.dss.InternationalStringType;
import com.dalvovia.adss.protocol.dss.Result;
import com.dalvovia.adss.protocol.dss.VerificationTimeInfoType;
import com.dalvovia.adss.protocol.dss.dssx.vr.AlgorithmValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificatePathValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificatePathValidityVerificationDetailType;
import com.dalvovia.adss.protocol.dss.dssx.vr.CertificateValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.DetailedSignatureReportType;
import com.dalvovia.adss.protocol.dss.dssx.vr.IdentifierType;
import com.dalvovia.adss.protocol.dss.dssx.vr.IndividualReportType;
import com.dalvovia.adss.protocol.dss.dssx.vr.PropertiesType;
import com.dalvovia.adss.protocol.dss.dssx.vr.SignatureValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.SignedObjectIdentifierType;
import com.dalvovia.adss.protocol.dss.dssx.vr.SignedPropertiesType;
import com.dalvovia.adss.protocol.dss.dssx.vr.SignedSignaturePropertiesType;
import com.dalvovia.adss.protocol.dss.dssx.vr.SignerRoleType;
import com.dalvovia.adss.protocol.dss.dssx.vr.TimeStampValidityType;
import com.dalvovia.adss.protocol.dss.dssx.vr.UnsignedPropertiesType;
import com.dalvovia.adss.protocol.dss.dssx.vr.UnsignedSignaturePropertiesType;
import com.dalvovia.adss.protocol.dss.dssx.vr.VerificationReportType;
import com.dalvovia.adss.protocol.dss.dssx.vr.VerificationResultType;
import com.dalvovia.adss.protocol.xades.CRLIdentifierType;
import com.dalvovia.adss.protocol.xades.CRLRefType;
import com.dalvovia.adss.protocol.xades.CRLRefsType;
import com.dalvovia.adss.protocol.xades.CertIDListType;
import com.dalvovia.adss.protocol.xades.CertIDType;
import com.dalvovia.adss.protocol.xades.ClaimedRolesListType;
import com.dalvovia.adss.protocol.xades.CompleteCertificateRefsType;
import com.dalvovia.adss.protocol.xades.CompleteRevocationRefsType;
import com.dalvovia.adss.protocol.xades.DigestAlgAndValueType;
import com.dalvovia.adss.protocol.xades.OCSPIdentifierType;
import com.dalvovia.adss.protocol.xades.OCSPRefType;
import com.dalvovia.adss.protocol.xades.OCSPRefsType;
import com.dalvovia.adss.protocol.xades.ObjectIdentifierType;
import com.dalvovia.adss.protocol.xades.ResponderIDType;
import com.dalvovia.adss.protocol.xades.SignaturePolicyIdType;
import com.dalvovia.adss.protocol.xades.SignaturePolicyIdentifierType;
import com.dalvovia.adss.protocol.xades.SignatureProductionPlaceType;
import com.dalvovia.adss.service.common.sig.ASC_BesVO;
import com.dalvovia.adss.service.common.sig.ASC_CertRefsVO;
import com.dalvovia.adss.service.common.sig.ASC_CrlRefsVO;
import com.dalvovia.adss.service.common.sig.ASC_EpesDetail;
import com.dalvovia.adss.service.common.sig.ASC_OcspRefsVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationReportVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationRequestVO;
import com.dalvovia.adss.service.verification.engine.vo.ASC_VerificationResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Turns verification engine results into a DSS-X verification report with one individual report
 * per signature.
 */
public class ASC_VerificationBO {

	ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

	/**
	 * Builds the verification report. The response list must be non-empty. The request and report
	 * settings may be null; without report settings, no verifier identity and no details are
	 * included.
	 */
	private JAXBElement<VerificationReportType> getVerificationReport(
			ASC_VerificationRequestVO a_objVerificationRequestVO,
			List<ASC_VerificationResponseVO> a_lstVerificationResponseVO,
			ASC_VerificationReportVO a_objVerificationReportVO) {
		m_objLogManager.logDebug("Generating verification report for '" + a_lstVerificationResponseVO.size()
				+ "' number of signatures");

		// The list must hold at least one response; an empty list throws here. The verification
		// time for the whole report is taken from this first response only.
		ASC_VerificationResponseVO obj_verificationResponseVO = a_lstVerificationResponseVO.get(0);
		VerificationReportType obj_verificationReportType = new VerificationReportType();
		IndividualReportType obj_individulReportType = null;

		/*
		 * Check for the verificationTimeInfo and add it to the
		 * VerificationReport
		 */
		if (obj_verificationResponseVO != null && obj_verificationResponseVO.getSignatureVerificationTime() != null) {
			VerificationTimeInfoType obj_verificationTimeInfoType = getVerificationTimeInfoType(
					obj_verificationResponseVO.getSignatureVerificationTime());
			obj_verificationReportType.setVerificationTimeInfo(obj_verificationTimeInfoType);
		}

		/*
		 * Check the verifier identity and add it to the VerificationReport
		 */
		if (a_objVerificationReportVO != null && a_objVerificationReportVO.getIncludeVerifier()) {
			IdentifierType obj_IdentifierType = getVerifierIdentity();
			obj_verificationReportType.setVerifierIdentity(obj_IdentifierType);
		}

		List obj_lstPdfSignatureFieldNames = null;

		// A null or empty field-name list means no field name is set on any signature.
		if (a_objVerificationRequestVO != null && a_objVerificationRequestVO.getPdfSignatureFieldsName() != null
				&& a_objVerificationRequestVO.getPdfSignatureFieldsName().size() > 0) {
			obj_lstPdfSignatureFieldNames = a_objVerificationRequestVO.getPdfSignatureFieldsName();
		}

		/*
		 * Iterate on individual signature and construct the individual report
		 * element of VerificationReportType
		 */
		for (int index = 0; index < a_lstVerificationResponseVO.size(); index++) {

			obj_verificationResponseVO = a_lstVerificationResponseVO.get(index);
			obj_individulReportType = new IndividualReportType();

			/*
			 * Create SignatureHash and add it to the SignedObjectIdentifier
			 * element of IndividualReport.
			 */
			if (obj_verificationResponseVO.getSignatureValue() != null) {

				SignatureValueType obj_signatureValueType = new SignatureValueType();
				byte[] obj_byteArrSigHash = null;

				try {
					// The signature is identified by the SHA-1 hash of its value. If the digest
					// cannot be computed, the failure is logged and the value is set as null
					// rather than dropping the identifier.
					obj_byteArrSigHash = MessageDigest.getInstance("SHA1")
							.digest(obj_verificationResponseVO.getSignatureValue());
				} catch (Exception ex) {
					m_objLogManager.logException(ex.getMessage(), ex);
				}
				obj_signatureValueType.setValue(obj_byteArrSigHash);
				obj_signatureValueType.setId("SignatureHash1");

				SignedObjectIdentifierType obj_SignedObjectIdentifierType = new SignedObjectIdentifierType();
				obj_SignedObjectIdentifierType.setSignatureValue(obj_signatureValueType);

				if (obj_lstPdfSignatureFieldNames != null) {
					// Field names are matched to signatures by position, so the name list must be
					// at least as long as the response list. A non-empty name list that is shorter
					// throws on the first unmatched signature.
					obj_SignedObjectIdentifierType.setFieldName(obj_lstPdfSignatureFieldNames.get(index).toString());
				}

				obj_individulReportType.setSignedObjectIdentifier(obj_SignedObjectIdentifierType);
			}

			/*
			 * Check for the status and construct the individual signature
			 * verification result
			 */
			Result obj_resultIndividual = new Result();
			// A true status is reported as valid. A false status is reported as invalid and
			// carries the response's error message.
			if (obj_verificationResponseVO.getStatus()) {
				obj_resultIndividual.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
			} else {
				obj_resultIndividual.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
				InternationalStringType obj_resultIndividualSigErrorMsg = new InternationalStringType();
				obj_resultIndividualSigErrorMsg.setValue(obj_verificationResponseVO.getErrorMessage());
				obj_resultIndividual.setResultMessage(obj_resultIndividualSigErrorMsg);

			}
			obj_individulReportType.setResult(obj_resultIndividual);

			/* Check for the report detail level */
			if (a_objVerificationReportVO != null
					&& !a_objVerificationReportVO.getReportDetailLevel().equals("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:reportdetail:noDetails")) {
				AnyType obj_details = new AnyType();
				DetailedSignatureReportType obj_detailedSignatureReportType = new DetailedSignatureReportType();

				/*
				 * Check for the format status and construct the Format status
				 * result
				 */
				if (obj_verificationResponseVO.getFormatOK() != null) {
					VerificationResultType objformatOK = new VerificationResultType();
					ASC_ResultVO obj_formatOkVO = obj_verificationResponseVO.getFormatOK();

					// Any result other than valid, in any letter case, is reported as invalid
					// together with its error message.
					if (obj_formatOkVO.getResultMajor().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid")) {
						objformatOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
					} else {

						objformatOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
						InternationalStringType obj_FormatOkErrorMsg = new InternationalStringType();
						obj_FormatOkErrorMsg.setValue(obj_formatOkVO.getErrorMessage());
						objformatOK.setResultMessage(obj_FormatOkErrorMsg);
					}

					obj_detailedSignatureReportType.setFormatOK(objformatOK);
				}
				/*
				 * Check for the BES and EPES details and add them to the
				 * SignedSignatureProperties element of
				 * DetailedSignatureReportType
				 */
				Hashtable obj_htProperties = obj_verificationResponseVO.getPropertiesDetails();
				ASC_CertificatePathValidatorResponseVO obj_certPathValidatorResponseVoFromCOrXL = null;

				// Without a properties table, the detailed report has no properties element. The
				// path result then comes only from the response VO.
				if (obj_htProperties != null) {
					PropertiesType obj_propType = new PropertiesType();

					SignedPropertiesType obj_signedProp = null;
					SignedSignaturePropertiesType obj_SignedSignatureProperties = null;

					// Signing certificate, production place and signer role are taken only from a
					// BES entry. Location is used only when there is no BES entry.
					if (obj_htProperties.containsKey("BES")) {
						obj_signedProp = new SignedPropertiesType();
						obj_SignedSignatureProperties = new SignedSignaturePropertiesType();

						ASC_BesVO obj_besVO = (ASC_BesVO) obj_htProperties.get("BES");

						if (obj_besVO.getStatus() != null) {
							ASC_ResultVO obj_signedBesStatus = obj_besVO.getStatus();

							// BES details are reported only when the BES status is valid, compared
							// without regard to case. Any other status leaves the properties
							// object empty.
							if (obj_signedBesStatus.getResultMajor()
									.equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid")) {
								/* Digest alg id */
								DigestMethodType obj_DigestMethodType = new DigestMethodType();
								obj_DigestMethodType.setAlgorithm(obj_besVO.getDigestAlgorithm());

								/* Digest alg and value */
								DigestAlgAndValueType obj_digestAlgorithAndValueType = new DigestAlgAndValueType();
								obj_digestAlgorithAndValueType.setDigestMethod(obj_DigestMethodType);
								obj_digestAlgorithAndValueType.setDigestValue(obj_besVO.getDigestValue());

								/* issuer Serial Number */
								X509IssuerSerialType obj_x509IssuerSerialType = new X509IssuerSerialType();
								obj_x509IssuerSerialType.setX509IssuerName(obj_besVO.getIssuerName());
								// The issuer serial number must be a decimal string. A null or
								// non-numeric value throws and ends building of the whole report.
								obj_x509IssuerSerialType
										.setX509SerialNumber(new BigInteger(obj_besVO.getIssuerSerialNumber()));

								/* Issuer Serial */
								CertIDType obj_certIDType = new CertIDType();
								obj_certIDType.setCertDigest(obj_digestAlgorithAndValueType);
								obj_certIDType.setIssuerSerial(obj_x509IssuerSerialType);

								/* Signing Certificate */
								CertIDListType obj_certIDListType = new CertIDListType();
								obj_certIDListType.getCert().add(obj_certIDType);
								obj_SignedSignatureProperties.setSigningCertificate(obj_certIDListType);

								/* Signature Production */
								SignatureProductionPlaceType obj_sigProductionPlaceType = new SignatureProductionPlaceType();
								obj_sigProductionPlaceType.setCity(obj_verificationResponseVO.getProductionPlaceCity());
								obj_sigProductionPlaceType.setCountryName(
										obj_verificationResponseVO.getProductionPlaceCountryName());
								obj_sigProductionPlaceType.setPostalCode(
										obj_verificationResponseVO.getProductionPlacePostalCode());
								obj_sigProductionPlaceType.setStateOrProvince(
										obj_verificationResponseVO.getProductionPlaceStateOrProvince());

								// The production place is attached only if at least one of its
								// four parts is non-null.
								if (obj_verificationResponseVO.getProductionPlaceCity() != null
										|| obj_verificationResponseVO.getProductionPlaceCountryName() != null
										|| obj_verificationResponseVO.getProductionPlacePostalCode() != null
										|| obj_verificationResponseVO.getProductionPlaceStateOrProvince() != null) {
									obj_SignedSignatureProperties
											.setSignatureProductionPlace(obj_sigProductionPlaceType);
								}

								/* Signer Role */
								SignerRoleType obj_signerRoleType = new SignerRoleType();
								ClaimedRolesListType obj_claimedRoleListType = new ClaimedRolesListType();
								com.dalvovia.adss.protocol.xades.AnyType obj_anyType = new com.dalvovia.adss.protocol.xades.AnyType();

								// The role is placed in the list even when it is null, but the
								// signer role element is attached only for a non-null role.
								obj_anyType.getContent().add(obj_verificationResponseVO.getSignerRole());
								obj_claimedRoleListType.getClaimedRole().add(obj_anyType);

								obj_signerRoleType.setClaimedRoles(obj_claimedRoleListType);

								if (obj_verificationResponseVO.getSignerRole() != null) {
									obj_SignedSignatureProperties.setSignerRole(obj_signerRoleType);
								}
							}
						}

					} else {
						/* add location */
						m_objLogManager.logDebug("Location : " + obj_verificationResponseVO.getLocation());
						if(obj_verificationResponseVO.getLocation() !=null) { 
							obj_signedProp = new SignedPropertiesType();
							obj_SignedSignatureProperties = new SignedSignaturePropertiesType();
							obj_SignedSignatureProperties.setLocation(obj_verificationResponseVO.getLocation());
						}
					}

					// EPES details go into the same signed signature properties object that the
					// BES or location step created above. That step must therefore run before this
					// one.
					if (obj_htProperties.containsKey("EPES")) {
						ASC_EpesDetail obj_epesDetail = (ASC_EpesDetail) obj_htProperties.get("EPES");
						// Policy details are reported only when the EPES status is valid, compared
						// without regard to case.
						if (obj_epesDetail.getStatus() != null) {
							ASC_ResultVO obj_signedEpesStatus = obj_epesDetail.getStatus();
							if (obj_signedEpesStatus.getResultMajor()
									.equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid")) {
								SignaturePolicyIdentifierType obj_signaturePolicyIdentifierType = new SignaturePolicyIdentifierType();
								SignaturePolicyIdType obj_signaturePolicyIdType = new SignaturePolicyIdType();
								ObjectIdentifierType obj_objectIdentifierType = new ObjectIdentifierType();
								com.dalvovia.adss.protocol.xades.IdentifierType obj_identifierType = new com.dalvovia.adss.protocol.xades.IdentifierType();
								obj_identifierType.setValue(obj_epesDetail.getSigPolicyID());
								obj_objectIdentifierType.setIdentifier(obj_identifierType);
								obj_signaturePolicyIdType.setSigPolicyId(obj_objectIdentifierType);

								DigestAlgAndValueType obj_digestAlgAndValueType = new DigestAlgAndValueType();
								DigestMethodType obj_digestMethodType = new DigestMethodType();
								obj_digestMethodType.setAlgorithm(obj_epesDetail.getHashingAlgoID());
								obj_digestAlgAndValueType.setDigestMethod(obj_digestMethodType);

								obj_digestAlgAndValueType.setDigestValue(obj_epesDetail.getSigPolicyHash());

								obj_signaturePolicyIdType.setSigPolicyHash(obj_digestAlgAndValueType);

								obj_signaturePolicyIdentifierType.setSignaturePolicyId(obj_signaturePolicyIdType);

								obj_SignedSignatureProperties
										.setSignaturePolicyIdentifier(obj_signaturePolicyIdentifierType);
							}
						}
					}

					// Signed properties are attached only when the BES or location step created
					// them.
					if (obj_signedProp != null) {
						obj_signedProp.setSignedSignatureProperties(obj_SignedSignatureProperties);
						obj_propType.setSignedProperties(obj_signedProp);
					}

					// *Start> Check for the unsigned properties in the signature*//*
					UnsignedPropertiesType obj_UnsignedPropertiestype = new UnsignedPropertiesType();
					// Only the ADES_T branch creates this object. The C, X and archive branches
					// append to it, so they depend on the T branch having run first for the same
					// signature.
					UnsignedSignaturePropertiesType obj_UnsignedSignaturePropertiesType = null;

					// *Start> Check for T timestamp*//*
					if (obj_htProperties.containsKey("ADES_T")) {
						obj_UnsignedSignaturePropertiesType = new UnsignedSignaturePropertiesType();
						ASC_TimeStampValidityVO obj_timeStampValidityVO = (ASC_TimeStampValidityVO) obj_htProperties
								.get("ADES_T");

						TimeStampValidityType obj_timeStampValidityType = getTimeStampValidityDetail(
								obj_timeStampValidityVO, a_objVerificationReportVO);

						JAXBElement<TimeStampValidityType> obj_SignatureTimeStamp = new com.dalvovia.adss.protocol.dss.dssx.vr.ObjectFactory()
								.createUnsignedSignaturePropertiesTypeSignatureTimeStamp(obj_timeStampValidityType);

						obj_UnsignedSignaturePropertiesType
								.getCounterSignatureOrSignatureTimeStampOrCompleteCertificateRefs()
								.add(obj_SignatureTimeStamp);
					}

					if (obj_htProperties.containsKey("ADES_C")) {
						/* *Start> CompleteCertificateRefs*/
						m_objLogManager.logInfo("CompleteCertificateRefs");

						// Certificate refs are read only when the ADES_CERT_REFS key is present
						// alongside ADES_C.
						if (obj_htProperties.containsKey("ADES_CERT_REFS")) {

							Vector obj_vCompleteCertRef = (Vector) obj_htProperties.get("ADES_CERT_REFS");

							// An empty vector produces no CompleteCertificateRefs element.
							if (obj_vCompleteCertRef.size() > 0) {
								CompleteCertificateRefsType obj_compCertRefType = new CompleteCertificateRefsType();

								CertIDListType obj_certIDListType = new CertIDListType();
								CertIDType obj_certIDType = null;
								for (int i = 0; i < obj_vCompleteCertRef.size(); i++) {
									ASC_CertRefsVO obj_certRefVO = (ASC_CertRefsVO) obj_vCompleteCertRef.get(i);
									obj_certIDType = new CertIDType();

									/* Digest Algo Id */
									DigestAlgAndValueType obj_digestAlgAndValueType = new DigestAlgAndValueType();
									DigestMethodType obj_digestMethodType = new DigestMethodType();
									obj_digestMethodType.setAlgorithm(obj_certRefVO.getDigestAlgorithm());
									obj_digestAlgAndValueType.setDigestMethod(obj_digestMethodType);

									/* Set Digest Value */
									try {
										// If the stored digest cannot be decoded, the failure is
										// logged and the certificate entry is still added without
										// a digest value.
										obj_digestAlgAndValueType.setDigestValue(ASC_Util.decode(obj_certRefVO.getDigestValue()));
									} catch (Exception ex) {
										m_objLogManager.logException(ex.getMessage(), ex);
									}
									obj_certIDType.setCertDigest(obj_digestAlgAndValueType);

									/* Set issuer serial */
									X509IssuerSerialType obj_x509IssuerSerialType = new X509IssuerSerialType();
									obj_x509IssuerSerialType.setX509IssuerName(obj_certRefVO.getIssuerName());
									obj_x509IssuerSerialType.setX509SerialNumber(
											new BigInteger(obj_certRefVO.getIssuerSerialNumber()));
									obj_certIDType.setIssuerSerial(obj_x509IssuerSerialType);

									obj_certIDListType.getCert().add(obj_certIDType);
								}
								obj_compCertRefType.setCertRefs(obj_certIDListType);

								JAXBElement<CompleteCertificateRefsType> obj_jaxbCompleteCertificateRefsType = new com.dalvovia.adss.protocol.xades.ObjectFactory()
										.createCompleteCertificateRefs(obj_compCertRefType);

								obj_UnsignedSignaturePropertiesType
										.getCounterSignatureOrSignatureTimeStampOrCompleteCertificateRefs()
										.add(obj_jaxbCompleteCertificateRefsType);
							}
						}
						/* *End> CompleteCertificateRefs*/

						/* *Start> CompleteRevocationRefs*/
						m_objLogManager.logInfo("CompleteRevocationRefs");
						obj_certPathValidatorResponseVoFromCOrXL = (ASC_CertificatePathValidatorResponseVO) obj_htProperties
								.get("ADES_C");

						CompleteRevocationRefsType obj_completeRevocationRefsType = new CompleteRevocationRefsType();

						if (obj_htProperties.containsKey("ADES_CRL_REFS")) {
							List obj_lstCrlRefs = (List) obj_htProperties.get("ADES_CRL_REFS");

							// A null or empty CRL list adds no CRLRefs element.
							if (obj_lstCrlRefs != null && obj_lstCrlRefs.size() > 0) {
								CRLRefsType obj_crlRefsType = new CRLRefsType();
								CRLRefType obj_crlRefType = null;

								for (int i = 0; i < obj_lstCrlRefs.size(); i++) {
									obj_crlRefType = new CRLRefType();
									ASC_CrlRefsVO obj_crlRefsVO = (ASC_CrlRefsVO) obj_lstCrlRefs.get(i);

									/* Digest algo value */
									DigestAlgAndValueType obj_crlDigestAlgoAndValue = new DigestAlgAndValueType();

									/* Digest Method type */
									DigestMethodType obj_crlDigestMethodType = new DigestMethodType();
									obj_crlDigestMethodType.setAlgorithm(obj_crlRefsVO.getDigestAlgorithm());

									obj_crlDigestAlgoAndValue.setDigestMethod(obj_crlDigestMethodType);
									obj_crlDigestAlgoAndValue.setDigestValue(obj_crlRefsVO.getDigestValue());
									obj_crlRefType.setDigestAlgAndValue(obj_crlDigestAlgoAndValue);

									// A CRL identifier is written only when both issuer name and
									// issue time are present. The CRL number is optional within
									// it.
									if (obj_crlRefsVO.getIssuerName() != null
											&& obj_crlRefsVO.getIssueTime() != null) {
										CRLIdentifierType obj_crlIdentifierType = new CRLIdentifierType();
										obj_crlIdentifierType.setIssuer(obj_crlRefsVO.getIssuerName());

										if (obj_crlRefsVO.getCrlNumber() != null) {
											obj_crlIdentifierType
													.setNumber(new BigInteger(obj_crlRefsVO.getCrlNumber()));
										}
										obj_crlRefType.setCRLIdentifier(obj_crlIdentifierType);
									}
									obj_crlRefsType.getCRLRef().add(obj_crlRefType);
								}

								obj_completeRevocationRefsType.setCRLRefs(obj_crlRefsType);
							}
						}

						/* *Set the OCSP refs */

						if (obj_htProperties.containsKey("ADES_OCSP_REFS")) {
							List obj_lstOcspRefs = (List) obj_htProperties.get("ADES_OCSP_REFS");

							// A null or empty OCSP list adds no OCSPRefs element.
							if (obj_lstOcspRefs != null && obj_lstOcspRefs.size() > 0) {
								OCSPRefsType obj_OcspRefsType = new OCSPRefsType();
								OCSPRefType obj_OcspRefType = null;

								for (int i = 0; i < obj_lstOcspRefs.size(); i++) {
									obj_OcspRefType = new OCSPRefType();
									ASC_OcspRefsVO obj_ocspRefsVO = (ASC_OcspRefsVO) obj_lstOcspRefs.get(i);

									/* Digest algo value */
									DigestAlgAndValueType obj_ocspDigestAlgoAndValue = new DigestAlgAndValueType();

									/* Digest Method type */
									DigestMethodType obj_ocspDigestMethodType = new DigestMethodType();
									obj_ocspDigestMethodType.setAlgorithm(obj_ocspRefsVO.getDigestAlgorithm());

									obj_ocspDigestAlgoAndValue.setDigestMethod(obj_ocspDigestMethodType);
									obj_ocspDigestAlgoAndValue.setDigestValue(obj_ocspRefsVO.getDigestValue());

									obj_OcspRefType.setDigestAlgAndValue(obj_ocspDigestAlgoAndValue);

									// An OCSP identifier is written only when both responder ID
									// and produced-at time are present. Otherwise the reference
									// carries only its digest.
									if (obj_ocspRefsVO.getResponderID() != null
											&& obj_ocspRefsVO.getProducedAt() != null) {
										OCSPIdentifierType obj_ocspIdentifierType = new OCSPIdentifierType();
										GregorianCalendar obj_calenderOcspProduceTime = new GregorianCalendar();
										obj_calenderOcspProduceTime.setTime(obj_ocspRefsVO.getProducedAt());

										XMLGregorianCalendar obj_xmlGregorianCalendar = null;

										try {
											// If the calendar cannot be converted, producedAt
											// stays unset, but the responder ID and the identifier
											// are still attached.
											obj_xmlGregorianCalendar = DatatypeFactory.newInstance()
													.newXMLGregorianCalendar(obj_calenderOcspProduceTime);
											obj_ocspIdentifierType.setProducedAt(obj_xmlGregorianCalendar);
										} catch (Exception ex) {
											m_objLogManager.logException(ex.getMessage(), ex);
										}

										if (obj_ocspRefsVO.getResponderID() != null) {
											ResponderIDType obj_ocspResponderID = new ResponderIDType();
											obj_ocspResponderID.setByName(obj_ocspRefsVO.getResponderID());
											obj_ocspIdentifierType.setResponderID(obj_ocspResponderID);
										}

										obj_OcspRefType.setOCSPIdentifier(obj_ocspIdentifierType);
									}

									obj_OcspRefsType.getOCSPRef().add(obj_OcspRefType);
								}

								obj_completeRevocationRefsType.setOCSPRefs(obj_OcspRefsType);
							}
						}

						/* *Convert the obj_completeRevocationRefsType object to JAXBElement */
						JAXBElement<CompleteRevocationRefsType> obj_jaxbCompleteRevocationRefsType = new com.dalvovia.adss.protocol.xades.ObjectFactory()
								.createCompleteRevocationRefs(obj_completeRevocationRefsType);

						obj_UnsignedSignaturePropertiesType
								.getCounterSignatureOrSignatureTimeStampOrCompleteCertificateRefs()
								.add(obj_jaxbCompleteRevocationRefsType);
						/* *End> CompleteRevocationRefs*/
					}
					// *End> Check for C verification profile*//*

					// *Start> Check for x timestamp*//*
					if (obj_htProperties.containsKey("ADES_X")) {
						m_objLogManager.logDebug("RefOnly  timestamp");
						ASC_TimeStampValidityVO obj_timeStampValidityVO = (ASC_TimeStampValidityVO) obj_htProperties
								.get("ADES_X");

						TimeStampValidityType obj_timeStampValidityType = getTimeStampValidityDetail(
								obj_timeStampValidityVO, a_objVerificationReportVO);

						JAXBElement<TimeStampValidityType> obj_refsOnlyTimeStamp = new com.dalvovia.adss.protocol.dss.dssx.vr.ObjectFactory()
								.createUnsignedSignaturePropertiesTypeRefsOnlyTimeStamp(obj_timeStampValidityType);

						obj_UnsignedSignaturePropertiesType
								.getCounterSignatureOrSignatureTimeStampOrCompleteCertificateRefs()
								.add(obj_refsOnlyTimeStamp);
					}
					// *End> Check for x timestamp*//*

					// *Start> Check for XL level*//*
					if (obj_htProperties.containsKey("ADES_XL")
							|| obj_htProperties.containsKey("PDF_XL")) {
						m_objLogManager.logDebug("Signature contain revocation info (XL) ");

						// This replaces any path result taken from ADES_C. When only ADES_XL is
						// present, this lookup yields null, and the report falls back to the
						// response VO's own path validity.
						obj_certPathValidatorResponseVoFromCOrXL = (ASC_CertificatePathValidatorResponseVO) obj_htProperties
								.get("PDF_XL");
					}
					// *End> Check for XL level*//*

					// *Start> Check for archive timestamps*//*
					if (obj_htProperties.containsKey("ADES_A")) {
						m_objLogManager.logDebug("Archive timestamp");

						ArrayList lst_archiveTimeStamp = (ArrayList) obj_htProperties.get("ADES_A");

						// A null archive list adds no archive timestamps.
						if (lst_archiveTimeStamp != null) {
							ASC_TimeStampValidityVO obj_timeStampValidityVO = null;

							// Archive timestamps are written from the last list entry to the
							// first, so the output order is the reverse of the list order.
							for (int i = lst_archiveTimeStamp.size() - 1; i >= 0; i--) {
								obj_timeStampValidityVO = (ASC_TimeStampValidityVO) lst_archiveTimeStamp.get(i);

								TimeStampValidityType obj_timeStampValidityType = getTimeStampValidityDetail(
										obj_timeStampValidityVO, a_objVerificationReportVO);

								JAXBElement<TimeStampValidityType> obj_archiveTimeStamp = new com.dalvovia.adss.protocol.dss.dssx.vr.ObjectFactory()
										.createUnsignedSignaturePropertiesTypeArchiveTimeStamp(
												obj_timeStampValidityType);

								obj_UnsignedSignaturePropertiesType
										.getCounterSignatureOrSignatureTimeStampOrCompleteCertificateRefs()
										.add(obj_archiveTimeStamp);
							}
						}
					}
					// *End> Check for archive timestamps*//*

					obj_UnsignedPropertiestype.setUnsignedSignatureProperties(obj_UnsignedSignaturePropertiesType);

					obj_propType.setUnsignedProperties(obj_UnsignedPropertiestype);
					obj_detailedSignatureReportType.setProperties(obj_propType);
				}

				/*
				 * Check for the signature OK status and construct the Signature
				 * Math result
				 */
				if (obj_verificationResponseVO.getSignatureOK() != null) {

					SignatureValidityType obj_SignatureValidityType = new SignatureValidityType();

					if (obj_verificationResponseVO.getSignatureAlgorithm() != null) {
						AlgorithmValidityType obj_algorithmValidityType = new AlgorithmValidityType();
						obj_algorithmValidityType.setAlgorithm(obj_verificationResponseVO.getSignatureAlgorithm());
						obj_SignatureValidityType.setSignatureAlgorithm(obj_algorithmValidityType);
					}

					VerificationResultType obj_sigMathOK = new VerificationResultType();
					ASC_ResultVO obj_signatureOK = obj_verificationResponseVO.getSignatureOK();

					if (obj_signatureOK.getResultMajor().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid")) {
						obj_sigMathOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
					} else {
						obj_sigMathOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
						InternationalStringType obj_SignatureOkErrorMsg = new InternationalStringType();
						obj_SignatureOkErrorMsg.setValue(obj_signatureOK.getErrorMessage());
						obj_sigMathOK.setResultMessage(obj_SignatureOkErrorMsg);
					}

					obj_SignatureValidityType.setSigMathOK(obj_sigMathOK);
					obj_detailedSignatureReportType.setSignatureOK(obj_SignatureValidityType);
				}

				/* Check for the certificate path validity and construct the result */

				ASC_CertificatePathValidatorResponseVO obj_ascCertificatePathValidity = null;

				// A path result carried by the C or XL properties takes precedence over the one on
				// the response VO.
				if (obj_certPathValidatorResponseVoFromCOrXL != null) {
					obj_ascCertificatePathValidity = obj_certPathValidatorResponseVoFromCOrXL;
				} else {
					obj_ascCertificatePathValidity = obj_verificationResponseVO.getCertificatePathValidity();
				}

				if (obj_ascCertificatePathValidity != null) {

					CertificatePathValidityType obj_certificatePathValidityType = new CertificatePathValidityType();

					ASC_ResultVO obj_certPathValiditySummaryVO = obj_ascCertificatePathValidity.getPathValidationSummary();

					// Without a summary, the path validity still carries the certificate
					// identifier and details.
					if (obj_certPathValiditySummaryVO != null) {
						
						VerificationResultType obj_pathValiditySummary = new VerificationResultType();

						// A valid result is copied as received, so its letter case may differ from
						// the constant written in the other branches, which is always exactly
						// lower case.
						if (obj_certPathValiditySummaryVO.getResultMajor().equalsIgnoreCase("urn:oasis:names:tc:dss:1.0:detail:valid")) {
							obj_pathValiditySummary.setResultMajor(obj_certPathValiditySummaryVO.getResultMajor());
						} else {
							obj_pathValiditySummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
							InternationalStringType obj_PathvaliditySummaryErrorMsg = new InternationalStringType();
							obj_PathvaliditySummaryErrorMsg.setValue(obj_certPathValiditySummaryVO.getErrorMessage());
							obj_pathValiditySummary.setResultMessage(obj_PathvaliditySummaryErrorMsg);

						}
						obj_certificatePathValidityType.setPathValiditySummary(obj_pathValiditySummary);
					}
					

					X509IssuerSerialType obj_x509IssuerSerialType = new X509IssuerSerialType();

					if (obj_ascCertificatePathValidity.getTargetCertSerialNumber() != null) {
						obj_x509IssuerSerialType
								.setX509SerialNumber(new BigInteger(obj_ascCertificatePathValidity.getTargetCertSerialNumber()));
					}

					obj_x509IssuerSerialType.setX509IssuerName(obj_ascCertificatePathValidity.getTargetCertIssuerName());
					obj_certificatePathValidityType.setCertificateIdentifier(obj_x509IssuerSerialType);

					/* check for the report detail level */
					if (a_objVerificationReportVO != null && !a_objVerificationReportVO.getReportDetailLevel()
							.equals("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:reportdetail:noPathDetails")) {

						List<ASC_CertificateValidityVO> obj_lstCertificateChainValidity = obj_ascCertificatePathValidity.getCertificateChainValidationDetail();

						// A null or empty chain list adds no path detail and no trust anchor.
						if (obj_lstCertificateChainValidity != null && obj_lstCertificateChainValidity.size() > 0) {
							CertificatePathValidityVerificationDetailType obj_CertificateChainValidity = new CertificatePathValidityVerificationDetailType();
							CertificateValidityType obj_certificateValidityType = null;

							for (int i = 0; i < obj_lstCertificateChainValidity.size(); i++) {
								ASC_CertificateValidityVO obj_certificateValidityVO = obj_lstCertificateChainValidity
										.get(i);
								// Each chain entry is built with the same report settings, so its
								// detail level follows the request.
								obj_certificateValidityType = getIndividualCertificateReport(obj_certificateValidityVO, false, a_objVerificationReportVO);
								obj_CertificateChainValidity.getCertificateValidity().add(obj_certificateValidityType);
							}
							
							VerificationResultType obj_trustedAnchorStorage = new VerificationResultType();
							// The trust anchor is always reported as the certificate database,
							// whatever the chain entries contain.
							obj_trustedAnchorStorage.setResultMajor("urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:trustanchor:certDataBase");
							obj_CertificateChainValidity.setTrustAnchor(obj_trustedAnchorStorage);
							obj_certificatePathValidityType.setPathValidityDetail(obj_CertificateChainValidity);
						}
					}

					obj_detailedSignatureReportType.setCertificatePathValidity(obj_certificatePathValidityType);
				}

				JAXBElement obj_jaxbDetailedSignatureReport = new com.dalvovia.adss.protocol.dss.dssx.vr.ObjectFactory().createDetailedSignatureReport(obj_detailedSignatureReportType);
				obj_details.getAny().add(obj_jaxbDetailedSignatureReport);
				obj_individulReportType.setDetails(obj_details);
			}
			// Every response produces exactly one individual report, in list order, whatever the
			// detail level.
			obj_verificationReportType.getIndividualReport().add(obj_individulReportType);
		}
		JAXBElement obj_verificationReport = new com.dalvovia.adss.protocol.dss.dssx.vr.ObjectFactory()
				.createVerificationReport(obj_verificationReportType);
		return obj_verificationReport;
	}


}
