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
 * The SubjectDirectoryAttributes extension (2.5.29.9).
 */
public class SubjectDirectoryAttributes extends V3Extension {

	public static final ObjectID oid = new ObjectID("2.5.29.9", "SubjectDirectoryAttributes");

	private Attribute[] m_arrAttributes = new Attribute[0];

	public SubjectDirectoryAttributes() {
	}

	public Attribute[] getAttributes() {
		return m_arrAttributes;
	}

	public void init(ASN1Object a_objValue) {
		ASN1Sequence s = ASN1Sequence.getInstance(a_objValue.toASN1Primitive());
		m_arrAttributes = new Attribute[s.size()];
		for (int i = 0; i < s.size(); i++)
			m_arrAttributes[i] = new Attribute(org.bouncycastle.asn1.cms.Attribute.getInstance(s.getObjectAt(i)));
	}

	public ASN1Object toASN1Object() {
		iaik.asn1.SEQUENCE s = new iaik.asn1.SEQUENCE();
		for (Attribute a : m_arrAttributes)
			s.addComponent(a.toASN1Object());
		return s;
	}

	public ObjectID getObjectID() {
		return oid;
	}
}
