// A plain stand-in for the RAS (Remote Authorisation Service) client API's key pair deletion
// request, written for this project. The RAS client SDK and service are not part of this build,
// so no request can reach a RAS service: send refuses.
package com.dalvovia.adss.ras.client.api.v1.keypairs;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * Request to a RAS service to delete the key pair a_strKeyAlias of a user.
 */
public class ASC_DeleteKeyPair
{
	private String m_strOriginatorID;
	private String m_strProfileID;
	private String m_strUserID;
	private String m_strKeyAlias;
	private PrivateKey m_objSslClientKey;
	private X509Certificate[] m_arrSslClientChain;

	public ASC_DeleteKeyPair(String a_strOriginatorID)
	{
		m_strOriginatorID = a_strOriginatorID;
	}

	public void setProfileID(String a_strProfileID)
	{
		m_strProfileID = a_strProfileID;
	}

	public void setUserID(String a_strUserID)
	{
		m_strUserID = a_strUserID;
	}

	public void setKeyAlias(String a_strKeyAlias)
	{
		m_strKeyAlias = a_strKeyAlias;
	}

	public void setSslClientCredentials(PrivateKey a_objPrivateKey, X509Certificate[] a_arrChain)
	{
		m_objSslClientKey = a_objPrivateKey;
		m_arrSslClientChain = a_arrChain;
	}

	/**
	 * Sends the request to the RAS service at a_strAddress; the stand-in has no RAS client and
	 * always throws.
	 */
	public Object send(String a_strAddress) throws Exception
	{
		throw new Exception("RAS client is not available: cannot delete key pair '" + m_strKeyAlias + "' of user '" + m_strUserID + "' at " + a_strAddress);
	}
}
