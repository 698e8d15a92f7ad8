/*
 * Struts action behind the console page that edits the RAS service settings and starts, stops or
 * restarts RAS service endpoints. Each public action method opens its own ASC_ConsoleDAO, does its
 * work, refills the shared form (the model from getModel) through loadServiceSettings, and clears
 * and closes the DAO session in its finally block. preload and update ask the chosen endpoint for
 * its status. The start, stop and restart methods send a command to an endpoint and then record
 * the action through processUpdate, passing m_strBeforeStateXML as the prior state. validate sends
 * a failed update back to the service page with its dropdowns reloaded.
 */
package com.dalvovia.adss.console.ras.svc;

import com.dalvovia.adss.client.api.util.Util;
import com.dalvovia.adss.common.enums.ras.ASC_RasServiceSettingsEnum;
import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_LabelValueBean;
import com.dalvovia.adss.console.ASC_PurposeEnum;
import com.dalvovia.adss.console.ASC_TestingServiceUrlThread;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.console.ras.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.RasServiceSetting;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_Util;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.dalvovia.common.meta.calta.HouseKeeper;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * This class handles the management of the RAS service.
 */
public class ASC_ManageServiceAction extends ASC_CommonAction implements ValidationErrorAware {

	/**
	 * Shared logger for debug and exception output; preload and update also hand it to the status
	 * client so that client's messages go to the same log.
	 */
	private static final ASC_LogManager m_objLogManager = new ASC_LogManager(ASC_ManageServiceAction.class);
	/**
	 * ASC_ManageServiceForm
	 */
	private final ASC_ManageServiceForm m_objManageServiceForm;
	/**
	 * Result name returned by actionErrorOccurred; it starts as "input" and validate changes it to
	 * "smPage" only when the update method fails validation.
	 */
	private String m_errorResult = "input";
	
	/**
	 * constructor
	 */
	public ASC_ManageServiceAction() {
		super();
		// Created once per action instance; request parameters bind into this object, and every
		// action method reads and writes the same form.
		m_objManageServiceForm = new ASC_ManageServiceForm();
	}

	/**
	 * @return the service management form
	 */
	@Override
	public ASC_ManageServiceForm getModel() {
		// Returning the shared instance lets the framework write request values straight into the
		// form the action methods use.
		return m_objManageServiceForm;
	}

	/**
	 * show Error.
	 *
	 * @param result
	 * @return the result to show on validation errors
	 */
	@Override
	public String actionErrorOccurred(final String result) {
		// The incoming result is ignored; the value comes from m_errorResult, which validate may
		// already have changed for a failed update.
		return m_errorResult;
	}

	/**
	 * validation
	 *
	 */
	@Override
	public void validate() {
		// The request is expected to carry a "method" parameter naming the target action method,
		// because its value is read directly.
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
		// Form-level checks add their errors to this action; the session is looked up without
		// creating a new one.
		m_objManageServiceForm.validate(this, request.getSession(false));
		if (this.hasErrors()) {
			// Only "update" gets special handling; for any other method a validation error keeps
			// the default "input" result.
			switch (actionMethod) {
				case "update":
				// The dropdown lists and stored settings are reloaded so the service page can be
				// shown again with the user's entries and the error messages.
				m_objManageServiceForm.setMethod("update");
				try {
					this.loadAvaialbleDropdownLists(m_objManageServiceForm);
				} catch (Exception ex) {
					// A reload failure is only logged, so the error page is still shown rather
					// than replaced by an exception.
					Logger.getLogger(ASC_ManageServiceAction.class.getName()).log(Level.SEVERE, null, ex);
				}
				m_errorResult = "smPage";
			}
		}
	}

	/**
	 * Preload method for the details of service.
	 *
	 * @return the service management page
	 * @throws Exception
	 */
	public String preload() throws Exception {
		// Declared outside the try so the finally block can close whichever DAO was actually
		// opened.
		ASC_ConsoleDAO obj_DAO = null;
		String str_userCert;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			HttpSession obj_session = request.getSession(false);
			List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
			// The known endpoint addresses are exposed as a request attribute for the address
			// dropdown.
			request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
			//preferences of web service address if any.
			if (m_objManageServiceForm.getWebServiceAddress() != null
					&& !m_objManageServiceForm.getWebServiceAddress().equals("")) {
				// An address already in the form is kept. With no address, the first listed
				// address becomes the default, and with an empty or null list the address stays
				// unset.
				m_objManageServiceForm.setWebServiceAddress(m_objManageServiceForm.getWebServiceAddress());
			} else if (list_WebServiceAddresses != null && list_WebServiceAddresses.size() > 0) {
				m_objManageServiceForm.setWebServiceAddress(list_WebServiceAddresses.get(0));
			}
			// Settings are loaded before the XML snapshot below so the recorded before-state
			// includes them.
			this.loadServiceSettings(m_objManageServiceForm, obj_DAO, request, obj_session);
			// The logged-in user's certificate, taken from the session's UserInfoBean, is given to
			// the service manager client for the status request.
			str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();    //requesting service endpoint's status.

			try {
				m_objLogManager.logDebug("Web Service Address : " + m_objManageServiceForm.getWebServiceAddress());
				// Status choice: a null or "none" address gives "WSNotConnected", the
				// pseudo-address "ALL" gives "ALL" with no remote call, and any other address is
				// queried live.
				if (m_objManageServiceForm.getWebServiceAddress() != null && !m_objManageServiceForm.getWebServiceAddress().equals("none")) {
					if (!m_objManageServiceForm.getWebServiceAddress().equals("ALL")) {
						ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient("RAS", m_objManageServiceForm.getWebServiceAddress(), str_userCert);
						obj_smCient.setLogManager(m_objLogManager);
						m_objManageServiceForm.setWebServiceStatus(obj_smCient.getServiceStatus());
					} else {
						m_objManageServiceForm.setWebServiceStatus("ALL");
					}
				} else {
					m_objManageServiceForm.setWebServiceStatus("WSNotConnected");
				}
			} catch (Exception ex) {
				// Any failure while asking for the status is logged and shown as "WSNotConnected"
				// instead of failing the page.
				m_objLogManager.logException(ex.getMessage(), ex);
				m_objManageServiceForm.setWebServiceStatus("WSNotConnected");
			}
			// XML snapshot of the fully loaded form; the update, start, stop and restart methods
			// pass it to processUpdate as the before-state.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageServiceForm, new ASC_ObjectHandlerImpl());
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				// clearSession then closeSession release the DAO session whether the work above
				// succeeded or threw; the same pattern ends every action method here.
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return "smPage";
	}

	/**
	 * update service for ws address and status.
	 *
	 * @return the preload result
	 */
	public String update() throws Exception {
		// Returns "notAuthorized" before any setting is read or written when isValidToken fails.
		if (!isValidToken()) {
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			// The hmac field holds the verification result that loadServiceSettings stored in the
			// form. A "TAMPERED" or "PKCS11_DEVICE_CONNECTION_ERROR" value raises the matching
			// warning again on update.
			if (m_objManageServiceForm.getHmac().equals("TAMPERED")) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
			} else if (m_objManageServiceForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
			}
			// With SSL turned off, the certificate choice is blanked so no certificate is saved
			// with the settings.
			if (!m_objManageServiceForm.isCommunicateOverSSL()) {
				m_objManageServiceForm.setSslCertificate("");
			}

			// The push password is processed only when push notifications are on and a value was
			// submitted.
			if(m_objManageServiceForm.isEnableRASPushNotifications() && !ASC_Util.isNullOrEmpty(m_objManageServiceForm.getPushNotificationServerPassword())) {
				// we need to encode the value
				String str_pushNotificationPass = HouseKeeper.getHouseRecord(ASC_RasServiceSettingsEnum.PUSH_SERVER_KEY.name(), "SECURE_INFO");
				// loadServiceSettings shows the stored key in its encoded form. If the submitted
				// value equals that encoded form, it is the unchanged stored value and is left
				// alone. Otherwise, or when no key is stored, the entry is passed through
				// HouseKeeper.record and encodeToString before saving.
				if (ASC_Util.isNullOrEmpty(str_pushNotificationPass) || !(m_objManageServiceForm.getPushNotificationServerPassword().equals(ASC_Util.encodeToString(HouseKeeper.record(str_pushNotificationPass.getBytes()))))) {
					m_objManageServiceForm.setPushNotificationServerPassword(ASC_Util.encodeToString(HouseKeeper.record(m_objManageServiceForm.getPushNotificationServerPassword().getBytes())));
				}
			}

			if (!ASC_Util.isNullOrEmpty(m_objManageServiceForm.getClientSecretProxy())) {
				// we need to encode the value
				String str_clientSecretProxy = HouseKeeper.getHouseRecord(ASC_RasServiceSettingsEnum.RAS_CLIENT_SECRET.name(), "SECURE_INFO");
				// Same rule as the push password: a value equal to the encoded stored client
				// secret is kept as is, and any other value is passed through HouseKeeper.record
				// and encodeToString.
				if (ASC_Util.isNullOrEmpty(str_clientSecretProxy) || !(m_objManageServiceForm.getClientSecretProxy().equals(ASC_Util.encodeToString(HouseKeeper.record(str_clientSecretProxy.getBytes()))))) {
					m_objManageServiceForm.setClientSecretProxy(ASC_Util.encodeToString(HouseKeeper.record(m_objManageServiceForm.getClientSecretProxy().getBytes())));
				}
			}
			// Records the change under the RAS service-manager submodule with action "UPDATE", the
			// session user, the current time and the before-state XML.
			int result = this.processUpdate("ADSS.Module.RAS_SERVICE", "ADSS.SubModule.RAS_SERVICE.SERVICE_MANAGER", "update".toUpperCase(), m_objManageServiceForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
			// Pending, completed and failed results each set one message; any other value sets
			// none.
			if (result == OPERATION_PENDING) {
				ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
			} else if (result == OPERATION_COMPLETED) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "service.updated.success");
			} else if (result == OPERATION_FAILED) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "33008");
			}
			// A leftover warning_message in the session is cleared unless the update failed.
			if (obj_session.getAttribute("warning_message") != null && result != OPERATION_FAILED) {
				obj_session.removeAttribute("warning_message");
			}
			// Same status choice as in preload, but here a failure is only logged and the form
			// keeps the status it was submitted with.
			try {
				//requesting service endpoint's status.
				String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
				if (m_objManageServiceForm.getWebServiceAddress() != null && !m_objManageServiceForm.getWebServiceAddress().equals("none")) {
					if (!m_objManageServiceForm.getWebServiceAddress().equals("ALL")) {
						ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient("RAS", m_objManageServiceForm.getWebServiceAddress(), str_userCert);
						obj_smCient.setLogManager(m_objLogManager);
						m_objManageServiceForm.setWebServiceStatus(obj_smCient.getServiceStatus());
					} else {
						m_objManageServiceForm.setWebServiceStatus("ALL");
					}
				} else {
					m_objManageServiceForm.setWebServiceStatus("WSNotConnected");
				}
			} catch (Exception ex) {
				m_objLogManager.logException("Exception", ex);
			}

			// Lists and settings are reloaded from the database after saving so the next view
			// shows what was actually stored.
			List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
			request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
			this.loadServiceSettings(m_objManageServiceForm, obj_DAO, request, obj_session);
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return "preload";
	}
	/**
	 * Rebuilds the page state after a failed update, using its own DAO, which it closes. It
	 * applies the same address defaulting as preload and loads the settings, but it does not query
	 * endpoint status or take an XML snapshot.
	 */
	private void loadAvaialbleDropdownLists(ASC_ManageServiceForm a_objServiceForm) throws Exception {
		List list_WebServiceAddresses;
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO;
		obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
			request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
			if (a_objServiceForm.getWebServiceAddress() != null&& !a_objServiceForm.getWebServiceAddress().equals("")) {
				a_objServiceForm.setWebServiceAddress(a_objServiceForm.getWebServiceAddress());
			} else if (list_WebServiceAddresses != null && list_WebServiceAddresses.size() > 0) {
				a_objServiceForm.setWebServiceAddress((String) list_WebServiceAddresses.get(0));
			}
			this.loadServiceSettings(a_objServiceForm, obj_DAO, request, obj_session);
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}

	}

	/**
	 * start the RAS service.
	 *
	 * @return the start result
	 * @throws Exception
	 */
	public String startWebService() throws Exception {
		// Token validity is checked after this debug line, so an unauthorized attempt is still
		// logged.
		m_objLogManager.logDebug("Starting ras service");
		if (!isValidToken()) {
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			boolean b_operationFailed = false;
			String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
			// Uses the console package's ASC_ServiceManagerClient, a different class from the
			// imported common one used for status queries; start returns the endpoint's status
			// after the command.
			com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("RAS", m_objManageServiceForm.getWebServiceAddress(), str_userCert);
			String str_status = obj_smCient.start();
			// The new status is put on the form before processUpdate, so the recorded form carries
			// it.
			m_objManageServiceForm.setWebServiceStatus(str_status);
			List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
			request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
			int result = this.processUpdate("ADSS.Module.RAS_SERVICE", "ADSS.SubModule.RAS_SERVICE.SERVICE_MANAGER", "START", m_objManageServiceForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
			// Success needs a completed record and a "RUNNING" status (any case). A pending result
			// or any other status counts as failure.
			if (result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING")) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.start.success");
			} else {
				b_operationFailed = true;
			}
			if (b_operationFailed) {
				if (m_objManageServiceForm.getWebServiceAddress() != null && (m_objManageServiceForm.getWebServiceAddress().contains("localhost") || m_objManageServiceForm.getWebServiceAddress().contains(java.net.InetAddress.getLocalHost().getHostName()))) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "33001");   //localhost
				} else {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "33009");   //remote
				}
			}
			// The settings are reloaded after the command so the returned page shows the stored
			// values next to the new status.
			this.loadServiceSettings(m_objManageServiceForm, obj_DAO, request, obj_session);
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		// This result name is also returned by the restart methods.
		return "startWebService";
	}

	/**
	 * Stop the RAS service.
	 *
	 * @return the stop result
	 */
	public String stopWebService() throws Exception {
		m_objLogManager.logDebug("Stoping ras service");
		if (!isValidToken()) {
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			boolean b_operationFailed = false;
			String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
			// Same console client class as in startWebService; stop returns the status reported
			// after the command.
			com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("RAS", m_objManageServiceForm.getWebServiceAddress(), str_userCert);
			String str_status = obj_smCient.stop();
			m_objManageServiceForm.setWebServiceStatus(str_status);
			List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
			request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
			int result = this.processUpdate("ADSS.Module.RAS_SERVICE", "ADSS.SubModule.RAS_SERVICE.SERVICE_MANAGER", "STOP", m_objManageServiceForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
			// Stop counts as successful when the record completed and the status is "STOPPED" (any
			// case) or exactly "WSNotConnected".
			if (result == OPERATION_COMPLETED && (str_status.equalsIgnoreCase("STOPPED") || str_status.equals("WSNotConnected"))) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.stop.success");
			} else if (result == OPERATION_FAILED) {
				// Both remaining branches flag failure, so a failed result and a pending result
				// are handled the same way.
				b_operationFailed = true;
			} else {
				b_operationFailed = true;
			}

			if (b_operationFailed) {
				// Local endpoints get 33002 and remote ones get 33010, using the same localhost
				// and host-name test as startWebService.
				if (m_objManageServiceForm.getWebServiceAddress() != null && (m_objManageServiceForm.getWebServiceAddress().contains("localhost") || m_objManageServiceForm.getWebServiceAddress().contains(java.net.InetAddress.getLocalHost().getHostName()))) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "33002");
				} else {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "33010");
				}
			}
			this.loadServiceSettings(m_objManageServiceForm, obj_DAO, request, obj_session);
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return "stopWebService";
	}

	/**
	 * Restart the RAS service.
	 *
	 * @return the restart result
	 * @throws Exception
	 */
	public String restartWebService() throws Exception {
		m_objLogManager.logDebug("Re-Starting signing service");
		if (!isValidToken()) {
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			boolean b_operationFailed = false;
			String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
			com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("RAS", m_objManageServiceForm.getWebServiceAddress(), str_userCert);
			// restart returns the endpoint's status once the restart command has run.
			String str_status = obj_smCient.restart();
			m_objManageServiceForm.setWebServiceStatus(str_status);
			List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
			request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
			int result = this.processUpdate("ADSS.Module.RAS_SERVICE", "ADSS.SubModule.RAS_SERVICE.SERVICE_MANAGER", "RESTART", m_objManageServiceForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);
			// As with start, only a completed record plus a "RUNNING" status (any case) counts as
			// success.
			if (result == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING")) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.restart.success");
			} else if (result == OPERATION_FAILED) {
				b_operationFailed = true;
			} else {
				b_operationFailed = true;
			}

			if (b_operationFailed) {
				if (m_objManageServiceForm.getWebServiceAddress() != null && (m_objManageServiceForm.getWebServiceAddress().contains("localhost") || m_objManageServiceForm.getWebServiceAddress().contains(java.net.InetAddress.getLocalHost().getHostName()))) {
					// Local endpoints get 33003 and remote ones get 33011, using the same
					// localhost and host-name test.
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "33003");
				} else {
					ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "33011");
				}
			}
			this.loadServiceSettings(m_objManageServiceForm, obj_DAO, request, obj_session);
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return "startWebService";
	}

	/**
	 * Restart all RAS service instances.
	 *
	 * @return the restart result
	 * @throws Exception
	 */
	public String restartAllWebService() throws Exception {
		m_objLogManager.logDebug("Restarting All sam services");
		if (!isValidToken()) {
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = null;
		try {
			obj_DAO = new ASC_ConsoleDAO();
			// Every known endpoint address is restarted in turn, each through a new client that
			// carries the user's certificate.
			List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
			ArrayList list_success = new ArrayList();
			ArrayList list_failure = new ArrayList();
			String str_status;
			String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
			com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = null;
			// Addresses are sorted by whether restart reports "RUNNING". For example, statuses
			// RUNNING, STOPPED, RUNNING give two successes and one failure. An exception from any
			// restart leaves the loop and propagates, so later addresses are not restarted.
			for (int i = 0; i < list_WebServiceAddresses.size(); i++) {

				obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("RAS", list_WebServiceAddresses.get(i), str_userCert);
				str_status = obj_smCient.restart();
				if (str_status.equalsIgnoreCase("RUNNING")) {
					list_success.add(list_WebServiceAddresses.get(i));
				} else {
					list_failure.add(list_WebServiceAddresses.get(i));
				}
			}
			// Each list is set as a request attribute only when non-empty, so the page can test
			// whether the attribute is present.
			if (list_success.size() > 0) {
				request.setAttribute("list_success", list_success);
			}
			if (list_failure.size() > 0) {
				request.setAttribute("list_failure", list_failure);
			}
			// "ALL" marks the form as covering every endpoint, the same value preload uses for the
			// "ALL" address.
			m_objManageServiceForm.setWebServiceStatus("ALL");
			request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);
			// The processUpdate result is not checked here; the page relies on the success and
			// failure lists instead.
			this.processUpdate("ADSS.Module.RAS_SERVICE", "ADSS.SubModule.RAS_SERVICE.SERVICE_MANAGER", "RESTART_ALL", m_objManageServiceForm, (String) request.getSession(false).getAttribute("user"), new Date(), m_strBeforeStateXML, request);
			this.loadServiceSettings(m_objManageServiceForm, obj_DAO, request, obj_session);
		} catch (Exception e) {
			throw e;
		} finally {
			if (obj_DAO != null) {
				obj_DAO.clearSession();
				obj_DAO.closeSession();
			}
		}
		return "startWebService";
	}

	/**
	 * Loads the RAS service settings into the form and the lists into the request and session.
	 *
	 * @param obj_serviceActionForm : form to fill
	 * @param obj_DAO : data access object
	 */
	public void loadServiceSettings(ASC_ManageServiceForm obj_serviceActionForm, ASC_ConsoleDAO obj_DAO, HttpServletRequest request, HttpSession obj_session) {
		List<String> list_relyingParties;
		Map<String, String> map_sslClientAuthCertLabelValueBeans;
		List<String> list_hmacKeys;
		Iterator it_svcSettingsList;
		RasServiceSetting obj_rasServiceSettings;
		// Holds the first result from verifyHmacForSingleObject that is not "VERIFIED"; once it
		// changes, later records are no longer checked.
		String str_hmacResult = "VERIFIED";
		try {
			//*********RP List
			list_relyingParties = obj_DAO.getRelyingPartiesList();
			// The relying parties and HMAC keys are passed to the page only through request
			// attributes; the form is left untouched by them.
			request.setAttribute("list_relyingParties", list_relyingParties);
			//************HMAC Advanced Settings
			list_hmacKeys = obj_DAO.loadHmacKeys();
			request.setAttribute("list_hmacKeys", list_hmacKeys);

			map_sslClientAuthCertLabelValueBeans = obj_DAO.getServiceCertificateMap(ASC_PurposeEnum.SSL_CLIENT_AUTHENTICATION);
			// The SSL client-auth certificate map replaces the session entry when non-empty and is
			// removed otherwise, so no stale list survives from an earlier request.
			if (map_sslClientAuthCertLabelValueBeans != null && !map_sslClientAuthCertLabelValueBeans.isEmpty()) {
				obj_session.removeAttribute("list_sslClientAuthCertificates");
				obj_session.setAttribute("list_sslClientAuthCertificates", map_sslClientAuthCertLabelValueBeans);
			} else {
				obj_session.removeAttribute("list_sslClientAuthCertificates");
			}

			// RAS service settings
			it_svcSettingsList = obj_DAO.getRasServiceSettings().iterator();
			// Each stored setting is matched to a form field by case-insensitive parameter id. Ids
			// that match no branch are only HMAC-checked.
			while (it_svcSettingsList.hasNext()) {
				obj_rasServiceSettings = (RasServiceSetting) it_svcSettingsList.next();
				if (obj_rasServiceSettings.getParameterId().equalsIgnoreCase(ASC_RasServiceSettingsEnum.CERTIFICATION_SERVICE_ADDRESSES.name())) {
					if (!Util.isNullOrEmptyString(obj_rasServiceSettings.getParameterValue())) {
						request.removeAttribute("list_certificationAddresses");
						// The comma-separated value is split, so "a,b" gives two addresses. Each
						// address becomes a label-value bean whose label and value are the same,
						// for the dropdown.
						obj_serviceActionForm.setCertificationServiceAddresses(obj_rasServiceSettings.getParameterValue().split(","));
						ArrayList lbTargetList = new ArrayList();
						for (String strTargetAddres : obj_serviceActionForm.getCertificationServiceAddresses()) {
							ASC_LabelValueBean objLbTargetBean = new ASC_LabelValueBean(strTargetAddres, strTargetAddres);
							lbTargetList.add(objLbTargetBean);
						}
						request.setAttribute("list_certificationAddresses", lbTargetList);
					}
				} else if (obj_rasServiceSettings.getParameterId().equalsIgnoreCase(ASC_RasServiceSettingsEnum.CERTIFICATION_PROFILE.name())) {
					obj_serviceActionForm.setCertificationProfile(obj_rasServiceSettings.getParameterValue());
				} else if (obj_rasServiceSettings.getParameterId().equalsIgnoreCase(ASC_RasServiceSettingsEnum.RAS_AUTHORISATION_SERVICE_BASE_URI.name())) {
					obj_serviceActionForm.setRasAuthorizationServiceBaseURI(obj_rasServiceSettings.getParameterValue());
				} else if (obj_rasServiceSettings.getParameterId().equalsIgnoreCase(ASC_RasServiceSettingsEnum.HMAC_KEY_FOR_ACCESS_TOKEN.name())) {
					obj_serviceActionForm.setHmacKey(obj_rasServiceSettings.getParameterValue());
				} else if (obj_rasServiceSettings.getParameterId().equalsIgnoreCase(ASC_RasServiceSettingsEnum.ORIGINATOR_ID.name())) {
					obj_serviceActionForm.setOriginatorId(obj_rasServiceSettings.getParameterValue());
				} else if (obj_rasServiceSettings.getParameterId().equalsIgnoreCase(ASC_RasServiceSettingsEnum.DEFAULT_CLIENT.name())) {
					String obj_defaultClient = obj_rasServiceSettings.getParameterValue();
					// A null default client becomes an empty string in the form.
					obj_serviceActionForm.setDefaultClient(obj_defaultClient != null ? obj_defaultClient : "");
				} else if (obj_rasServiceSettings.getParameterId().equalsIgnoreCase(ASC_RasServiceSettingsEnum.CA_SSL_CLIENT_CERT.name())) {
					// A stored CA SSL client certificate turns SSL on and selects that
					// certificate. An empty value turns SSL off and leaves the certificate field
					// as it was.
					if (!Util.isNullOrEmptyString(obj_rasServiceSettings.getParameterValue())) {
						obj_serviceActionForm.setCommunicateOverSSL(true);
						obj_serviceActionForm.setSslCertificate(obj_rasServiceSettings.getParameterValue());
					} else {
						obj_serviceActionForm.setCommunicateOverSSL(false);
					}
				} else if (obj_rasServiceSettings.getParameterId().equalsIgnoreCase(ASC_RasServiceSettingsEnum.PUSH_SERVER_URL.name())) {
					// A non-empty push URL turns push notifications on. Any stored push key is
					// shown encoded, and update compares against that form to detect an unchanged
					// password.
					if (!ASC_Util.isNullOrEmpty(obj_rasServiceSettings.getParameterValue())) {
						obj_serviceActionForm.setEnableRASPushNotifications(true);
						obj_serviceActionForm.setPushNotificationServerURL(obj_rasServiceSettings.getParameterValue());
						if (!ASC_Util.isNullOrEmpty(HouseKeeper.getHouseRecord(ASC_RasServiceSettingsEnum.PUSH_SERVER_KEY.name(), "SECURE_INFO"))) {
							obj_serviceActionForm.setPushNotificationServerPassword(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord(ASC_RasServiceSettingsEnum.PUSH_SERVER_KEY.name(), "SECURE_INFO").getBytes())));
						} else {
							obj_serviceActionForm.setPushNotificationServerPassword(null);
						}
					} else {
						// An empty push URL turns notifications off and clears the URL, leaving
						// the password field unchanged.
						obj_serviceActionForm.setEnableRASPushNotifications(false);
						obj_serviceActionForm.setPushNotificationServerURL(null);
					}
				} else if (obj_rasServiceSettings.getParameterId().equalsIgnoreCase(ASC_RasServiceSettingsEnum.PUSH_NOTIFICATION_TITLE.name())) {
					if (!ASC_Util.isNullOrEmpty(obj_rasServiceSettings.getParameterValue())) {
						obj_serviceActionForm.setPushNotificationTitle(obj_rasServiceSettings.getParameterValue());
					} else {
						obj_serviceActionForm.setPushNotificationTitle(null);
					}
				} else if (obj_rasServiceSettings.getParameterId().equalsIgnoreCase(ASC_RasServiceSettingsEnum.PUSH_NOTIFICATION_MESSAGE.name())) {
					if (!ASC_Util.isNullOrEmpty(obj_rasServiceSettings.getParameterValue())) {
						obj_serviceActionForm.setPushNotificationMessage(obj_rasServiceSettings.getParameterValue());
					} else {
						obj_serviceActionForm.setPushNotificationMessage(null);
					}
				} else if (obj_rasServiceSettings.getParameterId().equalsIgnoreCase(ASC_RasServiceSettingsEnum.ENABLE_GATEWAY_MODE.name())) {
					// Kept as text; after the loop it is compared with "True", ignoring case, to
					// decide whether the client secret is loaded.
					obj_serviceActionForm.setRasServiceProxy(obj_rasServiceSettings.getParameterValue());
				} else if (obj_rasServiceSettings.getParameterId().equalsIgnoreCase(ASC_RasServiceSettingsEnum.RAS_SERVICE_ADDRESSES.name())) {
					if (!ASC_Util.isNullOrEmpty(obj_rasServiceSettings.getParameterValue())) {
						// Set only when non-empty, so an empty stored value leaves the form's
						// existing addresses in place.
						obj_serviceActionForm.setRasServiceAddresses(obj_rasServiceSettings.getParameterValue().split(","));
					}
				} else if (obj_rasServiceSettings.getParameterId().equalsIgnoreCase(ASC_RasServiceSettingsEnum.RAS_PROFILE.name())) {
					obj_serviceActionForm.setRasProfile(obj_rasServiceSettings.getParameterValue());
				} else if (obj_rasServiceSettings.getParameterId().equalsIgnoreCase(ASC_RasServiceSettingsEnum.RAS_CLIENT_ID.name())) {
					obj_serviceActionForm.setOriginatorIdProxy(obj_rasServiceSettings.getParameterValue());
				} else if (obj_rasServiceSettings.getParameterId().equalsIgnoreCase(ASC_RasServiceSettingsEnum.TLS_CLIENT_CERT.name())) {
					// Reads TLS_CLIENT_CERT again by id through the DAO instead of using the
					// record being iterated.
					RasServiceSetting obj_tlsClientCert = obj_DAO.getRasServiceSetting(ASC_RasServiceSettingsEnum.TLS_CLIENT_CERT.name());
					if (obj_tlsClientCert != null && obj_tlsClientCert.getParameterValue() != null && !obj_tlsClientCert.getParameterValue().isEmpty()) {
						obj_serviceActionForm.setSslCertificateProxy(obj_tlsClientCert.getParameterValue());
						obj_serviceActionForm.setCommunicateOverSSLProxy(true);
					} else {
						obj_serviceActionForm.setCommunicateOverSSLProxy(false);
					}
				}
				//HMAC
				if ("VERIFIED".equals(str_hmacResult)) {
					// Every record, matched or not, is HMAC-checked until the first result that is
					// not "VERIFIED".
					str_hmacResult = this.verifyHmacForSingleObject(obj_rasServiceSettings);
				}
			}

			// With gateway mode on ("True", any case), the stored client secret is shown in the
			// same encoded form that update compares against. With gateway mode off,
			// clientSecretProxy keeps its current value.
			if (!ASC_Util.isNullOrEmpty(obj_serviceActionForm.getRasServiceProxy()) && obj_serviceActionForm.getRasServiceProxy().equalsIgnoreCase("True")) {
				if (!ASC_Util.isNullOrEmpty(HouseKeeper.getHouseRecord(ASC_RasServiceSettingsEnum.RAS_CLIENT_SECRET.name(), "SECURE_INFO"))) {
					obj_serviceActionForm.setClientSecretProxy(ASC_Util.encodeToString(HouseKeeper.record(HouseKeeper.getHouseRecord(ASC_RasServiceSettingsEnum.RAS_CLIENT_SECRET.name(), "SECURE_INFO").getBytes())));
				} else {
					obj_serviceActionForm.setClientSecretProxy(null);
				}
			}
			//************* Show warning message if advanced settings tampered or hmac device error encountered.

			if (Boolean.valueOf(this.isHmacEnable()) && !"VERIFIED".equals(str_hmacResult)) {
				// Warnings appear only when HMAC is enabled and a record failed. The failure kind
				// picks the message and is stored in the form's hmac field, which update reads
				// back.
				if ("PKCS11_DEVICE_CONNECTION_ERROR".equals(str_hmacResult)) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
				} else {
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
				}
				obj_serviceActionForm.setHmac(str_hmacResult);
			}
		} catch (Exception ex) {
			Logger.getLogger(ASC_ManageServiceAction.class.getName()).log(Level.SEVERE, null, ex);
			// Wrapping the failure in RuntimeException keeps the method free of a throws clause
			// while still failing the calling action.
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Builds a test URL from the serviceAddress parameter plus optional client_id and profile_id
	 * query parameters, and stores the form's service URL and the service name in the session. It
	 * hands the URL to a background ASC_TestingServiceUrlThread and returns "test_url" at once,
	 * without waiting for the test.
	 */
	public String testUrl() throws Exception {

		HttpSession obj_session = request.getSession(false);
		String str_serviceAddress = request.getParameter("serviceAddress");

		// Removing and then setting replaces values left in the session by an earlier test.
		obj_session.removeAttribute("ServiceURL");
		obj_session.setAttribute("ServiceURL", m_objManageServiceForm.getServiceURL());
		obj_session.removeAttribute("service");
		obj_session.setAttribute("service", request.getParameter("service"));

		Map<String,String> m_objCriteria = new HashMap<>();
		// Only non-empty parameters become query criteria; with neither present, the address is
		// used unchanged.
		if (!ASC_Util.isNullOrEmpty(request.getParameter("clientID"))) {
			m_objCriteria.put("client_id", request.getParameter("clientID"));
		}
		if (!ASC_Util.isNullOrEmpty(request.getParameter("profileID"))) {
			m_objCriteria.put("profile_id", request.getParameter("profileID"));
		}
		if (!m_objCriteria.isEmpty()) {
			int i_count = 0;
			for (String a_strKey : m_objCriteria.keySet()) {
				// The first key gets "?" and later keys get "&". For example, clientID "my app"
				// and profileID "p1" give ...?client_id=my%20app&profile_id=p1, or the reverse
				// order, since HashMap iteration order is not fixed.
				str_serviceAddress += (i_count++ == 0) ? "?" : "&";

				// URLEncoder turns spaces into "+", so the replacement changes them to "%20",
				// which is the space encoding inside a URL.
				str_serviceAddress += (a_strKey + "=" + URLEncoder.encode(m_objCriteria.get(a_strKey), "UTF-8").replaceAll("\\+", "%20"));
			}
		}
		// The thread receives the form, the built address and the session, and runs on its own
		// after start.
		ASC_TestingServiceUrlThread objOcspTestURLThread = new ASC_TestingServiceUrlThread(m_objManageServiceForm, str_serviceAddress, obj_session);
		objOcspTestURLThread.start();
		return "test_url";
	}

}
