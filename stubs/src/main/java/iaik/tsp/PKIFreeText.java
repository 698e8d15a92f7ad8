/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.tsp;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1Encoding;

/**
 * The free text of a timestamp response status.
 */
public class PKIFreeText {

	private final org.bouncycastle.asn1.cmp.PKIFreeText m_obj;

	public PKIFreeText(String a_strText) {
		m_obj = new org.bouncycastle.asn1.cmp.PKIFreeText(a_strText);
	}

	PKIFreeText(org.bouncycastle.asn1.cmp.PKIFreeText a_obj) {
		m_obj = a_obj;
	}

	org.bouncycastle.asn1.cmp.PKIFreeText toBC() {
		return m_obj;
	}

	/** The DER encoding (a SEQUENCE of UTF8String). */
	public byte[] getEncoded() {
		try {
			return m_obj.getEncoded(ASN1Encoding.DER);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int size() {
		return m_obj.size();
	}

	public String getStringAt(int a_iIndex) {
		return m_obj.getStringAtUTF8(a_iIndex).getString();
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < m_obj.size(); i++)
			sb.append(i > 0 ? " " : "").append(m_obj.getStringAtUTF8(i).getString());
		return sb.toString();
	}
}
