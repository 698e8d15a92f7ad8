/*
 * Batches signing transaction log entries in the background. Each second the thread checks the
 * pending count and the elapsed time, and when either limit is reached it takes entries from
 * ASC_SigningTransactionLogManager and passes them to a new ASC_TransactionLogWritterThread.
 */
package com.dalvovia.adss.service.signing.log;

import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;
import java.util.Vector;

public class ASC_SigningTransactionLogThread extends Thread
{
    /**
     * Only its size is read here; the entries themselves come from the manager.
     */
    Vector m_vTransactionLogEntries;
    int m_iNoOfLazyRecords;
    int m_iLazyInterval;
    static volatile boolean m_bRunThread = true;
    /**
     * Given to each writer thread and used for caught exceptions, so set it before start.
     */
    private ASC_LogManager m_objLogger = null;

    public void setLogManager(ASC_LogManager a_objLogger)
    {
        m_objLogger = a_objLogger;
    }

    public ASC_SigningTransactionLogThread(Vector a_vLogEntries, int a_iNoOfLazyRecords, int a_iLazyInterval)
    {
        m_vTransactionLogEntries = a_vLogEntries;
        m_iNoOfLazyRecords = a_iNoOfLazyRecords;
        m_iLazyInterval = a_iLazyInterval;
    }

    public void run()
    {
        ArrayList obj_arrLstLogEntries = null;
        int i_sleepSeconds = 0;
        while (m_bRunThread == true)
        {
            try
            {
                // With an interval of 30, a flush follows 30 one-second sleeps even when fewer
                // records than the limit are queued.
                if ((m_vTransactionLogEntries.size() >= m_iNoOfLazyRecords) || (i_sleepSeconds >= m_iLazyInterval))
                {
                    obj_arrLstLogEntries = ASC_SigningTransactionLogManager.getLogEntries();
                    ASC_TransactionLogWritterThread obj_transactionLogWritterThread = new ASC_TransactionLogWritterThread(obj_arrLstLogEntries);
                    obj_transactionLogWritterThread.setLogManager(m_objLogger);
                    obj_transactionLogWritterThread.start();
                    i_sleepSeconds = 0;
                }
                sleep(1000);
                i_sleepSeconds++;
            }
            catch (Exception ex)
            {
                m_objLogger.logException(ex.getMessage(), ex);
            }
        }
        
    }

    public static void stop(boolean a_bStopThread)
    {
        // The flag is static and volatile, so stop(true) ends the loop of every instance after its
        // current sleep.
        m_bRunThread = !a_bStopThread;
    }

}
