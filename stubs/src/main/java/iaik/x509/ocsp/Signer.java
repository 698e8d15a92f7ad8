/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.x509.ocsp;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

import iaik.asn1.structures.AlgorithmID;
import iaik.x509.X509Certificate;

/**
 * Signing and verifying of the signed OCSP structures (package helper).
 */
class Signer {

	static Signature engine(AlgorithmID a_objAlgorithm) throws NoSuchAlgorithmException {
		try {
			return Signature.getInstance(a_objAlgorithm.getImplementationName());
		} catch (NoSuchAlgorithmException e) {
			return Signature.getInstance(a_objAlgorithm.getImplementationName(), iaik.security.provider.IAIK.bc());
		}
	}

	static byte[] sign(AlgorithmID a_objAlgorithm, PrivateKey a_objKey, byte[] a_byteTBS)
			throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
		Signature s = engine(a_objAlgorithm);
		s.initSign(a_objKey);
		s.update(a_byteTBS);
		return s.sign();
	}

	static boolean verify(AlgorithmID a_objAlgorithm, PublicKey a_objKey, byte[] a_byteTBS, byte[] a_byteSignature)
			throws NoSuchAlgorithmException, InvalidKeyException, SignatureException {
		Signature s = engine(a_objAlgorithm);
		s.initVerify(a_objKey);
		s.update(a_byteTBS);
		return s.verify(a_byteSignature);
	}

	static X509Certificate[] certs(ASN1Sequence a_objSeq) throws java.security.cert.CertificateException {
		if (a_objSeq == null)
			return null;
		X509Certificate[] r = new X509Certificate[a_objSeq.size()];
		for (int i = 0; i < r.length; i++)
			try {
				r[i] = new X509Certificate(a_objSeq.getObjectAt(i).toASN1Primitive().getEncoded());
			} catch (java.io.IOException e) {
				throw new java.security.cert.CertificateException(e.getMessage());
			}
		return r;
	}

	static ASN1Sequence certs(X509Certificate[] a_arrCerts) throws CertificateEncodingException {
		if (a_arrCerts == null || a_arrCerts.length == 0)
			return null;
		ASN1EncodableVector v = new ASN1EncodableVector();
		for (X509Certificate c : a_arrCerts)
			v.add(org.bouncycastle.asn1.x509.Certificate.getInstance(c.getEncoded()));
		return new DERSequence(v);
	}

	/** The certificate of the given ones whose key verifies the signature. */
	static X509Certificate signer(X509Certificate[] a_arrCerts, AlgorithmID a_objAlgorithm, byte[] a_byteTBS, byte[] a_byteSignature)
			throws SignatureException, NoSuchAlgorithmException {
		if (a_arrCerts != null)
			for (X509Certificate c : a_arrCerts) {
				try {
					if (verify(a_objAlgorithm, c.getPublicKey(), a_byteTBS, a_byteSignature))
						return c;
				} catch (InvalidKeyException | SignatureException e) {
					// try the next certificate
				}
			}
		throw new SignatureException("Signature not verified by any included certificate");
	}
}
