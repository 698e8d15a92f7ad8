package com.dalvovia.adss.service.xkms.log;

import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Checks the shared queue once a second and hands each batch to a new
 * ASC_TransactionLogWritterThread.
 */
public class ASC_XkmsTransactionLogThread extends Thread{

	Vector  m_vTransactionLogEntries;
	int  m_iNoOfLazyRecords;
	int  m_iLazyInterval;
	/**
	 * The flag is static, so it is shared by every instance and stop(true) ends all of them.
	 */
	static volatile boolean m_bRunThread = true; 
	
	private ASC_LogManager m_objLogger = null;
	public void setLogManager(ASC_LogManager a_objLogger){m_objLogger = a_objLogger; }
	
	public ASC_XkmsTransactionLogThread(Vector a_vLogEntries, int a_iNoOfLazyRecords, int a_iLazyInterval)
	{
		m_vTransactionLogEntries = a_vLogEntries;
		m_iNoOfLazyRecords = a_iNoOfLazyRecords;
		m_iLazyInterval = a_iLazyInterval;
	}
	
	/**
	 * This method gets log entries from vector after interval of time. 
	 * Then it spawns ASC_TransactionLogWritterThread to write those entries in database and sleep again for 
	 * specified time interval.
	 */
	public void run()
	{
		ArrayList obj_arrLstLogEntries = null;
		int i_sleepSeconds = 0;
		
		while (m_bRunThread)
		{
			try
			{
				// A batch is sent once the queue holds at least m_iNoOfLazyRecords entries or
				// m_iLazyInterval seconds have passed. For example, with count 10 and interval 10,
				// it flushes at 10 entries or about every 10 s.
				if((m_vTransactionLogEntries.size() < m_iNoOfLazyRecords)  && (i_sleepSeconds < m_iLazyInterval))
				{
					
				}
				else
				{	
					obj_arrLstLogEntries = ASC_XkmsTransactionLogManager.getLogEntries();	
					// The write runs on its own thread, so this loop keeps polling meanwhile. A
					// batch may be empty, and the writer then does nothing.
					ASC_TransactionLogWritterThread obj_transactionLogWritterThread = new ASC_TransactionLogWritterThread(obj_arrLstLogEntries);
					obj_transactionLogWritterThread.setLogManager(m_objLogger);
					obj_transactionLogWritterThread.start();
					// reseting sleepSeconds
					i_sleepSeconds = 0;
				}
				// sleeping  for one second
				sleep(1000);
				i_sleepSeconds ++;
			}
			catch (Exception e) 
			{
				m_objLogger.logException(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * This method stops the thread to get log entries from ASC_XkmsTransactionLogManager
	 */
	public static void stop(boolean a_bStopThread){
		m_bRunThread = !a_bStopThread;
    }

}
