/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.smime.ess;

import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.x509.X509Certificate;

/**
 * The ESS signing certificate v2 attribute (1.2.840.113549.1.9.16.2.47): ESSCertIDv2 of the
 * signer's certificates with any hash algorithm.
 */
public class SigningCertificateV2 extends SigningCertificate {

	public static final ObjectID oid = new ObjectID("1.2.840.113549.1.9.16.2.47", "signingCertificateV2");

	public SigningCertificateV2(X509Certificate[] a_arrCerts, AlgorithmID a_objHash, boolean a_bIssuerSerial)
			throws NoSuchAlgorithmException, CertificateEncodingException {
		m_arrCertIDs = ids(a_arrCerts, a_objHash, a_bIssuerSerial, true);
	}

	public SigningCertificateV2(ASN1Object a_obj) {
		m_arrCertIDs = parse(a_obj, true);
	}

	public ObjectID getAttributeType() {
		return oid;
	}
}
