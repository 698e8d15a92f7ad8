/*
 * Wraps a remote signing-server client session used for SigG signatures. createSession opens the
 * session from the settings object, choosing the proxy or the direct constructor, and applies the
 * retry count, retry pause and operation timeout. doSign maps the digest name through
 * getHashTypeOption, sends the data for signing, and destroys the session. Calls must run as
 * createSession then doSign, once per session. Errors are logged through the logger, which callers
 * may replace with setLogger, and then rethrown.
 */
package com.dalvovia.adss.service.signing.core.engine.pkcs7pdf;

import com.dalvovia.adss.service.signing.vo.ASC_SigGSettingsVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.secunet.VariousUtils.ByteContainer;
import com.secunet.signserver.ClientAPIException;
import com.secunet.signserver.ClientAPISession;
import com.secunet.signserver.clientapitypes.HashCalcOptionType;
import com.secunet.signserver.clientapitypes.HashType;
import com.secunet.signserver.clientapitypes.SignatureType;

public class ASC_SigGClient{

	/**
	 * Starts as a logger for this class; setLogger replaces it so log lines go through the
	 * caller's logger.
	 */
	private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
	/**
	 * Null until createSession runs, and set back to null by doSign whether signing succeeds or
	 * fails.
	 */
	private ClientAPISession m_objSession = null;
	private ASC_SigGSettingsVO m_objSigGSettingsVO;
	
	public ASC_SigGClient (ASC_SigGSettingsVO a_objSigGSettingsVO)
	{
		m_objSigGSettingsVO = a_objSigGSettingsVO;
	}
	
	public void setLogger(ASC_LogManager a_objLogger)
	{
		m_objLogger = a_objLogger;
	}
	
	@SuppressWarnings("deprecation")
	public void createSession() throws Exception
	{		
		try{
			String str_serverAddress		= m_objSigGSettingsVO.getServerAddress();
			int i_port						= m_objSigGSettingsVO.getPort();
			String str_userName				= m_objSigGSettingsVO.getUserName();			
			String str_password 			= m_objSigGSettingsVO.getPassword();				
			int i_retryCount				= m_objSigGSettingsVO.getRetriesAfterFailure();
			int i_connectTimeout			= m_objSigGSettingsVO.getConnectionTimeout();
			int i_operationTimeout			= m_objSigGSettingsVO.getOperationTimeout();
			// The retry pause is fixed at 20 rather than read from the settings, while the retry
			// count and both timeouts come from them.
			int  i_retryPause				= 20;
			String str_proxyAddress			= m_objSigGSettingsVO.getProxyAddress();
			int i_proxyPortNumber			= m_objSigGSettingsVO.getProxyPort();
			String str_proxyUserName		= m_objSigGSettingsVO.getProxyUserName();
			String str_proxyPassword		= m_objSigGSettingsVO.getProxyPassword();
			boolean b_useProxy				= m_objSigGSettingsVO.getUseProxy();
			String str_caFilePath			= m_objSigGSettingsVO.getSslCertPath();

			m_objLogger.logInfo("Creating seesion with SigG provider");
			
			// With the proxy on, the proxy address, port and credentials are passed too. Both
			// constructors get the settings' SSL cert path and the connect timeout.
			if(b_useProxy)
				m_objSession = new ClientAPISession(str_userName, str_password, str_serverAddress, i_port, str_proxyAddress, i_proxyPortNumber, str_proxyUserName, str_proxyPassword, str_caFilePath, i_connectTimeout);
			else
				m_objSession = new ClientAPISession(str_userName, str_password, str_serverAddress, i_port, str_caFilePath, i_connectTimeout);
				
			m_objSession.setRetryCount(i_retryCount);
			m_objSession.setRetryPause(i_retryPause);
			m_objSession.setOperationTimeout(i_operationTimeout);
		
		}
		catch (ClientAPIException e)
		{
			m_objLogger.logException("Failed to create session with sigG provider. " + e.getErrorMessage() , e);
			throw e;
		}
		catch (Exception e)
		{
			m_objLogger.logException("Failed to create session with sigG provider. " + e.getMessage() , e);
			throw e;
		}	
	}
	
	/**
	 * Matching ignores case, so "sha256" and "SHA256" both give SHA2_256. Any other name, such as
	 * "SHA-256" with a hyphen, throws, and a null name throws NullPointerException.
	 */
	public HashType getHashTypeOption(String a_strParamName) throws Exception
	{
		if(a_strParamName.equalsIgnoreCase("SHA1"))
			return HashType.SHA1;
		if(a_strParamName.equalsIgnoreCase("SHA224"))
			return HashType.SHA2_224;
		if(a_strParamName.equalsIgnoreCase("SHA256"))
			return HashType.SHA2_256;
		if(a_strParamName.equalsIgnoreCase("SHA384"))
			return HashType.SHA2_384;
		if(a_strParamName.equalsIgnoreCase("SHA512"))
			return HashType.SHA2_512;
		if(a_strParamName.equalsIgnoreCase("RipeMD160"))
			return HashType.RIPEMD160;
		if(a_strParamName.equalsIgnoreCase("auto"))
			return HashType.AUTO_HASHING;
		else
			throw new Exception("Unknown hash algorithm : " + a_strParamName);
	}
	
	/**
	 * Errors are logged and rethrown, so callers never take a failed signing for a signature. The
	 * input goes out with HashOnServer and a PKCS7M signature type. Either way the session is
	 * destroyed and cleared, so another doSign needs createSession again.
	 */
	public byte[] doSign(byte[] a_byToBeSigned, String str_hashAlgorithm) throws Exception
	{
		ByteContainer signature = new ByteContainer();
		ByteContainer signingCertificate	= new ByteContainer();
		try
		{

			// The digest name is mapped before any network call, so an unknown name fails without
			// signing, and the finally block still destroys the session.
			HashType obj_hashType = getHashTypeOption(str_hashAlgorithm);

			m_objLogger.logInfo("Creating signature using sigG provider");
			m_objSession.sign(	a_byToBeSigned, 
					SignatureType.PKCS7MSignature, 
					signature,		
					signingCertificate,
					HashCalcOptionType.HashOnServer, 
					obj_hashType);
	

			m_objLogger.logInfo("Destroying session with sigG provider");
			// Destroying and nulling here on success leaves the finally block with nothing to do.
			// On failure the finally destroys the session instead, logging but not rethrowing any
			// destroy error, so the first exception propagates.
			m_objSession.destroySession();
			m_objSession = null;
			m_objLogger.logInfo("Creating signatire using sigG provider completed");
		}
		catch (ClientAPIException e)
		{
			m_objLogger.logException("Failed to create signature using sigG provider" + e.getErrorMessage() , e);
			throw e;
		}
		catch (Exception e)
		{
			m_objLogger.logException("Failed to create signature using sigG provider" + e.getMessage() , e);
			throw e;
		}
		finally
		{
			if(m_objSession != null)
			{
				try
				{
					m_objSession.destroySession();
				}
				catch (Exception e)
				{
					m_objLogger.logException("Failed to destroy session with sigG provider" + e.getMessage() , e);
				}
				m_objSession = null;
			}
		}
		// The signature is read from the output container that sign filled in.
		return signature.getByteContainerArray();
	}
}
