/*
 * Runs a timestamp authority over HTTP: GET requests get an informational page, while POST bodies
 * are parsed as time-stamp requests and answered with an encoded TimeStampResp. A POST passes, in
 * order, a service-running check, parsing, licence expiry, an optional User-agent gate, an
 * access-control check, request validation and processing. One TsaTransactionLog is filled in step
 * by step along that path and saved through logTransaction on most exits. Refusals before
 * validation answer with a bare HTTP status, while validation and processing failures get a
 * time-stamp error response built by ASC_ResponseCreator. Unexpected exceptions fall into one
 * catch that answers with an internal error where it still can, logs the transaction and raises an
 * alert.
 */
package com.dalvovia.adss.service.tsa;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.database.TsaPolicy;
import com.dalvovia.adss.database.TsaTransactionLog;
import com.dalvovia.adss.service.tsa.ac.facade.ASC_TsaAccessControlManager;
import com.dalvovia.adss.service.tsa.ac.vo.ASC_TsaAccessControlRequestVO;
import com.dalvovia.adss.service.tsa.ac.vo.ASC_TsaAccessControlResponseVO;
import com.dalvovia.adss.service.tsa.log.ASC_TsaTransactionLogManager;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.CodingException;
import iaik.tsp.PKIFailureInfo;
import iaik.tsp.PKIFreeText;
import iaik.tsp.PKIStatus;
import iaik.tsp.TimeStampReq;
import iaik.tsp.TimeStampResp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <pre>
 * 
 * DESCRIPTION:
 *     It is a main component of TSA which accept the request from relying parties and 
 *     process it.
 *     
 * IMPLEMENTATION INFORMATION:
 *     It is a servlet receiving timestamp requests over HTTP POST.
 * </pre>
 **/
public class ASC_TSAService extends HttpServlet
{    	
	/**
	 * The only field. All per-request state lives in local variables of doPost, so concurrent
	 * requests handled by this servlet instance share nothing but this logger.
	 */
	private ASC_LogManager m_objLogManager = 
	        new ASC_LogManager(getClass());
	
    /*
     * (non-Javadoc)
     * 
     * @see javax.servlet.GenericServlet#init(javax.servlet.ServletConfig)
     */
    public void init(ServletConfig p_objServletConfig) throws ServletException 
    {
        // Delegating to the superclass keeps the ServletConfig, which getServletContext in doGet
        // depends on.
        super.init(p_objServletConfig);
    } // end method
    
    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
	public final void doGet(HttpServletRequest a_objRequest, HttpServletResponse a_objResponse)
			throws ServletException, IOException 
	{
        // GET carries no timestamp request; it only renders a page for a browser.
        m_objLogManager.logDebug("HTTP GET request received");
        m_objLogManager.logDebug("Client machine IP : " + a_objRequest.getRemoteHost());
		
		// The content type is set before the include because the included page writes the body.
		a_objResponse.setContentType("text/html");
		
		m_objLogManager.logInfo("Redirecting to TSA service parking page");
		// The page is included, not forwarded, so its output is appended to this response. The
		// query parameter tells the page which service to describe.
		getServletContext().getRequestDispatcher("/adss.jsp?service=TSA").include(a_objRequest, a_objResponse);    	
	} // end method    
    
    /*
     * (non-Javadoc)
     * 
     * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse)
     */
    public final void doPost(HttpServletRequest a_objRequest, HttpServletResponse a_objResponse) 
    		throws ServletException, IOException 
    {
        // Entry point for real timestamp requests. Each early exit below either logs the
        // transaction and sends a status code, or answers with a TimeStampResp. The order of
        // checks sets which error a client sees when several apply.
        m_objLogManager.logDebug("HTTP POST request received");
        m_objLogManager.logDebug("Client machine IP : " + a_objRequest.getRemoteHost());
        
        // Created before any check so every logged exit records the request time taken here and
        // the response time taken in logTransaction.
        TsaTransactionLog obj_transaction = new TsaTransactionLog();
        // The error code starts empty; later steps set it, and a successful request keeps it null.
        obj_transaction.setErrorCode(null);
        obj_transaction.setRequestTime(new Date());
        
        // Stays null on every exit that answers with a plain HTTP error, which logTransaction
        // records as the text N/A instead of an encoded response.
        TimeStampResp obj_tspResponse = null;
        // Filled from the validator in both the success and failure branches, so the policy id and
        // certificate are recorded even for rejected requests.
        TsaPolicy obj_tsaPolicy = null;
        ASC_ResponseCreator obj_responseCreator = null;
        
        try 
        {
            m_objLogManager.logInfo("TSA request received from client : " + a_objRequest.getRemoteAddr());

            // Built before the running check because the not-running answer is itself a time-stamp
            // error response.
            obj_responseCreator = new ASC_ResponseCreator();
            ASC_TSAServiceManager obj_serviceManager = new ASC_TSAServiceManager();
            
            //Check if TSA_SERVICE is running or not
            if (obj_serviceManager.isRunning() == false) 
            {
                // A stopped service answers with a SERVICE_NOT_RUNNING error response but writes
                // no transaction log.
                try 
                {
                    m_objLogManager.logInfo("Failed to process request. TSA service not running");
                    obj_tspResponse = obj_responseCreator.createErrorResponse(
                    		ASC_ErrorCodeEnum.SERVICE_NOT_RUNNING, "Failed to process request. TSA service not running");
                    responseToClient(a_objResponse, obj_tspResponse);
                    return;                	
                }
                catch (Exception a_ex) 
                {
                    // If even the error response cannot be sent, the failure is only logged; it is
                    // not passed on to the outer catch.
                    m_objLogManager.logException("Failed to process request", a_ex);
                    return;
                }
            } // end if
                        
        	// The body is read only after the service is known to be running.
        	InputStream obj_clientStream = a_objRequest.getInputStream();
        	
        	obj_transaction.setRelyingPartyIp(a_objRequest.getRemoteAddr());
            
            //Read data into byte array
            byte[] byte_buffer = new byte[25000];
            // The loop copies 25000-byte chunks until end of stream, so that buffer size caps only
            // each read, not the request size. An empty body yields an empty array, which then
            // fails to parse.
            ByteArrayOutputStream obj_tmpByteStream = new ByteArrayOutputStream();
            int i_read;
            
            while ((i_read = obj_clientStream.read(byte_buffer)) != -1)
            {
            	obj_tmpByteStream.write(byte_buffer, 0, i_read);
            } // end while            
            
            // Closing the request stream does not affect the response stream used later.
            obj_clientStream.close();
            
            //Convert received data into Time Stamp Request structure
            byte[] byte_tspRequest = obj_tmpByteStream.toByteArray();
            // Closing a ByteArrayOutputStream has no effect on the bytes already taken from it;
            // the call only releases the object.
            obj_tmpByteStream.close();
            
            // Stays null only when parsing throws, and that path returns, so every step below sees
            // a parsed request.
            TimeStampReq obj_tspRequest = null;
            
            try
            {
            	// Bytes that cannot be decoded as a time-stamp request throw CodingException and
            	// are refused with HTTP 400, not with a TSP error response.
            	obj_tspRequest = new TimeStampReq(byte_tspRequest);
            }
            catch(CodingException e)
            {
            	// log exception
	        	m_objLogManager.logException(ASC_ErrorMessage.getFormattedMessage("45001"), e);

				// Because obj_tspResponse is still null here, logTransaction keeps this HTTP
				// status text instead of overwriting it with a PKI status.
				obj_transaction.setResponseStatus("HTTP error code " + HttpServletResponse.SC_BAD_REQUEST + " (Bad Request)");
                //Log to DB
                obj_transaction.setRequest(ASC_Util.encode(byte_tspRequest));
                // The raw bytes are stored on this path because no parsed request exists to
                // re-encode.
                obj_transaction.setErrorCode(ASC_ErrorMessage.getErrorCodeString("45001"));
                // The transaction is saved before sendError, so the log entry exists even if
                // writing the error fails.
                logTransaction(obj_transaction, obj_tspResponse);
				a_objResponse.sendError(HttpServletResponse.SC_BAD_REQUEST);
				
				return;
            }
           	
            // On success the stored request is the re-encoding of the parsed structure, not the
            // raw bytes read from the client.
            if(obj_tspRequest != null)
            {
            	String str_tspRequest = null;
            	
                str_tspRequest = ASC_Util.encode(obj_tspRequest.getEncoded());
                obj_transaction.setRequest(str_tspRequest);
            } // end if
            
	        // Licence checks come after parsing, so a malformed request is reported as 400 even
	        // when the licence has expired.
	        ASC_LicensingManager obj_licensingManager = new ASC_LicensingManager();

	        // An expired TSA_SERVICE module refuses every parsed request with HTTP 403 and its own
	        // error code.
	        if (obj_licensingManager.isModuleExpired("TSA_SERVICE"))
	        {
	        	m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("45002"));
				obj_transaction.setResponseStatus("HTTP error code " + HttpServletResponse.SC_FORBIDDEN + " (Forbidden)");
                obj_transaction.setErrorCode(ASC_ErrorMessage.getErrorCodeString("45002"));
                logTransaction(obj_transaction, obj_tspResponse);
	            a_objResponse.sendError(HttpServletResponse.SC_FORBIDDEN);
	            return;
	        } // end if
	        
	        // When the INTERNAL_ONLY sub-module is enabled, only clients sending the exact
	        // User-agent value below are served.
	        if (obj_licensingManager.isSubModuleEnabled("TSA_SERVICE", "INTERNAL_ONLY"))
	        {
	        	// getHeader matches header names case-insensitively, so the lower-case agent
	        	// spelling still finds the User-Agent header.
	        	String str_headerValue = a_objRequest.getHeader("User-agent");
	        	
	        	// A missing header and any other value are both refused; the value comparison
	        	// ignores case.
	        	if(str_headerValue == null || str_headerValue.equalsIgnoreCase("application/dalvovia-adss") == false)
	        	{
	        		m_objLogManager.logInfo(ASC_ErrorMessage.getFormattedMessage("45003"));
	    			obj_transaction.setResponseStatus("HTTP error code " + HttpServletResponse.SC_FORBIDDEN + " (Forbidden)");
	                obj_transaction.setErrorCode(ASC_ErrorMessage.getErrorCodeString("45003"));
	                logTransaction(obj_transaction, obj_tspResponse);
	    			a_objResponse.sendError(HttpServletResponse.SC_FORBIDDEN);
	    			return;
	        	} // end if
	        	
	        } // end if
	        
	        // The evaluation count grows only for requests that passed the licence and agent
	        // checks, and before access control, so requests later refused by access control or
	        // validation are still counted.
	        obj_licensingManager.incrementModuleEvaluationCount("TSA_SERVICE");
	        
	        String str_userCert = null;
	        // Null for plain HTTP or when the container supplies no certificate array; the
	        // certificate is then left out of both the log and access control.
	        X509Certificate jcert_userSSLClientCert = getUserCertificate(a_objRequest);
            if (jcert_userSSLClientCert != null) 
            {
                m_objLogManager.logInfo("SSL client certificate [" + jcert_userSSLClientCert.getSubjectDN().toString() + "] found in HTTPS request");
                // The encoded certificate goes both into the log and into the access-control
                // request, so both see the same value.
                str_userCert = ASC_Util.encode(jcert_userSSLClientCert.getEncoded());
                
                obj_transaction.setRelyingPartySslCert(str_userCert);
                obj_transaction.setRelyingPartyId(jcert_userSSLClientCert.getSubjectDN().toString());
            }
            else
            {
            	m_objLogManager.logDebug("SSL client certificate not found in HTTP request");
            	obj_transaction.setRelyingPartyId(null);
            } // end if
            
            //Create TSA Access Control Request VO
	        ASC_TsaAccessControlRequestVO obj_accessControlRequestVO = new ASC_TsaAccessControlRequestVO();
            // Access control is given the client address and the optional certificate; the
            // decision is made by the facade, not here.
            obj_accessControlRequestVO.setIpAddress(a_objRequest.getRemoteAddr());
            obj_accessControlRequestVO.setSslClientCertificate(str_userCert);
   
            //Create TSA access control facade
            ASC_TsaAccessControlManager obj_accessControlManager = new ASC_TsaAccessControlManager(obj_accessControlRequestVO);
            // process must run before getResponse, which returns the result of this call.
            obj_accessControlManager.process();
            
            ASC_TsaAccessControlResponseVO obj_accessControlResponseVO = obj_accessControlManager.getResponse();
            // Any status other than SUCCESS, compared without case, is refused with 403. The error
            // code stored is the one reported by access control, mapped through ASC_ErrorMessage.
            if(obj_accessControlResponseVO.getStatus().equalsIgnoreCase("SUCCESS") == false)
            {
            	m_objLogManager.logInfo(obj_accessControlResponseVO.getMessage());
    			obj_transaction.setResponseStatus("HTTP error code " + HttpServletResponse.SC_FORBIDDEN + " (Forbidden)");
                obj_transaction.setErrorCode(ASC_ErrorMessage.getErrorCodeString(obj_accessControlResponseVO.getErrorCode()));
                logTransaction(obj_transaction, obj_tspResponse);
    			a_objResponse.sendError(HttpServletResponse.SC_FORBIDDEN);
            	return;
            } // end if
            
            // From here on every answer is a TimeStampResp, so the client gets a protocol-level
            // status instead of an HTTP error.
            m_objLogManager.logInfo("TSA request authenticated");
            
            // Both stay null on the success branch. The alert check after the response relies on
            // enum_errorCode being null when validation passed.
            String str_errorMessage = null;
            ASC_ErrorCodeEnum enum_errorCode = null;
            
            ASC_RequestValidator obj_requestValidator = new ASC_RequestValidator();
            
            if(obj_requestValidator.validateRequest(obj_tspRequest) == true)
            {
            	m_objLogManager.logInfo("TSA request validated");
                
            	// The validator also chooses the policy, and that policy drives processing.
            	obj_tsaPolicy = obj_requestValidator.getTsaPolicy();
                
                m_objLogManager.logInfo("Processing TSA request");
                
	            ASC_RequestProcessor obj_requestProcessor = new ASC_RequestProcessor();
	            // A null result is turned into an INTERNAL_ERROR response, so obj_tspResponse is
	            // never null past this block.
	            obj_tspResponse = obj_requestProcessor.process(obj_tsaPolicy, obj_tspRequest);
        		
                if(obj_tspResponse == null)
        		{
	        		obj_transaction.setErrorCode(ASC_ErrorMessage.getErrorCodeString("45005"));
	        		str_errorMessage = ASC_ErrorMessage.getFormattedMessage("45005");
	                m_objLogManager.logInfo(str_errorMessage);
	                obj_tspResponse = obj_responseCreator.createErrorResponse(ASC_ErrorCodeEnum.INTERNAL_ERROR, str_errorMessage);
        		} // end if                
            }
            else
            {
        		// The generic validation-failure code is set first, so a validator code not
        		// matched by any case below keeps it.
        		obj_transaction.setErrorCode(ASC_ErrorMessage.getErrorCodeString("45004"));
            	enum_errorCode = obj_requestValidator.getErrorCode();
            	obj_tsaPolicy = obj_requestValidator.getTsaPolicy();

        		// Each case swaps the generic code for a specific message key and builds an error
        		// response carrying the same enum. For example, UNSUPPORTED_POLICY records the
        		// 45006 code and sends that key's formatted message.
        		switch(enum_errorCode)
        		{
	        		case UNSUPPORTED_POLICY:
	            		obj_transaction.setErrorCode(ASC_ErrorMessage.getErrorCodeString("45006"));
	            		str_errorMessage = ASC_ErrorMessage.getFormattedMessage("45006");
	                    m_objLogManager.logInfo(str_errorMessage);
	                    obj_tspResponse = obj_responseCreator.createErrorResponse(enum_errorCode, str_errorMessage);
	            		break;
	            		
	        		case MISSING_REQUIRED_FIELD:
	            		obj_transaction.setErrorCode(ASC_ErrorMessage.getErrorCodeString("45007"));
	            		str_errorMessage = ASC_ErrorMessage.getFormattedMessage("45007");
	                    m_objLogManager.logInfo(str_errorMessage);
	                    obj_tspResponse = obj_responseCreator.createErrorResponse(enum_errorCode, str_errorMessage);
	            		break;
	            		
	        		// The constant is matched as spelled in ASC_ErrorCodeEnum.
	        		case HASH_LENGHT_MISMATCH:
	            		obj_transaction.setErrorCode(ASC_ErrorMessage.getErrorCodeString("45008"));
	            		str_errorMessage = ASC_ErrorMessage.getFormattedMessage("45008");
	                    m_objLogManager.logInfo(str_errorMessage);
	                    obj_tspResponse = obj_responseCreator.createErrorResponse(enum_errorCode, str_errorMessage);
	            		break;	            		
	            		
	        		case UNSUPPORTED_HASH_ALGO:
	            		obj_transaction.setErrorCode(ASC_ErrorMessage.getErrorCodeString("45009"));
	            		str_errorMessage = ASC_ErrorMessage.getFormattedMessage("45009");
	                    m_objLogManager.logInfo(str_errorMessage);
	                    obj_tspResponse = obj_responseCreator.createErrorResponse(enum_errorCode, str_errorMessage);
	            		break;	            		

	        		case POLICY_REQUIRED:
	            		obj_transaction.setErrorCode(ASC_ErrorMessage.getErrorCodeString("45010"));
	            		str_errorMessage = ASC_ErrorMessage.getFormattedMessage("45010");
	                    m_objLogManager.logInfo(str_errorMessage);
	                    obj_tspResponse = obj_responseCreator.createErrorResponse(enum_errorCode, str_errorMessage);
	            		break;         		
	            		
	        		case EXTENSION_NOT_SUPPORTED:
	            		obj_transaction.setErrorCode(ASC_ErrorMessage.getErrorCodeString("45011"));
	            		str_errorMessage = ASC_ErrorMessage.getFormattedMessage("45011");
	                    m_objLogManager.logInfo(str_errorMessage);
	                    obj_tspResponse = obj_responseCreator.createErrorResponse(enum_errorCode, str_errorMessage);
	            		break;       
	            		
	        		// This case and the next two also trigger the certificate status alert after
	        		// the response is sent.
	        		case EXPIRED_CERTIFICATE:
	            		obj_transaction.setErrorCode(ASC_ErrorMessage.getErrorCodeString("45012"));
	            		str_errorMessage = ASC_ErrorMessage.getFormattedMessage("45012");
	                    m_objLogManager.logInfo(str_errorMessage);
	                    obj_tspResponse = obj_responseCreator.createErrorResponse(enum_errorCode, str_errorMessage);
	            		break;
	            		
	        		case REVOKED_CERTIFICATE:
	            		obj_transaction.setErrorCode(ASC_ErrorMessage.getErrorCodeString("45013"));
	            		str_errorMessage = ASC_ErrorMessage.getFormattedMessage("45013");
	                    m_objLogManager.logInfo(str_errorMessage);
	                    obj_tspResponse = obj_responseCreator.createErrorResponse(enum_errorCode, str_errorMessage);
	                    break;
	            		
	        		case INDETERMINATE_CERTIFICATE:
	            		obj_transaction.setErrorCode(ASC_ErrorMessage.getErrorCodeString("45014"));
	            		str_errorMessage = ASC_ErrorMessage.getFormattedMessage("45014");
	                    m_objLogManager.logInfo(str_errorMessage);
	                    obj_tspResponse = obj_responseCreator.createErrorResponse(enum_errorCode, str_errorMessage);
	            		break;
	            		
	        		// Shares its message key with the null-response case above, so both log the
	        		// same code.
	        		case INTERNAL_ERROR:
	            		obj_transaction.setErrorCode(ASC_ErrorMessage.getErrorCodeString("45005"));
	            		str_errorMessage = ASC_ErrorMessage.getFormattedMessage("45005");
	                    m_objLogManager.logInfo(str_errorMessage);
	                    obj_tspResponse = obj_responseCreator.createErrorResponse(enum_errorCode, str_errorMessage);
	            		break;
	            		
	        		case TSP_REQUIRE_CERTIFICATE:
	            		obj_transaction.setErrorCode(ASC_ErrorMessage.getErrorCodeString("45030"));
	            		str_errorMessage = ASC_ErrorMessage.getFormattedMessage("45030");
	                    m_objLogManager.logInfo(str_errorMessage);
	                    obj_tspResponse = obj_responseCreator.createErrorResponse(enum_errorCode, str_errorMessage);
	            		break;
	            		
	        		// Here the transaction keeps the generic 45004 code set before the switch.
	        		default:
	        			str_errorMessage = "Failed to validate TSA request : " + str_errorMessage;
	        			m_objLogManager.logInfo(str_errorMessage);
	        			obj_tspResponse = obj_responseCreator.createErrorResponse(enum_errorCode, str_errorMessage);
        		} // end switch
        	} // end if
            
            // A null policy leaves the policy id, TSA certificate and external address unset in
            // the log.
            if (obj_tsaPolicy != null) 
            {
            	// The policy id is logged whether the request succeeded or failed validation.
            	obj_transaction.setPolicyId(obj_tsaPolicy.getPolicyId());
            	
            	// Used only on the non-proxied path, where the certificate comes from the local
            	// cache by policy id.
            	ASC_CacheManager obj_cacheManager = ASC_CacheManager.getInstance();
            	
            	//Log TSA certificate if response is not proxied to external TSA
            	if(obj_tsaPolicy.getProxyToExternal().equalsIgnoreCase("TRUE") == false)
                {
                	// Non-proxied responses are signed locally, so the certificate for this policy
                	// is taken from the cache.
                	obj_transaction.setTsaCertificate(
                            ASC_Util.encode(obj_cacheManager.loadTsaCertificate(
                            		obj_tsaPolicy.getPolicyId()).getEncoded()));
                }
                else if(obj_tspResponse.getTimeStampToken() != null && 
                		obj_tspResponse.getTimeStampToken().getSigningCertificate() != null)
                {
                	// For proxied requests the certificate comes from the external token's signing
                	// certificate, and only when both the token and that certificate exist, since
                	// an error response has no token.
                	obj_transaction.setTsaCertificate(
                            ASC_Util.encode(obj_tspResponse.getTimeStampToken().
                            		getSigningCertificate().getEncoded()));                                            
                } // end if                
            	
                if(obj_tsaPolicy.getProxyToExternal().equalsIgnoreCase("TRUE"))
                {
                	// The external address is recorded only when the policy proxies, and
                	// independently of whether a certificate was found.
                	obj_transaction.setExternalTsaAddress(obj_tsaPolicy.getExternalTsaAddress());                    
                } // end if
            } // end if
            
            //Response to client
            responseToClient(a_objResponse, obj_tspResponse);

            //		Send TSA certificate status error alert	        
            if(enum_errorCode == ASC_ErrorCodeEnum.EXPIRED_CERTIFICATE ||
        		enum_errorCode == ASC_ErrorCodeEnum.REVOKED_CERTIFICATE ||
        		enum_errorCode == ASC_ErrorCodeEnum.INDETERMINATE_CERTIFICATE)
            {
            	// The alert is sent after the client already has its response, so a slow or
            	// failing alert cannot delay or replace that answer; a failure here is still
            	// caught by the outer catch.
            	m_objLogManager.logInfo("Sending TSA certificate status error alert");
            	ASC_AlertManager.sendGeneralErrorAlert(
            			"TSA", 
        				"TSA internal error", 
        				new Date(), 
        				new Exception("TSA Certificate is either expired, revoked or revocation status is unknown"));
            } // end if
                        
            // After the switch, obj_tspResponse is never null here, so the status can be read
            // without a check. Only rejections are examined further.
            if(obj_tspResponse.getPKIStatusInfo().getPKIStatus().getStatus() == PKIStatus.REJECTION)            	
            {
            	// Failure info is optional in a rejection, hence the null check.
            	PKIFailureInfo obj_pkiFailureInfo = obj_tspResponse.getPKIStatusInfo().getPKIFailureInfo();
            	
            	if(null != obj_pkiFailureInfo)
            	{
	            	// When the failure-info bits equal this exact string, the logged code is
	            	// overridden with the 45005 code, replacing any specific code chosen above.
	            	if(obj_pkiFailureInfo.getFailureInfo().equalsIgnoreCase("00000000000000000000000001"))
	            	{
	            		obj_transaction.setErrorCode(ASC_ErrorMessage.getErrorCodeString("45005"));
	            	} // end if
            	} // end if
            } // end if            
            
            //Log to DB
            logTransaction(obj_transaction, obj_tspResponse);
        } 
        catch (Exception a_ex) 
        {
        	// Catches failures from any step above, including logTransaction and responseToClient
        	// on the normal path.
        	m_objLogManager.logException("Failed to process TSA request", a_ex);
        	
        	try
        	{
        		// Once headers or body have been sent the response cannot be replaced, so an error
        		// response is attempted only on an uncommitted response. Otherwise obj_tspResponse
        		// keeps whatever was built earlier and that is what gets logged.
        		if (a_objResponse.isCommitted() == false)
        		{
        			obj_tspResponse = new ASC_ResponseCreator().createErrorResponse(
        					ASC_ErrorCodeEnum.INTERNAL_ERROR, ASC_ErrorMessage.getFormattedMessage("45005"));
        			responseToClient(a_objResponse, obj_tspResponse);
        		} // end if
        		
        		// The 45005 code replaces any code set before the failure.
        		obj_transaction.setErrorCode(ASC_ErrorMessage.getErrorCodeString("45005"));
        		logTransaction(obj_transaction, obj_tspResponse);
        	}
        	catch(Exception e)
        	{
        		// Failures while answering or logging are only logged, so the alert below is still
        		// attempted.
        		m_objLogManager.logException("Failed to send TSA error response", e);
        	}
        	
        	try
        	{
        		// The alert is in its own try so a failure to send it never escapes doPost.
        		m_objLogManager.logInfo("Sending TSA internal error alert");
            	ASC_AlertManager.sendGeneralErrorAlert(
            			"TSA", 
        				"TSA internal error", 
        				new Date(), 
        				a_ex);        		
        	}
        	catch(Exception e)
        	{
        		m_objLogManager.logException("Failed to send TSA internal error alert", e);
        	}
        }
    } // end method
    
    /**
     * Used to send timestamp response to client.
     * This method write output byte array on output stream.
     * 
     * @param a_objResponse
     *            HTTP response to the client.
     * @param a_objTspResponse
     *            object of timestamp response.
     *            
     * @throws Exception
     *             error occurred during writing result on output stream.
     **/
    private void responseToClient(HttpServletResponse a_objResponse, TimeStampResp a_objTspResponse) 
    		throws Exception 
    {
    	// Kept outside the try so the finally block can close whatever stream was obtained.
    	OutputStream obj_responseStream = null;
    	
    	m_objLogManager.logDebug("Sending timestamp response to client");
    	
        try 
        {
            obj_responseStream = a_objResponse.getOutputStream();
            
            // Encoding happens before any header is set, so an encoding failure leaves the
            // response uncommitted and the caller's catch can still send an error response.
            byte[] byteArr_tspResponse = a_objTspResponse.getEncoded();
            
            // The length is the exact encoded size, so the client can read the reply without
            // waiting for the connection to close.
            a_objResponse.setContentLength(byteArr_tspResponse.length);
            a_objResponse.setContentType("application/timestamp-reply");
            
            obj_responseStream.write(byteArr_tspResponse);
            // Flushing commits the response; the caller's catch checks isCommitted to avoid
            // writing a second reply.
            obj_responseStream.flush();
            
            m_objLogManager.logInfo("Timestamp response sent to client");
        }
        catch(Exception ex)
        {
        	// Any failure is wrapped with this message and rethrown to the caller, so
        	// responseToClient never fails silently.
        	throw new Exception("Failed to send timestamp response to client", ex);
        }
        finally
        {
	        if (obj_responseStream != null) 
	        {
	        	// Closing runs on success and on failure; an exception from close itself replaces
	        	// any exception thrown above.
	        	obj_responseStream.close();
	        } // end if
        }
    } // end method
    
    /**
     * Used to set response time, response, message and status
     * and log to database.
     * 
     * @param a_objTransaction object of transaction.
     * @param a_objTspResponse object of timestamp response.
     * @throws Exception  error occurred during logging transaction.
     **/
    private void logTransaction(TsaTransactionLog a_objTransaction, 
    		TimeStampResp a_objTspResponse) 
    throws Exception 
    {
    	// Fills in the response-side fields of the transaction and persists it. An unsuccessful
    	// save is only logged, while an exception is wrapped and rethrown.
    	try
    	{
	        m_objLogManager.logDebug("Saving transaction log");
	        // The response time is taken when logging happens, so it covers the whole handling
	        // path up to this call.
	        a_objTransaction.setResponseTime(new Date());
	
	        if (a_objTspResponse != null) 
	        {
	            // The full encoded response is stored for both success and error responses.
	            String str_tspResponse = ASC_Util.encode(a_objTspResponse.getEncoded());
	            a_objTransaction.setResponse(str_tspResponse);
	            
	            PKIFreeText obj_pkiFreeText = a_objTspResponse.getPKIStatusInfo().getPKIFreeText();
	            if (obj_pkiFreeText != null) 
	            {
	                // Drops the first four characters of the encoded free text and stores the rest
	                // as the message; encoded text shorter than four characters makes substring
	                // throw.
	                String str_pkiFreeText = new String(obj_pkiFreeText.getEncoded());
	                str_pkiFreeText = str_pkiFreeText.substring(4);
	                a_objTransaction.setMessage(str_pkiFreeText);
	            }
	
	            m_objLogManager.logDebug("PKI status : " + a_objTspResponse.getPKIStatusInfo().getPKIStatus().getStatus());
	            // The PKI status integer replaces any status text set earlier, so only
	            // null-response paths keep their HTTP error text.
	            a_objTransaction.setResponseStatus(a_objTspResponse.getPKIStatusInfo().getPKIStatus().getStatus() + "");
	        }
	        else
	        {
	            // Paths that ended with a plain HTTP error still store a non-empty response value.
	            a_objTransaction.setResponse(ASC_Util.encode("N/A".getBytes()));	        	
	        }
	        
	        // The manager is bound to this one transaction; process performs the save and
	        // isSuccessful reports its result.
	        ASC_TsaTransactionLogManager obj_transactionLogManager = new ASC_TsaTransactionLogManager(a_objTransaction);
	        obj_transactionLogManager.process();
	        
	        // A failed save is only logged at info level and not rethrown, so callers treat it
	        // like a successful log.
	        if(obj_transactionLogManager.isSuccessful() == true)
	        {
	        	m_objLogManager.logInfo("Transaction successfully logged");
	        }
	        else
	        {
	        	m_objLogManager.logInfo("Failed to log transaction");
	        }
    	}
    	catch(Exception ex)
    	{
    		throw new Exception("Failed to log transaction", ex);
    	}
    } // end method
    
    /**
     * This method gets the user certificate from HTTP request.
     * 
     * @param a_objRequest The HTTP request object.
     * 
     * @return The user certificate from HTTP SSL request.
     */
    private X509Certificate getUserCertificate(ServletRequest a_objRequest)
    {
		    // Get user certificates
    	Object obj_certs = a_objRequest.getAttribute("javax.servlet.request.X509Certificate");
		    // Make sure that a certificate can be retrieved from the request
	    if(obj_certs != null)
	    {
	        // Any other attribute type is not used; its class is logged below and null is
	        // returned.
	        if(obj_certs instanceof X509Certificate[])
	        {
	        	// Returns the first certificate of the chain, which identifies the client.
	        	return((X509Certificate[])obj_certs)[0];
	        } // end if
	        m_objLogManager.logDebug(
	        	"SSL client certificate class : '" + obj_certs.getClass() + "'");
	    } // end if
	        
	    // Null tells doPost to go on without a client certificate; access control then gets a null
	    // certificate.
	    return(null);
    } // end method
    
    /*
     * (non-Javadoc)
     * 
     * @see javax.servlet.GenericServlet#destroy()
     */ 
    public void destroy()
    {
    	
    } // end method
    
    public void finalize()
    	throws Throwable
    {
    	
    } // end method    
}
