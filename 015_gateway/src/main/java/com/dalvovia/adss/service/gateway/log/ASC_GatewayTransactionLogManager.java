/*
 * Writes gateway transaction log records to the database, either at once or by queuing them for a
 * background thread. The static start reads the gateway resource bundle; when TRANSACTION_LOG_MODE
 * is LAZY it creates one shared Vector queue and an ASC_GatewayTransactionLogThread that drains it
 * through getLogEntries. Each instance wraps one record, and process either appends it to that
 * queue or saves it in its own DAO transaction. start must run before process for lazy mode to
 * take effect, and the static stop waits for the queue to empty before telling the thread to end.
 */
package com.dalvovia.adss.service.gateway.log;

import com.dalvovia.adss.database.GatewayTransactionLog;
import com.dalvovia.adss.service.gateway.dao.ASC_GatewayTransactionLogDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

public class ASC_GatewayTransactionLogManager
{
 	private GatewayTransactionLog m_objGatewayTransactionLog = null;
 	private boolean m_bResultSuccessful = false;
 	private ASC_LogManager m_objLogger = null;
 	
 	//-- lazy logging stuff
 	private static Vector m_objTransLogEntries = null;
 	private static ASC_GatewayTransactionLogThread m_objLoggerThread = null;
 	
 	//--- configurable stuff
 	private static boolean b_lazyMode = false;
 	private static String strTransactionLogMode = null;
 	private static String strTransLazyInterval = null;
 	private static String strTransLazyRecordCount = null;
 	
 	public void setLogManager(ASC_LogManager a_objLogger)
 	{
 		m_objLogger = a_objLogger;
 	}
 	
 	
    public ASC_GatewayTransactionLogManager(GatewayTransactionLog a_objGatewayTransactionLog)
    {
        m_objGatewayTransactionLog = a_objGatewayTransactionLog;
    }
    
    public static void start(ASC_LogManager a_objLogger)  throws Exception
    {
    	a_objLogger.logInfo("Starting gateway transaction logging process...... ");
    	Properties obj_propSystem = ASC_Util.getResourceBundle("gateway", null);
    	if (obj_propSystem != null)
    	{
    		strTransactionLogMode = obj_propSystem.getProperty("TRANSACTION_LOG_MODE");
    		strTransLazyInterval = obj_propSystem.getProperty("TRANSACTION_LOG_LAZY_INTERVAL");
    		strTransLazyRecordCount = obj_propSystem.getProperty("TRANSACTION_LOG_LAZY_RECORD_COUNT");
            a_objLogger.logInfo("Gateway transaction logging mode : " + strTransactionLogMode);

    		if (strTransactionLogMode != null && strTransactionLogMode.equalsIgnoreCase("LAZY"))
    		{
    			b_lazyMode = true;
    			
    			//--- read lazy interval and record count, then create the log entry holder Vector..
    			int i_transLazyInterval = 10;
    			int i_transLazyRecordCounter = 10;
    			if (strTransLazyInterval == null || strTransLazyInterval.equals(""))
    			{
    				throw new Exception("Gateway transaction logging in lazy mode not configured properly");
    			}
    			else
    			{
    				// Integer.parseInt throws NumberFormatException for a non-numeric value, which
    				// leaves start the same way as the missing-value exception above.
    				i_transLazyInterval = Integer.parseInt(strTransLazyInterval);
    			}
    			if (strTransLazyRecordCount == null || strTransLazyRecordCount.equals(""))
    			{
    				throw new Exception("Gateway transaction logging in lazy mode not configured properly");
    			}
    			else
    			{
    				i_transLazyRecordCounter = Integer.parseInt(strTransLazyRecordCount);
    			}
    			// This is only the initial capacity, the record count plus 5 (a count of 10 gives
    			// 15). The Vector still grows if more entries arrive before the thread drains it.
    			m_objTransLogEntries = new Vector(i_transLazyRecordCounter + 5);
    			m_objLoggerThread = new ASC_GatewayTransactionLogThread(m_objTransLogEntries, i_transLazyRecordCounter, i_transLazyInterval);
    			// The run flag is static, so it is reset to running here before start. After an
    			// earlier stop(true), the new thread would otherwise leave its loop at once.
    			m_objLoggerThread.stop(false);
    			m_objLoggerThread.setLogManager(a_objLogger);
    			m_objLoggerThread.start();
    			a_objLogger.logInfo("Gateway transaction logging process started");
    		}
    	}
    }
 	
	/**
	 * In lazy mode, success only means the record was queued; the database write happens later on
	 * another thread. In direct mode setLogManager must have been called first, because failures
	 * are logged through m_objLogger.
	 */
	public void process()
	{
		if (b_lazyMode)
		{
			m_objTransLogEntries.add(m_objGatewayTransactionLog);
			m_bResultSuccessful = true;
		}
		else
		{
			ASC_GatewayTransactionLogDAO obj_dao = null;
			try
			{
				obj_dao = new ASC_GatewayTransactionLogDAO();
				obj_dao.setLogManager(m_objLogger);
				obj_dao.beginTrans();
				obj_dao.saveRecord(m_objGatewayTransactionLog);
				obj_dao.commitTrans();
				m_bResultSuccessful = true;
			}
			catch (Exception ex)
			{
				m_bResultSuccessful = false;
				m_objLogger.logException(ex.getMessage(), ex);
				try 
				{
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
	
	public static ArrayList getLogEntries()
	{
		ArrayList obj_ArrayList = null;
		if (m_objTransLogEntries != null)
		{
			obj_ArrayList = new ArrayList();
			int i = 0;
			// i never changes, so the loop runs while the queue is non-empty and each pass removes
			// the last element. Records therefore come back newest first: a queue A, B, C yields
			// C, B, A. Entries that process adds during the drain are taken as well.
			while (i < m_objTransLogEntries.size()) 
			{
				//-- Retrieve the last element and remove it from the
		        //-- the array so that intermediate process do not try to save
		        //-- this object again...
				obj_ArrayList.add((GatewayTransactionLog)m_objTransLogEntries.remove(m_objTransLogEntries.size() - 1));
			}
		}
		return obj_ArrayList;
	}
	
	public static void stop(ASC_LogManager a_objLogger)
	{
		try 
		{
			a_objLogger.logInfo("Stopping Gateway transaction logging process......");
			if (m_objTransLogEntries != null && m_objLoggerThread != null)
			{
				// Polls every 2 seconds until the logger thread has drained the queue. Only then
				// is the run flag cleared, so every queued record is handed to a writer before the
				// thread ends.
				while (m_objTransLogEntries.size() > 0) 
				{
					a_objLogger.logInfo("Gateway transaction logging process writing transactions to database......");
					Thread.sleep(2000);
				}
				m_objLoggerThread.stop(true);
			}
			a_objLogger.logInfo("Gateway transaciton logging process stopped");
		}
		catch (Exception ex)
		{
			a_objLogger.logException(ex.getMessage(), ex);
		}
	}
	
	public boolean isSuccessful()
	{
		return m_bResultSuccessful;
	}
}
