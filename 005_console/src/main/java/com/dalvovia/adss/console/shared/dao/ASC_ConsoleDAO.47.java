package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.common.constants.ASC_CommonConstants;
import com.dalvovia.adss.common.cvcert.ASC_CvCertificateGeneratorWrapper;
import com.dalvovia.adss.common.cvcert.ca.ASC_CvCertificationAuthorityVO;
import com.dalvovia.adss.common.exceptions.ASC_Exception;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.km.cv.ASC_ManageCvServiceCertForm;
import com.dalvovia.adss.console.shared.mca.cvca.ASC_IssuedCvCertificateForm;
import com.dalvovia.adss.console.shared.mca.mc.cv.ASC_ManualCvCertificateForm;
import com.dalvovia.adss.console.shared.rp.ASC_ManageRPForm;
import com.dalvovia.adss.console.shared.tm.rfcvca.ASC_ManageForeignCvcaActionForm;
import com.dalvovia.adss.database.CvCertificateRequest;
import com.dalvovia.adss.database.CvServiceCertificate;
import com.dalvovia.adss.database.CvTrustedAuthorities;
import com.dalvovia.adss.database.IssuedCvCertificate;
import com.dalvovia.adss.database.LocalCVCA;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.SpocProfile;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificate;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificateManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.ejbca.cvc.CVCertificate;
import org.hibernate.HibernateException;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

/**
 * Console data access for CV certificate authorities, issued CV certificates, service certificate
 * searches and SPOC settings. Each write runs in its own begin/commit pair.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable{
	
	/**
	 * One logger is shared by all instances of this serializable DAO.
	 */
	static ASC_LogManager m_objLogManager	 = new ASC_LogManager(ASC_ConsoleDAO.class);
	
	// MCA - DOMESTIC CVCA - START
	
	@Override
	public List<CvTrustedAuthorities> getAllDomesticCVCAs() {//NOSONAR
		// Only ACTIVE and INACTIVE domestic entries are returned, newest first; other statuses are
		// left out.
		return super.getRecordsForQuery("from CvTrustedAuthorities as lcvca where status in ('ACTIVE','INACTIVE')  AND type in ('DOMESTIC') order by createdAt desc");
	}
	
	
	public void insertDomesticCvcaCertificate(ASC_Form form, HttpServletRequest request, String user, Date a_date) throws Exception  {//NOSONAR
		com.dalvovia.adss.console.shared.tm.lcvca.ASC_ManageLocalCVCAForm a_objForm = (com.dalvovia.adss.console.shared.tm.lcvca.ASC_ManageLocalCVCAForm)form;
		SystemUser objUsrCreatedBy  = getSystemUser(user);
		CvTrustedAuthorities obj_domesticCVCA = new CvTrustedAuthorities();
		obj_domesticCVCA.setId(a_objForm.getId());
		// Country is trimmed before storing, and a null country fails here before any transaction
		// starts.
		obj_domesticCVCA.setCountry(a_objForm.getCountry().trim());//country
		obj_domesticCVCA.setDescription(a_objForm.getDescription());//description
		obj_domesticCVCA.setCertificate(a_objForm.getCertificate());

		obj_domesticCVCA.setType(CvTrustedAuthorities.Type.DOMESTIC.name());
		obj_domesticCVCA.setCaReference(a_objForm.getCaReference());
		obj_domesticCVCA.setHolderReference(a_objForm.getHolderReference());
		obj_domesticCVCA.setValidFrom(a_objForm.getValidFrom());
		obj_domesticCVCA.setValidTo(a_objForm.getValidTo());
		obj_domesticCVCA.setStatus(a_objForm.getStatus());
		obj_domesticCVCA.setReadAccessRights(a_objForm.getReadAccessRights());
		// A new record gets the same date and user for creation and last update.
		obj_domesticCVCA.setCreatedAt(a_date);
		obj_domesticCVCA.setLastUpdatedAt(a_date);
		obj_domesticCVCA.setSystemUserByCreatedBy(objUsrCreatedBy);//set logged in user 
		obj_domesticCVCA.setSystemUserByLastUpdatedBy(objUsrCreatedBy);
		beginTrans();
		insertRecord(obj_domesticCVCA);
		commitTrans();
	}
	
	public void updateDomesticCvcaCertificate(ASC_Form form, HttpServletRequest request, String user, Date a_date) throws Exception  {//NOSONAR
		com.dalvovia.adss.console.shared.tm.lcvca.ASC_ManageLocalCVCAForm a_objForm = (com.dalvovia.adss.console.shared.tm.lcvca.ASC_ManageLocalCVCAForm)form;
        SystemUser objUsrCreatedBy  = getSystemUser(user);
        CvTrustedAuthorities obj_domesticCVCA = (CvTrustedAuthorities) super.getRecordForId(CvTrustedAuthorities.class, a_objForm.getId());
      
        obj_domesticCVCA.setStatus (a_objForm.getStatus());
        obj_domesticCVCA.setCountry (a_objForm.getCountry());
        // Certificate-derived fields (references, validity, access rights) change only when a new
        // certificate is uploaded. Otherwise the stored values stay, keeping them consistent with
        // the stored certificate.
        if(!ASC_Util.isNullOrEmpty(a_objForm.getCertificate())){
        	
        	obj_domesticCVCA.setCertificate(a_objForm.getCertificate());

        	obj_domesticCVCA.setCaReference (a_objForm.getCaReference());
        	obj_domesticCVCA.setHolderReference(a_objForm.getHolderReference());
        	obj_domesticCVCA.setValidFrom(a_objForm.getValidFrom());
            obj_domesticCVCA.setValidTo(a_objForm.getValidTo());
            obj_domesticCVCA.setReadAccessRights (a_objForm.getReadAccessRights());
        }
        
        obj_domesticCVCA.setDescription(a_objForm.getDescription());
        // The type is forced back to DOMESTIC on every update, whatever the record held before.
        obj_domesticCVCA.setType(CvTrustedAuthorities.Type.DOMESTIC.name());
        obj_domesticCVCA.setLastUpdatedAt (a_date);
        obj_domesticCVCA.setSystemUserByLastUpdatedBy(objUsrCreatedBy);
    	beginTrans();
        saveOrUpdate(obj_domesticCVCA);
        commitTrans();
    }

	public void deleteDomesticCvcaCertificate(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {//NOSONAR
		try {
			com.dalvovia.adss.console.shared.tm.lcvca.ASC_ManageLocalCVCAForm obj_localCvcaForm = (com.dalvovia.adss.console.shared.tm.lcvca.ASC_ManageLocalCVCAForm) form;
			String selectedCaId = obj_localCvcaForm.getId();
			super.beginTrans();
			super.deleteRecordById(CvTrustedAuthorities.class, selectedCaId);
			super.commitTrans();

		} catch (Exception e) {
			m_objLogManager.logException("Failed to delete CVCA" ,e);
			// The rollback runs before rethrowing, so a failed delete leaves no open transaction
			// behind.
			super.rollbackTrans();
			throw e;
		}
	}

	public void generateCvCertificateMaunally(ASC_Form a_form, HttpServletRequest request, String a_strUser, Date a_date) throws Exception {//NOSONAR
		
		ASC_ManualCvCertificateForm obj_manualCvCertForm =  (ASC_ManualCvCertificateForm)a_form;
		ASC_CVCertificateManager m_objCvCertManager = ASC_CVCertificateManager.getInstance("BC");
		// An authentication request wraps the inner request, so the inner body and signature are
		// rebuilt into an ASC_CVCertificate with the BC provider. Anything else must parse as a
		// plain CV certificate, or the parse call throws.
		if( m_objCvCertManager.isAuthenticationRequest(obj_manualCvCertForm.getFileInBytes())){
			obj_manualCvCertForm.setCvAuthenticatedRequest(m_objCvCertManager.parseAuthenticationRequest(obj_manualCvCertForm.getFileInBytes()));
			CVCertificate obj_cvCert = obj_manualCvCertForm.getCvAuthenticatedRequest().getRequest();
			ASC_CVCertificate m_objCvCertRequest = new ASC_CVCertificate(obj_cvCert.getCertificateBody());
			m_objCvCertRequest.setSignature(obj_cvCert.getSignature());
			m_objCvCertRequest.setProvider("BC");
			obj_manualCvCertForm.setCvRequest(m_objCvCertRequest);
		}else{
			obj_manualCvCertForm.setCvRequest(m_objCvCertManager.parseCertificate(obj_manualCvCertForm.getFileInBytes()));
		}
		
		// Stops a second issuance for the same holder reference, CA reference and request, using
		// error code 03126.
		if(isCvCertificateAlreadyIssued(obj_manualCvCertForm.getCvRequest().getHolderReference(), obj_manualCvCertForm.getCvRequest().getCAReference(), obj_manualCvCertForm.getCvRequest(), m_objLogManager)){
			throw new ASC_Exception("The Certificate is already issued with same attributes.", "03126");
		}
		
		ASC_CvCertificationAuthorityVO obj_cvCertificationResponseVO = null;
		
		ASC_CvCertificateGeneratorWrapper obj_cvCertificateGeneratorWrapper = 
				new ASC_CvCertificateGeneratorWrapper(obj_manualCvCertForm.getCvRequest(), 0, null, obj_manualCvCertForm.getPurpose(), obj_manualCvCertForm.getCaCertificate(),m_objLogger);
		
		if (ASC_CommonConstants.REQ_DOMESTIC_CERT.equals(obj_manualCvCertForm.getRequestType()) || ASC_CommonConstants.REQ_CERT_REKEY.equals(obj_manualCvCertForm.getRequestType())) {			
			obj_cvCertificationResponseVO	= obj_cvCertificateGeneratorWrapper.generate();
			
		} else if (ASC_CommonConstants.REQ_FOREIGN_CERT.equals(obj_manualCvCertForm.getRequestType())) {
			obj_cvCertificationResponseVO = obj_cvCertificateGeneratorWrapper.generateForeginDVCertificate();
		}
		

		// A null result means the request type was none of domestic, rekey or foreign, so no
		// generator ran; any other request type ends here with an exception.
		if (obj_cvCertificationResponseVO == null) {
			throw new Exception ("Failed to generate CV Certificate.");
		}
		else if(!obj_cvCertificationResponseVO.isResponseStatus()){
			m_objLogger.logError(obj_cvCertificationResponseVO.getErrorMessage());
		}
		else{			
			IssuedCvCertificate obj_issuedCvCertificate = new IssuedCvCertificate();
			try {				
				SystemUser obj_userCreatedBy  = getSystemUser(a_strUser);
				ASC_CVCertificate obj_cvCertificate = obj_cvCertificationResponseVO.getCertificate();
				
				obj_issuedCvCertificate.setCertificateRequest(ASC_Util.encodeToString(obj_manualCvCertForm.getFileInBytes()));
				obj_issuedCvCertificate.setRequestType(obj_manualCvCertForm.getRequestType());
				obj_issuedCvCertificate.setCaReference(obj_cvCertificate.getCAReference().toString());
				obj_issuedCvCertificate.setHolderReference(obj_cvCertificate.getHolderReference().toString());
				obj_issuedCvCertificate.setSource("MANUAL");
				obj_issuedCvCertificate.setRelyingPartyId("MANUAL");
				obj_issuedCvCertificate.setStatus("ACTIVE");
				obj_issuedCvCertificate.setReadAccessRights(obj_cvCertificate.getAccessRigths());
				obj_issuedCvCertificate.setCertificate(obj_cvCertificate.getCertificate());
				obj_issuedCvCertificate.setValidFrom(obj_cvCertificate.getValidFrom());
				obj_issuedCvCertificate.setValidTo(obj_cvCertificate.getValidTo());
				
				List<String> chainList = new ArrayList<>();
				// Each chain element is encoded on its own and the results are joined with commas.
				// For example, a chain of two certificates becomes "enc1,enc2", so the separator
				// must never occur inside an encoded element.
				for(int i=0; i< obj_cvCertificationResponseVO.getCertificateChain().size(); i++){
					chainList.add(ASC_Util.encode(((ASC_CVCertificate) obj_cvCertificationResponseVO.getCertificateChain().get(i)).getCertificate().getBytes()));
				}
				
				String chain = chainList.stream().collect(Collectors.joining(","));
				
				obj_issuedCvCertificate.setCertificateChain(chain);
				
				if(!ASC_Util.isNullOrEmpty(obj_manualCvCertForm.getCaCertificate())){
					// The local CVCA is linked, and publishing considered, only when a CA
					// certificate was chosen on the form.
					LocalCVCA obj_localCVCA = loadLocalCVCA(obj_manualCvCertForm.getCaCertificate());
					obj_issuedCvCertificate.setLocalCVCA(obj_localCVCA);
					
					//If path is set, then publish to file system					
					if(!ASC_Util.isNullOrEmpty(obj_localCVCA.getPublishCertFilepath())){
						try{
						    // Slashes in the holder reference would be read as directories, so
						    // they become underscores. For example, holder reference "A/B1" under
						    // path "/pub" gives "/pub/A_B1_MANUAL.cvcert".
						    String str_fileName = obj_localCVCA.getPublishCertFilepath() + "/" + obj_cvCertificate.getHolderReference().toString().replaceAll("/", "_")+ "_MANUAL.cvcert";
						    try(FileOutputStream out  = new FileOutputStream(str_fileName)){
						      out.write(obj_cvCertificate.getCertificate().getBytes());
						    }
						    m_objLogManager.logDebug("Certificate is successfully published at :" + str_fileName );
						}
						catch(Exception e){
							m_objLogManager.logError("Failed to publish certificate on file system:" +e );
						}
					}
				}
				
				obj_issuedCvCertificate.setCreatedAt(a_date);
				obj_issuedCvCertificate.setSystemUserByCreatedBy(obj_userCreatedBy);
				
				super.beginTrans();			
				super.insertRecord(obj_issuedCvCertificate);			
				super.commitTrans();
				
				// The generated id exists only after the insert, so the alias and session
				// attributes are set after the commit.
				obj_manualCvCertForm.setCertificateAlias(String.valueOf(obj_issuedCvCertificate.getId()));
				request.getSession().setAttribute("certificateGenerated", true);
				request.getSession().setAttribute("certId", obj_issuedCvCertificate.getId());
				request.getSession().setAttribute("certReqType", obj_manualCvCertForm.getRequestType());
				
			}catch(Exception ex) {
				m_objLogger.logException("Failed to insert cv certificate", ex);
				throw ex;
			}
		}
	}
	
	/**
	 * Each filter is added only when its form field is non-empty, so an empty form matches every
	 * service certificate.
	 */
	public org.hibernate.Criteria getCvServiceCertSearchCriteria(ASC_ManageCvServiceCertForm manageKeyManagerForm)  throws Exception {//NOSONAR
		org.hibernate.Criteria obj_criteria = this.getSession().createCriteria(CvServiceCertificate.class,"sc");
  
		if (StringUtils.isNotEmpty(manageKeyManagerForm.getKeyId())) {
			obj_criteria.add(Restrictions.eq("sc.serviceKey.id",manageKeyManagerForm.getKeyId()));
		}

		if(StringUtils.isNotEmpty(manageKeyManagerForm.getSearchCertificateAlias())){
			// The alias matches case-insensitively anywhere in the id, so "ab" finds "xABy".
			obj_criteria.add(Restrictions.ilike("sc.id", manageKeyManagerForm.getSearchCertificateAlias().trim(), MatchMode.ANYWHERE ));
		}
		
		if(StringUtils.isNotEmpty(manageKeyManagerForm.getSearchCertificateStatus())){
			obj_criteria.add(Restrictions.eq("sc.status",manageKeyManagerForm.getSearchCertificateStatus()));
		}
		
		if(StringUtils.isNotEmpty(manageKeyManagerForm.getSearchCertificateType())){
			obj_criteria.add(Restrictions.eq("sc.type",manageKeyManagerForm.getSearchCertificateType()));
		}
		
		if(!ASC_Util.isNullOrEmpty(manageKeyManagerForm.getSearchCertificateValidFrom())){
			// Validity filters are inclusive bounds: the start is on or after the given date, and
			// the end is on or before the given date.
			obj_criteria.add(Restrictions.ge("sc.validFrom", ASC_Util.composeDateToIsoFormat(manageKeyManagerForm.getSearchCertificateValidFrom().trim())));
		}
		
		if(!ASC_Util.isNullOrEmpty(manageKeyManagerForm.getSearchCertificateValidTo())){
			obj_criteria.add(Restrictions.le("sc.validTo", ASC_Util.composeDateToIsoFormat(manageKeyManagerForm.getSearchCertificateValidTo().trim())));
		}

		if (manageKeyManagerForm.isSearchCertificateAutoRekey()){
			// autoRekey is stored as the string "TRUE", not a boolean. Leaving the box unchecked
			// adds no filter at all; it does not restrict results to "FALSE".
			obj_criteria.add(Restrictions.eq("sc.autoRekey", "TRUE"));		
		}
		
		return obj_criteria;
	}
	
	public void updateRPSpocService(ASC_Form form, HttpServletRequest request,String a_user, Date a_date) throws Exception {//NOSONAR
		ASC_ManageRPForm obj_manageRPActionForm = (ASC_ManageRPForm)form;
		SystemUser objSystemUser = getSystemUser(a_user);
		RelyingParty objRP = getRP(obj_manageRPActionForm.getId());
		// The flag is stored as "TRUE" or "FALSE" text.
		objRP.setAllowSpoc(String.valueOf(obj_manageRPActionForm.isEnableSpocService()).toUpperCase());
			
		// An empty profile selection clears the relying party's SPOC profile instead of keeping
		// the old one.
		if(!ASC_Util.isNullOrEmpty(obj_manageRPActionForm.getDefaultSpocProfile())){		
			objRP.setSpocProfile(getSpocProfilebyId(obj_manageRPActionForm.getDefaultSpocProfile()));
		}
		else{
			objRP.setSpocProfile(null);						
		}		
		
		objRP.setLastUpdatedAt(a_date);
		objRP.setSystemUserByLastUpdatedBy(objSystemUser);
		
		super.beginTrans();
		super.updateRecord(objRP);
		super.commitTrans();
	}
	
	
	// MCA - SPOC PROFILE - TM - ACTIVE SPOC PROFILE - TM	
	public SpocProfile getSpocProfilebyId(String id){
		return (SpocProfile)super.getRecordForId(SpocProfile.class, id);
	}
	
	public List<Object[]> getSpocProfileUsageMap(String a_strProfileId) {//NOSONAR
		// Each row is {relying party id, friendly name, status, SPOC profile}, covering every
		// relying party that has auxiliary info.
		String query = "select rp.id,rpIfno.comp_id.friendlyName,rp.status,rp.spocProfile from RelyingParty rp , RpAuxiliaryInfo rpIfno  where rp.id = rpIfno.comp_id.relyingPartyId ";
		return super.getRecordsForQuery(query);
	}
	
	public List<Object[]> getAllSpocProfiles()
	{
		// Each row is {id, name, status}, ordered by id descending.
		String query = " select xp.id,xp.name,xp.status from SpocProfile as xp order by xp.id desc" ;
		return super.getRecordsForQuery(query);
	}
	
	// MCA - Delete Certificate 
	public boolean deleteIssuedCvCert(ASC_Form a_form, HttpServletRequest request,String a_strUser, Date a_date) throws Exception {
		ASC_IssuedCvCertificateForm obj_cvCertForm = (ASC_IssuedCvCertificateForm)a_form;
		boolean deleteStatus = false;
		try {
			IssuedCvCertificate obj_cvCert = getIssuedCvCertificate(obj_cvCertForm.getCertificateID());
			
			// A missing certificate is reported as an exception rather than a false return.
			if(obj_cvCert == null) {
				throw new Exception("Required Certificate is not Found for deleteion");
			}
			super.beginTrans();			
			// The linked certificate request is deleted first, in the same transaction as the
			// certificate. The returned status reflects only the certificate deletion, because it
			// overwrites the request result.
			if(obj_cvCert.getCvCertificateRequestId() != null) {
				Object obj_cvCertRequest = getRecordForId(CvCertificateRequest.class, obj_cvCert.getCvCertificateRequestId());				
				if(obj_cvCertRequest != null) {
					deleteStatus = super.deleteRecord((CvCertificateRequest) obj_cvCertRequest);			
					m_objLogManager.logDebug("Cv Certificate Request is deleted for the certificate.");
				}
			}	
			
			deleteStatus = super.deleteRecord(obj_cvCert);			
			super.commitTrans();
			
		}
		catch(Exception e) {
			m_objLogManager.logException("Unable to delete Certificate", e);
			throw e;
		}
		
		
		return deleteStatus ;
	}
	
	// MCA - Activate Certificate 
	public boolean activateIssuedCvCert(ASC_Form a_form, HttpServletRequest request,String a_strUser, Date a_date) throws Exception {
		ASC_IssuedCvCertificateForm obj_cvCertForm = (ASC_IssuedCvCertificateForm)a_form;
		
		boolean bool_success = false;
		try {
			IssuedCvCertificate obj_cvCert = getIssuedCvCertificate(obj_cvCertForm.getCertificateID());
			
			if(obj_cvCert == null) {
				throw new Exception("Required Certificate is not Found for activation");
			}
			
			// The status is set in memory before the transaction opens. Only the commit makes it
			// persistent.
			obj_cvCert.setStatus("ACTIVE");
			
			super.beginTrans();
			bool_success = super.updateRecord(obj_cvCert);	
			super.commitTrans();
		}
		catch(Exception e) {
			m_objLogManager.logException("Unable to activate Certificate", e);
			throw e;
		}
		
		return bool_success;
	}
	
	public boolean suspendIssuedCvCert(ASC_Form a_form, HttpServletRequest request,String a_strUser, Date a_date) throws Exception {
		ASC_IssuedCvCertificateForm obj_cvCertForm = (ASC_IssuedCvCertificateForm)a_form;
		boolean bool_success = false;
		try {
			IssuedCvCertificate obj_cvCert = getIssuedCvCertificate(obj_cvCertForm.getCertificateID());
			if(obj_cvCert == null) {
				throw new Exception("Required Certificate is not found to suspend");
			}
			
			// Suspension changes only the status, so the record can later be reactivated through
			// activateIssuedCvCert.
			obj_cvCert.setStatus("SUSPENDED");
			super.beginTrans();
			bool_success = super.updateRecord(obj_cvCert);
			super.commitTrans();
		}
		catch(Exception e) {
			m_objLogManager.logException("Unable to suspend Certificate", e);
			throw e;
		}
		return bool_success;

	}
	
	
	
	public void insertForeignCvcaCertificate(ASC_Form form, HttpServletRequest request, String user, Date a_date) throws HibernateException  {//NOSONAR
		ASC_ManageForeignCvcaActionForm a_objForm = (ASC_ManageForeignCvcaActionForm)form;
		SystemUser objUsrCreatedBy  = getSystemUser(user);
		CvTrustedAuthorities obj_foreignCVCA = new CvTrustedAuthorities();
		
		obj_foreignCVCA.setId(a_objForm.getId());
		obj_foreignCVCA.setCountry(a_objForm.getCountry().trim());
		obj_foreignCVCA.setDescription(a_objForm.getDescription());
		obj_foreignCVCA.setCertificate(a_objForm.getCertificate());
		
		// Same fields as the domestic insert, but the type is FOREIGN, so getAllDomesticCVCAs
		// never returns these records.
		obj_foreignCVCA.setType(CvTrustedAuthorities.Type.FOREIGN.name());
		obj_foreignCVCA.setCaReference(a_objForm.getCaReference());
		obj_foreignCVCA.setHolderReference(a_objForm.getHolderReference());
		obj_foreignCVCA.setValidFrom(a_objForm.getValidFrom());
		obj_foreignCVCA.setValidTo(a_objForm.getValidTo());
		obj_foreignCVCA.setReadAccessRights(a_objForm.getReadAccessRights());
		obj_foreignCVCA.setStatus(a_objForm.getStatus());
		obj_foreignCVCA.setCreatedAt(a_date);
		obj_foreignCVCA.setLastUpdatedAt(a_date);
		obj_foreignCVCA.setSystemUserByCreatedBy(objUsrCreatedBy);
		obj_foreignCVCA.setSystemUserByLastUpdatedBy(objUsrCreatedBy);
		beginTrans();
		insertRecord(obj_foreignCVCA);
		commitTrans();
	}
}
