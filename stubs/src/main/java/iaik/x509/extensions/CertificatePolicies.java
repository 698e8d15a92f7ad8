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
 * The CertificatePolicies extension (2.5.29.32).
 */
public class CertificatePolicies extends V3Extension {

	public static final ObjectID oid = new ObjectID("2.5.29.32", "CertificatePolicies");

	private PolicyInformation[] m_arrPolicies = new PolicyInformation[0];

	public CertificatePolicies() {
	}

	public CertificatePolicies(PolicyInformation[] a_arrPolicies) {
		m_arrPolicies = a_arrPolicies;
	}

	public PolicyInformation[] getPolicyInformation() {
		return m_arrPolicies;
	}

	public void init(ASN1Object a_objValue) {
		org.bouncycastle.asn1.x509.PolicyInformation[] p = org.bouncycastle.asn1.x509.CertificatePolicies.getInstance(a_objValue.toASN1Primitive()).getPolicyInformation();
		m_arrPolicies = new PolicyInformation[p.length];
		for (int i = 0; i < p.length; i++)
			m_arrPolicies[i] = new PolicyInformation(p[i]);
	}

	public ASN1Object toASN1Object() {
		org.bouncycastle.asn1.x509.PolicyInformation[] p = new org.bouncycastle.asn1.x509.PolicyInformation[m_arrPolicies.length];
		for (int i = 0; i < p.length; i++)
			p[i] = m_arrPolicies[i].toBC();
		return ASN1Object.create(new org.bouncycastle.asn1.x509.CertificatePolicies(p));
	}

	public ObjectID getObjectID() {
		return oid;
	}
}
