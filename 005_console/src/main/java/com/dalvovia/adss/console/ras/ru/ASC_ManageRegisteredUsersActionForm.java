/*
 * Holds request state for a deprecated registered-users screen. It provides string constants for
 * operation and attribute values, plus string fields with plain getters and setters that a caller
 * fills and reads. It extends ASC_CommonForm and adds no validation or reset logic of its own.
 * Every field starts null and keeps whatever a setter last stored.
 */
package com.dalvovia.adss.console.ras.ru;

import com.dalvovia.adss.console.ASC_CommonForm;

/**
 * Marked deprecated, so the compiler warns at each use site. The class still compiles and works as
 * a plain data holder.
 */
@Deprecated
public class ASC_ManageRegisteredUsersActionForm extends ASC_CommonForm
{
  /**
   * The module identifier matches ASC_ManageServiceForm's; only the sub-module suffix
   * distinguishes this screen from the service manager.
   */
  public static final String MODULE_ID = "ADSS.Module.RAS_SERVICE";
  public static final String SUB_MODULE_ID = "ADSS.SubModule.RAS_SERVICE.REGISTERED_USERS";

  public static final String LIST ="list";
  public static final String LOAD = "load";
  public static final String PRELOAD = "preload";
  public static final String MOVE_TO_LIST = "moveToList";
  public static final String VIEW_DEVICES = "viewDevices";
  public static final String VIEW_KEYS = "viewUserKeys";
  public static final String VIEW_USER = "viewUser";
  public static final String LIST_DEVICES = "listRegisteredDevices";
  public static final String LIST_KEYS = "listUserKeys";
  public static final String DELETE = "delete";
  /**
   * These three values are upper case, unlike the lower camel case names above, so an exact,
   * case-sensitive comparison must use the literal as written here.
   */
  public static final String UPDATE_USER = "UPDATE_USER";
  public static final String UPDATE_DEVICE = "UPDATE_DEVICE";
  public static final String UPDATE_USER_KEY = "UPDATE_USER_KEY";
  public static final String SEARCH = "search";
  public static final String SEARCH_DEVICES = "searchDevices";
  public static final String SEARCH_KEYS = "searchKeys";
  /**
   * TRUE and FALSE are string literals, not booleans, so comparing them with form input takes a
   * string comparison rather than a boolean parse.
   */
  public static final String TRUE = "TRUE";
  public static final String FALSE = "FALSE";

  /**
   * These values name result collections; the class holds only the name strings, not any list
   * data.
   */
  public static final String REGISTERED_USERS_LIST = "registeredUsersList";
  public static final String USER_REGISTERED_DEVICES = "userRegisteredDevices";
  public static final String REGISTERED_USER_KEYS = "registeredUserKeys";
  public static final String DELETE_DEVICE  = "DELETE_DEVICE";
  public static final String DELETE_USER_KEY  = "DELETE_USER_KEY";

  public static final String CRYPTO_PROFILE_LIST = "profileList";


  /**
   * Every field is a String, including flag-like ones such as touchId and secureElement and the
   * numeric-looking keyLength, so any parsing happens in the caller.
   */
  private String  userName;
  private String  userId;
  private String email;
  private String mobile;

  private String relyingParty;
  private String deviceId;
  private String name;
  private String secureElement;
  private String touchId;
  /**
   * Holds a method name as text; nothing in this class checks it against the operation constants
   * above.
   */
  private String methodNameHolder;
  private String selectedRelyingParty;
  private String algorithm;
  private String keyLength;
  private String keyAlias;

  private String cryptoProfileID;
  private String searchRelyingParty;
  private String status;

  /**
   * Accessors store and return values unchanged, with no trimming or null checks.
   */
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
}
