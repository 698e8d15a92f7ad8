package com.dalvovia.adss.applet.gosign;

/**
 * This class is a factory class for the generating 
 * suitable instance of ASC_SignatureProcessor interface
 * depending on input. 
 * 
 */
public class ASC_SignatureProcessorFactory 
{
	
	//Constants for parameters values
	public static final String PDF				= "PDF";
	public static final String XML				= "XML";
	public static final String ZERO_FOOTPRINT 	= "ZERO_FOOTPRINT";
	public static final String REMOTE 			= "REMOTE";
	public static final String PKCS7			= "PKCS7";
	public static final String ENVELOPING		= "ENVELOPING";
	public static final String ENVELOPED		= "ENVELOPED";
	public static final String DETACHED			= "DETACHED";
	public static final String LOCAL			= "LOCAL";
	
	/**
	 * This method generate and return an object of Signature processor 
	 * depending on the parameter values.
	 * @param a_strSignatureType, type of signature data format
	 * @param a_strMechanism, what mechanism to be used for signature generation
	 * @param a_strSource, this tells where the document is stored
	 * @return the matching processor, or null if no combination matches
	 */
	public static ASC_SignatureProcessor getInstance(String a_strSignatureType, String a_strMechanism, String a_strSource) 
	{
		ASC_SignatureProcessor obj_signatureProcessor = null;
		// Every argument must be non-null, because equals is called on each one. Matching is exact
		// and case-sensitive. PDF is accepted only with ZERO_FOOTPRINT and REMOTE, DETACHED only
		// with PKCS7, and ENVELOPED only with XML.
		if(a_strSignatureType.equals(PDF) && a_strMechanism.equals(ZERO_FOOTPRINT) && a_strSource.equals(REMOTE))
		{
			obj_signatureProcessor = new ASC_ZeroFootPrintProcessor(a_strSignatureType,a_strMechanism,a_strSource);
		}
		else if(a_strSignatureType.equals(PKCS7) && (a_strMechanism.equals(ENVELOPING) || a_strMechanism.equals(DETACHED)) && a_strSource.equals(REMOTE))
		{
			obj_signatureProcessor = new ASC_RemotePkcs7Processor(a_strSignatureType,a_strMechanism,a_strSource);
		}
		else if(a_strSignatureType.equals(PKCS7) && (a_strMechanism.equals(ENVELOPING) || a_strMechanism.equals(DETACHED)) && a_strSource.equals(LOCAL))
		{
			obj_signatureProcessor = new ASC_LocalPkcs7Processor(a_strSignatureType,a_strMechanism,a_strSource);
		}
		else if(a_strSignatureType.equals(XML) && (a_strMechanism.equals(ENVELOPING) || a_strMechanism.equals(ENVELOPED)) && a_strSource.equals(LOCAL))
		{
			obj_signatureProcessor = new ASC_LocalXMLProcessor(a_strSignatureType,a_strMechanism,a_strSource);
		}
		else if(a_strSignatureType.equals(XML) && (a_strMechanism.equals(ENVELOPING) || a_strMechanism.equals(ENVELOPED)) && a_strSource.equals(REMOTE))
		{
			obj_signatureProcessor = new ASC_RemoteXMLProcessor(a_strSignatureType,a_strMechanism,a_strSource);
		}
		// Null for any unlisted combination, for example PKCS7 with ENVELOPED, or PDF with LOCAL.
		// Callers must check before use.
		return obj_signatureProcessor;
	}

}
