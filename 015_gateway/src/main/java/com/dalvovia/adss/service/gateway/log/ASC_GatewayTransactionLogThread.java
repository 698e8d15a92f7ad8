/*
 * Polls a shared vector of pending gateway transaction log entries about once a second. When
 * enough entries have built up, or enough seconds have passed, it takes a batch from
 * ASC_GatewayTransactionLogManager. It then starts a new ASC_TransactionLogWritterThread to store
 * that batch. A static flag, set through stop, ends the loop.
 */
package com.dalvovia.adss.service.gateway.log;

import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;
import java.util.Vector;

public class ASC_GatewayTransactionLogThread extends Thread
{
	Vector m_vTransactionLogEntries;
	int m_iNoOfLazyRecords;
	int m_iLazyInterval;
	static volatile boolean m_bRunThread = true;
 	private ASC_LogManager m_objLogger = null;
 	
 	public void setLogManager(ASC_LogManager a_objLogger)
 	{
 		m_objLogger = a_objLogger;
 	}
	
	
	public ASC_GatewayTransactionLogThread(Vector a_vLogEntries, int a_iNoOfLazyRecords, int a_iLazyInterval)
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
				// The batch is written when either limit is reached; with 100 records and 30
				// seconds, for example, 40 pending entries are still written on the 30th pass.
				if (m_vTransactionLogEntries.size() >= m_iNoOfLazyRecords || i_sleepSeconds >= m_iLazyInterval)
				{
					obj_arrLstLogEntries = ASC_GatewayTransactionLogManager.getLogEntries();
					
					ASC_TransactionLogWritterThread obj_transactionLogWritterThread = new ASC_TransactionLogWritterThread(obj_arrLstLogEntries);
					obj_transactionLogWritterThread.setLogManager(m_objLogger);
					// Each batch is saved on its own thread, so this loop is not held up by
					// database writes.
					obj_transactionLogWritterThread.start();
					i_sleepSeconds = 0;
				}
				this.sleep(1000);
				// The counter counts loop passes, each about one second of sleep, and is reset
				// after every batch.
				i_sleepSeconds++;
			}
			catch (Exception ex)
			{
				m_objLogger.logException(ex.getMessage(), ex);
			}
		}
	}
	
	/**
	 * The flag is static, so stop(true) ends the loop of every instance after its current pass.
	 */
	public static void stop(boolean a_bStopThread)
	{
		m_bRunThread = !a_bStopThread;
	}
}
