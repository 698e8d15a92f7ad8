/*
 * Parses a CMS signature blob once, in the constructor, and then answers questions about it:
 * whether the format parsed, whether the signature verified, which algorithms, signer chain,
 * signing time and content it carries, and which type label fits. On top of that parsed state,
 * verifyUnsignedProperties checks the first signer's timestamp token against a hash of the
 * signature value. verifySignedProperties turns the embedded CRLs and OCSP responses into a
 * certificate path validation driven by the verification profile. Both verify methods store their
 * result objects in the details table under "ADES_T" and "PDF_XL". A chain set through
 * setTrustedCertificateChain only takes effect if it is set before verifySignedProperties runs.
 */
package com.dalvovia.adss.service.verification.engine.common;

import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathValidatorRequestVO;
import com.dalvovia.adss.common.certvalidity.vo.ASC_CertificatePathValidatorResponseVO;
import com.dalvovia.adss.common.tsp.ASC_TimeStampManager;
import com.dalvovia.adss.common.tsp.ASC_TimeStampValidityVO;
import com.dalvovia.adss.service.common.certvalidity.ASC_CertificatePathValidator;
import com.dalvovia.adss.service.verification.bootstrap.ASC_BootStrap;
import com.dalvovia.adss.service.verification.vo.ASC_VerificationProfileVO;
import com.dalvovia.common.api.cms.ASC_CMSManager;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.asn1.ASN1;
import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Attribute;
import iaik.cms.SignedData;
import iaik.tsp.MessageImprint;
import iaik.tsp.TimeStampToken;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.OCSPResponse;

import java.security.MessageDigest;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Instances come only through the package-private constructor, so each object is fully parsed, or
 * has given up parsing, before any caller can use it.
 */
public class ASC_PdfSignatureManager implements ASC_SignatureManager {

    private byte[] m_byteArrSignature;
    /**
     * Replaced by the content extracted from the CMS structure once parsing succeeds, so the
     * constructor argument survives only when parsing stops early.
     */
    private byte[] m_byteArrContent;
    /**
     * Tried first when verifying; a null value switches verification to the content embedded in
     * the CMS structure.
     */
    private byte[] m_byteArrContentHash;
    /**
     * Used only as a second attempt, when verification with the given content hash throws.
     */
    private byte[] m_byteArrDefaultContentHash;

    private String m_strProfileID;

    private String m_strDigestAlgorithm;
    private String m_strEncryptionAlgorithm;
    private String m_strSignatureAlgorithm;
    private String m_strSignatureType;

    /**
     * Starts as the chain read from the CMS structure. setTrustedCertificateChain may replace it,
     * and it is the chain handed to path validation.
     */
    private X509Certificate[] m_certSignerCertificateChain;

    /**
     * Both flags stay false unless the matching step in process succeeds.
     */
    private boolean m_bIsSignatureOK;
    private boolean m_bIsSignatureFormatOK;

    ASC_LogManager m_objLogger = new ASC_LogManager(ASC_PdfSignatureManager.class);

    private SignedData m_objSignedData;
    /**
     * Filled only by the verify methods, so it stays empty until one of them has run.
     */
    private Hashtable m_htDetails = new Hashtable();

    private ObjectID TIMESTAMP_TOKEN_OID;
    private ObjectID REVOCATION_INFO_OID;
    
    /**
     * Taken from the first signer info only, and null when the attribute is absent or parsing
     * stopped before the lookup.
     */
    private Attribute m_objTimeStampToken;
    private Attribute m_objRevocationInfoAttr;
    
    private Date m_dtSigningTime;
    private String m_strSigAlgoOID;
    /**
     * Set during parsing and set again by verifySignatureTimeStamp from the same token.
     */
    private Date m_dtSignatureTimeStampTime;
    private Date m_dtValidityTime;

    /**
     * All parsing happens here; failures are logged and swallowed, so callers must read
     * isSignatureFormatOK and isSignatureOK rather than expect an exception.
     */
    ASC_PdfSignatureManager(byte[] a_byteArrSignature, byte[] a_byteArrContent, byte[] a_byteArrContentHash,  String a_strProfileID, byte[] a_byteArrDefaultContentHash) {

        TIMESTAMP_TOKEN_OID = new ObjectID("1.2.840.113549.1.9.16.2.14");
        REVOCATION_INFO_OID = new ObjectID("1.2.840.113583.1.1.8");        

        m_byteArrSignature = a_byteArrSignature;
        m_byteArrContent = a_byteArrContent;
        m_byteArrContentHash = a_byteArrContentHash;
        m_strProfileID = a_strProfileID;
        m_byteArrDefaultContentHash = a_byteArrDefaultContentHash;

        process();
    }

    private void process() {

        try {
            
            // Default label; getSignatureType upgrades it according to the attributes found below.
            m_strSignatureType = "PDF_SIG";

            ASC_CMSManager obj_cmsManager = null;

            try {

                obj_cmsManager = new ASC_CMSManager(m_byteArrSignature);
                m_bIsSignatureFormatOK = true;
            
            } catch(Exception ex) {

                // Returning here leaves every other field at its default or constructor value, and
                // both flags false.
                m_bIsSignatureFormatOK = false;
                m_objLogger.logException(ex.getMessage(), ex);

                return;
            }

            m_strSigAlgoOID = obj_cmsManager.getSignatureAlgorithmOID();
            // The readable algorithm name comes from the library's lookup for this identifier, not
            // from the CMS manager's own name string logged below.
            ObjectID obj_OID = new ObjectID(m_strSigAlgoOID);
            AlgorithmID obj_AlgoID = new AlgorithmID(obj_OID);
            m_strSignatureAlgorithm = obj_AlgoID.getName();

            m_objLogger.logDebug("Signature algorithm : " + obj_cmsManager.getSignatureAlgorithm());

            // get algorithm id from SignerInformation object
            m_strDigestAlgorithm = obj_cmsManager.getAlgorithmId().getName();

            // get signer certificate chain
            m_certSignerCertificateChain = obj_cmsManager.getSignerCertificateChain();

            // get signing time
            m_dtSigningTime = obj_cmsManager.getSigningTime();

            // get content
            m_byteArrContent = obj_cmsManager.getContent();

            try {

                // With a hash supplied, the signature is checked against that hash, and then
                // against the default hash if the first check throws. If the second check also
                // throws, that exception reaches the outer catch and marks the signature as
                // failed. Without a hash, verification uses the content held in the CMS structure.
                if (m_byteArrContentHash != null){

                    // first try the given content hash
                    try {
                        
                        m_objLogger.logDebug("Content hash : " + m_byteArrContentHash);
                        obj_cmsManager.verify(m_byteArrContentHash);                      

                    } catch (Exception ex) {

                        // fall back to the default content hash
                        m_objLogger.logDebug("Default content hash : " + m_byteArrDefaultContentHash);
                        obj_cmsManager.verify(m_byteArrDefaultContentHash);
                    }                    
                
                } else{

                    obj_cmsManager.verify();
                } 

                // signature verification is OK
                m_bIsSignatureOK = true;
            
            } catch (Exception ex) {

                // signature verification failed
                m_bIsSignatureOK = false;
                // A failed verification does not stop extraction; the signed data and its
                // attributes are still read so the caller can report on them.
                m_objLogger.logException(ex.getMessage(), ex);                
            }                        

            // get signed data object
            m_objSignedData = obj_cmsManager.getSignedData();
            
            // get timestamptoken and time
            m_objTimeStampToken = m_objSignedData.getSignerInfos()[0].getUnsignedAttribute(TIMESTAMP_TOKEN_OID);    

            // Reading the generation time here lets getSignatureTimeStampTime answer without
            // verifyUnsignedProperties having been called.
            if(m_objTimeStampToken != null && m_objTimeStampToken.getAttributeValue().toASN1Object() != null){     

                TimeStampToken obj_token = new TimeStampToken(m_objTimeStampToken.getAttributeValue().toASN1Object());
                m_dtSignatureTimeStampTime = obj_token.getTSTInfo().getGenTime();
            }

            // Unlike the timestamp, which is an unsigned attribute, the revocation data is looked
            // up among the signed attributes.
            m_objRevocationInfoAttr = m_objSignedData.getSignerInfos()[0].getSignedAttribute(REVOCATION_INFO_OID);

        } catch(Exception ex){
            
            // Any failure after the format check is only logged; fields already assigned keep
            // their values.
            m_objLogger.logException(ex.getMessage(), ex);
        }
    }    

    public String getSignatureAlgoOID() {

        return m_strSigAlgoOID;
    }

    public Hashtable getDetails() {

        return m_htDetails;
    }

    /**
     * Has an effect only if called before verifySignedProperties, which reads this field when
     * building the path validation request.
     */
    public void setTrustedCertificateChain(X509Certificate[] a_certTrustedChain) {

        m_certSignerCertificateChain = a_certTrustedChain;
    }

    /**
     * Rebuilds the token, hashes the first signer's signature value with the token's own imprint
     * algorithm, and asks the timestamp manager to match that imprint. With no token it logs and
     * returns false without touching the details table.
     */
    private boolean verifySignatureTimeStamp()throws Exception{

        boolean b_timeStampSignatureVerified = false;
        ASC_TimeStampValidityVO obj_timeStampValidityVO = null;

        if(m_objTimeStampToken != null && m_objTimeStampToken.getAttributeValue().toASN1Object() != null){
            
            TimeStampToken obj_token = new TimeStampToken(m_objTimeStampToken.getAttributeValue().toASN1Object());                
            m_dtSignatureTimeStampTime = obj_token.getTSTInfo().getGenTime();
            
            // the timestamp imprint covers the hash of the signature value
            AlgorithmID obj_hashAlgoID = obj_token.getTSTInfo().getMessageImprint().getHashAlgorithm();
            byte[] obj_byteArrSigValue = m_objSignedData.getSignerInfos()[0].getSignatureValue();
            // The algorithm name comes from the token. If no installed provider knows it, the
            // exception propagates and verifyUnsignedProperties reports false.
            MessageDigest obj_messageDigest = MessageDigest.getInstance(obj_hashAlgoID.getName());
            byte[] obj_byteArrSigHash = obj_messageDigest.digest(obj_byteArrSigValue);
            MessageImprint obj_msgImprint = new MessageImprint(obj_hashAlgoID, obj_byteArrSigHash);                                   
            
            ASC_TimeStampManager obj_timestampManager = new ASC_TimeStampManager();            

            obj_timestampManager.setLogManager(m_objLogger);

            b_timeStampSignatureVerified = obj_timestampManager.verifyTimeStampToken(obj_token, obj_msgImprint);
            obj_timestampManager.getTimeStampDetails();

            obj_timeStampValidityVO = obj_timestampManager.getTimeStampValidity();            
            
            // The validity object is stored whatever the verification result, so callers can
            // inspect why a timestamp failed.
            m_htDetails.put("ADES_T", obj_timeStampValidityVO);            
            m_objLogger.logInfo("Timestamped signature");            
        
        }else{
            
             m_objLogger.logInfo("Not a timestamped signature");
        }

        return b_timeStampSignatureVerified;
    }

    /**
     * Reads the revocation attribute as a sequence of an optional [0] CRL part and an optional [1]
     * OCSP part, then runs profile-driven path validation with them. Without the attribute it
     * returns false, and no validation runs.
     */
    private boolean verifySignatureRevocationInfo()throws Exception{

        Vector obj_VecRevocationInfoCRL = new Vector();
        Vector obj_VecRevocationInfoOCSP = new Vector();        

        if(m_objRevocationInfoAttr != null){

            // get sequence tag
            ASN1Object obj_asn1RevInfoSequence = m_objRevocationInfoAttr.getAttributeValue().toASN1Object();

            // An empty sequence skips the parsing, but path validation below still runs with empty
            // CRL and OCSP vectors.
            if(obj_asn1RevInfoSequence.countComponents() >= 1){

                m_objLogger.logInfo("Signature contains revocation information");
                m_objLogger.logDebug("Revocation components : " + obj_asn1RevInfoSequence.countComponents());

                ASN1Object obj_contextspecific = null;
                
                try {

                    // check if sequence contains [0]
                    if(obj_asn1RevInfoSequence.getComponentAt(0) != null && obj_asn1RevInfoSequence.getComponentAt(0).getAsnType().getTag() == 0){

                        // The tagged element wraps a collection; each member is re-encoded to
                        // bytes and parsed as a CRL.
                        obj_contextspecific = obj_asn1RevInfoSequence.getComponentAt(0)
                                                                     .getComponentAt(0);

                        // open each CRL from array of CRLs and add into vector to use it during cert path validation
                        for(int t = 0; t<obj_contextspecific.countComponents(); t++){

                            X509CRL obj_crlResponse = new X509CRL(new ASN1(obj_contextspecific.getComponentAt(t)).toByteArray());
                            obj_VecRevocationInfoCRL.add(obj_crlResponse);
                        }
                    }

                    // check if sequence contains [1]
                    int i_ocspIndex = (obj_asn1RevInfoSequence.countComponents() > 1 && obj_asn1RevInfoSequence.getComponentAt(0).getAsnType().getTag() == 0) ? 1 : 0;
                    if(obj_asn1RevInfoSequence.getComponentAt(i_ocspIndex) != null && obj_asn1RevInfoSequence.getComponentAt(i_ocspIndex).getAsnType().getTag() == 1){

                        obj_contextspecific = obj_asn1RevInfoSequence.getComponentAt(i_ocspIndex).getComponentAt(0);

                        // open each OCSP from array of OCSP and add into vector to use it during cert path validation
                        for(int t = 0; t<obj_contextspecific.countComponents(); t++){

                            OCSPResponse obj_ocspResponse = new OCSPResponse(new ASN1(obj_contextspecific.getComponentAt(t)).toByteArray());
                            obj_VecRevocationInfoOCSP.add(obj_ocspResponse);
                        }
                    }
                
                } catch(ArrayIndexOutOfBoundsException aiobEx){

                    // a missing component means the sequence holds no CRLs
                    m_objLogger.logDebug("CRL not exist in revocationInfo sequence , getting the OCSP response from revocationInfo sequence");
                }
            }

            else{

                m_objLogger.logInfo("Signature does not contain revocation information");
            }

            // get validation profile object for this signature
            ASC_VerificationProfileVO obj_verificationProfileVO = ASC_BootStrap.getVerificationProfile(m_strProfileID);

            // An unknown profile ID logs and falls through to return false, and nothing is stored
            // under "PDF_XL".
            if (obj_verificationProfileVO != null) {			

                Hashtable obj_propProfileAttributes = obj_verificationProfileVO.getProfileAttributes();                

                ASC_CertificatePathValidatorRequestVO obj_certPathValidatorRequestVO = new ASC_CertificatePathValidatorRequestVO();
                obj_certPathValidatorRequestVO.setTargetCertificateChain(m_certSignerCertificateChain);
                // The validator is told to use the embedded revocation data gathered above, even
                // when both vectors are empty.
                obj_certPathValidatorRequestVO.setUseProvidedRevocationInfo(true);
                obj_certPathValidatorRequestVO.setProvidedCrls(obj_VecRevocationInfoCRL);
                obj_certPathValidatorRequestVO.setProvidedOcsps(obj_VecRevocationInfoOCSP);

                String strPathValidationAlgorithm = (String) obj_propProfileAttributes.get("PATH_VALIDATION_ALGORITHM");

                m_objLogger.logDebug("Setting PKIX parameters");
                                
                String str_inhibitMappingPolicy = (String) obj_propProfileAttributes.get("INHIBIT_POLICY_MAPPINGS");
                String str_requiredExplicitPolicy = (String) obj_propProfileAttributes.get("REQUIRE_EXPLICIT_POLICY");
                String str_inhibitAnyPolicy = (String) obj_propProfileAttributes.get("INHIBIT_ANYPOLICY");

                Vector v_certificatePolicyOids = obj_verificationProfileVO.getPoliciesForCertificate();
                List lst_permittedSubjectNames = (List) obj_propProfileAttributes.get("PERMITTED_SUBJECT_NAMES");
                List lst_excludeSubjectNames = (List) obj_propProfileAttributes.get("EXCLUDED_SUBJECT_NAMES");
                List lst_keyUsages = (List) obj_propProfileAttributes.get("SIGNER_KU_CHECK");
                List lst_extendedkeyUsages = (List) obj_propProfileAttributes.get("SIGNER_EKU_CHECK");

                if (strPathValidationAlgorithm != null) {

                    obj_certPathValidatorRequestVO.setPathValidaionMode(strPathValidationAlgorithm);
                }

                if(str_inhibitMappingPolicy != null){

                    // Boolean.valueOf yields true only for "true" in any letter case; any other
                    // present value sets the option to false.
                    obj_certPathValidatorRequestVO.setInhibitPolicyMapping(Boolean.valueOf(str_inhibitMappingPolicy));
                }

                if(str_requiredExplicitPolicy != null) {

                    obj_certPathValidatorRequestVO.setRequireExplicitPolicy(Boolean.valueOf(str_requiredExplicitPolicy));
                }

                if(str_inhibitAnyPolicy != null) {

                    obj_certPathValidatorRequestVO.setInhibitAnyPolicy(Boolean.valueOf(str_inhibitAnyPolicy));
                }

                // Empty lists are treated like missing ones, leaving the validator's own default
                // for that constraint.
                if(v_certificatePolicyOids != null && v_certificatePolicyOids.size() > 0) {

                    obj_certPathValidatorRequestVO.setAcceptableCertificatePolicies(v_certificatePolicyOids);
                }

                if(lst_permittedSubjectNames != null && lst_permittedSubjectNames.size() > 0) {

                    obj_certPathValidatorRequestVO.setPermittedSubjectNames(lst_permittedSubjectNames);
                }

                if(lst_excludeSubjectNames != null && lst_excludeSubjectNames.size() > 0) {

                    obj_certPathValidatorRequestVO.setExcludedSubjectNames(lst_excludeSubjectNames);
                }

                if(lst_keyUsages != null && lst_keyUsages.size() > 0) {

                    obj_certPathValidatorRequestVO.setAcceptableKeyUsages(lst_keyUsages);
                }

                if(lst_extendedkeyUsages != null && lst_extendedkeyUsages.size() > 0) {

                    obj_certPathValidatorRequestVO.setAcceptableExtendedKeyUsages(lst_extendedkeyUsages);
                }
                
                ASC_CertificatePathValidator obj_certPathValidator = new ASC_CertificatePathValidator(obj_certPathValidatorRequestVO);
                obj_certPathValidator.setLogManager(m_objLogger);               
                obj_certPathValidator.validate();                

                ASC_CertificatePathValidatorResponseVO obj_certificatePathValidatorResponseVO = obj_certPathValidator.getResponse();
                // The response is stored whether or not validation passed; only its status is
                // returned.
                m_htDetails.put("PDF_XL", obj_certificatePathValidatorResponseVO);

               return obj_certificatePathValidatorResponseVO.getStatus();
            
            } else {

                m_objLogger.logInfo("Invalid Profile : " + m_strProfileID);                
            }
       
        }

        return false;
    }

    public String getDigestAlgorithm() {

        return m_strDigestAlgorithm;
    }

    public String getEncryptionAlgorithm() {

        return m_strEncryptionAlgorithm;
    }

    public String getSignatureAlgorithm() {

        return m_strSignatureAlgorithm;
    }

    public X509Certificate[] getSignerCertificateChain() {

        return m_certSignerCertificateChain;
    }

    public boolean isSignatureFormatOK() {

        return m_bIsSignatureFormatOK;
    }

    public boolean isSignatureOK() {

        return m_bIsSignatureOK;
    }

    public boolean verifySignedProperties() {

        try{

           // Every exception from parsing or validation is logged and turned into false.
           return verifySignatureRevocationInfo();

        }catch(Exception ex){

            m_objLogger.logException(ex.getMessage(), ex);
            return false;
        }        
    }

    public boolean verifyUnsignedProperties() {

        try{

           // As with signed properties, any exception becomes false after logging.
           return verifySignatureTimeStamp();

        }catch(Exception ex){

            m_objLogger.logException(ex.getMessage(), ex);
            return false;
        }
    }

    public Date getSigningTime() {

        return m_dtSigningTime;
    }

    public Date getSignatureTimeStampTime() {

        return m_dtSignatureTimeStampTime;
    }

    /**
     * Recomputed on each call from the stored attributes. No token gives "PDF_SIG", a token alone
     * gives "PDF_SIG_TS", and a token with revocation data gives "PDF_SIG_TS_RI". Revocation data
     * without a token still yields "PDF_SIG".
     */
    public String getSignatureType() {

        if(m_objTimeStampToken != null){
        
            m_strSignatureType = "PDF_SIG_TS";
        }

        if(m_objTimeStampToken != null && m_objRevocationInfoAttr != null){
            
            m_strSignatureType = "PDF_SIG_TS_RI";
        }

        return m_strSignatureType;
    }

    public void setValidityTime(Date a_dtValidityTime) {

        m_dtValidityTime = a_dtValidityTime;
    }

    /**
     * This is the content extracted from the CMS structure, or the constructor's argument if
     * parsing stopped before extraction.
     */
    public byte[] getContent() {

        return m_byteArrContent;
    }

    /**
     * This and the following property getters always return null; none of these values is read
     * from the signature.
     */
    public String getSignerRole() {

        return null;
    }

    public String getProductionPlaceCity() {

        return null;
    }

    public String getProductionPlaceCountryName() {

        return null;
    }

    public String getProductionPlacePostalCode() {

        return null;
    }

    public String getProductionPlaceStateOrProvince() {

        return null;
    }

    public String getLocation() {

        return null;
    }
}
