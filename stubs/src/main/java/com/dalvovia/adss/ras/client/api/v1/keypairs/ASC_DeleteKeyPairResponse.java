// A plain stand-in for the RAS (Remote Authorisation Service) client API's key pair deletion
// response, written for this project. No RAS client is part of this build, so no response is
// ever made (ASC_DeleteKeyPair.send refuses).
package com.dalvovia.adss.ras.client.api.v1.keypairs;

/**
 * Answer of a RAS service to a key pair deletion: the HTTP status and, on failure, the error text.
 */
public class ASC_DeleteKeyPairResponse
{
	private int m_iHttpStatus;
	private String m_strErrorDescription;

	public int getHttpStatus()
	{
		return m_iHttpStatus;
	}

	public String getErrorDescription()
	{
		return m_strErrorDescription;
	}
}
