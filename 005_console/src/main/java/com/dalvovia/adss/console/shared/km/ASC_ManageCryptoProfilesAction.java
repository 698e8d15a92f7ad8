/*
 * Struts 2 console action that lists, creates, edits, deletes and tests crypto profiles (PKCS#11,
 * AWS CloudHSM, Azure Key Vault and MSCAPI), keeps track of the default profile, and imports
 * device keys as service keys. Each public method is an action method working on the
 * session-scoped ASC_ManageCryptoProfilesForm, and each one that opens an ASC_ConsoleDAO closes it
 * in a finally block. Writes go through processUpdate together with an XML before-state snapshot
 * taken in load(), delete() or makeDefault(). The form's method and methodBefore fields record the
 * last step, and testConnection relies on methodBefore to tell typed secrets from encoded copies
 * of stored ones. Session attributes such as csList, slotList, keyList, kekList and
 * certTemplateList carry lists from one step to the page or step that reads them.
 */
package com.dalvovia.adss.console.shared.km;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.ASC_WindowsKeyStore;
import com.dalvovia.adss.common.enums.cryptosource.ASC_CryptoSourceVendorsEnum;
import com.dalvovia.adss.common.enums.cryptosource.ASC_HardwareCryptoProfileAttributesEnum;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.HardwareCryptoProfileAttribute;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.pkcs11.ASC_HsmManager;
import com.dalvovia.common.api.pkcs11.ASC_HsmProfileInfoVO;
import com.dalvovia.common.api.pkcs11.utimaco.ASC_UtimacoHsmManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.meta.calta.HouseKeeper;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import iaik.x509.X509Certificate;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.crypto.SecretKey;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;

public class ASC_ManageCryptoProfilesAction extends ASC_CommonAction
		implements ValidationErrorAware, ScopedModelDriven<ASC_CommonForm> {

	private static final long serialVersionUID = 4130458738542189655L;
	/**
	 * Result name returned by actionErrorOccurred when validation fails; it starts as "input", and
	 * validate() switches it to insert, update or importKeys so the user lands back on the page of
	 * the failing step.
	 */
	private String m_errorResult = "input";

	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageCryptoProfilesAction.class);
	int intFetchRecSize;
	/**
	 * Query fragments for list(): str_query is the HQL from-and-where fragment passed to
	 * listHardwareCryptoProfile, and str_pagingQuery is the matching count query used for paging.
	 * Both stay empty unless the getAlerts parameter narrows the grid to disconnected profiles.
	 */
	String str_query = "";
	String str_pagingQuery = "";
	/**
	 * Scope key returned by getScopeKey, under which the ScopedModelDriven interceptor stores and
	 * looks up the form model between requests.
	 */
	public static final String CRYPTO_PROFILE_SESSION_KEY = "manageCryptoProfilesForm";

	public List<ASC_CryptoSourceVendorsEnum> getVendorsList() {
		return vendorsList;
	}

	/**
	 * Every vendor constant in declaration order, exposed to the page through getVendorsList;
	 * Arrays.asList gives a fixed-size list.
	 */
	private final List<ASC_CryptoSourceVendorsEnum> vendorsList = Arrays.asList(ASC_CryptoSourceVendorsEnum.values());
	/**
	 * Form model injected by setModel. Every action method reads and writes it, and it is the
	 * object serialized into the before-state XML.
	 */
	private ASC_ManageCryptoProfilesForm m_objManageCryptoProfilesForm = null;

	@Override
	public ASC_ManageCryptoProfilesForm getModel() {
		return m_objManageCryptoProfilesForm;
	}

	/**
	 * Struts 2 calls this after validation has failed; the message is ignored and the result name
	 * chosen in validate() is returned.
	 */
	public String actionErrorOccurred(String errorMessage) {
		return m_errorResult;
	}

	public String getScopeKey() {
		return CRYPTO_PROFILE_SESSION_KEY;
	}

	@Override
	public void setModel(ASC_CommonForm a_objCommonForm) {
		// The cast throws ClassCastException if the interceptor supplies any other ASC_CommonForm
		// subtype.
		m_objManageCryptoProfilesForm = (ASC_ManageCryptoProfilesForm) a_objCommonForm;
	}

	/**
	 * Ignores the given key, so getScopeKey keeps returning CRYPTO_PROFILE_SESSION_KEY.
	 */
	public void setScopeKey(String scopeKey) {
	}

	/**
	 * Builds the profiles grid. It ensures a DEFAULT_CRYPTO_PROFILE global setting exists,
	 * optionally narrows the query to disconnected profiles, and fetches one page. It then labels
	 * each row's hmac column, marks which profile is the default, and stores the labelled list in
	 * the session as csList.
	 */
	@SuppressWarnings("unchecked")
	public String list() throws Exception {
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
			HttpSession obj_session = request.getSession(false);
			// The licence flag is cleared first, so a licence that is no longer enabled removes
			// the flag instead of leaving an earlier TRUE in place.
			obj_session.removeAttribute("SESSION_KEY_WRAPPING_LICENSED");
			// check if key wrapping / unwrapping is licensed for the customer
			if (ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER", "KEY_WRAPPING")) {
				obj_session.setAttribute("SESSION_KEY_WRAPPING_LICENSED", "TRUE");
			}

			// A missing setting is created as SOFTWARE on the spot, so getDefaultHCPId is non-null
			// for the row loop below and for the default check in delete().
			GlobalSetting obj_defaultCryptoProfile = obj_DAO.getGSEntry("DEFAULT_CRYPTO_PROFILE");
			if (obj_defaultCryptoProfile == null) {
				m_objLogManager.logDebug(
						"Default Profile is not configured in global setting. Added 'SOFTWARE' as a default crypto profile");

				obj_defaultCryptoProfile = new GlobalSetting("DEFAULT_CRYPTO_PROFILE");
				obj_defaultCryptoProfile.setParameterValue("SOFTWARE");

				obj_DAO.insertRecord(obj_defaultCryptoProfile);
			}

			m_objManageCryptoProfilesForm.setDefaultHCPId(obj_defaultCryptoProfile.getParameterValue());

			m_objLogManager.logDebug("Default Profile: " + m_objManageCryptoProfilesForm.getDefaultHCPId());

			// Both flags start false. The row loop sets hardwareDefault, and the block after the
			// loop chooses software or MSCAPI only when no fetched row matched.
			m_objManageCryptoProfilesForm.setHardwareDefault(false);
			m_objManageCryptoProfilesForm.setSoftwareDefault(false);

			// Show All, or a request carrying both sortColumn and sortOrder, clears any alert
			// filter held in the query fields and goes back to the full list.
			if (m_objManageCryptoProfilesForm.getFetchDirection().equalsIgnoreCase("ShowAll")
					|| (request.getParameter("sortColumn") != null && request.getParameter("sortOrder") != null)) {
				str_pagingQuery = "";
				str_query = "";
			}
			// With getAlerts, all profiles are loaded and reduced to those counted as
			// disconnected, and their ids become an IN clause. For example, ids HSM1 and HSM2 give
			// " from HardwareCryptoProfile as hcp where hcp.id IN ('HSM1','HSM2')". If none
			// qualify, the query fields keep their current values.
			if (request.getParameter("getAlerts") != null) {
				List<HardwareCryptoProfile> list_csList = (List<HardwareCryptoProfile>) obj_DAO
						.getAllRecords(HardwareCryptoProfile.class);
				list_csList = getAllDisconnectedCryptoSources(list_csList);
				if (list_csList != null && !list_csList.isEmpty()) {
					str_query = " from HardwareCryptoProfile as hcp where hcp.id IN (" + getCryptoIds(list_csList)
							+ ")";
					str_pagingQuery = "select count(*) " + str_query;
				}
			}

			// now fetch list of crypto profiles here
			processPagingTraverse(request, m_objManageCryptoProfilesForm, "ADSS.Module.KEY_MANAGER",
					"HardwareCryptoProfile", intFetchRecSize, str_pagingQuery);
			// processPagingTraverse has just updated the form's start pointer and page size, and
			// the fetch below uses both.
			int intStartRecPointer = (int) m_objManageCryptoProfilesForm.getStartRecordPointer();

			// Lists built by other steps are dropped, so pages opened afterwards do not show
			// profiles, slots or keys from an earlier visit.
			obj_session.removeAttribute("csList");
			obj_session.removeAttribute("slotList");
			obj_session.removeAttribute("keyList");

			if (request.getParameter("sortColumn") != null) {
				m_objManageCryptoProfilesForm.setSortedColumn(request.getParameter("sortColumn"));
			}

			if (request.getParameter("sortOrder") != null) {
				m_objManageCryptoProfilesForm.setSortedOrder(request.getParameter("sortOrder"));
			}

			m_objLogManager.logDebug("Loading Crypto Profiles List...");

			List<HardwareCryptoProfile> list_csList = obj_DAO.listHardwareCryptoProfile(
					intStartRecPointer, m_objManageCryptoProfilesForm.getIntFetchRecSize(), str_query,
					m_objManageCryptoProfilesForm.getSortedColumn(), m_objManageCryptoProfilesForm.getSortedOrder());

			// verifyHmacForGrid runs before the loop, which reads each row's hmac value to choose
			// the label shown in the grid.
			verifyHmacForGrid(list_csList);

			boolean connected = false;
			// Boolean.valueOf yields false for a missing value or any text other than "true" (case
			// ignored), so the TAMPERED label appears only while HMAC_ENABLE is true.
			boolean b_hmacEnable = Boolean.valueOf(obj_DAO.getGlobalSetting("HMAC_ENABLE"));
			if (list_csList != null && !list_csList.isEmpty()) {
				for (HardwareCryptoProfile hardwareCryptoProfile : list_csList) {
					try {
						m_objLogManager.logDebug("Crypto Profile '" + hardwareCryptoProfile.getId() + "', type '"
								+ hardwareCryptoProfile.getCryptoSource() + "'");

						// Azure Key Vault rows are not checked for connectivity. With HMAC on, a
						// null or TAMPERED hmac is shown as TAMPERED; any other value is shown as
						// Available.
						if (hardwareCryptoProfile.getCryptoSource().equals("AZURE_KEY_VAULT")) {
							if (b_hmacEnable && (hardwareCryptoProfile.getHmac() == null
									|| hardwareCryptoProfile.getHmac().equals("TAMPERED"))) {
								hardwareCryptoProfile.setHmac("TAMPERED");
							} else {
								hardwareCryptoProfile.setHmac("Available");
							}
						} else if ((hardwareCryptoProfile.getCryptoSource().equals("PKCS_11")
								|| hardwareCryptoProfile.getCryptoSource().equalsIgnoreCase("PKCS#11")
								|| hardwareCryptoProfile.getCryptoSource().equals("AWS_CLOUD_HSM"))
								) {
							// PKCS#11 and AWS CloudHSM rows show Available only when a manager is
							// registered for the profile id and both validateConnection and
							// isUserLoggedIn return true. An unregistered profile or a failed
							// check shows Not Available. In every branch, HMAC on with a null or
							// TAMPERED hmac shows TAMPERED instead. Rows of other sources keep
							// their hmac value.
							if (ASC_KeyStoreManager
									.getMultiHsmManager() != null) {
								if (ASC_KeyStoreManager
										.getMultiHsmManager().getAllHsmManagers() != null && ASC_KeyStoreManager
										.getMultiHsmManager().getAllHsmManagers().length > 0
										&& ASC_KeyStoreManager
												.getMultiHsmManager()
												.getHsmManager(hardwareCryptoProfile.getId()) != null) {
									ASC_HsmManager hsm = ASC_KeyStoreManager
											.getMultiHsmManager()
											.getHsmManager(hardwareCryptoProfile.getId());
									m_objLogManager.logDebug("Validating PKCS#11 device Session");
									if (hsm.validateConnection() && hsm.isUserLoggedIn()) {
										connected = true;

										if (b_hmacEnable && (hardwareCryptoProfile.getHmac() == null
												|| hardwareCryptoProfile.getHmac().equals("TAMPERED"))) {
											hardwareCryptoProfile.setHmac("TAMPERED");
										} else {
											hardwareCryptoProfile.setHmac("Available");
										}
									} else {
										m_objLogManager.logDebug(
												"PKCS#11 device Session is invalid or user not logged in");
										if (b_hmacEnable && (hardwareCryptoProfile.getHmac() == null
												|| hardwareCryptoProfile.getHmac().equals("TAMPERED"))) {
											hardwareCryptoProfile.setHmac("TAMPERED");
										} else {
											hardwareCryptoProfile.setHmac("Not Available");
										}
									}
								} else {
									if (b_hmacEnable && (hardwareCryptoProfile.getHmac() == null
											|| hardwareCryptoProfile.getHmac().equals("TAMPERED"))) {
										hardwareCryptoProfile.setHmac("TAMPERED");
									} else {
										hardwareCryptoProfile.setHmac("Not Available");
									}
								}
							} else {
								if (b_hmacEnable && (hardwareCryptoProfile.getHmac() == null
										|| hardwareCryptoProfile.getHmac().equals("TAMPERED"))) {
									hardwareCryptoProfile.setHmac("TAMPERED");
								} else {
									hardwareCryptoProfile.setHmac("Not Available");
								}
							}

							// The PKCS#11 spelling, in any case, is rewritten to PKCS_11 on the
							// listed row, so the grid shows one spelling; the checks above accept
							// both spellings.
							if (hardwareCryptoProfile.getCryptoSource().equalsIgnoreCase("PKCS#11")) {
								hardwareCryptoProfile.setCryptoSource("PKCS_11");
							}
						}
						// The default profile's displayed id gets a suffix, for example HSM1
						// becomes "HSM1 [Default]", and the hardware flag is set. The match
						// ignores case and only covers rows on the fetched page.
						if (m_objManageCryptoProfilesForm.getDefaultHCPId()
								.equalsIgnoreCase(hardwareCryptoProfile.getId())) {
							m_objLogManager.logDebug("Configured Default Profile: " + hardwareCryptoProfile.getId());

							String str_defaultProfile = hardwareCryptoProfile.getId() + " [Default]";
							m_objLogManager.logDebug("New Default Profile Name: " + str_defaultProfile);

							hardwareCryptoProfile.setId(str_defaultProfile);
							m_objManageCryptoProfilesForm.setHardwareDefault(true);
							m_objManageCryptoProfilesForm.setSoftwareDefault(false);
							m_objManageCryptoProfilesForm.setMscapiDefault(false);
						}
					} catch (Exception ex1) {
						// A row that throws still gets the default marking and is labelled Not
						// Available, so one unreachable device does not abort the whole listing.
						if (m_objManageCryptoProfilesForm.getDefaultHCPId()
								.equalsIgnoreCase(hardwareCryptoProfile.getId())) {
							m_objLogManager.logDebug("Configured Default Profile: " + hardwareCryptoProfile.getId());

							String str_defaultProfile = hardwareCryptoProfile.getId() + " [Default]";
							m_objLogManager.logDebug("New Default Profile Name: " + str_defaultProfile);

							hardwareCryptoProfile.setId(str_defaultProfile);
							m_objManageCryptoProfilesForm.setHardwareDefault(true);
							m_objManageCryptoProfilesForm.setSoftwareDefault(false);
							m_objManageCryptoProfilesForm.setMscapiDefault(false);
						}
						hardwareCryptoProfile.setHmac("Not Available");
					}
				}
				obj_session.setAttribute("csList", list_csList);
			}

			// Reached when no fetched row matched. A default of MSCAPI sets mscapiDefault; any
			// other value, such as SOFTWARE, sets softwareDefault.
			if (!m_objManageCryptoProfilesForm.isHardwareDefault()) {
				m_objLogManager.logDebug("Configured Default Profile: Software");
				if (m_objManageCryptoProfilesForm.getDefaultHCPId().equals("MSCAPI")) {
					m_objManageCryptoProfilesForm.setHardwareDefault(false);
					m_objManageCryptoProfilesForm.setSoftwareDefault(false);
					m_objManageCryptoProfilesForm.setMscapiDefault(true);
				} else {
					m_objManageCryptoProfilesForm.setHardwareDefault(false);
					m_objManageCryptoProfilesForm.setSoftwareDefault(true);
					m_objManageCryptoProfilesForm.setMscapiDefault(false);
				}
			}
			// methodBefore "list" tells testConnection to read settings from the stored profile
			// rather than from form fields.
			m_objManageCryptoProfilesForm.setMethodBefore("list");
		} catch (Exception e) {
			throw e;
		} finally {
			// clearSession and closeSession run whether the listing succeeded or threw; the other
			// action methods that open a DAO follow the same pattern.
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			}
		}

		return "list";
	}

	/**
	 * Prepares the insert page. It refuses when the PROFILES sub-module licence has expired, then
	 * resets the form, fills defaults (PKCS_11 type, pool size 30, monitoring interval 360, slot
	 * -1, OTP validity 5, status ACTIVE) and clears every secret field.
	 */
	public String initInsert() throws Exception {
		HttpSession obj_session = request.getSession(false);

		// check for license expiry
		if (ASC_LicensingManager.isSubModuleExpired("KEY_MANAGER", "PROFILES")) {
			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "21007");

			return "moveToList";
		}

		// Slot and key lists left from another profile are removed, so the new-profile page starts
		// without them.
		obj_session.removeAttribute("slotList");
		obj_session.removeAttribute("keyList");
		m_objManageCryptoProfilesForm.reset();
		// required for back operation expiry
		m_objManageCryptoProfilesForm.setMethod("initInsert");
		// methodBefore "initInsert" makes testConnection treat PIN and secret fields as values
		// typed by the user, not as encoded copies of stored ones.
		m_objManageCryptoProfilesForm.setMethodBefore("initInsert");

		// by default
		m_objManageCryptoProfilesForm.setCryptoProfileType("PKCS_11");
		m_objManageCryptoProfilesForm.setCryptoProfileId(null);
		m_objManageCryptoProfilesForm.setCryptoProfileIdHidden(null);
		m_objManageCryptoProfilesForm.setDescription(null);

		m_objManageCryptoProfilesForm.setCryptoModule(null);
		m_objManageCryptoProfilesForm.setPin(null);
		m_objManageCryptoProfilesForm.setConnectionPoolSize("30");
		m_objManageCryptoProfilesForm.setMonitoringInterval("360");
		// -1 is the same slot value that fetchSlots uses and that testConnection and
		// showAvailableKEKs fall back to when the slot is null.
		m_objManageCryptoProfilesForm.setSlot("-1");

		m_objManageCryptoProfilesForm.setOtpValidity("5");
		// default status is active
		m_objManageCryptoProfilesForm.setStatus("ACTIVE");
		m_objManageCryptoProfilesForm.setWrappingKeyAlias(null);
		m_objManageCryptoProfilesForm.setSelectedKek(null);
		m_objManageCryptoProfilesForm.setSelectedMasterKey(null);
		m_objManageCryptoProfilesForm.setKekType(null);

		m_objManageCryptoProfilesForm.setTwoFactorAuth(false);
		m_objManageCryptoProfilesForm.setOtpValidity("5");
		m_objManageCryptoProfilesForm.setCommonCriteriaCertified(false);
		m_objManageCryptoProfilesForm.setUserId(null);
		m_objManageCryptoProfilesForm.setUserPin(null);

		m_objManageCryptoProfilesForm.setCaviumHsmPassword(null);
		m_objManageCryptoProfilesForm.setCaviumHsmPartition(null);
		m_objManageCryptoProfilesForm.setCaviumHsmUser(null);
		m_objManageCryptoProfilesForm.setCaviumHsmUser(null);

		m_objManageCryptoProfilesForm.setKeyVaultClientId(null);
		m_objManageCryptoProfilesForm.setKeyVaultClientSecretPassword(null);
		m_objManageCryptoProfilesForm.setKeyVaultUrl(null);

		m_objManageCryptoProfilesForm.setImportCertToDevice(false);
		m_objManageCryptoProfilesForm.setEnableFipsMode(false);

		m_objManageCryptoProfilesForm.setModule(null);
		return "insert";
	}

	/**
	 * Creates a profile. It checks the token, rejects a duplicate id and rejects two-factor auth
	 * while SMS is disabled. It then converts entered secrets with HouseKeeper.record and
	 * ASC_Util.encodeToString and submits INSERT through processUpdate. Early returns stay on the
	 * insert page with an error message.
	 */
	public String insert() throws Exception {
		m_objLogManager.logDebug("Inserting Crypto Profile ");

		// check for validity of token
		if (!isValidToken()) {
			return "notAuthorized";
		}

		ASC_ConsoleDAO obj_DAO = null;

		HttpSession obj_session = request.getSession(false);
		try {
			obj_DAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

			// first, check for duplication
			if (obj_DAO
					.loadCryptoProfilebyId(m_objManageCryptoProfilesForm.getCryptoProfileId()) != null) {
				// An id that already loads a profile is reported with 21008, and the user stays on
				// the insert page.
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21008");

				return "insert";
			}
			// prohibit insertion of crypto profile with Two Factor Auth if SMS
			// setting is not configured properly
			boolean b_twoFactorAuth = m_objManageCryptoProfilesForm.isTwoFactorAuth();
			// Two-factor auth requires the ENABLE_SMS global setting to be true; the same check
			// guards update().
			if (b_twoFactorAuth) {
				GlobalSetting obj_gs = obj_DAO
						.loadGlobalSetting("ENABLE_SMS");
				boolean b_isEnableSMSSettings = Boolean.valueOf(obj_gs.getParameterValue());

				if (!b_isEnableSMSSettings) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21045");

					return "insert";
				}
			}
			// A non-empty AWS CloudHSM password is passed through HouseKeeper.record and encoded
			// before submission; an empty or null value is left as it is.
			if ((m_objManageCryptoProfilesForm.getCaviumHsmPassword() != null)
					&& (!m_objManageCryptoProfilesForm.getCaviumHsmPassword().isEmpty())) {
				m_objManageCryptoProfilesForm.setCaviumHsmPassword(
						ASC_Util.encodeToString(HouseKeeper.record(m_objManageCryptoProfilesForm.getCaviumHsmPassword().getBytes())));
			}
			// The user PIN is converted only when the profile is Common Criteria certified;
			// otherwise it is submitted unchanged.
			if (m_objManageCryptoProfilesForm.isCommonCriteriaCertified()) {
				if ((m_objManageCryptoProfilesForm.getUserPin() != null)
						&& (!m_objManageCryptoProfilesForm.getUserPin().isEmpty())) {
					m_objManageCryptoProfilesForm.setUserPin(
							ASC_Util.encodeToString(HouseKeeper.record(m_objManageCryptoProfilesForm.getUserPin().getBytes())));
				}
			}

			if (!ASC_Util.isNullOrEmpty(m_objManageCryptoProfilesForm.getPin())) {
				m_objManageCryptoProfilesForm
						.setPin(ASC_Util.encodeToString(HouseKeeper.record(m_objManageCryptoProfilesForm.getPin().getBytes())));

			}

			if (!ASC_Util.isNullOrEmpty(m_objManageCryptoProfilesForm.getKeyVaultClientSecretPassword())) {

				// A client secret longer than 99 characters is rejected only for Azure Key Vault
				// profiles, so a 100-character secret fails and a 99-character one passes. The
				// length check uses the untrimmed value, but the secret is trimmed before
				// conversion.
				if ((m_objManageCryptoProfilesForm.getKeyVaultClientSecretPassword().length() > 99)
						&& (m_objManageCryptoProfilesForm.getCryptoProfileType()
								.equalsIgnoreCase("AZURE_KEY_VAULT"))) {

					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
							"adss.console.km.cs.keyVaultClientSecret.length");

					return "insert";

				} else {
					m_objManageCryptoProfilesForm
							.setKeyVaultClientSecretPassword(ASC_Util.encodeToString(HouseKeeper.record(
									m_objManageCryptoProfilesForm.getKeyVaultClientSecretPassword().trim().getBytes())));
				}

			}
			// insert crypto profile
			int result = processUpdate("ADSS.Module.KEY_MANAGER",
					"ADSS.SubModule.KEY_MANAGER.CRYPTO_SOURCE", "insert".toUpperCase(),
					m_objManageCryptoProfilesForm, (String) obj_session.getAttribute("user"), new Date(),
					m_strBeforeStateXML, request);

			// processUpdate's outcome decides the message: pending uses key dual.control.success,
			// completed uses managekm.insert.success, and failed uses 21004. Any other value adds
			// no message.
			if (result == OPERATION_PENDING) {
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			} else if (result == OPERATION_COMPLETED) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
						"managekm.insert.success");
			} else if (result == OPERATION_FAILED) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21004");
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			}
			// This runs after the early returns above as well, so the form always ends with method
			// list and methodBefore insert.
			m_objManageCryptoProfilesForm.setMethod("list");
			m_objManageCryptoProfilesForm.setMethodBefore("insert");
		}

		return "moveToList";
	}

	/**
	 * Loads a stored profile into the form for editing, keyed by cryptoProfileIdHidden. Secrets
	 * are placed in the form as HouseKeeper.record output encoded with ASC_Util.encodeToString.
	 * update(), testConnection, showAvailableKEKs and verifyAndSetKEK compare submitted values
	 * against that same encoding to tell an untouched field from a newly typed one.
	 */
	public String load() throws Exception {
		m_objLogManager.logDebug("Loading Crypto Profile ");

		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
			HttpSession obj_session = request.getSession(false);

			// getHmac is dereferenced directly, so the form must carry an hmac value from the
			// grid. TAMPERED and PKCS11_DEVICE_CONNECTION_ERROR each add a warning but do not stop
			// the load.
			if (m_objManageCryptoProfilesForm.getHmac().equals("TAMPERED")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			} else if (m_objManageCryptoProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE",
						"manage.warning.hmac.unavailable");
			}

			// Type-specific fields are blanked first, so values from a previously loaded profile
			// of another type do not remain in the form.
			m_objManageCryptoProfilesForm.setCryptoProfileId(null);
			m_objManageCryptoProfilesForm.setDescription(null);
			m_objManageCryptoProfilesForm.setPin(null);
			m_objManageCryptoProfilesForm.setCommonCriteriaCertified(false);
			m_objManageCryptoProfilesForm.setUserId(null);
			m_objManageCryptoProfilesForm.setUserPin(null);
			m_objManageCryptoProfilesForm.setSlot("");
			m_objManageCryptoProfilesForm.setMonitoringInterval("");
			m_objManageCryptoProfilesForm.setConnectionPoolSize("");

			m_objManageCryptoProfilesForm.setCryptoSourceVendor("");
			m_objManageCryptoProfilesForm.setCryptoModule("");
			m_objManageCryptoProfilesForm.setEnableFipsMode(false);
			m_objManageCryptoProfilesForm.setImportCertToDevice(false);
			m_objManageCryptoProfilesForm.setAuthenticationUrl("");
			m_objManageCryptoProfilesForm.setKeyVaultUrl("");
			m_objManageCryptoProfilesForm.setKeyVaultClientId("");
			m_objManageCryptoProfilesForm.setKeyVaultClientSecretPassword("");
			m_objManageCryptoProfilesForm.setCaviumHsmPartition(null);
			m_objManageCryptoProfilesForm.setCaviumHsmUser(null);
			m_objManageCryptoProfilesForm.setCaviumHsmPassword(null);

			m_objManageCryptoProfilesForm.setCryptoProfileId(m_objManageCryptoProfilesForm.getCryptoProfileIdHidden());
			m_objLogManager.logDebug("Loading Profile: " + m_objManageCryptoProfilesForm.getCryptoProfileId());

			// The profile must exist; a null result fails on the next line with a
			// NullPointerException.
			HardwareCryptoProfile obj_cryptoProfile = obj_DAO
					.loadCryptoProfilebyId(m_objManageCryptoProfilesForm.getCryptoProfileId());
			m_objManageCryptoProfilesForm.setStatus(obj_cryptoProfile.getStatus());

			m_objManageCryptoProfilesForm.setCryptoProfileId(obj_cryptoProfile.getId());

			// Both PKCS_11 and PKCS#11 load as a PKCS#11 profile, and the stored spelling is kept
			// as the profile type.
			if (obj_cryptoProfile.getCryptoSource().equals("PKCS_11") || obj_cryptoProfile.getCryptoSource().equals("PKCS#11")) {
				m_objManageCryptoProfilesForm.setCryptoProfileType(obj_cryptoProfile.getCryptoSource());
				m_objManageCryptoProfilesForm.setCryptoProfileIdHidden(obj_cryptoProfile.getId());
				m_objManageCryptoProfilesForm.setSlot(String.valueOf(obj_cryptoProfile.getSlot()));
				m_objManageCryptoProfilesForm
						.setEnableFipsMode(Boolean.valueOf(obj_cryptoProfile.getEnableFipsMode()));
				m_objManageCryptoProfilesForm
						.setImportCertToDevice(Boolean.valueOf(obj_cryptoProfile.getImportCertToDevice()));

				// The KEK type comes from the stored wrapping alias. An empty alias gives NO_KEK.
				// With deriveDynamicKek TRUE (any case), the alias is the master key and
				// two-factor settings are loaded. Otherwise the alias is a static KEK, and
				// two-factor is reset to off with OTP validity 5.
				if ((obj_cryptoProfile.getWrappingKeyAlias() != null)
						&& (!obj_cryptoProfile.getWrappingKeyAlias().isEmpty())) {
					m_objManageCryptoProfilesForm
							.setWrappingKeyAlias(obj_cryptoProfile.getWrappingKeyAlias());

					if ((obj_cryptoProfile.getDeriveDynamicKek() != null)
							&& (obj_cryptoProfile.getDeriveDynamicKek().equalsIgnoreCase("TRUE"))) {
						m_objManageCryptoProfilesForm.setKekType("DYNAMIC_KEK");
						m_objManageCryptoProfilesForm
								.setSelectedMasterKey(obj_cryptoProfile.getWrappingKeyAlias());
						m_objManageCryptoProfilesForm
								.setTwoFactorAuth(Boolean.valueOf(obj_cryptoProfile.getTwoFactorAuth()));
						// An empty stored OTP validity falls back to 5, the same default
						// initInsert uses.
						if ((obj_cryptoProfile.getOtpValidity() != null)
								&& (!obj_cryptoProfile.getOtpValidity().isEmpty())) {
							m_objManageCryptoProfilesForm.setOtpValidity(obj_cryptoProfile.getOtpValidity());
						} else {
							m_objManageCryptoProfilesForm.setOtpValidity("5");
						}
					} else {
						m_objManageCryptoProfilesForm.setKekType("STATIC_KEK");
						m_objManageCryptoProfilesForm.setSelectedKek(obj_cryptoProfile.getWrappingKeyAlias());
						// set otp attributes to default values
						m_objManageCryptoProfilesForm.setTwoFactorAuth(false);
						m_objManageCryptoProfilesForm.setOtpValidity("5");
					}
				} else {
					m_objManageCryptoProfilesForm.setKekType("NO_KEK");
				}

				// The slot list holds only the saved slot, for example slot 2 gives ["2"], so the
				// page can show it without querying the device.
				List<String> list_slots = buildPKCS11ModuleSlotsStringList(
						new long[] { obj_cryptoProfile.getSlot() });

				obj_session.setAttribute("slotList", list_slots);

				if (!ASC_Util.isNullOrEmpty(HouseKeeper
						.getHouseRecord("HSM_PASSWORD_" + obj_cryptoProfile.getId(), "HSM_SECURE_INFO"))) {
					m_objManageCryptoProfilesForm
							.setPin(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper
									.getHouseRecord("HSM_PASSWORD_" + obj_cryptoProfile.getId(), "HSM_SECURE_INFO")
									.getBytes())));
				} else {
					m_objManageCryptoProfilesForm.setPin(null);
				}

				// A null or -1 pool size or monitoring interval is shown as an empty field; any
				// other number is shown as its decimal text.
				if ((obj_cryptoProfile.getHardwareConnectionPoolSize() == null)
						|| (obj_cryptoProfile.getHardwareConnectionPoolSize().intValue() == -1)) {
					m_objManageCryptoProfilesForm.setConnectionPoolSize("");
				} else {
					m_objManageCryptoProfilesForm
							.setConnectionPoolSize(String.valueOf(obj_cryptoProfile.getHardwareConnectionPoolSize()));
				}
				if ((obj_cryptoProfile.getMonitoringInterval() == null)
						|| (obj_cryptoProfile.getMonitoringInterval().intValue() == -1)) {
					m_objManageCryptoProfilesForm.setMonitoringInterval("");
				} else {
					m_objManageCryptoProfilesForm.setMonitoringInterval(String.valueOf(obj_cryptoProfile.getMonitoringInterval()));
				}

				m_objManageCryptoProfilesForm.setCryptoModule(obj_cryptoProfile.getModule());
			}else if (obj_cryptoProfile.getCryptoSource().equals("AZURE_KEY_VAULT")) {
				m_objManageCryptoProfilesForm.setCryptoProfileType(obj_cryptoProfile.getCryptoSource());
				m_objManageCryptoProfilesForm.setKeyStorageType(obj_cryptoProfile.getKeyStorageType());
				m_objManageCryptoProfilesForm.setKeyVaultUrl(obj_cryptoProfile.getKeyVaultURL());
				m_objManageCryptoProfilesForm.setAuthenticationUrl(obj_cryptoProfile.getAuthenticationURL());
				m_objManageCryptoProfilesForm.setKeyVaultClientId(obj_cryptoProfile.getClientId());

				// The stored secret is decoded and passed through HouseKeeper.recordNext; if that
				// throws, the stored text is used as it is. The result is re-encoded with record
				// and encodeToString, so the form holds the encoded form rather than the
				// recordNext output.
				String str_clientSecret = obj_cryptoProfile.getClientSecret();
				try {

					str_clientSecret = new String(HouseKeeper.recordNext(ASC_Util.decode(str_clientSecret)));

				} catch (Exception ex) {

				}
				m_objManageCryptoProfilesForm
						.setKeyVaultClientSecretPassword(ASC_Util.encodeToString(HouseKeeper.record(str_clientSecret.getBytes())));

				m_objManageCryptoProfilesForm.setOtpValidity("5");

			}else if (obj_cryptoProfile.getCryptoSource().equals("AWS_CLOUD_HSM")) {
				m_objManageCryptoProfilesForm.setCryptoProfileType(obj_cryptoProfile.getCryptoSource());

				// The CloudHSM password is read from the HSM_SECURE_INFO record keyed
				// HSM_PASSWORD_ plus the profile id, the same key the PIN below uses.
				m_objManageCryptoProfilesForm.setCaviumHsmPartition(obj_cryptoProfile.getHsmPartition());
				m_objManageCryptoProfilesForm.setCaviumHsmUser(obj_cryptoProfile.getHsmUser());

				if (!ASC_Util.isNullOrEmpty(HouseKeeper.getHouseRecord("HSM_PASSWORD_"
						+ obj_cryptoProfile.getId(), "HSM_SECURE_INFO"))) {
					m_objManageCryptoProfilesForm.setCaviumHsmPassword(ASC_Util
							.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("HSM_PASSWORD_"
									+ obj_cryptoProfile.getId(), "HSM_SECURE_INFO")
									.getBytes())));

				} else {
					m_objManageCryptoProfilesForm.setCaviumHsmPassword(null);
				}
			} 

			// This runs for every profile type, so for PKCS#11 it sets the same PIN again. A
			// missing or empty record leaves the PIN null.
			if (!ASC_Util.isNullOrEmpty(HouseKeeper
					.getHouseRecord("HSM_PASSWORD_" + obj_cryptoProfile.getId(), "HSM_SECURE_INFO"))) {
				m_objManageCryptoProfilesForm.setPin(
						ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper
								.getHouseRecord("HSM_PASSWORD_" + obj_cryptoProfile.getId(), "HSM_SECURE_INFO")
								.getBytes())));
			} else {
				m_objManageCryptoProfilesForm.setPin(null);
			}

			// Attribute rows fill the vendor, the Common Criteria flag and the user id; rows for
			// other constants are ignored. Enum.valueOf throws IllegalArgumentException for an
			// attribute id that is not a constant name, which ends the load.
			Set set_profileAttributes = obj_cryptoProfile.getHardwareCryptoProfileAttributes();

			if ((set_profileAttributes != null) && (!set_profileAttributes.isEmpty())) {
				Iterator it = set_profileAttributes.iterator();
				while (it.hasNext()) {
					HardwareCryptoProfileAttribute obj_profileAttribute = (HardwareCryptoProfileAttribute) it
							.next();
					if (ASC_HardwareCryptoProfileAttributesEnum.valueOf(obj_profileAttribute.getComp_id().getAttributeId()) == ASC_HardwareCryptoProfileAttributesEnum.CRYPTO_SOURCE_VENDOR) {
						m_objManageCryptoProfilesForm.setCryptoSourceVendor(obj_profileAttribute.getAttributeValue());
					} else if (ASC_HardwareCryptoProfileAttributesEnum.valueOf(
							obj_profileAttribute.getComp_id().getAttributeId()) == ASC_HardwareCryptoProfileAttributesEnum.CRYPTO_SOURCE_CC_CERTIFIED) {
						m_objManageCryptoProfilesForm.setCommonCriteriaCertified(
								Boolean.valueOf(obj_profileAttribute.getAttributeValue()));
					} else if (ASC_HardwareCryptoProfileAttributesEnum.valueOf(
							obj_profileAttribute.getComp_id().getAttributeId()) == ASC_HardwareCryptoProfileAttributesEnum.USER_ID) {
						m_objManageCryptoProfilesForm.setUserId(String.valueOf(obj_profileAttribute.getAttributeValue()));
					}
				}
			}
			// The user PIN record is keyed USER_PIN_ plus the profile id, for example
			// USER_PIN_HSM1 for profile HSM1.
			if (!ASC_Util.isNullOrEmpty(HouseKeeper
					.getHouseRecord(ASC_HardwareCryptoProfileAttributesEnum.USER_PIN.name() + ("_"
							+ obj_cryptoProfile.getId()), "HSM_SECURE_INFO"))) {
				m_objManageCryptoProfilesForm.setUserPin(ASC_Util
						.encodeToString(HouseKeeper.record(HouseKeeper
								.getHouseRecord(ASC_HardwareCryptoProfileAttributesEnum.USER_PIN.name() + ("_"
										+ obj_cryptoProfile.getId()), "HSM_SECURE_INFO")
								.getBytes())));
			} else {
				m_objManageCryptoProfilesForm.setUserPin(null);
			}
			// The snapshot is taken after every field is filled, so processUpdate later receives
			// the state as loaded, before the user's edits.
			m_strBeforeStateXML = null;
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageCryptoProfilesForm,
					new ASC_ObjectHandlerImpl());
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			}
			m_objManageCryptoProfilesForm.setMethod("load");
			m_objManageCryptoProfilesForm.setMethodBefore("load");
		}

		return "update";
	}

	/**
	 * Saves edits. It checks the token and the SMS setting for two-factor auth, reloads the stored
	 * profile and converts only the secrets the user changed. It then submits UPDATE through
	 * processUpdate with the before-state XML captured by load().
	 */
	public String update() throws Exception {
		m_objLogManager.logDebug("Updating Crypto Profile ");

		// check for validity of token
		if (!isValidToken()) {
			return "notAuthorized";
		}

		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
			HttpSession obj_session = request.getSession(false);
			// These are the same hmac warnings as in load(); a null hmac throws here too.
			if (m_objManageCryptoProfilesForm.getHmac().equals("TAMPERED")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
			} else if (m_objManageCryptoProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE",
						"manage.warning.hmac.unavailable");
			}

			// check for twoFactorAuth attribute first
			// prohibit insertion of crypto profile with Two Factor Auth if SMS
			// setting is not configured properly
			boolean b_twoFactorAuth = m_objManageCryptoProfilesForm.isTwoFactorAuth();
			if (b_twoFactorAuth) {
				GlobalSetting obj_gs = obj_DAO
						.loadGlobalSetting("ENABLE_SMS");
				boolean b_isEnableSMSSettings = Boolean.valueOf(obj_gs.getParameterValue());

				if (!b_isEnableSMSSettings) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21045");

					// On a failed SMS check, the result name is insert, the same one insert() uses
					// for this error.
					return "insert";
				}
			}
			// before update, first load the profile
			if (m_objManageCryptoProfilesForm.getCryptoProfileId() == null) {
				m_objManageCryptoProfilesForm
						.setCryptoProfileId(m_objManageCryptoProfilesForm.getCryptoProfileIdHidden());
			}

			HardwareCryptoProfile obj_cryptoProfile = obj_DAO
					.loadCryptoProfilebyId(m_objManageCryptoProfilesForm.getCryptoProfileId());

			if (obj_cryptoProfile.getCryptoSource().equals("AZURE_KEY_VAULT")) {

				String str_clientSecret = obj_cryptoProfile.getClientSecret();

				try {

					str_clientSecret = new String(HouseKeeper.recordNext(ASC_Util.decode(str_clientSecret)));

				} catch (Exception ex) {

				}

				// The submitted secret is compared with the encoding load() produced from the
				// stored secret. If they are equal, the field is unchanged and is submitted as it
				// is. Otherwise it is newly typed: over 99 characters keeps the user on the update
				// page with methodBefore load, and anything shorter is trimmed and converted.
				if (!ASC_Util.isNullOrEmpty(m_objManageCryptoProfilesForm.getKeyVaultClientSecretPassword())) {
					if (!m_objManageCryptoProfilesForm.getKeyVaultClientSecretPassword()
							.equals(ASC_Util.encodeToString(HouseKeeper.record(str_clientSecret.getBytes())))) {
						
						if ((m_objManageCryptoProfilesForm.getKeyVaultClientSecretPassword().length() > 99)
								&& (m_objManageCryptoProfilesForm.getCryptoProfileType()
										.equalsIgnoreCase("AZURE_KEY_VAULT"))) {
							m_objManageCryptoProfilesForm
									.setMethodBefore("load");

							ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
									"adss.console.km.cs.keyVaultClientSecret.length");

							return "update";

						}else {

						m_objManageCryptoProfilesForm
								.setKeyVaultClientSecretPassword(ASC_Util.encodeToString(HouseKeeper.record(
										m_objManageCryptoProfilesForm.getKeyVaultClientSecretPassword().trim().getBytes())));
						}
					}
				}

			}
			// The PIN and the CloudHSM password follow the same rule. A value equal to the encoded
			// HSM_PASSWORD_ record is left alone; anything else is treated as new and converted.
			if ((m_objManageCryptoProfilesForm.getPin() != null)
					&& (!m_objManageCryptoProfilesForm.getPin().isEmpty())) {
				if (!m_objManageCryptoProfilesForm.getPin().equals(
						ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("HSM_PASSWORD_"
								+ m_objManageCryptoProfilesForm.getCryptoProfileId(), "HSM_SECURE_INFO")
								.getBytes())))) { 
					m_objManageCryptoProfilesForm.setPin(ASC_Util
							.encodeToString(HouseKeeper.record(m_objManageCryptoProfilesForm.getPin().getBytes())));
				}
			}
			if ((m_objManageCryptoProfilesForm.getCaviumHsmPassword() != null)
					&& (!m_objManageCryptoProfilesForm.getCaviumHsmPassword().isEmpty())) {
				if (!m_objManageCryptoProfilesForm.getCaviumHsmPassword().equals(
						ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("HSM_PASSWORD_"
								+ m_objManageCryptoProfilesForm.getCryptoProfileId(), "HSM_SECURE_INFO")
								.getBytes())))) { 

					m_objManageCryptoProfilesForm.setCaviumHsmPassword(ASC_Util.encodeToString(
							HouseKeeper.record(m_objManageCryptoProfilesForm.getCaviumHsmPassword().getBytes())));
				}
			}
			// The user PIN is handled only for Common Criteria certified profiles. With no stored
			// USER_PIN_ record, any non-empty value is converted; with one, the value is converted
			// only when it differs from the encoded stored value.
			if (m_objManageCryptoProfilesForm.isCommonCriteriaCertified()) {
				if (!ASC_Util.isNullOrEmpty(m_objManageCryptoProfilesForm.getUserPin())) {
					String str_myUser = HouseKeeper.getHouseRecord(ASC_HardwareCryptoProfileAttributesEnum.USER_PIN.name() + ("_"
							+ m_objManageCryptoProfilesForm.getCryptoProfileId()), "HSM_SECURE_INFO");
					if (!ASC_Util.isNullOrEmpty(str_myUser)) {
						if (!m_objManageCryptoProfilesForm.getUserPin()
								.equals(ASC_Util.encodeToString(HouseKeeper.record(str_myUser.getBytes())))) {
							m_objManageCryptoProfilesForm.setUserPin(ASC_Util.encodeToString(
									HouseKeeper.record(m_objManageCryptoProfilesForm.getUserPin().getBytes())));
						}
					} else {
						m_objManageCryptoProfilesForm.setUserPin(ASC_Util.encodeToString(
								HouseKeeper.record(m_objManageCryptoProfilesForm.getUserPin().getBytes())));
					}
				}
			}
			m_objLogManager.logDebug("Updating Crypto Profile : " + m_objManageCryptoProfilesForm.getCryptoProfileId());
			// update crypto profile
			int result = processUpdate("ADSS.Module.KEY_MANAGER",
					"ADSS.SubModule.KEY_MANAGER.CRYPTO_SOURCE", "update".toUpperCase(),
					m_objManageCryptoProfilesForm, (String) obj_session.getAttribute("user"), new Date(),
					m_strBeforeStateXML, request);

			if (result == OPERATION_PENDING) {
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			} else if (result == OPERATION_COMPLETED) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
						"managekm.update.success");
			} else if (result == OPERATION_FAILED) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21005");
			}

			// A pending warning_message in the session is removed unless the update failed.
			if ((obj_session.getAttribute("warning_message") != null) && (result != OPERATION_FAILED)) {
				obj_session.removeAttribute("warning_message");
			}
			m_objManageCryptoProfilesForm.setMethod("list");
			m_objManageCryptoProfilesForm.setMethodBefore("update");
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			}
		}

		return "moveToList";
	}

	/**
	 * Deletes a profile. It refuses the SOFTWARE profile (any case), the current default, and any
	 * profile still used by service keys or issued certificates. The form is refilled from the
	 * stored record and snapshotted as the before state before the usage checks and the DELETE
	 * submission.
	 */
	public String delete() throws Exception {
		// check for valididty of token
		if (!isValidToken()) {
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);

		if (m_objManageCryptoProfilesForm.getCryptoProfileId().equalsIgnoreCase("SOFTWARE")) {
			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "21068");

			return "moveToList";
		}

		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

			// before delete, load the form
			HardwareCryptoProfile obj_cryptoProfile = obj_DAO
					.loadCryptoProfilebyId(m_objManageCryptoProfilesForm.getCryptoProfileId());
			// getDefaultHCPId holds the value last set on the form by list() or makeDefault(), and
			// the comparison ignores case.
			if (m_objManageCryptoProfilesForm.getDefaultHCPId().equalsIgnoreCase(obj_cryptoProfile.getId())) {
				m_objLogManager.logDebug("Cannot delete Default Profile: " + obj_cryptoProfile.getId());
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21048");

				return "moveToList";
			}
			m_objManageCryptoProfilesForm.setStatus(obj_cryptoProfile.getStatus());

			m_objManageCryptoProfilesForm.setCryptoProfileId(obj_cryptoProfile.getId());
			m_objManageCryptoProfilesForm.setCryptoProfileType(obj_cryptoProfile.getCryptoSource());
			m_objManageCryptoProfilesForm.setKeyStorageType(obj_cryptoProfile.getKeyStorageType());
			m_objManageCryptoProfilesForm.setKeyVaultUrl(obj_cryptoProfile.getKeyVaultURL());
			m_objManageCryptoProfilesForm.setAuthenticationUrl(obj_cryptoProfile.getAuthenticationURL());
			m_objManageCryptoProfilesForm.setKeyVaultClientId(obj_cryptoProfile.getClientId());

			m_objManageCryptoProfilesForm.setKeyVaultClientSecretPassword(null);
			// The secret field is nulled first, so another profile's secret cannot remain in the
			// snapshot; only a profile with a stored client secret fills it, decoded and
			// re-encoded as in load().
			if (obj_cryptoProfile.getClientSecret() != null) {

				String str_clientSecret = obj_cryptoProfile.getClientSecret();

				try {

					str_clientSecret = new String(HouseKeeper.recordNext(ASC_Util.decode(str_clientSecret)));

				} catch (Exception ex) {

				}
				m_objManageCryptoProfilesForm
						.setKeyVaultClientSecretPassword(ASC_Util.encodeToString(HouseKeeper.record(str_clientSecret.getBytes())));

			}

			// The snapshot is taken before the usage checks, so even a refused delete replaces
			// m_strBeforeStateXML.
			m_strBeforeStateXML = null;
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageCryptoProfilesForm,
					new ASC_ObjectHandlerImpl());

			m_objLogManager.logDebug("Deleting Crypto Profile : " + m_objManageCryptoProfilesForm.getCryptoProfileId());

			// check for service key if the crypto profile is already in use
			boolean b_profileUsed = obj_DAO
					.isCryptoProfileUsedInServiceKeys(m_objManageCryptoProfilesForm.getCryptoProfileId());
			m_objLogManager.logDebug("Crypto profile used in Service keys: " + b_profileUsed);

			// Service-key use is checked first (21042), then issued certificates (21043); either
			// one stops the delete without calling processUpdate.
			if (b_profileUsed) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21042");
				return "moveToList";
			}

			// check for issued certificates if the crypto profile is already in
			// use
			b_profileUsed = obj_DAO
					.isCryptoProfileUsedInIssuedCertificates(m_objManageCryptoProfilesForm.getCryptoProfileId());

			m_objLogManager.logDebug("Crypto profile used in Issued certificates : " + b_profileUsed);
			if (b_profileUsed) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21043");
				return "moveToList";
			}

			// ok proceed with delete now
			int result = processUpdate("ADSS.Module.KEY_MANAGER",
					"ADSS.SubModule.KEY_MANAGER.CRYPTO_SOURCE", "delete".toUpperCase(),
					m_objManageCryptoProfilesForm, (String) obj_session.getAttribute("user"), new Date(),
					m_strBeforeStateXML, request);

			if (result == OPERATION_PENDING) {
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			} else if (result == OPERATION_COMPLETED) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",
						"managekm.crypto.delete.success");
			} else if (result == OPERATION_FAILED) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21030");
			}

		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			}
			m_objManageCryptoProfilesForm.setMethod("list");
			m_objManageCryptoProfilesForm.setMethodBefore("delete");
		}
		return "moveToList";
	}

	/**
	 * Opens the import-keys page. It lists keys into keyList (from the Windows store for MSCAPI,
	 * otherwise from the PKCS#11 device), refills the form from the stored profile and builds
	 * certTemplateList. That list holds the purposes the page offers and the only ones
	 * importKeys() and validate() accept.
	 */
	public String initImportKeys() throws Exception {
		HttpSession obj_session = request.getSession(false);
		if (m_objManageCryptoProfilesForm.getCryptoProfileId().equalsIgnoreCase("SOFTWARE")) {
			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "21068");

			return "moveToList";
		}
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");

			m_objManageCryptoProfilesForm.setMethod("initImportKeys");
			// to control the back operation expiry
			m_objManageCryptoProfilesForm.setMethodBefore("initImportKeys");

			// The id comes from the hidden field here, overwriting any submitted cryptoProfileId.
			m_objManageCryptoProfilesForm.setCryptoProfileId(m_objManageCryptoProfilesForm.getCryptoProfileIdHidden());

			String str_cryptoProfileID = m_objManageCryptoProfilesForm.getCryptoProfileId();

			m_objLogManager.logDebug("Importing keys for Profile Id: " + str_cryptoProfileID);

			// Listing errors, such as an unreachable device or a missing profile, are only logged,
			// and the page still opens without a keyList.
			try {
				obj_session.removeAttribute("keyList");
				List<Map<String, String>> list_keysDetails;

				if (str_cryptoProfileID.equalsIgnoreCase("MSCAPI")) {
					list_keysDetails = getMscapiStoreKeyAliases(m_objManageCryptoProfilesForm, obj_DAO);
				} else {
					list_keysDetails = getHardwareDeviceKeyAliases(m_objManageCryptoProfilesForm, obj_DAO);
				}

				if (list_keysDetails != null && !list_keysDetails.isEmpty()) {
					obj_session.setAttribute("keyList", list_keysDetails);
					m_objManageCryptoProfilesForm.setIsList(true);
				}
			} catch (Exception ex) {
				m_objLogManager.logDebug(ex.getMessage());
			}

			HardwareCryptoProfile obj_cryptoProfile = obj_DAO
					.loadCryptoProfilebyId(m_objManageCryptoProfilesForm.getCryptoProfileId());
			if (obj_cryptoProfile != null) {
				m_objManageCryptoProfilesForm.setStatus(obj_cryptoProfile.getStatus());
				m_objManageCryptoProfilesForm.setCryptoProfileId(obj_cryptoProfile.getId());

				// Device fields are filled only when the stored source is exactly PKCS_11.
				if (obj_cryptoProfile.getCryptoSource().equals("PKCS_11")) {
					m_objManageCryptoProfilesForm.setCryptoProfileType(obj_cryptoProfile.getCryptoSource());
					m_objManageCryptoProfilesForm.setCryptoProfileIdHidden(obj_cryptoProfile.getId());
					m_objManageCryptoProfilesForm.setSlot(String.valueOf(obj_cryptoProfile.getSlot()));
					m_objManageCryptoProfilesForm
							.setEnableFipsMode(Boolean.valueOf(obj_cryptoProfile.getEnableFipsMode()));
					m_objManageCryptoProfilesForm
							.setImportCertToDevice(Boolean.valueOf(obj_cryptoProfile.getImportCertToDevice()));
					m_objManageCryptoProfilesForm
							.setConnectionPoolSize(String.valueOf(obj_cryptoProfile.getHardwareConnectionPoolSize()));
					m_objManageCryptoProfilesForm
							.setMonitoringInterval(String.valueOf(obj_cryptoProfile.getMonitoringInterval()));
					m_objManageCryptoProfilesForm.setCryptoModule(obj_cryptoProfile.getModule());
				} else if (obj_cryptoProfile.getCryptoSource().equals("AZURE_KEY_VAULT")) {
					m_objManageCryptoProfilesForm.setCryptoProfileType(obj_cryptoProfile.getCryptoSource());
					m_objManageCryptoProfilesForm.setKeyStorageType(obj_cryptoProfile.getKeyStorageType());
					m_objManageCryptoProfilesForm.setKeyVaultUrl(obj_cryptoProfile.getKeyVaultURL());
					m_objManageCryptoProfilesForm.setAuthenticationUrl(obj_cryptoProfile.getAuthenticationURL());
					m_objManageCryptoProfilesForm.setKeyVaultClientId(obj_cryptoProfile.getClientId());

					String str_clientSecret = obj_cryptoProfile.getClientSecret();
					try {

						str_clientSecret = new String(HouseKeeper.recordNext(ASC_Util.decode(str_clientSecret)));

					} catch (Exception ex) {

					}
					m_objManageCryptoProfilesForm.setKeyVaultClientSecretPassword(
							ASC_Util.encodeToString(HouseKeeper.record(str_clientSecret.getBytes())));

				}
			}

			obj_session.removeAttribute("certTemplateList");

			// CSCA, DS and MASTER_LIST_SIGNING are removed from the base list. The CVCA, DVCA and
			// CSCA licences each add their own purposes and re-sort the list by getValue. For
			// MSCAPI, the whole list is then replaced by getPurposeEnumListWithoutSSLAuth, which
			// discards those additions.
			List<ASC_PurposeEnum> list_purposeList = getPurposeEnumList();
			list_purposeList.remove(ASC_PurposeEnum.CSCA);
			list_purposeList.remove(ASC_PurposeEnum.DS);
			list_purposeList.remove(ASC_PurposeEnum.MASTER_LIST_SIGNING);

			if (ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER",
					"EPASSPORT_CVCA")) {
				list_purposeList.addAll(getCvCertPurposeEnumList());
				list_purposeList.sort((o1, o2) -> o1.getValue().compareTo(o2.getValue()));
			}
			if (ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER",
					"EPASSPORT_DVCA")) {
				list_purposeList.addAll(getDvCertPurposeEnumList());
				list_purposeList.sort((o1, o2) -> o1.getValue().compareTo(o2.getValue()));
			}
			if (ASC_LicensingManager.isSubModuleEnabled("KEY_MANAGER",
					"EPASSPORT_CSCA")) {
				list_purposeList.addAll(getCSCACertPurposeEnumList());
				list_purposeList.sort((o1, o2) -> o1.getValue().compareTo(o2.getValue()));
			}
			if (str_cryptoProfileID.equalsIgnoreCase("MSCAPI")) {
				list_purposeList = getPurposeEnumListWithoutSSLAuth();
			}

			// importKeys() and validate() read this list back to reject a purpose the page did not
			// offer.
			obj_session.setAttribute("certTemplateList", list_purposeList);

			m_objManageCryptoProfilesForm.setMethod("initImportKeys");
			m_objManageCryptoProfilesForm.setMethodBefore("initImportKeys");
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			}
		}
		return "importKeys";
	}

	/**
	 * Lists the device keys that have a public key, each as a map with keyAliasIndex, keyAlias,
	 * keyAlgo, keyLen, keyPurpose and keyExist. A fresh ASC_HsmManager is built from the stored
	 * profile and its HSM_PASSWORD_ record, connected, and disconnected in finally. An alias is
	 * skipped when its public key lookup returns null or throws.
	 */
	private List<Map<String, String>> getHardwareDeviceKeyAliases(ASC_ManageCryptoProfilesForm a_cryptoProfilesForm,
			ASC_ConsoleDAO a_objDAO) throws Exception {
		Enumeration<String> objEnum_keyAliases = null;
		Map<String, String> obj_keyDetail = null;
		List<Map<String, String>> list_keyDetailList = new java.util.ArrayList<Map<String, String>>();

		HardwareCryptoProfile obj_hcp;

		obj_hcp = a_objDAO.loadCryptoProfilebyId(a_cryptoProfilesForm.getCryptoProfileId());

		if (obj_hcp == null) {
			throw new Exception("No such hardware profile exists in database for importing the keys");
		}
		ASC_HsmProfileInfoVO obj_HsmVo = null;
		ASC_HsmManager obj_HsmMgr = null;

		// isList is cleared here; initImportKeys sets it true only when this method returns a
		// non-empty list.
		a_cryptoProfilesForm.setIsList(false);

		obj_HsmVo = new ASC_HsmProfileInfoVO(obj_hcp.getId(), obj_hcp.getSlot(),
				HouseKeeper.getHouseRecord("HSM_PASSWORD_" + obj_hcp.getId(), "HSM_SECURE_INFO"),
				obj_hcp.getModule());

		m_objLogManager.logDebug("Importing keys from profile: " + obj_HsmVo.toString());

		obj_HsmMgr = new ASC_HsmManager(obj_HsmVo, null);
		obj_HsmMgr.setLogManager(m_objLogManager);
		try {
		obj_HsmMgr.connect();

		int i_index = 0;

		objEnum_keyAliases = obj_HsmMgr.getKeyAliases();

		while (objEnum_keyAliases.hasMoreElements()) {
			String str_keyAlias = objEnum_keyAliases.nextElement();
			long l_keyLen = 0L;
			PublicKey obj_pk = null;
			SecretKey obj_sk = null;
			String str_keyAlgo = null;

			try {
				obj_pk = obj_HsmMgr.getPublicKey(str_keyAlias);

				if (obj_pk != null) {
					str_keyAlgo = obj_pk.getAlgorithm();
					l_keyLen = ASC_Util.getKeyLength(obj_pk);
					obj_keyDetail = new java.util.HashMap<String, String>();

					String str_escapedKeyAlias = ASC_HsmManager.getNonEscapedString(str_keyAlias);

					// The index counts only listed keys, so it equals the map's position in
					// keyList; for example, the third listed key named signKey gets "2-signKey".
					// importKeys() splits on the first "-" to recover that position for keyPurpose
					// and keyList.
					obj_keyDetail.put("keyAliasIndex", i_index++ + "-" + str_escapedKeyAlias);
					obj_keyDetail.put("keyAlias", str_escapedKeyAlias);
					obj_keyDetail.put("keyAlgo", str_keyAlgo);
					obj_keyDetail.put("keyLen", String.valueOf(l_keyLen));
					obj_keyDetail.put("keyPurpose", "--");

					// keyExist is true when a service key has this alias. Aliases of 50 or more
					// characters are also looked up by their first 39 characters, trimmed, so a
					// 60-character alias is checked with characters 0 to 38.
					if (a_objDAO.getServiceKey(str_escapedKeyAlias) != null) {
						obj_keyDetail.put("keyExist", "true");
					} else {
						if (str_escapedKeyAlias.length() >= 50) {
							String str_tempAlias = str_escapedKeyAlias.substring(0, 39).trim();
							if (a_objDAO.isServiceKeyExist(str_tempAlias)) {
								obj_keyDetail.put("keyExist", "true");
							} else {
								obj_keyDetail.put("keyExist", "false");
							}
						} else {
							obj_keyDetail.put("keyExist", "false");
						}
					}

					list_keyDetailList.add(obj_keyDetail);
				}
			} catch (Exception ex1) {
				m_objLogManager.logDebug(ex1.getMessage());
			}
		}
		return list_keyDetailList;
		} finally {
			// Disconnect runs after a connect failure too, because the manager exists by then.
			obj_HsmMgr.disconnect();
		}
	}

	/**
	 * Same listing as the hardware helper, but over the Windows key store from
	 * ASC_KeyStoreManager, with "~" as the index separator and getEscapedString for aliases. An
	 * error on one alias is swallowed and that alias is skipped. A null alias array gives an empty
	 * list.
	 */
	private List<Map<String, String>> getMscapiStoreKeyAliases(ASC_ManageCryptoProfilesForm a_cryptoProfilesForm,
			ASC_ConsoleDAO obj_DAO) throws Exception {
		Map<String, String> obj_keyDetail = null;
		List<Map<String, String>> list_keyDetailList = new java.util.ArrayList<Map<String, String>>();

		ASC_WindowsKeyStore obj_windowsKeyStore = ASC_KeyStoreManager.getWindowsKeyStore();
		a_cryptoProfilesForm.setIsList(false);

		m_objLogManager.logDebug("Importing keys from profile: " + a_cryptoProfilesForm.getCryptoProfileId());

		int i_index = 0;

		String[] arr_keyAliases = obj_windowsKeyStore.getKeyAliases();
		if (arr_keyAliases != null) {
			for (String str_keyAlias : arr_keyAliases) {
				long l_keyLen = 0L;
				PublicKey obj_pk = null;
				String str_keyAlgo = null;

				try {

					obj_pk = obj_windowsKeyStore.getPublicKey(str_keyAlias);

					if (obj_pk != null) {
						str_keyAlgo = obj_pk.getAlgorithm();
						l_keyLen = ASC_Util.getKeyLength(obj_pk);

						obj_keyDetail = new java.util.HashMap<String, String>();
						String str_escapedKeyAlias = obj_windowsKeyStore.getEscapedString(str_keyAlias);
						// The "~" separator matches the one importKeys() and validate() use for
						// MSCAPI, for example "0~myCert".
						obj_keyDetail.put("keyAliasIndex", i_index++ + "~" + str_escapedKeyAlias);
						obj_keyDetail.put("keyAlias", str_escapedKeyAlias);
						obj_keyDetail.put("keyAlgo", str_keyAlgo);
						obj_keyDetail.put("keyLen", String.valueOf(l_keyLen));
						obj_keyDetail.put("keyPurpose", "--");

						if (obj_DAO.getServiceKey(str_escapedKeyAlias) != null) {
							obj_keyDetail.put("keyExist", "true");
						} else {
							if (str_escapedKeyAlias.length() >= 50) {
								String str_tempAlias = str_escapedKeyAlias.substring(0, 39).trim();
								if (obj_DAO.isServiceKeyExist(str_tempAlias)) {
									obj_keyDetail.put("keyExist", "true");
								} else {
									obj_keyDetail.put("keyExist", "false");
								}
							} else {
								obj_keyDetail.put("keyExist", "false");
							}
						}
						list_keyDetailList.add(obj_keyDetail);
					}
				} catch (Exception ex1) {

				}
			}
		}
		return list_keyDetailList;
	}

	/**
	 * Imports the selected keys. Each selection "index, separator, alias" is split, its purpose
	 * checked against certTemplateList, and its certificate chain checked for validity; only
	 * aliases with a valid chain stay in keyAlias. If any selected alias already names a service
	 * key, the page is shown again with the entered purposes restored. Otherwise
	 * INSERT_IMPORT_KEYS is submitted.
	 */
	public String importKeys() throws Exception {

		// check for validity of token
		if (!isValidToken()) {

			return "notAuthorized";
		} else {

			HttpSession obj_session = request.getSession(false);
			ASC_ConsoleDAO obj_DAO = null;
			try {

				obj_DAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
				// All existing service keys are fetched once and compared by id in the duplicate
				// check below.
				@SuppressWarnings("unchecked")
				List<ServiceKey> list_hcp = obj_DAO.getServiceKeys();
				boolean b_aliasFound = false;
				List<String> list_success = new ArrayList<String>();
				List<String> list_failure = new ArrayList<String>();

				if (m_objManageCryptoProfilesForm.getCryptoProfileId() == null) {
					m_objManageCryptoProfilesForm
							.setCryptoProfileId(m_objManageCryptoProfilesForm.getCryptoProfileIdHidden());
				}

				List<ASC_PurposeEnum> enums = (List<ASC_PurposeEnum>) obj_session
						.getAttribute("certTemplateList");

				m_objLogManager
						.logDebug("Importing Keys for Crypto Profile : " + m_objManageCryptoProfilesForm.getCryptoProfileId());

				// check whether submitted purposes are valid or not

				if (m_objManageCryptoProfilesForm.getKeyAliasIndex() != null
						&& m_objManageCryptoProfilesForm.getKeyAliasIndex().length > 0) {

					String[] strArr_selectedKeyAliasesIndexes = m_objManageCryptoProfilesForm.getKeyAliasIndex();
					String[] iArr_selectedIndexes = new String[strArr_selectedKeyAliasesIndexes.length];
					String[] strArr_selectedKeyAliases = new String[strArr_selectedKeyAliasesIndexes.length];

					String str_seprator = "-";

					// MSCAPI selections use "~" and all others "-", matching how the listing
					// helpers built keyAliasIndex.
					if (m_objManageCryptoProfilesForm.getCryptoProfileId().equals("MSCAPI")) {
						str_seprator = "~";
					}

					for (int i = 0; i < strArr_selectedKeyAliasesIndexes.length; i++) {

						// Only the first separator splits the value, so "0-rsa-2048" gives index
						// "0" and alias "rsa-2048". The index selects the purpose the user entered
						// on row 0.
						String index = strArr_selectedKeyAliasesIndexes[i].substring(0,
								strArr_selectedKeyAliasesIndexes[i].indexOf(str_seprator));

						String alias = strArr_selectedKeyAliasesIndexes[i].substring(
								strArr_selectedKeyAliasesIndexes[i].indexOf(str_seprator) + 1,
								strArr_selectedKeyAliasesIndexes[i].length());

						iArr_selectedIndexes[i] = index;
						strArr_selectedKeyAliases[i] = alias;

						String pur = m_objManageCryptoProfilesForm.getKeyPurpose()[Integer.parseInt(index)];

						// A purpose that matches no constant name in certTemplateList (case
						// ignored) stops the import on the import page.
						if (!enums.stream().anyMatch(s -> s.name().equalsIgnoreCase(pur))) {

							ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE",
									"adss.console.km.cs.importKeyPurpose.invalid");

							return "importKeys";
						}
					}

					m_objManageCryptoProfilesForm.setKeyAlias(strArr_selectedKeyAliases);
					m_objManageCryptoProfilesForm.setKeySelectionIndex(iArr_selectedIndexes);

					// Chains come from the Windows key store for MSCAPI, otherwise from the
					// multi-HSM manager by profile id and alias. checkValidity throws for a
					// certificate outside its validity period, which moves the alias to the
					// failure list, as does any other error.
					if (m_objManageCryptoProfilesForm.getCryptoProfileId().equals("MSCAPI")
							&& (ASC_KeyStoreManager.getWindowsKeyStore() != null)) {

						String[] str_arrKeyAliases = m_objManageCryptoProfilesForm.getKeyAlias();
						for (String str_keyAlias : str_arrKeyAliases) {
							try {
								X509Certificate[] obj_arrX509CertChain = ASC_KeyStoreManager.getWindowsKeyStore()
										.getX509CertificateChain(str_keyAlias);
								for (X509Certificate obj_x509Cert : obj_arrX509CertChain) {
									obj_x509Cert.checkValidity();
								}
								list_success.add(str_keyAlias);
							} catch (Exception ex) {

								list_failure.add(str_keyAlias);
							}
						}
					} else {
						// With no multi-HSM manager, neither list is filled, so keyAlias below
						// becomes an empty array.
						if ((ASC_KeyStoreManager
								.getMultiHsmManager() != null)) {

							String[] str_arrKeyAliases = m_objManageCryptoProfilesForm.getKeyAlias();
							for (String str_keyAlias : str_arrKeyAliases) {
								try {
									X509Certificate[] obj_certChain = ASC_KeyStoreManager
											.getMultiHsmManager().getX509CertificateChain(
													m_objManageCryptoProfilesForm.getCryptoProfileId(), str_keyAlias);
									for (X509Certificate obj_x509Cert : obj_certChain) {
										obj_x509Cert.checkValidity();
									}
									list_success.add(str_keyAlias);
								} catch (Exception ex) {
									list_failure.add(str_keyAlias);
								}
							}

						}
					}
					if (list_success.isEmpty()) {
						m_objLogManager.logInfo("Failed to import crypto source keys because keys associated certificates have been expired");
					}

					// keyAlias is narrowed to the aliases that passed. For example, selecting A
					// and B where B's certificate has expired leaves ["A"] and an
					// importkeyAliasList of "A".
					String[] str_arrKeys = new String[list_success.size()];
					list_success.toArray(str_arrKeys);

					m_objManageCryptoProfilesForm.setKeyAlias(str_arrKeys);
					m_objManageCryptoProfilesForm.setImportkeyAliasList(StringUtils.join(str_arrKeys, ", "));

					// The duplicate check covers all selected aliases, including those that failed
					// the chain check, and compares ids ignoring case; the first match ends both
					// loops.
					for (String str_selectedKeyAlias : strArr_selectedKeyAliases) {
						if (list_hcp == null || list_hcp.isEmpty()) {
							break;
						}
						for (ServiceKey serviceKey : list_hcp) {
							if (serviceKey.getId().equalsIgnoreCase(str_selectedKeyAlias)) {
								b_aliasFound = true;
								break;
							}
						}
						if (b_aliasFound) {
							break;
						}
					}
				}
				// A duplicate sends the user back with error 21004. Each selected row's entered
				// purpose is written into the keyList map at the same index, so the page keeps
				// what was typed.
				if (b_aliasFound) {
					m_objManageCryptoProfilesForm.setCheckAll(false);

					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21004");
					// return to import keys page
					List<Map<String, String>> list_keyDetailList = (ArrayList<Map<String, String>>) obj_session
							.getAttribute("keyList");
					// populate map record with entered purpose
					for (int i = 0; i < m_objManageCryptoProfilesForm.getKeySelectionIndex().length; i++) {
						int i_index = Integer.parseInt(m_objManageCryptoProfilesForm.getKeySelectionIndex()[i]);
						Map<String, String> hm_keyDetail = list_keyDetailList.get(i_index);
						hm_keyDetail.put("keyPurpose", m_objManageCryptoProfilesForm.getKeyPurpose()[i_index]);
					}
					return "importKeys";
				}
				// import keys
				int result = processUpdate("ADSS.Module.KEY_MANAGER",
						"ADSS.SubModule.KEY_MANAGER.CRYPTO_SOURCE", "insert_import_keys".toUpperCase(),
						m_objManageCryptoProfilesForm, (String) obj_session.getAttribute("user"), new Date(),
						m_strBeforeStateXML, request);

				// On completion, the success and failure alias lists are put in the session for
				// the result page; an empty list is not stored.
				if (result == OPERATION_PENDING) {
					ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
				} else if (result == OPERATION_COMPLETED) {
					if (!list_success.isEmpty()) {
						obj_session.setAttribute("list_success", list_success);
					}
					if (!list_failure.isEmpty()) {
						obj_session.setAttribute("list_fauiler", list_failure);
					}
				} else if (result == OPERATION_FAILED) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21009");
				}

				m_objManageCryptoProfilesForm.setMethod("list");
				m_objManageCryptoProfilesForm.setMethodBefore("importKeys");
			} finally {
				if (obj_DAO != null) {
					obj_DAO.clearSession();
					obj_DAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
				}
			}
			return "moveToList";
		}
	}

	/**
	 * Reads all slots from the PKCS#11 module named in the form, using slot -1 and an empty PIN,
	 * and stores them as text in slotList. Any error sets message 21010 and leaves slotList
	 * absent. The result name is fetchSlots in both cases.
	 */
	public String fetchSlots() throws Exception {
		HttpSession obj_session = request.getSession(false);
		ASC_HsmManager obj_HsmMgr = null;
		ASC_HsmProfileInfoVO obj_HsmProfileVO = null;

		obj_session.removeAttribute("slotList");

		if (m_objManageCryptoProfilesForm.getCryptoProfileId() == null) {
			m_objManageCryptoProfilesForm.setCryptoProfileId(m_objManageCryptoProfilesForm.getCryptoProfileIdHidden());
		}
		m_objLogManager.logInfo(
				"Getting Slots for Crypto Profile : " + m_objManageCryptoProfilesForm.getCryptoProfileId());

		obj_HsmProfileVO = new ASC_HsmProfileInfoVO(m_objManageCryptoProfilesForm.getCryptoProfileId(), -1L, "",
				m_objManageCryptoProfilesForm.getCryptoModule());
		try {

			obj_HsmMgr = new ASC_HsmManager(obj_HsmProfileVO, null);
			obj_HsmMgr.setLogManager(m_objLogManager);
			List<String> list_slots = buildPKCS11ModuleSlotsStringList(obj_HsmMgr.getAllSlots());
			obj_session.setAttribute("slotList", list_slots);

			m_objLogManager.logInfo("Connected to PKCS#11 module : " + obj_HsmMgr.getHsmProfileVO().getModule());
		} catch (Exception ex) {
			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "21010");

			// The exception is logged only when the manager was created, because the log text
			// reads the module from its profile VO.
			if (obj_HsmMgr != null) {
				m_objLogManager.logException(
						"Failed to fetch slots for PKCS#11 module '" + obj_HsmMgr.getHsmProfileVO().getModule() + "'",
						ex);
			}
		}

		m_objManageCryptoProfilesForm.setMethod("fetchSlots");
		return m_objManageCryptoProfilesForm.getMethod();
	}

	/**
	 * Tests the selected profile's connection, taking settings from the stored profile when
	 * methodBefore is list and otherwise from the form. Azure Key Vault and AWS CloudHSM tests run
	 * in background threads and return test_url. PKCS#11 connects within this request, sets a
	 * success or 21011 message and disconnects.
	 */
	public String testConnection() throws Exception {
		ASC_ConsoleDAO obj_DAO = null;

		HttpSession obj_session = request.getSession(false);

		if (m_objManageCryptoProfilesForm.getCryptoProfileId().equalsIgnoreCase("SOFTWARE")) {
			ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "21068");

			return "moveToList";
		}

		try {
			obj_DAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
			// A secret that no branch below assigns is passed on as an empty string; the user PIN
			// alone starts as null.
			String str_pin = "";
			String str_userPin = null;
			String str_caviumHsmPassword = "";
			String str_azureKeyClientSect = "";

			if (m_objManageCryptoProfilesForm.getCryptoProfileId() == null) {
				m_objManageCryptoProfilesForm
						.setCryptoProfileId(m_objManageCryptoProfilesForm.getCryptoProfileIdHidden());
			}

			HardwareCryptoProfile obj_cryptoProfile = obj_DAO
					.loadCryptoProfilebyId(m_objManageCryptoProfilesForm.getCryptoProfileId());

			// when it comes from grid, need to load value from here
			if (m_objManageCryptoProfilesForm.getMethodBefore().equalsIgnoreCase("list")) {
				if (obj_cryptoProfile != null) {
					m_objManageCryptoProfilesForm.setCryptoProfileId(obj_cryptoProfile.getId());
					m_objManageCryptoProfilesForm.setSlot(String.valueOf(obj_cryptoProfile.getSlot()));
					str_pin = HouseKeeper.getHouseRecord("HSM_PASSWORD_" + obj_cryptoProfile.getId(), "HSM_SECURE_INFO");
					m_objManageCryptoProfilesForm.setCryptoModule(obj_cryptoProfile.getModule());

					m_objManageCryptoProfilesForm.setCryptoProfileType(obj_cryptoProfile.getCryptoSource());
					m_objManageCryptoProfilesForm.setKeyStorageType(obj_cryptoProfile.getKeyStorageType());
					m_objManageCryptoProfilesForm.setKeyVaultUrl(obj_cryptoProfile.getKeyVaultURL());
					m_objManageCryptoProfilesForm.setAuthenticationUrl(obj_cryptoProfile.getAuthenticationURL());
					m_objManageCryptoProfilesForm.setKeyVaultClientId(obj_cryptoProfile.getClientId());

					str_azureKeyClientSect = obj_cryptoProfile.getClientSecret();
					try {

						str_azureKeyClientSect = new String(HouseKeeper.recordNext(ASC_Util.decode(str_azureKeyClientSect)));

					} catch (Exception ex) {

					}
				}
				str_userPin = m_objManageCryptoProfilesForm.getUserPin();
			}

			obj_session.removeAttribute("ServiceURL");
			obj_session.setAttribute("ServiceURL", request.getParameter("serviceURL"));
			obj_session.removeAttribute("service");
			obj_session.setAttribute("service", request.getParameter("service"));

			// for hardware device, test hardware connectivity
			ASC_HsmManager obj_HsmMgr = null;
			ASC_HsmProfileInfoVO obj_HsmProfileVO = null;
			Properties obj_prop = new Properties();

			switch (m_objManageCryptoProfilesForm.getCryptoProfileType()) {
				case "AZURE_KEY_VAULT":

					obj_prop.put("CLIENT_ID", m_objManageCryptoProfilesForm.getKeyVaultClientId().trim());
					// The secret is chosen by methodBefore. After initInsert, the field holds the
					// typed secret; after list, the stored secret read above is used. Otherwise, a
					// field equal to the encoding of the stored secret is decoded back with
					// recordNext, and a different field is taken as typed; an empty field sends an
					// empty secret.
					if (m_objManageCryptoProfilesForm.getMethodBefore().equalsIgnoreCase("initInsert")) {
						str_azureKeyClientSect = m_objManageCryptoProfilesForm.getKeyVaultClientSecretPassword().trim();
					} else if (!m_objManageCryptoProfilesForm.getMethodBefore().equalsIgnoreCase("list")) {

						if (!ASC_Util.isNullOrEmpty(m_objManageCryptoProfilesForm.getKeyVaultClientSecretPassword())) {

							String str_clientSecret = "";
							try {

								str_clientSecret = obj_cryptoProfile.getClientSecret();
								str_clientSecret = new String(
										HouseKeeper.recordNext(ASC_Util.decode(str_clientSecret)));

							} catch (Exception ex) {

							}

							if (!m_objManageCryptoProfilesForm.getKeyVaultClientSecretPassword().equals(Base64
									.getEncoder().encodeToString(HouseKeeper.record(str_clientSecret.getBytes())))) {
								str_azureKeyClientSect = m_objManageCryptoProfilesForm.getKeyVaultClientSecretPassword()
										.trim();
							} else {
								str_azureKeyClientSect = new String(
										HouseKeeper.recordNext(ASC_Util.decode(m_objManageCryptoProfilesForm.getKeyVaultClientSecretPassword()
												.trim())));
							}

						}
					}
					obj_prop.put("CLIENT_SECRET", str_azureKeyClientSect);

					obj_prop.put("AUTH_URL", m_objManageCryptoProfilesForm.getAuthenticationUrl().trim());
					obj_prop.put("KEY_VAULT_URL", m_objManageCryptoProfilesForm.getKeyVaultUrl().trim());
					obj_prop.put("KEY_STORAGE_TYPE", m_objManageCryptoProfilesForm.getKeyStorageType().trim());
					// The thread receives the form, the properties and the session. The action
					// closes the DAO session and returns test_url without waiting for the thread.
					ASC_TestingAzureThread obj_testingAzureThread = new ASC_TestingAzureThread(
							m_objManageCryptoProfilesForm, obj_prop, obj_session);
					obj_testingAzureThread.start();
					obj_DAO.clearSession();
					obj_DAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
					return "test_url";
				case "AWS_CLOUD_HSM":
					// Partition and user are trimmed, so both must be non-null. The password
					// follows the same methodBefore rule as the Azure secret, compared against the
					// HSM_PASSWORD_ record; after list it stays empty, because the grid branch
					// above does not read it.
					obj_prop.put("CAVIUM_HSM_PARTITION", m_objManageCryptoProfilesForm.getCaviumHsmPartition().trim());
					obj_prop.put("CAVIUM_HSM_USER", m_objManageCryptoProfilesForm.getCaviumHsmUser().trim());
					if (m_objManageCryptoProfilesForm.getMethodBefore().equalsIgnoreCase("initInsert")) {
						str_caviumHsmPassword = m_objManageCryptoProfilesForm.getCaviumHsmPassword();
					} else if (!m_objManageCryptoProfilesForm.getMethodBefore().equalsIgnoreCase("list")) {
						if ((m_objManageCryptoProfilesForm.getCaviumHsmPassword() != null)
								&& (!m_objManageCryptoProfilesForm.getCaviumHsmPassword().isEmpty())) {
							if (!m_objManageCryptoProfilesForm.getCaviumHsmPassword().equals(
									ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord("HSM_PASSWORD_"
											+ m_objManageCryptoProfilesForm.getCryptoProfileId(), "HSM_SECURE_INFO")
											.getBytes())))) {
								str_caviumHsmPassword = m_objManageCryptoProfilesForm.getCaviumHsmPassword();
							} else {
								str_caviumHsmPassword = new String(
										HouseKeeper.recordNext(ASC_Util.decode(m_objManageCryptoProfilesForm.getCaviumHsmPassword())));
							}
						}
					}
					obj_prop.put("CAVIUM_HSM_PASSWORD", str_caviumHsmPassword.trim());

					ASC_TestingCaviumThread obj_testingCaviumThread = new ASC_TestingCaviumThread(
							m_objManageCryptoProfilesForm, obj_prop);
					obj_testingCaviumThread.start();
					obj_DAO.clearSession();
					obj_DAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
					return "test_url";
				
				
				default:
					// test the PKCS11 communication

					if (m_objManageCryptoProfilesForm.getCryptoProfileId() == null) {
						m_objManageCryptoProfilesForm.setCryptoProfileId(m_objManageCryptoProfilesForm.getCryptoProfileIdHidden());
					}

					m_objLogManager.logInfo("Connecting to crypto profile : " + m_objManageCryptoProfilesForm.getCryptoProfileId());
					// PIN and user PIN follow the same rule: typed after initInsert, stored after
					// list, and otherwise decoded when equal to the encoded stored value or taken
					// as typed when different. A user PIN with no stored record is taken as typed.
					if (m_objManageCryptoProfilesForm.getMethodBefore().equalsIgnoreCase("initInsert")) {
						str_pin = m_objManageCryptoProfilesForm.getPin();
						str_userPin = m_objManageCryptoProfilesForm.getUserPin();
					} else if (!m_objManageCryptoProfilesForm.getMethodBefore().equalsIgnoreCase("list")) {
						if ((m_objManageCryptoProfilesForm.getPin() != null)
								&& (!m_objManageCryptoProfilesForm.getPin().isEmpty())) {
							if (!m_objManageCryptoProfilesForm.getPin().equals(ASC_Util.encodeToString(
									HouseKeeper.record(HouseKeeper.getHouseRecord("HSM_PASSWORD_" + m_objManageCryptoProfilesForm.getCryptoProfileId(),
											"HSM_SECURE_INFO").getBytes())))) {
								str_pin = m_objManageCryptoProfilesForm.getPin();
							} else {
								str_pin = new String(HouseKeeper.recordNext(ASC_Util.decode(m_objManageCryptoProfilesForm.getPin())));
							}
						}
						if ((m_objManageCryptoProfilesForm.getUserPin() != null) && (!m_objManageCryptoProfilesForm.getUserPin().isEmpty())) {
							String str_userPinHash = HouseKeeper
									.getHouseRecord(ASC_HardwareCryptoProfileAttributesEnum.USER_PIN.name() + ("_"
											+ m_objManageCryptoProfilesForm.getCryptoProfileId()), "HSM_SECURE_INFO");
							if (str_userPinHash != null) {
								if (!m_objManageCryptoProfilesForm.getUserPin()
										.equals(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper
												.getHouseRecord(ASC_HardwareCryptoProfileAttributesEnum.USER_PIN.name() + ("_"
														+ m_objManageCryptoProfilesForm.getCryptoProfileId()), "HSM_SECURE_INFO")
												.getBytes())))) {
									str_userPin = m_objManageCryptoProfilesForm.getUserPin();
								} else {
									str_userPin = new String(
											HouseKeeper.recordNext(ASC_Util.decode(m_objManageCryptoProfilesForm.getUserPin())));
								}
							} else {
								str_userPin = m_objManageCryptoProfilesForm.getUserPin();
							}
						}
					}

					// A null slot becomes -1. A non-numeric slot makes Long.parseLong throw
					// NumberFormatException, which leaves the method after the finally block
					// closes the DAO.
					obj_HsmProfileVO = new ASC_HsmProfileInfoVO(m_objManageCryptoProfilesForm.getCryptoProfileId(),
							Long.parseLong(m_objManageCryptoProfilesForm.getSlot() == null ? "-1"
									: m_objManageCryptoProfilesForm.getSlot()),
							str_pin, m_objManageCryptoProfilesForm.getCryptoModule());

					obj_HsmProfileVO.setUserID(m_objManageCryptoProfilesForm.getUserId());
					obj_HsmProfileVO.setUserPIN(str_userPin);
					m_objLogManager.logDebug(obj_HsmProfileVO.toString());

					try {
						// Common Criteria certified profiles use ASC_UtimacoHsmManager; the code
						// connects and disconnects it the same way as the base manager.
						if (m_objManageCryptoProfilesForm.isCommonCriteriaCertified()) {
							obj_HsmMgr = new ASC_UtimacoHsmManager(obj_HsmProfileVO, null);
						} else {
							obj_HsmMgr = new ASC_HsmManager(obj_HsmProfileVO, null);
						}
						obj_HsmMgr.setLogManager(m_objLogManager);
						obj_HsmMgr.connect();

						m_objLogManager.logInfo(
								"Connected to PKCS#11 module : " + obj_HsmMgr.getHsmProfileVO().getModule() + " at "
										+ obj_HsmMgr.getHsmProfileVO().getSlotNo());

						m_objLogManager.logInfo("Logged in to PKCS#11 module");

						ASC_WebUtil.setActionMessage(obj_session, "SUCCESS_MESSAGE",
								"managekm.test.connection.success");
					} catch (Exception | Error ex) {
						// Errors are caught as well as exceptions, so a failure thrown as an Error
						// still reports 21011, and the disconnect below still runs.
						m_objLogManager.logException("Failed to verify PKCS#11 module communication", ex);
						ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "21011");

					} finally {
						if (obj_HsmMgr != null) {
							m_objLogManager.logInfo("Disconnecting to PKCS#11 module ");
							obj_HsmMgr.disconnect();
						}
					}
					m_objManageCryptoProfilesForm.setMethod("testConnection");
					break;
			}
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			}
		}
		// The methodBefore value is the result name, so the PKCS#11 test returns to the step the
		// user came from, such as list or initInsert.
		return m_objManageCryptoProfilesForm.getMethodBefore();
	}

	/**
	 * Makes the selected profile the default by submitting UPDATE_MAKE_DEFAULT through
	 * processUpdate. The before-state XML is taken before defaultHCPId changes, so it records the
	 * previous default while the submitted form carries the new one.
	 */
	public String makeDefault() throws Exception {
		ASC_ConsoleDAO obj_DAO = null;

		try {
			obj_DAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
			HttpSession obj_session = request.getSession(false);

			if (m_objManageCryptoProfilesForm.getCryptoProfileId() == null) {
				m_objManageCryptoProfilesForm
						.setCryptoProfileId(m_objManageCryptoProfilesForm.getCryptoProfileIdHidden());
			}

			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageCryptoProfilesForm,
					new ASC_ObjectHandlerImpl());

			m_objManageCryptoProfilesForm.setDefaultHCPId(m_objManageCryptoProfilesForm.getCryptoProfileId());
			m_objLogManager
					.logDebug("Making " + m_objManageCryptoProfilesForm.getCryptoProfileId() + " as default Crypto Profile : ");

			int result = processUpdate("ADSS.Module.KEY_MANAGER",
					"ADSS.SubModule.KEY_MANAGER.CRYPTO_SOURCE", "UPDATE_MAKE_DEFAULT".toUpperCase(),
					m_objManageCryptoProfilesForm, (String) obj_session.getAttribute("user"), new Date(),
					m_strBeforeStateXML, request);

			if (result == OPERATION_PENDING) {
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			} else if (result == OPERATION_COMPLETED) {
				ASC_WebUtil.setActionMessage(obj_session, "SUCCESS_MESSAGE", "managekm.make.default.success");
			} else if (result == OPERATION_FAILED) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "21012");
			}
		} finally {

			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
			}
		}

		return "moveToList";
	}

	/**
	 * Turns slot numbers into text, for example {0, 3} gives ["0", "3"]; null or empty input gives
	 * an empty list.
	 */
	private List<String> buildPKCS11ModuleSlotsStringList(long[] a_lSlots) {
		List<String> list_Slots = new ArrayList<String>();

		if ((a_lSlots != null) && (a_lSlots.length > 0)) {
			for (int i = 0; i < a_lSlots.length; i++) {
				list_Slots.add(String.valueOf(a_lSlots[i]));
			}
		}
		return list_Slots;
	}

	@SuppressWarnings("unchecked")
	private List getAllDisconnectedCryptoSources(List a_listCryptoProfile) {
		List list_cryptoProfiles = null;
		if ((a_listCryptoProfile != null) && (a_listCryptoProfile.size() > 0)) {
			list_cryptoProfiles = new ArrayList();
			for (Object obj_cryptoProfile : a_listCryptoProfile) {
				HardwareCryptoProfile obj_hardwareCryptoProfile = (HardwareCryptoProfile) obj_cryptoProfile;
				if (ASC_KeyStoreManager
						.getMultiHsmManager() != null) {
					if (ASC_KeyStoreManager
							.getMultiHsmManager().getAllHsmManagers() != null && ASC_KeyStoreManager
							.getMultiHsmManager().getAllHsmManagers().length > 0
							&& ASC_KeyStoreManager
									.getMultiHsmManager().getHsmManager(obj_hardwareCryptoProfile.getId()) != null) {
						ASC_HsmManager obj_hsmManager = ASC_KeyStoreManager
								.getMultiHsmManager().getHsmManager(
										obj_hardwareCryptoProfile.getId());
						try {
							// A registered manager marks the profile disconnected when either
							// the connection check or the login check fails, or when either check
							// throws.
							if ((!obj_hsmManager.validateConnection()) || (!obj_hsmManager.isUserLoggedIn())) {
								list_cryptoProfiles.add(obj_hardwareCryptoProfile);
							}
						} catch (Exception ex) {
							list_cryptoProfiles.add(obj_hardwareCryptoProfile);
						}
					} else {
						list_cryptoProfiles.add(obj_hardwareCryptoProfile);
					}
				} else {
					list_cryptoProfiles.add(obj_hardwareCryptoProfile);
				}
			}
		}
		return list_cryptoProfiles;
	}

	/**
	 * Builds the id list for an HQL IN clause; for example, ids A and O'B give "'A','O''B'" once
	 * the trailing comma is cut. Returns null for null or empty input, and list() only calls it
	 * with a non-empty list.
	 */
	private String getCryptoIds(List<HardwareCryptoProfile> a_listRP) {
		String str_cryptoIds = "";
		if ((a_listRP != null) && (!a_listRP.isEmpty())) {
			for (HardwareCryptoProfile obj_hardwareCryptoProfile : a_listRP) {
				// quotes are doubled so the id stays a single literal in the query
				str_cryptoIds = str_cryptoIds + "'"
						+ String.valueOf(obj_hardwareCryptoProfile.getId()).replace("'", "''") + "'" + ",";
			}

			str_cryptoIds = str_cryptoIds.substring(0, str_cryptoIds.length() - 1);
			return str_cryptoIds;
		}
		return null;
	}

	/**
	 * Connects with the form's settings and lists master keys (DYNAMIC_KEK) or KEKs into kekList,
	 * showing viewKeyWrappingKeysList when some are found. If none are found, message 21035 is
	 * set; a connection or lookup error sets 21036. Both are labelled master key or KEK and return
	 * insert, and the manager is disconnected in finally.
	 */
	public String showAvailableKEKs() throws Exception {
		m_objManageCryptoProfilesForm.setMethod("showAvailableKEKs");

		boolean b_isDynamicKek = false;

		if ((m_objManageCryptoProfilesForm.getKekType() != null)
				&& (m_objManageCryptoProfilesForm.getKekType().equalsIgnoreCase("DYNAMIC_KEK"))) {
			b_isDynamicKek = true;
		}

		if (m_objManageCryptoProfilesForm.getCryptoProfileId() == null) {
			m_objManageCryptoProfilesForm.setCryptoProfileId(m_objManageCryptoProfilesForm.getCryptoProfileIdHidden());
		}

		// A PIN equal to the encoding of the stored HSM_PASSWORD_ record is the untouched value
		// from load(), so the stored PIN is used. Any other value, including one with no stored
		// record, is used as typed.
		String str_pin = m_objManageCryptoProfilesForm.getPin();

		if ((m_objManageCryptoProfilesForm.getPin() != null)
				&& (!m_objManageCryptoProfilesForm.getPin().isEmpty())) {
			String str_pkcsP1N = HouseKeeper.getHouseRecord("HSM_PASSWORD_" + m_objManageCryptoProfilesForm.getCryptoProfileId(),
					"HSM_SECURE_INFO");
			if ((!ASC_Util.isNullOrEmpty(str_pkcsP1N)) && (m_objManageCryptoProfilesForm.getPin()
					.equals(ASC_Util.encodeToString(HouseKeeper.record(str_pkcsP1N.getBytes()))))) {
				str_pin = str_pkcsP1N;
			}
		}

		HttpSession obj_session = request.getSession(false);
		obj_session.removeAttribute("kekList");

		// create the hsm object fot pkcs11 communication here
		ASC_HsmManager obj_hsmManager = null;
		// A null slot becomes -1, as in testConnection; the FIPS flag is taken from the form.
		ASC_HsmProfileInfoVO obj_hsmProfileVO = new ASC_HsmProfileInfoVO(
				m_objManageCryptoProfilesForm.getCryptoProfileId(),
				Long.parseLong(m_objManageCryptoProfilesForm.getSlot() == null ? "-1"
						: m_objManageCryptoProfilesForm.getSlot()),
				str_pin, m_objManageCryptoProfilesForm.getCryptoModule());

		obj_hsmProfileVO.setEnableFipsMode(m_objManageCryptoProfilesForm.isEnableFipsMode());
		m_objLogManager.logDebug(obj_hsmProfileVO.toString());

		try {
			// communicate with hsm here
			obj_hsmManager = new ASC_HsmManager(obj_hsmProfileVO, null);

			obj_hsmManager.setLogManager(m_objLogManager);
			obj_hsmManager.connect();

			List list_KEKs;
			if (b_isDynamicKek) {
				list_KEKs = obj_hsmManager.getMasterKeys();
			} else {
				list_KEKs = obj_hsmManager.getKEKs();
			}
			if ((list_KEKs != null) && (!list_KEKs.isEmpty())) {
				obj_session.setAttribute("kekList", list_KEKs);
				return "viewKeyWrappingKeysList";
			}

			if (b_isDynamicKek) {
				ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "21035", "master key");
			} else {
				ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "21035", "KEK");
			}
			return "insert";
		} catch (Exception ex) {
			m_objLogManager.logException("Failed to fetch keys from PKCS#11 module", ex);
			if (b_isDynamicKek) {
				ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "21036", "master key");
			} else {
				ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "21036", "KEKs");
			}
			return "insert";
		} finally {
			if (obj_hsmManager != null) {
				m_objLogManager.logInfo("Disconnecting to PKCS#11 module ");
				obj_hsmManager.disconnect();
			}
		}
	}

	/**
	 * Starts a background KEK check. It builds device settings from the form, resolving the PIN as
	 * in showAvailableKEKs, adds the stored profile's vendor and Common Criteria attributes, and
	 * passes them with the kekAlias and kekType parameters to ASC_TestAndVerifyKekThread. The
	 * popup result is returned whether the thread starts or an exception is logged.
	 */
	public String verifyAndSetKEK() throws Exception {
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO("ADSS.Module.KEY_MANAGER_CONSOLE");
			m_objManageCryptoProfilesForm.setMethod("verifyAndSetKEK");

			String str_kekAlias = request.getParameter("kekAlias");
			String str_kekType = request.getParameter("kekType");

			HttpSession obj_session = request.getSession(false);

			// ServiceURL is removed and set again only for a non-empty parameter; service is
			// overwritten only when non-empty, so an earlier value can remain.
			obj_session.removeAttribute("ServiceURL");
			String str_serviceUrl = request.getParameter("serviceURL");
			String str_service = request.getParameter("service");
			if ((str_serviceUrl != null) && (!str_serviceUrl.isEmpty())) {
				obj_session.setAttribute("ServiceURL", str_serviceUrl);
			}

			if ((str_service != null) && (!str_service.isEmpty())) {
				obj_session.setAttribute("service", str_service);
			}

			if (m_objManageCryptoProfilesForm.getCryptoProfileId() == null) {
				m_objManageCryptoProfilesForm.setCryptoProfileId(m_objManageCryptoProfilesForm.getCryptoProfileIdHidden());
			}

			String str_pin = m_objManageCryptoProfilesForm.getPin();
			if ((m_objManageCryptoProfilesForm.getPin() != null) && (!m_objManageCryptoProfilesForm.getPin().isEmpty())) {
				String str_pkcsP1N = HouseKeeper.getHouseRecord("HSM_PASSWORD_" + m_objManageCryptoProfilesForm.getCryptoProfileId(),
						"HSM_SECURE_INFO");
				if ((!ASC_Util.isNullOrEmpty(str_pkcsP1N)) && (m_objManageCryptoProfilesForm.getPin()
						.equals(ASC_Util.encodeToString(HouseKeeper.record(str_pkcsP1N.getBytes()))))) {
					str_pin = str_pkcsP1N;
				}
			}

			ASC_HsmProfileInfoVO obj_hsmProfileVO = new ASC_HsmProfileInfoVO(
					m_objManageCryptoProfilesForm.getCryptoProfileId(),
					Long.parseLong(m_objManageCryptoProfilesForm.getSlot() == null ? "-1" : m_objManageCryptoProfilesForm.getSlot()),
					str_pin, m_objManageCryptoProfilesForm.getCryptoModule());

			obj_hsmProfileVO.setEnableFipsMode(m_objManageCryptoProfilesForm.isEnableFipsMode());
			obj_hsmProfileVO.setWrappingKeyAlias(str_kekAlias);

			HardwareCryptoProfile obj_cryptoProfile = obj_DAO
					.loadCryptoProfilebyId(m_objManageCryptoProfilesForm.getCryptoProfileId());

			if (obj_cryptoProfile != null) {
				// Attribute ids are compared with the constant names ignoring case, so an unknown
				// id is skipped here rather than throwing as Enum.valueOf does in load().
				obj_cryptoProfile.getHardwareCryptoProfileAttributes().stream()
						.forEach(a_profileAttribute -> {
							if (ASC_HardwareCryptoProfileAttributesEnum.CRYPTO_SOURCE_VENDOR.name()
									.equalsIgnoreCase(a_profileAttribute.getComp_id().getAttributeId())) {
								obj_hsmProfileVO.setCryptoSourceVendor(a_profileAttribute.getAttributeValue());
							} else if (ASC_HardwareCryptoProfileAttributesEnum.CRYPTO_SOURCE_CC_CERTIFIED.name()
									.equalsIgnoreCase(a_profileAttribute.getComp_id().getAttributeId())) {
								obj_hsmProfileVO.setCommonCriteriaCertified(
										Boolean.valueOf(a_profileAttribute.getAttributeValue()));
							}
						});
			}

			ASC_TestAndVerifyKekThread obj_testKekThread = new ASC_TestAndVerifyKekThread(
					m_objManageCryptoProfilesForm, obj_hsmProfileVO, str_kekAlias, str_kekType, obj_session);
			obj_testKekThread.start();
			return "viewTestKekPopUp";
		} catch (Exception ex) {
			m_objLogManager.logException(ex.getMessage(), ex);
			return "viewTestKekPopUp";
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		}
	}

	/**
	 * Step after a KEK test. It copies the value in cryptoProfileIdHidden into the selected master
	 * key for DYNAMIC_KEK, or into the selected KEK otherwise, sets the matching success message
	 * and returns to the update page.
	 */
	public String forward() throws Exception {
		HttpSession obj_session = request.getSession(false);
		if ((m_objManageCryptoProfilesForm.getKekType() != null)
				&& (m_objManageCryptoProfilesForm.getKekType().equalsIgnoreCase("DYNAMIC_KEK"))) {
			m_objManageCryptoProfilesForm
					.setSelectedMasterKey(m_objManageCryptoProfilesForm.getCryptoProfileIdHidden());
			ASC_WebUtil.setActionMessage(obj_session, "SUCCESS_MESSAGE", "managekm.test.mk.success");
		} else {
			m_objManageCryptoProfilesForm.setSelectedKek(m_objManageCryptoProfilesForm.getCryptoProfileIdHidden());
			ASC_WebUtil.setActionMessage(obj_session, "SUCCESS_MESSAGE", "managekm.test.kek.success");
		}

		return "update";
	}

	/**
	 * Returns to the update page without touching the form or the session.
	 */
	public String cancel() throws Exception {
		return "update";
	}

	/**
	 * Runs before the action method and reads the method request parameter. Form validation runs
	 * for every method except list and importKeys; importKeys instead checks each selected purpose
	 * against certTemplateList. When errors exist, m_errorResult is set to the page to return to.
	 */
	public void validate() {
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
		if (!"list".equalsIgnoreCase(actionMethod) && !"importKeys".equalsIgnoreCase(actionMethod)) {
			m_objManageCryptoProfilesForm.validate(this, request.getSession(false));
		}

		if ("importKeys".equalsIgnoreCase(actionMethod)) {

			List<ASC_PurposeEnum> enums = (List<ASC_PurposeEnum>) request.getSession(false)
					.getAttribute("certTemplateList");

			if (m_objManageCryptoProfilesForm.getKeyAliasIndex() != null
					&& m_objManageCryptoProfilesForm.getKeyAliasIndex().length > 0) {

				String[] strArr_selectedKeyAliasesIndexes = m_objManageCryptoProfilesForm.getKeyAliasIndex();

				String str_seprator = "-";

				if (m_objManageCryptoProfilesForm.getCryptoProfileId().equals("MSCAPI")) {
					str_seprator = "~";
				}

				for (String selectedKeyAliasIndex : strArr_selectedKeyAliasesIndexes) {

					// Only the index part is needed here, ending at the first separator, as in
					// importKeys().
					String index = selectedKeyAliasIndex.substring(0,
							selectedKeyAliasIndex.indexOf(str_seprator));

					String pur = m_objManageCryptoProfilesForm.getKeyPurpose()[Integer.parseInt(index)];

					// The first invalid purpose adds a warning message and an action error, then
					// stops the loop, so only one error is reported however many rows are invalid.
					if (!enums.stream().anyMatch(s -> s.name().equalsIgnoreCase(pur))) {
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE",
								"adss.console.km.cs.importKeyPurpose.invalid");

						addActionError(getText("adss.console.km.cs.importKeyPurpose.invalid"));

						break;

					}
				}
			}
		}

		if (hasErrors()) {
			switch (actionMethod) {
			// Insert also clears the before-state XML, so a retried insert starts with no
			// snapshot.
			case "insert":
				m_errorResult = "insert";
				m_strBeforeStateXML = null;
				break;
			case "update":
				m_errorResult = "update";
				break;
			case "importKeys":
				m_errorResult = "importKeys";
				break;
			default:
				break;
			}
		}
	}
}
