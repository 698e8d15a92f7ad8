/* A working replacement for the IAIK class of this name, written for this project from its callers; the work is handed on to BouncyCastle and the JDK. */
package iaik.pkcs.pkcs7;

import java.security.PrivateKey;

import iaik.asn1.structures.AlgorithmID;

/**
 * A PKCS#7 SignerInfo; the work is that of the CMS SignerInfo.
 */
public class SignerInfo extends iaik.cms.SignerInfo {

	public SignerInfo(IssuerAndSerialNumber a_objIssuerAndSerialNumber, AlgorithmID a_objDigestAlgorithm, PrivateKey a_objKey) {
		super(a_objIssuerAndSerialNumber, a_objDigestAlgorithm, a_objKey);
	}
}
