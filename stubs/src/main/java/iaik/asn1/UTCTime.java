/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1;

import java.text.ParseException;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1UTCTime;
import org.bouncycastle.asn1.DERUTCTime;

/**
 * ASN.1 UTCTime; the value is the time string (YYMMDDhhmmssZ).
 */
public class UTCTime extends ASN1Object {

	private final ASN1UTCTime m_objTime;

	public UTCTime(String a_strTime) {
		m_objTime = new DERUTCTime(a_strTime);
	}

	public UTCTime(Date a_dtTime) {
		m_objTime = new DERUTCTime(a_dtTime);
	}

	UTCTime(ASN1UTCTime a_objTime) {
		m_objTime = a_objTime;
	}

	public Object getValue() {
		return m_objTime.getTime();
	}

	public Date getDate() throws ParseException {
		return m_objTime.getAdjustedDate();
	}

	public ASN getAsnType() {
		return ASN.UTCTime;
	}

	public ASN1Primitive toASN1Primitive() {
		return m_objTime;
	}
}
