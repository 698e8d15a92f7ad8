/*
 * Form bean for the console's registered-user screens. It carries the fields of one user being
 * edited, the filters for the user, device and key lists, and a device-list paging and sort state
 * of its own. The constructor tags the form with its module and submodule IDs. reset() returns
 * fields, filters and the inherited paging to their starting values and hands the child filters to
 * resetSearchKeys() and resetSearchDevice(). validate() runs an injection check on the user ID for
 * every request; for updateUser it also runs a chain of field rules that stops at the first
 * failure and reports it twice, as a session warning and as an action error.
 */
package com.dalvovia.adss.console.sam.ru;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.EnumUtils;

public class ASC_ManageRegisteredUsersForm extends ASC_CommonForm{
	
	//default UID
	private static final long serialVersionUID = 4130458738542189650L;

	                     //DB Column Length
	public static final Integer STATUS_ID_DB_LENGTH = 20;
	/**
	 * Column limits read by validate(): status is held to 20 and user ID to 50. Profile ID,
	 * relying party and application name also use USER_ID_DB_LENGTH, so each of them is held to 50
	 * as well.
	 */
	public static final Integer USER_ID_DB_LENGTH = 50;
	public static final Integer USERNAME_DB_LENGTH = 200;
	public static final Integer EMAIL_DB_LENGTH = 500;
	public static  final Integer MOBILE_NUMBER_DB_LENGTH = 100;
	
	//Module ID and Submodule ID
	public static final String MODULE_ID 						= "ADSS.Module.SAM_SERVICE";
	/**
	 * MODULE_ID and SUB_MODULE_ID are the values the constructor writes into the inherited module
	 * fields. That tags every instance with the registered-users submodule.
	 */
	public static final String SUB_MODULE_ID 					= "ADSS.SubModule.SAM_SERVICE.REGISTERED_USERS";
	public static final String SUB_MODULE_ID_USER_KEYS 			= "ADSS.SubModule.SAM_SERVICE.USER_KEYS";
	public static final String SUB_MODULE_ID_USER_DEVICE        = "ADSS.SubModule.SAM_SERVICE.USER_DEVICE";

	/**
	 * Names kept as constants so callers and this form match on the same text; changing a value
	 * changes what matches it.
	 */
	public static final String LIST 							= "list";
	public static final String LOAD 							= "load";
	public static final String PRELOAD 							= "preload";

	public static final String TO_LIST_USERS                    = "toListUsers";
	public static final String TO_LIST_USER_DEVICES             = "toListUserDevices";
	public static final String TO_LIST_USER_KEYS             	= "toListUserKeys";
	
	public static final String VIEW_USER 						= "viewUser";

	public static final String LIST_DEVICES 					= "listRegisteredDevices";
	public static final String LIST_KEYS 					    = "listUserKeys";

	public static final String DELETE 							= "delete";

	/**
	 * validate() compares the method against the literal updateUser, not this constant, and the
	 * two strings differ.
	 */
	public static final String UPDATE_USER 						= "UPDATE_USER";
	public static final String UPDATE_DEVICE 					= "UPDATE_DEVICE";
	public static final String UPDATE_USER_KEY 	      			= "UPDATE_USER_KEY";

	public static final String SEARCH 							= "search";
	public static final String SEARCH_DEVICES                   = "searchDevices";
	public static final String SEARCH_KEYS                      = "searchKeys";

	/**
	 * Upper-case text flags, not booleans; compare them as strings.
	 */
	public static final String TRUE 							= "TRUE";
	public static final String FALSE 							= "FALSE";
	
	public static final String REGISTERED_USERS_LIST 			= "registeredUsersList";
	public static final String USER_REGISTERED_DEVICES 			= "userRegisteredDevices";
	public static final String REGISTERED_USER_KEYS 			   = "registeredUserKeys";
	
	public static final String DELETE_DEVICE 					   = "DELETE_DEVICE";
	public static final String DELETE_USER_KEY 					   = "DELETE_USER_KEY";
	
    public static final String CRYPTO_PROFILE_LIST      		= "profileList";
	public static final String RELYING_PARTIES_LIST_KEY			= "relyingPartyClientsList";

	/**
	 * Values of the user being viewed or edited. For an update, status must equal a UserStatusEnum
	 * name.
	 */
	private String userId;
	private String userName;
	private String profileId;
	private String email;
	private String mobile;
	private String status;
	private String relyingParty;

	//for searching
	private String searchUserId;
	/**
	 * User list filters; reset() sets each of them to null, together with the creation-date range
	 * declared further down.
	 */
	private String searchUserName;
	private String searchProfileId;
	private String searchEmail;
	private String searchMobile;
	private String searchStatus;
	private String searchRelyingParty;

	//for Device Search
	private String searchDeviceStatus;
	/**
	 * Device list filters; resetSearchDevice() nulls them, along with the device creation-date
	 * range.
	 */
	private String searchDeviceId;
	private String searchName;
	private String searchSecureElement;
	private String searchTouchId;
	private String searchCreatedAtFromDevice;
	private String searchCreatedAtToDevice;

	/**
	 * The setter stores the caller's map itself, and reset() does not touch it.
	 */
	private Map<String, String> listAvailableApplicationNames; 
	public Map<String, String> getListAvailableApplicationNames() {
		return listAvailableApplicationNames;
	}

	public void setListAvailableApplicationNames(Map<String, String> listAvailableApplicationNames) {
		this.listAvailableApplicationNames = listAvailableApplicationNames;
	}

	//device form
	private String deviceId;
	/**
	 * Device detail fields; reset() nulls name, secureElement and touchId.
	 */
	private String name;
	private String secureElement;
	private String touchId;
	
	//for search keys
	private String searchCreatedAtFromKey;
	/**
	 * Key list filters; resetSearchKeys() nulls the status, alias, algorithm, length and
	 * date-range filters.
	 */
	private String searchCreatedAtToKey;
	private String searchKeyStatus;
	private String searchAlgorithm;
	private String searchKeyLength;
	private String searchKeyAlias;
	private String searchCryptoProfileID;

	private String selectedRelyingParty;
	private String methodNameHolder;
	/**
	 * Creation time as display text. On an update, validate() trims it and requires
	 * isValidAdssDisplayDateTimeString to accept it.
	 */
	private String createdAt;
	private String lastUpdatedAt;

/**
 * Paging and sort state for the device list, separate from the inherited fields that reset() and
 * the child resets write. None of the reset methods here changes these device fields.
 */
private long deviceTotalPages; 
	
	//for command buttons
	private long deviceCurrentPageNo;
	private long deviceStartRecordPointer;
	private long deviceEndRecordPointer;
	
	//for sorting
	private String deviceFetchDirection;
	private String deviceSortedColumn;
	private String deviceSortedOrder;
	//end
	
	private String applicationName;
	
	/**
	 * Application-name filter for the user list, nulled by reset().
	 */
	private String searchApplicationName;

	//crypto key fields
	private String algorithm;
	/**
	 * Crypto key fields. reset() nulls alias, algorithm and length.
	 */
	private String keyLength;
	private String keyAlias;
	private String cryptoProfileID;
	
	//for searching users by creation date
	private String searchCreatedAtFrom;
	/**
	 * User creation-date range filter; reset() nulls both ends.
	 */
	private String searchCreatedAtTo;
	
	public String getSearchCreatedAtFrom() {
		return searchCreatedAtFrom;
	}

	public void setSearchCreatedAtFrom(String searchCreatedAtFrom) {
		this.searchCreatedAtFrom = searchCreatedAtFrom;
	}

	public String getSearchCreatedAtTo() {
		return searchCreatedAtTo;
	}

	public void setSearchCreatedAtTo(String searchCreatedAtTo) {
		this.searchCreatedAtTo = searchCreatedAtTo;
	}

	public String getSearchCreatedAtFromDevice() {
		return searchCreatedAtFromDevice;
	}

	public void setSearchCreatedAtFromDevice(String searchCreatedAtFromDevice) {
		this.searchCreatedAtFromDevice = searchCreatedAtFromDevice;
	}

	public String getSearchCreatedAtToDevice() {
		return searchCreatedAtToDevice;
	}

	public void setSearchCreatedAtToDevice(String searchCreatedAtToDevice) {
		this.searchCreatedAtToDevice = searchCreatedAtToDevice;
	}
	
	public String getSearchCreatedAtFromKey() {
		return searchCreatedAtFromKey;
	}

	public void setSearchCreatedAtFromKey(String searchCreatedAtFromKey) {
		this.searchCreatedAtFromKey = searchCreatedAtFromKey;
	}

	public String getSearchCreatedAtToKey() {
		return searchCreatedAtToKey;
	}

	public void setSearchCreatedAtToKey(String searchCreatedAtToKey) {
		this.searchCreatedAtToKey = searchCreatedAtToKey;
	}

	/**
	 * The only accepted status values. validateUserStatus() matches the trimmed status against
	 * these names exactly, case included.
	 */
	public enum UserStatusEnum
	{
		ACTIVE,
		INACTIVE,
		BLOCKED
	}
	
	/**
	 * Sets the inherited module and submodule fields so the base form knows which console section
	 * this form belongs to.
	 */
	public ASC_ManageRegisteredUsersForm()
	{
		m_strModule 	= MODULE_ID;
		m_strSubModule 	= SUB_MODULE_ID;	
	}

	/**
	 * Returns the user list to its first view: no fetch direction, sorted descending by createdAt,
	 * and page and record pointers at 0. It then nulls the user, device and key fields and every
	 * user filter before clearing the child filters.
	 */
	@Override
	public void reset() {
		
		// page size is not reset, it stays constant in session
        setFetchDirection("");
        setSortedColumn("createdAt");
        setSortedOrder("desc");
        
        // Zero pointers and page number mean no page has been fetched yet for the user list.
        this.setStartRecordPointer(0);
        this.setEndRecordPointer(0);
        this.setCurrentPageNo(0);
		
        // Clears the edited user so a following view or update starts from empty values.
        setStatus(null);
        setUserId(null);
		setUserName(null);
		setEmail(null);
		setMobile(null);
		setProfileId(null);
		setRelyingParty(null);
		setApplicationName(null);
		
		
		// Device detail fields are cleared together with the user fields.
		setName(null);
		setSecureElement(null);
		setTouchId(null);
		
		// Clears key filters and sets the inherited child sort to descending createdAt. The call
		// is repeated near the end with the same effect.
		resetSearchKeys();
		
		setKeyAlias(null);
		setAlgorithm(null);		
		setKeyLength(null);
		
		setSearchStatus(null);
		setSearchUserId(null);
		setSearchUserName(null);
		setSearchEmail(null);
		setSearchMobile(null);
		setSearchProfileId(null);
		setSearchRelyingParty(null);
		setSearchProfileId(null);
		setSearchApplicationName(null);
		
		// Both ends of the user creation-date filter go back to null.
		setSearchCreatedAtFrom(null);
		setSearchCreatedAtTo(null);
		
		//Reset Child Form Also			
		
		resetSearchKeys();
		// Runs last, so its writes to the shared fetch direction and child sort are the ones left
		// in place. It writes the same values resetSearchKeys() wrote, so swapping the two calls
		// changes nothing.
		resetSearchDevice();
	}
	
	/**
	 * Clears only the key list filters and the inherited child sort. User filters and the device
	 * paging fields keep their values.
	 */
	public void resetSearchKeys() {
		
		// Writes the inherited fetch direction, not deviceFetchDirection, so resetting key filters
		// also clears the direction the user list reads.
		setFetchDirection("");
        setChildSortedColumn("createdAt");
        setChildSortedOrder("desc");
        
		setSearchKeyStatus(null);
		setSearchKeyAlias(null);
		setSearchAlgorithm(null);
		setSearchKeyLength(null);
		
		setSearchCreatedAtFromKey(null);
		setSearchCreatedAtToKey(null);

		
	}
	
	/**
	 * Clears only the device list filters and the inherited child sort. Key filters keep their
	 * values.
	 */
	public void resetSearchDevice() {
		
		// The child sort written here is the same inherited setting resetSearchKeys() writes, so
		// resetting device filters also resets the sort for the key list.
		setFetchDirection("");
        setChildSortedColumn("createdAt");
        setChildSortedOrder("desc");
        
		setSearchDeviceStatus(null);
		setSearchDeviceId(null);
		setSearchSecureElement(null);
		setSearchTouchId(null);
		setSearchName(null);

		setSearchCreatedAtFromDevice(null);
		setSearchCreatedAtToDevice(null);
	}

	
	public long getDeviceStartRecordPointer() {
		return deviceStartRecordPointer;
	}

	public void setDeviceStartRecordPointer(long deviceStartRecordPointer) {
		this.deviceStartRecordPointer = deviceStartRecordPointer;
	}

	public long getDeviceEndRecordPointer() {
		return deviceEndRecordPointer;
	}

	public void setDeviceEndRecordPointer(long deviceEndRecordPointer) {
		this.deviceEndRecordPointer = deviceEndRecordPointer;
	}

	public long getDeviceCurrentPageNo() {
		return deviceCurrentPageNo;
	}

	public void setDeviceCurrentPageNo(long deviceCurrentPageNo) {
		this.deviceCurrentPageNo = deviceCurrentPageNo;
	}
	
	public long getDeviceTotalPages() {
		return deviceTotalPages;
	}

	public void setDeviceTotalPages(long deviceTotalPages) {
		this.deviceTotalPages = deviceTotalPages;
	}
	
	public String getDeviceFetchDirection() {
		return deviceFetchDirection;
	}

	public void setDeviceFetchDirection(String deviceFetchDirection) {
		this.deviceFetchDirection = deviceFetchDirection;
	}

	public String getDeviceSortedColumn() {
		return deviceSortedColumn;
	}

	public void setDeviceSortedColumn(String deviceSortedColumn) {
		this.deviceSortedColumn = deviceSortedColumn;
	}

	public String getDeviceSortedOrder() {
		return deviceSortedOrder;
	}

	public void setDeviceSortedOrder(String deviceSortedOrder) {
		this.deviceSortedOrder = deviceSortedOrder;
	}
	
	public String getSearchUserId() {
		return searchUserId;
	}

	public void setSearchUserId(String searchUserId) {
		this.searchUserId = searchUserId;
	}

	public String getSearchUserName() {
		return searchUserName;
	}

	public void setSearchUserName(String searchUserName) {
		this.searchUserName = searchUserName;
	}

	public String getSearchProfileId() {
		return searchProfileId;
	}

	public void setSearchProfileId(String searchProfileId) {
		this.searchProfileId = searchProfileId;
	}

	public String getSearchEmail() {
		return searchEmail;
	}

	public void setSearchEmail(String searchEmail) {
		this.searchEmail = searchEmail;
	}

	public String getSearchMobile() {
		return searchMobile;
	}

	public void setSearchMobile(String searchMobile) {
		this.searchMobile = searchMobile;
	}

	public String getSearchStatus() {
		return searchStatus;
	}

	public void setSearchStatus(String searchStatus) {
		this.searchStatus = searchStatus;
	}
	
	public String getSearchKeyStatus() {
		return searchKeyStatus;
	}

	public void setSearchKeyStatus(String searchKeyStatus) {
		this.searchKeyStatus = searchKeyStatus;
	}

	public String getSearchAlgorithm() {
		return searchAlgorithm;
	}

	public void setSearchAlgorithm(String searchAlgorithm) {
		this.searchAlgorithm = searchAlgorithm;
	}

	public String getSearchKeyLength() {
		return searchKeyLength;
	}

	public void setSearchKeyLength(String searchKeyLength) {
		this.searchKeyLength = searchKeyLength;
	}

	public String getSearchKeyAlias() {
		return searchKeyAlias;
	}

	public void setSearchKeyAlias(String searchKeyAlias) {
		this.searchKeyAlias = searchKeyAlias;
	}

	public String getSearchCryptoProfileID() {
		return searchCryptoProfileID;
	}

	public void setSearchCryptoProfileID(String searchCryptoProfileID) {
		this.searchCryptoProfileID = searchCryptoProfileID;
	}

	public String getSearchDeviceStatus() {
		return searchDeviceStatus;
	}

	public void setSearchDeviceStatus(String searchDeviceStatus) {
		this.searchDeviceStatus = searchDeviceStatus;
	}

	public String getSearchDeviceId() {
		return searchDeviceId;
	}

	public void setSearchDeviceId(String searchDeviceId) {
		this.searchDeviceId = searchDeviceId;
	}

	public String getSearchName() {
		return searchName;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}

	public String getSearchSecureElement() {
		return searchSecureElement;
	}

	public void setSearchSecureElement(String searchSecureElement) {
		this.searchSecureElement = searchSecureElement;
	}

	public String getSearchTouchId() {
		return searchTouchId;
	}

	public void setSearchTouchId(String searchTouchId) {
		this.searchTouchId = searchTouchId;
	}

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getLastUpdatedAt() {
		return lastUpdatedAt;
	}

	public void setLastUpdatedAt(String lastUpdatedAt) {
		this.lastUpdatedAt = lastUpdatedAt;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSearchRelyingParty() {
		return searchRelyingParty;
	}

	public void setSearchRelyingParty(String searchRelyingParty) {
		this.searchRelyingParty = searchRelyingParty;
	}
	
	
	
	public String getSelectedRelyingParty() {
		return selectedRelyingParty;
	}

	public void setSelectedRelyingParty(String selectedRelyingParty) {
		this.selectedRelyingParty = selectedRelyingParty;
	}

	public String getMethodNameHolder() {
		return methodNameHolder;
	}

	public void setMethodNameHolder(String methodNameHolder) {
		this.methodNameHolder = methodNameHolder;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	public String getKeyLength() {
		return keyLength;
	}

	public void setKeyLength(String keyLength) {
		this.keyLength = keyLength;
	}

	public String getKeyAlias() {
		return keyAlias;
	}

	public void setKeyAlias(String keyAlias) {
		this.keyAlias = keyAlias;
	}

	public String getCryptoProfileID() {
		return cryptoProfileID;
	}

	public void setCryptoProfileID(String cryptoProfileID) {
		this.cryptoProfileID = cryptoProfileID;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSecureElement() {
		return secureElement;
	}

	public void setSecureElement(String secureElement) {
		this.secureElement = secureElement;
	}

	public String getTouchId() {
		return touchId;
	}

	public void setTouchId(String touchId) {
		this.touchId = touchId;
	}

	public String getRelyingParty() {
		return relyingParty;
	}

	public void setRelyingParty(String relyingParty) {
		this.relyingParty = relyingParty;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getSearchApplicationName() {
		return searchApplicationName;
	}

	public void setSearchApplicationName(String searchApplicationName) {
		this.searchApplicationName = searchApplicationName;
	}

	/**
	 * Checks the request for the current method. The injection check always runs first, whatever
	 * the method, and the field rules run only for updateUser. Failures are recorded on the
	 * session and on the action rather than thrown.
	 */
	public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) throws Exception
	{
		// Only userId is handed to the injection check; the other fields are checked by the update
		// rules below.
		validateInjection(a_objCommonAction, new String[]{userId});

		// Only the method named updateUser reaches the field rules; every other method passes with
		// just the injection check.
		if(getMethod().equals("updateUser"))
		{
			// Once this point is reached, profile ID, relying party, application name and
			// createdAt are trimmed without a null check. An update therefore needs all of them
			// present.
			if(ASC_Util.isNullOrEmpty(getStatus())) 
			{
				// Every branch in the chain reports through the same pair of calls: a session
				// warning keyed by the message key, and an action error holding that key's text.
				// The branches are else-if, so one call reports at most one problem.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.sam.ru.status.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.sam.ru.status.required"));
			}  
			else if(!validateUserStatus()) 
			{
				// A status that is present but not an enum name gets the same required message as
				// a missing one. For example, ACTIVE passes, while Active or PENDING land here.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.sam.ru.status.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.sam.ru.status.required"));
			}
			else if (ASC_FormValidations.validateLength(getStatus(), STATUS_ID_DB_LENGTH))
			{
				// Status length is checked untrimmed against the limit of 20, and only after the
				// status has already matched an enum name.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.sam.ru.status.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.sam.ru.status.length"));
			}
			else if(ASC_Util.isNullOrEmpty(getUserId())) 
			{
				// User ID must be present before its length is checked.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.sam.ru.userid.required");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.sam.ru.userid.required"));
			}
			else if (ASC_FormValidations.validateLength(getUserId(), USER_ID_DB_LENGTH))
			{
				// A true result from validateLength here raises the user-ID length message; the
				// limit is 50.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.sam.ru.userid.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.sam.ru.userid.length"));
			}
			else if (ASC_FormValidations.validateLength(getUserName(), USERNAME_DB_LENGTH))
			{
				// User name has no required rule; only its length is checked, against 200.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "sam.registered.users.username.length.validate");
				a_objCommonAction.addActionError(a_objCommonAction.getText("sam.registered.users.username.length.validate"));
			}
			else if(ASC_Util.isNullOrEmpty(getEmail())) 
			{
				// Email must be present. If both email and mobile are missing, only this email
				// message is reported.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.sam.ru.registered.users.email.empty");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.sam.ru.registered.users.email.empty"));
			}
			else if (ASC_FormValidations.validateLength(getEmail(), EMAIL_DB_LENGTH))
			{
				// Length comes before format, so an email longer than 500 reports the length
				// message, not the format one.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "sam.registered.users.email.length.validate");
				a_objCommonAction.addActionError(a_objCommonAction.getText("sam.registered.users.email.length.validate"));
			}
			else if (getMobile() != null && ASC_FormValidations.validateLength(getMobile().trim(), MOBILE_NUMBER_DB_LENGTH))
			{
				// A null mobile skips this length rule and is reported further down as empty. A
				// non-null mobile is trimmed before its length is checked against 100.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "sam.registered.users.mobilenumber.length.validate");
				a_objCommonAction.addActionError(a_objCommonAction.getText("sam.registered.users.mobilenumber.length.validate"));
			}
			else if(!ASC_FormValidations.validateEmail(getEmail()))
			{
				// The format check runs only once the email is known to be present and within its
				// length.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.sam.ru.registered.users.email.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.sam.ru.registered.users.email.invalid"));
			}
			else if(getMobile() == null || ASC_Util.isNullOrEmpty(getMobile().trim())) 
			{
				// Catches both a null mobile and one made only of spaces, because the value is
				// trimmed before the empty check.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.sam.ru.registered.users.mobile.empty");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.sam.ru.registered.users.mobile.empty"));
			}
			else if(!ASC_FormValidations.validateMobileNumber(getMobile().trim()))
			{
				// The trimmed mobile must pass the mobile-number format rule.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.sam.ru.registered.users.mobile.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.sam.ru.registered.users.mobile.invalid"));
			}
			else if(ASC_FormValidations.validateLength(getProfileId().trim(), USER_ID_DB_LENGTH))
			{
				// Profile ID is trimmed and held to USER_ID_DB_LENGTH, which is 50.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.sam.ru.registered.users.profileid.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.sam.ru.registered.users.profileid.length"));
			}
			else if(ASC_FormValidations.validateLength(getRelyingParty().trim(), USER_ID_DB_LENGTH))
			{
				// Relying party is held to the same 50 limit; the message key calls it a client
				// ID.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.sam.ru.registered.users.clientId.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.sam.ru.registered.users.clientId.length"));
			}
			else if(ASC_FormValidations.validateLength(getApplicationName().trim(), USER_ID_DB_LENGTH))
			{
				// Application name also uses the 50 limit of USER_ID_DB_LENGTH.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.sam.ru.registered.users.appname.length");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.sam.ru.registered.users.appname.length"));
			}
			else if(!ASC_Validation.isValidAdssDisplayDateTimeString(getCreatedAt().trim()))
			{
				// Last rule in the chain: the trimmed creation time must be a valid display
				// date-time string, or the update fails with this message.
				ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.sam.ru.registered.users.createdAt.invalid");
				a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.sam.ru.registered.users.createdAt.invalid"));
			}
		}
	}
	
	/**
	 * True when the trimmed status equals a UserStatusEnum name. Callers must make sure status is
	 * non-null first, which validate() does with its empty check.
	 */
	private boolean validateUserStatus() {
		
		// isValidEnum is exact and case-sensitive. So " BLOCKED " is trimmed to BLOCKED and is
		// accepted, while "blocked" is rejected.
		return EnumUtils.isValidEnum(UserStatusEnum.class, getStatus().trim());
	}
}
