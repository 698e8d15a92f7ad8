/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.ocsp;

import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1GeneralizedTime;

import iaik.asn1.ObjectID;
import iaik.x509.V3Extension;
import iaik.x509.X509ExtensionException;
import iaik.x509.X509ExtensionInitException;
import iaik.x509.X509Extensions;
import iaik.x509.ocsp.extensions.CrlID;

/**
 * The status of one certificate in an OCSP response.
 */
public class SingleResponse {

	private final ReqCert m_objReqCert;
	private final CertStatus m_objCertStatus;
	private final Date m_dtThisUpdate;
	private Date m_dtNextUpdate;
	private final X509Extensions m_objExtensions;

	public SingleResponse(ReqCert a_objReqCert, CertStatus a_objCertStatus, Date a_dtThisUpdate) {
		m_objReqCert = a_objReqCert;
		m_objCertStatus = a_objCertStatus;
		m_dtThisUpdate = a_dtThisUpdate;
		m_objExtensions = new X509Extensions();
	}

	SingleResponse(org.bouncycastle.asn1.ocsp.SingleResponse a_obj) throws ParseException {
		m_objReqCert = new ReqCert(ReqCert.CERT_ID, new CertID(a_obj.getCertID()));
		m_objCertStatus = new CertStatus(a_obj.getCertStatus());
		m_dtThisUpdate = a_obj.getThisUpdate().getDate();
		m_dtNextUpdate = a_obj.getNextUpdate() == null ? null : a_obj.getNextUpdate().getDate();
		m_objExtensions = new X509Extensions(a_obj.getSingleExtensions());
	}

	public ReqCert getReqCert() {
		return m_objReqCert;
	}

	public CertStatus getCertStatus() {
		return m_objCertStatus;
	}

	public Date getThisUpdate() {
		return m_dtThisUpdate;
	}

	public Date getNextUpdate() {
		return m_dtNextUpdate;
	}

	public void setNextUpdate(Date a_dtNextUpdate) {
		m_dtNextUpdate = a_dtNextUpdate;
	}

	public void setCrlID(CrlID a_objCrlID) {
		m_objExtensions.addExtension(a_objCrlID);
	}

	public CrlID getCrlID() throws X509ExtensionInitException {
		return (CrlID) m_objExtensions.getExtension(CrlID.oid);
	}

	public void addExtension(V3Extension a_objExtension) {
		m_objExtensions.addExtension(a_objExtension);
	}

	public V3Extension getExtension(ObjectID a_objOID) throws X509ExtensionInitException {
		return m_objExtensions.getExtension(a_objOID);
	}

	public Enumeration listExtensions() {
		return m_objExtensions.listExtensions();
	}

	public boolean hasExtensions() {
		return m_objExtensions.hasExtensions();
	}

	org.bouncycastle.asn1.ocsp.SingleResponse toBC() throws X509ExtensionException {
		return new org.bouncycastle.asn1.ocsp.SingleResponse(m_objReqCert.certID().toBC(), m_objCertStatus.toBC(),
				new ASN1GeneralizedTime(m_dtThisUpdate), m_dtNextUpdate == null ? null : new ASN1GeneralizedTime(m_dtNextUpdate),
				m_objExtensions.toExtensions());
	}

	public String toString() {
		return m_objReqCert + ": " + m_objCertStatus + ", thisUpdate: " + m_dtThisUpdate
				+ (m_dtNextUpdate == null ? "" : ", nextUpdate: " + m_dtNextUpdate);
	}
}
