package com.dalvovia.adss.common.tsp;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificateValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CrlValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_OcspValidityVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_ResultVO;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.status.ASC_StatusManager;
import com.dalvovia.adss.database.TimeStampingAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.tsp.MessageImprint;
import iaik.tsp.TimeStampReq;
import iaik.tsp.TimeStampResp;
import iaik.tsp.TimeStampToken;
import iaik.tsp.TspVerificationException;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.ExtendedKeyUsage;

import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.security.PrivateKey;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * This class performs time stamping and validation.
 */
public class ASC_TimeStampManager {

    public static final int SUCCESS = 1;
    public static final int FAILED = 2;
    public static final int RESPONSE_NOT_RECEIVED = 3;
    public static final int TOKEN_NOT_GENERATED = 4;
    public static final int SIGNATURE_VERIFICATION_FAILED = 5;
    public static final int TRUST_BUILD_FAILED = 6;
    public static final int MESSAGE_IMPRINT_MISMATCH = 7;
    public static final int TSA_CERT_EXPIRED = 8;
    public static final int TSA_CERT_DN_MISMATCH = 9;
    public static final int NONCE_MISMATCH = 10;
    public static final int TSA_CERT_REVOKED = 11;
    public static final int TSA_CERT_INVALID = 12;
    public static final int TSA_CERT_NOT_PRESENT = 13;
    public static final int TSA_CERT_NOT_FOUND = 14;
    public static final int COMMUNICATION_FAILED = 15;
    public static final int TSA_CERT_INDETERMINATE = 16;
    
    public static final String VALID = "urn:oasis:names:tc:dss:1.0:detail:valid";
    public static final String INVALID = "urn:oasis:names:tc:dss:1.0:detail:invalid";
    public static final String INDETERMINED = "urn:oasis:names:tc:dss:1.0:detail:indetermined";

    public ASC_TimeStampManager(){
    }

    /**
     * restricts timestamping to the given TSAs from the loaded TSA configurations
     *
     * @param a_strArrTsaIds the IDs of the allowed TSAs
     */
    public ASC_TimeStampManager(String[] a_strArrTsaIds) {
        // if allowed TSAs are present then create a list of these TSAs from the loaded configurations
        if (a_strArrTsaIds != null && a_strArrTsaIds.length > 0) {
            for (int i = 0; i < a_strArrTsaIds.length; i++) {
                Iterator obj_iterator = m_listTsaConfigurations.iterator();
                while (obj_iterator.hasNext()) {
                    TimeStampingAuthority obj_tsa = (TimeStampingAuthority) obj_iterator.next();
                    if (Long.parseLong(a_strArrTsaIds[i]) == obj_tsa.getId()) {
                        m_listAllowedTSA.add(obj_tsa);
                        break;
                    }
                }
            }
        }
    }

    // configurations of TSAs loaded from the database
    static List<TimeStampingAuthority> m_listTsaConfigurations = null;
    List<TimeStampingAuthority> m_listAllowedTSA = new ArrayList();
    // List of TSAs which will be used for timestamping
    List<TimeStampingAuthority> m_listTempTSA = null;
    // TrustManager used for timestamp token trust building
    private ASC_TrustManager m_objTrustManager = null;
    // list containing timestamp details
    private List<ASC_TimeStampDetail> m_listTimeStampDetails = null;
    // the timestamp token
    private TimeStampToken m_objTimeStampToken;
    // the TSA certificate
    private X509Certificate m_certTsaCertificate;
    // for recording the error code
    private int m_iErrorCode;
    // for the error message
    private String m_strErrorMessage;
    // the TSA address
    private String m_strExternalTsaAddress;
    //the timestamp response
    private TimeStampResp m_objTimeStampResp;
    //the currently used TSA
    private TimeStampingAuthority m_objTsa;
    //the TspRequest
    TimeStampReq m_objTspRequest = null;
    //the nonce check
    private boolean b_includeNonceCheck = false;
    // is cert request
    private boolean b_isCertRequest = false;
    // is revocation checking required for this CA
    private boolean m_bIsRevocationCheckingRequired = false;
    // historical verification time
    private Date m_objHistoricalTime = null;
    // the log manager
    private ASC_LogManager m_objLogManager = null;
    // SSL client private key
    private PrivateKey m_sslPvtKey = null;
    // SSL client certificate chain
    private java.security.cert.X509Certificate[] m_sslCertChain = null;
    // timestamp validity
    private ASC_TimeStampValidityVO m_objTimeStampValidityVO;
    
    /**
     * set the log manager
     * @param a_objLogger the log manager
     */
    public void setLogManager(ASC_LogManager a_objLogger){
        m_objLogManager = a_objLogger;
    }
    
    /**
     * set the historical time
     * @param a_objHistoricalTime the historical time
     */
    public void setHistoricalTime(Date a_objHistoricalTime){
        m_objHistoricalTime = a_objHistoricalTime;
    }
    
    /**
     * set the SSL client credentials
     * @param a_sslPvtKey the SSL client private key
     * @param a_sslCertChain the SSL client certificate chain
     */
    public void setSslClientCredentials(PrivateKey a_sslPvtKey, X509Certificate[] a_sslCertChain){
        m_sslPvtKey = a_sslPvtKey;
        m_sslCertChain = a_sslCertChain;
    }

    /**
     * Load the TSA configurations from the database
     *
     * @throws Exception if error occurs
     */
    public static void load() throws Exception {
        // open database connection
        ASC_CommonDAO obj_commonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
        try {
        
        // get TSA configuration
        m_listTsaConfigurations = obj_commonDAO.getOrderedTimeStampingAuthorities();
        
        } finally {
            obj_commonDAO.closeSession("ADSS.Module.COMMON");
        }
    }

    /**
     * timestamps the given data and stores error code if timestamping failed
     * using the configured digest algorithm (SHA-1 by default)
     *
     * @param a_byteArrData the data to timestamp
     * @return true if data is timestamped otherwise false
     * @throws Exception if error occurs
     */
    public boolean timeStampData(byte[] a_byteArrData) throws Exception {

        TimeStampToken obj_token = null;
        // enable nonce check
        b_includeNonceCheck = true;
        // certificate required
        b_isCertRequest = true;
        // status
        boolean b_dataTimeStamped = false;
        // create an ASC_TimeStampDetail object
        ASC_TimeStampDetail obj_tsDetail = new ASC_TimeStampDetail();
        if (m_listTimeStampDetails == null) {
            m_listTimeStampDetails = new ArrayList();
        }
        try {

            m_objLogManager.logInfo("Computing MessageImprint using algorithm : " + digestAlgorithm);
            // compute message imprint
            byte[] byteArr_hashedMessage = MessageImprint.calculateHash(a_byteArrData, digestAlgorithm);
            // create a MessageImprint object
            MessageImprint obj_messageImprint = new MessageImprint(digestAlgorithm, byteArr_hashedMessage);
           
                // check if allowed TSAs are present 
            if (m_listAllowedTSA != null && m_listAllowedTSA.size() > 0) {
                m_listTempTSA = m_listAllowedTSA;
            } // otherwise use all the listed TSAs
            else {
                m_listTempTSA = m_listTsaConfigurations;
            }

            // check if any TSA is configured?
            if (m_listTempTSA != null) {

               m_objLogManager.logInfo("Number of available TSAs : " + m_listTempTSA.size());
                // create the list of timestamp details
                m_listTimeStampDetails = new ArrayList();

                // start sending timestamp request to the available TSAs
                for (TimeStampingAuthority obj_tsa : m_listTempTSA) {
                    //get the tsa object
                    m_objTsa = obj_tsa;
                    // create an ASC_TimeStampDetail object
                    obj_tsDetail = new ASC_TimeStampDetail();
                    m_objTimeStampResp = null;

                    m_strExternalTsaAddress = m_objTsa.getAddress();

                    // create a TimeStampReq object
                    m_objTspRequest = new TimeStampReq();
                    m_objTspRequest.setMessageImprint(obj_messageImprint);
                    if (m_objTsa.getPolicyId() != null && !m_objTsa.getPolicyId().equals("")) {
                        m_objTspRequest.setTSAPolicyID(new ObjectID(m_objTsa.getPolicyId()));
                    }
                    
                    if (m_objTsa.getSetNonce() != null && !m_objTsa.getSetNonce().equals("")) {
                        if (m_objTsa.getSetNonce().equals("TRUE")) {
                            m_objTspRequest.setNonce(new BigInteger(String.valueOf(new Date().getTime())));
                        }
                    }
                    
                    if (m_objTsa.getRequireCertificate() != null && !m_objTsa.getRequireCertificate().equals("")) {
                        if (m_objTsa.getRequireCertificate().equals("TRUE")) {
                            m_objTspRequest.setCertReq(true);
                        }
                    }
                    
                    // SSL client credentials for this TSA
                    PrivateKey obj_sslPvtKey = m_sslPvtKey;
                    java.security.cert.X509Certificate[] obj_sslCertChain = m_sslCertChain;
                    
                    if(m_sslPvtKey == null && m_sslCertChain == null){                        
                        if(m_objTsa.getServiceCertificateSSLClientCert() != null){
                            m_objLogManager.logInfo("Loading SSL client authentication configurations");
                            String a_strCetAlies = m_objTsa.getServiceCertificateSSLClientCert().getId();
                            // load the certificate and private key from the key store
                            obj_sslPvtKey = ASC_KeyStoreManager.getPrivateKey(a_strCetAlies, 0, null);
                            obj_sslCertChain = ASC_KeyStoreManager.getCertificateChain(a_strCetAlies, 0);
                        }
                    }
                    
                    try {
                        // set timestamp request time
                        obj_tsDetail.setTspRequestTime(new Date());
                        // set tsp request
                        obj_tsDetail.setTspRequest(m_objTspRequest.getEncoded());
                        // get the transporter instance
                        m_objLogManager.logInfo("Sending timestamp request to TSA : " + m_objTsa.getAddress());
                        ASC_HttpTransporter obj_transporter = ASC_TransportFactory.getHttpTransporter(m_objTsa.getAddress());
                        // set content type
                        obj_transporter.setContentType("application/timestamp-query");
                        // set request method
                        obj_transporter.setRequestMethod(ASC_HttpTransporter.POST);
                        obj_transporter.setTimeout(m_objTsa.getResponseTimeOut());
                        obj_transporter.setRequestHeader("User-agent", "application/dalvovia-adss");
                        // set SSL client credentials
                        obj_transporter.setSslClientCredentials(obj_sslPvtKey, obj_sslCertChain);

                        // send the request
                        int i_status = obj_transporter.send(m_objTspRequest.getEncoded());
                        if (i_status != HttpURLConnection.HTTP_OK) {
                            // create a timestamp detail
                            ASC_TimeStampDetail obj_tsDetailTemp
                                    = createTimeStampDetail(obj_tsDetail,
                                            RESPONSE_NOT_RECEIVED, m_objTimeStampResp, m_strExternalTsaAddress);
                            // add all the timestamp details in the list
                            m_listTimeStampDetails.add(obj_tsDetailTemp);
                            continue;
                        } else {
                            m_objTimeStampResp = new TimeStampResp(obj_transporter.getResponseBody());
                        }
                    } catch (Exception ex) {
                        

                        m_objLogManager.logException(ex.getMessage(), ex);
                        // create a timestamp detail
                        ASC_TimeStampDetail obj_tsDetailTemp
                                = createTimeStampDetail(obj_tsDetail,
                                        COMMUNICATION_FAILED, m_objTimeStampResp, m_strExternalTsaAddress);
                        // add all the timestamp details in the list
                        m_listTimeStampDetails.add(obj_tsDetailTemp);
                        continue;
                    }

                    try {

                        if (m_objTimeStampResp == null) {
                            // create a timestamp detail
                            ASC_TimeStampDetail obj_tsDetailTemp
                                    = createTimeStampDetail(obj_tsDetail,
                                            RESPONSE_NOT_RECEIVED, m_objTimeStampResp, m_strExternalTsaAddress);
                            // add all the timestamp details in the list
                            m_listTimeStampDetails.add(obj_tsDetailTemp);
                            continue;
                        }

                        // get the timestamp token
                        obj_token = m_objTimeStampResp.getTimeStampToken();
                        
                        // revocation status
                        String str_checkTsaCertRevocation = m_objTsa.getCheckTsaCertRevocation();
                        if (str_checkTsaCertRevocation.equalsIgnoreCase("TRUE")) {
                            setCheckRevocation(true);
                            m_objLogManager.logDebug("TSA certificate revocation required");
                        } else {
                            setCheckRevocation(false);
                            m_objLogManager.logDebug("TSA certificate revocation checking not required");
                        }
                        
                        // if verification failed then continue
                        if (!verifyTimeStampToken(obj_token, obj_messageImprint)) {
                            continue;
                        }

                    } catch (Exception ex) {
                        
                        
                        m_objLogManager.logException(ex.getMessage(), ex);
                        continue;
                    }

                    m_objLogManager.logInfo("Timestamp token received and verified");
                    // create a timestamp detail
                    ASC_TimeStampDetail obj_tsDetailTemp
                            = createTimeStampDetail(obj_tsDetail,
                                    SUCCESS, m_objTimeStampResp, m_strExternalTsaAddress);
                    // add all the timestamp details in the list
                    m_listTimeStampDetails.add(obj_tsDetailTemp);
                    // set timestamp token
                    m_objTimeStampToken = obj_token;
                    // data timestamped successfully
                    b_dataTimeStamped = true;
                    break;
                }
            } // if no TSA is configured
            else {
                // indicate that data timestamping failed
                b_dataTimeStamped = false;
                // create a timestamp detail
                m_objLogManager.logInfo("No TSA available");
                ASC_TimeStampDetail obj_tsDetailTemp
                        = createTimeStampDetail(obj_tsDetail,
                                FAILED, m_objTimeStampResp, m_strExternalTsaAddress);
                // add all the timestamp details in the list
                m_listTimeStampDetails.add(obj_tsDetailTemp);                
            }
        } catch (Exception ex) {
            // set the status as false
            b_dataTimeStamped = false;

            m_objLogManager.logException(ex.getMessage(), ex);
            // create a timestamp detail
            ASC_TimeStampDetail obj_tsDetailTemp
                    = createTimeStampDetail(obj_tsDetail,
                            FAILED, m_objTimeStampResp, m_strExternalTsaAddress);
            // add all the timestamp details in the list
            m_listTimeStampDetails.add(obj_tsDetailTemp);            
        }

        return b_dataTimeStamped;
    }

    /**
     * verifies the given TimestampToken and stores error code if verification
     * failed
     *
     * @param a_objToken the TimestampToken to verify
     * @param a_objMessageImprint the message imprint to match
     * @return true if successfully verified otherwise false
     */
    public boolean verifyTimeStampToken(ASN1Object a_objToken, MessageImprint a_objMessageImprint){
        // status
        boolean b_verified = false;

        try {
            // create a TimeStampToken object
            TimeStampToken obj_token = new TimeStampToken(a_objToken);
            b_verified = verifyTimeStampToken(obj_token, a_objMessageImprint);
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            b_verified = false;
        }
        return b_verified;
    }
    
    /**
     * verifies the given TimestampToken and stores error code if verification
     * failed
     *
     * @param a_byteArrToken the bytes of TimestampToken to verify
     * @param a_objMessageImprint the message imprint to match
     * @return true if successfully verified otherwise false
     */
    public boolean verifyTimeStampToken(byte[] a_byteArrToken, MessageImprint a_objMessageImprint){
        // status
        boolean b_verified = false;

        try {
            // create a TimeStampToken object
            TimeStampToken obj_token = new TimeStampToken(a_byteArrToken);
            b_verified = verifyTimeStampToken(obj_token, a_objMessageImprint);
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            b_verified = false;
        }
        return b_verified;
    }
    
     /**
     * verifies the given TimestampToken and stores error code if verification
     * failed
     *
     * @param a_objToken the TimestampToken to verify
     * @param a_objMessageImprint the message imprint to match
     * @return true if successfully verified otherwise false
     */
    public boolean verifyTimeStampToken(TimeStampToken a_objToken, MessageImprint a_objMessageImprint) {
        // status
        boolean b_verified = true;
        // create the ASC_TimeStampVO object
        m_objTimeStampValidityVO = new ASC_TimeStampValidityVO();
        // create the ASC_CertificateValidityVO object for storing the TSA certificate validity
        ASC_CertificateValidityVO obj_tsaCertValidity =  null;
        // create an ASC_TimeStampDetail object
        ASC_TimeStampDetail obj_tsDetail = new ASC_TimeStampDetail();

        try {

            if (m_listTimeStampDetails == null) {
                // create the list of timestamp details
                m_listTimeStampDetails = new ArrayList();
            }
            
            // check timestamp format
            if (a_objToken == null) {
                
                ASC_ResultVO obj_resultFormatOK = new ASC_ResultVO();                
                obj_resultFormatOK.setResultMajor(INVALID);
                
                // create a timestamp detail
                ASC_TimeStampDetail obj_tsDetailTemp
                        = createTimeStampDetail(obj_tsDetail,
                                TOKEN_NOT_GENERATED,
                                m_objTimeStampResp,
                                m_strExternalTsaAddress);
                // add the timestamp detail in the list
                m_listTimeStampDetails.add(obj_tsDetailTemp);
                
                m_objLogManager.logInfo("Timestamp response status : " + m_objTimeStampResp.getPKIStatusInfo().getPKIStatus().getStatus());

                if (m_objTimeStampResp.getPKIStatusInfo().getPKIFailureInfo() != null) {
                    m_objLogManager.logInfo("Timestamp response contains PKI Failure Info : " + m_objTimeStampResp.getPKIStatusInfo().getPKIFailureInfo().getFailureInfo());
                    // set error message
                    obj_resultFormatOK.setErrorMessage("Timestamp response contains PKI Failure Info : " + m_objTimeStampResp.getPKIStatusInfo().getPKIFailureInfo().getFailureInfo());
                    m_objTimeStampValidityVO.setErrorMessage("Timestamp response contains PKI Failure Info : " + m_objTimeStampResp.getPKIStatusInfo().getPKIFailureInfo().getFailureInfo());                    
                }
                if (m_objTimeStampResp.getPKIStatusInfo().getPKIFreeText() != null) {
                    m_objLogManager.logInfo("Timestamp response contains PKI Free Text : " + m_objTimeStampResp.getPKIStatusInfo().getPKIFreeText().toString());
                    // set error message
                    obj_resultFormatOK.setErrorMessage("Timestamp response contains PKI Free Text : " + m_objTimeStampResp.getPKIStatusInfo().getPKIFreeText().toString());
                    m_objTimeStampValidityVO.setErrorMessage("Timestamp response contains PKI Free Text : " + m_objTimeStampResp.getPKIStatusInfo().getPKIFreeText().toString());
                }
                
                m_objTimeStampValidityVO.setFormatOK(obj_resultFormatOK);
                // set TSA certificate validity
                m_objTimeStampValidityVO.setTsaCertificateValidity(obj_tsaCertValidity);

                b_verified = false;
                m_objTimeStampValidityVO.setStatus(b_verified);
                return b_verified;
            }
            obj_tsaCertValidity = new ASC_CertificateValidityVO();
            // get the signing certificate
            java.security.cert.X509Certificate jcert_tsaSignCert = a_objToken.getSigningCertificate();
            
            if (jcert_tsaSignCert == null) {                
                m_objLogManager.logInfo("TSA certificate not found from signed attribute");
                // create a timestamp detail
                ASC_TimeStampDetail obj_tsDetailTemp
                        = createTimeStampDetail(obj_tsDetail,
                                TSA_CERT_NOT_FOUND,
                                m_objTimeStampResp,
                                m_strExternalTsaAddress);
                // add the timestamp detail in the list
                m_listTimeStampDetails.add(obj_tsDetailTemp);
                
                ASC_ResultVO obj_resultFormatOK = new ASC_ResultVO();               
                obj_resultFormatOK.setResultMajor(INVALID);
                obj_resultFormatOK.setErrorMessage("TSA certificate not found from signed attribute");
                
                m_objTimeStampValidityVO.setStatus(false);
                m_objTimeStampValidityVO.setErrorMessage("TSA certificate not found from signed attribute");
                m_objTimeStampValidityVO.setFormatOK(obj_resultFormatOK);
                // set TSA certificate validity
                m_objTimeStampValidityVO.setTsaCertificateValidity(obj_tsaCertValidity);
                b_verified = false;                
                return b_verified;
            } // if found    
            else {
                m_certTsaCertificate = new X509Certificate(jcert_tsaSignCert.getEncoded());
                m_objLogManager.logDebug("TSA certificate found from signed attribute");
            }
            
            obj_tsaCertValidity.setCert(m_certTsaCertificate);            
            obj_tsaCertValidity.setCertSerialNumber(m_certTsaCertificate.getSerialNumber().toString());
            obj_tsaCertValidity.setIssuerName(m_certTsaCertificate.getIssuerDN().getName());
            
            ASC_ResultVO obj_resultFormatOK = new ASC_ResultVO();            
            obj_resultFormatOK.setResultMajor(VALID);
            
            m_objTimeStampValidityVO.setFormatOK(obj_resultFormatOK);
            m_objTimeStampValidityVO.setMessageHashAlgorithm(a_objToken.getHashAlgorithm().getName());
            m_objTimeStampValidityVO.setTimeStampContent(a_objToken.getEncoded());
            // verify if the TSA certificate has the required value in EKU
            if (!checkCertificateForPurpose(m_certTsaCertificate, ExtendedKeyUsage.timeStamping)) {
                m_objLogManager.logInfo("timeStamping bit not set in EKU");
                // create a timestamp detail
                ASC_TimeStampDetail obj_tsDetailTemp
                        = createTimeStampDetail(obj_tsDetail,
                                TSA_CERT_INVALID,
                                m_objTimeStampResp,
                                m_strExternalTsaAddress);
                // add the timestamp detail in the list
                m_listTimeStampDetails.add(obj_tsDetailTemp);
                
                ASC_ResultVO obj_resultExtensionOK = new ASC_ResultVO();
                obj_resultExtensionOK.setResultMajor(INVALID);   
                obj_resultExtensionOK.setErrorMessage("timeStamping bit not set in EKU");
                obj_tsaCertValidity.setExtensionOK(obj_resultExtensionOK);
                
                m_objTimeStampValidityVO.setTsaCertificateValidity(obj_tsaCertValidity);
                m_objTimeStampValidityVO.setStatus(false);
                m_objTimeStampValidityVO.setErrorMessage("timeStamping bit not set in EKU");
                
                b_verified = false;
                return b_verified;
            } else {
                m_objLogManager.logDebug("TSA certificate has timeStamping bit set in EKU");
            }
            if (!isEKUCritical(m_certTsaCertificate)) {
                m_objLogManager.logInfo("EKU in TSA certificate not critical");
                // create a timestamp detail
                ASC_TimeStampDetail obj_tsDetailTemp
                        = createTimeStampDetail(obj_tsDetail,
                                TSA_CERT_INVALID,
                                m_objTimeStampResp,
                                m_strExternalTsaAddress);
                // add the timestamp detail in the list
                m_listTimeStampDetails.add(obj_tsDetailTemp);
                
                ASC_ResultVO obj_resultExtensionOK = new ASC_ResultVO();
                obj_resultExtensionOK.setResultMajor(INVALID);   
                obj_resultExtensionOK.setErrorMessage("EKU in TSA certificate not critical");
                obj_tsaCertValidity.setExtensionOK(obj_resultExtensionOK);
                
                
                m_objTimeStampValidityVO.setStatus(false);
                m_objTimeStampValidityVO.setErrorMessage("EKU in TSA certificate not critical");                
                m_objTimeStampValidityVO.setTsaCertificateValidity(obj_tsaCertValidity);
                
                b_verified = false;
                return b_verified;
            }
            
            ASC_ResultVO obj_resultExtensionOK = new ASC_ResultVO();
            obj_resultExtensionOK.setResultMajor(VALID);
            obj_tsaCertValidity.setExtensionOK(obj_resultExtensionOK);
            
            // verify the timestamp token by using the tsa certificate
            boolean b_signatureVerified = false;
            try {
                a_objToken.verifyTimeStampToken(jcert_tsaSignCert);
                b_signatureVerified = true;
                m_objLogManager.logDebug("Timestamp token verified");
                
                ASC_ResultVO obj_resultSignatureOK = new ASC_ResultVO();
                obj_resultSignatureOK.setResultMajor(VALID);
                m_objTimeStampValidityVO.seSignatureOK(obj_resultSignatureOK);
                
            } catch (TspVerificationException ex) {
                b_signatureVerified = false;
            }

            if (b_signatureVerified == false) {
                // create a timestamp detail
                ASC_TimeStampDetail obj_tsDetailTemp
                        = createTimeStampDetail(obj_tsDetail,
                                SIGNATURE_VERIFICATION_FAILED,
                                m_objTimeStampResp,
                                m_strExternalTsaAddress);
                // add the timestamp detail in the list
                m_listTimeStampDetails.add(obj_tsDetailTemp);
                
                ASC_ResultVO obj_resultSignatureOK = new ASC_ResultVO();
                obj_resultSignatureOK.setResultMajor(INVALID);   
                m_objLogManager.logInfo("Timestamp token not verified");
                obj_resultSignatureOK.setErrorMessage("Timestamp token not verified");
                m_objTimeStampValidityVO.seSignatureOK(obj_resultSignatureOK);
                
                // set TSA certificate validity
                m_objTimeStampValidityVO.setTsaCertificateValidity(obj_tsaCertValidity);
                
                m_objTimeStampValidityVO.setStatus(false);
                m_objTimeStampValidityVO.setErrorMessage("Timestamp token not verified");                
                
                b_verified = false;
                return b_verified;
            }

            // check for certificate from TSA if required but not found inside timestamp token
            if (b_isCertRequest == true
                    && m_objTsa.getRequireCertificate() != null
                    && !m_objTsa.getRequireCertificate().equals("")) {
                if (m_objTsa.getRequireCertificate().equals("TRUE")) {
                    if (a_objToken.getCertificates() == null) {
                        // create a timestamp detail
                        ASC_TimeStampDetail obj_tsDetailTemp
                                = createTimeStampDetail(obj_tsDetail,
                                        TSA_CERT_NOT_PRESENT,
                                        m_objTimeStampResp,
                                        m_strExternalTsaAddress);
                        // add the timestamp detail in the list
                        m_listTimeStampDetails.add(obj_tsDetailTemp);
                        
                        ASC_ResultVO obj_resultFormatOK1 = new ASC_ResultVO();               
                        obj_resultFormatOK1.setResultMajor(INVALID);
                        m_objLogManager.logInfo("TSA certificate not found from timestamp token");
                        // set error message
                        obj_resultFormatOK1.setErrorMessage("TSA certificate not found from timestamp token");
                        m_objTimeStampValidityVO.setFormatOK(obj_resultFormatOK1);
                        // set TSA certificate validity
                        m_objTimeStampValidityVO.setTsaCertificateValidity(obj_tsaCertValidity);
                        
                        m_objTimeStampValidityVO.setStatus(false);
                        m_objTimeStampValidityVO.setErrorMessage("TSA certificate not found from timestamp token");
                
                        b_verified = false;
                        return b_verified;
                    } //if not present
                }
            } // if required
            
            // build trust on the TSA certificate
            ASC_TrustManager obj_trustMngr = new ASC_TrustManager(m_certTsaCertificate);  
            obj_trustMngr.setLogManager(m_objLogManager);
            // set the trust purpose as TSA
            obj_trustMngr.setTrustPurpose("TSA");
            // if trust building failed
            if (obj_trustMngr.buildTrust() == false) {
                // create a timestamp detail
                ASC_TimeStampDetail obj_tsDetailTemp
                        = createTimeStampDetail(obj_tsDetail,
                                TRUST_BUILD_FAILED,
                                m_objTimeStampResp,
                                m_strExternalTsaAddress);
                // add the timestamp detail in the list
                m_listTimeStampDetails.add(obj_tsDetailTemp);
                
                ASC_ResultVO obj_resultChainOK = new ASC_ResultVO();               
                obj_resultChainOK.setResultMajor(INVALID);  
                m_objLogManager.logInfo("TSA certificate not trusted");
                obj_resultChainOK.setErrorMessage("TSA certificate not trusted");
                obj_tsaCertValidity.setChainOK(obj_resultChainOK);
                
                m_objTimeStampValidityVO.setTsaCertificateValidity(obj_tsaCertValidity);
                m_objTimeStampValidityVO.setStatus(false);
                m_objTimeStampValidityVO.setErrorMessage("TSA certificate not trusted");
                b_verified = false;
                return b_verified;
            } // if the trusted chain contains issuer certificates
            else if (obj_trustMngr.getTrustedCertificateChain() != null
                    && obj_trustMngr.getTrustedCertificateChain().length > 1) {
                // set that certificate status checking is required
                m_bIsRevocationCheckingRequired = true;
            } else {
                m_bIsRevocationCheckingRequired = false;
            }
            
            m_objLogManager.logDebug("TSA certificate trusted");
            
            ASC_ResultVO obj_resultChainOK = new ASC_ResultVO();               
            obj_resultChainOK.setResultMajor(VALID);
            obj_tsaCertValidity.setChainOK(obj_resultChainOK);
            
            ASC_ResultVO obj_resultSignatureOK = new ASC_ResultVO();               
            obj_resultSignatureOK.setResultMajor(VALID);
            obj_tsaCertValidity.setSignatureOK(obj_resultSignatureOK);
            
                        
            if (a_objToken.getTSTInfo() == null) {
                // create a timestamp detail
                ASC_TimeStampDetail obj_tsDetailTemp
                        = createTimeStampDetail(obj_tsDetail,
                                TOKEN_NOT_GENERATED,
                                m_objTimeStampResp,
                                m_strExternalTsaAddress);
                // add the timestamp detail in the list
                m_listTimeStampDetails.add(obj_tsDetailTemp);
                
                ASC_ResultVO obj_resultFormatOK1 = new ASC_ResultVO();               
                obj_resultFormatOK1.setResultMajor(INVALID);
                m_objLogManager.logInfo("TSTInfo not found from timestamp token");
                obj_resultFormatOK1.setErrorMessage("TSTInfo not found from timestamp token");
                m_objTimeStampValidityVO.setFormatOK(obj_resultFormatOK1);
                // set TSA certificate validity
                m_objTimeStampValidityVO.setTsaCertificateValidity(obj_tsaCertValidity);
                
                m_objTimeStampValidityVO.setStatus(false);
                m_objTimeStampValidityVO.setErrorMessage("TSTInfo not found from timestamp token");
                
                b_verified = false;
                return b_verified;
            }
            
            // get the MessageImprint from the timestamp token
            MessageImprint obj_mesImpFromResponse = a_objToken.getTSTInfo().getMessageImprint();
            
            if(a_objMessageImprint != null){
                // check the message imprint 
                if (a_objMessageImprint.equals(obj_mesImpFromResponse) == false) {
                    m_objLogManager.logInfo("Message imprint of response failed to match with request");
                    // create a timestamp detail
                    ASC_TimeStampDetail obj_tsDetailTemp
                            = createTimeStampDetail(obj_tsDetail,
                                    MESSAGE_IMPRINT_MISMATCH,
                                    m_objTimeStampResp,
                                    m_strExternalTsaAddress);
                    // add the timestamp detail in the list
                    m_listTimeStampDetails.add(obj_tsDetailTemp);

                    ASC_ResultVO obj_resultFormatOK1 = new ASC_ResultVO();
                    obj_resultFormatOK1.setResultMajor(INVALID);
                    obj_resultFormatOK1.setErrorMessage("Message imprint of response failed to match with request");
                    m_objTimeStampValidityVO.setFormatOK(obj_resultFormatOK1);
                    // set TSA certificate validity
                    m_objTimeStampValidityVO.setTsaCertificateValidity(obj_tsaCertValidity);

                    m_objTimeStampValidityVO.setStatus(false);
                    m_objTimeStampValidityVO.setErrorMessage("Message imprint of response failed to match with request");

                    b_verified = false;
                    return b_verified;
                }
                
                m_objLogManager.logDebug("Message Imprint OK");
            }
            
            // if TSA name is present in TSTInfo
            if (a_objToken.getTSTInfo().getTsa() != null) {
                // match the DN of TSA in TSTInfo and its certificate
                if (a_objToken.getTSTInfo().getTsa().getName().toString().equals(m_certTsaCertificate.getSubjectDN().toString()) == false) {
                    m_objLogManager.logInfo("TSA Subject DN from TSTInfo : " + a_objToken.getTSTInfo().getTsa().getName().toString());
                    m_objLogManager.logInfo("TSA Subject DN from TSA certificate  : " + m_certTsaCertificate.getSubjectDN().toString());
                // create a timestamp detail
                    ASC_TimeStampDetail obj_tsDetailTemp
                            = createTimeStampDetail(obj_tsDetail,
                                    TSA_CERT_DN_MISMATCH,
                                    m_objTimeStampResp,
                                    m_strExternalTsaAddress);
                    // add the timestamp detail in the list
                    m_listTimeStampDetails.add(obj_tsDetailTemp);
                    
                    ASC_ResultVO obj_resultFormatOK1 = new ASC_ResultVO();               
                    obj_resultFormatOK1.setResultMajor(INVALID);
                    m_objLogManager.logInfo("Subject DN in timestamp token failed to match with TSA certificate");
                    // set error message
                    obj_resultFormatOK1.setErrorMessage("Subject DN in timestamp token failed to match with TSA certificate");
                    m_objTimeStampValidityVO.setFormatOK(obj_resultFormatOK1);
                    // set TSA certificate validity
                    m_objTimeStampValidityVO.setTsaCertificateValidity(obj_tsaCertValidity);
                    
                    m_objTimeStampValidityVO.setStatus(false);
                    m_objTimeStampValidityVO.setErrorMessage("Subject DN in timestamp token failed to match with TSA certificate");
                    
                    b_verified = false;
                    return b_verified;
                }
                
                m_objLogManager.logDebug("Subject DN in timestamp token matched with TSA certificate");
            }

            
            // check the nonce
            if (b_includeNonceCheck) {
                if (m_objTsa.getSetNonce() != null && !m_objTsa.getSetNonce().equals("")) {
                    if (m_objTsa.getSetNonce().equals("TRUE")) {
                        // if nonce does not match
                        if (!m_objTspRequest.getNonce().equals(a_objToken.getTSTInfo().getNonce())) {
                            // create a timestamp detail
                            ASC_TimeStampDetail obj_tsDetailTemp = createTimeStampDetail(obj_tsDetail, NONCE_MISMATCH,
                                    m_objTimeStampResp, m_strExternalTsaAddress);
                            // add the timestamp detail in the list
                            m_listTimeStampDetails.add(obj_tsDetailTemp);
                            
                            ASC_ResultVO obj_resultFormatOK1 = new ASC_ResultVO();               
                            obj_resultFormatOK1.setResultMajor(INVALID);
                            m_objLogManager.logInfo("Nonce in response failed to match with request");
                            // set error message
                            obj_resultFormatOK1.setErrorMessage("Nonce in response failed to match with request");
                            m_objTimeStampValidityVO.setFormatOK(obj_resultFormatOK1);
                            // set TSA certificate validity
                            m_objTimeStampValidityVO.setTsaCertificateValidity(obj_tsaCertValidity);
                            
                            m_objTimeStampValidityVO.setStatus(false);
                            m_objTimeStampValidityVO.setErrorMessage("Nonce in response failed to match with request");
                            
                            b_verified = false;
                            return b_verified;
                        }
                    }
                }
                m_objLogManager.logDebug("Nonce check is OK");
            }

            // now check certificate expiry at specified time
            boolean b_certExpired = false;
            try {
                // check without time
                if (m_objHistoricalTime == null){
                    m_objLogManager.logInfo("Checking TSA certificate expiry at current time");
                    jcert_tsaSignCert.checkValidity();
                    
                    ASC_ResultVO obj_resultValidityPeriod = new ASC_ResultVO();               
                    obj_resultValidityPeriod.setResultMajor(VALID); 
                    obj_tsaCertValidity.setValidityPeriodOK(obj_resultValidityPeriod);
                    
                } // otherwise
                else{
                    m_objLogManager.logInfo("Checking TSA certificate expiry at : " + m_objHistoricalTime);
                    jcert_tsaSignCert.checkValidity(m_objHistoricalTime);
                    
                    ASC_ResultVO obj_resultValidityPeriod = new ASC_ResultVO();               
                    obj_resultValidityPeriod.setResultMajor(VALID);                                        
                    obj_tsaCertValidity.setValidityPeriodOK(obj_resultValidityPeriod);
                } 
            } catch (CertificateExpiredException ex) {
                m_objLogManager.logInfo("TSA certificate has been expired at specified time");
                b_certExpired = true;
            } catch (CertificateNotYetValidException ex) {
                m_objLogManager.logInfo("TSA certificate is invalid at specified time");
                b_certExpired = true;
            }

            if (b_certExpired == true) {
                // create a timestamp detail
                ASC_TimeStampDetail obj_tsDetailTemp
                        = createTimeStampDetail(obj_tsDetail,
                                TSA_CERT_EXPIRED,
                                m_objTimeStampResp,
                                m_strExternalTsaAddress);
                // add the timestamp detail in the list
                m_listTimeStampDetails.add(obj_tsDetailTemp);
                
                ASC_ResultVO obj_resultValidityPeriod = new ASC_ResultVO();               
                obj_resultValidityPeriod.setResultMajor(INVALID);
                obj_resultValidityPeriod.setErrorMessage("TSA certificate has been expired or invalid");                                        
                obj_tsaCertValidity.setValidityPeriodOK(obj_resultValidityPeriod);                
                m_objTimeStampValidityVO.setTsaCertificateValidity(obj_tsaCertValidity);
                m_objTimeStampValidityVO.setStatus(false);
                m_objTimeStampValidityVO.setErrorMessage("TSA certificate has been expired or invalid");
                
                b_verified = false;
                return b_verified;
            } else {
                m_objLogManager.logDebug("TSA certificate is valid at the specified time");
            }

            boolean b_certRevoked = false;

            if (isCheckRevocation()) {                
                m_objLogManager.logInfo("Checking TSA certificate revocation status");
                // check certificate status
                ASC_StatusManager obj_statusMngr = new ASC_StatusManager(m_certTsaCertificate);
                obj_statusMngr.setLogManager(m_objLogManager);
                int i_certStatus = obj_statusMngr.checkStatus();
                if (i_certStatus != ASC_StatusManager.CERTIFICATE_GOOD) {
                    if (ASC_StatusManager.CERTIFICATE_REVOKED == i_certStatus) {
                        // create a timestamp detail
                        ASC_TimeStampDetail obj_tsDetailTemp
                                = createTimeStampDetail(obj_tsDetail,
                                        TSA_CERT_REVOKED,
                                        m_objTimeStampResp,
                                        m_strExternalTsaAddress);
                        // add the timestamp detail in the list
                        m_listTimeStampDetails.add(obj_tsDetailTemp);
                        
                        ASC_ResultVO obj_resultCertStatus = new ASC_ResultVO();               
                        obj_resultCertStatus.setResultMajor(INVALID);
                        m_objLogManager.logInfo("TSA certificate revocation status : revoked");
                        obj_resultCertStatus.setErrorMessage("TSA certificate revocation status : revoked");                                        
                        obj_tsaCertValidity.setCertStatusOK(obj_resultCertStatus);
                        
                        obj_tsaCertValidity.setRevocationSource(obj_statusMngr.getRevocationSource());
                        // if CRL source is found
                        if (obj_statusMngr.getRevocationSource().equalsIgnoreCase("CRL") == true) {
                            ASC_CrlValidityVO obj_crlValidityVO = new ASC_CrlValidityVO();
                            obj_crlValidityVO.setCRL(obj_statusMngr.getCRL());
                            obj_crlValidityVO.setCrlNumber(obj_statusMngr.getCrlNo());
                            obj_tsaCertValidity.setCrlValidity(obj_crlValidityVO);
                        }
                        else{
                            ASC_OcspValidityVO obj_ocspValidityVO = new ASC_OcspValidityVO();
                            // set the OCSPResp object
                            obj_ocspValidityVO.setOcspValue(obj_statusMngr.getOcspResponse());
                            obj_tsaCertValidity.setOcspValidity(obj_ocspValidityVO);
                        }
                        
                        m_objTimeStampValidityVO.setTsaCertificateValidity(obj_tsaCertValidity);
                        
                        m_objTimeStampValidityVO.setStatus(false);
                        m_objTimeStampValidityVO.setErrorMessage("TSA certificate revocation status : revoked");
                        
                        b_verified = false;
                        return b_verified;
                    }// otherwise
                    else {
                        // create a timestamp detail
                        ASC_TimeStampDetail obj_tsDetailTemp
                                = createTimeStampDetail(obj_tsDetail,
                                        TSA_CERT_INDETERMINATE,
                                        m_objTimeStampResp,
                                        m_strExternalTsaAddress);
                        // add the timestamp detail in the list
                        m_listTimeStampDetails.add(obj_tsDetailTemp);
                        
                        ASC_ResultVO obj_resultCertStatus = new ASC_ResultVO();               
                        obj_resultCertStatus.setResultMajor(INDETERMINED);
                        m_objLogManager.logInfo("TSA certificate revocation status : unknown");
                        obj_resultCertStatus.setErrorMessage("TSA certificate revocation status : unknown");                                        
                        obj_tsaCertValidity.setCertStatusOK(obj_resultCertStatus);
                        
                        m_objTimeStampValidityVO.setTsaCertificateValidity(obj_tsaCertValidity);
                        m_objTimeStampValidityVO.setStatus(false);
                        m_objTimeStampValidityVO.setErrorMessage("TSA certificate revocation status : unknown");
                
                        b_verified = false;
                        return b_verified;
                    }
                } 
                else {
                    m_objLogManager.logDebug("TSA certificate revocation status : good");
                    
                    ASC_ResultVO obj_resultCertStatus = new ASC_ResultVO();               
                    obj_resultCertStatus.setResultMajor(VALID);
                                                
                    obj_tsaCertValidity.setCertStatusOK(obj_resultCertStatus);
                    obj_tsaCertValidity.setRevocationSource(obj_statusMngr.getRevocationSource());
                    // if CRL source is found
                    if (obj_statusMngr.getRevocationSource().equalsIgnoreCase("CRL") == true) {
                        ASC_CrlValidityVO obj_crlValidityVO = new ASC_CrlValidityVO();
                        obj_crlValidityVO.setCRL(obj_statusMngr.getCRL());
                        obj_crlValidityVO.setCrlNumber(obj_statusMngr.getCrlNo());
                        obj_tsaCertValidity.setCrlValidity(obj_crlValidityVO);
                    }
                    else{
                        ASC_OcspValidityVO obj_ocspValidityVO = new ASC_OcspValidityVO();
                        // set the OCSPResp object
                        obj_ocspValidityVO.setOcspValue(obj_statusMngr.getOcspResponse());
                        obj_tsaCertValidity.setOcspValidity(obj_ocspValidityVO);
                    }
                }
            }

            
        } catch (Exception ex) {           
            
            m_objLogManager.logException(ex.getMessage(), ex);
            
            ASC_ResultVO obj_resultFormatOK = new ASC_ResultVO();               
            obj_resultFormatOK.setResultMajor(INVALID);
                
            obj_resultFormatOK.setErrorMessage(ex.getMessage());
            m_objTimeStampValidityVO.setFormatOK(obj_resultFormatOK);
            // set TSA certificate validity
            m_objTimeStampValidityVO.setTsaCertificateValidity(obj_tsaCertValidity);

            m_objTimeStampValidityVO.setStatus(false);
            m_objTimeStampValidityVO.setErrorMessage(ex.getMessage());
            b_verified = false;
                return b_verified;
        }
        
        m_objTimeStampValidityVO.setStatus(true);
        m_objTimeStampValidityVO.setTsaCertificateValidity(obj_tsaCertValidity);
        
        return b_verified;
    }

    /**
     * returns the validity of timestamps
     *
     * @return the ASC_TimeStampValidityVO object containing timestamp validity
     * details
     */
    public ASC_TimeStampValidityVO getTimeStampValidity() {
        return m_objTimeStampValidityVO;
    }

    /**
     * create an ASC_TimeStampDetail object to store the information about the
     * last timestamp
     *
     * @param a_objDetail an empty instance of ASC_TimeStampDetail
     * @param a_errorCode the error code
     * @param a_objResponse the timestamp response received from the TSA
     * @param a_strTsaAddress the address of the TSA used for timestamping
     * @return the ASC_TimeStampDetail object containing the last timestamp
     * information
     */
    private ASC_TimeStampDetail createTimeStampDetail(ASC_TimeStampDetail a_objDetail,
            int a_errorCode,
            TimeStampResp a_objResponse,
            String a_strTsaAddress) {

        switch (a_errorCode) {
            case SUCCESS: {
                a_objDetail.setErrorCode(SUCCESS);
                m_iErrorCode = a_errorCode;
                m_strErrorMessage = "Timestamp token generated";
                a_objDetail.setErrorMessage(m_strErrorMessage);
                a_objDetail.setStatus(1);
                a_objDetail.setTsaAddress(a_strTsaAddress);
                a_objDetail.setTspResponseTime(new Date());
                if (a_objResponse != null) {
                    a_objDetail.setTspResponse(a_objResponse.getEncoded());
                }
                break;
            }
            case FAILED: {
                a_objDetail.setErrorCode(FAILED);
                m_iErrorCode = a_errorCode;
                m_strErrorMessage = "Failed to get response from TSA";
                a_objDetail.setErrorMessage(m_strErrorMessage);
                a_objDetail.setStatus(2);
                a_objDetail.setTsaAddress(a_strTsaAddress);
                a_objDetail.setTspResponseTime(new Date());
                if (a_objResponse != null) {
                    a_objDetail.setTspResponse(a_objResponse.getEncoded());
                }

                break;
            }
            case RESPONSE_NOT_RECEIVED: {
                a_objDetail.setErrorCode(RESPONSE_NOT_RECEIVED);
                m_iErrorCode = a_errorCode;
                m_strErrorMessage = "Failed to get response from TSA";
                a_objDetail.setErrorMessage(m_strErrorMessage);
                a_objDetail.setStatus(2);
                a_objDetail.setTsaAddress(a_strTsaAddress);
                a_objDetail.setTspResponseTime(new Date());
                if (a_objResponse != null) {
                    a_objDetail.setTspResponse(a_objResponse.getEncoded());
                }

                break;
            }
            case TOKEN_NOT_GENERATED: {
                a_objDetail.setErrorCode(TOKEN_NOT_GENERATED);
                m_iErrorCode = a_errorCode;
                m_strErrorMessage = "Timestamp token not generated";
                a_objDetail.setErrorMessage(m_strErrorMessage);
                a_objDetail.setStatus(2);
                a_objDetail.setTsaAddress(a_strTsaAddress);
                a_objDetail.setTspResponseTime(new Date());
                if (a_objResponse != null) {
                    a_objDetail.setTspResponse(a_objResponse.getEncoded());
                }

                break;
            }
            case SIGNATURE_VERIFICATION_FAILED: {
                a_objDetail.setErrorCode(SIGNATURE_VERIFICATION_FAILED);
                m_iErrorCode = a_errorCode;
                m_strErrorMessage = "Timestamp token not verified";
                a_objDetail.setErrorMessage(m_strErrorMessage);
                a_objDetail.setStatus(2);
                a_objDetail.setTsaAddress(a_strTsaAddress);
                a_objDetail.setTspResponseTime(new Date());
                if (a_objResponse != null) {
                    a_objDetail.setTspResponse(a_objResponse.getEncoded());
                }

                break;
            }
            case TRUST_BUILD_FAILED: {
                a_objDetail.setErrorCode(TRUST_BUILD_FAILED);
                m_iErrorCode = a_errorCode;
                m_strErrorMessage = "TSA certificate not trusted";
                a_objDetail.setErrorMessage(m_strErrorMessage);
                a_objDetail.setStatus(2);
                a_objDetail.setTsaAddress(a_strTsaAddress);
                a_objDetail.setTspResponseTime(new Date());
                if (a_objResponse != null) {
                    a_objDetail.setTspResponse(a_objResponse.getEncoded());
                }

                break;
            }
            case MESSAGE_IMPRINT_MISMATCH: {
                a_objDetail.setErrorCode(MESSAGE_IMPRINT_MISMATCH);
                m_iErrorCode = a_errorCode;
                m_strErrorMessage = "MessageImprint in response failed to match with request";
                a_objDetail.setErrorMessage(m_strErrorMessage);
                a_objDetail.setStatus(2);
                a_objDetail.setTsaAddress(a_strTsaAddress);
                a_objDetail.setTspResponseTime(new Date());
                if (a_objResponse != null) {
                    a_objDetail.setTspResponse(a_objResponse.getEncoded());
                }

                break;
            }
            case TSA_CERT_EXPIRED: {
                a_objDetail.setErrorCode(TSA_CERT_EXPIRED);
                m_iErrorCode = a_errorCode;
                m_strErrorMessage = "TSA certificate has been expired or invalid";
                a_objDetail.setErrorMessage(m_strErrorMessage);
                a_objDetail.setStatus(2);
                a_objDetail.setTsaAddress(a_strTsaAddress);
                a_objDetail.setTspResponseTime(new Date());
                if (a_objResponse != null) {
                    a_objDetail.setTspResponse(a_objResponse.getEncoded());
                }

                break;
            }
            case TSA_CERT_DN_MISMATCH: {
                a_objDetail.setErrorCode(TSA_CERT_DN_MISMATCH);
                m_iErrorCode = a_errorCode;
                m_strErrorMessage = "TSA certificate subject DN failed to match with TSTInfo";
                a_objDetail.setErrorMessage(m_strErrorMessage);
                a_objDetail.setStatus(2);
                a_objDetail.setTsaAddress(a_strTsaAddress);
                a_objDetail.setTspResponseTime(new Date());
                if (a_objResponse != null) {
                    a_objDetail.setTspResponse(a_objResponse.getEncoded());
                }

                break;
            }
            case NONCE_MISMATCH: {
                a_objDetail.setErrorCode(NONCE_MISMATCH);
                m_iErrorCode = a_errorCode;
                m_strErrorMessage = "Nonce in the response failed to match with request";
                a_objDetail.setErrorMessage(m_strErrorMessage);
                a_objDetail.setStatus(2);
                a_objDetail.setTsaAddress(a_strTsaAddress);
                a_objDetail.setTspResponseTime(new Date());
                if (a_objResponse != null) {
                    a_objDetail.setTspResponse(a_objResponse.getEncoded());
                }

                break;
            }
            case TSA_CERT_REVOKED: {
                a_objDetail.setErrorCode(TSA_CERT_REVOKED);
                m_iErrorCode = a_errorCode;
                m_strErrorMessage = "TSA certificate revocation status is revoked";
                a_objDetail.setErrorMessage(m_strErrorMessage);
                a_objDetail.setStatus(2);
                a_objDetail.setTsaAddress(a_strTsaAddress);
                a_objDetail.setTspResponseTime(new Date());
                if (a_objResponse != null) {
                    a_objDetail.setTspResponse(a_objResponse.getEncoded());
                }

                break;
            }
            case TSA_CERT_INVALID: {
                a_objDetail.setErrorCode(TSA_CERT_INVALID);
                m_iErrorCode = a_errorCode;
                m_strErrorMessage = "TSA certificate does not contain timeStamping in EKU or EKU not marked critical";
                a_objDetail.setErrorMessage(m_strErrorMessage);
                a_objDetail.setStatus(2);
                a_objDetail.setTsaAddress(a_strTsaAddress);
                a_objDetail.setTspResponseTime(new Date());
                if (a_objResponse != null) {
                    a_objDetail.setTspResponse(a_objResponse.getEncoded());
                }

                break;
            }
            case TSA_CERT_NOT_PRESENT: {
                a_objDetail.setErrorCode(TSA_CERT_NOT_PRESENT);
                m_iErrorCode = a_errorCode;
                m_strErrorMessage = "Timestamp token does not contain requested TSA certificate";
                a_objDetail.setErrorMessage(m_strErrorMessage);
                a_objDetail.setStatus(2);
                a_objDetail.setTsaAddress(a_strTsaAddress);
                a_objDetail.setTspResponseTime(new Date());
                if (a_objResponse != null) {
                    a_objDetail.setTspResponse(a_objResponse.getEncoded());
                }

                break;
            }
            case TSA_CERT_NOT_FOUND: {
                a_objDetail.setErrorCode(TSA_CERT_NOT_FOUND);
                m_iErrorCode = a_errorCode;
                m_strErrorMessage = "TSA certificate not found in signed attribute";
                a_objDetail.setErrorMessage(m_strErrorMessage);
                a_objDetail.setStatus(2);
                a_objDetail.setTsaAddress(a_strTsaAddress);
                a_objDetail.setTspResponseTime(new Date());
                if (a_objResponse != null) {
                    a_objDetail.setTspResponse(a_objResponse.getEncoded());
                }

                break;
            }    
            case COMMUNICATION_FAILED: {
                a_objDetail.setErrorCode(COMMUNICATION_FAILED);
                m_iErrorCode = a_errorCode;
                m_strErrorMessage = "Communication failed with the TSA : " + a_strTsaAddress;
                a_objDetail.setErrorMessage(m_strErrorMessage);
                a_objDetail.setStatus(2);
                a_objDetail.setTsaAddress(a_strTsaAddress);
                a_objDetail.setTspResponseTime(new Date());
                if (a_objResponse != null) {
                    a_objDetail.setTspResponse(a_objResponse.getEncoded());
                }

                break;
            }     
            case TSA_CERT_INDETERMINATE: {
                a_objDetail.setErrorCode(TSA_CERT_INDETERMINATE);
                m_iErrorCode = a_errorCode;
                m_strErrorMessage = "TSA certificate revocation status : indeterminate";
                a_objDetail.setErrorMessage(m_strErrorMessage);
                a_objDetail.setStatus(2);
                a_objDetail.setTsaAddress(a_strTsaAddress);
                a_objDetail.setTspResponseTime(new Date());
                if (a_objResponse != null) {
                    a_objDetail.setTspResponse(a_objResponse.getEncoded());
                }

                break;
            }
            default:
        }// end of switch

        // return the timestamp detail
        return a_objDetail;
    }// end of method createTimeStampDetail

    /**
     * verifies the given certificate for any specified extended key usage
     * purpose
     *
     * @param a_objCert the certificate to verify
     * @param a_objPurpose the purpose to check
     * @return true if purpose matches otherwise false
     */
    public boolean checkCertificateForPurpose(X509Certificate a_objCert, ObjectID a_objPurpose) {
        try {
            // get EKU from the certificate
            ExtendedKeyUsage obj_eku
                    = (ExtendedKeyUsage) a_objCert.getExtension(ExtendedKeyUsage.oid);
            if (obj_eku != null) {
                ObjectID[] obj_purposeIDs = obj_eku.getKeyPurposeIDs();
                // loop over all the purpose
                for (int i = 0; i < obj_purposeIDs.length; i++) {
                    // if purpose is matched
                    if (obj_purposeIDs[i].equals(a_objPurpose)) {
                        return true;
                    }
                }// end of for loop
            }

        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }

        return false;
    }// end of method 

    /**
     * verifies the given certificate for its EKU OID. Returns true if marked
     * critical otherwise false.
     *
     * @param a_objCert the certificate to verify
     * @return true if EKU marked as critical otherwise false
     */
    public boolean isEKUCritical(X509Certificate a_objCert) {
        try {
            // get EKU from the certificate
            ExtendedKeyUsage obj_eku
                    = (ExtendedKeyUsage) a_objCert.getExtension(ExtendedKeyUsage.oid);
            if (obj_eku != null) {
                // check if EKU is marked critical
                if (obj_eku.isCritical()) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }

        return false;
    }

    /**
     * get the last occurred error code
     *
     * @return the last error code
     */
    public int getErrorCode() {
        return m_iErrorCode;
    }

    /**
     * get the list containing timestamp details
     *
     * @return the list containing timestamp details
     */
    public List<ASC_TimeStampDetail> getTimeStampDetails() {
        return m_listTimeStampDetails;
    }

    /**
     * get the TimeStampToken returned in the last operation
     *
     * @return the TimeStampToken object
     */
    public TimeStampToken getTimeStampToken() {
        return m_objTimeStampToken;
    }

    /**
     * get the TimeStampToken returned in the last operation
     *
     * @return the byte array containing the timestamp token
     */
    public byte[] getTimeStampTokenBytes() {
        if (m_objTimeStampToken != null) {
            try {
                return m_objTimeStampToken.getEncoded();
                // if error occurs
            } catch (Exception ex) {
                m_objLogManager.logException(ex.getMessage(), ex);
            }
        }
        return null;
    }
    
    /**
     * get the TimeStampToken returned in the last operation
     *
     * @return the ASN1Object containing the timestamp token
     */
    public ASN1Object getTimeStampTokenAsn1Object() {
        if (m_objTimeStampToken != null) {
            try {
                return m_objTimeStampToken.toASN1Object();
                // if error occurs
            } catch (Exception ex) {
                m_objLogManager.logException(ex.getMessage(), ex);
            }
        }
        return null;
    }

    /**
     * get the last error message
     *
     * @return the last error message
     */
    public String getErrorMessage() {
        return m_strErrorMessage;
    }

    /**
     * returns the TSA certificate extracted from the timestamp token
     *
     * @return the X509Certificate object
     */
    public X509Certificate getTsaCertificate() {
        return m_certTsaCertificate;
    }

    /**
     * gets the ASC_TrustManager object used for building trust
     *
     * @return the ASC_TrustManager object used for building trust
     */
    public ASC_TrustManager getTrustManager() {
        return m_objTrustManager;
    }

    /**
     * returns if revocation checking is required for this CA
     *
     * @return true if revocation checking is required for this CA otherwise
     * false
     */
    public boolean isRevocationCheckingRequired() {
        return m_bIsRevocationCheckingRequired;
    }

    /**
     * sets whether revocation checking is required for this CA
     *
     * @param a_revCheck true if revocation checking is required for this CA
     */
    public void setRevocationCheckingRequired(boolean a_revCheck) {
        m_bIsRevocationCheckingRequired = a_revCheck;
    }
    
    /**
     * determines if revocation checking of the TSA certificate is required
     * @param checkRevocation true if revocation checking is required
     */
    public void setCheckRevocation(boolean checkRevocation) {
        this.checkRevocation = checkRevocation;
    }
    
    /**
     * sets the digest algorithm
     * @param digestAlgorithm the digest algorithm
     */
    public void setDigestAlgorithm(AlgorithmID digestAlgorithm) {        
        this.digestAlgorithm = digestAlgorithm;
    }

    // if revocation checking is required
    private boolean checkRevocation = false;
    // the hash algorithm
    private AlgorithmID digestAlgorithm = AlgorithmID.sha1;

    /**
     * returns whether revocation checking of the TSA certificate is required
     *
     * @return true if revocation checking is required
     */
    public boolean isCheckRevocation() {
        return checkRevocation;
    }
    
    
    
    /**
     * gets the digest algorithm
     * @return the digest algorithm
     */
    public AlgorithmID getDigestAlgorithm() {        
        return digestAlgorithm;
    }
    
}//end of class
