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
 * The InvalidityDate extension (2.5.29.24).
 */
public class InvalidityDate extends V3Extension {

	public static final ObjectID oid = new ObjectID("2.5.29.24", "InvalidityDate");

	private Date m_dtDate;

	public InvalidityDate() {
	}

	public InvalidityDate(Date a_dtDate) {
		m_dtDate = a_dtDate;
	}

	public Date getInvalidityDate() {
		return m_dtDate;
	}

	public void init(ASN1Object a_objValue) throws X509ExtensionException {
		try {
			m_dtDate = ASN1GeneralizedTime.getInstance(a_objValue.toASN1Primitive()).getDate();
		} catch (java.text.ParseException e) {
			throw new X509ExtensionException(e.getMessage());
		}
	}

	public ASN1Object toASN1Object() {
		return new iaik.asn1.GeneralizedTime(m_dtDate);
	}

	public String toString() {
		return String.valueOf(m_dtDate);
	}

	public ObjectID getObjectID() {
		return oid;
	}
}
