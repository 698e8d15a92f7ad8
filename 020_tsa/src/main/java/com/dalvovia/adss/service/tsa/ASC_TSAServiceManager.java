package com.dalvovia.adss.service.tsa;

import com.dalvovia.adss.common.svc.ASC_ServiceManager;
import com.dalvovia.adss.common.svc.ASC_ServiceStats;
import com.dalvovia.adss.service.common.ac.common.ASC_CommonBo;
import com.dalvovia.adss.service.common.ac.common.vo.ASC_AccessControlVO;
import com.dalvovia.adss.service.tsa.log.ASC_TsaTransactionLogManager;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Date;

/**
 * <p/>
 * ASC_TSAServiceManager is responsible to maintain status of TSA service in 
 * the ADSSServer.
 * <p/>
 */
public class ASC_TSAServiceManager implements ASC_ServiceManager {
    // recorded start time of TSA service
    private Date m_dtStart;

    // recorded stop time of TSA service
    private Date m_dtStop;
    
    // static variable to turn on/off TSA service
    private static boolean b_running = false;
    
    // object of access control settings
    private static ASC_AccessControlVO m_objAccessControlVO = null;

    // instance of logger
    private ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

    /**
     * finalize method overrides Object class finalize method; it does nothing.
     * @throws Throwable - if some error occurs
     */
    @Override
    public void finalize() throws Throwable {
    }

    /**
     * isRunning checks whether service is running or not.
     * @return true/false which indicates whether service is running or not
     */
    @Override
    public boolean isRunning() {
        // The flag is static, so every instance of this manager reads and changes the same running
        // state, while the start and stop times are kept per instance.
        return b_running;
    }

    /**
     * this method starts the TSA service
     * @return true/false which indicates whether service is started or not
     */
    @Override
    public boolean start() {

        try {
            // A second start while the service is already running does nothing and still reports
            // success.
            if (b_running) {
                m_objLogManager.logInfo("TSA service already running");
                return true;
            }

            // get the current instance of cache manager
            ASC_CacheManager obj_cacheManager = ASC_CacheManager.getInstance();
            // check if there is at least one active TSA policy available in cache
            // then start TSA Service
            if (!obj_cacheManager.isTsaPolociesExist()) {
               
                // Cached objects are unloaded before failing, so a start without any active policy
                // leaves nothing loaded. The exception is caught below and start returns false.
                obj_cacheManager.unloadInitializedObjects();
                throw new Exception("No active TSA policy available");
            }
            // Both the license and the ENABLE_SERVICE setting must allow the service. If either
            // does not, start returns false without throwing and without recording a start time.
            boolean b_serviceEnabled = isServiceEnabled();
            if (b_serviceEnabled) {
                if (b_running) {
                    m_objLogManager.logInfo("TSA service already running");
                    return false;
                }
                ASC_CommonBo obj_commonBo = new ASC_CommonBo();
                obj_commonBo.setLogManager(m_objLogManager);
                // The settings go into a static field that the access checks read through
                // getTsaServiceAccessSettings. A null result still lets the service start.
                m_objAccessControlVO = obj_commonBo.getServiceAccessSettings("ADSS.Module.TSA_SERVICE");
                // object of access control settings can be null
                if(m_objAccessControlVO == null){
                    m_objLogManager.logInfo("Access control not configured");
                }
                
                // start transaction log manager
                ASC_TsaTransactionLogManager.start(m_objLogManager);
                // turn on TSA service flag 
                b_running = true;
                // The flag is set only after the transaction log manager has started, so a failure
                // there leaves the service reported as stopped.
                m_objLogManager.logInfo("TSA service started");
                m_dtStart = new Date();
            } else {
                b_running = false;
            }
        } catch (Exception ex) {
            // Any failure during start, including the missing policy case above, leaves the
            // service reported as not running.
            b_running = false;
            m_objLogManager.logException("Failed to start TSA service", ex);
        }

        return b_running;
    }

    /**
     * this method stops the TSA service
     * @return true/false which indicates whether service is stopped or not
     */
    @Override
    public boolean stop() {

        try {
            if (b_running) {
                // unload all cached objects
                ASC_CacheManager obj_cacheManager = ASC_CacheManager.getInstance();
                // Cached objects are unloaded before the log manager stops. An exception from
                // either step skips clearing the flag and the settings.
                obj_cacheManager.unloadInitializedObjects();

                // stop transaction log manager
                ASC_TsaTransactionLogManager.stop(m_objLogManager);
                // turn off TSA service flag 
                b_running = false;
                // After a stop the access settings read null until the next successful start.
                m_objAccessControlVO = null;
                m_objLogManager.logInfo("TSA service stopped");
                m_dtStop = new Date();
                return true;
            } else {
                m_objLogManager.logInfo("TSA service already stopped");
                // Stopping an already stopped service counts as success, so restart then acts as a
                // plain start.
                return true;
            }
        } catch (Exception ex) {
            // A failed stop keeps the service flagged as running and makes stop return false.
            b_running = true;
            m_objLogManager.logException("Failed to stop TSA service", ex);
        }

        return false;
    }

    /**
     * restart stops and start the TSA service
     * @return true/false which indicates whether service is re-started or not
     */
    @Override
    public boolean restart() {
        // Start is tried only when stop succeeded. A false result covers both a failed start and a
        // service that is disabled by license or setting.
        boolean b_Status = stop();
        if (b_Status) {
            b_Status = start();
            if (b_Status) {
                m_objLogManager.logInfo("TSA service restarted");
                return true;
            } else {
                // status here can be either false or disabled
                return false;
            }
        }
        return false;

    }
    
    /**
     * isServiceEnabled this method checks whether TSA service is enabled on this
     * system or not
     * @return true/false to indicate whether TSA service is enabled or disabled
     */
    private boolean isServiceEnabled() {
        boolean b_serviceEnabled = false;

        // check license - TSA Service enabled or disabled service
        b_serviceEnabled = ASC_LicensingManager.isModuleEnabled("TSA_SERVICE");
        if (b_serviceEnabled) {
            m_objLogManager.logDebug("TSA service enabled in license");
            try {
                // A null ENABLE_SERVICE value makes equalsIgnoreCase throw. That error, like any
                // other here, is caught below and treated as disabled.
                String str_serviceInstalled = ASC_Util.getResourceBundle("tsa", null).getProperty("ENABLE_SERVICE");
                if (str_serviceInstalled.equalsIgnoreCase("TRUE")) {
                    m_objLogManager.logDebug("TSA service enabled on this server instance");
                    b_serviceEnabled = true;
                } else {
                    m_objLogManager.logInfo("TSA service disabled on this server instance");
                    b_serviceEnabled = false;
                }
            } catch (Exception ex) {
                m_objLogManager.logException("Failed to check service status", ex);
                b_serviceEnabled = false;
            }
        } else {
            m_objLogManager.logInfo("TSA service disabled in license");
        }
        return b_serviceEnabled;
    }
    
    /**
     * getStats this method returns status of the TSA service containing 
     * service status i.e either its running or stopped or expired or disabled
     * or not licensed. Start and stop date & time are returned when they
     * have been recorded
     * @return ASC_ServiceStats object which contains service status at least
     */
    @Override
    public ASC_ServiceStats getStats() {
        // default status is RUNNING
        String str_serviceStatus = "RUNNING";
        
        // container object of attributes to be returned to the calling method
        ASC_ServiceStats ht_serviceStats = new ASC_ServiceStats();
        // Each time appears only once it has been recorded. After a stop followed by a start, both
        // the earlier stop time and the newer start time are returned.
        if (m_dtStart != null) {
            ht_serviceStats.put("SERVICE_START_TIME", m_dtStart);
        } 
        if(m_dtStop != null){
            ht_serviceStats.put("SERVICE_STOP_TIME", m_dtStop);
        }
        
        // check if service is running - If running boolean flag will be true
        if (b_running) {
            // This defaults to expired, so a failed expiry check reports EXPIRED rather than
            // RUNNING.
            boolean b_expired = true;
            try {
                // check whether licence expired or not
                b_expired = ASC_LicensingManager.isModuleExpired("TSA_SERVICE");
            } catch (Exception ex) {
                m_objLogManager.logException("Failed to check license expiry", ex);
            }

            if (b_expired) {
                m_objLogManager.logInfo("TSA service license has expired");
                str_serviceStatus = "EXPIRED";
            } else {
                str_serviceStatus = "RUNNING";
            }
        } else {
            // if service is not running check if licence of TSA service is
            // enabled or not
            boolean b_enabled
                    = ASC_LicensingManager.isModuleEnabled("TSA_SERVICE");

            // A service that is not running is classified in this order: NOT_LICENSED, then
            // EXPIRED, then DISABLED on this instance, otherwise STOPPED.
            if (b_enabled) {
                m_objLogManager.logDebug("TSA service enabled in license");

                // This defaults to expired, so a failed expiry check reports EXPIRED.
                boolean b_expired = true;
                try {
                    // check if service is enabled but licence is expired
                    // then maintain expired status of TSA service
                    b_expired = ASC_LicensingManager.isModuleExpired("TSA_SERVICE");
                } catch (Exception ex) {
                    m_objLogManager.logException("Failed to check license expiry", ex);
                }

                if (b_expired) {
                    m_objLogManager.logInfo("TSA service license has expired");
                    str_serviceStatus = "EXPIRED";
                } else {
                    String str_serviceInstalled = null;
                    try {
                        // check if service is stopped or disabled on this system instance
                        str_serviceInstalled = ASC_Util.getResourceBundle("tsa", null).getProperty("ENABLE_SERVICE");
                        // A null ENABLE_SERVICE value throws here, and the catch reports it as
                        // DISABLED.
                        if (str_serviceInstalled.equalsIgnoreCase("TRUE")) {
                            str_serviceStatus = "STOPPED";
                        } else {
                            m_objLogManager.logInfo("TSA service disabled on this server instance");
                            str_serviceStatus = "DISABLED";
                        }
                    } catch (Exception ex) {
                        m_objLogManager.logException("Failed to check TSA service status", ex);
                        str_serviceStatus = "DISABLED";
                    }
                }
            } else {
                m_objLogManager.logInfo("TSA service disabled in license");
                str_serviceStatus = "NOT_LICENSED";
            }
        }
        // Exactly one of RUNNING, EXPIRED, STOPPED, DISABLED or NOT_LICENSED is stored under this
        // key.
        ht_serviceStats.put("SERVICE_STATUS", str_serviceStatus);
        return ht_serviceStats;
    }
    
    /**
     * The parameter is ignored.
     */
    @Override
    public void setServiceParameter(String serviceParameter) 
    {  }
    
    /**
     * Returns null before the first successful start, after a stop, or when access control is not
     * configured. The checks in ASC_TsaAccessControlBO dereference the result without a null
     * check, so they assume a started service with settings present.
     */
    public static ASC_AccessControlVO getTsaServiceAccessSettings(){
        return m_objAccessControlVO;
    }
}
