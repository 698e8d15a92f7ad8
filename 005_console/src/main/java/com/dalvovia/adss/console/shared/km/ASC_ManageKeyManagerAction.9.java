package com.dalvovia.adss.console.shared.km;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import iaik.pkcs.pkcs10.CertificateRequest;
import iaik.pkcs.pkcs12.CertificateBag;
import iaik.pkcs.pkcs12.KeyBag;
import iaik.pkcs.pkcs12.PKCS12;
import iaik.x509.X509Certificate;
import java.io.ByteArrayOutputStream;
import java.security.PrivateKey;
import javax.servlet.http.HttpSession;

/**
 * Struts action that exports a key's certificate as a CSR, a .cer file or a password-protected
 * PFX. Each export leaves its bytes in the session attributes "file" and "fileName" for the
 * download result.
 */
public class ASC_ManageKeyManagerAction extends ASC_CommonAction implements ValidationErrorAware
{

	private static final ASC_LogManager m_logger = new ASC_LogManager(ASC_ManageKeyManagerAction.class);

	private ASC_ManageKeyManagerForm m_objManageKeyManagerForm = null;

	public String preloadExportCertificate() throws Exception
	{
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		// Requires an existing session that already holds "keyId".
		HttpSession m_objSession = request.getSession(false);

		// Get Key detail.
		ServiceKey obj_servicekey = obj_consoleDAO.getServiceKey(m_objSession.getAttribute("keyId").toString());

		// Get ServiceCertificate detail.
		ServiceCertificate obj_servicecertificate = obj_consoleDAO.getServiceCertificatebyId(m_objManageKeyManagerForm.getServiceCertId());
		this.m_objManageKeyManagerForm.setCertificateAlias(obj_servicecertificate.getId());

		// A pending certificate has only its request, so the CSR is exported at once and the
		// export page is skipped.
		if (obj_servicecertificate.getStatus().equalsIgnoreCase("PENDING"))
		{
			//Convert PKCS10 to PEM format.
			CertificateRequest obj_certificateRequest = new CertificateRequest(ASC_Util.decode(obj_servicecertificate.getCertificateRequest()));
			// The PKCS#10 bytes are parsed and re-encoded, then wrapped in the PEM request header
			// and footer lines.
			String str_pemCert = "-----BEGIN CERTIFICATE REQUEST-----\n" + ASC_Util.encode(obj_certificateRequest.toByteArray()) + "\n"
					+ "-----END CERTIFICATE REQUEST-----";
			m_objSession.setAttribute("file", str_pemCert.getBytes("UTF-8"));
			m_objSession.setAttribute("fileName", m_objManageKeyManagerForm.getServiceCertId() + ".p10");
			m_logger.logInfo("Exported CSR alias: " + m_objManageKeyManagerForm.getServiceCertId());
			return "exportPKCS10";
		}
		else if (obj_servicekey.getHardwareCryptoProfile() != null)
		{
			m_objManageKeyManagerForm.setCheckExportOption("EXPORT_ONLY_CERTIFICATE");
		}
		else if (obj_servicekey.getExportable().equalsIgnoreCase("FALSE"))
		{
			m_objManageKeyManagerForm.setCheckExportOption("EXPORT_ONLY_CERTIFICATE");
			m_objManageKeyManagerForm.setAllowExportablePrivateKey(false);
		}
		else
		{
			this.m_objManageKeyManagerForm.setCheckExportOption("EXPORT_CERT_WITH_PRIVATE_KEY");
			this.m_objManageKeyManagerForm.setAllowExportablePrivateKey(true);
		}
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		return "preloadExportCertificate";
	}

	public String exportCertificate() throws Exception
	{
		if (!isValidToken())
		{
			return "notAuthorized";
		}
		HttpSession m_objSession = request.getSession(false);
		String str_user = (String) m_objSession.getAttribute("user");
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

		// Get Key detail.
		ServiceKey obj_servicekey = obj_consoleDAO.getServiceKey(m_objSession.getAttribute("keyId").toString());

		// The private key leaves only when all three conditions hold, the same ones the preload
		// used, so the posted option alone cannot force a PFX export.
		if(obj_servicekey.getExportable().equalsIgnoreCase("TRUE")
				&& m_objManageKeyManagerForm.getCheckExportOption().equals("EXPORT_CERT_WITH_PRIVATE_KEY")
				&& obj_servicekey.getHardwareCryptoProfile() == null)
		{

			// Get ServiceCertificate detail.
			ServiceCertificate obj_servicecertificate = obj_consoleDAO.getServiceCertificatebyId(m_objManageKeyManagerForm.getServiceCertId());

			// With no issued certificate there is nothing to bundle, so the user is sent back to
			// the export page with error 21024.
			if (obj_servicecertificate.getCertificate() == null)
			{
				ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "21024");
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
				return "preloadExportCertificate";
			}
			// Get the certificate chain of the service certificate
			X509Certificate objArr_x509Certificate[] = ASC_KeyStoreManager.getCertificateChain(
					obj_servicecertificate.getId(), 0);
			PrivateKey obj_pvtKey = ASC_KeyStoreManager.getPrivateKeyImpl(obj_servicekey.getId());

			// Element 0 of the chain is taken as the certificate that belongs to the private key.
			String obj_friendlyName = ASC_Util.createSubjectAlias(objArr_x509Certificate[0].getSubjectDN().toString());

			// The same bytes go into the key bag and the first certificate bag as the local key
			// ID, which is how PKCS#12 readers pair the key with its certificate.
			byte[] obj_keyId = obj_friendlyName.getBytes("UTF-8");

			KeyBag obj_keyBag = new KeyBag(obj_pvtKey, obj_friendlyName, obj_keyId);

			CertificateBag[] obj_certBags = new CertificateBag[objArr_x509Certificate.length];

			obj_certBags[0] = new CertificateBag(objArr_x509Certificate[0]);
			obj_certBags[0].setFriendlyName(obj_friendlyName);
			obj_certBags[0].setLocalKeyID(obj_keyId);

			// The rest of the chain gets friendly names but no local key ID, so none of those
			// certificates is tied to the key.
			for (int i = 1; i < objArr_x509Certificate.length; i++)
			{
				obj_certBags[i] = new CertificateBag(objArr_x509Certificate[i]);
				obj_certBags[i].setFriendlyName(ASC_Util.createSubjectAlias(objArr_x509Certificate[i].getSubjectDN().toString()));
			}

			// Make PKCS#12
			PKCS12 obj_pkcs12 = new PKCS12(obj_keyBag, obj_certBags);

			// Encrypt PKCS#12
			obj_pkcs12.encrypt(m_objManageKeyManagerForm.getPrivateKeyPassword().toCharArray());
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			obj_pkcs12.writeTo(out);

			byte pfxBytes[] = out.toByteArray();

			// The file name is the certificate id, trimmed, with spaces turned into underscores,
			// e.g. " Sign Cert 1 " gives "Sign_Cert_1.pfx".
			String str_fileName = obj_servicecertificate.getId().trim();
			str_fileName = str_fileName.replace(" ", "_");

			m_objSession.setAttribute("file", pfxBytes);
			m_objSession.setAttribute("fileName", str_fileName + ".pfx");
			m_logger.logInfo("User " + str_user + " exported PFX file : " + str_fileName);
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			return "savePFX";
		}
		else
		{ 
			// Export only the certificate of a software key
			if (m_objManageKeyManagerForm.getCheckExportOption().equals("EXPORT_ONLY_CERTIFICATE") 
					&& obj_servicekey.getHardwareCryptoProfile() == null)
			{

				// Get ServiceCertificate detail.
				ServiceCertificate obj_servicecertificate = obj_consoleDAO.getServiceCertificatebyId(m_objManageKeyManagerForm.getServiceCertId());

				if (obj_servicecertificate.getCertificate() == null)
				{

					ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "21024");
					obj_consoleDAO.clearSession();
					obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
					return "preloadExportCertificate";
				}

				String str_fileName = obj_servicecertificate.getId().trim();
				str_fileName = str_fileName.replace(" ", "_");
				// Parsing and calling getEncoded() writes the .cer as the certificate's encoded
				// bytes.
				X509Certificate certificate =  new X509Certificate(ASC_Util.decode(obj_servicecertificate.getCertificate()));

				m_objSession.setAttribute("file", certificate.getEncoded());
				m_objSession.setAttribute("fileName", str_fileName + ".cer");
				m_logger.logInfo("User " + str_user + " exported certificate : " + str_fileName);
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
				return "saveCertificate";
			}
			else
			{
				// Export only the certificate of a hardware key
				if (m_objManageKeyManagerForm.getCheckExportOption().equals("EXPORT_ONLY_CERTIFICATE")
						&& obj_servicekey.getHardwareCryptoProfile() != null)
				{
					// Get ServiceCertificate detail.
					ServiceCertificate obj_servicecertificate = obj_consoleDAO.getServiceCertificatebyId(m_objManageKeyManagerForm.getServiceCertId());

					if (obj_servicecertificate.getCertificate() == null)
					{

						ASC_WebUtil.setActionMessage(m_objSession,"ERROR_MESSAGE","21024");
						obj_consoleDAO.clearSession();
						obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
						return "preloadExportCertificate";
					}

					String str_fileName = obj_servicecertificate.getId().trim();
					str_fileName = str_fileName.replace(" ", "_");
					X509Certificate certificate =  new X509Certificate(ASC_Util.decode(obj_servicecertificate.getCertificate()));

					m_objSession.setAttribute("file", certificate.getEncoded());
					m_objSession.setAttribute("fileName", str_fileName + ".cer");
					m_logger.logInfo("User " + str_user + " exported certificate : " + str_fileName);
					obj_consoleDAO.clearSession();
					obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
					return "saveCertificate";
				}
			}
		}
		// Reached when no branch matched, e.g. a private-key export requested for a non-exportable
		// or hardware key.
		ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "21024");
		return "listNewCertificates";
	}
}
