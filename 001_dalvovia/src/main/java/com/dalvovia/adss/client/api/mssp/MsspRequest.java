package com.dalvovia.adss.client.api.mssp;

import com.dalvovia.adss.client.api.Request;

import java.math.BigInteger;

/**
 * To send Mobile signature related request to AS of ADSS Server.
 *
 */
public abstract class MsspRequest extends Request {
	
	/**
	 * Requests default to version 1.1. Subclasses copy these fields into the outgoing message.
	 */
	protected BigInteger m_biMajorVersion = BigInteger.ONE;
	protected BigInteger m_biMinorVersion = BigInteger.ONE;
	/**
	 * Set by subclass constructors and sent as the AP transaction ID.
	 */
	protected String m_strAppProviderTransID;

	/**
	 * These four fields are all optional. If every one is null, the registration request leaves
	 * out MSSPInfo entirely.
	 */
	protected String m_strMsspIdentifier;
	protected String m_strMsspURI;
	protected String m_strMsspDnsName;
	protected String m_strMsspIpAddress;
		
	/**
	 * Constructor.
	 * @param a_strOriginatorId
	 * 	String parameter to specify Originator Identifier  
	 */
	public MsspRequest(String a_strOriginatorId) {
		super(a_strOriginatorId);
	}

	/**
	 * To specify mssp DNS name in MSSP request
	 * 
	 * @param a_strMsspDNSName
	 * 	MSSP DNS name into string
	 */
	public void setMsspDnsName(String a_strMsspDNSName) {
		this.m_strMsspDnsName = a_strMsspDNSName;
	}

	/**
	 * To specify mssp IP Address in MSSP request
	 * 
	 * @param a_strMsspIPAddress
	 * 	MSSP IP Address into string
	 */
	public void setMsspIpAddress(String a_strMsspIPAddress) {
		this.m_strMsspIpAddress = a_strMsspIPAddress;
	}

	/**
	 * To specify mssp Identifier in MSSP request
	 * 
	 * @param a_strMsspIdentifier
	 * 	MSSP Identifier into string
	 */
	public void setMsspIdentifier(String a_strMsspIdentifier) {
		this.m_strMsspIdentifier = a_strMsspIdentifier;
	}

	/**
	 * To specify mssp URI in MSSP request 
	 * 
	 * @param a_strMsspURI
	 * 	MSSP URI into string
	 */
	public void setMsspURI(String a_strMsspURI) {
		this.m_strMsspURI = a_strMsspURI;
	}
}
