/*
 * Reads and writes signing-service configuration through the inherited common DAO helpers, using a
 * module key passed in at construction. Most lookups either run a query string that embeds
 * escaped, quoted identifiers or fetch one entity by primary key and unwrap a single field. They
 * return null or false when the record or field is absent. Relying-party lookups decide which
 * profiles, certificate aliases and access flags apply to a caller, and profile lookups read
 * per-profile options. saveRecord is the only write.
 */
package com.dalvovia.adss.service.signing.dao;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.SignatureAppearanceSetting;
import com.dalvovia.adss.database.SigningProfile;
import com.dalvovia.adss.database.SigningServiceSetting;
import com.dalvovia.adss.database.SigningTimeStampProfile;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Iterator;
import java.util.List;

public class ASC_SigningDAO extends ASC_CommonDAO {

    private ASC_LogManager m_objLogger = new ASC_LogManager(ASC_SigningDAO.class);

    public ASC_SigningDAO() throws Exception {
        // Any exception from the parent constructor propagates, so no instance exists when setup
        // fails; closeSession must pass this same module key.
        super("ADSS.Module.SIGNING_SERVICE");
    }

    public void closeSession() {
        try {
            // Failures while closing are logged and swallowed, so callers cannot tell whether the
            // close succeeded.
            super.closeSession("ADSS.Module.SIGNING_SERVICE");
        } catch (Exception ex) {
            m_objLogger.logException(ex.getMessage(), ex);
        }
    }

    // doubles single quotes so a value cannot break out of a quoted query literal
    private static String escapeQueryValue(String a_strValue) {
        // Null passes through unchanged, and once concatenated between quotes it becomes the
        // literal text null; for example O'Brien becomes O''Brien, which the query reads back as
        // O'Brien.
        if (a_strValue == null) {
            return null;
        }
        return a_strValue.replace("'", "''");
    }

    public List loadSigningProfiles() {
        // Only profiles whose status is exactly the literal ACTIVE are returned.
        String str_query = "from SigningProfile sp where sp.status = 'ACTIVE'";
        return super.getRecordsForQuery(str_query);
    }

    public List loadServiceSetting() {
        return super.getAllRecords(SigningServiceSetting.class);
    }

    public List loadSignatureAppearanceSettings() {
        return super.getAllRecords(SignatureAppearanceSetting.class);
    }

    //read all timestamping authority against the signing profile, order by priority
    public String[] loadSigningProfileTimeStampAuthIds(String a_strProfileId) {
        // Stays null rather than an empty array when nothing matches, so callers must check for
        // null.
        String[] str_arrTimeStampingAuthIds = null;
        // Fills the array in query order, so for rows with priorities 2 and 1 the authority with
        // priority 1 lands at index 0.
        int i = 0;
        String str_query = "from SigningTimeStampProfile stsp where stsp.comp_id.profileId = '" + escapeQueryValue(a_strProfileId) + "' order by stsp.priority ASC";
        List obj_lst = super.getRecordsForQuery(str_query);
        if (obj_lst != null && obj_lst.size() > 0) {
            str_arrTimeStampingAuthIds = new String[obj_lst.size()];
            Iterator obj_iterator = obj_lst.iterator();
            while (obj_iterator.hasNext()) {
                SigningTimeStampProfile obj_signingTimeStampProfile = (SigningTimeStampProfile) obj_iterator.next();
                str_arrTimeStampingAuthIds[i] = obj_signingTimeStampProfile.getComp_id().getTimeStampingAuthorityId().toString();
                i++;
            }
        }
        return str_arrTimeStampingAuthIds;
    }

    public List loadSigGSettings(String a_strProfileId) {
        // Trust settings are matched on their own id using the profile id, so the two ids must be
        // the same value.
        String str_query = "from SignTrustSetting sts where sts.id = '" + escapeQueryValue(a_strProfileId) + "'";
        return super.getRecordsForQuery(str_query);
    }

    public String getOriginatorSigningCertAccess(String a_strOriginatorId) {
        RelyingParty obj_relyingParty = (RelyingParty) super.getRecordForId(RelyingParty.class, a_strOriginatorId);
        // Returns null both for an unknown originator and for one with no access value, and the
        // two cases log different messages.
        if (obj_relyingParty != null && obj_relyingParty.getSigningCertAccess() != null) {
            m_objLogger.logDebug("Signing cert access to originator Id '" + a_strOriginatorId + "' : " + obj_relyingParty.getSigningCertAccess());
            return obj_relyingParty.getSigningCertAccess();
        }
        m_objLogger.logDebug("Signing cert access to originator Id : " + a_strOriginatorId);
        return null;
    }

    public String getDefaultSigningProfile(String a_strOriginatorId) {
        RelyingParty obj_relyingParty = (RelyingParty) super.getRecordForId(RelyingParty.class, a_strOriginatorId);
        if (obj_relyingParty != null && obj_relyingParty.getSigningProfile() != null) {
            // An assigned but inactive profile is reported as no default, with status compared to
            // ACTIVE ignoring case.
            if (!obj_relyingParty.getSigningProfile().getStatus().equalsIgnoreCase("ACTIVE")) {
                m_objLogger.logDebug("Relying party, default signing profile id '" + obj_relyingParty.getSigningProfile().getId() + "' : Inactive.");
                return null;
            }
            m_objLogger.logDebug("Relying party, default signing profile id : " + obj_relyingParty.getSigningProfile().getId());
            return obj_relyingParty.getSigningProfile().getId();
        }
        m_objLogger.logDebug("No default signing profile id assigned to Originator Id : " + a_strOriginatorId);
        return null;
    }

    public String getProfileDefaultSigningCertificateAlias(String a_strSigningProfileId) {
        SigningProfile obj_signingProfile = (SigningProfile) super.getRecordForId(SigningProfile.class, a_strSigningProfileId);
        // The alias returned is the id of the profile's service certificate, or null when the
        // profile or its certificate is missing.
        if (obj_signingProfile != null && obj_signingProfile.getServiceCertificate() != null) {
            m_objLogger.logDebug("Default certificate alias '" + obj_signingProfile.getServiceCertificate().getId() + "' against profile Id : " + a_strSigningProfileId);
            return obj_signingProfile.getServiceCertificate().getId();
        }
        m_objLogger.logDebug("Default certificate alias not found against profile Id : " + a_strSigningProfileId);
        return null;
    }

    public String getSigGStatus(String a_strSigningProfileId) {
        SigningProfile obj_signingProfile = (SigningProfile) super.getRecordForId(SigningProfile.class, a_strSigningProfileId);
        // Returns null both when the profile does not exist and when the field is unset.
        if (obj_signingProfile != null && obj_signingProfile.getCreateSigGSignatures() != null) {
            return obj_signingProfile.getCreateSigGSignatures();
        }
        return null;
    }

    public String getSignatureConversion(String a_strSigningProfileId) {
        SigningProfile obj_signingProfile = (SigningProfile) super.getRecordForId(SigningProfile.class, a_strSigningProfileId);
        // As with the SigG status, a missing profile and an unset conversion value both yield
        // null.
        if (obj_signingProfile != null && obj_signingProfile.getSignatureConversion() != null) {
            return obj_signingProfile.getSignatureConversion();
        }
        return null;
    }

    public List getAllAssignedprofiles(String a_strOriginatorId) {
        String str_query = "from RpSigningProfile rp where rp.comp_id.relyingPartyId = '" + escapeQueryValue(a_strOriginatorId) + "'";
        List list_records = super.getRecordsForQuery(str_query);
        // An empty result is turned into null, so callers never receive an empty list.
        if (list_records != null && list_records.size() > 0) {
            return list_records;
        }
        return null;
    }

    public boolean isProfileExistInAssignedprofiles(String a_strOriginatorId, String a_strProfileId) {
        // The join also requires the assigned profile to be ACTIVE, so an inactive profile counts
        // as not assigned even if the assignment row exists.
        String str_query = "from RpSigningProfile rp where rp.comp_id.relyingPartyId = '" + escapeQueryValue(a_strOriginatorId)
                + "' and rp.comp_id.profileId = '" + escapeQueryValue(a_strProfileId) + "' and rp.signingProfile.status = 'ACTIVE' ";
        List list_records = super.getRecordsForQuery(str_query);
        if (list_records != null && list_records.size() > 0) {
            return true;
        }
        return false;
    }

    public boolean isCertificateAliasExistInAssignedAliases(String a_strOriginatorId, String a_strCertId) {
        // Unlike the profile check, there is no status condition here: any matching assignment row
        // gives true.
        String str_query = "from RpSigningCertificate rpsc where rpsc.comp_id.relyingPartyId = '" + escapeQueryValue(a_strOriginatorId) + "' and rpsc.comp_id.certificateId = '" + escapeQueryValue(a_strCertId) + "'";
        List list_records = super.getRecordsForQuery(str_query);
        if (list_records != null && list_records.size() > 0) {
            return true;
        }
        return false;
    }

    public boolean isAccessToSigningServiceEnabled(String a_strOriginatorId) {
        RelyingParty obj_relyingParty = (RelyingParty) super.getRecordForId(RelyingParty.class, a_strOriginatorId);
        if (obj_relyingParty != null) {
            String strResult = obj_relyingParty.getAllowSigning();
            // Only the string true, in any case, enables signing; null or any other value disables
            // it.
            if (strResult != null && strResult.equalsIgnoreCase("true")) {
                m_objLogger.logDebug("Signing service enabled for relying party : " + obj_relyingParty.getId());
                return true;
            } else {
                m_objLogger.logDebug("Signing service is disabled for relying party : " + obj_relyingParty.getId());
                return false;
            }
        }
        // Reached only when no relying party has this id, which is treated as disabled.
        m_objLogger.logDebug("Signing service is disabled for relying party : " + a_strOriginatorId);
        return false;
    }

    public boolean checkSslCertContainCNRequired() {
        // Only the first row with this parameter id is read; a missing row, a null value or
        // anything other than TRUE (ignoring case) gives false.
        String str_query = "from SigningServiceSetting sss where sss.parameterId = 'CLIENT_CERT_CN_CHECK'";
        List list_records = super.getRecordsForQuery(str_query);
        if (list_records != null && list_records.size() > 0) {
            SigningServiceSetting obj_signingServiceSetting = (SigningServiceSetting) list_records.get(0);
            if (obj_signingServiceSetting.getParameterValue() != null && obj_signingServiceSetting.getParameterValue().equalsIgnoreCase("TRUE")) {
                return true;
            }
        }
        return false;
    }

    public boolean saveRecord(SigningTransactionLog a_objSigningTransactionLog) {
        // Passes the log entry to the parent insert and returns its result unchanged.
        return super.insertRecord(a_objSigningTransactionLog);
    }
}
