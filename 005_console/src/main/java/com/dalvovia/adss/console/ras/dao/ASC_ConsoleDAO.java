/*
 * Data access for the console's RAS service pages, built on ASC_GenericConsoleDAO and the
 * Hibernate session it opens under the module key "ADSS.Module.RAS_SERVICE". Read methods return
 * relying-party IDs, HMAC key IDs, transaction-log rows, service settings, the page size and RAS
 * profiles. Write methods turn a posted console form into RasProfile and RasProfileAttribute rows,
 * or into RasServiceSetting rows. Profile writes keep a fixed order: the profile row is saved
 * before its attribute rows, and an update deletes the stored attributes before inserting the new
 * set. Two methods build Hibernate Criteria for the profile and log search screens, and wherever a
 * log table name is passed, a trailing "t" selects RasTransactionLogsT.
 */
package com.dalvovia.adss.console.ras.dao;

import com.dalvovia.adss.common.enums.ras.ASC_RasServiceSettingsEnum;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ras.logs.ASC_ManageLogsActionForm;
import com.dalvovia.adss.console.ras.rp.ASC_ManageRasProfileForm;
import com.dalvovia.adss.console.ras.svc.ASC_ManageServiceForm;
import com.dalvovia.adss.database.AuthorizedDevice;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.RasProfile;
import com.dalvovia.adss.database.RasProfileAttribute;
import com.dalvovia.adss.database.RasProfileAttributePK;
import com.dalvovia.adss.database.RasServiceSetting;
import com.dalvovia.adss.database.RasTransactionLog;
import com.dalvovia.adss.database.RasTransactionLogsT;
import com.dalvovia.adss.database.RegisteredUser;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.UserKey;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

/**
 * Every query and transaction here goes through the session and transaction helpers inherited from
 * ASC_GenericConsoleDAO, so calls on one instance share that state.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO
{

    ASC_LogManager m_objLogger = new ASC_LogManager (this.getClass());
	public ASC_ConsoleDAO () throws Exception
	{
            // The module key passed here must match the one used in closeSession, so that the
            // session opened for this module is the one closed.
            super ("ADSS.Module.RAS_SERVICE");
	}

    /**
     * Closing failures are logged and swallowed, so callers can close in cleanup code without a
     * second exception hiding the first.
     */
    @Override
	public void closeSession ()
    {                        
		try
		{
                super.closeSession ("ADSS.Module.RAS_SERVICE");
		}
		catch(Exception ex)
		{
                m_objLogger.logException(ex.getMessage(),ex);
		}
    }        

    /**
     * Collects the id of every RelyingParty row in the order the base query returns them. When
     * there are no rows the result is null rather than an empty list, so callers must check for
     * null before iterating.
     */
    public ArrayList getRelyingPartiesList ()
	{
        ArrayList<String> list_relyingParties = null;                
        List list_relyingPartiesDB = super.getAllRecords (RelyingParty.class);

        if (list_relyingPartiesDB.size() > 0)
		{
            list_relyingParties = new ArrayList ();
            RelyingParty obj_relyingParty = null;         

            for (int i = 0; i < list_relyingPartiesDB.size(); i++)
			{
                obj_relyingParty = (RelyingParty) list_relyingPartiesDB.get (i);
                list_relyingParties.add (obj_relyingParty.getId());
            }
        }

        return list_relyingParties;
    } 
    
    /**
     * Returns the ids of ServiceKey rows whose purpose is 'HMAC'. Unlike loadByQuery, a query
     * failure is not caught here and reaches the caller.
     */
    public List<String> loadHmacKeys ()
	{
        return super.getRecordsForQuery ("select sk.id from ServiceKey as sk where sk.certificatePurpose = 'HMAC'");
    }    
    
    /**
     * The HQL text is run exactly as given, so the caller is responsible for building it. Any
     * failure is logged and turned into a null result instead of an exception.
     */
    public List loadByQuery (String a_query)
	{
    	try
    	{
    		return super.getRecordsForQuery  (a_query);
    	}
    	catch (Exception ex)
    	{
    		m_objLogger.logException(ex.getMessage(),ex);
    		return null;
    	}
    }



    /**
     * The boolean argument is not read. This overload selects eleven columns instead of whole
     * entities, so each row comes back as an Object[] in the order of the select list: id,
     * requestType, responseStatus, requestTime, responseTime, relyingPartyId, hmac, errorCode,
     * request, userId, relyingPartySslCert.
     */
    public List loadTransactionsLog (long a_iLogID, boolean a_noUse, String a_strTableName)
	{		
            // Maps the caller's table name to an entity name by its last character only. For
            // example "RAS_TRANSACTION_LOGS_T" ends in T and gives RasTransactionLogsT, while
            // "RAS_TRANSACTION_LOG" gives RasTransactionLog. This runs before the try block, so an
            // empty or null name throws to the caller instead of returning null.
            a_strTableName = (!a_strTableName.substring (a_strTableName.length() - 1).equalsIgnoreCase ("t") ? "RasTransactionLog" : "RasTransactionLogsT");
        
        try
		{            
            // Only one of the two fixed entity names is concatenated into the query, and the log
            // id is bound as the named parameter :id.
            String hql = "select logs.id, logs.requestType, logs.responseStatus, logs.requestTime," +
                        "logs.responseTime, logs.relyingPartyId," +
                        "logs.hmac, logs.errorCode," +
                        "logs.request, logs.userId, logs.relyingPartySslCert " +
                        "from " + a_strTableName + " as logs where id=:id";
            
            HashMap obj_map = new HashMap();
            obj_map.put ("id", a_iLogID);
            
            return super.getRecordsForQuery (hql, obj_map);
		}
    	catch (Exception ex)
    	{
    		m_objLogger.logException(ex.getMessage(),ex);
    		return null;
    	}
    }
    
    /**
     * Same table choice as the overload above, but returns full entity objects through a Criteria
     * on the "logs" alias. Because the suffix test is inside the try, a bad table name is logged
     * and yields null.
     */
    public List loadTransactionsLog (long a_iLogID, String a_strTableName)
	{		
        try
        {
            Criteria obj_criteria;
            if (!a_strTableName.substring (a_strTableName.length() - 1).equalsIgnoreCase ("t"))
                obj_criteria = getSession().createCriteria (RasTransactionLog.class, "logs");
            else
                obj_criteria = getSession().createCriteria (RasTransactionLogsT.class, "logs");
            
            obj_criteria.add (Restrictions.eq ("logs.id", a_iLogID));
            return obj_criteria.list ();
        }
    	catch (Exception ex)
    	{
    		m_objLogger.logException(ex.getMessage(),ex);
    		return null;
    	}
    }
    
    
    /**
     * Uses the same last-character rule, then loads the class reflectively from the
     * com.dalvovia.adss.database package, where both log entities live. Exceptions, including a
     * failed lookup, propagate to the caller.
     */
    public Object getTransactionLog (java.lang.Long a_ltrId, String a_strTableName) throws Exception
    {		
        a_strTableName = (!a_strTableName.substring (a_strTableName.length() - 1).equalsIgnoreCase ("t") ? "RasTransactionLog" : "RasTransactionLogsT");
        
        Class obj_class = Class.forName ("com.dalvovia.adss.database." + a_strTableName);
        m_objLogger.logDebug ("Class Name : " + obj_class.toString());
        return super.getRecordForId(obj_class, a_ltrId);
        
    }
    
    /**
     * This and the six deprecated loaders below ignore all their arguments and return null, so
     * callers get no users, devices or keys from them.
     */
    @Deprecated
    public List loadRegisteredUsers (int startPointer, int fetchSize, String query, String sortCol, String sortOrder)
	{
        return null;
    }
    
    
    @Deprecated
    public List searchRegisteredUsers (String query, String sortCol, String sortOrder)
	{
        return null;
    }

    @Deprecated
    public List loadRegisteredUserDevices (String userId, int startPointer, int fetchSize,String query,
                                                    String sortCol, String sortOrder)
	{
        return null;
    }
    
    @Deprecated
    public List loadRegisteredUserKeys (String userId, int startPointer, int fetchSize,String query,
                                                    String sortCol, String sortOrder)
	{
        return null;
    }
    
    @Deprecated
    public RegisteredUser loadRegisteredUser (String a_strUserID)
	{
        return null;
    }
    
    @Deprecated
    public UserKey loadRegisteredUserKey (String a_strKeyAlias, String a_strUserID)
	{
        return null;
    }
    
    @Deprecated
    public AuthorizedDevice loadRegisteredUserDevice (String a_strDeviceName, String a_strUserId)
	{
        return null;
    }
    
    public List getRasServiceSettings ()
	{        
		return super.getAllRecords (RasServiceSetting.class);
    }

    /**
     * Looks up one service setting by its parameter id, which the callers in this class take from
     * ASC_RasServiceSettingsEnum names.
     */
    @Override
	public RasServiceSetting getRasServiceSetting (String a_parameterId)
	{
        return (RasServiceSetting) super.get (RasServiceSetting.class, a_parameterId);
    }

    
    /**
     * Reads the NO_OF_RECORDS global setting as the page size. Surrounding spaces are trimmed
     * before parsing, so " 25 " gives 25. A non-numeric value throws NumberFormatException to the
     * caller.
     */
    public int loadPageSize ()
	{		
        GlobalSetting obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, "NO_OF_RECORDS");        
        String str_pageSize = obj_globalSetting.getParameterValue();
        return Integer.parseInt (str_pageSize.trim ());
    }
    
    
	/**
	 * Returns the ids of relying parties whose allowRas column matches 'TRUE'. With no wildcard in
	 * the pattern, the LIKE acts as an equality test, and case handling is left to the database. A
	 * failing query is logged and yields null.
	 */
	public List loadClientsProfiles () 
	{
		String a_strQry = "";
        try 
        {
            a_strQry = "SELECT rp.id as RPID FROM RelyingParty as rp where rp.allowRas like 'TRUE'  ";
            return super.getRecordsForQuery (a_strQry);            
        } 
        catch (Exception ex) {
    		m_objLogger.logException(" Unable to load Client Originator IDs ",ex);
            return null;
        }
	}
	
    /**
     * Returns the first profile whose name equals the argument. Both "no match" and a query
     * failure give null, so a null result does not tell the caller which happened.
     */
    public RasProfile loadProfileByName (String a_strProfileName)
	{
        RasProfile obj_profile = null;
        List lst_profiles = null;
        HashMap obj_parameters = null;
        
        try
        {
            obj_parameters = new HashMap ();
            obj_parameters.put ("name", a_strProfileName);
            lst_profiles = super.getRecordsForQuery ("from RasProfile as rp where rp.name = :name", obj_parameters);
            
            if (lst_profiles != null && lst_profiles.size() > 0)
                obj_profile = (RasProfile) lst_profiles.get (0);
        
        }
        catch (Exception ex)
        {
            m_objLogger.logException(ex.getMessage(),ex);
            obj_profile = null;
        }
        
        return obj_profile;
    }
    
    /**
     * Primary-key lookup; updateRasProfile relies on this to fetch the profile it modifies in
     * place.
     */
    public RasProfile loadProfile (String a_strId) throws Exception
	{
        return (RasProfile) super.get(RasProfile.class, a_strId);
    }

    /**
     * Insert RAS Profile
     * @param form Contains RAS Profile.
     * @param request Contains request.
     * @param a_user The current logged user.
     * @param a_date The date-time.
     * @throws java.lang.Exception 
     */    
    public void insertRasProfile (ASC_Form form, HttpServletRequest request,
                                        String a_user, Date a_date) throws Exception
	{
            // Builds a new profile and its attribute rows from the form, saves them, and then
            // counts the profile against the licence.
            m_objLogger.logDebug ("Inserting RAS profile");

            ASC_ManageRasProfileForm obj_rasProfileActionForm = (ASC_ManageRasProfileForm) form;
            // Resolves the logged-in user name to the SystemUser row recorded as the profile's
            // creator.
            SystemUser obj_user = getSystemUser(a_user);

            RasProfile obj_rasProfile = new RasProfile ();
            Set set_profileAtt = new HashSet ();

            obj_rasProfile.setStatus(obj_rasProfileActionForm.getStatus());
            obj_rasProfile.setId (obj_rasProfileActionForm.getRasProfileID());
            obj_rasProfile.setName (obj_rasProfileActionForm.getRasProfileName().trim ());
            obj_rasProfile.setDescription(obj_rasProfileActionForm.getDescription());

            // The address array is joined with commas, so {"h1","h2"} is stored as the single
            // value "h1,h2".
            set_profileAtt.add (createProfileAttribute(obj_rasProfile, 
                                        "SAM_SERVICE_ADDRESSES", 
                                        Arrays.asList(obj_rasProfileActionForm.getSamServiceAddresses()).stream().collect(Collectors.joining(","))));
            set_profileAtt.add (createProfileAttribute(obj_rasProfile, 
                                        "SAM_PROFILE_ID", 
                                        obj_rasProfileActionForm.getSamProfile()));
            set_profileAtt.add (createProfileAttribute(obj_rasProfile, 
                                        "ORIGINATOR_ID", 
                                        obj_rasProfileActionForm.getOriginatorId()));
            // The CA_SSL_CLIENT_CERT row is written only when SSL is ticked. Otherwise the profile
            // has no such attribute at all, not one with an empty value.
            if (obj_rasProfileActionForm.isCommunicateOverSSL())
                set_profileAtt.add (createProfileAttribute(obj_rasProfile, 
                                        "CA_SSL_CLIENT_CERT", 
                                        obj_rasProfileActionForm.getSslCertificate()));
            set_profileAtt.add (createProfileAttribute (obj_rasProfile, 
                                        "CREDENTIALS_AUTHORISATION_MODE", 
                                        obj_rasProfileActionForm.getCredentialsAuthSettings()));
            
            // For the OTP method the two check boxes pick the stored value: SMS only gives
            // "SMS_OTP", email only gives "EMAIL_OTP", both give "SMS_OTP,EMAIL_OTP", and neither
            // leaves the value null. Any other method, including null, is stored as the form gives
            // it.
            if (obj_rasProfileActionForm.getMobileUserAuthMethod()!=null &&
                    obj_rasProfileActionForm.getMobileUserAuthMethod().equalsIgnoreCase("OTP"))
            {
                String str_attValue = null;              
                if (obj_rasProfileActionForm.isSmsOTP() && !obj_rasProfileActionForm.isEmailOTP())
                    str_attValue = "SMS_OTP";
                else if (obj_rasProfileActionForm.isEmailOTP() && !obj_rasProfileActionForm.isSmsOTP())
                    str_attValue = "EMAIL_OTP";
                else if (obj_rasProfileActionForm.isEmailOTP() && obj_rasProfileActionForm.isSmsOTP())
                    str_attValue = "SMS_OTP,EMAIL_OTP";

                set_profileAtt.add (createProfileAttribute(obj_rasProfile,
                                        "MOBILE_USER_AUTHENTICATION_METHOD", 
                                        str_attValue));
            }
            else
            {
                set_profileAtt.add (createProfileAttribute(obj_rasProfile,
                                        "MOBILE_USER_AUTHENTICATION_METHOD", 
                                        obj_rasProfileActionForm.getMobileUserAuthMethod()));
            }

            
            obj_rasProfile.setCreatedAt(a_date);
            obj_rasProfile.setSystemUserByCreatedBy(obj_user);
            // SAML attributes are added to set_profileAtt after this line. The insert loop below
            // iterates that same local set, so those rows are still written.
            obj_rasProfile.setRasProfileAttributes (set_profileAtt);
            obj_rasProfile.setAuthType(obj_rasProfileActionForm.getAuthType());
            // For SAML profiles the uploaded signing certificate bytes are encoded with
            // ASC_Util.encode, and the user-id location is stored. A SUBJECT_ID location adds a
            // SUBJECT_ID row with a null value; a SAML_ATTRIBUTE_NAME location adds a row holding
            // the attribute name. Non-SAML profiles have no signing certificate.
            if (obj_rasProfileActionForm.isSamlAuthType())
            {
                obj_rasProfile.setSamlSigningCert(ASC_Util.encode(obj_rasProfileActionForm.getSamlSigningCertBytes()));
                set_profileAtt.add (createProfileAttribute (obj_rasProfile, 
                                        "SAML_USER_ID_LOCATION",
                                        obj_rasProfileActionForm.getSamlUserIdLoc()));
                
                if(obj_rasProfileActionForm.getSamlUserIdLoc().equals("SUBJECT_ID"))
                    set_profileAtt.add(createProfileAttribute(obj_rasProfile, 
                                            "SUBJECT_ID",
                                            null));
                
                else if (obj_rasProfileActionForm.getSamlUserIdLoc().equals
                        ("SAML_ATTRIBUTE_NAME"))
                    set_profileAtt.add(createProfileAttribute(obj_rasProfile, 
                            "SAML_ATTRIBUTE_NAME",
                            obj_rasProfileActionForm.getSamlAttributeName()));
            }
            else
                obj_rasProfile.setSamlSigningCert (null);

            // The profile row is committed in its own transaction before any attribute row,
            // because each attribute's key carries the profile id. Each attribute is then
            // committed separately, so a failure midway leaves the profile and the earlier
            // attributes saved.
            super.beginTrans();
            super.insertRecord(obj_rasProfile);
            super.commitTrans();

            RasProfileAttribute obj_rpa = null;
            Iterator it_rpAtt = set_profileAtt.iterator ();
            while (it_rpAtt.hasNext ())
            {
                obj_rpa = (RasProfileAttribute) it_rpAtt.next ();
                insertRasProfileAttribute (obj_rpa);
            }
            // The licence count is raised only after every insert has succeeded; an exception
            // earlier skips it.
            ASC_LicensingManager.incrementSubModuleEvaluationCount ("RAS_SERVICE", "PROFILES");
    }   

    /**
     * Create RAS Profile Attribute
     * @param a_objRasProfile RAS Profile Model.
     * @param a_strRPAttribute Profile Attribute.
     * @param a_strRPAttributeValue Profile Attribute Value.
     */
    private RasProfileAttribute createProfileAttribute (RasProfile a_objRasProfile, 
                                    String a_strRPAttribute, String a_strRPAttributeValue)
	{
        // Logs the attribute name and value at debug level. Values such as certificates are logged
        // too.
        m_objLogger.logDebug (a_strRPAttribute + ": " + a_strRPAttributeValue);

        RasProfileAttribute obj_rasProfileAtt = null;

        RasProfileAttributePK obj_rasProfileAttPK = null;            

        try
		{
                obj_rasProfileAtt = new RasProfileAttribute ();

                // The composite key pairs the owning profile's id with the attribute name, so a
                // profile has at most one stored row per attribute name.
                obj_rasProfileAttPK = new RasProfileAttributePK (a_objRasProfile.getId(), 
                                                                            a_strRPAttribute); 
                                                                            
                obj_rasProfileAtt.setComp_id(obj_rasProfileAttPK);
                obj_rasProfileAtt.setRasProfile(a_objRasProfile);
                obj_rasProfileAtt.setAttributeValue(a_strRPAttributeValue);
        }
		catch(Exception ex)
		{
    		// On any failure the method returns null instead of throwing, and that null is what
    		// the callers add to their attribute set.
    		m_objLogger.logException(ex.getMessage(),ex);
                obj_rasProfileAtt = null;
        }

        return obj_rasProfileAtt;
    }
    

    /**
     * Insert RAS Profile Attribute
     * @param a_rpAtt The RasProfileAttribute Model.
     * @throws Exception 
     */
    private void insertRasProfileAttribute (RasProfileAttribute a_rpAtt) throws Exception
	{
        // Each attribute row gets its own begin/commit pair, which is why a profile's attributes
        // are not saved atomically.
        super.beginTrans();
        super.insertRecord(a_rpAtt);
        super.commitTrans();
    }
    
    
    /**
     * Update RAS Service Settings
     * @param form Contains RAS Service.
     * @param request Contains request.
     * @param a_user The current logged user.
     * @param a_date The date-time.
     * @throws Exception 
     */
    public void updateRasServiceSettings (ASC_Form form, HttpServletRequest request,
                                        String a_user, Date a_date) throws Exception
	{           
        // Saves the service form as RasServiceSetting rows. Settings are grouped by mode: in
        // gateway mode the gateway settings get the form's values and the direct settings are
        // reset, and in direct mode the reverse happens.
        ASC_ManageServiceForm obj_serviceActionForm = (ASC_ManageServiceForm) form;
        String[] strArr_addresses;
        String str_addresses;
        
        getSystemUser(a_user);
        
        // Both values are read before the mode branch but are used only in direct mode, where they
        // are compared with "" and so must not be null.
        String obj_defaultClient = obj_serviceActionForm.getDefaultClient();
        String obj_hmacKey = obj_serviceActionForm.getHmacKey();

        // One transaction covers every setting written up to the commit below. The HouseKeeper
        // secret writes happen after that commit.
        super.beginTrans();              
        
        // The gateway flag is stored in upper case, so "true" is saved as "TRUE". A null flag
        // throws here, before anything is saved.
        RasServiceSetting obj_rasProxyMode = new RasServiceSetting (ASC_RasServiceSettingsEnum.ENABLE_GATEWAY_MODE.name());
        obj_rasProxyMode.setParameterValue(obj_serviceActionForm.getRasServiceProxy().toUpperCase());
        super.saveOrUpdate(obj_rasProxyMode);

        // Boolean.valueOf ignores case, so only "true" in any case selects gateway mode; any other
        // text selects direct mode.
        if (Boolean.valueOf(obj_serviceActionForm.getRasServiceProxy()))
        {
            // Addresses are joined with commas, so {"a","b","c"} becomes "a,b,c". When the array
            // is null or empty, RAS_SERVICE_ADDRESSES is left as it was.
            if (obj_serviceActionForm.getRasServiceAddresses() != null && obj_serviceActionForm.getRasServiceAddresses().length > 0)
            {
                strArr_addresses =  obj_serviceActionForm.getRasServiceAddresses();
                str_addresses = new String();
                
                for (int i = 0; i < strArr_addresses.length; i++)
                {
                    str_addresses = str_addresses + strArr_addresses[i];
                    if (i != strArr_addresses.length - 1)
                        str_addresses = str_addresses + ",";
                }
                RasServiceSetting obj_rasServiceAddress = new RasServiceSetting (ASC_RasServiceSettingsEnum.RAS_SERVICE_ADDRESSES.name());

                obj_rasServiceAddress.setParameterValue(str_addresses);
                super.saveOrUpdate(obj_rasServiceAddress);
            }
            RasServiceSetting obj_rasProfile = new RasServiceSetting(ASC_RasServiceSettingsEnum.RAS_PROFILE.name());                        
            obj_rasProfile.setParameterValue(obj_serviceActionForm.getRasProfile());
            super.saveOrUpdate(obj_rasProfile);
            
            RasServiceSetting obj_rasClientID = new RasServiceSetting (ASC_RasServiceSettingsEnum.RAS_CLIENT_ID.name()); 
            obj_rasClientID.setParameterValue(obj_serviceActionForm.getOriginatorIdProxy()); 
            super.saveOrUpdate(obj_rasClientID);
            
            // Without SSL the TLS client certificate setting is overwritten with an empty string,
            // so no stale certificate remains.
            RasServiceSetting obj_rasTLSCert = new RasServiceSetting (ASC_RasServiceSettingsEnum.TLS_CLIENT_CERT.name()); 
            if(obj_serviceActionForm.isCommunicateOverSSLProxy())
            {
                obj_rasTLSCert.setParameterValue(obj_serviceActionForm.getSslCertificateProxy());
                super.saveOrUpdate(obj_rasTLSCert);
            }
            else
            {
                obj_rasTLSCert.setParameterValue("");
                super.saveOrUpdate(obj_rasTLSCert);
            }
                  
            // Gateway mode resets all twelve direct-mode settings: the addresses, certification
            // profile and originator become "", and the rest become null. The exceptions are
            // UPDATED_AT and UPDATED_BY, which record this change.
            RasServiceSetting[] obj_rasServiceSetting = new RasServiceSetting[12];
            obj_rasServiceSetting[0] = new RasServiceSetting(ASC_RasServiceSettingsEnum.CERTIFICATION_SERVICE_ADDRESSES.name());            
            obj_rasServiceSetting[0].setParameterValue("");
            obj_rasServiceSetting[1] = new RasServiceSetting(ASC_RasServiceSettingsEnum.CERTIFICATION_PROFILE.name());                        
            obj_rasServiceSetting[1].setParameterValue("");
            obj_rasServiceSetting[2] = new RasServiceSetting(ASC_RasServiceSettingsEnum.ORIGINATOR_ID.name());
            obj_rasServiceSetting[2].setParameterValue("");
            obj_rasServiceSetting[3] = new RasServiceSetting(ASC_RasServiceSettingsEnum.CA_SSL_CLIENT_CERT.name());
            obj_rasServiceSetting[3].setParameterValue(null);
            obj_rasServiceSetting[4] = new RasServiceSetting(ASC_RasServiceSettingsEnum.UPDATED_AT.name());
            // The date is formatted using the session's JDBC connection, so the stored text is
            // composed for the database in use.
            obj_rasServiceSetting[4].setParameterValue(ASC_Util.composeDateForDatabase(a_date, (super.getSession().connection())));
            obj_rasServiceSetting[5] = new RasServiceSetting(ASC_RasServiceSettingsEnum.UPDATED_BY.name());
            obj_rasServiceSetting[5].setParameterValue(a_user);
            obj_rasServiceSetting[6] = new RasServiceSetting(ASC_RasServiceSettingsEnum.DEFAULT_CLIENT.name());                        
            obj_rasServiceSetting[6].setParameterValue(null);
            obj_rasServiceSetting[7] = new RasServiceSetting(ASC_RasServiceSettingsEnum.HMAC_KEY_FOR_ACCESS_TOKEN.name());                        
            obj_rasServiceSetting[7].setParameterValue(null);
            obj_rasServiceSetting[8] = new RasServiceSetting(ASC_RasServiceSettingsEnum.PUSH_SERVER_URL.name());                        
            obj_rasServiceSetting[8].setParameterValue(null);
            obj_rasServiceSetting[9] = new RasServiceSetting(ASC_RasServiceSettingsEnum.PUSH_NOTIFICATION_TITLE.name());                        
            obj_rasServiceSetting[9].setParameterValue(null);
            obj_rasServiceSetting[10] = new RasServiceSetting(ASC_RasServiceSettingsEnum.PUSH_NOTIFICATION_MESSAGE.name());                        
            obj_rasServiceSetting[10].setParameterValue(null);
            
            obj_rasServiceSetting[11] = new RasServiceSetting(ASC_RasServiceSettingsEnum.RAS_AUTHORISATION_SERVICE_BASE_URI.name());
            obj_rasServiceSetting[11].setParameterValue(null);

            super.saveOrUpdateRecords(obj_rasServiceSetting);

        }
        else
        {        	
            // In direct mode the array carries the form's values for the same twelve settings.
            RasServiceSetting[] obj_rasServiceSetting = new RasServiceSetting[12];
            
            // clean up house record...
            HouseKeeper.clearHouseRecord (ASC_RasServiceSettingsEnum.RAS_CLIENT_SECRET.name(),
					"SECURE_INFO");
            
            obj_rasServiceSetting[0] = new RasServiceSetting(ASC_RasServiceSettingsEnum.CERTIFICATION_SERVICE_ADDRESSES.name());            
            // The certification addresses are joined with commas, as above. Here there is no null
            // check, so a null array throws NullPointerException.
            strArr_addresses = obj_serviceActionForm.getCertificationServiceAddresses();            
            str_addresses = new String();
            for (int i = 0; i < strArr_addresses.length; i++)
            {
                str_addresses = str_addresses + strArr_addresses[i];
                if (i != strArr_addresses.length - 1)
                    str_addresses = str_addresses + ",";
            }

            obj_rasServiceSetting[0].setParameterValue(str_addresses);
            obj_rasServiceSetting[1] = new RasServiceSetting(ASC_RasServiceSettingsEnum.CERTIFICATION_PROFILE.name());                        
            obj_rasServiceSetting[1].setParameterValue(obj_serviceActionForm.getCertificationProfile());
            obj_rasServiceSetting[2] = new RasServiceSetting(ASC_RasServiceSettingsEnum.ORIGINATOR_ID.name());
            obj_rasServiceSetting[2].setParameterValue(obj_serviceActionForm.getOriginatorId());

            obj_rasServiceSetting[3] = new RasServiceSetting(ASC_RasServiceSettingsEnum.CA_SSL_CLIENT_CERT.name());
            if(obj_serviceActionForm.isCommunicateOverSSL())
                obj_rasServiceSetting[3].setParameterValue(obj_serviceActionForm.getSslCertificate());
            else
                obj_rasServiceSetting[3].setParameterValue(null);

            obj_rasServiceSetting[4] = new RasServiceSetting(ASC_RasServiceSettingsEnum.UPDATED_AT.name());
            obj_rasServiceSetting[4].setParameterValue(ASC_Util.composeDateForDatabase(a_date, (super.getSession().connection())));
            obj_rasServiceSetting[5] = new RasServiceSetting(ASC_RasServiceSettingsEnum.UPDATED_BY.name());
            obj_rasServiceSetting[5].setParameterValue(a_user);
            obj_rasServiceSetting[6] = new RasServiceSetting(ASC_RasServiceSettingsEnum.DEFAULT_CLIENT.name());                                    
            // An empty default client or HMAC key is stored as null rather than "", e.g. ""
            // becomes null and "rp1" stays "rp1".
            obj_rasServiceSetting[6].setParameterValue((!obj_defaultClient.equals ("") ? obj_defaultClient : null));
            obj_rasServiceSetting[7] = new RasServiceSetting(ASC_RasServiceSettingsEnum.HMAC_KEY_FOR_ACCESS_TOKEN.name());
            obj_rasServiceSetting[7].setParameterValue((!obj_hmacKey.equals ("") ? obj_hmacKey : null));
            
            obj_rasServiceSetting[8] = new RasServiceSetting(ASC_RasServiceSettingsEnum.PUSH_SERVER_URL.name());
            // The push server URL is kept only when notifications are enabled and the URL is
            // non-empty. Title and message need only the enabled flag, so they may be saved empty.
            obj_rasServiceSetting[8].setParameterValue((!ASC_Util.isNullOrEmpty(obj_serviceActionForm.getPushNotificationServerURL()) 
                    && obj_serviceActionForm.isEnableRASPushNotifications() ? obj_serviceActionForm.getPushNotificationServerURL() : null));
            obj_rasServiceSetting[9] = new RasServiceSetting(ASC_RasServiceSettingsEnum.PUSH_NOTIFICATION_TITLE.name());
            obj_rasServiceSetting[9].setParameterValue((obj_serviceActionForm.isEnableRASPushNotifications() 
                    ? obj_serviceActionForm.getPushNotificationTitle() : null));
            obj_rasServiceSetting[10] = new RasServiceSetting(ASC_RasServiceSettingsEnum.PUSH_NOTIFICATION_MESSAGE.name());
            obj_rasServiceSetting[10].setParameterValue((obj_serviceActionForm.isEnableRASPushNotifications() 
                    ? obj_serviceActionForm.getPushNotificationMessage() : null));
            
            
            obj_rasServiceSetting[11] = new RasServiceSetting(ASC_RasServiceSettingsEnum.RAS_AUTHORISATION_SERVICE_BASE_URI.name());
            // An empty authorisation service base URI is stored as null.
            obj_rasServiceSetting[11].setParameterValue((!ASC_Util.isNullOrEmpty(obj_serviceActionForm.getRasAuthorizationServiceBaseURI()) 
                     ? obj_serviceActionForm.getRasAuthorizationServiceBaseURI() : null));
            
            super.saveOrUpdateRecords (obj_rasServiceSetting);
            
            // The four gateway-only settings are blanked to "" in direct mode.
            RasServiceSetting obj_rasServiceAddress = new RasServiceSetting(ASC_RasServiceSettingsEnum.RAS_SERVICE_ADDRESSES.name());            
            obj_rasServiceAddress.setParameterValue("");
            super.saveOrUpdate(obj_rasServiceAddress);
            
            RasServiceSetting obj_rasProfile = new RasServiceSetting(ASC_RasServiceSettingsEnum.RAS_PROFILE.name());                        
            obj_rasProfile.setParameterValue("");
            super.saveOrUpdate(obj_rasProfile);
            
            RasServiceSetting obj_rasClientID = new RasServiceSetting(ASC_RasServiceSettingsEnum.RAS_CLIENT_ID.name()); 
            obj_rasClientID.setParameterValue("");            
            super.saveOrUpdate(obj_rasClientID);
            
            RasServiceSetting obj_rasTLSCert = new RasServiceSetting(ASC_RasServiceSettingsEnum.TLS_CLIENT_CERT.name()); 
            obj_rasTLSCert.setParameterValue("");            
            super.saveOrUpdate(obj_rasTLSCert);

        }
        // Commits all setting rows written in either branch at once.
        super.commitTrans(); 
        
        // With notifications enabled and a password given, the decoded password bytes pass through
        // HouseKeeper.recordNext, are stored as PUSH_SERVER_KEY in SECURE_INFO, and that subject
        // is then persisted with setSecureInfo. Enabled with an empty password keeps the stored
        // key; disabling clears it.
        if (obj_serviceActionForm.isEnableRASPushNotifications() && 
                !ASC_Util.isNullOrEmpty(obj_serviceActionForm.getPushNotificationServerPassword()))
        {
            HouseKeeper.setHouseRecord(ASC_RasServiceSettingsEnum.PUSH_SERVER_KEY.name(), 
                            new String (HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(obj_serviceActionForm.getPushNotificationServerPassword()))), 
                            "SECURE_INFO");
            setSecureInfo (HouseKeeper.getPreservedSubject ("SECURE_INFO"), "SECURE_INFO");
        }
        else if (!obj_serviceActionForm.isEnableRASPushNotifications())
        {
            HouseKeeper.clearHouseRecord (ASC_RasServiceSettingsEnum.PUSH_SERVER_KEY.name(), "SECURE_INFO");
            setSecureInfo (HouseKeeper.getPreservedSubject ("SECURE_INFO"), "SECURE_INFO");
        }
        // The client secret is written from the gateway-mode form field in both modes, when one is
        // given (the action records only a given secret; an empty field keeps the stored one).
        if (!ASC_Util.isNullOrEmpty(obj_serviceActionForm.getClientSecretProxy()))
        {
        HouseKeeper.setHouseRecord(ASC_RasServiceSettingsEnum.RAS_CLIENT_SECRET.name(), 
                                        new String (HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(obj_serviceActionForm.getClientSecretProxy()))),
                                        "SECURE_INFO");
        // This call uses the one-argument setSecureInfo overload, while the push-key branches
        // above pass the subject name as well.
        setSecureInfo (HouseKeeper.getPreservedSubject ("SECURE_INFO"));
        }
        
        
    }    

    /**
     * Update RAS Profile
     * @param form Contains RAS Profile.
     * @param request Contains request.
     * @param a_user The current logged user.
     * @param a_date The date-time.
     * @throws Exception 
     */
    public void updateRasProfile (ASC_Form form, HttpServletRequest request,
                                        String a_user, Date a_date) throws Exception
	{
        // Starting from "", an OTP profile with neither box ticked stores "" here, where
        // insertRasProfile would store null.
        String str_attValue;
        str_attValue="";
        ASC_ManageRasProfileForm obj_rasProfileActionForm = (ASC_ManageRasProfileForm) form;
        SystemUser obj_user = getSystemUser(a_user);

        Set set_profileAtt = new HashSet ();
        // The profile is loaded by id and changed in place; its id and creation fields are not
        // touched.
        RasProfile obj_rasProfile = loadProfile (obj_rasProfileActionForm.getRasProfileID());
        obj_rasProfile.setStatus(obj_rasProfileActionForm.getStatus());
        obj_rasProfile.setName (obj_rasProfileActionForm.getRasProfileName().trim());
        // A null description leaves the stored description unchanged.
        if (obj_rasProfileActionForm.getDescription () != null)            
            obj_rasProfile.setDescription(obj_rasProfileActionForm.getDescription());

        set_profileAtt.add(createProfileAttribute(obj_rasProfile, 
                                        "SAM_SERVICE_ADDRESSES", 
                                        Arrays.asList(obj_rasProfileActionForm.getSamServiceAddresses()).stream().collect(Collectors.joining(","))));
        set_profileAtt.add (createProfileAttribute(obj_rasProfile, 
                                        "SAM_PROFILE_ID", 
                                        obj_rasProfileActionForm.getSamProfile()));
        set_profileAtt.add (createProfileAttribute(obj_rasProfile, 
                                        "ORIGINATOR_ID", 
                                        obj_rasProfileActionForm.getOriginatorId()));
        if (obj_rasProfileActionForm.isCommunicateOverSSL())
            set_profileAtt.add (createProfileAttribute(obj_rasProfile, 
                                    "CA_SSL_CLIENT_CERT", 
                                    obj_rasProfileActionForm.getSslCertificate()));
        set_profileAtt.add (createProfileAttribute(obj_rasProfile,
                                        "CREDENTIALS_AUTHORISATION_MODE", 
                                        obj_rasProfileActionForm.getCredentialsAuthSettings()));
        
        // Unlike insertRasProfile, there is no null check here, so the form must supply a method.
        if (obj_rasProfileActionForm.getMobileUserAuthMethod().equalsIgnoreCase("OTP"))
        {
            
            if (obj_rasProfileActionForm.isSmsOTP() && !obj_rasProfileActionForm.isEmailOTP())
                str_attValue = "SMS_OTP";
            else 
            if (obj_rasProfileActionForm.isEmailOTP() && !obj_rasProfileActionForm.isSmsOTP())
                str_attValue = "EMAIL_OTP";
            else if (obj_rasProfileActionForm.isEmailOTP() && obj_rasProfileActionForm.isSmsOTP())
                str_attValue = "SMS_OTP,EMAIL_OTP";

            set_profileAtt.add (createProfileAttribute(obj_rasProfile,
                                        "MOBILE_USER_AUTHENTICATION_METHOD", 
                                        str_attValue));
        }
        else
        {
            set_profileAtt.add (createProfileAttribute(obj_rasProfile,
                                        "MOBILE_USER_AUTHENTICATION_METHOD", 
                                        obj_rasProfileActionForm.getMobileUserAuthMethod()));
        }

        obj_rasProfile.setAuthType(obj_rasProfileActionForm.getAuthType());
        if(obj_rasProfileActionForm.isSamlAuthType())
        {
            // The signing certificate is replaced only when a new file was uploaded, meaning both
            // its name and its bytes are present; otherwise the stored certificate stays.
            if(obj_rasProfileActionForm.getSamlSigningCertFileName() != null &&
                        obj_rasProfileActionForm.getSamlSigningCertBytes() != null)
                obj_rasProfile.setSamlSigningCert(ASC_Util.encode(obj_rasProfileActionForm.getSamlSigningCertBytes()));
                
            set_profileAtt.add(createProfileAttribute(obj_rasProfile, 
                                        "SAML_USER_ID_LOCATION",
                                        obj_rasProfileActionForm.getSamlUserIdLoc()));
                
            if(obj_rasProfileActionForm.getSamlUserIdLoc().equals("SUBJECT_ID"))
                set_profileAtt.add(createProfileAttribute(obj_rasProfile, 
                                                    "SUBJECT_ID",
                                                    null));
            else if (obj_rasProfileActionForm.getSamlUserIdLoc().equals
                        ("SAML_ATTRIBUTE_NAME"))
                set_profileAtt.add(createProfileAttribute(obj_rasProfile, 
                                            "SAML_ATTRIBUTE_NAME",
                                            obj_rasProfileActionForm.getSamlAttributeName()));
        }
        else
            obj_rasProfile.setSamlSigningCert(null);

        obj_rasProfile.setLastUpdatedAt(a_date);
        obj_rasProfile.setSystemUserByLastUpdatedBy(obj_user);

        if (set_profileAtt.size() > 0)
            obj_rasProfile.setRasProfileAttributes (set_profileAtt);
        
        String query;
        // Finds every stored attribute row of this profile. If the query fails, the error is
        // logged and the old rows are not deleted.
        query = "from RasProfileAttribute as rpa where ProfileId=:profileId";
        HashMap obj_queryParameters = new HashMap();
        obj_queryParameters.put ("profileId", obj_rasProfile.getId());
        List list_rpa = null;
        try
        {
            list_rpa = super.getRecordsForQuery (query, obj_queryParameters);
        }
        catch (Exception ex)
        {
            m_objLogger.logException(ex.getMessage(),ex);
        }
        if (list_rpa != null && list_rpa.size() > 0)
        {
            // Old attributes are deleted in their own transaction, then the profile is updated,
            // then the new set is inserted. The stored attributes therefore end up exactly as the
            // form describes, e.g. unticking SSL removes the CA_SSL_CLIENT_CERT row.
            RasProfileAttribute[] obj_rpa = convertGPAIntoArray (list_rpa.toArray());
            super.beginTrans ();
            super.deleteRecords (obj_rpa);
            super.commitTrans ();
        }
        
        // A one-element array holds the attribute currently being inserted in the loop below.
        RasProfileAttribute[] obj_rpa = new RasProfileAttribute[1];
        super.beginTrans();
        super.updateRecord(obj_rasProfile);
        super.commitTrans();

        if (set_profileAtt.size() > 0)
        {            
            Iterator it_rpAtt = set_profileAtt.iterator ();
            while (it_rpAtt.hasNext ())
            {                
                obj_rpa[0] = (RasProfileAttribute) it_rpAtt.next ();
                insertRasProfileAttribute (obj_rpa[0]);
            }
        }        
        
        super.beginTrans();
        super.commitTrans();
    }
    
    /**
     * Casts each fetched row to RasProfileAttribute for the batch delete. Null or empty input
     * gives null, and any element of another type throws ClassCastException.
     */
    private RasProfileAttribute[] convertGPAIntoArray (Object[] a_objRPA)
    {
        RasProfileAttribute[] obj_spa = null;
        
        if (a_objRPA != null && a_objRPA.length > 0)
        {
            obj_spa = new RasProfileAttribute[a_objRPA.length];
            
            for (int i = 0; i < obj_spa.length; i++)
                obj_spa[i] = (RasProfileAttribute) a_objRPA[i];
        }
        
        return obj_spa;
    }
    
    /**
     * Delete RAS Profile
     * @param form Contains RAS Profile.
     * @param request Contains request.
     * @param a_user The current logged user.
     * @param a_date The date-time.
     * @throws Exception 
     */
    public void deleteRasProfile (ASC_Form form, HttpServletRequest request,
                                        String a_user, Date a_date) throws Exception
	{
        // Deletes inside one transaction: the attribute rows go first, because they reference the
        // profile, and the profile row is deleted by id afterwards.
        ASC_ManageRasProfileForm obj_rasProfileActionForm = (ASC_ManageRasProfileForm) form;
        super.beginTrans();

        HashMap obj_parametersMap = new HashMap();
        obj_parametersMap.put ("profileId", obj_rasProfileActionForm.getRasProfileID());
        List list_rpa = super.getRecordsForQuery ("from RasProfileAttribute as rpa where ProfileId=:profileId", obj_parametersMap);

        Iterator it_spa = list_rpa.iterator ();          
        while (it_spa.hasNext ())
            super.deleteRecord((RasProfileAttribute) it_spa.next ());        

        super.deleteRecordById(RasProfile.class,obj_rasProfileActionForm.getRasProfileID());
        super.commitTrans();
        // The licence count is lowered only after the delete has committed.
        ASC_LicensingManager.decrementSubModuleEvaluationCount ("RAS_SERVICE", "PROFILES");

    }
    
    
    /**
     * Supports search based on Profile ID, Name, Status
     * @param m_objManageRasProfileForm the Form.
     * @return Criteria for searching RAS Profiles.
     */
    public Criteria getServiceProfileSearchCriteria (ASC_ManageRasProfileForm m_objManageRasProfileForm)
    {
        // Criteria combine added restrictions with AND, so every filled-in field narrows the
        // result. With no field filled in and no alert flag, every profile matches.
        Criteria obj_criteria = getSession().createCriteria (RasProfile.class, "rp");

        if (!ASC_Util.isNullOrEmpty(m_objManageRasProfileForm.getSearchRasProfileID()))
        {
               // Id and name match case-insensitively anywhere in the value, so "01" finds both
               // "001" and "010". Status must match exactly after trimming.
               obj_criteria.add (Restrictions.ilike("rp.id",
                       m_objManageRasProfileForm.getSearchRasProfileID().trim(),MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(m_objManageRasProfileForm.getSearchRasProfileName()))
        {
            obj_criteria.add (Restrictions.ilike("rp.name",
                                            m_objManageRasProfileForm.getSearchRasProfileName().trim(),MatchMode.ANYWHERE));
        }
        if (!ASC_Util.isNullOrEmpty(m_objManageRasProfileForm.getSearchStatus()))
        {  
        	obj_criteria.add (Restrictions.eq("rp.status",
                            m_objManageRasProfileForm.getSearchStatus().trim()));
        }
        
        // When the alert flag is "true", the search is narrowed to unassigned profiles. A value
        // such as "'001','004'" has its quotes stripped and is split into {"001","004"}. If that
        // list is empty, no id restriction is added.
        if(Boolean.valueOf(m_objManageRasProfileForm.getAlertType()))
        {
            String str_unassignedProfileIDs = getTotalUnAssignedRasProfilesIDs ();
            if (!ASC_Util.isNullOrEmpty(str_unassignedProfileIDs))
            {
                String[] arrStr_unassignedProfileIDs = str_unassignedProfileIDs.replaceAll("'", "").split(",");
                obj_criteria.add (Restrictions.in("rp.id", arrStr_unassignedProfileIDs));
            }
        }
        return obj_criteria;
    }
    
    /**
     * Supports search based on Log ID, Request Type, Response Status, User ID,
     * Relying Party ID, Request Time (From-To) and Response Time (From-To).
     * @param a_objManageLogsActionForm the Form.
     * @param a_strTableName The Log Table Name; a name ending in "t" selects the RasTransactionLogsT table.
     * @return Criteria for searching RAS Transaction Logs
     * @throws Exception 
     */    
    public Criteria getRasTransactionLogsSearchCriteria (ASC_ManageLogsActionForm a_objManageLogsActionForm,
                                                    String a_strTableName) throws Exception
    {        
        Criteria obj_criteria;
        // Same last-character table rule as loadTransactionsLog. Here an empty name throws to the
        // caller.
        if (!a_strTableName.substring (a_strTableName.length() - 1).equalsIgnoreCase ("t"))            
            obj_criteria = getSession().createCriteria (RasTransactionLog.class, "logs");
        else
            obj_criteria = getSession().createCriteria (RasTransactionLogsT.class, "logs");
        
        // The id filter is added only for digits-only text, so "12a" or "-5" adds no id
        // restriction and the search continues unfiltered by id.
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getLogID()) && StringUtils.isNumeric(a_objManageLogsActionForm.getLogID()))
        {
            obj_criteria.add (Restrictions.eq("logs.id", Long.valueOf(a_objManageLogsActionForm.getLogID().trim())));
        }
        
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getRequestType()))
        {
        	// Request type and response status match exactly after trimming; user id and relying
        	// party id use case-insensitive substring matches.
        	obj_criteria.add (Restrictions.eq("logs.requestType",
                                a_objManageLogsActionForm.getRequestType().trim()));
        }
        
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getResponseStatus()))
        {
        	
        	obj_criteria.add (Restrictions.eq("logs.responseStatus",
                            a_objManageLogsActionForm.getResponseStatus().trim()));
           
        }
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getUserId()))
        {
            obj_criteria.add (Restrictions.ilike("logs.userId",
                                a_objManageLogsActionForm.getUserId().trim(),MatchMode.ANYWHERE));
        }
        
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getRelyingPartyId()))
        {
            obj_criteria.add (Restrictions.ilike("logs.relyingPartyId",
                                a_objManageLogsActionForm.getRelyingPartyId().trim(),MatchMode.ANYWHERE));
        }        
              
        // Time bounds are inclusive (ge and le), and each bound is optional, so giving only a From
        // value leaves the range open-ended.
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getRequestTimeFrom()))
        {
           obj_criteria.add (Restrictions.ge("logs.requestTime",
                                ASC_Util.composeDateToIsoFormat (a_objManageLogsActionForm.getRequestTimeFrom().trim())));
        }
        
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getRequestTimeTo()))
        {
            obj_criteria.add (Restrictions.le("logs.requestTime",
                                ASC_Util.composeDateToIsoFormat (a_objManageLogsActionForm.getRequestTimeTo().trim())));
        }        
              
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getResponseTimeFrom()))
        {
           obj_criteria.add (Restrictions.ge("logs.responseTime",
                                ASC_Util.composeDateToIsoFormat (a_objManageLogsActionForm.getResponseTimeFrom().trim())));
        }
        
        if (!ASC_Util.isNullOrEmpty(a_objManageLogsActionForm.getResponseTimeTo()))
        {
            obj_criteria.add (Restrictions.le("logs.responseTime",
                                ASC_Util.composeDateToIsoFormat (a_objManageLogsActionForm.getResponseTimeTo().trim())));
        }  
        
        return obj_criteria;
    }    
    
    /**
     * Returns the largest stored profile id as reported by the base getMaxId. The default "000" is
     * returned when there are no rows or the first value is null.
     */
    public String getMaxID ()
	{
		java.util.List obj_list;
		String str_id = "000"; // Starting ID
		
		obj_list = super.getMaxId (RasProfile.class, "id");
		if (obj_list.size () > 0)
		{
			if (null != obj_list.get (0))
				str_id = (String) obj_list.get (0);
			
			m_objLogger.logDebug ("Profile ID : " + str_id);
			
			return str_id;
		}
		else
		{
			m_objLogger.logDebug ("Profile ID : " + str_id);
			
			return str_id;
		}
	} 
}
