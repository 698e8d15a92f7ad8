/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1;

import java.text.ParseException;
import java.util.Date;

import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERGeneralizedTime;

/**
 * ASN.1 GeneralizedTime; the value is the time string (YYYYMMDDhhmmss[.f]Z).
 */
public class GeneralizedTime extends ASN1Object {

	private final ASN1GeneralizedTime m_objTime;

	public GeneralizedTime(String a_strTime) {
		m_objTime = new DERGeneralizedTime(a_strTime);
	}

	public GeneralizedTime(Date a_dtTime) {
		m_objTime = new DERGeneralizedTime(a_dtTime);
	}

	GeneralizedTime(ASN1GeneralizedTime a_objTime) {
		m_objTime = a_objTime;
	}

	public Object getValue() {
		return m_objTime.getTimeString();
	}

	public Date getDate() throws ParseException {
		return m_objTime.getDate();
	}

	public ASN getAsnType() {
		return ASN.GeneralizedTime;
	}

	public ASN1Primitive toASN1Primitive() {
		return m_objTime;
	}
}
