/*
 * Builds one database record for each OCSP transaction and hands it to
 * ASC_OcspTransactionLogManager to persist. logTransaction stores its arguments in instance fields
 * and fills an OcspTransactionLog with the encoded request and response. For a successful response
 * it adds one OcspTransactionDetail per target certificate: a proxy record, or local, peer and
 * peer-revocation records built from the request processor's hashtables. The save* helpers read
 * the shared m_strKey and m_strSerialNo that getRequestKey sets, so getRequestKey must run first
 * for each request. The finally block always saves what was collected and then clears the per-call
 * state.
 */
package com.dalvovia.adss.service.ocsp;

import com.dalvovia.adss.common.ocsp.ASC_ResponderRevocationInfoVO;
import com.dalvovia.adss.database.OcspTransactionDetail;
import com.dalvovia.adss.database.OcspTransactionLog;
import com.dalvovia.adss.service.ocsp.log.ASC_OcspTransactionLogManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.utils.Util;
import iaik.x509.ocsp.CertID;
import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;
import iaik.x509.ocsp.Request;
import iaik.x509.ocsp.SingleResponse;

import java.math.BigInteger;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps state between calls in instance fields, so one instance must not log two transactions at
 * the same time.
 */
public class ASC_OcspTransactionLogger
{
    private Date                            m_dateReqTime                   = null;         
    private Date                            m_dateResTime                   = null;         
    private String                          m_strClientId                   = null;         
    private String                          m_strClientCa                   = null;         
    /**
     * Lookup key of the request now being processed; getRequestKey sets it and savePeerDetail and
     * savePeerRevocation read it.
     */
    private String                          m_strKey                        = null;         
    /**
     * Hexadecimal serial number of the current request's certificate; a side effect of
     * getRequestKey that saveLocalDetail and savePeerDetail write into their records.
     */
    private String                          m_strSerialNo                   = null;         
    private OCSPRequest                     m_objOcspRequest                = null;         
    private OCSPResponse                    m_objOcspResponse               = null;         
    private ASC_OcspRequestProcessor        m_objOcspReqProcessor           = null;         
    private ASC_LocalDomainCaInfo           m_objLocalDomainCaInfo          = null;         
    private String                          m_strClientIp                   = null; 
    private String                          m_strRpSslCert                  = null;
    private String                          m_strRpSigningCert              = null;
    
    /**
     * Collects the OcspTransactionDetail records of one transaction; it is added under
     * "transaction_details" only when it holds at least one entry.
     */
    private Vector                          m_vTransactionDetail            = null;
    /**
     * Payload passed to ASC_OcspTransactionLogManager, keyed by "transaction_log" and, if any
     * details exist, "transaction_details".
     */
    private Hashtable                       m_htTransactionLog              = null; 

    /**
     * Type tags written into each detail record to mark where that certificate status came from.
     */
    private static final String LOCAL_LOG      = "LOCAL";
    private static final String PROXY_LOG      = "PROXY";
    private static final String PEER_LOG       = "PEER";
    private static final String RESPONDER_LOG  = "RESPONDER_STATUS";
    private ASC_LogManager            m_objLogManager       = new ASC_LogManager(getClass());
    
    /**
     * Creates the two containers here because the finally block of logTransaction calls size() on
     * the vector even when nothing was logged.
     */
    public ASC_OcspTransactionLogger ()
    {
    	m_htTransactionLog = new Hashtable();
    	m_vTransactionDetail = new Vector();
    }
    
    /**
     * Any argument may be null: a missing request or response is stored as "N/A" and stops detail
     * logging, and an error code is recorded as given. Exceptions are logged rather than thrown,
     * and the record is saved in the finally block whether or not building it succeeded.
     */
    public void logTransaction (OCSPRequest a_objOcspPRequest,
                                OCSPResponse a_objOcspResponse,
                                ASC_OcspRequestProcessor a_objOcspReqProcessor,
                                String a_strClientId,
                                String a_strClientCa,
                                Date a_dateReqTime,
                                Date a_dateResTime,
                                String a_strClientIp,       
                                String a_strRpSslCert,
                                String a_strRpSigningCert,
                                String a_strErrorCode
                                )
    {
        try 
        {    
        	m_dateReqTime = a_dateReqTime;
        	m_dateResTime = a_dateResTime;
        	m_strClientId = a_strClientId;
        	m_strClientCa = a_strClientCa;
        	m_objOcspRequest = a_objOcspPRequest;
        	m_objOcspResponse = a_objOcspResponse;
        	m_objOcspReqProcessor = a_objOcspReqProcessor;
        	m_strClientIp = a_strClientIp;
        	m_strRpSslCert = a_strRpSslCert;
            m_strRpSigningCert = a_strRpSigningCert;
            
            String str_request = null;

            String str_response = null;

            // Stores the request in the text form ASC_Util.encode returns for its DER bytes, so a
            // null request still yields a non-null column value.
            if( null != a_objOcspPRequest )
            {
                str_request =ASC_Util.encode( m_objOcspRequest.getEncoded() );
            }
            else
            {
                str_request = "N/A";
            }
            
            if( null != a_objOcspResponse )
            {
                str_response = ASC_Util.encode( m_objOcspResponse.getEncoded() );
            }
            else
            {
                str_response = "N/A";
            }
            OcspTransactionLog obj_ocspTransactionLog = new OcspTransactionLog();
            obj_ocspTransactionLog.setRelyingPartyId( m_strClientId );
            obj_ocspTransactionLog.setRelyingPartyIp( m_strClientIp );
            obj_ocspTransactionLog.setRelyingPartySslCert( m_strRpSslCert);
            obj_ocspTransactionLog.setRelyingPartySigningCert( m_strRpSigningCert);
            
            
            
            // Sets the CA id only when one was supplied, so a null leaves the record's own default
            // in place.
            if( m_strClientCa != null )
            {
            	obj_ocspTransactionLog.setCertificationAuthorityId( m_strClientCa );
            }

            obj_ocspTransactionLog.setRequest(str_request);
            obj_ocspTransactionLog.setRequestTime( m_dateReqTime);

            obj_ocspTransactionLog.setResponse(str_response);
            obj_ocspTransactionLog.setResponseTime( m_dateResTime );
            
            // The status name is read only when a response exists; without one the field is never
            // set.
            if( null != m_objOcspResponse )
            {
                obj_ocspTransactionLog.setResponseStatus(m_objOcspResponse.getResponseStatusName());
            }
            obj_ocspTransactionLog.setErrorCode(a_strErrorCode);

            // The number of certificates asked about; zero when there is no request.
            if( null !=  m_objOcspRequest)
            {
                obj_ocspTransactionLog.setTotalCertIds(m_objOcspRequest.countRequests());
            }
            else
            {
                obj_ocspTransactionLog.setTotalCertIds(0);
            }
            // The main record is put in the payload before any detail is built, so it is saved
            // even if detail building throws.
            m_htTransactionLog.put("transaction_log", obj_ocspTransactionLog);
            
 
            // save request and response detail
            if (null != m_objOcspResponse && m_objOcspResponse.getResponseStatus() == OCSPResponse.successful && null != m_objOcspReqProcessor)
            {
                // Details are built only when the response status is successful and a processor is
                // present; otherwise only the main record is saved.
                int i_reqType = m_objOcspReqProcessor.getRequestType();

                if (i_reqType == ASC_OcspRequestProcessor.PROXY)
                {
                     Vector v_proxyReqRes = m_objOcspReqProcessor.getProxyReqRes();
                     // A proxy entry is used only when it holds exactly five elements, the layout
                     // saveProxyDetail reads by index; any other size skips the proxy detail.
                     if ( null != v_proxyReqRes && v_proxyReqRes.size() ==5)
                     {
                         saveProxyDetail(v_proxyReqRes);
                     }
                }
                else
                {
                    // local and peer CA responses are stored against the request key
                    Request obj_request = null;

                    // Both tables map the key from getRequestKey to the SingleResponse produced
                    // for that certificate.
                    Hashtable ht_localDetaillogInfo = m_objOcspReqProcessor.getLocalCaRequestDetails();
                    Hashtable ht_peerDetaillogInfo = m_objOcspReqProcessor.getPeerCaRequestDetails();
                    SingleResponse obj_singleResponse = null;
                    String str_certificationAuthorityId = null;

                    // Called without a null check; this branch can only be reached with a non-null
                    // request, because a successful response implies the processor handled one.
                    Request[] objArr_request = m_objOcspRequest.getRequestList();

                    for (int i = 0; i < objArr_request.length; i++)
                    {
                        obj_request = objArr_request[i];
                        // Must run before the save calls below, which read the m_strKey and
                        // m_strSerialNo this call sets.
                        m_strKey = getRequestKey(obj_request);

                        // A non-null result means the certificate's issuer is a local-domain CA,
                        // so its status came from the local table; otherwise it is treated as a
                        // peer request.
                        m_objLocalDomainCaInfo = ASC_OcspCacheManager.isLocalDomainCA(obj_request);

                        if (m_objLocalDomainCaInfo != null)
                        {
                            str_certificationAuthorityId = m_objLocalDomainCaInfo.getCaId();
                            // If the key is missing from the table the SingleResponse is null, and
                            // saveLocalDetail then throws when it reads the status. This ends the
                            // loop, but the finally block still saves the records added so far.
                            if ( null != ht_localDetaillogInfo && ht_localDetaillogInfo.size() >= 1 )
                            {
                                obj_singleResponse = (SingleResponse)ht_localDetaillogInfo.get(m_strKey);

                                saveLocalDetail(str_certificationAuthorityId, obj_singleResponse);
                            }
                        }
                        else
                        {
                            if ( null != ht_peerDetaillogInfo && ht_peerDetaillogInfo.size() >= 1 )
                            {
                            	obj_singleResponse = (SingleResponse)ht_peerDetaillogInfo.get(m_strKey);

                                savePeerDetail(obj_singleResponse);

                                // Adds a second RESPONDER_STATUS record for the same certificate,
                                // taken from the peer responder table under the same key.
                                savePeerRevocation();
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
        	// Logged rather than rethrown, so callers never see a logging failure; the finally
        	// block still attempts the save.
        	m_objLogManager.logException("Failed to log transaction", ex);
        }
        finally
        {
            try
            {
                // With no details, the payload holds only "transaction_log".
                if (m_vTransactionDetail.size() > 0)
                {
                	m_htTransactionLog.put("transaction_details", m_vTransactionDetail);
                	m_objLogManager.logDebug("Transaction detail logged");
                }
                else
                {
                	m_objLogManager.logDebug("Transaction detail not available");
                }

                // A new manager is created for each transaction, over the hashtable built during
                // this call.
                ASC_OcspTransactionLogManager obj_transactionLogManager = new ASC_OcspTransactionLogManager(m_htTransactionLog);
                obj_transactionLogManager.process();
                
                if( obj_transactionLogManager.isSuccessful())
                {
                	m_objLogManager.logInfo("OCSP transaction saved");
                }
                else
                {
                	m_objLogManager.logInfo("Failed to save OCSP transaction");
                }
                
                // reset state
                m_dateReqTime = null;
                // These fields are cleared and new containers created so that records from this
                // transaction cannot leak into the next call on the same instance.
                m_objOcspRequest = null;
                m_dateResTime = null;
                m_objOcspResponse = null;
                m_strRpSslCert = null;
                m_strRpSigningCert = null;
                m_objOcspReqProcessor = null;
                m_objLocalDomainCaInfo = null;
                m_vTransactionDetail = new Vector();
                m_htTransactionLog = new Hashtable();

            }
            catch (Exception ex) 
            {
            	m_objLogManager.logException(ex.getMessage(), ex);
            }
        }
        
    }

    /**
     * Builds a RESPONDER_STATUS detail from the peer responder table entry for m_strKey, so
     * getRequestKey must have run for the current request. Nothing is added when that table is
     * null or empty.
     */
    public void savePeerRevocation() throws Exception
    {
        Hashtable ht_peerResponder  = null;
        Vector v_peerReq            = null;

        String str_serialNo         = null;
        String str_certStatus       = null;

        OCSPRequest obj_OcspRequest = null;
        OCSPResponse obj_OcspResponse = null;

        OcspTransactionDetail obj_ocspTransactionDetail = new OcspTransactionDetail();
        ASC_ResponderRevocationInfoVO obj_responderRevocationInfoVO = null;

        ht_peerResponder = m_objOcspReqProcessor.getPeerVaReqDetails();

        if (ht_peerResponder != null && ht_peerResponder.size() >= 1)
        {
            // Only the first element of the vector is used; any further entries for the same key
            // are ignored.
            v_peerReq = (Vector)ht_peerResponder.get(m_strKey);

            if (v_peerReq != null && v_peerReq.size() >= 1)
            {
                obj_responderRevocationInfoVO = (ASC_ResponderRevocationInfoVO)v_peerReq.get(0);

                String str_revocationResource = obj_responderRevocationInfoVO.getRevocationSource();                

                // Matched without regard to case. An OCSP source stores the full request and
                // response exchanged with the peer responder; any other source stores only the
                // serial and status the VO already holds.
                if (str_revocationResource.equalsIgnoreCase("OCSP"))
                {
                    obj_ocspTransactionDetail.setResponderUrl(obj_responderRevocationInfoVO.getOcspAddress());

                    obj_OcspRequest = obj_responderRevocationInfoVO.getOcspRequest();
                    obj_OcspResponse = obj_responderRevocationInfoVO.getOcspResponse();

                    String str_request = ASC_Util.encode(obj_OcspRequest.getEncoded());
                    String str_response = ASC_Util.encode(obj_OcspResponse.getEncoded());

                    // Serial and status are taken from the responder's own request and response,
                    // not from the client request.
                    str_serialNo = ASC_OcspServiceUtils.getCertSerialNo(obj_OcspRequest);
                    str_certStatus = ASC_OcspServiceUtils.getCertStatus(obj_OcspRequest, obj_OcspResponse);
                    
                    obj_ocspTransactionDetail.setRequest(str_request); 
                    obj_ocspTransactionDetail.setResponse(str_response); 
                    obj_ocspTransactionDetail.setCertSerialNo(str_serialNo);
                    obj_ocspTransactionDetail.setCertStatus(str_certStatus); 
                    obj_ocspTransactionDetail.setType(RESPONDER_LOG); 

                    obj_ocspTransactionDetail.setRequestTime(obj_responderRevocationInfoVO.getOcspRequestTime()); 
                    obj_ocspTransactionDetail.setResponseTime(obj_responderRevocationInfoVO.getOcspResponseTime()); 
                }
                else
                {
                    obj_ocspTransactionDetail.setType(RESPONDER_LOG);
                    
                    String str_revocationSource = obj_responderRevocationInfoVO.getRevocationSource();
                    
                    // The two known source codes are replaced with readable labels, and any other
                    // value is stored unchanged. For example "internal" becomes "CRL issued by
                    // local CA".
                    if( str_revocationSource.equalsIgnoreCase("INTERNAL") )
                    {
                    	str_revocationSource = "CRL issued by local CA"; 
                    }
                    else if( str_revocationSource.equalsIgnoreCase("MANUAL_ROUTING") )
                    {
                        str_revocationSource = "Manually imported CRL";
                    }
                    
                    obj_ocspTransactionDetail.setResponderUrl(str_revocationSource); 

                    obj_ocspTransactionDetail.setCertSerialNo(obj_responderRevocationInfoVO.getSerialNo()); 
                    obj_ocspTransactionDetail.setCertStatus(obj_responderRevocationInfoVO.getCertStatus()); 
                }
            }
            else
            {
                // The key has no responder entry, so placeholders are stored and the status is
                // recorded as "unknown".
                obj_ocspTransactionDetail.setType(RESPONDER_LOG);
                obj_ocspTransactionDetail.setResponderUrl("N/A");
                obj_ocspTransactionDetail.setCertSerialNo("N/A"); 
                obj_ocspTransactionDetail.setCertStatus("unknown"); 
            }

            // Reached whenever the table is non-empty, so one record is added even when only
            // placeholders were filled in.
            m_vTransactionDetail.add(obj_ocspTransactionDetail);
        }
    }


    /**
     * Records the peer CA's answer for the current certificate, using m_strSerialNo and m_strKey
     * from getRequestKey. The request and response exchanged with the peer are added when the
     * processor kept them.
     */
    public void savePeerDetail (SingleResponse a_objSingleResponse) throws Exception
    {
        Hashtable ht_peerInfo       = null;
        Vector v_peerReqRes         = null;

        // Throws on a null SingleResponse before anything is added to the detail vector.
        String str_certStatus       = a_objSingleResponse.getCertStatus().getCertStatusName();

        OcspTransactionDetail obj_ocspTransactionDetail = new OcspTransactionDetail();
        
        obj_ocspTransactionDetail.setCertSerialNo(m_strSerialNo);
        obj_ocspTransactionDetail.setCertStatus(str_certStatus);
        obj_ocspTransactionDetail.setType(PEER_LOG);

        // A record is added even when this table has no entry for the key, with only serial,
        // status and type set.
        ht_peerInfo = m_objOcspReqProcessor.getPeerTargetReqRes();

        if (ht_peerInfo != null && ht_peerInfo.size() >= 1)
        {
            v_peerReqRes = (Vector)ht_peerInfo.get(m_strKey);
            // The five-element layout is request, response, request time, response time, URL. This
            // order differs from the proxy vector, where the URL sits at index 2.
            if ( v_peerReqRes != null && v_peerReqRes.size() == 5 )
            {
                OCSPRequest obj_ocspRequest = (OCSPRequest)v_peerReqRes.get(0);
                OCSPResponse obj_ocspResponse = (OCSPResponse)v_peerReqRes.get(1);

                String str_request = ASC_Util.encode(obj_ocspRequest.getEncoded());
                String str_response = ASC_Util.encode(obj_ocspResponse.getEncoded());

                obj_ocspTransactionDetail.setRequest(str_request); 
                obj_ocspTransactionDetail.setResponse(str_response); 
                
                obj_ocspTransactionDetail.setRequestTime( (java.util.Date) v_peerReqRes.get(2) ); 
                obj_ocspTransactionDetail.setResponseTime( (java.util.Date) v_peerReqRes.get(3) );
                obj_ocspTransactionDetail.setResponderUrl( (java.lang.String) v_peerReqRes.get(4) );
            }
            else if( v_peerReqRes != null && v_peerReqRes.size() == 3 )
            {
                // only the request, its time and the responder URL are available
                OCSPRequest obj_ocspRequest = (OCSPRequest)v_peerReqRes.get(0);
                // A three-element entry has no peer response to encode, so only the request is
                // stored.
                String str_request = ASC_Util.encode(obj_ocspRequest.getEncoded());

                obj_ocspTransactionDetail.setRequest(str_request); 
                obj_ocspTransactionDetail.setRequestTime( (java.util.Date) v_peerReqRes.get(1) ); 
                obj_ocspTransactionDetail.setResponderUrl( (java.lang.String) v_peerReqRes.get(2) );                
            } 
        }

        // Added whichever branch ran, so each call adds exactly one record.
        m_vTransactionDetail.add(obj_ocspTransactionDetail);
    }

    /**
     * Records the status a local-domain CA returned, with that CA's id and the serial number set
     * by the last getRequestKey call.
     */
    public void saveLocalDetail (String a_strCaId, SingleResponse a_objSingleResponse) throws Exception
    {
        String str_certStatus = a_objSingleResponse.getCertStatus().getCertStatusName();

        OcspTransactionDetail obj_ocspTransactionDetail = new OcspTransactionDetail();

        obj_ocspTransactionDetail.setCertificationAuthorityId(a_strCaId);
        obj_ocspTransactionDetail.setCertSerialNo(m_strSerialNo);
        obj_ocspTransactionDetail.setCertStatus(str_certStatus);
        obj_ocspTransactionDetail.setType(LOCAL_LOG);
        m_vTransactionDetail.add(obj_ocspTransactionDetail);
    }

    /**
     * Expects a vector of exactly five elements: request, response, responder URL, request time,
     * response time. The caller checks the size, but each element is cast without checking its
     * type.
     */
    public void saveProxyDetail (Vector a_vProxyDetails) throws Exception
    {
        OCSPRequest obj_OcspRequest = (OCSPRequest)a_vProxyDetails.get(0);
        OCSPResponse obj_OcspResponse = (OCSPResponse)a_vProxyDetails.get(1);
        String str_responderUrl = (String)a_vProxyDetails.get(2);

        // Serial and status come from the forwarded request and the upstream response, not from
        // the client's request.
        String str_serialNo = ASC_OcspServiceUtils.getCertSerialNo(obj_OcspRequest);
        String str_certStatus = ASC_OcspServiceUtils.getCertStatus(obj_OcspRequest, obj_OcspResponse);
        
        OcspTransactionDetail obj_ocspTransactionDetail = new OcspTransactionDetail();

        obj_ocspTransactionDetail.setCertSerialNo(str_serialNo); 
        obj_ocspTransactionDetail.setCertStatus(str_certStatus);
        obj_ocspTransactionDetail.setType(PROXY_LOG);

        obj_ocspTransactionDetail.setRequest(ASC_Util.encode(obj_OcspRequest.getEncoded()));
        obj_ocspTransactionDetail.setResponse(ASC_Util.encode(obj_OcspResponse.getEncoded()));
        obj_ocspTransactionDetail.setResponderUrl(str_responderUrl); 

        // Indices 3 and 4 hold the times here, while in the peer vector they sit at 2 and 3.
        obj_ocspTransactionDetail.setRequestTime((java.util.Date) a_vProxyDetails.get(3)); 
        obj_ocspTransactionDetail.setResponseTime((java.util.Date) a_vProxyDetails.get(4));

        m_vTransactionDetail.add(obj_ocspTransactionDetail);
    }
    
   
    /**
     * Builds the key that the processor's tables use for one requested certificate: the serial in
     * hexadecimal followed by the issuer key hash in Util.toString form. Sets m_strSerialNo as a
     * side effect.
     */
    public String getRequestKey(Request a_objRequest)
    {
        // Casts straight to CertID, so any other kind of request identifier makes this throw a
        // ClassCastException.
        CertID obj_certId = (CertID)a_objRequest.getReqCert().getReqCert();
        java.math.BigInteger obj_serial = obj_certId.getSerialNumber();
        // Radix 16 without padding; for example serial 255 gives "ff" and serial 4096 gives
        // "1000".
        m_strSerialNo = obj_serial.toString(16);

        String str_Key = m_strSerialNo + Util.toString(obj_certId.getIssuerKeyHash());

        // Trimmed so that leading or trailing whitespace cannot make the key differ from the
        // table's key.
        return str_Key.trim(); 
    }

}
