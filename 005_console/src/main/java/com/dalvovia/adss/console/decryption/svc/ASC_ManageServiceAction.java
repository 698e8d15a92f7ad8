/*
 * Backs a console page that shows and controls the encryption service instances returned by the
 * DAO. preload loads the address list and settings, checks the HMAC of the signing and logging
 * settings, asks the chosen instance for its status, and snapshots the form as XML into
 * m_strBeforeStateXML. That field is assigned in this class only by preload. The start, stop,
 * restart, restart-all and update actions each check the request token and act through a service
 * manager client. Each records the change via processUpdate with that snapshot as the
 * before-state, and reports the outcome as a session message.
 */
package com.dalvovia.adss.console.decryption.svc;

import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_CommonForm;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.console.decryption.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.EncryptionServiceSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

/**
 * Implementing ValidationErrorAware lets the action choose which result is shown when validation
 * fails, instead of always using the default.
 */
public class ASC_ManageServiceAction extends ASC_CommonAction implements ValidationErrorAware
{
	private final ASC_LogManager m_objLogger = new ASC_LogManager( getClass() );
	
	/**
	 * Exposed through getModel, so submitted request parameters are bound onto this form, and
	 * every action method reads and writes it.
	 */
	private final ASC_ManageServiceForm m_objManageServiceForm;

	/**
	 * Result used after a validation failure; it stays "input" unless validate switches it for the
	 * update method.
	 */
	private String m_errorResult = "input";

	public ASC_ManageServiceAction()
	{
		m_objManageServiceForm = new ASC_ManageServiceForm();
	}

	@Override
	public ASC_CommonForm getModel()
	{
		return m_objManageServiceForm;
	}

	@Override
	public void validate()
	{
		// Requires a "method" request parameter; its value decides, below, which page a validation
		// failure returns to.
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
		// getSession(false) passes the existing session without creating one.
		m_objManageServiceForm.validate( this, request.getSession(false) );

		if (hasErrors())
		{
			// Only UPDATE is remapped, so a failed save re-renders the preload page; other methods
			// keep "input".
			switch (actionMethod)
			{
				case ASC_ManageServiceForm.UPDATE:

					m_errorResult = ASC_ManageServiceForm.PRELOAD;

					break;
			}

		}

	}

	@Override
	public String actionErrorOccurred(String currentResultName)
	{
		return m_errorResult;
	}

	public String preload() throws Exception
	{
		ASC_ManageServiceForm obj_manageServiceActionForm = m_objManageServiceForm;
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO();
		HttpSession obj_session = request.getSession(false);
		EncryptionServiceSetting obj_decryptionServiceSetting = null;

		// Settings are read before the address handling, but they are only scanned after it.
		Iterator iter_serviceIterator = objDAO.loadDecryptionServiceSettings().iterator();

		List list_temp = new ArrayList();
		List list_WebServiceAddresses = getWebServiceAddressesList(objDAO);

		// Published as a request attribute so the page can list the addresses to choose from.
		request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

		// A submitted address is kept. Otherwise the first listed address becomes the default, and
		// with an empty list the address stays as submitted.
		if ((obj_manageServiceActionForm.getWebServiceAddress() != null) && (!obj_manageServiceActionForm.getWebServiceAddress().equals("")))
		{
			obj_manageServiceActionForm.setWebServiceAddress(obj_manageServiceActionForm.getWebServiceAddress());
		}
		else if ((list_WebServiceAddresses != null) && (list_WebServiceAddresses.size() > 0))
		{
			obj_manageServiceActionForm.setWebServiceAddress((String) list_WebServiceAddresses.get(0));
		}

		// Only the STORE_DOCUMENT_LOG and REQUEST_SIGNATURE settings are collected for the HMAC
		// check. REQUEST_SIGNATURE also sets signRequest, and Boolean.valueOf gives true only for
		// "true" in any case.
		while (iter_serviceIterator.hasNext())
		{
			obj_decryptionServiceSetting = (EncryptionServiceSetting) iter_serviceIterator.next();
			if (obj_decryptionServiceSetting.getParameterId().equalsIgnoreCase(ASC_ManageServiceForm.STORE_DOCUMENT_LOG))
			{
				list_temp.add(obj_decryptionServiceSetting);
			}
			else if (obj_decryptionServiceSetting.getParameterId().equalsIgnoreCase(ASC_ManageServiceForm.REQUEST_SIGNATURE))
			{
				list_temp.add(obj_decryptionServiceSetting);
				obj_manageServiceActionForm.setSignRequest(Boolean.valueOf(obj_decryptionServiceSetting.getParameterValue()));
			}
		}

		String str_hmacVerify = verifyHmacForObjectList(list_temp);
		// A null result counts as no problem. Any other value besides "VERIFIED" raises a warning,
		// with a separate message for a PKCS11 device connection error. Setting hmac to "TRUE"
		// lets update repeat the warning when the form is saved.
		if ((str_hmacVerify != null) && (!str_hmacVerify.equals("VERIFIED")))
		{
			if (str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR"))
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			else
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
			obj_manageServiceActionForm.setHmac("TRUE");
		}

		try
		{
			// With a null address or "none" the status is WSNotConnected. With "ALL" the status is
			// "ALL" and no instance is queried. Otherwise the one instance is asked, and a null or
			// empty reply becomes WSNotConnected.
			if ((obj_manageServiceActionForm.getWebServiceAddress() != null) && (!obj_manageServiceActionForm.getWebServiceAddress().equals("none")))
			{
				String str_userCert = ( ( ASC_UserInfo ) obj_session.getAttribute( "UserInfoBean" ) ).getCertificate();
				if (!obj_manageServiceActionForm.getWebServiceAddress().equals("ALL"))
				{
					ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient( "ENCRYPTION", obj_manageServiceActionForm.getWebServiceAddress(), str_userCert );
					obj_smCient.setLogManager( m_objLogger );
					String str_serviceStats = obj_smCient.getServiceStatus();
					obj_manageServiceActionForm.setWebServiceStatus((str_serviceStats != null) && (!str_serviceStats.isEmpty()) ? str_serviceStats : "WSNotConnected");
				}
				else
				{
					obj_manageServiceActionForm.setWebServiceStatus("ALL");
				}
			}
			else
			{
				obj_manageServiceActionForm.setWebServiceStatus("WSNotConnected");
			}
		}
		catch (Exception ex)
		{
			m_objLogger.logException(ex.getMessage(), ex);
			obj_manageServiceActionForm.setWebServiceStatus("WSNotConnected");
		}

		// Taken after the status is set, so the snapshot includes it; later actions pass it to
		// processUpdate as the before-state.
		m_strBeforeStateXML = ASC_BeanToXML.createXML(obj_manageServiceActionForm, null);
		objDAO.clearSession();
		objDAO.closeSession();

		return ASC_ManageServiceForm.PRELOAD;
	}

	public String startWebService() throws Exception
	{
		// A failed token check returns "notAuthorized" before any service is contacted or any
		// change is recorded.
		if (!isValidToken())
		{
			return "notAuthorized";
		}

		ASC_ManageServiceForm obj_manageServiceActionForm = m_objManageServiceForm;
		HttpSession obj_session = request.getSession(false);
		String str_status = "";
		boolean b_operationFailed = false;

		String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
		// Uses the console package's ASC_ServiceManagerClient, not the common.svc client that
		// preload uses.
		com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient( "ENCRYPTION", obj_manageServiceActionForm.getWebServiceAddress(), str_userCert);
		str_status = obj_smCient.start();
		obj_manageServiceActionForm.setWebServiceStatus(str_status);
		// The START change is recorded whatever status the service returned; the status itself is
		// stored on the form first.
		int result = processUpdate( ASC_ManageServiceForm.MODULE_ID, ASC_ManageServiceForm.SUB_MODULE_ID, "START", obj_manageServiceActionForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		// Success needs both a completed operation and a status of RUNNING in any case. Both other
		// branches mark a failure, so any other combination is an error.
		if ((result == OPERATION_COMPLETED) && (str_status.equalsIgnoreCase("RUNNING")))
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.start.success");
		}
		else if (result == OPERATION_FAILED)
		{
			b_operationFailed = true;
		}
		else
			b_operationFailed = true;
		if (b_operationFailed)
		{
			if (obj_manageServiceActionForm.getWebServiceAddress() != null && ((obj_manageServiceActionForm.getWebServiceAddress().contains("localhost")) || (obj_manageServiceActionForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))))
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "09018");
			}
			else
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "09013");
			}
		}

		return ASC_ManageServiceForm.START_WEB_SERVICE;
	}

	public String stopWebService() throws Exception
	{
		if (!isValidToken())
		{
			return "notAuthorized";
		}

		ASC_ManageServiceForm obj_manageServiceActionForm = m_objManageServiceForm;
		HttpSession obj_session = request.getSession(false);
		String str_status = "";
		boolean b_operationFailed = false;

		String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
		com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient( "ENCRYPTION", obj_manageServiceActionForm.getWebServiceAddress(), str_userCert);
		str_status = obj_smCient.stop();
		obj_manageServiceActionForm.setWebServiceStatus(str_status);
		int result = processUpdate(ASC_ManageServiceForm.MODULE_ID, ASC_ManageServiceForm.SUB_MODULE_ID, "STOP", obj_manageServiceActionForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		// Stopping also counts as successful when the reply is exactly "WSNotConnected", as well
		// as "STOPPED" in any case.
		if ((result == OPERATION_COMPLETED) && ((str_status.equalsIgnoreCase("STOPPED")) || (str_status.equals("WSNotConnected"))))
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.stop.success");
		}
		else if (result == OPERATION_FAILED)
		{
			b_operationFailed = true;
		}
		else
			b_operationFailed = true;
		if (b_operationFailed)
		{
			// Same local or remote split as start, with codes 09019 and 09014.
			if (obj_manageServiceActionForm.getWebServiceAddress() != null && ((obj_manageServiceActionForm.getWebServiceAddress().contains("localhost")) || (obj_manageServiceActionForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))))
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "09019");
			}
			else
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "09014");
			}
		}
		return ASC_ManageServiceForm.STOP_WEB_SERVICE;
	}

	public String restartWebService() throws Exception
	{
		if (!isValidToken())
		{
			return "notAuthorized";
		}

		ASC_ManageServiceForm obj_manageServiceActionForm = m_objManageServiceForm;
		HttpSession obj_session = request.getSession(false);
		boolean b_operationFailed = false;
		String str_status = "";

		String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
		com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("ENCRYPTION", obj_manageServiceActionForm.getWebServiceAddress(), str_userCert);
		str_status = obj_smCient.restart();
		obj_manageServiceActionForm.setWebServiceStatus(str_status);
		int result = processUpdate(ASC_ManageServiceForm.MODULE_ID, ASC_ManageServiceForm.SUB_MODULE_ID, "RESTART", obj_manageServiceActionForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		// Same success rule as start: a completed operation and RUNNING.
		if ((result == OPERATION_COMPLETED) && (str_status.equalsIgnoreCase("RUNNING")))
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.restart.success");
		}
		else if (result == OPERATION_FAILED)
		{
			b_operationFailed = true;
		}
		else
			b_operationFailed = true;
		if (b_operationFailed)
		{
			// Local addresses get 09020, remote ones 09015.
			if (obj_manageServiceActionForm.getWebServiceAddress() != null && ((obj_manageServiceActionForm.getWebServiceAddress().contains("localhost")) || (obj_manageServiceActionForm.getWebServiceAddress().contains(InetAddress.getLocalHost().getHostName()))))
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "09020");
			}
			else
			{
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "09015");
			}
		}
		return ASC_ManageServiceForm.RESTART_WEB_SERVICE;
	}

	public String restartAllWebService() throws Exception
	{
		if (!isValidToken())
		{
			return "notAuthorized";
		}

		m_objLogger.logDebug("Restarting All Decryption services");

		ASC_ManageServiceForm obj_manageServiceActionForm = m_objManageServiceForm;
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		// The finally block closes the DAO session even if a restart or the audit call throws.
		try {
		String str_status = "";

		List list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
		List list_success = new ArrayList();
		List list_fauiler = new ArrayList();

		String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
		com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = null;
		// Each address is restarted in turn. A RUNNING reply in any case goes to the success list,
		// and anything else to the failure list. For example, three addresses answering RUNNING,
		// running, STOPPED give two successes and one failure.
		for (int i = 0; i < list_WebServiceAddresses.size(); i++)
		{
			obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient( "ENCRYPTION", (String) list_WebServiceAddresses.get(i), str_userCert);
			str_status = obj_smCient.restart();
			if (str_status.equalsIgnoreCase("RUNNING"))
			{
				list_success.add((String) list_WebServiceAddresses.get(i));
			}
			else
			{
				list_fauiler.add((String) list_WebServiceAddresses.get(i));
			}
		}
		// Each list is set as a request attribute only when it is non-empty, so the page can test
		// whether the attribute is present.
		if (list_success.size() > 0)
		{
			request.setAttribute("list_success", list_success);
		}
		if (list_fauiler.size() > 0)
		{
			request.setAttribute("list_fauiler", list_fauiler);
		}
		obj_manageServiceActionForm.setWebServiceStatus("ALL");
		// Recorded as RESTART_ALL. The processUpdate result is not checked, so no success or error
		// message is set here.
		processUpdate(ASC_ManageServiceForm.MODULE_ID, ASC_ManageServiceForm.SUB_MODULE_ID, "RESTART_ALL", obj_manageServiceActionForm, (String) request.getSession(false).getAttribute("user"), new Date(), m_strBeforeStateXML, request);
		} finally {
		obj_DAO.clearSession();
		obj_DAO.closeSession();
		}
		// Runs after the finally block; preload uses its own DAO and refreshes the status and the
		// before-state snapshot.
		return preload();
	}

	/**************************************************************************************************************
	 * This Method is called when user clicks on Save button of Manage Service Page. <br>
	 * Method records the update of the service settings submitted from the page.<br>
	 **************************************************************************************************************/

	public String update() throws Exception
	{

		if (!isValidToken())
		{
			return "notAuthorized";
		}

		ASC_ManageServiceForm obj_manageServiceActionForm = m_objManageServiceForm;
		HttpSession obj_session = request.getSession(false);

		// hmac is set to "TRUE" by preload and comes back with the submitted form, so a failed
		// HMAC check is warned about again on save.
		if (obj_manageServiceActionForm.getHmac().equals("TRUE"))
		{
			ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
		}

		// The action name is the UPDATE constant in upper case, which keeps it consistent with the
		// START and STOP names.
		int result = processUpdate(ASC_ManageServiceForm.MODULE_ID, ASC_ManageServiceForm.SUB_MODULE_ID, ASC_ManageServiceForm.UPDATE.toUpperCase(), obj_manageServiceActionForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		// A pending result gets the dual-control message. Any result other than pending, completed
		// or failed sets no message.
		if (result == OPERATION_PENDING)
		{
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		}
		else if (result == OPERATION_COMPLETED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "service.updated.success");
		}
		else if (result == OPERATION_FAILED)
		{
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "09016");
		}

		// The session's "warning_message" attribute is removed unless the save failed.
		if ((obj_session.getAttribute("warning_message") != null) && (result != OPERATION_FAILED))
		{
			obj_session.removeAttribute("warning_message");
		}

		return ASC_ManageServiceForm.UPDATE;
	}

}
