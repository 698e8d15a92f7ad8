/*
 * Runs the high availability cycle for the CRL service on this host. It first registers the host
 * with its service manager URL and ONLINE status. It then loops, asking the database for this
 * host's position in the priority queue. At position 1 it starts the CRL service and a heartbeat
 * updater thread, then sleeps. At any other position it watches the master's heartbeat through
 * monitorCRLMaster and isPoolingNormal, and promotes this host if the master stays silent and
 * cannot be reached.
 */
package com.dalvovia.adss.service.crlmanager.ha;

import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.common.alert.ASC_AlertManager;
import com.dalvovia.adss.database.CrlManagerServiceQueue;
import com.dalvovia.adss.database.CrlManagerServiceSetting;
import com.dalvovia.adss.service.crlmanager.ASC_CrlServiceManager;
import com.dalvovia.adss.service.crlmanager.dao.ASC_CrlServiceDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.net.InetAddress;
import java.util.Date;
import java.util.Properties;

public class ASC_HighAvailabilityThread extends Thread
{
    /** A flag keeping the main loop of this thread running
     * 
     */
    private volatile boolean m_bStartHaThread = true;
    
    /**
     * Static and read through isHaRunning(): false while this host is master or before monitoring
     * starts, true once it acts as a slave monitor.
     */
    private static boolean m_bIsHaRunning = false;
    
    /** A reference variable of currently running service
     * 
     */
    private ASC_CrlServiceManager m_objCrlServiceManager;
    
    /**
     * Created only after this host's service start succeeds as master; stop() shuts it down if
     * present.
     */
    private ASC_CrlMasterStatusUpdaterThread m_objCrlMasterStatusUpdater = null;
    
    /**
     * Shared by the setup in run() and by isPoolingNormal, both on this thread; each use opens and
     * closes its own session.
     */
    private ASC_CrlServiceDAO m_objCrlServiceDAO = null;
    
    // Reference to log manager
    public ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_HighAvailabilityThread.class);
    
    /** Constructor
     * 
     * @param a_objCrlServiceManager : An instance of CrlServiceManager
     */
    public ASC_HighAvailabilityThread(ASC_CrlServiceManager a_objCrlServiceManager)
    {
        this.m_objCrlServiceManager = a_objCrlServiceManager;
    }
    
    /** Run method from thread
     * 
     */
    @Override
    public void run()
    {      
        m_bStartHaThread = true;
        // The running flag is static and may hold a value left by an earlier instance, so it is
        // reset before registration.
        m_bIsHaRunning = false;
        
        boolean b_successFlag = false;
                
        try
        {
            // It create DAO
            m_objCrlServiceDAO = new ASC_CrlServiceDAO();
            m_objCrlServiceDAO.setLogManager(m_objLogManager);
            
            // The local host name identifies this machine in the priority queue and is shared
            // through the static field with the other HA classes.
            ASC_HighAvailabilityHosts.m_strCRLMonitorHostName = InetAddress.getLocalHost().getHostName();
            m_objLogManager.logDebug("CRL monitor host name : " + ASC_HighAvailabilityHosts.m_strCRLMonitorHostName);
            
            // Composing service address
            String str_serverPort = ASC_Util.getResourceBundle("system", null).getProperty("SERVICE_MANAGER_PORT");
            String str_adminServiceURL = "http://" + ASC_HighAvailabilityHosts.m_strCRLMonitorHostName.toLowerCase() + ":" + str_serverPort + "/adss/service/manager";
            m_objLogManager.logDebug("Service manager address '" + str_adminServiceURL + "'");
            
            // Add/Update CRL host and status and priority for CRL monitor
            b_successFlag = ASC_HighAvailabilityHosts.addorUpdateCrlHosts(ASC_HighAvailabilityHosts.m_strCRLMonitorHostName, str_adminServiceURL, ASC_HighAvailabilityHosts.m_strOnLine);
            // A failed registration leaves the flag false, so the main loop below never runs.
            if(!b_successFlag)
            {
                m_objLogManager.logInfo("Fail to add/update CRL monitor host status and priority");
                m_bStartHaThread = false;
            }
            
            m_objCrlServiceDAO.closeSession();
            m_objCrlServiceDAO = null;
        }
        catch (Exception ex)
        {
            m_objLogManager.logException("Fail to add/update CRL monitor host status and priority", ex);
            m_bStartHaThread = false;
            
            if(m_objCrlServiceDAO != null)
            {
                m_objCrlServiceDAO.closeSession();
                m_objCrlServiceDAO = null;
            }
        }
        
        // 1 means master and larger numbers are slave positions; 0 is also what amIMaster returns
        // when the lookup throws.
        int i_isMasterSlave = 0;
        
        // Main looping
        while(m_bStartHaThread)
        {
            ASC_CrlServiceManager.setStartProcessed(false);
            
            // The position is read again on every pass, so a promotion written by monitorCRLMaster
            // is acted on at the next pass.
            i_isMasterSlave = ASC_HighAvailabilityHosts.amIMaster(ASC_HighAvailabilityHosts.m_strCRLMonitorHostName);
            
            if(i_isMasterSlave == 1)
            {
                m_bIsHaRunning = false;
                
                try
                {
                    // The service is started only when it is not already running, so waking from
                    // the day-long sleep does not create a second updater. A start() result of
                    // false ends the loop, because the flag takes that value.
                    if(!ASC_CrlServiceManager.isServiceRunning())
                    {
                        // Start CRL service manager
                        m_bStartHaThread = this.m_objCrlServiceManager.start();

                        // Start CRL master status updater thread
                        if(m_bStartHaThread)
                        {
                            m_objCrlMasterStatusUpdater = new ASC_CrlMasterStatusUpdaterThread();
                            m_objCrlMasterStatusUpdater.start();
                        }
                    }
                    
                    // Sleep for 1 day
                    sleep(86400000L);
                }
                catch (InterruptedException ex)
                {
                    // Woken up by stop request
                }
                catch (Exception ex)
                {
                    // Any other exception on the master path ends the HA loop.
                    m_bStartHaThread = false;
                    m_objLogManager.logException(ex.getMessage(), ex);
                }
            }
            else
            {
                try
                {
                    if(!ASC_CrlServiceManager.isServiceRunning())
                    {
                        // Slave settings are loaded once, on the move into slave monitoring, not
                        // on every pass.
                        if(!m_bIsHaRunning)
                        {
                            m_objLogManager.logDebug("CRL monitor high availability service running");
                            ASC_HighAvailabilityHosts.loadSlaveSettings();
                        }
                        m_bIsHaRunning = true;
                        ASC_CrlServiceManager.setStartProcessed(true);
                        // This call blocks while the master heartbeat stays fresh. At position 0
                        // it does not block, so the loop waits a minute after it to avoid spinning.
                        monitorCRLMaster(i_isMasterSlave);
                        if(i_isMasterSlave == 0)
                        {
                            sleep(60000L);
                        }
                    }
                    else
                    {
                        // While the service runs on a host that is not master, the thread only
                        // checks again after an hour.
                        m_objLogManager.logDebug("CRL monitor is running");
                        // Sleep for 1 hour
                        sleep(3600000L);
                    }
                }                
                catch (Exception ex)
                {
                    // An InterruptedException from the sleeps above is also caught here, so a stop
                    // request during them ends the loop and is logged.
                    m_bStartHaThread = false;
                    m_objLogManager.logException("", ex);
                }
            }
        }
    }
    
    /** It returns true if high availability service is running
     * 
     * @return : A boolean value representing whether high availability service is running
     */
    public static boolean isHaRunning()
    {
        return m_bIsHaRunning;
    }
    
    /** It stops current thread according to provided flag passed
     * 
     * @param b_stopFlag : A boolean flag to stop current thread
     */
    public void stop(boolean b_stopFlag)
    {
        // Passing false ends the main loop, and the same value is copied into the static running
        // flag below.
        m_bStartHaThread = b_stopFlag;
        
        if(null != this.m_objCrlMasterStatusUpdater)
        {
            m_objCrlMasterStatusUpdater.stop(false);
        }
        
        m_bIsHaRunning = b_stopFlag;
        ASC_CrlServiceManager.setStartProcessed(false);
        // The interrupt wakes whichever sleep the thread is in, so it can see the new flag.
        this.interrupt();
    }
    
    /** If this machine is monitoring another CRL master, this method keeps check on it and apply
     *  master/slave assignment logic to promote the current machine to master.
     * 
     * @param a_iMasterORSlave : An integer representing the position of this host in the priority queue
     */
    public void monitorCRLMaster(int a_iMasterORSlave)
    {
        try
        {
            // Doubles are needed because the limit computed below can be fractional.
            double iStartTry = 1;
            
            // Number of failed checks before the master is considered down
            double iEndTry = 3;
                        
            // One-element array used as an out parameter: isPoolingNormal writes the master's name
            // into it for the log messages.
            String [] strArr_masterHostName = new String[1];
            m_objLogManager.logInfo("Checking whether master instance explicitly stopped or polling normally");
            // The allowed number of failed checks doubles with each step down the queue. With the
            // default slave count 3, position 2 gets 3 tries, position 3 gets 6 and position 4
            // gets 12. Position 0 gives 0.75, so the loop is skipped. The nearest slave therefore
            // takes over first.
            iEndTry = ASC_HighAvailabilityHosts.m_iCRLSlaveCount*Math.pow(2, a_iMasterORSlave-2);
            while(iStartTry <= iEndTry)
            {
                // Checks once a minute and stays here while the heartbeat is fresh or the master
                // is marked STOPPED; it moves on only when the heartbeat is stale or a check
                // fails.
                while(isPoolingNormal(strArr_masterHostName))
                {
                    sleep(60000L);
                }
                
                m_objLogManager.logDebug("Master instance '" + strArr_masterHostName[0] + "' seems crashed in try : " + iStartTry);
                // The try count is not reset when the heartbeat recovers, so stale readings add up
                // across the whole call. Each one is followed by a pause of the slave interval in
                // seconds, 10 by default.
                sleep(ASC_HighAvailabilityHosts.m_iCRLSlaveInterval * 1000);
                iStartTry++;
            }
            
            m_objLogManager.logInfo("Checking whether master instance '" + strArr_masterHostName[0] + "' is alive");
            
            // Check connection to current master
            boolean b_isCrlMonitorRunning = ASC_HighAvailabilityHosts.isCrlMasterRunning();
            m_objLogManager.logDebug("Is master instance alive  : " + b_isCrlMonitorRunning + "");
            
            // A stale heartbeat alone does not promote this host; the master's service manager
            // must also fail to connect.
            if(!b_isCrlMonitorRunning)
            {
                // Withdraw current master
                m_objLogManager.logInfo("Changing status of current master instance '" + strArr_masterHostName[0] + "'");
                // Moves this host to the front of the queue as ONLINE and the old master to the
                // end as OFFLINE, renumbering priorities from 1; the next pass of run() then finds
                // this host at position 1.
                boolean bFlag = ASC_HighAvailabilityHosts.updateMasterSlave(ASC_HighAvailabilityHosts.m_strCRLMonitorHostName, a_iMasterORSlave);
                if(bFlag)
                {
                    // Log the change
                    String str_crashMessage = "Master instance '" + strArr_masterHostName[0] + "' crashed/unavailable. Status of slave instance '" + 
                                ASC_HighAvailabilityHosts.m_strCRLMonitorHostName + "' set to master at '" + ASC_CommonUtil.composeDateYYYYMMDD(new Date()) + "'";
                    m_objLogManager.logInfo(str_crashMessage);

                    m_objLogManager.logDebug("Sending alert to notify status change for master and slave instances");

                    // Alert failures are caught separately so they do not mask the completed
                    // promotion.
                    try
                    {
                        // Send crash notification alert to defined parties
                        Properties prop_alertData = new Properties();
                        prop_alertData.setProperty("DETAIL", str_crashMessage);
                        prop_alertData.setProperty("MACHINE_NAME", InetAddress.getLocalHost().getHostName());
                        
                        ASC_AlertManager.sendCrlManagerAlert("CRL Monitor", prop_alertData, "ALERT_MASTER_SLAVE");
                    }
                    catch (Exception ex)
                    {
                        m_objLogManager.logException("Failed to send alert for master and slave status change", ex);
                    }
                }
            }
            else
            {
                m_objLogManager.logInfo("Not changing status of master instance '" + strArr_masterHostName[0] + "'. Master instance is still alive");
            }
        }
        catch (InterruptedException ex)
        {
        }
        catch (Exception ex)
        {
            m_objLogManager.logException("Failed to perform high availability check", ex);
        }
    }
    
    /**
     * Returns true while the master need not be replaced: either its queue entry is STOPPED or its
     * heartbeat is less than 70 seconds old. Any exception, such as a missing setting or a value
     * that cannot be parsed, counts as abnormal.
     */
    public boolean isPoolingNormal(String [] a_strMasterHostName)
    {
        CrlManagerServiceQueue obj_crlManagerServiceQueue = null;
        
        try
        {
            // It create DAO
            m_objCrlServiceDAO = new ASC_CrlServiceDAO();
            m_objCrlServiceDAO.setLogManager(m_objLogManager);
            
            // Get master status
            obj_crlManagerServiceQueue = m_objCrlServiceDAO.getCrlManagerServiceQueueByPriority(1);
            String str_status = obj_crlManagerServiceQueue.getStatus();
            // Written before the status check so callers can log the name even when the master is
            // stopped.
            a_strMasterHostName[0] = obj_crlManagerServiceQueue.getMachineName();
            
            if(str_status.equalsIgnoreCase(ASC_HighAvailabilityHosts.m_strStopped))
            {
                m_objLogManager.logDebug("Master instance is explicitly stopped");
                return true;
            }
            
            // Get parameter
            String strCRLMasterLiveTime = "CRL_MASTER_LIVE_TIME";
            CrlManagerServiceSetting obj_CrlManagerServiceSetting = this.m_objCrlServiceDAO.getCrlServiceSetting(strCRLMasterLiveTime);
            
            String str_lastUpdatedtime = obj_CrlManagerServiceSetting.getParameterValue();
            
            long l_lastUpdatedTime = Long.parseLong(str_lastUpdatedtime.trim());
            Date date_currentTime = new Date();
            long l_currentTime = date_currentTime.getTime();
            
            // Age in whole seconds: a heartbeat written 65,000 ms ago gives 65 and counts as
            // normal, while one written 75,000 ms ago gives 75 and does not.
            long l_timeDiff = (l_currentTime-l_lastUpdatedTime)/1000;
            m_objLogManager.logDebug("Time difference : '" + l_timeDiff + "' seconds");
            
            // The 70-second limit leaves 10 seconds of slack over the updater's one-minute write
            // interval.
            if(l_timeDiff < 70)
            {
                m_objLogManager.logDebug("Master instance is polling normally");
                return true;
            }
            
            m_objLogManager.logDebug("Master instance is polling abnormally");
            return false;
        }
        catch (Exception ex)
        {
            m_objLogManager.logException("Failed to check master instance polling status", ex);
            return false;
        }
        finally
        {
            // The finally block releases the session on every return path, including the early
            // returns above.
            if(m_objCrlServiceDAO != null)
            {
                m_objCrlServiceDAO.closeSession();
                m_objCrlServiceDAO = null;
            }
        }
    }
}
