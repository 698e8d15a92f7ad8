/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.pkcs.pkcs10;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Attribute;
import iaik.asn1.structures.Name;
import iaik.pkcs.PKCSParsingException;

/**
 * A PKCS#10 certificate request: subject, public key and attributes, signed with the subject's
 * key.
 */
public class CertificateRequest {

	private Name m_objSubject;
	private PublicKey m_objPublicKey;
	private Attribute[] m_arrAttributes;
	private AlgorithmID m_objSignatureAlgorithm;
	private byte[] m_byteSignature;
	private byte[] m_byteInfo;

	public CertificateRequest(PublicKey a_objKey, Name a_objSubject) {
		m_objPublicKey = a_objKey;
		m_objSubject = a_objSubject;
	}

	public CertificateRequest(byte[] a_byteEncoded) throws PKCSParsingException {
		try {
			org.bouncycastle.asn1.pkcs.CertificationRequest r = org.bouncycastle.asn1.pkcs.CertificationRequest.getInstance(a_byteEncoded);
			CertificationRequestInfo i = r.getCertificationRequestInfo();
			m_byteInfo = i.getEncoded(ASN1Encoding.DER);
			m_objSubject = new Name(i.getSubject());
			m_objPublicKey = publicKey(i.getSubjectPublicKeyInfo().getEncoded(ASN1Encoding.DER));
			ASN1Set a = i.getAttributes();
			if (a != null) {
				m_arrAttributes = new Attribute[a.size()];
				for (int k = 0; k < a.size(); k++)
					m_arrAttributes[k] = new Attribute(org.bouncycastle.asn1.cms.Attribute.getInstance(a.getObjectAt(k)));
			}
			m_objSignatureAlgorithm = new AlgorithmID(r.getSignatureAlgorithm());
			m_byteSignature = r.getSignature().getOctets();
		} catch (IOException | RuntimeException | java.security.GeneralSecurityException e) {
			throw new PKCSParsingException("Invalid PKCS#10 request: " + e.getMessage());
		}
	}

	/** EC keys are given as iaik.security.ec.common.ECPublicKey, others as the JDK reads them. */
	private static PublicKey publicKey(byte[] a_byteSPKI) throws java.security.GeneralSecurityException {
		String oid = SubjectPublicKeyInfo.getInstance(a_byteSPKI).getAlgorithm().getAlgorithm().getId();
		if (oid.equals(AlgorithmID.ecdsa.getAlgorithm().getID()))
			return new iaik.security.ec.common.ECPublicKey(a_byteSPKI);
		String alg = oid.equals(AlgorithmID.dsa.getAlgorithm().getID()) ? "DSA" : "RSA";
		try {
			return KeyFactory.getInstance(alg).generatePublic(new X509EncodedKeySpec(a_byteSPKI));
		} catch (java.security.GeneralSecurityException e) {
			return KeyFactory.getInstance(oid, iaik.security.provider.IAIK.bc()).generatePublic(new X509EncodedKeySpec(a_byteSPKI));
		}
	}

	public Name getSubject() {
		return m_objSubject;
	}

	public PublicKey getPublicKey() {
		return m_objPublicKey;
	}

	public void setAttributes(Attribute[] a_arrAttributes) {
		m_arrAttributes = a_arrAttributes;
	}

	public Attribute[] getAttributes() {
		return m_arrAttributes;
	}

	public Attribute getAttribute(ObjectID a_objType) {
		if (m_arrAttributes != null)
			for (Attribute a : m_arrAttributes)
				if (a.getType().equals(a_objType))
					return a;
		return null;
	}

	public AlgorithmID getSignatureAlgorithm() {
		return m_objSignatureAlgorithm;
	}

	private static java.security.Signature engine(AlgorithmID a_objAlgorithm) throws NoSuchAlgorithmException {
		try {
			return java.security.Signature.getInstance(a_objAlgorithm.getImplementationName());
		} catch (NoSuchAlgorithmException e) {
			return java.security.Signature.getInstance(a_objAlgorithm.getImplementationName(), iaik.security.provider.IAIK.bc());
		}
	}

	public void sign(AlgorithmID a_objAlgorithm, PrivateKey a_objKey) throws SignatureException, InvalidKeyException, NoSuchAlgorithmException {
		try {
			ASN1EncodableVector v = new ASN1EncodableVector();
			if (m_arrAttributes != null)
				for (Attribute a : m_arrAttributes)
					v.add(org.bouncycastle.asn1.pkcs.Attribute.getInstance(a.toBC().toASN1Primitive()));
			CertificationRequestInfo i = new CertificationRequestInfo(m_objSubject.toX500Name(),
					SubjectPublicKeyInfo.getInstance(m_objPublicKey.getEncoded()), new DERSet(v));
			m_byteInfo = i.getEncoded(ASN1Encoding.DER);
		} catch (IOException e) {
			throw new SignatureException(e.getMessage());
		}
		java.security.Signature s = engine(a_objAlgorithm);
		s.initSign(a_objKey);
		s.update(m_byteInfo);
		m_byteSignature = s.sign();
		m_objSignatureAlgorithm = a_objAlgorithm;
	}

	/** Checks the signature with the public key of the request. */
	public boolean verify() throws SignatureException {
		try {
			java.security.Signature s = engine(m_objSignatureAlgorithm);
			s.initVerify(m_objPublicKey);
			s.update(m_byteInfo);
			return s.verify(m_byteSignature);
		} catch (NoSuchAlgorithmException | InvalidKeyException e) {
			throw new SignatureException(e.getMessage());
		}
	}

	public byte[] toByteArray() {
		try {
			return new org.bouncycastle.asn1.pkcs.CertificationRequest(CertificationRequestInfo.getInstance(m_byteInfo),
					m_objSignatureAlgorithm.toAlgorithmIdentifier(), new DERBitString(m_byteSignature)).getEncoded(ASN1Encoding.DER);
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public byte[] getEncoded() {
		return toByteArray();
	}

	public String toString() {
		return "CertificateRequest: " + m_objSubject;
	}
}
