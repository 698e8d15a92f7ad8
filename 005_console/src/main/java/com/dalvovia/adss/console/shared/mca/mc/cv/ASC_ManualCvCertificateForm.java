/*
 * Holds the inputs of a console form that issues a card verifiable certificate from an uploaded
 * request, and validates them. The validate method first checks the chosen purpose and CA
 * certificate against maps that the action keeps in its request session. Then, only when method
 * equals GENERATE_CERTIFICATE, it reads the uploaded file and parses it either as an authenticated
 * request with an outer signature or as a plain request. It verifies the signatures and fills
 * requestType, the holder and CA references and the parsed request objects for later steps. Most
 * failures are reported as a session action message plus an action error on the action, not
 * thrown.
 */
package com.dalvovia.adss.console.shared.mca.mc.cv;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.constants.ASC_CommonConstants;
import com.dalvovia.adss.common.exceptions.ASC_Exception;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.certification.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CvTrustedAuthorities;
import com.dalvovia.adss.database.IssuedCvCertificate;
import com.dalvovia.adss.database.LocalCVCA;
import com.dalvovia.common.api.cv.certificate.ASC_CVAuthenticatedRequest;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificate;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificateChainVerifier;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificateManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.io.File;
import java.nio.file.Files;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.ejbca.cvc.CVCertificate;
import org.ejbca.cvc.PublicKeyEC;
import org.ejbca.cvc.exception.ConstructionException;
import org.ejbca.cvc.exception.ParseException;

public class ASC_ManualCvCertificateForm extends ASC_CommonForm {

	private ASC_LogManager m_objLogManager = new ASC_LogManager(
			ASC_ManualCvCertificateForm.class);

	public static final String PRE_GEN_CERT = "preGenerateCvCertificate";
	/**
	 * Request-session attribute key of the map whose keys are the CA certificate selections that
	 * validate accepts.
	 */
	public static final String CA_CERTIFICATES = "caCertificates";
	/**
	 * Value of method that makes validate parse and verify the uploaded request after the form
	 * checks pass.
	 */
	public static final String GENERATE_CERTIFICATE = "generateCvCertificate";
	public static final String SAVE_CERTIFICATE = "saveCvCertificate";
	/**
	 * Request-session attribute key of the map whose keys are the purposes (templates) that
	 * validate accepts.
	 */
	public static final String CERT_TEMPLATE_LIST = "certTemplateList";

	public static final String MANUAL = "MANUAL";
	public static final String INSPECTION_SYSTEM = "INSPECTION_SYSTEM";
	public static final String DOCUMENT_VERIFIER_CA = "DOCUMENT_VERIFIER_CA";

	/**
	 * Set by validate to REQ_DOMESTIC_CERT, REQ_CERT_REKEY or REQ_FOREIGN_CERT, depending on the
	 * request form and on what the database knows about its outer CA reference.
	 */
	private String requestType;

	/**
	 * Inner request that validate parsed and verified; null until a generate pass gets that far.
	 */
	private ASC_CVCertificate m_objCvCertRequest = null;
	/**
	 * Set only when the upload is an authenticated request; its inner request is then copied into
	 * m_objCvCertRequest.
	 */
	private ASC_CVAuthenticatedRequest m_objAuthenticationRequest = null;
	private String certificateAlias;
	private String caConfirmation;
	/**
	 * Holds the selected local CA key; after a successful reference match validate replaces it
	 * with the id of the loaded LocalCVCA.
	 */
	private String caCertificate;
	private String purpose;
	private File file;
	private String method;
	private String hmac;
	private String cvCertificate;
	private String certificateChain;
	/**
	 * Upload contents, Base64-decoded when they decode, otherwise the raw bytes.
	 */
	private byte[] fileInBytes;
	private String holderReference;
	/**
	 * CA reference taken from the inner request, or an empty string when the request carries none.
	 */
	private String caReference;
	/**
	 * Outer CA reference of an authenticated request; left unchanged for plain requests.
	 */
	private String foreignCaReference;

	/**
	 * Starts from the same cleared state that reset produces.
	 */
	public ASC_ManualCvCertificateForm() {
		reset();
	}

	public byte[] getFileInBytes() {
		return fileInBytes;
	}

	public void setFileInBytes(byte[] fileInBytes) {
		this.fileInBytes = fileInBytes;
	}
	
	public void setCertificateAlias(String certificateAlias) {
		this.certificateAlias = certificateAlias;
	}

	@Override
	public void setMethod(String method) {
		this.method = method;
	}

	@Override
	public void setHmac(String hmac) {
		this.hmac = hmac;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public void setCaCertificate(String caCertificate) {
		this.caCertificate = caCertificate;
	}

	public void setCvCertificate(String cvCertificate) {
		this.cvCertificate = cvCertificate;
	}

	public void setCertificateChain(String certificateChain) {
		this.certificateChain = certificateChain;
	}

	public String getCertificateAlias() {
		return certificateAlias;
	}

	@Override
	public String getMethod() {
		return method;
	}

	@Override
	public String getHmac() {
		return hmac;
	}

	public File getFile() {
		return file;
	}

	public String getPurpose() {
		return purpose;
	}

	public String getCaCertificate() {
		return caCertificate;
	}

	public String getCvCertificate() {
		return cvCertificate;
	}

	public String getCertificateChain() {
		return certificateChain;
	}
	
	public String getHolderReference() {
		return holderReference;
	}

	public void setHolderReference(String holderReference) {
		this.holderReference = holderReference;
	}

	public String getCaReference() {
		return caReference;
	}

	public void setCaReference(String caReference) {
		this.caReference = caReference;
	}

	public String getForeignCaReference() {
		return foreignCaReference;
	}

	public void setForeignCaReference(String foreignCaReference) {
		this.foreignCaReference = foreignCaReference;
	}
	
	public String getCaConfirmation() {
		return caConfirmation;
	}

	public void setCaConfirmation(String caConfirmation) {
		this.caConfirmation = caConfirmation;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String REQUEST_TYPE) {
		this.requestType = REQUEST_TYPE;
	}

	@Override
	public void reset() {
		setCertificateAlias(null);
		setPurpose(null);
		setCaCertificate(null);
		setCvCertificate(null);
		setCertificateChain(null);
		setMethod("");
	}

	public ASC_CVCertificate getCvRequest() {
		return m_objCvCertRequest;
	}

	public void setCvRequest(ASC_CVCertificate a_objCvCertRequest) {
		this.m_objCvCertRequest = a_objCvCertRequest;
	}

	public ASC_CVAuthenticatedRequest getCvAuthenticatedRequest() {
		return m_objAuthenticationRequest;
	}

	public void setCvAuthenticatedRequest(
			ASC_CVAuthenticatedRequest a_objAuthenticationRequest) {
		this.m_objAuthenticationRequest = a_objAuthenticationRequest;
	}

	/**
	 * Two stages: form checks that stop at the first failure, then request parsing and
	 * verification when method asks for generation. Results go into this form's fields, and errors
	 * go to the session and the action.
	 */
	public void validate(ASC_CommonAction obj_commonAction, HttpSession session)
			throws Exception {
		// A missing session attribute leaves an empty map, so the later containsKey check rejects
		// any selection.
		HashMap<String, String> caCertsMap = new HashMap<String, String>();
		if (obj_commonAction.getRequestSession().getAttribute(CA_CERTIFICATES) != null)
			caCertsMap = (HashMap<String, String>) obj_commonAction
					.getRequestSession().getAttribute(CA_CERTIFICATES);

		HashMap<String, String> certTemplatesMap = new HashMap<String, String>();
		if (obj_commonAction.getRequestSession()
				.getAttribute(CERT_TEMPLATE_LIST) != null)
			certTemplatesMap = (HashMap<String, String>) obj_commonAction
					.getRequestSession().getAttribute(CERT_TEMPLATE_LIST);

		try {
			// The checks run in order, and the first failure sets one warning and returns. A
			// purpose or CA selection of "None", in any case, counts as not chosen.
			if (getFile() == null) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"adss.console.mca.mc.cv.file.invalid");
				obj_commonAction
						.addActionError(obj_commonAction
								.getText("adss.console.mca.mc.cv.file.invalid"));
				return;
			} else if (ASC_Util.isNullOrEmpty(getPurpose())
					|| getPurpose().equalsIgnoreCase("None")) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"adss.console.mca.mc.cv.template.required");
				obj_commonAction
						.addActionError(obj_commonAction
								.getText("adss.console.mca.mc.cv.template.required"));
				return;
			} else if (ASC_FormValidations.validateLength(getPurpose(), 50)) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"adss.console.mca.mc.cv.template.length");
				obj_commonAction.addActionError(obj_commonAction
						.getText("adss.console.mca.mc.cv.template.length"));
				return;
			} else if (ASC_Util.isNullOrEmpty(getCaCertificate())
					|| getCaCertificate().equalsIgnoreCase("None")) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"adss.console.mca.mc.cacert");
				obj_commonAction.addActionError(obj_commonAction
						.getText("adss.console.mca.mc.cacert"));
				return;
			} else if (ASC_FormValidations.validateLength(getCaCertificate(),
					50)) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"adss.console.mca.mc.cacertificate.length");
				obj_commonAction
						.addActionError(obj_commonAction
								.getText("adss.console.mca.mc.cacertificate.length"));
				return;
			} else if (caCertsMap.isEmpty()
					|| !caCertsMap.containsKey(getCaCertificate())) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"adss.console.mca.mcv.invalid.local.ca.cert");
				obj_commonAction
						.addActionError(obj_commonAction
								.getText("adss.console.mca.mcv.invalid.local.ca.cert"));
				return;
			} else if (certTemplatesMap.isEmpty()
					|| !certTemplatesMap.containsKey(getPurpose())) {
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE",
						"adss.console.mca.mcv.invalid.template");
				obj_commonAction
						.addActionError(obj_commonAction
								.getText("adss.console.mca.mcv.invalid.template"));
				return;
			}
		} catch (Exception ex) {
			// Exceptions during these checks are only logged, and execution continues into the
			// generation step.
			m_objLogManager.logException(ex.getLocalizedMessage(), ex);
		}
		// The generation step needs method equal to GENERATE_CERTIFICATE and an uploaded file;
		// otherwise validate ends after the form checks.
		if (getMethod() != null && !getMethod().equals("")
				&& getMethod().equals(GENERATE_CERTIFICATE)
				&& getFile() != null) {
			ASC_CVCertificateManager m_objCvCertManager = ASC_CVCertificateManager
					.getInstance("BC");
			ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
			PublicKey obj_verifyingPublicKey = null;
			try {
				fileInBytes = Files.readAllBytes(getFile().toPath());
				// The uploaded request may be Base64 encoded; otherwise the raw bytes are kept
				try {
					fileInBytes = Base64.getDecoder().decode(fileInBytes);
				} catch (Exception dummy) {
				}
				// An empty upload skips parsing and reaches the ParseException below, which is
				// reported as 03096.
				if(fileInBytes!=null && fileInBytes.length>0){
				if (m_objCvCertManager.isAuthenticationRequest(fileInBytes)) {
					m_objAuthenticationRequest = m_objCvCertManager
							.parseAuthenticationRequest(fileInBytes);
					m_objLogManager
							.logInfo("Recieved a request with outer signature.");
					// Default for an authenticated request; the branches below may change it to
					// REQ_FOREIGN_CERT.
					requestType = ASC_CommonConstants.REQ_CERT_REKEY;
					String str_CAReference = m_objAuthenticationRequest
							.getCAReference().toString();
					setForeignCaReference(str_CAReference);
					m_objLogManager
							.logDebug("outer CAR in authenticated reuqest:"
									+ str_CAReference);
					// Previously issued certificates are looked up by the outer CA reference and
					// the inner CA request reference; the first one is used, and it is null when
					// none match.
					List<IssuedCvCertificate> list_oldCerts = obj_DAO
							.loadIssuedCvCertByHolderAndCAReference(
									str_CAReference,
									m_objAuthenticationRequest
											.getCARequestReference().toString());

					IssuedCvCertificate obj_oldCvCertificate = ASC_Util
							.isNullorEmpty(list_oldCerts) ? null : list_oldCerts
							.get(0);

					CvTrustedAuthorities obj_foreignCVCA = obj_DAO
							.loadCvTrustedAuthoritiesCAByHolderReference(str_CAReference);
					// A known foreign trusted authority takes precedence over an old issued
					// certificate. Its certificate key verifies the outer signature, and a status
					// other than ACTIVE fails with 03121.
					if (obj_foreignCVCA != null) {
						requestType = ASC_CommonConstants.REQ_FOREIGN_CERT;
						if (!obj_foreignCVCA.getStatus().equalsIgnoreCase(
								"ACTIVE"))
							throw new ASC_Exception(
									"Old Certificate for rekey is suspended or not found.",
									"03121");
						ASC_CVCertificate cert_cvcaCertificate = m_objCvCertManager
								.parseCertificate(obj_foreignCVCA
										.getCertificate());
						obj_verifyingPublicKey = cert_cvcaCertificate
								.getCertificateBody().getPublicKey();
					} else if (obj_oldCvCertificate != null) {
						if (!obj_oldCvCertificate.getStatus()
								.equalsIgnoreCase("ACTIVE"))
							throw new ASC_Exception(
									"Old Certificate for rekey is suspended or not found.",
									"03122");
						ASC_CVCertificate cv_oldCert = m_objCvCertManager
								.parseCertificate(obj_oldCvCertificate
										.getCertificate());
						// The old certificate's authorization role decides the request type:
						// foreign DV gives REQ_FOREIGN_CERT, any other role gives REQ_CERT_REKEY.
						if (cv_oldCert.getCertificateBody()
								.getAuthorizationTemplate()
								.getAuthorizationField().getAuthRole()
								.isForeignDV())
							requestType = ASC_CommonConstants.REQ_FOREIGN_CERT;
						else
							requestType = ASC_CommonConstants.REQ_CERT_REKEY;
						// For RSA the old certificate's key verifies directly. For EC the key
						// point is rebuilt with domain parameters from a CA-side certificate.
						if (m_objAuthenticationRequest.getKeyAlgorithm()
								.equalsIgnoreCase("RSA"))
							obj_verifyingPublicKey = cv_oldCert.getPublicKey();
						else {
							m_objLogManager
									.logDebug("key algorithm is ECDSA using CA key domain parameters to verify signature.");
							// The arranged chain's last element is only an initial value; both
							// branches below replace it with the request stored alongside the old
							// certificate.
							ASC_CVCertificate[] arr_caChain = ASC_CVCertificateChainVerifier
									.arrangeCVCertificateChain(obj_oldCvCertificate
											.getCertificateChain().split(","));
							ASC_CVCertificate obj_caCert = arr_caChain[arr_caChain.length - 1];
							// The stored request may itself be authenticated. In that case its
							// inner body is wrapped as a certificate carrying the outer signature,
							// so its public key can be read.
							if(m_objCvCertManager.isAuthenticationRequest(obj_oldCvCertificate.getCertificateRequest().getBytes())){
								ASC_CVAuthenticatedRequest parseAuthenticationRequest = m_objCvCertManager.parseAuthenticationRequest(obj_oldCvCertificate.getCertificateRequest().getBytes());
								obj_caCert = new ASC_CVCertificate(parseAuthenticationRequest.getRequest().getCertificateBody());
								obj_caCert.setSignature(parseAuthenticationRequest.getSignature());
								obj_caCert.setProvider(Security.getProvider("BC").getName());
							}else {
								obj_caCert = m_objCvCertManager
										.parseCertificate(obj_oldCvCertificate
												.getCertificateRequest());
							}
							
							// Combines the old certificate's object identifier and point W with
							// the domain parameters from obj_caCert to build a complete EC key for
							// the outer signature check.
							obj_verifyingPublicKey = new PublicKeyEC(
									((PublicKeyEC) cv_oldCert.getPublicKey())
											.getObjectIdentifier(),
									(java.security.interfaces.ECPublicKey) java.security.KeyFactory.getInstance("EC").generatePublic(
											new java.security.spec.ECPublicKeySpec(((PublicKeyEC) cv_oldCert.getPublicKey()).getW(),
													((PublicKeyEC) obj_caCert.getPublicKey()).getParams())),
									org.ejbca.cvc.AuthorizationRoleEnum.CVCA);
						}
					} else {
						// An outer CA reference that matches neither a trusted authority nor an
						// issued certificate is rejected with 03123.
						throw new ASC_Exception(
								"Invalid request - Foreign CA Reference is unknown: '"
										+ str_CAReference + "'", "03123");
					}
					// Any cryptographic failure of the outer check becomes 03124. On success the
					// inner request is copied into m_objCvCertRequest with its signature and the
					// BC provider.
					try {
						m_objAuthenticationRequest
								.verifyOuterSignature(obj_verifyingPublicKey);
						m_objLogManager
								.logInfo("CV Certification request outer signautre is verified for holder reference:'"
										+ m_objAuthenticationRequest
												.getHolderReference()
												.toString() + "'");
						CVCertificate obj_cvCert = m_objAuthenticationRequest
								.getRequest();
						m_objCvCertRequest = new ASC_CVCertificate(
								obj_cvCert.getCertificateBody());
						m_objCvCertRequest
								.setSignature(obj_cvCert.getSignature());
						m_objCvCertRequest.setProvider("BC");

					} catch (CertificateException | NoSuchAlgorithmException
							| NoSuchProviderException | InvalidKeyException
							| SignatureException e) {
						throw new ASC_Exception(
								"Outer signature verification failed. Invalid CV request",
								"03124");
					}

				} else {
					// A plain request has no outer CA reference to resolve, so it is parsed
					// directly and treated as domestic.
					m_objLogManager
							.logDebug("CV request does not contains an outer signature so verifying the signature with key in request.");
					requestType = ASC_CommonConstants.REQ_DOMESTIC_CERT;
					m_objCvCertRequest = m_objCvCertManager
							.parseCertificate(fileInBytes);
					
				}

				m_objLogManager.logInfo("Holder reference in CV request:"
						+ m_objCvCertRequest.getHolderReference().toString());
				setHolderReference(m_objCvCertRequest.getHolderReference()
						.toString());
				// Both paths end here: the inner request must verify with the public key it
				// carries itself.
				obj_verifyingPublicKey = m_objCvCertRequest.getCertificateBody()
						.getPublicKey();
				try {
					m_objCvCertRequest.verify(obj_verifyingPublicKey, Security
							.getProvider("BC").getName());
					m_objLogManager
							.logDebug("CV Certification request is verified for holder reference:'"
									+ m_objCvCertRequest.getHolderReference()
											.toString() + "'");

				} catch (CertificateException | NoSuchAlgorithmException
						| NoSuchProviderException | InvalidKeyException
						| SignatureException ex) {
					// Any cryptographic failure of the inner check becomes 03125.
					throw new ASC_Exception(
							"request signature verification failed. Invalid CV request",
							"03125");
				}
				// A request that isValidCvRequest rejects fails with 03096.
				if (!m_objCvCertRequest.isValidCvRequest())
					throw new ASC_Exception(
							"Invalid CV request. It is already certified",
							"03096");

				String str_issuingCAReferenceInRequest = m_objCvCertRequest
						.getCAReference() != null ? m_objCvCertRequest
						.getCAReference().toString() : "";
				setCaReference(str_issuingCAReferenceInRequest);
				// The selected local CVCA's service certificate holder reference must equal the
				// request's CA reference. If the DAO returns null, the resulting exception reaches
				// the generic handler as 03094.
				LocalCVCA obj_selectedCVCA = obj_DAO
						.loadLocalCVCA(caCertificate);
				if (!obj_selectedCVCA.getCvServiceCertificate()
						.getHolderReference()
						.equals(str_issuingCAReferenceInRequest)) {
					// A mismatch adds an error but throws nothing, and caCertificate keeps the
					// selected key.
					ASC_WebUtil.setActionMessage(session, "ERROR_MESSAGE",
							"03117");
					m_objLogManager
							.logInfo(ASC_ErrorMessage
									.getFormattedMessage("adss.console.mca.mcv.confirm.ca.cert"));
					obj_commonAction.addActionError(obj_commonAction
							.getText("adss.console.mca.mcv.confirm.ca.cert"));
				} else {
					caCertificate = obj_selectedCVCA.getId();
				}
				}else{
				    throw new ParseException("Invalid CV certificate request");
				}

			} catch (ParseException | ConstructionException e) {
				m_objLogManager.logException("Failed to parse CV request", e);
				ASC_WebUtil.setActionMessage(session, "ERROR_MESSAGE", "03096");
				obj_commonAction.addActionError(obj_commonAction
						.getText("03096"));
			} catch (ASC_Exception ex) {
				m_objLogManager.logException(ex.getMessage(), ex);
				ASC_WebUtil.setActionMessage(session, "ERROR_MESSAGE",
						ex.getErrorCode());
				obj_commonAction.addActionError(obj_commonAction.getText(ex
						.getErrorCode()));
			} catch (Exception ex) {
				m_objLogManager.logException(ex.getMessage(), ex);
				ASC_WebUtil.setActionMessage(session, "ERROR_MESSAGE", "03094");
				obj_commonAction.addActionError(obj_commonAction
						.getText("03094"));
			} finally {
				// Runs after success and after every handled error, so the DAO opened for this
				// pass is always closed.
				obj_DAO.closeSession();
			}
		}
	}
}
