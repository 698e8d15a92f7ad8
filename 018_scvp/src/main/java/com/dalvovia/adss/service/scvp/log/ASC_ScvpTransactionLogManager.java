/*
 * Stores SCVP transaction log records in the database, either directly or in batches. A static
 * start reads the "scvp" resource bundle. When TRANSACTION_LOG_MODE is LAZY, start builds a shared
 * Vector queue and launches a background thread that drains it. Each instance wraps one record:
 * construct it, set a logger, call process, then read isSuccessful. The static stop waits for the
 * queue to empty before halting the background thread.
 */
package com.dalvovia.adss.service.scvp.log;

import com.dalvovia.adss.database.ScvpTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

public class ASC_ScvpTransactionLogManager {

	private ScvpTransactionLog m_objScvpTransactionLog = null;
	private boolean m_bResultSuccessful = false;
	private ASC_LogManager m_objLogger = null;

	/**
	 * Pending records in lazy mode: process adds to it and getLogEntries drains it. It stays null
	 * when lazy mode is off.
	 */
	private static Vector m_objTransLogEntries = null;
	private static ASC_ScvpTransactionLogThread m_objLoggerThread = null;
	/**
	 * Set once in start; process reads it to choose between queuing and a direct write.
	 */
	private static boolean b_lazyMode = false;

	private static String strTransactionLogMode = null;
	private static String strTransLazyInterval = null;
	private static String strTransLazyRecordCount = null;

	public void setLogManager(ASC_LogManager a_objLogger) {
		m_objLogger = a_objLogger;
	}

	public ASC_ScvpTransactionLogManager(ScvpTransactionLog a_objScvpLogObj) {
		this.m_objScvpTransactionLog = a_objScvpLogObj;
	}

	/**
	 * Must run before process in lazy mode, because it creates the queue that process adds to. A
	 * missing interval or record count throws, and a non-numeric one fails in Integer.parseInt.
	 */
	public static void start(ASC_LogManager a_objLogger) throws Exception {
		a_objLogger.logInfo("Starting SCVP transaction logging process...... ");
		Properties obj_propSystem = ASC_Util.getResourceBundle("scvp", null);
		if (obj_propSystem != null) {
			strTransactionLogMode = obj_propSystem.getProperty("TRANSACTION_LOG_MODE");
			strTransLazyInterval = obj_propSystem.getProperty("TRANSACTION_LOG_LAZY_INTERVAL");
			strTransLazyRecordCount = obj_propSystem.getProperty("TRANSACTION_LOG_LAZY_RECORD_COUNT");
			a_objLogger.logInfo("SCVP transaction logging mode : " + strTransactionLogMode);

			if (strTransactionLogMode != null && strTransactionLogMode.equalsIgnoreCase("LAZY")) {
				b_lazyMode = true;
				int i_transLazyInterval = 10, i_transLazyRecordCounter = 10;
				if (strTransLazyInterval == null || strTransLazyInterval.equals(""))
					throw new Exception("SCVP transaction logging in lazy mode not configured properly");

				i_transLazyInterval = Integer.parseInt(strTransLazyInterval);

				if (strTransLazyRecordCount == null || strTransLazyRecordCount.equals(""))
					throw new Exception("SCVP transaction logging in lazy mode not configured properly");

				i_transLazyRecordCounter = Integer.parseInt(strTransLazyRecordCount);
				// Capacity is the batch size plus headroom, so a record count of 10 gives room for
				// 15.
				m_objTransLogEntries = new Vector(i_transLazyRecordCounter + 5);
				m_objLoggerThread = new ASC_ScvpTransactionLogThread(m_objTransLogEntries, i_transLazyRecordCounter,
						i_transLazyInterval);
				// Resets the thread's shared run flag so a thread started after an earlier stop
				// keeps looping.
				ASC_ScvpTransactionLogThread.stop(false);
				m_objLoggerThread.setLogManager(a_objLogger);
				m_objLoggerThread.start();
				a_objLogger.logInfo("SCVP transaction logging process started");
			}
		}
	}

	/**
	 * In lazy mode, success only means the record was queued. Otherwise, saving the record and
	 * updating the module's current record id share one transaction, so they commit or roll back
	 * together.
	 */
	public void process() {
		if (b_lazyMode)
			{
				m_objTransLogEntries.add(m_objScvpTransactionLog);
				m_bResultSuccessful = true;
			}
		else {
			ASC_ScvpTransactionLogDAO obj_dao = null;
			try {
				obj_dao = new ASC_ScvpTransactionLogDAO();
				obj_dao.setLogManager(m_objLogger);
				
				obj_dao.beginTrans();

				obj_dao.saveRecord(m_objScvpTransactionLog);
				obj_dao.updateLogCurrentRecordId("ADSS.Module.SCVP_SERVICE", "TRANSACTION_LOGS",
						m_objScvpTransactionLog.getId());

				obj_dao.commitTrans();
				m_bResultSuccessful = true;
			} catch (Exception objExp) {
				m_bResultSuccessful = false;
				m_objLogger.logException(objExp.getMessage(), objExp);
				try {
					obj_dao.rollbackTrans();
				} catch (Exception objExp1) {
					m_objLogger.logException(objExp1.getMessage(), objExp1);
				}
			} finally {
				if (obj_dao != null)
					obj_dao.closeSession();
			}
		}
	}

	/**
	 * Returns null when lazy mode was never set up, and an empty list when nothing is pending.
	 */
	public static ArrayList getLogEntries() {
		ArrayList obj_ArrayList = null;
		if (m_objTransLogEntries != null) {
			obj_ArrayList = new ArrayList();
			// drain all pending entries, newest first
			while (m_objTransLogEntries.size() > 0)
				obj_ArrayList.add((ScvpTransactionLog) m_objTransLogEntries.remove(m_objTransLogEntries.size() - 1));
		}

		return obj_ArrayList;
	}

	/**
	 * Polls every two seconds until the background thread has drained the queue, then clears the
	 * run flag so the loop ends after its current sleep.
	 */
	public static void stop(ASC_LogManager a_objLogger) {
		try {
			a_objLogger.logInfo("Stopping SCVP transaction logging process......");
			if (m_objTransLogEntries != null && m_objLoggerThread != null) {
				while (m_objTransLogEntries.size() > 0) {
					a_objLogger.logInfo("SCVP transaction logging process writing transactions to database......");
					Thread.sleep(2000);
				}
				ASC_ScvpTransactionLogThread.stop(true);
			}
			a_objLogger.logInfo("SCVP transaciton logging process stopped");
		} catch (Exception objExp) {
			a_objLogger.logException(objExp.getMessage(), objExp);
		}
	}

	public boolean isSuccessful() {
		return this.m_bResultSuccessful;
	}
}
