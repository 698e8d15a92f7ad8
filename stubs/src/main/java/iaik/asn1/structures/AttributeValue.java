/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1.structures;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;

/**
 * The value of an attribute. Values of known attribute types are made as their own classes.
 */
public abstract class AttributeValue {

	public abstract ObjectID getAttributeType();

	public abstract ASN1Object toASN1Object() throws CodingException;

	/** Makes the value object for the given attribute type. */
	public static AttributeValue create(ObjectID a_objType, ASN1Object a_objValue) {
		try {
			String id = a_objType.getID();
			if (id.equals(iaik.pkcs.pkcs9.ExtensionRequest.oid.getID()))
				return new iaik.pkcs.pkcs9.ExtensionRequest(a_objValue);
			if (id.equals(iaik.cms.attributes.CMSContentType.oid.getID()))
				return new iaik.cms.attributes.CMSContentType(a_objValue);
			if (id.equals(iaik.cms.attributes.CMSMessageDigest.oid.getID()))
				return new iaik.cms.attributes.CMSMessageDigest(a_objValue);
			if (id.equals(iaik.cms.attributes.SigningTime.oid.getID()))
				return new iaik.cms.attributes.SigningTime(a_objValue);
			if (id.equals(iaik.smime.ess.SigningCertificate.oid.getID()))
				return new iaik.smime.ess.SigningCertificate(a_objValue);
			if (id.equals(iaik.smime.ess.SigningCertificateV2.oid.getID()))
				return new iaik.smime.ess.SigningCertificateV2(a_objValue);
		} catch (Exception e) {
			// kept as an unknown value below
		}
		return new Unknown(a_objType, a_objValue);
	}

	public String toString() {
		try {
			return toASN1Object().toString();
		} catch (CodingException e) {
			return super.toString();
		}
	}

	/** A value of an attribute type without a class of its own. */
	static class Unknown extends AttributeValue {
		private final ObjectID m_objType;
		private final ASN1Object m_objValue;

		Unknown(ObjectID a_objType, ASN1Object a_objValue) {
			m_objType = a_objType;
			m_objValue = a_objValue;
		}

		public ObjectID getAttributeType() {
			return m_objType;
		}

		public ASN1Object toASN1Object() {
			return m_objValue;
		}
	}
}
