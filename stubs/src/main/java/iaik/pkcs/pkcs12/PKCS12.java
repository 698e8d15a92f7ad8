/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.pkcs.pkcs12;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import iaik.pkcs.PKCSException;
import iaik.pkcs.PKCSParsingException;
import iaik.x509.X509Certificate;

/**
 * A PKCS#12 file with one key and its certificates. A parsed file is opened by decrypt(); a new
 * one is protected by encrypt() and written by writeTo(). The JDK's PKCS12 key store does the
 * work.
 */
public class PKCS12 {

	private byte[] m_byteEncoded;
	private KeyBag m_objKeyBag;
	private CertificateBag[] m_arrCertBags;

	public PKCS12(InputStream a_objIn) throws IOException, PKCSParsingException {
		m_byteEncoded = iaik.utils.Util.readStream(a_objIn);
		try {
			org.bouncycastle.asn1.pkcs.Pfx.getInstance(m_byteEncoded);
		} catch (RuntimeException e) {
			throw new PKCSParsingException("Invalid PKCS#12 data: " + e.getMessage());
		}
	}

	public PKCS12(KeyBag a_objKeyBag, CertificateBag[] a_arrCertBags) {
		m_objKeyBag = a_objKeyBag;
		m_arrCertBags = a_arrCertBags;
	}

	/** Opens the file with the password and reads its key and certificates. */
	public void decrypt(char[] a_arrPassword) throws PKCSException {
		try {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(new ByteArrayInputStream(m_byteEncoded), a_arrPassword);
			List<CertificateBag> bags = new ArrayList<CertificateBag>();
			Enumeration<String> e = ks.aliases();
			while (e.hasMoreElements()) {
				String alias = e.nextElement();
				if (ks.isKeyEntry(alias) && m_objKeyBag == null) {
					Key k = ks.getKey(alias, a_arrPassword);
					if (k instanceof PrivateKey) {
						m_objKeyBag = new KeyBag((PrivateKey) k, alias, null);
						Certificate[] chain = ks.getCertificateChain(alias);
						if (chain != null)
							for (Certificate c : chain)
								bags.add(bag(c, alias));
						continue;
					}
				}
				if (ks.isCertificateEntry(alias))
					bags.add(bag(ks.getCertificate(alias), alias));
			}
			m_arrCertBags = bags.toArray(new CertificateBag[0]);
		} catch (IOException | java.security.GeneralSecurityException e) {
			throw new PKCSException("Cannot decrypt PKCS#12: " + e.getMessage());
		}
	}

	private static CertificateBag bag(Certificate a_objCert, String a_strAlias) throws java.security.cert.CertificateException {
		CertificateBag b = new CertificateBag(iaik.utils.Util.convertCertificate(a_objCert));
		b.setFriendlyName(a_strAlias);
		return b;
	}

	/** Protects the key and certificates with the password. */
	public void encrypt(char[] a_arrPassword) throws PKCSException {
		try {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(null, null);
			String alias = m_objKeyBag.getFriendlyName() == null ? "key" : m_objKeyBag.getFriendlyName();
			Certificate[] chain = CertificateBag.getCertificates(m_arrCertBags);
			ks.setKeyEntry(alias, m_objKeyBag.getPrivateKey(), a_arrPassword, chain == null || chain.length == 0 ? null : chain);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ks.store(bos, a_arrPassword);
			m_byteEncoded = bos.toByteArray();
		} catch (IOException | java.security.GeneralSecurityException e) {
			throw new PKCSException("Cannot encrypt PKCS#12: " + e.getMessage());
		}
	}

	public KeyBag getKeyBag() {
		return m_objKeyBag;
	}

	public CertificateBag[] getCertificateBags() {
		return m_arrCertBags;
	}

	public void writeTo(OutputStream a_objOut) throws IOException {
		if (m_byteEncoded == null)
			throw new IOException("PKCS#12 not encrypted");
		a_objOut.write(m_byteEncoded);
	}

	public byte[] toByteArray() {
		return m_byteEncoded;
	}
}
