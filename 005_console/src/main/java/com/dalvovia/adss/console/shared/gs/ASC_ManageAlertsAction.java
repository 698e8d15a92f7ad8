package com.dalvovia.adss.console.shared.gs;

import com.dalvovia.adss.common.dao.ASC_CommonDAO;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.shared.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.GlobalSetting;
import com.dalvovia.adss.database.ServiceKey;
import com.dalvovia.adss.database.SystemUser;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.meta.calta.HouseKeeper;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

/**
 * 
 * This class manages the global settings for system integrity alerts, the
 * HMAC settings and the encryption keys.
 * 
 */
@SuppressWarnings("serial")
public class ASC_ManageAlertsAction extends ASC_CommonAction implements ValidationErrorAware
{
	/**
	 * Module name
	 */
	String m_strModuleName = null;
	/**
	 * Interface that represents the facility for a module's logging logger used
	 * to log diagnostic information at various levels of detail.
	 */
	ASC_LogManager m_objLogger = new ASC_LogManager(this.getClass());

	/**
	 * MetaData Module ID
	 */
	String m_strModuleId = null;
	/**
	 * This variable saves the list of system users.
	 */
	String[] m_strSystemUsers = null;
	/**
	 * Result returned on validation errors; it stays "" for every method except "update".
	 */
	private String m_errorResult = "";

	private ASC_ManageAlertsForm m_objManageAlertForm = new ASC_ManageAlertsForm();


	/**
	 * This method sets the model for the ASC_ManageAlertsForm form.
	 */
	@Override
	public ASC_ManageAlertsForm getModel()
	{
		return this.m_objManageAlertForm;
	}


	@Override
	public String actionErrorOccurred(String currentResultName)
	{
		return m_errorResult;
	}

	/**
	 * This method validates the form and selects the result to show on errors.
	 */
	@Override
	public void validate()
	{
		// A switch on a null string throws NullPointerException, so requests that fail validation
		// must carry a "method" parameter.
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();

		m_objManageAlertForm.validate(this, request.getSession(false));

		if(hasErrors())
		{
			switch (actionMethod)
			{
			// A failed update goes back to preload so the form is shown again with its errors.
			case "update":
				m_errorResult = "preload";
				break;
			}
		}
	}

	/**
	 * Loads the alert, HMAC and encryption key settings into the form and
	 * session.
	 */
	public String preload() throws Exception
	{
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");

		GlobalSetting obj_gs = null;
		List m_lstAlertSettings = null;
		List list_temp = new ArrayList();

		m_lstAlertSettings = obj_DAO.loadGSAlertSettings();

		m_strModuleName = "GS";
		m_strModuleId = "ADSS.Module.GLOBAL_SETTINGS";

		// HMAC enable, interval and time are read only when alert settings exist; otherwise those
		// form fields keep their current values.
		if(m_lstAlertSettings != null && m_lstAlertSettings.size() > 0)
		{
			// Adds the alert settings to list_temp first, ahead of every setting loaded below, so
			// all of them are passed to the HMAC check.
			setGSAlertSettings(list_temp);

			obj_gs = obj_DAO.loadGlobalSetting("HMAC_ENABLE");
			list_temp.add(obj_gs);
			m_objManageAlertForm.setHmacEnable(Boolean.valueOf(obj_gs.getParameterValue()));
			if(!m_objManageAlertForm.isHmacEnable())
			{
				m_objManageAlertForm.setHmacVerificationInterval("");
				m_objManageAlertForm.setHmacTime("");

			}
			else
			{
				// set hmac verification interval
				obj_gs = obj_DAO.loadGlobalSetting("HMAC_VERIFICATION_INTERVAL");
				// Stored in seconds and shown in whole days, truncated: 172800 gives 2 and 100000
				// gives 1. A non-numeric value throws NumberFormatException.
				int i_seconds = Integer.valueOf(obj_gs.getParameterValue()).intValue();
				int i_days = i_seconds / (24 * 3600);
				m_objManageAlertForm.setHmacVerificationInterval(String.valueOf(i_days));
				list_temp.add(obj_gs);

				// set hmac verification time
				obj_gs = obj_DAO.loadGlobalSetting("HMAC_VERIFICATION_TIME");
				m_objManageAlertForm.setHmacTime(obj_gs.getParameterValue());
				list_temp.add(obj_gs);
			}
		}

		// Unlike the key encrypting key, HMAC_KEY and DATA_ENCRYPTING_KEY are used without a null
		// check, so both settings must exist.
		obj_gs = obj_DAO.loadGlobalSetting("HMAC_KEY");
		m_objManageAlertForm.setHmacKey(obj_gs.getParameterValue());
		// Both fields start with the stored key value.
		m_objManageAlertForm.setPrevHmacKey(obj_gs.getParameterValue());
		list_temp.add(obj_gs);

		// Load HMAC keys from Service Keys Table
		List list_hmacKeys = obj_DAO.loadHmacKeys();
		ArrayList list_hmacKey = new ArrayList();
		Iterator it = list_hmacKeys.iterator();
		while(it.hasNext())
		{
			String str_keyId = (String) it.next();
			list_hmacKey.add(str_keyId);
		}
		// getSession(false) never creates a session, so one must already exist for these
		// attributes to be set.
		request.getSession(false).setAttribute("hmacKeyList", list_hmacKey);

		// load key encryption key from GlobalSetting table
		obj_gs = obj_DAO.loadGlobalSetting(ASC_PurposeEnum.KEY_ENCRYPTING_KEY.name());
		if(obj_gs != null)
		{
			m_objManageAlertForm.setKeyEncryptionKey(obj_gs.getParameterValue());
			list_temp.add(obj_gs);
		}
		else
		{
			m_objManageAlertForm.setKeyEncryptionKey("");
		}

		// Load Key Encryption Key List from Service Keys Table
		List list_encryptionKeys = obj_DAO.getServiceEncryptionKeys(ASC_PurposeEnum.KEY_ENCRYPTING_KEY);
		ArrayList list_keks = new ArrayList();
		Iterator it1 = list_encryptionKeys.iterator();

		while(it1.hasNext())
		{
			ServiceKey obj_serviceKey = (ServiceKey) it1.next();
			list_keks.add(obj_serviceKey.getId());
		}
		request.getSession(false).setAttribute("kekList", list_keks);

		// load data encryption key from GlobalSetting table
		obj_gs = obj_DAO.loadGlobalSetting(ASC_PurposeEnum.DATA_ENCRYPTING_KEY.name());

		m_objManageAlertForm.setDataEncryptionKey(obj_gs.getParameterValue());
		list_temp.add(obj_gs);

		// Load Data Encryption Key List from Service Keys Table
		list_encryptionKeys = obj_DAO.getServiceEncryptionKeys(ASC_PurposeEnum.DATA_ENCRYPTING_KEY);
		// A new list is made instead of clearing the old one, so the list already stored as
		// "kekList" keeps its contents.
		list_keks = new ArrayList();
		Iterator it2 = list_encryptionKeys.iterator();

		while(it2.hasNext())
		{
			ServiceKey obj_serviceKey = (ServiceKey) it2.next();
			list_keks.add(obj_serviceKey.getId());
		}
		request.getSession(false).setAttribute("dekList", list_keks);

		// Load previous HMAC recompute OTP; its third "@"-separated field is
		// used as the OTP timeout
		String str_opt = HouseKeeper.getHouseRecord("HMAC_RECOMPUTE_OTP", "SECURE_INFO");
		if(str_opt != null)
		{
			// The record must have at least three "@"-separated fields. For example, "a@b@30"
			// gives "30"; fewer fields throw ArrayIndexOutOfBoundsException.
			m_objManageAlertForm.setOtpTimeout(str_opt.split("@")[2]);
		}
		else
		{
			// Default timeout used when no OTP record exists.
			m_objManageAlertForm.setOtpTimeout("60");
		}

		// A null result shows no message. Only a PKCS11 connection error gets its own warning; any
		// other failure gets the general HMAC warning.
		String str_hmacVerify = verifyHmacForObjectList(list_temp);
		if(str_hmacVerify != null)
		{
			if(!str_hmacVerify.equals("VERIFIED"))
			{
				if(str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR"))
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
				}
				else
				{
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
				}
			}
		}
		m_strBeforeStateXML = null;
		// The snapshot is taken after the form is filled; update and generateOTP pass it to
		// processUpdate as the before-state.
		m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageAlertForm, null);

		obj_DAO.clearSession();
		obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");

		return "gs";
	}

	/**
	 * This method loads the gs alert settings and the assigned system users
	 */
	private void setGSAlertSettings(List a_listTemp) throws Exception
	{
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		m_strModuleId = "ADSS.Module.GLOBAL_SETTINGS";
		List m_lstAlertSettings = null;
		m_lstAlertSettings = obj_DAO.loadGSAlertSettings();

		// The list must have at least two entries: entry 0 is the tamper flag and entry 1 holds
		// the comma-separated assigned user IDs.
		GlobalSetting[] obj_GlobalSetting = new GlobalSetting[m_lstAlertSettings.size()];
		obj_GlobalSetting[0] = (GlobalSetting) m_lstAlertSettings.get(0);
		a_listTemp.add(obj_GlobalSetting[0]);
		m_objManageAlertForm.setHmacValueTamp(Boolean.valueOf(obj_GlobalSetting[0].getParameterValue()));

		obj_GlobalSetting[1] = (GlobalSetting) m_lstAlertSettings.get(1);
		a_listTemp.add(obj_GlobalSetting[1]);
		if(obj_GlobalSetting[1].getParameterValue() != null)
		{
			// IDs are not trimmed, so "a, b" yields " b", which matches no user ID.
			m_strSystemUsers = obj_GlobalSetting[1].getParameterValue().split(",");
		}
		m_objLogger.logDebug(" SystemUsers " + m_strSystemUsers);
		obj_DAO.clearSession();
		obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		// Must run after m_strSystemUsers is set; parseSystemUsers reads it and then resets it to
		// null.
		parseSystemUsers();
	}

	/**
	 * This method sets list of available system users and list of assign system
	 * users for gs module
	 */
	private void parseSystemUsers() throws Exception
	{
		int i = 0;
		int j = 0;

		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");

		HttpSession objSession = request.getSession(false);

		SystemUser obj_systemUser = null;

		Map<String, String> obj_mapSystemUsersAvailable = new HashMap<String, String>();
		Map<String, String> obj_mapSystemUsersSelected = new HashMap<String, String>();

		m_strModuleId = "ADSS.Module.GLOBAL_SETTINGS";
		List lstSystemUsers = obj_DAO.loadSystemUserByModule(m_strModuleId);
		if(lstSystemUsers != null && lstSystemUsers.size() > 0)
		{
			for(j = 0; j < lstSystemUsers.size(); j++)
			{
				obj_systemUser = (SystemUser) lstSystemUsers.get(j);
				// Each user starts as available and moves to the selected map when its ID is in
				// the assigned list. A repeated ID overwrites the same key.
				obj_mapSystemUsersAvailable.put(obj_systemUser.getId(), obj_systemUser.getId() + " (status: " + obj_systemUser.getStatus().toLowerCase() + ")" + " (email: " + obj_systemUser.getEmailAddress() + ")");
				if(m_strSystemUsers != null)
				{
					for(i = 0; i < m_strSystemUsers.length; i++)
					{
						if(m_strSystemUsers[i].equals(obj_systemUser.getId()))
						{
							obj_mapSystemUsersSelected.put(obj_systemUser.getId(), obj_systemUser.getId() + " (status: " + obj_systemUser.getStatus().toLowerCase() + ")" + " (email: " + obj_systemUser.getEmailAddress() + ")");
							obj_mapSystemUsersAvailable.remove(obj_systemUser.getId());
						}
					}
				}
			}
		}

		// Empty maps are removed from the session rather than stored, so lists from an earlier
		// request do not remain.
		if(obj_mapSystemUsersAvailable.size() > 0)
		{
			objSession.setAttribute("su_session_list", obj_mapSystemUsersAvailable);
		}
		else
		{
			objSession.removeAttribute("su_session_list");
		}

		if(obj_mapSystemUsersSelected.size() > 0)
		{
			objSession.setAttribute("suaviable_session_list", obj_mapSystemUsersSelected);
			// The whole assigned array is kept, including IDs that matched no module user.
			m_objManageAlertForm.setTargetSystemUsersAssign(m_strSystemUsers);
		}
		else
		{
			objSession.removeAttribute("suaviable_session_list");
			m_objManageAlertForm.setTargetSystemUsersAssign(null);
		}

		obj_DAO.clearSession();
		obj_DAO.closeSession("ADSS.Module.GLOBAL_SETTINGS_CONSOLE");
		// Cleared so the assignment does not carry over to the next call.
		m_strSystemUsers = null;
	}

	/**
	 * If token is not authorized no action is performed otherwise it checks
	 * the selected system users and saves the alert settings
	 */
	public String update() throws Exception
	{
		int result = 0;
		/*
		 * check if the token passed along with this request is invalid. If yes
		 * then return.
		 */
		if(!isValidToken())
		{
			// The token is checked before the session or form is touched.
			return "notAuthorized";
		}

		HttpSession objSession = request.getSession(false);

		m_strModuleName = "GS";
		m_objManageAlertForm.setModuleName(m_strModuleName);
		// Taken from the raw request parameter and blanked when HMAC is disabled.
		m_objManageAlertForm.setHmacTime(request.getParameter("hmacVerificationTime"));

		if(!m_objManageAlertForm.isHmacEnable())
		{
			m_objManageAlertForm.setHmacTime("");
		}

		if(m_objManageAlertForm.getTargetSystemUsersAssign() != null && m_objManageAlertForm.getTargetSystemUsersAssign().length > 0)
		{
			// The first unknown ID stops the update with a warning. An exception during the lookup
			// also stops the update with the same warning.
			for(int k = 0; k < m_objManageAlertForm.getTargetSystemUsersAssign().length; k++)
			{
				ASC_CommonDAO m_objActionDAO = null;
				try
				{
					m_objActionDAO = new ASC_CommonDAO("ADSS.Module.COMMON");
					if(m_objActionDAO.getSystemUser(m_objManageAlertForm.getTargetSystemUsersAssign()[k]) == null)
					{
						ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.selectedoperators.invalid");
						return "update";
					}
				}
				catch(Exception ex)
				{
					m_objLogger.logDebug(" System user lookup failed " + ex.getMessage());
					ASC_WebUtil.setActionMessage(objSession, "WARNING_MESSAGE", "adss.console.selectedoperators.invalid");
					return "update";
				}
				finally
				{
					// Each ID gets its own DAO, which is closed here even when the method returns
					// early.
					if(m_objActionDAO != null)
					{
						m_objActionDAO.clearSession();
						m_objActionDAO.closeSession("ADSS.Module.COMMON");
					}
				}
			}
		}

		// 2: sent for approval, 1: updated, 3: error
		result = processUpdate("ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.ALERTS", "update".toUpperCase(), m_objManageAlertForm, (String) objSession.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
		// Any result other than 1, 2 or 3 sets no message.
		if(result == OPERATION_PENDING)
		{
			ASC_WebUtil.setActionMessage(objSession, "PENDING_MESSAGE", "dual.control.success");
		}
		else if(result == OPERATION_COMPLETED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "system.integrity.update.success");
		}
		else if(result == OPERATION_FAILED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "24014");
		}

		return "update";
	}

	/**
	 * Generates the HMAC recompute OTP through the update process
	 */
	public String generateOTP() throws Exception
	{
		int result = 0;
		/*
		 * check if the token passed along with this request is invalid. If yes
		 * then return.
		 */
		if(!isValidToken())
		{
			return "notAuthorized";
		}

		HttpSession objSession = request.getSession(false);

		m_strModuleName = "GS";
		m_objManageAlertForm.setModuleName(m_strModuleName);

		// Uses the same result codes as update. On a direct update (1), the generated OTP is read
		// from the form for the message.
		result = processUpdate("ADSS.Module.GLOBAL_SETTINGS", "ADSS.SubModule.GLOBAL_SETTINGS.OTP", "UPDATEOTP", m_objManageAlertForm, (String) objSession.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
		if(result == OPERATION_PENDING)
		{
			ASC_WebUtil.setActionMessage(objSession, "PENDING_MESSAGE", "dual.control.success");
		}
		else if(result == OPERATION_COMPLETED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "system.integrity.generate.otp.success", m_objManageAlertForm.getOtp());
		}
		else if(result == OPERATION_FAILED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "24014");
		}

		return "update";
	}
}
