/*
 * Runs a polling loop that, once per second, checks the shared entry vector against a record
 * threshold and a seconds interval. When either is reached, it drains entries through
 * ASC_OcspTransactionLogManager.getLogEntries and hands any non-empty batch to a new writer
 * thread. A static volatile flag, cleared through stop, ends the loop of every instance at its
 * next check.
 */
package com.dalvovia.adss.service.ocsp.log;

import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Thread class to periodically hand queued ocsp transaction logs over for saving
 *
 */
public class ASC_OcspTransactionLogThread extends Thread {

    Vector m_vTransactionLogEntries;
    int m_iNoOfLazyRecords = 0;
    int m_iLazyInterval = 0;
    /**
     * Static, so one stop call affects all instances.
     */
    static volatile boolean m_bRunThread = true;
    private ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());

    public ASC_OcspTransactionLogThread(Vector a_vLogEntries, int a_iNoOfLazyRecords, int a_iLazyInterval) {
        m_vTransactionLogEntries = a_vLogEntries;
        m_iNoOfLazyRecords = a_iNoOfLazyRecords;
        m_iLazyInterval = a_iLazyInterval;
    }

    @Override
    public void run() {
        ArrayList obj_arrLstLogEntries = null;
        int i_sleepSeconds = 0;
        ASC_TransactionLogWritterThread obj_transactionLogWritterThread = null;

        while (m_bRunThread) {
            try {
                // For example, with 100 records and 30 seconds, a flush happens at 100 queued
                // entries or after 30 one-second ticks.
                if ((m_vTransactionLogEntries.size() >= m_iNoOfLazyRecords) || (i_sleepSeconds >= m_iLazyInterval)) {
                    obj_arrLstLogEntries = ASC_OcspTransactionLogManager.getLogEntries();
                    if (obj_arrLstLogEntries != null && obj_arrLstLogEntries.size() > 0) {
                        obj_transactionLogWritterThread = new ASC_TransactionLogWritterThread(obj_arrLstLogEntries);
                        obj_transactionLogWritterThread.start();
                    }
                    // Resets even when nothing was drained.
                    i_sleepSeconds = 0;
                }
                sleep(1000L);
                i_sleepSeconds++;
            } catch (InterruptedException ie) {
                // Restores the interrupt status before leaving the loop.
                Thread.currentThread().interrupt();
                break;
            } catch (Exception ex) {
                // Other failures are logged and the loop keeps running.
                m_objLogManager.logException("Failed to start transaction logger thread", ex);
            }
        }
    }

    public static void stop(boolean a_bStopThread) {
        m_bRunThread = !a_bStopThread;
    }
}
