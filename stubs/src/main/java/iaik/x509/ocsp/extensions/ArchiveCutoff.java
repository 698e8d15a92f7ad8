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
 * The OCSP archive cutoff extension (1.3.6.1.5.5.7.48.1.6).
 */
public class ArchiveCutoff extends V3Extension {

	public static final ObjectID oid = new ObjectID("1.3.6.1.5.5.7.48.1.6", "ArchiveCutoff");

	private Date m_dtCutoff;

	public ArchiveCutoff() {
	}

	public ArchiveCutoff(Date a_dtCutoff) {
		m_dtCutoff = a_dtCutoff;
	}

	public void setCutoffTime(Date a_dtCutoff) {
		m_dtCutoff = a_dtCutoff;
	}

	public Date getCutoffTime() {
		return m_dtCutoff;
	}

	public ObjectID getObjectID() {
		return oid;
	}

	public void init(ASN1Object a_objValue) throws X509ExtensionException {
		try {
			m_dtCutoff = ASN1GeneralizedTime.getInstance(a_objValue.toASN1Primitive()).getDate();
		} catch (java.text.ParseException e) {
			throw new X509ExtensionException(e.getMessage());
		}
	}

	public ASN1Object toASN1Object() {
		return new iaik.asn1.GeneralizedTime(m_dtCutoff);
	}
}
