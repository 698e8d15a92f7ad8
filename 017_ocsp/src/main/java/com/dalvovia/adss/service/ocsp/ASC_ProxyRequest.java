/*
 * Proxies one certificate status request to a given OCSP responder and returns the responder's
 * full OCSP response without verifying it. The request is composed from the wrapped Request using
 * the forwarding policy's nonce, signing and IdenTrust extension settings. It is then posted over
 * HTTP with the policy timeout and optional client credentials. A non-200 reply or any exception
 * yields a failure response with status 3, and only a successful response is recorded for the
 * getter.
 */
package com.dalvovia.adss.service.ocsp;

import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.common.ocsp.ASC_IdentrusExtension;
import com.dalvovia.adss.common.ocsp.ASC_OcspRequestComposer;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;

import iaik.x509.X509Certificate;
import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;
import iaik.x509.ocsp.Request;

import java.security.PrivateKey;
import java.util.Date;
import java.util.Vector;

public class ASC_ProxyRequest {

	private Request m_objRequest=null;
	/**
	 * Holds five entries after a successful exchange: request, response, responder address,
	 * request time and response time. The address comes third here, unlike the record in
	 * ASC_PeerRequestForwarding. It stays null, or keeps an earlier call's record, when the
	 * response status is not 0.
	 */
	private Vector  m_vProxyReqRes=null;
	private ASC_SelectedPolicies m_objSelectedPolicies = null;
	private String REQ_CONTENT_TYPE = "application/ocsp-request";
	
	ASC_LogManager m_objLogManager =  new ASC_LogManager(getClass());
	
	public ASC_ProxyRequest(Request a_objRequest, ASC_SelectedPolicies a_objSelectedPolicies) {
		this.m_objRequest=a_objRequest;
		this.m_objSelectedPolicies = a_objSelectedPolicies;
	}
	
	public Vector getProxyRequestResponse(){
		return m_vProxyReqRes;
	}
	
	public OCSPResponse sendRequestAndReceiveResponse(String a_strResponderAddress)
	{
		OCSPRequest obj_ocspRequest = null;
		OCSPResponse obj_OCSPResponse = null;		
		Date dt_requestTime = null;
		Date dt_responseTime = null;
		
		try 
		{
			ASC_OcspRequestComposer obj_OcspRequestComposer = new ASC_OcspRequestComposer(m_objRequest);
			
			// setNonce is called only when the nonce is enabled; otherwise the composer is left as
			// constructed.
			if (m_objSelectedPolicies.isRequestForwardingNonceEnable()){
				obj_OcspRequestComposer.setNonce(m_objSelectedPolicies.isRequestForwardingNonceEnable());
			}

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
				
			if (obj_OcspResponse != null)
			{
				m_objLogManager.logInfo("Adding IdenTrust FP extension in OCSP request");
				ASC_IdentrusExtension obj_IdentrusExtension = new ASC_IdentrusExtension();
				obj_IdentrusExtension.init(obj_OcspResponse.toASN1Object());
				obj_OcspRequestComposer.setIdentrusExtension(obj_IdentrusExtension);
			}
			
			obj_ocspRequest = obj_OcspRequestComposer.composeOcspRequest();
	
			dt_requestTime = new Date();

			// Send OCSP request here.
			ASC_HttpTransporter obj_httpTransporter = ASC_TransportFactory.getHttpTransporter(a_strResponderAddress);
			obj_httpTransporter.setContentType(this.REQ_CONTENT_TYPE);
			obj_httpTransporter.setTimeout(m_objSelectedPolicies.getTimeOut());
			
			if (m_objSelectedPolicies.isSslClientAuthEnable()){
				PrivateKey pkey_certAlias = ASC_OcspCacheManager.getPrivateKey(m_objSelectedPolicies.getSslClientAuthCertAlias());
				X509Certificate[] caCertificateChain = ASC_OcspCacheManager.getCaCertificateChain(m_objSelectedPolicies.getSslClientAuthCertAlias());
				
				// Without both a key and a CA chain, the request is sent with no client
				// authentication instead of failing.
				if(null != pkey_certAlias && null != caCertificateChain)
					obj_httpTransporter.setSslClientCredentials(pkey_certAlias, caCertificateChain);
			}
			
			int i_status = obj_httpTransporter.send(obj_ocspRequest.getEncoded());
			
			if (i_status == 200)
			{
				byte[] byte_response = obj_httpTransporter.getResponseBody();

				obj_OCSPResponse = new OCSPResponse(byte_response);

				dt_responseTime = new Date();
			}
			else
			{
				// A non-200 reply is not thrown as an error: it produces the same status-3 failure
				// response as an exception does below.
				m_objLogManager.logInfo("Failed to communicate with peer OCSP responder. HTTP error code : " + i_status);
				// 3 = try later
				obj_OCSPResponse = ASC_OcspResponseComposer.getFailureResponse(3);
			}
		}
		catch (Exception ex)
		{
			// Any exception, including a composition failure such as a missing signing hash
			// algorithm, is logged and replaced by a status-3 failure response.
			dt_responseTime = new Date();
			m_objLogManager.logException(ex.getMessage(), ex);
			// 3 = try later
			obj_OCSPResponse = ASC_OcspResponseComposer.getFailureResponse(3); 
		}
		finally
		{
			// 0 = successful response status
			if(obj_OCSPResponse.getResponseStatus() == 0)
			{
				// Only a status-0 response is recorded, so failure responses built above never
				// reach the getter.
				m_vProxyReqRes = new Vector();
				m_vProxyReqRes.add(obj_ocspRequest);
				m_vProxyReqRes.add(obj_OCSPResponse);
				m_vProxyReqRes.add(a_strResponderAddress);
				m_vProxyReqRes.add(dt_requestTime);
				m_vProxyReqRes.add(dt_responseTime);
			}
		}
		return obj_OCSPResponse;
	}
}
