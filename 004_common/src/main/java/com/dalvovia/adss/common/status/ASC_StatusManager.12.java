package com.dalvovia.adss.common.status;
import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRL;
import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRLProcessor;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.ValidationPolicy;
import com.dalvovia.common.api.log.ASC_LogManager;
import iaik.asn1.structures.DistributionPoint;
import iaik.asn1.structures.GeneralNames;
import iaik.asn1.structures.RDN;
import iaik.x509.V3Extension;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.BasicConstraints;
import iaik.x509.extensions.CRLDistributionPoints;
import iaik.x509.extensions.IssuingDistributionPoint;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

/**
 * Per-instance fields describe one target certificate and its issuer. Static fields, such as the
 * CRL cache and the host names, are shared by every instance.
 */
public class ASC_StatusManager {

    //### TRUSTED AUTHORITIES
    private static Hashtable m_htTrustedAuhorities = null;

    //#### CERTIFICATES
    private X509Certificate m_certTargetCertificate = null;
    private X509Certificate m_certIssuerCertificate = null;
    private ASC_TrustManager m_objTrustManager = null;
    //#### MANAGERS
    private static ASC_LogManager m_objLogManager = null;
    private static ASC_CrlCacheManager m_objCrlCacheManager = null;
    private static String m_strLocalhostName = "localhost";
    private static String m_strLocalhostIp = "127.0.0.1";
    private static String m_strHostDName = null;
    private static String m_strHostIp = null;
    /**
     * Shared by all instances and keyed by CA id. Every read-modify-write is done while
     * synchronized on this map.
     */
    private static HashMap<String, ASC_CrlInfoVO> m_hmCacheCrlData = new HashMap<String, ASC_CrlInfoVO>();
    private static ASC_CrlOcspCacheMonitoringThread m_objCrlOcspMonitorThread = null;
    private static String m_strPkixComplianceMode;
    private String m_strDirectCRL = "TRUE";

    private Vector m_vAllOcspResponderAddress = null;

    /**
     * A row in the real-time revocation table overrides what the CRL said for that serial number.
     */
    private void checkRealTimeRevStatus(ASC_CertStatusVO obj_certStatus, String a_strCaFriendlyName) {

        m_objLogManager.logInfo("Checking realtime revocation using CRL '" + obj_certStatus.getCrlNo() + "' of CA : " + a_strCaFriendlyName);

        // ### RT revocation table info according to CA
        String str_RtRevocationInfoTableName = null;
        // A CA-specific relying-party profile takes precedence. The default table name is used
        // only when the CA has no profile.
        ASC_RpProfileVO obj_rpProfile = getRpCaProfileSettings(a_strCaFriendlyName);
        if (obj_rpProfile != null) {
            //# CA friendly name specific table
            str_RtRevocationInfoTableName = obj_rpProfile.getTableName();
        } else {
            //# default table
            str_RtRevocationInfoTableName = getRtRevocationInfoTableName(a_strCaFriendlyName);
        }
        checkTargetCertRtStatus(str_RtRevocationInfoTableName, obj_certStatus);
    }

    private void checkTargetCertRtStatus(String a_strRtRevInfoTableName, ASC_CertStatusVO obj_certStatus) {

        ResultSet obj_rs = null;
        PreparedStatement obj_stm = null;
        Connection obj_conn = null;
        try {
            // The table name is concatenated into the SQL because an identifier cannot be bound as
            // a parameter. The serial number is bound in its String.valueOf form.
            String str_query = "select RevocationDate, RevocationReason from " + a_strRtRevInfoTableName + " where serialNo = ?";

            obj_conn = ASC_RpConnectionPoolManager.getConnection();
            obj_stm = obj_conn.prepareStatement(str_query);
            obj_stm.setString(1, String.valueOf(obj_certStatus.getSerialNo()));
            obj_rs = obj_stm.executeQuery();
            // Only the first matching row is used. If no row matches, the status from the CRL is
            // left as it was.
            if (obj_rs.next()) {
                m_objLogManager.logDebug("Realtime revocation satuts record found for serial number '" + obj_certStatus.getSerialNo() + "'. This information will be used instead of current CRL'" + obj_certStatus.getCrlNo() + "'");
                int i_reasonCode = obj_rs.getInt("RevocationReason");
                java.util.Date dt_revocationDate = new java.util.Date(obj_rs.getTimestamp("RevocationDate").getTime());
                obj_certStatus.setRevocationDate(dt_revocationDate);
                obj_certStatus.setReasonCode(i_reasonCode);
                // Reason code 8 is the one exception: the status is set to good, but its
                // revocation date and reason code are still copied onto the status object.
                if (i_reasonCode == 8) {
                    obj_certStatus.setRevocationStatus("good");
                } else {
                    obj_certStatus.setRevocationStatus("revoked");
                }
            }
        } catch (Exception ex) {
            m_objLogManager.logException("Failed to check realtime revocation status", ex);
        } finally {
            // Closed in the reverse of the order opened. Errors while closing are ignored so that
            // every resource gets a close attempt.
            try {
                if (obj_rs != null) {
                    obj_rs.close();
                }
                if (obj_stm != null) {
                    obj_stm.close();
                }
                if (obj_conn != null) {
                    obj_conn.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    public static void updateCacheCrl(String a_strCaId, ASC_CrlInfoVO a_objCrlInfoVO) throws Exception {
        // Locks the same map object as isCrlCacheNeedToUpdate, so the compare-and-disable and the
        // replace never interleave. Any earlier entry for this CA id is overwritten.
        synchronized (m_hmCacheCrlData) {
            m_hmCacheCrlData.put(a_strCaId, a_objCrlInfoVO);
        }
    }

    /**
     * Returns true when the CA has no cached entry, or when the new thisUpdate is strictly later
     * than the cached one. For example, cached 10:00 with new 10:00 gives false, and new 11:00
     * gives true. This method does not store the new CRL; callers do that through updateCacheCrl.
     */
    public static boolean isCrlCacheNeedToUpdate(String a_strCaId, Date a_dtThisUpdate) throws Exception {
        synchronized (m_hmCacheCrlData) {
            boolean b_update = true;
            if (m_hmCacheCrlData.get(a_strCaId) != null) {
                b_update = a_dtThisUpdate.after(m_hmCacheCrlData.get(a_strCaId).getThisUpdate());
            }
            // As a side effect, a true result marks the existing cached entry DISABLE, so the
            // older CRL stops being used before its replacement is put in.
            if (m_hmCacheCrlData.get(a_strCaId) != null && b_update == true) {
                m_hmCacheCrlData.get(a_strCaId).setCrlStatus("DISABLE");
            }
            return b_update;
        }
    }

    /**
     * Stops the cache manager first, then empties the cached CRL map, then stops the monitor
     * thread by its name. The static references themselves are not reset.
     */
    public static void destroyCrlCache() {
        if (m_objCrlCacheManager != null) {
            m_objCrlCacheManager.stop(true);
        }
        if (m_hmCacheCrlData != null) {
            m_hmCacheCrlData.clear();
        }
        if (m_objCrlOcspMonitorThread != null) {
            ASC_ProcessManager.stopProcess(m_objCrlOcspMonitorThread.getName());
        }
    }


    /**
     * Returns false only for a self-signed target or a local first OCSP responder. It returns true
     * otherwise, including when the issuer has no trusted-authority entry or the primary method is
     * not OCSP.
     */
    public boolean isNeedToCheckCertStatus() throws Exception {

        boolean b_checkStatus = true;

        // m_certIssuerCertificate is assigned only when buildTrust succeeds. An untrusted
        // certificate always needs a status check.
        if (m_objTrustManager.buildTrust()) {

            m_certIssuerCertificate = m_objTrustManager.getTrustedCaCertificate();

            //### CERTIFICATE STATUS NEED NOT TO BE CHECKED IF CERTIFICATE IS SELF SIGNED
            if (m_certTargetCertificate.equals(m_certIssuerCertificate)) {

                m_objLogManager.logDebug("Certificate is self-signed");
                b_checkStatus = false;

            } else {

                // The trusted-authority table is keyed by the issuer certificate object, not by
                // its name.
                TrustedAuthority obj_TrustedAuthority = (TrustedAuthority) m_htTrustedAuhorities.get(m_certIssuerCertificate);
                if (obj_TrustedAuthority != null) {

                    //### GET THE VALIDATION POLICY
                    ValidationPolicy obj_ValidationPolicy = obj_TrustedAuthority.getValidationPolicy();

                    String strPrimaryRevMethod = obj_ValidationPolicy.getTargetPrimaryRevMethod();
                    if (strPrimaryRevMethod.equalsIgnoreCase("OCSP")) {

                        String strPrimaryRevAddress = obj_ValidationPolicy.getTargetPrimaryRevAddress();

                        Set setOcspResponders = obj_TrustedAuthority.getOcspResponders();
                        Vector v_AllOcspServerAddresses = getAllOcspServerAddresses(strPrimaryRevAddress, setOcspResponders, m_certTargetCertificate);
                        if (v_AllOcspServerAddresses != null && v_AllOcspServerAddresses.size() > 0) {
                            // Only the first responder address decides. A local first responder
                            // means status checking is skipped.
                            String strServerAddress = (String) v_AllOcspServerAddresses.elementAt(0);
                            m_objLogManager.logDebug("OCSP responder address : " + strServerAddress);
                            if (isLocalAddress(strServerAddress)) {
                                b_checkStatus = false;
                            }
                        }

                        if (m_vAllOcspResponderAddress != null) {
                            m_vAllOcspResponderAddress.clear();
                        }
                    }
                }
            }
        } else {
            m_objLogManager.logDebug("Certificate [" + m_certTargetCertificate.getSubjectDN().toString() + "] not trusted");
            b_checkStatus = true;
        }

        return b_checkStatus;
    }

    public boolean isLocalAddress(String a_strUrl) {
        boolean b_flag = false;
        if (a_strUrl.contains(m_strLocalhostName) == true || a_strUrl.contains(m_strLocalhostIp) == true
                || a_strUrl.contains(m_strHostDName) == true
                || a_strUrl.contains(m_strHostIp)) {
            b_flag = true;
        }
        return b_flag;
    }

    /**
     * Returns false as soon as any issuer, distribution point or scope rule fails. It returns true
     * otherwise.
     */
    private boolean checkDistributionPointValidation(byte[] a_byteArrCRL) throws Exception {

        m_objLogManager.logInfo("PKIX compliance mode : " + m_strPkixComplianceMode);

        // All distribution point rules are enforced only in PKIX compliance mode ("TRUE", any
        // case). In any other mode the method returns true without parsing the CRL.
        if (m_strPkixComplianceMode != null && m_strPkixComplianceMode.equalsIgnoreCase("TRUE")) {

            ASC_CrlParser obj_crlParser = new ASC_CrlParser(a_byteArrCRL, m_certIssuerCertificate);

            ASC_X509CRLProcessor obj_crlProcessor = new ASC_X509CRLProcessor(obj_crlParser);
            obj_crlProcessor.processCRL();
            ASC_X509CRL obj_ascX509CRL = obj_crlProcessor.getX509CRL();

            m_objLogManager.logDebug("CRL issuer DN from cert : " + m_certIssuerCertificate.getSubjectDN().getName());
            m_objLogManager.logDebug("CRL issuer DN from CRL : " + obj_ascX509CRL.getIssuerDN().getName());

            String strIssuerDNFromCRL = obj_ascX509CRL.getIssuerDN().getName();
            String strIssuerDNFromEE = m_certTargetCertificate.getIssuerDN().getName();

            // m_strDirectCRL starts as "TRUE", so by default the CRL issuer DN must equal the
            // target's issuer DN, compared as strings ignoring case.
            if (m_strDirectCRL.equalsIgnoreCase("TRUE")) {
                if (!strIssuerDNFromCRL.equalsIgnoreCase(strIssuerDNFromEE)) {
                    m_objLogManager.logInfo("Certificate issuer DN and crl issuer DN does not have matching name");
                    return false;
                }
            }

            boolean b_isCertContainDistributionPointName = false;
            boolean b_isCrlContainDistributionPointName = false;
            boolean b_isCertDpGeneralName = false;
            boolean b_isCertDpRDN = false;
            boolean b_isCrlDpGeneralName = false;
            boolean b_isCrlDpRDN = false;
            boolean b_isCrlOnlyContainsUserCerts = false;
            boolean b_isCrlOnlyContainsCaCerts = false;
            boolean b_isCrlOnlyContainsAttributeCerts = false;
            boolean b_isCaCertificate = false;

            GeneralNames obj_certDpGeneralNames = null;
            GeneralNames obj_crlDpGeneralNames = null;
            RDN obj_certDpRDN = null;
            RDN obj_crlDpRDN = null;

            // A certificate without BasicConstraints counts as an end-entity certificate here.
            V3Extension obj_extBasicConstraints = m_certTargetCertificate.getExtension(BasicConstraints.oid);

            if (obj_extBasicConstraints != null) {

                BasicConstraints obj_basicConstraints = (BasicConstraints) obj_extBasicConstraints;
                b_isCaCertificate = obj_basicConstraints.ca();
            }

            //### TARGET CERT DP
            CRLDistributionPoints obj_crlDistributionPoints = (CRLDistributionPoints) m_certTargetCertificate.getExtension(CRLDistributionPoints.oid);
            if (obj_crlDistributionPoints != null) {

                Enumeration e = obj_crlDistributionPoints.getDistributionPoints();
                // Each distribution point that has a name overwrites the values set by earlier
                // ones. When several carry names, only the last one's name is compared against the
                // CRL.
                while (e.hasMoreElements()) {

                    DistributionPoint dp = (DistributionPoint) e.nextElement();
                    if (dp.getDistributionPointName() != null) {

                        b_isCertContainDistributionPointName = true;

                        m_objLogManager.logDebug("DPNAME class type : " + dp.getDistributionPointName().getClass().toString());

                        if (dp.getDistributionPointName() instanceof GeneralNames) {

                            obj_certDpGeneralNames = new GeneralNames(dp.getDistributionPointName().toASN1Object());
                            m_objLogManager.logDebug("Cert distribution Point is full Name type : " + obj_certDpGeneralNames.toString());
                            b_isCertDpGeneralName = true;

                        } else if (dp.getDistributionPointName() instanceof RDN) {

                            obj_certDpRDN = new RDN(dp.getDistributionPointName().toASN1Object());
                            m_objLogManager.logDebug("Cert distribution Point is RDN type : " + obj_certDpRDN.toString());
                            b_isCertDpRDN = true;
                        }
                    }
                }
            }

            //### CRL IDP
            IssuingDistributionPoint obj_idp = (IssuingDistributionPoint) obj_ascX509CRL.getExtension(IssuingDistributionPoint.oid);
            if (obj_idp != null) {

                if (obj_idp.getDistributionPointName() != null) {

                    b_isCrlContainDistributionPointName = true;
                    m_objLogManager.logDebug("Issuing distribution point exist in crl");
                    m_objLogManager.logDebug(" CRL IDP : " + obj_idp.getDistributionPointName());


                    if (obj_idp.getDistributionPointName() instanceof GeneralNames) {

                        obj_crlDpGeneralNames = new GeneralNames(obj_idp.getDistributionPointName().toASN1Object());
                        m_objLogManager.logDebug("CRL distribution point is full name type  : " + obj_crlDpGeneralNames.toString());
                        b_isCrlDpGeneralName = true;

                    } else if (obj_idp.getDistributionPointName() instanceof RDN) {

                        obj_crlDpRDN = new RDN(obj_idp.getDistributionPointName().toASN1Object());
                        m_objLogManager.logDebug("CRL distribution point is RDN type  : " + obj_crlDpRDN.toString());
                        b_isCrlDpRDN = true;
                    }

                }

                if (obj_idp.getOnlyContainsUserCerts()) {

                    b_isCrlOnlyContainsUserCerts = true;
                }

                if (obj_idp.getOnlyContainsCaCerts()) {
                    b_isCrlOnlyContainsCaCerts = true;
                }

                if (obj_idp.getOnlyContainsAttributeCerts()) {

                    b_isCrlOnlyContainsAttributeCerts = true;
                }
            }

            m_objLogManager.logDebug("b_isCertContainDistributionPointName : " + b_isCertContainDistributionPointName);
            m_objLogManager.logDebug("b_isCrlContainDistributionPointName  : " + b_isCrlContainDistributionPointName);
            m_objLogManager.logDebug("b_isCertDpGeneralName : " + b_isCertDpGeneralName);
            m_objLogManager.logDebug("b_isCertDpRDN : " + b_isCertDpRDN);
            m_objLogManager.logDebug("b_isCrlDpGeneralName : " + b_isCrlDpGeneralName);
            m_objLogManager.logDebug("b_isCrlDpRDN : " + b_isCrlDpRDN);
            m_objLogManager.logDebug("b_isCaCertificate : " + b_isCaCertificate);
            m_objLogManager.logDebug("b_isCrlOnlyContainsCaCerts : " + b_isCrlOnlyContainsCaCerts);
            m_objLogManager.logDebug("b_isCrlOnlyContainsUserCerts : " + b_isCrlOnlyContainsUserCerts);

            if (b_isCertContainDistributionPointName && b_isCrlContainDistributionPointName) {

                if (b_isCertDpGeneralName && b_isCrlDpGeneralName) {

                    if (!obj_certDpGeneralNames.equals(obj_crlDpGeneralNames)) {

                        m_objLogManager.logInfo("Certificate and CRL does not have matching distributionPoint[full name]");
                        return false;
                    } else {

                        m_objLogManager.logDebug("Certificate and CRL have matching distributionPoint [full name]");
                    }

                } else if (b_isCertDpRDN && b_isCrlDpRDN) {

                    if (!obj_certDpRDN.equals(obj_crlDpRDN)) {

                        m_objLogManager.logInfo("Certificate and CRL does not have matching distributionPoint [RDN]");
                        return false;
                    } else {

                        m_objLogManager.logDebug("Certificate and CRL have matching distributionPoint [RDN] ");
                    }

                } else if (b_isCertDpGeneralName && b_isCrlDpRDN) {

                    // Mixed name forms are compared as lowercase substrings of their string forms.
                    // The cert full name only has to contain the CRL RDN text; it need not be
                    // equal to it.
                    String strCertGeneralNameDP = obj_certDpGeneralNames.toString().trim().toLowerCase();
                    String strCrlRDN = obj_crlDpRDN.toString().trim().toLowerCase();

                    if (!strCertGeneralNameDP.contains(strCrlRDN)) {

                        m_objLogManager.logDebug("Certificate and CRL does not have matching distributionPoint [full name, RDN]");
                        return false;
                    } else {

                        m_objLogManager.logDebug("Certificate and CRL have matching distributionPoint [full name, RDN]");
                    }

                } else if (b_isCertDpRDN && b_isCrlDpGeneralName) {


                    String strCertRDN = obj_certDpRDN.toString().trim().toLowerCase();
                    String strCrlGeneralNames = obj_crlDpGeneralNames.toString().trim().toLowerCase();

                    if (!strCrlGeneralNames.contains(strCertRDN)) {

                        m_objLogManager.logInfo("Certificate and CRL does not have matching distributionPoint [RDN, full name]");
                        return false;
                    } else {

                        m_objLogManager.logDebug("Certificate and CRL have matching distributionPoint [RDN, full name]");
                    }
                }
            } else if (b_isCrlContainDistributionPointName && !b_isCertContainDistributionPointName) {

                m_objLogManager.logDebug("CRL contain IssuingDistributionPoint and certificate does not contain distribution Point");

                // Compare crl issuer DN with crl IDP

                m_objLogManager.logDebug("Compare CRL issuer DN with CRL issuing distribution Point");

                String strCrlIssuerDN = obj_ascX509CRL.getIssuerDN().getName().trim().toLowerCase();

                String strCrlDpDN = null;
                if (b_isCrlDpGeneralName) {

                    strCrlDpDN = obj_crlDpGeneralNames.toString().trim().toLowerCase();

                } else if (b_isCrlDpRDN) {

                    strCrlDpDN = obj_crlDpRDN.toString().trim().toLowerCase();
                }

                // With no name in the certificate, the CRL's IDP name must textually contain the
                // CRL issuer DN, ignoring case.
                if (!strCrlDpDN.contains(strCrlIssuerDN)) {

                    m_objLogManager.logInfo("Crl IssuingDistribution point name does not match CRL issuer DN");
                    return false;
                } else {
                    m_objLogManager.logDebug("Crl IssuingDistribution point name match CRL issuer DN");
                }

            } else if (!b_isCrlContainDistributionPointName && b_isCertContainDistributionPointName) {

                m_objLogManager.logDebug("No need for checking any thing regarding distributionPoint name");
            }

            //### CHECK CA FLAG ENABLE

            if (b_isCrlOnlyContainsCaCerts && !b_isCrlOnlyContainsUserCerts) {

                if (!b_isCaCertificate) {
                    m_objLogManager.logInfo("EE certificate can not validate through CRL having extension 'onlyContainsCaCerts'");
                    return false;
                } else {
                    m_objLogManager.logDebug("CA certificate can validate through CRL having extension 'onlyContainsCaCerts'");
                }

            }

            //### CHECK USER FLAG ENABLE
            if (!b_isCrlOnlyContainsCaCerts && b_isCrlOnlyContainsUserCerts) {

                if (b_isCaCertificate) {
                    m_objLogManager.logInfo("CA certificate can not validate through CRL having extension 'onlyContainsUserCerts'");
                    return false;
                } else {
                    m_objLogManager.logDebug("EE certificate can validate through CRL having extension 'onlyContainsUserCerts'");
                }
            }

            // A CRL limited to attribute certificates is rejected for every certificate, whatever
            // the other flags say.
            if (b_isCrlOnlyContainsAttributeCerts) {

                m_objLogManager.logInfo("Certificate can not validate through CRL having extension 'OnlyContainsAttributeCerts'");
                return false;
            }

            if (!b_isCrlOnlyContainsCaCerts && !b_isCrlOnlyContainsUserCerts) {
                m_objLogManager.logDebug("Every certificate[CA,EE] can validate through CRL");
            }
        }

        return true;
    }

}
