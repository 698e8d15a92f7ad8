/*
 * Backs a console page for DV certificate records (SpocCertificate): listing with sorting and
 * paging, deleting, changing status, and viewing a certificate chain. list() copies sort and
 * certType request parameters into the shared form and hands off to search(), which builds a
 * Hibernate Criteria through ASC_ConsoleDAO, pages it, swaps country codes for labels and puts the
 * rows in the session for the page. delete() and update() check the CSRF token, load the record by
 * the requestId parameter, save its prior state as XML, pass the change to processUpdate, set a
 * session message, then call list() to redraw the grid. Every method that opens an ASC_ConsoleDAO
 * clears and closes its session in a finally block.
 */
package com.dalvovia.adss.console.spoc.mc;

import com.dalvovia.adss.console.ASC_CVCertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_CountryLabelValueBean;
import com.dalvovia.adss.console.spoc.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.SpocCertificate;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

public class ASC_ManageDvCertificatesAction extends ASC_CommonAction
{
    /**
     * Logger bound to this class; used for debug traces and for logging caught exceptions.
     */
    private final ASC_LogManager m_objLogManager = new ASC_LogManager(this.getClass());
    /**
     * The form every method reads and writes: search criteria, paging, sort state, certType and
     * the fields of the record being changed.
     */
    private ASC_ManageDvCertificatesActionForm m_objManageDvCertificatesform = new ASC_ManageDvCertificatesActionForm();
    /**
     * Scratch form used only by update() to hold the stored record for the before-state XML;
     * update() replaces it with a new instance after serializing it, so the next update starts
     * empty.
     */
    private ASC_ManageDvCertificatesActionForm m_objManageDvCertificatesformTemp = new ASC_ManageDvCertificatesActionForm();

    /**
     * Registers the shared form with the base class through setCommonForm, so base-class helpers
     * and getModel work on the same object.
     */
    public ASC_ManageDvCertificatesAction()
    {
        setCommonForm(m_objManageDvCertificatesform);
    }

    public ASC_CommonForm getModel()
    {
        return m_objManageDvCertificatesform;
    }

    /**
     *
     * @return list
     * @throws Exception
     */
    public String list() throws Exception
    {
        // getSession(false) does not create a session, so this action needs one to exist already;
        // the removeAttribute below dereferences it.
        HttpSession obj_session = request.getSession(false);
        // Sort column and order change only when the parameter is present; otherwise the sort
        // stored in the form carries over, for example between pages.
        if (request.getParameter("sortColumn") != null) 
        {
                m_objManageDvCertificatesform.setSortedColumn(request.getParameter("sortColumn"));
        }
        if (request.getParameter("sortOrder") != null) 
        {
                m_objManageDvCertificatesform.setSortedOrder(request.getParameter("sortOrder"));
        }
        
        //get type from request for page forward
        if (request.getParameter("certType") != null)
        {
        	// certType is matched without regard to case and stored in lowercase; a value other
        	// than foreign or domestic leaves the form's current type unchanged.
        	if (request.getParameter("certType").equalsIgnoreCase("foreign"))
        	{
        		m_objManageDvCertificatesform.setCertType("foreign");
        	}
        	else if (request.getParameter("certType").equalsIgnoreCase("domestic"))
        	{
        		m_objManageDvCertificatesform.setCertType("domestic");
        	}
        }
        else
        {
        	// getting request type from form e.g : for Pagination
        	m_objManageDvCertificatesform.setCertType(m_objManageDvCertificatesform.getCertType());
        }
        
        m_objLogManager.logDebug("'list()'");
        // Drops the previous grid before searching so that no earlier result stays in the session.
        obj_session.removeAttribute("manageCertificatesList");
        // search() does the loading and returns the "list" result, which list() passes back
        // unchanged.
        return search();
    }

    /**
     *
     * @return initSearch
     * @throws Exception
     */
    public String initSearch() throws Exception
    {
        m_objLogManager.logDebug("Calling initSearch() of Spoc Certificates");
        // Clears the form's criteria so the search page opens empty.
        m_objManageDvCertificatesform.reset();
        return "initSearch";
    }

    /**
     *
     * @return search
     * @throws Exception
     */
    public String search() throws Exception
    {
        ASC_ConsoleDAO obj_DAO = null;
        HttpSession obj_session = request.getSession(false);
        List<SpocCertificate> list_records = null;
        try
        {
        	// Both session lists are removed first, so an empty result or an exception leaves no
        	// stale rows on the page.
        	obj_session.removeAttribute("list_requests");
            obj_session.removeAttribute("manageCertificatesList");
            // Country beans are loaded before the DAO is created; they are used to relabel the
            // rows and are also stored for the page.
            List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
            if (obj_session.getAttribute("list_countries") != null)
            {
                obj_session.removeAttribute("list_countries");
            }
            obj_DAO = new ASC_ConsoleDAO();
            
            Criteria criteria = obj_DAO.getDvCertificatesCriteria(m_objManageDvCertificatesform);
            // Paging must be applied to the criteria before getRecordsList runs, so that only the
            // current page is fetched.
            processPagingTraverse(m_objManageDvCertificatesform, criteria);
            list_records = getRecordsList(m_objManageDvCertificatesform, criteria);
            if (list_records != null && list_records.size() > 0)
            {
                // Runs the base-class HMAC check on the loaded rows before they are relabeled and
                // stored.
                verifyHmacForGrid(list_records);
                // replace country codes by their labels; unknown codes are blanked
                for(SpocCertificate list_record : list_records){
                    int count =0 ;
                    // Counts the country beans whose value equals the record's code; for each
                    // match the record's country is replaced by that bean's label. For example, a
                    // record with code DE and a bean with value DE and label Germany ends up
                    // showing Germany, with count 1.
                    count =list_countries.stream().filter(list_countrie -> ( list_countrie.getValue().equals(list_record.getCountry()))).map(list_countrie -> {list_record.setCountry(list_countrie.getLabel());return list_countrie;}).map(_item -> 1).reduce(count, Integer::sum);
                    // No bean matched, so the code is cleared rather than shown raw.
                    if(count == 0){
                        list_record.setCountry("");
                    }
                }
                // The grid attribute is set only when at least one row was found; an empty search
                // leaves it removed.
                obj_session.setAttribute("manageCertificatesList", list_records);
            }
            obj_session.setAttribute("list_countries", list_countries);
            m_objLogManager.logDebug("Data for Mange Dv Certificates is loaded on base of provided search criteria");
        }
        catch (Exception e)
        {
            // A failure is logged and still returns "list", so the page shows with no grid.
            m_objLogManager.logException("Could not able to load Dv Certificates data", e);
            return "list";
        }
        finally
        {
            //closing connection
            if (obj_DAO != null)
            {
                // The Hibernate session is cleared and then closed on both success and failure.
                obj_DAO.clearSession();
                obj_DAO.closeSession();
            }
        }
        return "list";
    }

    /**
     * 
     * @return delete
     * @throws Exception 
     */
    public String delete() throws Exception {
    	
    	// invalid CSRF token found therefore show 'unauthorized access' message
    	if (!isValidToken()){
    		// The token is checked before any database access, so an invalid request changes
    		// nothing.
    		return "notAuthorized";
    	}

        ASC_ConsoleDAO obj_consoleDAO = null;
        HttpSession obj_session = request.getSession(false);
    
        try {
            obj_consoleDAO = new ASC_ConsoleDAO();

            // requestId must be an integer; a missing or non-numeric value throws
            // NumberFormatException, which the catch below turns into error message 38025.
            m_objManageDvCertificatesform.setId(Integer.parseInt(request.getParameter("requestId")));
            // If no record is loaded, the getId call on the next line fails and the same catch
            // handles it.
            SpocCertificate obj_spoc_cert = obj_consoleDAO.loadSPOCCert(m_objManageDvCertificatesform.getId());
            
            // Every stored field is copied into the form so that both the before-state XML and the
            // object passed to processUpdate describe the full record.
            m_objManageDvCertificatesform.setId(obj_spoc_cert.getId());
            m_objManageDvCertificatesform.setRelyingPartyId(obj_spoc_cert.getRelyingPartyId());
            m_objManageDvCertificatesform.setRequestId(obj_spoc_cert.getRequestId());
            m_objManageDvCertificatesform.setSpocProfileId(obj_spoc_cert.getSpocProfileId());
            m_objManageDvCertificatesform.setReadAccessRight(obj_spoc_cert.getReadAccessRights());
            m_objManageDvCertificatesform.setHolderReference(obj_spoc_cert.getHolderReference());
            m_objManageDvCertificatesform.setCaReference(obj_spoc_cert.getCaReference());
            m_objManageDvCertificatesform.setCertificateRequest(obj_spoc_cert.getCertificateRequest());
            m_objManageDvCertificatesform.setCertificate(obj_spoc_cert.getCertificate());
            m_objManageDvCertificatesform.setCertificateChain(obj_spoc_cert.getCertificateChain());
            // Built by string concatenation; if the getter returns null, the text is the word
            // null.
            m_objManageDvCertificatesform.setValidFrom("" + obj_spoc_cert.getValidFrom());
            m_objManageDvCertificatesform.setValidTo("" + obj_spoc_cert.getValidTo());
            m_objManageDvCertificatesform.setCertType(obj_spoc_cert.getCertType());
            m_objManageDvCertificatesform.setCountry(obj_spoc_cert.getCountry());
            m_objManageDvCertificatesform.setStatus(obj_spoc_cert.getStatus());
            m_objManageDvCertificatesform.setMessageId(obj_spoc_cert.getMessageId());
            m_objManageDvCertificatesform.setResponseUrl(obj_spoc_cert.getResponseUrl());
            
            // The before state is taken from the same form that is passed as the new state, so for
            // a delete both describe the stored record.
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageDvCertificatesform, null);
            
            // Sends the operation through the base class with this module and submodule key, the
            // DELETE action, the session user and the current time; the return code sets the
            // message below.
            int result = processUpdate("ADSS.Module.SPOC_SERVICE", "ADSS.SubModule.SPOC_SERVICE.MANAGE_CERTIFICATES", "DELETE", m_objManageDvCertificatesform, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
            // Pending means the change waits for approval under dual control; a code other than
            // the three constants sets no message.
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "spoc.profile.update.success");
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38025");
            }

        }catch(Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38025");
        }
        finally {
        	// closing connection
        	if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
        }
        
      	// getting request type from form e.g : for Pagination
        m_objManageDvCertificatesform.setCertType(m_objManageDvCertificatesform.getCertType());
        // The grid is rebuilt through list(), which again reads the sort parameters from the
        // current request.
        return list();
    }
    
    /**
     * update method invoked when status is updated
     *
     * @return String update
     * @throws Exception
     */
    public String update() throws Exception {
    	// invalid CSRF token found therefore show 'unauthorized access' message
    	if (!isValidToken()){
    		// Same token check as delete(); nothing is loaded or changed without a valid token.
    		return "notAuthorized";
    	}
    	
    	ASC_ConsoleDAO obj_consoleDAO = null;
        try {
        	obj_consoleDAO = new ASC_ConsoleDAO();
        	HttpSession obj_session = request.getSession(false);
        
            // show warning message if entity is tampered or device connection error occurred
        	switch (m_objManageDvCertificatesform.getHmac()) {
				case "TAMPERED":
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
					break;
	
				case "PKCS11_DEVICE_CONNECTION_ERROR":
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
					break;
	
				default:
					break;
			}
        	
        	// setting id to search relevant SPOC Certificate from DB
        	m_objManageDvCertificatesform.setId(Integer.parseInt(request.getParameter("requestId")));
        	// The record is loaded by requestId; a non-numeric id or a missing record ends in the
        	// catch with the failure message.
        	SpocCertificate obj_profile = obj_consoleDAO.loadSPOCCert(m_objManageDvCertificatesform.getId());

        	// creating temporary object for profile to store existing object state
            m_objManageDvCertificatesformTemp.setId(obj_profile.getId());
            m_objManageDvCertificatesformTemp.setRelyingPartyId(obj_profile.getRelyingPartyId());
            m_objManageDvCertificatesformTemp.setRequestId(obj_profile.getRequestId());
            m_objManageDvCertificatesformTemp.setSpocProfileId(obj_profile.getSpocProfileId());
            m_objManageDvCertificatesformTemp.setReadAccessRight(obj_profile.getReadAccessRights());
            m_objManageDvCertificatesformTemp.setHolderReference(obj_profile.getHolderReference());
            m_objManageDvCertificatesformTemp.setCaReference(obj_profile.getCaReference());
            m_objManageDvCertificatesformTemp.setCertificateRequest(obj_profile.getCertificateRequest());
            m_objManageDvCertificatesformTemp.setCertificate(obj_profile.getCertificate());
            m_objManageDvCertificatesformTemp.setCertificateChain(obj_profile.getCertificateChain());
            m_objManageDvCertificatesformTemp.setValidFrom("" + obj_profile.getValidFrom());
            m_objManageDvCertificatesformTemp.setValidTo("" + obj_profile.getValidTo());
            m_objManageDvCertificatesformTemp.setCertType(obj_profile.getCertType());
            m_objManageDvCertificatesformTemp.setCountry(obj_profile.getCountry());
            m_objManageDvCertificatesformTemp.setStatus(obj_profile.getStatus());
            m_objManageDvCertificatesformTemp.setMessageId(obj_profile.getMessageId());
            m_objManageDvCertificatesformTemp.setResponseUrl(obj_profile.getResponseUrl());

            // storing existing profile state
            m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageDvCertificatesformTemp, null);
            // Replaced right after serialization so no values from this record remain in the
            // temporary form.
            m_objManageDvCertificatesformTemp = new ASC_ManageDvCertificatesActionForm();
            
            // setting value of newly created object
            m_objManageDvCertificatesform.setId(obj_profile.getId());
            m_objManageDvCertificatesform.setRelyingPartyId(obj_profile.getRelyingPartyId());
            m_objManageDvCertificatesform.setRequestId(obj_profile.getRequestId());
            m_objManageDvCertificatesform.setSpocProfileId(obj_profile.getSpocProfileId());
            m_objManageDvCertificatesform.setReadAccessRight(obj_profile.getReadAccessRights());
            m_objManageDvCertificatesform.setHolderReference(obj_profile.getHolderReference());
            m_objManageDvCertificatesform.setCaReference(obj_profile.getCaReference());
            m_objManageDvCertificatesform.setCertificateRequest(obj_profile.getCertificateRequest());
            m_objManageDvCertificatesform.setCertificate(obj_profile.getCertificate());
            m_objManageDvCertificatesform.setCertificateChain(obj_profile.getCertificateChain());
            m_objManageDvCertificatesform.setValidFrom("" + obj_profile.getValidFrom());
            m_objManageDvCertificatesform.setValidTo("" + obj_profile.getValidTo());
            m_objManageDvCertificatesform.setCertType(obj_profile.getCertType());
            m_objManageDvCertificatesform.setCountry(obj_profile.getCountry());
            // Every field is refreshed from the database except status, which keeps the value the
            // user submitted. For example, with stored status A and submitted status B, the before
            // XML holds A and processUpdate receives B.
            m_objManageDvCertificatesform.setStatus(m_objManageDvCertificatesform.getStatus());
            m_objManageDvCertificatesform.setMessageId(obj_profile.getMessageId());
            m_objManageDvCertificatesform.setResponseUrl(obj_profile.getResponseUrl());
 
            // executing query
            int result = processUpdate("ADSS.Module.SPOC_SERVICE", "ADSS.SubModule.SPOC_SERVICE.MANAGE_CERTIFICATES", "UPDATE", m_objManageDvCertificatesform, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
            
            // showing appropriate message to user
            if (result == OPERATION_PENDING) {
                ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
            } else if (result == OPERATION_COMPLETED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "adss.console.spoc.certificate.status.success");
            } else if (result == OPERATION_FAILED) {
                ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "adss.console.spoc.certificate.status.failure");
            }
            
            // removing warning message if any
            if (obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED ) {
            	obj_session.removeAttribute("warning_message");
            }
        	
        } catch (Exception ex) {
            m_objLogManager.logException(ex.getMessage(), ex);
            ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "adss.console.spoc.certificate.status.failure");
        }
        finally {
        	// closing connection
        	if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
        }
        // getting request type from form e.g : for Pagination
        m_objManageDvCertificatesform.setCertType(m_objManageDvCertificatesform.getCertType());
        // Like delete(), returns by redrawing the list with the current certType.
        return list();
    }
 

    /**
     * view_cv_certificate method is used to view the CV certificate chain
     * @return String view_cv_certificate
     * @throws Exception
     */
    public String viewCertificate() throws Exception {
        
        HttpSession m_objSession = request.getSession(false);          
        // The previous certificate view is removed so that an unknown id shows nothing instead of
        // the last certificate viewed.
        m_objSession.removeAttribute("certInfo");
        // Created outside the try, and the try has no catch: lookup or parsing errors reach the
        // caller, while the finally still closes the session.
        ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
        
        try {

            SpocCertificate objSPOCCVCertificate = obj_consoleDAO.getSPOCCertificatebyId(request.getParameter("id"));
            if (objSPOCCVCertificate != null) {
            	ASC_CVCertificateViewerForm objCertViewerForm = new ASC_CVCertificateViewerForm();
                // Only the certificate chain column is parsed for display; the viewer form also
                // receives the session.
                objCertViewerForm.loadCertificate(objSPOCCVCertificate.getCertificateChain(), m_objSession);
                m_objSession.setAttribute("certInfo", objCertViewerForm);
            }

        }
        finally {
            obj_consoleDAO.clearSession();
            // Closed with a module key, unlike the key-less closeSession used by the other
            // methods.
            obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
        }

        return "view_cv_certificate";
    }
}
