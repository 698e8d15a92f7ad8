/*
 * Reads a previous CRL and records, for one target issuer, the hex serial of each revoked entry
 * plus an on-hold entry for each one with reason code 6. The wrapper's parsing is expected to call
 * handleRevokedCertificate once per entry. The two getters return exactly the sets
 * ASC_NewCrlParser takes as its old-serial and on-hold inputs, so the serial format and the "N/A"
 * default must stay the same in both classes.
 */
package com.dalvovia.adss.common.crlmanager;

import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRLWrapper;
import com.dalvovia.adss.common.crlmanager.vo.ASC_OnHoldEntryVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.x509.RevokedCertificate;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.CertificateIssuer;
import iaik.x509.extensions.HoldInstructionCode;
import iaik.x509.extensions.ReasonCode;

import java.util.HashSet;
import java.util.Hashtable;

public class ASC_PreviousCrlParser extends ASC_X509CRLWrapper {

    // a hashset to store previous serials
    private HashSet<String> m_hsOldSerials = null;
    private HashSet<ASC_OnHoldEntryVO> m_hsOnHoldSerials = null;
    private String m_objCRLIssuerCertDN;
    private String m_objTargetIssuerCertDN;
    /**
     * Issuer of the current entry; it carries over to later entries that lack a CertificateIssuer
     * extension.
     */
    private String m_strRevokedCertIssuer;
    /**
     * Stays true until the first entry completes, so only that entry falls back to the CRL
     * issuer's DN.
     */
    private boolean m_bIsItFirstRevokedCert;
    private ASC_LogManager m_objLogManager;

    public ASC_PreviousCrlParser(byte[] a_byteOldCRL,X509Certificate a_objCRLIssuerCert,
            X509Certificate a_objTargetIssuerCert) {
        super(a_byteOldCRL,a_objCRLIssuerCert);
        this.m_hsOldSerials = new HashSet<String>();
        this.m_hsOnHoldSerials = new HashSet<ASC_OnHoldEntryVO>();
        this.m_objCRLIssuerCertDN = a_objCRLIssuerCert.getSubjectDN().toString();
        this.m_objTargetIssuerCertDN = a_objTargetIssuerCert.getSubjectDN().toString();
        this.m_bIsItFirstRevokedCert = true;
    }

    /**
     * Sets the log manager
     *
     * @param a_objLogManager
     */
    public void setLogManager(ASC_LogManager a_objLogManager) {
        // Must be set before parsing, because the catch block logs through it.
        this.m_objLogManager = a_objLogManager;
    }

    /**
     * Instead of fetching CRL entries, just store serial numbers into hashset
     * for further processing.
     */
    public void handleRevokedCertificate(RevokedCertificate a_objRevokedCertificate) {
        String str_serialNo = "";
        try {
            CertificateIssuer ci = (CertificateIssuer) a_objRevokedCertificate.getExtension(CertificateIssuer.oid);
            if (ci != null) {
                this.m_strRevokedCertIssuer = ci.getIssuer().toString();
                // Drops the first 15 characters before comparing with the target DN; a shorter
                // string throws and is caught below.
                this.m_strRevokedCertIssuer = this.m_strRevokedCertIssuer.substring(15, this.m_strRevokedCertIssuer.length());
            }
            else if (this.m_bIsItFirstRevokedCert) {
                this.m_strRevokedCertIssuer = this.m_objCRLIssuerCertDN;
            }
            // entry belongs to this Issuer, proceed
            if (m_objTargetIssuerCertDN.equalsIgnoreCase(this.m_strRevokedCertIssuer)) {
                // BigInteger hex with no leading zeros, e.g. 255 becomes "ff"; ASC_NewCrlParser
                // builds the same key.
                str_serialNo =
                        a_objRevokedCertificate.getSerialNumber().toString(16);
                // add into set
                this.m_hsOldSerials.add(str_serialNo);

                // add onHold entry
                // store certificates that have reason code 6
                ReasonCode obj_rc = (ReasonCode) a_objRevokedCertificate.getExtension(ReasonCode.oid);
                // Entries without a reason code are not treated as on hold.
                if (null != obj_rc && 6 == obj_rc.getReasonCode()) {
                    HoldInstructionCode obj_hic = (HoldInstructionCode) a_objRevokedCertificate.getExtension(HoldInstructionCode.oid);

                    // A missing hold instruction code becomes "N/A", the same default the new-CRL
                    // parser uses when it builds its lookup value.
                    ASC_OnHoldEntryVO obj_onHoldEntry = new ASC_OnHoldEntryVO(str_serialNo,
                            (obj_rc != null ? ("" + obj_rc.getReasonCode()) : "0"),
                            (obj_hic != null ? obj_hic.getHoldInstructionCode().toString() : "N/A"));

                    this.m_hsOnHoldSerials.add(obj_onHoldEntry);
                }
            }
            // It is now not first revoked cert.
            this.m_bIsItFirstRevokedCert = false;
        } catch (Exception ex) {
            // A failed entry is skipped and leaves the first-entry flag unchanged.
            this.m_objLogManager.logException("Failed to parse old CRL", ex);
        }
    }

    @Override
    public Hashtable listRevokedCertificates() {
        return null;
    }

    /**
     * return the serials hash set
     *
     * @return HashSet(containing all old serials)
     */
    public HashSet getOldSerials() {
        // Returns the live set, not a copy.
        return this.m_hsOldSerials;
    }

    /**
     * return the onhold serials hash set
     *
     * @return HashSet(containing all onHold serials)
     */
    public HashSet getOnHoldSerials() {
        return this.m_hsOnHoldSerials;
    }
}
