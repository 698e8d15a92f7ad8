/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.tsp;

import org.bouncycastle.asn1.ASN1Integer;

/**
 * The accuracy of the time of a timestamp: seconds, milliseconds and microseconds (each may be
 * unset).
 */
public class Accuracy {

	private Integer m_iSeconds;
	private Integer m_iMillis;
	private Integer m_iMicros;

	public Accuracy() {
	}

	Accuracy(org.bouncycastle.asn1.tsp.Accuracy a_obj) {
		m_iSeconds = a_obj.getSeconds() == null ? null : a_obj.getSeconds().intValueExact();
		m_iMillis = a_obj.getMillis() == null ? null : a_obj.getMillis().intValueExact();
		m_iMicros = a_obj.getMicros() == null ? null : a_obj.getMicros().intValueExact();
	}

	public void setSeconds(Integer a_iSeconds) {
		m_iSeconds = a_iSeconds;
	}

	public Integer getSeconds() {
		return m_iSeconds;
	}

	public void setMillis(Integer a_iMillis) {
		m_iMillis = a_iMillis;
	}

	public Integer getMillis() {
		return m_iMillis;
	}

	public void setMicros(Integer a_iMicros) {
		m_iMicros = a_iMicros;
	}

	public Integer getMicros() {
		return m_iMicros;
	}

	org.bouncycastle.asn1.tsp.Accuracy toBC() {
		return new org.bouncycastle.asn1.tsp.Accuracy(m_iSeconds == null ? null : new ASN1Integer(m_iSeconds),
				m_iMillis == null ? null : new ASN1Integer(m_iMillis), m_iMicros == null ? null : new ASN1Integer(m_iMicros));
	}
}
