package com.dalvovia.common.api.cv.certificate;

import com.dalvovia.common.api.cv.certificate.vo.ASC_CAReferenceVO;
import com.dalvovia.common.api.cv.certificate.vo.ASC_CVAuthenticationRequestVO;
import com.dalvovia.common.api.cv.certificate.vo.ASC_CVCertificateRequestVO;
import com.dalvovia.common.api.cv.certificate.vo.ASC_CVCertificateVO;

import java.security.KeyPair;
import java.util.Base64;

import org.ejbca.cvc.CVCAuthenticatedRequest;
import org.ejbca.cvc.CVCObject;
import org.ejbca.cvc.CVCertificate;
import org.ejbca.cvc.CertificateGenerator;
import org.ejbca.cvc.CertificateParser;

/**
 * Parses and makes card verifiable certificates, requests and authenticated requests. Signatures
 * are made with the named JCA provider, the one that holds the signing keys.
 */
public class ASC_CVCertificateManager
{
	private final String m_strProvider;

	private ASC_CVCertificateManager(String a_strProvider)
	{
		m_strProvider = a_strProvider;
	}

	/**
	 * A manager signing with BouncyCastle.
	 */
	public static ASC_CVCertificateManager getInstance()
	{
		return new ASC_CVCertificateManager("BC");
	}

	/**
	 * @param a_strProvider name of the JCA provider of the signing keys, e.g. BC
	 */
	public static ASC_CVCertificateManager getInstance(String a_strProvider)
	{
		return new ASC_CVCertificateManager(a_strProvider);
	}

	/**
	 * Algorithm names as the CVC library takes them: "SHA256WithEC" is SHA256WITHECDSA.
	 */
	private static String getAlgorithmName(String a_strAlgorithm)
	{
		String str_alg = a_strAlgorithm.toUpperCase();
		return str_alg.endsWith("WITHEC") ? str_alg + "DSA" : str_alg;
	}

	/**
	 * Parses a certificate or a request; for an authenticated request, its inner request.
	 */
	public ASC_CVCertificate parseCertificate(byte[] a_byteArrCertificate) throws Exception
	{
		CVCObject obj_object = CertificateParser.parseCVCObject(a_byteArrCertificate);
		if (obj_object instanceof CVCAuthenticatedRequest)
		{
			return new ASC_CVCertificate(((CVCAuthenticatedRequest) obj_object).getRequest());
		}
		return new ASC_CVCertificate((CVCertificate) obj_object);
	}

	/**
	 * Parses a certificate stored in Base64.
	 */
	public ASC_CVCertificate parseCertificate(String a_strCertificate) throws Exception
	{
		return parseCertificate(Base64.getMimeDecoder().decode(a_strCertificate));
	}

	public boolean isAuthenticationRequest(byte[] a_byteArrRequest)
	{
		try
		{
			return CertificateParser.parseCVCObject(a_byteArrRequest) instanceof CVCAuthenticatedRequest;
		}
		catch (Exception ex)
		{
			return false;
		}
	}

	public ASC_CVAuthenticatedRequest parseAuthenticationRequest(byte[] a_byteArrRequest) throws Exception
	{
		return new ASC_CVAuthenticatedRequest((CVCAuthenticatedRequest) CertificateParser.parseCVCObject(a_byteArrRequest));
	}

	/**
	 * Makes a request for the key pair, signed with the signer key (or the pair's private key).
	 */
	public ASC_CVCertificate generateCertificateRequest(ASC_CVCertificateRequestVO a_objRequestVO) throws Exception
	{
		KeyPair obj_keyPair = a_objRequestVO.getSignerKey() != null
				? new KeyPair(a_objRequestVO.getKeyPair().getPublic(), a_objRequestVO.getSignerKey()) : a_objRequestVO.getKeyPair();
		ASC_CAReferenceVO obj_caReference = a_objRequestVO.getCAReference() != null ? a_objRequestVO.getCAReference() : a_objRequestVO.getCARequestReference();
		return new ASC_CVCertificate(CertificateGenerator.createRequest(obj_keyPair, getAlgorithmName(a_objRequestVO.getSignatureAlgorithm()),
				obj_caReference == null ? null : obj_caReference.toField(), a_objRequestVO.getCertificateHolderRef().toField(), m_strProvider));
	}

	/**
	 * Signs a request (Base64) again with the key of the holder's current certificate.
	 */
	public ASC_CVAuthenticatedRequest generateAuthenticatedRequest(ASC_CVAuthenticationRequestVO a_objRequestVO) throws Exception
	{
		CVCertificate obj_request = (CVCertificate) CertificateParser.parseCVCObject(Base64.getMimeDecoder().decode(a_objRequestVO.getCertificateRequest()));
		return new ASC_CVAuthenticatedRequest(CertificateGenerator.createAuthenticatedRequest(obj_request, new KeyPair(null, a_objRequestVO.getSignerKey()),
				getAlgorithmName(a_objRequestVO.getSignatureAlgorithm()), a_objRequestVO.getCAReference().toField(), m_strProvider));
	}

	/**
	 * Issues a certificate signed with the signer key.
	 */
	public ASC_CVCertificate generateCertificate(ASC_CVCertificateVO a_objCertificateVO) throws Exception
	{
		return new ASC_CVCertificate(CertificateGenerator.createCertificate(a_objCertificateVO.getPublicKey(), a_objCertificateVO.getSignerKey(),
				getAlgorithmName(a_objCertificateVO.getSignatureAlgorithm()), a_objCertificateVO.getCAReference().toField(),
				a_objCertificateVO.getCertificateHolderRef().toField(), a_objCertificateVO.getAuthorizationRole().toCvc(),
				a_objCertificateVO.getAccessRights().toCvc(), a_objCertificateVO.getValidFrom(), a_objCertificateVO.getValidTo(), m_strProvider));
	}
}
