package com.dalvovia.common.api.signature;

/**
 * The Class ASC_SignatureConstants.
 */
public class ASC_SignatureConstants {
	
	/** The SHA1. */
	public static final String SHA1 = "SHA1";

	/** The SHA224. */
	public static final String SHA224 = "SHA224";

	/** The SHA256. */
	public static final String SHA256 = "SHA256";

	/** The SHA384. */
	public static final String SHA384 = "SHA384";

	/** The SHA512. */
	public static final String SHA512 = "SHA512";

	/** The GOST3411. */
	public static final String GOST3411 = "GOST3411";

	/** The RIPE MD128. */
	public static final String RIPEMD128 = "RipeMD128";

	/** The RIPE MD160. */
	public static final String RIPEMD160 = "RipeMD160";

	/** The PDF. */
	public static final String PDF = "PDF";

	/** The XML. */
	public static final String XML = "XML";

	/** The FILE. */
	public static final String FILE = "FILE";

	/** The PADES. */
	public static final String PADES = "PADES";

	/** The LOCAL. */
	public static final String LOCAL = "LOCAL";

	/** The REMOTE. */
	public static final String REMOTE = "REMOTE";

	/** The DETACHED. */
	public static final String DETACHED = "DETACHED";

	/** The ENVELOPED. */
	public static final String ENVELOPED = "ENVELOPED";

	/** The ENVELOPING. */
	public static final String ENVELOPING = "ENVELOPING";

	/** The TRUE. */
	public static final String TRUE = "TRUE";

	/** The FALSE. */
	public static final String FALSE = "FALSE";

	/** The XADES. */
	public static final String XADES = "XADES";

	/** The XADES-BES. */
	public static final String XADES_BES = "XADES-BES";

	/** The XADES-T. */
	public static final String XADES_T = "XADES-T";

	/** The XADES-C. */
	public static final String XADES_C = "XADES-C";

	/** The XADES-X. */
	public static final String XADES_X = "XADES-X";

	/** The XADES-XL. */
	public static final String XADES_XL = "XADES-XL";

	/** The XADES-A. */
	public static final String XADES_A = "XADES-A";

	/** The CADES. */
	public static final String CADES = "CADES";

	/** The CADES-BES. */
	public static final String CADES_BES = "CADES-BES";

	/** The CADES-T. */
	public static final String CADES_T = "CADES-T";

	/** The CADES-C. */
	public static final String CADES_C = "CADES-C";

	/** The CADES-X. */
	public static final String CADES_X = "CADES-X";

	/** The CADES-XL. */
	public static final String CADES_XL = "CADES-XL";

	/** The CADES-A. */
	public static final String CADES_A = "CADES-A";

	/** The PADES-BES. */
	public static final String PADES_BES = "PADES-BES";

	/** The PADES-T. */
	public static final String PADES_T = "PADES-T";

	/** The PADES_LTV. */
	public static final String PADES_LTV = "PADES-LTV";

	/** The PADES-LTV-A. */
	public static final String PADES_LTV_A = "PADES-LTV-A";

}
