/*
 * Writes a batch of XKMS transaction log entries to the database in a single transaction on its
 * own thread. run saves the entries from last to first and flushes and clears the session at every
 * index divisible by 30, then commits. Any exception is logged and the transaction is rolled back.
 * setLogManager should be called before start, because the catch block calls the logger.
 */
package com.dalvovia.adss.service.xkms.log;

import com.dalvovia.adss.database.XkmsTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;

public class ASC_TransactionLogWritterThread extends Thread
{	
	private ASC_LogManager m_objLogger = null;
	public void setLogManager(ASC_LogManager a_objLogger){m_objLogger = a_objLogger; }
	
	ArrayList m_arrLstTransLogEntries = null;
	public ASC_TransactionLogWritterThread(ArrayList a_arrLstTransLogEntries)
	{
		m_arrLstTransLogEntries = a_arrLstTransLogEntries;
	}

	/**
	 * This method writes XKMS transaction entries into database
	 */
	public void run()
	{
		XkmsTransactionLog obj_logEntry = null;
		ASC_XkmsTransactionLogDAO obj_dao = null;
		try
		{
			if(m_arrLstTransLogEntries != null && !m_arrLstTransLogEntries.isEmpty())
			{
				obj_dao = new ASC_XkmsTransactionLogDAO();
				obj_dao.setLogManager(m_objLogger);
				obj_dao.beginTrans();
				
				// Walking downward puts the last flush at index 0, so every saved entry has been
				// flushed before the commit.
				for(int i = m_arrLstTransLogEntries.size() -1; i >= 0 ; i--)
				{
					obj_logEntry = (XkmsTransactionLog)m_arrLstTransLogEntries.get(i);
						
					obj_dao.saveRecord(obj_logEntry);
					
					if( (i%30)==0 )
					{
						obj_dao.flushSession();
						obj_dao.clearSession();
					}
				}
				
				obj_dao.commitTrans();
				obj_dao.closeSession();
			}
		}
		catch (Exception e)
		{
			m_objLogger.logException(e.getMessage(), e);
			
			try { obj_dao.rollbackTrans(); }
			catch (Exception ex) { m_objLogger.logException(ex.getMessage(), ex); }
		}
		finally
		{
			if(obj_dao != null)
				obj_dao.closeSession();
		}		
	}
}
