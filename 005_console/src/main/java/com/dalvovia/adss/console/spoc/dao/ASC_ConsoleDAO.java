/*
 * Data access for the SPOC service console. It builds Hibernate search criteria for the console
 * screens: transaction logs, profiles, registered CVCAs and SPOCs, pending requests, DV
 * certificates and general messages. It also loads records by id or name, and inserts, updates or
 * deletes them from console forms, recording the acting user and date. Writes use the inherited
 * transaction calls, and several inserts and deletes also adjust licensing evaluation counts. Two
 * methods contact remote services for CA certificates. Each either stores the returned
 * certificates, records a WAITING SpocRequest when only acknowledged, or throws an ASC_Exception
 * carrying code 38027, 38028 or 38030.
 */
package com.dalvovia.adss.console.spoc.dao;

import com.dalvovia.adss.client.api.spoc.foreign.cacert.CaCertificateRequest;
import com.dalvovia.adss.client.api.spoc.foreign.cacert.CaCertificateResponse;
import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.common.enums.spoc.ASC_ForeignSpocReturnCodeEnum;
import com.dalvovia.adss.common.enums.spoc.ASC_SpocMessagesEnum;
import com.dalvovia.adss.common.enums.spoc.ASC_SpocProfileAttributes;
import com.dalvovia.adss.common.enums.spoc.ASC_SpocRequestTypeEnum;
import com.dalvovia.adss.common.enums.spoc.ASC_SpocServiceSettingsEnum;
import com.dalvovia.adss.common.exceptions.ASC_Exception;
import com.dalvovia.adss.common.spoc.ASC_SpocRequestProcessor;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ha.ASC_HighAvailabilityHosts;
import com.dalvovia.adss.console.spoc.gm.ASC_ManageGeneralMessagesActionForm;
import com.dalvovia.adss.console.spoc.logs.ASC_ManageLogsActionForm;
import com.dalvovia.adss.console.spoc.mc.ASC_ManageDvCertificatesActionForm;
import com.dalvovia.adss.console.spoc.mr.ASC_ManageRequestsActionForm;
import com.dalvovia.adss.console.spoc.rcv.ASC_ManageRegisteredCvcaActionForm;
import com.dalvovia.adss.console.spoc.rs.ASC_ManageRegisteredSpocActionForm;
import com.dalvovia.adss.console.spoc.sp.ASC_ManageSpocProfilesForm;
import com.dalvovia.adss.console.spoc.svc.ASC_ManageServiceForm;
import com.dalvovia.adss.database.CvTrustedAuthorities;
import com.dalvovia.adss.database.RegisteredCvca;
import com.dalvovia.adss.database.RegisteredSpoc;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.SpocCertificate;
import com.dalvovia.adss.database.SpocMessage;
import com.dalvovia.adss.database.SpocProfile;
import com.dalvovia.adss.database.SpocProfileAttribute;
import com.dalvovia.adss.database.SpocProfileAttributePK;
import com.dalvovia.adss.database.SpocRequest;
import com.dalvovia.adss.database.SpocServiceSetting;
import com.dalvovia.adss.database.SpocTransactionLog;
import com.dalvovia.adss.database.SpocTransactionLogsT;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.protocol.certification.cvca.CallbackIndicatorType;
import com.dalvovia.adss.protocol.certification.cvca.GetCACertificatesReturnCodeType;
import com.dalvovia.adss.protocol.certification.cvca.OptionalMessageIDType;
import com.dalvovia.adss.protocol.certification.cvca.OptionalStringType;
import com.dalvovia.common.api.cv.certificate.ASC_CVAuthenticatedRequest;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificate;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificateManager;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import iaik.x509.X509Certificate;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

/**
 * All database access goes through the inherited generic console DAO methods, on the session
 * opened under the SPOC service console module name given to the superclass. closeSession closes
 * it under the same module name.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO 
{
	/**
	 * Logger used only by closeSession and the two transaction-log loaders. Every other method
	 * logs through the shared ASC_HighAvailabilityHosts.m_objLogManager.
	 */
	ASC_LogManager m_objLogger = new ASC_LogManager (this.getClass());
	/**
	 * Passes the SPOC service console module name to the generic console DAO. Any exception from
	 * that set-up reaches the caller, so no half-built DAO is returned.
	 */
	public ASC_ConsoleDAO () throws Exception
	{
		super("ADSS.Module.SPOC_SERVICE_CONSOLE");
	}

	@Override
	public void closeSession ()
	{
		// A failure while closing is logged with its message and swallowed, so the caller never
		// sees an exception from closeSession.
		try {
			super.closeSession("ADSS.Module.SPOC_SERVICE_CONSOLE");
		} catch (Exception ex)
		{
			m_objLogger.logException (ex.getMessage(), ex);
		}
	}

	/**
	 * Copies five service settings from the service form into their existing SpocServiceSetting
	 * rows, each looked up by its enum name as primary key. A setting whose row is absent is
	 * skipped rather than created.
	 */
	public void updateSpocServiceSettings(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception
	{
		ASC_HighAvailabilityHosts.m_objLogManager.logDebug ("Updating SPOC service settings");
		
		ASC_ManageServiceForm obj_serviceActionForm = (ASC_ManageServiceForm)form;
		// The transaction opens before the first lookup, so all five updates commit together at
		// the end. An exception from any get or update propagates out of the method before
		// commitTrans is reached.
		super.beginTrans();
		SpocServiceSetting obj_logLocalSpocTransactionsProperty = (SpocServiceSetting)super.get(SpocServiceSetting.class, ASC_SpocServiceSettingsEnum.LOG_LOCAL_SPOC_TRANSACTIONS.name());
		if (obj_logLocalSpocTransactionsProperty != null)
		{
			// Boolean flags are stored as upper-case text: a checked flag gives
			// String.valueOf(true), "true", stored as "TRUE"; an unchecked one is stored as
			// "FALSE".
			obj_logLocalSpocTransactionsProperty.setParameterValue(String.valueOf(obj_serviceActionForm.isLogLocalSpocTransactions()).toUpperCase());
			super.updateRecord(obj_logLocalSpocTransactionsProperty);
		}
		
		SpocServiceSetting obj_logForeignSpocTransactionsProperty = (SpocServiceSetting)super.get(SpocServiceSetting.class, ASC_SpocServiceSettingsEnum.LOG_FOREIGN_SPOC_TRANSACTIONS.name());
		if (obj_logForeignSpocTransactionsProperty != null)
		{
			obj_logForeignSpocTransactionsProperty.setParameterValue(String.valueOf(obj_serviceActionForm.isLogForeignSpocTransactions()).toUpperCase());
			super.updateRecord(obj_logForeignSpocTransactionsProperty);
		}
		
		SpocServiceSetting obj_spocHomeCountryProperty = (SpocServiceSetting)super.get(SpocServiceSetting.class,ASC_SpocServiceSettingsEnum.SPOC_HOME_COUNTRY.name());
		if (obj_spocHomeCountryProperty != null)
		{
			// The home country is upper-cased, so "de" becomes "DE"; updateCaCertificate later
			// sends this value as the caller ID. A null value reaches the row as "NULL", since
			// String.valueOf renders a null reference as "null".
			obj_spocHomeCountryProperty.setParameterValue(String.valueOf(obj_serviceActionForm.getSpocHomeCountry()).toUpperCase());
			super.updateRecord(obj_spocHomeCountryProperty);
		}
		
		SpocServiceSetting obj_spocHomeCountryURLProperty = (SpocServiceSetting)super.get(SpocServiceSetting.class,ASC_SpocServiceSettingsEnum.SPOC_HOME_COUNTRY_URL.name());
		if (obj_spocHomeCountryURLProperty != null)
		{
			// The home URL keeps its case. updateCaCertificate stores it as the response URL of
			// acknowledged requests, and updateDomesticCaCertificate uses its emptiness to decide
			// whether a callback is possible.
			obj_spocHomeCountryURLProperty.setParameterValue(String.valueOf(obj_serviceActionForm.getSpocHomeCountryURL()));
			super.updateRecord(obj_spocHomeCountryURLProperty);
		}
		
		SpocServiceSetting obj_spocTLSCertificateProperty = (SpocServiceSetting)super.get(SpocServiceSetting.class,ASC_SpocServiceSettingsEnum.TLS_CLIENT_CERTIFICATE.name());
		if (obj_spocTLSCertificateProperty != null)
		{
			// The value stored here is the keystore alias that updateCaCertificate uses to load
			// the TLS client private key and certificate chain. An empty value there sends the
			// foreign request without client credentials.
			obj_spocTLSCertificateProperty.setParameterValue(String.valueOf(obj_serviceActionForm.getTlsCertificate()));
			super.updateRecord(obj_spocTLSCertificateProperty);
		}

		super.commitTrans();
	}

	/**
	 * Returns every service setting row, unfiltered, as loaded by the inherited getAllRecords.
	 */
	public List getSpocServiceSettings ()
	{
		return super.getAllRecords(SpocServiceSetting.class);
	}

	/**
	 * Primary-key lookup. The id is the name of an ASC_SpocServiceSettingsEnum constant, as passed
	 * by updateCaCertificate and updateDomesticCaCertificate.
	 */
	public SpocServiceSetting getSpocServiceSetting (String a_strParameterId)
	{
		return (SpocServiceSetting)super.getRecordForId(SpocServiceSetting.class, a_strParameterId);
	}
	
	/**
	 * Loads the log rows with the given id from one of two log entities, chosen by the table name.
	 * It returns the criteria's list, or null after logging any exception, including the
	 * NullPointerException from a null table name.
	 */
	public List loadTransactionsLogs(long a_lLogID , String a_strTableName)
	{
		try {
			Criteria obj_criteria;
		    // Selection here is case-sensitive: a name ending in upper-case "T", such as
		    // "SPOC_LOGS_T", selects SpocTransactionLogsT. Any other ending, including a
		    // lower-case "t", selects SpocTransactionLog, whereas
		    // getServiceTransactionLogsCriteria ignores case.
		    if(a_strTableName.endsWith("T"))
		    	obj_criteria= getSession().createCriteria(SpocTransactionLogsT.class, "logs");
		    else
		    	obj_criteria= getSession().createCriteria(SpocTransactionLog.class, "logs");		    	
			// The single restriction is equality on id, so the list holds only rows carrying
			// exactly that id.
			return obj_criteria.add(Restrictions.eq("logs.id",a_lLogID)).list();
		} catch(Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
			return null;
		}
	}
	
	/**
	 * Builds, without running it, a criteria over the log entity picked by the table name, adding
	 * one restriction per non-empty search field of the form. Criteria.add joins them with AND,
	 * and the caller executes the criteria, possibly adding ordering or paging first.
	 */
	public Criteria getServiceTransactionLogsCriteria(ASC_ManageLogsActionForm a_objManageLogsAction , String a_strTableName) throws Exception
	{
		Criteria obj_criteria;
		// The last character is compared ignoring case, so "LOGS_T" and "logs_t" both select
		// SpocTransactionLogsT. An empty table name makes substring(-1) throw
		// StringIndexOutOfBoundsException, which propagates to the caller.
		if(!a_strTableName.substring(a_strTableName.length() -1 ).equalsIgnoreCase("t"))
			obj_criteria = getSession().createCriteria(SpocTransactionLog.class , "logs");
		else
			obj_criteria = getSession().createCriteria(SpocTransactionLogsT.class , "logs");

		if ( !ASC_Util.isNullOrEmpty( a_objManageLogsAction.getSearchLogId() ) )
		{
			// The log id must be numeric after trimming. A value such as "12a" makes Long.valueOf
			// throw NumberFormatException, which reaches the caller.
			obj_criteria.add( Restrictions.eq( "logs.id" , Long.valueOf( a_objManageLogsAction.getSearchLogId().trim() ) ) );
		}
		if ( !ASC_Util.isNullOrEmpty( a_objManageLogsAction.getSearchRequestType() ) )
		{
			obj_criteria.add( Restrictions.eq("logs.requestType" , a_objManageLogsAction.getSearchRequestType().trim() ) );
		}
		if ( !ASC_Util.isNullOrEmpty( a_objManageLogsAction.getSearchCallerId() ) )
		{
			// ilike with MatchMode.ANYWHERE is a case-insensitive substring match, so "de" matches
			// a caller id "DE-SPOC". The message id filter works the same way, while request type,
			// response status and relying-party IP need exact equality.
			obj_criteria.add( Restrictions.ilike( "logs.callerId" , a_objManageLogsAction.getSearchCallerId().trim() ,MatchMode.ANYWHERE ) );
		}
		if ( !ASC_Util.isNullOrEmpty( a_objManageLogsAction.getSearchMessageId() ) )
		{
			obj_criteria.add( Restrictions.ilike( "logs.messageId" , a_objManageLogsAction.getSearchMessageId().trim() ,MatchMode.ANYWHERE ) );
		}
		if ( !ASC_Util.isNullOrEmpty( a_objManageLogsAction.getSearchResponseStatus() ) )
		{
			obj_criteria.add( Restrictions.eq("logs.responseStatus" , a_objManageLogsAction.getSearchResponseStatus().trim() ) );
		}
		if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getRequestTimeFrom()))
		{	
			// Time bounds are inclusive: ge for a From value, le for a To value, each converted
			// from form text by ASC_Util.composeDateToIsoFormat. Giving both ends of a pair yields
			// a closed range; giving one end yields an open-ended range.
			obj_criteria.add(Restrictions.ge("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsAction.getRequestTimeFrom())));
		}

		if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getRequestTimeTo()))
		{	
			obj_criteria.add(Restrictions.le("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsAction.getRequestTimeTo())));
		} 
		
		if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getResponseTimeFrom()))
		{	
			obj_criteria.add(Restrictions.ge("logs.responseTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsAction.getResponseTimeFrom())));
		}
		if (!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getResponseTimeTo()))
		{	
			obj_criteria.add(Restrictions.le("logs.responseTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsAction.getResponseTimeTo())));
		} 
		if ( !ASC_Util.isNullOrEmpty( a_objManageLogsAction.getSearchRelyingPartyIp() ) )
		{
			obj_criteria.add( Restrictions.eq("logs.relyingPartyIp" , a_objManageLogsAction.getSearchRelyingPartyIp().trim() ) );
		}
		return obj_criteria;
	}
	
	/**
	 * Method to load an ADSS SPOC transaction log with given ID.
	 * 
	 * @return SpocTransactionLog.
	 */
	public SpocTransactionLog loadTransactionsLog(long a_lLogID)
	{
		try {
			// uniqueResult gives null when no row has the id. If several rows did, the exception
			// Hibernate throws is caught here and null is returned as well. Only
			// SpocTransactionLog is searched, never the T entity.
			return (SpocTransactionLog)super.getSession().createCriteria(SpocTransactionLog.class, "logs").add(Restrictions.eq("logs.id",a_lLogID)).uniqueResult();
		} catch(Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
			return null;
		}
	}
	
	/**
	 * Method to build the search criteria for ADSS SPOC profiles.
	 * 
	 * @return Criteria.
	 */
	public Criteria getSpocProfileSearchCriteria(ASC_ManageSpocProfilesForm a_objManageSpocProfileForm)
	{
		// Id and name are case-insensitive substring filters and status is exact. Each attribute
		// filter below becomes an IN subquery on SpocProfileAttribute that projects the profile id
		// of rows whose attribute id and value match, so a profile passes only if it owns such a
		// row. The subqueries use separate aliases, att1 to att3, and every filter combines with
		// AND.
		Criteria obj_criteria = getSession().createCriteria(SpocProfile.class,"sp");
		
		if(!ASC_Util.isNullOrEmpty(a_objManageSpocProfileForm.getSearchSpocProfileID())){
			obj_criteria.add(Restrictions.ilike("sp.id",a_objManageSpocProfileForm.getSearchSpocProfileID().trim(),MatchMode.ANYWHERE));
		}
		if(!ASC_Util.isNullOrEmpty(a_objManageSpocProfileForm.getSearchSpocProfileName())){
			obj_criteria.add(Restrictions.ilike("sp.name",a_objManageSpocProfileForm.getSearchSpocProfileName().trim(),MatchMode.ANYWHERE));
		}
		if(!ASC_Util.isNullOrEmpty(a_objManageSpocProfileForm.getSearchStatus())){
			obj_criteria.add(Restrictions.eq("sp.status",a_objManageSpocProfileForm.getSearchStatus().trim()));
		}
		
		// Restrictions.like is used here without wildcards, so unless the value itself contains %
		// or _, it acts as an equality test. For example, searching AUTO with "true" keeps only
		// profiles whose AUTO attribute row holds "true".
		if (a_objManageSpocProfileForm.getSearchRequestAuto() != null &&
				!"".equals(a_objManageSpocProfileForm.getSearchRequestAuto()))
		{
			DetachedCriteria obj_attCriteriaKA = DetachedCriteria.forClass(SpocProfileAttribute.class,"att1");
			obj_attCriteriaKA.setProjection(Projections.property("att1.comp_id.profileId"))
			.add(Restrictions.like("att1.comp_id.attributeId",
					ASC_SpocProfileAttributes.AUTO.name()))
					.add(Restrictions.like("att1.attributeValue", String.valueOf(a_objManageSpocProfileForm.getSearchRequestAuto())));
			obj_criteria.add(Subqueries.propertyIn("sp.id",obj_attCriteriaKA));
		}
		if (a_objManageSpocProfileForm.getSearchRequestManual() != null &&
				!"".equals(a_objManageSpocProfileForm.getSearchRequestManual()))
		{
			DetachedCriteria obj_attCriteriaKA = DetachedCriteria.forClass(SpocProfileAttribute.class,"att2");
			obj_attCriteriaKA.setProjection(Projections.property("att2.comp_id.profileId"))
			.add(Restrictions.like("att2.comp_id.attributeId",
					ASC_SpocProfileAttributes.MANUAL.name()))
					.add(Restrictions.like("att2.attributeValue", String.valueOf(a_objManageSpocProfileForm.getSearchRequestManual())));
			obj_criteria.add(Subqueries.propertyIn("sp.id",obj_attCriteriaKA));
		}
		if (a_objManageSpocProfileForm.getSearchCvca() != null &&
				!"".equals(a_objManageSpocProfileForm.getSearchCvca()))
		{
			DetachedCriteria obj_attCriteriaKA = DetachedCriteria.forClass(SpocProfileAttribute.class,"att3");
			// The CA alias filter uses eq on both attribute id and value;
			// loadSpocProfileByCVCAName builds the same subquery for a single lookup.
			obj_attCriteriaKA.setProjection(Projections.property("att3.comp_id.profileId"))
			.add(Restrictions.eq("att3.comp_id.attributeId",
					ASC_SpocProfileAttributes.CA_ALIAS.name()))
					.add(Restrictions.eq("att3.attributeValue", String.valueOf(a_objManageSpocProfileForm.getSearchCvca())));
			obj_criteria.add(Subqueries.propertyIn("sp.id",obj_attCriteriaKA));
		}
		return obj_criteria;
	}
	
	/**
	 * Returns the first element of the inherited getMaxId result for profile ids, or "000" when
	 * that list is empty or its first element is null. Both branches log the value before
	 * returning it.
	 */
	public String getMaxID()
	{
			String str_id = "000";
			List obj_list	= super.getMaxId	( SpocProfile.class , "id");
			if (obj_list.size() > 0)
			{
				if(null != obj_list.get(0))
	        str_id = (String)obj_list.get(0);
				
        ASC_HighAvailabilityHosts.m_objLogManager.logDebug ("Profile ID : " + str_id);
        return str_id;
			}
			else
			{
				ASC_HighAvailabilityHosts.m_objLogManager.logDebug ("Profile ID : " + str_id);
				return str_id;
			}
	}
	
	/**
	 * Returns the highest registered SPOC ID as an int, or 0 when there are none or the maximum is
	 * null or not an integer.
	 */
	public int getRegisteredSpocMaxID()
	{
			int i_id = 0;
			List obj_list	= super.getMaxId	( RegisteredSpoc.class , "id");
			if (obj_list.size() > 0)
			{
				if(obj_list.get(0) instanceof Integer)
	        i_id = (Integer)obj_list.get(0);
				
        ASC_HighAvailabilityHosts.m_objLogManager.logDebug ("Registered SPOC ID : " + i_id);
        return i_id;
			}
			else
			{
				ASC_HighAvailabilityHosts.m_objLogManager.logDebug ("Registered SPOC ID : " + i_id);
				return i_id;
			}
	}
	
	/**
	 * Reports whether any relying party references the profile. The HQL already filters on
	 * spocProfile.id, and the loop re-checks each row's profile id, returning true at the first
	 * match and false for an empty result.
	 */
	public boolean isProfileUsedinClientManager (String a_strProfileID)
	{
		List obj_list = super.createQuery("from RelyingParty where spocProfile.id = :profileId")
		.setParameter("profileId", a_strProfileID).list();
		for(Iterator it = obj_list.iterator(); it.hasNext();)
		{
			RelyingParty obj_relyingPary = (RelyingParty)it.next();
			if(obj_relyingPary.getSpocProfile()!=null && !obj_relyingPary.getSpocProfile().equals(""))
			{
				if (obj_relyingPary.getSpocProfile().getId().equals(a_strProfileID))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Method to load SPOC profiles.
	 * 
	 * @return List.
	 */
	public List loadSpocProfiles()
	{
		try {
			return super.getAllRecords(SpocProfile.class);
		} catch(HibernateException ex)
		{
			ASC_HighAvailabilityHosts.m_objLogManager.logException (ex.getMessage(), ex);
			return null;
		}
	}

	/**
	 * Method to load SPOC Profile with given name.
	 * 
	 * @param a_profileName.
	 * @return SpocProfile.
	 */
	public SpocProfile loadSpocProfileByName(String a_profileName)
	{
		SpocProfile obj_profile = null;

		try {
			List lst_certProfiles = super.createQuery("from SpocProfile as cp where cp.name = :name").setParameter("name", a_profileName).list();

			if (lst_certProfiles != null && lst_certProfiles.size() > 0) {
				obj_profile =  (SpocProfile) lst_certProfiles.get(0);
			}
		} catch(Exception ex) {
			ASC_HighAvailabilityHosts.m_objLogManager.logException (ex.getMessage(), ex);
			obj_profile = null;
		}

		return  obj_profile;
	}
	
	//Code for Registered Spoc
	
	/**
	 * Method to load Spoc with given country code.
	 * 
	 * @param spoc_id.
	 * @return RegisteredSpoc.
	 */
	public RegisteredSpoc loadRegisteredSpocsById(String spoc_id)
	{
		RegisteredSpoc obj_regSpocs = null;

		try {
			List list_registeredSpocs = super.createQuery("from RegisteredSpoc as rs where rs.countryCode = :spocId").setParameter("spocId", spoc_id).list();

			if (list_registeredSpocs != null && list_registeredSpocs.size() > 0) {
				obj_regSpocs =  (RegisteredSpoc) list_registeredSpocs.get(0);
			}
		} catch(Exception ex) {
			ASC_HighAvailabilityHosts.m_objLogManager.logException (ex.getMessage(), ex);
			obj_regSpocs = null;
		}

		return  obj_regSpocs;
	}
	
	
	/**
	 * Method to load SPOC Profile with given ID.
	 * 
	 * @param a_profileId.
	 * @return SpocProfile.
	 */
	public SpocProfile loadSpocProfile(String a_profileId)
	{
		try 
		{
			return (SpocProfile)super.getRecordForId(SpocProfile.class, a_profileId);
		}
		catch(Exception ex)
		{
			ASC_HighAvailabilityHosts.m_objLogManager.logException (ex.getMessage(), ex);
			return null;
		}
	}
	
	/**
	 * Method to load Registered SPOC with given ID.
	 * 
	 * @param a_registeredSpocId.
	 * @return RegisteredSpoc.
	 */
	public RegisteredSpoc loadRegisteredSpoc(String a_registeredSpocId)
	{
		try 
		{
			return (RegisteredSpoc)super.getRecordForId(RegisteredSpoc.class, a_registeredSpocId);
		}
		catch(Exception ex)
		{
			ASC_HighAvailabilityHosts.m_objLogManager.logException (ex.getMessage(), ex);
			return null;
		}
	}
	
	/**
	 * Builds a new profile from the form with up to three attribute rows, AUTO, MANUAL and
	 * CA_ALIAS, each created only when its form value is non-empty. Every row's composite key
	 * pairs the profile id with the attribute name. insertMasterDetail writes the profile and rows
	 * in one transaction, after which the PROFILES evaluation count is incremented. Any exception
	 * inside the final try is logged and false is returned.
	 */
	public boolean insertSpocProfile(ASC_Form obj_form, HttpServletRequest request, String a_strUser, Date a_date)
	{
		boolean insertStatus = false;
		// The same user and date are recorded as both creator and last updater of a new profile.
		SystemUser obj_systemUser =	getSystemUser (a_strUser);
		SpocProfile obj_spocProfile = new SpocProfile ();
		SpocProfileAttributePK obj_proAttPk = null;
		SpocProfileAttribute obj_proAtt = null ;
		ASC_ManageSpocProfilesForm a_form = (ASC_ManageSpocProfilesForm)obj_form;
		
		HashSet hs_profAtt = new HashSet();
		// Emptiness is tested with equalsIgnoreCase(""), which for the empty string is plain
		// equality, so a value made only of spaces is kept as an attribute.
		if((a_form.getAutomaticRequest()!= null)&&(!a_form.getAutomaticRequest().equalsIgnoreCase("") ))
		{
			obj_proAttPk = new SpocProfileAttributePK(a_form.getSpocProfileID(),ASC_SpocProfileAttributes.AUTO.name());
			obj_proAtt = new SpocProfileAttribute();
			obj_proAtt.setComp_id(obj_proAttPk);
			obj_proAtt.setAttributeValue(a_form.getAutomaticRequest());
			hs_profAtt.add(obj_proAtt);
		}
		
		if((a_form.getManualRequest()!= null)&&(!a_form.getManualRequest().equalsIgnoreCase("") ))
		{
			obj_proAttPk = new SpocProfileAttributePK(a_form.getSpocProfileID(),ASC_SpocProfileAttributes.MANUAL.name());
			obj_proAtt = new SpocProfileAttribute();
			obj_proAtt.setComp_id(obj_proAttPk);
			obj_proAtt.setAttributeValue(a_form.getManualRequest());
			hs_profAtt.add(obj_proAtt);
		}
		
		if((a_form.getExternalCAAlias()!= null)&&(!a_form.getExternalCAAlias().equalsIgnoreCase("") ))
		{
			obj_proAttPk = new SpocProfileAttributePK(a_form.getSpocProfileID(),ASC_SpocProfileAttributes.CA_ALIAS.name());
			obj_proAtt = new SpocProfileAttribute();
			obj_proAtt.setComp_id(obj_proAttPk);
			obj_proAtt.setAttributeValue(a_form.getExternalCAAlias());
			hs_profAtt.add(obj_proAtt);
		}
		
		obj_spocProfile.setId(a_form.getSpocProfileID());
		obj_spocProfile.setStatus(a_form.getStatus());
		// The name is trimmed. A null name throws NullPointerException here, outside the try, so
		// it reaches the caller instead of producing false. The id is stored as given, untrimmed.
		obj_spocProfile.setName(a_form.getSpocProfileName().trim());
		if(a_form.getDescription() != null)
		{
			obj_spocProfile.setDescription(a_form.getDescription());
		}
		obj_spocProfile.setCreatedAt(a_date);
		obj_spocProfile.setSystemUserByCreatedBy(obj_systemUser);
		obj_spocProfile.setLastUpdatedAt(a_date);
		obj_spocProfile.setSystemUserByLastUpdatedBy(obj_systemUser);
		
	    obj_spocProfile.setSpocProfileAttributes(hs_profAtt);

	    try {
	    	// insertMasterDetail takes an array of detail sets; this profile has one, the same
	    	// attribute set attached to the profile above.
	    	Set[] set = new HashSet[1];
	    	set[0]=hs_profAtt;
	    	super.beginTrans();
	    	insertStatus = super.insertMasterDetail(obj_spocProfile, set);
	    	super.commitTrans();
	    	// The evaluation count is incremented only once commitTrans has returned; an exception
	    	// earlier in the try skips it.
	    	ASC_LicensingManager.incrementSubModuleEvaluationCount("SPOC_SERVICE","PROFILES");  
	    } catch (Exception ex){
	    	ASC_HighAvailabilityHosts.m_objLogManager.logException ("Unable to Store SPOC Profile", ex);
	    }
		return insertStatus;
	}
	
	/**
	 * Replaces a profile's attributes wholesale: every stored attribute row is deleted, the rows
	 * built from the form are inserted, and name, status and description are overwritten. All of
	 * this happens in one transaction, and the profile id and creation fields stay unchanged.
	 * Returns the result of inserting the new attribute rows, or false after a rollback.
	 */
	public boolean updateSpocProfile(ASC_Form obj_form, HttpServletRequest request, String a_user, Date a_date)
	{
		boolean insertStatus = false;
		SystemUser obj_systemUser = getSystemUser(a_user);

		SpocProfileAttributePK obj_proAttPk = null;
		SpocProfileAttribute obj_proAtt = null ;  
		ASC_ManageSpocProfilesForm a_form = (ASC_ManageSpocProfilesForm)obj_form;
		HashSet hs_profAtt = new HashSet();
		List list_pAtt = new ArrayList();
		
		SpocProfile obj_spocProfile = (SpocProfile)super.getRecordForId(SpocProfile.class, a_form.getSpocProfileID());

		// The iterator walks the loaded profile's current attribute set before that set is
		// replaced near the end of the method.
		Iterator it_preAttributes = obj_spocProfile.getSpocProfileAttributes().iterator();

		// The old attributes are deleted in the same transaction that later stores the new ones,
		// so a failure there rolls the deletes back as well.
		super.beginTrans();
		while(it_preAttributes.hasNext())
		{
			SpocProfileAttribute obj_tempAtt = (SpocProfileAttribute) it_preAttributes.next();
			super.deleteRecord(obj_tempAtt);
		}
		// Flushing sends the deletes to the database before the new rows are inserted. The new
		// rows reuse the same composite keys, such as (profile id, AUTO), so inserting them while
		// the old rows remained would clash. Exceptions from the deletes or the flush are outside
		// the try below and propagate.
		getSession().flush();
			
		if((a_form.getAutomaticRequest()!= null)&&(!a_form.getAutomaticRequest().equalsIgnoreCase("")))
		{
			obj_proAttPk = new SpocProfileAttributePK(a_form.getSpocProfileID(), ASC_SpocProfileAttributes.AUTO.name());
			obj_proAtt = new SpocProfileAttribute();
			obj_proAtt.setComp_id(obj_proAttPk);
			obj_proAtt.setAttributeValue(a_form.getAutomaticRequest());
			list_pAtt.add(obj_proAtt);
		}
		if((a_form.getManualRequest()!= null)&&(!a_form.getManualRequest().equalsIgnoreCase("")))
		{
			obj_proAttPk = new SpocProfileAttributePK(a_form.getSpocProfileID(), ASC_SpocProfileAttributes.MANUAL.name());
			obj_proAtt = new SpocProfileAttribute();
			obj_proAtt.setComp_id(obj_proAttPk);
			obj_proAtt.setAttributeValue(a_form.getManualRequest());
			list_pAtt.add(obj_proAtt);
		}

		if((a_form.getExternalCAAlias()!= null)&&(!a_form.getExternalCAAlias().equalsIgnoreCase("")))
		{
			obj_proAttPk = new SpocProfileAttributePK(a_form.getSpocProfileID(), ASC_SpocProfileAttributes.CA_ALIAS.name());
			obj_proAtt = new SpocProfileAttribute();
			obj_proAtt.setComp_id(obj_proAttPk);
			obj_proAtt.setAttributeValue(a_form.getExternalCAAlias());
			list_pAtt.add(obj_proAtt);
		}

		obj_spocProfile.setStatus(a_form.getStatus());
		obj_spocProfile.setName(a_form.getSpocProfileName().trim());
		if(a_form.getDescription() != null)
		{
			obj_spocProfile.setDescription(a_form.getDescription());
		}
		obj_spocProfile.setLastUpdatedAt(a_date);
		obj_spocProfile.setSystemUserByLastUpdatedBy(obj_systemUser);

		hs_profAtt.addAll(list_pAtt);
		obj_spocProfile.setSpocProfileAttributes(hs_profAtt);
		
	    try {
	    	super.insertRecord(obj_spocProfile);
	    	// insertStatus reflects only the insert of the new attribute rows, not the profile
	    	// write just before it.
	    	insertStatus  = super.insertRecords(list_pAtt.toArray());
	    	super.commitTrans();
	    } 
	    catch (Exception ex){
	    	super.rollbackTrans();
	    	ASC_HighAvailabilityHosts.m_objLogManager.logException ("Unable to update SPOC Profile", ex);
	    }
		return insertStatus; 
	}
	
	/**
	 * Method to load all records of the given class.
	 * 
	 * @param a_cls 
	 * @return List.
	 */
	public List loadConfiguredCVCA(Class a_cls)
	{
		try {
			return super.getAllRecords(a_cls);
		} catch(Exception ex)
		{
			ASC_HighAvailabilityHosts.m_objLogManager.logException (ex.getMessage(), ex);
			return null;
		}
	}
	/**
	 * Deletes the profile and its attribute rows in one transaction, then decrements the PROFILES
	 * evaluation count. The attribute rows go first, so no row keyed by this profile id outlives
	 * the profile. The returned flag is that of the final profile delete. Nothing is caught here,
	 * so exceptions reach the caller.
	 */
	public boolean deleteSpocProfile(ASC_Form obj_form, HttpServletRequest request, String a_user, Date a_date)
	{
		boolean deleteStatus = false;
		
		ASC_ManageSpocProfilesForm a_form = (ASC_ManageSpocProfilesForm)obj_form;
		
		SpocProfile obj_profile = (SpocProfile)super.getRecordForId(SpocProfile.class, a_form.getSpocProfileID());
			
		Iterator it_profileAttributes = obj_profile.getSpocProfileAttributes().iterator();
		super.beginTrans();

		while(it_profileAttributes.hasNext())
		{
			SpocProfileAttribute obj_profAtt = (SpocProfileAttribute) it_profileAttributes.next();
			deleteStatus = super.deleteRecord(obj_profAtt);
		}
		
		deleteStatus = super.deleteRecord(obj_profile);
		super.commitTrans();	
		ASC_LicensingManager.decrementSubModuleEvaluationCount("SPOC_SERVICE","PROFILES");  
		return deleteStatus;

	}
	
	//Code for Registered CVCAS
	public Criteria getRegisteredCVCASearchCriteria(ASC_ManageRegisteredCvcaActionForm a_objManageRegisteredCvcaForm)
	{
		Criteria obj_criteria = getSession().createCriteria(RegisteredCvca.class,"rcv");
		
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredCvcaForm.getSearchCVCAName())){
			obj_criteria.add(Restrictions.ilike("rcv.cvcaName",a_objManageRegisteredCvcaForm.getSearchCVCAName().trim(),MatchMode.ANYWHERE));
		}
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredCvcaForm.getSearchStatus())){
			obj_criteria.add(Restrictions.eq("rcv.status",a_objManageRegisteredCvcaForm.getSearchStatus().trim()));
		}
		return obj_criteria;
	}
	
	//Code for Registered Spoc
	public Criteria getRegisteredSpocsSearchCriteria(ASC_ManageRegisteredSpocActionForm a_objManageRegisteredSpocsForm)
	{
		Criteria obj_criteria = getSession().createCriteria(RegisteredSpoc.class,"rs");
		
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredSpocsForm.getSearchCountryCode())){
			obj_criteria.add(Restrictions.ilike("rs.countryCode",a_objManageRegisteredSpocsForm.getSearchCountryCode().trim(),MatchMode.ANYWHERE));
		}
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredSpocsForm.getSearchStatus())){
			obj_criteria.add(Restrictions.eq("rs.status",a_objManageRegisteredSpocsForm.getSearchStatus().trim()));
		}
		return obj_criteria;
	}
	
	/**
	 * Method to insert Registered Spoc.
	 * 
	 * @param obj_form.
	 * @param request.
	 * @return boolean.
	 */
	public boolean insertRegisteredSpocs(ASC_Form obj_form, HttpServletRequest request, String a_strUser, Date a_date) 
	{
		boolean insertStatus = false;
		SystemUser obj_systemUser =	getSystemUser (a_strUser);
		RegisteredSpoc obj_registeredSpoc = new RegisteredSpoc ();
		ASC_ManageRegisteredSpocActionForm a_form = (ASC_ManageRegisteredSpocActionForm)obj_form;

		HashMap obj_param = new HashMap ();
		obj_param.put ("cert_alias",a_form.getCvcaCertificateAlias());

		// The HQL takes its named parameter from the map, so the key cert_alias must match the
		// name used in the query text.
		List<CvTrustedAuthorities> list = (List<CvTrustedAuthorities> )super.getRecordsForQuery("from CvTrustedAuthorities as cta where cta.id = :cert_alias",obj_param);
		if(!ASC_Util.isNullorEmpty(list))
		{
			CvTrustedAuthorities obj_trustedAuthorities = list.get(0);
			if(obj_trustedAuthorities!=null)
			{
				obj_registeredSpoc.setForeignCvca(obj_trustedAuthorities);
				obj_registeredSpoc.setCountryCode(obj_trustedAuthorities.getCountry());
			}
		}

		// The SPOC is read back by its country code (getRecordForId, loadRegisteredSpocsById), its id.
		obj_registeredSpoc.setId(obj_registeredSpoc.getCountryCode());
		obj_registeredSpoc.setStatus(a_form.getStatus());
		// The URL is trimmed. A null URL throws here, before the try, and reaches the caller.
		obj_registeredSpoc.setSpocUrl(a_form.getSpocUrl().trim());
		obj_registeredSpoc.setCreatedAt(a_date);
		obj_registeredSpoc.setSystemUserByCreatedBy(obj_systemUser);
		obj_registeredSpoc.setLastUpdatedAt(a_date);
		obj_registeredSpoc.setSystemUserByLastUpdatedBy(obj_systemUser);
		
		try {
			super.beginTrans();
			insertStatus = super.insertRecord(obj_registeredSpoc);
			super.commitTrans();
			ASC_LicensingManager.incrementSubModuleEvaluationCount("SPOC_SERVICE","REGISTERED_SPOCS");
		} catch (Exception ex){
			ASC_HighAvailabilityHosts.m_objLogManager.logException ("Unable to Store SPOC", ex);
		}
		return insertStatus;
	}
	
	/**
	 * Method to delete registered SPOCs.
	 * 
	 * @param form.
	 * @param request.
	 * @return boolean.
	 */
	public boolean deleteRegisteredSpoc(ASC_Form obj_form, HttpServletRequest request, String a_user, Date a_date)
	{
		boolean deleteStatus = false;
		
		ASC_ManageRegisteredSpocActionForm a_form = (ASC_ManageRegisteredSpocActionForm)obj_form;
		
		RegisteredSpoc obj_reg_spoc = (RegisteredSpoc)super.getRecordForId(RegisteredSpoc.class, a_form.getCountryCode());
		
		super.beginTrans();
		
		deleteStatus = super.deleteRecord(obj_reg_spoc);
		super.commitTrans();	
		ASC_LicensingManager.decrementSubModuleEvaluationCount("SPOC_SERVICE","REGISTERED_SPOCS");
		return deleteStatus;

	}
	
	/**
	 * Method to update Registered Spoc.
	 * 
	 * @param obj_form.
	 * @param request.
	 * @return boolean.
	 */
	public boolean updateRegisteredSpoc(ASC_Form obj_form, HttpServletRequest request, String a_user, Date a_date) 
	{
		boolean updateStatus = false;
		SystemUser obj_systemUser =	getSystemUser (a_user);
		
		ASC_ManageRegisteredSpocActionForm a_form = (ASC_ManageRegisteredSpocActionForm)obj_form;

		RegisteredSpoc obj_registered_spoc = (RegisteredSpoc)super.getRecordForId(RegisteredSpoc.class, a_form.getCountryCode());
		if(obj_registered_spoc != null)
		{
			obj_registered_spoc.setStatus(a_form.getStatus());
			// The country code written here is the same value used for the lookup above, so it
			// matches the id.
			obj_registered_spoc.setCountryCode(a_form.getCountryCode());
			obj_registered_spoc.setSpocUrl(a_form.getSpocUrl().trim());
			
			HashMap obj_param = new HashMap ();
			obj_param.put ("cert_alias",a_form.getCvcaCertificateAlias());
			// The trusted authority whose ID equals the form's alias value becomes the
			// foreign CVCA. With no match, the current one is kept.
			List<CvTrustedAuthorities> list = (List<CvTrustedAuthorities> )super.getRecordsForQuery("from CvTrustedAuthorities as cta where cta.id = :cert_alias",obj_param);
			if(!ASC_Util.isNullorEmpty(list))
			{
				CvTrustedAuthorities obj_trustedAuthorities = list.get(0);
				if(obj_trustedAuthorities!=null)
				{
					obj_registered_spoc.setForeignCvca(obj_trustedAuthorities);
				}
			}
			
			obj_registered_spoc.setLastUpdatedAt(a_date);
			obj_registered_spoc.setSystemUserByLastUpdatedBy(obj_systemUser);
			
			try {
				super.beginTrans();
				updateStatus = super.updateRecord(obj_registered_spoc);
				super.commitTrans();
			} catch (Exception ex){
				super.rollbackTrans();
				ASC_HighAvailabilityHosts.m_objLogManager.logException ("Unable to update the registered SPOC ", ex);
			}
		}
		return updateStatus;
	}
	
	//End: Code for Registered Spoc
	
	/**
	 * Method to load Registered CVCA with given Name.
	 * 
	 * @param cvca_name.
	 * @return RegisteredCvca.
	 */
	public RegisteredCvca loadRegisteredCVCAByName(String cvca_name)
	{
		RegisteredCvca obj_regCvca = null;

		try {
			List list_registeredCvca = super.createQuery("from RegisteredCvca as rcv where rcv.cvcaName = :cvcaName").setParameter("cvcaName", cvca_name).list();

			if (list_registeredCvca != null && list_registeredCvca.size() > 0) {
				obj_regCvca =  (RegisteredCvca) list_registeredCvca.get(0);
			}
		} catch(Exception ex) {
			ASC_HighAvailabilityHosts.m_objLogManager.logException (ex.getMessage(), ex);
			obj_regCvca = null;
		}

		return  obj_regCvca;
	}
	
	//Start : Code for Requests
	/**
	* Method to build the search criteria for pending SPOC requests.
	* 
	* @return Criteria.
	*/
	public Criteria getRequestsSearchCriteria(ASC_ManageRequestsActionForm a_objManageRequestsForm) throws Exception
	{
		Criteria obj_criteria = getSession().createCriteria(SpocRequest.class,"mr");
		
		if(!ASC_Util.isNullOrEmpty(a_objManageRequestsForm.getReqType())){
			obj_criteria.add(Restrictions.ilike("mr.requestType",a_objManageRequestsForm.getReqType().trim(),MatchMode.ANYWHERE));
		}
		if(!ASC_Util.isNullOrEmpty(a_objManageRequestsForm.getSearchMessageId())){
			obj_criteria.add(Restrictions.ilike("mr.messageId",a_objManageRequestsForm.getSearchMessageId().trim(),MatchMode.ANYWHERE));
		}
		if(!ASC_Util.isNullOrEmpty(a_objManageRequestsForm.getSearchOperationName())){
			obj_criteria.add(Restrictions.eq("mr.operation",a_objManageRequestsForm.getSearchOperationName()));
		}
		if(!ASC_Util.isNullOrEmpty(a_objManageRequestsForm.getSearchSpocProfile())){
			obj_criteria.add(Restrictions.ilike("mr.spocProfile",a_objManageRequestsForm.getSearchSpocProfile().trim(),MatchMode.ANYWHERE));
		}
		if(!ASC_Util.isNullOrEmpty(a_objManageRequestsForm.getSearchClientId())){
			obj_criteria.add(Restrictions.ilike("mr.clientId",a_objManageRequestsForm.getSearchClientId().trim(),MatchMode.ANYWHERE));
		}
		
		if (!ASC_Util.isNullOrEmpty(a_objManageRequestsForm.getSearchRequestTimeFrom()))
		{	
				obj_criteria.add(Restrictions.ge("mr.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageRequestsForm.getSearchRequestTimeFrom())));
		}
		
		if (!ASC_Util.isNullOrEmpty(a_objManageRequestsForm.getSearchRequestTimeTo()))
		{	
				obj_criteria.add(Restrictions.le("mr.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageRequestsForm.getSearchRequestTimeTo())));
		}
		
		// This status filter is always added, whatever the form holds, so APPROVED, DECLINED or
		// WAITING requests never appear. declineSPOCRequest and updateSpocRequest take a request
		// out of this list by changing its status.
		obj_criteria.add(Restrictions.or(Restrictions.eq("mr.status","PENDING"),Restrictions.eq("mr.status","NOT_SENT")));
		
		return obj_criteria;
	}
	//End : Code for Requests
	
	//Start : Code for DV Certificates
	/**
	* Method to build the search criteria for DV certificates.
	* 
	* @return Criteria.
	*/
	public Criteria getDvCertificatesCriteria(ASC_ManageDvCertificatesActionForm a_objManageCertificatesForm) throws Exception
	{
		Criteria obj_criteria = getSession().createCriteria(SpocCertificate.class,"mc");
		
		if(!ASC_Util.isNullOrEmpty(a_objManageCertificatesForm.getCertType())){
			obj_criteria.add(Restrictions.eq("mc.certType",a_objManageCertificatesForm.getCertType().trim().toUpperCase()));
		}
		if(!ASC_Util.isNullOrEmpty(a_objManageCertificatesForm.getSearchStatus())){
			obj_criteria.add(Restrictions.eq("mc.status",a_objManageCertificatesForm.getSearchStatus().trim()));
		}
		if(!ASC_Util.isNullOrEmpty(a_objManageCertificatesForm.getSearchCountry())){
			obj_criteria.add(Restrictions.eq("mc.country",a_objManageCertificatesForm.getSearchCountry().trim()));
		}
		if(!ASC_Util.isNullOrEmpty(a_objManageCertificatesForm.getSearchRelyingPartyId())){
			obj_criteria.add(Restrictions.ilike("mc.relyingPartyId",a_objManageCertificatesForm.getSearchRelyingPartyId().trim(),MatchMode.ANYWHERE));
		}
		if(!ASC_Util.isNullOrEmpty(a_objManageCertificatesForm.getSearchSpocProfileId())){
			obj_criteria.add(Restrictions.ilike("mc.spocProfileId",a_objManageCertificatesForm.getSearchSpocProfileId().trim(),MatchMode.ANYWHERE));
		}
		if(!ASC_Util.isNullOrEmpty(a_objManageCertificatesForm.getSearchValidFrom())){
			// Valid-from bounds the start and valid-to bounds the end, so a search from day A to
			// day B returns certificates that become valid no earlier than A and expire no later
			// than B. These dates are parsed with the pattern yyyy-MM-dd, not the ISO date-time
			// helper used for logs and requests.
			obj_criteria.add(Restrictions.ge("mc.validFrom",ASC_Util.composeDateToFormat(a_objManageCertificatesForm.getSearchValidFrom(),"yyyy-MM-dd")));
		}
		if(!ASC_Util.isNullOrEmpty(a_objManageCertificatesForm.getSearchValidTo())){
			obj_criteria.add(Restrictions.le("mc.validTo",ASC_Util.composeDateToFormat(a_objManageCertificatesForm.getSearchValidTo(),"yyyy-MM-dd")));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objManageCertificatesForm.getSearchHolderReference())){
			obj_criteria.add(Restrictions.ilike("mc.holderReference",a_objManageCertificatesForm.getSearchHolderReference().trim(),MatchMode.ANYWHERE));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objManageCertificatesForm.getSearchCaReference())){
			obj_criteria.add(Restrictions.ilike("mc.caReference",a_objManageCertificatesForm.getSearchCaReference().trim(),MatchMode.ANYWHERE));
		}
		
		
		return obj_criteria;
	}
	
	//End : Code for DV Certificates
	
	//Start : Code for General Messages
	/**
	* Method to build the search criteria for general messages.
	* 
	* @return Criteria.
	*/
	public Criteria getGeneralMessagesCriteria(ASC_ManageGeneralMessagesActionForm a_objManageRequestsForm)
	{
		Criteria obj_criteria = getSession().createCriteria(SpocMessage.class,"gm");
		
		if(!ASC_Util.isNullOrEmpty(a_objManageRequestsForm.getMsgType())){
			
			// Only "received", in any case and after trimming, selects received messages. Any
			// other non-empty type, such as "sent" or "all", selects sent messages.
			if(a_objManageRequestsForm.getMsgType().trim().equalsIgnoreCase("received")){
				obj_criteria.add(Restrictions.eq("gm.messageType",ASC_SpocMessagesEnum.MESSAGE_TYPE_RECEIVED.name()));
			}else{
				obj_criteria.add(Restrictions.eq("gm.messageType",ASC_SpocMessagesEnum.MESSAGE_TYPE_SENT.name()));
			}
		}
		if(!ASC_Util.isNullOrEmpty(a_objManageRequestsForm.getSearchSpocName())){
			obj_criteria.add(Restrictions.eq("gm.country",a_objManageRequestsForm.getSearchSpocName().trim()));
		}
		
		
		if(!ASC_Util.isNullOrEmpty(a_objManageRequestsForm.getSearchMessageID())){
			obj_criteria.add(Restrictions.ilike("gm.messageId",a_objManageRequestsForm.getSearchMessageID().trim(),MatchMode.ANYWHERE));
		}
			
		return obj_criteria;
	}
	//End : Code for General Messages

	/**
	 * Method to get the certificate aliases for the given purpose.
	 * 
	 * @return List.
	 */
	public List getCVCAServiceCertificates(String a_strPurpose)
	{
		List list_raCerts = new ArrayList ();
		String[] str_raCerts = null;
		
		try {
			str_raCerts = ASC_KeyStoreManager.getCertificateAliasesByPurpose(a_strPurpose);
		} catch (Exception ex)
		{
			ASC_HighAvailabilityHosts.m_objLogManager.logException (ex.getMessage(), ex);
			return null;
		}
		
		/*
		 * Start: Code to take out and process groups from the certs array.
		 */
		if ( str_raCerts != null && str_raCerts.length > 0)
		{
			for (int i=0; i<str_raCerts.length; i++)
			{
				// An alias wrapped in tildes is a group. For "~TLS~", indexOf gives 0 and
				// lastIndexOf gives 4, so substring(1, 4) yields "TLS", listed as "TLS [Group]".
				// Other aliases pass through unchanged.
				if ( str_raCerts[i].startsWith("~") && str_raCerts[i].endsWith("~"))
				{
					list_raCerts.add(str_raCerts[i].substring(str_raCerts[i].indexOf("~") + 1 , str_raCerts[i].lastIndexOf("~")) + " [Group]");
				}
				else list_raCerts.add(str_raCerts[i]);
			}
		}
		/*
		 * End: Code to take out and process groups from the certs array.
		 */
		
		return list_raCerts;
	}
	
	/**
	 * Method to load Registered CVCA with given name.
	 * 
	 * @param cvca_id.
	 * @return RegisteredCvca.
	 */
	public RegisteredCvca loadRegisteredCvcaById(String cvca_id)
	{
		RegisteredCvca obj_cvca = null;

		try {
			List list_registered_cvca = super.createQuery("from RegisteredCvca as rs where rs.cvcaName = :cvcaName").setParameter("cvcaName", cvca_id).list();

			if (list_registered_cvca != null && list_registered_cvca.size() > 0) {
				obj_cvca =  (RegisteredCvca) list_registered_cvca.get(0);
			}
		} catch(Exception ex) {
			ASC_HighAvailabilityHosts.m_objLogManager.logException (ex.getMessage(), ex);
			obj_cvca = null;
		}

		return  obj_cvca;
	}
	
	/**
	 * Method to Insert the registered CVCA.
	 * 
	 * @param form.
	 * @param request.
	 * @return boolean.
	 */
	public boolean insertRegisteredCvca(ASC_Form obj_form, HttpServletRequest request, String a_strUser, Date a_date)
	{
		boolean insertStatus = false;
		SystemUser obj_systemUser =	getSystemUser (a_strUser);
		RegisteredCvca obj_registeredCvca = new RegisteredCvca ();
		ASC_ManageRegisteredCvcaActionForm a_form = (ASC_ManageRegisteredCvcaActionForm)obj_form;
		try
		{
			// The service-certificate lookup runs before the emptiness test, and any exception
			// from it is swallowed, leaving the CVCA without a TLS client certificate. An empty
			// alias also attaches none.
			ServiceCertificate obj_serviceCert = (ServiceCertificate)super.getRecordForId(ServiceCertificate.class, a_form.getCertificationSSLCertificate());
			if (!ASC_Util.isNullOrEmpty(a_form.getCertificationSSLCertificate()))
			{
				obj_registeredCvca.setTlsClientCert(obj_serviceCert);
			}
		}
		catch (Exception ex)
		{
			// do nothing.
		}
		
		// The CVCA is read back by its name (getRecordForId), its id.
		obj_registeredCvca.setId(a_form.getCvcaName());
		obj_registeredCvca.setCvcaName(a_form.getCvcaName());
		
		// If no trusted authority has this id, the domestic CVCA stays unset.
		CvTrustedAuthorities obj_trustedAuthorities = (CvTrustedAuthorities)super.getRecordForId(CvTrustedAuthorities.class, a_form.getCvcaCertificateAlias());
		if(obj_trustedAuthorities!=null)
		{
			obj_registeredCvca.setDomesticCvca(obj_trustedAuthorities);
		}
		obj_registeredCvca.setStatus(a_form.getStatus());
		obj_registeredCvca.setServiceAddresses(a_form.getCertificationServiceAddresses());
		// The dates are copied into new Date objects, so later changes to the caller's a_date do
		// not reach the stored record.
		obj_registeredCvca.setCreatedAt(new Date(a_date.getTime()));
		obj_registeredCvca.setSystemUserByCreatedBy(obj_systemUser);
		obj_registeredCvca.setLastUpdatedAt(new Date(a_date.getTime()));
		obj_registeredCvca.setSystemUserByLastUpdatedBy(obj_systemUser);
		
		try {
			super.beginTrans();
			insertStatus = super.insertRecord(obj_registeredCvca);
			super.commitTrans();
			ASC_LicensingManager.incrementSubModuleEvaluationCount("SPOC_SERVICE","REGISTERED_CVCAS");
			return insertStatus;
		} catch (Exception ex){
			ASC_HighAvailabilityHosts.m_objLogManager.logException ("Unable to Save CVCA", ex);
			throw ex;
		}
	}
	
	/**
	 * Method to update the registered CVCA.
	 * 
	 * @param form.
	 * @param request.
	 * @return boolean.
	 */
	public boolean updateRegisteredCvca(ASC_Form obj_form, HttpServletRequest request, String a_user, Date a_date) throws Exception
	{
		boolean insertStatus = false;
		SystemUser obj_systemUser = getSystemUser(a_user);
		
		ASC_ManageRegisteredCvcaActionForm a_form = (ASC_ManageRegisteredCvcaActionForm)obj_form;

		RegisteredCvca obj_registeredCvca = (RegisteredCvca)super.getRecordForId(RegisteredCvca.class, a_form.getCvcaName());
		
		try
		{
			// These keystore lookups check that the alias has a certificate chain and a private
			// key. If any lookup throws for a newly selected alias, the exception is passed on, so
			// the update fails and nothing is written. An empty or unchanged alias keeps the
			// previous TLS client certificate.
			ASC_KeyStoreManager.getCertificateChain(a_form.getCertificationSSLCertificate(), 0);
			ServiceCertificate obj_serviceCert = (ServiceCertificate)super.getRecordForId(ServiceCertificate.class, a_form.getCertificationSSLCertificate());
			if (!ASC_Util.isNullOrEmpty(a_form.getCertificationSSLCertificate()))
			{
				ASC_KeyStoreManager.getCertificateChain(a_form.getCertificationSSLCertificate(), 0);
				ASC_KeyStoreManager.getPrivateKeyImpl(a_form.getCertificationSSLCertificate(), 0, null);
				obj_registeredCvca.setTlsClientCert(obj_serviceCert);
			}
		}
		catch (Exception ex)
		{
			// The rethrow applies only to a non-empty alias that differs from the stored one, or
			// when none is stored. With stored alias "tlsA", a failing lookup for form value
			// "tlsA" is ignored and "tlsA" kept, while a failing lookup for "tlsB" aborts the
			// update.
			if (!ASC_Util.isNullOrEmpty(a_form.getCertificationSSLCertificate()) && (obj_registeredCvca.getTlsClientCert() == null
					|| !a_form.getCertificationSSLCertificate().equals(obj_registeredCvca.getTlsClientCert().getId())))
			{
				ASC_HighAvailabilityHosts.m_objLogManager.logException ("Unable to load the TLS client certificate", ex);
				throw ex;
			}
		}
		
		obj_registeredCvca.setCvcaName(a_form.getCvcaName());
		
		// As on insert, an alias with no matching trusted authority leaves the current domestic
		// CVCA in place.
		CvTrustedAuthorities obj_trustedAuthorities = (CvTrustedAuthorities)super.getRecordForId(CvTrustedAuthorities.class, a_form.getCvcaCertificateAlias());
		if(obj_trustedAuthorities!=null)
		{
			obj_registeredCvca.setDomesticCvca(obj_trustedAuthorities);
		}
		obj_registeredCvca.setStatus(a_form.getStatus());
		obj_registeredCvca.setServiceAddresses(a_form.getCertificationServiceAddresses());
		// lastUpdatedAt is set to a java.sql.Date built from the same instant, whereas
		// insertRegisteredCvca uses java.util.Date.
		obj_registeredCvca.setLastUpdatedAt(new java.sql.Date(a_date.getTime()));
		obj_registeredCvca.setSystemUserByLastUpdatedBy(obj_systemUser);
		
		try {
			super.beginTrans();
			insertStatus = super.updateRecord(obj_registeredCvca);
			super.commitTrans();
		} catch (Exception ex){
			super.rollbackTrans();
			ASC_HighAvailabilityHosts.m_objLogManager.logException ("Unable to update a Registered CVCA", ex);
		}
		return insertStatus;
	}
	
	/**
	 * Method to delete registered CVCAs.
	 * 
	 * @param form.
	 * @param request.
	 * @return boolean.
	 */
	public boolean deleteRegisteredCvca(ASC_Form obj_form, HttpServletRequest request, String a_user, Date a_date)
	{
		boolean deleteStatus = false;
		
		ASC_ManageRegisteredCvcaActionForm a_form = (ASC_ManageRegisteredCvcaActionForm)obj_form;
		
		RegisteredCvca obj_reg_spoc = (RegisteredCvca)super.getRecordForId(RegisteredCvca.class, a_form.getCvcaName());
		
		super.beginTrans();
		
		deleteStatus = super.deleteRecord(obj_reg_spoc);
		super.commitTrans();	
		ASC_LicensingManager.decrementSubModuleEvaluationCount("SPOC_SERVICE","REGISTERED_CVCAS");
		return deleteStatus;

	}
	
	/**
	 * Method to load SPOC Message with given ID.
	 * 
	 * @param spoc_message_id.
	 * @return SpocMessage.
	 */
	public SpocMessage loadSPOCMessageById(long spoc_message_id)
	{
		SpocMessage obj_SPOC_message = null;

		try {
			List list_spocs_message = super.createQuery("from SpocMessage as sm where sm.id = :id").setParameter("id", spoc_message_id).list();

			if (list_spocs_message != null && list_spocs_message.size() > 0) {
				obj_SPOC_message =  (SpocMessage) list_spocs_message.get(0);
			}
		} catch(Exception ex) {
			ASC_HighAvailabilityHosts.m_objLogManager.logException (ex.getMessage(), ex);
			obj_SPOC_message = null;
		}

		return  obj_SPOC_message;
	}
	
	/**
	 * Method to delete SPOC Message.
	 * 
	 * @param form.
	 * @param request.
	 * @return boolean.
	 */
	public boolean deleteSPOCMessage(ASC_Form obj_form, HttpServletRequest request, String a_user, Date a_date)
	{
		boolean deleteStatus = false;
		
		ASC_ManageGeneralMessagesActionForm a_form = (ASC_ManageGeneralMessagesActionForm)obj_form;
		
		SpocMessage obj_spoc_message = (SpocMessage)super.getRecordForId(SpocMessage.class, a_form.getId());
		
		deleteStatus = super.deleteRecord(obj_spoc_message);
		super.commitTrans();	
		ASC_LicensingManager.decrementSubModuleEvaluationCount("SPOC_SERVICE","PROFILES");
		
		return deleteStatus;

	}
	
	/**
	 * Method to load SPOC certificate with given ID.
	 * 
	 * @param a_certId.
	 * @return SpocCertificate.
	 */
	public SpocCertificate loadSPOCCert(long a_certId)
	{
		try 
		{
			return (SpocCertificate)super.getRecordForId(SpocCertificate.class, a_certId);
		}
		catch(Exception ex)
		{
			ASC_HighAvailabilityHosts.m_objLogManager.logException (ex.getMessage(), ex);
			return null;
		}
	}
	
	/**
	 * Method to load SPOC request with given ID.
	 * 
	 * @param a_reqId.
	 * @return SpocRequest.
	 */
	public SpocRequest loadSPOCReq(long a_reqId)
	{
		try 
		{
			return (SpocRequest)super.getRecordForId(SpocRequest.class, a_reqId);
		}
		catch(Exception ex)
		{
			ASC_HighAvailabilityHosts.m_objLogManager.logException (ex.getMessage(), ex);
			return null;
		}
	}
	
	/**
	 * Method to delete SPOC Request.
	 * 
	 * @param form.
	 * @param request.
	 * @return boolean.
	 */
	public boolean deleteSPOCRequests(ASC_Form obj_form, HttpServletRequest request, String a_user, Date a_date)
	{
		boolean deleteStatus = false;
		
		ASC_ManageRequestsActionForm a_form = (ASC_ManageRequestsActionForm)obj_form;
		
		SpocRequest obj_spoc_req = (SpocRequest)super.getRecordForId(SpocRequest.class, a_form.getId());
		
		deleteStatus = super.deleteRecord(obj_spoc_req);
		super.commitTrans();	
		ASC_LicensingManager.decrementSubModuleEvaluationCount("SPOC_SERVICE","PROFILES");
		
		return deleteStatus;

	}
	
	/**
	 * Method to Delete SPOCCERT.
	 * 
	 * @param form.
	 * @param request.
	 * @return boolean.
	 */
	public boolean deleteSPOCCertificate(ASC_Form obj_form, HttpServletRequest request, String a_user, Date a_date)
	{
		boolean deleteStatus = false;
		
		ASC_ManageDvCertificatesActionForm a_form = (ASC_ManageDvCertificatesActionForm)obj_form;
		
		SpocCertificate obj_spoc_cert = (SpocCertificate)super.getRecordForId(SpocCertificate.class, a_form.getId());
		
		deleteStatus = super.deleteRecord(obj_spoc_cert);
		super.commitTrans();	
		ASC_LicensingManager.decrementSubModuleEvaluationCount("SPOC_SERVICE","PROFILES");
		
		return deleteStatus;

	}
	
	/**
	 * Method to update SPOC certificate.
	 * 
	 * @param form.
	 * @param request.
	 * @return boolean.
	 */
	public boolean updateSpocCertificate(ASC_Form obj_form, HttpServletRequest request, String a_user, Date a_date)throws Exception
	{
		boolean insertStatus = false;
		SystemUser obj_systemUser = getSystemUser(a_user);
		
		ASC_ManageDvCertificatesActionForm a_form = (ASC_ManageDvCertificatesActionForm)obj_form;
		
		SpocCertificate obj_spoc_cert = (SpocCertificate)super.getRecordForId(SpocCertificate.class, a_form.getId());
		
		// The id written back is the one used for the lookup, so the primary key does not change.
		obj_spoc_cert.setId(a_form.getId());
		obj_spoc_cert.setRelyingPartyId(a_form.getRelyingPartyId());
		obj_spoc_cert.setRequestId(a_form.getRequestId());
		obj_spoc_cert.setSpocProfileId(a_form.getSpocProfileId());
		obj_spoc_cert.setReadAccessRights(a_form.getReadAccessRight());
		obj_spoc_cert.setHolderReference(a_form.getHolderReference());
		obj_spoc_cert.setCaReference(a_form.getCaReference());
		obj_spoc_cert.setCertificateRequest(a_form.getCertificateRequest());
		obj_spoc_cert.setCertificate(a_form.getCertificate());
		obj_spoc_cert.setCertificateChain(a_form.getCertificateChain());
		obj_spoc_cert.setValidFrom(ASC_Util.composeOnlyDateToIsoFormat(a_form.getValidFrom()));
		obj_spoc_cert.setValidTo(ASC_Util.composeOnlyDateToIsoFormat(a_form.getValidTo()));
		obj_spoc_cert.setCertType(a_form.getCertType());
		obj_spoc_cert.setCountry(a_form.getCountry());
		obj_spoc_cert.setStatus(a_form.getStatus());
		obj_spoc_cert.setMessageId(a_form.getMessageId());
		obj_spoc_cert.setResponseUrl(a_form.getResponseUrl());
		obj_spoc_cert.setLastUpdatedAt(new java.sql.Date(a_date.getTime()));
		obj_spoc_cert.setSystemUserByLastUpdatedBy(obj_systemUser);
		
		try {
			super.beginTrans();
			insertStatus = super.updateRecord(obj_spoc_cert);
			super.commitTrans();
		} catch (Exception ex){
			super.rollbackTrans();
			ASC_HighAvailabilityHosts.m_objLogManager.logException ("Unable to update the SPOC DVCertificate ", ex);
		}
		return insertStatus;
	}
	
	/**
	 * Method to load all records of the given class.
	 * 
	 * @return List.
	 */
	public List loadConfiguredSPOCS(Class a_cls)
	{
		try {
			return super.getAllRecords(a_cls);
		} catch(Exception ex)
		{
			ASC_HighAvailabilityHosts.m_objLogManager.logException (ex.getMessage(), ex);
			return null;
		}
	}
	
	/**
	 * Method to verify message existance in database.
	 * 
	 * @param messageId.
	 * @return boolean.
	 */
	public boolean isMessageExist (String a_messageId)
	{
		SpocMessage obj_message = null;

		try {
			List lst_messages = super.createQuery("from SpocMessage as sm where sm.messageId = :messageId").setParameter("messageId", a_messageId).list();

			if (lst_messages != null && lst_messages.size() > 0) {
				obj_message =  (SpocMessage) lst_messages.get(0);
			}
		} catch(Exception ex) {
			ASC_HighAvailabilityHosts.m_objLogManager.logException (ex.getMessage(), ex);
			obj_message = null;
		}
		if(obj_message == null){
			return false;
		}else{
			return true;
		} 
	}
	
	/**
	 * Method to create and persist a new SPOC message.
	 * 
	 * @param obj_form.
	 * @param request.
	 * @return boolean.
	 */
	public boolean insertSpocMessage(ASC_Form obj_form, HttpServletRequest request, String a_strUser, Date a_date)
	{
		boolean insertStatus = false;
		SystemUser obj_systemUser =	getSystemUser (a_strUser);
		SpocMessage obj_spoc_message = new SpocMessage ();
		ASC_ManageGeneralMessagesActionForm a_form = (ASC_ManageGeneralMessagesActionForm)obj_form;
		
		obj_spoc_message.setMessageType(ASC_SpocMessagesEnum.MESSAGE_TYPE_SENT.name());
		if(a_form.getForeignMessageId() != null){
			obj_spoc_message.setForeignMessageId(a_form.getForeignMessageId().trim());
		}
		obj_spoc_message.setCountry(a_form.getCountry());
		obj_spoc_message.setMessageId(a_form.getMessageId().trim());
		obj_spoc_message.setMsgBody(a_form.getMsgBody());
		obj_spoc_message.setSubject(a_form.getMsgSubject());
		obj_spoc_message.setForeignMessageId(a_form.getForeignMessageId());
		obj_spoc_message.setSentAt(a_date);
		
		obj_spoc_message.setCreatedAt(a_date);
		obj_spoc_message.setSystemUserByCreatedBy(obj_systemUser);
		obj_spoc_message.setLastUpdatedAt(a_date);
		obj_spoc_message.setSystemUserByLastUpdatedBy(obj_systemUser);

	    try {
	    	super.beginTrans();
	    	insertStatus = super.insertRecord(obj_spoc_message);
	    	super.commitTrans();
	    	ASC_LicensingManager.incrementSubModuleEvaluationCount("SPOC_SERVICE","PROFILES");  
	    } catch (Exception ex){
	    	ASC_HighAvailabilityHosts.m_objLogManager.logException ("Unable to Store SPOC Message", ex);
	    }
		return insertStatus;
	}
	

	/**
	 * Method to load Registered CVCA with given name.
	 * 
	 * @param id.
	 * @return RegisteredCvca.
	 */
	public RegisteredCvca getCvSPOCCertificatebyId(String id)
	{
		RegisteredCvca obj_cvca = null;

		try {
			List list_spoc_certs = super.createQuery("from RegisteredCvca as rs where rs.cvcaName = :id").setParameter("id", id).list();

			if (list_spoc_certs != null && list_spoc_certs.size() > 0) {
				obj_cvca =  (RegisteredCvca) list_spoc_certs.get(0);
			}
		} catch(Exception ex) {
			ASC_HighAvailabilityHosts.m_objLogManager.logException (ex.getMessage(), ex);
			obj_cvca = null;
		}

		return  obj_cvca;
	}
	
	/**
	 * Method to load CV Trusted Authority Certificate with given id.
	 * 
	 * @param id.
	 * @return CvTrustedAuthorities.
	 */
	public CvTrustedAuthorities getCvTrustedAuthorityCertificatebyId(String id)
	{
		CvTrustedAuthorities obj_cvtrustAuth = null;

		try {
			List list_cvtrust_certs = super.createQuery("from CvTrustedAuthorities as cta where cta.id = :id").setParameter("id", id).list();

			if (list_cvtrust_certs != null && list_cvtrust_certs.size() > 0) {
				obj_cvtrustAuth =  (CvTrustedAuthorities) list_cvtrust_certs.get(0);
			}
		} catch(Exception ex) {
			ASC_HighAvailabilityHosts.m_objLogManager.logException (ex.getMessage(), ex);
			obj_cvtrustAuth = null;
		}

		return  obj_cvtrustAuth;
	}
	
	/**
	 * Method to load Spoc with given CA reference.
	 * 
	 * @param id.
	 * @return RegisteredSpoc.
	 */
	public RegisteredSpoc getRegSPOCCertificatebyId(String id)
	{
		RegisteredSpoc obj_reg_spoc = null;

		try {
			List list_registered_spoc_certs = super.createQuery("from RegisteredSpoc as rs where rs.caReference = :id").setParameter("id", id).list();

			if (list_registered_spoc_certs != null && list_registered_spoc_certs.size() > 0) {
				obj_reg_spoc =  (RegisteredSpoc) list_registered_spoc_certs.get(0);
			}
		} catch(Exception ex) {
			ASC_HighAvailabilityHosts.m_objLogManager.logException (ex.getMessage(), ex);
			obj_reg_spoc = null;
		}

		return  obj_reg_spoc;
	}
	
	/**
	 * Method to load SPOC Certificate with given id.
	 * 
	 * @param id.
	 * @return SpocCertificate.
	 */
	public SpocCertificate getSPOCCertificatebyId(String id)
	{
		SpocCertificate obj_reg_spoc = null;

		try {
			List list_spoc_cert = super.createQuery("from SpocCertificate as sc where sc.id = :id").setParameter("id", Long.parseLong(id)).list();

			if (list_spoc_cert != null && list_spoc_cert.size() > 0) {
				obj_reg_spoc =  (SpocCertificate) list_spoc_cert.get(0);
			}
		} catch(Exception ex) {
			ASC_HighAvailabilityHosts.m_objLogManager.logException (ex.getMessage(), ex);
			obj_reg_spoc = null;
		}

		return  obj_reg_spoc;
	}
	
	
	/**
	 * Method to decline spoc request.
	 * 
	 * @param a_form.
	 * @param request.
	 * @return boolean.
	 */
	public boolean declineSPOCRequest(ASC_Form a_form, HttpServletRequest request, String a_strUser, Date a_date) throws Exception
	{
		ASC_ManageRequestsActionForm obj_pendingCvRequestForm = (ASC_ManageRequestsActionForm)a_form;
		boolean bool_success= false;
		try
		{
			SystemUser objUsrCreatedBy=getSystemUser(a_strUser);
			SpocRequest obj_spocReq = (SpocRequest) super.getRecordForId(SpocRequest.class, obj_pendingCvRequestForm.getId());
			obj_spocReq.setStatus(ASC_CommonDAO.Status.DECLINED.name());
			obj_spocReq.setSystemUserByLastUpdatedBy(objUsrCreatedBy);
			obj_spocReq.setLastUpdatedAt(a_date);
			super.beginTrans();
			bool_success= super.updateRecord(obj_spocReq);
			super.commitTrans();
		}
		catch(Exception e)
		{
			ASC_HighAvailabilityHosts.m_objLogManager.logException("Unable to decline CV certificate Request",e);
		}
		return bool_success;
	}
	
	/**
	 * Method to approve spoc request.
	 * 
	 * @param a_form.
	 * @param request.
	 * @return boolean.
	 */
	public boolean approveSPOCRequest(ASC_Form a_form, HttpServletRequest request, String a_strUser, Date a_date) throws Exception
	{
		ASC_ManageRequestsActionForm obj_pendingCvRequestForm = (ASC_ManageRequestsActionForm)a_form;
		
		boolean bool_success = false;
		try
		{
			SpocRequest obj_spocReq = (SpocRequest)super.getRecordForId(SpocRequest.class, obj_pendingCvRequestForm.getId());
			ASC_SpocRequestProcessor obj_requestProcessor = new ASC_SpocRequestProcessor (obj_spocReq, ASC_HighAvailabilityHosts.m_objLogManager);
			obj_requestProcessor.processSpocRequest();
			bool_success = true;
		}
		catch(ASC_Exception e)
		{
			ASC_HighAvailabilityHosts.m_objLogManager.logException("Unable to approve CV certificate Request",e);
			bool_success = false;
			throw e;
		}

		return bool_success;
	}
	
	/**
	 * Approves a request by importing its certificate. The form's request text is parsed as an
	 * authenticated request or as a certificate to get its public key, and the imported
	 * certificate and its issuer are parsed for the checks below. When every check passes, a new
	 * SpocCertificate is inserted and the request is then marked APPROVED in a second transaction;
	 * the return value is that second write's result. Otherwise ASC_Exception 38030 is thrown.
	 */
	public boolean updateSpocRequest(ASC_Form obj_form, HttpServletRequest request, String a_user, Date a_date) throws Exception
	{
		boolean updateStatus=false;
		boolean insertStatus = false;
		SystemUser obj_systemUser =	getSystemUser (a_user);
		
		ASC_ManageRequestsActionForm a_form = (ASC_ManageRequestsActionForm)obj_form;
		ASC_CVCertificateManager obj_cvCertificateManager = ASC_CVCertificateManager.getInstance();
		
		SpocRequest obj_spoc_req = (SpocRequest)super.getRecordForId(SpocRequest.class, a_form.getId());
		
		ASC_CVAuthenticatedRequest obj_authReq = null; 
		ASC_CVCertificate obj_certificate = null;
		PublicKey pubKey;
		// The request text's bytes are tested for the authenticated-request format. If it is not
		// one, the same bytes are parsed as a plain certificate, and a parse failure there reaches
		// the caller.
		if(obj_cvCertificateManager.isAuthenticationRequest(a_form.getCvRequest().getBytes()))
		{
			obj_authReq = obj_cvCertificateManager.parseAuthenticationRequest(a_form.getCvRequest().getBytes());
			pubKey = obj_authReq.getPublicKey();
			
		}
		else
		{
			obj_certificate = obj_cvCertificateManager.parseCertificate(a_form.getCvRequest().getBytes());
			pubKey = obj_certificate.getPublicKey();
		}
		
		
		ASC_CVCertificate obj_cv_request = obj_cvCertificateManager.parseCertificate(a_form.getCertToImportBytes());
		
		ASC_CVCertificate obj_issuer_certificate = obj_cvCertificateManager.parseCertificate(a_form.getIssuer_certToImportBytes());
		
		// verify signals failure by throwing, so the flag starts true and any exception turns it
		// false instead of aborting the method.
		boolean b_signedByIssuer = true;
		try
		{
			obj_cv_request.verify(obj_issuer_certificate.getPublicKey());
		}
		catch (Exception e)
		{
			b_signedByIssuer = false;
		}
		
		// Four checks apply. The new certificate's signature must verify against the issuer's
		// public key. The issuer's holder reference must equal the new certificate's CA
		// reference. The encoded public keys must be byte-for-byte equal. The holder references
		// must match.
		if (b_signedByIssuer && obj_issuer_certificate.getHolderReference().toString().equals(obj_cv_request.getCAReference().toString()) && 
				Arrays.equals(pubKey.getEncoded(), obj_cv_request.getPublicKey().getEncoded()) 
				&& obj_cv_request.getHolderReference().toString().equals(obj_certificate		
						== null ? (obj_authReq == null ? "" : obj_authReq.getHolderReference().toString()) : obj_certificate.getHolderReference().toString()))
		
		{
		
		// Reached only when every check passes; in the holder-reference check, the request side
		// comes from its parsed certificate or, for an authenticated request, from that request.
		// The new DV certificate takes its access rights, references, validity and country from
		// the imported certificate. It takes relying party, request id, profile, type, message id
		// and URL from the form.
		SpocCertificate obj_spocCertificate = new SpocCertificate();
		
		obj_spocCertificate.setRelyingPartyId(a_form.getClientId());
		obj_spocCertificate.setRequestId(a_form.getId());
		obj_spocCertificate.setSpocProfileId(a_form.getSpocProfile());
		obj_spocCertificate.setReadAccessRights(obj_cv_request.getAccessRigths());
		obj_spocCertificate.setHolderReference(obj_cv_request.getHolderReference().toString());
		obj_spocCertificate.setCaReference(obj_cv_request.getCAReference().toString());
		obj_spocCertificate.setCertificateRequest(a_form.getCvRequest());
		obj_spocCertificate.setCertificate(obj_cv_request.getCertificate());
		// The chain is the imported certificate followed by its issuer, joined with one comma:
		// "<imported>,<issuer>".
		obj_spocCertificate.setCertificateChain(obj_cv_request.getCertificate()+","+obj_issuer_certificate.getCertificate());
		obj_spocCertificate.setValidFrom(obj_cv_request.getValidFrom());
		obj_spocCertificate.setValidTo(obj_cv_request.getValidTo());
		obj_spocCertificate.setCertType(a_form.getReqType());
		obj_spocCertificate.setCountry(obj_cv_request.getCAReference().getCountry());
		// New DV certificates start with status "Active".
		obj_spocCertificate.setStatus("Active");
		obj_spocCertificate.setMessageId(a_form.getMessageId());
		obj_spocCertificate.setResponseUrl(a_form.getResponseUrl());
		obj_spocCertificate.setCreatedAt(new java.sql.Date(a_date.getTime()));
		obj_spocCertificate.setSystemUserByCreatedBy(obj_systemUser);
		obj_spocCertificate.setLastUpdatedAt(new java.sql.Date(a_date.getTime()));
		obj_spocCertificate.setSystemUserByLastUpdatedBy(obj_systemUser);
		
	    try {
	    	super.beginTrans();
	    	insertStatus = super.insertRecord(obj_spocCertificate);
	    	super.commitTrans();
	    }
	    catch (Exception ex)
	    {
	    	super.rollbackTrans();
	    	ASC_HighAvailabilityHosts.m_objLogManager.logException ("Unable to update the SPOC DVCertificate ", ex);
	    }
	    
	    // The request is updated only if the certificate was stored. The two writes use separate
	    // transactions, so if this second one fails, the stored certificate remains, the request
	    // keeps its old status and false is returned.
	    if (insertStatus)
	    {
			obj_spoc_req.setId(a_form.getId());
			obj_spoc_req.setMessageId(a_form.getMessageId());
			obj_spoc_req.setOperation(a_form.getOperation());
			obj_spoc_req.setClientId(a_form.getClientId());
			obj_spoc_req.setCvRequest(a_form.getCvRequest());
			obj_spoc_req.setForeignCar(a_form.getForeignCAR());
			obj_spoc_req.setSpocProfile(a_form.getSpocProfile());
			// The request time is re-parsed from the form's text, so it is rewritten even when
			// unchanged.
			obj_spoc_req.setRequestTime(ASC_Util.composeDateToIsoFormat(a_form.getRequestTime()));
			// APPROVED takes the request out of getRequestsSearchCriteria, which lists only
			// PENDING and NOT_SENT.
			obj_spoc_req.setStatus("APPROVED");
			obj_spoc_req.setResponseUrl(a_form.getResponseUrl());
			obj_spoc_req.setRequestType(a_form.getReqType());
			obj_spoc_req.setLastUpdatedAt(new java.sql.Date(a_date.getTime()));
			obj_spoc_req.setSystemUserByLastUpdatedBy(obj_systemUser);
	
			try {
				super.beginTrans();
				updateStatus = super.updateRecord(obj_spoc_req);
				super.commitTrans();
			} catch (Exception ex){
				
				super.rollbackTrans();
				ASC_HighAvailabilityHosts.m_objLogManager.logException ("Unable to update the SPOC DVCertificate Request ", ex);
			}
	    }
		}
		else
		{
			updateStatus=false;
			ASC_Exception ex = new ASC_Exception("Certificate doesnot match with request or does not belong to issuer certificate");
			ex.setErrorCode("38030");
			throw ex;
		}
	
		return updateStatus;
	}
	/**
	 * Fetches the CA certificates of the foreign SPOC registered for the form's country code and
	 * stores them on that SPOC's foreign CVCA. There are four outcomes: the records are stored
	 * and the update status is returned; a new certificate without a valid link from the trusted
	 * one is refused and exception 38030 is thrown; the request is acknowledged and exception
	 * 38028 is thrown; or the fetch fails and exception 38027 is thrown.
	 */
	public boolean updateCaCertificate(ASC_Form obj_form, HttpServletRequest request, String a_user, Date a_date) throws Exception 
	{
		boolean updateStatus = false;
		SystemUser obj_systemUser = getSystemUser(a_user);
		ASC_ManageRegisteredSpocActionForm a_form = (ASC_ManageRegisteredSpocActionForm)obj_form;
		
		
		// The caller ID sent to the foreign SPOC is the home-country service setting.
		String callerID = getSpocServiceSetting (ASC_SpocServiceSettingsEnum.SPOC_HOME_COUNTRY.name()).getParameterValue();
		// The message ID is the text of ASC_Util.createRandomNumber(60). The same value is stored
		// on the WAITING request if the foreign SPOC only acknowledges.
		String messageID = "" + ASC_Util.createRandomNumber(60);
		String responseUrl = getSpocServiceSetting (ASC_SpocServiceSettingsEnum.SPOC_HOME_COUNTRY_URL.name()).getParameterValue();
		// The TLS alias comes from the service settings. When it is non-empty, its key and chain
		// are loaded, and a failing lookup propagates before anything is sent.
		String tlsClientCert = getSpocServiceSetting (ASC_SpocServiceSettingsEnum.TLS_CLIENT_CERTIFICATE.name()).getParameterValue();
		
		// The target is the SPOC whose country code equals the form's. Its trimmed URL receives
		// the request, and its foreign CVCA holds the trusted certificate.
		RegisteredSpoc registeredSpoc = loadRegisteredSpocsById(a_form.getCountryCode());
		
		CaCertificateRequest obj_caCertReq = new CaCertificateRequest();
		
			obj_caCertReq.setCallerID(callerID);
			obj_caCertReq.setMessageID(messageID);

			if (!ASC_Util.isNullOrEmpty(tlsClientCert))
			{
				PrivateKey obj_sslClientAuthPVK = ASC_KeyStoreManager.getPrivateKeyImpl(tlsClientCert, 0, null);
				X509Certificate[] obj_arrCertificate = ASC_KeyStoreManager.getCertificateChain(tlsClientCert, 0);
				
				obj_caCertReq.setSslClientCredentials(obj_sslClientAuthPVK, obj_arrCertificate);
			}
			
			// send returns a general response object, cast through Object to the foreign CA
			// certificate response type.
			CaCertificateResponse obj_CaCertificateResponse = (CaCertificateResponse) (Object) obj_caCertReq.send(registeredSpoc.getSpocUrl().trim());

			// Results are compared case-insensitively with the labels of
			// ASC_ForeignSpocReturnCodeEnum; the first returned certificate is the candidate for
			// storage.
			if(obj_CaCertificateResponse.getCACertificatesResponse()!=null
			&& obj_CaCertificateResponse.getCACertificatesResponse().getResult().equalsIgnoreCase(ASC_ForeignSpocReturnCodeEnum.OK_CERT_AVAILABLE.getLabel()))
			{
				ASC_CVCertificateManager obj_cvCertificateManager = ASC_CVCertificateManager.getInstance("BC");
				ASC_CVCertificate obj_certificate = obj_cvCertificateManager.parseCertificate(obj_CaCertificateResponse.getCACertificatesResponse().getCertificateSequence().getCertificate().get(0));
				// A certificate other than the trusted one is taken only with its link certificate
				// (the second), which must verify against the trusted certificate's key and carry the
				// key that the new certificate verifies against. Otherwise nothing is stored.
				ASC_CVCertificate obj_trustedCertificate = obj_cvCertificateManager.parseCertificate(registeredSpoc.getForeignCvca().getCertificate());
				// A byte-identical DER encoding means the SPOC returned the certificate already
				// trusted, so the link check is skipped and the stored fields are rewritten with
				// the same data. For trusted T and reply [N, L], L must verify under T's key and N
				// under L's key. A reply [N] alone makes get(1) throw, which counts as unlinked
				// and gives 38030.
				if (!Arrays.equals(obj_certificate.getDEREncoded(), obj_trustedCertificate.getDEREncoded()))
				{
					boolean b_linked = true;
					try
					{
						ASC_CVCertificate obj_linkCertificate = obj_cvCertificateManager.parseCertificate(obj_CaCertificateResponse.getCACertificatesResponse().getCertificateSequence().getCertificate().get(1));
						obj_linkCertificate.verify(obj_trustedCertificate.getPublicKey());
						obj_certificate.verify(obj_linkCertificate.getPublicKey());
					}
					catch (Exception e)
					{
						b_linked = false;
					}
					if (!b_linked)
					{
						ASC_Exception ex = new ASC_Exception("Certificate is not linked to the trusted foreign CVCA certificate");
						ex.setErrorCode("38030");
						throw ex;
					}
				}
				
			// The foreign CVCA takes the new certificate's encoding, validity, references and
			// access rights; that encoding is what the next run of this method parses as the
			// trusted certificate.
			registeredSpoc.getForeignCvca().setCertificate(obj_certificate.getCertificate());
			registeredSpoc.getForeignCvca().setValidTo(obj_certificate.getValidTo());
			registeredSpoc.getForeignCvca().setValidFrom(obj_certificate.getValidFrom());
			registeredSpoc.getForeignCvca().setHolderReference(obj_certificate.getHolderReference().toString());
			registeredSpoc.getForeignCvca().setCaReference(obj_certificate.getCAReference().toString());
			registeredSpoc.getForeignCvca().setReadAccessRights(obj_certificate.getAccessRigths());
			
			// When two or more certificates are returned, the second is stored as the linked
			// certificate, even when the first matched the trusted one.
			if(obj_CaCertificateResponse.getCACertificatesResponse().getCertificateSequence().getCertificate().size()>1)
			{
				ASC_CVCertificate obj_certificateLinked = obj_cvCertificateManager.parseCertificate(obj_CaCertificateResponse.getCACertificatesResponse().getCertificateSequence().getCertificate().get(1));
				registeredSpoc.getForeignCvca().setLinkedCertificate(obj_certificateLinked.getCertificate());
				registeredSpoc.getForeignCvca().setLinkedCertholderRef(obj_certificateLinked.getHolderReference().toString());
				registeredSpoc.getForeignCvca().setLinkedCertCaRef(obj_certificateLinked.getCAReference().toString());
			}
			
			registeredSpoc.setLastUpdatedAt(a_date);
			registeredSpoc.setSystemUserByLastUpdatedBy(obj_systemUser);
			
			
			// The foreign CVCA and the SPOC are saved in one transaction; a failure rolls both
			// back, is logged and gives false.
			try {
				super.beginTrans();
				super.updateRecord(registeredSpoc.getForeignCvca());
				updateStatus = super.updateRecord(registeredSpoc);
				super.commitTrans();
			} catch (Exception ex) {
				super.rollbackTrans();
				ASC_HighAvailabilityHosts.m_objLogManager.logException("Unable to update the registered SPOC ", ex);
			}
			return updateStatus;
			}
			else if(obj_CaCertificateResponse.getCACertificatesResponse()!=null &&
					obj_CaCertificateResponse.getCACertificatesResponse().getResult().equalsIgnoreCase(ASC_ForeignSpocReturnCodeEnum.OK_RECEPTION_ACK.getLabel()))
			{
				// For an acknowledged reply, a FOREIGN request in status WAITING is recorded with
				// the caller and message IDs that were sent and the home response URL. The caller
				// then learns of it through exception 38028.
				SpocRequest spocRequest = new SpocRequest();
				spocRequest.setClientId(callerID);
				spocRequest.setMessageId(messageID);
				spocRequest.setOperation(ASC_SpocRequestTypeEnum.GET_CA_CERTIFICATES.name());
				spocRequest.setRequestTime(new Date());
				spocRequest.setResponseUrl(responseUrl);
				spocRequest.setStatus("WAITING");
				spocRequest.setCreatedAt(new Date());
				spocRequest.setRequestType("FOREIGN");
				spocRequest.setSystemUserByCreatedBy(obj_systemUser);
				spocRequest.setSpocProfile("");
				
				try {
					super.beginTrans();
					updateStatus = super.insertRecord(spocRequest);
					super.commitTrans();
				} catch (Exception ex) {
					super.rollbackTrans();
					ASC_HighAvailabilityHosts.m_objLogManager.logException("Unable to insert SPOC Request", ex);
					// If storing the WAITING request fails, that exception is rethrown instead of
					// 38028.
					throw ex;
				}
				
				ASC_Exception ex = new ASC_Exception("Get CA Certificate Request has been acknowledged.");
				ex.setErrorCode("38028");
				throw ex;
			}
			else if (obj_CaCertificateResponse.getStatus().equals("FAILED"))
			{
				ASC_HighAvailabilityHosts.m_objLogManager.logInfo("response received: "+obj_CaCertificateResponse.getErrorMessage());
			}
			else if(obj_CaCertificateResponse.getCACertificatesResponse()!=null)
			{
				ASC_HighAvailabilityHosts.m_objLogManager.logInfo("response received: "+obj_CaCertificateResponse.getCACertificatesResponse().getResult());
			}
			ASC_Exception ex = new ASC_Exception("Failed to Get CA Certificate.");
			ex.setErrorCode("38027");
			throw ex;
			
	}
	/**
	 * Fetches CA certificates from the registered CVCA named in the form, trying its
	 * comma-separated service addresses in turn with that CVCA's TLS client credentials and the
	 * configured SDK timeout. An OK_CERT_AVAILABLE reply is scanned for a link certificate and a
	 * new certificate signed through it; once verified, they replace the stored domestic CVCA
	 * certificate. OK_RECEPTION_ACK stores a WAITING DOMESTIC request and throws 38028. Any other
	 * code, or no reply at all, throws 38027.
	 */
	public boolean updateDomesticCaCertificate(ASC_Form obj_form, HttpServletRequest request, String a_user, Date a_date) throws Exception 
	{
		boolean updateStatus = false;
		SystemUser obj_systemUser = getSystemUser(a_user);
		ASC_ManageRegisteredCvcaActionForm a_form = (ASC_ManageRegisteredCvcaActionForm)obj_form;
		
		// Random message ID as in updateCaCertificate. It is sent only when a callback URL is
		// configured, though an acknowledged request stores it either way.
		String messageID = "" + ASC_Util.createRandomNumber(60);
		String responseUrl = getSpocServiceSetting (ASC_SpocServiceSettingsEnum.SPOC_HOME_COUNTRY_URL.name()).getParameterValue();
		
		OptionalMessageIDType obj_optionalMessageType  = new OptionalMessageIDType();
		
		RegisteredCvca obj_registeredCVCA = loadRegisteredCVCAByName(a_form.getCvcaName());
		
		com.dalvovia.adss.client.api.cvca.cacert.CaCertificateRequest obj_caCertReq = new com.dalvovia.adss.client.api.cvca.cacert.CaCertificateRequest();
		
		// Without a home response URL, the request states that callback is not possible and
		// carries an empty message ID; otherwise it carries the generated ID. The URL is sent as
		// the optional string in both cases.
		if(ASC_Util.isNullOrEmpty(responseUrl))
		{
			obj_caCertReq.setCallbackIndicatorType(CallbackIndicatorType.CALLBACK_NOT_POSSIBLE);
			obj_optionalMessageType.setMessageID("");
		}
		else
		{
			obj_caCertReq.setCallbackIndicatorType(CallbackIndicatorType.CALLBACK_POSSIBLE);
			obj_optionalMessageType.setMessageID(messageID);
		}
		
		// The TLS client alias comes from the CVCA record, not from the service settings used for
		// foreign SPOCs.
		String str_sslClientAuthCertAlias = obj_registeredCVCA.getTlsClientCert().getId();

		OptionalStringType obj_optionalStringType = new OptionalStringType();
		obj_optionalStringType.setString(responseUrl);
		
		obj_caCertReq.setOptionalMessageIDType(obj_optionalMessageType);
		obj_caCertReq.setOptionalStringType(obj_optionalStringType);

			String str_serviceAddresses = obj_registeredCVCA.getServiceAddresses();
			// Addresses are split on commas, and each is trimmed when sent, so "A, B" gives two
			// targets tried in that order.
			String [] arr_serviceAddresses = str_serviceAddresses.split(",");
			com.dalvovia.adss.client.api.cvca.cacert.CaCertificateResponse obj_CaCertificateResponse = null;
			PrivateKey obj_sslClientAuthPVK = ASC_KeyStoreManager.getPrivateKeyImpl(str_sslClientAuthCertAlias, 0, null);
			X509Certificate[] obj_arrCertificate = ASC_KeyStoreManager.getCertificateChain(str_sslClientAuthCertAlias, 0);
			obj_caCertReq.setSslClientCredentials(obj_sslClientAuthPVK, obj_arrCertificate);
			obj_caCertReq.setTimeout(ASC_AdvancedSettings.getSdkRequestTimeOut());
			// The loop stops at the first reply whose status is not FAILED. A thrown exception
			// leaves the previous reply in place: if A returns FAILED and B throws, A's FAILED
			// reply is examined below. The reply stays null only when every attempt throws.
			for(String arr_serviceAddresse : arr_serviceAddresses)
			{
				try
				{
					ASC_HighAvailabilityHosts.m_objLogManager.logInfo("Sending requestCertificate  request at "+arr_serviceAddresse);
					obj_CaCertificateResponse = (com.dalvovia.adss.client.api.cvca.cacert.CaCertificateResponse) (Object) obj_caCertReq.send(arr_serviceAddresse.trim());
					
					if (!obj_CaCertificateResponse.getStatus().equalsIgnoreCase("FAILED")) 
					{
						break;
					} 
					else 
					{
						ASC_HighAvailabilityHosts.m_objLogManager.logException("Failed to connect to server '" +arr_serviceAddresse + "'", obj_CaCertificateResponse.getException());
						ASC_HighAvailabilityHosts.m_objLogManager.logInfo("Trying other addresses if available");
					}
		
				} 
				catch (Exception exception) {
					ASC_HighAvailabilityHosts.m_objLogManager.logException("Failed to connect to server '" +arr_serviceAddresse + "'", exception);
					ASC_HighAvailabilityHosts.m_objLogManager.logInfo("Trying other addresses if available");
				}
			}

		// Set when the stored certificate is among those returned and no link certificate is found.
		// In that case no record is written and the method returns false.
		boolean b_sameCertificate = false;
		
		if(obj_CaCertificateResponse != null)
		{
	        if(obj_CaCertificateResponse.getCACertificatesResult().getReturnCode().equals(GetCACertificatesReturnCodeType.OK_CERT_AVAILABLE))
			{
	        	ASC_CVCertificateManager obj_cvCertificateManager = ASC_CVCertificateManager.getInstance("BC");
	        	
	        	// An empty certificate sequence skips both scans and leaves b_sameCertificate
	        	// false, so the unchanged records are still written below.
	        	if (obj_CaCertificateResponse.getCACertificatesResult().getCertificateSeq().getCertificate().size() > 0)
	        	{
	    			ASC_CVCertificate obj_linkedCertificate = null;
	        		
	        		List<byte[]> lst_certificates = obj_CaCertificateResponse.getCACertificatesResult().getCertificateSeq().getCertificate();
	        		// A certificate with the stored holder and CA references is the stored
	        		// certificate itself. A certificate whose CA reference equals the stored
	        		// holder reference but whose holder differs is a link certificate. The scan
	        		// stops at the first link certificate and clears b_sameCertificate, since a
	        		// newer certificate then follows.
	        		for (byte[] lst_certificate : lst_certificates) {
	        			// For example, take a stored holder H1 with CA reference H0 and a reply
	        			// [H1 by H0, H2 by H1, H2 by H2]. The first entry sets b_sameCertificate,
	        			// and the second is the link certificate, which ends the scan. The second
	        			// loop then picks H2 by H2, whose holder and CA reference both equal the
	        			// link's holder.
	        			ASC_CVCertificate obj_certificate = obj_cvCertificateManager.parseCertificate(lst_certificate);
	        			if(obj_certificate.getHolderReference().toString().equals(obj_registeredCVCA.getDomesticCvca().getHolderReference())
	        					&& obj_certificate.getCAReference().toString().equals(obj_registeredCVCA.getDomesticCvca().getCaReference()))
	        			{
	        				b_sameCertificate = true;
	        			}
	        			else if (obj_certificate.getCAReference().toString().equals(obj_registeredCVCA.getDomesticCvca().getHolderReference())
	        					&& !obj_certificate.getHolderReference().toString().equals(obj_registeredCVCA.getDomesticCvca().getHolderReference()))
	        			{
	        				obj_linkedCertificate = obj_certificate;
	        				b_sameCertificate = false;
	        				break;
	        			}
	        		}
	        	
	        		if (obj_linkedCertificate != null)
	        		{
	        			for (byte[] cert : lst_certificates) 
	        			{
	        				try 
	        				{
	        					ASC_CVCertificate obj_certificate = obj_cvCertificateManager.parseCertificate(cert);
	        					// Only a certificate self-referenced under the link's holder is
	        					// taken. The link must verify with the stored certificate's public
	        					// key, and that certificate with the link's key, before any field
	        					// of the domestic CVCA changes.
	        					if(obj_certificate.getHolderReference().toString().equals(obj_linkedCertificate.getHolderReference().toString()) 
	        							&& obj_certificate.getCAReference().toString().equals(obj_linkedCertificate.getHolderReference().toString()))
	        					{
	        						ASC_CVCertificate obj_registeredCVCertificate = obj_cvCertificateManager.parseCertificate(obj_registeredCVCA.getDomesticCvca().getCertificate());
	        						obj_linkedCertificate.verify(obj_registeredCVCertificate.getPublicKey());
	        						// The new certificate must verify against the link certificate's key.
	        						obj_certificate.verify(obj_linkedCertificate.getPublicKey());
	        						obj_registeredCVCA.getDomesticCvca().setCertificate(obj_certificate.getCertificate());
	        						obj_registeredCVCA.getDomesticCvca().setValidTo(obj_certificate.getValidTo());
	        						obj_registeredCVCA.getDomesticCvca().setValidFrom(obj_certificate.getValidFrom());
	        						obj_registeredCVCA.getDomesticCvca().setHolderReference(obj_certificate.getHolderReference().toString());
	        						obj_registeredCVCA.getDomesticCvca().setCaReference(obj_certificate.getCAReference().toString());
	        						obj_registeredCVCA.getDomesticCvca().setReadAccessRights(obj_certificate.getAccessRigths());
	        						obj_registeredCVCA.getDomesticCvca().setLinkedCertificate(obj_linkedCertificate.getCertificate());
	        						obj_registeredCVCA.getDomesticCvca().setLinkedCertholderRef(obj_linkedCertificate.getHolderReference().toString());
	        						obj_registeredCVCA.getDomesticCvca().setLinkedCertCaRef(obj_linkedCertificate.getCAReference().toString());
	        						obj_registeredCVCA.setLastUpdatedAt(a_date);
	        						obj_registeredCVCA.setSystemUserByLastUpdatedBy(obj_systemUser);
	        					}
	        				} 
	        				catch (Exception e) 
	        				{
	        					// A parse or verification failure is logged briefly and rethrown,
	        					// ending the method before the database write.
	        					ASC_HighAvailabilityHosts.m_objLogManager.logInfo("Certificate not parsed or verification failed.");
	        					throw e;
	        				}
	        			}
	        		}
	        	}
	        
	        	// The write happens unless the stored certificate was found with no link
	        	// certificate. When a link was found but no matching new certificate, the fields
	        	// are unchanged yet still saved.
	        	if (!b_sameCertificate)
	        	{
					try {
						super.beginTrans();
						super.updateRecord(obj_registeredCVCA.getDomesticCvca());
						updateStatus = super.updateRecord(obj_registeredCVCA);
						super.commitTrans();
					} 
					catch (Exception ex) {
						super.rollbackTrans();
						ASC_HighAvailabilityHosts.m_objLogManager.logException("Unable to update the registered CVCA ", ex);
					}
	        	}
				return updateStatus;
			} 
			else if (obj_CaCertificateResponse.getCACertificatesResult().getReturnCode().equals(GetCACertificatesReturnCodeType.OK_RECEPTION_ACK)) 
			{
				// For an acknowledgement, a DOMESTIC request in status WAITING, with an empty
				// client ID and the generated message ID, is stored and then reported through
				// exception 38028. A failure storing it is rethrown instead.
				SpocRequest spocRequest = new SpocRequest();
				spocRequest.setClientId("");
				spocRequest.setMessageId(messageID);
				spocRequest.setOperation(ASC_SpocRequestTypeEnum.GET_CA_CERTIFICATES.name());
				spocRequest.setRequestTime(new Date());
				spocRequest.setResponseUrl(responseUrl);
				spocRequest.setStatus("WAITING");
				spocRequest.setCreatedAt(new Date());
				spocRequest.setRequestType("DOMESTIC");
				spocRequest.setSystemUserByCreatedBy(obj_systemUser);
				spocRequest.setSpocProfile("");
						
			try {
				super.beginTrans();
				updateStatus = super.insertRecord(spocRequest);
				super.commitTrans();
			} 
			catch (Exception ex) {
				super.rollbackTrans();
				ASC_HighAvailabilityHosts.m_objLogManager.logException("Unable to insert SPOC Request", ex);
				throw ex;
			}
			ASC_HighAvailabilityHosts.m_objLogManager.logInfo("response received: " + obj_CaCertificateResponse.getCACertificatesResult().getReturnCode());
			ASC_Exception ex = new ASC_Exception("Get CA Certificate Request has been acknowledged.");
			ex.setErrorCode("38028");
			throw ex;
			} 
			else 
			{
				ASC_HighAvailabilityHosts.m_objLogManager.logInfo("response received: " + obj_CaCertificateResponse.getCACertificatesResult().getReturnCode());
				ASC_Exception ex = new ASC_Exception("Failed to Get CA Certificate.");
				ex.setErrorCode("38027");
				throw ex;
			}
		} 
		else 
		{
			ASC_HighAvailabilityHosts.m_objLogManager.logInfo("Failed to Get CA Certificate.");
			ASC_Exception ex = new ASC_Exception("Failed to Get CA Certificate.");
			ex.setErrorCode("38027");
			throw ex;
		}
	}
	
	/**
	 * Returns the first profile owning a CA_ALIAS attribute whose value equals the given CVCA
	 * name, using the same IN subquery as the profile search. Null when none matches or the query
	 * fails.
	 */
	public SpocProfile loadSpocProfileByCVCAName(String a_cvcaName)
	{
		SpocProfile obj_profile = null;
		
		try {
					Criteria obj_criteria = getSession().createCriteria(SpocProfile.class, "sp");
	
					DetachedCriteria obj_attCriteriaKA = DetachedCriteria.forClass(SpocProfileAttribute.class, "att3");
					obj_attCriteriaKA.setProjection(Projections.property("att3.comp_id.profileId"))
													.add(Restrictions.eq("att3.comp_id.attributeId",ASC_SpocProfileAttributes.CA_ALIAS.name()))
													.add(Restrictions.eq("att3.attributeValue", String.valueOf(a_cvcaName)));
													obj_criteria.add(Subqueries.propertyIn("sp.id", obj_attCriteriaKA));
													
					List lst_certProfiles = obj_criteria.list();
					if (lst_certProfiles != null && lst_certProfiles.size() > 0) {
						obj_profile = (SpocProfile) lst_certProfiles.get(0);
					}
		} catch (Exception ex) {
				ASC_HighAvailabilityHosts.m_objLogManager.logException(ex.getMessage(), ex);
				obj_profile = null;
		}
		return obj_profile;
	}
}
