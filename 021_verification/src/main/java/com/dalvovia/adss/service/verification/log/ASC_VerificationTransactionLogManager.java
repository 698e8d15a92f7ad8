/*
 * Sends each verification transaction log record either straight to the database or, in lazy mode,
 * onto a static queue shared by all instances. start reads the verification properties once and,
 * only when the mode is LAZY, creates that queue and the polling thread. process then either
 * queues its record or saves it in its own transaction. The polling thread drains the queue
 * through getLogEntries, and stop waits for the queue to empty before halting that thread.
 */
package com.dalvovia.adss.service.verification.log;

import com.dalvovia.adss.database.VerificationTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

public class ASC_VerificationTransactionLogManager 
{
	private VerificationTransactionLog 		m_objVerificationTransactionLog	= null;
	private boolean							m_bResultSuccessful				= false;
	private ASC_LogManager					m_objLogger						= null;
	/**
	 * Static and shared by all instances; it stays null unless start ran in lazy mode, which is
	 * how getLogEntries and stop detect that lazy mode was never set up.
	 */
	private static Vector					m_objTransLogEntries			= null;
	private static ASC_VerificationTransactionLogThread 	m_objLoggerThread = null;
	private static boolean 					b_lazyMode						= false;
	
	private static String strTransactionLogMode 		= null;
	private static String strTransLazyInterval			= null;
	private static String strTransLazyRecordCount		= null;
	
	public void setLogManager(ASC_LogManager a_objLogger)
	{
		this.m_objLogger = a_objLogger;
	}
	
	public ASC_VerificationTransactionLogManager(VerificationTransactionLog a_objVerificationTransactionLog)
	{
		m_objVerificationTransactionLog = a_objVerificationTransactionLog;
	}
	
	/**
	 * Starts logging thread
	 * @param a_objLogger
	 * @throws Exception
	 */
	public static void start(ASC_LogManager a_objLogger) throws Exception
	{
		a_objLogger.logInfo("Starting verification transaction logging process...... ");
		
		// These defaults are never used in lazy mode, where both settings must be present or start
		// throws; a non-numeric setting makes Integer.parseInt throw NumberFormatException.
		int i_transLazyInterval   = 10;		//default in seconds
		int i_transLazyRecordCounter = 10;	//default in records
		
		Properties obj_propSystem = ASC_Util.getResourceBundle("verification", null);
		if (obj_propSystem != null)
		{
			strTransactionLogMode 		=  obj_propSystem.getProperty("TRANSACTION_LOG_MODE");
			strTransLazyInterval		=  obj_propSystem.getProperty("TRANSACTION_LOG_LAZY_INTERVAL");
			strTransLazyRecordCount	=  obj_propSystem.getProperty("TRANSACTION_LOG_LAZY_RECORD_COUNT");
			
			a_objLogger.logInfo("Verification transaction logging mode : "+strTransactionLogMode);
			
			if(strTransactionLogMode != null && strTransactionLogMode.equalsIgnoreCase("LAZY"))
			{
				b_lazyMode = true;
				if((strTransLazyInterval != null && !strTransLazyInterval.equals("")))
				{
					i_transLazyInterval = Integer.parseInt(strTransLazyInterval);
				}
				else
				{
					throw new Exception("Verification transaction logging in lazy mode not configured properly");
				}
				if((strTransLazyRecordCount != null && !strTransLazyRecordCount.equals("")))
				{
					i_transLazyRecordCounter = Integer.parseInt(strTransLazyRecordCount);
				}
				else
				{
					throw new Exception("Verification transaction logging in lazy mode not configured properly");
				}
				// The extra 5 is only initial capacity; a Vector grows as needed, so the record
				// count triggers a flush rather than capping the queue.
				m_objTransLogEntries 	= new Vector(i_transLazyRecordCounter+5);
				m_objLoggerThread 		= new ASC_VerificationTransactionLogThread(m_objTransLogEntries,i_transLazyRecordCounter,i_transLazyInterval);
				
				// Sets the shared run flag back to true before starting, since an earlier stop
				// leaves it false and the new thread's loop would end at once.
				m_objLoggerThread.stop(false);
				m_objLoggerThread.setLogManager(a_objLogger);
				m_objLoggerThread.start();
				a_objLogger.logInfo("Verification transaction logging process started");
			}
		}
	}
	
	/**
	 * on basis on configuration either writes the logs in database 
	 * or queues them
	 */
	public void process()
	{
		
		// In lazy mode success only means the record was queued; a later database failure is
		// logged by the writer thread and not reported here.
		if(b_lazyMode)
		{
			m_objTransLogEntries.add(m_objVerificationTransactionLog);
			m_bResultSuccessful=true;
		}
		else
		{
			ASC_VerificationTransactionLogDAO	obj_dao	= null;
			try
			{
				// Outside lazy mode each record gets its own DAO, transaction and session, and
				// finally closes the session whether or not the commit went through.
				obj_dao = new ASC_VerificationTransactionLogDAO();
				obj_dao.setLogManager(m_objLogger);
				obj_dao.beginTrans();
				obj_dao.saveRecord(m_objVerificationTransactionLog);
				obj_dao.commitTrans();
				m_bResultSuccessful=true;
			}
			catch(Exception ex)
			{
				m_bResultSuccessful=false;
				m_objLogger.logException(ex.getMessage(), ex);
				try 
				{
					obj_dao.rollbackTrans();
				}
				catch (Exception e1) 
				{
					m_objLogger.logException(e1.getMessage(), e1);
				}
			} 
			finally
			{
				if(obj_dao != null)
				{
					obj_dao.closeSession();
				}
			}
		}
	}
	
	/**
	 * Drains the queued vector into an arraylist
	 * @return
	 */
	public static ArrayList getLogEntries()
	{
		ArrayList obj_ArrayList = null;
		
		if(m_objTransLogEntries != null)
		{
			obj_ArrayList = new ArrayList();
			while(m_objTransLogEntries.size() > 0)
			{
				// Removes from the end, so the returned list is newest first; a queue of a, b, c
				// comes back as c, b, a.
				obj_ArrayList.add((VerificationTransactionLog)m_objTransLogEntries.remove(m_objTransLogEntries.size()-1));
			}
		}
		return obj_ArrayList;
	}
	
	/**
	 * Stops the loggingThread
	 * @param a_objLogger
	 */
	public static void stop(ASC_LogManager a_objLogger)
	{
		try
		{
			a_objLogger.logInfo("Stopping verification transaction logging process......");
			if(m_objTransLogEntries != null && m_objLoggerThread != null)
			{
				// Checks every two seconds until the polling thread has drained the queue; records
				// still arriving keep this loop going.
				while(true)
				{
					if(m_objTransLogEntries.size() > 0)
					{
						a_objLogger.logInfo("Verification transaction logging process writing transactions to database......");
						Thread.sleep(2000);
					}
					else
					{
						break;
					}
				}
				m_objLoggerThread.stop(true);
			}
			a_objLogger.logInfo("Verification transaciton logging process stopped");
		}
		catch(Exception ex)
		{
			a_objLogger.logException(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Returns the result flag containing the success or failure status of operation.
	 * @return bResultSuccessful
	 */
	public boolean isSuccessful()
	{
		return m_bResultSuccessful;
	}

}
