package com.dalvovia.adss.common.status;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.common.ocsp.ASC_OcspRequestComposer;
import com.dalvovia.adss.common.ocsp.ASC_OcspResponseVerifier;
import com.dalvovia.adss.common.ocsp.ASC_ResponderRevocationInfoVO;
import com.dalvovia.adss.database.OcspResponder;
import com.dalvovia.adss.database.OcspTemplate;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;
import iaik.x509.ocsp.SingleResponse;
import java.security.PrivateKey;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * 
 * This particular class contains logic to check revocation of an X.509 Certificate.
 * <br>
 * This revocation checking depends on the availability of the revocation information.
 *
 */
public class ASC_StatusManager 
{	
	//	Revocation Date: the date at which the certificate was revoked.
	private Date m_dtRevocationDate           = null;
	
	//	If certificate status is "revoked" then specifies the reason for revocation.  
	private String m_strRevocationReason      = null;
	private String m_strRevocationReasonCode  = null;
	
	//	the certificate used in checking for revocation status.
	private X509Certificate m_certTargetCertificate = null;
	
	//	logger object.
    private static ASC_LogManager m_objLogManager = null;
    
	private boolean m_bResponderRevocation = true;
	
	/**
	 * This takes effect only while m_bResponderRevocation is also true.
	 */
	private boolean m_bResponderChainRevocation = false;
	
    private ASC_StatusDetail obj_StatusDetail = null;
    
    Vector m_vStatusDetail = new Vector();
    
    //	Certificate Status: 1) Certificate is Good. 
    //	2) Certificate is revoked. 
    //	3) status of Certificate is unknown.
	public static int CERTIFICATE_GOOD         			   = 1;
	public static int CERTIFICATE_REVOKED      			   = 2;
	public static int CERTIFICATE_INDETERMINATE			   = 3;
	public static int INTERNAL_ERROR                       = 7000;
	public static int COMMUNICATION_ERROR                  = 7010;
	public static int OCSP_RESPONSE_FAIL_ERROR             = 7080;
	public static int INVALID_ISSUER_CERTIFICATE_ERROR     = 7090;
	
	private PrivateKey                       m_sslPvtKey    = null;
	private java.security.cert.X509Certificate[]     m_sslCertChain = null; 
		
	/**
	 * Shared by all instances and keyed by issuer DN plus serial number, with OCSPResponse objects
	 * as values. It may be null, in which case caching lookups are skipped.
	 */
	private static Hashtable m_objHtNonRegisteredCaOCSP;
	/**
	 * Compared against "TRUE" ignoring case.
	 */
	private static String     m_strEnableCrlOcspCache;
	
	private String m_strRevocationSource = null;
	
	private byte[] m_byteArrOcspRequest  = null;
		
	private byte[] m_byteArrOcspResponse = null;
	
	private String 	m_strOcspAddress 	= null;
	
	private Date m_dtThisUpdate = null;
	
	private Date m_dtNextUpdate = null;
	
	/**
	 * Sends the request, or reuses a cached response, and verifies the reply. It returns
	 * CERTIFICATE_GOOD, CERTIFICATE_REVOKED or CERTIFICATE_INDETERMINATE. Every outcome appends an
	 * ASC_StatusDetail for the target to m_vStatusDetail. A good result also appends one entry per
	 * responder revocation detail.
	 */
	private int getCertificateOcspResponseStatus (String a_strServerAddress, OCSPRequest a_objOCSPRequest, OcspTemplate a_objOcspTemplate,String a_strCheckResponderRev)
	{		
	    int i_certStatus = 0;
	    //	byte array of OCSP Request object.
	    byte [] byteArr_ocspRequest = null;
	    
	    //	byte array of OCSP Response object.
	    byte [] byteArr_ocspResponse = null;

	    Date dt_requestTime = null;
	    Date dt_responseTime = null;
	    
		// This field is replaced on every call. The responder loop below reassigns it, so after a
		// good result it refers to the last entry appended, not to the target's entry.
		obj_StatusDetail = new ASC_StatusDetail ();
		
		obj_StatusDetail.setType ("OCSP");
		
		m_strRevocationSource = "OCSP";
		
		obj_StatusDetail.setAddress (a_strServerAddress);
		
		try
		{
		  // An encoding failure is only logged here. The request bytes stay null, and the request
		  // is encoded again before sending, so a repeated failure reaches the outer catch.
		  byteArr_ocspRequest = a_objOCSPRequest.getEncoded();
			
		  obj_StatusDetail.setOcspRequest (byteArr_ocspRequest);
		} catch(Exception ex){
		  
		  byteArr_ocspRequest = null;
		  
		  m_objLogManager.logException (ex.getMessage (), ex);
		}
		
    try 
		{
      OCSPResponse obj_bufferedOcspResponse = null;
      
      int i_OcspResponseStatus = 0;
      
      ASC_HttpTransporter obj_HttpTransporter = null;
      
      // The cache key is the issuer DN name followed directly by the serial number, with no
      // separator. For example, issuer "CN=CA" with serial 12 gives "CN=CA12".
      String str_certIDForOcsp = m_certTargetCertificate.getIssuerDN().getName() + 
                                 m_certTargetCertificate.getSerialNumber();
      
      // The cache is static, so it is shared by every instance. A hit skips the network, which
      // leaves the request and response times null in the status detail.
      if(m_objHtNonRegisteredCaOCSP!=null && 
         m_objHtNonRegisteredCaOCSP.containsKey(str_certIDForOcsp))
      {
         obj_bufferedOcspResponse = (OCSPResponse) m_objHtNonRegisteredCaOCSP.get(str_certIDForOcsp);
         
         //	a cached response is treated as a successful HTTP response.
         i_OcspResponseStatus = 200;
      }
      
      if (obj_bufferedOcspResponse == null)
      {
			  obj_HttpTransporter = ASC_TransportFactory.getHttpTransporter (a_strServerAddress);
        
        obj_HttpTransporter.setContentType ("application/ocsp-request");
        
        obj_HttpTransporter.setRequestMethod (2);
        
        obj_HttpTransporter.setRequestHeader ("User-agent", "application/dalvovia-adss");

        obj_HttpTransporter.setSslClientCredentials (m_sslPvtKey, m_sslCertChain);
        
        dt_requestTime = new Date();
        
        // send returns the HTTP status code. Anything other than 200 leads to the
        // COMMUNICATION_ERROR branch.
        i_OcspResponseStatus = obj_HttpTransporter.send (a_objOCSPRequest.getEncoded());
        
        dt_responseTime = new Date();
      }
		
			OCSPResponse obj_OCSPResponse = null;
					
			if (i_OcspResponseStatus == 200) 
			{
			    //	Use the cached response or parse the received one.
			    if (obj_bufferedOcspResponse == null)
			    	obj_OCSPResponse = new OCSPResponse (obj_HttpTransporter.getResponseBody());
			    else
					obj_OCSPResponse = obj_bufferedOcspResponse;
						 
				m_objLogManager.logInfo("OCSP response status : " + obj_OCSPResponse.getResponseStatusName());
						
				// Status 0 is the OCSP "successful" response status. Any other status is recorded
				// as OCSP_RESPONSE_FAIL_ERROR below.
				if(obj_OCSPResponse.getResponseStatus() == 0)
				{
				  //	cache the successful response if caching is enabled.
					if (m_strEnableCrlOcspCache.equalsIgnoreCase ("TRUE"))
					 m_objHtNonRegisteredCaOCSP.put (str_certIDForOcsp, obj_OCSPResponse);
					
          // If encoding fails, the response bytes stay null, but verification and the status
          // verdict still go ahead.
          try
          {
            byteArr_ocspResponse = obj_OCSPResponse.getEncoded ();
          }catch (Exception ex)
          {
            byteArr_ocspResponse = null;
            
            m_objLogManager.logException ("Failed to encode OCSP response", ex);
          }
				
				  //	verify Ocsp Response object.
				  ASC_OcspResponseVerifier obj_OcspResponseVerifier = new ASC_OcspResponseVerifier (a_objOCSPRequest,obj_OCSPResponse);
         
         obj_OcspResponseVerifier.setLogManager (m_objLogManager);
         
         // Without a template, the verifier keeps its own defaults for clock tolerance and
         // authority checking.
         if (a_objOcspTemplate != null)
         {
            //	set the clock tolerance from the ocsp template.
            obj_OcspResponseVerifier.setClockToleranceTime (a_objOcspTemplate.getThreshold());
            
            //	set the authority check based on the value set in ocsp template.
            if (a_objOcspTemplate.getPerformAuthorityCheck() != null && a_objOcspTemplate.getPerformAuthorityCheck().equalsIgnoreCase ("true"))
              obj_OcspResponseVerifier.checkResponderAuthorization (true);
          }
         
         // Responder revocation is checked only when both the instance flag (true by default) and
         // the caller's "true" string allow it. Chain revocation is switched on only inside this
         // check.
         if (m_bResponderRevocation && a_strCheckResponderRev != null && a_strCheckResponderRev.equalsIgnoreCase ("true"))
         {
           obj_OcspResponseVerifier.checkResponderRevocation (true);
           
           if(m_bResponderChainRevocation)
           {
             obj_OcspResponseVerifier.setResponderChainRevocation(true);
           }
         }
         
         //	Verify the ocsp response: 0 = good, 1 = revoked, 2 = unknown
         int i_OcspStatus = obj_OcspResponseVerifier.verifyOcspResponse();
         
          if (i_OcspStatus == 0) 
          {						
            m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] from OCSP response : good");
  					i_certStatus = CERTIFICATE_GOOD;
  					m_strRevocationSource = "OCSP";
  					
  					//	keep the OCSP request and response details.
  					m_byteArrOcspRequest         = byteArr_ocspRequest;
  					
  					m_byteArrOcspResponse        = byteArr_ocspResponse;
  					
  					m_strOcspAddress             = a_strServerAddress;
  					
  					//	OCSP next Update Time and This Update Time.
  					m_dtThisUpdate               = obj_OcspResponseVerifier.getThisUpdate();
  					m_dtNextUpdate               = obj_OcspResponseVerifier.getNextUpdate();
  					
            obj_StatusDetail.setStatus (CERTIFICATE_GOOD);
            obj_StatusDetail.setOcspRequestTime(dt_requestTime);
            obj_StatusDetail.setOcspResponse (byteArr_ocspResponse);
            obj_StatusDetail.setOcspResponseTime(dt_responseTime);
            
            // The target's entry is appended before any responder entries, so it always precedes
            // them in m_vStatusDetail.
            m_vStatusDetail.add (obj_StatusDetail);
                        
            //	get responder revocation details
            Vector vt_revocationDetails = obj_OcspResponseVerifier.getResponderRevocationDetails();
            
            if(vt_revocationDetails != null && vt_revocationDetails.size() > 0)
            {
            	for(int i = 0 ; i < vt_revocationDetails.size() ; i++)
            	{
            		ASC_ResponderRevocationInfoVO obj_responderRevoInfo = (ASC_ResponderRevocationInfoVO) vt_revocationDetails.get(i);
            		
            		obj_StatusDetail = new ASC_StatusDetail();
            		
                    // The source is compared ignoring case. A source that is neither OCSP nor CRL
                    // gets only a type, a status and a status manager.
                    if (obj_responderRevoInfo.getRevocationSource().equalsIgnoreCase("OCSP"))
                    {
                      obj_StatusDetail.setOcspRequest(obj_responderRevoInfo.getOcspRequest().getEncoded());
                      obj_StatusDetail.setOcspResponse(obj_responderRevoInfo.getOcspResponse().getEncoded());
                      obj_StatusDetail.setOcspRequestTime(obj_responderRevoInfo.getOcspRequestTime());
                      obj_StatusDetail.setOcspResponseTime(obj_responderRevoInfo.getOcspResponseTime());
                      
                      obj_StatusDetail.setAddress (obj_responderRevoInfo.getOcspAddress());
                    }
            		
            		else if (obj_responderRevoInfo.getRevocationSource().equalsIgnoreCase("CRL"))
            		{
                  obj_StatusDetail.setAddress (obj_responderRevoInfo.getCrlAddress());
                  
                  obj_StatusDetail.setCrlInfo (obj_responderRevoInfo.getCrlNo());
                  obj_StatusDetail.setThisUpdate (obj_responderRevoInfo.getCrlThisUpdate());
                  obj_StatusDetail.setNextUpdate (obj_responderRevoInfo.getCrlNextUpdate());
            		}
            		
                obj_StatusDetail.setType (obj_responderRevoInfo.getRevocationSource());
                
 		            // Any responder status other than good or revoked is recorded as
 		            // INDETERMINATE.
 		            if (obj_responderRevoInfo.getCertStatus().equalsIgnoreCase("good"))
		            {
		            	m_objLogManager.logInfo("Revocation status of OCSP responder certificate : good");
		                obj_StatusDetail.setStatus (CERTIFICATE_GOOD);
		            }
		            else if (obj_responderRevoInfo.getCertStatus().equalsIgnoreCase("revoked"))
		            {
		            	m_objLogManager.logInfo("Revocation status of OCSP responder certificate : revoked");
		            	obj_StatusDetail.setStatus (CERTIFICATE_REVOKED);
		            }
		            else
		            {
		            	m_objLogManager.logInfo("Revocation status of OCSP responder certificate : unknown");
		            	obj_StatusDetail.setStatus (CERTIFICATE_INDETERMINATE);
		            }
            		
                    obj_StatusDetail.setStatusManager (obj_responderRevoInfo.getStatusManager());
            		
                    m_vStatusDetail.add (obj_StatusDetail);
            	}
            }
              
          } 
          else if (i_OcspStatus == 1) 
          {  
          	m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] from OCSP response : revoked");
  					
  					i_certStatus = CERTIFICATE_REVOKED;
  					
  					m_strRevocationSource = "OCSP";
  					
  					//  get complete details of OCSP response.
  					m_byteArrOcspRequest         = a_objOCSPRequest.getEncoded();
  					
            m_byteArrOcspResponse        = byteArr_ocspResponse;
            
            m_strOcspAddress             = a_strServerAddress;
            
            //  OCSP next Update Time and This Update Time.
            m_dtThisUpdate               = obj_OcspResponseVerifier.getThisUpdate();
            m_dtNextUpdate               = obj_OcspResponseVerifier.getNextUpdate();
            
            //	get the revocation details from single response.
            SingleResponse obj_singleResponse = obj_OcspResponseVerifier.getSingleResponse();
            
            // Revocation time and reason are optional in the response, so each is copied only when
            // present. Otherwise the fields keep their earlier values, which start as null.
            if (obj_singleResponse != null && obj_singleResponse.getCertStatus().getRevokedInfo() != null)
            {
              if (obj_singleResponse.getCertStatus().getRevokedInfo().getRevocationTime() != null)
              {
                m_dtRevocationDate = obj_singleResponse.getCertStatus().getRevokedInfo().getRevocationTime();
                m_objLogManager.logInfo ("Certificate revocation date/time : " + m_dtRevocationDate);
              }
              
              if (obj_singleResponse.getCertStatus().getRevokedInfo().getRevocationReason() != null)
              {
                // The numeric reason code is kept as a decimal string; code 1 becomes "1".
                m_strRevocationReasonCode = obj_singleResponse.getCertStatus().getRevokedInfo().getRevocationReason().getReasonCode() + "";
                m_strRevocationReason = obj_singleResponse.getCertStatus().getRevokedInfo().getRevocationReason().getReasonCodeName();
                
                m_objLogManager.logInfo ("Certificate revocation reason : " + m_strRevocationReason);
              }
            }
  					
            obj_StatusDetail.setStatus (CERTIFICATE_REVOKED);
              
            obj_StatusDetail.setOcspRequestTime(dt_requestTime);
            obj_StatusDetail.setOcspResponse (byteArr_ocspResponse);
            obj_StatusDetail.setOcspResponseTime(dt_responseTime);
  					
  					m_vStatusDetail.add (obj_StatusDetail);
          }
          else if (i_OcspStatus == 2) 
          {  
            m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] from OCSP responder : unknown");  
  					i_certStatus = CERTIFICATE_INDETERMINATE;
  					obj_StatusDetail.setStatus (CERTIFICATE_INDETERMINATE);

            obj_StatusDetail.setOcspRequestTime(dt_requestTime);
            obj_StatusDetail.setOcspResponse (byteArr_ocspResponse);
            obj_StatusDetail.setOcspResponseTime(dt_responseTime);
            
  					// An unknown status from the responder is reported with
  					// INVALID_ISSUER_CERTIFICATE_ERROR.
  					obj_StatusDetail.setErrorCode (INVALID_ISSUER_CERTIFICATE_ERROR);
  					obj_StatusDetail.setMessage ("Failed get revocation status");
  					
  					m_vStatusDetail.add (obj_StatusDetail);
          }
            
        } 
				else
				{
					i_certStatus = CERTIFICATE_INDETERMINATE;
					obj_StatusDetail.setStatus (CERTIFICATE_INDETERMINATE);

          obj_StatusDetail.setOcspRequestTime(dt_requestTime);
          obj_StatusDetail.setOcspResponse (byteArr_ocspResponse);
          obj_StatusDetail.setOcspResponseTime(dt_responseTime);
          
					obj_StatusDetail.setErrorCode (OCSP_RESPONSE_FAIL_ERROR);
					obj_StatusDetail.setMessage ("OCSP response status : " + obj_OCSPResponse.getResponseStatusName());
					
					m_vStatusDetail.add (obj_StatusDetail);
				}
      }
      else
	    {
          // A cache hit always counts as 200, so only a network reply can reach this branch.
          m_objLogManager.logInfo("Failed to connect with OCSP responder. HTTP error code : " + i_OcspResponseStatus);
          i_certStatus = CERTIFICATE_INDETERMINATE;
          obj_StatusDetail.setStatus (CERTIFICATE_INDETERMINATE);

          obj_StatusDetail.setOcspRequestTime(dt_requestTime);
          obj_StatusDetail.setOcspResponse (byteArr_ocspResponse);
          obj_StatusDetail.setOcspResponseTime(dt_responseTime);
          
          obj_StatusDetail.setErrorCode (COMMUNICATION_ERROR);
          obj_StatusDetail.setMessage ("Failed to connect with OCSP responder. HTTP error code : " + i_OcspResponseStatus);
          
          m_vStatusDetail.add (obj_StatusDetail);
      }
		} catch (Exception ex) 
		{
		  	// Any exception in the try block lands here, including one thrown while copying
		  	// responder details after a good verdict. That good result is then overwritten with
		  	// INDETERMINATE. The status detail may already hold data filled in before the failure.
		  	m_objLogManager.logException("Failed to check revocation using OCSP responder : " + a_strServerAddress, ex);
		  	i_certStatus = CERTIFICATE_INDETERMINATE;
		  	
		    obj_StatusDetail.setStatus (CERTIFICATE_INDETERMINATE);
        obj_StatusDetail.setOcspRequestTime(dt_requestTime);
        obj_StatusDetail.setOcspResponse (byteArr_ocspResponse);
        obj_StatusDetail.setOcspResponseTime(dt_responseTime);
        
		    obj_StatusDetail.setErrorCode (INTERNAL_ERROR);
		    obj_StatusDetail.setMessage ("Failed to check revocation using OCSP responder. " + ex.getMessage());
		    
		    m_vStatusDetail.add (obj_StatusDetail);
		}
		
		return  i_certStatus;
	}
				
	/**
	 * Sets the request details based on the db values provided in the OCSP 
	 * template 
	 *
	 * @param : a_certTarget whose certificate is to be checked.
	 * @param : a_certIssuer the certificate issuer of the end entity.
   * @param : a_objOcspTemplate Input parameter containing the OCSP template information
	 * @return the generated OCSP request object as {@link iaik.x509.ocsp.OCSPRequest}.
	 */
	private OCSPRequest composeOcspRequest (X509Certificate a_certTarget,X509Certificate a_certIssuer,OcspTemplate a_objOcspTemplate, String a_strOcspCertID) throws Exception
	{	
	    OCSPRequest obj_OcspRequest = null;
	 
	    try
		{
      //	create an instance of the composer with the end certificate and it
	      // associated issuer certificate.
			ASC_OcspRequestComposer obj_OcspRequestComposer = new ASC_OcspRequestComposer (a_certTarget,a_certIssuer);
			
			if (a_objOcspTemplate != null)
			{
          //	Sets nonce to be included in the request.
			    if (a_objOcspTemplate.getNonce() != null && a_objOcspTemplate.getNonce().equalsIgnoreCase ("true"))
					obj_OcspRequestComposer.setNonce (true);
                
          //	Sets the ServiceLocator to be included in the request.
			    if (a_objOcspTemplate.getServiceLocator() != null && a_objOcspTemplate.getServiceLocator().equalsIgnoreCase ("true"))
					obj_OcspRequestComposer.setServiceLocator (true);
                
				//	check to see if the ocsp request needs to be signed.
			    if (a_objOcspTemplate.getSignOcspRequest() != null && a_objOcspTemplate.getSignOcspRequest().equalsIgnoreCase ("true"))
			    {
			      // A null cert ID leaves the request unsigned even when the template asks for
			      // signing.
			      if (a_strOcspCertID != null)
			      {
			      	//	set the private key to be used for signing OCSP request.
    		    	obj_OcspRequestComposer.setPrivateKey (getOcspPrivateKey (a_strOcspCertID));
    				
    		      //	if sign ocsp request is set to true then cert chain is also sent
    				  obj_OcspRequestComposer.setCertChain (getOcspCertChain (a_strOcspCertID));
			   	}
			   }
			}
          
      // obtain the OCSPRequest object.
      obj_OcspRequest = obj_OcspRequestComposer.composeOcspRequest (); 
          
		}catch (Exception ex)
		{
      throw new Exception ("Failed to compose OCSP request", ex);
    }
        
    return obj_OcspRequest;
	}
		
	/**
	 * Return PrivateKey that is used to sign OCSP request
	 * 
	 * @param a_strCaAlias Name of the CA whose certificate is used for signing the OCSP request
	 * @return PrivateKey that is used to sign OCSP request.
	 * @throws Exception
	 */
	private PrivateKey getOcspPrivateKey (String a_strCaAlias) throws Exception
	{
		return ASC_KeyStoreManager.getPrivateKey (a_strCaAlias, 0, null);
	}
	
	/**
	 * Return cert chain that is used to sign OCSP request.
	 * 
	 * @param a_strCaAlias Name of the CA whose certificate is used for signing the OCSP request
	 * @return cert chain that is sent with the signed OCSP request.
	 * @throws Exception
	 */
	private X509Certificate[] getOcspCertChain (String a_strCaAlias) throws Exception
	{
		return ASC_KeyStoreManager.getCertificateChain (a_strCaAlias, 0);
	}
	
	/**
	 * Collects all possible OCSP server address for checking revocation status of certificate.
	 * OCSP server address may lie in certificate AIA extension or OCSP profile configuration.
	 * 
	 * @param a_strRevMechanism Indicated allowed revocation mechanism.
	 * @param a_setOcspResponders OCSP responder information.
	 * @param a_CertTarget Target certificate.
	 * @return Vector of all possible OCSP server addresses for checking revocation status of certificates.
	 */
	private Vector getAllOcspServerAddresses (String a_strRevMechanism,Set a_setOcspResponders, X509Certificate a_CertTarget)
	{
		Vector v_AllOcspServerAddress = new Vector ();
		
		if (a_strRevMechanism != null)
		{
			String[] strArrOcspRevMechanism = a_strRevMechanism.split(",");
			
			// split never returns null or an empty array for a non-empty input, so index 0 always
			// exists.
			if (strArrOcspRevMechanism != null && strArrOcspRevMechanism.length > 0)
			{
              if (strArrOcspRevMechanism[0].equalsIgnoreCase ("AIA"))
              {
              	String strAiaServerAddress = getAiaAddressFromCertificate (a_CertTarget);
              	
    			if (strAiaServerAddress != null && !strAiaServerAddress.equalsIgnoreCase (""))
    			{
					v_AllOcspServerAddress.add (strAiaServerAddress);
    			}
              }else if (strArrOcspRevMechanism[0].equalsIgnoreCase ("OCSP_CONFIG") && a_setOcspResponders!=null && !a_setOcspResponders.isEmpty())
              {
                //	order the configured responders by their processing order.
                String[] strArr_temp = new String[a_setOcspResponders.size()];
                
                Iterator it_OcspResponders = a_setOcspResponders.iterator();
                
                while (it_OcspResponders.hasNext())
                {
                   OcspResponder obj_OcspResponder = (OcspResponder) it_OcspResponders.next();
                   
                   if (obj_OcspResponder != null)
                   {
                      int i_temp = obj_OcspResponder.getProcessingOrder();
                      strArr_temp[i_temp] = obj_OcspResponder.getComp_id().getOcspResponderAddress();
                   }
                }
                
                for (int i = 0; i < strArr_temp.length; i++)
                {
                	if(strArr_temp[i] != null && !strArr_temp[i].equalsIgnoreCase(""))
                	{
                		v_AllOcspServerAddress.add (strArr_temp[i]);
                	}
                }
              }
			  		
              if(strArrOcspRevMechanism.length > 1)
              {
                if (strArrOcspRevMechanism[1].equalsIgnoreCase ("AIA"))
                {
                	String strAiaServerAddress = getAiaAddressFromCertificate (a_CertTarget);
                	
      			    if (strAiaServerAddress != null && !strAiaServerAddress.equalsIgnoreCase (""))
      			    {
					  v_AllOcspServerAddress.add (strAiaServerAddress);
      			    }
                }else if (strArrOcspRevMechanism[1].equalsIgnoreCase("OCSP_CONFIG") && a_setOcspResponders!=null && !a_setOcspResponders.isEmpty())
                {
                  // The same index rule applies as for the first entry: each processing order must
                  // be unique and below the number of responders.
                  String[] strArr_temp = new String[a_setOcspResponders.size()];
                  
                  Iterator it_OcspResponders = a_setOcspResponders.iterator();
                  
                  while (it_OcspResponders.hasNext())
                  {
                     OcspResponder obj_OcspResponder = (OcspResponder) it_OcspResponders.next();
                     
                     if (obj_OcspResponder != null)
                     {
                        int i_temp = obj_OcspResponder.getProcessingOrder();
                        strArr_temp[i_temp] = obj_OcspResponder.getComp_id().getOcspResponderAddress();
                     }
                  }
                  
                  for (int i = 0; i < strArr_temp.length; i++)
                  {
					  if(strArr_temp[i] != null && !strArr_temp[i].equalsIgnoreCase(""))
					  {
						  v_AllOcspServerAddress.add (strArr_temp[i]);
					  }
                  }
                }
              }
            }
          }
          
		return v_AllOcspServerAddress;
	}
	
	/**
	 * Checks Real Time Revoked table for revocation status for given serial number.
	 * 
	 * @param a_objCertStatus Target certificate revocation details.
	 * @param a_strCaFriendlyName Name of the CA whose real time revocation table need to be checked for given serial number.
	 * @return real time revocation status of target certificate.
	 */
	private int checkRealTimeRevocation (ASC_CertificateStatus a_objCertStatus, String a_strCaFriendlyName, String a_strCrlNo )
	{
    // The name of the real time revocation table comes from the CA friendly name. An RP profile
    // for that CA replaces it with the profile's table name.
    m_objLogManager.logDebug ("Checking realtime revocation for CA : " + a_strCaFriendlyName);
    
    String str_RtRevocationInfoTableName = getRtRevocationInfoTableName (a_strCaFriendlyName);
    
    ASC_RpProfileVO obj_rpProfile = getRpCaProfileSettings (a_strCaFriendlyName);
    
    //	prefer the table name from the RP profile, if one exists.
    if (obj_rpProfile != null)
      str_RtRevocationInfoTableName = obj_rpProfile.getTableName ();
    
		return checkTargetCertRtRevocation (str_RtRevocationInfoTableName, a_objCertStatus.getSerialNumber (), a_objCertStatus.getCertStatus(),a_strCrlNo);
	}
	
    	
}
