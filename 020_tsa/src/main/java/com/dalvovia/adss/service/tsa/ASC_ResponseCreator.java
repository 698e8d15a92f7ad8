/*
 * Builds RFC 3161 time-stamp responses: a failure response that carries only a PKI status,
 * optional failure bits and a text message, or a granted response holding a signed TimeStampToken.
 * A successful response draws the TSA certificate chain, signing certificate, private key and
 * hardware key alias from the shared ASC_CacheManager, all keyed by the policy ID. The time,
 * accuracy, ordering and hash algorithm come from the TsaPolicy record; the imprint, nonce and
 * certificate flag come from the request. Any exception while building a token is turned into an
 * INTERNAL_ERROR failure response, so callers get a response object instead of an exception.
 */
package com.dalvovia.adss.service.tsa;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.database.TsaPolicy;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.GeneralName;
import iaik.tsp.Accuracy;
import iaik.tsp.PKIFailureInfo;
import iaik.tsp.PKIFreeText;
import iaik.tsp.PKIStatus;
import iaik.tsp.PKIStatusInfo;
import iaik.tsp.TSTInfo;
import iaik.tsp.TimeStampReq;
import iaik.tsp.TimeStampResp;
import iaik.tsp.TimeStampToken;
import iaik.x509.X509Certificate;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.util.Date;

public class ASC_ResponseCreator{
    private ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());

    /**
     * Static, so one counter is shared by every instance; generateSerialNumber appends its value
     * and then increments it.
     */
    private static int m_iSerialNumberCounter = 0;

    public ASC_ResponseCreator(){

    }

    @Override
    public void finalize() throws Throwable {
    }

    /**
     * Maps an error code to a PKIStatusInfo-only response with no token; the message is logged and
     * also returned to the client as PKIFreeText.
     */
    public TimeStampResp createErrorResponse(ASC_ErrorCodeEnum a_objErrorCode, String a_strErrorMessage)  {
        TimeStampResp obj_timeStampResp = null;

        PKIStatus obj_pkiStatus = null;
        PKIFailureInfo obj_pkiFailureInfo = null;
        PKIFreeText obj_pkiFreeText = null;

        // Switching on a null error code throws NullPointerException before any case runs, so
        // callers must pass a value.
        switch(a_objErrorCode) {
        case UNSUPPORTED_POLICY :
            obj_pkiStatus = new PKIStatus(PKIStatus.REJECTION);
            // Each failure info is given as a bit string whose single 1 sits at a position set by
            // the string's length; cases passing the same string, such as HASH_LENGHT_MISMATCH and
            // UNSUPPORTED_HASH_ALGO with "1", give the client identical failure bits.
            obj_pkiFailureInfo = new PKIFailureInfo("0000000000000001");
            m_objLogManager.logInfo("Creating failure response : "+a_strErrorMessage);
            obj_pkiFreeText = new PKIFreeText(a_strErrorMessage);
            break;

        case HASH_LENGHT_MISMATCH :
            obj_pkiStatus = new PKIStatus(PKIStatus.REJECTION);
            obj_pkiFailureInfo = new PKIFailureInfo("1");
            m_objLogManager.logInfo("Creating failure response : "+a_strErrorMessage);
            obj_pkiFreeText = new PKIFreeText(a_strErrorMessage);
            break;

        case UNSUPPORTED_HASH_ALGO :
            obj_pkiStatus = new PKIStatus(PKIStatus.REJECTION);
            obj_pkiFailureInfo = new PKIFailureInfo("1");
            m_objLogManager.logInfo("Creating failure response : "+a_strErrorMessage);
            obj_pkiFreeText = new PKIFreeText(a_strErrorMessage);
            break;

        case POLICY_REQUIRED :
            obj_pkiStatus = new PKIStatus(PKIStatus.REJECTION);
            obj_pkiFailureInfo = new PKIFailureInfo("000001");
            m_objLogManager.logInfo("Creating failure response : "+a_strErrorMessage);
            obj_pkiFreeText = new PKIFreeText(a_strErrorMessage);
            break;

        case MISSING_REQUIRED_FIELD :
            obj_pkiStatus = new PKIStatus(PKIStatus.REJECTION);
            obj_pkiFailureInfo = new PKIFailureInfo("000001");
            m_objLogManager.logInfo("Creating failure response : "+a_strErrorMessage);
            obj_pkiFreeText = new PKIFreeText(a_strErrorMessage);
            break;

        case EXPIRED_CERTIFICATE :
            // EXPIRED_CERTIFICATE, REVOKED_CERTIFICATE, INDETERMINATE_CERTIFICATE and
            // SERVICE_NOT_RUNNING set no failure info, so their responses carry only a status and
            // text.
            obj_pkiStatus = new PKIStatus(PKIStatus.REJECTION);
            m_objLogManager.logInfo("Creating failure response : "+a_strErrorMessage);
            obj_pkiFreeText = new PKIFreeText(a_strErrorMessage);
            break;

        case REVOKED_CERTIFICATE :
            // The only case whose status is not REJECTION.
            obj_pkiStatus = new PKIStatus(PKIStatus.REVOCATION_NOTIFICATION);
            m_objLogManager.logInfo("Creating failure response : "+a_strErrorMessage);
            obj_pkiFreeText = new PKIFreeText(a_strErrorMessage);
            break;

        case INDETERMINATE_CERTIFICATE :
            obj_pkiStatus = new PKIStatus(PKIStatus.REJECTION);
            m_objLogManager.logInfo("Creating failure response : "+a_strErrorMessage);
            obj_pkiFreeText = new PKIFreeText(a_strErrorMessage);
            break;

        case INTERNAL_ERROR :
            obj_pkiStatus = new PKIStatus(PKIStatus.REJECTION);
            obj_pkiFailureInfo = new PKIFailureInfo("00000000000000000000000001");
            m_objLogManager.logInfo("Creating failure response : "+a_strErrorMessage);
            obj_pkiFreeText = new PKIFreeText(a_strErrorMessage);
            break;

        case EXTENSION_NOT_SUPPORTED :
            obj_pkiStatus = new PKIStatus(PKIStatus.REJECTION);
            obj_pkiFailureInfo = new PKIFailureInfo("00000000000000001");
            m_objLogManager.logInfo("Creating failure response : "+a_strErrorMessage);
            obj_pkiFreeText = new PKIFreeText(a_strErrorMessage);
            break;

        case SERVICE_NOT_RUNNING :
            obj_pkiStatus = new PKIStatus(PKIStatus.REJECTION);
            m_objLogManager.logInfo("Creating failure response : "+a_strErrorMessage);
            obj_pkiFreeText = new PKIFreeText(a_strErrorMessage);
            break;

        case REQUEST_TIMED_OUT :
            obj_pkiStatus = new PKIStatus(PKIStatus.REJECTION);
            obj_pkiFailureInfo = new PKIFailureInfo("000000000000001");
            m_objLogManager.logInfo("Creating failure response : "+a_strErrorMessage);
            obj_pkiFreeText = new PKIFreeText(a_strErrorMessage);
            break;

        case FORWARDING_FAILED :
            obj_pkiStatus = new PKIStatus(PKIStatus.REJECTION);
            obj_pkiFailureInfo = new PKIFailureInfo("000000000000001");
            m_objLogManager.logInfo("Creating failure response : "+a_strErrorMessage);
            obj_pkiFreeText = new PKIFreeText(a_strErrorMessage);
            break;

        case TSP_REQUIRE_CERTIFICATE :
            obj_pkiStatus = new PKIStatus(PKIStatus.REJECTION);
            obj_pkiFailureInfo = new PKIFailureInfo("000001");
            m_objLogManager.logInfo("Creating failure response : "+a_strErrorMessage);
            obj_pkiFreeText = new PKIFreeText(a_strErrorMessage);
            break;

        default :
            // The default uses the same status and failure bits as INTERNAL_ERROR, so a code
            // without its own case looks like an internal error to the client.
            obj_pkiStatus = new PKIStatus(PKIStatus.REJECTION);
            obj_pkiFailureInfo = new PKIFailureInfo("00000000000000000000000001");
            m_objLogManager.logInfo("Creating failure response : "+a_strErrorMessage);
            obj_pkiFreeText = new PKIFreeText(a_strErrorMessage);
            break;
        }

        PKIStatusInfo obj_pkiInfo = new PKIStatusInfo(obj_pkiStatus);
        // This check matters because several cases leave the failure info null; passing null to
        // the setter is avoided.
        if(obj_pkiFailureInfo != null){
            obj_pkiInfo.setPKIFailureInfo(obj_pkiFailureInfo);
        }

        if(obj_pkiFreeText != null){
            obj_pkiInfo.setPKIFreeText(obj_pkiFreeText);
        }

        obj_timeStampResp = new TimeStampResp();
        obj_timeStampResp.setPKIStatusInfo(obj_pkiInfo);

        return obj_timeStampResp;
    }

    /**
     * Builds, signs and wraps a time-stamp token under the given policy; on any failure it returns
     * createErrorResponse(INTERNAL_ERROR, ...) instead.
     */
    public TimeStampResp createSuccessResponse(TsaPolicy a_objPolicy, TimeStampReq a_objRequest)  {
        TimeStampResp obj_timeStampResp = null;

        ASC_CacheManager obj_cacheManager = ASC_CacheManager.getInstance();

        try{
            //Prepare array of certificates for signing. 
            //The certificates are loaded from cache.
            m_objLogManager.logInfo("Creating timestamp response using TSA policy : "+a_objPolicy.getPolicyId());

            // The chain is always loaded but is only placed in the token when the request asks for
            // certificates.
            X509Certificate certArr_tsaCertChain[] = obj_cacheManager.loadTsaCertificateChain(a_objPolicy.getPolicyId());
            
            //Get TSA certificate for signing. 
            //The certificate is loaded from cache.
            X509Certificate cert_tsaSigningCert = obj_cacheManager.loadTsaCertificate(a_objPolicy.getPolicyId());


            //Get TSA private key for signing. The key is loaded from cache.
            PrivateKey obj_tsaPrivateKey = obj_cacheManager.loadTsaPrivateKey(a_objPolicy.getPolicyId());


            //create pki status info
            PKIStatus obj_pkiStatus = new PKIStatus(PKIStatus.GRANTED);
            PKIFreeText obj_pkiFreeText = new PKIFreeText("Timestamp token created");

            TSTInfo obj_tstInfo = new TSTInfo();

            //set TST gentime
            if (a_objPolicy.getTimeSource().equalsIgnoreCase("HSM_CLOCK")){
                String str_keyAlias = obj_cacheManager.getHardwareCryptoProfileKeyAlias(a_objPolicy.getPolicyId());
                if (str_keyAlias == null){
                    throw new Exception("Failed to load hardware crypto profile");
                }

                // Both a missing key alias and a null device time throw, and the catch below turns
                // either into an error response.
                Date dt_hsmTime = ASC_KeyStoreManager.getHsmTime(str_keyAlias);
                if (dt_hsmTime == null){
                    throw new Exception("Failed to get time from PKCS#11 device clock : "+str_keyAlias);
                }

                m_objLogManager.logInfo("Using time from PKCS#11 device clock : "+str_keyAlias);
                obj_tstInfo.setGenTime(dt_hsmTime);
            }
            else {
                m_objLogManager.logInfo("Using system time");
                obj_tstInfo.setGenTime(new Date());
            }

            m_objLogManager.logDebug("Setting MessageImprint");
            // The imprint is copied unchanged from the request so the client can match the token
            // to the data it hashed.
            obj_tstInfo.setMessageImprint(a_objRequest.getMessageImprint());

            //set accuracy
            if (a_objPolicy.getAddAccuracy().equalsIgnoreCase("TRUE")){
                Accuracy obj_accuracy = new Accuracy();
                // Seconds are kept even when zero, while millis and micros are added only when
                // positive; for example secs 0, millis 0, micros 500 yields seconds 0 and micros
                // 500, with millis omitted.
                if (a_objPolicy.getAccuracySecs().intValue() >= 0){
                    m_objLogManager.logDebug("Setting accuracy seconds");
                    obj_accuracy.setSeconds(a_objPolicy.getAccuracySecs());
                }
                if (a_objPolicy.getAccuracyMillis().intValue() > 0){
                    m_objLogManager.logDebug("Setting accuracy milliseconds");
                    obj_accuracy.setMillis(a_objPolicy.getAccuracyMillis());
                }
                if (a_objPolicy.getAccuracyMicros().intValue() > 0){
                    m_objLogManager.logDebug("Setting accuracy microseconds");
                    obj_accuracy.setMicros(a_objPolicy.getAccuracyMicros());
                }

                obj_tstInfo.setAccuracy(obj_accuracy);
            }

            // set Ordering
            if (a_objPolicy.getOrdering().equalsIgnoreCase("TRUE")){
                m_objLogManager.logDebug("Setting ordering");
                obj_tstInfo.setOrdering(true);
            }

            // set Nonce
            if (a_objRequest.getNonce() != null){
                m_objLogManager.logDebug("Setting nonce");
                obj_tstInfo.setNonce(a_objRequest.getNonce());
            }

            m_objLogManager.logDebug("Setting serial number");
            // The serial number is produced for each token.
            obj_tstInfo.setSerialNumber(generateSerialNumber());

            // set TSA policy
            if (a_objPolicy.getPolicyId() != null && !a_objPolicy.getPolicyId().equals("")){
                m_objLogManager.logDebug("Setting TSA policy");
                obj_tstInfo.setTSAPolicyID(new ObjectID(a_objPolicy.getPolicyId()));
            }

            // set TSA name from the subject of the TSA signing certificate
            m_objLogManager.logDebug("Setting TSA name");
            // The TSA name is the directory name taken from the signing certificate's subject.
            obj_tstInfo.setTsa(new GeneralName(GeneralName.directoryName, cert_tsaSigningCert.getSubjectDN()));

            //create TimeStampToken
            TimeStampToken obj_token = new TimeStampToken(obj_tstInfo);

            // Only the chain depends on certReq; the signing certificate below is set on every
            // token.
            if(a_objRequest.getCertReq()){
                m_objLogManager.logDebug("Setting TSA certificates");
                obj_token.setCertificates(certArr_tsaCertChain);
            }

            //add TSA signing certificate
            m_objLogManager.logDebug("Setting TSA signing certificate");
            obj_token.setSigningCertificate(cert_tsaSigningCert);

            //add Hash Algorithm
            AlgorithmID obj_algo = getAlgorithmID(a_objPolicy.getHashAlgo());
            m_objLogManager.logDebug("Setting hash algorithm : "+obj_algo);
            obj_token.setHashAlgorithm(obj_algo);

            // An ESS certificate ID is added only when the token hash is SHA-1.
            if (obj_algo.equals(AlgorithmID.sha1)){
                obj_token.addSha1ESSCertID(true);
            }

            //set private key for signing
            obj_token.setPrivateKey(obj_tsaPrivateKey);

            //sign TS
            m_objLogManager.logInfo("Signing timestamp token");
            // Signing has to come after the TSTInfo, certificates, hash algorithm and private key
            // are all set, since it works on the values present at that point.
            obj_token.signTimeStampToken();
            //create response
            obj_timeStampResp = new TimeStampResp();
            obj_timeStampResp.setTimeStampToken(obj_token);

            //create PKI status info
            PKIStatusInfo obj_pkiInfo = new PKIStatusInfo(obj_pkiStatus);
            if(obj_pkiFreeText != null){
                obj_pkiInfo.setPKIFreeText(obj_pkiFreeText);
            }

            obj_timeStampResp.setPKIStatusInfo(obj_pkiInfo);
            m_objLogManager.logInfo("Timestamp response created");
        }
        catch(Exception ex){
            // The exception text is appended to this message and returned to the client as free
            // text.
            String str_message = "Failed to create timestamp token";
            m_objLogManager.logException(str_message, ex);
            obj_timeStampResp = createErrorResponse(ASC_ErrorCodeEnum.INTERNAL_ERROR,str_message+". "+ex.getMessage());
        }
        return obj_timeStampResp;
    }

    /**
     * Maps a dotted hash-algorithm OID string to the matching IAIK AlgorithmID by exact string
     * match; any other string gives null, and a null argument throws NullPointerException.
     */
    private AlgorithmID getAlgorithmID(String a_strAlgo) {

        AlgorithmID obj_algo = null;
        
        if (a_strAlgo.equals("1.3.14.3.2.26")) {
            obj_algo = AlgorithmID.sha1;
        } else if (a_strAlgo.equals("2.16.840.1.101.3.4.2.4")) {
            obj_algo = AlgorithmID.sha224;
        } else if (a_strAlgo.equals("2.16.840.1.101.3.4.2.1")) {
            obj_algo = AlgorithmID.sha256;
        } else if (a_strAlgo.equals("2.16.840.1.101.3.4.2.2")) {
            obj_algo = AlgorithmID.sha384;
        } else if (a_strAlgo.equals("2.16.840.1.101.3.4.2.3")) {
            obj_algo = AlgorithmID.sha512;
        } else if (a_strAlgo.equals("1.3.36.3.2.1")){
            obj_algo = AlgorithmID.ripeMd160;
        }else if (a_strAlgo.equals("1.3.36.3.2.2")){
            obj_algo = AlgorithmID.ripeMd128;
        }

        return obj_algo;
    }

    private synchronized BigInteger generateSerialNumber() {
        // Concatenates the current epoch milliseconds and the counter as decimal text before
        // parsing, so time 1000 with counter 7 yields 10007; synchronized keeps two calls on the
        // same instance from reading the same counter value.
        return new BigInteger(new Date().getTime()+""+m_iSerialNumberCounter++);
    }
}
