package com.dalvovia.adss.console.signing.dao;

import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.signing.logs.ASC_ManageLogsForm;
import com.dalvovia.adss.console.signing.sp.ASC_ManageSigningProfilesForm;
import com.dalvovia.adss.console.signing.svc.ASC_ManageServiceForm;
import com.dalvovia.adss.database.AuthorisationProfile;
import com.dalvovia.adss.database.CertificateGroup;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.SignatureAppearanceSetting;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.SigningProfile;
import com.dalvovia.adss.database.SigningProfileAttribute;
import com.dalvovia.adss.database.SigningProfileAttributePK;
import com.dalvovia.adss.database.SigningServiceSetting;
import com.dalvovia.adss.database.SigningTimeStampProfile;
import com.dalvovia.adss.database.SigningTimeStampProfilePK;
import com.dalvovia.adss.database.SigningTransactionLog;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TimeStampingAuthority;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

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
	 * Stores the request signature and store document settings of the service manager form, with
	 * UPDATED_AT and UPDATED_BY (DAO method of SERVICE_MANAGER.UPDATE, START, STOP, RESTART and
	 * RESTART_ALL). A setting with no existing row is skipped and never created.
	 */
	public void updateSigningServiceSettings(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception
	{
		ASC_ManageServiceForm obj_manageServiceForm = (ASC_ManageServiceForm) form;
		super.beginTrans();
		SigningServiceSetting obj_requestSignature = (SigningServiceSetting) super.get(SigningServiceSetting.class, ASC_ManageServiceForm.REQUEST_SIGNATURE);
		if (obj_requestSignature != null)
		{
			obj_requestSignature.setParameterValue(obj_manageServiceForm.getSigningRequest());
			super.updateRecord(obj_requestSignature);
		}
		SigningServiceSetting obj_storeDocument = (SigningServiceSetting) super.get(SigningServiceSetting.class, ASC_ManageServiceForm.STORE_DOCUMENT_LOG);
		if (obj_storeDocument != null)
		{
			obj_storeDocument.setParameterValue(obj_manageServiceForm.getStoreDocument());
			super.updateRecord(obj_storeDocument);
		}
		SigningServiceSetting obj_updatedAt = (SigningServiceSetting) super.get(SigningServiceSetting.class, ASC_ManageServiceForm.UPDATED_AT);
		if (obj_updatedAt != null)
		{
			obj_updatedAt.setParameterValue(a_date.toString());
			super.updateRecord(obj_updatedAt);
		}
		SigningServiceSetting obj_updatedBy = (SigningServiceSetting) super.get(SigningServiceSetting.class, ASC_ManageServiceForm.UPDATED_BY);
		if (obj_updatedBy != null)
		{
			obj_updatedBy.setParameterValue(a_user);
			super.updateRecord(obj_updatedBy);
		}
		super.commitTrans();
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

	/** The columns of a signing log row, in the order the logs action's fillTransactionLogsList reads them. */
	private static final String SIGNING_LOG_COLUMNS = "logs.id, logs.requestType, logs.responseStatus, logs.requestTime, logs.responseTime, "
			+ "logs.isDocumentExist, logs.requestId, logs.message, logs.profileId, logs.relyingPartyId, logs.certificateId, "
			+ "logs.transactionContentType, logs.hmac, logs.relyingPartySslCert, logs.relyingPartySigningCert, logs.errorCode, "
			+ "logs.requestMode, logs.requestXml, logs.inputDocument, logs.outputDocument, logs.backendRequest";

	/** The columns of an authentication log row, in the order the authentication logs action's fillTransactionLogsList reads them. */
	private static final String AUTHENTICATION_LOG_COLUMNS = "logs.id, logs.requestTime, logs.responseTime, logs.responseStatus, logs.requestId, "
			+ "logs.relyingPartyId, logs.certificateId, logs.relyingPartyIp, logs.relyingPartySslCert, logs.errorCode, logs.message, "
			+ "logs.mobileNumber, logs.hmac";

	/** The rows (column arrays) of an HQL select with the log id as its parameter, or null on a failure (logged). */
	private List loadLogRows(String a_strQuery, long a_iLogID)
	{
		try
		{
			return getSession().createQuery(a_strQuery).setParameter("id", a_iLogID).list();
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			return null;
		}
	}

	/**
	 * The signing log of the given id as a row of {@link #SIGNING_LOG_COLUMNS}; with a_bWithDocuments
	 * false its input and output documents are left out (null).
	 */
	public List loadTransactionsLog(long a_iLogID, boolean a_bWithDocuments, String a_strTableName)
	{
		m_objLogManager.logDebug("Signing Transactional Log ID: " + a_iLogID + ", table: " + a_strTableName);
		List list_logs = loadLogRows("select " + SIGNING_LOG_COLUMNS + " from SigningTransactionLog as logs where logs.id = :id", a_iLogID);
		if (!a_bWithDocuments && list_logs != null)
		{
			for (Object obj_log : list_logs)
			{
				((Object[]) obj_log)[18] = null;
				((Object[]) obj_log)[19] = null;
			}
		}
		return list_logs;
	}

	/**
	 * The authentication logs that belong to the signing transaction of the given id (same request
	 * id), as rows of {@link #AUTHENTICATION_LOG_COLUMNS}.
	 */
	public List loadAuthenticationLog(long a_iLogID, String a_strTableName)
	{
		return loadLogRows("select " + AUTHENTICATION_LOG_COLUMNS + " from AuthenticationLog as logs where logs.requestId = "
				+ "(select s.requestId from SigningTransactionLog as s where s.id = :id)", a_iLogID);
	}

	/**
	 * The signing transaction logs that belong to the authentication log of the given id (same
	 * request id), as rows of {@link #SIGNING_LOG_COLUMNS}.
	 */
	public List loadSigningTransactionsLog(long a_iAuthenticationLogID, String a_strTableName)
	{
		m_objLogManager.logDebug("Authentication Log ID: " + a_iAuthenticationLogID + ", table: " + a_strTableName);
		return loadLogRows("select " + SIGNING_LOG_COLUMNS + " from SigningTransactionLog as logs where logs.requestId = "
				+ "(select a.requestId from AuthenticationLog as a where a.id = :id)", a_iAuthenticationLogID);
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
	 * @return the authorisation profiles as label and value pairs (both the profile id)
	 */
	public List<ASC_LabelValueBean> loadAuthorisationProfiles()
	{
		List<ASC_LabelValueBean> list_profiles = new ArrayList<ASC_LabelValueBean>();
		List list = super.getAllRecords(AuthorisationProfile.class);
		if (list != null)
		{
			for (Object obj_profile : list)
			{
				list_profiles.add(new ASC_LabelValueBean(((AuthorisationProfile) obj_profile).getId(), ((AuthorisationProfile) obj_profile).getId()));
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

	/**
	 * @return criteria over the signature appearances; a given id is matched as a case-insensitive
	 *         substring
	 */
	public Criteria getSigningAppearanceSearchCriteria(String a_strAppearanceId)
	{
		Criteria obj_criteria = getSession().createCriteria(SignatureAppearanceSetting.class, "sas");
		if (!ASC_Util.isNullOrEmpty(a_strAppearanceId))
		{
			obj_criteria.add(Restrictions.ilike("sas.id", a_strAppearanceId, MatchMode.ANYWHERE));
		}
		return obj_criteria;
	}

	/**
	 * @return true when the signature appearance of the given id is in use: a signing profile or a
	 *         GoSign profile names it as its SIGNATURE_APPEARANCE_ID
	 */
	public boolean isSignatureAppearnceIdExist(String a_strAppearanceId)
	{
		for (String str_entity : new String[] {"SigningProfileAttribute", "GoSignProfileAttribute"})
		{
			if (!getSession().createQuery("from " + str_entity + " a where a.comp_id.attributeId = :attributeId and a.attributeValue = :id")
					.setParameter("attributeId", ASC_ManageSigningProfilesForm.SIGNATURE_APPEARANCE_ID).setParameter("id", a_strAppearanceId).list().isEmpty())
				return true;
		}
		return false;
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

	/**
	 * @return criteria over the signing profiles; id, name and type match as case-insensitive
	 *         substrings, status exactly
	 */
	public Criteria getSigningProfilesSearchCriteria(ASC_ManageSigningProfilesForm a_objForm)
	{
		Criteria obj_criteria = getSession().createCriteria(SigningProfile.class, "sp");
		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchProfileID()))
		{
			obj_criteria.add(Restrictions.ilike("sp.id", a_objForm.getSearchProfileID().trim(), MatchMode.ANYWHERE));
		}
		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchName()))
		{
			obj_criteria.add(Restrictions.ilike("sp.name", a_objForm.getSearchName().trim(), MatchMode.ANYWHERE));
		}
		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchType()))
		{
			obj_criteria.add(Restrictions.ilike("sp.type", a_objForm.getSearchType().trim(), MatchMode.ANYWHERE));
		}
		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchStatus()))
		{
			obj_criteria.add(Restrictions.eq("sp.status", a_objForm.getSearchStatus().trim()));
		}
		return obj_criteria;
	}

	/**
	 * @return the time stamping authorities as label (address) and value (id) pairs
	 */
	public List<ASC_LabelValueBean> loadTimeStampingAuthorities()
	{
		List<ASC_LabelValueBean> list_tsas = new ArrayList<ASC_LabelValueBean>();
		List list = super.getAllRecords(TimeStampingAuthority.class);
		if (list != null)
		{
			for (Object obj_tsa : list)
			{
				list_tsas.add(new ASC_LabelValueBean(((TimeStampingAuthority) obj_tsa).getAddress(), String.valueOf(((TimeStampingAuthority) obj_tsa).getId())));
			}
		}
		return list_tsas;
	}

	/**
	 * @return the ids of the time stamping authorities of the profile, by priority
	 */
	public String[] loadSigningProfileTsaIds(String a_strProfileId)
	{
		HashMap obj_param = new HashMap();
		obj_param.put("strProfileId", a_strProfileId);
		List list = super.getRecordsForQuery("select stp.comp_id.timeStampingAuthorityId from SigningTimeStampProfile as stp where stp.comp_id.profileId = :strProfileId order by stp.priority", obj_param);
		String[] arr_ids = new String[list == null ? 0 : list.size()];
		for (int i = 0; i < arr_ids.length; i++)
		{
			arr_ids[i] = String.valueOf(list.get(i));
		}
		return arr_ids;
	}

	/**
	 * Inserts the signing profile of the form with its attributes and time stamping authorities
	 * (dual-control DAO method of SIGNING_PROFILES.INSERT).
	 */
	public void insertSigningProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception
	{
		ASC_ManageSigningProfilesForm obj_form = (ASC_ManageSigningProfilesForm) form;
		SystemUser obj_user = getSystemUser(a_user);

		SigningProfile obj_profile = new SigningProfile();
		obj_profile.setId(obj_form.getSigningProfileID().trim());
		fillSigningProfile(obj_profile, obj_form);
		obj_profile.setCreatedAt(a_date);
		obj_profile.setSystemUserByCreatedBy(obj_user);
		obj_profile.setLastUpdatedAt(a_date);
		obj_profile.setSystemUserByLastUpdatedBy(obj_user);

		super.beginTrans();
		super.insertRecord(obj_profile);
		for (SigningProfileAttribute obj_attribute : createSigningProfileAttributes(obj_profile, obj_form))
		{
			super.insertRecord(obj_attribute);
		}
		for (SigningTimeStampProfile obj_tsp : createSigningTimeStampProfiles(obj_profile, obj_form))
		{
			super.insertRecord(obj_tsp);
		}
		// The licence count is raised only after the commit succeeds.
		super.commitTrans();
		ASC_LicensingManager.incrementSubModuleEvaluationCount("SIGNING_SERVICE", "PROFILES");
	}

	/**
	 * Replaces the stored signing profile, its attributes and its time stamping authorities by
	 * those of the form (dual-control DAO method of SIGNING_PROFILES.UPDATE).
	 */
	public void updateSigningProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception
	{
		ASC_ManageSigningProfilesForm obj_form = (ASC_ManageSigningProfilesForm) form;
		SigningProfile obj_profile = loadSigningProfile(obj_form.getSigningProfileIDHidden());
		fillSigningProfile(obj_profile, obj_form);
		obj_profile.setLastUpdatedAt(a_date);
		obj_profile.setSystemUserByLastUpdatedBy(getSystemUser(a_user));

		super.beginTrans();
		deleteSigningProfileChildren(obj_profile.getId());
		super.updateRecord(obj_profile);
		for (SigningProfileAttribute obj_attribute : createSigningProfileAttributes(obj_profile, obj_form))
		{
			super.insertRecord(obj_attribute);
		}
		for (SigningTimeStampProfile obj_tsp : createSigningTimeStampProfiles(obj_profile, obj_form))
		{
			super.insertRecord(obj_tsp);
		}
		super.commitTrans();
	}

	/**
	 * Deletes the signing profile of the form with its attributes and time stamping authorities
	 * (dual-control DAO method of SIGNING_PROFILES.DELETE).
	 */
	public void deleteSigningProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception
	{
		ASC_ManageSigningProfilesForm obj_form = (ASC_ManageSigningProfilesForm) form;
		super.beginTrans();
		deleteSigningProfileChildren(obj_form.getSigningProfileID());
		// The profile row is deleted last, after its child rows.
		super.deleteRecordById(SigningProfile.class, obj_form.getSigningProfileID());
		super.commitTrans();
		ASC_LicensingManager.decrementSubModuleEvaluationCount("SIGNING_SERVICE", "PROFILES");
	}

	private void deleteSigningProfileChildren(String a_strProfileId)
	{
		HashMap obj_param = new HashMap();
		obj_param.put("strProfileId", a_strProfileId);
		List list_attributes = super.getRecordsForQuery("from SigningProfileAttribute as spa where spa.comp_id.profileId = :strProfileId", obj_param);
		List list_tsps = super.getRecordsForQuery("from SigningTimeStampProfile as stp where stp.comp_id.profileId = :strProfileId", obj_param);
		for (Object obj_record : list_attributes)
		{
			super.deleteRecord(obj_record);
		}
		for (Object obj_record : list_tsps)
		{
			super.deleteRecord(obj_record);
		}
	}

	/**
	 * Copies the profile columns of the form onto the profile (all but the id and the audit
	 * columns).
	 */
	private void fillSigningProfile(SigningProfile a_objProfile, ASC_ManageSigningProfilesForm a_objForm)
	{
		a_objProfile.setName(a_objForm.getSigningProfileName().trim());
		a_objProfile.setType(a_objForm.getSigningProfileType());
		a_objProfile.setDescription(a_objForm.getDescription());
		a_objProfile.setStatus(a_objForm.getStatus());
		// The engine reads MANUAL for both manual choices: MANUAL2 (signing field) is told from
		// MANUAL1 (signing area and page) by the profile's SIGNING_FIELD attribute.
		a_objProfile.setInputType(ASC_ManageSigningProfilesForm.MANUAL1.equals(a_objForm.getInputType()) || ASC_ManageSigningProfilesForm.MANUAL2.equals(a_objForm.getInputType()) ? ASC_ManageSigningProfilesForm.MANUAL : a_objForm.getInputType());
		a_objProfile.setXmlPreferences(a_objForm.getXmlPreferences());
		a_objProfile.setHashAlgorithm(a_objForm.getHashAlgorithm());
		// Booleans are stored as "TRUE" or "FALSE".
		a_objProfile.setSignerBcCheck(String.valueOf(a_objForm.getSignerBcCheck()).toUpperCase());
		// The key usage check as the engine reads it: NONE, or the AND/OR of digital signature and non repudiation.
		a_objProfile.setSignerKuCheck(a_objForm.getSignerKuCheck() ? a_objForm.getDsAndOr() : "NONE");
		a_objProfile.setSetExplicitPolicy(String.valueOf(a_objForm.getSetExplicitPolicy()).toUpperCase());
		a_objProfile.setExplicitPolicyOid(a_objForm.getSetExplicitPolicy() ? a_objForm.getExplicitPolicyOid() : null);
		a_objProfile.setExpliciyPolicySpUri(a_objForm.getSetExplicitPolicy() && a_objForm.getExplicitPolicySpUriCheck() ? a_objForm.getExplicitPolicySpUri() : null);
		a_objProfile.setExplicitPolicyUserNotice(a_objForm.getSetExplicitPolicy() && a_objForm.getExplicitPolicyUserNoticeCheck() ? a_objForm.getExplicitPolicyUserNotice() : null);
		a_objProfile.setSignatureConversion(String.valueOf(a_objForm.isSignatureConversion()).toUpperCase());
		a_objProfile.setSignatureGracePeriod(Integer.valueOf(getGracePeriod(a_objForm)));
		a_objProfile.setServiceCertificate(ASC_Util.isNullOrEmpty(a_objForm.getSigningCertID()) ? null : (ServiceCertificate) super.getRecordForId(ServiceCertificate.class, a_objForm.getSigningCertID()));
		a_objProfile.setAuthorisationProfiles(ASC_Util.isNullOrEmpty(a_objForm.getAuthoriseProfileId()) || ASC_ManageSigningProfilesForm.NONE.equals(a_objForm.getAuthoriseProfileId()) ? null : (AuthorisationProfile) super.getRecordForId(AuthorisationProfile.class, a_objForm.getAuthoriseProfileId()));
	}

	/**
	 * @return the grace period of the long-term level of the profile type (C, X, X-L or A); 0 for
	 *         other types
	 */
	private static int getGracePeriod(ASC_ManageSigningProfilesForm a_objForm)
	{
		String str_type = a_objForm.getSigningProfileType() == null ? "" : a_objForm.getSigningProfileType();
		if (str_type.contains("_X_L"))
		{
			return a_objForm.getGracePeriodXL();
		}
		else if (str_type.contains("_X"))
		{
			return a_objForm.getGracePeriodX();
		}
		else if (str_type.endsWith("_C"))
		{
			return a_objForm.getGracePeriodC();
		}
		else if (str_type.contains("_A"))
		{
			return a_objForm.getGracePeriodXA();
		}
		return 0;
	}

	/**
	 * Builds the profile attributes from the form. Empty values are not stored; flags are stored
	 * as "TRUE" or "FALSE"; the PDF appearance values keep their "overrideable" flag.
	 */
	private List<SigningProfileAttribute> createSigningProfileAttributes(SigningProfile a_objProfile, ASC_ManageSigningProfilesForm a_objForm)
	{
		List<SigningProfileAttribute> list_attributes = new ArrayList<SigningProfileAttribute>();
		addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.SIGNING_AREA, a_objForm.getSigningArea(), a_objForm.getSigningAreaOver());
		addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.SIGNING_LOCATION, a_objForm.getSigningLocation(), a_objForm.getSigningLocationOver());
		addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.CONTACT_INFO, a_objForm.getContactInfo(), a_objForm.getContactInfoOver());
		addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.SIGNING_REASON, a_objForm.getSigningReason(), a_objForm.getSigningReasonOver());
		addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.SIGNING_PAGE, a_objForm.getSigningPage(), a_objForm.getSigningPageOver());
		addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.SIGNING_FIELD, ASC_ManageSigningProfilesForm.MANUAL1.equals(a_objForm.getInputType()) ? null : a_objForm.getSigningField(), a_objForm.getSigningFieldOver());
		addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.VISIBILITY, a_objForm.getVisibility(), null);
		addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.COMPANY_LOGO, a_objForm.getCompanyLogoImgBytes() == null ? null : ASC_Util.encode(a_objForm.getCompanyLogoImgBytes()), null);
		addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.HAND_SIGNATURE, a_objForm.getHandSignatureImgBytes() == null ? null : ASC_Util.encode(a_objForm.getHandSignatureImgBytes()), null);
		addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.SIGNATURE_APPEARANCE_ID, ASC_ManageSigningProfilesForm.MANUAL2.equals(a_objForm.getInputType()) ? a_objForm.getBlankSignatureAppearance() : a_objForm.getDefaultSignatureAppearance(), null);
		addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.EMBED_SIGNATURE_APPEARANCE_FONT, String.valueOf(a_objForm.getEmbedFont()).toUpperCase(), null);
		addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.CERTIFIED_SIGNATURE_RESTRICTION, a_objForm.getCertifyOptions(), null);
		addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.ERROR_ON_REVOCATION_INFO_UNAVAILABLE, a_objForm.getTsaRIError(), null);
		addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.DOCUMENT_SIGNATURE_RELATIONSHIP, a_objForm.getSigningProfileAttribute(), null);
		addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.SIGNER_CHECK_REVOCATION, String.valueOf(a_objForm.isSignerCertRevCheck()).toUpperCase(), null);
		addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.SIGNATURE_DICTIONARY_SIZE, a_objForm.getPdfSignatureDictionarySize(), null);
		addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.COMPUTE_HASH_AT_SIGNING_TIME, String.valueOf(a_objForm.isComputeHashAtSigning()).toUpperCase(), null);
		addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.PREFERRED_SIGNATURE_LOCATION_ID, a_objForm.getPreferredSigLocation(), null);
		addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.DOCUMENT_CONVERSTION, String.valueOf(a_objForm.isAllowDocConversion()).toUpperCase(), null);
		addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.PDF_ARCHIVE_FORMAT, a_objForm.getPdfArchiveFormat(), null);
		addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.SIGNED_ATTRIBUTE_SIGNATURE_POLICY, a_objForm.getSignedAttributeSignaturePolicy(), null);
		addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.DOCUMENT_LEVEL_PERMISSION, a_objForm.getDocumentLevelPermissions(), null);
		addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.SIGN_XML_DOCUMENT_IN_PARTS, String.valueOf(a_objForm.isSignXmlDocumentInParts()).toUpperCase(), null);
		if (a_objForm.isSignXmlDocumentInParts())
		{
			addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.XML_SIGNING_ELEMENT_NAME, a_objForm.getXmlSigningElementName(), null);
			addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.SIGNING_XML_XPATH_EXPRESSION, a_objForm.getSigningXmlXpathExpression(), null);
			addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.SIGNING_PART_UNAVAILABLE_ERROR, String.valueOf(a_objForm.isSigningPartUnavailableError()).toUpperCase(), null);
		}
		addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.ALLOW_RAS, String.valueOf(a_objForm.isAllowRAS()).toUpperCase(), null);
		if (a_objForm.isAllowRAS())
		{
			addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.RAS_SERVICE_ADDRESSES, joinValues(a_objForm.getRasServiceAddresses()), null);
			addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.RAS_PROFILE, a_objForm.getRasProfile(), null);
			addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.ORIGINATOR_ID, a_objForm.getOriginatorId(), null);
			addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.CA_SSL_CLIENT_CERT, a_objForm.isCommunicateOverSSL() ? a_objForm.getSslCertificate() : null, null);
		}
		if (a_objForm.isRemoteSigning())
		{
			addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.REMOTE_SIGNING, a_objForm.getRemoteSigningType(), null);
			addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.SIGNING_SERVER_ADDRESS, joinValues(a_objForm.getSigningServiceAddresses()), null);
			addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.CLIENT_SECRET, a_objForm.getClientSecret(), null);
			addAttribute(list_attributes, a_objProfile, ASC_ManageSigningProfilesForm.ALLOW_REMOTE_SIGNING_PROXY, String.valueOf(a_objForm.isAllowRemoteSigning()).toUpperCase(), null);
		}
		return list_attributes;
	}

	private static void addAttribute(List<SigningProfileAttribute> a_listAttributes, SigningProfile a_objProfile, String a_strAttributeId, String a_strValue, String a_strOverrideable)
	{
		if (ASC_Util.isNullOrEmpty(a_strValue))
		{
			return;
		}
		SigningProfileAttribute obj_attribute = new SigningProfileAttribute();
		obj_attribute.setComp_id(new SigningProfileAttributePK(a_objProfile.getId(), a_strAttributeId));
		obj_attribute.setAttributeValue(a_strValue);
		obj_attribute.setOverrideable(a_strOverrideable == null ? ASC_ManageSigningProfilesForm.FALSE : a_strOverrideable);
		obj_attribute.setSigningProfile(a_objProfile);
		a_listAttributes.add(obj_attribute);
	}

	/**
	 * @return the values joined by commas; null for none
	 */
	private static String joinValues(String[] a_arrValues)
	{
		return (a_arrValues == null || a_arrValues.length == 0) ? null : String.join(",", a_arrValues);
	}

	/**
	 * The TSA lists of the form (one per signature type page) name the authorities of the
	 * profile; each authority is stored once, with its first position as priority.
	 */
	private List<SigningTimeStampProfile> createSigningTimeStampProfiles(SigningProfile a_objProfile, ASC_ManageSigningProfilesForm a_objForm)
	{
		Set<String> set_ids = new LinkedHashSet<String>();
		String[][] arr_lists = { a_objForm.getSelectedTsaProfiles(), a_objForm.getSelectedTsaProfilesPadesT(), a_objForm.getSelectedTsaProfilesPadesLTV(),
				a_objForm.getSelectedTsaProfilesPDFDocTS(), a_objForm.getSelectedTsaServersEmbedTime(), a_objForm.getSelectedEmbedTimeStampAndC(),
				a_objForm.getSelectedEmbedTimeStampAndX(), a_objForm.getSelectedEmbedTimeStampAndXL(), a_objForm.getSelectedEmbedTimeStampAndCA() };
		for (String[] arr_list : arr_lists)
		{
			if (arr_list != null)
			{
				for (String str_id : arr_list)
				{
					if (!ASC_Util.isNullOrEmpty(str_id))
					{
						set_ids.add(str_id.trim());
					}
				}
			}
		}
		List<SigningTimeStampProfile> list_tsps = new ArrayList<SigningTimeStampProfile>();
		int i_priority = 1;
		for (Iterator<String> it = set_ids.iterator(); it.hasNext(); i_priority++)
		{
			Long long_tsaId = Long.valueOf(it.next());
			SigningTimeStampProfile obj_tsp = new SigningTimeStampProfile();
			obj_tsp.setComp_id(new SigningTimeStampProfilePK(a_objProfile.getId(), long_tsaId));
			obj_tsp.setPriority(i_priority);
			obj_tsp.setSigningProfile(a_objProfile);
			obj_tsp.setTimeStampingAuthority((TimeStampingAuthority) super.getRecordForId(TimeStampingAuthority.class, long_tsaId));
			list_tsps.add(obj_tsp);
		}
		return list_tsps;
	}
}
