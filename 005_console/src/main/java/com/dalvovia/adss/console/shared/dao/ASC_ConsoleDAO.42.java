package com.dalvovia.adss.console.shared.dao;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.cert.ASC_CrlGenerator;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.mca.aa.ASC_ManageAttributeAuthorityForm;
import com.dalvovia.adss.database.AutoArchiveCrlSetting;
import com.dalvovia.adss.database.CertificateQualityProfile;
import com.dalvovia.adss.database.CertificateQualityProfilePK;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.LocalAttributeAuthority;
import com.dalvovia.adss.database.OcspTemplate;
import com.dalvovia.adss.database.OcspTemplatePK;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.adss.database.ValidationPolicy;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;

import iaik.x509.X509Certificate;
import iaik.x509.ocsp.CertID;
import java.io.Serializable;
import java.util.Date;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Order;

/**
 * Console data access for local attribute authorities. Transactions and queries come from the
 * generic console DAO.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable
{
    static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

    /**
     * Applies the form to an existing local AA and makes sure a TA exists for its certificate. The
     * AA must already exist: a null from the lookup fails at the first setter.
     */
    public void updateLocalAttributeAuthority(ASC_Form a_objActionForm, HttpServletRequest a_objRequest, String a_strSessionUserId, Date a_objCommonDate)throws Exception
    {
        ASC_ManageAttributeAuthorityForm obj_manageAttributeAuthorityActionForm = (ASC_ManageAttributeAuthorityForm)a_objActionForm;
        boolean b_insertTA = false;
        TrustedAuthority obj_ta = null;
        LocalAttributeAuthority obj_localAttributeAuthority = this.loadLocalAttributeAuthority(obj_manageAttributeAuthorityActionForm.getAaFriendlyName());
        LocalAttributeAuthority obj_defaultLocalAttributeAuthority = null;
        
        obj_localAttributeAuthority.setStatus(obj_manageAttributeAuthorityActionForm.getStatus());
        // The flag is cleared first and set back to TRUE only when the form asks for it, so at
        // most one AA keeps the default.
        obj_localAttributeAuthority.setIsDefault("FALSE");
        
        if(obj_manageAttributeAuthorityActionForm.isDefaultAa())
		{
			// Only the first default record returned is demoted; any further defaults are left
			// unchanged.
			List list_records= (List)super.getRecordsForQuery("from LocalAttributeAuthority as aa where aa.isDefault='TRUE'");
			
			if((list_records != null) && (list_records.size()>0))
			{
                obj_defaultLocalAttributeAuthority = (LocalAttributeAuthority)list_records.get(0);
                
				// A different AA holds the default flag, so it is demoted. It is saved in the same
				// transaction as this AA.
				if(!obj_defaultLocalAttributeAuthority.getId().equals(obj_localAttributeAuthority.getId()))
				{
					obj_defaultLocalAttributeAuthority.setIsDefault("FALSE");
				}
				else
				{
					// This AA is already the default, so the reference is dropped and no separate
					// update of the old default runs below.
					obj_defaultLocalAttributeAuthority=null;
				}
			}
			obj_localAttributeAuthority.setIsDefault("TRUE");
		} 
		if(obj_manageAttributeAuthorityActionForm.isLdapPublishCrl())
		{
			obj_localAttributeAuthority.setLdapPublishCrl("TRUE");
		}
		else
		{
			obj_localAttributeAuthority.setLdapPublishCrl("FALSE");
		}

		if(obj_manageAttributeAuthorityActionForm.isPublishCertificate())
		{
			obj_localAttributeAuthority.setPublishCertificate("TRUE");
		}
		else
		{
			obj_localAttributeAuthority.setPublishCertificate("FALSE");
		}
		
        obj_localAttributeAuthority.setDescription(obj_manageAttributeAuthorityActionForm.getDescription());
        obj_localAttributeAuthority.setServiceCertificate(this.loadServiceCertificate(obj_manageAttributeAuthorityActionForm.getAaCertificate()));
        obj_localAttributeAuthority.setCrlPublishLocationLocal(obj_manageAttributeAuthorityActionForm.getCrlPublishingPath());
        
        // MANUAL is the default and is switched to AUTOMATIC only when the form flag is set.
        obj_localAttributeAuthority.setCrlPublishMode("MANUAL");
        obj_localAttributeAuthority.setCrlPublishInterval(obj_manageAttributeAuthorityActionForm.getCrlPublishInterval());
        // The publish period must not be null; it is trimmed before saving.
        obj_localAttributeAuthority.setCrlPublishPeriod(obj_manageAttributeAuthorityActionForm.getCrlPublishPeriod().trim());
        if(obj_manageAttributeAuthorityActionForm.isCrlPublishMode()){
            obj_localAttributeAuthority.setCrlPublishMode("AUTOMATIC");
        }

        obj_localAttributeAuthority.setCrlPublishCertRevocation("FALSE");
        if(obj_manageAttributeAuthorityActionForm.isCrlPublishCertRevocation()){
            obj_localAttributeAuthority.setCrlPublishCertRevocation("TRUE");
        }
        
        obj_localAttributeAuthority.setCrlPublishLocationHttp(obj_manageAttributeAuthorityActionForm.getCdpAddress());
        
        obj_localAttributeAuthority.setCaOcspAddress(obj_manageAttributeAuthorityActionForm.getAiaAddress());
        
        
        obj_localAttributeAuthority.setHashAlgorithm(obj_manageAttributeAuthorityActionForm.getHashAlgorithm());
        
        // Empty LDAP values are stored as null rather than as empty strings. The null check on the
        // DN further down depends on this.
        if((obj_manageAttributeAuthorityActionForm.getLdapServerHost() != null) && (!obj_manageAttributeAuthorityActionForm.getLdapServerHost().equalsIgnoreCase("")))
        {
            obj_localAttributeAuthority.setLdapServerHost(obj_manageAttributeAuthorityActionForm.getLdapServerHost());
        }
        else
        {
        	obj_localAttributeAuthority.setLdapServerHost(null);
        }
        
        if((obj_manageAttributeAuthorityActionForm.getLdapServerPort() != null) && (!obj_manageAttributeAuthorityActionForm.getLdapServerPort().equalsIgnoreCase("")))
        {
            obj_localAttributeAuthority.setLdapServerPort(obj_manageAttributeAuthorityActionForm.getLdapServerPort());
        }
        else
        {
        	obj_localAttributeAuthority.setLdapServerPort(null);
        }
        
        if((obj_manageAttributeAuthorityActionForm.getLdapUserName() != null) && (!obj_manageAttributeAuthorityActionForm.getLdapUserName().equalsIgnoreCase("")))
        {
            obj_localAttributeAuthority.setLdapUserName(obj_manageAttributeAuthorityActionForm.getLdapUserName());
        }
        else
        {
        	obj_localAttributeAuthority.setLdapUserName(null);
        }	
        
        if((obj_manageAttributeAuthorityActionForm.getLdapDistinguishedName() != null) && (!obj_manageAttributeAuthorityActionForm.getLdapDistinguishedName().equalsIgnoreCase("")))
        {
            obj_localAttributeAuthority.setLdapDistinguishedName(obj_manageAttributeAuthorityActionForm.getLdapDistinguishedName());
        }
        else
        {
        	obj_localAttributeAuthority.setLdapDistinguishedName(null);
        }	
        
        if((obj_manageAttributeAuthorityActionForm.getCrlPublishLocationLdap() != null) &&  (!obj_manageAttributeAuthorityActionForm.getCrlPublishLocationLdap().equalsIgnoreCase("")))
        {
            obj_localAttributeAuthority.setCrlPublishLocationLdap(obj_manageAttributeAuthorityActionForm.getCrlPublishLocationLdap());
        }
        else
        {
        	obj_localAttributeAuthority.setCrlPublishLocationLdap(null);
        }
        
        if((obj_manageAttributeAuthorityActionForm.getCaIssuersLdap() != null) &&  (!obj_manageAttributeAuthorityActionForm.getCaIssuersLdap().equalsIgnoreCase("")))
        {
            obj_localAttributeAuthority.setCaIssuersLdap(obj_manageAttributeAuthorityActionForm.getCaIssuersLdap());
        }
        else
        {
        	obj_localAttributeAuthority.setCaIssuersLdap(null);
        }
        
        // Unlike the LDAP fields, a null or empty value here keeps the stored setting instead of
        // clearing it.
        if(obj_manageAttributeAuthorityActionForm.getCertExpiryBeyondAaValidity() != null 
                && !obj_manageAttributeAuthorityActionForm.getCertExpiryBeyondAaValidity().isEmpty()) {
            obj_localAttributeAuthority.setCertExpiryBeyondAaValidity(obj_manageAttributeAuthorityActionForm.getCertExpiryBeyondAaValidity());
        }
        
        obj_localAttributeAuthority.setLastUpdatedAt(a_objCommonDate);
        obj_localAttributeAuthority.setSystemUserByLastUpdatedBy(this.getSystemUser(a_strSessionUserId));
        
        Object[] arr_taConfigurations = null;
        String str_certAlias = ASC_KeyStoreManager.getAbsoluteCertAlias(obj_manageAttributeAuthorityActionForm.getAaCertificate());
        X509Certificate obj_taCert = ASC_KeyStoreManager.getCertificate(str_certAlias, 0);
        CrlMaster obj_cm = null;
        
        // Use the certificate's subject DN when no LDAP DN was given
        if(obj_localAttributeAuthority.getLdapDistinguishedName() == null)
        {
        	// An empty DN was turned into null above, so both a missing and an empty DN fall back
        	// to the certificate subject.
        	obj_localAttributeAuthority.setLdapDistinguishedName(obj_taCert.getSubjectDN().getName());
        }
        
        m_objLogManager.logDebug("AA Alias : " + str_certAlias);
            
        // Check if the local AA needs to be registered as a Trusted Authority (TA)
        String str_subjectAlias= obj_manageAttributeAuthorityActionForm.getAaFriendlyName();
        
        String str_taId = createLocalAttributeID(str_subjectAlias);
        m_objLogManager.logDebug("TA ID to Insert : " + str_taId + " of length " + str_taId.length());
        
        // The existing-TA lookup matches on the encoded certificate, so a TA that already holds
        // this certificate is reused even when its id differs from the one derived from the
        // friendly name.
        String str_query = "from TrustedAuthority where certificate LIKE '" + ASC_Util.encodeCertificate(obj_taCert) + "'";
        
    	List obj_tas = (List)super.getRecordsForQuery(TrustedAuthority.class,str_query);
        
    	if ((obj_tas != null) && (obj_tas.size() > 0))
    	{
    		obj_ta = (TrustedAuthority)obj_tas.get(0);
    		m_objLogManager.logDebug("Local AA '" + str_taId + "' is already registered as TA");        
    	}
    	else
    	{
    		// The lookup by derived id runs only when the certificate lookup finds nothing; a new
    		// TA and all its dependent records are built only when both lookups miss.
    		obj_ta = (TrustedAuthority)super.getRecordForId(TrustedAuthority.class, str_taId);
    		
    		if (obj_ta == null)
    		{
    			b_insertTA = true;
    			m_objLogManager.logDebug("Local AA '" + str_taId + "' is NOT already registered as TA, registering ...");
    			
    			obj_ta = new TrustedAuthority();
		        obj_ta.setId(str_taId);
		        obj_ta.setCertificate(ASC_Util.encode(obj_taCert.getEncoded()));
		        obj_ta.setSubjectName(obj_taCert.getSubjectDN().toString());
		        obj_ta.setIssuerName(obj_taCert.getIssuerDN().toString());
		        // All three hashes use SHA-1, in the same form as OCSP CertID fields. NameHash
		        // covers this certificate's subject, IssuerNameHash covers its issuer, and KeyHash
		        // covers its public key.
		        obj_ta.setNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((iaik.asn1.structures.Name)obj_taCert.getSubjectDN(), iaik.asn1.structures.AlgorithmID.sha1)));
		        obj_ta.setIssuerNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((iaik.asn1.structures.Name)obj_taCert.getIssuerDN(), iaik.asn1.structures.AlgorithmID.sha1)));
		        obj_ta.setKeyHash(ASC_Util.encode(CertID.calculateIssuerKeyHash(obj_taCert.getPublicKey(), iaik.asn1.structures.AlgorithmID.sha1)));
		        obj_ta.setStatus("ACTIVE");
		        obj_ta.setTrustType("CI");
		        obj_ta.setEnableOcsp("FALSE");
		        obj_ta.setEnableOcspRepeater("FALSE");
		        obj_ta.setCreatedAt(a_objCommonDate);
		        obj_ta.setSystemUserByCreatedBy((SystemUser)super.getRecordForId(SystemUser.class, a_strSessionUserId));
		        
		        obj_cm = new CrlMaster();
		        obj_cm.setCertificationAuthorityId(str_taId);
		        obj_cm.setTrustedAuthorityByCertificationAuthorityId(obj_ta);
		        obj_cm.setCrlAddress("N/A");
		        
		        // Pick names for the cached CRL detail and cached OCSP response tables
		        int i_tableNo = this.getNextCrlTableCounter();
		        String str_tableName = "CachedCrlDetails" + i_tableNo;
		        String str_ocspTableName = "CachedOCSPResponseDetails" + i_tableNo;
		        
		        m_objLogManager.logDebug("Created cached crl detail table name : " + str_tableName);
		        m_objLogManager.logDebug("Created cached ocsp detail table name : " + str_ocspTableName);
		        
		        obj_cm.setCachedCrlDetailTable(str_tableName);
		        obj_cm.setCachedOCSPResponseTable(str_ocspTableName);
		        obj_cm.setCachedCrlsCount(0);
		        obj_cm.setCrlNo("0");
		        obj_cm.setCrlStatus("EXPIRED");
		        obj_cm.setCrlType("DIRECT");
		        obj_cm.setPollingAtCrlNextUpdate("FALSE");
		        obj_cm.setPollingEnabled("FALSE");
		        obj_cm.setPollingPeriod(1);
		        obj_cm.setPollingPeriodAfterFailure(1);
		        obj_cm.setDownloadAll("FIRST");
		        obj_cm.setInstantRevocation("FALSE");
		        obj_cm.setUseUpdatePendingCrl("FALSE");
		        // Past placeholder dates, together with CRL number "0" and status EXPIRED, mean
		        // the record carries no valid CRL period until one is loaded.
		        obj_cm.setCrlThisUpdate(new Date("01/01/1900"));
		        obj_cm.setCrlNextUpdate(new Date("01/01/1900"));
		        obj_cm.setNextFetch(new Date());
		        obj_cm.setCheckCrlIssuerRevocation("FALSE");
		        obj_cm.setCheckCrlFreshness("FALSE");
		        obj_cm.setUseDeltaCrl("FALSE");
		        obj_cm.setCacheCrl("FALSE");
		        obj_cm.setKeepOldCRLs("FALSE");
		        
		        ValidationPolicy obj_vp = new ValidationPolicy();
		        obj_vp.setCertificationAuthorityId(str_taId);
		        obj_vp.setTrustedAuthority(obj_ta);
		        obj_vp.setStatus("ACTIVE");
		        obj_vp.setTargetCertValidationStrategy("TARGET");
		        obj_vp.setTargetPrimaryRevMethod("CRL");
		        obj_vp.setTargetSecondryRevMethod("NONE");
		        obj_vp.setCheckResponderRev("FALSE");
		        obj_vp.setUseRealTimeRevocation("FALSE");
		        obj_vp.setUseCurrentCrlForHV("FALSE");
		        
		        AutoArchiveCrlSetting obj_acs = new AutoArchiveCrlSetting();
		        obj_acs.setCertificationAuthorityId(str_taId);
		        obj_acs.setTrustedAuthority(obj_ta);
		        obj_acs.setEnable("FALSE");
		        obj_acs.setFrequency(30);
		        obj_acs.setRecordLife(30);
		        obj_acs.setTime("11:59 pm");
		        obj_acs.setFilePath("//LogArchives/CRLs");
		        obj_acs.setTargetField("ThisUpdate");
		        obj_acs.setTableName("CachedCrls");
		        obj_acs.setDeleteRecords("TRUE");
		        obj_acs.setColumnNames("CertificationAuthorityId,CrlNo,Version,ThisUpdate,NextUpdate,Crl,CrlAddress,CachedCrlDetailTable,CrlType,CreatedAt,Hmac");
		        
		        // Two OCSP templates are created for the same CA id, one for TARGET and one for
		        // RESPONDER certificates. The certificate type is part of the composite key.
		        OcspTemplatePK obj_ot1_pk = new OcspTemplatePK();
		        obj_ot1_pk.setCertificationAuthorityId(str_taId);
		        obj_ot1_pk.setCertificateType("TARGET");
		        
		        OcspTemplate obj_ot1 = new OcspTemplate();
		        obj_ot1.setComp_id(obj_ot1_pk);
		        obj_ot1.setTrustedAuthority(obj_ta);
		        obj_ot1.setNonce("FALSE");
		        obj_ot1.setPerformAuthorityCheck("FALSE");
		        obj_ot1.setResponseTimeOut(0);
		        obj_ot1.setServiceLocator("FALSE");
		        obj_ot1.setSignOcspRequest("FALSE");
		        obj_ot1.setStatus("ACTIVE");
		        obj_ot1.setThreshold(0);
		        
		        OcspTemplatePK obj_ot2_pk = new OcspTemplatePK();
		        obj_ot2_pk.setCertificationAuthorityId(str_taId);
		        obj_ot2_pk.setCertificateType("RESPONDER");
		        
		        OcspTemplate obj_ot2 = new OcspTemplate();
		        obj_ot2.setComp_id(obj_ot2_pk);
		        obj_ot2.setTrustedAuthority(obj_ta);
		        obj_ot2.setNonce("FALSE");
		        obj_ot2.setPerformAuthorityCheck("FALSE");
		        obj_ot2.setResponseTimeOut(0);
		        obj_ot2.setServiceLocator("FALSE");
		        obj_ot2.setSignOcspRequest("FALSE");
		        obj_ot2.setStatus("ACTIVE");
		        obj_ot2.setThreshold(0);
		        
		        // Two quality profiles are created, DEFAULT and INDEPENDENT_ASSURANCE, both with
		        // quality value 2.
		        CertificateQualityProfile obj_cqp = new CertificateQualityProfile();
		        CertificateQualityProfilePK obj_cqp_pk = new CertificateQualityProfilePK();
		        obj_cqp_pk.setCertificationAuthorityId(str_taId);
		        obj_cqp_pk.setPolicyId("DEFAULT");
		        obj_cqp.setComp_id(obj_cqp_pk);
		        obj_cqp.setTrustedAuthority(obj_ta);
		        obj_cqp.setQualityValue(2);
		        
		        CertificateQualityProfilePK dao_indAssuranceLevel_pk = new CertificateQualityProfilePK();
		        CertificateQualityProfile dao_indAssuranceLevel = new CertificateQualityProfile();
		        dao_indAssuranceLevel_pk.setCertificationAuthorityId(str_taId);
		        dao_indAssuranceLevel_pk.setPolicyId("INDEPENDENT_ASSURANCE");
		        dao_indAssuranceLevel.setComp_id(dao_indAssuranceLevel_pk);
		        dao_indAssuranceLevel.setQualityValue(2);
		        dao_indAssuranceLevel.setTrustedAuthority(obj_ta);
		        
		        // The TA is placed first, ahead of the seven records that reference it.
		        arr_taConfigurations = new Object[8];
		        arr_taConfigurations[0] = obj_ta;
		        arr_taConfigurations[1] = obj_cm;
		        arr_taConfigurations[2] = obj_vp;
		        arr_taConfigurations[3] = obj_acs;
		        arr_taConfigurations[4] = obj_ot1;
		        arr_taConfigurations[5] = obj_ot2;
		        arr_taConfigurations[6] = obj_cqp;
		        arr_taConfigurations[7] = dao_indAssuranceLevel;
    		}
    	}
    	
        try
        {
            boolean b_status = false;
            //Save LocalAttributeAuthority in the DB
            super.beginTrans();
            
            if(obj_defaultLocalAttributeAuthority != null)
            {
                super.updateRecord(obj_defaultLocalAttributeAuthority);
            }
          
            // If the AA update fails, b_status stays false and the transaction is rolled back
            // below.
            if (super.updateRecord(obj_localAttributeAuthority)) 
            {
            	// When the TA already existed, either by certificate or by id, only its stored
            	// certificate is refreshed.
            	if((b_insertTA == true) && (arr_taConfigurations != null))
            	{
            		b_status = super.insertRecords(arr_taConfigurations);
            	}
            	else
            	{
            		m_objLogManager.logDebug("Local AA '" + str_taId + "' is already registered as TA going to update certificate only");
            		obj_ta.setCertificate(ASC_Util.encode(obj_taCert.getEncoded()));        		
            		b_status = super.updateRecord(obj_ta);
            	}
            }
            
            // The commit happens only when both the AA update and the TA insert or update
            // succeeded.
            if(b_status)
            {
            	super.commitTrans();
            	
            	// The password is stored only after the commit, under a key built from the
            	// friendly name. An empty or missing password clears any record stored earlier
            	// under that key.
            	if((obj_manageAttributeAuthorityActionForm.getLdapUserPassword() != null) && (!obj_manageAttributeAuthorityActionForm.getLdapUserPassword().equalsIgnoreCase("")))
        		{
        			HouseKeeper.setHouseRecord("LDAP_PUBLISH_USER_PASSWORD_" + obj_manageAttributeAuthorityActionForm.getAaFriendlyName(),new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(obj_manageAttributeAuthorityActionForm.getLdapUserPassword()))),"SECURE_INFO");
                    this.setSecureInfo(HouseKeeper.getPreservedSubject("SECURE_INFO"));
        		}
        		else
        		{
        			HouseKeeper.clearHouseRecord("LDAP_PUBLISH_USER_PASSWORD_" + obj_manageAttributeAuthorityActionForm.getAaFriendlyName(), "SECURE_INFO");
        		}
            	
            	// Increment module count for local AA as TA
            	if((b_insertTA == true) && (arr_taConfigurations != null))
            	{
            		ASC_LicensingManager.incrementModuleEvaluationCount("TRUST_MANAGER");
            	}
            }
            else
            {
                super.rollbackTrans();
            }
            // CRL generation runs whether the save above committed or rolled back. A failed
            // publish is raised after the commit, so the saved AA settings stay in place.
            if(obj_manageAttributeAuthorityActionForm.isPublishCrl())
            {
            	ASC_CrlGenerator obj_crlGenerator = new ASC_CrlGenerator(obj_manageAttributeAuthorityActionForm.getAaFriendlyName(), m_objLogManager);
				obj_crlGenerator.setAttributeAuthority(true);
        		m_objLogManager.logInfo("CRL publishing started at " + new Date(System.currentTimeMillis()));
        		obj_crlGenerator.setGenerationMode("MANAUAL");
        		obj_crlGenerator.generateCRL(true);
        		
        		if(!obj_crlGenerator.isCrlPublished())
        		{
        			m_objLogManager.logInfo("Error publishing Crl");
        			throw new Exception("Error publishing Crl");
        		}
        		else
        		{
        			m_objLogManager.logInfo("CRL published successfully");
        		}
        		m_objLogManager.logInfo("CRL published at " + new Date(System.currentTimeMillis()));
            }
        }
        catch(Exception ex) 
        {
            m_objLogManager.logException("Unable to update local AA configurations", ex);
            super.rollbackTrans();
            throw ex;
        }
    }
    
    
    
    public void deleteLocalAttributeAuthority(ASC_Form a_objActionForm, HttpServletRequest a_objRequest, String a_strSessionUserId, Date a_objCommonDate)throws Exception
    {
        ASC_ManageAttributeAuthorityForm obj_manageAttributeAuthorityActionForm = (ASC_ManageAttributeAuthorityForm)a_objActionForm;
        
        super.beginTrans();
        super.deleteRecordById(LocalAttributeAuthority.class, obj_manageAttributeAuthorityActionForm.getSelectedAa());
        super.commitTrans();
        
        ASC_LicensingManager.decrementModuleEvaluationCount("MANAGE_CAS");
        
        // The key is built from the selected value, so the record is cleared only if that value
        // matches the friendly name used when the password was stored.
        HouseKeeper.clearHouseRecord("LDAP_PUBLISH_USER_PASSWORD_" + obj_manageAttributeAuthorityActionForm.getSelectedAa(), "SECURE_INFO");

    }
    
    
    
    /**
     * Sorts on a Hibernate property path. The serviceCertificate alias lets paths such as
     * serviceCertificate.x be used, and it is an inner join, so AAs without a service certificate
     * are left out.
     */
    public List<LocalAttributeAuthority> getAllLocalAttributeAuthorities(String a_strSortyField, String a_strSortOrder) 
    {
        Criteria obj_criteria = this.getSession().createCriteria(LocalAttributeAuthority.class,"aa");

        try
        {
            obj_criteria.createAlias("aa.serviceCertificate", "serviceCertificate");                        
            
            if (!ASC_Util.isNullOrEmpty(a_strSortyField))
            {
                // Only "asc", in any case, gives ascending order; any other value, including null,
                // sorts descending.
                obj_criteria.addOrder("asc".equalsIgnoreCase(a_strSortOrder)? Order.asc(a_strSortyField): Order.desc(a_strSortyField));
            }
            
            return obj_criteria.list();
        } 
        catch (HibernateException ex) 
        {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        
        // A null return means a query failure, which is different from an empty list.
        return null;
    }
    
    
    
    /**
     * Newest first by creation time.
     */
    public List<LocalAttributeAuthority> getAllLocalAttributeAuthorities()
	{
		List list_ca= (List)super.getRecordsForQuery("from LocalAttributeAuthority order by createdAt desc");
		return list_ca;
	}
    

    
    public List<LocalAttributeAuthority> getLocalAttributeAuthorities()
	{
		List list_ca= (List)super.getRecordsForQuery("from LocalAttributeAuthority as aa order by createdAt desc");
		return list_ca;
	}    
 
    
    
    /**
     * Primary-key lookup. The update method passes the friendly name as the key.
     */
    public LocalAttributeAuthority loadLocalAttributeAuthority(String a_strLocalAttributeAuthorityId)
    {
        return (LocalAttributeAuthority) super.getRecordForId(LocalAttributeAuthority.class, a_strLocalAttributeAuthorityId);
    }

}
