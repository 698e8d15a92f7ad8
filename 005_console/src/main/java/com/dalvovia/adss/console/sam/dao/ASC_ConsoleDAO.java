package com.dalvovia.adss.console.sam.dao;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.enums.sam.ASC_SamProfileEnum;
import com.dalvovia.adss.common.enums.sam.ASC_SamServiceSettingsEnum;
import com.dalvovia.adss.common.keyvault.vo.ASC_KeyDeletionVO;
import com.dalvovia.adss.console.ASC_Form;
import com.dalvovia.adss.console.ASC_GenericConsoleDAO;
import com.dalvovia.adss.console.ASC_ManageAlertsForm;
import com.dalvovia.adss.console.sam.logs.ASC_ManageLogsActionForm;
import com.dalvovia.adss.console.sam.ru.ASC_ManageRegisteredUsersForm;
import com.dalvovia.adss.console.sam.sp.ASC_ManageSamProfileForm;
import com.dalvovia.adss.console.sam.svc.ASC_ManageServiceForm;
import com.dalvovia.adss.database.AuthorizedDevice;
import com.dalvovia.adss.database.BlockedUser;
import com.dalvovia.adss.database.HardwareCryptoProfile;
import com.dalvovia.adss.database.RegisteredUser;
import com.dalvovia.adss.database.RelyingParty;
import com.dalvovia.adss.database.SamProfile;
import com.dalvovia.adss.database.SamProfileAttribute;
import com.dalvovia.adss.database.SamProfileAttributePK;
import com.dalvovia.adss.database.SamServiceSetting;
import com.dalvovia.adss.database.SamTransactionLog;
import com.dalvovia.adss.database.SamTransactionLogsT;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.adss.database.UserKey;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

/**
 * This is the console data access object for the SAM service. Every query runs on the session of
 * the "ADSS.Module.SAM_SERVICE" module.
 */
public class ASC_ConsoleDAO extends ASC_GenericConsoleDAO
{

	private final ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());
	
	public ASC_ConsoleDAO() throws Exception
	{
		// This module name must match the one used in closeSession, or the wrong session would be
		// closed.
		super("ADSS.Module.SAM_SERVICE");
	}
	
	/**
	 * Exceptions from closing the session are logged and not rethrown, so callers never see a
	 * close failure.
	 */
	@Override
	public void closeSession()
	{
		try
		{
			super.closeSession("ADSS.Module.SAM_SERVICE");
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
		}
	}
	
	/**
	 * retrieves SAM profile attributes.
	 * @param a_strId
	 * @return list of SAM profile attributes
	 */
	@SuppressWarnings("unchecked")
	public List<SamProfileAttribute> getSamProfileAttributes(String a_strId)
	{
		return (List<SamProfileAttribute>)super.getSession()
				.createCriteria(SamProfileAttribute.class)
				.add(Restrictions.eq("comp_id.profileId", a_strId))
				.list();
	}
	
	/**
	 * removes a registered user from the database.
	 * @param form Filled up form bean
	 * @param request the Http request
	 * @param a_user through which the action is performed
	 * @param a_date of the action
	 * @throws Exception
	 */
	public void deleteSamRegisteredUser(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception 
	{
		final ASC_ManageRegisteredUsersForm obj_registeredUsersActionForm = (ASC_ManageRegisteredUsersForm) form;
		// load user to be deleted
		final RegisteredUser obj_registeredUser = loadRegisteredUser(obj_registeredUsersActionForm.getUserId());
		// delete the registered user and associated records
		super.deleteUserAndData(obj_registeredUser);
		// decrement SAM user evaluation count
		ASC_LicensingManager.decrementSubModuleEvaluationCount("SAM_SERVICE","USERS");
	}
	
	/**
	 * updates a registered user into the database.
	 * @param form Filled up form bean
	 * @param request the Http request
	 * @param a_user through which the action is performed
	 * @param a_date of the action
	 * @throws Exception
	 */
	public void updateSamRegisteredUser(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception 
	{
		final ASC_ManageRegisteredUsersForm obj_registeredUsersActionForm = (ASC_ManageRegisteredUsersForm) form;
		final RegisteredUser obj_registeredUser = loadRegisteredUser(obj_registeredUsersActionForm.getUserId());
		// The user is loaded before the transaction starts. The field changes below are written by
		// updateRecord inside it.
		beginTrans();
		obj_registeredUser.setUserName(obj_registeredUsersActionForm.getUserName());
		obj_registeredUser.setEmail(obj_registeredUsersActionForm.getEmail());
		obj_registeredUser.setMobile(obj_registeredUsersActionForm.getMobile());
		obj_registeredUser.setLastUpdatedAt(a_date);
		obj_registeredUser.setLastUpdatedBy(new SystemUser(a_user));
		
		// This compares the stored status before line 133 overwrites it. Moving the setStatus call
		// above this check would stop the unblock from ever running. The blocked-user row is
		// removed only when a BLOCKED user is moved to ACTIVE or INACTIVE, ignoring case.
		if(obj_registeredUser.getStatus().equalsIgnoreCase("BLOCKED")
				&& (obj_registeredUsersActionForm.getStatus().equalsIgnoreCase("ACTIVE")
						|| obj_registeredUsersActionForm.getStatus().equalsIgnoreCase("INACTIVE")))
		{
			// unblock the user from the blocked users
			final BlockedUser obj_blockedUser = getBlockedUser(obj_registeredUser.getUserId());
			// A BLOCKED user may have no blocked-user row, so the delete is skipped rather than
			// failing.
			if(obj_blockedUser != null)
			{
				deleteRecord(obj_blockedUser);
			}
		}
		obj_registeredUser.setStatus(obj_registeredUsersActionForm.getStatus());
		updateRecord(obj_registeredUser);
		commitTrans();
	}
	
	/**
	 * removes a registered user device from the database.
	 * @param form Filled up form bean
	 * @param request the Http request
	 * @param a_user through which the action is performed
	 * @param a_date of the action
	 * @throws Exception
	 */
	public void deleteSamRegisteredUserDevice(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception 
	{
		final ASC_ManageRegisteredUsersForm obj_registeredUsersActionForm = (ASC_ManageRegisteredUsersForm) form;
		final AuthorizedDevice obj_authorizedDevice = getAuthorizedDevice(obj_registeredUsersActionForm.getDeviceId());
		// delete the registered user device from the database
		beginTrans();
		deleteRecord(obj_authorizedDevice);
		commitTrans();
	}
	
	/**
	 * removes a registered user key from the database.
	 * @param form Filled up form bean
	 * @param request the Http request
	 * @param a_user through which the action is performed
	 * @param a_date of the action
	 * @throws Exception
	 */
	public void deleteSamRegisteredUserKey(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception 
	{
		final ASC_ManageRegisteredUsersForm obj_registeredUsersActionForm = (ASC_ManageRegisteredUsersForm) form;
		UserKey obj_userKey = getUserKey(obj_registeredUsersActionForm.getKeyAlias(), obj_registeredUsersActionForm.getUserId());
		
		HardwareCryptoProfile obj_cryptoProfile = obj_userKey.getHardwareCryptoProfile();
		// The key store alias is the user ID followed directly by the key ID, with no separator.
		// For example, user "u1" with key "k1" gives alias "u1k1". This must match how the key was
		// named when it was created, or the device lookup will miss it.
		final String str_keyAlias = obj_userKey.getComp_id().getUserId() +  obj_userKey.getComp_id().getId();
		final String str_keyAlgo = obj_userKey.getAlgorithm();
		String str_cryptoProfileId = null;
		String str_cryptoSource = null;
		// A crypto device is contacted only when the key has a hardware crypto profile with a
		// non-empty ID. Keys without a profile are removed from the database only.
		if (obj_cryptoProfile != null && !obj_cryptoProfile.getId().equals(""))
		{
			str_cryptoProfileId = obj_cryptoProfile.getId();
			str_cryptoSource = obj_cryptoProfile.getCryptoSource();
		}
		
		// Deleting the key on the crypto device or in Azure Key Vault happens before the database
		// rows are touched. Any exception here is logged and swallowed, so the user key and its
		// requests are still removed from the database even when the key stays on the device.
		try
		{
			if (str_cryptoProfileId != null && !str_cryptoProfileId.isEmpty())
			{
				// Only the source "AZURE_KEY_VAULT" (any case) goes to the Azure call, which
				// reports failure through an error on the returned object. Every other source uses
				// deleteKeyPair, which reports failure by returning false.
				if (str_cryptoSource != null && str_cryptoSource.equalsIgnoreCase("AZURE_KEY_VAULT"))
				{
					ASC_KeyStoreManager.init(m_objLogManager);
					ASC_KeyDeletionVO obj_keyDeletionVO = ASC_KeyStoreManager.deleteAzureKey(str_cryptoProfileId, str_keyAlias, str_keyAlgo);
					if (obj_keyDeletionVO.getError() != null)
					{
						throw new Exception("Failed to delete the key on Azure Key Vault");
					}
				}
				else
				{
					ASC_KeyStoreManager.init(m_objLogManager);
					if (!ASC_KeyStoreManager.deleteKeyPair(str_cryptoProfileId, str_keyAlias, str_keyAlgo))
					{
						throw new Exception("Failed to delete the key - The crypto device is not available");
					}
				}
			}
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		
		// delete the registered user key from the database
		beginTrans();
		// delete the authorized requests referencing the key
		if(obj_userKey.getAuthorizedRequests() != null)
		{
			deleteRecords(obj_userKey.getAuthorizedRequests().toArray());
		}
		deleteRecord(obj_userKey);
		commitTrans();
	}
	
	/**
	 * updates registered user device.
	 * @param form Filled up form bean
	 * @param request the Http request
	 * @param a_user through which the action is performed
	 * @param a_date of the action
	 * @throws Exception
	 */
	public void updateSamRegisteredUserDevice(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception 
	{
		final ASC_ManageRegisteredUsersForm obj_registeredUsersActionForm = (ASC_ManageRegisteredUsersForm) form;
		final AuthorizedDevice obj_authorizedDevice = getAuthorizedDevice(obj_registeredUsersActionForm.getDeviceId());
		// The status toggles: ACTIVE (any case) becomes INACTIVE, and every other value, including
		// null, becomes ACTIVE.
		obj_authorizedDevice.setStatus("ACTIVE"
				.equalsIgnoreCase(obj_authorizedDevice.getStatus())?"INACTIVE":"ACTIVE");
		obj_authorizedDevice.setLastUpdatedAt(a_date);
		obj_authorizedDevice.setLastUpdatedBy(new SystemUser(a_user));
		// update the registered user device into the database
		beginTrans();
		updateRecord(obj_authorizedDevice);
		commitTrans();
	}
	
	/**
	 * updates registered user key.
	 * @param form Filled up form bean
	 * @param request the Http request
	 * @param a_user through which the action is performed
	 * @param a_date of the action
	 * @throws Exception
	 */
	public void updateSamRegisteredUserKey(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception 
	{
		final ASC_ManageRegisteredUsersForm obj_registeredUsersActionForm = (ASC_ManageRegisteredUsersForm) form;
		final UserKey obj_userKey = getUserKey(obj_registeredUsersActionForm.getKeyAlias(), obj_registeredUsersActionForm.getUserId());
		// The same toggle applies as for devices: only ACTIVE flips to INACTIVE, and anything else
		// becomes ACTIVE.
		obj_userKey.setStatus("ACTIVE"
				.equalsIgnoreCase(obj_userKey.getStatus())?"INACTIVE":"ACTIVE");
		obj_userKey.setLastUpdatedAt(a_date);
		obj_userKey.setLastUpdatedBy(new SystemUser(a_user));
		// update the registered user key into the database
		beginTrans();
		updateRecord(obj_userKey);
		commitTrans();
	}
	
	/**
	 * Checks if user has devices registered
	 * @param a_strUserId
	 * @return true if devices are registered and false otherwise
	 */
	@SuppressWarnings("unchecked")
	public boolean isUserHasRegisteredDevices(String a_strUserId)
	{
		final List<AuthorizedDevice> list = super.getSession()
				.createCriteria(AuthorizedDevice.class)
				.add(Restrictions.eq("registeredUser.userId", a_strUserId))
				.list();
		return !ASC_Util.isNullorEmpty(list);
	}
	
	/**
	 * Checks if user has key objects
	 * @param a_strUserId
	 * @return true if keys found and false otherwise
	 */
	@SuppressWarnings("unchecked")
	public boolean isUserHasUserKyes(String a_strUserId)
	{
		final List<UserKey> list = super.getSession()
				.createCriteria(UserKey.class)
				.add(Restrictions.eq("comp_id.userId", a_strUserId))
				.list();
		return !ASC_Util.isNullorEmpty(list);
	}

	/**
	 * Gets all HardwareCryptoProfile from database
	 * @return all HardwareCryptoProfile from database
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List<HardwareCryptoProfile> getAllCryptoProfiles()
	{
		return super.getAllRecords(HardwareCryptoProfile.class);
	}
	
	/**
	 * loads the Registered User from the database.
	 * @param a_strUserID of the Registered User
	 * @return the loaded Registered User
	 */
	public RegisteredUser loadRegisteredUser(String a_strUserID) 
	{
		try
		{
			// Any lookup failure is logged and turned into a null return, so callers receive null
			// both for a missing user and for an error.
			return (RegisteredUser) super.getRecordForId(RegisteredUser.class, a_strUserID);
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			return null;
		}
	}
	
	/**
	 * loads the Registered User's device from the database.
	 * @param a_strDeviceName of the device
	 * @param a_strDeviceId of the Registered User
	 * @return the loaded Registered User's device
	 */
	public AuthorizedDevice loadRegisteredUserDevice(String a_strDeviceName, String a_strDeviceId) 
	{
		return (AuthorizedDevice)super.getSession()
				.createCriteria(AuthorizedDevice.class)
				.add(Restrictions.like("deviceId", a_strDeviceId, MatchMode.EXACT))
				.add(Restrictions.eq("name", a_strDeviceName))
				.uniqueResult();
	}
	
	/**
	 * loads the Transactions Log from the database.
	 * @param a_lLogID of the Transactions Log
	 * @return a list containing the loaded Transactions Log
	 */
	@SuppressWarnings("unchecked")
	public List loadTransactionsLog(long a_lLogID) 
	{
		try
		{
			// On any exception the failure is logged and null is returned instead of a list.
			return super.getSession().createCriteria(SamTransactionLog.class, "logs").add(Restrictions.eq("logs.id", a_lLogID)).list();
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			return null;
		}
	}
	
	/**
	 * loads SAM Transactions Log from the database.
	 * @param a_lLogID of the Transactions Log
	 * @param a_strTableName name of the table to query
	 * @return a list containing the loaded Transactions Log
	 */
	@SuppressWarnings("unchecked")
	public List loadTransactionsLog(long a_lLogID, String a_strTableName) 
	{
		try
		{
			org.hibernate.Criteria obj_criteria;
			// A table name whose last character is "t" or "T" selects SamTransactionLogsT, and any
			// other name selects SamTransactionLog. An empty name makes substring throw, which is
			// caught here so the method returns null.
			if (!a_strTableName.substring(a_strTableName.length()-1).equalsIgnoreCase("t"))
				obj_criteria = getSession().createCriteria(SamTransactionLog.class,"logs");
			else
				obj_criteria = getSession().createCriteria(SamTransactionLogsT.class,"logs");
			return obj_criteria.add(Restrictions.eq("logs.id", a_lLogID)).list();
		}
		catch(Exception ex)
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			return null;
		}
	}
	
	/**
	 * loads the Authorized Device from the database.
	 * @param a_strDeviceId of the Authorized Device
	 * @return the loaded Authorized Device
	 */
	public AuthorizedDevice getAuthorizedDevice(String a_strDeviceId) 
	{
		// uniqueResult returns null when no device matches and throws when more than one does.
		return (AuthorizedDevice)super.getSession()
				.createCriteria(AuthorizedDevice.class)
				.add(Restrictions.like("deviceId", a_strDeviceId, MatchMode.EXACT))
				.uniqueResult();
	}
	
	/**
	 * reads all SAM Service settings from the database
	 * @return list of SAM Service settings
	 */
	@SuppressWarnings("unchecked")
	public List getSamServiceSettings()
	{
		return super.getAllRecords(SamServiceSetting.class);
	}
	
	/**
	 * reads SAM Service setting from the database where its id matches the given one
	 * @param a_strParameterId the id with which Service Setting should be fetched
	 * @return loaded Service Setting
	 */
	public SamServiceSetting getSamServiceSetting(String a_strParameterId)
	{
		return (SamServiceSetting) super.getRecordForId(SamServiceSetting.class, a_strParameterId);
	}
	
	/**
	 * updates SAM Service settings into the database.
	 * @param form Filled up Service Form
	 * @param request the Http request
	 * @param a_user through which the action is performed
	 * @param a_date of the action
	 * @throws Exception 
	 */
	public void updateSamServiceSettings(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception 
	{
		m_objLogManager.logDebug("Updating SAM service settings");
		final ASC_ManageServiceForm obj_serviceActionForm = (ASC_ManageServiceForm) form;
		
		beginTrans();
		// update hmac key for otp
		SamServiceSetting obj_hmacKeyProperty = (SamServiceSetting) super.get(SamServiceSetting.class, ASC_SamServiceSettingsEnum.HMAC_KEY_FOR_OTP.name());
		// A setting row that does not exist is skipped, not created.
		if(obj_hmacKeyProperty != null)
		{
			obj_hmacKeyProperty.setParameterValue(obj_serviceActionForm.getHmacKeyForOtp());
			updateRecord(obj_hmacKeyProperty);
		}
		// update LOG_SAM_TRANSACTIONS
		SamServiceSetting obj_logSamTransactionsProperty = (SamServiceSetting) super.get(SamServiceSetting.class, ASC_SamServiceSettingsEnum.LOG_SAM_TRANSACTIONS.name());
		if(obj_logSamTransactionsProperty != null)
		{
			// Booleans are stored as the strings "TRUE" or "FALSE".
			obj_logSamTransactionsProperty.setParameterValue(String.valueOf(obj_serviceActionForm.isLogSamTransactions()).toUpperCase());
			updateRecord(obj_logSamTransactionsProperty);
		}
		// update LOG_READ_OPERATIONS
		SamServiceSetting obj_logReadOperationsProperty = (SamServiceSetting) super.get(SamServiceSetting.class, ASC_SamServiceSettingsEnum.LOG_READ_OPERATIONS.name());
		if(obj_logReadOperationsProperty != null)
		{
			obj_logReadOperationsProperty.setParameterValue(String.valueOf(obj_serviceActionForm.isLogReadOperations()).toUpperCase());
			updateRecord(obj_logReadOperationsProperty);
		}
		// All three settings are committed together in one transaction.
		commitTrans();
		
	}
	
	/**
	 * reads all RelyingParty from the database
	 * @return list of RelyingParty
	 */
	@SuppressWarnings("unchecked")
	public List getRPs()
	{
		return super.getAllRecords(RelyingParty.class);
	}
	
	
	/**
	 * reads SAM client RelyingParty from the database
	 * @return a list of SAM clients
	 */
	@SuppressWarnings("unchecked")
	public List<RelyingParty> getSamClients()
	{
		// allowSam is stored as the string "TRUE", not as a boolean.
		return getSession().createCriteria(RelyingParty.class, "rp")
				.add(Restrictions.eq("rp.allowSam", "TRUE"))
				.list();
	}
	
	/**
	 * reads all RelyingParty from the database
	 * @return list of RelyingParty from the database
	 */
	@SuppressWarnings("unchecked")
	public List<RelyingParty> getAllClients()
	{
		return getSession().createCriteria(RelyingParty.class, "rp")
				.list();
	}
	
	/**
	 * reads all SamProfile from the database
	 * @return list of SamProfile
	 */
	@SuppressWarnings("unchecked")
	public List<SamProfile> getAllSamProfiles()
	{
		return getSession().createCriteria(SamProfile.class, "sp")
				.list();
	}
	
	/**
	 * loads SAM Profile with the given name
	 * @param a_strProfileName loaded SAM Profile name
	 * @return loaded SAM Profile
	 */
	public SamProfile loadProfileByName(String a_strProfileName) 
	{
		// Profile names are compared exactly. uniqueResult throws if more than one profile has
		// this name.
		return (SamProfile)super.getSession()
				.createCriteria(SamProfile.class)
				.add(Restrictions.eq("name", a_strProfileName))
				.uniqueResult();
	}
	
	/**
	 * loads SAM Profile with the given ID
	 * @param a_strId loaded SAM Profile ID
	 * @return loaded SAM Profile
	 */
	public SamProfile loadProfile(String a_strId) throws Exception
	{
		return (SamProfile) super.get(SamProfile.class, a_strId);
	}
	
	/**
	 * inserts SAM Profile Action Forms into the database.
	 * @param form Filled up SAM Profile Action Form
	 * @param request the Http request
	 * @param a_user through which the action is performed
	 * @param a_date of the action
	 * @throws Exception
	 */
	public void insertSamProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception 
	{
		m_objLogManager.logDebug("Inserting SAM profile");
		final ASC_ManageSamProfileForm obj_samProfileActionForm = (ASC_ManageSamProfileForm) form;
		final SystemUser obj_user = getSystemUser(a_user);
		final SamProfile obj_samProfile = new SamProfile();
		Set<SamProfileAttribute> set_profileAtt = new HashSet<>();
		
		obj_samProfile.setStatus(obj_samProfileActionForm.getStatus());
		// The ID has to be set before any createProfileAttribute call below, because each
		// attribute copies it into its composite key.
		obj_samProfile.setId(obj_samProfileActionForm.getSamProfileID());
		obj_samProfile.setName(obj_samProfileActionForm.getSamProfileName().trim());
		
		if(obj_samProfileActionForm.getDescription() != null)
		{
			obj_samProfile.setDescription(obj_samProfileActionForm.getDescription());
		}
		
		// crypto profile
		if (!ASC_Util.isNullOrEmpty(obj_samProfileActionForm.getCryptoProfileId()))
		{
			set_profileAtt.add(createProfileAttribute(obj_samProfile,
	 				ASC_SamProfileEnum.CRYPTO_PROFILE.name(), obj_samProfileActionForm.getCryptoProfileId()));
		}
		// key type
		if (!ASC_Util.isNullOrEmpty(obj_samProfileActionForm.getKeyType()))
		{
			set_profileAtt.add(createProfileAttribute(obj_samProfile,
	 				ASC_SamProfileEnum.KEY_TYPE.name(), obj_samProfileActionForm.getKeyType()));
		}
		// key size
		if (!ASC_Util.isNullOrEmpty(obj_samProfileActionForm.getKeySize()))
		{
			set_profileAtt.add(createProfileAttribute(obj_samProfile, 
	 				ASC_SamProfileEnum.KEY_SIZE.name(), obj_samProfileActionForm.getKeySize()));
		}
		// signature padding scheme
		if (!ASC_Util.isNullOrEmpty(obj_samProfileActionForm.getSignaturePaddingScheme()))
		{
			set_profileAtt.add(createProfileAttribute(obj_samProfile,
	 				ASC_SamProfileEnum.SIGNATURE_PADDING_SCHEME.name(), obj_samProfileActionForm.getSignaturePaddingScheme()));
		}
		// KAK algorithm
		if (!ASC_Util.isNullOrEmpty(obj_samProfileActionForm.getKakAlgorithm()))
		{
			set_profileAtt.add(createProfileAttribute(obj_samProfile,
	 				ASC_SamProfileEnum.KAK_ALGORITHM.name(), obj_samProfileActionForm.getKakAlgorithm()));
		}
		// KAK length
		if (!ASC_Util.isNullOrEmpty(obj_samProfileActionForm.getKakLength()))
		{
			set_profileAtt.add(createProfileAttribute(obj_samProfile,
	 				ASC_SamProfileEnum.KAK_LENGTH.name(), obj_samProfileActionForm.getKakLength()));
		}
		// COMPUTE HASH AT SIGNING
		if (obj_samProfileActionForm.isComputeHashAtSigning())
		{
			// COMPUTE_HASH_AT_SIGNING is stored only when it is true, and then always as "TRUE". A
			// missing row therefore means false. The hash algorithm is stored only together with
			// it.
			set_profileAtt.add(createProfileAttribute(obj_samProfile,
	 				ASC_SamProfileEnum.COMPUTE_HASH_AT_SIGNING.name(), String.valueOf(obj_samProfileActionForm.isComputeHashAtSigning()).toUpperCase()));
			// hash algorithm
			if (!ASC_Util.isNullOrEmpty(obj_samProfileActionForm.getHashAlgorithm()))
			{
				set_profileAtt.add(createProfileAttribute(obj_samProfile,
		 				ASC_SamProfileEnum.HASH_ALGORITHM.name(), obj_samProfileActionForm.getHashAlgorithm()));
			}
		}
		// BULK SIGNING
		if (obj_samProfileActionForm.isBulkSigningAllowed())
		{
			set_profileAtt.add(createProfileAttribute(obj_samProfile, 
	 			ASC_SamProfileEnum.BULK_SIGNING_ALLOWED.name(), String.valueOf(obj_samProfileActionForm.isBulkSigningAllowed()).toUpperCase()));
	 		// number of hashes
			if (!ASC_Util.isNullOrEmpty(obj_samProfileActionForm.getNumberOfHashes()))
			{
				set_profileAtt.add(createProfileAttribute(obj_samProfile, 
		 				ASC_SamProfileEnum.NUMBER_OF_HASHES.name(), obj_samProfileActionForm.getNumberOfHashes()));
			}
		}
		// device key type
		if (!ASC_Util.isNullOrEmpty(obj_samProfileActionForm.getDeviceKeyType()))
		{
			set_profileAtt.add(createProfileAttribute(obj_samProfile,
	 				ASC_SamProfileEnum.DEVICE_KEY_TYPE.name(), obj_samProfileActionForm.getDeviceKeyType()));
		}
		// device key size
		if (!ASC_Util.isNullOrEmpty(obj_samProfileActionForm.getDeviceKeySize()))
		{
			set_profileAtt.add(createProfileAttribute(obj_samProfile, 
	 				ASC_SamProfileEnum.DEVICE_KEY_SIZE.name(), obj_samProfileActionForm.getDeviceKeySize()));
		}
		// device hash algorithm
		if (!ASC_Util.isNullOrEmpty(obj_samProfileActionForm.getDeviceHashAlgorithm()))
		{
			set_profileAtt.add(createProfileAttribute(obj_samProfile,
	 				ASC_SamProfileEnum.DEVICE_HASH_ALGORITHM.name(), obj_samProfileActionForm.getDeviceHashAlgorithm()));
		}
 		// device biometric
		set_profileAtt.add(createProfileAttribute(obj_samProfile,
 				ASC_SamProfileEnum.DEVICE_BIOMETRIC_REQUIRED.name(), String.valueOf(obj_samProfileActionForm.isBiometricRequired()).toUpperCase()));
		// device secure element
		set_profileAtt.add(createProfileAttribute(obj_samProfile,
 				ASC_SamProfileEnum.DEVICE_SECURE_ELEMENT_REQUIRED.name(), String.valueOf(obj_samProfileActionForm.isSecureEnclaveRequired()).toUpperCase()));
		
		obj_samProfile.setCreatedAt(a_date);
		obj_samProfile.setCreatedBy(obj_user);
		// This is always true in this method, because the biometric and secure element attributes
		// are always added.
		if(set_profileAtt.size() > 0)
		{
			obj_samProfile.setSamProfileAttributes(set_profileAtt);
		}
		// The profile row is inserted and committed in its own transaction before the attributes.
		// The attribute rows reference the profile ID, so the profile has to exist first.
		beginTrans();
		insertRecord(obj_samProfile);
		commitTrans();
		
		// The attributes are inserted in a second transaction. If this fails, the profile from the
		// first commit stays in the database without these attributes.
		beginTrans();
		for(Iterator obj_itr = set_profileAtt.iterator(); obj_itr.hasNext(); )
		{
			insertRecord(obj_itr.next());
		}
		commitTrans();
		
		// increment SAM profile evaluation count
		ASC_LicensingManager.incrementSubModuleEvaluationCount("SAM_SERVICE", "PROFILES");
	}
	
	/**
	 * creates SAM Profile Attribute.
	 * @param a_objSamProfile SAM Profile with which SAM Profile Attribute is related
	 * @param a_strSPAttribute SAM Profile Attribute parameter
	 * @param a_strSPAttributeValue SAM Profile Attribute value
	 * @return returns created SAM Profile Attribute
	 */
	private SamProfileAttribute createProfileAttribute(SamProfile a_objSamProfile, String a_strSPAttribute, String a_strSPAttributeValue) 
	{
		// Returns null if building the attribute throws, after logging the exception.
		m_objLogManager.logDebug(a_strSPAttribute + " " + a_strSPAttributeValue);
		try 
		{
			SamProfileAttribute obj_samProfileAtt = new SamProfileAttribute();
			// The attribute's composite key is the profile ID plus the attribute name. The profile
			// ID must already be set on the profile when this is called, and each profile can hold
			// only one row per attribute name.
			SamProfileAttributePK obj_samProfileAttPK = new SamProfileAttributePK(a_objSamProfile.getId(), a_strSPAttribute);
			obj_samProfileAtt.setComp_id(obj_samProfileAttPK);
			obj_samProfileAtt.setSamProfile(a_objSamProfile);
			obj_samProfileAtt.setAttributeValue(a_strSPAttributeValue);
			// Every attribute created here is marked not overrideable.
			obj_samProfileAtt.setOverrideable("FALSE");
			return obj_samProfileAtt;
		} 
		catch (Exception ex) 
		{
			m_objLogManager.logException(ex.getMessage(), ex);
			return null;
		}
	}
	
	/**
	 * updates SAM Profile into the database.
	 * @param form Filled up SAM Profile Action Form
	 * @param request the Http request
	 * @param a_user through which the action is performed
	 * @param a_date of the action
	 * @throws Exception
	 */
	public void updateSamProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception 
	{
		final ASC_ManageSamProfileForm obj_samProfileActionForm = (ASC_ManageSamProfileForm) form;
		Set<SamProfileAttribute> set_profileAtt = new HashSet<>();
		
		final SamProfile obj_samProfile = loadProfile(obj_samProfileActionForm.getSamProfileID());
		obj_samProfile.setStatus(obj_samProfileActionForm.getStatus());
		obj_samProfile.setName(obj_samProfileActionForm.getSamProfileName().trim());
		
		if(obj_samProfileActionForm.getDescription() != null)
		{
			obj_samProfile.setDescription(obj_samProfileActionForm.getDescription());
		}
		
		// delete old SAM profile attributes
		beginTrans();
		// The old attributes are deleted and committed before the new set is built and inserted.
		// The new rows reuse the same profile-ID-plus-name keys, so inserting them while the old
		// rows still exist would collide.
		for(Iterator obj_itr = obj_samProfile.getSamProfileAttributes().iterator(); obj_itr.hasNext(); )
		{
			deleteRecord(obj_itr.next());
		}
		commitTrans();
		
		// crypto profile id
		if (!ASC_Util.isNullOrEmpty(obj_samProfileActionForm.getCryptoProfileId()))
		{
			set_profileAtt.add(createProfileAttribute(obj_samProfile,
	 				ASC_SamProfileEnum.CRYPTO_PROFILE.name(), obj_samProfileActionForm.getCryptoProfileId()));
		}
		// key type
		if (!ASC_Util.isNullOrEmpty(obj_samProfileActionForm.getKeyType()))
		{
			set_profileAtt.add(createProfileAttribute(obj_samProfile,
	 				ASC_SamProfileEnum.KEY_TYPE.name(), obj_samProfileActionForm.getKeyType()));
		}
		// key size
		if (!ASC_Util.isNullOrEmpty(obj_samProfileActionForm.getKeySize()))
		{
			set_profileAtt.add(createProfileAttribute(obj_samProfile, 
	 				ASC_SamProfileEnum.KEY_SIZE.name(), obj_samProfileActionForm.getKeySize()));
		}
		// KAK algorithm
		if (!ASC_Util.isNullOrEmpty(obj_samProfileActionForm.getKakAlgorithm()))
		{
			set_profileAtt.add(createProfileAttribute(obj_samProfile,
	 				ASC_SamProfileEnum.KAK_ALGORITHM.name(), obj_samProfileActionForm.getKakAlgorithm()));
		}
		// KAK length
		if (!ASC_Util.isNullOrEmpty(obj_samProfileActionForm.getKakLength()))
		{
			set_profileAtt.add(createProfileAttribute(obj_samProfile,
	 				ASC_SamProfileEnum.KAK_LENGTH.name(), obj_samProfileActionForm.getKakLength()));
		}
		// signature padding scheme
		if (!ASC_Util.isNullOrEmpty(obj_samProfileActionForm.getSignaturePaddingScheme()))
		{
			set_profileAtt.add(createProfileAttribute(obj_samProfile,
	 				ASC_SamProfileEnum.SIGNATURE_PADDING_SCHEME.name(), obj_samProfileActionForm.getSignaturePaddingScheme()));
		}
 		// COMPUTE HASH AT SIGNING
		if (obj_samProfileActionForm.isComputeHashAtSigning())
		{
			set_profileAtt.add(createProfileAttribute(obj_samProfile,
	 				ASC_SamProfileEnum.COMPUTE_HASH_AT_SIGNING.name(), String.valueOf(obj_samProfileActionForm.isComputeHashAtSigning()).toUpperCase()));
	 		// hash algorithm
			if (!ASC_Util.isNullOrEmpty(obj_samProfileActionForm.getHashAlgorithm()))
			{
				set_profileAtt.add(createProfileAttribute(obj_samProfile,
		 				ASC_SamProfileEnum.HASH_ALGORITHM.name(), obj_samProfileActionForm.getHashAlgorithm()));
			}
		}
 		// BULK SIGNING
		if (obj_samProfileActionForm.isBulkSigningAllowed())
		{
			set_profileAtt.add(createProfileAttribute(obj_samProfile, 
	 			ASC_SamProfileEnum.BULK_SIGNING_ALLOWED.name(), String.valueOf(obj_samProfileActionForm.isBulkSigningAllowed()).toUpperCase()));
	 		// number of hashes
			if (!ASC_Util.isNullOrEmpty(obj_samProfileActionForm.getNumberOfHashes()))
			{
				set_profileAtt.add(createProfileAttribute(obj_samProfile, 
		 				ASC_SamProfileEnum.NUMBER_OF_HASHES.name(), obj_samProfileActionForm.getNumberOfHashes()));
			}
		}
		// device key type
		set_profileAtt.add(createProfileAttribute(obj_samProfile,
 				ASC_SamProfileEnum.DEVICE_KEY_TYPE.name(), obj_samProfileActionForm.getDeviceKeyType()));
		// device key size
		set_profileAtt.add(createProfileAttribute(obj_samProfile, 
 				ASC_SamProfileEnum.DEVICE_KEY_SIZE.name(), obj_samProfileActionForm.getDeviceKeySize()));
		// device hash algorithm
		set_profileAtt.add(createProfileAttribute(obj_samProfile,
 				ASC_SamProfileEnum.DEVICE_HASH_ALGORITHM.name(), obj_samProfileActionForm.getDeviceHashAlgorithm()));
 		// device biometric
		set_profileAtt.add(createProfileAttribute(obj_samProfile,
 				ASC_SamProfileEnum.DEVICE_BIOMETRIC_REQUIRED.name(), String.valueOf(obj_samProfileActionForm.isBiometricRequired()).toUpperCase()));
		// device secure element
		set_profileAtt.add(createProfileAttribute(obj_samProfile,
 				ASC_SamProfileEnum.DEVICE_SECURE_ELEMENT_REQUIRED.name(), String.valueOf(obj_samProfileActionForm.isSecureEnclaveRequired()).toUpperCase()));
		
		obj_samProfile.setLastUpdatedAt(a_date);
		obj_samProfile.setLastUpdatedBy(new SystemUser(a_user));
		// This is always true here, because the biometric and secure element attributes are added
		// unconditionally.
		if(set_profileAtt.size() > 0)
		{
			obj_samProfile.setSamProfileAttributes(set_profileAtt);
		}
		// The profile update and the attribute inserts are committed separately. If the attribute
		// insert fails, the profile is left with none of the attributes deleted above.
		beginTrans();
		updateRecord(obj_samProfile);
		commitTrans();
		
		beginTrans();
		for(Iterator obj_itr = set_profileAtt.iterator(); obj_itr.hasNext(); )
		{
			insertRecord(obj_itr.next());
		}
		commitTrans();
	}
	 	
	/**
	 * removes a SAM Profile from the database.
	 * @param form Filled up form bean
	 * @param request the Http request
	 * @param a_user through which the action is performed
	 * @param a_date of the action
	 * @throws Exception
	 */
	public void deleteSamProfile(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception  
	{
		final ASC_ManageSamProfileForm obj_samProfileActionForm = (ASC_ManageSamProfileForm) form;
		final SamProfile obj_samProfile = (SamProfile) getRecordForId(SamProfile.class, obj_samProfileActionForm.getSamProfileID());
		
		beginTrans();
		// delete associated SAM Profile attributes
		for(Iterator obj_itr = obj_samProfile.getSamProfileAttributes().iterator(); obj_itr.hasNext(); )
		{
			deleteRecord(obj_itr.next());
		}
		// delete SAM Profile
		deleteRecord(obj_samProfile);
		commitTrans();
		
		// decrement SAM Profile evaluation count
		ASC_LicensingManager.decrementSubModuleEvaluationCount("SAM_SERVICE", "PROFILES");
	}
	
	/**
	 * updates Alert Service Settings into the database.
	 * @param form Filled up Alert Action Form
	 * @param request the Http request
	 * @param a_user through which the action is performed
	 * @param a_date of the action
	 * @throws Exception
	 */
	@Override
	public void updateAlertServiceSettingsActionForm(ASC_Form form, HttpServletRequest request, String a_user, Date a_date) throws Exception 
	{
		final ASC_ManageAlertsForm objManageAlertsForm = (ASC_ManageAlertsForm) form;
		String str_systemUserIds;
		m_objLogManager.logDebug("updating Alert Settings for : " + objManageAlertsForm.getModuleName());
		// load Alert parameters
		final List lstAlertSettings = loadAlertServiceSettings(objManageAlertsForm.getModuleName());
		// Additional 2 length array for 2 spaces for updated_at/updated_by
		final SamServiceSetting obj_samServiceSettings_Db[] = new SamServiceSetting[lstAlertSettings.size() + 2];
		
		// The loop stops two short of the array length, so it covers exactly the loaded settings
		// and leaves the two trailing slots for line 908 onward.
		for (int i=0; i<(obj_samServiceSettings_Db.length-2); i++) 
		{
			obj_samServiceSettings_Db[i] = (SamServiceSetting)lstAlertSettings.get(i);
			// Parameter IDs are matched ignoring case. Settings with any other ID keep their
			// loaded value, but they are still written back by updateRecords below.
			if ((obj_samServiceSettings_Db[i].getParameterId()).equalsIgnoreCase("ALERT_INTERNAL_ERROR")) 
			{
				obj_samServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getInternalError().toUpperCase());
			}
			else if ((obj_samServiceSettings_Db[i].getParameterId()).equalsIgnoreCase("ALERT_SIGN_HASH_ERROR")) 
			{
				obj_samServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getSignHashError().toUpperCase());
			}
			else if ((obj_samServiceSettings_Db[i].getParameterId()).equalsIgnoreCase("ALERT_AUTH_DATA_VERIFICATION_ERROR")) 
			{
				obj_samServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getAuthDataVerificationError().toUpperCase());
			}
			else if ((obj_samServiceSettings_Db[i].getParameterId()).equalsIgnoreCase("ALERT_KEY_PAIR_GENERATION_ERROR")) 
			{
				obj_samServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getKeyPairGenerationError().toUpperCase());
			}
			else if ((obj_samServiceSettings_Db[i].getParameterId()).equalsIgnoreCase("ALERT_ARCHIVING_ERROR")) 
			{
				obj_samServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getArchivingSignError().toUpperCase());
			}
			else if ((obj_samServiceSettings_Db[i].getParameterId()).equalsIgnoreCase("ALERT_ARCHIVING_PERFORMED")) 
			{
				obj_samServiceSettings_Db[i].setParameterValue(objManageAlertsForm.getArchivingPerformed().toUpperCase());
			}
			else if ((obj_samServiceSettings_Db[i].getParameterId()).equalsIgnoreCase("ALERT_TARGET_SYSTEM_USERS")) 
			{
				if (objManageAlertsForm.getTargetSystemUsersAssign() != null) 
				{
					str_systemUserIds = "";
					String[] str_systemUserIds_Arr = objManageAlertsForm.getTargetSystemUsersAssign();
					for (String str_systemUserIds_Arr1 : str_systemUserIds_Arr)
					{
						// A single selected user is stored as is. When several are selected, each
						// ID is followed by a comma and the last comma is cut off below. For
						// example, ["a","b"] builds "a,b," and ends as "a,b".
						if (str_systemUserIds_Arr.length == 1) 
						{
							str_systemUserIds = str_systemUserIds_Arr1;
							m_objLogManager.logDebug("System user ID " + str_systemUserIds);
						}
						else 
						{
							str_systemUserIds = str_systemUserIds + str_systemUserIds_Arr1 + ",";
						}
					}
					// If the list is empty, the stored value becomes the empty string. The null
					// case is handled in the else branch.
					int i_lastIndex = str_systemUserIds.lastIndexOf(",");
					if (i_lastIndex != -1) 
					{
						str_systemUserIds = str_systemUserIds.substring(0, i_lastIndex);
					}
					obj_samServiceSettings_Db[i].setParameterValue(str_systemUserIds);
					m_objLogManager.logDebug("System user ID " + str_systemUserIds);
				}
				else 
				{
					// When no target users are selected, the stored value is cleared to null.
					obj_samServiceSettings_Db[i].setParameterValue(null);
				}
			}
		}
		obj_samServiceSettings_Db[lstAlertSettings.size()] = new SamServiceSetting();
		obj_samServiceSettings_Db[lstAlertSettings.size()].setParameterId("UPDATED_AT");
		// The date is formatted for the database behind the current session's connection, and
		// stored as a string parameter value.
		obj_samServiceSettings_Db[lstAlertSettings.size()].setParameterValue(ASC_Util.composeDateForDatabase(a_date, getSession().connection()));

		obj_samServiceSettings_Db[lstAlertSettings.size()+1] = new SamServiceSetting();
		obj_samServiceSettings_Db[lstAlertSettings.size()+1].setParameterId("UPDATED_BY");
		obj_samServiceSettings_Db[lstAlertSettings.size()+1].setParameterValue(a_user);

		beginTrans();
		updateRecords(obj_samServiceSettings_Db);
		commitTrans();	
	}
	
	/**
	 * reads User Key information which can be identified by the given Key Alias
	 * Hibernate Criteria is used to obtain this information
	 * @param a_strKeyAlias the Registered User key Alias with which information should be fetched
	 * @return UserKey object which can be identified by the given Key Alias
	 */
	public UserKey getUserKey(String a_strKeyAlias, String a_strUserId)
	{
		// A key is identified by its alias and user ID together. uniqueResult returns null when no
		// key matches.
		return (UserKey) getSession().createCriteria(UserKey.class)
				.add(Restrictions.eq("comp_id.id", a_strKeyAlias))
				.add(Restrictions.eq("comp_id.userId", a_strUserId))
				.uniqueResult();
	}
	
	/**
	 * reads Authorized Device information which can be identified by the given device id its registered user and Registered Party id
	 * Hibernate Criteria is used to obtain this information
	 * @param a_strDeviceId the Registered User device id with which information should be fetched
	 * @param a_strUserId the Registered User device id of user
	 * @param a_strClientId the Registered User device id of Registered Party
	 * @return AuthorizedDevice object which can be identified by the given device id its user and Registered Party id
	 */
	public AuthorizedDevice getAuthorizedDevice(String a_strDeviceId, String a_strUserId, String a_strClientId)
	{
		return (AuthorizedDevice) getSession().createCriteria(AuthorizedDevice.class)
				.add(Restrictions.like("deviceId", a_strDeviceId, MatchMode.EXACT))
				.add(Restrictions.eq("registeredUser.userId", a_strUserId))
				.add(Restrictions.eq("registeredUser.relyingPartyId", a_strClientId))
				.uniqueResult();
	}
	
	/**
	 * returns list of keys whose purpose is HMAC
	 * @return list of HMAC keys
	 */
	public List loadHmacKeys()
	{
		// Only the IDs of service keys whose purpose is 'HMAC' are returned, not the key objects.
		String str_query = "select sk.id from ServiceKey as sk where sk.certificatePurpose = 'HMAC'";
		return super.getRecordsForQuery(str_query);
	}
	
	/**
	 * Creates registered user search query
	 * @param a_objManageRegisteredUsersForm manage registered users form bean
	 * @return created registered users search criteria
	 * @throws Exception in case of errors
	 */
	public Criteria getRegisteredUserSearchCriteria(ASC_ManageRegisteredUsersForm a_objManageRegisteredUsersForm) throws Exception
	{
		final org.hibernate.Criteria obj_criteria = getSession().createCriteria(RegisteredUser.class, "ru");
		
		// relying party
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchRelyingParty()))
		{
			obj_criteria.add(Restrictions.eq("ru.relyingParty.id", a_objManageRegisteredUsersForm.getSearchRelyingParty().trim()));
		}
		// user ID
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchUserId()))
		{
			// User ID, user name, email and mobile use a case-insensitive substring match, while
			// relying party, application name, profile and status must match exactly after
			// trimming.
			obj_criteria.add(Restrictions.ilike("ru.userId", a_objManageRegisteredUsersForm.getSearchUserId().trim(), MatchMode.ANYWHERE));
		}
		// application name
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchApplicationName()))
		{
			obj_criteria.add(Restrictions.eq("ru.applicationName", a_objManageRegisteredUsersForm.getSearchApplicationName().trim()));
		}
		// user name
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchUserName()))
		{
			obj_criteria.add(Restrictions.ilike("ru.userName", a_objManageRegisteredUsersForm.getSearchUserName().trim(), MatchMode.ANYWHERE));
		}
		// email
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchEmail()))
		{
			obj_criteria.add(Restrictions.ilike("ru.email", a_objManageRegisteredUsersForm.getSearchEmail().trim(), MatchMode.ANYWHERE));
		}
		// mobile
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchMobile()))
		{
			obj_criteria.add(Restrictions.ilike("ru.mobile", a_objManageRegisteredUsersForm.getSearchMobile().trim(), MatchMode.ANYWHERE));
		}
		// profile ID
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchProfileId()))
		{
			obj_criteria.add(Restrictions.eq("ru.samProfile.id", a_objManageRegisteredUsersForm.getSearchProfileId().trim()));
		}
		// status
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchStatus()))
		{
			obj_criteria.add(Restrictions.eq("ru.status", a_objManageRegisteredUsersForm.getSearchStatus().trim()));
		}
		// created at from
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchCreatedAtFrom()))
		{
			// Both date bounds are inclusive. The form strings are converted to ISO format before
			// they are compared.
			obj_criteria.add(Restrictions.ge("ru.createdAt", ASC_Util.composeDateToIsoFormat(a_objManageRegisteredUsersForm.getSearchCreatedAtFrom())));
		}
		// created at to
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchCreatedAtTo()))
		{
			obj_criteria.add(Restrictions.le("ru.createdAt", ASC_Util.composeDateToIsoFormat(a_objManageRegisteredUsersForm.getSearchCreatedAtTo())));
		}
		
		return obj_criteria;
		
	}
	
	/**
	 * Creates registered user key search query
	 * @param a_objManageRegisteredUsersForm manage registered users form bean
	 * @return created registered user key search criteria
	 * @throws Exception in case of errors
	 */
	public Criteria getRegisteredUserKeySearchCriteria(ASC_ManageRegisteredUsersForm a_objManageRegisteredUsersForm) throws Exception
	{
		final org.hibernate.Criteria obj_criteria = getSession().createCriteria(UserKey.class, "uk");
		
		// user ID
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getUserId()))
		{
			obj_criteria.add(Restrictions.eq("uk.comp_id.userId", a_objManageRegisteredUsersForm.getUserId().trim()));
		}
		// key alias
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchKeyAlias()))
		{
			obj_criteria.add(Restrictions.ilike("uk.comp_id.id", a_objManageRegisteredUsersForm.getSearchKeyAlias().trim(), MatchMode.ANYWHERE));
		}
		// algorithm
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchAlgorithm()))
		{
			obj_criteria.add(Restrictions.eq("uk.algorithm", a_objManageRegisteredUsersForm.getSearchAlgorithm().trim()));
		}
		// key length
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchKeyLength()) 
				&& !"0".equalsIgnoreCase(a_objManageRegisteredUsersForm.getSearchKeyLength()))
		{
			obj_criteria.add(Restrictions.eq("uk.keyLength", Integer.valueOf(a_objManageRegisteredUsersForm.getSearchKeyLength())));
		}
		// crypto profile ID
		if("Software".equalsIgnoreCase(a_objManageRegisteredUsersForm.getSearchCryptoProfileID()))
		{
			obj_criteria.add(Restrictions.isNull("uk.hardwareCryptoProfile.id"));
		}
		else if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchCryptoProfileID()))
		{
			obj_criteria.add(Restrictions.eq("uk.hardwareCryptoProfile.id", a_objManageRegisteredUsersForm.getSearchCryptoProfileID().trim()));
		}
		// status
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchKeyStatus()))
		{
			obj_criteria.add(Restrictions.eq("uk.status", a_objManageRegisteredUsersForm.getSearchKeyStatus().trim()));
		}
		// created at from
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchCreatedAtFromKey()))
		{
			obj_criteria.add(Restrictions.ge("uk.createdAt", ASC_Util.composeDateToIsoFormat(a_objManageRegisteredUsersForm.getSearchCreatedAtFromKey())));
		}
		// created at to
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchCreatedAtToKey()))
		{
			obj_criteria.add(Restrictions.le("uk.createdAt", ASC_Util.composeDateToIsoFormat(a_objManageRegisteredUsersForm.getSearchCreatedAtToKey())));
		}
		
		return obj_criteria;
		
	}
	
	/**
	 * Creates registered user device search query
	 * @param a_objManageRegisteredUsersForm manage registered users form bean
	 * @return created registered user device search criteria
	 * @throws Exception in case of errors
	 */
	public Criteria getRegisteredUserDeviceSearchCriteria(ASC_ManageRegisteredUsersForm a_objManageRegisteredUsersForm) throws Exception
	{
		final org.hibernate.Criteria obj_criteria = getSession().createCriteria(AuthorizedDevice.class, "ad");
		
		// device ID
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchDeviceId()))
		{
			// The device ID search here is a case-sensitive substring match, unlike the exact
			// match used by getAuthorizedDevice.
			obj_criteria.add(Restrictions.like("ad.deviceId", a_objManageRegisteredUsersForm.getSearchDeviceId().trim(), MatchMode.ANYWHERE));
		}
		// user ID
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getUserId()))
		{
			obj_criteria.add(Restrictions.eq("ad.registeredUser.userId", a_objManageRegisteredUsersForm.getUserId().trim()));
		}
		// name
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchName()))
		{
			obj_criteria.add(Restrictions.ilike("ad.name", a_objManageRegisteredUsersForm.getSearchName().trim(), MatchMode.ANYWHERE));
		}
		// secure element
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchSecureElement()))
		{
			// Boolean.valueOf returns true only for "true" in any case, so any other non-empty
			// text searches for false.
			obj_criteria.add(Restrictions.eq("ad.secureElement", Boolean.valueOf(a_objManageRegisteredUsersForm.getSearchSecureElement())));
		}
		// secure touch ID
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchTouchId()))
		{
			obj_criteria.add(Restrictions.eq("ad.touchId", Boolean.valueOf(a_objManageRegisteredUsersForm.getSearchTouchId())));
		}
		// status
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchDeviceStatus()))
		{
			obj_criteria.add(Restrictions.eq("ad.status", a_objManageRegisteredUsersForm.getSearchDeviceStatus().trim()));
		}
		// created at from
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchCreatedAtFromDevice()))
		{
			obj_criteria.add(Restrictions.ge("ad.createdAt", ASC_Util.composeDateToIsoFormat(a_objManageRegisteredUsersForm.getSearchCreatedAtFromDevice())));
		}
		// created at to
		if(!ASC_Util.isNullOrEmpty(a_objManageRegisteredUsersForm.getSearchCreatedAtToDevice()))
		{
			obj_criteria.add(Restrictions.le("ad.createdAt", ASC_Util.composeDateToIsoFormat(a_objManageRegisteredUsersForm.getSearchCreatedAtToDevice())));
		}
		
		return obj_criteria;
		
	}
	
	/**
	 * Creates service profile search query
	 * @param a_objManageSamProfileForm manage SAM Profile form bean
	 * @return created Service Profile search criteria
	 */
	public Criteria getServiceProfileSearchCriteria(ASC_ManageSamProfileForm a_objManageSamProfileForm)
	{
		final org.hibernate.Criteria obj_criteria = getSession().createCriteria(SamProfile.class, "sp");
		
		// profile ID
		if(!ASC_Util.isNullOrEmpty(a_objManageSamProfileForm.getSearchSamProfileID()))
		{
			obj_criteria.add(Restrictions.ilike("sp.id", a_objManageSamProfileForm.getSearchSamProfileID().trim(), MatchMode.ANYWHERE));
		}
		// profile name
		if(!ASC_Util.isNullOrEmpty(a_objManageSamProfileForm.getSearchSamProfileName()))
		{
			obj_criteria.add(Restrictions.ilike("sp.name", a_objManageSamProfileForm.getSearchSamProfileName().trim(), MatchMode.ANYWHERE));
		}
		// status
		if(!ASC_Util.isNullOrEmpty(a_objManageSamProfileForm.getSearchStatus()))
		{
			obj_criteria.add(Restrictions.eq("sp.status", a_objManageSamProfileForm.getSearchStatus().trim()));
		}
		// key algorithm
		if(!ASC_Util.isNullOrEmpty(a_objManageSamProfileForm.getSearchAlgorithm()))
		{
			// Each attribute filter adds its own IN-subquery on the profile attribute rows, and
			// all the filters must match together. The searched key algorithm is compared with the
			// KEY_TYPE attribute.
			final DetachedCriteria obj_attCriteriaKA = DetachedCriteria.forClass(SamProfileAttribute.class, "att1")
					.setProjection(Projections.property("att1.comp_id.profileId"))
					.add(Restrictions.eq("att1.comp_id.attributeId", ASC_SamProfileEnum.KEY_TYPE.name()))
					.add(Restrictions.eq("att1.attributeValue", a_objManageSamProfileForm.getSearchAlgorithm().trim()));
			obj_criteria.add(Subqueries.propertyIn("sp.id", obj_attCriteriaKA));
		}
		// key length
		if(!ASC_Util.isNullOrEmpty(a_objManageSamProfileForm.getSearchKeyLength())
				&& !"0".equalsIgnoreCase(a_objManageSamProfileForm.getSearchKeyLength()))
		{
			// The key length is compared as a string with the stored KEY_SIZE value, so it must be
			// written exactly as stored. A value of "0" means no filter.
			final DetachedCriteria obj_attCriteriaKA = DetachedCriteria.forClass(SamProfileAttribute.class, "att2")
					.setProjection(Projections.property("att2.comp_id.profileId"))
					.add(Restrictions.eq("att2.comp_id.attributeId", ASC_SamProfileEnum.KEY_SIZE.name()))
					.add(Restrictions.eq("att2.attributeValue", a_objManageSamProfileForm.getSearchKeyLength().trim()));
			obj_criteria.add(Subqueries.propertyIn("sp.id", obj_attCriteriaKA));
		}
		// crypto profile ID
		if(!ASC_Util.isNullOrEmpty(a_objManageSamProfileForm.getSearchCryptoProfileID()))
		{
			final DetachedCriteria obj_attCriteriaKA = DetachedCriteria.forClass(SamProfileAttribute.class, "att3")
					.setProjection(Projections.property("att3.comp_id.profileId"))
					.add(Restrictions.eq("att3.comp_id.attributeId", ASC_SamProfileEnum.CRYPTO_PROFILE.name()))
					.add(Restrictions.eq("att3.attributeValue", a_objManageSamProfileForm.getSearchCryptoProfileID().trim()));
			obj_criteria.add(Subqueries.propertyIn("sp.id", obj_attCriteriaKA));
		}
		
		return obj_criteria;
	}
	
	/**
	 * Creates service transactions query
	 * @param a_objManageLogsAction manage logs action bean
	 * @param a_strTableName name of the  table to query
	 * @return created transactions search criteria
	 * @throws Exception in case of errors
	 */
	public org.hibernate.Criteria getServiceTransactionLogsCriteria(ASC_ManageLogsActionForm a_objManageLogsAction, String a_strTableName) throws Exception
	{
		org.hibernate.Criteria obj_criteria;
		
		// The same last-character rule applies as in loadTransactionsLog. Here an empty or null
		// table name throws out of this method instead of returning null.
		if (!a_strTableName.substring(a_strTableName.length()-1).equalsIgnoreCase("t"))
			obj_criteria = getSession().createCriteria(SamTransactionLog.class, "logs");
		else
			obj_criteria = getSession().createCriteria(SamTransactionLogsT.class, "logs");
		
		// log ID
		if(!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchLogId()))
		{
			// The log ID must parse as a long, or Long.valueOf throws NumberFormatException.
			obj_criteria.add(Restrictions.eq("logs.id", Long.valueOf(a_objManageLogsAction.getSearchLogId().trim())));
		}
		// request type
		if(!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchRequestType()))
		{
			obj_criteria.add(Restrictions.eq("logs.requestType", a_objManageLogsAction.getSearchRequestType().trim()));
		}
		// response status
		if(!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchResponseStatus()))
		{
			obj_criteria.add(Restrictions.eq("logs.responseStatus", a_objManageLogsAction.getSearchResponseStatus().trim()));
		}
		// request time from
		if(!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getRequestTimeFrom()))
		{
			obj_criteria.add(Restrictions.ge("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsAction.getRequestTimeFrom())));
		}
		// request time to
		if(!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getRequestTimeTo()))
		{
			obj_criteria.add(Restrictions.le("logs.requestTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsAction.getRequestTimeTo())));
		}
		// response time from
		if(!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getResponseTimeFrom()))
		{
			obj_criteria.add(Restrictions.ge("logs.responseTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsAction.getResponseTimeFrom())));
		}
		// response time to
		if(!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getResponseTimeTo()))
		{
			obj_criteria.add(Restrictions.le("logs.responseTime", ASC_Util.composeDateToIsoFormat(a_objManageLogsAction.getResponseTimeTo())));
		}
		// relying party ID
		if(!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchRelyingPartyId()))
		{
			obj_criteria.add(Restrictions.eq("logs.relyingPartyId", a_objManageLogsAction.getSearchRelyingPartyId().trim()));
		}
		// relying party IP
		if(!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchRelyingPartyIp()))
		{
			obj_criteria.add(Restrictions.eq("logs.relyingPartyIp", a_objManageLogsAction.getSearchRelyingPartyIp().trim()));
		}
		// user ID
		if(!ASC_Util.isNullOrEmpty(a_objManageLogsAction.getSearchUserId()))
		{
			obj_criteria.add(Restrictions.ilike("logs.userId", a_objManageLogsAction.getSearchUserId().trim(), MatchMode.ANYWHERE));
		}
		
		return obj_criteria;
	}
	
	/**
	 * get distinct application names from SAM Users
	 * @return list of distinct application names from SAM Users
	 */
	@SuppressWarnings("unchecked")
	public List<String> getDistinctAppNamesFromRegisteredUsers()
	{
		// Returns each application name once, taken from all registered users.
		return getSession().createCriteria(RegisteredUser.class, "ru")
				.setProjection(Projections.distinct(Projections.property("applicationName")))
				.list();
	}
	
	/**
	 * retrieves MAX(id) of the SAM profiles from database
	 * @return MAX(id) of the SAM profiles, or "000" if none found
	 */
	public String getMaxID()
	{
		// "000" is returned when no profile exists or when the maximum ID comes back null.
		String str_id = "000";
		final List obj_list = super.getMaxId(SamProfile.class, "id");
		if(obj_list.size() > 0)
		{
			if(null != obj_list.get(0))
			{
				str_id = (String)obj_list.get(0);
			}
			m_objLogger.logDebug("Profile ID : " + str_id);
			return str_id;
		}
		else
		{
			m_objLogger.logDebug("Profile ID : " + str_id);
			return str_id;
		}
	}
}
