/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1.structures;

import iaik.asn1.ObjectID;

/**
 * One mapping of the policy mappings extension.
 */
public class PolicyMapping {

	private final ObjectID m_objIssuerDomainPolicy;
	private final ObjectID m_objSubjectDomainPolicy;

	public PolicyMapping(ObjectID a_objIssuerDomainPolicy, ObjectID a_objSubjectDomainPolicy) {
		m_objIssuerDomainPolicy = a_objIssuerDomainPolicy;
		m_objSubjectDomainPolicy = a_objSubjectDomainPolicy;
	}

	public ObjectID getIssuerDomainPolicy() {
		return m_objIssuerDomainPolicy;
	}

	public ObjectID getSubjectDomainPolicy() {
		return m_objSubjectDomainPolicy;
	}

	public String toString() {
		return m_objIssuerDomainPolicy.getID() + " -> " + m_objSubjectDomainPolicy.getID();
	}
}
