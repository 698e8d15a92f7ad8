/*
 * Holds the state of the console form used to list, search, create and edit SAM profiles, and
 * checks that state before an insert or update. The constructor tags the form with its module and
 * sub-module IDs. For the "insert" and "update" methods, validate() checks fields in a fixed
 * order: status, profile ID, name, description, crypto profile, key type and size, optional KAK
 * settings, padding, optional hash and bulk settings, then device settings. The private helpers
 * test values against the nested enums and ASC_Validation. reset() restores paging defaults and
 * clears or defaults the profile and search fields.
 */
package com.dalvovia.adss.console.sam.sp;

import com.dalvovia.adss.common.enums.ASC_HashAlgorithmEnum;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.EnumUtils;

/**
 * Relies on ASC_CommonForm for getMethod(), validateInjection() and the paging and sorting setters
 * that reset() calls.
 */
public class ASC_ManageSamProfileForm extends ASC_CommonForm {

	private static final long serialVersionUID = 4130458738542189652L;
	/**
	 * The constructor copies these two IDs into the inherited m_strModule and m_strSubModule
	 * fields.
	 */
	public static final String MODULE_ID = "ADSS.Module.SAM_SERVICE";
	public static final String SUB_MODULE_ID = "ADSS.SubModule.SAM_SERVICE.SAM_PROFILES";

	/**
	 * Names of the form's actions. validate() compares getMethod() against the literals "insert"
	 * and "update", which equal INSERT and UPDATE.
	 */
	public static final String PROFILE_TYPE = "profileType";
	public static final String SAM_PROFILES_LIST = "samProfilesList";
	public static final String MOVE_TO_LIST = "moveToList";
	public static final String LIST = "list";
	public static final String INSERT = "insert";
	public static final String INIT_INSERT = "initInsert";
	public static final String DELETE = "delete";
	public static final String UPDATE = "update";
	public static final String LOAD = "load";
	public static final String SEARCH = "search";
	public static final String INIT_SEARCH = "initSearch";

	public static final String DEFAULT_CRYPTO_PROFILE = "DEFAULT_CRYPTO_PROFILE";

	/**
	 * Constant names are the exact, case-sensitive strings that EnumUtils accepts for keyType and
	 * deviceKeyType. RSA also chooses which size rule validateKeySize applies, and it is the only
	 * KAK algorithm accepted.
	 */
	public static enum ASC_KeyAlgorithmEnum {
		RSA,
		ECDSA
	}

	/**
	 * signaturePaddingScheme must exactly match one of these two names, so "pss" is rejected and
	 * "PSS" is accepted.
	 */
	public static enum ASC_PaddingSchemeEnum {

		PKCS1,
		PSS
	}

	/**
	 * Bit sizes accepted by validateKeySize for any key type other than RSA. The largest is 521,
	 * not 512.
	 */
	public static enum EcdsaKeySizes {

		ECDSA_224(224),
		ECDSA_256(256),
		ECDSA_384(384),
		ECDSA_521(521);

		int keySize;

		private EcdsaKeySizes(int a_intKeySize) {
			this.keySize = a_intKeySize;
		}

		public int getKeySize() {
			return keySize;
		}
	}

	/**
	 * Only these RSA sizes are accepted for kakLength when the crypto profile carries the KAK
	 * marker.
	 */
	public static enum KakKeySizes {

		KEY_SIZE_2048(2048),
		KEY_SIZE_3072(3072),
		KEY_SIZE_4096(4096),
		KEY_SIZE_8192(8192);

		int keySize;

		private KakKeySizes(int a_intKeySize) {
			this.keySize = a_intKeySize;
		}

		public int getKeySize() {
			return keySize;
		}
	}

	private String mode;
	private String chkMode;
	private String sslServerCert;
	private String sigProfileType;

	@Deprecated
	private String samProfileIDHidden = null;
	private String samProfileHiddenValue = null;
	private String methodTrack;
	private String status;

	private String samProfileID = null;
	private String samProfileName = null;
	private String description = null;
	private String cryptoProfileId;
	private Map<String, String> cryptoProfileList;
	private String keyType = null;
	private String keySize = null;
	private String keySizeHidden = null;

	/**
	 * Upper limits handed to ASC_FormValidations.validateLength. PARAMETER_VALUE_DB_LENGTH is
	 * shared by every algorithm, size and crypto-profile field.
	 */
	public static final Integer STATUS_ID_DB_LENGTH = 20;
	public static final Integer PROFILE_ID_DB_LENGTH = 50;
	public static final Integer PROFILE_NAME_DB_LENGTH = 100;
	public static final Integer DESCRIPTION_DB_LENGTH = 500;
	public static final Integer PARAMETER_VALUE_DB_LENGTH = 500;

	private String kakAlgorithm;
	private String kakLength;
	private String signaturePaddingScheme = null;
	/**
	 * When true, hashAlgorithm must be present and valid. When false, validate() ignores
	 * hashAlgorithm entirely.
	 */
	private boolean computeHashAtSigning;
	private String hashAlgorithm = null;
	private String authorisationKey;
	/**
	 * When true, numberOfHashes must be present and numeric. When false, numberOfHashes is not
	 * checked.
	 */
	private boolean bulkSigningAllowed;
	private String numberOfHashes;

	// fields for client side SDK signing
	private String deviceKeyType;
	private String deviceKeySize;
	private String deviceKeySizeHidden;
	private String deviceHashAlgorithm;
	private boolean biometricRequired;
	private boolean secureEnclaveRequired;

	/**
	 * Search filters. validate() never reads them, and reset() sets each of them to null.
	 */
	private String searchStatus;
	private String searchSamProfileID;
	private String searchSamProfileName;
	private String searchAlgorithm;
	private String searchKeyLength;
	private String searchCryptoProfileID;

	/**
	 * Sets the module identifiers on the inherited fields so the base form knows which console
	 * area it belongs to.
	 */
	public ASC_ManageSamProfileForm() {
		super();
		super.m_strModule = MODULE_ID;
		super.m_strSubModule = SUB_MODULE_ID;
	}

	public String getKakAlgorithm() {
		return kakAlgorithm;
	}

	public String getKakLength() {
		return kakLength;
	}

	public void setKakAlgorithm(String a_strKakAlgorithm) {
		this.kakAlgorithm = a_strKakAlgorithm;
	}

	public void setKakLength(String a_strKakLength) {
		this.kakLength = a_strKakLength;
	}

	public String getSearchStatus() {
		return searchStatus;
	}

	public void setSearchStatus(String a_strSearchStatus) {
		this.searchStatus = a_strSearchStatus;
	}

	public String getSearchSamProfileID() {
		return searchSamProfileID;
	}

	public void setSearchSamProfileID(String a_strSearchSamProfileID) {
		this.searchSamProfileID = a_strSearchSamProfileID;
	}

	public String getSearchSamProfileName() {
		return searchSamProfileName;
	}

	public void setSearchSamProfileName(String a_strSearchSamProfileName) {
		this.searchSamProfileName = a_strSearchSamProfileName;
	}

	public String getAuthorisationKey() {
		return authorisationKey;
	}

	public void setAuthorisationKey(String a_strAuthorisationKey) {
		this.authorisationKey = a_strAuthorisationKey;
	}

	public String getSignaturePaddingScheme() {
		return signaturePaddingScheme;
	}

	public void setSignaturePaddingScheme(String a_strPaddingScheme) {
		this.signaturePaddingScheme = a_strPaddingScheme;
	}

	public String getHashAlgorithm() {
		return hashAlgorithm;
	}

	public void setHashAlgorithm(String a_strHashAlgorithm) {
		this.hashAlgorithm = a_strHashAlgorithm;
	}

	public String getCryptoProfileId() {
		return cryptoProfileId;
	}

	public void setCryptoProfileId(String a_strCryptoProfileId) {
		this.cryptoProfileId = a_strCryptoProfileId;
	}

	public String getChkMode() {
		return chkMode;
	}

	public void setChkMode(String a_strChkMode) {
		this.chkMode = a_strChkMode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String a_strDescription) {
		this.description = a_strDescription;
	}

	public String getKeyType() {
		return keyType;
	}

	public void setKeyType(String a_strKeyType) {
		this.keyType = a_strKeyType;
	}

	public String getMethodTrack() {
		return methodTrack;
	}

	public void setMethodTrack(String a_strMethodTrack) {
		this.methodTrack = a_strMethodTrack;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String a_strMode) {
		this.mode = a_strMode;
	}

	public String getSamProfileHiddenValue() {
		return samProfileHiddenValue;
	}

	public void setSamProfileHiddenValue(String a_strSamProfileHiddenValue) {
		this.samProfileHiddenValue = a_strSamProfileHiddenValue;
	}

	public String getSamProfileID() {
		return samProfileID;
	}

	public void setSamProfileID(String a_strSamProfileID) {
		this.samProfileID = a_strSamProfileID;
	}

	@Deprecated
	public String getSamProfileIDHidden() {
		return samProfileIDHidden;
	}

	@Deprecated
	public void setSamProfileIDHidden(String a_strSamProfileIDHidden) {
		this.samProfileIDHidden = a_strSamProfileIDHidden;
	}

	public String getSamProfileName() {
		return samProfileName;
	}

	public void setSamProfileName(String a_strSamProfileName) {
		this.samProfileName = a_strSamProfileName;
	}

	public String getSigProfileType() {
		return sigProfileType;
	}

	public void setSigProfileType(String a_strSigProfileType) {
		this.sigProfileType = a_strSigProfileType;
	}

	public String getKeySize() {
		return keySize;
	}

	public void setKeySize(String a_strKeySize) {
		this.keySize = a_strKeySize;
	}

	public String getKeySizeHidden() {
		return keySizeHidden;
	}

	public void setKeySizeHidden(String a_strKeySizeHidden) {
		this.keySizeHidden = a_strKeySizeHidden;
	}

	public String getSslServerCert() {
		return sslServerCert;
	}

	public void setSslServerCert(String a_strSslServerCert) {
		sslServerCert = a_strSslServerCert;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String a_strStatus) {
		this.status = a_strStatus;
	}

	public String getDeviceKeyType() {
		return deviceKeyType;
	}

	public void setDeviceKeyType(String a_strDeviceKeyType) {
		this.deviceKeyType = a_strDeviceKeyType;
	}

	public String getDeviceKeySize() {
		return deviceKeySize;
	}

	public void setDeviceKeySize(String a_strDeviceKeySize) {
		this.deviceKeySize = a_strDeviceKeySize;
	}

	public String getDeviceHashAlgorithm() {
		return deviceHashAlgorithm;
	}

	public void setDeviceHashAlgorithm(String a_strDeviceHashAlgorithm) {
		this.deviceHashAlgorithm = a_strDeviceHashAlgorithm;
	}

	public boolean isBiometricRequired() {
		return biometricRequired;
	}

	public void setBiometricRequired(boolean a_boolBiometricRequired) {
		this.biometricRequired = a_boolBiometricRequired;
	}

	public boolean isSecureEnclaveRequired() {
		return secureEnclaveRequired;
	}

	public void setSecureEnclaveRequired(boolean a_boolSecureEnclaveRequired) {
		this.secureEnclaveRequired = a_boolSecureEnclaveRequired;
	}

	public boolean isComputeHashAtSigning() {
		return computeHashAtSigning;
	}

	public void setComputeHashAtSigning(boolean a_blnComputeHashAtSigning) {
		this.computeHashAtSigning = a_blnComputeHashAtSigning;
	}

	public boolean isBulkSigningAllowed() {
		return bulkSigningAllowed;
	}

	public void setBulkSigningAllowed(boolean a_blnIsBulkSigningAllowed) {
		this.bulkSigningAllowed = a_blnIsBulkSigningAllowed;
	}

	public String getNumberOfHashes() {
		return numberOfHashes;
	}

	public void setNumberOfHashes(String a_strNumberOfHashes) {
		this.numberOfHashes = a_strNumberOfHashes;
	}

	public String getDeviceKeySizeHidden() {
		return deviceKeySizeHidden;
	}

	public void setDeviceKeySizeHidden(String deviceKeySizeHidden) {
		this.deviceKeySizeHidden = deviceKeySizeHidden;
	}

	public Map<String, String> getCryptoProfileList() {
		return cryptoProfileList;
	}

	public void setCryptoProfileList(Map<String, String> cryptoProfileList) {
		this.cryptoProfileList = cryptoProfileList;
	}

	public String getSearchAlgorithm() {
		return searchAlgorithm;
	}

	public void setSearchAlgorithm(String a_strSearchAlgorithm) {
		this.searchAlgorithm = a_strSearchAlgorithm;
	}

	public String getSearchKeyLength() {
		return searchKeyLength;
	}

	public void setSearchKeyLength(String a_strSearchKeyLength) {
		this.searchKeyLength = a_strSearchKeyLength;
	}

	public String getSearchCryptoProfileID() {
		return searchCryptoProfileID;
	}

	public void setSearchCryptoProfileID(String a_strSearchCryptoProfileID) {
		this.searchCryptoProfileID = a_strSearchCryptoProfileID;
	}

	/**
	 * Validates the form in place. Each failure both stores a WARNING_MESSAGE key in the session
	 * and adds a localized action error to objCommAction. Most sections return on their first
	 * failure, so a submission normally reports one error. The KAK section is the exception: it
	 * also rewrites cryptoProfileId by removing its marker prefix.
	 */
	public void validate(ASC_CommonAction objCommAction, HttpSession httpSession) throws Exception {

		// Runs for every method, before the insert/update filter, and passes only samProfileID to
		// the injection check.
		super.validateInjection(objCommAction, new String[]{samProfileID});

		// For any other method, such as "list" or "search", no field checks run.
		if (getMethod().equals("insert") || getMethod().equals("update")) {

			// Status is checked in three steps: non-empty, accepted by
			// ASC_Validation.isValidProfileStatus, then within 20 characters. A true result from
			// validateLength is treated as a length failure throughout this method.
			if (ASC_Util.isNullOrEmpty(getStatus().trim())) {
				ASC_WebUtil.setActionMessage(httpSession,
						"WARNING_MESSAGE",
						"sam.profile.status.required");
				objCommAction.addActionError(objCommAction.getText("sam.profile.status.required"));
				return; // this will move stop execution of below conditions
			} else if (!ASC_Validation.isValidProfileStatus(getStatus().trim())) {
				ASC_WebUtil.setActionMessage(
						httpSession, "WARNING_MESSAGE",
						"sam.profile.status.required");
				objCommAction.addActionError(objCommAction.getText("sam.profile.status.required"));
				return; // this will move stop execution of below conditions
			} else if (ASC_FormValidations.validateLength(getStatus().trim(), STATUS_ID_DB_LENGTH)) {
				ASC_WebUtil.setActionMessage(
						httpSession, "WARNING_MESSAGE",
						"sam.profile.status.length.validate");
				objCommAction.addActionError(objCommAction.getText("sam.profile.status.length.validate"));
				return;
			}

			// The profile ID must be non-empty and no longer than 50 characters after trimming.
			if (ASC_Util.isNullOrEmpty(getSamProfileID().trim())) {
				ASC_WebUtil.setActionMessage(httpSession,
						"WARNING_MESSAGE",
						"sam.profile.id.required");
				objCommAction.addActionError(objCommAction.getText("sam.profile.id.required"));
				return; // this will move stop execution of below conditions
			} else if (ASC_FormValidations.validateLength(getSamProfileID().trim(), PROFILE_ID_DB_LENGTH)) {
				ASC_WebUtil.setActionMessage(
						httpSession, "WARNING_MESSAGE",
						"sam.profile.id.length.validate");
				objCommAction.addActionError(objCommAction.getText("sam.profile.id.length.validate"));
				return;
			}

			// The name must be non-empty and within 100 characters.
			if (ASC_Util.isNullOrEmpty(getSamProfileName().trim())) {
				ASC_WebUtil.setActionMessage(httpSession,
						"WARNING_MESSAGE",
						"sam.profile.name.required");
				objCommAction.addActionError(objCommAction.getText("sam.profile.name.required"));
				return; // this will move stop execution of below conditions
			} else if (ASC_FormValidations.validateLength(getSamProfileName().trim(), PROFILE_NAME_DB_LENGTH)) {
				ASC_WebUtil.setActionMessage(httpSession,
						"WARNING_MESSAGE",
						"sam.profile.name.length.validate");
				objCommAction.addActionError(objCommAction.getText("sam.profile.name.length.validate"));
				return;
			}

			// Description is optional. Only its trimmed length is limited, to 500 characters.
			if (ASC_FormValidations.validateLength(getDescription().trim(), DESCRIPTION_DB_LENGTH)) {
				ASC_WebUtil.setActionMessage(
						httpSession, "WARNING_MESSAGE",
						"sam.profile.description.length.validate");
				objCommAction.addActionError(objCommAction.getText("sam.profile.description.length.validate"));
				return;
			}

			// The crypto profile ID must be non-empty and must exist according to
			// isCryptoSourceExists. These checks see the value with any "cc_enabled~" prefix still
			// attached, because the prefix is only stripped further down.
			if (ASC_Util.isNullOrEmpty(cryptoProfileId.trim())) {
				ASC_WebUtil.setActionMessage(httpSession,
						"WARNING_MESSAGE",
						"sam.profile.cryptoprofile.required");
				objCommAction.addActionError(objCommAction.getText("sam.profile.cryptoprofile.required"));
				return;
			} else if (!ASC_Validation.isCryptoSourceExists(cryptoProfileId.trim())) {
				ASC_WebUtil.setActionMessage(httpSession,
						"WARNING_MESSAGE",
						"sam.profile.cryptoprofile.required");
				objCommAction.addActionError(objCommAction.getText("sam.profile.cryptoprofile.required"));
				return;
			} else if (ASC_FormValidations.validateLength(cryptoProfileId.trim(), PARAMETER_VALUE_DB_LENGTH)) {
				ASC_WebUtil.setActionMessage(
						httpSession, "WARNING_MESSAGE",
						"sam.profile.cryptoprofile.length.validate");
				objCommAction.addActionError(objCommAction.getText("sam.profile.cryptoprofile.length.validate"));
				return;
			}

			// Because the key type must match an ASC_KeyAlgorithmEnum name exactly, only "RSA" and
			// "ECDSA" pass.
			if (ASC_Util.isNullOrEmpty(keyType.trim())) {
				ASC_WebUtil.setActionMessage(httpSession,
						"WARNING_MESSAGE",
						"sam.profile.keytype.required");
				objCommAction.addActionError(objCommAction.getText("sam.profile.keytype.required"));
				return;
			} else if (!validateKeyAlgorithm(keyType.trim())) {
				ASC_WebUtil.setActionMessage(httpSession,
						"WARNING_MESSAGE",
						"sam.profile.keytype.required");
				objCommAction.addActionError(objCommAction.getText("sam.profile.keytype.required"));
				return;
			} else if (ASC_FormValidations.validateLength(keyType.trim(), PARAMETER_VALUE_DB_LENGTH)) {
				ASC_WebUtil.setActionMessage(
						httpSession, "WARNING_MESSAGE",
						"sam.profile.keytype.length.validate");
				objCommAction.addActionError(objCommAction.getText("sam.profile.keytype.length.validate"));
				return;
			}

			// The key size check can rely on keyType already being a valid algorithm, since the
			// block above returns otherwise. It reuses the devicekeysize message keys.
			if (ASC_Util.isNullOrEmpty(keySize.trim())) {
				ASC_WebUtil.setActionMessage(httpSession,
						"WARNING_MESSAGE",
						"sam.profile.devicekeysize.required");
				objCommAction.addActionError(objCommAction.getText("sam.profile.devicekeysize.required"));
				return;
			} else if (!validateKeySize(keyType.trim(), keySize.trim())) {
				ASC_WebUtil.setActionMessage(httpSession,
						"WARNING_MESSAGE",
						"sam.profile.devicekeysize.required");
				objCommAction.addActionError(objCommAction.getText("sam.profile.devicekeysize.required"));
				return;
			} else if (ASC_FormValidations.validateLength(keySize.trim(), PARAMETER_VALUE_DB_LENGTH)) {
				ASC_WebUtil.setActionMessage(
						httpSession, "WARNING_MESSAGE",
						"sam.profile.devicekeysize.length.validate");
				objCommAction.addActionError(objCommAction.getText("sam.profile.devicekeysize.length.validate"));
				return;
			}

			// a "cc_enabled~" prefix marks a crypto profile that needs KAK settings; it is stripped afterwards
			if (cryptoProfileId.trim().contains("cc_enabled~")) {
				// The KAK checks form one else-if chain without return. At most one KAK error is
				// recorded, and execution continues, so the prefix is still stripped and the later
				// sections still run.
				if (ASC_Util.isNullOrEmpty(kakAlgorithm.trim())) {
					ASC_WebUtil.setActionMessage(httpSession,
							"WARNING_MESSAGE",
							"sam.profile.kakAlgorithm.required");
					objCommAction.addActionError(objCommAction.getText("sam.profile.kakAlgorithm.required"));
				} else if (!kakAlgorithm.equalsIgnoreCase(ASC_KeyAlgorithmEnum.RSA.toString())) {
					ASC_WebUtil.setActionMessage(httpSession,
							"WARNING_MESSAGE",
							"sam.profile.kakAlgorithm.required");
					objCommAction.addActionError(objCommAction.getText("sam.profile.kakAlgorithm.required"));
				} else if (ASC_FormValidations.validateLength(kakAlgorithm.trim(), PARAMETER_VALUE_DB_LENGTH)) {
					ASC_WebUtil.setActionMessage(
							httpSession, "WARNING_MESSAGE",
							"sam.profile.kakAlgorithm.length.validate");
					objCommAction.addActionError(objCommAction.getText("sam.profile.kakAlgorithm.length.validate"));
				} else if (ASC_Util.isNullOrEmpty(kakLength.trim())) {
					ASC_WebUtil.setActionMessage(httpSession,
							"WARNING_MESSAGE",
							"sam.profile.kakLength.required");
					objCommAction.addActionError(objCommAction.getText("sam.profile.kakLength.required"));
				} else if (!validateKakKeySize(kakLength.trim())) {
					ASC_WebUtil.setActionMessage(httpSession,
							"WARNING_MESSAGE",
							"sam.profile.kakLength.required");
					objCommAction.addActionError(objCommAction.getText("sam.profile.kakLength.required"));
				} else if (ASC_FormValidations.validateLength(kakLength.trim(), PARAMETER_VALUE_DB_LENGTH)) {
					ASC_WebUtil.setActionMessage(
							httpSession, "WARNING_MESSAGE",
							"sam.profile.kakLength.length.validate");
					objCommAction.addActionError(objCommAction.getText("sam.profile.kakLength.length.validate"));
				}
				// 11 is the length of "cc_enabled~", so "cc_enabled~profileA" becomes "profileA".
				// The cut is applied to the untrimmed field.
				cryptoProfileId = cryptoProfileId.substring(11, cryptoProfileId.length());
			}

			if (ASC_Util.isNullOrEmpty(signaturePaddingScheme.trim())) {
				ASC_WebUtil.setActionMessage(httpSession,
						"WARNING_MESSAGE",
						"sam.profile.signaturepaddingscheme.required");
				objCommAction.addActionError(objCommAction.getText("sam.profile.signaturepaddingscheme.required"));
				return;
			} else if (!validatePaddingScheme()) {
				ASC_WebUtil.setActionMessage(httpSession,
						"WARNING_MESSAGE",
						"sam.profile.signaturepaddingscheme.required");
				objCommAction.addActionError(objCommAction.getText("sam.profile.signaturepaddingscheme.required"));
				return;
			} else if (ASC_FormValidations.validateLength(signaturePaddingScheme.trim(),
					PARAMETER_VALUE_DB_LENGTH)) {
				ASC_WebUtil.setActionMessage(
						httpSession, "WARNING_MESSAGE",
						"sam.profile.signaturepaddingscheme.length.validate");
				objCommAction.addActionError(
						objCommAction.getText("sam.profile.signaturepaddingscheme.length.validate"));
				return;
			}

			// The hash algorithm is validated only when hashing at signing is enabled.
			if (computeHashAtSigning) {
				if (ASC_Util.isNullOrEmpty(hashAlgorithm.trim())) {
					ASC_WebUtil.setActionMessage(httpSession,
							"WARNING_MESSAGE",
							"sam.profile.hashAlgorithm.required");
					objCommAction.addActionError(objCommAction.getText("sam.profile.hashAlgorithm.required"));
					return;
				} else if (!validateHashAlgo(hashAlgorithm.trim())) {
					ASC_WebUtil.setActionMessage(httpSession,
							"WARNING_MESSAGE",
							"sam.profile.hashAlgorithm.required");
					objCommAction.addActionError(objCommAction.getText("sam.profile.hashAlgorithm.required"));
					return;
				} else if (ASC_FormValidations.validateLength(hashAlgorithm.trim(), PARAMETER_VALUE_DB_LENGTH)) {
					ASC_WebUtil.setActionMessage(httpSession,
							"WARNING_MESSAGE",
							"sam.profile.hashAlgorithm.length.validate");
					objCommAction.addActionError(objCommAction.getText("sam.profile.hashAlgorithm.length.validate"));
					return;
				}
			}

			if (bulkSigningAllowed) {
				if (ASC_Util.isNullOrEmpty(numberOfHashes.trim())) {
					ASC_WebUtil.setActionMessage(httpSession,
							"WARNING_MESSAGE",
							"adss.console.sam.profile.numOfHashes.required");
					objCommAction
							.addActionError(objCommAction.getText("adss.console.sam.profile.numOfHashes.required"));
					return;
				} else if (!ASC_FormValidations.isValidInteger(numberOfHashes.trim()) && !numberOfHashes.equals("0")) {
					ASC_WebUtil.setActionMessage(httpSession,
							"WARNING_MESSAGE",
							"adss.console.sam.profile.numOfHashes.invlaid");
					objCommAction
							.addActionError(objCommAction.getText("adss.console.sam.profile.numOfHashes.invlaid"));
					return;
				}
			}

			// The device settings form one else-if chain. Because this is the last section, it
			// stops at the first failure just like the returning sections. It reuses the same
			// helpers and message keys as the main key type, size and hash fields.
			if (ASC_Util.isNullOrEmpty(deviceKeyType.trim())) {
				ASC_WebUtil.setActionMessage(httpSession,
						"WARNING_MESSAGE",
						"sam.profile.keytype.required");
				objCommAction.addActionError(objCommAction.getText("sam.profile.keytype.required"));
			} else if (!validateKeyAlgorithm(deviceKeyType.trim())) {
				ASC_WebUtil.setActionMessage(httpSession,
						"WARNING_MESSAGE",
						"sam.profile.keytype.required");
				objCommAction.addActionError(objCommAction.getText("sam.profile.keytype.required"));
			} else if (ASC_FormValidations.validateLength(deviceKeyType, PARAMETER_VALUE_DB_LENGTH)) {
				ASC_WebUtil.setActionMessage(
						httpSession, "WARNING_MESSAGE",
						"sam.profile.keytype.length.validate");
				objCommAction.addActionError(objCommAction.getText("sam.profile.keytype.length.validate"));
			} else if (ASC_Util.isNullOrEmpty(deviceKeySize.trim())) {
				ASC_WebUtil.setActionMessage(httpSession,
						"WARNING_MESSAGE",
						"sam.profile.devicekeysize.required");
				objCommAction.addActionError(objCommAction.getText("sam.profile.devicekeysize.required"));
			} else if (!validateKeySize(deviceKeyType.trim(), deviceKeySize.trim())) {
				ASC_WebUtil.setActionMessage(httpSession,
						"WARNING_MESSAGE",
						"sam.profile.devicekeysize.required");
				objCommAction.addActionError(objCommAction.getText("sam.profile.devicekeysize.required"));
			} else if (ASC_FormValidations.validateLength(deviceKeySize.trim(), PARAMETER_VALUE_DB_LENGTH)) {
				ASC_WebUtil.setActionMessage(httpSession,
						"WARNING_MESSAGE",
						"sam.profile.devicekeysize.length.validate");
				objCommAction.addActionError(objCommAction.getText("sam.profile.devicekeysize.length.validate"));
			} else if (ASC_Util.isNullOrEmpty(deviceHashAlgorithm.trim())) {
				ASC_WebUtil.setActionMessage(httpSession,
						"WARNING_MESSAGE",
						"sam.profile.hashAlgorithm.required");
				objCommAction.addActionError(objCommAction.getText("sam.profile.hashAlgorithm.required"));
			} else if (!validateHashAlgo(deviceHashAlgorithm.trim())) {
				ASC_WebUtil.setActionMessage(httpSession,
						"WARNING_MESSAGE",
						"sam.profile.hashAlgorithm.required");
				objCommAction.addActionError(objCommAction.getText("sam.profile.hashAlgorithm.required"));
			} else if (ASC_FormValidations.validateLength(deviceHashAlgorithm.trim(), PARAMETER_VALUE_DB_LENGTH)) {
				ASC_WebUtil.setActionMessage(httpSession,
						"WARNING_MESSAGE",
						"sam.profile.hashAlgorithm.length.validate");
				objCommAction.addActionError(objCommAction.getText("sam.profile.hashAlgorithm.length.validate"));
			}
		}
	}

	/**
	 * EnumUtils.isValidEnum returns false for null or for any name that does not exactly match a
	 * constant.
	 */
	private boolean validateKeyAlgorithm(String a_strKeyAlgo) {

		return EnumUtils.isValidEnum(ASC_KeyAlgorithmEnum.class, a_strKeyAlgo);
	}

	private boolean validatePaddingScheme() {

		return EnumUtils.isValidEnum(ASC_PaddingSchemeEnum.class, signaturePaddingScheme);
	}

	/**
	 * Accepts only exact constant names of the shared ASC_HashAlgorithmEnum.
	 */
	private boolean validateHashAlgo(String a_strHashAlgo) {

		return EnumUtils.isValidEnum(ASC_HashAlgorithmEnum.class, a_strHashAlgo);
	}

	/**
	 * Returns true only when the size is valid for the algorithm. Example: ("ECDSA", "521")
	 * matches ECDSA_521 and returns true. ("ECDSA", "512") finds no match and returns false.
	 */
	private boolean validateKeySize(String a_strKeyAlgo, String a_strKeySize) {

		boolean valid = false;
		try {
			// Any algorithm string other than exactly "RSA" is checked against the ECDSA sizes.
			// validate() calls this only after validateKeyAlgorithm has passed, so in practice
			// that means "ECDSA".
			if (!a_strKeyAlgo.equals(ASC_KeyAlgorithmEnum.RSA.toString())) {
				{
					List<EcdsaKeySizes> list_ecdsaKeySizes = Arrays.asList(EcdsaKeySizes.values());
					for (EcdsaKeySizes obj_keySizes : list_ecdsaKeySizes) {
						if (obj_keySizes.getKeySize() == Integer.parseInt(a_strKeySize)) {
							valid = true;
							break;
						}
					}
				}
			} else {
				// RSA sizes are decided by ASC_Validation.isValidKeySize rather than by a local
				// enum.
				valid = ASC_Validation.isValidKeySize(ASC_KeyAlgorithmEnum.RSA.toString(), Integer.parseInt(a_strKeySize));

			}
		} catch (Exception e) {
			// Catches the NumberFormatException from parseInt on non-numeric or empty sizes, and
			// reports them as invalid instead of propagating.
			valid = false;
		}

		return valid;
	}

	/**
	 * Accepts only sizes equal to a KakKeySizes value. The algorithm is not passed in, because the
	 * KAK algorithm is already restricted to RSA.
	 */
	private boolean validateKakKeySize(String a_strKeySize) {

		boolean valid = false;
		try {
			{
				List<KakKeySizes> list_kakKeySizes = Arrays.asList(KakKeySizes.values());
				for (KakKeySizes obj_keySizes : list_kakKeySizes) {
					if (obj_keySizes.getKeySize() == Integer.parseInt(a_strKeySize)) {
						valid = true;
						break;
					}
				}
			}

		} catch (Exception e) {
			valid = false;
		}

		return valid;
	}

	/**
	 * Fields not named in this method, such as mode, chkMode, kakAlgorithm, kakLength and
	 * cryptoProfileList, keep whatever values they had before.
	 */
	@Override
	public void reset() {
		// Returns paging to its start: no fetch direction, zero pointers and page, sorted by
		// createdAt with newest first.
		setFetchDirection("");
		setSortedColumn("createdAt");
		setSortedOrder("desc");
		setStartRecordPointer(0L);
		setEndRecordPointer(0L);
		setCurrentPageNo(0L);

		// Clears every search filter so the next list shows unfiltered results.
		setSearchStatus(null);
		setSearchSamProfileID(null);
		setSearchSamProfileName(null);
		setSearchAlgorithm(null);
		setSearchKeyLength(null);
		setSearchCryptoProfileID(null);

		setStatus(null);
		setSamProfileID(null);
		setSamProfileName(null);
		setDescription(null);
		setKeyType(null);
		setKeySize(null);
		setKeySizeHidden(null);
		setCryptoProfileId(null);
		setSignaturePaddingScheme(null);
		// Both hash algorithm fields default to "SHA256" rather than null, while the other profile
		// fields are cleared.
		setHashAlgorithm("SHA256");
		setAuthorisationKey(null);

		setDeviceKeyType(null);
		setDeviceKeySize(null);
		setDeviceKeySizeHidden(null);
		setDeviceHashAlgorithm("SHA256");
		setBiometricRequired(false);
		setSecureEnclaveRequired(false);

		// Both flags are turned off, so the hash and bulk checks in validate() stay skipped until
		// the user enables them again.
		setComputeHashAtSigning(false);
		setBulkSigningAllowed(false);
		setNumberOfHashes(null);

	}

}
