package com.dalvovia.adss.service.ocsp;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.ocsp.ASC_IdentrusExtension;
import com.dalvovia.adss.common.status.ASC_CertStatusVO;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.asn1.structures.Name;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.ReasonCode;
import iaik.x509.ocsp.BasicOCSPResponse;
import iaik.x509.ocsp.CertStatus;
import iaik.x509.ocsp.OCSPRequest;
import iaik.x509.ocsp.OCSPResponse;
import iaik.x509.ocsp.ReqCert;
import iaik.x509.ocsp.Request;
import iaik.x509.ocsp.ResponderID;
import iaik.x509.ocsp.RevokedInfo;
import iaik.x509.ocsp.SingleResponse;
import iaik.x509.ocsp.UnknownInfo;
import iaik.x509.ocsp.extensions.CrlID;
import iaik.x509.ocsp.extensions.Nonce;

import java.security.PrivateKey;
import java.util.Date;

/**
 * The main responsibility of this class is to compose the OCSP responses, i.e. failure responses,
 * single responses for each request and the signed complete OCSPResponse.
 * <b>Sequence of {@link #composeOcspResponse(OCSPRequest, SingleResponse[], ASC_SelectedPolicies, ASC_CaFpCscSettings, String)}
 * method :-<br> </b> <br>
 * <ol> 
 * <li>The basic ocsp response is created.
 * <li>If the request contains nonce then implement that into response.
 * <li>If the IdenTrust FP or CSC settings are enabled, the {@code OCSP FP Response} is obtained from
 * {@code ASC_OcspCacheManager} using the method {@code getFpResponse()} and the {@code OCSP CSC Response}
 * using the method {@code getCscResponse()}, and they are added as IdenTrust extension.
 * <li>The certificate chain of the response signing certificate is obtained from {@code ASC_OcspCacheManager} and the
 *     validity of the signing certificate is checked.
 *     If checking of infrastructure certificates revocation is enabled and the signing certificate is not directly trusted,
 *     its revocation status is checked. If the certificate is revoked or its status is unknown, an exception is thrown. 
 * <li>The ResponderID is created from the subject name of the signing certificate or the responder key hash.
 * <li>A boolean is checked from the policy if it is {@code TRUE} then responder certificate chain is attached with 
 *     the response. The {@link iaik.x509.ocsp.SingleResponse} instances are set in {@link BasicOCSPResponse}.
 *     Current Date and Time is set as producedAt in the response.
 * <li>Hash algorithm is obtained to be used for signing the response and the Private Key is obtained from
 *     ASC_OcspCacheManager by calling getPrivateKey() method.
 * <li>Finally, the response is signed using both private key and hash algorithm.  
 * </ol>
 * 
 * <b>Various methods defined in the class  :-<br> </b> <br>
 * <ol> 
 * <li> {@link #getFailureResponse(int)} :-<br> This method initiates the failure ocsp response for the request.
 * <li> {@link #getSuccessfulSingleResponse(Request, ASC_CertStatusVO, boolean)}:-<br>  This method creates the successful 
 *      {@link SingleResponse} against the certificate applied for the status information in the request. The response includes
 *      the status information of the certificate.
 * <li> {@link #getUnknownSingleResponse(Request)} :-<br> This method creates the unknown {@link SingleResponse} against the certificate 
 *      applied for the status information in the request. The certificate status information will be unknown here.
 * <li> {@link #composeOcspResponse(OCSPRequest, SingleResponse[], ASC_SelectedPolicies, ASC_CaFpCscSettings, String)} :-<br> 
 *      This method composes the response using {@link BasicOCSPResponse} instance and other parameters of the method. 
 * </ol> 
 */
public class ASC_OcspResponseComposer 
{
    /* This instance variable handles the FP/CSC OCSP response obtained from the cache */
    private OCSPResponse m_objOcspResponse = null; 
    /* This instance variable uses the ASC_LogManager instance for auditing in the class. */
    private ASC_LogManager m_objLogManager=null;
    
    /** This is the constructor for the class */
    public ASC_OcspResponseComposer()
    {
        m_objLogManager = new ASC_LogManager(getClass());
    }
    
    /** 
     * This method initiates an error response for the OCSP request   
     * 
     * @param int a_iCode : the code of the error returned decided in request processing
     * @return this method returns an instance of {@link OCSPResponse}
     */
    public static OCSPResponse getFailureResponse(int a_iCode)
    {
        // The int becomes the OCSP response status. The verifier's constants 1, 5 and 6 match the
        // RFC 6960 codes for malformedRequest, sigRequired and unauthorized.
        return new OCSPResponse (a_iCode);
    }
    
    /** 
     * This method creates an unknown ocsp response for the OCSP request   
     * 
     * @param Request a_objReq : the iaik {@link Request} object of the request by the client
     * @return this method returns an instance of {@link SingleResponse}
     */
    public SingleResponse getUnknownSingleResponse(Request a_objReq)
    {
        SingleResponse obj_singleResponse = null;
        
        // An unknown status carries thisUpdate set to now and never a nextUpdate.
        CertStatus obj_certStatus = new CertStatus(new UnknownInfo ());
        
        Date date_thisUpdate = new Date ();

        ReqCert obj_ReqCert = a_objReq.getReqCert(); 
        
        obj_singleResponse = new SingleResponse (obj_ReqCert, obj_certStatus, 
                date_thisUpdate);
        
        return obj_singleResponse;
    }
    
    /** 
     * This method creates a successful single response containing the status of the certificate   
     * 
     * @param Request a_objReq : the iaik {@link Request} object of the request by the client
     * @param ASC_CertStatusVO a_objCertStatusInfo : the {@link ASC_CertStatusVO} object of the status manager
     * @param boolean a_bCrlExt ; whether the CRL ID extension is added to the single response 
     * @return this method returns an instance of {@link SingleResponse}
     * @throws Exception 
     */
    public SingleResponse getSuccessfulSingleResponse (Request a_objReq, 
            ASC_CertStatusVO a_objCertStatusInfo, boolean a_bCrlExt)
    throws Exception
    {
        SingleResponse obj_singleResponse = null;
        CertStatus obj_certStatus = null;
        
        ReqCert obj_ReqCert = a_objReq.getReqCert();
        // Only a status of "good" (any case) produces a good CertStatus. Every other status string
        // is encoded as revoked, which requires a revocation date and a reason code.
        if (a_objCertStatusInfo.getRevocationStatus ().equalsIgnoreCase("good"))
            obj_certStatus = new CertStatus ();
        else
        {
            RevokedInfo obj_revokedInfo = new RevokedInfo (a_objCertStatusInfo.getRevocationDate ());
            obj_revokedInfo.setRevocationReason (new ReasonCode (a_objCertStatusInfo.getReasonCode ())); 
            obj_certStatus = new CertStatus (obj_revokedInfo); 
        }
        
        obj_singleResponse = new SingleResponse (obj_ReqCert, obj_certStatus, 
                a_objCertStatusInfo.getThisUpdate ());
        Date obj_dateNextUpdate = a_objCertStatusInfo.getNextUpdate ();
        
        // nextUpdate is included only when it lies in the future. A stale value is left out rather
        // than sent in the past.
        if (obj_dateNextUpdate != null && 
            obj_dateNextUpdate.after (new Date ()))
            obj_singleResponse.setNextUpdate (obj_dateNextUpdate);
        
        if (a_bCrlExt == true)
        {
            CrlID obj_crlID = new CrlID ();
            // The CRL number must parse as an int. A non-numeric value, or one above 2147483647
            // such as "2147483648", throws and fails the call.
            obj_crlID.setCrlNum (Integer.parseInt(a_objCertStatusInfo.getCrlNo ()));
            obj_crlID.setCrlTime (a_objCertStatusInfo.getThisUpdate ());
            String str_crlResource = a_objCertStatusInfo.getCrlResourceAddress(); 
            // Only a real address becomes the CRL URL. The markers MANUAL_IMPORT and INTERNAL, or
            // a null address, add no URL.
            if (str_crlResource != null && 
                str_crlResource.equalsIgnoreCase ("MANUAL_IMPORT") == false &&
                str_crlResource.equalsIgnoreCase ("INTERNAL") == false)
                obj_crlID.setCrlUrl (a_objCertStatusInfo.getCrlResourceAddress());
            obj_singleResponse.setCrlID (obj_crlID);
        }
        
        return obj_singleResponse;
    }
    
    /** 
     * This method composes the ocsp response for the request.   
     * 
     * @param OCSPRequest a_objOcspRequest : the {@link OCSPRequest} object of the request from the client
     * @param SingleResponse []a_objArrSingleResponse : the array of {@link SingleResponse} objects 
     * as single response objects
     * @param ASC_SelectedPolicies a_objSelectedPolicies : the selected policies {@link ASC_SelectedPolicies}
     * object applied for the request during the process 
     * @param ASC_CaFpCscSettings a_objCaFpCscSettings : the IdenTrust fingerPrint/CSC 
     * {@link ASC_CaFpCscSettings} object applied for the request during the process
     * @param String a_strFirstCaId :  the certification authority ID {@link String} of the request 
     * @return this method returns an instance of {@link OCSPResponse}
     * @throws Exception 
     */
    public OCSPResponse composeOcspResponse (OCSPRequest a_objOcspRequest, 
            SingleResponse []a_objArrSingleResponse, ASC_SelectedPolicies a_objSelectedPolicies,
            ASC_CaFpCscSettings a_objCaFpCscSettings, String a_strFirstCaId)
    throws Exception
    {
    	String str_errorMessage="";
    	// This stays the reported code for any failure that does not set a specific one before
    	// throwing.
    	String str_errorCode="44014";
    	
        // status 0 : successful
        OCSPResponse obj_OCSPResponse = new OCSPResponse (0);
        BasicOCSPResponse obj_basicOCSPResponse = new BasicOCSPResponse ();

        try{
        // A nonce in the request is echoed into the response whether or not the policy required
        // it.
        if (null != a_objOcspRequest.getExtension(Nonce.oid))
        {
            Nonce nonce = (Nonce)a_objOcspRequest.getExtension(Nonce.oid);
            obj_basicOCSPResponse.addExtension(nonce);
        }

        // IdenTrust extensions need a CA id, the settings object, and at least one of the FP or
        // CSC flags.
        if (a_strFirstCaId != null &&
            a_objCaFpCscSettings != null &&
            (a_objCaFpCscSettings.isFpEnable () || 
             a_objCaFpCscSettings.isCscEnable ()))
        {
            ASC_IdentrusExtension m_objIdentrusExtension = new ASC_IdentrusExtension ();
            if (a_objCaFpCscSettings.isFpEnable ())
            {
                m_objOcspResponse = ASC_OcspCacheManager.getFpResponse(a_objSelectedPolicies.getRpComCertAlias());
                if (m_objOcspResponse != null){
                    m_objLogManager.logInfo("Adding IdenTrust FP extension in response");
                    m_objIdentrusExtension.init (m_objOcspResponse.toASN1Object ());
                }
            }
            if (a_objCaFpCscSettings.isCscEnable ())
            {
                // When both FP and CSC are enabled, the field is overwritten here. The FP response
                // has already been added to the extension by then, so both are kept.
                m_objOcspResponse = ASC_OcspCacheManager.getCscResponse(a_strFirstCaId);
                if (m_objOcspResponse != null){
                    m_objLogManager.logInfo("Adding IdenTrust CSC extension in response");
                    m_objIdentrusExtension.init (m_objOcspResponse.toASN1Object ());
                }
            }
            
            // The extension is added only if at least one cached response was actually found.
            if(m_objIdentrusExtension.getExtensionCount () > 0)
                obj_basicOCSPResponse.addExtension (m_objIdentrusExtension);
        }

        X509Certificate[] obj_certChain = null;
        X509Certificate obj_signerCert =null;
        try{
        	// get signer cert from cache manager
            obj_certChain = ASC_OcspCacheManager.getCertificateChain(a_objSelectedPolicies.getRpComCertAlias());
            // A missing or empty chain for the policy's alias is reported as 44033.
            if(obj_certChain == null || obj_certChain.length <= 0)
            {
                str_errorCode="44033";
                throw new Exception(ASC_ErrorMessage.getFormattedMessage(
                        "44033")); 
            }
        
            // The first element of the chain is taken as the signing certificate.
            obj_signerCert = obj_certChain[0];

            m_objLogManager.logDebug("Checking the OCSP response signing certificate validation");
            obj_signerCert.checkValidity();
        }catch(Exception e){
        	// A code already set, such as 44033 for an empty chain, is kept. Any other failure
        	// here, for example an expired signing certificate, becomes 44030.
        	if(str_errorCode.equals("44014"))str_errorCode="44030";
        	
        	throw e;
        }
        
        String str_localCertRevocationRequired = 
            ASC_OcspCacheManager.getGlobalSetting("CHECK_INFRASTRUCTURE_CERTS_REVOCATION");
            
        // Only the literal "TRUE" (any case) enables this check; null or any other value skips it.
        if(str_localCertRevocationRequired != null &&
            str_localCertRevocationRequired.equalsIgnoreCase("TRUE"))
        {
            ASC_TrustManager obj_trustManager = new ASC_TrustManager(obj_signerCert);
            obj_trustManager.setLogManager(m_objLogManager);
            obj_trustManager.setTrustPurpose ("OCSP");
            // Only a successful build in Direct mode skips the revocation check. A failed trust
            // build does not reject by itself; it falls through to the revocation check.
            if(obj_trustManager.buildTrust() && 
               obj_trustManager.getTrustMode().equalsIgnoreCase("Direct"))
            {
                //direct trust no need to check revocation
                m_objLogManager.logInfo("Revocation status of OCSP response signing certificate ["+obj_signerCert.getSubjectDN().toString()+"] is not required");
            }
            else
            {
                m_objLogManager.logInfo("Checking revocation status of OCSP response signing");
                String strCertStatus = "";
                ASC_StatusManager obj_statusManager = new ASC_StatusManager(obj_signerCert); 
                obj_statusManager.setLogManager(m_objLogManager);
              
                // Revocation checking was demanded, so a status manager that reports no check is
                // needed is treated as failure 44036.
                if(!obj_statusManager.isNeedToCheckCertStatus())
                {
                    str_errorCode="44036";
                	throw new Exception(ASC_ErrorMessage.getFormattedMessage("44036"));
                }
                
                int i_revocationStatus = obj_statusManager.checkStatus();
                
                // Only GOOD lets signing continue. REVOKED fails with 44031, and every other
                // result with 44032.
                if(i_revocationStatus == ASC_StatusManager.CERTIFICATE_GOOD )
                {
                	strCertStatus = "GOOD";
                    m_objLogManager.logInfo("OCSP response signing certificate ["+obj_signerCert.getSubjectDN().toString()+"] is not revoked");
                }
                else if(i_revocationStatus == ASC_StatusManager.CERTIFICATE_REVOKED )
                {
                	strCertStatus = "REVOKED";

                	str_errorCode="44031";
                    m_objLogManager.logInfo("OCSP response signing certificate ["+obj_signerCert.getSubjectDN().toString()+"] is revoked");
                    throw new Exception(ASC_ErrorMessage.getFormattedMessage("44031"));
                }
                else{

                	strCertStatus = "INDETERMINATE";
                	str_errorCode="44032";
                	m_objLogManager.logInfo("Revocation status of OCSP response signing certificate ["+obj_signerCert.getSubjectDN().toString()+"] is unknown");
                	throw new Exception(ASC_ErrorMessage.getFormattedMessage("44032"));
                }
            }
        }

        String str_identifyResponder = a_objSelectedPolicies.getIdentifyResponderBy();
        if(obj_certChain != null)
        {
            if(str_identifyResponder != null &&
                str_identifyResponder.equalsIgnoreCase("RESPONDER_KEYHASH")){
                m_objLogManager.logDebug("Adding responder key hash in OCSP response");
                // Any setting other than RESPONDER_KEYHASH, including null, identifies the
                // responder by subject name.
                obj_basicOCSPResponse.setResponderID(new ResponderID(obj_signerCert.getPublicKey()));
            }
            else{
                m_objLogManager.logDebug("Adding responder name in OCSP response");
                obj_basicOCSPResponse.setResponderID(new ResponderID((Name)obj_signerCert.getSubjectDN()));
            }
        }

        obj_basicOCSPResponse.setSingleResponses (a_objArrSingleResponse);
        
        // producedAt and the single responses are part of the signed data, so they must be set
        // before sign below.
        obj_basicOCSPResponse.setProducedAt (new Date ());

        if(obj_certChain != null)
        {
            // add certificate chain in response.
            if (a_objSelectedPolicies.getIncludResponderCertChain ())
            {
                m_objLogManager.logDebug("Adding responder certificate chain in OCSP response");
                obj_basicOCSPResponse.setCertificates(obj_certChain);
            }else
                m_objLogManager.logDebug("Not adding certificate chain in OCSP response");
        }
        
        // retrieve signing key and signing algorthim
        String str_sigAlgo = null;
        
        // The key is looked up under the same alias as the certificate chain, so the signer
        // certificate and key pair up through that alias.
        PrivateKey obj_privateKey = ASC_OcspCacheManager.getPrivateKey (a_objSelectedPolicies.getRpComCertAlias());
        if(obj_privateKey == null )
        {
            str_errorCode="44033";
        	throw new Exception(ASC_ErrorMessage.getFormattedMessage("44033")); 
        }

        // The key's algorithm, for example RSA, is combined with the policy's hash algorithm to
        // form the signature algorithm.
        str_sigAlgo = obj_privateKey.getAlgorithm();

        String str_resSignHashAlgo = a_objSelectedPolicies.getResponseSigningHashAlgorithm();
        
        m_objLogManager.logDebug("Hashing algorithm for OCSP response signing : "+str_resSignHashAlgo);
        
        // Without either algorithm name no signature algorithm can be formed, so this fails with
        // 44034.
        if(str_resSignHashAlgo == null || str_sigAlgo == null)
        {
        	str_errorCode="44034";
            throw new Exception(ASC_ErrorMessage.getFormattedMessage("44034")); 
        }
        
        // Signing must come last; any field changed afterwards would not be covered by the
        // signature.
        obj_basicOCSPResponse.sign (
                ASC_Util.convertToAlgorithmID(str_resSignHashAlgo, str_sigAlgo), 
                obj_privateKey);

        obj_OCSPResponse.setResponse (obj_basicOCSPResponse);
        
        return obj_OCSPResponse;
        }catch(Exception e){

        	// Every failure is rethrown with the message for the current code and the original
        	// exception as cause. The code itself reaches the caller only through that message.
        	str_errorMessage = ASC_ErrorMessage.getFormattedMessage(str_errorCode);
            
        	throw new Exception(str_errorMessage, e);
        }
    }
}
