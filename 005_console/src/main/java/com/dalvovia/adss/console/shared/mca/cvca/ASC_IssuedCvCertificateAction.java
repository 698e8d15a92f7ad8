/*
 * Struts action behind the console pages for CV certificates issued by the CVCA whose ID is held
 * in the session attribute CVCAID. list and search load a filtered, paged set of records through
 * the console DAO and set each record's status from its validity dates. viewCvCertificate loads
 * one record's certificate chain into a viewer kept in the session. Once the request token passes,
 * delete, activate and suspend send the change through processUpdate with a before-state XML, set
 * a session message from its result and finish by calling list, so the grid is reloaded after each
 * change. All methods share the one form returned by getModel.
 */
package com.dalvovia.adss.console.shared.mca.cvca;

import com.dalvovia.adss.common.ASC_AdvancedSettings;
import com.dalvovia.adss.console.ASC_CVCertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.IssuedCvCertificate;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificate;
import com.dalvovia.common.api.cv.certificate.ASC_CVCertificateManager;
import com.dalvovia.common.api.cv.certificate.exception.ASC_CVCertificateException;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.security.Security;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

public class ASC_IssuedCvCertificateAction extends ASC_CommonAction implements
                    ValidationErrorAware
{
    String str_beforeStateXML = null;
    String str_afterStateXML= null;
    String str_information = null;
    String str_exception = null;
    int intFetchRecSize;
    String str_pagingQry = "";
    String str_CriteriaQry = "";
    
  //business layer object
    private ASC_IssuedCvCertificateForm m_issuedCertificateForm;
    
    /**
     * Each action instance owns one form; getModel returns it, and every action method reads and
     * writes this same object.
     */
    public ASC_IssuedCvCertificateAction()
    {
    	m_issuedCertificateForm = new ASC_IssuedCvCertificateForm();
    }
    
    
    @Override
    public ASC_IssuedCvCertificateForm getModel() {
    	return m_issuedCertificateForm;
    }
    
    /**
     * Result name returned by actionErrorOccurred when validation has left errors; nothing in this
     * class changes it from INPUT.
     */
    private String m_errorResult = INPUT;
    
    public String actionErrorOccurred(String currentResultName)
    {
      return m_errorResult;
    }
    
    
    /**
     * Reads the method request parameter, clears earlier field and action errors, then lets the
     * form validate itself against this action.
     */
    @Override
    public void validate()
    {
      String actionMethod = ActionContext.getContext().getParameters()
              .get("method").getValue();
      clearErrors();
      clearActionErrors();
  
      m_issuedCertificateForm.validate(this);
      if(hasErrors())
      {
        switch (actionMethod)
        {
          
          default:
          {
            break;
          }
        }
      }
    }
    
    private static ASC_LogManager m_objLogManager
    = new ASC_LogManager(ASC_IssuedCvCertificateAction.class);
    
    /**
     * Copies sortColumn and sortOrder from the request onto the form only when they are present,
     * so an absent parameter leaves the form's current value, then runs search with them.
     */
    public String list() throws Exception
    {
      m_objLogManager.logDebug("Loading Issued CV Certificates");
  
      if (request.getParameter("sortColumn") != null)
      {
        m_issuedCertificateForm.setSortedColumn(request.getParameter("sortColumn"));
      }
      if (request.getParameter("sortOrder") != null)
      {
        m_issuedCertificateForm.setSortedOrder(request.getParameter("sortOrder"));
      }  
      
      return search();
    }
    
    /**
     * Clears the five search filters to empty strings and stores the source choices in the session
     * as cert_sources. The TreeMap orders them by key, so the choices come out as Certification
     * Service, Key Manager, Manual Certification.
     */
    public String initSearch() throws Exception 
    {
        m_issuedCertificateForm.setSearchCertificateID("");
        m_issuedCertificateForm.setSearchStatus("");
        m_issuedCertificateForm.setSearchSource("");
        m_issuedCertificateForm.setSearchValidFrom("");
        m_issuedCertificateForm.setSearchValidTo("");
        
        TreeMap<String, String> certSources = new TreeMap<String, String>();
        certSources.put("KEY_MANAGER", "Key Manager");
        certSources.put("MANUAL" , "Manual Certification");
        certSources.put("CERTIFICATION_SERVICE", "Certification Service");
        request.getSession(false).setAttribute("cert_sources", certSources);
        
        return "search";
    }
    
    public String search() throws Exception
    {
      
        ASC_ConsoleDAO obj_consoleDAO = null;
        // The CVCA ID comes from the session, not the request, and is copied onto the form before
        // the search criteria are built from that form.
        HttpSession obj_session = request.getSession(false);  
  
        m_objLogManager.logInfo("Loading CV Certificates issued by : " 
        + obj_session.getAttribute("CVCAID"));
  
        String str_cvcaID= (String)obj_session.getAttribute("CVCAID");
        m_issuedCertificateForm.setSelectedCVCA(
            (String)obj_session.getAttribute("CVCAID"));

        try {
        	obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");

            Criteria obj_criteria = obj_consoleDAO.getIssuedCVCertSearchCriteria(
                m_issuedCertificateForm);
            
            // Paging is processed on the same criteria before getRecordsList reads the records
            // from it.
            processPagingTraverse(m_issuedCertificateForm, obj_criteria);
            
            List<IssuedCvCertificate> list_cvCertificates = 
                getRecordsList(m_issuedCertificateForm, obj_criteria);
            
            // When no records come back, the form's list is not set, so after the constructor's
            // reset it stays null rather than empty.
            if(list_cvCertificates != null && list_cvCertificates.isEmpty() == false)
            {
                
                verifyHmacForGrid(list_cvCertificates);
                
                // The client ID shown on the form comes from the first record of the page only.
                m_issuedCertificateForm.setClientID(list_cvCertificates.get(0).getRelyingPartyId());
              
                // One manager, looked up by the name of the registered BC provider, parses every
                // certificate of the page.
                ASC_CVCertificateManager obj_certificateManager = 
                    ASC_CVCertificateManager.getInstance(Security.getProvider
                                                         (
                                                             "BC").getName());
                for(IssuedCvCertificate obj_issuedCvCertificate: list_cvCertificates)
                {
                    ASC_CVCertificate obj_tempCert = obj_certificateManager.parseCertificate(
                        ASC_Util.decode(obj_issuedCvCertificate.getCertificate()));
              
                    // A certificate that fails its validity check gets status NOTYETVALID for code
                    // 90002 or EXPIRED for 90001, unless it is SUSPENDED, which is kept. For
                    // example, an expired suspended record still shows SUSPENDED, and an expired
                    // active one shows EXPIRED. Other error codes leave the stored status as it
                    // is.
                    try
                    {
                        obj_tempCert.checkValidity();
                    }
                    catch (ASC_CVCertificateException e)
                    {
                        // 90002: not yet valid, 90001: expired
                        if (e.getErrorCode().equalsIgnoreCase("90002"))
                        {
                            obj_issuedCvCertificate.setStatus(obj_issuedCvCertificate.getStatus()
                                .equalsIgnoreCase("SUSPENDED") ? 
                                obj_issuedCvCertificate.getStatus() : "NOTYETVALID");
                        }
                        else if (e.getErrorCode().equalsIgnoreCase("90001"))
                        {
                            obj_issuedCvCertificate.setStatus(obj_issuedCvCertificate.getStatus()
                                .equalsIgnoreCase("SUSPENDED") ? 
                                obj_issuedCvCertificate.getStatus() : "EXPIRED");
                        }
                    }
                }
                
                m_issuedCertificateForm.setListOfIssuedCvCerts(list_cvCertificates);
                m_objLogManager.logDebug("CV Certificates are successfully loaded from database.");
            }
            
        }
        catch (Exception ex)
        {
            // Any failure, including a certificate that cannot be parsed, ends the search with its
            // message in the session and the form's list not set; the result is still list.
            m_objLogManager.logException(
                "Internal error occured while fetching CV Certificates", ex);
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", ex.getLocalizedMessage());
            return "list";
        }
        finally
        {
            // The DAO is null here only when its constructor threw, and then there is no session
            // to close.
            if (obj_consoleDAO != null)
            {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
            }          
        }
        return "list";  
    }
      
    /**
     * Loads the record whose ID is the alias parameter and fills a new viewer from its certificate
     * chain. certInfo is removed first, so after a failure the page finds no viewer left from an
     * earlier view. A non-numeric alias fails in Long.valueOf and takes the error path, and both
     * paths return the same result.
     */
    public String viewCvCertificate() throws Exception
    {
        String str_alias = request.getParameter("alias");
        m_objLogManager.logDebug("Selected Alias : " + str_alias);
        HttpSession m_sessionViewCertificate = request.getSession(false);        
        m_sessionViewCertificate.removeAttribute("certInfo");
        
      //DAO object
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        ASC_CVCertificateViewerForm viewer = new ASC_CVCertificateViewerForm();
        
        try {
            String str_certificate = obj_consoleDAO.getIssuedCvCertificate(Long.valueOf(str_alias)).getCertificateChain();
            viewer.loadCertificate(str_certificate, m_sessionViewCertificate);
          m_sessionViewCertificate.setAttribute("certInfo", viewer);
        }
        catch (Exception ex) {
            m_objLogManager.logException("Unable to View Certificate", ex);
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "Unable to View Certificate");
            return "view_cv_certificate";
        }
        finally
        {
            // The DAO is built before the try, so it exists here and is closed after success and
            // after failure alike.
            obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession("ADSS.Module.MANAGE_CAS_CONSOLE");
        }
        return "view_cv_certificate";
    }
    
    /**
     * Deletes the certificate whose ID the form holds. Once the token passes, list is called
     * whatever the outcome, including after an exception.
     */
    public String delete() throws Exception
    {
        if(!isValidToken())
        {
          return "notAuthorized";
        }
        
        ASC_ConsoleDAO obj_consoleDAO = 
            new ASC_ConsoleDAO("ADSS.Module.MANAGE_CAS_CONSOLE");
        
        try
        {
        	HttpSession obj_session = request.getSession(false);
            IssuedCvCertificate obj_cert = 
                obj_consoleDAO.getIssuedCvCertificate(m_issuedCertificateForm.getCertificateID());
            
            // Boolean.valueOf is true only for the text true, in any letter case; a missing
            // property gives false, so by default only expired certificates can be deleted.
            Properties obj_consoleProps = ASC_AdvancedSettings.get("system");
            boolean b_isDeleteValidCert = Boolean.valueOf(obj_consoleProps
                .getProperty("ENABLE_VALID_CERTIFICATE_DELETION"));
            
            if(b_isDeleteValidCert)
            {
            	deleteCert(m_issuedCertificateForm, request, obj_session);
            }
            else
            {
                // Without that setting, the certificate's dates decide: a validTo in the past
                // deletes it, a validFrom in the future sets message 03046, and a certificate
                // inside its validity period sets 03045 and is kept. For example, a certificate
                // valid until yesterday is deleted, and one valid from tomorrow is refused.
                ASC_CVCertificateManager obj_cvCertManager = 
                    ASC_CVCertificateManager.getInstance("BC");
                ASC_CVCertificate obj_tempCert = 
                    obj_cvCertManager.parseCertificate(obj_cert.getCertificate());
                
                
                if(obj_tempCert.getValidTo().before(new Date()))
                {
                	deleteCert(m_issuedCertificateForm, request, obj_session);
                }
                if(obj_tempCert.getValidFrom().after(new Date()))
                {
                    ASC_WebUtil.setActionMessage(request.getSession(false), 
                        "ERROR_MESSAGE", "03046");
                }
                if(obj_tempCert.getValidFrom().before(new Date()) && 
                   obj_tempCert.getValidTo().after(new Date()))
                {
                    ASC_WebUtil.setActionMessage(request.getSession(false), 
                        "ERROR_MESSAGE", "03045");
                }
            }            
        }
        catch (Exception e) 
        {
            // Failures are logged and an error message is set. The list is still reloaded.
            m_objLogManager.logException("Unable to delete selected certificates", e);
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "03023");
        }
        finally
        {
        	obj_consoleDAO.clearSession();
            obj_consoleDAO.closeSession();
        }
        return list();
    }
    
    /**
     * Builds the before-state XML from the form, then submits DELETE_ISSUED_CERT through
     * processUpdate; a failure to build the XML is logged and does not stop the delete. The result
     * picks the message: pending for dual control, success, or 03023, and any other value sets no
     * message.
     */
    private void deleteCert(ASC_IssuedCvCertificateForm a_objForm, HttpServletRequest a_objRequest, HttpSession a_objSession)
        throws Exception
    {
        
        try
        {
            m_strBeforeStateXML = ASC_BeanToXML.createXML(a_objForm, null);
        }
        catch(Exception ex)
        {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        
        int result = processUpdate("ADSS.Module.MANAGE_CAS",
            "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CVCA",
            "DELETE_ISSUED_CERT",a_objForm,
            (String) a_objSession.getAttribute("user")
            ,new Date(),m_strBeforeStateXML,a_objRequest);
        
        if (result == OPERATION_PENDING)
        {
            ASC_WebUtil.setActionMessage(a_objSession, "PENDING_MESSAGE",
                "dual.control.success");
        }
        else if (result == OPERATION_COMPLETED)
        {

            ASC_WebUtil.setActionMessage(a_objRequest.getSession(false), 
                "SUCCESS_MESSAGE","issue.certificate.delete.success");
        }
        else if(result == OPERATION_FAILED)
        {
            ASC_WebUtil.setActionMessage(a_objRequest.getSession(false), 
                "ERROR_MESSAGE","03023");
        }
    }

    /**
     * Sets the form's status to ACTIVE and submits it through processUpdate, with a before-state
     * XML taken from a separate form that keeps the ID and the status held before the change.
     */
    public String activate() throws Exception
    {
        if(!isValidToken())
            return "notAuthorized";

        HttpSession obj_session = request.getSession(false);

        try
        {
        	// The copy has to be taken before setStatus below; otherwise the before-state XML
        	// would also show ACTIVE. If building the XML fails, the failure is only logged and
        	// the update still runs.
        	ASC_IssuedCvCertificateForm a_objTempForm = new ASC_IssuedCvCertificateForm();
            a_objTempForm.setCertificateID(m_issuedCertificateForm.getCertificateID());
            a_objTempForm.setStatus(m_issuedCertificateForm.getStatus());
            
            m_issuedCertificateForm.setStatus("ACTIVE");
            
            m_strBeforeStateXML = ASC_BeanToXML.createXML(a_objTempForm, null);	
        }
        catch(Exception ex)
        {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        
        // This local variable refers to the same form object as the field.
        ASC_IssuedCvCertificateForm m_issuedCertificateForm = this.m_issuedCertificateForm;
        
        int result = processUpdate("ADSS.Module.MANAGE_CAS",
            "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CVCA","ACTIVATE",
            m_issuedCertificateForm,(String) obj_session.getAttribute("user")
            ,new Date(),m_strBeforeStateXML,request);
        
        // OPERATION_PENDING means the change waits for dual-control approval. Each of the three
        // results sets its own message, and list reloads the grid in every case.
        if (result == OPERATION_PENDING)
        {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE",
                "dual.control.success");
        }
        else if (result == OPERATION_COMPLETED)
        {
            ASC_WebUtil.setActionMessage(obj_session, "SUCCESS_MESSAGE",
                "issued.cv.cert.activated.success");
        }
        else if(result == OPERATION_FAILED)
        {
            ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE",
                "03086");
        }
        return list();
    }

    /**
     * Follows the same steps as activate, with SUSPENDED as the new status and message 03087 on
     * failure. The search keeps a suspended record's status as SUSPENDED even when its certificate
     * is expired or not yet valid.
     */
    public String suspend() throws Exception
    {
        if(!isValidToken())
            return "notAuthorized";

        HttpSession obj_session = request.getSession(false);

        try
        {
        	ASC_IssuedCvCertificateForm a_objTempForm = new ASC_IssuedCvCertificateForm();
            a_objTempForm.setCertificateID(m_issuedCertificateForm.getCertificateID());
            a_objTempForm.setStatus(m_issuedCertificateForm.getStatus());
            
            m_issuedCertificateForm.setStatus("SUSPENDED");
            
            m_strBeforeStateXML = ASC_BeanToXML.createXML(a_objTempForm, null);	
        }
        catch(Exception ex)
        {
            m_objLogManager.logException(ex.getMessage(), ex);
        }
        
        int result = processUpdate("ADSS.Module.MANAGE_CAS",
            "ADSS.SubModule.MANAGE_CAS.CONFIGURE_LOCAL_CVCA","SUSPEND",
            m_issuedCertificateForm,(String) obj_session.getAttribute("user")
            ,new Date(),m_strBeforeStateXML,request);
        
        if (result == OPERATION_PENDING)
        {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE",
                "dual.control.success");
        }
        else if (result == OPERATION_COMPLETED)
        {
            ASC_WebUtil.setActionMessage(obj_session, "SUCCESS_MESSAGE",
                "issued.cv.cert.suspended.success");
        }
        else if(result == OPERATION_FAILED)
        {
            ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE",
                "03087");
        }
        return list();
    }
}
