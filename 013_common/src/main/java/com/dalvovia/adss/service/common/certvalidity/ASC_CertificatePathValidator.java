/*
 * Validates an X.509 certificate chain, ordered end entity first and root or registered CA last,
 * and fills a response object with an overall status, an error code and message, and one detail
 * entry per certificate. The caller sets a logger, calls validate, then reads the outcome through
 * getResponse; validate picks a route from the request's mode string. In BASIC mode each
 * certificate is checked against the next one in the chain for validity period, signature,
 * revocation status and name chaining, plus usages for the end entity, and the run stops at the
 * first failure. In ADVANCED mode the policy settings are seeded into the response and the chain
 * goes to the BouncyCastle PKIX validator, with a custom path checker, target constraints built
 * from the requested usages and subject names, and a trust anchor whose validity period is checked
 * separately.
 */
package com.dalvovia.adss.service.common.certvalidity;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathValidatorRequestVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathValidatorResponseVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CrlValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_OcspValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_PolicyNode;
import com.dalvovia.adss.common.certvalidity.vo.ASC_ResultVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_SubjectDnVO;
import com.dalvovia.adss.common.status.ASC_NonRegisteredCaRevocationSetting;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.ValidationPolicy;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.DerCoder;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.GeneralName;
import iaik.asn1.structures.GeneralSubtree;
import iaik.asn1.structures.Name;
import iaik.utils.Util;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.NameConstraints;

import java.io.FileInputStream;
import java.security.Security;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertStore;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXCertPathValidatorResult;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Instance fields carry state from validate through to getResponse, so the results of a run are
 * read from the same instance that ran it.
 */
public class ASC_CertificatePathValidator {

	/**
	 * These names are matched case-insensitively by getKeyUsagesBoolArray, and their order here is
	 * the order of the array positions 0 to 8 that it sets.
	 */
	public static final String KEY_USAGES_DIGITAL_SIGNATURE = "digitalSignature";
	public static final String KEY_USAGES_NON_REPUDIATION = "nonRepudiation";
	public static final String KEY_USAGES_KEY_ENCIPHERMENT = "keyEncipherment";
	public static final String KEY_USAGES_DATA_ENCIPHERMENT = "dataEncipherment";
	public static final String KEY_USAGES_KEY_AGREEMENT = "keyAgreement";
	public static final String KEY_USAGES_KEY_CERT_SIGN = "keyCertSign";
	public static final String KEY_USAGES_CRL_SIGN = "cRLSign";
	public static final String KEY_USAGES_ENCIPHER_ONLY = "encipherOnly";
	public static final String KEY_USAGES_DECIPHER_ONLY = "decipherOnly";

	/**
	 * OIDs that getExtKeyUsages emits for the matching names below; once placed in the target
	 * selector, the end entity's extendedKeyUsage must contain each of them.
	 */
	public static final String id_kp_serverAuth = "1.3.6.1.5.5.7.3.1";
	public static final String id_kp_clientAuth = "1.3.6.1.5.5.7.3.2";
	public static final String id_kp_codeSigning = "1.3.6.1.5.5.7.3.3";
	public static final String id_kp_emailProtection = "1.3.6.1.5.5.7.3.4";
	public static final String id_kp_timeStamping = "1.3.6.1.5.5.7.3.8";
	public static final String id_kp_OCSPSigning = "1.3.6.1.5.5.7.3.9";

	/**
	 * Request-side extended key usage names, compared case-insensitively; a name not in this list
	 * is dropped without error by getExtKeyUsages.
	 */
	public static final String EXTENDED_KEY_USAGES_SERVER_AUTH = "serverAuth";
	public static final String EXTENDED_KEY_USAGES_CLIENT_AUTH = "clientAuth";
	public static final String EXTENDED_KEY_USAGES_CODE_SIGNING = "codeSigning";
	public static final String EXTENDED_KEY_USAGES_EMAIL_PROTECTION = "emailProtection";
	public static final String EXTENDED_KEY_USAGES_TIME_STAMPING = "timeStamping";
	public static final String EXTENDED_KEY_USAGES_OCSP_SIGNING = "OCSPSigning";

	/**
	 * Used by nearly every method without a null check, so setLogManager has to run before
	 * validate or any helper that logs.
	 */
	private ASC_LogManager m_objLogger;
	private ASC_CertificatePathValidatorRequestVO m_objCertificatePathValidatorRequestVO;
	/**
	 * Replaced by a new object at the start of every validate call, filled in by whichever mode
	 * runs, and handed out by getResponse.
	 */
	private ASC_CertificatePathValidatorResponseVO m_objCertificatePathValidatorResponseVO;
	/**
	 * Set by init from the request and copied into the response; the ADVANCED run reads its
	 * constraints from the request directly, not from these fields.
	 */
	private Vector<String> m_vAcceptableCertificatePolicies;
	private List<ASC_SubjectDnVO> m_lstPermittedSubjectNames;
	private List<ASC_SubjectDnVO> m_lstExcludedSubjectNames;
	private List<String> m_listAcceptableKeyUsages;

	private List<String> m_listAcceptableExtendedKeyUsages;

	/**
	 * Only stores the request; no checking happens until validate is called.
	 */
	public ASC_CertificatePathValidator(ASC_CertificatePathValidatorRequestVO a_objCertificatePathValidatorRequestVO) {
		this.m_objCertificatePathValidatorRequestVO = a_objCertificatePathValidatorRequestVO;
	}

	public void setLogManager(ASC_LogManager a_objLogger) {
		this.m_objLogger = a_objLogger;
	}

	/**
	 * Root of the policy tree built by init; after init it is the single depth-0 node and the only
	 * element of the list below.
	 */
	ASC_PolicyNode m_objValidPolicyTree = null;
	List<ASC_PolicyNode> m_listValidPolicyTree = null;

	/**
	 * Counters written by init from the request flags and chain length and echoed into the
	 * response as decimal text; the PKIX run uses the raw request flags instead.
	 */
	private int m_iExplicitPolicy;
	private int m_iInhibitAnyPolicy;
	private int m_iPolicyMapping;
	private int m_iMaxPathLength;
	private byte[] m_byteArrWorkingPublicKey;
	private String m_strWorkingPublicKeyParameters;
	private String m_strWorkingPublicKeyAlgorithm;
	private List<ASC_PolicyNode> m_listValidPolicySet;

	/**
	 * Seeds ADVANCED-mode state and mirrors every value into the response, so it relies on
	 * validate having created the response object first; called earlier it would hit a null
	 * response.
	 */
	private void init() {
        /*
         * Certificate path processing initialization code
         */
		// Step (a) - To initialise the valid_policy_tree with one node of depth 0 with
		// the valid policy oid of any policy i.e. 2.5.29.32.0 and expected policy set
		// (with just any policy i.e. 2.5.29.32.0)

		m_objLogger.logInfo("Initialising PKIX validator");
		// A fresh list on each run keeps nodes from an earlier validate call on the same instance
		// out of this run.
		m_listValidPolicyTree = new ArrayList<>();

		m_objValidPolicyTree = new ASC_PolicyNode();
		m_objValidPolicyTree.setValidPolicy("2.5.29.32.0");
		List<String> obj_lstExpectedPolicySet = new ArrayList<>();
		obj_lstExpectedPolicySet.add("2.5.29.32.0");
		m_objValidPolicyTree.setExpectedPolicySet(obj_lstExpectedPolicySet);
		m_objValidPolicyTree.setDepth(0);
		m_objValidPolicyTree.setParentPolicyNode(null);
		m_objValidPolicyTree.setChildPolicyNodes(null);
		m_listValidPolicyTree.add(m_objValidPolicyTree);

		// step (b) - Take the permitted subject names from the request
		m_lstPermittedSubjectNames = m_objCertificatePathValidatorRequestVO.getPermittedSubjectNames();
		// The response gets the request's own list object; no copy is made here.
		this.m_objCertificatePathValidatorResponseVO.setPermittedSubjectNames(m_lstPermittedSubjectNames);

		// step (c) - Take the excluded subject names from the request
		m_lstExcludedSubjectNames = m_objCertificatePathValidatorRequestVO.getExcludedSubjectNames();
		this.m_objCertificatePathValidatorResponseVO.setExcludedSubjectNames(m_lstExcludedSubjectNames);

		// step (d) - If explicit policy is required then set explicit_policy to 0
		// otherwise to n + 1 where n is the length of target certificate chain
		if (m_objCertificatePathValidatorRequestVO.isRequireExplicitPolicy()) {
			// Example: with a three-certificate chain, the counter is 0 when explicit policy is
			// required and 3 + 1 = 4 otherwise; the other two counters follow the same pattern.
			m_objLogger.logDebug("Require explicit policy : " + m_objCertificatePathValidatorRequestVO.isRequireExplicitPolicy());
			m_iExplicitPolicy = 0;
		} else {
			m_iExplicitPolicy = m_objCertificatePathValidatorRequestVO.getTargetCertificateChain().length + 1;
		}
		// Appending "" turns the int into its decimal text, so 4 is stored as "4".
		this.m_objCertificatePathValidatorResponseVO.setExplicitPolicy(m_iExplicitPolicy + "");

		// step (e) - If any policy is not inhibited them set inhibit_any_policy to n +
		// 1 otherwise to 0 where n is the length of target certificate chain
		if (m_objCertificatePathValidatorRequestVO.isInhibitAnyPolicy()) {
			m_iInhibitAnyPolicy = 0;
		} else {
			m_iInhibitAnyPolicy = m_objCertificatePathValidatorRequestVO.getTargetCertificateChain().length + 1;
		}
		this.m_objCertificatePathValidatorResponseVO.setInhibitAnyPolicy(m_iInhibitAnyPolicy + "");

		// step (f) - If policy mapping is inhibited them set policy_mapping to 0
		// otherwise to n + 1 where n is the length of target certificate chain
		if (m_objCertificatePathValidatorRequestVO.isInhibitPolicyMapping()) {
			m_iPolicyMapping = 0;
		} else {
			m_iPolicyMapping = m_objCertificatePathValidatorRequestVO.getTargetCertificateChain().length + 1;
		}
		this.m_objCertificatePathValidatorResponseVO.setInhibitPolicyMapping(m_iPolicyMapping + "");

		// step (g) - Set max_path_length to target certificate chain length
		m_iMaxPathLength = m_objCertificatePathValidatorRequestVO.getTargetCertificateChain().length;
		this.m_objCertificatePathValidatorResponseVO.setMaxPathLength(m_iMaxPathLength + "");

		// step (h) - Take the user specified acceptable policies from the request
		m_vAcceptableCertificatePolicies = m_objCertificatePathValidatorRequestVO.getAcceptableCertificatePolicies();
		this.m_objCertificatePathValidatorResponseVO.setAcceptableCertificatePolicies(m_vAcceptableCertificatePolicies);
	}

	/**
	 * Dispatches on the mode string, compared case-sensitively with "BASIC" and "ADVANCED"; any
	 * other value leaves the new response empty with no status set. Only the ADVANCED route runs
	 * init and catches exceptions, turning them into code 84029 with the exception's message.
	 */
	public void validate() {
		// Each call starts from an empty response, so details from a previous run do not leak into
		// this one.
		m_objCertificatePathValidatorResponseVO = new ASC_CertificatePathValidatorResponseVO();
		String str_pathValidtaionMode = m_objCertificatePathValidatorRequestVO.getPathValidationMode();
		m_objLogger.logInfo("Path validation mode is " + str_pathValidtaionMode);
		if (str_pathValidtaionMode.equals("BASIC")) {
			performBasicPathValidation();
		} else if (str_pathValidtaionMode.equals("ADVANCED")) {

			// Must follow the response creation above, because init writes the policy settings
			// into that object.
			init();

			try {
				performPkixAlgorithm();
			} catch (Exception ex) {
				// Reached by exceptions thrown while setting up the PKIX run, such as provider
				// lookup, path building or selector construction; a CertPathValidatorException
				// from the validation itself is handled inside performPkixAlgorithm.
				m_objLogger.logException(ex.getMessage(), ex);
				m_objCertificatePathValidatorResponseVO.setStatus(false);
				m_objCertificatePathValidatorResponseVO.setErrorCode("84029");
				m_objCertificatePathValidatorResponseVO.setErrorMessage(ex.getMessage());
			}
		}
	}

	/**
	 * Walks the arranged chain from end entity to root, pairing each certificate with the next one
	 * as its issuer, and appends one detail per checked certificate. The status becomes true only
	 * if every certificate passes; on the first failure that certificate's detail is appended, its
	 * code and message are copied to the response, and the method returns.
	 */
	public void performBasicPathValidation() {
		ASC_ResultVO obj_resultPathValidationSummary = new ASC_ResultVO();

		// The request chain is reordered by the IAIK utility; a null result is taken to mean no
		// chain could be formed and ends the run with code 84002.
		X509Certificate[] obj_certificateChain = Util
				.arrangeCertificateChain(m_objCertificatePathValidatorRequestVO
						.getTargetCertificateChain(), false);
		if (obj_certificateChain == null) {
			// The log names the first certificate of the request as supplied, not of the arranged
			// chain.
			m_objLogger.logInfo("Certificate ["
					+ m_objCertificatePathValidatorRequestVO.getTargetCertificateChain()[0]
							.getSubjectDN().toString() + "] chain is invalid");
			m_objCertificatePathValidatorResponseVO.setStatus(false);
			m_objCertificatePathValidatorResponseVO
					.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84002"));
			m_objCertificatePathValidatorResponseVO.setErrorCode("84002");
			// The path summary repeats the failure so that callers reading only the summary also
			// see it.
			obj_resultPathValidationSummary
					.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
			obj_resultPathValidationSummary
					.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84002"));
			m_objCertificatePathValidatorResponseVO
					.setPathValidationSummary(obj_resultPathValidationSummary);
			return;
		} else {
			m_objLogger.logInfo("Certificate ["
					+ m_objCertificatePathValidatorRequestVO.getTargetCertificateChain()[0]
							.getSubjectDN().toString() + "] chain is valid");
			ASC_CertificateValidityVO obj_certValidityVO = null;
			boolean b_eeCertificate = false;
			boolean b_rootCaOrRegisteredCA = false;
			// Example with three certificates: index 0, the end entity, is checked against index
			// 1; index 1 against index 2; index 2, the last, is passed as its own issuer, so only
			// its validity period is checked.
			for (int i = 0; i < obj_certificateChain.length; i++) {
				if (i == 0) {
					b_eeCertificate = true;
				} else {
					b_eeCertificate = false;
				}
				// The flag is set and never cleared, but it can only become true at the last
				// index, so every earlier certificate takes the next entry as its issuer.
				if (i == obj_certificateChain.length - 1) {
					b_rootCaOrRegisteredCA = true;
				}
				X509Certificate obj_certTarget = obj_certificateChain[i];

				X509Certificate obj_certIssuer = null;
				if (b_rootCaOrRegisteredCA) {
					obj_certIssuer = obj_certificateChain[i];
				} else {
					// The last index never reaches this branch, so i + 1 stays inside the array.
					obj_certIssuer = obj_certificateChain[i + 1];
				}
				obj_certValidityVO = basicCertificateProcessing(obj_certTarget,
						obj_certIssuer, i, m_objCertificatePathValidatorRequestVO,
						b_rootCaOrRegisteredCA, b_eeCertificate);
				/**
				 * if certificate processing fails for any certificate then exit the for
				 * loop and put an appropriate error message
				 */
				if (!obj_certValidityVO.getStatus()) {
					m_objCertificatePathValidatorResponseVO.setStatus(false);
					m_objCertificatePathValidatorResponseVO.setErrorCode(obj_certValidityVO
							.getErrorCode());
					m_objCertificatePathValidatorResponseVO.setErrorMessage(obj_certValidityVO
							.getErrorMessage());
					m_objCertificatePathValidatorResponseVO
							.addCertificateValidationDetail(obj_certValidityVO);
					return;
				} else {
					m_objCertificatePathValidatorResponseVO
							.addCertificateValidationDetail(obj_certValidityVO);
				}
			}
		}
		// Reached only when every certificate returned status true, since the loop returns on the
		// first failure.
		m_objCertificatePathValidatorResponseVO.setStatus(true);
	}

	/**
	 * This method performs certificate chain processing. It performs the following
	 * tasks:
	 * <p>
	 * 1: Verifies certificate validity period for the supplied historical time if
	 * historical-time specified in the request, otherwise validity period is
	 * verified for current system time.
	 * <p>
	 * 2: For the root or registered CA certificate (last in the chain) only the
	 * validity period is checked; its signature and status are reported as valid.
	 * <p>
	 * 3: For other certificates the signature (using issuer public key), the
	 * revocation status and the subject-issuer name chaining are verified. For the
	 * end entity certificate the requested key usages and extended key usages are
	 * checked too.
	 * <p>
	 * 4: If subject-issuer name chaining fails then error is returned.
	 * 
	 * @param a_objTargetCert
	 *            The target certificate.
	 * @param a_objIssuerCert
	 *            The issuer certificate.
	 * @param a_iIndex
	 *            The index of the certificate in the certificate chain.
	 * @return The certificate validity detail object.
	 */
	private ASC_CertificateValidityVO basicCertificateProcessing(
			X509Certificate a_objTargetCert, X509Certificate a_objIssuerCert, int a_iIndex,
			ASC_CertificatePathValidatorRequestVO a_objCertPathValidatorReqVO,
			boolean a_bRootCaOrRegisteredCA, boolean a_bEeCertificate) {
		// Runs the checks in a fixed order: validity period, the shortcut for the last
		// certificate, signature, revocation, name chaining, then end-entity usages.
		m_objLogger.logInfo("Basic certificate processing for ["
				+ a_objTargetCert.getSubjectDN().toString() + "] started");
		// The detail starts out passing; each failing step below sets both the status and the
		// processing-status text to false and returns at once, so no later check runs after a
		// failure.
		ASC_CertificateValidityVO obj_certValidityVO = new ASC_CertificateValidityVO();
		obj_certValidityVO.setCert(a_objTargetCert);
		obj_certValidityVO.setCertSerialNumber(a_objTargetCert.getSerialNumber().toString());
		obj_certValidityVO.setIssuerName(a_objTargetCert.getIssuerDN().getName());

		obj_certValidityVO.setStatus(true);
		obj_certValidityVO.setBasicCertificateProcessingStatus("true");
		ASC_ResultVO obj_resultCertValidity = new ASC_ResultVO();
		// check for validity period of the certificate
		try {
			// check validity with the historical time if any else check for current system
			// time
			if (m_objCertificatePathValidatorRequestVO.getHistoricalTime() != null) {
				// A historical time replaces the current clock only for this comparison; the
				// revocation checks below receive it separately.
				a_objTargetCert.checkValidity(m_objCertificatePathValidatorRequestVO
						.getHistoricalTime());
				m_objLogger.logInfo("Certificate ["
						+ a_objTargetCert.getSubjectDN().toString()
						+ "] is valid at historical time : "
						+ m_objCertificatePathValidatorRequestVO.getHistoricalTime());
				obj_resultCertValidity
						.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
				obj_certValidityVO.setValidityPeriodOK(obj_resultCertValidity);
			} else {
				a_objTargetCert.checkValidity();
				m_objLogger.logInfo("Certificate ["
						+ a_objTargetCert.getSubjectDN().toString() + "] is valid at : current time");
				obj_resultCertValidity
						.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
				obj_certValidityVO.setValidityPeriodOK(obj_resultCertValidity);
			}
		} catch (Exception ex) {
			// Any exception from the validity check lands here, not only expiry; the code depends
			// only on whether a historical time was supplied, 84003 with one and 84004 without.
			obj_certValidityVO.setBasicCertificateProcessingStatus("false");
			obj_certValidityVO.setStatus(false);
			obj_resultCertValidity.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");

			if (m_objCertificatePathValidatorRequestVO.getHistoricalTime() != null) {
				m_objLogger.logInfo("Certificate ["
						+ a_objTargetCert.getSubjectDN().toString()
						+ "] is invalid at historical time : "
						+ m_objCertificatePathValidatorRequestVO.getHistoricalTime());
				obj_certValidityVO.setErrorCode("84003");
				obj_certValidityVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84003",
						a_objTargetCert.getSubjectDN().toString() + " - "
								+ m_objCertificatePathValidatorRequestVO.getHistoricalTime()));
				m_objLogger.logDebug(ASC_ErrorMessage.getFormattedMessage("84003",
						a_objTargetCert.getSubjectDN().toString() + " - "
								+ m_objCertificatePathValidatorRequestVO.getHistoricalTime()));
				obj_resultCertValidity.setErrorMessage(ASC_ErrorMessage.getFormattedMessage(
						"84003", a_objTargetCert.getSubjectDN().toString() + " - "
								+ m_objCertificatePathValidatorRequestVO.getHistoricalTime()));
			} else {
				m_objLogger.logInfo("Certificate ["
						+ a_objTargetCert.getSubjectDN().toString() + "] is invalid at : current time");
				obj_certValidityVO.setErrorCode("84004");
				obj_certValidityVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84004",
						a_objTargetCert.getSubjectDN().toString()));
				m_objLogger.logDebug(ASC_ErrorMessage.getFormattedMessage("84004", a_objTargetCert.getSubjectDN().toString()));
				obj_resultCertValidity.setErrorMessage(ASC_ErrorMessage.getFormattedMessage(
						"84004", a_objTargetCert.getSubjectDN().toString()));
			}
			m_objLogger.logException(ex.getMessage(), ex);
			obj_certValidityVO.setValidityPeriodOK(obj_resultCertValidity);
			return obj_certValidityVO;
		}

		// For the last certificate the self-signed flag is only reported; its signature and status
		// are recorded as valid without being verified, and the method returns before the
		// revocation and name checks.
		if (a_bRootCaOrRegisteredCA) {
			boolean b_selfSigned = ASC_Util.isCertificateSelfSigned(a_objTargetCert);
			if (b_selfSigned) {
				obj_certValidityVO.setIsSelfSigned("true");
			} else {
				obj_certValidityVO.setIsSelfSigned("false");
			}
			ASC_ResultVO obj_resultCaSignatureOK = new ASC_ResultVO();
			obj_resultCaSignatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
			obj_certValidityVO.setSignatureOK(obj_resultCaSignatureOK);
			ASC_ResultVO obj_caCertStatusOk = new ASC_ResultVO();
			obj_caCertStatusOk.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
			obj_certValidityVO.setCertStatusOK(obj_caCertStatusOk);
			obj_certValidityVO.setRootCaOrTrustedCA(true);
			return obj_certValidityVO;
		} else {
			// verify the certificate signature with the issuer public key
			ASC_ResultVO obj_resultSignatureOK = new ASC_ResultVO();
			try {
				// The issuer key comes from the next certificate in the chain; a failed verify is
				// reported with code 84008 and ends the checks for this certificate.
				a_objTargetCert.verify(a_objIssuerCert.getPublicKey());
				m_objLogger.logInfo("Signature verified for certificate ["
						+ a_objTargetCert.getSubjectDN().toString() + "]");
				obj_resultSignatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
				obj_certValidityVO.setSignatureOK(obj_resultSignatureOK);
			} catch (Exception ex) {
				m_objLogger.logException("Signature verification failed for certificate ["
						+ a_objTargetCert.getSubjectDN().toString() + "]", ex);
				obj_resultSignatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
				obj_resultSignatureOK.setErrorMessage(ASC_ErrorMessage.getFormattedMessage(
						"84008", a_objTargetCert.getSubjectDN().toString()));
				obj_certValidityVO.setSignatureOK(obj_resultSignatureOK);
				obj_certValidityVO.setBasicCertificateProcessingStatus("false");
				obj_certValidityVO.setStatus(false);

				
				obj_certValidityVO.setErrorCode("84008");
				obj_certValidityVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84008", a_objTargetCert
						.getSubjectDN().toString()));
				m_objLogger.logDebug(ASC_ErrorMessage.getFormattedMessage("84008", a_objTargetCert.getSubjectDN().toString()));
				return obj_certValidityVO;
			}
		}

		if (m_objCertificatePathValidatorRequestVO.isUseProvidedRevocationInfo()) {
			// Embedded mode: the helper writes the revocation results straight into the detail
			// object, and its status is read back afterwards to decide whether to stop.
			m_objLogger.logInfo("Checking revocation status of ["
					+ a_objTargetCert.getSubjectDN().getName()
					+ "] using embedded revocation status information");
			ASC_CertValidityUtil.checkCertificateStatusUsingEmbeddedRevoInfo(a_objTargetCert,
					a_objIssuerCert, obj_certValidityVO, m_objCertificatePathValidatorRequestVO
							.getProvidedCrls(), m_objCertificatePathValidatorRequestVO
							.getProvidedOcsps(), m_objCertificatePathValidatorRequestVO
							.getHistoricalTime(), m_objLogger);
			if (!obj_certValidityVO.getStatus()) {
				return obj_certValidityVO;
			}
		} else {
			// 4: Check certificate revocation status.
			ASC_StatusManager obj_statusManager = null;

			ASC_ResultVO obj_resultCertStatusOk = new ASC_ResultVO();

			// get the allowed trusted authorities
			Hashtable obj_htAllowedTrustedCA = m_objCertificatePathValidatorRequestVO
					.getAllowedTrustedAuthorities();

			m_objLogger.logInfo("Checking revocation status of ["
					+ a_objTargetCert.getSubjectDN().getName() + "]");

			// The issuer DN text is the lookup key, so the registered-CA route is taken only when
			// the allowed-authorities table holds exactly this string.
			String strIssuerDN = a_objTargetCert.getIssuerDN().toString();
			boolean isResponderRevocationRequired = false;

			/**
			 * If the CA is registered with ADSS Server then use the registered CA validation
			 * policy.
			 */
			if (obj_htAllowedTrustedCA.containsKey(strIssuerDN)) {
				// Registered route: the status manager is built without the request's revocation
				// settings, and the responder-revocation flag comes from the authority's stored
				// validation policy.
				m_objLogger.logInfo("Using validation policy of registered CA [" + strIssuerDN
						+ "]");
				obj_statusManager = new ASC_StatusManager(a_objTargetCert, a_objIssuerCert);
				obj_statusManager.setLogManager(m_objLogger);
				// get all the trusted CA authorities registered within ADSS server
				ASC_StatusManager manager = obj_statusManager;
				// This second table is looked up with the issuer certificate object rather than a
				// DN string; if the table or the entry is missing, responder revocation stays off.
				Hashtable obj_htAllTrustedCaAuthorities = ASC_StatusManager.getAllTrustedCaAuthorities();
				if (obj_htAllTrustedCaAuthorities != null) {
					TrustedAuthority obj_trustedAuthority = (TrustedAuthority) obj_htAllTrustedCaAuthorities
							.get(a_objIssuerCert);
					if (obj_trustedAuthority != null) {
						ValidationPolicy obj_validationPolicy = obj_trustedAuthority.getValidationPolicy();
						String str_checkResponderRevocation = obj_validationPolicy.getCheckResponderRev();
						// Only the text "TRUE", in any letter case, turns responder revocation
						// checking on; null or any other value leaves it off.
						if (str_checkResponderRevocation != null && str_checkResponderRevocation.equalsIgnoreCase("TRUE")){
							isResponderRevocationRequired = true;
							m_objLogger.logInfo("OCSP responder certificate revocation status checking required : " + isResponderRevocationRequired);
						}
					}
				}
			} else {
				/**
				 * If the CA is not registered with ADSS Server then the non-registered CA
				 * revocation settings from the request are used.
				 */
				m_objLogger.logInfo("Using validation policy for non-registered CA ["
						+ strIssuerDN + "]");
				// Non-registered route: the request's revocation settings drive the status
				// manager, and a null setting leaves responder checking off.
				obj_statusManager = new ASC_StatusManager(a_objTargetCert, a_objIssuerCert,
						m_objCertificatePathValidatorRequestVO.getNonRegisteredCaRevocationSetting());
				obj_statusManager.setLogManager(m_objLogger);
				ASC_NonRegisteredCaRevocationSetting obj_nonRegisteredCA = m_objCertificatePathValidatorRequestVO.getNonRegisteredCaRevocationSetting();
				if (obj_nonRegisteredCA != null) {
					isResponderRevocationRequired = obj_nonRegisteredCA.isCheckResponderRevocation();
					if (isResponderRevocationRequired){
						isResponderRevocationRequired = true;
						m_objLogger.logInfo("OCSP responder certificate revocation status checking required : " + isResponderRevocationRequired);
					}
				}
			}
			// Both routes meet here; the flag must be set before checkStatus runs, and the same
			// flag is passed on to the OCSP validity helper below.
			obj_statusManager.setResponderRevocationRequired(isResponderRevocationRequired);
			if (m_objCertificatePathValidatorRequestVO.getHistoricalTime() != null) {
				obj_statusManager.setHistoricalValidationDateTime(m_objCertificatePathValidatorRequestVO
						.getHistoricalTime());
			}
			// The returned code selects one of three branches; a value matching none of them skips
			// straight to the name-chaining check with the detail still passing.
			int i_certStatus = obj_statusManager.checkStatus();
			if (i_certStatus == ASC_StatusManager.CERTIFICATE_GOOD) {
				m_objLogger.logInfo("Certificate ["
						+ a_objTargetCert.getSubjectDN().toString() + "] is not revoked");
				obj_resultCertStatusOk.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
				obj_certValidityVO.setCertStatusOK(obj_resultCertStatusOk);
				// Even for a good status the CRL or OCSP evidence is examined again; if that
				// evidence fails its own checks, the certificate fails with the evidence's code
				// and message.
				if (obj_statusManager.getRevocationSource() != null
						&& obj_statusManager.getRevocationSource().equalsIgnoreCase("CRL")) {
					obj_certValidityVO.setRevocationSource("CRL");
					byte[] obj_byteArrCRL = obj_statusManager.getCRL();
					String strCrlAddress = obj_statusManager.getCrlAddress();
					ASC_CrlValidityVO obj_crlValidityVO = ASC_CertValidityUtil
							.getCrlValidityInfo(obj_byteArrCRL, a_objIssuerCert, m_objLogger,
									m_objCertificatePathValidatorRequestVO, strCrlAddress, false);
					obj_certValidityVO.setCrlValidity(obj_crlValidityVO);
					if (!obj_crlValidityVO.getStatus()) {
						obj_certValidityVO.setBasicCertificateProcessingStatus("false");
						obj_certValidityVO.setStatus(false);
						obj_certValidityVO.setErrorMessage(obj_crlValidityVO.getErrorMessage());
						obj_certValidityVO.setErrorCode(obj_crlValidityVO.getErrorCode());

						return obj_certValidityVO;
					}
				} else if (obj_statusManager.getRevocationSource() != null
						&& obj_statusManager.getRevocationSource().equalsIgnoreCase("OCSP")) {
					obj_certValidityVO.setRevocationSource("OCSP");
					byte[] obj_byteArrOcspRequest = obj_statusManager.getOcspRequest();
					byte[] obj_byteArrOcspResponse = obj_statusManager.getOcspResponse();
					ASC_OcspValidityVO obj_ocspValidityVO = ASC_CertValidityUtil
							.getOcspValidityInfo(obj_byteArrOcspRequest, obj_byteArrOcspResponse,
									a_objIssuerCert, isResponderRevocationRequired, m_objLogger, m_objCertificatePathValidatorRequestVO);
					obj_certValidityVO.setOcspValidity(obj_ocspValidityVO);
					if (!obj_ocspValidityVO.getStatus()) {
						obj_certValidityVO.setBasicCertificateProcessingStatus("false");
						obj_certValidityVO.setStatus(false);
						obj_certValidityVO.setErrorMessage(obj_ocspValidityVO.getErrorMessage());
						obj_certValidityVO.setErrorCode(obj_ocspValidityVO.getErrorCode());
						return obj_certValidityVO;
					}
				}
			} else if (i_certStatus == ASC_StatusManager.CERTIFICATE_REVOKED) {
				// A revoked certificate always fails with 84009; the CRL or OCSP details are
				// gathered only for the report, and their own status is not consulted.
				m_objLogger.logInfo("Certificate ["
						+ a_objTargetCert.getSubjectDN().toString() + "] is revoked");
				if (obj_statusManager.getRevocationSource() != null
						&& obj_statusManager.getRevocationSource().equalsIgnoreCase("CRL")) {
					obj_certValidityVO.setRevocationSource("CRL");
					byte[] obj_byteArrCRL = obj_statusManager.getCRL();
					String strCrlAddress = obj_statusManager.getCrlAddress();
					ASC_CrlValidityVO obj_crlValidityVO = ASC_CertValidityUtil
							.getCrlValidityInfo(obj_byteArrCRL, a_objIssuerCert, m_objLogger,
									m_objCertificatePathValidatorRequestVO, strCrlAddress, false);
					obj_certValidityVO.setCrlValidity(obj_crlValidityVO);
				}
				else if (obj_statusManager.getRevocationSource() != null
						&& obj_statusManager.getRevocationSource().equalsIgnoreCase("OCSP")) {
					obj_certValidityVO.setRevocationSource("OCSP");
					byte[] obj_byteArrOcspRequest = obj_statusManager.getOcspRequest();
					byte[] obj_byteArrOcspResponse = obj_statusManager.getOcspResponse();
					ASC_OcspValidityVO obj_ocspValidityVO = ASC_CertValidityUtil
							.getOcspValidityInfo(obj_byteArrOcspRequest, obj_byteArrOcspResponse,
									a_objIssuerCert, isResponderRevocationRequired, m_objLogger, m_objCertificatePathValidatorRequestVO);
					obj_certValidityVO.setOcspValidity(obj_ocspValidityVO);
					// The OCSP validity result is only recorded here; the revoked
					// certificate itself gets status = false below.
				}
				// Revocation date, reason code and reason text are copied from the status manager
				// whichever source supplied them.
				obj_certValidityVO.setRevocationDate(obj_statusManager.getRevocationDate());
				obj_certValidityVO.setRevocationReasonCode(obj_statusManager.getRevocationReasonCode());
				obj_certValidityVO.setRevocationReason(obj_statusManager.getRevocationReason());
					
				obj_resultCertStatusOk.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:invalid");
				obj_resultCertStatusOk
						.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84009",
								a_objTargetCert.getSubjectDN().toString()));
				obj_certValidityVO.setCertStatusOK(obj_resultCertStatusOk);
				obj_certValidityVO.setBasicCertificateProcessingStatus("false");
				obj_certValidityVO.setStatus(false);

				obj_certValidityVO.setErrorCode("84009");
				obj_certValidityVO.setErrorMessage(
						ASC_ErrorMessage.getFormattedMessage("84009", a_objTargetCert.getSubjectDN().toString()));
				return obj_certValidityVO;
			} else if (i_certStatus == ASC_StatusManager.CERTIFICATE_INDETERMINATE) {
				// An undetermined status also fails, with 84010; only the source name is recorded,
				// without CRL or OCSP details.
				m_objLogger.logInfo("Revocation status of ["
						+ a_objTargetCert.getSubjectDN().toString() + "] is unknown");
				m_objLogger.logInfo("Revocation source = "
						+ obj_statusManager.getRevocationSource());
				if (obj_statusManager.getRevocationSource() != null) {
					if (obj_statusManager.getRevocationSource().equalsIgnoreCase("CRL")) {
						obj_certValidityVO.setRevocationSource("CRL");
					} else if (obj_statusManager.getRevocationSource().equalsIgnoreCase("OCSP")) {
						obj_certValidityVO.setRevocationSource("OCSP");
					}
				}
				obj_resultCertStatusOk
						.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:indetermined");
				obj_resultCertStatusOk
						.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84010",
								a_objTargetCert.getSubjectDN().toString()));
				obj_certValidityVO.setCertStatusOK(obj_resultCertStatusOk);

				obj_certValidityVO.setBasicCertificateProcessingStatus("false");
				obj_certValidityVO.setStatus(false);

				obj_certValidityVO.setErrorCode("84010");
				obj_certValidityVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84010",
						a_objTargetCert.getSubjectDN().toString()));
				m_objLogger.logDebug(ASC_ErrorMessage.getFormattedMessage("84010"));
				return obj_certValidityVO;
			}
		}

		// check subject-issuer name chaining
		if (a_objTargetCert.getIssuerDN().equals(a_objIssuerCert.getSubjectDN())) {
			// Reached when the target's issuer DN equals the issuer certificate's subject DN by
			// the DN objects' equals method.
			obj_certValidityVO.setSubjectIssuerNameCheck("true");
			m_objLogger.logInfo("Subject-Issuer name chaining verified for ["
					+ a_objTargetCert.getSubjectDN().getName() + "]");
			// Only the end entity, index 0, gets usage checks; an intermediate that chains
			// correctly falls through to the final return with status true.
			if (a_bEeCertificate) {
				// check key usages for end entity certificate
				List<String> obj_lstKeyUsages = a_objCertPathValidatorReqVO.getAcceptableKeyUsages();
				// Three checks run in turn, each only if the previous passed: key usage (84021),
				// extended key usage (84022), then the specified extended key usages (84023). An
				// exception inside either of the last two is reported the same way as a mismatch.
				if (ASC_CertValidityUtil.isKeyUsagePresent(a_objTargetCert, obj_lstKeyUsages)) {
					m_objLogger.logInfo("Certificate ["
							+ a_objTargetCert.getSubjectDN().toString()
							+ "] contains requested bits in keyUsage extension");
					obj_certValidityVO.setIsContainRequiredKuExtensions("true");
					obj_certValidityVO.setRequiredKuExtensions(obj_lstKeyUsages);
					// check extended key usages for end entity
					// certificate
					List<String> obj_lstExtendedKeyUsages = a_objCertPathValidatorReqVO.getAcceptableExtendedKeyUsages();
					try {
						if (!ASC_CertValidityUtil.isExtendedKeyUsagePresent(a_objTargetCert,
								obj_lstExtendedKeyUsages)) {
							m_objLogger.logInfo("Certificate ["
									+ a_objTargetCert.getSubjectDN().toString()
									+ "] does not contain requested bits in extendedKeyUsage extension (and/or pre-requisite bits in keyUsage extension)");
							obj_certValidityVO.setIsContainRequiredEkuExtension("false");
							obj_certValidityVO.setRequiredEkuExtensions(obj_lstExtendedKeyUsages);
							obj_certValidityVO.setBasicCertificateProcessingStatus("false");
							obj_certValidityVO.setStatus(false);

							obj_certValidityVO.setErrorCode("84022");
							obj_certValidityVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84022"));
							m_objLogger.logDebug(ASC_ErrorMessage.getFormattedMessage("84022"));
							return obj_certValidityVO;
						} else {
							m_objLogger.logInfo("Certificate ["
									+ a_objTargetCert.getSubjectDN().toString()
									+ "] contains requested bits in extendedKeyUsage extension (and pre-requisite bits in keyUsage extension)");
							obj_certValidityVO.setIsContainRequiredEkuExtension("true");
							obj_certValidityVO.setRequiredEkuExtensions(obj_lstExtendedKeyUsages);
						}
					} catch (Exception ex) {
						m_objLogger
								.logException(
										"Failed to check requested extendedKeyUsage bits in certificate (and pre-requisite bits in keyUsage extension)",
										ex);
						obj_certValidityVO.setIsContainRequiredEkuExtension("false");
						obj_certValidityVO.setRequiredEkuExtensions(obj_lstExtendedKeyUsages);
						obj_certValidityVO.setBasicCertificateProcessingStatus("false");
						obj_certValidityVO.setStatus(false);

						obj_certValidityVO.setErrorCode("84022");
						obj_certValidityVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84022"));
						m_objLogger.logDebug(ASC_ErrorMessage.getFormattedMessage("84022"));
						return obj_certValidityVO;
					}						
					// check specified extended key usages for end entity certificate
					List<String> obj_lstSpecifiedExtendedKeyUsages = a_objCertPathValidatorReqVO.getAcceptableSpecifiedKeyUsages();
					
					try
					{
						if(ASC_CertValidityUtil.isSpecificExtendedKeyUsagePresent(a_objTargetCert, obj_lstSpecifiedExtendedKeyUsages))
						{
							m_objLogger.logInfo("Certificate ["
									+ a_objTargetCert.getSubjectDN().toString()
									+ "] contains requested bits in extendedKeyUsage extension");
							obj_certValidityVO.setIsContainRequiredSpecifiedkuExtension("true");
							obj_certValidityVO.setRequiredSpecifiedKuExtensions(obj_lstSpecifiedExtendedKeyUsages);
							// Success of the last check returns here, so the end entity never
							// reaches the method's final return.
							return obj_certValidityVO;							
						}else{
							m_objLogger.logInfo("Certificate ["
									+ a_objTargetCert.getSubjectDN().toString()
									+ "] does not requested bits in extendedKeyUsage extension");
							obj_certValidityVO.setIsContainRequiredSpecifiedkuExtension("false");
							obj_certValidityVO.setRequiredSpecifiedKuExtensions(obj_lstSpecifiedExtendedKeyUsages);
							obj_certValidityVO.setBasicCertificateProcessingStatus("false");
							obj_certValidityVO.setStatus(false);

							obj_certValidityVO.setErrorCode("84023");
							obj_certValidityVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84023"));
							m_objLogger.logDebug(ASC_ErrorMessage.getFormattedMessage("84023"));
							return obj_certValidityVO;
						}
					}catch(Exception ex)
					{
						m_objLogger.logException("Failed to check requested extendedKeyUsage bits in certificate", ex);
						obj_certValidityVO.setIsContainRequiredSpecifiedkuExtension("false");
						obj_certValidityVO.setRequiredSpecifiedKuExtensions(obj_lstSpecifiedExtendedKeyUsages);
						obj_certValidityVO.setBasicCertificateProcessingStatus("false");
						obj_certValidityVO.setStatus(false);

						obj_certValidityVO.setErrorCode("84023");
						obj_certValidityVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84023"));
						m_objLogger.logDebug(ASC_ErrorMessage.getFormattedMessage("84023"));
						return obj_certValidityVO;
					}
				} else {
					m_objLogger.logInfo("Certificate ["
							+ a_objTargetCert.getSubjectDN().toString()
							+ "] does not contain requested bits in keyUsage extension");
					obj_certValidityVO.setIsContainRequiredKuExtensions("false");
					obj_certValidityVO.setRequiredKuExtensions(obj_lstKeyUsages);
					obj_certValidityVO.setBasicCertificateProcessingStatus("false");
					obj_certValidityVO.setStatus(false);
					obj_certValidityVO.setErrorCode("84021");
					obj_certValidityVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84021"));
					m_objLogger.logDebug(ASC_ErrorMessage.getFormattedMessage("84021"));
					return obj_certValidityVO;
				}
			}
		} else {
			m_objLogger.logInfo("Failed to verify Subject-Issuer name chaining for ["
					+ a_objTargetCert.getSubjectDN().getName() + "]");
			obj_certValidityVO.setSubjectIssuerNameCheck("false");
			obj_certValidityVO.setBasicCertificateProcessingStatus("false");
			obj_certValidityVO.setStatus(false);

			obj_certValidityVO.setErrorCode("84016");
			obj_certValidityVO.setErrorMessage(ASC_ErrorMessage.getFormattedMessage("84016", a_objTargetCert.getSubjectDN().toString()));
			m_objLogger.logDebug(ASC_ErrorMessage.getFormattedMessage("84016"));
			return obj_certValidityVO;
		}

		// Reached only by certificates that are neither the end entity nor the last in the chain,
		// after all their checks passed.
		return obj_certValidityVO;
	}

	/**
	 * This method performs certificate path validation using the BouncyCastle PKIX
	 * implementation
	 */
	public void performPkixAlgorithm() throws Exception {
    	// Registers BouncyCastle so the "BC" lookups below resolve; Security.addProvider ignores a
    	// provider whose name is already installed, so repeated runs add no extra copies.
    	Security.addProvider(new BouncyCastleProvider());
    	CertificateFactory obj_certFactory = CertificateFactory.getInstance("X.509", "BC");

		// Both lists are null at this point; they are handed to the path checker and decide
		// whether a CRL cert store is added below.
		List obj_lstOCSP = null;
		List obj_lstCRL = null;

    	boolean bPolicyMappingInhibited = m_objCertificatePathValidatorRequestVO.isInhibitPolicyMapping();
    	boolean bExplicitPolicyRequired = m_objCertificatePathValidatorRequestVO.isRequireExplicitPolicy();
    	boolean bAnyPolicyInhibited = m_objCertificatePathValidatorRequestVO.isInhibitAnyPolicy();

    	m_objLogger.logDebug("PolicyMappingInhibited " + bPolicyMappingInhibited);
    	m_objLogger.logDebug("ExplicitPolicyRequired "+ bExplicitPolicyRequired);
    	m_objLogger.logDebug("AnyPolicyInhibited " + bAnyPolicyInhibited);

    	X509Certificate[] obj_certificateChain = m_objCertificatePathValidatorRequestVO.getTargetCertificateChain();
    	List obj_lstTargeCerts = new ArrayList();
    	// The loop stops one short of the end, so every certificate except the last goes into the
    	// path in request order. Example: a chain of three yields a path of two, and the third
    	// becomes the trust anchor.
    	for (int k = 0; k < obj_certificateChain.length - 1; k++ ) {
    		m_objLogger.logDebug("Cert in chain at index  "+ k +" - "+ obj_certificateChain[k].getSubjectDN().getName());
    		obj_lstTargeCerts.add(obj_certificateChain[k]);
    	}

    	//Root certificate must be the last certificate in the chain. i.e,
    	//obj_certificateChain.length-1
    	X509Certificate obj_certRoot = null;
    	obj_certRoot = obj_certificateChain[obj_certificateChain.length-1];
    	m_objLogger.logDebug("Root cert "+ obj_certRoot.getSubjectDN().getName());

    	List obj_lstCertStore = new ArrayList();
    	if (obj_lstCRL != null && obj_lstCRL.size() > 0) {
				CollectionCertStoreParameters obj_collCertStorePara = new CollectionCertStoreParameters(obj_lstCRL);
				CertStore obj_certStore = CertStore.getInstance("Collection", obj_collCertStorePara, "BC");
    		obj_lstCertStore.add(obj_certStore);
    	}

    	// the path does not contain the root; the root is used as trust anchor
    	CertPath obj_certPath = obj_certFactory.generateCertPath(obj_lstTargeCerts);

    	// The anchor carries no name constraints of its own; subject constraints reach the
    	// validator through the target selector instead.
    	TrustAnchor obj_trustAnchor = new TrustAnchor(obj_certRoot, null);
    	Set obj_setTrustAnchor = new HashSet();
    	obj_setTrustAnchor.add(obj_trustAnchor);

    	// Stays null when no policies are requested; PKIXParameters treats a null or empty initial
    	// policy set as accepting any policy.
    	Set obj_initPolicies = null;
    	Vector v_certPolicyOID = m_objCertificatePathValidatorRequestVO.getAcceptableCertificatePolicies();
    	if (v_certPolicyOID != null && v_certPolicyOID.size() > 0) {
    		obj_initPolicies = new HashSet();
    		for (int i = 0; i < v_certPolicyOID.size(); i++) {
    			String strCertPolicyOID = (String) v_certPolicyOID.get(i);
    			m_objLogger.logDebug("Policy OIDs "+ strCertPolicyOID);
    			obj_initPolicies.add(strCertPolicyOID);
    		}
    	}

    	// The custom checker receives the full chain, root included, and the request, and it
    	// supplies the per-certificate details, the error code and message, and the indirect CRL
    	// issuer certificates read after validation.
    	ASC_OtherPathChecker obj_otherPathChecker = new ASC_OtherPathChecker(obj_lstOCSP, obj_lstCRL, obj_certificateChain);
    	obj_otherPathChecker.setLogManager(m_objLogger);
    	obj_otherPathChecker.setCertificatePathValidatorRequestVO(m_objCertificatePathValidatorRequestVO);
    	List lst_otherPathChecker = new ArrayList();
    	lst_otherPathChecker.add(obj_otherPathChecker);

    	PKIXParameters params = new PKIXParameters(obj_setTrustAnchor);
    	params.setAnyPolicyInhibited(bAnyPolicyInhibited);
    	params.setExplicitPolicyRequired(bExplicitPolicyRequired);
    	params.setPolicyMappingInhibited(bPolicyMappingInhibited);
    	// A null historical time makes the validator use the current time.
    	params.setDate(m_objCertificatePathValidatorRequestVO.getHistoricalTime());
    	params.setInitialPolicies(obj_initPolicies);

    	/**
    	 * Get the X509 Certificate selector having certificate extension to
    	 * perform on certificate.
    	 */
    	X509CertSelector obj_x509CertSelector = getExtToPerform(obj_certificateChain[0].
    			getSubjectDN().getName());
    	// The selector is built from the first certificate's subject DN, so the validator accepts
    	// only a path whose target has that subject and, when requested, the key usages, extended
    	// key usages and name constraints.
    	params.setTargetCertConstraints(obj_x509CertSelector);
    	// The custom checker is added to the run while the provider's own revocation checking is
    	// turned off just below, leaving revocation to the checker.
    	params.setCertPathCheckers(lst_otherPathChecker);
    	/**
    	 * The provider's own revocation checking is disabled.
    	 */
    	params.setRevocationEnabled(false);
    	params.setCertStores(obj_lstCertStore);

    	/**
    	 * Get CertPathValidator with Algorithm Name="PKIX" using provider
    	 * BouncyCastle.
    	 */
    	CertPathValidator obj_certValidator = CertPathValidator.getInstance("PKIX", "BC");
    	// Chain length including the root, used to point error reporting at the last certificate.
    	int i_chainLength = m_objCertificatePathValidatorRequestVO.getTargetCertificateChain().length;
    	try {
    		// The trust anchor is not part of the CertPath, so its validity period is checked here
    		// against the same time the validator uses.
    		if (m_objCertificatePathValidatorRequestVO.getHistoricalTime() != null) {
    			obj_certRoot.checkValidity(m_objCertificatePathValidatorRequestVO.getHistoricalTime());
    		} else {
    			obj_certRoot.checkValidity();
    		}
		} catch (CertificateExpiredException | CertificateNotYetValidException ex) {
			m_objLogger.logDebug("Error due to algorithm failure");
			m_objLogger.logInfo("Path validation failed: "+ ex.getMessage());

			// With an index of length - 1 this adds a single unresolved entry for the root, after
			// which the target fields are written again from the first path certificate.
			constructResponseInCaseOfExtFailure(i_chainLength - 1);
			m_objCertificatePathValidatorResponseVO.setStatus(false);

			m_objCertificatePathValidatorResponseVO.setTargetCertIssuerName(((X509Certificate)
					obj_lstTargeCerts.get(0)).getIssuerDN().getName());
						
			m_objCertificatePathValidatorResponseVO.setTargetCertSerialNumber(((X509Certificate)
		    		obj_lstTargeCerts.get(0)).getSerialNumber().toString());
						
			m_objCertificatePathValidatorResponseVO.setErrorMessage("Certificate ["+ 
					m_objCertificatePathValidatorRequestVO.getTargetCertificateChain() [i_chainLength - 1].
					getSubjectDN().getName() +"] expiry check failed");
			m_objCertificatePathValidatorResponseVO.setErrorCode("84029");
			return;
		}

    	try {
    		// validate throws CertPathValidatorException on any failure, including one raised by
    		// the custom checker; on success the result is used only for the log line.
    		PKIXCertPathValidatorResult obj_result = (PKIXCertPathValidatorResult)	obj_certValidator.validate(obj_certPath, params);
    		m_objLogger.logInfo("Certificate path validated");

			List<ASC_CertificateValidityVO> obj_lstCertValidityVO = obj_otherPathChecker.getCertValidityVoList();
			// Details are added only when the checker produced some: the root entry first, then
			// the checker's entries in its own order; getResponse later reverses the whole list.
			if (obj_lstCertValidityVO != null	&& obj_lstCertValidityVO.size() > 0) {
				m_objCertificatePathValidatorResponseVO
						.addCertificateValidationDetail(getRootCertValidityVO(obj_certRoot));
				for (ASC_CertificateValidityVO obj_certValidityVO : obj_lstCertValidityVO) {
					// Only the end entity's entry gets the requested-extension fields, since the
					// selector enforced them on that certificate alone.
					if (obj_certValidityVO.getCert().equals(obj_certificateChain[0])) {
						setCertExtensions(obj_certValidityVO);
					}
					m_objCertificatePathValidatorResponseVO.addCertificateValidationDetail(obj_certValidityVO);
				}
			}
			m_objCertificatePathValidatorResponseVO.setTargetCertIssuerName(((X509Certificate) 
					obj_lstTargeCerts.get(0)).getIssuerDN().getName());
			
			m_objCertificatePathValidatorResponseVO.setTargetCertSerialNumber(((X509Certificate) 
				    obj_lstTargeCerts.get(0)).getSerialNumber().toString());			
			
			m_objCertificatePathValidatorResponseVO.setStatus(true);
			m_objCertificatePathValidatorResponseVO
					.setIndirectCrlIssuerCerts(obj_otherPathChecker.getIndirectCrlIssuerCerts());
		} catch (CertPathValidatorException ex) {
			m_objCertificatePathValidatorResponseVO.setStatus(false);

			m_objCertificatePathValidatorResponseVO.setTargetCertIssuerName(((X509Certificate)
					obj_lstTargeCerts.get(0)).getIssuerDN().getName());
						
			m_objCertificatePathValidatorResponseVO.setTargetCertSerialNumber(((X509Certificate)
		    	obj_lstTargeCerts.get(0)).getSerialNumber().toString());
			
			// An empty checker error code means the provider itself rejected the path; otherwise
			// the checker's code and message are used and the exception text is only logged.
			if (obj_otherPathChecker.getErrorCode() == null
					|| "".equals(obj_otherPathChecker.getErrorCode())) {
				m_objLogger.logDebug("Error due to algorithm failure");
				m_objLogger.logInfo("Path validation failed: "+ ex.getMessage());
				String str_errorMsg = "";
				if (ex.getMessage() != null) {
					// Strips leftover null fragments from provider messages; for example "Policy
					// check failed: null" becomes "Policy check failed" after the first
					// replacement.
					str_errorMsg = ex.getMessage().replaceAll(": null", "");
					str_errorMsg = str_errorMsg.replaceAll(" null", "");
				}
				m_objCertificatePathValidatorResponseVO.setErrorMessage(str_errorMsg);

				m_objCertificatePathValidatorResponseVO.setErrorCode(getValidationErrorCode(ex
						.getMessage()));
				// The exception index refers to the CertPath, whose order matches the request
				// chain minus the root, so it can serve as a chain index; -1 means no certificate
				// was named.
				constructResponseInCaseOfExtFailure(ex.getIndex());
			} else {
				List<ASC_CertificateValidityVO> obj_lstCertValidityVO = obj_otherPathChecker
						.getCertValidityVoList();
				if (obj_lstCertValidityVO != null && obj_lstCertValidityVO.size() > 0) {
					m_objLogger.logInfo("Path validation failed: "+ ex.getMessage());
					m_objLogger.logInfo("Error code: "+ obj_otherPathChecker.getErrorCode());
					m_objLogger.logInfo("Error message: "	+ obj_otherPathChecker.getErrorMessage());
					m_objCertificatePathValidatorResponseVO
							.addCertificateValidationDetail(getRootCertValidityVO(obj_certRoot));
					for (ASC_CertificateValidityVO obj_certValidityVO : obj_lstCertValidityVO) {
						m_objCertificatePathValidatorResponseVO
								.addCertificateValidationDetail(obj_certValidityVO);
					}
					m_objCertificatePathValidatorResponseVO.setErrorCode(obj_otherPathChecker
							.getErrorCode());
					m_objCertificatePathValidatorResponseVO.setErrorMessage(obj_otherPathChecker
							.getErrorMessage());
				}
			}
			m_objLogger.logException(ex.getMessage(), ex);
			// getIndex returns -1 when the exception names no certificate, which is why the chain
			// lookup is guarded by this test.
			if (ex.getIndex() >= 0) {
				m_objLogger.logDebug("Path validation failed due to the certificate at index: "
						+ ex.getIndex());
				m_objLogger.logInfo("Path validation failed due to the certificate: "
						+obj_certificateChain[ex.getIndex()].getSubjectDN().getName());
			} else {
				m_objLogger.logInfo("Path validation failed due to the certificate at index: "
						+ ex.getIndex());
			}
		}
	}

	/**
	 * Maps a provider message to a code by case-sensitive substring match, first match winning:
	 * "Certificate is expired" gives 84004, "Certificate is not yet valid" gives 84003, and
	 * anything else 84029, reusing the codes the basic route uses for validity-period failures.
	 */
	public String getValidationErrorCode(String a_strErrorMsg) {
		if (a_strErrorMsg.contains("Certificate is expired")) {
			return "84004";
		} else if (a_strErrorMsg.contains("Certificate is not yet valid")) {
			return "84003";
		} else {
			return "84029";
		}
	}

	/**
	 * Called only after the validator accepted the path, whose target selector enforced these same
	 * request lists, so each non-empty list is reported as satisfied with "true"; a null or empty
	 * list leaves its fields untouched.
	 */
	public void setCertExtensions(ASC_CertificateValidityVO a_objCertValidityVO) {
		List<String> obj_lstKeyUsages = m_objCertificatePathValidatorRequestVO
				.getAcceptableKeyUsages();
		if (obj_lstKeyUsages != null && obj_lstKeyUsages.size() > 0) {
			a_objCertValidityVO.setIsContainRequiredKuExtensions("true");
			a_objCertValidityVO.setRequiredKuExtensions(obj_lstKeyUsages);
		}
		List<String> obj_lstExtendedKeyUsages = m_objCertificatePathValidatorRequestVO
				.getAcceptableExtendedKeyUsages();
		if (obj_lstExtendedKeyUsages != null && obj_lstExtendedKeyUsages.size() > 0) {
			a_objCertValidityVO.setIsContainRequiredEkuExtension("true");
			a_objCertValidityVO.setRequiredEkuExtensions(obj_lstExtendedKeyUsages);
		}
		List<ASC_SubjectDnVO> obj_lstPermittedSubjectDN = m_objCertificatePathValidatorRequestVO
				.getPermittedSubjectNames();
		if (obj_lstPermittedSubjectDN != null && obj_lstPermittedSubjectDN.size() > 0) {
			a_objCertValidityVO.setExistInPermittedSubjectNames("true");
			a_objCertValidityVO.setPermittedSubjectNames(obj_lstPermittedSubjectDN);
		}
		List<ASC_SubjectDnVO> obj_lstExcludedSubjectDN = m_objCertificatePathValidatorRequestVO
				.getExcludedSubjectNames();
		if (obj_lstExcludedSubjectDN != null && obj_lstExcludedSubjectDN.size() > 0) {
			a_objCertValidityVO.setExistInExcludedSubjectNames("true");
			a_objCertValidityVO.setExcludedSubjectNames(obj_lstExcludedSubjectDN);
		}
	}

	/**
	 * Creates the selector on the first criterion present and returns null only when no key usage,
	 * extended key usage, subject DN or name constraint applies. The criteria combine, so the
	 * target certificate must meet every one that is set.
	 */
	public X509CertSelector getExtToPerform(String a_strSubjectDN) throws Exception {
		X509CertSelector obj_x509CertSelector = null;
		List<String> obj_lstKeyUsages = m_objCertificatePathValidatorRequestVO
				.getAcceptableKeyUsages();
		if (obj_lstKeyUsages != null && obj_lstKeyUsages.size() > 0) {
			if (obj_x509CertSelector == null) {
				obj_x509CertSelector = new X509CertSelector();
			}
			// X509CertSelector.setKeyUsage requires the certificate's keyUsage to have every bit
			// that is true in this array.
			boolean[] b_keyUsage = getKeyUsagesBoolArray(obj_lstKeyUsages);
			obj_x509CertSelector.setKeyUsage(b_keyUsage);
		}

		List<String> obj_lstExtKeyUsages = m_objCertificatePathValidatorRequestVO
				.getAcceptableExtendedKeyUsages();
		if (obj_lstExtKeyUsages != null && obj_lstExtKeyUsages.size() > 0) {
			if (obj_x509CertSelector == null) {
				obj_x509CertSelector = new X509CertSelector();
			}
			Set<String> obj_setEKU = getExtKeyUsages(obj_lstExtKeyUsages);
			// The target's extended key usage must include every OID in the set; if no names
			// matched and the set is empty, no extended key usage check is made.
			obj_x509CertSelector.setExtendedKeyUsage(obj_setEKU);
		}

		if (a_strSubjectDN != null) {
			if (obj_x509CertSelector == null) {
				obj_x509CertSelector = new X509CertSelector();
			}
			// setSubject parses the DN as an RFC 2253 string and throws IOException when it
			// cannot, which reaches validate's catch through performPkixAlgorithm.
			obj_x509CertSelector.setSubject(a_strSubjectDN);
		}

		List<ASC_SubjectDnVO> obj_lstPermittedSubjectDN = m_objCertificatePathValidatorRequestVO
				.getPermittedSubjectNames();
		List<ASC_SubjectDnVO> obj_lstExcludedSubjectDN = m_objCertificatePathValidatorRequestVO
				.getExcludedSubjectNames();
		// Non-null whenever either list is non-null, even if both are empty, because
		// getNameConstraintsBytes encodes in that case too.
		byte[] b_arrNameConst = getNameConstraintsBytes(obj_lstPermittedSubjectDN,
				obj_lstExcludedSubjectDN);
		if (b_arrNameConst != null) {
			if (obj_x509CertSelector == null) {
				obj_x509CertSelector = new X509CertSelector();
			}
			// The target's subject and subject alternative names must then satisfy these permitted
			// and excluded subtrees.
			obj_x509CertSelector.setNameConstraints(b_arrNameConst);
		}
		return obj_x509CertSelector;
	}

	/**
	 * Marker text written into result and flag fields when constructResponseInCaseOfExtFailure
	 * cannot tell whether a check passed.
	 */
	private static String UNRESOLVED = "unresolved";

	// this function is used to set the response object in case of extended path
	// validation
	public void constructResponseInCaseOfExtFailure(int a_iCertIndex) {
		// Appends one detail per certificate from the failing index to the end of the request
		// chain, then reverses the whole detail list. With a valid index the failing certificate
		// is unresolved with status false and every later one, towards the root, is marked valid;
		// a negative index adds only the last certificate, unresolved throughout. Example: three
		// certificates and index 1 add entries for indexes 1 and 2, stored as [2, 1].
		X509Certificate[] obj_x509CertChain = m_objCertificatePathValidatorRequestVO
				.getTargetCertificateChain();
		m_objCertificatePathValidatorResponseVO.setTargetCertIssuerName(obj_x509CertChain[0]
				.getIssuerDN().getName());
		m_objCertificatePathValidatorResponseVO.setTargetCertSerialNumber(obj_x509CertChain[0]
				.getSerialNumber().toString());

		m_objCertificatePathValidatorResponseVO.setStatus(false);
		// Without a usable index the loop starts, and therefore ends, at the last certificate.
		int i_startIndex = obj_x509CertChain.length - 1;
		if (a_iCertIndex >= 0) {
			i_startIndex = a_iCertIndex;
		}
		for (int i = i_startIndex; i < obj_x509CertChain.length; i++) {
			X509Certificate obj_cert = obj_x509CertChain[i];
			ASC_CertificateValidityVO obj_certValidityVO = new ASC_CertificateValidityVO();
			obj_certValidityVO.setCert(obj_cert);
			obj_certValidityVO.setCertSerialNumber(obj_cert.getSerialNumber().toString());
			obj_certValidityVO.setIssuerName(obj_cert.getIssuerDN().getName());
			obj_certValidityVO.setStatus(false);
			// One result object is shared by the validity, signature and, for passing entries,
			// status fields, so those fields always show the same outcome.
			ASC_ResultVO obj_resultVoCertValidity = new ASC_ResultVO();
			if (a_iCertIndex >= 0) {
				if (i != i_startIndex) {
					obj_certValidityVO.setStatus(true);
					obj_resultVoCertValidity.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
					obj_certValidityVO.setBasicCertificateProcessingStatus("true");
					obj_certValidityVO.setCertStatusOK(obj_resultVoCertValidity);
				} else {
					obj_resultVoCertValidity.setResultMajor(UNRESOLVED);
					obj_certValidityVO.setBasicCertificateProcessingStatus("false");
				}
			} else {
				obj_resultVoCertValidity.setResultMajor(UNRESOLVED);
				obj_certValidityVO.setBasicCertificateProcessingStatus(UNRESOLVED);
			}
			obj_certValidityVO.setValidityPeriodOK(obj_resultVoCertValidity);
			obj_certValidityVO.setSignatureOK(obj_resultVoCertValidity);
			// The end-entity fields are filled only when the loop includes index 0, which needs an
			// exception index of 0.
			if (i == 0) {
				List<String> obj_lstKeyUsages = m_objCertificatePathValidatorRequestVO
						.getAcceptableKeyUsages();
				if (obj_lstKeyUsages != null && obj_lstKeyUsages.size() > 0) {
					obj_certValidityVO.setIsContainRequiredKuExtensions(UNRESOLVED);
					obj_certValidityVO.setRequiredKuExtensions(obj_lstKeyUsages);
				}
				List<String> obj_lstExtendedKeyUsages = m_objCertificatePathValidatorRequestVO
						.getAcceptableExtendedKeyUsages();
				if (obj_lstExtendedKeyUsages != null && obj_lstExtendedKeyUsages.size() > 0) {
					obj_certValidityVO.setIsContainRequiredEkuExtension(UNRESOLVED);
					obj_certValidityVO.setRequiredEkuExtensions(obj_lstExtendedKeyUsages);
				}
				List<ASC_SubjectDnVO> obj_lstPermittedSubjectDN = m_objCertificatePathValidatorRequestVO
						.getPermittedSubjectNames();
				if (obj_lstPermittedSubjectDN != null && obj_lstPermittedSubjectDN.size() > 0) {
					obj_certValidityVO.setExistInPermittedSubjectNames(UNRESOLVED);
					obj_certValidityVO.setPermittedSubjectNames(obj_lstPermittedSubjectDN);
				}
				List<ASC_SubjectDnVO> obj_lstExcludedSubjectDN = m_objCertificatePathValidatorRequestVO
						.getExcludedSubjectNames();
				if (obj_lstExcludedSubjectDN != null && obj_lstExcludedSubjectDN.size() > 0) {
					obj_certValidityVO.setExistInExcludedSubjectNames(UNRESOLVED);
					obj_certValidityVO.setExcludedSubjectNames(obj_lstExcludedSubjectDN);
				}
			}
			m_objCertificatePathValidatorResponseVO
					.addCertificateValidationDetail(obj_certValidityVO);
		}
		// The reverse also moves any entries that were already in the response before this call.
		Collections.reverse(m_objCertificatePathValidatorResponseVO
				.getCertificateChainValidationDetail());

	}

	/**
	 * Positions follow the keyUsage bit order from digitalSignature (0) to decipherOnly (8); names
	 * match case-insensitively and unknown names are ignored. Example: ["digitalSignature",
	 * "KEYCERTSIGN"] sets indexes 0 and 5 and leaves the other seven false.
	 */
	public boolean[] getKeyUsagesBoolArray(List<String> a_lstKeyUsages) {
		boolean[] b_arrKeyUsages = new boolean[9];
		for (String strVal : a_lstKeyUsages) {
			if (KEY_USAGES_DIGITAL_SIGNATURE.equalsIgnoreCase(strVal)) {
				b_arrKeyUsages[0] = true;
			} else if (KEY_USAGES_NON_REPUDIATION.equalsIgnoreCase(strVal)) {
				b_arrKeyUsages[1] = true;
			} else if (KEY_USAGES_KEY_ENCIPHERMENT.equalsIgnoreCase(strVal)) {
				b_arrKeyUsages[2] = true;
			} else if (KEY_USAGES_DATA_ENCIPHERMENT.equalsIgnoreCase(strVal)) {
				b_arrKeyUsages[3] = true;
			} else if (KEY_USAGES_KEY_AGREEMENT.equalsIgnoreCase(strVal)) {
				b_arrKeyUsages[4] = true;
			} else if (KEY_USAGES_KEY_CERT_SIGN.equalsIgnoreCase(strVal)) {
				b_arrKeyUsages[5] = true;
			} else if (KEY_USAGES_CRL_SIGN.equalsIgnoreCase(strVal)) {
				b_arrKeyUsages[6] = true;
			} else if (KEY_USAGES_ENCIPHER_ONLY.equalsIgnoreCase(strVal)) {
				b_arrKeyUsages[7] = true;
			} else if (KEY_USAGES_DECIPHER_ONLY.equalsIgnoreCase(strVal)) {
				b_arrKeyUsages[8] = true;
			}
			m_objLogger.logDebug("Key usage [" + strVal + "]");
		}

		int i = 0;
		for (boolean b_ku : b_arrKeyUsages) {
			m_objLogger.logDebug("Key usage boolean array: " + b_ku + " index: " + i++);
		}
		return b_arrKeyUsages;
	}

	/**
	 * Maps names to OIDs case-insensitively, skipping unknown ones, and repeated names collapse in
	 * the set. Example: ["serverAuth", "TIMESTAMPING", "other"] yields two OIDs, id_kp_serverAuth
	 * and id_kp_timeStamping.
	 */
	public Set<String> getExtKeyUsages(List<String> a_lstExtKeyUsages) {
		Set<String> obj_hashSetEKU = new HashSet<String>();
		for (String strVal : a_lstExtKeyUsages) {
			m_objLogger.logDebug("Key purpose id " + strVal);
			if (EXTENDED_KEY_USAGES_SERVER_AUTH.equalsIgnoreCase(strVal)) {
				obj_hashSetEKU.add(id_kp_serverAuth);
			} else if (EXTENDED_KEY_USAGES_CLIENT_AUTH.equalsIgnoreCase(strVal)) {
				obj_hashSetEKU.add(id_kp_clientAuth);
			} else if (EXTENDED_KEY_USAGES_CODE_SIGNING.equalsIgnoreCase(strVal)) {
				obj_hashSetEKU.add(id_kp_codeSigning);
			} else if (EXTENDED_KEY_USAGES_EMAIL_PROTECTION.equalsIgnoreCase(strVal)) {
				obj_hashSetEKU.add(id_kp_emailProtection);
			} else if (EXTENDED_KEY_USAGES_TIME_STAMPING.equalsIgnoreCase(strVal)) {
				obj_hashSetEKU.add(id_kp_timeStamping);
			} else if (EXTENDED_KEY_USAGES_OCSP_SIGNING.equalsIgnoreCase(strVal)) {
				obj_hashSetEKU.add(id_kp_OCSPSigning);
			}
		}
		return obj_hashSetEKU;
	}

	/**
	 * Reports the trust anchor as passing on every field; performPkixAlgorithm calls it only after
	 * the root's validity period check succeeded, and its signature and revocation status are not
	 * checked here.
	 */
	public ASC_CertificateValidityVO getRootCertValidityVO(X509Certificate a_objX509Cert) {
		ASC_CertificateValidityVO obj_certValidityVO = new ASC_CertificateValidityVO();
		boolean b_selfSigned = ASC_Util.isCertificateSelfSigned(a_objX509Cert);
		if (b_selfSigned) {
			obj_certValidityVO.setIsSelfSigned("true");
		} else {
			obj_certValidityVO.setIsSelfSigned("false");
		}
		obj_certValidityVO.setCert(a_objX509Cert);
		obj_certValidityVO.setCertSerialNumber(a_objX509Cert.getSerialNumber().toString());
		obj_certValidityVO.setIssuerName(a_objX509Cert.getIssuerDN().getName());
		obj_certValidityVO.setBasicCertificateProcessingStatus("true");
		ASC_ResultVO obj_resultCaSignatureOK = new ASC_ResultVO();
		obj_resultCaSignatureOK.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
		obj_certValidityVO.setSignatureOK(obj_resultCaSignatureOK);
		ASC_ResultVO obj_resultVoCertValidity = new ASC_ResultVO();
		obj_resultVoCertValidity.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
		obj_certValidityVO.setValidityPeriodOK(obj_resultVoCertValidity);
		ASC_ResultVO obj_caCertStatusOk = new ASC_ResultVO();
		obj_caCertStatusOk.setResultMajor("urn:oasis:names:tc:dss:1.0:detail:valid");
		obj_certValidityVO.setCertStatusOK(obj_caCertStatusOk);
		obj_certValidityVO.setRootCaOrTrustedCA(true);
		return obj_certValidityVO;
	}

	/**
	 * In ADVANCED mode the stored detail list is replaced by a reversed copy before returning, and
	 * each call reverses the current order again, so a second call restores the earlier one. BASIC
	 * results keep the checking order, end entity first, and a null or empty list is left as is.
	 */
	public ASC_CertificatePathValidatorResponseVO getResponse() {
		if (m_objCertificatePathValidatorRequestVO.getPathValidationMode().equals("ADVANCED")) {
			List obj_listOrderedCertChainList = null;
			List obj_lstCertificateValidityChain = m_objCertificatePathValidatorResponseVO
					.getCertificateChainValidationDetail();
			if (obj_lstCertificateValidityChain != null && obj_lstCertificateValidityChain.size() > 0) {
				obj_listOrderedCertChainList = new ArrayList();
				for (int i = (obj_lstCertificateValidityChain.size() - 1); i >= 0; i--) {
					obj_listOrderedCertChainList.add(obj_lstCertificateValidityChain.get(i));
				}
				m_objCertificatePathValidatorResponseVO
						.setCertificateChainValidationDetail(obj_listOrderedCertChainList);
			}
		}
		return m_objCertificatePathValidatorResponseVO;
	}

	/**
	 * This method processes name constraints received within
	 * a_lstPermittedSubjectDN and a_lstExcludedSubjectDN and
	 * returns DER encoded bytes as name constraints. This
	 * method uses IAIK jars to get DER encoded name constraints.
	 * @param a_lstPermittedSubjectDN
	 * @param a_lstExcludedSubjectDN
	 * @return
	 * @throws Exception while encoding name constraints
	 */
	public byte[] getNameConstraintsBytes(List<ASC_SubjectDnVO> a_lstPermittedSubjectDN,
			List<ASC_SubjectDnVO> a_lstExcludedSubjectDN) throws Exception {
		// Returns null only when both lists are null; two empty lists still give an encoding of a
		// NameConstraints with neither subtree set.
		NameConstraints nameConstraints = new NameConstraints();
		byte[] bytes_nameConst = null;

		if (a_lstPermittedSubjectDN != null && a_lstPermittedSubjectDN.size() > 0) {
			nameConstraints.setPermittedSubtrees(getGeneralSubTreeArray(a_lstPermittedSubjectDN));
		}
		if (a_lstExcludedSubjectDN != null && a_lstExcludedSubjectDN.size() > 0) {
			nameConstraints.setExcludedSubtrees(getGeneralSubTreeArray(a_lstExcludedSubjectDN));
		}
		// Encodes the constraints to DER bytes, the form X509CertSelector.setNameConstraints
		// takes.
		if (a_lstPermittedSubjectDN != null || a_lstExcludedSubjectDN != null) {
			bytes_nameConst = DerCoder.encode(nameConstraints.toASN1Object());
		}
		return bytes_nameConst;
	}

	/**
	 * This method converts the given list of X509Name(DN) into an array of
	 * GeneralSubTree from iaik lib.
	 * @param a_lstSubjectDN
	 * @return
	 */
	public GeneralSubtree[] getGeneralSubTreeArray(List<ASC_SubjectDnVO> a_lstSubjectDN) {
		// Produces one directoryName subtree per DN object, so the array length equals the list
		// size.
		GeneralSubtree[] obj_gstArray = new GeneralSubtree[a_lstSubjectDN.size()];

		int i = 0;
		for (ASC_SubjectDnVO obj_subjectDnVO : a_lstSubjectDN) {
			m_objLogger.logDebug("Provided DN: " + obj_subjectDnVO.toString());
			Name subject = new Name();
			// The name is built from C, O, OU, CN and email in that fixed order, skipping null or
			// empty parts. Example: C "GB" and CN "Test CA" with the rest empty give a two-part
			// name, country first; an entry with every part empty gives an empty name.
			if (obj_subjectDnVO.getC() != null && !"".equals(obj_subjectDnVO.getC())) {
				subject.addRDN(ObjectID.country, obj_subjectDnVO.getC());
			}
			if (obj_subjectDnVO.getO() != null && !"".equals(obj_subjectDnVO.getO())) {
				subject.addRDN(ObjectID.organization, obj_subjectDnVO.getO());
			}
			if (obj_subjectDnVO.getOU() != null && !"".equals(obj_subjectDnVO.getOU())) {
				subject.addRDN(ObjectID.organizationalUnit, obj_subjectDnVO.getOU());
			}
			if (obj_subjectDnVO.getCN() != null && !"".equals(obj_subjectDnVO.getCN())) {
				subject.addRDN(ObjectID.commonName, obj_subjectDnVO.getCN());
			}
			if (obj_subjectDnVO.getEmail() != null && !"".equals(obj_subjectDnVO.getEmail())) {
				subject.addRDN(ObjectID.emailAddress, obj_subjectDnVO.getEmail());
			}
			m_objLogger.logDebug("Final RDN : "+ subject.getName());
			// 4 = directoryName
			GeneralName gn = new GeneralName(4, subject);
			GeneralSubtree generalSubtree = new GeneralSubtree(gn);
			// Minimum 0 puts no lower bound on the subtree depth.
			generalSubtree.setMinimum(0);
			obj_gstArray[i++] = generalSubtree;
		}
		return obj_gstArray;
	}

	/**
	 * This generates nameConstraint by using BouncyCastle Jar.
	 * 
	 * @param a_lstPermittedSubjectDN
	 * @param a_lstExcludedSubjectDN
	 * @return
	 * @throws Exception
	 */
	public byte[] getNameConstraints(List<ASC_SubjectDnVO> a_lstPermittedSubjectDN,
			List<ASC_SubjectDnVO> a_lstExcludedSubjectDN) throws Exception {
		// BouncyCastle counterpart of getNameConstraintsBytes: permitted subtrees go under tag [0]
		// and excluded under [1] inside one DER sequence. Unlike that method it returns null when
		// both lists are null or empty.
		ASN1EncodableVector v_nameConstraints = new ASN1EncodableVector();
		byte[] b_array = null;
		boolean isNameConstAllowed = false;
		if (a_lstPermittedSubjectDN != null && a_lstPermittedSubjectDN.size() > 0) {
			// The false argument makes the tagging implicit, so the tag replaces the subtree
			// sequence's own tag.
			v_nameConstraints.add(new DERTaggedObject(false, 0, getGeneralSubTrees(
					a_lstPermittedSubjectDN)));
			isNameConstAllowed = true;
		}
		if (a_lstExcludedSubjectDN != null && a_lstExcludedSubjectDN.size() > 0) {
			v_nameConstraints.add(new DERTaggedObject(false, 1, getGeneralSubTrees(
					a_lstExcludedSubjectDN)));
			isNameConstAllowed = true;
		}
		// The sequence is built only if at least one list added an element.
		if (isNameConstAllowed) {
			DERSequence obj_nameConstraintsSeq = new DERSequence(v_nameConstraints);
			b_array = obj_nameConstraintsSeq.getEncoded("DER");
		}
		return b_array;
	}

	/**
	 * Builds a BouncyCastle sequence of general subtrees from the given DNs.
	 * 
	 * @param a_lstPermittedSubjectDN
	 * @return
	 */
	public DERSequence getGeneralSubTrees(List<ASC_SubjectDnVO> a_lstPermittedSubjectDN) {
		// Each DN object's string form is parsed, so it must be a name X509Name can read; subtrees
		// keep the list order.
		ASN1EncodableVector v_generalSubTrees = new ASN1EncodableVector();
		for (ASC_SubjectDnVO obj_subjectDnVO : a_lstPermittedSubjectDN) {
			v_generalSubTrees.add(getGneralSubTree(obj_subjectDnVO.toString()));
		}
		return new DERSequence(v_generalSubTrees);
	}

	/**
	 * This method returns a bouncy castle general subtree for the given DN.
	 * 
	 * @param a_strName
	 * @return
	 */
	public DERSequence getGneralSubTree(String a_strName) {
		// Surrounding whitespace is trimmed before parsing the DN string.
		ASN1EncodableVector v_generalSubTree = new ASN1EncodableVector();
		m_objLogger.logDebug("Subject DN "+ a_strName);
		X509Name obj_x509Name = new X509Name(a_strName.trim());
		// 4 = directoryName
		org.bouncycastle.asn1.x509.GeneralName obj_generalName = new org.bouncycastle.asn1.x509.GeneralName(4,
				obj_x509Name);
		v_generalSubTree.add(obj_generalName);
		// The minimum of 0 is written as an implicitly tagged [0] integer after the name, and no
		// maximum is added.
		v_generalSubTree.add(new DERTaggedObject(false, 0, new ASN1Integer(0)));
		return new DERSequence(v_generalSubTree);
	}

	/**
	 * Small driver: builds a request with all three policy flags off and a three-certificate chain
	 * read from files (end entity, intermediate, root), attaches a console logger, runs validate
	 * and logs the overall status. The chain is ordered root last, as both modes expect.
	 */
	public static void main(String[] args) throws Exception {
		ASC_CertificatePathValidatorRequestVO obj_request = new ASC_CertificatePathValidatorRequestVO();
		obj_request.setInhibitAnyPolicy(false);
		obj_request.setInhibitPolicyMapping(false);
		obj_request.setRequireExplicitPolicy(false);
		Vector obj_vector = new Vector();
		obj_vector.add("2.5.29.32.0");
		X509Certificate obj_certEE = new X509Certificate(new FileInputStream(
				"e:/data/certs/ee_cert.cer"));
		X509Certificate obj_certInter = new X509Certificate(new FileInputStream(
				"e:/data/certs/sample_test_ca.cer"));
		X509Certificate obj_rootCA = new X509Certificate(new FileInputStream(
				"e:/data/certs/temporary_root_ca.cer"));
		X509Certificate[] obj_certChain = { obj_certEE, obj_certInter, obj_rootCA };

		obj_request.setTargetCertificateChain(obj_certChain);
		ASC_CertificatePathValidator obj_pathValidator = new ASC_CertificatePathValidator(
				obj_request);
		// The logger has to be set before validate, which logs on its first line.
		ASC_LogManager obj_logger = new ASC_LogManager(System.out, null);
		obj_pathValidator.setLogManager(obj_logger);

		obj_pathValidator.validate();
		obj_logger.logDebug("OverAll Status : "+ obj_pathValidator.getResponse().getStatus());
	}

	/**
	 * CertValidationBySun Used for testing purpose.
	 * 
	 * @throws Exception
	 */
	public void CertValidationBySun() throws Exception {
		// The certificates are PKITS test certificates.
		X509Certificate obj_certEE = new X509Certificate(
				new FileInputStream(
						"e:/data/pkits_data/certs/DifferentPoliciesTest4EE.crt"));
		X509Certificate obj_certSubCA = new X509Certificate(new FileInputStream(
				"e:/data/pkits_data/certs/GoodsubCACert.crt"));
		X509Certificate obj_certCA = new X509Certificate(new FileInputStream(
				"e:/data/pkits_data/certs/GoodCACert.crt"));
		X509Certificate obj_certRoot = new X509Certificate(new FileInputStream(
				"e:/data/pkits_data/certs/TrustAnchorRootCertificate.crt"));

		// Standalone PKIX run: these three certificates form the path while the separately loaded
		// root is the trust anchor, with anyPolicy as the initial policy and revocation off.
		// Failures are printed rather than thrown.
		X509Certificate[] obj_certChain = { obj_certEE, obj_certSubCA, obj_certCA };
		List certList = Arrays.asList(obj_certChain);

		// getInstance with "BC" throws NoSuchProviderException unless the BouncyCastle provider is
		// installed; performPkixAlgorithm installs it, but this method does not.
		CertPathValidator obj_certValidator = CertPathValidator.getInstance("PKIX", "BC");
		System.out.println("Algorithm : "+ obj_certValidator.getAlgorithm());
		System.out.println("DefaultType : "+ CertPathValidator.getDefaultType());
		System.out.println("Provider : "+ obj_certValidator.getProvider());
		// This factory comes from the default provider, not from "BC" as in performPkixAlgorithm.
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		CertPath obj_certPath = cf.generateCertPath(certList);
		TrustAnchor obj_trustAnchor = new TrustAnchor(obj_certRoot, null);
		Set obj_setTrustAnchor = new HashSet();
		obj_setTrustAnchor.add(obj_trustAnchor);
		PKIXParameters params = new PKIXParameters(obj_setTrustAnchor);
		params.setAnyPolicyInhibited(false);
		params.setExplicitPolicyRequired(false);
		params.setPolicyMappingInhibited(false);
		Set obj_initPolicies = new HashSet();
		obj_initPolicies.add("2.5.29.32.0");
		params.setInitialPolicies(obj_initPolicies);
		params.setRevocationEnabled(false);
		try {
			obj_certValidator.validate(obj_certPath, params);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
