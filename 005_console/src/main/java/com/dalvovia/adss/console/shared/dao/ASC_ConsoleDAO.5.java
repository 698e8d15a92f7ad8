package com.dalvovia.adss.console.shared.dao;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.km.ASC_KeyCertGenerator;
import com.dalvovia.adss.console.shared.km.ASC_ManageKeyManagerForm;
import com.dalvovia.adss.console.shared.km.cv.ASC_ManageCvServiceCertForm;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.CvCertificateTemplate;
import com.dalvovia.adss.database.CvServiceCertificate;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificate;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificateManager;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pkcs11.ASC_MultiHsmManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import iaik.pkcs.PKCS7CertList;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.List;
import javax.servlet.http.HttpServletRequest;

/**
 * Console data access for service keys and certificates. Each method writes its records between
 * the beginTrans and commitTrans calls inherited from ASC_GenericConsoleDAO.
 */
@SuppressWarnings("serial")
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO implements Serializable {

	static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ConsoleDAO.class);

	/**
	 * Generates a key pair from the form and saves a new ServiceKey record for it in its own
	 * transaction.
	 */
	private ServiceKey createNewKeyPairForRekeyCertificate(ASC_ManageCvServiceCertForm obj_manageCvServiceCertForm,
			HttpServletRequest request, String user, Date date) throws Exception {
		ServiceKey obj_servicekey = new ServiceKey();
		String str_wrappingKeyAlias = null;
		String str_deriveDynamicKek = null;
		boolean b_isAzureCryptoSource = false;
		try {
			// look up the key wrapping alias for the generated key pair if the purpose is document signing.
			if (obj_manageCvServiceCertForm.getCryptoProfileId() != null && !obj_manageCvServiceCertForm.getCryptoProfileId().equals("") && obj_manageCvServiceCertForm.getPurpose() != null
					&& ASC_PurposeEnum.valueOf("COUNTRY_VERIFYING_CA") == ASC_PurposeEnum.DOCUMENT_SIGNING) {
				HardwareCryptoProfile obj_cryptoProfile = loadCryptoProfilebyId(obj_manageCvServiceCertForm.getCryptoProfileId());
				// A wrapping alias is used only when the profile defines a non-empty one and the
				// KEY_WRAPPING sub-module of KEY_MANAGER is licensed. Otherwise the alias and the
				// dynamic KEK setting both stay null.
				if (obj_cryptoProfile != null && obj_cryptoProfile.getWrappingKeyAlias() != null && !obj_cryptoProfile.getWrappingKeyAlias().isEmpty() && ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "KEY_WRAPPING")) {
					str_wrappingKeyAlias = obj_cryptoProfile.getWrappingKeyAlias();
					str_deriveDynamicKek = obj_cryptoProfile.getDeriveDynamicKek();
				}
			}
			
			// check if Crypto Source is Azure Key Vault.
			if (obj_manageCvServiceCertForm.getCryptoProfileId() != null && !obj_manageCvServiceCertForm.getCryptoProfileId().equals("")) {
				HardwareCryptoProfile obj_cryptoProfile = loadCryptoProfilebyId(obj_manageCvServiceCertForm.getCryptoProfileId());
				if (obj_cryptoProfile != null && obj_cryptoProfile.getCryptoSource().equalsIgnoreCase("AZURE_KEY_VAULT")) {
					b_isAzureCryptoSource = true;
				}				
			}
			
			ASC_PurposeEnum.valueOf("COUNTRY_VERIFYING_CA");
					
			ASC_KeyCertGenerator obj_keyCertGenerator = new ASC_KeyCertGenerator();
			// Generation runs before the form's key fields and handles are read below, so the
			// record reflects what generation left in the form.
			obj_keyCertGenerator.generateKey(obj_manageCvServiceCertForm, str_wrappingKeyAlias, str_deriveDynamicKek, b_isAzureCryptoSource);
			obj_servicekey.setCertificatePurpose(obj_manageCvServiceCertForm.getPurpose());
		} catch (Exception ex) {
			// Any failure in profile lookup or generation is logged, puts error code 21001 on the
			// existing session and is rethrown. Failures after this block set no message.
			m_objLogManager.logException("Exception Occurred: ", ex);
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21001");
			throw ex;
		}

		obj_servicekey.setId(obj_manageCvServiceCertForm.getKeyAlias());
		obj_servicekey.setAlgorithm(obj_manageCvServiceCertForm.getAlgorithm());
		obj_servicekey.setKeyLength(obj_manageCvServiceCertForm.getKeyLength());
		obj_servicekey.setWrappingKeyAlias(str_wrappingKeyAlias);
		if (obj_manageCvServiceCertForm.getDescription() != null && !obj_manageCvServiceCertForm.getDescription().trim().isEmpty()) {
			obj_servicekey.setDescription(obj_manageCvServiceCertForm.getDescription());
		}
		if (obj_manageCvServiceCertForm.getCryptoProfileId() != null && !obj_manageCvServiceCertForm.getCryptoProfileId().equals("")) {
			obj_servicekey.setHardwareCryptoProfile(loadCryptoProfilebyId(obj_manageCvServiceCertForm.getCryptoProfileId()));
			// Handles are recorded only when a crypto profile is set and only when positive. Zero
			// means no handle.
			if (obj_manageCvServiceCertForm.getPrivateKeyHandle() > 0) {
				obj_servicekey.setPrivateKeyHandle(String.valueOf(obj_manageCvServiceCertForm.getPrivateKeyHandle()));
			}
			if (obj_manageCvServiceCertForm.getPublicKeyHandle() > 0) {
				obj_servicekey.setPublicKeyHandle(String.valueOf(obj_manageCvServiceCertForm.getPublicKeyHandle()));
			}
		}

		if (obj_manageCvServiceCertForm.getPrivateKey() != null) {
			// The text "null", in any case, is stored as a null key. A form value that is really
			// null leaves the field as a new ServiceKey has it.
			if (obj_manageCvServiceCertForm.getPrivateKey().equalsIgnoreCase("null")) {
				obj_servicekey.setPrivateKey(null);
			} else {
				obj_servicekey.setPrivateKey(obj_manageCvServiceCertForm.getPrivateKey());
			}
		}
		if (obj_manageCvServiceCertForm.getPublicKey() != null) {
			if (obj_manageCvServiceCertForm.getPublicKey().equalsIgnoreCase("null")) {
				obj_servicekey.setPublicKey(null);
			} else {
				obj_servicekey.setPublicKey(obj_manageCvServiceCertForm.getPublicKey());
			}
		}
		// A new key starts uncertified and active. Attaching a certificate later sets certified to
		// TRUE.
		obj_servicekey.setCertified("FALSE");
		obj_servicekey.setStatus("ACTIVE");
		if (obj_manageCvServiceCertForm.isAllowExportablePrivateKey()) {
			obj_servicekey.setExportable("TRUE");
		} else {
			obj_servicekey.setExportable("FALSE");
		}

		// creating systemuser object for created by elemnt
		SystemUser objSystemUser = getSystemUser(user);
		obj_servicekey.setCreatedAt(date);
		obj_servicekey.setSystemUserByCreatedBy(objSystemUser);
		
		// The key is persisted only after generation succeeded.
		beginTrans();
		saveServiceKey(obj_servicekey);
		commitTrans();
		
		return obj_servicekey;
		
	}

	/**
	 * Creates a self signed service certificate from the certificate template based on
	 * user input parameters.
	 * 
	 * @param form    of class <code>ASC_Form</code>.
	 * @param request of class <code>HttpServletRequest</code>
	 * @param user    of type <code>String</code>
	 * @param date    of type <code>Date</code>
	 * @throws Exception
	 */

	public void updateServiceSelfSignedCertificateObject(ASC_Form form, HttpServletRequest request, String user, Date date) throws Exception {
		ASC_ManageKeyManagerForm objActionForm = (ASC_ManageKeyManagerForm) form;

		// creating systemuser object for created by elemnt
		SystemUser objSysUserCreatedBy = getSystemUser(user);
		ServiceCertificate objServiceCertificate = new ServiceCertificate();
		objServiceCertificate.setId(objActionForm.getCertificateAlias());
		// creating service cert object elemnts for one to one relationship of
		// Service Cert with Service Key
		ServiceKey obj_serviceKey = getServiceKey(objActionForm.getKeyAlias());
		CertificateTemplate obj_certificateTemplate = getCertificateTemplate(objActionForm.getCertficateTemplateId());
		objServiceCertificate.setCertificateTemplate(obj_certificateTemplate);
		// The key is marked certified here but is written only together with the certificate in
		// the transaction below.
		obj_serviceKey.setCertified("TRUE");
		objServiceCertificate.setServiceKey(obj_serviceKey);
		objServiceCertificate.setCreatedAt(new Date());

		try {
			// this method generate pkcs request and x509 certificate by using service
			// certificate's items of action form
			ASC_KeyCertGenerator obj_keyCertGenerator = new ASC_KeyCertGenerator();
			// Generation fills the form's self-signed certificate, PKCS request and chain, which
			// are read back below.
			obj_keyCertGenerator.generateSelfSignedCertificate(objActionForm, obj_serviceKey, obj_certificateTemplate);
		} catch (Exception ex) {
			throw ex;
		}

		// load x509 self signed certificate into x509 object
		X509Certificate objCertificate = new X509Certificate(ASC_Util.decode(objActionForm.getX509SelfSignCert()));

		try {
			// sets the certificate, request and chain of the service certificate from the action form
			objServiceCertificate.setCertificate(objActionForm.getX509SelfSignCert());
			objServiceCertificate.setCertificateRequest(objActionForm.getPkcsRequest());
			objServiceCertificate.setCertificateChain(objActionForm.getCertificateChain());
		} catch (Exception ex) {
			throw new Exception(ex);
		}

		objServiceCertificate.setType("SELF_SIGNED");
		// Subject and validity come from the parsed certificate, not from form input.
		objServiceCertificate.setSubjectName(objCertificate.getSubjectDN().toString());
		objServiceCertificate.setStatus("ACTIVE");
		objServiceCertificate.setSystemUserByCreatedBy(objSysUserCreatedBy);
		objServiceCertificate.setValidFrom(objCertificate.getNotBefore());
		objServiceCertificate.setValidTo(objCertificate.getNotAfter());
		if (objActionForm.isAutoRenewal()) {
			objServiceCertificate.setAutoRenew("TRUE");
		} else {
			objServiceCertificate.setAutoRenew("FALSE");
		}

		beginTrans();
		updateRecord(obj_serviceKey); // updating both entities simultaneously
		updateRecord(objServiceCertificate);
		commitTrans();

		// The certificate goes to the device only after the database commit and only when a crypto
		// profile is set. The import flag must read "true" in any case; Boolean.valueOf turns null
		// or other text into false. At least one HSM manager must also be registered, otherwise
		// the step is skipped without error.
		if (objActionForm.getCryptoProfileId() != null && Boolean.valueOf(objActionForm.getImportCertToDevice())) {
			ASC_MultiHsmManager obj_multiHsmManager = ASC_KeyStoreManager.getMultiHsmManager();
			if (obj_multiHsmManager != null && obj_multiHsmManager.getAllHsmManagers() != null && obj_multiHsmManager.getAllHsmManagers().length > 0) {
				// A self-signed certificate is its own chain, so the device gets a one-element
				// array.
				obj_multiHsmManager.setX509CertificateChain(objActionForm.getCryptoProfileId(), objActionForm.getKeyAlias(), new X509Certificate[] { objCertificate });
			}
		}
	}

	/**
	 * This function import key action form
	 * 
	 * @param a_objForm of class <code>ASC_Form</code>
	 * @param request   of class <code>HttpServletRequest</code>
	 * @param user      of type <code>String</code>
	 * @param date      of type <code>Date</code>
	 * @throws Exception
	 * 
	 */
	public void saveImportKeyActionForm(ASC_Form a_objForm, HttpServletRequest request, String user, Date date) throws Exception {

		ASC_ManageKeyManagerForm obj_actionform = (ASC_ManageKeyManagerForm) a_objForm;
		// The submitted chain must decode to a PKCS#7 certificate list whose first entry is the
		// key's own certificate. An empty list fails at index 0.
		PKCS7CertList obj_certList = new PKCS7CertList(new ByteArrayInputStream(ASC_Util.decode(obj_actionform.getCertificateChain())));
		X509Certificate[] arr_X509Cert = obj_certList.getCertificateList();
		X509Certificate x509Certificate = new X509Certificate(arr_X509Cert[0].getEncoded());

		ServiceKey obj_servicekey = new ServiceKey();
		obj_servicekey.setId(obj_actionform.getKeyAlias());
		obj_servicekey.setCertificatePurpose(obj_actionform.getPurpose());
		obj_servicekey.setPrivateKey(obj_actionform.getPrivateKey());
		// Public key, algorithm and key length are taken from that certificate, so they always
		// match it.
		obj_servicekey.setPublicKey(ASC_Util.encode(x509Certificate.getPublicKey().getEncoded()));
		obj_servicekey.setAlgorithm(x509Certificate.getPublicKey().getAlgorithm());
		obj_servicekey.setKeyLength(ASC_Util.getKeyLength(x509Certificate.getPublicKey()));
		if (obj_actionform.isAllowExportablePrivateKey()) {
			obj_servicekey.setExportable("TRUE");
		} else {
			obj_servicekey.setExportable("FALSE");
		}
		obj_servicekey.setStatus("ACTIVE");
		obj_servicekey.setCertified("TRUE");
		if (obj_actionform.getDescription() != null && !obj_actionform.getDescription().trim().isEmpty()) {
			obj_servicekey.setDescription(obj_actionform.getDescription());
		}
		// creating systemuser object for createdBy entity
		obj_servicekey.setSystemUserByCreatedBy(getSystemUser(user)); // set created by
		obj_servicekey.setCreatedAt(date); // set created at

		// fulling the service certificate
		ServiceCertificate obj_servicecertificate = new ServiceCertificate();

		obj_servicecertificate.setId(obj_actionform.getCertificateAlias());
		obj_servicecertificate.setCertificate(ASC_Util.encode(arr_X509Cert[0].getEncoded()));
		obj_servicecertificate.setCertificateChain(obj_actionform.getCertificateChain());
		obj_servicecertificate.setServiceKey(obj_servicekey);
		obj_servicecertificate.setSubjectName(arr_X509Cert[0].getSubjectDN().toString());
		obj_servicecertificate.setValidFrom(arr_X509Cert[0].getNotBefore());
		obj_servicecertificate.setValidTo(arr_X509Cert[0].getNotAfter());
		obj_servicecertificate.setStatus("ACTIVE");
		obj_servicecertificate.setAutoRenew("FALSE");
		// find out the x509 Certificate is self signed or delegated certificate
		try {
			if (ASC_Util.isCertificateSelfSigned(arr_X509Cert[0])) {
				obj_servicecertificate.setType("SELF_SIGNED"); // self signed
			} else {
				obj_servicecertificate.setType("DELEGATED"); // delegated
			}
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		obj_servicecertificate.setSystemUserByCreatedBy(getSystemUser(user));
		obj_servicecertificate.setCreatedAt(date);

		// The key is saved before the certificate that refers to it, both in one transaction.
		beginTrans();
		saveServiceKey(obj_servicekey);
		saveServiceCertificate(obj_servicecertificate);
		commitTrans();
	}

	/**
	 * Updates an existing service certificate with the delegated certificate and
	 * chain given by the user.
	 * 
	 * @param form    of class <code>ASC_Form</code>.
	 * @param request of class <code>HttpServletRequest</code>
	 * @param user    of type <code>String</code>
	 * @param date    of type <code>Date</code>
	 * @throws Exception
	 */

	public void updateServiceCertificateObject(ASC_Form form, HttpServletRequest request, String user, Date date) throws Exception {
		ASC_ManageKeyManagerForm objActionForm = (ASC_ManageKeyManagerForm) form;

		// creating systemuser object for created by elemnt
		SystemUser objSysUserCreatedBy = getSystemUser(user);
		ServiceCertificate objServiceCertificate = getServiceCertificatebyId(objActionForm.getServiceCertId());

		// creating service cert object elemnts for one to one relationship of Service
		// Cert with Service Key
		ServiceKey obj_serviceKey = getServiceKey(objActionForm.getKeyAlias());
		obj_serviceKey.setCertified("TRUE");
		objServiceCertificate.setServiceKey(obj_serviceKey);
		objServiceCertificate.setCreatedAt(date);

		// load x509 certificate into x509 object
		X509Certificate objCertificate = new X509Certificate(ASC_Util.decode(objActionForm.getX509SelfSignCert()));
		try {
			// The stored value is re-encoded from the parsed certificate rather than copied from
			// the form text.
			objServiceCertificate.setCertificate(ASC_Util.encode(objCertificate.getEncoded()));
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
			throw new Exception(ex);
		}
		// The pending request is cleared once the issued certificate replaces it.
		objServiceCertificate.setCertificateRequest(null);
		// Sending entire certificate-chain.
		objServiceCertificate.setCertificateChain(objActionForm.getCertificateChain());
		objServiceCertificate.setType("DELEGATED");
		objServiceCertificate.setSubjectName(objCertificate.getSubjectDN().toString());
		objServiceCertificate.setStatus("ACTIVE");
		objServiceCertificate.setValidFrom(objCertificate.getNotBefore());
		objServiceCertificate.setValidTo(objCertificate.getNotAfter());
		objServiceCertificate.setSystemUserByCreatedBy(objSysUserCreatedBy);
		objServiceCertificate.setAutoRenew("FALSE");

		beginTrans();
		updateRecord(obj_serviceKey); // updating both entities simultaneously
		updateRecord(objServiceCertificate);
		commitTrans();

		if (objActionForm.getCryptoProfileId() != null && Boolean.valueOf(objActionForm.getImportCertToDevice())) {
			ASC_MultiHsmManager obj_multiHsmManager = ASC_KeyStoreManager.getMultiHsmManager();
			if (obj_multiHsmManager != null && obj_multiHsmManager.getAllHsmManagers() != null && obj_multiHsmManager.getAllHsmManagers().length > 0) {
				PKCS7CertList obj = ASC_Util.decodeCertificateChain(objActionForm.getCertificateChain());
				// Unlike the self-signed path, the whole submitted chain is written to the device.
				obj_multiHsmManager.setX509CertificateChain(objActionForm.getCryptoProfileId(), objActionForm.getKeyAlias(), obj.getCertificateList());
			}
		}
	}

	/**
	 * Updates an existing CV service certificate or imports a new one for a CV
	 * service key.
	 * 
	 * @param form    of class <code>ASC_Form</code>
	 * @param request of class <code>HttpServletRequest</code>
	 * @param user    of type <code>String</code>
	 * @param date    of type <code>Date</code>
	 * @throws Exception
	 */
	public void updateCvServiceCertificateObject(ASC_Form form, HttpServletRequest request, String user, Date date) throws Exception {
		request.getSession(false);

		ASC_ManageCvServiceCertForm objActionForm = (ASC_ManageCvServiceCertForm) form;

		// creating systemuser object for created by elemnt
		SystemUser objSysUserCreatedBy = getSystemUser(user);
		CvServiceCertificate objCvServiceCertificate = null;

		ASC_CVCertificate obj_issuerCvCertificate = null;

		// creating service cert object elemnts for one to one relationship of Service
		// Cert with Service Key
		ServiceKey obj_serviceKey = getServiceKey(objActionForm.getServiceKeyALias());

		String query = null;
		// The template is chosen by the key's purpose, and only the first matching template is
		// used. With no match, the certificate gets a null template.
		if (obj_serviceKey.getCertificatePurpose().equalsIgnoreCase("COUNTRY_VERIFYING_CA")) {
			query = "from CvCertificateTemplate as ct where ct.certificatePurpose='COUNTRY_VERIFYING_CA'";
		} else if (obj_serviceKey.getCertificatePurpose().equalsIgnoreCase("DOCUMENT_VERIFIER_CA")) {
			query = "from CvCertificateTemplate as ct where ct.certificatePurpose='DOCUMENT_VERIFIER_CA'";
		}

		CvCertificateTemplate obj_certTemplate = null;
		List certificateTemplates = super.getRecordsForQuery(CvCertificateTemplate.class, query);
		if (certificateTemplates != null && certificateTemplates.size() > 0) {
			obj_certTemplate = (CvCertificateTemplate) certificateTemplates.get(0);
		}

		// case for update service cv certificate
		if (!ASC_Util.isNullOrEmpty(objActionForm.getServiceCertId())) {
			objCvServiceCertificate = getCVServiceCertbyId(objActionForm.getServiceCertId());
			ASC_CVCertificateManager obj_cvCertificateManager = ASC_CVCertificateManager.getInstance();
			ASC_CVCertificate obj_cvCertificate = obj_cvCertificateManager.parseCertificate(objActionForm.getCvCertificateBytes());

			if (objActionForm.getCvCertificateIssuerBytes() != null) {
				obj_issuerCvCertificate = obj_cvCertificateManager.parseCertificate(objActionForm.getCvCertificateIssuerBytes());
			}

			obj_serviceKey.setCertified("TRUE");
			objCvServiceCertificate.setCvCertificateTemplate(obj_certTemplate);
			objCvServiceCertificate.setServiceKey(obj_serviceKey);
			objCvServiceCertificate.setCreatedAt(date);

			objCvServiceCertificate.setCertificate(obj_cvCertificate.getCertificate());
			objCvServiceCertificate.setCertificateRequest(obj_cvCertificate.getCertificate());
			objCvServiceCertificate.setValidTo(obj_cvCertificate.getValidTo());
			objCvServiceCertificate.setValidFrom(obj_cvCertificate.getValidFrom());

			if (obj_issuerCvCertificate != null) {
				// The chain is stored as one string: the subject certificate, a comma, then the
				// issuer certificate. The type follows the role in the certificate's authorization
				// field. A domestic document verifier gives DELEGATED_DOMESTIC and a foreign one
				// gives DELEGATED_FOREIGN. Any other role keeps the type already on the record.
				objCvServiceCertificate.setCertificateChain(obj_cvCertificate.getCertificate() + "," + obj_issuerCvCertificate.getCertificate());
				if (obj_cvCertificate.getCertificateBody().getAuthorizationTemplate().getAuthorizationField().getAuthRole().isDomesticDV()) {
					objCvServiceCertificate.setType("DELEGATED_DOMESTIC");
				} else if (obj_cvCertificate.getCertificateBody().getAuthorizationTemplate().getAuthorizationField().getAuthRole().isForeignDV()) {
					objCvServiceCertificate.setType("DELEGATED_FOREIGN");
				}
			} else {
				// Without issuer bytes the certificate counts as self-signed, and the chain holds
				// the marker "root" rather than certificate data.
				objCvServiceCertificate.setCertificateChain("root");
				objCvServiceCertificate.setType("SELF_SIGNED");
			}

			objCvServiceCertificate.setStatus("ACTIVE");
			objCvServiceCertificate.setSystemUserByCreatedBy(objSysUserCreatedBy);
			objCvServiceCertificate.setReadAccessRights(obj_cvCertificate.getAccessRigths());
			objCvServiceCertificate.setHolderReference(obj_cvCertificate.getHolderReference().toString());
			// The CA reference comes from the issuer's holder reference when an issuer was
			// supplied. Otherwise it comes from the CA reference inside the certificate.
			if (obj_issuerCvCertificate != null) {
				objCvServiceCertificate.setCaReference(obj_issuerCvCertificate.getHolderReference().toString());
			} else {
				objCvServiceCertificate.setCaReference(obj_cvCertificate.getCAReference().toString());
			}
			objCvServiceCertificate.setSource("Manual Import");
			objCvServiceCertificate.setAutoRekey(objCvServiceCertificate.isAutoRekey());
			beginTrans();
			updateRecord(objCvServiceCertificate);
			commitTrans();
		}

		// Case for CV Service Certificate Import after manual Key generation
		else {
			objCvServiceCertificate = new CvServiceCertificate();
			ASC_CVCertificateManager obj_cvCertificateManager = ASC_CVCertificateManager.getInstance();
			ASC_CVCertificate obj_cvCertificate = obj_cvCertificateManager.parseCertificate(objActionForm.getCvCertificateBytes());
			if (objActionForm.getCvCertificateIssuerBytes() != null) {
				obj_issuerCvCertificate = obj_cvCertificateManager.parseCertificate(objActionForm.getCvCertificateIssuerBytes());
			}

			// A newly imported CV certificate takes its holder reference as its id, so two imports
			// with the same holder reference map to the same id.
			objCvServiceCertificate.setId(obj_cvCertificate.getHolderReference().toString());
			objCvServiceCertificate.setCvCertificateTemplate(obj_certTemplate);
			obj_serviceKey.setCertified("TRUE");
			objCvServiceCertificate.setServiceKey(obj_serviceKey);
			objCvServiceCertificate.setCreatedAt(date);

			objCvServiceCertificate.setCertificate(obj_cvCertificate.getCertificate());
			objCvServiceCertificate.setCertificateRequest(obj_cvCertificate.getCertificate());
			objCvServiceCertificate.setValidTo(obj_cvCertificate.getValidTo());
			objCvServiceCertificate.setValidFrom(obj_cvCertificate.getValidFrom());

			if (obj_issuerCvCertificate != null) {
				objCvServiceCertificate.setCertificateChain(obj_cvCertificate.getCertificate() + "," + obj_issuerCvCertificate.getCertificate());

			} else {
				// Unlike the update branch, a self-signed import stores the certificate itself as
				// its chain.
				objCvServiceCertificate.setCertificateChain(obj_cvCertificate.getCertificate());
				objCvServiceCertificate.setType("SELF_SIGNED");
			}
			objCvServiceCertificate.setStatus("ACTIVE");
			objCvServiceCertificate.setSystemUserByCreatedBy(objSysUserCreatedBy);
			objCvServiceCertificate.setReadAccessRights(obj_cvCertificate.getAccessRigths());
			objCvServiceCertificate.setHolderReference(obj_cvCertificate.getHolderReference().toString());
			if (obj_issuerCvCertificate != null) {
				objCvServiceCertificate.setCaReference(obj_issuerCvCertificate.getHolderReference().toString());
			} else {
				objCvServiceCertificate.setCaReference(obj_cvCertificate.getCAReference().toString());
			}
			objCvServiceCertificate.setSource("Manual Import");
			// New imports start with automatic rekey off, country code off and numeric sequence
			// numbering.
			objCvServiceCertificate.setAutoRekey(false);
			objCvServiceCertificate.setIsCountryCode(false);
			objCvServiceCertificate.setSequenceNumberAlgo("NUMERIC");
			beginTrans();
			insertRecord(objCvServiceCertificate);
			commitTrans();
		}
	}
}
