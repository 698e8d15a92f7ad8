package com.dalvovia.adss.service.crlmanager.ha;

import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.database.CrlManagerServiceQueue;
import com.dalvovia.adss.service.crlmanager.dao.ASC_CrlServiceDAO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.List;
import java.util.Vector;

/**
 * Static helpers for the CRL high availability queue. Each method opens its own DAO session and
 * closes it in finally. Failures are logged and come back as the method's default return value,
 * not as exceptions.
 */
public class ASC_HighAvailabilityHosts
{
    /** A static value for holding CRL slave interval for periodic checking.
     * 
     */
    public static int m_iCRLSlaveInterval = 10;
    
    /** A static value for holding CRL slave count
     * 
     */
    public static int m_iCRLSlaveCount = 3;
    
    /** A static string for holding host name
     * 
     */
    public static String m_strCRLMonitorHostName = null;
    
    /** A constant value for holding string
     * 
     */
    public final static String m_strOnLine = "ONLINE";
    
    /** A constant value for holding string
     * 
     */
    public final static String m_strOffLine = "OFFLINE";
    
    /** A constant value for holding string
     * 
     */
    public final static String m_strStopped = "STOPPED";
    
    // Service administrator URL
    public final static String ADMIN_URL = "SERVICE_MANAGER_ADDRESS";
    
    /**
     * Setting key that overrides m_iCRLSlaveInterval. The value is in seconds, because the slave
     * multiplies it by 1000 to sleep between failed polling checks.
     */
    public final static String SLAVE_INTERVAL = "CRL_SERVICE_SLAVE_INTERVAL";
    
    /**
     * Setting key that overrides m_iCRLSlaveCount, the base number of failed checks. The slave
     * doubles this base for each position further down the queue.
     */
    public final static String SLAVE_COUNT = "CRL_SERVICE_SLAVE_COUNT";
    
    // Log manager
    public static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_HighAvailabilityHosts.class);
    
    /** It load slaves settings for CRL manager 
     * 
     */
    public static void loadSlaveSettings()
    {
        ASC_CrlServiceDAO obj_crlServiceDAO = null;
        
        try
        {
            // Create DAO
            obj_crlServiceDAO = new ASC_CrlServiceDAO();
            obj_crlServiceDAO.setLogManager(m_objLogManager);
            
            // Load slave interval and slave count settings
            String str_slaveInterval = obj_crlServiceDAO.getCrlServiceSettingById(ASC_HighAvailabilityHosts.SLAVE_INTERVAL);            
            // A null or empty value keeps the current figure (defaults 10 and 3). A non-numeric
            // value throws NumberFormatException, which is logged below. If only the count is bad,
            // the interval has already been applied.
            if(null != str_slaveInterval && !str_slaveInterval.isEmpty())
            {
                ASC_HighAvailabilityHosts.m_iCRLSlaveInterval = Integer.parseInt(str_slaveInterval);
            }
            
            String str_slaveCount = obj_crlServiceDAO.getCrlServiceSettingById(ASC_HighAvailabilityHosts.SLAVE_COUNT);            
            if(null != str_slaveCount && !str_slaveCount.isEmpty())
            {
                ASC_HighAvailabilityHosts.m_iCRLSlaveCount = Integer.parseInt(str_slaveCount);
            }
        }
        catch (Exception ex)
        {
            m_objLogManager.logException("Failed to load CRL monitoring slave settings", ex);
        }
        finally
        {
            obj_crlServiceDAO.closeSession();
        }
    }
    
   /** It checks from the database whether provided CRL monitor host is master or slave.
    * 
    * @param a_strHostName : A string containing host name of CRL monitor
    * @return : An integer representing the position of the CRL monitor host, 1 for master
    */
   public static int amIMaster(String a_strHostName)
   {
        // This stays 0 when the lookup throws. The caller treats anything other than 1 as "not
        // master".
        int i_machineOrder = 0;
        ASC_CrlServiceDAO obj_crlServiceDAO = null;
                
        try
        {
            // Create DAO
            obj_crlServiceDAO = new ASC_CrlServiceDAO();
            obj_crlServiceDAO.setLogManager(m_objLogManager);
            
            // Load the position of the host
            i_machineOrder = obj_crlServiceDAO.amIMasterORSlave(a_strHostName);
        }
        catch (Exception ex)
        {
            m_objLogManager.logException("Failed to load master/slave settings from database", ex);
        }
        finally
        {
            obj_crlServiceDAO.closeSession();
        }

       return i_machineOrder;
   }
    
    /** It add or update host name, URL and status for CRL monitor in the database.
     * 
     * @param a_strHostName : A string containing host name
     * @param a_strAdminUrl : A string containing administrator URL of CRL monitor
     * @param a_strStatus : A string containing status for CRL monitor
     */
    public static boolean addorUpdateCrlHosts(String a_strHostName, String a_strAdminUrl, String a_strStatus)
    {
        ASC_CrlServiceDAO obj_crlServiceDAO = null;
                
        try
        {
            // Create DAO
            obj_crlServiceDAO = new ASC_CrlServiceDAO();
            obj_crlServiceDAO.setLogManager(m_objLogManager);
            
            // Returning from try still runs finally, so the session is closed before the caller
            // gets the result.
            return obj_crlServiceDAO.addCrlMonitorHosts(a_strHostName, a_strAdminUrl, a_strStatus);
        }
        catch (Exception ex)
        {
            m_objLogManager.logException("Failed to add/update CRL host information", ex);
        }
        finally
        {
            obj_crlServiceDAO.closeSession();
        }

       return false;
    }
    
    /** It attempt to connect the provided host for test
     * 
     * @return : A boolean value representing master connection
     */
    public static boolean isCrlMasterRunning()
    {
        // connect() sets the result, and isConnectionSuccessful() can only raise it to true. Any
        // exception, including a missing priority 1 row, returns false, which the caller reads as
        // the master being down.
        boolean b_status = true;
        ASC_CrlServiceDAO obj_crlServiceDAO = null;
                
        try
        {
            // Create DAO
            obj_crlServiceDAO = new ASC_CrlServiceDAO();
            obj_crlServiceDAO.setLogManager(m_objLogManager);
            
            CrlManagerServiceQueue obj_crlManagerServiceQueue = obj_crlServiceDAO.getCrlManagerServiceQueueByPriority(1);
            String str_adminURL = obj_crlManagerServiceQueue.getServiceAddress();
            
            // The stored address is trimmed, so surrounding whitespace never reaches the service
            // manager client.
            ASC_ServiceManagerClient obj_ASC_ServiceManagerClient = new ASC_ServiceManagerClient("CRLMANAGER", str_adminURL.trim(), null);
            b_status = obj_ASC_ServiceManagerClient.connect();
            if(obj_ASC_ServiceManagerClient.isConnectionSuccessful())
            {
                b_status = true;
            }
            if (b_status)
            {
                obj_ASC_ServiceManagerClient = null;
            }
        }
        catch (Exception ex)
        {
            m_objLogManager.logException("Failed to check CRL master status", ex);
            return false;
        }
        finally
        {
            obj_crlServiceDAO.closeSession();
        }

       return b_status;
    }
    
   /** It changes the master/slave status of provided host name, making it the master
    *  and moving the current master to the end of the queue as offline
    * @param a_strHostName : A string containing host name of CRL monitor host
    * @param a_index : An integer containing the position of the host in the priority queue
    * @return : A boolean value representing master/slave changing flag
    */
   public static boolean updateMasterSlave(String a_strHostName,int a_index)
   {
       ASC_CrlServiceDAO obj_crlServiceDAO = null;
       
       try
        {
            // Create DAO
            obj_crlServiceDAO = new ASC_CrlServiceDAO();
            obj_crlServiceDAO.setLogManager(m_objLogManager);
            
            String str_crlHostName = new String();
            boolean b_flag = true;
            
            // Load CRL monitor hosts
            m_objLogManager.logInfo("Loading CRL monitor host instances");
            List list_crlHosts = obj_crlServiceDAO.getCrlManagerServiceQueueList();
            // With a null list nothing is changed and true is returned.
            if(null != list_crlHosts)
            {                
                // Get current master
                CrlManagerServiceQueue obj_crlManagerServiceQueue = (CrlManagerServiceQueue)list_crlHosts.get(0);
                str_crlHostName = obj_crlManagerServiceQueue.getMachineName().trim();
                
                // Only the stored name is trimmed, and the comparison ignores case.
                if(str_crlHostName.equalsIgnoreCase(a_strHostName))
                {
                    m_objLogManager.logInfo("Host '" + a_strHostName + "' already set as master. Ignoring the change");
                }
                else
                {
                    // Prepare queue
                    int i_priority = 1;
                    
                    Vector list_newCrlHosts = new Vector();
                    for(int i = 0; i < list_crlHosts.size(); i++)
                    {
                        CrlManagerServiceQueue obj_crlManager = (CrlManagerServiceQueue)list_crlHosts.get(i);
                        
                        // The loop builds new objects holding the same four fields. The reordering
                        // and renumbering below work on these copies, not on the loaded entries.
                        CrlManagerServiceQueue obj_newCrlManagerServiceQueue = new CrlManagerServiceQueue();
                        obj_newCrlManagerServiceQueue.setMachineName(obj_crlManager.getMachineName());
                        obj_newCrlManagerServiceQueue.setPriority(obj_crlManager.getPriority());
                        obj_newCrlManagerServiceQueue.setServiceAddress(obj_crlManager.getServiceAddress());
                        obj_newCrlManagerServiceQueue.setStatus(obj_crlManager.getStatus());
                        
                        list_newCrlHosts.add(obj_newCrlManagerServiceQueue);
                    }
                    
                    // a_index is a 1-based queue position. The slave must be removed before index
                    // 0 is, because removing the master first would shift every position by one.
                    // Example: with A,B,C,D and a_index 3, C is removed leaving A,B,D, then A is
                    // removed leaving B,D. The final order is C,B,D,A.
                    CrlManagerServiceQueue obj_crlManagerSlaveHost = (CrlManagerServiceQueue)list_newCrlHosts.remove(a_index-1);
                    obj_crlManagerSlaveHost.setStatus(ASC_HighAvailabilityHosts.m_strOnLine);
                    
                    CrlManagerServiceQueue obj_crlManagerMasterHost = (CrlManagerServiceQueue)list_newCrlHosts.remove(0);
                    obj_crlManagerMasterHost.setStatus(ASC_HighAvailabilityHosts.m_strOffLine);
                    
                    list_newCrlHosts.add(0, obj_crlManagerSlaveHost);
                    list_newCrlHosts.add(obj_crlManagerMasterHost);
                    
                    // Update priorities
                    m_objLogManager.logDebug("CRL monitor hosts : " + list_newCrlHosts.size());
                    CrlManagerServiceQueue arr_crlManagerServiceQueue[] = new CrlManagerServiceQueue[list_newCrlHosts.size()];
                    // Priorities are renumbered 1..n from list order, so the promoted host gets 1
                    // and the old master gets n. In the example above that gives C=1, B=2, D=3,
                    // A=4.
                    for(; i_priority <= list_newCrlHosts.size(); i_priority++)
                    {
                        CrlManagerServiceQueue obj_crlManagerHost = (CrlManagerServiceQueue)list_newCrlHosts.get(i_priority-1);

                        obj_crlManagerHost.setPriority(new Integer(i_priority));
                        m_objLogManager.logDebug("Host '" + obj_crlManagerHost.getMachineName() + "' has priority '" + obj_crlManagerHost.getPriority() + "'");
                        arr_crlManagerServiceQueue[i_priority-1] = obj_crlManagerHost;
                    }

                    list_newCrlHosts.clear();
                    m_objLogManager.logDebug("CRL monitor master host : " + arr_crlManagerServiceQueue[0].getMachineName());
                    // The DAO result becomes the return value. When the host was already master,
                    // b_flag stays true.
                    b_flag = obj_crlServiceDAO.updateCrlManagerServiceQueueList(arr_crlManagerServiceQueue);
                    m_objLogManager.logInfo("Status and priority changed for CRL monitor host instances");
                }
            }
            
            return b_flag;
        }
        catch (Exception ex)
        {
            m_objLogManager.logException("Failed to change Status and priority for CRL monitor host instances", ex);
        }
        finally
        {
            obj_crlServiceDAO.closeSession();
        }

       return false;
   }
   
   /** It update host and its status in the database.
    * 
    * @param a_strHostName : A string containing host name for CRL monitor
    * @param a_strStatus : A string containing status for CRL monitor
    */
   public static boolean UpdateHaHostsStatus(String a_strHostName,String a_strStatus)
   {
       ASC_CrlServiceDAO obj_crlServiceDAO = null;
                
        try
        {
            // Create DAO
            obj_crlServiceDAO = new ASC_CrlServiceDAO();
            obj_crlServiceDAO.setLogManager(m_objLogManager);
            
            // A null host name throws on trim(). That exception is logged below and false is
            // returned.
            return obj_crlServiceDAO.updateHaHostsStatus(a_strHostName.trim(), a_strStatus);
        }
        catch (Exception ex)
        {
            m_objLogManager.logException("Failed to update host status : " + a_strHostName + " : " + a_strStatus, ex);
        }
        finally
        {
            obj_crlServiceDAO.closeSession();
        }

       return false;
   }
   
}
