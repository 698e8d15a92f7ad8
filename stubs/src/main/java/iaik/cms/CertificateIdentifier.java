/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.cms;

import org.bouncycastle.asn1.cms.SignerIdentifier;

import iaik.x509.X509Certificate;

/**
 * Identifies the certificate of a signer (by issuer and serial number or by subject key id).
 */
public abstract class CertificateIdentifier {

	public abstract boolean identifiesCert(X509Certificate a_objCert);

	public abstract SignerIdentifier toSignerIdentifier();

	static CertificateIdentifier create(SignerIdentifier a_obj) {
		if (a_obj.isTagged())
			return new SubjectKeyID(org.bouncycastle.asn1.ASN1OctetString.getInstance(a_obj.getId()).getOctets());
		return new IssuerAndSerialNumber(org.bouncycastle.asn1.cms.IssuerAndSerialNumber.getInstance(a_obj.getId()));
	}
}
