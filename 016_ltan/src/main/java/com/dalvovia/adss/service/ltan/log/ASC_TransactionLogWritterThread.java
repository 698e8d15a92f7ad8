/*
 * Saves one batch of transaction log entries on its own thread, inside a single transaction opened
 * through ASC_ArchivingTransactionLogDAO. Each entry is saved, and its id is passed as the current
 * record id for the LTAN service's transaction logs. Any failure is logged and the transaction is
 * rolled back. A null or empty batch does nothing, so the caller starts this thread without
 * checking.
 */
package com.dalvovia.adss.service.ltan.log;

import com.dalvovia.adss.database.LtanTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;

public class ASC_TransactionLogWritterThread extends Thread{

    private ASC_LogManager m_objLogger              = null;
    
    ArrayList m_arrLstTransLogEntries = null;
    
    /**
     * @param objLogger the logger to set
     */
    public void setLogManager(ASC_LogManager objLogger) {
        this.m_objLogger = objLogger;
    }
    
    public ASC_TransactionLogWritterThread(ArrayList a_arrLstTransLogEntries){
        this.m_arrLstTransLogEntries = a_arrLstTransLogEntries;
    }
    
    public void run(){
       LtanTransactionLog obj_logEntry = null;
       
       ASC_ArchivingTransactionLogDAO obj_dao = null;
       try{
           if((m_arrLstTransLogEntries != null) && 
              (!m_arrLstTransLogEntries.isEmpty())){
              obj_dao = new ASC_ArchivingTransactionLogDAO();
              obj_dao.setLogManager(this.m_objLogger);
              obj_dao.beginTrans();
              // Walks the list from the last index to the first, so index 0 is saved last and its
              // id is the last one passed to updateLogCurrentRecordId.
              for(int i = (m_arrLstTransLogEntries.size()-1); i >=0; i--){
                  obj_logEntry = (LtanTransactionLog)m_arrLstTransLogEntries.get(i);
                  obj_dao.saveRecord(obj_logEntry);
                  obj_dao.updateLogCurrentRecordId("ADSS.Module.LTAN_SERVICE", "TRANSACTION_LOGS", obj_logEntry.getId());
                  this.m_objLogger.logDebug("Saving transaction log");
                  // Flushes and clears the session at every index divisible by 30, including 0.
                  // For 65 entries that is at indices 60, 30 and 0, so pending writes are flushed
                  // before the commit.
                  if((i% 30)==0){
                      obj_dao.flushSession();
                      obj_dao.clearSession();
                  }
              }
              obj_dao.commitTrans();
              obj_dao.closeSession();
           }
       }catch(Exception e){
           this.m_objLogger.logException("Failed to save one or more transaction logs", e);
           try{
               obj_dao.rollbackTrans();
           }catch(Exception ex){
              this.m_objLogger.logException("Failed to rollback transactions", ex); 
           }
       }finally{
           if(obj_dao != null){
               obj_dao.closeSession();
           }
       }
    }
}
