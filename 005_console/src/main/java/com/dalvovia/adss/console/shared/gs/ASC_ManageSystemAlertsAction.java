/*
 * Loads the four groups of system alert settings from global settings into a form bean, and saves
 * the edited form back. preload reads each group's enable flag and, only when it is on, the
 * group's period and comma-separated recipient IDs. It then calls a parse helper for every group,
 * which builds session maps of available and selected system users for the page. The enable flags
 * are HMAC-checked as one batch, and the form's state is kept as XML for the later update. update
 * checks the token, confirms every recipient of an enabled group exists, then passes the form to
 * processUpdate and sets a message from its result. validate sends a failed update back to the
 * preload result through actionErrorOccurred.
 */
package com.dalvovia.adss.console.shared.gs;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class ASC_ManageSystemAlertsAction extends ASC_CommonAction implements ValidationErrorAware
{
	/**
	 * A single static logger shared by all instances. It records debug lines when preload or
	 * update finishes, and an error for each unknown system user ID.
	 */
	private static ASC_LogManager m_objLogManager = new ASC_LogManager (ASC_ManageSystemAlertsAction.class);
	/**
	 * The form bean holds every alert setting. preload fills it, validate checks it, and update
	 * reads it, so all three act on this one instance.
	 */
	private ASC_ManageSystemAlertsForm m_objManageSysAlertSetttingsForm;
 	/**
 	 * The result name handed back when validation fails. It stays empty unless validate runs for
 	 * the "update" method and finds errors.
 	 */
 	private String m_errorResult = "";

    /**
     * Constructor.
     */
    public ASC_ManageSystemAlertsAction()
    {
    	// Created once with the action, so getModel never returns null.
    	m_objManageSysAlertSetttingsForm = new ASC_ManageSystemAlertsForm();
    }// public ASC_ManageSystemAlertsAction()

    /**
     * This method is being used by ModelDriven class.
     * 
     * @return object of ASC_ManageSystemAlertsForm class.
     */    
    public ASC_ManageSystemAlertsForm getModel()
    {
    	return m_objManageSysAlertSetttingsForm;
    }// public ASC_ManageSystemAlertsForm getModel()

    /**
     * currentResultName is ignored. The answer depends only on what validate last stored:
     * "preload" after a failed update, otherwise an empty string.
     */
    public String actionErrorOccurred(String currentResultName)
    {
    	return m_errorResult;
    }// public String actionErrorOccurred(String currentResultName)
    
    // Validates the form and chooses the result to show when validation fails
    public void validate()
    {
        // The request's "method" parameter decides which result a validation failure maps to. The
        // switch below needs it to be present, because switching on a null String throws
        // NullPointerException.
        String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();

        //call validate
        m_objManageSysAlertSetttingsForm.validate(this, request.getSession(false));

        // The result is changed only when the form's validate has recorded errors on this action.
        if(hasErrors())
        {
	        switch (actionMethod)
	        {
	        	// A failed update goes back to the preload result, so the settings page is shown
	        	// again with the errors.
	        	case "update":
	        			m_errorResult = "preload";
	        			break;

	        	// Any other method leaves m_errorResult as "".
	        	default:
	        	{
	        	}
	        }
        }
    }// public void validate()
    
	/**
	 * Loads the system alert settings into the form.
	 * 
	 * @return action name to be resolved.
	 * @throws Exception
	 */
	public String preload ()
	throws Exception
	{
		// creating DAO object in order to execute DAO methods of GlobalSetting ADAO
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO ("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		
		// The finally block clears and closes the DAO session whether or not loading or parsing
		// throws.
		try
		{
			//the currently loaded GlobalSetting object
			GlobalSetting obj_gs = null;
            //to store various GS objects and execute the HMAC verification once
            List list_temp = new ArrayList ();

            // database monitoring alerts
            obj_gs = obj_DAO.loadGlobalSetting("ENABLE_DB_MONITORING_ALERTS");
            // Only the four enable-flag settings are added to the HMAC batch. The period and
            // recipient settings read under each flag are not checked here.
            list_temp.add (obj_gs);
            // Boolean.valueOf gives true only for "true" in any letter case. A null or any other
            // text gives false, which turns the group off.
            m_objManageSysAlertSetttingsForm.setEnableDatabaseMonitoringAlerts (Boolean.valueOf (obj_gs.getParameterValue()));
            
            // Recipients are read only for an enabled group. For a disabled group the form's array
            // keeps its current value, which parseSystemUsers then handles.
            if (m_objManageSysAlertSetttingsForm.isEnableDatabaseMonitoringAlerts())
            {
    			obj_gs = obj_DAO.loadGlobalSetting("DB_MONITORING_ALERT_TARGET_SYSTEM_USERS");
    			String str_targetUsers = obj_gs.getParameterValue();
    			
    			// A null, blank or literal "NULL" value (in any case) means no recipients were
    			// stored, and the form is left unchanged.
    			if (str_targetUsers!= null && !str_targetUsers.trim().equals("") && !str_targetUsers.trim().equalsIgnoreCase("NULL"))
    			{
    				// Split on commas with no trimming. For example, "admin,ops" gives
    				// ["admin","ops"], and "admin, ops" gives "admin" and " ops", whose leading
    				// space stays part of the ID.
    				String [] str_arrTargetUsrs = str_targetUsers.split(",");
    				
    				if (str_arrTargetUsrs != null && str_arrTargetUsrs.length >0)
    				{
    					m_objManageSysAlertSetttingsForm.setTargetSystemUsersAssign(str_arrTargetUsrs);
    				}// if (str_arrTargetUsrs != null && str_arrTargetUsrs.length >0)
    			}// if (str_targetUsers!= null && !str_targetUsers.trim().equals(""))            	
            }// if (m_objManageSysAlertSetttingsForm.isEnableDatabaseMonitoringAlerts())
            // Called whether or not the flag is on, so the session lists for this group are
            // refreshed on every preload.
            parseSystemUsers();
            
            // for certificate expiry alert
            obj_gs = obj_DAO.loadGlobalSetting("ALERT_CERTIFICATE_EXPIRY");
            list_temp.add (obj_gs);
            // Parsed the same way as the database flag: only "true", ignoring case, turns
            // certificate expiry alerts on.
            m_objManageSysAlertSetttingsForm.setEnableCertificateExpiryAlerts (Boolean.valueOf (obj_gs.getParameterValue()));            
            
            if (m_objManageSysAlertSetttingsForm.isEnableCertificateExpiryAlerts())
            {
            	obj_gs = obj_DAO.loadGlobalSetting("ALERT_CERTIFICATE_EXPIRY_PERIOD");
            	// Integer.parseInt throws NumberFormatException on a null or non-numeric value.
            	// The catch rethrows it, so preload fails after the finally has closed the
            	// session.
            	m_objManageSysAlertSetttingsForm.setCertExpiryPeriod (Integer.parseInt (obj_gs.getParameterValue()));
        		obj_gs = obj_DAO.loadGlobalSetting ( "ALERT_CERTIFICATE_EXPIRY_USERS");
        		String str_targetUsers = obj_gs.getParameterValue();

        		if (str_targetUsers!= null && !str_targetUsers.trim().equals("") && !str_targetUsers.trim().equalsIgnoreCase("NULL"))
        		{
        			String [] str_arrTargetUsrs = str_targetUsers.split(",");
        			
        			if (str_arrTargetUsrs != null && str_arrTargetUsrs.length >0)
        			{        				
        				m_objManageSysAlertSetttingsForm.setCertificateExpirySystemUsersAssign(str_arrTargetUsrs);
        			}// if (str_arrTargetUsrs != null && str_arrTargetUsrs.length >0)
        		}// if (str_targetUsers!= null && !str_targetUsers.trim().equals(""))            	
            }// if (m_objManageSysAlertSetttingsForm.isEnableCertificateExpiryAlerts())
            // Builds the certificate expiry user lists from the array just set, or left unchanged
            // when the flag is off.
            parseCertExpirySystemUsers();
            
            // config change alerts
            obj_gs = obj_DAO.loadGlobalSetting("ALERT_SYSTEM_CHANGE");
            list_temp.add (obj_gs);
            // The configuration change group follows the same flag, then recipients, then parse
            // sequence, but has no period setting.
            m_objManageSysAlertSetttingsForm.setEnableConfigurationChangeAlerts (Boolean.valueOf (obj_gs.getParameterValue()));
            
            if (m_objManageSysAlertSetttingsForm.isEnableConfigurationChangeAlerts())
            {
        		obj_gs = obj_DAO.loadGlobalSetting ( "ALERT_SYSTEM_CHANGE_USERS");
        		String str_targetUsers = obj_gs.getParameterValue ();

        		if (str_targetUsers!= null && !str_targetUsers.trim().equals("") && !str_targetUsers.trim().equalsIgnoreCase("NULL"))
        		{
        			String [] str_arrTargetUsrs = str_targetUsers.split(",");
        			
        			if (str_arrTargetUsrs != null && str_arrTargetUsrs.length >0)
        			{
        				m_objManageSysAlertSetttingsForm.setConfigurationChangeSystemUsersAssign(str_arrTargetUsrs);
        			}// if (str_arrTargetUsrs != null && str_arrTargetUsrs.length >0)
        		}// if (str_targetUsers!= null && !str_targetUsers.trim().equals(""))            	
            }// if (m_objManageSysAlertSetttingsForm.isEnableConfigurationChangeAlerts())
            // This group's helper stores its lists under the "sudb_session_list2" and
            // "sudbaviable_session_list2" keys.
            parseConfigurationChangeSystemUsers();
            
            // system health stats alerts
            obj_gs = obj_DAO.loadGlobalSetting("ALERT_SYSTEM_HEALTH_ENABLE");
            list_temp.add (obj_gs);
            m_objManageSysAlertSetttingsForm.setEnableSystemHealthAlerts (Boolean.valueOf (obj_gs.getParameterValue()));
            
            if (m_objManageSysAlertSetttingsForm.isEnableSystemHealthAlerts())
            {
            	obj_gs = obj_DAO.loadGlobalSetting("ALERT_SYSTEM_HEALTH_PERIOD");
            	// Parsed the same way as the certificate expiry period, with the same failure on
            	// non-numeric text.
            	m_objManageSysAlertSetttingsForm.setHealthCheckPeriod (Integer.parseInt (obj_gs.getParameterValue()));
        		obj_gs = obj_DAO.loadGlobalSetting ( "ALERT_SYSTEM_HEALTH_USERS");
        		String str_targetUsers = obj_gs.getParameterValue ();

        		if (str_targetUsers!= null && !str_targetUsers.trim().equals("") && !str_targetUsers.trim().equalsIgnoreCase("NULL"))
        		{
        			String [] str_arrTargetUsrs = str_targetUsers.split(",");
        			
        			if (str_arrTargetUsrs != null && str_arrTargetUsrs.length >0)
        			{
        				m_objManageSysAlertSetttingsForm.setHealthCheckSystemUsersAssign(str_arrTargetUsrs);
        			}// if (str_arrTargetUsrs != null && str_arrTargetUsrs.length >0)
        		}// if (str_targetUsers!= null && !str_targetUsers.trim().equals(""))            	
            }// if (m_objManageSysAlertSetttingsForm.isEnableSystemHealthAlerts())
            // This is the last parse call, so every group's session lists are ready before the
            // HMAC check and the XML snapshot.
            parseHealthStatsSystemUsers();
            
            //verifying the HMAC signatures of all the GS objects in list_temp
            //if any of the verification fails, the status will be set for the warning message
            String str_hmacVerify = verifyHmacForObjectList (list_temp);
            //display warning messages if any error occurred during verification
            if (str_hmacVerify != null)
            {
            	// Only these two statuses produce a warning. Any other non-null status is passed
            	// over without a message.
            	if (str_hmacVerify.equals ("PKCS11_DEVICE_CONNECTION_ERROR"))
            	{
                    // warning of HMAC not generating
            		ASC_WebUtil.setActionMessage (request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
            	}
            	else if (str_hmacVerify.equals ("TAMPERED"))
            	{
                    // warning of HMAC verification failed
            		ASC_WebUtil.setActionMessage (request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
            	}
            }// if (str_hmacVerify != null)

			//prepare the string XML for form beans
			//keep the current form state for the update
            m_strBeforeStateXML = null;
			// The snapshot is taken after the parse helpers have set or nulled the assign arrays,
			// so it records the form as displayed. update passes it to processUpdate as the
			// before-state.
			m_strBeforeStateXML = ASC_BeanToXML.createXML (m_objManageSysAlertSetttingsForm, null);
		}
		catch (Exception e1)
		{
			throw e1;
		}
		finally
		{
			// The session is cleared before it is closed, with the same module name it was opened
			// with.
			obj_DAO.clearSession ();
			obj_DAO.closeSession ("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		}
        m_objLogManager.logDebug("Misc Pre Loading DONE");
        
		// The same result name validate uses for a failed update, so both paths show the settings
		// page.
		return "preload";
	}// public String preload ()
	
    /**
     * Action method for updating system alert settings.
     * 
     * @return action name to be resolved.
     * @throws Exception thrown from this method.
     */
    public String update ()
    throws Exception
    {
		// The token is checked first, so a bad token returns "notAuthorized" before any database
		// work.
		if ( !isValidToken())
		{
			return "notAuthorized";
		}// if ( !isValidToken())
		
		// Passing false means no new session is created. The session is later used for messages
		// and the "user" attribute.
		HttpSession obj_session = request.getSession(false);
		// IDs are gathered from enabled groups only, and duplicates are kept. A user picked for
		// two groups is looked up twice, which is harmless.
		List <String> l_systemUsers = new ArrayList<String>();
		
        // A disabled group's selections are skipped, even if the form still carries them.
        if (m_objManageSysAlertSetttingsForm.isEnableDatabaseMonitoringAlerts() && !ASC_Util.isNullOrEmpty (m_objManageSysAlertSetttingsForm.getTargetSystemUsersAssign ()))
        	l_systemUsers.addAll (Arrays.asList (m_objManageSysAlertSetttingsForm.getTargetSystemUsersAssign ()));
        
        if (m_objManageSysAlertSetttingsForm.isEnableCertificateExpiryAlerts() && !ASC_Util.isNullOrEmpty (m_objManageSysAlertSetttingsForm.getCertificateExpirySystemUsersAssign ()))
        	l_systemUsers.addAll (Arrays.asList (m_objManageSysAlertSetttingsForm.getCertificateExpirySystemUsersAssign ()));
        
        if (m_objManageSysAlertSetttingsForm.isEnableConfigurationChangeAlerts() && !ASC_Util.isNullOrEmpty (m_objManageSysAlertSetttingsForm.getConfigurationChangeSystemUsersAssign ()))
        	l_systemUsers.addAll (Arrays.asList (m_objManageSysAlertSetttingsForm.getConfigurationChangeSystemUsersAssign ()));
        
        if (m_objManageSysAlertSetttingsForm.isEnableSystemHealthAlerts() && !ASC_Util.isNullOrEmpty (m_objManageSysAlertSetttingsForm.getHealthCheckSystemUsersAssign ()))
        	l_systemUsers.addAll (Arrays.asList (m_objManageSysAlertSetttingsForm.getHealthCheckSystemUsersAssign ()));

        ASC_CommonDAO m_objActionDAO = null;
        try
        {
        	// Assigned inside the try so that finally can tell whether construction succeeded
        	// before closing.
        	m_objActionDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
        	// For example, with ["admin","ghost"] where "ghost" is not found: "admin" passes, then
        	// "ghost" logs an error, sets a warning and returns. Nothing is saved.
        	for (String a_strSystemUserID: l_systemUsers)
        	{
            	//getting user from the list. if any user returns null, then return error
        		SystemUser m_objSystemUser = m_objActionDAO.getSystemUser(a_strSystemUserID);
        		if (m_objSystemUser == null)
        		{
        			m_objLogManager.logError("Invalid ID for System User: " + a_strSystemUserID);
        			ASC_WebUtil.setActionMessage (obj_session, "WARNING_MESSAGE", "adss.console.selectedoperators.invalid");            			
        			// Returning here skips processUpdate, but the finally block below still closes
        			// the DAO session.
        			return "update";
        		}
        	}// for (String a_strSystemUserID: l_systemUsers)
        }
        catch (Exception e)
        {
        	throw e;
        }
		finally
		{
            // This is null only if the DAO constructor threw, in which case there is no session to
            // close.
            if (m_objActionDAO != null)
            {
            	m_objActionDAO.clearSession();
            	m_objActionDAO.closeSession("ADSS.Module.COMMON");
            }// if (m_objActionDAO != null)
		}


        
        //updating
        int result = processUpdate("ADSS.Module.GLOBAL_SETTINGS", 
        		"ADSS.SubModule.GLOBAL_SETTINGS.SYSTEM_ALERT_SETTINGS", "update".toUpperCase(), m_objManageSysAlertSetttingsForm,
        		(String) obj_session.getAttribute("user"),
        		new Date(),
        		m_strBeforeStateXML, request);
        
        //prepare result message and return
        if (result == OPERATION_PENDING)
        {
            // processUpdate's result is compared with inherited constants. A pending result sets a
            // pending message instead of a success alert.
            ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
        }
        else if (result == OPERATION_COMPLETED)
        {
        	ASC_WebUtil.setActionMessage (request.getSession(false), "ALERT_MESSAGE", "managegs.update.success");
        }
        else if (result == OPERATION_FAILED)
        {
        	// Only failure sets an error message. A result matching none of the three constants
        	// leaves no message.
        	ASC_WebUtil.setActionMessage (request.getSession(false), "ERROR_MESSAGE", "24015");
        }
        m_objLogManager.logDebug("Misc Updating DONE");

        // Every path past the token check ends with "update", whether it saved, queued, failed or
        // rejected an unknown user.
        return "update";
    }// public String update ()
    
	/**
	 * Splits the module's system users into available and selected maps for the database
	 * monitoring recipients. Both maps are keyed by ID with a label of the form "id (status: s)
	 * (email: e)". The form's array is then kept or set to null depending on whether any selection
	 * matched.
	 */
	private void parseSystemUsers() throws Exception
	{
		// creating DAO object in order to execute DAO methods of GlobalSetting ADAO
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO ("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		try
		{
	        // This is the ID array preload set from the stored setting. It is null when the group
	        // is off and nothing was assigned before.
	        final String [] str_arrSystemUsers = m_objManageSysAlertSetttingsForm.getTargetSystemUsersAssign();
	        HttpSession objSession = request.getSession(false);
	        Map<String, String> obj_mapSystemUsersAvailable = new HashMap<String, String>();
	        Map<String, String> obj_mapSystemUsersSelected = new HashMap<String, String>();
			final String strModuleId = "ADSS.Module.GLOBAL_SETTINGS";
	        // Only users returned for the global settings module can appear in either list.
	        List lstSystemUsers = obj_DAO.loadSystemUserByModule (strModuleId);

			if (lstSystemUsers != null && lstSystemUsers.size () > 0)
			{
				for (int j = 0; j < lstSystemUsers.size (); j++)
				{
					SystemUser obj_systemUser = (SystemUser) lstSystemUsers.get (j);
					// Every user is first added as available. For example, ID "admin" with status
					// "ACTIVE" gets the label "admin (status: active) (email: ...)".
					obj_mapSystemUsersAvailable.put (obj_systemUser.getId (), obj_systemUser.getId () +   " (status: " + obj_systemUser.getStatus ().toLowerCase () +") (email: " + obj_systemUser.getEmailAddress () +  ")");
					if (str_arrSystemUsers != null)
	                {	                	
						for (int i = 0; i < str_arrSystemUsers.length; i++)
	                    {
							// A user whose ID exactly matches a selected entry (case-sensitive) is
							// moved from the available map to the selected map.
							if (str_arrSystemUsers[i].equals (obj_systemUser.getId ()))
	                        {
								obj_mapSystemUsersSelected.put (obj_systemUser.getId (), obj_systemUser.getId () + " (status: " + obj_systemUser.getStatus ().toLowerCase () + ") (email: " + obj_systemUser.getEmailAddress () + ")");
								obj_mapSystemUsersAvailable.remove (obj_systemUser.getId ());
	                        }

	                    }// for (int i = 0; i < str_arrSystemUsers.length; i++)
	                }// if (str_arrSystemUsers != null)
				}// for (int j = 0; j < lstSystemUsers.size (); j++)
			}// if (lstSystemUsers != null && lstSystemUsers.size () > 0)

	        if (obj_mapSystemUsersAvailable.size() > 0)
	        {
	        	// The map goes into the session for the page's list of users who can still be
	        	// picked.
	        	objSession.setAttribute("sudb_session_list", obj_mapSystemUsersAvailable);
	        }//if(obj_mapSystemUsersAvailable.size() > 0)
	        else
	        {
	        	// Removing the attribute when the map is empty stops a list from an earlier
	        	// request from showing.
	        	objSession.removeAttribute("sudb_session_list");
	        }//else


	        if (obj_mapSystemUsersSelected.size () > 0)
	        {
	        	objSession.setAttribute ("sudbaviable_session_list", obj_mapSystemUsersSelected);
	        	// The full original array is kept, including IDs with no matching user, as long as
	        	// at least one ID matched. For example, ["admin","gone"] with only "admin" in the
	        	// module keeps both IDs.
	        	m_objManageSysAlertSetttingsForm.setTargetSystemUsersAssign (str_arrSystemUsers);
	        }
	        else
	        {
	        	objSession.removeAttribute ("sudbaviable_session_list");
	        	// When no ID matched, the array is set to null, so update adds no IDs from this
	        	// group.
	        	m_objManageSysAlertSetttingsForm.setTargetSystemUsersAssign(null);
	        }//else
		}
		catch (Exception e1)
		{
			throw e1;
		}
		finally
		{
			obj_DAO.clearSession ();
			obj_DAO.closeSession ("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		}
	}// private void parseSystemUsers() throws Exception

	/**
	 * Same procedure as parseSystemUsers, but for the certificate expiry recipients. It uses the
	 * "cesudb_session_list" and "cesudbaviable_session_list" session keys.
	 */
	private void parseCertExpirySystemUsers() throws Exception
	{
		// creating DAO object in order to execute DAO methods of GlobalSetting ADAO
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO ("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		try
		{
	        // This array is set by preload only when certificate expiry alerts are enabled and a
	        // list is stored.
	        final String [] str_arrSystemUsers = m_objManageSysAlertSetttingsForm.getCertificateExpirySystemUsersAssign();
	        HttpSession objSession = request.getSession(false);
	        Map<String, String> obj_mapSystemUsersAvailable = new HashMap<String, String>();
	        Map<String, String> obj_mapSystemUsersSelected = new HashMap<String, String>();
			final String strModuleId = "ADSS.Module.GLOBAL_SETTINGS";
	        List lstSystemUsers = obj_DAO.loadSystemUserByModule (strModuleId);

			if (lstSystemUsers != null && lstSystemUsers.size () > 0)
			{
				for (int j = 0; j < lstSystemUsers.size (); j++)
				{
					SystemUser obj_systemUser = (SystemUser) lstSystemUsers.get (j);
					obj_mapSystemUsersAvailable.put (obj_systemUser.getId (), obj_systemUser.getId () +   " (status: " + obj_systemUser.getStatus ().toLowerCase () +") (email: " + obj_systemUser.getEmailAddress () +  ")");
					if (str_arrSystemUsers != null)
	                {	                	
						for (int i = 0; i < str_arrSystemUsers.length; i++)
	                    {
							if (str_arrSystemUsers[i].equals (obj_systemUser.getId ()))
	                        {
								obj_mapSystemUsersSelected.put (obj_systemUser.getId (), obj_systemUser.getId () + " (status: " + obj_systemUser.getStatus ().toLowerCase () + ") (email: " + obj_systemUser.getEmailAddress () + ")");
								obj_mapSystemUsersAvailable.remove (obj_systemUser.getId ());
	                        }

	                    }// for (int i = 0; i < str_arrSystemUsers.length; i++)
	                }// if (str_arrSystemUsers != null)
				}// for (int j = 0; j < lstSystemUsers.size (); j++)
			}// if (lstSystemUsers != null && lstSystemUsers.size () > 0)

	        if (obj_mapSystemUsersAvailable.size() > 0)
	        {
	        	objSession.setAttribute("cesudb_session_list", obj_mapSystemUsersAvailable);
	        }//if(obj_mapSystemUsersAvailable.size() > 0)
	        else
	        {
	        	objSession.removeAttribute("cesudb_session_list");
	        }//else


	        if (obj_mapSystemUsersSelected.size () > 0)
	        {
	        	objSession.setAttribute ("cesudbaviable_session_list", obj_mapSystemUsersSelected);
	        	// The original array is kept, including IDs with no matching user, when at least
	        	// one ID matched.
	        	m_objManageSysAlertSetttingsForm.setCertificateExpirySystemUsersAssign (str_arrSystemUsers);
	        }
	        else
	        {
	        	objSession.removeAttribute ("cesudbaviable_session_list");
	        	// With no match the array is set to null, so update's recipient check skips this
	        	// group.
	        	m_objManageSysAlertSetttingsForm.setCertificateExpirySystemUsersAssign(null);
	        }//else
		}
		catch (Exception e1)
		{
			throw e1;
		}
		finally
		{
			obj_DAO.clearSession ();
			obj_DAO.closeSession ("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		}
	}// private void parseCertExpirySystemUsers() throws Exception
	
	/**
	 * Same procedure as parseSystemUsers, but for the system health recipients. It stores its
	 * lists under "healthsudb_session_list" and "availablehealthsu_session_list".
	 */
	private void parseHealthStatsSystemUsers() throws Exception
	{
		// creating DAO object in order to execute DAO methods of GlobalSetting ADAO
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO ("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		try
		{
	        // This array is set by preload only when system health alerts are enabled and a list
	        // is stored.
	        final String [] str_arrSystemUsers = m_objManageSysAlertSetttingsForm.getHealthCheckSystemUsersAssign();
	        HttpSession objSession = request.getSession(false);
	        Map<String, String> obj_mapSystemUsersAvailable = new HashMap<String, String>();
	        Map<String, String> obj_mapSystemUsersSelected = new HashMap<String, String>();
			final String strModuleId = "ADSS.Module.GLOBAL_SETTINGS";
	        List lstSystemUsers = obj_DAO.loadSystemUserByModule (strModuleId);

			if (lstSystemUsers != null && lstSystemUsers.size () > 0)
			{
				for (int j = 0; j < lstSystemUsers.size (); j++)
				{
					SystemUser obj_systemUser = (SystemUser) lstSystemUsers.get (j);
					obj_mapSystemUsersAvailable.put (obj_systemUser.getId (), obj_systemUser.getId () +   " (status: " + obj_systemUser.getStatus ().toLowerCase () +") (email: " + obj_systemUser.getEmailAddress () +  ")");
					if (str_arrSystemUsers != null)
	                {	                	
						for (int i = 0; i < str_arrSystemUsers.length; i++)
	                    {
							if (str_arrSystemUsers[i].equals (obj_systemUser.getId ()))
	                        {
								obj_mapSystemUsersSelected.put (obj_systemUser.getId (), obj_systemUser.getId () + " (status: " + obj_systemUser.getStatus ().toLowerCase () + ") (email: " + obj_systemUser.getEmailAddress () + ")");
								obj_mapSystemUsersAvailable.remove (obj_systemUser.getId ());
	                        }

	                    }// for (int i = 0; i < str_arrSystemUsers.length; i++)
	                }// if (str_arrSystemUsers != null)
				}// for (int j = 0; j < lstSystemUsers.size (); j++)
			}// if (lstSystemUsers != null && lstSystemUsers.size () > 0)

	        if (obj_mapSystemUsersAvailable.size() > 0)
	        {
	        	objSession.setAttribute("healthsudb_session_list", obj_mapSystemUsersAvailable);
	        }//if(obj_mapSystemUsersAvailable.size() > 0)
	        else
	        {
	        	objSession.removeAttribute("healthsudb_session_list");
	        }//else


	        if (obj_mapSystemUsersSelected.size () > 0)
	        {
	        	objSession.setAttribute ("availablehealthsu_session_list", obj_mapSystemUsersSelected);
	        	// The original array is kept, including IDs with no matching user, when any ID
	        	// matched.
	        	m_objManageSysAlertSetttingsForm.setHealthCheckSystemUsersAssign (str_arrSystemUsers);
	        }
	        else
	        {
	        	objSession.removeAttribute ("availablehealthsu_session_list");
	        	// With no match the array is set to null, so update adds nothing from this group.
	        	m_objManageSysAlertSetttingsForm.setHealthCheckSystemUsersAssign(null);
	        }//else
		}
		catch (Exception e1)
		{
			throw e1;
		}
		finally
		{
			obj_DAO.clearSession ();
			obj_DAO.closeSession ("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		}
	}// private void parseHealthStatsSystemUsers() throws Exception
	
	/**
	 * Same procedure as parseSystemUsers, but for the configuration change recipients. It stores
	 * its lists under "sudb_session_list2" and "sudbaviable_session_list2".
	 */
	private void parseConfigurationChangeSystemUsers() throws Exception
	{
		// creating DAO object in order to execute DAO methods of GlobalSetting ADAO
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO ("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		try
		{
	        // This array is set by preload only when configuration change alerts are enabled and a
	        // list is stored.
	        final String [] str_arrSystemUsers = m_objManageSysAlertSetttingsForm.getConfigurationChangeSystemUsersAssign();
	        HttpSession objSession = request.getSession(false);
	        Map<String, String> obj_mapSystemUsersAvailable = new HashMap<String, String>();
	        Map<String, String> obj_mapSystemUsersSelected = new HashMap<String, String>();
			final String strModuleId = "ADSS.Module.GLOBAL_SETTINGS";
	        List lstSystemUsers = obj_DAO.loadSystemUserByModule (strModuleId);

			if (lstSystemUsers != null && lstSystemUsers.size () > 0)
			{
				for (int j = 0; j < lstSystemUsers.size (); j++)
				{
					SystemUser obj_systemUser = (SystemUser) lstSystemUsers.get (j);
					obj_mapSystemUsersAvailable.put (obj_systemUser.getId (), obj_systemUser.getId () +   " (status: " + obj_systemUser.getStatus ().toLowerCase () +") (email: " + obj_systemUser.getEmailAddress () +  ")");
					if (str_arrSystemUsers != null)
	                {	                	
						for (int i = 0; i < str_arrSystemUsers.length; i++)
	                    {
							if (str_arrSystemUsers[i].equals (obj_systemUser.getId ()))
	                        {
								obj_mapSystemUsersSelected.put (obj_systemUser.getId (), obj_systemUser.getId () + " (status: " + obj_systemUser.getStatus ().toLowerCase () + ") (email: " + obj_systemUser.getEmailAddress () + ")");
								obj_mapSystemUsersAvailable.remove (obj_systemUser.getId ());
	                        }

	                    }// for (int i = 0; i < str_arrSystemUsers.length; i++)
	                }// if (str_arrSystemUsers != null)
				}// for (int j = 0; j < lstSystemUsers.size (); j++)
			}// if (lstSystemUsers != null && lstSystemUsers.size () > 0)

	        if (obj_mapSystemUsersAvailable.size() > 0)
	        {
	        	objSession.setAttribute("sudb_session_list2", obj_mapSystemUsersAvailable);
	        }//if(obj_mapSystemUsersAvailable.size() > 0)
	        else
	        {
	        	objSession.removeAttribute("sudb_session_list2");
	        }//else


	        if (obj_mapSystemUsersSelected.size () > 0)
	        {
	        	objSession.setAttribute ("sudbaviable_session_list2", obj_mapSystemUsersSelected);
	        	// The original array is kept, including IDs with no matching user, when at least
	        	// one ID matched.
	        	m_objManageSysAlertSetttingsForm.setConfigurationChangeSystemUsersAssign (str_arrSystemUsers);
	        }
	        else
	        {
	        	objSession.removeAttribute ("sudbaviable_session_list2");
	        	// With no match the array is set to null, so update skips this group's recipients.
	        	m_objManageSysAlertSetttingsForm.setConfigurationChangeSystemUsersAssign(null);
	        }//else
		}
		catch (Exception e1)
		{
			throw e1;
		}
		finally
		{
			obj_DAO.clearSession ();
			// Each helper opens and closes its own DAO session, separate from the one preload
			// holds open at the same time.
			obj_DAO.closeSession ("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		}
	}// private void parseConfigurationChangeSystemUsers() throws Exception

}// public class ASC_ManageSystemAlertsAction extends ASC_CommonAction implements ValidationErrorAware
