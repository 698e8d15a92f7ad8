/*
 * Struts 2 action that lets the console show and reorder the CRL manager service hosts and edit
 * two slave settings. preload reads the host queue from the database, sorted by priority, and
 * checks HMACs on it. It stores the list in the session under "intermediateItems" and a
 * label-to-display map under CRL_SERVICE_HOST. remove, up and down change only that session list
 * in place and rebuild the map, so preload must run earlier in the same session. update sends the
 * bound form to processUpdate and then redirects back to preload.
 */
package com.dalvovia.adss.console.crlmanager.hac;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.CrlManagerServiceQueue;
import com.dalvovia.adss.database.CrlManagerServiceSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class ASC_ManageHACAction extends ASC_CommonAction implements ValidationErrorAware
{
	private static ASC_LogManager m_objLogManager = new ASC_LogManager (ASC_ManageHACAction.class);
	int								intFetchRecSize;
	
	String str_query 		= "";
	String str_pagingQuery 	= "";
	/**
	 * Error result returned by actionErrorOccurred; stays INPUT unless validate picks another for
	 * the failing method.
	 */
	private String 	m_errorResult 	= INPUT;
	
	/**
	 * Single form instance returned by getModel, so request parameters, validation and every
	 * action method work on the same object.
	 */
	private final ASC_ManageHACForm obj_hacActionForm = new ASC_ManageHACForm ();
	private static final long serialVersionUID = 486590303952459105L;
		
	@Override
	public ASC_ManageHACForm getModel ()
	{
		return obj_hacActionForm;	
	}

	/* *
	 *  Forward to the page from where the error is detected
	 * */
	public String actionErrorOccurred (String errorMessage) 
	{
		return m_errorResult;
	}
 
	/* *
	 *  validate the form fields
	 * */
	@Override
	public void validate ()
	{
		// The requested action method decides which page a validation failure forwards to.
		String str_actionMethod = ActionContext.getContext ().getParameters ().get ("method").getValue ();
		// Form validation reports problems as action errors on this action, which hasActionErrors
		// then reads.
		obj_hacActionForm.validate (this, request.getSession (false));

		if (hasActionErrors())
		{
			// Only UPDATE redirects to preload on error; every other method keeps the INPUT
			// result.
			switch (str_actionMethod)
			{
				case ASC_ManageHACForm.UPDATE:
				{
					m_errorResult = ASC_ManageHACForm.MOVE_TO_PRELOAD;
					break;
				}
			}
		}
	}
		
	public String preload () throws Exception 
	{
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO ("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
		HttpSession obj_session = request.getSession (false);		
		// Cleared first so a stale map from earlier up/down/remove edits is not shown when the
		// queue is now empty.
		obj_session.removeAttribute (ASC_ManageHACForm.CRL_SERVICE_HOST);
		// Priority is one-based, so "1" preselects the first row.
		obj_hacActionForm.setPriority ("1");
		
		//getting intermediate items as given by user.
		String query = "from CrlManagerServiceQueue as hac order by hac.priority asc";
		// Ordered by priority so index 0 becomes the Master entry in getHAConfiguration.
		List listData = obj_DAO.loadByQuery (query);
		
		//if any hmac failed the form is disabled.
		String str_hmacVerify = verifyHmacForObjectList (listData);
		m_objLogManager.logDebug ("Hmac verify : " + str_hmacVerify);
		
		// Later remove, up and down calls read and change this same list object.
		obj_session.setAttribute ("intermediateItems", listData);
	
		LinkedHashMap<String, String> map_list_data = getHAConfiguration (listData);
		if (listData != null && listData.size () > 0)
		{
			obj_session.setAttribute (ASC_ManageHACForm.CRL_SERVICE_HOST, map_list_data);
		}	
		
		List list_temp = new ArrayList ();
		// Host labels are passed in map order, which follows the queue order.
		obj_hacActionForm.setServiceHost (fillSelectedValues (map_list_data));		
		
		//fetching crl manager service settings to show on page for editing and update.
		Iterator it_svcSettingsList =  obj_DAO.getCrlManagerSettings ().iterator ();
		while (it_svcSettingsList.hasNext ())
		{
			CrlManagerServiceSetting obj_crlSvcSettings = (CrlManagerServiceSetting) it_svcSettingsList.next ();
			if (obj_crlSvcSettings.getParameterId ().equalsIgnoreCase (ASC_ManageHACForm.CRL_SERVICE_SLAVE_INTERVAL))
			{
				list_temp.add (obj_crlSvcSettings);
				
				obj_hacActionForm.setActiveStatus (obj_crlSvcSettings.getParameterValue ());
			}
			else if (obj_crlSvcSettings.getParameterId ().equalsIgnoreCase (ASC_ManageHACForm.CRL_SERVICE_SLAVE_COUNT))
			{
				obj_hacActionForm.setCountSlaveCheck (obj_crlSvcSettings.getParameterValue ());
				list_temp.add (obj_crlSvcSettings);
			}
		}

		// The settings are checked only when the queue result is VERIFIED, so a queue failure such
		// as TAMPERED is kept and reported instead.
		if (str_hmacVerify != null)
		{
			if (str_hmacVerify.equals ("VERIFIED"))
			{
				str_hmacVerify = verifyHmacForObjectList (list_temp);
			}
			m_objLogManager.logDebug ("Hmac verify child : " + str_hmacVerify);
			
			if (str_hmacVerify.equals ("PKCS11_DEVICE_CONNECTION_ERROR"))
			{
				ASC_WebUtil.setActionMessage (request.getSession (false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
				// Either HMAC failure sets the form's hmac flag to TRUE and adds a session
				// warning.
				obj_hacActionForm.setHmac (ASC_ManageHACForm.TRUE);
			}
			else if (str_hmacVerify.equals ("TAMPERED"))
			{
				ASC_WebUtil.setActionMessage (request.getSession (false), "WARNING_MESSAGE", "manage.warning.hmac");
				obj_hacActionForm.setHmac (ASC_ManageHACForm.TRUE);
			}	
		}

		// Snapshot of the form before editing; update passes it to processUpdate as the before
		// state.
		m_strBeforeStateXML = ASC_BeanToXML.createXML (obj_hacActionForm, null);
		
		obj_DAO.clearSession ();
		obj_DAO.closeSession ("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
		m_objLogManager.logDebug ("HAC Pre Loading DONE");
		return ASC_ManageHACForm.PRE_LOAD;
	}
	
	public String update () throws Exception
	{
		// Without a valid token, notAuthorized is returned before any message is set or anything
		// is updated.
		if (!isValidToken ())
		{
			return "notAuthorized";
		}

		HttpSession obj_session = request.getSession (false);
		if (obj_hacActionForm.getHmac ().equals ("TAMPERED"))
		{
			ASC_WebUtil.setActionMessage (obj_session, "WARNING_MESSAGE", "manage.warning.hmac");	
		}
		else if (obj_hacActionForm.getHmac ().equals ("PKCS11_DEVICE_CONNECTION_ERROR"))
		{
			ASC_WebUtil.setActionMessage (obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");					
		}

		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO ("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
		// Result codes handled below: 2 means pending dual control, 1 success, 3 error 23022; any
		// other value adds no message.
		int result = processUpdate (ASC_ManageHACForm.MODULE_ID, ASC_ManageHACForm.SUB_MODULE_ID, ASC_ManageHACForm.UPDATE.toUpperCase (Locale.getDefault ()), obj_hacActionForm, (String) obj_session.getAttribute ("user"), new Date (), m_strBeforeStateXML, request);
		if (result == 2)
		{
			ASC_WebUtil.setActionMessage (obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if (result == 1)
		{
			ASC_WebUtil.setActionMessage (request.getSession (false), "SUCCESS_MESSAGE", "managehac.update.success");				
		}
		else if (result == 3)
		{
			ASC_WebUtil.setActionMessage (request.getSession (false), "ERROR_MESSAGE", "23022");				
		}			

		// The session warning is dropped except after result 3, when it stays with the error.
		if (request.getSession (false).getAttribute ("warning_message") != null && result != 3)
		{
			request.getSession (false).removeAttribute ("warning_message");
		}
		
		obj_DAO.clearSession ();
		obj_DAO.closeSession ("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
		// Redirecting to preload reloads the list and settings.
		return ASC_ManageHACForm.MOVE_TO_PRELOAD;
	}
		
	public String remove () throws Exception 
	{
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO ("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
		HttpSession obj_session = request.getSession (false);
		if (obj_hacActionForm.getHmac ().equals ("TAMPERED"))
		{
			ASC_WebUtil.setActionMessage (obj_session, "WARNING_MESSAGE", "manage.warning.hmac");	
		}
		else if (obj_hacActionForm.getHmac ().equals ("PKCS11_DEVICE_CONNECTION_ERROR"))
		{
			ASC_WebUtil.setActionMessage (obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");					
		}	
			
		obj_session.removeAttribute (ASC_ManageHACForm.CRL_SERVICE_HOST);
		// Relies on preload having stored the list; a missing attribute throws
		// NullPointerException here.
		List intermediateItems = (List) obj_session.getAttribute ("intermediateItems");
		if (intermediateItems.size () > 0)
		{
			// Priority is one-based, so it is converted to the list index here. A value outside
			// 1..size throws IndexOutOfBoundsException.
			int index = Integer.parseInt (obj_hacActionForm.getPriority ()) - 1;
			CrlManagerServiceQueue obj_crlManagerServiceQueue = (CrlManagerServiceQueue) intermediateItems.get (index);
			// An ONLINE host is kept and error 23023 is shown; any other status is removed from
			// the session list only.
			if (!obj_crlManagerServiceQueue.getStatus ().equalsIgnoreCase ("ONLINE"))
			{
				intermediateItems.remove (index);
			}
			else
			{
				ASC_WebUtil.setActionMessage (request.getSession (false), "ERROR_MESSAGE", "23023");							
			}

			// The map is rebuilt from the changed list, so Master and Slave labels follow the new
			// positions.
			LinkedHashMap<String, String> map_list_data = getHAConfiguration (intermediateItems);		
			if (map_list_data.size () > 0)
			{
				obj_session.setAttribute (ASC_ManageHACForm.CRL_SERVICE_HOST, map_list_data);
			}
		}
	
		obj_DAO.clearSession ();
		obj_DAO.closeSession ("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
		return ASC_ManageHACForm.PRE_LOAD;
	}
	
	public String up () throws Exception 
	{
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO ("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
		HttpSession obj_session = request.getSession (false);
		if (obj_hacActionForm.getHmac ().equals ("TAMPERED"))
		{
			ASC_WebUtil.setActionMessage (obj_session, "WARNING_MESSAGE", "manage.warning.hmac");	
		}
		else if (obj_hacActionForm.getHmac ().equals ("PKCS11_DEVICE_CONNECTION_ERROR"))
		{
			ASC_WebUtil.setActionMessage (obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");					
		}

		obj_session.removeAttribute (ASC_ManageHACForm.CRL_SERVICE_HOST);
		
		/*The selected element is top-down as per user whereas in list it start to populate by 0 */
		int src 	= Integer.parseInt (obj_hacActionForm.getPriority ()) - 1;
		// The row moves one place toward the top. Example: priority 3 gives src 2 and target 1.
		// Priority 1 gives target -1, which is clamped to 0, so the swap leaves the list
		// unchanged.
		int target = src - 1;
		
		if (target <= 0)
		{
			target = 0;
		}
		
		List intermediateItems = (List) obj_session.getAttribute ("intermediateItems");
		swap (intermediateItems, src, target);
		
		LinkedHashMap<String, String> map_list_data = getHAConfiguration (intermediateItems);
		if (map_list_data.size () > 0)
		{
			obj_session.setAttribute (ASC_ManageHACForm.CRL_SERVICE_HOST, map_list_data);
		}	
		
		obj_DAO.clearSession ();
		obj_DAO.closeSession ("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
		return ASC_ManageHACForm.PRE_LOAD;
	}

	public String down () throws Exception 
	{
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO ("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
		HttpSession obj_session = request.getSession (false);
		
		if (obj_hacActionForm.getHmac ().equals ("TAMPERED"))
		{
			ASC_WebUtil.setActionMessage (obj_session, "WARNING_MESSAGE", "manage.warning.hmac");	
		}
		else if (obj_hacActionForm.getHmac ().equals ("PKCS11_DEVICE_CONNECTION_ERROR"))
		{
			ASC_WebUtil.setActionMessage (obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");					
		}	

		obj_session.removeAttribute (ASC_ManageHACForm.CRL_SERVICE_HOST);
		
		/*The selected element is top-down as per user whereas in list it start to populate by 0 */
		int target 	= Integer.parseInt (obj_hacActionForm.getPriority ());
		int src 	= target - 1;
		
		List intermediateItems = (List) obj_session.getAttribute ("intermediateItems");
		swap (intermediateItems, src, target);
		
		LinkedHashMap<String, String> map_list_data = getHAConfiguration (intermediateItems);
		if (map_list_data.size () > 0)
		{
			obj_session.setAttribute (ASC_ManageHACForm.CRL_SERVICE_HOST, map_list_data);
		}	
		
		obj_DAO.clearSession ();
		obj_DAO.closeSession ("ADSS.Module.CRLMANAGER_SERVICE_CONSOLE");
		return ASC_ManageHACForm.PRE_LOAD;
	}
	
	/**
	 * Builds the display map in list order. The key is "priority#machine#address#status" using the
	 * stored priority, not the list position. The value is the machine name, then Master for index
	 * 0 or Slave for later rows, then the status. Example: first entry h1, ONLINE gives "h1
	 * (Master)  : ONLINE".
	 */
	public LinkedHashMap<String, String> getHAConfiguration (List a_list)
	{
		String value = "";
		String label = "";
		LinkedHashMap<String, String> map_list_newhac = new LinkedHashMap<String, String> ();
		
		// A null or empty list yields an empty map, and callers then skip storing it.
		if (a_list != null && a_list.size () > 0)
		{
			for (int i = 0; i < a_list.size (); i++)
			{
				CrlManagerServiceQueue hac = (CrlManagerServiceQueue) a_list.get (i);
				value 	= hac.getMachineName ();
				label 	= hac.getPriority () + "#" + hac.getMachineName () + "#" + hac.getServiceAddress () + "#" + hac.getStatus ();
				
				if (i == 0)
				{
					value = value + " (Master) ";
				}
				else
				{
					value = value + " (Slave) ";
				}
				
				value = value + " : " + hac.getStatus ();
				// Two entries with identical key fields overwrite each other, so the map can be
				// shorter than the list.
				map_list_newhac.put (label, value);
			}
		}
		
		return map_list_newhac;
	}

	/**
     * This function takes a List and two element index's to swap them
     * @param a_list
     * @param src
     * @param target
     */
    public static void swap (List a_list, int src, int target)
    {
        // Equal indexes leave the list unchanged; an index outside the list throws
        // IndexOutOfBoundsException.
        Object tmp = a_list.get (src);
        a_list.set (src, a_list.get (target));
        a_list.set (target, tmp);
    }

    /**
     * Copies the map keys in iteration order into an array of the same size; an empty map gives an
     * empty array.
     */
    private String[] fillSelectedValues (Map<String, String> a_profileList)
	{
		int i = 0;
		String[] arr_temp = new String[a_profileList.size ()];

		for (String label : a_profileList.keySet ())
		{
			arr_temp[i++] = label;
		}

		return arr_temp;
	}
}
