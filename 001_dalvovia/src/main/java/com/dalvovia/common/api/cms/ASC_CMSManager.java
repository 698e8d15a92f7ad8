package com.dalvovia.common.api.cms;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.cms.SignedData;
import iaik.cms.SignerInfo;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.DefaultCMSSignatureAlgorithmNameGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.util.Store;

/**
 * Reads and verifies a CMS (PKCS#7) signed data structure with one signer: its content (or the
 * detached content set), the signer's certificate chain and signing time, and the signature over
 * the content, over a given content hash, or against a given certificate.
 */
public class ASC_CMSManager
{
	private byte[]				m_byteArrSignature;
	private CMSSignedData		m_objSignedData;
	private SignerInformation	m_objSigner;

	public ASC_CMSManager(byte[] a_byteArrSignature) throws Exception
	{
		m_byteArrSignature = a_byteArrSignature;
		m_objSignedData = new CMSSignedData(a_byteArrSignature);
		Collection<SignerInformation> col_signers = m_objSignedData.getSignerInfos().getSigners();
		if (col_signers.isEmpty())
		{
			throw new Exception("CMS signature has no signer");
		}
		m_objSigner = col_signers.iterator().next();
	}

	/**
	 * Sets the content of a detached signature.
	 */
	public void setContent(byte[] a_byteArrContent) throws Exception
	{
		m_objSignedData = new CMSSignedData(new CMSProcessableByteArray(a_byteArrContent), m_byteArrSignature);
		m_objSigner = m_objSignedData.getSignerInfos().getSigners().iterator().next();
	}

	/**
	 * @return the signed content, or null for a detached signature without content set
	 */
	public byte[] getContent()
	{
		return m_objSignedData.getSignedContent() == null ? null : (byte[]) m_objSignedData.getSignedContent().getContent();
	}

	public SignedData getSignedData() throws Exception
	{
		return new SignedData(new ByteArrayInputStream(m_objSignedData.getEncoded()));
	}

	public SignerInfo[] getSignerInfo() throws Exception
	{
		return getSignedData().getSignerInfos();
	}

	/**
	 * @return the OID of the signer's signature algorithm
	 */
	public String getSignatureAlgorithmOID()
	{
		return m_objSigner.getEncryptionAlgOID();
	}

	public String getSignatureAlgorithm()
	{
		return new AlgorithmID(new ObjectID(getSignatureAlgorithmOID())).getName();
	}

	/**
	 * @return the signer's digest algorithm
	 */
	public AlgorithmID getAlgorithmId()
	{
		return new AlgorithmID(m_objSigner.getDigestAlgorithmID());
	}

	/**
	 * @return the signer's certificate followed by the certificates that issued it, as far as the
	 *         signed data carries them
	 */
	public X509Certificate[] getSignerCertificateChain() throws Exception
	{
		Store<X509CertificateHolder> obj_store = m_objSignedData.getCertificates();
		Collection<X509CertificateHolder> col_signer = obj_store.getMatches(m_objSigner.getSID());
		if (col_signer.isEmpty())
		{
			throw new Exception("Signer certificate not found in CMS signature");
		}
		List<X509CertificateHolder> list_all = new ArrayList<X509CertificateHolder>(obj_store.getMatches(null));
		List<X509Certificate> list_chain = new ArrayList<X509Certificate>();
		X509CertificateHolder obj_current = col_signer.iterator().next();
		while (obj_current != null && list_chain.size() <= list_all.size())
		{
			list_chain.add(new X509Certificate(obj_current.getEncoded()));
			if (obj_current.getIssuer().equals(obj_current.getSubject()))
			{
				break;
			}
			X509CertificateHolder obj_issuer = null;
			for (X509CertificateHolder obj_cert : list_all)
			{
				if (obj_cert.getSubject().equals(obj_current.getIssuer()))
				{
					obj_issuer = obj_cert;
				}
			}
			obj_current = obj_issuer;
		}
		return list_chain.toArray(new X509Certificate[0]);
	}

	public X509Certificate getSignerCertificate() throws Exception
	{
		return getSignerCertificateChain()[0];
	}

	/**
	 * @return the signing time attribute, or null when the signer has none
	 */
	public Date getSigningTime() throws Exception
	{
		if (m_objSigner.getSignedAttributes() == null)
		{
			return null;
		}
		Attribute obj_attr = m_objSigner.getSignedAttributes().get(CMSAttributes.signingTime);
		return obj_attr == null ? null : Time.getInstance(obj_attr.getAttrValues().getObjectAt(0)).getDate();
	}

	/**
	 * Verifies the signature over its content with the signer's certificate.
	 * 
	 * @throws Exception when the signature is invalid
	 */
	public boolean verify() throws Exception
	{
		return verify(getSignerCertificate());
	}

	/**
	 * Verifies the signature over its content with the given certificate.
	 */
	public boolean verify(java.security.cert.X509Certificate a_objCertificate) throws Exception
	{
		if (!m_objSigner.verify(new JcaSimpleSignerInfoVerifierBuilder().build(a_objCertificate.getPublicKey())))
		{
			throw new Exception("CMS signature verification failed");
		}
		return true;
	}

	/**
	 * Verifies a signature made over a content of which only the hash is known: the hash must be
	 * the signed message digest, and the signature must be valid over the signed attributes.
	 */
	public boolean verify(byte[] a_byteArrContentHash) throws Exception
	{
		if (m_objSigner.getSignedAttributes() == null)
		{
			throw new Exception("CMS signature has no signed attributes to verify a content hash against");
		}
		Attribute obj_digest = m_objSigner.getSignedAttributes().get(CMSAttributes.messageDigest);
		if (obj_digest == null || !Arrays.equals(ASN1OctetString.getInstance(obj_digest.getAttrValues().getObjectAt(0)).getOctets(), a_byteArrContentHash))
		{
			throw new Exception("Content hash does not match the signed message digest");
		}
		Signature obj_signature = Signature.getInstance(new DefaultCMSSignatureAlgorithmNameGenerator().getSignatureName(
				m_objSigner.getDigestAlgorithmID(), m_objSigner.toASN1Structure().getDigestEncryptionAlgorithm()));
		obj_signature.initVerify(getSignerCertificate().getPublicKey());
		obj_signature.update(m_objSigner.getEncodedSignedAttributes());
		if (!obj_signature.verify(m_objSigner.getSignature()))
		{
			throw new Exception("CMS signature verification failed");
		}
		return true;
	}
}
