package com.dalvovia.adss.console.shared.dao;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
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

import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.x509.X509Certificate;
import iaik.x509.ocsp.CertID;
import java.io.Serializable;
import java.util.Date;
import java.util.List;
import javax.servlet.http.HttpServletRequest;

/**
 * Console data access on top of ASC_GenericConsoleDAO; it is Serializable, and the logger is
 * static, so it is not part of the serialized state.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable 
{
	static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

	// Saves a local attribute authority and, when its certificate is not yet trusted, registers it as a
	// trusted authority together with its default configuration records, all in one transaction.
	public void insertLocalAttributeAuthority(ASC_Form aa_objForm,HttpServletRequest aa_objReq, String a_strUserName,Date a_objDate) throws Exception
	{
		// The caller must pass an ASC_ManageAttributeAuthorityForm; any other form fails this cast
		// before anything is saved.
		ASC_ManageAttributeAuthorityForm obj_manageAttributeAuthorityActionForm = (ASC_ManageAttributeAuthorityForm) aa_objForm;
		TrustedAuthority obj_ta = null;
		boolean b_insertTA = false;

		LocalAttributeAuthority obj_localAttributeAuthority = new LocalAttributeAuthority();
		LocalAttributeAuthority obj_defaultLocalAttributeAuthority = null;
		// The AA friendly name is the record id and also the source of the TA id and the password
		// record key.
		obj_localAttributeAuthority.setId(obj_manageAttributeAuthorityActionForm.getAaFriendlyName());
		obj_localAttributeAuthority.setStatus(obj_manageAttributeAuthorityActionForm.getStatus());
		// Flags are stored as the strings "TRUE" and "FALSE" rather than booleans.
		obj_localAttributeAuthority.setIsDefault("FALSE");
		if (obj_manageAttributeAuthorityActionForm.isDefaultAa()) 
		{
			// Only the first default found is demoted; any further rows still marked 'TRUE' keep
			// that flag.
			List list_records = super.getRecordsForQuery("from LocalAttributeAuthority as aa where aa.isDefault='TRUE'");
			if (list_records != null && list_records.size() > 0) 
			{
				obj_defaultLocalAttributeAuthority = (LocalAttributeAuthority)list_records.get(0);
				obj_defaultLocalAttributeAuthority.setIsDefault("FALSE");
			}
			obj_localAttributeAuthority.setIsDefault("TRUE");
		}
		if (obj_manageAttributeAuthorityActionForm.isLdapPublishCrl()) 
			obj_localAttributeAuthority.setLdapPublishCrl("TRUE");
		else 
			obj_localAttributeAuthority.setLdapPublishCrl("FALSE");
			
		if (obj_manageAttributeAuthorityActionForm.isPublishCertificate()) 
			obj_localAttributeAuthority.setPublishCertificate("TRUE");
		else 
			obj_localAttributeAuthority.setPublishCertificate("FALSE");
			
		obj_localAttributeAuthority.setDescription(obj_manageAttributeAuthorityActionForm.getDescription());
		obj_localAttributeAuthority.setServiceCertificate(this.loadServiceCertificate(obj_manageAttributeAuthorityActionForm.getAaCertificate()));
		obj_localAttributeAuthority.setCrlPublishLocationLocal(obj_manageAttributeAuthorityActionForm.getCrlPublishingPath());
		// MANUAL is the default and is replaced only when the form asks for automatic publishing.
		obj_localAttributeAuthority.setCrlPublishMode("MANUAL");
		obj_localAttributeAuthority.setCrlPublishInterval(obj_manageAttributeAuthorityActionForm.getCrlPublishInterval());
		// The form must supply a non-null publish period; it is trimmed before it is stored.
		obj_localAttributeAuthority.setCrlPublishPeriod(obj_manageAttributeAuthorityActionForm.getCrlPublishPeriod().trim());
		if (obj_manageAttributeAuthorityActionForm.isCrlPublishMode()) 
			obj_localAttributeAuthority.setCrlPublishMode("AUTOMATIC");
		
		obj_localAttributeAuthority.setCrlPublishCertRevocation("FALSE");
		if (obj_manageAttributeAuthorityActionForm.isCrlPublishCertRevocation()) 
			obj_localAttributeAuthority.setCrlPublishCertRevocation("TRUE");
		
		obj_localAttributeAuthority.setCrlPublishLocationHttp(obj_manageAttributeAuthorityActionForm.getCdpAddress());
		obj_localAttributeAuthority.setCaOcspAddress(obj_manageAttributeAuthorityActionForm.getAiaAddress());
		// A new AA starts its CRL numbering at "0".
		obj_localAttributeAuthority.setCrlNo("0");
		obj_localAttributeAuthority.setHashAlgorithm(obj_manageAttributeAuthorityActionForm.getHashAlgorithm());

		// Null or empty LDAP fields are skipped, so those properties stay unset on the new entity.
		if ((obj_manageAttributeAuthorityActionForm.getLdapServerHost() != null)&& (!obj_manageAttributeAuthorityActionForm.getLdapServerHost().equalsIgnoreCase(""))) 
		{
			obj_localAttributeAuthority.setLdapServerHost(obj_manageAttributeAuthorityActionForm.getLdapServerHost());
		}
		if ((obj_manageAttributeAuthorityActionForm.getLdapServerPort() != null)&& (!obj_manageAttributeAuthorityActionForm.getLdapServerPort().equalsIgnoreCase(""))) 
		{
			obj_localAttributeAuthority.setLdapServerPort(obj_manageAttributeAuthorityActionForm.getLdapServerPort());
		}
		if ((obj_manageAttributeAuthorityActionForm.getLdapUserName() != null)&& (!obj_manageAttributeAuthorityActionForm.getLdapUserName().equalsIgnoreCase(""))) 
		{
			obj_localAttributeAuthority.setLdapUserName(obj_manageAttributeAuthorityActionForm.getLdapUserName());
		}
		if ((obj_manageAttributeAuthorityActionForm.getLdapDistinguishedName() != null)&& (!obj_manageAttributeAuthorityActionForm.getLdapDistinguishedName().equalsIgnoreCase(""))) 
		{
			obj_localAttributeAuthority.setLdapDistinguishedName(obj_manageAttributeAuthorityActionForm.getLdapDistinguishedName());
		}
		if ((obj_manageAttributeAuthorityActionForm.getCrlPublishLocationLdap() != null)&& (!obj_manageAttributeAuthorityActionForm.getCrlPublishLocationLdap().equalsIgnoreCase(""))) 
		{
			obj_localAttributeAuthority.setCrlPublishLocationLdap(obj_manageAttributeAuthorityActionForm.getCrlPublishLocationLdap());
		}	
		if ((obj_manageAttributeAuthorityActionForm.getCaIssuersLdap() != null)&& (!obj_manageAttributeAuthorityActionForm.getCaIssuersLdap().equalsIgnoreCase(""))) 
		{
			obj_localAttributeAuthority.setCaIssuersLdap(obj_manageAttributeAuthorityActionForm.getCaIssuersLdap());
		}
		if ((obj_manageAttributeAuthorityActionForm.getCertExpiryBeyondAaValidity() != null)&& (!obj_manageAttributeAuthorityActionForm.getCertExpiryBeyondAaValidity().isEmpty())) 
		{
			obj_localAttributeAuthority.setCertExpiryBeyondAaValidity(obj_manageAttributeAuthorityActionForm.getCertExpiryBeyondAaValidity());
		}
		obj_localAttributeAuthority.setCreatedAt(a_objDate);
		obj_localAttributeAuthority.setSystemUserByCreatedBy(getSystemUser(a_strUserName));

		Object[] obj_taConfigurations = null;
		// The TA is built from the keystore certificate behind the form's certificate alias, not
		// from the value stored as the service certificate.
		String str_certAlias = ASC_KeyStoreManager.getAbsoluteCertAlias(obj_manageAttributeAuthorityActionForm.getAaCertificate());
		X509Certificate obj_taCert = ASC_KeyStoreManager.getCertificate(str_certAlias, 0);
		// Falls back to the certificate subject when no LDAP distinguished name was set from the
		// form.
		if(obj_localAttributeAuthority.getLdapDistinguishedName()==null)
			obj_localAttributeAuthority.setLdapDistinguishedName(obj_taCert.getSubjectDN().getName());
		m_objLogManager.logDebug("AA Alias : "+str_certAlias);
		String str_subjectAlias = obj_manageAttributeAuthorityActionForm.getAaFriendlyName();
		String str_taId = createLocalAttributeID(str_subjectAlias);
		m_objLogManager.logDebug("TA ID to Insert : "+str_taId+" of length "+str_taId.length());
		// An existing TA is matched by its encoded certificate, so a match found here may have an
		// id other than str_taId. No configuration records are created for it, and only its
		// certificate is rewritten in the transaction.
		List obj_tas = super.getRecordsForQuery(TrustedAuthority.class, "from TrustedAuthority where certificate LIKE '"+ ASC_Util.encodeCertificate(obj_taCert) + "'");
		if (obj_tas != null && obj_tas.size() > 0) 
		{
			// local AA already exists as TA, do NOT register again
			obj_ta = (TrustedAuthority) obj_tas.get(0);
			m_objLogManager.logDebug("Local AA '" + str_taId + "' is already registered as TA");
		} 
		else 
		{
			// Falls back to a lookup by the derived id. A TA found this way is reused as it is,
			// and its certificate is replaced with this AA's certificate on save.
			obj_ta = (TrustedAuthority) super.getRecordForId(TrustedAuthority.class, str_taId);
			
			if (obj_ta == null) // create new TA for AA
			{
				b_insertTA = true;
				m_objLogManager.logDebug("Local CA '" + str_taId+ "' is NOT already registered as TA, registering ...");
				obj_ta = new TrustedAuthority();
				obj_ta.setId(str_taId);
				obj_ta.setCertificate(ASC_Util.encode(obj_taCert.getEncoded()));
				obj_ta.setSubjectName(obj_taCert.getSubjectDN().toString());
				obj_ta.setIssuerName(obj_taCert.getIssuerDN().toString());
				// The name and key hashes use SHA-1 through the OCSP CertID helpers. The subject
				// hash is computed with the issuer-name routine, so it matches the issuer-name
				// hash of certificates this AA issues.
				obj_ta.setNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_taCert.getSubjectDN(), AlgorithmID.sha1)));
				obj_ta.setIssuerNameHash(ASC_Util.encode(CertID.calculateIssuerNameHash((Name) obj_taCert.getIssuerDN(), AlgorithmID.sha1)));
				obj_ta.setKeyHash(ASC_Util.encode(CertID.calculateIssuerKeyHash(obj_taCert.getPublicKey(), AlgorithmID.sha1)));
				obj_ta.setStatus("ACTIVE");
				obj_ta.setTrustType("CI");
				obj_ta.setEnableOcsp("FALSE");
				obj_ta.setEnableOcspRepeater("FALSE");
				obj_ta.setCreatedAt(a_objDate);
				obj_ta.setSystemUserByCreatedBy((SystemUser) super.getRecordForId(SystemUser.class, a_strUserName));

				CrlMaster obj_cm = new CrlMaster();
				obj_cm.setCertificationAuthorityId(str_taId);
				obj_cm.setTrustedAuthorityByCertificationAuthorityId(obj_ta);
				obj_cm.setCrlAddress("N/A");
				// Each new TA gets one counter value shared by its CRL and OCSP cache tables. For
				// example, 7 gives CachedCrlDetails7 and CachedOCSPResponseDetails7.
				int i_tableNo = getNextCrlTableCounter();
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
				// Both CRL dates are set far in the past, in line with the EXPIRED status; the
				// next fetch is due immediately.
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
				obj_vp.setTargetPrimaryRevAddress("CRL_CACHE");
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

				// The TA comes first; the other seven records point back to it and all use
				// str_taId as their authority id.
				obj_taConfigurations = new Object[] { obj_ta, obj_cm, obj_vp, obj_acs, obj_ot1, obj_ot2, obj_cqp, dao_indAssuranceLevel };
			}
		}
		try 
		{
			// Stays false unless both the AA insert and the TA insert or update report success.
			boolean b_status = false;
			super.beginTrans();
			// Demoting the previous default in the same transaction as the insert keeps at most
			// one default AA; if the insert fails, the rollback leaves the old default in place.
			if (obj_defaultLocalAttributeAuthority != null)
				super.updateRecord(obj_defaultLocalAttributeAuthority);
				
			if (super.insertRecord(obj_localAttributeAuthority)) 
			{
				// b_insertTA is only true when obj_taConfigurations was filled, so the second
				// check only guards the array.
				if (b_insertTA && obj_taConfigurations != null) 
				{
					// completely new TA will be created
					b_status = super.insertRecords(obj_taConfigurations);
				} 
				else 
				{
					m_objLogManager.logDebug("Local AA '" + str_taId+ "' is already registered as TA going to update certificate only");
					obj_ta.setCertificate(ASC_Util.encode(obj_taCert.getEncoded()));
					b_status = super.updateRecord(obj_ta);
				}
			}
			if (b_status) 
			{
				super.commitTrans();
				// The LDAP password is stored only after the commit and outside the database
				// transaction, keyed by the AA friendly name. A null or empty password leaves any
				// stored record untouched.
				if ((obj_manageAttributeAuthorityActionForm.getLdapUserPassword() != null) && (!obj_manageAttributeAuthorityActionForm.getLdapUserPassword().equalsIgnoreCase(""))) 
				{
					HouseKeeper.setHouseRecord("LDAP_PUBLISH_USER_PASSWORD_"+ obj_manageAttributeAuthorityActionForm.getAaFriendlyName(), new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(obj_manageAttributeAuthorityActionForm.getLdapUserPassword()))), "SECURE_INFO");
					this.setSecureInfo(HouseKeeper.getPreservedSubject("SECURE_INFO"));
				}
				// Licence counters move only on a committed save. TRUST_MANAGER counts only when a
				// new TA and its records were inserted.
				if (b_insertTA && obj_taConfigurations != null) 
					ASC_LicensingManager.incrementModuleEvaluationCount("TRUST_MANAGER"); 
				
				ASC_LicensingManager.incrementModuleEvaluationCount("MANAGE_CAS");
			} 
			else 
			{
				// A false result from either the AA insert or the TA save discards the whole
				// transaction, including the default demotion.
				super.rollbackTrans();
			}
		} 
		catch (Exception exp) 
		{
			m_objLogManager.logException("Unable to update local CA configurations",exp);
			super.rollbackTrans();
			throw exp;
		}
	}

}
