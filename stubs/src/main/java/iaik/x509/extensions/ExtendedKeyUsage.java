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
 * The ExtendedKeyUsage extension (2.5.29.37).
 */
public class ExtendedKeyUsage extends V3Extension {

	public static final ObjectID oid = new ObjectID("2.5.29.37", "ExtendedKeyUsage");

	public static final ObjectID anyExtendedKeyUsage = new ObjectID("2.5.29.37.0", "anyExtendedKeyUsage");
	public static final ObjectID serverAuth = new ObjectID("1.3.6.1.5.5.7.3.1", "serverAuth");
	public static final ObjectID clientAuth = new ObjectID("1.3.6.1.5.5.7.3.2", "clientAuth");
	public static final ObjectID codeSigning = new ObjectID("1.3.6.1.5.5.7.3.3", "codeSigning");
	public static final ObjectID emailProtection = new ObjectID("1.3.6.1.5.5.7.3.4", "emailProtection");
	public static final ObjectID ipsecEndSystem = new ObjectID("1.3.6.1.5.5.7.3.5", "ipsecEndSystem");
	public static final ObjectID ipsecTunnel = new ObjectID("1.3.6.1.5.5.7.3.6", "ipsecTunnel");
	public static final ObjectID ipsecUser = new ObjectID("1.3.6.1.5.5.7.3.7", "ipsecUser");
	public static final ObjectID timeStamping = new ObjectID("1.3.6.1.5.5.7.3.8", "timeStamping");
	public static final ObjectID ocspSigning = new ObjectID("1.3.6.1.5.5.7.3.9", "OCSPSigning");
	public static final ObjectID iKEIntermediate = new ObjectID("1.3.6.1.5.5.8.2.2", "iKEIntermediate");

	private final Vector<ObjectID> m_vPurposes = new Vector<ObjectID>();

	public ExtendedKeyUsage() {
	}

	public ExtendedKeyUsage(ObjectID a_objPurpose) {
		m_vPurposes.add(a_objPurpose);
	}

	public ExtendedKeyUsage(ObjectID[] a_arrPurposes) {
		for (ObjectID o : a_arrPurposes)
			m_vPurposes.add(o);
	}

	public void addKeyPurposeID(ObjectID a_objPurpose) {
		m_vPurposes.add(a_objPurpose);
	}

	public ObjectID[] getKeyPurposeIDs() {
		return m_vPurposes.toArray(new ObjectID[0]);
	}

	public void init(ASN1Object a_objValue) {
		m_vPurposes.clear();
		ASN1Sequence s = ASN1Sequence.getInstance(a_objValue.toASN1Primitive());
		for (int i = 0; i < s.size(); i++)
			m_vPurposes.add(new ObjectID(ASN1ObjectIdentifier.getInstance(s.getObjectAt(i)).getId()));
	}

	public ASN1Object toASN1Object() {
		iaik.asn1.SEQUENCE s = new iaik.asn1.SEQUENCE();
		for (ObjectID o : m_vPurposes)
			s.addComponent(o);
		return s;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (ObjectID o : m_vPurposes)
			sb.append(sb.length() > 0 ? ", " : "").append(o.getName());
		return sb.toString();
	}

	public ObjectID getObjectID() {
		return oid;
	}
}
