package com.dalvovia.adss.console;

import com.dalvovia.common.api.cv.certificate.ASC_CVAuthenticatedRequest;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificate;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificateManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.security.Security;
import java.util.Date;

/**
 * Holds the fields of one CV certificate request for display. ASC_CVCertRequestViewerAction reads
 * this form from the session under VIEW_CV_CERT_REQ and exports its certificateBytes.
 */
public class ASC_CVCertRequestViewerForm {
	
	public static final String VIEW_CV_CERT_REQUEST = "view_cvCertRequest";
	public static final String VIEW_CV_CERT_REQ = "cvCertificateRequest";
	private String certificateString;
	private String certificate;
	private byte[] certificateBytes;
	private Date validFrom;
	private Date validTo;
	private String authorizationRole;
	private String accessRigths;
	private String caRefrenceCountry;
	private String caRefrenceName;
	private String caRefrenceSequence;
	private String holderCountry;
	private String holderName;
	private String holderSequence;
	private String publicKey;
	private String publicKeyLength;
	private String signatureAlgorithm;
	private String outerSignature;
	private String outerCARefrenceName;
	private String outerCARefrenceCountry;
	private String outerCARefrenceSequence;
	private byte[] publicKeyBytes;
	private String requestId;
	/**
	 * @return the outerSignature
	 */
	public String getOuterSignature() {
		return outerSignature;
	}

	/**
	 * @param outerSignature the outerSignature to set
	 */
	public void setOuterSignature(String outerSignature) {
		this.outerSignature = outerSignature;
	}

	/**
	 * @return the outerCARefrenceName
	 */
	public String getOuterCARefrenceName() {
		return outerCARefrenceName;
	}

	/**
	 * @return the outerCARefrenceCountry
	 */
	public String getOuterCARefrenceCountry() {
		return outerCARefrenceCountry;
	}

	/**
	 * @param outerCARefrenceCountry the outerCARefrenceCountry to set
	 */
	public void setOuterCARefrenceCountry(String outerCARefrenceCountry) {
		this.outerCARefrenceCountry = outerCARefrenceCountry;
	}

	/**
	 * @return the outerCARefrenceSequence
	 */
	public String getOuterCARefrenceSequence() {
		return outerCARefrenceSequence;
	}

	/**
	 * @param outerCARefrenceSequence the outerCARefrenceSequence to set
	 */
	public void setOuterCARefrenceSequence(String outerCARefrenceSequence) {
		this.outerCARefrenceSequence = outerCARefrenceSequence;
	}

	/**
	 * @param outerCARefrenceName the outerCARefrenceName to set
	 */
	public void setOuterCARefrenceName(String outerCARefrenceName) {
		this.outerCARefrenceName = outerCARefrenceName;
	}

	/**
	 * @return the certificateString
	 */
	public String getCertificateString() {
		return certificateString;
	}

	/**
	 * @param certificateString the certificateString to set
	 */
	public void setCertificateString(String certificateString) {
		this.certificateString = certificateString;
	}

	/**
	 * @return the certificate
	 */
	public String getCertificate() {
		return certificate;
	}

	/**
	 * @param certificate the certificate to set
	 */
	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	/**
	 * @return the validFrom
	 */
	public Date getValidFrom() {
		return validFrom;
	}

	/**
	 * @param validFrom the validFrom to set
	 */
	public void setValidFrom(Date validFrom) {
		this.validFrom = validFrom;
	}

	/**
	 * @return the validTo
	 */
	public Date getValidTo() {
		return validTo;
	}

	/**
	 * @param validTo the validTo to set
	 */
	public void setValidTo(Date validTo) {
		this.validTo = validTo;
	}

	/**
	 * @return the authorizationRole
	 */
	public String getAuthorizationRole() {
		return authorizationRole;
	}

	/**
	 * @param authorizationRole the authorizationRole to set
	 */
	public void setAuthorizationRole(String authorizationRole) {
		this.authorizationRole = authorizationRole;
	}

	/**
	 * @return the accessRigths
	 */
	public String getAccessRigths() {
		return accessRigths;
	}

	/**
	 * @param accessRigths the accessRigths to set
	 */
	public void setAccessRigths(String accessRigths) {
		this.accessRigths = accessRigths;
	}

	/**
	 * @return the caRefrenceCountry
	 */
	public String getCaRefrenceCountry() {
		return caRefrenceCountry;
	}

	/**
	 * @param caRefrenceCountry the caRefrenceCountry to set
	 */
	public void setCaRefrenceCountry(String caRefrenceCountry) {
		this.caRefrenceCountry = caRefrenceCountry;
	}

	/**
	 * @return the caRefrenceName
	 */
	public String getCaRefrenceName() {
		return caRefrenceName;
	}

	/**
	 * @param caRefrenceName the caRefrenceName to set
	 */
	public void setCaRefrenceName(String caRefrenceName) {
		this.caRefrenceName = caRefrenceName;
	}

	/**
	 * @return the caRefrenceSequence
	 */
	public String getCaRefrenceSequence() {
		return caRefrenceSequence;
	}

	/**
	 * @param caRefrenceSequence the caRefrenceSequence to set
	 */
	public void setCaRefrenceSequence(String caRefrenceSequence) {
		this.caRefrenceSequence = caRefrenceSequence;
	}

	/**
	 * @return the holderCountry
	 */
	public String getHolderCountry() {
		return holderCountry;
	}

	/**
	 * @param holderCountry the holderCountry to set
	 */
	public void setHolderCountry(String holderCountry) {
		this.holderCountry = holderCountry;
	}

	/**
	 * @return the holderName
	 */
	public String getHolderName() {
		return holderName;
	}

	/**
	 * @param holderName the holderName to set
	 */
	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}

	/**
	 * @return the holderSequence
	 */
	public String getHolderSequence() {
		return holderSequence;
	}

	/**
	 * @param holderSequence the holderSequence to set
	 */
	public void setHolderSequence(String holderSequence) {
		this.holderSequence = holderSequence;
	}

	/**
	 * @return the publicKey
	 */
	public String getPublicKey() {
		return publicKey;
	}

	/**
	 * @param publicKey the publicKey to set
	 */
	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	/**
	 * @return the publicKeyLength
	 */
	public String getPublicKeyLength() {
		return publicKeyLength;
	}

	/**
	 * @param publicKeyLength the publicKeyLength to set
	 */
	public void setPublicKeyLength(String publicKeyLength) {
		this.publicKeyLength = publicKeyLength;
	}

	/**
	 * @return the signatureAlgorithm
	 */
	public String getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	/**
	 * @param signatureAlgorithm the signatureAlgorithm to set
	 */
	public void setSignatureAlgorithm(String signatureAlgorithm) {
		this.signatureAlgorithm = signatureAlgorithm;
	}

	/**
	 * @return the publicKeyBytes
	 */
	public byte[] getPublicKeyBytes() {
		return publicKeyBytes;
	}

	/**
	 * @param publicKeyBytes the publicKeyBytes to set
	 */
	public void setPublicKeyBytes(byte[] publicKeyBytes) {
		this.publicKeyBytes = publicKeyBytes;
	}

	/**
	 * @return the requestId
	 */
	public String getRequestId() {
		return requestId;
	}

	/**
	 * @param requestId the requestId to set
	 */
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	/**
	 * @return the certificateBytes
	 */
	public byte[] getCertificateBytes() {
		// Returns the stored array itself; the export action puts this same array into the
		// session.
		return certificateBytes;
	}

	/**
	 * @param certificateBytes the certificateBytes to set
	 */
	public void setCertificateBytes(byte[] certificateBytes) {
		this.certificateBytes = certificateBytes;
	}
	
	
	/**
	 * Decodes the string with ASC_Util.decode and fills this form from the result. The "BC"
	 * provider must be registered, because Security.getProvider returns null for an unknown name.
	 * Parse failures, and any failure outside the key blocks, propagate to the caller, possibly
	 * after some fields are already set.
	 */
	public void loadCVCertificateRequest(String str_cvCertificateRequest) throws Exception
	{
		
		byte [] certData = ASC_Util.decode(str_cvCertificateRequest);
		ASC_CVCertificateManager obj_cvCertificateManager = ASC_CVCertificateManager.getInstance(Security.getProvider("BC").getName());
		// An authenticated request wraps an inner request together with an outer signature and an
		// outer CA reference. The inner request is parsed again from its DER encoding so the same
		// fields as in the plain branch can be read.
		if(obj_cvCertificateManager.isAuthenticationRequest(certData))
		{
			ASC_CVAuthenticatedRequest obj_authRequest = obj_cvCertificateManager.parseAuthenticationRequest(certData);			
			// Keeps the whole outer structure, so the exported file includes the outer signature,
			// not only the inner request.
			this.certificateBytes = obj_authRequest.getDEREncoded();
			
			ASC_CVCertificate obj_certificateRequest = obj_cvCertificateManager.parseCertificate(obj_authRequest.getRequest().getDEREncoded());
			this.setCertificate(obj_certificateRequest.getCertificate());
			this.setCaRefrenceCountry(obj_certificateRequest.getCAReference().getCountry());
			this.setCaRefrenceName(obj_certificateRequest.getCAReference().getName());
			this.setCaRefrenceSequence(obj_certificateRequest.getCAReference().getSequence());
			this.setHolderCountry(obj_certificateRequest.getHolderReference().getCountry());
			this.setHolderName(obj_certificateRequest.getHolderReference().getName());
			this.setHolderSequence(obj_certificateRequest.getHolderReference().getSequence());
			
			try
			{
				int i_keyLength = obj_certificateRequest.getKeySize();
				// For example, algorithm "RSA" with getKeySize() 2048 gives "RSA ( 2048 Bits )".
				this.setPublicKeyLength(obj_certificateRequest.getPublicKey().getAlgorithm()+ " ( "+i_keyLength +" Bits )");
				// Encoded text form of the same bytes stored in publicKeyBytes. A failure here
				// leaves publicKeyLength set while publicKey and publicKeyBytes stay unset.
				this.setPublicKey(ASC_Util.encode(obj_certificateRequest.getPublicKey().getEncoded()));
				this.setPublicKeyBytes(obj_certificateRequest.getPublicKey().getEncoded());
			}
			catch (Exception e) {
				// public key details could not be read; leave them unset
			}
			// Outside the try, so a failure here propagates to the caller. toLowerCase() without a
			// Locale follows the JVM default locale.
			this.setSignatureAlgorithm(obj_certificateRequest.getSignatureAlgorithm().toLowerCase());
			
			// The outer fields are only set in this branch; loading a plain request leaves them as
			// they were before the call.
			this.setOuterSignature(ASC_Util.encode(obj_authRequest.getOuterSignature()));
			this.setOuterCARefrenceName(obj_authRequest.getCAReference().getName());
			this.setOuterCARefrenceCountry(obj_authRequest.getCAReference().getCountry());
			this.setOuterCARefrenceSequence(obj_authRequest.getCAReference().getSequence());
		}
		else
		{
			// A plain request is parsed directly as the certificate body, and its DER encoding is
			// what the export writes.
			ASC_CVCertificate obj_certificateReq = obj_cvCertificateManager.parseCertificate(certData);
			this.setCertificateBytes(obj_certificateReq.getDEREncoded());
			this.setCertificate(obj_certificateReq.getCertificate());
			this.setCaRefrenceCountry(obj_certificateReq.getCAReference().getCountry());
			this.setCaRefrenceName(obj_certificateReq.getCAReference().getName());
			this.setCaRefrenceSequence(obj_certificateReq.getCAReference().getSequence());
			this.setHolderCountry(obj_certificateReq.getHolderReference().getCountry());
			this.setHolderName(obj_certificateReq.getHolderReference().getName());
			this.setHolderSequence(obj_certificateReq.getHolderReference().getSequence());
			
			try 
			{
				int i_keyLength = obj_certificateReq.getKeySize();
				this.setPublicKeyLength(obj_certificateReq.getPublicKey().getAlgorithm()+ " ( "+i_keyLength+" Bits )");
				this.setPublicKey(ASC_Util.encode(obj_certificateReq.getPublicKey().getEncoded()));
				this.setPublicKeyBytes(obj_certificateReq.getPublicKey().getEncoded());
			}
			catch (Exception e) {
				// public key details could not be read; leave them unset
			}
			
			// Same lower-casing and default-locale behaviour as in the authenticated branch.
			this.setSignatureAlgorithm(obj_certificateReq.getSignatureAlgorithm().toLowerCase());
		}
	}

}
