/*
 * Console actions for an OCSP repeater service: load its stored settings into a form, save
 * changes, and start, stop or restart the service at one or every recorded address. Each request
 * shares one form object, which validate, preload and the control methods read and write. preload
 * must run before the control methods so that m_strBeforeStateXML holds a snapshot of the form.
 * Every change is passed to processUpdate together with that snapshot, the session user and the
 * current time. The result of processUpdate, and for control calls the status returned by the
 * remote service manager, decide which message is put in the session.
 */
package com.dalvovia.adss.console.ocsprepeater.svc;

import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_TestingOcspUrlThread;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.console.ocsprepeater.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.OcspRepeaterServiceSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

public class ASC_ManageOcspRepeaterAction extends ASC_CommonAction implements ValidationErrorAware {

	/**
	 * Passed to the status-query client in preload so that it logs through this action's logger.
	 */
	ASC_LogManager											m_objLogger					= new ASC_LogManager(this.getClass());
	/**
	 * Created once in the constructor and returned by getModel, so validation and the action
	 * methods all work on the same instance.
	 */
	private final ASC_ManageOcspRepeaterActionForm	m_objManageServiceForm;
	/**
	 * Result name handed back on validation errors. It stays "input" unless validate switches it
	 * for the update method.
	 */
	private String											m_errorResult				= "input";

	public ASC_ManageOcspRepeaterAction() {
		m_objManageServiceForm = new ASC_ManageOcspRepeaterActionForm();
	}

	@Override
	public String actionErrorOccurred(final String currentResultName) {
		// Ignores the result Struts proposes and returns whatever validate chose, which is either
		// "input" or "preload".
		return m_errorResult;
	}

	@Override
	public void validate() {
		try {
			// The requested method name picks the error result below. Any exception raised here or
			// in the form's validate is only logged, so the default "input" result is kept.
			final String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
			m_objManageServiceForm.validate(this, request.getSession(false));
			if(hasErrors()) {
				// Only "update" is redirected. A failed update goes back through preload, which
				// reloads the address list and service status the page needs. Every other method
				// keeps "input".
				switch (actionMethod) {
					case "update":
						m_objManageServiceForm.setMethod("preload");
						m_errorResult = "preload";
						break;
				}
			}
		} catch (Exception ex) {
			m_objLogger.logException(ex.getMessage(), ex);
		}
	}

	@Override
	public ASC_ManageOcspRepeaterActionForm getModel() {
		// Returns the one form instance built in the constructor.
		return m_objManageServiceForm;
	}

	/**
	 * Description : Fetch from DB list of addresses of services
	 * installed in all the instances
	 *
	 *
	 * @throws Exception
	 */
	public List getInstanceAddresses() throws Exception {
		// A new DAO is made for each call, and its session is cleared and closed in finally
		// whether the lookup succeeds or throws. The exception is logged and then rethrown to the
		// caller.
		ASC_ConsoleDAO objDAO = new ASC_ConsoleDAO();
		try {
			return getWebServiceAddressesList(objDAO);
		} catch (final Exception e) {
			m_objLogger.logException(e.getMessage(), e);
			throw e;
		} finally {
			objDAO.clearSession();
			objDAO.closeSession();
		}
	}

	/**
	 * Description : load current configurations from database into form fields.
	 *
	 *
	 * @throws Exception
	 */
	@SuppressWarnings({
		"rawtypes", "unchecked"
	})
	public String preload() throws Exception {
		final HttpSession obj_session = request.getSession(false);
		String str_hmacResult = null;
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try {
			// The list is stored as a request attribute so the page can offer the addresses to
			// choose from.
			List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
			request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
			// Defaults the target to the first recorded address only when the form has none yet,
			// so an address the user already chose is kept.
			if(ASC_Util.isNullOrEmpty(m_objManageServiceForm.getOcspRepeaterAddress()) && list_WebServiceAddresses != null
					&& list_WebServiceAddresses.size() > 0) {
				m_objManageServiceForm.setOcspRepeaterAddress(list_WebServiceAddresses.get(0));
			}

			// start Detect web service status
			try {
				// A null address or "none" gives "WSNotConnected" without any remote call. "ALL"
				// sets the status to "ALL", also with no call. Any other value asks the service
				// manager at that address for its live status.
				if(!(m_objManageServiceForm.getOcspRepeaterAddress() == null || m_objManageServiceForm.getOcspRepeaterAddress().equals("none"))) {
					String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
					if(!m_objManageServiceForm.getOcspRepeaterAddress().equals("ALL")) {
						// Status queries use the common.svc client class, while the start, stop
						// and restart methods use the console package's client of the same simple
						// name.
						ASC_ServiceManagerClient obj_serviceManagerCient = new ASC_ServiceManagerClient("OCSP_REPEATER", m_objManageServiceForm.getOcspRepeaterAddress(), str_userCert);
						obj_serviceManagerCient.setLogManager(m_objLogger);
						m_objManageServiceForm.setOcspRepeaterManagerStatus(obj_serviceManagerCient.getServiceStatus());
					} else {
						m_objManageServiceForm.setOcspRepeaterManagerStatus("ALL");
					}
				} else {
					m_objManageServiceForm.setOcspRepeaterManagerStatus("WSNotConnected");
				}
			} catch (Exception excrl) {
				m_objLogger.logException(excrl.getMessage(), excrl);
				// If the status query fails, the error is logged and the page shows
				// "WSNotConnected"; loading the settings still goes ahead.
				m_objManageServiceForm.setOcspRepeaterManagerStatus("WSNotConnected");
			} // end Detect web service status
				// list of OcspRepeater Setting
			List list_serviceSettings = obj_DAO.loadOcspRepeaterSetting();

			// A null result or "VERIFIED" adds no warning. An empty string or
			// "PKCS11_DEVICE_CONNECTION_ERROR" gives the "unavailable" warning, and any other
			// value gives the general HMAC warning. Both warning cases set the form's hmac flag to
			// "TRUE".
			str_hmacResult = verifyHmacForObjectList(list_serviceSettings);
			if(str_hmacResult != null && !str_hmacResult.equals("VERIFIED")) {
				if(str_hmacResult.equalsIgnoreCase("") || str_hmacResult.equalsIgnoreCase("PKCS11_DEVICE_CONNECTION_ERROR")) {
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
				} else {
					ASC_WebUtil.setActionMessage(obj_session, "WARNING_MESSAGE", "manage.warning.hmac");
				}
				m_objManageServiceForm.setHmac("TRUE");
			}
			if(list_serviceSettings != null && list_serviceSettings.size() > 0) {
				Iterator it = list_serviceSettings.iterator();
				// Each row is matched on its parameter id, ignoring case, and rows with unknown
				// ids are skipped. If an id appears twice, the later row overwrites the earlier
				// one.
				while (it.hasNext()) {
					OcspRepeaterServiceSetting obj_serviceSetting = (OcspRepeaterServiceSetting) it.next();
					if("OCSP_REQUEST_HANDLING".equalsIgnoreCase(obj_serviceSetting.getParameterId())) {
						m_objManageServiceForm.setOcspRequestHandling(obj_serviceSetting.getParameterValue());
					} else if("VERIFY_REQUEST_SIGNER".equalsIgnoreCase(obj_serviceSetting.getParameterId())) {
						// The boolean settings are true only for "TRUE" in any case. For example,
						// "true" gives true, while "yes", an empty value or null gives false.
						if ("TRUE".equalsIgnoreCase(obj_serviceSetting.getParameterValue())) {
							m_objManageServiceForm.setVerifyOcspRequestSigner(true);
						} else {
							m_objManageServiceForm.setVerifyOcspRequestSigner(false);
						}
					} else if("LOG_OCSP_TRANSACTIONS".equalsIgnoreCase(obj_serviceSetting.getParameterId())) {
						if("TRUE".equalsIgnoreCase(obj_serviceSetting.getParameterValue())) {
							m_objManageServiceForm.setLogOcspTransactions(true);
						} else {
							m_objManageServiceForm.setLogOcspTransactions(false);
						}
					} else if("ENABLE_OCSP_RELAY".equalsIgnoreCase(obj_serviceSetting.getParameterId())) {
						if ("TRUE".equalsIgnoreCase(obj_serviceSetting.getParameterValue())) {
							m_objManageServiceForm.setEnableOcspRelay(true);
						} else {
							m_objManageServiceForm.setEnableOcspRelay(false);
						}
					}else if("ENABLE_OCSP_RELAY_LOCATOR".equalsIgnoreCase(obj_serviceSetting.getParameterId())) {
						if ("TRUE".equalsIgnoreCase(obj_serviceSetting.getParameterValue())) {
							m_objManageServiceForm.setEnableOcspRelayLocator(true);
						} else {
							m_objManageServiceForm.setEnableOcspRelayLocator(false);
						}
					}else if("OCSP_RELAY_RESPONDER_ADDRESS".equalsIgnoreCase(obj_serviceSetting.getParameterId())) {
						m_objManageServiceForm.setOcspRelayResponderAddress(obj_serviceSetting.getParameterValue());
					}  
				}
			}
			// Snapshots the fully loaded form as XML. The later update and control calls pass this
			// to processUpdate as the state before the change, so it must come after all setters
			// above.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageServiceForm, new ASC_ObjectHandlerImpl());
		} catch(Exception e) {
			throw e;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return "preload";
	}

	/**
	 * Description : Update configurations of service
	 * with provided parameters in form fields
	 *
	 *
	 * @throws Exception
	 */
	public String update() throws Exception {
		// The token is checked before anything is logged or written. An invalid token returns
		// "notAuthorized" and the form is left untouched.
		if(!isValidToken()) {
			return "notAuthorized";
		}
		m_objLogger.logInfo("Updating OCSP Repeater Setting");
		HttpSession obj_session = request.getSession(false);
		int result = processUpdate("ADSS.Module.OCSP_REPEATER", "ADSS.SubModule.OCSP_REPEATER.SERVICE_MANAGER", "update".toUpperCase(), m_objManageServiceForm, (String) obj_session.getAttribute("user"),
				new Date(), m_strBeforeStateXML, request);
		// Completed, pending and failed each map to their own session message. Any other result
		// sets no message. Whatever the result, the method returns "restartOCSPService".
		if(result == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "service.updated.success");
		} else if(result == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if(result == OPERATION_FAILED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "32001");
		}
		return "restartOCSPService";
	}

	/**
	 * Description : send start service request to Remote web service manager
	 *
	 *
	 * @throws Exception
	 */
	public String startOCSPService() throws Exception {
		m_objLogger.logInfo("Starting OCSP Repeater");
		// The start message is logged before the token check, but an invalid token returns before
		// any remote call is made.
		if(!isValidToken())
			return "notAuthorized";
		HttpSession obj_session = request.getSession(false);
		String str_status;
		boolean b_operationFailed = false;
		String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
		com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("OCSP_REPEATER", m_objManageServiceForm.getOcspRepeaterAddress(), str_userCert);
		// The remote start runs before processUpdate, so the status it returns is stored in the
		// form and passed to processUpdate together with that form.
		str_status = obj_smCient.start();
		m_objManageServiceForm.setOcspRepeaterManagerStatus(str_status);
		int result = processUpdate("ADSS.Module.OCSP_REPEATER", "ADSS.SubModule.OCSP_REPEATER.SERVICE_MANAGER", "START", m_objManageServiceForm, (String) obj_session.getAttribute("user"), new Date(),
				m_strBeforeStateXML, request);
		// Success needs both a completed update and a status of "RUNNING" (any case). Every other
		// result, a pending update included, counts as failed.
		if(result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING")) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.start.success");
		} else if(result == OPERATION_FAILED) {
			b_operationFailed = true;
		} else {
			b_operationFailed = true;
		}
		if(b_operationFailed) {
			// Picks the error code from the target address. For example, an address containing
			// "localhost" or this host's own name gives "32015", and any other address gives
			// "32002".
			if(!m_objManageServiceForm.getOcspRepeaterAddress().contains("localhost") && !m_objManageServiceForm.getOcspRepeaterAddress().contains(InetAddress.getLocalHost().getHostName()))
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "32002");
			else
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "32015");
		}
		return "startOCSPService";
	}

	/**
	 * Description : Send stop service request to Remote web service manager
	 *
	 *
	 * @throws Exception
	 */
	public String stopOCSPService() throws Exception {
		m_objLogger.logInfo("Stopping OCSP Repeater");
		if(!isValidToken())
			return "notAuthorized";
		HttpSession obj_session = request.getSession(false);
		String str_status;
		boolean b_operationFailed = false;
		String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
		com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("OCSP_REPEATER", m_objManageServiceForm.getOcspRepeaterAddress(), str_userCert);
		// Same sequence as startOCSPService, except that success needs the status "STOPPED" and
		// the result name differs.
		str_status = obj_smCient.stop();
		m_objManageServiceForm.setOcspRepeaterManagerStatus(str_status);
		int result = processUpdate("ADSS.Module.OCSP_REPEATER", "ADSS.SubModule.OCSP_REPEATER.SERVICE_MANAGER", "STOP", m_objManageServiceForm, (String) obj_session.getAttribute("user"), new Date(),
				m_strBeforeStateXML, request);
		if(result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("STOPPED")) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.stop.success");
		} else if(result == OPERATION_FAILED) {
			b_operationFailed = true;
		} else {
			b_operationFailed = true;
		}
		if(b_operationFailed) {
			if(!m_objManageServiceForm.getOcspRepeaterAddress().contains("localhost") && !m_objManageServiceForm.getOcspRepeaterAddress().contains(InetAddress.getLocalHost().getHostName()))
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "32002");
			else
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "32015");
		}
		return "stopWebService";
	}

	/**
	 * Description : Send restart service request to Remote web service manager
	 *
	 *
	 * @throws Exception
	 */
	public String restartOCSPService() throws Exception {
		// Same sequence as startOCSPService, but calls restart and expects "RUNNING". The log line
		// is written at debug level here.
		m_objLogger.logDebug("Restarting OCSP Repeater");
		if(!isValidToken())
			return "notAuthorized";
		HttpSession obj_session = request.getSession(false);
		String str_status;
		boolean b_operationFailed = false;
		String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
		com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("OCSP_REPEATER", m_objManageServiceForm.getOcspRepeaterAddress(), str_userCert);
		str_status = obj_smCient.restart();
		m_objManageServiceForm.setOcspRepeaterManagerStatus(str_status);
		int result = processUpdate("ADSS.Module.OCSP_REPEATER", "ADSS.SubModule.OCSP_REPEATER.SERVICE_MANAGER", "RESTART", m_objManageServiceForm, (String) obj_session.getAttribute("user"), new Date(),
				m_strBeforeStateXML, request);
		if(result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING")) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.restart.success");
		} else if(result == OPERATION_FAILED) {
			b_operationFailed = true;
		} else {
			b_operationFailed = true;
		}
		if(b_operationFailed) {
			if(!m_objManageServiceForm.getOcspRepeaterAddress().contains("localhost") && !m_objManageServiceForm.getOcspRepeaterAddress().contains(InetAddress.getLocalHost().getHostName()))
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "32002");
			else
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "32015");
		}
		return "restartOCSPService";
	}

	/**
	 * Description : Send restart service request to all web service managers installed in all the instances.
	 *
	 *
	 * @throws Exception
	 */
	public String restartAllWebService() throws Exception {
		m_objLogger.logDebug("Restarting All OCSP services");
		if(!isValidToken())
			return "notAuthorized";
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = new ASC_ConsoleDAO();
		try {
			// Addresses are read fresh from the database rather than taken from the form, and the
			// DAO session is closed in finally.
			List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
			ArrayList list_success = new ArrayList();
			ArrayList list_fauiler = new ArrayList();
			String str_status;
			String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
			// Services are restarted one after another, each through its own client. An address
			// counts as a success only when restart returns "RUNNING", ignoring case; any other
			// status puts it in the failure list.
			for (int i = 0; i < list_WebServiceAddresses.size(); i++) {
				com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("OCSP_REPEATER", list_WebServiceAddresses.get(i), str_userCert);
				str_status = obj_smCient.restart();
				if(str_status.equalsIgnoreCase("RUNNING")) {
					list_success.add(list_WebServiceAddresses.get(i));
				} else {
					list_fauiler.add(list_WebServiceAddresses.get(i));
				}
			}
			// Each list is set as a request attribute only when it has entries, so the page sees
			// no attribute at all instead of an empty list.
			if(list_success.size() > 0) {
				request.setAttribute("list_success", list_success);
			}

			if(list_fauiler.size() > 0) {
				request.setAttribute("list_fauiler", list_fauiler);
			}
			// Records "ALL" as the status so the processUpdate call logs a bulk restart. The
			// result of processUpdate is not checked, and no session message is set.
			m_objManageServiceForm.setOcspRepeaterManagerStatus("ALL");
			processUpdate("ADSS.Module.OCSP_REPEATER", "ADSS.SubModule.OCSP_REPEATER.SERVICE_MANAGER", "RESTART_ALL", m_objManageServiceForm, (String) request.getSession(false).getAttribute("user"), new Date(),
					m_strBeforeStateXML, request);
		} catch(Exception e) {
			throw e;
		} finally {
			obj_DAO.clearSession();
			obj_DAO.closeSession();
		}
		return "restartService";
	}

	/**
	 * Description : Start a test request to the given OCSP service address in a background thread.
	 *
	 *
	 * @throws Exception
	 */
	public String Testocspresponder() throws Exception {
		final HttpSession obj_session = request.getSession(false);
		// Stores the form's service URL and the "service" request parameter in the session so they
		// can be read after this request has returned.
		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL", m_objManageServiceForm.getServiceURL());

		obj_session.removeAttribute("service");
		obj_session.setAttribute("service", request.getParameter("service"));

		// The test runs on its own thread with the form, the "urlAddress" parameter and the
		// session. The method returns "test_url" at once without waiting for the thread to finish.
		final ASC_TestingOcspUrlThread objTestingOcspUrlThread = new ASC_TestingOcspUrlThread(m_objManageServiceForm, request.getParameter("urlAddress"), obj_session);
		objTestingOcspUrlThread.start();

		return "test_url";
	}

}
