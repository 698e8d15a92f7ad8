/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.ocsp;

import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.ocsp.ResponseData;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.x509.V3Extension;
import iaik.x509.X509Certificate;
import iaik.x509.X509ExtensionException;
import iaik.x509.X509ExtensionInitException;
import iaik.x509.X509Extensions;
import iaik.x509.ocsp.extensions.Nonce;

/**
 * The basic OCSP response (id-pkix-ocsp-basic): the signed single responses.
 */
public class BasicOCSPResponse {

	public static final ObjectID responseType = new ObjectID("1.3.6.1.5.5.7.48.1.1", "id-pkix-ocsp-basic");

	private int m_iVersion = 1;
	private ResponderID m_objResponderID;
	private Date m_dtProducedAt;
	private SingleResponse[] m_arrSingleResponses = new SingleResponse[0];
	private X509Extensions m_objExtensions = new X509Extensions();
	private AlgorithmID m_objSignatureAlgorithm;
	private byte[] m_byteSignature;
	private X509Certificate[] m_arrCerts;
	private byte[] m_byteTBS;

	public BasicOCSPResponse() {
	}

	public BasicOCSPResponse(byte[] a_byteEncoded) throws CodingException {
		try {
			parse(org.bouncycastle.asn1.ocsp.BasicOCSPResponse.getInstance(a_byteEncoded));
		} catch (RuntimeException | IOException | ParseException | CertificateException e) {
			throw new CodingException("Invalid basic OCSP response: " + e.getMessage());
		}
	}

	BasicOCSPResponse(org.bouncycastle.asn1.ocsp.BasicOCSPResponse a_obj) throws CodingException {
		try {
			parse(a_obj);
		} catch (RuntimeException | IOException | ParseException | CertificateException e) {
			throw new CodingException("Invalid basic OCSP response: " + e.getMessage());
		}
	}

	private void parse(org.bouncycastle.asn1.ocsp.BasicOCSPResponse a_obj) throws IOException, ParseException, CertificateException {
		ResponseData d = a_obj.getTbsResponseData();
		m_iVersion = d.getVersion().intValueExact() + 1;
		m_objResponderID = new ResponderID(d.getResponderID());
		m_dtProducedAt = d.getProducedAt().getDate();
		ASN1Sequence s = d.getResponses();
		m_arrSingleResponses = new SingleResponse[s.size()];
		for (int i = 0; i < s.size(); i++)
			m_arrSingleResponses[i] = new SingleResponse(org.bouncycastle.asn1.ocsp.SingleResponse.getInstance(s.getObjectAt(i)));
		m_objExtensions = new X509Extensions(d.getResponseExtensions());
		m_byteTBS = d.getEncoded(ASN1Encoding.DER);
		m_objSignatureAlgorithm = new AlgorithmID(a_obj.getSignatureAlgorithm());
		m_byteSignature = a_obj.getSignature().getOctets();
		m_arrCerts = Signer.certs(a_obj.getCerts());
	}

	public int getVersion() {
		return m_iVersion;
	}

	public void setResponderID(ResponderID a_objResponderID) {
		m_objResponderID = a_objResponderID;
	}

	public ResponderID getResponderID() {
		return m_objResponderID;
	}

	public void setProducedAt(Date a_dtProducedAt) {
		m_dtProducedAt = a_dtProducedAt;
	}

	public Date getProducedAt() {
		return m_dtProducedAt;
	}

	public void setSingleResponses(SingleResponse[] a_arrResponses) {
		m_arrSingleResponses = a_arrResponses;
	}

	public SingleResponse[] getSingleResponses() {
		return m_arrSingleResponses;
	}

	/** The single response for the given ReqCert, or null. */
	public SingleResponse getSingleResponse(ReqCert a_objReqCert) {
		for (SingleResponse r : m_arrSingleResponses)
			if (r.getReqCert().equals(a_objReqCert))
				return r;
		return null;
	}

	/**
	 * The answer about the target certificate of the given issuer, or null when the response
	 * holds none. Each CertID is checked with its own hash algorithm unless one is given.
	 */
	public CertificateResponse getCertificateResponse(X509Certificate a_objTarget, X509Certificate a_objIssuer, AlgorithmID a_objHashAlgorithm)
			throws NoSuchAlgorithmException {
		for (SingleResponse r : m_arrSingleResponses) {
			CertID c = r.getReqCert().certID();
			if (a_objHashAlgorithm != null && !a_objHashAlgorithm.equals(c.getHashAlgorithm()))
				continue;
			if (c.isCertIDFor(a_objIssuer.getSubjectDN(), a_objIssuer.getPublicKey(), a_objTarget.getSerialNumber()))
				return new CertificateResponse(a_objTarget, r);
		}
		return null;
	}

	public void setCertificates(X509Certificate[] a_arrCerts) {
		m_arrCerts = a_arrCerts;
	}

	public X509Certificate[] getCertificates() {
		return m_arrCerts;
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

	public byte[] getNonce() throws X509ExtensionInitException {
		Nonce n = (Nonce) getExtension(Nonce.oid);
		return n == null ? null : n.getValue();
	}

	public AlgorithmID getSignatureAlgorithm() {
		return m_objSignatureAlgorithm;
	}

	public byte[] getSignature() {
		return m_byteSignature;
	}

	public ObjectID getResponseType() {
		return responseType;
	}

	private ResponseData tbs() throws X509ExtensionException {
		ASN1EncodableVector v = new ASN1EncodableVector();
		for (SingleResponse r : m_arrSingleResponses)
			v.add(r.toBC());
		return new ResponseData(m_objResponderID.toBC(), new ASN1GeneralizedTime(m_dtProducedAt), new DERSequence(v),
				m_objExtensions.toExtensions());
	}

	/** Signs the response; the certificates set are sent with it. */
	public void sign(AlgorithmID a_objAlgorithm, PrivateKey a_objKey) throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
		try {
			m_byteTBS = tbs().getEncoded(ASN1Encoding.DER);
		} catch (IOException | X509ExtensionException e) {
			throw new SignatureException(e.getMessage());
		}
		m_objSignatureAlgorithm = a_objAlgorithm;
		m_byteSignature = Signer.sign(a_objAlgorithm, a_objKey, m_byteTBS);
	}

	/** Verifies the signature with the included certificates; gives the responder's certificate. */
	public X509Certificate verify() throws SignatureException, NoSuchAlgorithmException {
		if (m_byteSignature == null)
			throw new SignatureException("Response is not signed");
		return Signer.signer(m_arrCerts, m_objSignatureAlgorithm, m_byteTBS, m_byteSignature);
	}

	public void verify(PublicKey a_objKey) throws SignatureException, InvalidKeyException, NoSuchAlgorithmException {
		if (m_byteSignature == null)
			throw new SignatureException("Response is not signed");
		if (!Signer.verify(m_objSignatureAlgorithm, a_objKey, m_byteTBS, m_byteSignature))
			throw new SignatureException("Signature verification error");
	}

	org.bouncycastle.asn1.ocsp.BasicOCSPResponse toBC() {
		if (m_byteSignature == null)
			throw new IllegalStateException("Response is not signed");
		try {
			return new org.bouncycastle.asn1.ocsp.BasicOCSPResponse(ResponseData.getInstance(m_byteTBS),
					m_objSignatureAlgorithm.toAlgorithmIdentifier(), new DERBitString(m_byteSignature), Signer.certs(m_arrCerts));
		} catch (java.security.cert.CertificateEncodingException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public byte[] getEncoded() {
		try {
			return toBC().getEncoded(ASN1Encoding.DER);
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public ASN1Object toASN1Object() {
		return ASN1Object.create(toBC());
	}

	public void writeTo(OutputStream a_objOut) throws IOException {
		a_objOut.write(getEncoded());
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("BasicOCSPResponse: responderID: " + m_objResponderID + ", producedAt: " + m_dtProducedAt);
		for (SingleResponse r : m_arrSingleResponses)
			sb.append("\n ").append(r);
		return sb.toString();
	}
}
