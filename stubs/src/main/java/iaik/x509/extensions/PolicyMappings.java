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
 * The PolicyMappings extension (2.5.29.33).
 */
public class PolicyMappings extends V3Extension {

	public static final ObjectID oid = new ObjectID("2.5.29.33", "PolicyMappings");

	private PolicyMapping[] m_arrMappings = new PolicyMapping[0];

	public PolicyMappings() {
	}

	public PolicyMapping[] getMappings() {
		return m_arrMappings;
	}

	public void init(ASN1Object a_objValue) {
		ASN1Sequence s = ASN1Sequence.getInstance(a_objValue.toASN1Primitive());
		m_arrMappings = new PolicyMapping[s.size()];
		for (int i = 0; i < s.size(); i++) {
			ASN1Sequence m = ASN1Sequence.getInstance(s.getObjectAt(i));
			m_arrMappings[i] = new PolicyMapping(new ObjectID(ASN1ObjectIdentifier.getInstance(m.getObjectAt(0)).getId()),
					new ObjectID(ASN1ObjectIdentifier.getInstance(m.getObjectAt(1)).getId()));
		}
	}

	public ASN1Object toASN1Object() {
		iaik.asn1.SEQUENCE s = new iaik.asn1.SEQUENCE();
		for (PolicyMapping p : m_arrMappings) {
			iaik.asn1.SEQUENCE m = new iaik.asn1.SEQUENCE();
			m.addComponent(p.getIssuerDomainPolicy());
			m.addComponent(p.getSubjectDomainPolicy());
			s.addComponent(m);
		}
		return s;
	}

	public ObjectID getObjectID() {
		return oid;
	}
}
