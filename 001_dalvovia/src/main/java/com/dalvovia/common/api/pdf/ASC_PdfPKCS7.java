package com.dalvovia.common.api.pdf;

import com.lowagie.text.pdf.PdfDate;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfString;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;

/**
 * What a PDF signature dictionary and its PKCS#7 /Contents tell about a signature: the signer's
 * certificates, name, reason, location, time and algorithms. It reads the signature with the
 * build's BouncyCastle, as iText's own PdfPKCS7 needs an older BouncyCastle.
 */
public class ASC_PdfPKCS7
{
	private PdfDictionary		m_objSigDic;
	private X509Certificate[]	m_arrCertificates;
	private String				m_strHashAlgorithm;
	private String				m_strDigestAlgorithm;

	public ASC_PdfPKCS7(PdfDictionary a_objSigDic) throws Exception
	{
		m_objSigDic = a_objSigDic;
		if (PdfName.ADBE_X509_RSA_SHA1.equals(a_objSigDic.getAsName(PdfName.SUBFILTER)))
		{
			// the /Contents is a bare PKCS#1 signature; the certificates are in /Cert
			List<X509Certificate> list_certs = new ArrayList<X509Certificate>();
			java.security.cert.CertificateFactory obj_factory = java.security.cert.CertificateFactory.getInstance("X.509");
			PdfString obj_cert = a_objSigDic.getAsString(PdfName.CERT);
			com.lowagie.text.pdf.PdfArray obj_certs = obj_cert == null ? a_objSigDic.getAsArray(PdfName.CERT) : null;
			for (int i = 0; obj_cert != null ? i < 1 : obj_certs != null && i < obj_certs.size(); i++)
			{
				byte[] byte_cert = (obj_cert != null ? obj_cert : obj_certs.getAsString(i)).getOriginalBytes();
				list_certs.add((X509Certificate) obj_factory.generateCertificate(new java.io.ByteArrayInputStream(byte_cert)));
			}
			m_arrCertificates = list_certs.toArray(new X509Certificate[0]);
			m_strHashAlgorithm = "SHA1";
			m_strDigestAlgorithm = "SHA1withRSA";
			return;
		}
		CMSSignedData obj_signedData = new CMSSignedData(a_objSigDic.getAsString(PdfName.CONTENTS).getOriginalBytes());
		SignerInformation obj_signer = obj_signedData.getSignerInfos().getSigners().iterator().next();
		DefaultAlgorithmNameFinder obj_names = new DefaultAlgorithmNameFinder();
		m_strHashAlgorithm = obj_names.getAlgorithmName(obj_signer.getDigestAlgorithmID()).replace("-", "");
		String str_encryption = obj_names.getAlgorithmName(obj_signer.toASN1Structure().getDigestEncryptionAlgorithm());
		m_strDigestAlgorithm = str_encryption.toUpperCase().contains("WITH") ? str_encryption : m_strHashAlgorithm + "with" + str_encryption;

		// the signer's certificate first, then the others in the order the signature holds them
		List<X509Certificate> list_certs = new ArrayList<X509Certificate>();
		JcaX509CertificateConverter obj_converter = new JcaX509CertificateConverter();
		Collection<X509CertificateHolder> col_signer = obj_signedData.getCertificates().getMatches(obj_signer.getSID());
		for (X509CertificateHolder obj_cert : col_signer)
		{
			list_certs.add(obj_converter.getCertificate(obj_cert));
		}
		for (X509CertificateHolder obj_cert : obj_signedData.getCertificates().getMatches(null))
		{
			if (!col_signer.contains(obj_cert))
			{
				list_certs.add(obj_converter.getCertificate(obj_cert));
			}
		}
		m_arrCertificates = list_certs.toArray(new X509Certificate[0]);
	}

	/**
	 * @return the certificates of the signature, the signer's first
	 */
	public X509Certificate[] getCertificates()
	{
		return m_arrCertificates;
	}

	private String getText(PdfName a_objName)
	{
		PdfString obj_value = m_objSigDic.getAsString(a_objName);
		return obj_value == null ? null : obj_value.toUnicodeString();
	}

	public String getReason()
	{
		return getText(PdfName.REASON);
	}

	public String getLocation()
	{
		return getText(PdfName.LOCATION);
	}

	public String getSignName()
	{
		return getText(PdfName.NAME);
	}

	/**
	 * @return the signing time of the dictionary (/M), or null
	 */
	public Calendar getSignDate()
	{
		PdfString obj_date = m_objSigDic.getAsString(PdfName.M);
		return obj_date == null ? null : PdfDate.decode(obj_date.toString());
	}

	/**
	 * @return the signature algorithm, e.g. SHA256withRSA
	 */
	public String getDigestAlgorithm()
	{
		return m_strDigestAlgorithm;
	}

	/**
	 * @return the digest algorithm, e.g. SHA256
	 */
	public String getHashAlgorithm()
	{
		return m_strHashAlgorithm;
	}
}
