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
 * The PolicyConstraints extension (2.5.29.36).
 */
public class PolicyConstraints extends V3Extension {

	public static final ObjectID oid = new ObjectID("2.5.29.36", "PolicyConstraints");

	private int m_iRequireExplicitPolicy = -1;
	private int m_iInhibitPolicyMapping = -1;

	public PolicyConstraints() {
	}

	/** -1 if not present. */
	public int getRequireExplicitPolicy() {
		return m_iRequireExplicitPolicy;
	}

	/** -1 if not present. */
	public int getInhibitPolicyMapping() {
		return m_iInhibitPolicyMapping;
	}

	public void init(ASN1Object a_objValue) {
		org.bouncycastle.asn1.x509.PolicyConstraints p = org.bouncycastle.asn1.x509.PolicyConstraints.getInstance(a_objValue.toASN1Primitive());
		m_iRequireExplicitPolicy = p.getRequireExplicitPolicyMapping() == null ? -1 : p.getRequireExplicitPolicyMapping().intValue();
		m_iInhibitPolicyMapping = p.getInhibitPolicyMapping() == null ? -1 : p.getInhibitPolicyMapping().intValue();
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(new org.bouncycastle.asn1.x509.PolicyConstraints(
				m_iRequireExplicitPolicy < 0 ? null : BigInteger.valueOf(m_iRequireExplicitPolicy),
				m_iInhibitPolicyMapping < 0 ? null : BigInteger.valueOf(m_iInhibitPolicyMapping)));
	}

	public ObjectID getObjectID() {
		return oid;
	}
}
