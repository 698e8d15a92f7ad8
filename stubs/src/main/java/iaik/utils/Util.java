/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import iaik.asn1.structures.AlgorithmID;
import iaik.x509.X509Certificate;

/**
 * Helpers: Base64, hex strings, streams and certificate chains.
 */
public class Util {

	/** Base64 encoding (no line breaks) as ASCII bytes. */
	public static byte[] Base64Encode(byte[] a_byteArr) {
		return Base64.getEncoder().encode(a_byteArr);
	}

	/** Decodes Base64 text; line breaks, blanks and "-----" PEM lines are skipped. */
	public static byte[] Base64Decode(byte[] a_byteArr) throws Base64Exception {
		String s = new String(a_byteArr, StandardCharsets.US_ASCII);
		StringBuilder sb = new StringBuilder();
		for (String line : s.split("\\r?\\n|\\r")) {
			if (line.trim().startsWith("-----"))
				continue;
			sb.append(line.replaceAll("\\s", ""));
		}
		try {
			return Base64.getDecoder().decode(sb.toString());
		} catch (IllegalArgumentException e) {
			throw new Base64Exception(e.getMessage());
		}
	}

	public static String encodeByteArray(byte[] a_byteArr) {
		return new String(Base64Encode(a_byteArr), StandardCharsets.US_ASCII);
	}

	public static byte[] decodeByteArray(String a_str) {
		try {
			return Base64Decode(a_str.getBytes(StandardCharsets.US_ASCII));
		} catch (Base64Exception e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/** Hex string with ":" between the bytes, e.g. "0A:FF:12". */
	public static String toString(byte[] a_byteArr) {
		return toString(a_byteArr, ":");
	}

	public static String toString(byte[] a_byteArr, String a_strSeparator) {
		if (a_byteArr == null)
			return "null";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a_byteArr.length; i++) {
			if (i > 0)
				sb.append(a_strSeparator);
			sb.append(String.format("%02X", a_byteArr[i] & 0xff));
		}
		return sb.toString();
	}

	public static byte[] readStream(InputStream a_objIn) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		copyStream(a_objIn, bos, null);
		return bos.toByteArray();
	}

	public static byte[] readFile(String a_strFile) throws IOException {
		try (InputStream in = new FileInputStream(a_strFile)) {
			return readStream(in);
		}
	}

	/** Copies all of the input to the output, through the given buffer or a new one. */
	public static void copyStream(InputStream a_objIn, OutputStream a_objOut, byte[] a_byteBuffer) throws IOException {
		byte[] buf = a_byteBuffer == null ? new byte[8192] : a_byteBuffer;
		int n;
		while ((n = a_objIn.read(buf)) > 0)
			a_objOut.write(buf, 0, n);
	}

	public static int getDigestLength(AlgorithmID a_objAlgorithm) {
		try {
			return java.security.MessageDigest.getInstance(a_objAlgorithm.getImplementationName(), iaik.security.provider.IAIK.bc()).getDigestLength();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	public static String toPemString(X509Certificate a_objCert) throws CertificateEncodingException {
		return "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(a_objCert.getEncoded())
				+ "\n-----END CERTIFICATE-----\n";
	}

	public static String toPemString(iaik.pkcs.pkcs10.CertificateRequest a_objRequest) {
		return "-----BEGIN CERTIFICATE REQUEST-----\n" + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(a_objRequest.toByteArray())
				+ "\n-----END CERTIFICATE REQUEST-----\n";
	}

	public static X509Certificate convertCertificate(Certificate a_objCert) throws CertificateException {
		if (a_objCert == null || a_objCert instanceof X509Certificate)
			return (X509Certificate) a_objCert;
		return new X509Certificate(a_objCert.getEncoded());
	}

	public static X509Certificate[] convertCertificateChain(Certificate[] a_arrCerts) throws CertificateException {
		if (a_arrCerts == null)
			return null;
		X509Certificate[] r = new X509Certificate[a_arrCerts.length];
		for (int i = 0; i < r.length; i++)
			r[i] = convertCertificate(a_arrCerts[i]);
		return r;
	}

	/**
	 * Orders the certificates as a chain: the end certificate (the one issuing none of the
	 * others) first, then its issuers as far as they are given. With a_bRootFirst the order is
	 * the other way round. Certificates not on that chain are left out.
	 */
	public static X509Certificate[] arrangeCertificateChain(X509Certificate[] a_arrCerts, boolean a_bRootFirst) {
		if (a_arrCerts == null || a_arrCerts.length < 2)
			return a_arrCerts;
		X509Certificate leaf = null;
		for (X509Certificate c : a_arrCerts) {
			boolean issuesOther = false;
			for (X509Certificate o : a_arrCerts)
				if (o != c && !selfIssued(o) && o.getIssuerX500Principal().equals(c.getSubjectX500Principal()))
					issuesOther = true;
			if (!issuesOther) {
				leaf = c;
				break;
			}
		}
		if (leaf == null)
			leaf = a_arrCerts[0];
		List<X509Certificate> chain = new ArrayList<X509Certificate>();
		X509Certificate cur = leaf;
		while (cur != null && !chain.contains(cur)) {
			chain.add(cur);
			if (selfIssued(cur))
				break;
			X509Certificate next = null;
			for (X509Certificate o : a_arrCerts)
				if (!chain.contains(o) && o.getSubjectX500Principal().equals(cur.getIssuerX500Principal()))
					next = o;
			cur = next;
		}
		if (a_bRootFirst)
			java.util.Collections.reverse(chain);
		return chain.toArray(new X509Certificate[0]);
	}

	private static boolean selfIssued(X509Certificate a_objCert) {
		return a_objCert.getSubjectX500Principal().equals(a_objCert.getIssuerX500Principal());
	}
}
