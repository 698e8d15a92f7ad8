/*
 * Forwards one certificate status request to a peer OCSP responder and reduces the result to a
 * single response. Whenever no address is known, the exchange fails or something throws, the
 * result falls back to an 'unknown' status. The public no-argument method chooses the responder:
 * the address taken from the request, a manually routed address looked up by issuer hashes, or
 * both in a configured order, with a second try when the first answer is unknown. It composes the
 * outgoing request once into a field, and the private send method reads that field, so composition
 * must come before each send. The send method also leaves the raw exchange and any responder
 * revocation details in fields that the two getters expose afterwards.
 */
package com.dalvovia.adss.service.ocsp;

import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.common.ocsp.ASC_IdentrusExtension;
import com.dalvovia.adss.common.ocsp.ASC_OcspRequestComposer;
import com.dalvovia.adss.common.ocsp.ASC_OcspResponseVerifier;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;
import iaik.x509.ocsp.CertID;
import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;
import iaik.x509.ocsp.Request;
import iaik.x509.ocsp.SingleResponse;

import java.security.PrivateKey;
import java.util.Date;
import java.util.Vector;

public class ASC_PeerRequestForwarding 
{
	private Request m_objRequest = null;
	private ASC_SelectedPolicies m_objSelectedPolicies = null;
	/**
	 * Media type set on each HTTP post so the responder reads the body as an encoded OCSP request.
	 */
	private String REQ_CONTENT_TYPE = "application/ocsp-request";
	
	/**
	 * Address returned by ASC_OcspServiceUtils.getAiaAddress for the wrapped request; null is
	 * treated as no address available.
	 */
	private String m_strServiceLocator = null;
	private String m_strManualRouting = null;
	
	private OCSPRequest m_objOcspRequest = null;
	private OCSPResponse m_objOcspResponse = null;
	private SingleResponse m_objSingleResponse = null;
	
	/**
	 * Set by each send: five entries (request, response, request time, response time, URL) after
	 * an HTTP 200, or three entries (request, request time, URL) when the transport throws. A
	 * non-200 reply leaves it untouched, so readers must check its size and may see an earlier
	 * attempt's data or null.
	 */
	private Vector m_vPeerTargetReqRes = null;
	/**
	 * Responder revocation details taken from the verifier, filled only when the responder
	 * revocation check is enabled in the selected policies.
	 */
	private Vector m_vPeerResponderReqRes = null;
	
	private Date m_dateReqTime = null;
	private Date m_dateResTime = null;
	
	private String m_strResponderUrl = null;
	
	private ASC_OcspResponseComposer m_objOcspResponseComposer = null;
	private ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());
		
	public ASC_PeerRequestForwarding(Request a_objRequest, ASC_SelectedPolicies a_objSelectedPolicies)
	{
		this.m_objRequest = a_objRequest;
		this.m_objSelectedPolicies = a_objSelectedPolicies;
		m_objOcspResponseComposer = new ASC_OcspResponseComposer();
	}
	
	/**
	 * Returns null until a send has reached either the HTTP 200 path or the transport-failure
	 * path.
	 */
	public Vector getPeerTargetReqResponse()
	{
		return m_vPeerTargetReqRes;
	}

	public Vector getPeerResponderRevocationDetail()
	{
		return m_vPeerResponderReqRes;
	}

	/**
	 * Does not throw: every exception is logged and turned into an 'unknown' single response. The
	 * returned value is also kept in m_objSingleResponse.
	 */
	public SingleResponse sendReqAndReceiveSingleRes()
	{
		try
		{
			
			// if manual routing is off then use service locator
			if (ASC_OcspCacheManager.isManualRoutingEnable() == false)
			{
				m_strServiceLocator = ASC_OcspServiceUtils.getAiaAddress(m_objRequest);
				m_objLogManager.logInfo("Sending OCSP request to OCSP responder : " + m_strServiceLocator);

				if (m_strServiceLocator != null)
				{
					// Sending to a single Responder here.
					m_objOcspRequest = composeOcspRequest();
					m_objSingleResponse = sendReqAndReceiveSingleRes(m_strServiceLocator);
				}
				else
				{
					m_objLogManager.logInfo("OCSP responder address not available from Service Locator extension. Setting revocation status as 'unknown'");
					m_objSingleResponse = m_objOcspResponseComposer.getUnknownSingleResponse(this.m_objRequest);
				}
			}
			else
			{
				String str_routingMode = ASC_OcspCacheManager.getManualRoutingMode();
				
				// if manual routing configured then get active manual routing address from cache for trust provider
				m_strServiceLocator = ASC_OcspServiceUtils.getAiaAddress(m_objRequest);

				CertID obj_CertId = (CertID)this.m_objRequest.getReqCert().getReqCert();
				// The lookup key is the encoded issuer name hash followed by the encoded issuer
				// key hash, so manual routes are chosen per issuer, not per certificate.
				String str_nameAndKeyHash = ASC_Util.encode(obj_CertId.getIssuerNameHash()); 
				str_nameAndKeyHash += ASC_Util.encode(obj_CertId.getIssuerKeyHash());
				
				m_strManualRouting = ASC_OcspCacheManager.getManualRoutingAddress(str_nameAndKeyHash);
				m_objLogManager.logDebug("Manual routing mode : " + str_routingMode);
				m_objLogManager.logDebug("Manual routing address : " + m_strManualRouting);
				m_objLogManager.logDebug("Service locator in request : " + m_strServiceLocator);
				
				// The do/while(false) runs once and exists so the case with no address at all can
				// break out before any request is composed.
				do
				{
					// if no service locator and manual routing address available then set unknown
					if (m_strServiceLocator == null && m_strManualRouting == null)
					{
						m_objLogManager.logInfo("OCSP responder address not available either from Service Locator extension or manual routing configurations. Setting revocation status as 'unknown'");
						m_objSingleResponse = m_objOcspResponseComposer.getUnknownSingleResponse(this.m_objRequest);
						break;
					}
					
					// Composed once here, so a fallback attempt resends the same request object,
					// including any nonce, to the second responder.
					m_objOcspRequest = composeOcspRequest();
					
					// SERVICE_LOCATOR mode, in any letter case, tries the request's own address
					// first and the manual route second; any other mode value reverses that order.
					if (str_routingMode.equalsIgnoreCase("SERVICE_LOCATOR"))
					{
						if (m_strServiceLocator != null)
						{
							m_objLogManager.logInfo("Using service locator and sending request to OCSP responder : " + m_strServiceLocator);
							m_objSingleResponse = sendReqAndReceiveSingleRes(m_strServiceLocator);
						}
						else
						{
							m_objLogManager.logInfo("OCSP responder address not available from Service Locator extension. Setting revocation status as 'unknown'");
							m_objSingleResponse = m_objOcspResponseComposer.getUnknownSingleResponse(this.m_objRequest);
						}
						
						// A second responder is asked only when the first result has status 2. A
						// good or revoked answer from the first responder is final.
						int i_certStatus = m_objSingleResponse.getCertStatus().getCertStatus();

						// 2 = revocation status unknown
						if (i_certStatus == 2)
						{
							if (m_strManualRouting != null)
							{
								m_objLogManager.logInfo("Using manually configured responder and sending request to OCSP responder : " + m_strManualRouting);
								m_objSingleResponse = sendReqAndReceiveSingleRes(m_strManualRouting);
							}
							else
							{
								m_objLogManager.logInfo("Manually configured responder address not available. Setting revocation status as 'unknown'");
								m_objSingleResponse = m_objOcspResponseComposer.getUnknownSingleResponse(this.m_objRequest);
							}
						}
					}
					else
					{
						if (m_strManualRouting != null)
						{
							m_objLogManager.logInfo("Using manually configured responder and sending request to OCSP responder : " + m_strManualRouting);
							m_objSingleResponse = sendReqAndReceiveSingleRes(m_strManualRouting);
						}
						else
						{
							m_objLogManager.logInfo("Manually configured responder address not available. Setting revocation status as 'unknown'");
							m_objSingleResponse = m_objOcspResponseComposer.getUnknownSingleResponse(this.m_objRequest);
						}
						
						int i_certStatus = m_objSingleResponse.getCertStatus().getCertStatus();
						
						// 2 = revocation status unknown
						if (i_certStatus == 2)
						{
							if (m_strServiceLocator != null)
							{
								m_objLogManager.logInfo("Using service locator and sending request to OCSP responder : " + m_strServiceLocator);
								m_objSingleResponse = sendReqAndReceiveSingleRes(m_strServiceLocator);
							}
							else
							{
								m_objLogManager.logInfo("OCSP responder address not available from Service Locator extension. Setting revocation status as 'unknown'");
								m_objSingleResponse = m_objOcspResponseComposer.getUnknownSingleResponse(this.m_objRequest);
							}
						}
					}
				}
				while(false);				
			}
		}
		catch(Exception ex)
		{
			m_objLogManager.logException("Failed to process forwarding request. Setting revocation status as 'unknown'", ex);
			m_objSingleResponse = m_objOcspResponseComposer.getUnknownSingleResponse(this.m_objRequest);
		}	
		return m_objSingleResponse;
	}
	
	/**
	 * Builds the outgoing request from the wrapped Request using the forwarding policy: nonce on
	 * or off, optional signing with the key and chain cached under the VaComCertAlias, and an
	 * IdenTrust extension when a response is cached for that alias. It throws if signing is
	 * enabled but no hash algorithm is configured, and the caller turns that into 'unknown'.
	 */
	private OCSPRequest composeOcspRequest() throws Exception
	{
		ASC_OcspRequestComposer obj_OcspRequestComposer = new ASC_OcspRequestComposer(m_objRequest);
			
		obj_OcspRequestComposer.setNonce(m_objSelectedPolicies.isRequestForwardingNonceEnable());

		if (m_objSelectedPolicies.isRequestForwardingSignEnable())
		{
			m_objLogManager.logInfo("Signing OCSP request using certificate : " + m_objSelectedPolicies.getVaComCertAlias());
			obj_OcspRequestComposer.setPrivateKey(ASC_OcspCacheManager.getPrivateKey(m_objSelectedPolicies.getVaComCertAlias()));
			obj_OcspRequestComposer.setCertChain(ASC_OcspCacheManager.getCertificateChain(m_objSelectedPolicies.getVaComCertAlias())); 

			String str_resSignHashAlgo = m_objSelectedPolicies.getRequestSigningHashAlgorithm();
			
			if (str_resSignHashAlgo == null)
				throw new Exception("Failed to compose OCSP request. No hash algorithm configured for signing OCSP request");
			
			obj_OcspRequestComposer.setRequestSigningAlgorithm(str_resSignHashAlgo);
		}
		else
		{
			m_objLogManager.logDebug("Request signing disabled");
		}
		
		// if Identrust client cert is used and FP is in the cache then add FP extension
		OCSPResponse obj_OcspResponse = ASC_OcspCacheManager.getFpResponse(m_objSelectedPolicies.getVaComCertAlias());
			
		// This lookup runs whether or not signing is enabled, so the extension can also be added
		// to an unsigned request.
		if (obj_OcspResponse != null)
		{
			m_objLogManager.logInfo("Adding IdenTrust FP extension in OCSP request");
			ASC_IdentrusExtension obj_IdentrusExtension = new ASC_IdentrusExtension();
			obj_IdentrusExtension.init(obj_OcspResponse.toASN1Object());
			obj_OcspRequestComposer.setIdentrusExtension(obj_IdentrusExtension);
		}

		return obj_OcspRequestComposer.composeOcspRequest(); 
	}
	
	/**
	 * Sends m_objOcspRequest, which must already be composed, to the given address and returns the
	 * single response taken from the verifier. A non-200 reply, a non-zero response status or an
	 * exception gives an 'unknown' single response instead.
	 */
	private SingleResponse sendReqAndReceiveSingleRes(String a_strResponderAddress) throws Exception
	{
		SingleResponse obj_singleResponse = null;		
		ASC_OcspResponseVerifier obj_ocspResponseVerifier = null;
		boolean b_check = false;

		try
		{
			m_strResponderUrl = a_strResponderAddress;
			
			m_dateReqTime = new Date();

			try
			{
				ASC_HttpTransporter obj_httpTransporter = ASC_TransportFactory.getHttpTransporter(a_strResponderAddress);
				obj_httpTransporter.setContentType(this.REQ_CONTENT_TYPE);
				obj_httpTransporter.setTimeout(m_objSelectedPolicies.getTimeOut());
				
				// Client credentials are attached only when both the key and the CA chain are
				// found. If either is missing, the request goes out without client authentication
				// rather than failing.
				if (m_objSelectedPolicies.isSslClientAuthEnable())
				{
					PrivateKey pkey_certAlias = ASC_OcspCacheManager.getPrivateKey(m_objSelectedPolicies.getSslClientAuthCertAlias());
					X509Certificate[] caCertificateChain = ASC_OcspCacheManager.getCaCertificateChain(m_objSelectedPolicies.getSslClientAuthCertAlias());
					
					if(null != pkey_certAlias && null != caCertificateChain)
							obj_httpTransporter.setSslClientCredentials(pkey_certAlias, caCertificateChain);
				}
				
				int i_status = obj_httpTransporter.send(m_objOcspRequest.getEncoded());
				
				if (i_status == 200)
				{
					byte[] byte_response = obj_httpTransporter.getResponseBody();

					m_objOcspResponse = new OCSPResponse(byte_response);
					
					m_dateResTime = new Date();
					m_vPeerTargetReqRes = new Vector();
					m_vPeerTargetReqRes.add(m_objOcspRequest);
					m_vPeerTargetReqRes.add(m_objOcspResponse);
					m_vPeerTargetReqRes.add(m_dateReqTime);
					m_vPeerTargetReqRes.add(m_dateResTime);
					m_vPeerTargetReqRes.add(m_strResponderUrl);
				}
				else
				{
					m_objLogManager.logInfo("Failed to communicate with peer OCSP responder. HTTP error code : " + i_status);
					m_objOcspResponse = null;
					return m_objOcspResponseComposer.getUnknownSingleResponse(this.m_objRequest);
				}
			}
			catch (Exception ex)
			{
				// Records the partial exchange, with no response, before rethrowing, so the getter
				// still shows which request and URL failed. The outer catch then logs the error
				// and returns 'unknown'.
				m_vPeerTargetReqRes = new Vector();
				m_vPeerTargetReqRes.add(m_objOcspRequest);
				m_vPeerTargetReqRes.add(m_dateReqTime);
				m_vPeerTargetReqRes.add(m_strResponderUrl);
				throw new Exception("Failed to process OCSP request forwarding : " + m_strResponderUrl, ex);
			}
			
			// Runs once; the break skips verification when the responder did not report a
			// successful status.
			do
			{
				// 0 = successful response status
				if (m_objOcspResponse.getResponseStatus() != 0)
				{
					m_objLogManager.logInfo("Failed to validate OCSP response from peer OCSP responder. Setting revocation status as 'unknown'");
					obj_singleResponse = m_objOcspResponseComposer.getUnknownSingleResponse(this.m_objRequest);
					break;
				}
				
				m_objLogManager.logInfo("Validating OCSP response received from peer OCSP responder");
				
				obj_ocspResponseVerifier = new ASC_OcspResponseVerifier(m_objOcspRequest, m_objOcspResponse);

				// The revocation and authorization checks and the clock tolerance all come from
				// the selected policies and are set on the verifier before verifyOcspResponse is
				// called.
				b_check = m_objSelectedPolicies.isResponderRevocationEnable();
				m_objLogManager.logDebug("Responder revocation check : " + b_check);
				obj_ocspResponseVerifier.checkResponderRevocation(b_check);

				b_check = m_objSelectedPolicies.isResponderAuthorizationEnable();
				m_objLogManager.logDebug("Responder authorisation check : " + b_check);
				obj_ocspResponseVerifier.checkResponderAuthorization(b_check);

				obj_ocspResponseVerifier.setLogManager(m_objLogManager);

				int i_check = m_objSelectedPolicies.getClockTolerance();
				m_objLogManager.logDebug("Clock tolerance time : " + i_check);

				obj_ocspResponseVerifier.setClockToleranceTime(i_check);

				// The returned status only decides the success log line. The single response
				// handed back is whatever the verifier holds, whatever its status.
				int i_cetStatus = obj_ocspResponseVerifier.verifyOcspResponse();
				obj_singleResponse = obj_ocspResponseVerifier.getSingleResponse();

				if (m_objSelectedPolicies.isResponderRevocationEnable())
				{
					m_vPeerResponderReqRes = obj_ocspResponseVerifier.getResponderRevocationDetails();
				}
				
				// 2 = revocation status unknown
				if (i_cetStatus != 2)
				{
					m_objLogManager.logInfo("OCSP response from peer OCSP responder validated");
				}
			}
			while(false);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Failed to process OCSP request forwarding : " + m_strResponderUrl, ex);
			
			obj_singleResponse = m_objOcspResponseComposer.getUnknownSingleResponse(this.m_objRequest);
						
			if (m_objSelectedPolicies.isResponderRevocationEnable())
			{
				// Details are still collected when verification threw, provided the verifier had
				// already been created.
				if (obj_ocspResponseVerifier != null)
					m_vPeerResponderReqRes = obj_ocspResponseVerifier.getResponderRevocationDetails();
			}
		}
		
		return obj_singleResponse;
	}
}
