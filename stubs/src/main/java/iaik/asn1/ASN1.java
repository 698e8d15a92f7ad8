/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An ASN.1 value together with its DER encoding.
 */
public class ASN1 {

	private final ASN1Object m_objValue;
	private final byte[] m_byteEncoded;

	public ASN1(byte[] a_byteEncoded) throws CodingException {
		m_objValue = ASN1Object.decode(a_byteEncoded);
		m_byteEncoded = a_byteEncoded;
	}

	public ASN1(InputStream a_objIn) throws CodingException, IOException {
		this(readAll(a_objIn));
	}

	public ASN1(ASN1Object a_objValue) throws CodingException {
		m_objValue = a_objValue;
		m_byteEncoded = a_objValue.getEncoded();
	}

	private static byte[] readAll(InputStream a_objIn) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = a_objIn.read(buf)) > 0)
			bos.write(buf, 0, n);
		return bos.toByteArray();
	}

	public ASN1Object toASN1Object() {
		return m_objValue;
	}

	public byte[] toByteArray() {
		return m_byteEncoded;
	}

	public int countComponents() throws CodingException {
		return m_objValue.countComponents();
	}

	public ASN1Object getComponentAt(int a_iIndex) throws CodingException {
		return m_objValue.getComponentAt(a_iIndex);
	}

	/** The structure as a readable dump (the viewers show it). */
	public String toString() {
		return org.bouncycastle.asn1.util.ASN1Dump.dumpAsString(m_objValue.toASN1Primitive(), true);
	}
}
