/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.tsp;

import java.math.BigInteger;

/**
 * Status, free text and failure information of a timestamp response.
 */
public class PKIStatusInfo {

	private final PKIStatus m_objStatus;
	private PKIFreeText m_objFreeText;
	private PKIFailureInfo m_objFailureInfo;

	public PKIStatusInfo(PKIStatus a_objStatus) {
		m_objStatus = a_objStatus;
	}

	PKIStatusInfo(org.bouncycastle.asn1.cmp.PKIStatusInfo a_obj) {
		m_objStatus = new PKIStatus(a_obj.getStatus().intValue());
		m_objFreeText = a_obj.getStatusString() == null ? null : new PKIFreeText(a_obj.getStatusString());
		m_objFailureInfo = a_obj.getFailInfo() == null ? null : new PKIFailureInfo(a_obj.getFailInfo());
	}

	public PKIStatus getPKIStatus() {
		return m_objStatus;
	}

	public void setPKIFreeText(PKIFreeText a_objText) {
		m_objFreeText = a_objText;
	}

	public PKIFreeText getPKIFreeText() {
		return m_objFreeText;
	}

	public void setPKIFailureInfo(PKIFailureInfo a_objInfo) {
		m_objFailureInfo = a_objInfo;
	}

	public PKIFailureInfo getPKIFailureInfo() {
		return m_objFailureInfo;
	}

	org.bouncycastle.asn1.cmp.PKIStatusInfo toBC() {
		org.bouncycastle.asn1.ASN1EncodableVector v = new org.bouncycastle.asn1.ASN1EncodableVector();
		v.add(new org.bouncycastle.asn1.ASN1Integer(BigInteger.valueOf(m_objStatus.getStatus())));
		if (m_objFreeText != null)
			v.add(m_objFreeText.toBC());
		if (m_objFailureInfo != null)
			v.add(m_objFailureInfo.toBC());
		return org.bouncycastle.asn1.cmp.PKIStatusInfo.getInstance(new org.bouncycastle.asn1.DERSequence(v));
	}

	public String toString() {
		return "status: " + m_objStatus + (m_objFreeText == null ? "" : ", " + m_objFreeText)
				+ (m_objFailureInfo == null ? "" : ", failureInfo: " + m_objFailureInfo);
	}
}
