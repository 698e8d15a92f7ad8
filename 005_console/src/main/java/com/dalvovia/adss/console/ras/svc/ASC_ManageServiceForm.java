/*
 * Holds the values of the RAS service manager console form and checks them before they are used.
 * validate reads rasServiceProxy to choose between two groups of settings: the
 * certification-service group when it equals FALSE, and the RAS-service proxy group otherwise.
 * Whichever group is chosen, validate then checks the push notification settings. Every failed
 * check stores a warning key in the session, adds the localized text of the same key as an action
 * error, and ends validation, so at most one problem is reported per call. reset returns the
 * certification-service and push notification fields to null or false.
 */
package com.dalvovia.adss.console.ras.svc;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_Validation;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import javax.servlet.http.HttpSession;

public class ASC_ManageServiceForm extends ASC_CommonForm
{
  public static final String MODULE_ID = "ADSS.Module.RAS_SERVICE";
  public static final String SUB_MODULE_ID = "ADSS.SubModule.RAS_SERVICE.SERVICE_MANAGER";

  public static final String WEB_SERVICE_ADDRESS = "SERVICE_MANAGER_ADDRESS";
  /**
   * Compared case-insensitively against rasServiceProxy in validate, so "false" or "False" also
   * select the certification-service checks; any other value, including an empty string, selects
   * the proxy checks.
   */
  public static final String TRUE = "TRUE";
  public static final String FALSE = "FALSE";
  public static final String HMAC_KEY_FOR_OTP = "HMAC_KEY_FOR_OTP";

  public static final String PRE_LOAD = "preload";
  public static final String SM_PAGE = "smPage";


  public static final String UPDATE = "update";
  // Management Service methods
  public static final String START_WEB_SERVICE = "startWebService";
  public static final String STOP_WEB_SERVICE = "stopWebService";

  public static final String CERTIFICATION_SERVICE_ADDRESSES  = "CERTIFICATION_SERVICE_ADDRESSES";
  public static final String CERTIFICATION_PROFILE = "CERTIFICATION_PROFILE";
  public static final String ORIGINATOR_ID = "ORIGINATOR_ID";
  public static final String CA_SSL_CLIENT_CERT = "CA_SSL_CLIENT_CERT";
  public static final String UPDATED_AT = "UPDATED_AT";
  public static final String UPDATED_BY = "UPDATED_BY";
  /**
   * The one upper bound passed to every validateLength call in validate: certification profile,
   * originator IDs, client secret and the push notification fields all share it.
   */
  public static final Integer RAS_SERVICE_MANAGER_DB_LENGTH = 500;
  public static final Integer CLIENT_ID_DB_LENGTH = 500;

  public static final String SSL_CLIENT_AUTH_CERTS_LIST_KEY = "list_sslClientAuthCertificates";

  /**
   * Backs the overridden getMethod and setMethod; it starts as null and reset leaves it unchanged.
   */
  private String method = null;


  private String webServiceAddress;
  private String webServiceStatus;
  private String defaultClient;
  private String hmacKey;
  private String[] certificationServiceAddresses;
  private String certificationProfile;
  /**
   * When true, validate also requires sslCertificate to be present and accepted for SSL client
   * authentication; when false, sslCertificate is not checked at all.
   */
  private boolean communicateOverSSL;
  private String sslCertificate;
  private String originatorId;
  private boolean enableRASPushNotifications;
  private String pushNotificationServerURL;
  private String pushNotificationServerPassword;
  private String pushNotificationTitle;
  private String pushNotificationMessage;
  private String rasAuthorizationServiceBaseURI;

  /**
   * Kept as a string rather than a boolean, and matched against FALSE in validate, so it must be
   * non-null before validate runs because equalsIgnoreCase is called on it directly.
   */
  private String rasServiceProxy;
  private String[] rasServiceAddresses;
  private String rasProfile;
  private String originatorIdProxy;
  private boolean communicateOverSSLProxy;
  private String sslCertificateProxy;
  private String clientSecretProxy;



  /**
   * Runs the checks in a fixed order and returns at the first failure, so a user only sees the
   * earliest problem; the string fields it trims must be non-null, since trim is called on them
   * without a null test.
   */
  public void validate(ASC_CommonAction a_objCommonAction, HttpSession session) {
    // Certification-service branch: profile and originator ID lengths, optional authorization base
    // URI, certification addresses, then client, HMAC key and SSL certificate.
    if(rasServiceProxy.equalsIgnoreCase(FALSE)){

      // A true result from validateLength is treated as an error here; the profile is passed
      // untrimmed, unlike the originator ID checked next.
      if (ASC_FormValidations.validateLength(this.getCertificationProfile(), RAS_SERVICE_MANAGER_DB_LENGTH)) {
        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.svc.certificateprofile.length.validate");
        a_objCommonAction.addActionError(a_objCommonAction.getText("ras.svc.certificateprofile.length.validate"));
        return;
      }
      else if (ASC_FormValidations.validateLength(this.getOriginatorId().trim(), RAS_SERVICE_MANAGER_DB_LENGTH)) {
        // Reached when the trimmed originator ID fails the same length check against
        // RAS_SERVICE_MANAGER_DB_LENGTH.
        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.svc.clientid.length.validate");
        a_objCommonAction.addActionError(a_objCommonAction.getText("ras.svc.clientid.length.validate"));
        return;
      }

      else if(!ASC_Util.isNullOrEmpty(this.rasAuthorizationServiceBaseURI.trim())
        && !ASC_FormValidations.validateUrl(this.rasAuthorizationServiceBaseURI.trim())) {
        // The authorization base URI is optional: a blank value skips the check, while a non-blank
        // one must pass validateUrl after trimming.
        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.svc.rasAuthorizationServiceBaseURI.validate");
        a_objCommonAction.addActionError(a_objCommonAction.getText("ras.svc.rasAuthorizationServiceBaseURI.validate"));
        return;
      }
      else if (certificationServiceAddresses == null || certificationServiceAddresses.length == 0) {
        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gosign.gp.certificationserviceaddress.format");
        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.gosign.gp.certificationserviceaddress.format"));
        return;
      }
      else {
        for (String certificationServiceAddresse : certificationServiceAddresses) {
          if (!ASC_FormValidations.validateUrl(certificationServiceAddresse.trim())) {
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.gosign.gp.certificationserviceaddress.format");
            a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.gosign.gp.certificationserviceaddress.format"));
            return;
          }
        }
      }
      // This second chain runs only when the profile, originator ID, base URI and address checks
      // above all passed, because each of those returns on failure.
      if (!ASC_Validation.isClientIDExists(this.getDefaultClient().trim())) {
        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.svc.clientid.validate");
        a_objCommonAction.addActionError(a_objCommonAction.getText("ras.svc.clientid.validate"));
        return;
      } else if (!ASC_Validation.isValidServiceKey(ASC_PurposeEnum.HMAC, hmacKey.trim())) {
        // Reached when the client exists but the trimmed HMAC key is rejected by isValidServiceKey
        // for the HMAC purpose.
        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.hmac.invalid");
        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.common.hmac.invalid"));
        return;
      } else if (communicateOverSSL && (sslCertificate == null || !ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, sslCertificate.trim()))) {
        // The null test comes before trim, so an enabled SSL option with no certificate selected
        // reports this message instead of failing on trim.
        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.tls.client.invalid");
        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.common.tls.client.invalid"));
        return;
      }

    }else{
      // Proxy branch: the SSL certificate is checked first, then the RAS service addresses, then
      // the optional profile, originator ID and client secret lengths.
      if (communicateOverSSLProxy && (sslCertificateProxy == null || !ASC_Validation.isValidServiceCertificate(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION, sslCertificateProxy.trim()))) {
        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.common.tls.client.invalid");
        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.common.tls.client.invalid"));
        return;
      }
      else if (rasServiceAddresses == null || rasServiceAddresses.length == 0) {
        // As in the certification-service branch, an empty address list and a malformed address
        // share one message key.
        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ras.svc.rasserviceaddress.format");
        a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ras.svc.rasserviceaddress.format"));
        return;
      }
      else {
        // Like the certification loop, this reports only the first address that fails validateUrl.
        for (String rasServiceAddresse : rasServiceAddresses) {
          if (!ASC_FormValidations.validateUrl(rasServiceAddresse.trim())) {
            ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "adss.console.ras.svc.rasserviceaddress.format");
            a_objCommonAction.addActionError(a_objCommonAction.getText("adss.console.ras.svc.rasserviceaddress.format"));
            return;
          }
        }
      }

      // Blankness is judged on the trimmed profile, but the length is measured on the raw value,
      // so leading or trailing spaces count toward the limit; an all-space value skips the check.
      if (!ASC_Util.isNullOrEmpty(this.getRasProfile().trim()) && ASC_FormValidations.validateLength(this.getRasProfile(), RAS_SERVICE_MANAGER_DB_LENGTH)) {
        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.svc.rasprofile.length.validate");
        a_objCommonAction.addActionError(a_objCommonAction.getText("ras.svc.rasprofile.length.validate"));
        return;
      }
      else if (!ASC_Util.isNullOrEmpty(this.originatorIdProxy.trim()) && ASC_FormValidations.validateLength(this.originatorIdProxy, RAS_SERVICE_MANAGER_DB_LENGTH)) {
        // The proxy originator ID reuses the client ID length message key from the
        // certification-service branch, with the same trimmed-blank skip and raw-length measure.
        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.svc.clientid.length.validate");
        a_objCommonAction.addActionError(a_objCommonAction.getText("ras.svc.clientid.length.validate"));
        return;
      }
      else if (!ASC_Util.isNullOrEmpty(this.clientSecretProxy.trim()) && ASC_FormValidations.validateLength(this.clientSecretProxy, RAS_SERVICE_MANAGER_DB_LENGTH)) {
        // The client secret is only length-checked; a blank value is accepted.
        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.svc.clientsecret.length");
        a_objCommonAction.addActionError(a_objCommonAction.getText("ras.svc.clientsecret.length"));
        return;
      }
    }

    // Reached only when the chosen branch raised no error; this chain has no return statements,
    // yet its else-if form still yields at most one error.
    if (enableRASPushNotifications) {
      // The server URL is checked for presence first and format second, so a blank URL reports
      // "required" rather than "invalid".
      if (ASC_Util.isNullOrEmpty(this.getPushNotificationServerURL().trim())) {
        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.svc.pn.address.required");
        a_objCommonAction.addActionError(a_objCommonAction.getText("ras.svc.pn.address.required"));
      } else if (!ASC_FormValidations.validateUrl(pushNotificationServerURL.trim())) {
        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.svc.pn.address.invalid");
        a_objCommonAction.addActionError(a_objCommonAction.getText("ras.svc.pn.address.invalid"));
      } else if (ASC_Util.isNullOrEmpty(this.pushNotificationServerPassword.trim())) {
        // Unlike the proxy fields, the password is mandatory here, and its length is measured
        // after trimming.
        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.svc.pn.key.required");
        a_objCommonAction.addActionError(a_objCommonAction.getText("ras.svc.pn.key.required"));
      } else if (ASC_FormValidations.validateLength(this.pushNotificationServerPassword.trim(), RAS_SERVICE_MANAGER_DB_LENGTH)) {
        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.svc.pn.key.length");
        a_objCommonAction.addActionError(a_objCommonAction.getText("ras.svc.pn.key.length"));
      } else if (ASC_Util.isNullOrEmpty(this.pushNotificationTitle.trim())) {
        // Title and message follow the same pattern as the password: required when notifications
        // are enabled, then length-checked on the trimmed text.
        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.svc.pn.title.required");
        a_objCommonAction.addActionError(a_objCommonAction.getText("ras.svc.pn.title.required"));
      } else if (ASC_FormValidations.validateLength(this.pushNotificationTitle.trim(), RAS_SERVICE_MANAGER_DB_LENGTH)) {
        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.svc.pn.title.length");
        a_objCommonAction.addActionError(a_objCommonAction.getText("ras.svc.pn.title.length"));
      } else if (ASC_Util.isNullOrEmpty(this.pushNotificationMessage.trim())) {
        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.svc.pn.message.required");
        a_objCommonAction.addActionError(a_objCommonAction.getText("ras.svc.pn.message.required"));
      } else if (ASC_FormValidations.validateLength(this.pushNotificationMessage.trim(), RAS_SERVICE_MANAGER_DB_LENGTH)) {
        ASC_WebUtil.setActionMessage(session, "WARNING_MESSAGE", "ras.svc.pn.message.length");
        a_objCommonAction.addActionError(a_objCommonAction.getText("ras.svc.pn.message.length"));
      }
    }
  }

  /**
   * Clears the certification-service and push notification fields; hmacKey, method and every proxy
   * field, including rasServiceProxy, keep their current values.
   */
  @Override
  public void reset()
  {
    setWebServiceAddress(null);
    setWebServiceStatus(null);
    setDefaultClient(null);
    setCertificationProfile(null);
    setCertificationServiceAddresses(null);
    setOriginatorId(null);
    setCommunicateOverSSL(false);
    setSslCertificate(null);
    setEnableRASPushNotifications(false);
    setPushNotificationServerURL(null);
    setPushNotificationServerPassword(null);
    setPushNotificationTitle(null);
    setPushNotificationMessage(null);
    setRasAuthorizationServiceBaseURI(null);
  }

  public String getRasAuthorizationServiceBaseURI() {
    return rasAuthorizationServiceBaseURI;
  }

  public void setRasAuthorizationServiceBaseURI(String baseURI) {
    this.rasAuthorizationServiceBaseURI = baseURI;
  }

  public boolean isEnableRASPushNotifications() {
    return enableRASPushNotifications;
  }

  public void setEnableRASPushNotifications(boolean enableRASPushNotifications) {
    this.enableRASPushNotifications = enableRASPushNotifications;
  }

  public String getPushNotificationServerURL() {
    return pushNotificationServerURL;
  }

  public void setPushNotificationServerURL(String pushNotificationServerURL) {
    this.pushNotificationServerURL = pushNotificationServerURL;
  }

  public String getPushNotificationServerPassword() {
    return pushNotificationServerPassword;
  }

  public void setPushNotificationServerPassword(String pushNotificationServerPassword) {
    this.pushNotificationServerPassword = pushNotificationServerPassword;
  }

  public String getPushNotificationTitle() {
    return pushNotificationTitle;
  }

  public void setPushNotificationTitle(String pushNotificationTitle) {
    this.pushNotificationTitle = pushNotificationTitle;
  }

  public String getPushNotificationMessage() {
    return pushNotificationMessage;
  }

  public void setPushNotificationMessage(String pushNotificationMessage) {
    this.pushNotificationMessage = pushNotificationMessage;
  }

  /**
   * Overrides the base form accessor so the request's method value is stored in this form's own
   * field.
   */
  @Override
  public void setMethod(String method) {
    this.method = method;
  }

  public void setWebServiceAddress(String webServiceAddress) {
    this.webServiceAddress = webServiceAddress;
  }

  public void setWebServiceStatus(String webServiceStatus) {
    this.webServiceStatus = webServiceStatus;
  }

  @Override
  public String getMethod() {
    return method;
  }

  public String getWebServiceAddress() {
    return webServiceAddress;
  }

  public String getWebServiceStatus() {
    return webServiceStatus;
  }

  public String getDefaultClient() {
    return defaultClient;
  }
  public String getHmacKey() {
    return hmacKey;
  }

  public void setHmacKey(String hmacKey) {
    this.hmacKey = hmacKey;
  }

  public void setDefaultClient(String defaultClient) {
    this.defaultClient = defaultClient;
  }

  /**
   * Returns the stored array itself, so changes a caller makes to its elements are seen by
   * validate.
   */
  public String[] getCertificationServiceAddresses() {
    return certificationServiceAddresses;
  }

  public void setCertificationServiceAddresses(String[] certificationServiceAddresses) {
    this.certificationServiceAddresses = certificationServiceAddresses;
  }

  public String getCertificationProfile() {
    return certificationProfile;
  }

  public void setCertificationProfile(String certificationProfile) {
    this.certificationProfile = certificationProfile;
  }

  public boolean isCommunicateOverSSL() {
    return communicateOverSSL;
  }

  public void setCommunicateOverSSL(boolean communicateOverSSL) {
    this.communicateOverSSL = communicateOverSSL;
  }

  public String getSslCertificate() {
    return sslCertificate;
  }

  public void setSslCertificate(String sslCertificate) {
    this.sslCertificate = sslCertificate;
  }

  public String getOriginatorId() {
    return originatorId;
  }

  public void setOriginatorId(String originatorId) {
    this.originatorId = originatorId;
  }

  /**
   * The value here decides which branch validate takes; see the FALSE constant for how it is
   * matched.
   */
  public String getRasServiceProxy() {
    return rasServiceProxy;
  }

  public void setRasServiceProxy(String rasServiceProxy) {
    this.rasServiceProxy = rasServiceProxy;
  }

  /**
   * Returns the stored array itself; validate requires it to be non-empty with every element
   * passing validateUrl when the proxy branch is chosen.
   */
  public String[] getRasServiceAddresses() {
    return rasServiceAddresses;
  }

  public void setRasServiceAddresses(String[] rasServiceAddresses) {
    this.rasServiceAddresses = rasServiceAddresses;
  }

  public String getRasProfile() {
    return rasProfile;
  }

  public void setRasProfile(String rasProfile) {
    this.rasProfile = rasProfile;
  }

  public String getOriginatorIdProxy() {
    return originatorIdProxy;
  }

  public void setOriginatorIdProxy(String originatorIdProxy) {
    this.originatorIdProxy = originatorIdProxy;
  }

  /**
   * When true in the proxy branch, sslCertificateProxy must be present and accepted for SSL client
   * authentication.
   */
  public boolean isCommunicateOverSSLProxy() {
    return communicateOverSSLProxy;
  }

  public void setCommunicateOverSSLProxy(boolean communicateOverSSLProxy) {
    this.communicateOverSSLProxy = communicateOverSSLProxy;
  }

  public String getSslCertificateProxy() {
    return sslCertificateProxy;
  }

  public void setSslCertificateProxy(String sslCertificateProxy) {
    this.sslCertificateProxy = sslCertificateProxy;
  }

  /**
   * Only length-checked by validate, and only when non-blank after trimming.
   */
  public String getClientSecretProxy() {
    return clientSecretProxy;
  }

  public void setClientSecretProxy(String clientSecretProxy) {
    this.clientSecretProxy = clientSecretProxy;
  }

}
