/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.stream;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CRLException;
import java.text.ParseException;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.ASN1UTCTime;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.Time;

import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.x509.X509ExtensionException;
import iaik.x509.X509Extensions;

/**
 * Parses a DER (or PEM) CRL and reports to a listener: header fields, each entry and the result
 * of the signature check.
 */
public class X509CRLStream {

	private final RevokedCertificatesCRLListener m_objListener;

	public X509CRLStream(RevokedCertificatesCRLListener a_objListener) {
		m_objListener = a_objListener;
	}

	public void parse(InputStream a_objIn) throws IOException, CRLException, X509ExtensionException {
		// The stub reads the whole CRL into memory before it parses anything. IAIK's X509CRLStream
		// instead parses the CRL as it reads the stream, so a large CRL need not fit in memory at
		// once.
		byte[] data = iaik.utils.Util.readStream(a_objIn);
		if (data.length > 0 && data[0] != 0x30)
			data = iaik.utils.Util.Base64Decode(data);
		try {
			ASN1Sequence crl = ASN1Sequence.getInstance(new ASN1InputStream(data).readObject());
			ASN1Sequence tbs = ASN1Sequence.getInstance(crl.getObjectAt(0));
			AlgorithmID alg = new AlgorithmID(AlgorithmIdentifier.getInstance(crl.getObjectAt(1)));
			byte[] sig = DERBitString.getInstance(crl.getObjectAt(2)).getOctets();
			int i = 0;
			int version = -1;
			if (tbs.getObjectAt(0) instanceof ASN1Integer)
				version = ASN1Integer.getInstance(tbs.getObjectAt(i++)).intValueExact();
			i++; // signature algorithm of the TBS
			Name issuer = new Name(X500Name.getInstance(tbs.getObjectAt(i++)));
			Date thisUpdate = Time.getInstance(tbs.getObjectAt(i++)).getDate();
			Date nextUpdate = null;
			if (i < tbs.size()) {
				ASN1Primitive p = tbs.getObjectAt(i).toASN1Primitive();
				if (p instanceof ASN1UTCTime || p instanceof ASN1GeneralizedTime) {
					nextUpdate = Time.getInstance(p).getDate();
					i++;
				}
			}
			m_objListener.header(version, issuer, thisUpdate, nextUpdate);
			if (i < tbs.size() && tbs.getObjectAt(i).toASN1Primitive() instanceof ASN1Sequence) {
				ASN1Sequence entries = ASN1Sequence.getInstance(tbs.getObjectAt(i++));
				for (int k = 0; k < entries.size(); k++) {
					byte[] e = entries.getObjectAt(k).toASN1Primitive().getEncoded(ASN1Encoding.DER);
					m_objListener.revokedCertificate(e, 0, e.length, 0, 0);
				}
			}
			if (i < tbs.size() && tbs.getObjectAt(i).toASN1Primitive() instanceof ASN1TaggedObject)
				m_objListener.extensions(new X509Extensions(Extensions.getInstance(ASN1TaggedObject.getInstance(tbs.getObjectAt(i)), true)));
			Signature s = m_objListener.getSignature(alg);
			if (s != null) {
				s.update(tbs.getEncoded(ASN1Encoding.DER));
				m_objListener.verified(s.verify(sig));
			}
		} catch (InvalidKeyException | NoSuchAlgorithmException | SignatureException | RuntimeException e) {
			throw new CRLException("CRL parsing error : " + e.getMessage());
		}
	}
}
