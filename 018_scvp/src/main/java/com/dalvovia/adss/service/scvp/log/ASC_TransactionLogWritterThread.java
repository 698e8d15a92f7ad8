/*
 * Writes one drained batch of transaction log records in a single transaction on its own thread,
 * updating the module's current record id after each save.
 */
package com.dalvovia.adss.service.scvp.log;

import com.dalvovia.adss.database.ScvpTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;

public class ASC_TransactionLogWritterThread extends Thread {
	public ASC_TransactionLogWritterThread() {
	}

	private ASC_LogManager m_objLogger = null;
	ArrayList m_arrLstTransLogEntries = null;

	public void setLogManager(ASC_LogManager a_objLogger) {
		m_objLogger = a_objLogger;
	}

	public ASC_TransactionLogWritterThread(ArrayList a_arrLstTransLogEntries) {
		this.m_arrLstTransLogEntries = a_arrLstTransLogEntries;
	}

	@Override
	public void run() {
		ScvpTransactionLog obj_logEntry = null;
		ASC_ScvpTransactionLogDAO obj_dao = null;
		try {
			if (m_arrLstTransLogEntries != null && !m_arrLstTransLogEntries.isEmpty()) {
				obj_dao = new ASC_ScvpTransactionLogDAO();
				obj_dao.setLogManager(m_objLogger);
				obj_dao.beginTrans();
				// The batch arrives newest first, so walking it backwards saves the oldest first:
				// queued A, B, C drains as C, B, A and is written as A, B, C.
				for (int i = m_arrLstTransLogEntries.size() - 1; i >= 0; i--) {
					obj_logEntry = (ScvpTransactionLog) m_arrLstTransLogEntries.get(i);
					obj_dao.saveRecord(obj_logEntry);
					obj_dao.updateLogCurrentRecordId("ADSS.Module.SCVP_SERVICE", "TRANSACTION_LOGS",
							obj_logEntry.getId());
					// Flushing and clearing at every index divisible by 30 keeps the session
					// small; index 0 always qualifies, so the last records are flushed before
					// commit.
					if (i % 30 == 0) {
						obj_dao.flushSession();
						obj_dao.clearSession();
					}
				}
				obj_dao.commitTrans();
				obj_dao.closeSession();
			}
		} catch (Exception objExp) {
			// A failure rolls back the whole batch, and its records are not requeued.
			m_objLogger.logException(objExp.getMessage(), objExp);
			try {
				obj_dao.rollbackTrans();
			} catch (Exception objExp1) {
				m_objLogger.logException(objExp1.getMessage(), objExp1);
			}
		} finally {
			if (obj_dao != null)
				obj_dao.closeSession();
		}

	}
}
