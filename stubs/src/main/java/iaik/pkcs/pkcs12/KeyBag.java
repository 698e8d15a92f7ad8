/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.pkcs.pkcs12;

import java.security.PrivateKey;

/**
 * A PKCS#12 key bag: private key, friendly name and local key id.
 */
public class KeyBag {

	private final PrivateKey m_objKey;
	private String m_strFriendlyName;
	private byte[] m_byteLocalKeyID;

	public KeyBag(PrivateKey a_objKey, String a_strFriendlyName, byte[] a_byteLocalKeyID) {
		m_objKey = a_objKey;
		m_strFriendlyName = a_strFriendlyName;
		m_byteLocalKeyID = a_byteLocalKeyID;
	}

	public PrivateKey getPrivateKey() {
		return m_objKey;
	}

	public String getFriendlyName() {
		return m_strFriendlyName;
	}

	public byte[] getLocalKeyID() {
		return m_byteLocalKeyID;
	}
}
