package com.dalvovia.adss.service.gateway.dao;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.GatewayTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;

/**
 * The Class ASC_GatewayTransactionLogDAO.
 */
public class ASC_GatewayTransactionLogDAO extends ASC_CommonDAO {

	/** The m_obj logger. */
	ASC_LogManager m_objLogger = null;

	/**
	 * Sets the log manager.
	 *
	 * @param a_objLogger the new log manager
	 */
	public void setLogManager(ASC_LogManager a_objLogger) {
		this.m_objLogger = a_objLogger;
	}

	/**
	 * Instantiates a new ASC_Gateway transaction log DAO.
	 *
	 * @throws Exception the exception
	 */
	public ASC_GatewayTransactionLogDAO() throws Exception {
		super("ADSS.Module.COMMON");
	}


	/**
	 * Close db session.
	 */
	@Override
	public void closeSession() {
		try {
			super.closeSession("ADSS.Module.COMMON");

		} catch (Exception ex) {
			// The logger starts as null, so setLogManager must be called before this close can log
			// a failure.
			this.m_objLogger.logException(ex.getMessage(), ex);
			// If the module-specific close fails, this falls back to the no-argument close.
			super.closeSession();
		}
	}

	/**
	 * Save verification transaction log record.
	 *
	 * @param a_objVerificationTransactionLog the new verification transaction log
	 * @throws Exception the exception
	 */
	public void saveRecord(GatewayTransactionLog a_objVerificationTransactionLog) throws Exception {
		super.insertRecord(a_objVerificationTransactionLog);
		// The record is inserted on the COMMON session, but the current-record id is kept under
		// the gateway module's TRANSACTION_LOGS. The id is read only after insertRecord, so an id
		// assigned on insert is the one recorded.
		super.updateLogCurrentRecordId("ADSS.Module.GATEWAY_SERVICE", "TRANSACTION_LOGS", a_objVerificationTransactionLog.getId());
	}
}
