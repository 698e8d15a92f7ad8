/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1.structures;

import java.util.Date;

import org.bouncycastle.asn1.x509.Time;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;

/**
 * A time as UTCTime (years 1950-2049) or GeneralizedTime.
 */
public class ChoiceOfTime {

	private final Date m_dtDate;

	public ChoiceOfTime() {
		this(new Date());
	}

	public ChoiceOfTime(Date a_dtDate) {
		m_dtDate = a_dtDate;
	}

	public ChoiceOfTime(ASN1Object a_objTime) throws CodingException {
		try {
			m_dtDate = Time.getInstance(a_objTime.toASN1Primitive()).getDate();
		} catch (IllegalArgumentException e) {
			throw new CodingException(e.getMessage());
		}
	}

	public Date getDate() {
		return m_dtDate;
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(new Time(m_dtDate));
	}

	public String toString() {
		return m_dtDate.toString();
	}
}
