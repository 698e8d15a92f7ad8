/*
 * Holds the console form state for creating, editing and importing keys into crypto profiles, and
 * checks a submitted profile. The constructor sets the module labels and calls reset, which clears
 * fields based on the current method and the previous one (methodBefore). Values therefore survive
 * multi-step flows such as fetching slots or checking key-wrapping keys, but are cleared when a
 * list or a fresh insert or load starts. validate runs common checks on status, profile id, type
 * and key-wrapping type, then a check chain specific to PKCS_11, AZURE_KEY_VAULT or AWS_CLOUD_HSM.
 * It reads the slot list and the key-wrapping licence flag from the HTTP session.
 */
package com.dalvovia.adss.console.shared.km;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.List;

import javax.servlet.http.HttpSession;

public class ASC_ManageCryptoProfilesForm extends ASC_CommonForm {
	private static final long serialVersionUID = 4130458738542189656L;

	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageCryptoProfilesForm.class);

	public static final String TRUE = "TRUE";
	public static final String FALSE = "FALSE";
	public static final String NONE = "NONE";
	public static final String HARDWARE = "HARDWARE";
	public static final String SOFTWARE = "SOFTWARE";
	public static final String AVAILABLE = "Available";
	public static final String NOT_AVAILABLE = "Not Available";

	public static final String SECURE_INFO = "SECURE_INFO";
	public static final String HSM_SECURE_INFO = "HSM_SECURE_INFO";
	public static final String DEFAULT_CRYPTO_PROFILE = "DEFAULT_CRYPTO_PROFILE";
	public static final String TAMPERED = "TAMPERED";

	/**
	 * Names used as session attribute keys or as method names. validate reads SLOT_LIST and
	 * KEY_WRAPPING_LICENSED from the session, and reset compares the current or previous method
	 * against LIST, INIT_INSERT, LOAD, INIT_IMPORT_KEYS and IMPORTKEYS.
	 */
	public static final String CS_LIST_KEY = "csList";
	public static final String KEY_LIST = "keyList";
	public static final String SLOT_LIST = "slotList";
	public static final String KEK_LIST_KEY = "kekList";
	public static final String MOVE_TO_LIST = "moveToList";
	public static final String MOVE_TO_LOAD = "moveToLoad";
	public static final String LIST = "list";
	public static final String INSERT = "insert";
	public static final String INIT_INSERT = "initInsert";
	public static final String DELETE = "delete";
	public static final String UPDATE = "update";
	public static final String LOAD = "load";
	public static final String TEST_CONNECTION = "testConnection";
	public static final String INIT_IMPORT_KEYS = "initImportKeys";
	public static final String IMPORTKEYS = "importKeys";
	public static final String INSERT_IMPORT_KEYS = "insert_import_keys";
	public static final String FETCH_SLOTS = "fetchSlots";
	public static final String MAKE_DEFAULT = "UPDATE_MAKE_DEFAULT";
	public static final String CERT_TEMPLATE_LIST = "certTemplateList";
	public static final String HMAC = "HMAC";
	public static final String HMAC_KEY = "HMAC Key";
	public static final String VIEW_KEY_WRAPPING_KEYS_LIST ="viewKeyWrappingKeysList";
	public static final String VIEW_KEY_TEST_KEK_POPUP ="viewTestKekPopUp";
	/**
	 * Key-wrapping modes. validate accepts a non-empty kekType only when it equals
	 * KEK_TYPE_DYNAMIC or KEK_TYPE_STATIC exactly, so KEK_TYPE_NONE, the field's initial value, is
	 * rejected there.
	 */
	public static final String KEK_TYPE_NONE = "NO_KEK";
	public static final String KEK_TYPE_STATIC = "STATIC_KEK";
	public static final String KEK_TYPE_DYNAMIC = "DYNAMIC_KEK";
	/**
	 * Default key storage type that reset assigns on every call, so the Azure storage-type check
	 * in validate is satisfied unless the request sets a different value.
	 */
	public static final String AZURE_HARDWARE_KEYSTOREAGE = "Hardware";

	/**
	 * Session attribute whose value, compared case-insensitively to TRUE, enables the key-wrapping
	 * checks in the PKCS_11 branch of validate; a missing attribute disables them.
	 */
	public static final String KEY_WRAPPING_LICENSED = "SESSION_KEY_WRAPPING_LICENSED";
	private String cryptoProfileId;
	private String slot;
	private String status;
	private String pin;
	private String cryptoModule;
	private String description;
	/**
	 * Method of the previous request; reset reads it to decide whether profile details must be
	 * cleared for a new initInsert or load.
	 */
	private String methodBefore;
	private String[] keyAlias;
	private String keyLen;
	private String[] keyPurpose;
	private String keyAlgo;
	private String cryptoProfileIdHidden;
	private String[] keyAliasIndex;
	private String[] keySelectionIndex;
	/**
	 * Set by the view to mark list mode; reset sets it to false when the method is initImportKeys
	 * or list.
	 */
	private boolean isList;
	private String defaultHCPId;
	private boolean checkAll;
	private boolean hardwareDefault;
	private boolean softwareDefault;
	private boolean mscapiDefault;
	private boolean enableFipsMode;
	private boolean importCertToDevice;
	/**
	 * Kept as text because it is bound from the form; reset presets 30 on initInsert or load, and
	 * validate requires a valid integer for PKCS_11 profiles.
	 */
	private String connectionPoolSize;
	/**
	 * Text as well; reset presets 1, and validate accepts the literal values 0 and -1 even when
	 * they do not pass the integer check.
	 */
	private String monitoringInterval;

	/**
	 * Module and sub-module are assigned before reset so that they are set whatever reset clears.
	 * Instance initializers such as kekType's run right after super() returns, so reset already
	 * sees kekType as NO_KEK.
	 */
	public ASC_ManageCryptoProfilesForm() {
		super();
		this.m_strModule = "ADSS.Module.KEY_MANAGER";
		this.m_strSubModule = "ADSS.SubModule.KEY_MANAGER.CRYPTO_SOURCE";
		reset();
	}

	/**
	 * Initial mode for a new form; reset replaces it with null when the method is list, or when
	 * the previous method was initInsert or load.
	 */
	private String kekType = KEK_TYPE_NONE;
	private String wrappingKeyAlias;
	private String selectedKek;
	private String selectedMasterKey;
	private boolean twoFactorAuth;
	/**
	 * Minutes or count as text; reset restores 5 whenever it clears the key-wrapping fields.
	 */
	private String otpValidity;
	private String cryptoProfileType;
	private String keyStorageType;
	private String keyVaultUrl;
	private String authenticationUrl;
	private String keyVaultClientId;
	private String keyVaultClientSecretPassword;
	private String importkeyAliasList;
	private String cryptoSourceVendor;
	private boolean commonCriteriaCertified;
	private String userId;
	private String userPin;
	private String caviumHsmPartition;
	private String caviumHsmUser;
	private String caviumHsmPassword;

	public String getImportkeyAliasList() {
		return importkeyAliasList;
	}

	public void setImportkeyAliasList(String importkeyAliasList) {
		this.importkeyAliasList = importkeyAliasList;
	}

	/**
	 * Clears or presets fields for the next request based on getMethod() and getMethodBefore(). It
	 * runs from the constructor, and the base form may call it again. Paging and cloud or vendor
	 * fields are cleared on every call. Other groups are cleared only for specific flows, so that
	 * data entered during a multi-step screen is not lost between its requests.
	 */
	@Override
	protected void reset() {
		setTotalPages(0);
		setCurrentPageNo(0);
		setFetchDirection("");
		setCryptoProfileType("PKCS_11");
		setKeyStorageType(AZURE_HARDWARE_KEYSTOREAGE);
		setKeyVaultUrl(null);
		setAuthenticationUrl(null);
		setKeyVaultClientId(null);
		setKeyVaultClientSecretPassword(null);
		setCryptoSourceVendor(null);
		setCommonCriteriaCertified(false);
		setUserId(null);
		setUserPin(null);

		// True for the exact-case method names below, which are intermediate steps of the add/edit
		// screen. While it is true, FIPS, certificate-import and profile-detail fields keep their
		// values.
		boolean b_isKekProcess = false;

		if (getMethod() != null) {
			if (getMethod().equals("showAvailableKEKs") || getMethod().equals("forward")
					|| getMethod().equals("verifyAndSetKEK") || getMethod().equals("monitorTestingUrlThread")
					|| getMethod().equals("fetchSlots")) {
				b_isKekProcess = true;
			}
			// Case-insensitive; starting the list view drops any key-wrapping choice. Example:
			// method "LIST" sets kekType to null and otpValidity to "5".
			if (getMethod().equalsIgnoreCase("list")) {
				setWrappingKeyAlias(null);
				setSelectedKek(null);
				setSelectedMasterKey(null);
				setKekType(null);
				setTwoFactorAuth(false);
				setOtpValidity("5");
			}
			// FIPS mode and certificate import are cleared except during intermediate steps and
			// key import. Example: method "fetchSlots" keeps enableFipsMode, while method "insert"
			// resets it to false.
			if (!b_isKekProcess && !getMethod().equalsIgnoreCase(INIT_IMPORT_KEYS)
					&& !getMethod().equalsIgnoreCase(IMPORTKEYS)) {
				setEnableFipsMode(false);
				setImportCertToDevice(false);
			}
		}

		// Reached even when getMethod() is null, because b_isKekProcess then stays false. Example:
		// previous method "load" with current method "verifyAndSetKEK" keeps the details, while a
		// previous "load" with current "update" clears them.
		if (getMethodBefore() != null && (getMethodBefore().equalsIgnoreCase(INIT_INSERT)
				|| getMethodBefore().equalsIgnoreCase(LOAD))) {
			if (!b_isKekProcess) {
				setCryptoProfileId(null);
				setDescription(null);
				setCryptoModule(null);
				setPin(null);
				// -1 is the preset slot value used until one is chosen.
				setSlot("-1");

				setConnectionPoolSize("30");
				setMonitoringInterval("1");

				setKekType(null);
				setWrappingKeyAlias(null);
				setSelectedKek(null);
				setSelectedMasterKey(null);
				setTwoFactorAuth(false);
				setOtpValidity("5");
			}
		}

		// Starting a key import or the list view discards earlier key selections, aliases and the
		// select-all flag.
		if (getMethod() != null && (getMethod().equalsIgnoreCase(INIT_IMPORT_KEYS)
				|| getMethod().equalsIgnoreCase(LIST))) {
			setKeyAlgo(null);
			setKeyAlias(null);
			setKeyLen(null);
			setKeyPurpose(null);
			setKeyAliasIndex(null);
			setKeySelectionIndex(null);
			setIsList(false);
			setCheckAll(false);
		}
	}

	public String getCryptoProfileType() {
		return cryptoProfileType;
	}

	public void setCryptoProfileType(String cryptoProfileType) {
		this.cryptoProfileType = cryptoProfileType;
	}

	public String getKeyStorageType() {
		return keyStorageType;
	}

	public void setKeyStorageType(String keyStorageType) {
		this.keyStorageType = keyStorageType;
	}

	public String getKeyVaultUrl() {
		return keyVaultUrl;
	}

	public void setKeyVaultUrl(String keyVaultUrl) {
		this.keyVaultUrl = keyVaultUrl;
	}

	public String getAuthenticationUrl() {
		return authenticationUrl;
	}

	public void setAuthenticationUrl(String authenticationUrl) {
		this.authenticationUrl = authenticationUrl;
	}

	public String getKeyVaultClientId() {
		return keyVaultClientId;
	}

	public void setKeyVaultClientId(String keyVaultClientId) {
		this.keyVaultClientId = keyVaultClientId;
	}

	public String getKeyVaultClientSecretPassword() {
		return keyVaultClientSecretPassword;
	}

	public void setKeyVaultClientSecretPassword(String keyVaultClientSecretPassword) {
		this.keyVaultClientSecretPassword = keyVaultClientSecretPassword;
	}

	public String getCaviumHsmPartition() {
		return caviumHsmPartition;
	}

	public String getCaviumHsmUser() {
		return caviumHsmUser;
	}

	public String getCaviumHsmPassword() {
		return caviumHsmPassword;
	}

	public void setCaviumHsmPartition(String caviumHsmPartition) {
		this.caviumHsmPartition = caviumHsmPartition;
	}

	public void setCaviumHsmUser(String caviumHsmUser) {
		this.caviumHsmUser = caviumHsmUser;
	}

	public void setCaviumHsmPassword(String caviumHsmPassword) {
		this.caviumHsmPassword = caviumHsmPassword;
	}

	public void setCryptoProfileId(String cryptoProfileId) {
		this.cryptoProfileId = cryptoProfileId;
	}

	public void setSlot(String slot) {
		this.slot = slot;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setCryptoModule(String module) {
		this.cryptoModule = module;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMethodBefore(String methodBefore) {
		this.methodBefore = methodBefore;
	}

	public void setKeyAlias(String[] keyAlias) {
		this.keyAlias = keyAlias;
	}

	public void setKeyLen(String keyLen) {
		this.keyLen = keyLen;
	}

	public void setKeyPurpose(String[] keyPurpose) {
		this.keyPurpose = keyPurpose;
	}

	public void setKeyAlgo(String keyAlgo) {
		this.keyAlgo = keyAlgo;
	}

	public void setCryptoProfileIdHidden(String cryptoProfileIdHidden) {
		this.cryptoProfileIdHidden = cryptoProfileIdHidden;
	}

	public void setKeyAliasIndex(String[] keyAliasIndex) {
		this.keyAliasIndex = keyAliasIndex;
	}

	public void setIsList(boolean isList) {
		this.isList = isList;
	}

	/**
	 * Stores the selected row indexes under the name keySelectionIndex; reset clears them together
	 * with keyAliasIndex.
	 */
	public void setKeySelectionIndex(String[] selectedIndex) {
		this.keySelectionIndex = selectedIndex;
	}

	public void setDefaultHCPId(String defaultHCPId) {
		this.defaultHCPId = defaultHCPId;
	}

	public void setCheckAll(boolean checkAll) {
		this.checkAll = checkAll;
	}

	public void setHardwareDefault(boolean hardwareDefault) {
		this.hardwareDefault = hardwareDefault;
	}

	public void setSoftwareDefault(boolean softwareDefault) {
		this.softwareDefault = softwareDefault;
	}

	public void setImportCertToDevice(boolean importCertToDevice) {
		this.importCertToDevice = importCertToDevice;
	}

	public void setEnableFipsMode(boolean enableFipsMode) {
		this.enableFipsMode = enableFipsMode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCryptoProfileId() {
		return cryptoProfileId;
	}

	public String getSlot() {
		return slot;
	}

	public String getPin() {
		return pin;
	}

	public String getCryptoModule() {
		return cryptoModule;
	}

	public String getDescription() {
		return description;
	}

	public String getMethodBefore() {
		return methodBefore;
	}

	public String[] getKeyAlias() {
		return keyAlias;
	}

	public String getKeyLen() {
		return keyLen;
	}

	public String[] getKeyPurpose() {
		return keyPurpose;
	}

	public String getKeyAlgo() {
		return keyAlgo;
	}

	public String getCryptoProfileIdHidden() {
		return cryptoProfileIdHidden;
	}

	public String[] getKeyAliasIndex() {
		return keyAliasIndex;
	}

	/**
	 * Getter named isIsList for the isList flag.
	 */
	public boolean isIsList() {
		return isList;
	}

	public String[] getKeySelectionIndex() {
		return keySelectionIndex;
	}

	public String getDefaultHCPId() {
		return defaultHCPId;
	}

	public boolean isCheckAll() {
		return checkAll;
	}

	public boolean isHardwareDefault() {
		return hardwareDefault;
	}

	public boolean isSoftwareDefault() {
		return softwareDefault;
	}

	public boolean isImportCertToDevice() {
		return importCertToDevice;
	}

	public boolean isEnableFipsMode() {
		return enableFipsMode;
	}

	public String getWrappingKeyAlias() {
		return wrappingKeyAlias;
	}

	public void setWrappingKeyAlias(String wrappingKeyAlias) {
		this.wrappingKeyAlias = wrappingKeyAlias;
	}

	public boolean isMscapiDefault() {
		return mscapiDefault;
	}

	public void setMscapiDefault(boolean mscapiDefault) {
		this.mscapiDefault = mscapiDefault;
	}

	public String getKekType() {
		return kekType;
	}

	public void setKekType(String kekType) {
		this.kekType = kekType;
	}

	public String getSelectedKek() {
		return selectedKek;
	}

	public void setSelectedKek(String selectedKek) {
		this.selectedKek = selectedKek;
	}

	public String getSelectedMasterKey() {
		return selectedMasterKey;
	}

	public void setSelectedMasterKey(String selectedMasterKey) {
		this.selectedMasterKey = selectedMasterKey;
	}

	public boolean isTwoFactorAuth() {
		return twoFactorAuth;
	}

	public void setTwoFactorAuth(boolean twoFactorAuth) {
		this.twoFactorAuth = twoFactorAuth;
	}

	public String getOtpValidity() {
		return otpValidity;
	}

	public void setOtpValidity(String otpValidity) {
		this.otpValidity = otpValidity;
	}

	public String getConnectionPoolSize() {
		return connectionPoolSize;
	}

	public void setConnectionPoolSize(String connectionPoolSize) {
		this.connectionPoolSize = connectionPoolSize;
	}

	public String getMonitoringInterval() {
		return monitoringInterval;
	}

	public void setMonitoringInterval(String monitoringInterval) {
		this.monitoringInterval = monitoringInterval;
	}

	public String getCryptoSourceVendor() {
		return cryptoSourceVendor;
	}

	public void setCryptoSourceVendor(String cryptoSourceVendor) {
		this.cryptoSourceVendor = cryptoSourceVendor;
	}

	public boolean isCommonCriteriaCertified() {
		return commonCriteriaCertified;
	}

	public void setCommonCriteriaCertified(boolean commonCriteriaCertifed) {
		this.commonCriteriaCertified = commonCriteriaCertifed;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserPin() {
		return userPin;
	}

	public void setUserPin(String userPin) {
		this.userPin = userPin;
	}

	/**
	 * Checks the bound fields in a fixed order and stops at the first failure, so at most one
	 * error is reported per call, apart from the injection check. The common checks return early.
	 * Each type branch is an else-if chain in which only the first failing condition fires. Every
	 * failure sets the message key under WARNING_MESSAGE in the session and adds the resolved text
	 * as an action error. Callers detect failure through the action's errors, not a return value.
	 */
	public void validate(final ASC_CommonAction obj_commonAction, final HttpSession col_session) {

		// An exception from the injection check is only logged; validation continues with the
		// remaining checks.
		try {
			validateInjection(obj_commonAction, new String[] { getCryptoProfileId() });
		} catch (Exception e) {
			m_objLogManager.logException(e.getLocalizedMessage(), e);
		}

		// Status is required, is length-checked against 20, and must then be exactly ACTIVE or
		// INACTIVE (case-sensitive). Example: "active" fails with the status.invalid message.
		if (ASC_Util.isNullOrEmpty(getStatus())) {
			ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
					"adss.console.km.cs.status.required");
			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cs.status.required"));
			return;
		} else if (ASC_FormValidations.validateLength(getStatus(), 20)) {
			ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
					"adss.console.km.cs.status.length");
			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cs.status.length"));
			return;
		} else if (!getStatus().equals("ACTIVE")
				&& !getStatus().equals("INACTIVE")) {
			ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
					"adss.console.km.cs.status.invalid");
			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cs.status.invalid"));
			return;
		}

		// The profile id is required and length-checked against 50; any later step that reads
		// getCryptoProfileId() runs only after this passes.
		if (ASC_Util.isNullOrEmpty(getCryptoProfileId())) {
			ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
					"adss.console.km.cs.cryptoProfileId.required");
			obj_commonAction
					.addActionError(obj_commonAction.getText("adss.console.km.cs.cryptoProfileId.required"));
			return;
		} else if (ASC_FormValidations.validateLength(getCryptoProfileId(), 50)) {
			ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
					"adss.console.km.cs.cryptoProfileId.length");
			obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cs.cryptoProfileId.length"));
			return;
		}

		// The type is required and length-checked against 20 before the type branches below, which
		// call equalsIgnoreCase on it without a null check.
		if (ASC_Util.isNullOrEmpty(getCryptoProfileType())) {
			ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
					"adss.console.km.cs.cryptoSourceType.required");
			obj_commonAction
					.addActionError(obj_commonAction.getText("adss.console.km.cs.cryptoSourceType.required"));
			return;
		}

		if (ASC_FormValidations.validateLength(getCryptoProfileType(), 20)) {
			ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
					"adss.console.km.cs.cryptoSourceType.length");
			obj_commonAction
					.addActionError(obj_commonAction.getText("adss.console.km.cs.cryptoSourceType.length"));
			return;
		}

		// An empty kekType passes. Any other value must be DYNAMIC_KEK or STATIC_KEK exactly, for
		// every profile type, before the type-specific checks run.
		if (!ASC_Util.isNullOrEmpty(getKekType()) && !getKekType().equals(KEK_TYPE_DYNAMIC)
				&& !getKekType().equals(KEK_TYPE_STATIC)) {
			ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
					"adss.console.km.cs.keywrapping.key.invalid");
			obj_commonAction.addActionError(
					obj_commonAction.getText("adss.console.km.cs.keywrapping.key.invalid"));
			return;
		}

		// Type names are matched case-insensitively, so "pkcs_11" selects this branch.
		if (getCryptoProfileType().equalsIgnoreCase("PKCS_11")) {
			// Slot list placed in the session under SLOT_LIST; the submitted slot is accepted only
			// if this list contains it as the same string.
			List<String> slots = (List<String>) col_session.getAttribute(SLOT_LIST);
			if (ASC_Util.isNullOrEmpty(getCryptoSourceVendor())) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.cryptoSourceVendor.required");
				obj_commonAction.addActionError(
						obj_commonAction.getText("adss.console.km.cs.cryptoSourceVendor.required"));
			}

			else if (ASC_FormValidations.validateLength(getCryptoSourceVendor(), 50)) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.cryptoSourceVendor.length");
				obj_commonAction.addActionError(
						obj_commonAction.getText("adss.console.km.cs.cryptoSourceVendor.length"));
			}

			else if (!ASC_Validation.isValidCryptoSourceVendor(getCryptoSourceVendor())) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.cryptoSourceVendor.invalid");
				obj_commonAction.addActionError(
						obj_commonAction.getText("adss.console.km.cs.cryptoSourceVendor.invalid"));
			}

			else if (ASC_Util.isNullOrEmpty(getCryptoModule())) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.module.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cs.module.required"));
			}

			else if (ASC_FormValidations.validateLength(getCryptoModule(), 500)) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.module.length");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cs.module.length"));
			}

			else if (ASC_Util.isNullOrEmpty(getSlot())) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.slotNo.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cs.slotNo.required"));
			}

			else if (!slots.contains(getSlot())) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.slot.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cs.slot.required"));
			}

			else if (ASC_Util.isNullOrEmpty(getPin())) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.pin.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cs.pin.required"));
			}

			else if (!ASC_FormValidations.isValidInteger(getConnectionPoolSize())) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.connectionPoolSize.required.format");
				obj_commonAction.addActionError(
						obj_commonAction.getText("adss.console.km.cs.connectionPoolSize.required.format"));
			}

			else if (!getMonitoringInterval().equals("0") && !getMonitoringInterval().equals("-1")
					&& !ASC_FormValidations.isValidInteger(getMonitoringInterval())) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.monitoringInterval.required.format");
				obj_commonAction.addActionError(
						obj_commonAction.getText("adss.console.km.cs.monitoringInterval.required.format"));
			}

			else if (!(isCommonCriteriaCertified()) && !ASC_Util.isNullOrEmpty(getKekType())
					&& col_session.getAttribute(KEY_WRAPPING_LICENSED) != null
					&& ((String) col_session.getAttribute(KEY_WRAPPING_LICENSED)).equalsIgnoreCase(TRUE)) {
				// Sub-checks in order: type recognized by CryptoWrapping.isValid, wrapping alias
				// present, key verified by ASC_Validation.isValidKEK with the connection details,
				// and only then the alias length limit of 50.
				if (!ASC_Validation.CryptoWrapping.isValid(getKekType())) {
					ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
							"adss.console.km.cs.kekType.invalid");
					obj_commonAction
							.addActionError(obj_commonAction.getText("adss.console.km.cs.kekType.invalid"));
				} else if (ASC_Util.isNullOrEmpty(getWrappingKeyAlias())) {
					ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
							"adss.console.km.cs.kek.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cs.kek.required"));
				} else if (!ASC_Validation.isValidKEK(getKekType(),
						(getCryptoProfileId() == null) ? getCryptoProfileIdHidden() : getCryptoProfileId(), getPin(),
						getSlot(), getCryptoModule(), getWrappingKeyAlias(), enableFipsMode)) {
					ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
							"adss.console.km.cs.kek.invalid");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cs.kek.invalid"));
				} else if (ASC_FormValidations.validateLength(getWrappingKeyAlias(), 50)) {
					ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
							"adss.console.km.cs.kek.length");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cs.kek.length"));
				}
			}

			else if (getCryptoSourceVendor().equalsIgnoreCase("UTIMACO") && isCommonCriteriaCertified()) {
				if (ASC_Util.isNullOrEmpty(getUserId())) {
					ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
							"adss.console.km.cs.caviumHsmUser.required");
					obj_commonAction
							.addActionError(obj_commonAction.getText("adss.console.km.cs.caviumHsmUser.required"));
				} else if (ASC_FormValidations.validateLength(getUserId(), 500)) {
					ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
							"adss.console.km.cs.caviumHsmUser.length");
					obj_commonAction
							.addActionError(obj_commonAction.getText("adss.console.km.cs.caviumHsmUser.length"));
				} else if (ASC_Util.isNullOrEmpty(getUserPin())) {
					ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
							"adss.console.km.cs.userPin.required");
					obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cs.userPin.required"));
				}
			}
		}

		else if (getCryptoProfileType().equalsIgnoreCase("AZURE_KEY_VAULT")) {
			if (ASC_Util.isNullOrEmpty(getKeyStorageType())) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.keyStorageType.required");
				obj_commonAction
						.addActionError(obj_commonAction.getText("adss.console.km.cs.keyStorageType.required"));
			}

			else if (ASC_FormValidations.validateLength(getKeyStorageType(), 20)) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.keyStorageType.length");
				obj_commonAction
						.addActionError(obj_commonAction.getText("adss.console.km.cs.keyStorageType.length"));
			}

			else if (ASC_Util.isNullOrEmpty(getKeyVaultUrl())) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.keyVaultUrl.required");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cs.keyVaultUrl.required"));
			}

			else if (ASC_FormValidations.validateLength(getKeyVaultUrl(), 500)) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.keyVaultUrl.length");
				obj_commonAction
						.addActionError(obj_commonAction.getText("adss.console.km.cs.keyVaultUrl.length"));
			}

			else if (ASC_Util.isNullOrEmpty(getAuthenticationUrl())) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.authenticationUrl.required");
				obj_commonAction
						.addActionError(obj_commonAction.getText("adss.console.km.cs.authenticationUrl.required"));
			}

			else if (ASC_FormValidations.validateLength(getAuthenticationUrl(), 500)) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.authenticationUrl.length");
				obj_commonAction
						.addActionError(obj_commonAction.getText("adss.console.km.cs.authenticationUrl.length"));
			}

			else if (ASC_Util.isNullOrEmpty(getKeyVaultClientId())) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.keyVaultClientId.required");
				obj_commonAction
						.addActionError(obj_commonAction.getText("adss.console.km.cs.keyVaultClientId.required"));
			}

			else if (ASC_FormValidations.validateLength(getKeyVaultClientId(), 100)) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.keyVaultClientId.length");
				obj_commonAction
						.addActionError(obj_commonAction.getText("adss.console.km.cs.keyVaultClientId.length"));
			}

			else if (ASC_Util.isNullOrEmpty(getKeyVaultClientSecretPassword())) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.keyVaultClientSecret.required");
				obj_commonAction.addActionError(
						obj_commonAction.getText("adss.console.km.cs.keyVaultClientSecret.required"));
			}

			else if (ASC_FormValidations.validateLength(getKeyVaultClientSecretPassword(), 100)) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.key.length");
				obj_commonAction.addActionError(obj_commonAction.getText("adss.console.km.cs.key.length"));
			}
		}

		else if (getCryptoProfileType().equalsIgnoreCase("AWS_CLOUD_HSM")) {
			if (ASC_Util.isNullOrEmpty(getCaviumHsmPartition())) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.caviumHsmPartition.required");
				obj_commonAction
						.addActionError(obj_commonAction.getText("adss.console.km.cs.caviumHsmPartition.required"));
			}

			else if (ASC_FormValidations.validateLength(getCaviumHsmPartition(), 100)) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.caviumHsmPartition.length");
				obj_commonAction
						.addActionError(obj_commonAction.getText("adss.console.km.cs.caviumHsmPartition.length"));
			}

			else if (ASC_Util.isNullOrEmpty(getCaviumHsmUser())) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.caviumHsmUser.required");
				obj_commonAction
						.addActionError(obj_commonAction.getText("adss.console.km.cs.caviumHsmUser.required"));
			}

			else if (ASC_FormValidations.validateLength(getCaviumHsmUser(), 100)) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.caviumHsmUser.length");
				obj_commonAction
						.addActionError(obj_commonAction.getText("adss.console.km.cs.caviumHsmUser.length"));
			}

			else if (ASC_Util.isNullOrEmpty(getCaviumHsmPassword())) {
				ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
						"adss.console.km.cs.caviumHsmPassword.required");
				obj_commonAction
						.addActionError(obj_commonAction.getText("adss.console.km.cs.caviumHsmPassword.required"));
			}
		}

		else {
			ASC_WebUtil.setActionMessage(col_session, "WARNING_MESSAGE",
					"adss.console.km.cs.cryptosourcetype.invalid");
			obj_commonAction
					.addActionError(obj_commonAction.getText("adss.console.km.cs.cryptosourcetype.invalid"));
		}
	}

}
