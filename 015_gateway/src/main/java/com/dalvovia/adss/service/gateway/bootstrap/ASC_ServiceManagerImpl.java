/*
 * Controls the gateway service lifecycle for the hosting service framework and reports its status.
 * Both start and stop require the module to be enabled in the license and the ENABLE_SERVICE entry
 * of the gateway resource bundle to read TRUE. start then launches the transaction log manager and
 * loads settings and certificate chains through ASC_BootStrap; stop unloads the chains and stops
 * the log manager. The running flag is static and shared by all instances, while start and stop
 * times are kept per instance, and restart is stop followed by start.
 */
package com.dalvovia.adss.service.gateway.bootstrap;

import com.dalvovia.adss.common.svc.ASC_ServiceManager;
import com.dalvovia.adss.common.svc.ASC_ServiceStats;
import com.dalvovia.adss.service.gateway.dao.ASC_GatewayDAO;
import com.dalvovia.adss.service.gateway.log.ASC_GatewayTransactionLogManager;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Date;

public class ASC_ServiceManagerImpl implements ASC_ServiceManager
{            
    private ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());
    
    // Service Status
    public static boolean m_bSerivceStatus = false;
    
    // Start time
    private Date m_dtStart;

    // Stop time
    private Date m_dtStop;

    // Is Service Running or Not
    public boolean isRunning() 
    {
        // Reads the static flag, so any instance reports the state set by whichever instance last
        // started or stopped the service.
        return m_bSerivceStatus;
    }

    // Start Service
    public boolean start() 
    {                          
        ASC_GatewayDAO obj_gatewayDAO = null;
        try
        {
            // A second start does nothing and still reports success.
            if(m_bSerivceStatus)
            {
                m_objLogger.logInfo("Gateway service already running");
                return true;
            }  
            
            // is service enabled/disabled/licensed
            boolean bServiceEnabled = isServiceEnabled();
            
            // A disabled or unlicensed service is refused before anything is initialised.
            if(!bServiceEnabled)
            {
                m_objLogger.logInfo("Gateway service disabled ");
                return false;
            }
            
            // Initialize Gateway DAO
            obj_gatewayDAO = new ASC_GatewayDAO();
       
            // Start Gateway log manager
            ASC_GatewayTransactionLogManager.start(m_objLogger);      
        
            // Load all Gateway service settings from database
            ASC_BootStrap.loadGatewayServiceSettings();
            
            // set start time
            m_dtStart = new Date();
            
            // Set only after every step above has finished, so an exception leaves the flag false.
            // ASC_BootStrap.loadGatewayServiceSettings logs its own failures instead of throwing,
            // so a settings or chain load problem does not stop the service from being marked
            // running.
            m_bSerivceStatus = true;
            
            m_objLogger.logInfo("Gateway service started");
            return true;
        }
        catch (Exception objException) 
        {
            m_objLogger.logInfo("Failed to start Gateway service");
            m_objLogger.logException(objException.getMessage(), objException);
            return false;
        } 
        finally 
        {
            if (obj_gatewayDAO != null) 
            {
                // The DAO created above is only closed here; start does no other work with it.
                obj_gatewayDAO.closeSession();
            }
        }  
    }

    // Stop service
    public boolean stop() 
    {
        // Stopping an already stopped service reports success, which lets restart go on to start.
        if(!m_bSerivceStatus)
        {
            m_objLogger.logInfo("Gateway service already stopped");
            return true;
        }   
        
        // is service enabled/disabled/licensed
        boolean bServiceEnabled = isServiceEnabled();

        // If the license or system setting has been turned off while the service runs, stop
        // refuses and the service stays marked as running.
        if(!bServiceEnabled)
        {
            m_objLogger.logInfo("Gateway service disabled ");
            return false;
        } 
        
        m_objLogger.logInfo("Stopping Gateway service......");
        
        // unload cached certificate chains of Gateway service
        ASC_BootStrap.distroy();
        
        // stop log manager
        ASC_GatewayTransactionLogManager.stop(m_objLogger);
        
        // set stop time
        m_dtStop= new Date();
        
        // Cleared only after the chains are unloaded and the log manager is stopped. m_dtStart is
        // kept, so the stats show both times.
        m_bSerivceStatus = false;
        
        m_objLogger.logInfo("Gateway service stopped");
        return true;
    }

    // Restart service
    public boolean restart() 
    {
        m_objLogger.logInfo("Restarting Gateway service......");
        
        // Start is attempted only when stop succeeded; a refused stop leaves the service as it was
        // and reports failure.
        boolean bStoped =  stop();
        if(bStoped)
        {
            boolean bStarted=  start();
            if(bStarted)
            {
                  m_objLogger.logInfo("Gateway service restarted");
                  return true;
            }
            else
            {
                  m_objLogger.logInfo("Failed to restart Gateway service");
                  return false;
            }
        }
        else
        {
            m_objLogger.logInfo("Failed to restart Gateway service");
            return false;
        }
    }
    
    // set service parameter (not used)
    public void setServiceParameter(String a_strServiceParameter)
    {
    }

    // get service stats
    public ASC_ServiceStats getStats() 
    {                 
        String strServiceStatus = "RUNNING";
        ASC_ServiceStats obj_serviceStats = new ASC_ServiceStats();
        // Times appear in the stats only once start or stop has set them on this instance.
        if (m_dtStart != null) {
            obj_serviceStats.put("SERVICE_START_TIME", m_dtStart);
        }
        if (m_dtStop != null) {
            obj_serviceStats.put("SERVICE_STOP_TIME", m_dtStop);
        }
        
        // A running service reports RUNNING or EXPIRED. A stopped one reports NOT_LICENSED,
        // EXPIRED, STOPPED or DISABLED. For example, a licensed, unexpired service with
        // ENABLE_SERVICE=true that is not running reports STOPPED.
        if(m_bSerivceStatus) //check if service is running
        {
            boolean bExpired = false;
            
            try
            {
                bExpired = ASC_LicensingManager.isModuleExpired("VERIFICATION_GATEWAY");
            }
            catch(Exception objException)
            {
                 m_objLogger.logException(objException.getMessage(), objException);
                 // An error while checking expiry is treated as expired, so the status shows
                 // EXPIRED.
                 bExpired = true;
            }
            
            if (bExpired)
            {
                 m_objLogger.logInfo("Gateway service license has expired");
                 strServiceStatus = "EXPIRED";
            }
            else
            {
                strServiceStatus = "RUNNING";
            }
        }
        else    //check if service is licensed
        {
            // Here expiry is checked as well as the enabled flag; isServiceEnabled, used by start
            // and stop, calls only isModuleEnabled.
            boolean bEnabled = ASC_LicensingManager.isModuleEnabled("VERIFICATION_GATEWAY");
            if(bEnabled)
            {
                m_objLogger.logInfo("Gateway service enabled in license");
                boolean bExpired = false;
                
                try
                {
                    bExpired = ASC_LicensingManager.isModuleExpired("VERIFICATION_GATEWAY");
                }
                catch(Exception objException)
                {
                     m_objLogger.logException(objException.getMessage(), objException);
                     bExpired = true;
                }
                
                if (bExpired)
                {
                     m_objLogger.logInfo("Gateway service license has expired");
                     strServiceStatus = "EXPIRED";
                }
                else
                {
                    //check if svc is enabled in the gateway resource bundle
                    String enableService=null;
                    try
                    {
                        enableService =ASC_Util.getResourceBundle("gateway", null).getProperty("ENABLE_SERVICE"); 
                        // Any exception while reading the bundle or comparing the value, including
                        // one from a null value, ends in DISABLED through the catch below.
                        if(enableService.equalsIgnoreCase("TRUE"))
                        {
                            strServiceStatus = "STOPPED";
                        }
                        else
                        {
                            strServiceStatus = "DISABLED";
                        }
                    }
                    catch(Exception objException)
                    {
                        m_objLogger.logException("", objException);
                        strServiceStatus = "DISABLED";
                    }         
                }
            }
            else
            {
                 m_objLogger.logInfo("Gateway service disabled in license");
                 strServiceStatus = "NOT_LICENSED";
            }
        }
        
        obj_serviceStats.put("SERVICE_STATUS", strServiceStatus);
        
        return obj_serviceStats;
    }
    
    // check if service is enabled in license and system
    private boolean isServiceEnabled()
    {
        // Both conditions must hold, license first and then the resource bundle; the bundle is not
        // read when the license check fails.
        boolean bServiceEnabled = false;
                     
        // check license
        bServiceEnabled = ASC_LicensingManager.isModuleEnabled("VERIFICATION_GATEWAY");
        
        if(bServiceEnabled)
        {
            m_objLogger.logInfo("Gateway service enabled in license");
            
            //now check if svc is enabled in the gateway resource bundle
            String serviceInstalled=null;
            try
            {
                serviceInstalled=ASC_Util.getResourceBundle("gateway", null).getProperty("ENABLE_SERVICE"); 
                // Compared ignoring case, so "true" and "TRUE" both enable the service. A null
                // value throws and lands in the catch, where it counts as disabled.
                if(serviceInstalled.equalsIgnoreCase("TRUE"))
                {
                    m_objLogger.logInfo("Gateway service enabled in system");
                    bServiceEnabled=true;
                }
                else
                {
                    m_objLogger.logInfo("Gateway service disabled in system");
                    bServiceEnabled=false;
                }
            }
            catch(Exception objException)
            {
                m_objLogger.logException("Gateway service not enabled in system", objException);
                bServiceEnabled=false;
            }                    
        }
        else
        {
            m_objLogger.logInfo("Gateway service disabled in license");
            bServiceEnabled=false;
        }
            
        return bServiceEnabled;
    }          
}
