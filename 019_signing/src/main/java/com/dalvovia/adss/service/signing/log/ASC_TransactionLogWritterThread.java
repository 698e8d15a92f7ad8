/*
 * Writes one drained batch of transaction log records to the database in a single transaction on
 * its own thread, so the logger thread keeps its one-second rhythm while the database work runs.
 * Each record is saved, and the module's current record id is advanced to that record's id. An
 * exception rolls back the whole batch, and the records are not put back on the queue.
 */
package com.dalvovia.adss.service.signing.log;

import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.service.signing.dao.ASC_SigningDAO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;

public class ASC_TransactionLogWritterThread extends Thread
{
    private ASC_LogManager m_objLogger = null;
    ArrayList m_arrLstTransLogEntries = null;

    public void setLogManager(ASC_LogManager a_objLogger)
    {
        m_objLogger = a_objLogger;
    }

    public ASC_TransactionLogWritterThread(ArrayList a_arrLstTransLogEntries)
    {
        m_arrLstTransLogEntries = a_arrLstTransLogEntries;
    }

    public void run()
    {
        SigningTransactionLog obj_logEntry = null;
        ASC_SigningDAO obj_dao = null;
        try
        {
            if ((m_arrLstTransLogEntries != null) && (!m_arrLstTransLogEntries.isEmpty()))
            {
                obj_dao = new ASC_SigningDAO();
                obj_dao.beginTrans();
                // getLogEntries placed the newest record at index 0, so walking from the end saves
                // records oldest first, and the last current record id written is the newest
                // record's.
                for (int i = m_arrLstTransLogEntries.size() - 1; i >= 0; i--)
                {
                    obj_logEntry = (SigningTransactionLog) m_arrLstTransLogEntries.get(i);
                    obj_dao.saveRecord(obj_logEntry);
                    obj_dao.updateLogCurrentRecordId("ADSS.Module.SIGNING_SERVICE", "TRANSACTION_LOGS", obj_logEntry.getId());
                    // Flushes pending inserts and clears the session every 30 indices so the
                    // session does not hold the whole batch; for 65 entries, i runs from 64 down
                    // to 0 and flushes happen at i = 60, 30 and 0.
                    if ((i % 30) == 0)
                    {
                        obj_dao.flushSession();
                        obj_dao.clearSession();
                    }
                }
                obj_dao.commitTrans();
                obj_dao.closeSession();
            }
        }
        catch (Exception ex)
        {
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
