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
 * The OCSP CRL references extension (1.3.6.1.5.5.7.48.1.3): URL, number and time of the CRL.
 */
public class CrlID extends V3Extension {

	public static final ObjectID oid = new ObjectID("1.3.6.1.5.5.7.48.1.3", "CrlID");

	private String m_strCrlUrl;
	private int m_iCrlNum = -1;
	private Date m_dtCrlTime;

	public CrlID() {
	}

	public void setCrlUrl(String a_strUrl) {
		m_strCrlUrl = a_strUrl;
	}

	public String getCrlUrl() {
		return m_strCrlUrl;
	}

	public void setCrlNum(int a_iNum) {
		m_iCrlNum = a_iNum;
	}

	/** -1 when not present. */
	public int getCrlNum() {
		return m_iCrlNum;
	}

	public void setCrlTime(Date a_dtTime) {
		m_dtCrlTime = a_dtTime;
	}

	public Date getCrlTime() {
		return m_dtCrlTime;
	}

	public ObjectID getObjectID() {
		return oid;
	}

	public void init(ASN1Object a_objValue) throws X509ExtensionException {
		try {
			org.bouncycastle.asn1.ocsp.CrlID c = org.bouncycastle.asn1.ocsp.CrlID.getInstance(a_objValue.toASN1Primitive());
			m_strCrlUrl = c.getCrlUrl() == null ? null : c.getCrlUrl().getString();
			m_iCrlNum = c.getCrlNum() == null ? -1 : c.getCrlNum().intValueExact();
			m_dtCrlTime = c.getCrlTime() == null ? null : c.getCrlTime().getDate();
		} catch (java.text.ParseException | RuntimeException e) {
			throw new X509ExtensionException(e.getMessage());
		}
	}

	public ASN1Object toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		if (m_strCrlUrl != null)
			v.add(new DERTaggedObject(true, 0, new DERIA5String(m_strCrlUrl)));
		if (m_iCrlNum >= 0)
			v.add(new DERTaggedObject(true, 1, new ASN1Integer(m_iCrlNum)));
		if (m_dtCrlTime != null)
			v.add(new DERTaggedObject(true, 2, new ASN1GeneralizedTime(m_dtCrlTime)));
		return ASN1Object.create(new DERSequence(v));
	}
}
