/*
 * Answers a timestamp request under a given policy. process either builds a local success response
 * through ASC_ResponseCreator or, when the policy's proxy flag is "TRUE", hands the request to
 * forward. forward POSTs the encoded request to the policy's external TSA address and parses the
 * reply. forward turns a missing address, a non-OK status and any caught exception into an error
 * response instead of throwing; for exceptions it also sends a general error alert. Optional SSL
 * client credentials are looked up by certificate id through the ASC_CacheManager singleton.
 */
package com.dalvovia.adss.service.tsa;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.database.TsaPolicy;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;

import iaik.tsp.TimeStampReq;
import iaik.tsp.TimeStampResp;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Date;

public class ASC_RequestProcessor {    

    private ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

    @Override
    public void finalize() throws Throwable {
    }

    /**
     * forwards incoming request to external TSA server
     *
     * @param a_objPolicy
     * @param a_objRequest
     * @return
     */
    public TimeStampResp forward(TsaPolicy a_objPolicy, TimeStampReq a_objRequest) {
        String str_errorMessage = null;
        TimeStampResp obj_tspResponse = null;
        ASC_ResponseCreator obj_responseCreator = new ASC_ResponseCreator();
        // The status starts at 200 and is only replaced by the value send returns, so if send
        // throws, the IOException handler logs 200 as the HTTP error code.
        int i_errorCode = 200;
        try {
            byte[] byteArr_tspRequest = a_objRequest.getEncoded();
            m_objLogManager.logInfo("Forwarding TSA request to : " + a_objPolicy.getExternalTsaAddress());
            ASC_HttpTransporter obj_httpTransporter = null;
            // A null or empty external address gets an INTERNAL_ERROR response with message 45025
            // and returns early, before any transporter is built; no alert is sent on this path.
            if (a_objPolicy.getExternalTsaAddress() == null || a_objPolicy.getExternalTsaAddress().equals("")) {
                str_errorMessage = ASC_ErrorMessage.getFormattedMessage("45025");
                obj_tspResponse = obj_responseCreator.createErrorResponse(ASC_ErrorCodeEnum.INTERNAL_ERROR, str_errorMessage);
                m_objLogManager.logInfo(str_errorMessage);
                return obj_tspResponse;
            } else {
                obj_httpTransporter = ASC_TransportFactory.getHttpTransporter(a_objPolicy.getExternalTsaAddress());

            }
            // The flag is compared case-insensitively with "TRUE". Credentials are applied only
            // when both the key and the chain load; both lookups log failures and return null, so
            // an unloadable certificate leaves the request without client authentication rather
            // than failing it.
            if (a_objPolicy.getEnableSslClientAuth().equalsIgnoreCase("TRUE")) {
                ASC_CacheManager obj_cacheManager = ASC_CacheManager.getInstance();
                PrivateKey obj_privateKey = obj_cacheManager.loadTsaPrivateKeyForCert(a_objPolicy.getSslClientAuthCert());
                X509Certificate[] obj_certChain = obj_cacheManager.loadTsaCertificateChainForCert(a_objPolicy.getSslClientAuthCert());
                if (null != obj_privateKey && null != obj_certChain) {
                    m_objLogManager.logInfo("Setting SSL client authentication credentials");
                    obj_httpTransporter.setSslClientCredentials(obj_privateKey, obj_certChain);
                }
            }
            // "application/timestamp-query" is the RFC 3161 media type for a time-stamp request
            // sent over HTTP.
            obj_httpTransporter.setContentType("application/timestamp-query");
            obj_httpTransporter.setRequestMethod(ASC_HttpTransporter.POST);
            // When the policy has no timeout, no timeout is set here and the transporter keeps its
            // own setting.
            if (a_objPolicy.getTimeOut() != null) {
                obj_httpTransporter.setTimeout(a_objPolicy.getTimeOut());
            }
            i_errorCode = obj_httpTransporter.send(byteArr_tspRequest);
            m_objLogManager.logDebug("The HTTP status code from external TSA : " + i_errorCode);
            // Only an OK reply body is parsed as a TimeStampResp. A timeout status maps to
            // REQUEST_TIMED_OUT with message 45026, and any other status, for example 500, maps to
            // FORWARDING_FAILED with message 45027. None of these status branches sends an alert.
            if (i_errorCode == ASC_HttpTransporter.OK) {
                obj_tspResponse = new TimeStampResp(obj_httpTransporter.getResponseBody());
            } else if (i_errorCode == ASC_HttpTransporter.REQUEST_TIMEOUT) // request timed out 
            {
                str_errorMessage = ASC_ErrorMessage.getFormattedMessage("45026");
                obj_tspResponse = obj_responseCreator.createErrorResponse(ASC_ErrorCodeEnum.REQUEST_TIMED_OUT, str_errorMessage);
                m_objLogManager.logInfo(str_errorMessage);
            } else {
                // status error code other than success and request time out
                str_errorMessage = ASC_ErrorMessage.getFormattedMessage("45027");
                obj_tspResponse = obj_responseCreator.createErrorResponse(ASC_ErrorCodeEnum.FORWARDING_FAILED, str_errorMessage);
                m_objLogManager.logInfo(str_errorMessage);
            }
        } catch (IOException ex) {
            // I/O failures while sending or reading produce a FORWARDING_FAILED response with
            // message 45027. Alert delivery is wrapped in its own try, so an alert failure is only
            // logged and the error response is still returned.
            str_errorMessage = ASC_ErrorMessage.getFormattedMessage("45027", ex);
            obj_tspResponse = obj_responseCreator.createErrorResponse(ASC_ErrorCodeEnum.FORWARDING_FAILED, str_errorMessage);
            m_objLogManager.logInfo("The HTTP error code from external TSA : " + i_errorCode);
            m_objLogManager.logException(str_errorMessage, ex);
            try {
                //send TSA error Alert
                m_objLogManager.logInfo("Sending TSA error alert");
                ASC_AlertManager.sendGeneralErrorAlert("Tsa", str_errorMessage, new Date(), ex);
            } catch (Exception e) {
                m_objLogManager.logException("Failed to send TSA error alert", e);
            }
        } catch (URISyntaxException ex) {
            // A URISyntaxException is mapped the same way as an I/O failure, but the status code
            // is not logged.
            str_errorMessage = ASC_ErrorMessage.getFormattedMessage("45027", ex);
            obj_tspResponse = obj_responseCreator.createErrorResponse(ASC_ErrorCodeEnum.FORWARDING_FAILED, str_errorMessage);
            m_objLogManager.logException(str_errorMessage, ex);
            try {
                //send TSA error Alert
                m_objLogManager.logInfo("Sending TSA error alert");
                ASC_AlertManager.sendGeneralErrorAlert("Tsa", str_errorMessage, new Date(), ex);
            } catch (Exception e) {
                m_objLogManager.logException("Failed to send TSA error alert", e);
            }
        } catch (Exception ex) {
            // Any other exception, including one raised while parsing the external reply, gives an
            // INTERNAL_ERROR response with message 45005 plus an alert.
            str_errorMessage = ASC_ErrorMessage.getFormattedMessage("45005", ex);
            obj_tspResponse = obj_responseCreator.createErrorResponse(ASC_ErrorCodeEnum.INTERNAL_ERROR, str_errorMessage);
            m_objLogManager.logException(str_errorMessage, ex);
            try {
                //send TSA error Alert
                m_objLogManager.logInfo("Sending TSA error alert");
                ASC_AlertManager.sendGeneralErrorAlert("Tsa", str_errorMessage, new Date(), ex);
            } catch (Exception e) {
                m_objLogManager.logException("Failed to send TSA error alert", e);
            }
        }
        return obj_tspResponse;
    }

    /**
     * always returns false
     *
     * @return
     */
    public boolean isRequestForForwarding() {
    	return false;
    }

    /**
     * process and creates a responses
     *
     * @param a_objPolicy
     * @param a_objRequest
     * @return
     * @throws Exception
     */
    public TimeStampResp process(TsaPolicy a_objPolicy, TimeStampReq a_objRequest) throws Exception {
        TimeStampResp obj_tspResponse = null;
        ASC_ResponseCreator obj_responseCreator = new ASC_ResponseCreator();
        try {

            // Any value other than "TRUE" in any letter case, for example "false" or "yes", makes
            // the server sign the response locally.
            if (a_objPolicy.getProxyToExternal().equalsIgnoreCase("TRUE")) {
                // will handle the error and writes it to the response otherwise returns success
                obj_tspResponse = forward(a_objPolicy, a_objRequest);

            } else {
                obj_tspResponse = obj_responseCreator.createSuccessResponse(a_objPolicy, a_objRequest);
            }
        } catch (Exception ex) {
            // create an error response
            String str_errorMessage = ASC_ErrorMessage.getFormattedMessage("45005", ex);
            obj_tspResponse = obj_responseCreator.createErrorResponse(ASC_ErrorCodeEnum.INTERNAL_ERROR, str_errorMessage);
            // The exception is logged and then rethrown, so on this path the caller receives the
            // exception rather than the error response built above.
            m_objLogManager.logException(str_errorMessage, ex);
            throw ex;
        }
        return obj_tspResponse;
    }
}
