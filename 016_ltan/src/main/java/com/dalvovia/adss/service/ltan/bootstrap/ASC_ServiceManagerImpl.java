/*
 * Runs the LTANS service lifecycle behind the ASC_ServiceManager interface. Start loads archiving
 * profiles, global settings and service settings through ASC_LtapBootStrap and then starts the
 * transaction log manager; stop shuts these down, and restart chains stop and start with a pause.
 * The running flag is static, so every instance reports and changes the same state, while start
 * and stop times are kept per instance. Both start and stop first require that the license enables
 * the module and that the ltan resource bundle sets ENABLE_SERVICE to true, and getStats derives
 * its status strings from the same checks.
 */
package com.dalvovia.adss.service.ltan.bootstrap;

import com.dalvovia.adss.common.svc.ASC_ServiceManager;
import com.dalvovia.adss.common.svc.ASC_ServiceStats;
import com.dalvovia.adss.service.ltan.log.ASC_ArchivingTransactionLogManager;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Date;

public class ASC_ServiceManagerImpl implements ASC_ServiceManager {

  /**
   * Set to true only after every start step succeeds, and cleared at the beginning of stop, before
   * any cleanup runs.
   */
  private static boolean m_bStatus = false;
  private Date m_dtStart;
  private Date m_dtStop;
  private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

  public void setServiceParameter(String parameter) {
  }

  public boolean isRunning() {
    return m_bStatus;
  }

  /**
   * Returns true when already stopped. Returns false without stopping when the service is not
   * enabled, so a running service whose license or ENABLE_SERVICE setting has changed keeps
   * running.
   */
  public boolean stop() {

    if (!m_bStatus) {
      m_objLogger.logInfo("LTANS service already stopped");
      return true;
    }
    
    boolean b_serviceEnabled = isServiceEnabled();
    if(!b_serviceEnabled){
      m_objLogger.logDebug("LTANS service disabled");
      return false;
    }
    
    m_objLogger.logDebug("Stopping LTANS service");
    
    // The flag is cleared before the log manager and the profile threads are shut down.
    m_bStatus = false;
    
    ASC_ArchivingTransactionLogManager.stop(m_objLogger);    
    ASC_LtapBootStrap.destroyThreadAgainstProfiles();    
    m_dtStop = new Date();
    m_objLogger.logInfo("LTANS service stopped");    
    return true;
  }

  public boolean start() {

    try {
      
      if (m_bStatus) {
        m_objLogger.logInfo("LTANS service already running");
        return true;
      }
      
      ASC_LtapBootStrap obj_ltapBootStrap = new ASC_LtapBootStrap();

      boolean b_serviceEnabled = isServiceEnabled();
      if(!b_serviceEnabled){
        m_objLogger.logDebug("LTANS service disabled");
        return false;
      }
      
      m_objLogger.logDebug("Starting LTANS service");
      
      // Profile loading must succeed; if there are no profile rows or an error occurs, start
      // returns false before settings are loaded or the log manager is started. Failures while
      // loading global or service settings are only logged inside the bootstrap and do not stop
      // the start.
      if (!obj_ltapBootStrap.loadArchivingProfiles()) {
        return false;
      }
      
      obj_ltapBootStrap.loadGlobalSettings();      
      obj_ltapBootStrap.loadServiceSetting();      
      ASC_ArchivingTransactionLogManager.start(m_objLogger);
      
      m_bStatus = true;
      
      m_dtStart = new Date();

      m_objLogger.logInfo("LTANS service started");    
      return true;
      
    } catch (Exception ex) {
      m_objLogger.logException("Failed to start LTANS service",ex);
      return false;
    }    
  }

  /**
   * Starts again only after a stop that returned true, waiting three seconds in between; an
   * interrupt during the sleep is ignored and start still runs.
   */
  public boolean restart() {
  
    m_objLogger.logDebug("Restarting LTANS service");
    
    boolean b_status = stop();
    if(b_status){
      try{
        Thread.sleep(3000);
      }catch (Exception ex) {}
      
      b_status = start();
      if(b_status){
        m_objLogger.logInfo("LTANS service restarted");              
        return true;
      }else{
        return false;
      }
    }else{
      return false;
    }
  }

  /**
   * Reports one of RUNNING, EXPIRED, STOPPED, DISABLED or NOT_LICENSED. A running service reports
   * EXPIRED when the license check says so or throws. A stopped service goes through the license
   * and ENABLE_SERVICE checks, where a missing property or a bundle error gives DISABLED.
   */
  public ASC_ServiceStats getStats() {

    String str_serviceStatus = null;
    String str_serviceInstalled;
    ASC_ServiceStats obj_serviceStats = new ASC_ServiceStats();

    if (m_dtStart != null) {
      obj_serviceStats.put("SERVICE_START_TIME", m_dtStart);
    }
    if (m_dtStop != null) {
      obj_serviceStats.put("SERVICE_STOP_TIME", m_dtStop);
    }

    if (m_bStatus) {
      if(isServiceExpired()){
        m_objLogger.logInfo("LTANS service license has expired");
        str_serviceStatus = "EXPIRED";        
      }else{
        str_serviceStatus = "RUNNING";
      }      
    } else {

      boolean b_enabled = ASC_LicensingManager.isModuleEnabled("LTAN_SERVICE");
      if (b_enabled) {
        
        m_objLogger.logDebug("LTANS service enabled in license");
        
        if(isServiceExpired()){
          m_objLogger.logInfo("LTANS service license has expired");
          str_serviceStatus = "EXPIRED";
        }else{
        
          str_serviceInstalled = null;        
          try {
            str_serviceInstalled = ASC_Util.getResourceBundle("ltan",null).getProperty("ENABLE_SERVICE");
            if (str_serviceInstalled.equalsIgnoreCase("TRUE")) {
              str_serviceStatus = "STOPPED";
            } else {
              m_objLogger.logInfo("LTANS service disabled on this server instance");
              str_serviceStatus = "DISABLED";
            }
          } catch (Exception ex) {
            m_objLogger.logException("Failed to check service status",ex);
            str_serviceStatus = "DISABLED";
          } 
        }
      } else {
        m_objLogger.logInfo("LTANS service disabled in license");
        str_serviceStatus = "NOT_LICENSED";
      }
    }
    
    obj_serviceStats.put("SERVICE_STATUS", str_serviceStatus);
    return obj_serviceStats;
  }  
  
  /**
   * Treats a failure of the license check as expired.
   */
  private boolean isServiceExpired(){
    boolean b_expired = false;
    try{
      b_expired = ASC_LicensingManager.isModuleExpired("LTAN_SERVICE");
    }catch (Exception ex) {
      m_objLogger.logException("Failed to check license expiry",ex);
      b_expired = true;
    }
    return b_expired;
  }
  
  /**
   * Returns true only when the license enables LTAN_SERVICE and ENABLE_SERVICE equals "true" in
   * any letter case. A missing property throws inside the try and yields false.
   */
  private boolean isServiceEnabled(){
    
    boolean b_serviceEnabled = false;
    
    b_serviceEnabled = ASC_LicensingManager.isModuleEnabled("LTAN_SERVICE");
    if(b_serviceEnabled){
      m_objLogger.logDebug("LTANS Service enabled in license");
      try{
        //Check if service is enabled on this server instance or not
        String str_serviceInstalled = ASC_Util.getResourceBundle("ltan",null).getProperty("ENABLE_SERVICE");
        if (str_serviceInstalled.equalsIgnoreCase("TRUE")) {
          m_objLogger.logDebug("LTANS service enabled on this server instance");
          b_serviceEnabled = true;
        } else {
          m_objLogger.logInfo("LTANS service disabled on this server instance");
          b_serviceEnabled = false;
        }
      }catch (Exception ex) {
        m_objLogger.logException("Failed to check service status",ex);
        b_serviceEnabled = false;
      }      
    }else{
      m_objLogger.logInfo("LTANS service disabled in license");
      b_serviceEnabled = false;
    }    
    return b_serviceEnabled;
  }
}
