/*
 * Resolves the certificate status entries in one OCSP request and turns them into a single OCSP
 * response. processRequest walks the request entries in order. Entries from a local domain CA are
 * answered through the status manager. Other entries are answered with 'unknown', forwarded to a
 * peer, or, for a lone entry whose AIA locator is a known proxy target, passed to that proxy,
 * whose response is returned untouched. Every per-entry result is also filed, by a
 * serial-plus-issuer key, in tables that the getters expose after processing. The first local CA
 * seen decides which policies sign the final response.
 */
package com.dalvovia.adss.service.ocsp;

import com.dalvovia.adss.common.status.ASC_CertStatusVO;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.utils.Util;
import iaik.x509.ocsp.CertID;
import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;
import iaik.x509.ocsp.Request;
import iaik.x509.ocsp.SingleResponse;

import java.math.BigInteger;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds state for one OCSP request only: the tables and the response array are filled by
 * processRequest and are not cleared, so the getters are meaningful only after processRequest has
 * run.
 */
public class ASC_OcspRequestProcessor
{
    /**
     * Number of entries reported by the request; stays 0 until processRequest runs, and
     * getTotalReqCertCount returns it.
     */
    int    i_RequestCount       = 0;

    /**
     * Values returned by getRequestType: PROXY when a proxy exchange was recorded, LOCAL_PEER
     * otherwise.
     */
    public static final int    PROXY        = 1;
    public static final int    LOCAL_PEER   = 2;

    /**
     * Peer-side results keyed by getRequestKey. These are both the 'unknown' answers given when
     * forwarding is off and the answers returned by forwarding.
     */
    private Hashtable          m_htPeerCaReqDetails     = null;
    /**
     * Results for entries whose issuer is a local domain CA, keyed the same way; inactive CAs are
     * recorded here with their 'unknown' response.
     */
    private Hashtable          m_htLocalCaReqDetails     = null;
    
    /**
     * Starts empty and is replaced only on the single-entry proxy path, so a non-empty vector
     * marks a proxied request in getRequestType.
     */
    private Vector         m_vProxyReqRes          = null;
    
    /**
     * Per-key request/response detail from peer forwarding; only non-null details are stored.
     */
    private Hashtable          m_htPeerTargetReqRes      = null;

    private Hashtable          m_htPeerVaReqDetails     = null;

    private OCSPRequest        m_objOcspRequest      = null;
    private OCSPResponse       m_objOcspResponse     = null;
    
    /**
     * One slot per request entry, in request order; the composer receives this array as is.
     */
    private SingleResponse[]   m_objArrSingleResponses   = null;
    private ASC_SelectedPolicies   m_objSelectedPolicies    = null;
    private ASC_PeerRequestForwarding m_objPeerRequestForwarding = null;
    
    public static final String CA_STATUS = "ACTIVE"; 

    /**
     * Id of the first local domain CA met in request order; null when no entry is local, which
     * switches composeFinalOcspResponse to default policies.
     */
    private String             m_strFirstLocalDomainCa         = null;
    /**
     * Scratch values overwritten by getRequestKey for each entry; getCertStatus and the log lines
     * read the serial of the entry currently being processed.
     */
    private String             m_strKey               = null;
    private String             m_strSerialNo          = null;

    private String             m_strLogMessage        = null;
    private ASC_LogManager	       m_objLogManager		  = new ASC_LogManager(this.getClass());

    private ASC_OcspResponseComposer m_objOcspResponseComposer = null;

    public ASC_OcspRequestProcessor(OCSPRequest a_objOcspRequest, ASC_SelectedPolicies a_objSelectedPolicies) 
    {
        m_objOcspRequest = a_objOcspRequest;
        m_objSelectedPolicies = a_objSelectedPolicies;
        m_htPeerCaReqDetails = new Hashtable();        
        m_htLocalCaReqDetails = new Hashtable();
        m_vProxyReqRes = new Vector();
        m_htPeerTargetReqRes = new Hashtable();
        m_htPeerVaReqDetails = new Hashtable();
    }
    
    /**
     * Returns either the proxy's own response (single proxied entry) or a freshly composed
     * response covering every entry.
     */
    public OCSPResponse processRequest() throws Exception
    {
        m_strLogMessage = "Processing OCSP request";
        m_objLogManager.logInfo(m_strLogMessage);
        // Created here because getCertStatus and the 'unknown' branches depend on it; calling
        // getCertStatus before this line would dereference null.
        m_objOcspResponseComposer = new ASC_OcspResponseComposer();
        
        i_RequestCount = m_objOcspRequest.countRequests();
        m_objArrSingleResponses = new SingleResponse[i_RequestCount];
        Request obj_request = null;
        ASC_LocalDomainCaInfo obj_localDomainCaInfo = null;
        String str_localDomainCaId = null;
        boolean b_proxyReq = false;
        boolean b_isForwardingEnable = false;
        
        m_strLogMessage = "OCSP request contains identification for '"+i_RequestCount+"' certificates";
        m_objLogManager.logInfo(m_strLogMessage);
        
        // A lone entry is the only case that may take the proxy path; a count of zero or more than
        // one goes through the loop below, which never proxies.
        if(i_RequestCount == 1)
        {
            Request[] obj_requestList = m_objOcspRequest.getRequestList();
            obj_request = obj_requestList[0];
            // Must run before getCertStatus and the log messages, since it sets m_strSerialNo for
            // this entry.
            m_strKey = getRequestKey(obj_request);
            obj_localDomainCaInfo = ASC_OcspCacheManager.isLocalDomainCA(obj_request);
            
            if(obj_localDomainCaInfo != null)
            {
                str_localDomainCaId = obj_localDomainCaInfo.getCaId();
                m_objLogManager.logInfo("Processing status request for certificate issued by local CA : "+str_localDomainCaId);
                m_strFirstLocalDomainCa = str_localDomainCaId;
                  
                // Only a status of "ACTIVE" (any letter case) gets a real lookup; any other value,
                // including null, yields 'unknown'.
                if(CA_STATUS.equalsIgnoreCase(obj_localDomainCaInfo.getCaStatus()))//check status of CA
                {
                    m_objArrSingleResponses[0] = getCertStatus(str_localDomainCaId,obj_request); 
                    m_strLogMessage = "Single response composed for serial number : "+m_strSerialNo;
                    m_objLogManager.logInfo(m_strLogMessage);
                }
                else
                {
                    m_strLogMessage = "CA '" + str_localDomainCaId + "' is marked as inactive. Setting revocation status as 'unknown' for serial number : "+m_strSerialNo;
                    m_objArrSingleResponses[0] = m_objOcspResponseComposer.getUnknownSingleResponse(obj_request);
                    m_objLogManager.logInfo(m_strLogMessage);
                }
                //add detail in localCaReqDetails
                    m_htLocalCaReqDetails.put(m_strKey,m_objArrSingleResponses[0]);
            }
            else
            {
                m_objLogManager.logInfo("Processing status request for a non-local CA");
                b_isForwardingEnable = m_objSelectedPolicies.isRequestForwardingEnable();
                if(!b_isForwardingEnable)
                {
                    m_objArrSingleResponses[0] = m_objOcspResponseComposer.getUnknownSingleResponse(obj_request);
                    m_htPeerCaReqDetails.put(m_strKey,m_objArrSingleResponses[0]);
                    m_strLogMessage = "OCSP request forwarding disabled. Setting revocation status as 'unknown' for serial number : "+ m_strSerialNo;
                    m_objLogManager.logInfo(m_strLogMessage);
                }
                else
                {
                    //to forward request to peer CA  
                    String str_serviceLocator = ASC_OcspServiceUtils.getAiaAddress(obj_request);
                    // The proxy decision depends on the locator; it only takes effect when the
                    // locator is also non-null.
                    b_proxyReq = ASC_OcspCacheManager.isProxyRequest(str_serviceLocator);
                    m_objLogManager.logDebug("Forwarding request. Service locator '"+str_serviceLocator+"' and proxy request '"+b_proxyReq+"'");
                    
                    if(str_serviceLocator != null && b_proxyReq)
                    {
                        m_objLogManager.logInfo("Sending proxy OCSP request to : "+str_serviceLocator);
                        ASC_ProxyRequest obj_proxyRequest = new ASC_ProxyRequest(obj_request,m_objSelectedPolicies);
                        // The proxy's response is stored and returned directly, skipping
                        // composeFinalOcspResponse, so no local signing policy is applied to it.
                        m_objOcspResponse = obj_proxyRequest.sendRequestAndReceiveResponse(str_serviceLocator);
                        m_vProxyReqRes = obj_proxyRequest.getProxyRequestResponse();

                        m_objLogManager.logInfo("Sending proxy response to client without re-signing");
                    	return m_objOcspResponse;
                    }
                    else
                    {
                    	m_objLogManager.logInfo("Processing non-proxy forwarding request");
                        m_objPeerRequestForwarding = new ASC_PeerRequestForwarding(obj_request,m_objSelectedPolicies);
                        // The peer answer is stored in both the array and the peer table under the
                        // same key.
                        m_objArrSingleResponses[0] = m_objPeerRequestForwarding.sendReqAndReceiveSingleRes();
                        m_htPeerCaReqDetails.put(m_strKey,m_objArrSingleResponses[0]);	  
                        //put peerTargetReqdetails in hashtable
                        if(m_objPeerRequestForwarding.getPeerTargetReqResponse() != null)
                        {
                        	m_htPeerTargetReqRes.put(m_strKey,m_objPeerRequestForwarding.getPeerTargetReqResponse());
                        }
                        
                        if(m_objPeerRequestForwarding.getPeerResponderRevocationDetail() != null)
                        {
                         //get revocation details and store them in vaReqDetail    
                         m_htPeerVaReqDetails.put(m_strKey,m_objPeerRequestForwarding.getPeerResponderRevocationDetail());
                        }
                        m_objLogManager.logInfo("Single response composed for serial number : "+m_strSerialNo);
                    }
                }
            }  	
        }
        else
        {
            // Ensures only the first local CA in request order is kept as m_strFirstLocalDomainCa;
            // later local CAs do not change the signing policies.
            boolean b_loadFirstLocalCa = true;
            Request[] obj_requestList = m_objOcspRequest.getRequestList();
            // Each entry is handled independently and its result is placed at the same index i as
            // the entry.
            for(int i=0;i<obj_requestList.length;i++)
            {
                obj_request = obj_requestList[i];
                m_strKey = getRequestKey(obj_request);
                obj_localDomainCaInfo = ASC_OcspCacheManager.isLocalDomainCA(obj_request);
                if(obj_localDomainCaInfo != null)
                {
                    str_localDomainCaId = obj_localDomainCaInfo.getCaId();
                    m_objLogManager.logInfo("Processing status request for certificate issued by local CA : "+str_localDomainCaId);
                   
                    if(b_loadFirstLocalCa)
                    {
                        m_strFirstLocalDomainCa = str_localDomainCaId;
                        b_loadFirstLocalCa = false;
                    }

                    if(CA_STATUS.equalsIgnoreCase(obj_localDomainCaInfo.getCaStatus()))//check status of CA
                    {
                        m_objArrSingleResponses[i] = getCertStatus(str_localDomainCaId,obj_request);
                        m_objLogManager.logInfo("Single response composed for serial number : "+m_strSerialNo);
                    }
                    else
                    {
                        m_objLogManager.logInfo("CA '" + str_localDomainCaId+ "' is marked as inactive. Setting revocation status as 'unknown' for serial number : "+ m_strSerialNo);
                        m_objArrSingleResponses[i] = m_objOcspResponseComposer.getUnknownSingleResponse(obj_request);
                    }

                    //add detail in localCaReqDetails
                    m_htLocalCaReqDetails.put(m_strKey,m_objArrSingleResponses[i]);
                }
                else
                {
                    m_objLogManager.logInfo("Processing status request for a non-local CA");
                    // Re-read for every non-local entry, so all such entries see the current
                    // policy value.
                    b_isForwardingEnable = m_objSelectedPolicies.isRequestForwardingEnable();
                    if(!b_isForwardingEnable)
                    {
                        m_objArrSingleResponses[i] = m_objOcspResponseComposer.getUnknownSingleResponse(obj_request);
                        m_strLogMessage = "OCSP request forwarding disabled. Setting revocation status as 'unknown' for serial number : "+ m_strSerialNo;
                        m_objLogManager.logInfo(m_strLogMessage);
                        m_htPeerCaReqDetails.put(m_strKey,m_objArrSingleResponses[i]);
                    }
                    else
                    {
                        m_objLogManager.logInfo("Processing forwarding request");
                        m_objPeerRequestForwarding = new ASC_PeerRequestForwarding(obj_request,m_objSelectedPolicies);
                        m_objArrSingleResponses[i] = m_objPeerRequestForwarding.sendReqAndReceiveSingleRes();
                        m_htPeerCaReqDetails.put(m_strKey,m_objArrSingleResponses[i]);	
                        if(m_objPeerRequestForwarding.getPeerTargetReqResponse() != null)
                        {
                         //put peerTargetReqdetails in hashtable
                        m_htPeerTargetReqRes.put(m_strKey,m_objPeerRequestForwarding.getPeerTargetReqResponse());
                        }
                        if(m_objPeerRequestForwarding.getPeerResponderRevocationDetail() != null)
                        {
                         //get revocation details and store them in vaReqDetail    
                        m_htPeerVaReqDetails.put(m_strKey,m_objPeerRequestForwarding.getPeerResponderRevocationDetail());
                        }
                        m_objLogManager.logInfo("Single response composed for serial number : "+m_strSerialNo);
                    }
                }
            }
        }

        //-----Now processing of singleResponse is complete------
        m_objOcspResponse = composeFinalOcspResponse();
        
        // Also kept in m_objOcspResponse, the same field that holds a proxy response on the other
        // path.
        return m_objOcspResponse;
    }
    
    /**
     * Looks up the certificate by CA id and m_strSerialNo, the serial set by the latest
     * getRequestKey call rather than one read from a_objRequest, so both must refer to the same
     * entry.
     */
    private SingleResponse getCertStatus(String a_strLocalDomainCaId,Request a_objRequest)
    {
        ASC_StatusManager obj_statusManager = null;
        ASC_CertStatusVO obj_certStatusVO  = null;
        SingleResponse obj_singleResponse = null;

        try
        {
            obj_statusManager = new ASC_StatusManager(a_strLocalDomainCaId,m_strSerialNo);
            obj_statusManager.setLogManager(m_objLogManager);
            obj_certStatusVO =  obj_statusManager.checkCertStatus();
            obj_statusManager = null; 
          
            boolean b_crlExt = false;
            // Without selected policies the CRL extension flag stays false.
            if(m_objSelectedPolicies != null)
                b_crlExt = m_objSelectedPolicies.isRpCrlEnable();

            // A null status object or a status of "unknown" (any case) gives an unknown response;
            // any other status goes to the composer as a definite answer.
            if(obj_certStatusVO != null && !obj_certStatusVO.getRevocationStatus().equalsIgnoreCase("unknown"))
            {
               obj_singleResponse = m_objOcspResponseComposer.getSuccessfulSingleResponse(a_objRequest,obj_certStatusVO,b_crlExt);
            }
            else
            {
               obj_singleResponse = m_objOcspResponseComposer.getUnknownSingleResponse(a_objRequest);
            }
        }
        catch(Exception ex)
        {
            m_objLogManager.logException("Failed to compose single response", ex);
            obj_singleResponse = m_objOcspResponseComposer.getUnknownSingleResponse(a_objRequest);
        }

        return obj_singleResponse;
    }

    private OCSPResponse composeFinalOcspResponse() throws Exception
    {
       	m_objLogManager.logInfo("Composing OCSP response");
        OCSPResponse obj_OCSPResponse = null;
        ASC_CaFpCscSettings obj_CaFpCscSettings = null;
        ASC_SelectedPolicies obj_selectedPolicies = null;

        // With a local CA, both its selected policies and its CA settings are loaded; without one,
        // default policies are used and the CA settings are passed as null.
        if(m_strFirstLocalDomainCa != null)
        {
            obj_selectedPolicies =  ASC_OcspCacheManager.getSelectedPolicies(m_strFirstLocalDomainCa);
            obj_CaFpCscSettings =  ASC_OcspCacheManager.getCaPolicies(m_strFirstLocalDomainCa);
        }
        else
        {
            obj_selectedPolicies = ASC_OcspCacheManager.getSelectedPolicies(null);
        }
        
        obj_OCSPResponse = m_objOcspResponseComposer.composeOcspResponse(m_objOcspRequest,m_objArrSingleResponses,obj_selectedPolicies,obj_CaFpCscSettings,m_strFirstLocalDomainCa);
        return obj_OCSPResponse;
    }
    
    /**
     * Builds a lookup key from the certificate id: hex serial followed by the string form of the
     * issuer key hash, trimmed. For example, serial 255 gives the prefix "ff". It also stores the
     * hex serial in m_strSerialNo as a side effect.
     */
    private String getRequestKey(Request objRequest)
    {
        // The cast assumes the request's ReqCert holds a CertID; any other kind would throw
        // ClassCastException out of processRequest.
        CertID a_objCertId = (CertID)objRequest.getReqCert().getReqCert();
        BigInteger obj_serial = a_objCertId.getSerialNumber();
        m_strSerialNo = obj_serial.toString(16);
        String str_Key = m_strSerialNo + Util.toString(a_objCertId.getIssuerKeyHash());
        return str_Key.trim();
    }
    
    /**
     * Reports PROXY when the proxy exchange produced at least one entry, and LOCAL_PEER in every
     * other case, including before processRequest runs.
     */
    public int getRequestType() {
        int i_proxyReqCounts = 0;
        if (m_vProxyReqRes != null) {
            i_proxyReqCounts = m_vProxyReqRes.size();
        }
        if (i_proxyReqCounts >= 1) {
            return PROXY;
        }
        return LOCAL_PEER;
    }
    
    /**
     * The getters below return the live internal collections, not copies, so callers that modify
     * them change this processor's state.
     */
    public Hashtable getLocalCaRequestDetails() {
        return m_htLocalCaReqDetails;
    }

    public Hashtable getPeerCaRequestDetails() {
        return m_htPeerCaReqDetails;
    }
    
    public Vector getProxyReqRes() {
        return m_vProxyReqRes;
    }
    
    public Hashtable getPeerTargetReqRes() {
        return m_htPeerTargetReqRes;
    }

    public Hashtable getPeerVaReqDetails() {
        return m_htPeerVaReqDetails;
    }
    
    public int getTotalReqCertCount(){
        return i_RequestCount;
    }
}
