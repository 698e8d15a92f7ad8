package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.AutoArchiveLogSettingPK;
import com.dalvovia.common.api.log.ASC_LogManager;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Console data access for the signature padding setting and the per-module, per-log-type
 * auto-archive settings.
 */
public class ASC_GenericConsoleDAO 
extends ASC_CommonDAO 
{
	private String m_strSigPaddingScheme = "PKCS1";
	protected ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());	
		
	
	public ASC_GenericConsoleDAO(String a_strModuleName) 
		throws Exception 
	{
		super(a_strModuleName);
		// Replaces the field default with the console advanced setting, which may be null or
		// empty; the getter handles that case.
		m_strSigPaddingScheme = ASC_AdvancedSettings.get("console").getProperty("SIGNATURE_PADDING_SCHEME");
	}
	
	public String getSignaturePaddingScheme()
	{
		// A missing or empty setting falls back to "PKCS1", so callers never receive null or
		// empty.
		if(m_strSigPaddingScheme == null || m_strSigPaddingScheme.isEmpty())
		{
			return "PKCS1";
		}
		
		return m_strSigPaddingScheme;
	}
	
	

	public void updateAutoArchiveSettingsActionForm(
            ASC_Form form,
            HttpServletRequest request,
            String a_user,
            Date a_date)
        
        throws
            Exception

    {
        m_objLogger.logDebug("Updating auto archive settings");
        ASC_AutoArchiveForm objAutoArchiveForm = (ASC_AutoArchiveForm) form;
        String[] str_arrLogTypes = objAutoArchiveForm.getLogType();
        // One transaction covers every selected log type, and the commit below runs only after all
        // rows are updated.
        super.beginTrans();
        for (String str_logType : str_arrLogTypes)
        {
            AutoArchiveLogSetting objAutoArchiveDb = loadAutoArchiveSettings(objAutoArchiveForm.getModuleName(), str_logType);
            AutoArchiveLogSettingPK objAutoArchivDb_Pk = new AutoArchiveLogSettingPK();
            objAutoArchivDb_Pk.setModule(objAutoArchiveForm.getModuleName());
            objAutoArchivDb_Pk.setLogType(str_logType);
            // The key is set again from the form's module and log type, so each row stays keyed to
            // the pair it was loaded by.
            objAutoArchiveDb.setComp_id(objAutoArchivDb_Pk);
            objAutoArchiveDb.setFrequency(objAutoArchiveForm.getFrequency());
            objAutoArchiveDb.setRecordLife(objAutoArchiveForm.getRecordLife());
            // A null time keeps the stored time instead of clearing it.
            if (objAutoArchiveForm.getTime() != null)
            {
                objAutoArchiveDb.setTime(objAutoArchiveForm.getTime());
            }
            objAutoArchiveDb.setFilePath(objAutoArchiveForm.getFilePath());
            // Flags are stored upper-cased, so "yes" is saved as "YES".
            objAutoArchiveDb.setDeleteRecords(objAutoArchiveForm.getDeleteArchiveRecords().toUpperCase());
            
            // OCSP polling logs have their own enable flag on the form
            if(objAutoArchiveForm.getModuleName().equalsIgnoreCase("ADSS.Module.OCSP_SERVICE")
            		&& str_logType.equalsIgnoreCase("IDENTRUS_POLLING_LOGS"))
            {
            	 objAutoArchiveDb.setEnable(objAutoArchiveForm.getEnableIdentrustPollingLogs().toUpperCase());
            }
            else
            {
            	 objAutoArchiveDb.setEnable(objAutoArchiveForm.getEnable().toUpperCase());
            }
            m_objLogger.logDebug("Frequency "+objAutoArchiveDb.getFrequency());
            m_objLogger.logDebug("Module name "+objAutoArchiveDb.getComp_id().getModule());
            m_objLogger.logDebug("Log type "+objAutoArchiveDb.getComp_id().getLogType());
            super.updateRecord(objAutoArchiveDb);
        }

        super.commitTrans();
    }
	
	  @Override
	  public AutoArchiveLogSetting loadAutoArchiveSettings(String a_moduleId, String a_logType)
	    {
	        m_objLogger.logDebug("Module Name : " + a_moduleId);
	        m_objLogger.logDebug("LogType : " + a_logType);
	        Map parameterMap = new HashMap();
	        parameterMap.put("moduleId", a_moduleId);
	        parameterMap.put("logType", a_logType);
	        String str_query = "from AutoArchiveLogSetting aals where aals.comp_id.module = :moduleId and aals.comp_id.logType = :logType";
	        List lst = super.getRecordsForQuery(str_query, parameterMap);
	        // Both a null and an empty result give null; when several rows match, only the first
	        // is returned.
	        if (lst != null && lst.size() > 0)
	        {
	            return (AutoArchiveLogSetting) lst.get(0);
	        }
	        return null;
	    }

	    public List<AutoArchiveLogSetting> loadAutoArchiveSettings(String a_moduleId)
	    {
	        m_objLogger.logDebug("Module Name : " + a_moduleId);
	        Map parameterMap = new HashMap();
	        parameterMap.put("moduleId", a_moduleId);
	        String str_query = "from AutoArchiveLogSetting aals where aals.comp_id.module = :moduleId";
	        List<AutoArchiveLogSetting> lst = super.getRecordsForQuery(str_query, parameterMap);
	        return lst;
	    }	
	
}
