/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1.structures;

import java.math.BigInteger;

/**
 * A GeneralSubtree of the name constraints extension.
 */
public class GeneralSubtree {

	private final GeneralName m_objBase;
	private int m_iMinimum;
	private int m_iMaximum = -1;

	public GeneralSubtree(GeneralName a_objBase) {
		m_objBase = a_objBase;
	}

	public GeneralSubtree(org.bouncycastle.asn1.x509.GeneralSubtree a_obj) {
		m_objBase = new GeneralName(a_obj.getBase());
		m_iMinimum = a_obj.getMinimum() == null ? 0 : a_obj.getMinimum().intValue();
		m_iMaximum = a_obj.getMaximum() == null ? -1 : a_obj.getMaximum().intValue();
	}

	public GeneralName getBase() {
		return m_objBase;
	}

	public void setMinimum(int a_iMinimum) {
		m_iMinimum = a_iMinimum;
	}

	public int getMinimum() {
		return m_iMinimum;
	}

	public void setMaximum(int a_iMaximum) {
		m_iMaximum = a_iMaximum;
	}

	public int getMaximum() {
		return m_iMaximum;
	}

	public org.bouncycastle.asn1.x509.GeneralSubtree toBC() {
		return new org.bouncycastle.asn1.x509.GeneralSubtree(m_objBase.toBC(), BigInteger.valueOf(m_iMinimum),
				m_iMaximum < 0 ? null : BigInteger.valueOf(m_iMaximum));
	}

	public String toString() {
		return m_objBase.toString();
	}
}
