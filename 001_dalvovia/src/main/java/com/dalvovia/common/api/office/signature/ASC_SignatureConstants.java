/*
 * Holds shared string constants naming digest algorithms, document types, signing modes, signature
 * classes, string flags and signature format levels. The class has no methods or state, so callers
 * read the values directly as static fields.
 */
package com.dalvovia.common.api.office.signature;

public class ASC_SignatureConstants
{
	//Digest Methods
	public static final String SHA1 									= "SHA1";
	public static final String SHA224									= "SHA224";
	public static final String SHA256									= "SHA256";
	public static final String SHA384									= "SHA384";
	public static final String SHA512									= "SHA512";
	public static final String GOST3411									= "GOST3411";
	/**
	 * The two RIPEMD values are mixed case, unlike the uppercase values above, so any comparison
	 * against them must match that case unless it ignores case.
	 */
	public static final String RIPEMD128								= "RipeMD128";
	public static final String RIPEMD160								= "RipeMD160";
	
	//Document Types
	public static final String PDF										= "PDF";
	public static final String XML										= "XML";
	public static final String FILE										= "FILE";
	/**
	 * PADES is listed here as a document type, while its format levels appear further down beside
	 * the XAdES and CAdES ones.
	 */
	public static final String PADES									= "PADES";
	
	//Modes
	public static final String LOCAL									= "LOCAL";
	public static final String REMOTE									= "REMOTE";
	
	//Signature Classes
	public static final String DETACHED									= "DETACHED";
	public static final String ENVELOPED								= "ENVELOPED";
	public static final String ENVELOPING								= "ENVELOPING";
	
	/**
	 * These are strings, not booleans, so compare them with equals rather than ==.
	 */
	public static final String TRUE										= "TRUE";
	public static final String FALSE									= "FALSE";
	
	//Document Formats
	public static final String XADES 									= "XADES";
	/**
	 * The values use hyphens where the field names use underscores, because a hyphen cannot appear
	 * in a Java identifier.
	 */
	public static final String XADES_BES						 		= "XADES-BES";
	public static final String XADES_T									= "XADES-T";
	public static final String XADES_C									= "XADES-C";
	public static final String XADES_X									= "XADES-X";
	public static final String XADES_XL									= "XADES-XL";
	public static final String XADES_A									= "XADES-A";
	
	public static final String CADES									= "CADES";
	public static final String CADES_BES						 		= "CADES-BES";
	public static final String CADES_T									= "CADES-T";
	public static final String CADES_C									= "CADES-C";
	public static final String CADES_X									= "CADES-X";
	public static final String CADES_XL									= "CADES-XL";
	public static final String CADES_A									= "CADES-A";
	
	public static final String PADES_BES								= "PADES-BES";
	public static final String PADES_T									= "PADES-T";
	public static final String PADES_LTV								= "PADES-LTV";
	public static final String PADES_LTV_A								= "PADES-LTV-A";
}
