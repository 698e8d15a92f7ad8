package com.dalvovia.common.api.cv.certificate;

import com.dalvovia.common.api.cv.certificate.exception.ASC_CVCertificateException;
import com.dalvovia.common.api.cv.certificate.vo.ASC_CAReferenceVO;
import com.dalvovia.common.api.cv.certificate.vo.ASC_HolderReferenceVO;

import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.Date;

import org.ejbca.cvc.AlgorithmUtil;
import org.ejbca.cvc.CAReferenceField;
import org.ejbca.cvc.CVCAuthorizationTemplate;
import org.ejbca.cvc.CVCPublicKey;
import org.ejbca.cvc.CVCertificate;
import org.ejbca.cvc.CVCertificateBody;
import org.ejbca.cvc.HolderReferenceField;

/**
 * A card verifiable certificate (BSI TR-03110) or certificate request.
 */
public class ASC_CVCertificate
{
	private CVCertificate	m_objCertificate;
	private String			m_strProvider	= "BC";

	public ASC_CVCertificate(CVCertificate a_objCertificate)
	{
		m_objCertificate = a_objCertificate;
	}

	/**
	 * A certificate of the body; its signature is set with {@link #setSignature(byte[])}.
	 */
	public ASC_CVCertificate(CVCertificateBody a_objBody) throws Exception
	{
		m_objCertificate = new CVCertificate(a_objBody);
	}

	public CVCertificate getCVCertificate()
	{
		return m_objCertificate;
	}

	/**
	 * Sets the provider that verifies signatures.
	 */
	public void setProvider(String a_strProvider)
	{
		m_strProvider = a_strProvider;
	}

	public void setSignature(byte[] a_byteArrSignature) throws Exception
	{
		m_objCertificate.setSignature(a_byteArrSignature);
	}

	public byte[] getSignature() throws Exception
	{
		return m_objCertificate.getSignature();
	}

	public CVCertificateBody getCertificateBody() throws Exception
	{
		return m_objCertificate.getCertificateBody();
	}

	public byte[] getDEREncoded() throws Exception
	{
		return m_objCertificate.getDEREncoded();
	}

	public byte[] toByteArray() throws Exception
	{
		return getDEREncoded();
	}

	/**
	 * @return the DER form in Base64
	 */
	public String getCertificate() throws Exception
	{
		return Base64.getEncoder().encodeToString(getDEREncoded());
	}

	public ASC_HolderReferenceVO getHolderReference() throws Exception
	{
		HolderReferenceField obj_field = getCertificateBody().getHolderReference();
		return new ASC_HolderReferenceVO(obj_field.getCountry(), obj_field.getMnemonic(), obj_field.getSequence());
	}

	/**
	 * @return the authority reference, or null when the request names none
	 */
	public ASC_CAReferenceVO getCAReference() throws Exception
	{
		CAReferenceField obj_field;
		try
		{
			obj_field = getCertificateBody().getAuthorityReference();
		}
		catch (NoSuchFieldException ex)
		{
			return null;
		}
		return obj_field == null ? null : new ASC_CAReferenceVO(obj_field.getCountry(), obj_field.getMnemonic(), obj_field.getSequence());
	}

	public CVCPublicKey getPublicKey() throws Exception
	{
		return getCertificateBody().getPublicKey();
	}

	public Date getValidFrom() throws Exception
	{
		return getCertificateBody().getValidFrom();
	}

	public Date getValidTo() throws Exception
	{
		return getCertificateBody().getValidTo();
	}

	private CVCAuthorizationTemplate getTemplate() throws Exception
	{
		return getCertificateBody().getAuthorizationTemplate();
	}

	/**
	 * @return the read access rights by name, e.g. READ_ACCESS_DG3
	 */
	public String getAccessRigths() throws Exception
	{
		return getTemplate().getAuthorizationField().getAccessRight().name();
	}

	/**
	 * @return the read access rights as text, e.g. DG3
	 */
	public String getAccessRigthsValue() throws Exception
	{
		return getTemplate().getAuthorizationField().getAccessRight().toString();
	}

	/**
	 * @return the role by name, e.g. CVCA, DV_D
	 */
	public String getAuthorizationRole() throws Exception
	{
		return getTemplate().getAuthorizationField().getRole().name();
	}

	public String getAuthorizationRoleValue() throws Exception
	{
		return getTemplate().getAuthorizationField().getRole().toString();
	}

	/**
	 * @return the size of the public key in bits
	 */
	public int getKeySize() throws Exception
	{
		PublicKey obj_key = getPublicKey();
		if (obj_key instanceof RSAPublicKey)
		{
			return ((RSAPublicKey) obj_key).getModulus().bitLength();
		}
		if (obj_key instanceof ECPublicKey)
		{
			return ((ECPublicKey) obj_key).getParams().getCurve().getField().getFieldSize();
		}
		return obj_key.getEncoded().length * 8;
	}

	/**
	 * @return the signature algorithm of the public key, e.g. SHA256WITHECDSA
	 */
	public String getSignatureAlgorithm() throws Exception
	{
		return AlgorithmUtil.getAlgorithmName(getPublicKey().getObjectIdentifier());
	}

	/**
	 * @return true for a request: it carries no validity period yet
	 */
	public boolean isValidCvRequest() throws Exception
	{
		try
		{
			return getCertificateBody().getValidFrom() == null;
		}
		catch (NoSuchFieldException ex)
		{
			return true;
		}
	}

	public void verify(PublicKey a_objPublicKey) throws Exception
	{
		m_objCertificate.verify(a_objPublicKey, m_strProvider);
	}

	public void verify(PublicKey a_objPublicKey, String a_strProvider) throws Exception
	{
		m_objCertificate.verify(a_objPublicKey, a_strProvider);
	}

	public void checkValidity() throws Exception
	{
		checkValidity(new Date());
	}

	/**
	 * @throws ASC_CVCertificateException 90001 when expired at the date, 90002 when not yet valid
	 */
	public void checkValidity(Date a_dtDate) throws Exception
	{
		if (a_dtDate.after(getValidTo()))
		{
			throw new ASC_CVCertificateException(ASC_CVCertificateException.CERTIFICATE_EXPIRED, "CV certificate expired on " + getValidTo());
		}
		if (a_dtDate.before(getValidFrom()))
		{
			throw new ASC_CVCertificateException(ASC_CVCertificateException.CERTIFICATE_NOT_YET_VALID, "CV certificate valid from " + getValidFrom());
		}
	}
}
