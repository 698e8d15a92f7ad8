/*
 * Verifies a CAdES signature in stages, from the BES signing-certificate check up to archive
 * timestamps, and collects a result object for each stage. The constructor parses the signature
 * once through ASC_CAdESSigningManager, caches the signer chain, the signed attributes and each
 * raw unsigned attribute, and then checks the cryptographic signature. A caller may replace the
 * chain and set a validity time, then call verifySignedProperties and verifyUnsignedProperties;
 * each runs its private checks in a fixed order and stops at the first failure. Each check writes
 * results into the shared m_htDetails table under keys such as BES, ADES_T, ADES_C, ADES_X and
 * ADES_A, and getDetails exposes that table. The timestamp checks rebuild the hashed bytes from
 * DER encodings, verify the token at its own generation time, and use revocation data embedded in
 * the token when the timestamp manager asks for it.
 */
package com.dalvovia.adss.service.verification.engine.common;

import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathValidatorRequestVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_ResultVO;
import com.dalvovia.adss.common.tsp.ASC_TimeStampManager;
import com.dalvovia.adss.common.tsp.ASC_TimeStampValidityVO;
import com.dalvovia.adss.service.common.certvalidity.ASC_CertificatePathValidator;
import com.dalvovia.adss.service.common.sig.ASC_BesVO;
import com.dalvovia.adss.service.common.sig.ASC_CAdESSigningManager;
import com.dalvovia.adss.service.common.sig.ASC_CrlRefsVO;
import com.dalvovia.adss.service.common.sig.ASC_EpesDetail;
import com.dalvovia.adss.service.common.sig.ASC_OcspRefsVO;
import com.dalvovia.adss.service.verification.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.verification.dao.ASC_VerificationDAO;
import com.dalvovia.adss.service.verification.vo.ASC_VerificationProfileVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.asn1.ASN;
import iaik.asn1.ASN1;
import iaik.asn1.ASN1Object;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Attribute;
import iaik.tsp.MessageImprint;
import iaik.tsp.TimeStampToken;
import iaik.utils.Util;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.BasicOCSPResponse;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1TaggedObject;

/**
 * One instance serves one signature. Everything read in the constructor is shared by all later
 * checks, and m_htDetails keeps growing across calls, so entries from an earlier verification stay
 * until a later check writes the same key.
 */
public class ASC_CadesSignatureManager implements ASC_SignatureManager {

	/**
	 * Encoded CMS signature exactly as passed in; process hands it to ASC_CAdESSigningManager.
	 */
	private byte[] m_byteArrSignature;
	/**
	 * The caller's detached content, or, when the caller passed null, the encapsulated content
	 * copied out of the signed data in process.
	 */
	private byte[] m_byteArrContent;
	/**
	 * Precomputed content hash. When non-null, process verifies the signature against this hash
	 * instead of against the content.
	 */
	private byte[] m_byteArrContentHash;
	/**
	 * Key for ASC_BootStrap.getVerificationProfile. It is looked up again each time a check needs
	 * the allowed policies or the path-validation settings.
	 */
	private String m_strProfileID;
    private String m_strDigestAlgorithm;
	private String m_strEncryptionAlgorithm;
	private String m_strSignatureAlgorithm;
	private String m_strSignatureType;
	/**
	 * Chain read from the signature unless setTrustedCertificateChain replaced it. The BES and
	 * CAdES-C checks treat element 0 as the signer certificate.
	 */
	private X509Certificate[] m_certSignerCertificateChain;
	/**
	 * Kept apart from the format flag: this one turns false only when verify throws, while a parse
	 * failure leaves it at its default false.
	 */
	private boolean m_bIsSignatureOK;
	private boolean m_bIsSignatureFormatOK;
    /**
     * Raw signature timestamp token bytes, parsed directly as a TimeStampToken.
     */
    private byte[] m_byteArrSignatureTimeStamp;
    /**
     * Archive timestamp tokens stored as byte arrays; verifyArchiveTimeStamp walks them from the
     * last element to the first.
     */
    private List m_lstArchiveTimeStamp;
	private Vector m_vCompleteCertificateRefs;
	/**
	 * Holds ASC_CrlRefsVO and ASC_OcspRefsVO entries; any other element type makes the CAdES-C
	 * check fail.
	 */
	private Vector m_vCompleteRevocationRefs;
	/**
	 * Unlike the signature timestamp, both CAdES-X fields hold an encoded Attribute, which the
	 * verifiers unwrap to reach the token.
	 */
	private byte[] m_byteArrSigAndRefsTimeStamp;
	private byte[] m_byteArrRefsOnlyTimeStamp;
	private Vector m_vCertificateValues;
	/**
	 * Embedded X509CRL and BasicOCSPResponse objects. The CAdES-C check matches revocation
	 * references against them by digest.
	 */
	private Vector m_vRevocationValues;
	/**
	 * Digest algorithm and digest value of the signing certificate. Null means there is no BES
	 * attribute, and verifySignedProperties then fails.
	 */
	private ASC_BesVO m_objBesVO;
	/**
	 * Signature policy data that verifyEpesSignature checks against the profile's allowed CAdES
	 * policy OIDs.
	 */
	private ASC_EpesDetail m_objEpesDetail;
	private Date m_dtSigningDate;
	/**
	 * Generation time of the signature timestamp, filled by verifySignatureTimeStamp or by
	 * getSignatureTimeStampTime.
	 */
	private Date m_dtSignatureTimeStampTime;
	/**
	 * Historical time used by path validation in the CAdES-C check and in the timestamp authority
	 * check. It stays null until setValidityTime is called.
	 */
	private Date m_dtValidityTime;
	private String m_strSignerRole;
	private String m_strProductionPlaceCity;
	private String m_strProductionPlaceCountryName;
	private String m_strProductionPlacePostalCode;
	/**
	 * Per-stage results keyed by stage name. A later write to the same key replaces the earlier
	 * one; for example every timestamp revocation check writes ADES_T_RI.
	 */
	private Hashtable m_htDetails = new Hashtable();

	/**
	 * Created at the start of process. The timestamp checks reread signer info 0 through it when
	 * they rebuild the hashed data.
	 */
	private ASC_CAdESSigningManager m_objCadesManager;

	private ASC_LogManager m_objLogger = new ASC_LogManager(ASC_CadesSignatureManager.class);

	/**
	 * Attribute OIDs used to fetch unsigned attributes from signer info 0 when timestamp hash
	 * inputs are rebuilt.
	 */
	private static final ObjectID COMPLETE_CERT_REF_OID = new ObjectID("1.2.840.113549.1.9.16.2.21", "CompleteCertificateRefs");

	private static final ObjectID TIMESTAMP_TOKEN_OID = new ObjectID("1.2.840.113549.1.9.16.2.14", "TimeStampToken");
	
	private static final ObjectID COMPLETE_REVOCATION_REF_OID = new ObjectID("1.2.840.113549.1.9.16.2.22",
			"Complete Revocation Refs");
	
	private static final ObjectID CERT_VALUES_OID = new ObjectID("1.2.840.113549.1.9.16.2.23");
	
	private static final ObjectID REVOCATION_VALUES_OID = new ObjectID("1.2.840.113549.1.9.16.2.24", "Revocation Values");

	private static final ObjectID SIG_POLICY_OID = new ObjectID("1.2.840.113549.1.9.16.2.15");

	private static final ObjectID PRODUCTION_PLACE_OID = new ObjectID("1.2.840.113549.1.9.16.2.17");
	
	private static final ObjectID SIGNER_ROLE_OID = new ObjectID("1.2.840.113549.1.9.16.2.18");

	private static final ObjectID DOCUMENT_FORMAT_OID = new ObjectID("1.2.840.113549.1.9.16.2.4");
	
	private static final ObjectID REF_ONLY_TIMESTAMP_OID = new ObjectID("1.2.840.113549.1.9.16.2.26");
	
	private static final ObjectID SIG_AND_REF_TIMESTAMP_OID = new ObjectID("1.2.840.113549.1.9.16.2.25");
	

	/**
	 * Parsing and signature verification both happen here, so the format flag, the signature flag
	 * and all cached attributes are ready when the constructor returns. Errors are logged, not
	 * thrown.
	 */
	public ASC_CadesSignatureManager(byte[] a_byteSignature, byte[] a_byteArrContent, byte[] a_byteArrContentHash,
			String a_strProfileID) {
		this.m_byteArrSignature = a_byteSignature;
		this.m_byteArrContent = a_byteArrContent;
		this.m_byteArrContentHash = a_byteArrContentHash;
		this.m_strProfileID = a_strProfileID;
		process();
	}

	/**
	 * Replaces the parsed chain. Call it before the verify methods, because the BES hash uses
	 * element 0 and CAdES-C path validation uses the whole chain, both read from this field.
	 */
	@Override
	public void setTrustedCertificateChain(X509Certificate[] a_certTrustedChain) {
		m_certSignerCertificateChain = a_certTrustedChain;
	}

	/**
	 * Reads every attribute layer once, then verifies the signature. Both steps catch their
	 * exceptions, so the constructor never fails because of the input.
	 */
	private void process() {
		try {
			m_objCadesManager = new ASC_CAdESSigningManager(m_byteArrSignature);
			// With detached content the manager is given the bytes. Otherwise the encapsulated
			// content is copied out, so getContent returns the content in both cases.
			if (m_byteArrContent != null) {
				m_objCadesManager.setContent(m_byteArrContent);
			} else {
				m_byteArrContent = m_objCadesManager.getSignedData().getContent();
			}
			
			m_objCadesManager.setLogManager(m_objLogger);
			
			// Set once the signed data has been parsed. If an attribute read below throws, the
			// outer catch sets it back to false.
			m_bIsSignatureFormatOK = true;
			
			// Algorithm names as the manager reports them; the getters return them unchanged.
			m_strDigestAlgorithm = m_objCadesManager.getHashAlgorithm();
			m_strSignatureAlgorithm = m_objCadesManager.getSignatureAlgorithm();

			// First value of the chain, taken from the certificates in the signature;
			// setTrustedCertificateChain may replace it later.
			m_certSignerCertificateChain = m_objCadesManager.getSignerCertificateChain();
			
			m_dtSigningDate = m_objCadesManager.getSigningTime();
			
			m_objBesVO = m_objCadesManager.getSigningCertificate();

			// Null when the signature carries no policy attribute, and that alone makes
			// verifySignedProperties fail.
			m_objEpesDetail = m_objCadesManager.getEpesSignature();

			// CAdES-T
			m_byteArrSignatureTimeStamp = m_objCadesManager.getSignatureTimeStampToken();

			// CAdES-C									

			m_vCompleteCertificateRefs = m_objCadesManager.getCompleteCertificateRefs();

			// Whether this vector is non-empty decides whether the CAdES-C check runs at all, and
			// also the reported signature type.
			m_vCompleteRevocationRefs = m_objCadesManager.getCompleteRevocationRefs();
			
			// CAdES-X
			m_byteArrSigAndRefsTimeStamp = m_objCadesManager.getSigAndRefsTimeStamp();
			// Both CAdES-X variants are read here; verifyUnsignedProperties checks type 2 only
			// when no type 1 token is present.
			m_byteArrRefsOnlyTimeStamp = m_objCadesManager.getRefsOnlyTimeStamp();

			// CAdES-X-L
			m_vCertificateValues = m_objCadesManager.getCertificateValues();
			// These embedded values drive the CAdES-C reference matching and also the reported
			// signature type.
			m_vRevocationValues = m_objCadesManager.getRevocationValues();

			// CAdES-A
			m_lstArchiveTimeStamp = m_objCadesManager.getArchiveTimeStamps();

			// Signer role and production place are only read here; the getters return them as they
			// are.
			m_strSignerRole = m_objCadesManager.getSigSignerRole();
			
			m_strProductionPlaceCity = m_objCadesManager.getProductionPlaceCity();
			m_strProductionPlaceCountryName = m_objCadesManager.getProductionPlaceCountryName();
			m_strProductionPlacePostalCode = m_objCadesManager.getProductionPlacePostalCode();
			
				// Has its own try block, so a bad signature sets only m_bIsSignatureOK to false
				// and leaves the format flag true.
				try {
					// Precomputed-hash path: verify works from the supplied hash instead of
					// hashing the content again.
					if (m_byteArrContentHash != null) {
						m_objCadesManager.verify(m_byteArrContentHash);
						m_bIsSignatureOK = true;
					} else {
						m_objCadesManager.verify();
						m_bIsSignatureOK = true;
					}
				} catch(Exception ex) {
					m_objLogger.logException(ex.getMessage(), ex);
					m_bIsSignatureOK = false;
				}
			
		} catch (Exception ex) {
			// Fields read before the failing call keep their values; fields read after it stay
			// null.
			m_objLogger.logException(ex.getMessage(), ex);
			m_bIsSignatureFormatOK = false;
		}
	}

	@Override
	public String getDigestAlgorithm() {
		return m_strDigestAlgorithm;
	}

	@Override
	public String getEncryptionAlgorithm() {
		return m_strEncryptionAlgorithm;
	}

	@Override
	public String getSignatureAlgorithm() {
		return m_strSignatureAlgorithm;
	}

	@Override
	public X509Certificate[] getSignerCertificateChain() {
		return m_certSignerCertificateChain;
	}

	/**
	 * True when the CMS structure and every attribute read succeeded, whether or not the signature
	 * itself is valid.
	 */
	@Override
	public boolean isSignatureFormatOK() {
		return m_bIsSignatureFormatOK;
	}

	/**
	 * True only when verify completed without throwing during process.
	 */
	@Override
	public boolean isSignatureOK() {
		return m_bIsSignatureOK;
	}

	/**
	 * Passes only when both the BES signing-certificate check and the EPES policy check pass, so a
	 * signature without a policy attribute fails here. Any exception is logged and gives false.
	 */
	@Override
	public boolean verifySignedProperties() {
		try {
			// verify signed properties
			if (!verifyBesSignature()) {
				return false;
			}

			// Allowed policy OIDs come from the profile on each call. If the profile lookup yields
			// null, the chained call throws and the catch returns false.
			Vector obj_vAllowedPolicyOID = ASC_BootStrap.getVerificationProfile(m_strProfileID).getPoliciesForCAdES();
			if (!verifyEpesSignature(obj_vAllowedPolicyOID)) {
				return false;
			} else {
				return true;
			}
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
			return false;
		}
	}

	/**
	 * Runs the T, C, X and A checks in that order and stops at the first false. The T, C and A
	 * checks each return false when their attribute is absent, so only signatures with a signature
	 * timestamp, revocation references and at least one archive timestamp can pass; only CAdES-X
	 * is optional. An exception, such as a missing attribute while hash input is rebuilt, also
	 * gives false.
	 */
	@Override
	public boolean verifyUnsignedProperties() {
		try {
			// verify unsigned properties
			if (!verifySignatureTimeStamp()) {
				return false;
			}
			
			// This step returns true whenever it returns; it only records the certificate
			// references.
			if (!verifyCompleteCertificateRefs()) {
				return false;
			}
			
			// Requires revocation references: with none present the check returns false.
			if (!verifyCompleteRevocationRefs()) {
				return false;
			}

			// The CAdES-X timestamp is optional. ADES_X is only written when a type 1 or type 2
			// token was actually present, so its presence distinguishes "absent" from "present but
			// failed". A present token that fails, including its embedded revocation check, fails
			// the whole check. Type 2 is tried only when no type 1 token exists.
			boolean bSigAndRefsTimeStampOK = verifySigAndRefsTimeStamp();
			if (!bSigAndRefsTimeStampOK) {
				
				if (m_htDetails.containsKey("ADES_X")) {
					ASC_TimeStampValidityVO obj_timeStampValidityVO = (ASC_TimeStampValidityVO) m_htDetails.get("ADES_X");
					if (obj_timeStampValidityVO != null){
						if (!obj_timeStampValidityVO.getStatus()) {
							return false;
						}
					}
					return false;
				} else {
					// If a type 2 token is also absent, nothing is written to ADES_X and the
					// CAdES-X stage is skipped.
					boolean bRefOnlyTimeStampOK = verifyRefsOnlyTimeStamp();
					if (!bRefOnlyTimeStampOK) {
						if (m_htDetails.containsKey("ADES_X")) {
							ASC_TimeStampValidityVO obj_timeStampValidityVO = (ASC_TimeStampValidityVO) m_htDetails.get("ADES_X");
							if (obj_timeStampValidityVO != null){
								if (!obj_timeStampValidityVO.getStatus()) {
									return false;
								}
							}
							return false;
						}
					}
				}
			}

			// Reached after any CAdES-X outcome other than a token that is present but failed.
			if (!verifyArchiveTimeStamp()) {
				return false;
			}

			return true;
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
			return false;
		}
	}

	/**
	 * Returns the live table itself, so the caller sees later writes and can change entries.
	 */
	@Override
	public Hashtable getDetails() {
		return m_htDetails;
	}

	/**
	 * Hashes the encoding of chain element 0 with the algorithm named in the BES attribute and
	 * compares the result with the stored digest. A match stores a valid status under BES and
	 * returns true. A mismatch stores an invalid status with a message and returns false. A null
	 * element 0 returns false without writing BES, and a null chain throws to the caller.
	 */
	private boolean verifyBesSignature() throws Exception {
		if (m_objBesVO == null) {
			m_objLogger.logInfo("Not a CAdES-BES signature");
			return false;
		}

		m_objLogger.logInfo("Verifying CAdES-BES signature");
		if (m_certSignerCertificateChain[0] != null) {
			byte[] obj_byteArrSignerCert = m_certSignerCertificateChain[0].getEncoded();
			// The algorithm name from the BES attribute must be one MessageDigest knows; otherwise
			// getInstance throws and verifySignedProperties returns false.
			MessageDigest obj_msgDigest = MessageDigest.getInstance(m_objBesVO.getDigestAlgorithm());
			byte[] obj_byteArrCertHash = obj_msgDigest.digest(obj_byteArrSignerCert);
			String strCertHash = Util.encodeByteArray(obj_byteArrCertHash);
			String strCertHashFromBes = Util.encodeByteArray(m_objBesVO.getDigestValue());
			m_objLogger.logDebug("Cert hash value : " + strCertHash);
			m_objLogger.logDebug("Cert hash value in BES : " + strCertHashFromBes);
			// Both digests are compared in the same string encoding.
			if (strCertHash.equals(strCertHashFromBes)) {
				ASC_ResultVO obj_besStatus = new ASC_ResultVO();
				obj_besStatus.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
				m_objBesVO.setStatus(obj_besStatus);
				m_htDetails.put("BES", m_objBesVO);
				m_objLogger.logInfo("CAdES-BES signature verified");
				return true;
			}else{
				m_objLogger.logInfo("Signer certifiate hash does not match with signer certificate hash in CAdES-BES signature");
		
				ASC_ResultVO obj_besStatus = new ASC_ResultVO();
				obj_besStatus.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
				obj_besStatus.setErrorMessage("Signer certifiate hash does not match with signer certificate hash in CAdES-BES signature");
				m_objBesVO.setStatus(obj_besStatus);
				m_htDetails.put("BES", m_objBesVO);
				
				m_objLogger.logInfo("Failed to verify CAdES-BES signature");
			}
		}

		return false;
	}

	/**
	 * The flag starts false and only ASC_Util.isEpesSignatureValid can set it, so a missing policy
	 * attribute returns false. The EPES detail is stored in the table whatever the outcome.
	 */
	private boolean verifyEpesSignature(Vector a_vAllowedSigPolicyOID) {
		boolean b_epesSignatureVerified = false;

		if (m_objEpesDetail != null) {
			m_objLogger.logInfo("Verifying CAdES-EPES signature");
			b_epesSignatureVerified = ASC_Util.isEpesSignatureValid(m_objEpesDetail, a_vAllowedSigPolicyOID);
			m_objLogger.logInfo("EPES signature verification result : " + b_epesSignatureVerified);
			m_htDetails.put("EPES", m_objEpesDetail);
		} else {
			m_objLogger.logInfo("Not a CAdES-EPES signature");
		}

		return b_epesSignatureVerified;
	}

	/**
	 * Checks that the signature timestamp covers the signature value. The value of signer info 0
	 * is hashed with the algorithm taken from the token's message imprint, and the token is
	 * verified against that imprint at its own generation time. With no token the method returns
	 * false. ADES_T is stored before any revocation check, so it reflects the token check only.
	 */
	private boolean verifySignatureTimeStamp() throws Exception {
		boolean b_timeStampSignatureVerified = false;

		ASC_TimeStampValidityVO obj_timeStampValidityVO = null;

		if (m_byteArrSignatureTimeStamp != null) {
			m_objLogger.logInfo("Verifying CAdES-T signature");

			// For this check the stored bytes are the token itself, not a wrapping attribute.
			TimeStampToken obj_token = new TimeStampToken(m_byteArrSignatureTimeStamp);
			Date obj_dtTokenTime = obj_token.getTSTInfo().getGenTime();            	
			// save timestamp token time
			m_dtSignatureTimeStampTime = obj_dtTokenTime;	
		
			AlgorithmID obj_hashAlgoID = obj_token.getTSTInfo().getMessageImprint().getHashAlgorithm();
			
			// Only signer info 0 is used, as in every other timestamp check in this class.
			byte[] obj_byteArrSigValue = m_objCadesManager.getSignedData().getSignerInfos()[0].getSignatureValue();
			MessageDigest obj_messageDigest = MessageDigest.getInstance(obj_hashAlgoID.getName());
			byte[] obj_byteArrSigHash = obj_messageDigest.digest(obj_byteArrSigValue);

			// Pairs the token's algorithm with the locally computed hash; verifyTimeStampToken
			// receives it as the expected imprint.
			MessageImprint obj_msgImprint = new MessageImprint(obj_hashAlgoID, obj_byteArrSigHash);

			ASC_TimeStampManager obj_timestampManager = new ASC_TimeStampManager();
			obj_timestampManager.setLogManager(m_objLogger);
			// The token is judged at its own generation time and without online revocation of the
			// authority. When the manager still reports revocation checking as required, the
			// token's embedded revocation values are used below.
			obj_timestampManager.setHistoricalTime(obj_dtTokenTime);
			obj_timestampManager.setCheckRevocation(false);
			b_timeStampSignatureVerified = obj_timestampManager.verifyTimeStampToken(obj_token, obj_msgImprint);
			// The validity object is stored whatever the boolean result.
			obj_timeStampValidityVO = obj_timestampManager.getTimeStampValidity();
			m_htDetails.put("ADES_T", obj_timeStampValidityVO);

			// If revocation checking is required but the token has no revocation-values attribute,
			// the result stays true. If the attribute is present, path validation with the
			// embedded data decides.
			if (b_timeStampSignatureVerified && obj_timestampManager.isRevocationCheckingRequired()) {
				try {
					Attribute obj_revocationInfoAttr = (Attribute) obj_token.getSignedData().getSignerInfos()[0].getUnsignedAttribute(REVOCATION_VALUES_OID);
					if (obj_revocationInfoAttr != null) {
						m_objLogger.logInfo("Validating TSA cert using embedded revocation information in timestamp token");
						X509Certificate[] obj_certSignerCertChain = Util.convertCertificateChain(obj_token.getCertificates());
						b_timeStampSignatureVerified = verifyTimestampRevocationInfo(obj_certSignerCertChain, obj_revocationInfoAttr);
						if (b_timeStampSignatureVerified) {
							m_objLogger.logInfo("Embeded revocation information in timestamp token verified");
						}
					}
				} catch (Exception ex) {
					b_timeStampSignatureVerified = false;
					m_objLogger.logInfo("Failed to verify revocation information embeded in timestamp token");
					m_objLogger.logException(ex.getMessage(), ex);
				}
			}
		} else {
			m_objLogger.logInfo("Signature is not CAdES-T");
		}

		return b_timeStampSignatureVerified;
	}

	/**
	 * Stores the certificate references under ADES_CERT_REFS when any exist, and returns true.
	 * Element 0 of the manager's chain is read first, so a null or empty chain throws.
	 */
	private boolean verifyCompleteCertificateRefs() throws Exception {
		X509Certificate[] obj_signerCertChain = m_objCadesManager.getSignerCertificateChain();
		obj_signerCertChain[0].getIssuerDN().toString();
		
		if(m_vCompleteCertificateRefs != null && m_vCompleteCertificateRefs.size() > 0){			
			m_htDetails.put("ADES_CERT_REFS", m_vCompleteCertificateRefs);			
		}
		return true;
	}

	/**
	 * Resolves each revocation reference to actual revocation data, then validates the signer
	 * chain with exactly that data. CRL references are matched by digest against embedded CRLs
	 * when revocation values exist, and are otherwise looked up in the local cache. OCSP
	 * references can only be matched against embedded responses. An unresolved reference or an
	 * unknown reference type stores an invalid ADES_C result and returns false. With no references
	 * the method returns false without writing ADES_C.
	 */
	private boolean verifyCompleteRevocationRefs() throws Exception {
		Vector obj_vCRLs = new Vector();
		boolean b_isCrlFound = false;
		boolean b_OcspResponseFound = false;
		Vector obj_vOcsps = new Vector();
		List obj_lstCrlRefs= new ArrayList();
		List obj_lstOcspRefs= new ArrayList();
		// Pre-filled with the target certificate so failure results identify it. If path
		// validation runs, the validator's own response replaces it entirely.
		ASC_CertificatePathValidatorResponseVO obj_certPathValidatorResponseVO = new ASC_CertificatePathValidatorResponseVO();
		if (m_certSignerCertificateChain != null) {				
			obj_certPathValidatorResponseVO.setTargetCertSerialNumber(m_certSignerCertificateChain[0].getSerialNumber().toString());
			obj_certPathValidatorResponseVO.setTargetCertIssuerName(m_certSignerCertificateChain[0].getIssuerDN().toString());			
		}		
		ASC_ResultVO obj_pathValidationSummary = new ASC_ResultVO();
		if(m_vCompleteRevocationRefs != null && m_vCompleteRevocationRefs.size() > 0){
			m_objLogger.logInfo("Verifying CAdES-C signature");
			for (int i = 0; i < m_vCompleteRevocationRefs.size(); i++) {
				// The flags are reset for each reference, so each reference must find its own
				// match.
				b_isCrlFound = false;
				b_OcspResponseFound = false;
				Object obj_crlOrOcsp = m_vCompleteRevocationRefs.get(i);
				if (obj_crlOrOcsp instanceof ASC_CrlRefsVO) {
					ASC_CrlRefsVO obj_crlRefsVO = (ASC_CrlRefsVO) obj_crlOrOcsp;
					
					// Added before matching, so the stored ADES_CRL_REFS list also contains the
					// reference that failed.
					obj_lstCrlRefs.add(obj_crlRefsVO);
					
					String strCrlDigestAlgo = obj_crlRefsVO.getDigestAlgorithm();
					m_objLogger.logInfo("CRL hash algorithm from signature : " + strCrlDigestAlgo);
					String strCrlHashValue = com.dalvovia.common.api.util.ASC_Util.encode(obj_crlRefsVO.getDigestValue());					
					m_objLogger.logInfo("CRL hash value from signature : " + strCrlHashValue);
					// Whether any revocation values are present picks the source: embedded data
					// only, with no database lookup, even when a CRL reference misses.
					if (m_vRevocationValues != null && m_vRevocationValues.size() > 0) {
						for (int j = 0; j < m_vRevocationValues.size(); j++) {
							if (m_vRevocationValues.get(j) instanceof X509CRL) {							    
								X509CRL obj_crl = (X509CRL) m_vRevocationValues.get(j);									
								byte[] obj_byteArrCRL = obj_crl.getEncoded();
								// Each candidate is hashed with the reference's own algorithm. For
								// example, a reference naming SHA-256 causes every embedded CRL to
								// be hashed with SHA-256 until one digest string equals the
								// reference's.
								MessageDigest obj_digestMessage = MessageDigest.getInstance(strCrlDigestAlgo);
								byte[] obj_byteArrCrlHashFromXL = obj_digestMessage.digest(obj_byteArrCRL);
								String strCrlHashFromXL = com.dalvovia.common.api.util.ASC_Util.encode(obj_byteArrCrlHashFromXL);
								m_objLogger.logInfo("CRL hash embedded in signature : " + strCrlHashFromXL);
								if (strCrlHashFromXL.equals(strCrlHashValue)) {
									// The matched CRL is parsed again from its encoding, and that
									// copy goes to path validation.
									X509CRL obj_crlFromXL = new X509CRL(new ByteArrayInputStream(obj_byteArrCRL));
									b_isCrlFound = true;
									obj_vCRLs.add(obj_crlFromXL);									
									break;
								}
							}
						}

						if (!b_isCrlFound) {
							m_objLogger.logInfo("Relevant CRL not found in CAdES-X-L signature");
							obj_pathValidationSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
							obj_pathValidationSummary.setErrorMessage("Relevant CRL not found in CAdES-X-L signature");
							obj_certPathValidatorResponseVO.setPathValidationSummary(obj_pathValidationSummary);	
							obj_certPathValidatorResponseVO.setStatus(false);
							obj_certPathValidatorResponseVO.setErrorMessage("Relevant CRL not found in CAdES-X-L signature");
							m_htDetails.put("ADES_C", obj_certPathValidatorResponseVO);
							m_htDetails.put("ADES_CRL_REFS", obj_lstCrlRefs);
							return false;
						}
					} else {																	
						m_objLogger.logInfo("validating CAdES-C using locally stored CRL in database");						    		
						ASC_VerificationDAO obj_DAO = new ASC_VerificationDAO();												
						// The cache is queried with the encoded digest string alone; the
						// reference's digest algorithm is not passed.
						byte[] obj_byteArrCRL = obj_DAO.getCachedCrlByHash(strCrlHashValue);
						// The session is closed right after the single query, before the result is
						// checked.
						obj_DAO.closeSession();
						if (obj_byteArrCRL == null) {
							m_objLogger.logInfo("CRL not found against CRL hash");
							obj_pathValidationSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
							obj_pathValidationSummary.setErrorMessage("CRL not found against CRL hash ");
							obj_certPathValidatorResponseVO.setPathValidationSummary(obj_pathValidationSummary);	
							obj_certPathValidatorResponseVO.setStatus(false);
							obj_certPathValidatorResponseVO.setErrorMessage("CRL not found against CRL hash");
							m_htDetails.put("ADES_C", obj_certPathValidatorResponseVO);
							m_htDetails.put("ADES_CRL_REFS", obj_lstCrlRefs);
							return false;							
						} else {
							X509CRL obj_crlFromDB = new X509CRL(new ByteArrayInputStream(obj_byteArrCRL));
							obj_vCRLs.add(obj_crlFromDB);
						}						
					}
				} else if (obj_crlOrOcsp instanceof ASC_OcspRefsVO) {
					
					ASC_OcspRefsVO obj_ocspRefsVO = (ASC_OcspRefsVO) obj_crlOrOcsp;
					
					obj_lstOcspRefs.add(obj_ocspRefsVO);					
					
					b_OcspResponseFound = false;

					String strOcspDigestAlgo = obj_ocspRefsVO.getDigestAlgorithm();
					m_objLogger.logInfo("OCSP hash algorithm from signature : " + strOcspDigestAlgo);
					String strOcspHash = com.dalvovia.common.api.util.ASC_Util.encode(obj_ocspRefsVO.getDigestValue());
					m_objLogger.logInfo("OCSP hash value from signature : " + strOcspHash);

					if (m_vRevocationValues != null && m_vRevocationValues.size() > 0) {
						for (int j = 0; j < m_vRevocationValues.size(); j++) {
							if (m_vRevocationValues.get(j) instanceof BasicOCSPResponse) {
								BasicOCSPResponse obj_ocspResponse = (BasicOCSPResponse) m_vRevocationValues.get(j);																								
								// Each embedded response is hashed over its full encoding with the
								// reference's digest algorithm.
								byte[] obj_byteArrOcspRespFromXL = obj_ocspResponse.getEncoded();      							
					            MessageDigest obj_msgDigest = MessageDigest.getInstance(strOcspDigestAlgo);							
								byte[] obj_byteArrOcspHashValueFromXL = obj_msgDigest.digest(obj_byteArrOcspRespFromXL);								
								String strOcspHashFromXL = com.dalvovia.common.api.util.ASC_Util.encode(obj_byteArrOcspHashValueFromXL);
								m_objLogger.logDebug("OCSP hash embedded in signature : " + strOcspHashFromXL);
								if (strOcspHashFromXL.equals(strOcspHash)) {
									obj_vOcsps.add(obj_ocspResponse);
									b_OcspResponseFound = true;
									break;
								}
							}
						}

						if (!b_OcspResponseFound) {
							m_objLogger.logInfo("Relevant OCSP response not found in CAdES-X-L signature");
							obj_pathValidationSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
							obj_pathValidationSummary.setErrorMessage("Relevant OCSP response not found in CAdES-X-L signature");
							obj_certPathValidatorResponseVO.setPathValidationSummary(obj_pathValidationSummary);	
							obj_certPathValidatorResponseVO.setStatus(false);
							obj_certPathValidatorResponseVO.setErrorMessage("Relevant OCSP response not found in CAdES-X-L signature");
							m_htDetails.put("ADES_C", obj_certPathValidatorResponseVO);
							m_htDetails.put("ADES_OCSP_REFS", obj_lstOcspRefs);							
							return false;
						}
					} else {
						// Without embedded revocation values an OCSP reference cannot be resolved,
						// because there is no database lookup for responses.
						m_objLogger.logInfo("CAdES-C signatures having OCSP revocation references not validated using database");
						obj_pathValidationSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
						obj_pathValidationSummary.setErrorMessage("CAdES-C signatures having OCSP revocation references not validated using database");
						obj_certPathValidatorResponseVO.setPathValidationSummary(obj_pathValidationSummary);	
						obj_certPathValidatorResponseVO.setStatus(false);
						obj_certPathValidatorResponseVO.setErrorMessage("CAdES-C signatures having OCSP revocation references not validated using database");
						m_htDetails.put("ADES_C", obj_certPathValidatorResponseVO);
						m_htDetails.put("ADES_OCSP_REFS", obj_lstOcspRefs);						
						return false;
					}
				} else {
					// Only CRL and OCSP reference objects are accepted; anything else fails the
					// whole check at once.
					m_objLogger.logInfo("Invalid signature");
					obj_pathValidationSummary.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
					obj_pathValidationSummary.setErrorMessage("Invalid signature");
					obj_certPathValidatorResponseVO.setPathValidationSummary(obj_pathValidationSummary);	
					obj_certPathValidatorResponseVO.setStatus(false);
					obj_certPathValidatorResponseVO.setErrorMessage("Invalid signature");
					m_htDetails.put("ADES_C", obj_certPathValidatorResponseVO);
					return false;
				}
			}
					
			// With a null chain nothing is validated: after the loop the method returns false and
			// the reference lists are not stored.
			if (m_certSignerCertificateChain != null) {
				m_htDetails.put("ADES_CRL_REFS", obj_lstCrlRefs);
				m_htDetails.put("ADES_OCSP_REFS", obj_lstOcspRefs);
				// A null profile also ends in false; by then ADES_CRL_REFS and ADES_OCSP_REFS are
				// stored but ADES_C is not.
				ASC_VerificationProfileVO obj_verificationProfileVO = ASC_BootStrap.getVerificationProfile(m_strProfileID);
				if (obj_verificationProfileVO != null) {
					Hashtable obj_propProfileAttributes = obj_verificationProfileVO.getProfileAttributes();
						
					ASC_CertificatePathValidatorRequestVO obj_certPathValidatorRequestVO = new ASC_CertificatePathValidatorRequestVO();
					obj_certPathValidatorRequestVO.setTargetCertificateChain(m_certSignerCertificateChain);
					// Limits the validator to the CRLs and OCSP responses resolved above,
					// evaluated at m_dtValidityTime.
					obj_certPathValidatorRequestVO.setUseProvidedRevocationInfo(true);
					obj_certPathValidatorRequestVO.setProvidedCrls(obj_vCRLs);
					obj_certPathValidatorRequestVO.setProvidedOcsps(obj_vOcsps);
					obj_certPathValidatorRequestVO.setHistoricalTime(m_dtValidityTime);
	
					// The flag values are strings parsed with Boolean.valueOf, so anything other
					// than a case-insensitive "true" becomes false. Absent keys leave the request
					// defaults.
					String strPathValidationAlgorithm = (String) obj_propProfileAttributes.get("PATH_VALIDATION_ALGORITHM");
					String str_inhibitMappingPolicy = (String) obj_propProfileAttributes.get("INHIBIT_POLICY_MAPPINGS");
					String str_requiredExplicitPolicy = (String) obj_propProfileAttributes.get("REQUIRE_EXPLICIT_POLICY");
					String str_inhibitAnyPolicy = (String) obj_propProfileAttributes.get("INHIBIT_ANYPOLICY");
					Vector v_certificatePolicyOids = obj_verificationProfileVO.getPoliciesForCertificate();
					List lst_permittedSubjectNames = (List) obj_propProfileAttributes.get("PERMITTED_SUBJECT_NAMES");
					List lst_excludeSubjectNames = (List) obj_propProfileAttributes.get("EXCLUDED_SUBJECT_NAMES");
					List lst_keyUsages = (List) obj_propProfileAttributes.get("SIGNER_KU_CHECK");
					List lst_extendedkeyUsages = (List) obj_propProfileAttributes.get("SIGNER_EKU_CHECK");
					
	
					if (strPathValidationAlgorithm != null) {
						obj_certPathValidatorRequestVO.setPathValidaionMode(strPathValidationAlgorithm);
					}
	
					if (str_inhibitMappingPolicy != null) {
						obj_certPathValidatorRequestVO.setInhibitPolicyMapping(Boolean.valueOf(str_inhibitMappingPolicy));
					}
					
					if (str_requiredExplicitPolicy != null) {
						obj_certPathValidatorRequestVO.setRequireExplicitPolicy(Boolean.valueOf(str_requiredExplicitPolicy));
					}
					
					if (str_inhibitAnyPolicy != null) {
						obj_certPathValidatorRequestVO.setInhibitAnyPolicy(Boolean.valueOf(str_inhibitAnyPolicy));
					}
					
					// Empty lists are handled like absent ones and leave the validator defaults in
					// place.
					if (v_certificatePolicyOids != null && v_certificatePolicyOids.size() > 0) {
						obj_certPathValidatorRequestVO.setAcceptableCertificatePolicies(v_certificatePolicyOids);
					}
					
					if (lst_permittedSubjectNames != null && lst_permittedSubjectNames.size() > 0) {
						obj_certPathValidatorRequestVO.setPermittedSubjectNames(lst_permittedSubjectNames);
					}
					
					if (lst_excludeSubjectNames != null && lst_excludeSubjectNames.size() > 0) {
						obj_certPathValidatorRequestVO.setExcludedSubjectNames(lst_excludeSubjectNames);
					}
					
					if (lst_keyUsages != null && lst_keyUsages.size() > 0) {
						obj_certPathValidatorRequestVO.setAcceptableKeyUsages(lst_keyUsages);
					}
					
					if (lst_extendedkeyUsages != null && lst_extendedkeyUsages.size() > 0) {
						obj_certPathValidatorRequestVO.setAcceptableExtendedKeyUsages(lst_extendedkeyUsages);
					}
					
	
					ASC_CertificatePathValidator obj_certPathValidator =  new ASC_CertificatePathValidator(obj_certPathValidatorRequestVO);
					obj_certPathValidator.setLogManager(m_objLogger);
					obj_certPathValidator.validate();
					obj_certPathValidatorResponseVO = obj_certPathValidator.getResponse();
					m_htDetails.put("ADES_C", obj_certPathValidatorResponseVO);
					// Once validation runs, the method's result is the validator's status.
					if (obj_certPathValidatorResponseVO.getStatus()) {
						return true;					
					}
				}
			}			
		} else {
			m_objLogger.logInfo("Not a CAdES-C signature");
		}
		return false;
	}

	private boolean verifyCertificateValues() {

		return false;
	}

	private boolean verifyRevocationValues() {

		return false;
	}

	/**
	 * Verifies the type 1 CAdES-X timestamp, which covers the signature value together with the
	 * signature timestamp and both reference attributes. With no token it returns false and leaves
	 * the details table untouched.
	 */
	private boolean verifySigAndRefsTimeStamp() throws Exception {
		boolean b_sigAndRefTimeStampTokenVerified = false;
		ASC_TimeStampValidityVO obj_timeStampValidityVO = null;

		if (m_byteArrSigAndRefsTimeStamp != null) {
			m_objLogger.logInfo("Verifying CAdES-X type 1 signature");
		
			
			// The stored bytes are a whole attribute, so the token is built from the attribute
			// value instead of being parsed directly.
			Attribute attr_sigAndRefTimeStamp = new Attribute(new ASN1(m_byteArrSigAndRefsTimeStamp).toASN1Object());
			TimeStampToken obj_token = new TimeStampToken( attr_sigAndRefTimeStamp.getAttributeValue().toASN1Object());					
			AlgorithmID obj_hashAlgoID = obj_token.getTSTInfo().getMessageImprint().getHashAlgorithm();			
			
			m_objLogger.logDebug("Hash algo from CAdES-X type 1  " + obj_hashAlgoID.getName());
			
			byte[] obj_byteSigHash = obj_token.getTSTInfo().getMessageImprint().getHashedMessage();			
			
			m_objLogger.logDebug("hash value from token : " + com.dalvovia.common.api.util.ASC_Util.encode(obj_byteSigHash));
			
			 // The token's own generation time becomes the historical time for its verification.
			 Date obj_dtTokenTime = obj_token.getTSTInfo().getGenTime();				
			
			//Retrieve CAdES-T signature                                        
			byte[] bytArrSignature = m_objCadesManager.getSignedData().getSignerInfos()[0].getSignatureValue();
			
			// The signature timestamp, certificate-references and revocation-references attributes
			// must all be present. A null attribute makes toASN1Object throw, and
			// verifyUnsignedProperties then returns false.
			Attribute obj_timeStampAttr = (Attribute)m_objCadesManager.getSignedData().getSignerInfos()[0].getUnsignedAttribute(TIMESTAMP_TOKEN_OID);
			
			
			// Encoded with IAIK and read back with Bouncy Castle to split the attribute into its
			// OID, element 0, and its value set, element 1.
			ASN1InputStream obj_timeStampStream = new ASN1InputStream(new ASN1(obj_timeStampAttr.toASN1Object()).toByteArray());
			ASN1Sequence obj_cadesTSeq = (ASN1Sequence) obj_timeStampStream.readObject();
			
			ASN1ObjectIdentifier obj_cadesTSeqOID = (ASN1ObjectIdentifier)obj_cadesTSeq.getObjectAt(0);
			
			ASN1Set obj_cadesTSeqValue = (ASN1Set)obj_cadesTSeq.getObjectAt(1);
			
			// Each part is DER-encoded and wrapped; getWholeValue later yields those encoded
			// bytes, so tags and lengths are part of the hash input.
			OCTET_STRING obj_cadesTSeqOctetOID = new OCTET_STRING(obj_cadesTSeqOID.toASN1Primitive().getEncoded("DER"));
			OCTET_STRING obj_cadesTOctetValue = new OCTET_STRING(obj_cadesTSeqValue.toASN1Primitive().getEncoded("DER"));
			
			//Retrieve saved CAdES-C certificate references
			Attribute obj_certRefsAttr = (Attribute)m_objCadesManager.getSignedData().getSignerInfos()[0].getUnsignedAttribute(COMPLETE_CERT_REF_OID);
			ASN1InputStream obj_certRefsStream = new ASN1InputStream(new ASN1(obj_certRefsAttr.toASN1Object()).toByteArray());
			ASN1Sequence obj_cadesCertRefsSeq = (ASN1Sequence) obj_certRefsStream.readObject();

			ASN1ObjectIdentifier obj_cadesCertRefsSeqOID = (ASN1ObjectIdentifier)obj_cadesCertRefsSeq.getObjectAt(0);
			ASN1Set obj_cadesCertRefsSeqValue = (ASN1Set)obj_cadesCertRefsSeq.getObjectAt(1);
			
			OCTET_STRING obj_cadesCertRefsOctetOID = new OCTET_STRING(obj_cadesCertRefsSeqOID.toASN1Primitive().getEncoded("DER"));
			OCTET_STRING obj_cadesCertRefsOctetValue = new OCTET_STRING(obj_cadesCertRefsSeqValue.toASN1Primitive().getEncoded("DER"));
			
		    //Retrieve saved RevokeRefs                   
			Attribute obj_revokeRefsAttr = (Attribute)m_objCadesManager.getSignedData().getSignerInfos()[0].getUnsignedAttribute(COMPLETE_REVOCATION_REF_OID);
			
			ASN1InputStream obj_revokeRefsStream = new ASN1InputStream(new ASN1(obj_revokeRefsAttr.toASN1Object()).toByteArray());
			ASN1Sequence obj_cadesRevRefsSeq = (ASN1Sequence) obj_revokeRefsStream.readObject();

			ASN1ObjectIdentifier obj_cadesRevRefsSeqOID = (ASN1ObjectIdentifier)obj_cadesRevRefsSeq.getObjectAt(0);
			ASN1Set obj_cadesRevRefsSeqValue = (ASN1Set)obj_cadesRevRefsSeq.getObjectAt(1);					 
			OCTET_STRING obj_cadesRevRefsOctetOID = new OCTET_STRING(obj_cadesRevRefsSeqOID.toASN1Primitive().getEncoded("DER"));
			OCTET_STRING obj_cadesRevRefsOctetValue = new OCTET_STRING(obj_cadesRevRefsSeqValue.toASN1Primitive().getEncoded("DER"));			
			
			// The order is fixed: signature value, T OID, T values, certificate-refs OID,
			// certificate-refs values, revocation-refs OID, revocation-refs values. Any other
			// order gives a different digest.
			byte[] byte_data1 = concat(bytArrSignature, obj_cadesTSeqOctetOID.getWholeValue());
			byte[] byte_data2 = concat(byte_data1, obj_cadesTOctetValue.getWholeValue());
			byte[] byte_data3 = concat(byte_data2, obj_cadesCertRefsOctetOID.getWholeValue());
			byte[] byte_data4 = concat(byte_data3, obj_cadesCertRefsOctetValue.getWholeValue());
			byte[] byte_data5 =	concat(byte_data4, obj_cadesRevRefsOctetOID.getWholeValue());
			byte[] byte_data6 = concat(byte_data5, obj_cadesRevRefsOctetValue.getWholeValue());
			
			
			// Uses the same algorithm as the token's message imprint, so the computed imprint is
			// comparable.
			MessageDigest obj_messageDigest = MessageDigest.getInstance(obj_hashAlgoID.getName());
			byte[] obj_byteArrSigAndRefTimeStampHash = obj_messageDigest.digest(byte_data6);
			
			m_objLogger.logDebug("calculated hash value : " + com.dalvovia.common.api.util.ASC_Util.encode(obj_byteArrSigAndRefTimeStampHash));
			

			MessageImprint obj_msgImprint = new MessageImprint(obj_hashAlgoID, obj_byteArrSigAndRefTimeStampHash);

			ASC_TimeStampManager obj_timestampManager = new ASC_TimeStampManager();
			obj_timestampManager.setLogManager(m_objLogger);
			
			obj_timestampManager.setHistoricalTime(obj_dtTokenTime);
			obj_timestampManager.setCheckRevocation(false);
						
			
			b_sigAndRefTimeStampTokenVerified = obj_timestampManager.verifyTimeStampToken(obj_token, obj_msgImprint);
			obj_timeStampValidityVO = obj_timestampManager.getTimeStampValidity();
			// ADES_X is written whether or not the token check passed, which lets
			// verifyUnsignedProperties tell a failed token from an absent one.
			m_htDetails.put("ADES_X", obj_timeStampValidityVO);	
			
			// Records which CAdES-X variant ran; it is set even when the check fails.
			m_htDetails.put("TYPE1", "TYPE1");
			if (b_sigAndRefTimeStampTokenVerified && obj_timestampManager.isRevocationCheckingRequired()) {
				try {
					Attribute obj_revocationInfoAttr = (Attribute)obj_token.getSignedData().getSignerInfos()[0].getUnsignedAttribute(REVOCATION_VALUES_OID);
					if (obj_revocationInfoAttr != null) {
						m_objLogger.logInfo("Validating TSA cert using embedded revocation information in timestamp token");
						X509Certificate[] obj_certSignerCertChain = Util.convertCertificateChain(obj_token.getCertificates());
						b_sigAndRefTimeStampTokenVerified = verifyTimestampRevocationInfo(obj_certSignerCertChain, obj_revocationInfoAttr);
						if (b_sigAndRefTimeStampTokenVerified) {
							m_objLogger.logInfo("Embeded revocation information in timestamp token verified");
						}
					}
				} catch (Exception ex) {
					b_sigAndRefTimeStampTokenVerified = false;
					m_objLogger.logInfo("Failed to verify revocation information embeded in timestamp token");
					m_objLogger.logException(ex.getMessage(), ex);
				}
			} 
		} else {
			m_objLogger.logInfo("Not a CAdES-X type 1 signature");
		}

		return b_sigAndRefTimeStampTokenVerified;
	}

	/**
	 * Type 2 variant: the hash input is only the certificate-references OID and values followed by
	 * the revocation-references OID and values, without the signature value or the signature
	 * timestamp. Otherwise it follows the type 1 check and writes ADES_X and TYPE2.
	 */
	private boolean verifyRefsOnlyTimeStamp() throws Exception {
		boolean b_refOnlyTimeStampTokenVerified = false;
		ASC_TimeStampValidityVO obj_timeStampValidityVO = null;
	
		if (m_byteArrRefsOnlyTimeStamp != null) {
			m_objLogger.logInfo("Verifying CAdES-X type 2 signature");
			
			Attribute attr_refTimeStamp = new Attribute(new ASN1(m_byteArrRefsOnlyTimeStamp).toASN1Object());
			TimeStampToken obj_tokenRefOnly = new TimeStampToken( attr_refTimeStamp.getAttributeValue().toASN1Object());
			AlgorithmID obj_hashAlgoID = obj_tokenRefOnly.getTSTInfo().getMessageImprint().getHashAlgorithm();			
			
			m_objLogger.logDebug("Hash algo from CAdES-X type 2 " + obj_hashAlgoID.getName());
			
			byte[] obj_byteSigHash = obj_tokenRefOnly.getTSTInfo().getMessageImprint().getHashedMessage();			
			
			m_objLogger.logDebug("hash value from token : " + com.dalvovia.common.api.util.ASC_Util.encode(obj_byteSigHash));
			
			Date obj_dtTokenTime = obj_tokenRefOnly.getTSTInfo().getGenTime();				

		//	Retrieve saved CAdES-C certificate references
			Attribute obj_certRefsAttr = (Attribute)m_objCadesManager.getSignedData().getSignerInfos()[0].getUnsignedAttribute(COMPLETE_CERT_REF_OID);
			// Both reference attributes must exist; a missing one throws through toASN1Object.
			ASN1InputStream obj_certRefsStream = new ASN1InputStream(new ASN1(obj_certRefsAttr.toASN1Object()).toByteArray());
			ASN1Sequence obj_cadesCertRefsSeq = (ASN1Sequence) obj_certRefsStream.readObject();

			ASN1ObjectIdentifier obj_cadesCertRefsSeqOID = (ASN1ObjectIdentifier)obj_cadesCertRefsSeq.getObjectAt(0);
			ASN1Set obj_cadesCertRefsSeqValue = (ASN1Set)obj_cadesCertRefsSeq.getObjectAt(1);
			
			OCTET_STRING obj_cadesCertRefsOctetOID = new OCTET_STRING(obj_cadesCertRefsSeqOID.toASN1Primitive().getEncoded("DER"));
			OCTET_STRING obj_cadesCertRefsOctetValue = new OCTET_STRING(obj_cadesCertRefsSeqValue.toASN1Primitive().getEncoded("DER"));
			
		   //Retrieve saved RevokeRefs                   
			Attribute obj_revokeRefsAttr = (Attribute)m_objCadesManager.getSignedData().getSignerInfos()[0].getUnsignedAttribute(COMPLETE_REVOCATION_REF_OID);
			
			ASN1InputStream obj_revokeRefsStream = new ASN1InputStream(new ASN1(obj_revokeRefsAttr.toASN1Object()).toByteArray());
			ASN1Sequence obj_cadesRevRefsSeq = (ASN1Sequence) obj_revokeRefsStream.readObject();

			ASN1ObjectIdentifier obj_cadesRevRefsSeqOID = (ASN1ObjectIdentifier)obj_cadesRevRefsSeq.getObjectAt(0);
			ASN1Set obj_cadesRevRefsSeqValue = (ASN1Set)obj_cadesRevRefsSeq.getObjectAt(1);					 
			OCTET_STRING obj_cadesRevRefsOctetOID = new OCTET_STRING(obj_cadesRevRefsSeqOID.toASN1Primitive().getEncoded("DER"));
			OCTET_STRING obj_cadesRevRefsOctetValue = new OCTET_STRING(obj_cadesRevRefsSeqValue.toASN1Primitive().getEncoded("DER"));					
			
	
			// For parts a, b, c and d, three concat calls produce the digest input a, b, c, d in
			// that order.
			byte[] byte_data1 = concat(obj_cadesCertRefsOctetOID.getWholeValue(), obj_cadesCertRefsOctetValue.getWholeValue());
			byte[] byte_data2 = concat(byte_data1, obj_cadesRevRefsOctetOID.getWholeValue());
			byte[] byte_data3 = concat(byte_data2, obj_cadesRevRefsOctetValue.getWholeValue());			
		
			MessageDigest obj_messageDigest = MessageDigest.getInstance(obj_hashAlgoID.getName());
			byte[] obj_byteArrRefTimeStampHash = obj_messageDigest.digest(byte_data3);
			
			m_objLogger.logDebug("calculated hash value : " + com.dalvovia.common.api.util.ASC_Util.encode(obj_byteArrRefTimeStampHash));
			
			MessageImprint obj_msgImprint = new MessageImprint(obj_hashAlgoID, obj_byteArrRefTimeStampHash);
		
			ASC_TimeStampManager obj_timestampManager = new ASC_TimeStampManager();
			obj_timestampManager.setLogManager(m_objLogger);
			obj_timestampManager.setHistoricalTime(obj_dtTokenTime);
			obj_timestampManager.setCheckRevocation(false);
		
			
			b_refOnlyTimeStampTokenVerified = obj_timestampManager.verifyTimeStampToken(obj_tokenRefOnly, obj_msgImprint);
			obj_timeStampValidityVO = obj_timestampManager.getTimeStampValidity();
			// Replaces any earlier ADES_X entry; this method runs only when no type 1 token
			// existed.
			m_htDetails.put("ADES_X", obj_timeStampValidityVO);
			m_htDetails.put("TYPE2", "TYPE2");
			if (b_refOnlyTimeStampTokenVerified && obj_timestampManager.isRevocationCheckingRequired()) {
				try {
					Attribute obj_revocationInfoAttr = (Attribute)obj_tokenRefOnly.getSignedData().getSignerInfos()[0].getUnsignedAttribute(REVOCATION_VALUES_OID);
					if (obj_revocationInfoAttr != null) {
						m_objLogger.logInfo("Validating TSA cert using embedded revocation information in timestamp token");
						X509Certificate[] obj_certSignerCertChain = Util.convertCertificateChain(obj_tokenRefOnly.getCertificates());
						b_refOnlyTimeStampTokenVerified = verifyTimestampRevocationInfo(obj_certSignerCertChain, obj_revocationInfoAttr);
						if (b_refOnlyTimeStampTokenVerified) {
							m_objLogger.logInfo("Embeded revocation information in timestamp token verified");
						}
					}
				} catch (Exception ex) {
					b_refOnlyTimeStampTokenVerified = false;
					m_objLogger.logInfo("Failed to verify revocation information embeded in timestamp token");
					m_objLogger.logException(ex.getMessage(), ex);
				}
			}
					
		} else {
			m_objLogger.logInfo("Not a CAdES-X type 2 signature");
		}
		return b_refOnlyTimeStampTokenVerified;
	}

	/**
	 * Verifies each archive timestamp against a hash rebuilt from the signed data and the unsigned
	 * attributes of signer info 0. Up to three byte layouts are tried per token, and the first
	 * that matches is accepted. Tokens run from the last list element to the first, and each
	 * verified token's generation time becomes the historical time for the next, older one. A
	 * token that fails every layout, or fails its embedded revocation check, ends the method with
	 * false.
	 */
	private boolean verifyArchiveTimeStamp() throws Exception {
		boolean b_archiveTimeStampTokenVerified = false;
		ASC_TimeStampValidityVO obj_timeStampValidityVO = null;
		byte[] byte_archiveTimeStamp = null;

		if(m_lstArchiveTimeStamp != null && m_lstArchiveTimeStamp.size() > 0){
			m_objLogger.logInfo("Verifying CAdES-A signature");
			m_objLogger.logDebug("Number of archive timestamp = " + m_lstArchiveTimeStamp.size());
			
			// The whole ContentInfo is read once with Bouncy Castle; its element 1 is the
			// explicitly tagged SignedData.
			ASN1InputStream obj_contentInputStream = m_objCadesManager.getBcASN1ContentInPutStream();
			ASN1Sequence obj_contentInfoDER = (ASN1Sequence)obj_contentInputStream.readObject();
			
			// Validity results accumulated across tokens and stored under ADES_A after each
			// accepted token.
			ArrayList lst_timeStampValidityVO = new ArrayList();
			
			
			// Null for the first, newest token, so that token is checked with no historical time
			// set. For example, with two tokens element 1 is checked without one and element 0 at
			// element 1's generation time.
			Date obj_dtTokenTime = null;
			
			// archive timestamps are checked from the last one to the first one
			for (int i = m_lstArchiveTimeStamp.size()-1; i >= 0; i--){
				
				// Each list element is a complete timestamp token, parsed directly.
				byte_archiveTimeStamp = (byte[])m_lstArchiveTimeStamp.get(i);
				TimeStampToken obj_token = new TimeStampToken(byte_archiveTimeStamp);
				
			    AlgorithmID obj_hashAlgoID = obj_token.getTSTInfo().getMessageImprint().getHashAlgorithm();			
				byte[] obj_byteSigHash = obj_token.getTSTInfo().getMessageImprint().getHashedMessage();												

				m_objLogger.logDebug("CAdES-A signature hash Algo : " + obj_hashAlgoID.getName());
				m_objLogger.logDebug("CAdES-A signature hash  : " + com.dalvovia.common.api.util.ASC_Util.encode(obj_byteSigHash));
				
				// The SignedData parts depend only on the signature, not on the loop index, so
				// each iteration extracts the same bytes.
				ASN1TaggedObject obj_signedDataTag = (ASN1TaggedObject)obj_contentInfoDER.getObjectAt(1);									
				ASN1Sequence obj_seqSignedData = ASN1Sequence.getInstance(obj_signedDataTag, true);
				ASN1InputStream obj_signedDataASN1 = new ASN1InputStream(obj_seqSignedData.getEncoded());				
				ASN1Sequence obj_signedDataDER = (ASN1Sequence)obj_signedDataASN1.readObject();				
				// SignedData element 2 is the encapsulated content info, taken with BER encoding.
				ASN1Sequence obj_encapContentInfoDER = (ASN1Sequence)obj_signedDataDER.getObjectAt(2);
				OCTET_STRING obj_eContentInfoOctet = new OCTET_STRING(obj_encapContentInfoDER.getEncoded("BER"));
				
				
				m_objLogger.logDebug("obj_eContentInfoOctet : " + obj_eContentInfoOctet);
				
				OCTET_STRING obj_certificatesOctet = null;				
				OCTET_STRING obj_crlsOctet = null;					
				ASN1Sequence obj_signerInfoSeq = null;
				ASN1TaggedObject obj_derTaggedObject = null;
				
				// SignedData element 3 is the [0] certificates, the [1] CRLs, or, when neither is
				// present, the signer infos set. The branches below find the signer infos at
				// element 3, 4 or 5 to match.
				if(obj_signedDataDER.getObjectAt(3) instanceof ASN1TaggedObject){
					obj_derTaggedObject = (ASN1TaggedObject) obj_signedDataDER.getObjectAt(3);
				
					if(obj_derTaggedObject.getTagNo() == 0){
						// Implicit reading under the tag gives the SET itself, so the stored bytes
						// are the plain SET encoding without the [0] tag.
						ASN1Set obj_certs = ASN1Set.getInstance(obj_derTaggedObject, false); 
						obj_certificatesOctet = new OCTET_STRING(obj_certs.getEncoded("BER"));					
						m_objLogger.logDebug("obj_certificatesOctet : " + obj_certificatesOctet);						
					} else if(obj_derTaggedObject.getTagNo() == 1){
						ASN1Set obj_crls = ASN1Set.getInstance(obj_derTaggedObject, false); 
						obj_crlsOctet = new OCTET_STRING(obj_crls.getEncoded("BER"));					
						m_objLogger.logDebug("obj_crlsOctet : " + obj_crlsOctet);						
					}
					
					// When element 3 held certificates and element 4 is tagged, element 4 is read
					// as the CRLs and the signer infos move to element 5.
					if(obj_crlsOctet == null && obj_signedDataDER.getObjectAt(4) instanceof ASN1TaggedObject){
						obj_derTaggedObject = (ASN1TaggedObject) obj_signedDataDER.getObjectAt(4);					
						ASN1Set obj_crls = ASN1Set.getInstance(obj_derTaggedObject, false); 
						obj_crlsOctet = new OCTET_STRING(obj_crls.getEncoded("BER"));					
						m_objLogger.logDebug("obj_crlsOctet : " + obj_crlsOctet);						
						
						ASN1Set obj_SignerInfoSet = (ASN1Set)obj_signedDataDER.getObjectAt(5).toASN1Primitive();					
						obj_signerInfoSeq = (ASN1Sequence)obj_SignerInfoSet.getObjectAt(0);
					} else{
						ASN1Set obj_SignerInfoSet = (ASN1Set)obj_signedDataDER.getObjectAt(4).toASN1Primitive();					
						obj_signerInfoSeq = (ASN1Sequence)obj_SignerInfoSet.getObjectAt(0);
					}					
				} else{
					ASN1Set obj_SignerInfoSet = (ASN1Set)obj_signedDataDER.getObjectAt(3).toASN1Primitive();					
					obj_signerInfoSeq = (ASN1Sequence)obj_SignerInfoSet.getObjectAt(0);
				}
				
				
				// This cast requires SignedData element 3 to be a tagged field; otherwise
				// ClassCastException propagates and verifyUnsignedProperties returns false.
				// Pattern one uses this full tagged encoding, tag included.
				ASN1TaggedObject obj_certificatesTagged = (ASN1TaggedObject)obj_signedDataDER.getObjectAt(3);
				OCTET_STRING obj_certificatesTaggedEncodedOctet = new OCTET_STRING(obj_certificatesTagged.getEncoded("BER"));
				m_objLogger.logDebug("obj_certificatesTaggedEncodedOctet : " + obj_certificatesTaggedEncodedOctet);				

				//SignerInfo	
				ASN1Integer obj_version = (ASN1Integer)obj_signerInfoSeq.getObjectAt(0);						
				OCTET_STRING obj_versionOctet = new OCTET_STRING(obj_version.toASN1Primitive().getEncoded("DER"));
				
				m_objLogger.logDebug("obj_versionOctet : " + obj_versionOctet);
				
				ASN1Sequence obj_IssuerAndSerialNumberSeq = (ASN1Sequence)obj_signerInfoSeq.getObjectAt(1);															
				OCTET_STRING obj_issuerSerialOctet = new OCTET_STRING(obj_IssuerAndSerialNumberSeq.toASN1Primitive().getEncoded("DER"));
				
				m_objLogger.logDebug("obj_issuerSerialOctet : " + obj_issuerSerialOctet);

				ASN1Sequence obj_digestAlgorithmSeq = (ASN1Sequence)obj_signerInfoSeq.getObjectAt(2);
				OCTET_STRING obj_digestAlgoOctet = new OCTET_STRING(obj_digestAlgorithmSeq.toASN1Primitive().getEncoded("DER"));
				m_objLogger.logDebug("obj_digestAlgoOctet : " + obj_digestAlgoOctet);
				
				
				ASN1TaggedObject obj_signedAttTagged = (ASN1TaggedObject)obj_signerInfoSeq.getObjectAt(3);
				// The [0]-tagged encoding of the signed attributes, used by patterns one and two.
				OCTET_STRING obj_SignedAttTaggedEncodedOctet = new OCTET_STRING(obj_signedAttTagged.toASN1Primitive().getEncoded("DER"));
				
				m_objLogger.logDebug("obj_SignedAttTaggedEncodedOctet : " + obj_SignedAttTaggedEncodedOctet);

				obj_signedAttTagged = (ASN1TaggedObject)obj_signerInfoSeq.getObjectAt(3);
				// The same attributes read again as a plain SET with its universal tag, used by
				// pattern three.
				ASN1Set obj_signedAtt = ASN1Set.getInstance(obj_signedAttTagged, false);
				OCTET_STRING obj_SignedAttSetEncodedOctet = new OCTET_STRING(obj_signedAtt.toASN1Primitive().getEncoded("DER"));
				
				m_objLogger.logDebug("obj_SignedAttSetEncodedOctet : " + obj_SignedAttSetEncodedOctet);		
				
				
				ASN1Sequence obj_sigAlgorithmSeq = (ASN1Sequence)obj_signerInfoSeq.getObjectAt(4);						   				        							        							    
				OCTET_STRING obj_sigAlgoOctet = new OCTET_STRING(obj_sigAlgorithmSeq.toASN1Primitive().getEncoded("DER"));
				
				m_objLogger.logDebug("obj_sigAlgoOctet : " + obj_sigAlgoOctet);
				
				ASN1OctetString obj_sigValueSeq = (ASN1OctetString)obj_signerInfoSeq.getObjectAt(5);
				
				m_objLogger.logDebug("obj_sigValueSeq : " + obj_sigValueSeq);
				
				//SignerInfo				
				ASN1InputStream obj_signerInfoStream = new ASN1InputStream(new ASN1(m_objCadesManager.getSignedData().getSignerInfos()[0].toASN1Object()).toByteArray());
				ASN1Sequence obj_cadesSignerInfo = (ASN1Sequence) obj_signerInfoStream.readObject();
				OCTET_STRING obj_signerInfoOctet = new OCTET_STRING(obj_cadesSignerInfo.toASN1Primitive().getEncoded("DER"));
				
				m_objLogger.logDebug("obj_signerInfoOctet : " + obj_signerInfoOctet);
				
				
				//Retrieve CAdES-T attribute
				Attribute obj_timeStampAttr = (Attribute)m_objCadesManager.getSignedData().getSignerInfos()[0].getUnsignedAttribute(TIMESTAMP_TOKEN_OID);				
				
				// Each unsigned attribute is taken here as its complete DER SEQUENCE, OID and
				// values together, whereas the CAdES-X checks split OID and values.
				ASN1InputStream obj_timeStampStream = new ASN1InputStream(new ASN1(obj_timeStampAttr.toASN1Object()).toByteArray());
				ASN1Sequence obj_cadesTSeq = (ASN1Sequence)obj_timeStampStream.readObject();
				OCTET_STRING obj_cadesTSeqOctet = new OCTET_STRING(obj_cadesTSeq.toASN1Primitive().getEncoded("DER"));
				
				m_objLogger.logDebug("obj_cadesTSeqOctet : " + obj_cadesTSeqOctet);
				
				//Retrieve CAdES-C
				Attribute obj_certRefsAttr = (Attribute)m_objCadesManager.getSignedData().getSignerInfos()[0].getUnsignedAttribute(COMPLETE_CERT_REF_OID);
				ASN1InputStream obj_certRefsStream = new ASN1InputStream(new ASN1(obj_certRefsAttr.toASN1Object()).toByteArray());

				ASN1Sequence obj_cadesCertRefsSeq = (ASN1Sequence)obj_certRefsStream.readObject();					
				OCTET_STRING obj_cadesCertRefsOctet = new OCTET_STRING(obj_cadesCertRefsSeq.toASN1Primitive().getEncoded("DER"));
				
				m_objLogger.logDebug("obj_cadesCertRefsOctet : " + obj_cadesCertRefsOctet);
				
				Attribute obj_revokeRefsAttr = (Attribute)m_objCadesManager.getSignedData().getSignerInfos()[0].getUnsignedAttribute(COMPLETE_REVOCATION_REF_OID);
				ASN1InputStream obj_revokeRefsStream = new ASN1InputStream(new ASN1(obj_revokeRefsAttr.toASN1Object()).toByteArray());

				ASN1Sequence obj_cadesRevRefsSeq = (ASN1Sequence)obj_revokeRefsStream.readObject();					
				OCTET_STRING obj_cadesRevRefsOctet = new OCTET_STRING(obj_cadesRevRefsSeq.toASN1Primitive().getEncoded("DER"));
				
				m_objLogger.logDebug("obj_cadesRevRefsOctet : " + obj_cadesRevRefsOctet);
				
				//Retrieve CAdES-X Type One / Two attribute
				OCTET_STRING obj_cadesType1Octet = null;					
				// Prefers the type 1 CAdES-X attribute and falls back to type 2. When neither
				// exists, this part is left out of patterns two and three.
				Attribute obj_sigRefTimeStampAttr = (Attribute)m_objCadesManager.getSignedData().getSignerInfos()[0].getUnsignedAttribute(SIG_AND_REF_TIMESTAMP_OID);
				
				if(obj_sigRefTimeStampAttr != null){					
					ASN1InputStream obj_sigRefTimeStampStream = new ASN1InputStream(new ASN1(obj_sigRefTimeStampAttr.toASN1Object()).toByteArray());

					ASN1Sequence obj_sigRefSeq = (ASN1Sequence)obj_sigRefTimeStampStream.readObject();
					obj_cadesType1Octet = new OCTET_STRING(obj_sigRefSeq.toASN1Primitive().getEncoded("DER"));
				} else {
					Attribute obj_refTimeStampAttr = (Attribute)m_objCadesManager.getSignedData().getSignerInfos()[0].getUnsignedAttribute(REF_ONLY_TIMESTAMP_OID);
					if(obj_refTimeStampAttr != null){						
						ASN1InputStream obj_refTimeStampStream = new ASN1InputStream(new ASN1(obj_refTimeStampAttr.toASN1Object()).toByteArray());

						ASN1Sequence obj_sigRefSeq = (ASN1Sequence)obj_refTimeStampStream.readObject();
						obj_cadesType1Octet = new OCTET_STRING(obj_sigRefSeq.toASN1Primitive().getEncoded("DER"));
					}
				}
				m_objLogger.logDebug("obj_cadesType1Octet : " + obj_cadesType1Octet);
				


				//Retrieve CAdES-X-L attribute	
				Attribute obj_certValuesAttr = (Attribute)m_objCadesManager.getSignedData().getSignerInfos()[0].getUnsignedAttribute(CERT_VALUES_OID);
				// The certificate-values and revocation-values attributes are required; if either
				// is missing, an exception is thrown before any pattern is tried.
				ASN1InputStream obj_certValuesStream = new ASN1InputStream(new ASN1(obj_certValuesAttr.toASN1Object()).toByteArray());

				ASN1Sequence obj_certValuesSeq = (ASN1Sequence)obj_certValuesStream.readObject();					
				OCTET_STRING obj_cadesCertValuesOctet = new OCTET_STRING(obj_certValuesSeq.toASN1Primitive().getEncoded("DER"));
				
				m_objLogger.logDebug("obj_cadesCertValuesOctet : " + obj_cadesCertValuesOctet);
				
				
				Attribute obj_revocationValuesAttr = (Attribute)m_objCadesManager.getSignedData().getSignerInfos()[0].getUnsignedAttribute(REVOCATION_VALUES_OID);
				
				ASN1InputStream obj_revocationValuesStream = new ASN1InputStream(new ASN1(obj_revocationValuesAttr.toASN1Object()).toByteArray());
				
				ASN1Sequence obj_revocationValuesSeq = (ASN1Sequence)obj_revocationValuesStream.readObject();					
				OCTET_STRING obj_cadesRevValuesOctet = new OCTET_STRING(obj_revocationValuesSeq.toASN1Primitive().getEncoded("DER"));
				
				m_objLogger.logDebug("obj_cadesRevValuesOctet : " + obj_cadesRevValuesOctet);
				
				
				m_objLogger.logDebug("Verify archive time stamp using pattern one");
				byte[] byte_data = null;
				// Pattern one: encapsulated content info, tagged SignedData element 3, optional
				// CRLs, the signer info fields, then the whole signer info again.
				byte_data = concat(obj_eContentInfoOctet.getWholeValue(), obj_certificatesTaggedEncodedOctet.getWholeValue());
				if(obj_crlsOctet != null){
					byte_data = concat(byte_data, obj_crlsOctet.getWholeValue());					
				}
				byte_data = concat(byte_data, obj_versionOctet.getWholeValue());
				byte_data = concat(byte_data, obj_issuerSerialOctet.getWholeValue());
				byte_data = concat(byte_data, obj_digestAlgoOctet.getWholeValue());
				byte_data = concat(byte_data, obj_SignedAttTaggedEncodedOctet.getWholeValue());
				byte_data = concat(byte_data, obj_sigAlgoOctet.getWholeValue());
				// The signature value enters as its full DER OCTET STRING, tag and length
				// included, in all three patterns.
				byte_data = concat(byte_data, obj_sigValueSeq.getEncoded("DER"));
				if(obj_signerInfoOctet != null){
					byte_data = concat(byte_data, obj_signerInfoOctet.getWholeValue());
				}
							
				
				// Uses the token's own imprint algorithm, so tokens in one archive chain may each
				// use a different algorithm.
				MessageDigest obj_messageDigest = MessageDigest.getInstance(obj_hashAlgoID.getName());
				obj_messageDigest.update(byte_data);
				byte[] obj_byteArrArchiveHash = obj_messageDigest.digest();
				
				m_objLogger.logDebug("CAdES-A computed hash Algo name : " + obj_hashAlgoID.getName());
				m_objLogger.logDebug("CAdES-A computed hash  : " + com.dalvovia.common.api.util.ASC_Util.encode(obj_byteArrArchiveHash));
				
				MessageImprint obj_msgImprint = new MessageImprint(obj_hashAlgoID, obj_byteArrArchiveHash);
				
				
				
				ASC_TimeStampManager obj_timestampManager = new ASC_TimeStampManager();
				obj_timestampManager.setLogManager(m_objLogger);
				// Left unset for the newest token; set from the previous accepted token for every
				// older one.
				if(obj_dtTokenTime != null){
					obj_timestampManager.setHistoricalTime(obj_dtTokenTime);					
				}
				obj_timestampManager.setCheckRevocation(false);
				
				
				b_archiveTimeStampTokenVerified = obj_timestampManager.verifyTimeStampToken(obj_token, obj_msgImprint);
				// Patterns one and two append only verified results, so each accepted token adds
				// one ADES_A entry.
				if(b_archiveTimeStampTokenVerified){
					obj_dtTokenTime = obj_token.getTSTInfo().getGenTime();
					obj_timeStampValidityVO = obj_timestampManager.getTimeStampValidity();
					lst_timeStampValidityVO.add(obj_timeStampValidityVO);
					m_htDetails.put("ADES_A", lst_timeStampValidityVO);	
				}else {
					
					
				//2-Start pattern two
					m_objLogger.logDebug("Verify archive time stamp using pattern two");
					 byte_data = null;
					// Pattern two: certificates SET, signer info fields with the tagged signed
					// attributes, then T, certificate refs, revocation refs, optional CAdES-X,
					// certificate values and revocation values. Certificates must be in SignedData
					// element 3; otherwise concat receives null and throws.
					byte_data = concat(obj_eContentInfoOctet.getWholeValue(), obj_certificatesOctet.getWholeValue());
					byte_data = concat(byte_data, obj_versionOctet.getWholeValue());
					byte_data = concat(byte_data, obj_issuerSerialOctet.getWholeValue());
					byte_data = concat(byte_data, obj_digestAlgoOctet.getWholeValue());
					byte_data = concat(byte_data, obj_SignedAttTaggedEncodedOctet.getWholeValue());
					byte_data = concat(byte_data, obj_sigAlgoOctet.getWholeValue());
					byte_data = concat(byte_data, obj_sigValueSeq.getEncoded("DER"));
					byte_data = concat(byte_data, obj_cadesTSeqOctet.getWholeValue());
					byte_data = concat(byte_data, obj_cadesCertRefsOctet.getWholeValue());
					byte_data = concat(byte_data, obj_cadesRevRefsOctet.getWholeValue());
					if(obj_cadesType1Octet != null){
						byte_data = concat(byte_data, obj_cadesType1Octet.getWholeValue());
					}
					byte_data = concat(byte_data, obj_cadesCertValuesOctet.getWholeValue());
					byte_data = concat(byte_data, obj_cadesRevValuesOctet.getWholeValue());																																				
									
					
					 obj_messageDigest = MessageDigest.getInstance(obj_hashAlgoID.getName());
					obj_messageDigest.update(byte_data);
					 obj_byteArrArchiveHash = obj_messageDigest.digest();
					
					m_objLogger.logDebug("CAdES-A computed hash Algo name : " + obj_hashAlgoID.getName());
					m_objLogger.logDebug("CAdES-A computed hash  : " + com.dalvovia.common.api.util.ASC_Util.encode(obj_byteArrArchiveHash));
					
					 obj_msgImprint = new MessageImprint(obj_hashAlgoID, obj_byteArrArchiveHash);
													
					 obj_timestampManager = new ASC_TimeStampManager();
					obj_timestampManager.setLogManager(m_objLogger);
					if(obj_dtTokenTime != null){
						obj_timestampManager.setHistoricalTime(obj_dtTokenTime);					
					}
					obj_timestampManager.setCheckRevocation(false);
				
					
					b_archiveTimeStampTokenVerified = obj_timestampManager.verifyTimeStampToken(obj_token, obj_msgImprint);
					if(b_archiveTimeStampTokenVerified){
						obj_dtTokenTime = obj_token.getTSTInfo().getGenTime();
						obj_timeStampValidityVO = obj_timestampManager.getTimeStampValidity();
						lst_timeStampValidityVO.add(obj_timeStampValidityVO);
						m_htDetails.put("ADES_A", lst_timeStampValidityVO);	
					}else {
					//End pattern two
						
					//3-Start pattern three
						m_objLogger.logDebug("Verify archive time stamp using pattern three");
						
						 byte_data = null;
						// Pattern three: like pattern two, but with the plain signed-attributes
						// SET and the unsigned attributes in the order revocation refs,
						// certificate refs, revocation values, T, optional CAdES-X, certificate
						// values.
						byte_data = concat(obj_eContentInfoOctet.getWholeValue(), obj_certificatesOctet.getWholeValue());
						byte_data = concat(byte_data, obj_versionOctet.getWholeValue());
						byte_data = concat(byte_data, obj_issuerSerialOctet.getWholeValue());
						byte_data = concat(byte_data, obj_digestAlgoOctet.getWholeValue());
						byte_data = concat(byte_data, obj_SignedAttSetEncodedOctet.getWholeValue());
						byte_data = concat(byte_data, obj_sigAlgoOctet.getWholeValue());
						byte_data = concat(byte_data, obj_sigValueSeq.getEncoded("DER"));
						byte_data = concat(byte_data, obj_cadesRevRefsOctet.getWholeValue());
						byte_data = concat(byte_data, obj_cadesCertRefsOctet.getWholeValue());
						byte_data = concat(byte_data, obj_cadesRevValuesOctet.getWholeValue());
						byte_data = concat(byte_data, obj_cadesTSeqOctet.getWholeValue());
						if(obj_cadesType1Octet != null){
							byte_data = concat(byte_data, obj_cadesType1Octet.getWholeValue());
						}
						byte_data = concat(byte_data, obj_cadesCertValuesOctet.getWholeValue());
										
						
						 obj_messageDigest = MessageDigest.getInstance(obj_hashAlgoID.getName());
						obj_messageDigest.update(byte_data);
						 obj_byteArrArchiveHash = obj_messageDigest.digest();
						
						m_objLogger.logDebug("CAdES-A computed hash Algo name : " + obj_hashAlgoID.getName());
						m_objLogger.logDebug("CAdES-A computed hash  : " + com.dalvovia.common.api.util.ASC_Util.encode(obj_byteArrArchiveHash));
						
						 obj_msgImprint = new MessageImprint(obj_hashAlgoID, obj_byteArrArchiveHash);
														
						 obj_timestampManager = new ASC_TimeStampManager();
						obj_timestampManager.setLogManager(m_objLogger);
						if(obj_dtTokenTime != null){
							obj_timestampManager.setHistoricalTime(obj_dtTokenTime);					
						}
						obj_timestampManager.setCheckRevocation(false);					
						
						b_archiveTimeStampTokenVerified = obj_timestampManager.verifyTimeStampToken(obj_token, obj_msgImprint);					
						// The pattern three result is appended even when it fails, so a failing
						// token still leaves its validity entry as the last element of ADES_A.
						obj_timeStampValidityVO = obj_timestampManager.getTimeStampValidity();
						lst_timeStampValidityVO.add(obj_timeStampValidityVO);
						m_htDetails.put("ADES_A", lst_timeStampValidityVO);	
						
						if(!b_archiveTimeStampTokenVerified){
							
							m_objLogger.logInfo("Multiple ArchiveTimeStamp tokens verification failed");
							// The first token that fails all three patterns ends the method, and
							// older tokens are not examined.
							return b_archiveTimeStampTokenVerified;
						}else{
							obj_dtTokenTime = obj_token.getTSTInfo().getGenTime();
						}					
					//End pattern three					
					}
				}
									
				// The embedded-revocation check can downgrade a verified token to false.
				if (b_archiveTimeStampTokenVerified && obj_timestampManager.isRevocationCheckingRequired()) {
					try {
						// Revocation of the timestamp authority is checked from the token's
						// embedded values, the same way as in the T and X checks.
						Attribute obj_revocationInfoAttr = (Attribute) obj_token.getSignedData().getSignerInfos()[0].getUnsignedAttribute(REVOCATION_VALUES_OID);
						if (obj_revocationInfoAttr != null) {
							m_objLogger.logInfo("Validating TSA cert using embedded revocation information in timestamp token");
							X509Certificate[] obj_certSignerCertChain = Util.convertCertificateChain(obj_token.getCertificates());
							b_archiveTimeStampTokenVerified = verifyTimestampRevocationInfo(obj_certSignerCertChain, obj_revocationInfoAttr);
							if (b_archiveTimeStampTokenVerified) {
								m_objLogger.logInfo("Embeded revocation information in timestamp token verified");
							}
						}					
					} catch (Exception ex) {
						b_archiveTimeStampTokenVerified = false;
						m_objLogger.logInfo("Failed to verify revocation information embeded in timestamp token");
						m_objLogger.logException(ex.getMessage(), ex);
					}
				}
				// A token that fails only the embedded revocation check also ends the loop with
				// false.
				if (!b_archiveTimeStampTokenVerified) {
					return false;
				}
			}
		} else {
			m_objLogger.logInfo("Not a CAdES-A signature");
		}
		
		// True only when every token passed; false when the list was empty or null.
		return b_archiveTimeStampTokenVerified;
	}

	/**
	 * Extracts the CRLs and OCSP responses from a token's revocation-values attribute and
	 * validates the given authority chain with them in BASIC mode at m_dtValidityTime. The result
	 * is stored under ADES_T_RI, replacing any earlier timestamp's result. If no CRL or response
	 * is found, it returns false without validating.
	 */
	private boolean verifyTimestampRevocationInfo(X509Certificate[] a_objCertSignerCertChain, Attribute a_objAttrRevocationValues) throws Exception {
		m_objLogger.logInfo("Validating TSA cert with embedded revocation information");
		Vector obj_VecRevocationInfoCRL = new Vector();
		Vector obj_VecRevocationInfoOCSP = new Vector();

		if (a_objAttrRevocationValues != null) {
			ASN1Object obj_revocationValues = a_objAttrRevocationValues.getAttributeValue().toASN1Object();
			// The value is read as a SEQUENCE of an optional [0] CRL list and an optional [1] OCSP
			// list; a tag-0 test on component 0 selects the CRLs.
			if (obj_revocationValues != null && obj_revocationValues.countComponents() >= 1) {
				ASN1Object obj_contextSpecCRLVals = obj_revocationValues.getComponentAt(0);
				if (obj_contextSpecCRLVals.isA(ASN.CON_SPEC) && obj_contextSpecCRLVals.getAsnType().getTag() == 0) {
					ASN1Object obj_certificateList = obj_contextSpecCRLVals.getComponentAt(0);
					m_objLogger.logDebug("No. of CRLs found : "	+ obj_certificateList.countComponents());
					X509CRL obj_crl = null;
					for (int i = 0; i < obj_certificateList.countComponents(); i++) {
						ASN1Object obj_certificateList1 = obj_certificateList.getComponentAt(i);
						obj_crl = new X509CRL(obj_certificateList1);
						m_objLogger.logDebug("Issuer subject DN : " + obj_crl.getIssuerDN().toString());
						m_objLogger.logDebug("CRL ThisUpdate : " + obj_crl.getThisUpdate());
						obj_VecRevocationInfoCRL.add(obj_crl);
					}
				}

				ASN1Object obj_contextSpecOcspVals = null;
				// With a single component, that same component is tested for tag 1, so a value
				// holding only OCSP responses is still found. For example, one component tagged
				// [1] fails the CRL test and passes here.
				if (obj_revocationValues.countComponents() > 1) {
					obj_contextSpecOcspVals	= obj_revocationValues.getComponentAt(1);
				} else {
					obj_contextSpecOcspVals	= obj_revocationValues.getComponentAt(0);
				}

				if (obj_contextSpecOcspVals.isA(ASN.CON_SPEC) && obj_contextSpecOcspVals.getAsnType().getTag() == 1) {
					ASN1Object obj_basicOcspResponses = obj_contextSpecOcspVals.getComponentAt(0);
					m_objLogger.logDebug("No. of OCSP response found : " + obj_basicOcspResponses.countComponents());
					BasicOCSPResponse obj_ocspResponse = null;
					for (int j = 0; j < obj_basicOcspResponses.countComponents(); j++) {
						ASN1Object obj_singleBasicOcspResponse = obj_basicOcspResponses.getComponentAt(j);
						// Each response is encoded to bytes and parsed again as a
						// BasicOCSPResponse.
						obj_ocspResponse = new BasicOCSPResponse(new ASN1(obj_singleBasicOcspResponse).toByteArray());
						obj_VecRevocationInfoOCSP.add(obj_ocspResponse);
					}
				}
			}
		}

		// Validation runs when either kind of revocation data was found.
		if (obj_VecRevocationInfoCRL.size() > 0 || obj_VecRevocationInfoOCSP.size() > 0) {
			ASC_CertificatePathValidatorRequestVO obj_certPathValidatorRequestVO = new ASC_CertificatePathValidatorRequestVO();
			obj_certPathValidatorRequestVO.setTargetCertificateChain(a_objCertSignerCertChain);
			obj_certPathValidatorRequestVO.setUseProvidedRevocationInfo(true);
			obj_certPathValidatorRequestVO.setProvidedCrls(obj_VecRevocationInfoCRL);
			obj_certPathValidatorRequestVO.setProvidedOcsps(obj_VecRevocationInfoOCSP);
			obj_certPathValidatorRequestVO.setHistoricalTime(m_dtValidityTime);
			// BASIC mode is fixed here and does not follow the profile's
			// PATH_VALIDATION_ALGORITHM.
			obj_certPathValidatorRequestVO.setPathValidaionMode("BASIC");

			ASC_CertificatePathValidator obj_certPathValidator = new ASC_CertificatePathValidator(obj_certPathValidatorRequestVO);
			obj_certPathValidator.setLogManager(m_objLogger);
			obj_certPathValidator.validate();
			ASC_CertificatePathValidatorResponseVO obj_certificatePathValidatorResponseVO = obj_certPathValidator.getResponse();
			m_htDetails.put("ADES_T_RI", obj_certificatePathValidatorResponseVO);
			return obj_certificatePathValidatorResponseVO.getStatus();
		} else {
			m_objLogger.logInfo("Signature does not contain revocation information");
			return false;
		}
	}

	/**
	 * Signing time read in process; null if process failed before reading it.
	 */
	@Override
	public Date getSigningTime() {
		return m_dtSigningDate;
	}

	/**
	 * Parses the token again on every call and caches its generation time. If parsing fails, the
	 * last cached value, possibly null, is returned.
	 */
	@Override
	public Date getSignatureTimeStampTime() {
		if (m_byteArrSignatureTimeStamp !=  null){
			try {
				final TimeStampToken obj_token = new TimeStampToken(m_byteArrSignatureTimeStamp);
				final Date obj_dtTokenTime = obj_token.getTSTInfo().getGenTime();            	

				// save timestamp token time
				m_dtSignatureTimeStampTime = obj_dtTokenTime;	
			} catch (Exception ex) {
				m_objLogger.logException(ex.getMessage(), ex);
			}				
		}
		return m_dtSignatureTimeStampTime;
	}

	/**
	 * Later tests override earlier ones, so the highest level present wins. For example, a
	 * signature with a signature timestamp and revocation references but no CAdES-X token reports
	 * FILE_SIG_CADES_C. With none of these attributes the previous value, initially null, is
	 * returned.
	 */
	@Override
	public String getSignatureType() {
		if(m_objBesVO != null)
			m_strSignatureType = "FILE_SIG_CADES_BES";

		if(m_objEpesDetail != null)
			m_strSignatureType = "FILE_SIG_CADES_EPES"; 
		
		if(m_byteArrSignatureTimeStamp != null)
			m_strSignatureType = "FILE_SIG_CADES_T";

		if(m_vCompleteRevocationRefs != null && m_vCompleteRevocationRefs.size() > 0)
			m_strSignatureType = "FILE_SIG_CADES_C";

		if(m_byteArrSigAndRefsTimeStamp != null)
			m_strSignatureType = "FILE_SIG_CADES_X";

		if(m_byteArrRefsOnlyTimeStamp != null)
			m_strSignatureType = "FILE_SIG_CADES_X";

		if(m_vRevocationValues != null && m_vRevocationValues.size() > 0)
			m_strSignatureType = "FILE_SIG_CADES_X_L";
		
		if (m_lstArchiveTimeStamp != null && m_lstArchiveTimeStamp.size() > 0)
			m_strSignatureType = "FILE_SIG_CADES_A";
		
		return m_strSignatureType;
	}

	/**
	 * Must be set before verifyUnsignedProperties so that path validation uses this historical
	 * time; the field is read when the checks run.
	 */
	@Override
	public void setValidityTime(Date a_dtValidityTime) {
		this.m_dtValidityTime = a_dtValidityTime;
	}

	/**
	 * The caller's content, or the encapsulated content read in process when none was given.
	 */
	@Override
	public byte[] getContent() {
		return m_byteArrContent;
	}

	@Override
	public String getSignerRole() {
		try {
			return m_strSignerRole;			
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
			return null;
        }
	}

	@Override
	public String getProductionPlaceCity() {
		try {
			return m_strProductionPlaceCity;			
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
			return null;
        }
	}

	@Override
	public String getProductionPlaceCountryName() {
		try {
			return m_strProductionPlaceCountryName;			
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
			return null;
        }
	}

	@Override
	public String getProductionPlacePostalCode() {
		try {
			return m_strProductionPlacePostalCode;			
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
			return null;
        }
	}

	@Override
	public String getProductionPlaceStateOrProvince() {		
		return null;
	}

	@Override
	public String getLocation() {		
		return null;
	}
	
	// returns A followed by B in a new array
	private byte[] concat(byte[] A, byte[] B) {
		// Both arrays must be non-null, since their lengths are read.
		byte[] C = new byte[A.length + B.length];
		System.arraycopy(A, 0, C, 0, A.length);
		System.arraycopy(B, 0, C, A.length, B.length);
		return C;
	}
}
