/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;

/**
 * An extension of a type without a class of its own; holds its value as it is.
 */
public class UnknownExtension extends V3Extension {

	private final ObjectID m_objOID;
	private ASN1Object m_objValue;

	public UnknownExtension(ObjectID a_objOID) {
		m_objOID = a_objOID;
	}

	public UnknownExtension(ObjectID a_objOID, ASN1Object a_objValue) {
		m_objOID = a_objOID;
		m_objValue = a_objValue;
	}

	public ObjectID getObjectID() {
		return m_objOID;
	}

	public void init(ASN1Object a_objValue) {
		m_objValue = a_objValue;
	}

	public ASN1Object toASN1Object() {
		return m_objValue;
	}
}
