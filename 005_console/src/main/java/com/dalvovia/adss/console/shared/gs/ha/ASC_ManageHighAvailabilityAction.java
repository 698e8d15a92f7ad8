package com.dalvovia.adss.console.shared.gs.ha;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.InstanceHaQueue;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class ASC_ManageHighAvailabilityAction extends ASC_CommonAction implements ValidationErrorAware
{
	private static final long serialVersionUID = 4130458738542189666L;
	private static ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageHighAvailabilityAction.class);
	public static final String GS_MODULE_ID = "ADSS.Module.GLOBAL_SETTINGS";
	private List intermediateItems;

	private String m_errorResult = "";

	// *********************
	// *** Models *********
	// *********************

	private ASC_ManageHighAvailabilityForm m_objManageHighAvailabilityForm = new ASC_ManageHighAvailabilityForm();

	@Override
    public ASC_ManageHighAvailabilityForm getModel()
	{
		return m_objManageHighAvailabilityForm;
	}

	@Override
    public String actionErrorOccurred(String currentResultName)
	{
		String result = m_errorResult;
		return result;
	}

	@Override
	public void validate()
	{
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();

		// Execute form validation prior to executing requested action
		m_objManageHighAvailabilityForm.validate(this, request.getSession(false));

		if(super.hasErrors())
		{
			// Return value for error occurred
			switch(actionMethod)
			{
				// A validation failure in updateHA sends the user back to the load view. Other
				// methods keep an empty result name.
				case "updateHA":
					m_errorResult = "load";
					break;
			}
		}
	}

	/**
	 * High Availability basic settings.
	 *
	 * @return String
	 * @throws Exception
	 */
	public String load() throws Exception
	{
		// DAO
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		try
		{
			// An existing session is assumed, since getSession(false) does not create one.
			HttpSession obj_session = request.getSession(false);

			// Call backs to slave
			GlobalSetting obj_gsCoreSlaveInterval = obj_DAO.loadGlobalSetting("CORE_SLAVE_INTERVAL");
			if(obj_gsCoreSlaveInterval != null)
			{
				m_objManageHighAvailabilityForm.setCoreSlaveInterval(obj_gsCoreSlaveInterval.getParameterValue());
			}

			// Call backs to slave
			GlobalSetting obj_gsCoreSlaveCount = obj_DAO.loadGlobalSetting("CORE_SLAVE_COUNT");
			if(obj_gsCoreSlaveCount != null)
			{
				m_objManageHighAvailabilityForm.setCoreSlaveCount(obj_gsCoreSlaveCount.getParameterValue());
			}

			// Core HA hosts and priority
			obj_session.removeAttribute("coreHaHosts");

			String query = "from InstanceHaQueue as iq where iq.comp_id.instanceType='CORE' " + "order by iq.comp_id.priority asc ";
			List list_coreHaHosts = obj_DAO.loadByQuery(query);

			if((list_coreHaHosts != null) && (list_coreHaHosts.size() > 0))
			{
				// Check HMAC for all items when displaying List
				verifyHmacForObjectList(list_coreHaHosts);

				Map<String, String> map_coreHaHostsLV = getHAConfiguration(list_coreHaHosts);

				if((map_coreHaHostsLV != null) && (map_coreHaHostsLV.size() > 0))
				{
					obj_session.setAttribute("coreHaHosts", map_coreHaHostsLV);

					m_objManageHighAvailabilityForm.setCoreHaHost(fillSelectedValues(map_coreHaHostsLV));
				}
			}

			List listData = null;

			// initialize the  intermediateItems;
			if((getIntermediateItems() != null) && (getIntermediateItems().size() > 0))
			{
				// Clearing mutates the list object left from any earlier load before the reference
				// is dropped.
				getIntermediateItems().clear();
			}
			setIntermediateItems(null);

			m_objLogManager.logDebug("Reseting Vector");
			List intermediateItems = new ArrayList();

			// Console HA hosts and priority
			obj_session.removeAttribute("consoleHaHosts");
			// The priority field is preset to "1" on every load.
			m_objManageHighAvailabilityForm.setPriority("1");

			query = "from InstanceHaQueue as iq where iq.comp_id.instanceType='CONSOLE' " + "order by iq.comp_id.priority asc";
			listData = obj_DAO.loadByQuery(query);

			// Check HMAC for all items when displaying List
			verifyHmacForObjectList(listData);

			if((listData != null) && (listData.size() > 0))
			{
				for(int i = 0; i < listData.size(); i++)
				{
					intermediateItems.add(i, listData.get(i));
				}
			}

			setIntermediateItems(intermediateItems);
			Map<String, String> map_consoleHA = new HashMap<String, String>();
			map_consoleHA = getHAConfiguration(intermediateItems);
			if((map_consoleHA != null) && (map_consoleHA.size() > 0))
			{
				obj_session.setAttribute("consoleHaHosts", map_consoleHA);
			}

			// This runs even when the console map is empty and was not put in the session, leaving
			// the form with no console hosts selected.
			m_objManageHighAvailabilityForm.setConsoleHaHost(fillSelectedValues(map_consoleHA));

			// *********Console Slave*********************************************************
			GlobalSetting obj_globalSetting = obj_DAO.loadGlobalSetting("CONSOLE_SLAVE_INTERVAL");

			if(obj_globalSetting != null)
			{
				m_objManageHighAvailabilityForm.setConsoleSlaveInterval(obj_globalSetting.getParameterValue());
			}

			obj_globalSetting = obj_DAO.loadGlobalSetting("CONSOLE_SLAVE_COUNT");

			if((obj_globalSetting != null) && obj_globalSetting.getParameterId().equalsIgnoreCase("CONSOLE_SLAVE_COUNT"))
			{
				m_objManageHighAvailabilityForm.setConsoleSlaveCount(obj_globalSetting.getParameterValue());
			}

			// Enable HA EnableAlert
			GlobalSetting obj_gsHAAlertEnable = obj_DAO.loadGlobalSetting("HA_ENABLE_ALERT_TARGET_SYSTEM_USERS");

			if(obj_gsHAAlertEnable != null)
			{
				m_objManageHighAvailabilityForm.setEnableHAAlert(Boolean.valueOf(obj_gsHAAlertEnable.getParameterValue()));
			}

			// The previous ServiceURL is replaced with the URL of the current request.
			obj_session.removeAttribute("ServiceURL");
			obj_session.setAttribute("ServiceURL", request.getRequestURL().toString());

			// Load the HA alert target system users
			setHAAlertSettings();

			// Read data from object to XML string which will be used to check if the
			// object is modified during COMMIT action
			// Set Before and After values for audit
			m_strBeforeStateXML = null;
			// This snapshot must stay the last step of load, after every form field has been
			// filled, because updateHA passes it to processUpdate as the before-state for change
			// detection and audit.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageHighAvailabilityForm, null);
		}
		catch(Exception ex)
		{
			m_objLogManager.logException("Failed to load high availability settings", ex);
			throw ex;
		}
		finally
		{
			// Release resources
			obj_DAO.clearSession();
			// The DAO session is cleared and closed on both success and failure.
			obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		}

		return "load";
	}

	/**
	 * @return the list
	 */
	public List getIntermediateItems()
	{
		return intermediateItems;
	}

	/**
	 * @param intermediateItems
	 *            the list to set
	 */
	public void setIntermediateItems(List intermediateItems)
	{
		this.intermediateItems = intermediateItems;
	}

	public Map<String, String> getHAConfiguration(List a_list)
	{
		List list_hac = a_list;
		// A LinkedHashMap keeps the ascending priority order of the query, so dropdowns and
		// selected values follow that order.
		Map<String, String> map_newhac = new LinkedHashMap<String, String>();
		InstanceHaQueue hac = null;
		String value = "";

		String label = "";
		if((list_hac != null) && (list_hac.size() > 0))
		{
			for(int i = 0; i < list_hac.size(); i++)
			{
				hac = (InstanceHaQueue) list_hac.get(i);

				value = hac.getMachineName();

				// priority#machine name#service address#status
				label = hac.getComp_id().getPriority() + "#" + hac.getMachineName() + "#" + hac.getServiceAddress() + "#" + hac.getStatus();

				// Only priority 1 is shown as Master; every other priority is shown as Slave.
				if(hac.getComp_id().getPriority() == 1)
				{
					value = value + " (Master) ";
				}
				else
				{
					value = value + " (Slave) ";
				}

				value = value + " : " + hac.getStatus();

				map_newhac.put(label, value);
			}
		}

		return map_newhac;
	}

	private String[] fillSelectedValues(Map a_profileList)
	{
		// The keys come back in map order, so every listed host is preselected on the form. An
		// empty map gives an empty array.
		return (String[]) a_profileList.keySet().toArray(new String[0]);
	}

	/**
	 * Loads the HA alert settings.
	 */
	private void setHAAlertSettings() throws Exception
	{
		// DAO
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");

		try
		{
			List m_lstAlertSettings = null;

			// Load the full list of alert settings from the database
			m_lstAlertSettings = obj_DAO.loadHAAlertSettings();

			// Only the first alert setting is used
			GlobalSetting[] obj_GlobalSetting = new GlobalSetting[m_lstAlertSettings.size()];

			// Only the first alert setting is read, so loadHAAlertSettings is expected to return
			// at least one entry.
			obj_GlobalSetting[0] = (GlobalSetting) m_lstAlertSettings.get(0);

			// Assign the values of the GlobalSettings
			if(obj_GlobalSetting[0].getParameterValue() != null)
			{
				m_objManageHighAvailabilityForm.setTargetSystemUsersAssign(obj_GlobalSetting[0].getParameterValue().split(","));
			}

			m_objLogManager.logDebug(" SystemUsers " + Arrays.toString(m_objManageHighAvailabilityForm.getTargetSystemUsersAssign()));

		}
		catch(Exception ex)
		{
			m_objLogManager.logException("Failed to load high availbility alert settings", ex);
			throw ex;
		}
		finally
		{
			// Release resources
			obj_DAO.clearSession();
			obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		}

		// This runs after the alert-settings DAO session is closed, and it opens its own DAO.
		parseSystemUsers();
	}

	/**
	 * Seperate the System users IDs for Lists
	 */
	private void parseSystemUsers() throws Exception
	{
		// DAO
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");

		try
		{
			// Load Systems user list from field.
			String[] str_arrSystemUsers = m_objManageHighAvailabilityForm.getTargetSystemUsersAssign();
			HttpSession objSession = request.getSession(false);
			Map<String, String> obj_mapSystemUsersAvailable = new HashMap<String, String>();
			Map<String, String> obj_mapSystemUsersSelected = new HashMap<String, String>();
			String strModuleId = "ADSS.Module.GLOBAL_SETTINGS";
			SystemUser obj_systemUser;

			List lstSystemUsers = obj_DAO.loadSystemUserByModule(strModuleId);

			// SystemUser system users Available
			if((lstSystemUsers != null) && (lstSystemUsers.size() > 0))
			{
				for(int j = 0; j < lstSystemUsers.size(); j++)
				{
					obj_systemUser = (SystemUser) lstSystemUsers.get(j);

					obj_mapSystemUsersAvailable.put(obj_systemUser.getId(),
							obj_systemUser.getId() + " (status: " + obj_systemUser.getStatus().toLowerCase() + ") (email: " + obj_systemUser.getEmailAddress() + ")");

					if(str_arrSystemUsers != null)
					{
						for(int i = 0; i < str_arrSystemUsers.length; i++)
						{
							if(str_arrSystemUsers[i].equals(obj_systemUser.getId()))
							{
								// prepare selected values
								obj_mapSystemUsersSelected.put(obj_systemUser.getId(),
										obj_systemUser.getId() + " (status: " + obj_systemUser.getStatus().toLowerCase() + ") (email: " + obj_systemUser.getEmailAddress() + ")");

								// Remove SystemUser if selected in Allowed Systems
								// Users
								obj_mapSystemUsersAvailable.remove(obj_systemUser.getId());
							}
						}
					}
				}
			}

			// Empty lists are removed rather than stored, so lists from an earlier load do not
			// stay in the session.
			if(obj_mapSystemUsersAvailable.size() > 0)
			{
				objSession.setAttribute("su_ha_list", obj_mapSystemUsersAvailable);
			}
			else
			{
				objSession.removeAttribute("su_ha_list");
			}

			// If at least one stored id matches a module user, the whole stored array is kept,
			// including ids that matched no user. If none match, the assignment is cleared.
			if(obj_mapSystemUsersSelected.size() > 0)
			{
				objSession.setAttribute("suaviable_ha_list", obj_mapSystemUsersSelected);
				// Retain Allowed Entities
				m_objManageHighAvailabilityForm.setTargetSystemUsersAssign(str_arrSystemUsers);
			}
			else
			{
				objSession.removeAttribute("suaviable_ha_list");
				m_objManageHighAvailabilityForm.setTargetSystemUsersAssign(null);
			}
		}
		catch(Exception ex)
		{
			m_objLogManager.logException("", ex);
			throw ex;
		}
		finally
		{
			// Release resources
			obj_DAO.clearSession();
			obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		}
	}

	/**
	 * Updates existing global settings in the database if the user has the required permission.
	 *
	 * @return String
	 * @throws Exception
	 */
	public String updateHA() throws Exception
	{
		// Check validity of the token to prevent presence of multiple instances
		// of the same window
		if(!isValidToken())
		{
			// The token check runs before anything is written, so a stale or duplicate window
			// cannot submit an update.
			return "notAuthorized";
		}

		HttpSession obj_session = request.getSession(false);

		// Module ID
		String strModuleId = GS_MODULE_ID;

		// The action name is passed as "UPDATEHA". The before-state is the snapshot taken by load.
		int result = processUpdate(strModuleId, "ADSS.SubModule.GLOBAL_SETTINGS.HA", "updateHA".toUpperCase(), m_objManageHighAvailabilityForm,
				(String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		// 2 means the change awaits dual-control approval, 1 means it was applied, and 3 means it
		// failed. Any other value sets no message.
		if(result == OPERATION_PENDING)
		{
			// Set pending message to inform the user
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if(result == OPERATION_COMPLETED)
		{
			// Set success message to inform the user
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "managegs.update.success");
		}
		else if(result == OPERATION_FAILED)
		{
			// Set failure message to inform the user
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "24015");
		}

		m_objLogManager.logDebug("HA Updating DONE");

		// The user is redirected to reload the HA view whatever the outcome.
		return "moveToLoadHA";
	}
}
