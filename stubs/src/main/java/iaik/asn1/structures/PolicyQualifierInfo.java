/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.asn1.structures;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1IA5String;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.PolicyQualifierId;
import org.bouncycastle.asn1.x509.UserNotice;

import iaik.asn1.ObjectID;

/**
 * A policy qualifier: a CPS URI or a user notice.
 */
public class PolicyQualifierInfo {

	private final org.bouncycastle.asn1.x509.PolicyQualifierInfo m_obj;

	public PolicyQualifierInfo(org.bouncycastle.asn1.x509.PolicyQualifierInfo a_obj) {
		m_obj = a_obj;
	}

	/** A qualifier with a CPS URI and/or a user notice explicit text (one of them may be null). */
	public PolicyQualifierInfo(ObjectID a_objNoticeOrganization, int[] a_arrNoticeNumbers, String a_strExplicitText, String a_strCPSuri) {
		if (a_strCPSuri != null)
			m_obj = new org.bouncycastle.asn1.x509.PolicyQualifierInfo(a_strCPSuri);
		else
			m_obj = new org.bouncycastle.asn1.x509.PolicyQualifierInfo(PolicyQualifierId.id_qt_unotice,
					new UserNotice(null, a_strExplicitText));
	}

	public ObjectID getPolicyQualifierId() {
		return new ObjectID(m_obj.getPolicyQualifierId().getId());
	}

	public String getCPSuri() {
		if (PolicyQualifierId.id_qt_cps.equals(m_obj.getPolicyQualifierId()))
			return ASN1IA5String.getInstance(m_obj.getQualifier()).getString();
		return null;
	}

	public String getExplicitText() {
		if (PolicyQualifierId.id_qt_unotice.equals(m_obj.getPolicyQualifierId())) {
			UserNotice n = UserNotice.getInstance(m_obj.getQualifier());
			return n.getExplicitText() == null ? null : n.getExplicitText().getString();
		}
		return null;
	}

	public org.bouncycastle.asn1.x509.PolicyQualifierInfo toBC() {
		return m_obj;
	}

	public String toString() {
		String s = getCPSuri();
		return s != null ? s : String.valueOf(getExplicitText());
	}
}
