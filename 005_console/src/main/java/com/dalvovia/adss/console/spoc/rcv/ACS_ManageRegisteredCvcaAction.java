/*
 * Runs the console pages for registered CVCA records: search and paged listing, preparing the
 * insert and update pages, inserting, updating, deleting, requesting a CA certificate, and viewing
 * a CV certificate. State is shared through one form object and through HTTP session attributes;
 * for example, initUpdate stores the loaded record as "cvcaObj" and update reuses it. Each method
 * opens its own ASC_ConsoleDAO and clears and closes it in a finally block, except search, which
 * keeps it open when rows are found. Changes pass through the inherited processUpdate, whose
 * result picks a pending, completed or failed message.
 */
package com.dalvovia.adss.console.spoc.rcv;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CVCertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.spoc.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CvTrustedAuthorities;
import com.dalvovia.adss.database.LocalCVCA;
import com.dalvovia.adss.database.RegisteredCvca;
import com.dalvovia.adss.database.SpocProfile;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;

/**
 * The insert, update, delete and getCaCertificate actions return "notAuthorized" when isValidToken
 * fails, before any database work. Every action method reads and writes the same form field.
 */
public class ACS_ManageRegisteredCvcaAction extends ASC_CommonAction implements ValidationErrorAware
{
    /**
     * Shared logger for all instances; it is created with the form class rather than this action
     * class.
     */
    private final static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageRegisteredCvcaActionForm.class);
    /**
     * Result name chosen by validate and handed back by actionErrorOccurred; it stays null for
     * methods other than insert and update.
     */
    private String m_errorResult;
    /**
     * Holds both request input and values loaded from the database, and is exposed through
     * getModel. Methods overwrite its fields in place, so the order of the setter calls decides
     * what is finally stored.
     */
    private final ASC_ManageRegisteredCvcaActionForm m_objManageRegisteredCvcaForm = new ASC_ManageRegisteredCvcaActionForm();

    @Override
    public ASC_CommonForm getModel() {
        return m_objManageRegisteredCvcaForm;
    }
    
    /**
     * XWork calls this when validation has left errors, and the returned name replaces the normal
     * result, so a failed insert or update redisplays its own input page.
     */
    public String actionErrorOccurred(String currentResultName) 
    {
        return m_errorResult;
    }
    
    /**
     * Lets the form run its own checks first, then maps the "method" request parameter to the page
     * that should be redisplayed. For example, method=update with errors sets "initUpdate";
     * method=delete with errors leaves the field unchanged.
     */
    public void validate() 
    {
        String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
            
        m_objManageRegisteredCvcaForm.validate(this, request.getSession(false));
        
        if (hasErrors()) 
        {
            switch (actionMethod)
            {
                case "insert":
                    m_errorResult = "initInsert";
                    break;
                    
                case "update":
                    m_errorResult = "initUpdate";
                    break;
               default:
                    break;
            }
        }
    }
    
    /**
     * Fills the search page's drop-down with the configured local CVCA ids. The form is reset
     * first, so no earlier search criteria carry over.
     */
    public String initSearch() throws Exception
    {
        m_objLogManager.logDebug("Calling initSearch() of Registered CVCAs");
        
        ASC_ConsoleDAO obj_consoleDAO = null;
        HttpSession obj_session = request.getSession(false);

        m_objManageRegisteredCvcaForm.reset();

        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            List list_lcvca;
            // Each id is stored as both key and value, so duplicate ids collapse into one entry.
            HashMap<String, String> list_cvcas = new HashMap<>();
            
            list_lcvca = obj_consoleDAO.loadConfiguredCVCA(LocalCVCA.class);
            if (list_lcvca != null && list_lcvca.size() > 0)
            {
                for (Object list_lcvca1 : list_lcvca)
                {
                    LocalCVCA obj_localCVCAS = (LocalCVCA) list_lcvca1;
                    list_cvcas.put(obj_localCVCAS.getId(), obj_localCVCAS.getId());
                }
                // The attribute is removed when no local CVCA exists, so the page never shows a
                // list left over from an earlier visit.
                obj_session.setAttribute("list_cvcas", list_cvcas);
            }
            else
            {
                obj_session.removeAttribute("list_cvcas");
            }
        }catch (Exception ex1){ 
            // A failure is only logged, and the same page is returned without the drop-down data.
            m_objLogManager.logException("Unable to initiallise page for Registered CVCA search", ex1);
            return "initSearch";
        }finally {
            if(obj_consoleDAO != null){
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        
        return "initSearch";
    }
    
    /**
     * Copies the sort column and order from the request onto the form only when present, so paging
     * without sort parameters keeps the previous sort, then runs the search.
     */
    public String list() throws Exception
    {
        if (request.getParameter("sortColumn") != null)
        {
            m_objManageRegisteredCvcaForm.setSortedColumn(request.getParameter("sortColumn"));
        }
        
        if (request.getParameter("sortOrder") != null)
        {
            m_objManageRegisteredCvcaForm.setSortedOrder(request.getParameter("sortOrder"));
        }
        
        m_objLogManager.logDebug("'list()'");
        
        return search();
    }
    
    /**
     * Builds a Hibernate Criteria from the form's search fields, applies paging through the
     * inherited processPagingTraverse, fetches one page of records and checks their HMACs for the
     * grid.
     */
    public String search() throws Exception
    {
        m_objLogManager.logDebug("'search()'");
        ASC_ConsoleDAO obj_consoleDAO = null;
        Criteria obj_criteria;
        List<RegisteredCvca> list_records = null;

        try {
            HttpSession obj_session = request.getSession(false);

            // The old result list is cleared first, so an empty or failed search leaves no stale
            // rows in the session.
            obj_session.removeAttribute("registeredCvcaList");
            obj_consoleDAO = new ASC_ConsoleDAO();

            // Obtaining criteria for paging and search
            obj_criteria = obj_consoleDAO.getRegisteredCVCASearchCriteria(m_objManageRegisteredCvcaForm);

            // Paging
            processPagingTraverse(m_objManageRegisteredCvcaForm, obj_criteria);

            list_records = getRecordsList(m_objManageRegisteredCvcaForm, obj_criteria);
            if(list_records != null && list_records.size() > 0){
                verifyHmacForGrid(list_records);
                // When rows are found, the DAO stays open and is stored as "dao_object" next to
                // the list. The finally block closes it only when nothing was found.
                obj_session.setAttribute("registeredCvcaList", list_records);
                obj_session.setAttribute("dao_object", obj_consoleDAO);		
            }
        } catch (Exception e) {
            // Rethrown unchanged; the finally block still runs, and it closes the DAO only if no
            // rows had been collected.
            throw e;
        } finally {
            if ((list_records == null || list_records.isEmpty()) && obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }	 	
        return "list";
    }
    
    /**
     * Prepares the insert page. When the REGISTERED_CVCAS sub-module licence has expired, it sets
     * message 38046 and returns "insert" without loading any lists.
     */
    public String initInsert() throws Exception
    {
        if (ASC_LicensingManager.isSubModuleExpired("SPOC_SERVICE", "REGISTERED_CVCAS")) 
        { 
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38046");
            return "insert";
        }
        ASC_ConsoleDAO obj_consoleDAO = null;
        HttpSession obj_session = request.getSession(false);
        boolean success = false;

        m_objLogManager.logDebug("Calling initInsert() of Spoc Service -> CVCA");

        // The service address list belongs to the update page; it is removed so the insert page
        // starts empty.
        obj_session.removeAttribute("certificationAddressList");

        try
        {
            obj_consoleDAO = new ASC_ConsoleDAO();
            fillServiceCertificateList(obj_session, obj_consoleDAO);
            fillCVCACertificateList(obj_session, obj_consoleDAO);
            
            m_objManageRegisteredCvcaForm.setMethod("initInsert");
            
            // The session "value" marks which page mode is active; initUpdate and getCaCertificate
            // set their own value.
            obj_session.setAttribute("value","initInsert");
            
            m_objLogManager.logDebug("Registered CVCA Id : "+ m_objManageRegisteredCvcaForm.getCvcaName());

        } catch (Exception ex1){ 
            m_objLogManager.logException("Unable to initiallise page for registered cvca", ex1);
            return "initInsert";
        }finally{
            if(obj_consoleDAO != null){
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        
        return "initInsert";
    }
    
    /**
     * Rejects a duplicate name before recording the change. The lookup uses the trimmed name, so "
     * abc " and "abc" count as the same CVCA.
     */
    public String insert() throws Exception  
    {   
        if (!isValidToken())
        {
            return "notAuthorized";      
        }
        
        ASC_ConsoleDAO obj_consoleDAO = null;
        HttpSession obj_session = request.getSession(false);

        try {
            obj_consoleDAO = new ASC_ConsoleDAO();

            // getCvcaName() is assumed non-null here, and validate has already run on the form.
            RegisteredCvca obj_profile = obj_consoleDAO.loadRegisteredCVCAByName(m_objManageRegisteredCvcaForm.getCvcaName().trim());

            if (obj_profile != null) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38022"); 
                return "initInsert";
            }

        } finally {
            if (obj_consoleDAO != null) {
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        
        // Passes the inherited before-state field as it stands; this method does not set it.
        int result = this.processUpdate("ADSS.Module.SPOC_SERVICE", "ADSS.SubModule.SPOC_SERVICE.REGISTERED_CVCA", "INSERT", m_objManageRegisteredCvcaForm, (String)obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
        
        // OPERATION_PENDING means the change is waiting under dual control rather than applied;
        // each of the three outcomes sets a message under a different session key.
        if (result == OPERATION_PENDING)
        {
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE","dual.control.success");
        }
        else if (result == OPERATION_COMPLETED)
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE","spoc.register.cvca.create.success"); 
        } 
        else if (result == OPERATION_FAILED)
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE","38013"); 
        }
                        
        // Ends by running list(), so the user lands on the refreshed list with the message just
        // set.
        return list();
    }
    
    /**
     * Publishes the service certificates usable for SSL client authentication as
     * "list_sslClientAuthCertificates", or removes the attribute when there are none.
     */
    private void fillServiceCertificateList(HttpSession a_objSession, ASC_ConsoleDAO a_objConsoleDao) throws Exception
    {
        Map list_sslClientAuthCert = a_objConsoleDao.getServiceCertificateMap(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);
        if(list_sslClientAuthCert != null && !list_sslClientAuthCert.isEmpty())
        {
            a_objSession.removeAttribute("list_sslClientAuthCertificates");
            a_objSession.setAttribute("list_sslClientAuthCertificates", list_sslClientAuthCert);
        }
        else
        {
            a_objSession.removeAttribute("list_sslClientAuthCertificates");
        }
    }
    
    /**
     * Lists the domestic CV trusted authority aliases that no registered CVCA uses yet. For
     * example, with authorities A, B and C and a registered CVCA using B, the session gets [A, C].
     * If every alias is taken, or there are no authorities, the attribute is removed.
     */
    private void fillCVCACertificateList(HttpSession a_objSession, ASC_ConsoleDAO a_objConsoleDao) throws Exception
    {
        List<CvTrustedAuthorities> reg_cvca_cert = a_objConsoleDao.loadCvTrustedAuthorities(CvTrustedAuthorities.Type.DOMESTIC.name());
        List<RegisteredCvca> lst_reg_cvca = a_objConsoleDao.loadRegisteredCVCAs();
        List<String> aliasList = null;
        
        if(reg_cvca_cert != null && !reg_cvca_cert.isEmpty()) {
            
            aliasList = new ArrayList<>();
            
            for (CvTrustedAuthorities reg_cvca_cert1 : reg_cvca_cert) {
                if(!isCvCertificateAlreadyConfigured(lst_reg_cvca, reg_cvca_cert1.getId())) {
                    aliasList.add(reg_cvca_cert1.getId());
                }
            }
        }
        
        if (aliasList != null && !aliasList.isEmpty())
        {
            a_objSession.removeAttribute("list_domestic_cvcaCertificates");
            a_objSession.setAttribute("list_domestic_cvcaCertificates", aliasList);
        }
        else
        {
            a_objSession.removeAttribute("list_domestic_cvcaCertificates");
        }
    }
    
    /**
     * Returns true when any registered CVCA in the list points to a domestic CVCA with the given
     * id. The match ignores case, so "cvca1" matches "CVCA1". A null or empty list gives false.
     */
    private boolean isCvCertificateAlreadyConfigured(List a_listCvCertificateAuthority, String a_strCertAlias)
    {
        boolean flag = false;
        
        if (a_listCvCertificateAuthority != null && a_listCvCertificateAuthority.size() > 0)
        {
            for (Object a_listCvCertificateAuthority1 : a_listCvCertificateAuthority)
            {
                RegisteredCvca obj_certificateAuthority = (RegisteredCvca) a_listCvCertificateAuthority1;
                
                // Assumes every registered CVCA has a domestic CVCA set; the elements are cast to
                // RegisteredCvca.
                if (obj_certificateAuthority.getDomesticCvca().getId().equalsIgnoreCase(a_strCertAlias))
                {
                    flag = true;
                    break;
                }
            }
        }

        return flag;
    }
    
    /**
     * Loads the record named by "requestId" into the form and the session for editing, and records
     * its before-state XML for the change log.
     */
    public String initUpdate() throws Exception 
    {
        ASC_ConsoleDAO obj_consoleDAO = null;
        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            HttpSession obj_session = request.getSession(false);

            // Cleared first, so a failed load cannot leave an earlier record for update() to
            // reuse.
            obj_session.removeAttribute("cvcaObj");
            // The form's HMAC status only adds a warning; the page still loads for a tampered or
            // unverifiable record.
            switch(m_objManageRegisteredCvcaForm.getHmac()){
                    case "TAMPERED":{
                            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
                            break;
                    }
                    case "PKCS11_DEVICE_CONNECTION_ERROR":{
                            ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                            break;
                    }
                    default:
                            break;
            }

            obj_session.removeAttribute("value");
            
            Path tempFilePath = null;
            
            // Errors inside this inner block are logged and swallowed, so "initUpdate" is returned
            // with whatever was filled before the failure. The outer catch covers DAO
            // construction.
            try {
                
                fillServiceCertificateList(obj_session, obj_consoleDAO);
                // This list excludes every alias already in use, including this record's own, so
                // it is replaced further down.
                fillCVCACertificateList(obj_session, obj_consoleDAO);
                
                m_objManageRegisteredCvcaForm.setCvcaName(request.getParameter("requestId"));

                RegisteredCvca obj_regCVCA = obj_consoleDAO.loadRegisteredCvcaById(m_objManageRegisteredCvcaForm.getCvcaName().trim());
                
                obj_session.setAttribute("cvcaObj", obj_regCVCA);
                
                m_objManageRegisteredCvcaForm.setStatus(obj_regCVCA.getStatus());
                // The name is reloaded from the record, so the form holds the stored name rather
                // than the raw request parameter.
                m_objManageRegisteredCvcaForm.setCvcaName(obj_regCVCA.getCvcaName());

                m_objManageRegisteredCvcaForm.setCvcaCertificateAlias(obj_regCVCA.getDomesticCvca().getId());

                String str_addresses = obj_regCVCA.getServiceAddresses();
                // The stored addresses are comma-separated: "a,b" gives ["a", "b"] for the
                // "certificationAddressList" attribute. Arrays.asList returns a fixed-size list.
                String[] str = str_addresses.split(",");
                List<String> list_addresses = new ArrayList<>();
                list_addresses = Arrays.asList(str);
                
                m_objManageRegisteredCvcaForm.setCertificationServiceAddresses(obj_regCVCA.getServiceAddresses());
                
                m_objManageRegisteredCvcaForm.setCertificationSSLCertificate(obj_regCVCA.getTlsClientCert().getId());
                
                // The certificate file and the "exist" flag are set only when the domestic CVCA
                // holds certificate data; otherwise the flag is an empty string.
                if (!StringUtils.isEmpty(obj_regCVCA.getDomesticCvca().getCertificate()))
                {
                    tempFilePath = fetchFileWithPathFromString(obj_regCVCA.getDomesticCvca().getCertificate());
                    m_objManageRegisteredCvcaForm.setCertificate(obj_regCVCA.getDomesticCvca().getCertificate());
                    m_objManageRegisteredCvcaForm.setImportCertificate(tempFilePath.toFile());
                    m_objManageRegisteredCvcaForm.setCertificateExists("exist"); 
                }
                else
                {
                    m_objManageRegisteredCvcaForm.setCertificateExists("");
                }

                String str_certAlias = obj_regCVCA.getDomesticCvca().getId();
                List list_cvcaCertificates = new ArrayList<String>();
                // The domestic certificate choice is narrowed to this record's own alias, because
                // the list built by fillCVCACertificateList leaves it out.
                list_cvcaCertificates.add(0, str_certAlias);

                obj_session.setAttribute("list_domestic_cvcaCertificates", list_cvcaCertificates);
                
                try{
                    // Captured after the form holds the stored values, so it reflects the record
                    // before editing. A failure here is logged and editing continues without it.
                    this.m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRegisteredCvcaForm, null);
                }catch(Exception ex){
                    m_objLogManager.logException(ex.getMessage(), ex);
                }
                
                m_objManageRegisteredCvcaForm.setMethod("initUpdate");
            
                obj_session.setAttribute("value","initUpdate");
                
                obj_session.setAttribute("certificationAddressList", list_addresses);
            } catch (Exception ex) {
               m_objLogManager.logException("Unable to initUpdate of a registered CVCAs ", ex);
            }
        } catch (Exception e) {
                m_objLogManager.logException("Unable to initUpdate of a registered CVCAs ", e);
                return "initUpdate";
        } finally {
               	if(obj_consoleDAO != null){
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
                }
        }
        return "initUpdate";		
    }
    
    /**
     * Applies an edit to a registered CVCA. The name and certificate are taken from the stored
     * record, so they cannot be changed from the request.
     */
    public String update() throws Exception 
    {
        if (!isValidToken())
        {
            return "notAuthorized";      
        }
        
        HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_consoleDAO = null;
		
		try 
		{
            obj_consoleDAO = new ASC_ConsoleDAO();
            
            // As in initUpdate, an HMAC problem only adds a warning and does not stop the update.
            switch(m_objManageRegisteredCvcaForm.getHmac()){
                case "TAMPERED":{
                        ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
                        break;
                }
                case "PKCS11_DEVICE_CONNECTION_ERROR":{
                        ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
                        break;
                }
                default:
                        break;
            }
            
            m_objManageRegisteredCvcaForm.setCvcaName(request.getParameter("requestId"));
            
            // The name and certificate come from the record that initUpdate put in the session.
            // When the requestId names a different record, or none is in the session, that record
            // is loaded instead, and the requestId value set just above is always replaced by the
            // stored name.
            RegisteredCvca obj_reg_cvca = (RegisteredCvca) obj_session.getAttribute("cvcaObj");
            if (!StringUtils.isEmpty(m_objManageRegisteredCvcaForm.getCvcaName()) && (obj_reg_cvca == null || !m_objManageRegisteredCvcaForm.getCvcaName().trim().equals(obj_reg_cvca.getCvcaName())))
            {
                obj_reg_cvca = obj_consoleDAO.loadRegisteredCvcaById(m_objManageRegisteredCvcaForm.getCvcaName().trim());
            }
            
            // Any exception in this block, including a missing record, sets error 38021. The
            // method still returns "update" and removes "cvcaObj".
            m_objManageRegisteredCvcaForm.setCvcaName(obj_reg_cvca.getCvcaName());
            m_objManageRegisteredCvcaForm.setCertificate(obj_reg_cvca.getDomesticCvca().getCertificate());
            
                // The before-state XML field is passed as it stands for this request; this method
                // does not rebuild it.
                int result = this.processUpdate("ADSS.Module.SPOC_SERVICE", "ADSS.SubModule.SPOC_SERVICE.REGISTERED_CVCA", "UPDATE", m_objManageRegisteredCvcaForm, (String)obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
                if (result == OPERATION_PENDING)
                {
                    ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE","dual.control.success");
                }
                else if (result == OPERATION_COMPLETED)
                {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE","spoc.profile.update.success"); 
                }             
                else if (result == OPERATION_FAILED)
                {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE","38021"); 
                }
                
                // An existing "warning_message" is removed after a pending or completed change,
                // and kept when the operation failed so it is still shown.
                if (obj_session.getAttribute("warning_message") != null) 
                {
                        if (result != OPERATION_FAILED) 
                        {
                                obj_session.removeAttribute("warning_message");
                        }
                }
		} catch (Exception e) 
		{
            m_objLogManager.logException("Unable to update a registered CVCA", e);
            ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE","38021"); 
		} finally 
		{
			if(obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
        // Runs after every path past the token check, so a later update without a new initUpdate
        // loads the record from the database.
        obj_session.removeAttribute("cvcaObj");
        
		return "update";		
    }
    
    /**
     * Deletes a registered CVCA unless a SPOC profile still refers to it. In that case it sets
     * message 38045 and returns without calling processUpdate.
     */
    public String delete() throws Exception  
    {   
        if (!isValidToken())
        {
            return "notAuthorized";      
        }
        
        ASC_ConsoleDAO obj_consoleDAO = null;

        HttpSession obj_session = request.getSession(false);

        try {
            obj_consoleDAO = new ASC_ConsoleDAO();
            
            m_objManageRegisteredCvcaForm.setCvcaName(request.getParameter("requestId"));
            
            // The profile lookup uses the trimmed request name, so a CVCA in use by any profile
            // blocks the deletion.
            SpocProfile spocProfile = obj_consoleDAO.loadSpocProfileByCVCAName(m_objManageRegisteredCvcaForm.getCvcaName().trim());
            
            if (spocProfile != null) {
                m_objLogManager.logDebug("CVCA is been used in spoc profile: " + spocProfile.getId());
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38045");
                
                m_objLogManager.logInfo(this.getFormattedMessage("38045"));
                return "delete";
            }

            // A missing record makes the following getters throw, which the catch turns into
            // message 38020.
            RegisteredCvca obj_profile = obj_consoleDAO.loadRegisteredCvcaById(m_objManageRegisteredCvcaForm.getCvcaName().trim());
            m_objManageRegisteredCvcaForm.setCvcaName(obj_profile.getCvcaName());
            // The whole form is filled from the stored record so the before-state XML below
            // describes the full record being removed. Unlike update, this does not depend on
            // initUpdate.
            m_objManageRegisteredCvcaForm.setCertificate(obj_profile.getDomesticCvca().getCertificate());
            m_objManageRegisteredCvcaForm.setStatus(obj_profile.getStatus());
            m_objManageRegisteredCvcaForm.setCertificationServiceAddresses(obj_profile.getServiceAddresses());
            m_objManageRegisteredCvcaForm.setCertificationSSLCertificate(obj_profile.getTlsClientCert().getId());
            m_objManageRegisteredCvcaForm.setCvcaCertificateAlias(obj_profile.getDomesticCvca().getId());
            
            // Unlike initUpdate and getCaCertificate, a failure here is not caught separately; it
            // aborts the delete with message 38020.
            this.m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRegisteredCvcaForm, null);
               
            int result = this.processUpdate("ADSS.Module.SPOC_SERVICE", "ADSS.SubModule.SPOC_SERVICE.REGISTERED_CVCA", "DELETE", m_objManageRegisteredCvcaForm, (String)obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
            
            if (result == OPERATION_PENDING)
            {
                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE","dual.control.success");
            }
            else if (result == OPERATION_COMPLETED)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE","spoc.profile.update.success"); 
            }             
            else if (result == OPERATION_FAILED)
            {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE","38020"); 
            }
        }catch (Exception ex){
            m_objLogManager.logException(ex.getMessage(), ex);
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE","38020"); 
            
            return "delete";
        }finally {
            if(obj_consoleDAO != null){
                obj_consoleDAO.clearSession();
                obj_consoleDAO.closeSession();
            }
        }
        return "delete";
    }
    
    /**
     * Records an UPDATE_CA_CERTIFICATE operation for the named CVCA. When the SPOC_SERVICE module
     * licence has expired, it sets message 38011 and returns "insert" instead.
     */
    public String getCaCertificate() throws Exception  
    {   
        if (!isValidToken())
        {
            return "notAuthorized";      
        }
        
        if (ASC_LicensingManager.isModuleExpired("SPOC_SERVICE"))
        {
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38011");
            return "insert";      
        }
        
    	ASC_ConsoleDAO obj_consoleDAO = null;
    	
    	try{
    		obj_consoleDAO = new ASC_ConsoleDAO();
    		
        	HttpSession obj_session = request.getSession(false);
        	
    		// This inner try handles loading and processing failures; the outer one covers DAO
    		// construction. Both set message 38021, and either way the method ends in list().
    		try 
    		{
                m_objManageRegisteredCvcaForm.setCvcaName(request.getParameter("requestId"));
                
                RegisteredCvca obj_registeredCVCA = obj_consoleDAO.loadRegisteredCvcaById(m_objManageRegisteredCvcaForm.getCvcaName().trim());
                
                m_objManageRegisteredCvcaForm.setCvcaName(obj_registeredCVCA.getCvcaName());
                m_objManageRegisteredCvcaForm.setStatus(obj_registeredCVCA.getStatus());
                m_objManageRegisteredCvcaForm.setCertificate(obj_registeredCVCA.getDomesticCvca().getCertificate());
                    
                try {
                    // A failure to build the before-state is logged and the operation still
                    // proceeds.
                    m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageRegisteredCvcaForm, null);
                } catch (Exception ex) {
                    m_objLogManager.logException(ex.getMessage(), ex);
                }
                

                int result = this.processUpdate("ADSS.Module.SPOC_SERVICE", "ADSS.SubModule.SPOC_SERVICE.REGISTERED_CVCA", "UPDATE_CA_CERTIFICATE", m_objManageRegisteredCvcaForm, (String)obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
                // Besides the three outcome constants, a result of 38028 is shown as an alert
                // using the text from ASC_ErrorMessage. Any other value becomes an error message
                // code; for example, 38030 sets ERROR_MESSAGE "38030".
                if (result == OPERATION_PENDING)
                {
                    ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE","dual.control.success");
                }
                else if (result == OPERATION_COMPLETED)
                {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE","spoc.profile.update.success"); 
                }             
                else if (result == OPERATION_FAILED)
                {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE","38021"); 
                }
                else if (result == Integer.parseInt("38028"))
                {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE",ASC_ErrorMessage.getErrorCodeString(String.valueOf(result))); 
                }
                else
                {
                    ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", String.valueOf(result));
                }

                // Set only after processUpdate returns without throwing; on failure the previous
                // method and mode remain.
                m_objManageRegisteredCvcaForm.setMethod("getCaCertificate");

                obj_session.setAttribute("value","getCaCertificate");  
                
    		} catch (Exception ex) 
    		{
                m_objLogManager.logException("Unable to getCaCertificate of national cvca", ex);
                ASC_WebUtil.setActionMessage(obj_session, "ERROR_MESSAGE","38021"); 
    		}
    	} catch(Exception e){
            m_objLogManager.logException("Unable to getCaCertificate of national cvca", e);
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE","38021"); 
    	}
        finally {
           	if(obj_consoleDAO != null){
           		obj_consoleDAO.clearSession();
           		obj_consoleDAO.closeSession();
           	}
        }
        
        // The list is rerun in every case past the licence check, so the user sees the refreshed
        // grid and the message.
        return list();
    }
    
    /**
     * Loads the CV trusted authority named by the "id" parameter into a viewer form under
     * "certInfo". If no authority matches, an empty viewer form is stored.
     */
    public String viewCertificate() throws Exception 
    {
            HttpSession m_objSession = request.getSession(false);

            // Removed first, so a failed lookup never shows the previous certificate.
            m_objSession.removeAttribute("certInfo");
            // Created outside the try, so if the constructor throws, the finally block has no DAO
            // to close.
            ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
            CvTrustedAuthorities objCVCertificate;
            try {
                objCVCertificate = obj_consoleDAO.getCvTrustedAuthorityCertificatebyId(request.getParameter("id"));

                ASC_CVCertificateViewerForm objCertViewerForm = new ASC_CVCertificateViewerForm();
                if (objCVCertificate != null) { 
                    objCertViewerForm.loadCertificate(objCVCertificate.getCertificate(), m_objSession);
                }
                m_objSession.setAttribute("certInfo", objCertViewerForm);
            } finally {
                obj_consoleDAO.clearSession();
                // Unlike the other methods, the session is closed with a module name argument.
                obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
            }
        return "view_cv_certificate";
    }
}
