/*
 * Drives the console pages that add, edit, delete, list and inspect trusted authorities, plus
 * helper actions that test OCSP, CRL and folder locations and archive cached CRLs on demand. The
 * framework keeps one ASC_ManageTMForm per HTTP session under the scope key. The pages also share
 * state through session attributes such as preCertFile, CERTIFCIATE_ISSUANCE, session_PageTabs and
 * the m_session lists. A new authority passes through preload, caCertificateAlias for the upload,
 * processPage once per tab and then insert; an existing one passes through load, processPage or
 * pageOnClick and then update. validate runs first and records the result name that
 * actionErrorOccurred returns when there are errors, and most methods that open an ASC_ConsoleDAO
 * clear and close its session in a finally block.
 */
package com.dalvovia.adss.console.shared.tm;

import com.dalvovia.adss.common.ASC_TrustManager;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.TimeStampingAuthority;
import com.dalvovia.adss.database.TrustedAuthority;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.meta.calta.HouseKeeper;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ScopedModelDriven;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;
import iaik.x509.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import com.dalvovia.adss.console.shared.dao.ASC_RpConsoleDAO;
import com.dalvovia.adss.database.AutoArchiveCrlSetting;
import com.dalvovia.adss.database.CertificateQualityProfile;
import com.dalvovia.adss.database.CrlMaster;
import com.dalvovia.adss.database.CrlProvider;
import com.dalvovia.adss.database.OcspResponder;
import com.dalvovia.adss.database.OcspTemplate;
import com.dalvovia.adss.database.TrustedAuthorityTsa;
import com.dalvovia.adss.database.ValidationPolicy;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.database.ServiceCertificate;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import com.dalvovia.adss.console.ASC_TestingOcspUrlThread;
import java.util.LinkedHashMap;
import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.database.CrlManagerServiceQueue;
import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.arc.ASC_ArchivingCrlProcess;
import com.dalvovia.adss.common.arc.ASC_AutoCRLArchivingNotifierImpl;
import com.dalvovia.adss.common.process.ASC_ProcessManager;
import com.dalvovia.adss.console.ASC_TestingCommonPathThread;
import com.dalvovia.adss.database.SystemUser;
import java.io.File;
import java.security.PrivateKey;
import java.sql.Timestamp;
import java.util.Properties;
import com.dalvovia.adss.common.ASC_CommonUtil;
import com.dalvovia.adss.database.LocalAttributeAuthority;
import com.dalvovia.adss.database.LocalCertificateAuthority;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.DistributionPoint;
import iaik.x509.extensions.CRLDistributionPoints;
import java.util.Enumeration;
import org.hibernate.Criteria;
/**
 * Console action for managing the trusted authorities of the trust manager.
 */
@SuppressWarnings({"unchecked"})
public class ASC_ManageTMAction extends ASC_CommonAction implements ScopedModelDriven<ASC_CommonForm>, ValidationErrorAware {

  String a_strCriteriaQuery = null;
  String a_strPagingQuery = "";
  ASC_LogManager m_logger = new ASC_LogManager(this.getClass());
  @SuppressWarnings("unused")
  boolean a_isValidCert = true;
  // Session key under which the ScopedModelDriven interceptor keeps the form. Because every
  // request of this action uses the same key, the wizard tabs of one session all read and write a
  // single form instance.
  final public static String TRUST_MANAGER_SESSION_KEY = "manageTrustManagerForm";

  // Returns the fixed key, so the form scope cannot vary between requests or between insert and
  // update flows.
  public String getScopeKey() {
    return TRUST_MANAGER_SESSION_KEY;
  }

  // The framework may call this, but the key is deliberately left fixed; any value passed in is
  // discarded.
  public void setScopeKey(String key) {
  }

  // Page map published as the PageMap session attribute; doSearch clears it and refills it with
  // the single Page1 entry on every search.
  Map<String, String> pageMap = new HashMap<String, String>();

  // Static pooled connection manager shared by every instance of this action in the class loader;
  // it backs the shared client below.
  public final static PoolingHttpClientConnectionManager obj_threadmanager = new PoolingHttpClientConnectionManager();

  // Shared HTTP client built on the pooled manager, capped at 10 connections in total and 10 per
  // route, so concurrent users compete for the same pool.
  public final static HttpClient obj_HttpClient = HttpClients.custom().setConnectionManager(obj_threadmanager)
          .setMaxConnTotal(10).setMaxConnPerRoute(10).build();

  // The form injected by setModel; nearly every action method reads request data from it and
  // writes page state back into it.
  private ASC_ManageTMForm m_objManageTMForm;
  // DAO field reassigned by most action methods; the method that creates it is the one that clears
  // and closes its session. isLocalCA relies on it already being open when called.
  ASC_ConsoleDAO m_objActionDAO;
  // Authority id from the rdRequestID parameter. It stays null during the insert wizard, and
  // processPage uses that to choose between the onInsert and onUpdate methods.
  private String requestId;
  int intFetchRecSize;

  /**
   * Returns the form backing this action.
   */
  @Override
  public ASC_ManageTMForm getModel() {
    return m_objManageTMForm;
  }

  /**
   * Sets the form backing this action.
   */
  @Override
  public void setModel(ASC_CommonForm a_objCommonForm) {
    // The cast accepts only an ASC_ManageTMForm; any other ASC_CommonForm subtype causes a
    // ClassCastException when the framework injects the model.
    this.m_objManageTMForm = (ASC_ManageTMForm) a_objCommonForm;
  }

  // Result name chosen by validate when errors exist; empty until validate assigns it.
  private String m_errorResult = "";

  // Ignores the framework's current result name and returns whatever validate chose, so the page
  // to redisplay depends on the form's current page rather than on the requested method.
  public String actionErrorOccurred(String a_currentResultName) {
    return this.m_errorResult;
  }

  /**
   * Validates the form for the requested action method and selects the result to show on errors.
   */
  public void validate() {

    // Any exception raised while validating is logged and swallowed, so the request continues with
    // whatever errors were recorded up to that point.
    try {
      String str_errorResult = "";

      // The form is session scoped, so errors from the previous request are cleared first;
      // otherwise they would block this submission.
      this.clearErrors();
      this.clearActionErrors();
      // Name of the action method being invoked; both switches below branch on it.
      String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
      if (actionMethod.equalsIgnoreCase("processPage")) {
        // Outside load mode, a certificate uploaded earlier and parked in preCertFile is put back
        // on the form. This way, returning to the General tab and stepping forward still validates
        // against that certificate.
        if (!(this.m_objManageTMForm.getChkMode().equals("load"))) {
          // if user goes back to general page aftre
          // getting cert quality from DB and step forward.
          HttpSession m_objSession = this.request.getSession(false);
          if (m_objSession.getAttribute("preCertFile") != null && m_objManageTMForm.getCertificateBytes() == null) {
            m_objManageTMForm.setCertificateBytes(
                    (byte[]) m_objSession.getAttribute("preCertFile"));
          }
        }
      }
      // The pageOnClick and processPage cases have no break. pageOnClick refreshes address lists
      // and revocation options, then runs the processPage refresh again, then reaches the default
      // form validation. processPage itself refreshes addresses once before validating.
      switch (actionMethod) {
        case "update":
          str_errorResult = this.validateOnUpdate();
          break;
        case "pageOnClick":
          this.setVPTargetPrimaryAddresses(m_objManageTMForm, this.request);
          this.setOCSPAddresses(this.m_objManageTMForm, this.request);
          this.setAvailableRevocationOptions(this.m_objManageTMForm, this.request);
        case "processPage":
          this.setVPTargetPrimaryAddresses(m_objManageTMForm, this.request);
          this.setOCSPAddresses(this.m_objManageTMForm, this.request);
        default:
          // Runs the form's own field validation for every method except update, which validates
          // inside validateOnUpdate.
          this.m_objManageTMForm.validate(this, this.request.getSession(false));
          // Clearing the bytes means the action methods that follow reload them from preCertFile
          // whenever that attribute exists. In that case they treat the certificate as coming from
          // the session rather than as a fresh upload.
          this.m_objManageTMForm.setCertificateBytes(null);
          break;
      }
      // Only when validation recorded errors is a result chosen; without errors m_errorResult
      // keeps its earlier value and is not consulted.
      if (this.hasErrors()) {
        switch (actionMethod) {
          case "insert":
            // A failed insert returns to the tab the user submitted from, with the literal page
            // name currentPage mapped to the general tab.
            this.m_objManageTMForm.setMethod("onInsert");
            if (this.m_objManageTMForm.getCurrentPage().equalsIgnoreCase("currentPage")) {
              this.m_errorResult = "general";
            } else {
              this.m_errorResult = this.m_objManageTMForm.getCurrentPage();
            }
            break;
          case "processPage":
            // requestId is null in the insert wizard, so the redisplayed page keeps the insert or
            // update submit method that matches the flow.
            if (this.requestId == null) {
              this.m_objManageTMForm.setMethod("onInsert");
            } else {
              this.m_objManageTMForm.setMethod("onUpdate");
            }
            if (this.m_objManageTMForm.getCurrentPage().equalsIgnoreCase("general")) {
              this.m_objManageTMForm.setPageTitle("> General");
              // On the General tab the certificate validity flag is republished so the redisplayed
              // page shows the same validity state.
              this.request.getSession(false).setAttribute("CertValidate", this.m_objManageTMForm.isValidCert());
            }
            this.m_errorResult = this.m_objManageTMForm.getCurrentPage();
            break;
          case "update":
            this.m_errorResult = str_errorResult;
            break;
          case "pageOnClick":
            this.m_objManageTMForm.setMethod("onUpdate");
            this.m_errorResult = this.m_objManageTMForm.getCurrentPage();
            break;
        }
      }
    } catch (Exception ex) {
      this.m_logger.logException(ex.getLocalizedMessage(), ex);
    }
  }

  // Validates the form and returns the tab to redisplay. It returns validation_policy when
  // certificate issuance is enabled and that tab was submitted, and crl_settings when that tab was
  // submitted. Otherwise it sets the onUpdate method and returns the submitted tab, with
  // currentPage mapped to general. Each path validates exactly once.
  private String validateOnUpdate() throws Exception {
    if (this.m_objManageTMForm.isCertificateIssuance()
            && (this.m_objManageTMForm.getCurrentPage().equalsIgnoreCase("validation_policy"))) {
      this.m_objManageTMForm.validate(this, this.request.getSession(false));
      return "validation_policy";
    } else if ((this.m_objManageTMForm.getCurrentPage().equalsIgnoreCase("crl_settings"))) {
      this.m_objManageTMForm.validate(this, this.request.getSession(false));
      return "crl_settings";
    } else {
      this.m_objManageTMForm.validate(this, this.request.getSession(false));
      this.m_objManageTMForm.setMethod("onUpdate");
    }
    if (this.m_objManageTMForm.getCurrentPage().equalsIgnoreCase("currentPage")) {
      return "general";
    } else {
      return this.m_objManageTMForm.getCurrentPage();
    }
  }

  // List published as m_session_ConList by load and cleared by preload; no method here adds
  // entries to it.
  List m_con_list = new ArrayList<Object>();
  ServiceKey obj_serviceKey = null;
  boolean m_boolean_generatePKCS10 = true;

  /**
   * Stores the license status of the optional modules in the session.
   */
  private void loadLicensedModulesInfo() {
    boolean b_IsCrlManagerEnabled;
    boolean b_IsSigningServiceEnabled;
    boolean b_IsVerificationServiceEnabled;
    boolean b_IsXkmsServiceEnabled;
    boolean b_IsScvpServiceEnabled;
    boolean b_IsManageCaEnabled;
    b_IsCrlManagerEnabled = ASC_LicensingManager.isModuleEnabled("CRLMANAGER_SERVICE");
    b_IsSigningServiceEnabled = ASC_LicensingManager.isModuleEnabled("SIGNING_SERVICE");
    b_IsVerificationServiceEnabled = ASC_LicensingManager.isModuleEnabled("VERIFICATION_SERVICE");
    b_IsXkmsServiceEnabled = ASC_LicensingManager.isModuleEnabled("XKMS_SERVICE");
    b_IsScvpServiceEnabled = ASC_LicensingManager.isModuleEnabled("SCVP_SERVICE");
    b_IsManageCaEnabled = ASC_LicensingManager.isModuleEnabled("MANAGE_CAS");
    HttpSession obj_session = this.request.getSession(false);
    obj_session.setAttribute("CRLMANAGER_SERVICE", b_IsCrlManagerEnabled);
    obj_session.setAttribute("SIGNING_SERVICE", b_IsSigningServiceEnabled);
    obj_session.setAttribute("VERIFICATION_SERVICE", b_IsVerificationServiceEnabled);
    obj_session.setAttribute("XKMS_SERVICE", b_IsXkmsServiceEnabled);
    obj_session.setAttribute("SCVP_SERVICE", b_IsScvpServiceEnabled);
    obj_session.setAttribute("MANAGE_CAS", b_IsManageCaEnabled);
  }

  /**
   * @return the requestId
   */
  public String getRequestId() {
    return this.requestId;
  }

  /**
   * @param requestId the requestId to set
   */
  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  /**
   * Saves the information of the trusted authority.
   *
   * @return the result name
   * @throws Exception
   */
  public String insert() throws Exception {
    // The token check comes first, so a submission rejected by isValidToken changes neither the
    // session nor the stored authority.
    if (!this.isValidToken()) {
      return "notAuthorized";
    }
    HttpSession obj_session = this.request.getSession(false);
    // true means the certificate bytes arrived with this request; false means they were restored
    // from preCertFile in the session.
    boolean b_flag = true;
    if (obj_session.getAttribute("preCertFile") != null && m_objManageTMForm.getCertificateBytes() == null) {
      m_objManageTMForm.setCertificateBytes((byte[]) obj_session.getAttribute("preCertFile"));
      b_flag = false;
    }
    // The chain check runs only when the submitted page is the literal currentPage, and only when
    // the certificate is not yet marked trusted or came with this request. It is skipped entirely
    // in load mode.
    if (m_objManageTMForm.getCurrentPage().equalsIgnoreCase("currentPage")
            && (!m_objManageTMForm.isTrustedCertificate()
            || b_flag)) {
      if (!m_objManageTMForm.getChkMode().equals("load")) {
        // Marking the certificate trusted before checking means a later submission restored from
        // the session skips the check, unless the form's trusted flag is reset.
        m_objManageTMForm.setTrustedCertificate(true);
        try {
          X509Certificate obj_cert = new X509Certificate(m_objManageTMForm.getCertificateBytes());
          boolean is_selfSigned = ASC_Util.isCertificateSelfSigned(obj_cert);
          // Self-signed certificates are accepted without a chain; only the others must chain
          // through ASC_TrustManager.buildTrust.
          if (!is_selfSigned) {
            ASC_TrustManager obj_trustManager = new ASC_TrustManager(obj_cert);
            obj_trustManager.setLogManager(m_logger);

            if (!obj_trustManager.buildTrust()) {
              m_objManageTMForm.setMethod("onInsert");
              ASC_WebUtil.setActionMessage(this.request.getSession(false), "WARNING_MESSAGE",
                      "adss.console.tm.errorcode.22001");
              // The certificate is parked in preCertFile so the user can fix the trust chain and
              // resubmit without uploading it again.
              obj_session.setAttribute("preCertFile", m_objManageTMForm.getCertificateBytes());
              return "general";
            }
          }
        } catch (Exception ex) {
          // Parse or chain-building exceptions are only logged, and the insert proceeds with the
          // certificate as submitted.
          m_logger.logException(ex.getMessage(), ex);
        }
      }
    }
    if (m_objManageTMForm.getCertificateBytes() != null) {
      try {
        X509Certificate obj_certificate = new X509Certificate(m_objManageTMForm.getCertificateBytes());
        // The subject name stored with the authority always comes from the certificate's subject
        // DN, replacing anything typed on the form.
        m_objManageTMForm.setSubjectName(obj_certificate.getSubjectDN().toString());
      } catch (Exception ex) {
        m_logger.logException(ex.getMessage(), ex);
      }
    }
    Map<String, String> list_selTimestampAuths;
    Map<String, String> list_avlTimestampAuths;
    Map<String, String> list_finalList;
    // Turns the selected TSA ids into addresses. The selected and available session maps, both
    // keyed by id, are merged, with the available map written last so it wins on a shared id.
    // fillArray then picks the values of the chosen ids; for example, ids [3] against {3: addrA,
    // 5: addrB} give [addrA].
    if (m_objManageTMForm.getSelectedTsas() != null && m_objManageTMForm.getSelectedTsas().length > 0) {
      list_selTimestampAuths = (Map<String, String>) obj_session.getAttribute("m_sessionSelectedTsas");
      list_avlTimestampAuths = (Map<String, String>) obj_session.getAttribute("m_sessionAvailableTsas");
      list_finalList = new HashMap<String, String>();
      if (list_selTimestampAuths != null && !list_selTimestampAuths.isEmpty()) {
        list_finalList.putAll(list_selTimestampAuths);
      }
      if (list_avlTimestampAuths != null && !list_avlTimestampAuths.isEmpty()) {
        list_finalList.putAll(list_avlTimestampAuths);
      }
      m_objManageTMForm.setSelectedTsasNames(this.fillArray(list_finalList, m_objManageTMForm.getSelectedTsas()));
    }
    // The LDAP password is transformed with HouseKeeper.record and encoded as a string only for
    // the PARTITION download mode with a non-empty password. Other modes store the field unchanged
    // on insert.
    if ("PARTITION".equals(m_objManageTMForm.getDownloadAll())
            && !ASC_Util.isNullOrEmpty(m_objManageTMForm.getLdapPassword())) {
      m_objManageTMForm.setLdapPassword(ASC_Util
              .encodeToString(HouseKeeper.record(m_objManageTMForm.getLdapPassword().getBytes())));
    }
    this.setObjectHandler(null);

    // Persists the new authority through the TRUST_MANAGER module with operation INSERT, the
    // session user and the current time. The returned code selects the message further down.
    int result = this
            .processUpdate("ADSS.Module.TRUST_MANAGER", null, "INSERT", this.m_objManageTMForm,
                    (String) obj_session.getAttribute("user"), new Date(), this.m_strBeforeStateXML, this.request);
    // Blocks the request thread for two seconds before the authority is read back below.
    Thread.sleep(2000);
    m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
    try {
      // The authority is reloaded only to pick the success message: a trust type containing TSU
      // selects the ssl variant.
      TrustedAuthority load_ca = this.m_objActionDAO.getCA(m_objManageTMForm.getId());
      String str_customizeMessage = "manageca.update.success";
      String str_message = "ALERT_MESSAGE";

      if ((load_ca != null) && (load_ca.getTrustType().contains("TSU"))) {
        str_customizeMessage = "manageca.update.success.ssl";
      }

      // When another component set notCoreConnected to true, the success message becomes a warning
      // about the core. The flag is removed afterwards so it affects only this result.
      String str_notCoreConnected = (String) obj_session.getAttribute("notCoreConnected");

      if ((str_notCoreConnected != null) && str_notCoreConnected.equalsIgnoreCase("true")) {
        str_customizeMessage = "manageca.update.success.core.problem";
        str_message = "WARNING_MESSAGE";
      }
      // 2 = pending dual control, 1 = success, 3 = failure
      if (result == 2) {
        ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
      } else if (result == 1) {
        ASC_WebUtil.setActionMessage(this.request.getSession(false), str_message, str_customizeMessage);
      } else if (result == 3) {
        ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "22002");
      }
      obj_session.removeAttribute("notCoreConnected");
    } catch (Exception e) {
      // Rethrown so the framework handles it; the finally block still closes the DAO session.
      throw e;
    } finally {
      this.m_objActionDAO.clearSession();
      this.m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
    }
    return "insert";
  }

  /**
   * Preload.
   *
   * @return the string
   * @throws Exception
   */
  public String preload() throws Exception {
    HttpSession obj_session = this.request.getSession(false);
    this.a_isValidCert = true;
    // An expired TRUST_MANAGER licence ends the wizard before any DAO is opened, showing error
    // 22003 on the list page.
    boolean isExpired = ASC_LicensingManager.isModuleExpired("TRUST_MANAGER");
    if (isExpired) {
      ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "22003");
      return "list";
    }
    this.m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
    try {
      /*Reset form fields to default form fields values*/
      this.m_objManageTMForm.reset();

      this.m_objManageTMForm.setMode("insert");
      this.m_objManageTMForm.setId(null);
      this.m_objManageTMForm.setSubjectName(null);

      // All current authorities, published as m_sessionTAs for the pages' authority pickers.
      List<?> lstTAs = this.m_objActionDAO.getTrustedAuthorities();
      this.requestId = null;
      obj_session.removeAttribute("preCertFile");
      List lst_ResponseSignCert = m_objActionDAO
              .getServiceCertificatesList(ASC_PurposeEnum.OCSP_REQUEST_SIGNING);
      // Removed first so a signing certificate list from a previous visit is not shown when none
      // exist now.
      obj_session.removeAttribute("m_sessionResponseSignCert");
      if ((lst_ResponseSignCert != null) && (!lst_ResponseSignCert.isEmpty())) {
        obj_session.setAttribute("m_sessionResponseSignCert", lst_ResponseSignCert);
      }

      // preload marks the flow as not load; caCertificateAlias and insert use this to decide
      // whether to suggest an id and run the trust check.
      this.chkMode = "preload";
      this.m_objManageTMForm.setChkMode(this.chkMode);
      this.m_getActionMode = this.m_objManageTMForm.getMethod();
      this.m_objManageTMForm.setMethod("onInsert");
      obj_session.setAttribute("m_sessionTAs", lstTAs);
      // New authorities start with default certificate quality 2 and independent assurance level
      // 2.
      this.m_objManageTMForm.setDefaultCertQuality("2");
      this.m_objManageTMForm.setIndependentLevel(2);
      // Lists left in the session by an earlier load or wizard run are dropped so each tab starts
      // empty.
      obj_session.removeAttribute("m_sessionOcspResponder");
      obj_session.removeAttribute("m_sessionCRLProviders");
      obj_session.removeAttribute("m_sessionTargetPriAdd");
      obj_session.removeAttribute("m_sessionTargetSecAdd");
      obj_session.removeAttribute("m_session_ConList");
      obj_session.removeAttribute("m_sessionCQP");
      obj_session.removeAttribute("m_sessionAvailableTsas");
      obj_session.removeAttribute("m_sessionSelectedTsas");
      this.m_con_list.clear();
      obj_session.setAttribute("ChkMode", this.chkMode);
      obj_session.setAttribute("CertValidate", this.m_objManageTMForm.isValidCert());
      this.m_objManageTMForm.setCertificateIssuance(false);

      // Stored as the string FALSE; processPage parses it with Boolean.valueOf, and loadTabs
      // compares it case-insensitively.
      obj_session.setAttribute("CERTIFCIATE_ISSUANCE", "FALSE");
      this.m_objManageTMForm.setOcspResponder(false);
      this.m_objManageTMForm.setCrlIssuer(false);
      this.m_objManageTMForm.setTsa(false);

      this.m_objManageTMForm.setDownloadAll("FIRST");
      this.m_objManageTMForm.setMode("insert");
      if ((this.m_objManageTMForm.getNextPage()).equalsIgnoreCase("general")) {
        this.m_objManageTMForm.setPageTitle(" > General");
      }
      // Follows the USE_RT_DB global setting; only the value TRUE, in any case, turns on the
      // real-time database option and selects the directly-populated mode.
      String str_useRT = this.m_objActionDAO.loadGlobalSetting("USE_RT_DB").getParameterValue();
      if (str_useRT.equalsIgnoreCase("TRUE")) {
        this.m_objManageTMForm.setUseRealTimeFlag(true);
        this.m_objManageTMForm.setRealTimeDatabasePopulated("directly");
      } else {
        this.m_objManageTMForm.setUseRealTimeFlag(false);
      }
      this.m_objManageTMForm.setLocalAuthority(false);
      Map<String, String> availableTsas = new HashMap<>();
      // Maps each time stamping authority's id, as a string, to its address; the map is stored
      // only when at least one TSA exists.
      List<TimeStampingAuthority> list_tsas = this.m_objActionDAO.getTSAs();

      list_tsas.stream().forEach((TimeStampingAuthority obj_tsa) -> {

        availableTsas.put(String.valueOf(obj_tsa.getId()), obj_tsa.getAddress());

      });
      if (!availableTsas.isEmpty()) {
        obj_session.setAttribute("m_sessionAvailableTsas", availableTsas);
      }

      // to show the options
      this.setAvailableRevocationOptions(m_objManageTMForm, this.request);
      Map<String, String> map_crlOptions = (Map<String, String>) obj_session.getAttribute("session_availablePrimaryOptions");
      // The full option map becomes the preselected primary address list, and the available
      // primary options are replaced by an empty map. A new authority therefore starts with every
      // CRL option selected.
      obj_session.setAttribute("m_sessionTargetPriAdd", map_crlOptions);
      obj_session.setAttribute("session_availablePrimaryOptions", new HashMap<>());
      // The tab list is rebuilt for the insert flow, with General as the current and visited tab.
      this.m_objManageTMForm.setCurrentPage("general");
      loadTabs(this.request, this.m_objManageTMForm);
      setCurrentTab("general", this.request);
      markTabVisited("general", this.request);
      this.m_objManageTMForm.setKeepOldCRLsInDatabase(false);

    } catch (Exception e) {
      throw e;
    } finally {
      this.m_objActionDAO.clearSession();
      this.m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
    }
    return "preload";
  }

  String chkMode;
  String m_getActionMode;
  boolean m_chkSession_Id;
  String[] m_repositoryAddress;
  int m_startRecord;

  // Computes which revocation sources remain selectable for the primary and secondary methods and
  // stores them as code-to-label maps. For CRL the sources are CRL_CACHE (only when the CRL
  // manager is licensed) and CDP; for OCSP they are OCSP_CONFIG and AIA. For example, a licensed
  // CRL method with CDP already chosen leaves only {CRL_CACHE: Local CRL Cache}.
  private void setAvailableRevocationOptions(ASC_ManageTMForm a_form, HttpServletRequest a_request) {
    boolean b_IsCrlManagerEnabled = ASC_LicensingManager.isModuleEnabled("CRLMANAGER_SERVICE");
    Map<String, String> obj_lableValueMap = new HashMap<String, String>();


    obj_lableValueMap.put("CRL_CACHE", "Local CRL Cache");
    obj_lableValueMap.put("CDP", "CDP");
    obj_lableValueMap.put("OCSP_CONFIG", "Configured OCSP Addresses");
    obj_lableValueMap.put("AIA", "AIA");
    // Comma-separated list of CRL option codes stored on the form: CRL_CACHE,CDP when licensed,
    // otherwise CDP.
    String str_crlOpts = "CDP";
    Set<String> set_crlOptions = new HashSet<String>();
    if (b_IsCrlManagerEnabled) {
      set_crlOptions.add("CRL_CACHE");
      str_crlOpts = "CRL_CACHE," + str_crlOpts;
    }
    set_crlOptions.add("CDP");
    a_form.setCrlOptions(str_crlOpts);

    String str_ocspOpts = "OCSP_CONFIG,AIA";
    a_form.setOcspOptions(str_ocspOpts);
    Set<String> set_ocspOptions = new HashSet<String>();
    set_ocspOptions.add("OCSP_CONFIG");
    set_ocspOptions.add("AIA");
    // These stay null when the method is neither CRL nor OCSP or when no addresses were chosen,
    // and no session attribute is then set for that side.
    Set<String> set_primaryAvailableOptions = null;
    Set<String> set_secondaryAvailableOptions = null;
    if (a_form.getTargetPriMethod() != null && !a_form.getTargetPriMethod().isEmpty()) {
      if (a_form.getTargetPriMethod().equalsIgnoreCase("CRL")) {
        String[] arr_targetCrlAddresses = a_form.getTargetPriAddr();
        if (arr_targetCrlAddresses != null) {
          Set<String> set_crlOptionsDB = new HashSet<String>(Arrays.asList(arr_targetCrlAddresses));
          set_primaryAvailableOptions = new HashSet<String>(set_crlOptions);
          set_primaryAvailableOptions.removeAll(set_crlOptionsDB);
        }
      } else if (a_form.getTargetPriMethod().equalsIgnoreCase("OCSP")) {
        String[] arr_targetOcspAddresses = a_form.getTargetPriAddr();
        if (arr_targetOcspAddresses != null) {
          Set<String> set_ocspOptionsDB = new HashSet<String>(Arrays.asList(arr_targetOcspAddresses));
          set_primaryAvailableOptions = new HashSet<String>(set_ocspOptions);
          set_primaryAvailableOptions.removeAll(set_ocspOptionsDB);
        }
      }
    } else {
      // With no primary method chosen, every CRL option counts as available.
      set_primaryAvailableOptions = new HashSet<String>(set_crlOptions);
    }

    // A missing, empty or NONE secondary method offers the full CRL option set.
    if (a_form.getTargetSecMethod() != null && !a_form.getTargetSecMethod().isEmpty() && !a_form.getTargetSecMethod().equalsIgnoreCase("NONE")) {
      if (a_form.getTargetSecMethod().equalsIgnoreCase("CRL")) {
        String[] arr_targetCrlAddresses = a_form.getTargetSecAddr();
        if (arr_targetCrlAddresses != null) {
          Set<String> set_crlOptionsDB = new HashSet<String>(Arrays.asList(arr_targetCrlAddresses));
          set_secondaryAvailableOptions = new HashSet<String>(set_crlOptions);
          set_secondaryAvailableOptions.removeAll(set_crlOptionsDB);
        }
      } else if (a_form.getTargetSecMethod().equalsIgnoreCase("OCSP")) {
        String[] arr_targetOcspAddresses = a_form.getTargetSecAddr();
        if (arr_targetOcspAddresses != null) {
          Set<String> set_ocspOptionsDB = new HashSet<String>(Arrays.asList(arr_targetOcspAddresses));
          set_secondaryAvailableOptions = new HashSet<String>(set_ocspOptions);
          set_secondaryAvailableOptions.removeAll(set_ocspOptionsDB);
        }
      }
    } else {
      set_secondaryAvailableOptions = new HashSet<String>(set_crlOptions);
    }

    Map<String, String> list_primary = new HashMap<String, String>();
    if (set_primaryAvailableOptions != null && !set_primaryAvailableOptions.isEmpty()) {

      for (String str_option : set_primaryAvailableOptions) {
        if (str_option != null) {
          // Converts each remaining code to its display label, producing the map the selection
          // list renders.
          list_primary.put(str_option, obj_lableValueMap.get(str_option));
        }
      }
    }
    Map<String, String> list_secondary = new HashMap<String, String>();
    if (set_secondaryAvailableOptions != null && !set_secondaryAvailableOptions.isEmpty()) {

      for (String str_option : set_secondaryAvailableOptions) {
        if (str_option != null) {
          list_secondary.put(str_option, obj_lableValueMap.get(str_option));
        }
      }
    }
    // Both attributes are removed first, so an empty result leaves no stale options from an
    // earlier call.
    a_request.getSession(false).removeAttribute("session_availablePrimaryOptions");
    a_request.getSession(false).removeAttribute("session_availableSecondaryOptions");

    if (list_primary.size() > 0) {
      a_request.getSession(false).setAttribute("session_availablePrimaryOptions", list_primary);
    }
    if (list_secondary.size() > 0) {
      a_request.getSession(false).setAttribute("session_availableSecondaryOptions", list_secondary);
    }

  }

    /**
     * Common method called when Trust Manager Console loads. All required
     * information is fetched from the database and is being loaded.
     */
    public String load() throws Exception {
        a_isValidCert = true;
        // The authority id comes from rdRequestID. When that parameter is absent, the authid
        // stored in the session by an earlier load or processPage is used instead, so the edit
        // page can be redisplayed without the parameter.
        requestId = request.getParameter("rdRequestID");
        m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");

        try {
            TrustedAuthority LOAD_CA;
            HttpSession obj_session = request.getSession(false);

            // Drops any certificate uploaded earlier in the session so the stored certificate is
            // shown; preCertFile is later replaced with that stored certificate.
            if (obj_session.getAttribute("preCertFile") != null) {
                obj_session.removeAttribute("preCertFile");
                m_objManageTMForm.setCertificateBytes(null);
            }

            // TAMPERED and PKCS11_DEVICE_CONNECTION_ERROR add a warning above the form; other
            // values add nothing.
            switch (m_objManageTMForm.getHmac()) {
                case "TAMPERED":
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
                    break;
                case "PKCS11_DEVICE_CONNECTION_ERROR":
                    ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                    break;
                default:
                    break;
            }
            // The submit method ends as onUpdate; the earlier load value is overwritten straight
            // away.
            m_objManageTMForm.setMethod("load");
            m_objManageTMForm.setMode("update");
            m_objManageTMForm.setMethod("onUpdate");
            
            m_objManageTMForm.setPreviousPage("general");
            // Address arrays are cleared so an authority with no stored addresses does not inherit
            // those of the previously edited one.
            m_objManageTMForm.setTargetPriAddr(null);
            m_objManageTMForm.setTargetSecAddr(null);
        

            if (requestId != null) {
                LOAD_CA = m_objActionDAO.getCA(requestId);
                obj_session.setAttribute("authid", requestId);
            } else {
                LOAD_CA = m_objActionDAO.getCA(obj_session.getAttribute("authid").toString());
                obj_session.setAttribute("authid", LOAD_CA.getId());
            }

            m_objManageTMForm.setId(LOAD_CA.getId());
            m_objManageTMForm.setSubjectName(LOAD_CA.getSubjectName());

            ValidationPolicy obj_VP = LOAD_CA.getValidationPolicy();
            if (obj_VP != null) {
                // The form id is replaced by the validation policy's certification authority id.
                m_objManageTMForm.setId(obj_VP.getCertificationAuthorityId());
                m_objManageTMForm.setUseCurrentCrlForHV(Boolean.valueOf(obj_VP.getUseCurrentCrlForHV()));
                m_objManageTMForm.setTargetPriMethod(obj_VP.getTargetPrimaryRevMethod());
                m_objManageTMForm.setTargetSecMethod(obj_VP.getTargetSecondryRevMethod());

                obj_session.setAttribute("targetPrimaryMethod", obj_VP.getTargetPrimaryRevMethod());
                obj_session.setAttribute("targetSecondaryMethod", obj_VP.getTargetSecondryRevMethod());

                String[] arr_strTargetPriAddresses = null;
                // The stored comma-separated addresses are split for the form, and display labels
                // are substituted only in the session list. For example, CRL_CACHE,CDP under
                // method CRL gives the form [CRL_CACHE, CDP] and the page [Local CRL Cache, CDP].
                String strdbTargetPriAddress = obj_VP.getTargetPrimaryRevAddress();
                List lbList = new ArrayList();
                if (strdbTargetPriAddress != null) {
                    arr_strTargetPriAddresses = strdbTargetPriAddress.split(",");
                    m_objManageTMForm.setTargetPriAddr(arr_strTargetPriAddresses);

                    for (String strTargetPriAddressText : arr_strTargetPriAddresses) {
                        if (obj_VP.getTargetPrimaryRevMethod().equalsIgnoreCase("OCSP") && strTargetPriAddressText.equalsIgnoreCase("OCSP_CONFIG")) {
                            strTargetPriAddressText = "Configured OCSP Addresses";
                        }
                        if (obj_VP.getTargetPrimaryRevMethod().equalsIgnoreCase("CRL") && strTargetPriAddressText.equalsIgnoreCase("CRL_CACHE")) {
                            strTargetPriAddressText = "Local CRL Cache";
                        }
                        lbList.add(strTargetPriAddressText);
                    }
                }

                List lbTargetSecList = new ArrayList();
                // A secondary method of NONE leaves the secondary address list empty and the
                // form's secondary addresses null.
                if (!obj_VP.getTargetSecondryRevMethod().equalsIgnoreCase("NONE")) {
                    String[] arr_strTargetSecAddresses = null;
                    String strdbTargetSecAddress = obj_VP.getTargetSecondryRevAddress();
                    if (strdbTargetSecAddress != null) {
                        arr_strTargetSecAddresses = strdbTargetSecAddress.split(",");
                        m_objManageTMForm.setTargetSecAddr(arr_strTargetSecAddresses);

                        for (String strTargetSecAddressText : arr_strTargetSecAddresses) {
                            if (obj_VP.getTargetSecondryRevMethod().equalsIgnoreCase("OCSP") && strTargetSecAddressText.equalsIgnoreCase("OCSP_CONFIG")) {
                                strTargetSecAddressText = "Configured OCSP Addresses";
                            }
                            if (obj_VP.getTargetSecondryRevMethod().equalsIgnoreCase("CRL") && strTargetSecAddressText.equalsIgnoreCase("CRL_CACHE")) {
                                strTargetSecAddressText = "Local CRL Cache";
                            }
                            lbTargetSecList.add(strTargetSecAddressText);
                        }
                    }
                }

                obj_session.removeAttribute("m_sessionTargetPriAdd");
                obj_session.removeAttribute("m_sessionTargetSecAdd");
                if (!lbList.isEmpty()) {
                    obj_session.setAttribute("m_sessionTargetPriAdd", lbList);
                }
                if (!lbTargetSecList.isEmpty()) {
                    obj_session.setAttribute("m_sessionTargetSecAdd", lbTargetSecList);
                }
                // Run after the form's addresses are set so the available options exclude the
                // sources already chosen.
                this.setAvailableRevocationOptions(m_objManageTMForm, request);

                // Stored flags are TRUE or FALSE strings; each boolean has a matching 1 or 0
                // enable field that the page checkboxes use.
                if (obj_VP.getCheckResponderRev().equalsIgnoreCase("TRUE")) {
                    m_objManageTMForm.setCheckResRevocation(true);
                    m_objManageTMForm.setEnableResponderRevocation(1);
                } else {
                    m_objManageTMForm.setCheckResRevocation(false);
                    m_objManageTMForm.setEnableResponderRevocation(0);
                }

                // For a local CA, the stored value CHECK_GOOD means the CA's issuance is checked
                // before a good status is returned; any other value turns that check off.
                if (isLocalCA(LOAD_CA)) {
                    m_objManageTMForm.setLocalAuthority(true);
                    String str_useRealTimeRevocation = obj_VP.getUseRealTimeRevocation();
                    if (str_useRealTimeRevocation.equalsIgnoreCase("CHECK_GOOD")) {
                        m_logger.logDebug("Check certificate is issued by CA before responding good status");
                        m_objManageTMForm.setCheckCertificateIssued(true);
                    } else {
                        m_objManageTMForm.setCheckCertificateIssued(false);
                        m_logger.logDebug("No check certificate is issued by CA before responding good status");
                    }
                } else {
                    m_objManageTMForm.setLocalAuthority(false);
                }
                // A local CA never uses the real-time database option. Other authorities follow
                // the USE_RT_DB global setting.
                if (isLocalCA(LOAD_CA)) {
                    m_objManageTMForm.setUseRealTimeFlag(false);
                } else if (m_objActionDAO.loadGlobalSetting("USE_RT_DB").getParameterValue().equalsIgnoreCase("TRUE")) {
                    
                    m_objManageTMForm.setUseRealTimeFlag(true);
                    if (obj_VP.getUseRealTimeRevocation().equalsIgnoreCase("TRUE")) {
                        m_objManageTMForm.setRealTimeRevocationType(obj_VP.getCheckCertStatusType());
                        // For white-list checking, the stored table name goes to tableName when
                        // the table already existed (EXISTING) or to autoTableName when it was
                        // created automatically (AUTO). Other values set neither.
                        if (obj_VP.getCheckCertStatusType() != null && obj_VP.getCheckCertStatusType().equals("WHITE_LIST_CHECK")) {
                            m_objManageTMForm.setCreateTable(obj_VP.getCreateTable());
                            switch (obj_VP.getCreateTable()) {
                                case "EXISTING":
                                    m_objManageTMForm.setTableName(obj_VP.getTableName());
                                    break;
                                case "AUTO":
                                    m_objManageTMForm.setAutoTableName(obj_VP.getTableName());
                                    break;
                            }

                        }

                    }

                } else {
                    m_objManageTMForm.setUseRealTimeFlag(false);

                }

                // Boolean.valueOf is true only for TRUE in any case, so a local CA's CHECK_GOOD
                // value reads as false here.
                m_objManageTMForm.setUseRealTimeRevocationDB(Boolean.valueOf(obj_VP.getUseRealTimeRevocation()));

                // Black-list checking with real time enabled fills the form's related fields from
                // the real-time database; any failure there is only logged.
                if (m_objManageTMForm.isUseRealTimeRevocationDB() && m_objManageTMForm.isUseRealTimeFlag() && obj_VP.getCheckCertStatusType()
                        != null && !obj_VP.getCheckCertStatusType().isEmpty() && obj_VP.getCheckCertStatusType().equals("BLACK_LIST_CHECK")) {
                    Connection obj_connnection = null;
                    try {
                        obj_connnection = m_objActionDAO.getConnection();
                        ASC_RpConsoleDAO obj_rpConsoleDAO = new ASC_RpConsoleDAO();
                        obj_rpConsoleDAO.executeQueryRecord(obj_connnection, m_objManageTMForm);
                    } catch (Exception ex) {
                        m_logger.logException(ex.getMessage(), ex);
                    }
                }

            }

            // An input folder of dummy marks a database populated directly, so every utility
            // folder and batch field is cleared. Any other folder selects the utility mode, and no
            // folder selects directly.
            if (m_objManageTMForm.getInputFolderPath() != null && m_objManageTMForm.getInputFolderPath().equalsIgnoreCase("dummy")) {
                m_objManageTMForm.setRealTimeDatabasePopulated("directly");
                m_objManageTMForm.setInputFolderPath(null);
                m_objManageTMForm.setProcessedFolderPath(null);
                m_objManageTMForm.setErrorFolderPath(null);
                m_objManageTMForm.setTempFolderPath(null);
                m_objManageTMForm.setIdleSleepTime(0);
                m_objManageTMForm.setBatchSize(0);
                m_objManageTMForm.setFileExtensionFilter(null);
                m_objManageTMForm.setFileNameFilter(null);
                m_objManageTMForm.setRevocReqProcessGracePeriod(0);

            } else if (m_objManageTMForm.getInputFolderPath() != null && !m_objManageTMForm.getInputFolderPath().equalsIgnoreCase("dummy")) {

                m_objManageTMForm.setRealTimeDatabasePopulated("utility");

            } else {
                m_objManageTMForm.setRealTimeDatabasePopulated("directly");
            }

            // The TARGET OCSP request template fills the nonce, hash, locator, signing, authority
            // check, timeout and threshold fields. When there is no template, those fields keep
            // their current form values.
            OcspTemplate obj_targetOcspTemplate = m_objActionDAO.getOcspTemplate(LOAD_CA.getId(), "TARGET");
            if (obj_targetOcspTemplate != null) {
                if (obj_targetOcspTemplate.getNonce().equalsIgnoreCase("TRUE")) {
                    m_objManageTMForm.setTargetNonce(true);
                    m_objManageTMForm.setEnableTargetNonce(1);
                } else {
                    m_objManageTMForm.setTargetNonce(false);
                    m_objManageTMForm.setEnableTargetNonce(0);
                }
                
                if(obj_targetOcspTemplate.getHashAlgo() != null) {
                    m_objManageTMForm.setHashAlgo(obj_targetOcspTemplate.getHashAlgo());                   
                } else {
                    // A template without a hash algorithm shows this fixed OID string.
                    m_objManageTMForm.setHashAlgo("2.16.840.1.101.3.4.2.1");
                }
                if (obj_targetOcspTemplate.getServiceLocator().equalsIgnoreCase("TRUE")) {
                    m_objManageTMForm.setTargetServiceLocator(true);
                    m_objManageTMForm.setEnableTargetServiceLocator(1);
                } else {
                    m_objManageTMForm.setTargetServiceLocator(false);
                    m_objManageTMForm.setEnableTargetServiceLocator(0);
                }

                if (obj_targetOcspTemplate.getSignOcspRequest().equalsIgnoreCase("TRUE")) {
                    m_objManageTMForm.setTargetSignOCSPRequest(true);
                } else {
                    m_objManageTMForm.setTargetSignOCSPRequest(false);
                }

                if (obj_targetOcspTemplate.getPerformAuthorityCheck().equalsIgnoreCase("TRUE")) {
                    m_objManageTMForm.setTargetAuthorityCheck(true);
                    m_objManageTMForm.setEnableTargetAuthorityCheck(1);
                } else {
                    m_objManageTMForm.setTargetAuthorityCheck(false);
                    m_objManageTMForm.setEnableTargetAuthorityCheck(0);
                }

                m_objManageTMForm.setTargetResponseTimeout(obj_targetOcspTemplate.getResponseTimeOut());
                m_objManageTMForm.setTargetThreshold(obj_targetOcspTemplate.getThreshold());
            }

            CrlMaster objCrlMaster = LOAD_CA.getCrlMasterByCertificationAuthorityId();
            m_objManageTMForm.setDownloadAll(objCrlMaster.getDownloadAll());
            m_objManageTMForm.setUseDeltaCrl(Boolean.valueOf(objCrlMaster.getUseDeltaCrl()));

            m_objManageTMForm.setStatus(LOAD_CA.getStatus());

            // The stored certificate string's bytes become both the previous certificate and
            // preCertFile. processPage and update later compare a newly uploaded certificate
            // against this copy.
            byte[] cert = LOAD_CA.getCertificate().getBytes();
            m_objManageTMForm.setPrevCaCertificate(cert);
            obj_session.setAttribute("preCertFile", cert);

            String str_tt = LOAD_CA.getTrustType();
            str_tt = str_tt.toUpperCase();
            // The trust type is an ampersand-separated list of purposes, uppercased first. Every
            // purpose flag is reset and then set per token; for example, CI&CRL turns on
            // certificate issuance and CRL issuer and stores CERTIFCIATE_ISSUANCE as TRUE.
            String[] str_split = str_tt.split("&");
            int i = 0;

            m_objManageTMForm.setCertificateIssuance(false);
            m_objManageTMForm.setEnableCertificateIssuance(0);
            request.getSession(false).setAttribute("CERTIFCIATE_ISSUANCE", "FALSE");
            m_objManageTMForm.setCrlIssuer(false);
            m_objManageTMForm.setEnableCrlIssuer(0);
            m_objManageTMForm.setOcspResponder(false);
            m_objManageTMForm.setEnableOcspResponder(0);
            m_objManageTMForm.setTsa(false);
            m_objManageTMForm.setEnableTsa(0);
            m_objManageTMForm.setTrustSystemUser(false);
            m_objManageTMForm.setEnableTrustSystemUser(0);
            m_objManageTMForm.setVerifyMLSignerCert(false);
            while (i < str_split.length) {
                if (str_split[i].equalsIgnoreCase("CI")) {
                    m_objManageTMForm.setCertificateIssuance(true);
                    m_objManageTMForm.setEnableCertificateIssuance(1);
                    request.getSession(false).setAttribute("CERTIFCIATE_ISSUANCE", "TRUE");

                }
                if (str_split[i].equalsIgnoreCase("CRL")) {
                    m_objManageTMForm.setCrlIssuer(true);
                    m_objManageTMForm.setEnableCrlIssuer(1);
                }
                if (str_split[i].equalsIgnoreCase("OCSP")) {
                    m_objManageTMForm.setOcspResponder(true);
                    m_objManageTMForm.setEnableOcspResponder(1);
                }
                if (str_split[i].equalsIgnoreCase("TSA")) {
                    m_objManageTMForm.setTsa(true);
                    m_objManageTMForm.setEnableTsa(1);
                }
                if (str_split[i].equalsIgnoreCase("TSU")) {
                    m_objManageTMForm.setTrustSystemUser(true);
                    m_objManageTMForm.setEnableTrustSystemUser(1);
                }
                if (str_split[i].equalsIgnoreCase("ML")) {
                    m_objManageTMForm.setVerifyMLSignerCert(true);
                }

                i++;
            }

            Set set_certQualityConfig = LOAD_CA.getCertificateQualityProfiles();
            Iterator it = set_certQualityConfig.iterator();

            String str_DefaultQualityProfile = null;
            int strIndependentAssuranceLevel = 0;
            // DEFAULT gives the default quality as a string and INDEPENDENT_ASSURANCE gives the
            // independent level. A missing DEFAULT falls back to 2, while a missing independent
            // entry leaves the level at 0.
            while (it.hasNext()) {
                CertificateQualityProfile certQualityProfile = (CertificateQualityProfile) it.next();

                if (certQualityProfile.getComp_id().getPolicyId().equalsIgnoreCase("DEFAULT")) {
                    str_DefaultQualityProfile = Integer.toString(certQualityProfile.getQualityValue());

                } else if (certQualityProfile.getComp_id().getPolicyId().equalsIgnoreCase("INDEPENDENT_ASSURANCE")) {
                    strIndependentAssuranceLevel = certQualityProfile.getQualityValue();
                }
            }
            if (str_DefaultQualityProfile != null && !str_DefaultQualityProfile.equalsIgnoreCase("null")) {
                m_objManageTMForm.setDefaultCertQuality(str_DefaultQualityProfile);
            } else {
                m_objManageTMForm.setDefaultCertQuality("2");
            }

            m_objManageTMForm.setIndependentLevel(strIndependentAssuranceLevel);
            String strCertQualityProfile = "";
            int cqp_index = 0;

            Set set_certQualityConfig1 = LOAD_CA.getCertificateQualityProfiles();
            Iterator it1 = set_certQualityConfig1.iterator();
            // Counts every profile except DEFAULT, including INDEPENDENT_ASSURANCE; the count
            // sizes the array below.
            while (it1.hasNext()) {
                CertificateQualityProfile certQualityProfile = (CertificateQualityProfile) it1.next();

                if (!certQualityProfile.getComp_id().getPolicyId().equalsIgnoreCase("DEFAULT")) {
                    strCertQualityProfile = certQualityProfile.getComp_id().getPolicyId()+ " " +"["+ certQualityProfile.getQualityValue()+"]";
                    cqp_index++;
                }
            }

            Set set_certQualityConfig2 = LOAD_CA.getCertificateQualityProfiles();
            List lbCertQualityProfiles = new ArrayList();
            String[] arr_CertQualityProfile = null;
            if (cqp_index > 0) {
                arr_CertQualityProfile = new String[cqp_index];
            }
            int cqp_index1 = 0;
            Iterator it2 = set_certQualityConfig2.iterator();
            // Builds labels of the form policyId [value], for example 1.2.3 [4], for profiles
            // other than DEFAULT and INDEPENDENT_ASSURANCE. The labels are kept in the array for
            // the form and in the list for the page.
            while (it2.hasNext()) {
                CertificateQualityProfile certQualityProfile = (CertificateQualityProfile) it2.next();

                if (!certQualityProfile.getComp_id().getPolicyId().equalsIgnoreCase("DEFAULT") && !certQualityProfile.getComp_id().getPolicyId().equalsIgnoreCase("INDEPENDENT_ASSURANCE")) {

                    strCertQualityProfile = certQualityProfile.getComp_id().getPolicyId()+ " " +"["+ certQualityProfile.getQualityValue()+"]";
                    arr_CertQualityProfile[cqp_index1] = strCertQualityProfile;

                    lbCertQualityProfiles.add(arr_CertQualityProfile[cqp_index1]);
                    cqp_index1++;
                }
            }

            // Load list of OCSPResponder Addresses for Each Individual CA (Target Certificate)
            List set_OcspResonders = m_objActionDAO.getOcspResponders(LOAD_CA.getId());
            String str_OcspResponder = null;
            List lbTargetCertResponder = new ArrayList();
            int i_OcspResponderAddressForTargetCert = 0;
            Iterator it3 = set_OcspResonders.iterator();
            while (it3.hasNext()) {
                OcspResponder obj_OcspResponder = (OcspResponder) it3.next();
                str_OcspResponder = obj_OcspResponder.getComp_id().getOcspResponderAddress();

                lbTargetCertResponder.add(str_OcspResponder);

                i_OcspResponderAddressForTargetCert++;
            }

            if (i_OcspResponderAddressForTargetCert > 0) {
                String[] str_ocspResponderAddressForTargetCert = new String[lbTargetCertResponder.size()];
                for (int j = 0; j < lbTargetCertResponder.size(); j++) {
                    str_ocspResponderAddressForTargetCert[j] = (String) lbTargetCertResponder.get(j);
                }
                m_objManageTMForm.setOcspResponderAddress(str_ocspResponderAddressForTargetCert);
            } else {
                m_objManageTMForm.setOcspResponderAddress(null);
            }

            // Load list of CRL Providers Address for Each Individual CA (Target Certificate)
            List set_CRLProviders = m_objActionDAO.getCrlProviders(LOAD_CA.getId());
            String str_CRLProvider = null;
            int i_CrlProviders = 0;
            List lbTargetCRLProvider = new ArrayList();
            String crlProviders[] = new String[set_CRLProviders.size()];
            Iterator it4 = set_CRLProviders.iterator();
            while (it4.hasNext()) {
                CrlProvider obj_CRLProvider = (CrlProvider) it4.next();
                str_CRLProvider = obj_CRLProvider.getComp_id().getCrlAddress();

                lbTargetCRLProvider.add(obj_CRLProvider.getComp_id().getCrlAddress());
                crlProviders[i_CrlProviders] = str_CRLProvider;

                m_objManageTMForm.setCrlFilterQry(obj_CRLProvider.getCrlFilterQry());
                m_objManageTMForm.setLdapUserId(obj_CRLProvider.getLdapUserId());
                final String pass = obj_CRLProvider.getLdapPassword();
                if (pass != null && !pass.trim().equals("")) {
                    m_objManageTMForm.setLdapPassword(pass);
                } else {
                    m_objManageTMForm.setLdapPassword(null);
                }

                i_CrlProviders++;

            }
            m_objManageTMForm.setCrlResources(crlProviders);

            int index = 0;
            if (LOAD_CA.getCrlMasterByCertificationAuthorityId() != null) {
                // TRUE selects polling at the CRL's next update and FALSE selects a configurable
                // time; any other stored value leaves the radio choice unchanged.
                if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getPollingAtCrlNextUpdate().equalsIgnoreCase("TRUE")) {
                    m_objManageTMForm.setRdNextUpdate("UPDATETIME");
                } else if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getPollingAtCrlNextUpdate().equalsIgnoreCase("FALSE")) {
                    m_objManageTMForm.setRdNextUpdate("CONFIGUREABLETIME");
                }

                m_objManageTMForm.setPollingPeriod(Integer.toString(LOAD_CA.getCrlMasterByCertificationAuthorityId().getPollingPeriod()));
                if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getNextFetch() != null) {
                    String str_NextFetch = LOAD_CA.getCrlMasterByCertificationAuthorityId().getNextFetch().toString();
                    // Timestamp text ends in fractional seconds after the last dot, for example
                    // yyyy-mm-dd hh:mm:ss.0. Cutting at that dot leaves whole seconds for the
                    // form.
                    index = str_NextFetch.lastIndexOf(".");
                    String nextFetch = str_NextFetch.substring(0, index);
                    // When the stored value is the fixed 1900-01-01 midnight value or is empty,
                    // the current time is shown instead.
                    if (nextFetch.contains("1900-01-01 00:00:00") || nextFetch.isEmpty()) {
                        m_objManageTMForm.setNextFetch(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    } else {
                        m_objManageTMForm.setNextFetch(nextFetch);
                    }
                }
                if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getTimeout() != null) {
                    m_objManageTMForm.setTimeout(LOAD_CA.getCrlMasterByCertificationAuthorityId().getTimeout());
                } else {
                    // A missing CRL download timeout is shown as 5.
                    m_objManageTMForm.setTimeout(5);
                }

                if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getLastFetch() != null) {
                    m_objManageTMForm.setLastFetch(LOAD_CA.getCrlMasterByCertificationAuthorityId().getLastFetch().toString());
                }

                if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getCrlThisUpdate() != null) {
                    m_objManageTMForm.setCrlThisUpdate(LOAD_CA.getCrlMasterByCertificationAuthorityId().getCrlThisUpdate().toString());
                }

                if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getCrlNextUpdate() != null) {
                    m_objManageTMForm.setNextUpdate(LOAD_CA.getCrlMasterByCertificationAuthorityId().getCrlNextUpdate().toString());
                }

                if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getCrlNo() != null) {
                    m_objManageTMForm.setCurrentCRLNum(LOAD_CA.getCrlMasterByCertificationAuthorityId().getCrlNo());
                }

                if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getLastFetch() != null) {
                    m_objManageTMForm.setLastCRLFetchStatus(LOAD_CA.getCrlMasterByCertificationAuthorityId().getLastFetch().toString());
                }

                m_objManageTMForm.setCheckIssuerRevocation(Boolean.valueOf(LOAD_CA.getCrlMasterByCertificationAuthorityId().getCheckCrlIssuerRevocation()));
                m_objManageTMForm.setCacheCrl(Boolean.valueOf(LOAD_CA.getCrlMasterByCertificationAuthorityId().getCacheCrl()));
                m_objManageTMForm.setEnableCrlFreshnessPolicy(Boolean.valueOf(LOAD_CA.getCrlMasterByCertificationAuthorityId().getCheckCrlFreshness()));
                
                // Set value for CRL freshness policy
                if(m_objManageTMForm.isEnableCrlFreshnessPolicy())
                {
                    m_objManageTMForm.setFreshCrlPublishingPeriod(String.valueOf(LOAD_CA.getCrlMasterByCertificationAuthorityId().getFreshCrlPublishingPeriod()));
                }
                
                m_objManageTMForm.setEnableCrlPublishing(Boolean.valueOf(LOAD_CA.getCrlMasterByCertificationAuthorityId().getEnableCrlPublishing()));
                
                // Set value for CRL publishing
                if(m_objManageTMForm.isEnableCrlPublishing())
                {
                    m_objManageTMForm.setCrlPublishingAddress(LOAD_CA.getCrlMasterByCertificationAuthorityId().getCrlPublishingAddress());
                    m_objManageTMForm.setCrlFileName(LOAD_CA.getCrlMasterByCertificationAuthorityId().getCrlPublishingFileName());
                    m_objManageTMForm.setEnableCrlHistory(Boolean.valueOf(LOAD_CA.getCrlMasterByCertificationAuthorityId().getKeepCrlPublishingHistory()));
                }

                // A CRL whose next update time has passed is shown as EXPIRED, whatever status is
                // stored.
                if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getCrlNextUpdate() != null
                        && new java.util.Date().after(LOAD_CA.getCrlMasterByCertificationAuthorityId().getCrlNextUpdate())) {
                    m_objManageTMForm.setCurrentCRLStatus("EXPIRED");
                } else {
                    m_objManageTMForm.setCurrentCRLStatus(LOAD_CA.getCrlMasterByCertificationAuthorityId().getCrlStatus());
                }

                m_objManageTMForm.setUpdatePendingCRL(Boolean.valueOf(LOAD_CA.getCrlMasterByCertificationAuthorityId().getUseUpdatePendingCrl()));

                // With polling enabled, the stored retry period after a failure is shown;
                // otherwise, or when the flag is missing, the period defaults to 15.
                if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getPollingEnabled() != null) {
                    if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getPollingEnabled().equalsIgnoreCase("TRUE")) {
                        m_objManageTMForm.setPollingEnabled(true);
                        m_objManageTMForm.setChkPolling(1);
                        m_objManageTMForm.setPollingPeriodAfterFailure(Integer.toString(LOAD_CA.getCrlMasterByCertificationAuthorityId().getPollingPeriodAfterFailure()));
                    } else {
                        m_objManageTMForm.setPollingEnabled(false);
                        m_objManageTMForm.setChkPolling(0);
                        m_objManageTMForm.setPollingPeriodAfterFailure("15");
                    }
                } else {
                    m_objManageTMForm.setPollingPeriodAfterFailure("15");
                }
                // A configured indirect CRL issuer selects the CRL issuing mode and shows that
                // issuer's id; otherwise CRLs are treated as issued directly.
                if (LOAD_CA.getCrlMasterByCertificationAuthorityId().getTrustedAuthorityByIndirectCrlIssuer() != null) {
                    m_objManageTMForm.setIssueCRL("CRL");
                    m_objManageTMForm.setIndirectCRLIssuer(LOAD_CA.getCrlMasterByCertificationAuthorityId().getTrustedAuthorityByIndirectCrlIssuer().getId());
                } else {
                    m_objManageTMForm.setIssueCRL("DIRECT");
                }

                // A stored re-key CRL issuer turns the re-key option on and fills its value.
                if (LOAD_CA != null && LOAD_CA.getReKeyCACRLIssuer() != null) {
                    m_objManageTMForm.setReKeyCACRLIssuer(LOAD_CA.getReKeyCACRLIssuer());
                    m_objManageTMForm.setEnableReKeyCA(true);
                } else {
                    m_objManageTMForm.setEnableReKeyCA(false);
                }
                byte[] byte_certificate;

                byte_certificate = ASC_Util.decode(LOAD_CA.getCertificate());
                X509Certificate obj_x509Certificate = null;
                obj_x509Certificate = new X509Certificate(byte_certificate);

                // Collect the CA certificates that are issued by the loaded CA
                List<TrustedAuthority> lst_allTAs = m_objActionDAO.getTrustedAuthorities();
                
                List<TrustedAuthority> lst_finalTAs = null;
                obj_session.removeAttribute("m_lstCACerts"); 
                
                // Every trusted authority whose certificate verifies under the loaded CA's public
                // key is collected as issued by it. A self-signed loaded CA matches itself. Failed
                // checks are logged at debug level only.
                for(TrustedAuthority obj_trustedAuthority : lst_allTAs )
                {                        
                    byte[] certByteArr = ASC_Util.decode(obj_trustedAuthority.getCertificate());
                    X509Certificate obj_caCert = new   X509Certificate (certByteArr);
                    try {
                        m_logger.logDebug("verifing signature :::::::::::::::: " + obj_caCert.getSubjectDN().getName());
                        obj_caCert.verify(obj_x509Certificate.getPublicKey());
                        m_logger.logDebug("'" + obj_caCert.getSubjectDN().getName() + "' is issued by '" + obj_x509Certificate.getSubjectDN().getName() + "'");
                        if(lst_finalTAs==null)
                        {
                            lst_finalTAs = new ArrayList<TrustedAuthority>();
                        }
                        lst_finalTAs.add(obj_trustedAuthority);
                    }
                    catch (Exception ex)
                    {
                        m_logger.logDebug("'" + obj_caCert.getSubjectDN().getName() + "' is not issued by '" + obj_x509Certificate.getSubjectDN().getName() + "'");
                    }
                }
                // The m_lstCACerts attribute is removed first and set again only when at least one
                // issued authority was found.
                if(lst_finalTAs!=null) {
                    obj_session.setAttribute("m_lstCACerts", lst_finalTAs);
                }
                
                // Setting list of TAs
                List<TrustedAuthority> lstTAs = m_objActionDAO.getTrustedAuthorities();
                if(lstTAs != null && !lstTAs.isEmpty())
                {
                    obj_session.setAttribute("m_sessionTAs", lstTAs);
                }
                // The form itself is published as m_sessionCRLType, so pages reading that
                // attribute see later changes to the form.
                obj_session.setAttribute("m_sessionCRLType", m_objManageTMForm);

            }
            if (LOAD_CA.getServiceCertificateByOcspCertId() != null) {
                m_objManageTMForm.setOcspRequestSigningCertificate(LOAD_CA.getServiceCertificateByOcspCertId().getId());
            }

            AutoArchiveCrlSetting aacs = null;
            aacs = m_objActionDAO.getAutoArchiveCrlSetting(LOAD_CA.getId());
            if (aacs != null) {
                // The archive enable flag is stored as TRUE or FALSE, mirrored by an int and a
                // boolean. The delete flag is lowercased so archiveNow can read it with
                // Boolean.valueOf.
                if (aacs.getEnable().equalsIgnoreCase("TRUE")) {
                    m_objManageTMForm.setEnableArchiving(1);
                    m_objManageTMForm.setEnable(true);
                } else {
                    m_objManageTMForm.setEnableArchiving(0);
                    m_objManageTMForm.setEnable(false);
                }

                m_objManageTMForm.setFrequency("" + aacs.getFrequency());
                m_objManageTMForm.setRecordLife("" + aacs.getRecordLife());
                m_objManageTMForm.setTime("" + aacs.getTime());
                m_objManageTMForm.setFilePath("" + aacs.getFilePath());
                m_objManageTMForm.setDeleteArchiveRecords(aacs.getDeleteRecords().toLowerCase());

            }

            Map<String, String> availableTsas = new HashMap<>();
            // Every TSA as id to address. The authority's own TSA links supply the selected map
            // and the selectedTsas id array.
            List<TimeStampingAuthority> list_tsa = m_objActionDAO.getTSAs();
            list_tsa.stream().forEach((obj_tsa) -> {               
                availableTsas.put(String.valueOf(obj_tsa.getId()), obj_tsa.getAddress());
            });

            Set set_tsaList = LOAD_CA.getTrustedAuthorityTsas();
            Map<String, String> lbTargetTsa = new HashMap<>();
            String[] selectedTsas = new String[set_tsaList.size()];
            int i_tsaCount = 0;
            Iterator it5 = set_tsaList.iterator();
            while (it5.hasNext()) {
                TrustedAuthorityTsa obj_tsa = (TrustedAuthorityTsa) it5.next();

                lbTargetTsa.put(String.valueOf(obj_tsa.getComp_id().getTimeStampingAuthorityId()), obj_tsa.getTimestampingAuthority().getAddress());
                selectedTsas[i_tsaCount++] = String.valueOf(obj_tsa.getComp_id().getTimeStampingAuthorityId());

            }

            m_objManageTMForm.setSelectedTsas(selectedTsas);
            m_objManageTMForm.setPageTitle(" > General");
           
            // Session lists from an earlier visit are removed before being republished, so a list
            // that is now empty does not show stale entries.
            obj_session.removeAttribute("m_sessionOcspResponder");
            obj_session.removeAttribute("m_sessionCQP");
            obj_session.removeAttribute("m_sessionlstVID");
            obj_session.removeAttribute("m_sessionCRLProviders");
            obj_session.removeAttribute("m_session_ConList");
            obj_session.removeAttribute("m_sessionSelectedTsas");
            obj_session.removeAttribute("m_sessionAvailableTsas");
            chkMode = "load";
            obj_session.removeAttribute("m_sessionCQP");
            // The quality profile array and list are set only when at least one profile other than
            // DEFAULT and INDEPENDENT_ASSURANCE exists; otherwise the form's policy ids are
            // cleared.
            if (!lbCertQualityProfiles.isEmpty()) {
                m_objManageTMForm.setPolicyId(arr_CertQualityProfile);
                obj_session.setAttribute("m_sessionCQP", lbCertQualityProfiles);
            } else {
                m_objManageTMForm.setPolicyId(null);
            }
            if (!lbTargetCertResponder.isEmpty()) {
                obj_session.setAttribute("m_sessionOcspResponder", lbTargetCertResponder);
            }
            if (!lbTargetCRLProvider.isEmpty()) {
                obj_session.setAttribute("m_sessionCRLProviders", lbTargetCRLProvider);
            }

            if (!lbTargetTsa.isEmpty()) {
                obj_session.setAttribute("m_sessionSelectedTsas", lbTargetTsa);
            }
            if (!availableTsas.isEmpty()) {
                // The available TSA list excludes those already linked to the authority; see
                // makeAvailableTsaList.
                request.getSession(false).setAttribute("m_sessionAvailableTsas", makeAvailableTsaList(availableTsas, lbTargetTsa));
            }

            obj_session.setAttribute("m_session_ConList", m_con_list);
            m_objManageTMForm.setChkMode(chkMode);
            obj_session.setAttribute("ChkMode", chkMode);

            List<String> lst_ResponseSignCert = m_objActionDAO.getServiceCertificatesList(ASC_PurposeEnum.OCSP_REQUEST_SIGNING);   
            
            obj_session.removeAttribute("m_sessionResponseSignCert");
            if(lst_ResponseSignCert!=null && !lst_ResponseSignCert.isEmpty()){
                obj_session.setAttribute("m_sessionResponseSignCert", lst_ResponseSignCert);
            }
            
            
            m_objManageTMForm.setValidCert(true);

            m_objManageTMForm.setSkip("FALSE");
            
            String str_keepOldCrl = LOAD_CA.getCrlMasterByCertificationAuthorityId().getKeepOldCRLs();
            if(str_keepOldCrl!=null && str_keepOldCrl.equalsIgnoreCase("TRUE")){
                m_objManageTMForm.setKeepOldCRLsInDatabase(true);
            }else{
                m_objManageTMForm.setKeepOldCRLsInDatabase(false);
            }
            // Tab 'currentPage' parameter for the tabbed UI
            m_objManageTMForm.setCurrentPage("general");
            
            // In update mode with certificate issuance FALSE, loadTabs reduces the wizard to the
            // General tab.
            loadTabs(request, m_objManageTMForm);
            setCurrentTab("general", request);
            
            m_strBeforeStateXML = null;
            // Snapshot of the form as loaded. update passes it to processUpdate as the state
            // before the change.
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageTMForm , null);
        } catch (Exception e) {          
            throw e;
        } finally {
            m_objActionDAO.clearSession();
            m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
        }
        return "load";
    }

	/**
	 * Collects the values of the profile list whose keys are among the given selected options.
	 */
	private String[] fillArray(Map<String, String> a_profileList, String[] a_strArrTimeStampAuth) {
		List<String> arr_timeStampingAuthrities = new ArrayList<>();
		a_profileList.forEach((key, value) -> {
			for(String strTimeStampAuth : a_strArrTimeStampAuth) {
				if(strTimeStampAuth.equalsIgnoreCase(key)) {
					arr_timeStampingAuthrities.add(value);
					break;
				}
			}
		});

		return arr_timeStampingAuthrities.toArray(new String[0]);
	}

	/**
	 * Returns the available entries whose values are not among the selected ones.
	 */
	public Map<String, String> makeAvailableTsaList(Map<String, String> a_availableMap, Map<String, String> a_selectedMap) {
		Map<String, String> obj_newList = new HashMap<>();
		for(Map.Entry<String, String> entry : a_availableMap.entrySet()) {
			boolean b_found = false;
			if(a_selectedMap.containsValue(entry.getValue())) {
				for(Map.Entry<String, String> obj_sel : a_availableMap.entrySet()) {
					if(obj_sel.getValue().equals(obj_sel.getValue())) {
						b_found = true;
						break;
					}
				}
			}

			if(!b_found) {
				obj_newList.put(entry.getKey(), entry.getValue());
			}
		}

		return obj_newList;
	}

	// Handles the Next button of the wizard. It rechecks the certificate on the General tab,
	// prepares defaults for the tab being entered, moves to the next tab and returns its name as
	// the result.
	public String processPage() throws Exception {
		HttpSession m_objSession = request.getSession(false);
		boolean b_flag = true;
		// The attribute must already have been stored by preload, load or pageOnClick; a missing
		// attribute makes toString throw.
		m_objManageTMForm.setCertificateIssuance(Boolean.valueOf(getRequestSession().getAttribute("CERTIFCIATE_ISSUANCE").toString()));
		if (!m_objManageTMForm.isCertificateIssuance()) {
			m_objManageTMForm.setEnableCertificateIssuance(0);
		}
		if (m_objSession.getAttribute("preCertFile") != null && m_objManageTMForm.getCertificateBytes() == null) {
			m_objManageTMForm.setCertificateBytes((byte[]) m_objSession.getAttribute("preCertFile"));
			b_flag = false;
		}
		// prevCaCertificate is set only by load, so this validity check applies to an edited
		// authority whose uploaded certificate differs from the stored one. An expired or
		// not-yet-valid replacement returns the user to General with warning 22009, with the
		// certificate kept in preCertFile.
		if (m_objManageTMForm.getCertificateBytes() != null && m_objManageTMForm.getPrevCaCertificate() != null) {
			try {
				X509Certificate obj_cert = new X509Certificate(m_objManageTMForm.getCertificateBytes());
				X509Certificate obj_prevCert = new X509Certificate(m_objManageTMForm.getPrevCaCertificate());
				if (!obj_prevCert.equals(obj_cert)) {
					try {
						obj_cert.checkValidity();
					} catch (CertificateNotYetValidException | CertificateExpiredException certificateNotYetValidException) {
						m_logger.logException(certificateNotYetValidException.getMessage(), certificateNotYetValidException);
						m_objManageTMForm.setCurrentPage("general");
						ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.tm.errorcode.22009");
						m_objSession.setAttribute("preCertFile", m_objManageTMForm.getCertificateBytes());
						return "general";
					}
				}
			} catch (Exception ex) {
				m_logger.logException(ex.getMessage(), ex);
			}
		}
		// In the insert flow the General tab builds the trust chain. On failure the certificate
		// stays in preCertFile but the form bytes are cleared, and the same tab is shown again.
		if (m_objManageTMForm.getCurrentPage().equalsIgnoreCase("general") && (!m_objManageTMForm.isTrustedCertificate() || b_flag) && !m_objManageTMForm.getMode().equals("update")) {
			m_objManageTMForm.setTrustedCertificate(true);
			try {
				X509Certificate obj_cert = new X509Certificate(m_objManageTMForm.getCertificateBytes());
				if (!buildTrust(obj_cert)) {
					m_objManageTMForm.setMethod("onInsert");
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.tm.errorcode.22001");
					m_objSession.setAttribute("preCertFile", m_objManageTMForm.getCertificateBytes());
					m_objManageTMForm.setCertificateBytes(null);
					return m_objManageTMForm.getCurrentPage();
				}
			} catch (Exception ex) {
				m_logger.logException(ex.getMessage(), ex);
			}
		} else if (m_objManageTMForm.getCertificateBytes() != null && m_objManageTMForm.getCurrentPage().equalsIgnoreCase("general") && (!m_objManageTMForm.isTrustedCertificate() || b_flag)
				&& m_objManageTMForm.getMode().equals("update")) {
			m_objManageTMForm.setTrustedCertificate(true);
			try {
				X509Certificate obj_cert = new X509Certificate(m_objManageTMForm.getCertificateBytes());
				if (!buildTrust(obj_cert)) {
					m_objManageTMForm.setMethod("onUpdate");
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "adss.console.tm.errorcode.22001");
					m_objSession.setAttribute("preCertFile", m_objManageTMForm.getCertificateBytes());
					return m_objManageTMForm.getCurrentPage();
				}
			} catch (Exception ex) {
				m_logger.logException(ex.getMessage(), ex);
			}
		} 
		m_objManageTMForm.setSkip("FALSE");
		// After a certificate is accepted on the insert General tab, the authorities it has issued
		// are collected for the next pages.
		if (m_objManageTMForm.getCurrentPage().equalsIgnoreCase("general") && m_objManageTMForm.getMode().equalsIgnoreCase("insert")) {
			validateCertificateSignature(request, m_objManageTMForm);
		}
		try {
			// HMAC integrity warnings apply only to stored authorities, so they are skipped while
			// inserting.
			if (!m_objManageTMForm.getMode().equalsIgnoreCase("insert")) {
				String str_hmac = m_objManageTMForm.getHmac();
				switch (str_hmac) {
				case "TAMPERED":
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
					break;
				case "PKCS11_DEVICE_CONNECTION_ERROR":
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
					break;
				}
			}		
			// The automatic white-list table name is computed once, from the real-time database
			// type and the base name CertStatus1, and kept on the session-scoped form. A lookup
			// failure is logged and leaves it empty.
			if (m_objManageTMForm.getAutoTableName() == null || m_objManageTMForm.getAutoTableName().isEmpty()) {
				m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
				Connection obj_connnection = null;
				try {
					obj_connnection = m_objActionDAO.getConnection();
					if (obj_connnection != null) {
						m_objManageTMForm.setAutoTableName(new ASC_RpConsoleDAO().verifyTableNameFoWhiteListCheck(obj_connnection, m_objActionDAO.loadGlobalSetting("RT_DB_TYPE").getParameterValue(), "CertStatus1"));
					}				
				} catch (Exception ex) {
					m_logger.logException("Failed to get available table name for real time revocation", ex);
				}
			}

			// Besides returning the next tab, getNextTab adds or removes the CRL Settings tab when
			// leaving Validation Policy.
			String str_nextPage = getNextTab(m_objManageTMForm, request);
			if (str_nextPage != null && str_nextPage.equalsIgnoreCase("validation_policy")) {
				// A new authority enters Validation Policy with CRL as the primary method and no
				// secondary method.
				if (m_objManageTMForm.getMode().equalsIgnoreCase("insert")) {
					m_objManageTMForm.setTargetPriMethod("CRL");
					m_objManageTMForm.setTargetSecMethod("NONE");
				}
				setOCSPAddresses(m_objManageTMForm, request);
			}
			if (str_nextPage != null && str_nextPage.equalsIgnoreCase("crl_settings")) {
				// A new authority enters CRL Settings with these defaults: no pending CRLs, a
				// configurable next fetch set to now, a 15 retry period, a timeout of 5, a polling
				// period of 30 and direct issuing.
				if (m_objManageTMForm.getMode().equalsIgnoreCase("insert")) {
					m_objManageTMForm.setUpdatePendingCRL(false);
					m_objManageTMForm.setRdNextUpdate("CONFIGUREABLETIME");
					m_objManageTMForm.setNextFetch(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					m_objManageTMForm.setPollingPeriodAfterFailure("15");
					m_objManageTMForm.setTimeout(5);
					m_objManageTMForm.setPollingPeriod("30");
					m_objManageTMForm.setIssueCRL("DIRECT");
				}
				String str_targetPriMethod = m_objManageTMForm.getTargetPriMethod();
				String str_targetSecMethod = m_objManageTMForm.getTargetSecMethod();
				// The local CRL cache option stays on unless the method is CRL alone with no
				// sources, or with one source other than CRL_CACHE. For example, [CDP] turns it
				// and polling off, [CRL_CACHE] or [CDP, CRL_CACHE] keeps it on, and an OCSP
				// primary method keeps it on.
				if (str_targetPriMethod != null && str_targetPriMethod.equalsIgnoreCase("CRL") && str_targetSecMethod != null && str_targetSecMethod.equalsIgnoreCase("NONE")) {
					String[] str_priAddress = m_objManageTMForm.getTargetPriAddr();
					if (str_priAddress != null && str_priAddress.length > 1) {
						m_objManageTMForm.setLocalCrlCache(true);
					} else if (str_priAddress != null && str_priAddress.length == 1) {
						if (str_priAddress[0].equalsIgnoreCase("CRL_CACHE")) {
							m_objManageTMForm.setLocalCrlCache(true);
						} else {
							m_objManageTMForm.setLocalCrlCache(false);
							m_objManageTMForm.setChkPolling(0);
						}
					} else {
						m_objManageTMForm.setLocalCrlCache(false);
					}
				} else {
					m_objManageTMForm.setLocalCrlCache(true);
				}
				if (m_objManageTMForm.getCrlResources() != null && m_objManageTMForm.getCrlResources().length > 0) {
					request.getSession(false).removeAttribute("m_sessionCRLProviders");
					request.getSession(false).setAttribute("m_sessionCRLProviders", m_objManageTMForm.getCrlResources());
				}
			}
			// authid is stored once per action instance, guarded by the flag; load falls back to
			// it when rdRequestID is absent.
			if (!m_chkSession_Id) {
				request.getSession(false).setAttribute("authid", m_objManageTMForm.getId());
				m_chkSession_Id = true;
			}
			// The checkbox int drives the boolean that is saved; pageOnClick performs the opposite
			// copy.
			if (m_objManageTMForm.getChkPolling() == 1) {
				m_objManageTMForm.setPollingEnabled(true);
			} else {
				m_objManageTMForm.setPollingEnabled(false);
			}
			if (requestId == null) {
				m_objManageTMForm.setMethod("onInsert");
			} else {
				m_objManageTMForm.setMethod("onUpdate");
			}			
			// On the last tab there is no next tab, so the wizard stays on the current one.
			if (str_nextPage == null) {
				str_nextPage = m_objManageTMForm.getCurrentPage();
			}
			tabsController(m_objManageTMForm, request, str_nextPage);
			markTabVisited(m_objManageTMForm.getNextPage(), request);
		} catch (Exception ex) {
			// Failures while preparing the next tab are logged, and the method still returns
			// whatever next page the form holds.
			m_logger.logException("", ex);
		} finally {
			// The null check covers requests in which no DAO was created on this action instance.
			if (m_objActionDAO != null) {
				m_objActionDAO.clearSession();
				m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
			}
		}		
		return m_objManageTMForm.getNextPage();
	}

	// Publishes as m_lstCACerts the trusted authorities whose certificates verify under the public
	// key of the form's certificate, that is, those it has issued. A failed signature check skips
	// only that authority. Any other error, such as an undecodable certificate, ends the scan and
	// is logged.
	private void validateCertificateSignature(HttpServletRequest a_request, ASC_ManageTMForm a_form) {
		ASC_ConsoleDAO obj_cosoleDao = null;
		try {
			X509Certificate obj_x509Certificate = new X509Certificate(a_form.getCertificateBytes());
			obj_cosoleDao = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
			List lst_allTAs = obj_cosoleDao.getTrustedAuthorities();
			List lst_finalTAs = null;
			a_request.getSession(false).removeAttribute("m_lstCACerts");
			for (Object lst_allTA : lst_allTAs) {
				TrustedAuthority obj_trustedAuthority = (TrustedAuthority) lst_allTA;
				byte[] certByteArr = ASC_Util.decode(obj_trustedAuthority.getCertificate());
				X509Certificate obj_caCert = new X509Certificate(certByteArr);
				try {
					m_logger.logDebug("verifing signature :::::::::::::::: " + obj_caCert.getSubjectDN().getName());
					obj_caCert.verify(obj_x509Certificate.getPublicKey());
					m_logger.logDebug("'" + obj_caCert.getSubjectDN().getName() + "' is issued by '" + obj_x509Certificate.getSubjectDN().getName() + "'");
					if (lst_finalTAs == null) {
						lst_finalTAs = new ArrayList<>();
					}
					lst_finalTAs.add(obj_trustedAuthority);
				} catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | SignatureException ex) {
					m_logger.logDebug("'" + obj_caCert.getSubjectDN().getName() + "' is not issued by '" + obj_x509Certificate.getSubjectDN().getName() + "'");
				}
			}
			if (lst_finalTAs != null) {
				a_request.getSession(false).setAttribute("m_lstCACerts", lst_finalTAs);
			}
		} catch (Exception exception) {
			m_logger.logException("", exception);
		} finally {
			if (obj_cosoleDao != null) {
				obj_cosoleDao.clearSession();
				obj_cosoleDao.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
			}
		}
	}

	// Builds the wizard tabs. General and Validation Policy always appear. CRL Settings appears
	// when the CRL manager is licensed, unless the primary method is OCSP with secondary NONE.
	// Advanced Settings appears when verification, signing or XKMS is licensed. In update or load
	// mode with certificate issuance FALSE, only General remains.
	private List loadTabs(HttpServletRequest a_request, ASC_ManageTMForm a_form) {
		boolean b_isCrlManagerEnabled = ASC_LicensingManager.isModuleEnabled("CRLMANAGER_SERVICE");
		boolean b_isVerificationEnabled = ASC_LicensingManager.isModuleEnabled("VERIFICATION_SERVICE");
		boolean b_isSigningEnabled = ASC_LicensingManager.isModuleEnabled("SIGNING_SERVICE");
		boolean b_isXkmsEnabled = ASC_LicensingManager.isModuleEnabled("XKMS_SERVICE");
		List list_menuItems = new ArrayList();
		list_menuItems.add(new ASC_PageTab("General", "general", false, false));
		list_menuItems.add(new ASC_PageTab("Validation Policy", "validation_policy", false, false));
		if (b_isCrlManagerEnabled) {
			if (a_form.getTargetPriMethod() == null || !a_form.getTargetPriMethod().equalsIgnoreCase("OCSP") || !a_form.getTargetSecMethod().equalsIgnoreCase("NONE")) {
				list_menuItems.add(new ASC_PageTab("CRL Settings", "crl_settings", false, false));
			}
		}
		if (b_isVerificationEnabled || b_isSigningEnabled || b_isXkmsEnabled) {
			list_menuItems.add(new ASC_PageTab("Advanced Settings", "advanced_settings", false, false));
		}
		if (a_request.getSession(false).getAttribute("CERTIFCIATE_ISSUANCE") != null) {
			if (a_request.getSession().getAttribute("CERTIFCIATE_ISSUANCE").toString().equalsIgnoreCase("FALSE") && (a_form.getMode().equalsIgnoreCase("UPDATE") || a_form.getMode().equalsIgnoreCase("LOAD"))) {
				list_menuItems = new ArrayList();
				list_menuItems.add(new ASC_PageTab("General", "general", false, false));
			}
		}
		// The tabs live in session_PageTabs, which setCurrentTab, markTabVisited, getNextTab and
		// getLastTab all read.
		a_request.getSession(false).setAttribute("session_PageTabs", list_menuItems);
		return list_menuItems;
	}

	// Marks the tabs whose page matches, ignoring case, as current and clears the flag on all
	// others. Nothing happens when no tab list is stored.
	private void setCurrentTab(String a_strTab, HttpServletRequest a_request) {
		ArrayList list_menuItems = (ArrayList) a_request.getSession(false).getAttribute("session_PageTabs");
		if (list_menuItems != null) {
			for (Object list_menuItem : list_menuItems) {
				ASC_PageTab objTab = (ASC_PageTab) list_menuItem;
				if (objTab.getTabPage().equalsIgnoreCase(a_strTab)) {
					objTab.setCurrentTab(true);
				} else {
					objTab.setCurrentTab(false);
				}
			}
		}
	}

	// Sets the visited flag on matching tabs; the flag is never cleared here, so it accumulates
	// over the wizard.
	private void markTabVisited(String a_strTab, HttpServletRequest a_request) {
		ArrayList list_menuItems = (ArrayList) a_request.getSession(false).getAttribute("session_PageTabs");
		if (list_menuItems != null) {
			for (Object list_menuItem : list_menuItems) {
				ASC_PageTab objTab = (ASC_PageTab) list_menuItem;
				if (objTab.getTabPage().equalsIgnoreCase(a_strTab)) {
					objTab.setVisited(true);
				}
			}
		}
	}

	// Returns the page of the tab after the form's current page, or null when the current tab is
	// last or unknown. When the current page is validation_policy, CRL Settings is first removed
	// if the revocation setup is OCSP with NONE, or inserted at position 2 if it is missing. For
	// example, general, validation_policy, crl_settings, advanced_settings from validation_policy
	// with OCSP and NONE gives advanced_settings.
	private String getNextTab(ASC_ManageTMForm a_form, HttpServletRequest a_request) {
		String str_nextPage = null;
		ArrayList list_menuItems = (ArrayList) a_request.getSession(false).getAttribute("session_PageTabs");
		if (list_menuItems != null) {
			if (a_form.getCurrentPage().equalsIgnoreCase("validation_policy")) {
				boolean b_crlSettingPageTabPresent = false;
				int j=0;
				for (j = 0; j < list_menuItems.size(); j++) {
					ASC_PageTab objLV = (ASC_PageTab) list_menuItems.get(j);					
					if (objLV.getTabPage().equalsIgnoreCase("crl_settings")) {
						b_crlSettingPageTabPresent = true;
						break;																
					}
				}
				// j is the index where the search stopped, which is the CRL Settings position
				// whenever that tab was found.
				if(a_form.getTargetPriMethod().equalsIgnoreCase("OCSP") && a_form.getTargetSecMethod().equalsIgnoreCase("NONE")) {
					if(b_crlSettingPageTabPresent) {
						list_menuItems.remove(j);
					}
				} else if(!b_crlSettingPageTabPresent) {
					list_menuItems.add(2, new ASC_PageTab("CRL Settings", "crl_settings", false, false));
				}				
			}
			int i = 0;
			// Stops one short of the end so that i + 1 is always a valid index.
			for (i = 0; i + 1 < list_menuItems.size(); i++) {
				ASC_PageTab objLV = (ASC_PageTab) list_menuItems.get(i);
				if (a_form.getCurrentPage().equalsIgnoreCase(objLV.getTabPage())) {
					objLV = (ASC_PageTab) list_menuItems.get(i + 1);
					str_nextPage = objLV.getTabPage();

					break;
				}
			}
			a_request.getSession(false).removeAttribute("session_PageTabs");
			a_request.getSession(false).setAttribute("session_PageTabs", list_menuItems);
			return str_nextPage;
		}
		return str_nextPage;
	}

	// Returns the page of the final tab so the page can tell whether the user is on the last step.
	private String getLastTab(ASC_ManageTMForm a_form, HttpServletRequest a_request) {
		String str_lastPage = null;
		ArrayList list_menuItems = (ArrayList) a_request.getSession(false).getAttribute("session_PageTabs");
		if (list_menuItems != null) {
			ASC_PageTab obj_lastPage = (ASC_PageTab) list_menuItems.get(list_menuItems.size() - 1);
			if (obj_lastPage != null) {
				str_lastPage = obj_lastPage.getTabPage();
			}
		}
		return str_lastPage;
	}

	// Runs getNextTab only for its tab-list adjustment and discards its result. It then makes the
	// given page both next and current, marks its tab, records the last tab and publishes the page
	// title.
	public void tabsController(ASC_ManageTMForm a_form, HttpServletRequest a_request, String a_strNextPage) {
		getNextTab(a_form, a_request);
		a_form.setNextPage(a_strNextPage);
		a_form.setCurrentPage(a_strNextPage);
		setCurrentTab(a_strNextPage, a_request);
		String str_lastPage = getLastTab(a_form, a_request);
		a_form.setLastPage(str_lastPage);
		a_request.getSession(false).setAttribute("pageTitle", a_form.getPageTitle());
	}
	
	// Self-signed certificates are accepted as trusted; others need a trust chain.
	private boolean buildTrust(X509Certificate m_cert) {
		boolean flag = false;
		if (!ASC_Util.isCertificateSelfSigned(m_cert)) {	
			ASC_TrustManager obj_trustManager = new ASC_TrustManager(m_cert);
			obj_trustManager.setLogManager(m_logger);
			if (obj_trustManager.buildTrust()) {
				flag = true;
			}
		} else {
			flag = true;
		}
		return flag;
	}

	// Shows the certificate of the authority named by rdRequestID by passing its stored
	// certificate string, through a ServiceCertificate, into a viewer stored as certInfo.
	public String viewCACertificate() throws Exception {
		requestId = request.getParameter("rdRequestID");
		HttpSession m_sessionViewCertificate = request.getSession(false);
		m_sessionViewCertificate.removeAttribute("certInfo");
		ASC_ConsoleDAO obj_actionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
		TrustedAuthority load_ca = obj_actionDAO.getCA(requestId);
		ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
		ServiceCertificate serviceCertificate = new ServiceCertificate();
		serviceCertificate.setCertificate(load_ca.getCertificate());
		viewer.loadCertificate(serviceCertificate.getCertificate());
		m_sessionViewCertificate.setAttribute("certInfo", viewer);
		obj_actionDAO.clearSession();
		obj_actionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
		return "view_certificate";
	}

	public String update() throws Exception
	{
		if(!isValidToken()){
			return "notAuthorized";
		}	
		// Uses the submitted polling flag: with polling off, no next fetch time is saved.
		if (!this.m_objManageTMForm.isPollingEnabled()) {
			this.m_objManageTMForm.setNextFetch("");
		}
		m_logger.logDebug("Rekey CA check box status form : " + this.m_objManageTMForm.isEnableReKeyCA());
		m_logger.logDebug("Rekey CA crl issuer value form : " + this.m_objManageTMForm.getReKeyCACRLIssuer());
		HttpSession m_objSession = this.request.getSession(false);
		// Recomputed so the revocation option lists are right if the update fails and the form is
		// redisplayed.
		setAvailableRevocationOptions(this.m_objManageTMForm, this.request);
		boolean b_flag = true;
		
		// Set CI flag from the stored trust type
		m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");		
		TrustedAuthority load_newCA=m_objActionDAO.getCA(this.m_objManageTMForm.getId());
		// Only a stored trust type beginning with CI enables certificate issuance here. For
		// example, CI&CRL enables it and CRL&CI does not.
		if (ASC_Util.isNullOrEmpty(load_newCA.getTrustType()) == false && load_newCA.getTrustType().startsWith("CI")) {
			// CI authorized
			m_objManageTMForm.setCertificateIssuance(true);
			m_objManageTMForm.setEnableCertificateIssuance(1);
		}
		else {
			// CI not authorized
			m_objManageTMForm.setCertificateIssuance(false);
			m_objManageTMForm.setEnableCertificateIssuance(0);
		}
		
		switch (this.m_objManageTMForm.getHmac()) {
		case "TAMPERED":
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
			break;

		case "PKCS11_DEVICE_CONNECTION_ERROR":
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			break;
			
		default:
			break;
		}
		// As in insert, false means the certificate came from the session rather than from this
		// request.
		if(m_objSession.getAttribute("preCertFile")!=null && m_objManageTMForm.getCertificateBytes() == null){
			m_objManageTMForm.setCertificateBytes((byte[]) m_objSession.getAttribute("preCertFile"));
			b_flag=false;
		}	
		// A replacement certificate that differs from the stored one must be currently valid.
		// Otherwise the DAO is closed and General is shown with warning 22009.
		if(this.m_objManageTMForm.getCertificateBytes() != null && this.m_objManageTMForm.getPrevCaCertificate() != null){
			try
			{
				X509Certificate obj_cert=new X509Certificate(this.m_objManageTMForm.getCertificateBytes());
				X509Certificate obj_prevCert=new X509Certificate(this.m_objManageTMForm.getPrevCaCertificate());
				if(!obj_prevCert.equals(obj_cert)){
					try
					{
						obj_cert.checkValidity();
					}catch(CertificateNotYetValidException | CertificateExpiredException obj_certificateException){
						m_logger.logException(obj_certificateException.getMessage(),obj_certificateException);
						this.m_objManageTMForm.setCurrentPage("general");
						ASC_WebUtil.setActionMessage(this.request.getSession(false), "WARNING_MESSAGE", "adss.console.tm.errorcode.22009");
						m_objSession.setAttribute("preCertFile",this.m_objManageTMForm.getCertificateBytes());
						m_objActionDAO.clearSession();
						m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
						return "general";	
					}
				}
			}catch(Exception ex){
				m_logger.logException(ex.getMessage(),ex);
			}
		}

		if (this.m_objManageTMForm.getChkPolling() == 1) {
			this.m_objManageTMForm.setPollingEnabled(true);
		}
		else {
			this.m_objManageTMForm.setPollingEnabled(false);
		}
		
		// The chain check runs only when the literal currentPage was submitted. On failure the DAO
		// is closed, the certificate is kept in preCertFile and General is shown again.
		if(this.m_objManageTMForm.getCertificateBytes() != null && this.m_objManageTMForm.getCurrentPage().equalsIgnoreCase("currentPage") && 
		   (!this.m_objManageTMForm.isTrustedCertificate()||b_flag)){
			this.m_objManageTMForm.setTrustedCertificate(true);			
			try
			{
				X509Certificate obj_cert=new X509Certificate(this.m_objManageTMForm.getCertificateBytes());
				if (!buildTrust(obj_cert)) {
					this.m_objManageTMForm.setMethod("onUpdate");
					ASC_WebUtil.setActionMessage(this.request.getSession(false), "WARNING_MESSAGE", "adss.console.tm.errorcode.22001");
					m_objSession.setAttribute("preCertFile",this.m_objManageTMForm.getCertificateBytes());
					m_objActionDAO.clearSession();
					m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
					return "general";
				}							
			}catch(Exception ex){
				m_logger.logException(ex.getMessage(),ex);
			} 
		}
				
		// With no new upload, the stored certificate from load is saved again unchanged.
		if (this.m_objManageTMForm.getCertificateBytes() == null) {
			this.m_objManageTMForm.setCertificateBytes(this.m_objManageTMForm.getPrevCaCertificate());
		}
		if (m_objSession.getAttribute("warning_message") != null) {
			m_objSession.removeAttribute("warning_message");
		}

		// The stored authority before the change; its status and trust type are compared with the
		// submitted values below.
		TrustedAuthority load_ca = m_objActionDAO.getCA(this.m_objManageTMForm.getId());

		if (this.m_objManageTMForm.getStatus().equalsIgnoreCase("ACTIVE")
				&& !load_ca.getStatus().equalsIgnoreCase(this.m_objManageTMForm.getStatus())) {
			m_logger.logInfo("Status changed to \'ACTIVE\' for CA \'" + this.m_objManageTMForm.getId() + "\'");
		}
		else if (this.m_objManageTMForm.getStatus().equalsIgnoreCase("INACTIVE")
				&& !load_ca.getStatus().equalsIgnoreCase(this.m_objManageTMForm.getStatus())) {
			m_logger.logInfo("Status changed to \'INACTIVE\' for CA \'" + this.m_objManageTMForm.getId() + "\'");
		}
		// In PARTITION mode a non-empty password is compared with each stored provider password.
		// When it equals one, the loop continues without touching it; otherwise it is passed
		// through HouseKeeper.record and encoded. Other download modes clear the LDAP user and
		// password.
		if (this.m_objManageTMForm.getDownloadAll().equals("PARTITION")) {
			if (ASC_Util.isNullOrEmpty(this.m_objManageTMForm.getLdapPassword()) == false) {
				List<CrlProvider> set_CRLProviders = m_objActionDAO.getCrlProviders(load_ca.getId());

				for (CrlProvider obj_crlProvider : set_CRLProviders) {
					String pass = obj_crlProvider.getLdapPassword();
					if (!ASC_Util.isNullOrEmpty(pass)) {
						if (this.m_objManageTMForm.getLdapPassword().equals(pass)) {
							continue;
						}
					}
					
					this.m_objManageTMForm.setLdapPassword(ASC_Util.encodeToString(HouseKeeper.record((this.m_objManageTMForm.getLdapPassword().getBytes()))));
				}
			}
		}
		else {
			this.m_objManageTMForm.setLdapPassword(null);
			this.m_objManageTMForm.setLdapUserId(null);
		}
		// The DAO is closed before processUpdate, and a fresh one is opened afterwards to read the
		// saved state.
		m_objActionDAO.clearSession();
		m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
		
		if (this.m_objManageTMForm.getSelectedTsas() != null && this.m_objManageTMForm.getSelectedTsas().length > 0) {
			Map<String, String> map_selTimestampAuths = (Map<String, String>) m_objSession.getAttribute("m_sessionSelectedTsas");
			Map<String, String> map_avlTimestampAuths = (Map<String, String>) m_objSession.getAttribute("m_sessionAvailableTsas");
			Map<String, String> map_finalList = new HashMap<String, String>();
			if (map_selTimestampAuths != null && map_selTimestampAuths.size() > 0) {
				map_finalList.putAll(map_selTimestampAuths);
			}
			if (map_avlTimestampAuths != null && map_avlTimestampAuths.size() > 0) {
				map_finalList.putAll(map_avlTimestampAuths);
			}
			this.m_objManageTMForm.setSelectedTsasNames(fillArray(map_finalList, this.m_objManageTMForm.getSelectedTsas()));
		}
		
		setObjectHandler(null);
		// Saves with operation UPDATE; the before-state snapshot comes from load.
		int result = processUpdate("ADSS.Module.TRUST_MANAGER", "", "UPDATE", this.m_objManageTMForm, (String) 
				m_objSession.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
		
		String str_customizeMessage = "manageca.update.success";
		String str_message = "ALERT_MESSAGE";
		
		m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
		load_newCA = m_objActionDAO.getCA(this.m_objManageTMForm.getId());
		// Adding or removing TSU in the trust type selects the ssl message. For example, CI
		// changed to CI&TSU gives manageca.update.success.ssl.
		if (load_ca != null) {
			if (load_ca.getTrustType().contains("TSU") && load_newCA != null) {
				if (!load_newCA.getTrustType().contains("TSU")) {
					str_customizeMessage = "manageca.update.success.ssl";
				}
			}
		}
		if (load_ca != null) {
			if (!load_ca.getTrustType().contains("TSU") && load_newCA != null) {
				if (load_newCA.getTrustType().contains("TSU")) {
					str_customizeMessage = "manageca.update.success.ssl";
				}
			}
		}	
		m_objActionDAO.clearSession();
		m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
		
		String str_notCoreConnected = (String) m_objSession.getAttribute("notCoreConnected");		
		if (str_notCoreConnected != null && str_notCoreConnected.equalsIgnoreCase("true")) {
			m_logger.logDebug("Core not connected");
			str_customizeMessage = "manageca.update.success.core.problem";
			str_message = "WARNING_MESSAGE";
		}
		
		String str_serviceNotConnected = (String) m_objSession.getAttribute("notServiceConnected");
		// When both flags are set, the service warning replaces the core warning, because it is
		// checked second.
		if (str_serviceNotConnected != null && str_serviceNotConnected.equalsIgnoreCase("true")) {
			m_logger.logDebug("Service not connected");
			str_customizeMessage = "manageca.update.success.service.problem";
			str_message = "WARNING_MESSAGE";
		}
		
		if (result == OPERATION_PENDING)
		{	
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "PENDING_MESSAGE", "dual.control.success");
		}
		else if (result == OPERATION_COMPLETED)
		{
			ASC_WebUtil.setActionMessage(this.request.getSession(false), str_message, str_customizeMessage);
		}
		else if (result == OPERATION_FAILED)
		{	
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "ERROR_MESSAGE", "22004");
		}
		
		// The connection flags and the target methods stored by load are removed so the next page
		// does not inherit them.
		m_objSession.removeAttribute("notCoreConnected");
		m_objSession.removeAttribute("notServiceConnected");
		m_objSession.removeAttribute("targetPrimaryMethod");
		m_objSession.removeAttribute("targetSecondaryMethod");
		
		return "update";
	}
	
	// Stores the service URL and service name in the session and starts an
	// ASC_TestingOcspUrlThread with the requested URL and hash algorithm. It returns test_url
	// without waiting for the thread.
	public String Testocspresponder() throws Exception
	{
		HttpSession obj_session = this.request.getSession(false);
		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL", this.m_objManageTMForm.getServiceURL());
		obj_session.removeAttribute("service");
		obj_session.setAttribute("service", this.request.getParameter("service"));
		
		ASC_TestingOcspUrlThread objTestingOcspUrlThread = new ASC_TestingOcspUrlThread(this.m_objManageTMForm, this.request.getParameter("urlAddress"),
              this.request.getParameter("hashAlgo"), obj_session);
		objTestingOcspUrlThread.start();
		return "test_url";
	}

	public String Testcrlresponder() throws Exception
	{
		String str_url = this.request.getParameter("urlAddress");
		// crlTimeOut must parse as an integer; otherwise Integer.valueOf throws and the action
		// fails.
		int crlReqTimeOut = Integer.valueOf(this.request.getParameter("crlTimeOut")).intValue();
		m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
		this.m_objManageTMForm.setUrlAddress(str_url);
		
		HttpSession obj_session = this.request.getSession(false);
		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL", this.m_objManageTMForm.getServiceURL());
		obj_session.removeAttribute("service");
		obj_session.setAttribute("service", this.request.getParameter("service"));
		
		// Any URL containing http is URL-encoded and tagged as http; every other URL is tagged as
		// ldap.
		if (str_url.contains("http")) {
			str_url=ASC_Util.encodeURL(str_url);
			this.request.setAttribute("server", "http");
		}
		else {
			this.request.setAttribute("server", "ldap");
		}
		// The configured indirect CRL issuer is looked up and passed to the test thread, which
		// starts in the background before this method returns.
		TrustedAuthority objTrustedAuthority = m_objActionDAO.getTrustAuthority(this.m_objManageTMForm.getIndirectCRLIssuer());
		
		ASC_TestingCrlURLThread objTestingCrlURLThread = new ASC_TestingCrlURLThread(this.m_objManageTMForm, m_objActionDAO, 
		         crlReqTimeOut, str_url, objTrustedAuthority, obj_session);

		objTestingCrlURLThread.start();
		m_objActionDAO.clearSession();
		m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
		return "test_url";
	}
				
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String viewCAServiceCertificate() throws Exception {
		this.requestId = this.request.getParameter("rdRequestID");
		String str_servceKeyType = this.request.getParameter("keyType");	
		HttpSession m_sessionViewCertificate = this.request.getSession(false);
		m_sessionViewCertificate.removeAttribute("certInfo");
		ASC_ConsoleDAO obj_actionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
		List lstServiceCert=obj_actionDAO.getServiceCertficate(this.requestId, str_servceKeyType);
		ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
		if(!lstServiceCert.isEmpty()){
			ServiceCertificate serviceCertificate=(ServiceCertificate)lstServiceCert.get(0);			
			serviceCertificate.setCertificate(serviceCertificate.getCertificate());
			if (serviceCertificate.getCertificate() != null &&  
					serviceCertificate.getCertificate().equalsIgnoreCase("null") == false) {
	            viewer.loadCertificate(serviceCertificate.getCertificate());
			}
	        m_sessionViewCertificate.setAttribute("certInfo", viewer);
			obj_actionDAO.clearSession();
			obj_actionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
	        return "view_certificate";
		}
		m_sessionViewCertificate.setAttribute("certInfo", viewer);
		obj_actionDAO.clearSession();
		obj_actionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
		return "view_certificate";
	}

	// Handles a direct tab click. It refreshes warnings, the automatic table name, CRL sources and
	// purpose flags from the submitted tab without moving forward, and returns the clicked tab as
	// the result.
	public String pageOnClick() throws Exception
	{
		
		switch (this.m_objManageTMForm.getHmac()) {
		case "TAMPERED":
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
			break;

		case "PKCS11_DEVICE_CONNECTION_ERROR":
			ASC_WebUtil.setActionMessage(this.request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			break;
			
		default:
			break;
		}
		
		// Same one-time automatic table name lookup as in processPage, but here the DAO is closed
		// straight away in its own finally block.
		if (this.m_objManageTMForm.getAutoTableName() == null || this.m_objManageTMForm.getAutoTableName().isEmpty()) {
			m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
			Connection obj_connnection = null;
			try {
				obj_connnection = m_objActionDAO.getConnection();
				if(obj_connnection != null) {
					this.m_objManageTMForm.setAutoTableName(new ASC_RpConsoleDAO().verifyTableNameFoWhiteListCheck(obj_connnection,m_objActionDAO.loadGlobalSetting("RT_DB_TYPE").getParameterValue(), "CertStatus1"));
				}
			} catch(Exception ex) {
				m_logger.logException("Failed to get available table name for real time revocation" , ex);
			} finally {
				m_objActionDAO.clearSession();
				m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
			}
		}			
		
		if( this.m_objManageTMForm.getCrlResources() != null && this.m_objManageTMForm.getCrlResources().length > 0)
		{
			request.getSession(false).removeAttribute("m_sessionCRLProviders");
			request.getSession(false).setAttribute("m_sessionCRLProviders", this.m_objManageTMForm.getCrlResources());
		}
		// Same local CRL cache rule as processPage, except that a single non-cache source does not
		// switch polling off here.
		if ( this.m_objManageTMForm.getCurrentPage()!=null &&
				this.m_objManageTMForm.getCurrentPage().equalsIgnoreCase("crl_settings")) {

			String str_targetPriMethod = this.m_objManageTMForm.getTargetPriMethod();
			String str_targetSecMethod = this.m_objManageTMForm.getTargetSecMethod();
			String[] str_priAddress = null;
			if(str_targetPriMethod!=null && str_targetPriMethod.equalsIgnoreCase("CRL") && 
					str_targetSecMethod!=null && str_targetSecMethod.equalsIgnoreCase("NONE")){
				str_priAddress = this.m_objManageTMForm.getTargetPriAddr();
				if (str_priAddress != null && str_priAddress.length > 1) {
					this.m_objManageTMForm.setLocalCrlCache(true);
				}
				else if (str_priAddress != null && str_priAddress.length == 1) {
					if (str_priAddress[0].equalsIgnoreCase("CRL_CACHE")) {
						this.m_objManageTMForm.setLocalCrlCache(true);
					}
					else {
						this.m_objManageTMForm.setLocalCrlCache(false);
					}
				}
				else {
					this.m_objManageTMForm.setLocalCrlCache(false);
				}
			}
			else {
				this.m_objManageTMForm.setLocalCrlCache(true);
			}
		}	
		
		/*** our trust source configuration ***/
		if(this.m_objManageTMForm.getCurrentPage().equalsIgnoreCase("general")) {
			if (this.m_objManageTMForm.getEnableCertificateIssuance() == 1) {			
				this.m_objManageTMForm.setCertificateIssuance(true);
				this.request.getSession(false).setAttribute("CERTIFCIATE_ISSUANCE","TRUE");
			}
			else {
				this.m_objManageTMForm.setCertificateIssuance(false);
				this.request.getSession(false).setAttribute("CERTIFCIATE_ISSUANCE","FALSE");
			}
			
			if (this.m_objManageTMForm.getEnableOcspResponder() == 1) {	
				this.m_objManageTMForm.setOcspResponder(true);
			}
			else {
				this.m_objManageTMForm.setOcspResponder(false);
			}
			
			if (this.m_objManageTMForm.getEnableTsa() == 1) {	
				this.m_objManageTMForm.setTsa(true);
			}
			else {
				this.m_objManageTMForm.setTsa(false);
			}
			
			if (this.m_objManageTMForm.getEnableCrlIssuer() == 1) {	
				this.m_objManageTMForm.setCrlIssuer(true);
			}
			else {
				this.m_objManageTMForm.setCrlIssuer(false);
			}
		}
		
		if(this.m_objManageTMForm.getCurrentPage().equalsIgnoreCase("advanced_settings")) {			
			setcertQualityConfig(this.m_objManageTMForm,request);
		}
		
		// The saved polling boolean drives the checkbox int, the reverse of the copy in
		// processPage and update.
		if (this.m_objManageTMForm.isPollingEnabled()) {
			this.m_objManageTMForm.setChkPolling(1);
		} else {
			this.m_objManageTMForm.setChkPolling(0);
		}	
		
		
		setCurrentTab(this.m_objManageTMForm.getCurrentPage(), this.request);
		this.m_objManageTMForm.setLastPage(getLastTab(this.m_objManageTMForm, this.request));
		return this.m_objManageTMForm.getCurrentPage();
	}

	// Publishes the chosen primary and secondary revocation sources as ordered code-to-label maps,
	// labelling CRL_CACHE and OCSP_CONFIG and labelling any other code with itself. For example,
	// [CRL_CACHE, CDP] gives {CRL_CACHE: Local CRL Cache, CDP: CDP}. A null array leaves that
	// side's session attribute unchanged.
	public void setVPTargetPrimaryAddresses(ASC_ManageTMForm manage_ca, HttpServletRequest request) {
		if (manage_ca.getTargetPriAddr() != null) {
			LinkedHashMap<String, String> lbMap = new LinkedHashMap<String, String>();
			String[] a_targetPriAddr = null;
			String label = null;
			a_targetPriAddr = manage_ca.getTargetPriAddr();
			for (String str_targetPriAddr : a_targetPriAddr) {
				label = null;
				String value = str_targetPriAddr;
				if (value.equalsIgnoreCase("CRL_CACHE")) {
					label = "Local CRL Cache";
					lbMap.put(str_targetPriAddr, label);

				} else if (value.equalsIgnoreCase("OCSP_CONFIG")) {
					label = "Configured OCSP Addresses";
					lbMap.put(str_targetPriAddr, label);
				} else {
					lbMap.put(str_targetPriAddr, str_targetPriAddr);
				}

			}
			request.getSession(false).removeAttribute("m_sessionTargetPriAdd");
			request.getSession(false).setAttribute("m_sessionTargetPriAdd", lbMap);
		}

		if (manage_ca.getTargetSecAddr() != null) {
			LinkedHashMap<String, String> lbMap = new LinkedHashMap<String, String>();
			String[] a_targetPriAddr = null;
			String label = null;
			a_targetPriAddr = manage_ca.getTargetSecAddr();
			for (String str_targetPriAddr : a_targetPriAddr) {
				label = null;
				String value = str_targetPriAddr;
				if (value.equalsIgnoreCase("CRL_CACHE")) {
					label = "Local CRL Cache";
					lbMap.put(str_targetPriAddr, label);

				} else if (value.equalsIgnoreCase("OCSP_CONFIG")) {
					label = "Configured OCSP Addresses";
					lbMap.put(str_targetPriAddr, label);
				} else {
					lbMap.put(str_targetPriAddr, str_targetPriAddr);
				}

			}
			request.getSession(false).removeAttribute("m_sessionTargetSecAdd");
			request.getSession(false).setAttribute("m_sessionTargetSecAdd", lbMap);
		}
	}

	@SuppressWarnings({ "unused", "unchecked" })
	public void setTSAforCA(ASC_ManageTMForm manage_ca, HttpServletRequest request) {
		if (this.requestId != null && manage_ca.getSelectedTsas() != null ) {
			Map<String, String> lbMap = new HashMap<String, String>();
			String[] a_tsaList = null;
			String label = null;
			a_tsaList = manage_ca.getSelectedTsas();
			for (String str_tsa : a_tsaList) {
				label = null;
				String value = str_tsa;
				if (value.equalsIgnoreCase("CRL_CACHE")) {
					label = "Local CRL Cache";
					lbMap.put(str_tsa, label);

				} else if (value.equalsIgnoreCase("OCSP_CONFIG")) {
					label = "Configured OCSP Addresses";
					lbMap.put(str_tsa, label);
				} else {
					lbMap.put(str_tsa, str_tsa);
				}

			}
			// Not Using this data yet
		}
	}

	// Copies the form's OCSP responder addresses into a session list; a null array leaves the
	// existing attribute in place.
	public void setOCSPAddresses(ASC_ManageTMForm manage_ca, HttpServletRequest request) {

		if (manage_ca.getOcspResponderAddress() != null) {
			List<String> lbTargetCertResponder = new ArrayList<String>();
			String[] arr_ocspResAddr = null;
			arr_ocspResAddr = manage_ca.getOcspResponderAddress();
			lbTargetCertResponder.addAll(Arrays.asList(arr_ocspResAddr));
		     request.getSession(false).removeAttribute("m_sessionOcspResponder");
		     request.getSession(false).setAttribute("m_sessionOcspResponder", lbTargetCertResponder);
		}
	}

	// Copies the form's policy id labels into m_sessionCQP, skipping null entries.
	public void setcertQualityConfig(ASC_ManageTMForm manage_ca, HttpServletRequest request) {

		if (manage_ca.getPolicyId() != null) {
			List<String> lbCertQualityProfiles = new ArrayList<String>();
			String[] arr_policyIds = null;
			arr_policyIds = manage_ca.getPolicyId();
			for (String str_policyId : arr_policyIds) {
				if (str_policyId != null) {
					lbCertQualityProfiles.add(str_policyId);
				}
			}
		     request.getSession(false).removeAttribute("m_sessionCQP");
		     request.getSession(false).setAttribute("m_sessionCQP", lbCertQualityProfiles);
		}
	}
	
	public String delete() throws Exception {

		// Token verification
		if(!isValidToken())
			return "notAuthorized";
		// As in load, a missing rdRequestID falls back to an id stored in the session, here under
		// deleteCAid.
		requestId = request.getParameter("rdRequestID");

		this.m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
		try {
			HttpSession m_session = request.getSession(false);
			TrustedAuthority load_ca = null;

			if (requestId != null) {
				load_ca = m_objActionDAO.getCA(requestId);
				m_session.setAttribute("deleteCAid", requestId);
			} else {
				load_ca = m_objActionDAO.getCA(m_session.getAttribute("deleteCAid").toString());
				m_session.setAttribute("deleteCAid", load_ca.getId());
			}

			// Entries are ordered by priority and the first is treated as the master machine. Its
			// CRL manager service is stopped for this authority using the signed-in user's
			// certificate; if that fails, error 23010 is shown and nothing is deleted. An empty
			// queue skips the stop.
			String query = "from CrlManagerServiceQueue as hac order by hac.priority asc";
			List<CrlManagerServiceQueue> list_masterSlaveServers = m_objActionDAO.loadByQuery(query);

			if (list_masterSlaveServers != null && !list_masterSlaveServers.isEmpty()) {
				String str_masterMachineName = list_masterSlaveServers.get(0).getMachineName();
				String str_userCert = ((ASC_UserInfo) m_session.getAttribute("UserInfoBean")).getCertificate();

				m_logger.logDebug("Master Machine : " + str_masterMachineName);
				ASC_ServiceManagerClient obj_serviceManagerClient = new ASC_ServiceManagerClient("CRLMANAGER", str_masterMachineName, str_userCert);

				obj_serviceManagerClient.setLogManager(m_logger);
				obj_serviceManagerClient.setServiceParameter(load_ca.getId().trim());

				if (!obj_serviceManagerClient.stop()) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "23010");
					return "delete";
				}
			}
			m_objManageTMForm.setId(load_ca.getId());
			m_objManageTMForm.setSubjectName(load_ca.getSubjectName());
			ValidationPolicy obj_VP = load_ca.getValidationPolicy();

			if (obj_VP != null) {

				// Real-time revocation tables of the policy are dropped first; a failure is logged
				// and the deletion continues.
				String str_dbType = m_objActionDAO.loadGlobalSetting("RT_DB_TYPE").getParameterValue();

				try {
					m_objActionDAO.dropTables(obj_VP.getCheckCertStatusType(), m_objManageTMForm, obj_VP, str_dbType);
				} catch (Exception ex) {
					m_logger.logException(ex.getMessage(), ex);
				}

				// From here the form is refilled from the stored authority so the before-state
				// snapshot describes what is being deleted.
				m_objManageTMForm.setId(obj_VP.getCertificationAuthorityId());
				m_objManageTMForm.setTargetPriMethod(obj_VP.getTargetPrimaryRevMethod());
				m_objManageTMForm.setTargetSecMethod(obj_VP.getTargetSecondryRevMethod());

				String[] strTargetPriAddresses = null;
				String strdbTargetPriAddress = obj_VP.getTargetPrimaryRevAddress();
				List<String> lbList = new ArrayList<String>();
				if (strdbTargetPriAddress != null) {
					strTargetPriAddresses = strdbTargetPriAddress.split(",");
					m_objManageTMForm.setTargetPriAddr(strTargetPriAddresses);
					for (String str_targetPriAddress : strTargetPriAddresses) {
						if (obj_VP.getTargetPrimaryRevMethod().equalsIgnoreCase("OCSP") && str_targetPriAddress.equalsIgnoreCase("OCSP_CONFIG")) {
							str_targetPriAddress = "Configured OCSP Addresses";
						}

						if (obj_VP.getTargetPrimaryRevMethod().equalsIgnoreCase("CRL") && str_targetPriAddress.equalsIgnoreCase("CRL_CONFIG")) {
							str_targetPriAddress = "Configured CRL Addresses";
						}

						lbList.add(str_targetPriAddress);
					}
				}

				List<String> lbTargetSecList = new ArrayList<String>();
				if (!obj_VP.getTargetSecondryRevMethod().equalsIgnoreCase("NONE")) {
					String[] strTargetSecAddresses = null;
					String strdbTargetSecAddress = obj_VP.getTargetSecondryRevAddress();
					if (strdbTargetSecAddress != null) {
						strTargetSecAddresses = strdbTargetSecAddress.split(",");
						m_objManageTMForm.setTargetSecAddr(strTargetSecAddresses);

						for (String str_targetSecAddress : strTargetSecAddresses) {
							if (obj_VP.getTargetSecondryRevMethod().equalsIgnoreCase("OCSP") && str_targetSecAddress.equalsIgnoreCase("OCSP_CONFIG")) {
								str_targetSecAddress = "Configured OCSP Addresses";
							}

							if (obj_VP.getTargetSecondryRevMethod().equalsIgnoreCase("CRL") && str_targetSecAddress.equalsIgnoreCase("CRL_CONFIG")) {
								str_targetSecAddress = "Configured CRL Addresses";
							}

							lbTargetSecList.add(str_targetSecAddress);
						}
					}
				}

				if (obj_VP.getCheckResponderRev().equalsIgnoreCase("TRUE")) {
					m_objManageTMForm.setCheckResRevocation(true);
					m_objManageTMForm.setEnableResponderRevocation(1);
				} else {
					m_objManageTMForm.setCheckResRevocation(false);
					m_objManageTMForm.setEnableResponderRevocation(0);
				}
			}

			OcspTemplate obj_targetOcspTemplate = m_objActionDAO.getOcspTemplate(load_ca.getId(), "TARGET");

			if (obj_targetOcspTemplate != null) {
				if (obj_targetOcspTemplate.getNonce().equalsIgnoreCase("TRUE")) {
					m_objManageTMForm.setTargetNonce(true);
					m_objManageTMForm.setEnableTargetNonce(1);
				} else {
					m_objManageTMForm.setTargetNonce(false);
					m_objManageTMForm.setEnableTargetNonce(0);
				}
				m_objManageTMForm.setHashAlgo(obj_targetOcspTemplate.getHashAlgo());
				if (obj_targetOcspTemplate.getServiceLocator().equalsIgnoreCase("TRUE")) {
					m_objManageTMForm.setTargetServiceLocator(true);
					m_objManageTMForm.setEnableTargetServiceLocator(1);
				} else {
					m_objManageTMForm.setTargetServiceLocator(false);
					m_objManageTMForm.setEnableTargetServiceLocator(0);
				}
				if (obj_targetOcspTemplate.getSignOcspRequest().equalsIgnoreCase("TRUE")) {
					m_objManageTMForm.setTargetSignOCSPRequest(true);
				} else {
					m_objManageTMForm.setTargetSignOCSPRequest(false);
				}

				if (obj_targetOcspTemplate.getPerformAuthorityCheck().equalsIgnoreCase("TRUE")) {
					m_objManageTMForm.setTargetAuthorityCheck(true);
					m_objManageTMForm.setEnableTargetAuthorityCheck(1);
				} else {
					m_objManageTMForm.setTargetAuthorityCheck(false);
					m_objManageTMForm.setEnableTargetAuthorityCheck(0);
				}
				m_objManageTMForm.setTargetResponseTimeout(obj_targetOcspTemplate.getResponseTimeOut());
				m_objManageTMForm.setTargetThreshold(obj_targetOcspTemplate.getThreshold());
			}
			m_objManageTMForm.setStatus(load_ca.getStatus());
			byte[] cert = load_ca.getCertificate().getBytes();
			m_objManageTMForm.setCertificateBytes(cert);

			String str_tt = load_ca.getTrustType();

			str_tt = str_tt.toUpperCase();
			String[] str_split = str_tt.split("&");

			// reset the trust purpose flags before applying the stored ones
			int i = 0;
			// Purpose flags are reset and then set from the trust type tokens, as in load, but
			// without the TSU purpose.
			m_objManageTMForm.setCertificateIssuance(false);
			request.getSession(false).setAttribute("CERTIFCIATE_ISSUANCE", "FALSE");
			m_objManageTMForm.setCrlIssuer(false);
			m_objManageTMForm.setOcspResponder(false);
			m_objManageTMForm.setTsa(false);

			for (; i < str_split.length; i++) {

				if (str_split[i].equalsIgnoreCase("CI")) {
					m_objManageTMForm.setCertificateIssuance(true);
					request.getSession(false).setAttribute("CERTIFCIATE_ISSUANCE", "TRUE");
					m_objManageTMForm.setEnableCertificateIssuance(1);
				}
				if (str_split[i].equalsIgnoreCase("CRL")) {
					m_objManageTMForm.setCrlIssuer(true);
					m_objManageTMForm.setEnableCrlIssuer(1);
				}
				if (str_split[i].equalsIgnoreCase("OCSP")) {
					m_objManageTMForm.setOcspResponder(true);
					m_objManageTMForm.setEnableOcspResponder(1);
				}
				if (str_split[i].equalsIgnoreCase("TSA")) {
					m_objManageTMForm.setTsa(true);
					m_objManageTMForm.setEnableTsa(1);
				}
				if (str_split[i].equalsIgnoreCase("ML")) {
					m_objManageTMForm.setVerifyMLSignerCert(true);
				}
			}

			Set set_certQuality = load_ca.getCertificateQualityProfiles();
			Iterator it;
			String str_DefaultQualityProfile = null;
			int i_independentLevel = 0;
			for (it = set_certQuality.iterator(); it.hasNext(); ) {

				CertificateQualityProfile certQualityProfile = (CertificateQualityProfile) it.next();
				if (certQualityProfile.getComp_id().getPolicyId().equalsIgnoreCase("DEFAULT")) {

					str_DefaultQualityProfile = Integer.toString(certQualityProfile.getQualityValue());
					continue;
				}
				if (certQualityProfile.getComp_id().getPolicyId().equalsIgnoreCase("INDEPENDENT_ASSURANCE")) {
					i_independentLevel = certQualityProfile.getQualityValue();
				}
			}

			if (str_DefaultQualityProfile != null && !str_DefaultQualityProfile.equalsIgnoreCase("null")) {
				m_objManageTMForm.setDefaultCertQuality(str_DefaultQualityProfile);
			} else {
				m_objManageTMForm.setDefaultCertQuality("2");
			}
			// Unlike load, a missing independent assurance level is shown as 2 here.
			if (i_independentLevel == 0) {
				m_objManageTMForm.setIndependentLevel(2);
			} else {
				m_objManageTMForm.setIndependentLevel(i_independentLevel);
			}

			Set set_certQualityConfig = load_ca.getCertificateQualityProfiles();
			Iterator iCert;
			List<String> lbCertQualityProfiles = new ArrayList<String>();
			String strCertQualityProfile = null;
			for (iCert = set_certQualityConfig.iterator(); iCert.hasNext(); ) {

				CertificateQualityProfile certQualityProfile = (CertificateQualityProfile) iCert.next();
				if (!certQualityProfile.getComp_id().getPolicyId().equalsIgnoreCase("DEFAULT")) {
					strCertQualityProfile = certQualityProfile.getComp_id().getPolicyId() + " [" + certQualityProfile.getQualityValue() + "]";
					lbCertQualityProfiles.add(strCertQualityProfile);
				}
			}

			int i_OcspResponderAddressForTargetCert = 0;
			List<OcspResponder> list_ocspResonders = m_objActionDAO.getOcspResponders(load_ca.getId());
			String str_OcspResponder = null;
			List<String> lbTargetCertResponder = new ArrayList<String>();
			for (OcspResponder obj_ocspResponder : list_ocspResonders) {
				str_OcspResponder = obj_ocspResponder.getComp_id().getOcspResponderAddress();
				lbTargetCertResponder.add(str_OcspResponder);
				i_OcspResponderAddressForTargetCert++;
			}
			if (i_OcspResponderAddressForTargetCert > 0) {
				String[] str_ocspResponderAddressForTargetCert = new String[lbTargetCertResponder.size()];
				for (int j = 0; j < lbTargetCertResponder.size(); j++) {
					str_ocspResponderAddressForTargetCert[j] = lbTargetCertResponder.get(j);
				}
				m_objManageTMForm.setOcspResponderAddress(str_ocspResponderAddressForTargetCert);
			} else {
				m_objManageTMForm.setOcspResponderAddress(null);
			}
			
			String str_CRLProvider = null;
			List<CrlProvider> list_cRLProviders = m_objActionDAO.getCrlProviders(load_ca.getId());
			List<String> lbTargetCRLProvider = new ArrayList<String>();
			int i_CrlProviders = 0;
			String[] crlProviders = new String[list_cRLProviders.size()];
			for (CrlProvider obj_cRLProvider : list_cRLProviders) {
				str_CRLProvider = obj_cRLProvider.getComp_id().getCrlAddress();
				lbTargetCRLProvider.add(str_CRLProvider);

				crlProviders[i_CrlProviders++] = str_CRLProvider;
			}

			m_objManageTMForm.setCrlResources(crlProviders);
			if (load_ca.getCrlMasterByCertificationAuthorityId() != null) {

				if (load_ca.getCrlMasterByCertificationAuthorityId().getPollingAtCrlNextUpdate().equalsIgnoreCase("TRUE")) {
					m_objManageTMForm.setRdNextUpdate("UPDATETIME");
				} else if (load_ca.getCrlMasterByCertificationAuthorityId().getPollingAtCrlNextUpdate().equalsIgnoreCase("FALSE")) {
					m_objManageTMForm.setRdNextUpdate("CONFIGUREABLETIME");
				}
				m_objManageTMForm.setPollingPeriod(Integer.toString(load_ca.getCrlMasterByCertificationAuthorityId().getPollingPeriod()));
				if(load_ca.getCrlMasterByCertificationAuthorityId().getNextFetch() != null) {
					String str_NextFetch = load_ca.getCrlMasterByCertificationAuthorityId().getNextFetch().toString();
					int index = str_NextFetch.lastIndexOf(".");
					String nextFetch = str_NextFetch.substring(0,index);
					m_objManageTMForm.setNextFetch(nextFetch);
				}
				m_objManageTMForm.setPollingPeriodAfterFailure(Integer.toString(load_ca.getCrlMasterByCertificationAuthorityId().getPollingPeriodAfterFailure()));
				if (load_ca.getCrlMasterByCertificationAuthorityId().getTimeout() != null) {
					m_objManageTMForm.setTimeout(load_ca.getCrlMasterByCertificationAuthorityId().getTimeout());
				} else {
					m_objManageTMForm.setTimeout(5);
				}

				if (load_ca.getCrlMasterByCertificationAuthorityId().getLastFetch() != null) {
					m_objManageTMForm.setLastFetch(load_ca.getCrlMasterByCertificationAuthorityId().getLastFetch().toString());
				}

				if (load_ca.getCrlMasterByCertificationAuthorityId().getCrlThisUpdate() != null) {
					m_objManageTMForm.setCrlThisUpdate(load_ca.getCrlMasterByCertificationAuthorityId().getCrlThisUpdate().toString());
				}

				if (load_ca.getCrlMasterByCertificationAuthorityId().getCrlNextUpdate() != null) {
					m_objManageTMForm.setNextUpdate(load_ca.getCrlMasterByCertificationAuthorityId().getCrlNextUpdate().toString());
				}

				if (load_ca.getCrlMasterByCertificationAuthorityId().getCrlNo() != null) {
					m_objManageTMForm.setCurrentCRLNum(load_ca.getCrlMasterByCertificationAuthorityId().getCrlNo());
				}
				if (load_ca.getCrlMasterByCertificationAuthorityId().getLastFetch() != null) {
					m_objManageTMForm.setLastCRLFetchStatus(load_ca.getCrlMasterByCertificationAuthorityId().getLastFetch().toString());
				}

				m_objManageTMForm.setCurrentCRLStatus(load_ca.getCrlMasterByCertificationAuthorityId().getCrlStatus());
				m_objManageTMForm.setUpdatePendingCRL(Boolean.valueOf(load_ca.getCrlMasterByCertificationAuthorityId().getUseUpdatePendingCrl()));
				if (load_ca.getCrlMasterByCertificationAuthorityId().getPollingEnabled() != null) {

					if (load_ca.getCrlMasterByCertificationAuthorityId().getPollingEnabled().equalsIgnoreCase("TRUE")) {
						m_objManageTMForm.setPollingEnabled(true);
						m_objManageTMForm.setChkPolling(1);
					} else {
						m_objManageTMForm.setPollingEnabled(false);
						m_objManageTMForm.setChkPolling(0);
					}
				}

				if (load_ca.getCrlMasterByCertificationAuthorityId().getTrustedAuthorityByIndirectCrlIssuer() != null) {
					m_objManageTMForm.setIssueCRL("CRL");
					m_objManageTMForm.setIndirectCRLIssuer(load_ca.getCrlMasterByCertificationAuthorityId().getTrustedAuthorityByIndirectCrlIssuer().getId());
				} else {
					m_objManageTMForm.setIssueCRL("DIRECT");
				}

				if (load_ca.getReKeyCACRLIssuer() != null && !load_ca.equals("")) {
					m_objManageTMForm.setReKeyCACRLIssuer(load_ca.getReKeyCACRLIssuer());
				}
				List lstTAs = m_objActionDAO.getTrustedAuthorities();
				m_session.setAttribute("m_sessionTAs", lstTAs);
				
				
				m_session.setAttribute("m_sessionCRLType", m_objManageTMForm);
			}

			if (load_ca.getServiceCertificateByOcspCertId() != null) {
				m_objManageTMForm.setOcspRequestSigningCertificate(load_ca.getServiceCertificateByOcspCertId().getId());
			}

			String str_trustType = load_ca.getTrustType();
			m_objActionDAO.getServiceCertificatesList(ASC_PurposeEnum.OCSP_REQUEST_SIGNING);
			m_objActionDAO.getServiceCertificatesList(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);

			// The snapshot built from the refilled form is passed to processUpdate with operation
			// DELETE.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageTMForm, null);

			int result = -1;
			result = processUpdate("ADSS.Module.TRUST_MANAGER", null, "DELETE", m_objManageTMForm, (String) m_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

			String str_customizeMessage = "manageca.delete.success";
			String str_messageType = "ALERT_MESSAGE";

			// A deleted TSU authority reports with the ssl message key.
			if (str_trustType != null && str_trustType.contains("TSU")) {
				str_customizeMessage = "manageca.update.success.ssl";
			}

			String str_notCoreConnected = (String) m_session.getAttribute("notCoreConnected");
			if (str_notCoreConnected != null && str_notCoreConnected.equalsIgnoreCase("true")) {
				str_customizeMessage = "manageca.delete.success.core.problem";
				str_messageType = "WARNING_MESSAGE";
			}
			if (result == OPERATION_PENDING) {
				ASC_WebUtil.setActionMessage(m_session, "PENDING_MESSAGE", "dual.control.success");
			} else if (result == OPERATION_COMPLETED) {
				ASC_WebUtil.setActionMessage(request.getSession(false), str_messageType, str_customizeMessage);
			} else if (result == OPERATION_FAILED) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "22005");
			}

		} catch (Exception e) {
			throw e;
		} finally {
			m_objActionDAO.clearSession();
			m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
		}
		return "delete";
	}

		// Clears every search filter and the alert type so the search page opens unfiltered.
		public String movetoSearchTM() throws Exception {
			m_objManageTMForm.setSearchTaFriendlyName(null);
			m_objManageTMForm.setSearchSubjectName(null);
			m_objManageTMForm.setSearchTaStatus(null);
			m_objManageTMForm.setSearchTaPurpose(null);
			m_objManageTMForm.setAlertType(null);
			return "movetoSearchTM";
		}

    // Stores the service URL and name in the session and starts an ASC_TestingCommonPathThread for
    // the requested folder and test type. It returns test_url without waiting.
    public String testFolderPath() throws Exception {

        HttpSession obj_session = request.getSession(false);
        String str_filePath = request.getParameter("folderPath");
        String str_testType = request.getParameter("test");
        obj_session.setAttribute("ServiceURL", request.getParameter("serviceUrl"));
        obj_session.setAttribute("service", request.getParameter("service"));
        ASC_TestingCommonPathThread obj_CommonThread = new ASC_TestingCommonPathThread(m_objManageTMForm, str_filePath, str_testType, obj_session);
        obj_CommonThread.start();

        return "test_url";

    }

    // True only for an existing directory. A null or empty path gives false, and so does any
    // exception raised while checking.
    private boolean findPath(String a_strFilePath) {
        boolean b_exists = false;
        if (a_strFilePath != null && !a_strFilePath.equals("")) {
            try {
                File obj_file = new File(a_strFilePath);
                if (obj_file.exists() && obj_file.isDirectory()) {
                    b_exists = true;
                }
            }
            catch (Exception ex) {
                m_logger.logException("File path problem", ex);
                return false;
            }
        }
        return b_exists;
    }

    /**
	 * Checks that the archive directory exists and, if so, archives the CRLs of the trusted
	 * authority immediately, setting a success or error message for the page.
	 */
    public String archiveNow() throws Exception {

        // Request parameters override the form, including the authority id used below.
        m_objManageTMForm.setEnable(Boolean.valueOf(request.getParameter("enable")));
        m_objManageTMForm.setFrequency(request.getParameter("frequency"));
        m_objManageTMForm.setFilePath(request.getParameter("filePath"));
        m_objManageTMForm.setId(request.getParameter("id"));
        m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
        AutoArchiveCrlSetting obj_CRLlogSetting = null;
        TrustedAuthority obj_ta = null;

        try {

            boolean b_exists = findPath(m_objManageTMForm.getFilePath());

            // A missing archive directory stops here with error 22006, before any setting is read
            // or created.
            if (!b_exists) {
                m_logger.logError("Invalid file path or file not found at specified path : " + m_objManageTMForm.getFilePath());
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "22006");
            }

            else {

                m_logger.logInfo("Auto Archiving Started");
                m_logger.logDebug("Loading Auto Archive CRL Settings for Trusted Authority : " + m_objManageTMForm.getId());

                obj_ta = m_objActionDAO.getCA(m_objManageTMForm.getId());

                obj_CRLlogSetting = m_objActionDAO.loadAutoArchiveCRLSettings(m_objManageTMForm.getId());

                // When the authority has no archive setting yet, one is inserted from the form's
                // values so archiving can run.
                if (obj_CRLlogSetting == null) {
                    m_logger.logDebug("Auto Archive Settings not found for Trusted Authority : " + m_objManageTMForm.getId());
                    m_logger.logDebug("Inserting a new Auto archive setting for Trsuted Atuthority: " + m_objManageTMForm.getId());
                    obj_CRLlogSetting = m_objActionDAO.insertAutoArchiveCRLSettings(obj_ta, m_objManageTMForm);
                }
                else {
                    m_logger.logDebug("Auto Archive Settings found for Trusted Authority : " + m_objManageTMForm.getId());

                }

                boolean b_flag = false;
                // Frequency must parse as an integer, and the record life is passed as 0. Records
                // are deleted only when the form's delete flag reads true. Any exception reports
                // error 22008.
                b_flag = callArchiveNow(m_objManageTMForm.getEnable(), Integer.valueOf(m_objManageTMForm.getFrequency()).intValue(), 0, m_objManageTMForm.getFilePath(), obj_CRLlogSetting, Boolean.valueOf(m_objManageTMForm.getDeleteArchiveRecords()).booleanValue());
                if (b_flag) {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "arc.now.performed.success");
                    m_logger.logInfo("Auto Archiving Completed Successfully");
                }
                else {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "22007");
                    m_logger.logInfo("Fail to perform Auto Archiving");
                }
            }
        }
        catch (Exception ex) {
            m_logger.logException("Fail to perform Auto Archiving", ex);
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "22008");
            return "test_archive";
        }
        finally {
            m_objActionDAO.clearSession();
            m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
        }

        return "test_archive";
    }

    // Runs one immediate CRL archive for the given setting and returns whether the notifier
    // reports that archiving took place.
    public boolean callArchiveNow(boolean a_bEnable, int a_ifrequency, int a_irecordLifeTime, String a_strPathLogDir, AutoArchiveCrlSetting a_objCRLlogSetting, boolean a_bDeleteRecords) throws Exception {
        m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
        ASC_AutoCRLArchivingNotifierImpl obj_notifier = new ASC_AutoCRLArchivingNotifierImpl();

        try {
            PrivateKey obj_privateKey = null;
            X509Certificate cert_sigingCertificate = null;

            obj_notifier.setLogManager(m_logger);

            String column_names = a_objCRLlogSetting.getColumnNames();

            // SELECT over the setting's columns and table for one authority, with two placeholders
            // bounding the setting's target field.
            String str_query = "Select " + column_names + " from " + a_objCRLlogSetting.getTableName() + " where " + a_objCRLlogSetting.getTargetField() + " >= ? and " + a_objCRLlogSetting.getTargetField() + " < ? and certificationAuthorityId = '" + a_objCRLlogSetting.getCertificationAuthorityId() + "'";

            // Newest thisUpdate among the authority's cached CRLs, handed to the process as its
            // latest CRL time.
            String str_latestCrlDateQuery = "select max(abc.thisUpdate) from CachedCrl abc where abc.trustedAuthority.id = :caId";
            HashMap crlDateParameterMap = new HashMap();
            crlDateParameterMap.put("caId", a_objCRLlogSetting.getCertificationAuthorityId());

            List obj_lstLatestCrlDate = m_objActionDAO.getRecordsForQuery(str_latestCrlDateQuery, crlDateParameterMap);
            Timestamp obj_time = null;
            if (obj_lstLatestCrlDate != null && obj_lstLatestCrlDate.size() > 0) {
                obj_time = (Timestamp) obj_lstLatestCrlDate.get(0);
            }
            // Delete statement for rows of the authority before one bound value, restricted to
            // rows whose thisUpdate differs from a second bound value.
            String str_delQuery = "Delete from " + a_objCRLlogSetting.getTableName() + " where " + a_objCRLlogSetting.getTargetField() + " < ? and certificationAuthorityId = '" + a_objCRLlogSetting.getCertificationAuthorityId() + "' and thisUpdate!= ?";

            Properties prop_globalSettings = this.m_objActionDAO.getGlobalSettings();

            String str_signingCertAlias = prop_globalSettings.getProperty("LOG_SIGNING_CERT");
            String str_checkInfraStrucutreCertsRvocation = prop_globalSettings.getProperty("CHECK_INFRASTRUCTURE_CERTS_REVOCATION");

            boolean b_signArchive = false;
            // Archive signing follows the ENABLE_LOG_SIGNING global setting, with LOG_SIGNING_CERT
            // naming the keystore alias.
            if (prop_globalSettings.getProperty("ENABLE_LOG_SIGNING").equalsIgnoreCase("TRUE")) {
                b_signArchive = true;
            }

            if (b_signArchive) {
                // The certificate and its private key are fetched inside one lock on the keystore
                // manager class, so other code locking the same class cannot interleave between
                // the two reads.
                synchronized (ASC_KeyStoreManager.class) {
                    cert_sigingCertificate = ASC_KeyStoreManager.getCertificate(str_signingCertAlias, 0);

                    if (cert_sigingCertificate != null) {
                        try {
                            cert_sigingCertificate.checkValidity();
                        }
                        catch (Exception ex) {
                            // An expired or not-yet-valid signing certificate is rethrown, so
                            // archiveNow reports error 22008 and no archive runs.
                            m_logger.logException(cert_sigingCertificate.getSubjectDN().getName() + "Certificate is Expired", ex);
                            throw ex;
                        }

                        // The key is fetched only when the certificate exists; if the alias is not
                        // found, both stay null while signing remains requested.
                        obj_privateKey = ASC_KeyStoreManager.getPrivateKeyImpl(str_signingCertAlias, 0, null);

                    }
                }
            }

            ASC_ArchivingCrlProcess obj_archivingProcess = new ASC_ArchivingCrlProcess(a_bEnable, a_ifrequency, a_irecordLifeTime, a_strPathLogDir, a_objCRLlogSetting.getCertificationAuthorityId(), "CRL", null, a_objCRLlogSetting.getTableName(), str_query, a_objCRLlogSetting.getColumnNames(), a_objCRLlogSetting.getTargetField(), null, obj_notifier, obj_privateKey, cert_sigingCertificate, b_signArchive);

            obj_archivingProcess.setDeleteQuery(str_delQuery);
            obj_archivingProcess.setLogManager(m_logger);
            obj_archivingProcess.setArchiveMode("IMEDIATE");
            obj_archivingProcess.setDeleteRecords(a_bDeleteRecords);
            obj_archivingProcess.setLatestCrlTime(obj_time);
            obj_archivingProcess.setCheckLogSigningCertRevocation(Boolean.valueOf(str_checkInfraStrucutreCertsRvocation));
            obj_archivingProcess.setHashingAlgorithm(prop_globalSettings.getProperty("LOG_SIGNING_HASH_ALGORITHM"));

            // The process is registered, started, given one second and stopped; whether it
            // archived anything is read from the notifier afterwards.
            ASC_ProcessManager.addProcess(obj_archivingProcess);
            ASC_ProcessManager.startProcess(obj_archivingProcess.getName());

            Thread.sleep(1000);
            ASC_ProcessManager.stopProcess(obj_archivingProcess.getName());

        }
        catch (Exception e) {

            throw e;
        }
        finally {
            m_objActionDAO.clearSession();
            m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");

        }
        return obj_notifier.isArchivePerformed();
    }

    /**
	 * Checks that the CRL publishing file path points to an existing file.
	 */
    public String testFilePath() throws Exception {

        String str_filePath = request.getParameter("filePath");
        m_objManageTMForm.setCrlPublishingAddress(str_filePath);
        boolean b_exists = false;

        // Only an existing regular file counts, not a directory. A missing parameter makes new
        // File throw, which is caught and treated as not found.
        try {
            File obj_file = new File(str_filePath);
            if (obj_file.exists() && obj_file.isFile()) {
                b_exists = true;
            }
        }
        catch (Exception ex) {
            m_logger.logException("File path problem", ex);
            b_exists = false;
        }

        if (b_exists) {
            ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "manageca.crlpublishing.address.success");
        }
        else {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "22006");
        }
        // The tested path is echoed back on the request so the page can show it next to the
        // message.
        request.setAttribute("testFilePath", m_objManageTMForm.getCrlPublishingAddress());

        return "testCrlPublishPath";
    }

    /**
	 * Loads the details of a service certificate into the session for viewing.
	 */

    public String viewCertificate() throws Exception
    {
        String str_alias = request.getParameter("alias");
        HttpSession m_sessionViewCertificate = request.getSession(false);
        m_sessionViewCertificate.removeAttribute("certInfo");

        m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
        ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();

        try {

            // A failure to load or parse the certificate is logged, leaving certInfo removed so no
            // stale certificate is shown.
            ServiceCertificate objServiceCertificate = m_objActionDAO.loadServiceCertificate(str_alias);
            viewer.loadCertificate(objServiceCertificate.getCertificate());
            m_sessionViewCertificate.setAttribute("certInfo", viewer);

        }
        catch (Exception ex) {
            m_logger.logException("Unable to View Certificate", ex);

            return "view_certificate";
        }
        finally {
            m_objActionDAO.clearSession();
            m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
        }

        return "view_certificate";
    }

    // Parses the uploaded certificate file and, outside load mode, suggests an authority id from
    // the subject alias and fills the subject name. The bytes are parked in preCertFile for the
    // wizard. An unreadable certificate shows error 11014 and removes preCertFile.
    public String caCertificateAlias() throws Exception
    {
        HttpSession m_objSession = request.getSession(false);
        byte[] byte_certificate = ASC_Util.readFile(m_objManageTMForm.getCertificateFile());
        X509Certificate obj_x509Certificate = null;
        try {
            obj_x509Certificate = new X509Certificate(byte_certificate);
        }
        catch (Exception ex) {
            ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "11014");
            m_objSession.removeAttribute("preCertFile");
            return "preload";
        }
        // suggested CA id is limited to 50 characters
        String str_caID = ASC_Util.createSubjectAlias(obj_x509Certificate.getSubjectDN().toString());
        // For example, a 63-character alias keeps its first 50 characters.
        if (str_caID != null && str_caID.length() > 50) {
            str_caID = str_caID.substring(0, 50);

            m_logger.logDebug("CA id is greater than 50 chars. After truncation suggested CA id is " + str_caID);
        }

        // suggest id and subject name unless in load mode
        if (m_objManageTMForm.getChkMode() != null && !m_objManageTMForm.getChkMode().equals("load")) {

            m_objManageTMForm.setId(str_caID);
            m_objManageTMForm.setSubjectName(obj_x509Certificate.getSubjectDN().toString());

        }
        if (m_objSession.getAttribute("preCertFile") != null) {
            m_objSession.removeAttribute("preCertFile");
        }
        // The new upload replaces any earlier preCertFile, so insert and processPage check this
        // certificate.
        m_objSession.setAttribute("preCertFile", byte_certificate);

        return "preload";
    }

    /**
	 * This method reads the certificate and populate different data structure for CDP.
	 */
    public String certificateCDP() throws Exception
    {
        HttpSession m_objSession = request.getSession(false);
        m_objManageTMForm.setCurrentPage("crl_settings");
        m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
        X509Certificate obj_issuerCertificate = null;
        try {
            TrustedAuthority load_ca = m_objActionDAO.getCA(m_objManageTMForm.getId());

            // In update mode the issuer is the stored authority's certificate; in insert mode it
            // is the upload in preCertFile, which must exist.
            if (m_objManageTMForm.getMode().equalsIgnoreCase("update")) {

                obj_issuerCertificate = new X509Certificate(load_ca.getCertificate().getBytes());
            }
            else {
                obj_issuerCertificate = new X509Certificate((byte[]) m_objSession.getAttribute("preCertFile"));
            }

            String[] str_arrCDP = null;

            try {

                X509Certificate obj_targetCertificate = new X509Certificate(ASC_Util.readFile(m_objManageTMForm.getTargetCertificateFile()));

                str_arrCDP = certCrlAddresses(obj_issuerCertificate, obj_targetCertificate, m_objManageTMForm);
            }

            catch (CertificateException exp) {
                ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "11014");
                return "crl_settings";

            }
            catch (Exception exp) {

                if (exp.getMessage().equalsIgnoreCase("01")) {
                    ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "22010");
                    return "crl_settings";

                }
                else if (exp.getMessage().equalsIgnoreCase("02")) {
                    ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "22011");

                }
                return "crl_settings";
            }

            // Found distribution points become the CRL source list, with polling switched on and
            // timed at the CRL's next update. A target certificate without the extension shows
            // error 22012.
            if (str_arrCDP != null) {

                m_objSession.setAttribute("m_sessionCRLProviders", Arrays.asList(str_arrCDP));
                m_objManageTMForm.setPollingEnabled(true);
                m_objManageTMForm.setRdNextUpdate("UPDATETIME");
            }
            else {
                ASC_WebUtil.setActionMessage(m_objSession, "ERROR_MESSAGE", "22012");
            }

        }
        catch (Exception e) {
            throw e;
        }
        finally {
            m_objActionDAO.clearSession();
            m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
        }
        return "crl_settings";
    }

    /**
	 * This method is called when trust anchor summary is viewed.
	 */
    public String viewTrustAnchorSummary() throws Exception {
        m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
        try {
            TrustedAuthority obj_trustedAuthority = m_objActionDAO.getCA(request.getParameter("taID"));
            request.getSession().setAttribute("trustedAuthority", obj_trustedAuthority);

            m_objManageTMForm.setId(obj_trustedAuthority.getId());

            HashMap parameterMap = new HashMap();
            parameterMap.put("trustId", obj_trustedAuthority.getId());

            // load verification profile which contains this trust anchor
            List list_verificationProfile = m_objActionDAO.getRecordsForQuery("select distinct vpt.comp_id.verificationProfileId,vpt.verificationProfile.name from VerificationProfileTrustAnch as vpt where vpt.comp_id.certificationAuthorityId = :trustId", parameterMap);
            if (list_verificationProfile.size() > 0) {
                List list_temp = new ArrayList();
                for (Object arr_objVerificationProfile : list_verificationProfile) {
                    Object[] array_obj = (Object[]) arr_objVerificationProfile;
                    HashMap obj_map = new HashMap();
                    obj_map.put("profileId", array_obj[0]);
                    obj_map.put("profileName", array_obj[1]);
                    list_temp.add(obj_map);
                }
                request.getSession().setAttribute("list_verificationProfile", list_temp);
            }
            else {
                request.getSession().removeAttribute("list_verificationProfile");
            }

            // load xkms profile which contains this trust anchor
            HashMap parameterMap2 = new HashMap();
            parameterMap2.put("tAuthId", obj_trustedAuthority.getId());

            List list_xkmsProfile = m_objActionDAO.getRecordsForQuery("select distinct xpt.comp_id.xkmsProfileId,xpt.xkmsProfile.name from XkmsProfileTrustAnchor as xpt where xpt.comp_id.certificationAuthorityId= :tAuthId", parameterMap2);
            if (!list_xkmsProfile.isEmpty()) {
                List list_temp = new ArrayList();
                for (Object arr_objXkmsProfile : list_xkmsProfile) {
                    Object[] array_obj = (Object[]) arr_objXkmsProfile;
                    HashMap obj_map = new HashMap();
                    obj_map.put("profileId", array_obj[0]);
                    obj_map.put("profileName", array_obj[1]);
                    list_temp.add(obj_map);
                }
                request.getSession().setAttribute("list_xkmsProfile", list_temp);
            }
            else {
                request.getSession().removeAttribute("list_xkmsProfile");
            }

            // load scvp profile which contains this trust anchor
            HashMap parameterMap3 = new HashMap();
            parameterMap3.put("trustAuthId", obj_trustedAuthority.getId());

            List list_scvpProfile = m_objActionDAO.getRecordsForQuery("select distinct scvpt.comp_id.scvpProfileId,scvpt.scvpProfile.name from ScvpProfileTrustAnch as scvpt where scvpt.comp_id.certificationAuthorityId= :trustAuthId", parameterMap3);
            if (!list_scvpProfile.isEmpty()) {
                List list_temp = new ArrayList();
                for (Object list_scvpProfile1 : list_scvpProfile) {
                    Object[] array_obj = (Object[]) list_scvpProfile1;
                    HashMap obj_map = new HashMap();
                    obj_map.put("profileId", array_obj[0]);
                    obj_map.put("profileName", array_obj[1]);
                    list_temp.add(obj_map);
                }
                request.getSession().setAttribute("list_scvpProfile", list_temp);
            }
            else {
                request.getSession().removeAttribute("list_scvpProfile");
            }

            // load scenario which contains this trust anchor
            HashMap parameterMap4 = new HashMap();
            parameterMap4.put("trustAuthorityId", obj_trustedAuthority.getId());

            List list_testScenario = m_objActionDAO.getRecordsForQuery("select distinct sta.comp_id.scenarioId,sta.ocspMonitorScenario.name from OcspMonScenTrustAnchor as sta where sta.comp_id.certificationAuthorityId= :trustAuthorityId", parameterMap4);
            if (!list_testScenario.isEmpty()) {
                List list_temp = new ArrayList();
                for (Object obj_testScene : list_testScenario) {
                    Object[] array_obj = (Object[]) obj_testScene;
                    HashMap obj_map = new HashMap();
                    obj_map.put("scenarioId", array_obj[0]);
                    obj_map.put("scenarioName", array_obj[1]);
                    list_temp.add(obj_map);
                }
                request.getSession().setAttribute("list_testScenario", list_temp);
            }
            else {
                request.getSession().removeAttribute("list_testScenario");
            }

            // load system-users issued by CA
            List<SystemUser> list_systemUsers = m_objActionDAO.getSystemUsers();
            List<String> list_temp = new ArrayList<String>();
            SystemUser objSystemUser = null;
            X509Certificate obj_caCert = ASC_Util.decodeCertificate(obj_trustedAuthority.getCertificate());
            // A system user counts as issued by the CA when the user's certificate verifies under
            // the CA's public key; users without a certificate are skipped.
            for (SystemUser systemUser : list_systemUsers) {
                objSystemUser = systemUser;
                if (objSystemUser.getCertificate() != null && !objSystemUser.getCertificate().isEmpty()) {
                    X509Certificate objCertificate = ASC_Util.decodeCertificate(objSystemUser.getCertificate());
                    try {
                        objCertificate.verify(obj_caCert.getPublicKey());
                        list_temp.add(objSystemUser.getId());
                    }
                    catch (Exception ex) {
                        m_logger.logDebug("CA is not the issuer of system user : " + objCertificate.getSubjectDN());
                    }
                }
            }
            if (!list_temp.isEmpty()) {
                request.getSession().setAttribute("list_systemUsers", list_temp);
            }
            else {
                request.getSession().removeAttribute("list_systemUsers");
            }

        }
        catch (Exception e) {
            throw e;
        }
        finally {
            m_objActionDAO.clearSession();
            m_objActionDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
        }
        return "viewSummary";
    } 
	
	// Node of the trust hierarchy view: an authority, its decoded certificate and the nodes it
	// issued. setChild appends without checking for duplicates, so loadRootCAListWithChildren
	// deduplicates the direct children of each root.
	public class TrustAnchorVO
	{
		private String trustAnchorId;
		private X509Certificate certificate;
		private List<TrustAnchorVO> children = new ArrayList<TrustAnchorVO>();
		private TrustedAuthority trustedAuthority = null;
		
		public void setTrustAnchorId(String trustAnchorId) {
			this.trustAnchorId = trustAnchorId;
		}
		
		public String getTrustAnchorId() {
			return this.trustAnchorId;
		}
		
		public void setCertificate(X509Certificate certificate) {
			this.certificate = certificate;
		}
		
		public X509Certificate getCertificate() {
			return this.certificate;
		}
		
		public void setChild(TrustAnchorVO a_objTrustAnchorVO) {
			this.children.add(a_objTrustAnchorVO);
		}
		
		public List<TrustAnchorVO> getChildren() {
			return this.children;
		}
		
		public void setTrustedAuthority(TrustedAuthority trustedAuthority) {
			this.trustedAuthority = trustedAuthority;
		}
		
		public TrustedAuthority getTrustedAuthority() {
			return this.trustedAuthority;
		}
	}
	
	// Returns the CRL distribution point URIs of the target certificate after checking it was issued by the
	// issuer certificate; "01" signals a name mismatch, "02" a failed signature check
	public String[] certCrlAddresses(X509Certificate obj_issuerCertificate, X509Certificate obj_targetCertificate, ASC_ManageTMForm manage_ca) throws Exception
	{
		String str_issuerSubjectDN = ASC_Util.createSubjectAlias(obj_issuerCertificate.getSubjectDN().toString());
		String str_targetCertIssuerDN = ASC_Util.createSubjectAlias(obj_targetCertificate.getIssuerDN().toString());
		// Names are compared after ASC_Util.createSubjectAlias converts both DNs.
		if (!str_issuerSubjectDN.equals(str_targetCertIssuerDN)) {
			throw new Exception("01");
		}
		
		try {
			obj_targetCertificate.verify(obj_issuerCertificate.getPublicKey());
		} catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | SignatureException ex) {
			throw new Exception("02");
		}
		
		List<String> list_crlDistributionPoints = new ArrayList<>();
		// 2.5.29.31 is the CRL distribution points extension
		if (obj_targetCertificate.getExtension(new ObjectID("2.5.29.31")) != null) {
			CRLDistributionPoints objCRLDistributionPoints = (CRLDistributionPoints) obj_targetCertificate.getExtension(new ObjectID("2.5.29.31"));
			Enumeration distributionPoints = objCRLDistributionPoints.getDistributionPoints();
			while (distributionPoints.hasMoreElements()) {
				DistributionPoint objDistributionPoint = (DistributionPoint) distributionPoints.nextElement();
				// Reason flags mean the CRL is split into segments
				if (objDistributionPoint.getReasonFlags() != -1) {
					manage_ca.setDownloadAll("SEGMENTED");
				}
				list_crlDistributionPoints.addAll(Arrays.asList(objDistributionPoint.getDistributionPointNameURIs()));
			}
			// When the extension exists but lists no URIs, the result is an empty array rather
			// than null.
			String[] str_arrCrlDistributionPoints = new String[list_crlDistributionPoints.size()];
			list_crlDistributionPoints.toArray(str_arrCrlDistributionPoints);
			return str_arrCrlDistributionPoints;
		}
		return null;
	}
	
	// True only when the target's issuer alias equals the issuer's subject alias, the target is
	// not self-issued, and the target's signature verifies under the issuer's key. A self-signed
	// root tested against itself is therefore false. Other exceptions are logged and give false.
	public boolean isIssuerCertificate(X509Certificate a_objIssuerCertificate, X509Certificate a_objTargetCertificate)
	{
		try {
			String str_issuerSubjectDN = ASC_Util.createSubjectAlias(a_objIssuerCertificate.getSubjectDN().toString());
			String str_targetCertIssuerDN = ASC_Util.createSubjectAlias(a_objTargetCertificate.getIssuerDN().toString());
			String str_targetCertSubjectDN = ASC_Util.createSubjectAlias(a_objTargetCertificate.getSubjectDN().toString());

			if(str_issuerSubjectDN.equals(str_targetCertIssuerDN) && !str_issuerSubjectDN.equals(str_targetCertSubjectDN))
			{
				// Verify with issuer certificate
				try {
					a_objTargetCertificate.verify(a_objIssuerCertificate.getPublicKey());
					return true;
				} catch(CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | SignatureException ex) {
					// not signed by this issuer
				}
			}
		} catch (Exception exp) {
			m_logger.logException(exp.getMessage(),exp);
		}

		return false;
	}

	// Create alert based on certificate validity
	// If any of the authority certificates is expired or going to expire system will generate alert
	private void addAlertBasedOnTrustedAuthorityCertValidity(String a_strAlertType, ASC_ConsoleDAO a_objConsoleDAO) throws Exception {

		// Runs only when no alert type is set; list stores false when getAlerts is false, which
		// suppresses these warnings.
		if(ASC_Util.isNullOrEmpty(a_strAlertType)) {
			HttpSession obj_session = request.getSession(false);
			ASC_ManageTMForm obj_manageTMForm = new ASC_ManageTMForm();
			obj_manageTMForm.setSearchTaStatus("ACTIVE");
			Criteria obj_criteria = a_objConsoleDAO.getTMSearchCriteria(obj_manageTMForm);
			List<TrustedAuthority> ls_trustedAuthority = getRecordsList(obj_criteria);
			
			String str_alertMessage = null;
			List ls_trustedAuthorityWithExpiredCerts = ASC_CommonUtil.getExpiredCertificates(ls_trustedAuthority, "ADSS.Module.TRUST_MANAGER");	
			List ls_trustedAuthorityWithCertsGoingToBeExpired = ASC_CommonUtil.extractTrustAnchorsWithCertsGoingToBeExpired(ls_trustedAuthority);
			
			// The combined message wins when both lists are non-empty. For example, one expired
			// authority and none near expiry give adss.console.tm.certificate.expired.
			if (!ASC_Util.isNullorEmpty(ls_trustedAuthorityWithExpiredCerts) && !ASC_Util.isNullorEmpty(ls_trustedAuthorityWithCertsGoingToBeExpired)) {
				str_alertMessage = "adss.console.tm.certificate.expired.tobeexpired";
			} else if (!ASC_Util.isNullorEmpty(ls_trustedAuthorityWithCertsGoingToBeExpired)) {
				str_alertMessage = "adss.console.tm.certificate.tobeexpired";
			} else if (!ASC_Util.isNullorEmpty(ls_trustedAuthorityWithExpiredCerts)) {
				str_alertMessage = "adss.console.tm.certificate.expired";
			}
			
			if (!ASC_Util.isNullOrEmpty(str_alertMessage)) {
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", str_alertMessage);
			}
		}
	}
	
	// In HIERARCHICAL view mode, builds a forest of every trusted authority from issuer relations
	// and publishes it as list_hierarchy. Root ids are collected on the form. Other modes clear
	// both.
	private void loadRootCAListWithChildren(HttpSession a_objSession, ASC_ConsoleDAO a_objConsoleDAO) throws Exception
	{
		m_objManageTMForm.getRootTAIds().clear();
		if ("HIERARCHICAL".equalsIgnoreCase(m_objManageTMForm.getViewMode())) {
		
			List<TrustedAuthority> ls_trustedAuthorities = a_objConsoleDAO.getAllRecords(TrustedAuthority.class);
			if(!ASC_Util.isNullorEmpty(ls_trustedAuthorities))
			{
				List<TrustAnchorVO> ls_rootTA = new ArrayList<>();
				List<TrustAnchorVO> list_hierarchy2 = new ArrayList<>();
				
				for(TrustedAuthority obj_trustedAuthority : ls_trustedAuthorities)
				{
					TrustAnchorVO obj_tempTrustAnchorVO = new TrustAnchorVO();
					obj_tempTrustAnchorVO.setTrustAnchorId(obj_trustedAuthority.getId());
					obj_tempTrustAnchorVO.setCertificate(ASC_Util.decodeCertificate(obj_trustedAuthority.getCertificate()));
					obj_tempTrustAnchorVO.setTrustedAuthority(obj_trustedAuthority);
	
					// An authority that fits nowhere becomes the first root when there are none
					// yet. Otherwise it is tried against a holding list and appended there if it
					// fits no entry. A second pass moves holding entries into the forest or makes
					// them roots.
					if(!this.addCertificate(ls_rootTA, obj_tempTrustAnchorVO)) {
						if (ls_rootTA.size() <= 0) {
							ls_rootTA.add(obj_tempTrustAnchorVO);
						} else if (!this.addCertificate(list_hierarchy2, obj_tempTrustAnchorVO)){
							list_hierarchy2.add(obj_tempTrustAnchorVO);
						}
					}
				}
						
				for (TrustAnchorVO obj_trustAnchorVO : list_hierarchy2) {
					if (!this.addCertificate(ls_rootTA, obj_trustAnchorVO)) {
						ls_rootTA.add(obj_trustAnchorVO);
					}
				}
				
				// Each root's direct children pass through a HashSet to drop repeats, which also
				// discards their order.
				ls_rootTA.stream().forEach((obj_trustAnchorVO) -> {
					Set obj_set = new HashSet();
					obj_set.addAll(obj_trustAnchorVO.getChildren());
					obj_trustAnchorVO.getChildren().clear();
					obj_trustAnchorVO.getChildren().addAll(obj_set);
				});
				
				if(!ls_rootTA.isEmpty())
				for(TrustAnchorVO obj_trustAnchorVO : ls_rootTA)
				{
					m_objManageTMForm.getRootTAIds().add(obj_trustAnchorVO.getTrustAnchorId());
					// Only descendants get HMAC status from setHmacForChilds; the roots themselves
					// are not checked here.
					if (!ASC_Util.isNullorEmpty(obj_trustAnchorVO.getChildren())) {
						setHmacForChilds(obj_trustAnchorVO.getChildren());
					}
				}
				
				if (a_objSession.getAttribute("list_hierarchy") != null)
				{
					a_objSession.removeAttribute("list_hierarchy");
				}
				
				a_objSession.setAttribute("list_hierarchy", ls_rootTA);
			}
			
		} else {
			m_objManageTMForm.getRootTAIds().clear();
			if (a_objSession.getAttribute("list_hierarchy") != null) {
				a_objSession.removeAttribute("list_hierarchy");
			}
		}
	}
	
	// Tries to place a node in the list or in any subtree, returning whether it was placed. If a
	// member issued the node, the node becomes that member's child and the method returns true. If
	// the node issued a member, the member moves under the node, the node takes the member's
	// position and scanning continues so it can adopt several members. For example, adding A to
	// [B] when A issued B leaves [A] with child B.
	public boolean addCertificate(List<TrustAnchorVO> a_certList, TrustAnchorVO a_objTrustAnchorVO) throws Exception {
		boolean isCertificateAdded = false;
		for (int i = 0; i < a_certList.size(); i++)
		{
			TrustAnchorVO obj_trustAnchorVO = a_certList.get(i);
			// Entries with the same authority id, ignoring case, are never related to each other.
			if (obj_trustAnchorVO.getTrustAnchorId().equalsIgnoreCase(a_objTrustAnchorVO.getTrustAnchorId())) {
				continue;
			}
			
			if(isIssuerCertificate(obj_trustAnchorVO.getCertificate(), a_objTrustAnchorVO.getCertificate())) {
				obj_trustAnchorVO.setChild(a_objTrustAnchorVO);
				return true;
			} else if(isIssuerCertificate(a_objTrustAnchorVO.getCertificate(), obj_trustAnchorVO.getCertificate())) {
				a_objTrustAnchorVO.setChild(obj_trustAnchorVO);
				a_certList.remove(obj_trustAnchorVO);
				if(!a_certList.contains(a_objTrustAnchorVO)) {
					a_certList.add(i, a_objTrustAnchorVO);
				} else {
					// When the node is already in the list, the removal shifted later entries
					// left, so stepping back rescans the entry now at this index.
					i--;
				}
				isCertificateAdded = true;
			} else if (obj_trustAnchorVO.getChildren() != null && obj_trustAnchorVO.getChildren().size() > 0) {
				if (this.addCertificate(obj_trustAnchorVO.getChildren(), a_objTrustAnchorVO)) {
					isCertificateAdded = true;
				}
			}
		} 
		
		return isCertificateAdded;
	}
	
	
	// Walks every descendant. When an authority's HMAC check gives a non-null result other than
	// VERIFIED, it is marked TAMPERED if a usable HMAC can be computed, or
	// PKCS11_DEVICE_CONNECTION_ERROR if the computed value is empty or itself that error.
	public void setHmacForChilds(List<TrustAnchorVO> a_listChildren) throws Exception {
		
		for (TrustAnchorVO obj_trustAnchorVO : a_listChildren) {
			
			String str_hmacResult = this.verifyHmacForSingleObject(obj_trustAnchorVO.getTrustedAuthority());
			
			if(str_hmacResult!=null && !str_hmacResult.equals("VERIFIED")) {
				String str_hmac = getHMAC(obj_trustAnchorVO.getTrustedAuthority());
				if( str_hmac!=null && !str_hmac.equalsIgnoreCase("")
						&& !str_hmac.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR") ){
					obj_trustAnchorVO.getTrustedAuthority().setHmac("TAMPERED");
				} else {
					obj_trustAnchorVO.getTrustedAuthority().setHmac("PKCS11_DEVICE_CONNECTION_ERROR");
				}
			}
			
			if (obj_trustAnchorVO.getChildren() != null && obj_trustAnchorVO.getChildren().size() > 0) {
				this.setHmacForChilds(obj_trustAnchorVO.getChildren());
			}
		}
		
	}
	
	// Searches only the given list, not nested children, matching ids exactly, and returns null
	// when nothing matches.
	public static TrustAnchorVO getTrustAnchorInfo(List<TrustAnchorVO> a_listChildren, String a_strTrustAnchorName) {
		
		TrustAnchorVO obj_trustAnchorVO = null;
		
		for (TrustAnchorVO obj_child : a_listChildren) {
			if (obj_child.getTrustAnchorId().equals(a_strTrustAnchorName)) {
				obj_trustAnchorVO = obj_child;
				break;
			}
		}
		
		return obj_trustAnchorVO;
	}

	// Joins the ids as quoted, comma-separated text; for example, ids a and b give 'a','b'. An
	// empty list gives an empty string and a null list gives null.
	private String getTAIds(List a_listTA) {
		String str_taIds = "";
		if(a_listTA!=null){
			for(int i=0; i<a_listTA.size(); i++){
				TrustedAuthority obj_trustedAuthority = (TrustedAuthority) a_listTA.get(i);
				if((i+1) >= a_listTA.size()){
					str_taIds += "'"+obj_trustedAuthority.getId()+"'";
				} else{
					str_taIds += "'"+obj_trustedAuthority.getId()+"',";
				}
			}
		}else{
			return null;
		}
		return str_taIds;
	}
	
	// Collects ACTIVE authorities whose certificates are expired or not yet valid; other statuses
	// are skipped.
	private List getTotalTrustedAuthorities(List a_listTA) throws Exception {
		TrustedAuthority obj_trustedAuthority;
		List list_expiredCertTA = new ArrayList();
		for(Object object : a_listTA){
			obj_trustedAuthority = (TrustedAuthority) object;
			if(obj_trustedAuthority.getStatus().equals("ACTIVE")) {
				X509Certificate obj_cert = ASC_Util.decodeCertificate(obj_trustedAuthority.getCertificate());
				try{
					obj_cert.checkValidity();
				}catch(CertificateExpiredException | CertificateNotYetValidException ex){
					list_expiredCertTA.add(obj_trustedAuthority);
				}
			}
		}
		return list_expiredCertTA;
	}
	
	// True when the stored certificate text equals, ignoring case, the service certificate of a
	// local certificate authority or, failing that, of a local attribute authority. It uses the
	// action's DAO, which must already be open.
	private boolean isLocalCA(TrustedAuthority load_ca) throws Exception {
		boolean isLocalAuthority = false;
		m_logger.logDebug("Checking Trusted Authority is registered as Local Certification Authority " + load_ca.getId());
		String str_caCertificate = load_ca.getCertificate();
		
		List<LocalCertificateAuthority> obj_localCertificateAuthority = m_objActionDAO.getAllLocalCertificateAuthorities(); 
		if(obj_localCertificateAuthority != null && obj_localCertificateAuthority.size() > 0) {
			for(LocalCertificateAuthority localCertificateAuthority: obj_localCertificateAuthority) {
				String str_localCertAuthCertificate = localCertificateAuthority.getServiceCertificate().getCertificate();
				if(str_caCertificate.equalsIgnoreCase(str_localCertAuthCertificate)) {
					m_logger.logDebug("Trusted Authority " + load_ca.getId() + " is registered as Local Certification Authority with id " +localCertificateAuthority.getId());
					isLocalAuthority = true;
				}
			}
		}
		
		if(!isLocalAuthority) {
			
			m_logger.logDebug("Trusted Authority " + load_ca.getId() + " is not registered as Local Certification Authority");
			
			List<LocalAttributeAuthority> obj_localAttributeCertificateAuthority = m_objActionDAO.getAllLocalAttributeAuthorities(); 
			if(obj_localAttributeCertificateAuthority != null && obj_localAttributeCertificateAuthority.size() > 0) {
				for(LocalAttributeAuthority localCertificateAuthority: obj_localAttributeCertificateAuthority) {
					String str_localCertAuthCertificate = localCertificateAuthority.getServiceCertificate().getCertificate();
					if(str_caCertificate.equalsIgnoreCase(str_localCertAuthCertificate)) {
						m_logger.logDebug("Trusted Authority " + load_ca.getId() + " is registered as Local Attribute Authority with id " +localCertificateAuthority.getId());
						isLocalAuthority = true;
					}
				}
			}
		}
		
		return isLocalAuthority;
	}
	
	public String list() throws Exception {
		m_logger.logDebug("'list()'");

		// Sort column, sort order and view mode change only when sent, so the session-scoped form
		// keeps the user's earlier choices.
		if (request.getParameter("sortColumn") != null) {
			m_objManageTMForm.setSortedColumn(request.getParameter("sortColumn"));
		}
		if (request.getParameter("sortOrder") != null) {
			m_objManageTMForm.setSortedOrder(request.getParameter("sortOrder"));
		}
		if (request.getParameter("viewMode") != null) {
			m_objManageTMForm.setViewMode(request.getParameter("viewMode"));
		}

		String str_alerts = request.getParameter("getAlerts");
		// getAlerts=false stores false and suppresses the expiry warnings; any other value,
		// including none, lets doSearch compute them.
		if ((str_alerts != null) && str_alerts.equalsIgnoreCase("false")) {
			m_objManageTMForm.setAlertType("false");
		} else {
			m_objManageTMForm.setAlertType(str_alerts);
		}

		this.doSearch();

		return "list";
	}
	
	/**
	 * 
	 * This method for search string
	 * 
	 * @return String
	 * @throws Exception
	 */
	public String searchTM() throws Exception {
		// Repeats the search with the filters already on the form, without reading sort or alert
		// parameters.
		this.doSearch();
		return "list";
	}

	/**
	 * This method loads the list of TAs from database
	 * 
	 * 
	 * @return - Nothing
	 * @throws Exception
	 */
	private void doSearch() throws Exception {
		m_logger.logDebug("'searchTM()'");

		this.loadLicensedModulesInfo();
		
		HttpSession m_session = request.getSession(false);
		Criteria obj_criteria;
		ASC_ConsoleDAO obj_consoleDAO = null;
		List<TrustedAuthority> list_records;

		try {
			// A qualified sort column keeps only its second segment; for example, ta.subjectName
			// becomes subjectName.
			if (m_objManageTMForm.getSortedColumn().contains(".")) {
				m_objManageTMForm.setSortedColumn(m_objManageTMForm.getSortedColumn().split("\\.")[1]);
			}
			
			obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
			this.addAlertBasedOnTrustedAuthorityCertValidity(m_objManageTMForm.getAlertType(), obj_consoleDAO);
			this.loadRootCAListWithChildren(m_session, obj_consoleDAO);
			
			obj_criteria = obj_consoleDAO.getTMSearchCriteria(m_objManageTMForm);
			this.processPagingTraverse(m_objManageTMForm, obj_criteria);
			list_records = this.getRecordsList(m_objManageTMForm, obj_criteria);

			m_session.removeAttribute("m_CAsList");
			// m_CAsList is set only when the page has records, so an empty search leaves the
			// attribute removed.
			if((list_records != null && list_records.size() > 0)) {
				verifyHmacForGrid(list_records);
				m_session.setAttribute("m_CAsList", list_records);
			}

		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession("ADSS.Module.TRUST_MANAGER_CONSOLE");
			}
		}
		// Removing the issuance flag means a wizard started after the list page begins from
		// preload's or load's value.
		m_session.removeAttribute("CERTIFCIATE_ISSUANCE");
		if (pageMap != null) {
			pageMap.clear();
		}
		pageMap.put("Page1", "Page1");
		m_session.setAttribute("PageMap", pageMap);
		m_objManageTMForm.setCurrentPage("Page1");
	}
}
