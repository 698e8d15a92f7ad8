package com.dalvovia.adss.console.shared.dao;

import com.dalvovia.adss.common.ASC_GlobalSettings;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.gs.ASC_ManageGlobalSettingsForm;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.TimeStampingAuthority;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Order;

/**
 * Console DAO for alert settings kept in GlobalSetting rows and for TimeStampingAuthority records.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable{
	
	/**
	 * One logger is shared by all instances of this DAO.
	 */
	static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

	
    /*
     * Update alert settings (email, SMS, SNMP) in the GlobalSettings table.
     */
    public void updateAlertSettings(ASC_Form form, HttpServletRequest request, String a_user,Date a_date) throws Exception {
        // The form must be an ASC_ManageGlobalSettingsForm, or the cast throws ClassCastException.
        // Every field read with trim() in an enabled section must be non-null.
        ASC_ManageGlobalSettingsForm obj_gsActionForm = (ASC_ManageGlobalSettingsForm) form;

        super.beginTrans();

        GlobalSetting obj_gs = loadGlobalSetting("ENABLE_EMAIL");
        // Each setting is written both to its database row and to ASC_GlobalSettings. Both must be
        // kept in step whenever a key is added or renamed.
        if (obj_gsActionForm.getEnableEmail()) {
            obj_gs.setParameterValue("TRUE");
            ASC_GlobalSettings.setProperty("ENABLE_EMAIL","TRUE");
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("FROM_EMAIL_ADDRESS");
            obj_gs.setParameterValue(obj_gsActionForm.getEmailAddress().trim());
            ASC_GlobalSettings.setProperty("FROM_EMAIL_ADDRESS", obj_gsActionForm.getEmailAddress().trim());
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("SMTP_MAIL_SERVER_ADDRESS");
            obj_gs.setParameterValue(obj_gsActionForm.getEmailServerAddress().trim());
            ASC_GlobalSettings.setProperty("SMTP_MAIL_SERVER_ADDRESS",obj_gsActionForm.getEmailServerAddress().trim());
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("SMTP_MAIL_SERVER_PORT");
            obj_gs.setParameterValue(obj_gsActionForm.getEmailPort().trim());
            ASC_GlobalSettings.setProperty("SMTP_MAIL_SERVER_PORT",obj_gsActionForm.getEmailPort().trim());
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("EMAIL_SLEEP_INTERVAL");
            obj_gs.setParameterValue(obj_gsActionForm.getEmailSleepInterval().trim());
            ASC_GlobalSettings.setProperty("EMAIL_SLEEP_INTERVAL",obj_gsActionForm.getEmailSleepInterval().trim());
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("EMAIL_FAILURE_RETRIES");
            obj_gs.setParameterValue(obj_gsActionForm.getEmailFailureRetries().trim());
            ASC_GlobalSettings.setProperty("EMAIL_FAILURE_RETRIES",obj_gsActionForm.getEmailFailureRetries().trim());
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("SMTP_AUTH_USE");
            // SMTP_AUTH_USER is updated only when authentication is on. Turning it off leaves the
            // stored user unchanged.
            if (obj_gsActionForm.getSmtpAuthUse()) {
                obj_gs.setParameterValue("TRUE");
                ASC_GlobalSettings.setProperty("SMTP_AUTH_USE","TRUE");
                super.updateRecord(obj_gs);
                obj_gs = loadGlobalSetting("SMTP_AUTH_USER");
                obj_gs.setParameterValue(obj_gsActionForm.getSmtpAuthUser().trim());
                ASC_GlobalSettings.setProperty("SMTP_AUTH_USER",obj_gsActionForm.getSmtpAuthUser().trim());
                super.updateRecord(obj_gs);
            } else {
                obj_gs.setParameterValue("FALSE");
                ASC_GlobalSettings.setProperty("SMTP_AUTH_USE","FALSE");
                super.updateRecord(obj_gs);
            }

            obj_gs = loadGlobalSetting("SMTP_AUTH_SSL");
            if(obj_gsActionForm.isSmtpSslAuth()){
                obj_gs.setParameterValue("TRUE");
                ASC_GlobalSettings.setProperty("SMTP_AUTH_SSL","TRUE");
                super.updateRecord(obj_gs);
            }else{
                obj_gs.setParameterValue("FALSE");
                ASC_GlobalSettings.setProperty("SMTP_AUTH_SSL","FALSE");
                super.updateRecord(obj_gs);
            }

        } else {
            // When email is disabled only the flag is written. The address, server and retry
            // settings keep their stored values.
            obj_gs.setParameterValue("FALSE");
            ASC_GlobalSettings.setProperty("ENABLE_EMAIL","FALSE");
            super.updateRecord(obj_gs);
        }

        obj_gs = loadGlobalSetting("ENABLE_SMS");
        if (obj_gsActionForm.isEnableSMS()==true) {
            obj_gs.setParameterValue("TRUE");
            ASC_GlobalSettings.setProperty("ENABLE_SMS","TRUE");
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("SMS_GATEWAY");
            ASC_GlobalSettings.setProperty("SMS_GATEWAY",obj_gsActionForm.getSmsGateway().trim());
            obj_gs.setParameterValue(obj_gsActionForm.getSmsGateway().trim());
            super.updateRecord(obj_gs);

            // Gateway names are matched ignoring case. Any other gateway saves only ENABLE_SMS and
            // SMS_GATEWAY.
            if(obj_gsActionForm.getSmsGateway().equalsIgnoreCase("Twilio")) {
                obj_gs = loadGlobalSetting("SMS_SERVER_ADDRESS");
                obj_gs.setParameterValue(obj_gsActionForm.getSmsServerAddress().trim());
                ASC_GlobalSettings.setProperty("SMS_SERVER_ADDRESS", obj_gsActionForm.getSmsServerAddress().trim());
                super.updateRecord(obj_gs);

                obj_gs = loadGlobalSetting("SMS_ACCOUNT_SID");
                obj_gs.setParameterValue(obj_gsActionForm.getSmsAccountSID().trim());
                ASC_GlobalSettings.setProperty("SMS_ACCOUNT_SID", obj_gsActionForm.getSmsAccountSID().trim());
                super.updateRecord(obj_gs);

                obj_gs = loadGlobalSetting("SMS_SENDER_NUMBER");
                String str_smsSenderNumber = obj_gsActionForm.getSmsSenderNumber().trim();
                // Only a leading "00" is rewritten. For example, "0044123" becomes "+44123".
                if (str_smsSenderNumber.startsWith("00"))
                    str_smsSenderNumber = str_smsSenderNumber.replaceFirst("00", "+");
                obj_gs.setParameterValue(str_smsSenderNumber);
                ASC_GlobalSettings.setProperty("SMS_SENDER_NUMBER",str_smsSenderNumber);
                super.updateRecord(obj_gs);
            }
            else if(obj_gsActionForm.getSmsGateway().equalsIgnoreCase("Clickatell")){
                obj_gs = loadGlobalSetting("SMS_SERVER_ADDRESS");
                obj_gs.setParameterValue(obj_gsActionForm.getSmsServerAddress().trim());
                ASC_GlobalSettings.setProperty("SMS_SERVER_ADDRESS",obj_gsActionForm.getSmsServerAddress().trim());
                super.updateRecord(obj_gs);

                obj_gs = loadGlobalSetting("SMS_AUTH_TYPE");
                obj_gs.setParameterValue(obj_gsActionForm.getIntegrationType().trim());
                ASC_GlobalSettings.setProperty("SMS_AUTH_TYPE",obj_gsActionForm.getIntegrationType().trim());
                super.updateRecord(obj_gs);
                // The Clickatell user and vendor id are saved only for the HTTP integration type.
                if (obj_gsActionForm.getIntegrationType().equalsIgnoreCase("HTTP")){

                    obj_gs = loadGlobalSetting("SMS_AUTH_USER");
                    obj_gs.setParameterValue(obj_gsActionForm.getSmsUserID().trim());
                    ASC_GlobalSettings.setProperty("SMS_AUTH_USER",obj_gsActionForm.getSmsUserID().trim());
                    super.updateRecord(obj_gs);
                    obj_gs = loadGlobalSetting("SMS_VENDOR_ID");
                    obj_gs.setParameterValue(obj_gsActionForm.getSmsVendorID().trim());
                    ASC_GlobalSettings.setProperty("SMS_VENDOR_ID",obj_gsActionForm.getSmsVendorID().trim());
                    super.updateRecord(obj_gs);
                }
            }
            else if(obj_gsActionForm.getSmsGateway().equalsIgnoreCase("Other")){
                obj_gs = loadGlobalSetting("SMS_SERVER_ADDRESS");
                obj_gs.setParameterValue(obj_gsActionForm.getGenericSmsServerAddress().trim());
                ASC_GlobalSettings.setProperty("SMS_SERVER_ADDRESS",obj_gsActionForm.getGenericSmsServerAddress().trim());
                // These keys are built with new GlobalSetting rather than loaded, so they are
                // handed to merge instead of updateRecord.
                super.merge(obj_gs);


                obj_gs = new GlobalSetting("SMS_HTTP_METHOD");
                obj_gs.setParameterValue(obj_gsActionForm.getGenericSmsHttpMethod().trim());
                ASC_GlobalSettings.setProperty("SMS_HTTP_METHOD",obj_gsActionForm.getGenericSmsHttpMethod().trim());
                super.merge(obj_gs);

                obj_gs = new GlobalSetting("SMS_AUTH_TYPE");
                obj_gs.setParameterValue(obj_gsActionForm.getGenericSmsAuthorization().trim());
                ASC_GlobalSettings.setProperty("SMS_AUTH_TYPE",obj_gsActionForm.getGenericSmsAuthorization().trim());
                super.merge(obj_gs);

                //SMS Header
                ArrayList<GlobalSetting> ls_globalSettings = loadGlobalSettings("SMS_HEADER_");
                if (ls_globalSettings != null && ls_globalSettings.size() > 0) {
                    super.deleteRecords(ls_globalSettings.toArray());
                }
                ASC_GlobalSettings.removeProperties("SMS_HEADER_");
                if(!ASC_Util.isNullOrEmpty(obj_gsActionForm.getGenericHeaderKeys())) {
                    for (int i = 0; i < obj_gsActionForm.getGenericHeaderKeys().length; i++) {
                        // Blank keys and a key equal to the bare prefix are skipped. For example,
                        // key "X-Api" is stored as "SMS_HEADER_X-Api". Values are read by the same
                        // index as keys, so the values array must be at least as long.
                        if(!ASC_Util.isNullOrEmpty(obj_gsActionForm.getGenericHeaderKeys()[i]) && !"SMS_HEADER_".equalsIgnoreCase(obj_gsActionForm.getGenericHeaderKeys()[i]))
                        {
                            obj_gs = new GlobalSetting("SMS_HEADER_" + obj_gsActionForm.getGenericHeaderKeys()[i]);
                            obj_gs.setParameterValue(obj_gsActionForm.getGenericHeaderValues()[i].trim());
                            ASC_GlobalSettings.setProperty("SMS_HEADER_" + obj_gsActionForm.getGenericHeaderKeys()[i],obj_gsActionForm.getGenericHeaderValues()[i].trim());
                            super.merge(obj_gs);
                        }
                    }
                }

                //SMS Param
                ls_globalSettings = loadGlobalSettings("SMS_PARAM_");
                if (ls_globalSettings != null && ls_globalSettings.size() > 0) {
                    super.deleteRecords(ls_globalSettings.toArray());
                }
                ASC_GlobalSettings.removeProperties("SMS_PARAM_");
                if(!ASC_Util.isNullOrEmpty(obj_gsActionForm.getGenericParamKeys())) {
                    for (int i = 0; i < obj_gsActionForm.getGenericParamKeys().length; i++) {
                        if(!ASC_Util.isNullOrEmpty(obj_gsActionForm.getGenericParamKeys()[i]) && !"SMS_PARAM_".equalsIgnoreCase(obj_gsActionForm.getGenericParamKeys()[i])) {
                            obj_gs = new GlobalSetting("SMS_PARAM_" + obj_gsActionForm.getGenericParamKeys()[i]);
                            obj_gs.setParameterValue(obj_gsActionForm.getGenericParamValues()[i].trim());
                            ASC_GlobalSettings.setProperty("SMS_PARAM_" + obj_gsActionForm.getGenericParamKeys()[i],obj_gsActionForm.getGenericParamValues()[i].trim());
                            super.merge(obj_gs);
                        }
                    }
                }

                // SMS_PARAM_NUMBER and SMS_PARAM_MESSAGE share the SMS_PARAM_ prefix and must stay
                // after the param wipe for the same reason.
                obj_gs = new GlobalSetting("SMS_PARAM_NUMBER");
                obj_gs.setParameterValue(obj_gsActionForm.getGenericSmsParamNum().trim());
                ASC_GlobalSettings.setProperty("SMS_PARAM_NUMBER",obj_gsActionForm.getGenericSmsParamNum().trim());
                super.merge(obj_gs);

                obj_gs = new GlobalSetting("SMS_PARAM_MESSAGE");
                obj_gs.setParameterValue(obj_gsActionForm.getGenericSmsParamContent().trim());
                ASC_GlobalSettings.setProperty("SMS_PARAM_MESSAGE",obj_gsActionForm.getGenericSmsParamContent().trim());
                super.merge(obj_gs);

                // This key shares the SMS_HEADER_ prefix, so it must be written after the header
                // wipe above. Moving it earlier would delete it in the same request.
                obj_gs = new GlobalSetting("SMS_HEADER_CONTENT_TYPE");
                obj_gs.setParameterValue(obj_gsActionForm.getGenericSmsContentType().trim());
                ASC_GlobalSettings.setProperty("SMS_HEADER_CONTENT_TYPE",obj_gsActionForm.getGenericSmsContentType().trim());
                super.merge(obj_gs);

                if("BASIC".equalsIgnoreCase(obj_gsActionForm.getGenericSmsAuthorization()))
                {
                    obj_gs = new GlobalSetting("SMS_AUTH_USER");
                    obj_gs.setParameterValue(obj_gsActionForm.getGenericSmsUserId().trim());
                    ASC_GlobalSettings.setProperty("SMS_AUTH_USER",obj_gsActionForm.getGenericSmsUserId().trim());
                    super.merge(obj_gs);

                    // For the "Other" gateway, BASIC stores the user and password, and
                    // BEARER_TOKEN stores only a token. These writes run before commitTrans. The
                    // credential block after the commit can still replace them.
                    HouseKeeper.setHouseRecord(
                            "SMS_AUTH_PASSWORD",
                            new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(obj_gsActionForm.getGenericSmsUserPassword())))
                            , "SECURE_INFO");
                }
                else if("BEARER_TOKEN".equalsIgnoreCase(obj_gsActionForm.getGenericSmsAuthorization()))
                {
                    HouseKeeper.setHouseRecord(
                            "SMS_AUTH_ACCESS_TOKEN",
                            new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(obj_gsActionForm.getGenericSmsPasswordToken())))
                            , "SECURE_INFO");
                }
            }
        } else {
            // When SMS is disabled only the flag is written. Gateway settings stay as stored.
            obj_gs.setParameterValue("FALSE");
            ASC_GlobalSettings.setProperty("ENABLE_SMS","FALSE");
            super.updateRecord(obj_gs);
        }

        obj_gs = loadGlobalSetting("ENABLE_SNMP");
        if (obj_gsActionForm.isEnableSnmp()==true) {
            obj_gs.setParameterValue("TRUE");
            ASC_GlobalSettings.setProperty("ENABLE_SNMP","TRUE");
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("SNMP_VERSION");
            obj_gs.setParameterValue(obj_gsActionForm.getSnmpVersion().trim());
            ASC_GlobalSettings.setProperty("SNMP_VERSION",obj_gsActionForm.getSnmpVersion().trim());
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("SNMP_AGENT_IP_ADDRESS");
            obj_gs.setParameterValue(obj_gsActionForm.getAgentIpAddress().trim());
            ASC_GlobalSettings.setProperty("SNMP_AGENT_IP_ADDRESS",obj_gsActionForm.getAgentIpAddress().trim());
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("SNMP_AGENT_PORT");
            obj_gs.setParameterValue(obj_gsActionForm.getAgentPort().trim());
            ASC_GlobalSettings.setProperty("SNMP_AGENT_PORT",obj_gsActionForm.getAgentPort().trim());
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("SNMP_VARIABLE_OID");
            obj_gs.setParameterValue(obj_gsActionForm.getVariableOid().trim());
            ASC_GlobalSettings.setProperty("SNMP_VARIABLE_OID",obj_gsActionForm.getVariableOid().trim());
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("SNMP_COMMUNITY_STRING");
            obj_gs.setParameterValue(obj_gsActionForm.getCommunityString().trim());
            ASC_GlobalSettings.setProperty("SNMP_COMMUNITY_STRING",obj_gsActionForm.getCommunityString().trim());
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("SNMP_TIME_OUT");
            obj_gs.setParameterValue(obj_gsActionForm.getSnmpTimeOut().trim());
            ASC_GlobalSettings.setProperty("SNMP_TIME_OUT",obj_gsActionForm.getSnmpTimeOut().trim());
            super.updateRecord(obj_gs);

            obj_gs = loadGlobalSetting("SNMP_FAILURE_RETRIES");
            obj_gs.setParameterValue(obj_gsActionForm.getSnmpFailureRetries().trim());
            ASC_GlobalSettings.setProperty("SNMP_FAILURE_RETRIES",obj_gsActionForm.getSnmpFailureRetries().trim());
            super.updateRecord(obj_gs);
        } else {
            // When SNMP is disabled only the flag is written. The other SNMP settings stay as
            // stored.
            obj_gs.setParameterValue("FALSE");
            ASC_GlobalSettings.setProperty("ENABLE_SNMP","FALSE");
            super.updateRecord(obj_gs);
        }

        // Settings rows are committed here, but the SMTP and SMS credentials below are written
        // afterwards through HouseKeeper, outside this transaction. A failure past this point
        // leaves the committed settings in place.
        super.commitTrans();

        //Store or clear the protected email and SMS credentials
        if(obj_gsActionForm.getSmtpAuthPassword() != null && !obj_gsActionForm.getSmtpAuthPassword().trim().equals("")) {
            // The stored password is run through HouseKeeper.record and encoded, then compared
            // with the submitted value. If they match, the form echoed the existing value back and
            // nothing is rewritten.
            if(!ASC_Util.isNullOrEmpty(obj_gsActionForm.getSmtpAuthPassword()) &&
                    !obj_gsActionForm.getSmtpAuthPassword().equals(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("SMTP_PASSWORD", "SECURE_INFO").getBytes())))) {
                HouseKeeper.setHouseRecord(
                        "SMTP_PASSWORD",
                        new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(obj_gsActionForm.getSmtpAuthPassword().trim())))
                        , "SECURE_INFO");
            }
        } else {
            HouseKeeper.clearHouseRecord("SMTP_PASSWORD", "SECURE_INFO");
        }

        if(obj_gsActionForm.isEnableSMS()) {
            // A submitted access token wins over a password: the password record is cleared and
            // only the token is kept.
            if (!ASC_Util.isNullOrEmpty(obj_gsActionForm.getSmsAccessToken())) {
                HouseKeeper.clearHouseRecord("SMS_AUTH_PASSWORD", "SECURE_INFO");
                HouseKeeper.setHouseRecord(
                        "SMS_AUTH_ACCESS_TOKEN",
                        new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(obj_gsActionForm.getSmsAccessToken())))
                        , "SECURE_INFO");
            } else {
                // A password is stored only when none is stored yet or it differs from the encoded
                // stored one. Storing it clears any access token, so at most one of the two
                // remains.
                if (!ASC_Util.isNullOrEmpty(obj_gsActionForm.getSmsPassword()) &&
                        (HouseKeeper.getHouseRecord("SMS_AUTH_PASSWORD", "SECURE_INFO") == null ||
                                (HouseKeeper.getHouseRecord("SMS_AUTH_PASSWORD", "SECURE_INFO") != null &&
                                        !obj_gsActionForm.getSmsPassword().equals(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("SMS_AUTH_PASSWORD", "SECURE_INFO").getBytes())))))) {
                    HouseKeeper.clearHouseRecord("SMS_AUTH_ACCESS_TOKEN", "SECURE_INFO");
                    HouseKeeper.setHouseRecord(
                            "SMS_AUTH_PASSWORD",
                            new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(obj_gsActionForm.getSmsPassword())))
                            , "SECURE_INFO");
                }
            }
        } else {
            // Disabling SMS removes both the SMS password and the access token.
            HouseKeeper.clearHouseRecord("SMS_AUTH_PASSWORD", "SECURE_INFO");
            HouseKeeper.clearHouseRecord("SMS_AUTH_ACCESS_TOKEN", "SECURE_INFO");
        }

        // Called after every credential change so the preserved SECURE_INFO subject reflects the
        // records just set or cleared.
        setSecureInfo(HouseKeeper.getPreservedSubject("SECURE_INFO"));
    }

	public List loadTimeStampingAuthorities(
			int startPointer, int fetchSize, String query,
			String sortCol, String sortOrder
		) {
		
		Order order = null;
		// Only "desc" (any case) sorts descending. A null or any other value sorts ascending.
		// sortCol must name a TimeStampingAuthority property.
		if ( sortOrder != null && sortOrder.equalsIgnoreCase("desc") )
			order = Order.desc(sortCol);
		else
			order = Order.asc(sortCol);

		try 
		{
			// startPointer is the zero-based first row and fetchSize the maximum row count. On
			// HibernateException the error is logged and null is returned, so callers must handle
			// null as well as an empty list.
			return getSession()
						.createCriteria(TimeStampingAuthority.class, "tsa")
						.setFirstResult(startPointer).setMaxResults(fetchSize)
						.addOrder(order).list();
		} 
		catch (HibernateException ex) 
		{
			m_objLogManager.logException(ex.getMessage() ,ex);
		}

		return null;
	}

	public Criteria getTimeStampingCriteria() {
		// Callers adding restrictions must refer to the entity through the alias "tsa".
		return getSession().createCriteria(
				TimeStampingAuthority.class, "tsa");
	}
	
	public List loadTimeStampingAuthorities() 
	{
	    try
	    {
	      // Returns every TimeStampingAuthority row, or null after logging a HibernateException.
	      return super.getAllRecords(TimeStampingAuthority.class);
	    }
	    catch (HibernateException ex)
	    {
	    	m_objLogManager.logException(ex.getMessage() ,ex);
	    }
	    return null;
	  }
	
	public TimeStampingAuthority loadTimeStampingAuthority(String a_strID) 
	{
	    try
	    {
	      // Looks up by string id. Returns null after logging if Hibernate fails.
	      return (TimeStampingAuthority)super.get(TimeStampingAuthority.class, a_strID);
	    }
	    catch (HibernateException ex)
	    {
	    	m_objLogManager.logException(ex.getMessage() ,ex);
	    }
	    return null;
	}
	
	public TimeStampingAuthority loadTimeStampingAuthority(Long a_lID) 
	{
	    try
	    {
	    	String query = "from TimeStampingAuthority where id=:id";
	    	// An id with no match makes get(0) throw IndexOutOfBoundsException, which this catch
	    	// does not handle. Only HibernateException yields null.
	    	return (TimeStampingAuthority)super.createQuery(query).setParameter("id", a_lID).list().get(0);
	    }
	    catch (HibernateException ex)
	    {
	    	m_objLogManager.logException(ex.getMessage() ,ex);
	    }
	    return null;
	}
	
	
}
