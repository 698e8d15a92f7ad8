package com.dalvovia.adss.service.certification.bootstrap;

import com.dalvovia.adss.common.svc.ASC_ServiceManager;
import com.dalvovia.adss.common.svc.ASC_ServiceStats;
import com.dalvovia.adss.service.certification.log.ASC_CertificationTransactionLogManager;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Date;

/**
 * The running flag is static and shared by every instance, while start and stop times are kept per
 * instance.
 */
public class ASC_ServiceManagerImpl implements ASC_ServiceManager {

    private static boolean m_bStatus = false;
    private Date m_dtStart;
    private Date m_dtStop;
    private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

    /**
     * Returns true/false depending on whether service is running or not.
     *
     * @return true/false depending on whether service is running or not
     */
    public boolean isRunning() {
        return m_bStatus;
    }

    /**
     * Stops certification service.
     *
     * @return true if service successfully stopped; false otherwise
     */
    public boolean stop() {
        // check is service already stopped
        if (!m_bStatus) {
            // Reporting success here lets restart go on to start a service that was not running.
            m_objLogger.logInfo("Certification service already stopped");
            return true;
        }

        // A running service is stopped only while the license and this instance's ENABLE_SERVICE
        // setting still allow it. Otherwise false is returned and the running flag stays true.
        boolean b_serviceEnabled = isServiceEnabled();

        if (!b_serviceEnabled) {
            m_objLogger.logInfo("Certification service disabled");
            return false;
        }

        m_objLogger.logInfo("Stopping certification service");
        m_bStatus = false;

        // Profiles and settings held in ASC_BootStrap are not cleared by stopping; the next start
        // reloads them.
        ASC_CertificationTransactionLogManager.stop(m_objLogger);

        ASC_BootStrap obj_bootStrap = new ASC_BootStrap();
        m_dtStop = new Date();

        m_objLogger.logInfo("Certification service stopped");
        return true;
    }

    /**
     * Starts certification service.
     *
     * @return true if service successfully started; false otherwise
     */
    public boolean start() {
        boolean b_logStarted = false;
        try {
            // check is service already running
            if (m_bStatus) {
                m_objLogger.logInfo("Certification service already running");
                return true;
            }
            ASC_BootStrap obj_bootStrap = new ASC_BootStrap();

            //check atleast one profile if not exists then return from here
            if (!obj_bootStrap.isCertificationProfilesExist()) {
                obj_bootStrap = null;
                m_objLogger.logInfo("Failed to start certification service. No active certification profile found");
                return false;
            }

            boolean b_serviceEnabled = isServiceEnabled();

            if (!b_serviceEnabled) {
                m_objLogger.logInfo("Certification service disabled");
                return false;
            }

            m_objLogger.logInfo("Starting certification service");

            // start certification log manager
            ASC_CertificationTransactionLogManager.start(m_objLogger);
            b_logStarted = true;
            // load certification service settings
            obj_bootStrap.loadCertificationServiceSettings();
            // load certification profiles
            obj_bootStrap.loadCertificationProfiles();
            // The flag is set only after every step succeeded, so any exception leaves the service
            // reported as not running.
            m_bStatus = true;
            m_dtStart = new Date();

            m_objLogger.logInfo("Certification service started");
            return true;
        } catch (Exception ex) {
            // failed to start service
            m_objLogger.logException("Failed to start certification service", ex);
            if (b_logStarted)
                ASC_CertificationTransactionLogManager.stop(m_objLogger);
            return false;
        }
    }

    /**
     * Restarts certification service.
     *
     * @return true if service successfully restarts; false otherwise
     */
    public boolean restart() {
        // stop service
        m_objLogger.logInfo("Restarting certification service");
        // stop() returns true for a service that is not running, so restart then acts as a plain
        // start. When stop refuses, restart fails without trying to start.
        boolean b_status = stop();

        if (b_status) {
            try {
                // service successfully stopped
                //sleep for 3 seconds
                Thread.sleep(3000);
            } catch (Exception ex) {
                // An interrupted sleep is only logged, and start still runs afterwards.
                m_objLogger.logException(ex.getMessage(), ex);
            }

            // start service
            b_status = start();

            if (b_status) {
                m_objLogger.logInfo("Certification service restarted");
                return true;
            } else {
                m_objLogger.logInfo("Failed to restart certification service");
                return false;
            }
        } else {
            m_objLogger.logInfo("Failed to restart certification service");
            return false;
        }
    }

    /**
     * Returns service statistics.
     *
     * @return service statistics
     */
    public ASC_ServiceStats getStats() {
        String str_serviceStatus = "RUNNING";
        ASC_ServiceStats obj_serviceStats = new ASC_ServiceStats();

        // Times come from this instance only. A stop time stays reported after a later start.
        if (m_dtStart != null) {
            obj_serviceStats.put("SERVICE_START_TIME", m_dtStart);
        }

        if (m_dtStop != null) {
            obj_serviceStats.put("SERVICE_STOP_TIME", m_dtStop);
        }

        // While running, only license expiry is checked; the enabled checks apply only to a
        // service that is not running. A failed expiry check counts as expired.
        if (m_bStatus) {
            boolean b_expired = false;
            try {
                b_expired = ASC_LicensingManager.isModuleExpired("CERTIFICATION_SERVICE");
            } catch (Exception ex) {
                m_objLogger.logException("Failed to check license expiry",ex);
                b_expired = true;
            }
            // check service expiry
            if (b_expired) {
                m_objLogger.logInfo("Certification service license has expired");
                str_serviceStatus = "EXPIRED";
            } else {
                str_serviceStatus = "RUNNING";
            }
        } else {
            // check if service is enabled
            boolean b_enabled = ASC_LicensingManager.isModuleEnabled("CERTIFICATION_SERVICE");
            // Resulting status for a service that is not running: NOT_LICENSED, EXPIRED, STOPPED
            // if this instance allows the service, otherwise DISABLED.
            if (b_enabled) {
                m_objLogger.logDebug("Certification service enabled in license");

                boolean b_expired = false;

                try {
                    b_expired = ASC_LicensingManager.isModuleExpired("CERTIFICATION_SERVICE");
                } catch (Exception ex) {
                    m_objLogger.logException("Failed to check license expiry", ex);
                    b_expired = true;
                }

                // check service expiry
                if (b_expired) {
                    m_objLogger.logInfo("Certification service license has expired");
                    str_serviceStatus = "EXPIRED";
                } else {
                    String str_serviceInstalled = null;
                    // check if service is installed on this server instance
                    try {
                        // A missing ENABLE_SERVICE property yields null, so equalsIgnoreCase
                        // throws and the status falls to DISABLED.
                        str_serviceInstalled = ASC_Util.getResourceBundle("certification",null).getProperty(
                                    "ENABLE_SERVICE");
                        // return is service allowed to install for this instance
                        if (str_serviceInstalled.equalsIgnoreCase("TRUE")) {
                            // service allowed to install
                            str_serviceStatus = "STOPPED";
                        } else {
                            m_objLogger.logInfo("Certification service disabled on this server instance");
                            str_serviceStatus = "DISABLED";
                        }
                    } catch (Exception ex) {
                        m_objLogger.logException("Failed to check certification service status on this server instance", ex);
                        str_serviceStatus = "DISABLED";
                    }
                }
            } else {
                m_objLogger.logInfo("Certification service disabled in license");
                str_serviceStatus = "NOT_LICENSED";
            }
        }

        obj_serviceStats.put("SERVICE_STATUS", str_serviceStatus);
        return obj_serviceStats;
    }

    /**
     * Sets service parameters.
     *
     * @param a_strServiceParameter service parameter
     */
    public void setServiceParameter(String a_strServiceParameter) {
        // Does nothing; the argument is ignored.
        return;
    }

    // checks if service is enabled in license and allowed to run
    // on this server instance
    private boolean isServiceEnabled() {
        // Both the license module and ENABLE_SERVICE, compared to TRUE ignoring case, must allow
        // the service. A missing property or a failed lookup gives false.
        boolean b_serviceEnabled = false;

        b_serviceEnabled = ASC_LicensingManager.isModuleEnabled("CERTIFICATION_SERVICE");
        if (b_serviceEnabled) {
            m_objLogger.logDebug("Certification service enabled in license");

            String str_serviceInstalled = null;

            // check if service is installed on this server instance
            try {
                str_serviceInstalled = ASC_Util.getResourceBundle("certification",null).getProperty(
                                         "ENABLE_SERVICE");

                // return is service allowed to install for this instance
                if (str_serviceInstalled.equalsIgnoreCase("TRUE")) {
                    m_objLogger.logDebug("Certification service enabled on this server instance");
                    b_serviceEnabled = true;
                } else {
                    m_objLogger.logDebug("Certification service disabled on this server instance");
                    b_serviceEnabled = false;
                }
            } catch (Exception ex) {
                m_objLogger.logException("Failed to check certification service status on this server instance",
                                         ex);
                b_serviceEnabled = false;
            }
        } else {
            m_objLogger.logDebug("Certification service disabled in license");
        }

        return b_serviceEnabled;
    }
}
