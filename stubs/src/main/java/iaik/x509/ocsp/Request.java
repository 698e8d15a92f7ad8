/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.ocsp;

import java.util.Enumeration;

import org.bouncycastle.asn1.x509.Extensions;

import iaik.asn1.ObjectID;
import iaik.x509.V3Extension;
import iaik.x509.X509ExtensionException;
import iaik.x509.X509ExtensionInitException;
import iaik.x509.X509Extensions;
import iaik.x509.ocsp.extensions.ServiceLocator;

/**
 * One entry of an OCSP request: the certificate asked about and the entry's extensions.
 */
public class Request {

	private final ReqCert m_objReqCert;
	private final X509Extensions m_objExtensions;

	public Request(ReqCert a_objReqCert) {
		m_objReqCert = a_objReqCert;
		m_objExtensions = new X509Extensions();
	}

	Request(org.bouncycastle.asn1.ocsp.Request a_obj) {
		m_objReqCert = new ReqCert(ReqCert.CERT_ID, new CertID(a_obj.getReqCert()));
		m_objExtensions = new X509Extensions(a_obj.getSingleRequestExtensions());
	}

	public ReqCert getReqCert() {
		return m_objReqCert;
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

	public ServiceLocator getServiceLocator() throws X509ExtensionInitException {
		return (ServiceLocator) getExtension(ServiceLocator.oid);
	}

	org.bouncycastle.asn1.ocsp.Request toBC() throws X509ExtensionException {
		Extensions e = m_objExtensions.toExtensions();
		return new org.bouncycastle.asn1.ocsp.Request(m_objReqCert.certID().toBC(), e);
	}

	public String toString() {
		return m_objReqCert.toString();
	}
}
