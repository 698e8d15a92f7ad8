/*
 * Data-access object for certification transaction logs, bound to the "ADSS.Module.COMMON"
 * session, that inserts one record at a time. Callers begin a transaction, save, commit or roll
 * back, then close the session.
 */
package com.dalvovia.adss.service.certification.log;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.CertificationTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;

public class ASC_CertificationTransactionLogDAO extends ASC_CommonDAO
{
    /**
     * Must be set before closeSession can fail, because its catch block logs through this field.
     */
    ASC_LogManager m_objLogger = null;
    public void setLogManager(ASC_LogManager a_objLogger)
    {
        this.m_objLogger = a_objLogger;
    }
    
    public ASC_CertificationTransactionLogDAO() throws Exception
    {
        super("ADSS.Module.COMMON");
    }

    @Override
    public void closeSession()
    {
        try
        {
            super.closeSession("ADSS.Module.COMMON");
        }
        catch(Exception ex)
        {
            // If closing the named session throws, the error is logged and the parent's
            // no-argument close is tried as a fallback.
            this.m_objLogger.logException("Failed to close database session", ex);
            super.closeSession();
        }        
    }
    
    public void saveRecord(CertificationTransactionLog a_objCertificationTransactionLog) throws Exception
    {
        super.insertRecord(a_objCertificationTransactionLog);
    }
}
