package com.dalvovia.adss.service.xkms.log;

import com.dalvovia.adss.database.XkmsTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

/**
 *This class logs XKMS transactions as specified in transaction logging configurations (in the "xkms" resource bundle)
 *If transaction logging mode is "LAZY", this class spawns ASC_XkmsTransactionLogThread and returns control to the caller.
 *While ASC_XkmsTransactionLogThread writes transactions to the database.
 *
 */
public class ASC_XkmsTransactionLogManager
{
	private XkmsTransactionLog m_objXkmsTransactionLog = null;
	private boolean m_bResultSuccessful = false;
	
	private ASC_LogManager m_objLogger = null;
	public void setLogManager(ASC_LogManager a_objLogger){m_objLogger = a_objLogger; }
	
	/**
	 * Queue shared between request threads that add entries and the lazy logging thread that
	 * drains them. It is created only in lazy mode and stays null otherwise.
	 */
	private static Vector m_objTransLogEntries = null; 
	private static ASC_XkmsTransactionLogThread m_objLoggerThread = null;
	private static boolean b_lazyMode = false;
	
	private static String strTransactionLogMode = null;
	private static String strTransLazyInterval = null;
	private static String strTransLazyRecordCount = null;
	
	/**
	 * <p> Constructor that receives XkmsTransactionLog object</p>
	 * @param XkmsTransactionLog a_objXkmsTransactionLog
	 */
	public ASC_XkmsTransactionLogManager( XkmsTransactionLog a_objXkmsTransactionLog )
	{
		m_objXkmsTransactionLog = a_objXkmsTransactionLog;
	}

	/**
	 * This method start thread to log transactions in lazy mode. 
	 * @param a_objLogger
	 * @throws Exception
	 */
	public static void start(ASC_LogManager a_objLogger) throws Exception
	{
		a_objLogger.logInfo("Starting XKMS transaction logging process...... ");
		Properties obj_propSystem = ASC_Util.getResourceBundle("xkms", null);
		// These defaults apply only outside lazy mode. Lazy mode requires both settings, and
		// Integer.parseInt throws on non-numeric values.
		int i_transLazyInterval = 10;
		int i_transLazyRecordCounter = 10;
      
		if(obj_propSystem!=null)
		{
			strTransactionLogMode = obj_propSystem.getProperty ("TRANSACTION_LOG_MODE");
			strTransLazyInterval = obj_propSystem.getProperty ("TRANSACTION_LOG_LAZY_INTERVAL");
			strTransLazyRecordCount = obj_propSystem.getProperty ("TRANSACTION_LOG_LAZY_RECORD_COUNT");
			a_objLogger.logInfo("XKMS transaction logging mode : "+strTransactionLogMode);
			
			if(strTransactionLogMode!= null && strTransactionLogMode.equalsIgnoreCase("LAZY")){
				b_lazyMode = true;
				if(strTransLazyInterval == null || strTransLazyInterval.equals(""))
				{
					throw new Exception("XKMS transaction logging in lazy mode not configured properly");
				}
				i_transLazyInterval = Integer.parseInt(strTransLazyInterval);
				
				if(strTransLazyRecordCount == null || strTransLazyRecordCount.equals(""))
				{
					throw new Exception("XKMS transaction logging in lazy mode not configured properly");
				}
				i_transLazyRecordCounter = Integer.parseInt(strTransLazyRecordCount);
				
				// Capacity is the record count plus 5, leaving room for entries added between the
				// thread's one-second checks.
				m_objTransLogEntries = new Vector(i_transLazyRecordCounter + 5); 
				m_objLoggerThread = new ASC_XkmsTransactionLogThread(m_objTransLogEntries, i_transLazyRecordCounter, i_transLazyInterval);
				
				// Resets the shared static run flag before starting, so a thread started after an
				// earlier stop(true) does not exit at once.
				ASC_XkmsTransactionLogThread.stop(false);
				m_objLoggerThread.setLogManager(a_objLogger);
				m_objLoggerThread.start();
				a_objLogger.logInfo("XKMS transaction logging process started");
			}//end if
      }//end if
	}//end start

	/**
	 * <p>This method can do following:
	 * <li> If transaction logging mode is "LAZY", it adds transaction entries in vector to write them into database later on in bulk. 
	 * <li> If transaction logging mode is "IMMEDIATE", it writes transaction entries into database</p>
	 */
	public void process()
	{
		// In lazy mode the entry is only queued, so isSuccessful reports that it was queued, not
		// that it was written.
		if(b_lazyMode)
		{
			m_objTransLogEntries.add(m_objXkmsTransactionLog);
			m_bResultSuccessful = true;
		}
		else
		{
			ASC_XkmsTransactionLogDAO obj_dao = null;
			
			try
			{
				obj_dao = new ASC_XkmsTransactionLogDAO();
				obj_dao.setLogManager(m_objLogger);
				obj_dao.beginTrans();
				
				obj_dao.saveRecord(m_objXkmsTransactionLog);
				
				obj_dao.commitTrans();
				m_bResultSuccessful = true;
			}
			catch (Exception e)
			{
				m_bResultSuccessful = false;
				m_objLogger.logException(e.getMessage(), e);
				
				try	{ obj_dao.rollbackTrans(); }
				catch (Exception ex) { m_objLogger.logException(ex.getMessage(), ex); }
			}
			finally
			{
				if(obj_dao != null)
					obj_dao.closeSession();
			}
		}
	}

	/**
	 * This method removes all log entries from the vector and returns them to ASC_TransctionLogThread.
	 * @return
	 */
	public static ArrayList getLogEntries()
	{
		ArrayList obj_ArrayList = null;
		int i=0;
		
		if(m_objTransLogEntries != null)
		{
			obj_ArrayList = new ArrayList();
			// i never changes, so this loop keeps removing the last element until the queue is
			// empty. The list comes out reversed: queued A,B,C gives C,B,A. Returns null if lazy
			// mode was never started.
			while( i < m_objTransLogEntries.size())
				obj_ArrayList.add((XkmsTransactionLog)m_objTransLogEntries.remove(m_objTransLogEntries.size()-1));
		}
		
		return obj_ArrayList;
	}
	
	/**
	 * Waits until pending log entries are written, then stops the logging thread
	 */
	public static void stop(ASC_LogManager a_objLogger)
	{
		try
		{
			a_objLogger.logInfo("Stopping XKMS transaction logging process......");
			if(m_objTransLogEntries != null && m_objLoggerThread != null)
			{
				//while not empty
				while(m_objTransLogEntries.size() > 0 )
				{
					a_objLogger.logInfo("XKMS transaction logging process writing transactions to database......");
					Thread.sleep(2000);
				}
            
				// Only clears the run flag. The thread exits after its current one-second sleep,
				// and writer threads already started still finish.
				ASC_XkmsTransactionLogThread.stop(true);
			}//end if
			
			a_objLogger.logInfo("XKMS transaciton logging process stopped");
		}
		catch (Exception e) 
		{
			a_objLogger.logException(e.getMessage(), e);
		}
	}
	
	/**
	 * This method returns true if transaction log entry is successful, false otherwise.
	 */
	public boolean isSuccessful()
	{
		return m_bResultSuccessful;
	}
}
