/*
 * Decides whether a time-stamping request may proceed, using the access settings from
 * ASC_TSAServiceManager and the client SSL certificate and IP address carried in the request value
 * object. A caller builds the manager with the request, calls process, and then reads the outcome
 * with getResponse. process runs a fixed chain of checks: the SSL certificate stage first and the
 * IP address stage second. Every rejection stores a FAILED response with an error code and
 * formatted message and returns at once. The SSL stage records only a provisional result, which
 * the IP stage can replace.
 */
package com.dalvovia.adss.service.tsa.ac.facade;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.service.common.ac.common.ASC_CommonBo;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_AccessControlVO;
import com.dalvovia.adss.service.tsa.ASC_TSAServiceManager;
import com.dalvovia.adss.service.tsa.ac.bo.ASC_TsaAccessControlBO;
import com.dalvovia.adss.service.tsa.ac.vo.ASC_TsaAccessControlRequestVO;
import com.dalvovia.adss.service.tsa.ac.vo.ASC_TsaAccessControlResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.util.Properties;

/**
 * One instance holds a single request and a single stored outcome, so each instance serves one
 * request; calling process again recomputes and overwrites the stored response.
 */
public class ASC_TsaAccessControlManager
{

    /**
     * Logger named after this class; process also hands it to the ASC_CommonBo it creates for the
     * certificate checks.
     */
    private ASC_LogManager m_objLogger;
    /**
     * Outcome of the latest process call; it stays null until process has run, and every exit path
     * of process, the exception handler included, assigns it.
     */
    private ASC_TsaAccessControlResponseVO m_objTsaAccessControlResponse;
    /**
     * Request supplied to the constructor; process only reads its SSL client certificate string
     * and IP address through getters.
     */
    private ASC_TsaAccessControlRequestVO m_objTsaAccessControlRequest;

    public ASC_TsaAccessControlManager(ASC_TsaAccessControlRequestVO a_objTsaAccessControlRequest)
    {
        m_objLogger = new ASC_LogManager(this.getClass());

        this.m_objTsaAccessControlRequest = a_objTsaAccessControlRequest;
    }

    /**
     * Evaluates the request and stores the result for getResponse instead of returning it. Null or
     * full-access settings succeed at once; otherwise the SSL stage runs if required, then the IP
     * stage if required. When restrictions exist but neither stage is required, the request fails
     * with 45005, because the final success path needs b_sslAuthentication. Any exception from the
     * settings lookup, the certificate helpers or decoding is caught and becomes a FAILED 45005
     * response.
     */
    public void process()
    {
        ASC_CommonBo obj_commonBO = new ASC_CommonBo();
        obj_commonBO.setLogManager(m_objLogger);
        ASC_TsaAccessControlBO obj_accessControlBO = null;
        ASC_TsaAccessControlResponseVO obj_accessControlResponseVO = null;
        // Becomes true only when the SSL stage fully accepts the certificate; it decides between
        // SUCCESS and 45005 at the end when no IP restriction applies.
        boolean b_sslAuthentication = false;

        try
        {
            // Both a null result and full access return SUCCESS before the access control BO is
            // created, so neither the certificate nor the IP address in the request is examined in
            // those cases.
            ASC_AccessControlVO obj_accessControlVO = ASC_TSAServiceManager.getTsaServiceAccessSettings();

            // if access control VO is null then there are no access restriction defined for this service
            if(obj_accessControlVO == null)
            {
                m_objLogger.logInfo("No access control restriction defined");
                obj_accessControlResponseVO = new ASC_TsaAccessControlResponseVO();
                obj_accessControlResponseVO.setStatus("SUCCESS");
                m_objTsaAccessControlResponse = obj_accessControlResponseVO;
                return;
            }

            // Check if the service has open access
            else if(obj_accessControlVO.isFullAccess())
            {
                m_objLogger.logInfo("TSA service has open access");
                obj_accessControlResponseVO = new ASC_TsaAccessControlResponseVO();
                obj_accessControlResponseVO.setStatus("SUCCESS");
                m_objTsaAccessControlResponse = obj_accessControlResponseVO;
                return;
            }
            m_objLogger.logDebug("Access control restrictions defined");

            // Created only once restrictions exist; it is queried below for which stages are
            // required and for trust-manager, include-list and exclude-list membership.
            obj_accessControlBO = new ASC_TsaAccessControlBO();

            // if SSL authentication required as per the settings
            if(obj_accessControlBO.isRequestAccessRequiredSSL())
            {
                // if request does NOT contain client SSL certificate
                if(m_objTsaAccessControlRequest.getSslClientCertificate() == null || m_objTsaAccessControlRequest.getSslClientCertificate().equals(""))
                {
                    // A null certificate and an empty string both count as missing and fail with
                    // 45015 immediately, so the IP stage never runs for such a request.
                    m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("45015"));
                    obj_accessControlResponseVO = new ASC_TsaAccessControlResponseVO();
                    obj_accessControlResponseVO.setStatus("FAILED");
                    obj_accessControlResponseVO.setErrorCode("45015");
                    obj_accessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("45015"));
                    m_objTsaAccessControlResponse = obj_accessControlResponseVO;
                    return;
                }
                else if(m_objTsaAccessControlRequest.getSslClientCertificate() != null && !m_objTsaAccessControlRequest.getSslClientCertificate().equals(""))
                {

                    // first check if the certificate is expired
                    if(obj_commonBO.isClientCertExpired(m_objTsaAccessControlRequest.getSslClientCertificate()))
                    {
                        // Expiry is tested before revocation and trust, so a certificate that is
                        // expired and also revoked or untrusted reports 45016.
                        m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("45016"));
                        obj_accessControlResponseVO = new ASC_TsaAccessControlResponseVO();
                        obj_accessControlResponseVO.setStatus("FAILED");
                        obj_accessControlResponseVO.setErrorCode("45016");
                        obj_accessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("45016"));
                        m_objTsaAccessControlResponse = obj_accessControlResponseVO;
                        return;
                    }
                    // Revocation checking is opt-in through the CHECK_CLIENT_REVOCATION global
                    // setting: "TRUE" in any letter case, such as "true", enables it, while a
                    // missing property or a value like "yes" skips it.
                    Properties obj_propGlobalSetting = obj_commonBO.getGlobalSettings();
                    String strCertRevocationReqd = obj_propGlobalSetting.getProperty("CHECK_CLIENT_REVOCATION");

                    // check if revocation status check is required
                    if(strCertRevocationReqd != null && strCertRevocationReqd.equalsIgnoreCase("TRUE"))
                    {

                        // check certificate revocation status
                        m_objLogger.logInfo("Checking revocation status of client SSL certificate");
                        int i_sslCertStatus = obj_commonBO.checkClientCertRevocation(m_objTsaAccessControlRequest.getSslClientCertificate());
                        // Any status other than CERTIFICATE_GOOD rejects the request:
                        // CERTIFICATE_REVOKED gives 45017, and every other status value gives
                        // 45018.
                        if(ASC_StatusManager.CERTIFICATE_GOOD != i_sslCertStatus)
                        {
                            if(i_sslCertStatus == ASC_StatusManager.CERTIFICATE_REVOKED)
                            {
                                m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("45017"));
                                obj_accessControlResponseVO = new ASC_TsaAccessControlResponseVO();
                                obj_accessControlResponseVO.setStatus("FAILED");
                                obj_accessControlResponseVO.setErrorCode("45017");
                                obj_accessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("45017"));
                                m_objTsaAccessControlResponse = obj_accessControlResponseVO;
                                return;
                            }
                            else
                            {
                                m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("45018"));
                                obj_accessControlResponseVO = new ASC_TsaAccessControlResponseVO();
                                obj_accessControlResponseVO.setStatus("FAILED");
                                obj_accessControlResponseVO.setErrorCode("45018");
                                obj_accessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("45018"));
                                m_objTsaAccessControlResponse = obj_accessControlResponseVO;
                                return;
                            }
                        }
                        m_objLogger.logInfo("Client SSL certificate is not revoked");
                    }
                    // Decoding happens only after the expiry and revocation checks, which take the
                    // raw certificate string; the decoded X509Certificate is what the
                    // trust-manager and list lookups receive.
                    X509Certificate obj_sslCert = ASC_Util.decodeCertificate(m_objTsaAccessControlRequest.getSslClientCertificate());
                    // With filter criteria the order is trust manager, then exclude list, then
                    // include list. A trusted certificate in both lists is rejected with 45020,
                    // and a trusted certificate in neither list fails with 45021.
                    if(obj_accessControlBO.isFilteredCriteriaGiven())
                    {

                        // check whether SSL certificate is trust-manager or not
                        // as there is presumption that in case of filtered
                        // criteria certificate exists in trust-manager and
                        // filtering is applied, but there could be filtering defined
                        // for a certificate that doesn't even exist in trust-manager
                        if(!obj_accessControlBO.isCertInTrustManager(obj_sslCert))
                        {
                            m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("45019"));
                            obj_accessControlResponseVO = new ASC_TsaAccessControlResponseVO();
                            obj_accessControlResponseVO.setStatus("FAILED");
                            obj_accessControlResponseVO.setErrorCode("45019");
                            obj_accessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("45019"));
                            m_objTsaAccessControlResponse = obj_accessControlResponseVO;
                            return;
                        }
                        else if(obj_accessControlBO.isCertExistInExcludeList(obj_sslCert))
                        {
                            m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("45020"));
                            obj_accessControlResponseVO = new ASC_TsaAccessControlResponseVO();
                            obj_accessControlResponseVO.setStatus("FAILED");
                            obj_accessControlResponseVO.setErrorCode("45020");
                            obj_accessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("45020"));
                            m_objTsaAccessControlResponse = obj_accessControlResponseVO;
                            return;
                        }
                        else if(!obj_accessControlBO.isCertExistInIncludeList(obj_sslCert))
                        {
                            m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("45021"));
                            obj_accessControlResponseVO = new ASC_TsaAccessControlResponseVO();
                            obj_accessControlResponseVO.setStatus("FAILED");
                            obj_accessControlResponseVO.setErrorCode("45021");
                            obj_accessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("45021"));
                            m_objTsaAccessControlResponse = obj_accessControlResponseVO;
                            return;
                        }
                        m_objLogger.logDebug("Client SSL certificate found in allowed clients list");
                        // This SUCCESS is provisional: the method does not return here, so a
                        // required IP check below can still replace it with a failure.
                        b_sslAuthentication = true;
                        obj_accessControlResponseVO = new ASC_TsaAccessControlResponseVO();
                        obj_accessControlResponseVO.setStatus("SUCCESS");
                        m_objTsaAccessControlResponse = obj_accessControlResponseVO;
                    }
                    else if(!obj_accessControlBO.isCertInTrustManager(obj_sslCert))
                    {
                        // Without filter criteria, trust-manager membership alone decides the SSL
                        // stage; an untrusted certificate fails with the same 45019 code as in the
                        // filtered branch.
                        m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("45019"));
                        obj_accessControlResponseVO = new ASC_TsaAccessControlResponseVO();
                        obj_accessControlResponseVO.setStatus("FAILED");
                        obj_accessControlResponseVO.setErrorCode("45019");
                        obj_accessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("45019"));
                        m_objTsaAccessControlResponse = obj_accessControlResponseVO;
                        return;
                    }
                    else
                    {
                        // As in the filtered branch, this success stands only if no IP check is
                        // required or the IP check also passes.
                        b_sslAuthentication = true;
                        m_objLogger.logDebug("Client SSL certificate trusted");
                        obj_accessControlResponseVO = new ASC_TsaAccessControlResponseVO();
                        obj_accessControlResponseVO.setStatus("SUCCESS");
                        m_objTsaAccessControlResponse = obj_accessControlResponseVO;
                    }
                }
            }

            // if IP authentication required as per the settings
            if(obj_accessControlBO.isRequestAccessRequiredIP())
            {
                // Every path in this block returns, so once IP checking is required the IP result
                // settles the outcome and the b_sslAuthentication fallback at the end is never
                // reached.
                if(m_objTsaAccessControlRequest.getIpAddress() != null && !m_objTsaAccessControlRequest.getIpAddress().equals(""))
                {
                    // The exclude list is consulted first, so an address present in both the
                    // exclude and include lists is rejected with 45022.
                    if(obj_accessControlBO.isIpExistInExcludeList(m_objTsaAccessControlRequest.getIpAddress()))
                    {
                        m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("45022"));
                        obj_accessControlResponseVO = new ASC_TsaAccessControlResponseVO();
                        obj_accessControlResponseVO.setStatus("FAILED");
                        obj_accessControlResponseVO.setErrorCode("45022");
                        obj_accessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("45022"));
                        m_objTsaAccessControlResponse = obj_accessControlResponseVO;
                        return;
                    }
                    else if(obj_accessControlBO.isIpExistInIncludeList(m_objTsaAccessControlRequest.getIpAddress()))
                    {
                        m_objLogger.logDebug("Client IP address found in allowed clients list");

                        // An included address succeeds in both branches; when SSL was required,
                        // reaching this point already means the certificate passed every SSL
                        // check, since each SSL failure returned earlier.
                        if(b_sslAuthentication)
                        {
                            obj_accessControlResponseVO = new ASC_TsaAccessControlResponseVO();
                            obj_accessControlResponseVO.setStatus("SUCCESS");
                            m_objTsaAccessControlResponse = obj_accessControlResponseVO;
                            return;
                        }
                        obj_accessControlResponseVO = new ASC_TsaAccessControlResponseVO();
                        obj_accessControlResponseVO.setStatus("SUCCESS");
                        m_objTsaAccessControlResponse = obj_accessControlResponseVO;
                        return;
                    }
                    // An address found in neither list is rejected with the same 45022 code used
                    // for an excluded address.
                    m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("45022"));
                    obj_accessControlResponseVO = new ASC_TsaAccessControlResponseVO();
                    obj_accessControlResponseVO.setStatus("FAILED");
                    obj_accessControlResponseVO.setErrorCode("45022");
                    obj_accessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("45022"));
                    m_objTsaAccessControlResponse = obj_accessControlResponseVO;
                    return;
                }
                // When IP checking is required, a null or empty IP address fails with 45023 before
                // either list is consulted.
                m_objLogger.logInfo(ASC_ErrorMessage.getFormattedMessage("45023"));
                obj_accessControlResponseVO = new ASC_TsaAccessControlResponseVO();
                obj_accessControlResponseVO.setStatus("FAILED");
                obj_accessControlResponseVO.setErrorCode("45023");
                obj_accessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("45023"));
                m_objTsaAccessControlResponse = obj_accessControlResponseVO;
                return;
            }

            // no IP restriction; the request passes only if SSL authentication succeeded
            m_objLogger.logInfo("TSA request authenticated");

            // Reached only when IP checking is not required. For example, settings that are not
            // full access and require neither SSL nor IP end here with the flag false and a FAILED
            // 45005 response.
            if(b_sslAuthentication)
            {
                obj_accessControlResponseVO = new ASC_TsaAccessControlResponseVO();
                obj_accessControlResponseVO.setStatus("SUCCESS");
                m_objTsaAccessControlResponse = obj_accessControlResponseVO;
                return;
            }
            m_objLogger.logDebug(ASC_ErrorMessage.getFormattedMessage("45005"));
            obj_accessControlResponseVO = new ASC_TsaAccessControlResponseVO();
            obj_accessControlResponseVO.setStatus("FAILED");
            obj_accessControlResponseVO.setErrorCode("45005");
            obj_accessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("45005"));
            m_objTsaAccessControlResponse = obj_accessControlResponseVO;
        }
        catch(Exception ex)
        {
            // The log entry uses the plain 45005 message, while the stored response message is
            // formatted with the exception; any provisional SUCCESS from the SSL stage is
            // replaced.
            m_objLogger.logException(ASC_ErrorMessage.getFormattedMessage("45005"), ex);
            obj_accessControlResponseVO = new ASC_TsaAccessControlResponseVO();
            obj_accessControlResponseVO.setStatus("FAILED");
            obj_accessControlResponseVO.setErrorCode("45005");
            obj_accessControlResponseVO.setMessage(ASC_ErrorMessage.getFormattedMessage("45005",ex));
            m_objTsaAccessControlResponse = obj_accessControlResponseVO;
        }
    }

    /**
     * Returns the response stored by the latest process call, or null if process has not yet been
     * called.
     */
    public ASC_TsaAccessControlResponseVO getResponse()
    {
        return m_objTsaAccessControlResponse;
    }
}
