/*
 * Polls once a second and, when buffered certification transaction log entries reach a count
 * threshold or a time interval elapses, takes a batch from ASC_CertificationTransactionLogManager
 * and starts a new ASC_TransactionLogWritterThread to persist it. The loop runs until the static
 * flag shared by all instances is cleared through stop.
 */
package com.dalvovia.adss.service.certification.log;

import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;
import java.util.Vector;

public class ASC_CertificationTransactionLogThread extends Thread
{
    /**
     * Read only for its size; the entries themselves are fetched from the log manager.
     */
    Vector m_vTransactionLogEntries;
    int m_iNoOfLazyRecords, m_iLazyInterval;
    static volatile boolean m_bRunThread = true;
    private ASC_LogManager m_objLogger = null;
    public void setLogManager(ASC_LogManager a_objLogger)
    {
        this.m_objLogger = a_objLogger;
    }
    public ASC_CertificationTransactionLogThread(Vector a_vLogEntries, int a_iNoOfLazyRecords, int a_iLazyInterval)
    {
        this.m_vTransactionLogEntries = a_vLogEntries;
        this.m_iNoOfLazyRecords = a_iNoOfLazyRecords;
        this.m_iLazyInterval = a_iLazyInterval;
    }
    
    public void run()
    {
        ArrayList obj_arrLstLogEntries = null;
        int i_sleepSeconds = 0;
        
        while (m_bRunThread)
        {
            try
            {
                // Example: with 50 lazy records and an interval of 10, a batch is taken once the
                // vector holds 50 entries or after 10 one-second sleeps since the last check that
                // fired.
                if (m_vTransactionLogEntries.size() >= m_iNoOfLazyRecords || i_sleepSeconds >= m_iLazyInterval)
                {
                    obj_arrLstLogEntries = ASC_CertificationTransactionLogManager.getLogEntries();
                    if (obj_arrLstLogEntries != null && obj_arrLstLogEntries.isEmpty() == false)
                    {
                        ASC_TransactionLogWritterThread obj_transactionLogWritterThread = new ASC_TransactionLogWritterThread(obj_arrLstLogEntries);
                        obj_transactionLogWritterThread.setLogManager(this.m_objLogger);
                        obj_transactionLogWritterThread.start();
                    }
                    i_sleepSeconds = 0;
                }
                
                sleep(1000);
                i_sleepSeconds ++;
            }
            catch (Exception ex)
            {
                // An interrupted sleep also lands here; the error is logged and the loop keeps
                // running.
                m_objLogger.logException("Failed to start transaction logger thread", ex);
            }
        }
    }
    
    public static void stop(boolean a_bStopThread)
    {
        // stop(true) ends every running instance after its current pass; stop(false) sets the flag
        // back so later runs will loop.
        m_bRunThread = !a_bStopThread;
    }
}
