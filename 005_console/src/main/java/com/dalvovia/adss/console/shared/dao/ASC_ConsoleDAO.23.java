package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_AutoArchiveForm;
import com.dalvovia.adss.console.ASC_CertTemplateForm;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.database.AutoArchiveLogSetting;
import com.dalvovia.adss.database.AutoArchiveLogSettingPK;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.EventLog;
import com.dalvovia.adss.database.EventLogsT;
import com.dalvovia.adss.database.GlobalObject;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;
import java.io.Serializable;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.crypto.SecretKey;
import javax.servlet.http.HttpServletRequest;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

/**
 * Console data access for key rotation, OTP storage, event log lookup, certificate templates,
 * auto-archive settings and alias usage checks. The logger here is static, so all instances share
 * it.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable
{
    static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

    /**
     * Re-encrypts the service keys and the secure info with a new key encryption key and data encryption key.
     * 
     * @param a_objGSOldKek
     * @param a_strNewKekAlias
     * @param a_objGSOldDek
     * @param a_strNewDekAlias
     * @throws java.lang.Exception
     */
    public void updateEncryptingKeys(GlobalSetting a_objGSOldKek, String a_strNewKekAlias, GlobalSetting a_objGSOldDek, String a_strNewDekAlias)
			throws Exception
    {
        try
        {
            // The transaction opens before any key is read, so every service key update and the
            // secure info update commit together. Any exception rolls them all back and is
            // rethrown.
            this.beginTrans();
	    SecretKey obj_secretKeyOldKEK = null;
	    byte[] byte_arrDecryptedOldDEK = null;
	    byte[] byte_arrDecryptedNewDEK = null;

	    if (null != a_objGSOldKek)
	    {
	    	obj_secretKeyOldKEK = ASC_KeyStoreManager.getSecretKey(a_objGSOldKek.getParameterValue());
	    }
	    SecretKey obj_secretKeyNewKEK = ASC_KeyStoreManager.getSecretKey(a_strNewKekAlias);
	    ServiceKey obj_oldDEK = this.getServiceKey(a_objGSOldDek.getParameterValue());
	    ServiceKey obj_newDEK = this.getServiceKey(a_strNewDekAlias);

	    // When no old KEK setting is given, the old DEK is read with the single-argument
	    // recordNext form instead of with a KEK.
	    if (obj_secretKeyOldKEK == null)
	    {
	    	// Decrypt OldDEK with HardCodeKey
	    	byte_arrDecryptedOldDEK = HouseKeeper.recordNext(ASC_Util.decode(obj_oldDEK.getPrivateKey()));
	    }
	    else
	    {
	    	byte_arrDecryptedOldDEK = HouseKeeper.recordNext(obj_secretKeyOldKEK.getEncoded(), ASC_Util.decode(obj_oldDEK.getPrivateKey()));
	    }
	    // The new DEK row is read using the old DEK bytes, not a KEK. That is why the old DEK must
	    // be recovered before anything else.
	    byte_arrDecryptedNewDEK = HouseKeeper.recordNext(byte_arrDecryptedOldDEK, ASC_Util.decode(obj_newDEK.getPrivateKey()));
	    List<ServiceKey> list_serviceKeys = this.getServiceKeys();
		
	    for (ServiceKey obj_serviceKey : list_serviceKeys)
	    {
	    	byte[] byte_arrEncryptedDEK = null;
	    	byte[] byte_arrDecryptedDEK = null;

	    	// Aliases are matched ignoring case. The new DEK alias is tested first, so it takes
	    	// this branch even if it also equals the old DEK id. It is rewritten under the new
	    	// KEK, or with the single-argument form when that KEK is null.
	    	if (obj_serviceKey.getId().equalsIgnoreCase(a_strNewDekAlias))
	    	{
	    		if (obj_secretKeyNewKEK == null)
	    		{
		            byte_arrEncryptedDEK = HouseKeeper.record(byte_arrDecryptedNewDEK, true);
	    		}
	    		else
	    		{
		            byte_arrEncryptedDEK = HouseKeeper.record(obj_secretKeyNewKEK.getEncoded(), byte_arrDecryptedNewDEK);
	    		}
	    	}
	    	else if (obj_serviceKey.getId().equalsIgnoreCase(obj_oldDEK.getId()))
	    	{
	    		if (obj_secretKeyOldKEK == null)
	    		{
	    			byte_arrDecryptedDEK = HouseKeeper.recordNext(ASC_Util.decode(obj_serviceKey.getPrivateKey()));
	    		}
	    		else
	    		{
	    			byte_arrDecryptedDEK = HouseKeeper.recordNext(obj_secretKeyOldKEK.getEncoded(), ASC_Util.decode(obj_serviceKey.getPrivateKey()));
	    		}
	    		byte_arrEncryptedDEK = HouseKeeper.record(byte_arrDecryptedNewDEK, byte_arrDecryptedDEK);
	    	}
	    	else
	    	{
		        byte_arrDecryptedDEK = HouseKeeper.recordNext(byte_arrDecryptedOldDEK, ASC_Util.decode(obj_serviceKey.getPrivateKey()));
		        byte_arrEncryptedDEK = HouseKeeper.record(byte_arrDecryptedNewDEK, byte_arrDecryptedDEK);
	    	}

	    	obj_serviceKey.setPrivateKey(ASC_Util.encode(byte_arrEncryptedDEK));
	    	this.updateRecord(obj_serviceKey);
	    }
		    
	    // The secure info goes through the same old-DEK to new-DEK rewrite as the service keys,
	    // inside the same transaction.
	    GlobalObject obj_globalObject = this.loadSecureInfoGlobalObject();
	    byte[] byte_arrDecryptedSecureInfo = HouseKeeper.recordNext(byte_arrDecryptedOldDEK, ASC_Util.decode(obj_globalObject.getObject()));
	    byte[] byte_arrEncryptedSecureInfo = HouseKeeper.record(byte_arrDecryptedNewDEK, byte_arrDecryptedSecureInfo);
	    obj_globalObject.setObject(ASC_Util.encode(byte_arrEncryptedSecureInfo));
	    this.updateRecord(obj_globalObject);

	    // The process-wide keeper is switched to the new DEK only after every row has been
	    // rewritten.
	    HouseKeeper.setHouseRecordKeeper(byte_arrDecryptedNewDEK);
	    HouseKeeper.record(obj_secretKeyNewKEK.getEncoded(), byte_arrDecryptedNewDEK);

            this.commitTrans();
        }
        catch (Exception e)
        {
            this.rollbackTrans();
            throw e;
        }
    }
    
	/**
	 * Generates a nine-digit OTP and stores it with its expiry time in the secure info.
	 * 
	 * @param form The ActionForm instance that receives the OTP.
	 * @param request The HttpServletRequest instance.
	 * @param a_user The user requesting the OTP.
	 * @param a_date The current date.
	 * @throws java.lang.Exception if an error occurs.
	 */
    public void generateOTP(ASC_Form form, HttpServletRequest request,String a_user, Date a_date) throws Exception
    {
    	com.dalvovia.adss.console.shared.gs.ASC_ManageAlertsForm objAlertActionForm = (com.dalvovia.adss.console.shared.gs.ASC_ManageAlertsForm)form;
    	// nextInt(900000000) yields 0 to 899999999. Adding 100000000 gives 100000000 to 999999999,
    	// so the OTP always has nine digits and never starts with zero.
    	long l_otp = (long)new SecureRandom().nextInt(900000000) + 100000000L;
    	// The OTP is put on the form before it is stored, so the form holds it even if storing
    	// fails below.
    	objAlertActionForm.setOtp(String.valueOf(l_otp));
    	
	    try
	    {
	    	Calendar obj_calendar = Calendar.getInstance();
			// The timeout is read as whole minutes. For example, "5" requested at 10:00 gives an
			// expiry of 10:05. A non-numeric value throws, and the catch below handles it.
			obj_calendar.add(Calendar.MINUTE, Integer.parseInt(objAlertActionForm.getOtpTimeout()));
	    	// The stored value has the form otp@expiry@timeout, with the expiry written by
	    	// HouseKeeper.m_dateFormatter.
	    	HouseKeeper.setHouseRecord("HMAC_RECOMPUTE_OTP", l_otp + "@" + HouseKeeper.m_dateFormatter.format(obj_calendar.getTime()) + "@" + objAlertActionForm.getOtpTimeout(), "SECURE_INFO");
	    	this.setSecureInfo(HouseKeeper.getPreservedSubject("SECURE_INFO"));
	    }
	    catch (Exception ex)
	    {
	    	// Exceptions are printed and not rethrown, so the caller returns normally either way.
	    	rollbackTrans();
	    	ex.printStackTrace();
		}
    }

    /**
     * Load Event logs to get the specific results
     * @param a_iLogID
     * @param a_strTableName
     * @return the matching event logs, or null if an error occurs
     */
    @SuppressWarnings("rawtypes")
    public List loadEventsLog(long a_iLogID, String a_strTableName)
    {
        try
        {		
            Criteria obj_criteria ;
            m_objLogManager.logDebug("LogId : " + a_iLogID);
            // A table name whose last character is 't' or 'T' selects EventLogsT; any other name
            // selects EventLog. An empty or null name throws here, which is caught and ends in a
            // null return.
            if (!("" + a_strTableName.charAt(a_strTableName.length()-1)).equalsIgnoreCase("t"))
            {
                obj_criteria = this.getSession().createCriteria(EventLog.class, "logs");
            }	        
            else
            {
                obj_criteria = this.getSession().createCriteria(EventLogsT.class, "logs");		        
            }
            // Only the id restriction is applied, so the result holds just the rows with that log
            // id.
            return obj_criteria.add(Restrictions.eq("logs.id", a_iLogID)).list();	            
	}
	catch (Exception ex)
	{
            m_objLogManager.logException(ex.getMessage(), ex);
        }
	return null;
    }
    
	/**
	 * Insert action method for Certificate Template.
	 * 
	 * @param form The ActionForm instance to insert.
	 * @param request The HttpServletRequest instance.
	 * @param user object of user.
	 * @param a_date The date used to set audit-trails.
	 * @throws java.lang.Exception if an error occurs inserting.
	 */
    public void insertCertificateTemplate(ASC_Form form, HttpServletRequest request, String user, Date a_date) throws Exception
    {
		ASC_CertTemplateForm a_objForm = (ASC_CertTemplateForm) form;
		SystemUser objUsrCreatedBy = this.getSystemUser(user);		
		CertificateTemplate objCertTemplate = new CertificateTemplate();		
		// Slot 0 holds allowed key usages and slot 1 assigned key usages. Slots 2 and 3 hold
		// extended key usages and stay null unless extended key usage is enabled.
		Object[] obj_arrkeyExtentions = new Object[4];
		
		objCertTemplate.setId(a_objForm.getTemplateId());
		objCertTemplate.setName(a_objForm.getTemplateName().trim());
		objCertTemplate.setDescription(a_objForm.getTemplateDescription());
		objCertTemplate.setCertificatePurpose(a_objForm.getCertificatePurpose());
		objCertTemplate.setCreatedAt(a_date);
		
		m_objLogManager.logDebug("Setting validity period : " + a_objForm.getCertValidityPeriod());
		// A non-numeric validity period throws here, before any transaction opens, so nothing is
		// written.
		objCertTemplate.setValidityPeriod(Integer.parseInt(a_objForm.getCertValidityPeriod()));
		
		objCertTemplate.setSignatureAlgorithm(a_objForm.getSelectedSignatureAlgorithm());
		objCertTemplate.setSystemUserByCreatedBy(objUsrCreatedBy);
		
		obj_arrkeyExtentions[0] = (Object)a_objForm.getAllowedKeyUsages();
		obj_arrkeyExtentions[1] = (Object)a_objForm.getAssignedKeyUsages();
		
		if ("CA".equalsIgnoreCase(a_objForm.getSelectedType()))
		{
			// For CA templates a path length of "NONE" in any case becomes "-1". This changes the
			// form itself and must run before the XML is built from it.
			a_objForm.setPathLength(("NONE".equalsIgnoreCase(a_objForm.getPathLength())) ? "-1" : a_objForm.getPathLength());			
		}
		if (a_objForm.getExtendedKeyUsagEnable())
		{
			obj_arrkeyExtentions[2] = (Object)a_objForm.getAllowedExtendedKeyUsages();
			obj_arrkeyExtentions[3] = (Object)a_objForm.getAssignedExtendedKeyUsages();
		}
		
		objCertTemplate.setTemplate(getFormatedXmlOfCertTemplate(a_objForm,obj_arrkeyExtentions));
		
        // Only the insert runs inside the transaction; all form parsing and user lookup happen
        // before it opens.
        this.beginTrans();
        this.insertRecord(objCertTemplate);
        this.commitTrans();
    }
    
	/**
	 * Update action method for Certificate Template.
	 * 
	 * @param form The ActionForm instance to update.
	 * @param request The HttpServletRequest instance.
	 * @param user object of user.
	 * @param a_date The date used to set audit-trails.
	 * @throws java.lang.Exception if an error occurs updating.
	 */
    public void updateCertificateTemplate(ASC_Form form, HttpServletRequest request, String user, Date a_date) throws Exception
    {
		ASC_CertTemplateForm a_objForm = (ASC_CertTemplateForm) form;
		SystemUser m_objUsrUpdatedBy = this.getSystemUser(user);
		// The stored template is loaded so that fields not set below keep their values, including
		// certificate purpose, creation time and creator.
		CertificateTemplate objCertTemplate = this.loadCertificateTemplate(a_objForm.getTemplateId());
		Object[] m_arrkeyExtentions = new Object[4];
		
		objCertTemplate.setId(a_objForm.getTemplateId());
		objCertTemplate.setName(a_objForm.getTemplateName().trim());
		objCertTemplate.setDescription(a_objForm.getTemplateDescription());
		objCertTemplate.setLastUpdatedAt(a_date);
		
		if ("CA".equalsIgnoreCase(a_objForm.getSelectedType()))
		{
			a_objForm.setPathLength(("NONE".equalsIgnoreCase(a_objForm.getPathLength())) ? "-1" : a_objForm.getPathLength());			
		}
		m_objLogManager.logDebug("Setting validity period : " + a_objForm.getCertValidityPeriod());
		objCertTemplate.setValidityPeriod(Integer.parseInt(a_objForm.getCertValidityPeriod()));
		
		objCertTemplate.setSignatureAlgorithm(a_objForm.getSelectedSignatureAlgorithm());
		objCertTemplate.setSystemUserByLastUpdatedBy(m_objUsrUpdatedBy);
		
		m_arrkeyExtentions[0] = (Object)a_objForm.getAllowedKeyUsages();
		m_arrkeyExtentions[1] = (Object)a_objForm.getAssignedKeyUsages();
		
		if (a_objForm.getExtendedKeyUsagEnable())
		{
			m_arrkeyExtentions[2] = (Object)a_objForm.getAllowedExtendedKeyUsages();
			m_arrkeyExtentions[3] = (Object)a_objForm.getAssignedExtendedKeyUsages();
		}
		objCertTemplate.setTemplate(getFormatedXmlOfCertTemplate(a_objForm,m_arrkeyExtentions));
		
        this.beginTrans();
        this.updateRecord(objCertTemplate);
        this.commitTrans();
    }

	/**
	 * Delete action method for Certificate Template.
	 * 
	 * @param form The ActionForm instance to delete.
	 * @param request The HttpServletRequest instance.
	 * @param user object of user.
	 * @param a_date The date used to set audit-trails.
	 * @throws java.lang.Exception if an error occurs during deletion.
	 */
    public void deleteCertificateTemplate(ASC_Form form, HttpServletRequest request, String user, Date a_date) throws Exception
    {
		ASC_CertTemplateForm a_objForm = (ASC_CertTemplateForm) form;
		
        super.beginTrans();
        // Deletion is by template id alone; the other parameters are not used.
        super.deleteRecordById(CertificateTemplate.class, a_objForm.getTemplateId());
        super.commitTrans();
    }

    @Override
    public void updateAutoArchiveSettingsActionForm(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
			throws Exception
	{
        // Console archive forms update one row per selected log type in a single transaction. Any
        // other form is cast to the logs form and updates both the EVENT_LOGS and OPERATIONAL_LOGS
        // rows of the SYSTEM_LOGS module.
        if( form instanceof com.dalvovia.adss.console.ASC_AutoArchiveForm ){
        	
        	m_objLogger.logDebug("Updating auto archive settings");
    		ASC_AutoArchiveForm objAutoArchiveForm = (ASC_AutoArchiveForm) form;
    		
    	    String[] str_arrLogTypes = objAutoArchiveForm.getLogType();
    		
    		// An empty log type array commits an empty transaction.
    		super.beginTrans();
    			for ( String str_logType : str_arrLogTypes )
    			{
    				AutoArchiveLogSetting objAutoArchiveDb = this.loadAutoArchiveSettings(objAutoArchiveForm.getModuleName(), str_logType);
    				
    				// The composite key is rebuilt from the module and log type on every pass, so
    				// each row keeps the key it was loaded by.
    				AutoArchiveLogSettingPK objAutoArchivDb_Pk = new AutoArchiveLogSettingPK();
    				
    				objAutoArchivDb_Pk.setModule(objAutoArchiveForm.getModuleName());
    				objAutoArchivDb_Pk.setLogType(str_logType);
     				objAutoArchiveDb.setComp_id(objAutoArchivDb_Pk);
    				
    				objAutoArchiveDb.setFrequency(objAutoArchiveForm.getFrequency());
    				objAutoArchiveDb.setRecordLife(objAutoArchiveForm.getRecordLife());
    				// A null time leaves the stored time as it was. The second branch always
    				// overwrites the time.
    				if ( objAutoArchiveForm.getTime() != null )
    				{
    					objAutoArchiveDb.setTime(objAutoArchiveForm.getTime());
    				}
    				objAutoArchiveDb.setFilePath(objAutoArchiveForm.getFilePath());
    				// The delete-records and enable flags are stored upper-cased; a null value
    				// throws here.
    				objAutoArchiveDb.setDeleteRecords(objAutoArchiveForm.getDeleteArchiveRecords().toUpperCase());
    				objAutoArchiveDb.setEnable(objAutoArchiveForm.getEnable().toUpperCase());
    				
    				m_objLogger.logDebug("Frequency " + objAutoArchiveDb.getFrequency());
    				m_objLogger.logDebug("Module name " + objAutoArchiveDb.getComp_id().getModule());
    				m_objLogger.logDebug("Log type " + objAutoArchiveDb.getComp_id().getLogType());
    				
    				super.updateRecord(objAutoArchiveDb);
    			}
    		super.commitTrans();
        }
        else{
        	com.dalvovia.adss.console.shared.logs.ASC_AutoArchiveForm objAutoArchiveActionForm = (com.dalvovia.adss.console.shared.logs.ASC_AutoArchiveForm) form;
        	
        	AutoArchiveLogSetting[] objAutoArchiveDb = new AutoArchiveLogSetting[2];
        	AutoArchiveLogSettingPK[] objAutoArchivDb_Pk = new AutoArchiveLogSettingPK[2];
        	
        	//Event Logs
        	objAutoArchiveDb[0] = this.loadAutoArchiveSettings("ADSS.Module.SYSTEM_LOGS", "EVENT_LOGS");
        	objAutoArchivDb_Pk[0] = new AutoArchiveLogSettingPK();
        	
        	objAutoArchivDb_Pk[0].setModule("ADSS.Module.SYSTEM_LOGS");
        	objAutoArchivDb_Pk[0].setLogType("EVENT_LOGS");
        	
        	objAutoArchiveDb[0].setComp_id(objAutoArchivDb_Pk[0]);
        	objAutoArchiveDb[0].setEnable(objAutoArchiveActionForm.getEnable().toUpperCase());
        	objAutoArchiveDb[0].setFrequency(objAutoArchiveActionForm.getFrequency());
        	objAutoArchiveDb[0].setRecordLife(objAutoArchiveActionForm.getRecordLife());
        	objAutoArchiveDb[0].setTime(objAutoArchiveActionForm.getTime());
        	objAutoArchiveDb[0].setFilePath(objAutoArchiveActionForm.getFilePath());
        	objAutoArchiveDb[0].setDeleteRecords(objAutoArchiveActionForm.getDeleteArchiveRecords().toUpperCase());
        	
    		// Each log type commits in its own transaction. If the operational logs update fails,
    		// the event logs change has already been committed.
    		super.beginTrans();
        	super.updateRecord(objAutoArchiveDb[0]);
        	super.commitTrans();
        	
        	//Operational Logs
        	objAutoArchiveDb[1] = this.loadAutoArchiveSettings("ADSS.Module.SYSTEM_LOGS", "OPERATIONAL_LOGS");
        	objAutoArchivDb_Pk[1] = new AutoArchiveLogSettingPK();
        	
        	objAutoArchivDb_Pk[1].setModule("ADSS.Module.SYSTEM_LOGS");
        	objAutoArchivDb_Pk[1].setLogType("OPERATIONAL_LOGS");
        	
        	objAutoArchiveDb[1].setComp_id(objAutoArchivDb_Pk[1]);
        	objAutoArchiveDb[1].setEnable(objAutoArchiveActionForm.getEnable().toUpperCase());
        	objAutoArchiveDb[1].setFrequency(objAutoArchiveActionForm.getFrequency());
        	objAutoArchiveDb[1].setRecordLife(objAutoArchiveActionForm.getRecordLife());
        	objAutoArchiveDb[1].setTime(objAutoArchiveActionForm.getTime());
        	objAutoArchiveDb[1].setFilePath(objAutoArchiveActionForm.getFilePath());
        	objAutoArchiveDb[1].setDeleteRecords(objAutoArchiveActionForm.getDeleteArchiveRecords().toUpperCase());
        	
    		super.beginTrans();
        	super.updateRecord(objAutoArchiveDb[1]);
        	super.commitTrans();
        	
        }
		
	}
    
    /**
     * This method is used to check alias is used by any ADSS module or not 
     * @param a_strCertAlias
     * @throws Exception
     */
    public void checkCertificateUsability(String a_strCertAlias) throws Exception
    {
		// Returns normally only when the alias is used nowhere checked below. Every hit throws the
		// same message, and the first hit stops the checks.
		GlobalSetting gs = null;
	    String query = "";
	    String compareString[] = null;
	    List recod_list = null;
	    String VA_COMMUNICATION_CERT = "VA_COMMUNICATION_CERT";
	    String RP_COMMUNICATION_CERT = "RP_COMMUNICATION_CERT";
	    String REQUEST_SIGNING_CERT = "REQUEST_SIGNING_CERT";
	    String RESPONSE_SIGNING_CERT = "RESPONSE_SIGNING_CERT";
	    String CA_SIGNING_CERT = "CA_SIGNING_CERT";
	    Properties obj_propQuery ;
		
		
		m_objLogManager.logDebug("checkCertificate Usability Cert Alias  " + a_strCertAlias);
		if(a_strCertAlias == null || a_strCertAlias ==""){
			throw new Exception("Key or Certificate Alias is null");
		}
		
		compareString = new String[2];
		
		gs = loadGlobalSetting("SSL_SIGNING_CERT");
		
		compareString[0] = gs.getParameterValue();
		
		gs = loadGlobalSetting("LOG_SIGNING_CERT");
		
		compareString[1] =  gs.getParameterValue();
		
		// The alias is compared, ignoring case, against the SSL and log signing aliases held in
		// global settings.
		if(a_strCertAlias.equalsIgnoreCase(compareString[0]) || a_strCertAlias.equalsIgnoreCase(compareString[1])){
			throw new Exception("Key or Certificate Alias is used in any other module or ADSS Configuration");
		}	
		
	    //Records for the VA_COMMUNICATION_CERT 
		query = "from OcspCaPolicy as ocspca where ocspca.comp_id.parameterId =:parameterId and ocspca.parameterValue=:parameterValue";
	     obj_propQuery = new Properties();
	    obj_propQuery.setProperty("parameterId", VA_COMMUNICATION_CERT);
	    obj_propQuery.setProperty("parameterValue", a_strCertAlias);	    
	    recod_list = (List)this.getRecordsForQuery(query, obj_propQuery);
	    
	    if(recod_list != null && recod_list.size() > 0){
	    	throw new Exception("Key or Certificate Alias is used in any other module or ADSS Configuration");
	    } 
	    //Records for the RP_COMMUNICATION_CERT 
	    query = "from OcspCaPolicy as ocspca where ocspca.comp_id.parameterId =:parameterId and ocspca.parameterValue=:parameterValue";
	     obj_propQuery = new Properties();
	    obj_propQuery.setProperty("parameterId", RP_COMMUNICATION_CERT);
	    obj_propQuery.setProperty("parameterValue", a_strCertAlias);	    
	    recod_list = (List)this.getRecordsForQuery(query, obj_propQuery);
	    if(recod_list != null && recod_list.size() > 0){
	    	throw new Exception("Key or Certificate Alias is used in any other module or ADSS Configuration");
	    } 
	  //Records for the REQUEST_SIGNING_CERT
	    query = "from OcspBasicPolicy as obp where obp.parameterId =:parameterId and obp.parameterValue=:parameterValue";
	     obj_propQuery = new Properties();
	    obj_propQuery.setProperty("parameterId", REQUEST_SIGNING_CERT);
	    obj_propQuery.setProperty("parameterValue", a_strCertAlias);	    
	    recod_list = (List)this.getRecordsForQuery(query, obj_propQuery);
	    
	    if(recod_list != null && recod_list.size() > 0){
	    	throw new Exception("Key or Certificate Alias is used in any other module or ADSS Configuration");
	    } 
	    //Records for the RESPONSE_SIGNING_CERT
	    query = "from OcspBasicPolicy as obp where obp.parameterId =:parameterId and obp.parameterValue=:parameterValue";
	     obj_propQuery = new Properties();
	    obj_propQuery.setProperty("parameterId", RESPONSE_SIGNING_CERT);
	    obj_propQuery.setProperty("parameterValue", a_strCertAlias);	    
	    recod_list = (List)this.getRecordsForQuery(query, obj_propQuery);
	    
	    if(recod_list != null && recod_list.size() > 0){
	    	throw new Exception("Key or Certificate Alias is used in any other module or ADSS Configuration");
	    } 
	    //Records for the RESPONSE_SIGNING_CERT
	    query = "from VerificationServiceSetting as vss where vss.parameterId =:parameterId and vss.parameterValue=:parameterValue";
	     obj_propQuery = new Properties();
	    obj_propQuery.setProperty("parameterId", RESPONSE_SIGNING_CERT);
	    obj_propQuery.setProperty("parameterValue", a_strCertAlias);	    
	    recod_list = (List)this.getRecordsForQuery(query, obj_propQuery);
	    
	    if(recod_list != null && recod_list.size() > 0){
	    	throw new Exception("Key or Certificate Alias is used in any other module or ADSS Configuration");
	    } 
	  //Records for the CA_SIGNING_CERT
	    query = "from CertificationServiceSetting as css where css.parameterId =:parameterId and css.parameterValue=:parameterValue";
	     obj_propQuery = new Properties();
	    obj_propQuery.setProperty("parameterId", CA_SIGNING_CERT);
	    obj_propQuery.setProperty("parameterValue", a_strCertAlias);	    
	    recod_list = (List)this.getRecordsForQuery(query, obj_propQuery);
	    
	    if(recod_list != null && recod_list.size() > 0){
	    	throw new Exception("Key or Certificate Alias is used in any other module or ADSS Configuration");
	    } 
	    
    }
}
