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
 * The InhibitAnyPolicy extension (2.5.29.54).
 */
public class InhibitAnyPolicy extends V3Extension {

	public static final ObjectID oid = new ObjectID("2.5.29.54", "InhibitAnyPolicy");

	private int m_iSkipCerts;

	public InhibitAnyPolicy() {
	}

	public InhibitAnyPolicy(int a_iSkipCerts) {
		m_iSkipCerts = a_iSkipCerts;
	}

	public int getSkipCerts() {
		return m_iSkipCerts;
	}

	public void init(ASN1Object a_objValue) {
		m_iSkipCerts = ASN1Integer.getInstance(a_objValue.toASN1Primitive()).intValueExact();
	}

	public ASN1Object toASN1Object() {
		return new iaik.asn1.INTEGER(m_iSkipCerts);
	}

	public String toString() {
		return "skipCerts = " + m_iSkipCerts;
	}

	public ObjectID getObjectID() {
		return oid;
	}
}
