/*
 * Writes one batch of verification transaction log entries to the database on its own thread, all
 * in a single DAO transaction. The caller passes the list to the constructor and sets the logger
 * before start, because errors are reported through it. Entries are saved, flushed in groups and
 * committed; on any failure the transaction is rolled back.
 */
package com.dalvovia.adss.service.verification.log;

import com.dalvovia.adss.database.VerificationTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;

public class ASC_TransactionLogWritterThread extends Thread
{
	private ASC_LogManager		m_objLogger				= null;
	ArrayList m_arrLstTransLogEntries		= null;
	
	public void setLogManager(ASC_LogManager a_objLogger)
	{
		this.m_objLogger = a_objLogger;
	}
	
	public ASC_TransactionLogWritterThread(ArrayList a_arrLstTransLogEntries)
	{
		m_arrLstTransLogEntries = a_arrLstTransLogEntries;
	}
	
	
	@Override
	public void run() 
	{
		VerificationTransactionLog 	obj_logEntry	= null;
		ASC_VerificationTransactionLogDAO	obj_dao				= null;
		try
		{
			if(m_arrLstTransLogEntries != null && !m_arrLstTransLogEntries.isEmpty())
			{
				obj_dao 	= new ASC_VerificationTransactionLogDAO();
				obj_dao.setLogManager(m_objLogger);
				obj_dao.beginTrans();
				
				// Walks from the last index down to 0, so the flush at a multiple of 30 also fires
				// at index 0 before commit; for example, with 65 entries it flushes at 60, 30 and
				// 0.
				for(int i_count = m_arrLstTransLogEntries.size()-1 ; i_count >= 0 ; i_count--)
				{
					obj_logEntry = (VerificationTransactionLog)m_arrLstTransLogEntries.get(i_count);
					obj_dao.saveRecord(obj_logEntry);
					// flush and clear the session in batches to limit memory use
					if (i_count % 30 == 0)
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
			m_objLogger.logException(ex.getMessage(), ex);
			try 
			{
				obj_dao.rollbackTrans();
			} 
			catch (Exception e1) 
			{
				m_objLogger.logException(e1.getMessage(), e1);
				return;
			}
		} 
		finally
		{
			// Closes the session after success, failure or rollback; when the list was null or
			// empty no DAO was created, so nothing is closed.
			if(obj_dao != null)
			{
				obj_dao.closeSession();
			}
		}
	}
}
