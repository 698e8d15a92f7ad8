/*
 * Saves verification transaction log records through the common DAO base, bound to the common
 * module, and records each inserted record's id as the verification service's current transaction
 * log record id.
 */
package com.dalvovia.adss.service.verification.log;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.VerificationTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;

public class ASC_VerificationTransactionLogDAO extends ASC_CommonDAO 
{
	ASC_LogManager m_objLogger = null;
	
	public void setLogManager(ASC_LogManager a_objLogger)
	{
		this.m_objLogger = a_objLogger;
	}
	
	public ASC_VerificationTransactionLogDAO() throws Exception
	{
		super("ADSS.Module.COMMON");
	}

	/**
	 * Closes the session for the common module; if that throws, the error is logged and the base
	 * no-argument close is tried instead.
	 */
	@Override
	public void closeSession() 
	{
		try
		{
			super.closeSession("ADSS.Module.COMMON");
		}
		catch(Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
			super.closeSession();
		}
	}

	/**
	 * Saves the transaction Log record in database
	 * @param a_objVerificationTransactionLog
	 * @throws Exception
	 */
	public void saveRecord(VerificationTransactionLog a_objVerificationTransactionLog) throws Exception 
	{
		// Runs after insertRecord, so the id passed on is whatever the record holds once inserted.
		super.insertRecord(a_objVerificationTransactionLog);
		super.updateLogCurrentRecordId("ADSS.Module.VERIFICATION_SERVICE", "TRANSACTION_LOGS",a_objVerificationTransactionLog.getId());
	}
}
