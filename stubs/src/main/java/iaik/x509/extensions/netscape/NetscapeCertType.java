/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.extensions.netscape;

import org.bouncycastle.asn1.ASN1BitString;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.x509.V3Extension;

/**
 * The Netscape certificate type extension (2.16.840.1.113730.1.1).
 */
public class NetscapeCertType extends V3Extension {

	public static final ObjectID oid = new ObjectID("2.16.840.1.113730.1.1", "NetscapeCertType");

	private int m_iType;

	public NetscapeCertType() {
	}

	public NetscapeCertType(int a_iType) {
		m_iType = a_iType;
	}

	public int getCertType() {
		return m_iType;
	}

	public ObjectID getObjectID() {
		return oid;
	}

	public void init(ASN1Object a_objValue) {
		m_iType = ASN1BitString.getInstance(a_objValue.toASN1Primitive()).intValue();
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(new org.bouncycastle.asn1.misc.NetscapeCertType(m_iType));
	}
}
