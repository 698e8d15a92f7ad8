/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1;

import java.util.Hashtable;
import java.util.Map;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * ASN.1 OBJECT IDENTIFIER with a readable name. Names given to the constructor are remembered
 * for the identifier.
 */
public class ObjectID extends ASN1Object {

	private static final Map<String, String> s_mapNames = new Hashtable<String, String>();
	private static final Map<String, String> s_mapShortNames = new Hashtable<String, String>();

	public static final ObjectID commonName = new ObjectID("2.5.4.3", "commonName", "CN");
	public static final ObjectID surName = new ObjectID("2.5.4.4", "surName", "SN");
	public static final ObjectID serialNumber = new ObjectID("2.5.4.5", "serialNumber", "SERIALNUMBER");
	public static final ObjectID country = new ObjectID("2.5.4.6", "countryName", "C");
	public static final ObjectID locality = new ObjectID("2.5.4.7", "localityName", "L");
	public static final ObjectID stateOrProvince = new ObjectID("2.5.4.8", "stateOrProvinceName", "ST");
	public static final ObjectID streetAddress = new ObjectID("2.5.4.9", "streetAddress", "STREET");
	public static final ObjectID organization = new ObjectID("2.5.4.10", "organizationName", "O");
	public static final ObjectID organizationalUnit = new ObjectID("2.5.4.11", "organizationalUnitName", "OU");
	public static final ObjectID title = new ObjectID("2.5.4.12", "title", "T");
	public static final ObjectID postalCode = new ObjectID("2.5.4.17", "postalCode", "PC");
	public static final ObjectID givenName = new ObjectID("2.5.4.42", "givenName", "GIVENNAME");
	public static final ObjectID emailAddress = new ObjectID("1.2.840.113549.1.9.1", "emailAddress", "EMAIL");
	public static final ObjectID contentType = new ObjectID("1.2.840.113549.1.9.3", "contentType");
	public static final ObjectID messageDigest = new ObjectID("1.2.840.113549.1.9.4", "messageDigest");
	public static final ObjectID signingTime = new ObjectID("1.2.840.113549.1.9.5", "signingTime");
	public static final ObjectID signingCertificate = new ObjectID("1.2.840.113549.1.9.16.2.12", "signingCertificate");
	public static final ObjectID pkcs7_data = new ObjectID("1.2.840.113549.1.7.1", "PKCS#7 data");
	public static final ObjectID cms_data = new ObjectID("1.2.840.113549.1.7.1", "CMS data");
	public static final ObjectID ocsp = new ObjectID("1.3.6.1.5.5.7.48.1", "ocsp");
	public static final ObjectID caIssuers = new ObjectID("1.3.6.1.5.5.7.48.2", "caIssuers");
	public static final ObjectID certExt_SubjectAltName = new ObjectID("2.5.29.17", "SubjectAltName");

	private final String m_strID;

	public ObjectID(String a_strID) {
		new ASN1ObjectIdentifier(a_strID);
		m_strID = a_strID;
	}

	public ObjectID(String a_strID, String a_strName) {
		this(a_strID);
		if (a_strName != null && !s_mapNames.containsKey(a_strID))
			s_mapNames.put(a_strID, a_strName);
	}

	public ObjectID(String a_strID, String a_strName, String a_strShortName) {
		this(a_strID, a_strName);
		if (a_strShortName != null && !s_mapShortNames.containsKey(a_strID))
			s_mapShortNames.put(a_strID, a_strShortName);
	}

	public String getID() {
		return m_strID;
	}

	/** The readable name, or the dotted identifier where none is known. */
	public String getName() {
		String s = s_mapNames.get(m_strID);
		return s == null ? m_strID : s;
	}

	public String getShortName() {
		String s = s_mapShortNames.get(m_strID);
		return s == null ? getName() : s;
	}

	public String getNameAndID() {
		String s = s_mapNames.get(m_strID);
		return s == null ? m_strID : s + " (" + m_strID + ")";
	}

	public Object getValue() {
		return m_strID;
	}

	public ASN getAsnType() {
		return ASN.ObjectID;
	}

	public ASN1Primitive toASN1Primitive() {
		return new ASN1ObjectIdentifier(m_strID);
	}

	public boolean equals(Object a_obj) {
		return a_obj instanceof ObjectID && m_strID.equals(((ObjectID) a_obj).m_strID);
	}

	public int hashCode() {
		return m_strID.hashCode();
	}

	public String toString() {
		return getName();
	}
}
