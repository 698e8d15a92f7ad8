/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.tsp;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.DERBitString;

/**
 * The failure information of a timestamp response: a bit string given as a string of '0' and
 * '1', the first character being bit 0 (badAlg).
 */
public class PKIFailureInfo {

	private final String m_strBits;

	public PKIFailureInfo(String a_strBits) {
		m_strBits = a_strBits;
	}

	PKIFailureInfo(ASN1BitString a_obj) {
		byte[] b = a_obj.getBytes();
		int n = b.length * 8 - a_obj.getPadBits();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++)
			sb.append((b[i / 8] & (0x80 >> (i % 8))) != 0 ? '1' : '0');
		m_strBits = sb.toString();
	}

	public String getFailureInfo() {
		return m_strBits;
	}

	DERBitString toBC() {
		int n = m_strBits.length();
		byte[] b = new byte[(n + 7) / 8];
		for (int i = 0; i < n; i++)
			if (m_strBits.charAt(i) == '1')
				b[i / 8] |= 0x80 >> (i % 8);
		return new DERBitString(b, b.length * 8 - n);
	}

	public String toString() {
		return m_strBits;
	}
}
