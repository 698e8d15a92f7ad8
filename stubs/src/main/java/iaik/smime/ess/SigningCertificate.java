/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.smime.ess;

import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.AttributeValue;
import iaik.x509.X509Certificate;

/**
 * The ESS signing certificate attribute (1.2.840.113549.1.9.16.2.12): SHA-1 ESSCertIDs of the
 * signer's certificates.
 */
public class SigningCertificate extends AttributeValue {

	public static final ObjectID oid = ObjectID.signingCertificate;

	protected ESSCertID[] m_arrCertIDs;
	protected iaik.asn1.structures.PolicyInformation[] m_arrPolicies;

	protected SigningCertificate() {
	}

	public SigningCertificate(X509Certificate[] a_arrCerts, boolean a_bIssuerSerial) throws NoSuchAlgorithmException, CertificateEncodingException {
		m_arrCertIDs = ids(a_arrCerts, AlgorithmID.sha1, a_bIssuerSerial, false);
	}

	public SigningCertificate(ASN1Object a_obj) {
		m_arrCertIDs = parse(a_obj, false);
	}

	static ESSCertID[] ids(X509Certificate[] a_arrCerts, AlgorithmID a_objHash, boolean a_bIssuerSerial, boolean a_bV2)
			throws NoSuchAlgorithmException, CertificateEncodingException {
		ESSCertID[] r = new ESSCertID[a_arrCerts.length];
		for (int i = 0; i < r.length; i++)
			r[i] = new ESSCertID(a_arrCerts[i], a_objHash, a_bIssuerSerial, a_bV2);
		return r;
	}

	static ESSCertID[] parse(ASN1Object a_obj, boolean a_bV2) {
		// Only the first element of the encoding, the certificate IDs, is read; a policies
		// sequence that follows is dropped, so getPolicies gives null after parsing, whereas the
		// IAIK class also decodes the policies.
		ASN1Sequence certs = ASN1Sequence.getInstance(ASN1Sequence.getInstance(a_obj.toASN1Primitive()).getObjectAt(0));
		ESSCertID[] r = new ESSCertID[certs.size()];
		for (int i = 0; i < r.length; i++)
			r[i] = new ESSCertID(certs.getObjectAt(i), a_bV2);
		return r;
	}

	public void setPolicies(iaik.asn1.structures.PolicyInformation[] a_arrPolicies) {
		m_arrPolicies = a_arrPolicies;
	}

	public iaik.asn1.structures.PolicyInformation[] getPolicies() {
		return m_arrPolicies;
	}

	public ESSCertID[] getESSCertIDs() {
		return m_arrCertIDs;
	}

	public ObjectID getAttributeType() {
		return oid;
	}

	public ASN1Object toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		for (ESSCertID e : m_arrCertIDs)
			v.add(e.toBC());
		ASN1EncodableVector s = new ASN1EncodableVector();
		s.add(new DERSequence(v));
		if (m_arrPolicies != null && m_arrPolicies.length > 0) {
			ASN1EncodableVector p = new ASN1EncodableVector();
			for (iaik.asn1.structures.PolicyInformation i : m_arrPolicies)
				p.add(i.toBC());
			s.add(new DERSequence(p));
		}
		return ASN1Object.create(new DERSequence(s));
	}
}
