/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.extensions;

import java.math.BigInteger;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import org.bouncycastle.asn1.*;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.*;
import iaik.x509.V3Extension;
import iaik.x509.X509ExtensionException;

/**
 * The CRLNumber extension (2.5.29.20).
 */
public class CRLNumber extends V3Extension {

	public static final ObjectID oid = new ObjectID("2.5.29.20", "CRLNumber");

	private BigInteger m_biNumber;

	public CRLNumber() {
	}

	public CRLNumber(BigInteger a_biNumber) {
		m_biNumber = a_biNumber;
	}

	public BigInteger getCRLNumber() {
		return m_biNumber;
	}

	public void init(ASN1Object a_objValue) {
		m_biNumber = ASN1Integer.getInstance(a_objValue.toASN1Primitive()).getValue();
	}

	public ASN1Object toASN1Object() {
		return new iaik.asn1.INTEGER(m_biNumber);
	}

	public String toString() {
		return String.valueOf(m_biNumber);
	}

	public ObjectID getObjectID() {
		return oid;
	}
}
