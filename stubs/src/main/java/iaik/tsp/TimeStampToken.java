/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.tsp;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.cms.ContentInfo;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Attribute;
import iaik.cms.CMSParsingException;
import iaik.cms.IssuerAndSerialNumber;
import iaik.cms.SignedData;
import iaik.cms.SignerInfo;
import iaik.smime.ess.ESSCertID;
import iaik.smime.ess.SigningCertificate;
import iaik.smime.ess.SigningCertificateV2;
import iaik.x509.X509Certificate;

/**
 * A timestamp token: a CMS SignedData over a TSTInfo, signed by the TSA with a signing
 * certificate attribute (ESS SigningCertificate with SHA-1, else SigningCertificateV2).
 */
public class TimeStampToken {

	public static final ObjectID id_ct_TSTInfo = new ObjectID("1.2.840.113549.1.9.16.1.4", "id-ct-TSTInfo");

	private TSTInfo m_objTSTInfo;
	private SignedData m_objSignedData;
	private X509Certificate[] m_arrCerts;
	private X509Certificate m_objSigningCert;
	private AlgorithmID m_objHashAlgorithm = AlgorithmID.sha256;
	private boolean m_bSha1ESSCertID;
	private boolean m_bIssuerSerial;
	private PrivateKey m_objKey;

	public TimeStampToken(TSTInfo a_objTSTInfo) {
		m_objTSTInfo = a_objTSTInfo;
	}

	public TimeStampToken(byte[] a_byteEncoded) throws CodingException {
		try {
			parse(ContentInfo.getInstance(ASN1Primitive.fromByteArray(a_byteEncoded)));
		} catch (IOException | RuntimeException e) {
			throw new CodingException("Invalid timestamp token: " + e.getMessage());
		}
	}

	public TimeStampToken(ASN1Object a_obj) throws CodingException {
		try {
			parse(ContentInfo.getInstance(a_obj.toASN1Primitive()));
		} catch (RuntimeException e) {
			throw new CodingException("Invalid timestamp token: " + e.getMessage());
		}
	}

	TimeStampToken(ContentInfo a_obj) throws CodingException {
		parse(a_obj);
	}

	private void parse(ContentInfo a_obj) throws CodingException {
		try {
			m_objSignedData = new SignedData(ASN1Object.create(a_obj));
			if (!id_ct_TSTInfo.equals(m_objSignedData.getEncapsulatedContentType()))
				throw new CodingException("Content is not a TSTInfo: " + m_objSignedData.getEncapsulatedContentType().getID());
			m_objTSTInfo = new TSTInfo(m_objSignedData.getContent());
			m_arrCerts = m_objSignedData.getX509Certificates();
			SignerInfo s = m_objSignedData.getSignerInfos()[0];
			m_objHashAlgorithm = s.getDigestAlgorithm();
			m_objSigningCert = m_objSignedData.getCertificate(s.getSignerIdentifier());
		} catch (CMSParsingException | ParseException | RuntimeException e) {
			throw new CodingException("Invalid timestamp token: " + e.getMessage());
		}
	}

	public TSTInfo getTSTInfo() {
		return m_objTSTInfo;
	}

	public void setCertificates(X509Certificate[] a_arrCerts) {
		m_arrCerts = a_arrCerts;
	}

	/** The certificates sent with the token (may be null or empty). */
	public X509Certificate[] getCertificates() {
		return m_arrCerts;
	}

	public void setSigningCertificate(X509Certificate a_objCert) {
		m_objSigningCert = a_objCert;
	}

	/** The TSA certificate (of a parsed token: the included certificate of the signer, or null). */
	public X509Certificate getSigningCertificate() {
		return m_objSigningCert;
	}

	public void setHashAlgorithm(AlgorithmID a_objAlgorithm) {
		m_objHashAlgorithm = a_objAlgorithm;
	}

	public AlgorithmID getHashAlgorithm() {
		return m_objHashAlgorithm;
	}

	/** Use the SHA-1 ESS SigningCertificate attribute (with issuer and serial when asked). */
	public void addSha1ESSCertID(boolean a_bIssuerSerial) {
		m_bSha1ESSCertID = true;
		m_bIssuerSerial = a_bIssuerSerial;
	}

	public void setPrivateKey(PrivateKey a_objKey) {
		m_objKey = a_objKey;
	}

	/** Signs the TSTInfo with the private key and signing certificate set. */
	public void signTimeStampToken() throws TspSigningException {
		try {
			SignedData sd = new SignedData(m_objTSTInfo.getEncoded(), id_ct_TSTInfo, SignedData.IMPLICIT);
			if (m_arrCerts != null)
				sd.setCertificates(m_arrCerts);
			SignerInfo s = new SignerInfo(new IssuerAndSerialNumber(m_objSigningCert), m_objHashAlgorithm, m_objKey);
			X509Certificate[] c = new X509Certificate[] { m_objSigningCert };
			Attribute ess = m_bSha1ESSCertID ? new Attribute(new SigningCertificate(c, m_bIssuerSerial))
					: new Attribute(new SigningCertificateV2(c, m_objHashAlgorithm, true));
			s.setSignedAttributes(new Attribute[] { ess });
			sd.addSignerInfo(s);
			m_objSignedData = sd;
		} catch (Exception e) {
			throw new TspSigningException("Cannot sign timestamp token: " + e.getMessage());
		}
	}

	/** The SignedData of the token (null before it is signed). */
	public SignedData getSignedData() {
		return m_objSignedData;
	}

	/**
	 * Verifies the signature with the given TSA certificate (or the included signing certificate
	 * when null) and checks that the signing certificate attribute names that certificate.
	 */
	public void verifyTimeStampToken(java.security.cert.X509Certificate a_objCert) throws TspVerificationException {
		X509Certificate c;
		try {
			c = a_objCert != null ? iaik.utils.Util.convertCertificate(a_objCert) : m_objSigningCert;
		} catch (java.security.cert.CertificateException e) {
			throw new TspVerificationException(e.getMessage());
		}
		if (c == null)
			throw new TspVerificationException("No TSA certificate to verify the token");
		try {
			SignerInfo s = m_objSignedData.verify(c);
			Attribute a = s.getSignedAttribute(SigningCertificateV2.oid);
			if (a == null)
				a = s.getSignedAttribute(SigningCertificate.oid);
			if (a == null)
				throw new TspVerificationException("Token has no signing certificate attribute");
			SigningCertificate sc = (SigningCertificate) a.getAttributeValue();
			ESSCertID id = sc.getESSCertIDs()[0];
			if (!id.isSignerCertificate(c))
				throw new TspVerificationException("Signing certificate attribute does not name the TSA certificate");
		} catch (SignatureException | java.security.NoSuchAlgorithmException | CertificateEncodingException e) {
			throw new TspVerificationException("Timestamp token not verified: " + e.getMessage());
		}
	}

	ContentInfo toContentInfo() {
		return ContentInfo.getInstance(new iaik.cms.ContentInfo(m_objSignedData).toByteArray());
	}

	public byte[] getEncoded() {
		try {
			return toContentInfo().getEncoded(ASN1Encoding.DER);
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(toContentInfo());
	}

	public String toString() {
		return "TimeStampToken: " + m_objTSTInfo;
	}
}
