/*
 * Turns one gateway request into one signature verification round trip and returns a DOM document
 * for the caller: either the verification service's XML response or a SOAP fault with code Server.
 * Settings from the value object and from gateway configuration are copied onto a
 * SignatureVerificationRequest. Signature material is attached either straight from a
 * client-supplied content hash or by an XML, CMS or PDF processor picked by signature type. The
 * request is then serialized, logged and sent. The caller's transaction log is filled in along the
 * way with times, the request text, status, assertion status and error codes.
 */
package com.dalvovia.adss.service.gateway.engine;

import com.dalvovia.adss.client.api.verification.SignatureInfo;
import com.dalvovia.adss.client.api.verification.SignatureVerificationRequest;
import com.dalvovia.adss.client.api.verification.VerificationResponse;
import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.database.GatewayTransactionLog;
import com.dalvovia.adss.protocol.dss.peppol.RespondWithEnum;
import com.dalvovia.adss.service.gateway.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.gateway.dss.bo.ASC_GatewayBO;
import com.dalvovia.adss.service.gateway.engine.common.ASC_Util;
import com.dalvovia.adss.service.gateway.engine.vo.ASC_GatewayRequestVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.io.ByteArrayOutputStream;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

import org.w3c.dom.Document;

/**
 * Wraps one request value object, and process does all the work. The object is held by reference,
 * so a signature type computed in process is written into the caller's object and is present on
 * the object the processors receive.
 */
public class ASC_GatewayEngine
{
    ASC_GatewayRequestVO m_objGatewayRequestVO = null;

    ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

    public ASC_GatewayEngine(ASC_GatewayRequestVO a_objRequestVO)
    {
        this.m_objGatewayRequestVO = a_objRequestVO;
    }

    /**
     * Returns either a response document or a Server fault and declares no checked exceptions.
     * Anything thrown inside the outer try, from settings lookup to serialization or reading the
     * response, ends in the final catch. That catch logs it, marks the transaction log FAILED with
     * code 50005, attempts an ALERT_INTERNAL_ERROR alert and returns a fault. The transaction log
     * must be non-null, since that catch writes to it as well. The unchecked suppression covers
     * the raw Enumeration below.
     */
    @SuppressWarnings("unchecked")
    public Document process(GatewayTransactionLog a_objGatewayTransactionLog)
    {
        try
        {
            // Stamped before any work, so the log has a request time even when building or sending
            // fails.
            a_objGatewayTransactionLog.setVerificationRequestTime(new Date());

            String strSignatureType = this.m_objGatewayRequestVO.getSignatureType();

            // A client-supplied type is used as given. Otherwise the type is computed from the
            // request and stored back in the value object, so later readers agree. A null result
            // still works when content hashes are present, but without them no processor branch
            // matches and the engine adds no signature info.
            if (strSignatureType != null)
            {
                this.m_objLogger.logInfo("Signature type from request : " + strSignatureType);
            }
            else
            {
                this.m_objLogger.logInfo("Signature type not present in the request ");
                strSignatureType = ASC_Util.computeSignatureType(this.m_objGatewayRequestVO);
                this.m_objLogger.logInfo("Computed signature type : " + strSignatureType);
                this.m_objGatewayRequestVO.setSignatureType(strSignatureType);
            }

            this.m_objLogger.logDebug("Composing signature verification request for signature type : " + strSignatureType);

            // The originator id comes from gateway settings, not from the client; the client's
            // originator id is used here only for alerts. The request id passed to the constructor
            // is set again below, along with the profile id.
            String str_gatewayOriginatorId = ASC_BootStrap.getGatewayServiceSetting("GATEWAY_ORIGINATOR_ID");

            // Compose signature verification request
            SignatureVerificationRequest obj_signatureVerificationRequest = new SignatureVerificationRequest(
                    str_gatewayOriginatorId, this.m_objGatewayRequestVO.getRequestId());

            obj_signatureVerificationRequest.setRequestId(this.m_objGatewayRequestVO.getRequestId());
            obj_signatureVerificationRequest.setProfileId(this.m_objGatewayRequestVO.getProfileId());

            obj_signatureVerificationRequest.setRequestMode(2);

            obj_signatureVerificationRequest.setGatewayCompliance(true);

            this.m_objLogger.logDebug("IndependenceAssuranceLevel : " + this.m_objGatewayRequestVO.getIndependenceAssuranceLevel());
            obj_signatureVerificationRequest.setIndependentAssuranceLevel(this.m_objGatewayRequestVO.getIndependenceAssuranceLevel());

            this.m_objLogger.logDebug("HashAlgoQualityLevel : " + this.m_objGatewayRequestVO.getHashAlgoQualityLevel());
            obj_signatureVerificationRequest.setHashAlgoQualityLevel(this.m_objGatewayRequestVO.getHashAlgoQualityLevel());

            this.m_objLogger.logDebug("KeyAlgoQualityLevel : " + this.m_objGatewayRequestVO.getKeyAlgoQualityLevel());
            obj_signatureVerificationRequest.setPublicKeyAlgoQualityLevel(this.m_objGatewayRequestVO.getKeyAlgoQualityLevel());

            this.m_objLogger.logDebug("CertQualityLevel : " + this.m_objGatewayRequestVO.getCertQualityLevel());
            obj_signatureVerificationRequest.setCertificateQualityLevel(this.m_objGatewayRequestVO.getCertQualityLevel());

            this.m_objLogger.logDebug("ReturnUpdatedSignature : " + this.m_objGatewayRequestVO.getReturnUpdatedSignature());
            obj_signatureVerificationRequest.setReturnUpdatedSignature(this.m_objGatewayRequestVO.getReturnUpdatedSignature());

            // Each optional return element is requested only when its flag is set; a false flag
            // leaves that option off this request.
            if (this.m_objGatewayRequestVO.isReturnSignerIdentity())
            {
                obj_signatureVerificationRequest.setReturnSignerIdentity();
            }

            if (this.m_objGatewayRequestVO.isReturnSigningTimeInfo())
            {
                obj_signatureVerificationRequest.setReturnSigningTimeInfo();
            }

            if (this.m_objGatewayRequestVO.isReturnTimeStampSignature())
            {
                obj_signatureVerificationRequest.setReturnTimeStampSignature();
            }

            if (this.m_objGatewayRequestVO.isReturnVerificationTimeInfo())
            {
                obj_signatureVerificationRequest.setReturnVerificationTimeInfo();
            }

            // The verification report is requested with all four boolean options on and the
            // client's detail level.
            if (this.m_objGatewayRequestVO.isReturnVerificationReport())
            {
                obj_signatureVerificationRequest.setReturnVerificationReport(true, true, true, true,
                        this.m_objGatewayRequestVO.getReportDetailLevel());
            }

            // Historical validation happens only when the client supplied a time.
            // Calendar.getInstance uses the JVM default time zone, but the instant copied from the
            // Date is unchanged.
            if (this.m_objGatewayRequestVO.getHistoricalTime() != null)
            {
                Calendar obj_cal = Calendar.getInstance();
                obj_cal.setTime(this.m_objGatewayRequestVO.getHistoricalTime());
                obj_signatureVerificationRequest.setHistoricalValidation(obj_cal);
            }

            /**
             * Check if client has requested for certain type of response, add it to respond with option
             */
            if (this.m_objGatewayRequestVO.getRespondWith() != null && this.m_objGatewayRequestVO.getRespondWith().size() > 0)
            {
                // Each element is either a RespondWithEnum, added by its toString text, or a
                // String, added as it is. A null element takes the else branch and adds a null
                // key. An element of any other type fails the String cast and ends in the outer
                // catch, so the whole request is answered with the 50005 fault.
                Enumeration enm_respondWith = this.m_objGatewayRequestVO.getRespondWith().elements();

                while (enm_respondWith.hasMoreElements())
                {
                    Object obj_respondWith = enm_respondWith.nextElement();
                    String str_key = null;
                    if (obj_respondWith != null && obj_respondWith instanceof RespondWithEnum)
                    {
                        RespondWithEnum obj_respondValue = (RespondWithEnum) obj_respondWith;
                        str_key = obj_respondValue.toString();
                    }
                    else
                    {
                        str_key = (String) obj_respondWith;
                    }

                    this.m_objLogger.logDebug("Respond with : " + str_key);
                    obj_signatureVerificationRequest.addRespondWithItem(str_key);
                }
            }

            /**
             * if signing of request is required, get signing certificate alias from gateway settings and private key(or null if
             * does not exists) and set it in request
             * 
             * SIGN_VERIFICATION_REQUEST = TRUE/FALSE REQUEST_SIGNING_CERT = Some alias
             */
            if ("TRUE".equalsIgnoreCase(ASC_BootStrap.getGatewayServiceSetting("SIGN_VERIFICATION_REQUEST")))
            {
                // Credentials are attached only when the alias resolves to both a private key and
                // a certificate chain. If either lookup returns null, or the setting is anything
                // other than TRUE ignoring case, the request goes out unsigned with no log entry.
                String str_certAlias = ASC_BootStrap.getGatewayServiceSetting("REQUEST_SIGNING_CERT");
                if ((ASC_BootStrap.getPrivateKey(str_certAlias) != null) && (ASC_BootStrap.getCertificateChain(str_certAlias) != null))
                {
                    this.m_objLogger.logDebug("Request signing cert : " + str_certAlias);
                    obj_signatureVerificationRequest.setSigningCredentials(ASC_BootStrap.getPrivateKey(str_certAlias),
                            (X509Certificate[]) ASC_BootStrap.getCertificateChain(str_certAlias));
                }
            }

            /**
             * if SSL client authentication is reqired, get SSL client authentication certificate alias from gateway settings and
             * private key(or null if does not exists) and set it for SSL authentication SSL_AUTH_VERIFICATION_REQUEST =
             * TRUE/FALSE SSL_CLIENT_CERT = Some alias
             */
            if ("TRUE".equalsIgnoreCase(ASC_BootStrap.getGatewayServiceSetting("SSL_AUTH_VERIFICATION_REQUEST")))
            {
                // Checked independently of request signing, with the same rule: a key and a chain
                // must both exist under the SSL_CLIENT_CERT alias, or no client credentials are
                // set.
                String str_certAlias = ASC_BootStrap.getGatewayServiceSetting("SSL_CLIENT_CERT");
                if ((ASC_BootStrap.getPrivateKey(str_certAlias) != null) && (ASC_BootStrap.getCertificateChain(str_certAlias) != null))
                {
                    this.m_objLogger.logDebug("SSL client authentication cert : " + str_certAlias);

                    obj_signatureVerificationRequest.setSslClientCredentials(ASC_BootStrap.getPrivateKey(str_certAlias),
                            (X509Certificate[]) ASC_BootStrap.getCertificateChain(str_certAlias));
                }
            }

            // One address serves both as the respond address inside the request and as the
            // endpoint the request is sent to.
            String str_verificationServiceAddress = ASC_BootStrap.getGatewayServiceSetting("VERIFICATION_SERVICE_ADDRESS");

            obj_signatureVerificationRequest.setRespondAddress(str_verificationServiceAddress);

            // Set only by a request processor before sending, and a non-null value stops the flow
            // with a fault. After the send it is reused for the text of faults built from the
            // service's error message.
            String str_errorMessage = null;

            // When content hashes are present, only the first signature and the first hash are
            // used, wrapped in one signature info named Signature1 of type OTHER with the client's
            // hash algorithm, and the signature-type dispatch is skipped. The signature list must
            // then have at least one entry, or get(0) throws and the outer catch returns the 50005
            // fault. For example, two hashes and one signature still produce exactly one signature
            // info.
            if (this.m_objGatewayRequestVO.getContentHashes() != null && this.m_objGatewayRequestVO.getContentHashes().size() > 0)
            {
                this.m_objLogger.logInfo("Request contains content hash");

                SignatureInfo obj_apiSignatureInfo = new SignatureInfo("Signature1", this.m_objGatewayRequestVO
                        .getSignatures().get(0), "OTHER");

                obj_apiSignatureInfo.setContentHash(this.m_objGatewayRequestVO.getContentHashes().get(0),
                        this.m_objGatewayRequestVO.getHashAlgo());

                obj_signatureVerificationRequest.addSignatureInfo(obj_apiSignatureInfo);

            }
            else
            {
                this.m_objLogger.logInfo("Request does not contain content hash");

                // Types are matched without regard to case. XML and XAdES go to the XML processor,
                // CMS, CAdES and PKCS7 (PKCS_7 as the SDK names it) to the CMS processor, and PDF to
                // the PDF processor. A null or unknown type adds no signature info and sets no
                // error, so the request is still sent.
                if (strSignatureType != null && strSignatureType.equalsIgnoreCase("XML"))
                {
                    // Each processor adds its signature info to the shared request and keeps any
                    // problem as an error message, which is read back right after process returns.
                    ASC_XmlRequestProcessor obj_requestProcessor = new ASC_XmlRequestProcessor(this.m_objGatewayRequestVO);

                    obj_requestProcessor.process(obj_signatureVerificationRequest);

                    str_errorMessage = obj_requestProcessor.getErrorMessage();
                }
                else if (strSignatureType != null && strSignatureType.equalsIgnoreCase("XAdES"))
                {
                    ASC_XmlRequestProcessor obj_requestProcessor = new ASC_XmlRequestProcessor(this.m_objGatewayRequestVO);

                    obj_requestProcessor.process(obj_signatureVerificationRequest);

                    str_errorMessage = obj_requestProcessor.getErrorMessage();
                }
                else if (strSignatureType != null && strSignatureType.equalsIgnoreCase("CMS"))
                {
                    ASC_CmsRequestProcessor obj_requestProcessor = new ASC_CmsRequestProcessor(this.m_objGatewayRequestVO);

                    obj_requestProcessor.process(obj_signatureVerificationRequest);

                    str_errorMessage = obj_requestProcessor.getErrorMessage();

                }
                else if (strSignatureType != null && strSignatureType.equalsIgnoreCase("CAdES"))
                {
                    ASC_CmsRequestProcessor obj_requestProcessor = new ASC_CmsRequestProcessor(this.m_objGatewayRequestVO);

                    obj_requestProcessor.process(obj_signatureVerificationRequest);

                    str_errorMessage = obj_requestProcessor.getErrorMessage();

                }
                else if ((strSignatureType != null) && (strSignatureType.equalsIgnoreCase("PKCS7") || strSignatureType.equalsIgnoreCase("PKCS_7")))
                {
                    ASC_CmsRequestProcessor obj_requestProcessor = new ASC_CmsRequestProcessor(this.m_objGatewayRequestVO);

                    obj_requestProcessor.process(obj_signatureVerificationRequest);

                    str_errorMessage = obj_requestProcessor.getErrorMessage();

                }
                else if (strSignatureType != null && strSignatureType.equalsIgnoreCase("PDF"))
                {
                    ASC_PdfRequestProcessor obj_requestProcessor = new ASC_PdfRequestProcessor(this.m_objGatewayRequestVO);

                    obj_requestProcessor.process(obj_signatureVerificationRequest);

                    str_errorMessage = obj_requestProcessor.getErrorMessage();
                }
            }

            // A processor error ends the flow here with a Server fault carrying that message.
            // Nothing is sent, and unlike the other failure paths, no status, message or error
            // code is written to the transaction log and no alert is raised.
            if (str_errorMessage != null)
            {
                ASC_GatewayBO obj_gatewayBO = new ASC_GatewayBO();
                return obj_gatewayBO.generateSoapFault("Server", str_errorMessage);
            }

            // Set before serializing, so the request text stored in the transaction log includes
            // this flag.
            obj_signatureVerificationRequest.setPeppolCompliance(this.m_objGatewayRequestVO.isDssPeppolComplenceRequest());

            ByteArrayOutputStream obj_baosRequest = new ByteArrayOutputStream();
            // The serialized request is kept only for the transaction log. new String decodes it
            // with the platform default charset, and close on a ByteArrayOutputStream has no
            // effect.
            obj_signatureVerificationRequest.writeTo(obj_baosRequest);
            byte[] byte_data = obj_baosRequest.toByteArray();
            a_objGatewayTransactionLog.setVerificationRequest(new String(byte_data));
            obj_baosRequest.close();

            this.m_objLogger.logInfo("Sending signature verification request to : " + str_verificationServiceAddress);

            VerificationResponse obj_verifyResponse = null;
            try
            {
                // The inner catch takes every send failure, including a result that is not a
                // VerificationResponse and so fails the cast. Such failures get code 50014 and an
                // ALERT_VERIFICATION_ERROR alert rather than the outer catch's 50005, and no
                // response time is recorded.
                obj_verifyResponse = (VerificationResponse) obj_signatureVerificationRequest.send(str_verificationServiceAddress);
            }
            catch (Exception e)
            {
                this.m_objLogger.logException(e.getMessage(), e);

                String str_errorMsg = ASC_ErrorMessage.getFormattedMessage("50014");
                a_objGatewayTransactionLog.setResponseStatus("FAILED");
                a_objGatewayTransactionLog.setMessage(str_errorMsg);
                a_objGatewayTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("50014"));
                // A failing alert is only logged, so the caller still receives the fault.
                try
                {
                    ASC_AlertManager.sendGatewayInternalErrorAlert("Gateway", "ALERT_VERIFICATION_ERROR", str_errorMsg,
                            new Date(), this.m_objGatewayRequestVO.getOriginatorId());

                }
                catch (Exception ax)
                {
                    this.m_objLogger.logException("Failed to send Gateway alert", ax);
                }
                ASC_GatewayBO obj_gatewayBO = new ASC_GatewayBO();
                return obj_gatewayBO.generateSoapFault("Server", str_errorMsg);
            }

            Document obj_response = null;

            // Recorded whenever send returned, including when it returned null.
            a_objGatewayTransactionLog.setVerificationResponseTime(new Date());
            // Three outcomes follow. A successful response is logged as SUCCESS with its assertion
            // status and returned as XML. A response that is not successful is logged as FAILED
            // with its assertion status and answered with a fault. A null response matches neither
            // branch and leaves the document null for the check below.
            if (obj_verifyResponse != null && obj_verifyResponse.isSuccessful())
            {
                a_objGatewayTransactionLog.setResponseStatus("SUCCESS");
                a_objGatewayTransactionLog.setAssertionStatus(obj_verifyResponse.getOverallAssertionStatus());
                obj_response = obj_verifyResponse.toXML();

                // A successful response that still carries an error message is answered with a
                // fault instead of its XML, while the log keeps SUCCESS and the assertion status.
                // ASC_Util reduces the message to an error code, which supplies both the logged
                // error code and the fault text; no log message is set here.
                if (obj_verifyResponse.getErrorMessage() != null)
                {
                    String str_eMessage = obj_verifyResponse.getErrorMessage();
                    String str_errorCode = ASC_Util.getErrorCodeString(str_eMessage);
                    a_objGatewayTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(str_errorCode));
                    str_errorMessage = ASC_ErrorMessage.getFormattedMessage(str_errorCode);
                    this.m_objLogger.logDebug(str_errorMessage);
                    ASC_GatewayBO obj_gatewayBO = new ASC_GatewayBO();
                    obj_response = obj_gatewayBO.generateSoapFault("Server", str_errorMessage);
                }
            }
            else if (obj_verifyResponse != null)
            {
                // The error code is recorded only when the response carries an error message; the
                // fault is generated either way.
                a_objGatewayTransactionLog.setResponseStatus("FAILED");
                a_objGatewayTransactionLog.setAssertionStatus(obj_verifyResponse.getOverallAssertionStatus());
                if (obj_verifyResponse.getErrorMessage() != null)
                {
                    String str_eMessage = obj_verifyResponse.getErrorMessage();
                    this.m_objLogger.logDebug("Error message : " + str_eMessage);
                    String str_errorCode = ASC_Util.getErrorCodeString(str_eMessage);
                    str_errorMessage = ASC_ErrorMessage.getFormattedMessage(str_errorCode);
                    a_objGatewayTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString(str_errorCode));
                }
                this.m_objLogger.logDebug(str_errorMessage);
                ASC_GatewayBO obj_gatewayBO = new ASC_GatewayBO();
                obj_response = obj_gatewayBO.generateSoapFault("Server", str_errorMessage);
            }

            this.m_objLogger.logDebug("Verification response received from : " + str_verificationServiceAddress);

            // A null document remains when send returned null, or when a successful response
            // without an error message converted to null XML. Both are recorded like a send
            // failure, with status FAILED, code 50014 and its message, but without an alert.
            if (obj_response == null)
            {
                String str_errMessage = ASC_ErrorMessage.getFormattedMessage("50014");
                a_objGatewayTransactionLog.setResponseStatus("FAILED");
                a_objGatewayTransactionLog.setMessage(str_errMessage);
                a_objGatewayTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("50014"));
                ASC_GatewayBO obj_gatewayBO = new ASC_GatewayBO();
                obj_response = obj_gatewayBO.generateSoapFault("Server", str_errMessage);
            }

            return obj_response;

        }
        catch (Exception ex)
        {
            this.m_objLogger.logException(ex.getMessage(), ex);

            String str_errorMessage = ASC_ErrorMessage.getFormattedMessage("50005");
            a_objGatewayTransactionLog.setResponseStatus("FAILED");
            a_objGatewayTransactionLog.setMessage(str_errorMessage);
            a_objGatewayTransactionLog.setErrorCode(ASC_ErrorMessage.getErrorCodeString("50005"));

            // As in the send path, an alert failure is only logged, so the fault below is still
            // returned.
            try
            {
                ASC_AlertManager.sendGatewayInternalErrorAlert("Gateway", "ALERT_INTERNAL_ERROR", str_errorMessage,
                        new Date(), this.m_objGatewayRequestVO.getOriginatorId());

            }
            catch (Exception ax)
            {
                this.m_objLogger.logException("Failed to send Gateway alert", ax);
            }

            ASC_GatewayBO obj_gatewayBO = new ASC_GatewayBO();
            return obj_gatewayBO.generateSoapFault("Server", str_errorMessage);
        }
    }
}
