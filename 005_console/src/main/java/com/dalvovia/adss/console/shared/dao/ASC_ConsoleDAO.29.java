package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.sm.ASC_ManageSMForm;
import com.dalvovia.adss.database.CertificationServiceSetting;
import com.dalvovia.adss.database.CrlManagerServiceQueue;
import com.dalvovia.adss.database.CrlManagerServiceSetting;
import com.dalvovia.adss.database.EncryptionServiceSetting;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.GoSignServiceSetting;
import com.dalvovia.adss.database.InstanceHaQueue;
import com.dalvovia.adss.database.LtanServiceSetting;
import com.dalvovia.adss.database.MssServiceSetting;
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
import java.util.ArrayList;
import java.util.Date;
import javax.servlet.http.HttpServletRequest;

/**
 * Console data access for server instance management. It builds on the generic console DAO for
 * record loading and for its begin, commit and rollback transaction calls.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {
    static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

    /**
     * This method removes server address from global settings and related setting.
     */
    public void deleteServerAddress(ASC_Form obj_Form, HttpServletRequest a_request, String a_userName, Date a_datetime) {
        // The form's selected server is expected as "name/address". Only the name part goes to the
        // HA queue lookups, while the full string is what gets matched in the setting values
        // below.
        ASC_ManageSMForm obj_manageSMForm = (ASC_ManageSMForm) obj_Form;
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
        ArrayList<InstanceHaQueue> instance_list = null;
        ArrayList<CrlManagerServiceQueue> crlServiceList = null;
        String str_oldServerName = obj_manageSMForm.getSelectedServer();
        String str_nameIP[] = str_oldServerName.split("/");
        str_oldServerName = str_nameIP[0];
        // The instance type is matched case-insensitively against CONSOLE, SERVICE or CORE. Each
        // type reads its own global setting, and only SERVICE also edits the per-service
        // ENABLE_SERVICE records.
        if (obj_manageSMForm.getDeleteInstance().equalsIgnoreCase("CONSOLE")) {
            // This parameter holds the comma-separated console instance list that is rebuilt after
            // the branches.
            obj_globalSetting = loadGlobalSetting("ADSS_CONSOLE_INSTANCE");
            instance_list = loadHaQueue(obj_manageSMForm.getDeleteInstance(), str_oldServerName);
            // A queue entry is deleted only when the lookup finds exactly one match. With zero or
            // several matches the queue is left unchanged and only the settings are edited.
            if (instance_list.size() == 1) {
                obj_InstanceHaQueue = instance_list.get(0);
            }
        } else if (obj_manageSMForm.getDeleteInstance().equalsIgnoreCase("SERVICE")) {

            // This parameter holds the comma-separated service instance list that is rebuilt after
            // the branches.
            obj_globalSetting = loadGlobalSetting("ADSS_SERVICE_INSTANCE");
            //Delete Instance From CrlManager_Service_Queue
            crlServiceList = (ArrayList<CrlManagerServiceQueue>) this.loadHAConfiguration(str_oldServerName);
            if (crlServiceList.size() == 1) {
                obj_CrlManagerServiceQueue = crlServiceList.get(0);
            }

            //Delete Server Address from ENABLE_SERVICE Parameter in Certification_Service_Setting
            obj_CertificationServiceSetting = (CertificationServiceSetting) super.getRecordForId(CertificationServiceSetting.class,
                    "ENABLE_SERVICE");
            // A null ENABLE_SERVICE value is skipped, so it stays null. Any value that contains
            // the full "name/address" string has every occurrence of it removed. The same pattern
            // is repeated for each service table below, and each edit stays in memory until the
            // transaction writes it.
            if (obj_CertificationServiceSetting.getParameterValue() != null && obj_CertificationServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_SigninigServerAddress = obj_CertificationServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), "");
                obj_CertificationServiceSetting.setParameterValue(str_SigninigServerAddress);
            }
            //Delete Server Address from ENABLE_SERVICE Parameter in crlManager_Service_Setting
            obj_CrlManagerServiceSetting = (CrlManagerServiceSetting) super.getRecordForId(CrlManagerServiceSetting.class,
                    "ENABLE_SERVICE");
            if (obj_CrlManagerServiceSetting.getParameterValue() != null && obj_CrlManagerServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_SigninigServerAddress = obj_CrlManagerServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), "");
                obj_CrlManagerServiceSetting.setParameterValue(str_SigninigServerAddress);
            }
            //Delete Server Address from ENABLE_SERVICE Parameter in Encryption_Service_Setting
            obj_EncryptionServiceSetting = (EncryptionServiceSetting) super.getRecordForId(EncryptionServiceSetting.class,
                    "ENABLE_SERVICE");
            if (obj_EncryptionServiceSetting.getParameterValue() != null && obj_EncryptionServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_SigninigServerAddress = obj_EncryptionServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), "");
                obj_EncryptionServiceSetting.setParameterValue(str_SigninigServerAddress);
            }
            //Delete Server Address from ENABLE_SERVICE Parameter in GoSign_Service_Setting
            obj_GoSignServiceSetting = (GoSignServiceSetting) super.getRecordForId(GoSignServiceSetting.class,
                    "ENABLE_SERVICE");
            if (obj_GoSignServiceSetting.getParameterValue() != null && obj_GoSignServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_SigninigServerAddress = obj_GoSignServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), "");
                obj_GoSignServiceSetting.setParameterValue(str_SigninigServerAddress);
            }
            //Delete Server Address from ENABLE_SERVICE Parameter in Ltan_Service_Setting
            obj_LtanServiceSetting = (LtanServiceSetting) super.getRecordForId(LtanServiceSetting.class,
                    "ENABLE_SERVICE");
            if (obj_LtanServiceSetting.getParameterValue() != null && obj_LtanServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_SigninigServerAddress = obj_LtanServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), "");
                obj_LtanServiceSetting.setParameterValue(str_SigninigServerAddress);
            }
            //Delete Server Address from ENABLE_SERVICE Parameter in Mss_Service_Setting
            obj_MssServiceSetting = (MssServiceSetting) super.getRecordForId(MssServiceSetting.class,
                    "ENABLE_SERVICE");
            if (obj_MssServiceSetting.getParameterValue() != null && obj_MssServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_SigninigServerAddress = obj_MssServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), "");
                obj_MssServiceSetting.setParameterValue(str_SigninigServerAddress);
            }
            //Delete Server Address from ENABLE_SERVICE Parameter in OcspSetting
            obj_OcspServiceSetting = (OcspServiceSetting) super.getRecordForId(OcspServiceSetting.class,
                    "ENABLE_SERVICE");
            if (obj_OcspServiceSetting.getParameterValue() != null && obj_OcspServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_SigninigServerAddress = obj_OcspServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), "");
                obj_OcspServiceSetting.setParameterValue(str_SigninigServerAddress);
            }
            //Delete Server Address from ENABLE_SERVICE Parameter in Ocsp_Monitor_Service_Setting
            obj_OcspMonitorServiceSetting = (OcspMonitorServiceSetting) super.getRecordForId(OcspMonitorServiceSetting.class,
                    "ENABLE_SERVICE");
            if (obj_OcspMonitorServiceSetting.getParameterValue() != null && obj_OcspMonitorServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_SigninigServerAddress = obj_OcspMonitorServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), "");
                obj_OcspMonitorServiceSetting.setParameterValue(str_SigninigServerAddress);
            }
            //Delete Server Address from ENABLE_SERVICE Parameter in Ra_Service_Setting
            obj_RaServiceSetting = (RaServiceSetting) super.getRecordForId(RaServiceSetting.class,
                    "ENABLE_SERVICE");
            if (obj_RaServiceSetting.getParameterValue() != null && obj_RaServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_SigninigServerAddress = obj_RaServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), "");
                obj_RaServiceSetting.setParameterValue(str_SigninigServerAddress);
            }
            //Delete Server Address from ENABLE_SERVICE Parameter in Scvp_Service_Setting
            obj_ScvpServiceSetting = (ScvpServiceSetting) super.getRecordForId(ScvpServiceSetting.class,
                    "ENABLE_SERVICE");
            if (obj_ScvpServiceSetting.getParameterValue() != null && obj_ScvpServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_SigninigServerAddress = obj_ScvpServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), "");
                obj_ScvpServiceSetting.setParameterValue(str_SigninigServerAddress);
            }
            //Delete Server Address from ENABLE_SERVICE Parameter in SigningServiceSetting
            obj_SigningServiceSetting = (SigningServiceSetting) super.getRecordForId(SigningServiceSetting.class,
                    "ENABLE_SERVICE");
            if (obj_SigningServiceSetting.getParameterValue() != null && obj_SigningServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_SigninigServerAddress = obj_SigningServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), "");
                obj_SigningServiceSetting.setParameterValue(str_SigninigServerAddress);
            }
            //Delete Server Address from ENABLE_SERVICE Parameter in Tsa_Service_Setting
            obj_TsaServiceSetting = (TsaServiceSetting) super.getRecordForId(TsaServiceSetting.class,
                    "ENABLE_SERVICE");
            if (obj_TsaServiceSetting.getParameterValue() != null && obj_TsaServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_SigninigServerAddress = obj_TsaServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), "");
                obj_TsaServiceSetting.setParameterValue(str_SigninigServerAddress);
            }
            //Delete Server Address from ENABLE_SERVICE Parameter in Verification_Service_Setting
            obj_VerificationServiceSetting = (VerificationServiceSetting) super.getRecordForId(VerificationServiceSetting.class,
                    "ENABLE_SERVICE");
            if (obj_VerificationServiceSetting.getParameterValue() != null && obj_VerificationServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_SigninigServerAddress = obj_VerificationServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), "");
                obj_VerificationServiceSetting.setParameterValue(str_SigninigServerAddress);
            }
            //Delete Server Address from ENABLE_SERVICE Parameter in Xkms_Service_Setting
            obj_XkmsServiceSetting = (XkmsServiceSetting) super.getRecordForId(XkmsServiceSetting.class,
                    "ENABLE_SERVICE");
            if (obj_XkmsServiceSetting.getParameterValue() != null && obj_XkmsServiceSetting.getParameterValue().contains(obj_manageSMForm.getSelectedServer())) {
                String str_SigninigServerAddress = obj_XkmsServiceSetting.getParameterValue().replace(obj_manageSMForm.getSelectedServer(), "");
                obj_XkmsServiceSetting.setParameterValue(str_SigninigServerAddress);
            }

        } else if (obj_manageSMForm.getDeleteInstance().equalsIgnoreCase("CORE")) {
            // This parameter holds the comma-separated core instance list that is rebuilt after
            // the branches.
            obj_globalSetting = loadGlobalSetting("ADSS_CORE_INSTANCE");
            instance_list = loadHaQueue(obj_manageSMForm.getDeleteInstance(), str_oldServerName);
            if (instance_list.size() == 1) {
                obj_InstanceHaQueue = instance_list.get(0);
            }
        }
        // Surviving entries are collected here. It stays empty when every entry matched the
        // selected server.
        String str_temp = "";
        // The global setting holds a comma-separated list. An entry is dropped only when it equals
        // the full selected server exactly, and every such entry is dropped. For example,
        // "a/1,b/2,c/3" with "b/2" selected keeps "a/1" and "c/3".
        String[] arr_prevServerAddressList = obj_globalSetting.getParameterValue().split(",");
        for (String str_prevServerAddress : arr_prevServerAddressList) {
            if (!str_prevServerAddress.equals(obj_manageSMForm.getSelectedServer())) {
                // Each kept entry is followed by a comma, so the last comma has to be stripped
                // below.
                str_temp += str_prevServerAddress + ",";
            }
        }
        if (!str_temp.equals("")) {
            // This turns "a/1,c/3," into "a/1,c/3".
            str_temp = str_temp.substring(0, str_temp.lastIndexOf(","));
            obj_globalSetting.setParameterValue(str_temp);
        } else {
            // When no entries remain, the parameter is stored as null, not as an empty string.
            obj_globalSetting.setParameterValue(null);
        }
        // The global setting, the queue deletes and the service setting updates are written in one
        // transaction, so they all commit or none of them do.
        try {
            super.beginTrans();
            super.updateRecord(obj_globalSetting);
            // This is non-null only in the SERVICE branch, and only when exactly one queue entry
            // matched.
            if (obj_CrlManagerServiceQueue != null) {
                super.deleteRecord(obj_CrlManagerServiceQueue);
            }
            // This is non-null only in the CONSOLE or CORE branch, and only when exactly one queue
            // entry matched.
            if (obj_InstanceHaQueue != null) {
                super.deleteRecord(obj_InstanceHaQueue);
            }
            // The service settings are loaded only in the SERVICE branch, so for CONSOLE and CORE
            // all of these checks are false. Each record is written even if its value was not
            // changed.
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
            // The commit makes the list edit and the queue delete visible together. The instance
            // list and the queue never disagree after a successful run.
            super.commitTrans();
        } catch (Exception e) {
            // Any failure rolls back every write above. The exception is only logged, so the
            // caller gets no signal that nothing was saved.
            super.rollbackTrans();
            m_objLogManager.logException(e.getMessage(), e);
        }
    }

}
