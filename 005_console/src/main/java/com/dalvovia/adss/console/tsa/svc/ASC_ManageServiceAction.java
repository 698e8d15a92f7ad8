/*
 * Backs the console page that shows the "TSA" service settings, lets them be changed, and starts,
 * stops or restarts the web service at a chosen address. Each action checks the token, stores an
 * XML snapshot of the stored settings in the inherited m_strBeforeStateXML, does its work, and
 * hands the form and snapshot to processUpdate. It then sets a session message and refills the
 * page through loadServiceManager. The single form instance carries the submitted address in and
 * the settings, HMAC flag and status out to the page.
 */
package com.dalvovia.adss.console.tsa.svc;

import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.tsa.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.TsaServiceSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpSession;

public class ASC_ManageServiceAction extends ASC_CommonAction
{
	/**
	 * One logger shared by all instances; loadServiceManager and restartAllWebService log
	 * exceptions here instead of rethrowing them.
	 */
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageServiceAction.class);
	
	/**
	 * Final and returned by getModel, so submitted values, the loaded settings and the resulting
	 * status all live in this one object for the whole action.
	 */
	private final ASC_ManageServiceActionForm m_objManageServiceForm = new ASC_ManageServiceActionForm();
	
	@Override
	public ASC_ManageServiceActionForm getModel()
	{
		return m_objManageServiceForm;
	}

	private List<TsaServiceSetting> loadBeforeStateXmlForServiceSettings() throws Exception
	{
		// A fresh form is used so the snapshot reflects the settings stored in the database, not
		// the values just submitted into m_objManageServiceForm; otherwise the before and after
		// states given to processUpdate would match.
		ASC_ManageServiceActionForm obj_manageServiceActionForm = new ASC_ManageServiceActionForm();
		List list_serviceSettings = loadServiceSettings(obj_manageServiceActionForm);
		m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_manageServiceActionForm, new ASC_ObjectHandlerImpl());
		return list_serviceSettings;
	}
	
	/**
	 * Copies the two known parameters into the given form, lowercased, and returns the full list
	 * for HMAC checking. Parameter IDs match ignoring case, other IDs are skipped, and if an ID
	 * repeats the last one wins.
	 */
	private List<TsaServiceSetting> loadServiceSettings(ASC_ManageServiceActionForm a_objManageServiceManagersForm)
			throws Exception
	{
		ASC_ConsoleDAO obj_consoleDAO = null;
		List<TsaServiceSetting> list_serviceSettings = null;
		try
		{
			obj_consoleDAO = new ASC_ConsoleDAO();
			list_serviceSettings = obj_consoleDAO.loadTSAServiceSettings();

			for (TsaServiceSetting a_objTsaSvcSettings : list_serviceSettings)
			{
				if (a_objTsaSvcSettings.getParameterId().equalsIgnoreCase(ASC_ManageServiceActionForm.REQUEST_POLICY_ID))
				{

					a_objManageServiceManagersForm.setTsaRequest(a_objTsaSvcSettings.getParameterValue()
							.toLowerCase());
				}
				else if (a_objTsaSvcSettings.getParameterId().equalsIgnoreCase(ASC_ManageServiceActionForm.LOG_TSA_TRANSACTIONS))
				{
					a_objManageServiceManagersForm.setLogTsaTransactions(a_objTsaSvcSettings.getParameterValue().toLowerCase());
				}
			}
		}
		catch (Exception e)
		{
			// Rethrown unchanged; the catch exists only so the finally block below releases the
			// DAO session on both paths.
			throw e;
		}
		finally
		{
			if (null != obj_consoleDAO)
			{
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		
		return list_serviceSettings;
	}
	
	public String preload() throws Exception
	{
		loadServiceManager();
		return ASC_ManageServiceActionForm.SM_PAGE;
	}

	/**
	 * Fills the page: address list as a request attribute, a default address, the settings, an
	 * HMAC warning and the service status. Any exception is logged, not thrown, so callers still
	 * return the page even if this step fails partway.
	 */
	private void loadServiceManager() throws Exception
	{
		ASC_ConsoleDAO obj_DAO = null;
		try
		{
			// DAO Object
			obj_DAO = new ASC_ConsoleDAO();

			// Load All Web Service Addresses
			List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
			request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

			// Select the first address if none is set
			if (ASC_Util.isNullOrEmpty(m_objManageServiceForm.getWebServiceAddress())
					&& list_WebServiceAddresses != null && list_WebServiceAddresses.size() > 0)
			{
				m_objManageServiceForm.setWebServiceAddress(list_WebServiceAddresses.get(0));
			}
			// This call opens and closes its own DAO, separate from obj_DAO above.
			List<TsaServiceSetting> list_serviceSettings = loadServiceSettings(m_objManageServiceForm);
			String str_hmacVerify = verifyHmacForObjectList(list_serviceSettings);
			
			// A null result shows no warning. "VERIFIED" is silent. The device connection error
			// gets its own message. Any other value gets the general HMAC warning. Both warning
			// cases set the form's hmac flag to "TRUE".
			if (str_hmacVerify != null)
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
					m_objManageServiceForm.setHmac("TRUE");
				}
			}

			// Update service status
			try
			{
				// A null address or "none" means no target and is shown as WSNotConnected; "ALL"
				// is shown as is without querying any service; any other address is queried.
				if (m_objManageServiceForm.getWebServiceAddress() != null
						&& !m_objManageServiceForm.getWebServiceAddress().equals("none"))
				{
					if (!m_objManageServiceForm.getWebServiceAddress().equals("ALL"))
					{
						ASC_CommonAction.ServiceStatus obj_serviceStatus = getServiceStatus(
								"TSA", m_objManageServiceForm.getWebServiceAddress(),
								m_objLogManager);
						m_objManageServiceForm.setWebServiceStatus(obj_serviceStatus.toString());
					}
					else
					{
						m_objManageServiceForm.setWebServiceStatus("ALL");
					}
				}
				else
				{
					m_objManageServiceForm.setWebServiceStatus(ServiceStatus.WSNotConnected.toString());
				}
			}
			catch (Exception ex)
			{
				m_objLogManager.logException(ex.getMessage(), ex);
				m_objManageServiceForm.setWebServiceStatus(ServiceStatus.WSNotConnected.toString());
			}
		}
		catch (Exception e)
		{
			m_objLogManager.logException(e.getMessage(), e);
		}
		finally
		{
			if (null != obj_DAO)
			{
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
	}

	public String update() throws Exception
	{
		if(!isValidToken())
		{
			return "notAuthorized";
		}
		// The snapshot must be taken before processUpdate so the record carries the state before
		// this change; the returned list is not needed here.
		loadBeforeStateXmlForServiceSettings();		
		HttpSession obj_session = request.getSession(false);

		int result = processUpdate(ASC_ManageServiceActionForm.MODULE_ID,
				ASC_ManageServiceActionForm.SUB_MODULE_ID, ASC_ManageServiceActionForm.UPDATE.toUpperCase(),
				m_objManageServiceForm, (String) obj_session.getAttribute("user"), new java.util.Date(),
				m_strBeforeStateXML, request);

		// Only a completed update reloads the page data; the pending and failed branches only set
		// a message, and any other result sets none.
		if (result == OPERATION_PENDING)
		{
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if (result == OPERATION_COMPLETED)
		{
			loadServiceManager();
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "service.updated.success");
		}
		else if (result == OPERATION_FAILED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "05013");
		}
		return ASC_ManageServiceActionForm.SM_PAGE;
	}

	public String startWebService() throws Exception
	{
		// Logged before the token check, so rejected requests also appear in the debug log.
		m_objLogManager.logDebug("Starting Tsa Service");
		if(!isValidToken())
		{
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		boolean b_operationFailed = false;

		// The status is put on the form before processUpdate, so the recorded form already holds
		// the outcome of the start attempt.
		String str_status = startService("TSA",
				m_objManageServiceForm.getWebServiceAddress()).toString();
		m_objManageServiceForm.setWebServiceStatus(str_status);
		loadBeforeStateXmlForServiceSettings();
		int result = processUpdate(ASC_ManageServiceActionForm.MODULE_ID,
				ASC_ManageServiceActionForm.SUB_MODULE_ID, "START",
				m_objManageServiceForm, (String) obj_session.getAttribute("user"), new java.util.Date(),
				m_strBeforeStateXML, request);

		// Success needs both a completed record and RUNNING, ignoring case. A completed record
		// with status STOPPED, or a pending result, falls into the failure branch as well.
		if (result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING"))
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.start.success");
		}
		else if (result == OPERATION_FAILED)
		{
			b_operationFailed = true;
		}
		else
		{
			b_operationFailed = true;
		}

		if (b_operationFailed)
		{
			if (m_objManageServiceForm.getWebServiceAddress().contains("localhost")
					|| m_objManageServiceForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "05021");
			}
			else
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "05010");
			}
		}

		// Runs on every path after the token check, so the page always gets fresh addresses and
		// status.
		loadServiceManager();
		return ASC_ManageServiceActionForm.SM_PAGE;
	}

	public String stopWebService() throws Exception
	{
		m_objLogManager.logDebug("Stoping Tsa Service");
		if(!isValidToken())
		{
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		boolean b_operationFailed = false;

		String str_status = stopService("TSA",
				m_objManageServiceForm.getWebServiceAddress()).toString();
		m_objManageServiceForm.setWebServiceStatus(str_status);
		loadBeforeStateXmlForServiceSettings();
		int result = processUpdate(ASC_ManageServiceActionForm.MODULE_ID,
				ASC_ManageServiceActionForm.SUB_MODULE_ID, "STOP",
				m_objManageServiceForm, (String) obj_session.getAttribute("user"), new java.util.Date(),
				m_strBeforeStateXML, request);

		// STOPPED is compared ignoring case, but WSNotConnected must match exactly; either one
		// counts as a successful stop when the record completed.
		if (result == OPERATION_COMPLETED
				&& (str_status.equalsIgnoreCase("STOPPED") || str_status
						.equals("WSNotConnected")))
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.stop.success");
		}
		else if (result == OPERATION_FAILED)
		{
			b_operationFailed = true;
		}
		else
		{
			b_operationFailed = true;
		}

		if (b_operationFailed)
		{
			// Local addresses get 05022 and remote ones 05011, by the same substring test used for
			// start.
			if (m_objManageServiceForm.getWebServiceAddress().contains("localhost")
					|| m_objManageServiceForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "05022");
			}
			else
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "05011");
			}
		}

		loadServiceManager();
		return ASC_ManageServiceActionForm.SM_PAGE;
	}

	public String restartWebService() throws Exception
	{
		m_objLogManager.logDebug("Re-Starting TSA service");
		if(!isValidToken())
		{
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		boolean b_operationFailed = false;

		String str_status = restartService("TSA",
				m_objManageServiceForm.getWebServiceAddress()).toString();
		m_objManageServiceForm.setWebServiceStatus(str_status);
		loadBeforeStateXmlForServiceSettings();
		int result = processUpdate(ASC_ManageServiceActionForm.MODULE_ID,
				ASC_ManageServiceActionForm.SUB_MODULE_ID, "RESTART", m_objManageServiceForm, (String) obj_session
						.getAttribute("user"), new java.util.Date(), m_strBeforeStateXML, request);

		// As with start, success needs a completed record and RUNNING; every other combination
		// reports failure.
		if (result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING"))
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.restart.success");
		}
		else if (result == OPERATION_FAILED)
		{
			b_operationFailed = true;
		}
		else
		{
			b_operationFailed = true;
		}

		if (b_operationFailed)
		{
			// Local addresses get 05023 and remote ones 05012.
			if (m_objManageServiceForm.getWebServiceAddress().contains("localhost")
					|| m_objManageServiceForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "05023");
			}
			else
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "05012");
			}
		}

		loadServiceManager();
		return ASC_ManageServiceActionForm.SM_PAGE;
	}

	/**
	 * Calls restartService on every configured address. RUNNING addresses go to list_success and all
	 * others to list_fauiler, and each list becomes a request attribute only when non-empty. The
	 * record uses status "ALL" and its result is not checked.
	 */
	public String restartAllWebService() throws Exception
	{
		m_objLogManager.logDebug("Restarting All TSA services");
		if(!isValidToken())
		{
			return "notAuthorized";
		}
		ASC_ConsoleDAO obj_DAO = null;
		try
		{
			// DAO Object
			obj_DAO = new ASC_ConsoleDAO();

			// Load All Web Service Addresses
			List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);

			ArrayList list_success = new ArrayList();
			ArrayList list_fauiler = new ArrayList();

			// Addresses are restarted one after another in list order. An exception from any
			// restart leaves the loop for the outer catch, so later addresses are skipped and no
			// record is written.
			for (String a_strServiceAddress : list_WebServiceAddresses)
			{
				ASC_CommonAction.ServiceStatus obj_serviceStatus = restartService("TSA",
						a_strServiceAddress);
				if (ASC_CommonAction.ServiceStatus.RUNNING == obj_serviceStatus)
				{
					list_success.add(a_strServiceAddress);
					continue;
				}
				list_fauiler.add(a_strServiceAddress);
			}

			if (list_success.size() > 0)
			{
				request.setAttribute("list_success", list_success);
			}
			if (list_fauiler.size() > 0)
			{
				request.setAttribute("list_fauiler", list_fauiler);
			}
			loadBeforeStateXmlForServiceSettings();
			// Set after the snapshot and before processUpdate, so the record shows "ALL" instead
			// of one address's status.
			m_objManageServiceForm.setWebServiceStatus("ALL");
			processUpdate(ASC_ManageServiceActionForm.MODULE_ID,
					ASC_ManageServiceActionForm.SUB_MODULE_ID, "RESTART_ALL", m_objManageServiceForm, (String) request
							.getSession(false).getAttribute("user"), new java.util.Date(), m_strBeforeStateXML, request);
		}
		catch (Exception e)
		{
			m_objLogManager.logException(e.getMessage(), e);
		}
		finally
		{
			if (null != obj_DAO)
			{
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		// Runs after the DAO above is closed and after any logged exception, so the page is
		// refilled even when the restarts failed.
		loadServiceManager();
		return ASC_ManageServiceActionForm.SM_PAGE;
	}
}
