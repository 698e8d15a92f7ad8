package com.dalvovia.adss.common.crlmanager;

import com.dalvovia.adss.common.crlmanager.stream.ASC_X509CRLWrapper;
import com.dalvovia.adss.common.crlmanager.vo.ASC_CrlUpdateRecordsVO;
import com.dalvovia.adss.common.crlmanager.vo.ASC_OnHoldEntryVO;
import com.dalvovia.common.api.log.ASC_LogManager;

import iaik.x509.RevokedCertificate;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.CertificateIssuer;
import iaik.x509.extensions.HoldInstructionCode;
import iaik.x509.extensions.InvalidityDate;
import iaik.x509.extensions.ReasonCode;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * Parser for new CRL. This parser just matches
 * the Serial Numbers of old CRL and new CRL entries.
 * <p>
 * Those which are not matched serials are new revoked entries and should be
 * added into
 * the database.
 * <p>
 * Those which are matched serials are already in the database.
 */
public class ASC_NewCrlParser extends ASC_X509CRLWrapper {
    // a hashset to store previous serials
    private HashSet<String> m_hsOldSerials;

    // a hashset to store the serials found in the new CRL
    private HashSet<String> m_hsNewSerials;
    // previous onHold entries, used to detect changed onHold records
    private HashSet<ASC_OnHoldEntryVO> m_hsOnHoldSerials;

    // a hashset to store serials of records to be deleted
    private HashSet<String> m_hsSerialsToDelete;

    // a hashset to store records to be inserted
    private HashSet<ASC_CrlUpdateRecordsVO> m_hsRecordToInsert;

    // crl issuer cert DN
    private String m_objCRLIssuerCertDN;
    // target issuer cert DN
    private String m_objTargetIssuerCertDN;
    private String m_strRevokedCertIssuer;
    private boolean m_bIsItFirstRevokedCert;

    private ASC_LogManager m_objLogManager;
    /**
     * Constructor
     *
     * @param a_byteNewCRL a byte array containing given stream of CRL
     */
    public ASC_NewCrlParser(byte[] a_byteNewCRL,
            X509Certificate a_objCRLIssuerCert, X509Certificate a_objTargetIssuerCert,
            HashSet<String> a_hsOldSerials, HashSet<ASC_OnHoldEntryVO> a_hsOnHoldSerials) {
        // The CRL bytes and CRL issuer go to the wrapper. The subject DNs are taken here because
        // entries are matched to the target issuer by DN string.
        super(a_byteNewCRL, a_objCRLIssuerCert);
        // Both sets are kept by reference and only read here; they are the results of the
        // previous-CRL parser.
        this.m_hsOldSerials = a_hsOldSerials;
        this.m_hsOnHoldSerials = a_hsOnHoldSerials;
        this.m_hsNewSerials = new HashSet<String>();
        this.m_hsSerialsToDelete = new HashSet<String>();
        this.m_hsRecordToInsert = new HashSet<ASC_CrlUpdateRecordsVO>();
        this.m_objCRLIssuerCertDN =
                a_objCRLIssuerCert.getSubjectDN().toString();
        this.m_objTargetIssuerCertDN =
                a_objTargetIssuerCert.getSubjectDN().toString();
        this.m_bIsItFirstRevokedCert = true;
    }

     /**
     * Sets the log manager
     *
     * @param a_objLogManager
     */
    public void setLogManager(ASC_LogManager a_objLogManager) {
        // Must be set before any entry is handled, because the handlers and addEntry log without a
        // null check, including inside their catch blocks.
        this.m_objLogManager = a_objLogManager;
    }

    /**
     * Called once per CRL entry. The issuer found for one entry carries over to later entries that
     * lack a CertificateIssuer extension. Only the first entry falls back to the CRL issuer DN.
     */
    public void handleRevokedCertificate(RevokedCertificate a_objRevokedCertificate) {
        try {
            CertificateIssuer ci = (CertificateIssuer) a_objRevokedCertificate.getExtension(CertificateIssuer.oid);
            if (ci != null) {
                this.m_strRevokedCertIssuer = ci.getIssuer().toString();
                // Drops the first 15 characters of the issuer string so it can be compared with a
                // subject DN. A shorter string throws, and parsing then stops.
                this.m_strRevokedCertIssuer = this.m_strRevokedCertIssuer.substring(15, this.m_strRevokedCertIssuer.length());
            }
            else if (this.m_bIsItFirstRevokedCert) {
                this.m_strRevokedCertIssuer = this.m_objCRLIssuerCertDN;
            }
            // entry belongs to this Issuer, proceed
            if (m_objTargetIssuerCertDN.equalsIgnoreCase(this.m_strRevokedCertIssuer)) {
                // The serial is hex with no leading zeros. It must use the same form as the
                // previous-CRL parser or no serial will ever match.
                String str_serialNo =
                        a_objRevokedCertificate.getSerialNumber().toString(16);

                // add to new serial hashset
                this.m_hsNewSerials.add(str_serialNo);

                // A serial not in the old CRL is new. A known serial is checked only for a changed
                // hold state.
                if (!this.m_hsOldSerials.contains(str_serialNo)) {
                    // new crl entry should be included in the database
                    this.addEntry(str_serialNo, a_objRevokedCertificate);
                } else {
                    // new crl entry already present in the database
                    ReasonCode obj_rc = (ReasonCode) a_objRevokedCertificate.getExtension(ReasonCode.oid);
                    HoldInstructionCode obj_hic = (HoldInstructionCode) a_objRevokedCertificate.getExtension(HoldInstructionCode.oid);

                    // Uses the same "0" and "N/A" defaults as the previous-CRL parser, so an
                    // unchanged entry builds an equal VO.
                    ASC_OnHoldEntryVO obj_onHoldEntry = new ASC_OnHoldEntryVO(str_serialNo,
                            (obj_rc != null ? ("" + obj_rc.getReasonCode()) : "0"),
                            (obj_hic != null ? obj_hic.getHoldInstructionCode().toString() : "N/A"));

                    // check for matching onHold entries
                    obj_onHoldEntry.setLogManager(this.m_objLogManager);
                    // The old set holds only reason-code-6 entries. Which branch runs depends on
                    // isEqualityChecked, which is read after this lookup.
                    if (!this.m_hsOnHoldSerials.contains(obj_onHoldEntry)) {
                        // if any one differs, add new onHold entry

                        if (obj_onHoldEntry.isEqualityChecked()) {
                            // replace the stored onHold record with the new CRL entry
                            this.m_objLogManager.logInfo(
                                    "Adding old onHold CRL entry to DELETE & new CRL entry to INSERT list: " + str_serialNo);
                            // The serial goes on the delete list and is re-added for insert. If
                            // the new entry has reason code 8, addEntry stores nothing, so the
                            // serial ends up only on the delete list.
                            this.m_hsSerialsToDelete.add(str_serialNo);
                            this.addEntry(str_serialNo, a_objRevokedCertificate);
                        } else {
                            this.m_objLogManager.logDebug(
                                    "New CRL contains same revoked entry, ignored: " + str_serialNo);
                        }
                    } else {
                        this.m_objLogManager.logDebug(
                                "New CRL contains same onHold entry, ignored: " + str_serialNo);
                    }
                }
            }
            // Not reached when an exception is thrown, so the flag and the carried issuer stay as
            // they were.
            this.m_bIsItFirstRevokedCert = false;
        } catch (Exception ex) {
           // A failing entry stops parsing, so the CRL is not stored without it.
           throw new RuntimeException("Revoked CRL entry could not be read", ex);
        }
    }

     /**
     * Adds an entry to the records to be inserted
     *
     * @param a_objRevokedCertificate a RevokedCertificate
     * @param a_strSerialNo current record Serial Number;
     */
    public void addEntry(String a_strSerialNo, RevokedCertificate a_objRevokedCertificate) {
        // update reason code
        // add hic if exists
        // add inValidity date if exists
        try {
            ReasonCode rc = null;
            InvalidityDate idate = null;
            HoldInstructionCode hic = null;
            String str_invalidityDate = "";
            String str_revocationDate = "";
            String str_reasonCode = "";
            String str_hic = "";

            // Any missing extension gives null and is replaced by a default below.
            rc = (ReasonCode) a_objRevokedCertificate.getExtension(ReasonCode.oid);
            idate = (InvalidityDate) a_objRevokedCertificate.getExtension(InvalidityDate.oid);
            hic = (HoldInstructionCode) a_objRevokedCertificate.getExtension(HoldInstructionCode.oid);

            str_revocationDate = composeDate(a_objRevokedCertificate.getRevocationDate());

            // Setting reason code
            if (rc != null) {
                str_reasonCode = "" + rc.getReasonCode();
            } else {
                str_reasonCode = "0";
            }

            // entries with reason code 8 are not stored
            if (str_reasonCode.equalsIgnoreCase("8")) {
                return;
            }

            // Setting HIC
            if (hic != null) {
                str_hic = hic.getHoldInstructionCode().toString();
            } else {
                // if onhold and HIC not defined, consider it as none; since it is a new onHold record
                str_hic = "N/A";
            }

            // Setting invalidity date
            if (idate != null) {
                str_invalidityDate = composeDate(idate.getInvalidityDate());
            } else {
                // Fixed value used when the entry has no invalidity date. It has the same layout
                // as composeDate output.
                str_invalidityDate = "01-01-1990 00:00:00";
            }

             //store this new record into a CRL recordBean
            ASC_CrlUpdateRecordsVO obj_crlRecordBean = new ASC_CrlUpdateRecordsVO();
            obj_crlRecordBean.setSerialNo(a_strSerialNo);
            obj_crlRecordBean.setRevocationDate(str_revocationDate);
            obj_crlRecordBean.setReasonCode(str_reasonCode);
            obj_crlRecordBean.setHiCode(str_hic);
            obj_crlRecordBean.setInvalidityDate(str_invalidityDate);

            //add new entry into crl to be inserted them into database
            this.m_hsRecordToInsert.add(obj_crlRecordBean);
        } catch (Exception ex) {
            // Any failure drops only this one record.
            this.m_objLogManager.logException("", ex);
        }
    }

    // formats a date as MM-dd-yyyy HH:mm:ss
    public static String composeDate(Date dt_Date) {
        String str_date = "";
        GregorianCalendar dt_CurrentTime = new GregorianCalendar();

        dt_CurrentTime.setTime(dt_Date);

        // set property to string
        int month;
        // Calendar.MONTH starts at 0, so 1 is added: February gives 1 + 1 = "02".
        str_date = String.valueOf(dt_CurrentTime.get(Calendar.MONTH) + 1);

        month = Integer.parseInt(str_date);
        if (month < 10) {
            str_date = "0" + str_date;
        }

        int day;
        String strday = String.valueOf(dt_CurrentTime.get(Calendar.DATE));

        day = Integer.parseInt(strday);
        if (day < 10) {
            strday = "0" + strday;
        }

        str_date = str_date + "-" + strday;

        String stryear = String.valueOf(dt_CurrentTime.get(Calendar.YEAR));
        str_date = str_date + "-" + stryear;

        int hours;
        String strhours = String.valueOf(dt_CurrentTime.get(Calendar.HOUR_OF_DAY)).trim();

        hours = Integer.parseInt(strhours);
        if (hours < 10) {
            strhours = "0" + strhours;
        }

        str_date = str_date + " " + strhours;

        int minutes;
        String strminutes = String.valueOf(dt_CurrentTime.get(Calendar.MINUTE)).trim();

        minutes = Integer.parseInt(strminutes);
        if (minutes < 10) {
            strminutes = "0" + strminutes;
        }
        str_date = str_date + ":" + strminutes;

        int sec;
        String strsec = String.valueOf(dt_CurrentTime.get(Calendar.SECOND)).trim();

        sec = Integer.parseInt(strsec);
        if (sec < 10) {
            strsec = "0" + strsec;
        }
        str_date = str_date + ":" + strsec;

        return str_date;
    }

    @Override
    public Hashtable listRevokedCertificates() {
        // Always null. Results are read from the sets below instead.
        return null;
    }

    /**
     * return the new serials hash set
     *
     * @return HashSet(containing all new serials)
     */
    public HashSet getNewSerials() {
        // Returns the live set, so callers see and can change this parser's state.
        return this.m_hsNewSerials;
    }

    /**
     * return the records to be inserted hash set
     *
     * @return HashSet(containing all update records)
     */
    public HashSet getRecordsToInsert() {
        return this.m_hsRecordToInsert;
    }

    /**
     * return the serials to be deleted hash set
     *
     * @return HashSet(containing all delete serials)
     */
    public HashSet getRecordsToDelete() {
        return this.m_hsSerialsToDelete;
    }
}
