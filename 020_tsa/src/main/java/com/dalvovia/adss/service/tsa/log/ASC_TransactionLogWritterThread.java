/*
 * Background thread that writes one batch of transaction log entries in a single database
 * transaction, saving each entry and recording its id as the current transaction log record; any
 * failure rolls back the whole batch and is logged.
 */
package com.dalvovia.adss.service.tsa.log;

import com.dalvovia.adss.database.TsaTransactionLog;
import com.dalvovia.adss.service.tsa.ASC_ServiceDAO;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;

public class ASC_TransactionLogWritterThread extends Thread
{
	ArrayList m_arrLstTransLogEntries = null;
	private ASC_LogManager m_objLogger = new ASC_LogManager( getClass() );


	public ASC_TransactionLogWritterThread( ArrayList a_arrLstTransLogEntries )
	{
		m_arrLstTransLogEntries = a_arrLstTransLogEntries;
	}


	public void run()
	{
		TsaTransactionLog obj_logEntry = null;
		ASC_ServiceDAO obj_dao = null;

		try
		{
			if ( m_arrLstTransLogEntries != null && !m_arrLstTransLogEntries.isEmpty() )
			{
				obj_dao = new ASC_ServiceDAO();
				obj_dao.beginTrans();

				// Walking from the last index down restores arrival order, since getLogEntries
				// fills the list from the queue's tail, so the oldest entry is saved first.
				for ( int i = m_arrLstTransLogEntries.size() - 1; i >= 0; i-- )
				{
					obj_logEntry = ( TsaTransactionLog ) m_arrLstTransLogEntries.get( i );
					obj_dao.saveRecord( obj_logEntry );

					obj_dao.updateLogCurrentRecordId("ADSS.Module.TSA_SERVICE", "TRANSACTION_LOGS", obj_logEntry.getId() );					
					m_objLogger.logDebug("Saving transaction log");
					// Index multiples of 30 flush and clear the session to bound its size; 65
					// entries flush at 60, 30 and 0.
					if (i%30 == 0)
					{
						obj_dao.flushSession();
						obj_dao.clearSession();
					}
				}

				obj_dao.commitTrans();
				obj_dao.closeSession();
			}
		}
		catch ( Exception ex )
		{
			m_objLogger.logException( "Failed to log one or more transactions", ex );
			try
			{
				obj_dao.rollbackTrans();
			}
			catch ( Exception ex1 )
			{
				m_objLogger.logException( "Failed to rollback transactions", ex1 );
			}
		}
		finally
		{
			if ( obj_dao != null )
				obj_dao.closeSession();
		}
	}
}
