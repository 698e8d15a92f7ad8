package com.dalvovia.adss.console.signing.dao;

import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.signing.logs.ASC_ManageLogsForm;
import com.dalvovia.adss.database.AuthenticationLog;
import com.dalvovia.adss.database.AuthorisationProfile;
import com.dalvovia.adss.database.CertificateGroup;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.SignatureAppearanceSetting;
import com.dalvovia.adss.database.SigningProfile;
import com.dalvovia.adss.database.SigningServiceSetting;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * DAO of the signing service screens of the console: service settings, transaction and
 * authentication logs, profiles and report data.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO
{
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

	public ASC_ConsoleDAO() throws Exception
	{
		super("ADSS.Module.SIGNING_SERVICE_CONSOLE");
	}

	public void closeSession()
	{
		try
		{
			super.closeSession("ADSS.Module.SIGNING_SERVICE_CONSOLE");
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
		}
	}

	public List loadByQuery(String a_query)
	{
		try
		{
			return super.getRecordsForQuery(a_query);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			return null;
		}
	}

	public List loadSigningServiceSettings()
	{
		return super.getAllRecords(SigningServiceSetting.class);
	}

	/**
	 * Loads the transaction log of the given id. The signing logs are mapped by one entity,
	 * SigningTransactionLog, so the table name is only logged.
	 */
	public List loadTransactionsLog(long a_iLogID, String a_strTableName)
	{
		try
		{
			m_objLogManager.logDebug("Signing Transactional Log ID: " + a_iLogID + ", table: " + a_strTableName);
			return getSession().createCriteria(SigningTransactionLog.class, "logs").add(Restrictions.eq("logs.id", a_iLogID)).list();
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			return null;
		}
	}

	/**
	 * As {@link #loadTransactionsLog(long, String)}; with a_bWithDocuments false the input and
	 * output documents of the log are not kept in the loaded records.
	 */
	public List loadTransactionsLog(long a_iLogID, boolean a_bWithDocuments, String a_strTableName)
	{
		List list_logs = loadTransactionsLog(a_iLogID, a_strTableName);
		if (!a_bWithDocuments && list_logs != null)
		{
			for (Object obj_log : list_logs)
			{
				getSession().evict(obj_log);
				((SigningTransactionLog) obj_log).setInputDocument(null);
				((SigningTransactionLog) obj_log).setOutputDocument(null);
			}
		}
		return list_logs;
	}

	/**
	 * Loads the authentication logs that belong to the signing transaction of the given id (same
	 * request id).
	 */
	public List loadAuthenticationLog(long a_iLogID, String a_strTableName)
	{
		try
		{
			List list_logs = loadTransactionsLog(a_iLogID, a_strTableName);
			if (list_logs == null || list_logs.isEmpty() || ((SigningTransactionLog) list_logs.get(0)).getRequestId() == null)
			{
				return new ArrayList();
			}
			return getSession().createCriteria(AuthenticationLog.class, "logs")
					.add(Restrictions.eq("logs.requestId", ((SigningTransactionLog) list_logs.get(0)).getRequestId())).list();
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			return null;
		}
	}

	/**
	 * Loads the signing transaction logs that belong to the authentication log of the given id
	 * (same request id).
	 */
	public List loadSigningTransactionsLog(long a_iAuthenticationLogID, String a_strTableName)
	{
		try
		{
			m_objLogManager.logDebug("Authentication Log ID: " + a_iAuthenticationLogID + ", table: " + a_strTableName);
			AuthenticationLog obj_authLog = (AuthenticationLog) getSession().get(AuthenticationLog.class, a_iAuthenticationLogID);
			if (obj_authLog == null || obj_authLog.getRequestId() == null)
			{
				return new ArrayList();
			}
			return getSession().createCriteria(SigningTransactionLog.class, "logs")
					.add(Restrictions.eq("logs.requestId", obj_authLog.getRequestId())).list();
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			return null;
		}
	}

	/**
	 * Builds the search of the transaction logs screen from the search fields of the form.
	 */
	public Criteria getSigningTransactionLogsSearchCriteria(ASC_ManageLogsForm a_objManageLogsForm, String a_strTableName) throws Exception
	{
		Criteria obj_criteria = getSession().createCriteria(SigningTransactionLog.class, "logs");

		if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getLogID()))
		{
			try
			{
				obj_criteria.add(Restrictions.eq("logs.id", Long.valueOf(a_objManageLogsForm.getLogID().trim())));
			}
			catch (NumberFormatException ex)
			{
				obj_criteria.add(Restrictions.eq("logs.id", Long.valueOf("-1")));
			}
		}
		if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getRequestType()))
		{
			obj_criteria.add(Restrictions.eq("logs.requestType", a_objManageLogsForm.getRequestType().trim()));
		}
		if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getResponseStatus()))
		{
			obj_criteria.add(Restrictions.eq("logs.responseStatus", a_objManageLogsForm.getResponseStatus().trim()));
		}
		if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getRequestId()))
		{
			obj_criteria.add(Restrictions.like("logs.requestId", a_objManageLogsForm.getRequestId().trim(), MatchMode.ANYWHERE));
		}
		if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getProfileId()))
		{
			obj_criteria.add(Restrictions.eq("logs.profileId", a_objManageLogsForm.getProfileId().trim()));
		}
		if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getRelyingPartyId()))
		{
			obj_criteria.add(Restrictions.like("logs.relyingPartyId", a_objManageLogsForm.getRelyingPartyId().trim(), MatchMode.ANYWHERE));
		}
		if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getRelyingPartyIp()))
		{
			obj_criteria.add(Restrictions.like("logs.relyingPartyIp", a_objManageLogsForm.getRelyingPartyIp().trim(), MatchMode.ANYWHERE));
		}
		if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getCertificateId()))
		{
			obj_criteria.add(Restrictions.like("logs.certificateId", a_objManageLogsForm.getCertificateId().trim(), MatchMode.ANYWHERE));
		}
		if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getErrorCode()))
		{
			obj_criteria.add(Restrictions.eq("logs.errorCode", a_objManageLogsForm.getErrorCode().trim()));
		}
		if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getTransactionContentType()))
		{
			obj_criteria.add(Restrictions.eq("logs.transactionContentType", a_objManageLogsForm.getTransactionContentType().trim()));
		}
		if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getRequestTimeFrom()))
		{
			obj_criteria.add(Restrictions.ge("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsForm.getRequestTimeFrom())));
		}
		if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getRequestTimeTo()))
		{
			obj_criteria.add(Restrictions.le("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsForm.getRequestTimeTo())));
		}
		if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getResponseTimeFrom()))
		{
			obj_criteria.add(Restrictions.ge("logs.responseTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsForm.getResponseTimeFrom())));
		}
		if (!ASC_Util.isNullOrEmpty(a_objManageLogsForm.getResponseTimeTo()))
		{
			obj_criteria.add(Restrictions.le("logs.responseTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsForm.getResponseTimeTo())));
		}
		return obj_criteria;
	}

	public SigningProfile loadSigningProfile(String a_strProfileId)
	{
		return (SigningProfile) super.getRecordForId(SigningProfile.class, a_strProfileId);
	}

	/**
	 * @return the signing profile of the given name, or null when there is none
	 */
	public SigningProfile loadSigningProfileByName(String a_strProfileName)
	{
		HashMap obj_param = new HashMap();
		obj_param.put("strName", a_strProfileName);
		List list = super.getRecordsForQuery("from SigningProfile as sp where sp.name = :strName", obj_param);
		return (list != null && !list.isEmpty()) ? (SigningProfile) list.get(0) : null;
	}

	/**
	 * @return the signing profiles as label (name) and value (id) pairs
	 */
	public List<ASC_LabelValueBean> getSigningProfiles()
	{
		List<ASC_LabelValueBean> list_profiles = new ArrayList<ASC_LabelValueBean>();
		List list = super.getAllRecords(SigningProfile.class);
		if (list != null)
		{
			for (Object obj_profile : list)
			{
				list_profiles.add(new ASC_LabelValueBean(((SigningProfile) obj_profile).getName(), ((SigningProfile) obj_profile).getId()));
			}
		}
		return list_profiles;
	}

	/**
	 * @return the authorisation profiles as label (name) and value (id) pairs
	 */
	public List<ASC_LabelValueBean> loadAuthorisationProfiles()
	{
		List<ASC_LabelValueBean> list_profiles = new ArrayList<ASC_LabelValueBean>();
		List list = super.getAllRecords(AuthorisationProfile.class);
		if (list != null)
		{
			for (Object obj_profile : list)
			{
				list_profiles.add(new ASC_LabelValueBean(((AuthorisationProfile) obj_profile).getName(), ((AuthorisationProfile) obj_profile).getId()));
			}
		}
		return list_profiles;
	}

	/**
	 * @return the signature appearances as label and value pairs (both the appearance id)
	 */
	public List<ASC_LabelValueBean> loadSignatureApperance()
	{
		List<ASC_LabelValueBean> list_appearances = new ArrayList<ASC_LabelValueBean>();
		List list = super.getAllRecords(SignatureAppearanceSetting.class);
		if (list != null)
		{
			for (Object obj_appearance : list)
			{
				String str_id = ((SignatureAppearanceSetting) obj_appearance).getId();
				list_appearances.add(new ASC_LabelValueBean(str_id, str_id));
			}
		}
		return list_appearances;
	}

	public SignatureAppearanceSetting getSignatureAppearanceSetting(String a_strAppearanceId)
	{
		return (SignatureAppearanceSetting) super.getRecordForId(SignatureAppearanceSetting.class, a_strAppearanceId);
	}

	/**
	 * @return the certificates (CertificateGroupCert) of the certificate group of the given id;
	 *         empty when there is no such group
	 */
	public Set getAllCertificateInGroup(String a_strGroupId)
	{
		CertificateGroup obj_group = (CertificateGroup) super.getRecordForId(CertificateGroup.class, a_strGroupId);
		return obj_group != null ? obj_group.getCertificateGroupCerts() : new HashSet();
	}

	/**
	 * @return the ids of all relying parties (client ids)
	 */
	public List getAllRelyingPartyId()
	{
		return getSession().createCriteria(RelyingParty.class).setProjection(Projections.property("id")).list();
	}

	/**
	 * @return true when signing service statistics exist for the given instance (machine name)
	 */
	public boolean isServiceInstanceStats(String a_strInstanceId)
	{
		HashMap obj_param = new HashMap();
		obj_param.put("strMachine", a_strInstanceId);
		List list = super.getRecordsForQuery("select count(*) from SigningServiceStats as st where st.machineName = :strMachine", obj_param);
		return list != null && !list.isEmpty() && ((Long) list.get(0)).longValue() > 0;
	}

	/**
	 * @return the earliest value of the given date property of the entity, formatted
	 *         dd/MM/yyyy HH:mm:ss for the "no data" message of the reports; "" when there is no
	 *         record
	 */
	public String getMinRecordDateFromReportMsg(Class a_clsEntity, String a_strDateProperty)
	{
		Object obj_min = getSession().createCriteria(a_clsEntity).setProjection(Projections.min(a_strDateProperty)).uniqueResult();
		return obj_min == null ? "" : new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format((Date) obj_min);
	}

	public List loadSigningUsageData(String strQry, String a_strTableName, int startPointer, int fetchSize)
	{
		// An empty query lists the whole table under the alias tlog.
		if (strQry.equals(""))
		{
			strQry = "from " + a_strTableName + " as tlog";
		}
		return super.getPagingRecordsForQuery(strQry, startPointer, fetchSize);
	}

	public int loadPageSize()
	{
		GlobalSetting obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, "NO_OF_RECORDS");
		return Integer.parseInt(obj_globalSetting.getParameterValue().trim());
	}
}
