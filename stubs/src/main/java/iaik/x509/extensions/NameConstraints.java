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
 * The NameConstraints extension (2.5.29.30).
 */
public class NameConstraints extends V3Extension {

	public static final ObjectID oid = new ObjectID("2.5.29.30", "NameConstraints");

	private GeneralSubtree[] m_arrPermitted;
	private GeneralSubtree[] m_arrExcluded;

	public NameConstraints() {
	}

	public GeneralSubtree[] getPermittedSubtrees() {
		return m_arrPermitted;
	}

	public void setPermittedSubtrees(GeneralSubtree[] a_arrSubtrees) {
		m_arrPermitted = a_arrSubtrees;
	}

	public GeneralSubtree[] getExcludedSubtrees() {
		return m_arrExcluded;
	}

	public void setExcludedSubtrees(GeneralSubtree[] a_arrSubtrees) {
		m_arrExcluded = a_arrSubtrees;
	}

	private static GeneralSubtree[] fromBC(org.bouncycastle.asn1.x509.GeneralSubtree[] a_arr) {
		if (a_arr == null)
			return null;
		GeneralSubtree[] r = new GeneralSubtree[a_arr.length];
		for (int i = 0; i < r.length; i++)
			r[i] = new GeneralSubtree(a_arr[i]);
		return r;
	}

	private static org.bouncycastle.asn1.x509.GeneralSubtree[] toBC(GeneralSubtree[] a_arr) {
		if (a_arr == null || a_arr.length == 0)
			return null;
		org.bouncycastle.asn1.x509.GeneralSubtree[] r = new org.bouncycastle.asn1.x509.GeneralSubtree[a_arr.length];
		for (int i = 0; i < r.length; i++)
			r[i] = a_arr[i].toBC();
		return r;
	}

	public void init(ASN1Object a_objValue) {
		org.bouncycastle.asn1.x509.NameConstraints n = org.bouncycastle.asn1.x509.NameConstraints.getInstance(a_objValue.toASN1Primitive());
		m_arrPermitted = fromBC(n.getPermittedSubtrees());
		m_arrExcluded = fromBC(n.getExcludedSubtrees());
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(new org.bouncycastle.asn1.x509.NameConstraints(toBC(m_arrPermitted), toBC(m_arrExcluded)));
	}

	public ObjectID getObjectID() {
		return oid;
	}
}
