/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.pkcs.pkcs12;

import iaik.x509.X509Certificate;

/**
 * A PKCS#12 certificate bag: certificate, friendly name and local key id.
 */
public class CertificateBag {

	private final X509Certificate m_objCert;
	private String m_strFriendlyName;
	private byte[] m_byteLocalKeyID;

	public CertificateBag(X509Certificate a_objCert) {
		m_objCert = a_objCert;
	}

	public X509Certificate getCertificate() {
		return m_objCert;
	}

	public void setFriendlyName(String a_strName) {
		m_strFriendlyName = a_strName;
	}

	public String getFriendlyName() {
		return m_strFriendlyName;
	}

	public void setLocalKeyID(byte[] a_byteID) {
		m_byteLocalKeyID = a_byteID;
	}

	public byte[] getLocalKeyID() {
		return m_byteLocalKeyID;
	}

	public static X509Certificate[] getCertificates(CertificateBag[] a_arrBags) {
		if (a_arrBags == null)
			return null;
		X509Certificate[] r = new X509Certificate[a_arrBags.length];
		for (int i = 0; i < r.length; i++)
			r[i] = a_arrBags[i].getCertificate();
		return r;
	}
}
