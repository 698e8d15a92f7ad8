/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRLEntry;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.TBSCertList;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;

/**
 * An X.509 CRL. A parsed CRL hands the questions on to the JDK's CRL; a new one is filled with
 * the setters and made by sign().
 */
public class X509CRL extends java.security.cert.X509CRL {

	private java.security.cert.X509CRL m_objCRL;
	private X509Extensions m_objExtensions = new X509Extensions();
	private List<RevokedCertificate> m_listEntries = new ArrayList<RevokedCertificate>();

	private Name m_objIssuer;
	private Date m_dtThisUpdate;
	private Date m_dtNextUpdate;
	private AlgorithmID m_objSignatureAlgorithm = AlgorithmID.sha256WithRSAEncryption;

	public X509CRL() {
	}

	public X509CRL(byte[] a_byteArr) throws CRLException {
		init(new ByteArrayInputStream(a_byteArr));
	}

	public X509CRL(ASN1Object a_objCRL) throws CRLException {
		try {
			init(new ByteArrayInputStream(a_objCRL.getEncoded()));
		} catch (CodingException e) {
			throw new CRLException(e.getMessage());
		}
	}

	public X509CRL(InputStream a_objIn) throws CRLException, IOException {
		init(a_objIn);
	}

	private void init(InputStream a_objIn) throws CRLException {
		try {
			init((java.security.cert.X509CRL) CertificateFactory.getInstance("X.509").generateCRL(a_objIn));
		} catch (CertificateException e) {
			throw new CRLException(e.getMessage());
		}
	}

	private void init(java.security.cert.X509CRL a_objCRL) throws CRLException {
		m_objCRL = a_objCRL;
		try {
			X509CRLHolder h = new X509CRLHolder(a_objCRL.getEncoded());
			m_objExtensions = new X509Extensions(h.getExtensions());
			m_listEntries = new ArrayList<RevokedCertificate>();
			for (TBSCertList.CRLEntry e : h.toASN1Structure().getRevokedCertificates())
				m_listEntries.add(new RevokedCertificate(e));
		} catch (IOException e) {
			throw new CRLException(e.getMessage());
		}
	}

	private java.security.cert.X509CRL crl() {
		// Before sign() or a parse there is no encoded CRL, so each method routed through here
		// throws IllegalStateException, which is unchecked, where java.security.cert.X509CRL
		// declares CRLException for getEncoded and getTBSCertList.
		if (m_objCRL == null)
			throw new IllegalStateException("CRL not yet signed");
		return m_objCRL;
	}

	// ---- building

	public void setIssuerDN(java.security.Principal a_objIssuer) {
		m_objIssuer = X509Certificate.toName(a_objIssuer);
	}

	public void setThisUpdate(Date a_dt) {
		m_dtThisUpdate = a_dt;
	}

	public void setNextUpdate(Date a_dt) {
		m_dtNextUpdate = a_dt;
	}

	public void setSignatureAlgorithm(AlgorithmID a_objAlgorithm) {
		m_objSignatureAlgorithm = a_objAlgorithm;
	}

	public void addCertificate(RevokedCertificate a_objEntry) {
		m_listEntries.add(a_objEntry);
	}

	public void addExtension(V3Extension a_objExtension) {
		m_objExtensions.addExtension(a_objExtension);
	}

	/** Makes and signs the CRL from the values set, with the signature algorithm set. */
	public void sign(PrivateKey a_objKey) throws CRLException, InvalidKeyException, NoSuchAlgorithmException {
		try {
			X509v2CRLBuilder b = new X509v2CRLBuilder(m_objIssuer.toX500Name(), m_dtThisUpdate);
			if (m_dtNextUpdate != null)
				b.setNextUpdate(m_dtNextUpdate);
			for (RevokedCertificate r : m_listEntries)
				b.addCRLEntry(r.getSerialNumber(), r.getRevocationDate(), r.extensions().toExtensions());
			Extensions ex = m_objExtensions.toExtensions();
			if (ex != null)
				for (org.bouncycastle.asn1.ASN1ObjectIdentifier oid : ex.getExtensionOIDs())
					b.addExtension(ex.getExtension(oid));
			X509CRLHolder h = b.build(X509Certificate.contentSigner(m_objSignatureAlgorithm, a_objKey));
			init(new ByteArrayInputStream(h.getEncoded()));
		} catch (OperatorCreationException e) {
			throw new NoSuchAlgorithmException(e.getMessage());
		} catch (IOException | X509ExtensionException e) {
			throw new CRLException(e.getMessage());
		}
	}

	// ---- IAIK style access

	public V3Extension getExtension(ObjectID a_objOID) throws X509ExtensionInitException {
		return m_objExtensions.getExtension(a_objOID);
	}

	public Enumeration listExtensions() {
		return m_objExtensions.listExtensions();
	}

	public boolean hasExtensions() {
		return m_objExtensions.hasExtensions();
	}

	public Enumeration listCertificates() {
		return new Vector<RevokedCertificate>(m_listEntries).elements();
	}

	/** The entry of the given certificate, or null when it is not on the CRL. */
	public RevokedCertificate containsCertificate(X509Certificate a_objCert) {
		return getRevokedCertificate(a_objCert.getSerialNumber());
	}

	public RevokedCertificate getRevokedCertificate(BigInteger a_biSerial) {
		// Returns the first entry with this serial from the held list, so it also answers for an
		// unsigned CRL and pays no heed to a certificate issuer entry extension, whereas the JDK's
		// own CRLs look entries up by CRL issuer and serial together.
		for (RevokedCertificate r : m_listEntries)
			if (r.getSerialNumber().equals(a_biSerial))
				return r;
		return null;
	}

	public AlgorithmID getSignatureAlgorithm() {
		if (m_objCRL == null)
			return m_objSignatureAlgorithm;
		try {
			return new AlgorithmID(new X509CRLHolder(m_objCRL.getEncoded()).toASN1Structure().getSignatureAlgorithm());
		} catch (IOException | CRLException e) {
			throw new IllegalStateException(e);
		}
	}

	public ASN1Object toASN1Object() throws CodingException {
		try {
			return ASN1Object.decode(getEncoded());
		} catch (CRLException e) {
			throw new CodingException(e.getMessage());
		}
	}

	public byte[] toByteArray() {
		try {
			return getEncoded();
		} catch (CRLException e) {
			throw new IllegalStateException(e);
		}
	}

	public void writeTo(OutputStream a_objOut) throws IOException {
		a_objOut.write(toByteArray());
	}

	// ---- java.security.cert.X509CRL

	public byte[] getEncoded() throws CRLException {
		return crl().getEncoded();
	}

	public void verify(PublicKey a_objKey) throws CRLException, NoSuchAlgorithmException, InvalidKeyException,
			NoSuchProviderException, SignatureException {
		crl().verify(a_objKey);
	}

	public void verify(PublicKey a_objKey, String a_strProvider) throws CRLException, NoSuchAlgorithmException,
			InvalidKeyException, NoSuchProviderException, SignatureException {
		crl().verify(a_objKey, a_strProvider);
	}

	public int getVersion() {
		return crl().getVersion();
	}

	public Name getIssuerDN() {
		return m_objCRL == null ? m_objIssuer : X509Certificate.toName(m_objCRL.getIssuerX500Principal());
	}

	public javax.security.auth.x500.X500Principal getIssuerX500Principal() {
		return crl().getIssuerX500Principal();
	}

	public Date getThisUpdate() {
		return m_objCRL == null ? m_dtThisUpdate : m_objCRL.getThisUpdate();
	}

	public Date getNextUpdate() {
		return m_objCRL == null ? m_dtNextUpdate : m_objCRL.getNextUpdate();
	}

	public Set<RevokedCertificate> getRevokedCertificates() {
		return m_listEntries.isEmpty() ? null : new LinkedHashSet<RevokedCertificate>(m_listEntries);
	}

	public byte[] getTBSCertList() throws CRLException {
		return crl().getTBSCertList();
	}

	public byte[] getSignature() {
		return crl().getSignature();
	}

	public String getSigAlgName() {
		return crl().getSigAlgName();
	}

	public String getSigAlgOID() {
		return crl().getSigAlgOID();
	}

	public byte[] getSigAlgParams() {
		return crl().getSigAlgParams();
	}

	public String toString() {
		return m_objCRL == null ? "unsigned CRL of " + m_objIssuer : m_objCRL.toString();
	}

	public boolean isRevoked(Certificate a_objCert) {
		// Compares serial numbers only, not the certificate's issuer with the CRL issuer, whereas
		// the JDK's own CRLs match issuer and serial together; a certificate that is not X.509
		// gives false.
		return a_objCert instanceof java.security.cert.X509Certificate
				&& getRevokedCertificate(((java.security.cert.X509Certificate) a_objCert).getSerialNumber()) != null;
	}

	public boolean hasUnsupportedCriticalExtension() {
		return crl().hasUnsupportedCriticalExtension();
	}

	public Set<String> getCriticalExtensionOIDs() {
		return crl().getCriticalExtensionOIDs();
	}

	public Set<String> getNonCriticalExtensionOIDs() {
		return crl().getNonCriticalExtensionOIDs();
	}

	public byte[] getExtensionValue(String a_strOID) {
		return crl().getExtensionValue(a_strOID);
	}
}
