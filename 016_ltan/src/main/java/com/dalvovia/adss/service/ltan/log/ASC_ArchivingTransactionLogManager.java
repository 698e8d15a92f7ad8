/*
 * Records LTAN service transactions either straight to the database or, in lazy mode, through a
 * static in-memory queue. start reads ltan.properties once; when TRANSACTION_LOG_MODE is LAZY it
 * creates the queue and the background thread that empties it through getLogEntries. Each
 * per-transaction instance calls process, which either queues its record or writes it in its own
 * transaction. Lazy mode only takes effect after start has run, and stop waits for the queue to
 * empty before ending the thread.
 */
package com.dalvovia.adss.service.ltan.log;

import com.dalvovia.adss.database.LtanTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

public class ASC_ArchivingTransactionLogManager {
	
	private LtanTransactionLog 	m_objArchivingTransactionLog    = null;
	private boolean 			      m_bResultSuccessful             = false;
	private ASC_LogManager  		m_objLogger                     = null;
	private static Vector   		m_objTransLogEntries            = null;
	private static ASC_ArchivingTransactionLogThread 	m_objLoggerThread  = null;
    private static boolean  		b_lazyMode                      = false;

	private static String strTransactionLogMode      = null;
	private static String strTransLazyInterval       = null;
	private static String strTransLazyRecordCount	   = null;
	
	/**
	 * @param objLogger the logger to set
	 */
	public void setLogManager(ASC_LogManager objLogger) {
		this.m_objLogger = objLogger;
	}
	
	public ASC_ArchivingTransactionLogManager(LtanTransactionLog a_objArchivingTransactionLog){
		this.m_objArchivingTransactionLog = a_objArchivingTransactionLog;
	}

    // static methods
	public static void start(ASC_LogManager a_objLogger) throws Exception{
		
		a_objLogger.logInfo("Starting LTANS service transaction logger");
		
		Properties obj_propSystem = ASC_Util.getResourceBundle("ltan", null);
		if(obj_propSystem != null){
			strTransactionLogMode     = obj_propSystem.getProperty("TRANSACTION_LOG_MODE");
			strTransLazyInterval      = obj_propSystem.getProperty("TRANSACTION_LOG_LAZY_INTERVAL");
			strTransLazyRecordCount   = obj_propSystem.getProperty("TRANSACTION_LOG_LAZY_RECORD_COUNT");
			a_objLogger.logInfo("LTANS service transactions log mode : " + strTransactionLogMode);
			a_objLogger.logInfo("LTANS service transactions log interval (seconds) : " + strTransLazyInterval);
			a_objLogger.logInfo("LTANS service transactions log record count : " + strTransLazyRecordCount);
			
			// check if lazy logging mode
		  if((strTransactionLogMode != null) && strTransactionLogMode.equalsIgnoreCase("LAZY")){
		  	b_lazyMode = true;
		  	
		  	int i_transLazyInterval     = 10;
		  	int i_transLazyRecordCounter= 10;
		  	
		  	// Both lazy settings are required. An empty or absent value throws, and a non-numeric
		  	// one makes parseInt throw, so the defaults of 10 are always replaced.
		  	if((strTransLazyInterval == null) || strTransLazyInterval.equals("")){
		  		throw new Exception("Lazy transaction logger not configured properly");
		  	}else{
		  		i_transLazyInterval = Integer.parseInt(strTransLazyInterval);
		  	}
		  	
		  	if((strTransLazyRecordCount == null) || strTransLazyRecordCount.equals("")){
		  		throw new Exception("Lazy transaction logger not configured properly");
		  	}else{
		      i_transLazyRecordCounter = Integer.parseInt(strTransLazyRecordCount);
		  	}
		  	
		  	// start logger thread
		    m_objTransLogEntries = new Vector(i_transLazyRecordCounter + 5);
		    m_objLoggerThread    = new ASC_ArchivingTransactionLogThread(m_objTransLogEntries, i_transLazyRecordCounter, i_transLazyInterval);
		    // The static run flag is reset before starting, so a restart after an earlier stop
		    // does not exit at once.
		    ASC_ArchivingTransactionLogThread.stop(false);
		    m_objLoggerThread.setLogManager(a_objLogger);
		    m_objLoggerThread.start();
		    
		    a_objLogger.logInfo("Archiving service transaction logger started");
		  }
		}else{
		 	throw new Exception("Failed to load LTANS service configuration file : ltan.properties");	
		}
	}
	
	public void process(){

		// In lazy mode, success only means the record was queued; the database write happens later
		// in a writer thread.
		if(b_lazyMode){
			// add entry in queue
			m_objTransLogEntries.add(m_objArchivingTransactionLog);
			m_bResultSuccessful = true;
		}else{
			ASC_ArchivingTransactionLogDAO obj_dao = null;
			try{
				obj_dao = new ASC_ArchivingTransactionLogDAO();
				obj_dao.setLogManager(this.m_objLogger);
				obj_dao.beginTrans();
				obj_dao.saveRecord(this.m_objArchivingTransactionLog);
				obj_dao.commitTrans();
				this.m_bResultSuccessful = true;
			}catch(Exception e){
				this.m_bResultSuccessful = false;
				this.m_objLogger.logException("Failed to log transaction", e);
				try{
					obj_dao.rollbackTrans();
				}catch(Exception ex){
					this.m_objLogger.logException("Failed to rollback transaction", ex);
				}
			}finally{
				if(obj_dao != null){
					obj_dao.closeSession();
				}
			}
		}
	}
	
	public static ArrayList getLogEntries(){
		
		ArrayList obj_ArrayList = null;
		
		// Returns null before a lazy start; the writer thread treats null like an empty batch.
		if(m_objTransLogEntries != null){
			 obj_ArrayList = new ArrayList();
			
			// drain the queue, including entries added meanwhile
			while(m_objTransLogEntries.size() > 0){
				// Removing from the tail yields the records newest first: queued A, B, C come out
				// as C, B, A, and the writer iterates backwards to save them oldest first. The
				// size is re-read on every pass, so records queued during the drain are taken too.
				obj_ArrayList.add((LtanTransactionLog)m_objTransLogEntries.remove(m_objTransLogEntries.size() - 1));
			}
		}
		
		return obj_ArrayList;
	}
	
	public static void stop(ASC_LogManager a_objLogger){
		try{
			a_objLogger.logInfo("Stopping LTANS service transaction logger");
			if((m_objTransLogEntries != null) && (m_objLoggerThread != null)){
				// Polls every 2 seconds until the queue is empty, then clears the thread's run
				// flag. The thread ends after its current one-second sleep, and writer threads
				// already started are not waited for.
				while(true){
					if(m_objTransLogEntries.size() > 0){
						a_objLogger.logInfo("LTANS service logger writing transactions. Waiting...");
						Thread.sleep(2000);
					}else{
						ASC_ArchivingTransactionLogThread.stop(true);
						break;
					}
				}
			}
			
			a_objLogger.logInfo("LTANS service transaction logger stopped");
		}catch(Exception e){
			a_objLogger.logException("Failed to stop LTANS service transaction logger", e);
		}
	}
	
	public boolean isSuccessful(){
		return this.m_bResultSuccessful;
	}
}
