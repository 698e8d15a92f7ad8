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
 * The CRLDistPointsSyntax extension (2.5.29.31).
 */
public class CRLDistPointsSyntax extends V3Extension {

	public static final ObjectID oid = new ObjectID("2.5.29.31", "CRLDistPointsSyntax");

	private final Vector<DistributionPoint> m_vPoints = new Vector<DistributionPoint>();

	public CRLDistPointsSyntax() {
	}

	public CRLDistPointsSyntax(DistributionPoint a_objPoint) {
		m_vPoints.add(a_objPoint);
	}

	public void addDistributionPoint(DistributionPoint a_objPoint) {
		m_vPoints.add(a_objPoint);
	}

	public Enumeration<DistributionPoint> getDistributionPoints() {
		return m_vPoints.elements();
	}

	public void init(ASN1Object a_objValue) {
		m_vPoints.clear();
		for (org.bouncycastle.asn1.x509.DistributionPoint d : org.bouncycastle.asn1.x509.CRLDistPoint.getInstance(a_objValue.toASN1Primitive()).getDistributionPoints())
			m_vPoints.add(new DistributionPoint(d));
	}

	public ASN1Object toASN1Object() {
		org.bouncycastle.asn1.x509.DistributionPoint[] a = new org.bouncycastle.asn1.x509.DistributionPoint[m_vPoints.size()];
		for (int i = 0; i < a.length; i++)
			a[i] = m_vPoints.get(i).toBC();
		return ASN1Object.create(new org.bouncycastle.asn1.x509.CRLDistPoint(a));
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (DistributionPoint d : m_vPoints)
			sb.append(d).append("\n");
		return sb.toString();
	}

	public ObjectID getObjectID() {
		return oid;
	}
}
