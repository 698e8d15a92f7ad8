/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1.structures;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1IA5String;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.x500.X500Name;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;

/**
 * An X.509 GeneralName. The name is a Name for directoryName, an ObjectID for registeredID,
 * an ASN1Object for otherName and ediPartyName and a String for the others.
 */
public class GeneralName {

	public static final int otherName = 0;
	public static final int rfc822Name = 1;
	public static final int dNSName = 2;
	public static final int x400Address = 3;
	public static final int directoryName = 4;
	public static final int ediPartyName = 5;
	public static final int uniformResourceIdentifier = 6;
	public static final int iPAddress = 7;
	public static final int registeredID = 8;

	private final int m_iType;
	private final Object m_objName;

	public GeneralName(int a_iType, Object a_objName) {
		m_iType = a_iType;
		if (a_iType == directoryName && a_objName instanceof String)
			m_objName = new Name((String) a_objName);
		else if (a_iType == registeredID && a_objName instanceof String)
			m_objName = new ObjectID((String) a_objName);
		else
			m_objName = a_objName;
	}

	public GeneralName(ASN1Object a_objName) throws CodingException {
		this(org.bouncycastle.asn1.x509.GeneralName.getInstance(a_objName.toASN1Primitive()));
	}

	public GeneralName(org.bouncycastle.asn1.x509.GeneralName a_objName) {
		m_iType = a_objName.getTagNo();
		ASN1Encodable n = a_objName.getName();
		switch (m_iType) {
		case directoryName:
			m_objName = new Name(X500Name.getInstance(n));
			break;
		case rfc822Name:
		case dNSName:
		case uniformResourceIdentifier:
			m_objName = ASN1IA5String.getInstance(n).getString();
			break;
		case iPAddress:
			m_objName = ipToString(ASN1OctetString.getInstance(n).getOctets());
			break;
		case registeredID:
			m_objName = new ObjectID(ASN1ObjectIdentifier.getInstance(n).getId());
			break;
		default:
			m_objName = ASN1Object.create(n);
		}
	}

	private static String ipToString(byte[] a_byteArr) {
		try {
			if (a_byteArr.length == 4 || a_byteArr.length == 16)
				return java.net.InetAddress.getByAddress(a_byteArr).getHostAddress();
		} catch (java.net.UnknownHostException e) {
			// fall through
		}
		return iaik.utils.Util.toString(a_byteArr);
	}

	public int getType() {
		return m_iType;
	}

	public Object getName() {
		return m_objName;
	}

	public org.bouncycastle.asn1.x509.GeneralName toBC() {
		switch (m_iType) {
		case directoryName:
			return new org.bouncycastle.asn1.x509.GeneralName(((Name) m_objName).toX500Name());
		case rfc822Name:
		case dNSName:
		case uniformResourceIdentifier:
		case iPAddress:
			return new org.bouncycastle.asn1.x509.GeneralName(m_iType, m_objName.toString());
		case registeredID:
			return new org.bouncycastle.asn1.x509.GeneralName(m_iType, ((ObjectID) m_objName).getID());
		default:
			return new org.bouncycastle.asn1.x509.GeneralName(m_iType, ((ASN1Object) m_objName).toASN1Primitive());
		}
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(toBC());
	}

	/** A directory name is labelled with its type: the CRL readers drop that 15-character label before they compare the DN. */
	public String toString() {
		if (m_iType == directoryName)
			return "directoryName: " + m_objName;
		return String.valueOf(m_objName);
	}

	public boolean equals(Object a_obj) {
		return a_obj instanceof GeneralName && toBC().equals(((GeneralName) a_obj).toBC());
	}

	public int hashCode() {
		return toBC().hashCode();
	}
}
