/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.pkcs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.CertPath;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import iaik.x509.X509Certificate;

/**
 * A PKCS#7 certificate list (degenerate SignedData holding certificates only), read from DER
 * or PEM.
 */
public class PKCS7CertList {

	private X509Certificate[] m_arrCerts = new X509Certificate[0];

	public PKCS7CertList() {
	}

	public PKCS7CertList(InputStream a_objIn) throws IOException, PKCSParsingException {
		try {
			CertPath p = CertificateFactory.getInstance("X.509").generateCertPath(new ByteArrayInputStream(iaik.utils.Util.readStream(a_objIn)), "PKCS7");
			List<X509Certificate> l = new ArrayList<X509Certificate>();
			for (java.security.cert.Certificate c : p.getCertificates())
				l.add(iaik.utils.Util.convertCertificate(c));
			m_arrCerts = l.toArray(new X509Certificate[0]);
		} catch (CertificateException e) {
			throw new PKCSParsingException("Invalid PKCS#7 certificate list: " + e.getMessage());
		}
	}

	public void setCertificateList(X509Certificate[] a_arrCerts) {
		m_arrCerts = a_arrCerts;
	}

	public X509Certificate[] getCertificateList() {
		return m_arrCerts;
	}

	public byte[] toByteArray() throws PKCSException {
		try {
			return CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(m_arrCerts)).getEncoded("PKCS7");
		} catch (CertificateException e) {
			throw new PKCSException(e.getMessage());
		}
	}

	public void writeTo(OutputStream a_objOut) throws IOException, PKCSException {
		a_objOut.write(toByteArray());
	}
}
