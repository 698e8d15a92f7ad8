// A plain stand-in for the secunet sign server client's ClientAPISession, written for this project.
// The vendor's client and its protocol are not part of this build, so no session with a sign server
// can be opened: the constructors refuse.
package com.secunet.signserver;

import com.secunet.VariousUtils.ByteContainer;
import com.secunet.signserver.clientapitypes.HashCalcOptionType;
import com.secunet.signserver.clientapitypes.HashType;
import com.secunet.signserver.clientapitypes.SignatureType;

/**
 * A session with a secunet sign server.
 */
public class ClientAPISession
{
	private static final String NOT_AVAILABLE = "The secunet sign server client is not available in this build";

	public ClientAPISession(String a_strUser, String a_strPassword, String a_strServer, int a_iPort, String a_strProxy, int a_iProxyPort,
			String a_strProxyUser, String a_strProxyPassword, String a_strCaFile, int a_iConnectTimeout) throws ClientAPIException
	{
		throw new ClientAPIException(NOT_AVAILABLE);
	}

	public ClientAPISession(String a_strUser, String a_strPassword, String a_strServer, int a_iPort, String a_strCaFile, int a_iConnectTimeout)
			throws ClientAPIException
	{
		throw new ClientAPIException(NOT_AVAILABLE);
	}

	public void setRetryCount(int a_iCount)
	{
	}

	public void setRetryPause(int a_iSeconds)
	{
	}

	public void setOperationTimeout(int a_iSeconds)
	{
	}

	public void sign(byte[] a_byteArrData, SignatureType a_objType, ByteContainer a_objSignature, ByteContainer a_objCertificate,
			HashCalcOptionType a_objHashOption, HashType a_objHashType) throws ClientAPIException
	{
		throw new ClientAPIException(NOT_AVAILABLE);
	}

	public void destroySession() throws ClientAPIException
	{
	}
}
