/*
 * Serves the console pages that create, update, delete and list service keys, and the
 * certificates, certificate requests, PKCS#12 files and certificate files that belong to those
 * keys. Each action method opens its own ASC_ConsoleDAO, reads or fills the single form bean
 * returned by getModel, leaves lists and messages in the HTTP session for the next page, and
 * closes the DAO before it returns a result name. Most changes are handed to processUpdate with a
 * module, a sub-module, an operation name and a before-state XML snapshot, and the result code it
 * returns picks the message and the page. Several pages read session attributes left by earlier
 * calls, chiefly "keyId", "id", "requestKeyId" and the cached m_sessionObjPkcs12 and
 * m_sessionObjPkcs7 objects, so the order in which the pages call these methods matters. validate
 * decides which page shows input errors for each action method.
 */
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import javax.servlet.http.HttpSession;
import org.apache.commons.lang3.EnumUtils;
import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.database.ServiceCertificate;
import java.util.Iterator;
import java.util.Set;
import java.util.stream.Collectors;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import com.dalvovia.adss.common.enums.certification.ASC_CertificationServiceSettingEnum;
import com.dalvovia.adss.common.enums.spoc.ASC_SpocServiceSettingsEnum;
import com.dalvovia.adss.database.CertificationServiceSetting;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.MssServiceSetting;
import com.dalvovia.adss.database.OcspBasicPolicy;
import com.dalvovia.adss.database.RaServiceSetting;
import com.dalvovia.adss.database.ScvpServiceSetting;
import com.dalvovia.adss.database.SpocServiceSetting;
import com.dalvovia.adss.database.VerificationServiceSetting;
import com.dalvovia.adss.database.XkmsServiceSetting;
import java.util.ArrayList;
import javax.servlet.http.HttpServletRequest;
import com.dalvovia.adss.database.IssuedCertificateDetail;
import iaik.asn1.structures.DistributionPoint;
import iaik.x509.X509Certificate;
import iaik.x509.X509ExtensionInitException;
import iaik.x509.extensions.CRLDistributionPoints;
import java.util.Arrays;
import java.util.Enumeration;
import org.hibernate.Hibernate;
import com.dalvovia.adss.console.ASC_CountryLabelValueBean;
import com.dalvovia.adss.console.ASC_UserManager;
import com.dalvovia.adss.database.ExternalAuthorityAddress;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import java.io.ByteArrayInputStream;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import com.dalvovia.adss.console.ASC_CertTemplateForm;
import com.dalvovia.adss.database.CertificateTemplate;
import com.dalvovia.common.meta.calta.HouseKeeper;
import iaik.pkcs.PKCS7CertList;
import iaik.pkcs.pkcs12.PKCS12;
import iaik.security.ec.common.ECPublicKey;
import iaik.utils.Util;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import com.dalvovia.adss.console.ASC_CertSigningRequestViewerForm;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.certificate.ASC_CertificateGenerator;
import com.dalvovia.common.api.certificate.exceptions.ASC_InvalidCertificateException;
import iaik.pkcs.pkcs10.CertificateRequest;
import iaik.pkcs.pkcs12.CertificateBag;
import iaik.pkcs.pkcs12.KeyBag;
import java.io.ByteArrayOutputStream;
import com.dalvovia.adss.common.keyvault.azure.provider.ASC_AzureKeyVaultPrivateKey;
import com.dalvovia.adss.database.IssuedCertificate;
import iaik.x509.extensions.PrivateKeyUsagePeriod;
import java.net.InetAddress;
import java.security.KeyPair;
import com.dalvovia.common.api.certificate.ASC_CertificateTemplate;
import iaik.asn1.CON_SPEC;
import iaik.asn1.IA5String;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.asn1.UTF8String;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Attribute;
import iaik.asn1.structures.GeneralName;
import iaik.asn1.structures.GeneralNames;
import iaik.asn1.structures.GeneralSubtree;
import iaik.asn1.structures.Name;
import iaik.asn1.structures.RDN;
import iaik.pkcs.pkcs9.ExtensionRequest;
import iaik.x509.extensions.ExtendedKeyUsage;
import iaik.x509.extensions.KeyUsage;
import iaik.x509.extensions.NameConstraints;
import iaik.x509.extensions.SubjectAltName;
import org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers;
import com.dalvovia.adss.database.CvServiceCertificate;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificate;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificateManager;
import java.sql.Connection;
import org.apache.commons.lang.StringUtils;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.PrintableString;
import java.util.Calendar;
import java.util.LinkedList;
/**
 * Console action for managing service keys in the key manager.
 */
@SuppressWarnings(
{ "rawtypes" })
public class ASC_ManageKeyManagerAction extends ASC_CommonAction implements ValidationErrorAware
{

	private static final long serialVersionUID = 4130458738542189657L;
	
	int									m_iFetchRecSize;
	// HQL search query for the key list, read and written through getCriteriaQuery and
	// setCriteriaQuery. list clears it to null on a ShowAll request or a new sort, and
	// searchKeyManagerList sets it from the form's key search query.
	private String						m_strCriteriaQuery			= null;
	// Count query used to page the key list. list resets it to the empty string together with the
	// criteria query, so that the grid restarts from the full set of keys.
	private String						m_strPagingQuery			= "";
	// Certificate search query assembled by searchServiceCertificate. It starts as null, and no
	// other method in this class writes it.
	private String						m_strCertCriteriaQuery		= null;
	// Count query used to page certificate search results. searchServiceCertificate derives it
	// from the search query by swapping the select part, as traced there.
	private String						m_strCertPagingQuery		= "";

	// Named parameter values for the certificate search query. searchServiceCertificate adds the
	// id, status and type entries to this same Properties object, and no method of this class
	// removes an entry.
	private Properties	 				m_propQueryParameters		= new Properties();
	// Result name that actionErrorOccurred hands to the validation interceptor. It stays "input"
	// unless validate finds errors while handling one of the action methods it maps.
	private String						m_errorResult				= "input";

	private static final ASC_LogManager	m_logger					= new ASC_LogManager(ASC_ManageKeyManagerAction.class);

	// Form bean that backs every page of this action. The constructor creates it once per action
	// instance and getModel returns that same object, so the framework binds request parameters
	// onto it before the action method runs.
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
		// Called when validation has left errors. It returns the result chosen in validate, so a
		// failed insert, for example, goes to "insert_error" and not to the default "input".
		return m_errorResult;
	}

	// Runs the form's own validation first. For the insert method it then also checks that the
	// purpose is the name of an ASC_PurposeEnum constant and that a chosen crypto profile id
	// exists. The "method" request parameter must be present, because its value is compared and
	// switched on directly. Each error found is stored as a session warning and also added as an
	// action error.
	public void validate()
	{
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
		HttpSession obj_httpSession = request.getSession(false);
		m_objManageKeyManagerForm.validate(this, obj_httpSession);
		if(!hasErrors() && actionMethod.equalsIgnoreCase("insert"))
		{
			try
			{
				// EnumUtils.isValidEnum matches the exact constant name, so a purpose sent as
				// "csca" in lower case fails even though the constant CSCA exists.
				if(!EnumUtils.isValidEnum(ASC_PurposeEnum.class, m_objManageKeyManagerForm.getPurpose()))
				{
					ASC_WebUtil.setActionMessage(obj_httpSession, "WARNING_MESSAGE", "adss.console.km.cs.importKeyPurpose.invalid");
					addActionError(getText("adss.console.km.cs.importKeyPurpose.invalid"));
				}
				else if(m_objManageKeyManagerForm.getCryptoProfileId() != null && !m_objManageKeyManagerForm.getCryptoProfileId().equals(""))
				{
					// Only a non-empty crypto profile id is looked up. An empty id means the key
					// goes to software storage, which insert later records as "Software".
					ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
					try
					{
						HardwareCryptoProfile obj_hardwareCryptoProfile = obj_consoleDAO.getCryptoProfileById(m_objManageKeyManagerForm.getCryptoProfileId());
						if(obj_hardwareCryptoProfile == null)
						{
							ASC_WebUtil.setActionMessage(obj_httpSession, "WARNING_MESSAGE", "adss.console.km.km.cryptoProfile.invalid");
							addActionError(getText("adss.console.km.km.cryptoProfile.invalid"));
						}
					}
					finally
					{
						// The DAO is released in finally so that a failed lookup does not leave
						// its session open. The outer catch then reports the failure with the same
						// invalid-profile text as a profile that was not found.
						obj_consoleDAO.clearSession();
						obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
					}
				}
			}
			catch(Exception ex)
			{
				m_logger.logException(ex.getMessage(), ex);
				ASC_WebUtil.setActionMessage(obj_httpSession, "WARNING_MESSAGE", "adss.console.km.km.cryptoProfile.invalid");
				addActionError(getText("adss.console.km.km.cryptoProfile.invalid"));
			}
		}
		// Maps the action method to the page that shows the errors. Methods not listed keep
		// m_errorResult at "input". createSelfSignedCertificate and createPKCS10 both return to
		// the certificate request form "preloadPKCS10", and rekeyCertificate returns to the
		// certificate list.
		if(hasErrors())
		{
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
		if(ASC_LicensingManager.isModuleExpired("KEY_MANAGER"))
		{
			// display the message to the user that license has expired.
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21013");
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			return "list";
		}

		// Crypto profile choices left by an earlier page are removed first.
		// setDefaultCryptoProfileList writes profileList only when at least one profile exists, so
		// without this removal an old map could stay on the page.
		obj_session.removeAttribute("profileList");
		if(request.getParameter("sortColumn") != null)
			m_objManageKeyManagerForm.setSortedColumn(request.getParameter("sortColumn"));
		if(request.getParameter("sortOrder") != null)
			m_objManageKeyManagerForm.setSortedOrder(request.getParameter("sortOrder"));
		// The purpose list includes HMAC. CSCA, DS and MASTER_LIST_SIGNING are then dropped unless
		// the EPASSPORT_CSCA sub-module is licensed. The list returned has to accept remove for
		// this to work.
		List<?> list_purpose = getPurposeEnumListWithHMAC();
		obj_session.removeAttribute("certTemplateList");
		if(!ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "EPASSPORT_CSCA"))
		{
			list_purpose.remove(ASC_PurposeEnum.CSCA);
			list_purpose.remove(ASC_PurposeEnum.DS);
			list_purpose.remove(ASC_PurposeEnum.MASTER_LIST_SIGNING);
		}

		obj_session.setAttribute("certTemplateList", list_purpose);
		// The global DEFAULT_CRYPTO_PROFILE setting becomes the preselected profile.
		// setDefaultCryptoProfileList replaces it with its "azure~" form when that profile is an
		// AZURE_KEY_VAULT one.
		String str_defaultCryptoProfile = obj_consoleDAO.getGlobalSetting("DEFAULT_CRYPTO_PROFILE");
		m_objManageKeyManagerForm.setCryptoProfileId(str_defaultCryptoProfile);
		setDefaultCryptoProfileList(str_defaultCryptoProfile, obj_consoleDAO, obj_session);

		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		return "preload";

	}

	// Builds the profileList session map of crypto profiles that a new key can use, keyed by the
	// value the page submits and valued by the profile id. AZURE_KEY_VAULT profiles are keyed
	// "azure~" plus the id. PKCS_11 and AWS_CLOUD_HSM profiles are listed only when their HSM
	// manager exists, its connection validates and a user is logged in. They are keyed
	// "cc_enabled~" plus the id when the CRYPTO_SOURCE_CC_CERTIFIED attribute is TRUE, and by the
	// bare id otherwise. Profiles of any other crypto source are left out. Example: an Azure
	// profile "vault1" gives the entry "azure~vault1" -> "vault1".
	private void setDefaultCryptoProfileList(String a_strDefaultCryptoProfile, ASC_ConsoleDAO a_objConsoleDAO, HttpSession a_objSession)
	{
		
		List<HardwareCryptoProfile> list_hardwareCryptoProfile = a_objConsoleDAO.getAllCryptoProfiles();
		// With no profiles at all the session attribute is not written, which is why the callers
		// remove it first.
		if(list_hardwareCryptoProfile != null && !list_hardwareCryptoProfile.isEmpty())
		{
			Map<String, String> map_hardwareCryptoProfiles = new HashMap<String, String>();
			for(HardwareCryptoProfile obj_hardwareCryptoProfile : list_hardwareCryptoProfile)
			{
				if(obj_hardwareCryptoProfile.getCryptoSource().equals("AZURE_KEY_VAULT"))
				{
					map_hardwareCryptoProfiles.put("azure~" + obj_hardwareCryptoProfile.getId(), obj_hardwareCryptoProfile.getId());
					// When the default profile is this Azure profile, the form's preselected value
					// becomes the prefixed key so that the page can match it against the map keys.
					if(a_strDefaultCryptoProfile != null && !a_strDefaultCryptoProfile.equals("") && a_strDefaultCryptoProfile.equals(obj_hardwareCryptoProfile.getId()))
						m_objManageKeyManagerForm.setCryptoProfileId("azure~" + obj_hardwareCryptoProfile.getId());
				}
				else if((obj_hardwareCryptoProfile.getCryptoSource().equals("PKCS_11") || obj_hardwareCryptoProfile.getCryptoSource().equals("AWS_CLOUD_HSM")) && ASC_KeyStoreManager.getMultiHsmManager() != null && ASC_KeyStoreManager.getMultiHsmManager().getAllHsmManagers() != null && ASC_KeyStoreManager.getMultiHsmManager().getAllHsmManagers().length > 0)
				{
					// The hardware branch is entered only when the multi-HSM manager holds at
					// least one manager. A profile without a manager of its own is then skipped
					// silently.
					if(ASC_KeyStoreManager.getMultiHsmManager().getHsmManager(obj_hardwareCryptoProfile.getId()) != null)
					{
						ASC_HsmManager obj_hsmManager = ASC_KeyStoreManager.getMultiHsmManager().getHsmManager(obj_hardwareCryptoProfile.getId());
						try
						{
							// A connection that does not validate, or a device with no logged-in
							// user, leaves the profile out. An exception from the device lands in
							// the empty catch below and likewise just leaves that profile out.
							if(obj_hsmManager.validateConnection() && obj_hsmManager.isUserLoggedIn())
							{
								// The attribute test ignores case on both the attribute id and the
								// value, so "true" and "TRUE" both mark a profile as CC certified.
								if(obj_hardwareCryptoProfile.getHardwareCryptoProfileAttributes().stream().filter(prop -> {HardwareCryptoProfileAttribute hardwareproperty = prop ;return ASC_HardwareCryptoProfileAttributesEnum.CRYPTO_SOURCE_CC_CERTIFIED.name().equalsIgnoreCase(hardwareproperty.getComp_id().getAttributeId()) && "TRUE".equalsIgnoreCase(hardwareproperty.getAttributeValue());}).count()>0L)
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
			a_objSession.setAttribute("profileList", map_hardwareCryptoProfiles);
		}
	}

	// Creates a new service key from the form. The request token must be valid. The alias is
	// trimmed and must not already be the id of a ServiceKey, and an empty crypto profile is
	// stored as "Software". The key itself is created by processUpdate with operation INSERT. That
	// call may finish at once, wait for dual control approval or fail, and each outcome leaves its
	// own session message before the "moveToList" result.
	public String insert() throws Exception
	{
		if(!isValidToken())
			return "notAuthorized";

		HttpSession m_objSession = request.getSession(false);
		// When os.arch contains "64", an SSL_SERVER_AUTHENTICATION key may only be created with no
		// crypto profile chosen. Otherwise a warning is shown and the creation page returns.
		// valueOf throws for a purpose that is not a constant name; validate rejects such a
		// purpose for this method first.
		if(System.getProperty("os.arch").contains("64") && ASC_PurposeEnum.SSL_SERVER_AUTHENTICATION == ASC_PurposeEnum.valueOf(m_objManageKeyManagerForm.getPurpose()) && !(m_objManageKeyManagerForm.getCryptoProfileId().equals("")))
		{
			ASC_WebUtil.setActionMessage(m_objSession, "WARNING_MESSAGE", "adss.console.km.km.sslServerAuthKey.notAllowed");
			return "preload";
		}
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		// The duplicate check uses the trimmed alias. The untrimmed form value is replaced by the
		// trimmed one only after the check passes.
		ServiceKey obj_servicekey = (ServiceKey) obj_consoleDAO.get(ServiceKey.class, m_objManageKeyManagerForm.getKeyAlias().trim());
		if(obj_servicekey != null)
		{
			ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "21001");
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			return "preload";
		}

		m_objManageKeyManagerForm.setKeyAlias(m_objManageKeyManagerForm.getKeyAlias().trim());
		// A new key has no prior state, so the audit snapshot passed to processUpdate is empty.
		String str_beforeStateXML = "";
		if(m_objManageKeyManagerForm.getCryptoProfileId() == null || m_objManageKeyManagerForm.getCryptoProfileId().equalsIgnoreCase(""))
		{
			m_objManageKeyManagerForm.setCryptoProfileId("Software");
		}
		int result = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.SERVICE_KEYS", "INSERT", m_objManageKeyManagerForm, (String) m_objSession.getAttribute("user"), new Date(), str_beforeStateXML, request);

		if(result == OPERATION_PENDING)
			ASC_WebUtil.setActionMessage(m_objSession, "PENDING_MESSAGE", "dual.control.success");
		else if(result == OPERATION_COMPLETED)
		{
			// HMAC keys get their own success text. The purpose is read from the form again, so it
			// must still be a valid constant name at this point.
			if(ASC_PurposeEnum.HMAC==ASC_PurposeEnum.valueOf(m_objManageKeyManagerForm.getPurpose()))
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managekey.insert.hmac.success");
			else
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managekey.insert.success");
		}
		else if(result == OPERATION_FAILED)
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
				// A result of "TAMPERED" and a result of "PKCS11_DEVICE_CONNECTION_ERROR" each
				// raise their own warning. Any other value, and null or empty, raises nothing, and
				// the page still opens.
				str_hmac = verifyHmacForSingleObject(obj_serviceKey);
				if(str_hmac != null && !str_hmac.isEmpty())
				{
					if(str_hmac.equals("TAMPERED"))
						ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
					else if(str_hmac.equals("PKCS11_DEVICE_CONNECTION_ERROR"))
						ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
				}
				// The same purpose list as on the creation page is rebuilt, so the update page
				// offers the same choices under the same licence rules.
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
				// Key id and alias are both set to the record id, since a service key is
				// identified by its alias. update later reloads the key through getKeyAlias.
				m_objManageKeyManagerForm.setKeyAlias(obj_serviceKey.getId());
				m_objManageKeyManagerForm.setPurpose(obj_serviceKey.getCertificatePurpose());
				m_objManageKeyManagerForm.setAlgorithm(obj_serviceKey.getAlgorithm());
				m_objManageKeyManagerForm.setKeyLength(obj_serviceKey.getKeyLength());
				m_objManageKeyManagerForm.setDescription(obj_serviceKey.getDescription());
				// The stored exportable flag is a string read with Boolean.valueOf, so only
				// "true", in any case, gives true.
				m_objManageKeyManagerForm.setAllowExportablePrivateKey(Boolean.valueOf(obj_serviceKey.getExportable()));
				if(obj_serviceKey.getHardwareCryptoProfile() != null)
				{
					m_objManageKeyManagerForm.setCryptoProfileId(obj_serviceKey.getHardwareCryptoProfile().getId());
				}
				else
				{
					m_objManageKeyManagerForm.setCryptoProfileId("Software");
				}
				// The profile list is rebuilt with the key's own profile as the default, so an
				// Azure key shows its "azure~" entry preselected.
				setDefaultCryptoProfileList(m_objManageKeyManagerForm.getCryptoProfileId(), obj_consoleDAO, obj_session);
			}

			m_objManageKeyManagerForm.setMethod("initUpdate");
			obj_session.setAttribute("value", "initUpdate");
			// This snapshot of the form, taken before the user edits anything, is the before-state
			// that update hands to processUpdate. It is taken even when no key was found, from
			// whatever the form holds then.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageKeyManagerForm, null);
		}
		catch(Exception ex)
		{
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
			ServiceKey obj_serviceKey = (ServiceKey) obj_consoleDAO.getRecordForId(ServiceKey.class, m_objManageKeyManagerForm.getKeyAlias());
			if(null == obj_serviceKey)
			{
				throw new Exception("Service Key does not exist with provided key alias: " + m_objManageKeyManagerForm.getKeyAlias());
			}
			// The new algorithm, key length and purpose come from the separate newAlgorithm,
			// newKeyLength and purposeCert form fields that the update page submits. They are
			// copied onto the fields that processUpdate reads.
			m_objManageKeyManagerForm.setAlgorithm(m_objManageKeyManagerForm.getNewAlgorithm());
			m_objManageKeyManagerForm.setKeyLength(m_objManageKeyManagerForm.getNewKeyLength());
			m_objManageKeyManagerForm.setPurpose(m_objManageKeyManagerForm.getPurposeCert());
			// The exportable setting is copied from the stored key and not from the request, so an
			// update cannot change it.
			m_objManageKeyManagerForm.setAllowExportablePrivateKey(Boolean.valueOf(obj_serviceKey.getExportable()));
			HttpSession obj_session = request.getSession(false);
			if(ASC_Util.isNullOrEmpty(m_objManageKeyManagerForm.getCryptoProfileId()))
				m_objManageKeyManagerForm.setCryptoProfileId("Software");
			// The before-state is the snapshot held in m_strBeforeStateXML, which initUpdate fills
			// when the page opens.
			int result = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.SERVICE_KEYS", "UPDATE", m_objManageKeyManagerForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
			if(result == OPERATION_PENDING)
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			else if(result == OPERATION_COMPLETED)
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managekey.keyupdate.success");
			else if(result == OPERATION_FAILED)
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21044");

			// A warning left in the session under warning_message is dropped after a successful or
			// pending update, and kept after a failed one.
			if(obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED)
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
	
	// Fills the key grid. It resets the search on ShowAll or a new sort, and narrows the keys to
	// an alert group when the getAlerts parameter names one. Without such a group it picks a
	// certificate expiry warning. It then pages the criteria, checks the HMACs of the rows shown
	// and stores them in the session as m_sessionList. Exceptions propagate after the DAO is
	// closed.
	public String list() throws Exception {

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

		try {
			HttpSession m_objSession = request.getSession(false);
			// getFetchDirection must be non-null here. A ShowAll request, or a request that
			// carries both sort parameters, clears the stored paging and criteria queries so that
			// the grid starts from the full list.
			if (m_objManageKeyManagerForm.getFetchDirection().equalsIgnoreCase("ShowAll")
					|| (request.getParameter("sortColumn") != null && request.getParameter("sortOrder") != null)) {
				setPagingQuery("");
				setCriteriaQuery((String) null);
			}
			// cancel() maps the value "list" to the "cancel" result, which is how the later pages
			// return to this grid.
			m_objManageKeyManagerForm.setCancel("list");
			if(request.getParameter("sortColumn") != null){
		    	 m_objManageKeyManagerForm.setSortedColumn(request.getParameter("sortColumn"));
		     }
		     if(request.getParameter("sortOrder") != null){
		    	 m_objManageKeyManagerForm.setSortedOrder(request.getParameter("sortOrder"));
		     }
			Criteria obj_criteria = obj_consoleDAO.getSKSearchCriteria(m_objManageKeyManagerForm);

			
			// All keys are loaded to work out the alerts. The grid itself is limited later by the
			// criteria and the paging.
			List<ServiceKey> serviceKeys = obj_consoleDAO.getAllRecords(ServiceKey.class);
				
			String str_alerts = request.getParameter("getAlerts");
			
			boolean flag = false;
			// getAlerts selects the alert group, ignoring case. "true" keeps keys without
			// certificates, "false" keeps keys with a certificate that fails its validity check
			// now, and "expire" keeps keys with a certificate that is valid now but not at the end
			// of the alert threshold.
			if(str_alerts != null && str_alerts.equalsIgnoreCase("true")) {
				serviceKeys= getKeysNotInUse(serviceKeys);
				
				if(serviceKeys != null && serviceKeys.size() > 0) {
					flag = true;
				}
				
			}else if(str_alerts != null && str_alerts.equalsIgnoreCase("false")) {
				serviceKeys= getExpiredCerts(serviceKeys);
				
				if(serviceKeys != null && serviceKeys.size() > 0) {
					flag = true;
				}
				
			}else if(str_alerts != null && str_alerts.equalsIgnoreCase("expire")) {
				serviceKeys= checkCertsGoingToExpire(serviceKeys);
				
				if(serviceKeys != null && serviceKeys.size() > 0) {
					flag = true;
				}
			}
			
			String str_alertMessage = null;
			
			// A non-empty alert group restricts the grid to those key ids through an IN
			// restriction on sk.id. A group that came out empty leaves the grid unrestricted, and
			// the warning below is then worked out from that empty list.
			if(flag) {
				obj_criteria.add(Restrictions.in("sk.id", serviceKeys.stream()
		                .map(ServiceKey::getId)
		                .collect(Collectors.toList())));
				
			}else {
				// Without an alert filter, the warning comes from two results over serviceKeys:
				// certificates already expired, and certificates expiring within
				// ALERT_CERTIFICATE_VALIDITY_THRESHOLD. Both present gives the combined text, one
				// present gives its own text, and neither gives no message.
				Properties obj_consoleProps = ASC_AdvancedSettings.get("console");
				String str_thresHold = obj_consoleProps.getProperty("ALERT_CERTIFICATE_VALIDITY_THRESHOLD");
				List lst_expiredCerts = ASC_CommonUtil.getExpiredCertificates(serviceKeys, "ADSS.Module.KEY_MANAGER");
				List<ServiceKey> list_results = ASC_CommonUtil.getTotalKeysCertificatesAboutToExpire(serviceKeys, str_thresHold);
				if(lst_expiredCerts != null && !lst_expiredCerts.isEmpty() && list_results != null && !list_results.isEmpty()) {
					str_alertMessage = "adss.console.km.certificate.expired.tobeexpired";
				}else if(list_results != null && !list_results.isEmpty()) {
					str_alertMessage = "adss.console.km.certificate.tobeexpired";
				}else if(lst_expiredCerts != null && !lst_expiredCerts.isEmpty()) {
					str_alertMessage = "adss.console.km.certificate.expired";
				}
			}

			if(str_alertMessage != null && !str_alertMessage.isEmpty()) {
				ASC_WebUtil.setActionMessage(m_objSession, "WARNING_MESSAGE", str_alertMessage);
			}

			// Paging applies the form's fetch direction to the criteria before the records are
			// read, so getRecordsList returns only the current page.
			processPagingTraverse(m_objManageKeyManagerForm, obj_criteria);
			serviceKeys = getRecordsList(m_objManageKeyManagerForm, obj_criteria);
			
			// HMAC verification runs only on the page being shown, not on every key loaded above.
			verifyHmacForGrid(serviceKeys);
			// The old list is removed first. When the page is empty no new list is stored, so the
			// grid shows no rows rather than rows from an earlier request.
			m_objSession.removeAttribute("m_sessionList");
			
			if(serviceKeys != null && !serviceKeys.isEmpty()) {
				
				for (ServiceKey serviceKey : serviceKeys) {
					// A key without a profile is given a new HardwareCryptoProfile object so that
					// the grid has a value to show. Its id is "MSCAPI" when the Windows key store
					// is available and holds an entry under the key id, and "Software" otherwise.
					if (serviceKey.getHardwareCryptoProfile() == null) {
						HardwareCryptoProfile hcp = new HardwareCryptoProfile();
						if (ASC_KeyStoreManager.getWindowsKeyStore() != null) {
							if (ASC_KeyStoreManager.getWindowsKeyStore().isKeyEntryExist(serviceKey.getId())) {
								hcp.setId("MSCAPI");
							} else {
								hcp.setId("Software");
							}
						} else {
							hcp.setId("Software");
						}
						serviceKey.setHardwareCryptoProfile(hcp);
					}
				}
				// Purpose codes are replaced by their display values on the same objects after the
				// HMAC check, so the objects stored in the session carry display text in
				// getCertificatePurpose.
				getPurposesValues(serviceKeys);
				m_objSession.setAttribute("m_sessionList", serviceKeys);
			}
			
		} 
		catch (Exception e) {
		
			throw (e);
		
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		}

		return "list";
	}
	
	// Replaces each key's purpose code with the text that getPurposeValue returns for it, changing
	// the objects in place.
	private void getPurposesValues(List<ServiceKey> list) {
		for (ServiceKey ksObj : list) {
			String value = getPurposeValue(ksObj.getCertificatePurpose());
			ksObj.setCertificatePurpose(value);
		}
	}

	// Returns the key list result without loading any data itself.
	public String load() throws Exception {

		return "list";
	}
	
	// Chooses the confirmation text for deleting the key named by the "id" parameter and stores it
	// on the form. case1 means the key has no certificates, and case2 means it has X.509 or CV
	// certificates. case3 means one of its X.509 certificates is the OCSP or SSL certificate of a
	// trusted authority, and case4 means viewKeySummary found a configuration using the key. A
	// message already on the form is kept and nothing is recomputed. The id must name an existing
	// key.
	public String deleteKeyMessage() throws Exception {
		
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		ServiceKey obj_servicekey = obj_consoleDAO.getServiceKey(request.getParameter("id"));
		// the delete page posts the key's id, which delete reads
		m_objManageKeyManagerForm.setKeyId(request.getParameter("id"));
		
		if (m_objManageKeyManagerForm.getDeleteServiceKeyMessage() == null) {
			
			// Later checks overwrite earlier ones, so the strongest case that applies wins: case4
			// over case3 over case2.
			if (!ASC_Util.isNullOrEmpty(obj_servicekey.getServiceCertificates())) {
				
				m_objManageKeyManagerForm.setDeleteServiceKeyMessage("case2");
				Set set_servicecertificates = obj_servicekey.getServiceCertificates();
				Iterator<ServiceCertificate> iter_servicecertificates = set_servicecertificates.iterator();
				
				while (iter_servicecertificates.hasNext()) {
					ServiceCertificate item = iter_servicecertificates.next();
					Set set_ocsptm = item.getTrustedAuthoritiesByOcspCertId();
			
					if (!set_ocsptm.isEmpty()) {
						m_objManageKeyManagerForm.setDeleteServiceKeyMessage("case3");
					}
			
					Set set_ssltm = item.getTrustedAuthoritiesBySslCertId();
				
					if (!set_ssltm.isEmpty()) {
						m_objManageKeyManagerForm.setDeleteServiceKeyMessage("case3");
					}
				}
				
				// When the key is in use, its id is kept in the session as requestKeyId, so the
				// public viewKeySummary can show the usage page without the parameter.
				if (viewKeySummary(request, obj_servicekey, m_objManageKeyManagerForm, null)) {
					request.getSession(false).setAttribute("requestKeyId", request.getParameter("id"));
					m_objManageKeyManagerForm.setDeleteServiceKeyMessage("case4");
						
				}
			}
			else if (!ASC_Util.isNullOrEmpty(obj_servicekey.getCvServiceCertificates())) {
				// A key with only CV certificates skips the trusted authority test, which looks
				// only at X.509 certificates, and goes from case2 straight to the usage check.
				m_objManageKeyManagerForm.setDeleteServiceKeyMessage("case2");
				if (viewKeySummary(request, obj_servicekey, m_objManageKeyManagerForm, null)) {
					request.getSession(false).setAttribute("requestKeyId", request.getParameter("id"));
					m_objManageKeyManagerForm.setDeleteServiceKeyMessage("case4");
				}
			}
			else {
				m_objManageKeyManagerForm.setDeleteServiceKeyMessage("case1");
			}
		}
		
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		return "deleteKeyMessage";
	}
	
	// Shows which configurations use a key. The id comes from the requestKeyId parameter, or, when
	// that is missing, empty or the text "null", from the session attribute stored by
	// deleteKeyMessage. That attribute is removed once read, so it serves only one request.
	public String viewKeySummary() throws Exception {
		
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		 String str_keyId = request.getParameter("requestKeyId");
	        if(str_keyId == null || str_keyId.equalsIgnoreCase("null")|| str_keyId.isEmpty()){
	            str_keyId = (String)request.getSession(false).getAttribute("requestKeyId");
	            request.getSession(false).removeAttribute("requestKeyId");
	        }
	        
		ServiceKey obj_servicekey = obj_consoleDAO.getServiceKey(str_keyId);
		// The boolean result is ignored here. Only the session lists and form fields that the
		// private overload fills are needed for the page.
		viewKeySummary(request, obj_servicekey, m_objManageKeyManagerForm, null); 
		// getSession() is called without false, so a session is created if none exists. The
		// viewOnly attribute marks the summary page as view-only.
		request.getSession().setAttribute("viewOnly","viewOnly");
		
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		return "keySummary";
	}

	/**
	 * Returns true when at least one configuration refers to the key, or to the certificate
	 * a_strCertId names (the certificate delete page's; the key pages pass null). Each usage list
	 * found is stored in the session for the view. The request must already have a session,
	 * because getSession(false) does not create one. A purpose name that is not an ASC_PurposeEnum
	 * constant makes valueOf throw.
	 */
	private boolean viewKeySummary(HttpServletRequest request, ServiceKey a_objServicekey, ASC_ManageKeyManagerForm manage_km, String a_strCertId) throws Exception {
		HttpSession m_objSession = request.getSession(false);

		// Every usage list is removed before the search, so lists from a key viewed earlier cannot
		// appear with this one. Only lists found non-empty are set again.
		m_objSession.removeAttribute("list_certificateGroups");
		m_objSession.removeAttribute("list_signingProfile");
		m_objSession.removeAttribute("list_rpSigningProfile");
		m_objSession.removeAttribute("list_verificationResponse");
		m_objSession.removeAttribute("list_manageCAs");
		m_objSession.removeAttribute("list_manageLocalCVCAs");
		m_objSession.removeAttribute("list_decryptionProfiles");
		m_objSession.removeAttribute("list_rpEncryptionProfiles");
		m_objSession.removeAttribute("list_taSslCert");
		m_objSession.removeAttribute("list_timeStampingAuthorities");
		m_objSession.removeAttribute("list_tsaPolicies");
		m_objSession.removeAttribute("list_ocspClientSslCert");
		m_objSession.removeAttribute("list_ocspBasicPolicyClientSslCert");
		m_objSession.removeAttribute("list_externalCAClientSslCert");
		m_objSession.removeAttribute("list_serverAuth");
		m_objSession.removeAttribute("list_logSigning");
		m_objSession.removeAttribute("list_scvpCert");
		m_objSession.removeAttribute("list_scvpReqProfiles");
		m_objSession.removeAttribute("list_xkmsCert");
		m_objSession.removeAttribute("list_xkmsReqProfiles");
		m_objSession.removeAttribute("list_timeStampTsaPolicies");
		m_objSession.removeAttribute("list_ocspRespCert");
		m_objSession.removeAttribute("list_ocspBasicRespCert");
		m_objSession.removeAttribute("list_taReqCert");
		m_objSession.removeAttribute("list_ocspReqCert");
		m_objSession.removeAttribute("list_ocspBasicReqCert");
		m_objSession.removeAttribute("list_msspResponse");
		m_objSession.removeAttribute("list_raCertificate");
		m_objSession.removeAttribute("list_manageAAs");
		m_objSession.removeAttribute("list_certificationServiceSetting");
		m_objSession.removeAttribute("list_spocServiceSetting");
		m_objSession.removeAttribute("list_spocRegisteredCVCA");
		// keyId is set in the session for the certificate pages that follow, which read it in
		// place of a parameter.
		m_objSession.setAttribute("keyId", a_objServicekey.getId());

		// This overload opens its own DAO and closes it in finally, independently of any DAO the
		// caller holds.
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

		try {
		

			manage_km.setRequestKeyId(a_objServicekey.getId());
			manage_km.setAlgorithm(a_objServicekey.getAlgorithm());
			manage_km.setKeyLength(a_objServicekey.getKeyLength());

			manage_km.setPurpose(getPurposeValue(a_objServicekey.getCertificatePurpose()));

			// Display profile: a key without a hardware profile shows as "MSCAPI" when the Windows
			// key store has an entry under its id, and as "Software" otherwise.
			if (a_objServicekey.getHardwareCryptoProfile() == null) {
				if (ASC_KeyStoreManager.getWindowsKeyStore() != null) {
					if (ASC_KeyStoreManager.getWindowsKeyStore().isKeyEntryExist(a_objServicekey.getId())) {
						manage_km.setCryptoProfileId("MSCAPI");
					} else {
						manage_km.setCryptoProfileId("Software");
					}
				} else {
					manage_km.setCryptoProfileId("Software");
				}
			} else {
				manage_km.setCryptoProfileId(a_objServicekey.getHardwareCryptoProfile().getId());
			}

			boolean flag = false;
			String str_query = "";
			List<Object[]> list_records = null;
			String str_purpose = a_objServicekey.getCertificatePurpose();
			List<Map<String, Object>> list_keyUsedRecords = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> list_tempRecords = new ArrayList<Map<String, Object>>();
			// When a certificate id is given, the search is narrowed to that certificate.
			// Otherwise every certificate of the key is searched.
			Object obj_certId = a_strCertId;

			// Certificate groups are searched only for keys that have a hardware profile or are
			// held in the Windows key store. The search covers all the key's certificates even
			// when a certificate id was passed.
			if (a_objServicekey.getHardwareCryptoProfile() != null || manage_km.getCryptoProfileId().equals("MSCAPI")) {
				str_query = "select distinct cg.comp_id.certificateGroupName,cg.comp_id.certificateAlias from " + "CertificateGroupCert cg where cg.serviceCertificate.serviceKey.id = :sid ";

				list_records = obj_consoleDAO.createQuery(str_query).setParameter("sid", a_objServicekey.getId()).list();

				List<Map<String, Object>> list_certificateGroups = new ArrayList<Map<String, Object>>();
				if (!list_records.isEmpty()) {
					for (Object[] array_obj : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						// Every "~" is removed from the group name before display; for example
						// "~grp~A" becomes "grpA".
						obj_map.put("id", array_obj[0].toString().replaceAll("~", ""));
						obj_map.put("name", array_obj[1]);
						list_certificateGroups.add(obj_map);
					}
					flag = true;
				}
				if (!list_certificateGroups.isEmpty()) {
					m_objSession.setAttribute("list_certificateGroups", list_certificateGroups);
				}
			}

			// Each branch below handles one purpose, and valueOf is evaluated in every else-if
			// condition, so a purpose that is not a constant name throws at the first comparison.
			// A null purpose skips every branch, and the result then depends only on the group
			// search.
			if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.DOCUMENT_SIGNING) {
				Properties m_propQuery = new Properties();
				if (obj_certId != null) {
					// With a certificate id, only that certificate's signing profiles are listed.
					// Without one, the profiles of every certificate of the key are listed.
					str_query = "select distinct sp.id,sp.name from SigningProfile sp where sp.serviceCertificate.id =:serviceCertificateId";
					m_propQuery.setProperty("serviceCertificateId", obj_certId.toString());
				} else {
					str_query = "select distinct sp.id,sp.name from SigningProfile sp where sp.serviceCertificate.serviceKey.id =:serviceKeyId";
					m_propQuery.setProperty("serviceKeyId", a_objServicekey.getId());
				}
				list_records = obj_consoleDAO.getRecordsForQuery(str_query, m_propQuery);

				if (!list_records.isEmpty()) {
					for (Object[] array_obj : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						obj_map.put("id", array_obj[0]);
						obj_map.put("name", array_obj[1]);
						list_keyUsedRecords.add(obj_map);
					}
					flag = true;
				}
				if (!list_keyUsedRecords.isEmpty()) {
					m_objSession.setAttribute("list_signingProfile", list_keyUsedRecords);
				}

				// rp related signing certificates

				m_propQuery = new Properties();
				// Relying party signing certificates form a separate list, with the relying party
				// id as id and the certificate id as name.
				if (obj_certId != null) {
					str_query = "select distinct rp.comp_id.relyingPartyId,rp.comp_id.certificateId from RpSigningCertificate rp where rp.serviceCertificate.id =:serviceCertificateId";
					m_propQuery.setProperty("serviceCertificateId", obj_certId.toString());
				} else {
					str_query = "select distinct rp.comp_id.relyingPartyId,rp.comp_id.certificateId from RpSigningCertificate rp where rp.serviceCertificate.serviceKey.id =:serviceKeyId";
					m_propQuery.setProperty("serviceKeyId", a_objServicekey.getId());
				}
				list_records = obj_consoleDAO.getRecordsForQuery(str_query, m_propQuery);

				List<Map<String, Object>> list_rpSigningCerts = new ArrayList<Map<String, Object>>();
				if (!list_records.isEmpty()) {
					for (Object[] array_obj : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						obj_map.put("id", array_obj[0]);
						obj_map.put("name", array_obj[1]);
						list_rpSigningCerts.add(obj_map);
					}
					flag = true;
				}
				if (!list_rpSigningCerts.isEmpty()) {
					m_objSession.setAttribute("list_rpSigningProfile", list_rpSigningCerts);
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.VERIFICATION_RESPONSE_SIGNING) {

				// The key is in use when the verification service's RESPONSE_SIGNING_CERT setting
				// names the given certificate, compared exactly. With no certificate id it is
				// compared, ignoring case, with each certificate of the key. Nothing is added to
				// list_keyUsedRecords in this branch, so only the returned flag reports a match.
				Set set_serviceCerts = a_objServicekey.getServiceCertificates();
				Object object = obj_consoleDAO.getRecordForId(VerificationServiceSetting.class, "RESPONSE_SIGNING_CERT");
				if (object != null) {
					VerificationServiceSetting obj_verSer = (VerificationServiceSetting) object;
					if (obj_certId != null && obj_certId.toString().equals(obj_verSer.getParameterValue())) {
						flag = true;
					} else if (obj_certId == null) {
						for (Object obj_scert : set_serviceCerts) {
							ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj_scert;
							if (obj_serviceCertificate.getId().equalsIgnoreCase(obj_verSer.getParameterValue())) {
								flag = true;
							}
						}
					}
					if (!list_keyUsedRecords.isEmpty()) {
						m_objSession.setAttribute("list_verificationResponse", list_keyUsedRecords);
					}
				}
			} else if (str_purpose != null && (ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.CERTIFICATE_CRL_SIGNING || ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.CSCA)) {

				// Certificate and CRL signing keys and CSCA keys are in use when a local
				// certificate authority uses the certificate. Each record holds only the CA id.
				Properties queryParam = new Properties();
				if (obj_certId != null) {
					str_query = "select distinct lca.id from LocalCertificateAuthority lca where lca.serviceCertificate.id =:serCertId";
					queryParam.setProperty("serCertId", obj_certId.toString());
				} else {
					str_query = "select distinct lca.id from LocalCertificateAuthority lca where lca.serviceCertificate.serviceKey.id =:serKeyId";
					queryParam.setProperty("serKeyId", a_objServicekey.getId());
				}

				list_records = obj_consoleDAO.getRecordsForQuery(str_query, queryParam);
				if (!list_records.isEmpty()) {
					for (Object object : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						obj_map.put("id", object);
						list_keyUsedRecords.add(obj_map);
					}
					flag = true;
					m_objSession.setAttribute("list_manageCAs", list_keyUsedRecords);
				}

			} else if (str_purpose != null && (ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.COUNTRY_VERIFYING_CA || ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.DOCUMENT_VERIFIER_CA)) {
				// Local CVCAs are matched through their CV service certificate, not through an
				// X.509 one.
				Properties queryParam = new Properties();
				if (obj_certId != null) {
					str_query = "select distinct lca.id from LocalCVCA lca where lca.cvServiceCertificate.id =:serCertId";
					queryParam.setProperty("serCertId", obj_certId.toString());
				} else {
					str_query = "select distinct lca.id from LocalCVCA lca where lca.cvServiceCertificate.serviceKey.id =:serKeyId";
					queryParam.setProperty("serKeyId", a_objServicekey.getId());
				}

				list_records = obj_consoleDAO.getRecordsForQuery(str_query, queryParam);
				if (!list_records.isEmpty()) {
					for (Object object : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						obj_map.put("id", object);
						list_keyUsedRecords.add(obj_map);
					}
					flag = true;
					m_objSession.setAttribute("list_manageLocalCVCAs", list_keyUsedRecords);
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.DOCUMENT_ENCRYPTION) {

				// This branch binds its parameters with a Map instead of Properties;
				// getRecordsForQuery is called with both kinds in this method.
				Map<String, Object> queryParams = new HashMap<String, Object>();
				if (obj_certId != null) {
					str_query = "select distinct ep.id, ep.name from EncryptionProfile ep where ep.serviceCertificate.id =:certId";
					queryParams.put("certId", obj_certId.toString());
				} else {
					str_query = "select distinct ep.id, ep.name from EncryptionProfile ep where ep.serviceCertificate.serviceKey.id =:serKeyId";
					queryParams.put("serKeyId", a_objServicekey.getId());
				}

				list_records = obj_consoleDAO.getRecordsForQuery(str_query, queryParams);
				if (!list_records.isEmpty()) {
					for (Object[] array_obj : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						obj_map.put("id", array_obj[0]);
						obj_map.put("name", array_obj[1]);

						list_keyUsedRecords.add(obj_map);
					}
					flag = true;
					m_objSession.setAttribute("list_decryptionProfiles", list_keyUsedRecords);
				}

				queryParams = new HashMap<String, Object>();
				// Relying party encryption certificates are listed separately, in the same id and
				// name form as the signing ones.
				if (obj_certId != null) {
					str_query = "select distinct rp.comp_id.relyingPartyId,rp.comp_id.certificateId from RpEncryptionCertificate rp where rp.serviceCertificate.id =:serviceCertificateId";
					queryParams.put("serviceCertificateId", obj_certId.toString());
				} else {
					str_query = "select distinct rp.comp_id.relyingPartyId,rp.comp_id.certificateId from RpEncryptionCertificate rp where rp.serviceCertificate.serviceKey.id =:serviceKeyId";
					queryParams.put("serviceKeyId", a_objServicekey.getId());
				}
				list_records = obj_consoleDAO.getRecordsForQuery(str_query, queryParams);
				List<Map<String, Object>> list_rpencryptionCerts = new ArrayList<Map<String, Object>>();
				if (!list_records.isEmpty()) {
					for (Object[] array_obj : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						obj_map.put("id", array_obj[0]);
						obj_map.put("name", array_obj[1]);
						list_rpencryptionCerts.add(obj_map);
					}
					flag = true;
				}
				if (!list_rpencryptionCerts.isEmpty()) {
					m_objSession.setAttribute("list_rpEncryptionProfiles", list_rpencryptionCerts);
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION) {

				// An SSL client authentication certificate can be referenced from many places, and
				// each is searched in turn: trusted authorities, time stamping authorities, TSA
				// policies, OCSP CA policies, the basic OCSP policy, external authority settings,
				// certification and NPKD service settings, SPOC settings and registered CVCAs.
				// Every source that matches sets the flag and its own session list.
				Properties obj_propQueryParams = new Properties();
				if (obj_certId != null) {
					str_query = "select distinct ta.id,ta.serviceCertificateBySslCertId.id from TrustedAuthority ta where ta.serviceCertificateBySslCertId.id =:sslCertId";
					obj_propQueryParams.setProperty("sslCertId", obj_certId.toString());
				} else {
					str_query = "select distinct ta.id,ta.serviceCertificateBySslCertId.id from TrustedAuthority ta where ta.serviceCertificateBySslCertId.serviceKey.id =:servKeyId";
					obj_propQueryParams.setProperty("servKeyId", a_objServicekey.getId());
				}

				list_records = obj_consoleDAO.getRecordsForQuery(str_query, obj_propQueryParams);
				List<Map<String, Object>> list_taSslCert = new ArrayList<Map<String, Object>>();
				if (!list_records.isEmpty()) {
					for (Object[] array_obj : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						obj_map.put("id", array_obj[0]);
						obj_map.put("name", array_obj[1]);
						list_taSslCert.add(obj_map);
						flag = true;
					}
					if (!list_taSslCert.isEmpty()) {
						m_objSession.setAttribute("list_taSslCert", list_taSslCert);
					}
				}

				if (obj_certId != null) {
					obj_propQueryParams = new Properties();
					str_query = "select distinct ts.id,ts.address from TimeStampingAuthority ts where ts.serviceCertificateSSLClientCert.id =:sslCertId";
					obj_propQueryParams.setProperty("sslCertId", obj_certId.toString());
				} else {
					obj_propQueryParams = new Properties();
					str_query = "select distinct ts.id,ts.address from TimeStampingAuthority ts where ts.serviceCertificateSSLClientCert.serviceKey.id =:servKeyId";
					obj_propQueryParams.setProperty("servKeyId", a_objServicekey.getId());
				}

				list_records = obj_consoleDAO.getRecordsForQuery(str_query, obj_propQueryParams);
				if (!list_records.isEmpty()) {
					for (Object[] array_obj : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						obj_map.put("id", array_obj[0]);
						obj_map.put("name", array_obj[1]);
						list_keyUsedRecords.add(obj_map);
					}
					flag = true;
					m_objSession.setAttribute("list_timeStampingAuthorities", list_keyUsedRecords);
				}

				if (obj_certId != null) {
					obj_propQueryParams = new Properties();
					// TSA policies hold the SSL client certificate id as a plain value, so the
					// query joins ServiceCertificate on that value to reach the certificate's key.
					str_query = "select distinct tp.id,tp.policyId from " + "TsaPolicy tp,ServiceCertificate sc where tp.sslClientAuthCert = sc.id " + "AND sc.id =:scId";
					obj_propQueryParams.setProperty("scId", obj_certId.toString());
				} else {
					obj_propQueryParams = new Properties();
					str_query = "select distinct tp.id,tp.policyId from " + "TsaPolicy tp,ServiceCertificate sc where tp.sslClientAuthCert = sc.id " + "AND sc.serviceKey.id =:servKeyId";
					obj_propQueryParams.setProperty("servKeyId", a_objServicekey.getId());
				}

				list_records = obj_consoleDAO.getRecordsForQuery(str_query, obj_propQueryParams);
				if (!list_records.isEmpty()) {
					for (Object[] array_obj : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						obj_map.put("id", array_obj[0]);
						obj_map.put("name", array_obj[1]);
						list_tempRecords.add(obj_map);
					}
					flag = true;
					m_objSession.setAttribute("list_tsaPolicies", list_tempRecords);
				}

				// OCSP CA policies are loaded for every CA and filtered in code, since the
				// certificate id is kept as the parameter value. Entries whose value is "N/A" are
				// skipped.
				str_query = "select distinct ocp.comp_id.certificationAuthorityId,ocp.parameterValue from " + "OcspCaPolicy ocp where ocp.comp_id.parameterId ='SSL_CLIENT_AUTH_CERT'";
				list_records = obj_consoleDAO.getRecordsForQuery(str_query);
				List<Map<String, Object>> list_ocspClientSslCert = new ArrayList<Map<String, Object>>();
				if (!list_records.isEmpty()) {

					for (Object[] array_obj : list_records) {
						if (array_obj[1].equals("N/A")) {
							continue;
						}
						boolean isCert = false;
						// With a certificate id, the value is compared with that id ignoring case.
						// Without one, it is compared with each of the key's certificate ids,
						// stopping at the first match.
						if (obj_certId != null && array_obj[1] != null && array_obj[1].toString().equalsIgnoreCase(obj_certId.toString())) {
							isCert = true;
							flag = true;
						} else if (obj_certId == null) {
							Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
							for (Object obj : obj_serviceCertificates) {
								ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj;
								if (obj_serviceCertificate.getId().equalsIgnoreCase(array_obj[1].toString())) {
									isCert = true;
									flag = true;
									break;
								}
							}
						}
						if (isCert) {
							Map<String, Object> obj_map = new HashMap<String, Object>();
							obj_map.put("id", array_obj[0]);
							obj_map.put("name", array_obj[1]);
							list_ocspClientSslCert.add(obj_map);
						}
					}

					if (!list_ocspClientSslCert.isEmpty()) {
						m_objSession.setAttribute("list_ocspClientSslCert", list_ocspClientSslCert);
					}
				}

				// The basic OCSP policy holds one SSL_CLIENT_AUTH_CERT value for the whole
				// service. A match is recorded as a row whose id is that value; without a
				// certificate id, one row is added whatever the number of matching certificates.
				Object obj_clientSslCert = obj_consoleDAO.getRecordForId(OcspBasicPolicy.class, "SSL_CLIENT_AUTH_CERT");

				List<Map<String, String>> list_ocspBasicPolicyClientSslCert = new ArrayList<Map<String, String>>();
				if (obj_clientSslCert != null) {
					OcspBasicPolicy obj_ocspBasicPolicy = (OcspBasicPolicy) obj_clientSslCert;
					String str_cert = obj_ocspBasicPolicy.getParameterValue();

					boolean isCert = false;
					if (obj_certId != null && str_cert != null && str_cert.equalsIgnoreCase(obj_certId.toString())) {
						isCert = true;
						flag = true;
					} else if (obj_certId == null) {
						Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
						for (Object obj : obj_serviceCertificates) {
							ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj;
							if (str_cert != null && !str_cert.equals("N/A")) {
								if (obj_serviceCertificate.getId().equalsIgnoreCase(str_cert)) {
									isCert = true;
									flag = true;
								}
							}
						}
					}

					if (isCert) {
						Map<String, String> obj_map = new HashMap<String, String>();
						obj_map.put("id", obj_ocspBasicPolicy.getParameterValue());
						list_ocspBasicPolicyClientSslCert.add(obj_map);
					}

					if (!list_ocspBasicPolicyClientSslCert.isEmpty()) {
						m_objSession.setAttribute("list_ocspBasicPolicyClientSslCert", list_ocspBasicPolicyClientSslCert);
					}
				}

				// The key's certificate ids are collected for an IN query on external authority
				// settings whose SSL_CLIENT_CERTIFICATE_ALIAS attribute names one of them. This
				// search uses every certificate of the key even when a certificate id was given,
				// and it is skipped when the key has no certificates.
				Set serviceCerts = a_objServicekey.getServiceCertificates();
				Iterator<ServiceCertificate> iterator = serviceCerts.iterator();
				StringBuilder certIds = new StringBuilder();
				boolean first = true;
				ArrayList<String> ls_certIds = new ArrayList<>();
				while (iterator.hasNext()) {
					ls_certIds.add(iterator.next().getId());
				}

				if (!ls_certIds.isEmpty()) {
					str_query = "select extAuthSetting.comp_id.externalAuthoritId, extAuthSetting.attributeValue from ExternalAuthoritiesSettings "
							+ "extAuthSetting where extAuthSetting.comp_id.attributeId ='SSL_CLIENT_CERTIFICATE_ALIAS' AND "
							+ "extAuthSetting.attributeValue IN ( :lsCertIds )";
					list_records = obj_consoleDAO.createQuery(str_query).setParameter("lsCertIds", ls_certIds).list();
					List<Map<String, String>> list_externalCAClientSslCert = new ArrayList<Map<String, String>>();
					if (!list_records.isEmpty()) {
						for (Object[] array_obj : list_records) {
							Map<String, String> obj_map = new HashMap<String, String>();
							obj_map.put("id", (String) array_obj[0]);
							obj_map.put("name", (String) array_obj[1]);
							list_externalCAClientSslCert.add(obj_map);
						}
						if (!list_externalCAClientSslCert.isEmpty()) {
							flag = true;
							m_objSession.setAttribute("list_externalCAClientSslCert", list_externalCAClientSslCert);
						}
					}
				}

				// The ids are joined with a trailing comma, for example "certA,certB,", and that
				// string is passed to the certification and SPOC setting lookups below.
				certIds = new StringBuilder();
				iterator = serviceCerts.iterator();
				while (iterator.hasNext()) {
					certIds.append(iterator.next().getId()).append(",");
				}

				// The TLS client certificate settings of the certification and NPKD services are
				// looked up by their enum parameter ids. A non-empty value adds a row whose id is
				// a fixed label and whose name is the configured certificate.
				CertificationServiceSetting obj_certificationTlsConf = obj_consoleDAO.loadCertificationServiceSettingsByParameterId(ASC_CertificationServiceSettingEnum.CERTIFICATION_TLS_CLIENT_CERTIFICATE, certIds.toString());
				CertificationServiceSetting obj_certificationNPKDTlsConf = obj_consoleDAO.loadCertificationServiceSettingsByParameterId(ASC_CertificationServiceSettingEnum.NPKD_TLS_CLIENT_CERTIFICATE, certIds.toString());

				List<Map<String, String>> list_certificationServiceManagerClientSslCert = new ArrayList<Map<String, String>>();

				if (obj_certificationTlsConf != null && obj_certificationTlsConf.getParameterValue() != null && !obj_certificationTlsConf.getParameterValue().isEmpty()) {
					Map<String, String> obj_map = new HashMap<String, String>();
					obj_map.put("id", "Certification Service TLS Client Certificate");
					obj_map.put("name", obj_certificationTlsConf.getParameterValue());
					list_certificationServiceManagerClientSslCert.add(obj_map);
				}

				if (obj_certificationNPKDTlsConf != null && obj_certificationNPKDTlsConf.getParameterValue() != null && !obj_certificationNPKDTlsConf.getParameterValue().isEmpty()) {
					Map<String, String> obj_map = new HashMap<String, String>();
					obj_map.put("id", "NPKD Service Setting > TLS Client Certificate");
					obj_map.put("name", obj_certificationNPKDTlsConf.getParameterValue());
					list_certificationServiceManagerClientSslCert.add(obj_map);
				}

				if (!list_certificationServiceManagerClientSslCert.isEmpty()) {
					flag = true;
					m_objSession.setAttribute("list_certificationServiceSetting", list_certificationServiceManagerClientSslCert);
				}

				SpocServiceSetting obj_spocTlsConf = obj_consoleDAO.loadSPOCServiceSettingsByParameterId(ASC_SpocServiceSettingsEnum.TLS_CLIENT_CERTIFICATE, certIds.toString());
				List<Map<String, String>> list_spocServiceManagerClientSslCert = new ArrayList<Map<String, String>>();

				if (obj_spocTlsConf != null && obj_spocTlsConf.getParameterValue() != null && !obj_spocTlsConf.getParameterValue().isEmpty()) {
					Map<String, String> obj_map = new HashMap<String, String>();
					obj_map.put("id", "SPOC TLS Client Certificate");
					obj_map.put("name", obj_spocTlsConf.getParameterValue());
					list_spocServiceManagerClientSslCert.add(obj_map);
				}

				List<Map<String, String>> list_spocRegisteredCvcaClientSslCert = new ArrayList<Map<String, String>>();
				// Registered CVCAs name their TLS client certificate directly, so the match is on
				// that certificate's id, or on its key's id when no certificate id was given.
				if (obj_certId != null) {
					str_query = "select distinct rc.cvcaName,rc.tlsClientCert.id from RegisteredCvca rc where rc.tlsClientCert.id =:serviceCertificateId";
					obj_propQueryParams.setProperty("serviceCertificateId", obj_certId.toString());
				} else {
					str_query = "select distinct rc.cvcaName,rc.tlsClientCert.id from RegisteredCvca rc where rc.tlsClientCert.serviceKey.id =:serviceKeyId";
					obj_propQueryParams.setProperty("serviceKeyId", a_objServicekey.getId());
				}

				list_records = obj_consoleDAO.getRecordsForQuery(str_query, obj_propQueryParams);
				if (!list_records.isEmpty()) {
					for (Object[] array_obj : list_records) {
						Map<String, String> obj_map = new HashMap<String, String>();
						obj_map.put("id", array_obj[0].toString());
						obj_map.put("name", array_obj[1].toString());

						list_spocRegisteredCvcaClientSslCert.add(obj_map);
					}
					flag = true;
					m_objSession.setAttribute("list_spocRegisteredCVCA", list_spocRegisteredCvcaClientSslCert);
				}

				if (!list_spocServiceManagerClientSslCert.isEmpty()) {
					flag = true;
					m_objSession.setAttribute("list_spocServiceSetting", list_spocServiceManagerClientSslCert);
				}
			} else if (str_purpose != null && (ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.SSL_SERVER_AUTHENTICATION || ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.EV_TLS_SERVER_AUTHENTICATION)) {

				// The key is in use when the global SSL_SIGNING_CERT setting names its
				// certificate. As in the other single-setting branches, only the returned flag
				// reports it, since list_keyUsedRecords stays empty here.
				Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
				Object object = obj_consoleDAO.getRecordForId(GlobalSetting.class, "SSL_SIGNING_CERT");
				if (object != null) {
					GlobalSetting obj_globalSetting = (GlobalSetting) object;
					if (obj_certId != null && obj_certId.toString().equals(obj_globalSetting.getParameterValue())) {
						flag = true;
					} else if (obj_certId == null) {
						for (Object obj_serviceCert : obj_serviceCertificates) {
							ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj_serviceCert;
							if (obj_serviceCertificate.getId().equalsIgnoreCase(obj_globalSetting.getParameterValue())) {
								flag = true;
								break;
							}
						}
					}
					if (!list_keyUsedRecords.isEmpty()) {
						m_objSession.setAttribute("list_serverAuth", list_keyUsedRecords);
					}
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.LOG_SIGNING) {

				// Same test against the global LOG_SIGNING_CERT setting, stopping at the first
				// matching certificate.
				Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
				Object object = obj_consoleDAO.getRecordForId(GlobalSetting.class, "LOG_SIGNING_CERT");
				if (object != null) {
					GlobalSetting obj_globalSetting = (GlobalSetting) object;
					if (obj_certId != null && obj_certId.toString().equals(obj_globalSetting.getParameterValue())) {
						flag = true;
					} else if (obj_certId == null) {
						for (Object obj_serviceCert : obj_serviceCertificates) {
							ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj_serviceCert;
							if (obj_serviceCertificate.getId().equalsIgnoreCase(obj_globalSetting.getParameterValue())) {
								flag = true;
								break;
							}
						}
					}
					if (!list_keyUsedRecords.isEmpty()) {
						m_objSession.setAttribute("list_logSigning", list_keyUsedRecords);
					}
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.SCVP_RESPONSE_SIGNING) {

				// Same test against the SCVP service's RESPONSE_SIGNING_CERT setting.
				Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
				Object object = obj_consoleDAO.getRecordForId(ScvpServiceSetting.class, "RESPONSE_SIGNING_CERT");
				if (object != null) {
					ScvpServiceSetting obj_scvpSetting = (ScvpServiceSetting) object;
					if (obj_certId != null && obj_certId.toString().equals(obj_scvpSetting.getParameterValue())) {
						flag = true;
					} else if (obj_certId == null) {
						for (Object obj_serviceCert : obj_serviceCertificates) {
							ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj_serviceCert;
							if (obj_serviceCertificate.getId().equalsIgnoreCase(obj_scvpSetting.getParameterValue())) {
								flag = true;
								break;
							}
						}
					}
					if (!list_keyUsedRecords.isEmpty()) {
						m_objSession.setAttribute("list_scvpCert", list_keyUsedRecords);
					}
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.SCVP_REQUEST_SIGNING) {

				// SCVP profiles whose NON_LOCAL_CA_PEER_SIGN_SCVP_CERTIFICATE attribute names a
				// certificate are compared with every certificate of the key, ignoring case. With
				// a certificate id, the query already narrows the rows to that value.
				Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
				Properties obj_propQueryParams = new Properties();

				if (obj_certId != null) {
					str_query = "select distinct svp.id,svp.name,svpa.attributeValue from ScvpProfile svp,ScvpProfileAttribute svpa where svp.id = svpa.comp_id.profileId AND svpa.comp_id.attributeId ='NON_LOCAL_CA_PEER_SIGN_SCVP_CERTIFICATE' AND svpa.attributeValue =:attValue";
					obj_propQueryParams.setProperty("attValue", obj_certId.toString());
					list_records = obj_consoleDAO.getRecordsForQuery(str_query, obj_propQueryParams);
				} else {
					str_query = "select distinct svp.id,svp.name,svpa.attributeValue from ScvpProfile svp,ScvpProfileAttribute svpa where svp.id = svpa.comp_id.profileId AND svpa.comp_id.attributeId ='NON_LOCAL_CA_PEER_SIGN_SCVP_CERTIFICATE'";
					list_records = obj_consoleDAO.getRecordsForQuery(str_query);
				}

				if (!list_records.isEmpty()) {
					for (Object obj_serviceCert : obj_serviceCertificates) {
						ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj_serviceCert;

						for (Object[] array_obj : list_records) {
							if (array_obj[2] != null && obj_serviceCertificate.getId().equalsIgnoreCase(array_obj[2].toString())) {
								Map<String, Object> obj_map = new HashMap<String, Object>();
								obj_map.put("id", array_obj[0]);
								obj_map.put("name", array_obj[1]);
								list_keyUsedRecords.add(obj_map);
								flag = true;
							}
						}
					}
					if (!list_keyUsedRecords.isEmpty()) {
						m_objSession.setAttribute("list_scvpReqProfiles", list_keyUsedRecords);
					}
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.XKMS_RESPONSE_SIGNING) {

				// Same single-setting test against the XKMS service's RESPONSE_SIGNING_CERT
				// setting.
				Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
				Object object = obj_consoleDAO.getRecordForId(XkmsServiceSetting.class, "RESPONSE_SIGNING_CERT");
				if (object != null) {
					XkmsServiceSetting obj_xkmsServiceSetting = (XkmsServiceSetting) object;
					if (obj_certId != null && obj_certId.toString().equals(obj_xkmsServiceSetting.getParameterValue())) {
						flag = true;
					} else if (obj_certId == null) {
						for (Object obj_serviceCert : obj_serviceCertificates) {
							ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj_serviceCert;
							if (obj_serviceCertificate.getId().equalsIgnoreCase(obj_xkmsServiceSetting.getParameterValue())) {
								flag = true;
								break;
							}
						}
					}
					if (!list_keyUsedRecords.isEmpty()) {
						m_objSession.setAttribute("list_xkmsCert", list_keyUsedRecords);
					}
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.XKMS_REQUEST_SIGNING) {

				// XKMS profiles are matched like the SCVP ones, through their
				// NON_LOCAL_CA_PEER_SIGN_XKMS_CERTIFICATE attribute.
				Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
				if (obj_certId != null) {
					Properties obj_propQueryParams = new Properties();
					str_query = "select distinct xp.id,xp.name,xpa.attributeValue from XkmsProfile xp,XkmsProfileAttribute xpa where xp.id = xpa.comp_id.profileId AND xpa.comp_id.attributeId ='NON_LOCAL_CA_PEER_SIGN_XKMS_CERTIFICATE' AND xpa.attributeValue =:attValue";
					obj_propQueryParams.setProperty("attValue", obj_certId.toString());
					list_records = obj_consoleDAO.getRecordsForQuery(str_query, obj_propQueryParams);
				} else {
					str_query = "select distinct xp.id,xp.name,xpa.attributeValue from XkmsProfile xp,XkmsProfileAttribute xpa where xp.id = xpa.comp_id.profileId AND xpa.comp_id.attributeId ='NON_LOCAL_CA_PEER_SIGN_XKMS_CERTIFICATE'";
					list_records = obj_consoleDAO.getRecordsForQuery(str_query);
				}

				if (!list_records.isEmpty()) {

					for (Object obj_serviceCert : obj_serviceCertificates) {
						ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj_serviceCert;

						for (Object[] array_obj : list_records) {
							if (array_obj[2] != null && obj_serviceCertificate.getId().equalsIgnoreCase(array_obj[2].toString())) {
								Map<String, Object> obj_map = new HashMap<String, Object>();
								obj_map.put("id", array_obj[0]);
								obj_map.put("name", array_obj[1]);
								list_keyUsedRecords.add(obj_map);
								flag = true;
							}
						}
					}

					if (!list_keyUsedRecords.isEmpty()) {
						m_objSession.setAttribute("list_xkmsReqProfiles", list_keyUsedRecords);
					}
				}

			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.TIMESTAMP_RESPONSE_SIGNING) {

				// TSA policies whose signing certificate is the given certificate, or belongs to
				// the key, are listed with their policy ids as names.
				Properties obj_propQueryParams = new Properties();
				if (obj_certId != null) {
					str_query = "select distinct tp.id,tp.policyId from TsaPolicy tp where tp.serviceCertificate.id =:certId";
					obj_propQueryParams.setProperty("certId", obj_certId.toString());
				} else {
					str_query = "select distinct tp.id,tp.policyId from TsaPolicy tp where tp.serviceCertificate.serviceKey.id =:keyId";
					obj_propQueryParams.setProperty("keyId", a_objServicekey.getId());
				}

				list_records = obj_consoleDAO.getRecordsForQuery(str_query, obj_propQueryParams);
				if (!list_records.isEmpty()) {
					for (Object[] array_obj : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						obj_map.put("id", array_obj[0]);
						obj_map.put("name", array_obj[1]);

						list_tempRecords.add(obj_map);
					}
					flag = true;
					m_objSession.setAttribute("list_timeStampTsaPolicies", list_tempRecords);
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.OCSP_RESPONSE_SIGNING) {

				// OCSP CA policies naming the certificate as RESPONSE_SIGNING_CERT are filtered
				// the same way as the SSL client ones above, skipping "N/A" values.
				str_query = "select distinct ocp.comp_id.certificationAuthorityId,ocp.parameterValue from " + "OcspCaPolicy ocp where ocp.comp_id.parameterId ='RESPONSE_SIGNING_CERT'";

				list_records = obj_consoleDAO.getRecordsForQuery(str_query);
				List<Map<String, Object>> list_ocspRespCert = new ArrayList<Map<String, Object>>();
				if (!list_records.isEmpty()) {

					for (Object[] array_obj : list_records) {
						if (array_obj[1].equals("N/A")) {
							continue;
						}
						boolean isCert = false;
						if (obj_certId != null && array_obj[1] != null && array_obj[1].toString().equalsIgnoreCase(obj_certId.toString())) {
							isCert = true;
							flag = true;
						} else if (obj_certId == null) {
							Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
							for (Object obj : obj_serviceCertificates) {
								ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj;
								if (obj_serviceCertificate.getId().equalsIgnoreCase(array_obj[1].toString())) {
									isCert = true;
									flag = true;
									break;
								}
							}
						}

						if (isCert) {
							Map<String, Object> obj_map = new HashMap<String, Object>();
							obj_map.put("id", array_obj[0]);
							obj_map.put("name", array_obj[1]);
							list_ocspRespCert.add(obj_map);
						}
					}

					if (!list_ocspRespCert.isEmpty()) {
						m_objSession.setAttribute("list_ocspRespCert", list_ocspRespCert);
					}
				}

				// For the basic OCSP policy, each certificate of the key is tested. With a
				// certificate id, the setting, the given id and the tested certificate must all be
				// equal, so at most the one certificate with that id adds a row.
				Object obj_clientSslCert = obj_consoleDAO.getRecordForId(OcspBasicPolicy.class, "RESPONSE_SIGNING_CERT");

				List<Map<String, String>> list_ocspBasicRespCert = new ArrayList<Map<String, String>>();
				if (obj_clientSslCert != null) {
					Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
					OcspBasicPolicy obj_ocspBasicPolicy = (OcspBasicPolicy) obj_clientSslCert;
					String str_cert = obj_ocspBasicPolicy.getParameterValue();
					for (Object obj : obj_serviceCertificates) {
						ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj;
						boolean isCert = false;
						if (obj_certId != null && obj_certId.toString().equals(str_cert) && obj_serviceCertificate.getId().equals(obj_certId.toString())) {
							isCert = true;
							flag = true;
						} else if (obj_certId == null && str_cert != null && !str_cert.equals("N/A")) {
							if (obj_serviceCertificate.getId().equalsIgnoreCase(str_cert)) {
								isCert = true;
								flag = true;
							}
						}

						if (isCert) {
							Map<String, String> obj_map = new HashMap<String, String>();
							obj_map.put("id", obj_ocspBasicPolicy.getParameterValue());
							list_ocspBasicRespCert.add(obj_map);
						}
					}

					if (!list_ocspBasicRespCert.isEmpty()) {
						m_objSession.setAttribute("list_ocspBasicRespCert", list_ocspBasicRespCert);
					}
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.OCSP_REQUEST_SIGNING) {

				// Trusted authorities whose OCSP certificate is the given certificate, or belongs
				// to the key, are listed with the certificate id as name.
				Properties obj_proQueryParam = new Properties();
				if (obj_certId != null) {
					str_query = "select distinct ta.id,ta.serviceCertificateByOcspCertId.id from TrustedAuthority ta where ta.serviceCertificateByOcspCertId.id =:certId";
					obj_proQueryParam.setProperty("certId", obj_certId.toString());
				} else {
					str_query = "select distinct ta.id,ta.serviceCertificateByOcspCertId.id from TrustedAuthority ta where ta.serviceCertificateByOcspCertId.serviceKey.id =:keyId";
					obj_proQueryParam.setProperty("keyId", a_objServicekey.getId());
				}

				list_records = obj_consoleDAO.getRecordsForQuery(str_query, obj_proQueryParam);
				List<Map<String, Object>> list_taReqCert = new ArrayList<Map<String, Object>>();
				if (!list_records.isEmpty()) {
					for (Object[] array_obj : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						obj_map.put("id", array_obj[0]);
						obj_map.put("name", array_obj[1]);
						list_taReqCert.add(obj_map);
						flag = true;
					}
					if (!list_taReqCert.isEmpty()) {
						m_objSession.setAttribute("list_taReqCert", list_taReqCert);
					}
				}

				// With a certificate id, the query selects only policies naming it. Either way,
				// rows are kept only when the value equals, ignoring case, one of the key's
				// certificate ids, and "N/A" values are skipped.
				if (obj_certId != null) {
					Properties obj_propQueryParam = new Properties();
					str_query = "select distinct ocp.comp_id.certificationAuthorityId,ocp.parameterValue from OcspCaPolicy ocp where " + "ocp.comp_id.parameterId = 'REQUEST_SIGNING_CERT' AND ocp.parameterValue = :certId";

					obj_propQueryParam.setProperty("certId", obj_certId.toString());
					list_records = obj_consoleDAO.getRecordsForQuery(str_query, obj_propQueryParam);

				} else {
					str_query = "select distinct ocp.comp_id.certificationAuthorityId,ocp.parameterValue from " + "OcspCaPolicy ocp where ocp.comp_id.parameterId = 'REQUEST_SIGNING_CERT'";
					list_records = obj_consoleDAO.getRecordsForQuery(str_query);
				}

				List<Map<String, Object>> list_ocspReqCert = new ArrayList<Map<String, Object>>();
				if (!list_records.isEmpty()) {
					Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
					for (Object obj : obj_serviceCertificates) {
						ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj;
						for (Object[] array_obj : list_records) {
							if (array_obj[1].equals("N/A")) {
								continue;
							}

							if (obj_serviceCertificate.getId().equalsIgnoreCase(array_obj[1].toString())) {
								Map<String, Object> obj_map = new HashMap<String, Object>();
								obj_map.put("id", array_obj[0]);
								obj_map.put("name", array_obj[1]);
								list_ocspReqCert.add(obj_map);
								flag = true;
							}
						}
					}

					if (!list_ocspReqCert.isEmpty()) {
						m_objSession.setAttribute("list_ocspReqCert", list_ocspReqCert);
					}
				}

				Object obj_clientSslCert = obj_consoleDAO.getRecordForId(OcspBasicPolicy.class, "REQUEST_SIGNING_CERT");

				List<Map<String, String>> list_ocspBasicReqCert = new ArrayList<Map<String, String>>();
				if (obj_clientSslCert != null) {
					Set obj_serviceCertificates = a_objServicekey.getServiceCertificates();
					for (Object obj : obj_serviceCertificates) {
						ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj;
						OcspBasicPolicy obj_ocspBasicPolicy = (OcspBasicPolicy) obj_clientSslCert;
						String str_cert = obj_ocspBasicPolicy.getParameterValue();
						boolean isCert = false;
						if (obj_certId != null && str_cert != null && str_cert.equals(obj_certId.toString()) && obj_serviceCertificate.getId().equals(obj_certId.toString())) {
							isCert = true;
							flag = true;
						} else if (obj_certId == null && str_cert != null && !str_cert.equals("N/A")) {
							if (obj_serviceCertificate.getId().equalsIgnoreCase(str_cert)) {
								isCert = true;
								flag = true;
							}
						}

						if (isCert) {
							Map<String, String> obj_map = new HashMap<String, String>();
							obj_map.put("id", obj_ocspBasicPolicy.getParameterValue());
							list_ocspBasicReqCert.add(obj_map);
						}
					}

					if (!list_ocspBasicReqCert.isEmpty()) {
						m_objSession.setAttribute("list_ocspBasicReqCert", list_ocspBasicReqCert);
					}
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.MSSP_RESPONSE_SIGNING) {
				// Same single-setting test against the MSS service's RESPONSE_SIGNING_CERT
				// setting.
				Set set_serviceCerts = a_objServicekey.getServiceCertificates();
				Object object = obj_consoleDAO.getRecordForId(MssServiceSetting.class, "RESPONSE_SIGNING_CERT");
				if (object != null) {
					MssServiceSetting obj_msspSer = (MssServiceSetting) object;
					if (obj_certId != null && obj_certId.toString().equals(obj_msspSer.getParameterValue())) {
						flag = true;
					} else if (obj_certId == null) {
						for (Object obj_scert : set_serviceCerts) {
							ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj_scert;
							if (obj_serviceCertificate.getId().equalsIgnoreCase(obj_msspSer.getParameterValue())) {
								flag = true;
							}
						}
					}
					if (!list_keyUsedRecords.isEmpty()) {
						m_objSession.setAttribute("list_msspResponse", list_keyUsedRecords);
					}
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.RA_CERTIFICATE) {
				// Same single-setting test against the RA service's RA_SERVICE_CERT setting.
				Set set_serviceCerts = a_objServicekey.getServiceCertificates();
				Object object = obj_consoleDAO.getRecordForId(RaServiceSetting.class, "RA_SERVICE_CERT");
				if (object != null) {
					RaServiceSetting obj_raSer = (RaServiceSetting) object;
					if (obj_certId != null && obj_certId.toString().equals(obj_raSer.getParameterValue())) {
						flag = true;
					} else if (obj_certId == null) {
						for (Object obj_scert : set_serviceCerts) {
							ServiceCertificate obj_serviceCertificate = (ServiceCertificate) obj_scert;
							if (obj_serviceCertificate.getId().equalsIgnoreCase(obj_raSer.getParameterValue())) {
								flag = true;
							}
						}
					}
					if (!list_keyUsedRecords.isEmpty()) {
						m_objSession.setAttribute("list_raCertificate", list_keyUsedRecords);
					}
				}
			} else if (str_purpose != null && ASC_PurposeEnum.valueOf(str_purpose) == ASC_PurposeEnum.ATTRIBUTE_CERTIFICATE_CRL_SIGNING) {

				// Local attribute authorities that use the certificate are listed by id, like the
				// local certificate authorities.
				Properties queryParam = new Properties();
				if (obj_certId != null) {
					str_query = "select distinct aa.id from LocalAttributeAuthority aa where aa.serviceCertificate.id =:serCertId";
					queryParam.setProperty("serCertId", obj_certId.toString());
				} else {
					str_query = "select distinct aa.id from LocalAttributeAuthority aa where aa.serviceCertificate.serviceKey.id =:serKeyId";
					queryParam.setProperty("serKeyId", a_objServicekey.getId());
				}

				list_records = obj_consoleDAO.getRecordsForQuery(str_query, queryParam);
				if (!list_records.isEmpty()) {
					for (Object object : list_records) {
						Map<String, Object> obj_map = new HashMap<String, Object>();
						obj_map.put("id", object);
						list_keyUsedRecords.add(obj_map);
					}
					flag = true;
					m_objSession.setAttribute("list_manageAAs", list_keyUsedRecords);
				}

			}

			// true means at least one source above referred to the key or to the given
			// certificate. deleteKeyMessage and deleteCertificateMessage use it to choose their
			// strongest confirmation case.
			return flag;
		} catch (Exception e) {
			throw e;
		} finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		}
	}

    
    // Chooses the confirmation text for deleting one certificate of the key in the session's
    // keyId, named by the id parameter, which is also kept in the session for deleteCertificates.
    // case1 means no trusted authority uses the certificate as its OCSP or SSL certificate. case2
    // means one does, or the lookup raised IndexOutOfBoundsException. case3 means viewKeySummary
    // found a configuration using this certificate.
    public String deleteCertificateMessage() throws Exception
    {
                        
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        ServiceCertificate obj_servicecert = null;
        try{
          HttpSession m_objSession = request.getSession(false);
          m_objSession.setAttribute("id",request.getParameter("id"));
          try {
              obj_servicecert = obj_consoleDAO.getServiceCertificateByKeyId(m_objSession.getAttribute("keyId").toString(),request.getParameter("id"));
              
              if(obj_servicecert.getTrustedAuthoritiesByOcspCertId().isEmpty() && obj_servicecert.getTrustedAuthoritiesBySslCertId().isEmpty()){
                  m_objManageKeyManagerForm.setDeleteCertificateMessage("case1");  
              }else
              {
                  m_objManageKeyManagerForm.setDeleteCertificateMessage("case2");        
              }
               // The certificate id is passed so that the summary reports only the uses of this
               // certificate and not of the key's other ones. The session usage lists are refilled
               // as a side effect.
               if (viewKeySummary(request, obj_servicecert.getServiceKey(), m_objManageKeyManagerForm, request.getParameter("id"))){                                                     
                   m_objManageKeyManagerForm.setDeleteCertificateMessage("case3"); 
              }      
              
          }catch(IndexOutOfBoundsException e){
               // An IndexOutOfBoundsException from the lookup leads to case2 without a usage
               // search.
               m_objManageKeyManagerForm.setDeleteCertificateMessage("case2");
          }        
             
        }
        //Handle Exception
        catch (Exception e) {            
            throw e;
        }
        //Close session
        finally {
            obj_consoleDAO.clearSession();
            //Close database session
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            
            
        }
        return "deleteCertificateMessage";
    
    }
    
    // Deletes the key whose id is in the form's keyId, which deleteKeyMessage set from the
    // request. A key still named by a global setting is refused: the HMAC_KEY setting for HMAC
    // keys; a client, or the KEY_ENCRYPTING_KEY setting, for key encrypting keys; and
    // DATA_ENCRYPTING_KEY for data encrypting keys. Otherwise the form is filled from the stored
    // key, snapshotted as the before-state, and processUpdate runs operation DELETE.
    public String delete() throws Exception {
        //Prepare DAO and Session
        if (!isValidToken()) {
            return "notAuthorized";
        }

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        
        HttpSession m_objSession = request.getSession(false);

        ServiceKey obj_servicekey = obj_consoleDAO.getServiceKey(m_objManageKeyManagerForm.getKeyId());
        String str_certificatePurpose = obj_servicekey.getCertificatePurpose();
        // valueOf throws for a stored purpose that is not a constant name, before any deletion
        // step.
        ASC_PurposeEnum certPurposeEnum = ASC_PurposeEnum.valueOf(str_certificatePurpose);

            if(ASC_PurposeEnum.HMAC == certPurposeEnum){
                // The comparison with the global setting ignores case, so a setting of "Key1" also
                // protects a key "KEY1". Each refusal closes the DAO and returns to the list with
                // its own error.
                if(obj_consoleDAO.loadGlobalSetting("HMAC_KEY").getParameterValue().equalsIgnoreCase(obj_servicekey.getId())){
                    ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE","21014");
                    obj_consoleDAO.clearSession();
                    obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
                    return "moveToList";
                }
            }
            else if(ASC_PurposeEnum.KEY_ENCRYPTING_KEY == certPurposeEnum){
                 if(obj_consoleDAO.isKEKUseByClient(obj_servicekey.getId())){
                     ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "21046");
                     obj_consoleDAO.clearSession();
                     obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
                     return "moveToList";
                 }
                 else if(obj_consoleDAO.loadGlobalSetting("KEY_ENCRYPTING_KEY").getParameterValue().equalsIgnoreCase(obj_servicekey.getId())){
                    ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE","21046");
                    obj_consoleDAO.clearSession();
                    obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
                    return "moveToList";
                }
            }
            else if(ASC_PurposeEnum.DATA_ENCRYPTING_KEY == certPurposeEnum){
                if(obj_consoleDAO.loadGlobalSetting("DATA_ENCRYPTING_KEY").getParameterValue().equalsIgnoreCase(obj_servicekey.getId())){
                    ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "21047");
                    obj_consoleDAO.clearSession();
                    obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
                    return "moveToList";
                }
            }
            else{
                // Only for purposes other than the three guarded ones is the stored purpose copied
                // to the form. For those three, the form keeps the purpose it was posted with, and
                // the success message below reads that value.
                m_objManageKeyManagerForm.setPurpose(str_certificatePurpose);
            }
        
        // A key with a hardware profile keeps whatever profile id is already on the form; a key
        // without one is recorded as "Software".
        if(obj_servicekey.getHardwareCryptoProfile() == null){
             m_objManageKeyManagerForm.setCryptoProfileId("Software");
        }

        m_objManageKeyManagerForm.setKeyAlias(obj_servicekey.getId());
        m_objManageKeyManagerForm.setKeyLength(obj_servicekey.getKeyLength());
        m_objManageKeyManagerForm.setAlgorithm(obj_servicekey.getAlgorithm());
        m_objManageKeyManagerForm.setDescription(obj_servicekey.getDescription());
        
        // The before-state is taken after the form is filled from the stored key, so the audit
        // record shows the key that is deleted.
        String str_beforeStateXML = ASC_BeanToXML.createXML(m_objManageKeyManagerForm, null);

        //Process request.
       int result = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.SERVICE_KEYS", "DELETE", m_objManageKeyManagerForm,(String) m_objSession.getAttribute("user"), new Date(), str_beforeStateXML, request);
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(m_objSession, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                if(m_objManageKeyManagerForm.getPurpose() != null && ASC_PurposeEnum.HMAC == ASC_PurposeEnum.valueOf(m_objManageKeyManagerForm.getPurpose())){
                    ASC_WebUtil.setActionMessage(request.getSession(false),"SUCCESS_MESSAGE", "managekm.delete.hmac.success");
                }
                else{
                    ASC_WebUtil.setActionMessage(request.getSession(false),"SUCCESS_MESSAGE", "managekm.delete.success");
                }
            }
            
            else if (result ==OPERATION_FAILED){
                ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "21031");
            }

        obj_consoleDAO.clearSession();
        //Close database session
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
        return "moveToList";
    }    
   
    // Deletes the certificate chosen on the confirmation page through processUpdate operation
    // DELETE_SELFSIGNCERT. The key comes from the requestKeyId parameter, or else from the session
    // keyId. The session id attribute left by deleteCertificateMessage must be present and is
    // removed here. The form is filled with the certificate's details so the before-state records
    // what is deleted.
    public String deleteCertificates() throws Exception {
        //Prepare DAO and Session
        if (!isValidToken()) {
            return "notAuthorized";
        }
       
        
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        ServiceKey obj_servicekey = null;
        HttpSession m_objSession = request.getSession(false);
        
        m_objManageKeyManagerForm.setKeyId(request.getParameter("requestKeyId"));
        
        // getParameter returns null when requestKeyId is absent, which selects the session keyId
        // instead.
        if (m_objManageKeyManagerForm.getKeyId() != null) {
            obj_servicekey = obj_consoleDAO.getServiceKey(m_objManageKeyManagerForm.getKeyId());
        } else {
            m_objManageKeyManagerForm.setKeyId(m_objSession.getAttribute("keyId").toString());
            obj_servicekey = obj_consoleDAO.getServiceKey(m_objManageKeyManagerForm.getKeyId());
        }
        
        String str_certificatePurpose = obj_servicekey.getCertificatePurpose();
        ServiceCertificate obj_servicecert = null;
        

        m_objManageKeyManagerForm.setKeyAlias(obj_servicekey.getId());
        m_objManageKeyManagerForm.setKeyLength(obj_servicekey.getKeyLength());
        m_objManageKeyManagerForm.setAlgorithm(obj_servicekey.getAlgorithm());
        m_objManageKeyManagerForm.setPurpose(str_certificatePurpose);
        m_objManageKeyManagerForm.setDescription(obj_servicekey.getDescription());
        
        String str_id = m_objSession.getAttribute("id").toString();
        m_objSession.removeAttribute("id");
        // OCSP and XKMS response signing certificates that are still configured as
        // RESPONSE_SIGNING_CERT are refused before anything else is loaded. The purpose comparison
        // ignores case.
        if((str_certificatePurpose.equalsIgnoreCase("OCSP_RESPONSE_SIGNING") || str_certificatePurpose.equalsIgnoreCase("XKMS_RESPONSE_SIGNING")) && obj_consoleDAO.isCertIdExist(str_id, str_certificatePurpose, "RESPONSE_SIGNING_CERT")){
            ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "21032");
            m_objSession.removeAttribute("id");
            obj_consoleDAO.clearSession();
            //Close database session
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            return "deleteCertificates";
        }
            try {
                // The certificate is looked up by the session keyId and the form's serviceCertId,
                // not by the id removed from the session above.
                obj_servicecert = obj_consoleDAO.getServiceCertificateByKeyId(m_objSession.getAttribute("keyId").toString(),m_objManageKeyManagerForm.getServiceCertId());
                m_objManageKeyManagerForm.setCertificateAlias(obj_servicecert.getId());
                m_objManageKeyManagerForm.setCertKeyAlias(obj_servicekey.getId());
                String str_subjectName[] = obj_servicecert.getSubjectName().split(",");
                List<String> str_businessCateogry = getSubjectNameFields(str_subjectName, "2.5.4.15"); //Try the OID form first, then the attribute name
                if(str_businessCateogry.isEmpty()){
                str_businessCateogry = getSubjectNameFields(str_subjectName, "businessCategory"); 
                }

                m_objManageKeyManagerForm.setCertKeyAlias(obj_servicekey.getId());
                
                m_objManageKeyManagerForm.setCertificateStatus(obj_servicecert.getStatus());
                // The certificate must have a template, whose id goes on the form for the audit
                // record.
                m_objManageKeyManagerForm.setCertficateTemplateId(obj_servicecert.getCertificateTemplate().getId());

                if(obj_servicecert.getLocalCertificateAuthority() != null){
                     m_objManageKeyManagerForm.setLocalCertificateAuthority(obj_servicecert.getLocalCertificateAuthority().getId());
                }

                if(obj_servicecert.getExternalAuthorityAddress() != null){
                     m_objManageKeyManagerForm.setExternalCA(obj_servicecert.getExternalAuthorityAddress().getId());
                }
                
                m_objManageKeyManagerForm.setPkcsRequest(obj_servicecert.getCertificateRequest());

                // Copy subject name fields to the form
                m_objManageKeyManagerForm.setCountry(String.join(",", getSubjectNameFields(str_subjectName, "C")));
                // Each field joins all the values that getSubjectNameFields finds with commas, so
                // a subject with the OU values "Sales" and "East" gives "Sales,East".
                m_objManageKeyManagerForm.setCommonName(String.join(",", getSubjectNameFields(str_subjectName, "CN")));
                m_objManageKeyManagerForm.setGivenName(String.join(",", getSubjectNameFields(str_subjectName, "givenName")));
                m_objManageKeyManagerForm.setSurname(String.join(",", getSubjectNameFields(str_subjectName, "SN")));
                m_objManageKeyManagerForm.setTitle(String.join(",", getSubjectNameFields(str_subjectName, "T")));
                m_objManageKeyManagerForm.setOrganizationIdentifier(String.join(",", getSubjectNameFields(str_subjectName, "2.5.4.97")));
                m_objManageKeyManagerForm.setOrganizationUnit(String.join(",", getSubjectNameFields(str_subjectName, "OU")));
                m_objManageKeyManagerForm.setOrganization(String.join(",", getSubjectNameFields(str_subjectName, "O")));
                m_objManageKeyManagerForm.setEmail(String.join(",", getSubjectNameFields(str_subjectName, "EMAIL")));
                m_objManageKeyManagerForm.setLocality(String.join(",", getSubjectNameFields(str_subjectName, "L")));
                m_objManageKeyManagerForm.setStreet(String.join(",", getSubjectNameFields(str_subjectName, "STREET")));
                m_objManageKeyManagerForm.setPostalCode(String.join(",", getSubjectNameFields(str_subjectName, "postalCode")));
                m_objManageKeyManagerForm.setState(String.join(",", getSubjectNameFields(str_subjectName, "ST")));
                m_objManageKeyManagerForm.setSerialNumber(String.join(",", getSubjectNameFields(str_subjectName, "serialNumber")));

                // Extended Validation Certificate Attribute
                m_objManageKeyManagerForm
                        .setEvSslLocality(String.join(",", getSubjectNameFields(str_subjectName, "1.3.6.1.4.1.311.60.2.1.1")));
                // The EV jurisdiction locality and state are found by their OIDs, since they have
                // no short attribute names here.
                m_objManageKeyManagerForm
                        .setEvSslState(String.join(",", getSubjectNameFields(str_subjectName, "1.3.6.1.4.1.311.60.2.1.2")));
                m_objManageKeyManagerForm.setBusinessCatagory(String.join(",", str_businessCateogry));
                    if (obj_servicecert.getCertificate() != null) {
                        //cdp address from extensions
                        CRLDistributionPoints obj_crlDistributionPoints = null;
                        try {
                            // The stored certificate string is passed to the X509Certificate
                            // constructor as bytes. A certificate whose CRL distribution points
                            // extension cannot be initialised leaves the CDP address unset and
                            // does not stop the delete.
                            X509Certificate objCertificate = new X509Certificate(obj_servicecert.getCertificate().getBytes());
                            obj_crlDistributionPoints = (CRLDistributionPoints) objCertificate.getExtension(CRLDistributionPoints.oid);
                        } catch (X509ExtensionInitException e) {
                            // Ignore
                        }
                        if (obj_crlDistributionPoints != null) {

                            List<String> list_crlDistributionPoints = new ArrayList<>();
                            Enumeration<DistributionPoint> distributionPoints =
                                    obj_crlDistributionPoints.getDistributionPoints();
                            // All URIs of all distribution points are flattened into one
                            // comma-separated address; for example, two points with one URI each
                            // give "uri1,uri2".
                            while (distributionPoints.hasMoreElements()) {
                                DistributionPoint objDistributionPoint = distributionPoints.nextElement();
                                list_crlDistributionPoints.addAll(
                                        Arrays.asList(objDistributionPoint.getDistributionPointNameURIs()));
                            }
                            m_objManageKeyManagerForm.setCdpAddress(String.join(",", list_crlDistributionPoints));
                        }
                    }
            }catch(IndexOutOfBoundsException e){
                // When the lookup raises IndexOutOfBoundsException, the id is treated as an older
                // certificate instance, and its issued certificate detail supplies the serial
                // number as both aliases.
                IssuedCertificateDetail obj_certDetail = null;            
                obj_certDetail = obj_consoleDAO.loadIssuedCertificateDetail(m_objManageKeyManagerForm.getServiceCertId(), "KEY_MANAGER");
                m_objManageKeyManagerForm.setCertificateAlias(obj_certDetail.getSerialNo());
                m_objManageKeyManagerForm.setCertKeyAlias(obj_certDetail.getSerialNo());
            }
            // keyId is set from the session after both paths, so the audit record names the key
            // the user is working on.
            m_objManageKeyManagerForm.setKeyId(m_objSession.getAttribute("keyId").toString());
            
            String str_beforeStateXML = ASC_BeanToXML.createXML(m_objManageKeyManagerForm, null);

            //Process request.
            int result = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER", "DELETE_SELFSIGNCERT",m_objManageKeyManagerForm, (String) m_objSession.getAttribute("user"), new Date(), str_beforeStateXML, request);
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(m_objSession, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(request.getSession(false),"SUCCESS_MESSAGE", "managekm.deletecert.success");
            }else if (result ==OPERATION_FAILED){
                ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "21032");
            }
            obj_consoleDAO.clearSession();
            //Close database session
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            return "deleteCertificates";
    }

    // Returns to the page the user came from: list() sets cancel to "list" and
    // searchKeyManagerList sets it to "searchKeyManagerList". getCancel must not be null.
    public String cancel() throws Exception {
        if (m_objManageKeyManagerForm.getCancel().equalsIgnoreCase("list")) {
            return "cancel";
        } else {
            return "backtoSearchKeyManagerList";
        }
    }

    // Opens the certificate page of a key. The key id comes first from the certificateAlias
    // request attribute, which rekeyCertificate sets before calling this method directly, then
    // from the parameter of the same name, and last from the session keyId. The chosen id is
    // stored back as keyId for the pages that follow.
    public String certificates() throws Exception {
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        HttpSession m_objSession = request.getSession(false);
        // A PKCS#7 cached by an earlier certificate import is dropped so that the next import
        // starts with a fresh file.
        m_objSession.removeAttribute("m_sessionObjPkcs7");
         //Set parameters of current request to form object.
        if (ASC_Util.isNullOrEmpty((String) request.getAttribute("certificateAlias"))){
            m_objManageKeyManagerForm.setKeyId(request.getParameter("certificateAlias"));
        }
        else{
            m_objManageKeyManagerForm.setKeyId((String) request.getAttribute("certificateAlias"));
            // The attribute is removed after use, so a later call in the same request falls back
            // to the parameter.
            request.removeAttribute("certificateAlias");
        }

        ServiceKey obj_servicekey = null;
        if (m_objManageKeyManagerForm.getKeyId() != null && !m_objManageKeyManagerForm.getKeyId().isEmpty()) {
            obj_servicekey = obj_consoleDAO.getServiceKey(m_objManageKeyManagerForm.getKeyId());
           m_objManageKeyManagerForm.setPurpose(obj_servicekey.getCertificatePurpose());
        } else {
            m_objManageKeyManagerForm.setKeyId(m_objSession.getAttribute("keyId").toString());
            obj_servicekey = obj_consoleDAO.getServiceKey(m_objManageKeyManagerForm.getKeyId());
            m_objManageKeyManagerForm.setPurpose(obj_servicekey.getCertificatePurpose());

        }
        m_objSession.setAttribute("keyId", m_objManageKeyManagerForm.getKeyId());
        obj_consoleDAO.clearSession();
        //Close database session
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
        return "certificates";
    }

    // Fills the certificate grid for the session keyId. Key details and the display crypto profile
    // go on the form, the criteria is paged, validity is rechecked, and for each certificate its
    // older instances are loaded into map_oldCertDetail under the certificate id. Both collections
    // are stored in the session.
    public String listCertificates() throws Exception {
        m_objManageKeyManagerForm.setBacktoKeyManager(true);
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        HttpSession m_objSession = request.getSession(false);
        // requestPage "Create" makes the next certificate request a new one and not a renewal.
        m_objManageKeyManagerForm.setRequestPage("Create");
        m_objManageKeyManagerForm.setKeyId(m_objSession.getAttribute("keyId").toString());

        if (request.getParameter("sortColumn") != null) {
            m_objManageKeyManagerForm.setSortedColumn(request.getParameter("sortColumn"));
        }

        if (request.getParameter("sortOrder") != null) {
            m_objManageKeyManagerForm.setSortedOrder(request.getParameter("sortOrder"));
        }

        Criteria obj_criteria= obj_consoleDAO.getCertSearchCriteria(m_objManageKeyManagerForm);
        ServiceKey obj_servicekey  = obj_consoleDAO.getServiceKey(m_objSession.getAttribute("keyId").toString());
        m_objManageKeyManagerForm.setKeyAlias(obj_servicekey.getId());
        m_objManageKeyManagerForm.setKeyLength(obj_servicekey.getKeyLength());
        m_objManageKeyManagerForm.setAlgorithm(obj_servicekey.getAlgorithm());
        m_objManageKeyManagerForm.setWrappingKeyAlias(obj_servicekey.getWrappingKeyAlias());
        m_objManageKeyManagerForm.setPurpose(getPurposeValue(obj_servicekey.getCertificatePurpose()));
        
        if(obj_servicekey.getHardwareCryptoProfile() == null){
            if(ASC_KeyStoreManager.getWindowsKeyStore() != null){
                 if(ASC_KeyStoreManager.getWindowsKeyStore().isKeyEntryExist(obj_servicekey.getId())){
                     m_objManageKeyManagerForm.setCryptoProfileId("MSCAPI");
                 }
                 else{
                     m_objManageKeyManagerForm.setCryptoProfileId("Software");
                 }
           }
           else{
                 m_objManageKeyManagerForm.setCryptoProfileId("Software");
           }
        }
        else{
            m_objManageKeyManagerForm.setCryptoProfileId(obj_servicekey.getHardwareCryptoProfile().getId());
        }

        this.processPagingTraverse(m_objManageKeyManagerForm, obj_criteria);
        List<ServiceCertificate> list_serviceCerts = (List<ServiceCertificate>) this.getRecordsList(m_objManageKeyManagerForm, obj_criteria);
        Map<String,List<IssuedCertificateDetail>> map_oldCertDetail = new HashMap<String, List<IssuedCertificateDetail>>(1);
        // Both old attributes are removed first, and new ones are set only when the page has rows,
        // so an empty page leaves neither attribute in the session.
        m_objSession.removeAttribute("m_sessionServiceCertList");
        m_objSession.removeAttribute("map_oldCertDetail");
        //Check if there were any records.
         if (!list_serviceCerts.isEmpty()) {
             this.verifyHmacForGrid(list_serviceCerts);
             // checkCertificatesValidity overwrites the status of expired and not-yet-valid
             // certificates with display text before the grid sees them.
             list_serviceCerts = checkCertificatesValidity(list_serviceCerts);
             ASC_ConsoleDAO obj_DAO = obj_consoleDAO;
             // A failure to load the old instances of one certificate is logged and leaves that
             // certificate without an entry in the map; the other certificates are still
             // processed.
             list_serviceCerts.forEach((obj_issuedCert) -> {
                try {
                    ServiceCertificate obj_tempCert = obj_issuedCert;
                    List list_oldInstances = obj_DAO.getAllOldCertificatInstance(obj_tempCert.getId(), "KEY_MANAGER");
                    this.verifyHmacForGrid(list_oldInstances);
                    map_oldCertDetail.put(obj_tempCert.getId(), list_oldInstances);                    
                } catch (Exception ex) {
                    m_logger.logException("Failed to load old Certificates instances", ex);
                }
            });
            //Set list in session for later use.
             m_objSession.setAttribute("m_sessionServiceCertList", list_serviceCerts);
             m_objSession.setAttribute("map_oldCertDetail", map_oldCertDetail);
             //Force load the element
             Hibernate.initialize(list_serviceCerts);
             // Whether the key is served by an offline CA is judged from the first certificate of
             // the page only: no external authority address and no local CA means offline.
             ServiceCertificate objServiceCert = list_serviceCerts.get(0);
             if(objServiceCert.getExternalAuthorityAddress()==null && objServiceCert.getLocalCertificateAuthority()==null){
                 m_objManageKeyManagerForm.setOfflineCA(true);
             }else{
                 m_objManageKeyManagerForm.setOfflineCA(false);
             }
         } 
        obj_consoleDAO.clearSession();
        //Close database session
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
        return "listCertificates";
    }
	
	/**
	 * Marks the certificates of the given list that are not yet valid or expired.
	 */
	private List<ServiceCertificate> checkCertificatesValidity(
			List<ServiceCertificate> a_listServiceCerts) throws Exception {

		List<ServiceCertificate> list_temp = new ArrayList<ServiceCertificate>();

		for (ServiceCertificate obj_serviceCertificate : a_listServiceCerts) {
			// Certificates without stored content keep their status and are still returned.
			if (obj_serviceCertificate.getCertificate() != null
					&& !obj_serviceCertificate.getCertificate().equals("")) {

				iaik.x509.X509Certificate obj_cert = ASC_Util
						.decodeCertificate(obj_serviceCertificate
								.getCertificate());

				try {

					// A certificate whose notBefore lies after now becomes "Not Yet Valid".
					// Otherwise checkValidity throws when the current time is past notAfter, and
					// any exception here, not only an expiry, marks the certificate "Expired".
					if (obj_cert.getNotBefore().after(new Date())) {
						obj_serviceCertificate.setStatus("Not Yet Valid");
					} else {
						obj_cert.checkValidity();
					}

				} catch (Exception ex) {
					obj_serviceCertificate.setStatus("Expired");
				}
			}
			// Every input certificate is returned in its original order, changed or not; the
			// status changes are made on the same objects.
			list_temp.add(obj_serviceCertificate);
		}
		return list_temp;

	}
	
	

	// Returns to the key page for the session keyId, refilling the key details and the crypto
	// profile ("Software" for a key without one) and dropping any cached PKCS#7. Several
	// certificate methods also use it as their exit path after a failure.
	public String back() throws Exception {

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		HttpSession m_objSession = request.getSession(false);
		ServiceKey obj_servicekey = obj_consoleDAO.getServiceKey(m_objSession.getAttribute("keyId").toString());
		m_objManageKeyManagerForm.setKeyAlias(obj_servicekey.getId());
		m_objManageKeyManagerForm.setAlgorithm(obj_servicekey.getAlgorithm());
		m_objManageKeyManagerForm.setKeyLength(obj_servicekey.getKeyLength());
		m_objManageKeyManagerForm.setPurpose(getPurposeValue(obj_servicekey.getCertificatePurpose()));

		if (obj_servicekey.getHardwareCryptoProfile() != null	)
			m_objManageKeyManagerForm.setCryptoProfileId(obj_servicekey.getHardwareCryptoProfile().getId());
		else 
			m_objManageKeyManagerForm.setCryptoProfileId("Software");
		m_objSession.removeAttribute("m_sessionObjPkcs7");
		
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		return "back";
	}
	
	/**
	 * This method is called when user tries to create a new self signed
	 * certificate. First it generates the XML request by extracting data from
	 * the jsp and then sends the updation request to the data access object.
	 * 
	 * in case of dual control message, the message type will be returned as
	 * 'pending_message' else 'success_message'
	 * 
	 * @return "listNewCertificates" which is the html page representing list of
	 *         certificates, default return type.
	 */
	public String createSelfSignedCertificate() throws Exception {

		if (!isValidToken())
			return "notAuthorized";
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		// The certificate alias must be non-null; it is trimmed before the duplicate check.
		m_objManageKeyManagerForm.setCertificateAlias(m_objManageKeyManagerForm
				.getCertificateAlias().trim());

		// For a new certificate, the alias must not belong to an existing ServiceCertificate.
		if (m_objManageKeyManagerForm.getRequestPage().equalsIgnoreCase(
				"create")) {
			ServiceCertificate obj_serviceCert = null;
			obj_serviceCert = (ServiceCertificate) obj_consoleDAO.get(
					ServiceCertificate.class, m_objManageKeyManagerForm
							.getCertificateAlias());
			if (obj_serviceCert != null) {
				ASC_WebUtil.setActionMessage(request.getSession(false),
						"ERROR_MESSAGE", "21029");
				obj_serviceCert = null;
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
				return "preloadPKCS10";
			}
		}

		ServiceKey objServiceKey = null;
		// result starts at 3. A requestPage that is neither "create" nor "Update" calls no
		// processUpdate, so result keeps that value through the checks below.
		int result = 3;
		HttpSession m_objSession = request.getSession(false);
		
		objServiceKey = obj_consoleDAO.getServiceKey(m_objSession
				.getAttribute("keyId").toString());
		
		// A missing key returns null, so no result page is chosen for this request.
		if (null == objServiceKey) {
			m_logger.logInfo("Service key does not exist ");
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			return null;
		}

		// An INACTIVE hardware profile blocks certificate creation before any form field is set.
		if (objServiceKey.getHardwareCryptoProfile() != null
				&& objServiceKey.getHardwareCryptoProfile().getStatus().equalsIgnoreCase(
						"INACTIVE")) {
			m_logger.logError("The hardware crypto profile for this key is inactive");
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "21037");
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			return "listNewCertificates";
		}

		m_objManageKeyManagerForm.setKeyAlias(objServiceKey.getId());
		m_objManageKeyManagerForm.setCertificateStatus("Active");
		m_objManageKeyManagerForm.setAlgorithm(objServiceKey.getAlgorithm());

		// Certificates of hardware keys follow the profile's import-to-device setting; software
		// keys get a null profile and "FALSE".
		if (objServiceKey.getHardwareCryptoProfile() != null) {
			m_objManageKeyManagerForm.setCryptoProfileId(objServiceKey.getHardwareCryptoProfile().getId());
			m_objManageKeyManagerForm.setImportCertToDevice(objServiceKey.getHardwareCryptoProfile().getImportCertToDevice());
		} else {
			m_objManageKeyManagerForm.setCryptoProfileId((String) null);
			m_objManageKeyManagerForm.setImportCertToDevice("FALSE");
		}

		if (m_objManageKeyManagerForm.getRequestPage().equalsIgnoreCase(
				"create")) {
			// A new certificate has no prior state. An update uses the m_strBeforeStateXML that
			// the action already holds.
			m_strBeforeStateXML = "";
			result = processUpdate("ADSS.Module.KEY_MANAGER",
					"ADSS.SubModule.KEY_MANAGER.KEY_MANAGER",
					"INSERT_SELFSIGNCERT", m_objManageKeyManagerForm,
					(String) m_objSession.getAttribute("user"), new Date(),
					m_strBeforeStateXML, request);
		}

		else if (m_objManageKeyManagerForm.getRequestPage().equalsIgnoreCase(
				"Update")) {
			result = processUpdate("ADSS.Module.KEY_MANAGER",
					"ADSS.SubModule.KEY_MANAGER.KEY_MANAGER",
					"UPDATE_SELFSIGNCERT", m_objManageKeyManagerForm,
					(String) m_objSession.getAttribute("user"), new Date(),
					m_strBeforeStateXML, request);
		}

		// check whether the operation was successful and what was the message
		// type.
		if (result == OPERATION_PENDING) {

			ASC_WebUtil.setActionMessage(m_objSession,
					"PENDING_MESSAGE", "dual.control.success");
		} else if (result == OPERATION_COMPLETED)
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"SUCCESS_MESSAGE",
					"managesu.Certificate.generated");
		else if (result == OPERATION_FAILED)
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "21015");

		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");

		return "listNewCertificates";
	}
	
	// Prepares the certificate request page for the key in the session keyId. It sets the default
	// validity, lists local CAs and external authority addresses, loads the templates for the
	// key's purpose and the country list, and prefills the subject name from global settings. A
	// CSCA key that already has a certificate is sent back with an error.
	public String preloadPKCS10() throws Exception {

		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		try{
		HttpSession obj_session = request.getSession(false);

		// The validity defaults to the string "12", and the alias is cleared so that the page
		// starts without one.
		m_objManageKeyManagerForm.setCertValidityPeriod("12");
		m_objManageKeyManagerForm.setCertificateAlias(null);

		List<ExternalAuthorityAddress> lst_externalAddresses = obj_consoleDAO
				.getExternalAuthorityAddresses();

		if (obj_session.getAttribute("list_localCertificateAuthorities") != null)
			obj_session.removeAttribute("list_localCertificateAuthorities");
		// Local CAs are offered only when the MANAGE_CAS module is licensed and at least one CA
		// exists. Otherwise the form is set to use an external CA.
		if (ASC_UserManager
				.isModuleLicensed("ADSS.Module.MANAGE_CAS")) {

			List<LocalCertificateAuthority> list_localCertificateAuthority = obj_consoleDAO
					.getAllLocalCertificateAuthorities();

			List<String> list_localCertificateAuthorities = null;

			if (list_localCertificateAuthority != null
					&& list_localCertificateAuthority.size() > 0) {
				m_objManageKeyManagerForm.setInternalCA(true);
				list_localCertificateAuthorities = new ArrayList<String>();

				for (LocalCertificateAuthority obj_localCertificateAuthority : list_localCertificateAuthority) {
					// Each CA is used through its detached copy, and a CA for which no copy is
					// returned is skipped.
					LocalCertificateAuthority obj_localCertificationAuthority = getDetachedLocalCertificateAuth(obj_localCertificateAuthority);

					if (obj_localCertificationAuthority != null) {
						if (obj_localCertificationAuthority.getStatus()
								.equalsIgnoreCase(
										"ACTIVE")) {
							// The default CA is chosen from all active CAs whose IsDefault is
							// "TRUE", before and apart from the purpose test below.
							if (obj_localCertificationAuthority.getIsDefault() != null
									&& obj_localCertificationAuthority
											.getIsDefault().equalsIgnoreCase(
													"TRUE")) {
								m_objManageKeyManagerForm
										.setLocalCertificateAuthority(obj_localCertificationAuthority
												.getId());
							}
							// A CA is listed only when its certificate has a template and
							// getCAByCertPurpose accepts that template's purpose for the purpose
							// on the form. The template is read from the attached entity, not from
							// the detached copy.
							if (obj_localCertificateAuthority
									.getServiceCertificate()
									.getCertificateTemplate() != null) {
								if (getCAByCertPurpose(
										obj_localCertificateAuthority
												.getServiceCertificate()
												.getCertificateTemplate()
												.getCertificatePurpose(),
										m_objManageKeyManagerForm.getPurpose())) {
									list_localCertificateAuthorities
											.add(obj_localCertificationAuthority
													.getId());
								}
							}

						}
					}
				}
				obj_session.setAttribute("list_localCertificateAuthorities",
						list_localCertificateAuthorities);
			} else {
				m_objManageKeyManagerForm.setInternalCA(false);
				m_objManageKeyManagerForm.setUseCA("EXTERNAL_CA");
			}

		} else {
			m_objManageKeyManagerForm.setInternalCA(false);
			m_objManageKeyManagerForm.setUseCA("EXTERNAL_CA");
		}

		// External addresses whose type is OfflineCA or spoc, compared ignoring case, are left out
		// of the list.
		List<String> externalAuthorityAddresses = new ArrayList<String>();
		for (ExternalAuthorityAddress obj_externalAddress : lst_externalAddresses) {
			if (obj_externalAddress.getType().equalsIgnoreCase(
					"OfflineCA")
					|| obj_externalAddress.getType().equalsIgnoreCase(
							"spoc"))
				continue;
			externalAuthorityAddresses.add(obj_externalAddress.getId());
		}
		ServiceKey obj_servicekey = obj_consoleDAO.getServiceKey(obj_session.getAttribute("keyId").toString());
		m_objManageKeyManagerForm.setKeyAlias(obj_servicekey.getId());

		m_objManageKeyManagerForm.setCertficateTemplateId(obj_servicekey
				.getCertificatePurpose());

		// A CSCA key may have only one certificate. With any certificate present the user goes
		// back with an error; back() opens its own DAO, and this one is closed by finally.
		if (obj_servicekey.getCertificatePurpose().equals("CSCA")) {
			// check CSCA requests already exist and throw error
			if (obj_servicekey.getServiceCertificates().size() > 0) {
				ASC_WebUtil.setActionMessage(request.getSession(false),
						"ERROR_MESSAGE", "21072");
				return back();
			}
			m_objManageKeyManagerForm.setCscaRequest("csca_create");
		}
		
		// Business category and EV attributes left by a previous renewal are removed so that they
		// do not prefill a new request.
		obj_session.removeAttribute("certBusinessCategory");
		obj_session.removeAttribute("EV_SSL_LOCALITY");
		obj_session.removeAttribute("EV_SSL_STATE");
		obj_session.removeAttribute("EV_SSL_COUNTRY");
		
		Map<String, String> map_certTemplates = buildKeyValueMap(obj_consoleDAO.loadCertificateTempaltes(obj_servicekey
				.getCertificatePurpose()));
		
		// Subject name defaults come from global settings, and each getGSEntry result must be
		// non-null.
		GlobalSetting obj_gs = obj_consoleDAO.getGSEntry("COMMON_NAME");
		m_objManageKeyManagerForm.setCommonName(obj_gs.getParameterValue());
		
		obj_gs = null;
		obj_gs = obj_consoleDAO.getGSEntry("GIVEN_NAME");
		m_objManageKeyManagerForm.setGivenName(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("SURNAME");
		m_objManageKeyManagerForm.setSurname(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("TITLE");
		m_objManageKeyManagerForm.setTitle(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("ORGANIZATION_IDENTIFIER");
		m_objManageKeyManagerForm.setOrganizationIdentifier(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("ORGANIZATION_UNIT");
		m_objManageKeyManagerForm.setOrganizationUnit(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("ORGANIZATION");
		m_objManageKeyManagerForm.setOrganization(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("EMAIL_ADDRESS");
		m_objManageKeyManagerForm.setEmail(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("LOCALITY");
		m_objManageKeyManagerForm.setLocality(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("STREET_ADDRESS");
		m_objManageKeyManagerForm.setStreet(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("POSTAL_CODE");
		m_objManageKeyManagerForm.setPostalCode(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("STATE");
		m_objManageKeyManagerForm.setState(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("COUNTRY");
		m_objManageKeyManagerForm.setCountry(obj_gs.getParameterValue());
		// The country is stored twice: as the selected country, and as the "!!"-separated list
		// that generateCertificateRequest reads.
		m_objManageKeyManagerForm.setCountries(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("SERIAL_NUMBER");
		m_objManageKeyManagerForm.setSerialNumber(obj_gs.getParameterValue());
		
		obj_gs = obj_consoleDAO.getGSEntry("BUSINESS_CATAGORY");
		m_objManageKeyManagerForm.setBusinessCatagory(obj_gs.getParameterValue());
		
		// EV locality, state and country defaults apply only to keys whose purpose is
		// SSL_SERVER_AUTHENTICATION.
		if(obj_servicekey.getCertificatePurpose().equals("SSL_SERVER_AUTHENTICATION")){
			obj_gs = obj_consoleDAO.getGSEntry("EV_SSL_LOCALITY");
			m_objManageKeyManagerForm.setEvSslLocality(obj_gs.getParameterValue());
			obj_gs = obj_consoleDAO.getGSEntry("EV_SSL_STATE");
			m_objManageKeyManagerForm.setEvSslState(obj_gs.getParameterValue());
			obj_gs = obj_consoleDAO.getGSEntry("EV_SSL_COUNTRY");
			m_objManageKeyManagerForm.setEvSslCountry(obj_gs.getParameterValue());
		}

		
		obj_session.setAttribute("externalAuthorityAddresses",
				externalAuthorityAddresses);

		if (obj_session.getAttribute("list_certTemplates") != null)
			obj_session.removeAttribute("list_certTemplates");

		obj_session.setAttribute("list_certTemplates", map_certTemplates);
		
		List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
		
		if (obj_session.getAttribute("list_countries") != null)
			obj_session.removeAttribute("list_countries");

		obj_session.setAttribute("list_countries", list_countries);
		
		}
		catch (Exception e) {
			throw e;
		}
		finally {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		}
		
		return "preloadPKCS10";
	}
	
	
	/**
	 * this method extracts the name constraints of a certificate template XML
	 * and records them on the form bean
	 * 
	 * @param a_strTemplate
	 *            the certificate template XML from which the name
	 *            constraints are to be extracted
	 */
	private String getNameConstraintsOfXmlTemplate(String a_strTemplate)
			throws Exception {
		String str_NameConstraint = "";
		try {

			SAXBuilder obj_saxBuilder = new SAXBuilder();
			// do not resolve external entities of the template
			obj_saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			obj_saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document obj_document = null;

			try {

				// The template is read as UTF-8 bytes. A parse failure is logged and leaves
				// obj_document null; the next line then throws, the outer catch logs that, and the
				// method returns the empty string.
				obj_document = obj_saxBuilder
						.build(new ByteArrayInputStream(a_strTemplate
								.getBytes("UTF-8")));
			} catch (Exception ex) {
				m_logger.logException(ex.getMessage(), ex);
			}

			Element obj_rootElement = obj_document.getRootElement();
			List list_templateChildren = obj_rootElement.getChildren();

			Iterator<Element> it_templateChildren = list_templateChildren
					.iterator();

			// iterate through Certificate Template Children
			while (it_templateChildren.hasNext()) {
				// get first child of Certificate Template
				Element obj_templateChildrenElement = it_templateChildren
						.next();

				// Only direct children named Extensions, and inside them elements named
				// NameConstraints, are examined. Element names are matched exactly.
				if (obj_templateChildrenElement.getName().equals("Extensions")) {

					// get all children of Certificate Extenions
					List list_extensionsChildren = obj_templateChildrenElement
							.getChildren();
					Iterator<Element> extensionsChildren = list_extensionsChildren
							.iterator();

					// iterate through Certificate Extensions Children
					while (extensionsChildren.hasNext()) {

						// get first child of Certificate Extenision
						Element obj_extensionsChildElement = extensionsChildren
								.next();

						// The NameConstraints element must carry a Critical attribute. Exactly
						// "TRUE" sets the flag, and any other value clears it.
						if (obj_extensionsChildElement.getName().equals(
								"NameConstraints")) {

							// set name-Constraint flag in Form bean to display
							// it at FrontEnd
							if (obj_extensionsChildElement.getAttribute(
									"Critical").getValue().equals("TRUE"))
								m_objManageKeyManagerForm
										.setNameConstraint(true);
							else
								m_objManageKeyManagerForm
										.setNameConstraint(false);

							// get all children of Certificate Name Consraints
							List list_nameConstraintsChildren = obj_extensionsChildElement
									.getChildren();

							// iterate through Certificate's Name Constraints
							// children
							for (Object obj : list_nameConstraintsChildren) {
								Element el_child = (Element) obj;
								// The child text names the type of general name. The four
								// recognised values only ever set flags to true, so flags already
								// true on the form stay true.
								if (el_child.getName().equals("PermittedNames")) {
									List list_permittedNames = el_child
											.getChildren();
									for (Object obj1 : list_permittedNames) {
										Element el_child1 = (Element) obj1;
										if (el_child1.getText().equals(
												"rfc822Name")) {
											m_objManageKeyManagerForm
													.setPermittedRfcName(true);
										} else if (el_child1.getText().equals(
												"dNSName")) {
											m_objManageKeyManagerForm
													.setPermittedDnsName(true);
										} else if (el_child1.getText().equals(
												"DirectoryName")) {
											m_objManageKeyManagerForm
													.setPermittedDirectoryName(true);
										} else if (el_child1.getText().equals(
												"iPAddress")) {
											m_objManageKeyManagerForm
													.setPermittedIpAddress(true);
										}
									}

								} else if (el_child.getName().equals(
										"ExcludedNames")) {
									List list_excludedNames = el_child
											.getChildren();
									for (Object obj1 : list_excludedNames) {
										Element el_child1 = (Element) obj1;
										if (el_child1.getText().equals(
												"rfc822Name")) {
											m_objManageKeyManagerForm
													.setExcludedRfcName(true);
										} else if (el_child1.getText().equals(
												"dNSName")) {
											m_objManageKeyManagerForm
													.setExcludedDnsName(true);
										} else if (el_child1.getText().equals(
												"DirectoryName")) {
											m_objManageKeyManagerForm
													.setExcludedDirectoryName(true);
										} else if (el_child1.getText().equals(
												"iPAddress")) {
											m_objManageKeyManagerForm
													.setExcludedIpAddress(true);
										}
									}
								}
							}
						}
					}
				}
			}

			// construct name Constraint string
			str_NameConstraint = combineNameConstraints(m_objManageKeyManagerForm);

		} catch (Exception exception) {
			m_logger.logException("Error getting certificate template ",
					exception);
		}
		return str_NameConstraint;
	}

	/**
	 * this method used to combine all the name constraints of particular
	 * template and return as a string
	 * 
	 * @return comma separated string of all name constraints of that template
	 */
	private String combineNameConstraints(ASC_ManageKeyManagerForm a_form) {
		// Example: with only the critical flag and permitted DNS set, the result is
		// "NameConstraint=true,permittedDNSName=true,permittedIPAddress=false,permittedRfcName=false,permittedDirectoryName=false,excludedDNSName=false,excludedIPAddress=false,excludedRfcName=false,excludedDirectoryName=false".
		StringBuilder str_NameConstraint = new StringBuilder();
		str_NameConstraint.append("NameConstraint=");
		str_NameConstraint.append(a_form.isNameConstraint());
		str_NameConstraint.append(",");
		str_NameConstraint.append("permittedDNSName=");
		str_NameConstraint.append(a_form.isPermittedDnsName());
		str_NameConstraint.append(",");
		str_NameConstraint.append("permittedIPAddress=");
		str_NameConstraint.append(a_form.isPermittedIpAddress());
		str_NameConstraint.append(",");
		str_NameConstraint.append("permittedRfcName=");
		str_NameConstraint.append(a_form.isPermittedRfcName());
		str_NameConstraint.append(",");
		str_NameConstraint.append("permittedDirectoryName=");
		str_NameConstraint.append(a_form.isPermittedDirectoryName());
		str_NameConstraint.append(",");
		str_NameConstraint.append("excludedDNSName=");
		str_NameConstraint.append(a_form.isExcludedDnsName());
		str_NameConstraint.append(",");
		str_NameConstraint.append("excludedIPAddress=");
		str_NameConstraint.append(a_form.isExcludedIpAddress());
		str_NameConstraint.append(",");
		str_NameConstraint.append("excludedRfcName=");
		str_NameConstraint.append(a_form.isExcludedRfcName());
		str_NameConstraint.append(",");
		str_NameConstraint.append("excludedDirectoryName=");
		str_NameConstraint.append(a_form.isExcludedDirectoryName());
		str_NameConstraint.append(",");

		// removing last comma from the string
		String str_temp = str_NameConstraint.toString();
		// Every entry appends a comma, so cutting at the last comma removes exactly the trailing
		// one.
		str_temp = str_temp.substring(0, str_temp.lastIndexOf(","));

		return str_temp;
	}
	
	// Answers a request for the template named by templateId by writing one text line straight to
	// the response: "CDP=" and the template's CRL distribution flag, followed by the name
	// constraint string when that is non-empty, for example
	// "CDP=true,NameConstraint=false,permittedDNSName=false,...". An unknown template, or any
	// failure, writes the empty string. Returning null leaves no result for the framework to
	// render.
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
				// The template XML is parsed a second time, into a template form, only to read its
				// CRL distribution flag.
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
			if (obj_consoleDAO != null) 
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			}
		}

		response.getWriter().write(str_NameConstraint);	
		return null;
	}
	
	// Prepares the key import page. The licence must not be expired. The purpose list drops CSCA,
	// DS and MASTER_LIST_SIGNING and, when EPASSPORT_CSCA is licensed, adds the CSCA certificate
	// purposes in their place. The alias and purpose fields are cleared.
	public String preloadImportKey() throws Exception
	{	
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		HttpSession obj_session = request.getSession(false);
		
		if(ASC_LicensingManager.isModuleExpired("KEY_MANAGER"))
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21013");
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			return "list";
		}

		obj_session.removeAttribute("certTemplateList");
		
		List<ASC_PurposeEnum> list_purpose = getPurposeEnumList();
		list_purpose.remove(ASC_PurposeEnum.CSCA);
		list_purpose.remove(ASC_PurposeEnum.DS);	
		list_purpose.remove(ASC_PurposeEnum.MASTER_LIST_SIGNING);

		if(ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER","EPASSPORT_CSCA"))
		{
			list_purpose.addAll(getCSCACertPurposeEnumList());
		}
			
		obj_session.setAttribute("certTemplateList", list_purpose);
		m_objManageKeyManagerForm.setCertificateAlias(null);
		m_objManageKeyManagerForm.setKeyAlias(null);
		m_objManageKeyManagerForm.setPurpose(null);
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");

		return "preloadImportKey";
	}
    

	// Opens the certificate import page for a pending certificate request. A certificate whose
	// status is not PENDING, compared ignoring case, is treated as already imported, and the user
	// is sent back with a message instead.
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

	// Imports a PKCS#12 file as a new key together with its certificate chain. The file is parsed
	// with the form password, first as read and then after ASC_Util.decodeByteArray. The first
	// certificate of the chain must fit the chosen purpose, and the chain must be trusted. The
	// parsed object is cached in the session as m_sessionObjPkcs12 until the import has been
	// handed to processUpdate with operation INSERT_IMPORTKEY.
	public String saveImportKey() throws Exception 
	{
		
		if( !isValidToken() )
		{
			return "notAuthorized";
		}
		
		HttpSession m_objSession = request.getSession(false);
		boolean b_validPurposeforImportKey = true;
		boolean b_trustedChainforImportKey = true;
		byte[] byte_arrPkcs12 = null;
		PKCS12 obj_pkcs12 = null;

		//Check if uploaded Key file is valid PKCS12 file or not
		X509Certificate[] arr_X509Cert = null;
			// The cache is written before the purpose and trust checks, so a submission that
			// follows one of their warnings takes the else branch and goes on to the import
			// without repeating them.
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

						byte_arrPkcs12 = Files.readAllBytes(m_objManageKeyManagerForm.getPrivateKeyFile().toPath());
						// Second attempt, for files that did not parse as read: the bytes pass
						// through decodeByteArray first. If that fails as well, the file is
						// rejected as invalid.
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
				m_objSession.setAttribute("m_sessionObjPkcs12",obj_pkcs12);
				
				//Check Purpose of first certificate of certificate chain
				if(! ASC_KeyStoreManager.checkCertificatePurpose(arr_X509Cert[0], m_objManageKeyManagerForm.getPurpose()))
				{
					// Index 0 of the chain returned by getCertificateChain is the certificate
					// tested for the purpose.
					b_validPurposeforImportKey = false;
				}
				//Check that upload certificate chain is trusted or not
				ASC_ConsoleDAO obj_trustConsoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
				// A second DAO is used only for the trust check, and every branch of the decision
				// below closes it.
				if (!obj_trustConsoleDAO.isCertificateChainTrusted(arr_X509Cert))
				{
						b_trustedChainforImportKey = false;
				}

				// Both failures together give one combined warning; each failure alone gives its
				// own.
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
				else
				{
					obj_trustConsoleDAO.clearSession();
					obj_trustConsoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
				}
				
			}
		else
		{
			obj_pkcs12 = (PKCS12) m_objSession.getAttribute("m_sessionObjPkcs12");
		}
		
			ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
			// The alias must not already be a service key. This is checked after the file, so a
			// duplicate alias is only reported for a readable file.
			ServiceKey obj_key = obj_consoleDAO.getServiceKey(m_objManageKeyManagerForm.getKeyAlias());

			if (obj_key != null) 
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21001");
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
				return "preloadImportKey";
			}
			
			// The private key's encoding passes through HouseKeeper.record before it is encoded
			// into the form field that processUpdate receives.
			PrivateKey privateKey = obj_pkcs12.getKeyBag().getPrivateKey();	
			m_objManageKeyManagerForm.setPrivateKey(ASC_Util.encode(HouseKeeper.record(privateKey.getEncoded())));
			
			PKCS7CertList obj_certList = new PKCS7CertList();
			obj_certList.setCertificateList(ASC_Util.getCertificateChain(obj_pkcs12));	
			// The chain is stored on the form as an encoded PKCS#7 certificate list.
			m_objManageKeyManagerForm.setCertificateChain(ASC_Util.encode(obj_certList.toByteArray()));
			
			
			String str_beforeStateXML = "";

			int result = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER", "INSERT_IMPORTKEY",
					m_objManageKeyManagerForm, (String) m_objSession.getAttribute("user"), new Date(), str_beforeStateXML, request);

			if (result == OPERATION_PENDING) 
			{
				ASC_WebUtil.setActionMessage(m_objSession, "PENDING_MESSAGE", "dual.control.success");
			} 
			else if (result == OPERATION_COMPLETED)
			{				
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managekm.saveimportkey.success");
			}
			else if(result == OPERATION_FAILED)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21004");
			}	
			// The cache is cleared whatever processUpdate returned, so a new attempt reads the
			// file again.
			m_objSession.removeAttribute("m_sessionObjPkcs12");	
			b_validPurposeforImportKey = true;
			b_trustedChainforImportKey = true;
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");

		return "saveImportKey";
	}
	

	// Imports a signed certificate, or a PKCS#7 chain, for the session keyId. The parsed chain is
	// cached as m_sessionObjPkcs7, and the newFile parameter tells whether a new file was
	// uploaded. The first certificate of the arranged chain must fit the key's purpose, the chain
	// must be trusted, and the certificate's public key must match the key's. The import goes
	// through processUpdate with operation INSERT_IMPORTCERTIFICATE.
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
		// The newFile parameter must be present whenever a chain is cached, as its value is
		// compared directly.
		if (m_objSession.getAttribute("m_sessionObjPkcs7") == null  || request.getParameter("newFile").equals("true"))
		{	
			try
			{
				if ((m_objSession.getAttribute("m_sessionObjPkcs7") != null) && (request.getParameter("newFile").equals("true")))
				{
					obj_pkcs7 = (PKCS7CertList) m_objSession.getAttribute("m_sessionObjPkcs7");
					PKCS7CertList obj_tempPkcs7 = ASC_Util.getPkcs7CertList(Files.readAllBytes(m_objManageKeyManagerForm.getCertificateFile().toPath()));
					// A new upload whose first certificate has the same serial number as the
					// cached one counts as a resubmission: b_verify becomes false and the purpose
					// and trust checks are skipped. A different serial number replaces the cached
					// chain.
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
				// A file that is not a PKCS#7 list is retried as a single X.509 certificate
				// wrapped in a one-element list, with the same serial number rule.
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
			
			// The chain is cached before the checks, so after a warning the next submission, with
			// newFile not "true" or with the same serial number, is not checked again.
			m_objSession.setAttribute("m_sessionObjPkcs7", obj_pkcs7);
			
			if (b_verify)
			{
				//Check Purpose of first certificate of certificate chain
				arr_X509Cert = Util.arrangeCertificateChain(obj_pkcs7.getCertificateList(), false);
				
				// The purpose tested is the key's stored purpose, not a form value, and index 0 of
				// the chain as arranged by Util.arrangeCertificateChain is the certificate tested.
				if(! ASC_KeyStoreManager.checkCertificatePurpose(arr_X509Cert[0], obj_servicekey.getCertificatePurpose()))
				{
					b_validPurpose = false;
				}
				//Check that upload certificate chain is trusted or not
				if (!obj_consoleDAO.isCertificateChainTrusted(arr_X509Cert))
				{
					// An untrusted chain still returns to the import page with a warning, while
					// the chain stays cached.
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
			else
			{
				arr_X509Cert = Util.arrangeCertificateChain(obj_pkcs7.getCertificateList(), false);
			}
		}
		else
		{
			obj_pkcs7 = (PKCS7CertList) m_objSession.getAttribute("m_sessionObjPkcs7");
			arr_X509Cert = Util.arrangeCertificateChain(obj_pkcs7.getCertificateList(), false);
		}
		// check that the public key of the key matches the certificate
		if(checkPublicKeyMatch(obj_servicekey, arr_X509Cert[0]))
		{
			// Reached only when checkPublicKeyMatch accepted the certificate. The first
			// certificate and the whole chain are encoded onto the form for processUpdate.
			try
			{
				//*********************SetValue in ActionForm************//
				m_objManageKeyManagerForm.setX509SelfSignCert(ASC_Util.encode(arr_X509Cert[0].getEncoded()));
				m_objManageKeyManagerForm.setCertificateChain(ASC_Util.encode(obj_pkcs7.toByteArray()));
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

				if (result == OPERATION_PENDING) 
				{
					ASC_WebUtil.setActionMessage(m_objSession, "PENDING_MESSAGE", "dual.control.success");
				} 
				else if (result == OPERATION_COMPLETED) 
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managekm.saveimportcert.success");
				} 
				else if(result == OPERATION_FAILED)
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
			// A certificate for a different key pair is rejected with its own error; the cached
			// chain is still cleared below.
			ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "21022");
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		}
		b_validPurpose = true;
		b_trustedChain = true;
		// The uploaded file and the cached chain are cleared on every path that reaches this line,
		// so the next import starts fresh.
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
		// The key's public key comes from the key store by key id and algorithm.
		PublicKey obj_requestPublicKey = ASC_KeyStoreManager.getPublicKeyImpl(obj_servicekey.getId(), obj_servicekey.getAlgorithm());
		
		if(obj_requestPublicKey instanceof ECPublicKey)
		{
			// The certificate's key is rebuilt as an EC public key from its encoding, so that
			// equals compares two objects of the same class.
			ECPublicKey obj_ECPublicKey = new ECPublicKey(a_objCertificate.getPublicKey().getEncoded());		
			return obj_requestPublicKey.equals(obj_ECPublicKey);
		}
		else
		{
			m_logger.logInfo("obj_requestPublicKey " + obj_requestPublicKey);
			m_logger.logInfo("a_objCertificate.getPublicKey() " + a_objCertificate.getPublicKey());
			
			PublicKey obj_certPublicKey = a_objCertificate.getPublicKey();
			if (obj_requestPublicKey == null || obj_certPublicKey == null)
			{
				return false;
			}
			if (obj_requestPublicKey instanceof RSAPublicKey && obj_certPublicKey instanceof RSAPublicKey)
			{
				RSAPublicKey obj_requestRSAKey = (RSAPublicKey) obj_requestPublicKey;
				RSAPublicKey obj_certRSAKey = (RSAPublicKey) obj_certPublicKey;
				// RSA keys match when the modulus and the public exponent are equal, whatever
				// class each key object has.
				return obj_requestRSAKey.getModulus().equals(obj_certRSAKey.getModulus())
						&& obj_requestRSAKey.getPublicExponent().equals(obj_certRSAKey.getPublicExponent());
			}
			// Other key types match only when their encoded bytes are identical.
			return Arrays.equals(obj_requestPublicKey.getEncoded(), obj_certPublicKey.getEncoded());
		}
			
	}
	
	// Shows a certificate of the key by the id parameter. A PENDING request is shown as a
	// certificate signing request with its own result, a service certificate is shown as a
	// certificate, and an id not found among service certificates is looked up as an older issued
	// instance under KEY_MANAGER.
	public String viewCertificate() throws Exception 
	{
		HttpSession m_objSession = request.getSession(false);

		m_objSession.removeAttribute("certInfo");
		
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		// A blank ServiceCertificate serves only to carry the encoded certificate to the viewer
		// form.
		ServiceCertificate m_objCertificate = new ServiceCertificate();
		ServiceCertificate objServiceCertificate = obj_consoleDAO.getServiceCertificatebyId(request.getParameter("id"));
		if(objServiceCertificate != null && objServiceCertificate.getStatus() != null  && objServiceCertificate.getStatus().equalsIgnoreCase("PENDING"))
		{
			ASC_CertSigningRequestViewerForm obj_certSigReqForm = new ASC_CertSigningRequestViewerForm();
			obj_certSigReqForm.loadCertSigningRequest(objServiceCertificate.getCertificateRequest(), objServiceCertificate.getId(), "", "");
			m_objSession.setAttribute("certificateRequest", obj_certSigReqForm);
            
            return "view_certSigningRequest";
		}
		else if(objServiceCertificate != null)
		{
			m_objCertificate.setCertificate(objServiceCertificate.getCertificate());
		}
		else
		{
			IssuedCertificateDetail obj_certDetail = obj_consoleDAO.loadIssuedCertificateDetail(request.getParameter("id"), "KEY_MANAGER");
			m_objCertificate.setCertificate(obj_certDetail.getCertificate());
		}
			
		ASC_CertificateViewerForm objCertViewerForm = new ASC_CertificateViewerForm();
		objCertViewerForm.loadCertificate(m_objCertificate.getCertificate());
		m_objSession.setAttribute("certInfo", objCertViewerForm);
		
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		
		return "view_certificate" ;
	}

	// Switches automatic renewal, or automatic rekey for CSCA keys, on the certificate in
	// serviceCertId and saves the change through processUpdate operation UPDATE_PKCS10. The
	// request token must be valid. Only pending and completed results set a message, and the
	// method always returns the certificate page.
	public String editAutoRenew() throws Exception 
	{
		if ( !this.isValidToken())
		{
			return "notAuthorized";
		}
		
		HttpSession m_objSession = request.getSession(false);

		m_objManageKeyManagerForm.setCertificateAlias(m_objManageKeyManagerForm.getServiceCertId());
		// Before the snapshot, autoRekey is set to the opposite of the requested value, so the
		// before-state records the setting as it was. For example, a request to enable
		// (editAutoRekey true) snapshots autoRekey false.
		m_objManageKeyManagerForm.setAutoRekey(!m_objManageKeyManagerForm.isEditAutoRekey());
			
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageKeyManagerForm, null);
		
		// The form's purpose is compared with the value of CSCA, so the form must carry the
		// purpose code here and not its display text.
		if (ASC_PurposeEnum.CSCA.getValue().equals(m_objManageKeyManagerForm.getPurpose())) {
			//Edit auto rekey for CSCA
			if (m_objManageKeyManagerForm.isEditAutoRekey()) {
				m_objManageKeyManagerForm.setAutoRekey(true);
				m_logger.logInfo("Auto Rekey is enabled for certificate : "+m_objManageKeyManagerForm.getServiceCertId());
			} else {
				m_objManageKeyManagerForm.setAutoRekey(false);
				m_logger.logInfo("Auto Rekey is disabled for certificate : "+m_objManageKeyManagerForm.getServiceCertId());
			}
		} else {
			//Edit auto renew for other than CSCA
			if (m_objManageKeyManagerForm.isEditAutoRenew()) {
				// Certificates of other purposes use the separate autoRenewal field, set from
				// editAutoRenew.
				m_objManageKeyManagerForm.setAutoRenewal(true);
				m_logger.logInfo("Auto Renew is enabled for certificate : "+m_objManageKeyManagerForm.getServiceCertId());
			} else {
				m_objManageKeyManagerForm.setAutoRenewal(false);
				m_logger.logInfo("Auto Renew is disabled for certificate : "+m_objManageKeyManagerForm.getServiceCertId());
			}
		}
		
		int result = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER",
				"UPDATE_PKCS10", m_objManageKeyManagerForm,
				(String) m_objSession.getAttribute("user"), new Date(), m_strBeforeStateXML,request);

		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(m_objSession, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(m_objSession, "ALERT_MESSAGE", "adss.console.km.certificate.autorenew");
		}
		
		return "certificates";
	}
	
	// Prepares the certificate request page to renew an existing certificate. The form and session
	// are filled from that certificate: its template; its subject fields, comma-joined on the form
	// and as one list per attribute in the session; its CRL distribution URIs joined with "!!";
	// its subject alternative names, countries and issuing CA. requestPage "Update" makes
	// createPKCS10 run UPDATE_RENEWCERT, and the before-state is taken at the end.
	public String renewCertificate() throws Exception
	{
		if ( !this.isValidToken())
		{
			return "notAuthorized";
		}
		m_objManageKeyManagerForm.setRequestPage("Update");
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		
		ServiceCertificate objServiceCertificate = obj_consoleDAO.getServiceCertificatebyId(m_objManageKeyManagerForm.getServiceCertId());
		m_objManageKeyManagerForm.setCertificateAlias(objServiceCertificate.getId());
		HttpSession obj_session = request.getSession(false);

		// Lists from an earlier request page are removed first, so that only the issuing CA of
		// this certificate is offered.
		obj_session.removeAttribute("list_localCertificateAuthorities");
		obj_session.removeAttribute("externalAuthorityAddresses");
		obj_session.removeAttribute("list_rfc822Name");
		obj_session.removeAttribute("list_dNSName");
		obj_session.removeAttribute("certCommonName");
		obj_session.removeAttribute("certGivenName");
		obj_session.removeAttribute("certOrganizationUnit");
		obj_session.removeAttribute("certOrganization");
		obj_session.removeAttribute("certEmail");
		obj_session.removeAttribute("certLocality");
		obj_session.removeAttribute("certStreet");
		obj_session.removeAttribute("certPostalCode");
		obj_session.removeAttribute("certState");
		obj_session.removeAttribute("certSerialNumber");
		obj_session.removeAttribute("certBusinessCategory");
		
		ServiceKey obj_serviceKey = obj_consoleDAO.getServiceKey(objServiceCertificate.getServiceKey().getId());
		
		m_objManageKeyManagerForm.setKeyAlias(obj_serviceKey.getId());
		m_objManageKeyManagerForm.setCertficateTemplateId(obj_serviceKey.getCertificatePurpose());

		Map<String, String> map_certTemplates = this.buildKeyValueMap(obj_consoleDAO.loadCertificateTempaltes(obj_serviceKey.getCertificatePurpose()));

		if (obj_session.getAttribute("list_certTemplates") != null)
		{
			obj_session.removeAttribute("list_certTemplates");
		}
		obj_session.setAttribute("list_certTemplates", map_certTemplates);
		
		// buildCertTemplate matches on template names here. The template id is set again from the
		// certificate's own template further down, and that later value is the one that remains.
		m_objManageKeyManagerForm.setCertficateTemplateId(buildCertTemplate(map_certTemplates, objServiceCertificate.getCertificateTemplate().getId()));
		
		// The stored subject name is split on commas; getSubjectNameFields joins back a value that
		// was split at an escaped comma.
		String[] str_subjectName=objServiceCertificate.getSubjectName().split(",");
		
		m_objManageKeyManagerForm.setCommonName(String.join(",", this.getSubjectNameFields(str_subjectName,"CN")));
		m_objManageKeyManagerForm.setCertificateStatus(objServiceCertificate.getStatus());
		m_objManageKeyManagerForm.setPkcsRequest(objServiceCertificate.getCertificateRequest());
		m_objManageKeyManagerForm.setCertKeyAlias(obj_serviceKey.getId());
		
		if(objServiceCertificate.getLocalCertificateAuthority()!=null)
		{
			m_objManageKeyManagerForm.setLocalCertificateAuthority(objServiceCertificate.getLocalCertificateAuthority().getId());
		}
		
		if(objServiceCertificate.getExternalAuthorityAddress()!=null)
		{
			m_objManageKeyManagerForm.setExternalCA(objServiceCertificate.getExternalAuthorityAddress().getId());
		}
		
		// The business category is found by its OID first, and by its attribute name only when the
		// OID gives nothing.
		List<String> str_businessCateogry = this.getSubjectNameFields(str_subjectName, "2.5.4.15");
		
		if(str_businessCateogry.isEmpty())
		{
			str_businessCateogry = this.getSubjectNameFields(str_subjectName, "businessCategory");
		}
		
		m_objManageKeyManagerForm.setCountry(String.join(",", this.getSubjectNameFields(str_subjectName,"C")));
		m_objManageKeyManagerForm.setCommonName(String.join(",", this.getSubjectNameFields(str_subjectName,"CN")));
		m_objManageKeyManagerForm.setGivenName(String.join(",", this.getSubjectNameFields(str_subjectName,"givenName")));
		m_objManageKeyManagerForm.setSurname(String.join(",", this.getSubjectNameFields(str_subjectName,"SN")));
		m_objManageKeyManagerForm.setTitle(String.join(",", this.getSubjectNameFields(str_subjectName,"T")));
		m_objManageKeyManagerForm.setOrganizationIdentifier(String.join(",", this.getSubjectNameFields(str_subjectName,"2.5.4.97")));
		m_objManageKeyManagerForm.setOrganizationUnit(String.join(",", this.getSubjectNameFields(str_subjectName,"OU")));
		m_objManageKeyManagerForm.setOrganization(String.join(",", this.getSubjectNameFields(str_subjectName,"O")));
		m_objManageKeyManagerForm.setEmail(String.join(",", this.getSubjectNameFields(str_subjectName,"EMAIL")));
		m_objManageKeyManagerForm.setLocality(String.join(",", this.getSubjectNameFields(str_subjectName,"L")));
		m_objManageKeyManagerForm.setStreet(String.join(",", this.getSubjectNameFields(str_subjectName,"STREET")));
		m_objManageKeyManagerForm.setPostalCode(String.join(",", this.getSubjectNameFields(str_subjectName,"postalCode")));
		m_objManageKeyManagerForm.setState(String.join(",", this.getSubjectNameFields(str_subjectName,"ST")));
		m_objManageKeyManagerForm.setSerialNumber(String.join(",", this.getSubjectNameFields(str_subjectName,"serialNumber")));
		
		m_objManageKeyManagerForm.setEvSslLocality(String.join(",", this.getSubjectNameFields(str_subjectName,"1.3.6.1.4.1.311.60.2.1.1")));
		m_objManageKeyManagerForm.setEvSslState(String.join(",", this.getSubjectNameFields(str_subjectName,"1.3.6.1.4.1.311.60.2.1.2")));
		m_objManageKeyManagerForm.setBusinessCatagory(String.join(",", str_businessCateogry));
			
		obj_session.setAttribute("certCommonName", this.getSubjectNameFields(str_subjectName,"CN"));
		obj_session.setAttribute("certGivenName", this.getSubjectNameFields(str_subjectName,"givenName"));
		obj_session.setAttribute("certSurName", this.getSubjectNameFields(str_subjectName,"SN"));
		obj_session.setAttribute("certTitle", this.getSubjectNameFields(str_subjectName,"T"));
		obj_session.setAttribute("certOrganizationIdentifier", this.getSubjectNameFields(str_subjectName,"2.5.4.97"));
		obj_session.setAttribute("certOrganizationUnit", this.getSubjectNameFields(str_subjectName,"OU"));
		obj_session.setAttribute("certOrganization", this.getSubjectNameFields(str_subjectName,"O"));
		obj_session.setAttribute("certEmail", this.getSubjectNameFields(str_subjectName,"EMAIL"));
		obj_session.setAttribute("certLocality", this.getSubjectNameFields(str_subjectName,"L"));
		obj_session.setAttribute("certStreet", this.getSubjectNameFields(str_subjectName,"STREET"));
		obj_session.setAttribute("certPostalCode", this.getSubjectNameFields(str_subjectName,"postalCode"));
		obj_session.setAttribute("certState", this.getSubjectNameFields(str_subjectName,"ST"));
		obj_session.setAttribute("certSerialNumber",this.getSubjectNameFields(str_subjectName,"serialNumber"));
		obj_session.setAttribute("certBusinessCategory", str_businessCateogry);
		obj_session.setAttribute("EV_SSL_LOCALITY", this.getSubjectNameFields(str_subjectName,"1.3.6.1.4.1.311.60.2.1.1"));
		obj_session.setAttribute("EV_SSL_STATE", this.getSubjectNameFields(str_subjectName,"1.3.6.1.4.1.311.60.2.1.2"));
		
		
		List<String> list_adminEmails = new ArrayList<String>();
		List<String> list_certificateAuthorities = new ArrayList<String>();
		List<String> list_localCertificateAuthorities = new ArrayList<String>();
		List<String> list_externalCertificateAuthorities = new ArrayList<String>();
		
	
		// The stored certificate must decode. A CRL distribution points extension that cannot be
		// initialised is treated as absent.
		X509Certificate obj_x509Certificate = ASC_Util.decodeCertificate(objServiceCertificate.getCertificate());
		CRLDistributionPoints obj_crlDistributionPoints = null;
		try
		{
			obj_crlDistributionPoints =(CRLDistributionPoints)obj_x509Certificate.getExtension(CRLDistributionPoints.oid);
		}
		catch(X509ExtensionInitException obj_exp)
		{
			//do nothing
		}
		
		if (obj_crlDistributionPoints != null)
		{
			List<String> list_crlDistributionPoints = new ArrayList<String>();
			Enumeration<DistributionPoint> distributionPoints = obj_crlDistributionPoints.getDistributionPoints();
		    while (distributionPoints.hasMoreElements()) 
		    {
		    	DistributionPoint objDistributionPoint = distributionPoints.nextElement();
		    	list_crlDistributionPoints.addAll(Arrays.asList(objDistributionPoint.getDistributionPointNameURIs()));
		    }
		    // The URIs are joined with "!!", the separator that the request page and
		    // generateCertificateRequest split on, unlike the commas used in deleteCertificates.
		    m_objManageKeyManagerForm.setCdpAddress(String.join("!!", list_crlDistributionPoints));
		}
		
		setSubjectAltName(obj_x509Certificate, obj_session);
		
		List<ASC_CountryLabelValueBean> list_countries = getCountriesList();

		if (obj_session.getAttribute("list_countries") != null)
		{
			obj_session.removeAttribute("list_countries");
		}
		obj_session.setAttribute("list_countries", list_countries);
		
		// The selected country is the first C value when it appears in the country list, and empty
		// otherwise; all C values are kept "!!"-joined in countries.
		m_objManageKeyManagerForm.setCountry(buildCountryValueBean(list_countries, getSubjectCountryField(str_subjectName,"C")));
		m_objManageKeyManagerForm.setCountries(String.join("!!", this.getSubjectNameFields(str_subjectName,"C")));
		m_objManageKeyManagerForm.setEvSslCountry(buildCountryValueBean(list_countries, getSubjectCountryField(str_subjectName,"1.3.6.1.4.1.311.60.2.1.3")));
		
		// When a certificate has both a local CA and an external address, the external one is
		// applied second and so decides useCA.
		if(objServiceCertificate.getLocalCertificateAuthority()!=null)
		{
			m_objManageKeyManagerForm.setLocalCertificateAuthority(objServiceCertificate.getLocalCertificateAuthority().getId());
			list_localCertificateAuthorities.add(objServiceCertificate.getLocalCertificateAuthority().getId());
			obj_session.setAttribute("list_localCertificateAuthorities", list_localCertificateAuthorities);
			m_objManageKeyManagerForm.setInternalCA(true);
			m_objManageKeyManagerForm.setUseCA("LOCAL_CA");
		}
		
		if(objServiceCertificate.getExternalAuthorityAddress()!=null)
		{
			list_externalCertificateAuthorities.add(objServiceCertificate.getExternalAuthorityAddress().getId());
			obj_session.setAttribute("externalAuthorityAddresses", list_externalCertificateAuthorities);
			m_objManageKeyManagerForm.setUseCA("EXTERNAL_CA");
			m_objManageKeyManagerForm.setInternalCA(false);
			m_objManageKeyManagerForm.setExternalCA(objServiceCertificate.getExternalAuthorityAddress().getId());
		}

		// A self-signed certificate overrides the CA choice with SELF_SIGNED_CERTIFICATE.
		if("SELF_SIGNED".equalsIgnoreCase(objServiceCertificate.getType()))
		{
			m_objManageKeyManagerForm.setUseCA("SELF_SIGNED_CERTIFICATE");
			m_objManageKeyManagerForm.setInternalCA(false);
		}
		// Neither a local CA nor an external address marks the certificate as offline. The address
		// list stored is empty, and a certificate that is not self-signed gets EXTERNAL_CA with
		// OFFLINE_CA, so that createPKCS10 ends on the download page.
		if(objServiceCertificate.getLocalCertificateAuthority()==null && objServiceCertificate.getExternalAuthorityAddress()==null){
			m_objManageKeyManagerForm.setOfflineCA(true);
			// A certificate of an offline CA is renewed as a new request for it, as a first one is.
			obj_session.setAttribute("externalAuthorityAddresses", list_externalCertificateAuthorities);
			if(!"SELF_SIGNED".equalsIgnoreCase(objServiceCertificate.getType())){
				m_objManageKeyManagerForm.setUseCA("EXTERNAL_CA");
				m_objManageKeyManagerForm.setExternalCA("OFFLINE_CA");
			}
		}
		else{
			m_objManageKeyManagerForm.setOfflineCA(false);
		}
				
		// The stored autoRenew string is read with Boolean.valueOf, so only "true", in any case,
		// enables it.
		m_objManageKeyManagerForm.setAutoRenewal(Boolean.valueOf(objServiceCertificate.getAutoRenew()));
		m_objManageKeyManagerForm.setCertficateTemplateId(objServiceCertificate.getCertificateTemplate().getId());
		
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageKeyManagerForm, null);
		
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		
		return "preloadPKCS10";
	}

    // Opens the CSCA rekey page for a certificate. The certificate must exist, must not be a
    // LINKED_CERTIFICATE, and its CA private key usage period must cover the present time. The
    // form gets the old certificate's template, subject name and alternative names, the old key
    // details from request parameters, the crypto profile choices and the default profile for the
    // new key. Any failure shows an error and returns to the key page through back().
    public String initRekeyCertificate() throws Exception
    {
        if (!isValidToken())
            return "notAuthorized";
        HttpSession obj_session = request.getSession(false);
        ASC_ConsoleDAO obj_consoleDAO = null;
        ServiceCertificate obj_serviceCertificate = null;
        X509Certificate obj_x509Certificate = null;
        try
        {
            obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
            // The record is looked up by the form's certAlias, while the certAlias request
            // parameter is what gets stored as the current and the old alias.
            String certAlias = request.getParameter("certAlias");
            obj_serviceCertificate = obj_consoleDAO.getServiceCertificateRecord(m_objManageKeyManagerForm.getCertAlias());
            if (obj_serviceCertificate == null)
            {
                ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "21064");
                m_logger.logException("No such certificate exists. Please select a valid csca certificate.",
                        new RuntimeException("No such certificate exists"));
                return back();
            }
            obj_x509Certificate = new X509Certificate(ASC_Util.decode(obj_serviceCertificate.getCertificate()));
            // The stored type is compared ignoring case, and a LINKED_CERTIFICATE is refused with
            // its own message.
            if ("LINKED_CERTIFICATE".equalsIgnoreCase(obj_serviceCertificate.getType()))
            {
                ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "21070");
                m_logger.logException("Linked Certificate cannot be rekeyed.",
                        new RuntimeException("Linked Certificate cannot be rekeyed."));
                return back();
            }
            try
            {
                // checkCAPrivateKeyUsagePeriod throws ASC_InvalidCertificateException carrying the
                // message code that is shown to the user.
                ASC_CertificateGenerator.checkCAPrivateKeyUsagePeriod(obj_x509Certificate);
            }
            catch (ASC_InvalidCertificateException ex)
            {
                ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", ex.getErrorCode());
                m_logger.logException("Failed to rekey certificate.Certificate private is expired or not yet valid", ex);
                return back();
            }
            CertificateTemplate obj_CertificateTemplate = obj_serviceCertificate.getCertificateTemplate();
            ASC_CertTemplateForm obj_certTemplateForm = new ASC_CertTemplateForm();
            obj_certTemplateForm = obj_consoleDAO.getFormBeanOfXmlTemplate(obj_certTemplateForm, obj_CertificateTemplate.getTemplate());
            m_objManageKeyManagerForm.setCertficateTemplateId(obj_CertificateTemplate.getId());
            m_objManageKeyManagerForm.setCertTemplate(obj_CertificateTemplate.getId());
            obj_session.removeAttribute("profileList");
            List<HardwareCryptoProfile> list_hardwareCryptoProfiles = null;
            Map<String, String> map_cryptoProfiles = null;
            list_hardwareCryptoProfiles = obj_consoleDAO.getAllCryptoProfiles();
            if (list_hardwareCryptoProfiles != null && !list_hardwareCryptoProfiles.isEmpty())
            {
                // A LinkedHashMap keeps SOFTWARE as the first entry, followed by the profiles in
                // the order the DAO returned them.
                map_cryptoProfiles = new LinkedHashMap<>();
                map_cryptoProfiles.put("SOFTWARE", "Software");
                for (HardwareCryptoProfile hardwareCryptoProfile : list_hardwareCryptoProfiles)
                    map_cryptoProfiles.put(hardwareCryptoProfile.getId(), hardwareCryptoProfile.getId());
                obj_session.setAttribute("profileList", map_cryptoProfiles);
            }
            m_objManageKeyManagerForm.setNewCryptoProfileId(obj_consoleDAO.getGlobalSetting("DEFAULT_CRYPTO_PROFILE"));
            m_objManageKeyManagerForm.setCertAlias(certAlias);
            m_objManageKeyManagerForm.setOldCertAlias(certAlias);
            m_objManageKeyManagerForm.setKeyAlias(request.getParameter("keyAlias"));
            m_objManageKeyManagerForm.setPurpose(request.getParameter("purpose"));
            m_objManageKeyManagerForm.setAlgorithm(request.getParameter("algorithm"));
            // keyLength must be a number; Integer.valueOf throws otherwise, and the catch below
            // handles that.
            m_objManageKeyManagerForm.setKeyLength(Integer.valueOf(request.getParameter("keyLength")));
            m_objManageKeyManagerForm.setCryptoProfileId(request.getParameter("cryptoProfileId"));
            m_objManageKeyManagerForm.setNameChangeEnabled(obj_certTemplateForm.isNameChange());
            // These two markers identify a CSCA rekey to rekeyCertificate and to the request page.
            m_objManageKeyManagerForm.setRequestPage("CSCA Rekey");
            m_objManageKeyManagerForm.setCscaRequest("csca_rekey");
            CRLDistributionPoints obj_crlDistributionPoints = null;
            try
            {
                obj_crlDistributionPoints = (CRLDistributionPoints) obj_x509Certificate.getExtension(CRLDistributionPoints.oid);
            }
            catch (X509ExtensionInitException ignored)
            {
            }
            if (obj_crlDistributionPoints != null)
            {
                List<String> list_crlDistributionPoints = new ArrayList<>();
                for (Enumeration<DistributionPoint> distributionPoints = obj_crlDistributionPoints.getDistributionPoints(); distributionPoints.hasMoreElements(); )
                {
                    DistributionPoint objDistributionPoint = distributionPoints.nextElement();
                    list_crlDistributionPoints.addAll(Arrays.asList(objDistributionPoint.getDistributionPointNameURIs()));
                }
                m_objManageKeyManagerForm.setCdpAddress(String.join("!!", list_crlDistributionPoints));
            }

            // The subject is taken from the parsed certificate itself and split on commas.
            setSubjectDN(obj_x509Certificate.getSubjectDN().toString().split(","));

            // Without alternative names, every alternative name flag and value list is cleared, so
            // values from an earlier certificate do not carry over.
            if (obj_x509Certificate.getSubjectAlternativeNames() != null)
            {
                setSubjectAltName(obj_x509Certificate, obj_session);
            }
            else
            {
                m_objManageKeyManagerForm.setRfc822Name(false);
                m_objManageKeyManagerForm.setRfc822NameValues((String[]) null);
                m_objManageKeyManagerForm.setDnsName(false);
                m_objManageKeyManagerForm.setDnsNameValues((String[]) null);
                m_objManageKeyManagerForm.setIpAddress(false);
                m_objManageKeyManagerForm.setIpAddressValues((String[]) null);
                m_objManageKeyManagerForm.setDirectoryName(false);
                m_objManageKeyManagerForm.setDirectoryNameValues((String[]) null);
                m_objManageKeyManagerForm.setOtherName(false);
                m_objManageKeyManagerForm.setOtherNameOidValues((String[]) null);
                m_objManageKeyManagerForm.setOtherNameValues((String[]) null);
                m_objManageKeyManagerForm.setOtherNameEncodeValues((String[]) null);
            }
        }
        catch (Exception ex)
        {
            m_logger.logException(ex.getMessage(), ex);
            ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "21064");
            return back();
        }
        finally
        {
            if (obj_consoleDAO != null)
            {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        return "initRekeyCertificate";
    }

    // Rekeys a CSCA certificate in two steps. First it creates a new key from the new* form fields
    // and a self-signed certificate for it through processUpdate INSERT_SELFSIGNCERT. Then it
    // creates a LINKED_CERTIFICATE request aliased with the new certificate alias plus "-link". A
    // failure while building the first request deletes the new key, and a failure building the
    // link request deletes the new certificate and the new key. Any other exception shows an error
    // and returns through back().
    public String rekeyCertificate() throws Exception
    {
        if (!isValidToken())
            return "notAuthorized";
        HttpSession sess_httpSession = request.getSession(false);
        ASC_ConsoleDAO obj_sharedConsoleDAO = null;
        ServiceKey obj_newServiceKey = null;
        ServiceKey obj_oldServiceKey = null;
        ServiceCertificate obj_serviceCert = null;

        try
        {
            obj_sharedConsoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
            obj_oldServiceKey = (ServiceKey) obj_sharedConsoleDAO.get(ServiceKey.class, m_objManageKeyManagerForm.getKeyAlias().trim());
            if (obj_oldServiceKey == null)
            {
                throw new RuntimeException("Old service key is not valid.");
            }
            // the link certificate is issued with the old key
            m_objManageKeyManagerForm.setOldKeyAlias(obj_oldServiceKey.getId());

            // The old certificate is reloaded by oldCertAlias and must exist; its type is checked
            // again here.
            obj_serviceCert = (ServiceCertificate) obj_sharedConsoleDAO.get(ServiceCertificate.class, m_objManageKeyManagerForm.getOldCertAlias());
            if ("LINKED_CERTIFICATE".equalsIgnoreCase(obj_serviceCert.getType()))
            {
                ASC_WebUtil.setActionMessage(sess_httpSession, "ERROR_MESSAGE", "21070");
                m_logger.logException("Linked Certificate cannot be rekeyed.",
                        new RuntimeException("Linked Certificate cannot be rekeyed."));
                return back();
            }

            CertificateTemplate obj_CertificateTemplate = obj_serviceCert.getCertificateTemplate();
            ASC_CertTemplateForm obj_certTemplateForm = new ASC_CertTemplateForm();
            obj_certTemplateForm = obj_sharedConsoleDAO.getFormBeanOfXmlTemplate(obj_certTemplateForm, obj_CertificateTemplate.getTemplate());
            // Permission to change the subject name comes from the old certificate's template.
            m_objManageKeyManagerForm.setNameChangeEnabled(obj_certTemplateForm.isNameChange());

            String[] str_arrCertSubject = obj_serviceCert.getSubjectName().split(",");
            List<String> str_businessCateogry = getSubjectNameFields(str_arrCertSubject, "2.5.4.15");
            if (str_businessCateogry.isEmpty())
                str_businessCateogry = getSubjectNameFields(str_arrCertSubject, "businessCategory");
            // The previous subject values are kept "!!"-joined in the prev* fields. setKeyDetails
            // copies them back when names may not change, and isSubjectDnChanged compares against
            // them.
            List<String> list_previousDnCountries = getSubjectNameFields(str_arrCertSubject, "C");
            m_objManageKeyManagerForm.setCountries(String.join("!!", list_previousDnCountries));
            m_objManageKeyManagerForm.setPrevCommonName(String.join("!!", getSubjectNameFields(str_arrCertSubject, "CN")));
            m_objManageKeyManagerForm.setPrevGivenName(String.join("!!", getSubjectNameFields(str_arrCertSubject, "givenName")));
            m_objManageKeyManagerForm.setPrevSurname(String.join("!!", getSubjectNameFields(str_arrCertSubject, "SN")));
            m_objManageKeyManagerForm.setPrevTitle(String.join("!!", getSubjectNameFields(str_arrCertSubject, "T")));
            m_objManageKeyManagerForm.setPrevOrganizationIdentifier(String.join("!!", getSubjectNameFields(str_arrCertSubject, "2.5.4.97")));
            m_objManageKeyManagerForm.setPrevOrganizationUnit(String.join("!!", getSubjectNameFields(str_arrCertSubject, "OU")));
            m_objManageKeyManagerForm.setPrevOrganization(String.join("!!", getSubjectNameFields(str_arrCertSubject, "O")));
            m_objManageKeyManagerForm.setPrevEmail(String.join("!!", getSubjectNameFields(str_arrCertSubject, "EMAIL")));
            m_objManageKeyManagerForm.setPrevLocality(String.join("!!", getSubjectNameFields(str_arrCertSubject, "L")));
            m_objManageKeyManagerForm.setPrevStreet(String.join("!!", getSubjectNameFields(str_arrCertSubject, "STREET")));
            m_objManageKeyManagerForm.setPrevPostalCode(String.join("!!", getSubjectNameFields(str_arrCertSubject, "postalCode")));
            m_objManageKeyManagerForm.setPrevState(String.join("!!", getSubjectNameFields(str_arrCertSubject, "ST")));
            m_objManageKeyManagerForm.setPrevSerialNumber(String.join("!!", getSubjectNameFields(str_arrCertSubject, "serialNumber")));
            m_objManageKeyManagerForm.setPrevBusinessCatagory(String.join("!!", str_businessCateogry));
            // Every previous country must occur in the form's countries string, tested with
            // String.contains; a missing one stops the rekey with an error.
            for (String str_country : list_previousDnCountries)
            {
                if (!m_objManageKeyManagerForm.getCountries().contains(str_country))
                {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21067");
                    m_logger.logException("Change in country is not allowed",
                            new RuntimeException("Changing the country is not allowed while rekeying csca certificate"));
                    return back();
                }
            }
            // setKeyDetails turns the new* fields into the key fields and sets CSCA, self-signed
            // and the request type. It must run before the duplicate check, which uses the new
            // alias.
            setKeyDetails();

            obj_newServiceKey = (ServiceKey) obj_sharedConsoleDAO.get(ServiceKey.class, m_objManageKeyManagerForm.getKeyAlias());
            if (obj_newServiceKey != null)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21029");
                return back();
            }
            // The new key is inserted directly through the DAO, not through processUpdate, and is
            // read back to confirm that it exists.
            obj_sharedConsoleDAO.insertKeyManager(m_objManageKeyManagerForm, request,
                    (String) sess_httpSession.getAttribute("user"), new Date());

            obj_newServiceKey = (ServiceKey) obj_sharedConsoleDAO.get(ServiceKey.class, m_objManageKeyManagerForm.getKeyAlias());
            if (obj_newServiceKey == null)
            {
                throw new RuntimeException("Service key is not generated.");
            }
            m_objManageKeyManagerForm.setCertificateAlias(m_objManageKeyManagerForm.getNewCertAlias().trim());
            m_objManageKeyManagerForm.setDirectoryName(true);

            obj_serviceCert = (ServiceCertificate) obj_sharedConsoleDAO.get(ServiceCertificate.class, m_objManageKeyManagerForm.getCertificateAlias());
            if (obj_serviceCert != null)
            {
                m_objManageKeyManagerForm.setX509Certificate(obj_serviceCert.getCertificate());
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21029");
                return back();
            }
            // If the request cannot be built, the new key is deleted in its own transaction so
            // that no key is left without a certificate.
            try
            {
                createCertificateRequest(obj_newServiceKey, null, false);
            }
            catch (Exception ex)
            {
                obj_sharedConsoleDAO.beginTrans();
                obj_sharedConsoleDAO.deleteRecordById(ServiceKey.class, obj_newServiceKey.getId());
                obj_sharedConsoleDAO.commitTrans();
                m_logger.logException(ex.getMessage(), ex);
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21027");
                return back();
            }
            int result = 0;
            m_strBeforeStateXML = "";
            result = processUpdate("ADSS.Module.KEY_MANAGER",
                    "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER", "INSERT_SELFSIGNCERT", m_objManageKeyManagerForm,
                    (String) sess_httpSession.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
            // Pending and completed results both go on to the link certificate. Every other result
            // maps to its own message and page and ends the method.
            if (result == OPERATION_PENDING || result == OPERATION_COMPLETED)
            {
                // pending dual control or done: go on with the link certificate
            }
            else if (result == OPERATION_FAILED)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21028");
                return "listNewCertificates";
            }
            else if (result == OPERATION_NO_CHANGE)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21040");
                return "listNewCertificates";
            }
            else if (result == 5)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21041");
                return "listNewCertificates";
            }
            else if (result == 6)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21038");
                return "preloadPKCS10";
            }
            else if (result == 7)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21039");
                return "listNewCertificates";
            }
            else if (result == 8)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03069");
                return "listNewCertificates";
            }
            else if (result == 9)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03070");
                return "listNewCertificates";
            }
            else if (result == 10)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03076");
                return "listNewCertificates";
            }
            else if (result == 11)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03077");
                return "listNewCertificates";
            }
            else
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", String.valueOf(result));
                return "preloadPKCS10";
            }

            // A new DAO is opened for the link step; the finally block closes whichever DAO this
            // variable holds when the method ends.
            obj_sharedConsoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
            try
            {
                // Example: a new certificate alias "csca2" gives the link alias "csca2-link".
                m_objManageKeyManagerForm.setCertificateAlias(m_objManageKeyManagerForm.getNewCertAlias().trim() + "-link");
                m_objManageKeyManagerForm.setUseCA("LINKED_CERTIFICATE");
                createCertificateRequest(obj_newServiceKey, obj_oldServiceKey, true);
            }
            catch (Exception ex)
            {
                m_logger.logException(ex.getMessage(), ex);
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21065");
                obj_sharedConsoleDAO.beginTrans();
                // The new CSCA certificate and the new key are both deleted in one transaction
                // before the user goes back.
                ServiceCertificate cscaServiceCertificate =  obj_sharedConsoleDAO.loadServiceCertificate(m_objManageKeyManagerForm.getNewCertAlias());
                obj_sharedConsoleDAO.deleteServiceCertificate(cscaServiceCertificate);
                obj_sharedConsoleDAO.deleteRecordById(ServiceKey.class, obj_newServiceKey.getId());
                obj_sharedConsoleDAO.commitTrans();
                return back();
            }

            result = 0;
            m_strBeforeStateXML = "";
            result = processUpdate("ADSS.Module.KEY_MANAGER",
                    "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER", "INSERT_SELFSIGNCERT", m_objManageKeyManagerForm,
                    (String) sess_httpSession.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
            if (result == OPERATION_PENDING)
            {
                ASC_WebUtil.setActionMessage(sess_httpSession, "PENDING_MESSAGE", "dual.control.success");
                return "listNewCertificates";
            }
            else if (result == OPERATION_COMPLETED)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managekm.pkcs10certrekey.rekey");
                // On success the new key's id is passed as a request attribute and certificates()
                // is called directly, so the user lands on the new key's certificate page.
                request.setAttribute("certificateAlias", obj_newServiceKey.getId());
                return certificates();
            }
            else if (result == OPERATION_FAILED)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21028");
                return "listNewCertificates";
            }
            return "listNewCertificates";
        }
        catch (Exception ex)
        {
            m_logger.logException(ex.getMessage(), ex);
            ASC_WebUtil.setActionMessage(sess_httpSession, "ERROR_MESSAGE", "21064");
            return back();
        }
        finally
        {
            if (obj_sharedConsoleDAO != null)
            {
                obj_sharedConsoleDAO.clearSession();
                obj_sharedConsoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            }
        }
    }

    // Shows the certificate of the trusted authority named by the TRUSTED_AUTHORITY_ID setting of
    // the external authority in the id parameter. Both records must exist.
    public String viewTrustedCertificate()  throws Exception
    {
        HttpSession m_objSession = request.getSession(false);
        m_objSession.removeAttribute("certInfo");

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        String str_trustedCA        = obj_consoleDAO.getExternalAuthoritiesSettings(request.getParameter("id")).getProperty("TRUSTED_AUTHORITY_ID");
        TrustedAuthority m_objCertificate = new TrustedAuthority();

        TrustedAuthority  objServiceCertificate = obj_consoleDAO.getTrustAuthority(str_trustedCA);
        m_objCertificate.setCertificate(objServiceCertificate.getCertificate());

        ASC_CertificateViewerForm objCertViewerForm = new ASC_CertificateViewerForm();
        objCertViewerForm.loadCertificate(m_objCertificate.getCertificate());
        m_objSession.setAttribute("certInfo", objCertViewerForm);

        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");

        return "viewTrustedCertificate";
    }
    // Shows the certificate of the local CA named by the alias parameter. A failure is logged, and
    // the viewer page opens without certInfo, which was removed beforehand.
    public String viewCaCertificate() throws Exception {
        String str_alias = request.getParameter("alias");
        m_logger.logDebug("Selected Alias : " + str_alias);
        HttpSession m_sessionViewCertificate = request.getSession(false);
        m_sessionViewCertificate.removeAttribute("certInfo");

        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
        ASC_CertificateViewerForm certificateViewerForm = new ASC_CertificateViewerForm();
        try {
            certificateViewerForm.loadCertificate(obj_consoleDAO.loadCertificateAuthority(str_alias).getServiceCertificate().getCertificate());
            m_sessionViewCertificate.setAttribute("certInfo", certificateViewerForm);
        } catch (Exception ex) {
            m_logger.logException("Unable to View Certificate", ex);
            return "view_certificate";
        } finally {
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
        }
        return "view_certificate";
    }

	// Decides what may be exported for the certificate in serviceCertId of the session key. A
	// PENDING request is exported at once as a PEM .p10 file, through the session attributes file
	// and fileName. Otherwise a key with a hardware profile, or one that is not exportable, may
	// export only the certificate, and an exportable software key may export the certificate with
	// its private key.
	public String preloadExportCertificate() throws Exception
	{
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		HttpSession m_objSession = request.getSession(false);

		// Get Key detail.
		ServiceKey obj_servicekey = obj_consoleDAO.getServiceKey(m_objSession.getAttribute("keyId").toString());

		// Get ServiceCertificate detail.
		ServiceCertificate obj_servicecertificate = obj_consoleDAO.getServiceCertificatebyId(m_objManageKeyManagerForm.getServiceCertId());
		this.m_objManageKeyManagerForm.setCertificateAlias(obj_servicecertificate.getId());

		if (obj_servicecertificate.getStatus().equalsIgnoreCase("PENDING"))
		{
			//Convert PKCS10 to PEM format.
			CertificateRequest obj_certificateRequest = new CertificateRequest(ASC_Util.decode(obj_servicecertificate.getCertificateRequest()));
			// PEM form: the encoded request between BEGIN and END CERTIFICATE REQUEST lines,
			// followed by no final newline.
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
			// Only an exportable value of "FALSE", ignoring case, counts as not exportable here;
			// any other value reaches the last branch and allows the private key.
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

	// Builds the export file chosen on the export page and leaves it in the session as file and
	// fileName for the download result. A PFX with the private key is produced only when the
	// stored key is exportable ("TRUE", ignoring case), the option is EXPORT_CERT_WITH_PRIVATE_KEY
	// and the key has no hardware profile. EXPORT_ONLY_CERTIFICATE gives the encoded certificate
	// as a .cer file. Any other combination ends with an error and the certificate list.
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

		if(obj_servicekey.getExportable().equalsIgnoreCase("TRUE")
				&& m_objManageKeyManagerForm.getCheckExportOption().equals("EXPORT_CERT_WITH_PRIVATE_KEY")
				&& obj_servicekey.getHardwareCryptoProfile() == null)
		{

			// Get ServiceCertificate detail.
			ServiceCertificate obj_servicecertificate = obj_consoleDAO.getServiceCertificatebyId(m_objManageKeyManagerForm.getServiceCertId());

			// A certificate record without certificate content cannot be exported, and the export
			// page returns with an error.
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
			// The chain comes from the key store by certificate id. Index 0 is the certificate
			// paired with the private key below.
			PrivateKey obj_pvtKey = ASC_KeyStoreManager.getPrivateKeyImpl(obj_servicekey.getId());

			String obj_friendlyName = ASC_Util.createSubjectAlias(objArr_x509Certificate[0].getSubjectDN().toString());

			// The same bytes serve as the localKeyID of the key bag and of the first certificate
			// bag, which ties the key to that certificate inside the PKCS#12. The friendly name is
			// derived from the subject.
			byte[] obj_keyId = obj_friendlyName.getBytes("UTF-8");

			KeyBag obj_keyBag = new KeyBag(obj_pvtKey, obj_friendlyName, obj_keyId);

			CertificateBag[] obj_certBags = new CertificateBag[objArr_x509Certificate.length];

			obj_certBags[0] = new CertificateBag(objArr_x509Certificate[0]);
			obj_certBags[0].setFriendlyName(obj_friendlyName);
			obj_certBags[0].setLocalKeyID(obj_keyId);

			// The remaining certificates of the chain get friendly names but no local key id.
			for (int i = 1; i < objArr_x509Certificate.length; i++)
			{
				obj_certBags[i] = new CertificateBag(objArr_x509Certificate[i]);
				obj_certBags[i].setFriendlyName(ASC_Util.createSubjectAlias(objArr_x509Certificate[i].getSubjectDN().toString()));
			}

			// Make PKCS#12
			PKCS12 obj_pkcs12 = new PKCS12(obj_keyBag, obj_certBags);

			// Encrypt PKCS#12
			obj_pkcs12.encrypt(m_objManageKeyManagerForm.getPrivateKeyPassword().toCharArray());
			// The PKCS#12 is encrypted with the password from the form before it is written to
			// bytes.
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			obj_pkcs12.writeTo(out);

			byte pfxBytes[] = out.toByteArray();

			// Spaces in the certificate id become underscores; for example "tls cert" gives
			// "tls_cert.pfx".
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
		// Reached when no branch produced a file, for example when a private key export is asked
		// for a key that has a hardware profile or is not exportable.
		ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "21024");
		return "listNewCertificates";
	}
		
	// Creates a certificate request for the session key, or a renewal when requestPage is
	// "update", and hands it to processUpdate as INSERT_PKCS10 or UPDATE_RENEWCERT. The request is
	// signed with the key's private key. For an external CA the encoded request goes on the form,
	// and for OFFLINE_CA it is also kept as PEM with status PENDING and the user is sent to
	// downloadPKCS10. processUpdate's result code picks the message and page.
	public String createPKCS10() throws Exception {
		PrivateKey objPrivateKey = null;
		
		if (!isValidToken()) {
			return "notAuthorized";
		}
		
		KeyPair objKeyPair = null;
		HttpSession obj_session = request.getSession(false);
		
		ServiceCertificate obj_serviceCert = null;
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		m_objManageKeyManagerForm.setCertificateAlias(m_objManageKeyManagerForm.getCertificateAlias().trim());
		
		
		if (m_objManageKeyManagerForm.getUseCA() != null && m_objManageKeyManagerForm.getUseCA().equalsIgnoreCase("LOCAL_CA")) {
			// a local CA is handled as the internal CA
			m_objManageKeyManagerForm.setInternalCA(true);
		}
		
		// The alias is looked up among service certificates. If found, its certificate is kept on
		// the form so that a LOCAL_CA request can reuse its names, and for requestPage "create"
		// the alias is refused as a duplicate.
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
		
		// Checks for a new request to a local CA: a CA must be chosen instead of "NONE", the alias
		// must not already be an issued KEY_MANAGER certificate, and the CA's private key usage
		// period, when present, must not have ended.
		if(str_ca != null && str_ca.equalsIgnoreCase("LOCAL_CA") && m_objManageKeyManagerForm.getRequestPage().equalsIgnoreCase("create")) {
			
			if (m_objManageKeyManagerForm.getLocalCertificateAuthority().equalsIgnoreCase("NONE")) {
				m_logger.logError("Cetification authority not selected");
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21069");			
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
				return "preloadPKCS10";
			}		
			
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
			// The bytes of the CA certificate string are given directly to the X509Certificate
			// constructor.
			byte[] byte_arrCert			= str_certificate.getBytes();
			
			X509Certificate obj_localX509CSCA = new X509Certificate(byte_arrCert);
			
			PrivateKeyUsagePeriod obj_privateKeyUsagePeriod = (PrivateKeyUsagePeriod)obj_localX509CSCA.getExtension(PrivateKeyUsagePeriod.oid);
			if(obj_privateKeyUsagePeriod != null &&  (new Date()).after(obj_privateKeyUsagePeriod.getNotAfter())) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21063");
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
				m_logger.logInfo("Failed to generate the certificate - Private Key Usage Period is not valid to date");
				return "preloadPKCS10";
			}
		}
		
		// An INACTIVE hardware profile is checked after the local CA tests, so their messages take
		// precedence.
		if (obj_serviceKey.getHardwareCryptoProfile() != null && obj_serviceKey.getHardwareCryptoProfile().getStatus().equalsIgnoreCase("INACTIVE")){
			m_logger.logError("The hardware crypto profile for this key is inactive");
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21037");		
			return "listNewCertificates";
		}
		
		m_objManageKeyManagerForm.setKeyAlias(obj_serviceKey.getId());
		
		try {
			// Keys in an AZURE_KEY_VAULT profile are used through an ASC_AzureKeyVaultPrivateKey
			// handle built from the profile id, key id and algorithm; all other keys come from the
			// key store. A load failure gives one error message, with a log text that depends on
			// whether a hardware profile is involved.
			if(obj_serviceKey.getHardwareCryptoProfile() != null && obj_serviceKey.getHardwareCryptoProfile().getCryptoSource().equalsIgnoreCase("AZURE_KEY_VAULT")) {
				objPrivateKey = (PrivateKey) new ASC_AzureKeyVaultPrivateKey(obj_serviceKey.getHardwareCryptoProfile().getId(), obj_serviceKey.getId(), obj_serviceKey.getAlgorithm());
			} else {
				objPrivateKey = ASC_KeyStoreManager.getPrivateKeyImpl(obj_serviceKey.getId());
			}
		} catch (Exception ex1) {
			if (obj_serviceKey.getHardwareCryptoProfile() != null) {
				m_logger.logException("Failed to load key pair from hardware crypto device - crypto device might be disconnected", ex1);
			} else {
				m_logger.logException("", ex1);
			}
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21028");
			return "listNewCertificates";
		}
		
		CertificateRequest obj_PKCS10 = null;
		
		try {
			// The private key's algorithm name picks the signature scheme in
			// generateCertificateRequest, and a null request counts as a signing failure.
			objKeyPair = new KeyPair( ASC_KeyStoreManager.getPublicKeyImpl(obj_serviceKey.getId(), obj_serviceKey.getAlgorithm()), objPrivateKey);
			obj_PKCS10 = generateCertificateRequest(m_objManageKeyManagerForm, objKeyPair, objPrivateKey.getAlgorithm());
			if (obj_PKCS10 == null) {
				throw new Exception("Failed to sign the PKCS#10");
			}
		} catch (Exception ex) {
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			String str_message = ex.getMessage() != null ? ex.getMessage() : "";
			// Failures are sorted by substrings of the exception message into name constraints,
			// basic constraints, extended key usage and certificate policy messages; anything else
			// is a general request failure. Only the name constraints case returns to the request
			// form.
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
		
		// With KEY_WRAPPING licensed and a wrapping key alias on the key, the key pair stored
		// under the key id plus "@" plus this host's name is deleted from the key's hardware
		// profile; for key "signer" on host "node1" that is "signer@node1". The key must then have
		// a hardware profile.
		if (ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "KEY_WRAPPING")) {
			if (obj_serviceKey.getWrappingKeyAlias() != null && !obj_serviceKey.getWrappingKeyAlias().isEmpty()) {
				String str_host = InetAddress.getLocalHost().getHostName();	    
				ASC_KeyStoreManager.deleteKeyPair(obj_serviceKey.getHardwareCryptoProfile().getId(), obj_serviceKey.getId() + "@" + str_host, obj_serviceKey.getAlgorithm());
			}
		}
		
		String pemCert = "-----BEGIN CERTIFICATE REQUEST-----\n" + ASC_Util.encode(obj_PKCS10.toByteArray()) + "\n-----END CERTIFICATE REQUEST-----";
		if (str_ca != null && str_ca.equalsIgnoreCase("EXTERNAL_CA")) {
			
			// getExternalCA must be non-null whenever the CA is EXTERNAL_CA.
			if(m_objManageKeyManagerForm.getExternalCA().equalsIgnoreCase("OFFLINE_CA")) {
				m_objManageKeyManagerForm.setPkcsRequest(ASC_Util.encode(obj_PKCS10.toByteArray()));
				// This PEM copy is what exportPKCS10 later offers for download.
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
				// Requests to a local CA or for a self-signed certificate are stored encoded with
				// status ACTIVE.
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
		// clears and closes it.
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		
		int result = 0;
		if (m_objManageKeyManagerForm.getRequestPage().equalsIgnoreCase("create")) {
			m_strBeforeStateXML = "";
			result = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER", "INSERT_PKCS10", m_objManageKeyManagerForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
		} else if (m_objManageKeyManagerForm.getRequestPage().equalsIgnoreCase("update")) {
			// A renewal needs an existing certificate under the alias. When that certificate has
			// content, the key length recorded is the length of its public key.
			if (obj_serviceCert.getCertificate() != null ) {
				byte[] cert_bytes 			= ASC_Util.decode(obj_serviceCert.getCertificate());
				X509Certificate obj_Certificate  = new X509Certificate(cert_bytes);
				PublicKey public_key			= obj_Certificate.getPublicKey();
				int int_keyLength 				= ASC_Util.getKeyLength(public_key);
				m_objManageKeyManagerForm.setKeyLength(int_keyLength);
			}
			
			if(obj_serviceKey.getCertificatePurpose() != null) {
				// The purpose is replaced by its display value for the renewal record.
				m_objManageKeyManagerForm.setPurpose(getPurposeValue(obj_serviceKey.getCertificatePurpose()));
			}
			m_objManageKeyManagerForm.setServiceCertId(obj_serviceCert.getId());
			if (obj_serviceKey.getHardwareCryptoProfile() == null) {
				m_objManageKeyManagerForm.setCryptoProfileId("Software");
			}
			result = processUpdate("ADSS.Module.KEY_MANAGER", "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER", "UPDATE_RENEWCERT", m_objManageKeyManagerForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
		}
		
		// A pending result returns at once, and a completed one falls through to choose between
		// the download page and the certificate list. Each other known code maps to its own
		// message, and an unknown code is shown as a message code of its own digits on the request
		// form.
		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			return "listNewCertificates";
		} else if (result == OPERATION_COMPLETED) {
			if (m_objManageKeyManagerForm.getRequestPage().equalsIgnoreCase("create")) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managekm.pkcs10certgenerate.success");
			} else if (m_objManageKeyManagerForm.getRequestPage().equalsIgnoreCase("update")) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managekm.pkcs10certrenew.renew");
			}
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21028");
			return "listNewCertificates";
		} else if (result == OPERATION_NO_CHANGE) {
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
		} else if (result != OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", String.valueOf(result)); 
			return "preloadPKCS10";
		}
		// Only a completed request to OFFLINE_CA goes to the download page.
		if ("EXTERNAL_CA".equalsIgnoreCase(m_objManageKeyManagerForm.getUseCA())) {
			if ("OFFLINE_CA".equalsIgnoreCase(m_objManageKeyManagerForm.getExternalCA())) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "managekmpkcs10.generate.success");
				return "downloadPKCS10";
			}
		}
		return "listNewCertificates";
	}

	// Builds and signs a PKCS#10 request from the form. Subject attributes are added in a fixed
	// order: EV country, state and locality, business category, serial number, country, state,
	// postal code, street, locality, email, organization identifier, organization, unit, title,
	// surname, given name and finally common name. Each field is split on "!!" and its values are
	// added last to first, skipping empty ones. Alternative names, name constraints and the
	// template's key usages go into an extension request. Returns null when signing fails.
	private CertificateRequest generateCertificateRequest(ASC_ManageKeyManagerForm obj_form, KeyPair a_objKeyPair, String a_strAlgo) throws Exception {

		CertificateRequest obj_PKCS10 = null; 
		Name obj_subjectDN = new Name();
		ExtendedKeyUsage obj_extKeyUsage = null;
		KeyUsage obj_keyUsage = null;
		ExtensionRequest objExtensionRequest = null;
		SubjectAltName obj_subjectAltName = null;
		NameConstraints obj_nameConstraint = null;
		ArrayList<GeneralSubtree> generalPermittedSubtrees = new ArrayList<GeneralSubtree>();
		ArrayList<GeneralSubtree> generalExcludedSubtrees  = new ArrayList<GeneralSubtree>();
		Name obj_directoryName = new Name();
		GeneralNames obj_generalNames = null;
		
		m_logger.logDebug("Certificate template ID: " + obj_form.getCertficateTemplateId());

		String str_signatureAlgorithm = null;
		int i = 0;
		int j = 0;

		String[] str_arrRDN = null;
		obj_subjectDN.getRDN(ObjectID.ocsp);



		if(obj_form.getEvSslCountry()!=null && obj_form.getEvSslCountry().split("!!").length>0)
		{
			str_arrRDN = obj_form.getEvSslCountry().split("!!");
			
			// Example: an EV country value "DE!!FR" adds FR first and DE second.
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(new ObjectID("1.3.6.1.4.1.311.60.2.1.3"), (str_arrRDN[j]).trim());
				}

			}
		}

		if(obj_form.getEvSslState()!=null && obj_form.getEvSslState().split("!!").length>0)
		{
			str_arrRDN = obj_form.getEvSslState().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)		
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(new ObjectID("1.3.6.1.4.1.311.60.2.1.2"), (str_arrRDN[j]).trim());
				}

			}
		}
		
		if(obj_form.getEvSslLocality()!=null && obj_form.getEvSslLocality().split("!!").length>0)
		{
			str_arrRDN = obj_form.getEvSslLocality().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)		
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(new ObjectID("1.3.6.1.4.1.311.60.2.1.1"), (str_arrRDN[j]).trim());
				}

			}
		}

		if(obj_form.getBusinessCatagory()!=null && obj_form.getBusinessCatagory().split("!!").length>0)
		{
			str_arrRDN = obj_form.getBusinessCatagory().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(new ObjectID("2.5.4.15"), (str_arrRDN[j]).trim());
				}

			}
		}		

		// Serial Number
		if(obj_form.getSerialNumber()!=null && obj_form.getSerialNumber().split("!!").length>0)
		{
			str_arrRDN = obj_form.getSerialNumber().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(ObjectID.serialNumber, (str_arrRDN[j].trim()));
				}
			}
		}		

		// Country
		if(obj_form.getCountries()!=null && obj_form.getCountries().split("!!").length>0)
		{
			str_arrRDN = obj_form.getCountries().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(ObjectID.country, (str_arrRDN[j]).trim());
				}

			}
		}

		// State
		if(obj_form.getState()!=null && obj_form.getState().split("!!").length>0)
		{
			str_arrRDN = obj_form.getState().split("!!");
		
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(ObjectID.stateOrProvince, (str_arrRDN[j]).trim());
				}
			}
		}

		// Postal Code
		if(obj_form.getPostalCode()!=null && obj_form.getPostalCode().split("!!").length>0)
		{
			str_arrRDN = obj_form.getPostalCode().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(ObjectID.postalCode, (str_arrRDN[j].trim()));
				}
			}
		}

		// Street Address
		if(obj_form.getStreet()!=null && obj_form.getStreet().split("!!").length>0)
		{
			str_arrRDN = obj_form.getStreet().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(ObjectID.streetAddress, (str_arrRDN[j].trim()));
				}
			}
		}

		// Locality
		if(obj_form.getLocality()!=null && obj_form.getLocality().split("!!").length>0)
		{
			str_arrRDN = obj_form.getLocality().split("!!");
		
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(ObjectID.locality, (str_arrRDN[j]).trim());
				}
			}
		}	

		// E-Mail
		if(obj_form.getEmail()!=null && obj_form.getEmail().split("!!").length>0)
		{
			str_arrRDN = obj_form.getEmail().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(ObjectID.emailAddress, (str_arrRDN[j].trim()));
				}
			}
		}		

		// Organization Identifier
		if(obj_form.getOrganizationIdentifier()!=null && obj_form.getOrganizationIdentifier().split("!!").length>0)
		{
			str_arrRDN = obj_form.getOrganizationIdentifier().split("!!");
			RDN orgId = null;
		
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					orgId = new RDN(new ObjectID("2.5.4.97"), (str_arrRDN[j].trim()));

					obj_subjectDN.addRDN(orgId);
				}
			}
		}


		// Organization Name
		if(obj_form.getOrganization()!=null && obj_form.getOrganization().split("!!").length>0)
		{
			str_arrRDN = obj_form.getOrganization().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(ObjectID.organization, (str_arrRDN[j].trim()));
				}
			}
		}

		if(obj_form.getOrganizationUnit()!=null && obj_form.getOrganizationUnit().split("!!").length>0)
		{
			str_arrRDN = obj_form.getOrganizationUnit().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(ObjectID.organizationalUnit, (str_arrRDN[j].trim()));
				}
			}
		}

		// Title
		if(obj_form.getTitle()!=null && obj_form.getTitle().split("!!").length>0)
		{
			str_arrRDN = obj_form.getTitle().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(ObjectID.title, (str_arrRDN[j].trim()));
				}
			}
		}	

		// SurName
		if(obj_form.getSurname()!=null && obj_form.getSurname().split("!!").length>0)
		{
			str_arrRDN = obj_form.getSurname().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)	
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(ObjectID.surName, (str_arrRDN[j].trim()));
				}
			}
		}	

		// GivenName
		if(obj_form.getGivenName()!=null && obj_form.getGivenName().split("!!").length>0)
		{
			str_arrRDN = obj_form.getGivenName().split("!!");
			
			for(j = str_arrRDN.length -1; j>=0;j--)			
			{
				if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
					obj_subjectDN.addRDN(ObjectID.givenName, (str_arrRDN[j].trim()));
				}
			}
		}

		//Common Name
		str_arrRDN = obj_form.getCommonName().split("!!");
		
		// The common name is read without a null test, unlike the other fields, so it must be set.
		for(j = str_arrRDN.length -1; j>=0;j--)			
		{
			if(!str_arrRDN[j].isEmpty() && str_arrRDN[j].length() > 0){
				obj_subjectDN.addRDN(ObjectID.commonName, (str_arrRDN[j].trim()));
			}
		}	

		

		//Subject Alternative Name Code
		if(obj_form.isRfc822Name() && obj_form.getRfc822NameValues() != null && obj_form.getRfc822NameValues().length > 0)
		{
			// All enabled types of alternative name share one GeneralNames object. setGeneralNames
			// is called after each type, so the last call carries all of them.
			if(obj_subjectAltName == null)
			{
				obj_subjectAltName = new SubjectAltName();
			}

			if(obj_generalNames == null)
			{
				obj_generalNames = new GeneralNames();
			}
			
			for (i = 0; i < obj_form.getRfc822NameValues().length; i++)
			{
				// Empty strings are skipped and the other values are trimmed.
				if(!obj_form.getRfc822NameValues()[i].equals(""))
				{
					obj_generalNames.addName(new GeneralName(GeneralName.rfc822Name, (obj_form.getRfc822NameValues()[i]).trim()));
				}
			}
			obj_subjectAltName.setGeneralNames(obj_generalNames);
		}

		if(obj_form.isDnsName() && obj_form.getDnsNameValues() != null && obj_form.getDnsNameValues().length > 0)
		{
			if(obj_subjectAltName == null)
			{
				obj_subjectAltName = new SubjectAltName();
			}

			if(obj_generalNames == null)
			{
				obj_generalNames = new GeneralNames();
			}
			
			for (i = 0; i < obj_form.getDnsNameValues().length; i++)
			{
				if(!obj_form.getDnsNameValues()[i].equals(""))
				{
					obj_generalNames.addName(new GeneralName(GeneralName.dNSName, (obj_form.getDnsNameValues()[i]).trim()));
				}
			}
			obj_subjectAltName.setGeneralNames(obj_generalNames);
		}

		if(obj_form.isIpAddress() && obj_form.getIpAddressValues() != null && obj_form.getIpAddressValues().length > 0)
		{
			if(obj_subjectAltName == null)
			{
				obj_subjectAltName = new SubjectAltName();
			}

			if(obj_generalNames == null)
			{
				obj_generalNames = new GeneralNames();
			}
			
			for (i = 0; i < obj_form.getIpAddressValues().length; i++)
			{
				if(!obj_form.getIpAddressValues()[i].equals(""))
				{
					obj_generalNames.addName(new GeneralName(GeneralName.iPAddress, (obj_form.getIpAddressValues()[i]).trim()));
				}
			}
			obj_subjectAltName.setGeneralNames(obj_generalNames);
		}

		if(obj_form.isDirectoryName() && obj_form.getDirectoryNameValues() != null && obj_form.getDirectoryNameValues().length > 0)
		{
			if(obj_subjectAltName == null)
			{
				obj_subjectAltName = new SubjectAltName();
			}

			if(obj_generalNames == null)
			{
				obj_generalNames = new GeneralNames();
			}
			
			for ( String directoryNameValue : obj_form.getDirectoryNameValues() )
			{
				if(!directoryNameValue.equals(""))
				{
					// Directory names are parsed from their text form by
					// ASC_CertificateGenerator.getDirectoryName.
					obj_generalNames.addName(new GeneralName(GeneralName.directoryName, ASC_CertificateGenerator.getDirectoryName(directoryNameValue.trim())));
				}
			}
			obj_subjectAltName.setGeneralNames(obj_generalNames);
		}

		if(obj_form.isOtherName() && obj_form.getOtherNameOidValues() != null && obj_form.getOtherNameOidValues().length > 0)
		{
			if(obj_subjectAltName == null)
			{
				obj_subjectAltName = new SubjectAltName();
			}

			if(obj_generalNames == null)
			{
				obj_generalNames = new GeneralNames();
			}
			
			for (i = 0; i < obj_form.getOtherNameOidValues().length; i++)
			{
				// The OID, value and encoding arrays are read at the same index and must be
				// equally long. A row is used when either its OID or its value is non-empty.
				String str_oid = (obj_form.getOtherNameOidValues()[i]).trim();
				String str_value = (obj_form.getOtherNameValues()[i]).trim();
				String str_encoding = (obj_form.getOtherNameEncodeValues()[i]).trim();
				
				if(!str_oid.equals("") || !str_value.equals(""))
				{
					// An otherName is a SEQUENCE of the OID and the value in an explicit [0] tag.
					// An encoding other than UTF8String or IA5String adds the OID only.
					SEQUENCE obj_asnOtherName = new SEQUENCE();
					obj_asnOtherName.addComponent(new ObjectID(str_oid));
					
					if(str_encoding.equalsIgnoreCase("UTF8String"))
					{
						UTF8String obj_psValue = new UTF8String(str_value);
						obj_asnOtherName.addComponent(new CON_SPEC(0,obj_psValue));
					}
					else if(str_encoding.equalsIgnoreCase("IA5String"))
					{
						IA5String obj_IA5Value =  new IA5String(str_value);
						obj_asnOtherName.addComponent(new CON_SPEC(0, obj_IA5Value));
					}
					obj_generalNames.addName(new GeneralName(GeneralName.otherName, obj_asnOtherName));
				}
			}
			obj_subjectAltName.setGeneralNames(obj_generalNames);
		}

		//Name Constraints
		if(obj_form.isNameConstraint())
		{
			//Permitted DNS Name			
			if(obj_form.getPermittedDnsNameValues() != null && obj_form.getPermittedDnsNameValues().length > 0)
			{
				// A NameConstraints object is created as soon as any list is given, even when
				// every entry is empty; it is dropped further down when neither subtree set was
				// filled.
				if(obj_nameConstraint == null)
				{
					obj_nameConstraint = new NameConstraints();
				}
				
				for (j = 0; j < obj_form.getPermittedDnsNameValues().length; j++)
				{
					if (!ASC_Util.isNullOrEmpty(obj_form.getPermittedDnsNameValues()[j]))
					{
						generalPermittedSubtrees.add(new GeneralSubtree(new GeneralName(GeneralName.dNSName, (obj_form.getPermittedDnsNameValues()[j]).trim())));
					}
				}
			}

			//Permitted IP Address
			if(obj_form.getPermittedIpAddressValues() != null && obj_form.getPermittedIpAddressValues().length > 0)
			{
				if(obj_nameConstraint == null)
				{
					obj_nameConstraint = new NameConstraints();
				}
				for (j = 0; j < obj_form.getPermittedIpAddressValues().length; j++)
				{
					if (!ASC_Util.isNullOrEmpty(obj_form.getPermittedIpAddressValues()[j]))
					{
						generalPermittedSubtrees.add(new GeneralSubtree(new GeneralName(GeneralName.iPAddress, (obj_form.getPermittedIpAddressValues()[j]).trim())));
					}
				}
			}

			//Permitted RFC822 Name
			if(obj_form.getPermittedRfc822NameValues() != null && obj_form.getPermittedRfc822NameValues().length > 0)
			{
				if(obj_nameConstraint == null)
				{
					obj_nameConstraint = new NameConstraints();
				}
				
				for (j = 0; j < obj_form.getPermittedRfc822NameValues().length; j++)
				{
					if (!ASC_Util.isNullOrEmpty(obj_form.getPermittedRfc822NameValues()[j]))
					{
						generalPermittedSubtrees.add(new GeneralSubtree(new GeneralName(GeneralName.rfc822Name, (obj_form.getPermittedRfc822NameValues()[j]).trim())));
					}
				}
			}

			//Permitted Directory Name
			if(obj_form.getPermittedDirectoryNameValues() != null && obj_form.getPermittedDirectoryNameValues().length > 0)
			{
				if(obj_nameConstraint == null)
				{
					obj_nameConstraint = new NameConstraints();
				}
				for (j = 0; j < obj_form.getPermittedDirectoryNameValues().length; j++)
				{
					if (!ASC_Util.isNullOrEmpty(obj_form.getPermittedDirectoryNameValues()[j]))
					{
						obj_directoryName = ASC_CertificateGenerator.getDirectoryName(obj_form.getPermittedDirectoryNameValues()[j]);							
						generalPermittedSubtrees.add(new GeneralSubtree(new GeneralName(GeneralName.directoryName, obj_directoryName)));
					}
				}
			}

			//Check there should be at least one Permitted Subtree
			//Check NameConstraints extension
			if (generalPermittedSubtrees.size() > 0 && obj_nameConstraint != null)
			{
				// The permitted subtrees are set once all four permitted types have been
				// collected.
				obj_nameConstraint.setPermittedSubtrees(generalPermittedSubtrees.toArray(new GeneralSubtree[generalPermittedSubtrees.size()]));
			}

			//Excluded DNS Name
			if(obj_form.getExcludedDnsNameValues() != null && obj_form.getExcludedDnsNameValues().length > 0)
			{
				if(obj_nameConstraint == null)
				{
					obj_nameConstraint = new NameConstraints();
				}
				for (j = 0; j < obj_form.getExcludedDnsNameValues().length; j++)
				{
					if (!ASC_Util.isNullOrEmpty(obj_form.getExcludedDnsNameValues()[j]))
					{
						if (obj_form.getExcludedDnsNameValues()[j].equalsIgnoreCase("Excluded"))
						{
							obj_form.getExcludedDnsNameValues()[j] = "";
						}
						generalExcludedSubtrees.add(new GeneralSubtree(new GeneralName(GeneralName.dNSName, (obj_form.getExcludedDnsNameValues()[j]).trim())));
					}
				}
			}

			//Excluded IP Address
			if(obj_form.getExcludedIpAddressValues() != null && obj_form.getExcludedIpAddressValues().length > 0)
			{
				if(obj_nameConstraint == null)
				{
					obj_nameConstraint = new NameConstraints();
				}
				
				for (j = 0; j < obj_form.getExcludedIpAddressValues().length; j++)
				{
					if (!ASC_Util.isNullOrEmpty(obj_form.getExcludedIpAddressValues()[j]))
					{
						if (obj_form.getExcludedIpAddressValues()[j].equalsIgnoreCase("Excluded"))
						{
							obj_form.getExcludedIpAddressValues()[j] = "0.0.0.0";
						}
						generalExcludedSubtrees.add(new GeneralSubtree(new GeneralName(GeneralName.iPAddress, (obj_form.getExcludedIpAddressValues()[j]).trim())));
					}
				}
			}

			//Excluded RFC822 Name
			if(obj_form.getExcludedRfc822NameValues() != null && obj_form.getExcludedRfc822NameValues().length > 0)
			{
				if(obj_nameConstraint == null)
				{
					obj_nameConstraint = new NameConstraints();
				}
				
				for (j = 0; j < obj_form.getExcludedRfc822NameValues().length; j++)
				{
					if (!ASC_Util.isNullOrEmpty(obj_form.getExcludedRfc822NameValues()[j]))
					{
						if (obj_form.getExcludedRfc822NameValues()[j].equalsIgnoreCase("Excluded"))
						{
							obj_form.getExcludedRfc822NameValues()[j] = "";
						}
						generalExcludedSubtrees.add(new GeneralSubtree(new GeneralName(GeneralName.rfc822Name, (obj_form.getExcludedRfc822NameValues()[j]).trim())));
					}
				}
			}

			//Excluded Directory Name
			if(obj_form.getExcludedDirectoryNameValues() != null && obj_form.getExcludedDirectoryNameValues().length > 0)
			{
				if(obj_nameConstraint == null)
				{
					obj_nameConstraint = new NameConstraints();
				}
				for (j = 0; j < obj_form.getExcludedDirectoryNameValues().length; j++)
				{
					if (!ASC_Util.isNullOrEmpty(obj_form.getExcludedDirectoryNameValues()[j]))
					{
						if (obj_form.getExcludedDirectoryNameValues()[j].equalsIgnoreCase("excluded"))
						{
							obj_directoryName = new Name();
						} else {
							obj_directoryName = ASC_CertificateGenerator.getDirectoryName(obj_form.getExcludedDirectoryNameValues()[j]);
						}
						generalExcludedSubtrees.add(new GeneralSubtree(new GeneralName(GeneralName.directoryName, obj_directoryName)));
					}
				}
			}

			//Check NameConstraints extension
			if (generalExcludedSubtrees.size() > 0 && obj_nameConstraint != null)
			{
				obj_nameConstraint.setExcludedSubtrees(generalExcludedSubtrees.toArray(new GeneralSubtree[generalExcludedSubtrees.size()]));
			}
		}

		// A constraints object with no subtrees at all is discarded, so no empty extension is
		// requested.
		if(obj_nameConstraint != null && obj_nameConstraint.getPermittedSubtrees() == null && obj_nameConstraint.getExcludedSubtrees() == null)
		{
			obj_nameConstraint = null;
		}


		// The template named on the form supplies the signature hash name and the key usage and
		// extended key usage extensions, so it must exist.
		CertificateTemplate obj_template = this.getCertificateTemplate(obj_form.getCertficateTemplateId());
		str_signatureAlgorithm = obj_template.getSignatureAlgorithm();
		ASC_CertificateTemplate obj_certTemp = new ASC_CertificateTemplate(obj_template.getTemplate(), new Properties());
		obj_keyUsage = obj_certTemp.getKeyUsages();
		obj_extKeyUsage = obj_certTemp.getExtendedKeyUsages();


		//FOR CA FROM LOCAL AUTHORITY
		if(obj_form.getUseCA() != null && obj_form.getUseCA().equals("LOCAL_CA"))		
			if(!ASC_Util.isNullOrEmpty(obj_form.getX509Certificate()) && Boolean.valueOf(ASC_AdvancedSettings.get(ASC_AdvancedSettings.General.ENABLE_CA_VALIDATION_CHECK)))
			{
				// With ENABLE_CA_VALIDATION_CHECK true and an existing certificate on a LOCAL_CA
				// request, the subject and alternative names built above are discarded in favour
				// of that certificate's.
				X509Certificate obj_oldCertificate = new X509Certificate(obj_form.getX509Certificate().getBytes());

				//Must be same Subject DN and Subject Alt Name
				obj_subjectDN = (Name)obj_oldCertificate.getSubjectDN();			
				obj_subjectAltName = (SubjectAltName)obj_oldCertificate.getExtension(ObjectID.certExt_SubjectAltName);
			}	
		//Create PKCS#10

		if ( obj_keyUsage == null && obj_extKeyUsage == null && obj_subjectAltName == null && obj_nameConstraint == null ){				
			m_logger.logInfo("No PKCS#10 extension selected");	
		}else{				
			objExtensionRequest = new ExtensionRequest();
			if (obj_keyUsage != null)
				objExtensionRequest.addExtension(obj_keyUsage);

			if ( obj_extKeyUsage != null )
				objExtensionRequest.addExtension(obj_extKeyUsage);

			if ( obj_subjectAltName != null )
				objExtensionRequest.addExtension(obj_subjectAltName);

			// Name constraints are always marked critical in the request.
			if ( obj_nameConstraint != null ){
				obj_nameConstraint.setCritical(true);
				objExtensionRequest.addExtension(obj_nameConstraint);
			}				
		}			

		obj_PKCS10 = new CertificateRequest(a_objKeyPair.getPublic(), obj_subjectDN);

		if( objExtensionRequest != null ){
			// All the extensions travel in a single ExtensionRequest attribute.
			Attribute[] attributes = new Attribute[1];
			attributes[0] = new Attribute(objExtensionRequest);
			obj_PKCS10.setAttributes(attributes);
		}	

		try {

			// EC keys use the ECDSA hash chosen from the template's hash name, except for link
			// certificates, whose algorithm ASC_Util.convertToAlgorithmID derives from that name
			// and the private key's algorithm; getUseCA must be non-null here. GOST keys use GOST
			// R 34.11-94 with GOST R 34.10-2001, and every other algorithm uses RSA.
			if (a_strAlgo.equalsIgnoreCase("ECDSA") || a_strAlgo.equalsIgnoreCase("EC")){			

				AlgorithmID ecdsaSignatureAlgorithm = null;
				if(obj_form.getUseCA().equals("LINKED_CERTIFICATE")){

					ecdsaSignatureAlgorithm = ASC_Util.convertToAlgorithmID( str_signatureAlgorithm
							, a_objKeyPair.getPrivate().getAlgorithm()
							);

				} else{

					ecdsaSignatureAlgorithm = getEcdsaSignatureAlgorithm(str_signatureAlgorithm);
				}				

				obj_PKCS10.sign( ecdsaSignatureAlgorithm
						, a_objKeyPair.getPrivate()
						);

			} else	if ( a_strAlgo.equalsIgnoreCase( "GOST3411" ) ||  a_strAlgo.equalsIgnoreCase( "GOST3410" ) )
				obj_PKCS10.sign(new AlgorithmID(CryptoProObjectIdentifiers.gostR3411_94_with_gostR3410_2001.getId(),"GOST3411withGOST3410EL"), a_objKeyPair.getPrivate());			
			else
				obj_PKCS10.sign(getRsaSignatureAlgorithm(str_signatureAlgorithm), a_objKeyPair.getPrivate());		

		} catch (Exception ex) {

			m_logger.logException("Exception signing the PKCS#10",ex);
			// A signing failure is logged and reported as null, which the callers have to handle.
			return null;		
		} 

		return obj_PKCS10;
	}
	
	// Loads a template through a DAO of its own, closed in finally; a lookup failure is logged and
	// gives null.
	private CertificateTemplate getCertificateTemplate(String a_strId) {
		CertificateTemplate obj_template = null;
		ASC_ConsoleDAO obj_ConsoleDAO = null;
		try {
			obj_ConsoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
			obj_template = obj_ConsoleDAO.getCertificateTemplate(a_strId);
		}catch(Exception exception) {
			m_logger.logException("", exception);
			return obj_template;
		}finally {
		if(obj_ConsoleDAO != null) {
			obj_ConsoleDAO.clearSession();
			obj_ConsoleDAO.closeSession();
		}
		}
		return obj_template;
	}
	
	// Puts the PEM request kept on the form into the session for download. fileName is written
	// twice and the second value stays, so the alias "csr1" gives "csr1.p10". The copy under
	// pkcs10 holds the same bytes as file.
	public String exportPKCS10() throws Exception {
		HttpSession obj_session = request.getSession(false);
	
		obj_session.setAttribute("pkcs10", m_objManageKeyManagerForm.getPkcs10().getBytes("UTF-8"));
		obj_session.setAttribute("fileName", "pkcssample.p10");
		obj_session.setAttribute("file", m_objManageKeyManagerForm.getPkcs10().getBytes("UTF-8"));
		obj_session.setAttribute("fileName", m_objManageKeyManagerForm.getCertificateAlias().trim() + ".p10");
		return "exportPKCS10";
	}
	
	// Prepares the key search page. profileList maps SOFTWARE to "Software" and each profile id to
	// itself, in a HashMap with no fixed order. The purpose list, with CVCA and DVCA purposes
	// added when licensed and the e-passport purposes removed when EPASSPORT_CSCA is not, is built
	// only when the session holds no certTemplateList yet.
	public String movetoSearchKeyManagerPage() throws Exception {
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		HttpSession obj_session = request.getSession(false);
		obj_session.removeAttribute("profileList");
		List<HardwareCryptoProfile> list_hardwareCryptoProfiles = null;
		Map<String, String> map_cryptoProfiles = null;
		list_hardwareCryptoProfiles = obj_consoleDAO.getAllCryptoProfiles();
		if (list_hardwareCryptoProfiles != null && !list_hardwareCryptoProfiles.isEmpty()) {
			map_cryptoProfiles = new HashMap<String, String>();
			map_cryptoProfiles.put("SOFTWARE", "Software");
			for (HardwareCryptoProfile hardwareCryptoProfile : list_hardwareCryptoProfiles) {
				map_cryptoProfiles.put(hardwareCryptoProfile.getId(), hardwareCryptoProfile.getId());
			}
			obj_session.setAttribute("profileList", map_cryptoProfiles);
		}
		if(obj_session.getAttribute("certTemplateList") == null) {
			
			List list_purpose=getPurposeEnumListWithHMAC();
			if (ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER",
					"EPASSPORT_CVCA")) {
				list_purpose.addAll(getCvCertPurposeEnumList());
			}
			if (ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER",
					"EPASSPORT_DVCA")) {
				list_purpose.addAll(getDvCertPurposeEnumList());
			}
			if(!ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER",
					"EPASSPORT_CSCA")) {
				list_purpose.remove(ASC_PurposeEnum.CSCA);
				list_purpose.remove(ASC_PurposeEnum.DS);
				list_purpose.remove(ASC_PurposeEnum.MASTER_LIST_SIGNING);
			}
			obj_session.setAttribute("certTemplateList", list_purpose);
		}
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		return "movetoSearchKeyManagerPage";
	}
	
	// Runs the search by showing the key list with the criteria left by searchKeyManagerList.
	public String searchKeyManager() throws Exception {
		return list();
	}
	
	// Stores the form's key search query as the criteria, defaults the sort to "id" ascending,
	// records the cancel target and sends the user back to the key list. The DAO is opened and
	// closed without running any query.
	public String searchKeyManagerList() throws Exception {
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		m_objManageKeyManagerForm.setCancel("searchKeyManagerList");
		if (StringUtils.isEmpty(m_objManageKeyManagerForm.getSortedColumn())) {
			m_objManageKeyManagerForm.setSortedColumn("id");
		}
		if (StringUtils.isEmpty(m_objManageKeyManagerForm.getSortedOrder())) {
			m_objManageKeyManagerForm.setSortedOrder("asc");
		}
		setCriteriaQuery(m_objManageKeyManagerForm.getSearchKeyManagerQuery());
		m_logger.logDebug("Paging Query: " + getPagingQuery());
		m_logger.logDebug("Search Query: " + getCriteriaQuery());
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		return "backtoKeyManager";

	}
	
	
// Clears the certificate search fields so that the search page opens empty.
public String movetoSearchCertificatePage() throws Exception {
		
		
		// reset these certificate variables to null
		
		m_objManageKeyManagerForm.setSearchCertificateAlias((String)null);
		m_objManageKeyManagerForm.setSearchCertificateStatus((String)null);
		m_objManageKeyManagerForm.setSearchCertificateType((String)null);
		m_objManageKeyManagerForm.setSearchCertificateValidFrom((String)null);
		m_objManageKeyManagerForm.setSearchCertificateValidTo((String)null);
		return "movetoSearchCertificatePage";
	}
	
	// Builds the HQL certificate search for the session key from the form's filters, derives its
	// count query for paging, and stores both. Alias, status and type are bound as named
	// parameters, while dates and the auto-renew flag are written into the query text.
	public String searchServiceCertificate() throws Exception {
		m_objManageKeyManagerForm.setBacktoKeyManager(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		// The JDBC connection is needed only to format dates for the database in use.
		Connection obj_connection = obj_consoleDAO.getSession().connection();
		StringBuffer str_query = new StringBuffer("from ServiceCertificate as sc where sc.serviceKey.id = :keyId");
		// The form's key search query receives the base query before any filter is appended.
		m_objManageKeyManagerForm.setSearchKeyManagerQuery(str_query.toString());
		
		String str_concat = null;
		// The alias is a substring match, so "web" is bound as "%web%".
		if (StringUtils.isNotEmpty(m_objManageKeyManagerForm.getSearchCertificateAlias())) {
			str_concat = " AND sc.id LIKE :id";
			str_query.append(str_concat);
			getPropQueryParameters().setProperty("id",
					"%" + m_objManageKeyManagerForm.getSearchCertificateAlias().trim() + "%");
		}
		if (StringUtils.isNotEmpty(m_objManageKeyManagerForm.getSearchCertificateStatus())) {
			str_concat = " AND sc.status = :status";
			str_query.append(str_concat);
			getPropQueryParameters().setProperty("status", m_objManageKeyManagerForm.getSearchCertificateStatus());
		}

		if (StringUtils.isNotEmpty(m_objManageKeyManagerForm.getSearchCertificateValidFrom())) {
			// Dates are written into the query text as literals formatted by
			// composeDateForDatabase for this connection, not bound as parameters.
			str_concat = " AND sc.validFrom >= '" + ASC_Util.composeDateForDatabase(
					getDate(m_objManageKeyManagerForm.getSearchCertificateValidFrom().trim()), obj_connection) + "'";
			str_query.append(str_concat);
		}
		if (StringUtils.isNotEmpty(m_objManageKeyManagerForm.getSearchCertificateValidTo())) {
			str_concat = " AND sc.validTo <= '" + ASC_Util.composeDateForDatabase(
					getDate(m_objManageKeyManagerForm.getSearchCertificateValidTo().trim()), obj_connection) + "'";
			str_query.append(str_concat);
		}
		if (StringUtils.isNotEmpty(m_objManageKeyManagerForm.getSearchCertificateType())) {
			str_concat = " AND sc.type = :type";
			str_query.append(str_concat);
			getPropQueryParameters().setProperty("type", m_objManageKeyManagerForm.getSearchCertificateType());
		}

		if (m_objManageKeyManagerForm.isSearchCertificateAutoRenew()) {
			str_concat = " AND sc.autoRenew = 'TRUE'";
			str_query.append(str_concat);
		}

		m_objManageKeyManagerForm.setSearchServiceCertificateQuery(str_query.toString());
		StringBuilder str_pagingQuery = new StringBuilder(str_query);
		// The count query replaces everything before "where " with a count select. For example
		// "from ServiceCertificate as sc where sc.serviceKey.id = :keyId AND sc.status = :status"
		// becomes "select count(*) from ServiceCertificate as sc where sc.serviceKey.id = :keyId
		// AND sc.status = :status".
		str_pagingQuery.replace(0, str_pagingQuery.indexOf("where "), "select count(*) from ServiceCertificate as sc ");
		m_objManageKeyManagerForm.setSearchServiceCertificateQueryCount(str_pagingQuery.toString());
		setCertificatePagingQuery(str_pagingQuery.toString());
		m_strCertCriteriaQuery=str_query.toString();
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		m_logger.logDebug("Criteria PagingQuery in searchServiceCertificate " + m_strCertCriteriaQuery);
		m_logger.logDebug("PagingQuery in searchServiceCertificate " + getCertificatePagingQuery());
		return "searchServiceCertificate";
	}
	
	// Shows the results through the ordinary certificate list page.
	public String searchServiceCertificateList() throws Exception {
		return listCertificates();
	}
	
	
	// Sets the key alias from the session keyId for the return to the key page.
	public String backtoKeyManager() throws Exception {
		HttpSession m_objSession = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		ServiceKey obj_servicekey = obj_consoleDAO
				.getServiceKey(m_objSession.getAttribute("keyId").toString());
		m_objManageKeyManagerForm.setKeyAlias(obj_servicekey.getId());
		obj_consoleDAO.clearSession();
		obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		return "backtoKeyManager";

	}
	
	
	
	// Loads the default distinguished name from global settings onto the form, verifies the HMACs
	// of those setting records together, and snapshots the form as the before-state for updateDD.
	// Each setting must exist.
	public String preloadDD() throws Exception {
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
		GlobalSetting obj_gs = null;
		List<GlobalSetting> list_temp = new ArrayList<GlobalSetting>();
		HttpSession obj_session = request.getSession(false);
		
		obj_gs = obj_DAO.loadGlobalSetting("COMMON_NAME");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setCommonName(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("GIVEN_NAME");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setGivenName(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("SURNAME");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setSurname(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("TITLE");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setTitle(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("ORGANIZATION_IDENTIFIER");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setOrganizationIdentifier(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("ORGANIZATION_UNIT");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setOrganizationUnit(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("ORGANIZATION");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setOrganization(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("LOCALITY");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setLocality(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("STREET_ADDRESS");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setStreet(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("POSTAL_CODE");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setPostalCode(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("STATE");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setState(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("COUNTRY");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setCountry(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("EMAIL_ADDRESS");
		list_temp.add(obj_gs);
		// Only the email setting is turned from null into the empty string.
		if(obj_gs.getParameterValue() != null) {
			m_objManageKeyManagerForm.setEmail(obj_gs.getParameterValue());
		} else {
			m_objManageKeyManagerForm.setEmail("");
		}
		obj_gs = obj_DAO.loadGlobalSetting("SERIAL_NUMBER");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setSerialNumber(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("BUSINESS_CATAGORY");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setBusinessCatagory(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("EV_SSL_LOCALITY");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setEvSslLocality(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("EV_SSL_STATE");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setEvSslState(obj_gs.getParameterValue());
		obj_gs = obj_DAO.loadGlobalSetting("EV_SSL_COUNTRY");
		list_temp.add(obj_gs);
		m_objManageKeyManagerForm.setEvSslCountry(obj_gs.getParameterValue());

		// Any result other than null or "VERIFIED" raises a warning;
		// "PKCS11_DEVICE_CONNECTION_ERROR" gets the device-unavailable text.
		String str_hmacVerify = verifyHmacForObjectList(list_temp);
		if (str_hmacVerify != null && !str_hmacVerify.equals("VERIFIED")) {
			if (str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
				ASC_WebUtil.setActionMessage(request.getSession(false),
						"WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			} else {
				ASC_WebUtil.setActionMessage(request.getSession(false),
						"WARNING_MESSAGE", "manage.warning.hmac");
			}

		}

		List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
		if (obj_session.getAttribute("list_countries") != null)
			obj_session.removeAttribute("list_countries");
		obj_session.setAttribute("list_countries", list_countries);
		// The before-state is taken after the form holds the stored values.
		m_strBeforeStateXML = null;
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageKeyManagerForm, null);
		obj_DAO.clearSession();
		obj_DAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		return "preloadDD";
	}
	
	
	// Saves the default distinguished name through processUpdate under the DEFAULT_DNAME
	// sub-module with operation "UPDATE_DD", using the before-state that preloadDD took.
	public String updateDD() throws Exception {
		if(!isValidToken())
			return "notAuthorized";
		HttpSession obj_session = request.getSession(false);
		int result = processUpdate("ADSS.Module.KEY_MANAGER",
				"ADSS.SubModule.KEY_MANAGER.DEFAULT_DNAME", "update_dd".toUpperCase(), m_objManageKeyManagerForm,
				(String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(
					obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"SUCCESS_MESSAGE", "managegsdn.update.success");
		}else if(result == OPERATION_FAILED){
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "24015");
		}
		m_logger.logDebug("Distinguish Name Updating DONE");
		return "reloadDD";

	}

	
	
	
	// Returns the keys that have no certificates, for the "true" alert group of list.
	private List<ServiceKey> getKeysNotInUse(List<ServiceKey> a_listTotalKeys) {
		List<ServiceKey> list_keysNotInUse = new ArrayList<ServiceKey>();
		ServiceKey obj_serviceKey = null;
		for (Iterator iterator = a_listTotalKeys.iterator(); iterator.hasNext();) {
			obj_serviceKey = (ServiceKey) iterator.next();
			// HMAC and AES keys, recognised by "Hmac" or "AES" in the algorithm name
			// (case-sensitive), are never listed. Each remaining key is listed at most once, when
			// one of the two tests below finds it without certificates; a null set of either kind
			// passes its test on its own.
			if(!obj_serviceKey.getAlgorithm().contains("Hmac") && !obj_serviceKey.getAlgorithm().contains("AES")) {
				if ((obj_serviceKey.getServiceCertificates() == null) || (obj_serviceKey.getServiceCertificates().isEmpty()&&(obj_serviceKey.getCvServiceCertificates()==null || obj_serviceKey.getCvServiceCertificates().isEmpty()))) {
						list_keysNotInUse.add(obj_serviceKey);
						continue;
					
				}
				if ((obj_serviceKey.getCvServiceCertificates() == null) || (obj_serviceKey.getCvServiceCertificates().isEmpty()&&(obj_serviceKey.getServiceCertificates()==null || obj_serviceKey.getServiceCertificates().isEmpty())))  {
						list_keysNotInUse.add(obj_serviceKey);
					
				}
			}
		}
		return list_keysNotInUse;

	}

	// Joins the key ids, each in single quotes, with commas: ids "k1" and "k2" give "'k1','k2'".
	// An empty list gives "" and null gives null.
	private String getKeysId(List<ServiceKey> a_listKeysNotInUsed) {
		ServiceKey obj_serviceKey = null;
		String str_keysIds = "";
		if(a_listKeysNotInUsed != null) {
			for(int i = 0; i < a_listKeysNotInUsed.size(); i++) {
				obj_serviceKey = a_listKeysNotInUsed.get(i);
				str_keysIds += ("'" + obj_serviceKey.getId() + "'");
				if(i + 1 < a_listKeysNotInUsed.size())
					str_keysIds += ",";
			}
			return str_keysIds;
		} else {
			return null;
		}
	}

	// Returns keys with at least one stored certificate, X.509 or CV, that fails checkValidity
	// now, which covers expired and not-yet-valid certificates alike. Each loop stops at the first
	// failure of the key, so a key appears once for each kind of certificate that fails.
	private List<ServiceKey> getExpiredCerts(List<ServiceKey> a_listTotalKeys) throws Exception {
		List<ServiceKey> list_certToExpireKeys = new ArrayList<ServiceKey>();
		ServiceKey obj_serviceKey = null;
		// CV certificates are parsed with the certificate manager for provider name "BC".
		ASC_CVCertificateManager obj_cvCertManager = ASC_CVCertificateManager.getInstance("BC");
		for (Iterator iterator = a_listTotalKeys.iterator(); iterator.hasNext();) {
			obj_serviceKey = (ServiceKey) iterator.next();
			X509Certificate obj_x509Certificate;
			if (obj_serviceKey.getServiceCertificates() != null
					&& !obj_serviceKey.getServiceCertificates().isEmpty()) {
				Set obj_setServiceCerts = obj_serviceKey.getServiceCertificates();
				for (Iterator iterator2 = obj_setServiceCerts.iterator(); iterator2.hasNext();) {
					ServiceCertificate obj_serviceCert = (ServiceCertificate) iterator2.next();
					if (obj_serviceCert.getCertificate() != null) {
						obj_x509Certificate = ASC_Util.decodeCertificate(obj_serviceCert.getCertificate());
						try {
							obj_x509Certificate.checkValidity();
						} catch (Exception ex) {
							list_certToExpireKeys.add(obj_serviceKey);
							break;
						}
					}
				}
			}

			if (obj_serviceKey.getCvServiceCertificates() != null
					&& !obj_serviceKey.getCvServiceCertificates().isEmpty()) {
				Set obj_setServiceCerts = obj_serviceKey.getCvServiceCertificates();
				for (Iterator iterator2 = obj_setServiceCerts.iterator(); iterator2.hasNext();) {
					CvServiceCertificate obj_serviceCert = (CvServiceCertificate) iterator2.next();
					if (obj_serviceCert.getCertificate() != null) {
						ASC_CVCertificate obj_cvCertificate = obj_cvCertManager
								.parseCertificate(obj_serviceCert.getCertificate());
						try {
							obj_cvCertificate.checkValidity();
						} catch (Exception ex) {
							list_certToExpireKeys.add(obj_serviceKey);
							break;
						}
					}
				}
			}

		}
		return list_certToExpireKeys;
	}
	
	
//  ===== to check certs going to be expired =====
    private List<ServiceKey> checkCertsGoingToExpire(List<ServiceKey> a_listCerts) throws Exception 
    {
    	
  	  	// Lists keys with at least one certificate, X.509 or CV, that is valid now but no longer
  	  	// valid at now plus ALERT_CERTIFICATE_VALIDITY_THRESHOLD days. Certificates already
  	  	// invalid are skipped. Each loop stops at its first hit, so a key is added at most once
  	  	// per kind. The threshold must parse as an integer, and both certificate sets must be
  	  	// non-null.
  	  	Calendar obj_calendar = Calendar.getInstance();
  	    obj_calendar.setTime(new Date());
  	    ASC_CVCertificateManager obj_cvCertManager = ASC_CVCertificateManager.getInstance();
  	    Properties obj_consoleProps = ASC_AdvancedSettings.get("console");
  	    // Example: with a threshold of 30, a certificate ending in 10 days passes checkValidity
  	    // now and fails at the shifted date, so its key is listed; one ending in 40 days passes
  	    // both and is not.
  	    obj_calendar.add(Calendar.DATE, Integer.parseInt(obj_consoleProps.getProperty("ALERT_CERTIFICATE_VALIDITY_THRESHOLD")));
      
      List<ServiceKey> list_goingToexpireCertsUser = new ArrayList<>();
      
      for(ServiceKey obj_serviceKey : a_listCerts)
      {
    	  Set obj_setServiceCerts = obj_serviceKey.getServiceCertificates();
    	  
    	  for(Object object_cert : obj_setServiceCerts)
          {
    		  ServiceCertificate obj_serviceCert = (ServiceCertificate)object_cert;
    		  
    		  if(obj_serviceCert.getCertificate() == null)
    			  continue;
    		  
    		  X509Certificate obj_x509Certificate = ASC_Util.decodeCertificate(obj_serviceCert.getCertificate());
		        try
		        {
		        	obj_x509Certificate.checkValidity();
		        	 /* is going to be expired when the Certificate Alert */
		        	try
			        {
				        obj_x509Certificate.checkValidity(obj_calendar.getTime());
			        }
			        catch(Exception exp)
			        {
			        	list_goingToexpireCertsUser.add(obj_serviceKey);
			        	break;
			        }
		        }
		        catch(Exception exp)
		        {
		        	/* this certificate is not valid now */
		        	continue;
		        }
    	  }
    	  
          Set obj_setCVServiceCerts = obj_serviceKey.getCvServiceCertificates();
          
          for(Object object_cert : obj_setCVServiceCerts)
          {
        	  CvServiceCertificate obj_cvServiceCert = (CvServiceCertificate)object_cert;
        	  
        	  if(obj_cvServiceCert.getCertificate() == null)
              {
                  continue;
              }
        	  
        	  ASC_CVCertificate obj_cvCertificate = obj_cvCertManager.parseCertificate(obj_cvServiceCert.getCertificate());
              
              try 
              {
                  /* check certificate validity */
            	  obj_cvCertificate.checkValidity();
            	  /* check certificate is going to be expired when the Certificate Alert */
                  try
                  {
                	  obj_cvCertificate.checkValidity(obj_calendar.getTime());
                  }
                  catch(Exception exp)
                  {
                	list_goingToexpireCertsUser.add(obj_serviceKey);
                	break;
                  }
              }
              catch(Exception exp)
              {
                  /* this certificate is not valid now */
                  continue;
              }
          }
      }
     
      
      return list_goingToexpireCertsUser;
    }

    // Maps template id to name for the template selection list; when ids repeat, the later name is
    // kept.
    private Map<String, String> buildKeyValueMap(List<CertificateTemplate> a_listCertTemplate){
        Map<String, String> map_certificateTemplate = new HashMap<String, String>();
        for(CertificateTemplate obj_certificateTemplate : a_listCertTemplate){
            map_certificateTemplate.put(obj_certificateTemplate.getId(), obj_certificateTemplate.getName());
        }
        return map_certificateTemplate;
    }

    // Returns the list value that equals the code ignoring case, taking the last such entry, or ""
    // when none matches; for example "de" gives the list's "DE" when that entry exists.
    private String buildCountryValueBean(List<ASC_CountryLabelValueBean> a_listCountries, String a_strCountryCode){
        String str_countryName = "";
        for(ASC_CountryLabelValueBean obj_country : a_listCountries){
            if(obj_country.getValue().equalsIgnoreCase(a_strCountryCode)){
                str_countryName = obj_country.getValue();
            }
        }
        return str_countryName;
    }

    // Returns the last map value that equals a_strTemplateId ignoring case, as stored in the map,
    // or "" when none does.
    private String buildCertTemplate(Map<String, String> a_mapTemplates, String a_strTemplateId){
        String str_templateId = "";
        for (Map.Entry<String, String> entry : a_mapTemplates.entrySet()) {
            if(entry.getValue().equalsIgnoreCase(a_strTemplateId)){
                str_templateId = entry.getValue();
            }
        }
        return str_templateId;
    }

    // Collects every value of the attribute a_strFieldName from a subject name split on commas,
    // comparing names ignoring case. An element without "=" right after a match is taken as the
    // rest of a value that held an escaped comma and is joined back, and backslash escapes are
    // removed afterwards. Example: "O=Sales\, East,C=DE" splits into "O=Sales\", " East" and
    // "C=DE", and the field "O" gives "Sales, East".
    private List<String> getSubjectNameFields(String[] a_arrSubjectName, String a_strFieldName){

        List<String> list_value = new ArrayList<>();
        int i = -1;
        for (String str_subjectName : a_arrSubjectName) {
            i++;
            // Only the text between the first and the second "=" of an element is taken as the
            // value.
            String[] arr_field = str_subjectName.split("=");
            if (arr_field[0].equalsIgnoreCase(a_strFieldName)) {
                if (i + 1 < a_arrSubjectName.length) {
                    if (!a_arrSubjectName[i + 1].contains("="))
                        list_value.add(arr_field[1] + "," + a_arrSubjectName[i + 1]);
                    else
                        list_value.add(arr_field[1]);
                } else
                    list_value.add(arr_field[1]);

            }
        }
        // the values plain, their RFC 2253 escapes ("\,") undone
        list_value.replaceAll(str_value -> str_value.replaceAll("\\\\(.)", "$1"));
        return list_value;
    }

    // Returns the value of the first element whose attribute name equals a_strFieldName ignoring
    // case, or "" when none does. For example ["C=DE","C=FR"] with "C" gives "DE".
    private String getSubjectCountryField(String[] a_arrSubjectName, String a_strFieldName){
        String str_value = "";
        for (String str_subjectName : a_arrSubjectName) {
            String[] arr_field = str_subjectName.split("=");
            if (arr_field[0].equalsIgnoreCase(a_strFieldName)) {
                str_value = arr_field[1];
                return str_value;
            }
        }
        return str_value;
    }
	
	// Maps the template's hash name, ignoring case, to an RSA signature algorithm. SHA1, SHA224,
	// SHA384 and SHA512 map to their own algorithms, and anything else, including null or
	// "SHA256", gives SHA-256 with RSA.
	private AlgorithmID getRsaSignatureAlgorithm(String a_strSignatureAlgorithm)
    {
        if ("SHA1".equalsIgnoreCase(a_strSignatureAlgorithm))
            return AlgorithmID.sha1WithRSAEncryption;
        else if ("SHA224".equalsIgnoreCase(a_strSignatureAlgorithm))
            return AlgorithmID.sha224WithRSAEncryption;
        else if ("SHA384".equalsIgnoreCase(a_strSignatureAlgorithm))
            return AlgorithmID.sha384WithRSAEncryption;
        else if ("SHA512".equalsIgnoreCase(a_strSignatureAlgorithm))
            return AlgorithmID.sha512WithRSAEncryption;
        else return AlgorithmID.sha256WithRSAEncryption;
    }

    // Same mapping for ECDSA, where anything unrecognised, including null, gives ECDSA with
    // SHA-256.
    private AlgorithmID getEcdsaSignatureAlgorithm(String a_strSignatureAlgorithm)
    {
        if ("SHA1".equalsIgnoreCase(a_strSignatureAlgorithm))
            return AlgorithmID.ecdsa_With_SHA1;
        else if ("SHA224".equalsIgnoreCase(a_strSignatureAlgorithm))
            return AlgorithmID.ecdsa_With_SHA224;
        else if ("SHA384".equalsIgnoreCase(a_strSignatureAlgorithm))
            return AlgorithmID.ecdsa_With_SHA384;
        else if ("SHA512".equalsIgnoreCase(a_strSignatureAlgorithm))
            return AlgorithmID.ecdsa_With_SHA512;
        else return AlgorithmID.ecdsa_With_SHA256;
    }
	
	public String getCriteriaQuery() 
	{
		return m_strCriteriaQuery;
	}

	public void setCriteriaQuery(String a_strCriteriaQuery) 
	{
		this.m_strCriteriaQuery = a_strCriteriaQuery;
	}
	
	
	public String getPagingQuery() 
	{
		return m_strPagingQuery;
	}

	public void setPagingQuery(String a_strPagingQuery) 
	{
		this.m_strPagingQuery = a_strPagingQuery;
	}
	
	
	public String getCertificatePagingQuery() 
	{
		return m_strCertPagingQuery;
	}

	public void setCertificatePagingQuery(String a_strCertPagingQuery) 
	{
		this.m_strCertPagingQuery = a_strCertPagingQuery;
	}
	
	
	// Returns the action's own Properties object, so callers add parameters directly to the set
	// used by the certificate search.
	public Properties getPropQueryParameters() 
	{
		return m_propQueryParameters;
	}

	public void setPropQueryParameters(Properties a_propQueryParameters) 
	{
		this.m_propQueryParameters = a_propQueryParameters;
	}

	// Builds a request for the rekeyed CSCA key through generateCertificateRequest, using the new
	// key's key pair and algorithm and the form as prepared by the caller, and stores it encoded
	// on the form. For the link certificate the caller has already set useCA to
	// LINKED_CERTIFICATE, which changes how an EC signature algorithm is chosen.
	private void createCertificateRequest(ServiceKey a_newServiceKey, ServiceKey a_oldServiceKey, boolean a_bIsLinkCertificate) throws Exception {
        /* create certificate request from the key pair of the new service key */
        PublicKey obj_publicKey = ASC_KeyStoreManager.getPublicKeyImpl(a_newServiceKey.getId(), a_newServiceKey.getAlgorithm());
        PrivateKey obj_privateKey = null;
        obj_privateKey = ASC_KeyStoreManager.getPrivateKeyImpl(a_newServiceKey.getId());
        KeyPair obj_KeyPair = new KeyPair(obj_publicKey, obj_privateKey);
        // When signing fails, generateCertificateRequest returns null and the encoding step that
        // follows throws, which rekeyCertificate handles as a failed step.
        CertificateRequest obj_certificateRequest = this.generateCertificateRequest(m_objManageKeyManagerForm, obj_KeyPair, a_newServiceKey.getAlgorithm());

        /* set certificate request */
        String str_request = ASC_Util.encode(obj_certificateRequest.toByteArray());
        // The form is set up like a self-signed software certificate: status ACTIVE, no crypto
        // profile and no import to a device.
        this.m_objManageKeyManagerForm.setPkcsRequest(str_request);
        this.m_objManageKeyManagerForm.setCertificateStatus("ACTIVE");
        this.m_objManageKeyManagerForm.setCryptoProfileId((String)null);
        this.m_objManageKeyManagerForm.setImportCertToDevice("FALSE");
    }

	// Copies the certificate's subject alternative names onto the form and into the session lists
	// list_rfc822Name and list_dNSName. RFC 822, DNS and IP address values come from
	// getSubjectAlternativeNames, while otherName and directory name values are read from the
	// parsed extension. A flag is set only for a type that has values.
	private void setSubjectAltName(X509Certificate obj_x509Certificate, HttpSession obj_session) throws Exception{

        List<String> list_rfc822Name = new ArrayList<>();
        List<String> list_dnsName = new ArrayList<>();
        List<String> list_ipAddress = new ArrayList<>();
        List<String> list_directoryName = new ArrayList<>();

        /* Fetch the SAN */
        if(obj_x509Certificate.getExtension(SubjectAltName.oid) != null) {
            // getSubjectAlternativeNames returns each name as a two-element list of type number
            // and value. RFC 822, DNS and IP address values are read as strings here, and other
            // types are left to the extension walk below.
            for (List<?> list_subAltName : obj_x509Certificate.getSubjectAlternativeNames()) {
                int OID  = (Integer) list_subAltName.get(0);
                switch (OID) {
                    case GeneralName.rfc822Name:
                        list_rfc822Name.add((String) list_subAltName.get(1));
                        break;
                    case GeneralName.dNSName:
                        list_dnsName.add((String) list_subAltName.get(1));
                        break;
                    case GeneralName.iPAddress:
                        list_ipAddress.add((String) list_subAltName.get(1));
                        break;
                }
            }

            // The two session lists are set even when empty, replacing earlier ones, while only
            // types that found values set the form.
            obj_session.setAttribute("list_rfc822Name", list_rfc822Name);
            obj_session.setAttribute("list_dNSName", list_dnsName);

            if(!list_rfc822Name.isEmpty()) {
                this.m_objManageKeyManagerForm.setRfc822Name(true);
                this.m_objManageKeyManagerForm.setRfc822NameValues(list_rfc822Name.toArray(new String[list_rfc822Name.size()]));
            }

            if(!list_dnsName.isEmpty()) {
                this.m_objManageKeyManagerForm.setDnsName(true);
                this.m_objManageKeyManagerForm.setDnsNameValues(list_dnsName.toArray(new String[list_dnsName.size()]));
            }

            if(!list_ipAddress.isEmpty()) {
                this.m_objManageKeyManagerForm.setIpAddress(true);
                this.m_objManageKeyManagerForm.setIpAddressValues(list_ipAddress.toArray(new String[list_ipAddress.size()]));
            }


            /* Fetch the OtherName checkbox,Oid and UTF8string,IAString values and directory name values in the views, from SubjectAltName of the certificate */
            SubjectAltName obj_subjectAltName = (SubjectAltName)obj_x509Certificate.getExtension(SubjectAltName.oid);

            if(obj_subjectAltName != null) {
                Enumeration<GeneralName> obj_enGeneralNames = obj_subjectAltName.getGeneralNames().getNames();
                Object otherName = null;
                List<String> lst_subjectAltNameOtherNameOid = null;
                List<String> lst_subjectAltNameOtherNameValue = null;
                LinkedList<String> lst_subjectAltNameOtherNameEncodedValues= new LinkedList<String>();
                while (obj_enGeneralNames.hasMoreElements()) {
                    GeneralName obj_generalName = obj_enGeneralNames.nextElement();

                    /* If SAN, type is '0' - it means otherName,so fetch the otherName values from SAN */
                    if(obj_generalName.getType() == 0 ){

                        // An otherName is read as a SEQUENCE whose ObjectID components give the
                        // OIDs and whose last CON_SPEC component holds the value.
                        otherName = obj_generalName.getName();
                        SEQUENCE sq =(SEQUENCE) otherName;
                        Enumeration obj_en = sq.getComponents();
                        CON_SPEC obj_CONSPEC = null;
                        while(obj_en.hasMoreElements()) {

                            Object obj_ = obj_en.nextElement();

                            if (obj_ instanceof ObjectID) {
                                ObjectID objectID = (ObjectID)obj_;
                                if(lst_subjectAltNameOtherNameOid == null) {
                                    lst_subjectAltNameOtherNameOid = new ArrayList<>();
                                }
                                /* Fetch the OID value of otherName*/
                                lst_subjectAltNameOtherNameOid.add(objectID.getID());
                            }
                            else if (obj_ instanceof CON_SPEC ) {
                                obj_CONSPEC = (CON_SPEC)obj_;
                                }
                        }
                        Enumeration enum_CONSPEC = obj_CONSPEC.getComponents();

                        while(enum_CONSPEC.hasMoreElements()) {
                            Object obj_elem = enum_CONSPEC.nextElement();
                            // One encoding label is added per value, UTF8String by default and
                            // swapped for IA5String with IA5 values, so labels stay aligned with
                            // values. PrintableString values keep the UTF8String label,
                            // OCTET_STRING values are written by Util.toString with ":" between
                            // bytes, and any other type must be a UTF8String.
                            lst_subjectAltNameOtherNameEncodedValues.add("UTF8String"); // add UTF8String type by default

                            if (obj_elem instanceof OCTET_STRING) {
                                OCTET_STRING oCTET_STRING = (OCTET_STRING) obj_elem;
                                if(lst_subjectAltNameOtherNameValue == null) {
                                    lst_subjectAltNameOtherNameValue = new ArrayList<>();
                                }
                                lst_subjectAltNameOtherNameValue.add(Util.toString(oCTET_STRING.getWholeValue(), ":"));

                            } else if (obj_elem instanceof IA5String) {
                                IA5String iA5String = (IA5String) obj_elem;
                                if(lst_subjectAltNameOtherNameValue == null) {
                                    lst_subjectAltNameOtherNameValue = new ArrayList<>();
                                }
                                /* Fetch the IA5String values of otherName in SAN*/
                                lst_subjectAltNameOtherNameValue.add((String)iA5String.getValue());

                                lst_subjectAltNameOtherNameEncodedValues.removeLast(); //remove UTF8String added by default
                                lst_subjectAltNameOtherNameEncodedValues.add("IA5String"); //encoding type

                            } else if (obj_elem instanceof PrintableString) {
                                PrintableString printableString = (PrintableString)obj_elem;
                                if(lst_subjectAltNameOtherNameValue == null) {
                                    lst_subjectAltNameOtherNameValue = new ArrayList<>();
                                }
                                /* Fetch the PrintableString values of otherName in SAN*/
                                lst_subjectAltNameOtherNameValue.add((String)printableString.getValue());

                            } else {
                                UTF8String obj_ = (UTF8String)obj_elem;
                                if(lst_subjectAltNameOtherNameValue == null) {
                                    lst_subjectAltNameOtherNameValue = new ArrayList<>();
                                }
                                /* Fetch the UTF8String values of otherName in SAN*/
                                lst_subjectAltNameOtherNameValue.add((String)obj_.getValue());
                            }
                        }
                        /* directoryName entries in SAN */
                    } else if(obj_generalName.getType() == 4 ) { //4 is for directory name

                        // Type 4 entries holding a Name are converted to the text form the request
                        // page uses.
                        otherName = obj_generalName.getName();

                        if (otherName instanceof Name) {
                        	/* Fetch the directory name values in SAN */
                            list_directoryName.add(ASC_Util.composeIaikNameToAscDNs((Name) otherName));
                        }
                    }
                }
                // The otherName fields are set only when both OIDs and values were found.
                if (lst_subjectAltNameOtherNameOid != null && lst_subjectAltNameOtherNameValue != null && !lst_subjectAltNameOtherNameOid.isEmpty() && !lst_subjectAltNameOtherNameValue.isEmpty()) {
                    this.m_objManageKeyManagerForm.setOtherName(true);
                    this.m_objManageKeyManagerForm.setOtherNameOidValues(lst_subjectAltNameOtherNameOid.toArray(new String[lst_subjectAltNameOtherNameOid.size()]));
                    this.m_objManageKeyManagerForm.setOtherNameValues(lst_subjectAltNameOtherNameValue.toArray(new String[lst_subjectAltNameOtherNameValue.size()]));
                    this.m_objManageKeyManagerForm.setOtherNameEncodeValues(lst_subjectAltNameOtherNameEncodedValues.toArray(new String[lst_subjectAltNameOtherNameEncodedValues.size()]));
                }

                if(!list_directoryName.isEmpty()) {
                    this.m_objManageKeyManagerForm.setDirectoryName(true);
                    this.m_objManageKeyManagerForm.setDirectoryNameValues(list_directoryName.toArray(new String[list_directoryName.size()]));
                }
            }
        }
    }

    // Fills the form's subject fields and the session lists for the rekey page from a subject
    // split on commas, in the same way renewCertificate does, and refreshes list_countries.
    // getSession() creates a session when none exists.
    private void setSubjectDN(String[] str_arrCertSubject) throws Exception{
        HttpSession obj_session = this.request.getSession();

        List<String> str_businessCateogry = getSubjectNameFields(str_arrCertSubject, "2.5.4.15");

        if (str_businessCateogry.isEmpty()) {
            str_businessCateogry = getSubjectNameFields(str_arrCertSubject, "businessCategory");
        }

        List<ASC_CountryLabelValueBean> list_countries = getCountriesList();

        if (obj_session.getAttribute("list_countries") != null) {
            obj_session.removeAttribute("list_countries");
        }

        obj_session.setAttribute("list_countries", list_countries);

        this.m_objManageKeyManagerForm.setCountry(buildCountryValueBean(list_countries, getSubjectCountryField(str_arrCertSubject, "C")));
        this.m_objManageKeyManagerForm.setCountries(String.join("!!", getSubjectNameFields(str_arrCertSubject, "C")));
        this.m_objManageKeyManagerForm.setCommonName(String.join(",", getSubjectNameFields(str_arrCertSubject, "CN")));
        this.m_objManageKeyManagerForm.setGivenName(String.join(",", getSubjectNameFields(str_arrCertSubject, "givenName")));
        this.m_objManageKeyManagerForm.setSurname(String.join(",", getSubjectNameFields(str_arrCertSubject, "SN")));
        this.m_objManageKeyManagerForm.setTitle(String.join(",", getSubjectNameFields(str_arrCertSubject, "T")));
        this.m_objManageKeyManagerForm.setOrganizationIdentifier(String.join(",", getSubjectNameFields(str_arrCertSubject, "2.5.4.97")));
        this.m_objManageKeyManagerForm.setOrganizationUnit(String.join(",", getSubjectNameFields(str_arrCertSubject, "OU")));
        this.m_objManageKeyManagerForm.setOrganization(String.join(",", getSubjectNameFields(str_arrCertSubject, "O")));
        this.m_objManageKeyManagerForm.setEmail(String.join(",", getSubjectNameFields(str_arrCertSubject, "EMAIL")));
        this.m_objManageKeyManagerForm.setLocality(String.join(",", getSubjectNameFields(str_arrCertSubject, "L")));
        this.m_objManageKeyManagerForm.setStreet(String.join(",", getSubjectNameFields(str_arrCertSubject, "STREET")));
        this.m_objManageKeyManagerForm.setPostalCode(String.join(",", getSubjectNameFields(str_arrCertSubject, "postalCode")));
        this.m_objManageKeyManagerForm.setState(String.join(",", getSubjectNameFields(str_arrCertSubject, "ST")));
        this.m_objManageKeyManagerForm.setSerialNumber(String.join(",", getSubjectNameFields(str_arrCertSubject, "serialNumber")));
        this.m_objManageKeyManagerForm.setBusinessCatagory(String.join(",", str_businessCateogry));

        obj_session.setAttribute("certCommonName", getSubjectNameFields(str_arrCertSubject, "CN"));
        obj_session.setAttribute("certGivenName", getSubjectNameFields(str_arrCertSubject, "givenName"));
        obj_session.setAttribute("certSurName", getSubjectNameFields(str_arrCertSubject, "SN"));
        obj_session.setAttribute("certTitle", getSubjectNameFields(str_arrCertSubject, "T"));
        obj_session.setAttribute("certOrganizationIdentifier", getSubjectNameFields(str_arrCertSubject, "2.5.4.97"));
        obj_session.setAttribute("certOrganizationUnit", getSubjectNameFields(str_arrCertSubject, "OU"));
        obj_session.setAttribute("certOrganization", getSubjectNameFields(str_arrCertSubject, "O"));
        obj_session.setAttribute("certEmail", getSubjectNameFields(str_arrCertSubject, "EMAIL"));
        obj_session.setAttribute("certLocality", getSubjectNameFields(str_arrCertSubject, "L"));
        obj_session.setAttribute("certStreet", getSubjectNameFields(str_arrCertSubject, "STREET"));
        obj_session.setAttribute("certPostalCode", getSubjectNameFields(str_arrCertSubject, "postalCode"));
        obj_session.setAttribute("certState", getSubjectNameFields(str_arrCertSubject, "ST"));
        obj_session.setAttribute("certSerialNumber", getSubjectNameFields(str_arrCertSubject, "serialNumber"));
        obj_session.setAttribute("certBusinessCategory", str_businessCateogry);
    }

    /**
     * SetKeyDetails
     */
    private void setKeyDetails() {
        // The new key is a CSCA key that gets a self-signed certificate and no internal CA.
        this.m_objManageKeyManagerForm.setPurpose("CSCA");
        this.m_objManageKeyManagerForm.setUseCA("SELF_SIGNED_CERTIFICATE");
        this.m_objManageKeyManagerForm.setInternalCA(false);
        // A new profile of "software", in any case and with surrounding spaces, becomes the empty
        // profile id; any other value is kept trimmed. All new* fields and getCertTemplate must be
        // non-null.
        this.m_objManageKeyManagerForm.setCryptoProfileId(this.m_objManageKeyManagerForm.getNewCryptoProfileId().trim().equalsIgnoreCase("software") ? "" : this.m_objManageKeyManagerForm.getNewCryptoProfileId().trim());
        this.m_objManageKeyManagerForm.setKeyAlias(this.m_objManageKeyManagerForm.getNewKeyAlias().trim());
        this.m_objManageKeyManagerForm.setAlgorithm(this.m_objManageKeyManagerForm.getNewAlgorithm().trim());
        this.m_objManageKeyManagerForm.setKeyLength(this.m_objManageKeyManagerForm.getNewKeyLength());
        this.m_objManageKeyManagerForm.setDescription(this.m_objManageKeyManagerForm.getNewDescription().trim());
        this.m_objManageKeyManagerForm.setCertficateTemplateId(this.m_objManageKeyManagerForm.getCertTemplate());
        //set certificate template

        if (!this.m_objManageKeyManagerForm.isNameChangeEnabled()) {

            // When the template forbids name changes, every subject field is overwritten with its
            // previous value, so the new certificate keeps the old subject.
            this.m_objManageKeyManagerForm.setCommonName(this.m_objManageKeyManagerForm.getPrevCommonName().trim());
            this.m_objManageKeyManagerForm.setCountry(this.m_objManageKeyManagerForm.getPrevCountry().trim());
            this.m_objManageKeyManagerForm.setGivenName(this.m_objManageKeyManagerForm.getPrevGivenName().trim());
            this.m_objManageKeyManagerForm.setSurname(this.m_objManageKeyManagerForm.getPrevSurname().trim());
            this.m_objManageKeyManagerForm.setTitle(this.m_objManageKeyManagerForm.getPrevTitle().trim());
            this.m_objManageKeyManagerForm.setOrganizationUnit(this.m_objManageKeyManagerForm.getPrevOrganizationUnit().trim());
            this.m_objManageKeyManagerForm.setOrganization(this.m_objManageKeyManagerForm.getPrevOrganization().trim());
            this.m_objManageKeyManagerForm.setOrganizationIdentifier(this.m_objManageKeyManagerForm.getPrevOrganizationIdentifier().trim());
            this.m_objManageKeyManagerForm.setEmail(this.m_objManageKeyManagerForm.getPrevEmail().trim());
            this.m_objManageKeyManagerForm.setLocality(this.m_objManageKeyManagerForm.getPrevLocality().trim());
            this.m_objManageKeyManagerForm.setStreet(this.m_objManageKeyManagerForm.getPrevStreet().trim());
            this.m_objManageKeyManagerForm.setPostalCode(this.m_objManageKeyManagerForm.getPrevPostalCode().trim());
            this.m_objManageKeyManagerForm.setState(this.m_objManageKeyManagerForm.getPrevState().trim());
            this.m_objManageKeyManagerForm.setSerialNumber(this.m_objManageKeyManagerForm.getPrevSerialNumber().trim());
            this.m_objManageKeyManagerForm.setBusinessCatagory(this.m_objManageKeyManagerForm.getPrevBusinessCatagory().trim());
        } else {
            //Get the request type from managerAction
            String l_strManageAction = this.isSubjectDnChanged();
            // With name changes allowed, the request type records whether any subject field
            // differs from its previous value.
            this.m_objManageKeyManagerForm.setCscaRequest(l_strManageAction);
        }
    }

    /**
     * IsSubjectDnChanged
     *
     * @return String
     */
    private String isSubjectDnChanged() {

        //Check the existing status and respective name fields
        if (!this.m_objManageKeyManagerForm.getCommonName().trim().equals(this.m_objManageKeyManagerForm.getPrevCommonName().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getGivenName().trim().equals(this.m_objManageKeyManagerForm.getPrevGivenName().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getSurname().trim().equals(this.m_objManageKeyManagerForm.getPrevSurname().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getTitle().trim().equals(this.m_objManageKeyManagerForm.getPrevTitle().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getOrganization().trim().equals(this.m_objManageKeyManagerForm.getPrevOrganization().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getOrganizationIdentifier().trim().equals(this.m_objManageKeyManagerForm.getPrevOrganizationIdentifier().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getOrganizationUnit().trim().equals(this.m_objManageKeyManagerForm.getPrevOrganizationUnit().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getEmail().trim().equals(this.m_objManageKeyManagerForm.getPrevEmail().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getLocality().trim().equals(this.m_objManageKeyManagerForm.getPrevLocality().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getStreet().trim().equals(this.m_objManageKeyManagerForm.getPrevStreet().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getPostalCode().trim().equals(this.m_objManageKeyManagerForm.getPrevPostalCode().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getState().trim().equals(this.m_objManageKeyManagerForm.getPrevState().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getSerialNumber().trim().equals(this.m_objManageKeyManagerForm.getPrevSerialNumber().trim())) {

            return "csca_rekey_name_change";
        }

        if (!this.m_objManageKeyManagerForm.getBusinessCatagory().trim().equals(this.m_objManageKeyManagerForm.getPrevBusinessCatagory().trim())) {

            return "csca_rekey_name_change";
        }

        // Country is not among the fields compared; all fields are trimmed on both sides, so "CSCA
        // 1" and "CSCA 1 " count as unchanged.
        return "csca_rekey";
    }
}
