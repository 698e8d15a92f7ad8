/*
 * Persists one batch of CertificationTransactionLog entries in a single DAO transaction on its own
 * thread, saving each entry and updating the module's current record id to that entry's id. Any
 * failure logs the error and rolls the whole batch back; once the DAO exists, its session is
 * closed in every case.
 */
package com.dalvovia.adss.service.certification.log;

import com.dalvovia.adss.database.CertificationTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;

public class ASC_TransactionLogWritterThread extends Thread
{
    /**
     * Leaves the entry list null, so run does nothing for a thread built this way.
     */
    public ASC_TransactionLogWritterThread()
    {
    }

    private ASC_LogManager m_objLogger = null;
    /**
     * Must be called before start: run writes a debug line through this logger for every entry.
     */
    public void setLogManager(ASC_LogManager a_objLogger)
    {
        this.m_objLogger = a_objLogger;
    }
    
    ArrayList m_arrLstTransLogEntries = null;
    public ASC_TransactionLogWritterThread(ArrayList a_arrLstTransLogEntries)
    {
        m_arrLstTransLogEntries = a_arrLstTransLogEntries;
    }
    
    public void run()
    {
        CertificationTransactionLog obj_logEntry = null;
        ASC_CertificationTransactionLogDAO obj_dao = null;
        
        try
        {
            if (m_arrLstTransLogEntries != null && m_arrLstTransLogEntries.isEmpty() == false)
            {
                obj_dao = new ASC_CertificationTransactionLogDAO();
                obj_dao.setLogManager(m_objLogger);
                obj_dao.beginTrans();
                
                // Walks from the last index down to 0 so the final pass lands on index 0.
                for(int i=m_arrLstTransLogEntries.size()-1; i>=0; i--)
                {
                    obj_logEntry = (CertificationTransactionLog)m_arrLstTransLogEntries.get(i);
                    obj_dao.saveRecord(obj_logEntry);
                    obj_dao.updateLogCurrentRecordId("ADSS.Module.CERTIFICATION_SERVICE", "TRANSACTION_LOGS", obj_logEntry.getId());
                    
                    // flushing and clearing the session for each 30 records and at the end
                    // of loop
                    m_objLogger.logDebug("Saving transaction log");
                    // Example: with 65 entries the loop visits 64 to 0 and flushes and clears at
                    // indices 60, 30 and 0.
                    if (i % 30 == 0)
                    {
                        obj_dao.flushSession();
                        obj_dao.clearSession();
                    }
                }
                
                obj_dao.commitTrans();
                obj_dao.closeSession();
            }
        }
        catch(Exception ex)
        {
            m_objLogger.logException("Failed to log one or more transactions", ex);
            
            try
            {
                // Undoes every record saved so far, since they share the one transaction.
                obj_dao.rollbackTrans();
            }
            catch(Exception ex1)
            {
                m_objLogger.logException("Failed to rollback transactions", ex1);
            }
        }
        finally
        {
            if (obj_dao != null)
            {
                obj_dao.closeSession();
            }
        }
    }
}
