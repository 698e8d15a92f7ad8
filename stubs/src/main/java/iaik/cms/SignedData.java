/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.cms;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.BERSequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.x509.X509Certificate;

/**
 * A CMS SignedData (RFC 5652). The content is carried in the structure (IMPLICIT) or given
 * separately (EXPLICIT). Each SignerInfo is signed when it is added.
 */
public class SignedData {

	/** The content is part of the structure. */
	public static final int IMPLICIT = 1;
	/** The content is sent separately. */
	public static final int EXPLICIT = 2;

	public static final ObjectID contentType = new ObjectID("1.2.840.113549.1.7.2", "signedData");

	protected byte[] m_byteContent;
	protected int m_iMode = IMPLICIT;
	protected ObjectID m_objEContentType = ObjectID.cms_data;
	protected List<X509Certificate> m_listCerts = new ArrayList<X509Certificate>();
	protected List<byte[]> m_listCRLs = new ArrayList<byte[]>();
	protected List<SignerInfo> m_listSignerInfos = new ArrayList<SignerInfo>();
	protected Set<AlgorithmID> m_setDigestAlgorithms = new LinkedHashSet<AlgorithmID>();
	protected java.util.Map<AlgorithmID, byte[]> m_mapDigests = new java.util.HashMap<AlgorithmID, byte[]>();

	public SignedData() {
	}

	public SignedData(byte[] a_byteContent, int a_iMode) {
		m_byteContent = a_byteContent;
		m_iMode = a_iMode;
	}

	public SignedData(byte[] a_byteContent, ObjectID a_objContentType, int a_iMode) {
		this(a_byteContent, a_iMode);
		m_objEContentType = a_objContentType;
	}

	/** Parses a SignedData, bare or inside a ContentInfo. */
	public SignedData(InputStream a_objIn) throws CMSParsingException, IOException {
		decode(iaik.utils.Util.readStream(a_objIn));
	}

	public SignedData(ASN1Object a_obj) throws CMSParsingException {
		decode(a_obj.toASN1Primitive());
	}

	protected void decode(byte[] a_byteEncoded) throws CMSParsingException {
		ASN1Primitive p;
		try {
			// the first object only: a signature taken from a PDF /Contents is followed by zero padding
			p = new org.bouncycastle.asn1.ASN1InputStream(a_byteEncoded).readObject();
		} catch (IOException | RuntimeException e) {
			throw new CMSParsingException("Invalid SignedData: " + e.getMessage());
		}
		decode(p);
	}

	protected void decode(ASN1Primitive a_obj) throws CMSParsingException {
		try {
			ASN1Sequence s = ASN1Sequence.getInstance(a_obj);
			if (s.getObjectAt(0) instanceof ASN1ObjectIdentifier) {
				org.bouncycastle.asn1.cms.ContentInfo ci = org.bouncycastle.asn1.cms.ContentInfo.getInstance(s);
				if (!CMSObjectIdentifiers.signedData.equals(ci.getContentType()))
					throw new CMSParsingException("Content type is not signedData: " + ci.getContentType());
				s = ASN1Sequence.getInstance(ci.getContent());
			}
			org.bouncycastle.asn1.cms.SignedData sd = org.bouncycastle.asn1.cms.SignedData.getInstance(s);
			m_objEContentType = new ObjectID(sd.getEncapContentInfo().getContentType().getId());
			ASN1Encodable c = sd.getEncapContentInfo().getContent();
			m_byteContent = c == null ? null : ASN1OctetString.getInstance(c).getOctets();
			m_iMode = c == null ? EXPLICIT : IMPLICIT;
			for (int i = 0; i < sd.getDigestAlgorithms().size(); i++)
				m_setDigestAlgorithms.add(new AlgorithmID(org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(sd.getDigestAlgorithms().getObjectAt(i))));
			if (sd.getCertificates() != null)
				for (int i = 0; i < sd.getCertificates().size(); i++) {
					ASN1Encodable e = sd.getCertificates().getObjectAt(i);
					if (e.toASN1Primitive() instanceof ASN1Sequence)
						m_listCerts.add(new X509Certificate(e.toASN1Primitive().getEncoded(ASN1Encoding.DER)));
				}
			if (sd.getCRLs() != null)
				for (int i = 0; i < sd.getCRLs().size(); i++)
					m_listCRLs.add(sd.getCRLs().getObjectAt(i).toASN1Primitive().getEncoded(ASN1Encoding.DER));
			for (int i = 0; i < sd.getSignerInfos().size(); i++)
				m_listSignerInfos.add(new SignerInfo(org.bouncycastle.asn1.cms.SignerInfo.getInstance(sd.getSignerInfos().getObjectAt(i))));
		} catch (IOException | CertificateException | RuntimeException e) {
			throw new CMSParsingException("Invalid SignedData: " + e.getMessage());
		}
	}

	public int getMode() {
		return m_iMode;
	}

	public ObjectID getContentType() {
		return contentType;
	}

	public ObjectID getEncapsulatedContentType() {
		return m_objEContentType;
	}

	/** The signed content (null for a detached signature whose content was not set). */
	public byte[] getContent() {
		return m_byteContent;
	}

	/** Sets the content, e.g. the detached content of an EXPLICIT signature before verify. */
	public void setContent(byte[] a_byteContent) {
		m_byteContent = a_byteContent;
	}

	public InputStream getInputStream() {
		return new ByteArrayInputStream(m_byteContent == null ? new byte[0] : m_byteContent);
	}

	public void setCertificates(java.security.cert.Certificate[] a_arrCerts) {
		m_listCerts.clear();
		if (a_arrCerts != null)
			for (java.security.cert.Certificate c : a_arrCerts)
				try {
					m_listCerts.add(iaik.utils.Util.convertCertificate(c));
				} catch (CertificateException e) {
					throw new IllegalArgumentException(e.getMessage(), e);
				}
	}

	/** Gives the digest of the (detached) content to verify against, when the content is not at hand. */
	public void setMessageDigest(AlgorithmID a_objAlgorithm, byte[] a_byteDigest) {
		m_mapDigests.put(a_objAlgorithm, a_byteDigest);
	}

	public java.security.cert.Certificate[] getCertificates() {
		return getX509Certificates();
	}

	public X509Certificate[] getX509Certificates() {
		return m_listCerts.toArray(new X509Certificate[0]);
	}

	/** The included certificate the identifier names, or null. */
	public X509Certificate getCertificate(CertificateIdentifier a_objID) {
		for (X509Certificate c : m_listCerts)
			if (a_objID.identifiesCert(c))
				return c;
		return null;
	}

	public AlgorithmID[] getDigestAlgorithms() {
		return m_setDigestAlgorithms.toArray(new AlgorithmID[0]);
	}

	public SignerInfo[] getSignerInfos() {
		return m_listSignerInfos.toArray(new SignerInfo[0]);
	}

	/** Adds the signer and signs: the content digest (and signed attributes) with its key. */
	public void addSignerInfo(SignerInfo a_objSignerInfo) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
		byte[] digest = SecurityProvider.getSecurityProvider().getMessageDigest(a_objSignerInfo.getDigestAlgorithm())
				.digest(m_byteContent == null ? new byte[0] : m_byteContent);
		a_objSignerInfo.sign(m_objEContentType, digest);
		m_setDigestAlgorithms.add(a_objSignerInfo.getDigestAlgorithm());
		m_listSignerInfos.add(a_objSignerInfo);
	}

	/** Verifies the signature of the signer with the given index; gives the signer's certificate. */
	public X509Certificate verify(int a_iIndex) throws SignatureException {
		SignerInfo s = m_listSignerInfos.get(a_iIndex);
		X509Certificate c = getCertificate(s.getSignerIdentifier());
		if (c == null)
			throw new SignatureException("Certificate of signer " + a_iIndex + " not included");
		check(s, c);
		return c;
	}

	/** Verifies the signature of the signer the certificate belongs to; gives that SignerInfo. */
	public SignerInfo verify(X509Certificate a_objCert) throws SignatureException {
		for (SignerInfo s : m_listSignerInfos)
			if (s.getSignerIdentifier().identifiesCert(a_objCert)) {
				check(s, a_objCert);
				return s;
			}
		throw new SignatureException("No signer for certificate " + a_objCert.getSubjectDN());
	}

	private void check(SignerInfo a_objSigner, X509Certificate a_objCert) throws SignatureException {
		try {
			byte[] digest = m_byteContent == null ? m_mapDigests.get(a_objSigner.getDigestAlgorithm())
					: SecurityProvider.getSecurityProvider().getMessageDigest(a_objSigner.getDigestAlgorithm()).digest(m_byteContent);
			if (!a_objSigner.verify(a_objCert.getPublicKey(), digest))
				throw new SignatureException("Signature verification error");
		} catch (NoSuchAlgorithmException | InvalidKeyException e) {
			throw new SignatureException(e.getMessage());
		}
	}

	protected org.bouncycastle.asn1.cms.SignedData toBC() {
		try {
			ASN1EncodableVector d = new ASN1EncodableVector();
			for (AlgorithmID a : m_setDigestAlgorithms)
				d.add(a.toAlgorithmIdentifier());
			ASN1EncodableVector c = new ASN1EncodableVector();
			for (X509Certificate x : m_listCerts)
				c.add(org.bouncycastle.asn1.x509.Certificate.getInstance(x.getEncoded()));
			ASN1EncodableVector r = new ASN1EncodableVector();
			for (byte[] b : m_listCRLs)
				r.add(ASN1Primitive.fromByteArray(b));
			ASN1EncodableVector s = new ASN1EncodableVector();
			for (SignerInfo i : m_listSignerInfos)
				s.add(i.toBC());
			org.bouncycastle.asn1.cms.ContentInfo e = new org.bouncycastle.asn1.cms.ContentInfo(new ASN1ObjectIdentifier(m_objEContentType.getID()),
					m_iMode == IMPLICIT && m_byteContent != null ? new DEROctetString(m_byteContent) : null);
			return new org.bouncycastle.asn1.cms.SignedData(new DERSet(d), e, c.size() == 0 ? null : new DERSet(c),
					r.size() == 0 ? null : new DERSet(r), new DERSet(s));
		} catch (IOException | java.security.cert.CertificateEncodingException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/** The DER encoding of the SignedData wrapped in a ContentInfo, as CMS readers take it. */
	public byte[] getEncoded() {
		try {
			return new org.bouncycastle.asn1.cms.ContentInfo(CMSObjectIdentifiers.signedData, toBC()).getEncoded(ASN1Encoding.DER);
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(toBC());
	}

	public String toString() {
		return "SignedData: " + m_listSignerInfos.size() + " signer(s), " + m_listCerts.size() + " certificate(s)";
	}
}
