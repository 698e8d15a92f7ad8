package com.dalvovia.adss.service.ocsp;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.service.ocsp.ac.facade.ASC_OcspAccessControlManager;
import com.dalvovia.adss.service.ocsp.ac.vo.ASC_OcspAccessControlRequestVO;
import com.dalvovia.adss.service.ocsp.ac.vo.ASC_OcspAccessControlResponseVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;
import iaik.x509.ocsp.OCSPRequest;

import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.Date;

/**
 * The main responsibility of this class is to verify the OCSPRequest.
 * 
 * <br>
 * 
 * <b>Sequence of {@link #verifyRequest()} method :-<br> </b> <br>
 * <ol>
 * <li>First, the number of certificate IDs in the request and the configured number in the server is matched. If the request contains more number 
 *     of certificate IDs then the server rejects it as a malformed request.</li>
 *     
 * <li>The process gets the request handling mode i.e. UNSIGNED, SIGNED_UNSIGNED or signed only, from the {@link ASC_OcspCacheManager}. If the request
 *     is not signed and only signed requests are accepted, the request is rejected with a "signature required" code. If the signature is not to be
 *     verified, the global/default policy is selected.</li>
 * 
 * <li>The process validates the request signer's certificate if the request is signed and the handling mode is SIGNED_UNSIGNED or signed only.
 *     The steps for the validation of the request signer's certificate:
 *     <ol>
 * 
 * <li>First the server verifies the request signature, if the verification of the request signature is not successful
 *     the request is rejected and the process stops there.
 * 
 * <li> Then the process checks the requestor's certificate expiry.  </li>
 * 
 * <li> Then the process checks for unsupported critical extensions in the certificate. If the certificate contains any then the server 
 *       rejects the request.  </li>
 * 
 * <li> Lastly, it checks the Key Usage field of the certificate using {@link ASC_OcspServiceUtils}. If the check fails,
 *       the process rejects further processing of the current request.
 * </ol>
 * <li> Now the process points the SelectedPolicies instance variable to the matched {@link ASC_SelectedPolicies}. And the matching is done as
 *      follows:
 *      
 * <ol> 
 * 
 * <li> The process builds trust for the certificate, using the {@link ASC_TrustManager} class with TrustMode as ‘UPTO_REGISTERED_CA’.
 *      If the trust cannot be built, the request is rejected.
 * 
 * <li> Then, the SelectedPolicies object is pointed to the policy linked with the certification authority of the requester signing certificate
 *     if configured.
 * <li> Else, the SelectedPolicies object is pointed to the global/default policy.
 * 
 *  <li> If the requester certificate is not directly trusted and the application settings define revocation check is required
 *       then server checks the revocation status of the requester certificate.
 * 
 * <li> If the certificate is revoked or its status is indeterminate then the request is rejected and the process stops.
 * 
 * <li> Otherwise the server proceeds with next step.
 * </ol>
 * 
 * <li>If the selected policy requires a nonce then check whether request contains nonce or not.
 *   If it does not contain a nonce then the request is rejected as malformed.  </li>
 *   
 * <li>At the end the access control check process runs if the request contains signer's certificate.
 * </ol>
 *
 * <b>Various methods defined in the class  :-<br> </b> <br>
 * <ol> <li>{@link #verifyRequest()} :-<br>
 * The main responsibility of this method is to complete verification of the {@link OCSPRequest}. The verification of request occurs 
 * according to the sequence of steps mentioned above.
 * 
 * <li> {@link #getRequesterSubjectDN()} :-<br>
 * This method is responsible to return the subjectDN of the request signing certificate.
 * 
 * <li> {@link #getRpSigningCert()} :-<br>
 * This method is responsible to return the encoded request signing certificate.
 * 
 * <li> {@link #getRequesterCaFriendlyName()} :-<br>
 * This method is responsible to return the friendly name of the CA trusted for the request signing certificate.
 * <li> {@link #getErrorCode()} :-<br>
 * This method returns a String representing the error code in case of failure in various processes.
 * 
 * <li> {@link #getMessage()} :-<br>
 * This method returns a String representing the message of the last stage, or the error message in case of failure.
 * 
 * <li> {@link #getSelectedPolicies()} :-<br>
 * This method returns the selected policy (i.e. instance of {@link ASC_SelectedPolicies}) from cache either which corresponds to the CA of
 * the request signing certificate or the default/global policy.
 * </ol>
 * This class also uses the supportive classes for the verification of the request e.g., {@link ASC_OcspServiceUtils},
 * {@link ASC_OcspAccessControlManager}, {@link ASC_TrustManager}, and {@link ASC_StatusManager}. 
 */
public class ASC_OcspRequestVerifier 
{
    /** This constant represents the success code for the OCSP response. */
    public static final int SUCCESSFUL = 0;
    /** This constant represents the malformed request code for the OCSP response. */
    public static final int MALFORMED_REQUEST = 1;
    /** This constant represents the signature required code for the OCSP response. */
    public static final int SIG_REQUIRED = 5;
    /** This constant represents the unauthorized code for the OCSP response. */
    public static final int UNAUTHORIZED = 6;
    
    /** This instance variable handles the complete OCSP Request. */
    private OCSPRequest m_objOcspRequest = null;
    
    /** This instance variable handles the X509Certificate instance reference of the OCSP request signer. */
    private X509Certificate m_objSignerCert = null;
    
    /** This instance variable handles the certification authority friendly name */
    private String m_strCertificationAuthorityId = null;
    
    /** This instance variable handles the certification authority certificate */
    private X509Certificate m_objCertificationAuthorityCert = null;
    
    /** This instance variable handles the count of requests in the OCSP request */
    private int m_iCertCount = 1;
    
    /** This instance variable handles the error code */
    private String m_strErrorCode = "44014";
    
    /** This instance variable handles the error message */
    private String m_strMessage = null;
    
    /** This instance variable handles the selected policies ({@link ASC_SelectedPolicies} */
    private ASC_SelectedPolicies m_objSelectedPolicies = null;
    
    /** This instance variable handles the trust manager ({@link ASC_TrustManager} */
    private ASC_TrustManager m_objTrustManager = null;
    
    /** This instance variable handles the status manager  {@link ASC_StatusManager} */
    private ASC_StatusManager m_objStatusManager = null;
    
    /** This instance variable handles the logging  {@link ASC_LogManager} */
    private ASC_LogManager m_objLogManager = null;

    /** This constructor takes the {@link OCSPRequest} instance as the parameter */
    public ASC_OcspRequestVerifier(OCSPRequest a_objOcspRequest) 
    {
        m_objLogManager = new ASC_LogManager(getClass());
        
        m_objOcspRequest = a_objOcspRequest;
    }
    
    /**
     * This method returns the current instance variables holding the information about
     * the selected policies on behalf of the verification of the OCSP request.  
     * 
     * @return this method return the instance of {@link ASC_SelectedPolicies}
     */
    public ASC_SelectedPolicies getSelectedPolicies()
    {
        return m_objSelectedPolicies;
    }
    
    /**
     * This method returns the instance variables to handle the information of a message regarding the stage 
     * of the processes. In case of an error it returns a message showing the type of the error occurred during the stage.
     * 
     * @return this method return a message or error message as String
     */
    public String getMessage()
    {
        return m_strMessage;
    }
    
    /**
     * This method returns the instance variable to handle the information of an error code in case of an error occurred 
     * during the processes.
     * 
     * @return this method return the error code as String
     */
    public String getErrorCode()
    {
        return m_strErrorCode;
    }
    
    /** This method returns the subject DN of the request signing certificate. */
    public String getRequesterSubjectDN()
    {
        return m_strRequesterDname;
    }
    
    /** This method returns the friendly name of the CA trusted for the request signing certificate. */
    public String getRequesterCaFriendlyName()
    {
        return m_strCertificationAuthorityId;
    }
    
    /** This method returns the encoded request signing certificate. */
    public String getRpSigningCert()
    {
        return m_strRpSigningCert;
    }

    /**
     * This method performs the verification of the OCSP request as
     * explained in the overview.
     * <br>
     * @return this method returns integer code showing status of the complete processes.
     */
    public int verifyRequest()
    {
        // Every unexpected exception below, including a null handling mode or a null selected
        // policy, ends in the outer catch and returns UNAUTHORIZED. Each specific failure sets its
        // own error code before returning. The outer catch does not set one, so on a first call
        // the caller sees the initial "44014".
        try
        {
            m_strMessage = "Validating OCSP request";
            m_objLogManager.logInfo(m_strMessage);
            
            boolean b_buildPath = false;
            
            // The number of single requests may equal the configured limit but not exceed it. For
            // example, with a limit of 10, a request holding 10 IDs passes and one holding 11 is
            // rejected as malformed with 44005.
            m_iCertCount = m_objOcspRequest.countRequests();
            if(m_iCertCount > ASC_OcspCacheManager.getRequestCountSupported())
            {
                m_strMessage = ASC_ErrorMessage.getFormattedMessage("44005");
                
                m_strErrorCode = "44005";
                
                return MALFORMED_REQUEST;
            }
            
            // The mode is compared case-sensitively against two literals. Any other value,
            // including an unexpected spelling, takes the signed-only branch.
            String str_requestHandlingMode = ASC_OcspCacheManager.getRequestHandlingMode();
            if(str_requestHandlingMode.equals("UNSIGNED"))// Request handling mode is unsigned.
            {
                // In UNSIGNED mode a signature, if present, is never verified. The signer
                // certificate stays null, so the access control check is skipped and the requester
                // DN and encoded certificate getters return null.
                b_buildPath = false;
            }
            else if(str_requestHandlingMode.equals("SIGNED_UNSIGNED"))
            {
                // An unsigned request in SIGNED_UNSIGNED mode falls through to the default policy.
                // A signed one must pass the full signer checks, so a bad signature is rejected
                // rather than ignored.
                if(m_objOcspRequest.containsSignature())// Check if containing signature
                {
                    b_buildPath = true;
                }
            }
            else // Request handling mode is Signed only.
            {
                if(!m_objOcspRequest.containsSignature())
                {
                    m_strMessage = ASC_ErrorMessage.getFormattedMessage("44007");
                    
                    m_strErrorCode = "44007";
                    
                    return SIG_REQUIRED;
                }

                b_buildPath = true;
            }
            
            if(!b_buildPath)
            {
                m_objLogManager.logInfo("Using default OCSP policy");
                
                // Passing null selects the global/default policy.
                m_objSelectedPolicies = ASC_OcspCacheManager.getSelectedPolicies(null);
            }
            else
            {
                try
                {
                    m_objLogManager.logInfo("Verifying OCSP request signature");
                    // The signature is verified first, because the certificate it returns is what
                    // every later check inspects. Any failure here is reported as 44008 by the
                    // last catch.
                    m_objSignerCert = m_objOcspRequest.verify();
                    
                    m_objLogManager.logDebug("Checking signing certificate expiry");
                    // Expiry and not-yet-valid both map to 44035 in the catches below. Those two
                    // catches must stay above catch(Exception), since a subclass caught after its
                    // superclass does not compile.
                    m_objSignerCert.checkValidity(new Date());
                    
                    m_objLogManager.logDebug("Checking unsupported critical extensions in signing certificate");
                    if(ASC_OcspServiceUtils.hasUnsupportedCriticalExtension(m_objSignerCert))
                    {
                        m_strErrorCode = "44009";
                        m_strMessage = ASC_ErrorMessage.getFormattedMessage("44009");
                        return UNAUTHORIZED;
                    }

                    if (ASC_OcspServiceUtils.checkKUExtension(m_objSignerCert) == false)
                    {
                        m_strErrorCode = "44010";
                        m_strMessage = ASC_ErrorMessage.getFormattedMessage("44010");
                        return UNAUTHORIZED;
                    }
                    
                    // The subject DN is stored only after all signer checks have passed, so a
                    // rejected request leaves it null.
                    m_strRequesterDname = m_objSignerCert.getSubjectDN().toString();
                }
                catch(CertificateExpiredException ex)
                {
                    m_objLogManager.logException(ASC_ErrorMessage.getFormattedMessage("44035"), ex);
                    
                    m_strErrorCode = "44035";
                    m_strMessage = ASC_ErrorMessage.getFormattedMessage("44035");
                    return UNAUTHORIZED;
                }
                catch(CertificateNotYetValidException ex)
                {
                    m_objLogManager.logException(ASC_ErrorMessage.getFormattedMessage("44035"), ex);
                    
                    m_strErrorCode = "44035";
                    m_strMessage = ASC_ErrorMessage.getFormattedMessage("44035");
                    return UNAUTHORIZED;
                }
                catch(Exception ex)
                {
                    m_objLogManager.logException(ASC_ErrorMessage.getFormattedMessage("44008"), ex);
                    
                    m_strErrorCode = "44008";
                    m_strMessage = ASC_ErrorMessage.getFormattedMessage("44008");
                    return UNAUTHORIZED;
                }

                // Now check for certificate path trust till a registered CA.
                m_strMessage = "Building trust for request signing certificate";
                m_objLogManager.logDebug(m_strMessage);
                
                // Trust is built from the signer certificate alone. The trust manager has to find
                // the path up to a registered CA.
                X509Certificate []obj_SignerCertChain = new X509Certificate[1];
                obj_SignerCertChain[0] = m_objSignerCert;
                
                m_objTrustManager = new ASC_TrustManager (obj_SignerCertChain, "UPTO_REGISTERED_CA");
                m_objTrustManager.setLogManager(m_objLogManager);
                
                boolean b_pathBuild = m_objTrustManager.buildTrust();
                // This initial value is never used for a decision: a failed build returns below,
                // and a successful one overwrites it.
                boolean b_directTrust = true;
                
                if(!b_pathBuild)
                {
                    m_strMessage = ASC_ErrorMessage.getFormattedMessage("44011");

                    m_strErrorCode = "44011";
                    
                    return UNAUTHORIZED;
                }

                // Direct trust is matched case-insensitively on the trust mode "Direct".
                b_directTrust = m_objTrustManager.getTrustMode().equalsIgnoreCase("Direct");                
                // The CA friendly name chosen here decides which policy applies. It is also what
                // getRequesterCaFriendlyName returns.
                m_strCertificationAuthorityId = m_objTrustManager.getTrustedCaFriendlyName();
                m_objCertificationAuthorityCert = m_objTrustManager.getTrustedCaCertificate();
                m_strMessage = "Request signing certificate trusted";
                
                m_objLogManager.logDebug("Directly trusted : " + b_directTrust);
                m_objLogManager.logInfo("Request signing certificate trust built with CA : "+m_strCertificationAuthorityId);
                // A CA-specific policy, if one is configured, replaces the default. It can
                // therefore change later steps such as whether a nonce is required.
                if(ASC_OcspCacheManager.isCaPolicyExists(m_strCertificationAuthorityId))
                {
                    m_objLogManager.logInfo("Using OCSP policy for CA : " + m_strCertificationAuthorityId);
                    m_objSelectedPolicies = ASC_OcspCacheManager.getSelectedPolicies(m_strCertificationAuthorityId);
                }
                else
                {
                    m_objLogManager.logDebug("OCSP policy not avaiable for CA '" + m_strCertificationAuthorityId + 
                            "'. Using default OCSP policy");
                    
                    m_objSelectedPolicies = ASC_OcspCacheManager.getSelectedPolicies(null);
                }
                // Revocation of the requester certificate is checked only when it is not directly
                // trusted and requester revocation checking is enabled.
                if(!b_directTrust)
                {
                    // Check revocation status of requester certificate
                    if(ASC_OcspCacheManager.isRequesterRevocationEnable())
                    {
                        m_strMessage = "Checking revocation status of request signing certificate";
                        m_objLogManager.logInfo(m_strMessage);
                        
                        // The issuer certificate is passed when the trust manager found one.
                        // Otherwise the status manager gets the signer certificate alone.
                        if(m_objCertificationAuthorityCert != null)
                        {
                            m_objStatusManager = new ASC_StatusManager(m_objSignerCert, m_objCertificationAuthorityCert);
                        }
                        else
                        {
                            m_objStatusManager = new ASC_StatusManager(m_objSignerCert);
                        }
                        m_objStatusManager.setLogManager(m_objLogManager);
                        
                        m_objStatusManager.setResponderRevocationRequired(false);
                        
                        int i_statusCode = m_objStatusManager.checkStatus();
                        
                        // Only REVOKED (44012) and INDETERMINATE (44013) reject the request. Any
                        // other status code lets processing continue.
                        if(i_statusCode == ASC_StatusManager.CERTIFICATE_REVOKED)
                        {
                            m_strMessage = ASC_ErrorMessage.getFormattedMessage("44012");
                            
                            m_strErrorCode = "44012";
                            return UNAUTHORIZED;
                        }
                        else if(i_statusCode == ASC_StatusManager.CERTIFICATE_INDETERMINATE)
                        {
                            m_strMessage = ASC_ErrorMessage.getFormattedMessage("44013");

                            m_strErrorCode = "44013";
                            
                            return UNAUTHORIZED;
                        }
                        
                        m_objLogManager.logInfo("Request signing certificate is not revoked");
                    }
                }
                else if(ASC_OcspCacheManager.isRequesterRevocationEnable())
                {
                    m_objLogManager.logInfo("Request signing certificate is directly trusted. Not checking revocation");
                }
            }// Verification of the signed Ocsp request ends here

            // Check for Nonce, if we are configured so to do.
            boolean b_nonceCheck = m_objSelectedPolicies.isRpNonceEnable();
            
            m_objLogManager.logDebug("Checking nonce in request : " + b_nonceCheck);
            
            // The nonce rule comes from the policy selected above, so it must run after policy
            // selection. A missing nonce is reported as malformed (44006), not unauthorized.
            if(b_nonceCheck)
            {
                if (ASC_OcspServiceUtils.isRequestContainNonce(m_objOcspRequest) == false)
                {
                    m_strMessage = ASC_ErrorMessage.getFormattedMessage("44006");
                    
                    m_strErrorCode = "44006";
                    
                    return MALFORMED_REQUEST;
                }
            }
            
            // set signing certificate encoded base 64.
            if (m_objSignerCert != null)
            {
                // The certificate is encoded before the access control step because that request
                // object carries the encoded form, not the certificate itself.
                m_strRpSigningCert = ASC_Util.encodeCertificate (m_objSignerCert);
            }
            
            // check the access control if the signer certificate exists,
            // if the signer certificate does not exist the request
            // is handled anonymously.
            if (m_objSignerCert != null)
            {
                ASC_OcspAccessControlRequestVO obj_ocspAccessControlRequestVO = new ASC_OcspAccessControlRequestVO();
                
                obj_ocspAccessControlRequestVO.setSigningCertificate(m_strRpSigningCert);
                obj_ocspAccessControlRequestVO.setMode("OCSP_FINAL_MODE");
                
                ASC_OcspAccessControlManager obj_accessControlManager = 
                    new ASC_OcspAccessControlManager(obj_ocspAccessControlRequestVO); 
                obj_accessControlManager.process();
                
                ASC_OcspAccessControlResponseVO obj_ocspAccessControlResponseVO = obj_accessControlManager.getResponse();
                
                // reject the request if rp signing certificate is not valid.
                if (obj_ocspAccessControlResponseVO.getStatus().equalsIgnoreCase("SUCCESS") == false)
                {
                    // A failed access control check passes on the access control manager's own
                    // message and error code unchanged. Status is matched case-insensitively
                    // against "SUCCESS", and a null status ends in the outer catch.
                    m_strMessage = obj_ocspAccessControlResponseVO.getMessage();
                    m_strErrorCode = obj_ocspAccessControlResponseVO.getErrorCode();
                    
                    return UNAUTHORIZED;
                }
            }
        } 
        catch (Exception ex) 
        {
            // The exception text is appended to the message; the error code is left as it was.
            m_strMessage = "Failed to verify OCSP request. " + ex.getMessage();
            
            m_objLogManager.logException(m_strMessage, ex);

            return UNAUTHORIZED;
        }

        // On success the error code still holds its initial value, so callers must rely on the
        // returned int rather than on getErrorCode.
        m_strMessage = "OCSP request validated";
        return SUCCESSFUL;
    }
    
    /** This variable handle the RP signing certificate in encoded form. */
    private String m_strRpSigningCert = null;
    
    /** This variable handle the requester dName obtained from the subject of the certificate. */
    private String m_strRequesterDname = null;
}
