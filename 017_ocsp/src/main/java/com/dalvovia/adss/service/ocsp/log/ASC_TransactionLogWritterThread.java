/*
 * Saves one drained batch of transaction records to the database in a single transaction on its
 * own thread, so the polling thread that starts it does not wait for the database.
 */
package com.dalvovia.adss.service.ocsp.log;

import com.dalvovia.adss.service.ocsp.ASC_ServiceDAO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Thread class to save transaction logs to database
 *
 */
public class ASC_TransactionLogWritterThread extends Thread {

    ArrayList m_arrLstTransLogEntries = null;
    private ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());

    public ASC_TransactionLogWritterThread(ArrayList a_arrLstTransLogEntries) {
        m_arrLstTransLogEntries = a_arrLstTransLogEntries;
    }

    @Override
    public void run() {
        Hashtable obj_logEntry = null;
        ASC_ServiceDAO obj_dao = null;

        try {
            if (m_arrLstTransLogEntries != null) {
                if (!m_arrLstTransLogEntries.isEmpty()) {
                    obj_dao = new ASC_ServiceDAO();
                    obj_dao.beginTrans();
                    // Walks the list from its end because getLogEntries() returns it newest first,
                    // so records are saved in the order they were queued.
                    for (int i = m_arrLstTransLogEntries.size() - 1; i >= 0; i--) {
                        obj_logEntry = (Hashtable) m_arrLstTransLogEntries.get(i);
                        obj_dao.saveRecord(obj_logEntry);
                        m_objLogManager.logDebug("Saving transaction log");
                        // E.g. for 65 records, i runs from 64 down to 0 and flushes and clears at
                        // 60, 30 and 0, so the last entry always flushes the remainder before
                        // commit.
                        if ((i % 30) == 0) {
                            obj_dao.flushSession();
                            obj_dao.clearSession();
                        }
                    }

                    obj_dao.commitTrans();
                    obj_dao.closeSession();
                }
            }
        } catch (Exception ex) {
            m_objLogManager.logException("Failed to log one or more transactions", ex);
            try {
                // A failure rolls back the whole batch; those records were already removed from
                // the queue and are not put back.
                obj_dao.rollbackTrans();
            } catch (Exception ex1) {
                m_objLogManager.logException("Failed to rollback transactions", ex1);
            }
        } finally {
            if (obj_dao != null) {
                obj_dao.closeSession();
            }
        }
    }
}
