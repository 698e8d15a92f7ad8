/*
 * Runs a loop that wakes about once a second and starts a new ASC_TransactionLogWritterThread with
 * the entries returned by ASC_ArchivingTransactionLogManager.getLogEntries(). It does this when
 * the watched vector holds at least the configured record count, or when the configured number of
 * one-second ticks has passed. The vector is only sized here, never read. A static flag set
 * through stop ends the loop of every instance.
 */
package com.dalvovia.adss.service.ltan.log;

import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;
import java.util.Vector;

public class ASC_ArchivingTransactionLogThread extends Thread{
    Vector m_vTransactionLogEntries = null;
    int    m_iNoOfLazyRecords       = 0;
    int    m_iLazyInterval 	        = 0;
    /**
     * Static, so stop(true) halts all instances; volatile, so a change made from another thread is
     * seen on the next pass.
     */
    static volatile boolean m_bRunThread     = true;
    
    private ASC_LogManager  m_objLogger                        = null; 
    /**
     * @param objLogger the logger to set
     */
    public void setLogManager(ASC_LogManager objLogger) {
        this.m_objLogger = objLogger;
    }
    
    public ASC_ArchivingTransactionLogThread(Vector a_vLogEntries, int a_iNoOfLazyRecords, int a_iLazyInterval){
        this.m_vTransactionLogEntries = a_vLogEntries;
        this.m_iNoOfLazyRecords       = a_iNoOfLazyRecords;
        this.m_iLazyInterval          = a_iLazyInterval;
    }
    
    public void run(){
        ArrayList obj_arrLstLogEntries = null;
        ASC_TransactionLogWritterThread obj_transactionLogWritterThread = null;
        int i_sleepSeconds = 0;
        
        while(m_bRunThread){
            try{
                // Either trigger fires the hand-off. With a lazy interval of 10, a batch is handed
                // over on the tenth tick even if the vector is nearly empty, and the tick count
                // resets to 0.
                if((this.m_vTransactionLogEntries.size() >= this.m_iNoOfLazyRecords) || (i_sleepSeconds >= this.m_iLazyInterval)){
                    obj_arrLstLogEntries = ASC_ArchivingTransactionLogManager.getLogEntries();       
                    obj_transactionLogWritterThread = new ASC_TransactionLogWritterThread(obj_arrLstLogEntries);
                    obj_transactionLogWritterThread.setLogManager(this.m_objLogger);
                    obj_transactionLogWritterThread.start();
                    i_sleepSeconds = 0;
                }               
                sleep(1000);
                i_sleepSeconds ++;
            }catch(Exception e){
                // A failure here is logged and the loop keeps running. When the failure comes from
                // sleep, the tick is not counted.
                this.m_objLogger.logException("Failed to start transaction logger thread", e);
            }
        }
    }
    
    public static void stop(boolean a_bStopThread){
        m_bRunThread = !a_bStopThread;
    }
}
