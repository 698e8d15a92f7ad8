/*
 * Reads TSA policies, service settings and NTP server records and writes transaction log rows
 * through the inherited common DAO, all tied to the "ADSS.Module.TSA_SERVICE" module name. The
 * loaders catch and log any exception and return null, so a null result can mean either no rows or
 * a failed read. logTransaction wraps its insert in begin and commit-or-rollback, while saveRecord
 * inserts without that.
 */
package com.dalvovia.adss.service.tsa;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.TsaNtpServer;
import com.dalvovia.adss.database.TsaPolicy;
import com.dalvovia.adss.database.TsaServiceSetting;
import com.dalvovia.adss.database.TsaTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.ArrayList;
import java.util.List;

public class ASC_ServiceDAO extends ASC_CommonDAO  {

    /**
     * The same module name must be used in closeSession and updateLogCurrentRecordId so that all
     * of them address one session and log counter.
     */
    public ASC_ServiceDAO()throws Exception{
        super("ADSS.Module.TSA_SERVICE");
    }

    /**
     * Close failures are logged and not rethrown, so this can be called from cleanup code without
     * its own try block.
     */
    public void closeSession(){
        try{
            super.closeSession("ADSS.Module.TSA_SERVICE");
        } catch(Exception ex){
            m_objLogManager.logException("Failed to close database session", ex);
        }
    }

    private ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());

    /**
     * Returns every TsaPolicy whatever its status, unlike loadAllTsaPolicies, and returns null
     * rather than an empty list when there are no rows.
     */
    public List<TsaPolicy> loadAllTsaPoliciesOld(){
        List<TsaPolicy> list_tsaPolicies = null;
        try{
            final List list_policies = super.getAllRecords(TsaPolicy.class);
            if(list_policies != null && !list_policies.isEmpty()){                               
                list_tsaPolicies = new ArrayList<TsaPolicy>();
                // Copies the raw, untyped result into a typed list, casting each element to
                // TsaPolicy.
                for (int i=0; i <list_policies.size(); i++) {
                    TsaPolicy obj_tsaPolicy = (TsaPolicy) list_policies.get(i);
                    list_tsaPolicies.add(obj_tsaPolicy);
                }
            }
        }
        catch(Exception ex){
            m_objLogManager.logException("Failed to load TSA policies", ex);
        }
        return list_tsaPolicies;
    }
    
    public List<TsaPolicy> loadAllTsaPolicies(){
        List<TsaPolicy> list_tsaPolicies = null;
        try{
            // The HQL filter keeps only policies whose status is 'ACTIVE', so with two stored
            // policies of which one is active, the returned list holds one element.
            final List list_policies = super.getRecordsForQuery("from TsaPolicy tsa where tsa.status = 'ACTIVE'");
            if(list_policies != null && !list_policies.isEmpty()){                               
                list_tsaPolicies = new ArrayList<TsaPolicy>();
                for (int i=0; i <list_policies.size(); i++) {
                    TsaPolicy obj_tsaPolicy = (TsaPolicy) list_policies.get(i);
                    list_tsaPolicies.add(obj_tsaPolicy);
                }
            }
        }
        catch(Exception ex){
            m_objLogManager.logException("Failed to load TSA policies", ex);
        }
        return list_tsaPolicies;        
    }

    public List<TsaServiceSetting> loadAllTsaSettings(){
        List<TsaServiceSetting> list_tsaServiceSettings = null;
        
        try{
            // An empty settings table gives null, the same result as a failed read.
            final List list_tsaSettings = super.getAllRecords(TsaServiceSetting.class);
            if (list_tsaSettings != null && !list_tsaSettings.isEmpty()){
                list_tsaServiceSettings = new ArrayList<TsaServiceSetting>();            
                for (int i=0; i <list_tsaSettings.size(); i++) {
                    TsaServiceSetting obj_tsaServiceSetting = (TsaServiceSetting) list_tsaSettings.get(i);
                    list_tsaServiceSettings.add(obj_tsaServiceSetting);
                }
            }
        }
        catch (Exception ex){
            m_objLogManager.logException("Failed to load TSA settings", ex);
        }
        return list_tsaServiceSettings;
    }

    /**
     * Returns true only when both the insert and the current-id update succeed.
     */
    public boolean logTransaction(TsaTransactionLog a_objTransaction){
        boolean b_result=false;
        super.beginTrans();
        try{       
            super.insertRecord(a_objTransaction);
            // Reads the id from the object after the insert, so the insert must come first, and
            // both steps share the transaction begun above.
            super.updateLogCurrentRecordId("ADSS.Module.TSA_SERVICE", "TRANSACTION_LOGS", a_objTransaction.getId());
            b_result=true;
        }
        catch(Exception ex){
            m_objLogManager.logException("Failed to log transaction", ex);           
        }
        // The transaction is committed only when both the insert and the id update succeeded,
        // and rolled back otherwise; failures are only logged, and b_result tells which.
        if(b_result){
            super.commitTrans();
        }
        else{
            super.rollbackTrans();
        }
        return b_result;
    }

    /**
     * Inserts outside any begin/commit here and does not update the current record id, returning
     * insertRecord's own result.
     */
    public boolean saveRecord(TsaTransactionLog a_objTsaTransactionLog){
        return super.insertRecord(a_objTsaTransactionLog);
    }

    /**
     * Looks the setting up by primary key and returns its parameter value, or null if no row has
     * that id or the lookup failed.
     */
    public String loadTSAServiceSetting(String a_strId){
        String str_value = null;
        try {
            TsaServiceSetting obj_tsaServiceSetting = (TsaServiceSetting)super.getRecordForId(TsaServiceSetting.class, a_strId);

            if (obj_tsaServiceSetting == null){
                return null;
            }

            str_value = obj_tsaServiceSetting.getParameterValue();
        }
        catch(Exception ex){
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        return str_value;
    }

    /**
     * Returns the raw list from getAllRecords without copying or casting, or null if the read
     * failed.
     */
    public List loadAllNtpServers(){
        List list_records = null;
        try {
            list_records = super.getAllRecords(TsaNtpServer.class);            
        }
        catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        return list_records;
    }
}
