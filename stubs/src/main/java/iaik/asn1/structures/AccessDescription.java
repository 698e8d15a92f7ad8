/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1.structures;

import iaik.asn1.ObjectID;

/**
 * An AccessDescription of the authority/subject information access extensions.
 */
public class AccessDescription {

	private final ObjectID m_objAccessMethod;
	private final GeneralName m_objAccessLocation;

	public AccessDescription(ObjectID a_objAccessMethod, GeneralName a_objAccessLocation) {
		m_objAccessMethod = a_objAccessMethod;
		m_objAccessLocation = a_objAccessLocation;
	}

	public AccessDescription(ObjectID a_objAccessMethod, String a_strUri) {
		this(a_objAccessMethod, new GeneralName(GeneralName.uniformResourceIdentifier, a_strUri));
	}

	public AccessDescription(org.bouncycastle.asn1.x509.AccessDescription a_obj) {
		this(new ObjectID(a_obj.getAccessMethod().getId()), new GeneralName(a_obj.getAccessLocation()));
	}

	public ObjectID getAccessMethod() {
		return m_objAccessMethod;
	}

	public GeneralName getAccessLocation() {
		return m_objAccessLocation;
	}

	/** The location if it is a URI, else null. */
	public String getUriAccessLocation() {
		return m_objAccessLocation.getType() == GeneralName.uniformResourceIdentifier ? (String) m_objAccessLocation.getName() : null;
	}

	public org.bouncycastle.asn1.x509.AccessDescription toBC() {
		return new org.bouncycastle.asn1.x509.AccessDescription(new org.bouncycastle.asn1.ASN1ObjectIdentifier(m_objAccessMethod.getID()), m_objAccessLocation.toBC());
	}

	public String toString() {
		return m_objAccessMethod.getName() + ": " + m_objAccessLocation;
	}
}
