/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.cms;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;

import iaik.asn1.ASN1Object;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Attribute;

/**
 * The SignerInfo of a SignedData: signer identifier, digest and signature algorithms, signed
 * and unsigned attributes and the signature value.
 */
public class SignerInfo {

	private final CertificateIdentifier m_objSignerIdentifier;
	private final AlgorithmID m_objDigestAlgorithm;
	private AlgorithmID m_objSignatureAlgorithm;
	private PrivateKey m_objPrivateKey;
	private List<Attribute> m_listSigned;
	private final List<Attribute> m_listUnsigned = new ArrayList<Attribute>();
	private byte[] m_byteSignature;
	private byte[] m_byteSignedAttributes;

	public SignerInfo(CertificateIdentifier a_objSignerIdentifier, AlgorithmID a_objDigestAlgorithm, PrivateKey a_objKey) {
		this(a_objSignerIdentifier, a_objDigestAlgorithm, null, a_objKey);
	}

	/** A signature algorithm of null is chosen from the key (rsaEncryption for RSA keys). */
	public SignerInfo(CertificateIdentifier a_objSignerIdentifier, AlgorithmID a_objDigestAlgorithm, AlgorithmID a_objSignatureAlgorithm,
			PrivateKey a_objKey) {
		m_objSignerIdentifier = a_objSignerIdentifier;
		m_objDigestAlgorithm = a_objDigestAlgorithm;
		m_objPrivateKey = a_objKey;
		m_objSignatureAlgorithm = a_objSignatureAlgorithm != null ? a_objSignatureAlgorithm : signatureAlgorithm(a_objKey.getAlgorithm(), a_objDigestAlgorithm);
	}

	SignerInfo(org.bouncycastle.asn1.cms.SignerInfo a_obj) throws IOException {
		m_objSignerIdentifier = CertificateIdentifier.create(a_obj.getSID());
		m_objDigestAlgorithm = new AlgorithmID(a_obj.getDigestAlgorithm());
		m_objSignatureAlgorithm = new AlgorithmID(a_obj.getDigestEncryptionAlgorithm());
		m_byteSignature = a_obj.getEncryptedDigest().getOctets();
		if (a_obj.getAuthenticatedAttributes() != null) {
			m_listSigned = attributes(a_obj.getAuthenticatedAttributes());
			m_byteSignedAttributes = a_obj.getAuthenticatedAttributes().getEncoded(ASN1Encoding.DER);
		}
		if (a_obj.getUnauthenticatedAttributes() != null)
			m_listUnsigned.addAll(attributes(a_obj.getUnauthenticatedAttributes()));
	}

	private static List<Attribute> attributes(ASN1Set a_objSet) {
		List<Attribute> l = new ArrayList<Attribute>();
		for (int i = 0; i < a_objSet.size(); i++)
			l.add(new Attribute(org.bouncycastle.asn1.cms.Attribute.getInstance(a_objSet.getObjectAt(i))));
		return l;
	}

	private static AlgorithmID signatureAlgorithm(String a_strKeyAlgorithm, AlgorithmID a_objDigest) {
		String k = a_strKeyAlgorithm.toUpperCase();
		if (k.startsWith("EC")) {
			if (a_objDigest.equals(AlgorithmID.sha224)) return AlgorithmID.ecdsa_With_SHA224;
			if (a_objDigest.equals(AlgorithmID.sha256)) return AlgorithmID.ecdsa_With_SHA256;
			if (a_objDigest.equals(AlgorithmID.sha384)) return AlgorithmID.ecdsa_With_SHA384;
			if (a_objDigest.equals(AlgorithmID.sha512)) return AlgorithmID.ecdsa_With_SHA512;
			return AlgorithmID.ecdsa_With_SHA1;
		}
		if (k.startsWith("DSA"))
			return AlgorithmID.dsa_With_SHA1;
		return AlgorithmID.rsaEncryption;
	}

	// ---- attributes

	public void setSignedAttributes(Attribute[] a_arrAttributes) {
		m_listSigned = a_arrAttributes == null ? null : new ArrayList<Attribute>(Arrays.asList(a_arrAttributes));
	}

	public void setAuthenticatedAttributes(Attribute[] a_arrAttributes) {
		setSignedAttributes(a_arrAttributes);
	}

	public void addSignedAttribute(Attribute a_objAttribute) {
		if (m_listSigned == null)
			m_listSigned = new ArrayList<Attribute>();
		m_listSigned.add(a_objAttribute);
	}

	public void addSignedAttributes(Attribute[] a_arrAttributes) {
		for (Attribute a : a_arrAttributes)
			addSignedAttribute(a);
	}

	public Attribute[] getSignedAttributes() {
		return m_listSigned == null ? null : m_listSigned.toArray(new Attribute[0]);
	}

	public Attribute getSignedAttribute(ObjectID a_objType) {
		return find(m_listSigned, a_objType);
	}

	public void addUnsignedAttribute(Attribute a_objAttribute) {
		m_listUnsigned.add(a_objAttribute);
	}

	public void addUnSignedAttribute(Attribute a_objAttribute) {
		addUnsignedAttribute(a_objAttribute);
	}

	public void addUnsignedAttributes(Attribute[] a_arrAttributes) {
		for (Attribute a : a_arrAttributes)
			m_listUnsigned.add(a);
	}

	public void setUnsignedAttributes(Attribute[] a_arrAttributes) {
		m_listUnsigned.clear();
		if (a_arrAttributes != null)
			addUnsignedAttributes(a_arrAttributes);
	}

	public Attribute[] getUnsignedAttributes() {
		return m_listUnsigned.isEmpty() ? null : m_listUnsigned.toArray(new Attribute[0]);
	}

	/** All unsigned attributes of the given type, or null when there is none. */
	public Attribute[] getUnsignedAttributes(ObjectID a_objType) {
		List<Attribute> l = new ArrayList<Attribute>();
		for (Attribute a : m_listUnsigned)
			if (a.getType().equals(a_objType))
				l.add(a);
		return l.isEmpty() ? null : l.toArray(new Attribute[0]);
	}

	public Attribute getUnsignedAttribute(ObjectID a_objType) {
		return find(m_listUnsigned, a_objType);
	}

	private static Attribute find(List<Attribute> a_list, ObjectID a_objType) {
		if (a_list != null)
			for (Attribute a : a_list)
				if (a.getType().equals(a_objType))
					return a;
		return null;
	}

	// ---- values

	public CertificateIdentifier getSignerIdentifier() {
		return m_objSignerIdentifier;
	}

	public AlgorithmID getDigestAlgorithm() {
		return m_objDigestAlgorithm;
	}

	public AlgorithmID getSignatureAlgorithm() {
		return m_objSignatureAlgorithm;
	}

	public byte[] getSignatureValue() {
		return m_byteSignature;
	}

	/** The message digest signed attribute, or null. */
	public byte[] getMessageDigest() {
		Attribute a = getSignedAttribute(ObjectID.messageDigest);
		return a == null ? null : ((OCTET_STRING) a.getValue()[0]).getWholeValue();
	}

	// ---- signing and verifying

	private static ASN1Set set(List<Attribute> a_list) {
		ASN1EncodableVector v = new ASN1EncodableVector();
		for (Attribute a : a_list)
			v.add(a.toBC());
		return new DERSet(v);
	}

	/** Signs the content digest; with signed attributes, contentType and messageDigest are added if missing. */
	void sign(ObjectID a_objContentType, byte[] a_byteDigest) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
		SecurityProvider p = SecurityProvider.getSecurityProvider();
		if (m_listSigned != null) {
			if (getSignedAttribute(ObjectID.contentType) == null)
				m_listSigned.add(0, new Attribute(ObjectID.contentType, new ASN1Object[] { a_objContentType }));
			if (getSignedAttribute(ObjectID.messageDigest) == null)
				m_listSigned.add(new Attribute(ObjectID.messageDigest, new ASN1Object[] { new OCTET_STRING(a_byteDigest) }));
			try {
				m_byteSignedAttributes = set(m_listSigned).getEncoded(ASN1Encoding.DER);
			} catch (IOException e) {
				throw new SignatureException(e.getMessage());
			}
			m_byteSignature = p.calculateSignatureFromSignedAttributes(m_objSignatureAlgorithm, m_objDigestAlgorithm, m_objPrivateKey,
					m_byteSignedAttributes);
		} else {
			m_byteSignature = p.calculateSignatureFromHash(m_objSignatureAlgorithm, m_objDigestAlgorithm, m_objPrivateKey, a_byteDigest);
		}
		m_objPrivateKey = null;
	}

	/** Checks the signature value with the given key (signed attributes, or else the content digest). */
	boolean verify(PublicKey a_objKey, byte[] a_byteContentDigest) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
		SecurityProvider p = SecurityProvider.getSecurityProvider();
		if (m_byteSignedAttributes != null) {
			if (a_byteContentDigest != null && !Arrays.equals(a_byteContentDigest, getMessageDigest()))
				throw new SignatureException("Message digest attribute does not match the content");
			return p.verifySignatureFromSignedAttributes(m_objSignatureAlgorithm, m_objDigestAlgorithm, a_objKey, m_byteSignedAttributes,
					m_byteSignature);
		}
		if (a_byteContentDigest == null)
			throw new SignatureException("No content to verify the signature against");
		return p.verifySignatureFromHash(m_objSignatureAlgorithm, m_objDigestAlgorithm, a_objKey, a_byteContentDigest, m_byteSignature);
	}

	/** Checks the signature over the signed attributes with the given key. */
	public boolean verifySignature(PublicKey a_objKey) throws SignatureException {
		try {
			return verify(a_objKey, null);
		} catch (NoSuchAlgorithmException | InvalidKeyException e) {
			throw new SignatureException(e.getMessage());
		}
	}

	public org.bouncycastle.asn1.cms.SignerInfo toBC() {
		try {
			return new org.bouncycastle.asn1.cms.SignerInfo(m_objSignerIdentifier.toSignerIdentifier(), m_objDigestAlgorithm.toAlgorithmIdentifier(),
					m_byteSignedAttributes == null ? null : ASN1Set.getInstance(m_byteSignedAttributes), m_objSignatureAlgorithm.toAlgorithmIdentifier(),
					new DEROctetString(m_byteSignature), m_listUnsigned.isEmpty() ? null : set(m_listUnsigned));
		} catch (RuntimeException e) {
			throw new IllegalStateException("SignerInfo not signed", e);
		}
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(toBC());
	}

	public String toString() {
		return "signer: " + m_objSignerIdentifier + ", digest: " + m_objDigestAlgorithm + ", signature: " + m_objSignatureAlgorithm;
	}
}
