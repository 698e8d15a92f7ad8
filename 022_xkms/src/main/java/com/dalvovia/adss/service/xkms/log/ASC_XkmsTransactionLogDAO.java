package com.dalvovia.adss.service.xkms.log;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.XkmsTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;

/**
 *  This class performs database operations related to ASC_XkmsTransactionLogManager.
 */
public class ASC_XkmsTransactionLogDAO extends ASC_CommonDAO
{
	ASC_LogManager m_objLogger = null;

	public void setLogManager(ASC_LogManager a_objLogger){m_objLogger = a_objLogger; }

	/**
	 * constructor
	 * @throws Exception
	 */
	public ASC_XkmsTransactionLogDAO() throws Exception
	{
		super("ADSS.Module.COMMON");
	}

	/**
	 * @see close session for common module
	 */
	public void closeSession(){
		try
		{
            super.closeSession("ADSS.Module.COMMON");
		}
		catch (Exception e)
		{
			m_objLogger.logException(e.getMessage(), e);

            super.closeSession();
		}
	}

	/**
	 * This method persist XKMS transaction log object to database and updates log last updated record id
	 * @param : XkmsTransactionLog a_objXkmsTransactionLog
	 * @throws Exception
	 */
	public void saveRecord( XkmsTransactionLog a_objXkmsTransactionLog ) throws Exception
	{
		super.insertRecord(a_objXkmsTransactionLog);
		
		super.updateLogCurrentRecordId("ADSS.Module.XKMS_SERVICE", "TRANSACTION_LOGS",
                a_objXkmsTransactionLog.getId());
	}
}
