/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.extensions;

import java.math.BigInteger;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import org.bouncycastle.asn1.*;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.*;
import iaik.x509.V3Extension;
import iaik.x509.X509ExtensionException;

/**
 * The AuthorityInfoAccess extension (1.3.6.1.5.5.7.1.1).
 */
public class AuthorityInfoAccess extends V3Extension {

	public static final ObjectID oid = new ObjectID("1.3.6.1.5.5.7.1.1", "AuthorityInfoAccess");

	private final Vector<AccessDescription> m_vDescriptions = new Vector<AccessDescription>();

	public AuthorityInfoAccess() {
	}

	public AuthorityInfoAccess(AccessDescription a_objDescription) {
		m_vDescriptions.add(a_objDescription);
	}

	public void addAccessDescription(AccessDescription a_objDescription) {
		m_vDescriptions.add(a_objDescription);
	}

	public Enumeration getAccessDescriptions() {
		return m_vDescriptions.elements();
	}

	/** The first description with the given access method, or null. */
	public AccessDescription getAccessDescription(ObjectID a_objMethod) {
		for (AccessDescription a : m_vDescriptions)
			if (a.getAccessMethod().equals(a_objMethod))
				return a;
		return null;
	}

	public void init(ASN1Object a_objValue) {
		m_vDescriptions.clear();
		ASN1Sequence s = ASN1Sequence.getInstance(a_objValue.toASN1Primitive());
		for (int i = 0; i < s.size(); i++)
			m_vDescriptions.add(new AccessDescription(org.bouncycastle.asn1.x509.AccessDescription.getInstance(s.getObjectAt(i))));
	}

	public ASN1Object toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		for (AccessDescription a : m_vDescriptions)
			v.add(a.toBC());
		return ASN1Object.create(new DERSequence(v));
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (AccessDescription a : m_vDescriptions)
			sb.append(a).append("\n");
		return sb.toString();
	}

	public ObjectID getObjectID() {
		return oid;
	}
}
