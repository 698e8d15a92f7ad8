package com.dalvovia.adss.protocol.scep.util;

/**
 * Helpers of the SCEP message builders.
 */
public class ASC_Util
{
	/**
	 * Gives the JCA signature algorithm name for a digest and a key algorithm, as the SCEP
	 * messages pass it to the content signer.
	 *
	 * @param a_strDigestAlgorithm digest name, e.g. SHA1, SHA-256, RipeMD160
	 * @param a_strKeyAlgorithm key algorithm, e.g. RSA, EC, ECDSA, DSA
	 * @return the signature algorithm name, e.g. SHA256withRSA
	 */
	public static String convertToAlgorithmID(String a_strDigestAlgorithm, String a_strKeyAlgorithm)
	{
		String str_digest = a_strDigestAlgorithm.replace("-", "").toUpperCase();
		String str_key = a_strKeyAlgorithm.toUpperCase();

		if (str_key.equals("EC"))
		{
			str_key = "ECDSA";
		}
		return str_digest + "with" + str_key;
	}
}
