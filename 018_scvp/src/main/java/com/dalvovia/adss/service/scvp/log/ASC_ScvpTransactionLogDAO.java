/*
 * Stores SCVP transaction log records through the shared common data-access base, bound to the
 * "ADSS.Module.COMMON" module. Callers open a transaction, save records, commit or roll back, and
 * then close the session.
 */
package com.dalvovia.adss.service.scvp.log;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.ScvpTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;

public class ASC_ScvpTransactionLogDAO extends ASC_CommonDAO {

	ASC_LogManager m_objLogger = null;

	public void setLogManager(ASC_LogManager a_objLogger) {
		m_objLogger = a_objLogger;
	}

	public ASC_ScvpTransactionLogDAO() throws Exception {
		// Every session this object opens belongs to the common module. So the log table is
		// reached through the common data source.
		super("ADSS.Module.COMMON");
	}

	// closing session
	@Override
	public void closeSession() {
		// First tries the module-specific close. If that throws, it logs the error and falls back
		// to the parameterless base close. This needs setLogManager to have been called, because
		// the catch uses the logger.
		try {
			super.closeSession("ADSS.Module.COMMON");
		} catch (Exception objExp) {
			m_objLogger.logException(objExp.getMessage(), objExp);
			super.closeSession();
		}
	}

	public void saveRecord(ScvpTransactionLog a_objScvpTransactionLog) throws Exception {
		super.insertRecord(a_objScvpTransactionLog);
	}
}
