package com.dalvovia.adss.console.shared.dao;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.ac.ASC_ManageSystemUserForm;
import com.dalvovia.adss.console.shared.km.ASC_ManageKeyManagerForm;
import com.dalvovia.adss.console.shared.km.cv.ASC_ManageCvServiceCertForm;
import com.dalvovia.adss.console.shared.logs.ASC_OperationalLogsForm;
import com.dalvovia.adss.console.shared.rp.ASC_ManageRPAction;
import com.dalvovia.adss.console.shared.rp.ASC_ManageRPForm;
import com.dalvovia.adss.console.shared.tm.ASC_ManageTMForm;
import com.dalvovia.adss.database.CspProfile;
import com.dalvovia.adss.database.CvServiceCertificate;
import com.dalvovia.adss.database.HmacProfile;
import com.dalvovia.adss.database.OperationalLog;
import com.dalvovia.adss.database.OperationalLogsT;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.SamProfile;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.util.ASC_Util;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

/**
 * Builds the Hibernate criteria behind the console search screens and saves relying-party SAM
 * settings. The criteria methods return queries that have not been run, so paging and execution
 * stay with the caller.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable
{
	

	
	public void updateRPSamService(ASC_Form a_obj_mainForm, HttpServletRequest a_objReq, 
			String a_user, Date a_date) throws Exception
	{
		ASC_ManageRPForm	obj_manageRPActionForm =
				(ASC_ManageRPForm)a_obj_mainForm;
		
		// get the system user for the last updated by...
		SystemUser	objSystemUser	= this.getSystemUser(a_user);

		// get RP details available in the DB...
		RelyingParty	objRP	= 
			this.getRP(obj_manageRPActionForm.getId());

		// The form's boolean is stored as the text "TRUE" or "FALSE".
		objRP.setAllowSam(String.valueOf(obj_manageRPActionForm.isEnableSamService()).toUpperCase());
		//In case of SAM Profile ID is set to null, this will force them to not to use any SAM profile		
		if(!ASC_Util.isNullOrEmpty(obj_manageRPActionForm.getDefaultSamProfile()))
		{
			objRP.setSamProfile(this.getSamProfilebyId(obj_manageRPActionForm.getDefaultSamProfile()));
		}
        else
		{
			objRP.setSamProfile(null);
		}
		
		// For example, the selections {"a","b","c"} are joined as "a,b,c". A single selection is
		// stored without a comma.
		String[] arr_strSelectedSamProfiles = obj_manageRPActionForm.getSelectedSamProfiles();
		String	str_temp		= "";
		// join the selected SAM profiles as a comma separated list
		if(obj_manageRPActionForm.isEnableSamService())
		{
			if(arr_strSelectedSamProfiles != null && arr_strSelectedSamProfiles.length > 0)
			{
				for(int i = 0; i < arr_strSelectedSamProfiles.length; i++)
				{
					str_temp += arr_strSelectedSamProfiles[i];
					
					if(i+1 < arr_strSelectedSamProfiles.length)
					{
						str_temp += ",";
					}
				}
			}
		}
		else
		{
			// This clears the default profile when the SAM service is off, even if it was set
			// above. It must stay after the default-profile step so that a disabled service never
			// keeps a default.
			objRP.setSamProfile(null);
		}
		
		// With the service off or nothing selected, the string stays empty, and the relying party
		// stores null instead of "".
		if(!str_temp.equals(""))
		{
			objRP.setAssignedSamProfiles(str_temp);
		}
        else
		{
			objRP.setAssignedSamProfiles(null);
		}
		
		objRP.setLastUpdatedAt(a_date);
		objRP.setSystemUserByLastUpdatedBy(objSystemUser);

		// update the Relying Party record in the DB...
		super.beginTrans();
		super.updateRecord(objRP);
		super.commitTrans();
	}

	 public SamProfile getSamProfilebyId(String id)
	 {
    	   return (SamProfile)super.getRecordForId(SamProfile.class, (id));
	 }
	 public CspProfile getCspProfilebyId(String id)
	 {
    	   return (CspProfile)super.getRecordForId(CspProfile.class, (id));
	 }
	 public HmacProfile getHmacProfilebyId(String id)
	 {
		   return (HmacProfile)super.getRecordForId(HmacProfile.class, (id));
	 }
		
	/**
	 * When an alert type is set, the user ids are first worked out in Java from the active users.
	 * They then replace the operator-id search.
	 */
	@SuppressWarnings("unchecked")
	public Criteria getSystemUserSearchCriteria(ASC_ManageSystemUserForm a_objManageSystemUserForm) throws Exception
	{
		// This stays null unless an alert type is set. The check further down uses that as the
		// alert-mode flag.
		Criteria	obj_criteria = null;
		List<String> ls_recordIds = null;
		
		//In case One of alert types (Certificates to be expired OR Certificate Expired) is 
		//set, then get id of entries having certificates to be expired and set them
		//in filter criteria. Otherwise go ahead with standard criteria
		
		if(!ASC_Util.isNullOrEmpty(a_objManageSystemUserForm.getAlertType()))
		{	
			obj_criteria	= super.getSession().createCriteria(SystemUser.class, "su");
			obj_criteria.add(Restrictions.eq("su.status", "ACTIVE"));
			// This runs a query now and loads every active user, because the certificate expiry
			// checks happen in Java rather than in the query.
			List<SystemUser> ls_activeSystemUsers = obj_criteria.list();	
			ls_recordIds = new ArrayList<String>();
			
			// The alert type "false" selects users whose certificates are about to expire. The
			// threshold comes from the console advanced settings and is passed on as text.
			if ("false".equalsIgnoreCase(a_objManageSystemUserForm.getAlertType()))
			{
				String str_certValidityThreshold            = ASC_AdvancedSettings.get("console").getProperty("ALERT_CERTIFICATE_VALIDITY_THRESHOLD");
				List<SystemUser> list_usersWithCertsGoingToBeExpired = ASC_CommonUtil.getTotalSystemUsersAboutToExpire(ls_activeSystemUsers, str_certValidityThreshold);
				for(SystemUser a_user : list_usersWithCertsGoingToBeExpired)
				{
					ls_recordIds.add(a_user.getId());
				}
			}
			else if ("expiredCert".equalsIgnoreCase(a_objManageSystemUserForm.getAlertType()))
			{
				List<SystemUser> list_userWithExpiredCerts = ASC_CommonUtil.getExpiredCertificates(ls_activeSystemUsers, "ADSS.SubModule.ACCESS_CONTROL.SYSTEM_USERS");
				for(SystemUser a_user : list_userWithExpiredCerts)
				{
					ls_recordIds.add(a_user.getId());
				}
				
			}			
		}

		
		if(obj_criteria == null)
		{
			obj_criteria	= super.getSession().createCriteria(SystemUser.class, "su");
		}
		else
		{
			// A fresh criteria is built because the one above has already been listed. In alert
			// mode the status restriction is added again, matched case-insensitively on the ending
			// "ACTIVE".
			obj_criteria	= super.getSession().createCriteria(SystemUser.class, "su");
			obj_criteria.add(Restrictions.ilike("su.status", "ACTIVE",MatchMode.END));
		}
		
		// An empty id list drops the id restriction, and the operator-id search applies instead.
		// This happens when no entry matched or the alert type is neither of the two handled.
		if(!ASC_Util.isNullorEmpty(ls_recordIds))
		{			
			obj_criteria.add(Restrictions.in("su.id", ls_recordIds));

		}
		else if(!ASC_Util.isNullOrEmpty(a_objManageSystemUserForm.getSearchOperatorID()))
		{
			obj_criteria.add(Restrictions.ilike("su.id", 
					a_objManageSystemUserForm.getSearchOperatorID().trim(), MatchMode.ANYWHERE));
		}
		
//add search filter for firstname
		
	
				if(!ASC_Util.isNullOrEmpty(a_objManageSystemUserForm.getSearchFirstName()))
				{
					obj_criteria.add(Restrictions.ilike("su.firstName", 
							a_objManageSystemUserForm.getSearchFirstName().trim(), MatchMode.ANYWHERE));
				}
       
		//add search filter for lastname
				if(!ASC_Util.isNullOrEmpty(a_objManageSystemUserForm.getSearchLastName()))
				{
					obj_criteria.add(Restrictions.ilike("su.lastName", 
							a_objManageSystemUserForm.getSearchLastName().trim(), MatchMode.ANYWHERE));
				}
		
		
		if(!ASC_Util.isNullOrEmpty(a_objManageSystemUserForm.getSearchSelectedRole()))
		{
			obj_criteria.add(Restrictions.eq("su.role.id", 
					a_objManageSystemUserForm.getSearchSelectedRole().trim()));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objManageSystemUserForm.getSearchStatus()))
		{
			obj_criteria.add(Restrictions.eq("su.status", 
					a_objManageSystemUserForm.getSearchStatus().trim()));
		}

		return obj_criteria;
	}
	
	@SuppressWarnings("unchecked")
	public Criteria getRelyingPartySearchCriteria(ASC_ManageRPForm a_objManageRPForm) throws Exception
	{
		List<String> ls_recordIds = null;

		//In case One of alert types (Certificates to be expired OR Certificate Expired) is 
		//set, then get id of entries having certificates to be expired and set them
		//in filter criteria. Otherwise go ahead with standard criteria
		if(!ASC_Util.isNullOrEmpty(a_objManageRPForm.getAlertType()))
		{	
			Criteria obj_criteria	= super.getSession().createCriteria(RelyingParty.class, "rp");
			obj_criteria.add(Restrictions.eq("rp.status", "ACTIVE"));
			// This loads all active relying parties so their certificates can be checked in Java.
			List<RelyingParty> ls_activeSystemUsers = obj_criteria.list();	
			ls_recordIds = new ArrayList<String>();
			
			if ("false".equalsIgnoreCase(a_objManageRPForm.getAlertType()))
			{
				List<RelyingParty> list_rpWithCertsGoingToBeExpired = ASC_ManageRPAction.getRelyingPartiesHavingToBeExpiredCerts(ls_activeSystemUsers);
				for(RelyingParty a_user : list_rpWithCertsGoingToBeExpired)
				{
					ls_recordIds.add(a_user.getId());
				}
			}
			else if ("expiredCert".equalsIgnoreCase(a_objManageRPForm.getAlertType()))
			{
				List<RelyingParty> list_rpWithExpiredCerts = ASC_ManageRPAction.getRelyingPartiesHavingExpiredCerts(ls_activeSystemUsers);
				for(RelyingParty a_user : list_rpWithExpiredCerts)
				{
					ls_recordIds.add(a_user.getId());
				}
				
			}			
		}
		
		
		// The alias joins the auxiliary info rows, which the friendly-name filter needs. Only
		// relying parties that have such rows can match.
		Criteria obj_criteria	= 
				super.getSession().createCriteria(RelyingParty.class, "rp")
				.createAlias("rp.rpAuxiliaryInfos", "rpai");

		// An empty id list from the alert step falls back to the client-id search rather than to
		// an empty result.
		if(!ASC_Util.isNullorEmpty(ls_recordIds))
		{			
			obj_criteria.add(Restrictions.in("rp.id", ls_recordIds));

		}
		else if(!ASC_Util.isNullOrEmpty(a_objManageRPForm.getSearchClientID()))
		{
			obj_criteria.add(Restrictions.ilike("rp.id", 
					a_objManageRPForm.getSearchClientID().trim(), MatchMode.ANYWHERE));
		}

		if(!ASC_Util.isNullOrEmpty(a_objManageRPForm.getSearchFriendlyName()))
		{
			obj_criteria.add(Restrictions.ilike("rpai.comp_id.friendlyName",
					a_objManageRPForm.getSearchFriendlyName().trim(), MatchMode.ANYWHERE));
		}
		
//add search filter for status
		
		if(!ASC_Util.isNullOrEmpty(a_objManageRPForm.getSearchStatus()))
		{
			obj_criteria.add(Restrictions.eq("rp.status", 
					a_objManageRPForm.getSearchStatus().trim()));
		}
		return obj_criteria;
	}
	
	
	@SuppressWarnings("unchecked")
	public Criteria getSKSearchCriteria(ASC_ManageKeyManagerForm a_objAscManageKeyManagerForm) throws Exception
	{
		Criteria	obj_criteria	= super.getSession().createCriteria(ServiceKey.class, "sk");
	
		if(StringUtils.isNotEmpty(a_objAscManageKeyManagerForm.getSearchKeyAlias()))
		{
			obj_criteria.add(Restrictions.ilike("sk.id", 
					a_objAscManageKeyManagerForm.getSearchKeyAlias().trim(), MatchMode.ANYWHERE));
		}

		if(StringUtils.isNotEmpty(a_objAscManageKeyManagerForm.getSearchAlgorithm()))
		{
			obj_criteria.add(Restrictions.eq("sk.algorithm", 
					a_objAscManageKeyManagerForm.getSearchAlgorithm()));
		}

		if(StringUtils.isNotEmpty(a_objAscManageKeyManagerForm.getSearchPurpose()))
		{
			obj_criteria.add(Restrictions.eq("sk.certificatePurpose", 
					a_objAscManageKeyManagerForm.getSearchPurpose()));
		}

		// A key length of zero or less means no key-length filter.
		if(a_objAscManageKeyManagerForm.getSearchKeyLength() > 0)
		{
			obj_criteria.add(Restrictions.eq("sk.keyLength", 
					a_objAscManageKeyManagerForm.getSearchKeyLength()));
		}

		if(StringUtils.isNotEmpty(a_objAscManageKeyManagerForm.getCryptoProfileId()))
		{
			obj_criteria.setFetchMode("sk.hardwareCryptoProfile", FetchMode.JOIN);
			
			// "SOFTWARE" is not a profile id. It selects keys that have no hardware crypto
			// profile.
			if(a_objAscManageKeyManagerForm.getCryptoProfileId().equalsIgnoreCase("SOFTWARE"))
			{
				obj_criteria.add(Restrictions.isNull("sk.hardwareCryptoProfile.id"));
			}
			else
			{
				obj_criteria.add(Restrictions.eq("sk.hardwareCryptoProfile.id", 
					a_objAscManageKeyManagerForm.getCryptoProfileId()));
			}
		}
		//exclude group keys from the search...
		obj_criteria.add(Restrictions.ne("sk.certificatePurpose", 
				"groupKey"));
		return obj_criteria;
	}
	
	@SuppressWarnings("unchecked")
	public Criteria getCertSearchCriteria(ASC_ManageKeyManagerForm a_objAscManageKeyManagerForm) throws Exception
	{
		Criteria	obj_criteria	= super.getSession().createCriteria(ServiceCertificate.class, "sc");

		if(StringUtils.isNotEmpty(a_objAscManageKeyManagerForm.getKeyId()))
		{
			obj_criteria.add(Restrictions.eq("sc.serviceKey.id", 
					a_objAscManageKeyManagerForm.getKeyId()));
		}

		if(StringUtils.isNotEmpty(a_objAscManageKeyManagerForm.getSearchCertificateAlias()))
		{
			obj_criteria.add(Restrictions.ilike("sc.id", 
				a_objAscManageKeyManagerForm.getSearchCertificateAlias().trim(), MatchMode.ANYWHERE));
		}

		if(StringUtils.isNotEmpty(a_objAscManageKeyManagerForm.getSearchCertificateStatus()))
		{
			obj_criteria.add(Restrictions.eq("sc.status", 
				a_objAscManageKeyManagerForm.getSearchCertificateStatus()));
		}

		if(StringUtils.isNotEmpty(a_objAscManageKeyManagerForm.getSearchCertificateType()))
		{
			obj_criteria.add(Restrictions.eq("sc.type", 
				a_objAscManageKeyManagerForm.getSearchCertificateType()));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objAscManageKeyManagerForm.getSearchCertificateValidFrom()))
		{
			// Both date bounds are inclusive. A certificate matches only when its whole validity
			// period lies inside the range.
			obj_criteria.add(Restrictions.ge("sc.validFrom",
				ASC_Util.composeDateToIsoFormat(
					a_objAscManageKeyManagerForm.getSearchCertificateValidFrom().trim())));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objAscManageKeyManagerForm.getSearchCertificateValidTo()))
		{
			obj_criteria.add(Restrictions.le("sc.validTo",
				ASC_Util.composeDateToIsoFormat(
					a_objAscManageKeyManagerForm.getSearchCertificateValidTo().trim())));
		}

		// An unchecked box adds no filter; it does not select certificates with auto renew off.
		// The flag is stored as the text "TRUE" here.
		if(a_objAscManageKeyManagerForm.isSearchCertificateAutoRenew())
		{
			obj_criteria.add(Restrictions.eq("sc.autoRenew", 
				"TRUE"));
		}

		return obj_criteria;
	}
	
	
	
	@SuppressWarnings("unchecked")
	public Criteria getCertSearchCriteria(ASC_ManageCvServiceCertForm a_objAscManageCvServiceCertForm) throws Exception
	{
		Criteria	obj_criteria	= super.getSession().createCriteria(CvServiceCertificate.class, "cvsc");

		if(StringUtils.isNotEmpty(a_objAscManageCvServiceCertForm.getKeyId()))
		{
			obj_criteria.add(Restrictions.eq("cvsc.serviceKey.id", 
					a_objAscManageCvServiceCertForm.getKeyId()));
		}

		if(StringUtils.isNotEmpty(a_objAscManageCvServiceCertForm.getSearchCertificateAlias()))
		{
			obj_criteria.add(Restrictions.ilike("cvsc.id", 
				a_objAscManageCvServiceCertForm.getSearchCertificateAlias().trim(), MatchMode.ANYWHERE));
		}

		if(StringUtils.isNotEmpty(a_objAscManageCvServiceCertForm.getSearchCertificateStatus()))
		{
			obj_criteria.add(Restrictions.eq("cvsc.status", 
				a_objAscManageCvServiceCertForm.getSearchCertificateStatus()));
		}

		if(StringUtils.isNotEmpty(a_objAscManageCvServiceCertForm.getSearchCertificateType()))
		{
			obj_criteria.add(Restrictions.eq("cvsc.type", 
				a_objAscManageCvServiceCertForm.getSearchCertificateType()));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objAscManageCvServiceCertForm.getSearchCertificateValidFrom()))
		{
			// CV certificate dates are parsed with the pattern "yyyy-MM-dd", not with the ISO
			// helper used for service certificates.
			obj_criteria.add(Restrictions.ge("cvsc.validFrom",
				ASC_Util.composeDateToFormat(
					a_objAscManageCvServiceCertForm.getSearchCertificateValidFrom().trim(),"yyyy-MM-dd")));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objAscManageCvServiceCertForm.getSearchCertificateValidTo()))
		{
			obj_criteria.add(Restrictions.le("cvsc.validTo",
				ASC_Util.composeDateToFormat(
					a_objAscManageCvServiceCertForm.getSearchCertificateValidTo().trim(),"yyyy-MM-dd")));
		}

		if(a_objAscManageCvServiceCertForm.isSearchCertificateAutoRenew())
		{
			// Unlike service certificates, this flag is compared as a Boolean, and the field is
			// autoRekey.
			obj_criteria.add(Restrictions.eq("cvsc.autoRekey", 
				Boolean.TRUE));
		}

		return obj_criteria;
	}
	
	@SuppressWarnings("unchecked")
	public Criteria getTMSearchCriteria(ASC_ManageTMForm a_objManageTMForm) throws Exception
	{		
		List<String> ls_recordIds = null;
		
		//In case One of alert types (Certificates to be expired OR Certificate Expired) is 
		//set, then get id of entries having certificates to be expired and set them
		//in filter criteria. Otherwise go ahead with standard criteria
		
		if(!ASC_Util.isNullOrEmpty(a_objManageTMForm.getAlertType()))
		{	
			// Alert mode forces list view. The hierarchical root-id restriction below is then
			// skipped, so only the alert id list limits the ids.
			a_objManageTMForm.setViewMode("LIST");
			Criteria obj_criteria	= 
					super.getSession().createCriteria(TrustedAuthority.class, "ca");
				
			obj_criteria.add(Restrictions.eq("ca.status", "ACTIVE"));
			List<TrustedAuthority> ls_activeTrustedAuthority = obj_criteria.list();	
			ls_recordIds = new ArrayList<String>();
			
			if ("false".equalsIgnoreCase(a_objManageTMForm.getAlertType()))
			{					

				List<TrustedAuthority> ls_trustedAuthorityWithCertsGoingToBeExpired = ASC_CommonUtil.extractTrustAnchorsWithCertsGoingToBeExpired(ls_activeTrustedAuthority);
				for(TrustedAuthority a_trustedAuthority : ls_trustedAuthorityWithCertsGoingToBeExpired)
				{
					ls_recordIds.add(a_trustedAuthority.getId());
				}
			}
			else if ("expiredCert".equalsIgnoreCase(a_objManageTMForm.getAlertType()))
			{	
				List<TrustedAuthority> ls_trustedAuthorityWithExpiredCerts = ASC_CommonUtil.getExpiredCertificates(ls_activeTrustedAuthority, "ADSS.Module.TRUST_MANAGER");
				for(TrustedAuthority a_trustedAuthority : ls_trustedAuthorityWithExpiredCerts)
				{
					ls_recordIds.add(a_trustedAuthority.getId());
				}
				
			}			
		}
		
		Criteria	obj_criteria	= 
					super.getSession().createCriteria(TrustedAuthority.class, "ca");
		
		if(!ASC_Util.isNullorEmpty(ls_recordIds))
		{
			obj_criteria.add(Restrictions.in("ca.id", ls_recordIds));
		}
		else if(!ASC_Util.isNullOrEmpty(a_objManageTMForm.getSearchTaFriendlyName()))
		{
			// The friendly-name search text is matched against the trusted authority id.
			obj_criteria.add(Restrictions.ilike("ca.id", 
				a_objManageTMForm.getSearchTaFriendlyName().trim(), MatchMode.ANYWHERE));
		}
		
		// Outside alert mode this is combined by AND with the id search above, so only root
		// authorities whose id contains the text are returned.
		if("HIERARCHICAL".equalsIgnoreCase(a_objManageTMForm.getViewMode()) &&
				!ASC_Util.isNullorEmpty(a_objManageTMForm.getRootTAIds()))
		{
			obj_criteria.add(Restrictions.in("ca.id", a_objManageTMForm.getRootTAIds()));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objManageTMForm.getSearchSubjectName()))
		{
			obj_criteria.add(Restrictions.ilike("ca.subjectName", 
				a_objManageTMForm.getSearchSubjectName().trim(), MatchMode.ANYWHERE));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objManageTMForm.getSearchTaPurpose()))
		{
			obj_criteria.add(Restrictions.eq("ca.trustType", 
				a_objManageTMForm.getSearchTaPurpose().trim()));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objManageTMForm.getSearchTaStatus()))
		{
			obj_criteria.add(Restrictions.eq("ca.status", 
				a_objManageTMForm.getSearchTaStatus().trim()));
		}
		
		return obj_criteria;
	}
	
	
	@SuppressWarnings("unchecked")
	public Criteria getOperationalLogSearchCriteria(ASC_OperationalLogsForm a_objOperationalLogsForm) throws Exception
	{
        Criteria obj_criteria;

        // Archived logs come from a different mapped class. The performed-by check at the end must
        // test the same mode so it uses the matching property.
        if("ShowArchived".equalsIgnoreCase(a_objOperationalLogsForm.getArchivingLogMode()))
		{
	        obj_criteria	= 
    			super.getSession().createCriteria(OperationalLogsT.class, "olog");
		}
        else
        {
	        obj_criteria	= 
    			super.getSession().createCriteria(OperationalLog.class, "olog");
        }
		
		if(!ASC_Util.isNullOrEmpty(a_objOperationalLogsForm.getLogID()))
		{
			// A log id that is not numeric makes Long.valueOf throw NumberFormatException, and
			// building the criteria fails.
			obj_criteria.add(Restrictions.eq("olog.id",
					Long.valueOf(a_objOperationalLogsForm.getLogID().trim())));
		}

		if(!ASC_Util.isNullOrEmpty(a_objOperationalLogsForm.getModuleId()))
		{
			obj_criteria.add(Restrictions.eq("olog.moduleId",
					a_objOperationalLogsForm.getModuleId().trim()));
		}
		if(!ASC_Util.isNullOrEmpty(a_objOperationalLogsForm.getSubModuleId()))
		{
			obj_criteria.add(Restrictions.eq("olog.subModuleId",
					a_objOperationalLogsForm.getSubModuleId().trim()));
		}
		
		// The performed-from and performed-to bounds are both inclusive.
		if(!ASC_Util.isNullOrEmpty(a_objOperationalLogsForm.getPerformedFrom()))
		{
			obj_criteria.add(Restrictions.ge("olog.performedAt",
					ASC_Util.composeDateToIsoFormat(a_objOperationalLogsForm.getPerformedFrom().trim())));
		}

		if(!ASC_Util.isNullOrEmpty(a_objOperationalLogsForm.getPerformedTo()))
		{
			obj_criteria.add(Restrictions.le("olog.performedAt",
					ASC_Util.composeDateToIsoFormat(a_objOperationalLogsForm.getPerformedTo().trim())));
		}
		
		if(!ASC_Util.isNullOrEmpty(a_objOperationalLogsForm.getOperationId()))
		{
			String	strArr_ids[]	= {"INSERT_LOGIN","INSERT_LOGOUT"};
			
			// "LOGIN/LOGOUT" is a grouped choice covering the two login and logout operation ids.
			if(a_objOperationalLogsForm.getOperationId().equalsIgnoreCase("LOGIN/LOGOUT"))
			{
				obj_criteria.add(Restrictions.in("olog.operationId", strArr_ids));
			}
			else
			{
				// Any other value is a case-sensitive prefix match, and it is not trimmed. The
				// login and logout ids are excluded, so "INSERT" matches "INSERT_USER" but not
				// "INSERT_LOGIN".
				obj_criteria.add(Restrictions.like("olog.operationId", 
						a_objOperationalLogsForm.getOperationId(), MatchMode.START));
				obj_criteria.add(Restrictions.not(Restrictions.in("olog.operationId", strArr_ids)));
				
			}
		}
				
		if("ShowArchived".equalsIgnoreCase(a_objOperationalLogsForm.getArchivingLogMode()))
		{
			if(!ASC_Util.isNullOrEmpty(a_objOperationalLogsForm.getPerformedBy()))
			{
				// The archived log class holds the performer as a plain id column, while the live
				// log class reaches it through the systemUser association.
				obj_criteria.add(Restrictions.eq("olog.systemUserId",
						a_objOperationalLogsForm.getPerformedBy().trim()));
			}
		}
		else
		{
			if(!ASC_Util.isNullOrEmpty(a_objOperationalLogsForm.getPerformedBy()))
			{
				obj_criteria.add(Restrictions.eq("olog.systemUser.id",
						a_objOperationalLogsForm.getPerformedBy().trim()));
			}
		}
		return obj_criteria;
	}

}
