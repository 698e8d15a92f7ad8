/*
 * Decides whether dual control is switched on for a module or sub-module, using the
 * ASC_AccessControl given to setDualControlGlobalSetting, which must be called before
 * isDualControlEnabled. Two static helpers read the operations_dao resource bundle to find a DAO
 * method name and an action form class for a module.
 */
package com.dalvovia.adss.console;

import com.dalvovia.adss.common.ASC_AccessControl;
import com.dalvovia.adss.common.ASC_AccessControlVO;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_Util;

import java.util.Properties;

public class ASC_DualControlManager
{

	private static ASC_LogManager m_objLogger = new ASC_LogManager(ASC_DualControlManager.class);

	private ASC_AccessControl m_objAccessControl = null;

	/*
	 * sets the access control used to look up the dual control settings
	 * 
	 * @param a_objAccessControl
	 * @throws Exception
	 */
	public void setDualControlGlobalSetting(ASC_AccessControl a_objAccessControl) throws Exception
	{
		m_objAccessControl = a_objAccessControl;

	}

	public boolean isDualControlEnabled(String a_strModuleId, String a_strSubModuleId)
	{
		ASC_AccessControlVO ob_accessControlVO = null;
		// A non-empty sub-module id takes precedence over the module id. Two sub-module ids are
		// first replaced, e.g. the OTP settings sub-module is looked up under the alerts
		// sub-module id.
		if (a_strSubModuleId != null && !a_strSubModuleId.equalsIgnoreCase(""))
		{
			if (a_strSubModuleId.equalsIgnoreCase("ADSS.SubModule.KEY_MANAGER.SERVICE_KEYS"))
			{
				a_strSubModuleId = "ADSS.SubModule.KEY_MANAGER.KEY_MANAGER";
			}
			else if (a_strSubModuleId.equalsIgnoreCase("ADSS.SubModule.GLOBAL_SETTINGS.OTP"))
			{
				a_strSubModuleId = "ADSS.SubModule.GLOBAL_SETTINGS.ALERTS";
			}

			ob_accessControlVO = m_objAccessControl.getSubModuleById(a_strSubModuleId);
		}

		else if (a_strModuleId != null && (a_strSubModuleId == null || a_strSubModuleId.equalsIgnoreCase("")))
		{
			ob_accessControlVO = m_objAccessControl.getModuleById(a_strModuleId);
		}

		// A null record gives false, the same as a record with dual control off.
		if (ob_accessControlVO != null)
		{
			if (ob_accessControlVO.isDualControlEnable())
			{
				m_objLogger.logDebug("Dual control enabled for : " + ob_accessControlVO.getModuleId());
				return true;
			}

			else
			{
				return false;

			}

		}
		return false;
	}

	/**
	 * Looks up the DAO method name for the given module and operation
	 * @param moduleId
	 * @param operationId
	 * @return
	 */
	public static String getDAOMethodName(String moduleId, String operationId)
	{
		// Bundle keys have the form moduleId.operationId, e.g. module KM and operation ADD give
		// KM.ADD; a key that is absent returns null.
		String methodName = moduleId + "." + operationId;
		Properties props = null;
		try
		{
			props = ASC_Util.getResourceBundle("operations_dao", null);
		}
		catch (Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
		}
		return props.getProperty(methodName);
	}

	/**
	 * Loads the action form class configured for the given module
	 * @param moduleId
	 * @return
	 */
	public static Class getActionForm(String moduleId)
	{
		String actionFormName = moduleId + ".ACTIONFORM";
		Properties props = null;
		try
		{
			props = ASC_Util.getResourceBundle("operations_dao", null);
		}
		catch (Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
		}
		try
		{
			// The package segment is the lower-cased module id, except for SU, which uses ac. For
			// example, KM resolves to com.dalvovia.xdsss.adss.console.km followed by the
			// configured class name. A class that cannot be found is logged and null is returned.
			if (moduleId.equals("SU"))
			{
				return Class.forName("com.dalvovia.xdsss.adss.console."
						+ "ac".toLowerCase() + "." + props.getProperty(actionFormName));
			}
			else
			{
				return Class.forName("com.dalvovia.xdsss.adss.console." + moduleId.toLowerCase() + "."
						+ props.getProperty(actionFormName));
			}
		}
		catch (ClassNotFoundException ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
		}
		return null;
	}

}
