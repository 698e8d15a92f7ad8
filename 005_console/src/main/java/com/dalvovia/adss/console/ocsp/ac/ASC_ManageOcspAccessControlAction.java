/*
 * Edits the OCSP service's access control settings, which are stored as an XML document in the
 * service's access control preferences. preload reads that document, Base64-decoding it when it
 * can, and unpacks it into the form and into three session-scoped LinkedHashMaps: request signing
 * certificate filters, SSL client certificate filters and IP address filters. The add, edit and
 * remove actions change only those session maps, whose keys look like "include^CN=x,O=y" and whose
 * values are the bracketed display text. update rebuilds the XML from the form and maps, passes it
 * to processUpdate, and then drops the maps from the session.
 */
package com.dalvovia.adss.console.ocsp.ac;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ocsp.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.OcspServiceSetting;
import com.dalvovia.adss.database.ServiceAccessControl;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Implements ValidationErrorAware so that, when validation leaves errors, the Struts workflow asks
 * actionErrorOccurred for the result name instead of always using "input".
 */
public class ASC_ManageOcspAccessControlAction extends ASC_CommonAction implements ValidationErrorAware
//------------------------------------------------------------------------------------------------------------
{
	private static ASC_LogManager m_objLogManager	= new ASC_LogManager(ASC_ManageOcspAccessControlAction.class);
	/**
	 * Model object that request parameters are bound into through getModel. It is created once per
	 * action instance in the constructor, and every action method reads and writes this same
	 * object.
	 */
	private ASC_ManageOcspAccessControlForm	m_objManageOcspAccessControlForm;
	/**
	 * Result returned on validation failure. It stays "input" unless validate swaps in the view
	 * produced by preload or initInsertDNattributes.
	 */
	private String m_errorResult = "input";
	
	private static final long serialVersionUID = 486590303952458950L;
	
	/************** Validation Work Start ********************************************/

	/**
	 * Get the result to display if validation fails. The result is chosen
	 * during validation based on the requested method.
	 * 
	 * @param currentResultName
	 * @return result string
	 */
	@Override
	public String actionErrorOccurred(String currentResultName) 
	//---------------------------------------------------------
	{
		// Returns whatever validate stored, ignoring the framework's proposed name, so a failed
		// update redisplays the main settings page rather than a bare input result.
		return m_errorResult;
	}

	/**
	 * Runs the form's own checks and, only when errors exist, prepares the view for the method
	 * that was requested. For "update" it calls preload, which reloads the stored settings and
	 * rebuilds the session maps, so pending session edits are replaced by the stored state. For
	 * "addDNattributes" it reopens the attribute entry page. Any other method keeps the default
	 * "input" result.
	 */
	@SuppressWarnings("unchecked")
	//-------------------------------------------------------------------------------------------------------
	public void validate() {
		try {
			// The "method" request parameter names the action method being invoked and drives the
			// switch below.
			String actionMethod = ActionContext.getContext().getParameters()
					.get("method").getValue();
			// Validation Phase
			m_objManageOcspAccessControlForm.validate(this, request.getSession(false));
			if (hasErrors()) {
				switch (actionMethod) {
					case "update" : {
						m_objManageOcspAccessControlForm.setMethod("preload");
						m_errorResult = preload();
						break;
					}
					case "addDNattributes":{
						m_objManageOcspAccessControlForm.setMethod("initInsertDNattributes");
						m_errorResult = initInsertDNattributes();
						break;
					}
				}
			}
		} 
		catch (Exception ex) {
			// Exceptions are only logged; m_errorResult keeps whatever value it had reached, and
			// the framework still sees the errors already recorded.
			m_objLogManager.logException(ex.getMessage(), ex);
		}
	}
	
	/**
	 * To pass form object to raise data binding event MUST
	 * @return current form object
	 */
	@Override
	//-------------------------------------------------------------
	public ASC_ManageOcspAccessControlForm getModel()
	{
		return m_objManageOcspAccessControlForm;
	}
	//-----------------------------------------------------------------------
	public ASC_ManageOcspAccessControlAction()
	{
		// Instantiate Form Object.
		m_objManageOcspAccessControlForm = new ASC_ManageOcspAccessControlForm();
	}
	
	//------------------------------------------------------------
	public String preload() throws Exception
	{
		// Loads the stored access control document and fills the form and session maps from it. It
		// also sets the operating mode, checks the record's HMAC, and captures the before-state
		// XML that update later passes to processUpdate. The method always returns "preload", even
		// when a step fails.
		ASC_ConsoleDAO			obj_consoleDAO;
		HttpSession				obj_session;
		ServiceAccessControl    obj_serviceAccessControl;
		String					str_OcspAccessControlXml;
		OcspServiceSetting		obj_serviceSetting  = null;
		String                  str_hmacResult      = "";
		
		obj_session = null;
		// A DAO is created per call, and its persistence session is cleared and closed in the
		// finally block on every path.
		obj_consoleDAO = new ASC_ConsoleDAO();
		try
		{
			// Expects an existing HTTP session, because getSession(false) never creates one. The
			// three maps are dropped first so that a section missing from the stored XML cannot
			// leave entries behind from an earlier edit cycle.
			obj_session = request.getSession(false);
			if(obj_session.getAttribute("list_sslClientCertAttribute") != null)
			{
				obj_session.removeAttribute("list_sslClientCertAttribute");
			}
			if(obj_session.getAttribute("list_requestClientCertAttribute") != null)
			{
				obj_session.removeAttribute("list_requestClientCertAttribute");
			}
			if(obj_session.getAttribute("list_ipClientCertAttribute") != null)
			{
				obj_session.removeAttribute("list_ipClientCertAttribute");
			}
			m_objLogManager.logDebug("Loading ocsp service access control settings");
			obj_serviceAccessControl = obj_consoleDAO.loadOcspAccessControlSetting ("ADSS.Module.OCSP_SERVICE");
			str_OcspAccessControlXml = obj_serviceAccessControl.getPreferences();
			
			if(str_OcspAccessControlXml != null){
				try{
					// The preferences may hold Base64 of UTF-8 XML or the XML itself. If decoding
					// throws, for instance on characters such as '<' that lie outside the Base64
					// alphabet, the raw string is parsed instead.
					str_OcspAccessControlXml = new String(Base64.getDecoder().decode(str_OcspAccessControlXml), StandardCharsets.UTF_8);
				}
				catch (Exception ex){
					str_OcspAccessControlXml = obj_serviceAccessControl.getPreferences();
				}
		        m_objLogManager.logDebug("XML found going to parse xml");
				// The same trimmed text is both parsed into the form and session maps and kept on
				// the form as its xml.
				parseXML(str_OcspAccessControlXml.trim(), obj_session, m_objManageOcspAccessControlForm);
		        m_objManageOcspAccessControlForm.setXml(str_OcspAccessControlXml.trim());
	        }
	        else{
	            // With no stored preferences the page starts as full access and no session maps
	            // exist.
	            m_objManageOcspAccessControlForm.setAccessType("fullaccess");
	        }
			// Call DB Function
			obj_serviceSetting = obj_consoleDAO.loadOcspServiceSetting("ENABLE_GATEWAY_MODE");
			
			// Only a parameter value equal to "TRUE", in any case, gives GATEWAY mode. A missing
			// setting row or a null value falls back to SERVICE.
			if(obj_serviceSetting != null){
				if(obj_serviceSetting.getParameterValue() != null && obj_serviceSetting.getParameterValue().equalsIgnoreCase("TRUE")){
					m_objManageOcspAccessControlForm.setOpMode("GATEWAY");
				}
				else{
					m_objManageOcspAccessControlForm.setOpMode("SERVICE");
				}
			}
			else{
				m_objManageOcspAccessControlForm.setOpMode("SERVICE");
			}
			
			// "VERIFIED" leaves no warning. An empty result and a device connection error are
			// treated alike, as HMAC unavailable, and any other result marks the record as
			// tampered. The flag is kept on the form so that later edit actions can repeat the
			// warning.
			str_hmacResult = verifyHmacForSingleObject(obj_serviceAccessControl);
			if(!str_hmacResult.equals("VERIFIED"))
			{
				if(str_hmacResult.equalsIgnoreCase("") || str_hmacResult.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")){
					ASC_WebUtil.setActionMessage(obj_session,"WARNING_MESSAGE","manage.warning.hmac.unavailable");       	
					m_objManageOcspAccessControlForm.setHmac("PKCS11_DEVICE_CONNECTION_ERROR");
				}
           		else{
          			ASC_WebUtil.setActionMessage(obj_session,"WARNING_MESSAGE","manage.warning.hmac");       	
					m_objManageOcspAccessControlForm.setHmac("TAMPERED");
           		}
			}
			
			m_strBeforeStateXML = null;
			// The snapshot is taken after every form field, including opMode and hmac, has been
			// set, so it reflects the page as first shown.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageOcspAccessControlForm,null);
		}
		catch (Exception e) 
		{
			// An exception from any earlier step, including an XML parse failure, skips the
			// remaining steps (mode, HMAC check, before-state snapshot), yet the same "preload"
			// view is still returned.
			m_objLogManager.logException(e.getMessage(), e);
			return "preload";
		}
		finally
		{
			obj_consoleDAO.clearSession();
			obj_consoleDAO.closeSession();
		}
		return "preload";
	}
	
	//--------------------------------------------------------------------------
	public String initInsertDNattributes() throws Exception
	{
		// A new entry defaults to "include".
		m_objManageOcspAccessControlForm.setIncexcDnAtrributes("include");
		HttpSession     obj_session = request.getSession(false);	

		if(m_objManageOcspAccessControlForm.getHmac()!=null){
			m_objManageOcspAccessControlForm.setHmac(m_objManageOcspAccessControlForm.getHmac());
		}

		// Repeats the HMAC warning that preload recorded on the form. hmac must be non-null here,
		// since it is compared directly.
		if(m_objManageOcspAccessControlForm.getHmac().equals("TAMPERED")){
			ASC_WebUtil.setActionMessage(obj_session,"WARNING_MESSAGE","manage.warning.hmac"); 
		}
		else if(m_objManageOcspAccessControlForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
						ASC_WebUtil.setActionMessage(obj_session,"WARNING_MESSAGE","manage.warning.hmac.unavailable");									
		}			
		
		// "addinip" opens the IP address entry page; any other value opens the DN attribute page.
		if(m_objManageOcspAccessControlForm.getAddEditAttributeIn().equals("addinip"))
		{
			return "initInsertIPattributes";
		}
		else
		{
			return "initInsertDNattributes";
		}
	}
	
	//--------------------------------------------------------------------------------
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String addDNattributes() throws Exception
	{
		// Adds one filter entry to the list selected by addEditAttributeIn, after applying any
		// removals pending in removedItems. The result lives only in the session until update
		// runs.
		HttpSession                                 obj_session;
		LinkedHashMap<String,String> list_sslClientCertAttribute;
		LinkedHashMap<String,String> list_requestClientCertAttribute;
		LinkedHashMap<String,String> list_ipClientCertAttribute;
		
		obj_session = request.getSession(false);
		// Only proceed if token is valid.
		if (isValidToken())
		{
			list_sslClientCertAttribute = (LinkedHashMap<String,String>) obj_session.getAttribute("list_sslClientCertAttribute");
			list_requestClientCertAttribute = (LinkedHashMap<String,String>) obj_session.getAttribute("list_requestClientCertAttribute");
			list_ipClientCertAttribute = (LinkedHashMap<String,String>) obj_session.getAttribute("list_ipClientCertAttribute");
			
			// Pending removals are matched by display value in all three lists, so a value such as
			// "include [CN=svc]" that appears in both the request and SSL lists is dropped from
			// each.
			if(m_objManageOcspAccessControlForm.getRemovedItems().length()>0)
			{
				removeRecordFromList(m_objManageOcspAccessControlForm.getRemovedItems(), list_sslClientCertAttribute);
				removeRecordFromList(m_objManageOcspAccessControlForm.getRemovedItems(), list_requestClientCertAttribute);
				removeRecordFromList(m_objManageOcspAccessControlForm.getRemovedItems(), list_ipClientCertAttribute);
			}
			
			if(m_objManageOcspAccessControlForm.getAddEditAttributeIn().equals("addinssl"))
			{
				if(list_sslClientCertAttribute == null)
				{
					list_sslClientCertAttribute = new LinkedHashMap<String,String>();
				}
				// getHashMapObject returns a single entry. If its key already exists, the value is
				// replaced and the entry keeps its original position, so adding an identical
				// filter twice leaves one entry.
				list_sslClientCertAttribute.putAll(getHashMapObject(m_objManageOcspAccessControlForm));
			}
			else if(m_objManageOcspAccessControlForm.getAddEditAttributeIn().equals("addinrequest"))
			{
				if(list_requestClientCertAttribute == null)
				{
					list_requestClientCertAttribute = new LinkedHashMap<String,String>();
				}
				list_requestClientCertAttribute.putAll(getHashMapObject(m_objManageOcspAccessControlForm));
			}
			else if(m_objManageOcspAccessControlForm.getAddEditAttributeIn().equals("addinip"))
			{
				if(list_ipClientCertAttribute == null)
				{
					list_ipClientCertAttribute = new LinkedHashMap<String,String>();
				}
				list_ipClientCertAttribute.putAll(getHashMapObject(m_objManageOcspAccessControlForm));
			}
			// Cleared so that the next request does not apply the same removals again.
			m_objManageOcspAccessControlForm.setRemovedItems("");
			// A list that is still null is passed as null, which under the Servlet API has the
			// same effect as removing the attribute.
			obj_session.setAttribute("list_sslClientCertAttribute", list_sslClientCertAttribute);
			obj_session.setAttribute("list_requestClientCertAttribute", list_requestClientCertAttribute);
			obj_session.setAttribute("list_ipClientCertAttribute", list_ipClientCertAttribute);
		}
		else
		{
			return "notAuthorized";
		}
		return "preload";
	}
	
	//--------------------------------------------------------------------------
	public String initUpdateDNattributes() throws Exception
	{
		// Loads the selected entry into the form for editing. The selected string is in key form,
		// for example "include^CN=svc,O=Org", since setDNAttributes splits it at the last "^".
		// Fields absent from the key keep their current form values.
		if(m_objManageOcspAccessControlForm.getAddEditAttributeIn().equals("editssl"))
		{
			m_objManageOcspAccessControlForm = setDNAttributes(m_objManageOcspAccessControlForm, m_objManageOcspAccessControlForm.getSslClientCertAttributes());
		}
		else if(m_objManageOcspAccessControlForm.getAddEditAttributeIn().equals("editrequest"))
		{
			m_objManageOcspAccessControlForm = setDNAttributes(m_objManageOcspAccessControlForm, m_objManageOcspAccessControlForm.getRequestClientCertAttributes());
		}
		else if(m_objManageOcspAccessControlForm.getAddEditAttributeIn().equals("editip"))
		{
			m_objManageOcspAccessControlForm = setIPAttributes(m_objManageOcspAccessControlForm, m_objManageOcspAccessControlForm.getIpClientCertAttributes());
			// The IP edit page is returned at once, so for IP entries the HMAC warning is not
			// repeated here.
			return "initUpdateIPattributes";
		}
		
		HttpSession     obj_session = request.getSession(false);	

		// For DN entries, the HMAC warning is repeated below.
		if(m_objManageOcspAccessControlForm.getHmac()!=null){
			m_objManageOcspAccessControlForm.setHmac(m_objManageOcspAccessControlForm.getHmac());
		}

		if(m_objManageOcspAccessControlForm.getHmac().equals("TAMPERED")){
			ASC_WebUtil.setActionMessage(obj_session,"WARNING_MESSAGE","manage.warning.hmac"); 
		}
		else if(m_objManageOcspAccessControlForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
			ASC_WebUtil.setActionMessage(obj_session,"WARNING_MESSAGE","manage.warning.hmac.unavailable");				
		}			
		
		return "initUpdateDNattributes";
	}
	
	//--------------------------------------------------------------------------
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String updateDNattributes() throws Exception
	{
		// Replaces one filter entry. The old entry is found by comparing previousDNattributes with
		// each map value (the display text); if no value matches, the list is left unchanged.
		HttpSession                                 obj_session;
		String										key;
		LinkedHashMap<String,String> list_sslClientCertAttribute;
		LinkedHashMap<String,String> list_requestClientCertAttribute;
		LinkedHashMap<String,String> list_ipClientCertAttribute;
		
		obj_session = request.getSession(false);
		key = null;
		// Only proceed if token is valid.
		if (isValidToken())
		{
			list_sslClientCertAttribute = (LinkedHashMap<String,String>) obj_session.getAttribute("list_sslClientCertAttribute");
			list_requestClientCertAttribute = (LinkedHashMap<String,String>) obj_session.getAttribute("list_requestClientCertAttribute");
			list_ipClientCertAttribute = (LinkedHashMap<String,String>) obj_session.getAttribute("list_ipClientCertAttribute");

			if(m_objManageOcspAccessControlForm.getRemovedItems().length()>0)
			{
				removeRecordFromList(m_objManageOcspAccessControlForm.getRemovedItems(), list_sslClientCertAttribute);
				removeRecordFromList(m_objManageOcspAccessControlForm.getRemovedItems(), list_requestClientCertAttribute);
				removeRecordFromList(m_objManageOcspAccessControlForm.getRemovedItems(), list_ipClientCertAttribute);
			}
			
			if(m_objManageOcspAccessControlForm.getAddEditAttributeIn().equals("editssl"))
			{
				if(list_sslClientCertAttribute == null)
				{
					list_sslClientCertAttribute = new LinkedHashMap<String,String>();
				} 
				key = getRecordKeyfromHashMap(m_objManageOcspAccessControlForm.getPreviousDNattributes(), list_sslClientCertAttribute);
				if(key != null)
				{
					// Removing and then re-adding puts the edited entry at the end of the
					// LinkedHashMap's order, so it moves to the end of its section in the XML that
					// update generates.
					list_sslClientCertAttribute.remove(key);
					list_sslClientCertAttribute.putAll(getHashMapObject(m_objManageOcspAccessControlForm));
				}
			}
			else if(m_objManageOcspAccessControlForm.getAddEditAttributeIn().equals("editrequest"))
			{
				if(list_requestClientCertAttribute == null)
				{
					list_requestClientCertAttribute = new LinkedHashMap<String,String>();
				} 
				key = getRecordKeyfromHashMap(m_objManageOcspAccessControlForm.getPreviousDNattributes(), list_requestClientCertAttribute);
				if(key != null)
				{
					list_requestClientCertAttribute.remove(key);
					list_requestClientCertAttribute.putAll(getHashMapObject(m_objManageOcspAccessControlForm));
				}
			}
			else if(m_objManageOcspAccessControlForm.getAddEditAttributeIn().equals("editip"))
			{
				if(list_ipClientCertAttribute == null)
				{
					list_ipClientCertAttribute = new LinkedHashMap<String,String>();
				} 
				key = getRecordKeyfromHashMap(m_objManageOcspAccessControlForm.getPreviousDNattributes(), list_ipClientCertAttribute);
				if(key != null)
				{
					list_ipClientCertAttribute.remove(key);
					list_ipClientCertAttribute.putAll(getHashMapObject(m_objManageOcspAccessControlForm));
				}
			}
			obj_session.setAttribute("list_sslClientCertAttribute", list_sslClientCertAttribute);
			obj_session.setAttribute("list_requestClientCertAttribute", list_requestClientCertAttribute);
			obj_session.setAttribute("list_ipClientCertAttribute", list_ipClientCertAttribute);
		}
		else
		{
			return "notAuthorized";
		}
		
		// Reached only after a valid token. hmac must be non-null here.
		if(m_objManageOcspAccessControlForm.getHmac().equals("TAMPERED")){
			ASC_WebUtil.setActionMessage(obj_session,"WARNING_MESSAGE","manage.warning.hmac"); 
		}
		else if(m_objManageOcspAccessControlForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
			ASC_WebUtil.setActionMessage(obj_session,"WARNING_MESSAGE","manage.warning.hmac.unavailable");									
		}	
		m_objLogManager.logDebug("Updation Done");				
		return "preload";
	}
	
	//--------------------------------------------------------------------------
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String update() throws Exception
	{
		// Saves the edited settings. It applies pending removals, builds the XML from the form and
		// session maps, submits it through processUpdate with the before-state captured by
		// preload, and reports the outcome.
		HttpSession						obj_session;
		int								result;
		LinkedHashMap<String,String>    list_sslClientCertAttribute;
		LinkedHashMap<String,String>    list_requestClientCertAttribute;
		LinkedHashMap<String,String>    list_ipClientCertAttribute;		
		m_objLogManager.logDebug("Updating ocsp access control setings");
		// Only proceed if token is valid.
		if (isValidToken())
		{
			obj_session = request.getSession(false);
			
			list_sslClientCertAttribute = (LinkedHashMap<String,String>) obj_session.getAttribute("list_sslClientCertAttribute");
			list_requestClientCertAttribute = (LinkedHashMap<String,String>) obj_session.getAttribute("list_requestClientCertAttribute");
			list_ipClientCertAttribute = (LinkedHashMap<String,String>) obj_session.getAttribute("list_ipClientCertAttribute");
			
			if(m_objManageOcspAccessControlForm.getRemovedItems().length()>0)
			{
				removeRecordFromList(m_objManageOcspAccessControlForm.getRemovedItems(), list_sslClientCertAttribute);
				removeRecordFromList(m_objManageOcspAccessControlForm.getRemovedItems(), list_requestClientCertAttribute);
				removeRecordFromList(m_objManageOcspAccessControlForm.getRemovedItems(), list_ipClientCertAttribute);
			}
			
			// The XML is built after the removals, so entries removed on this final submit are
			// left out.
			m_objManageOcspAccessControlForm.setXml(createXml(m_objManageOcspAccessControlForm, obj_session));
			
			// Call DB Function
			result = processUpdate(
								"ADSS.Module.OCSP_SERVICE", 
								"ADSS.SubModule.OCSP_SERVICE.ACCESS_CONTROL", 
								"UPDATE", 
								m_objManageOcspAccessControlForm, 
								(String) obj_session.getAttribute("user"), 
								new Date(),
								m_strBeforeStateXML, 
								request);
			
			// A pending result means the change awaits a second approver. A return value other
			// than the three constants shown sets no message.
			if (result == OPERATION_PENDING)
			{
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			}
			else if (result == OPERATION_COMPLETED)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE","ocsp.service.success.update.deleted");
			}
			else if(result == OPERATION_FAILED)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE","04026");
			}
			// The maps are discarded whatever the outcome, including failure; the next edit cycle
			// rebuilds them through preload.
			obj_session.removeAttribute("list_requestClientCertAttribute");
			obj_session.removeAttribute("list_sslClientCertAttribute");
			obj_session.removeAttribute("list_ipClientCertAttribute");
			m_objLogManager.logDebug("Updating ocsp access control setings successfully");			
		}
		else
		{
			return "notAuthorized";
		}
	    return "moveToAccessControl";    
	}
	
	//------------------------------------------------------------
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public String cancel() throws Exception
	{
		// Returns to the main page without a token check. Removals pending in removedItems are
		// still applied to the session maps, removedItems itself is not cleared, and nothing is
		// written to the database.
		HttpSession                                 obj_session;
		LinkedHashMap<String,String> list_sslClientCertAttribute;
		LinkedHashMap<String,String> list_requestClientCertAttribute;
		LinkedHashMap<String,String> list_ipClientCertAttribute;
		
		obj_session = request.getSession(false);
			
		list_sslClientCertAttribute = (LinkedHashMap<String,String>) obj_session.getAttribute("list_sslClientCertAttribute");
		list_requestClientCertAttribute = (LinkedHashMap<String,String>) obj_session.getAttribute("list_requestClientCertAttribute");
		list_ipClientCertAttribute = (LinkedHashMap<String,String>) obj_session.getAttribute("list_ipClientCertAttribute");
		
		if(m_objManageOcspAccessControlForm.getRemovedItems().length()>0)
		{
			removeRecordFromList(m_objManageOcspAccessControlForm.getRemovedItems(), list_sslClientCertAttribute);
			removeRecordFromList(m_objManageOcspAccessControlForm.getRemovedItems(), list_requestClientCertAttribute);
			removeRecordFromList(m_objManageOcspAccessControlForm.getRemovedItems(), list_ipClientCertAttribute);
		}
		
		obj_session.setAttribute("list_sslClientCertAttribute", list_sslClientCertAttribute);
		obj_session.setAttribute("list_requestClientCertAttribute", list_requestClientCertAttribute);
		obj_session.setAttribute("list_ipClientCertAttribute", list_ipClientCertAttribute);
		
		if(m_objManageOcspAccessControlForm.getHmac().equals("TAMPERED")){
			ASC_WebUtil.setActionMessage(obj_session,"WARNING_MESSAGE","manage.warning.hmac"); 
		}
		else if(m_objManageOcspAccessControlForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
			ASC_WebUtil.setActionMessage(obj_session,"WARNING_MESSAGE","manage.warning.hmac.unavailable");									
		}	
		return "preload";
	}
	
	/**
	 * Builds the one-entry map that represents a filter. The key is prefix "^" attribute list, and
	 * the value is prefix " [" list "]". For example, exclude with CN "svc" and IssuerO "CA1"
	 * gives key "exclude^CN=svc,IssuerO=CA1" and value "exclude [CN=svc,IssuerO=CA1]". An IP entry
	 * uses the bare address after the prefix. With every field blank, the key is "exclude^" and
	 * the value is "exclude [", because no trailing comma is found.
	 */
	private Map<String, String> getHashMapObject(ASC_ManageOcspAccessControlForm obj_manageOcspAccessControlActionForm)
	{
		String str_value = obj_manageOcspAccessControlActionForm.getIncexcDnAtrributes()+" [";
		String str_key = obj_manageOcspAccessControlActionForm.getIncexcDnAtrributes()+"^";
		Map<String, String> obj_labelValueBean = new HashMap<String, String>();
		String temp = null;
		
		temp = obj_manageOcspAccessControlActionForm.getSubjectCommonName();
		// Fields are appended in a fixed order (subject CN, OU, O, C, then issuer CN, OU, O, C,
		// then IP), each followed by a comma. Null and empty fields are skipped.
		if(temp != null && !temp.equals(""))
		{
			str_value += "CN="+temp+",";
			str_key += "CN="+temp+",";
		}
		temp = obj_manageOcspAccessControlActionForm.getSubjectOrganisationUnit();
		if(temp != null && !temp.equals(""))
		{
			str_value += "OU="+temp+",";
			str_key += "OU="+temp+",";
		}
		temp = obj_manageOcspAccessControlActionForm.getSubjectOrganisation();
		if(temp != null && !temp.equals(""))
		{
			str_value += "O="+temp+",";
			str_key += "O="+temp+",";
		}
		temp = obj_manageOcspAccessControlActionForm.getSubjectCountry();
		if(temp != null && !temp.equals(""))
		{
			str_value += "C="+temp+",";
			str_key += "C="+temp+",";
		}
		temp = obj_manageOcspAccessControlActionForm.getIssuerCommonName();
		if(temp != null && !temp.equals(""))
		{
			str_value += "IssuerCN="+temp+",";
			str_key += "IssuerCN="+temp+",";
		}
		temp = obj_manageOcspAccessControlActionForm.getIssuerOrganisationUnit();
		if(temp != null && !temp.equals(""))
		{
			str_value += "IssuerOU="+temp+",";
			str_key += "IssuerOU="+temp+",";
		}
		temp = obj_manageOcspAccessControlActionForm.getIssuerOrganisation();
		if(temp != null && !temp.equals(""))
		{
			str_value += "IssuerO="+temp+",";
			str_key += "IssuerO="+temp+",";
		}
		temp = obj_manageOcspAccessControlActionForm.getIssuerCountry();
		if(temp != null && !temp.equals(""))
		{
			str_value += "IssuerC="+temp+",";
			str_key += "IssuerC="+temp+",";
		}
		temp = obj_manageOcspAccessControlActionForm.getIpAddress();
		if(temp != null && !temp.equals(""))
		{
			str_value += temp+",";
			str_key += temp+",";
		}
		
		if(str_value.endsWith(","))
		{
			// The final comma becomes the closing bracket in the value and is simply dropped from
			// the key.
			str_value = str_value.substring(0,str_value.lastIndexOf(","))+"]";
		}
		if(str_key.endsWith(","))
		{
			str_key = str_key.substring(0,str_key.lastIndexOf(","));
		}
		obj_labelValueBean.put(str_key, str_value);
		
		return  obj_labelValueBean;
	}
	
	/**
	 * Reverses the key format of getHashMapObject into form fields. "exclude^CN=svc,IssuerO=CA1"
	 * sets the include/exclude choice to "exclude", the subject CN to "svc" and the issuer O to
	 * "CA1". The target must contain "^", because substring(0, -1) would throw otherwise.
	 */
	private ASC_ManageOcspAccessControlForm setDNAttributes(ASC_ManageOcspAccessControlForm obj_manageOcspAccessControlActionForm, String a_strTarget)
	{
		String str_inc_exc = a_strTarget.substring(0, a_strTarget.lastIndexOf("^"));
		String str_temp = a_strTarget.substring(a_strTarget.lastIndexOf("^") + 1);
		String[] atrArr_dnAttributes = str_temp.split(",");
		String str_filter = "";
		
		obj_manageOcspAccessControlActionForm.setIncexcDnAtrributes(str_inc_exc);
		
		for (int i = 0; i < atrArr_dnAttributes.length; i++)
		{
			str_temp = atrArr_dnAttributes[i];
			
			// The value is taken after the last "=" in the part.
			str_filter = str_temp.substring(str_temp.lastIndexOf("=")+1);
			
			// Each prefix includes its "=", so "C=" cannot match "CN=x" and "O=" cannot match
			// "OU=x". Parts matching no prefix, such as a bare IP address, are ignored.
			if(str_temp.startsWith("CN="))
			{
				obj_manageOcspAccessControlActionForm.setSubjectCommonName(str_filter);
			}
			else if(str_temp.startsWith("OU="))
			{
				obj_manageOcspAccessControlActionForm.setSubjectOrganisationUnit(str_filter);
			}
			else if(str_temp.startsWith("O="))
			{
				obj_manageOcspAccessControlActionForm.setSubjectOrganisation(str_filter);
			}
			else if(str_temp.startsWith("C="))
			{
				obj_manageOcspAccessControlActionForm.setSubjectCountry(str_filter);
			}
			else if(str_temp.startsWith("IssuerCN="))
			{
				obj_manageOcspAccessControlActionForm.setIssuerCommonName(str_filter);
			}
			else if(str_temp.startsWith("IssuerOU="))
			{
				obj_manageOcspAccessControlActionForm.setIssuerOrganisationUnit(str_filter);
			}
			else if(str_temp.startsWith("IssuerO="))
			{
				obj_manageOcspAccessControlActionForm.setIssuerOrganisation(str_filter);
			}
			else if(str_temp.startsWith("IssuerC="))
			{
				obj_manageOcspAccessControlActionForm.setIssuerCountry(str_filter);
			}
		}
		return obj_manageOcspAccessControlActionForm;
	}
	
	/**
	 * Splits an IP key at its last "^". For "include^ADDR", the choice becomes "include" and the
	 * IP address "ADDR".
	 */
	private ASC_ManageOcspAccessControlForm setIPAttributes(ASC_ManageOcspAccessControlForm obj_manageOcspAccessControlActionForm, String a_strTarget)
	{
		String str_inc_exc = a_strTarget.substring(0, a_strTarget.lastIndexOf("^"));
		String str_temp = a_strTarget.substring(a_strTarget.lastIndexOf("^") + 1);

		obj_manageOcspAccessControlActionForm.setIncexcDnAtrributes(str_inc_exc);
		obj_manageOcspAccessControlActionForm.setIpAddress(str_temp);
		
		return obj_manageOcspAccessControlActionForm;
	}
	
	/**
	 * Searches by value, not by key, and returns the key of the first entry whose display text
	 * equals the target. It returns null when nothing matches. The map must be non-null, since it
	 * is iterated directly.
	 */
	@SuppressWarnings("rawtypes")
	private String getRecordKeyfromHashMap(String a_strTarget, LinkedHashMap<String,String> a_targetList)
	{
		String key = null;
		Iterator it = a_targetList.entrySet().iterator();

		while (it.hasNext())
		{
			Map.Entry pair = (Map.Entry) it.next();
			if (pair.getValue().equals(a_strTarget))
			{
				key = (String) pair.getKey();
				break;
			}
		}
		return key;
	}
	
	/**
	 * Removed items arrive as display values joined by "~:~". "include [CN=a]~:~exclude [O=b]"
	 * makes two lookups. A value with no match yields a null key, whose removal leaves the map
	 * unchanged. A null or empty list is skipped.
	 */
	private void removeRecordFromList(String a_strTarget, LinkedHashMap<String,String> a_targetList)
	{
		if(a_targetList != null && a_targetList.size() > 0)
		{
			String[] arr_strTemp = a_strTarget.split("~:~"); 

			for (int i = 0; i < arr_strTemp.length; i++) 
			{
				a_targetList.remove(getRecordKeyfromHashMap(arr_strTemp[i], a_targetList));	
			}
		}
	}
	
	/**
	 * Builds the AccessControl document from the form and session maps. A filtered request list
	 * holding "include^CN=svc", with the trust manager flag "FALSE", gives
	 * AccessControl/FilteredAccess/SigningCertificate containing CertificateInTrustManager and
	 * FilterCriteria/Include/SubjectDN/CN "svc".
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private String createXml(ASC_ManageOcspAccessControlForm obj_manageOcspAccessControlActionForm, HttpSession a_objsession)
	{
		m_objLogManager.logDebug("Start creating xml from user input");
		Document doc;
		Element root;
		Element ele_filteredAccess;
		LinkedHashMap<String,String> list_temp;
		XMLOutputter serializer;
		String str_xml = "";
		root = new Element("AccessControl");
		
		// Any access type other than exactly "fullaccess" produces a FilteredAccess element.
		if(obj_manageOcspAccessControlActionForm.getAccessType().equals("fullaccess"))
		{
			m_objLogManager.logDebug("User selects Fullaccess");
			root.addContent(createElement("FullAccess", null));
		}
		else
		{
			m_objLogManager.logDebug("User selects FilteredAccess");
			list_temp = null;
			ele_filteredAccess = createElement("FilteredAccess", null);
			
			// Sections are written in a fixed order (SigningCertificate, SslClientCertificate,
			// IpAddress), each only when its flag is set. With no flag set, FilteredAccess is
			// empty.
			if(obj_manageOcspAccessControlActionForm.isRequestAccess())
			{
				list_temp = (LinkedHashMap<String, String>) a_objsession.getAttribute("list_requestClientCertAttribute");
				ele_filteredAccess.addContent(createFilteredAccessChilds("SigningCertificate", obj_manageOcspAccessControlActionForm.getRequestCertInTrustManager(), obj_manageOcspAccessControlActionForm, list_temp));
			}
			if(obj_manageOcspAccessControlActionForm.isSslClientAccess())
			{
				list_temp = (LinkedHashMap<String, String>) a_objsession.getAttribute("list_sslClientCertAttribute");
				ele_filteredAccess.addContent(createFilteredAccessChilds("SslClientCertificate", obj_manageOcspAccessControlActionForm.getSslClientCertInTrustManager(), obj_manageOcspAccessControlActionForm, list_temp));
			}
			if(obj_manageOcspAccessControlActionForm.isIpAccess())
			{
				list_temp = (LinkedHashMap<String, String>) a_objsession.getAttribute("list_ipClientCertAttribute");
				ele_filteredAccess.addContent(createFilteredAccessIpAddressNode(obj_manageOcspAccessControlActionForm, list_temp));
			}
			root.addContent(ele_filteredAccess);
		}
		doc = new Document(root);
		try
		{
			serializer = new XMLOutputter();
			str_xml = serializer.outputString(doc);
		}
		catch (Exception ex)
		{
			// A serialization failure is logged and the empty string is returned as the XML.
			m_objLogManager.logException(ex.getMessage(), ex);
		}
		return str_xml;
	}
	
	/**
	 * Text is set only when non-null and non-empty, so a blank value yields an empty element.
	 */
	private Element createElement(String a_strElement, String a_strElementText)
	{
		Element tempElement = new Element(a_strElement);
		if(a_strElementText != null && !a_strElementText.equals(""))
		{
			tempElement.setText(a_strElementText);
		}
		return tempElement;
	}
	
	/**
	 * Writes one certificate section. With the trust manager flag exactly "TRUE", the section
	 * holds only CertificateInTrustManager; otherwise it also gets one FilterCriteria element
	 * built from the attribute map.
	 */
	@SuppressWarnings({ "rawtypes", "unused" })
	private Element createFilteredAccessChilds(String a_strElementName, String a_strCertInTrustManager, ASC_ManageOcspAccessControlForm obj_manageOcspAccessControlActionForm, LinkedHashMap<String,String> a_listAttributes )
	{
		Element ele_filteredAccess_Child = createElement(a_strElementName, null);
		Element ele_include; 
		Element ele_exclude;
		
		if(a_strCertInTrustManager.equals("TRUE"))
		{
			ele_filteredAccess_Child.addContent(createElement("CertificateInTrustManager", null));
		}
		else
		{
			ASC_ManageOcspAccessControlForm obj_tempForm = null;
			// CertificateInTrustManager is written in both branches. On reload,
			// setSigningCertValues and setSslCertValues set the flag to "TRUE" for it and then
			// "FALSE" for the FilterCriteria that follows it, so this child order is what lets a
			// "FALSE" setting survive a reload.
			ele_filteredAccess_Child.addContent(createElement("CertificateInTrustManager", null));
			Element ele_FilterCriteria = createElement("FilterCriteria", null);
			
			// Here the map must be non-null, since it is iterated directly.
			Iterator itr = a_listAttributes.entrySet().iterator();
			while (itr.hasNext()) 
			{
				Map.Entry pair = (Map.Entry) itr.next();
				obj_tempForm = new ASC_ManageOcspAccessControlForm();
				// Each key is parsed into a fresh form, so fields from one entry cannot carry over
				// into the next.
				obj_tempForm = setDNAttributes(obj_tempForm, (String) pair.getKey());
				
				// Each entry becomes its own Include or Exclude element, in map order. An entry
				// whose prefix is neither "include" nor "exclude" is skipped.
				if(obj_tempForm.getIncexcDnAtrributes().equals("include"))
				{
					ele_include = createElement("Include", null);
					
					// SubjectDN is added only when at least one subject field is non-blank; the
					// same test on issuer fields guards IssuerDN.
					if((obj_tempForm.getSubjectCommonName() != null && !obj_tempForm.getSubjectCommonName().equals("")) ||
							(obj_tempForm.getSubjectOrganisationUnit() != null && !obj_tempForm.getSubjectOrganisationUnit().equals("")) ||
							(obj_tempForm.getSubjectOrganisation() != null && !obj_tempForm.getSubjectOrganisation().equals("")) ||
							(obj_tempForm.getSubjectCountry() != null && !obj_tempForm.getSubjectCountry().equals("")))
					{
						ele_include.addContent(createSubjectDnNode(obj_tempForm));
					}
					if((obj_tempForm.getIssuerCommonName() != null && !obj_tempForm.getIssuerCommonName().equals("")) ||
							(obj_tempForm.getIssuerOrganisationUnit() != null && !obj_tempForm.getIssuerOrganisationUnit().equals("")) ||
							(obj_tempForm.getIssuerOrganisation() != null && !obj_tempForm.getIssuerOrganisation().equals("")) ||
							(obj_tempForm.getIssuerCountry() != null && !obj_tempForm.getIssuerCountry().equals("")))
					{
						ele_include.addContent(createIssuerDnNode(obj_tempForm));
					}
					
					ele_FilterCriteria.addContent(ele_include);
				}
				
				if(obj_tempForm.getIncexcDnAtrributes().equals("exclude"))
				{
					ele_exclude = createElement("Exclude", null);
					
					if((obj_tempForm.getSubjectCommonName() != null && !obj_tempForm.getSubjectCommonName().equals("")) ||
							(obj_tempForm.getSubjectOrganisationUnit() != null && !obj_tempForm.getSubjectOrganisationUnit().equals("")) ||
							(obj_tempForm.getSubjectOrganisation() != null && !obj_tempForm.getSubjectOrganisation().equals("")) ||
							(obj_tempForm.getSubjectCountry() != null && !obj_tempForm.getSubjectCountry().equals("")))
					{
						ele_exclude.addContent(createSubjectDnNode(obj_tempForm));
					}
					if((obj_tempForm.getIssuerCommonName() != null && !obj_tempForm.getIssuerCommonName().equals("")) ||
							(obj_tempForm.getIssuerOrganisationUnit() != null && !obj_tempForm.getIssuerOrganisationUnit().equals("")) ||
							(obj_tempForm.getIssuerOrganisation() != null && !obj_tempForm.getIssuerOrganisation().equals("")) ||
							(obj_tempForm.getIssuerCountry() != null && !obj_tempForm.getIssuerCountry().equals("")))
					{
						ele_exclude.addContent(createIssuerDnNode(obj_tempForm));
					}
					
					ele_FilterCriteria.addContent(ele_exclude);
				}
			} 
			ele_filteredAccess_Child.addContent(ele_FilterCriteria);
		}
		return ele_filteredAccess_Child;
	}
	
	/**
	 * Unlike the certificate sections, addresses are grouped by prefix: one Include, then one
	 * Exclude, and empty groups are omitted. Map order include A, exclude B, include C gives
	 * Include with A and C, then Exclude with B.
	 */
	@SuppressWarnings("rawtypes")
	private Element createFilteredAccessIpAddressNode(ASC_ManageOcspAccessControlForm obj_manageOcspAccessControlActionForm, LinkedHashMap<String,String> a_listAttributes )
	{
		Element ele_ipAddress = createElement("IpAddress", null);
		Element ele_include;
		Element ele_exclude;
		ASC_ManageOcspAccessControlForm obj_tempForm = null;
		ArrayList<String> list_includeAddress = new ArrayList<String>();
		ArrayList<String> list_excludeAddress = new ArrayList<String>();
		
		Iterator itr = a_listAttributes.entrySet().iterator();
		while (itr.hasNext()) 
		{
			Map.Entry pair = (Map.Entry) itr.next();
			obj_tempForm = new ASC_ManageOcspAccessControlForm();
			obj_tempForm = setIPAttributes(obj_tempForm, (String) pair.getKey());
			
			if(obj_tempForm.getIncexcDnAtrributes().equals("include"))
			{
				list_includeAddress.add(obj_tempForm.getIpAddress());
			}
			if(obj_tempForm.getIncexcDnAtrributes().equals("exclude"))
			{
				list_excludeAddress.add(obj_tempForm.getIpAddress());
			}
		}
		
		if(list_includeAddress.size()> 0)
		{
			ele_include = createElement("Include", null);
			for (int i = 0;i < list_includeAddress.size(); i++)
			{
				ele_include.addContent(createElement("Address", list_includeAddress.get(i)));
			}
			ele_ipAddress.addContent(ele_include);
		}
		if(list_excludeAddress.size()> 0)
		{
			ele_exclude = createElement("Exclude", null);
			for (int i = 0;i < list_excludeAddress.size(); i++)
			{
				ele_exclude.addContent(createElement("Address", list_excludeAddress.get(i)));
			}
			ele_ipAddress.addContent(ele_exclude);
		}
		
		return ele_ipAddress;
	}
	
	/**
	 * Children are written in the fixed order CN, OU, O, C, and blank fields are skipped.
	 */
	private Element createSubjectDnNode(ASC_ManageOcspAccessControlForm obj_manageOcspAccessControlActionForm)
	{
		Element ele_subjectDN = createElement("SubjectDN", null);
		
		if(obj_manageOcspAccessControlActionForm.getSubjectCommonName() != null && !obj_manageOcspAccessControlActionForm.getSubjectCommonName().equals(""))
		{
			ele_subjectDN.addContent(createElement("CN", obj_manageOcspAccessControlActionForm.getSubjectCommonName()));
		}
		if(obj_manageOcspAccessControlActionForm.getSubjectOrganisationUnit() != null && !obj_manageOcspAccessControlActionForm.getSubjectOrganisationUnit().equals(""))
		{
			ele_subjectDN.addContent(createElement("OU", obj_manageOcspAccessControlActionForm.getSubjectOrganisationUnit()));
		}
		if(obj_manageOcspAccessControlActionForm.getSubjectOrganisation() != null && !obj_manageOcspAccessControlActionForm.getSubjectOrganisation().equals(""))
		{
			ele_subjectDN.addContent(createElement("O", obj_manageOcspAccessControlActionForm.getSubjectOrganisation()));
		}
		if(obj_manageOcspAccessControlActionForm.getSubjectCountry() != null && !obj_manageOcspAccessControlActionForm.getSubjectCountry().equals(""))
		{
			ele_subjectDN.addContent(createElement("C", obj_manageOcspAccessControlActionForm.getSubjectCountry()));
		}
		
		return ele_subjectDN;
	}
	
	private Element createIssuerDnNode(ASC_ManageOcspAccessControlForm obj_manageOcspAccessControlActionForm)
	{
		// The issuer node reuses the child names CN, OU, O and C; only the stored keys carry the
		// Issuer prefix.
		Element ele_issuerDN = createElement("IssuerDN", null);
		
		if(obj_manageOcspAccessControlActionForm.getIssuerCommonName() != null && !obj_manageOcspAccessControlActionForm.getIssuerCommonName().equals(""))
		{
			ele_issuerDN.addContent(createElement("CN", obj_manageOcspAccessControlActionForm.getIssuerCommonName()));
		}
		if(obj_manageOcspAccessControlActionForm.getIssuerOrganisationUnit() != null && !obj_manageOcspAccessControlActionForm.getIssuerOrganisationUnit().equals(""))
		{
			ele_issuerDN.addContent(createElement("OU", obj_manageOcspAccessControlActionForm.getIssuerOrganisationUnit()));
		}
		if(obj_manageOcspAccessControlActionForm.getIssuerOrganisation() != null && !obj_manageOcspAccessControlActionForm.getIssuerOrganisation().equals(""))
		{
			ele_issuerDN.addContent(createElement("O", obj_manageOcspAccessControlActionForm.getIssuerOrganisation()));
		}
		if(obj_manageOcspAccessControlActionForm.getIssuerCountry() != null && !obj_manageOcspAccessControlActionForm.getIssuerCountry().equals(""))
		{
			ele_issuerDN.addContent(createElement("C", obj_manageOcspAccessControlActionForm.getIssuerCountry()));
		}
		
		return ele_issuerDN;
	}
	
	/**
	 * Reads the stored document into the form and the three session maps. Only direct children of
	 * the root named FullAccess or FilteredAccess are examined. If both appear, the later one sets
	 * the access type. Parse errors propagate to preload's catch block.
	 */
	@SuppressWarnings({ "rawtypes" })
	private void parseXML(String str_XML, HttpSession obj_session, ASC_ManageOcspAccessControlForm obj_manageOcspAccessControlForm) throws Exception
	{
		m_objLogManager.logDebug("Start parsing xml stored in db");
		SAXBuilder builder;
		Document doc;
		Element root;
		Element node;
		Element filterChildNode;
		List fiterAccessChilds;
		List rootChilds;
		List signingCertChilds;
		List ipAddressChilds;
		Iterator rootChildsItr;
		Iterator fiterAccessChildsItr;
		Iterator signingCertChildsItr;
		Iterator sslCertChildsItr;
		Iterator ipAddressChildsItr;
		LinkedHashMap<String,String> list_sslClientCertAttribute = null; 
		LinkedHashMap<String,String> list_requestClientCertAttribute = null; 
		LinkedHashMap<String,String> list_ipClientCertAttribute = null; 
		
		// A non-validating builder; the document is read from the string without any DTD
		// validation.
		builder = new SAXBuilder(false);
		// Do not resolve external entities in the stored xml
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// Flags are set only to true here, so a section absent from the XML keeps the form's
		// existing flag value.
		doc = builder.build(new StringReader(str_XML));
		root = doc.getRootElement();
		rootChilds = root.getChildren();
		rootChildsItr = rootChilds.iterator();
		
	
		while(rootChildsItr.hasNext())
		{
			node = (Element)rootChildsItr.next();
			if(node.getName().equals("FullAccess"))
			{
				obj_manageOcspAccessControlForm.setAccessType("fullaccess");
			}
			else if(node.getName().equals("FilteredAccess"))
			{
				fiterAccessChilds = node.getChildren();
				fiterAccessChildsItr = fiterAccessChilds.iterator();
				obj_manageOcspAccessControlForm.setAccessType("filteraccess");
				
				while(fiterAccessChildsItr.hasNext())
				{
					filterChildNode = (Element)fiterAccessChildsItr.next();
					// Each section gets a new map, and the helper stores it in the session even
					// when it stays empty.
					if(filterChildNode.getName().equals("SigningCertificate"))
					{
						obj_manageOcspAccessControlForm.setRequestAccess(true);
						signingCertChilds = filterChildNode.getChildren();
						signingCertChildsItr = signingCertChilds.iterator();
						list_requestClientCertAttribute = new LinkedHashMap<String,String>();
						obj_manageOcspAccessControlForm = setSigningCertValues(signingCertChildsItr, obj_manageOcspAccessControlForm, list_requestClientCertAttribute, obj_session);
					}
					if(filterChildNode.getName().equals("SslClientCertificate"))
					{
						obj_manageOcspAccessControlForm.setSslClientAccess(true);
						List sslCertChild = filterChildNode.getChildren();
						sslCertChildsItr = sslCertChild.iterator();
						list_sslClientCertAttribute = new LinkedHashMap<String,String>();
						obj_manageOcspAccessControlForm = setSslCertValues(sslCertChildsItr, obj_manageOcspAccessControlForm, list_sslClientCertAttribute, obj_session);
					}
					if(filterChildNode.getName().equals("IpAddress"))
					{
						obj_manageOcspAccessControlForm.setIpAccess(true);
						ipAddressChilds = filterChildNode.getChildren();
						ipAddressChildsItr = ipAddressChilds.iterator();
						list_ipClientCertAttribute = new LinkedHashMap<String,String>();
						setIpAddressValues(ipAddressChildsItr, list_ipClientCertAttribute, obj_session);
					}
				}
			}
		}
	}
	
	/**
	 * Reads a SigningCertificate section. Whichever of CertificateInTrustManager and
	 * FilterCriteria comes last decides the request trust manager flag.
	 */
	@SuppressWarnings({ "rawtypes" })
	private ASC_ManageOcspAccessControlForm setSigningCertValues(Iterator itr_signingCertChild, ASC_ManageOcspAccessControlForm obj_manageOcspAccessControlActionForm, LinkedHashMap<String,String> a_listSigningCertAttrs, HttpSession obj_session)
	{
		Element signingCertChildNode;
		Element ele_filterCriteriaChildNode;
		Element ele_includeChildNode;
		Element ele_excludeChildNode;
		List list_filterCriteriaChilds;
		Iterator itr_filterCriteria;
		List list_excludeNodeChildren;
		Iterator itr_excludeNode;
		List list_includeNodeChildren;
		Iterator itr_includeNode;
		
		while(itr_signingCertChild.hasNext())
		{
			signingCertChildNode = (Element)itr_signingCertChild.next();
			if(signingCertChildNode.getName().equals("CertificateInTrustManager"))
			{
				obj_manageOcspAccessControlActionForm.setRequestCertInTrustManager("TRUE");
			}
			else if(signingCertChildNode.getName().equals("FilterCriteria"))
			{
				obj_manageOcspAccessControlActionForm.setRequestCertInTrustManager("FALSE");
				list_filterCriteriaChilds = signingCertChildNode.getChildren();
				itr_filterCriteria = list_filterCriteriaChilds.iterator();
				
				while(itr_filterCriteria.hasNext())
				{
					ele_filterCriteriaChildNode = (Element)itr_filterCriteria.next();
					// Any FilterCriteria child not named Include is read as an exclusion.
					if(ele_filterCriteriaChildNode.getName().equals("Include"))
					{
						list_includeNodeChildren = ele_filterCriteriaChildNode.getChildren(); 
						itr_includeNode = list_includeNodeChildren.iterator();
						ASC_ManageOcspAccessControlForm obj_temp = null;
						
						while(itr_includeNode.hasNext())
						{
							ele_includeChildNode = (Element)itr_includeNode.next();
							// All SubjectDN and IssuerDN children are folded into one temporary
							// form, created on the first call, so each Include becomes a single
							// map entry.
							obj_temp = setSubjectIssuerDNAttributes(ele_includeChildNode, obj_temp);
						}
						obj_temp.setIncexcDnAtrributes("include");
						// Criteria with identical attributes produce the same key, so they
						// collapse into one entry.
						a_listSigningCertAttrs.putAll(getHashMapObject(obj_temp));
					}
					else
					{
						list_excludeNodeChildren = ele_filterCriteriaChildNode.getChildren(); 
						itr_excludeNode = list_excludeNodeChildren.iterator();
						ASC_ManageOcspAccessControlForm obj_temp = null;
						
						while(itr_excludeNode.hasNext())
						{
							ele_excludeChildNode = (Element)itr_excludeNode.next();
							obj_temp = setSubjectIssuerDNAttributes(ele_excludeChildNode, obj_temp);
						}
						obj_temp.setIncexcDnAtrributes("exclude");
						a_listSigningCertAttrs.putAll(getHashMapObject(obj_temp));
					}
				}
			}
		}
		obj_session.setAttribute("list_requestClientCertAttribute", a_listSigningCertAttrs);
		return obj_manageOcspAccessControlActionForm;
	}
	
	/**
	 * Reads an SslClientCertificate section the same way setSigningCertValues reads a signing
	 * section. It sets the SSL client trust manager flag and fills the SSL session list.
	 */
	@SuppressWarnings("rawtypes")
	private ASC_ManageOcspAccessControlForm setSslCertValues(Iterator itr_sslCertChild, ASC_ManageOcspAccessControlForm obj_manageOcspAccessControlActionForm, LinkedHashMap<String,String> a_listSSLCertAttrs, HttpSession obj_session)
	{
		Element signingCertChildNode;
		Element ele_filterCriteriaChildNode;
		Element ele_includeChildNode;
		List list_filterCriteriaChilds;
		Iterator itr_filterCriteria;
		List list_includeNodeChildren;
		Iterator itr_includeNode;
		
		while(itr_sslCertChild.hasNext())
		{
			signingCertChildNode = (Element)itr_sslCertChild.next();
			if(signingCertChildNode.getName().equals("CertificateInTrustManager"))
			{
				obj_manageOcspAccessControlActionForm.setSslClientCertInTrustManager("TRUE");
			}
			else if(signingCertChildNode.getName().equals("FilterCriteria"))
			{
				obj_manageOcspAccessControlActionForm.setSslClientCertInTrustManager("FALSE");
				list_filterCriteriaChilds = signingCertChildNode.getChildren();
				itr_filterCriteria = list_filterCriteriaChilds.iterator();
				
				while(itr_filterCriteria.hasNext())
				{
					ele_filterCriteriaChildNode = (Element)itr_filterCriteria.next();
					if(ele_filterCriteriaChildNode.getName().equals("Include"))
					{
						list_includeNodeChildren = ele_filterCriteriaChildNode.getChildren(); 
						itr_includeNode = list_includeNodeChildren.iterator();
						ASC_ManageOcspAccessControlForm obj_temp = null;
						
						while(itr_includeNode.hasNext())
						{
							ele_includeChildNode = (Element)itr_includeNode.next();
							obj_temp = setSubjectIssuerDNAttributes(ele_includeChildNode, obj_temp);
						}
						obj_temp.setIncexcDnAtrributes("include");
						a_listSSLCertAttrs.putAll(getHashMapObject(obj_temp));
					}
					else
					{
						list_includeNodeChildren = ele_filterCriteriaChildNode.getChildren(); 
						itr_includeNode = list_includeNodeChildren.iterator();
						ASC_ManageOcspAccessControlForm obj_temp = null;
						
						while(itr_includeNode.hasNext())
						{
							ele_includeChildNode = (Element)itr_includeNode.next();
							obj_temp = setSubjectIssuerDNAttributes(ele_includeChildNode, obj_temp);
						}
						obj_temp.setIncexcDnAtrributes("exclude");
						a_listSSLCertAttrs.putAll(getHashMapObject(obj_temp));
					}
				}
			}
		}
		obj_session.setAttribute("list_sslClientCertAttribute", a_listSSLCertAttrs);
		return obj_manageOcspAccessControlActionForm;
	}
	
	/**
	 * Turns each child of every Include group, and of any other group as an exclusion, into an
	 * entry; the child's name is not checked. An Include holding address A gives key "include^A"
	 * and value "include [A]".
	 */
	@SuppressWarnings("rawtypes")
	private void setIpAddressValues(Iterator itr_ipAddressChild, LinkedHashMap<String,String> a_listIPAddressAttrs, HttpSession obj_session)
	{
		Element ipAddressChildNode;
		Element ele_ipAddressChildNode;
		List lst_ipAddressChilds;
		Iterator itr_ipAddressChilds;
		
		while(itr_ipAddressChild.hasNext())
		{
			ipAddressChildNode = (Element)itr_ipAddressChild.next();
			if(ipAddressChildNode.getName().equals("Include"))
			{
				lst_ipAddressChilds = ipAddressChildNode.getChildren();
				itr_ipAddressChilds = lst_ipAddressChilds.iterator();
				ASC_ManageOcspAccessControlForm obj_temp = null;
				
				while(itr_ipAddressChilds.hasNext())
				{
					obj_temp = new ASC_ManageOcspAccessControlForm();
					ele_ipAddressChildNode = (Element)itr_ipAddressChilds.next();
					obj_temp.setIpAddress(ele_ipAddressChildNode.getText());
					obj_temp.setIncexcDnAtrributes("include");
					a_listIPAddressAttrs.putAll(getHashMapObject(obj_temp));
				}
			}
			else
			{
				lst_ipAddressChilds = ipAddressChildNode.getChildren();
				itr_ipAddressChilds = lst_ipAddressChilds.iterator();
				ASC_ManageOcspAccessControlForm obj_temp = null;
				
				while(itr_ipAddressChilds.hasNext())
				{
					obj_temp = new ASC_ManageOcspAccessControlForm();
					ele_ipAddressChildNode = (Element)itr_ipAddressChilds.next();
					obj_temp.setIpAddress(ele_ipAddressChildNode.getText());
					obj_temp.setIncexcDnAtrributes("exclude");
					a_listIPAddressAttrs.putAll(getHashMapObject(obj_temp));
				}
			}
		}
		obj_session.setAttribute("list_ipClientCertAttribute", a_listIPAddressAttrs);
	}
	
	/**
	 * Copies one SubjectDN node, or any other node treated as IssuerDN, into the given form,
	 * creating the form on the first call. A repeated child name overwrites the earlier value.
	 */
	@SuppressWarnings("rawtypes")
	private ASC_ManageOcspAccessControlForm setSubjectIssuerDNAttributes(Element ele_tempNode, ASC_ManageOcspAccessControlForm obj_temp)
	{
		Element ele_SubjectDNChildNode;
		Element ele_IssuerDNChildNode;
		List list_subjectDNChilds;
		List list_issuerDNChilds;
		Iterator itr_subjectDNNode;
		Iterator itr_issuerDNNode;
		
		if(obj_temp == null)
		{
			obj_temp = new ASC_ManageOcspAccessControlForm();
		}
		if(ele_tempNode.getName().equals("SubjectDN"))
		{
			list_subjectDNChilds = ele_tempNode.getChildren();
			itr_subjectDNNode = list_subjectDNChilds.iterator();
			
			while(itr_subjectDNNode.hasNext())
			{
				ele_SubjectDNChildNode = (Element)itr_subjectDNNode.next();
				if(ele_SubjectDNChildNode.getName().equals("CN"))
				{
					obj_temp.setSubjectCommonName(ele_SubjectDNChildNode.getText());
				}
				if(ele_SubjectDNChildNode.getName().equals("OU"))
				{
					obj_temp.setSubjectOrganisationUnit(ele_SubjectDNChildNode.getText());
				}
				if(ele_SubjectDNChildNode.getName().equals("O"))
				{
					obj_temp.setSubjectOrganisation(ele_SubjectDNChildNode.getText());
				}
				if(ele_SubjectDNChildNode.getName().equals("C"))
				{
					obj_temp.setSubjectCountry(ele_SubjectDNChildNode.getText());
				}
			}
		}
		else
		{
			list_issuerDNChilds = ele_tempNode.getChildren();
			itr_issuerDNNode = list_issuerDNChilds.iterator();
			
			while(itr_issuerDNNode.hasNext())
			{
				ele_IssuerDNChildNode = (Element)itr_issuerDNNode.next();
				if(ele_IssuerDNChildNode.getName().equals("CN"))
				{
					obj_temp.setIssuerCommonName(ele_IssuerDNChildNode.getText());
				}
				if(ele_IssuerDNChildNode.getName().equals("OU"))
				{
					obj_temp.setIssuerOrganisationUnit(ele_IssuerDNChildNode.getText());
				}
				if(ele_IssuerDNChildNode.getName().equals("O"))
				{
					obj_temp.setIssuerOrganisation(ele_IssuerDNChildNode.getText());
				}
				if(ele_IssuerDNChildNode.getName().equals("C"))
				{
					obj_temp.setIssuerCountry(ele_IssuerDNChildNode.getText());
				}
			}
		}
		return obj_temp;
	}
	
	/**
	 * Unlike the other actions, this one removes the pending items only from the single list named
	 * by addEditAttributeIn ("removessl", "removerequest" or "removeip"). An unrecognised value
	 * removes nothing but still clears removedItems.
	 */
	@SuppressWarnings("unchecked")
	public String removeDNattributes() throws Exception
    {
    	HttpSession                                 obj_session;
    	LinkedHashMap<String,String> list_sslClientCertAttribute;
    	LinkedHashMap<String,String> list_requestClientCertAttribute;
    	LinkedHashMap<String,String> list_ipClientCertAttribute;
    	
    	obj_session = request.getSession(false);
    	if(isValidToken()){
    		list_sslClientCertAttribute = (LinkedHashMap<String,String>) obj_session.getAttribute("list_sslClientCertAttribute");
    		list_requestClientCertAttribute = (LinkedHashMap<String,String>) obj_session.getAttribute("list_requestClientCertAttribute");
    		list_ipClientCertAttribute = (LinkedHashMap<String,String>) obj_session.getAttribute("list_ipClientCertAttribute");
    		if(m_objManageOcspAccessControlForm.getRemovedItems().length()>0)
    		{
    			if(m_objManageOcspAccessControlForm.getAddEditAttributeIn().equals("removessl"))
        		{
    				removeRecordFromList(m_objManageOcspAccessControlForm.getRemovedItems(), list_sslClientCertAttribute);
        		}
        		else if(m_objManageOcspAccessControlForm.getAddEditAttributeIn().equals("removerequest"))
        		{
        			removeRecordFromList(m_objManageOcspAccessControlForm.getRemovedItems(), list_requestClientCertAttribute);
        		}
        		else if(m_objManageOcspAccessControlForm.getAddEditAttributeIn().equals("removeip"))
        		{
        			removeRecordFromList(m_objManageOcspAccessControlForm.getRemovedItems(), list_ipClientCertAttribute);
        		}
        		// The session is written back only when there were items to remove.
        		m_objManageOcspAccessControlForm.setRemovedItems("");
        		obj_session.setAttribute("list_sslClientCertAttribute", list_sslClientCertAttribute);
        		obj_session.setAttribute("list_requestClientCertAttribute", list_requestClientCertAttribute);
        		obj_session.setAttribute("list_ipClientCertAttribute", list_ipClientCertAttribute);
    		}
    	}
    	else{
    		 return "notAuthorized";
    	}
    	return "preload";
    }
}
