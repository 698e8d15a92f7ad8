/*
 * Struts 2 console action for managing registered SPOCs, each keyed by country code and bound to a
 * foreign CVCA certificate. It covers listing with paging and sorting, insert, update, delete, and
 * refreshing a SPOC's certificate. Every method works on the one form object shared with the base
 * action, opens its own ASC_ConsoleDAO, and clears and closes it in a finally block. Changes never
 * write directly: they go through the inherited processUpdate with an operation name and an XML
 * snapshot of the record's prior state, and the pending, completed or failed outcome becomes a
 * session message. Dropdown data for the JSP pages is passed through session attributes.
 */
package com.dalvovia.adss.console.spoc.rs;

import com.dalvovia.adss.common.ASC_ErrorMessage;
import com.dalvovia.adss.console.ASC_CVCertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_CountryLabelValueBean;
import com.dalvovia.adss.console.spoc.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CvTrustedAuthorities;
import com.dalvovia.adss.database.RegisteredSpoc;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

public class ASC_ManageRegisteredSpocAction extends ASC_CommonAction implements ValidationErrorAware
{
	private final ASC_LogManager m_objLogManager = new ASC_LogManager(getClass());
	/**
	 * The single form instance for this action; the constructor registers it with the base class
	 * and getModel returns it, so both work on the same object.
	 */
	private ASC_ManageRegisteredSpocActionForm m_objRegisteredSpocsform = new ASC_ManageRegisteredSpocActionForm();
	/**
	 * Result name used when validation fails; set by validate and returned to Struts through
	 * actionErrorOccurred.
	 */
	private String m_errorResult;

	public ASC_ManageRegisteredSpocAction()
	{
		setCommonForm(m_objRegisteredSpocsform);
	}

	@Override
	public ASC_CommonForm getModel() {
		return m_objRegisteredSpocsform;
	}
	
	/**
	 * Struts 2 calls this when validation left errors, and the returned name replaces the current
	 * result, so a failed insert or update returns to its entry page.
	 */
	@Override
	public String actionErrorOccurred(String currentResultName) 
	{
		return m_errorResult;
	}
	
	/**
	 * Picks the fallback result from the "method" request parameter. For methods other than insert
	 * and update, m_errorResult is left unchanged.
	 */
	public void validate() 
	{
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
		
		// Passes the current session without creating one, so the form's checks see the session
		// attributes stored by the init methods.
		m_objRegisteredSpocsform.validate(this, request.getSession(false));
		
		if ( hasErrors() )
		{
			switch( actionMethod )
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
	 * Sort column and order are overwritten only when the request supplies them; otherwise the
	 * form keeps its previous sort, so paging through results keeps the chosen order.
	 */
	public String list() throws Exception
	{		
		if(request.getParameter("sortColumn") != null){
			m_objRegisteredSpocsform.setSortedColumn(request.getParameter("sortColumn"));				
		}
		if(request.getParameter("sortOrder") != null){
			m_objRegisteredSpocsform.setSortedOrder(request.getParameter("sortOrder"));				
		}
		m_objLogManager.logDebug("'list()'");			
	    return search();
	}
	
	/**
	 * The search criteria are built from the form, paging is applied to them, and only then are
	 * the rows fetched. Reversing those steps would load unpaged results.
	 */
	public String search() throws Exception
	{
		ASC_ConsoleDAO obj_DAO = null;
		HttpSession obj_session = request.getSession(false);
		List<RegisteredSpoc> list_records = null;
		
	  	try
	  	{
			// set the attribute value as null for the retrieved attribbute
			obj_session.removeAttribute("list_registeredspocs");
			
			obj_DAO = new ASC_ConsoleDAO();
			Criteria criteria = obj_DAO.getRegisteredSpocsSearchCriteria(m_objRegisteredSpocsform);
			processPagingTraverse(m_objRegisteredSpocsform, criteria);
			list_records = (List<RegisteredSpoc>)getRecordsList(m_objRegisteredSpocsform,criteria);	

			if(list_records != null && list_records.size() > 0){
				// HMAC checks run only on a non-empty page, so an empty result goes straight to
				// the session as an empty list or null.
				verifyHmacForGrid(list_records);
						
				obj_session.setAttribute("registeredSpocsList", list_records);
				obj_session.setAttribute("dao_object", obj_DAO);	
			}
			
			getCountriesList();
			
			if(obj_session.getAttribute("list_countries") !=null){
				obj_session.removeAttribute("list_countries");
			}
			
			obj_session.setAttribute("registeredSpocsList", list_records);
			m_objLogManager.logDebug("Registered Spocs are loaded on base of provided search criteria");
		}
	  	catch(Exception e)
	  	{
			m_objLogManager.logException("Could not able to load Registered Spocs data",e);
			// Failures are only logged and still return "list", so the page renders with whatever
			// list the session already holds.
			return "list";
		} finally {
			if(obj_DAO!=null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
			return "list";
	}
	
	/**
	 * Clears any earlier filters from the form before the search page opens, then replaces the
	 * country dropdown in the session.
	 */
	public String initSearch(){
		
		m_objLogManager.logDebug("Calling initSearch() of Spocs");
		m_objRegisteredSpocsform.reset();
		ASC_ConsoleDAO  obj_consoleDAO = null;
		HttpSession obj_session = request.getSession(false);
		boolean success = false;
		m_objLogManager.logDebug("Calling initSearch() of Spoc");
		
		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			
			//get the list of countries
			List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
			
			if(obj_session.getAttribute("list_countries")!=null){
				obj_session.removeAttribute("list_countries");
			}
			
			obj_session.setAttribute("list_countries", list_countries);
		}
		catch(Exception ex){
			m_objLogManager.logException("Unable to initiallise page for spoc",ex);
		    return "initSearch";
		} finally {
			if(obj_consoleDAO!=null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "initSearch";
	}
	
	/**
	 * Builds a separate form from the stored record, leaving the user's edited form untouched, and
	 * serialises it into m_strBeforeStateXML. processUpdate receives this as the state before the
	 * change.
	 */
	private void loadBeforeStateXML ( String country_id ) throws Exception {
		ASC_ManageRegisteredSpocActionForm a_objRegisteredSpocsform = null;

		a_objRegisteredSpocsform = new ASC_ManageRegisteredSpocActionForm();
		m_objLogManager.logDebug("Creating Before XML State for Spoc Id: " + country_id);
		a_objRegisteredSpocsform.setCountryCode(country_id);
		loadRegisteredSpoc(a_objRegisteredSpocsform);
		m_strBeforeStateXML = ASC_BeanToXML.createXML(a_objRegisteredSpocsform, null);
	}
	
	/**
	 * Copies the stored record's country code, display name and SPOC URL into the given form. If a
	 * lookup fails, the exception is swallowed and whatever was loaded is returned, null if the
	 * record was not read.
	 */
	private RegisteredSpoc loadRegisteredSpoc(ASC_ManageRegisteredSpocActionForm m_objRegisteredSpoc) throws Exception
	{
		ASC_ConsoleDAO a_DAO = new ASC_ConsoleDAO();
		RegisteredSpoc a_profile = null;
			
	  	try
	  	{
			a_profile = (RegisteredSpoc)a_DAO.getRecordForId(RegisteredSpoc.class, m_objRegisteredSpoc.getCountryCode());
			// Uses the country code as the display name when the countries map has no entry for
			// it.
			m_objRegisteredSpoc.setCountryName(getCountriesMap().getOrDefault(a_profile.getCountryCode(), a_profile.getCountryCode()));
			m_objRegisteredSpoc.setCountryCode(a_profile.getCountryCode());
			m_objRegisteredSpoc.setSpocUrl(a_profile.getSpocUrl());
		}
	  	catch(Exception e)
	  	{
	  		return a_profile;
	  	}
	  	finally{
	  		a_DAO.clearSession();
	  		a_DAO.closeSession();
	  	}		
	  	
		return a_profile;
	}
	
	
	/**
	 * The licence check comes first: an expired REGISTERED_SPOCS sub-module stops the page with an
	 * error message before any database work.
	 */
	public String initInsert() throws Exception {
		
		//check for licensing
		if ( ASC_LicensingManager.isSubModuleExpired("SPOC_SERVICE","REGISTERED_SPOCS"))
		{			
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38048");
			return "insert";
		}
		
		ASC_ConsoleDAO  obj_consoleDAO = null;
		HttpSession obj_session = request.getSession(false);
		
		m_objLogManager.logDebug("Calling initInsert() of Spoc");
		
		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			// Loads the certificate dropdown before the page mode is set, so the insert page only
			// offers foreign CVCAs no SPOC uses yet.
			fillCVCACertificateList(obj_session, obj_consoleDAO);
			m_objRegisteredSpocsform.setMethod("initInsert");
			// The "value" attribute tells the shared JSP which mode (insert, update or certificate
			// refresh) it is rendering.
			obj_session.setAttribute("value", "initInsert");
			m_objLogManager.logDebug("Registered Spoc Id : " + m_objRegisteredSpocsform.getCountryCode());
			
			//get the list of countries
			List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
			
			if(obj_session.getAttribute("list_countries")!=null){
				obj_session.removeAttribute("list_countries");
			}
			
			obj_session.setAttribute("list_countries", list_countries);
		}
		catch(Exception ex){
			m_objLogManager.logException("Unable to initiallise page for spoc",ex);
		    return "initInsert";
		} finally {
			if(obj_consoleDAO!=null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "initInsert";
	}
	
	public String insert() throws Exception {
		// Rejects requests without a valid form token before touching the database.
		if ( !isValidToken()) {
			return "notAuthorized";
		}
		
		ASC_ConsoleDAO  obj_consoleDAO = null;
		HttpSession obj_session = request.getSession(false);
		int result = 0;
		
		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			
			// if a Spoc with this country code already exists then show the proper error message
			RegisteredSpoc obj_profile = obj_consoleDAO.loadRegisteredSpocsById(m_objRegisteredSpocsform.getCountryCode());
			// Only one SPOC is allowed per country code; a duplicate sends the user back to the
			// insert page with an error and does not call processUpdate.
			if(obj_profile != null)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38019");
				return "initInsert";		
			}
		} finally {
			if(obj_consoleDAO!=null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
			
		result = processUpdate("ADSS.Module.SPOC_SERVICE","ADSS.SubModule.SPOC_SERVICE.REGISTERED_SPOCS",
				"INSERT",m_objRegisteredSpocsform,(String)obj_session.getAttribute("user"),new Date(),
				m_strBeforeStateXML,request);
		// 2: pending dual control, 1: completed, 3: failed
		if ( result == OPERATION_PENDING ) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if ( result == OPERATION_COMPLETED ) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "adss.console.spoc.create.success");
		} else if ( result == OPERATION_FAILED ) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38018");			
		}
		
		// return here list method so that we can see our newly update/add row
		return list();
	}
	
	public String update() throws Exception { 
		if ( !isValidToken()) {
			return "notAuthorized";
		}
		ASC_ConsoleDAO  obj_consoleDAO = null;
		int result=0;
		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();
			HttpSession obj_session = request.getSession(false);
			// The hmac field holds the integrity status of the row being edited; a tampered row,
			// or an unreachable PKCS#11 device, only adds a warning and the update still goes
			// ahead.
			switch( m_objRegisteredSpocsform.getHmac() )
			{
			case "TAMPERED":
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
				break;
			case "PKCS11_DEVICE_CONNECTION_ERROR":
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
				break;
			}
			// The snapshot is taken from the database, not from the submitted form, so the before
			// state shows the record as stored.
			loadBeforeStateXML(m_objRegisteredSpocsform.getCountryCode());
			result=processUpdate("ADSS.Module.SPOC_SERVICE","ADSS.SubModule.SPOC_SERVICE.REGISTERED_SPOCS",
					"UPDATE",m_objRegisteredSpocsform,(String)obj_session.getAttribute("user"),new Date(),
					m_strBeforeStateXML,request);
			
			if ( result == OPERATION_PENDING ) {
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			}
			else if ( result == OPERATION_COMPLETED ) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "spoc.update.success");
			} else if ( result == OPERATION_FAILED ) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38017");			
			}
			// Once the operation is pending or completed, any earlier warning is dropped from the
			// session; after a failure it stays so the user still sees it.
			if(obj_session.getAttribute("warning_message")!=null && result != OPERATION_FAILED){
 				obj_session.removeAttribute("warning_message");
 			}
			
		}
		catch(Exception a_objExp)
		{
			m_objLogManager.logException("Unable to update a registered Spoc ", a_objExp);
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38017");
			return "update";
		}			
		finally
		{
			if(obj_consoleDAO!=null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "update";
	}
	
	public String delete() throws Exception
	{
		if ( !isValidToken()) {
			return "notAuthorized";
		}
		ASC_ConsoleDAO  obj_consoleDAO = null;
		HttpSession obj_session = request.getSession(false);
		int result=0;
		
		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();
			
			// The SPOC to delete is named by the requestId parameter, not by the form, and the
			// form is then filled from the stored record. The processed form and the before state
			// therefore both describe the row being removed.
			m_objRegisteredSpocsform.setCountryCode(request.getParameter("requestId"));
			
			RegisteredSpoc obj_profile = obj_consoleDAO.loadRegisteredSpocsById(m_objRegisteredSpocsform.getCountryCode());
			m_objRegisteredSpocsform.setCountryName(getCountriesMap().getOrDefault(obj_profile.getCountryCode(), obj_profile.getCountryCode()));
			m_objRegisteredSpocsform.setCountryCode(obj_profile.getCountryCode());
			m_objRegisteredSpocsform.setSpocUrl(obj_profile.getSpocUrl());
			
			m_strBeforeStateXML=ASC_BeanToXML.createXML(m_objRegisteredSpocsform, null);
			
			result=processUpdate("ADSS.Module.SPOC_SERVICE","ADSS.SubModule.SPOC_SERVICE.REGISTERED_SPOCS",
					"DELETE",m_objRegisteredSpocsform,(String)obj_session.getAttribute("user"),new Date(),
					m_strBeforeStateXML,request);
			if ( result == OPERATION_PENDING ) {
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			}
			else if ( result == OPERATION_COMPLETED ) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "spoc.profile.update.success");
			} else if ( result == OPERATION_FAILED ) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38012");			
			}
		}			
		catch(Exception ex)
		{
			m_objLogManager.logException(ex.getMessage() , ex);
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38012");	
		}
		finally
		{
			if(obj_consoleDAO!=null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return list();
	}
	
	/**
	 * The outer try covers DAO creation and the HMAC warnings. The inner try covers loading the
	 * record, so a missing record is logged and the update page still opens with a partly filled
	 * form.
	 */
	public String initUpdate( ) throws Exception{
		
		ASC_ConsoleDAO  obj_consoleDAO = null;
		
		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			HttpSession obj_session = request.getSession(false);
			switch( m_objRegisteredSpocsform.getHmac() )
			{
			case "TAMPERED":
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
				break;
			case "PKCS11_DEVICE_CONNECTION_ERROR":
				ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
				break;
			}
			
			obj_session.removeAttribute("value");

			try {
				
				//get the list of countries
				List<ASC_CountryLabelValueBean> list_countries = getCountriesList();
				
				if(obj_session.getAttribute("list_countries")!=null){
					obj_session.removeAttribute("list_countries");
				}
				
				obj_session.setAttribute("list_countries", list_countries);
				m_objRegisteredSpocsform.setCountryCode(request.getParameter("requestId"));
				RegisteredSpoc a_objRegisteredSpocs = obj_consoleDAO.loadRegisteredSpocsById(m_objRegisteredSpocsform.getCountryCode());
				m_objRegisteredSpocsform.setCountryName(getCountriesMap().getOrDefault(a_objRegisteredSpocs.getCountryCode(), a_objRegisteredSpocs.getCountryCode()));
				m_objRegisteredSpocsform.setCountryCode(a_objRegisteredSpocs.getCountryCode());
				m_objRegisteredSpocsform.setSpocUrl(a_objRegisteredSpocs.getSpocUrl());
				// Copies the linked foreign CVCA's details into the form. The later
				// setHolderReference and setCaReference calls overwrite the earlier ones, so the
				// form ends up with the linked certificate's holder and CA references.
				m_objRegisteredSpocsform.setCvcaCertificateAlias(a_objRegisteredSpocs.getForeignCvca().getId());
				m_objRegisteredSpocsform.setValidTo(a_objRegisteredSpocs.getForeignCvca().getValidTo());
				m_objRegisteredSpocsform.setValidFrom(a_objRegisteredSpocs.getForeignCvca().getValidFrom());
				m_objRegisteredSpocsform.setHolderReference(a_objRegisteredSpocs.getForeignCvca().getHolderReference());
				m_objRegisteredSpocsform.setCaReference(a_objRegisteredSpocs.getForeignCvca().getCaReference());
				m_objRegisteredSpocsform.setReadAccessRights(a_objRegisteredSpocs.getForeignCvca().getReadAccessRights());
				m_objRegisteredSpocsform.setCvcaCertificate(a_objRegisteredSpocs.getForeignCvca().getLinkedCertificate());
				m_objRegisteredSpocsform.setHolderReference(a_objRegisteredSpocs.getForeignCvca().getLinkedCertholderRef());
				m_objRegisteredSpocsform.setCaReference(a_objRegisteredSpocs.getForeignCvca().getLinkedCertCaRef());
	            m_objRegisteredSpocsform.setStatus(a_objRegisteredSpocs.getStatus());
            
	            // The dropdown is rebuilt with only the SPOC's current certificate, so the update
	            // page cannot switch it to another CVCA.
	            Map<String, String> list_cvcaCertificates = new HashMap<>();
				list_cvcaCertificates.put(a_objRegisteredSpocs.getForeignCvca().getId(), a_objRegisteredSpocs.getForeignCvca().getId());
				
				obj_session.setAttribute("list_cvcaCertificates", list_cvcaCertificates);
				
				try {
					// A snapshot failure is only logged, so the page still opens and
					// m_strBeforeStateXML keeps its previous value.
					m_strBeforeStateXML=ASC_BeanToXML.createXML(m_objRegisteredSpocsform, null);
				}catch(Exception ex ) {
					m_objLogManager.logException(ex.getMessage() , ex);
				}
				m_objRegisteredSpocsform.setMethod("initUpdate");
				obj_session.setAttribute("value", "initUpdate");
			} catch (Exception ex) {
				m_objLogManager.logException("Unable to initUpdate of a registered Spoc ",ex);
			}
			
		}catch(Exception e){
			m_objLogManager.logException("Unable to initUpdate of a registered Spoc ",e);
			return "initUpdate";
		} finally {
			if(obj_consoleDAO!=null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "initUpdate";
	}
	
	/**
	 * Ajax helper: writes the country of the CV trusted authority whose id matches the
	 * friendlyName parameter straight into the response, and writes nothing if none matches.
	 * Returning null tells Struts not to render a result.
	 */
	public String getCountry() throws Exception
	{
		String str_friendlyName = request.getParameter("friendlyName");
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		CvTrustedAuthorities obj_cvCertificate = null;
		try
		{
			obj_cvCertificate = obj_consoleDAO.getCvTrustedAuthorityCertificatebyId(str_friendlyName);

			if (obj_cvCertificate != null)
			{
				response.getWriter().write(obj_cvCertificate.getCountry());
			}
		}
		catch (Exception exception)
		{
			m_objLogManager.logException("Error getting country name from cv trusted authorities", exception);
			// On error the response carries a fixed message instead of a country, and the caller
			// must tell the two apart by content.
			response.setContentType("text");
			response.getWriter().print("Error getting country name from cv trusted authorities");
			return null;
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}

		return null;
	}
	
	/**
	 * Checks the whole SPOC_SERVICE module's licence, not the sub-module, and runs the
	 * UPDATE_CERTIFICATE operation for the SPOC named by requestId.
	 */
	public String getCertificate() throws Exception  { 
		if ( !isValidToken()) {
			return "notAuthorized";
		}
		// if module is expired
		if ( ASC_LicensingManager.isModuleExpired("SPOC_SERVICE"))
		{			
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38011");
			return "insert";
		}
		
		ASC_ConsoleDAO  obj_consoleDAO = null;
		int result=0;
		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();
			HttpSession obj_session = request.getSession(false);
			
			try {
				
				m_objRegisteredSpocsform.setCountryCode(request.getParameter("requestId")); 
				RegisteredSpoc a_objRegisteredSpocs = obj_consoleDAO.loadRegisteredSpocsById(m_objRegisteredSpocsform.getCountryCode());
				m_objRegisteredSpocsform.setCountryName(getCountriesMap().getOrDefault(a_objRegisteredSpocs.getCountryCode(), a_objRegisteredSpocs.getCountryCode()));
				m_objRegisteredSpocsform.setCountryCode(a_objRegisteredSpocs.getCountryCode());
				m_objRegisteredSpocsform.setSpocUrl(a_objRegisteredSpocs.getSpocUrl());
				
				try {
					m_strBeforeStateXML=ASC_BeanToXML.createXML(m_objRegisteredSpocsform, null);
				}catch(Exception ex ) {
					m_objLogManager.logException(ex.getMessage() , ex);
				}
				
				result = processUpdate("ADSS.Module.SPOC_SERVICE","ADSS.SubModule.SPOC_SERVICE.REGISTERED_SPOCS",
						"UPDATE_CERTIFICATE",m_objRegisteredSpocsform,(String)obj_session.getAttribute("user"),new Date(),
						m_strBeforeStateXML,request);
				if ( result == OPERATION_PENDING ) {
					ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
				}
				else if ( result == OPERATION_COMPLETED ) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "spoc.profile.update.success");
				} else if ( result == OPERATION_FAILED ) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "38017");			
				} else if ( result == Integer.parseInt("38028")){
					ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", ASC_ErrorMessage.getErrorCodeString(String.valueOf(result)));
				} else {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", String.valueOf(result));
				}
						
				m_objRegisteredSpocsform.setMethod("getCertificate");
				obj_session.setAttribute("value", "getCertificate");
				
				// Clears the DAO session early; the finally block clears it again and closes it.
				obj_consoleDAO.clearSession();
			} catch (Exception ex) {
				m_objLogManager.logException("Unable to getCertificate of a foreign registered Spoc ",ex);
			}
			
		} catch (Exception ex) {
			m_objLogManager.logException("Unable to getCertificate of a foreign registered Spoc ",ex);
		}
		finally
		{
			if(obj_consoleDAO!=null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return list();
	}

	public String viewCertificate() throws Exception
	{
		HttpSession m_objSession = request.getSession(false);
		
		// The previous certInfo is removed first so a failed lookup cannot leave an earlier
		// certificate on display.
		m_objSession.removeAttribute("certInfo");
		
		ASC_ConsoleDAO obj_consoleDAO = new ASC_ConsoleDAO();
		try
		{
			CvTrustedAuthorities objCVCertificate = obj_consoleDAO.getCvTrustedAuthorityCertificatebyId(request.getParameter("id"));
			ASC_CVCertificateViewerForm objCertViewerForm = new ASC_CVCertificateViewerForm();
			// When no certificate matches the id, an empty viewer form is still stored, so the
			// view page renders blank instead of failing.
			if (objCVCertificate != null)
			{
				objCertViewerForm.loadCertificate(objCVCertificate.getCertificate(), m_objSession);
			}
			m_objSession.setAttribute("certInfo", objCertViewerForm);
		}
		finally
		{
			obj_consoleDAO.clearSession();
			// Unlike the other methods, this one closes the DAO session under the key manager
			// console module name.
			obj_consoleDAO.closeSession("ADSS.Module.KEY_MANAGER_CONSOLE");
		}

		return "view_cv_certificate";
	}
	
	/**
	 * Publishes a map of foreign CVCA ids, each mapped to itself, that are not yet bound to any
	 * registered SPOC. For example, with foreign certificates A, B and C where one SPOC uses B,
	 * the session gets {A=A, C=C}. With nothing left, the attribute is removed so the page shows
	 * no choices.
	 */
	private void fillCVCACertificateList(HttpSession a_objSession, ASC_ConsoleDAO a_objConsoleDao) throws Exception
	{
		List<CvTrustedAuthorities> lst_cvca_certs = a_objConsoleDao.loadCvTrustedAuthorities(CvTrustedAuthorities.Type.FOREIGN.name());
		List<RegisteredSpoc> lst_reg_spoc = a_objConsoleDao.loadRegisteredSPOCs();
		
		Map<String,String> aliasList = null;
		
		if((lst_cvca_certs != null) && !(lst_cvca_certs.isEmpty())) {
			aliasList = new HashMap<String, String>();
			for(CvTrustedAuthorities regCvcaCert : lst_cvca_certs)
			{
				if (!isCvCertificateAlreadyConfigured(lst_reg_spoc, regCvcaCert.getId()))
					aliasList.put(regCvcaCert.getId(), regCvcaCert.getId());
			}
		}
		
		if(aliasList != null && !aliasList.isEmpty()){
			a_objSession.removeAttribute("list_cvcaCertificates");
			a_objSession.setAttribute("list_cvcaCertificates", aliasList);
		}
		else {
			a_objSession.removeAttribute("list_cvcaCertificates");
		}
	}
	
	/**
	 * Returns true as soon as any SPOC's foreign CVCA id equals the alias, ignoring case, so "ABC"
	 * matches "abc". An empty or null list gives false. Every element is cast to RegisteredSpoc.
	 */
	private boolean isCvCertificateAlreadyConfigured(List a_listCvCertificateAuthority, String a_strCertAlias) {
		boolean flag = false;
		if(a_listCvCertificateAuthority !=null && a_listCvCertificateAuthority.size() > 0){
			for (Object element : a_listCvCertificateAuthority) {
				if( ((RegisteredSpoc) element).getForeignCvca().getId().equalsIgnoreCase(a_strCertAlias)){
					flag = true;
					break;			
				}
			}	
		}
		return flag;
	}
	
}
