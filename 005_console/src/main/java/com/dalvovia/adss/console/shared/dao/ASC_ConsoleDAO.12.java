package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.cert.ca.ASC_CertificationAuthorityVO;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.km.ASC_KeyCertGenerator;
import com.dalvovia.adss.console.shared.km.ASC_ManageKeyManagerForm;
import com.dalvovia.adss.console.shared.km.cv.ASC_ManageCvServiceCertForm;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.CvServiceCertificate;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.database.IssuedCertificateDetail;
import com.dalvovia.adss.database.IssuedCertificatePK;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.certificate.exceptions.ASC_InvalidCertificateException;
import com.dalvovia.common.api.certificate.validations.exceptions.ASC_ValidationException;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pkcs11.ASC_MultiHsmManager;
import com.dalvovia.common.api.util.ASC_Util;
import iaik.pkcs.PKCS7CertList;
import iaik.pkcs.pkcs10.CertificateRequest;
import iaik.x509.X509Certificate;
import java.io.Serializable;
import java.util.Date;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * Console DAO that builds and stores service certificate records for the key manager and CV
 * service certificates. Each method prepares its entities first and then writes them between
 * beginTrans and commitTrans.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {

	static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);
	/**
	 * Gets a certificate from an external CA (unless it is offline) or from the local CA, then
	 * builds a ServiceCertificate. When a CA is involved it also builds an IssuedCertificate. All
	 * of it is stored in one transaction. A requestPage of "create" inserts and "update" does
	 * saveOrUpdate; any other value writes only the service key.
	 */
	public void saveServiceCertificateRequest(ASC_Form a_objActionForm, HttpServletRequest a_objHttpServletReq, String a_RemoteAddress, Date a_CurrentDate) throws Exception {
		ASC_ManageKeyManagerForm objActionForm = (ASC_ManageKeyManagerForm) a_objActionForm;

		SystemUser objSysUserCreatedBy = getSystemUser(a_RemoteAddress);

		ServiceCertificate objServiceCertificate = new ServiceCertificate();
		objServiceCertificate.setId(objActionForm.getCertificateAlias());

		ServiceKey objServiceKey = getServiceKey(objActionForm.getKeyAlias());

		CertificateTemplate obj_certificateTemplate = this.getCertificateTemplate(objActionForm.getCertficateTemplateId());
		objServiceCertificate.setCertificateTemplate(obj_certificateTemplate);
		ASC_CertificationAuthorityVO obj_certificationAuthorityVO = null;
		
		// Call CA server and Get Certificate
		try {
			ASC_KeyCertGenerator obj_KeyCertGenerator = new ASC_KeyCertGenerator();

			// A useCA that is null or not EXTERNAL_CA goes to the local CA. For an offline
			// external CA no CA is called, so obj_certificationAuthorityVO stays null.
			if (objActionForm.getUseCA() != null && objActionForm.getUseCA().equalsIgnoreCase("EXTERNAL_CA")) {
				if (objActionForm.getExternalCA() != null && !objActionForm.getExternalCA().equalsIgnoreCase("OFFLINE_CA")) {
					obj_certificationAuthorityVO = obj_KeyCertGenerator.generateCertificateFromExternalCA(objActionForm, objServiceKey);
				}
			}
			else {
				obj_certificationAuthorityVO = obj_KeyCertGenerator.generateCertificateFromLocalCA(objActionForm, objServiceKey, obj_certificateTemplate);
			}
		} catch (ASC_ValidationException | ASC_InvalidCertificateException ex) {
			throw ex;
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
			throw ex;
		}

		IssuedCertificate obj_issuedCert = null;

		objServiceCertificate.setServiceKey(objServiceKey);
		objServiceCertificate.setCreatedAt(a_CurrentDate);
		// The PKCS#10 request is parsed before anything is stored, so a malformed request fails
		// before the transaction starts. Its subject becomes the stored subject name.
		CertificateRequest obj_PKCS10 = new CertificateRequest(ASC_Util.decode(objActionForm.getPkcsRequest()));
		try {
			objServiceCertificate.setCertificateRequest(objActionForm.getPkcsRequest());

		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
			throw new Exception(ex);
		}

		// A certificate string equal to "null" in any case is treated as absent. The key then
		// stays uncertified and the validity dates stay unset.
		if (StringUtils.isNotEmpty(objActionForm.getX509Certificate()) && 
				! objActionForm.getX509Certificate().equalsIgnoreCase("null")) {

			X509Certificate objCertificate = new X509Certificate(objActionForm.getX509Certificate().getBytes());

			try {
				objServiceCertificate.setCertificate(ASC_Util.encode(objCertificate.getEncoded()));
				objServiceCertificate.setValidTo(objCertificate.getNotAfter());
				objServiceCertificate.setValidFrom(objCertificate.getNotBefore());

				objServiceKey.setCertified("TRUE");

			} catch (Exception ex) {
				m_objLogManager.logException(ex.getMessage(), ex);
				throw new Exception(ex);
			}
		}

		objServiceCertificate.setCertificateChain(objActionForm.getCertificateChain());
		objServiceCertificate.setType("DELEGATED");
		objServiceCertificate.setSubjectName(obj_PKCS10.getSubject().toString());
		objServiceCertificate.setStatus(objActionForm.getCertificateStatus());
		objServiceCertificate.setSystemUserByCreatedBy(objSysUserCreatedBy);
		
		if (objActionForm.isAutoRenewal()) {
			objServiceCertificate.setAutoRenew("TRUE");
		} else {
			objServiceCertificate.setAutoRenew("FALSE");
		}

		// && binds tighter than ||, so this reads as (external CA set and not offline) or useCA is
		// LOCAL_CA. It must match the condition used for the device import below.
		if (objActionForm.getExternalCA() != null && !objActionForm.getExternalCA().equalsIgnoreCase("OFFLINE_CA") 
				|| (objActionForm.getUseCA() != null && objActionForm.getUseCA().equalsIgnoreCase("LOCAL_CA"))) {

			obj_issuedCert = new IssuedCertificate();
			obj_issuedCert.setComp_id(new IssuedCertificatePK(objActionForm.getCertificateAlias(), 
					"KEY_MANAGER"));
			obj_issuedCert.setCreatedAt(a_CurrentDate);

			obj_PKCS10 = new CertificateRequest(ASC_Util.decode(objActionForm.getPkcsRequest()));
			try {
				obj_issuedCert.setCertificateRequest(objActionForm.getPkcsRequest());

			} catch (Exception ex) {
				m_objLogManager.logException(ex.getMessage(), ex);
				throw new Exception(ex);
			}

			if (StringUtils.isNotEmpty(objActionForm.getX509Certificate()) && 
					! objActionForm.getX509Certificate().equalsIgnoreCase("null")) {

				X509Certificate objCertificate = new X509Certificate(objActionForm.getX509Certificate().getBytes());

				try {
					obj_issuedCert.setCertificate(ASC_Util.encode(objCertificate.getEncoded()));
					obj_issuedCert.setValidTo(objCertificate.getNotAfter());
					obj_issuedCert.setValidFrom(objCertificate.getNotBefore());
					// The serial is stored as lowercase hex without leading zeros, for example 255
					// becomes "ff".
					String strSerialNo = objCertificate.getSerialNumber().toString(16);
					obj_issuedCert.setSerialNo(strSerialNo);

				} catch (Exception ex) {
					m_objLogManager.logException(ex.getMessage(), ex);
					throw new Exception(ex);
				}
			}

			// The else branch is reached only when externalCA is non-null and not OFFLINE_CA,
			// because of the enclosing condition. So the lookup always has an id.
			if (objActionForm.getUseCA() != null && objActionForm.getUseCA().equalsIgnoreCase("LOCAL_CA")) {

				LocalCertificateAuthority obj_localCertificateAuthority = loadCertificateAuthority(objActionForm.getLocalCertificateAuthority());
				objServiceCertificate.setLocalCertificateAuthority(obj_localCertificateAuthority);
				obj_issuedCert.setLocalCertificateAuthority(obj_localCertificateAuthority);
			}
			else {
				ExternalAuthorityAddress obj_externalAuthorityAddress = 
						(ExternalAuthorityAddress) super.getRecordForId(ExternalAuthorityAddress.class, objActionForm.getExternalCA());
				objServiceCertificate.setExternalAuthorityAddress(obj_externalAuthorityAddress);
				obj_issuedCert.setExternalAuthorityAddress(obj_externalAuthorityAddress);
			}

			obj_issuedCert.setCertificateChain(objActionForm.getCertificateChain());
			obj_issuedCert.setSubjectName(obj_PKCS10.getSubject().toString());
			obj_issuedCert.setSct(objActionForm.getSctReqRes());
			obj_issuedCert.setStatus(objActionForm.getCertificateStatus());
			obj_issuedCert.setSystemUserByCreatedBy(objSysUserCreatedBy);
			obj_issuedCert.setSource("KEY_MANAGER");

			// An order id is only available when a CA was actually called.
			if (obj_certificationAuthorityVO != null) {
				obj_issuedCert.setOrderId(obj_certificationAuthorityVO.getOrderId());
			}
		}

		// The CA call and all parsing happen before this point, so those failures leave the
		// database untouched.
		beginTrans();

		updateRecord(objServiceKey);

		if (objActionForm.getRequestPage().equalsIgnoreCase("create")) {
			insertRecord(objServiceCertificate);
		}
		else if (objActionForm.getRequestPage().equalsIgnoreCase("update")) {
			saveOrUpdate(objServiceCertificate);
		}

		if (obj_issuedCert != null) {
			if (objActionForm.getRequestPage().equalsIgnoreCase("create")) {
				// The composite alias flag is only set on insert here. Renewal sets it on every
				// save.
				obj_issuedCert.setCompositeAlias("TRUE");
				insertRecord(obj_issuedCert);
			}
			else if (objActionForm.getRequestPage().equalsIgnoreCase("update")) {
				saveOrUpdate(obj_issuedCert);
			}
		}

		if ((objActionForm.getExternalCA() != null && !objActionForm.getExternalCA().equalsIgnoreCase("OFFLINE_CA")) || 
				(objActionForm.getUseCA() != null && objActionForm.getUseCA().equalsIgnoreCase("LOCAL_CA"))) {
			// The import needs a crypto profile id and an import flag that reads "true" in any
			// case (null counts as false). It is skipped without error when no HSM managers are
			// configured. It runs before commitTrans, so a device failure means the commit is
			// never reached.
			if (objActionForm.getCryptoProfileId() != null && Boolean.valueOf(objActionForm.getImportCertToDevice())) {

				// Set Certificate Chain in Token Directly
				ASC_MultiHsmManager obj_multiHsmManager = ASC_KeyStoreManager.getMultiHsmManager();
				if(obj_multiHsmManager != null && obj_multiHsmManager.getAllHsmManagers() != null && obj_multiHsmManager.getAllHsmManagers().length > 0) {
					PKCS7CertList obj = ASC_Util.decodeCertificateChain(objActionForm.getCertificateChain());
					obj_multiHsmManager.setX509CertificateChain(objActionForm.getCryptoProfileId(), objActionForm.getKeyAlias(),
							obj.getCertificateList());
				}
			}
		}
		commitTrans();
	}

	/**
	 * Only changes the auto-renew flag, stored as "TRUE" or "FALSE". For CSCA purpose the
	 * auto-rekey choice is used instead of auto-renewal.
	 */
	public void updateServiceCertificateRequest(ASC_Form a_objActionForm, HttpServletRequest a_objHttpServletReq, String a_RemoteAddress, Date a_CurrentDate) throws Exception {
		ASC_ManageKeyManagerForm objActionForm = (ASC_ManageKeyManagerForm) a_objActionForm;

		ServiceCertificate objServiceCertificate = getServiceCertificatebyId(objActionForm.getServiceCertId());
		
		if (ASC_PurposeEnum.CSCA.getValue().equals(objActionForm.getPurpose())){
			objServiceCertificate.setAutoRenew(String.valueOf(objActionForm.isAutoRekey()).toUpperCase());
		}
		else{
			objServiceCertificate.setAutoRenew(String.valueOf(objActionForm.isAutoRenewal()).toUpperCase());
		}
		
		beginTrans();
		saveOrUpdate(objServiceCertificate);

		commitTrans();
	}

	/**
	 * Sets the sequence number algorithm and the country code flag. This looks the record up by
	 * certAlias, while the other CV methods use serviceCertId.
	 */
	public void changeSequenceNumberAlgo(ASC_Form a_objActionForm, HttpServletRequest a_objHttpServletReq, String a_RemoteAddress, Date a_CurrentDate) throws Exception{
		ASC_ManageCvServiceCertForm objActionForm = (ASC_ManageCvServiceCertForm) a_objActionForm;
	
		CvServiceCertificate objCvServiceCertificate = getCvServiceCertificatebyId(objActionForm.getCertAlias());
		objCvServiceCertificate.setSequenceNumberAlgo(objActionForm.getAlgo());
		objCvServiceCertificate.setIsCountryCode(objActionForm.isCountryCodeAlgo());

		beginTrans();
		updateRecord(objCvServiceCertificate);
		commitTrans();
	}
	/**
	 * Flips autoRekey on every call, so submitting twice restores the original value.
	 */
	public void updateCVServiceCertificate(ASC_Form a_objActionForm, HttpServletRequest a_objHttpServletReq, String a_RemoteAddress, Date a_CurrentDate) throws Exception {
		ASC_ManageCvServiceCertForm objActionForm = (ASC_ManageCvServiceCertForm) a_objActionForm;

		CvServiceCertificate objCvServiceCertificate = getCvServiceCertificatebyId(objActionForm.getServiceCertId());
		if(objCvServiceCertificate.isAutoRekey()){
			objCvServiceCertificate.setAutoRekey(false);
		}else{
			objCvServiceCertificate.setAutoRekey(true);
		}
	
		beginTrans();
		saveOrUpdate(objCvServiceCertificate);

		commitTrans();
	}
	/**
	 * Toggles between ACTIVE and "Suspended". Any status other than ACTIVE (compared in any case)
	 * becomes ACTIVE, and a null status throws before the transaction starts.
	 */
	public void updateCVCertificateStatus(ASC_Form a_objActionForm, HttpServletRequest a_objHttpServletReq, String a_RemoteAddress, Date a_CurrentDate) throws Exception{
		ASC_ManageCvServiceCertForm objActionForm = (ASC_ManageCvServiceCertForm) a_objActionForm;

		CvServiceCertificate objCvServiceCertificate = getCvServiceCertificatebyId(objActionForm.getServiceCertId());
		if(objCvServiceCertificate.getStatus().equalsIgnoreCase("ACTIVE")){
			objCvServiceCertificate.setStatus("Suspended");
		}
		else{
			objCvServiceCertificate.setStatus("ACTIVE");
		}
		
		
		beginTrans();
		saveOrUpdate(objCvServiceCertificate);
		commitTrans();
		
	}

	/**
	 * Renews a key manager certificate. It rebuilds the records the same way as
	 * saveServiceCertificateRequest but always uses saveOrUpdate. The old issued certificate is
	 * kept so it can be revoked after the commit.
	 */
	public void renewServiceCertificateRequest(ASC_Form a_objActionForm, HttpServletRequest a_objHttpServletReq, String a_RemoteAddress, Date a_CurrentDate) throws Exception {
		ASC_ManageKeyManagerForm objActionForm = (ASC_ManageKeyManagerForm) a_objActionForm;

		IssuedCertificate obj_oldIssueCertInstance = getIssuedCertificate(objActionForm.getCertificateAlias(), 
				"KEY_MANAGER");
		if (obj_oldIssueCertInstance != null) {
			// Detaches the old issued certificate from the session. The new one uses the same key
			// (alias, "KEY_MANAGER"), so it can be saved while the loaded old values stay as they
			// were for the detail record.
			getSession().evict(obj_oldIssueCertInstance);
		}
		SystemUser objSysUserCreatedBy = getSystemUser(a_RemoteAddress);

		ServiceCertificate objServiceCertificate = new ServiceCertificate();
		objServiceCertificate.setId(objActionForm.getCertificateAlias());

		ServiceKey objServiceKey = getServiceKey(objActionForm.getKeyAlias());

		CertificateTemplate obj_certificateTemplate = this.getCertificateTemplate(objActionForm.getCertficateTemplateId());
		objServiceCertificate.setCertificateTemplate(obj_certificateTemplate);
		ASC_CertificationAuthorityVO obj_certificationAuthorityVO = null;
		
		// Call CA server and Get Certificate
		try {
			ASC_KeyCertGenerator obj_KeyCertGenerator = new ASC_KeyCertGenerator();

			if (objActionForm.getUseCA() != null && objActionForm.getUseCA().equalsIgnoreCase("EXTERNAL_CA")) {
				if (objActionForm.getExternalCA() != null && !objActionForm.getExternalCA().equalsIgnoreCase("OFFLINE_CA")) {
					obj_certificationAuthorityVO = obj_KeyCertGenerator.generateCertificateFromExternalCA(objActionForm, objServiceKey);
				}
			}
			else {
				obj_certificationAuthorityVO = obj_KeyCertGenerator.generateCertificateFromLocalCA(objActionForm, objServiceKey, obj_certificateTemplate);
			}
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
			throw ex;
		}

		IssuedCertificate obj_issuedCert = null;

		objServiceCertificate.setServiceKey(objServiceKey);
		objServiceCertificate.setCreatedAt(a_CurrentDate);
		CertificateRequest obj_PKCS10 = new CertificateRequest(ASC_Util.decode(objActionForm.getPkcsRequest()));
		try {
			objServiceCertificate.setCertificateRequest(objActionForm.getPkcsRequest());

		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
			throw new Exception(ex);
		}

		if (StringUtils.isNotEmpty(objActionForm.getX509Certificate()) && 
				! objActionForm.getX509Certificate().equalsIgnoreCase("null")) {

			X509Certificate objCertificate = new X509Certificate(objActionForm.getX509Certificate().getBytes());

			try {
				objServiceCertificate.setCertificate(ASC_Util.encode(objCertificate.getEncoded()));
				objServiceCertificate.setValidTo(objCertificate.getNotAfter());
				objServiceCertificate.setValidFrom(objCertificate.getNotBefore());

				objServiceKey.setCertified("TRUE");

			} catch (Exception ex) {
				m_objLogManager.logException(ex.getMessage(), ex);
				throw new Exception(ex);
			}
		}

		objServiceCertificate.setCertificateChain(objActionForm.getCertificateChain());
		objServiceCertificate.setType("DELEGATED");
		objServiceCertificate.setSubjectName(obj_PKCS10.getSubject().toString());
		objServiceCertificate.setStatus(objActionForm.getCertificateStatus());
		objServiceCertificate.setSystemUserByCreatedBy(objSysUserCreatedBy);
		
		if (objActionForm.isAutoRenewal()) {
			objServiceCertificate.setAutoRenew("TRUE");
		} else {
			objServiceCertificate.setAutoRenew("FALSE");
		}

		if (objActionForm.getExternalCA() != null && !objActionForm.getExternalCA().equalsIgnoreCase("OFFLINE_CA") 
				|| (objActionForm.getUseCA() != null && objActionForm.getUseCA().equalsIgnoreCase("LOCAL_CA"))) {

			obj_issuedCert = new IssuedCertificate();
			obj_issuedCert.setComp_id(new IssuedCertificatePK(objActionForm.getCertificateAlias(), 
					"KEY_MANAGER"));
			obj_issuedCert.setCreatedAt(a_CurrentDate);

			obj_PKCS10 = new CertificateRequest(ASC_Util.decode(objActionForm.getPkcsRequest()));
			try {
				obj_issuedCert.setCertificateRequest(objActionForm.getPkcsRequest());

			} catch (Exception ex) {
				m_objLogManager.logException(ex.getMessage(), ex);
				throw new Exception(ex);
			}

			if (StringUtils.isNotEmpty(objActionForm.getX509Certificate()) && 
					! objActionForm.getX509Certificate().equalsIgnoreCase("null")) {

				X509Certificate objCertificate = new X509Certificate(objActionForm.getX509Certificate().getBytes());

				try {
					obj_issuedCert.setCertificate(ASC_Util.encode(objCertificate.getEncoded()));
					obj_issuedCert.setValidTo(objCertificate.getNotAfter());
					obj_issuedCert.setValidFrom(objCertificate.getNotBefore());
					String strSerialNo = objCertificate.getSerialNumber().toString(16);
					obj_issuedCert.setSerialNo(strSerialNo);

				} catch (Exception ex) {
					m_objLogManager.logException(ex.getMessage(), ex);
					throw new Exception(ex);
				}
			}

			if (objActionForm.getUseCA() != null && objActionForm.getUseCA().equalsIgnoreCase("LOCAL_CA")) {

				LocalCertificateAuthority obj_localCertificateAuthority = loadCertificateAuthority(objActionForm.getLocalCertificateAuthority());
				objServiceCertificate.setLocalCertificateAuthority(obj_localCertificateAuthority);
				obj_issuedCert.setLocalCertificateAuthority(obj_localCertificateAuthority);
			}
			else {
				ExternalAuthorityAddress obj_externalAuthorityAddress = 
						(ExternalAuthorityAddress) super.getRecordForId(ExternalAuthorityAddress.class, objActionForm.getExternalCA());
				objServiceCertificate.setExternalAuthorityAddress(obj_externalAuthorityAddress);
				obj_issuedCert.setExternalAuthorityAddress(obj_externalAuthorityAddress);
			}

			obj_issuedCert.setCertificateChain(objActionForm.getCertificateChain());
			obj_issuedCert.setSubjectName(obj_PKCS10.getSubject().toString());
			obj_issuedCert.setSct(objActionForm.getSctReqRes());
			obj_issuedCert.setStatus(objActionForm.getCertificateStatus());
			obj_issuedCert.setSystemUserByCreatedBy(objSysUserCreatedBy);
			obj_issuedCert.setSource("KEY_MANAGER");

			if (obj_certificationAuthorityVO != null) {
				obj_issuedCert.setOrderId(obj_certificationAuthorityVO.getOrderId());
			}
			// On renewal the composite alias flag is always set, whether the record is new or
			// updated.
			obj_issuedCert.setCompositeAlias("TRUE");
		}

		beginTrans();

		// saveOrUpdate is used so the key is written whether or not it is already attached to the
		// session.
		saveOrUpdate(objServiceKey);
		saveOrUpdate(objServiceCertificate);

		if (obj_issuedCert != null) {
			saveOrUpdate(obj_issuedCert);
		}

		// The commit comes before revocation and the HSM import, so a failure in those steps does
		// not undo the renewed records.
		commitTrans();

		// Revocation only happens when the new issued certificate is bound to a local CA and
		// ENABLE_CA_VALIDATION_CHECK reads "true" in any case. An old issued certificate must also
		// exist.
		boolean b_isRequired = (obj_issuedCert != null && obj_issuedCert.getLocalCertificateAuthority() != null 
				&& Boolean.valueOf(ASC_AdvancedSettings.get(ASC_AdvancedSettings.General.ENABLE_CA_VALIDATION_CHECK)));
		if (b_isRequired && obj_oldIssueCertInstance != null) {
			IssuedCertificateDetail obj_IssuedCertDetail = savaIssuedCertDetail(obj_oldIssueCertInstance, obj_issuedCert, a_CurrentDate, objSysUserCreatedBy);

			// A false result only skips the debug log; no error is raised.
			if (revokeLocalCertificateForIssuedCertDetail(obj_IssuedCertDetail)) {
				m_objLogManager.logDebug("Old instance of certificate is revoked Successfully");	
			}


		}

		// Unlike saveServiceCertificateRequest, the chain is pushed to the device after the commit
		// here, so a device failure leaves the database already updated.
		if ((objActionForm.getExternalCA() != null && !objActionForm.getExternalCA().equalsIgnoreCase("OFFLINE_CA")) || 
				(objActionForm.getUseCA() != null && objActionForm.getUseCA().equalsIgnoreCase("LOCAL_CA"))) {
			if (objActionForm.getCryptoProfileId() != null && Boolean.valueOf(objActionForm.getImportCertToDevice())) {

				// Set Certificate Chain in Token Directly
				ASC_MultiHsmManager obj_multiHsmManager = ASC_KeyStoreManager.getMultiHsmManager();
				if(obj_multiHsmManager != null && obj_multiHsmManager.getAllHsmManagers() != null && obj_multiHsmManager.getAllHsmManagers().length > 0) {
					PKCS7CertList obj = ASC_Util.decodeCertificateChain(objActionForm.getCertificateChain());
					obj_multiHsmManager.setX509CertificateChain(objActionForm.getCryptoProfileId(), objActionForm.getKeyAlias(),
							obj.getCertificateList());
				}
			}
		}

		m_objLogManager.logInfo("Certificate renewed successfully");

	}

}
