/*
 * Data access for the decryption service console module: reads and writes encryption service
 * settings and encryption profiles through Hibernate helpers inherited from the generic console
 * DAO. Each write follows beginTrans, then insert, update or delete, then commitTrans. Inserting
 * or deleting a profile also adjusts the licensing evaluation count for
 * DECRYPTION_SERVICE/PROFILES. Most read methods catch failures, log them and return null, so
 * callers must check for null. Further helpers build display lists of keystore certificate
 * aliases, fetch transaction log rows by id from a named entity, and build Criteria searches over
 * profiles.
 */
package com.dalvovia.adss.console.decryption.dao;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.decryption.dp.ASC_ManageDecryptionProfilesForm;
import com.dalvovia.adss.console.decryption.svc.ASC_ManageServiceForm;
import com.dalvovia.adss.database.EncryptionProfile;
import com.dalvovia.adss.database.EncryptionServiceSetting;
import com.dalvovia.adss.database.RpEncryptionProfile;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.ras.client.api.util.ASC_Util;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO
{
	private final ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

	public ASC_ConsoleDAO() throws Exception
	{
		// Binds this DAO to the decryption service module; closeSession() closes the session under
		// the same module id.
		super("ADSS.Module.DECRYPTION_SERVICE");
	}

	/**
	 * Returns every EncryptionServiceSetting row, or null if Hibernate fails. Callers should tell
	 * null apart from an empty list.
	 */
	public List loadDecryptionServiceSettings()
	{
		try
		{
			return super.getAllRecords(EncryptionServiceSetting.class);
		}
		catch (HibernateException ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
			return null;
		}
	}//loadDecryptionServiceSettings
	
	@SuppressWarnings("unchecked")
	public void updateServiceManager(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception
	{
		ASC_ManageServiceForm obj_manageServiceActionForm = (ASC_ManageServiceForm) form;
		EncryptionServiceSetting[] obj_decryptionServiceSetting = new EncryptionServiceSetting[1];

		super.beginTrans();
		obj_decryptionServiceSetting[0] = (EncryptionServiceSetting) super.get(EncryptionServiceSetting.class, "REQUEST_SIGNATURE");
		obj_decryptionServiceSetting[0].setParameterValue(String.valueOf(obj_manageServiceActionForm.isSignRequest()).toUpperCase());
		super.updateRecords(obj_decryptionServiceSetting);
		super.commitTrans();
	}
	
	/**
	 * Gets the certificate aliases for the given purpose from the KeyStore;
	 * group aliases (enclosed in "~") are labelled with " [Group]"
	 *
	 * @return map of certificate aliases to display names
	 */
	public HashMap<String, String> getTSACertificates(String a_strPurpose)
	{
		HashMap<String, String> list_certs = new HashMap<String, String>();
		String[] str_certs = null;

		try
		{
			str_certs = ASC_KeyStoreManager.getCertificateAliasesByPurpose(a_strPurpose);
		}
		catch (Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
			return null;
		}

		if (str_certs != null && str_certs.length > 0)
		{
			for (int i = 0; i < str_certs.length; i++)
			{
				if (str_certs[i].startsWith("~") && str_certs[i].endsWith("~"))
				{
					list_certs.put(str_certs[i], str_certs[i].substring(str_certs[i].indexOf("~") + 1, str_certs[i].lastIndexOf("~")) + " [Group]");
				} else
				{
					list_certs.put(str_certs[i], str_certs[i]);
				}
			}//end for		
		}

		return list_certs;
	}//getTSACertificates

	/**
	 * Looks a profile up by primary key. Any failure is logged and gives null.
	 */
	public EncryptionProfile loadDecryptionProfile(String a_strAPID)
	{
		try
		{
			return (EncryptionProfile) super.get(EncryptionProfile.class, a_strAPID);
		}
		catch (Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public EncryptionProfile loadDecryptionProfileByName(String a_strProfileName)
	{
		List lst_enProfiles = null;
		EncryptionProfile obj_encryptionProfile = null;

		try
		{
			//generate hashmap object to set named value
			HashMap obj_param = new HashMap();
			obj_param.put("profileName", a_strProfileName);

			String strQuery = "from EncryptionProfile as ep where ep.name = :profileName";
			lst_enProfiles = super.getRecordsForQuery(strQuery, obj_param);

			if (lst_enProfiles != null && lst_enProfiles.size() > 0)
			{
				obj_encryptionProfile = (EncryptionProfile) lst_enProfiles.get(0);
			}
		}
		catch (Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
			obj_encryptionProfile = null;
		}
		return obj_encryptionProfile;
	}

	@SuppressWarnings("unchecked")
	public List loadByQuery(String a_query)
	{
		try
		{
			return super.getRecordsForQuery(a_query);
		}
		catch (Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
			return null;
		}
	}

	/**
	 * Builds a new profile from the form, with a trimmed name and the same user and time for the
	 * created and last-updated fields. It links a certificate only when the form gives an id other
	 * than "NONE" (any case). The evaluation count is incremented only after the commit succeeds.
	 */
	public void insertDecryptionProfiles(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception
	{
		m_objLogger.logDebug("Inserting decryption profile");

		ASC_ManageDecryptionProfilesForm obj_actionForm = (ASC_ManageDecryptionProfilesForm) form;

		EncryptionProfile obj_archiveProfile = new EncryptionProfile();
		SystemUser obj_user = this.getSystemUser(a_user);

		obj_archiveProfile.setId(obj_actionForm.getProfileId());
		obj_archiveProfile.setName(obj_actionForm.getProfileName().trim());
		obj_archiveProfile.setStatus(obj_actionForm.getStatus());
		obj_archiveProfile.setDescription(obj_actionForm.getDescription());
		obj_archiveProfile.setEncryptionType(obj_actionForm.getEncryptionType());
		if (obj_actionForm.getEncryptionCertId() != null && !obj_actionForm.getEncryptionCertId().equalsIgnoreCase("NONE"))
		{
			obj_archiveProfile.setServiceCertificate(this.loadServiceCertificate(obj_actionForm.getEncryptionCertId()));
		}

		obj_archiveProfile.setCreatedAt(a_date);
		obj_archiveProfile.setSystemUserByCreatedBy(obj_user);
		obj_archiveProfile.setLastUpdatedAt(a_date);
		obj_archiveProfile.setSystemUserByLastUpdatedBy(obj_user);

		super.beginTrans();
		super.insertRecord(obj_archiveProfile);
		super.commitTrans();

		ASC_LicensingManager.incrementSubModuleEvaluationCount("DECRYPTION_SERVICE", "PROFILES");

	}//insertDecryptionProfiles

	/**
	 * Reloads the stored profile and overwrites its editable fields. Choosing "NONE" or no
	 * certificate does not call setServiceCertificate, so the previously linked certificate stays.
	 * If the id is not found, loadDecryptionProfile returns null and the first setter call fails.
	 */
	public void updateDecryptionProfiles(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception
	{
		m_objLogger.logDebug("Updating Record Start  ");

		EncryptionProfile obj_archiveProfile = null;
		SystemUser obj_user = this.getSystemUser(a_user);

		ASC_ManageDecryptionProfilesForm obj_actionForm = (ASC_ManageDecryptionProfilesForm) form;

		obj_archiveProfile = this.loadDecryptionProfile(obj_actionForm.getProfileId());

		obj_archiveProfile.setName(obj_actionForm.getProfileName().trim());
		obj_archiveProfile.setStatus(obj_actionForm.getStatus());
		obj_archiveProfile.setDescription(obj_actionForm.getDescription());
		obj_archiveProfile.setEncryptionType(obj_actionForm.getEncryptionType());
		if (obj_actionForm.getEncryptionCertId() != null && !obj_actionForm.getEncryptionCertId().equalsIgnoreCase("NONE"))
		{
			obj_archiveProfile.setServiceCertificate(this.loadServiceCertificate(obj_actionForm.getEncryptionCertId()));
		}
		obj_archiveProfile.setLastUpdatedAt(a_date);
		obj_archiveProfile.setSystemUserByLastUpdatedBy(obj_user);

		super.beginTrans();
		super.updateRecord(obj_archiveProfile);
		super.commitTrans();

	}//updateDecryptionProfiles

	@SuppressWarnings("unchecked")
	public List loadTransactionsLog(long a_iLogID, boolean a_noUse, String a_strTableName)
	{
		List objResultList = null;
		try
		{
			// only a plain entity name may be placed into the query text
			if (a_strTableName == null || !a_strTableName.matches("[A-Za-z_][A-Za-z0-9_.]*"))
			{
				return null;
			}
			String strQuery = "from " + a_strTableName + " as logs where id = :logId";
			Query query = super.createQuery(strQuery);
			query.setLong("logId", a_iLogID);
			objResultList = query.list();
		}
		catch (Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);

		}
		return objResultList;
	}
	
	@SuppressWarnings("unchecked")
	public List loadTransactionsLog(long a_iLogID, String a_strTableName)
	{
		List objResultList = null;
		try
		{
			// only a plain entity name may be placed into the query text
			if (a_strTableName == null || !a_strTableName.matches("[A-Za-z_][A-Za-z0-9_.]*"))
			{
				return null;
			}
			String strQuery = "from " + a_strTableName + " as logs where id = :logId";
			Query query = super.createQuery(strQuery);
			query.setLong("logId", a_iLogID);
			objResultList = query.list();
		}
		catch (Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);

		}
		return objResultList;
	}

	@Override
	public SystemUser getSystemUser(String a_strSysUserId)
	{
		SystemUser objSysUser = null;
		objSysUser = (SystemUser) super.getRecordForId(SystemUser.class, a_strSysUserId);
		return objSysUser;
	}//end getSystemUser

	/**
	 * Deletes by profile id in its own transaction, then decrements the evaluation count. If the
	 * delete or commit throws, the count is left unchanged.
	 */
	public void deleteDecryptionProfiles(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception
	{
		ASC_ManageDecryptionProfilesForm obj_actionForm = (ASC_ManageDecryptionProfilesForm) form;
		super.beginTrans();
		super.deleteRecordById(EncryptionProfile.class, obj_actionForm.getProfileId());
		super.commitTrans();
		ASC_LicensingManager.decrementSubModuleEvaluationCount("DECRYPTION_SERVICE", "PROFILES");

	}//deleteDecryptionProfiles

	@Override
	public ServiceCertificate loadServiceCertificate(String a_strAlias)
	{
		try
		{
			return (ServiceCertificate) super.get(ServiceCertificate.class, a_strAlias);
		}
		catch (Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
		}
		return null;
	}//end loadServiceCertificate

	@Override
	public void closeSession()
	{
		try
		{
			super.closeSession("ADSS.Module.DECRYPTION_SERVICE");
		}
		catch (Exception ex)
		{
			m_objLogger.logException("", ex);
		}
	}

	/**
	 * Returns true when at least one RpEncryptionProfile row refers to the profile id; a null or
	 * empty result gives false.
	 */
	public boolean isProfileUsedinClientManager(String a_strProfileID)
	{
		List list = null;
		String strProfileId = a_strProfileID;

		//generate hashmap object to set named value
		HashMap obj_param = new HashMap();
		obj_param.put("profileId", strProfileId);

		String strQuery = "from RpEncryptionProfile as re where re.comp_id.profileId = :profileId";
		list = super.getRecordsForQuery(strQuery, obj_param);

		if (list == null || list.isEmpty())
			return false;
		else
			return true;
	}

	@SuppressWarnings("unchecked")
	public Criteria getDecriptionProfileSearchCriteria(ASC_ManageDecryptionProfilesForm a_objManageDecryptionProfilesForm)
	{
		Criteria obj_criteria = this.getSession().createCriteria(EncryptionProfile.class, "ep");
		if (!ASC_Util.isNulOrEmpty(a_objManageDecryptionProfilesForm.getAlertType()) && a_objManageDecryptionProfilesForm.getAlertType().equalsIgnoreCase("true"))
		{
			DetachedCriteria obj_detachedCriteria = DetachedCriteria.forClass(RpEncryptionProfile.class, "rpcertp");
			obj_detachedCriteria.setProjection(Projections.property("rpcertp.comp_id.profileId"));
			obj_criteria.add(Subqueries.notIn("ep.id", obj_detachedCriteria));
		} else
		{

			if (!ASC_Util.isNulOrEmpty(a_objManageDecryptionProfilesForm.getSearchProfileId()))
			{
				obj_criteria.add(Restrictions.like("ep.id", a_objManageDecryptionProfilesForm.getSearchProfileId().trim(), MatchMode.ANYWHERE));
			}

			if (!ASC_Util.isNulOrEmpty(a_objManageDecryptionProfilesForm.getSearchProfileName()))
			{
				obj_criteria.add(Restrictions.like("ep.name", a_objManageDecryptionProfilesForm.getSearchProfileName().trim(), MatchMode.ANYWHERE));
			}

			if (!ASC_Util.isNulOrEmpty(a_objManageDecryptionProfilesForm.getSearchStatus()))
			{
				obj_criteria.add(Restrictions.eq("ep.status", a_objManageDecryptionProfilesForm.getSearchStatus().trim()));
			}

		}//end else

		return obj_criteria;
	}//end getDecriptionProfileSearchCriteria
}//end class ASC_ConsoleDAO
