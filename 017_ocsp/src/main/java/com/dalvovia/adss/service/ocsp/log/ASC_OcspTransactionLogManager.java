/*
 * Records each OCSP transaction Hashtable either straight to the database or, in lazy mode, into a
 * static queue that a background thread empties in batches. start() must run once first: it reads
 * the ocsp properties and, for LAZY mode, builds the queue and starts
 * ASC_OcspTransactionLogThread. Each request wraps its record in an instance, calls process(),
 * then reads isSuccessful(). stop() waits for the queue to drain before ending the thread.
 */
package com.dalvovia.adss.service.ocsp.log;

import com.dalvovia.adss.service.ocsp.ASC_ServiceDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Class to manage service transactions logging 
 * This will decide, which mode has been set for logging(normal/lazy) and all settings related to it
 *
 */
public class ASC_OcspTransactionLogManager {

    /**
     * The one record this instance writes. In lazy mode this very object is queued and saved later
     * by another thread.
     */
    private Hashtable m_objHtOcspTransactionLog = null;
    private boolean m_bResultSuccessful = false;
    // Members used for Lazy logging
    private static Vector m_objTransLogEntries = null;
    private static ASC_OcspTransactionLogThread m_objLoggerThread = null;
    private static boolean b_lazyMode = false;
    private static String strTransactionLogMode = null;
    private static String strTransLazyInterval = null;
    private static String strTransLazyRecordCount = null;
    private ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());

    public ASC_OcspTransactionLogManager(Hashtable a_objHtTransactionLog) {
        m_objHtOcspTransactionLog = a_objHtTransactionLog;
    }

    /**
     * loads ocsp properties file and get log mode
     * @param a_objLogger
     * @throws Exception 
     */
    public static void start(ASC_LogManager a_objLogger) throws Exception {
        a_objLogger.logInfo("Starting OCSP service transaction logger ");
        Properties obj_propSystem = ASC_Util.getResourceBundle("ocsp", null);

        if (obj_propSystem != null) {
            strTransactionLogMode = obj_propSystem.getProperty("TRANSACTION_LOG_MODE");
            strTransLazyInterval = obj_propSystem.getProperty("TRANSACTION_LOG_LAZY_INTERVAL");
            strTransLazyRecordCount = obj_propSystem.getProperty("TRANSACTION_LOG_LAZY_RECORD_COUNT");
            a_objLogger.logInfo("OCSP service transactions log mode : " + strTransactionLogMode);
            a_objLogger.logInfo("OCSP service transactions log interval (seconds) : " + strTransLazyInterval);
            a_objLogger.logInfo("OCSP service transactions log record count : " + strTransLazyRecordCount);

            // Any value other than LAZY (in any case), or no value at all, leaves lazy mode off,
            // so process() writes each record directly.
            if ((strTransactionLogMode != null) && (strTransactionLogMode.equalsIgnoreCase("LAZY"))) {
                b_lazyMode = true;
                int i_transLazyInterval = 10;
                int i_transLazyRecordCounter = 10;

                // Both lazy settings are required. A missing or empty one fails start(), and a
                // non-numeric one makes Integer.parseInt throw NumberFormatException, so the
                // defaults of 10 above are never used.
                if ((strTransLazyInterval == null) || (strTransLazyInterval.equals(""))) {
                    throw new Exception("Lazy transaction logger not configured properly");
                }

                i_transLazyInterval = Integer.parseInt(strTransLazyInterval);
                if ((strTransLazyRecordCount == null) || (strTransLazyRecordCount.equals(""))) {
                    throw new Exception("Lazy transaction logger not configured properly");
                }

                i_transLazyRecordCounter = Integer.parseInt(strTransLazyRecordCount);
                // E.g. a record count of 10 gives an initial capacity of 15; the Vector still
                // grows past it if needed.
                m_objTransLogEntries = new Vector(i_transLazyRecordCounter + 5);
                m_objLoggerThread = new ASC_OcspTransactionLogThread(m_objTransLogEntries, i_transLazyRecordCounter, i_transLazyInterval);
                // Resets the thread's static run flag to true first, since an earlier stop()
                // leaves it false and the new thread's loop would exit at once.
                ASC_OcspTransactionLogThread.stop(false);
                m_objLoggerThread.start();
                a_objLogger.logInfo("OCSP service transaction logger started");
            }

        } else {
            throw new Exception("Failed to load OCSP service configuration file : ocsp.properties");
        }
    }

    /**
     * processing method to save ocsp transaction log record
     */
    public void process() {
        if (b_lazyMode) {
            // In lazy mode, success only means the record was queued; a later database failure in
            // the writer thread is not reflected here.
            m_objTransLogEntries.add(m_objHtOcspTransactionLog);
            m_bResultSuccessful = true;
        } else {
            ASC_ServiceDAO obj_dao = null;

            try {
                obj_dao = new ASC_ServiceDAO();
                obj_dao.beginTrans();
                obj_dao.saveRecord(m_objHtOcspTransactionLog);
                obj_dao.commitTrans();
                m_bResultSuccessful = true;
            } catch (Exception ex) {
                m_bResultSuccessful = false;
                m_objLogManager.logException("Failed to log transaction", ex);

                try {
                    obj_dao.rollbackTrans();
                } catch (Exception ex1) {
                    m_objLogManager.logException("Failed to rollback transaction", ex1);
                }
            } finally {
                if (obj_dao != null) {
                    obj_dao.closeSession();
                }
            }
        }
    }

    /**
     *
     * @return ArrayList of all entries from static kept records
     */
    public static ArrayList getLogEntries() {
        ArrayList obj_ArrayList = null;

        if (m_objTransLogEntries != null) {
            obj_ArrayList = new ArrayList();
            // drain every queued entry, newest first
            while (m_objTransLogEntries.size() > 0) {
                // Removing from the end each time drains the queue newest first, e.g. queued A, B,
                // C comes back as [C, B, A]; the writer thread saves the list from its end,
                // restoring A, B, C.
                obj_ArrayList.add((Hashtable) m_objTransLogEntries.remove(m_objTransLogEntries.size() - 1));
            }
        }

        return obj_ArrayList;
    }

    /**
     * stops logger thread while waiting for all transactions to be completed
     * @param a_objLogger 
     */
    public static void stop(ASC_LogManager a_objLogger) {
        try {
            a_objLogger.logInfo("Stopping OCSP service transaction logger");
            if ((m_objTransLogEntries != null) && (m_objLoggerThread != null)) {
                // Polls every 2 seconds until the logger thread has drained the queue, so queued
                // records are handed to a writer before the thread is told to stop.
                while (m_objTransLogEntries.size() > 0) {
                    a_objLogger.logInfo("OCSP service logger writing transactions. Waiting...");
                    Thread.sleep(2000L);
                }
                ASC_OcspTransactionLogThread.stop(true);
            }
            a_objLogger.logInfo("OCSP service transactions logger stopped");
        } catch (Exception ex) {
            a_objLogger.logException("Failed to stop OCSP transaction logger", ex);
        }
    }

    public boolean isSuccessful() {
        return m_bResultSuccessful;
    }
}
