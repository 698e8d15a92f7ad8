/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.pkcs.pkcs7;

/**
 * The content of a ContentInfo of type data: plain bytes.
 */
public class Data {

	private final byte[] m_byteData;

	public Data(byte[] a_byteData) {
		m_byteData = a_byteData;
	}

	public byte[] getData() {
		return m_byteData;
	}
}
