package com.dalvovia.common.api.cv.certificate;

import com.dalvovia.common.api.cv.certificate.vo.ASC_CAReferenceVO;
import com.dalvovia.common.api.cv.certificate.vo.ASC_HolderReferenceVO;

import java.security.PublicKey;
import java.util.Base64;

import org.ejbca.cvc.CAReferenceField;
import org.ejbca.cvc.CVCAuthenticatedRequest;
import org.ejbca.cvc.CVCPublicKey;
import org.ejbca.cvc.CVCertificate;

/**
 * An authenticated card verifiable certificate request: a request signed again (the outer
 * signature) with the key of the holder's current certificate.
 */
public class ASC_CVAuthenticatedRequest
{
	private CVCAuthenticatedRequest m_objRequest;

	public ASC_CVAuthenticatedRequest(CVCAuthenticatedRequest a_objRequest)
	{
		m_objRequest = a_objRequest;
	}

	/**
	 * @return the inner request
	 */
	public CVCertificate getRequest() throws Exception
	{
		return m_objRequest.getRequest();
	}

	/**
	 * @return the reference of the certificate whose key made the outer signature
	 */
	public ASC_CAReferenceVO getCAReference() throws Exception
	{
		CAReferenceField obj_field = m_objRequest.getAuthorityReference();
		return new ASC_CAReferenceVO(obj_field.getCountry(), obj_field.getMnemonic(), obj_field.getSequence());
	}

	/**
	 * @return the authority reference inside the inner request, or null when it names none
	 */
	public ASC_CAReferenceVO getCARequestReference() throws Exception
	{
		return new ASC_CVCertificate(getRequest()).getCAReference();
	}

	/**
	 * Verifies the outer signature with the public key of the holder's current certificate.
	 */
	public void verifyOuterSignature(PublicKey a_objPublicKey) throws Exception
	{
		m_objRequest.verify(a_objPublicKey);
	}

	public ASC_HolderReferenceVO getHolderReference() throws Exception
	{
		return new ASC_CVCertificate(getRequest()).getHolderReference();
	}

	public CVCPublicKey getPublicKey() throws Exception
	{
		return getRequest().getCertificateBody().getPublicKey();
	}

	/**
	 * @return the algorithm of the requested key, e.g. RSA or ECDSA
	 */
	public String getKeyAlgorithm() throws Exception
	{
		return getPublicKey().getAlgorithm();
	}

	/**
	 * @return the signature of the inner request
	 */
	public byte[] getSignature() throws Exception
	{
		return getRequest().getSignature();
	}

	public byte[] getOuterSignature() throws Exception
	{
		return m_objRequest.getSignature();
	}

	public byte[] getDEREncoded() throws Exception
	{
		return m_objRequest.getDEREncoded();
	}

	/**
	 * @return the DER form in Base64
	 */
	public String getCertificate() throws Exception
	{
		return Base64.getEncoder().encodeToString(getDEREncoded());
	}
}
