/*
 * A working replacement, written for this project, for the LogInfo class of the certificate
 * transparency log client (not served by any package registry): it holds a log's public key.
 */
package org.certificatetransparency.ctlog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class LogInfo {

	private final PublicKey m_objKey;

	public LogInfo(PublicKey a_objKey) {
		m_objKey = a_objKey;
	}

	public PublicKey getKey() {
		return m_objKey;
	}

	/** Reads a PEM (or DER) SubjectPublicKeyInfo file holding an EC or RSA log key. */
	public static LogInfo fromKeyFile(String a_strKeyFile) throws Exception {
		byte[] byte_key = Files.readAllBytes(Paths.get(a_strKeyFile));
		String str_key = new String(byte_key, "US-ASCII");
		if (str_key.contains("-----BEGIN")) {
			str_key = str_key.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
			byte_key = Base64.getDecoder().decode(str_key);
		}
		X509EncodedKeySpec obj_spec = new X509EncodedKeySpec(byte_key);
		try {
			return new LogInfo(KeyFactory.getInstance("EC").generatePublic(obj_spec));
		} catch (Exception ex) {
			return new LogInfo(KeyFactory.getInstance("RSA").generatePublic(obj_spec));
		}
	}
}
