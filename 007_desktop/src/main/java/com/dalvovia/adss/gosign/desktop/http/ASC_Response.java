/*
 * Carries the outcome of one request back from the desktop signing component as a mutable bean. It
 * holds a status, message, error code, error text and exception, plus whichever results the
 * operation produced: a PKCS#10 request, public key, encrypted PKCS#12 store, certificate or
 * chain, signature value, hand-signature image, certificate detail lists, build number, port,
 * instance count and token information. Every field starts null except the status, so a caller
 * reading a response nobody marked reads a failure.
 */
package com.dalvovia.adss.gosign.desktop.http;

import com.dalvovia.adss.gosign.desktop.vo.ASC_LabelValueVO;
import com.dalvovia.adss.gosign.desktop.vo.ASC_OtherNameVO;
import com.dalvovia.adss.gosign.desktop.vo.ASC_TokenInfoVO;

import java.util.List;

public class ASC_Response {

	
	/**
	 * Starts as "FAILED" and changes only through setResponseStatus, so code that completes an
	 * operation must set the status itself.
	 */
	private String ResponseStatus = "FAILED";
	private String ResponseMessage;
	private String ErrorCode;
	private String ErrorMessage;
	private Exception Exception;
	private List<ASC_LabelValueVO> certificateLabelValueVOs;
	private String PKCS10CertificationRequest;	
	private String PublicKey;
	private String PKCS12EncryptedStore;
	private String base64Certificate;
	/**
	 * The array reference is stored and returned as is, so element changes made through any holder
	 * of it show everywhere.
	 */
	private String base64CertificateChain[];
	private String base64SignatureValue;
	private String base64HandSignatureImage;
	private List<ASC_OtherNameVO> certificateOtherNameVOs;
	private String buildNumber;
	/**
	 * Held as text rather than a number, unlike the request's int port number.
	 */
	private String port;
	/**
	 * Boxed Integer, so it is null until setInstanceCount runs.
	 */
	private Integer instanceCount;
	private List<ASC_TokenInfoVO> tokenInfoVOs;
	
	public ASC_Response() {
		
	}

	/**
	 * Returns "FAILED" until setResponseStatus is called.
	 */
	public String getResponseStatus() {
		return ResponseStatus ;
	}
	
	public String getBase64HandSignatureImage() {
		return base64HandSignatureImage;
	}

	public void setBase64HandSignatureImage(String base64HandSignatureImage) {
		this.base64HandSignatureImage = base64HandSignatureImage;
	}

	public String getBase64SignatureValue() {
		return base64SignatureValue;
	}

	public void setBase64SignatureValue(String base64SignatureValue) {
		this.base64SignatureValue = base64SignatureValue;
	}

	public void setResponseStatus(String ResponseStatus) {
		this.ResponseStatus = ResponseStatus;
	}

	public String getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(String ErrorCode) {
		this.ErrorCode = ErrorCode;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(String ErrorMessage) {
		this.ErrorMessage = ErrorMessage;
	}
	public Exception getException() {
		return Exception;
	}

	/**
	 * Stores the exception object itself, alongside the separate error code and message fields.
	 */
	public void setException(Exception Exception) {
		this.Exception = Exception;
	}
	
	public String getPKCS10CertificationRequest() {
		return PKCS10CertificationRequest;
	}

	public void setPKCS10CertificationRequest(String PKCS10CertificationRequest) {
		this.PKCS10CertificationRequest = PKCS10CertificationRequest;
	}

	public String getPKCS12EncryptedStore() {
		return PKCS12EncryptedStore;
	}

	public void setPKCS12EncryptedStore(String PKCS12EncryptedStore) {
		this.PKCS12EncryptedStore = PKCS12EncryptedStore;
	}
	

	public String getPublicKey() {
		return PublicKey;
	}

	public void setPublicKey(String PublicKey) {
		this.PublicKey = PublicKey;
	}
	
	/**
	 * @return the base64Certificate
	 */
	public String getBase64Certificate() {
		return base64Certificate;
	}

	/**
	 * @param base64Certificate the base64Certificate to set
	 */
	public void setBase64Certificate(String base64Certificate) {
		this.base64Certificate = base64Certificate;
	}

	/**
	 * @return the certificateLabelValueVOs
	 */
	public List<ASC_LabelValueVO> getCertificateLabelValueVOs() {
		return certificateLabelValueVOs;
	}

	/**
	 * @param certificateLabelValueVOs the certificateLabelValueVOs to set
	 */
	public void setCertificateLabelValueVOs(
			List<ASC_LabelValueVO> certificateLabelValueVOs) {
		this.certificateLabelValueVOs = certificateLabelValueVOs;
	}
	
	/**
	 * @return the base64CertificateChain
	 */
	public String[] getBase64CertificateChain() {
		return base64CertificateChain;
	}

	/**
	 * @param base64CertificateChain the base64CertificateChain to set
	 */
	public void setBase64CertificateChain(String[] base64CertificateChain) {
		this.base64CertificateChain = base64CertificateChain;
	}


	public String getResponseMessage() {
		return ResponseMessage;
	}

	
	public void setResponseMessage(String ResponseMessage) {
		this.ResponseMessage = ResponseMessage;
	}
	
	
	/**
	 * @return the certificateOtherNameVOs
	 */
	public List<ASC_OtherNameVO> getCertificateOtherNameVOs() {
		return certificateOtherNameVOs;
	}

	/**
	 * @param certificateOtherNameVOs the certificateOtherNameVOs to set
	 */
	public void setCertificateOtherNameVOs(List<ASC_OtherNameVO> certificateOtherNameVOs) {
		this.certificateOtherNameVOs = certificateOtherNameVOs;
	}
	
	
	public String getBuildNumber() {
		return buildNumber;
	}

	public void setBuildNumber(String buildNumber) {
		this.buildNumber = buildNumber;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}
	
	/**
	 * Unboxes the Integer field, so calling this before setInstanceCount throws a
	 * NullPointerException.
	 */
	public int getInstanceCount() {
		return instanceCount;
	}

	/**
	 * Autoboxes the int into the Integer field, after which getInstanceCount can unbox it without
	 * failing.
	 */
	public void setInstanceCount(int instanceCount) {
		this.instanceCount = instanceCount;
	}
	public List<ASC_TokenInfoVO> getTokenInfoVOs() {
		return tokenInfoVOs;
	}

	public void setTokenInfoVOs(List<ASC_TokenInfoVO> tokenInfoVOs) {
		this.tokenInfoVOs = tokenInfoVOs;
	}
}
