package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.shared.km.ASC_AutoRenewCertificateForm;
import com.dalvovia.adss.console.shared.km.ASC_ManageCertificateGroupForm;
import com.dalvovia.adss.database.CertificateGroup;
import com.dalvovia.adss.database.CertificateGroupCert;
import com.dalvovia.adss.database.CertificateGroupCertPK;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import java.io.Serializable;
import java.util.Date;
import java.util.List;
import javax.servlet.http.HttpServletRequest;

/**
 * Certificate groups share one "groupKey" service key, and each group has a service certificate
 * whose id is the stored group name.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {

	/*************** Start Certificate Groups ****************/

	public void insertCertificateGroup(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

		ASC_ManageCertificateGroupForm obj_manageCertificateGroupActionForm = (ASC_ManageCertificateGroupForm) form;
		SystemUser obj_user = getSystemUser(a_user);
	
		// create certificate group

		super.beginTrans();
	
		CertificateGroup obj_certificateGroup = new CertificateGroup();
		// The stored name is the form name wrapped in "~". Lines 50 and 87 must build it the same
		// way, or the assigned rows and the group certificate will not match the group.
		obj_certificateGroup.setName("~" + obj_manageCertificateGroupActionForm.getGroupName() + "~");
		obj_certificateGroup.setDescription(obj_manageCertificateGroupActionForm.getGroupDescription());
		obj_certificateGroup.setCertificatePurpose(obj_manageCertificateGroupActionForm.getGroupPurpose());
		obj_certificateGroup.setCreatedAt(a_date);
		obj_certificateGroup.setSystemUserByCreatedBy(obj_user);
	
		// insert certificate group
	
		super.insertRecord(obj_certificateGroup);
	
		// insert records for all assigned certificates
	
		CertificateGroupCert[] arr_certificateGroupCert = new CertificateGroupCert[obj_manageCertificateGroupActionForm.getAssignedCertificates().length];
	
		// An empty assigned list still creates the group, with no assigned rows.
		for (int i = 0; i < obj_manageCertificateGroupActionForm.getAssignedCertificates().length; i++) {
			CertificateGroupCertPK obj_certificateGroupCertPK = new CertificateGroupCertPK();
			obj_certificateGroupCertPK.setCertificateGroupName("~" + obj_manageCertificateGroupActionForm.getGroupName() + "~");
			obj_certificateGroupCertPK.setCertificateAlias(obj_manageCertificateGroupActionForm.getAssignedCertificates()[i]);
			arr_certificateGroupCert[i] = new CertificateGroupCert();
			arr_certificateGroupCert[i].setComp_id(obj_certificateGroupCertPK);
		}
	
		// insert assigned certificates
	
		super.insertRecords(arr_certificateGroupCert);
	
		// get the certificate group key-pair
	
		ServiceKey obj_servicekey = (ServiceKey) super.getRecordForId(ServiceKey.class, "groupKey");
	
		// The key record is created only for the first group. Later groups reuse it.
		if (obj_servicekey == null) {
			// create key-pair

			obj_servicekey = new ServiceKey();
			// This is a placeholder with no key material, not certified and inactive. The group
			// certificate below points to it.
			obj_servicekey.setCertificatePurpose("groupKey");
			obj_servicekey.setId("groupKey");
			obj_servicekey.setAlgorithm("RSA");
			obj_servicekey.setKeyLength(1024);
			obj_servicekey.setHardwareCryptoProfile(null);
			obj_servicekey.setPrivateKey(null);
			obj_servicekey.setPublicKey(null);
			obj_servicekey.setCertified("FALSE");
			obj_servicekey.setStatus("INACTIVE");
			obj_servicekey.setExportable("FALSE");
			obj_servicekey.setCreatedAt(a_date);
			obj_servicekey.setSystemUserByCreatedBy(obj_user);
	
			super.insertRecord(obj_servicekey);
		}
	
		// create group certificate record
	
		ServiceCertificate objServiceCertificate = new ServiceCertificate();
		objServiceCertificate.setId("~" + obj_manageCertificateGroupActionForm.getGroupName() + "~");
		objServiceCertificate.setServiceKey(obj_servicekey);
		objServiceCertificate.setCreatedAt(a_date);
		// The certificate and its validity dates start empty, and the record is inactive.
		// Auto-renew stays off.
		objServiceCertificate.setCertificate(null);
		objServiceCertificate.setType("GROUP_CERT");
		objServiceCertificate.setSubjectName("GROUP_CERT");
		objServiceCertificate.setStatus("INACTIVE");
		objServiceCertificate.setSystemUserByCreatedBy(obj_user);
		objServiceCertificate.setValidFrom(null);
		objServiceCertificate.setValidTo(null);
		objServiceCertificate.setAutoRenew("FALSE");
	
		// insert service certificate
	
		super.insertRecord(objServiceCertificate);

	 	// commit changes
		super.commitTrans();
	}
	

	public void updateCertificateGroup(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

		ASC_ManageCertificateGroupForm obj_manageCertificateGroupActionForm = (ASC_ManageCertificateGroupForm) form;

		SystemUser obj_user = getSystemUser(a_user);
	
	 	// update certificate group

		super.beginTrans();
	
		// load existing certificate group
	
		CertificateGroup obj_certificateGroup = loadCertificateGroup("~" + obj_manageCertificateGroupActionForm.getGroupName() + "~");
	
		obj_certificateGroup.setDescription(obj_manageCertificateGroupActionForm.getGroupDescription());
		obj_certificateGroup.setLastUpdatedAt(a_date);
		obj_certificateGroup.setSystemUserByLastUpdatedBy(obj_user);
	
		// update certificate group record
	
		super.updateRecord(obj_certificateGroup);
	
		// delete existing assigned certificate records
	
		super.deleteRecords(obj_certificateGroup.getCertificateGroupCerts().toArray());
	
		// recreate new assigned certificate set
	
		CertificateGroupCert[] arr_certificateGroupCert = new CertificateGroupCert[obj_manageCertificateGroupActionForm.getAssignedCertificates().length];
	
		for (int i = 0; i < obj_manageCertificateGroupActionForm.getAssignedCertificates().length; i++) {
			CertificateGroupCertPK obj_certificateGroupCertPK = new CertificateGroupCertPK();
			obj_certificateGroupCertPK.setCertificateGroupName("~" + obj_manageCertificateGroupActionForm.getGroupName() + "~");
			obj_certificateGroupCertPK.setCertificateAlias(obj_manageCertificateGroupActionForm.getAssignedCertificates()[i]);
			arr_certificateGroupCert[i] = new CertificateGroupCert();
			arr_certificateGroupCert[i].setComp_id(obj_certificateGroupCertPK);
		}
	
		// insert new assigned certificates
		super.insertRecords(arr_certificateGroupCert);

		// update changes
		super.commitTrans();
	
	}
	
	/*************** End Certificate Groups ****************/	
	
	/*************** Start Global Settings ****************/	
		
	
	public void updateAutoRenewCertificates(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {

		ASC_AutoRenewCertificateForm obj_autoRenewalActionForm = (ASC_AutoRenewCertificateForm) form;

		GlobalSetting obj_globalSetting = loadGlobalSetting("CERTIFICATE_RENEWAL_THRESHOLD");
	
		if (obj_globalSetting.getParameterValue() != null) {
			obj_globalSetting.setParameterValue(obj_autoRenewalActionForm.getAutoRenewCertBeforeExpiry());
		}
		else {
			obj_globalSetting.setParameterValue(null);
		}
	
		super.beginTrans();
		super.updateRecord(obj_globalSetting);
		super.commitTrans();
	
		// The CV rekey threshold is handled only when an ePassport CVCA or DVCA sub-module is
		// licensed.
		if (ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "EPASSPORT_CVCA") || ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "EPASSPORT_DVCA")) {
	
			GlobalSetting obj_autoRekeyCvCertThreshold = loadGlobalSetting("CV_CERTIFICATE_REKEY_THRESHOLD");
	
			// The setting may not exist yet, so a new record is built and saveOrUpdate covers both
			// cases.
			if (obj_autoRekeyCvCertThreshold != null) {
				obj_autoRekeyCvCertThreshold.setParameterValue(obj_autoRenewalActionForm.getAutoRekeyCvCertBeforeExpiry());
			}
			else {
				obj_autoRekeyCvCertThreshold = new GlobalSetting("CV_CERTIFICATE_REKEY_THRESHOLD");
				obj_autoRekeyCvCertThreshold.setParameterValue(obj_autoRenewalActionForm.getAutoRekeyCvCertBeforeExpiry());
			}
	
			// This runs in its own transaction after the renewal threshold is committed. A failure
			// here leaves the first change saved.
			super.beginTrans();
			super.saveOrUpdate(obj_autoRekeyCvCertThreshold);
			super.commitTrans();
		}
	}


	/*************** Start Certificate Groups ****************/

	public void deleteCertificateGroup(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception {
		ASC_ManageCertificateGroupForm obj_manageCertificateGroupActionForm = (ASC_ManageCertificateGroupForm) form;
	
		super.beginTrans();
	
		// The selected group is used unchanged for the group and for the service certificate id,
		// so it must already be in the stored "~name~" form.
		CertificateGroup obj_certificateGroup = loadCertificateGroup(obj_manageCertificateGroupActionForm.getSelectedGroup());
	
		// Assigned rows hold the group name in their key, so they are removed before the group.
		super.deleteRecords(obj_certificateGroup.getCertificateGroupCerts().toArray());
		super.deleteRecord(obj_certificateGroup);
		super.deleteRecordById(ServiceCertificate.class, obj_manageCertificateGroupActionForm.getSelectedGroup());
	
		// Getting the list of certificate groups; the shared group key goes once no group is left.
		
		try {
			List list_certGroups = getAllCertificateGroups();
		
			// The shared key is removed only when the lookup returns null or an empty list. If the
			// lookup throws, the key stays and the deletes are still committed.
			if ((list_certGroups == null) || (list_certGroups.size() <= 0)) {
				super.deleteRecordById(ServiceKey.class, "groupKey");
			}
		}
		catch(Exception e) {
			
		}
		
		super.commitTrans();
	
	}

	/*************** End Certificate Groups ****************/	

	public List<CertificateGroup> getAllCertificateGroups() {
		// Newest groups come first.
		return super.getRecordsForQuery("from CertificateGroup as cg order by createdAt desc");
	}
	

}
