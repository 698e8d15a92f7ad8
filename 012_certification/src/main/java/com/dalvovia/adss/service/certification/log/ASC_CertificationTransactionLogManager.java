/*
 * Records certification transactions in one of two modes chosen once by the static start method
 * from certification.properties. In direct mode, each instance wraps one record and process()
 * writes it in its own database transaction. In LAZY mode, process() only appends the record to a
 * shared static Vector. A background thread drains that Vector through getLogEntries and hands
 * each batch to a writer thread. start must run before any process() call in lazy mode, and stop
 * waits for the buffer to empty before ending the thread.
 */
package com.dalvovia.adss.service.certification.log;

import com.dalvovia.adss.database.CertificationTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

public class ASC_CertificationTransactionLogManager 
{
    /**
     * The single record this instance writes or queues.
     */
    private CertificationTransactionLog m_objCertificationTransactionLog = null;
    private boolean m_bResultSuccessful = false;
    private ASC_LogManager m_objLogger = null;
    public void setLogManager(ASC_LogManager a_objLogger)
    {
        this.m_objLogger = a_objLogger;
    }
    /**
     * Shared buffer between every instance's process() call and the flush thread; it stays null
     * unless lazy mode was started. Vector's synchronized methods guard the single add and remove
     * calls.
     */
    private static Vector m_objTransLogEntries = null;
    
    private static ASC_CertificationTransactionLogThread m_objLoggerThread = null;
    
    /**
     * Set only by start when the mode is LAZY, and never cleared in this code, so it picks the
     * path for every later process() call.
     */
    private static boolean b_lazyMode = false;
    private static String strTransactionLogMode = null;
    private static String strTransLazyInterval = null;
    private static String strTransLazyRecordCount = null;
    
    public ASC_CertificationTransactionLogManager(CertificationTransactionLog a_objCertificationTransactionLog)
    {
        m_objCertificationTransactionLog = a_objCertificationTransactionLog;
    }
    
    public static void start(ASC_LogManager a_objLogger) throws Exception
    {
        a_objLogger.logInfo("Starting certification service transactions logger");
        
        Properties obj_propSystem = ASC_Util.getResourceBundle("certification", null);
        if (obj_propSystem != null)
        {
            strTransactionLogMode = obj_propSystem.getProperty("TRANSACTION_LOG_MODE");
            strTransLazyInterval = obj_propSystem.getProperty("TRANSACTION_LOG_LAZY_INTERVAL");
            strTransLazyRecordCount = obj_propSystem.getProperty("TRANSACTION_LOG_LAZY_RECORD_COUNT");
            
            a_objLogger.logInfo("Certification service transactions log mode : "+ strTransactionLogMode);
            a_objLogger.logInfo("Certification service transactions log interval (seconds) : "+ strTransLazyInterval);
            a_objLogger.logInfo("Certification service transactions log record count : "+ strTransLazyRecordCount);
            
            if (strTransactionLogMode != null &&  strTransactionLogMode.equalsIgnoreCase("LAZY"))
            {
                b_lazyMode = true;
                
                // These defaults never take effect: an empty or missing value throws below,
                // otherwise parseInt replaces them, and a non-numeric value throws
                // NumberFormatException out of start.
                int i_transLazyInterval = 10; // default is 10 seconds
                int i_transLazyRecordCounter = 10;
                if (strTransLazyInterval == null || strTransLazyInterval.equals("")) {
                    throw new Exception("Lazy transactions logger not configured properly");
                }
                i_transLazyInterval = Integer.parseInt(strTransLazyInterval);

                if (strTransLazyRecordCount == null || strTransLazyRecordCount.equals("")) {
                    throw new Exception("Lazy transactions logger not configured properly");
                }
                i_transLazyRecordCounter = Integer.parseInt(strTransLazyRecordCount);
                
                // Capacity is the flush threshold plus headroom, e.g. a record count of 10 gives
                // 15, because the thread checks the size only about once a second.
                m_objTransLogEntries = new Vector(i_transLazyRecordCounter + 5);
                
                m_objLoggerThread = new ASC_CertificationTransactionLogThread(m_objTransLogEntries, i_transLazyRecordCounter, i_transLazyInterval);
                // Resets the shared static run flag to true before starting, so a thread can run
                // again after an earlier stop(true).
                ASC_CertificationTransactionLogThread.stop(false);
                m_objLoggerThread.setLogManager(a_objLogger);
                m_objLoggerThread.start();
                
                a_objLogger.logInfo("Certification service transactions logger started");
            }
        }
        else
        {
            throw new Exception("Failed to load certification service configuration file : certification.properties");
        }
    }
    
    /**
     * In lazy mode, success only means the record was queued; a failed later write is logged by
     * the writer thread and never reaches isSuccessful.
     */
    public void process()
    {
        if (b_lazyMode)
        {
            m_objTransLogEntries.add(m_objCertificationTransactionLog);
            m_bResultSuccessful = true;
        }
        else
        {
            ASC_CertificationTransactionLogDAO obj_dao = null;
            try
            {
                obj_dao = new ASC_CertificationTransactionLogDAO();
                obj_dao.setLogManager(this.m_objLogger);
                
                // The insert and the update of the current record id for this module and table
                // share one transaction, so both commit or neither does.
                obj_dao.beginTrans();
                obj_dao.saveRecord(this.m_objCertificationTransactionLog);
                obj_dao.updateLogCurrentRecordId("ADSS.Module.CERTIFICATION_SERVICE", "TRANSACTION_LOGS", this.m_objCertificationTransactionLog.getId());
                obj_dao.commitTrans();
                m_bResultSuccessful = true;
            }
            catch(Exception ex)
            {
                m_bResultSuccessful = false;
                this.m_objLogger.logException("Failed to log transaction", ex);
                
                try
                {
                    obj_dao.rollbackTrans();
                }
                catch(Exception ex1)
                {
                    this.m_objLogger.logException("Failed to rollback transaction", ex1);
                }
            }
            finally
            {
                // Runs on success and failure alike, so any DAO that was created always has its
                // session closed.
                if (obj_dao != null)
                    obj_dao.closeSession();
            }
        }
    }
    
    /**
     * Returns null when lazy mode was never started, and an empty list when nothing is pending;
     * the flush thread checks for both cases.
     */
    public static ArrayList getLogEntries()
    {
        ArrayList obj_ArrayList = null;
        
        if (m_objTransLogEntries != null)
        {
            obj_ArrayList = new ArrayList();
            // drains every pending entry, newest first
            int i = 0;
            // i stays 0, so the loop runs until size() reaches 0, each pass removing the last
            // element; for buffered A, B, C the result is C, B, A.
            while (i < m_objTransLogEntries.size())
            {
                obj_ArrayList.add((CertificationTransactionLog)m_objTransLogEntries.remove(m_objTransLogEntries.size() -1));
            }
        }
        
        return obj_ArrayList;
    }
    
    public static void stop(ASC_LogManager a_objLogger)
    {
        try
        {
            a_objLogger.logInfo("Stopping certification service transactions logger");
        
            if (m_objTransLogEntries != null && m_objLoggerThread != null)
            {
                // Polls every 2 seconds until the flush thread has drained the buffer. An empty
                // buffer only means the entries were handed to writer threads, not that they are
                // committed yet.
                while (m_objTransLogEntries.size() > 0)
                {
                    a_objLogger.logInfo("Certification service logger writing transactions. Waiting...");
                    Thread.sleep(2000);
                }
                // Clears the shared run flag; the flush thread exits at its next loop check, after
                // its current one-second sleep.
                ASC_CertificationTransactionLogThread.stop(true);
            }
            
            a_objLogger.logInfo("Certification service transactions logger stopped");
        }
        catch(Exception ex)
        {
            a_objLogger.logException("Failed to stop transaction logger", ex);
        }
    }
    
    /**
     * Meaningful only after process() has run; before that it reports false.
     */
    public boolean isSuccessful()
    {
        return m_bResultSuccessful;
    }
}
