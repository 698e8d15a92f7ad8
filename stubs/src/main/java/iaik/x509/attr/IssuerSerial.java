/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.attr;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Integer;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.structures.GeneralName;
import iaik.asn1.structures.GeneralNames;
import iaik.x509.X509Certificate;

/**
 * IssuerSerial: issuer names and serial number of a certificate.
 */
public class IssuerSerial {

	private final GeneralNames m_objIssuer;
	private final BigInteger m_biSerial;

	public IssuerSerial(X509Certificate a_objCert) {
		m_objIssuer = new GeneralNames(new GeneralName(GeneralName.directoryName, a_objCert.getIssuerDN()));
		m_biSerial = a_objCert.getSerialNumber();
	}

	public IssuerSerial(ASN1Object a_obj) throws CodingException {
		this(org.bouncycastle.asn1.x509.IssuerSerial.getInstance(a_obj.toASN1Primitive()));
	}

	public IssuerSerial(org.bouncycastle.asn1.x509.IssuerSerial a_obj) {
		m_objIssuer = new GeneralNames(a_obj.getIssuer());
		m_biSerial = a_obj.getSerial().getValue();
	}

	public GeneralNames getIssuer() {
		return m_objIssuer;
	}

	public BigInteger getSerialNumber() {
		return m_biSerial;
	}

	/** Whether this names the given certificate. */
	public boolean identifiesCert(X509Certificate a_objCert) {
		return m_biSerial.equals(a_objCert.getSerialNumber())
				&& m_objIssuer.toBC().equals(new IssuerSerial(a_objCert).m_objIssuer.toBC());
	}

	public org.bouncycastle.asn1.x509.IssuerSerial toBC() {
		return new org.bouncycastle.asn1.x509.IssuerSerial(m_objIssuer.toBC(), new ASN1Integer(m_biSerial));
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(toBC());
	}

	public String toString() {
		return "issuer: " + m_objIssuer + ", serialNumber: " + m_biSerial;
	}
}
