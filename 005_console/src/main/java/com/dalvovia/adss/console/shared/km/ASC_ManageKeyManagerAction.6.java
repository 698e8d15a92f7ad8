package com.dalvovia.adss.console.shared.km;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.console.ASC_CertTemplateForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.meta.calta.HouseKeeper;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import iaik.pkcs.PKCS7CertList;
import iaik.pkcs.pkcs12.PKCS12;
import iaik.security.ec.common.ECPublicKey;
import iaik.utils.Util;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import javax.servlet.http.HttpSession;

/**
 * Console action for the key manager: imports a PKCS#12 key, or a certificate for an existing key,
 * and serves template name constraints. Each method opens its own ASC_ConsoleDAO and closes it
 * under the same module name before returning.
 */
public class ASC_ManageKeyManagerAction extends ASC_CommonAction implements ValidationErrorAware
{

	private static final ASC_LogManager m_logger = new ASC_LogManager(ASC_ManageKeyManagerAction.class);
	private ASC_ManageKeyManagerForm m_objManageKeyManagerForm = null;
	
	/**
	 * This is an asynchronous lookup. It writes plain text to the response and returns null, so no
	 * view is rendered. The output is "CDP=<flag>" or "CDP=<flag>,<constraints>". For example,
	 * with constraints "X" and the flag true it writes "CDP=true,X". If the template is missing or
	 * an error occurs, it writes an empty string.
	 */
	public String getNameConstraints() throws Exception 
	{
		String str_profileId = request.getParameter("templateId");
		
		String str_NameConstraint = ""; 
		ASC_ConsoleDAO obj_consoleDAO = null;

		try 
		{
			obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
			CertificateTemplate m_objCertTemplate = obj_consoleDAO.loadCertificateTemplate(str_profileId);
			
			if(m_objCertTemplate != null)
			{
				str_NameConstraint = getNameConstraintsOfXmlTemplate(m_objCertTemplate.getTemplate());
				
				ASC_CertTemplateForm obj_templateForm = new ASC_CertTemplateForm();
				obj_consoleDAO.getFormBeanOfXmlTemplate(obj_templateForm, m_objCertTemplate.getTemplate());
				if(!str_NameConstraint.isEmpty())
				{
					str_NameConstraint = "CDP="+obj_templateForm.getCrlDistributionExtEnable()+","+str_NameConstraint;
				}
				else
				{
					str_NameConstraint = "CDP="+obj_templateForm.getCrlDistributionExtEnable();
				}
			}
		} 
		catch (Exception exception) 
		{
			m_logger.logException("Error getting name constraints from certificate template ", exception);
		} 
		finally 
		{
			// The DAO session is released in finally, before the response is written, on both the
			// success and failure paths.
			if (obj_consoleDAO != null) 
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			}
		}

		response.getWriter().write(str_NameConstraint);	
		return null;
	}
	
	public String preloadImportKey() throws Exception
	{	
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		HttpSession obj_session = request.getSession(false);
		
		// An expired KEY_MANAGER licence blocks import and returns to the list with error 21013.
		if(ASC_LicensingManager.isModuleExpired("KEY_MANAGER"))
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21013");
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			return "list";
		}

		// The purpose list is rebuilt on every load. The list from getPurposeEnumList must be
		// modifiable, because entries are removed from it.
		obj_session.removeAttribute("certTemplateList");
		
		List<ASC_PurposeEnum> list_purpose = getPurposeEnumList();
		list_purpose.remove(ASC_PurposeEnum.CSCA);
		list_purpose.remove(ASC_PurposeEnum.DS);	
		list_purpose.remove(ASC_PurposeEnum.MASTER_LIST_SIGNING);

		// CSCA-related purposes are added back only when the EPASSPORT_CSCA sub-module is
		// licensed.
		if(ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER","EPASSPORT_CSCA"))
		{
			list_purpose.addAll(getCSCACertPurposeEnumList());
		}
			
		obj_session.setAttribute("certTemplateList", list_purpose);
		// Alias and purpose are cleared so the import form always opens empty.
		m_objManageKeyManagerForm.setCertificateAlias(null);
		m_objManageKeyManagerForm.setKeyAlias(null);
		m_objManageKeyManagerForm.setPurpose(null);
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");

		return "preloadImportKey";
	}
    

	public String preloadImportCertificate() throws Exception
	{
		HttpSession m_objSession = request.getSession(false);		
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

		m_objManageKeyManagerForm.setKeyId(m_objManageKeyManagerForm.getKeyId());
		m_objManageKeyManagerForm.setKeyAlias(m_objManageKeyManagerForm.getKeyAlias());
		m_objManageKeyManagerForm.setPurpose(m_objManageKeyManagerForm.getPurpose());
		m_objManageKeyManagerForm.setAlgorithm(m_objManageKeyManagerForm.getAlgorithm());
		m_objManageKeyManagerForm.setKeyLength(m_objManageKeyManagerForm.getKeyLength());
		m_objManageKeyManagerForm.setDescription(m_objManageKeyManagerForm.getDescription());
		if (m_objManageKeyManagerForm.getCryptoProfileId() != null)
		{
			m_objManageKeyManagerForm.setCryptoProfileId(m_objManageKeyManagerForm.getCryptoProfileId());
		}
		//*************** Check is certificate saved ***********//
		ServiceCertificate obj_servicecertificate = obj_consoleDAO.getServiceCertificatebyId(m_objManageKeyManagerForm.getServiceCertId());
		// Only a certificate still in PENDING status (compared case-insensitively) continues to
		// the import page. Otherwise the user is sent back with a message that it already exists.
		if(!obj_servicecertificate.getStatus().equalsIgnoreCase("PENDING"))
		{
			ASC_WebUtil.setActionMessage(m_objSession, "SUCCESS_MESSAGE", "managekm.certificatexist.success");
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			return "back";
		}
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		return "preloadImportCertificate";
	}

	public String saveImportKey() throws Exception 
	{
		
		if( !isValidToken() )
		{
			return "notAuthorized";
		}
		
		HttpSession m_objSession = (HttpSession) request.getSession(false);
		boolean b_validPurposeforImportKey = true;
		boolean b_trustedChainforImportKey = true;
		byte[] byte_arrPkcs12 = null;
		PKCS12 obj_pkcs12 = null;

		//Check if uploaded Key file is valid PKCS12 file or not
		X509Certificate[] arr_X509Cert = null;
			// Warnings from the purpose and trust checks block only the first submit. The PKCS#12
			// is cached in the session before the checks run, so a resubmit takes the else branch,
			// skips the checks and saves.
			if (m_objSession.getAttribute("m_sessionObjPkcs12") == null)
			{
				try {
					obj_pkcs12 = ASC_Util.constructAndDecryptPKCS12(new FileInputStream(m_objManageKeyManagerForm.getPrivateKeyFile()), m_objManageKeyManagerForm.getPassword());
				} 
				catch (Exception ex) 
				{
					m_logger.logException(ex.getMessage(), ex);

					try 
					{

						// If the raw file cannot be read as PKCS#12, its bytes are decoded with
						// ASC_Util.decodeByteArray and parsed again. Only when both attempts fail
						// is error 21016 shown.
						byte_arrPkcs12 = Files.readAllBytes(m_objManageKeyManagerForm.getPrivateKeyFile().toPath());
						obj_pkcs12 = ASC_Util.constructAndDecryptPKCS12(new ByteArrayInputStream(ASC_Util.decodeByteArray(byte_arrPkcs12)), m_objManageKeyManagerForm.getPassword());

						m_logger.logInfo("Valid PKCS#12 File");
					} 
					catch (Exception excep) 
					{
						m_logger.logInfo("Invalid PKCS#12 File");
						ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "21016");
						return "preloadImportKey";
					}
					
				}
				
				arr_X509Cert = ASC_Util.getCertificateChain(obj_pkcs12);
				// This is stored before the checks so that, after a warning, a resubmit reuses it.
				m_objSession.setAttribute("m_sessionObjPkcs12",obj_pkcs12);
				
				//Check Purpose of first certificate of certificate chain
				if(! ASC_KeyStoreManager.checkCertificatePurpose(arr_X509Cert[0], m_objManageKeyManagerForm.getPurpose()))
				{
					b_validPurposeforImportKey = false;
				}
				//Check that upload certificate chain is trusted or not
				ASC_ConsoleDAO obj_trustConsoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
				if (!obj_trustConsoleDAO.isCertificateChainTrusted(arr_X509Cert))
				{
						b_trustedChainforImportKey = false;
				}

				// A purpose failure and a trust failure together give one combined warning
				// (21017). Each on its own gives 21018 or 21019.
				if(!b_validPurposeforImportKey && !b_trustedChainforImportKey)
				{
					ASC_WebUtil.setActionMessage(m_objSession, "WARNING_MESSAGE","adss.console.km.errorcode.21017");
						obj_trustConsoleDAO.clearSession();
						obj_trustConsoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
					return "preloadImportKey";
				}
				else if(!b_validPurposeforImportKey)
				{		
						ASC_WebUtil.setActionMessage(m_objSession, "WARNING_MESSAGE","adss.console.km.errorcode.21018");
						obj_trustConsoleDAO.clearSession();
						obj_trustConsoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
					return "preloadImportKey";
				}
				else if(!b_trustedChainforImportKey)
				{	
						ASC_WebUtil.setActionMessage(m_objSession, "WARNING_MESSAGE","adss.console.km.errorcode.21019");
						obj_trustConsoleDAO.clearSession();
						obj_trustConsoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
					return "preloadImportKey";
				}
				
			}
		else
		{
			obj_pkcs12 = (PKCS12) m_objSession.getAttribute("m_sessionObjPkcs12");
		}
		
			ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
			// Key aliases must be unique. An existing key with this alias stops the import with
			// error 21001.
			ServiceKey obj_key = obj_consoleDAO.getServiceKey(m_objManageKeyManagerForm.getKeyAlias());

			if (obj_key != null) 
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21001");
				return "preloadImportKey";
			}
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			
			PrivateKey privateKey = obj_pkcs12.getKeyBag().getPrivateKey();	
			m_objManageKeyManagerForm.setPrivateKey(ASC_Util.encode(HouseKeeper.record(privateKey.getEncoded())));
			
			PKCS7CertList obj_certList = new PKCS7CertList();
			obj_certList.setCertificateList(ASC_Util.getCertificateChain(obj_pkcs12));	
			m_objManageKeyManagerForm.setCertificateChain(ASC_Util.encode(obj_certList.toByteArray()));
			
			
			String str_beforeStateXML = "";

			// processUpdate results: 2 means queued for dual control, 1 means saved, 3 means
			// failed. Any other value sets no message.
			int result = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER", "INSERT_IMPORTKEY",
					m_objManageKeyManagerForm, (String) m_objSession.getAttribute("user"), new Date(), str_beforeStateXML, request);

			if (result == 2) 
			{
				ASC_WebUtil.setActionMessage(m_objSession, "PENDING_MESSAGE", "dual.control.success");
			} 
			else if (result == 1)
			{				
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managekm.saveimportkey.success");
			}
			else if(result == 3)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21004");
			}	
			// The cached PKCS#12 is dropped after every processUpdate outcome, so the next import
			// parses and checks a fresh file.
			m_objSession.removeAttribute("m_sessionObjPkcs12");	
			b_validPurposeforImportKey = true;
			b_trustedChainforImportKey = true;
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");

		return "saveImportKey";
	}
	

	@SuppressWarnings("deprecation")

	public String saveImportCertificate() throws Exception
	{
		
		if( !isValidToken() )
		{
			return "notAuthorized";
		}
		
		HttpSession m_objSession = request.getSession(false);
		boolean  b_validPurpose= true;
		boolean b_trustedChain = true;
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		ServiceKey obj_servicekey = obj_consoleDAO.getServiceKey(m_objSession.getAttribute("keyId").toString());
		PKCS7CertList obj_pkcs7 = null;
		X509Certificate[] arr_X509Cert = null;
		boolean b_verify = true;
		// The upload is parsed when nothing is cached or newFile is "true". When a PKCS#7 is
		// cached, the newFile parameter must be present, because equals is called on its value.
		if (m_objSession.getAttribute("m_sessionObjPkcs7") == null  || request.getParameter("newFile").equals("true"))
		{	
			try
			{
				if ((m_objSession.getAttribute("m_sessionObjPkcs7") != null) && (request.getParameter("newFile").equals("true")))
				{
					obj_pkcs7 = (PKCS7CertList) m_objSession.getAttribute("m_sessionObjPkcs7");
					PKCS7CertList obj_tempPkcs7 = ASC_Util.getPkcs7CertList(Files.readAllBytes(m_objManageKeyManagerForm.getCertificateFile().toPath()));
					// A new upload replaces the cached list only if its first certificate's serial
					// number differs. With the same serial, the cached list is kept and
					// b_verify=false skips the purpose and trust checks.
					if (!obj_pkcs7.getCertificateList()[0].getSerialNumber().equals(obj_tempPkcs7.getCertificateList()[0].getSerialNumber()))
						obj_pkcs7 = obj_tempPkcs7;
					else	
						b_verify = false;
				}
				else if(m_objSession.getAttribute("m_sessionObjPkcs7") == null)
				{
					obj_pkcs7 = ASC_Util.getPkcs7CertList(Files.readAllBytes(m_objManageKeyManagerForm.getCertificateFile().toPath()));
				}
				
			}
			catch (Exception ex) 
			{
				// A file that is not a PKCS#7 is retried as a single DER certificate, wrapped in a
				// one-element list.
				m_logger.logInfo("Invalid PKCS#7 File");
				try  
				{

					PKCS7CertList obj_tempPkcs7 ;
					X509Certificate obj_X509Certificate = null;
					if (m_objSession.getAttribute("m_sessionObjPkcs7") != null && request.getParameter("newFile").equals("true"))
					{
						obj_tempPkcs7 = null;
						obj_X509Certificate = new X509Certificate(Files.readAllBytes(m_objManageKeyManagerForm.getCertificateFile().toPath()));			
						arr_X509Cert = new X509Certificate[1];
						arr_X509Cert[0] = obj_X509Certificate;
						obj_tempPkcs7 = new PKCS7CertList();
						obj_tempPkcs7.setCertificateList(arr_X509Cert);

						if (!obj_pkcs7.getCertificateList()[0].getSerialNumber().equals(obj_X509Certificate.getSerialNumber()))
							obj_pkcs7 = obj_tempPkcs7;
						else	
							b_verify = false;
							
					}
					else if(m_objSession.getAttribute("m_sessionObjPkcs7") == null)
					{
						obj_X509Certificate = new X509Certificate(Files.readAllBytes(m_objManageKeyManagerForm.getCertificateFile().toPath()));			
						arr_X509Cert = new X509Certificate[1];
						arr_X509Cert[0] = obj_X509Certificate;
						obj_pkcs7 = new PKCS7CertList();
						obj_pkcs7.setCertificateList(arr_X509Cert);
					}
					
				} 
				catch (Exception exp) 
				{
					m_logger.logException(exp.getMessage(), exp);
					m_logger.logInfo("Invalid PKCS#7 or Certificate");
					ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "21020");
					obj_consoleDAO.clearSession();
					obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
					return "preloadImportCertificate";
				}
			}
			
			// The list is cached before the checks, so after a warning a resubmit without newFile
			// reuses it and skips them.
			m_objSession.setAttribute("m_sessionObjPkcs7", obj_pkcs7);
			
			if (b_verify)
			{
				//Check Purpose of first certificate of certificate chain
				arr_X509Cert = Util.arrangeCertificateChain(obj_pkcs7.getCertificateList(), false);
				
				if(! ASC_KeyStoreManager.checkCertificatePurpose(arr_X509Cert[0], obj_servicekey.getCertificatePurpose()))
				{
					b_validPurpose = false;
				}
				//Check that upload certificate chain is trusted or not
				if (!obj_consoleDAO.isCertificateChainTrusted(arr_X509Cert))
				{
					b_trustedChain = false;
				}
			
				if(!b_validPurpose && !b_trustedChain)
				{
						ASC_WebUtil.setActionMessage(m_objSession, "WARNING_MESSAGE","adss.console.km.errorcode.21017");
						obj_consoleDAO.clearSession();
						obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
					return "preloadImportCertificate";
				}
				else if(!b_validPurpose)
				{		
						ASC_WebUtil.setActionMessage(m_objSession, "WARNING_MESSAGE","adss.console.km.errorcode.21018");
						obj_consoleDAO.clearSession();
						obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
					return "preloadImportCertificate";
				}
				else if(!b_trustedChain)
				{	
						ASC_WebUtil.setActionMessage(m_objSession, "WARNING_MESSAGE","adss.console.km.errorcode.21019");
						obj_consoleDAO.clearSession();
						obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
					return "preloadImportCertificate";
				}
			}
		}
		else
		{
			obj_pkcs7 = (PKCS7CertList) m_objSession.getAttribute("m_sessionObjPkcs7");
			// On the cached path the chain is ordered again, since arr_X509Cert is not set
			// otherwise.
			arr_X509Cert = Util.arrangeCertificateChain(obj_pkcs7.getCertificateList(), false);
		}
		// check that the public key of the key matches the certificate
		if(checkPublicKeyMatch(obj_servicekey, arr_X509Cert[0]))
		{
			try
			{
				//*********************SetValue in ActionForm************//
				m_objManageKeyManagerForm.setX509SelfSignCert(ASC_Util.encode(arr_X509Cert[0].getEncoded()));
				m_objManageKeyManagerForm.setCertificateChain(ASC_Util.encode(obj_pkcs7.toByteArray()));
				// Keys held on a hardware crypto profile pass its id and import-to-device setting.
				// Software keys send a null profile and "FALSE".
				if(obj_servicekey.getHardwareCryptoProfile() != null)
				{
					m_objManageKeyManagerForm.setCryptoProfileId(obj_servicekey.getHardwareCryptoProfile().getId());
					m_objManageKeyManagerForm.setImportCertToDevice(obj_servicekey.getHardwareCryptoProfile().getImportCertToDevice());
				}
				else
				{
					m_objManageKeyManagerForm.setCryptoProfileId(null);
					m_objManageKeyManagerForm.setImportCertToDevice("FALSE");
				}
				String str_beforeStateXML = "";

				int result = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER", "INSERT_IMPORTCERTIFICATE",
						m_objManageKeyManagerForm, (String) m_objSession.getAttribute("user"), new Date(), str_beforeStateXML, request);

				if (result == 2) 
				{
					ASC_WebUtil.setActionMessage(m_objSession, "PENDING_MESSAGE", "dual.control.success");
				} 
				else if (result == 1) 
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managekm.saveimportcert.success");
				} 
				else if(result == 3)
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21021");
				}
			
			}
			catch (Exception ex) 
			{
				m_logger.logException("Certificate generation  failure ", ex);
				ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "21021");
			} 
			finally 
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			}
		}
		else
		{
			ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "21022");
		}
		b_validPurpose = true;
		b_trustedChain = true;
		// The uploaded file and the cached PKCS#7 are cleared after every outcome, including a key
		// mismatch.
		m_objManageKeyManagerForm.setCertificateFile(null);
		m_objSession.removeAttribute("m_sessionObjPkcs7");
		return "saveImportCertificate";
	}
	
	
	/**
	 * Method to check whether the Public Key of the Key and of the Certificate
	 * match. EC keys are compared as EC public keys, RSA keys by modulus and
	 * public exponent, and other keys by their encoded form.
	 */
	private boolean checkPublicKeyMatch(ServiceKey obj_servicekey, X509Certificate a_objCertificate) throws Exception
	{
		PublicKey obj_requestPublicKey = ASC_KeyStoreManager.getPublicKeyImpl(obj_servicekey.getId(), obj_servicekey.getAlgorithm());
		
		// The certificate key is rebuilt as the same ECPublicKey class, so equals compares two
		// objects of one type.
		if(obj_requestPublicKey instanceof ECPublicKey)
		{
			ECPublicKey obj_ECPublicKey = new ECPublicKey(a_objCertificate.getPublicKey().getEncoded());		
			return obj_requestPublicKey.equals(obj_ECPublicKey);
		}
		else
		{
			m_logger.logInfo("obj_requestPublicKey " + obj_requestPublicKey);
			m_logger.logInfo("a_objCertificate.getPublicKey() " + a_objCertificate.getPublicKey());
			
			PublicKey obj_certPublicKey = a_objCertificate.getPublicKey();
			// A null key on either side counts as a mismatch.
			if (obj_requestPublicKey == null || obj_certPublicKey == null)
			{
				return false;
			}
			// RSA keys are compared by modulus and exponent rather than equals, since the two keys
			// may come from different provider classes.
			if (obj_requestPublicKey instanceof RSAPublicKey && obj_certPublicKey instanceof RSAPublicKey)
			{
				RSAPublicKey obj_requestRSAKey = (RSAPublicKey) obj_requestPublicKey;
				RSAPublicKey obj_certRSAKey = (RSAPublicKey) obj_certPublicKey;
				return obj_requestRSAKey.getModulus().equals(obj_certRSAKey.getModulus())
						&& obj_requestRSAKey.getPublicExponent().equals(obj_certRSAKey.getPublicExponent());
			}
			// Other key types must match byte-for-byte in their encoded form.
			return Arrays.equals(obj_requestPublicKey.getEncoded(), obj_certPublicKey.getEncoded());
		}
			
	}
	


}
