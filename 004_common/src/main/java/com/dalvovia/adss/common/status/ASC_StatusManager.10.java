package com.dalvovia.adss.common.status;
import com.dalvovia.adss.common.ASC_TransportFactory;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.CachedCrl;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.ldap.ASC_LdapSearch;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.transporter.ASC_HttpTransporter;
import com.dalvovia.common.api.util.ASC_Util;
import iaik.asn1.structures.DistributionPoint;
import iaik.asn1.structures.GeneralName;
import iaik.asn1.structures.GeneralNames;
import iaik.pkcs.PKCS7CertList;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.X509ExtensionInitException;
import iaik.x509.extensions.CRLDistributionPoints;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.SignatureException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import netscape.ldap.LDAPUrl;

public class ASC_StatusManager {

    public static int CERTIFICATE_GOOD = 1;
    public static int CERTIFICATE_REVOKED = 2;
    public static int CERTIFICATE_INDETERMINATE = 3;
    public static int CRL_NOT_FOUND_ERROR = 7020;
    public static int FUTURE_DATE_ERROR = 7110;
    public static int DISTRIBUTION_POINTS_VALIDATION_FAILED = 7121;

    private static Hashtable m_htTrustedAuhorities = null;
    private X509Certificate m_certTargetCertificate = null;
    private X509Certificate m_certIndirectCrlIssuerCertificate = null;
    private static ASC_LogManager m_objLogManager = null;
    private boolean m_isRevocationObjValidationRequired = true;
    private ASC_StatusDetail obj_StatusDetail = null;
    Vector m_vStatusDetail = new Vector();
    private static String m_strEnableCrlOcspCache;
    private String m_strRevocationSource = null;
    private byte[] m_byteArrCRL = null;
    private String m_strCrlAddress = null;
    private String m_strCrlNo = null;
    private Date m_dtThisUpdate = null;
    private Date m_dtNextUpdate = null;

    /**
     * Checks revocation at a past time against the latest cached CRL for the issuer's authority.
     * The issuer certificate is the key into m_htTrustedAuhorities, which must be populated before
     * this call. Returns one of the three CERTIFICATE_ codes. Each path except the untrusted one
     * appends exactly one ASC_StatusDetail to m_vStatusDetail. The m_str, m_dt and m_byteArr
     * result fields are set only when a CRL was found.
     */
    private int checkCertificateHistoricalRevocation(X509Certificate a_certTarget, X509Certificate a_certIssuer, Date a_dtHistoricalValidationDateTime) {
        TrustedAuthority obj_TrustedAuthority = (TrustedAuthority) m_htTrustedAuhorities.get(a_certIssuer);
        if (obj_TrustedAuthority == null) {
            m_objLogManager.logInfo("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] not trusted. Revocation status is unknown");
            m_strRevocationSource = "N/A";
            return CERTIFICATE_INDETERMINATE;
        } else {
            String strCaFriendlyName = obj_TrustedAuthority.getId();
            Date dt_currentDateTime = new Date();
            obj_StatusDetail = new ASC_StatusDetail();
            obj_StatusDetail.setType("CRL");
            try {
                //if historical validation time is before current time, historical checking will be done
                if (a_dtHistoricalValidationDateTime.before(dt_currentDateTime)) {
                    m_objLogManager.logInfo("Historical revocation checking method : CRL");
                    CachedCrl obj_LatestCachedCrl = getLatestHistoricalCrlInfo(strCaFriendlyName, a_dtHistoricalValidationDateTime);
                    if (obj_LatestCachedCrl != null) {
                        byte[] byteArr_crl = ASC_Util.decode(obj_LatestCachedCrl.getCrl());
                        obj_StatusDetail.setAddress(obj_LatestCachedCrl.getCrlAddress());
                        obj_StatusDetail.setCrlInfo(obj_LatestCachedCrl.getComp_id().getCertificationAuthorityId() + " - " + obj_LatestCachedCrl.getComp_id().getCrlNo());
                        //check distribution point validation
                        if (!checkDistributionPointValidation(byteArr_crl)) {
                            m_objLogManager.logInfo("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] and crl distribution point validation failed");
                            m_strRevocationSource = "CRL";
                            m_strCrlNo = obj_LatestCachedCrl.getComp_id().getCrlNo();
                            m_dtThisUpdate = obj_LatestCachedCrl.getThisUpdate();
                            m_dtNextUpdate = obj_LatestCachedCrl.getNextUpdate();
                            m_strCrlAddress = obj_LatestCachedCrl.getCrlAddress();
                            m_byteArrCRL = byteArr_crl;
                            m_objLogManager.logInfo("Revocation status of [" + m_certTargetCertificate.getSubjectDN().toString() + "] is unknown");
                            obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
                            obj_StatusDetail.setErrorCode(DISTRIBUTION_POINTS_VALIDATION_FAILED);
                            obj_StatusDetail.setMessage("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] and crl distribution point validation failed");
                            m_vStatusDetail.add(obj_StatusDetail);
                            return CERTIFICATE_INDETERMINATE;
                        }

                        if (checkCertificateExistInCRL(a_certTarget, byteArr_crl)) {
                            m_objLogManager.logInfo("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] was revoked at historical time");
                            m_strRevocationSource = "CRL";
                            m_strCrlNo = obj_LatestCachedCrl.getComp_id().getCrlNo();
                            m_dtThisUpdate = obj_LatestCachedCrl.getThisUpdate();
                            m_dtNextUpdate = obj_LatestCachedCrl.getNextUpdate();
                            m_strCrlAddress = obj_LatestCachedCrl.getCrlAddress();
                            m_byteArrCRL = byteArr_crl;
                            obj_StatusDetail.setStatus(CERTIFICATE_REVOKED);
                            m_vStatusDetail.add(obj_StatusDetail);
                            return CERTIFICATE_REVOKED;
                        }
                        m_objLogManager.logInfo("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] was not revoked at historical time");
                        m_strRevocationSource = "CRL";
                        m_strCrlNo = obj_LatestCachedCrl.getComp_id().getCrlNo();
                        m_dtThisUpdate = obj_LatestCachedCrl.getThisUpdate();
                        m_dtNextUpdate = obj_LatestCachedCrl.getNextUpdate();
                        m_strCrlAddress = obj_LatestCachedCrl.getCrlAddress();
                        m_byteArrCRL = byteArr_crl;
                        obj_StatusDetail.setStatus(CERTIFICATE_GOOD);
                        m_vStatusDetail.add(obj_StatusDetail);
                        return CERTIFICATE_GOOD;
                    } else {
                        m_objLogManager.logInfo("Failed to check historical revocation status. No CRL found which was valid at the historical validation time");
                        obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
                        obj_StatusDetail.setErrorCode(CRL_NOT_FOUND_ERROR);
                        obj_StatusDetail.setMessage("Failed to check historical revocation status. No CRL found which was valid at the historical validation time");
                        m_vStatusDetail.add(obj_StatusDetail);

                        return CERTIFICATE_INDETERMINATE;
                    }
                } else {
                    // Date.before is false for equal times, so a validation time equal to the
                    // current instant is also treated as a future date.
                    m_objLogManager.logInfo("Failed to check historical revocation status. Historical validation time is after current time");
                    obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
                    obj_StatusDetail.setErrorCode(FUTURE_DATE_ERROR);
                    obj_StatusDetail.setMessage("Failed to check historical revocation status. Historical validation time is after current time");
                    m_vStatusDetail.add(obj_StatusDetail);
                    return CERTIFICATE_INDETERMINATE;
                }
            } catch (Exception ex) {
                // Any failure ends up here, including a DAO error and a null validation date, and
                // is always reported with the CRL-not-found code.
                m_objLogManager.logException("Failed to check historical revocation status", ex);
                obj_StatusDetail.setStatus(CERTIFICATE_INDETERMINATE);
                obj_StatusDetail.setErrorCode(CRL_NOT_FOUND_ERROR);
                obj_StatusDetail.setMessage("Failed to check historical revocation status. " + ex.getMessage());
                m_vStatusDetail.add(obj_StatusDetail);
                return CERTIFICATE_INDETERMINATE;
            }
        }
    }

    /**
     * Returns element 0 of the DAO result for the authority and date, or null when the list is
     * null or empty. Which CRL counts as latest depends on the order the DAO returns. Close
     * failures are only logged, so the query error is what reaches the caller. If the DAO
     * constructor throws, the close attempts fail on null and are logged too.
     */
    private CachedCrl getLatestHistoricalCrlInfo(String a_strCaFriendlyName, Date a_dtHistoricalValidationDateTime) throws Exception {
        CachedCrl obj_LatestCachedCrl = null;
        ASC_CommonDAO obj_CommonDAO = null;
        try {
            obj_CommonDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
            List list_HistoricalCrlsOfCA = obj_CommonDAO.getAllCachedCrlsOfCA(a_strCaFriendlyName, a_dtHistoricalValidationDateTime);
            if (list_HistoricalCrlsOfCA != null && !list_HistoricalCrlsOfCA.isEmpty()) {
                obj_LatestCachedCrl = (CachedCrl) list_HistoricalCrlsOfCA.get(0);
            } else {
                m_objLogManager.logDebug("No CRL found against provided date/time : " + a_dtHistoricalValidationDateTime);
            }
        } catch (Exception ex) {
            m_objLogManager.logException("Failed to find historical CRL", ex);
            try {
                obj_CommonDAO.closeSession("ADSS.Module.COMMON");
            } catch (Exception ex1) {
                m_objLogManager.logException("Failed to close database session", ex1);
            }
            throw new Exception("Failed to query historical CRL", ex);
        } finally {
            try {
                obj_CommonDAO.closeSession("ADSS.Module.COMMON");
            } catch (Exception ex1) {
                m_objLogManager.logException("Failed to close database session", ex1);
            }
        }
        return obj_LatestCachedCrl;
    }

    private static Hashtable m_objHtNonRegisteredCaCRL = null;
    // cache of CRLs of non-registered CAs, keyed by CRL address
    private static String m_strConfiguredLdapAddress = null;
    // base LDAP address; the distribution point name is appended to it when the CDP holds no CRL address

    private X509CRL downloadCrlFromCDP(X509Certificate a_targetCert, X509Certificate a_issuerCert) throws Exception {
        // Walks every distribution point in order, and each point that yields a CRL overwrites
        // obj_crl, so with several points the result comes from the last one processed. A
        // signature, validity or critical-extension failure returns null at once without trying
        // later points. Returns null when the certificate has no CDP extension or none of its
        // points gives an address.
        CRLDistributionPoints cRLDistributionPoints = null;
        X509CRL obj_crl = null;
        try {
            //get CRL Distribution Points extension
            cRLDistributionPoints = (CRLDistributionPoints) a_targetCert.getExtension(CRLDistributionPoints.oid);
        } catch (X509ExtensionInitException ex) {
            m_objLogManager.logException("Failed to parse CDP extension", ex);
        }
        if (cRLDistributionPoints != null) {
            boolean bCdpContainName = false;
            String strDN = null;
            // strDN and bCdpContainName live outside this loop, so a point with no name of its own
            // reuses the name found in an earlier point when building the LDAP fallback address.
            for (Enumeration e = cRLDistributionPoints.getDistributionPoints(); e.hasMoreElements(); ) {
                DistributionPoint dp = (DistributionPoint) e.nextElement();
                if (dp.getDistributionPointName() != null) {
                    if (dp.getDistributionPointName() instanceof GeneralNames) {
                        GeneralNames obj_certDpGeneralNames = new GeneralNames(((GeneralNames) dp.getDistributionPointName()).toASN1Object());
                        m_objLogManager.logDebug("Cert distribution Point is full Name type : " + obj_certDpGeneralNames.toString());
                        Enumeration obj_enum = obj_certDpGeneralNames.getNames();
                        GeneralName obj_gen;
                        // Only the last general name survives this loop; with several names, strDN
                        // holds the final one.
                        while (obj_enum.hasMoreElements()) {
                            obj_gen = (GeneralName) obj_enum.nextElement();
                            strDN = obj_gen.getName().toString();
                            bCdpContainName = true;
                            m_objLogManager.logDebug(" Distribution Point : " + obj_gen.getName().toString());
                        }
                    }
                }
                String[] str_cdpAddresses = dp.getDistributionPointNameURIs();
                String str_cdpUrl = null;
                if (str_cdpAddresses != null && str_cdpAddresses.length > 0) {
                    // Only the first URI of a point is downloaded; the others are only logged.
                    str_cdpUrl = str_cdpAddresses[0];
                    for (int i = 0; i < str_cdpAddresses.length; i++) {
                        m_objLogManager.logInfo("CRL address found from CDP : " + str_cdpAddresses[i]);
                    }
                } else {
                    if (strDN != null && m_strConfiguredLdapAddress != null) {
                        if (!m_strConfiguredLdapAddress.endsWith("/")) {
                            m_strConfiguredLdapAddress += "/";
                        }
                        str_cdpUrl = m_strConfiguredLdapAddress + strDN + "?certificateRevocationList;binary";
                    }
                }
                if (str_cdpUrl != null) {
                    try {
                        // The address is recorded before the download, so it remains set even when
                        // the download or verification fails.
                        m_strCrlAddress = str_cdpUrl;
                        // A CRL taken from this cache skips signature verification and the
                        // critical-extension check. Only the validity check after this block
                        // applies to it.
                        if (m_objHtNonRegisteredCaCRL != null && m_objHtNonRegisteredCaCRL.containsKey(str_cdpUrl)) {
                            m_objLogManager.logInfo("Using CRL from CRL cache");
                            obj_crl = (X509CRL) m_objHtNonRegisteredCaCRL.get(str_cdpUrl);
                        } else {
                            m_objLogManager.logInfo("Downloading CRL from address : " + str_cdpUrl);
                            byte[] byteArrCrl = null;
                            if (str_cdpUrl != null && str_cdpUrl.startsWith("ldap://")) {
                                //download CRL from LDAP
                                byteArrCrl = downloadCRLFromLDAP(str_cdpUrl, 60);
                                // Falls back to the authorityRevocationList attribute only when
                                // the CRL attribute returned nothing, a name came from the CDP,
                                // and a base LDAP address is configured.
                                if (m_strConfiguredLdapAddress != null && bCdpContainName && byteArrCrl == null) {
                                    String strArlUrl = m_strConfiguredLdapAddress + strDN + "?authorityRevocationList;binary";
                                    byteArrCrl = downloadCRLFromLDAP(strArlUrl, 60);
                                }
                                obj_crl = new X509CRL(byteArrCrl);
                                m_objLogManager.logInfo("CRL downloaded successfully ");
                                boolean signatureVerified = false;
                                try {
                                    // If the target's issuer key does not verify the CRL, the CRL
                                    // may be indirect. Candidate signer certificates are then
                                    // looked up under the CRL issuer DN on the same LDAP host and
                                    // port.
                                    obj_crl.verify(a_issuerCert.getPublicKey());
                                    signatureVerified = true;
                                } catch (Exception ex) {
                                    m_objLogManager.logInfo("Downloaded CRL signature can not be verified using target issuer certificate");
                                    //CRL issuer certificate can be on the source LDAP
                                    String strCrlIssuer = obj_crl.getIssuerDN().getName();
                                    LDAPUrl ldap_url = new LDAPUrl(str_cdpUrl);
                                    if (ldap_url.getHost() == null) {
                                        throw new Exception("Invalid Host");
                                    }
                                    String strLdapServerAddressURI = "ldap://" + ldap_url.getHost() + ":" + ldap_url.getPort() + "/";
                                    String strCaCertLdapAddressURI = strLdapServerAddressURI + strCrlIssuer + "?cacertificate;binary";
                                    m_objLogManager.logInfo("Getting CRL issuer certificate(s) from LDAP " + strCaCertLdapAddressURI);
                                    //Download CA certificate
                                    X509Certificate[] obj_certChainCrlIssuer = downloadCertificateFromLDAP(strCaCertLdapAddressURI, 60);
                                    if (obj_certChainCrlIssuer != null && obj_certChainCrlIssuer.length > 0) {
                                        for (int i = 0; i < obj_certChainCrlIssuer.length; i++) {
                                            try {
                                                // A certificate found in the directory or through
                                                // AIA is used to verify the CRL only if it was
                                                // itself signed by the target's issuer or by a
                                                // registered authority. Without this, any
                                                // certificate the source returns could vouch for a
                                                // CRL.
                                                if (!isIssuedByKnownAuthority(obj_certChainCrlIssuer[i], a_issuerCert)) {
                                                    continue;
                                                }
                                                obj_crl.verify(obj_certChainCrlIssuer[i].getPublicKey());
                                                // Records which directory certificate signed the
                                                // CRL, so later steps can tell an indirect CRL
                                                // issuer from the target's issuer.
                                                m_certIndirectCrlIssuerCertificate = obj_certChainCrlIssuer[i];
                                                m_objLogManager.logInfo("Downloaded CRL signature verified using certificate downloaded from LDAP");
                                                signatureVerified = true;
                                                break;
                                            } catch (Exception ex1) {
                                                //dont throw, it will allow us to find correct certificate from array
                                            }
                                        }

                                    } else {
                                        m_objLogManager.logInfo("CRL issuer certificate(s) not found from LDAP : " + strCaCertLdapAddressURI);
                                    }
                                }
                                // When revocation object validation is off, a CRL whose signature
                                // could not be verified is still kept and returned.
                                if (m_isRevocationObjValidationRequired && !signatureVerified) {
                                    m_objLogManager.logInfo("Downloaded CRL signature can not be verified");
                                    return null;
                                }
                            } else {
                                //download CRL using DistributionPoint stream
                                InputStream obj_is = dp.loadCrlStream();
                                byteArrCrl = ASC_Util.readStream(obj_is);
                                obj_crl = new X509CRL(byteArrCrl);
                                m_objLogManager.logInfo("CRL downloaded successfully ");
                                boolean signatureVerified = false;
                                try {
                                    obj_crl.verify(a_issuerCert.getPublicKey());
                                    signatureVerified = true;
                                } catch (Exception ex) {
                                    m_objLogManager.logInfo("Downloaded CRL signature can not be verified using target issuer certificate");
                                    //Find issuer certificate using AIA extension
                                    String strCAIAddress = getCertAuthorityIssuerAddressFromCertificateAIA(a_targetCert);
                                    if (strCAIAddress != null) {
                                        m_objLogManager.logInfo("Getting CRL issuer certificate(s) from address " + strCAIAddress);
                                        X509Certificate[] obj_certChainCrlIssuer = null;
                                        if (strCAIAddress.startsWith("ldap://")) {
                                            //Download CA certificate from LDAP
                                            obj_certChainCrlIssuer = downloadCertificateFromLDAP(strCAIAddress, 60);
                                        } else if (strCAIAddress.startsWith("http://")) {
                                            ASC_HttpTransporter obj_transporter = ASC_TransportFactory.getHttpTransporter(strCAIAddress);
                                            // The HTTP response is parsed as a PKCS#7 certificate
                                            // list.
                                            byte[] obj_p7c = obj_transporter.download();
                                            ByteArrayInputStream obj_bais = new ByteArrayInputStream(obj_p7c);
                                            PKCS7CertList pkcs7 = new PKCS7CertList(obj_bais);
                                            obj_certChainCrlIssuer = pkcs7.getCertificateList();
                                        }
                                        if (obj_certChainCrlIssuer != null && obj_certChainCrlIssuer.length > 0) {
                                            for (int i = 0; i < obj_certChainCrlIssuer.length; i++) {
                                                try {
                                                    if (!isIssuedByKnownAuthority(obj_certChainCrlIssuer[i], a_issuerCert)) {
                                                        continue;
                                                    }
                                                    obj_crl.verify(obj_certChainCrlIssuer[i].getPublicKey());
                                                    m_certIndirectCrlIssuerCertificate = obj_certChainCrlIssuer[i];
                                                    m_objLogManager.logInfo("Downloaded CRL signature verified using certificate downloaded from LDAP");
                                                    signatureVerified = true;
                                                    break;
                                                } catch (Exception ex1) {
                                                    //dont throw, it will allow us to find correct certificate from array
                                                }
                                            }

                                        } else {
                                            m_objLogManager.logInfo("CRL issuer certificate(s) not found from : " + strCAIAddress);
                                        }
                                    }
                                }
                                if (m_isRevocationObjValidationRequired && !signatureVerified) {
                                    m_objLogManager.logInfo("Downloaded CRL signature can not be verified");
                                    return null;
                                }
                            }
                            m_objLogManager.logInfo("CRL validation required : " + m_isRevocationObjValidationRequired);
                            if (m_isRevocationObjValidationRequired) {
                                //after successfully downloaded CRL verify it's validity
                                if (!isValidCRL(obj_crl)) {
                                    m_objLogManager.logInfo("Downloaded CRL is invalid/expired");
                                    return null;
                                }
                                //check CRL extensions; only CRL number and issuing distribution point may be critical
                                m_objLogManager.logInfo("Checking CRL extensions");
                                // Any critical extension other than CRL number and issuing
                                // distribution point makes the CRL unusable, and null is returned.
                                Set obj_criticExtSet = obj_crl.getCriticalExtensionOIDs();
                                if (obj_criticExtSet != null && obj_criticExtSet.size() > 0) {
                                    boolean b_isRemoved = obj_criticExtSet.remove("2.5.29.20");
                                    b_isRemoved = obj_criticExtSet.remove("2.5.29.28");
                                    if (obj_criticExtSet.size() > 0) {
                                        Object[] obj_arr = obj_criticExtSet.toArray();
                                        for (int i = 0; i < obj_arr.length; i++) {
                                            m_objLogManager.logInfo("Unable to process critical extension of CRL : " + obj_arr[i]);
                                        }
                                        return null;
                                    }
                                }
                                if (m_strEnableCrlOcspCache.equalsIgnoreCase("TRUE")) {
                                }
                                m_objLogManager.logDebug("CRL successfully cached");
                            }
                        }
                        // Runs for both cached and freshly downloaded CRLs, so a downloaded CRL
                        // passes isValidCRL twice.
                        if (m_isRevocationObjValidationRequired) {
                            if (!isValidCRL(obj_crl)) {
                                m_objLogManager.logInfo("Cached CRL is invalid/expired");
                                return null;
                            }
                        }
                    } catch (SignatureException ex) {
                        m_objLogManager.logInfo("Downloaded CRL signature can not be verified");
                        return null;
                    } catch (Exception ex) {
                        m_objLogManager.logException("Failed to download/parse CRL from CDP", ex);
                    }
                } else {
                    m_objLogManager.logInfo("CDP extension in [" + a_targetCert.getSubjectDN().toString() + "] does not contain CRL addresses");
                }
            }
        } else {
            m_objLogManager.logInfo("Certificate [" + a_targetCert.getSubjectDN().toString() + "] does not contain CDP extention");
        }
        return obj_crl;
    }

    /**
     * True when a_cert verifies under the target's issuer key or under the key of any certificate
     * used as a key in m_htTrustedAuhorities. Verification errors are swallowed so the next key
     * can be tried.
     */
    private boolean isIssuedByKnownAuthority(X509Certificate a_cert, X509Certificate a_issuerCert) {
        try {
            a_cert.verify(a_issuerCert.getPublicKey());
            return true;
        } catch (Exception ex) {
            //not issued by the target issuer, check registered authorities
        }
        if (m_htTrustedAuhorities != null) {
            for (Enumeration e = m_htTrustedAuhorities.keys(); e.hasMoreElements(); ) {
                Object obj_key = e.nextElement();
                if (obj_key instanceof java.security.cert.X509Certificate) {
                    try {
                        a_cert.verify(((java.security.cert.X509Certificate) obj_key).getPublicKey());
                        return true;
                    } catch (Exception ex) {
                        //try next authority
                    }
                }
            }
        }
        m_objLogManager.logInfo("CRL issuer certificate [" + a_cert.getSubjectDN().toString() + "] is not issued by a known authority");
        return false;
    }

    /**
     * Never throws in practice, because every exception is logged and turned into a null return.
     * The result can be null when the search finds no entry, or an empty array, so callers check
     * both null and length.
     */
    public X509Certificate[] downloadCertificateFromLDAP(String a_strLdapAddress, int a_iTimeOut) throws Exception {
        ASC_LdapSearch obj_ldapSearch;
        X509Certificate[] obj_certChain = null;
        try {
            obj_ldapSearch = new ASC_LdapSearch(a_strLdapAddress, false, 60);
            obj_ldapSearch.connect();
            if (obj_ldapSearch.doSearch()) {
                m_objLogManager.logDebug("Getting certificate(s)");
                obj_certChain = obj_ldapSearch.getCertificates();
                if (obj_certChain != null && obj_certChain.length > 0) {
                    return obj_certChain;
                }
            } else {
                m_objLogManager.logInfo("No entry found on LDAP specified resource URL : " + a_strLdapAddress);
                return null;
            }
        } catch (Exception ex) {
            m_objLogManager.logInfo("Failed to download Certificate(s) from LDAP resource address '" + a_strLdapAddress + "'. " + ex.getMessage());
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        return obj_certChain;
    }

}
