/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Set;
import java.util.Vector;

import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.GeneralName;
import iaik.asn1.structures.Name;
import iaik.x509.extensions.SubjectAltName;

/**
 * An X.509 certificate. A parsed certificate hands every question on to the JDK's certificate;
 * a new one is filled with the setters and made by sign().
 */
public class X509Certificate extends java.security.cert.X509Certificate {

	private static final long serialVersionUID = 1L;

	private java.security.cert.X509Certificate m_objCert;
	private X509Extensions m_objExtensions = new X509Extensions();

	private BigInteger m_biSerial;
	private Name m_objSubject;
	private Name m_objIssuer;
	private Date m_dtNotBefore;
	private Date m_dtNotAfter;
	private PublicKey m_objPublicKey;

	public X509Certificate() {
	}

	/** DER, or its Base64 text with or without PEM header lines (the form certificates are stored in). */
	public X509Certificate(byte[] a_byteArr) throws CertificateException {
		this(new ByteArrayInputStream(der(a_byteArr)), true);
	}

	private static byte[] der(byte[] a_byteArr) throws CertificateException {
		if (a_byteArr.length == 0 || a_byteArr[0] == 0x30)
			return a_byteArr;
		try {
			return iaik.utils.Util.Base64Decode(a_byteArr);
		} catch (Exception e) {
			throw new CertificateException("Could not parse certificate: " + e.getMessage());
		}
	}

	public X509Certificate(InputStream a_objIn) throws IOException, CertificateException {
		this(a_objIn, true);
	}

	private X509Certificate(InputStream a_objIn, boolean a_bDummy) throws CertificateException {
		init((java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(a_objIn));
	}

	public X509Certificate(ASN1Object a_objCert) throws CertificateException {
		this(encode(a_objCert));
	}

	static byte[] encode(ASN1Object a_obj) throws CertificateException {
		try {
			return a_obj.getEncoded();
		} catch (CodingException e) {
			throw new CertificateException(e.getMessage());
		}
	}

	public X509Certificate(java.security.cert.X509Certificate a_objCert) {
		init(a_objCert);
	}

	private void init(java.security.cert.X509Certificate a_objCert) {
		m_objCert = a_objCert;
		try {
			m_objExtensions = new X509Extensions(new X509CertificateHolder(a_objCert.getEncoded()).getExtensions());
		} catch (IOException | CertificateEncodingException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	private java.security.cert.X509Certificate cert() {
		if (m_objCert == null)
			throw new IllegalStateException("Certificate not yet signed");
		return m_objCert;
	}

	// ---- building

	public void setSerialNumber(BigInteger a_biSerial) {
		m_biSerial = a_biSerial;
	}

	public void setSubjectDN(java.security.Principal a_objSubject) {
		m_objSubject = toName(a_objSubject);
	}

	public void setIssuerDN(java.security.Principal a_objIssuer) {
		m_objIssuer = toName(a_objIssuer);
	}

	static Name toName(java.security.Principal a_obj) {
		if (a_obj instanceof Name)
			return (Name) a_obj;
		if (a_obj instanceof javax.security.auth.x500.X500Principal)
			return new Name(org.bouncycastle.asn1.x500.X500Name.getInstance(((javax.security.auth.x500.X500Principal) a_obj).getEncoded()));
		return new Name(a_obj.getName());
	}

	public void setValidNotBefore(Date a_dt) {
		m_dtNotBefore = a_dt;
	}

	public void setValidNotAfter(Date a_dt) {
		m_dtNotAfter = a_dt;
	}

	public void setPublicKey(PublicKey a_objKey) {
		m_objPublicKey = a_objKey;
	}

	public void addExtension(V3Extension a_objExtension) {
		m_objExtensions.addExtension(a_objExtension);
	}

	/** Makes and signs the certificate from the values set. */
	public void sign(AlgorithmID a_objAlgorithm, PrivateKey a_objKey) throws CertificateException, InvalidKeyException, NoSuchAlgorithmException {
		try {
			X509v3CertificateBuilder b = new X509v3CertificateBuilder(m_objIssuer.toX500Name(), m_biSerial, m_dtNotBefore,
					m_dtNotAfter, m_objSubject.toX500Name(), SubjectPublicKeyInfo.getInstance(m_objPublicKey.getEncoded()));
			Extensions ex = m_objExtensions.toExtensions();
			if (ex != null)
				for (org.bouncycastle.asn1.ASN1ObjectIdentifier oid : ex.getExtensionOIDs())
					b.addExtension(ex.getExtension(oid));
			X509CertificateHolder h = b.build(contentSigner(a_objAlgorithm, a_objKey));
			init((java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(h.getEncoded())));
		} catch (OperatorCreationException e) {
			throw new NoSuchAlgorithmException(e.getMessage());
		} catch (IOException | X509ExtensionException e) {
			throw new CertificateException(e.getMessage());
		}
	}

	/** A signer from the installed providers (e.g. one holding the key), else from BouncyCastle. */
	static org.bouncycastle.operator.ContentSigner contentSigner(AlgorithmID a_objAlgorithm, PrivateKey a_objKey) throws OperatorCreationException {
		try {
			return new JcaContentSignerBuilder(a_objAlgorithm.getImplementationName()).build(a_objKey);
		} catch (OperatorCreationException | RuntimeException e) {
			return new JcaContentSignerBuilder(a_objAlgorithm.getImplementationName()).setProvider(iaik.security.provider.IAIK.bc()).build(a_objKey);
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

	public int countExtensions() {
		return m_objExtensions.countExtensions();
	}

	public AlgorithmID getSignatureAlgorithm() {
		return new AlgorithmID(holder().getSignatureAlgorithm());
	}

	/** The SHA-1 fingerprint. */
	public byte[] getFingerprint() {
		try {
			return getFingerprint("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public byte[] getFingerprint(String a_strDigestAlgorithm) throws NoSuchAlgorithmException {
		try {
			return MessageDigest.getInstance(a_strDigestAlgorithm).digest(getEncoded());
		} catch (CertificateEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public byte[] getFingerprintSHA() {
		return getFingerprint();
	}

	/** The e-mail addresses of the subject DN and the rfc822 names of the subject alternative name. */
	public String[] getEmailAddresses() {
		Vector<String> v = new Vector<String>();
		for (iaik.asn1.structures.RDN r : getSubjectDN().getRDNs())
			for (org.bouncycastle.asn1.x500.AttributeTypeAndValue a : r.toBC().getTypesAndValues())
				if (org.bouncycastle.asn1.x500.style.BCStyle.EmailAddress.equals(a.getType()))
					v.add(a.getValue().toString());
		try {
			SubjectAltName san = (SubjectAltName) getExtension(SubjectAltName.oid);
			if (san != null) {
				Enumeration e = san.getGeneralNames().getNames();
				while (e.hasMoreElements()) {
					GeneralName g = (GeneralName) e.nextElement();
					if (g.getType() == GeneralName.rfc822Name)
						v.add((String) g.getName());
				}
			}
		} catch (X509ExtensionInitException e) {
			// no names from a broken extension
		}
		return v.toArray(new String[0]);
	}

	public ASN1Object toASN1Object() {
		try {
			return ASN1Object.decode(getEncoded());
		} catch (CodingException | CertificateEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public byte[] toByteArray() {
		try {
			return getEncoded();
		} catch (CertificateEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public void writeTo(OutputStream a_objOut) throws IOException {
		a_objOut.write(toByteArray());
	}

	// ---- java.security.cert.X509Certificate

	public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException {
		cert().checkValidity();
	}

	public void checkValidity(Date a_dt) throws CertificateExpiredException, CertificateNotYetValidException {
		cert().checkValidity(a_dt);
	}

	public int getVersion() {
		return cert().getVersion();
	}

	public BigInteger getSerialNumber() {
		return m_objCert == null ? m_biSerial : m_objCert.getSerialNumber();
	}

	public Name getIssuerDN() {
		return m_objCert == null ? m_objIssuer : toName(m_objCert.getIssuerX500Principal());
	}

	public Name getSubjectDN() {
		return m_objCert == null ? m_objSubject : toName(m_objCert.getSubjectX500Principal());
	}

	public javax.security.auth.x500.X500Principal getIssuerX500Principal() {
		return cert().getIssuerX500Principal();
	}

	public javax.security.auth.x500.X500Principal getSubjectX500Principal() {
		return cert().getSubjectX500Principal();
	}

	public Date getNotBefore() {
		return m_objCert == null ? m_dtNotBefore : m_objCert.getNotBefore();
	}

	public Date getNotAfter() {
		return m_objCert == null ? m_dtNotAfter : m_objCert.getNotAfter();
	}

	public byte[] getTBSCertificate() throws CertificateEncodingException {
		return cert().getTBSCertificate();
	}

	public byte[] getSignature() {
		return cert().getSignature();
	}

	public String getSigAlgName() {
		return cert().getSigAlgName();
	}

	public String getSigAlgOID() {
		return cert().getSigAlgOID();
	}

	public byte[] getSigAlgParams() {
		return cert().getSigAlgParams();
	}

	public boolean[] getIssuerUniqueID() {
		return cert().getIssuerUniqueID();
	}

	public boolean[] getSubjectUniqueID() {
		return cert().getSubjectUniqueID();
	}

	public boolean[] getKeyUsage() {
		return cert().getKeyUsage();
	}

	public java.util.List<String> getExtendedKeyUsage() throws java.security.cert.CertificateParsingException {
		return cert().getExtendedKeyUsage();
	}

	public int getBasicConstraints() {
		return cert().getBasicConstraints();
	}

	public java.util.Collection<java.util.List<?>> getSubjectAlternativeNames() throws java.security.cert.CertificateParsingException {
		return cert().getSubjectAlternativeNames();
	}

	public java.util.Collection<java.util.List<?>> getIssuerAlternativeNames() throws java.security.cert.CertificateParsingException {
		return cert().getIssuerAlternativeNames();
	}

	public byte[] getEncoded() throws CertificateEncodingException {
		return cert().getEncoded();
	}

	public void verify(PublicKey a_objKey) throws CertificateException, NoSuchAlgorithmException, InvalidKeyException,
			NoSuchProviderException, SignatureException {
		cert().verify(a_objKey);
	}

	public void verify(PublicKey a_objKey, String a_strProvider) throws CertificateException, NoSuchAlgorithmException,
			InvalidKeyException, NoSuchProviderException, SignatureException {
		cert().verify(a_objKey, a_strProvider);
	}

	/** The certificate as text; the detailed form lists the extensions too. */
	public String toString(boolean a_bDetailed) {
		if (!a_bDetailed || m_objCert == null)
			return toString();
		StringBuilder sb = new StringBuilder(toString());
		Enumeration e = listExtensions();
		while (e.hasMoreElements())
			sb.append("\n").append(e.nextElement());
		return sb.toString();
	}

	public String toString() {
		return m_objCert == null ? "unsigned certificate for " + m_objSubject : m_objCert.toString();
	}

	public PublicKey getPublicKey() {
		return m_objCert == null ? m_objPublicKey : m_objCert.getPublicKey();
	}

	public boolean hasUnsupportedCriticalExtension() {
		return cert().hasUnsupportedCriticalExtension();
	}

	public Set<String> getCriticalExtensionOIDs() {
		return cert().getCriticalExtensionOIDs();
	}

	public Set<String> getNonCriticalExtensionOIDs() {
		return cert().getNonCriticalExtensionOIDs();
	}

	public byte[] getExtensionValue(String a_strOID) {
		return cert().getExtensionValue(a_strOID);
	}

	/** Serialized as its encoding; read back as this class. */
	protected Object writeReplace() throws java.io.ObjectStreamException {
		// Unlike java.security.cert.Certificate, whose writeReplace stores a CertificateRep that
		// is read back through CertificateFactory as the JDK's own certificate class, this returns
		// the class's own form.
		try {
			return new Serial(getEncoded());
		} catch (CertificateEncodingException e) {
			throw new java.io.NotSerializableException(e.getMessage());
		}
	}

	private static class Serial implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
		private final byte[] m_byteEncoded;

		Serial(byte[] a_byteEncoded) {
			m_byteEncoded = a_byteEncoded;
		}

		private Object readResolve() throws java.io.ObjectStreamException {
			try {
				return new X509Certificate(m_byteEncoded);
			} catch (CertificateException e) {
				throw new java.io.InvalidObjectException(e.getMessage());
			}
		}
	}

	private X509CertificateHolder holder() {
		try {
			return new X509CertificateHolder(getEncoded());
		} catch (IOException | CertificateEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
