package com.dalvovia.adss.console.shared.km;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.enums.cryptosource.ASC_HardwareCryptoProfileAttributesEnum;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.HardwareCryptoProfileAttribute;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pkcs11.ASC_HsmManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import javax.servlet.http.HttpSession;
import org.apache.commons.lang3.EnumUtils;

/**
 * Console action for managing service keys in the key manager.
 */
@SuppressWarnings(
{ "rawtypes" })
public class ASC_ManageKeyManagerAction extends ASC_CommonAction implements ValidationErrorAware
{

	private static final long serialVersionUID = 4130458738542189657L;
	
	int									m_iFetchRecSize;
	private String						m_strCriteriaQuery			= null;
	private String						m_strPagingQuery			= "";
	private String						m_strCertCriteriaQuery		= null;
	private String						m_strCertPagingQuery		= "";

	private Properties	 				m_propQueryParameters		= new Properties();
	// Result name used when validation fails; validate() replaces it according to the requested
	// method.
	private String						m_errorResult				= "input";

	private static final ASC_LogManager	m_logger					= new ASC_LogManager(ASC_ManageKeyManagerAction.class);

	private ASC_ManageKeyManagerForm	m_objManageKeyManagerForm	= null;
	
	public ASC_ManageKeyManagerAction()
	{
		m_objManageKeyManagerForm = new ASC_ManageKeyManagerForm();
	}

	/*(non-Javadoc)
	 * @see com.opensymphony.xwork2.ModelDriven#getModel()
	 */
	@Override
	public ASC_ManageKeyManagerForm getModel()
	{
		return m_objManageKeyManagerForm;
	}

	/*(non-Javadoc)
	 * @see com.opensymphony.xwork2.interceptor.ValidationErrorAware#actionErrorOccurred(java.lang.String)
	 */
	public String actionErrorOccurred(String currentResultName)
	{
		return m_errorResult;
	}

	public void validate()
	{
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
		HttpSession obj_httpSession = request.getSession(false);
		m_objManageKeyManagerForm.validate(this, obj_httpSession);
		// The purpose and crypto profile checks run only for "insert", and only after the form's
		// own validation passes.
		if(!hasErrors() && actionMethod.equalsIgnoreCase("insert"))
		{
			try
			{
				// isValidEnum is false for a null purpose and for any name that is not an
				// ASC_PurposeEnum constant.
				if(!EnumUtils.isValidEnum(ASC_PurposeEnum.class, m_objManageKeyManagerForm.getPurpose()))
				{
					ASC_WebUtil.setActionMessage(obj_httpSession, "WARNING_MESSAGE", "adss.console.km.cs.importKeyPurpose.invalid");
					addActionError(getText("adss.console.km.cs.importKeyPurpose.invalid"));
				}
				else if(m_objManageKeyManagerForm.getCryptoProfileId() != null && !m_objManageKeyManagerForm.getCryptoProfileId().equals(""))
				{
					ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
					HardwareCryptoProfile obj_hardwareCryptoProfile = obj_consoleDAO.getCryptoProfileById(m_objManageKeyManagerForm.getCryptoProfileId());
					if(obj_hardwareCryptoProfile == null)
					{
						ASC_WebUtil.setActionMessage(obj_httpSession, "WARNING_MESSAGE", "adss.console.km.km.cryptoProfile.invalid");
						addActionError(getText("adss.console.km.km.cryptoProfile.invalid"));
					}
				}
			}
			catch(Exception ex)
			{
			}
		}
		if(hasErrors())
		{
			// The name chosen here is returned by actionErrorOccurred; methods not listed keep the
			// default "input".
			switch(actionMethod)
			{
				case "insert" :
					m_errorResult = "insert_error";
					break;
				case "createSelfSignedCertificate" :
					m_errorResult = "preloadPKCS10";
					break;
				case "saveImportKey" :
					m_errorResult = "saveImportKey_error";
					break;
				case "saveImportCertificate" :
					m_errorResult = "preloadImportCertificate";
					break;
				case "exportCertificate" :
					m_errorResult = "preloadExportCertificate";
					break;
				case "createPKCS10" :
					m_errorResult = "preloadPKCS10";
					break;
				case "rekeyCertificate" :
					m_errorResult = "listNewCertificates";
					break;
				case "updateDD" :
					m_errorResult = "preloadDD";
					break;
			}
		}
	}

	/**
	 * Initializes the key generation page and its supporting lists.
	 * <p>
	 * Flow:
	 * </p>
	 * <ol>
	 * <li>Validates that the module is not expired, refreshes the purpose list,
	 * and clears stale crypto profile session data.</li>
	 * <li>Prepares certificate-template/purpose options and seeds crypto profile
	 * choices for the UI.</li>
	 * <li>Closes the DAO session and returns the {@code preload} result.</li>
	 * </ol>
	 *
	 * <p><strong>Errors:</strong> Throws exceptions raised while loading
	 * purpose/profile data from persistence.</p>
	 *
	 * @return "preload" on success, or "list" when the module is expired.
	 * @throws Exception when initialization queries fail.
	 */
	public String preload() throws Exception
	{
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		HttpSession obj_session = request.getSession(false);
		// With an expired module, the session is closed and the list page is shown instead of the
		// form.
		if(ASC_LicensingManager.isModuleExpired("KEY_MANAGER"))
		{
			// display the message to the user that license has expired.
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21013");
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			return "list";
		}

		// The old map is removed first because setDefaultCryptoProfileList sets nothing when there
		// are no profiles.
		obj_session.removeAttribute("profileList");
		if(request.getParameter("sortColumn") != null)
			m_objManageKeyManagerForm.setSortedColumn(request.getParameter("sortColumn"));
		if(request.getParameter("sortOrder") != null)
			m_objManageKeyManagerForm.setSortedOrder(request.getParameter("sortOrder"));
		List<?> list_purpose = getPurposeEnumListWithHMAC();
		obj_session.removeAttribute("certTemplateList");
		// ePassport purposes (CSCA, DS, MASTER_LIST_SIGNING) are offered only when the
		// EPASSPORT_CSCA sub-module is licensed.
		if(!ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "EPASSPORT_CSCA"))
		{
			list_purpose.remove(ASC_PurposeEnum.CSCA);
			list_purpose.remove(ASC_PurposeEnum.DS);
			list_purpose.remove(ASC_PurposeEnum.MASTER_LIST_SIGNING);
		}

		obj_session.setAttribute("certTemplateList", list_purpose);
		String str_defaultCryptoProfile = obj_consoleDAO.getGlobalSetting("DEFAULT_CRYPTO_PROFILE");
		// This is set before the list is built so that an Azure default can be rewritten with its
		// "azure~" prefix.
		m_objManageKeyManagerForm.setCryptoProfileId(str_defaultCryptoProfile);
		setDefaultCryptoProfileList(str_defaultCryptoProfile, obj_consoleDAO, obj_session);

		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		return "preload";

	}

	private void setDefaultCryptoProfileList(String a_strDefaultCryptoProfile, ASC_ConsoleDAO a_objConsoleDAO, HttpSession a_objSession)
	{
		
		List<HardwareCryptoProfile> list_hardwareCryptoProfile = a_objConsoleDAO.getAllCryptoProfiles();
		if(list_hardwareCryptoProfile != null && !list_hardwareCryptoProfile.isEmpty())
		{
			Map<String, String> map_hardwareCryptoProfiles = new HashMap<String, String>();
			for(HardwareCryptoProfile obj_hardwareCryptoProfile : list_hardwareCryptoProfile)
			{
				if(obj_hardwareCryptoProfile.getCryptoSource().equals("AZURE_KEY_VAULT"))
				{
					// Map keys carry a source prefix and values hold the bare id, so profile "p1"
					// on Azure becomes key "azure~p1" with value "p1".
					map_hardwareCryptoProfiles.put("azure~" + obj_hardwareCryptoProfile.getId(), obj_hardwareCryptoProfile.getId());
					if(a_strDefaultCryptoProfile != null && !a_strDefaultCryptoProfile.equals("") && a_strDefaultCryptoProfile.equals(obj_hardwareCryptoProfile.getId()))
						m_objManageKeyManagerForm.setCryptoProfileId("azure~" + obj_hardwareCryptoProfile.getId());
				}
				else if((obj_hardwareCryptoProfile.getCryptoSource().equals("PKCS_11") || obj_hardwareCryptoProfile.getCryptoSource().equals("AWS_CLOUD_HSM")) && ASC_KeyStoreManager.getMultiHsmManager() != null && ASC_KeyStoreManager.getMultiHsmManager().getAllHsmManagers() != null && ASC_KeyStoreManager.getMultiHsmManager().getAllHsmManagers().length > 0)
				{
					if(ASC_KeyStoreManager.getMultiHsmManager().getHsmManager(obj_hardwareCryptoProfile.getId()) != null)
					{
						ASC_HsmManager obj_hsmManager = ASC_KeyStoreManager.getMultiHsmManager().getHsmManager(obj_hardwareCryptoProfile.getId());
						try
						{
							// A profile is offered only while its HSM connection validates and a
							// user is logged in; an exception here leaves the profile out of the
							// list.
							if(obj_hsmManager.validateConnection() && obj_hsmManager.isUserLoggedIn())
							{
								// Only profiles whose CRYPTO_SOURCE_CC_CERTIFIED attribute is
								// "TRUE" (any case) get the "cc_enabled~" key prefix; the map
								// value always stays the bare profile id.
								if(obj_hardwareCryptoProfile.getHardwareCryptoProfileAttributes().stream().filter(prop -> {HardwareCryptoProfileAttribute hardwareproperty = (HardwareCryptoProfileAttribute) prop ;return ASC_HardwareCryptoProfileAttributesEnum.CRYPTO_SOURCE_CC_CERTIFIED.name().equalsIgnoreCase(hardwareproperty.getComp_id().getAttributeId()) && "TRUE".equalsIgnoreCase(hardwareproperty.getAttributeValue());}).count()>0L)
									map_hardwareCryptoProfiles.put("cc_enabled~" + obj_hardwareCryptoProfile.getId(), obj_hardwareCryptoProfile.getId());
								else
									map_hardwareCryptoProfiles.put(obj_hardwareCryptoProfile.getId(), obj_hardwareCryptoProfile.getId());
							}
						}
						catch(Exception e)
						{
	
						}
					}
				}
			}
			// With no profiles the attribute is not set at all, so callers that need a fresh list
			// must remove "profileList" first.
			a_objSession.setAttribute("profileList", map_hardwareCryptoProfiles);
		}
	}

	public String insert() throws Exception
	{
		if(!isValidToken())
			return "notAuthorized";

		HttpSession m_objSession = request.getSession(false);
		// On a JVM whose os.arch contains "64", SSL server authentication keys are refused
		// whenever a crypto profile is chosen. valueOf relies on validate() having already checked
		// the purpose for "insert".
		if(System.getProperty("os.arch").contains("64") && ASC_PurposeEnum.SSL_SERVER_AUTHENTICATION == ASC_PurposeEnum.valueOf(m_objManageKeyManagerForm.getPurpose()) && !(m_objManageKeyManagerForm.getCryptoProfileId().equals("")))
		{
			ASC_WebUtil.setActionMessage(m_objSession, "WARNING_MESSAGE", "adss.console.km.km.sslServerAuthKey.notAllowed");
			return "preload";
		}
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		// The lookup uses the trimmed alias, so " k1 " is treated as a duplicate of an existing
		// "k1".
		ServiceKey obj_servicekey = (ServiceKey) obj_consoleDAO.get(ServiceKey.class, m_objManageKeyManagerForm.getKeyAlias().trim());
		if(obj_servicekey != null)
		{
			ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "21001");
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			return "preload";
		}

		// The alias is stored trimmed to match the duplicate check above.
		m_objManageKeyManagerForm.setKeyAlias(m_objManageKeyManagerForm.getKeyAlias().trim());
		String str_beforeStateXML = "";
		// Null or empty profile ids are stored as "Software".
		if(m_objManageKeyManagerForm.getCryptoProfileId() == null || m_objManageKeyManagerForm.getCryptoProfileId().equalsIgnoreCase(""))
		{
			m_objManageKeyManagerForm.setCryptoProfileId("Software");
		}
		int result = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.SERVICE_KEYS", "INSERT", m_objManageKeyManagerForm, (String) m_objSession.getAttribute("user"), new Date(), str_beforeStateXML, request);

		// processUpdate returns 2 for pending dual control, 1 for applied and 3 for failure; any
		// other value sets no message.
		if(result == 2)
			ASC_WebUtil.setActionMessage(m_objSession, "PENDING_MESSAGE", "dual.control.success");
		else if(result == 1)
		{
			if(ASC_PurposeEnum.HMAC==ASC_PurposeEnum.valueOf(m_objManageKeyManagerForm.getPurpose()))
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managekey.insert.hmac.success");
			else
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managekey.insert.success");
		}
		else if(result == 3)
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21004");
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		return "moveToList";
	}

	/**
	 * Prepares the update page by loading the selected key and HMAC status.
	 * <p>
	 * Flow:
	 * </p>
	 * <ol>
	 * <li>Loads the key by {@code keyId}, validates HMAC state, and prepares
	 * purpose/profile lists for the update form.</li>
	 * <li>Populates the form with key attributes (algorithm, length, exportable,
	 * profile) and stores a before-state XML snapshot.</li>
	 * <li>Closes the DAO session and returns "load".</li>
	 * </ol>
	 *
	 * <p><strong>Errors:</strong> Logs exceptions and returns "load".</p>
	 *
	 * @return "load" after initialization, also on error.
	 */
	public String initUpdate() throws Exception
	{
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		try
		{
			ServiceKey obj_serviceKey = (ServiceKey) obj_consoleDAO.getRecordForId(ServiceKey.class, m_objManageKeyManagerForm.getKeyId());

			if(obj_serviceKey != null)
			{
				String str_hmac = null;
				str_hmac = verifyHmacForSingleObject(obj_serviceKey);
				// Only "TAMPERED" and "PKCS11_DEVICE_CONNECTION_ERROR" raise a warning; any other
				// HMAC result loads silently.
				if(str_hmac != null && !str_hmac.isEmpty())
				{
					if(str_hmac.equals("TAMPERED"))
						ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
					else if(str_hmac.equals("PKCS11_DEVICE_CONNECTION_ERROR"))
						ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
				}
				List<?> list_purpose = getPurposeEnumListWithHMAC();
				obj_session.removeAttribute("certTemplateList");
				if(!ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "EPASSPORT_CSCA"))
				{
					list_purpose.remove(ASC_PurposeEnum.CSCA);
					list_purpose.remove(ASC_PurposeEnum.DS);
					list_purpose.remove(ASC_PurposeEnum.MASTER_LIST_SIGNING);
				}
				obj_session.setAttribute("certTemplateList", list_purpose);
				m_objManageKeyManagerForm.setKeyId(obj_serviceKey.getId());
				// The alias field is filled from the key id.
				m_objManageKeyManagerForm.setKeyAlias(obj_serviceKey.getId());
				m_objManageKeyManagerForm.setPurpose(obj_serviceKey.getCertificatePurpose());
				m_objManageKeyManagerForm.setAlgorithm(obj_serviceKey.getAlgorithm());
				m_objManageKeyManagerForm.setKeyLength(obj_serviceKey.getKeyLength());
				m_objManageKeyManagerForm.setDescription(obj_serviceKey.getDescription());
				m_objManageKeyManagerForm.setAllowExportablePrivateKey(Boolean.valueOf(obj_serviceKey.getExportable()));
				// A key with no hardware profile is shown as "Software".
				if(obj_serviceKey.getHardwareCryptoProfile() != null)
				{
					m_objManageKeyManagerForm.setCryptoProfileId(obj_serviceKey.getHardwareCryptoProfile().getId());
				}
				else
				{
					m_objManageKeyManagerForm.setCryptoProfileId("Software");
				}
				setDefaultCryptoProfileList(m_objManageKeyManagerForm.getCryptoProfileId(), obj_consoleDAO, obj_session);
			}

			m_objManageKeyManagerForm.setMethod("initUpdate");
			obj_session.setAttribute("value", "initUpdate");
			// This before-state snapshot is taken after the form is populated, and update() passes
			// it to processUpdate as the state before the change.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageKeyManagerForm, null);
		}
		catch(Exception ex)
		{
			// Errors are only logged, so the page still loads with whatever the form holds.
			m_logger.logException(ex.getMessage(), ex);
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		}
		return "load";
	}

	/**
	 * Processes the update request by queuing the change for approval/execution.
	 * <p>
	 * Flow:
	 * </p>
	 * <ol>
	 * <li>Loads the existing service key by alias from the form.</li>
	 * <li>Applies new algorithm/key length, purpose, and exportable setting to
	 * the form payload.</li>
	 * <li>Submits the update via {@code processUpdate} (pending, success, or
	 * failure) and applies default crypto profile when missing.</li>
	 * <li>Closes the DAO session and returns "moveToList".</li>
	 * </ol>
	 *
	 * <p><strong>Errors:</strong> Throws exceptions when key lookup or update
	 * processing fails.</p>
	 *
	 * @return "moveToList", or "notAuthorized" for an invalid token.
	 * @throws Exception when the key is not found or persistence fails.
	 */
	public String update() throws Exception
	{
		if(!isValidToken())
			return "notAuthorized";
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		try
		{
			// The key is looked up by alias here, whereas initUpdate looks it up by keyId.
			ServiceKey obj_serviceKey = (ServiceKey) obj_consoleDAO.getRecordForId(ServiceKey.class, m_objManageKeyManagerForm.getKeyAlias());
			if(null == obj_serviceKey)
			{
				throw new Exception("Service Key does not exist with provided key alias: " + m_objManageKeyManagerForm.getKeyAlias());
			}
			// The new algorithm, key length and purpose are copied into the fields that
			// processUpdate reads from the form.
			m_objManageKeyManagerForm.setAlgorithm(m_objManageKeyManagerForm.getNewAlgorithm());
			m_objManageKeyManagerForm.setKeyLength(m_objManageKeyManagerForm.getNewKeyLength());
			m_objManageKeyManagerForm.setPurpose(m_objManageKeyManagerForm.getPurposeCert());
			// Exportability is always taken from the stored key, so an update cannot change it
			// through the form.
			m_objManageKeyManagerForm.setAllowExportablePrivateKey(Boolean.valueOf(obj_serviceKey.getExportable()));
			HttpSession obj_session = request.getSession(false);
			if(ASC_Util.isNullOrEmpty(m_objManageKeyManagerForm.getCryptoProfileId()))
				m_objManageKeyManagerForm.setCryptoProfileId("Software");
			int result = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.SERVICE_KEYS", "UPDATE", m_objManageKeyManagerForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
			if(result == 2)
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			else if(result == 1)
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managekey.keyupdate.success");
			else if(result == 3)
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21044");

			// A pending warning is cleared unless the update failed, so a failure keeps it
			// visible.
			if(obj_session.getAttribute("warning_message") != null && result != 3)
				obj_session.removeAttribute("warning_message");
		}
		catch(Exception ex)
		{
			throw ex;
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		}
		return "moveToList";
	}

}
