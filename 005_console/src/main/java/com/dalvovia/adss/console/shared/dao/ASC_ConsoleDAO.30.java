package com.dalvovia.adss.console.shared.dao;

import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.sm.ASC_ManageSMForm;
import com.dalvovia.adss.database.AutoArchiveCrlSetting;
import com.dalvovia.adss.database.CertificationServiceSetting;
import com.dalvovia.adss.database.CrlManagerServiceQueue;
import com.dalvovia.adss.database.CrlManagerServiceSetting;
import com.dalvovia.adss.database.EncryptionServiceSetting;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.GoSignServiceSetting;
import com.dalvovia.adss.database.InstanceHaQueue;
import com.dalvovia.adss.database.LtanServiceSetting;
import com.dalvovia.adss.database.MssServiceSetting;
import com.dalvovia.adss.database.OcspCaPolicy;
import com.dalvovia.adss.database.OcspMonitorServiceSetting;
import com.dalvovia.adss.database.OcspServiceSetting;
import com.dalvovia.adss.database.RaServiceSetting;
import com.dalvovia.adss.database.ScvpServiceSetting;
import com.dalvovia.adss.database.SigningServiceSetting;
import com.dalvovia.adss.database.TsaServiceSetting;
import com.dalvovia.adss.database.VerificationServiceSetting;
import com.dalvovia.adss.database.XkmsServiceSetting;
import com.dalvovia.common.api.log.ASC_LogManager;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * Console data access for instance lists, scheduled restarts, CRL auto-archive settings and
 * certificate-id lookups. Transactions, sessions and record reads and writes come from
 * ASC_GenericConsoleDAO.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {

    //Log manager instance.
    static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

    /**
     * Replaces the instance list chosen by the form and, for service instances, moves each
     * service's enabled-instance value from the selected server to a listed one. The form must be
     * an ASC_ManageSMForm, or the cast throws ClassCastException.
     */
    public void editServerAddress(ASC_Form a_objForm, HttpServletRequest a_objReq, String a_strUser, Date a_strDate
    ) {

        ASC_ManageSMForm obj_manageSMForm = ((ASC_ManageSMForm) a_objForm);
        GlobalSetting obj_globalSetting = null;
        CrlManagerServiceQueue obj_CrlManagerServiceQueue = null;
        InstanceHaQueue obj_InstanceHaQueue = null;
        CertificationServiceSetting obj_CertificationServiceSetting = null;
        CrlManagerServiceSetting obj_CrlManagerServiceSetting = null;
        EncryptionServiceSetting obj_EncryptionServiceSetting = null;
        GoSignServiceSetting obj_GoSignServiceSetting = null;
        LtanServiceSetting obj_LtanServiceSetting = null;
        MssServiceSetting obj_MssServiceSetting = null;
        OcspServiceSetting obj_OcspServiceSetting = null;
        OcspMonitorServiceSetting obj_OcspMonitorServiceSetting = null;
        RaServiceSetting obj_RaServiceSetting = null;
        ScvpServiceSetting obj_ScvpServiceSetting = null;
        SigningServiceSetting obj_SigningServiceSetting = null;
        TsaServiceSetting obj_TsaServiceSetting = null;
        VerificationServiceSetting obj_VerificationServiceSetting = null;
        XkmsServiceSetting obj_XkmsServiceSetting = null;

        // Entries may have the form "name/extra". Only the text before the first "/" is kept, and
        // an entry without "/" is kept whole.
        String str_oldServerName = obj_manageSMForm.getSelectedServer();
        String str_nameIP[] = str_oldServerName.split("/");

        str_oldServerName = str_nameIP[0];

        str_nameIP = obj_manageSMForm.getNewInstanceName().split("/");
        String new_name = str_nameIP[0];
        // The comma-separated server list is stored unchanged and is also searched for the
        // replacement name.
        String str_serverNames[] = obj_manageSMForm.getServerName().split(",");

        // The form field chooses which instance list is edited, ignoring case. Only SERVICE also
        // rewrites the per-service ENABLE_SERVICE settings.
        if (obj_manageSMForm.getDeleteInstance().equalsIgnoreCase("CONSOLE")) {
            obj_globalSetting = loadGlobalSetting("ADSS_CONSOLE_INSTANCE");
        } else if (obj_manageSMForm.getDeleteInstance().equalsIgnoreCase("SERVICE")) {

            obj_globalSetting = loadGlobalSetting("ADSS_SERVICE_INSTANCE");

            // This block is repeated for each service type below. Each one loads the
            // ENABLE_SERVICE row for its service and expects that row to exist.
            obj_CertificationServiceSetting = (CertificationServiceSetting) super.getRecordForId(CertificationServiceSetting.class, "ENABLE_SERVICE");
            // An ENABLE_SERVICE value is rewritten only if it contains the full selected entry,
            // including any part after "/", not just the trimmed name used elsewhere.
            if (obj_CertificationServiceSetting.getParameterValue() != null && obj_CertificationServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_finalServerName = null;
                // This picks the last entry of the comma list that does not already appear in the
                // value. With entries "a,b,c" and a value holding "a", the result is "c". The
                // check is a substring match, so "a" also counts as present when the value holds
                // "ab".
                for (String str_serverName : str_serverNames) {
                    if (!obj_CertificationServiceSetting.getParameterValue().contains(str_serverName)) {
                        str_finalServerName = str_serverName;
                    }
                }
                // String.replace swaps every occurrence of the selected entry. The caller must
                // ensure at least one listed name is absent from the value, so the replacement is
                // not null.
                obj_CertificationServiceSetting.setParameterValue(obj_CertificationServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), str_finalServerName));
            }

            obj_CrlManagerServiceSetting = (CrlManagerServiceSetting) super.getRecordForId(CrlManagerServiceSetting.class, "ENABLE_SERVICE");
            if (obj_CrlManagerServiceSetting.getParameterValue() != null && obj_CrlManagerServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_finalServerName = null;
                for (String str_serverName : str_serverNames) {
                    if (!obj_CrlManagerServiceSetting.getParameterValue().contains(str_serverName)) {
                        str_finalServerName = str_serverName;
                    }
                }
                obj_CrlManagerServiceSetting.setParameterValue(obj_CrlManagerServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), str_finalServerName));
            }

            obj_EncryptionServiceSetting = (EncryptionServiceSetting) super.getRecordForId(EncryptionServiceSetting.class, "ENABLE_SERVICE");
            if (obj_EncryptionServiceSetting.getParameterValue() != null && obj_EncryptionServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_finalServerName = null;
                for (String str_serverName : str_serverNames) {
                    if (!obj_EncryptionServiceSetting.getParameterValue().contains(str_serverName)) {
                        str_finalServerName = str_serverName;
                    }
                }
                obj_EncryptionServiceSetting.setParameterValue(obj_EncryptionServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), str_finalServerName));
            }

            obj_GoSignServiceSetting = (GoSignServiceSetting) super.getRecordForId(GoSignServiceSetting.class, "ENABLE_SERVICE");
            if (obj_GoSignServiceSetting.getParameterValue() != null && obj_GoSignServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_finalServerName = null;
                for (String str_serverName : str_serverNames) {
                    if (!obj_GoSignServiceSetting.getParameterValue().contains(str_serverName)) {
                        str_finalServerName = str_serverName;
                    }
                }
                obj_GoSignServiceSetting.setParameterValue(obj_GoSignServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), str_finalServerName));
            }

            obj_LtanServiceSetting = (LtanServiceSetting) super.getRecordForId(LtanServiceSetting.class, "ENABLE_SERVICE");
            if (obj_LtanServiceSetting.getParameterValue() != null && obj_LtanServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_finalServerName = null;
                for (String str_serverName : str_serverNames) {
                    if (!obj_LtanServiceSetting.getParameterValue().contains(str_serverName)) {
                        str_finalServerName = str_serverName;
                    }
                }
                obj_LtanServiceSetting.setParameterValue(obj_LtanServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), str_finalServerName));
            }

            obj_MssServiceSetting = (MssServiceSetting) super.getRecordForId(MssServiceSetting.class, "ENABLE_SERVICE");
            if (obj_MssServiceSetting.getParameterValue() != null && obj_MssServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_finalServerName = null;
                for (String str_serverName : str_serverNames) {
                    if (!obj_MssServiceSetting.getParameterValue().contains(str_serverName)) {
                        str_finalServerName = str_serverName;
                    }
                }
                obj_MssServiceSetting.setParameterValue(obj_MssServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), str_finalServerName));
            }

            obj_OcspServiceSetting = (OcspServiceSetting) super.getRecordForId(OcspServiceSetting.class, "ENABLE_SERVICE");
            if (obj_OcspServiceSetting.getParameterValue() != null && obj_OcspServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_finalServerName = null;
                for (String str_serverName : str_serverNames) {
                    if (!obj_OcspServiceSetting.getParameterValue().contains(str_serverName)) {
                        str_finalServerName = str_serverName;
                    }
                }
                obj_OcspServiceSetting.setParameterValue(obj_OcspServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), str_finalServerName));
            }

            obj_OcspMonitorServiceSetting = (OcspMonitorServiceSetting) super.getRecordForId(OcspMonitorServiceSetting.class, "ENABLE_SERVICE");
            if (obj_OcspMonitorServiceSetting.getParameterValue() != null && obj_OcspMonitorServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_finalServerName = null;
                for (String str_serverName : str_serverNames) {
                    if (!obj_OcspMonitorServiceSetting.getParameterValue().contains(str_serverName)) {
                        str_finalServerName = str_serverName;
                    }
                }
                obj_OcspMonitorServiceSetting.setParameterValue(obj_OcspMonitorServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), str_finalServerName));
            }

            obj_RaServiceSetting = (RaServiceSetting) super.getRecordForId(RaServiceSetting.class, "ENABLE_SERVICE");
            if (obj_RaServiceSetting.getParameterValue() != null && obj_RaServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_finalServerName = null;
                for (String str_serverName : str_serverNames) {
                    if (!obj_RaServiceSetting.getParameterValue().contains(str_serverName)) {
                        str_finalServerName = str_serverName;
                    }
                }
                obj_RaServiceSetting.setParameterValue(obj_RaServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), str_finalServerName));
            }

            obj_ScvpServiceSetting = (ScvpServiceSetting) super.getRecordForId(ScvpServiceSetting.class, "ENABLE_SERVICE");
            if (obj_ScvpServiceSetting.getParameterValue() != null && obj_ScvpServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_finalServerName = null;
                for (String str_serverName : str_serverNames) {
                    if (!obj_ScvpServiceSetting.getParameterValue().contains(str_serverName)) {
                        str_finalServerName = str_serverName;
                    }
                }
                obj_ScvpServiceSetting.setParameterValue(obj_ScvpServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), str_finalServerName));
            }

            obj_SigningServiceSetting = (SigningServiceSetting) super.getRecordForId(SigningServiceSetting.class, "ENABLE_SERVICE");
            if (obj_SigningServiceSetting.getParameterValue() != null && obj_SigningServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_finalServerName = null;
                for (String str_serverName : str_serverNames) {
                    if (!obj_SigningServiceSetting.getParameterValue().contains(str_serverName)) {
                        str_finalServerName = str_serverName;
                    }
                }
                obj_SigningServiceSetting.setParameterValue(obj_SigningServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), str_finalServerName));
            }

            obj_TsaServiceSetting = (TsaServiceSetting) super.getRecordForId(TsaServiceSetting.class, "ENABLE_SERVICE");
            if (obj_TsaServiceSetting.getParameterValue() != null && obj_TsaServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_finalServerName = null;
                for (String str_serverName : str_serverNames) {
                    if (!obj_TsaServiceSetting.getParameterValue().contains(str_serverName)) {
                        str_finalServerName = str_serverName;
                    }
                }
                obj_TsaServiceSetting.setParameterValue(obj_TsaServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), str_finalServerName));
            }

            obj_VerificationServiceSetting = (VerificationServiceSetting) super.getRecordForId(VerificationServiceSetting.class, "ENABLE_SERVICE");
            if (obj_VerificationServiceSetting.getParameterValue() != null && obj_VerificationServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_finalServerName = null;
                for (String str_serverName : str_serverNames) {
                    if (!obj_VerificationServiceSetting.getParameterValue().contains(str_serverName)) {
                        str_finalServerName = str_serverName;
                    }
                }
                obj_VerificationServiceSetting.setParameterValue(obj_VerificationServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), str_finalServerName));
            }

            obj_XkmsServiceSetting = (XkmsServiceSetting) super.getRecordForId(XkmsServiceSetting.class, "ENABLE_SERVICE");
            if (obj_XkmsServiceSetting.getParameterValue() != null && obj_XkmsServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_finalServerName = null;
                for (String str_serverName : str_serverNames) {
                    if (!obj_XkmsServiceSetting.getParameterValue().contains(str_serverName)) {
                        str_finalServerName = str_serverName;
                    }
                }
                obj_XkmsServiceSetting.setParameterValue(obj_XkmsServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), str_finalServerName));
            }

        } else if (obj_manageSMForm.getDeleteInstance().equalsIgnoreCase("CORE")) {
            obj_globalSetting = loadGlobalSetting("ADSS_CORE_INSTANCE");
        }

        // All records are written in one transaction, so the instance list and the service
        // settings change together. On failure everything is rolled back and the exception is only
        // logged, not rethrown, so the caller sees no error.
        try {

            // The whole comma-separated list from the form becomes the new instance list. This
            // change only reaches the database through the updateRecord call inside the
            // transaction.
            obj_globalSetting.setParameterValue(obj_manageSMForm.getServerName());

            super.beginTrans();
            super.updateRecord(obj_globalSetting);

            if (obj_CrlManagerServiceQueue != null) {
                super.updateRecord(obj_CrlManagerServiceQueue);
            }

            if (obj_InstanceHaQueue != null) {
                super.updateRecord(obj_InstanceHaQueue);
            }

            // The service settings are non-null only on the SERVICE path, so CONSOLE and CORE
            // update the global setting alone.
            if (obj_CertificationServiceSetting != null) {
                super.updateRecord(obj_CertificationServiceSetting);
            }

            if (obj_CrlManagerServiceSetting != null) {
                super.updateRecord(obj_CrlManagerServiceSetting);
            }

            if (obj_EncryptionServiceSetting != null) {
                super.updateRecord(obj_EncryptionServiceSetting);
            }

            if (obj_GoSignServiceSetting != null) {
                super.updateRecord(obj_GoSignServiceSetting);
            }

            if (obj_LtanServiceSetting != null) {
                super.updateRecord(obj_LtanServiceSetting);
            }

            if (obj_MssServiceSetting != null) {
                super.updateRecord(obj_MssServiceSetting);
            }

            if (obj_OcspServiceSetting != null) {
                super.updateRecord(obj_OcspServiceSetting);
            }

            if (obj_OcspMonitorServiceSetting != null) {
                super.updateRecord(obj_OcspMonitorServiceSetting);
            }

            if (obj_RaServiceSetting != null) {
                super.updateRecord(obj_RaServiceSetting);
            }

            if (obj_ScvpServiceSetting != null) {
                super.updateRecord(obj_ScvpServiceSetting);
            }

            if (obj_SigningServiceSetting != null) {
                super.updateRecord(obj_SigningServiceSetting);
            }

            if (obj_TsaServiceSetting != null) {
                super.updateRecord(obj_TsaServiceSetting);
            }

            if (obj_VerificationServiceSetting != null) {
                super.updateRecord(obj_VerificationServiceSetting);
            }

            if (obj_XkmsServiceSetting != null) {
                super.updateRecord(obj_XkmsServiceSetting);
            }

            super.commitTrans();
        } catch (Exception exp) {
            super.rollbackTrans();
            m_objLogManager.logException(exp.getMessage(), exp);
        }
    }

    /**
     * Stores the restart time and the requesting user id as two global settings, committed
     * together.
     */
    public void scheduleRestart(ASC_Form a_objForm, HttpServletRequest a_objReq, String a_strUser, Date a_strDate
    ) {
        ASC_ManageSMForm obj_manageSMForm = (ASC_ManageSMForm) a_objForm;

        GlobalSetting obj_globalSetting = null;
        // This lookup runs before the transaction opens, so an exception from it is not caught
        // below.
        obj_globalSetting = loadGlobalSetting("SCHEDULED_RESTART_TIME");
        obj_globalSetting.setParameterValue(obj_manageSMForm.getScheduledRestart());
        super.beginTrans();
        try {
            super.updateRecord(obj_globalSetting);
            // The second setting is written in the same transaction, so both values commit or roll
            // back together.
            obj_globalSetting = loadGlobalSetting("SCHEDULED_RESTART_BY");
            obj_globalSetting.setParameterValue(obj_manageSMForm.getUserId());
            super.updateRecord(obj_globalSetting);
            super.commitTrans();
        } catch (Exception exp) {
            m_objLogManager.logException(exp.getMessage(), exp);
            super.rollbackTrans();
        }
    }

    /**
     * Only builds the CREATE TABLE text and does not run it. The count is appended to the table
     * name, so 3 gives "RevocationInfo3".
     */
    public String getRevocationInfo(int a_iCount) {
        String str_query = "create table RevocationInfo" + a_iCount + "("
                + "Id bigint NOT NULL ,"
                + "SerialNo varchar (50) NOT NULL ,"
                + "RevocationDate datetime NOT NULL , "
                + "RevocationReason int NULL ,"
                + "HoldInstructionCode varchar (50)  NULL ,"
                + "InvalidityDate datetime NULL , "
                + "CreatedAt datetime NOT NULL , "
                + "Hmac varchar (100) NULL "
                + ");";
        return str_query;
    }

    /**
     * Returns the first setting for the given certification authority id, or null when there is
     * none. The query has no ordering, so which row comes back when several match is not fixed.
     */
    public AutoArchiveCrlSetting loadAutoArchiveCRLSettings(String a_id) {
        HashMap obj_parameter = new HashMap<>();

        // Set certificationAuthorityId for query parameters.
        obj_parameter.put("id", a_id);

        String str_query = "from AutoArchiveCrlSetting aacrl "
                + "where aacrl.certificationAuthorityId = :id";

        List autoArchiveSettings = super.getRecordsForQuery(str_query, obj_parameter);

        if (autoArchiveSettings != null && autoArchiveSettings.size() > 0) {
            return (AutoArchiveCrlSetting) autoArchiveSettings.get(0);
        }

        return null;
    }

    /**
     * Returns true only if a row whose parameter id and parameter value both equal the given
     * values exists. Purposes other than the two handled below, compared ignoring case, return
     * false without querying.
     */
    public boolean isCertIdExist(String a_strCertId, String a_certPurpose, String a_strParmeterId) {

        Criteria obj_criteria = null;

        if (a_certPurpose.equalsIgnoreCase("OCSP_RESPONSE_SIGNING")) {
            // Both entity types are aliased "cert" so the same property paths, comp_id.parameterId
            // and parameterValue, work for either.
            obj_criteria = getSession().createCriteria(OcspCaPolicy.class, "cert");
        } else if (a_certPurpose.equalsIgnoreCase("XKMS_RESPONSE_SIGNING")) {
            obj_criteria = getSession().createCriteria(XkmsServiceSetting.class, "cert");
        } else {
            return false;
        }

        List certificateId = obj_criteria.add(Restrictions.eq("cert.comp_id.parameterId", a_strParmeterId))
                .add(Restrictions.eq("cert.parameterValue", a_strCertId))
                .list();

        // A non-empty result list means at least one matching row.
        return (certificateId != null && !certificateId.isEmpty());
    }
}
