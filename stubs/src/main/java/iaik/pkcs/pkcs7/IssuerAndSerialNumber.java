/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.pkcs.pkcs7;

import iaik.x509.X509Certificate;

/**
 * Issuer name and serial number of a certificate (PKCS#7).
 */
public class IssuerAndSerialNumber extends iaik.cms.IssuerAndSerialNumber {

	public IssuerAndSerialNumber(X509Certificate a_objCert) {
		super(a_objCert);
	}
}
