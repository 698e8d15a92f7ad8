package com.dalvovia.x509.connector;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;

/**
 * The overall request sent to an external CA: one or more single requests, signed by the
 * requesting application with its private key. The signer's certificate chain (DER encoded, signer
 * first) travels with the request so the CA can check who sent it.
 */
public class ASC_Request implements Serializable {

	private static final long serialVersionUID = 1L;

	private ASC_SingleRequest[] m_objArrRequests = null;
	private String m_strSignatureAlgorithm = null;
	private byte[] m_byteArrSignature = null;
	private byte[][] m_byteArrCertificateChain = null;

	public ASC_Request(ASC_SingleRequest[] a_objArrRequests) {
		m_objArrRequests = a_objArrRequests;
	}

	/**
	 * Signs the serialized single requests with SHA-256 and the key's algorithm, and keeps the
	 * signer's certificate chain.
	 */
	public void sign(PrivateKey a_objPrivateKey, X509Certificate[] a_objCertificateChain) throws Exception {
		String str_keyAlgorithm = a_objPrivateKey.getAlgorithm();
		m_strSignatureAlgorithm = "SHA256with" + ("EC".equals(str_keyAlgorithm) ? "ECDSA" : str_keyAlgorithm);
		Signature obj_signature = Signature.getInstance(m_strSignatureAlgorithm);
		obj_signature.initSign(a_objPrivateKey);
		obj_signature.update(getSignedContent());
		m_byteArrSignature = obj_signature.sign();
		m_byteArrCertificateChain = new byte[a_objCertificateChain.length][];
		for (int i = 0; i < a_objCertificateChain.length; i++) {
			m_byteArrCertificateChain[i] = a_objCertificateChain[i].getEncoded();
		}
	}

	private byte[] getSignedContent() throws Exception {
		ByteArrayOutputStream obj_bytes = new ByteArrayOutputStream();
		ObjectOutputStream obj_out = new ObjectOutputStream(obj_bytes);
		obj_out.writeObject(m_objArrRequests);
		obj_out.close();
		return obj_bytes.toByteArray();
	}
}
