/*
 * Answers OCSP requests over HTTP. GET requests carry an encoded request in the URI path, and POST
 * requests carry a raw OCSP request in the body. Both handlers run the same gates in the same
 * order: service running, URI or content-type check, decoding, license expiry, internal-only
 * user-agent check, SSL client certificate capture, access control, request verification and then
 * processing. Apart from the parking page and the HTTP 400 reply, a failed gate writes a failure
 * response from the response composer, may record a transaction and returns at once. The service
 * manager built in init and the logger field persist across requests, while each call keeps its
 * request data in locals.
 */
package com.dalvovia.adss.service.ocsp;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.service.ocsp.ac.facade.ASC_OcspAccessControlManager;
import com.dalvovia.adss.service.ocsp.ac.vo.ASC_OcspAccessControlRequestVO;
import com.dalvovia.adss.service.ocsp.ac.vo.ASC_OcspAccessControlResponseVO;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.utils.Util;
import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The container routes requests from many threads to one instance, so the fields here are shared
 * among requests; the handlers keep their per-request values in locals.
 */
public class ASC_OcspListenerServlet extends HttpServlet {

    /**
     * Module name passed to the alert manager when an internal error alert is sent.
     */
    private final static String     MODULE_NAME                 = "OCSP";
    /**
     * Content type used when the reply is not an OCSP response: the parking page include in doGet
     * and the HTTP 400 reply in doPost.
     */
    private final static String 	DEFAULT_CONTENT_TYPE 		= "text/html";
    /**
     * Exact value a POST Content-Type header must match; the comparison is case-sensitive and
     * allows no parameters, so "application/ocsp-request; charset=x" gets a 400.
     */
    private final static String 	REQUEST_CONTENT_TYPE 		= "application/ocsp-request";
    /**
     * Set at the start of both handlers; only the parking page and the 400 reply replace it.
     */
    private final static String 	RESPONSE_CONTENT_TYPE  		= "application/ocsp-response";
    /**
     * Created in init and read by both handlers as their first gate; it stays null until init
     * runs.
     */
    private ASC_ServiceManagerImpl  m_objServiceManagerImpl     = null;
    /**
     * Logger used throughout doGet; doPost uses it only for its first debug line, then declares a
     * local logger of the same name that hides it.
     */
    ASC_LogManager 					m_objLogManager 			= new ASC_LogManager(ASC_OcspListenerServlet.class);


    /**
    *  Initialize the servlet.
    */
    @Override
    public void init(ServletConfig a_objServletConfig)
            throws ServletException {
        // Built before super.init, so any exception from this constructor propagates out of init
        // before the config is stored.
        m_objServiceManagerImpl = new ASC_ServiceManagerImpl();
        // Hands the config to HttpServlet so getServletContext, used for the parking page include
        // in doGet, can reach the context.
        super.init(a_objServletConfig);
    }


    /**
    * This method is used to process OCSP request with http get method.
    * @param a_objRequest HttpServletRequest
    * @param a_objResponse HttpServletResponse
    * @throws ServletException
    * @throws IOException
    */
    @Override
    public void doGet(HttpServletRequest a_objRequest, HttpServletResponse a_objResponse) throws ServletException, IOException {

    	// Handles an OCSP GET, where the request text is whatever follows the first 11 characters
    	// of the URI path.
    	this.m_objLogManager.logDebug("HTTP GET request received");
    	this.m_objLogManager.logDebug("Client machine IP : " +a_objRequest.getRemoteHost());
    	
        // Requester identity and CA name; set only after verification succeeds and reports a
        // requester DN, otherwise they reach the transaction log as null.
        String          str_clientId                    = null;
        String          str_clientCa                    = null;
        // Request time is taken only after the service and parking checks, so those two paths
        // never set it.
        Date            date_requestTime                = null;
        Date            date_responseTime               = null;
        // Filled only by the catch block below and passed as the text of the internal error alert;
        // every other path leaves it null.
        String          str_internalError               = null;
        OCSPRequest     obj_ocspRequest                 = null;
        OCSPResponse    obj_ocspResponse                = null;

        // Named like fields but local to this call; the processor stays null unless verification
        // succeeds, and that null is passed to every transaction log call made before it.
        ASC_SelectedPolicies        obj_selectedPolicies                = null;
        ASC_OcspRequestVerifier     m_objOcspRequestVerifier            = null;
        ASC_OcspRequestProcessor    m_objOcspRequestProcessor           = null;

        // Default content type for every GET reply.
        a_objResponse.setContentType(RESPONSE_CONTENT_TYPE);

        String str_requestURI=a_objRequest.getRequestURI();
        this.m_objLogManager.logDebug("Request URI in HTTP GET request : "+str_requestURI);
        
        String      str_encodedRequest      = null;
        String      str_clientIp            = null;
        String      str_rpSigningCert       = null;
        String      str_rpSslCert           = null;
        // Message key for the final transaction log; null means success and is logged as null
        // instead of being looked up.
        String      str_errorCode           = null;

        // Created for every request, even when transaction logging is off.
        ASC_OcspTransactionLogger    obj_ocspTransactionLogger  = new ASC_OcspTransactionLogger();
        
        try{
            
                str_clientIp = a_objRequest.getRemoteAddr();
                m_objLogManager.logInfo("OCSP request using HTTP GET method received from client : " +str_clientIp);
        
                // Check service status
                if (!this.m_objServiceManagerImpl.isRunning()) {
                    // A stopped service gets failure status 3 and no transaction log entry; an
                    // exception while writing it is only logged, and the method returns either
                    // way.
                    try{
                        m_objLogManager.logInfo("Failed to process request. OCSP service not running");
                        obj_ocspResponse = ASC_OcspResponseComposer.getFailureResponse(3);
                        // Each early exit sets Content-Length from getEncoded before writing the
                        // response, and closing the stream after writeTo ends the body.
                        a_objResponse.setContentLength(obj_ocspResponse.getEncoded().length);
                        OutputStream obj_opt = a_objResponse.getOutputStream();
                        obj_ocspResponse.writeTo(obj_opt);
                        obj_opt.close();
                        date_responseTime = new Date();
                        m_objLogManager.logInfo("OCSP response sent to client");
                        return;
                    }catch(Exception a_ex){
                        m_objLogManager.logException("Failed to process OCSP request", a_ex);
                        return;
                    }
                } if(str_requestURI == null || str_requestURI.length() <25){
                    m_objLogManager.logInfo("Redirecting to OCSP service parking page");
                    a_objResponse.setContentType(DEFAULT_CONTENT_TYPE);
                    // Because this is an include, the servlet keeps control of the response
                    // headers, so the content type set just above is the one sent.
                    getServletContext().getRequestDispatcher("/adss.jsp?service=OCSP").include(a_objRequest,a_objResponse);
                    return;
                }
                
                date_requestTime = new Date();

                //Read the request
		        str_requestURI=a_objRequest.getRequestURI();

                // The check above has already returned for null and for lengths under 25, so only
                // a URI of exactly 25 characters reaches this branch, and it gets failure status 1
                // with key 44002.
                if (null == str_requestURI || str_requestURI.length() <= 25) {
                    m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("44002"));
                    obj_ocspResponse = ASC_OcspResponseComposer.getFailureResponse(1);
                    a_objResponse.setContentLength(obj_ocspResponse.getEncoded().length);
                    OutputStream obj_opt = a_objResponse.getOutputStream();
                    obj_ocspResponse.writeTo(obj_opt);
                    obj_opt.close();
                    date_responseTime = new Date();		
                    m_objLogManager.logInfo("OCSP response sent to client");
                    // The transaction is logged here with a null request and processor, because
                    // decoding has not happened yet.
                    if(ASC_OcspCacheManager.isOcspLogEnable()){
                        obj_ocspTransactionLogger.logTransaction(obj_ocspRequest,obj_ocspResponse,m_objOcspRequestProcessor,
                        str_clientId,str_clientCa,date_requestTime,date_responseTime,str_clientIp,str_rpSslCert,str_rpSigningCert,ASC_ErrorMessage.getErrorCodeString("44002"));
                    }
                    return;
                }
				

		        // Drops the first 11 characters of the path; for a 30-character URI the remaining
		        // 19 are taken as the encoded request. getRequestURI excludes any query string, so
		        // parameters never reach the decoder.
		        str_encodedRequest = str_requestURI.substring(11);
				
		        this.m_objLogManager.logDebug("Base64 encoded OCSP request from request URI : "+str_encodedRequest);	  
                
                //Base64 decode the request
                try{
                    // First attempt: URL-decode the text, then Base64-decode its bytes. URLDecoder
                    // applies form decoding, so %2B, %2F and %3D become "+", "/" and "=", and a
                    // literal "+" becomes a space.
                    obj_ocspRequest = new OCSPRequest(Util.Base64Decode(URLDecoder.decode(str_encodedRequest).getBytes()));
                }catch(Exception ex){
                    // Clears any partial result; the second attempt runs Util.decodeByteArray on
                    // the raw path text, and the request is rejected only if both attempts fail.
                    obj_ocspRequest = null;
                    try{
                        obj_ocspRequest = new OCSPRequest(Util.decodeByteArray(str_encodedRequest));
                    }catch(Exception excep){
                        // Both exceptions are logged so the cause of each decoding attempt is
                        // visible.
                        m_objLogManager.logException(ASC_ErrorMessage.getFormattedMessage("44001"), ex);
                        m_objLogManager.logException(ASC_ErrorMessage.getFormattedMessage("44001"), excep);
                        // Failure status 1 with key 44001; the request is still null when the
                        // transaction is logged.
                        obj_ocspResponse = ASC_OcspResponseComposer.getFailureResponse(1);
                        a_objResponse.setContentLength(obj_ocspResponse.getEncoded().length);
                        OutputStream obj_opt = a_objResponse.getOutputStream();
                        obj_ocspResponse.writeTo(obj_opt);
                        obj_opt.close();
                        date_responseTime = new Date();
                        m_objLogManager.logInfo("OCSP response sent to client");
                        if(ASC_OcspCacheManager.isOcspLogEnable()){
                            obj_ocspTransactionLogger.logTransaction(obj_ocspRequest, obj_ocspResponse, m_objOcspRequestProcessor,
                            str_clientId, str_clientCa, date_requestTime, date_responseTime, str_clientIp, str_rpSslCert,
                            str_rpSigningCert, ASC_ErrorMessage.getErrorCodeString("44001"));
                        }
                        return;
                    }
                }
		    
                // Check module expired
                if(ASC_LicensingManager.isModuleExpired("OCSP_SERVICE")){
                    // License expiry is checked after decoding, so a malformed request is reported
                    // as malformed even on an expired license; expiry gets status 6 and key 44003.
                    m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("44003"));
                    obj_ocspResponse = ASC_OcspResponseComposer.getFailureResponse(6);
                    a_objResponse.setContentLength(obj_ocspResponse.getEncoded().length);
                    OutputStream obj_opt = a_objResponse.getOutputStream();
                    obj_ocspResponse.writeTo(obj_opt);
                    obj_opt.close();
                    date_responseTime = new Date();
                    m_objLogManager.logInfo("OCSP response sent to client");
                    if(ASC_OcspCacheManager.isOcspLogEnable()){
                        obj_ocspTransactionLogger.logTransaction(obj_ocspRequest,obj_ocspResponse,m_objOcspRequestProcessor,
                        str_clientId,str_clientCa,date_requestTime,date_responseTime,str_clientIp,str_rpSslCert,str_rpSigningCert,ASC_ErrorMessage.getErrorCodeString("44003"));
                    }
                    return;
                }

                // Check user-agent in request when the service is licensed for internal use only
                if(ASC_LicensingManager.isSubModuleEnabled("OCSP_SERVICE","INTERNAL_ONLY")){
                    // When the license enables INTERNAL_ONLY, this header must equal
                    // application/dalvovia-adss ignoring case; a missing header or any other value
                    // gets status 6 and key 44004. The servlet API matches header names without
                    // regard to case.
                    String  str_headerValue = a_objRequest.getHeader("User-agent");
                    if(str_headerValue == null || !str_headerValue.equalsIgnoreCase("application/dalvovia-adss")){
                        m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("44004"));
                        obj_ocspResponse = ASC_OcspResponseComposer.getFailureResponse(6);
                        a_objResponse.setContentLength(obj_ocspResponse.getEncoded().length);
                        OutputStream obj_opt = a_objResponse.getOutputStream();
                        obj_ocspResponse.writeTo(obj_opt);
                        obj_opt.close();
                        date_responseTime = new Date();
                        m_objLogManager.logInfo("OCSP response sent to client");
                        if(ASC_OcspCacheManager.isOcspLogEnable()){
                            obj_ocspTransactionLogger.logTransaction(obj_ocspRequest,obj_ocspResponse,m_objOcspRequestProcessor,
                            str_clientId,str_clientCa,date_requestTime,date_responseTime,str_clientIp,str_rpSslCert,str_rpSigningCert,ASC_ErrorMessage.getErrorCodeString("44004"));
                        }
                        return;
                    }
                }
            
            // Reached only after the service, decoding, license and user-agent gates have passed,
            // so requests rejected above are not counted, while requests later refused by access
            // control or verification are.
            ASC_LicensingManager.incrementModuleEvaluationCount("OCSP_SERVICE");        
            
            //Check SSL client certificate
            Object obj_certificates = a_objRequest.getAttribute("javax.servlet.request.X509Certificate");
            X509Certificate[]   obj_clientCertificate = null;
            // The servlet container sets this standard attribute only for HTTPS requests that
            // present a client certificate; on plain HTTP it is absent and the SSL certificate
            // stays null.
            if(obj_certificates != null){
                // A value of any other type is skipped without a log line. Otherwise only the
                // first chain element, which the servlet API defines as the client's own
                // certificate, is encoded and logged.
                if(obj_certificates instanceof X509Certificate[]){
                    obj_clientCertificate = (X509Certificate[]) obj_certificates;
                    iaik.x509.X509Certificate[] obj_iaikX509CertificateChain = Util.convertCertificateChain(obj_clientCertificate);
                    str_rpSslCert = ASC_Util.encodeCertificate(obj_iaikX509CertificateChain[0]);
                    m_objLogManager.logInfo("SSL client certificate ["+obj_iaikX509CertificateChain[0].getSubjectDN().toString()+"] found in HTTPS request");   
                }
            }else{
                m_objLogManager.logDebug("SSL client certificate not found in HTTP request");
            }

            //Performing client authentication based on access control configurations
            ASC_OcspAccessControlRequestVO            obj_ocspAccessControlRequestVO      = new ASC_OcspAccessControlRequestVO();
            // Access control sees only the client IP and the encoded SSL certificate, which may be
            // null, and runs in the initial mode.
            obj_ocspAccessControlRequestVO.setIpAddress(str_clientIp);
            obj_ocspAccessControlRequestVO.setSslClientCertificate(str_rpSslCert);
            obj_ocspAccessControlRequestVO.setMode("OCSP_INITIAL_MODE");
            ASC_OcspAccessControlManager    obj_accessControlManager            = new ASC_OcspAccessControlManager(obj_ocspAccessControlRequestVO);
            obj_accessControlManager.process();
            ASC_OcspAccessControlResponseVO    obj_ocspAccessControlResponseVO     = obj_accessControlManager.getResponse();
            // The status is compared with SUCCESS ignoring case. A refusal gets status 6, and the
            // access control response supplies the error code that is logged. A null status would
            // throw here and end in the catch below with key 44014.
            if(!obj_ocspAccessControlResponseVO.getStatus().equalsIgnoreCase("SUCCESS")){
                m_objLogManager.logInfo(obj_ocspAccessControlResponseVO.getMessage());
                obj_ocspResponse = ASC_OcspResponseComposer.getFailureResponse(6);
                a_objResponse.setContentLength(obj_ocspResponse.getEncoded().length);
                OutputStream obj_opt = a_objResponse.getOutputStream();
                obj_ocspResponse.writeTo(obj_opt);
                obj_opt.close();
                date_responseTime = new Date();
                m_objLogManager.logInfo("OCSP response sent to client");
                if(ASC_OcspCacheManager.isOcspLogEnable()){
                    obj_ocspTransactionLogger.logTransaction(obj_ocspRequest,obj_ocspResponse,m_objOcspRequestProcessor,
                    str_clientId,str_clientCa,date_requestTime,date_responseTime,str_clientIp,str_rpSslCert,str_rpSigningCert,ASC_ErrorMessage.getErrorCodeString(obj_ocspAccessControlResponseVO.getErrorCode()));
                }
                return;
            }
            m_objLogManager.logDebug("OCSP request authenticated using access control configurations");
            
            
		    //Verify the request
		    int i_reqVerificationCode = 0;
		    // The verifier works on the decoded request, which cannot be null here because every
		    // decoding failure has already returned.
		    m_objOcspRequestVerifier = new ASC_OcspRequestVerifier(obj_ocspRequest);
		    i_reqVerificationCode = m_objOcspRequestVerifier.verifyRequest();
		    // A non-success code is passed straight to the composer as the failure status, the
		    // verifier's own error code is kept for the transaction log, and processing is
		    // skipped.
		    if (i_reqVerificationCode != ASC_OcspRequestVerifier.SUCCESSFUL) {
                obj_ocspResponse = ASC_OcspResponseComposer.getFailureResponse(i_reqVerificationCode);
                m_objLogManager.logInfo(m_objOcspRequestVerifier.getMessage());
                date_responseTime = new Date();
                str_errorCode = m_objOcspRequestVerifier.getErrorCode();
		    }else{
		        String str_requesterSubjectDN = m_objOcspRequestVerifier.getRequesterSubjectDN();
		        // A null DN leaves the client id and CA null, so the transaction and any alert
		        // carry no requester.
		        if(str_requesterSubjectDN != null){
                    str_clientId = str_requesterSubjectDN;
                    str_clientCa = m_objOcspRequestVerifier.getRequesterCaFriendlyName();
		        }
		        m_objLogManager.logInfo(m_objOcspRequestVerifier.getMessage());
                // The signing certificate and the selected policies come from the verifier, so
                // these getters are read only after verifyRequest has succeeded.
                str_rpSigningCert = m_objOcspRequestVerifier.getRpSigningCert();
                obj_selectedPolicies = m_objOcspRequestVerifier.getSelectedPolicies();
                // The processor builds the OCSP response from the request and the selected
                // policies, and that response is the one written below.
                m_objOcspRequestProcessor = new ASC_OcspRequestProcessor(obj_ocspRequest, obj_selectedPolicies);
                obj_ocspResponse = m_objOcspRequestProcessor.processRequest();
                date_responseTime = new Date();
                // A null error code marks success for the transaction log below.
                str_errorCode = null;
		    }
		}catch(Exception ex){
		    m_objLogManager.logException("Failed to process OCSP request", ex);
            date_responseTime = new Date();
            // An exception whose message is exactly 44001, ignoring case, is treated as a
            // malformed request with status 1. Any other exception becomes status 2 with key
            // 44014, and its message is put into the alert text.
            if(ex.getMessage() != null && ex.getMessage().equalsIgnoreCase("44001")){
                str_errorCode = "44001";
                obj_ocspResponse = ASC_OcspResponseComposer.getFailureResponse(1);
                str_internalError = "Failed to process OCSP request. "+ ASC_ErrorMessage.getFormattedMessage("44001");
            }else{
                str_errorCode = "44014";
                obj_ocspResponse = ASC_OcspResponseComposer.getFailureResponse(2);
                str_internalError = "Failed to process OCSP request. "+ex.getMessage();
            }
		}
		
		// set the contentlength using the Encoded OCSP-Response
		a_objResponse.setContentLength(obj_ocspResponse.getEncoded().length);
		// Single write point for the verification, processing and exception paths; every early
		// exit above has already written its reply and returned.
		OutputStream obj_opt = a_objResponse.getOutputStream();
		obj_ocspResponse.writeTo(obj_opt);
		obj_opt.close();
		m_objLogManager.logInfo("OCSP response sent to client");

        // The alert is sent only when the written response has the internalError status and email
        // alerts are enabled. A failure to send it is logged and does not affect the reply already
        // sent.
        if(obj_ocspResponse != null && obj_ocspResponse.getResponseStatus() == OCSPResponse.internalError && ASC_OcspCacheManager.isEmailAlertEnable()){
            try{
                m_objLogManager.logInfo("Sending OCSP service internal error alert");
                ASC_AlertManager.sendOcspInternalErrorAlert(MODULE_NAME, str_internalError, new Date(), str_clientId);
            }catch(Exception ex){
                m_objLogManager.logException("Failed to send OCSP service internal error alert", ex);
            }
        }
        if(ASC_OcspCacheManager.isOcspLogEnable()){
            // A non-null code is converted to its logged form; success passes null.
            if(str_errorCode != null){
                obj_ocspTransactionLogger.logTransaction(obj_ocspRequest,obj_ocspResponse,m_objOcspRequestProcessor,
                str_clientId,str_clientCa,date_requestTime,date_responseTime,str_clientIp,str_rpSslCert,str_rpSigningCert,ASC_ErrorMessage.getErrorCodeString(str_errorCode));
            }else{
                obj_ocspTransactionLogger.logTransaction(obj_ocspRequest,obj_ocspResponse,m_objOcspRequestProcessor,
                str_clientId,str_clientCa,date_requestTime,date_responseTime,str_clientIp,str_rpSslCert,str_rpSigningCert,str_errorCode);
            }
        }else{
            // With transaction logging off, these locals are cleared before the method returns.
            str_rpSslCert       = null;
            str_rpSigningCert   = null;
            obj_ocspRequest     = null;
            obj_ocspResponse    = null;
            m_objOcspRequestProcessor = null;
        }
    }//end of the doGet() method

    /**
     * This method is used to process OCSP request with http post method.
     * @param a_objRequest HttpServletRequest
     * @param a_objResponse HttpServletResponse
     * @throws ServletException
     * @throws IOException
     */
	@Override
	    public void doPost(HttpServletRequest a_objRequest, HttpServletResponse a_objResponse)
	    throws ServletException, IOException {
	
		// This line still uses the logger field, because the local logger of the same name is
		// declared further down.
		m_objLogManager.logDebug("HTTP POST request received");
	    	this.m_objLogManager.logDebug("Client machine IP : " +a_objRequest.getRemoteHost());
	    

		String     str_clientId                             = null;
        String     str_clientCa                             = null;
		Date       date_requestTime                           = null;
		Date       date_responseTime                          = null;
        String     str_internalError                        = null;
		OCSPRequest      obj_ocspRequest                    = null;
		OCSPResponse     obj_ocspResponse                   = null;
		ASC_SelectedPolicies   obj_selectedPolicies         = null;
		
	    	ASC_OcspRequestVerifier        m_objOcspRequestVerifier    = null;
	    	ASC_OcspRequestProcessor       m_objOcspRequestProcessor   = null;
	    	// Local logger created from the runtime class; every later log line in doPost goes
	    	// through it instead of the field.
	    	ASC_LogManager                 m_objLogManager             = new ASC_LogManager(this.getClass());
	    
	    	// Default content type for every POST reply; only the 400 path replaces it.
	    	a_objResponse.setContentType(RESPONSE_CONTENT_TYPE);
		
	    	String      str_clientIp            = null;
	    	String      str_rpSigningCert       = null;
	    	String      str_rpSslCert           = null;
		    String      str_errorCode           = null;

	    	// Created for every request, even when transaction logging is off.
	    	ASC_OcspTransactionLogger   obj_ocspTransactionLogger  = new ASC_OcspTransactionLogger();
		
	    	try{
        
                str_clientIp = a_objRequest.getRemoteAddr();
                m_objLogManager.logInfo("OCSP request using HTTP POST method received from client : " +str_clientIp);
        
				// Check service status
				if (!this.m_objServiceManagerImpl.isRunning()) {
				    // As in doGet, a stopped service gets status 3 and no transaction log entry,
				    // and a write failure is only logged.
				    try{
				        m_objLogManager.logInfo("Failed to process request. OCSP service not running");
					obj_ocspResponse = ASC_OcspResponseComposer.getFailureResponse(3);
				        a_objResponse.setContentLength(obj_ocspResponse.getEncoded().length);
				        OutputStream obj_opt = a_objResponse.getOutputStream();
					    obj_ocspResponse.writeTo(obj_opt);
					    obj_opt.close();
					    date_responseTime = new Date();
					    m_objLogManager.logInfo("OCSP response sent to client");
					    return;
				    }catch(Exception a_ex){
                        m_objLogManager.logException("Failed to send OCSP response", a_ex);
                        return;
                        }
				}
		
				 // Check the request/response content types
				 String str_RequestContentType = a_objRequest.getContentType();
				 // A null or non-matching Content-Type is refused with a plain HTTP 400 instead of
				 // an OCSP failure response, and no transaction is logged.
				 if (str_RequestContentType == null || !str_RequestContentType.equals(REQUEST_CONTENT_TYPE)){
					  m_objLogManager.logInfo("Failed to process request. Invalid request content-type : "+str_RequestContentType);
					  a_objResponse.setContentType(DEFAULT_CONTENT_TYPE);
					  a_objResponse.sendError(HttpServletResponse.SC_BAD_REQUEST);
					  return;
				 }

				 // Request time starts after the content-type check, so the 400 path and the
				 // stopped-service path never set it.
				 date_requestTime = new Date();

				//Read the request
				try{
					InputStream obj_ips = a_objRequest.getInputStream();
					// The body is parsed directly from the stream as an OCSP request, with no URL
					// or Base64 decoding step as in doGet.
					obj_ocspRequest = new OCSPRequest(obj_ips);
					// The stream is closed only after a successful parse; on a parse failure the
					// catch below answers without closing it.
					obj_ips.close();
				}catch(Exception ex){
					obj_ocspRequest = null;
					m_objLogManager.logException(ASC_ErrorMessage.getFormattedMessage("44001"), ex);
					// Failure status 1 with key 44001; the request is still null when the
					// transaction is logged.
					obj_ocspResponse = ASC_OcspResponseComposer.getFailureResponse(1);
					a_objResponse.setContentLength(obj_ocspResponse.getEncoded().length);
					OutputStream obj_opt = a_objResponse.getOutputStream();
					obj_ocspResponse.writeTo(obj_opt);
					obj_opt.close();
					date_responseTime = new Date();
					m_objLogManager.logInfo("OCSP response sent to client");
                    if(ASC_OcspCacheManager.isOcspLogEnable()){
                        obj_ocspTransactionLogger.logTransaction(obj_ocspRequest,obj_ocspResponse,m_objOcspRequestProcessor,
                        	    str_clientId,str_clientCa,date_requestTime,date_responseTime,str_clientIp,str_rpSslCert,str_rpSigningCert,ASC_ErrorMessage.getErrorCodeString("44001"));
                    }
					return;
				}

				// Check module expired
				if(ASC_LicensingManager.isModuleExpired("OCSP_SERVICE")){
                    // The license, user-agent and counting gates are the same as in doGet and run
                    // only after the body has parsed; expiry gets status 6 and key 44003.
                    m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("44003"));
                    obj_ocspResponse = ASC_OcspResponseComposer.getFailureResponse(6);
                    a_objResponse.setContentLength(obj_ocspResponse.getEncoded().length);
                    OutputStream obj_opt = a_objResponse.getOutputStream();
                    obj_ocspResponse.writeTo(obj_opt);
                    obj_opt.close();
                    date_responseTime = new Date();
                    m_objLogManager.logInfo("OCSP response sent to client");
                    if(ASC_OcspCacheManager.isOcspLogEnable()){
                        obj_ocspTransactionLogger.logTransaction(obj_ocspRequest,obj_ocspResponse,m_objOcspRequestProcessor,
                        str_clientId,str_clientCa,date_requestTime,date_responseTime,str_clientIp,str_rpSslCert,str_rpSigningCert,ASC_ErrorMessage.getErrorCodeString("44003"));
                    }
                    return;
                }

                // Check user-agent in request when the service is licensed for internal use only
                if(ASC_LicensingManager.isSubModuleEnabled("OCSP_SERVICE","INTERNAL_ONLY")){
                    // The header name is matched without regard to case, and the value must equal
                    // application/dalvovia-adss ignoring case, or the request gets status 6 and
                    // key 44004.
                    String  str_headerValue = a_objRequest.getHeader("User-agent");
                    if(str_headerValue == null || !str_headerValue.equalsIgnoreCase("application/dalvovia-adss")){
                        m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("44004"));
                        obj_ocspResponse = ASC_OcspResponseComposer.getFailureResponse(6);
                        a_objResponse.setContentLength(obj_ocspResponse.getEncoded().length);
                        OutputStream obj_opt = a_objResponse.getOutputStream();
                        obj_ocspResponse.writeTo(obj_opt);
                        obj_opt.close();
                        date_responseTime = new Date();
                        m_objLogManager.logInfo("OCSP response sent to client");
                        if(ASC_OcspCacheManager.isOcspLogEnable()){
                            obj_ocspTransactionLogger.logTransaction(obj_ocspRequest,obj_ocspResponse,m_objOcspRequestProcessor,
                            str_clientId,str_clientCa,date_requestTime,date_responseTime,str_clientIp,str_rpSslCert,str_rpSigningCert,ASC_ErrorMessage.getErrorCodeString("44004"));
                        }
                        return;
                    }
                }
            
                // Counted only after every earlier gate in this method has passed.
                ASC_LicensingManager.incrementModuleEvaluationCount("OCSP_SERVICE");        
            
				//Check SSL client certificate
				Object obj_certificates = a_objRequest.getAttribute("javax.servlet.request.X509Certificate");
				X509Certificate[]   obj_clientCertificate = null;
				// The container-supplied chain is present only on HTTPS with a client certificate,
				// and only its first element is encoded and logged.
				if(obj_certificates != null){
				    if(obj_certificates instanceof X509Certificate[]){
				        obj_clientCertificate = (X509Certificate[]) obj_certificates;
				        iaik.x509.X509Certificate[] obj_iaikX509CertificateChain = Util.convertCertificateChain(obj_clientCertificate);
				        str_rpSslCert = ASC_Util.encodeCertificate(obj_iaikX509CertificateChain[0]);
				        m_objLogManager.logInfo("SSL client certificate ["+obj_iaikX509CertificateChain[0].getSubjectDN().toString()+"] found in HTTPS request");   
				    }
				}else{
                    m_objLogManager.logDebug("SSL client certificate not found in HTTP request");
				}

				//Performing client authentication based on access control configurations
				ASC_OcspAccessControlRequestVO              obj_ocspAccessControlRequestVO      = new ASC_OcspAccessControlRequestVO();
				// Access control gets the client IP and the SSL certificate, which is null over
				// plain HTTP.
				obj_ocspAccessControlRequestVO.setIpAddress(str_clientIp);
                obj_ocspAccessControlRequestVO.setSslClientCertificate(str_rpSslCert);
                obj_ocspAccessControlRequestVO.setMode("OCSP_INITIAL_MODE");
                ASC_OcspAccessControlManager    obj_accessControlManager            = new ASC_OcspAccessControlManager(obj_ocspAccessControlRequestVO);
                obj_accessControlManager.process();
                ASC_OcspAccessControlResponseVO    obj_ocspAccessControlResponseVO     = obj_accessControlManager.getResponse();
                // A refusal gives status 6, and the error code from the access control response is
                // what the transaction log receives.
                if(!obj_ocspAccessControlResponseVO.getStatus().equalsIgnoreCase("SUCCESS")){
                    m_objLogManager.logInfo(obj_ocspAccessControlResponseVO.getMessage());
                    obj_ocspResponse = ASC_OcspResponseComposer.getFailureResponse(6);
                    a_objResponse.setContentLength(obj_ocspResponse.getEncoded().length);
                    OutputStream obj_opt = a_objResponse.getOutputStream();
                    obj_ocspResponse.writeTo(obj_opt);
                    obj_opt.close();
                    date_responseTime = new Date();
                    m_objLogManager.logInfo("OCSP response sent to client");
                    if(ASC_OcspCacheManager.isOcspLogEnable()){
                        obj_ocspTransactionLogger.logTransaction(obj_ocspRequest,obj_ocspResponse,m_objOcspRequestProcessor,
                        str_clientId,str_clientCa,date_requestTime,date_responseTime,str_clientIp,str_rpSslCert,str_rpSigningCert,ASC_ErrorMessage.getErrorCodeString(obj_ocspAccessControlResponseVO.getErrorCode()));
                    }
                    return;
                }
                m_objLogManager.logDebug("OCSP request authenticated using access control configurations");
            
				//Verify the request
                int i_reqVerificationCode = 0;
                // The request cannot be null here, since a parse failure has already returned
                // above.
                m_objOcspRequestVerifier = new ASC_OcspRequestVerifier(obj_ocspRequest);
                i_reqVerificationCode = m_objOcspRequestVerifier.verifyRequest();
                // On a verification failure the verifier's code becomes the failure status, its
                // error code goes to the log, and processing is skipped.
                if (i_reqVerificationCode != ASC_OcspRequestVerifier.SUCCESSFUL) {
                    obj_ocspResponse = ASC_OcspResponseComposer.getFailureResponse(i_reqVerificationCode);
                    m_objLogManager.logInfo(m_objOcspRequestVerifier.getMessage());
                    date_responseTime = new Date();
                    str_errorCode = m_objOcspRequestVerifier.getErrorCode();
                }else{
                    String str_requesterSubjectDN = m_objOcspRequestVerifier.getRequesterSubjectDN();
                    if(str_requesterSubjectDN != null){
                        str_clientId = str_requesterSubjectDN;
                        str_clientCa = m_objOcspRequestVerifier.getRequesterCaFriendlyName();
                    }
                    m_objLogManager.logInfo(m_objOcspRequestVerifier.getMessage());
                    str_rpSigningCert = m_objOcspRequestVerifier.getRpSigningCert();
                    obj_selectedPolicies = m_objOcspRequestVerifier.getSelectedPolicies();
                    // The processor's response, built from the request and the selected policies,
                    // is the one written below.
                    m_objOcspRequestProcessor = new ASC_OcspRequestProcessor(obj_ocspRequest, obj_selectedPolicies);
                    obj_ocspResponse = m_objOcspRequestProcessor.processRequest();
                    date_responseTime = new Date();
                    str_errorCode = null;
                }
            }catch(Exception ex){
                m_objLogManager.logException("Failed to process OCSP request", ex);
                date_responseTime = new Date();
                // An exception message of 44001 maps to status 1; any other exception maps to
                // status 2 with key 44014.
                if(ex.getMessage() != null && ex.getMessage().equalsIgnoreCase("44001")){
                    str_errorCode = "44001";
                    obj_ocspResponse = ASC_OcspResponseComposer.getFailureResponse(1);
                    str_internalError = "Failed to process OCSP request. "+ ASC_ErrorMessage.getFormattedMessage("44001");
                }else{
                    str_errorCode = "44014";
                    obj_ocspResponse = ASC_OcspResponseComposer.getFailureResponse(2);
                    str_internalError = "Failed to process OCSP request. "+ex.getMessage();
                }
            }
	
	    // set the contentlength using the Encoded OCSP-Response
	    a_objResponse.setContentLength(obj_ocspResponse.getEncoded().length);
		// Shared write point for verification, processing and exceptions; every early exit above
		// has already written its reply.
		OutputStream obj_opt = a_objResponse.getOutputStream();
		obj_ocspResponse.writeTo(obj_opt);
		obj_opt.close();
		m_objLogManager.logInfo("OCSP response sent to client");

        // The alert is sent only for an internalError status with email alerts enabled, and its
        // text is set only by the catch block above.
        if(obj_ocspResponse != null && obj_ocspResponse.getResponseStatus() == OCSPResponse.internalError && ASC_OcspCacheManager.isEmailAlertEnable()){
            try{
                m_objLogManager.logInfo("Sending OCSP service internal error alert");
                ASC_AlertManager.sendOcspInternalErrorAlert(MODULE_NAME, str_internalError, new Date(), str_clientId);
            }catch(Exception ex){
                m_objLogManager.logException("Failed to sending OCSP service internal error alert", ex);
            }
        }
        // Logs the transaction, converting the error code first when one is present.
        if(ASC_OcspCacheManager.isOcspLogEnable()){
            if(str_errorCode != null){
            	  obj_ocspTransactionLogger.logTransaction(obj_ocspRequest,obj_ocspResponse,m_objOcspRequestProcessor,
            	  str_clientId,str_clientCa,date_requestTime,date_responseTime,str_clientIp,str_rpSslCert,str_rpSigningCert,ASC_ErrorMessage.getErrorCodeString(str_errorCode));
            }else{
            	  obj_ocspTransactionLogger.logTransaction(obj_ocspRequest,obj_ocspResponse,m_objOcspRequestProcessor,
            	  str_clientId,str_clientCa,date_requestTime,date_responseTime,str_clientIp,str_rpSslCert,str_rpSigningCert,str_errorCode);
            }
        }else{
            // With transaction logging off, these locals are cleared before the method returns.
            str_rpSslCert       = null;
            str_rpSigningCert   = null;
            obj_ocspRequest     = null;
            obj_ocspResponse    = null;
            m_objOcspRequestProcessor = null;
        }
    }//end of the doPost() method

    /**
    *  This method is used to destroy the Servlet instance.
    */
    @Override
    public void destroy(){
    }
}
