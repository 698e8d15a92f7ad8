/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509;

import java.io.IOException;
import java.math.BigInteger;
import java.security.cert.CRLException;
import java.security.cert.X509CRLEntry;
import java.util.Date;
import java.util.Enumeration;
import java.util.Set;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.TBSCertList;
import org.bouncycastle.asn1.x509.Time;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;

/**
 * One entry of a CRL: serial number, revocation date and entry extensions.
 */
public class RevokedCertificate extends X509CRLEntry {

	private final BigInteger m_biSerial;
	private final Date m_dtRevocation;
	private final X509Extensions m_objExtensions;

	public RevokedCertificate(BigInteger a_biSerial, Date a_dtRevocation) {
		m_biSerial = a_biSerial;
		m_dtRevocation = a_dtRevocation;
		m_objExtensions = new X509Extensions();
	}

	public RevokedCertificate(X509Certificate a_objCert, Date a_dtRevocation) {
		this(a_objCert.getSerialNumber(), a_dtRevocation);
	}

	public RevokedCertificate(ASN1Object a_objEntry) throws X509ExtensionException {
		this(entry(a_objEntry));
	}

	RevokedCertificate(TBSCertList.CRLEntry a_objEntry) {
		m_biSerial = a_objEntry.getUserCertificate().getValue();
		m_dtRevocation = a_objEntry.getRevocationDate().getDate();
		m_objExtensions = new X509Extensions(a_objEntry.getExtensions());
	}

	private static TBSCertList.CRLEntry entry(ASN1Object a_objEntry) throws X509ExtensionException {
		try {
			return TBSCertList.CRLEntry.getInstance(a_objEntry.toASN1Primitive());
		} catch (RuntimeException e) {
			throw new X509ExtensionException("Cannot decode CRL entry: " + e.getMessage());
		}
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

	X509Extensions extensions() {
		return m_objExtensions;
	}

	public TBSCertList.CRLEntry toCRLEntry() throws X509ExtensionException {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new ASN1Integer(m_biSerial));
		v.add(new Time(m_dtRevocation));
		Extensions e = m_objExtensions.toExtensions();
		if (e != null)
			v.add(e);
		return TBSCertList.CRLEntry.getInstance(new DERSequence(v));
	}

	public ASN1Object toASN1Object() throws X509ExtensionException {
		return ASN1Object.create(toCRLEntry());
	}

	public byte[] getEncoded() throws CRLException {
		try {
			return toCRLEntry().getEncoded(ASN1Encoding.DER);
		} catch (IOException | X509ExtensionException e) {
			throw new CRLException(e.getMessage());
		}
	}

	public BigInteger getSerialNumber() {
		return m_biSerial;
	}

	public Date getRevocationDate() {
		return m_dtRevocation;
	}

	public boolean hasExtensions() {
		return m_objExtensions.hasExtensions();
	}

	public Set<String> getCriticalExtensionOIDs() {
		return m_objExtensions.getCriticalExtensionOIDs();
	}

	public Set<String> getNonCriticalExtensionOIDs() {
		return m_objExtensions.getNonCriticalExtensionOIDs();
	}

	/**
	 * Always false here, whatever critical entry extensions the entry holds, whereas the
	 * java.security.cert.X509Extension contract this method implements is to report any critical
	 * extension the implementation does not support.
	 */
	public boolean hasUnsupportedCriticalExtension() {
		return false;
	}

	public byte[] getExtensionValue(String a_strOID) {
		try {
			V3Extension e = getExtension(new ObjectID(a_strOID));
			return e == null ? null : new org.bouncycastle.asn1.DEROctetString(e.getValueEncoded()).getEncoded();
		} catch (IOException | X509ExtensionException e) {
			return null;
		}
	}

	public String toString() {
		return "serialNumber: " + m_biSerial + ", revocationDate: " + m_dtRevocation;
	}
}
