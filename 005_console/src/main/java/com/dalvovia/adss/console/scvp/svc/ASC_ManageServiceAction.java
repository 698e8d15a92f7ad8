/*
 * Backs the console page that shows and controls SCVP service instances, with a single form object
 * (the action's model) carrying the submitted values and the results. preload builds the page: it
 * lists the configured web-service addresses, picks a selected one, asks that service for its
 * status, loads three SCVP settings from the database, checks their HMAC and lists the
 * response-signing certificate aliases. startWebService, stopWebService, restartWebService,
 * restartAllWebService and update each check the request token first. They then record the
 * operation through processUpdate, passing the before-state XML that preload captures. validate
 * and actionErrorOccurred share m_errorResult, which chooses the page shown after a validation
 * failure.
 */
package com.dalvovia.adss.console.scvp.svc;

import com.dalvovia.adss.common.ASC_KeyStoreManager;
import com.dalvovia.adss.common.svc.ASC_ServiceManagerClient;
import com.dalvovia.adss.console.ASC_CertificateViewerForm;
import com.dalvovia.adss.console.ASC_CommonAction;
import com.dalvovia.adss.console.ASC_UserInfo;
import com.dalvovia.adss.console.scvp.dao.ASC_ConsoleDAO;
import com.dalvovia.adss.database.ScvpServiceSetting;
import com.dalvovia.adss.database.ServiceCertificate;
import com.dalvovia.common.api.bean.xml.ASC_BeanToXML;
import com.dalvovia.common.api.log.ASC_LogManager;
import com.dalvovia.common.api.struts.ASC_ObjectHandlerImpl;
import com.dalvovia.common.api.util.ASC_WebUtil;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.interceptor.ValidationErrorAware;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpSession;

public class ASC_ManageServiceAction extends ASC_CommonAction implements ValidationErrorAware {

	private static final long serialVersionUID = 4130458738542189653L;
	/**
	 * Shared by every instance; preload also hands it to the service manager client so the
	 * client's log lines go through this logger.
	 */
	private static ASC_LogManager m_objLogger = new ASC_LogManager(ASC_ManageServiceAction.class);
	/**
	 * Created in the constructor and exposed through getModel, so request parameters are bound
	 * onto this object before validate and the action methods read it.
	 */
	private ASC_ManageServiceActionForm m_objManageServiceActionForm;
	/**
	 * Result name returned by actionErrorOccurred; stays "input" unless validate switches it for
	 * the update method.
	 */
	private String m_errorResult = "input";

	/**
	 * Reads which action method was requested, runs the form's own checks, and on any action error
	 * maps "update" to the service settings page; every other method keeps the "input" result.
	 */
	public void validate() {
		String actionMethod = ActionContext.getContext().getParameters().get("method").getValue();
		m_objManageServiceActionForm.validate(this, request.getSession(false));
		if (hasActionErrors()) {
			switch (actionMethod) {
			case "update":
				m_errorResult = "movetoservicesettings";
			break;

			default:
				break;
			}
		}
	}

	/**
	 * Validation-error callback; the value returned here replaces the normal result, so it depends
	 * on validate having set m_errorResult first.
	 */
	public String actionErrorOccurred(String message) {
		return m_errorResult;
	}

	public ASC_ManageServiceAction() {
		m_objManageServiceActionForm = new ASC_ManageServiceActionForm();
	}

	@Override
	public ASC_ManageServiceActionForm getModel() {
		return m_objManageServiceActionForm;
	}

	public String preload() throws Exception {
		ASC_ConsoleDAO obj_consoleDAO = null;
		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			List list_temp = new ArrayList();
			ScvpServiceSetting obj_scvpServiceSetting = null;
			HttpSession obj_session = request.getSession(false);
			
			List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_consoleDAO);
			
			request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

			// A non-empty submitted address is kept; otherwise the first configured address
			// becomes the default, and with no configured addresses the field keeps its null or
			// empty value.
			if (m_objManageServiceActionForm.getScvpServiceAddress() != null && !m_objManageServiceActionForm.getScvpServiceAddress().equals("")) {
				m_objManageServiceActionForm.setScvpServiceAddress(m_objManageServiceActionForm.getScvpServiceAddress());
			} else if (list_WebServiceAddresses != null && list_WebServiceAddresses.size() > 0) {
				m_objManageServiceActionForm.setScvpServiceAddress(list_WebServiceAddresses.get(0));
			}

			try {
				// Null and "none" skip the status lookup, and "ALL" sets the status without
				// contacting any service. Only an address found in the configured list is queried,
				// so an address that is not configured shows WSNotConnected.
				if (m_objManageServiceActionForm.getScvpServiceAddress() != null && !m_objManageServiceActionForm.getScvpServiceAddress().equals("none")) {
					String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
					if (m_objManageServiceActionForm.getScvpServiceAddress().equals("ALL")) {
						m_objManageServiceActionForm.setScvpServiceManagerStatus("ALL");
					} else if (list_WebServiceAddresses != null && list_WebServiceAddresses.contains(m_objManageServiceActionForm.getScvpServiceAddress())) {
						ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient("SCVP", m_objManageServiceActionForm.getScvpServiceAddress(), str_userCert);
						obj_smCient.setLogManager(m_objLogger);
						String str_serviceStats = obj_smCient.getServiceStatus();
						// A null or empty status from the service is shown as WSNotConnected.
						m_objManageServiceActionForm.setScvpServiceManagerStatus((str_serviceStats != null && !str_serviceStats.isEmpty() ? str_serviceStats : "WSNotConnected"));
					} else {
						m_objManageServiceActionForm.setScvpServiceManagerStatus("WSNotConnected");
					}

				} else {
					m_objManageServiceActionForm.setScvpServiceManagerStatus("WSNotConnected");
				}
			} catch (Exception ex) {
				// in case connection failure
				m_objLogger.logException(ex.getMessage(), ex);
				// Any exception during the lookup, such as a connection failure, is logged and
				// turned into WSNotConnected so the rest of the page still loads.
				m_objManageServiceActionForm.setScvpServiceManagerStatus("WSNotConnected");
			}

			// loads SCVP configuration form DB.
			obj_scvpServiceSetting = obj_consoleDAO.loadScvpServiceSetting("REQUEST_SIGNATURE");
			// Each loaded setting is also added to list_temp so their HMACs are verified together
			// below. new Boolean(String) is true only for "true" in any case, so "TRUE" gives true
			// and "yes" gives false.
			m_objManageServiceActionForm.setSignRequest(new Boolean(obj_scvpServiceSetting.getParameterValue()));
			list_temp.add(obj_scvpServiceSetting);

			obj_scvpServiceSetting = obj_consoleDAO.loadScvpServiceSetting("RESPONSE_SIGNING_CERT");
			m_objManageServiceActionForm.setResponseSigningCert(obj_scvpServiceSetting.getParameterValue());
			list_temp.add(obj_scvpServiceSetting);

			obj_scvpServiceSetting = obj_consoleDAO.loadScvpServiceSetting("RESPONSE_SIGNING_HASH_ALGORITHM");
			m_objManageServiceActionForm.setHashAlgorithm(obj_scvpServiceSetting.getParameterValue());
			list_temp.add(obj_scvpServiceSetting);

			// verify hmac
			String str_hmacVerify = verifyHmacForObjectList(list_temp);
			// A null result or VERIFIED leaves the form's hmac field untouched. A PKCS#11 device
			// error and any other result each get their own warning and marker, and update reads
			// that marker back to repeat the warning.
			if (str_hmacVerify != null && !str_hmacVerify.equals("VERIFIED")) {
				if (str_hmacVerify.equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
					m_objManageServiceActionForm.setHmac("PKCS11_DEVICE_CONNECTION_ERROR");
				} else {
					ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
					m_objManageServiceActionForm.setHmac("TAMPERED");
				}
			}

			List list_objResponseSignCertList = new ArrayList();
			String[] arr_strResponseSignCerts = null;
			// Aliases wrapped in tildes are shown as groups, for example "~signers~" becomes
			// "signers [Group]"; other aliases are listed unchanged.
			arr_strResponseSignCerts = ASC_KeyStoreManager.getCertificateAliasesByPurpose("SCVP_RESPONSE_SIGNING");

			if (arr_strResponseSignCerts != null && arr_strResponseSignCerts.length > 0) {
				for (int i = 0; i < arr_strResponseSignCerts.length; i++) {
					if (arr_strResponseSignCerts[i].startsWith("~") && arr_strResponseSignCerts[i].endsWith("~")) {
						list_objResponseSignCertList.add(arr_strResponseSignCerts[i].substring(arr_strResponseSignCerts[i].indexOf("~") + 1, arr_strResponseSignCerts[i].lastIndexOf("~")) + " [Group]");
					} else {
						list_objResponseSignCertList.add(arr_strResponseSignCerts[i]);
					}
				}
				obj_session.removeAttribute("responseSigningCertList");
				obj_session.setAttribute("responseSigningCertList", list_objResponseSignCertList);
			} else {
				// Removing the attribute when there are no aliases keeps a list stored earlier in
				// the session from being shown.
				obj_session.removeAttribute("responseSigningCertList");
			}

			m_strBeforeStateXML = null;
			// Snapshot of the form after loading; the operation methods pass it to processUpdate
			// as the before state of the change they record.
			m_strBeforeStateXML = ASC_BeanToXML.createXML(m_objManageServiceActionForm, new ASC_ObjectHandlerImpl());
		} catch (Exception e) {
			throw e;
		} finally {
			// The DAO session is cleared and closed even when loading throws.
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
		return "preload";
	}

	/**
	 * Starts the service at the selected address and reports the outcome through a session
	 * message.
	 */
	public String startWebService() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}

		HttpSession obj_session = request.getSession(false);
		int i_nRes;
		boolean b_operationFailed = false;
		// Only configured addresses are acted on, so "ALL", "none" or an address that is not
		// configured fails at once with 07015 and no service call.
		if (!isConfiguredServiceAddress(m_objManageServiceActionForm.getScvpServiceAddress())) {
			m_objManageServiceActionForm.setScvpServiceManagerStatus("WSNotConnected");
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "07015");
			return "startWebService";
		}
		String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
		// This uses the console package's service manager client, not the one used in preload.
		com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("SCVP", m_objManageServiceActionForm.getScvpServiceAddress(), str_userCert);
		String str_status = obj_smCient.start();

		// The returned status is put on the form before processUpdate, so the recorded after-state
		// includes it.
		m_objManageServiceActionForm.setScvpServiceManagerStatus(str_status);
		i_nRes = processUpdate("ADSS.Module.SCVP_SERVICE", "ADSS.SubModule.SCVP_SERVICE.SERVICE_MANAGER", "START", m_objManageServiceActionForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		// Success needs both a completed update and a RUNNING status (case-insensitive). Every
		// other combination, including a pending update, counts as failure: a completed update
		// with status STOPPED still shows an error.
		if (i_nRes == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING")) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.start.success");
		} else if (i_nRes == OPERATION_FAILED) {
			b_operationFailed = true;
		} else {
			b_operationFailed = true;
		}
		if (b_operationFailed) {
			// A local address (containing "localhost" or this machine's host name) gets 07023, and
			// a remote one gets 07015. getLocalHost can throw if the host name cannot be resolved.
			if (m_objManageServiceActionForm.getScvpServiceAddress().contains("localhost") || m_objManageServiceActionForm.getScvpServiceAddress().contains(InetAddress.getLocalHost().getHostName())) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "07023");
			} else {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "07015");
			}
		}

		return "startWebService";
	}

	public String stopWebService() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}

		HttpSession obj_session = request.getSession(false);
		int i_nRes;
		boolean b_operationFailed = false;

		// Same address check as start, failing with 07016.
		if (!isConfiguredServiceAddress(m_objManageServiceActionForm.getScvpServiceAddress())) {
			m_objManageServiceActionForm.setScvpServiceManagerStatus("WSNotConnected");
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "07016");
			return "stopWebService";
		}
		String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
		com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("SCVP", m_objManageServiceActionForm.getScvpServiceAddress(), str_userCert);
		String str_status = obj_smCient.stop();

		m_objManageServiceActionForm.setScvpServiceManagerStatus(str_status);

		i_nRes = processUpdate("ADSS.Module.SCVP_SERVICE", "ADSS.SubModule.SCVP_SERVICE.SERVICE_MANAGER", "STOP", m_objManageServiceActionForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		// Unlike start, the status match is case-sensitive, and WSNotConnected also counts as
		// stopped because the service no longer answers.
		if (i_nRes == OPERATION_COMPLETED && (str_status.equals("STOPPED") || str_status.equals("WSNotConnected"))) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.stop.success");
		} else if (i_nRes == OPERATION_FAILED) {
			b_operationFailed = true;
		} else {
			b_operationFailed = true;
		}
		if (b_operationFailed) {
			// Local addresses get 07024 and remote ones get 07016.
			if (m_objManageServiceActionForm.getScvpServiceAddress().contains("localhost") || m_objManageServiceActionForm.getScvpServiceAddress().contains(InetAddress.getLocalHost().getHostName())) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "07024");
			} else {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "07016");
			}
		}

		return "stopWebService";
	}

	public String restartWebService() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		int i_nRes;

		boolean b_operationFailed = false;
		// Same address check as start, failing with 07017.
		if (!isConfiguredServiceAddress(m_objManageServiceActionForm.getScvpServiceAddress())) {
			m_objManageServiceActionForm.setScvpServiceManagerStatus("WSNotConnected");
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "07017");
			return "restartWebService";
		}
		String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
		com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("SCVP", m_objManageServiceActionForm.getScvpServiceAddress(), str_userCert);
		String str_status = obj_smCient.restart();

		m_objManageServiceActionForm.setScvpServiceManagerStatus(str_status);

		i_nRes = processUpdate("ADSS.Module.SCVP_SERVICE", "ADSS.SubModule.SCVP_SERVICE.SERVICE_MANAGER", "RESTART", m_objManageServiceActionForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		// Judged like start: a completed update plus RUNNING; anything else reports 07025 for a
		// local address or 07017 for a remote one.
		if (i_nRes == OPERATION_COMPLETED && str_status.equalsIgnoreCase("RUNNING")) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "SUCCESS_MESSAGE", "service.restart.success");
		} else if (i_nRes == OPERATION_FAILED) {
			b_operationFailed = true;
		} else {
			b_operationFailed = true;
		}
		if (b_operationFailed) {
			if (m_objManageServiceActionForm.getScvpServiceAddress().contains("localhost") || m_objManageServiceActionForm.getScvpServiceAddress().contains(InetAddress.getLocalHost().getHostName())) {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "07025");
			} else {
				ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "07017");
			}
		}
		return "restartWebService";
	}

	/**
	 * Restarts every configured address in turn and returns the preload view name without calling
	 * preload, so settings and HMAC state are not reloaded here.
	 */
	public String restartAllWebService() throws Exception {
		m_objLogger.logDebug("Restarting All SCVP services");
		if (!isValidToken()) {
			return "notAuthorized";
		}

		HttpSession obj_session = request.getSession(false);
		ASC_ConsoleDAO obj_DAO = null;

		try {
			obj_DAO = new ASC_ConsoleDAO();

			List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);

			ArrayList list_success = new ArrayList();
			ArrayList list_fauiler = new ArrayList();
			String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
			com.dalvovia.adss.console.ASC_ServiceManagerClient obj_smCient = null;
			// Each address gets its own client. A RUNNING status puts it in the success list and
			// any other status in the failure list; an exception from one restart stops the loop
			// and propagates.
			for (int i = 0; i < list_WebServiceAddresses.size(); i++) {
				obj_smCient = new com.dalvovia.adss.console.ASC_ServiceManagerClient("SCVP", list_WebServiceAddresses.get(i), str_userCert);
				String str_status = obj_smCient.restart();
				if (str_status.equalsIgnoreCase("RUNNING")) {
					list_success.add(list_WebServiceAddresses.get(i));
				} else {
					list_fauiler.add(list_WebServiceAddresses.get(i));
				}
			}

			// Each list is published only when non-empty, so with no configured addresses neither
			// attribute is set.
			if (list_success.size() > 0) {
				request.setAttribute("list_success", list_success);
			}
			if (list_fauiler.size() > 0) {
				request.setAttribute("list_fauiler", list_fauiler);
			}

			m_objManageServiceActionForm.setScvpServiceManagerStatus("ALL");

			request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

			// The processUpdate result is not checked, so the outcome shown comes only from the
			// two lists.
			processUpdate("ADSS.Module.SCVP_SERVICE", "ADSS.SubModule.SCVP_SERVICE.SERVICE_MANAGER", "RESTART_ALL", m_objManageServiceActionForm, (String) request.getSession(false).getAttribute("user"), new Date(), m_strBeforeStateXML, request);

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

	public String update() throws Exception {
		if (!isValidToken()) {
			return "notAuthorized";
		}
		HttpSession obj_session = request.getSession(false);
		int i_nRes;
		ASC_ConsoleDAO obj_DAO = null;
		obj_DAO = new ASC_ConsoleDAO();

		// Runs the form's checks on this request and decides below between redisplaying the page
		// and saving.
		m_objManageServiceActionForm.validate(this, request.getSession(false));

		if (hasActionErrors()) {
			try {
				// scvpServiceAddress
				List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_DAO);
				// On validation errors the address list and status are rebuilt so the page can
				// render again. Unlike preload, a null or empty status is passed through
				// unchanged.
				request.setAttribute("list_WebServiceAddresses", list_WebServiceAddresses);

				if (m_objManageServiceActionForm.getScvpServiceAddress() != null && !m_objManageServiceActionForm.getScvpServiceAddress().equals("none")) {
					String str_userCert = ((ASC_UserInfo) obj_session.getAttribute("UserInfoBean")).getCertificate();
					if (m_objManageServiceActionForm.getScvpServiceAddress().equals("ALL")) {
						m_objManageServiceActionForm.setScvpServiceManagerStatus("ALL");
					} else if (list_WebServiceAddresses != null && list_WebServiceAddresses.contains(m_objManageServiceActionForm.getScvpServiceAddress())) {
						ASC_ServiceManagerClient obj_smCient = new ASC_ServiceManagerClient("SCVP", m_objManageServiceActionForm.getScvpServiceAddress(), str_userCert);
						m_objManageServiceActionForm.setScvpServiceManagerStatus(obj_smCient.getServiceStatus());
					} else {
						m_objManageServiceActionForm.setScvpServiceManagerStatus("WSNotConnected");
					}

				} else {
					m_objManageServiceActionForm.setScvpServiceManagerStatus("WSNotConnected");
				}
			} catch (Exception ex) {
				m_objLogger.logException(ex.getMessage(), ex);
				m_objManageServiceActionForm.setScvpServiceManagerStatus("WSNotConnected");
				// A failure while rebuilding the status still shows the page, with WSNotConnected.
				return "preload";

			} finally {
				// close session.
				obj_DAO.clearSession();
				// The DAO opened above is used only in this error branch and is closed here, or at
				// the end of the method on the save path.
				obj_DAO.closeSession();
			}
			return "preload";
		}
		
		// Repeats the HMAC warning that preload stored on the form.
		if (m_objManageServiceActionForm.getHmac().equals("TAMPERED")) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac");
		} else if (m_objManageServiceActionForm.getHmac().equals("PKCS11_DEVICE_CONNECTION_ERROR")) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "WARNING_MESSAGE", "manage.warning.hmac.unavailable");
		}
		i_nRes = processUpdate("ADSS.Module.SCVP_SERVICE", "ADSS.SubModule.SCVP_SERVICE.SERVICE_MANAGER", "update".toUpperCase(), m_objManageServiceActionForm, (String) obj_session.getAttribute("user"), new Date(), m_strBeforeStateXML, request);

		// Pending means the change waits for dual-control approval; completed and failed each get
		// their own message, and any other result shows none.
		if (i_nRes == OPERATION_PENDING) {
			ASC_WebUtil.setActionMessage(obj_session, "PENDING_MESSAGE", "dual.control.success");
		} else if (i_nRes == OPERATION_COMPLETED) {
			ASC_WebUtil.setActionMessage(request.getSession(false), "ALERT_MESSAGE", "service.updated.success");
		} else if(i_nRes == OPERATION_FAILED){
			ASC_WebUtil.setActionMessage(request.getSession(false), "ERROR_MESSAGE", "07018");
		}

		// The warning_message session attribute is cleared after a pending or completed update and
		// kept when the update failed.
		if (obj_session.getAttribute("warning_message") != null && i_nRes != OPERATION_FAILED) {
			obj_session.removeAttribute("warning_message");
		}
		// close session.
		obj_DAO.clearSession();
		obj_DAO.closeSession();
		return "movetoservicesettings";
	}

	/**
	 * Opens its own DAO and returns true only for a non-null address present in the configured
	 * list; the DAO is closed even if the lookup throws.
	 */
	private boolean isConfiguredServiceAddress(String str_address) throws Exception {
		ASC_ConsoleDAO obj_consoleDAO = null;
		try {
			obj_consoleDAO = new ASC_ConsoleDAO();
			List<String> list_WebServiceAddresses = getWebServiceAddressesList(obj_consoleDAO);
			return str_address != null && list_WebServiceAddresses != null && list_WebServiceAddresses.contains(str_address);
		} finally {
			if (obj_consoleDAO != null) {
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}
	}

	/**
	 * Loads the certificate named by the form's response-signing alias and stores a viewer form
	 * for it in the session under certInfo for the certificate view.
	 */
	public String viewCertificate() throws Exception {

		ASC_ConsoleDAO obj_consoleDAO = null;
		try {
			obj_consoleDAO = new ASC_ConsoleDAO();

			ServiceCertificate cert = null;

			HttpSession obj_session = request.getSession(false);

			m_objLogger.logDebug("Viewing SCVP Response Signing certificate" + m_objManageServiceActionForm.getResponseSigningCert());
			cert = obj_consoleDAO.loadServiceCertificate(m_objManageServiceActionForm.getResponseSigningCert());
			ASC_CertificateViewerForm obj_CertActionForm = new ASC_CertificateViewerForm();
			m_objLogger.logDebug("Loading SCVP Response Signing certificate");
			obj_CertActionForm.loadCertificate(cert.getCertificate());

			obj_session.removeAttribute("certInfo");
			obj_session.setAttribute("certInfo", obj_CertActionForm);
		} catch (Exception e) {
			throw e;
		} finally {
			// Runs whether or not the load succeeded, so a failed lookup still releases the DAO
			// session.
			if (obj_consoleDAO != null) {
				// close session.
				obj_consoleDAO.clearSession();
				obj_consoleDAO.closeSession();
			}
		}

		return "view_certificate";
	}
}
