/*
 * Builds a CMS SignedData signature over a supplied hash for a PDF signature. It can carry CRLs
 * and OCSP responses as a signed attribute, and later a timestamp token as an unsigned attribute.
 * A caller constructs the object with the hash, key and certificate chain, may call the setters,
 * then calls generate(), which stores the result in m_objSignedData. getSignature,
 * getEncryptedDigest and embedTimeStamp all read that stored result, so each needs generate() to
 * have run first. embedTimeStamp replaces the stored result with a copy that carries the token.
 */
package com.dalvovia.common.api.pdf;

import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.ocsp.OCSPResponse;
import org.bouncycastle.asn1.x509.CertificateList;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.CMSTypedData;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

public class ASC_PdfSignature {

	/**
	 * In enveloping mode these bytes become the signed content; in detached mode they are used as
	 * the message-digest attribute value itself.
	 */
	private byte[] m_byteArrHash;
	private PrivateKey m_objPrivateKey;
	private String m_strProviderName;
	private Provider m_objProvider;
	/**
	 * Defaults are a SHA-256 digest and enveloping output. Change them through the setters before
	 * generate().
	 */
	private String m_strDigestAlgorithm = "SHA256";
	private String m_strSignatureType = "ENVELOPING";
	public static final String SIGNATURE_TYPE_ENVELOPING = "ENVELOPING";
	public static final String SIGNATURE_TYPE_DETACHED = "DETACHED";
	/**
	 * Element 0 is taken as the signer certificate and every element goes into the certificate
	 * store, so the array must hold at least one certificate.
	 */
	private X509Certificate[] m_signerCertChain;
	private CMSSignedData m_objSignedData;
	/**
	 * Each element of both lists is cast to byte[] and parsed as DER when the revocation attribute
	 * is built.
	 */
	private List m_listCrls;
	private List m_listOcspResponses;

	public static final String MESSAGE_DIGEST_OID = "1.2.840.113549.1.9.4";
	public static final String TIMESTAMP_OID = "1.2.840.113549.1.9.16.2.14";
	/**
	 * Signed attribute whose value populateRevocationInfo builds from the CRL and OCSP lists.
	 */
	public static final String REVOCATION_OID = "1.2.840.113583.1.1.8";

	public ASC_PdfSignature(byte[] a_byteArrHash, PrivateKey a_objPrivateKey, X509Certificate[] a_signerCertChain,
							String a_strProviderName) {
		this.m_byteArrHash = a_byteArrHash;
		this.m_objPrivateKey = a_objPrivateKey;
		this.m_signerCertChain = a_signerCertChain;
		this.m_strProviderName = a_strProviderName;
	}

	/**
	 * The name is taken from the Provider because the enveloping digest lookup goes by name; that
	 * lookup succeeds only if the provider is registered under that name.
	 */
	public ASC_PdfSignature(byte[] a_byteArrHash, PrivateKey a_objPrivateKey, X509Certificate[] a_signerCertChain,
							Provider a_objProvider) {
		this.m_byteArrHash = a_byteArrHash;
		this.m_objPrivateKey = a_objPrivateKey;
		this.m_signerCertChain = a_signerCertChain;
		this.m_objProvider = a_objProvider;
		this.m_strProviderName = this.m_objProvider.getName();
	}
	
	/**
	 * With no provider, the enveloping digest uses the default JCA lookup and the content signer
	 * falls back to "BC".
	 */
	public ASC_PdfSignature(byte[] a_byteArrHash, PrivateKey a_objPrivateKey, X509Certificate[] a_signerCertChain) {
		this.m_byteArrHash = a_byteArrHash;
		this.m_objPrivateKey = a_objPrivateKey;
		this.m_signerCertChain = a_signerCertChain;
	}

	/**
	 * The content signer uses the given provider, or "BC" when none was given. The digest
	 * calculator always uses "BC", so that provider must be registered.
	 */
	public void generate() throws Exception {

		// map the short algorithm names to their digest OIDs
		if (m_strDigestAlgorithm.equals("SHA1")) {
			// After mapping, the field holds an OID string, so a second generate() call finds no
			// match here and keeps that OID; names outside these four also pass through unchanged.
			m_strDigestAlgorithm = CMSSignedDataGenerator.DIGEST_SHA1;
		} else if (m_strDigestAlgorithm.equals("SHA256")) {
			m_strDigestAlgorithm = CMSSignedDataGenerator.DIGEST_SHA256;
		} else if (m_strDigestAlgorithm.equals("SHA384")) {
			m_strDigestAlgorithm = CMSSignedDataGenerator.DIGEST_SHA384;
		} else if (m_strDigestAlgorithm.equals("SHA512")) {
			m_strDigestAlgorithm = CMSSignedDataGenerator.DIGEST_SHA512;
		}

		CMSTypedData  			obj_msg 			= new CMSProcessableByteArray(m_byteArrHash);
		CMSSignedDataGenerator	obj_cmsGen			= new CMSSignedDataGenerator();
		ASN1EncodableVector		obj_signedAttVector	= new ASN1EncodableVector();
		Attribute 				obj_attRevocationInfoArchival = null;

			// The revocation attribute is added before the message digest, so it comes first in
			// the supplied signed-attribute table.
			if (((m_listCrls != null) && (m_listCrls.size() > 0)) || ((m_listOcspResponses != null) && 
					(m_listOcspResponses.size() > 0))) {
				obj_attRevocationInfoArchival	= populateRevocationInfo();
				obj_signedAttVector.add(obj_attRevocationInfoArchival);
			}

		boolean b_enveloping = true;

		if (m_strSignatureType.equalsIgnoreCase(SIGNATURE_TYPE_DETACHED)) {
			// in detached mode the supplied hash is used directly as the message digest
			b_enveloping = false;
			obj_signedAttVector.add(new Attribute(new ASN1ObjectIdentifier(MESSAGE_DIGEST_OID), new DERSet(
					new DEROctetString(m_byteArrHash))));
		} else {
			// Enveloping mode hashes the supplied bytes once more with the configured algorithm;
			// for example a 32-byte hash under SHA-256 yields a new 32-byte digest of those bytes,
			// and that digest goes into the attribute.
			byte[] ba_md = null;
			if (m_strProviderName != null) {
				ba_md = MessageDigest.getInstance(m_strDigestAlgorithm, m_strProviderName).digest(m_byteArrHash);
			} else {
				ba_md = MessageDigest.getInstance(m_strDigestAlgorithm).digest(m_byteArrHash);
			}
			obj_signedAttVector
			.add(new Attribute(new ASN1ObjectIdentifier(MESSAGE_DIGEST_OID), new DERSet(new DEROctetString(ba_md))));
		}

		// Because this table already holds a message-digest attribute, the default generator keeps
		// it rather than adding its own, and may add standard attributes such as content type and
		// signing time that are absent.
		AttributeTable obj_attTable = new AttributeTable(obj_signedAttVector);
		ArrayList obj_certAtt = new ArrayList();

		// Copies the chain into a list because JcaCertStore takes a collection.
		for (int i = 0; i < m_signerCertChain.length; i++) {
			obj_certAtt.add(m_signerCertChain[i]);
		}

		JcaCertStore certs = new JcaCertStore(obj_certAtt);
		// Every digest maps to an RSA signature algorithm, so the private key must be an RSA key.
		JcaContentSignerBuilder obj_signerBuilder = new JcaContentSignerBuilder(getSignatureAlgorithm());
		if (m_objProvider != null) {
			obj_signerBuilder.setProvider(m_objProvider);
		} else if (m_strProviderName != null) {
			obj_signerBuilder.setProvider(m_strProviderName);
		} else {
			obj_signerBuilder.setProvider("BC");
		}
		// The signer uses whatever algorithm getSignatureAlgorithm returned for the current
		// digest, not necessarily SHA-1.
		ContentSigner sha1Signer = obj_signerBuilder.build(m_objPrivateKey);
		JcaSignerInfoGeneratorBuilder siBuilder = new JcaSignerInfoGeneratorBuilder(
				new JcaDigestCalculatorProviderBuilder().setProvider("BC").build());
		DefaultSignedAttributeTableGenerator	signedGen	= new DefaultSignedAttributeTableGenerator(obj_attTable);
		siBuilder.setSignedAttributeGenerator(signedGen);
		// The signer identifier comes from the first chain certificate, which must match the
		// private key.
		obj_cmsGen.addSignerInfoGenerator(siBuilder.build(sha1Signer, m_signerCertChain[0]));
		obj_cmsGen.addCertificates(certs);
		// The boolean decides whether the supplied bytes are embedded as encapsulated content
		// (true) or left out for a detached signature (false).
		m_objSignedData = obj_cmsGen.generate(obj_msg, b_enveloping);

	}

	/*****************************************************************************
	* gets the generated CMS signature
	*
	*****************************************************************************/
	public byte[] getSignature() throws Exception {
		// Throws a NullPointerException if generate() has not run, since m_objSignedData is still
		// null.
		return this.m_objSignedData.getEncoded();
	}
	
	/*****************************************************************************
	 * gets the encrypted digest of the generated signature
	 *****************************************************************************/
	public byte[] getEncryptedDigest() {
		// Returns the signature value of the first signer only; this is the value a signature
		// timestamp token is computed over.
		return (this.m_objSignedData.getSignerInfos().getSigners().iterator().next()).getSignature();
	}

	/*****************************************************************************
	 * embed the timestamp token received from the timestamp server in the signature
	 * as an unauthenticated attribute for the signer info.
	 * 
	 * @param a_byteArrTimestampToken	timestamp token received from the timestamp server
	 *****************************************************************************/
	public void embedTimeStamp(byte[] a_byteArrTimestampToken) throws Exception {
		Collection           obj_signers           = this.m_objSignedData.getSignerInfos().getSigners();
		SignerInformation    obj_sigInfo           = (SignerInformation)obj_signers.iterator().next();
		// The token bytes are parsed as one ASN.1 object and wrapped as the single value of the
		// timestamp attribute.
		DERSet               obj_attValue          = new DERSet(new ASN1InputStream(a_byteArrTimestampToken).readObject());
		ASN1Set			     attrs 				= new DERSet(new Attribute(new ASN1ObjectIdentifier(TIMESTAMP_OID), obj_attValue));
		AttributeTable 	 	 unsignedAttributes = new AttributeTable(attrs);

		// The new table replaces all unsigned attributes of the signer, so any earlier unsigned
		// attribute, including a previous timestamp, is dropped.
		obj_sigInfo = SignerInformation.replaceUnsignedAttributes(obj_sigInfo, unsignedAttributes);

		// After this the collection holds only the updated first signer; any other signers are
		// discarded.
		obj_signers.clear();
		obj_signers.add(obj_sigInfo);

		SignerInformationStore obj_sigInfoStore = new SignerInformationStore(obj_signers);

		// replaceSigners returns a new SignedData; assigning it back makes getSignature return the
		// timestamped encoding.
		this.m_objSignedData = CMSSignedData.replaceSigners(this.m_objSignedData, obj_sigInfoStore);
	}

	public void setRevocationInformation(List a_listCrls, List a_listOcspResponses) {
		this.m_listCrls = a_listCrls;
		this.m_listOcspResponses = a_listOcspResponses;
	}
	
	/**
	 * Builds the attribute value as a sequence with the CRLs under explicit tag 0 and the OCSP
	 * responses under explicit tag 1. Each tag is present only when it has entries, and tag 0
	 * always precedes tag 1.
	 */
	private Attribute populateRevocationInfo() throws Exception {
		List crls								= new ArrayList();
		List ocspResponses						= new ArrayList();
		ASN1Sequence obj_crlSequence			= null;
		ASN1Sequence obj_ocspSequence			= null;
		
		if ((this.m_listCrls != null) && (this.m_listCrls.size() > 0)) {
		    for (int i = 0; i < this.m_listCrls.size(); i++) {
		    	CertificateList obj_crl = CertificateList.getInstance((byte[])this.m_listCrls.get(i));
				// Duplicates are dropped by ASN.1 object equality; a list of three CRLs where one
				// is repeated yields a two-element sequence.
				if (!crls.contains(obj_crl)) {
				    crls.add(obj_crl);
				}	    	
		    }
		}
		
		if ((this.m_listOcspResponses != null) && (this.m_listOcspResponses.size() > 0)) {
		    for (int j = 0; j < this.m_listOcspResponses.size(); j++) {
		    	OCSPResponse obj_ocspResponse = OCSPResponse.getInstance((byte[])this.m_listOcspResponses.get(j));
				if (!ocspResponses.contains(obj_ocspResponse)) {
				    ocspResponses.add(obj_ocspResponse);
				}
			}
		}
		
		if (crls.size() > 0) {
		    ASN1Encodable[] obj_crls = new ASN1Encodable[crls.size()];
	
		    for (int i = 0; i < crls.size(); i++) {
			    obj_crls[i] = (ASN1Encodable)crls.get(i);
			}
			obj_crlSequence	= new DERSequence(obj_crls);
		}
		
		if (ocspResponses.size() > 0) {
		    ASN1Encodable[] obj_ocspResponses = new ASN1Encodable[ocspResponses.size()];
	
		    for (int i = 0; i < ocspResponses.size(); i++) {
			    obj_ocspResponses[i] = (ASN1Encodable)ocspResponses.get(i);
			}
			obj_ocspSequence = new DERSequence(obj_ocspResponses);
		}

		ASN1EncodableVector v = new ASN1EncodableVector();

		if (obj_crlSequence != null) {
			v.add(new DERTaggedObject(true, 0, obj_crlSequence));
		}

		if (obj_ocspSequence != null) {
			v.add(new DERTaggedObject(true, 1, obj_ocspSequence));
		}

		DERSequence obj_revocationInfoArchivalSeq = new DERSequence(v);
		DERSet 		obj_attValue = new DERSet(obj_revocationInfoArchivalSeq);
		
		return new Attribute(new ASN1ObjectIdentifier(REVOCATION_OID), obj_attValue);
	}

	/**
	 * Matches the OID form that generate() sets. SHA-1 and any unrecognized value give
	 * "SHA1withRSA".
	 */
	private String getSignatureAlgorithm() {
		if (CMSSignedDataGenerator.DIGEST_SHA256.equals(m_strDigestAlgorithm)) {
			return "SHA256withRSA";
		} else if (CMSSignedDataGenerator.DIGEST_SHA384.equals(m_strDigestAlgorithm)) {
			return "SHA384withRSA";
		} else if (CMSSignedDataGenerator.DIGEST_SHA512.equals(m_strDigestAlgorithm)) {
			return "SHA512withRSA";
		}
		return "SHA1withRSA";
	}

	/**
	 * generate() compares this case-insensitively with SIGNATURE_TYPE_DETACHED; any other value,
	 * not only "ENVELOPING", produces an enveloping signature.
	 */
	public void setSignatureType(String a_strSignatureType) {
		this.m_strSignatureType = a_strSignatureType;
	}

	/**
	 * "SHA1", "SHA256", "SHA384" and "SHA512" are mapped to OIDs in generate(). Other strings
	 * reach the digest lookup as given, and the signer then falls back to SHA1withRSA.
	 */
	public void setDigestAlgorithm(String a_strDigestAlgorithm) {
		this.m_strDigestAlgorithm = a_strDigestAlgorithm;
	}

}
