package com.dalvovia.adss.service.tsa.log;

import com.dalvovia.adss.database.TsaTransactionLog;
import com.dalvovia.adss.service.tsa.ASC_ServiceDAO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

/**
 * <p>
 * ASC_TsaTransactionLogManager provides methods to log current transaction and maintains threading to log transactions
 * as per set configuration.
 * </p>
 * 
 */
public class ASC_TsaTransactionLogManager
{
	private TsaTransactionLog m_objTsaTransactionLog = null;
	private boolean m_bResultSuccessful = false;
	/**
	 * This static state is shared by all instances. It stays null unless start() ran in lazy mode.
	 */
	private static Vector m_objTransLogEntries = null;
	private static ASC_TsaTransactionLogThread m_objLoggerThread = null;
	private static boolean b_lazyMode = false;
	private static String strTransactionLogMode = null;
	private static String strTransLazyInterval = null;
	private static String strTransLazyRecordCount = null;
	private ASC_LogManager m_objLogger = new ASC_LogManager( getClass() );


	public ASC_TsaTransactionLogManager( TsaTransactionLog a_objTsaTransactionLog )
	{
		m_objTsaTransactionLog = a_objTsaTransactionLog;
	}


	/**
	 * <p>
	 * Starts TSA service transactions logger and TSA Transaction log thread.
	 * </p>
	 */
	public static void start( ASC_LogManager a_objLogger ) throws Exception
	{
		a_objLogger.logInfo( "Starting TSA service transactions logger" );

		Properties obj_propSystem = ASC_Util.getResourceBundle( "tsa", null );
		if ( obj_propSystem == null )
			throw new Exception( "Failed to load TSA service configuration file : tsa.properties" );
		else
		{
			strTransactionLogMode = obj_propSystem.getProperty( "TRANSACTION_LOG_MODE" );
			strTransLazyInterval = obj_propSystem.getProperty( "TRANSACTION_LOG_LAZY_INTERVAL" );
			strTransLazyRecordCount = obj_propSystem.getProperty( "TRANSACTION_LOG_LAZY_RECORD_COUNT" );

			a_objLogger.logInfo( "TSA service transactions log mode : " + strTransactionLogMode );
			a_objLogger.logInfo( "TSA service transactions log interval (seconds) : " + strTransLazyInterval );
			a_objLogger.logInfo( "TSA service transactions log record count : " + strTransLazyRecordCount );

			// Any other mode, or a missing one, leaves lazy mode off, so process() writes each
			// entry to the database synchronously.
			if ( strTransactionLogMode != null && strTransactionLogMode.equalsIgnoreCase( "LAZY" ) )
			{
				b_lazyMode = true;

				int i_transLazyInterval = 10; // in seconds
				int i_transLazyRecordCounter = 10; // No. of records

				/***
				 * Get Lazy transaction log Interval from configuration file
				 ***/
				if ( strTransLazyInterval == null || strTransLazyInterval.equals( "" ) )
					throw new Exception( "Lazy transactions logger not configured properly" );
				else
				{
					// Integer.parseInt throws on a non-numeric value, which makes start() fail.
					i_transLazyInterval = Integer.parseInt( strTransLazyInterval );
				}

				/***
				 * Get Lazy transaction log record count from configuration file
				 ***/
				if ( strTransLazyRecordCount == null || strTransLazyRecordCount.equals( "" ) )
					throw new Exception( "Lazy transaction logger not configured properly" );
				else
				{
					i_transLazyRecordCounter = Integer.parseInt( strTransLazyRecordCount );
				}

				// Start transaction log thread
				m_objTransLogEntries = new Vector( i_transLazyRecordCounter + 5 );
				m_objLoggerThread = new ASC_TsaTransactionLogThread( m_objTransLogEntries, i_transLazyRecordCounter, i_transLazyInterval );
				// Resets the static run flag, so a thread started after an earlier stop() does not
				// exit at once.
				ASC_TsaTransactionLogThread.stop( false );
				m_objLoggerThread.setLogManager( a_objLogger );
				m_objLoggerThread.start();

				a_objLogger.logInfo( "TSA service transactions logger started" );
			}
		}
	}


	/**
	 * <p>
	 * This method either puts current log entries in Vector or saves it in database according to log mode set in TSA
	 * configuration file.
	 * </p>
	 */
	public void process()
	{
		// b_lazyMode is static, so every instance follows the mode read by the last start().
		if ( b_lazyMode )
		{
			// Lazy mode...add to list and return
			m_objTransLogEntries.add( m_objTsaTransactionLog );

			// In lazy mode, success only means the entry was queued. A later database failure in
			// the writer thread is only logged.
			m_bResultSuccessful = true;
			return;
		}
		else
		{
			ASC_ServiceDAO obj_dao = null;

			try
			{
				obj_dao = new ASC_ServiceDAO();

				obj_dao.beginTrans();
				obj_dao.saveRecord( m_objTsaTransactionLog );

				obj_dao.updateLogCurrentRecordId("ADSS.Module.TSA_SERVICE", "TRANSACTION_LOGS", m_objTsaTransactionLog.getId() );

				obj_dao.commitTrans();

				m_bResultSuccessful = true;
			}
			catch ( Exception ex )
			{
				m_bResultSuccessful = false;
				m_objLogger.logException( "Failed to log transaction", ex );

				try
				{
					obj_dao.rollbackTrans();
				}
				catch ( Exception ex1 )
				{
					m_objLogger.logException( "Failed to rollback transaction", ex1 );
				}
			}
			finally
			{
				if ( obj_dao != null )
					obj_dao.closeSession();
			}
		}
	}


	/**
	 * Drains the shared queue and returns its entries newest first, so [a,b,c] becomes [c,b,a].
	 * Returns null if lazy mode never started, and an empty list if nothing is queued.
	 */
	public static ArrayList getLogEntries()
	{
		ArrayList obj_ArrayList = null;

		if ( m_objTransLogEntries != null )
		{
			obj_ArrayList = new ArrayList();
			// There is no increment: each pass removes the last element, so the loop runs until
			// the Vector is empty, including entries added meanwhile.
			for ( int i = 0; i < m_objTransLogEntries.size(); )
			{
				obj_ArrayList.add( m_objTransLogEntries.remove( m_objTransLogEntries.size() - 1 ) );
			}
		}

		return obj_ArrayList;
	}


	public static void stop( ASC_LogManager a_objLogger )
	{
		try
		{
			a_objLogger.logInfo( "Stopping TSA service transactions logger" );

			/*
			 * Wait until the logger thread has taken all remaining TSA transaction log entries from the Vector,
			 * then stop it
			 */
			if ( m_objTransLogEntries != null && m_objLoggerThread != null )
			{
				// Polls every 2 seconds until the queue is drained. Writer threads started for
				// drained entries are not waited for.
				while ( m_objTransLogEntries.size() > 0 )
				{
					a_objLogger.logInfo( "TSA service logger writing transactions. Waiting..." );
					Thread.sleep( 2000 );
				}

				// This only clears the run flag, so the thread exits after its current sleep.
				ASC_TsaTransactionLogThread.stop( true );
			}

			a_objLogger.logInfo( "TSA service transactions logger stopped" );
		}
		catch ( Exception ex )
		{
			a_objLogger.logException( "Failed to stop TSA transaction logger", ex );
		}
	}


	/**
	 * In lazy mode, true means the entry was queued, not that it was stored.
	 */
	public boolean isSuccessful()
	{
		return m_bResultSuccessful;
	}
}
