package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.gs.ASC_ManageGlobalSettingsForm;
import com.dalvovia.adss.console.shared.gs.ASC_ManageSystemAlertsForm;
import com.dalvovia.adss.console.shared.gs.ha.ASC_ManageHighAvailabilityForm;
import com.dalvovia.adss.console.shared.km.ASC_ManageKeyManagerForm;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.InstanceHaQueue;
import com.dalvovia.adss.database.InstanceHaQueuePK;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;
import java.io.Serializable;
import java.util.Date;
import javax.servlet.http.HttpServletRequest;

/**
 * Persists the console settings screens as global settings and high-availability queue rows. Each
 * method casts its form to one specific form type, so passing another form throws
 * ClassCastException before the transaction begins.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {

    /**
     * Copies each distinguished-name component from the key manager form into its own global
     * setting, as given and without trimming. All seventeen updates share one transaction.
     */
    public void updateDistinguishNameSettings(ASC_Form a_actionForm, HttpServletRequest a_request, String a_user, Date a_date) throws Exception {
        ASC_ManageKeyManagerForm obj_kmActionForm = (ASC_ManageKeyManagerForm) (a_actionForm);

        super.beginTrans();

        GlobalSetting obj_gs;
        //Updating Global Settings related to the Distinguished Name
        obj_gs = loadGlobalSetting("COMMON_NAME");
        obj_gs.setParameterValue(obj_kmActionForm.getCommonName());
        super.updateRecord(obj_gs);

        obj_gs = loadGlobalSetting("GIVEN_NAME");
        obj_gs.setParameterValue(obj_kmActionForm.getGivenName());
        super.updateRecord(obj_gs);

        obj_gs = loadGlobalSetting("SURNAME");
        obj_gs.setParameterValue(obj_kmActionForm.getSurname());
        super.updateRecord(obj_gs);

        obj_gs = loadGlobalSetting("TITLE");
        obj_gs.setParameterValue(obj_kmActionForm.getTitle());
        super.updateRecord(obj_gs);

        obj_gs = loadGlobalSetting("ORGANIZATION_IDENTIFIER");
        obj_gs.setParameterValue(obj_kmActionForm.getOrganizationIdentifier());
        super.updateRecord(obj_gs);

        obj_gs = loadGlobalSetting("ORGANIZATION_UNIT");
        obj_gs.setParameterValue(obj_kmActionForm.getOrganizationUnit());
        super.updateRecord(obj_gs);

        obj_gs = loadGlobalSetting("ORGANIZATION");
        obj_gs.setParameterValue(obj_kmActionForm.getOrganization());
        super.updateRecord(obj_gs);


        obj_gs = loadGlobalSetting("EMAIL_ADDRESS");
        obj_gs.setParameterValue(obj_kmActionForm.getEmail());
        super.updateRecord(obj_gs);

        obj_gs = loadGlobalSetting("LOCALITY");
        obj_gs.setParameterValue(obj_kmActionForm.getLocality());
        super.updateRecord(obj_gs);

        obj_gs = loadGlobalSetting("STREET_ADDRESS");
        obj_gs.setParameterValue(obj_kmActionForm.getStreet());
        super.updateRecord(obj_gs);

        obj_gs = loadGlobalSetting("POSTAL_CODE");
        obj_gs.setParameterValue(obj_kmActionForm.getPostalCode());
        super.updateRecord(obj_gs);

        obj_gs = loadGlobalSetting("STATE");
        obj_gs.setParameterValue(obj_kmActionForm.getState());
        super.updateRecord(obj_gs);

        obj_gs = loadGlobalSetting("COUNTRY");
        obj_gs.setParameterValue(obj_kmActionForm.getCountry());
        super.updateRecord(obj_gs);

        obj_gs = loadGlobalSetting("SERIAL_NUMBER");
        obj_gs.setParameterValue(obj_kmActionForm.getSerialNumber());
        super.updateRecord(obj_gs);

        obj_gs = loadGlobalSetting("BUSINESS_CATAGORY");
        obj_gs.setParameterValue(obj_kmActionForm.getBusinessCatagory());
        super.updateRecord(obj_gs);

        obj_gs = loadGlobalSetting("EV_SSL_LOCALITY");
        obj_gs.setParameterValue(obj_kmActionForm.getEvSslLocality());
        super.updateRecord(obj_gs);

        obj_gs = loadGlobalSetting("EV_SSL_STATE");
        obj_gs.setParameterValue(obj_kmActionForm.getEvSslState());
        super.updateRecord(obj_gs);

        obj_gs = loadGlobalSetting("EV_SSL_COUNTRY");
        obj_gs.setParameterValue(obj_kmActionForm.getEvSslCountry());
        super.updateRecord(obj_gs);

        // An exception from any load or update above skips this commit.
        super.commitTrans();
    }

    /**
     * Saves the friendly name, page size, session timeout, proxy and revocation settings in one
     * transaction, then the proxy password outside it. Text values are trimmed, so a null getter
     * result on these paths throws NullPointerException before the commit.
     */
    public void updateMiscSettings(ASC_Form a_actionForm, HttpServletRequest a_request, String a_user, Date a_date) throws Exception {
        ASC_ManageGlobalSettingsForm obj_gsActionForm = (ASC_ManageGlobalSettingsForm) (a_actionForm);

        super.beginTrans();
        GlobalSetting obj_gs;
        obj_gs = loadGlobalSetting("ADSS_FRIENDLY_NAME");
        obj_gs.setParameterValue(obj_gsActionForm.getFriendlyName().trim());
        super.updateRecord(obj_gs);

        obj_gs = loadGlobalSetting("NO_OF_RECORDS");
        obj_gs.setParameterValue(obj_gsActionForm.getNoOfRecords().trim());
        super.updateRecord(obj_gs);

        obj_gs = loadGlobalSetting("CONSOLE_SESSION_TIMEOUT");
        obj_gs.setParameterValue(obj_gsActionForm.getConsoleSessionTimeout().trim());
        super.updateRecord(obj_gs);

        obj_gs = loadGlobalSetting("PROXY_USE");
        // With the proxy on, the auth type, host and port are written trimmed, and the
        // authentication settings depend on the nested flag.
        if (obj_gsActionForm.getProxyUse()) {

            obj_gs.setParameterValue("TRUE");
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("PROXY_AUTH_TYPE");
            obj_gs.setParameterValue(obj_gsActionForm.getProxyAuthType().trim());
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("PROXY_HOST");
            obj_gs.setParameterValue(obj_gsActionForm.getProxyHost().trim());
            super.updateRecord(obj_gs);
            obj_gs = loadGlobalSetting("PROXY_PORT");
            obj_gs.setParameterValue(obj_gsActionForm.getProxyPort().trim());
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("PROXY_USE_AUTH");
            if (obj_gsActionForm.getUseProxyAuth()) {
                obj_gs.setParameterValue("TRUE");
                super.updateRecord(obj_gs);
                obj_gs = loadGlobalSetting("PROXY_AUTH_SCHEME");
                obj_gs.setParameterValue(obj_gsActionForm.getProxyAuthScheme().trim());
                super.updateRecord(obj_gs);
                obj_gs = loadGlobalSetting("PROXY_AUTH_DOMAIN");
                obj_gs.setParameterValue(obj_gsActionForm.getAuthDomain().trim());
                super.updateRecord(obj_gs);
                obj_gs = loadGlobalSetting("PROXY_USER");
                obj_gs.setParameterValue(obj_gsActionForm.getProxyUser().trim());
                super.updateRecord(obj_gs);
            } else {
                obj_gs.setParameterValue("FALSE");
                super.updateRecord(obj_gs);
                obj_gs = loadGlobalSetting("PROXY_AUTH_SCHEME");
                obj_gs.setParameterValue("BASIC");
                super.updateRecord(obj_gs);
            }
        } else {
            // With the proxy off, PROXY_USE and PROXY_USE_AUTH are forced to "FALSE", but the
            // scheme, user, port, host and auth type from the form are still written.
            obj_gs.setParameterValue("FALSE");
            super.updateRecord(obj_gs);
            obj_gs = loadGlobalSetting("PROXY_USE_AUTH");
            obj_gs.setParameterValue("FALSE");
            super.updateRecord(obj_gs);
            obj_gs = loadGlobalSetting("PROXY_AUTH_SCHEME");
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("PROXY_AUTH_SCHEME");
            obj_gs.setParameterValue(obj_gsActionForm.getProxyAuthScheme().trim());
            super.updateRecord(obj_gs);
            obj_gs = loadGlobalSetting("PROXY_USER");
            obj_gs.setParameterValue(obj_gsActionForm.getProxyUser().trim());
            super.updateRecord(obj_gs);
            obj_gs = loadGlobalSetting("PROXY_PORT");
            obj_gs.setParameterValue(obj_gsActionForm.getProxyPort());
            super.updateRecord(obj_gs);
            obj_gs = loadGlobalSetting("PROXY_HOST");
            obj_gs.setParameterValue(obj_gsActionForm.getProxyHost());
            super.updateRecord(obj_gs);
            obj_gs = loadGlobalSetting("PROXY_AUTH_TYPE");
            obj_gs.setParameterValue(obj_gsActionForm.getProxyAuthType());
            super.updateRecord(obj_gs);
        }

        // settings related to certificate revocation checking

        obj_gs = loadGlobalSetting("CHECK_REVOCATION");

        // With revocation checking off, all four per-category flags are forced to "FALSE" whatever
        // the form holds. With it on, each flag takes its own form value.
        if (obj_gsActionForm.getCheckRevocation()) {

            obj_gs.setParameterValue("TRUE");
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("CHECK_CLIENT_REVOCATION");
            obj_gs.setParameterValue(String.valueOf(obj_gsActionForm.getCheckRevocationClient()).toUpperCase());
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("CHECK_OPERATOR_REVOCATION");
            obj_gs.setParameterValue(String.valueOf(obj_gsActionForm.getCheckRevocationOperator()).toUpperCase());
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("CHECK_SSL_SERVER_REVOCATION");
            obj_gs.setParameterValue(String.valueOf(obj_gsActionForm.getCheckRevocationForSslCerts()).toUpperCase());
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("CHECK_INFRASTRUCTURE_CERTS_REVOCATION");
            obj_gs.setParameterValue(String.valueOf(obj_gsActionForm.getCheckRevocationForAdssCerts()).toUpperCase());
            super.updateRecord(obj_gs);

        } else {

            obj_gs.setParameterValue("FALSE");
            super.updateRecord(obj_gs);
            obj_gs = loadGlobalSetting("CHECK_CLIENT_REVOCATION");
            obj_gs.setParameterValue("FALSE");
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("CHECK_OPERATOR_REVOCATION");
            obj_gs.setParameterValue("FALSE");
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("CHECK_SSL_SERVER_REVOCATION");
            obj_gs.setParameterValue("FALSE");
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("CHECK_INFRASTRUCTURE_CERTS_REVOCATION");
            obj_gs.setParameterValue("FALSE");
            super.updateRecord(obj_gs);
        }

        // The commit runs before the proxy password is handled, so an exception from the password
        // steps below leaves the settings written above already committed.
        super.commitTrans();

        // save proxy password
        if (obj_gsActionForm.getProxyUse() && obj_gsActionForm.getUseProxyAuth() && obj_gsActionForm.getProxyPassword() != null && !obj_gsActionForm.getProxyPassword().equals("")) {

            // The password is kept only when both the proxy and proxy authentication are enabled
            // and a non-empty password was submitted. It goes into a HouseKeeper record under
            // "PROXY_PASSOWRD" in the "SECURE_INFO" subject, not into a global setting.
            HouseKeeper.setHouseRecord("PROXY_PASSOWRD", new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(obj_gsActionForm.getProxyPassword()))),
                    "SECURE_INFO");
        } else {
            // Every other combination clears the stored password. This includes an empty password
            // field while authentication stays enabled.
            HouseKeeper.clearHouseRecord("PROXY_PASSOWRD", "SECURE_INFO");
        }

        // This runs after either branch, so the "SECURE_INFO" subject is saved whether the
        // password was set or cleared.
        setSecureInfo(HouseKeeper.getPreservedSubject("SECURE_INFO"), "SECURE_INFO");
    }

    public void updateHASettings(ASC_Form a_actionForm, HttpServletRequest a_request, String a_user, Date a_date) throws Exception {
        ASC_ManageHighAvailabilityForm obj_gsActionForm = (ASC_ManageHighAvailabilityForm) (a_actionForm);
        super.beginTrans();

        // The array size must equal the six slots filled below, because updateRecords receives the
        // whole array.
        GlobalSetting[] obj_globalSetting = new GlobalSetting[6];
        obj_globalSetting[0] = (GlobalSetting) super.get(GlobalSetting.class, "CORE_SLAVE_INTERVAL");
        obj_globalSetting[0].setParameterValue(obj_gsActionForm.getCoreSlaveInterval());
        obj_globalSetting[1] = (GlobalSetting) super.get(GlobalSetting.class, "CORE_SLAVE_COUNT");
        obj_globalSetting[1].setParameterValue(obj_gsActionForm.getCoreSlaveCount());
        obj_globalSetting[2] = (GlobalSetting) super.get(GlobalSetting.class, "CONSOLE_SLAVE_INTERVAL");
        obj_globalSetting[2].setParameterValue(obj_gsActionForm.getConsoleSlaveInterval());
        obj_globalSetting[3] = (GlobalSetting) super.get(GlobalSetting.class, "CONSOLE_SLAVE_COUNT");
        obj_globalSetting[3].setParameterValue(obj_gsActionForm.getConsoleSlaveCount());
        obj_globalSetting[4] = loadGlobalSetting("HA_ALERT_TARGET_SYSTEM_USERS");
        obj_globalSetting[5] = loadGlobalSetting("HA_ENABLE_ALERT_TARGET_SYSTEM_USERS");
        // String.valueOf on a boolean gives "true" or "false". Upper-casing it matches the "TRUE"
        // and "FALSE" literals written elsewhere.
        obj_globalSetting[5].setParameterValue(String.valueOf(obj_gsActionForm.isEnableHAAlert()).toUpperCase());

        String str_sysUsers = "";
        String[] str_arrSystemUsers = obj_gsActionForm.getTargetSystemUsersAssign();
        if (str_arrSystemUsers != null) {
            // Joins the names with commas and no trailing separator, so {"a","b","c"} gives
            // "a,b,c". A null or empty array stores an empty string.
            for (int i = 0; i < str_arrSystemUsers.length; i++) {
                if ((i + 1) == str_arrSystemUsers.length) {
                    str_sysUsers += str_arrSystemUsers[i];
                } else {
                    str_sysUsers += str_arrSystemUsers[i] + ",";
                }
            }
        }
        obj_globalSetting[4].setParameterValue(str_sysUsers);


        // All six settings are written before either instance queue is replaced.
        super.updateRecords(obj_globalSetting);

        if (obj_gsActionForm.getCoreHaHost() != null && obj_gsActionForm.getCoreHaHost().length > 0) {
            InstanceHaQueue new_coreInstanceHAC[] = new InstanceHaQueue[obj_gsActionForm.getCoreHaHost().length];
            for (int i = 0; i < obj_gsActionForm.getCoreHaHost().length; i++) {
                // Each entry is split on "#". Fields 1 to 3 are used and field 0 is ignored: for
                // "a#b#c#d" the machine is b, the address c and the status d. An entry with fewer
                // than four fields throws ArrayIndexOutOfBoundsException before the commit.
                String[] serviceHostSplited = obj_gsActionForm.getCoreHaHost()[i].split("#");
                new_coreInstanceHAC[i] = new InstanceHaQueue();
                // Sequence numbers run from 1 to n in submitted order, so the order on the form
                // becomes the stored queue order.
                new_coreInstanceHAC[i].setComp_id(new InstanceHaQueuePK("CORE", (i + 1)));
                new_coreInstanceHAC[i].setMachineName(serviceHostSplited[1]);
                new_coreInstanceHAC[i].setServiceAddress(serviceHostSplited[2]);
                new_coreInstanceHAC[i].setStatus(serviceHostSplited[3]);
            }

            // Old rows for this instance type are deleted only after every submitted entry has
            // been parsed, so a malformed entry throws before anything is removed. A null or empty
            // host array skips the whole block and leaves the existing CORE rows as they are.
            String deleteCoreHaQuery = "delete from InstanceHaQueue where instanceType ='CORE'";
            super.executeQuery(deleteCoreHaQuery);
            super.insertRecords(new_coreInstanceHAC);

        }

        if (obj_gsActionForm.getConsoleHaHost() != null && obj_gsActionForm.getConsoleHaHost().length > 0) {
            InstanceHaQueue new_instanceHAC[] = new InstanceHaQueue[obj_gsActionForm.getConsoleHaHost().length];
            for (int i = 0; i < obj_gsActionForm.getConsoleHaHost().length; i++) {
                String[] serviceHostSplited = obj_gsActionForm.getConsoleHaHost()[i].split("#");
                new_instanceHAC[i] = new InstanceHaQueue();
                new_instanceHAC[i].setComp_id(new InstanceHaQueuePK("CONSOLE", (i + 1)));
                new_instanceHAC[i].setMachineName(serviceHostSplited[1]);
                new_instanceHAC[i].setServiceAddress(serviceHostSplited[2]);
                new_instanceHAC[i].setStatus(serviceHostSplited[3]);
            }

            // This is the same delete-then-insert replacement as the CORE queue, limited to
            // CONSOLE rows.
            String deleteConsoleHaQuery = "delete from InstanceHaQueue where instanceType ='CONSOLE'";
            super.executeQuery(deleteConsoleHaQuery);
            super.insertRecords(new_instanceHAC);

        }


        super.commitTrans();
    }

    /**
     * Each of the four alert groups follows one pattern. When enabled, the flag is set to "TRUE"
     * and its period and comma-joined user list are saved. When disabled, the flag is set to
     * "FALSE", the user list is set to null and any period is reset. All groups share one
     * transaction.
     */
    public void updateSystemAlertSettings(ASC_Form a_actionForm, HttpServletRequest a_request, String a_user, Date a_date) throws Exception {
        ASC_ManageSystemAlertsForm obj_manageSystemAlertsActionForm = (ASC_ManageSystemAlertsForm) (a_actionForm);

        super.beginTrans();

        GlobalSetting obj_gs;
        obj_gs = loadGlobalSetting("ENABLE_DB_MONITORING_ALERTS");
        if (obj_manageSystemAlertsActionForm.isEnableDatabaseMonitoringAlerts()) {
            obj_gs.setParameterValue("TRUE");
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("DB_MONITORING_ALERT_TARGET_SYSTEM_USERS");
            String str_sysUsers = "";
            String[] str_arrSystemUsers = obj_manageSystemAlertsActionForm.getTargetSystemUsersAssign();
            if (str_arrSystemUsers != null) {
                for (int i = 0; i < str_arrSystemUsers.length; i++) {
                    if ((i + 1) == str_arrSystemUsers.length) {
                        str_sysUsers += str_arrSystemUsers[i];
                    } else {
                        str_sysUsers += str_arrSystemUsers[i] + ",";
                    }
                }
            }
            obj_gs.setParameterValue(str_sysUsers);
            super.updateRecord(obj_gs);
        } else {
            obj_gs.setParameterValue("FALSE");
            super.updateRecord(obj_gs);
            obj_gs = loadGlobalSetting("DB_MONITORING_ALERT_TARGET_SYSTEM_USERS");
            // A disabled alert stores null as its user list, while an enabled alert with no users
            // selected stores an empty string.
            obj_gs.setParameterValue(null);
            super.updateRecord(obj_gs);
        }

        obj_gs = loadGlobalSetting("ALERT_CERTIFICATE_EXPIRY");
        if (obj_manageSystemAlertsActionForm.isEnableCertificateExpiryAlerts()) {
            obj_gs.setParameterValue("TRUE");
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("ALERT_CERTIFICATE_EXPIRY_PERIOD");
            obj_gs.setParameterValue(String.valueOf(obj_manageSystemAlertsActionForm.getCertExpiryPeriod()));
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("ALERT_CERTIFICATE_EXPIRY_USERS");
            String str_sysUsers = "";
            String[] str_arrSystemUsers = obj_manageSystemAlertsActionForm.getCertificateExpirySystemUsersAssign();
            if (str_arrSystemUsers != null) {
                for (int i = 0; i < str_arrSystemUsers.length; i++) {
                    if ((i + 1) == str_arrSystemUsers.length) {
                        str_sysUsers += str_arrSystemUsers[i];
                    } else {
                        str_sysUsers += str_arrSystemUsers[i] + ",";
                    }
                }
            }
            obj_gs.setParameterValue(str_sysUsers);
            super.updateRecord(obj_gs);
        } else {
            obj_gs.setParameterValue("FALSE");
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("ALERT_CERTIFICATE_EXPIRY_PERIOD");
            // Disabling the expiry alert resets its period to 0.
            obj_gs.setParameterValue(String.valueOf(0));
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("ALERT_CERTIFICATE_EXPIRY_USERS");
            obj_gs.setParameterValue(null);
            super.updateRecord(obj_gs);
        }

        obj_gs = loadGlobalSetting("ALERT_SYSTEM_CHANGE");
        if (obj_manageSystemAlertsActionForm.isEnableConfigurationChangeAlerts()) {
            obj_gs.setParameterValue("TRUE");
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("ALERT_SYSTEM_CHANGE_USERS");
            String str_sysUsers = "";
            String[] str_arrSystemUsers = obj_manageSystemAlertsActionForm.getConfigurationChangeSystemUsersAssign();
            if (str_arrSystemUsers != null) {
                for (int i = 0; i < str_arrSystemUsers.length; i++) {
                    if ((i + 1) == str_arrSystemUsers.length) {
                        str_sysUsers += str_arrSystemUsers[i];
                    } else {
                        str_sysUsers += str_arrSystemUsers[i] + ",";
                    }
                }
            }
            obj_gs.setParameterValue(str_sysUsers);
            super.updateRecord(obj_gs);
        } else {
            obj_gs.setParameterValue("FALSE");
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("ALERT_SYSTEM_CHANGE_USERS");
            obj_gs.setParameterValue(null);
            super.updateRecord(obj_gs);

        }

        obj_gs = loadGlobalSetting("ALERT_SYSTEM_HEALTH_ENABLE");
        if (obj_manageSystemAlertsActionForm.isEnableSystemHealthAlerts()) {
            obj_gs.setParameterValue("TRUE");
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("ALERT_SYSTEM_HEALTH_PERIOD");
            obj_gs.setParameterValue(String.valueOf(obj_manageSystemAlertsActionForm.getHealthCheckPeriod()));
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("ALERT_SYSTEM_HEALTH_USERS");
            String str_sysUsers = "";
            String[] str_arrSystemUsers = obj_manageSystemAlertsActionForm.getHealthCheckSystemUsersAssign();
            if (str_arrSystemUsers != null) {
                for (int i = 0; i < str_arrSystemUsers.length; i++) {
                    if ((i + 1) == str_arrSystemUsers.length) {
                        str_sysUsers += str_arrSystemUsers[i];
                    } else {
                        str_sysUsers += str_arrSystemUsers[i] + ",";
                    }
                }
            }
            obj_gs.setParameterValue(str_sysUsers);
            super.updateRecord(obj_gs);
        } else {
            obj_gs.setParameterValue("FALSE");
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("ALERT_SYSTEM_HEALTH_PERIOD");
            // Disabling the health alert resets its period to 6 rather than clearing it.
            obj_gs.setParameterValue(String.valueOf(6));
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("ALERT_SYSTEM_HEALTH_USERS");
            obj_gs.setParameterValue(null);
            super.updateRecord(obj_gs);
        }

        super.commitTrans();
    }

}
