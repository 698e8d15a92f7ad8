/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.extensions.qualified.structures.etsi;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1String;

import iaik.asn1.ObjectID;

/**
 * The ETSI QcPDS statement: the locations (URL and language) of the PKI disclosure statements.
 */
public class QcEuPDS {

	public static final ObjectID statementID = new ObjectID("0.4.0.1862.1.5", "QcPDS");

	private final PdsLocation[] m_arrLocations;

	public QcEuPDS(ASN1Encodable a_objInfo) {
		ASN1Sequence s = ASN1Sequence.getInstance(a_objInfo);
		m_arrLocations = new PdsLocation[s.size()];
		for (int i = 0; i < s.size(); i++) {
			ASN1Sequence l = ASN1Sequence.getInstance(s.getObjectAt(i));
			m_arrLocations[i] = new PdsLocation(((ASN1String) l.getObjectAt(0)).getString(), ((ASN1String) l.getObjectAt(1)).getString());
		}
	}

	public PdsLocation[] getPdsLocations() {
		return m_arrLocations;
	}

	/**
	 * One PDS location.
	 */
	public static class PdsLocation {
		private final String m_strUrl;
		private final String m_strLanguage;

		public PdsLocation(String a_strUrl, String a_strLanguage) {
			m_strUrl = a_strUrl;
			m_strLanguage = a_strLanguage;
		}

		public String getUrl() {
			return m_strUrl;
		}

		public String getLanguage() {
			return m_strLanguage;
		}
	}
}
