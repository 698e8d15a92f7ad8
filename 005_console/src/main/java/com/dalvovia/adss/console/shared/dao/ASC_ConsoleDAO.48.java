package com.dalvovia.adss.console.shared.dao;

import com.dalvovia.adss.common.enums.spoc.ASC_SpocServiceSettingsEnum;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.certification.cvc.ASC_ManageCvCertificateForm;
import com.dalvovia.adss.console.shared.mca.cvca.ASC_IssuedCvCertificateForm;
import com.dalvovia.adss.console.shared.tm.rfcvca.ASC_ManageForeignCvcaActionForm;
import com.dalvovia.adss.database.CvTrustedAuthorities;
import com.dalvovia.adss.database.IssuedCvCertificate;
import com.dalvovia.adss.database.LocalCVCA;
import com.dalvovia.adss.database.SpocServiceSetting;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import java.io.Serializable;
import java.util.Date;
import java.util.List;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable 
{
	static ASC_LogManager 	m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

	public void updateForeignCvcaCertificate(ASC_Form a_form, HttpServletRequest a_servletRequest, 
												String a_authorisedSessionUser, Date a_date) throws HibernateException
	{
		ASC_ManageForeignCvcaActionForm a_objForm = (ASC_ManageForeignCvcaActionForm)a_form;
		// Current system user object
		SystemUser objUsrCreatedBy = getSystemUser(a_authorisedSessionUser);
		
		CvTrustedAuthorities obj_ForeignCVCA = (CvTrustedAuthorities)super.getRecordForId(CvTrustedAuthorities.class, 
													a_objForm.getId());
		obj_ForeignCVCA.setCountry(a_objForm.getCountry().trim());
		obj_ForeignCVCA.setDescription(a_objForm.getDescription());
		// Certificate data is replaced only when a new certificate is supplied. Otherwise the
		// stored certificate, both references, the validity dates and the read access rights stay
		// as they are.
		if(!ASC_Util.isNullOrEmpty(a_objForm.getCertificate()))
		{
			obj_ForeignCVCA.setCertificate(a_objForm.getCertificate());
			obj_ForeignCVCA.setCaReference(a_objForm.getCaReference());
			obj_ForeignCVCA.setHolderReference(a_objForm.getHolderReference());
			obj_ForeignCVCA.setValidFrom(a_objForm.getValidFrom());
			obj_ForeignCVCA.setValidTo(a_objForm.getValidTo());
			obj_ForeignCVCA.setReadAccessRights(a_objForm.getReadAccessRights());
		}
		
		// The type is always set to FOREIGN on update, whatever the record held before.
		obj_ForeignCVCA.setType(CvTrustedAuthorities.Type.FOREIGN.name());
		obj_ForeignCVCA.setStatus(a_objForm.getStatus());
		obj_ForeignCVCA.setLastUpdatedAt(a_date);
		obj_ForeignCVCA.setSystemUserByLastUpdatedBy(objUsrCreatedBy);
		
		// Only the write is inside the transaction. Any HibernateException from the update or
		// commit reaches the caller.
		beginTrans();		
		updateRecord(obj_ForeignCVCA);
		commitTrans();
	}
	public void deleteForeignCvcaCertificate(ASC_Form a_form, HttpServletRequest a_servletRequest, 
												String a_authorisedSessionUser, Date a_date) throws HibernateException
	{
		ASC_ManageForeignCvcaActionForm a_objForm = (ASC_ManageForeignCvcaActionForm)a_form;
		// Failures are logged and rolled back, not rethrown, so the caller cannot tell whether the
		// delete happened.
		try
		{
			beginTrans();
			super.deleteRecordById(CvTrustedAuthorities.class, a_objForm.getId() );
			commitTrans();
		}
		catch(Exception e)
		{
			m_objLogManager.logException("Failed to delete CVCA", e);
			super.rollbackTrans();
		}
	}
	/**
	 * Builds an unexecuted query. Each non-empty field adds a restriction, combined with AND, so
	 * an empty form matches every issued certificate.
	 */
	public Criteria getIssuedCVCertSearchCriteria(ASC_IssuedCvCertificateForm a_issuedCvCertForm) throws Exception
	{
		Criteria obj_criteria =	getSession().createCriteria(IssuedCvCertificate.class, "icv");
		
		// The selected CVCA must not be null, since it is trimmed before the emptiness check.
		if(StringUtils.isNotEmpty(a_issuedCvCertForm.getSelectedCVCA().trim()))
			obj_criteria.add(Restrictions.eq("localCVCA.id", a_issuedCvCertForm.getSelectedCVCA().trim()));
		
		// A non-numeric id makes Long.valueOf throw NumberFormatException.
		if(StringUtils.isNotEmpty(a_issuedCvCertForm.getSearchCertificateID()))
			obj_criteria.add(Restrictions.eq("id", Long.valueOf(a_issuedCvCertForm.getSearchCertificateID())));
		
		if(StringUtils.isNotEmpty(a_issuedCvCertForm.getSearchStatus() ))
			obj_criteria.add(Restrictions.eq("status", a_issuedCvCertForm.getSearchStatus()));
		
		if (StringUtils.isNotEmpty( a_issuedCvCertForm.getSearchSource()))
			obj_criteria.add(Restrictions.eq("source", a_issuedCvCertForm.getSearchSource()));
		
		// Both date bounds are inclusive and keep certificates whose validity lies inside the
		// searched window.
		if (!(ASC_Util.isNullOrEmpty(a_issuedCvCertForm.getSearchValidFrom())))
			obj_criteria.add(Restrictions.ge("validFrom", ASC_Util.composeDateToIsoFormat(a_issuedCvCertForm.getSearchValidFrom().trim())));

		if (!(ASC_Util.isNullOrEmpty(a_issuedCvCertForm.getSearchValidTo())))
			obj_criteria.add(Restrictions.le("validTo", ASC_Util.composeDateToIsoFormat(a_issuedCvCertForm.getSearchValidTo().trim())));
		return obj_criteria;
	}
	public Criteria getIssuedCVCertByCertService(ASC_ManageCvCertificateForm a_cvCertForm) throws Exception
	{
		Criteria obj_criteria =	getSession().createCriteria(IssuedCvCertificate.class, "icv");
		
		if (StringUtils.isNotEmpty(a_cvCertForm.getSearchID()))
			obj_criteria.add(Restrictions.eq("id", Long.valueOf(a_cvCertForm.getSearchID())));
		
		if(StringUtils.isNotEmpty(a_cvCertForm.getSearchStatus()))
		{			
			// "Expired" and "NOTYETVALID" are matched case-insensitively and worked out from the
			// validity dates rather than the stored status. Any other value is compared with the
			// status exactly.
			if ( (a_cvCertForm.getSearchStatus().equalsIgnoreCase("Expired")) || 
					(a_cvCertForm.getSearchStatus().equalsIgnoreCase("NOTYETVALID")) )
			{
				// Compares with the value from getCurrentDateWithoutTimePart, so validTo must be
				// strictly before it.
				if (a_cvCertForm.getSearchStatus().equalsIgnoreCase("Expired"))
					obj_criteria.add(Restrictions.lt("icv.validTo", ASC_Util.getCurrentDateWithoutTimePart(new Date())));
				
				if (a_cvCertForm.getSearchStatus().equalsIgnoreCase("NOTYETVALID"))
					obj_criteria.add(Restrictions.gt("icv.validFrom", ASC_Util.getCurrentDateWithoutTimePart(new Date())));				
			}
			else
			{
				obj_criteria.add(Restrictions.eq("icv.status", a_cvCertForm.getSearchStatus().trim()));
			}
		}		
		
		if( StringUtils.isNotEmpty(a_cvCertForm.getSearchCAName()))
			obj_criteria.add(Restrictions.like("localCVCA.id", a_cvCertForm.getSearchCAName(), MatchMode.ANYWHERE));
		
		if( StringUtils.isNotEmpty(a_cvCertForm.getSearchClientID()))
			obj_criteria.add(Restrictions.like("relyingPartyId", a_cvCertForm.getSearchClientID(), MatchMode.ANYWHERE));
			
		if(StringUtils.isNotEmpty(a_cvCertForm.getSearchProfileID()))
			obj_criteria.add(Restrictions.like("cvCertificateProfile.id", a_cvCertForm.getSearchProfileID(), MatchMode.ANYWHERE));
		
		// The same text is also matched against the profile name. Restrictions combine with AND,
		// so both the id and the name must contain it.
		if(StringUtils.isNotEmpty(a_cvCertForm.getSearchProfileID()))
			obj_criteria.add(Restrictions.like("cvCertificateProfile.name", a_cvCertForm.getSearchProfileID(), MatchMode.ANYWHERE));
		
		if(!(ASC_Util.isNullOrEmpty(a_cvCertForm.getSearchValidFrom())))
			obj_criteria.add(Restrictions.ge("validFrom", ASC_Util.composeDateToFormat(a_cvCertForm.getSearchValidFrom().trim(), "yyyy-MM-dd")));
		
		if(!(ASC_Util.isNullOrEmpty(a_cvCertForm.getSearchValidTo())))
			obj_criteria.add(Restrictions.le("validTo", ASC_Util.composeDateToFormat(a_cvCertForm.getSearchValidTo().trim(), "yyyy-MM-dd")));
		
		// Only certificates from the certification service are listed. Read-only results are not
		// dirty-checked, so changes to them are not flushed.
		obj_criteria.add(Restrictions.eq("source", "CERTIFICATION_SERVICE"));
		obj_criteria.setReadOnly(true);
		return obj_criteria;
	}
	public LocalCVCA getDefaultLocalCVCA() {
		Criteria obj_criteria =	getSession().createCriteria(LocalCVCA.class, "lcvca");
		obj_criteria.add(Restrictions.eq("isDefault", true));
		List<LocalCVCA> localCVCAs = obj_criteria.list();
		 // With several defaults, the first row in query order is returned. With none, null is
		 // returned.
		 return ASC_Util.isNullorEmpty(localCVCAs) ?  null : localCVCAs.get(0);
	}
	
	public Criteria getForeignCvcaSearchCriteria(ASC_ManageForeignCvcaActionForm a_objManageForeignCvcaActionForm)
	{
		Criteria obj_criteria =	getSession().createCriteria(CvTrustedAuthorities.class, "fcvca");
		
		// Case-insensitive substring matches on country and status.
		if(!ASC_Util.isNullOrEmpty(a_objManageForeignCvcaActionForm.getSearchCountryName()))
			obj_criteria.add(Restrictions.ilike("fcvca.country", 
										a_objManageForeignCvcaActionForm.getSearchCountryName().trim(), MatchMode.ANYWHERE));
		
		if(!ASC_Util.isNullOrEmpty(a_objManageForeignCvcaActionForm.getSearchStatus()))
			obj_criteria.add(Restrictions.ilike("fcvca.status", 
										a_objManageForeignCvcaActionForm.getSearchStatus().trim(), MatchMode.ANYWHERE));
			
		return obj_criteria;
	}

	/**
	 * Returns the first SPOC service setting with the given parameter id whose value
	 * is one of the comma-separated values, or null if none matches or the query fails.
	 */
	public SpocServiceSetting loadSPOCServiceSettingsByParameterId(ASC_SpocServiceSettingsEnum a_parameterID, String a_strParameterValue)
	{
		try
		{
			Criteria obj_criteria =	getSession().createCriteria(SpocServiceSetting.class, "ss");
			obj_criteria.add(Restrictions.eq("ss.parameterId", a_parameterID.name()));
			// The values are split on commas without trimming, so "A, B" becomes "A" and " B". A
			// null value throws NullPointerException, which is not caught here.
			obj_criteria.add(Restrictions.in("ss.parameterValue", a_strParameterValue.split(",")));

			List<SpocServiceSetting> list = obj_criteria.list();
			if (list.isEmpty()) {
				return null;
			}
			// With several matches, the first row in query order is returned.
			return list.get(0);
		}
		catch (HibernateException e)
		{
			m_objLogManager.logException(e.getMessage(), e);
		}
		return null;
	}
	public List<CvTrustedAuthorities> findDuplicateCvTrustAuthority(String caReference, String holderReference, String type) 
	{
		try
		{
			Criteria obj_criteria = getSession().createCriteria(CvTrustedAuthorities.class, "cta")
								.add(Restrictions.eq("cta.caReference", caReference))
								.add(Restrictions.eq("cta.holderReference", holderReference))
								.add(Restrictions.eq("cta.type", type));
			List<CvTrustedAuthorities> list = obj_criteria.list();
			// Null rather than an empty list is returned when nothing matches or the query fails,
			// so callers must check for null.
			if (!list.isEmpty()) {
				return list;
			}
		}
		catch (HibernateException e)
		{
			m_objLogManager.logException(e.getMessage(), e);
		}
		return null;
	}
}
