/*
 * Serves the console pages that manage local attribute authority records as a Struts 2 action
 * whose form model is filled from the request and read back by each action method. It lists
 * records with an HMAC status marker, saves inserts, updates and deletes through processUpdate
 * (the result can be completed, pending or failed), checks a CRL folder path, generates a CRL on
 * demand, shows certificates, and starts background threads that test a file path or an LDAP
 * server. initUpdate fills the form from the database and records two things that later calls on
 * the same instance rely on: the before-state XML passed to processUpdate, and a snapshot of CRL
 * publishing settings that update compares against. Each database access opens its own
 * ASC_ConsoleDAO and clears and closes it in a finally block, so early returns still release the
 * session.
 */
package com.dalvovia.adss.console.shared.mca.aa;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.cert.ASC_CrlGenerator;
import com.dalvovia.adss.common.hmac.ASC_HmacManager;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.console.shared.mca.common.ASC_TestingFilePathThread;
import com.dalvovia.adss.console.shared.mca.common.ASC_TestingLdapServerThread;
import com.dalvovia.adss.database.LocalAttributeAuthority;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_EvaluationCountManager;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.meta.calta.HouseKeeper;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * 
 * This action class implements the methods to manage the Local Attribute Authority.
 *
 */
public class ASC_ManageAttributeAuthorityAction extends ASC_CommonAction implements ValidationErrorAware
{

  /**
   * Form model shared by every action method; the framework binds request values onto it and the
   * methods read and overwrite its fields.
   */
  private ASC_ManageAttributeAuthorityForm obj_manageAttributeAuthorityForm;
  /**
   * Result name given back when validation fails; validate changes it for the insert and update
   * methods, so a failed save shows the matching form again instead of the default "input" result.
   */
  private String m_errorResult = "input";
  /**
   * One logger shared by all instances of this action.
   */
  private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageAttributeAuthorityAction.class);
  /**
   * CRL publishing values captured by initUpdate under the keys PUB_MODE, PUB_REVOK, PUB_INTER and
   * PUB_PERIOD, and read by isCoreRestartRequired. It stays empty unless initUpdate ran on this
   * same instance.
   */
  private HashMap<String, String> m_hmCoreRestartOnUpdate = new HashMap<String, String>();
  
  
  /**
   * Default constructor which creates the ASC_ManageAttributeAuthorityForm model object
   */
  public ASC_ManageAttributeAuthorityAction()
  {
    // The form is created with the action, so getModel never returns null and each action instance
    // starts from a new form.
    obj_manageAttributeAuthorityForm = new ASC_ManageAttributeAuthorityForm();
  }

  
  
  /*
   * (non-Javadoc)
   * @see com.opensymphony.xwork2.ModelDriven#getModel()
   */
  @Override
  public ASC_ManageAttributeAuthorityForm getModel()
  {

    // Returns the same form instance on every call, so values bound from the request and values
    // set by the action methods end up in one object.
    return obj_manageAttributeAuthorityForm;
  }

  
  
  /*
   * (non-Javadoc)
   * @see com.opensymphony.xwork2.interceptor.ValidationErrorAware#actionErrorOccurred(java.lang.String)
   */
  @Override
  public String actionErrorOccurred(String currentResultName)
  {

    // Called when validation has recorded errors; it returns the result chosen in validate, which
    // is "initInsert" for insert, "initUpdate" for update and "input" for any other method.
    return m_errorResult;
  }

  
 
  /* (non-Javadoc)
   * @see com.opensymphony.xwork2.ActionSupport#validate()
   */
  @Override
  public void validate()
  {

    // The "method" request parameter names the action method being run, and the switch below uses
    // it to pick the form that is shown again.
    String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
    // Errors from earlier on this instance are cleared first, so hasErrors below reflects only
    // this run of the form's validation.
    this.clearErrors();
    this.clearActionErrors();

    // validating the form
    obj_manageAttributeAuthorityForm.validate(this, request.getSession(false));
    // hasErrors counts both field errors and action errors added by the form's validate.
    if (this.hasErrors())
    {
      // Only insert and update change the result. For example, a failed "update" sets
      // "initUpdate", while a failed "delete" keeps the default "input".
      switch (actionMethod)
      {
        case "insert":
          m_errorResult = "initInsert";
          break;
        case "update":
          m_errorResult = "initUpdate";
          break;    
      }
    }
  }
 

  /**
   * This method retrieves all configured Local Attribute Authorities and sets them into the request.
   * @return Struts 2 result name for success
   */
  @SuppressWarnings("resource")
  public String list() throws Exception
  {

    // Sort parameters replace the form's stored sort values only when they are present, so a
    // request without them keeps the previous column and order.
    if (request.getParameter("sortColumn") != null)
    {
      obj_manageAttributeAuthorityForm.setSortedColumn(request.getParameter("sortColumn"));
    }
    if (request.getParameter("sortOrder") != null)
    {
      obj_manageAttributeAuthorityForm.setSortedOrder(request.getParameter("sortOrder"));
    }
    ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");

    List<LocalAttributeAuthority> list_localAttributeAuthority = null;
    List<LocalAttributeAuthority> list_detachedLocalAttributeAuthority = null;
    try
    {
      list_localAttributeAuthority = obj_consoleDAO.getAllLocalAttributeAuthorities(obj_manageAttributeAuthorityForm.getSortedColumn(),
                                                                                    obj_manageAttributeAuthorityForm.getSortedOrder());
      
      // Decides whether each stored HMAC is checked or just passed through to the page.
      boolean b_doVerify = (new Boolean(isHmacEnable())).booleanValue();
      // Detached copies are built for the page, because the persistent objects belong to a DAO
      // session that the finally block closes.
      if (list_localAttributeAuthority != null && list_localAttributeAuthority.size() > 0)
      {
        list_detachedLocalAttributeAuthority = new ArrayList<LocalAttributeAuthority>();
        for (int i = 0; i < list_localAttributeAuthority.size(); i++)
        {
          LocalAttributeAuthority obj_tempLocalAttributeAuthority = list_localAttributeAuthority.get(i);
          // The copy holds only the fields set in getDetachedLocalAttributeAuth; the HMAC field is
          // filled just below.
          LocalAttributeAuthority obj_localAttributeAuthority = getDetachedLocalAttributeAuth(obj_tempLocalAttributeAuthority);
          if(!b_doVerify)
          {
            // With verification off, a missing or empty stored HMAC is shown as the marker
            // "EMPTY", and any other value is copied unchanged.
            if(obj_tempLocalAttributeAuthority.getHmac() == null || obj_tempLocalAttributeAuthority.getHmac().equals(""))
            {
              obj_localAttributeAuthority.setHmac("EMPTY");
            }
            else
            {
              obj_localAttributeAuthority.setHmac(obj_tempLocalAttributeAuthority.getHmac());
            }
          }
          else
          {
            // With verification on, a failed check is classified by recomputing the HMAC. A
            // non-empty result other than the device error marker gives "TAMPERED"; an empty, null
            // or device error result gives "PKCS11_DEVICE_CONNECTION_ERROR". initUpdate later
            // reads these markers back from the form to show warnings.
            boolean flag = ASC_HmacManager.isHmacValid(obj_tempLocalAttributeAuthority);
            if(!flag)
            {
              String str_hmac = getHMAC(obj_tempLocalAttributeAuthority);
              if(str_hmac != null && !str_hmac.equals("") && !str_hmac.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR"))
              {
                obj_localAttributeAuthority.setHmac("TAMPERED");
              }
              else
              {
                obj_localAttributeAuthority.setHmac("PKCS11_DEVICE_CONNECTION_ERROR");
              }
            }
            else
            {
              obj_localAttributeAuthority.setHmac(obj_tempLocalAttributeAuthority.getHmac());
            }
          }
          list_detachedLocalAttributeAuthority.add(obj_localAttributeAuthority);
        }
      }
      // The request attribute is set only when at least one record exists, so an empty table
      // leaves it unset for the page.
      if (list_detachedLocalAttributeAuthority != null && list_detachedLocalAttributeAuthority.size() > 0)
      {
        request.setAttribute("list_localAttributeAuthority", list_detachedLocalAttributeAuthority);
      }
    }
    catch (Exception ex)
    {
      // Any failure is only logged; the list result is still returned with whatever attribute was
      // set before the failure.
      m_objLogManager.logException(ex.getMessage(), ex);
    }
    finally
    {
      // The DAO session is cleared and then closed by module name whether the lookup succeeded or
      // not.
      if (obj_consoleDAO != null)
      {
        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
      }
    }
    return "list";
  }

  
  /**
   * This method initialize the Insert Local Attribute Authority form.
   * @return Struts 2 result name for initInsert
   */
  public String initInsert() throws Exception
  {
    
    HttpSession obj_session = request.getSession(false);
    
    // checking license for module
    if (ASC_LicensingManager.isModuleExpired("MANAGE_CAS"))
    {
      int i_moduleCount = ASC_LicensingManager.getModuleCount("MANAGE_CAS");  
      if (i_moduleCount > 0)
      {
        if (i_moduleCount <= ASC_EvaluationCountManager.getEvaluationCount("MANAGE_CAS"))
        {
          ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30010");
        }
        else
        {
          ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30008");
        }
      }
      else
      {
        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30008");
      }
      return "moveToList";
    }
    // A second module must also be unexpired before the insert form opens.
    if (ASC_LicensingManager.isModuleExpired("TRUST_MANAGER"))
    {
      ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE", "22003");
      return "moveToList";
    }
    // end of checking license for Module
    
    HashMap<String, String> list_aaCertList = getAACertificatesList();
    // The selectable certificate aliases are placed in the session only when at least one unused
    // alias exists; otherwise any list left from an earlier page is removed, so the form never
    // offers stale entries.
    if (list_aaCertList.size() > 0)
    {
      obj_session.setAttribute("aa_cert_list", list_aaCertList);
    }
    else
    {
      if (obj_session.getAttribute("aa_cert_list") != null)
      {
        obj_session.removeAttribute("aa_cert_list");
      }
    }

    return "initInsert";
  }


  /**
   * This method configures new Local Attribute Authority
   * @return Strut 2 result name for success
   */
  @SuppressWarnings("resource")
  public String insert() throws Exception
  {
    
    // check for valid token
    if (!isValidToken())
    {
      // The token is checked before any form data is read or stored.
      return "notAuthorized";
    }
    // Status and the default flag come from separate request parameters rather than the bound form
    // fields. new Boolean(String) is true only for "true" in any case, so a missing parameter
    // means not default.
    obj_manageAttributeAuthorityForm.setStatus(request.getParameter("tempStatus"));
    obj_manageAttributeAuthorityForm.setDefaultAa(new Boolean(request.getParameter("tempDefaultCa")));
    
    HttpSession obj_session = request.getSession(false);
    ASC_ConsoleDAO obj_consoleDAO = null;
    // checking if AA object already exists or not
    try
    {
      obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
      // The friendly name works as the record key, so an existing record with that name stops the
      // insert and returns to the form. The finally block still closes the DAO.
      if (obj_consoleDAO.loadLocalAttributeAuthority(obj_manageAttributeAuthorityForm.getAaFriendlyName()) != null)
      {
        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30012");
        return "initInsert";
      }
      
      // A non-empty LDAP password is replaced in the form by the encoded output of
      // HouseKeeper.record before saving, so processUpdate receives the same encoded form that
      // initUpdate and update use.
      if(!ASC_Util.isNullOrEmpty(obj_manageAttributeAuthorityForm.getLdapUserPassword()))
      {
        obj_manageAttributeAuthorityForm.setLdapUserPassword(ASC_Util.encodeToString(HouseKeeper.record(obj_manageAttributeAuthorityForm.getLdapUserPassword().getBytes()))); 
      }
      // The save runs through processUpdate with the session user and the current time. Under dual
      // control it may come back as pending instead of completed. A result other than the three
      // checked constants sets no message.
      int result = processUpdate("ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.CONFIGURE_AA",
                                 "INSERT", obj_manageAttributeAuthorityForm, (String) obj_session.getAttribute("user"),
                                 new Date(), m_strBeforeStateXML, request);
      if (result == OPERATION_PENDING) 
      {
        ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
      }
      else if (result == OPERATION_COMPLETED)
      {
        ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "adss.console.mca.local.aa.configure.success");
      }
      else if (result == OPERATION_FAILED)
      {
        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30001");
      }
    }
    catch (Exception e)
    {
      // Any exception during the duplicate check or save is logged and reported with the general
      // insert error message, and the list is still shown.
      m_objLogManager.logException("", e);
      ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30001");
    }
    finally
    {
      if (obj_consoleDAO != null)
      {
        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
      }
    }
    
    
    return "moveToList";
  }
  
  
  /**
   * This method initialize the Update Local Attribute Authority form. 
   * @return Struts 2 result name for success
   */
  public String initUpdate() throws Exception
  {
    
    // getSession() without an argument creates a session if none exists, so the warning messages
    // below always have somewhere to go.
    HttpSession obj_session = request.getSession();
    // The HMAC marker set by list comes back through the form and triggers a warning. getHmac must
    // not be null here, which is why delete sets a placeholder value before calling this method.
    if(obj_manageAttributeAuthorityForm.getHmac().equals("TAMPERED"))
    {
      ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac"); 
    }
    else if(obj_manageAttributeAuthorityForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR"))
    {
      ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
    }
    ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
    // retrieving LocalAttributeAuthority object from database
    try
    {
      // The selected record is loaded by its key. An unknown key leads to an exception that is
      // rethrown after the DAO is closed.
      LocalAttributeAuthority obj_localAttributeAuthority = obj_consoleDAO.loadLocalAttributeAuthority(obj_manageAttributeAuthorityForm.getSelectedAa());
      obj_manageAttributeAuthorityForm.setStatus(obj_localAttributeAuthority.getStatus());
      // Stored flags are strings, and only the exact text "TRUE" turns the checkbox on, so the
      // default flag is reset before it is tested.
      obj_manageAttributeAuthorityForm.setDefaultAa(false);
      if (obj_localAttributeAuthority.getIsDefault().equals("TRUE"))
      {
        obj_manageAttributeAuthorityForm.setDefaultAa(true);
      }
      // These two flags are only ever set to true here; when the stored value is not "TRUE", the
      // form keeps whatever value was bound to it.
      if (obj_localAttributeAuthority.getLdapPublishCrl() != null && obj_localAttributeAuthority.getLdapPublishCrl().equals("TRUE"))
      {
        obj_manageAttributeAuthorityForm.setLdapPublishCrl(true);
      }
      
      if (obj_localAttributeAuthority.getPublishCertificate() != null && obj_localAttributeAuthority.getPublishCertificate().equals("TRUE"))
      {
        obj_manageAttributeAuthorityForm.setPublishCertificate(true);
      }
      
      // The friendly name is set from the record id, so update and testLdapResponder later look up
      // the stored LDAP password under the same key.
      obj_manageAttributeAuthorityForm.setAaFriendlyName(obj_localAttributeAuthority.getId()); 
      
      obj_manageAttributeAuthorityForm.setDescription(obj_localAttributeAuthority.getDescription());
      obj_manageAttributeAuthorityForm.setAaCertificate(obj_localAttributeAuthority.getServiceCertificate().getId());
      obj_manageAttributeAuthorityForm.setCrlPublishMode(false);
      
      // Each captured publishing value starts from its default and is then overwritten from the
      // record, so the snapshot always has all four keys after this method runs.
      m_hmCoreRestartOnUpdate.put("PUB_MODE", "FALSE");
      
      if (obj_localAttributeAuthority.getCrlPublishMode().equals("AUTOMATIC"))
      {
        obj_manageAttributeAuthorityForm.setCrlPublishMode(true);
        m_hmCoreRestartOnUpdate.put("PUB_MODE", "TRUE");
      }
      
      m_hmCoreRestartOnUpdate.put("PUB_INTER", obj_localAttributeAuthority.getCrlPublishInterval());
      m_hmCoreRestartOnUpdate.put("PUB_PERIOD", obj_localAttributeAuthority.getCrlPublishPeriod());
      
      obj_manageAttributeAuthorityForm.setCrlPublishInterval(obj_localAttributeAuthority.getCrlPublishInterval());
      obj_manageAttributeAuthorityForm.setCrlPublishPeriod(obj_localAttributeAuthority.getCrlPublishPeriod());
      obj_manageAttributeAuthorityForm.setCrlPublishCertRevocation(false);
      m_hmCoreRestartOnUpdate.put("PUB_REVOK", "FALSE");
      
      if (obj_localAttributeAuthority.getCrlPublishCertRevocation() != null)
      {
        if (obj_localAttributeAuthority.getCrlPublishCertRevocation().equals("TRUE"))
        {
          obj_manageAttributeAuthorityForm.setCrlPublishCertRevocation(true);
          m_hmCoreRestartOnUpdate.put("PUB_REVOK", "TRUE");
        }
       }
      
      
      // An empty stored local path is shown as null rather than as an empty string.
      if (obj_localAttributeAuthority.getCrlPublishLocationLocal() != null && !obj_localAttributeAuthority.getCrlPublishLocationLocal().equalsIgnoreCase(""))
      {
        obj_manageAttributeAuthorityForm.setCrlPublishingPath(obj_localAttributeAuthority.getCrlPublishLocationLocal());
      }
      else
        obj_manageAttributeAuthorityForm.setCrlPublishingPath(null);
      
      obj_manageAttributeAuthorityForm.setCdpAddress(obj_localAttributeAuthority.getCrlPublishLocationHttp());
      
      if(obj_localAttributeAuthority.getLdapServerHost() != null && !obj_localAttributeAuthority.getLdapServerHost().equals("")) 
      {
          obj_manageAttributeAuthorityForm.setLdapServerHost(obj_localAttributeAuthority.getLdapServerHost());
      }
      
      if(obj_localAttributeAuthority.getLdapServerPort() != null && !obj_localAttributeAuthority.getLdapServerPort().equals("")) 
      {
          obj_manageAttributeAuthorityForm.setLdapServerPort(obj_localAttributeAuthority.getLdapServerPort());
      }
      
      if(obj_localAttributeAuthority.getLdapServerHost() != null && !obj_localAttributeAuthority.getLdapServerHost().equals("")) 
      {
          obj_manageAttributeAuthorityForm.setLdapServerHost(obj_localAttributeAuthority.getLdapServerHost());
      }
      
      if(obj_localAttributeAuthority.getLdapUserName() != null && !obj_localAttributeAuthority.getLdapUserName().equals("")) 
      {
          obj_manageAttributeAuthorityForm.setLdapUserName(obj_localAttributeAuthority.getLdapUserName());
      }
      
      // The stored LDAP password is put into the form in the same encoded form that insert saves.
      // update and testLdapResponder recognise an unchanged password by comparing against this
      // exact encoding.
      String str_ldapUserPassword = HouseKeeper.getHouseRecord("LDAP_PUBLISH_USER_PASSWORD_" + obj_localAttributeAuthority.getId(),
              "SECURE_INFO");
      if (!ASC_Util.isNullOrEmpty(str_ldapUserPassword))
      {
        obj_manageAttributeAuthorityForm.setLdapUserPassword(ASC_Util.encodeToString( HouseKeeper.record(str_ldapUserPassword.getBytes())));
      }
      else
      {
        obj_manageAttributeAuthorityForm.setLdapUserPassword(null);
      }
      
      if(obj_localAttributeAuthority.getLdapDistinguishedName()!= null && obj_localAttributeAuthority.getLdapDistinguishedName()!= "") 
      {
          obj_manageAttributeAuthorityForm.setLdapDistinguishedName(obj_localAttributeAuthority.getLdapDistinguishedName());
      }      
      
      if(obj_localAttributeAuthority.getCrlPublishLocationLdap()!= null &&  obj_localAttributeAuthority.getCrlPublishLocationLdap()!= "") 
      {
          obj_manageAttributeAuthorityForm.setCrlPublishLocationLdap(obj_localAttributeAuthority.getCrlPublishLocationLdap());
      }
      
      if(obj_localAttributeAuthority.getCaIssuersLdap()!= null && obj_localAttributeAuthority.getCaIssuersLdap()!= "")
      {
          obj_manageAttributeAuthorityForm.setCaIssuersLdap(obj_localAttributeAuthority.getCaIssuersLdap());
      }
      
      if(obj_localAttributeAuthority.getHashAlgorithm() != null)
      {
        obj_manageAttributeAuthorityForm.setHashAlgorithm(obj_localAttributeAuthority.getHashAlgorithm());
      }
      
      obj_manageAttributeAuthorityForm.setAiaAddress(obj_localAttributeAuthority.getCaOcspAddress());
      // A missing or empty validity constraint is shown as "NO_CONSTRAINT".
      if(obj_localAttributeAuthority.getCertExpiryBeyondAaValidity() != null && !obj_localAttributeAuthority.getCertExpiryBeyondAaValidity().isEmpty())
      {
        obj_manageAttributeAuthorityForm.setCertExpiryBeyondAaValidity(obj_localAttributeAuthority.getCertExpiryBeyondAaValidity());
      }
      else
      {
        obj_manageAttributeAuthorityForm.setCertExpiryBeyondAaValidity("NO_CONSTRAINT");
      }
      
      // The before-state snapshot is taken only after every field has been filled from the record,
      // so processUpdate gets the stored values and not request input.
      m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_manageAttributeAuthorityForm, null);

      // getAACertificatesList leaves out aliases already used by any record, including this one,
      // so the record's own alias is added back to keep it selectable.
      HashMap<String, String> list_aaCertList = getAACertificatesList();
      String str_certAlias = obj_localAttributeAuthority.getServiceCertificate().getId();
      // A tilde-wrapped alias is labelled as a group. For example, "~sign~" is shown as "sign
      // [Group]" while "~sign~" stays the key.
      if (str_certAlias.startsWith("~") && str_certAlias.endsWith("~"))
      {
        list_aaCertList.put(str_certAlias, str_certAlias.substring(str_certAlias.indexOf("~") + 1, str_certAlias.lastIndexOf("~")) + " [Group]");
      }
      else
      {       
        list_aaCertList.put(str_certAlias, str_certAlias);
      }
      // After the put the map always has at least one entry, so the session attribute is set on
      // this path.
      if (list_aaCertList.size() > 0)
      {
        obj_session.setAttribute("aa_cert_list", list_aaCertList);
      }
      else
      {
        if (obj_session.getAttribute("aa_cert_list") != null)
        {
          obj_session.removeAttribute("aa_cert_list");
        }
      }
      
    }
    catch (Exception e)
    {
      // Errors go to the caller; the finally block still releases the DAO session.
      throw e;
    }
    finally
    {
      obj_consoleDAO.clearSession();
      obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
    }
    
    return "initUpdate";
  }
  
  
  /**
   * This method updates the existing Local Attribute Authority
   * @return Struts 2 result name for success
   */
  public String update() throws Exception
  {
        
    // check for valid token
    if (!isValidToken())
    {
      // The token is checked before the form is changed or saved.
      return "notAuthorized";
    }

    // As in insert, status and the default flag come from separate request parameters; here the
    // default flag uses "tempDefaultAa".
    this.obj_manageAttributeAuthorityForm.setStatus(request.getParameter("tempStatus"));
    this.obj_manageAttributeAuthorityForm.setDefaultAa(new Boolean(request.getParameter("tempDefaultAa")));
    HttpSession obj_session = request.getSession(false);
    
    // When the submitted password equals the encoding of the stored one, it is the value
    // initUpdate placed in the form and is kept as it is. Otherwise it is treated as newly typed
    // and encoded. If nothing is stored, any non-empty value is encoded.
    if(obj_manageAttributeAuthorityForm.getLdapUserPassword() != null && !obj_manageAttributeAuthorityForm.getLdapUserPassword().isEmpty())
    {
      String str_ldapUserPassword = HouseKeeper.getHouseRecord("LDAP_PUBLISH_USER_PASSWORD_" + obj_manageAttributeAuthorityForm.getAaFriendlyName(),
                                                                "SECURE_INFO");
      if(ASC_Util.isNullOrEmpty(str_ldapUserPassword) || !obj_manageAttributeAuthorityForm.getLdapUserPassword().equals(ASC_Util.encodeToString(HouseKeeper.record(str_ldapUserPassword.getBytes()))))
      {
        obj_manageAttributeAuthorityForm.setLdapUserPassword(ASC_Util.encodeToString( HouseKeeper.record(obj_manageAttributeAuthorityForm.getLdapUserPassword().getBytes())));
      }      
    }
    // updating LocalAttributeAuthority object in database
    int result = processUpdate("ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.CONFIGURE_AA",
                                    "UPDATE", this.obj_manageAttributeAuthorityForm, (String) obj_session.getAttribute("user"),
                                    new Date(), m_strBeforeStateXML, request);
    
    // The restart check compares the form with the snapshot from initUpdate. With an empty
    // snapshot, mode and revocation read as false, and a non-null form interval never equals the
    // missing value, so the check returns true.
    boolean isRestartReq = isCoreRestartRequired(obj_manageAttributeAuthorityForm);
    
    if (result == OPERATION_PENDING)
    {
      ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
    }
    else if (result == OPERATION_COMPLETED)
    {
      // A completed update that changed CRL publishing settings shows an alert message instead of
      // the plain success message.
      if (isRestartReq)
      {
          ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "arc.update.success");
      }
      else
      {     
        ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "adss.console.mca.local.aa.update.success");
      }
    }
    else if (result == OPERATION_FAILED)
    {
      ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30001");
    }
    return "moveToList";
  }
  
  
  /**
   * This method shows the list of attribute certificates which are issued by the selected Local Attribute Authority.
   * @return Struts 2 result name for success
   */
  public String showAttributeCertificates() throws Exception
  {

    HttpSession obj_session = request.getSession(false);
    // The module tag and the selected record id are stored in the session for the page behind the
    // viewAttributeCertList result.
    obj_session.setAttribute("MODULE", "laa");
    obj_session.setAttribute("CAID", obj_manageAttributeAuthorityForm.getSelectedAa());
    return "viewAttributeCertList";
  }
  

/**
 * This method deletes the selected Local Attribute Authority
 * @return Struts 2 result name
 * @throws Exception
 */
  @SuppressWarnings("rawtypes")
  public String delete() throws Exception
  {
    
    // check for valid token
    if (!isValidToken())
    {
      return "notAuthorized";
    }
    
    HttpSession obj_session = request.getSession(false);
    ASC_ConsoleDAO obj_consoleDAO = null;
    // Checking if AA is default or have attribute certificate
    try
    {
      obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
      LocalAttributeAuthority obj_localattributeAuthority = obj_consoleDAO.loadLocalAttributeAuthority(obj_manageAttributeAuthorityForm.getSelectedAa());
      // Stored flags are compared with the exact string "TRUE". The default authority cannot be
      // deleted.
      if (obj_localattributeAuthority.getIsDefault().equals("TRUE"))
      {
        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30013");
        return "moveToList";
      }
      
      // A record that still has issued attribute certificates is kept.
      if (!(obj_localattributeAuthority.getAttributeCertificates() == null || obj_localattributeAuthority.getAttributeCertificates().isEmpty()))
      {
        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30014");
        return "moveToList";
      }
      
      //Checking if Policy refers to LAA
      HashMap obj_parameters = new HashMap();
      obj_parameters.put("id", obj_localattributeAuthority.getId());
      
      List list_certificationProfileAttributes = obj_consoleDAO.getRecordsForQuery("from AttributeProfileAttribute apa "
                                                          + "where apa.comp_id.attributeId='AA_ALIAS' and apa.attributeValue= :id", obj_parameters);
      if (list_certificationProfileAttributes != null && list_certificationProfileAttributes.size() > 0)
      {
        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30015");
        return "moveToList";
      }
      
      // A placeholder that matches neither marker stops initUpdate from failing on a null HMAC and
      // keeps it from adding a warning.
      obj_manageAttributeAuthorityForm.setHmac("hmac");
      // initUpdate fills the form from the database, so the DELETE request and its before-state
      // describe the stored record. Its result name is ignored, and it opens and closes its own
      // DAO.
      initUpdate();
      m_strBeforeStateXML = null;
      m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_manageAttributeAuthorityForm, null);
      
      // The delete goes through the same processUpdate path as insert and update, so it can also
      // end up pending under dual control.
      int result = processUpdate("ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.CONFIGURE_AA",
                                 "DELETE", obj_manageAttributeAuthorityForm, (String) obj_session.getAttribute("user"),
                                 new Date(), m_strBeforeStateXML, request);

      if (result == OPERATION_PENDING)
      {
        ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
      }
      else if (result == OPERATION_COMPLETED)
      {
        ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "adss.console.mca.local.aa.delete.success"); 
      }
      else if (result == OPERATION_FAILED)
      {
        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30004");
      }
      
    }
    catch (Exception exception)
    {
      // Any exception from the checks, the refill or the save is logged and reported with the
      // general delete error message.
      m_objLogManager.logException("", exception);
      ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30004");
    }
    finally
    {
      if (obj_consoleDAO != null)
      {
        obj_consoleDAO.clearSession();
        obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
      }
    }
      
    return "moveToList";
  }
  
 
  /**
   * This method tests the CRL publishing path and updates the Local Attribute Authority with CRL publishing enabled
   * @return Struts 2 result name
   * @throws Exception
   */
  public String publishCrl() throws Exception
  {
    // check for valid token
    if (!isValidToken())
    {
      // The token is checked before the path test writes anything.
      return "notAuthorized";
    }
    
    // The path test runs only when a path was entered. It writes three bytes to a file at that
    // path and deletes it; any exception returns to the update form with an error before anything
    // is saved.
    if (obj_manageAttributeAuthorityForm.getCrlPublishingPath() != null
        && !obj_manageAttributeAuthorityForm.getCrlPublishingPath().isEmpty())           
    {
      try
      {
        File obj_test = new File(obj_manageAttributeAuthorityForm.getCrlPublishingPath());
        try (FileOutputStream fos = new FileOutputStream(obj_test))
        {
          fos.write("abc".getBytes());
        }
        obj_test.delete();        
      } 
      catch (Exception ex)
      {
        ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30011");
        m_objLogManager.logException("Test FilePath Exception :", ex);      
        return "initUpdate";        
      }
    }
    
    // Status and the default flag are read from request parameters here too, and the publish flag
    // is forced on before the save.
    this.obj_manageAttributeAuthorityForm.setStatus(request.getParameter("tempStatus"));
    this.obj_manageAttributeAuthorityForm.setDefaultAa(new Boolean(request.getParameter("tempDefaultAa")));
    this.obj_manageAttributeAuthorityForm.setPublishCrl(true);
    HttpSession obj_session = request.getSession(false);

    int result = processUpdate("ADSS.Module.MANAGE_CAS", "ADSS.SubModule.MANAGE_CAS.CONFIGURE_AA",
                               "UPDATE", this.obj_manageAttributeAuthorityForm, (String) obj_session.getAttribute("user"),
                               new Date(), m_strBeforeStateXML, request);
    // A pending result goes back to the list, while completed and failed results both return to
    // the update form.
    if (result == OPERATION_PENDING)
    {
      ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
      return "moveToList";
    }
    else if (result == OPERATION_COMPLETED)
    {
      ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
                                   "adss.console.shared.certification.lca.configuration.crlpublish.success");
    }
    else if (result == OPERATION_FAILED)
    {
      ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30006");
    }

    
    return "initUpdate";
  }
 
  
  /**
   * This method generates and publishes the CRL for Local Attribute Authority immediately
   * @return Struts 2 result name  
   */
  public String publishCrlNow() throws Exception
  {
    
    // check for valid token
    if (!isValidToken())
    {
      // The token is checked before the path test or CRL generation starts.
      return "notAuthorized";
    }
    ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
    
    try
    {
      LocalAttributeAuthority obj_localAttributeAuthority = obj_consoleDAO.loadLocalAttributeAuthority(obj_manageAttributeAuthorityForm.getSelectedAa());

      // Checking if the local CRL publishing location is writable
      if (!ASC_Util.isNullOrEmpty(obj_localAttributeAuthority.getCrlPublishLocationLocal()))
      {
        try
        {
          File obj_test = new File(obj_localAttributeAuthority.getCrlPublishLocationLocal());
          try(FileOutputStream fos = new FileOutputStream(obj_test)) 
          {
              fos.write("abc".getBytes());
          }        
          obj_test.delete();     
        } 
        catch (Exception ex)
        {
          ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30011", obj_manageAttributeAuthorityForm.getSelectedAa());
          m_objLogManager.logException("Test FilePath Exception :", ex);      
          obj_manageAttributeAuthorityForm.setMethod("initUpdate");
          return "initUpdateRedirect";        
        }
      }
    }
    catch (Exception e)
    {
      // Errors from loading the record are passed on after the DAO session is closed.
      throw e;
    }
    finally
    {
      obj_consoleDAO.clearSession();
      obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
    }

    // CRL generation starts only after the DAO session is closed. The generator is set up for the
    // selected record with a generation mode string and the attribute authority flag before
    // generateCRL runs.
    ASC_CrlGenerator obj_crlGenerator = new ASC_CrlGenerator(obj_manageAttributeAuthorityForm.getSelectedAa(), m_objLogManager);

    m_objLogManager.logInfo("CRL publishing started at " + new Date(System.currentTimeMillis()));
    obj_crlGenerator.setGenerationMode("MANAUAL");
    obj_crlGenerator.setAttributeAuthority(true);
    obj_crlGenerator.generateCRL(true);
    // Which message is shown depends only on isCrlPublished, so generation failures that throw no
    // exception still show the publish error.
    if (obj_crlGenerator.isCrlPublished())
    {
      m_objLogManager.logInfo("CRL published successfully");
      m_objLogManager.logInfo("CRL published at " + new Date(System.currentTimeMillis()));
      ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE",
                                   "adss.console.shared.certification.lca.configuration.crlpublish.success", obj_manageAttributeAuthorityForm.getSelectedAa());
    }
    else
    {
      m_objLogManager.logInfo("Error publishing Crl");
      ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "30006");
    }
    return "moveToList";

  }
  

  /**
   * This method retrieves and displays the certificate with the given alias from the key store
   * @return Struts 2 result name
   * @throws Exception
   */
  public String viewCertificate() throws Exception
  {
    
    String str_alias = request.getParameter("alias");
    m_objLogManager.logDebug("Selected Alias : " + str_alias);
    HttpSession m_sessionViewCertificate = request.getSession(false);
    // The previous certificate info is removed first, so a failed load leaves nothing instead of
    // an older certificate on the view page.
    m_sessionViewCertificate.removeAttribute("certInfo");
    ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
    try
    {
      // The certificate is fetched from the key store by the alias given in the request.
      viewer.loadCertificate(ASC_KeyStoreManager.getCertificate(str_alias, 0));
      m_sessionViewCertificate.setAttribute("certInfo", viewer);
    }
    catch (Exception ex)
    {
      m_objLogManager.logException("Unable to View Certificate", ex);
    }
    return "view_certificate";
  }


  /**
   * This method retrieves and displays the Local Attribute Authority certificate
   * @return Strut 2 result name 
   * @throws Exception
   */
  public String viewAaCertificate() throws Exception
  {
    
    
    // Here the alias parameter is a record id; the certificate is reached through that record's
    // service certificate rather than looked up in the key store directly.
    String str_alias = request.getParameter("alias");
    m_objLogManager.logDebug("Selected Alias : " + str_alias);
    HttpSession m_sessionViewCertificate = request.getSession(false);
    m_sessionViewCertificate.removeAttribute("certInfo");
    ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
   
    ASC_CertificateViewerForm viewer = new ASC_CertificateViewerForm();
    try
    {
      viewer.loadCertificate(obj_consoleDAO.loadLocalAttributeAuthority(str_alias).getServiceCertificate().getCertificate());
      m_sessionViewCertificate.setAttribute("certInfo", viewer);
    }
    catch (Exception ex)
    {
      // An unknown id or unreadable certificate is only logged, and the view page opens without
      // certificate info.
      m_objLogManager.logException("Unable to View Certificate", ex);
    }
    finally
    {
      obj_consoleDAO.clearSession();
      obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
    }
    return "view_certificate";
  }

  
  /**
   * This method test the Location to publish CRL 
   * @return Struts 2 result name
   * @throws Exception
   */
  public String testFilePath() throws Exception
  {
    
    HttpSession obj_session = request.getSession(false);
    ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
    
    try
    {
      // Stale values are removed before the new service URL and service name are stored in the
      // session for the test_url result.
      obj_session.removeAttribute("ServiceURL");
      obj_session.removeAttribute("service");
      obj_session.setAttribute("ServiceURL", obj_manageAttributeAuthorityForm.getServiceURL());
      obj_session.setAttribute("service", request.getParameter("service"));

      String filePath = request.getParameter("filePath");

      // The path test runs on its own thread with the session, so the action returns at once
      // without waiting for the outcome.
      ASC_TestingFilePathThread objFilePathTest = new ASC_TestingFilePathThread(obj_session, filePath);
      objFilePathTest.start();
    }
    catch (Exception e)
    {
      throw e;
    }
    finally
    {
      obj_DAO.clearSession();
      obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
    }

    return "test_url";

  }
 
  
 /**
  *  This method tests the ldap server  
  * @return Struts 2 result name
  * @throws Exception
  */
  public String testLdapResponder() throws Exception
  {
    
    HttpSession obj_session = request.getSession(false); 
    ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");

    try
    {
      obj_session.removeAttribute("ServiceURL");
      obj_session.removeAttribute("service");
      obj_session.setAttribute("ServiceURL", request.getParameter("serviceUrl"));
      obj_session.setAttribute("service", request.getParameter("service"));
      
      String ldapServerHost = obj_manageAttributeAuthorityForm.getLdapServerHost();
      String ldapServerPort = obj_manageAttributeAuthorityForm.getLdapServerPort();
      String ldapUserName = obj_manageAttributeAuthorityForm.getLdapUserName();
      String ldapUserPassword = obj_manageAttributeAuthorityForm.getLdapUserPassword();
      
      // When the form password equals the encoding of the stored one, it is the value initUpdate
      // placed in the form, so it is decoded and passed through HouseKeeper.recordNext before the
      // test. Any other value is used exactly as submitted.
      if(!ASC_Util.isNullOrEmpty(ldapUserPassword) 
         && HouseKeeper.getHouseRecord("LDAP_PUBLISH_USER_PASSWORD_" + obj_manageAttributeAuthorityForm.getAaFriendlyName(), 
                                       "SECURE_INFO") != null 
         && ldapUserPassword.equals(ASC_Util.encodeToString( HouseKeeper.record(HouseKeeper.getHouseRecord("LDAP_PUBLISH_USER_PASSWORD_" 
                                                                                                         + obj_manageAttributeAuthorityForm.getAaFriendlyName(), 
                                                                                                         "SECURE_INFO").getBytes()))))
      {
        ldapUserPassword = new String(HouseKeeper.recordNext(ASC_Util.decodeStringToBytes(ldapUserPassword)));
      }
      
      // The LDAP test runs on its own thread with the session, and the action does not wait for
      // it.
      ASC_TestingLdapServerThread objLdapUrlTest = new ASC_TestingLdapServerThread(obj_session, ldapServerHost, ldapServerPort, ldapUserName, ldapUserPassword);
      objLdapUrlTest.start();
      
    }
    catch (Exception e)
    {
      throw e;
    }
    finally
    {
      obj_DAO.clearSession();
      obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
    }
    // This is logged right after the thread starts, before the test is known to have finished.
    m_objLogManager.logDebug("Process code "+obj_manageAttributeAuthorityForm.getProgressCode());
    
    return "test_url";

  }
  

 /**
  * This method retrieves all AA certificate alias from ADSS server keystore which are not yet configured as Local Attribute Authority
  * @return HashMap<String, String> list of AA certificate aliases  
  */
  private HashMap<String, String> getAACertificatesList() throws Exception
  {
    
    // Builds a map from alias to display label for certificates whose purpose marks them for
    // attribute certificate CRL signing, leaving out aliases already used by a record.
    ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
    try
    {
    List<LocalAttributeAuthority> list_localAttributeAuthority = obj_consoleDAO.getAllLocalAttributeAuthorities();

    
    String[] str_aliases = ASC_KeyStoreManager.getCertificateAliasesByPurpose("ATTRIBUTE_CERTIFICATE_CRL_SIGNING");
    HashMap<String, String> list_Aliases = new HashMap<String, String>();
    // A null alias array from the key store gives an empty map.
    if (str_aliases != null)
    {
      for (int i = 0; i < str_aliases.length; i++)
      {
        // The comparison ignores case, so a record using "AA1" also hides the key store alias
        // "aa1".
        if (!isAACertificateAlreadyConfigured(list_localAttributeAuthority, str_aliases[i]))
        {
          // A tilde-wrapped alias is labelled as a group using the text between the first and last
          // tilde. For example, "~grp~" is shown as "grp [Group]".
          if (str_aliases[i].startsWith("~") && str_aliases[i].endsWith("~"))
          {
            list_Aliases.put(str_aliases[i], str_aliases[i].substring(str_aliases[i].indexOf("~") + 1, str_aliases[i].lastIndexOf("~") ) + " [Group]");
          }
          else
          {       
            list_Aliases.put(str_aliases[i], str_aliases[i]);
          }
        }
      }
    }
    
      // The return happens inside the try, so the DAO session is still closed by the finally
      // block.
      return list_Aliases;
    }
    finally
    {
      obj_consoleDAO.clearSession();
      obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
    }
  }
  
  
  /**
   * This method checks whether the provided AA certificate is already selected for another Local Attribute Authority
   * @param a_listLocalAttributeAuthority, a_strCertAlias
   * @return true if certificate is already configured; false otherwise
   */
  @SuppressWarnings("rawtypes")
  private boolean isAACertificateAlreadyConfigured(List a_listLocalAttributeAuthority, String a_strCertAlias)
  {

    // Returns false for a null or empty list, and stops at the first record whose service
    // certificate id matches the alias, ignoring case.
    boolean flag = false;
    if (a_listLocalAttributeAuthority != null && a_listLocalAttributeAuthority.size() > 0)
    {
      for (int i = 0; i < a_listLocalAttributeAuthority.size(); i++)
      {
        LocalAttributeAuthority obj_localAttributeAuthority = (LocalAttributeAuthority) a_listLocalAttributeAuthority.get(i);
        if(obj_localAttributeAuthority.getServiceCertificate().getId().equalsIgnoreCase(a_strCertAlias))
        {
          flag = true;
          break;
        }
      }
    }
    return flag;
  }
  
  
  /**
   * This method retrieves and returns the detached/ cloned instance of LocalAttributeAuthority persistent object
   * @param a_persistentObjectLocalAttributeAuth
   * @return detached/ cloned instance of LocalAttributeAuthority persistent object
   */
  private LocalAttributeAuthority getDetachedLocalAttributeAuth(LocalAttributeAuthority a_persistentObjectLocalAttributeAuth) throws Exception
  {
    
    // Only id, validity dates, CRL number, default flag, status and publish period are copied. The
    // copied service certificate has no id, so pages built from these copies cannot read the
    // certificate alias.
    LocalAttributeAuthority obj_detachedLocalAttrAuth = new LocalAttributeAuthority();
    obj_detachedLocalAttrAuth.setId(a_persistentObjectLocalAttributeAuth.getId());
    ServiceCertificate obj_serviceCertificate = a_persistentObjectLocalAttributeAuth.getServiceCertificate();
    ServiceCertificate obj_detachedServiceCertificate = new ServiceCertificate();
    obj_detachedServiceCertificate.setValidFrom(obj_serviceCertificate.getValidFrom());
    obj_detachedServiceCertificate.setValidTo(obj_serviceCertificate.getValidTo());
    obj_detachedLocalAttrAuth.setServiceCertificate(obj_detachedServiceCertificate);
    obj_detachedLocalAttrAuth.setCrlNo(a_persistentObjectLocalAttributeAuth.getCrlNo());
    obj_detachedLocalAttrAuth.setIsDefault(a_persistentObjectLocalAttributeAuth.getIsDefault());
    obj_detachedLocalAttrAuth.setStatus(a_persistentObjectLocalAttributeAuth.getStatus());
    obj_detachedLocalAttrAuth.setCrlPublishPeriod(a_persistentObjectLocalAttributeAuth.getCrlPublishPeriod());
    
    return obj_detachedLocalAttrAuth;
  }

  
  /**
   * This method checks whether ADSS Server needs to be restarted or not.
   * ADSS Server requires to restart if crl publish parameters are modified.
   * @param a_manageAttributeAuthorityActionForm
   * @return true if restart is required; false otherwise
   */
  private boolean isCoreRestartRequired(ASC_ManageAttributeAuthorityForm a_manageAttributeAuthorityActionForm)
  {
      
      // Returns true when any of the four CRL publishing values in the form differs from the
      // snapshot taken by initUpdate. For example, a snapshot PUB_MODE of "TRUE" with the
      // automatic box now cleared gives true, while equal values on all four give false. The
      // form's interval and period must not be null.
      boolean result = false;
      
      boolean publishMode = Boolean.parseBoolean(m_hmCoreRestartOnUpdate.get("PUB_MODE"));
      boolean publishRevoke = Boolean.parseBoolean(m_hmCoreRestartOnUpdate.get("PUB_REVOK"));
      String publishInterval = m_hmCoreRestartOnUpdate.get("PUB_INTER");
      String publishPeriod = m_hmCoreRestartOnUpdate.get("PUB_PERIOD");
            
      
      if (
              (a_manageAttributeAuthorityActionForm.isCrlPublishMode() != publishMode)
             || (a_manageAttributeAuthorityActionForm.isCrlPublishCertRevocation() != publishRevoke)
             || (!a_manageAttributeAuthorityActionForm.getCrlPublishInterval().equals(publishInterval))
             || (!a_manageAttributeAuthorityActionForm.getCrlPublishPeriod().equals(publishPeriod))
         )
      {
          result = true;      
      }
                
      
      return result;
  }


}
