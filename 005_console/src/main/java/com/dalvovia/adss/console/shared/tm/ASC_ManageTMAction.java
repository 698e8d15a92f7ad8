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
  final public static String TRUST_MANAGER_SESSION_KEY = "manageTrustManagerForm";

  // The form is kept in session scope under this fixed key. setScopeKey ignores its argument.
  public String getScopeKey() {
    return TRUST_MANAGER_SESSION_KEY;
  }

  public void setScopeKey(String key) {
  }

  Map<String, String> pageMap = new HashMap<String, String>();

  // Static, so one pool of at most 10 connections, and 10 per route, is shared by every instance
  // of this action.
  public final static PoolingHttpClientConnectionManager obj_threadmanager = new PoolingHttpClientConnectionManager();

  public final static HttpClient obj_HttpClient = HttpClients.custom().setConnectionManager(obj_threadmanager)
          .setMaxConnTotal(10).setMaxConnPerRoute(10).build();

  private ASC_ManageTMForm m_objManageTMForm;
  ASC_ConsoleDAO m_objActionDAO;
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
    this.m_objManageTMForm = (ASC_ManageTMForm) a_objCommonForm;
  }

  private String m_errorResult = "";

  public String actionErrorOccurred(String a_currentResultName) {
    return this.m_errorResult;
  }

  /**
   * Validates the form for the requested action method and selects the result to show on errors.
   */
  public void validate() {

    try {
      String str_errorResult = "";

      this.clearErrors();
      this.clearActionErrors();
      // With no "method" parameter this throws. The catch below only logs it, so no validation
      // runs and no error result is chosen.
      String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
      if (actionMethod.equalsIgnoreCase("processPage")) {
        if (!(this.m_objManageTMForm.getChkMode().equals("load"))) {
          // if user goes back to general page aftre
          // getting cert quality from DB and step forward.
          HttpSession m_objSession = this.request.getSession(false);
          // Restores certificate bytes that an earlier failed insert parked in the session, but
          // only if the form lost them and chkMode is not "load".
          if (m_objSession.getAttribute("preCertFile") != null && m_objManageTMForm.getCertificateBytes() == null) {
            m_objManageTMForm.setCertificateBytes(
                    (byte[]) m_objSession.getAttribute("preCertFile"));
          }
        }
      }
      switch (actionMethod) {
        case "update":
          str_errorResult = this.validateOnUpdate();
          break;
        // No break here, so "pageOnClick" runs into the "processPage" and default steps. It
        // therefore sets the target and OCSP addresses twice, refreshes the revocation options,
        // validates the form and clears the certificate bytes.
        case "pageOnClick":
          this.setVPTargetPrimaryAddresses(m_objManageTMForm, this.request);
          this.setOCSPAddresses(this.m_objManageTMForm, this.request);
          this.setAvailableRevocationOptions(this.m_objManageTMForm, this.request);
        case "processPage":
          this.setVPTargetPrimaryAddresses(m_objManageTMForm, this.request);
          this.setOCSPAddresses(this.m_objManageTMForm, this.request);
        default:
          this.m_objManageTMForm.validate(this, this.request.getSession(false));
          // Certificate bytes are cleared after every validation except "update", so insert() must
          // restore them from "preCertFile".
          this.m_objManageTMForm.setCertificateBytes(null);
          break;
      }
      // m_errorResult is what actionErrorOccurred returns, and it picks the page shown on errors.
      // Methods not listed keep the previous value.
      if (this.hasErrors()) {
        switch (actionMethod) {
          case "insert":
            this.m_objManageTMForm.setMethod("onInsert");
            // The literal page name "currentPage" stands for the general page.
            if (this.m_objManageTMForm.getCurrentPage().equalsIgnoreCase("currentPage")) {
              this.m_errorResult = "general";
            } else {
              this.m_errorResult = this.m_objManageTMForm.getCurrentPage();
            }
            break;
          case "processPage":
            // A null requestId means a new entry, so the form returns to insert mode.
            if (this.requestId == null) {
              this.m_objManageTMForm.setMethod("onInsert");
            } else {
              this.m_objManageTMForm.setMethod("onUpdate");
            }
            if (this.m_objManageTMForm.getCurrentPage().equalsIgnoreCase("general")) {
              this.m_objManageTMForm.setPageTitle("> General");
              // Keeps the certificate validity for the general page when it is shown again.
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

  // Returns the page to show again on errors. The validation policy page (only with certificate
  // issuance) and the CRL settings page return early without switching the method to "onUpdate".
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
    // Uses the existing session; the flags are cached there for the pages to read.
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
    if (!this.isValidToken()) {
      return "notAuthorized";
    }
    HttpSession obj_session = this.request.getSession(false);
    boolean b_flag = true;
    // b_flag becomes false only when the certificate is taken back from the session. That happens
    // after an earlier insert stopped at the trust warning below.
    if (obj_session.getAttribute("preCertFile") != null && m_objManageTMForm.getCertificateBytes() == null) {
      m_objManageTMForm.setCertificateBytes((byte[]) obj_session.getAttribute("preCertFile"));
      b_flag = false;
    }
    // The trust check runs only when the certificate is not yet marked trusted, or was not
    // restored from the session. After the warning, trustedCertificate is already true and the
    // bytes come from "preCertFile", so a second submit skips the check and the insert goes ahead.
    if (m_objManageTMForm.getCurrentPage().equalsIgnoreCase("currentPage")
            && (!m_objManageTMForm.isTrustedCertificate()
            || b_flag)) {
      if (!m_objManageTMForm.getChkMode().equals("load")) {
        m_objManageTMForm.setTrustedCertificate(true);
        try {
          X509Certificate obj_cert = new X509Certificate(m_objManageTMForm.getCertificateBytes());
          boolean is_selfSigned = ASC_Util.isCertificateSelfSigned(obj_cert);
          // Self-signed certificates skip chain building; only issued certificates must build
          // trust.
          if (!is_selfSigned) {
            ASC_TrustManager obj_trustManager = new ASC_TrustManager(obj_cert);
            obj_trustManager.setLogManager(m_logger);

            if (!obj_trustManager.buildTrust()) {
              m_objManageTMForm.setMethod("onInsert");
              ASC_WebUtil.setActionMessage(this.request.getSession(false), "WARNING_MESSAGE",
                      "adss.console.tm.errorcode.22001");
              obj_session.setAttribute("preCertFile", m_objManageTMForm.getCertificateBytes());
              return "general";
            }
          }
        } catch (Exception ex) {
          m_logger.logException(ex.getMessage(), ex);
        }
      }
    }
    if (m_objManageTMForm.getCertificateBytes() != null) {
      try {
        X509Certificate obj_certificate = new X509Certificate(m_objManageTMForm.getCertificateBytes());
        m_objManageTMForm.setSubjectName(obj_certificate.getSubjectDN().toString());
      } catch (Exception ex) {
        m_logger.logException(ex.getMessage(), ex);
      }
    }
    Map<String, String> list_selTimestampAuths;
    Map<String, String> list_avlTimestampAuths;
    Map<String, String> list_finalList;
    if (m_objManageTMForm.getSelectedTsas() != null && m_objManageTMForm.getSelectedTsas().length > 0) {
      list_selTimestampAuths = (Map<String, String>) obj_session.getAttribute("m_sessionSelectedTsas");
      list_avlTimestampAuths = (Map<String, String>) obj_session.getAttribute("m_sessionAvailableTsas");
      list_finalList = new HashMap<String, String>();
      if (list_selTimestampAuths != null && !list_selTimestampAuths.isEmpty()) {
        list_finalList.putAll(list_selTimestampAuths);
      }
      if (list_avlTimestampAuths != null && !list_avlTimestampAuths.isEmpty()) {
        // Available TSAs are added after the selected ones, so for an id present in both maps the
        // available address wins.
        list_finalList.putAll(list_avlTimestampAuths);
      }
      m_objManageTMForm.setSelectedTsasNames(this.fillArray(list_finalList, m_objManageTMForm.getSelectedTsas()));
    }
    // The LDAP password is passed through HouseKeeper.record and encoded only when downloadAll is
    // "PARTITION" and a password was entered. Other modes store it as given.
    if ("PARTITION".equals(m_objManageTMForm.getDownloadAll())
            && !ASC_Util.isNullOrEmpty(m_objManageTMForm.getLdapPassword())) {
      m_objManageTMForm.setLdapPassword(ASC_Util
              .encodeToString(HouseKeeper.record(m_objManageTMForm.getLdapPassword().getBytes())));
    }
    this.setObjectHandler(null);

    int result = this
            .processUpdate("ADSS.Module.TRUST_MANAGER", null, "INSERT", this.m_objManageTMForm,
                    (String) obj_session.getAttribute("user"), new Date(), this.m_strBeforeStateXML, this.request);
    Thread.sleep(2000);
    m_objActionDAO = new ASC_ConsoleDAO("ADSS.Module.TRUST_MANAGER_CONSOLE");
    try {
      // The authority is read back by the form id after processUpdate, only to choose the success
      // message. A trust type containing "TSU" gets the SSL variant.
      TrustedAuthority load_ca = this.m_objActionDAO.getCA(m_objManageTMForm.getId());
      String str_customizeMessage = "manageca.update.success";
      String str_message = "ALERT_MESSAGE";

      if ((load_ca != null) && (load_ca.getTrustType().contains("TSU"))) {
        str_customizeMessage = "manageca.update.success.ssl";
      }

      String str_notCoreConnected = (String) obj_session.getAttribute("notCoreConnected");

      // The "notCoreConnected" flag overrides the message chosen above, TSU case included, and
      // turns it into a warning. It is removed after one use.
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
      throw e;
    } finally {
      // The DAO session is cleared and closed on every path, including exceptions.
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
    boolean isExpired = ASC_LicensingManager.isModuleExpired("TRUST_MANAGER");
    // Checked before the DAO is opened, so this early return has no session to close.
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

      List<?> lstTAs = this.m_objActionDAO.getTrustedAuthorities();
      // Clearing requestId makes later processPage errors return to insert mode.
      this.requestId = null;
      // Drops a certificate left by an earlier insert, so that the restore in validate() and
      // insert() cannot reuse it.
      obj_session.removeAttribute("preCertFile");
      List lst_ResponseSignCert = m_objActionDAO
              .getServiceCertificatesList(ASC_PurposeEnum.OCSP_REQUEST_SIGNING);
      obj_session.removeAttribute("m_sessionResponseSignCert");
      if ((lst_ResponseSignCert != null) && (!lst_ResponseSignCert.isEmpty())) {
        obj_session.setAttribute("m_sessionResponseSignCert", lst_ResponseSignCert);
      }

      this.chkMode = "preload";
      this.m_objManageTMForm.setChkMode(this.chkMode);
      this.m_getActionMode = this.m_objManageTMForm.getMethod();
      this.m_objManageTMForm.setMethod("onInsert");
      obj_session.setAttribute("m_sessionTAs", lstTAs);
      this.m_objManageTMForm.setDefaultCertQuality("2");
      this.m_objManageTMForm.setIndependentLevel(2);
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

      obj_session.setAttribute("CERTIFCIATE_ISSUANCE", "FALSE");
      this.m_objManageTMForm.setOcspResponder(false);
      this.m_objManageTMForm.setCrlIssuer(false);
      this.m_objManageTMForm.setTsa(false);

      this.m_objManageTMForm.setDownloadAll("FIRST");
      this.m_objManageTMForm.setMode("insert");
      if ((this.m_objManageTMForm.getNextPage()).equalsIgnoreCase("general")) {
        this.m_objManageTMForm.setPageTitle(" > General");
      }
      // A missing USE_RT_DB setting throws here. The finally block still closes the DAO session.
      String str_useRT = this.m_objActionDAO.loadGlobalSetting("USE_RT_DB").getParameterValue();
      if (str_useRT.equalsIgnoreCase("TRUE")) {
        this.m_objManageTMForm.setUseRealTimeFlag(true);
        this.m_objManageTMForm.setRealTimeDatabasePopulated("directly");
      } else {
        this.m_objManageTMForm.setUseRealTimeFlag(false);
      }
      this.m_objManageTMForm.setLocalAuthority(false);
      Map<String, String> availableTsas = new HashMap<>();
      List<TimeStampingAuthority> list_tsas = this.m_objActionDAO.getTSAs();

      list_tsas.stream().forEach((TimeStampingAuthority obj_tsa) -> {

        availableTsas.put(String.valueOf(obj_tsa.getId()), obj_tsa.getAddress());

      });
      // The map is stored only when TSAs exist, so insert() must handle a null
      // "m_sessionAvailableTsas".
      if (!availableTsas.isEmpty()) {
        obj_session.setAttribute("m_sessionAvailableTsas", availableTsas);
      }

      // to show the options
      this.setAvailableRevocationOptions(m_objManageTMForm, this.request);
      Map<String, String> map_crlOptions = (Map<String, String>) obj_session.getAttribute("session_availablePrimaryOptions");
      obj_session.setAttribute("m_sessionTargetPriAdd", map_crlOptions);
      obj_session.setAttribute("session_availablePrimaryOptions", new HashMap<>());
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

  // Stores in the session the revocation sources not yet chosen for the primary and secondary
  // targets. For example, with the CRL manager licensed, method "CRL" and chosen {"CDP"}, the
  // primary options are {CRL_CACHE: "Local CRL Cache"}.
  private void setAvailableRevocationOptions(ASC_ManageTMForm a_form, HttpServletRequest a_request) {
    boolean b_IsCrlManagerEnabled = ASC_LicensingManager.isModuleEnabled("CRLMANAGER_SERVICE");
    Map<String, String> obj_lableValueMap = new HashMap<String, String>();


    obj_lableValueMap.put("CRL_CACHE", "Local CRL Cache");
    obj_lableValueMap.put("CDP", "CDP");
    obj_lableValueMap.put("OCSP_CONFIG", "Configured OCSP Addresses");
    obj_lableValueMap.put("AIA", "AIA");
    String str_crlOpts = "CDP";
    Set<String> set_crlOptions = new HashSet<String>();
    // CRL_CACHE is offered only when the CRL manager module is licensed. crlOptions is then
    // "CRL_CACHE,CDP", otherwise "CDP".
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
    Set<String> set_primaryAvailableOptions = null;
    Set<String> set_secondaryAvailableOptions = null;
    // With a method set but no addresses, or a method other than CRL or OCSP, the set stays null
    // and no primary options are stored. An empty method offers all CRL options.
    if (a_form.getTargetPriMethod() != null && !a_form.getTargetPriMethod().isEmpty()) {
      if (a_form.getTargetPriMethod().equalsIgnoreCase("CRL")) {
        String[] arr_targetCrlAddresses = a_form.getTargetPriAddr();
        if (arr_targetCrlAddresses != null) {
          Set<String> set_crlOptionsDB = new HashSet<String>(Arrays.asList(arr_targetCrlAddresses));
          set_primaryAvailableOptions = new HashSet<String>(set_crlOptions);
          // Removal is case-sensitive, so chosen values must match the option keys exactly.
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
      set_primaryAvailableOptions = new HashSet<String>(set_crlOptions);
    }

    // "NONE" counts as no secondary method and offers all CRL options.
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
    // Old lists are removed first. An empty result leaves the attribute absent, not an empty map.
    a_request.getSession(false).removeAttribute("session_availablePrimaryOptions");
    a_request.getSession(false).removeAttribute("session_availableSecondaryOptions");

    if (list_primary.size() > 0) {
      a_request.getSession(false).setAttribute("session_availablePrimaryOptions", list_primary);
    }
    if (list_secondary.size() > 0) {
      a_request.getSession(false).setAttribute("session_availableSecondaryOptions", list_secondary);
    }

  }

}
