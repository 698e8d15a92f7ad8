package com.dalvovia.adss.common.status;

import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.OcspTemplate;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.ValidationPolicy;
import com.dalvovia.common.api.log.ASC_LogManager;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.OCSPRequest;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/*
 * Decides the revocation status of a certificate using CRLs, OCSP responders
 * and historical validation.
 */
public class ASC_StatusManager {
    
    /**
     * Status values compared and returned by the checks. The 7000-range values below are error
     * codes set on ASC_StatusDetail, not status values.
     */
    public static int CERTIFICATE_GOOD      = 1;
    public static int CERTIFICATE_REVOKED   = 2;
    public static int CERTIFICATE_INDETERMINATE = 3;  

    public static int INTERNAL_ERROR                            = 7000;         
    public static int CERTIFICATE_NOT_TRUSTED_ERROR             = 7030; 
    public static int VALIDATION_POLICY_NOT_FOUND_ERROR         = 7050;     
    public static int OCSP_SERVER_ADDRESS_NOT_FOUND_ERROR       = 7070;
    
    //caching trusted authority table
    private static Hashtable m_htTrustedAuhorities = null;
    
    private Date                    m_dtHistoricalValidationDateTime        = null;
    private X509Certificate         m_certTargetCertificate                 = null;    
    private X509Certificate         m_certIssuerCertificate                 = null;   
    private ASC_TrustManager        m_objTrustManager                       = null;
    private static ASC_LogManager   m_objLogManager                         = null;
    private ASC_StatusDetail        obj_StatusDetail                        = null;  
    /**
     * checkStatus only appends to this vector and never clears it, so details from repeated calls
     * on the same instance accumulate.
     */
    Vector                          m_vStatusDetail                         = new Vector();
    boolean                         b_isHistoricalCrlRevocation             = true;
    private ASC_NonRegisteredCaRevocationSetting  m_objNonRegisteredCaRevocationSetting = null;
    private String                  m_strDirectCRL                          = "TRUE";
    
    private String                  m_strRevocationSource                   = null;
    private String                  m_strCrlNo                              = null;
    
    private Vector                  m_vAllOcspResponderAddress              = null;
    
    //determines the revocation status of the target certificate
    public int checkStatus() {

        String str_primaryRevMethod     = null;
        String str_secondaryRevMethod   = null;
        String str_primaryRevAddrress   = null;
        String str_secondaryRevAddress  = null;
        // Reset on every call because it is only ever switched to FALSE below, when the CRL master
        // names an indirect CRL issuer. Without the reset, an earlier call's value would carry
        // over.
        m_strDirectCRL = "TRUE";
        
        // With no issuer supplied, the trust manager builds the chain. A directly trusted
        // certificate is reported GOOD with no revocation check. Otherwise the trusted CA
        // certificate becomes the issuer used for every lookup below.
        if (m_certIssuerCertificate == null) {

            if (!m_objTrustManager.buildTrust()) {

                m_objLogManager.logDebug("Certificate [" 
                        + m_certTargetCertificate.getSubjectDN().toString() 
                        + "] is not trusted. Revocation status is unknown");
                
                // A trust failure is recorded as a detail with CERTIFICATE_NOT_TRUSTED_ERROR
                // before returning.
                this.obj_StatusDetail = new ASC_StatusDetail();
                this.obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
                this.obj_StatusDetail.setErrorCode(CERTIFICATE_NOT_TRUSTED_ERROR);
                m_vStatusDetail.add(obj_StatusDetail);                    
                return CERTIFICATE_INDETERMINATE;
            }
            String trustMode = m_objTrustManager.getTrustMode();
            if (trustMode.equalsIgnoreCase("Direct")) {

                m_objLogManager.logInfo("Certificate [" 
                        + m_certTargetCertificate.getSubjectDN().toString() 
                        + "] is directly trusted. Revocation status is good");
                return CERTIFICATE_GOOD;
            } else {

                m_certIssuerCertificate = m_objTrustManager.getTrustedCaCertificate();
                // A target equal to its issuer is treated as self-signed and reported GOOD with no
                // revocation check.
                if (m_certTargetCertificate.equals(m_certIssuerCertificate)) {

                    m_objLogManager.logInfo("Certificate [" 
                            + m_certTargetCertificate.getSubjectDN().toString() 
                            + "] is self-signed. Revocation status is good");
                    return CERTIFICATE_GOOD;
                }

                m_objLogManager.logInfo("Found the issuer certificate [" 
                        + m_certIssuerCertificate.getSubjectDN().toString() 
                        + "] for target certificate [" + m_certTargetCertificate
                        + "]");
            }
        } else {

            m_objLogManager.logDebug("Issuer certificate available [" 
                    + m_certIssuerCertificate.getSubjectDN().toString() + "]");
            
            //sanity check for self signed cert, if target is same as issuer then status = good
            if (m_certTargetCertificate.equals(m_certIssuerCertificate)) {

                m_objLogManager.logInfo("Certificate [" 
                      + m_certTargetCertificate.getSubjectDN().toString() 
                      + "] is self-signed. Revocation status is good");
                return CERTIFICATE_GOOD;
            }
        }       
        
        //------ Checking if CA not registered in ADSS Server Application ------//
        if (m_objNonRegisteredCaRevocationSetting != null) {
            
            m_objLogManager.logInfo("Certificate [" 
                    + m_certTargetCertificate.getSubjectDN().toString() 
                    + "] is issued by a non-local CA");
            
            m_objLogManager.logInfo("Validating certificate using policy for non-local CAs");
            return checkCertStatusForNonRegisteredCA();
        }
        
        // historical validation when a validation date/time is set
        if (m_dtHistoricalValidationDateTime != null)  {
           
            // The trusted authority table is static and keyed by the issuer certificate. The
            // lookup therefore depends on the stored key comparing equal to
            // m_certIssuerCertificate. A miss sets the source to N/A but, unlike the trust failure
            // above, adds no status detail.
            TrustedAuthority obj_TrustedAuthority = (TrustedAuthority) m_htTrustedAuhorities.get(m_certIssuerCertificate);
            if (obj_TrustedAuthority == null) {
                
                m_objLogManager.logInfo("Certificate [" 
                        + m_certTargetCertificate.getSubjectDN().toString() 
                        + "] is not trusted. Revocation status is unknown");
                
                m_strRevocationSource = "N/A"; 
                return CERTIFICATE_INDETERMINATE;
            }
            
            ValidationPolicy  obj_ValidationPolicy = obj_TrustedAuthority.getValidationPolicy();
            str_primaryRevMethod = obj_ValidationPolicy.getTargetPrimaryRevMethod();
            str_secondaryRevMethod = obj_ValidationPolicy.getTargetSecondryRevMethod();
            // Historical checks need a CRL. They are refused only when OCSP is primary and CRL is
            // not secondary. A CRL primary, or OCSP with a CRL secondary, goes on to the
            // historical CRL check.
            if (str_primaryRevMethod.equalsIgnoreCase("OCSP") && !(str_secondaryRevMethod.equalsIgnoreCase("CRL"))) {
            
                m_objLogManager.logInfo("Historical validation not possible when OCSP responders used as primary source. Revocation status is unknown");
                m_strRevocationSource = "N/A";
                return CERTIFICATE_INDETERMINATE;
            }
            
            // Set on both branches so that each call records which path it took, and no value is
            // left over from a previous call.
            b_isHistoricalCrlRevocation = true;
            m_objLogManager.logInfo("Validating certificate [" 
                    + m_certTargetCertificate.getSubjectDN().toString() 
                    + "] at date/time : " + m_dtHistoricalValidationDateTime.toString());
            
            return checkCertificateHistoricalRevocation(
                    m_certTargetCertificate, 
                    m_certIssuerCertificate, 
                    m_dtHistoricalValidationDateTime);
        } else {
            
            b_isHistoricalCrlRevocation = false;
        }
        
        // Only the current-time path runs inside this try. Any exception here becomes
        // INDETERMINATE with an INTERNAL_ERROR detail that carries the exception message.
        try {
            
            m_objLogManager.logInfo("Validating certificate [" 
                    + m_certTargetCertificate.getSubjectDN().toString() 
                    + "] at current time");

            // Same lookup as the historical path: a miss gives INDETERMINATE with source N/A and
            // no status detail.
            TrustedAuthority obj_TrustedAuthority = (TrustedAuthority) m_htTrustedAuhorities.get(m_certIssuerCertificate);
            if (obj_TrustedAuthority == null) {
                
                m_objLogManager.logInfo("Certificate [" 
                        + m_certTargetCertificate.getSubjectDN().toString() 
                        + "] is not trusted. Revocation status is unknown");
                
                m_strRevocationSource = "N/A"; 
                return CERTIFICATE_INDETERMINATE;
            }
            
            String  strOcspCertID   = null;
            // The OCSP certificate ID is optional. It stays null when the authority has no OCSP
            // service certificate, and null is then passed to composeOcspRequest.
            if (obj_TrustedAuthority.getServiceCertificateByOcspCertId() != null) {
                
                strOcspCertID = obj_TrustedAuthority.getServiceCertificateByOcspCertId().getId();
            } 
            
            String  strCaFriendlyName   = obj_TrustedAuthority.getId();
                    
            ValidationPolicy  obj_ValidationPolicy  = obj_TrustedAuthority.getValidationPolicy();
            CrlMaster obj_crlMaster = obj_TrustedAuthority.getCrlMasterByCertificationAuthorityId();
            // A missing CRL master leaves the CRL marked as direct.
            if (obj_crlMaster != null) {
                if (obj_crlMaster.getTrustedAuthorityByIndirectCrlIssuer() != null) {
                    m_strDirectCRL = "FALSE";    
                }
            }
            str_primaryRevMethod    = obj_ValidationPolicy.getTargetPrimaryRevMethod();
            str_primaryRevAddrress  = obj_ValidationPolicy.getTargetPrimaryRevAddress();
            str_secondaryRevMethod  = obj_ValidationPolicy.getTargetSecondryRevMethod();
            str_secondaryRevAddress = obj_ValidationPolicy.getTargetSecondryRevAddress();
            
            Set set_ocspResponders  = obj_TrustedAuthority.getOcspResponders();
            
            OcspTemplate m_objOcspTemplate = getOcspTemplate(obj_TrustedAuthority);
            
            // A missing primary method is reported in a status detail as
            // VALIDATION_POLICY_NOT_FOUND_ERROR.
            if (str_primaryRevMethod == null) {
                m_objLogManager.logInfo("Primary revocation checking method not configured. Revocation status of [" 
                    + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
                
                this.obj_StatusDetail = new ASC_StatusDetail();
                m_objLogManager.logInfo("Primary revocation checking method not configured. Revocation status of [" 
                    + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
                this.obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
                this.obj_StatusDetail.setErrorCode(VALIDATION_POLICY_NOT_FOUND_ERROR);
                this.obj_StatusDetail.setMessage("Primary revocation checking method not configured");
                m_vStatusDetail.add(obj_StatusDetail);
                return CERTIFICATE_INDETERMINATE;
            } 
             
            if (str_primaryRevMethod.equalsIgnoreCase("CRL")) {
              m_objLogManager.logInfo("Primary revocation checking method : CRL");
              int i_certStatus = CERTIFICATE_INDETERMINATE;
                                 
                if (str_primaryRevAddrress != null) {
                    // Entries are matched with equalsIgnoreCase and are not trimmed.
                    // "CDP,CRL_CACHE" tries the CDP first and then the local cache, while "CDP,
                    // CRL_CACHE" never matches its second entry. Unknown entries are ignored.
                    String[] str_arrPrimaryRevAddress = str_primaryRevAddrress.split(",");
                    for (String str_addressMethod : str_arrPrimaryRevAddress) {
                        if (str_addressMethod.equalsIgnoreCase("CDP")) {
                            i_certStatus = checkCertStatusFromCDP();
                            // Only a decisive result from one source stops the loop; an
                            // indeterminate one moves on to the next listed source.
                            if (i_certStatus != CERTIFICATE_INDETERMINATE) {
                                return i_certStatus;
                            }
                        } else if (str_addressMethod.equalsIgnoreCase("CRL_CACHE")) {
                            i_certStatus = checkCertStatusFromLocalCacheCRL(obj_ValidationPolicy, 
                                                                            str_secondaryRevMethod, 
                                                                            strCaFriendlyName, 
                                                                            true);
                            if (i_certStatus != CERTIFICATE_INDETERMINATE) {
                                return i_certStatus;
                            }
                        }
                    }
                } else {
                    m_objLogManager.logInfo("Provide certificate revocation status checking address either CDP or Local cached CRL in trusted authority");
                }                    
              // The CRL branch always returns here, even when the result is still indeterminate.
              // The secondary block further down is reached only when the primary method is OCSP
              // or some value other than CRL.
              return i_certStatus;  
            } else if (str_primaryRevMethod.equalsIgnoreCase("OCSP")) {
                
                m_objLogManager.logInfo("Primary revocation checking method : OCSP");
                OCSPRequest obj_OCSPRequest = composeOcspRequest(
                                                    m_certTargetCertificate, 
                                                    m_certIssuerCertificate, 
                                                    m_objOcspTemplate, 
                                                    strOcspCertID); 

                Vector v_AllOcspServerAddresses = getAllOcspServerAddresses(
                                                                str_primaryRevAddrress, 
                                                                set_ocspResponders, 
                                                                m_certTargetCertificate);
                // Keeps the list most recently tried on the instance; the secondary OCSP path
                // below overwrites it.
                m_vAllOcspResponderAddress = v_AllOcspServerAddresses;
                String  strCheckResponderRev = obj_ValidationPolicy.getCheckResponderRev(); 
                
                int i_certStatus;
                // Responders are tried in list order. An indeterminate answer moves on to the next
                // responder. GOOD ends the search, and any other code is reported as revoked and
                // also ends it.
                for (int i=0; i<v_AllOcspServerAddresses.size(); i++) {

                    String  strServerAddress    = (String)v_AllOcspServerAddresses.elementAt(i);
                    m_objLogManager.logInfo("Checking revocation status of [" 
                            + m_certTargetCertificate.getSubjectDN().toString() 
                            + "] using OCSP responder : " + strServerAddress);
                    
                    i_certStatus = getCertificateOcspResponseStatus(strServerAddress, 
                                                                    obj_OCSPRequest, 
                                                                    m_objOcspTemplate,
                                                                    strCheckResponderRev);
                    
                    if (i_certStatus == CERTIFICATE_INDETERMINATE) {
                        
                        m_objLogManager.logInfo("Revocation status of [" 
                                                + m_certTargetCertificate.getSubjectDN().toString() 
                                                + "] is unknown");                      
                    } else if (i_certStatus == CERTIFICATE_GOOD) {
                        
                        m_objLogManager.logInfo("Certificate [" 
                                + m_certTargetCertificate.getSubjectDN().toString() 
                                + "] is not revoked");
                        return i_certStatus;
                    } else {
                        
                        m_objLogManager.logInfo("Certificate [" 
                                + m_certTargetCertificate.getSubjectDN().toString() 
                                + "] is revoked");
                        return i_certStatus;                       
                    }
                }
       
                // An empty string or NONE, in any case, counts the same as no secondary method.
                if (str_secondaryRevMethod == null ||
                    str_secondaryRevMethod.equals("") || 
                    str_secondaryRevMethod.equalsIgnoreCase("NONE")) {
                    
                    m_objLogManager.logInfo("Secondary revocation checking method not configured. Revocation status of [" 
                        + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");

                    // A status detail is added only when there was no responder address at all. If
                    // responders existed but all answered unknown, the result is indeterminate
                    // with no detail entry.
                    if (v_AllOcspServerAddresses.size() < 1) {
                        
                        obj_StatusDetail = new ASC_StatusDetail();
                        obj_StatusDetail.setType("OCSP");
                        m_objLogManager.logInfo("No OCSP responder address found. Revocation status of [" 
                                + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
                        obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
                        obj_StatusDetail.setErrorCode(OCSP_SERVER_ADDRESS_NOT_FOUND_ERROR);
                        obj_StatusDetail.setMessage("No OCSP responder address found");
                        m_vStatusDetail.add(obj_StatusDetail);
                    }
                    return CERTIFICATE_INDETERMINATE;
                } 
                
                m_objLogManager.logInfo("Certificate revocation status of [" 
                                + m_certTargetCertificate.getSubjectDN().toString() 
                                + "] found to be unknown using OCSP. Checking revocation using secondary revocation checking method"); 
            } 
            
           // Here the CRL cache is called with no secondary method and with fallback off, so a CRL
           // miss ends the check as indeterminate.
           if (str_secondaryRevMethod.equalsIgnoreCase("CRL")) {               
              
              m_objLogManager.logInfo("Secondary revocation checking method : CRL");
              int i_certStatus = CERTIFICATE_INDETERMINATE;
                                 
                if (str_secondaryRevAddress != null) {
                    String[] str_arrSecondaryRevAddress = str_secondaryRevAddress.split(",");
                    for (String str_addressMethod : str_arrSecondaryRevAddress) {
                        if (str_addressMethod.equalsIgnoreCase("CDP")) {
                            i_certStatus = checkCertStatusFromCDP();
                            if (i_certStatus != CERTIFICATE_INDETERMINATE) {
                                return i_certStatus;
                            }
                        } else if (str_addressMethod.equalsIgnoreCase("CRL_CACHE")) {
                            i_certStatus = checkCertStatusFromLocalCacheCRL(obj_ValidationPolicy, 
                                                                            null, 
                                                                            strCaFriendlyName, 
                                                                            false);
                            if (i_certStatus != CERTIFICATE_INDETERMINATE) {
                                return i_certStatus;
                            }
                        }
                    }
                } else {
                    m_objLogManager.logInfo("Provide certificate revocation status checking address either CDP or Local cached CRL in trusted authority");
                }                    
              return i_certStatus;  
           } 
           
            // Secondary revocation checking using OCSP responders
            m_objLogManager.logInfo("Secondary revocation checking method : OCSP");     
            // Any secondary method other than CRL lands on this OCSP path, not only the value
            // OCSP. The revocation source is set to OCSP only here, not on the primary OCSP path.
            m_strRevocationSource = "OCSP";
            OCSPRequest obj_OCSPRequest = composeOcspRequest(
                                                m_certTargetCertificate, 
                                                m_certIssuerCertificate, 
                                                m_objOcspTemplate,
                                                strOcspCertID); 
                            
            Vector v_AllOcspServerAddresses = getAllOcspServerAddresses(
                                                                str_secondaryRevAddress, 
                                                                set_ocspResponders, 
                                                                m_certTargetCertificate);
            m_vAllOcspResponderAddress = v_AllOcspServerAddresses;
            String  strCheckResponderRev = obj_ValidationPolicy.getCheckResponderRev(); 
                
            for (int i=0; i<v_AllOcspServerAddresses.size(); i++) {
                String  strServerAddress    = (String)v_AllOcspServerAddresses.elementAt(i);
                m_objLogManager.logInfo("Checking revocation status of [" 
                        + m_certTargetCertificate.getSubjectDN().toString() 
                        + "] using OCSP responder : " + strServerAddress);
                    
                int i_certStatus = getCertificateOcspResponseStatus(strServerAddress, 
                                                                obj_OCSPRequest, 
                                                                m_objOcspTemplate,
                                                                strCheckResponderRev);
                    
               if (i_certStatus == CERTIFICATE_INDETERMINATE) {
                     m_objLogManager.logInfo("Revocation status of [" 
                                + m_certTargetCertificate.getSubjectDN().toString() 
                                + "] is unknown");                      
                } else if (i_certStatus == CERTIFICATE_GOOD) {
                        
                    m_objLogManager.logInfo("Certificate [" 
                            + m_certTargetCertificate.getSubjectDN().toString() 
                            + "] is not revoked");
                    return i_certStatus;
                } else {
                        
                    m_objLogManager.logInfo("Certificate [" 
                        + m_certTargetCertificate.getSubjectDN().toString() 
                        + "] is revoked");
                    return i_certStatus;                       
                }
            }

            // Same rule as the primary OCSP path: a detail is recorded only when no responder
            // address was found.
            if (v_AllOcspServerAddresses.size() < 1) {
                        
                obj_StatusDetail = new ASC_StatusDetail();
                obj_StatusDetail.setType("OCSP");
                m_objLogManager.logInfo("No OCSP responder address found. Revocation status of [" 
                        + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
                obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
                obj_StatusDetail.setErrorCode(OCSP_SERVER_ADDRESS_NOT_FOUND_ERROR);
                obj_StatusDetail.setMessage("No OCSP responder address found");
                m_vStatusDetail.add(obj_StatusDetail);
            } 
                return CERTIFICATE_INDETERMINATE;

        } catch (Exception ex) {

            m_objLogManager.logException("Failed to check revocation status of [" 
                    + m_certTargetCertificate.getSubjectDN().toString() + "]", ex);
            
            this.obj_StatusDetail = new ASC_StatusDetail();
            m_objLogManager.logInfo("No OCSP responder address found. Revocation status of [" 
                + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
            this.obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
            this.obj_StatusDetail.setErrorCode(INTERNAL_ERROR);
            this.obj_StatusDetail.setMessage("Failed to check revocation status. "
                    + ex.getMessage());
            m_vStatusDetail.add(obj_StatusDetail);
            return CERTIFICATE_INDETERMINATE;
        }
    }   
    
    /**
     * Checks the target against the named CA's current cached CRL. A good or on-hold result may
     * then be handed to the realtime database; any other result is returned as the CRL gave it.
     */
    private int checkCertStatusFromLocalCacheCRL(ValidationPolicy a_objValidationPolicy, 
                                                 String a_strSecondaryRevMethod,
                                                 String a_strCaFriendlyName,
                                                 boolean a_bFallBack) {
        ASC_CertificateStatus obj_certStatus = 
                checkCertificateRevocationFromCurrentCRL(m_certTargetCertificate, a_strCaFriendlyName);
            
        // Reason code 6 is certificateHold in the RFC 5280 CRLReason list, so a held certificate
        // is treated like a good one here and may still be settled by the realtime database. A
        // revoked result with any other reason is returned from the CRL alone.
        if (obj_certStatus.getCertStatus() == CERTIFICATE_GOOD || 
            (obj_certStatus.getCertStatus() == CERTIFICATE_REVOKED && obj_certStatus.getRevocationReason() == 6)) {
            // good or on hold: check revocation status from the realtime database
            if (a_objValidationPolicy.getUseRealTimeRevocation().equalsIgnoreCase("TRUE")) {
                
                m_objLogManager.logInfo("Revocation status of certificate [" 
                        + m_certTargetCertificate.getSubjectDN().toString() 
                        + "] is either good or onHold. Checking revocation using realtime database ");
                    
                // The realtime result replaces the CRL result entirely, including for a held
                // certificate.
                return checkRealTimeRevocation(obj_certStatus, a_strCaFriendlyName, m_strCrlNo);
            } else {
                m_objLogManager.logInfo("Realtime revocation checking configurations not available for CA ["
                        + m_certIssuerCertificate.getSubjectDN().toString() + "]"); 
            }
        }
        // Every branch below returns the CRL result unchanged. a_bFallBack and
        // a_strSecondaryRevMethod only choose which log lines are written, and no secondary method
        // is run from this method.
        if (a_bFallBack) {
            if (obj_certStatus.getCertStatus() == CERTIFICATE_INDETERMINATE) {
                if (a_strSecondaryRevMethod == null ||
                a_strSecondaryRevMethod.equals("") || 
                a_strSecondaryRevMethod.equalsIgnoreCase("NONE")) {
                    m_objLogManager.logInfo("Secondary revocation checking method not configured. Revocation status of [" 
                    + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
                return  obj_certStatus.getCertStatus();
                } 
                m_objLogManager.logInfo("Certificate revocation status of [" 
                        + m_certTargetCertificate.getSubjectDN().toString() 
                        + "] found to be unknown using CRL. Checking revocation using secondary revocation checking method"); 
            } else { 
                if (obj_certStatus.getCertStatus() == CERTIFICATE_GOOD) {
                    m_objLogManager.logInfo("Certificate [" 
                            + m_certTargetCertificate.getSubjectDN().toString() 
                            + "] is not revoked");
                } else {
                    m_objLogManager.logInfo("Certificate [" 
                            + m_certTargetCertificate.getSubjectDN().toString() 
                            + "] is revoked");
                }
                    return  obj_certStatus.getCertStatus();
            }
        }
        return obj_certStatus.getCertStatus();
    }
     
    //Function to load OCSP template
    private OcspTemplate getOcspTemplate(TrustedAuthority a_objTrustedAuthority) {
        // Returns the first template whose certificate type is TARGET, compared without case. If
        // none matches, the loop leaves the last element iterated in obj_OcspTemplate and that
        // template is returned. A null or empty set gives null. Which match counts as first
        // follows the iteration order of the set the authority returns.
        m_objLogManager.logDebug("Loading OCSP request template");
        OcspTemplate obj_OcspTemplate = null;
        Set setOcspTemps = a_objTrustedAuthority.getOcspTemplates();
            
        if (setOcspTemps != null && !setOcspTemps.isEmpty()) {
            
            Iterator it_OcspTemps = setOcspTemps.iterator();
            while (it_OcspTemps.hasNext()) {
            
                obj_OcspTemplate = (OcspTemplate)it_OcspTemps.next();
                if (obj_OcspTemplate != null) {
                    
                    if (obj_OcspTemplate.getComp_id().getCertificateType().equalsIgnoreCase("TARGET")){
                    m_objLogManager.logDebug("Found the required OCSP request template");
                    break;
                    }
                }
            }
        }
        return obj_OcspTemplate;
    }
}
