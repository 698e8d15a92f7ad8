/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.ocsp;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.util.Arrays;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import iaik.asn1.ASN1Object;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.x509.X509Certificate;

/**
 * The CertID of an OCSP request or response: hash algorithm, hashes of the issuer's name and
 * public key and the serial number of the certificate.
 */
public class CertID {

	private final AlgorithmID m_objHashAlgorithm;
	private final byte[] m_byteIssuerNameHash;
	private final byte[] m_byteIssuerKeyHash;
	private final BigInteger m_biSerialNumber;

	public CertID(AlgorithmID a_objHashAlgorithm, byte[] a_byteIssuerNameHash, byte[] a_byteIssuerKeyHash, BigInteger a_biSerialNumber) {
		m_objHashAlgorithm = a_objHashAlgorithm;
		m_byteIssuerNameHash = a_byteIssuerNameHash;
		m_byteIssuerKeyHash = a_byteIssuerKeyHash;
		m_biSerialNumber = a_biSerialNumber;
	}

	public CertID(AlgorithmID a_objHashAlgorithm, Name a_objIssuer, PublicKey a_objIssuerKey, BigInteger a_biSerialNumber) throws NoSuchAlgorithmException {
		this(a_objHashAlgorithm, calculateIssuerNameHash(a_objIssuer, a_objHashAlgorithm),
				calculateIssuerKeyHash(a_objIssuerKey, a_objHashAlgorithm), a_biSerialNumber);
	}

	public CertID(AlgorithmID a_objHashAlgorithm, X509Certificate a_objIssuerCert, X509Certificate a_objTargetCert) throws NoSuchAlgorithmException {
		this(a_objHashAlgorithm, a_objIssuerCert.getSubjectDN(), a_objIssuerCert.getPublicKey(), a_objTargetCert.getSerialNumber());
	}

	public CertID(org.bouncycastle.asn1.ocsp.CertID a_obj) {
		this(new AlgorithmID(a_obj.getHashAlgorithm()), a_obj.getIssuerNameHash().getOctets(), a_obj.getIssuerKeyHash().getOctets(),
				a_obj.getSerialNumber().getValue());
	}

	public CertID(ASN1Object a_obj) {
		this(org.bouncycastle.asn1.ocsp.CertID.getInstance(a_obj.toASN1Primitive()));
	}

	/** Hash of the DER encoded issuer name. */
	public static byte[] calculateIssuerNameHash(Name a_objIssuer, AlgorithmID a_objHashAlgorithm) throws NoSuchAlgorithmException {
		return MessageDigest.getInstance(a_objHashAlgorithm.getImplementationName(), iaik.security.provider.IAIK.bc())
				.digest(a_objIssuer.getEncoded());
	}

	/** Hash of the issuer's public key bits (the BIT STRING value of its SubjectPublicKeyInfo). */
	public static byte[] calculateIssuerKeyHash(PublicKey a_objIssuerKey, AlgorithmID a_objHashAlgorithm) throws NoSuchAlgorithmException {
		byte[] b = SubjectPublicKeyInfo.getInstance(a_objIssuerKey.getEncoded()).getPublicKeyData().getBytes();
		return MessageDigest.getInstance(a_objHashAlgorithm.getImplementationName(), iaik.security.provider.IAIK.bc()).digest(b);
	}

	public AlgorithmID getHashAlgorithm() {
		return m_objHashAlgorithm;
	}

	public byte[] getIssuerNameHash() {
		return m_byteIssuerNameHash;
	}

	public byte[] getIssuerKeyHash() {
		return m_byteIssuerKeyHash;
	}

	public BigInteger getSerialNumber() {
		return m_biSerialNumber;
	}

	/** Whether this CertID names the given certificate of the given issuer. */
	public boolean isCertIDFor(Name a_objIssuer, PublicKey a_objIssuerKey, BigInteger a_biSerialNumber) throws NoSuchAlgorithmException {
		return m_biSerialNumber.equals(a_biSerialNumber)
				&& Arrays.equals(m_byteIssuerNameHash, calculateIssuerNameHash(a_objIssuer, m_objHashAlgorithm))
				&& Arrays.equals(m_byteIssuerKeyHash, calculateIssuerKeyHash(a_objIssuerKey, m_objHashAlgorithm));
	}

	public org.bouncycastle.asn1.ocsp.CertID toBC() {
		return new org.bouncycastle.asn1.ocsp.CertID(m_objHashAlgorithm.toAlgorithmIdentifier(), new DEROctetString(m_byteIssuerNameHash),
				new DEROctetString(m_byteIssuerKeyHash), new ASN1Integer(m_biSerialNumber));
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(toBC());
	}

	public boolean equals(Object a_obj) {
		if (!(a_obj instanceof CertID))
			return false;
		CertID o = (CertID) a_obj;
		return m_objHashAlgorithm.equals(o.m_objHashAlgorithm) && Arrays.equals(m_byteIssuerNameHash, o.m_byteIssuerNameHash)
				&& Arrays.equals(m_byteIssuerKeyHash, o.m_byteIssuerKeyHash) && m_biSerialNumber.equals(o.m_biSerialNumber);
	}

	public int hashCode() {
		return m_biSerialNumber.hashCode() ^ Arrays.hashCode(m_byteIssuerKeyHash);
	}

	public String toString() {
		return "hashAlgorithm: " + m_objHashAlgorithm.getName() + ", issuerNameHash: " + iaik.utils.Util.toString(m_byteIssuerNameHash)
				+ ", issuerKeyHash: " + iaik.utils.Util.toString(m_byteIssuerKeyHash) + ", serialNumber: " + m_biSerialNumber;
	}
}
