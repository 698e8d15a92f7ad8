/*
 * Polls the queued transaction log entries each second and starts a writer thread for each
 * non-empty batch once enough records or seconds accumulate; one static flag stops every instance.
 */
package com.dalvovia.adss.service.tsa.log;

import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;
import java.util.Vector;

public class ASC_TsaTransactionLogThread extends Thread
{
	Vector m_vTransactionLogEntries;
	int m_iNoOfLazyRecords;
	int m_iLazyInterval;
	/**
	 * Static and volatile, so stop() ends every instance's loop at its next check.
	 */
	static volatile boolean m_bRunThread = true;
	private ASC_LogManager m_objLogger = null;


	public void setLogManager( ASC_LogManager a_objLogger )
	{
		m_objLogger = a_objLogger;
	}


	public ASC_TsaTransactionLogThread( Vector a_vLogEntries, int a_iNoOfLazyRecords, int a_iLazyInterval )
	{
		m_vTransactionLogEntries = a_vLogEntries;
		m_iNoOfLazyRecords = a_iNoOfLazyRecords;
		m_iLazyInterval = a_iLazyInterval;
	}


	public void run()
	{
		ArrayList obj_arrLstLogEntries = null;
		int i_sleepSeconds = 0;

		while (m_bRunThread)
		{
			try
			{
				// Write the queued entries once enough have been collected or the interval has elapsed
				if ( m_vTransactionLogEntries.size() >= m_iNoOfLazyRecords || i_sleepSeconds >= m_iLazyInterval )
				{
					obj_arrLstLogEntries = ASC_TsaTransactionLogManager.getLogEntries();

					if ( obj_arrLstLogEntries != null && obj_arrLstLogEntries.size() > 0 )
					{
						ASC_TransactionLogWritterThread obj_transactionLogWritterThread = new ASC_TransactionLogWritterThread( obj_arrLstLogEntries );
						obj_transactionLogWritterThread.start();
						
						// Reset only after a non-empty batch, so after an empty fetch the interval
						// test stays true each second.
						i_sleepSeconds = 0;
					}
				}
				
				sleep( 1000);
				i_sleepSeconds++;
			}
			catch ( Exception ex )
			{
				m_objLogger.logException( "Failed to start transaction logger thread", ex );
			}
		}
	}


	public static void stop( boolean a_bStopThread )
	{
		m_bRunThread = !a_bStopThread;
	}
}
