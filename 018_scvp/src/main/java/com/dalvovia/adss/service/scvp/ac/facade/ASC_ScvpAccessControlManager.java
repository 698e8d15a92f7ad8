/*
 * Decides whether an SCVP request may proceed and stores the verdict in a response value object
 * that callers read through getResponse once process has run. The caller creates the manager with
 * a request and a service type, sets a log manager, and then calls process. process loads the
 * access control settings and grants the request at once when there are none or when full access
 * is configured. Otherwise it applies filtered checks chosen by the request mode: initial mode
 * checks the SSL client certificate and then the client IP, and final mode checks the signing
 * certificate. ASC_CommonBo supplies expiry checks, revocation checks and global settings, while
 * ASC_ScvpAccessControlBO supplies the configuration flags, trust manager lookups and
 * exclude/include list lookups. Any exception thrown inside the checks becomes a FAILED response
 * with code 47017.
 */
package com.dalvovia.adss.service.scvp.ac.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.service.common.ac.common.ASC_CommonBo;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_AccessControlVO;
import com.dalvovia.adss.service.scvp.ac.bo.ASC_ScvpAccessControlBO;
import com.dalvovia.adss.service.scvp.ac.vo.ASC_ScvpAccessControlRequestVO;
import com.dalvovia.adss.service.scvp.ac.vo.ASC_ScvpAccessControlResponseVO;
import com.dalvovia.adss.service.scvp.bootstrap.ASC_ServiceManagerImpl;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.util.Properties;

/**
* ASC_ScvpAccessControlManager is a facade object implementing filtered access to SCVP service.
* It uses the ASC_ScvpAccessControlBO class for the access control checks.
*/

public class ASC_ScvpAccessControlManager {

    /**
     * The request being judged, fixed by the constructor; process reads its mode, SSL client
     * certificate, IP address and signing certificate from it.
     */
    private ASC_ScvpAccessControlRequestVO  m_objScvpAccessControlRequest;
	/**
	 * The verdict that getResponse returns. It stays null until process assigns it, and each
	 * decision in process stores a newly created object here.
	 */
	private ASC_ScvpAccessControlResponseVO m_objScvpAccessControlResponse;
    /**
     * Shared with both helper BOs during process. process dereferences it without a null check, so
     * setLogManager must be called before process.
     */
    private ASC_LogManager                  m_objLogger;
    /**
     * Passed to every ASC_ScvpAccessControlBO lookup so that its flags and lists are resolved for
     * this service type; process loads settings only when it equals "SCVP_SERVICE" exactly, case
     * included.
     */
    private String							m_strServiceType;
    
    /**
     * Sets reference to log manager instance for data logging
     * @param a_objLogger Instance of ASC_LogManager
     */
    public void setLogManager(ASC_LogManager a_objLogger) 
    {
        // process also hands this same logger to the ASC_CommonBo and ASC_ScvpAccessControlBO
        // instances it creates, so they all log through one manager.
        m_objLogger = a_objLogger;
    }

    /**
     * Creates an instance of ASC_ScvpAccessControlManager for the given
     * access control request and service type.
     * @param a_objScvpAccessControlRequest The access control request
     * @param a_strServiceType The service type
     */
    public ASC_ScvpAccessControlManager(ASC_ScvpAccessControlRequestVO a_objScvpAccessControlRequest, String a_strServiceType) 
    {
        // The logger starts out null. If setLogManager is not called, the first debug call in
        // process throws a NullPointerException before the try block, and the response stays null.
        m_objLogger 				= null;
    	m_objScvpAccessControlRequest 	= a_objScvpAccessControlRequest;
        m_strServiceType 				= a_strServiceType;
    }
    
    /**
     * Processes the SCVP access control
     */
    public void process() 
    {        
        // Every decision below follows one pattern: create a new response, set "SUCCESS" or
        // "FAILED", set an error code and a formatted message for failures, store the object in
        // the field, and usually return at once.
        ASC_CommonBo 		  				obj_commonBO;
        ASC_ScvpAccessControlBO    			obj_scvpAccessControlBO;
        ASC_ScvpAccessControlResponseVO     obj_scvpAccessControlResponseVO;
        
        m_objLogger.logDebug("Calling SCVP access control");                 
       
        // The common BO does the string-based certificate expiry and revocation checks and reads
        // the global settings, so it is created before any branch that might need it.
        obj_commonBO 						= new ASC_CommonBo();
        obj_commonBO.setLogManager(m_objLogger);

        obj_scvpAccessControlBO 			= null;
        obj_scvpAccessControlResponseVO 	= null;
        
        boolean b_sslAuthentication			= true;
        // Holds the formatted text of the failure being reported. It is copied into the response
        // message and, in most branches, into the log.
        String str_errorMessage				= "";
        try
        {

        	// The settings object stays null unless the service type is exactly "SCVP_SERVICE", in
        	// which case ASC_ServiceManagerImpl supplies it.
        	ASC_AccessControlVO       			obj_accessControlVO = null;
        	if (m_strServiceType.equals("SCVP_SERVICE"))
        	{
        		m_objLogger.logDebug("Loading SCVP access control settings");
            	obj_accessControlVO = ASC_ServiceManagerImpl.getAccessControlVO();
        	}
        	else
        	{
        		m_objLogger.logDebug("Invalid service type specified : " + m_strServiceType);
        	}
        	        	
            // When no settings object is available, the request is granted with SUCCESS and none
            // of the certificate or IP checks run.
            if (obj_accessControlVO == null)
            {
                m_objLogger.logDebug("AccessControlVO is null");

                obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
				obj_scvpAccessControlResponseVO.setStatus("SUCCESS");
				m_objScvpAccessControlResponse = obj_scvpAccessControlResponseVO; 
        		return;
            }
            else
            {
                m_objLogger.logDebug("AccessControlVO has been populated");                
                
                // Full access skips every check, so the request contents are never examined and
                // SUCCESS is returned at once.
                if (obj_accessControlVO.isFullAccess())
                {
                	m_objLogger.logDebug("IsFullAccess : True");                
                	
                	obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
                	obj_scvpAccessControlResponseVO.setStatus("SUCCESS");
                	m_objScvpAccessControlResponse = obj_scvpAccessControlResponseVO; 
                	return;   
                }                
                else
                {                	
                	m_objLogger.logDebug("Filtered access"); 
                                        
                    // The SCVP BO reports which checks are configured for the service type and
                    // performs the trust manager, certificate list and IP list lookups that the
                    // filtered path relies on.
                    obj_scvpAccessControlBO = new ASC_ScvpAccessControlBO();
                    obj_scvpAccessControlBO.setLogManager(m_objLogger);
                    
                    //case: if incoming request is initial request
                    if (m_objScvpAccessControlRequest.getMode().equalsIgnoreCase("OCSP_INITIAL_MODE"))
                    {
                        	// Reached when the mode equals OCSP_INITIAL_MODE, ignoring case. A
                        	// null mode throws a NullPointerException in that comparison, and the
                        	// catch block turns it into a 47017 failure.
                        	m_objLogger.logDebug("Mode : Initial");
                        	                           
                            // The SSL stage runs only when the service requires it for requests;
                            // otherwise control goes straight to the IP stage below.
                            if (obj_scvpAccessControlBO.isRequestAccessRequiredSSL(m_strServiceType))
                            {                                                                
                                //fails if SSL certificate is missing
                                if ((m_objScvpAccessControlRequest.getSslClientCertificate() == null) || ((m_objScvpAccessControlRequest.getSslClientCertificate()).equals("")))
                                {                                                                            
                                    // A null or empty SSL client certificate fails with 47024
                                    // before any expiry, revocation or trust lookup runs.
                                    obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
                                    obj_scvpAccessControlResponseVO.setStatus("FAILED");
                                    obj_scvpAccessControlResponseVO.setErrorCode("47024");
    								
    								str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47024");
    								m_objLogger.logInfo(str_errorMessage);
    													
    								obj_scvpAccessControlResponseVO.setMessage(str_errorMessage);										
                                                                    
    								m_objScvpAccessControlResponse =  obj_scvpAccessControlResponseVO;
                                    return;                                                                                                                                                    
                                }
                                                                    
                                //checks expiry and revocation status of the SSL certificate
                                else if ((m_objScvpAccessControlRequest.getSslClientCertificate()) != null && !(m_objScvpAccessControlRequest.getSslClientCertificate()).equals(""))
                                {
                                    // The else-if condition is the negation of the
                                    // missing-certificate test, so it holds here. Expiry is
                                    // checked first, and an expired certificate fails with 47020
                                    // before any revocation or trust check.
                                    if (obj_commonBO.isClientCertExpired(m_objScvpAccessControlRequest.getSslClientCertificate()))
                                    {  
                                    	m_objLogger.logDebug("Failed to authenticate SCVP request. "+ASC_ErrorMessage.getFormattedMessage("47020"));                                                  
	
                                        obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
                                        obj_scvpAccessControlResponseVO.setStatus("FAILED");
                                        obj_scvpAccessControlResponseVO.setErrorCode("47020");
                                        														
                		        		str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47020");
                		        		m_objLogger.logDebug(str_errorMessage);
                		        							
                		        		obj_scvpAccessControlResponseVO.setMessage(str_errorMessage);										
                                                            
                		        		m_objScvpAccessControlResponse =  obj_scvpAccessControlResponseVO;
                                        return;                                                                                                                                                        
                                    }
                                    else
                                    {
                                        // Revocation checking is gated by the global property
                                        // CHECK_CLIENT_REVOCATION, compared to "TRUE" ignoring
                                        // case: "true" enables it, while an absent value or any
                                        // other text such as "yes" skips it.
                                        Properties obj_propGlobalSetting = obj_commonBO.getGlobalSettings();
                                        String strCertRevocationReqd = obj_propGlobalSetting.getProperty("CHECK_CLIENT_REVOCATION");

	                                    if ((strCertRevocationReqd != null) && strCertRevocationReqd.equalsIgnoreCase("TRUE"))
	                                    {                                           
	                                        // The status is an int compared against
	                                        // ASC_StatusManager constants. CERTIFICATE_GOOD
	                                        // continues, CERTIFICATE_REVOKED fails with 47018, and
	                                        // any other status fails with 47019.
	                                        int i_sslCertStatus = obj_commonBO.checkClientCertRevocation(m_objScvpAccessControlRequest.getSslClientCertificate());
	                                        if(ASC_StatusManager.CERTIFICATE_GOOD != i_sslCertStatus)
	                                        {  
	                                            if(i_sslCertStatus == ASC_StatusManager.CERTIFICATE_REVOKED)
	                                            {                 
	                                            	m_objLogger.logInfo("Failed to authenticate SCVP request. "+ASC_ErrorMessage.getFormattedMessage("47018"));                                                  
	                												
	                												obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
	                												obj_scvpAccessControlResponseVO.setStatus("FAILED");
	                												obj_scvpAccessControlResponseVO.setErrorCode("47018");
												        														
	                												str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47018");
	                												m_objLogger.logDebug(str_errorMessage);
												        							
	                												obj_scvpAccessControlResponseVO.setMessage(str_errorMessage);										
                                                               
				                								m_objScvpAccessControlResponse =  obj_scvpAccessControlResponseVO;
				                								return;                                         
	                                            }
	                                            else
	                                            {
	                                            	m_objLogger.logInfo("Failed to authenticate SCVP request. "+ASC_ErrorMessage.getFormattedMessage("47019"));                                                  
	                												
	                												obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
	    			                								obj_scvpAccessControlResponseVO.setStatus("FAILED");
	    			                								obj_scvpAccessControlResponseVO.setErrorCode("47019");
												        														
	    			                								str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47019");
	    			                								m_objLogger.logDebug(str_errorMessage);
												        							
	    			                								obj_scvpAccessControlResponseVO.setMessage(str_errorMessage);										
                                                                
	    			                								m_objScvpAccessControlResponse =  obj_scvpAccessControlResponseVO;
				                								return;                                                                                                                                                        
	                                            }
	                                        } else {
	                                        	m_objLogger.logInfo("SSL client certificate status is good");
	                                        }
                                    	}
                                        
                                        // The certificate string is decoded only after the
                                        // string-based checks have passed. If decoding throws, the
                                        // catch block reports 47017. The decoded object is used
                                        // for the trust manager and list lookups and for the
                                        // subject DN in the messages.
                                        X509Certificate obj_sslCert = ASC_Util.decodeCertificate(m_objScvpAccessControlRequest.getSslClientCertificate());

                                        //check trust manager status if filtered criteria is given
                                        if (obj_scvpAccessControlBO.isFilteredCriteriaGiven(m_strServiceType))
                                        {
                                           	m_objLogger.logDebug("IsFilteredCriteriaGiven : True ");                
                           
                                            if (obj_scvpAccessControlBO.isCertInTrustManager(obj_sslCert))
                                            {                                                                            
                                                // The exclude list is consulted before the include
                                                // list, so exclusion wins. A trusted certificate
                                                // present in both lists fails with 47026, and its
                                                // subject DN is the message argument.
                                                if (obj_scvpAccessControlBO.isCertExistInExcludeList(obj_sslCert, 
                                                			"SSL_CLIENT_CERT", m_strServiceType))
                                                {
                                                	m_objLogger.logInfo("Failed to authenticate SCVP request. SSL Certificate ["+obj_sslCert.getSubjectDN().toString()+"] in excluded list");
                                                										
	                								obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();	                								
	                								obj_scvpAccessControlResponseVO.setStatus("FAILED");
	                								obj_scvpAccessControlResponseVO.setErrorCode("47026");
				        							
	                								str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47026", obj_sslCert.getSubjectDN().toString());
	                								obj_scvpAccessControlResponseVO.setMessage(str_errorMessage);										
                                                                
	                								m_objScvpAccessControlResponse = obj_scvpAccessControlResponseVO;
	                								return;
                                                }

                                                // Inclusion stores SUCCESS but does not return, so
                                                // control continues into the IP stage, which may
                                                // replace this response. A certificate that is not
                                                // included fails with 47027 and its subject DN.
                                                if (obj_scvpAccessControlBO.isCertExistInIncludeList(obj_sslCert,
                            					        "SSL_CLIENT_CERT",
                									    m_strServiceType))
	                                            {
	                                            	m_objLogger.logDebug("Authentication succeeded"); 
	                                            	
	                                            	b_sslAuthentication = true;
	                                            	
	                                                obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
	                                                obj_scvpAccessControlResponseVO.setStatus("SUCCESS");
	                                                m_objScvpAccessControlResponse =  obj_scvpAccessControlResponseVO;
	                                            }
												else
												{
		                							obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
		                							obj_scvpAccessControlResponseVO.setStatus("FAILED");
													obj_scvpAccessControlResponseVO.setErrorCode("47027");
													
													m_objLogger.logInfo("Failed to authenticate SCVP request. SSL Certificate ["+obj_sslCert.getSubjectDN().toString()+"] not in included list");
													
													str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47027", obj_sslCert.getSubjectDN().toString());
													obj_scvpAccessControlResponseVO.setMessage(str_errorMessage);
												            							
					                        m_objScvpAccessControlResponse =  obj_scvpAccessControlResponseVO;
													return;                                                                                                                                                        
												}                        
                                            }
                                            else
                                            {                                                        		        
			                						// Trust manager rejection in the filtered path
			                						// reports the same 47025 code as the unfiltered path
			                						// below.
			                						m_objLogger.logInfo("Failed to authenticate SCVP request. "+ASC_ErrorMessage.getFormattedMessage("47025"));
			                						
			                						obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
			                						obj_scvpAccessControlResponseVO.setStatus("FAILED");
			                						obj_scvpAccessControlResponseVO.setErrorCode("47025");
                                                    str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47025");
	                								m_objLogger.logDebug(str_errorMessage);
				        							
	                								obj_scvpAccessControlResponseVO.setMessage(str_errorMessage);										
                                                    
	                								m_objScvpAccessControlResponse = obj_scvpAccessControlResponseVO;
	                								return;                                 
                                            }
                                        }
                                        else 
                                        {
                                            // Without filter criteria, the trust manager alone
                                            // decides. A trusted certificate stores SUCCESS and
                                            // continues to the IP stage; an untrusted one fails
                                            // with 47025.
                                            if (obj_scvpAccessControlBO.isCertInTrustManager(obj_sslCert))
                                            {
                        		    			b_sslAuthentication = true;
                                            	m_objLogger.logDebug("Authentication succeeded");
				                                obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
				                                obj_scvpAccessControlResponseVO.setStatus("SUCCESS");
				                                m_objScvpAccessControlResponse =  obj_scvpAccessControlResponseVO;
                                            } 
                                            else
                                            { 
                                            	obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
                                                obj_scvpAccessControlResponseVO.setStatus("FAILED");
                                                obj_scvpAccessControlResponseVO.setErrorCode("47025");

                                                str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47025");
                                                m_objLogger.logInfo(str_errorMessage);
                                                
                                                obj_scvpAccessControlResponseVO.setMessage(str_errorMessage);										
                                                                    
                                                m_objScvpAccessControlResponse =  obj_scvpAccessControlResponseVO;
				                                return;                                                            
                                            }
                                        }                                               
                                    }                                                                                                                                                
                                }
                            }
                            
                        	// Every SSL failure above returns, so this stage is reached only when
                        	// the SSL stage was not required or passed. In the second case a
                        	// SUCCESS response is already stored and may be overwritten here.
                        	m_objLogger.logDebug("IP filteration");         
                            //checks filteration by IP
                           
                            if (obj_scvpAccessControlBO.isRequestAccessRequiredIP(m_strServiceType))
                            {  
                            	// When IP filtering is required, a null or empty IP address fails
                            	// with 47028; otherwise the address is checked against the exclude
                            	// list and then the include list.
                            	m_objLogger.logDebug("IP isRequestAccessRequiredIP : True");                        	                      
                            	
                                //fails if IP address is not given
                                if ((m_objScvpAccessControlRequest.getIpAddress() == null) || ((m_objScvpAccessControlRequest.getIpAddress()).equals("")))
                                {                            
                                	obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
                                	obj_scvpAccessControlResponseVO.setStatus("FAILED");
                                	obj_scvpAccessControlResponseVO.setErrorCode("47028");
    								
    								str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47028");
    								m_objLogger.logDebug(str_errorMessage);
    													
    								obj_scvpAccessControlResponseVO.setMessage(str_errorMessage);	
    								m_objLogger.logInfo("Failed to authenticate SCVP request. IP required");
                                                                
                                	m_objScvpAccessControlResponse =  obj_scvpAccessControlResponseVO;
                                    return;  
                                }
                                else 
                                {
                                	m_objLogger.logDebug("IP Address : "+m_objScvpAccessControlRequest.getIpAddress()); 
                                    // Exclusion is checked first, so an address listed in both the
                                    // exclude and include lists is rejected with 47029, with the
                                    // address as the message argument.
                                    if (obj_scvpAccessControlBO.isIpExistInExcludeList(m_objScvpAccessControlRequest.getIpAddress(), m_strServiceType))
                                    {                                        		       
	            								obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();	            								
	            								obj_scvpAccessControlResponseVO.setStatus("FAILED");
	            								obj_scvpAccessControlResponseVO.setErrorCode("47029");
				        								
	            								m_objLogger.logInfo("Failed to authenticate SCVP request. IP '"+m_objScvpAccessControlRequest.getIpAddress()+"' in excluded list");
	            																		
	            								str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47029", m_objScvpAccessControlRequest.getIpAddress());
	            								obj_scvpAccessControlResponseVO.setMessage(str_errorMessage);	
			        									                                
				                			m_objScvpAccessControlResponse = obj_scvpAccessControlResponseVO;
				                            return;                                          
                                    }
                                    else 
                                    {
                                        // Inclusion stores SUCCESS and returns, replacing any
                                        // SUCCESS left by the SSL stage. An address found in
                                        // neither list reuses code 47029, and only the log text
                                        // differs from the excluded case.
                                        if (obj_scvpAccessControlBO.isIpExistInIncludeList(m_objScvpAccessControlRequest.getIpAddress(), m_strServiceType))
                                        {
                                        	m_objLogger.logDebug("IsIpExistInIncludeList : True");
                                        	m_objLogger.logDebug("Authentication succeeded");
                                            obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
                                            obj_scvpAccessControlResponseVO.setStatus("SUCCESS");
                                            m_objScvpAccessControlResponse =  obj_scvpAccessControlResponseVO;
                                            return; 
                                        }
                                        else
                                        {
		                					obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
		                					obj_scvpAccessControlResponseVO.setStatus("FAILED");
		                					obj_scvpAccessControlResponseVO.setErrorCode("47029");
					        										
		                					m_objLogger.logInfo("Failed to authenticate SCVP request. IP '"+m_objScvpAccessControlRequest.getIpAddress()+"' not in included list");
		                																											
		                					str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47029", m_objScvpAccessControlRequest.getIpAddress());
		                					obj_scvpAccessControlResponseVO.setMessage(str_errorMessage);	
					        								                                
		                					m_objScvpAccessControlResponse =  obj_scvpAccessControlResponseVO;
		                					return;    
                                        }     		       
                                    }
                                }
                            }
                            else 
                            {
	                        	//If both filters are not activated in case of SCVP service
	                        	//than send the over all result true
                             	if(b_sslAuthentication &&
                            	   m_strServiceType.equals("SCVP_SERVICE"))
                            	{
	                            	// With IP filtering not required, the request is granted here.
	                            	// Reaching this point means the SSL stage either passed or was
	                            	// not configured, because each of its failures has already
	                            	// returned.
	                            	obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
	                            	obj_scvpAccessControlResponseVO.setStatus("SUCCESS");
	                            	m_objScvpAccessControlResponse = obj_scvpAccessControlResponseVO;
	                            	m_objLogger.logDebug("Send the over all result true if both filter are not selected in case of SCVP");
	                            	return;
                            	}	                       		
                            }
                    }
                    //for final mode
                    //if incoming request is final request
                    if (m_objScvpAccessControlRequest.getMode().equalsIgnoreCase("OCSP_FINAL_MODE"))
                    {
                        // Reached when the mode equals OCSP_FINAL_MODE, ignoring case. If the
                        // service does not require signed requests, the else branch grants SUCCESS
                        // without examining the signing certificate.
                        if (obj_scvpAccessControlBO.isRequestAccessRequiredSigned(m_strServiceType))
                        {
                            //fails if signing certificate is missing
                            if ((m_objScvpAccessControlRequest.getSigningCertificate() == null) || ((m_objScvpAccessControlRequest.getSigningCertificate()).equals("")))
                            {                            
                            	// A null or empty signing certificate fails with 47030 before the
                            	// expiry and revocation checks.
                            	obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
                            	obj_scvpAccessControlResponseVO.setStatus("FAILED");
                            	obj_scvpAccessControlResponseVO.setErrorCode("47030");
								
								str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47030");
								m_objLogger.logDebug(str_errorMessage);
									
								obj_scvpAccessControlResponseVO.setMessage(str_errorMessage);	
                            	                                          
                            	m_objScvpAccessControlResponse =  obj_scvpAccessControlResponseVO;
                                return;                               
                            }                            
                            else
                            {
                                // An expired signing certificate fails with 47023. Its reason is
                                // logged at debug level only, unlike the revocation failures
                                // below.
                                if (obj_commonBO.isSigningCertExpired(m_objScvpAccessControlRequest.getSigningCertificate()))
                                {
                                	m_objLogger.logDebug("Failed to authenticate SCVP request. "+ASC_ErrorMessage.getFormattedMessage("47023"));                                                  
									
									obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
									obj_scvpAccessControlResponseVO.setStatus("FAILED");
									obj_scvpAccessControlResponseVO.setErrorCode("47023");
										
									str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47023");
									obj_scvpAccessControlResponseVO.setMessage(str_errorMessage);	
								
									m_objScvpAccessControlResponse =  obj_scvpAccessControlResponseVO;
                                    return;                               
                                }
                                else
                                {
                                    // The same global property CHECK_CLIENT_REVOCATION that gates
                                    // the SSL revocation check also gates this signing certificate
                                    // check, so one setting switches both on or off.
                                    Properties obj_propGlobalSetting = obj_commonBO.getGlobalSettings();
                                    String strCertRevocationReqd = obj_propGlobalSetting.getProperty("CHECK_CLIENT_REVOCATION");

                                    if ((strCertRevocationReqd != null) && strCertRevocationReqd.equalsIgnoreCase("TRUE"))
                                    {
                                        // CERTIFICATE_REVOKED fails with 47022, any other status
                                        // that is not CERTIFICATE_GOOD fails with 47021, and a
                                        // good status continues to decoding.
                                        int i_sslCertStatus = obj_commonBO.checkSigningCertRevocation(m_objScvpAccessControlRequest.getSigningCertificate());
                                        if(ASC_StatusManager.CERTIFICATE_GOOD != i_sslCertStatus)
                                        {                   
                                            if(i_sslCertStatus == ASC_StatusManager.CERTIFICATE_REVOKED)
                                            {                 
                                            	m_objLogger.logInfo("Failed to authenticate SCVP request. "+ASC_ErrorMessage.getFormattedMessage("47022"));                                                  
														
												obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
												obj_scvpAccessControlResponseVO.setStatus("FAILED");
												obj_scvpAccessControlResponseVO.setErrorCode("47022");
													
												str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47022");
												obj_scvpAccessControlResponseVO.setMessage(str_errorMessage);	
											                                      
									            m_objScvpAccessControlResponse =  obj_scvpAccessControlResponseVO;
									            return;                          
                                            }
                                            else
                                            {
                                            	m_objLogger.logInfo("Failed to authenticate SCVP request. "+ASC_ErrorMessage.getFormattedMessage("47021"));                                                  
														
												obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
												obj_scvpAccessControlResponseVO.setStatus("FAILED");
												obj_scvpAccessControlResponseVO.setErrorCode("47021");
													
												str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47021");
												obj_scvpAccessControlResponseVO.setMessage(str_errorMessage);	
											                                      
									            m_objScvpAccessControlResponse =  obj_scvpAccessControlResponseVO;
									            return;  
                                            }      
                                        } else {
                                        	m_objLogger.logDebug("Signer certificate status is good");
                                        }
                                    }
                                        
                                    // Decoding happens after the expiry and revocation checks; if
                                    // it throws, the catch block reports 47017.
                                    X509Certificate obj_signerCert = ASC_Util.decodeCertificate(m_objScvpAccessControlRequest.getSigningCertificate());
                                        
                                    // Signed requests use their own filter-criteria flag and the
                                    // REQUEST_SIGNER_CERT list type. The order is trust manager
                                    // (47031 on failure), then exclude list (47032), then include
                                    // list (47033). Because final mode has no later stage, a
                                    // success returns at once.
                                    if (obj_scvpAccessControlBO.isFilteredCriteriaForSignedReqGiven(m_strServiceType))
                                    {
                                    	if (obj_scvpAccessControlBO.isCertInTrustManager(obj_signerCert))
	                                	{
                                    		// As in the SSL stage, exclusion overrides inclusion:
                                    		// a trusted signer present in both lists fails with
                                    		// 47032.
                                    		if (obj_scvpAccessControlBO.isCertExistInExcludeList(obj_signerCert,
                                    				"REQUEST_SIGNER_CERT", m_strServiceType))
		                                    {		                                    			                                        
		                                        m_objLogger.logDebug("Authentication failed");
			                                                        
														obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
														obj_scvpAccessControlResponseVO.setStatus("FAILED");
														obj_scvpAccessControlResponseVO.setErrorCode("47032");
														
														str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47032");
														m_objLogger.logDebug(str_errorMessage);
														obj_scvpAccessControlResponseVO.setMessage(str_errorMessage);	
							                               
			                                            m_objScvpAccessControlResponse =  obj_scvpAccessControlResponseVO;
			                                            return;                           
		                                    }

                                            if (obj_scvpAccessControlBO.isCertExistInIncludeList(obj_signerCert,
                                            		"REQUEST_SIGNER_CERT", m_strServiceType))
                                            {
                                                m_objLogger.logDebug("Authentication successed");
							                   
													obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
													obj_scvpAccessControlResponseVO.setStatus("SUCCESS");
													m_objScvpAccessControlResponse =  obj_scvpAccessControlResponseVO;
						                			return;                                                            
                                            }
				                        	else
				                            {    
												obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
												obj_scvpAccessControlResponseVO.setStatus("FAILED");
												obj_scvpAccessControlResponseVO.setErrorCode("47033");
												
												str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47033");
												m_objLogger.logDebug(str_errorMessage);
												obj_scvpAccessControlResponseVO.setMessage(str_errorMessage);	
			                                    		 
			                                    m_objScvpAccessControlResponse =  obj_scvpAccessControlResponseVO;
			                                    return;                               
				                            }                          
	                                	}
	                            		else
	                            		{
	                            			m_objLogger.logDebug("Authentication failed");
	                            			
									       	obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
									       	obj_scvpAccessControlResponseVO.setStatus("FAILED");
									       	obj_scvpAccessControlResponseVO.setErrorCode("47031");

									       	str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47031");
									       	m_objLogger.logDebug(str_errorMessage);
									       	obj_scvpAccessControlResponseVO.setMessage(str_errorMessage);	
                                        
                                            m_objScvpAccessControlResponse =  obj_scvpAccessControlResponseVO;
                                        	return;      
					                	}
                                    }
                                    else
                                    {
                                    	// Without signer filter criteria, trust manager membership
                                    	// alone grants SUCCESS or fails with 47031, the same code
                                    	// as the filtered path's untrusted case.
                                    	if (obj_scvpAccessControlBO.isCertInTrustManager(obj_signerCert))
                                    	{    
                                            m_objLogger.logDebug("Authentication succeeded");
                                                
											obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
											obj_scvpAccessControlResponseVO.setStatus("SUCCESS");
											m_objScvpAccessControlResponse =  obj_scvpAccessControlResponseVO;
						                    return;         
                    					} 	                            			
	                                	else
	                                	{  				                    				
											obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
											obj_scvpAccessControlResponseVO.setStatus("FAILED");
											obj_scvpAccessControlResponseVO.setErrorCode("47031");
											
											str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47031");
				      		               	m_objLogger.logDebug(str_errorMessage);
				      		                	
				      		               	
											obj_scvpAccessControlResponseVO.setMessage(str_errorMessage);	
				      		               	m_objScvpAccessControlResponse =  obj_scvpAccessControlResponseVO;
				                            return;               
	                                	}
                                    }
                                }
                            }
                        }
                        else
                        {
                        	m_objLogger.logDebug("Authentication succeeded");
                        	
                            obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
                            obj_scvpAccessControlResponseVO.setStatus("SUCCESS");
                            m_objScvpAccessControlResponse = obj_scvpAccessControlResponseVO;
                            return;   
                        }
                    }
                    else
                    {
                        m_objLogger.logInfo("Invalid mode option : "+m_objScvpAccessControlRequest.getMode());
                    }
                }
            }
        }
        catch(Exception ex)
        {
            // Any exception thrown inside the try block, such as from loading settings, a BO
            // lookup, certificate decoding or a null mode, produces FAILED with code 47017. The
            // exception message is passed as the format argument, and the exception is logged with
            // its stack.
            m_objLogger.logException(ex.getMessage(), ex);
            obj_scvpAccessControlResponseVO = new ASC_ScvpAccessControlResponseVO();
            
    		obj_scvpAccessControlResponseVO.setStatus("FAILED");
    		obj_scvpAccessControlResponseVO.setErrorCode("47017");
    		
    		str_errorMessage = ASC_ErrorMessage.getFormattedMessage("47017", ex.getMessage());
    		m_objLogger.logDebug(str_errorMessage);
        
    		obj_scvpAccessControlResponseVO.setMessage(str_errorMessage);	
            m_objScvpAccessControlResponse = obj_scvpAccessControlResponseVO;
        }
    }
    
    /**
     * Gets SCVP Access Control Response VO object
     * @return ASC_ScvpAccessControlResponseVO   Instance of ASC_ScvpAccessControlResponseVO
     */
	public ASC_ScvpAccessControlResponseVO getResponse() 
	{
		// Returns null if process has not been called yet. Callers check its status, and for
		// failures its error code and message.
		return m_objScvpAccessControlResponse;
	}
}
