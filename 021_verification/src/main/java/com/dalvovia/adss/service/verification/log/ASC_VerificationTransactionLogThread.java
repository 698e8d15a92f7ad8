/*
 * Polls once a second and, when enough entries are queued or enough seconds have passed, hands the
 * pending entries to a new writer thread. The queue size is read from the Vector given at
 * construction, while the entries themselves come from the log manager's getLogEntries. The loop
 * runs until the shared static flag is cleared.
 */
package com.dalvovia.adss.service.verification.log;

import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;
import java.util.Vector;

public class ASC_VerificationTransactionLogThread extends Thread
{
	Vector 				m_vTransactionLogEntries;
	int						m_iNoOfLazyRecords;
	int						m_iLazyInterval;
	static volatile boolean 	m_bRunThread 			= true;
	private ASC_LogManager m_objLogger				= null;
	
	public void setLogManager(ASC_LogManager a_objLogger)
	{
		this.m_objLogger = a_objLogger;
	}
	
	public ASC_VerificationTransactionLogThread(Vector a_vLogEntries,int a_iNoOfLazyRecords,int a_iLazyInterval)
	{
		m_vTransactionLogEntries = a_vLogEntries;
		m_iNoOfLazyRecords 	= a_iNoOfLazyRecords;
		m_iLazyInterval	 		= a_iLazyInterval;
	}
	
	@Override
	public void run()
	{
		ArrayList 												obj_arrLstLogEntries 			= null;
		int 													i_sleepSeconds 	 				= 0;
		ASC_TransactionLogWritterThread obj_transactionLogWritterThread = null;
		
		while(m_bRunThread)
		{
			try
			{
				// With a threshold of 50 records and an interval of 10, a batch is dispatched when
				// 50 entries are queued or after 10 one-second ticks, whichever comes first.
				if(m_vTransactionLogEntries.size() >= m_iNoOfLazyRecords || i_sleepSeconds >= m_iLazyInterval)
				{
					obj_arrLstLogEntries = ASC_VerificationTransactionLogManager.getLogEntries();
					obj_transactionLogWritterThread = new ASC_TransactionLogWritterThread(obj_arrLstLogEntries);
					obj_transactionLogWritterThread.setLogManager(m_objLogger);
					obj_transactionLogWritterThread.start();
					i_sleepSeconds = 0;
				}	 
				sleep(1000);
				i_sleepSeconds++;
			}
			catch(Exception ex)
			{
				m_objLogger.logException(ex.getMessage(), ex);
			}
		}
	}
	
	/**
	 * Static, so stop(true) ends the loop of every instance, and stop(false) lets loops started
	 * afterwards run.
	 */
	public static void stop(boolean a_bStopThread)
	{
		m_bRunThread = !a_bStopThread;
	}
	
}
