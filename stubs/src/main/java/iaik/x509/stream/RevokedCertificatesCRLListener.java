/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.stream;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CRLException;
import java.util.Date;
import java.util.Hashtable;

import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.x509.RevokedCertificate;
import iaik.x509.X509Certificate;
import iaik.x509.X509ExtensionException;
import iaik.x509.X509Extensions;

/**
 * Listener of an X509CRLStream. It keeps the CRL's header fields and, for each of the given
 * certificates found on the CRL, its entry (table keyed by the certificate). With a public key
 * the CRL signature is checked while parsing.
 */
public class RevokedCertificatesCRLListener {

	private final X509Certificate[] m_arrCerts;
	private final PublicKey m_objKey;
	private final Hashtable m_htRevoked = new Hashtable();
	private int m_iVersion = -1;
	private Name m_objIssuer;
	private Date m_dtThisUpdate;
	private Date m_dtNextUpdate;
	private X509Extensions m_objExtensions;
	private AlgorithmID m_objSignatureAlgorithm;
	private boolean m_bVerified;

	public RevokedCertificatesCRLListener(X509Certificate[] a_arrCerts, PublicKey a_objKey) {
		m_arrCerts = a_arrCerts;
		m_objKey = a_objKey;
	}

	/** The signature engine to check the CRL signature with, or null to skip the check. */
	public Signature getSignature(AlgorithmID a_objAlgorithm) throws InvalidKeyException, NoSuchAlgorithmException {
		m_objSignatureAlgorithm = a_objAlgorithm;
		if (m_objKey == null)
			return null;
		Signature s = a_objAlgorithm.getSignatureInstance("IAIK");
		s.initVerify(m_objKey);
		return s;
	}

	public AlgorithmID getSignatureAlgorithm() {
		return m_objSignatureAlgorithm;
	}

	void header(int a_iVersion, Name a_objIssuer, Date a_dtThisUpdate, Date a_dtNextUpdate) {
		m_iVersion = a_iVersion;
		m_objIssuer = a_objIssuer;
		m_dtThisUpdate = a_dtThisUpdate;
		m_dtNextUpdate = a_dtNextUpdate;
	}

	void extensions(X509Extensions a_objExtensions) {
		m_objExtensions = a_objExtensions;
	}

	void verified(boolean a_bVerified) {
		m_bVerified = a_bVerified;
	}

	/** Called with the DER encoding of each CRL entry (at offset, of length). */
	public void revokedCertificate(byte[] a_byteData, int a_iOffset, int a_iLength, int a_iUnusedD, int a_iUnusedE)
			throws X509ExtensionException, CRLException {
		byte[] b = new byte[a_iLength];
		System.arraycopy(a_byteData, a_iOffset, b, 0, a_iLength);
		try {
			revokedCertificate(new RevokedCertificate(DerCoder.decode(b)));
		} catch (CodingException e) {
			throw new CRLException("CRL entry decoding error : " + e);
		}
	}

	/** Keeps the entry if it is one of the given certificates. */
	public void revokedCertificate(RevokedCertificate a_objEntry) {
		if (m_arrCerts == null)
			return;
		BigInteger serial = a_objEntry.getSerialNumber();
		for (X509Certificate c : m_arrCerts)
			if (c != null && c.getSerialNumber().equals(serial))
				m_htRevoked.put(c, a_objEntry);
	}

	public Hashtable getRevokedCertificates() {
		return m_htRevoked;
	}

	/** The version field of the CRL (1 for v2), -1 when absent. */
	public int getVersion() {
		return m_iVersion;
	}

	public Name getIssuer() {
		return m_objIssuer;
	}

	public Date getThisUpdate() {
		return m_dtThisUpdate;
	}

	public Date getNextUpdate() {
		return m_dtNextUpdate;
	}

	public X509Extensions getExtensions() {
		return m_objExtensions;
	}

	public boolean isVerified() {
		return m_bVerified;
	}
}
