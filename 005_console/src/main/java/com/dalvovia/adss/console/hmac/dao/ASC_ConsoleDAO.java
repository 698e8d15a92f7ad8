/*
 * Provides Hibernate data access for an HMAC service console: it builds search criteria for
 * profiles and transaction logs, reads and writes service settings, and creates, updates and
 * deletes profiles together with their attribute rows. All work runs on the session that the
 * generic console DAO base holds for one module key, and each write is bracketed by
 * beginTrans/commitTrans calls on that base. Profile inserts and updates write the profile row and
 * its attribute rows in separate, ordered transactions. Creating or deleting a profile also
 * adjusts a licensing evaluation count for the HMAC service profiles sub-module.
 */
package com.dalvovia.adss.console.hmac.dao;

import com.dalvovia.adss.common.enums.hmac.ASC_HmacProfileEnum;
import com.dalvovia.adss.common.enums.hmac.ASC_HmacServiceSettingsEnum;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ha.ASC_HighAvailabilityHosts;
import com.dalvovia.adss.console.hmac.hp.ASC_ManageHmacProfileForm;
import com.dalvovia.adss.console.hmac.logs.ASC_ManageLogsActionForm;
import com.dalvovia.adss.console.hmac.svc.ASC_ManageServiceForm;
import com.dalvovia.adss.database.HmacProfile;
import com.dalvovia.adss.database.HmacProfileAttribute;
import com.dalvovia.adss.database.HmacProfileAttributePK;
import com.dalvovia.adss.database.HmacServiceSetting;
import com.dalvovia.adss.database.HmacTransactionLog;
import com.dalvovia.adss.database.HmacTransactionLogsT;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.Criteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

/**
 * Every query and write goes through the session opened by the superclass for the HMAC service
 * console module, so one instance serves one module session until closeSession is called.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO
{

    /*
    * Creating object of LogManager class
     */
    ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

    /**
     *<p>Constructor. Opens the DAO for the HMAC service console module
     * @throws Exception is thrown incase of any error 
     */
    public ASC_ConsoleDAO() throws Exception
    {
        // The same module key is passed again in closeSession, so the two strings must stay
        // identical.
        super("ADSS.Module.HMAC_SERVICE_CONSOLE");
    }


    /**
     * Closes local Database Session.
     */
    @Override
    public void closeSession()
    {
        try
        {
            // Any exception from closing is logged and swallowed, so callers never see a failure
            // from this method.
            super.closeSession("ADSS.Module.HMAC_SERVICE_CONSOLE");
        }
        catch (Exception ex)
        {
            m_objLogger.logException(ex.getMessage(), ex);
        }
    }

    //-----------------------------------------------------------------------------
    // HMAC Profiles
    //-----------------------------------------------------------------------------
    
    public Criteria getHmacProfileCriteria(ASC_ManageHmacProfileForm obj_hmacProfileForm)
    {
        // Each filter is added only when its form field is non-empty, so a blank form yields
        // criteria matching every profile; the criteria is returned unexecuted, leaving paging,
        // ordering and execution to the caller.
        Criteria obj_criteria = getSession().createCriteria(HmacProfile.class, "hp");
        if (!ASC_Util.isNullOrEmpty(obj_hmacProfileForm.getSearchId()))
        {
            // ilike with MatchMode.ANYWHERE gives a case-insensitive substring match on the
            // trimmed input, e.g. a search id " abc " matches a profile id "xAbCy".
            obj_criteria.add(Restrictions.ilike("hp.id", obj_hmacProfileForm.getSearchId().trim(), MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(obj_hmacProfileForm.getSearchName()))
        {
            obj_criteria.add(Restrictions.ilike("hp.name", obj_hmacProfileForm.getSearchName().trim(), MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(obj_hmacProfileForm.getSearchStatus()))
        {
            // Status, unlike id and name, must match exactly after trimming.
            obj_criteria.add(Restrictions.eq("hp.status", obj_hmacProfileForm.getSearchStatus().trim()));
        }
        return obj_criteria;
    }


    /**
     * The form must be an ASC_ManageServiceForm, or the cast below throws ClassCastException; each
     * setting is written only if its row already exists, and a missing row is skipped without
     * error.
     */
    public void updateHmacServiceSettings(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception
    {
        HmacServiceSetting obj_hmacKeyProperty = null;
        HmacServiceSetting obj_logHmacTransactionsProperty = null;

        ASC_HighAvailabilityHosts.m_objLogManager.logDebug("Updating HMAC service settings");

        ASC_ManageServiceForm obj_serviceActionForm = (ASC_ManageServiceForm) form;
        super.beginTrans();
            // Rows are looked up by the enum constant's name, which serves as the setting's
            // primary key.
            obj_hmacKeyProperty = (HmacServiceSetting) super.get(HmacServiceSetting.class, ASC_HmacServiceSettingsEnum.HMAC_KEY_FOR_ACCESS_TOKEN.name());
            if(obj_hmacKeyProperty != null)
            {
                obj_hmacKeyProperty.setParameterValue(obj_serviceActionForm.getHmacKeyForOtp());
                super.updateRecord(obj_hmacKeyProperty);
            }
            obj_logHmacTransactionsProperty = (HmacServiceSetting) super.get(HmacServiceSetting.class, ASC_HmacServiceSettingsEnum.LOG_HMAC_TRANSACTIONS.name());
            if(obj_logHmacTransactionsProperty != null)
            {
                // The boolean is stored as upper-case text, so true becomes "TRUE" and false
                // becomes "FALSE".
                obj_logHmacTransactionsProperty.setParameterValue(String.valueOf(obj_serviceActionForm.isLogHmacTransactions()).toUpperCase());
                super.updateRecord(obj_logHmacTransactionsProperty);
            }
        // Both setting updates are committed together in this single transaction.
        super.commitTrans();
    }

    public List getHmacServiceSettings()
    {
        // Returns every setting row with no filtering.
        return super.getAllRecords(HmacServiceSetting.class);
    }

    public HmacServiceSetting getHmacServiceSetting(String a_strParameterId)
    {
        // The id is the setting's parameter name, the same enum-name key used in
        // updateHmacServiceSettings.
        return (HmacServiceSetting) super.getRecordForId(HmacServiceSetting.class, a_strParameterId);
    }
    
    public List loadHmacKeys(){
        // The HQL selects only the id column, so the list holds ServiceKey ids rather than
        // entities, limited to keys whose certificatePurpose is 'HMAC'.
        return super.getRecordsForQuery("select sk.id from ServiceKey as sk where sk.certificatePurpose = 'HMAC'");
    }

    public List<HmacProfileAttribute> getHmacProfileAttributes(String a_strId)
    {
        // Matches on the profileId part of the composite key built in createProfileAttribute,
        // returning every attribute of that profile.
        return getSession().createCriteria(HmacProfileAttribute.class)
        .add(Restrictions.eq("comp_id.profileId", a_strId))
        .list();
    }
    
    public HmacProfile loadProfileByName(String a_strProfileName){
         // uniqueResult returns null when no profile has this exact name and throws when more than
         // one does.
         return (HmacProfile) 
                getSession().createCriteria(HmacProfile.class)
                .add(Restrictions.eq("name", a_strProfileName))
                .uniqueResult();
    }

    /**
     * Runs in three steps: delete the old attributes, update the profile, then insert new
     * attributes, each in its own transaction. Because an attribute's key is (profile id,
     * attribute name), removing the old HMAC_KEY row first lets a new row with the same key be
     * inserted.
     */
    public void updateHmacProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception
    {
        m_objLogger.logDebug("Updating Hmac Profile");
        
        ASC_ManageHmacProfileForm obj_hmacProfileForm = (ASC_ManageHmacProfileForm) form;
        SystemUser obj_user = getSystemUser(a_user);
        // The profile must already exist; if get returns null, the setStatus call below throws
        // NullPointerException.
        HmacProfile obj_hmacProfile = (HmacProfile) super.get(HmacProfile.class, obj_hmacProfileForm.getProfileId());
        Set set_profileAtt = new HashSet<>();

        obj_hmacProfile.setStatus(obj_hmacProfileForm.getStatus());
        obj_hmacProfile.setId(obj_hmacProfileForm.getProfileId());
        obj_hmacProfile.setName(obj_hmacProfileForm.getProfileName().trim());
        // A null description keeps the stored one, while status and name are always overwritten
        // from the form.
        if (obj_hmacProfileForm.getDescription() != null)
        {
            obj_hmacProfile.setDescription(obj_hmacProfileForm.getDescription());
        }

        super.beginTrans();
            m_objLogger.logDebug("Deleting Attributes of Hmac Profile: " + obj_hmacProfile.getId());
            // Every attribute currently attached to the loaded profile is deleted and committed
            // before any new one is added.
            obj_hmacProfile.getHmacProfileAttributes().forEach((obj) -> 
            {
                deleteRecord(obj);
            });
        super.commitTrans();

        // Adding profile's attribute
        if(!ASC_Util.isNullOrEmpty(obj_hmacProfileForm.getHmacKey()))
        {
            set_profileAtt.add(createProfileAttribute(obj_hmacProfile, ASC_HmacProfileEnum.HMAC_KEY.name(), obj_hmacProfileForm.getHmacKey()));
        }
        
        obj_hmacProfile.setLastUpdatedAt(a_date);
        obj_hmacProfile.setLastUpdatedBy(obj_user);

        if(!set_profileAtt.isEmpty())
        {
            // The entity's collection is replaced only when a new attribute was built.
            obj_hmacProfile.setHmacProfileAttributes(set_profileAtt);
        }
        
        super.beginTrans();
            super.updateRecord(obj_hmacProfile);
        super.commitTrans();

        super.beginTrans();
            // Attributes are inserted only after the profile update has committed.
            set_profileAtt.forEach((obj) -> 
            {
                super.insertRecord(obj);
            });
        super.commitTrans();
        
    }

    /**
     * Builds an unsaved attribute keyed by (profile id, attribute name) that links back to the
     * profile; on any exception it logs and returns null.
     */
    private HmacProfileAttribute createProfileAttribute(HmacProfile a_objHmacProfile, String a_strHPAttribute, String a_strHPAttributeValue)
    {
        m_objLogger.logDebug("creating HmacPorifleAttribute object with values : " + a_strHPAttribute + ", " + a_strHPAttributeValue);
        try{
            HmacProfileAttribute obj_HmacProfileAtt = new HmacProfileAttribute();
            HmacProfileAttributePK obj_HmacProfileAttPK = new HmacProfileAttributePK(a_objHmacProfile.getId(), a_strHPAttribute);
            obj_HmacProfileAtt.setComp_id(obj_HmacProfileAttPK);
            obj_HmacProfileAtt.setHmacProfile(a_objHmacProfile);
            obj_HmacProfileAtt.setAttributeValue(a_strHPAttributeValue);
            return obj_HmacProfileAtt;
        }catch(Exception ex){
            m_objLogger.logException(ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * The profile row is committed before its attributes are inserted, since each attribute
     * carries the profile's id in its key and a reference to the profile.
     */
    public void insertHmacProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) 
    {
        ASC_ManageHmacProfileForm obj_hmacProfileForm = (ASC_ManageHmacProfileForm) form;
        m_objLogger.logDebug("Creating new Hmac Profile: " + obj_hmacProfileForm.getProfileId());
        SystemUser obj_user = getSystemUser(a_user);
        HmacProfile ob_profileDb = new HmacProfile();
        Set set_profileAtt = new HashSet<>();

        ob_profileDb.setId(obj_hmacProfileForm.getProfileId());
        ob_profileDb.setName(obj_hmacProfileForm.getProfileName().trim());
        ob_profileDb.setStatus(obj_hmacProfileForm.getStatus());
        ob_profileDb.setDescription(obj_hmacProfileForm.getDescription());

        // Adding profile's attribute
        set_profileAtt.add(createProfileAttribute(ob_profileDb, ASC_HmacProfileEnum.HMAC_KEY.name(), obj_hmacProfileForm.getHmacKey()));
          
        // The HMAC key attribute is added unconditionally just above, so the set holds one entry
        // here.
        if(!set_profileAtt.isEmpty())
        {
            ob_profileDb.setHmacProfileAttributes(set_profileAtt);
        }
        
        ob_profileDb.setCreatedAt(a_date);
        ob_profileDb.setCreatedBy(obj_user);

        super.beginTrans();
            super.insertRecord(ob_profileDb);
        super.commitTrans();
        
        super.beginTrans();
            set_profileAtt.forEach((obj_attr) ->
            {
                super.insertRecord(obj_attr);
            });
        super.commitTrans();
        
        // Runs only after both commits succeed; deleteHmacProfile decrements the same counter, so
        // the count follows profiles created and removed through this DAO.
        ASC_LicensingManager.incrementSubModuleEvaluationCount("HMAC_SERVICE", "PROFILES");
    }

    public void deleteHmacProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) 
    {
        ASC_ManageHmacProfileForm obj_hmacProfileForm = (ASC_ManageHmacProfileForm) form;
        m_objLogger.logDebug("Deleting Hmac Profile: " + obj_hmacProfileForm.getProfileId());
        
        // Attributes are deleted before the profile itself, all inside one transaction, so
        // children go before their parent.
        HmacProfile obj_hmacProfile = (HmacProfile) super.get(HmacProfile.class, obj_hmacProfileForm.getProfileId());

        super.beginTrans();
            obj_hmacProfile.getHmacProfileAttributes().forEach((obj) -> 
            {
                deleteRecord(obj);
            });
        
            deleteRecord(obj_hmacProfile);
        super.commitTrans();
        
        // Mirrors the increment in insertHmacProfile.
        ASC_LicensingManager.decrementSubModuleEvaluationCount("HMAC_SERVICE", "PROFILES");

    }


    //-----------------------------------------------------------------------------
    // HMAC Transaction Logs
    //-----------------------------------------------------------------------------
    
    
    /**
     * Load Transaction Logs
     * @param a_lLogID Log ID
     */
    public List loadTransactionsLogs(long a_lLogID,String a_strTableName)
    {
        try
        {
        	Criteria obj_criteria;
        	// The check is case-sensitive: a table name ending in "T" selects
        	// HmacTransactionLogsT, anything else selects HmacTransactionLog.
        	if(a_strTableName.endsWith("T"))
        	{
        		obj_criteria = getSession().createCriteria(HmacTransactionLogsT.class, "logs");
        	}
        	else
        	{
        		obj_criteria = getSession().createCriteria(HmacTransactionLog.class, "logs");
        	}
            // A list is returned even though ids are matched exactly; any exception, including a
            // null table name, is logged and the method returns null.
            return obj_criteria.add(Restrictions.eq("logs.id", a_lLogID)).list();
        }
        catch (Exception ex)
        {
            m_objLogger.logException(ex.getMessage(), ex);
        }
        return null;
    }

    public Criteria getServiceTransactionLogsCriteria(ASC_ManageLogsActionForm a_objManageLogsAction, String a_strTableName) throws Exception
    {
        Criteria obj_criteria;
    	// The last character is compared case-insensitively, so "logs_t" and "logs_T" both select
    	// HmacTransactionLogsT; an empty table name makes substring throw
    	// StringIndexOutOfBoundsException, which propagates to the caller.
    	if(!a_strTableName.substring(a_strTableName.length()-1).equalsIgnoreCase("t"))
    	{
    			obj_criteria = getSession().createCriteria(HmacTransactionLog.class, "logs");
    	}
    		else
    	{
    			obj_criteria = getSession().createCriteria(HmacTransactionLogsT.class, "logs");
    	}
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchLogId()))
        {
            // Long.valueOf throws NumberFormatException for a non-numeric id such as "12a", and
            // this method does not catch it.
            obj_criteria.add(Restrictions.eq("logs.id", Long.valueOf(a_objManageLogsAction.getSearchLogId().trim())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchRequestType()))
        {
            obj_criteria.add(Restrictions.eq("logs.requestType", a_objManageLogsAction.getSearchRequestType().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchResponseStatus()))
        {
            obj_criteria.add(Restrictions.eq("logs.responseStatus", a_objManageLogsAction.getSearchResponseStatus().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getRequestTimeFrom()))
        {
            // ge and le make both ends of each time range inclusive; form dates are converted with
            // composeDateToIsoFormat before comparison.
            obj_criteria.add(Restrictions.ge("logs.requestTime",ASC_Util.composeDateToIsoFormat(a_objManageLogsAction.getRequestTimeFrom())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getRequestTimeTo()))
        {
            obj_criteria.add(Restrictions.le("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsAction.getRequestTimeTo())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getResponseTimeFrom()))
        {
            obj_criteria.add(Restrictions.ge("logs.responseTime",ASC_Util.composeDateToIsoFormat(a_objManageLogsAction.getResponseTimeFrom())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getResponseTimeTo()))
        {
            obj_criteria.add(Restrictions.le("logs.responseTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsAction.getResponseTimeTo())));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchRelyingPartyId()))
        {
            // Relying party id is a case-insensitive substring match, while IP and app name below
            // must match exactly after trimming.
            obj_criteria.add(Restrictions.ilike("logs.relyingPartyId", a_objManageLogsAction.getSearchRelyingPartyId().trim(), MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchRelyingPartyIp()))
        {
            obj_criteria.add(Restrictions.eq("logs.relyingPartyIp", a_objManageLogsAction.getSearchRelyingPartyIp().trim()));
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchAppName()))
        {
            obj_criteria.add(Restrictions.eq("logs.appName", a_objManageLogsAction.getSearchAppName().trim()));
        }
        return obj_criteria;
    }
    
    /**
     * Load Transaction Log
     * @param a_lLogID Log ID
     */
    public HmacTransactionLog loadTransactionsLog(long a_lLogID)
    {
        try
        {
            // Queries only HmacTransactionLog, never the T table; uniqueResult yields null when no
            // row has the id, and any exception is logged before null is returned.
            return (HmacTransactionLog) 
            super.getSession()
            .createCriteria(HmacTransactionLog.class, "logs")
            .add(Restrictions.eq("logs.id", a_lLogID))
            .uniqueResult();
        }
        catch (Exception ex)
        {
            m_objLogger.logException(ex.getMessage(), ex);
        }
        return null;
    }

}
