/*
 * Records each signing transaction in the database, either at once in its own transaction or, in
 * lazy mode, by queuing it for a background batch. start reads the signing resource bundle once
 * and, when TRANSACTION_LOG_MODE is LAZY, creates the static queue shared with
 * ASC_SigningTransactionLogThread and starts that thread. After that, process only appends to the
 * queue. The thread drains the queue through getLogEntries and hands each batch to
 * ASC_TransactionLogWritterThread. start must run before any process call for lazy mode to take
 * effect, and stop waits for the queue to empty before stopping the thread.
 */
package com.dalvovia.adss.service.signing.log;

import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.service.signing.dao.ASC_SigningDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

public class ASC_SigningTransactionLogManager
{
    /**
     * One manager instance wraps exactly one log record; process acts on it and isSuccessful
     * reports the outcome.
     */
    private SigningTransactionLog m_objSigningTransactionLog = null;
    private boolean m_bResultSuccessful = false;
    private ASC_LogManager m_objLogger = null;

    /**
     * Static state shared by all instances. The Vector is synchronized, so request threads can add
     * while the logger thread removes. It stays null outside lazy mode.
     */
    private static Vector m_objTransLogEntries = null;
    private static ASC_SigningTransactionLogThread m_objLoggerThread = null;

    /**
     * Read by process on each call and set only by start, so when LAZY mode is not configured it
     * stays false and every record is written directly.
     */
    private static boolean b_lazyMode = false;
    private static String strTransactionLogMode = null;
    private static String strTransLazyInterval = null;
    private static String strTransLazyRecordCount = null;

    public void setLogManager(ASC_LogManager a_objLogger)
    {
        m_objLogger = a_objLogger;
    }

    public ASC_SigningTransactionLogManager(SigningTransactionLog a_objSigningTransactionLog)
    {
        m_objSigningTransactionLog = a_objSigningTransactionLog;
    }

    public static void start(ASC_LogManager a_objLogger) throws Exception
    {
        a_objLogger.logInfo("Starting signing transaction logging process...... ");
        Properties obj_propSystem = ASC_Util.getResourceBundle("signing", null);
        if (obj_propSystem != null)
        {
            strTransactionLogMode = obj_propSystem.getProperty("TRANSACTION_LOG_MODE");
            strTransLazyInterval = obj_propSystem.getProperty("TRANSACTION_LOG_LAZY_INTERVAL");
            strTransLazyRecordCount = obj_propSystem.getProperty("TRANSACTION_LOG_LAZY_RECORD_COUNT");

            a_objLogger.logInfo("Signing transaction logging mode : " + strTransactionLogMode);
            // Any mode other than LAZY (compared case-insensitively), including a missing key,
            // leaves direct writes in effect and starts no thread.
            if ((strTransactionLogMode != null) && (strTransactionLogMode.equalsIgnoreCase("LAZY")))
            {
                b_lazyMode = true;
                // These defaults are always replaced or the method throws, since both keys are
                // required in lazy mode; a non-numeric value makes Integer.parseInt throw
                // NumberFormatException.
                int i_transLazyInterval = 10;
                int i_transLazyRecordCounter = 10;
                if ((strTransLazyInterval != null) && (!strTransLazyInterval.equals("")))
                    i_transLazyInterval = Integer.parseInt(strTransLazyInterval);
                else
                    throw new Exception("Signing transaction logging in lazy mode not configured properly");

                if ((strTransLazyRecordCount != null) && (!strTransLazyRecordCount.equals("")))
                    i_transLazyRecordCounter = Integer.parseInt(strTransLazyRecordCount);
                else
                    throw new Exception("Signing transaction logging in lazy mode not configured properly");

                // The initial capacity sits above the batch threshold, e.g. 15 slots for a record
                // count of 10, because the thread only checks once a second and the queue can grow
                // past the threshold before it is drained.
                m_objTransLogEntries = new Vector(i_transLazyRecordCounter + 5);
                m_objLoggerThread = new ASC_SigningTransactionLogThread(m_objTransLogEntries, i_transLazyRecordCounter, i_transLazyInterval);
                // Clears the static stop flag so the run loop runs again even if an earlier stop
                // call had set it.
                ASC_SigningTransactionLogThread.stop(false);
                m_objLoggerThread.setLogManager(a_objLogger);
                m_objLoggerThread.start();

                a_objLogger.logInfo("Signing transaction logging process started");
            }
        }
    }

    public void process()
    {
        if (b_lazyMode == true)
        {
            // In lazy mode success only means the record was queued; a later failed batch write is
            // logged by the writer thread and never reaches this instance.
            m_objTransLogEntries.add(m_objSigningTransactionLog);
            m_bResultSuccessful = true;
        }
        else
        {
            ASC_SigningDAO obj_dao = null;
            try
            {
                obj_dao = new ASC_SigningDAO();
                // Saving the record and advancing the module's current transaction log record id
                // happen in one transaction, so either both persist or the rollback discards both.
                obj_dao.beginTrans();

                obj_dao.saveRecord(m_objSigningTransactionLog);
                obj_dao.updateLogCurrentRecordId("ADSS.Module.SIGNING_SERVICE", "TRANSACTION_LOGS", m_objSigningTransactionLog.getId());
                obj_dao.commitTrans();
                m_bResultSuccessful = true;
            }
            catch (Exception ex)
            {
                m_bResultSuccessful = false;
                // Exceptions are reported through the logger set by setLogManager, so that must be
                // called before process in direct mode.
                m_objLogger.logException(ex.getMessage(), ex);
                try
                {
                    obj_dao.rollbackTrans();
                }
                catch (Exception rEx)
                {
                    m_objLogger.logException(rEx.getMessage(), rEx);
                }
            }
            finally
            {
                if (obj_dao != null) obj_dao.closeSession();
            }
        }
    }

    /**
     * Returns null when lazy mode was never started, otherwise a possibly empty list; removing
     * each entry empties the shared queue, so each removed record goes to this caller only.
     */
    public static ArrayList getLogEntries()
    {
        ArrayList obj_ArrayList = null;
        if (m_objTransLogEntries != null)
        {
            obj_ArrayList = new ArrayList();
            // drain all pending entries, newest first
            while (!m_objTransLogEntries.isEmpty())
            {
                obj_ArrayList.add((SigningTransactionLog) m_objTransLogEntries.remove(m_objTransLogEntries.size() - 1));
            }
        }
        return obj_ArrayList;
    }

    public static void stop(ASC_LogManager a_objLogger)
    {
        try
        {
            a_objLogger.logInfo("Stopping signing transaction logging process......");
            if ((m_objTransLogEntries != null) && (m_objLoggerThread != null))
            {
                // Polls every two seconds until the logger thread has drained the queue, then sets
                // the stop flag. An empty queue means every entry was handed to a writer thread,
                // not that those writes have finished.
                while (true)
                {
                    if (m_objTransLogEntries.size() > 0)
                    {
                        a_objLogger.logInfo("Signing transaction logging process writing transactions to database......");
                        Thread.sleep(2000);
                    }
                    else
                    {
                        ASC_SigningTransactionLogThread.stop(true);
                        break;
                    }
                }
            }
            a_objLogger.logInfo("Signing transaciton logging process stopped");
        }
        catch (Exception ex)
        {
            a_objLogger.logException(ex.getMessage(), ex);
        }
    }

    /**
     * False until process succeeds; in lazy mode it is true as soon as the record is queued.
     */
    public boolean isSuccessful()
    {
        return m_bResultSuccessful;
    }
}
