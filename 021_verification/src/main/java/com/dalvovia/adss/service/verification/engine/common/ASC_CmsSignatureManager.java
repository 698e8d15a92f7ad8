/*
 * Parses and verifies one CMS signature as soon as it is constructed, then reports the outcome
 * through getters. The constructor stores its inputs and calls process. process builds an
 * ASC_CMSManager from the signature bytes, attaching detached content when some is given. It then
 * reads the signature and digest algorithm names, the signer chain and the signing time, and
 * verifies last. All results sit in fields filled during that single pass, so the getters only
 * report them and nothing is recomputed.
 */
package com.dalvovia.adss.service.verification.engine.common;

import com.dalvovia.common.api.cms.ASC_CMSManager;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.x509.X509Certificate;

import java.util.Date;
import java.util.Hashtable;

/**
 * Implements ASC_SignatureManager for plain CMS signatures. The role, location and
 * production-place getters return null, and both property checks return true, because no such data
 * is read here.
 */
public class ASC_CmsSignatureManager implements ASC_SignatureManager {

    private byte[] m_byteArrSignature;
    private byte[] m_byteArrContent;
    /**
     * Optional precomputed hash of the signed content. When it is non-null, process verifies with
     * verify(hash) instead of the no-argument verify.
     */
    private byte[] m_byteArrContentHash;    

    private String m_strProfileID;

    private String m_strDigestAlgorithm;
    private String m_strEncryptionAlgorithm;
    private String m_strSignatureAlgorithm;
    private String m_strSignatureType;

    private X509Certificate[] m_certSignerCertificateChain;

    /**
     * m_bIsSignatureOK stays false unless verification completes. m_bIsSignatureFormatOK becomes
     * true once the manager is built, even if a later step throws.
     */
    private boolean m_bIsSignatureOK;
    private boolean m_bIsSignatureFormatOK;

    private ASC_LogManager m_objLogger = new ASC_LogManager(ASC_CmsSignatureManager.class);

    /**
     * Nothing is ever put into this table here, so getDetails returns an empty table.
     */
    private Hashtable m_htDetails = new Hashtable();
    
    private Date m_dtSigningTime;
    private Date m_dtSignatureTimeStampTime;

    private Date m_dtValidityTime;

    /**
     * Package-private. All parsing and verification run inside this call, and exceptions are
     * logged rather than thrown, so the caller gets a finished object either way.
     */
    ASC_CmsSignatureManager(byte[] a_byteArrSignature, byte[] a_byteArrContent, byte[] a_byteArrContentHash,  String a_strProfileID) {

        m_byteArrSignature = a_byteArrSignature;
        m_byteArrContent = a_byteArrContent;
        m_byteArrContentHash = a_byteArrContentHash;        
        m_strProfileID = a_strProfileID;        

        process();
    }

    /**
     * Replaces the chain read from the signature, so getSignerCertificateChain afterwards returns
     * the caller's array. Verification is not re-run.
     */
    public void setTrustedCertificateChain(X509Certificate[] a_certTrustedChain) {

        m_certSignerCertificateChain = a_certTrustedChain;
    }

    private void process() {

        try {
           
            m_strSignatureType = "FILE_SIG_CMS";

            // create CMSManager to get signature attributes
            ASC_CMSManager obj_cmsManager = null;

            try {

               // With content supplied, the signature is treated as detached and the bytes are
               // attached. Without it, the content is pulled out of the signature so that
               // getContent can return it.
               if (m_byteArrContent != null) {

                    obj_cmsManager = new ASC_CMSManager(m_byteArrSignature);
                    obj_cmsManager.setContent(m_byteArrContent);

                    m_bIsSignatureFormatOK = true;

                } else {

                    obj_cmsManager = new ASC_CMSManager(m_byteArrSignature);
                    m_byteArrContent = obj_cmsManager.getContent();

                    m_bIsSignatureFormatOK = true;
                }
            
            } catch (Exception ex) {

                // format of signature is not OK
                m_bIsSignatureFormatOK = false;          
                m_objLogger.logException(ex.getMessage(), ex);

                // Returning here leaves every algorithm, chain and time field null and
                // m_bIsSignatureOK false.
                return;
            }

            // get signature algorithm from SignerInformation object
            String strSigAlgoOID = obj_cmsManager.getSignatureAlgorithmOID();
            // The OID string becomes an AlgorithmID only to obtain its readable name. An OID that
            // cannot be handled throws to the outer catch, which means verification is skipped.
            ObjectID obj_OID = new ObjectID(strSigAlgoOID);
            AlgorithmID obj_AlgoID = new AlgorithmID(obj_OID);
            m_strSignatureAlgorithm = obj_AlgoID.getName();

            // get algorithm id from SignerInformation object
            m_strDigestAlgorithm = obj_cmsManager.getAlgorithmId().getName();

            // get signer certificate chain
            m_certSignerCertificateChain = obj_cmsManager.getSignerCertificateChain();

            // get signing time
            m_dtSigningTime = obj_cmsManager.getSigningTime();

            try {
                                                                
                // A supplied hash takes precedence over the content. Both calls report failure
                // only by throwing, and the catch below turns that into false.
                if (m_byteArrContentHash != null){

                   obj_cmsManager.verify(m_byteArrContentHash);                   
                
                } else{

                   obj_cmsManager.verify();      
                } 

                // signature verification is OK
                m_bIsSignatureOK = true;
            
            } catch (Exception ex) {

                // signature verification failed
                m_bIsSignatureOK = false;
                m_objLogger.logException(ex.getMessage(), ex);
            }                        

        } catch (Exception ex) {

            // Handles failures between the format check and verification, such as reading the
            // algorithms. Fields already set keep their values, and m_bIsSignatureOK stays false.
            m_objLogger.logException(ex.getMessage(), ex);
        }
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

    /**
     * Returns true without inspecting anything, as verifyUnsignedProperties does.
     */
    public boolean verifySignedProperties() {

        return true;
    }

    public boolean verifyUnsignedProperties() {

        return true;
    }

    public Hashtable getDetails() {

       return m_htDetails;
    }

    public Date getSigningTime() {

        return m_dtSigningTime;
    }

    public Date getSignatureTimeStampTime() {

        return m_dtSignatureTimeStampTime;
    }

    public String getSignatureType() {

        return m_strSignatureType;
    }

    public void setValidityTime(Date a_dtValidityTime) {

        m_dtValidityTime = a_dtValidityTime;
    }

    public byte[] getContent() {

        return m_byteArrContent;
    }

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
