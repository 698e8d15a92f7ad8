package com.dalvovia.adss.service.ocsp;

/**
 * The <code>ASC_SelectedPolicies</code> class holds the selected OCSP policies.
 */


public class ASC_SelectedPolicies
{
	/**
	 * The three aliases start as null and every setter stores its argument as given, with no
	 * check, so null or empty values are held until a caller reads them.
	 */
	private String m_strVaComCertAlias = null;
	private String m_strRpComCertAlias = null;
	private String m_strSslClientAuthCertAlias = null;
	
	private boolean m_bRpRequestExtNonce = false;
	private boolean m_bRpResponseExtCrl = false;
	private boolean m_bRequestForwarding = false;
	private boolean m_bRequestForwardingNonce = false;
	private boolean m_bRequestForwardingSign = false;
	private boolean m_bResponderRevocationCheck = false;
	private boolean m_bResponderAuthorizationCheck = false;
	private boolean m_bSslClientAuthEnable = false;
	/**
	 * Including the responder certificate chain is the only flag that defaults to true; all other
	 * flags start false until a setter enables them.
	 */
	private boolean m_bIncludResponderCertChain = true;

	private String m_strRequestSigningHashAlgorithm = null;
	private String m_strResponseSigningHashAlgorithm = null;
	private String m_strIdentifyResponderBy = null;
	
	/**
	 * Timeout defaults to 60 and clock tolerance to 5 for objects whose setters are never called.
	 * The setters do no range check, so zero or negative values are stored unchanged.
	 */
	private int m_iTimeOut = 60;
	private int m_iClockTolerance = 5;
	
	/** 
	 * Sets the VaComCertAlias in the <code>m_strVaComCertAlias</code> variable.
	 * @param a_strVaComCertAlias The certificate chain alias
	 */
	public void setVaComCertAlias(String a_strVaComCertAlias)
	{
		m_strVaComCertAlias = a_strVaComCertAlias;
	}
	
	/** 
	 * Sets the RpComCertAlias in the <code>m_strRpComCertAlias</code> variable.
	 * @param a_strRpComCertAlias The certificate chain alias
	 */
	public void setRpComCertAlias(String a_strRpComCertAlias)
	{
		m_strRpComCertAlias = a_strRpComCertAlias;
	}

	/** 
	 * Sets the SSLClientAuthCertAlias in the <code>m_strSslClientAuthCertAlias</code> variable.
	 * @param a_strSslClientAuthCertAlias The certificate chain alias
	 */
	public void setSslClientAuthCertAlias(String a_strSslClientAuthCertAlias)
	{
		m_strSslClientAuthCertAlias = a_strSslClientAuthCertAlias;
	}
	
	/** 
	 * Sets the RpRequestExtNonce in the <code>m_bRpRequestExtNonce</code> variable.
	 * @param a_bRpRequestExtNonce RP request extension nonce
	 */
	public void setRpNonceEnable(boolean a_bRpRequestExtNonce)
	{
		m_bRpRequestExtNonce = a_bRpRequestExtNonce;
	}
	
	/** 
	 * Sets the RpResponseExtCrl in the <code>m_bRpResponseExtCrl</code> variable.
	 * @param a_bRpResponseExtCrl RP response extension CRL
	 */
	public void setRpCrlEnable(boolean a_bRpResponseExtCrl)
	{
		m_bRpResponseExtCrl = a_bRpResponseExtCrl;
	}

	/** 
	 * Sets the RequestForwarding in the <code>m_bRequestForwarding</code> variable.
	 * @param a_bRequestForwarding RP forwarding responder
	 */
	public void setREquestForwarding(boolean a_bRequestForwarding)
	{
		m_bRequestForwarding = a_bRequestForwarding;
	}

	/** 
	 * Sets the RequestForwardingNonce in the <code>m_bRequestForwardingNonce</code> variable.
	 * @param a_bRequestForwardingNonce RP forwarding nonce
	 */
	public void setRequestForwardingNonce(boolean a_bRequestForwardingNonce)
	{
		m_bRequestForwardingNonce = a_bRequestForwardingNonce;
	}

	/** 
	 * Sets the RequestForwardingSign in the <code>m_bRequestForwardingSign</code> variable.
	 * @param a_bRequestForwardingSign RP forwarding signin
	 */
	public void setRequestForwardingSign(boolean a_bRequestForwardingSign)
	{
		m_bRequestForwardingSign = a_bRequestForwardingSign;
	}

	/** 
	 * Sets the ResponderRevocationCheck in the <code>m_bResponderRevocationCheck</code> variable.
	 * @param a_bResponderRevocationCheck RP bResponderRevocationCheck
	 */
	public void setResponderRevocation(boolean a_bResponderRevocationCheck)
	{
		m_bResponderRevocationCheck = a_bResponderRevocationCheck;
	}
	/** 
	 * Sets the ResponderAuthorizationCheck in the <code>m_bResponderAuthorizationCheck</code> variable.
	 * @param a_bResponderAuthorizationCheck RP bResponderAuthorizationCheck
	 */
	public void setResponderAuthorization(boolean a_bResponderAuthorizationCheck)
	{
		m_bResponderAuthorizationCheck = a_bResponderAuthorizationCheck;
	}
	/** 
	 * Sets the SslClientAuthEnable in the <code>m_bSslClientAuthEnable</code> variable.
	 * @param a_bSslClientAuthEnable RP bSslClientAuthEnable
	 */
	public void setSslClientAuthEnable(boolean a_bSslClientAuthEnable)
	{
		m_bSslClientAuthEnable = a_bSslClientAuthEnable;
	}
	
	/** 
	 * Sets the IncludResponderCertChain in the <code>m_bIncludResponderCertChain</code> variable.
	 * @param a_bIncludResponderCertChain RP include responder cereificate chain
	 */
	public void setIncludResponderCertChain(boolean a_bIncludResponderCertChain){
		m_bIncludResponderCertChain = a_bIncludResponderCertChain;
	}
	
	/** 
	 * Sets the RequestSigningHashAlgorithm in the <code>m_strRequestSigningHashAlgorithm</code> variable.
	 * @param a_strRequestSigningHashAlgorithm OCSP request hashing algorithm
	 */
	public void setRequestSigningHashAlgorithm(String a_strRequestSigningHashAlgorithm)
	{
		m_strRequestSigningHashAlgorithm = a_strRequestSigningHashAlgorithm;
	}
	
	/** 
	 * Sets the ResponseSigningHashAlgorithm in the <code>m_strResponseSigningHashAlgorithm</code> variable.
	 * @param a_strResponseSigningHashAlgorithm OCSP response hashing algorithm
	 */
	public void setResponseSigningHashAlgorithm(String a_strResponseSigningHashAlgorithm)
	{
		m_strResponseSigningHashAlgorithm = a_strResponseSigningHashAlgorithm;
	}
	
	/** 
	 * Sets the IdentifyResponderBy in the <code>m_strIdentifyResponderBy</code> variable.
	 * @param a_strIdentifyResponderBy OCSP responder name & id
	 */
	public void setIdentifyResponderBy(String a_strIdentifyResponderBy)
	{
		m_strIdentifyResponderBy = a_strIdentifyResponderBy;
	}
	
	/** 
	 * Sets the TimeOut in the <code>m_iTimeOut</code> variable.
	 * @param a_iTimeout OCSP request timeout
	 */
	public void setTimeOut(int a_iTimeout)
	{
		m_iTimeOut = a_iTimeout;
	}
	
	/** 
	 * Sets the ClockTolerance in the <code>m_iClockTolerance</code> variable.
	 * @param a_iClockTolerance clock tolerance
	 */
	public void setClockTolerance(int a_iClockTolerance)
	{
		m_iClockTolerance = a_iClockTolerance;
	}

	/** 
	 * Gets the VaComCertAlias from the <code>m_strVaComCertAlias</code> variable.
	 * @return String
	 */
	public String getVaComCertAlias()
	{
		return m_strVaComCertAlias;
	}

	/** 
	 * Gets the RpComCertAlias from the <code>m_strRpComCertAlias</code> variable.
	 * @return String
	 */
	public String getRpComCertAlias()
	{
		return m_strRpComCertAlias;
	}

	/** 
	 * Gets the SslClientAuthCertAlias from the <code>m_strSslClientAuthCertAlias</code> variable.
	 * @return String
	 */
	public String getSslClientAuthCertAlias()
	{
		return m_strSslClientAuthCertAlias;
	}

	/** 
	 * Gets the RpRequestExtNonce from the <code>m_bRpRequestExtNonce</code> variable.
	 * @return boolean
	 */
	public boolean isRpNonceEnable()
	{
		return m_bRpRequestExtNonce;
	}

	/** 
	 * Gets the RpResponseExtCrl from the <code>m_bRpResponseExtCrl</code> variable.
	 * @return boolean
	 */
	public boolean isRpCrlEnable()
	{
		return m_bRpResponseExtCrl;
	}

	/** 
	 * Gets the RequestForwarding from the <code>m_bRequestForwarding</code> variable.
	 * @return boolean
	 */
	public boolean isRequestForwardingEnable()
	{
		return m_bRequestForwarding;
	}

	/** 
	 * Gets the RequestForwardingNonce from the <code>m_bRequestForwardingNonce</code> variable.
	 * @return boolean
	 */
	public boolean isRequestForwardingNonceEnable()
	{
		return m_bRequestForwardingNonce;
	}

	/** 
	 * Gets the RequestForwardingSign from the <code>m_bRequestForwardingSign</code> variable.
	 * @return boolean
	 */
	public boolean isRequestForwardingSignEnable()
	{
		return m_bRequestForwardingSign;
	}

	/** 
	 * Gets the ResponderRevocationCheck from the <code>m_bResponderRevocationCheck</code> variable.
	 * @return boolean
	 */
	public boolean isResponderRevocationEnable()
	{
		return m_bResponderRevocationCheck;
	}

	/** 
	 * Gets the ResponderAuthorizationCheck from the <code>m_bResponderAuthorizationCheck</code> variable.
	 * @return boolean
	 */
	public boolean isResponderAuthorizationEnable()
	{
		return m_bResponderAuthorizationCheck;
	}

	/** 
	 * Gets the SslClientAuthEnable from the <code>m_bSslClientAuthEnable</code> variable.
	 * @return boolean
	 */
	public boolean isSslClientAuthEnable()
	{
		return m_bSslClientAuthEnable;
	}

	/** 
	 * Gets the IncludResponderCertChain from the <code>m_bIncludResponderCertChain</code> variable.
	 * @return boolean
	 */
	public boolean getIncludResponderCertChain()
	{
		return m_bIncludResponderCertChain;
	}

	/** 
	 * Gets the ResponseSigningHashAlgorithm from the <code>m_strResponseSigningHashAlgorithm</code> variable.
	 * @return String
	 */
	public String getResponseSigningHashAlgorithm()
	{
		return m_strResponseSigningHashAlgorithm;
	}
	
	/** 
	 * Gets the RequestSigningHashAlgorithm from the <code>m_strRequestSigningHashAlgorithm</code> variable.
	 * @return String
	 */
	public String getRequestSigningHashAlgorithm()
	{
		return m_strRequestSigningHashAlgorithm;
	}
	
	/** 
	 * Gets the IdentifyResponderBy from the <code>m_strIdentifyResponderBy</code> variable.
	 * @return String
	 */
	public String getIdentifyResponderBy()
	{
		return m_strIdentifyResponderBy;
	}
	
	/** 
	 * Gets the TimeOut from the <code>m_iTimeOut</code> variable.
	 * @return int
	 */
	public int getTimeOut()
	{
		return m_iTimeOut;
	}
	/** 
	 * Gets the ClockTolerance from the <code>m_iClockTolerance</code> variable.
	 * @return int
	 */
	public int getClockTolerance()
	{
		return m_iClockTolerance;
	}
}
