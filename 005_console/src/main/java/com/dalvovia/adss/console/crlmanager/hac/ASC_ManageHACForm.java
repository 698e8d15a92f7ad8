/*
 * Holds the fields and constants of the HA configuration page. The action reads and writes
 * activeStatus, countSlaveCheck, priority and serviceHost, and uses the constants as result names,
 * session keys and setting ids. When the method is up, down or remove, reset drops serviceHost, so
 * the host selection comes only from what the action rebuilds. validate checks the two numeric
 * settings and reports the first failure both as a session warning and as an action error.
 */
package com.dalvovia.adss.console.crlmanager.hac;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.api.util.validation.ASC_FormValidations;

import javax.servlet.http.HttpSession;

public class ASC_ManageHACForm extends ASC_CommonForm
{
	private static final long		serialVersionUID = 486590303952459701L;
	private static ASC_LogManager	m_objLogManager  = new ASC_LogManager (ASC_ManageHACForm.class);

	public static final String MODULE_ID 					= "ADSS.Module.CRLMANAGER_SERVICE";

	public static final String SUB_MODULE_ID 				= "ADSS.SubModule.CRLMANAGER_SERVICE.HA_CONFIGURATIONS";

	public static final String NONE 						= "NONE";
	public static final String TRUE 						= "TRUE";
	public static final String FALSE 						= "FALSE";
	
	public static final String CRL_SERVICE_SLAVE_INTERVAL 	= "CRL_SERVICE_SLAVE_INTERVAL";
	public static final String CRL_SERVICE_SLAVE_COUNT 		= "CRL_SERVICE_SLAVE_COUNT";	
	public static final String CRL_SERVICE_HOST 			= "crlServiceHost";
		
	public static final String PRE_LOAD 					= "preload";	
	public static final String UPDATE 						= "update";	
	public static final String REMOVE 						= "remove";	
	public static final String UP 							= "up";	
	public static final String DOWN 						= "down";	
	
	public static final String MOVE_TO_PRELOAD 				= "moveToPreload";
	
	/**
	 * Stores the requested method name, which reset compares case-insensitively with "up", "down"
	 * and "remove".
	 */
	private String 				method;
	/**
	 * Holds the slave-interval setting value loaded by preload.
	 */
	private String 				activeStatus;
	/**
	 * Holds the slave-count setting value loaded by preload.
	 */
	private String 				countSlaveCheck;
	private String[] 			serviceHost;
	/**
	 * Holds the selected row as text, which the action parses with Integer.parseInt.
	 */
	private String 				priority;
		
	public ASC_ManageHACForm ()
	{
		reset ();
	}
	
	@Override
	public void reset ()
	{
		// The method is still null when the constructor calls reset, so that call changes nothing.
		if (getMethod () != null)
		{
			if (getMethod ().equalsIgnoreCase (UP) || getMethod ().equalsIgnoreCase (DOWN))
			{
				setServiceHost (null);
			}
			else if (getMethod ().equalsIgnoreCase (REMOVE))
			{
				setServiceHost (null);
			}			
		}
	}	
	
	@Override
	public void setMethod (String method)
	{
		this.method = method;
	}

	public void setActiveStatus (String activeStatus)
	{
		this.activeStatus = activeStatus;
	}
	
	public void setCountSlaveCheck (String countSlaveCheck)
	{
		this.countSlaveCheck = countSlaveCheck;
	}	
	
	public void setPriority (String priority)
	{
		this.priority = priority;
	}
	
	public void setServiceHost (String[] serviceHost)
	{
		this.serviceHost = serviceHost;
	}
	
	@Override
	public String getMethod ()
	{
		return method;
	}
	
	public String getActiveStatus ()
	{
		return activeStatus;
	}
	
	public String getCountSlaveCheck ()
	{
		return countSlaveCheck;
	}	
	
	public String getPriority ()
	{
		return priority;
	}
	
	public String[] getServiceHost ()
	{
		return serviceHost;
	}
	
	public void validate (ASC_CommonAction obj_commonAction, HttpSession session)
	{
		//validate active status interval time between slave and master.
		if (!ASC_FormValidations.isValidInteger (getActiveStatus ()))
		{
			ASC_WebUtil.setActionMessage (session, "WARNING_MESSAGE", "adss.console.crlm.hac.activeStatus");
			obj_commonAction.addActionError (obj_commonAction.getText ("adss.console.crlm.hac.activeStatus"));
		}
		else if (ASC_Util.isNullOrEmpty (getActiveStatus ()))
		{
			ASC_WebUtil.setActionMessage (session, "WARNING_MESSAGE", "adss.console.crlm.hac.activeStatus.required");
			obj_commonAction.addActionError (obj_commonAction.getText ("adss.console.crlm.hac.activeStatus.required"));
		}
		else if (!ASC_FormValidations.isValidInteger (getCountSlaveCheck ()))
		{
			ASC_WebUtil.setActionMessage (session, "WARNING_MESSAGE", "adss.console.crlm.hac.countSlaveCheck");
			obj_commonAction.addActionError (obj_commonAction.getText ("adss.console.crlm.hac.countSlaveCheck"));
		}
		else if (ASC_Util.isNullOrEmpty (getCountSlaveCheck ()))
		{
			ASC_WebUtil.setActionMessage (session, "WARNING_MESSAGE", "adss.console.crlm.hac.countSlaveCheck.required");
			obj_commonAction.addActionError (obj_commonAction.getText ("adss.console.crlm.hac.countSlaveCheck.required"));
		}	
	}
}
