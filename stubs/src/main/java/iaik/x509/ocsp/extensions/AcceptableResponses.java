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
 * The OCSP acceptable responses extension (1.3.6.1.5.5.7.48.1.4): the response types a client
 * understands.
 */
public class AcceptableResponses extends V3Extension {

	public static final ObjectID oid = new ObjectID("1.3.6.1.5.5.7.48.1.4", "AcceptableResponses");

	private ObjectID[] m_arrTypes = new ObjectID[0];

	public AcceptableResponses() {
	}

	public AcceptableResponses(ObjectID[] a_arrTypes) {
		m_arrTypes = a_arrTypes;
	}

	public ObjectID[] getAcceptableResponseTypes() {
		return m_arrTypes;
	}

	public ObjectID getObjectID() {
		return oid;
	}

	public void init(ASN1Object a_objValue) {
		ASN1Sequence s = ASN1Sequence.getInstance(a_objValue.toASN1Primitive());
		m_arrTypes = new ObjectID[s.size()];
		for (int i = 0; i < s.size(); i++)
			m_arrTypes[i] = new ObjectID(ASN1ObjectIdentifier.getInstance(s.getObjectAt(i)).getId());
	}

	public ASN1Object toASN1Object() {
		iaik.asn1.SEQUENCE s = new iaik.asn1.SEQUENCE();
		for (ObjectID o : m_arrTypes)
			s.addComponent(o);
		return s;
	}
}
