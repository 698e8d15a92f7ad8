/*
 * Keeps a heartbeat for the CRL master. Each pass opens a fresh DAO session, overwrites the
 * CRL_MASTER_LIVE_TIME setting with the current time, closes the session and sleeps one minute.
 * The high availability thread starts it once this host is master, and slaves read the same
 * setting to judge whether the master is alive. A failed database step is logged and retried on
 * the next pass.
 */
package com.dalvovia.adss.service.crlmanager.ha;

import com.dalvovia.adss.database.CrlManagerServiceSetting;
import com.dalvovia.adss.service.crlmanager.dao.ASC_CrlServiceDAO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Date;

public class ASC_CrlMasterStatusUpdaterThread extends Thread
{
    private ASC_CrlServiceDAO m_objCrlServiceDAO = null;
    private ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());
    /**
     * Volatile because stop() writes it from another thread; the loop checks it before each pass.
     */
    private volatile boolean m_bRunThread = true;
    private CrlManagerServiceSetting m_objCrlManagerServiceSetting = null;
    
    /** Default constructor
     * 
     */
    public ASC_CrlMasterStatusUpdaterThread()
    {
        // Nothing to do
    }
    
    /** Run method from thread
     * 
     */
    @Override
    public void run()
    {
        boolean b_connectionFlag = true;
        
        // Main looping
        while(m_bRunThread)
        {
            try
            {
                // The finally block sets this flag back to true after every pass, so each pass
                // builds a new DAO and session rather than reusing one.
                if(b_connectionFlag)
                {
                    this.m_objCrlServiceDAO = new ASC_CrlServiceDAO();
                    this.m_objCrlServiceDAO.setLogManager(m_objLogManager);
                }
                
                b_connectionFlag = false;
                
                // Get parameter
                String strCRLMasterLiveTime = "CRL_MASTER_LIVE_TIME";
                this.m_objCrlManagerServiceSetting = this.m_objCrlServiceDAO.getCrlServiceSetting(strCRLMasterLiveTime);
                
                Date dt_currentDate = new Date();
                // Stored as the decimal text of epoch milliseconds; the slave side parses it back
                // with Long.parseLong.
                this.m_objCrlManagerServiceSetting.setParameterValue("" + dt_currentDate.getTime());
                this.m_objCrlServiceDAO.updateCrlServiceSetting(this.m_objCrlManagerServiceSetting);
                
                this.m_objCrlServiceDAO.closeSession();
                this.m_objCrlServiceDAO = null;
                this.m_objCrlManagerServiceSetting = null;
                
                b_connectionFlag = true;
                
                // Sleep for 1 minute
                sleep(60000);
            }
            catch (InterruptedException ex)
            {
            }
            catch (Exception ex)
            {
                m_objLogManager.logException("Failed to update CRL monitoring alive status", ex);
            }
            finally
            {
                // Still non-null only when a step failed between creating the DAO and the normal
                // close, so the session is closed here instead.
                if(null != this.m_objCrlServiceDAO)
                {
                    this.m_objCrlServiceDAO.closeSession();
                    this.m_objCrlServiceDAO = null;
                    this.m_objCrlManagerServiceSetting = null;
                }

                b_connectionFlag = true;
            }
        }
    }
    
    /** It stops current thread according to provided flag passed
     * 
     * @param b_stopFlag : A boolean flag to stop current thread
     */
    public void stop(boolean b_stopFlag)
    {
        // Passing false ends the loop, and the interrupt cuts the one-minute sleep short so the
        // loop sees the flag at once.
        m_bRunThread = b_stopFlag;
        this.interrupt();
    }
}
