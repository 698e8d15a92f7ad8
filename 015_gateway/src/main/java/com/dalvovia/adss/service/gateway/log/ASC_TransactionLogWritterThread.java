/*
 * Saves one batch of gateway transaction log entries on its own thread, using a single DAO
 * transaction that is committed at the end. If anything fails, the error is logged and the
 * transaction is rolled back. The finally block closes the session.
 */
package com.dalvovia.adss.service.gateway.log;

import com.dalvovia.adss.database.GatewayTransactionLog;
import com.dalvovia.adss.service.gateway.dao.ASC_GatewayTransactionLogDAO;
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
		GatewayTransactionLog obj_logEntry = null;
		ASC_GatewayTransactionLogDAO obj_dao = null;
		try
		{
			if (m_arrLstTransLogEntries != null && !m_arrLstTransLogEntries.isEmpty())
			{
				obj_dao = new ASC_GatewayTransactionLogDAO();
				obj_dao.setLogManager(m_objLogger);
				obj_dao.beginTrans();
				// Entries are saved from the last index down to the first.
				for (int i = m_arrLstTransLogEntries.size()-1; i >= 0; i--) 
				{
					obj_logEntry = (GatewayTransactionLog) m_arrLstTransLogEntries.get(i);
					obj_dao.saveRecord(obj_logEntry);
					// Because the loop counts down, flushes happen at indices such as 60, 30 and
					// 0, so the last one always comes before the commit. Clearing the session
					// stops it from holding every saved entry.
					if (i % 30 == 0) {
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
				// Rolling back discards the entries from this batch that were already saved, so a
				// failed batch is not half-written.
				obj_dao.rollbackTrans();
			}
			catch (Exception ex2)
			{
				m_objLogger.logException(ex2.getMessage(), ex2);
			}
		}
		finally
		{
			if (obj_dao != null)
				obj_dao.closeSession();
		}
	}
}
