/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.cms;

import java.util.Arrays;

import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.cms.SignerIdentifier;

import iaik.x509.X509Certificate;
import iaik.x509.X509ExtensionInitException;
import iaik.x509.extensions.SubjectKeyIdentifier;

/**
 * The subject key identifier of a certificate, as signer identifier.
 */
public class SubjectKeyID extends CertificateIdentifier {

	private final byte[] m_byteKeyID;

	public SubjectKeyID(byte[] a_byteKeyID) {
		m_byteKeyID = a_byteKeyID;
	}

	/** The certificate's subject key identifier extension, or the SHA-1 hash of its key. */
	public SubjectKeyID(X509Certificate a_objCert) {
		m_byteKeyID = keyID(a_objCert);
	}

	private static byte[] keyID(X509Certificate a_objCert) {
		try {
			SubjectKeyIdentifier s = (SubjectKeyIdentifier) a_objCert.getExtension(SubjectKeyIdentifier.oid);
			if (s != null)
				return s.get();
		} catch (X509ExtensionInitException e) {
			// computed below
		}
		return new SubjectKeyIdentifier(a_objCert.getPublicKey()).get();
	}

	public byte[] getKeyIdentifier() {
		return m_byteKeyID;
	}

	public boolean identifiesCert(X509Certificate a_objCert) {
		return Arrays.equals(m_byteKeyID, keyID(a_objCert));
	}

	public SignerIdentifier toSignerIdentifier() {
		return new SignerIdentifier(new DEROctetString(m_byteKeyID));
	}

	public String toString() {
		return "subjectKeyID: " + iaik.utils.Util.toString(m_byteKeyID);
	}
}
