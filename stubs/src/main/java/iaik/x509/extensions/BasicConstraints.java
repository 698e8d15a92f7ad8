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
 * The BasicConstraints extension (2.5.29.19).
 */
public class BasicConstraints extends V3Extension {

	public static final ObjectID oid = new ObjectID("2.5.29.19", "BasicConstraints");

	private boolean m_bCA;
	private int m_iPathLen = -1;

	public BasicConstraints() {
	}

	public BasicConstraints(boolean a_bCA) {
		m_bCA = a_bCA;
	}

	public BasicConstraints(boolean a_bCA, int a_iPathLenConstraint) {
		m_bCA = a_bCA;
		m_iPathLen = a_iPathLenConstraint;
	}

	public boolean ca() {
		return m_bCA;
	}

	/** The path length constraint, -1 if none is set. */
	public int getPathLenConstraint() {
		return m_iPathLen;
	}

	public void init(ASN1Object a_objValue) {
		org.bouncycastle.asn1.x509.BasicConstraints b = org.bouncycastle.asn1.x509.BasicConstraints.getInstance(a_objValue.toASN1Primitive());
		m_bCA = b.isCA();
		m_iPathLen = b.getPathLenConstraint() == null ? -1 : b.getPathLenConstraint().intValue();
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(m_bCA && m_iPathLen >= 0 ? new org.bouncycastle.asn1.x509.BasicConstraints(m_iPathLen)
				: new org.bouncycastle.asn1.x509.BasicConstraints(m_bCA));
	}

	public String toString() {
		return "ca = " + m_bCA + (m_iPathLen >= 0 ? ", pathLenConstraint = " + m_iPathLen : "");
	}

	public ObjectID getObjectID() {
		return oid;
	}
}
