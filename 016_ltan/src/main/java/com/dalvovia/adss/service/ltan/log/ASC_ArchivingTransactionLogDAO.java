/*
 * Persists LTAN transaction log records through the common DAO under the module name
 * "ADSS.Module.COMMON". saveRecord only inserts, so callers wrap it in their own beginTrans and
 * commitTrans.
 */
package com.dalvovia.adss.service.ltan.log;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.LtanTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;

public class ASC_ArchivingTransactionLogDAO extends ASC_CommonDAO {

	ASC_LogManager  m_objLogger     = null;
	
	/**
	 * @param objLogger the logger to set
	 */
	public void setLogManager(ASC_LogManager objLogger) {
		this.m_objLogger = objLogger;
	}

	public ASC_ArchivingTransactionLogDAO() throws Exception{
		super("ADSS.Module.COMMON");
	}
	
	public void closeSession() {
        try {
            super.closeSession("ADSS.Module.COMMON");
        } catch(Exception e) {
            // If closing the named session fails, the parameterless close is tried next. The
            // logger must already be set here, since it is used without a null check.
            this.m_objLogger.logException("Failed to close database session", e);
            super.closeSession();
        }
    }
	
	public void saveRecord(LtanTransactionLog a_objArchivingTransactionLog) throws Exception{
		super.insertRecord(a_objArchivingTransactionLog);
	}
}
