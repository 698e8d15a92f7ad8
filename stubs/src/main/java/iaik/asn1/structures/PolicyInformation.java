/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1.structures;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

import iaik.asn1.ObjectID;

/**
 * A PolicyInformation of the certificate policies extension.
 */
public class PolicyInformation {

	private final ObjectID m_objPolicyIdentifier;
	private final PolicyQualifierInfo[] m_arrQualifiers;

	public PolicyInformation(ObjectID a_objPolicyIdentifier, PolicyQualifierInfo[] a_arrQualifiers) {
		m_objPolicyIdentifier = a_objPolicyIdentifier;
		m_arrQualifiers = a_arrQualifiers;
	}

	public PolicyInformation(org.bouncycastle.asn1.x509.PolicyInformation a_obj) {
		m_objPolicyIdentifier = new ObjectID(a_obj.getPolicyIdentifier().getId());
		ASN1Sequence q = a_obj.getPolicyQualifiers();
		if (q == null) {
			m_arrQualifiers = null;
		} else {
			m_arrQualifiers = new PolicyQualifierInfo[q.size()];
			for (int i = 0; i < q.size(); i++)
				m_arrQualifiers[i] = new PolicyQualifierInfo(org.bouncycastle.asn1.x509.PolicyQualifierInfo.getInstance(q.getObjectAt(i)));
		}
	}

	public ObjectID getPolicyIdentifier() {
		return m_objPolicyIdentifier;
	}

	public PolicyQualifierInfo[] getPolicyQualifiers() {
		return m_arrQualifiers;
	}

	public org.bouncycastle.asn1.x509.PolicyInformation toBC() {
		ASN1ObjectIdentifier oid = new ASN1ObjectIdentifier(m_objPolicyIdentifier.getID());
		if (m_arrQualifiers == null || m_arrQualifiers.length == 0)
			return new org.bouncycastle.asn1.x509.PolicyInformation(oid);
		ASN1EncodableVector v = new ASN1EncodableVector();
		for (PolicyQualifierInfo p : m_arrQualifiers)
			v.add(p.toBC());
		return new org.bouncycastle.asn1.x509.PolicyInformation(oid, new DERSequence(v));
	}

	public String toString() {
		return m_objPolicyIdentifier.getID();
	}
}
