/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.cms.attributes;

import java.util.Date;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AttributeValue;
import iaik.asn1.structures.ChoiceOfTime;

/**
 * The signing time attribute (1.2.840.113549.1.9.5).
 */
public class SigningTime extends AttributeValue {

	public static final ObjectID oid = ObjectID.signingTime;

	private final Date m_dtTime;

	public SigningTime() {
		this(new Date());
	}

	public SigningTime(Date a_dtTime) {
		m_dtTime = a_dtTime;
	}

	public SigningTime(ASN1Object a_obj) throws CodingException {
		m_dtTime = new ChoiceOfTime(a_obj).getDate();
	}

	public Date get() {
		return m_dtTime;
	}

	public ObjectID getAttributeType() {
		return oid;
	}

	public ASN1Object toASN1Object() {
		return new ChoiceOfTime(m_dtTime).toASN1Object();
	}
}
