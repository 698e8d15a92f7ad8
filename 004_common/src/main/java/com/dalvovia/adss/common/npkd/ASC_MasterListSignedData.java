package com.dalvovia.adss.common.npkd;

import iaik.x509.X509Certificate;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.SignerIdentifier;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;

import java.security.MessageDigest;
import java.util.Date;

/**
 * Builds the CMS SignedData of a CSCA master list whose signature is made elsewhere (by a
 * signing service, over a hash): toBeSignedData gives the hash of the signed attributes
 * (content type id-icao-cscaMasterList, signing time, message digest of the list), and
 * getSignature puts the signature value returned for it into the SignedData.
 */
public class ASC_MasterListSignedData {

	private byte[] m_byteContent;
	private X509Certificate[] m_objCertChain;
	private X509Certificate m_objSignerCert;
	private String m_strDigestAlgo = "SHA256";
	private Date m_dtSigningTime;
	private ASN1Set m_objSignedAttributes;

	/**
	 * @param a_byteContent the encoded master list (ASC_MasterList.getEncoded)
	 */
	public ASC_MasterListSignedData(byte[] a_byteContent) {
		m_byteContent = a_byteContent;
	}

	public void setCertChain(X509Certificate[] a_objCertChain) {
		m_objCertChain = a_objCertChain;
	}

	public void setSignerCert(X509Certificate a_objSignerCert) {
		m_objSignerCert = a_objSignerCert;
	}

	public X509Certificate getSignerCert() {
		return m_objSignerCert;
	}

	// digest name, e.g. SHA256 or SHA-256
	public void setDigestAlgo(String a_strDigestAlgo) {
		m_strDigestAlgo = a_strDigestAlgo;
	}

	public Date getSigningTime() {
		return m_dtSigningTime;
	}

	/**
	 * The hash of the DER encoded signed attributes, the data the signer's key signs.
	 */
	public byte[] toBeSignedData() throws Exception {
		m_dtSigningTime = new Date();
		ASN1EncodableVector obj_attributes = new ASN1EncodableVector();
		obj_attributes.add(new Attribute(CMSAttributes.contentType, new DERSet(new ASN1ObjectIdentifier(ASC_MasterList.CSCA_MASTER_LIST_OID))));
		obj_attributes.add(new Attribute(CMSAttributes.signingTime, new DERSet(new Time(m_dtSigningTime))));
		obj_attributes.add(new Attribute(CMSAttributes.messageDigest, new DERSet(new DEROctetString(digest(m_byteContent)))));
		m_objSignedAttributes = new DERSet(obj_attributes);
		return digest(m_objSignedAttributes.getEncoded(ASN1Encoding.DER));
	}

	/**
	 * The DER encoded ContentInfo of the signed master list, with the signature value made over
	 * toBeSignedData.
	 */
	public byte[] getSignature(byte[] a_byteSignatureValue) throws Exception {
		AlgorithmIdentifier obj_digestAlgo = getDigestAlgorithm();
		String str_keyAlgo = m_objSignerCert.getPublicKey().getAlgorithm();
		String str_sigAlgo = normalisedDigest() + "WITH" + ("EC".equalsIgnoreCase(str_keyAlgo) || "ECDSA".equalsIgnoreCase(str_keyAlgo) ? "ECDSA" : "RSA");
		AlgorithmIdentifier obj_signatureAlgo = new DefaultSignatureAlgorithmIdentifierFinder().find(str_sigAlgo);

		Certificate obj_signer = Certificate.getInstance(m_objSignerCert.getEncoded());
		SignerInfo obj_signerInfo = new SignerInfo(new SignerIdentifier(new IssuerAndSerialNumber(obj_signer.getIssuer(), obj_signer.getSerialNumber().getValue())),
				obj_digestAlgo, m_objSignedAttributes, obj_signatureAlgo, new DEROctetString(a_byteSignatureValue), null);

		ASN1EncodableVector obj_certs = new ASN1EncodableVector();
		X509Certificate[] arr_certs = m_objCertChain != null ? m_objCertChain : new X509Certificate[] { m_objSignerCert };
		for (X509Certificate obj_cert : arr_certs) {
			obj_certs.add(Certificate.getInstance(obj_cert.getEncoded()));
		}
		SignedData obj_signedData = new SignedData(new DERSet(obj_digestAlgo),
				new ContentInfo(new ASN1ObjectIdentifier(ASC_MasterList.CSCA_MASTER_LIST_OID), new DEROctetString(m_byteContent)),
				new DERSet(obj_certs), null, new DERSet(obj_signerInfo));
		return new ContentInfo(CMSObjectIdentifiers.signedData, obj_signedData).getEncoded(ASN1Encoding.DER);
	}

	private String normalisedDigest() {
		return m_strDigestAlgo.toUpperCase().replace("-", "");
	}

	private AlgorithmIdentifier getDigestAlgorithm() {
		return new DefaultDigestAlgorithmIdentifierFinder().find(normalisedDigest().replace("SHA", "SHA-"));
	}

	private byte[] digest(byte[] a_byteData) throws Exception {
		return MessageDigest.getInstance(normalisedDigest().replace("SHA", "SHA-")).digest(a_byteData);
	}
}
