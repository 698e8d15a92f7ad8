/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.ocsp.extensions;

import java.util.Date;

import org.bouncycastle.asn1.*;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.Name;
import iaik.x509.V3Extension;
import iaik.x509.X509ExtensionException;
import iaik.x509.extensions.AuthorityInfoAccess;

/**
 * The OCSP service locator extension (1.3.6.1.5.5.7.48.1.7): issuer name and the authority
 * information access of the certificate.
 */
public class ServiceLocator extends V3Extension {

	public static final ObjectID oid = new ObjectID("1.3.6.1.5.5.7.48.1.7", "ServiceLocator");

	private Name m_objIssuer;
	private AuthorityInfoAccess m_objLocator;

	public ServiceLocator() {
	}

	public ServiceLocator(Name a_objIssuer) {
		m_objIssuer = a_objIssuer;
	}

	public Name getIssuer() {
		return m_objIssuer;
	}

	public void setLocator(AuthorityInfoAccess a_objLocator) {
		m_objLocator = a_objLocator;
	}

	public AuthorityInfoAccess getLocator() {
		return m_objLocator;
	}

	public ObjectID getObjectID() {
		return oid;
	}

	public void init(ASN1Object a_objValue) throws X509ExtensionException {
		ASN1Sequence s = ASN1Sequence.getInstance(a_objValue.toASN1Primitive());
		m_objIssuer = new Name(org.bouncycastle.asn1.x500.X500Name.getInstance(s.getObjectAt(0)));
		if (s.size() > 1) {
			m_objLocator = new AuthorityInfoAccess();
			m_objLocator.init(ASN1Object.create(s.getObjectAt(1)));
		}
	}

	public ASN1Object toASN1Object() throws X509ExtensionException {
		iaik.asn1.SEQUENCE s = new iaik.asn1.SEQUENCE();
		s.addComponent(m_objIssuer.toASN1Object());
		if (m_objLocator != null)
			s.addComponent(m_objLocator.toASN1Object());
		return s;
	}
}
