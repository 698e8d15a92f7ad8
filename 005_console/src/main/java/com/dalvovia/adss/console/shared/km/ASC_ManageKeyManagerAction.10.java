package com.dalvovia.adss.console.shared.km;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.keyvault.azure.provider.ASC_AzureKeyVaultPrivateKey;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.IssuedCertificate;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import iaik.pkcs.pkcs10.CertificateRequest;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.PrivateKeyUsagePeriod;
import java.net.InetAddress;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Date;
import javax.servlet.http.HttpSession;

public class ASC_ManageKeyManagerAction extends ASC_CommonAction implements ValidationErrorAware {
	private static final ASC_LogManager m_logger = new ASC_LogManager(ASC_ManageKeyManagerAction.class);
	private ASC_ManageKeyManagerForm m_objManageKeyManagerForm = null;
		
	/**
	 * Builds a PKCS#10 request for the service key whose id is in the session attribute "keyId",
	 * either for a new certificate ("create") or a renewal ("update"), and passes the form to
	 * processUpdate. It returns preloadPKCS10 to go back to the form, listNewCertificates for the
	 * list, downloadPKCS10 for an offline external CA, and notAuthorized when the token check
	 * fails.
	 */
	public String createPKCS10() throws Exception {
		PrivateKey objPrivateKey = null;
		
		if (!isValidToken()) {
			return "notAuthorized";
		}
		
		KeyPair objKeyPair = null;
		HttpSession obj_session = request.getSession(false);
		
		ServiceCertificate obj_serviceCert = null;
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		// The alias is trimmed before any lookup, so the lookups and the stored alias do not carry
		// surrounding whitespace.
		m_objManageKeyManagerForm.setCertificateAlias(m_objManageKeyManagerForm.getCertificateAlias().trim());
		
		
		if (m_objManageKeyManagerForm.getUseCA() != null && m_objManageKeyManagerForm.getUseCA().equalsIgnoreCase("LOCAL_CA")) {
			// a local CA is handled as the internal CA
			m_objManageKeyManagerForm.setInternalCA(true);
		}
		
		obj_serviceCert = (ServiceCertificate)obj_consoleDAO.get(ServiceCertificate.class, m_objManageKeyManagerForm.getCertificateAlias());
		
		if (obj_serviceCert != null) {
			m_objManageKeyManagerForm.setX509Certificate(obj_serviceCert.getCertificate());
		}
		// if request is for create new then key must not have any certificate
		if (obj_serviceCert != null && m_objManageKeyManagerForm.getRequestPage().equalsIgnoreCase("create")) { 
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21029");			
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			return "preloadPKCS10";
		}
		
		ServiceKey obj_serviceKey = obj_consoleDAO.getServiceKey(obj_session.getAttribute("keyId").toString());
		
		if (obj_serviceKey == null) {
			m_logger.logInfo("Service key does not exist ");
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21025");
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			return "preloadPKCS10";
		}
		m_objManageKeyManagerForm.setKeyAlias(obj_serviceKey.getId());
		m_objManageKeyManagerForm.setKeyLength(obj_serviceKey.getKeyLength());
		String str_ca = m_objManageKeyManagerForm.getUseCA();
		
		if(str_ca != null && str_ca.equalsIgnoreCase("LOCAL_CA") && m_objManageKeyManagerForm.getRequestPage().equalsIgnoreCase("create")) {
			
			// "NONE" means no local CA was chosen in the form.
			if (m_objManageKeyManagerForm.getLocalCertificateAuthority().equalsIgnoreCase("NONE")) {
				m_logger.logError("Cetification authority not selected");
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21069");			
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
				return "preloadPKCS10";
			}		
			
			// Create mode with a local CA also rejects an alias already used by a certificate
			// issued under KEY_MANAGER.
			IssuedCertificate obj_issusedCertificate = obj_consoleDAO.getIssuedCertificate(m_objManageKeyManagerForm.getCertificateAlias(), "KEY_MANAGER");
			
			if(obj_issusedCertificate != null) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21026");
					obj_consoleDAO.clearSession();
					obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
					return "preloadPKCS10";
			}
			
			String str_alias 			= m_objManageKeyManagerForm.getLocalCertificateAuthority();
			ServiceCertificate obj_cert = obj_consoleDAO.loadCertificateAuthority(str_alias).getServiceCertificate();
			String str_certificate 		= obj_cert.getCertificate();
			byte[] byte_arrCert			= str_certificate.getBytes();
			
			X509Certificate obj_localX509CSCA = new X509Certificate(byte_arrCert);
			
			// A local CA whose Private Key Usage Period has already ended cannot issue. When the
			// extension is absent, no date check is made.
			PrivateKeyUsagePeriod obj_privateKeyUsagePeriod = (PrivateKeyUsagePeriod)obj_localX509CSCA.getExtension(PrivateKeyUsagePeriod.oid);
			if(obj_privateKeyUsagePeriod != null &&  (new Date()).after(obj_privateKeyUsagePeriod.getNotAfter())) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21063");
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
				m_logger.logInfo("Failed to generate the certificate - Private Key Usage Period is not valid to date");
				return "preloadPKCS10";
			}
		}
		
		// A key on an inactive hardware crypto profile is refused before any attempt to open it.
		if (obj_serviceKey.getHardwareCryptoProfile() != null && obj_serviceKey.getHardwareCryptoProfile().getStatus().equalsIgnoreCase("INACTIVE")){
			m_logger.logError("The hardware crypto profile for this key is inactive");
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21037");		
			return "listNewCertificates";
		}
		
		m_objManageKeyManagerForm.setKeyAlias(obj_serviceKey.getId());
		
		try {
			if(obj_serviceKey.getHardwareCryptoProfile() != null && obj_serviceKey.getHardwareCryptoProfile().getCryptoSource().equalsIgnoreCase("AZURE_KEY_VAULT")) {
				new ASC_AzureKeyVaultPrivateKey(obj_serviceKey.getHardwareCryptoProfile().getId(), obj_serviceKey.getId(), obj_serviceKey.getAlgorithm());
			} else {
				objPrivateKey = (PrivateKey)ASC_KeyStoreManager.getPrivateKeyImpl(obj_serviceKey.getId());
			}
		} catch (Exception ex1) {
			// Any failure to open the key, from the vault or the key store, is reported as 21028.
			// Only hardware-backed keys get the disconnected-device log text.
			if (obj_serviceKey.getHardwareCryptoProfile() != null) {
				m_logger.logException("Failed to load key pair from hardware crypto device - crypto device might be disconnected", ex1);
			} else {
				m_logger.logException("", ex1);
			}
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21028");
			return "listNewCertificates";
		}
		
		CertificateRequest obj_PKCS10 = null;
		
		try {
			objKeyPair = new KeyPair( ASC_KeyStoreManager.getPublicKeyImpl(obj_serviceKey.getId(), obj_serviceKey.getAlgorithm()), objPrivateKey);
			obj_PKCS10 = generateCertificateRequest(m_objManageKeyManagerForm, objKeyPair, objPrivateKey.getAlgorithm());
		} catch (Exception ex) {
			String str_message = ex.getMessage() != null ? ex.getMessage() : "";
			// Constraint failures are told apart only by the exception message text, so these
			// strings must match what generateCertificateRequest throws. Only the Name Constraints
			// case goes back to the form; the others go to the list. processUpdate results 6, 7, 4
			// and 5 map to the same messages.
			if (str_message.contains("Certification request does not comply with CA's Name Constraints")) {
				m_logger.logException("Failed to generate certificate", ex);
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21038");
				return "preloadPKCS10";
			} else if (str_message.contains("Requested certificate does not comply with CA's Basic Constraints")) {
				m_logger.logException("Failed to generate certificate", ex);
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21039");
				return "listNewCertificates";
			} else if (str_message.contains("Requested certificate does not comply with CA's Extended Key Usages")) {
				m_logger.logException("Failed to generate certificate", ex);
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21040");
				return "listNewCertificates";
			} else if (str_message.contains("Requested certificate does not comply with CA's Certificate Policies")) {
				m_logger.logException("Failed to generate certificate", ex);
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21041");
				return "listNewCertificates";
			} else {
				m_logger.logException("Failed to create PKCS#10", ex);
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21028");
				return "listNewCertificates";

			}
		}
		
		if (ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "KEY_WRAPPING")) {
			if (obj_serviceKey.getWrappingKeyAlias() != null && !obj_serviceKey.getWrappingKeyAlias().isEmpty()) {
				String str_host = InetAddress.getLocalHost().getHostName();	    
				// With key wrapping licensed and a wrapping alias set, the copy of the key pair
				// stored under "<keyId>@<hostname>" on the crypto profile is deleted. This must
				// stay after the request is signed, which needs the key. A wrapping alias is
				// expected only on keys that have a hardware crypto profile.
				ASC_KeyStoreManager.deleteKeyPair(obj_serviceKey.getHardwareCryptoProfile().getId(), obj_serviceKey.getId() + "@" + str_host, obj_serviceKey.getAlgorithm());
			}
		}
		
		// PEM form: the base64 DER request between the CERTIFICATE REQUEST header and footer. Only
		// the offline external CA path stores it.
		String pemCert = "-----BEGIN CERTIFICATE REQUEST-----\n" + ASC_Util.encode(obj_PKCS10.toByteArray()) + "\n-----END CERTIFICATE REQUEST-----";
		if (str_ca != null && str_ca.equalsIgnoreCase("EXTERNAL_CA")) {
			
			// An offline CA gets the request stored as PENDING, with no certificate and the PEM
			// kept for download. An online external CA gets ACTIVE, and the internal-CA flag is
			// cleared.
			if(m_objManageKeyManagerForm.getExternalCA().equalsIgnoreCase("OFFLINE_CA")) {
				m_objManageKeyManagerForm.setPkcsRequest(ASC_Util.encode(obj_PKCS10.toByteArray()));
				m_objManageKeyManagerForm.setPkcs10(pemCert);
				m_objManageKeyManagerForm.setCertificateStatus("PENDING");
				m_objManageKeyManagerForm.setX509Certificate((String)null);
			} else {
				try {
					String str_request = ASC_Util.encode(obj_PKCS10.toByteArray());
					m_objManageKeyManagerForm.setPkcsRequest(str_request);
					m_objManageKeyManagerForm.setCertificateStatus("ACTIVE");
					m_objManageKeyManagerForm.setInternalCA(false);
				} catch (Exception ack) { //NOSONAR
					m_logger.logException(ack.getMessage(), ack);
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21027");
					obj_consoleDAO.clearSession();
					obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
					return "preloadPKCS10";
				}
			}
		} else {
			try {
				String str_request = ASC_Util.encode(obj_PKCS10.toByteArray());
				m_objManageKeyManagerForm.setPkcsRequest(str_request);
				m_objManageKeyManagerForm.setCertificateStatus("ACTIVE");
			} catch (Exception ex) {
				m_logger.logException(ex.getMessage(), ex);
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21027");
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
				return "preloadPKCS10";
			}
		}
		if (obj_serviceKey.getHardwareCryptoProfile() != null) {
			m_objManageKeyManagerForm.setCryptoProfileId(obj_serviceKey.getHardwareCryptoProfile().getId());
			m_objManageKeyManagerForm.setImportCertToDevice(obj_serviceKey.getHardwareCryptoProfile().getImportCertToDevice());
		} else {
			m_objManageKeyManagerForm.setCryptoProfileId((String)null);
			m_objManageKeyManagerForm.setImportCertToDevice("FALSE");
		}
		
		// The DAO session is closed here, before processUpdate. Every earlier error return also
		// clears and closes it, except the inactive-profile and key-loading failures.
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		
		int result = 0;
		if (m_objManageKeyManagerForm.getRequestPage().equalsIgnoreCase("create")) {
			// A new entry has no prior state for the audit record, so the before-state is empty.
			m_strBeforeStateXML = "";
			result = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER", "INSERT_PKCS10", m_objManageKeyManagerForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
		} else if (m_objManageKeyManagerForm.getRequestPage().equalsIgnoreCase("update")) {
			// On renewal, the key length is taken from the public key of the existing certificate
			// and replaces the value copied from the key record above.
			if (obj_serviceCert.getCertificate() != null ) {
				byte[] cert_bytes 			= ASC_Util.decode(obj_serviceCert.getCertificate());
				X509Certificate obj_Certificate  = new X509Certificate(cert_bytes);
				PublicKey public_key			= obj_Certificate.getPublicKey();
				int int_keyLength 				= ASC_Util.getKeyLength(public_key);
				m_objManageKeyManagerForm.setKeyLength(int_keyLength);
			}
			
			if(obj_serviceKey.getCertificatePurpose() != null) {
				m_objManageKeyManagerForm.setPurpose(getPurposeValue(obj_serviceKey.getCertificatePurpose()));
			}
			// Update mode relies on a service certificate already existing for this alias.
			m_objManageKeyManagerForm.setServiceCertId(obj_serviceCert.getId());
			if (obj_serviceKey.getHardwareCryptoProfile() == null) {
				// On renewal, a software key is recorded with the profile id "Software"; on create
				// it stays null.
				m_objManageKeyManagerForm.setCryptoProfileId("Software");
			}
			result = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER", "UPDATE_RENEWCERT", m_objManageKeyManagerForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
		}
		
		// processUpdate returns 1 on success and 2 when the change is queued for dual control.
		// Listed codes map to fixed messages. Any other code is shown as its own number and goes
		// back to the form.
		if (result == 2) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			return "listNewCertificates";
		} else if (result == 1) {
			if (m_objManageKeyManagerForm.getRequestPage().equalsIgnoreCase("create")) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managekm.pkcs10certgenerate.success");
			} else if (m_objManageKeyManagerForm.getRequestPage().equalsIgnoreCase("update")) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managekm.pkcs10certrenew.renew");
			}
		} else if (result == 3) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21028");
			return "listNewCertificates";
		} else if (result == 4) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21040");
			return "listNewCertificates";
		} else if (result == 5) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21041");
			return "listNewCertificates";
		} else if (result == 6) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21038");
			return "preloadPKCS10";
		} else if (result == 7) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21039");
			return "listNewCertificates";
		} else if (result == 8) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03069");
			return "listNewCertificates";
		} else if (result == 9) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03070");
			return "listNewCertificates";
		} else if (result == 10) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03076");
			return "listNewCertificates";
		} else if (result == 11) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03077");
			return "listNewCertificates";
		} else if (result == 10) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03076");
			return "listNewCertificates";
		} else if (result == 11) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03077");
			return "listNewCertificates";
		} else if (result != 1) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", String.valueOf(result)); 
			return "preloadPKCS10";
		}
		// After success, only an offline external CA goes to the download page.
		if ("EXTERNAL_CA".equalsIgnoreCase(m_objManageKeyManagerForm.getUseCA())) {
			if ("OFFLINE_CA".equalsIgnoreCase(m_objManageKeyManagerForm.getExternalCA())) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managekmpkcs10.generate.success");
				return "downloadPKCS10";
			}
		}
		return "listNewCertificates";
	}
}
