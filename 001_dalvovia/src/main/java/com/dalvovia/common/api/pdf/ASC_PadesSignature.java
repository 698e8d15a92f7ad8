/*
 * Produces a CMS SignedData over a caller-supplied byte array, signed with a private key and
 * certificate chain. The constructor stores the bytes, key, chain and optional provider.
 * generate() digests the bytes, puts that digest in a signed attribute, signs with SHA1withRSA and
 * keeps the result in m_objSignedData. getSignature and getEncryptedDigest read that result, so
 * they need generate to have run first. SetSignatureType has effect only when called before
 * generate.
 */
package com.dalvovia.common.api.pdf;

import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.CMSTypedData;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

public class ASC_PadesSignature {

    /**
     * Content to be signed; generate digests these bytes and also uses them as the CMS content.
     */
    private byte[] m_byteArrHash;
    private PrivateKey m_objPrivateKey;
    private X509Certificate[] m_signerCertChain;
    /**
     * Provider name used for the MessageDigest lookup, and for the signer when no Provider object
     * is set. Null means the default JCA lookup for the digest and "BC" for the signer.
     */
    private String m_strProviderName;
    private Provider m_objProvider;
    /**
     * Short name that generate maps to a CMS OID string; any value other than SHA1, SHA256, SHA384
     * or SHA512 is passed to MessageDigest unchanged.
     */
    private String m_strDigestAlgorithm = "SHA1";
    /**
     * Only "DETACHED" (any case) leaves the content out of the SignedData; ENVELOPING or any other
     * value embeds it.
     */
    private String m_strSignatureType = "ENVELOPING";
    private CMSSignedData m_objSignedData;
    private List m_listCrls;
    private List m_listOcspResponses;
    private byte[] m_byteArrProductionPlace;
    private byte[] m_byteArrSignerRole;
    private byte[] m_byteArrCommitmentTypeIndication;
    private byte[] m_byteArrContentReference;
    private String m_strContentIdentifier;
    private String m_strSignaturePolicyOID;
    private String m_strSignaturePolicyURI;
    private String m_strSignaturePolicyUserNotice;

    /**
     * PKCS#9 messageDigest attribute OID, used for the one signed attribute built in generate.
     */
    private static final String MESSAGE_DIGEST_OID = "1.2.840.113549.1.9.4";
    
    //CAdES OIDS
    private static final ASN1ObjectIdentifier COMPLETE_CERT_REF_OID = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.21");
    private static final ASN1ObjectIdentifier TIMESTAMP_TOKEN_OID = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.14");
    private static final ASN1ObjectIdentifier COMPLETE_REVOCATION_REF_OID = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.22");
    private static final ASN1ObjectIdentifier CERT_VALUES_OID = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.23");
    private static final ASN1ObjectIdentifier REVOCATION_VALUES_OID = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.24");
    private static final ASN1ObjectIdentifier SIG_POLICY_OID = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.15");
    private static final ASN1ObjectIdentifier SIG_POLICY_SPURI_OID = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.5.1");
    private static final ASN1ObjectIdentifier SIG_POLICY_SPUSERNOTICE_OID = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.5.2");
    private static final ASN1ObjectIdentifier ARCHIVE_TIMESTAMP_OID = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16.2.48");

	public ASC_PadesSignature(byte[] a_byteArrHash, PrivateKey a_objPrivateKey,
			X509Certificate[] a_signerCertChain, String a_strProviderName) {
		this.m_byteArrHash = a_byteArrHash;
		this.m_objPrivateKey = a_objPrivateKey;
		this.m_signerCertChain = a_signerCertChain;
		this.m_strProviderName = a_strProviderName;
	}

	public ASC_PadesSignature(byte[] a_byteArrHash, PrivateKey a_objPrivateKey,
			X509Certificate[] a_signerCertChain, Provider a_objProvider) {
		this.m_byteArrHash = a_byteArrHash;
		this.m_objPrivateKey = a_objPrivateKey;
		this.m_signerCertChain = a_signerCertChain;
		this.m_objProvider = a_objProvider;
		// a_objProvider must be non-null, because its name is read here.
		this.m_strProviderName = m_objProvider.getName();
	}

	/**
	 * Leaves both provider fields null, so generate uses the default MessageDigest lookup and the
	 * "BC" provider for signing.
	 */
	public ASC_PadesSignature(byte[] a_byteArrHash, PrivateKey a_objPrivateKey,
			X509Certificate[] a_signerCertChain) {
		this.m_byteArrHash = a_byteArrHash;
		this.m_objPrivateKey = a_objPrivateKey;
		this.m_signerCertChain = a_signerCertChain;
	}

	public void generate() throws Exception {

		// Replaces the short name with the OID string. Because the field is overwritten, a second
		// call matches none of the short names and keeps the OID.
		if (m_strDigestAlgorithm.equals("SHA1")) {
			m_strDigestAlgorithm = CMSSignedDataGenerator.DIGEST_SHA1;
		} else if (m_strDigestAlgorithm.equals("SHA256")) {
			m_strDigestAlgorithm = CMSSignedDataGenerator.DIGEST_SHA256;
		} else if (m_strDigestAlgorithm.equals("SHA384")) {
			m_strDigestAlgorithm = CMSSignedDataGenerator.DIGEST_SHA384;
		} else if (m_strDigestAlgorithm.equals("SHA512")) {
			m_strDigestAlgorithm = CMSSignedDataGenerator.DIGEST_SHA512;
		}

		// The same bytes serve as the CMS content and as the digest input below.
		CMSTypedData obj_msg = new CMSProcessableByteArray(m_byteArrHash);

		CMSSignedDataGenerator obj_cmsGen = new CMSSignedDataGenerator();
		ASN1EncodableVector obj_signedAttVector = new ASN1EncodableVector();

		byte[] ba_md = null;
		// With SHA1 the digest is 20 bytes, wrapped as an OCTET STRING inside a one-element SET to
		// form the attribute value.
		if (m_strProviderName != null) {
			ba_md = MessageDigest.getInstance(m_strDigestAlgorithm,
					m_strProviderName).digest(m_byteArrHash);
		} else {
			ba_md = MessageDigest.getInstance(m_strDigestAlgorithm).digest(
					m_byteArrHash);
		}
		obj_signedAttVector.add(new Attribute(new ASN1ObjectIdentifier(
				MESSAGE_DIGEST_OID), new DERSet(new DEROctetString(ba_md))));

		AttributeTable obj_attTable = new AttributeTable(obj_signedAttVector);

		ArrayList obj_certAtt = new ArrayList();
		for (int i = 0; i < m_signerCertChain.length; i++) {
			obj_certAtt.add(m_signerCertChain[i]);
		}

		// Every certificate in the chain, not just the signer's, goes into the SignedData
		// certificate set.
		JcaCertStore certs = new JcaCertStore(obj_certAtt);

		ContentSigner sha1Signer;
		// The signature algorithm is fixed to SHA1withRSA, independent of m_strDigestAlgorithm, so
		// the key must be an RSA key. The provider is chosen in this order: the Provider object,
		// then the provider name, then "BC".
		JcaContentSignerBuilder obj_signerBuilder = new JcaContentSignerBuilder("SHA1withRSA");
		if (m_objProvider != null) {
			obj_signerBuilder.setProvider(m_objProvider);
		} else if (m_strProviderName != null) {
			obj_signerBuilder.setProvider(m_strProviderName);
		} else {
			obj_signerBuilder.setProvider("BC");
		}
		sha1Signer = obj_signerBuilder.build(m_objPrivateKey);

		// The digest calculator always comes from the provider named "BC", so BouncyCastle must be
		// registered with Security even when another provider does the signing.
		JcaSignerInfoGeneratorBuilder siBuilder = new JcaSignerInfoGeneratorBuilder(
				new JcaDigestCalculatorProviderBuilder().setProvider("BC")
						.build());
		// BouncyCastle's default generator keeps the attributes already in the table, here the
		// precomputed message digest, and adds the standard ones the table lacks.
		DefaultSignedAttributeTableGenerator signedGen = new DefaultSignedAttributeTableGenerator(
				obj_attTable);
		siBuilder.setSignedAttributeGenerator(signedGen);
		// Element 0 of the chain is taken as the signer's certificate; an empty chain throws
		// ArrayIndexOutOfBoundsException.
		obj_cmsGen.addSignerInfoGenerator(siBuilder.build(sha1Signer,
				this.m_signerCertChain[0]));
		obj_cmsGen.addCertificates(certs);

		boolean b_attached = true;

		if (this.m_strSignatureType.equalsIgnoreCase("DETACHED")) {
			b_attached = false;
		}

		m_objSignedData = obj_cmsGen.generate(obj_msg, b_attached);
	}

	public void setSignatureProductionPlace(
			byte[] a_byteArrSignatureProductionPlace) {
		this.m_byteArrProductionPlace = a_byteArrSignatureProductionPlace;
	}

	public void setSignerRole(byte[] a_byteArrSignerRole) {
		this.m_byteArrSignerRole = a_byteArrSignerRole;
	}

	public void setCommitmentTypeIndication(
			byte[] a_byteArrCommitmentTypeIndication) {
		this.m_byteArrCommitmentTypeIndication = a_byteArrCommitmentTypeIndication;
	}

	public void setContentReference(byte[] a_byteArrContentRefernce) {
		this.m_byteArrContentReference = a_byteArrContentRefernce;
	}

	public void setContentIdentifier(String a_strContentIdentifier) {
		this.m_strContentIdentifier = a_strContentIdentifier;
	}

	public void setSignaturePolicyOID(String a_strSignaturePolicyOID) {
		this.m_strSignaturePolicyOID = a_strSignaturePolicyOID;
	}

	public void setSignaturePolicyURI(String a_strSignaturePolicyURI) {
		this.m_strSignaturePolicyURI = a_strSignaturePolicyURI;
	}

	public void setSignaturePolicyUserNotice(
			String a_strSignaturePolicyUserNotice) {
		this.m_strSignaturePolicyUserNotice = a_strSignaturePolicyUserNotice;
	}

	private Attribute addSignaturePolicy() throws Exception {
		return null;
	}

	public void SetSignatureType(String a_strSignatureType) {
		m_strSignatureType = a_strSignatureType;
	}

	/**
	 * Returns the DER-encoded SignedData. m_objSignedData is null until generate runs, so calling
	 * this first throws NullPointerException.
	 */
	public byte[] getSignature() throws Exception {
		return m_objSignedData.getEncoded();
	}

	/**
	 * Returns the raw signature value of the first signer, which is the only one generate adds; it
	 * has the same precondition as getSignature.
	 */
	public byte[] getEncryptedDigest() {
		SignerInformation signer = m_objSignedData
				.getSignerInfos().getSigners().iterator().next();
		return signer.getSignature();
	}

	public void embedTimeStamp(byte[] a_byteArrTimestampToken) throws Exception {
	}
}
