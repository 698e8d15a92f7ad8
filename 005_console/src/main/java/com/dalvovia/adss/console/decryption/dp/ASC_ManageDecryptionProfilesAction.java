/*
 * Serves the console screens that list, create, duplicate, edit and delete decryption profiles
 * (stored as EncryptionProfile records). One form object, exposed through getModel, carries
 * request input into each action method and carries loaded values back to the views. The HTTP
 * session holds the certificate map and the result grid that the pages read. Insert, update and
 * delete first check the request token, then hand the form and a before-state XML snapshot to
 * processUpdate, whose pending, completed or failed result becomes a session message. Insert and
 * update also first reject a name already held by another profile.
 */
package com.dalvovia.adss.console.decryption.dp;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.decryption.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.EncryptionProfile;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.license.ASC_LicensingManager;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.hibernate.Criteria;

/**
 * Implements ValidationErrorAware so a failed validation can send the user back to the page that
 * was submitted instead of a fixed input page.
 */
public class ASC_ManageDecryptionProfilesAction extends ASC_CommonAction  implements ValidationErrorAware
{
	private ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageDecryptionProfilesAction.class);
	int intFetchRecSize;
	String str_query = "";
	String str_pagingQuery = "";
	Properties m_prop;
	
	private ASC_ManageDecryptionProfilesForm obj_manageDecryptionProfilesForm;
	
	/**
	 * Result name used after validation errors; it stays "input" unless validate picks "insert" or
	 * "load".
	 */
	private String m_errorResult = "input";

	public ASC_ManageDecryptionProfilesAction()
	{	
		// The form is created with the action, so getModel never returns null and every action
		// method in the request works on the same instance.
		obj_manageDecryptionProfilesForm=  new ASC_ManageDecryptionProfilesForm();
	}

	@Override
	public ASC_ManageDecryptionProfilesForm getModel()
	{
		return obj_manageDecryptionProfilesForm;
	}
	
	public void validate() 
	{	
		
		// The "method" request parameter tells which action is being validated, so errors can be
		// routed to its page.
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
		obj_manageDecryptionProfilesForm.validate(this, request.getSession(false));
	    
		// Check for Validation Errors
		if(hasErrors())
		{
			// Insert errors redisplay the create page and update errors redisplay the edit page
			// ("load"); any other method keeps the current value of m_errorResult.
			switch (actionMethod)
		      {
			  case "insert":
			     m_errorResult = "insert";
			     break;
			     
			  case "update":
			     m_errorResult = "load";
			     break;
		        
		      default:
		    	   break;
		     }
		}
			
	}
	
	/**
	 * Called by the framework when validation left errors; it ignores the proposed result and
	 * returns the one chosen in validate.
	 */
	public String actionErrorOccurred(String currentResultName)
	{
		return m_errorResult;
		    	
	}
	
	public String list() throws Exception
	{
		obj_manageDecryptionProfilesForm.setAlertType(request.getParameter("getAlerts"));
		// Sort settings are copied only when sent, so a request without them keeps the form's
		// existing sort column and order.
		if(request.getParameter("sortColumn") != null)
	    	obj_manageDecryptionProfilesForm.setSortedColumn(request.getParameter("sortColumn"));
	     
	    if(request.getParameter("sortOrder") != null)
	    	obj_manageDecryptionProfilesForm.setSortedOrder(request.getParameter("sortOrder")); 
	       
		search();
		
		
		return "list";
		
	}
	
	public String initInsert() throws Exception
	{
		// to check for decryption license 
		if(ASC_LicensingManager.isSubModuleExpired ("DECRYPTION_SERVICE","PROFILES"))
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "09017");
			return "moveToList";
		}
		
		
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		obj_manageDecryptionProfilesForm.setMethod("insert");
		// The next free ID is shown on the create page, but insert computes it again when the form
		// is submitted.
		obj_manageDecryptionProfilesForm.setProfileId(getArchivingProfileMaxID());
		HashMap<String, String> list_decryptionCertificate =null ;
		// The old certificate map is removed first, so a stale map from an earlier page cannot
		// survive when the lookup finds no certificates.
		obj_session.removeAttribute("decryptionCertList");
		list_decryptionCertificate =obj_DAO.getTSACertificates("DOCUMENT_ENCRYPTION"); 
		if(list_decryptionCertificate!= null && list_decryptionCertificate.size()>0)
		{
			obj_session.setAttribute("decryptionCertList", list_decryptionCertificate);
		}
			
		obj_DAO.clearSession();
		obj_DAO.closeSession();
		return "insert";
	}
	
	public String initDuplicateProfile() throws Exception
	{

		if(ASC_LicensingManager.isSubModuleExpired ("DECRYPTION_SERVICE","PROFILES"))
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "09017");
			return "moveToList";
		}
		
		
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		obj_manageDecryptionProfilesForm.setMethod("insert");
		// The source profile must be read before the profile ID is replaced with a new one.
		// Status, encryption type and certificate are copied, but name and description are not, so
		// the copy must be named anew.
		EncryptionProfile obj_profile = obj_DAO.loadDecryptionProfile(obj_manageDecryptionProfilesForm.getProfileId());
        if(obj_profile != null)
        {
    		obj_manageDecryptionProfilesForm.setStatus(obj_profile.getStatus());
    		obj_manageDecryptionProfilesForm.setEncryptionType(obj_profile.getEncryptionType());

    		if(obj_profile.getServiceCertificate() != null)
    		{
    			obj_manageDecryptionProfilesForm.setEncryptionCertId(obj_profile.getServiceCertificate().getId());
    		}
    		else
    		{
    			// "NONE" marks a profile that has no service certificate.
    			obj_manageDecryptionProfilesForm.setEncryptionCertId("NONE");
    		}
    				
        }
		obj_manageDecryptionProfilesForm.setProfileId(getArchivingProfileMaxID());
		HashMap<String, String> list_decryptionCertificate =null ;
		obj_session.removeAttribute("decryptionCertList");
		list_decryptionCertificate =obj_DAO.getTSACertificates("DOCUMENT_ENCRYPTION"); 
		if(list_decryptionCertificate!= null && list_decryptionCertificate.size()>0)
		{
			obj_session.setAttribute("decryptionCertList", list_decryptionCertificate);
		}	
		obj_DAO.clearSession();
		obj_DAO.closeSession();
		return "insert";
	
	
	}
	public String insert() throws Exception
	{	
		if(!isValidToken())
			return "notAuthorized";
		
		// The ID is taken from the current maximum at submit time, not from the value shown when
		// the create page opened.
		obj_manageDecryptionProfilesForm.setProfileId(getArchivingProfileMaxID());
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
	
		EncryptionProfile obj_profile = obj_DAO.loadDecryptionProfileByName(obj_manageDecryptionProfilesForm.getProfileName());
		// A name already in use stops the insert before processUpdate, showing error 09021 on the
		// create page.
		if (obj_profile != null)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "09021");	
			obj_DAO.clearSession();
			obj_DAO.closeSession();
			return "insert";
		}
			
		// The operation name is passed upper-cased ("INSERT"), together with the acting user from
		// the session and the current time.
		int result = processUpdate("ADSS.Module.DECRYPTION_SERVICE", "ADSS.SubModule.DECRYPTION_SERVICE.DECRYPTION_PROFILES",
				"insert".toUpperCase(), obj_manageDecryptionProfilesForm, (String) obj_session.getAttribute("user"),  new Date(),  m_strBeforeStateXML, request);
	
		
		// Any result other than these three constants leaves no message.
		if(result == OPERATION_PENDING)
		{	
			ASC_WebUtil.setActionMessage(obj_session,"PENDING_MESSAGE", "dual.control.success");
		}
		else if(result == OPERATION_COMPLETED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false),"ALERT_MESSAGE", "decryption.profile.create.success");
		}
		else if(result == OPERATION_FAILED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "09010");
		}
			
        obj_DAO.clearSession();
		obj_DAO.closeSession();
		return "moveToList";
	}
			
	public String load() throws Exception
	{
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		EncryptionProfile obj_archivingProfile = null;
		
		// The HMAC status only adds a warning; the profile is still loaded and shown.
		if(obj_manageDecryptionProfilesForm.getHmac().equals("TAMPERED")){
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}
		else if(obj_manageDecryptionProfilesForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")){
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		
		HashMap<String, String> list_decryptionCertificate =null ;
		obj_session.removeAttribute("decryptionCertList");
		list_decryptionCertificate =obj_DAO.getTSACertificates("DOCUMENT_ENCRYPTION"); 
		if(list_decryptionCertificate!= null && list_decryptionCertificate.size()>0)
		{
			obj_session.setAttribute("decryptionCertList", list_decryptionCertificate);
		}
		
		// The ID comes from the hidden request field, replacing any value already bound to the
		// form.
		obj_manageDecryptionProfilesForm.setProfileId(request.getParameter("archivingProfileIDHidden"));
		obj_archivingProfile= obj_DAO.loadDecryptionProfile(obj_manageDecryptionProfilesForm.getProfileId());
		obj_manageDecryptionProfilesForm.setStatus(obj_archivingProfile.getStatus());
		obj_manageDecryptionProfilesForm.setProfileName(obj_archivingProfile.getName());
		obj_manageDecryptionProfilesForm.setDescription(obj_archivingProfile.getDescription());
		obj_manageDecryptionProfilesForm.setEncryptionType(obj_archivingProfile.getEncryptionType());

		if(obj_archivingProfile.getServiceCertificate() != null)
		{
			obj_manageDecryptionProfilesForm.setEncryptionCertId(obj_archivingProfile.getServiceCertificate().getId());
		}
		else
		{
			obj_manageDecryptionProfilesForm.setEncryptionCertId("NONE");
		}
				
	
		m_strBeforeStateXML =null;
		// The snapshot is taken after the form holds the stored values, so it records the state
		// before the user's edit or delete.
		m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_manageDecryptionProfilesForm,  null);

		obj_DAO.clearSession();
		obj_DAO.closeSession();


		return "load";
	}

	public String update() throws Exception
	{	
		if(!isValidToken())
			return "notAuthorized";
		
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		
		//Check if the decryption profile name already exist (except for self)
		EncryptionProfile obj_profile = obj_DAO.loadDecryptionProfileByName(obj_manageDecryptionProfilesForm.getProfileName());
	
		// A profile found under the same name is accepted only when it is this profile itself; IDs
		// are compared ignoring case.
		if (obj_profile != null && !obj_profile.getId().equalsIgnoreCase(obj_manageDecryptionProfilesForm.getProfileId()))
		{
			 ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "09021");	
			 obj_DAO.clearSession();
			 obj_DAO.closeSession();
			 return "load" ;
		}
		
		int result =  processUpdate("ADSS.Module.DECRYPTION_SERVICE", "ADSS.SubModule.DECRYPTION_SERVICE.DECRYPTION_PROFILES",
					"update".toUpperCase(), obj_manageDecryptionProfilesForm, (String) obj_session.getAttribute("user"),  new Date(),  m_strBeforeStateXML, request);
		
		if(result == OPERATION_PENDING)
		{
			ASC_WebUtil.setActionMessage(obj_session,"PENDING_MESSAGE", "dual.control.success");
		}
		else if(result == OPERATION_COMPLETED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false),"ALERT_MESSAGE", "decryption.service.success.update.deleted");
		}
		else if(result == OPERATION_FAILED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "09011");
		}
		
		
		
		// A leftover warning is cleared once the update is pending or completed, but kept after a
		// failure.
		if(obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED)
			obj_session.removeAttribute("warning_message");

		
		obj_DAO.clearSession();
		obj_DAO.closeSession();
		return "moveToList";
	}
	
	public String search() throws Exception
	{	
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session =    request.getSession(false);
		// The criteria come from the form's search fields; paging is applied to them before the
		// records are fetched.
		Criteria obj_criteria=obj_DAO.getDecriptionProfileSearchCriteria(obj_manageDecryptionProfilesForm);
		processPagingTraverse(obj_manageDecryptionProfilesForm, obj_criteria);
		List list_newData = this.getRecordsList(obj_manageDecryptionProfilesForm, obj_criteria);
		
		// The grid attribute is replaced on every search and set only when rows were found.
		obj_session.removeAttribute("decryptionProfilesList");
		if(list_newData!= null && list_newData.size()>0)
		{
			obj_session.setAttribute("decryptionProfilesList", list_newData);
		}
		// HMAC checks run on the fetched rows even when the list is empty or null.
		verifyHmacForGrid(list_newData);
		obj_DAO.clearSession();
		obj_DAO.closeSession();
		return "list";
	}

	public String initSearch() throws Exception
	{
		// Clears every search filter, so the next list starts unfiltered.
		obj_manageDecryptionProfilesForm.setMethod("list");
		obj_manageDecryptionProfilesForm.setSearchStatus("");
		obj_manageDecryptionProfilesForm.setSearchProfileId("");
		obj_manageDecryptionProfilesForm.setSearchProfileName("");
		return "search";
	}

	
	public String delete() throws Exception
	{

		if(!isValidToken())
			return "notAuthorized";
		
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		obj_manageDecryptionProfilesForm.setMethod("delete");
		obj_manageDecryptionProfilesForm.getProfileId();
		
		try
		{
			
			// A profile still referenced in the client manager cannot be deleted; the finally
			// block still closes the DAO on this early return.
			boolean b_profileUsed = obj_DAO.isProfileUsedinClientManager(obj_manageDecryptionProfilesForm.getProfileId());
			 m_objLogManager.logDebug("Decryption profile used in client manager: "+b_profileUsed);
			if(b_profileUsed)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "09012");
				 m_objLogManager.logInfo(getFormattedMessage("09012"));
				return "moveToList";
			}
			// load refills the form from the hidden ID field (opening its own DAO) and also
			// refreshes the session certificate map and HMAC warnings.
			this.load();
			
			m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_manageDecryptionProfilesForm,  null);
			int result =  processUpdate("ADSS.Module.DECRYPTION_SERVICE", "ADSS.SubModule.DECRYPTION_SERVICE.DECRYPTION_PROFILES",
					"delete".toUpperCase(), obj_manageDecryptionProfilesForm, (String) obj_session.getAttribute("user"),  new Date(),  m_strBeforeStateXML, request);
		
			 if(result == OPERATION_PENDING)
			{	
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			}
			 else if(result == OPERATION_COMPLETED)
			{
					ASC_WebUtil.setActionMessage(request.getSession(false),"SUCCESS_MESSAGE","decryption.service.delete.success");
			}
			 else if(result == OPERATION_FAILED)
			{
				ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "09012");
			}
				
		}
		catch(Exception ex)
		{
			// Any failure in the usage check, load or processUpdate is logged and reported as
			// error 03032 instead of propagating.
			m_objLogManager.logException(ex.getMessage(), ex);
			ASC_WebUtil.setActionMessage(request.getSession(false),"ERROR_MESSAGE", "03032");

			return "moveToList";
			
		} 
		finally
		{
			obj_DAO.clearSession();
			obj_DAO.closeSession();
			
		}
		
		return "moveToList";
	
	}

	
	/**
	 * Works out the next ID from a list whose first element is the current highest ID.
	 */
	private static String getArchivingProfileMaxID(List a_listProfileID)
	{
		
		String str_oldData = null;
		String str_newData = null;

		if(a_listProfileID != null && a_listProfileID.size() > 0 && a_listProfileID.get(0) != null)
		{
			str_oldData = a_listProfileID.get(0).toString();
			// Takes the text after the last colon; with no colon, lastIndexOf gives -1, so the
			// whole string is used.
			str_newData = str_oldData.substring((str_oldData.lastIndexOf(":")+1), str_oldData.length());
			
			// A suffix that is not a number throws NumberFormatException to the caller.
			int i_newData = Integer.parseInt(str_newData);
			i_newData++;
			
			// Pads to three digits: suffix 007 becomes 008, 099 becomes 100, and 999 becomes 1000
			// with no padding. Up to 999 the padding keeps string order equal to numeric order.
			if(i_newData <= 9)
				str_newData = "adss:decryption:profile:00" + i_newData;
			else if(i_newData <= 99)
				str_newData = "adss:decryption:profile:0" + i_newData;
			else
				str_newData = "adss:decryption:profile:" + i_newData;
			
		}
		else
		{
			// No existing ID (null, empty or null first element) starts numbering at 001.
			str_newData = "adss:decryption:profile:001";
		}
				
		return str_newData;
		
	}
	
	private static String getArchivingProfileMaxID() throws Exception
	{
		List a_listProfileID = null;
		ASC_ConsoleDAO obj_consoleDAO = null;
		
		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();
			// max over the string IDs; on an empty table the aggregate returns a single null row.
			a_listProfileID = obj_consoleDAO.loadByQuery("select max(ep.id) from EncryptionProfile as ep");

		}
		catch (Exception ex)
		{
			// The exception is rethrown unchanged; the finally block still clears and closes the
			// DAO.
			throw ex;
		}
		finally
		{
			if(obj_consoleDAO != null)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		
		// The inherited getMaxID builds the next ID from the query result using the decryption
		// profile prefix.
		return getMaxID(a_listProfileID, "adss:decryption:profile");
	}
}
