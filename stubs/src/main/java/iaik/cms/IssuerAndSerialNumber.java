/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.cms;

import java.math.BigInteger;

import org.bouncycastle.asn1.cms.SignerIdentifier;

import iaik.asn1.ASN1Object;
import iaik.asn1.structures.Name;
import iaik.x509.X509Certificate;

/**
 * Issuer name and serial number of a certificate.
 */
public class IssuerAndSerialNumber extends CertificateIdentifier {

	private final Name m_objIssuer;
	private final BigInteger m_biSerialNumber;

	public IssuerAndSerialNumber(Name a_objIssuer, BigInteger a_biSerialNumber) {
		m_objIssuer = a_objIssuer;
		m_biSerialNumber = a_biSerialNumber;
	}

	public IssuerAndSerialNumber(X509Certificate a_objCert) {
		this(a_objCert.getIssuerDN(), a_objCert.getSerialNumber());
	}

	public IssuerAndSerialNumber(org.bouncycastle.asn1.cms.IssuerAndSerialNumber a_obj) {
		this(new Name(a_obj.getName()), a_obj.getSerialNumber().getValue());
	}

	public Name getIssuer() {
		return m_objIssuer;
	}

	public BigInteger getSerialNumber() {
		return m_biSerialNumber;
	}

	public boolean identifiesCert(X509Certificate a_objCert) {
		return a_objCert.getSerialNumber().equals(m_biSerialNumber) && a_objCert.getIssuerDN().equals(m_objIssuer);
	}

	public org.bouncycastle.asn1.cms.IssuerAndSerialNumber toBC() {
		return new org.bouncycastle.asn1.cms.IssuerAndSerialNumber(m_objIssuer.toX500Name(), m_biSerialNumber);
	}

	public SignerIdentifier toSignerIdentifier() {
		return new SignerIdentifier(toBC());
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(toBC());
	}

	public String toString() {
		return "issuer: " + m_objIssuer + ", serialNumber: " + m_biSerialNumber;
	}
}
