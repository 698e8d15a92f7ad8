package com.dalvovia.adss.client.api.mssp;

import com.dalvovia.adss.client.api.Response;

import java.math.BigInteger;
import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * The result for mobile signature related request.
 *
 */
public abstract class MsspResponse extends Response{
		
	/**
	 * Every field is null until a subclass parse fills it. Error-built responses leave all of them
	 * null.
	 */
	protected BigInteger m_biMajorVersion;
	protected BigInteger m_biMinorVersion;
	protected String m_strAppProviderID;
	/**
	 * In registration responses, this comes from the MSSPInfo instant.
	 */
	protected Date m_dtInstant;
	
	protected String m_strAppProviderTransID;
		
	/**
	 * These are parsed from the response's MSSPID. They stay null when MSSPInfo or MSSPID is
	 * missing.
	 */
	protected String m_strMsspIdentifier;
	protected String m_strMsspURI;
	protected String m_strMsspDnsName;
	protected String m_strMsspIpAddress;
	
	/**
	 * The status code and message are read only when the response carries a status code.
	 */
	protected BigInteger m_biStatusCode;
	protected String m_strStatusMessage;
	
	/**
	 * Constructor
	 * 
	 * @param a_objSigningCertificates
	 * 	Signing certificates into X509Certificate array
	 */
	protected MsspResponse(X509Certificate[] a_objSigningCertificates) {
		super(a_objSigningCertificates);
	}
	
	/**
	 * Constructor
	 * 
	 * @param a_strErrorMessage
	 * 	String value to set error message while setting the object
	 * @param ex
	 * 	Exception object to set object exception
	 */
	protected MsspResponse(String a_strErrorMessage, Exception ex) {
		super(a_strErrorMessage, ex);
	}
	
	/**
	 * To get Major Version of client's mobile signature request
	 * 
	 * @return
	 * 	Major version
	 */
	public BigInteger getMajorVersion(){
		// Null until parsing succeeds, even though requests default to 1.
		return this.m_biMajorVersion;
	}
	
	/**
	 * To get Minor Version of client's mobile signature request
	 * 
	 * @return
	 * 	Minor version
	 */
	public BigInteger getMinorVersion(){
		return this.m_biMinorVersion;		
	}
	
	/** 
	 * To get Application provider id
	 * 
	 * @return
	 * 	Application provide id
	 */
	public String getAppProviderID(){
		return this.m_strAppProviderID;
	}
		
	/**
	 * To get Application Provider transaction id
	 * 
	 * @return
	 * 	Application Provider transaction id
	 */
	public String getAppProviderTransID(){
		return this.m_strAppProviderTransID;
	}
		
	/**
	 * To get MSSP DNS name from mobile signature request
	 * 
	 * @return
	 * 	MSSP DNS name
	 */
	public String getMsspDnsName(){
		return this.m_strMsspDnsName;
	}

	/**
	 * To get MSSP IP Address from mobile signature request
	 * 
	 * @return
	 * 	MSSP IP Address
	 */
	public String getMsspIpAddress(){
		return this.m_strMsspIpAddress;
	}
		
	/**
	 * To get MSSP Identifier from mobile signature request
	 * 
	 * @return
	 * 	MSSP Identifier into string
	 */
	public String getMsspIdentifier(){
		return this.m_strMsspIdentifier;
	}
	
	/**
	 * To get MSSP URI from mobile signature request
	 * 
	 * @return
	 * 	MSSP URI into string
	 */
	public String getMsspURI(){
		return this.m_strMsspURI;
	}
	
	/**
	 * To get Status code from mobile signature request
	 * 
	 * @return
	 * 	Status code
	 */
	public BigInteger getStatusCode(){
		// A null value means no status code was parsed. It does not mean success.
		return this.m_biStatusCode;
	}

	/**
	 * To get Status Message from mobile signature request
	 * 
	 * @return
	 * 	Status Message into string
	 */
	public String getStatusMessage(){
		return this.m_strStatusMessage;
	}
}
