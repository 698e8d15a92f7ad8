package com.dalvovia.adss.console.shared.dao;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.common.enums.cryptosource.ASC_HardwareCryptoProfileAttributesEnum;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.km.ASC_ManageCryptoProfilesForm;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.GlobalObject;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.HardwareCryptoProfileAttribute;
import com.dalvovia.adss.database.HardwareCryptoProfileAttributePK;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.meta.calta.HouseKeeper;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.servlet.http.HttpServletRequest;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {
	static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);
	/**
	 * Each row is [relying party id, friendly name, status] for the relying parties linked to the
	 * profile. An unused profile gives an empty list.
	 */
	public List<Object[]> getMssProfileUsageMap(String a_strProfileId){
		HashMap obj_parameter = new HashMap();		
		obj_parameter.put("strProfileId", a_strProfileId);
		
		String query = "select rp.id,rpIfno.comp_id.friendlyName,rp.status from RelyingParty rp , RpAuxiliaryInfo rpIfno, RpMssProfile rpMssp " +
				"where rp.id = rpIfno.comp_id.relyingPartyId " +
				"and rp.id = rpMssp.comp_id.relyingPartyId " +
				"and rpMssp.comp_id.profileId = :strProfileId ";
		return super.getRecordsForQuery(query,obj_parameter);
	}
	public List<CertificateTemplate> getAllCertificateTemplate()
	{
		String str_query = "from CertificateTemplate as ct order by ct.name asc";
		return super.getRecordsForQuery(str_query);
	}
	/**
	 * Everything except CSCA, DS and master-list signing purposes.
	 */
	public List<CertificateTemplate> getAllCertificateTemplateForX509License() {
		Criteria criteria_x509CT = this.getSession().createCriteria(CertificateTemplate.class, "ct");
		criteria_x509CT.add(Restrictions.not(Restrictions.in("certificatePurpose", Arrays
				.asList(new String[] { ASC_PurposeEnum.CSCA.name(), ASC_PurposeEnum.DS.name(), ASC_PurposeEnum.MASTER_LIST_SIGNING.name() }))));
		return criteria_x509CT.list();
	}
	public List<CertificateTemplate> getAllCertificateTemplateForCSCALicense() {
		Criteria criteria_cscaCT = this.getSession().createCriteria(CertificateTemplate.class, "ct");
		criteria_cscaCT.add(Restrictions.in("certificatePurpose",
						Arrays.asList(new String[] { ASC_PurposeEnum.DS.name(), ASC_PurposeEnum.MASTER_LIST_SIGNING.name() })));
		return criteria_cscaCT.list();
	}
	/**
	 * Picks templates by licensed submodules. CSCA alone gives DS and master-list templates; CSCA
	 * with X509 gives both lists, which never overlap; every other case gives X509 templates only.
	 * Templates with purpose CSCA are in neither list, so they are never returned.
	 */
	public List<CertificateTemplate> loadCertificateTemplateOnLicenseBased() {
		List<CertificateTemplate> listCertTemplate = new ArrayList<CertificateTemplate>();
		if (ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "EPASSPORT_CSCA")
				&& !ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "X509_CERTIFICATES")) {
			listCertTemplate.addAll(getAllCertificateTemplateForCSCALicense());
		} else if (ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "EPASSPORT_CSCA")
				&& ASC_LicensingManager.isSubModuleEnabled("CERTIFICATION_SERVICE", "X509_CERTIFICATES")) {
			listCertTemplate.addAll(getAllCertificateTemplateForCSCALicense());
			listCertTemplate.addAll(getAllCertificateTemplateForX509License());
		} else {
			listCertTemplate.addAll(getAllCertificateTemplateForX509License());
		}
		return listCertTemplate;
	}
	public HardwareCryptoProfile loadCryptoProfilebyId(String id) {
		return (HardwareCryptoProfile) super.get(HardwareCryptoProfile.class, id);
	}
	@Override
	public List<HardwareCryptoProfile> getAllCryptoProfiles() {
		String str_query = "from HardwareCryptoProfile as hcp";
		return super.getRecordsForQuery(str_query);
	}
	public HardwareCryptoProfile getCryptoProfileById(String a_strHcpId) {
		HashMap obj_parameter = new HashMap();		
		obj_parameter.put("strHcpId",a_strHcpId);

		String str_query = "from HardwareCryptoProfile as hcp where hcp.id = :strHcpId ";
		
		return (HardwareCryptoProfile)super.getRecordForQuery(str_query,obj_parameter);
	}
	/**
	 * sortOrder "desc" in any case sorts descending; anything else, including null, sorts
	 * ascending. startPointer is a zero-based offset, so 20 with fetchSize 10 returns rows 21 to
	 * 30.
	 */
	public List<HardwareCryptoProfile> listHardwareCryptoProfile(int startPointer, int fetchSize, String query, String sortCol, String sortOrder) {
		
		Order order = null ;
		if(sortOrder !=null && sortOrder.equalsIgnoreCase("desc"))
			order = Order.desc(sortCol);
		else
			order = Order.asc(sortCol);
		
		try
		{
			return this.getSession().createCriteria(HardwareCryptoProfile.class, "hcp")
												.setFirstResult(startPointer)
												.setMaxResults(fetchSize)
												.addOrder(order)
												.list();
		}
		catch(HibernateException ex)
		{
			m_objLogManager.logException(ex.getMessage(),ex);
			// Returns null rather than an empty list on a Hibernate failure, so callers must check
			// for null.
			return null;
		}	
	}

	public void insertCryptoSource(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
		ASC_ManageCryptoProfilesForm form_cryptoProfilesActionForm = (ASC_ManageCryptoProfilesForm) form;
		// Profile ids are unique: an existing id aborts the insert with message 21008 before
		// anything is built or stored.
		if (null != loadCryptoProfilebyId(form_cryptoProfilesActionForm.getCryptoProfileId())) {
			throw new Exception(ASC_ErrorMessage.getFormattedMessage("21008"));
		}
		request.getSession(false);
		HardwareCryptoProfile obj_hcp = new HardwareCryptoProfile();
		obj_hcp.setId(form_cryptoProfilesActionForm.getCryptoProfileId());
		obj_hcp.setCreatedAt(a_date);
		obj_hcp.setStatus(form_cryptoProfilesActionForm.getStatus());
		obj_hcp.setCryptoSource(form_cryptoProfilesActionForm.getCryptoProfileType());
		if (form_cryptoProfilesActionForm.getCryptoProfileType().equals("PKCS_11")) {
			
			obj_hcp.setModule(form_cryptoProfilesActionForm.getCryptoModule());
			obj_hcp.setSlot(Long.parseLong(form_cryptoProfilesActionForm.getSlot()));
			// A blank pool size or monitoring interval is stored as -1. Any non-numeric text makes
			// Integer.parseInt throw NumberFormatException, and a blank or non-numeric slot does
			// the same in Long.parseLong.
			if(form_cryptoProfilesActionForm.getConnectionPoolSize() != null && !form_cryptoProfilesActionForm.getConnectionPoolSize().isEmpty())
			{
				obj_hcp.setHardwareConnectionPoolSize(Integer.parseInt(form_cryptoProfilesActionForm.getConnectionPoolSize()));
			}
			else
			{
				obj_hcp.setHardwareConnectionPoolSize(-1);
			}
			if(form_cryptoProfilesActionForm.getMonitoringInterval() != null && !form_cryptoProfilesActionForm.getMonitoringInterval().isEmpty())
			{
				obj_hcp.setMonitoringInterval(Integer.parseInt(form_cryptoProfilesActionForm.getMonitoringInterval()));
			}
			else
			{
				obj_hcp.setMonitoringInterval(-1);
			}
			// Flags are stored as the strings "TRUE" or "FALSE".
			obj_hcp.setEnableFipsMode(Boolean.toString(form_cryptoProfilesActionForm.isEnableFipsMode()).toUpperCase());
			obj_hcp.setImportCertToDevice(Boolean.toString(form_cryptoProfilesActionForm.isImportCertToDevice()).toUpperCase());
			obj_hcp.setWrappingKeyAlias(form_cryptoProfilesActionForm.getWrappingKeyAlias());
			// The KEK type is matched case-insensitively. Null or any other value gives a static
			// KEK with two-factor off and OTP validity cleared.
			if (form_cryptoProfilesActionForm.getKekType() != null && form_cryptoProfilesActionForm.getKekType().equalsIgnoreCase("DYNAMIC_KEK")) {
				obj_hcp.setDeriveDynamicKek("TRUE");
				obj_hcp.setTwoFactorAuth(String.valueOf(form_cryptoProfilesActionForm.isTwoFactorAuth()).toUpperCase());
				obj_hcp.setOtpValidity(form_cryptoProfilesActionForm.getOtpValidity());
			} else {
				obj_hcp.setDeriveDynamicKek("FALSE");
				obj_hcp.setTwoFactorAuth("FALSE");
				obj_hcp.setOtpValidity(null);
			}
		} else if (form_cryptoProfilesActionForm.getCryptoProfileType().equals("AZURE_KEY_VAULT")) {
			obj_hcp.setKeyVaultURL(form_cryptoProfilesActionForm.getKeyVaultUrl());
			obj_hcp.setKeyStorageType(form_cryptoProfilesActionForm.getKeyStorageType());
			obj_hcp.setAuthenticationURL(form_cryptoProfilesActionForm.getAuthenticationUrl());
			obj_hcp.setClientId(form_cryptoProfilesActionForm.getKeyVaultClientId());
			obj_hcp.setClientSecret(form_cryptoProfilesActionForm.getKeyVaultClientSecretPassword());
		} else if (form_cryptoProfilesActionForm.getCryptoProfileType().equals("AWS_CLOUD_HSM")) {
			obj_hcp.setHsmPartition(form_cryptoProfilesActionForm.getCaviumHsmPartition());
			obj_hcp.setHsmUser(form_cryptoProfilesActionForm.getCaviumHsmUser());
		}
		obj_hcp.setSystemUserByCreatedBy(this.getSystemUser(a_user));
		
		Set setProfileAttributes = new HashSet();
		if(!ASC_Util.isNullOrEmpty(form_cryptoProfilesActionForm.getCryptoSourceVendor()))
		{
			setProfileAttributes.add(createHardwareCryptoProfileAttribute(obj_hcp
																	,ASC_HardwareCryptoProfileAttributesEnum.CRYPTO_SOURCE_VENDOR.name()
																	,form_cryptoProfilesActionForm.getCryptoSourceVendor()));
		}
		
		// The CC-certified attribute is always written. The vendor attribute is written only when
		// non-empty, and USER_ID only for certified profiles.
		setProfileAttributes.add(createHardwareCryptoProfileAttribute(obj_hcp
																	,ASC_HardwareCryptoProfileAttributesEnum.CRYPTO_SOURCE_CC_CERTIFIED.name()
																	,String.valueOf(form_cryptoProfilesActionForm.isCommonCriteriaCertified()).toUpperCase() ));
		
		if(form_cryptoProfilesActionForm.isCommonCriteriaCertified())
		{
			setProfileAttributes.add(createHardwareCryptoProfileAttribute(obj_hcp
					,ASC_HardwareCryptoProfileAttributesEnum.USER_ID.name()
					,form_cryptoProfilesActionForm.getUserId() ));	
			
			// The user PIN is kept as a house record keyed USER_PIN_<profileId>, not as a profile
			// attribute. It is set before the transaction so the preserved subject read at the end
			// includes it.
			HouseKeeper.setHouseRecord(ASC_HardwareCryptoProfileAttributesEnum.USER_PIN.name()
										+"_"+form_cryptoProfilesActionForm.getCryptoProfileId()
										,new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(form_cryptoProfilesActionForm.getUserPin()))) 
										,"HSM_SECURE_INFO");		
		}		
		
		super.beginTrans();
		super.insertRecord(obj_hcp);
		super.insertRecords(setProfileAttributes.toArray());
		super.commitTrans();
		
		// Device passwords are recorded under HSM_PASSWORD_<profileId>, and only after the profile
		// rows are committed. Azure profiles store their client secret on the entity instead.
		if (form_cryptoProfilesActionForm.getCryptoProfileType().equals("PKCS_11")) {
			HouseKeeper.setHouseRecord("HSM_PASSWORD" + "_" + form_cryptoProfilesActionForm.getCryptoProfileId(),
															new String(HouseKeeper.recordNext(				ASC_Util.decodeStringToBytes(form_cryptoProfilesActionForm.getPin()))),
																						"HSM_SECURE_INFO");
		} 
		else if (form_cryptoProfilesActionForm.getCryptoProfileType().equals("AWS_CLOUD_HSM")) {
			
			HouseKeeper.setHouseRecord("HSM_PASSWORD" + "_" + form_cryptoProfilesActionForm.getCryptoProfileId(),
					new String(HouseKeeper.recordNext(				ASC_Util.decodeStringToBytes(form_cryptoProfilesActionForm.getCaviumHsmPassword()))),
																		"HSM_SECURE_INFO");
		}
		
		// This persists every HSM_SECURE_INFO house record set above. It is reached only if the
		// commit succeeded.
		this.setSecureInfo(HouseKeeper.getPreservedSubject("HSM_SECURE_INFO"), 
																	"HSM_SECURE_INFO");
		// The evaluation count grows once per successfully inserted profile. Updates do not touch
		// it.
		ASC_LicensingManager.incrementSubModuleEvaluationCount("KEY_MANAGER","PROFILES");
	}
	
	/**
	 * The composite key takes the profile's id at call time, so the profile id must be set before
	 * this is called.
	 */
	private HardwareCryptoProfileAttribute createHardwareCryptoProfileAttribute(
			HardwareCryptoProfile a_objHcProfile, String a_strAttributeId,
			String a_strAttributeValue) {
		HardwareCryptoProfileAttribute obj_profileAttribute = null;
		HardwareCryptoProfileAttributePK  obj_prAttributePK = new HardwareCryptoProfileAttributePK(a_objHcProfile.getId()	,a_strAttributeId);
		
		obj_profileAttribute = new HardwareCryptoProfileAttribute();
		obj_profileAttribute.setComp_id(obj_prAttributePK);
		obj_profileAttribute.setAttributeValue(a_strAttributeValue);
		obj_profileAttribute.setHardwareCryptoProfile(a_objHcProfile);
		
		return obj_profileAttribute;
	}

	public void updateCryptoSource(ASC_Form form, HttpServletRequest request, String a_user, Date a_date)
		throws Exception {
		ASC_ManageCryptoProfilesForm form_cryptoProfilesActionForm = (ASC_ManageCryptoProfilesForm) form;
		request.getSession(false);
		m_objLogManager.logDebug("Crypto Profile ID : "+form_cryptoProfilesActionForm.getCryptoProfileId());
		m_objLogManager.logDebug("Crypto Profile CertToDevice : "+form_cryptoProfilesActionForm.isImportCertToDevice());
		
		// Falls back to the hidden id field when the visible one is not posted.
		if (form_cryptoProfilesActionForm.getCryptoProfileId() == null) {
			form_cryptoProfilesActionForm.setCryptoProfileId(form_cryptoProfilesActionForm
					.getCryptoProfileIdHidden());
		}
		HardwareCryptoProfile obj_hcp = this.loadCryptoProfilebyId(form_cryptoProfilesActionForm
														.getCryptoProfileId());
		obj_hcp.setStatus(form_cryptoProfilesActionForm.getStatus());
		obj_hcp.setCryptoSource(form_cryptoProfilesActionForm.getCryptoProfileType());
		if (form_cryptoProfilesActionForm.getCryptoProfileType().equals("PKCS_11")) {
			
			obj_hcp.setModule(form_cryptoProfilesActionForm.getCryptoModule());	
			obj_hcp.setSlot(Long.parseLong(form_cryptoProfilesActionForm.getSlot()));
			if(form_cryptoProfilesActionForm.getConnectionPoolSize() != null && !form_cryptoProfilesActionForm.getConnectionPoolSize().isEmpty())
			{
				obj_hcp.setHardwareConnectionPoolSize(Integer.parseInt(form_cryptoProfilesActionForm.getConnectionPoolSize()));
			}
			else
			{
				obj_hcp.setHardwareConnectionPoolSize(-1);
			}
			if(form_cryptoProfilesActionForm.getMonitoringInterval() != null && !form_cryptoProfilesActionForm.getMonitoringInterval().isEmpty())
			{
				obj_hcp.setMonitoringInterval(Integer.parseInt(form_cryptoProfilesActionForm.getMonitoringInterval()));
			}
			else
			{
				obj_hcp.setMonitoringInterval(-1);
			}
			obj_hcp.setEnableFipsMode(Boolean.toString(form_cryptoProfilesActionForm.isEnableFipsMode()).toUpperCase());
			obj_hcp.setImportCertToDevice(Boolean.toString(form_cryptoProfilesActionForm.isImportCertToDevice()).toUpperCase());
			obj_hcp.setWrappingKeyAlias(form_cryptoProfilesActionForm.getWrappingKeyAlias());
			if (form_cryptoProfilesActionForm.getKekType() != null && form_cryptoProfilesActionForm.getKekType().equalsIgnoreCase("DYNAMIC_KEK")) {
				obj_hcp.setDeriveDynamicKek("TRUE");
				obj_hcp.setTwoFactorAuth(String.valueOf(form_cryptoProfilesActionForm.isTwoFactorAuth()).toUpperCase());
				obj_hcp.setOtpValidity(form_cryptoProfilesActionForm.getOtpValidity());
			} else {
				obj_hcp.setDeriveDynamicKek("FALSE");
				obj_hcp.setTwoFactorAuth("FALSE");
				obj_hcp.setOtpValidity(null);
			}
			
			
			// Switching to PKCS_11 clears the Azure fields so the old vault settings are not kept.
			obj_hcp.setKeyVaultURL(null);
			obj_hcp.setKeyStorageType(null);
			obj_hcp.setAuthenticationURL(null);
			obj_hcp.setClientId(null);
			obj_hcp.setClientSecret(null);
			
		} else if (form_cryptoProfilesActionForm.getCryptoProfileType().equals("AZURE_KEY_VAULT")) {
			obj_hcp.setKeyVaultURL(form_cryptoProfilesActionForm.getKeyVaultUrl());
			obj_hcp.setKeyStorageType(form_cryptoProfilesActionForm.getKeyStorageType());
			obj_hcp.setAuthenticationURL(form_cryptoProfilesActionForm.getAuthenticationUrl());
			obj_hcp.setClientId(form_cryptoProfilesActionForm.getKeyVaultClientId());
			obj_hcp.setClientSecret(form_cryptoProfilesActionForm.getKeyVaultClientSecretPassword());
			
			// Switching to Azure clears the PKCS_11 fields, with slot reset to 0. It also drops
			// the cached AZURE_KEY_VAULT_ACCESS_TOKEN_<id> house record.
			obj_hcp.setModule(null);	
			obj_hcp.setSlot(0L);
			obj_hcp.setEnableFipsMode(null);
			obj_hcp.setImportCertToDevice(null);
			obj_hcp.setWrappingKeyAlias(null);
			HouseKeeper.clearHouseRecord("AZURE_KEY_VAULT_ACCESS_TOKEN"+"_"+obj_hcp.getId(), "HSM_SECURE_INFO");
			
		} else if (form_cryptoProfilesActionForm.getCryptoProfileType().equals("AWS_CLOUD_HSM")) {
			obj_hcp.setHsmPartition(form_cryptoProfilesActionForm.getCaviumHsmPartition());
			obj_hcp.setHsmUser(form_cryptoProfilesActionForm.getCaviumHsmUser());
		}
		obj_hcp.setLastUpdatedAt(a_date);
		obj_hcp.setSystemUserByLastUpdatedBy(this.getSystemUser(a_user));
		// Unchecking Common Criteria drops the stored USER_PIN_<id> record. The USER_ID attribute
		// goes with the attribute rebuild below.
		if(!form_cryptoProfilesActionForm.isCommonCriteriaCertified())
		{
			HouseKeeper.clearHouseRecord(ASC_HardwareCryptoProfileAttributesEnum.USER_PIN.name()
					+"_"+form_cryptoProfilesActionForm.getCryptoProfileId(), "HSM_SECURE_INFO");
		}
		
		
		// The global record is filled from the preserved subject here, before the USER_PIN and
		// password records further down are set. The setSecureInfo call at the end stores the
		// subject again after those records are in place.
		GlobalObject obj_global = (GlobalObject) this.getRecordForId(GlobalObject.class,
														"HSM_SECURE_INFO");
		obj_global.setObject(HouseKeeper.getPreservedSubject("HSM_SECURE_INFO"));

		Set set_profileAttributesOld = obj_hcp.getHardwareCryptoProfileAttributes();
		if(set_profileAttributesOld != null && !set_profileAttributesOld.isEmpty())
		{
			// Attributes are replaced wholesale rather than merged: every existing row is deleted,
			// and the set below is rebuilt from the form. A blank vendor therefore drops a
			// previously stored vendor attribute.
			super.deleteRecords(set_profileAttributesOld.toArray());
		}
		
		// insert crypto source vendor name, CC certification STATUS and User ID in case of CC certification
		Set set_profileAttributesNew = new HashSet();
		if(!ASC_Util.isNullOrEmpty(form_cryptoProfilesActionForm.getCryptoSourceVendor()))
		{
			set_profileAttributesNew.add(this.createHardwareCryptoProfileAttribute(obj_hcp
					,ASC_HardwareCryptoProfileAttributesEnum.CRYPTO_SOURCE_VENDOR.name()
					,form_cryptoProfilesActionForm.getCryptoSourceVendor()));
		}
			
			set_profileAttributesNew.add(this.createHardwareCryptoProfileAttribute(obj_hcp
													,ASC_HardwareCryptoProfileAttributesEnum.CRYPTO_SOURCE_CC_CERTIFIED.name()
													,String.valueOf(form_cryptoProfilesActionForm.isCommonCriteriaCertified()).toUpperCase() ));
			
			if(form_cryptoProfilesActionForm.isCommonCriteriaCertified())
			{
				set_profileAttributesNew.add(this.createHardwareCryptoProfileAttribute(obj_hcp
						,ASC_HardwareCryptoProfileAttributesEnum.USER_ID.name()
						,form_cryptoProfilesActionForm.getUserId() ));
			
				// A blank user PIN on a certified profile keeps the existing USER_PIN_<id> record.
				// It is cleared only when certification is switched off.
				if(!ASC_Util.isNullOrEmpty(form_cryptoProfilesActionForm.getUserPin()))
				{
					HouseKeeper.setHouseRecord(ASC_HardwareCryptoProfileAttributesEnum.USER_PIN.name()
														+"_"+form_cryptoProfilesActionForm.getCryptoProfileId()
														,new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(form_cryptoProfilesActionForm.getUserPin()))) 
														,"HSM_SECURE_INFO");
				}
			}
		
		super.beginTrans();
		super.saveOrUpdate(obj_global);
		super.updateRecord(obj_hcp);
		super.insertRecords(set_profileAttributesNew.toArray());
		super.commitTrans();
		
		if (form_cryptoProfilesActionForm.getCryptoProfileType().equals("PKCS_11")) {
			// A blank PIN on update keeps the stored HSM_PASSWORD_<id> record. It is overwritten
			// only when a new value is supplied.
			if(!ASC_Util.isNullOrEmpty(form_cryptoProfilesActionForm.getPin()))
			{
				HouseKeeper.setHouseRecord("HSM_PASSWORD" + "_" + form_cryptoProfilesActionForm.getCryptoProfileId(),
						new String(HouseKeeper.recordNext(				ASC_Util.decodeStringToBytes(form_cryptoProfilesActionForm.getPin()))),
						"HSM_SECURE_INFO");
			}
		} 
		else if(form_cryptoProfilesActionForm.getCryptoProfileType().equals("AWS_CLOUD_HSM"))
		{
			if(!ASC_Util.isNullOrEmpty(form_cryptoProfilesActionForm.getCaviumHsmPassword()))
			{
				HouseKeeper.setHouseRecord("HSM_PASSWORD" + "_" + form_cryptoProfilesActionForm.getCryptoProfileId(),
						new String(HouseKeeper.recordNext(				ASC_Util.decodeStringToBytes(form_cryptoProfilesActionForm.getCaviumHsmPassword()))),
						"HSM_SECURE_INFO");
			}
			
		}
		
		// This runs only once the commit above has returned, so a failed update never reaches it.
		this.setSecureInfo(HouseKeeper.getPreservedSubject("HSM_SECURE_INFO"), 
				"HSM_SECURE_INFO");
	}
	
}
