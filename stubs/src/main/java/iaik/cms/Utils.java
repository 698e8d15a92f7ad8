/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.cms;

import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;

import iaik.asn1.structures.PolicyInformation;
import iaik.smime.ess.SigningCertificate;
import iaik.x509.X509Certificate;

/**
 * CMS helpers.
 */
public class Utils {

	/** An ESS SigningCertificate attribute for the certificates (SHA-1 ESSCertIDs) with the given policies (may be null). */
	public static SigningCertificate makeSigningCertificate(X509Certificate[] a_arrCerts, PolicyInformation[] a_arrPolicies,
			boolean a_bIssuerSerial) throws NoSuchAlgorithmException, CertificateEncodingException {
		SigningCertificate s = new SigningCertificate(a_arrCerts, a_bIssuerSerial);
		s.setPolicies(a_arrPolicies);
		return s;
	}
}
