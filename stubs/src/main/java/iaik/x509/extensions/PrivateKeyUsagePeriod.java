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
 * The PrivateKeyUsagePeriod extension (2.5.29.16).
 */
public class PrivateKeyUsagePeriod extends V3Extension {

	public static final ObjectID oid = new ObjectID("2.5.29.16", "PrivateKeyUsagePeriod");

	private Date m_dtNotBefore;
	private Date m_dtNotAfter;

	public PrivateKeyUsagePeriod() {
	}

	public PrivateKeyUsagePeriod(Date a_dtNotBefore, Date a_dtNotAfter) {
		m_dtNotBefore = a_dtNotBefore;
		m_dtNotAfter = a_dtNotAfter;
	}

	public Date getNotBefore() {
		return m_dtNotBefore;
	}

	public Date getNotAfter() {
		return m_dtNotAfter;
	}

	public void init(ASN1Object a_objValue) throws X509ExtensionException {
		try {
			org.bouncycastle.asn1.x509.PrivateKeyUsagePeriod p = org.bouncycastle.asn1.x509.PrivateKeyUsagePeriod.getInstance(a_objValue.toASN1Primitive());
			m_dtNotBefore = p.getNotBefore() == null ? null : p.getNotBefore().getDate();
			m_dtNotAfter = p.getNotAfter() == null ? null : p.getNotAfter().getDate();
		} catch (java.text.ParseException e) {
			throw new X509ExtensionException(e.getMessage());
		}
	}

	public ASN1Object toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		if (m_dtNotBefore != null)
			v.add(new DERTaggedObject(false, 0, new DERGeneralizedTime(m_dtNotBefore)));
		if (m_dtNotAfter != null)
			v.add(new DERTaggedObject(false, 1, new DERGeneralizedTime(m_dtNotAfter)));
		return ASN1Object.create(new DERSequence(v));
	}

	public ObjectID getObjectID() {
		return oid;
	}
}
