package com.dalvovia.adss.console.certification.dao;

import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.common.enums.certification.ASC_CertificationServiceSettingEnum;
import com.dalvovia.adss.common.enums.cvprofile.ASC_CvProfileAttributes;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.certification.ad.ASC_ManageADProfilesActionForm;
import com.dalvovia.adss.console.certification.ap.ASC_ManageACProfilesActionForm;
import com.dalvovia.adss.console.certification.cert.ASC_IssuedCertificateForm;
import com.dalvovia.adss.console.certification.cp.ASC_ManageCertificationProfilesActionForm;
import com.dalvovia.adss.console.certification.cvc.ASC_ManageCvCertificateForm;
import com.dalvovia.adss.console.certification.cvp.ASC_ManageCvProfilesActionForm;
import com.dalvovia.adss.console.certification.svc.ASC_ManageCertificationServiceActionForm;
import com.dalvovia.adss.database.AttributeProfile;
import com.dalvovia.adss.database.AttributeProfileAttribute;
import com.dalvovia.adss.database.AttributeProfileAttributePK;
import com.dalvovia.adss.database.CertificateProfile;
import com.dalvovia.adss.database.CertificateProfileAttribute;
import com.dalvovia.adss.database.CertificateProfileAttributePK;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.CertificationServiceSetting;
import com.dalvovia.adss.database.CertificationTransactionLog;
import com.dalvovia.adss.database.CertificationTransactionLogsT;
import com.dalvovia.adss.database.CvCertificateProfile;
import com.dalvovia.adss.database.CvCertificateProfileAttribute;
import com.dalvovia.adss.database.CvCertificateProfileAttributePK;
import com.dalvovia.adss.database.CvCertificateTemplate;
import com.dalvovia.adss.database.CvTrustedAuthorities;
import com.dalvovia.adss.database.DirectoryProfile;
import com.dalvovia.adss.database.DirectoryProfileAttribute;
import com.dalvovia.adss.database.DirectoryProfileAttributePK;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.database.IssuedCertificateDetail;
import com.dalvovia.adss.database.IssuedCertificatePK;
import com.dalvovia.adss.database.IssuedCvCertificate;
import com.dalvovia.adss.database.LocalAttributeAuthority;
import com.dalvovia.adss.database.LocalCVCA;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.RpCertificateProfile;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;

import com.dalvovia.adss.common.cert.ASC_CertificateGeneratorWrapper;
import com.dalvovia.adss.common.cert.ca.ASC_CertificationAuthorityVO;
import com.dalvovia.common.api.certificate.errors.ASC_Errors;
import com.dalvovia.common.api.certificate.exceptions.ASC_InvalidCertificateException;

import iaik.pkcs.PKCS7CertList;
import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;



import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

/**
 * Console data access of the certification service: certification, attribute, CV and directory
 * profiles, issued certificates, service settings, transaction logs and report records.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO
{
	//*********************************************************************************
	//***************************VARIABLE DECLARATIONS*****************************
	//*********************************************************************************

	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

	//*********************************************************************************
	//*************************** METHODS START**************************************
	//*********************************************************************************

	/**
	 * Constructor of the ASC_ConsoleDAO class.
	 */
	public ASC_ConsoleDAO() throws Exception
	{
		// This module id must match the one used in closeSession so the same session is closed.
		super("ADSS.Module.CERTIFICATION_SERVICE_CONSOLE");
	}

	/**
	 * Closes the Hibernate session after operation on the database tables is performed.
	 */
	@Override
	public void closeSession()
	{
		try
		{
			super.closeSession("ADSS.Module.CERTIFICATION_SERVICE_CONSOLE");
		}
		catch (Exception ex)
		{
			// Failures while closing are logged and not passed to the caller.
			m_objLogManager.logException(ex.getMessage(), ex);
		}
	}

	//*************************** SERVICE SETTINGS, LOGS, REPORTS ***************************

	/**
	 * Loads all rows of the certification service settings. Returns null on failure.
	 */
	public List loadCertificationServiceSettings()
	{
		try
		{
			return super.getAllRecords(CertificationServiceSetting.class);
		}
		catch (HibernateException ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			return null;
		}
	}

	/**
	 * Loads the transaction log with the given id. Table names ending in "T" read the archived
	 * CertificationTransactionLogsT, any other name the current CertificationTransactionLog.
	 * Returns null on failure.
	 */
	public List loadTransactionsLog(long a_lLogID, String a_strTableName)
	{
		try
		{
			m_objLogManager.logDebug("Certification Transactional Log ID: " + a_lLogID + ", table: " + a_strTableName);
			Class cls_log = (a_strTableName != null && a_strTableName.endsWith("T")) ? CertificationTransactionLogsT.class : CertificationTransactionLog.class;
			return getSession().createCriteria(cls_log, "logs").add(Restrictions.eq("logs.id", a_lLogID)).list();
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			return null;
		}
	}

	/**
	 * Runs the given HQL report query.
	 */
	public List getReportRecords(String a_strReportQuery)
	{
		return super.getRecordsForQuery(a_strReportQuery);
	}

	/**
	 * Number of records per page, from global setting NO_OF_RECORDS.
	 */
	public int loadPageSize()
	{
		GlobalSetting obj_globalSetting = (GlobalSetting) super.get(GlobalSetting.class, "NO_OF_RECORDS");
		// The NO_OF_RECORDS setting must exist and hold an integer; otherwise this throws.
		return Integer.parseInt(obj_globalSetting.getParameterValue().trim());
	}

	//*************************** CERTIFICATION PROFILES ***************************

	public CertificateProfile loadCertificateProfile(String a_strProfileId)
	{
		return (CertificateProfile) super.getRecordForId(CertificateProfile.class, a_strProfileId);
	}

	/**
	 * Loads the certification profile with the given name, or null when there is none.
	 */
	public CertificateProfile loadCertificateProfileByName(String a_strProfileName)
	{
		return (CertificateProfile) firstOrNull(getSession().createCriteria(CertificateProfile.class).add(Restrictions.eq("name", a_strProfileName)).list());
	}

	public List loadCertificateProfiles()
	{
		try
		{
			return super.getAllRecords(CertificateProfile.class);
		}
		catch (HibernateException ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			return null;
		}
	}

	/**
	 * Loads the CRYPTO_PROFILE attribute of the given certification profile; null when the
	 * profile has none.
	 */
	public CertificateProfileAttribute loadCertificateProfileAttribute(String a_strProfileId)
	{
		Map<String, Object> map_params = new HashMap<String, Object>();
		map_params.put("profileID", a_strProfileId);
		return (CertificateProfileAttribute) firstOrNull(super.getRecordsForQuery(
				"from CertificateProfileAttribute ca where ca.comp_id.profileId = :profileID and ca.comp_id.attributeId = 'CRYPTO_PROFILE'", map_params));
	}

	/**
	 * Highest stored certification profile ID, or null when there are none.
	 */
	public String getMaxID()
	{
		List obj_list = super.getMaxId(CertificateProfile.class, "id");
		String str_id = obj_list != null && obj_list.size() > 0 ? (String) obj_list.get(0) : null;
		m_objLogManager.logDebug("Profile ID : " + str_id);
		return str_id;
	}

	/**
	 * Search criteria of the certification profiles list. ID and name match anywhere, ignoring
	 * case; status matches exactly; algorithm, key length and validity match the profile's
	 * KEY_TYPE, KEY_SIZE, VALIDITY_PERIOD and VALIDITY_PERIOD_UNIT attributes.
	 */
	public Criteria getServiceProfileSearchCriteria(ASC_ManageCertificationProfilesActionForm a_objForm)
	{
		Criteria obj_criteria = getSession().createCriteria(CertificateProfile.class, "cp");

		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchCertificationProfileID()))
			obj_criteria.add(Restrictions.ilike("cp.id", a_objForm.getSearchCertificationProfileID().trim(), MatchMode.ANYWHERE));
		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchCertificationProfileName()))
			obj_criteria.add(Restrictions.ilike("cp.name", a_objForm.getSearchCertificationProfileName().trim(), MatchMode.ANYWHERE));
		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchStatus()))
			obj_criteria.add(Restrictions.eq("cp.status", a_objForm.getSearchStatus().trim()));

		addAttributeRestriction(obj_criteria, "cp.id", CertificateProfileAttribute.class, "KEY_TYPE", a_objForm.getSearchAlgorithm());
		addAttributeRestriction(obj_criteria, "cp.id", CertificateProfileAttribute.class, "KEY_SIZE", a_objForm.getSearchKeyLength());
		addAttributeRestriction(obj_criteria, "cp.id", CertificateProfileAttribute.class, "VALIDITY_PERIOD", a_objForm.getSearchValidityPeriod());
		addAttributeRestriction(obj_criteria, "cp.id", CertificateProfileAttribute.class, "VALIDITY_PERIOD_UNIT", a_objForm.getSearchValidityPeriodUnit());

		// When the alert flag is "true", only profiles not assigned to any client are listed.
		if (Boolean.valueOf(a_objForm.getAlertType()))
		{
			obj_criteria.add(Subqueries.propertyNotIn("cp.id", DetachedCriteria.forClass(RpCertificateProfile.class, "rpcp")
					.setProjection(Projections.property("rpcp.comp_id.profileId"))));
		}
		return obj_criteria;
	}

	/**
	 * True when a client of the client manager has the given certification or attribute profile
	 * assigned.
	 */
	public boolean isProfileUsedinClientManager(String a_strProfileID)
	{
		Map<String, Object> map_params = new HashMap<String, Object>();
		map_params.put("profileID", a_strProfileID);
		long l_count = ((Number) super.getRecordForQuery("select count(*) from RpCertificateProfile rp where rp.comp_id.profileId = :profileID", map_params)).longValue()
				+ ((Number) super.getRecordForQuery("select count(*) from RpAttributeProfile rp where rp.comp_id.profileId = :profileID", map_params)).longValue();
		return l_count > 0;
	}

	/**
	 * Client IDs and their assigned certification profile IDs, as Object[]{clientId, profileId},
	 * of the clients allowed to use the certification service. Returns null on failure.
	 */
	public List loadClientsProfiles()
	{
		try
		{
			return super.getRecordsForQuery("select rpcp.comp_id.relyingPartyId, rpcp.comp_id.profileId from RpCertificateProfile as rpcp, RelyingParty as rp "
					+ "where rp.id = rpcp.comp_id.relyingPartyId and rp.allowCertification = 'TRUE' order by rpcp.comp_id.relyingPartyId");
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(" Unable to load Client Originator IDs ", ex);
			return null;
		}
	}

	public RelyingParty getRelyingPartyForID(String a_strRelyingPartyId)
	{
		return (RelyingParty) super.getRecordForId(RelyingParty.class, a_strRelyingPartyId);
	}

	/**
	 * Certificate templates the licence allows: with EPASSPORT_CSCA the DS and master-list
	 * signing templates; with X509_CERTIFICATES, or without EPASSPORT_CSCA, the templates of
	 * every other purpose except CSCA.
	 */
	public List<CertificateTemplate> loadCertificateTemplateOnLicenseBased()
	{
		boolean b_csca = ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "EPASSPORT_CSCA");
		boolean b_x509 = ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "X509_CERTIFICATES");
		List<String> list_cscaPurposes = Arrays.asList(ASC_PurposeEnum.DS.name(), ASC_PurposeEnum.MASTER_LIST_SIGNING.name());
		List<CertificateTemplate> listCertTemplate = new ArrayList<CertificateTemplate>();
		if (b_csca)
		{
			listCertTemplate.addAll(getSession().createCriteria(CertificateTemplate.class, "ct").add(Restrictions.in("certificatePurpose", list_cscaPurposes)).list());
		}
		if (!b_csca || b_x509)
		{
			List<String> list_excluded = new ArrayList<String>(list_cscaPurposes);
			list_excluded.add(ASC_PurposeEnum.CSCA.name());
			listCertTemplate.addAll(getSession().createCriteria(CertificateTemplate.class, "ct").add(Restrictions.not(Restrictions.in("certificatePurpose", list_excluded))).list());
		}
		return listCertTemplate;
	}

	//*************************** CERTIFICATION AUTHORITIES ***************************

	/**
	 * Configured external CAs (ExternalAuthorityAddress rows).
	 */
	public List loadConfiguredExternalCAs()
	{
		return super.getAllRecords(ExternalAuthorityAddress.class);
	}

	/**
	 * All configured CAs of the given entity class (LocalCertificateAuthority or
	 * ExternalAuthorityAddress). Returns null on failure.
	 */
	public List loadConfiguredCA(Class a_cls)
	{
		try
		{
			return super.getAllRecords(a_cls);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			return null;
		}
	}

	/**
	 * All configured attribute authorities of the given entity class. Returns null on failure.
	 */
	public List loadConfiguredAA(Class a_cls)
	{
		return loadConfiguredCA(a_cls);
	}

	public List getExternalAuthorityAddresses()
	{
		return super.getAllRecords(ExternalAuthorityAddress.class);
	}

	public LocalCertificateAuthority getLocalCertificateAuthorities(String a_strLocalCaID)
	{
		return (LocalCertificateAuthority) super.getRecordForId(LocalCertificateAuthority.class, a_strLocalCaID);
	}

	public ServiceCertificate getServiceCertificatebyId(String a_strId)
	{
		return (ServiceCertificate) super.getRecordForId(ServiceCertificate.class, a_strId);
	}

	/**
	 * Active local CVCAs, newest first.
	 */
	public List loadConfiguredCVCA()
	{
		return super.getRecordsForQuery("from LocalCVCA as lcvca where lcvca.status = 'ACTIVE' order by lcvca.createdAt desc");
	}

	public LocalCVCA loadLocalCVCA(String a_strLocalCvcaId)
	{
		return (LocalCVCA) super.getRecordForId(LocalCVCA.class, a_strLocalCvcaId);
	}

	/**
	 * Foreign/domestic CV trusted authority with the given holder reference, or null.
	 */
	public CvTrustedAuthorities loadCvTrustedAuthoritiesCAByHolderReference(String a_strHolderReference)
	{
		return (CvTrustedAuthorities) firstOrNull(getSession().createCriteria(CvTrustedAuthorities.class)
				.add(Restrictions.eq("holderReference", a_strHolderReference)).addOrder(Order.desc("createdAt")).list());
	}

	/**
	 * Issued CV certificates with the given holder and CA references, newest first.
	 */
	public List<IssuedCvCertificate> loadIssuedCvCertByHolderAndCAReference(String a_strHolderReference, String a_strCAReference)
	{
		return getSession().createCriteria(IssuedCvCertificate.class)
				.add(Restrictions.eq("holderReference", a_strHolderReference))
				.add(Restrictions.eq("caReference", a_strCAReference))
				.addOrder(Order.desc("createdAt")).list();
	}

	//*************************** ATTRIBUTE PROFILES ***************************

	public AttributeProfile loadAttributeProfile(String a_strProfileId)
	{
		return (AttributeProfile) super.getRecordForId(AttributeProfile.class, a_strProfileId);
	}

	public AttributeProfile loadAttributeProfileByName(String a_strProfileName)
	{
		return (AttributeProfile) firstOrNull(getSession().createCriteria(AttributeProfile.class).add(Restrictions.eq("name", a_strProfileName)).list());
	}

	/**
	 * Highest stored attribute profile ID, or null when there are none.
	 */
	public String getAttributeProfileMaxID()
	{
		List obj_list = super.getMaxId(AttributeProfile.class, "id");
		return obj_list != null && obj_list.size() > 0 ? (String) obj_list.get(0) : null;
	}

	/**
	 * Search criteria of the attribute profiles list; the authority name and validity match the
	 * profile's AA_ALIAS, VALIDITY_PERIOD and VALIDITY_PERIOD_UNIT attributes.
	 */
	public Criteria getAttributeProfileSearchCriteria(ASC_ManageACProfilesActionForm a_objForm)
	{
		Criteria obj_criteria = getSession().createCriteria(AttributeProfile.class, "ap");

		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchAttributeProfileID()))
			obj_criteria.add(Restrictions.ilike("ap.id", a_objForm.getSearchAttributeProfileID().trim(), MatchMode.ANYWHERE));
		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchAttributeProfileName()))
			obj_criteria.add(Restrictions.ilike("ap.name", a_objForm.getSearchAttributeProfileName().trim(), MatchMode.ANYWHERE));
		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchStatus()))
			obj_criteria.add(Restrictions.eq("ap.status", a_objForm.getSearchStatus().trim()));

		addAttributeRestriction(obj_criteria, "ap.id", AttributeProfileAttribute.class, "AA_ALIAS", a_objForm.getSearchAttributeAuthorityName());
		addAttributeRestriction(obj_criteria, "ap.id", AttributeProfileAttribute.class, "VALIDITY_PERIOD", a_objForm.getSearchValidityPeriod());
		addAttributeRestriction(obj_criteria, "ap.id", AttributeProfileAttribute.class, "VALIDITY_PERIOD_UNIT", a_objForm.getSearchValidityPeriodUnit());
		return obj_criteria;
	}

	public List<LocalAttributeAuthority> getLocalAttributeAuthorities()
	{
		return super.getRecordsForQuery("from LocalAttributeAuthority as aa order by createdAt desc");
	}

	public List<LocalAttributeAuthority> getAllLocalAttributeAuthorities()
	{
		return super.getRecordsForQuery("from LocalAttributeAuthority order by createdAt desc");
	}

	/**
	 * Attribute authorities marked as default (isDefault 'TRUE'), newest first.
	 */
	public List<LocalAttributeAuthority> getDefaultAttributeAuthority()
	{
		return super.getRecordsForQuery("from LocalAttributeAuthority as aa where aa.isDefault='TRUE' order by createdAt desc");
	}

	//*************************** CV CERTIFICATION PROFILES ***************************

	public CvCertificateProfile loadCvCertProfileByID(String a_strProfileId)
	{
		return (CvCertificateProfile) super.getRecordForId(CvCertificateProfile.class, a_strProfileId);
	}

	public CvCertificateProfile loadCVCertificateProfileByName(String a_strProfileName)
	{
		return (CvCertificateProfile) firstOrNull(getSession().createCriteria(CvCertificateProfile.class).add(Restrictions.eq("name", a_strProfileName)).list());
	}

	/**
	 * True when a client of the client manager has the given CV certification profile.
	 */
	public boolean isCvProfileUsedinClientManager(String a_strProfileID)
	{
		Map<String, Object> map_params = new HashMap<String, Object>();
		map_params.put("profileID", a_strProfileID);
		return ((Number) super.getRecordForQuery("select count(*) from RelyingParty rp where rp.cvCertificateProfile.id = :profileID", map_params)).longValue() > 0;
	}

	/**
	 * Search criteria of the CV certification profiles list; validity matches the profile's
	 * VALIDITY_PERIOD and VALIDITY_PERIOD_UNIT attributes.
	 */
	public Criteria getCvProfileSearchCriteria(ASC_ManageCvProfilesActionForm a_objForm)
	{
		Criteria obj_criteria = getSession().createCriteria(CvCertificateProfile.class, "cvp");

		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchCvProfileID()))
			obj_criteria.add(Restrictions.ilike("cvp.id", a_objForm.getSearchCvProfileID().trim(), MatchMode.ANYWHERE));
		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchCvProfileName()))
			obj_criteria.add(Restrictions.ilike("cvp.name", a_objForm.getSearchCvProfileName().trim(), MatchMode.ANYWHERE));
		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchStatus()))
			obj_criteria.add(Restrictions.eq("cvp.status", a_objForm.getSearchStatus().trim()));

		addAttributeRestriction(obj_criteria, "cvp.id", CvCertificateProfileAttribute.class, "VALIDITY_PERIOD", a_objForm.getSearchValidityPeriod());
		addAttributeRestriction(obj_criteria, "cvp.id", CvCertificateProfileAttribute.class, "VALIDITY_PERIOD_UNIT", a_objForm.getSearchValidityPeriodUnit());
		return obj_criteria;
	}

	/**
	 * CV certificate templates of the given purpose (an ASC_PurposeEnum name).
	 */
	public List<CvCertificateTemplate> getAllCvCertificateTemplateByPurpose(String a_strPurpose)
	{
		return getSession().createCriteria(CvCertificateTemplate.class).add(Restrictions.eq("certificatePurpose", a_strPurpose)).addOrder(Order.asc("name")).list();
	}

	/**
	 * Search criteria of the CV certificates issued by the certification service.
	 */
	public Criteria getIssuedCVCertByCertService(ASC_ManageCvCertificateForm a_cvCertForm) throws Exception
	{
		Criteria obj_criteria = getSession().createCriteria(IssuedCvCertificate.class, "icv");

		if (StringUtils.isNotEmpty(a_cvCertForm.getSearchID()))
			obj_criteria.add(Restrictions.eq("id", Long.valueOf(a_cvCertForm.getSearchID())));

		if (StringUtils.isNotEmpty(a_cvCertForm.getSearchStatus()))
		{
			// "Expired" and "NOTYETVALID" are worked out from the validity dates, other values
			// are compared with the stored status.
			if (a_cvCertForm.getSearchStatus().equalsIgnoreCase("Expired"))
				obj_criteria.add(Restrictions.lt("icv.validTo", ASC_Util.getCurrentDateWithoutTimePart(new Date())));
			else if (a_cvCertForm.getSearchStatus().equalsIgnoreCase("NOTYETVALID"))
				obj_criteria.add(Restrictions.gt("icv.validFrom", ASC_Util.getCurrentDateWithoutTimePart(new Date())));
			else
				obj_criteria.add(Restrictions.eq("icv.status", a_cvCertForm.getSearchStatus().trim()));
		}

		if (StringUtils.isNotEmpty(a_cvCertForm.getSearchCAName()))
			obj_criteria.add(Restrictions.like("localCVCA.id", a_cvCertForm.getSearchCAName(), MatchMode.ANYWHERE));

		if (StringUtils.isNotEmpty(a_cvCertForm.getSearchClientID()))
			obj_criteria.add(Restrictions.like("relyingPartyId", a_cvCertForm.getSearchClientID(), MatchMode.ANYWHERE));

		if (StringUtils.isNotEmpty(a_cvCertForm.getSearchProfileID()))
		{
			obj_criteria.createAlias("icv.cvCertificateProfile", "cvCertificateProfile");
			obj_criteria.add(Restrictions.or(Restrictions.like("cvCertificateProfile.id", a_cvCertForm.getSearchProfileID(), MatchMode.ANYWHERE),
					Restrictions.like("cvCertificateProfile.name", a_cvCertForm.getSearchProfileID(), MatchMode.ANYWHERE)));
		}

		if (!ASC_Util.isNullOrEmpty(a_cvCertForm.getSearchValidFrom()))
			obj_criteria.add(Restrictions.ge("validFrom", ASC_Util.composeDateToFormat(a_cvCertForm.getSearchValidFrom().trim(), "yyyy-MM-dd")));

		if (!ASC_Util.isNullOrEmpty(a_cvCertForm.getSearchValidTo()))
			obj_criteria.add(Restrictions.le("validTo", ASC_Util.composeDateToFormat(a_cvCertForm.getSearchValidTo().trim(), "yyyy-MM-dd")));

		// Only certificates from the certification service are listed.
		obj_criteria.add(Restrictions.eq("source", "CERTIFICATION_SERVICE"));
		obj_criteria.setReadOnly(true);
		return obj_criteria;
	}

	//*************************** DIRECTORY PROFILES ***************************

	public DirectoryProfile loadDirectoryProfile(String a_strDomainName)
	{
		return (DirectoryProfile) super.getRecordForId(DirectoryProfile.class, a_strDomainName);
	}

	/**
	 * Search criteria of the directory profiles list; the profile ID is the domain name, the
	 * administrator and client match the ADMIN_USER and ORIGINATOR_ID attributes.
	 */
	public Criteria getDirectoryProfileSearchCriteria(ASC_ManageADProfilesActionForm a_objForm)
	{
		Criteria obj_criteria = getSession().createCriteria(DirectoryProfile.class, "dp");

		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchDirectoryProfileName()))
			obj_criteria.add(Restrictions.ilike("dp.id", a_objForm.getSearchDirectoryProfileName().trim(), MatchMode.ANYWHERE));
		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchStatus()))
			obj_criteria.add(Restrictions.eq("dp.status", a_objForm.getSearchStatus().trim()));

		addAttributeRestriction(obj_criteria, "dp.id", DirectoryProfileAttribute.class, "ADMIN_USER", a_objForm.getSearchAdministrator());
		addAttributeRestriction(obj_criteria, "dp.id", DirectoryProfileAttribute.class, "ORIGINATOR_ID", a_objForm.getSearchClientID());
		return obj_criteria;
	}

	//*************************** ISSUED CERTIFICATES ***************************

	public IssuedCertificate loadIssuedCertificate(IssuedCertificatePK a_objIssuedCertificatePK)
	{
		try
		{
			return (IssuedCertificate) super.getRecordForId(IssuedCertificate.class, a_objIssuedCertificatePK);
		}
		catch (Exception ex)
		{
			m_objLogManager.logException("Unable to Load Issued Certificate", ex);
			return null;
		}
	}

	/**
	 * The old instance with the given serial number of a certificate of the given client, or
	 * null.
	 */
	public IssuedCertificateDetail loadIssuedCertificateDetail(String a_strSerialNo, String a_strRelyingParty)
	{
		Criteria criteria = getSession().createCriteria(IssuedCertificateDetail.class, "icd");
		criteria.createAlias("issuedCertificate", "issuedCertificate").add(Restrictions.eq("issuedCertificate.comp_id.relyingPartyId", a_strRelyingParty));
		criteria.add(Restrictions.eq("icd.serialNo", a_strSerialNo));
		return (IssuedCertificateDetail) criteria.uniqueResult();
	}

	/**
	 * Old instances of the given certificate, newest first.
	 */
	public List getAllOldCertificatInstance(String a_strCertAlias, String a_strRelyingParty)
	{
		Criteria criteria = getSession().createCriteria(IssuedCertificateDetail.class, "icd");
		criteria.createAlias("issuedCertificate", "issuedCertificate")
				.add(Restrictions.eq("issuedCertificate.comp_id.id", a_strCertAlias))
				.add(Restrictions.eq("issuedCertificate.comp_id.relyingPartyId", a_strRelyingParty))
				.addOrder(Order.desc("createdAt"));
		return criteria.list();
	}

	/**
	 * Old certificate instances whose serial number contains the given one (a single leading
	 * zero dropped); all of them for an empty serial number.
	 */
	public List getIssuedCertificatesDetailList(String a_strCertSerialNo)
	{
		Criteria obj_criteria = getSession().createCriteria(IssuedCertificateDetail.class, "icd");
		if (!ASC_Util.isNullOrEmpty(a_strCertSerialNo))
		{
			String str_serialNumber = a_strCertSerialNo.trim().startsWith("0") ? a_strCertSerialNo.trim().substring(1) : a_strCertSerialNo.trim();
			obj_criteria.add(Restrictions.ilike("icd.serialNo", str_serialNumber, MatchMode.ANYWHERE));
		}
		return obj_criteria.list();
	}

	/**
	 * The current certificate of the first old instance in the list, or null for an empty list.
	 */
	public IssuedCertificate getParentOfIssuedCertDetail(List<IssuedCertificateDetail> a_listIssuedCertDetail)
	{
		return a_listIssuedCertDetail.isEmpty() ? null : a_listIssuedCertDetail.get(0).getIssuedCertificate();
	}

	/**
	 * Base criteria of the issued certificates lists: "pending" lists certificate requests
	 * waiting for approval (status PENDING), any other list type the other certificates.
	 */
	public Criteria getIssuedCertificatesListCriteria(String a_strListType)
	{
		Criteria obj_criteria = getSession().createCriteria(IssuedCertificate.class, "ic");
		if ("pending".equalsIgnoreCase(a_strListType))
			obj_criteria.add(Restrictions.eq("ic.status", ASC_IssuedCertificateForm.PENDING));
		else
			obj_criteria.add(Restrictions.ne("ic.status", ASC_IssuedCertificateForm.PENDING));
		return obj_criteria;
	}

	/**
	 * Adds the search fields of the form to a_objCriteria (a new IssuedCertificate criteria when
	 * null). Expired and not-yet-valid are left to the caller, which checks the certificates.
	 */
	public Criteria getIssuedCertificatesCriteria(Criteria a_objCriteria, ASC_IssuedCertificateForm a_objForm) throws Exception
	{
		Criteria obj_criteria = a_objCriteria != null ? a_objCriteria : getSession().createCriteria(IssuedCertificate.class, "ic");

		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchCertificateID()))
			obj_criteria.add(Restrictions.like("ic.comp_id.id", a_objForm.getSearchCertificateID().trim(), MatchMode.ANYWHERE));

		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchClientID()))
			obj_criteria.add(Restrictions.like("ic.comp_id.relyingPartyId", a_objForm.getSearchClientID().trim(), MatchMode.ANYWHERE));

		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchLocalCaAuthority()))
			obj_criteria.add(Restrictions.eq("ic.localCertificateAuthority.id", a_objForm.getSearchLocalCaAuthority().trim()));

		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchCertificateProfile()))
			obj_criteria.add(Restrictions.eq("ic.certificateProfile.id", a_objForm.getSearchCertificateProfile().trim()));

		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchSerialNo()))
		{
			// a leading zero of the serial number is dropped
			String str_serialNumber = a_objForm.getSearchSerialNo().trim().startsWith("0") ? a_objForm.getSearchSerialNo().trim().substring(1) : a_objForm.getSearchSerialNo().trim();
			obj_criteria.add(Restrictions.like("ic.serialNo", str_serialNumber, MatchMode.ANYWHERE));
		}

		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchSource()))
			obj_criteria.add(Restrictions.like("ic.source", a_objForm.getSearchSource().trim(), MatchMode.ANYWHERE));

		// Expired and NOTYETVALID are decided by the caller from the certificates.
		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchStatus()) && !a_objForm.getSearchStatus().equalsIgnoreCase("Expired")
				&& !a_objForm.getSearchStatus().equalsIgnoreCase("NOTYETVALID"))
			obj_criteria.add(Restrictions.eq("ic.status", a_objForm.getSearchStatus().trim()));

		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchSubjectDN()))
			obj_criteria.add(Restrictions.like("ic.subjectName", a_objForm.getSearchSubjectDN().trim(), MatchMode.ANYWHERE));

		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchValidFrom()))
			obj_criteria.add(Restrictions.ge("ic.validFrom", ASC_Util.composeDateToIsoFormat(a_objForm.getSearchValidFrom())));

		if (!ASC_Util.isNullOrEmpty(a_objForm.getSearchValidTo()))
			obj_criteria.add(Restrictions.le("ic.validTo", ASC_Util.composeDateToIsoFormat(a_objForm.getSearchValidTo())));

		return obj_criteria;
	}

	//*************************** UPDATES (called through processUpdate) ***************************

	/**
	 * Saves the certification service settings of the form, with UPDATED_BY and UPDATED_AT, in
	 * one transaction. Booleans are stored as "TRUE"/"FALSE", NPKD gateway addresses joined with
	 * commas (left as stored when none are posted).
	 */
	public void updateCertificationServiceSettings(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		ASC_ManageCertificationServiceActionForm obj_form = (ASC_ManageCertificationServiceActionForm) a_objForm;
		m_objLogManager.logDebug("Updating certification service settings");

		super.beginTrans();
		saveServiceSetting("REQUEST_SIGNATURE", String.valueOf(obj_form.getSigningRequest()).toUpperCase());
		saveServiceSetting(ASC_CertificationServiceSettingEnum.CERTIFICATION_SERVICE_URL.name(), obj_form.getCertServiceURL());
		saveServiceSetting(ASC_CertificationServiceSettingEnum.CERTIFICATION_SERVICE_HOME_COUNTRY.name(), obj_form.getCertServiceHomeCountry());
		saveServiceSetting(ASC_CertificationServiceSettingEnum.CERTIFICATION_TLS_CLIENT_CERTIFICATE.name(), obj_form.getCertServiceTlsCertificate());
		saveServiceSetting(ASC_CertificationServiceSettingEnum.ENABLE_NPKD_GATEWAY.name(), obj_form.getGatewayNPKD() == null ? null : obj_form.getGatewayNPKD().toUpperCase());
		saveServiceSetting(ASC_CertificationServiceSettingEnum.NPKD_TLS_CLIENT_CERTIFICATE.name(), obj_form.getNpkdTlsCertificate());
		if (obj_form.getUploadPkdServerAddresses() != null && obj_form.getUploadPkdServerAddresses().length > 0)
		{
			saveServiceSetting(ASC_CertificationServiceSettingEnum.NPKD_GATEWAY_ADDRESSES.name(), String.join(",", obj_form.getUploadPkdServerAddresses()));
		}
		saveServiceSetting(ASC_CertificationServiceSettingEnum.UPDATED_BY.name(), a_strUser);
		saveServiceSetting(ASC_CertificationServiceSettingEnum.UPDATED_AT.name(), a_date.toString());
		super.commitTrans();
	}

	/**
	 * Inserts the directory profile of the form (ID = domain name) with its attributes; the
	 * administrator password goes to the secure store as DIR_ADMIN_PASSWORD_&lt;domain&gt;.
	 */
	public void insertDirectoryProfile(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		ASC_ManageADProfilesActionForm obj_form = (ASC_ManageADProfilesActionForm) a_objForm;
		DirectoryProfile obj_profile = new DirectoryProfile();
		obj_profile.setId(obj_form.getDomainName());
		saveDirectoryProfile(obj_profile, obj_form, false);
	}

	/**
	 * Updates the directory profile of the form and replaces its attributes and password.
	 */
	public void updateDirectoryProfile(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		ASC_ManageADProfilesActionForm obj_form = (ASC_ManageADProfilesActionForm) a_objForm;
		DirectoryProfile obj_profile = loadDirectoryProfile(obj_form.getDomainName());
		saveDirectoryProfile(obj_profile, obj_form, true);
	}

	/**
	 * Deletes the directory profile of the form, its attributes and its stored password.
	 */
	public void deleteDirectoryProfile(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		ASC_ManageADProfilesActionForm obj_form = (ASC_ManageADProfilesActionForm) a_objForm;
		super.beginTrans();
		deleteProfileAttributes("DirectoryProfileAttribute", obj_form.getDomainName());
		super.deleteRecordById(DirectoryProfile.class, obj_form.getDomainName());
		super.commitTrans();
		HouseKeeper.clearHouseRecord(ASC_ManageADProfilesActionForm.DIR_ADMIN_PASSWORD_ + "_" + obj_form.getDomainName(), "SECURE_INFO");
		setSecureInfo(HouseKeeper.getPreservedSubject("SECURE_INFO"), "SECURE_INFO");
	}

	/**
	 * Inserts the CV certification profile of the form with its attributes.
	 */
	public void insertCvProfile(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		ASC_ManageCvProfilesActionForm obj_form = (ASC_ManageCvProfilesActionForm) a_objForm;
		CvCertificateProfile obj_profile = new CvCertificateProfile();
		obj_profile.setId(obj_form.getProfileId());
		saveCvProfile(obj_profile, obj_form, false);
	}

	/**
	 * Updates the CV certification profile of the form and replaces its attributes.
	 */
	public void updateCvProfile(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		ASC_ManageCvProfilesActionForm obj_form = (ASC_ManageCvProfilesActionForm) a_objForm;
		saveCvProfile(loadCvCertProfileByID(obj_form.getProfileId()), obj_form, true);
	}

	/**
	 * Deletes the CV certification profile of the form and its attributes.
	 */
	public void deleteCvProfile(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		ASC_ManageCvProfilesActionForm obj_form = (ASC_ManageCvProfilesActionForm) a_objForm;
		super.beginTrans();
		deleteProfileAttributes("CvCertificateProfileAttribute", obj_form.getProfileId());
		super.deleteRecordById(CvCertificateProfile.class, obj_form.getProfileId());
		super.commitTrans();
	}

	private void saveDirectoryProfile(DirectoryProfile a_objProfile, ASC_ManageADProfilesActionForm a_objForm, boolean a_bUpdate) throws Exception
	{
		String str_id = a_objProfile.getId();
		a_objProfile.setDescription(a_objForm.getDescription());
		a_objProfile.setStatus(a_objForm.getStatus());

		Map<String, String> map_attributes = new LinkedHashMap<String, String>();
		map_attributes.put(ASC_ManageADProfilesActionForm.MACHINE_NAME, a_objForm.getMachineName());
		map_attributes.put(ASC_ManageADProfilesActionForm.PORT_NO, a_objForm.getPort_no());
		map_attributes.put(ASC_ManageADProfilesActionForm.USE_SSL, a_objForm.getUseSSL());
		map_attributes.put(ASC_ManageADProfilesActionForm.ADMIN_USER, a_objForm.getAdminUser());
		map_attributes.put(ASC_ManageADProfilesActionForm.TIME_CHECK_INTERVAL, a_objForm.getTimeCheckInterval());
		map_attributes.put(ASC_ManageADProfilesActionForm.RESPONSE_TIMEOUT, a_objForm.getResponseTimeout());
		map_attributes.put(ASC_ManageADProfilesActionForm.RETRIES, a_objForm.getRetries());
		map_attributes.put(ASC_ManageADProfilesActionForm.CERTIFICATION_PROFILE, a_objForm.getCertificationProfile());
		map_attributes.put(ASC_ManageADProfilesActionForm.ORIGINATOR_ID, a_objForm.getOriginatorID());

		List<Object> list_records = new ArrayList<Object>();
		for (Map.Entry<String, String> obj_entry : map_attributes.entrySet())
		{
			DirectoryProfileAttribute obj_attribute = new DirectoryProfileAttribute();
			obj_attribute.setComp_id(new DirectoryProfileAttributePK(str_id, obj_entry.getKey()));
			obj_attribute.setAttributeValue(obj_entry.getValue());
			list_records.add(obj_attribute);
		}

		saveProfile(a_objProfile, a_bUpdate, "DirectoryProfileAttribute", str_id, list_records);

		// The form holds the password as encoded record (see the action); the plain value is
		// kept in the secure store, which is written back to its SECURE_INFO row.
		if (!ASC_Util.isNullOrEmpty(a_objForm.getPassword()))
		{
			HouseKeeper.setHouseRecord(ASC_ManageADProfilesActionForm.DIR_ADMIN_PASSWORD_ + "_" + str_id,
					new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(a_objForm.getPassword()))), "SECURE_INFO");
			setSecureInfo(HouseKeeper.getPreservedSubject("SECURE_INFO"), "SECURE_INFO");
		}
	}

	private void saveCvProfile(CvCertificateProfile a_objProfile, ASC_ManageCvProfilesActionForm a_objForm, boolean a_bUpdate) throws Exception
	{
		String str_id = a_objProfile.getId();
		a_objProfile.setName(a_objForm.getName() == null ? null : a_objForm.getName().trim());
		a_objProfile.setDescription(a_objForm.getDescription());
		a_objProfile.setStatus(a_objForm.getStatus());

		// Each request type is processed AUTO or MANUAL as the form lists it.
		Map<String, String> map_attributes = new LinkedHashMap<String, String>();
		if (a_objForm.getAllowedAutoProcessRequest() != null)
		{
			for (String str_request : a_objForm.getAllowedAutoProcessRequest())
				map_attributes.put(str_request, ASC_CvProfileAttributes.AUTO.name());
		}
		if (a_objForm.getAllowedManualProcessRequest() != null)
		{
			for (String str_request : a_objForm.getAllowedManualProcessRequest())
				map_attributes.put(str_request, ASC_CvProfileAttributes.MANUAL.name());
		}
		map_attributes.put(ASC_CvProfileAttributes.AUTO_PROCESS_AUTHENTICATED_REQUESTS.name(), String.valueOf(a_objForm.isAutoProcessAuthenicatedRequest()).toUpperCase());
		map_attributes.put(ASC_CvProfileAttributes.CV_CERTIFICATE_TEMPLATE_ID.name(), a_objForm.getCvCertTemplate());
		boolean b_fromTemplate = ASC_ManageCvProfilesActionForm.USE_FROM_TEMPLATE.equalsIgnoreCase(a_objForm.getUseValidityFrom());
		map_attributes.put(ASC_CvProfileAttributes.USE_VALIDITY_FROM_TEMPLATE.name(), String.valueOf(b_fromTemplate).toUpperCase());
		if (!b_fromTemplate)
		{
			map_attributes.put(ASC_CvProfileAttributes.VALIDITY_PERIOD.name(), String.valueOf(a_objForm.getValidityPeriod()));
			map_attributes.put(ASC_CvProfileAttributes.VALIDITY_PERIOD_UNIT.name(), a_objForm.getValidityPeriodUnit());
		}

		List<Object> list_records = new ArrayList<Object>();
		for (Map.Entry<String, String> obj_entry : map_attributes.entrySet())
		{
			CvCertificateProfileAttribute obj_attribute = new CvCertificateProfileAttribute();
			obj_attribute.setComp_id(new CvCertificateProfileAttributePK(str_id, obj_entry.getKey()));
			obj_attribute.setAttributeValue(obj_entry.getValue());
			list_records.add(obj_attribute);
		}

		saveProfile(a_objProfile, a_bUpdate, "CvCertificateProfileAttribute", str_id, list_records);
	}

	/**
	 * Inserts the certification profile of the form with its attributes.
	 */
	public void insertCertificationProfile(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		ASC_ManageCertificationProfilesActionForm obj_form = (ASC_ManageCertificationProfilesActionForm) a_objForm;
		CertificateProfile obj_profile = new CertificateProfile();
		obj_profile.setId(obj_form.getCertificationProfileID());
		obj_profile.setCreatedAt(a_date);
		obj_profile.setSystemUserByCreatedBy(getSystemUser(a_strUser));
		saveCertificationProfile(obj_profile, obj_form, a_strUser, a_date, false);
	}

	/**
	 * Updates the certification profile of the form and replaces its attributes.
	 */
	public void updateCertificationProfile(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		ASC_ManageCertificationProfilesActionForm obj_form = (ASC_ManageCertificationProfilesActionForm) a_objForm;
		saveCertificationProfile(loadCertificateProfile(obj_form.getCertificationProfileID()), obj_form, a_strUser, a_date, true);
	}

	/**
	 * Deletes the certification profile of the form and its attributes.
	 */
	public void deleteCertificationProfile(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		ASC_ManageCertificationProfilesActionForm obj_form = (ASC_ManageCertificationProfilesActionForm) a_objForm;
		super.beginTrans();
		deleteProfileAttributes("CertificateProfileAttribute", obj_form.getCertificationProfileID());
		super.deleteRecordById(CertificateProfile.class, obj_form.getCertificationProfileID());
		super.commitTrans();
	}

	/**
	 * Inserts the attribute profile of the form with its attributes and extensions XML.
	 */
	public void insertAttributeProfile(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		ASC_ManageACProfilesActionForm obj_form = (ASC_ManageACProfilesActionForm) a_objForm;
		AttributeProfile obj_profile = new AttributeProfile();
		obj_profile.setId(obj_form.getId());
		saveAttributeProfile(obj_profile, obj_form, false);
	}

	/**
	 * Updates the attribute profile of the form and replaces its attributes.
	 */
	public void updateAttributeProfile(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		ASC_ManageACProfilesActionForm obj_form = (ASC_ManageACProfilesActionForm) a_objForm;
		saveAttributeProfile(loadAttributeProfile(obj_form.getId()), obj_form, true);
	}

	/**
	 * Deletes the attribute profile of the form and its attributes.
	 */
	public void deleteAttributeProfile(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		ASC_ManageACProfilesActionForm obj_form = (ASC_ManageACProfilesActionForm) a_objForm;
		super.beginTrans();
		deleteProfileAttributes("AttributeProfileAttribute", obj_form.getId());
		super.deleteRecordById(AttributeProfile.class, obj_form.getId());
		super.commitTrans();
	}

	/**
	 * Sets the status of the issued CV certificate of the form to the form's status (ACTIVE on
	 * activation, SUSPENDED on suspension).
	 */
	public void updateCvCertificateStatus(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		ASC_ManageCvCertificateForm obj_form = (ASC_ManageCvCertificateForm) a_objForm;
		IssuedCvCertificate obj_cert = (IssuedCvCertificate) super.getRecordForId(IssuedCvCertificate.class, obj_form.getCertificateID());
		obj_cert.setStatus(obj_form.getCertStatus());
		super.beginTrans();
		super.updateRecord(obj_cert);
		super.commitTrans();
	}

	/**
	 * Deletes the issued CV certificate of the form.
	 */
	public void deleteCvCertificate(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		ASC_ManageCvCertificateForm obj_form = (ASC_ManageCvCertificateForm) a_objForm;
		super.beginTrans();
		super.deleteRecordById(IssuedCvCertificate.class, obj_form.getCertificateID());
		super.commitTrans();
	}

	/**
	 * Stores the certificate imported for a pending certificate request of the form (certificate
	 * ID and client ID): the uploaded single certificate or PKCS#7 chain, its serial number,
	 * subject and validity, and the form's status.
	 */
	public void updateIssuedCertificate(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		ASC_IssuedCertificateForm obj_form = (ASC_IssuedCertificateForm) a_objForm;
		IssuedCertificate obj_cert = loadIssuedCertificate(new IssuedCertificatePK(obj_form.getCertificateID(), obj_form.getClientID()));
		if (obj_cert == null)
			throw new Exception("Unable to Load Issued Certificate: " + obj_form.getCertificateID() + ", client: " + obj_form.getClientID());

		byte[] byte_cert = obj_form.getCertToImportBytes() != null ? obj_form.getCertToImportBytes() : Files.readAllBytes(obj_form.getImportCertificate().toPath());
		X509Certificate[] arr_certs;
		try
		{
			arr_certs = new X509Certificate[] {new X509Certificate(byte_cert)};
		}
		catch (Exception ex)
		{
			// not a single certificate: read it as a PKCS#7 certificate list
			arr_certs = Util.arrangeCertificateChain(new PKCS7CertList(new ByteArrayInputStream(byte_cert)).getCertificateList(), false);
		}

		obj_cert.setSerialNo(arr_certs[0].getSerialNumber().toString(16));
		obj_cert.setSubjectName(arr_certs[0].getSubjectDN().toString());
		obj_cert.setCertificate(ASC_Util.encode(arr_certs[0].getEncoded()));
		obj_cert.setCertificateChain(ASC_Util.encodeCertificateChain(arr_certs));
		obj_cert.setValidFrom(arr_certs[0].getNotBefore());
		obj_cert.setValidTo(arr_certs[0].getNotAfter());
		obj_cert.setStatus(obj_form.getStatus());
		obj_cert.setLastUpdatedAt(a_date);
		obj_cert.setSystemUserByLastUpdatedBy(getSystemUser(a_strUser));

		super.beginTrans();
		super.updateRecord(obj_cert);
		super.commitTrans();
	}

	/**
	 * Issues the certificate of the pending request of the form (certificate ID and client ID)
	 * from its stored PKCS#10 by the local CA or external CA the form selects, as the manage-CAs
	 * screens issue a manual certificate, and stores it with the form's status
	 * (ISSUED_CERTIFICATES.UPDATE_GEN_CERTIFICATE).
	 */
	public void generateIssuedCertificate(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		ASC_IssuedCertificateForm obj_form = (ASC_IssuedCertificateForm) a_objForm;
		IssuedCertificate obj_cert = loadIssuedCertificate(new IssuedCertificatePK(obj_form.getCertificateID(), obj_form.getClientID()));
		if (obj_cert == null)
			throw new Exception("Unable to Load Issued Certificate: " + obj_form.getCertificateID() + ", client: " + obj_form.getClientID());
		byte[] arr_bPkcs10 = ASC_Util.decode(obj_cert.getCertificateRequest());
		ASC_CertificateGeneratorWrapper obj_generator;
		if ("LOCAL_CA".equalsIgnoreCase(obj_form.getSelectedCA()))
		{
			obj_generator = new ASC_CertificateGeneratorWrapper(arr_bPkcs10, obj_form.getPurpose(), -1L, "MONTHS", obj_form.getCaCertificate().trim(), m_objLogManager, super.getSignaturePaddingScheme());
			obj_cert.setLocalCertificateAuthority((LocalCertificateAuthority) super.getRecordForId(LocalCertificateAuthority.class, obj_form.getCaCertificate().trim()));
		}
		else
		{
			obj_generator = new ASC_CertificateGeneratorWrapper(arr_bPkcs10, obj_form.getExternalCA(), m_objLogManager);
			obj_cert.setExternalAuthorityAddress((ExternalAuthorityAddress) super.getRecordForId(ExternalAuthorityAddress.class, obj_form.getExternalCA()));
		}
		obj_generator.setCSRRequest(true);
		ASC_CertificationAuthorityVO obj_result = obj_generator.generate();
		if (!obj_result.isResponseStatus())
		{
			if (ASC_Errors.ASC_CertificateValidationErrors.isCertificateValidationError(String.valueOf(obj_result.getErrorCode())))
			{
				throw new ASC_InvalidCertificateException(String.valueOf(obj_result.getErrorCode()));
			}
			throw new Exception(obj_result.getErrorMessage());
		}
		X509Certificate[] arr_certs = obj_result.getCertificates();
		PKCS7CertList obj_certList = new PKCS7CertList();
		obj_certList.setCertificateList(arr_certs);
		obj_cert.setCertificate(ASC_Util.encode(arr_certs[0].getEncoded()));
		obj_cert.setCertificateChain(ASC_Util.encode(obj_certList.toByteArray()));
		obj_cert.setSubjectName(arr_certs[0].getSubjectDN().toString());
		obj_cert.setSerialNo(arr_certs[0].getSerialNumber().toString(16));
		obj_cert.setValidFrom(arr_certs[0].getNotBefore());
		obj_cert.setValidTo(arr_certs[0].getNotAfter());
		obj_cert.setSct(obj_result.getSctReqResp());
		obj_cert.setStatus(obj_form.getStatus());
		obj_cert.setLastUpdatedAt(a_date);
		obj_cert.setSystemUserByLastUpdatedBy(getSystemUser(a_strUser));

		super.beginTrans();
		super.updateRecord(obj_cert);
		super.commitTrans();
	}

	/**
	 * The manage-CAs issued certificate form the shared console DAO reads, with the certificate,
	 * client and revocation details of the certification screen's form.
	 */
	private com.dalvovia.adss.console.shared.mca.cert.ASC_IssuedCertificateForm sharedIssuedCertificateForm(ASC_Form a_objForm)
	{
		ASC_IssuedCertificateForm obj_form = (ASC_IssuedCertificateForm) a_objForm;
		com.dalvovia.adss.console.shared.mca.cert.ASC_IssuedCertificateForm obj_sharedForm = new com.dalvovia.adss.console.shared.mca.cert.ASC_IssuedCertificateForm();
		obj_sharedForm.setCertificateID(obj_form.getCertificateID());
		obj_sharedForm.setClientID(obj_form.getClientID());
		obj_sharedForm.setReasonCode(obj_form.getReasonCode());
		obj_sharedForm.setHoldInstructionCode(obj_form.getHoldInstructionCode());
		obj_sharedForm.setInvalidityDate(obj_form.getInvalidityDate());
		obj_sharedForm.setCertRevocationDate(obj_form.getCertRevocationDate());
		return obj_sharedForm;
	}

	/**
	 * Revokes the issued certificate of the form; the same job as on the manage-CAs screens, so
	 * it is handed on to the shared console DAO.
	 */
	public boolean revokeCertificate(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO obj_dao = new com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO(ADSS_Module_MANAGE_CAS_CONSOLE);
		try
		{
			return obj_dao.revokeCertificate(sharedIssuedCertificateForm(a_objForm), a_objRequest, a_strUser, a_date);
		}
		finally
		{
			obj_dao.closeSession(ADSS_Module_MANAGE_CAS_CONSOLE);
		}
	}

	/**
	 * Activates (releases from hold) the issued certificate of the form; handed on to the shared
	 * console DAO.
	 */
	public boolean activateCertificate(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO obj_dao = new com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO(ADSS_Module_MANAGE_CAS_CONSOLE);
		try
		{
			return obj_dao.activateCertificate(sharedIssuedCertificateForm(a_objForm), a_objRequest, a_strUser, a_date);
		}
		finally
		{
			obj_dao.closeSession(ADSS_Module_MANAGE_CAS_CONSOLE);
		}
	}

	/**
	 * Deletes the issued certificate (or pending request) of the form; handed on to the shared
	 * console DAO.
	 */
	public boolean deleteIssuedCertificate(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO obj_dao = new com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO(ADSS_Module_MANAGE_CAS_CONSOLE);
		try
		{
			return obj_dao.deleteIssuedCertificate(sharedIssuedCertificateForm(a_objForm), a_objRequest, a_strUser, a_date);
		}
		finally
		{
			obj_dao.closeSession(ADSS_Module_MANAGE_CAS_CONSOLE);
		}
	}

	/**
	 * Revokes the attribute certificate of the form; handed on to the shared console DAO.
	 */
	public boolean revokeAttributeCertificate(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO obj_dao = new com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO(ADSS_Module_MANAGE_CAS_CONSOLE);
		try
		{
			return obj_dao.revokeAttributeCertificate(a_objForm, a_objRequest, a_strUser, a_date);
		}
		finally
		{
			obj_dao.closeSession(ADSS_Module_MANAGE_CAS_CONSOLE);
		}
	}

	/**
	 * Activates the attribute certificate of the form; handed on to the shared console DAO.
	 */
	public boolean activateAttributeCertificate(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO obj_dao = new com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO(ADSS_Module_MANAGE_CAS_CONSOLE);
		try
		{
			return obj_dao.activateAttributeCertificate(a_objForm, a_objRequest, a_strUser, a_date);
		}
		finally
		{
			obj_dao.closeSession(ADSS_Module_MANAGE_CAS_CONSOLE);
		}
	}

	/**
	 * Deletes the attribute certificate of the form; handed on to the shared console DAO.
	 */
	public boolean deleteAttributeCertificate(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO obj_dao = new com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO(ADSS_Module_MANAGE_CAS_CONSOLE);
		try
		{
			return obj_dao.deleteAttributeCertificate(a_objForm, a_objRequest, a_strUser, a_date);
		}
		finally
		{
			obj_dao.closeSession(ADSS_Module_MANAGE_CAS_CONSOLE);
		}
	}

	/**
	 * Inserts the certificate template of the form; the same job as on the key manager and manage-CAs
	 * screens, so it is handed on to the shared console DAO.
	 */
	public void insertCertificateTemplate(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO obj_dao = new com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO(ADSS_Module_MANAGE_CAS_CONSOLE);
		try
		{
			obj_dao.insertCertificateTemplate(a_objForm, a_objRequest, a_strUser, a_date);
		}
		finally
		{
			obj_dao.closeSession(ADSS_Module_MANAGE_CAS_CONSOLE);
		}
	}

	/**
	 * Updates the certificate template of the form; handed on to the shared console DAO.
	 */
	public void updateCertificateTemplate(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO obj_dao = new com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO(ADSS_Module_MANAGE_CAS_CONSOLE);
		try
		{
			obj_dao.updateCertificateTemplate(a_objForm, a_objRequest, a_strUser, a_date);
		}
		finally
		{
			obj_dao.closeSession(ADSS_Module_MANAGE_CAS_CONSOLE);
		}
	}

	/**
	 * Deletes the certificate template of the form; handed on to the shared console DAO.
	 */
	public void deleteCertificateTemplate(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO obj_dao = new com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO(ADSS_Module_MANAGE_CAS_CONSOLE);
		try
		{
			obj_dao.deleteCertificateTemplate(a_objForm, a_objRequest, a_strUser, a_date);
		}
		finally
		{
			obj_dao.closeSession(ADSS_Module_MANAGE_CAS_CONSOLE);
		}
	}

	/**
	 * Inserts the CV certificate template of the form; handed on to the shared console DAO.
	 */
	public boolean insertCvCertTemplate(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO obj_dao = new com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO(ADSS_Module_MANAGE_CAS_CONSOLE);
		try
		{
			return obj_dao.insertCvCertTemplate(a_objForm, a_objRequest, a_strUser, a_date);
		}
		finally
		{
			obj_dao.closeSession(ADSS_Module_MANAGE_CAS_CONSOLE);
		}
	}

	/**
	 * Updates the CV certificate template of the form; handed on to the shared console DAO.
	 */
	public boolean updateCvCertTemplate(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO obj_dao = new com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO(ADSS_Module_MANAGE_CAS_CONSOLE);
		try
		{
			return obj_dao.updateCvCertTemplate(a_objForm, a_objRequest, a_strUser, a_date);
		}
		finally
		{
			obj_dao.closeSession(ADSS_Module_MANAGE_CAS_CONSOLE);
		}
	}

	/**
	 * Deletes the CV certificate template of the form; handed on to the shared console DAO.
	 */
	public boolean deleteCvCertTemplate(ASC_Form a_objForm, HttpServletRequest a_objRequest, String a_strUser, Date a_date) throws Exception
	{
		com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO obj_dao = new com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO(ADSS_Module_MANAGE_CAS_CONSOLE);
		try
		{
			return obj_dao.deleteCvCertTemplate(a_objForm, a_objRequest, a_strUser, a_date);
		}
		finally
		{
			obj_dao.closeSession(ADSS_Module_MANAGE_CAS_CONSOLE);
		}
	}

	/**
	 * Builds the attributes of a certification profile from the form: the CA (the local CA with
	 * its certificate template, or the external CA), key, subject, validity, synchronous mode,
	 * RAS and crypto profile settings. Overrideable flags are stored as "TRUE"/"FALSE".
	 */
	private void saveCertificationProfile(CertificateProfile a_objProfile, ASC_ManageCertificationProfilesActionForm a_objForm, String a_strUser, Date a_date, boolean a_bUpdate) throws Exception
	{
		String str_id = a_objProfile.getId();
		a_objProfile.setName(a_objForm.getCertificationProfileName() == null ? null : a_objForm.getCertificationProfileName().trim());
		a_objProfile.setDescription(a_objForm.getDescription());
		a_objProfile.setStatus(a_objForm.getStatus());
		a_objProfile.setRenewKeyPair(String.valueOf(a_objForm.isRenewKeyPair()).toUpperCase());
		a_objProfile.setLastUpdatedAt(a_date);
		a_objProfile.setSystemUserByLastUpdatedBy(getSystemUser(a_strUser));

		List<Object> list_records = new ArrayList<Object>();
		boolean b_localCA = ASC_ManageCertificationProfilesActionForm.LOCAL_CA.equals(a_objForm.getSelectedCA());
		if (b_localCA)
		{
			list_records.add(certProfileAttribute(str_id, "CA_ALIAS", a_objForm.getLocalCaAuthority(), false));
			if (a_objForm.isEnableSynchMode())
				list_records.add(certProfileAttribute(str_id, ASC_ManageCertificationProfilesActionForm.CERTIFICATE_TEMPLATE_ID, a_objForm.getPurpose(), false));
		}
		else
		{
			list_records.add(certProfileAttribute(str_id, "CA_ALIAS", a_objForm.getCaAlias(), false));
		}
		String str_keySize = ASC_Util.isNullOrEmpty(a_objForm.getSelectedKeySize()) ? a_objForm.getKeySizeHidden() : a_objForm.getSelectedKeySize();
		list_records.add(certProfileAttribute(str_id, "KEY_TYPE", a_objForm.getSelectedKeyAlgorithm(), a_objForm.isOverrideableKeyAlgorithm()));
		list_records.add(certProfileAttribute(str_id, "KEY_SIZE", str_keySize, a_objForm.isOverridableKeySize()));
		list_records.add(certProfileAttribute(str_id, ASC_ManageCertificationProfilesActionForm.SUBJECT_NAME, a_objForm.getSubjectName(), a_objForm.isOverrideableSubjectName()));
		list_records.add(certProfileAttribute(str_id, ASC_ManageCertificationProfilesActionForm.VALIDITY_PERIOD, a_objForm.getValidityPeriod(), a_objForm.isOverrideableValidityPeriod()));
		list_records.add(certProfileAttribute(str_id, ASC_ManageCertificationProfilesActionForm.VALIDITY_PERIOD_UNIT, a_objForm.getValidityPeriodUnit(), false));
		list_records.add(certProfileAttribute(str_id, ASC_ManageCertificationProfilesActionForm.VALID_FROM, a_objForm.getValidFrom(), false));
		list_records.add(certProfileAttribute(str_id, ASC_ManageCertificationProfilesActionForm.VALID_AFTER_DAYS, a_objForm.getValidFromAfterDays(), false));
		list_records.add(certProfileAttribute(str_id, ASC_ManageCertificationProfilesActionForm.VALID_AT_TIME, a_objForm.getValidFromAtTime(), false));
		// Stored inverted: "TRUE" means asynchronous, i.e. synchronous mode off.
		list_records.add(certProfileAttribute(str_id, "ASYNCHRONOUS_MODE", String.valueOf(!a_objForm.isEnableSynchMode()).toUpperCase(), false));
		list_records.add(certProfileAttribute(str_id, "ALLOW_RAS", String.valueOf(a_objForm.isEnableRAS()).toUpperCase(), false));
		if (a_objForm.isEnableRAS())
		{
			list_records.add(certProfileAttribute(str_id, "RAS_SERVICE_ADDRESSES", a_objForm.getRasServiceAddresses() == null ? null : String.join(",", a_objForm.getRasServiceAddresses()), false));
			list_records.add(certProfileAttribute(str_id, "RAS_PROFILE", a_objForm.getRasProfile(), false));
			list_records.add(certProfileAttribute(str_id, "ORIGINATOR_ID", a_objForm.getOriginatorID(), false));
			list_records.add(certProfileAttribute(str_id, "CA_SSL_CLIENT_CERT", a_objForm.isCommunicateOverSSL() ? a_objForm.getSslCertificate() : null, false));
		}
		list_records.add(certProfileAttribute(str_id, ASC_ManageCertificationProfilesActionForm.CRYPTO_PROFILE, a_objForm.getCryptoProfileID(), false));
		list_records.add(certProfileAttribute(str_id, ASC_ManageCertificationProfilesActionForm.DN_PATTERN_MATCHING_REQUIRED, String.valueOf(a_objForm.isMatchPatternWithSubjectDN()).toUpperCase(), false));

		saveProfile(a_objProfile, a_bUpdate, "CertificateProfileAttribute", str_id, list_records);
	}

	private CertificateProfileAttribute certProfileAttribute(String a_strProfileId, String a_strAttributeId, String a_strValue, boolean a_bOverrideable)
	{
		CertificateProfileAttribute obj_attribute = new CertificateProfileAttribute();
		obj_attribute.setComp_id(new CertificateProfileAttributePK(a_strProfileId, a_strAttributeId));
		obj_attribute.setAttributeValue(a_strValue);
		obj_attribute.setOverrideable(String.valueOf(a_bOverrideable).toUpperCase());
		return obj_attribute;
	}

	/**
	 * Saves an attribute profile: name, description, status, the extensions XML the action built
	 * and the AA_ALIAS, VALIDITY_PERIOD, VALIDITY_PERIOD_UNIT and HASH_ALGORITHM attributes with
	 * their overrideable flags.
	 */
	private void saveAttributeProfile(AttributeProfile a_objProfile, ASC_ManageACProfilesActionForm a_objForm, boolean a_bUpdate) throws Exception
	{
		String str_id = a_objProfile.getId();
		a_objProfile.setName(a_objForm.getName() == null ? null : a_objForm.getName().trim());
		a_objProfile.setDescription(a_objForm.getDescription());
		a_objProfile.setStatus(a_objForm.getStatus());
		a_objProfile.setExtensions(a_objForm.getExtensions());

		List<Object> list_records = new ArrayList<Object>();
		list_records.add(attributeProfileAttribute(str_id, ASC_ManageACProfilesActionForm.AA_ALIAS, a_objForm.getAaAlias(), a_objForm.isOverrideableAaAlias()));
		list_records.add(attributeProfileAttribute(str_id, ASC_ManageACProfilesActionForm.VALIDITY_PERIOD, a_objForm.getValidityPeriod(), a_objForm.isOverrideableValidityPeriod()));
		list_records.add(attributeProfileAttribute(str_id, ASC_ManageACProfilesActionForm.VALIDITY_PERIOD_UNIT, a_objForm.getValidityPeriodUnit(), a_objForm.isOverrideableValidityPeriodUnit()));
		list_records.add(attributeProfileAttribute(str_id, ASC_ManageACProfilesActionForm.HASH_ALGORITHM, a_objForm.getSignatureAlgorithm(), a_objForm.isOverrideableSignatureAlgorithm()));

		saveProfile(a_objProfile, a_bUpdate, "AttributeProfileAttribute", str_id, list_records);
	}

	private AttributeProfileAttribute attributeProfileAttribute(String a_strProfileId, String a_strAttributeId, String a_strValue, boolean a_bOverrideable)
	{
		AttributeProfileAttribute obj_attribute = new AttributeProfileAttribute();
		obj_attribute.setComp_id(new AttributeProfileAttributePK(a_strProfileId, a_strAttributeId));
		obj_attribute.setAttributeValue(a_strValue);
		obj_attribute.setOverrideable(String.valueOf(a_bOverrideable).toUpperCase());
		return obj_attribute;
	}

	/**
	 * Inserts or updates a profile and replaces its attribute rows (entity a_strAttributeEntity)
	 * with a_listAttributes, in one transaction.
	 */
	private void saveProfile(Object a_objProfile, boolean a_bUpdate, String a_strAttributeEntity, String a_strProfileId, List<Object> a_listAttributes) throws Exception
	{
		super.beginTrans();
		if (a_bUpdate)
		{
			deleteProfileAttributes(a_strAttributeEntity, a_strProfileId);
			super.updateRecord(a_objProfile);
		}
		else
		{
			super.insertRecord(a_objProfile);
		}
		super.flushSession();
		super.insertRecords(a_listAttributes.toArray());
		super.commitTrans();
	}

	/**
	 * Sets one certification service setting, creating its row when missing. Runs inside the
	 * caller's transaction.
	 */
	private void saveServiceSetting(String a_strParameterId, String a_strValue)
	{
		CertificationServiceSetting obj_setting = (CertificationServiceSetting) super.getRecordForId(CertificationServiceSetting.class, a_strParameterId);
		if (obj_setting == null)
		{
			obj_setting = new CertificationServiceSetting(a_strParameterId);
		}
		obj_setting.setParameterValue(a_strValue);
		super.saveOrUpdate(obj_setting);
	}

	/**
	 * Deletes the attribute rows (entity a_strEntity with comp_id.profileId) of a profile. Runs
	 * inside the caller's transaction.
	 */
	private void deleteProfileAttributes(String a_strEntity, String a_strProfileId)
	{
		Map<String, Object> map_params = new HashMap<String, Object>();
		map_params.put("profileID", a_strProfileId);
		List list_attributes = super.getRecordsForQuery("from " + a_strEntity + " att where att.comp_id.profileId = :profileID", map_params);
		if (list_attributes != null && !list_attributes.isEmpty())
		{
			super.deleteRecords(list_attributes.toArray());
			super.flushSession();
		}
	}

	//*************************** HELPERS ***************************

	/**
	 * Restricts a_strIdProperty to the profiles whose attribute a_strAttributeId (entity
	 * a_clsAttribute with comp_id.profileId/attributeId) has the given value; nothing is added
	 * for an empty value.
	 */
	private void addAttributeRestriction(Criteria a_objCriteria, String a_strIdProperty, Class a_clsAttribute, String a_strAttributeId, String a_strValue)
	{
		if (ASC_Util.isNullOrEmpty(a_strValue))
		{
			return;
		}
		a_objCriteria.add(Subqueries.propertyIn(a_strIdProperty, DetachedCriteria.forClass(a_clsAttribute, "att")
				.add(Restrictions.eq("att.comp_id.attributeId", a_strAttributeId))
				.add(Restrictions.eq("att.attributeValue", a_strValue.trim()))
				.setProjection(Projections.property("att.comp_id.profileId"))));
	}

	private static Object firstOrNull(List a_list)
	{
		return a_list == null || a_list.isEmpty() ? null : a_list.get(0);
	}
}
