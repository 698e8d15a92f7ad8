/*
 * Runs the lazy batching loop: once a second it checks the shared queue. When enough records wait
 * or enough seconds pass, it drains them through the manager and hands the batch to a new writer
 * thread.
 */
package com.dalvovia.adss.service.scvp.log;

import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;
import java.util.Vector;

public class ASC_ScvpTransactionLogThread extends Thread {
	Vector m_vTransactionLogEntries;
	int m_iNoOfLazyRecords;
	int m_iLazyInterval;
	/**
	 * Shared by every instance; the manager sets it true before start and false on stop.
	 */
	static volatile boolean m_bRunThread = true;
	private ASC_LogManager m_objLogger = null;

	public void setLogManager(ASC_LogManager a_objLogger) {
		m_objLogger = a_objLogger;
	}

	public ASC_ScvpTransactionLogThread(Vector a_vLogEntries, int a_iNoOfLazyRecords, int a_iLazyInterval) {
		this.m_vTransactionLogEntries = a_vLogEntries;
		this.m_iNoOfLazyRecords = a_iNoOfLazyRecords;
		this.m_iLazyInterval = a_iLazyInterval;
	}

	@Override
	public void run() {
		ArrayList obj_arrLstLogEntries = null;
		int i_sleepSeconds = 0;
		while (m_bRunThread) {
			try {
				// With count 10 and interval 10, a batch goes out once 10 records wait or after
				// about ten one-second sleeps, whichever comes first; the counter resets either
				// way.
				if (m_vTransactionLogEntries.size() >= m_iNoOfLazyRecords || i_sleepSeconds >= m_iLazyInterval) {
					obj_arrLstLogEntries = ASC_ScvpTransactionLogManager.getLogEntries();
					if (obj_arrLstLogEntries != null && !obj_arrLstLogEntries.isEmpty()) {
						ASC_TransactionLogWritterThread obj_transactionLogWritterThread = new ASC_TransactionLogWritterThread(
								obj_arrLstLogEntries);
						obj_transactionLogWritterThread.setLogManager(m_objLogger);
						obj_transactionLogWritterThread.start();
					}
					i_sleepSeconds = 0;
				}
				sleep(1000);
				i_sleepSeconds++;
			} catch (Exception objExp) {
				m_objLogger.logException(objExp.getMessage(), objExp);
			}
		}
	}

	public static void stop(boolean a_bStopThread) {
		m_bRunThread = !a_bStopThread;
	}
}
