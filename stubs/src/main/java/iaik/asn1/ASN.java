/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1;

/**
 * An ASN.1 type: tag number and tag class.
 */
public class ASN {

	public static final int UNIVERSAL = 0x00;
	public static final int CONTEXT_SPECIFIC = 0x80;

	public static final ASN BOOLEAN = new ASN(1, "BOOLEAN");
	public static final ASN INTEGER = new ASN(2, "INTEGER");
	public static final ASN BIT_STRING = new ASN(3, "BIT STRING");
	public static final ASN OCTET_STRING = new ASN(4, "OCTET STRING");
	public static final ASN NULL = new ASN(5, "NULL");
	public static final ASN ObjectID = new ASN(6, "OBJECT IDENTIFIER");
	public static final ASN ENUMERATED = new ASN(10, "ENUMERATED");
	public static final ASN UTF8String = new ASN(12, "UTF8String");
	public static final ASN SEQUENCE = new ASN(16, "SEQUENCE");
	public static final ASN SET = new ASN(17, "SET");
	public static final ASN PrintableString = new ASN(19, "PrintableString");
	public static final ASN IA5String = new ASN(22, "IA5String");
	public static final ASN UTCTime = new ASN(23, "UTCTime");
	public static final ASN GeneralizedTime = new ASN(24, "GeneralizedTime");
	public static final ASN VisibleString = new ASN(26, "VisibleString");
	public static final ASN BMPString = new ASN(30, "BMPString");
	/** Any context specific tag. */
	public static final ASN CON_SPEC = new ASN(-1, "CON_SPEC", CONTEXT_SPECIFIC);

	private final int m_iTag;
	private final int m_iClass;
	private final String m_strName;

	public ASN(int a_iTag, String a_strName) {
		this(a_iTag, a_strName, UNIVERSAL);
	}

	public ASN(int a_iTag, String a_strName, int a_iClass) {
		m_iTag = a_iTag;
		m_strName = a_strName;
		m_iClass = a_iClass;
	}

	public int getTag() {
		return m_iTag;
	}

	public int getTagClass() {
		return m_iClass;
	}

	public String getName() {
		return m_strName;
	}

	public boolean equals(Object a_obj) {
		if (!(a_obj instanceof ASN))
			return false;
		ASN o = (ASN) a_obj;
		if (m_iClass != o.m_iClass)
			return false;
		return m_iTag == o.m_iTag || m_iTag == -1 || o.m_iTag == -1;
	}

	public int hashCode() {
		return m_iClass;
	}

	public String toString() {
		return m_iClass == CONTEXT_SPECIFIC ? "[" + m_iTag + "]" : m_strName;
	}
}
