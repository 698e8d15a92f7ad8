/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.cms.attributes;

import iaik.asn1.ASN1Object;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AttributeValue;

/**
 * The message digest attribute (1.2.840.113549.1.9.4).
 */
public class CMSMessageDigest extends AttributeValue {

	public static final ObjectID oid = ObjectID.messageDigest;

	private final byte[] m_byteDigest;

	public CMSMessageDigest(byte[] a_byteDigest) {
		m_byteDigest = a_byteDigest;
	}

	public CMSMessageDigest(ASN1Object a_obj) {
		m_byteDigest = ((OCTET_STRING) a_obj).getWholeValue();
	}

	public byte[] getMessageDigest() {
		return m_byteDigest;
	}

	public ObjectID getAttributeType() {
		return oid;
	}

	public ASN1Object toASN1Object() {
		return new OCTET_STRING(m_byteDigest);
	}
}
