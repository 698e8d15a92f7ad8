/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.cms.attributes;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AttributeValue;

/**
 * The content type attribute (1.2.840.113549.1.9.3).
 */
public class CMSContentType extends AttributeValue {

	public static final ObjectID oid = ObjectID.contentType;

	private final ObjectID m_objContentType;

	public CMSContentType(ObjectID a_objContentType) {
		m_objContentType = a_objContentType;
	}

	public CMSContentType(ASN1Object a_obj) {
		m_objContentType = (ObjectID) a_obj;
	}

	public ObjectID get() {
		return m_objContentType;
	}

	public ObjectID getAttributeType() {
		return oid;
	}

	public ASN1Object toASN1Object() {
		return m_objContentType;
	}
}
