/*
 * Struts action for the console's SAM profile screens, covering search, listing, insert,
 * duplicate, edit and delete. Each handler opens its own ASC_ConsoleDAO and clears and closes it
 * in a finally block. Stored SamProfile rows and their attributes are copied into
 * ASC_ManageSamProfileForm objects. Key-size dropdown lists are kept as fields on the action, and
 * fillProfileAttributes rewrites them as it reads attributes. Insert, update and delete normalise
 * the KAK and hash fields, then pass the form to processUpdate with a before-state XML, and finish
 * by re-running the search through list().
 */
package com.dalvovia.adss.console.sam.sp;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.enums.ASC_ECDSAKeySizesEnum;
import com.dalvovia.adss.common.enums.ASC_HashAlgorithmEnum;
import com.dalvovia.adss.common.enums.ASC_RSAKeySizesEnum;
import com.dalvovia.adss.common.enums.cryptosource.ASC_HardwareCryptoProfileAttributesEnum;
import com.dalvovia.adss.common.enums.sam.ASC_SamProfileEnum;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.sam.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.SamProfile;
import com.dalvovia.adss.database.SamProfileAttribute;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

/**
 * Implements ValidationErrorAware, so after a failed validate() Struts uses actionErrorOccurred to
 * choose the result name instead of the default input result.
 */
public class ASC_ManageSamProfileAction extends ASC_CommonAction implements
		ValidationErrorAware {

	private static final long serialVersionUID = 4130458738542189651L;

	/**
	 * One log manager per action instance; every exception that is caught and not rethrown ends up
	 * here.
	 */
	private final ASC_LogManager m_objLogManager = new ASC_LogManager(
			ASC_ManageSamProfileAction.class);
	public static final String SAM_PROFILE_SESSION_KEY = "manageSamProfilesForm";
	/**
	 * Raw map that is only cleared here, in initInsert and in initDuplicateProfile.
	 */
	Map pageMap = new HashMap();
	private final ASC_ManageSamProfileForm m_objManageSamProfileForm = new ASC_ManageSamProfileForm();
	/**
	 * Dropdown lists for the end-entity, KAK and device key sizes. They stay null until
	 * fillProfileAttributes, initInsert, loadAvaialbleDropdownLists or insert assigns them.
	 */
	private List list_EEKeySizes;
	private List list_KAKKeySizes;
	private List list_DeviceKeySizes;
	/**
	 * Result name given back to Struts after a validation failure. It holds "input" unless
	 * validate() switches it to "update" or "insert".
	 */
	private String m_errorResult = "input";
	/**
	 * Field initialisers run after the superclass constructor, so this list reflects the value
	 * isCCEnabled has when the action is built.
	 */
	private final List<ASC_RSAKeySizesEnum> list_RSAKeySizes = getRsaKeySizes();
	private final List<ASC_ECDSAKeySizesEnum> list_ECDSAKeySizes = Arrays
			.asList(ASC_ECDSAKeySizesEnum.values());

	/**
	 * The mobile RSA list keeps every enum value, including 1024, whatever isCCEnabled is. The
	 * mobile ECDSA list drops KEY_SIZE_192.
	 */
	private final List<ASC_RSAKeySizesEnum> list_RSAKeySizesForMobile = Arrays
			.asList(ASC_RSAKeySizesEnum.values());
	private final List<ASC_ECDSAKeySizesEnum> list_ECDSAKeySizesForMobile = getEcdsaKeySizesForMobile();
	private final List<ASC_HashAlgorithmEnum> list_HashAlogrithm = getHashAlgorthims();

	/**
	 * Constructor
	 */
	public ASC_ManageSamProfileAction() {
		super();
		// SHA256 is preset so a fresh form already has a hash algorithm selected before any stored
		// value is loaded.
		m_objManageSamProfileForm
				.setHashAlgorithm(ASC_HashAlgorithmEnum.SHA256.toString());
	}

	/**
	 * Every handler reads and writes this single form instance, so request parameters bound to the
	 * model land in it.
	 */
	public ASC_ManageSamProfileForm getModel() {
		return m_objManageSamProfileForm;
	}

	public List getEEKeySizes() {
		return list_EEKeySizes;
	}

	/**
	 * Unlike the end-entity and device getters, this one never returns null; an unset KAK list
	 * comes back as an empty list.
	 */
	public List getKAKKeySizes() {
		return Optional.ofNullable(list_KAKKeySizes).orElse(
				Collections.emptyList());
	}

	public List getDeviceKeySizes() {
		return list_DeviceKeySizes;
	}

	/**
	 * Ignores the current result name and returns whatever validate() last stored.
	 */
	public String actionErrorOccurred(final String a_currentResultName) {
		return m_errorResult;
	}

	@Override
	public void validate() {
		try {
			// The "method" request parameter picks which form to redisplay. If it is absent, the
			// exception from getValue() is caught at the end and validation errors keep the
			// "input" result.
			String actionMethod = ActionContext.getContext().getParameters()
					.get("method").getValue();
			// The form does its own field checks and records errors on this action, which
			// hasErrors() reads next.
			m_objManageSamProfileForm.validate(this, request.getSession(false));
			if (hasErrors()) {
				switch (actionMethod) {
				// The dropdown lists must be reloaded before the edit page is shown again;
				// otherwise the page is rendered with null key-size lists.
				case "update":
					m_objManageSamProfileForm.setMethod("update");
					try {
						loadAvaialbleDropdownLists(m_objManageSamProfileForm);
					} catch (Exception ex) {
						Logger.getLogger(ASC_ManageSamProfileAction.class
								.getName()).log(Level.SEVERE, null, ex);
					}
					m_errorResult = "update";
					break;
				case "insert":
					m_objManageSamProfileForm.setMode("initInsert");
					m_objManageSamProfileForm.setMethod("insert");
					// A rejected insert has no stored row, so any before-state XML left from
					// earlier is dropped.
					m_strBeforeStateXML = null;
					try {
						loadAvaialbleDropdownLists(m_objManageSamProfileForm);
					} catch (Exception ex) {
						Logger.getLogger(ASC_ManageSamProfileAction.class
								.getName()).log(Level.SEVERE, null, ex);
					}
					m_errorResult = "insert";
					break;
				// For any other method, Struts gets whichever result m_errorResult already holds.
				default:
					break;
				}
			}
		} catch (Exception ex) {
			// Every failure in validation, including a failed dropdown reload, is only logged and
			// never rethrown.
			m_objLogManager.logException(ex.getMessage(), ex);
		}
	}

	/***
	 * Get Hash algorithms
	 */
	private List<ASC_HashAlgorithmEnum> getHashAlgorthims() {
		return Arrays.asList(ASC_HashAlgorithmEnum.values());
	}

	/**
	 * With Common Criteria enabled, returns every RSA size except KEY_SIZE_1024, in enum order;
	 * otherwise returns every RSA size. A new mutable list is built on each call.
	 */
	private List<ASC_RSAKeySizesEnum> getRsaKeySizes() {
		List list_final = new ArrayList<>();
		if (isCCEnabled) {
			List<ASC_RSAKeySizesEnum> list_temp = Arrays
					.asList(ASC_RSAKeySizesEnum.values());
			list_temp
					.stream()
					.filter(a_scheme -> (a_scheme != ASC_RSAKeySizesEnum.KEY_SIZE_1024))
					.forEach(a_scheme -> {
						list_final.add(a_scheme);
					});
		} else {
			list_final.addAll(Arrays.asList(ASC_RSAKeySizesEnum.values()));
		}

		return list_final;
	}

	/**
	 * Copies all ECDSA sizes except KEY_SIZE_192 into a new list, keeping enum order.
	 */
	private List<ASC_ECDSAKeySizesEnum> getEcdsaKeySizesForMobile() {
		List list_final = new ArrayList<>();
		List list_temp = Arrays.asList(ASC_ECDSAKeySizesEnum.values());
		Iterator it = list_temp.iterator();
		while (it.hasNext()) {
			ASC_ECDSAKeySizesEnum my_enum = (ASC_ECDSAKeySizesEnum) it.next();
			if (my_enum == ASC_ECDSAKeySizesEnum.KEY_SIZE_192) {
				continue;
			} else {
				list_final.add(my_enum);
			}
		}
		return list_final;
	}

	public List<ASC_RSAKeySizesEnum> getRsaKeySizesList() {

		return list_RSAKeySizes;
	}

	public List<ASC_ECDSAKeySizesEnum> getEcdsaKeySizesList() {

		return list_ECDSAKeySizes;
	}

	public List<ASC_RSAKeySizesEnum> getRsaKeySizesListForMobile() {
		return list_RSAKeySizesForMobile;
	}

	public List<ASC_ECDSAKeySizesEnum> getEcdsaKeySizesListForMobile() {
		return list_ECDSAKeySizesForMobile;
	}

	public List<ASC_HashAlgorithmEnum> getHashAlogrithmsList() {
		return list_HashAlogrithm;
	}

	public boolean getCommonCriteria() {
		return isCCEnabled;
	}

	/**
	 * Converts each SamProfile entity into its own form for the results grid, sharing one DAO for
	 * all attribute lookups. An exception stops the loop and is logged, and the forms built so far
	 * are still returned.
	 */
	private List fillActionFromObject(final List a_devicesList) {
		final List list_newList = new ArrayList();
		ASC_ConsoleDAO obj_consoleDAO = null;
		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			if (a_devicesList != null) {
				for (Object a_devicesList1 : a_devicesList) {
					SamProfile obj_samProfile = (SamProfile) a_devicesList1;
					ASC_ManageSamProfileForm obj_samProfileActionForm = new ASC_ManageSamProfileForm();
					obj_samProfileActionForm.setSamProfileID(obj_samProfile
							.getId());
					obj_samProfileActionForm.setSamProfileName(obj_samProfile
							.getName());
					obj_samProfileActionForm
							.setDescription(obj_samProfile.getDescription());
					obj_samProfileActionForm
							.setStatus(obj_samProfile.getStatus());
					obj_samProfileActionForm.setHmac(obj_samProfile.getHmac());
					// This also rewrites the action's key-size list fields, so after the loop they
					// hold the values of the last profile in the list.
					fillProfileAttributes(obj_samProfileActionForm,
							obj_consoleDAO);
					// For display, the source-kind prefix added by fillProfileAttributes is
					// removed. For example, "azure~HSM1" splits into ["azure", "HSM1"] and becomes
					// "HSM1"; an id with no "~" is left as is.
					if (!ASC_Util.isNullOrEmpty(obj_samProfileActionForm
							.getCryptoProfileId())) {
						String[] arrStr_name = obj_samProfileActionForm
								.getCryptoProfileId().split("~");
						if (arrStr_name.length > 1) {
							obj_samProfileActionForm
									.setCryptoProfileId(arrStr_name[1]);
						}
					}
					list_newList.add(obj_samProfileActionForm);
				}
			}
		} catch (Exception exception) {
			// The error is logged rather than thrown, so the caller sees a shorter list and no
			// error.
			m_objLogManager.logException("Error loading SamProfile list",
					exception);
		} finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return list_newList;
	}

	/**
	 * Copies the stored attributes of the SAM profile into the form.
	 *
	 * @param obj_samProfileActionForm
	 * @param obj_consoleDAO
	 */
	private void fillProfileAttributes(
			final ASC_ManageSamProfileForm obj_samProfileActionForm,
			final ASC_ConsoleDAO obj_consoleDAO) {
		// Loads the profile's attribute rows and every hardware crypto profile. The second list is
		// needed to tell which kind of source the stored crypto profile id points to.
		final List<SamProfileAttribute> list_samProfileAtt = obj_consoleDAO
				.getSamProfileAttributes(obj_samProfileActionForm
						.getSamProfileID());
		final List<HardwareCryptoProfile> list_hardwareCryptoProfiles = obj_consoleDAO
				.getAllCryptoProfiles();
		for (SamProfileAttribute obj_samProfileAttribute : list_samProfileAtt) {
			// Enum.valueOf requires the stored attribute id to match an ASC_SamProfileEnum
			// constant name exactly; any other id throws IllegalArgumentException out of this
			// method.
			final ASC_SamProfileEnum enum_samProfileAttribute = ASC_SamProfileEnum
					.valueOf(obj_samProfileAttribute.getComp_id()
							.getAttributeId());
			switch (enum_samProfileAttribute) {
			// The raw id is stored first. It is then replaced with a prefixed form when it matches
			// a hardware profile id, ignoring case. For example, "hsm1" stored against an Azure
			// profile "HSM1" becomes "azure~HSM1".
			case CRYPTO_PROFILE:
				obj_samProfileActionForm
						.setCryptoProfileId(obj_samProfileAttribute
								.getAttributeValue());
				// If there are no hardware crypto profiles, the raw stored id is kept unchanged.
				if (list_hardwareCryptoProfiles != null
						&& !list_hardwareCryptoProfiles.isEmpty()) {
					for (HardwareCryptoProfile obj_hardwareCryptoProfile : list_hardwareCryptoProfiles) {
						if (obj_hardwareCryptoProfile.getId()
								.equalsIgnoreCase(
										obj_samProfileActionForm
												.getCryptoProfileId())) {
							// the crypto profile id is prefixed with the kind of crypto source
							switch (obj_hardwareCryptoProfile.getCryptoSource()) {
							// Azure Key Vault sources get the "azure~" prefix. Crypto sources
							// other than the two handled here keep the raw id.
							case "AZURE_KEY_VAULT":
								obj_samProfileActionForm
										.setCryptoProfileId("azure"
												+ "~"
												+ obj_hardwareCryptoProfile
														.getId());
								break;

							case "PKCS_11":
								// A PKCS#11 profile counts as certified when it has a
								// CRYPTO_SOURCE_CC_CERTIFIED attribute whose value is "TRUE",
								// ignoring case. Only then is the "cc_enabled~" prefix added.
								if (obj_hardwareCryptoProfile
										.getHardwareCryptoProfileAttributes()
										.stream()
										.filter((prop) -> ((ASC_HardwareCryptoProfileAttributesEnum.CRYPTO_SOURCE_CC_CERTIFIED
												.name()
												.equalsIgnoreCase(prop
														.getComp_id()
														.getAttributeId()) && "TRUE"
												.equalsIgnoreCase(prop
														.getAttributeValue()))))
										.count() > 0) {
									obj_samProfileActionForm
											.setCryptoProfileId("cc_enabled"
													+ "~"
													+ obj_hardwareCryptoProfile
															.getId());
								} else {
									// Uncertified PKCS#11 profiles take the hardware profile's own
									// id, which can differ in case from the stored value.
									obj_samProfileActionForm
											.setCryptoProfileId(obj_hardwareCryptoProfile
													.getId());
								}
								break;
							}
						}
					}
				}
				break;
			case KEY_TYPE:
				obj_samProfileActionForm
						.setKeyType(obj_samProfileAttribute.getAttributeValue());
				// The match is case-sensitive: only "RSA" picks the RSA sizes, filtered by
				// isCCEnabled. Any other value, including "rsa", gets the full ECDSA list.
				if (obj_samProfileAttribute.getAttributeValue().equals("RSA")) {
					list_EEKeySizes = getRsaKeySizes();
				} else {
					list_EEKeySizes = Arrays.asList(ASC_ECDSAKeySizesEnum
							.values());
				}
				break;
			case KEY_SIZE:
				obj_samProfileActionForm.setKeySize(obj_samProfileAttribute
						.getAttributeValue());
				obj_samProfileActionForm
						.setKeySizeHidden(obj_samProfileAttribute
								.getAttributeValue());
				break;
			case KAK_ALGORITHM:
				obj_samProfileActionForm
						.setKakAlgorithm(obj_samProfileAttribute
								.getAttributeValue());
				// The KAK list is the full RSA or ECDSA list, with no Common Criteria filtering,
				// unlike the end-entity list above.
				if (obj_samProfileAttribute.getAttributeValue()
						.equals("RSA")) {
					list_KAKKeySizes = Arrays.asList(ASC_RSAKeySizesEnum
							.values());
				} else {
					list_KAKKeySizes = Arrays.asList(ASC_ECDSAKeySizesEnum
							.values());
				}
				break;
			case KAK_LENGTH:
				obj_samProfileActionForm.setKakLength(obj_samProfileAttribute
						.getAttributeValue());
				break;
			case SIGNATURE_PADDING_SCHEME:
				obj_samProfileActionForm
						.setSignaturePaddingScheme(obj_samProfileAttribute
								.getAttributeValue());
				break;
			case COMPUTE_HASH_AT_SIGNING:
				// Boolean.valueOf yields true only for "true" in any case; anything else, null
				// included, becomes false.
				obj_samProfileActionForm
						.setComputeHashAtSigning(Boolean
								.valueOf(obj_samProfileAttribute
										.getAttributeValue()));
				break;
			case HASH_ALGORITHM:
				obj_samProfileActionForm
						.setHashAlgorithm(obj_samProfileAttribute
								.getAttributeValue());
				break;
			case BULK_SIGNING_ALLOWED:
				obj_samProfileActionForm
						.setBulkSigningAllowed(Boolean
								.valueOf(obj_samProfileAttribute
										.getAttributeValue()));
				break;
			case NUMBER_OF_HASHES:
				obj_samProfileActionForm.setNumberOfHashes(obj_samProfileAttribute
						.getAttributeValue());
				break;
			case DEVICE_KEY_TYPE:
				obj_samProfileActionForm
						.setDeviceKeyType(obj_samProfileAttribute
								.getAttributeValue());
				// Device key sizes use the full RSA list for "RSA" and the mobile ECDSA list,
				// without 192, for anything else.
				if (obj_samProfileAttribute.getAttributeValue().equals("RSA")) {
					list_DeviceKeySizes = Arrays.asList(ASC_RSAKeySizesEnum
							.values());
				} else {

					list_DeviceKeySizes = getEcdsaKeySizesForMobile();
				}
				break;
			// The same value is copied into the hidden field as well, as with KEY_SIZE above.
			case DEVICE_KEY_SIZE:
				obj_samProfileActionForm
						.setDeviceKeySize(obj_samProfileAttribute
								.getAttributeValue());
				obj_samProfileActionForm.setDeviceKeySizeHidden(obj_samProfileAttribute.getAttributeValue());
				break;
			case DEVICE_HASH_ALGORITHM:
				obj_samProfileActionForm
						.setDeviceHashAlgorithm(obj_samProfileAttribute
								.getAttributeValue());
				break;
			case DEVICE_BIOMETRIC_REQUIRED:
				obj_samProfileActionForm
						.setBiometricRequired(Boolean
								.valueOf(obj_samProfileAttribute
										.getAttributeValue()));
				break;
			case DEVICE_SECURE_ELEMENT_REQUIRED:
				obj_samProfileActionForm
						.setSecureEnclaveRequired(Boolean
								.valueOf(obj_samProfileAttribute
										.getAttributeValue()));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * this method prepares the search for SAM profiles
	 *
	 * @throws Exception
	 */
	public String initSearch() throws Exception {

		// Resets the form and fills the crypto profile filter, with an empty entry first so the
		// search can be left unfiltered.
		ASC_ConsoleDAO obj_consoleDAO = null;
		try {

			obj_consoleDAO = new ASC_ConsoleDAO();
			m_objManageSamProfileForm.reset();
			final Map<String, String> obj_cryptoProfiles = new LinkedHashMap<>();
			// The LinkedHashMap keeps insertion order, so this blank option stays at the top of
			// the dropdown.
			obj_cryptoProfiles.put("", "");
			obj_cryptoProfiles.putAll(ASC_CommonAction.loadCryptoProfiles(
					request.getSession(false), obj_consoleDAO, m_objLogManager));
			m_objManageSamProfileForm.setCryptoProfileList(obj_cryptoProfiles);

		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}

		return "search";
	}

	/**
	 * method used for searching
	 *
	 * @throws Exception
	 */
	public String search() throws Exception {
		m_objLogManager.logDebug("'search()'");
		ASC_ConsoleDAO obj_consoleDAO = null;

		try {
			final HttpSession obj_session = request.getSession(false);
			// The previous results are removed first, so an empty search leaves no list in the
			// session rather than a stale one.
			obj_session.removeAttribute("samProfilesList");
			obj_consoleDAO = new ASC_ConsoleDAO();
			final Criteria obj_criteria = obj_consoleDAO
					.getServiceProfileSearchCriteria(m_objManageSamProfileForm);
			// Paging is applied to the criteria before getRecordsList runs the query.
			processPagingTraverse(m_objManageSamProfileForm, obj_criteria);

			List<SamProfile> list_records = getRecordsList(
					m_objManageSamProfileForm, obj_criteria);
			if (list_records != null && list_records.size() > 0) {
				// HMAC checks run on the entities before conversion, because fillActionFromObject
				// copies each entity's hmac value into its form after this call.
				verifyHmacForGrid(list_records);

				// The session list holds form objects, not entities, so the DAO can be closed in
				// finally.
				list_records = fillActionFromObject(list_records);
				obj_session.setAttribute("samProfilesList", list_records);
			}

		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}

		return "list";
	}

	public String moveToList() throws Exception {
		m_objLogManager.logDebug("'moveToList()'");
		m_objManageSamProfileForm.reset();
		return list();
	}

	public String list() throws Exception {
		// Sort settings change only when the request supplies them; otherwise the form keeps its
		// earlier sort.
		if (request.getParameter("sortColumn") != null) {
			m_objManageSamProfileForm.setSortedColumn(request
					.getParameter("sortColumn"));
		}
		if (request.getParameter("sortOrder") != null) {
			m_objManageSamProfileForm.setSortedOrder(request
					.getParameter("sortOrder"));
		}
		m_objLogManager.logDebug("'list()'");
		return search();
	}

	/**
	 * this method is used for initialize to insert record
	 *
	 * @throws Exception
	 */
	public String initInsert() throws Exception {
		// When the PROFILES sub-module licence has expired, the user is sent back to the list with
		// message 34021 and the form is left untouched.
		if (ASC_LicensingManager.isSubModuleExpired(
				"SAM_SERVICE",
				"PROFILES")) {
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "34021");
			return "moveToList";
		}
		m_objManageSamProfileForm.setMethod("insert");
		m_objManageSamProfileForm.reset();
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			if (pageMap != null) {
				pageMap.clear();
			}
			// A new id is assigned up front, and name and description are blanked so nothing from
			// an earlier edit carries over.
			m_objManageSamProfileForm.setSamProfileID(getSamProfileID());
			m_objManageSamProfileForm.setSamProfileName(null);
			m_objManageSamProfileForm.setDescription(null);
			// New profiles default to a 2048-bit RSA end-entity key and a 256-bit ECDSA device
			// key, with biometric, secure element and hash-at-signing all on.
			m_objManageSamProfileForm.setKeyType("RSA");
			m_objManageSamProfileForm.setKeySize("2048");
			m_objManageSamProfileForm.setKeySizeHidden("2048");
			m_objManageSamProfileForm.setBiometricRequired(true);
			m_objManageSamProfileForm.setSecureEnclaveRequired(true);
			m_objManageSamProfileForm.setComputeHashAtSigning(true);
			m_objManageSamProfileForm.setDeviceKeyType("ECDSA");
			m_objManageSamProfileForm.setDeviceKeySize("256");
			m_objManageSamProfileForm.setDeviceKeySizeHidden("256");

			list_EEKeySizes = getRsaKeySizes();
			// Common Criteria
			if (ASC_LicensingManager.isSubModuleEnabled(
					"SAM_SERVICE",
					"COMMON_CRITERIA_MODE")) {
				// In Common Criteria mode, the sizes 2048, 3072, 4096 and 8192 are appended to any
				// list this action already holds, or to a new one; otherwise the full RSA list
				// replaces it.
				if (list_KAKKeySizes == null) {
					list_KAKKeySizes = new ArrayList<>();
				}
				list_KAKKeySizes.add(ASC_RSAKeySizesEnum.KEY_SIZE_2048);
				list_KAKKeySizes.add(ASC_RSAKeySizesEnum.KEY_SIZE_3072);
				list_KAKKeySizes.add(ASC_RSAKeySizesEnum.KEY_SIZE_4096);
				list_KAKKeySizes.add(ASC_RSAKeySizesEnum.KEY_SIZE_8192);
			} else {
				list_KAKKeySizes = Arrays.asList(ASC_RSAKeySizesEnum.values());
			}
			// The device list is always filled with RSA sizes here, whatever device key type has
			// been preset.
			list_DeviceKeySizes = Arrays.asList(ASC_RSAKeySizesEnum.values());
			m_objManageSamProfileForm.setCryptoProfileList(ASC_CommonAction
					.loadCryptoProfiles(request.getSession(false), obj_DAO,
							m_objLogManager));
			m_objManageSamProfileForm.setChkMode("insert");

		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return "insert";
	}

	/**
	 * Rebuilds the crypto profile list and all three key-size lists with the same rules as
	 * initInsert. validate() calls it so a rejected form can be shown again with its dropdowns
	 * filled.
	 */
	private void loadAvaialbleDropdownLists(
			final ASC_ManageSamProfileForm a_objSamProfileForm)
			throws Exception {
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();

			a_objSamProfileForm.setCryptoProfileList(ASC_CommonAction
					.loadCryptoProfiles(request.getSession(false), obj_DAO,
							m_objLogManager));

			// The end-entity list is always RSA here, whatever key type is on the submitted form.
			list_EEKeySizes = getRsaKeySizes();

			// Common Criteria
			if (ASC_LicensingManager.isSubModuleEnabled(
					"SAM_SERVICE",
					"COMMON_CRITERIA_MODE")) {
				if (list_KAKKeySizes == null) {
					list_KAKKeySizes = new ArrayList<>();
				}
				list_KAKKeySizes.add(ASC_RSAKeySizesEnum.KEY_SIZE_2048);
				list_KAKKeySizes.add(ASC_RSAKeySizesEnum.KEY_SIZE_3072);
				list_KAKKeySizes.add(ASC_RSAKeySizesEnum.KEY_SIZE_4096);
				list_KAKKeySizes.add(ASC_RSAKeySizesEnum.KEY_SIZE_8192);
			} else {
				list_KAKKeySizes = Arrays.asList(ASC_RSAKeySizesEnum.values());
			}
			list_DeviceKeySizes = Arrays.asList(ASC_RSAKeySizesEnum.values());
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
	}

	public String initDuplicateProfile() throws Exception {
		if (ASC_LicensingManager.isSubModuleExpired(
				"SAM_SERVICE",
				"PROFILES")) {
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "34021");
			return "moveToList";
		}
		// The source id is kept in a local, since the form is reset before the source profile is
		// loaded again by that id.
		final String str_profileID = m_objManageSamProfileForm
				.getSamProfileID();
		m_objManageSamProfileForm.reset();
		m_objManageSamProfileForm.setMethod("insert");
		ASC_ConsoleDAO obj_DAO = null;
		SamProfile obj_samProfile;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			m_objManageSamProfileForm.setSamProfileID(str_profileID);
			// The source profile's status and attributes are copied. Name and description are
			// blanked so the copy must be given its own.
			obj_samProfile = obj_DAO
					.loadProfile(m_objManageSamProfileForm.getSamProfileID());
			m_objManageSamProfileForm.setSamProfileName(null);
			m_objManageSamProfileForm.setDescription(null);
			m_objManageSamProfileForm.setStatus(obj_samProfile.getStatus());
			// This also sets the key-size list fields from the source profile's key types, so the
			// insert page shows matching choices.
			fillProfileAttributes(m_objManageSamProfileForm, obj_DAO);

			if (pageMap != null) {
				pageMap.clear();
			}
			// The copied values must not overwrite the source row, so the id is swapped for a
			// freshly generated one before the page is shown.
			m_objManageSamProfileForm.setSamProfileID(getSamProfileID());
			m_objManageSamProfileForm.setCryptoProfileList(ASC_CommonAction
					.loadCryptoProfiles(request.getSession(false), obj_DAO,
							m_objLogManager));
			m_objManageSamProfileForm.setChkMode("insert");

		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return "insert";
	}

	/**
	 * this method is used for insert the record
	 *
	 * @throws Exception
	 */
	public String insert() throws Exception {
		// A failed token check returns before any database access.
		if (!isValidToken()) {
			return "notAuthorized";
		}
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			final HttpSession obj_session = request.getSession(false);

			SamProfile obj_profile = null;
			// Any id sent with the form is replaced by a newly generated one.
			m_objManageSamProfileForm.setSamProfileID(getSamProfileID());
			// The duplicate-name lookup trims the entered name; a null name skips the check.
			if (m_objManageSamProfileForm.getSamProfileName() != null) {
				obj_profile = obj_DAO.loadProfileByName(m_objManageSamProfileForm.getSamProfileName().trim());
			}
			// A name already in use sends the user back to the insert page with error 34025.
			// Because that page needs them, the crypto profile and key-size lists are rebuilt
			// first.
			if (obj_profile != null) {
				m_objManageSamProfileForm.setCryptoProfileList(ASC_CommonAction
						.loadCryptoProfiles(request.getSession(false), obj_DAO,
								m_objLogManager));
				list_EEKeySizes = getRsaKeySizes();

				list_KAKKeySizes = Arrays.asList(ASC_RSAKeySizesEnum.values());

				list_DeviceKeySizes = Arrays.asList(ASC_RSAKeySizesEnum
						.values());
				ASC_WebUtil.setActionMessage(request.getSession(false),
						"ERROR_MESSAGE", "34025");
				return "insert";
			}
			// Parsed as A || (B && C && D && !E). KAK settings are cleared when no multi-HSM
			// manager exists, or when the chosen crypto profile resolves to an HSM profile that is
			// not Common Criteria certified. If getHsmManager returns null, they are kept.
			if (ASC_KeyStoreManager.getMultiHsmManager() == null
					|| ASC_KeyStoreManager.getMultiHsmManager() != null
					&& ASC_KeyStoreManager.getMultiHsmManager().getHsmManager(
							m_objManageSamProfileForm.getCryptoProfileId()) != null
					&& ASC_KeyStoreManager.getMultiHsmManager().getHsmManager(
							m_objManageSamProfileForm.getCryptoProfileId())
							.getHsmProfileVO() != null
					&& !ASC_KeyStoreManager.getMultiHsmManager()
							.getHsmManager(
									m_objManageSamProfileForm
											.getCryptoProfileId())
							.getHsmProfileVO().isCommonCriteriaCertified()) {
				m_objManageSamProfileForm.setKakAlgorithm(null);
				m_objManageSamProfileForm.setKakLength(null);
			}
			// The hash algorithm is stored only when hashes are computed at signing.
			if (!m_objManageSamProfileForm.isComputeHashAtSigning()) {
				m_objManageSamProfileForm.setHashAlgorithm(null);
			}

			// The insert goes through processUpdate with a module, a sub-module and the "INSERT"
			// operation. Its result code picks the pending, success or failure message below.
			int result = processUpdate(
					"ADSS.Module.SAM_SERVICE",
					"ADSS.SubModule.SAM_SERVICE.SAM_PROFILES",
					"insert".toUpperCase(),
					m_objManageSamProfileForm, (String) obj_session
							.getAttribute("user"), new Date(),
					m_strBeforeStateXML, request);
			if (result == OPERATION_PENDING) {
				ASC_WebUtil.setActionMessage(obj_session,
						"PENDING_MESSAGE",
						"dual.control.success");
			} else if (result == OPERATION_COMPLETED) {
				ASC_WebUtil.setActionMessage(request.getSession(false),
						"ALERT_MESSAGE",
						"ra.profile.create.success");
			} else if (result == OPERATION_FAILED) {
				ASC_WebUtil.setActionMessage(request.getSession(false),
						"ERROR_MESSAGE", "34022");
			}

		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}

		// moveToList resets the form before searching, so the list that follows is unfiltered.
		return moveToList();
	}

	/**
	 * Loads the stored profile and keeps its XML as the before state.
	 *
	 * @param a_strProfileID
	 * @throws Exception
	 */
	private SamProfile loadBeforeStateXml(final String a_strProfileID)
			throws Exception {
		// A separate form is used so the user's submitted edits in m_objManageSamProfileForm are
		// not overwritten by the stored values.
		final ASC_ManageSamProfileForm a_objManageSamProfileForm = new ASC_ManageSamProfileForm();

		a_objManageSamProfileForm.setSamProfileID(a_strProfileID);

		SamProfile obj_registeredUser = loadServiceProfile(a_objManageSamProfileForm);

		// The same KAK and hash normalisation as insert and update is applied, so the before-state
		// and after-state XML are built under the same rules.
		if (ASC_KeyStoreManager.getMultiHsmManager() == null
				|| ASC_KeyStoreManager.getMultiHsmManager() != null
				&& ASC_KeyStoreManager.getMultiHsmManager().getHsmManager(
						a_objManageSamProfileForm.getCryptoProfileId()) != null
				&& ASC_KeyStoreManager.getMultiHsmManager().getHsmManager(
						a_objManageSamProfileForm.getCryptoProfileId())
						.getHsmProfileVO() != null
				&& !ASC_KeyStoreManager.getMultiHsmManager()
						.getHsmManager(
								a_objManageSamProfileForm.getCryptoProfileId())
						.getHsmProfileVO().isCommonCriteriaCertified()) {
			a_objManageSamProfileForm.setKakAlgorithm(null);
			a_objManageSamProfileForm.setKakLength(null);
		}

		if (!a_objManageSamProfileForm.isComputeHashAtSigning()) {
			a_objManageSamProfileForm.setHashAlgorithm(null);
		}

		// Both display prefixes are stripped so the before state records the plain crypto profile
		// id, as it is stored.
		if (!ASC_Util.isNullOrEmpty(a_objManageSamProfileForm
				.getCryptoProfileId())) {
			a_objManageSamProfileForm.setCryptoProfileId(a_objManageSamProfileForm
					.getCryptoProfileId().replace(
							"cc_enabled~",
							""));
			a_objManageSamProfileForm.setCryptoProfileId(a_objManageSamProfileForm
					.getCryptoProfileId().replace(
							"azure~", ""));
		}

		m_strBeforeStateXML = ASC_BeanToXML.createXML(
				a_objManageSamProfileForm, null);
		// replaceAll takes a regex, but "cc_enabled~" has no special characters, so every literal
		// occurrence in the XML is removed.
		m_strBeforeStateXML = m_strBeforeStateXML.replaceAll(
				"cc_enabled~", "");
		// update and delete ignore this return value and use only the m_strBeforeStateXML it sets.
		return obj_registeredUser;
	}

	/**
	 * Loads the profile with the form's id into the form.
	 *
	 * @param a_objManageSamProfileForm
	 * @throws Exception
	 */
	private SamProfile loadServiceProfile(
			final ASC_ManageSamProfileForm a_objManageSamProfileForm)
			throws Exception {
		// Opens its own DAO, separate from any DAO the caller holds, and closes it in finally.
		ASC_ConsoleDAO obj_consoleDAO = null;
		SamProfile obj_samProfile = null;
		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			obj_samProfile = obj_consoleDAO
					.loadProfile(a_objManageSamProfileForm.getSamProfileID());
			a_objManageSamProfileForm.setStatus(obj_samProfile.getStatus());
			a_objManageSamProfileForm.setSamProfileID(obj_samProfile.getId());
			a_objManageSamProfileForm
					.setSamProfileName(obj_samProfile.getName());
			a_objManageSamProfileForm.setDescription(obj_samProfile
					.getDescription());
			fillProfileAttributes(a_objManageSamProfileForm, obj_consoleDAO);
			// Mode is set to "update" so the form is treated as an edit of an existing row.
			a_objManageSamProfileForm.setMode("update");
		} catch (Exception e) {
			throw e;
		} finally {
			if (null != obj_consoleDAO) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return obj_samProfile;

	}

	/**
	 * this method is used to load the record
	 *
	 * @throws Exception
	 */
	public String load() throws Exception {

		ASC_ConsoleDAO obj_consoleDAO = null;
		final HttpSession obj_session = request.getSession(false);
		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			// The crypto profile list is loaded before the profile itself, so the dropdown is
			// ready whichever branch runs below.
			m_objManageSamProfileForm.setCryptoProfileList(ASC_CommonAction
					.loadCryptoProfiles(request.getSession(false), obj_consoleDAO,
							m_objLogManager));
			// The hmac value comes from the submitted form, set per row during the grid's HMAC
			// check. A tampered or unverifiable row still opens, with a warning.
			if (m_objManageSamProfileForm.getHmac().equals(
					"TAMPERED")) {
				ASC_WebUtil.setActionMessage(obj_session,
						"WARNING_MESSAGE",
						"manage.warning.hmac");
			} else if (m_objManageSamProfileForm.getHmac().equals(
					"PKCS11_DEVICE_CONNECTION_ERROR")) {
				ASC_WebUtil
						.setActionMessage(
								obj_session,
								"WARNING_MESSAGE",
								"manage.warning.hmac.unavailable");
			}
			// Fills the shared form with the stored name, description, status and attributes,
			// replacing what was submitted.
			loadServiceProfile(m_objManageSamProfileForm);
			m_objManageSamProfileForm.setMode("update");

		} catch (Exception e) {
			throw e;
		} finally {
			if (null != obj_consoleDAO) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "update";
	}

	/**
	 * this method is used to update the record
	 *
	 * @throws Exception
	 */
	public String update() throws Exception {

		// Returns "notAuthorized" without writing anything when the token check fails.
		if (!isValidToken()) {
			return "notAuthorized";
		}
		final HttpSession obj_session = request.getSession(false);
		if (m_objManageSamProfileForm.getHmac().equals(
				"TAMPERED")) {
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE",
					"manage.warning.hmac");
		} else if (m_objManageSamProfileForm.getHmac().equals(
				"PKCS11_DEVICE_CONNECTION_ERROR")) {
			ASC_WebUtil
					.setActionMessage(
							obj_session,
							"WARNING_MESSAGE",
							"manage.warning.hmac.unavailable");
		}
		// The before state must be captured from the database before processUpdate writes the
		// change; running it later would record the new values.
		loadBeforeStateXml(m_objManageSamProfileForm.getSamProfileID());
		ASC_ConsoleDAO obj_consoleDAO = null;
		SamProfile obj_samProfile = null;
		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			// Looks up by trimmed name so the check below can tell whether the name belongs to a
			// different profile.
			obj_samProfile = obj_consoleDAO.loadProfileByName(m_objManageSamProfileForm.getSamProfileName().trim());
		} catch (Exception e) {
			throw e;
		} finally {
			if (null != obj_consoleDAO) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		// The name counts as taken only when it belongs to another id; the ids are compared
		// ignoring case, so keeping the current name passes.
		if (obj_samProfile != null  && !obj_samProfile.getId().equalsIgnoreCase(m_objManageSamProfileForm.getSamProfileID())) {
					ASC_WebUtil.setActionMessage(request.getSession(false),
							"ERROR_MESSAGE", "34025");
					return "Page1";
		}
		// Same precedence as in insert: KAK is cleared when there is no multi-HSM manager, or when
		// the resolved HSM profile is not certified.
		if (ASC_KeyStoreManager.getMultiHsmManager() == null
				|| ASC_KeyStoreManager.getMultiHsmManager() != null
				&& ASC_KeyStoreManager.getMultiHsmManager().getHsmManager(
						m_objManageSamProfileForm.getCryptoProfileId()) != null
				&& ASC_KeyStoreManager.getMultiHsmManager().getHsmManager(
						m_objManageSamProfileForm.getCryptoProfileId())
						.getHsmProfileVO() != null
				&& !ASC_KeyStoreManager.getMultiHsmManager()
						.getHsmManager(
								m_objManageSamProfileForm.getCryptoProfileId())
						.getHsmProfileVO().isCommonCriteriaCertified()) {
			m_objManageSamProfileForm.setKakAlgorithm(null);
			m_objManageSamProfileForm.setKakLength(null);
		}

		if (!m_objManageSamProfileForm.isComputeHashAtSigning()) {
			m_objManageSamProfileForm.setHashAlgorithm(null);
		}

		// The before-state XML set by loadBeforeStateXml goes along with the form, so
		// processUpdate gets both the old and the new state.
		int result = processUpdate("ADSS.Module.SAM_SERVICE",
				"ADSS.SubModule.SAM_SERVICE.SAM_PROFILES",
				"update".toUpperCase(),
				m_objManageSamProfileForm, (String) obj_session
						.getAttribute("user"), new Date(), m_strBeforeStateXML,
				request);

		if (result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session,
					"PENDING_MESSAGE",
					"dual.control.success");
		} else if (result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ALERT_MESSAGE",
					"sam.service.success.update.deleted");
		} else if (result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "34023");
		}

		// A leftover session warning is dropped after a pending or completed update, and kept when
		// the update failed.
		if (obj_session.getAttribute("warning_message") != null
				&& result != OPERATION_FAILED) {
			obj_session.removeAttribute("warning_message");
		}
		// list() re-runs the search with the current form and, unlike moveToList, does not reset
		// it first.
		m_objManageSamProfileForm.setFetchDirection("default");
		return list();
	}

	/**
	 * Checks whether the profile is used by a client in the client manager.
	 *
	 * @param a_strProfileID
	 * @param a_strServiceName
	 * @throws Exception
	 */
	public boolean isProfileConfiguredInClientManager(
			final String a_strProfileID, final String a_strServiceName)
			throws Exception {
		// A thin wrapper that opens a DAO for one query and closes it in finally, even when the
		// query throws.
		ASC_ConsoleDAO obj_consoleDAO = null;
		boolean b_isProfileUsedInClientManager = false;
		try {
			obj_consoleDAO = new ASC_ConsoleDAO();

			b_isProfileUsedInClientManager = obj_consoleDAO
					.isProfileConfiguredInClientManager(a_strProfileID,
							a_strServiceName);

		} catch (Exception e) {
			throw e;
		} finally {
			if (null != obj_consoleDAO) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return b_isProfileUsedInClientManager;
	}

	/**
	 * this method is to delete the profile
	 *
	 * @throws Exception
	 */
	public String delete() throws Exception {

		// Deletion needs a valid token, as insert and update do.
		if (!isValidToken()) {
			return "notAuthorized";
		}

		m_objLogManager.logInfo("Deleting record for id: "
				+ m_objManageSamProfileForm.getSamProfileID());

		// A profile still used by a client in the client manager is not deleted, and error 34024
		// is shown.
		if (isProfileConfiguredInClientManager(
				m_objManageSamProfileForm.getSamProfileID(),
				"ADSS.Module.SAM_SERVICE")) {
			ASC_WebUtil.setActionMessage(request.getSession(false),
					"ERROR_MESSAGE", "34024");
		} else {
			// The row is read before it is deleted so the audit gets a before-state XML.
			loadBeforeStateXml(m_objManageSamProfileForm.getSamProfileID());
			final HttpSession obj_session = request.getSession(false);
			final int result = processUpdate(
					"ADSS.Module.SAM_SERVICE",
					"ADSS.SubModule.SAM_SERVICE.SAM_PROFILES",
					"delete".toUpperCase(),
					m_objManageSamProfileForm,
					(String) obj_session.getAttribute("user"), new Date(),
					m_strBeforeStateXML, request);

			// These branches compare against the literal codes 2, 1 and 3, not the OPERATION_*
			// constants used by insert and update. Code 3 shows the same 34024 message as the
			// in-use case.
			if (result == 2) {
				ASC_WebUtil.setActionMessage(obj_session,
						"PENDING_MESSAGE",
						"dual.control.success");
			} else if (result == 1) {
				ASC_WebUtil
						.setActionMessage(
								request.getSession(false),
								"SUCCESS_MESSAGE",
								"sam.sp.delete.success");

				m_objLogManager.logInfo("Service profile deleted");
			} else if (result == 3) {
				ASC_WebUtil.setActionMessage(request.getSession(false),
						"ERROR_MESSAGE", "34024");
				m_objLogManager.logInfo("Failed to delete service profile");
			}
		}
		// The fetch direction is reset so the list reloads the way it does after an update.
		m_objManageSamProfileForm.setFetchDirection("default");
		return list();
	}

	/**
	 * Returns the next SAM profile id, starting from the highest stored id
	 * when none is given.
	 *
	 * @param str_profileID
	 * @throws Exception
	 */
	public static String getSamProfileID(String str_profileID)
			throws Exception {

		// When no id is given, the highest stored id from the DAO becomes the starting value.
		if (ASC_Util.isNullOrEmpty(str_profileID)) {
			ASC_ConsoleDAO obj_consoleDAO = null;
			try {
				obj_consoleDAO = new ASC_ConsoleDAO();
				str_profileID = obj_consoleDAO.getMaxID();
			} catch (Exception ex) {
				throw ex;
			} finally {
				if (obj_consoleDAO != null) {
					obj_consoleDAO.clearSession();
					obj_consoleDAO.closeSession();
				}
			}
		}
		// The resulting id and the "adss:sam:profile" key go to the inherited getMaxID, and its
		// result is returned.
		return getMaxID(str_profileID, "adss:sam:profile");
	}

	/**
	 * Always starts from the DAO's highest stored id.
	 */
	public static String getSamProfileID() throws Exception {
		return getSamProfileID(null);
	}

}
