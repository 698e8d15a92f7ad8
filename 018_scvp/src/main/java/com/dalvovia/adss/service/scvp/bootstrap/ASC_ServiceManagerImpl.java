/*
 * Controls the SCVP service lifecycle through the ASC_ServiceManager interface. Starting requires
 * that profiles exist in the database, that the license enables the module, and that the "scvp"
 * resource bundle has ENABLE_SERVICE set to TRUE. It then starts the transaction log manager,
 * fills the ASC_ScvpBootStrap caches, and loads access-control settings. The running flag and the
 * access-control object are static, so every instance shares them, while start and stop times
 * belong to each instance. getStats turns the flag, license state and setting into a single status
 * string.
 */
package com.dalvovia.adss.service.scvp.bootstrap;

import com.dalvovia.adss.common.svc.ASC_ServiceManager;
import com.dalvovia.adss.common.svc.ASC_ServiceStats;
import com.dalvovia.adss.service.common.ac.common.ASC_CommonBo;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_AccessControlVO;
import com.dalvovia.adss.service.scvp.log.ASC_ScvpTransactionLogManager;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Date;

public class ASC_ServiceManagerImpl implements ASC_ServiceManager {
    /**
     * Becomes true only after every start step succeeds, and becomes false again on a successful
     * stop.
     */
    private static boolean m_bStatus = false;
    private Date m_dtStart;
    private Date m_dtStop;
    private ASC_LogManager m_objLogger = new ASC_LogManager(getClass());
    /**
     * Filled during start and read through getAccessControlVO; stop does not clear it.
     */
    private static ASC_AccessControlVO m_objAccessControlVO = null;

    /**
     * Gets status of the service.
     *
     * @return
     */
    public boolean isRunning() {
        return m_bStatus;
    }

    /**
     * Returns true at once when not running. When running but the license or setting now reports
     * disabled, it returns false and the service stays flagged as running.
     */
    public boolean stop() {

        if (m_bStatus == false) {
            m_objLogger.logInfo("SCVP service already stopped");
            return true;
        }

        boolean b_serviceEnabled = isServiceEnabled();
        if (!b_serviceEnabled) {
            m_objLogger.logInfo("SCVP service disabled ");
            return false;
        }

        m_objLogger.logInfo("Stopping SCVP service......");

        // stop service here
        m_bStatus = false;
        // The bootstrap caches are not cleared here; the next start reloads them.
        ASC_ScvpTransactionLogManager.stop(m_objLogger);
        ASC_ScvpBootStrap obj_bootStrap = new ASC_ScvpBootStrap();

        m_dtStop = new Date();
        m_objLogger.logInfo("SCVP service stopped");

        return true;
    }

    public boolean start() {
        boolean b_logManagerStarted = false;
        try {
            if (m_bStatus == true) {
                m_objLogger.logInfo("SCVP service already running");
                return true;
            }

            ASC_ScvpBootStrap obj_bootStrap = new ASC_ScvpBootStrap();

            // Profile existence is checked before the license and setting; each check reads from
            // its own source.
            if (!obj_bootStrap.isScvpProfilesExist()) {
                obj_bootStrap = null;
                m_objLogger.logInfo("SCVP service not started, SCVP profiles not found");
                return false;
            }

            boolean b_serviceEnabled = isServiceEnabled();
            if (!b_serviceEnabled) {
                m_objLogger.logInfo("SCVP service disabled ");
                return false;
            }
            m_objLogger.logInfo("Starting SCVP Service......");
            ASC_ScvpTransactionLogManager.start(m_objLogger);
            // The flag marks the point from which the catch block must stop the log manager, so a
            // failure in a later step does not leave it running.
            b_logManagerStarted = true;
            // Settings are loaded before profiles. A settings failure is swallowed inside that
            // method, so only profile or access-setting failures reach the catch and abort the
            // start.
            ASC_ScvpBootStrap.loadScvpServiceSettings();
            ASC_ScvpBootStrap.loadScvpProfiles();
            ASC_CommonBo obj_commonBo = new ASC_CommonBo();
            obj_commonBo.setLogManager(m_objLogger);
            m_objAccessControlVO = obj_commonBo.getServiceAccessSettings("ADSS.Module.SCVP_SERVICE");
            m_bStatus = true;
            m_dtStart = new Date();
            m_objLogger.logInfo("SCVP service started");

            return true;
        } catch (Exception ex) {
            m_objLogger.logException("Failed to start SCVP service", ex);
            if (b_logManagerStarted) {
                ASC_ScvpTransactionLogManager.stop(m_objLogger);
            }
            return false;
        }
    }

    @Override
    public boolean restart() {
        boolean b_status = false;
        m_objLogger.logInfo("Restarting SCVP service......");
        // When the service is not running, stop returns true, so restart acts as a start after a
        // 3000 ms pause. When stop returns false, start is never attempted.
        if (stop()) {
            try {
                Thread.sleep(3000);
            } catch (Exception ex) {
                m_objLogger.logException(ex.getMessage(), ex);
            }
            b_status = start();
            if (b_status) {
                m_objLogger.logInfo("SCVP service restarted");
                return true;
            } else {
                m_objLogger.logInfo("Failed to restart SCVP service");
                return false;
            }
        } else {
            m_objLogger.logInfo("Failed to restart SCVP service");
            return false;
        }
    }

    public ASC_ServiceStats getStats() {
        String str_serviceStatus = "RUNNING";
        boolean b_serviceEnabled = false;
        ASC_ServiceStats obj_serviceStats = new ASC_ServiceStats();
        // The times are added only once this instance has started or stopped the service.
        if (m_dtStart != null) {
            obj_serviceStats.put("SERVICE_START_TIME", m_dtStart);
        }
        if (m_dtStop != null) {
            obj_serviceStats.put("SERVICE_STOP_TIME", m_dtStop);
        }
        // Status is derived as follows. Running gives RUNNING, or EXPIRED if the license is
        // expired or the expiry check throws. Not running gives NOT_LICENSED when the module is
        // unlicensed, then EXPIRED, then STOPPED or DISABLED depending on ENABLE_SERVICE.
        if (m_bStatus) {
            boolean b_expired = false;
            try {
                b_expired = ASC_LicensingManager.isModuleExpired("SCVP_SERVICE");
            } catch (Exception ex) {
                m_objLogger.logException(ex.getMessage(), ex);
                b_expired = true;
            }
            if (b_expired) {
                m_objLogger.logInfo("SCVP service license expired");
                str_serviceStatus = "EXPIRED";
            } else {
                str_serviceStatus = "RUNNING";
            }
        } else {
            b_serviceEnabled = ASC_LicensingManager.isModuleEnabled("SCVP_SERVICE");
            if (b_serviceEnabled) {
                m_objLogger.logInfo("SCVP service enabled in license");
                boolean b_expired = false;
                try {
                    b_expired = ASC_LicensingManager.isModuleExpired("SCVP_SERVICE");
                } catch (Exception ex) {
                    m_objLogger.logException(ex.getMessage(), ex);
                    b_expired = true;
                }
                if (b_expired) {
                    m_objLogger.logInfo("SCVP service license expired");
                    str_serviceStatus = "EXPIRED";
                } else {
                    String str_serviceInstalled = null;
                    try {
                        str_serviceInstalled = (ASC_Util.getResourceBundle("scvp", null))
                                .getProperty("ENABLE_SERVICE");
                        // A missing or unreadable ENABLE_SERVICE value makes this comparison or
                        // the bundle read throw, which the catch reports as DISABLED.
                        if (str_serviceInstalled.equalsIgnoreCase("TRUE")) {
                            str_serviceStatus = "STOPPED";
                        } else {
                            str_serviceStatus = "DISABLED";
                        }
                    } catch (Exception ex) {
                        m_objLogger.logException("", ex);
                        str_serviceStatus = "DISABLED";
                    }
                }
            } else {
                m_objLogger.logInfo("SCVP service disabled in license");
                str_serviceStatus = "NOT_LICENSED";
            }
        }

        obj_serviceStats.put("SERVICE_STATUS", str_serviceStatus);
        return obj_serviceStats;
    }

    /**
     * The parameter is accepted and ignored.
     */
    @Override
    public void setServiceParameter(String a_strServiceParameter) {
    }

    /**
     * Returns true only when the license enables SCVP_SERVICE and ENABLE_SERVICE equals TRUE,
     * ignoring case. Any exception while reading or comparing the value counts as disabled.
     */
    private boolean isServiceEnabled() {
        boolean b_serviceEnabled = false;

        b_serviceEnabled = ASC_LicensingManager.isModuleEnabled("SCVP_SERVICE");
        if (b_serviceEnabled) {
            m_objLogger.logInfo("SCVP service enabled in license");
            try {
                String str_serviceInstalled = (ASC_Util.getResourceBundle("scvp", null)).getProperty("ENABLE_SERVICE");
                if (str_serviceInstalled.equalsIgnoreCase("TRUE")) {
                    m_objLogger.logInfo("SCVP service enabled in system");
                    b_serviceEnabled = true;
                } else {
                    m_objLogger.logInfo("SCVP Service disabled in system");
                    b_serviceEnabled = false;
                }
            } catch (Exception ex) {
                m_objLogger.logException("SCVP service disabled in system", ex);
                b_serviceEnabled = false;
            }
        } else {
            m_objLogger.logInfo("SCVP service disabled in license");
        }
        return b_serviceEnabled;
    }

    /**
     * Null until a start reaches the access-settings step. The value stays after stop.
     */
    public static ASC_AccessControlVO getAccessControlVO() {
        return m_objAccessControlVO;
    }
}
