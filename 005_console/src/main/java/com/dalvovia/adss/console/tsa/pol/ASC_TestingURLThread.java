/*
 * Sends one test timestamp request to an external TSA server on a background thread and reports
 * the result as a numeric progress code, held on the form and copied into the session attribute
 * "ProgressCode". The thread hashes a fixed payload with the chosen digest and builds a request
 * with an optional policy OID, a time-based nonce and a certificate request. It posts the request
 * over HTTP, with SSL client credentials if they are configured. The response status, the token
 * signature and the trust chain then set the final code. Pollers see 0 before sending, 14 after an
 * HTTP 200, and the final code at the end.
 */
package com.dalvovia.adss.console.tsa.pol;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.ras.client.api.util.ASC_Util;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.tsp.MessageImprint;
import iaik.tsp.TimeStampReq;
import iaik.tsp.TimeStampResp;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.servlet.http.HttpSession;

public class ASC_TestingURLThread extends Thread
{
	/**
	 * These stay null unless client auth is enabled and a certificate alias other than NONE or
	 * empty is configured; in that case the transporter receives nulls.
	 */
	private PrivateKey 		m_sslPvtKey = null;
	private X509Certificate[] m_sslCertChain = null;
	
	private final ASC_ManageTSAPoliciesActionForm m_tsaActionForm;
	private final ASC_LogManager 	m_objLogManager 		= new ASC_LogManager(getClass());
	
	/**
	 * Digest name chosen by the caller and matched case-insensitively in getHashAlgorithm; an
	 * empty or unknown name falls back to SHA-256.
	 */
	String m_strHashAlgorithm;
	private final HttpSession m_session;
	/**
	 * Only stores its arguments; the request is built and sent only once run() executes on the
	 * started thread.
	 */
	public ASC_TestingURLThread(ASC_ManageTSAPoliciesActionForm a_tsaActionForm, String str_hashAlgorithm, HttpSession a_session) 
	{
		super();
		
		this.m_tsaActionForm = a_tsaActionForm;
		this.m_strHashAlgorithm = str_hashAlgorithm;
		this.m_session = a_session;
	}
	
	
	@Override
	public void run() 
	{
		// Any payload works here, because only its digest leaves the process inside the message
		// imprint.
		byte[] byteArrData = "tsa".getBytes();
		
		testTSA(byteArrData, m_tsaActionForm);
	}
	
	private void testTSA(byte[] a_baData, ASC_ManageTSAPoliciesActionForm obj_tsaActionForm)
	{
		try 
		{
			AlgorithmID hashAlgorithm = getHashAlgorithm();
			
			m_objLogManager.logInfo("Hash Algorithm: " + hashAlgorithm.getName());
			
			byte[] byteArr_hashedMessage = MessageImprint.calculateHash(a_baData, hashAlgorithm);
			MessageImprint obj_messageImprint = new MessageImprint(hashAlgorithm, byteArr_hashedMessage);
			
			TimeStampReq obj_timeStampReq = new TimeStampReq();
			obj_timeStampReq.setMessageImprint(obj_messageImprint);
			
			// The policy OID is set only when the form supplies one; if ObjectID rejects the
			// string, the exception reaches the outer catch and yields code 16.
			if (!ASC_Util.isNulOrEmpty(m_tsaActionForm.getPolicyId()))
			{
				m_objLogManager.logDebug("TSA policy id: " + m_tsaActionForm.getPolicyId());
				obj_timeStampReq.setTSAPolicyID(new ObjectID(m_tsaActionForm.getPolicyId()));
			}
			
			// The nonce is the current epoch milliseconds parsed as a BigInteger, e.g.
			// 1700000000000 becomes the nonce 1700000000000.
			obj_timeStampReq.setNonce(new BigInteger(String.valueOf(new Date().getTime())));
			// Asks the TSA to include its certificate in the token, since verification below reads
			// the signing certificate from the token itself.
			obj_timeStampReq.setCertReq(true);
			
			if (m_tsaActionForm.getEnableSslClientAuth())
			{
				// Get SSL credentials
				String str_sslClientCert = m_tsaActionForm.getSslClientAuthCert();
				m_objLogManager.logDebug("SSL client auth cert: " + str_sslClientCert);
				if (str_sslClientCert != null && !str_sslClientCert.equalsIgnoreCase("NONE") 
						&& !str_sslClientCert.equalsIgnoreCase(""))
				{
					m_sslPvtKey = ASC_KeyStoreManager.getPrivateKeyImpl(str_sslClientCert, 0, null);
					m_sslCertChain = ASC_KeyStoreManager.getCertificateChain(str_sslClientCert, 0);							
				}
			}
			// Code 0 is published before any network work; each one-second pause keeps an
			// intermediate code visible for at least that long before it can change.
			m_tsaActionForm.setProgressCode(0);
			m_session.setAttribute("ProgressCode", m_tsaActionForm.getProgressCode());
			sleep(1000);
			m_objLogManager.logDebug("TSA server address: " + m_tsaActionForm.getExtServerAddress());
			
			// send
			ASC_HttpTransporter obj_transporter = ASC_TransportFactory.getHttpTransporter(m_tsaActionForm.getExtServerAddress());
			
			// A blank timeout keeps 30; a non-numeric value makes parseInt throw, which the outer
			// catch turns into code 16.
			int i_timaOut = 30;		// Default timeout value
			String str_timeOut = m_tsaActionForm.getTimeOut();
			m_objLogManager.logDebug("Request timeout: " + str_timeOut);
			if (str_timeOut != null && !str_timeOut.equalsIgnoreCase(""))
				i_timaOut = Integer.parseInt(str_timeOut);
			obj_transporter.setTimeout(i_timaOut);
			
			obj_transporter.setContentType("application/timestamp-query");
			obj_transporter.setRequestMethod(2);
			obj_transporter.setRequestHeader("User-agent", "application/dalvovia-adss");
			obj_transporter.setSslClientCredentials(m_sslPvtKey, m_sslCertChain);

			// send request
			m_objLogManager.logInfo("Sending timestamp request to TSA server: " + m_tsaActionForm.getExtServerAddress());
			// Any HTTP status other than 200 ends with code 16, the same code an exception gives.
			int i_status = obj_transporter.send(obj_timeStampReq.getEncoded());
			if (i_status == 200)
			{
				m_tsaActionForm.setProgressCode(14);
				m_session.setAttribute("ProgressCode", m_tsaActionForm.getProgressCode());
				sleep(1000);
				
				// The PKI status decides the branch: 0 is verified, 2 gives 27, 1 gives 28, 3
				// gives 29, 4 gives 33, 5 gives 34, and any other value gives 17.
				TimeStampResp obj_timeStampResp = new TimeStampResp(obj_transporter.getResponseBody());
				m_objLogManager.logInfo("Timestamp response received successfully");

				// Check Response status if it is okay (0 = granted)
				if  (obj_timeStampResp.getPKIStatusInfo().getPKIStatus().getStatus() == 0)
				{
					// Status is okay
					try 
					{
						// Verify timestamp token
						m_objLogManager.logInfo("Verifying timestamp response...");
						// For a granted response the token signature is checked first and the
						// chain is built second; success sets 15, and any failure in either step,
						// including the explicit throw on trust failure, is caught here and sets
						// 17 rather than 16.
						X509Certificate cert_tsaCert = obj_timeStampResp.getTimeStampToken().getSigningCertificate();
						
						// Re-parses the JDK certificate from its DER encoding into the IAIK type
						// that verifyTimeStampToken and ASC_TrustManager are given.
						iaik.x509.X509Certificate  cert_tsaSigningCert = new iaik.x509.X509Certificate(cert_tsaCert.getEncoded());
						obj_timeStampResp.getTimeStampToken().verifyTimeStampToken(cert_tsaSigningCert);
						ASC_TrustManager obj_trustMngr = new ASC_TrustManager(cert_tsaSigningCert);
						obj_trustMngr.setLogManager(m_objLogManager);
						obj_trustMngr.setTrustPurpose("TSA");
						if (obj_trustMngr.buildTrust())
						{
							m_tsaActionForm.setProgressCode(15);
							m_objLogManager.logDebug("Timestamp verified successfully using local Trust Anchors");
						}
						else
						{
							throw new Exception("Trust building failed with local Trust Anchors");							   
						}
					}
					catch (Exception ex)
					{
						m_tsaActionForm.setProgressCode(17);
						m_objLogManager.logException(ex.getMessage(), ex);
					}
				}
				else if (obj_timeStampResp.getPKIStatusInfo().getPKIStatus().getStatus() == 2) // rejection
				{
					m_objLogManager.logInfo("Invalid timestamp response received with status: " + 
											obj_timeStampResp.getPKIStatusInfo().getPKIStatus().getStatusString());
					
					// The free-text reason is optional in the response, so its first string is
					// logged only when the field is present.
					if (obj_timeStampResp.getPKIStatusInfo().getPKIFreeText() != null)
						m_objLogManager.logInfo("Rejection reason: " + 
												obj_timeStampResp.getPKIStatusInfo().getPKIFreeText().getStringAt(0));
					
					// Invalid response received, failed to issue timestamp
					m_tsaActionForm.setProgressCode(27);
				}
				else if  (obj_timeStampResp.getPKIStatusInfo().getPKIStatus().getStatus() == 1) // granted with modifications
				{
					m_objLogManager.logInfo("Invalid timestamp response received with status: " + 
											obj_timeStampResp.getPKIStatusInfo().getPKIStatus().getStatusString());
					
					m_tsaActionForm.setProgressCode(28);
				}
				else if  (obj_timeStampResp.getPKIStatusInfo().getPKIStatus().getStatus() == 3) // waiting
				{
					m_objLogManager.logInfo("Invalid timestamp response received with status: " + 
											obj_timeStampResp.getPKIStatusInfo().getPKIStatus().getStatusString());
					
					m_tsaActionForm.setProgressCode(29);
				}
				else if  (obj_timeStampResp.getPKIStatusInfo().getPKIStatus().getStatus() == 4) // revocation warning
				{
					m_objLogManager.logInfo("Invalid timestamp response received with status: " + 
											obj_timeStampResp.getPKIStatusInfo().getPKIStatus().getStatusString());
									
					m_tsaActionForm.setProgressCode(33);
				}
				else if  (obj_timeStampResp.getPKIStatusInfo().getPKIStatus().getStatus() == 5) // revocation notification
				{
					m_objLogManager.logInfo("Invalid timestamp response received with status: " + 
													obj_timeStampResp.getPKIStatusInfo().getPKIStatus().getStatusString());
					
					m_tsaActionForm.setProgressCode(34);
				}
				else
				{
					m_objLogManager.logInfo("Invalid timestamp response received with status: " + 
											obj_timeStampResp.getPKIStatusInfo().getPKIStatus().getStatusString());
					// Invalid response received, verification will fail
					m_tsaActionForm.setProgressCode(17);
				}
			}
			else
			{
				m_tsaActionForm.setProgressCode(16);
				m_objLogManager.logInfo("Failed to connect TSA server: " + m_tsaActionForm.getExtServerAddress());
			}
		}
		catch (Exception ex) 
		{
			// Catches failures from hashing, key loading, sending, parsing, or an interrupted
			// sleep, and reports all of them as code 16.
			m_tsaActionForm.setProgressCode(16);
			m_objLogManager.logException(ex.getMessage(), ex);
		}	
		// Branch results from 15 onward and 16, 17, 27–29, 33 and 34 are written to the form only,
		// so this is where they reach the session.
		m_session.setAttribute("ProgressCode", m_tsaActionForm.getProgressCode());
	}	
	
	/**
	 * For example, "sha384" returns sha384, while "SHA256", "MD5" or null all fall through to the
	 * SHA-256 default.
	 */
	private AlgorithmID getHashAlgorithm()
	{
		if (m_strHashAlgorithm != null && !m_strHashAlgorithm.isEmpty())
		{
			if (m_strHashAlgorithm.equalsIgnoreCase("SHA1"))
			{
				return AlgorithmID.sha1;
			}
			else if (m_strHashAlgorithm.equalsIgnoreCase("SHA224"))
			{
				return AlgorithmID.sha224;
			}
			else if (m_strHashAlgorithm.equalsIgnoreCase("SHA384"))
			{
				return AlgorithmID.sha384;
			}
			else if (m_strHashAlgorithm.equalsIgnoreCase("SHA512"))
			{
				return AlgorithmID.sha512;
			}
			else if (m_strHashAlgorithm.equalsIgnoreCase("RipeMD128"))
			{
				return AlgorithmID.ripeMd128;
			}
			else if (m_strHashAlgorithm.equalsIgnoreCase("RipeMD160"))
			{
				return AlgorithmID.ripeMd160;
			}   			
		}
		return AlgorithmID.sha256;
	}
}
