/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.ocsp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.ocsp.Signature;
import org.bouncycastle.asn1.ocsp.TBSRequest;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.GeneralName;
import iaik.x509.V3Extension;
import iaik.x509.X509Certificate;
import iaik.x509.X509ExtensionException;
import iaik.x509.X509ExtensionInitException;
import iaik.x509.X509Extensions;
import iaik.x509.ocsp.extensions.AcceptableResponses;
import iaik.x509.ocsp.extensions.Nonce;

/**
 * An OCSP request (RFC 6960), optionally signed.
 */
public class OCSPRequest {

	private int m_iVersion = 1;
	private GeneralName m_objRequestorName;
	private Request[] m_arrRequests = new Request[0];
	private X509Extensions m_objExtensions = new X509Extensions();
	private AlgorithmID m_objSignatureAlgorithm;
	private byte[] m_byteSignature;
	private X509Certificate[] m_arrCerts;
	private byte[] m_byteTBS;
	private byte[] m_byteEncoded;

	public OCSPRequest() {
	}

	public OCSPRequest(byte[] a_byteEncoded) throws CodingException {
		try {
			parse(org.bouncycastle.asn1.ocsp.OCSPRequest.getInstance(a_byteEncoded));
			m_byteEncoded = a_byteEncoded;
		} catch (RuntimeException | IOException | CertificateException e) {
			throw new CodingException("Invalid OCSP request: " + e.getMessage());
		}
	}

	public OCSPRequest(InputStream a_objIn) throws CodingException, IOException {
		this(iaik.utils.Util.readStream(a_objIn));
	}

	private void parse(org.bouncycastle.asn1.ocsp.OCSPRequest a_obj) throws IOException, CertificateException {
		TBSRequest t = a_obj.getTbsRequest();
		m_iVersion = t.getVersion().intValueExact() + 1;
		m_objRequestorName = t.getRequestorName() == null ? null : new GeneralName(t.getRequestorName());
		ASN1Sequence l = t.getRequestList();
		m_arrRequests = new Request[l.size()];
		for (int i = 0; i < l.size(); i++)
			m_arrRequests[i] = new Request(org.bouncycastle.asn1.ocsp.Request.getInstance(l.getObjectAt(i)));
		m_objExtensions = new X509Extensions(t.getRequestExtensions());
		m_byteTBS = t.getEncoded(ASN1Encoding.DER);
		Signature s = a_obj.getOptionalSignature();
		if (s != null) {
			m_objSignatureAlgorithm = new AlgorithmID(s.getSignatureAlgorithm());
			m_byteSignature = s.getSignature().getOctets();
			m_arrCerts = Signer.certs(s.getCerts());
		}
	}

	public int getVersion() {
		return m_iVersion;
	}

	public void setRequestorName(GeneralName a_objName) {
		m_objRequestorName = a_objName;
	}

	public GeneralName getRequestorName() {
		return m_objRequestorName;
	}

	public void setRequestList(Request[] a_arrRequests) {
		m_arrRequests = a_arrRequests;
	}

	public Request[] getRequestList() {
		return m_arrRequests;
	}

	public int countRequests() {
		return m_arrRequests.length;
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

	/** The value of the nonce extension, or null. */
	public byte[] getNonce() throws X509ExtensionInitException {
		Nonce n = (Nonce) getExtension(Nonce.oid);
		return n == null ? null : n.getValue();
	}

	/** The response types of the acceptable responses extension, or null. */
	public ObjectID[] getAccepatableResponseTypes() throws X509ExtensionInitException {
		AcceptableResponses a = (AcceptableResponses) getExtension(AcceptableResponses.oid);
		return a == null ? null : a.getAcceptableResponseTypes();
	}

	public boolean containsSignature() {
		return m_byteSignature != null;
	}

	public AlgorithmID getSignatureAlgorithm() {
		return m_objSignatureAlgorithm;
	}

	public byte[] getSignature() {
		return m_byteSignature;
	}

	private TBSRequest tbs() throws X509ExtensionException {
		ASN1EncodableVector v = new ASN1EncodableVector();
		for (Request r : m_arrRequests)
			v.add(r.toBC());
		return new TBSRequest(m_objRequestorName == null ? null : m_objRequestorName.toBC(), new DERSequence(v), m_objExtensions.toExtensions());
	}

	/** Signs the request; the certificates set are sent with it. */
	public void sign(AlgorithmID a_objAlgorithm, PrivateKey a_objKey)
			throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
		try {
			m_byteTBS = tbs().getEncoded(ASN1Encoding.DER);
			m_objSignatureAlgorithm = a_objAlgorithm;
			m_byteSignature = Signer.sign(a_objAlgorithm, a_objKey, m_byteTBS);
			m_byteEncoded = null;
		} catch (IOException | X509ExtensionException e) {
			throw new SignatureException(e.getMessage());
		}
	}

	/** Verifies the signature with the included certificates; gives the signer's certificate. */
	public X509Certificate verify() throws SignatureException, NoSuchAlgorithmException {
		if (m_byteSignature == null)
			throw new SignatureException("Request is not signed");
		return Signer.signer(m_arrCerts, m_objSignatureAlgorithm, m_byteTBS, m_byteSignature);
	}

	public void verify(PublicKey a_objKey) throws SignatureException, InvalidKeyException, NoSuchAlgorithmException {
		if (m_byteSignature == null)
			throw new SignatureException("Request is not signed");
		if (!Signer.verify(m_objSignatureAlgorithm, a_objKey, m_byteTBS, m_byteSignature))
			throw new SignatureException("Signature verification error");
	}

	public byte[] getEncoded() {
		if (m_byteEncoded != null)
			return m_byteEncoded;
		try {
			TBSRequest t = m_byteTBS != null && m_byteSignature != null ? TBSRequest.getInstance(m_byteTBS) : tbs();
			Signature s = m_byteSignature == null ? null
					: new Signature(m_objSignatureAlgorithm.toAlgorithmIdentifier(), new DERBitString(m_byteSignature), Signer.certs(m_arrCerts));
			return new org.bouncycastle.asn1.ocsp.OCSPRequest(t, s).getEncoded(ASN1Encoding.DER);
		} catch (IOException | X509ExtensionException | java.security.cert.CertificateEncodingException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public ASN1Object toASN1Object() throws CodingException {
		return ASN1Object.decode(getEncoded());
	}

	public void writeTo(OutputStream a_objOut) throws IOException {
		a_objOut.write(getEncoded());
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("OCSPRequest: ");
		for (Request r : m_arrRequests)
			sb.append("\n ").append(r);
		return sb.toString();
	}
}
