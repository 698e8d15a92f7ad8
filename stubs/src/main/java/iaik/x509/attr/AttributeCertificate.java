/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.attr;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.Date;

import org.bouncycastle.cert.X509AttributeCertificateHolder;

/**
 * An X.509 attribute certificate (RFC 5755), read with BouncyCastle.
 */
public class AttributeCertificate {

	private final X509AttributeCertificateHolder m_objHolder;

	public AttributeCertificate(byte[] a_byteEncoded) throws CertificateException {
		try {
			m_objHolder = new X509AttributeCertificateHolder(a_byteEncoded);
		} catch (IOException | RuntimeException e) {
			throw new CertificateException("Invalid attribute certificate: " + e.getMessage());
		}
	}

	public Date getNotBeforeTime() {
		return m_objHolder.getNotBefore();
	}

	public Date getNotAfterTime() {
		return m_objHolder.getNotAfter();
	}

	public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException {
		checkValidity(new Date());
	}

	public void checkValidity(Date a_dt) throws CertificateExpiredException, CertificateNotYetValidException {
		if (a_dt.before(getNotBeforeTime()))
			throw new CertificateNotYetValidException("Attribute certificate not valid before " + getNotBeforeTime());
		if (a_dt.after(getNotAfterTime()))
			throw new CertificateExpiredException("Attribute certificate expired on " + getNotAfterTime());
	}

	public byte[] getEncoded() throws IOException {
		return m_objHolder.getEncoded();
	}
}
